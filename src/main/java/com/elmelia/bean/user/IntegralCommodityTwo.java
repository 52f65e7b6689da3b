/*
 * Describes one commodity: logo and content picture URLs, name, credits, remaining quantity,
 * community identifier, introduction text and community_source, all as Strings, plus a nested
 * IntegralCommodityThree with sponsor data. Reading sponsor details takes two steps: getSponsor,
 * then that object's own getters.
 */
package com.elmelia.bean.user;

public class IntegralCommodityTwo {
	private String logo_picture_url;
	private String commodity_name;
	/**
	 * Credits and remaining quantity are text, so any numeric comparison between them or with
	 * other values requires parsing first.
	 */
	private String exchange_credits;
	private String remaining_quantity;
	private String pk_community_id;
	private String content_picture_url;
	private String introduction_content;
	private String community_source;
	/**
	 * Null until setSponsor is called, so callers must check it before chaining
	 * getSponsor().getSponsor_name(); the getter returns the stored object itself, not a copy.
	 */
	private IntegralCommodityThree sponsor;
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
	public String getPk_community_id() {
		return pk_community_id;
	}
	public void setPk_community_id(String pk_community_id) {
		this.pk_community_id = pk_community_id;
	}
	public String getContent_picture_url() {
		return content_picture_url;
	}
	public void setContent_picture_url(String content_picture_url) {
		this.content_picture_url = content_picture_url;
	}
	public String getIntroduction_content() {
		return introduction_content;
	}
	public void setIntroduction_content(String introduction_content) {
		this.introduction_content = introduction_content;
	}
	public String getCommunity_source() {
		return community_source;
	}
	public void setCommunity_source(String community_source) {
		this.community_source = community_source;
	}
	public IntegralCommodityThree getSponsor() {
		return sponsor;
	}
	public void setSponsor(IntegralCommodityThree sponsor) {
		this.sponsor = sponsor;
	}
	
	
	

}
