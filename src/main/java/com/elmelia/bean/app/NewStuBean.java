/*
 * Holds an enrollment registration form as strings, with one getter and setter per field and no
 * validation or formatting.
 */
package com.elmelia.bean.app;

/** 入学登记 中的 json数据 类 
 */
public class NewStuBean {
	
	/**
	 * The identity number and contact phone are strings, so leading zeros and non-digit characters
	 * are kept. Nothing checks their length or format.
	 */
	private String id_card;                //身份证号码
	private String high_school;                // 毕业高中
	private String home_adress;                 //家庭住址
	private String parents;                //父母姓名
	private String relationship;                //关系
	private String contact;                // 紧急联系电话
	/**
	 * The expected date is plain text; any parsing or comparison belongs to the caller.
	 */
	private String anticipate_date;                 //毕业时间
	/**
	 * This yes/no choice is a string rather than a boolean. Callers must compare it with the exact
	 * values the data source sends, and null means the value was never set.
	 */
	private String want_new_phone;                //是否要包机卡
	public String getId_card() {
		return id_card;
	}
	public void setId_card(String id_card) {
		this.id_card = id_card;
	}
	public String getHigh_school() {
		return high_school;
	}
	public void setHigh_school(String high_school) {
		this.high_school = high_school;
	}
	public String getHome_adress() {
		return home_adress;
	}
	public void setHome_adress(String home_adress) {
		this.home_adress = home_adress;
	}
	public String getParents() {
		return parents;
	}
	public void setParents(String parents) {
		this.parents = parents;
	}
	public String getRelationship() {
		return relationship;
	}
	public void setRelationship(String relationship) {
		this.relationship = relationship;
	}
	public String getContact() {
		return contact;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public String getAnticipate_date() {
		return anticipate_date;
	}
	public void setAnticipate_date(String anticipate_date) {
		this.anticipate_date = anticipate_date;
	}
	public String getWant_new_phone() {
		return want_new_phone;
	}
	public void setWant_new_phone(String want_new_phone) {
		this.want_new_phone = want_new_phone;
	}

}
