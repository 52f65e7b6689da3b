/*
 * Plain row object for a dorm sign-in list, with one unvalidated getter and setter per field. The
 * time fields are kept as unparsed strings and read null until filled.
 */
package com.elmelia.bean.app;

/**晚归签到/放假离校  list 实体类  属性：签到种类  ：晚归/放假  签到时间  类型 </BR>
 */
public class DormBean {

	/**
	 * sign_type is an int code set by the data source. Its default 0 cannot be told apart from a
	 * supplied 0.
	 */
	private int sign_type;
	private String uuid;
	private String begin_time;
	private String end_time;
	private String sign_time;
	private String pk_sign_item;
	public int getSign_type() {
		return sign_type;
	}
	public void setSign_type(int sign_type) {
		this.sign_type = sign_type;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getSign_time() {
		return sign_time;
	}

	public void setSign_time(String sign_time) {
		this.sign_time = sign_time;
	}

	public String getPk_sign_item() {
		return pk_sign_item;
	}

	public void setPk_sign_item(String pk_sign_item) {
		this.pk_sign_item = pk_sign_item;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
