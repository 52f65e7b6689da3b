/*
 * Pairs a total score, held as a String, with the list of SourceScore entries that go with it.
 */
package com.elmelia.bean.source;

import java.util.ArrayList;

public class ScoreScoreTotal {

	private String score;// 总分
	/**
	 * Stays null until setScores is called, and the getter returns that same list.
	 */
	private ArrayList<SourceScore> scores;// 分数列表

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public ArrayList<SourceScore> getScores() {
		return scores;
	}

	public void setScores(ArrayList<SourceScore> scores) {
		this.scores = scores;
	}

}
