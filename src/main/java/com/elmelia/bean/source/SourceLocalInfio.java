/*
 * ORMLite row, keyed by course key, recording a complaint marker and the owning user.
 */
package com.elmelia.bean.source;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class SourceLocalInfio implements Serializable {

	private static final long serialVersionUID = 1L;

	@DatabaseField(id = true)
	private String sourcePk;// 主键
	/**
	 * Held as a String, not a boolean, so callers compare it to text.
	 */
	@DatabaseField
	private String isComplain;// 是否投诉
	@DatabaseField
	private String owner;

	public String getSourcePk() {
		return sourcePk;
	}

	public void setSourcePk(String sourcePk) {
		this.sourcePk = sourcePk;
	}

	public String getIsComplain() {
		return isComplain;
	}

	public void setIsComplain(String isComplain) {
		this.isComplain = isComplain;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

}
