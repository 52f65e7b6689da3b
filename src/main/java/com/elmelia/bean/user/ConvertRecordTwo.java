/*
 * Holds one exchange record as eight String fields: identifiers for the item, community and
 * exchange record, the commodity's name, source and picture, the cost and a status. Every field is
 * set and read directly, with no checks or conversions.
 */
package com.elmelia.bean.user;

/**
 * Unlike the Serializable beans in this package, it does not implement Serializable, so it cannot
 * be written with Java object serialization.
 */
public class ConvertRecordTwo {
	private String pk_item_code;
	private String pk_community_id;
	private String pk_exchange_record;
	private String commodity_name;
	/**
	 * The cost is kept as text; callers must parse it before any arithmetic, and null or
	 * non-numeric values reach them unchanged.
	 */
	private String cost_score;
	private String commodity_source;
	private String commodity_log_pic;
	/**
	 * Status is also free text; no set of allowed values is enforced.
	 */
	private String status;
	
	
	
	public String getPk_item_code() {
		return pk_item_code;
	}

	public void setPk_item_code(String pk_item_code) {
		this.pk_item_code = pk_item_code;
	}

	public String getPk_community_id() {
		return pk_community_id;
	}

	public void setPk_community_id(String pk_community_id) {
		this.pk_community_id = pk_community_id;
	}

	public String getPk_exchange_record() {
		return pk_exchange_record;
	}

	public void setPk_exchange_record(String pk_exchange_record) {
		this.pk_exchange_record = pk_exchange_record;
	}

	public String getCommodity_name() {
		return commodity_name;
	}

	public void setCommodity_name(String commodity_name) {
		this.commodity_name = commodity_name;
	}

	public String getCost_score() {
		return cost_score;
	}

	public void setCost_score(String cost_score) {
		this.cost_score = cost_score;
	}

	public String getCommodity_source() {
		return commodity_source;
	}

	public void setCommodity_source(String commodity_source) {
		this.commodity_source = commodity_source;
	}

	public String getCommodity_log_pic() {
		return commodity_log_pic;
	}

	public void setCommodity_log_pic(String commodity_log_pic) {
		this.commodity_log_pic = commodity_log_pic;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
