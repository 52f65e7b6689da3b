/*
 * A mutable holder for a second-level node: an id, credit and name stored as strings, an int image
 * value, a text colour string, and a list of third-level ChildsEntity nodes. The constructor sets
 * every field except childNames. That list stays null until setChildNames, so callers of
 * getChildNames must handle null. Fields are package-private, and no value is checked.
 */
package com.elmelia.callname.app.twiceclassroom.bean;

import java.util.List;

//2级
public class ChildEntity{
	String two_pk_anlaxy_target;
	String two_credit;
	String two_target_name;
	int imageI_jian;
	String text_color;
	public ChildEntity(String two_pk_anlaxy_target, String two_credit, String two_target_name,int imageI_jian,String text_color){
		this.two_pk_anlaxy_target = two_pk_anlaxy_target;
		this.two_credit = two_credit;
		this.two_target_name = two_target_name;
		this.imageI_jian = imageI_jian;
		this.text_color = text_color;
	}
	public String getText_color() {
		return text_color;
	}
	public void setText_color(String text_color) {
		this.text_color = text_color;
	}
	public int getImageI_jian() {
		return imageI_jian;
	}
	public void setImageI_jian(int imageI_jian) {
		this.imageI_jian = imageI_jian;
	}
	public void setTwo_pk_anlaxy_target(String two_pk_anlaxy_target) {
		this.two_pk_anlaxy_target = two_pk_anlaxy_target;
	}
	public void setTwo_credit(String two_credit) {
		this.two_credit = two_credit;
	}
	public void setTwo_target_name(String two_target_name) {
		this.two_target_name = two_target_name;
	}
	
	/**
	 * Stored and returned by reference, so changes made through getChildNames are seen by every
	 * holder of the list.
	 */
	List<ChildsEntity> childNames;

	public void setChildNames(List<ChildsEntity> childNames) {
		this.childNames = childNames;
	}
	public String getTwo_pk_anlaxy_target() {
		return two_pk_anlaxy_target;
	}

	public String getTwo_credit() {
		return two_credit;
	}

	public String getTwo_target_name() {
		return two_target_name;
	}
	public List<ChildsEntity> getChildNames() {
		return childNames;
	}


}
