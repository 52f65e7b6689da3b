/*
 * Describes one field of a verification form: its label, input kind, entered value, whether it is
 * required, and its review state. It holds only plain accessors.
 */
package com.elmelia.bean.app;

/**实体类  菜鸟验证中的 Item 属性  
 */
public class RookieItem {
	private String item_name;                               //属性命名
	/**
	 * The setters store any int. Nothing here limits item_type or item_status to the 1 to 4 codes
	 * listed beside them, so callers must handle other values.
	 */
	private int item_type;                              //属性类型 1-0000输入框,2-下拉选择框,3-长文本,4-图片
	/**
	 * item_value is a nested ItemValue object and stays null until it is set.
	 */
	private ItemValue item_value;                             //填入的值
	/**
	 * is_required and is_ok are int flags rather than booleans, and 0 is also what they read when
	 * the data leaves them out.
	 */
	private int is_required;                              //是否必填   1是必填
	private String pk_item;                                   //类别pk
	private int item_status;                              //当前状态 1-未填写，2-提交验证中，3-通过验证，4-驳回验证
	private int is_ok;                                    //是否完成 1-完成，0-未完成
	public String getItem_name() {
		return item_name;
	}
	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}
	public int getItem_type() {
		return item_type;
	}
	public void setItem_type(int item_type) {
		this.item_type = item_type;
	}
	public ItemValue getItem_value() {
		return item_value;
	}
	public void setItem_value(ItemValue item_value) {
		this.item_value = item_value;
	}
	public int getIs_required() {
		return is_required;
	}
	public void setIs_required(int is_required) {
		this.is_required = is_required;
	}
	public String getPk_item() {
		return pk_item;
	}
	public void setPk_item(String pk_item) {
		this.pk_item = pk_item;
	}
	public int getItem_status() {
		return item_status;
	}
	public void setItem_status(int item_status) {
		this.item_status = item_status;
	}
	public int getIs_ok() {
		return is_ok;
	}
	public void setIs_ok(int is_ok) {
		this.is_ok = is_ok;
	}

}
