/*
 * Represents one entry of an activity list as nine String fields: credits, item and commodity
 * identifiers, item and commodity names, a picture URL, distance from start, commodity source and
 * status.
 */
package com.elmelia.bean.user;

public class IntegralActivityListTwo {
	
	/**
	 * Credits are text; parse them before any arithmetic, and expect null when never set.
	 */
	private String exchange_credits;
	/**
	 * Two separate keys are held, pk_item_code and pk_commodity_code; they are set independently
	 * and nothing ties one to the other.
	 */
	private String pk_item_code;
	private String pk_commodity_code;
	
	private String item_name;
	private String commodity_name;
	private String commodity_pic_url;
	private String distance_from_start;
	private String commodity_source;
	/**
	 * Free-text status with no enforced set of values.
	 */
	private String status;
	
	
	
	public String getExchange_credits() {
		return exchange_credits;
	}
	public void setExchange_credits(String exchange_credits) {
		this.exchange_credits = exchange_credits;
	}
	public String getPk_item_code() {
		return pk_item_code;
	}
	public void setPk_item_code(String pk_item_code) {
		this.pk_item_code = pk_item_code;
	}
	public String getPk_commodity_code() {
		return pk_commodity_code;
	}
	public void setPk_commodity_code(String pk_commodity_code) {
		this.pk_commodity_code = pk_commodity_code;
	}
	public String getItem_name() {
		return item_name;
	}
	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}
	public String getCommodity_name() {
		return commodity_name;
	}
	public void setCommodity_name(String commodity_name) {
		this.commodity_name = commodity_name;
	}
	public String getCommodity_pic_url() {
		return commodity_pic_url;
	}
	public void setCommodity_pic_url(String commodity_pic_url) {
		this.commodity_pic_url = commodity_pic_url;
	}
	public String getDistance_from_start() {
		return distance_from_start;
	}
	public void setDistance_from_start(String distance_from_start) {
		this.distance_from_start = distance_from_start;
	}
	public String getCommodity_source() {
		return commodity_source;
	}
	public void setCommodity_source(String commodity_source) {
		this.commodity_source = commodity_source;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}

}
