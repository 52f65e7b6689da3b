/*
 * A top-level tree node holding an id, credit and name as strings, an int image value, and a list
 * of ChildEntity children. The constructor leaves childs null; it is filled only by setChilds.
 */
package com.elmelia.callname.app.twiceclassroom.bean;

import java.util.List;

public class ParentEntity{
	/**
	 * Stored and returned by reference, not copied; getChilds returns null before setChilds has
	 * been called.
	 */
	List<ChildEntity> childs;
	String pk_anlaxy_target;
	String credit;
	String target_name;
	int imageId;
	public ParentEntity(String pk_anlaxy_target, String credit, String target_name,int imageId){
		this.pk_anlaxy_target = pk_anlaxy_target;
		this.credit = credit;
		this.target_name = target_name;
		this.imageId = imageId;
	}
	public int getImageId() {
		return imageId;
	}
	public void setImageId(int imageId) {
		this.imageId = imageId;
	}
	public void setPk_anlaxy_target(String pk_anlaxy_target) {
		this.pk_anlaxy_target = pk_anlaxy_target;
	}
	public void setCredit(String credit) {
		this.credit = credit;
	}
	public void setTarget_name(String target_name) {
		this.target_name = target_name;
	}
	
	public void setChilds(List<ChildEntity> childs) {
		this.childs = childs;
	}
	public String getPk_anlaxy_target() {
		return pk_anlaxy_target;
	}

	public String getCredit() {
		return credit;
	}

	public String getTarget_name() {
		return target_name;
	}
	public List<ChildEntity> getChilds() {
		return childs;
	}


}
