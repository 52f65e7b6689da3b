package com.elmelia.bean.source;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * A course of a day together with its sign record, as kept in the ORMLite table (SignSourceDao),
 * looked up by dateTime and owner.
 */
public class SignSourceRecord implements Serializable {
	private static final long serialVersionUID = 1L;

	@DatabaseField(id = true)
	private String id;// 课程表id或签到id
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private Source source;
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private SignBean sign;
	@DatabaseField
	private String owner;// 所属用户的 user code
	@DatabaseField
	private String dateTime;// 课程日期 yyyy-MM-dd

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Source getSource() {
		return source;
	}

	public void setSource(Source source) {
		this.source = source;
	}

	public SignBean getSign() {
		return sign;
	}

	public void setSign(SignBean sign) {
		this.sign = sign;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
}
