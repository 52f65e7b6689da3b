/*
 * Represents one subject type and adapts it to ChannelItem: getName returns type_name and
 * getOrderId returns show_order, while getId and getSelected always return 0 whatever the stored
 * values. It is Serializable, so its four fields travel with an instance.
 */
package com.elmelia.bean.community;

import com.elmelia.callname.community.channel.ChannelItem;

import java.io.Serializable;

/**
 * 话题
 */
public class SubjectBean implements ChannelItem,Serializable{

	private String pk_type;
	private String type_name;
	private int if_default;
	private int show_order;
	
	public String getPk_type() {
		return pk_type;
	}
	public void setPk_type(String pk_type) {
		this.pk_type = pk_type;
	}
	public String getType_name() {
		return type_name;
	}
	public void setType_name(String type_name) {
		this.type_name = type_name;
	}
	public int getIf_default() {
		return if_default;
	}
	public void setIf_default(int if_default) {
		this.if_default = if_default;
	}
	public int getShow_order() {
		return show_order;
	}
	public void setShow_order(int show_order) {
		this.show_order = show_order;
	}
	
	@Override
	public int getId() {
		return 0;
	}
	@Override
	public String getName() {
		return type_name;
	}
	@Override
	public int getOrderId() {
		return show_order;
	}
	@Override
	public int getSelected() {
		return 0;
	}
	
	@Override
	public String toString() {
		// Shows only pk_type and type_name; if_default and show_order are left out of the text.
		return "SubjectBean [pk_type=" + pk_type + ", type_name=" + type_name
				+ "]";
	}
	
}
