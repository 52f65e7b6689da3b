/*
 * Wraps one internship address record from JSON as strings, each with a plain getter and setter.
 * It implements Serializable without a declared serialVersionUID, so the runtime derives the id
 * from the class shape.
 */
package com.elmelia.bean.app;

import java.io.Serializable;

/**实习地址 json 结果封装类
 */
public class PracAdressBean implements Serializable {
	/**
	 * pk_exer_addrs is the record's key. It is a String, and nothing here checks it for null or
	 * empty.
	 */
	private String pk_exer_addrs;
	private String corp_name;				//单位名称
	/**
	 * Because is_default is a string, test it with "1".equals(getIs_default()), which also returns
	 * false on null. Using == compares references and can miss an equal value.
	 */
	private String is_default;             //是否默认  实习地址 0  不是默认  ；1 是默认
	private String corp_manager;           //单位负责人
	private String corp_dept;              //单位部门
	private String corp_cont;              //单位联系方式
	private String corp_addr;              //单位地址
	private String user_station;           //实习岗位
	private String station_none;           //岗位描述   
	/**
	 * The postcode is kept as text so leading zeros survive.
	 */
	private String corp_post;              //单位邮编
	public String getPk_exer_addrs() {
		return pk_exer_addrs;
	}
	public void setPk_exer_addrs(String pk_exer_addrs) {
		this.pk_exer_addrs = pk_exer_addrs;
	}
	public String getCorp_name() {
		return corp_name;
	}
	public void setCorp_name(String corp_name) {
		this.corp_name = corp_name;
	}
	public String getIs_default() {
		return is_default;
	}
	public void setIs_default(String is_default) {
		this.is_default = is_default;
	}
	public String getCorp_manager() {
		return corp_manager;
	}
	public void setCorp_manager(String corp_manager) {
		this.corp_manager = corp_manager;
	}
	public String getCorp_dept() {
		return corp_dept;
	}
	public void setCorp_dept(String corp_dept) {
		this.corp_dept = corp_dept;
	}
	public String getCorp_cont() {
		return corp_cont;
	}
	public void setCorp_cont(String corp_cont) {
		this.corp_cont = corp_cont;
	}
	public String getCorp_addr() {
		return corp_addr;
	}
	public void setCorp_addr(String corp_addr) {
		this.corp_addr = corp_addr;
	}
	public String getUser_station() {
		return user_station;
	}
	public void setUser_station(String user_station) {
		this.user_station = user_station;
	}
	public String getCorp_post() {
		return corp_post;
	}
	public void setCorp_post(String corp_post) {
		this.corp_post = corp_post;
	}
	public String getStation_none() {
		return station_none;
	}
	public void setStation_none(String station_none) {
		this.station_none = station_none;
	}
	
}
