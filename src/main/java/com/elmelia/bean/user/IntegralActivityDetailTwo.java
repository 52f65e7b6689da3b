/*
 * Carries the detail of one activity as twelve String fields: name, status, an exchanged flag,
 * introduction, duration, distance from start, credits, remaining quantity, logo URL, commodity
 * name and the community and item identifiers. Every value, including credits and quantity, is
 * text, so any parsing or comparison happens in the caller. Getters and setters only copy
 * references and validate nothing.
 */
package com.elmelia.bean.user;

public class IntegralActivityDetailTwo {
	private String activity_name;
	private String activity_status;
	/**
	 * The exchanged flag is a String, not a boolean, so checks against it must compare text and
	 * allow for null.
	 */
	private String isExchanged;
	private String activity_introduction;
	private String activity_continued_time;
	private String distance_from_start;
	private String exchange_credits;
	private String remaining_quantity;
	private String logo_picture_url;
	private String commodity_name;
	
	public String getActivity_continued_time() {
		return activity_continued_time;
	}
	public void setActivity_continued_time(String activity_continued_time) {
		this.activity_continued_time = activity_continued_time;
	}
	/**
	 * These accessors appear before the fields they use; Java resolves members regardless of
	 * declaration order, so moving the declarations changes nothing.
	 */
	public String getPk_community_id() {
		return pk_community_id;
	}
	public void setPk_community_id(String pk_community_id) {
		this.pk_community_id = pk_community_id;
	}
	public String getPk_item_code() {
		return pk_item_code;
	}
	public void setPk_item_code(String pk_item_code) {
		this.pk_item_code = pk_item_code;
	}
	/**
	 * Declared after the methods that use them; both start as null.
	 */
	private String pk_community_id;
	private String pk_item_code;
	
	public String getActivity_name() {
		return activity_name;
	}
	public void setActivity_name(String activity_name) {
		this.activity_name = activity_name;
	}
	public String getActivity_status() {
		return activity_status;
	}
	public void setActivity_status(String activity_status) {
		this.activity_status = activity_status;
	}
	public String getIsExchanged() {
		return isExchanged;
	}
	public void setIsExchanged(String isExchanged) {
		this.isExchanged = isExchanged;
	}
	public String getActivity_introduction() {
		return activity_introduction;
	}
	public void setActivity_introduction(String activity_introduction) {
		this.activity_introduction = activity_introduction;
	}
	public String getDistance_from_start() {
		return distance_from_start;
	}
	public void setDistance_from_start(String distance_from_start) {
		this.distance_from_start = distance_from_start;
	}
	public String getExchange_credits() {
		return exchange_credits;
	}
	public void setExchange_credits(String exchange_credits) {
		this.exchange_credits = exchange_credits;
	}
	public String getRemaining_quantity() {
		return remaining_quantity;
	}
	public void setRemaining_quantity(String remaining_quantity) {
		this.remaining_quantity = remaining_quantity;
	}
	public String getLogo_picture_url() {
		return logo_picture_url;
	}
	public void setLogo_picture_url(String logo_picture_url) {
		this.logo_picture_url = logo_picture_url;
	}
	public String getCommodity_name() {
		return commodity_name;
	}
	public void setCommodity_name(String commodity_name) {
		this.commodity_name = commodity_name;
	}
	
	
	
}
