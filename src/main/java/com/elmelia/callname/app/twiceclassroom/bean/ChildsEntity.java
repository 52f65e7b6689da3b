/*
 * A mutable leaf node of the three-level tree: an id, credit and name as strings, plus an int
 * image value. The constructor sets all four fields, and setters replace them unchecked. It has no
 * child list, so the tree ends at this level.
 */
package com.elmelia.callname.app.twiceclassroom.bean;

//3级
public class ChildsEntity{
	String three_pk_anlaxy_target;
	String three_credit;
	String three_target_name;
	/**
	 * This value is passed through unchanged; nothing in the class reads or checks it.
	 */
	int imageId_cricle;
	public void setImageId_cricle(int imageId_cricle) {
		this.imageId_cricle = imageId_cricle;
	}
	public int getImageId_cricle() {
		return imageId_cricle;
	}
	public ChildsEntity(String three_pk_anlaxy_target, String three_credit, String three_target_name,int imageId_cricle){
		this.three_pk_anlaxy_target = three_pk_anlaxy_target;
		this.three_credit = three_credit;
		this.three_target_name = three_target_name;
		this.imageId_cricle = imageId_cricle;
	}
	public void setThree_pk_anlaxy_target(String three_pk_anlaxy_target) {
		this.three_pk_anlaxy_target = three_pk_anlaxy_target;
	}
	public void setThree_credit(String three_credit) {
		this.three_credit = three_credit;
	}
	public void setThree_target_name(String three_target_name) {
		this.three_target_name = three_target_name;
	}
	
	public String getThree_pk_anlaxy_target() {
		return three_pk_anlaxy_target;
	}

	public String getThree_credit() {
		return three_credit;
	}

	public String getThree_target_name() {
		return three_target_name;
	}


}
