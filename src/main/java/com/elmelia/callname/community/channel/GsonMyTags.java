/*
 * Plain holder for two public NewsTag lists, with no behaviour of its own.
 */
package com.elmelia.callname.community.channel;

import java.util.List;

/**
 * 新闻标签
 *
 */
public class GsonMyTags {
	public List<NewsTag> myTitleList;
	public List<NewsTag> allTitleList;

}
