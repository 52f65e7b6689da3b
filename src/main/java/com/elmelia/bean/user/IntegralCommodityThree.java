/*
 * Holds sponsor data as three Strings (name, logo URL and advertisement text);
 * IntegralCommodityTwo embeds one instance through its sponsor field.
 */
package com.elmelia.bean.user;

public class IntegralCommodityThree {
	private String sponsor_name;
	private String sponsor_logo_url;
	/**
	 * No length or format limit is applied to the advertisement text.
	 */
	private String sponsor_advertisement;
	
	
	public String getSponsor_name() {
		return sponsor_name;
	}
	public void setSponsor_name(String sponsor_name) {
		this.sponsor_name = sponsor_name;
	}
	public String getSponsor_logo_url() {
		return sponsor_logo_url;
	}
	public void setSponsor_logo_url(String sponsor_logo_url) {
		this.sponsor_logo_url = sponsor_logo_url;
	}
	public String getSponsor_advertisement() {
		return sponsor_advertisement;
	}
	public void setSponsor_advertisement(String sponsor_advertisement) {
		this.sponsor_advertisement = sponsor_advertisement;
	}
	

}
