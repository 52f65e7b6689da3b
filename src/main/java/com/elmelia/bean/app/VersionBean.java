/*
 * Carries a version-check reply: a name, two address strings, a description, a type code and
 * update flags. It has plain accessors and a fixed serialVersionUID of 1L.
 */
package com.elmelia.bean.app;

import java.io.Serializable;

public class VersionBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String versionName;//版本名称  版本号
	private String apiUrl;//新版本的地址
	private String clinet_url;//client 新版本地址
	private String introduce;//系统简介
	/**
	 * forceUpdate and is_update are separate booleans, both false until set, and nothing here
	 * links them. Callers decide how the two combine with the force_group string.
	 */
	private boolean forceUpdate;//更新提醒
	private boolean is_update;//是否更新
	/**
	 * versionType is an int code with default 0, and no values for it are defined here.
	 */
	private int versionType;//版本类型
	private String force_group;//强制更新

	public String getForce_group() {
		return force_group;
	}

	public void setForce_group(String force_group) {
		this.force_group = force_group;
	}

	public int getVersionType() {
		return versionType;
	}

	public void setVersionType(int versionType) {
		this.versionType = versionType;
	}

	public boolean isForceUpdate() {
		return forceUpdate;
	}

	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getApiUrl() {
		return apiUrl;
	}

	public void setApiUrl(String apiUrl) {
		this.apiUrl = apiUrl;
	}

	public String getClinet_url() {
		return clinet_url;
	}

	public void setClinet_url(String clinet_url) {
		this.clinet_url = clinet_url;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public boolean is_update() {
		return is_update;
	}

	public void setIs_update(boolean is_update) {
		this.is_update = is_update;
	}
}
