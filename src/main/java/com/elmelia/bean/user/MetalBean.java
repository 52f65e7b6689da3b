/*
 * Holds one medal record as five Strings (a code, name, picture, URL and date) and is serializable
 * with an explicitly fixed version number.
 */
package com.elmelia.bean.user;

import java.io.Serializable;

public class MetalBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Nothing enforces a unique code, and the class defines no equals, so two instances with equal
	 * fields still compare unequal.
	 */
	private String medalCode;
	private String medalName;
	private String medalPic;
	private String medalUrl;
	/**
	 * The date is plain text; no format is parsed or checked.
	 */
	private String medalDate;
	public String getMedalCode() {
		return medalCode;
	}
	public void setMedalCode(String medalCode) {
		this.medalCode = medalCode;
	}
	public String getMedalName() {
		return medalName;
	}
	public void setMedalName(String medalName) {
		this.medalName = medalName;
	}
	public String getMedalPic() {
		return medalPic;
	}
	public void setMedalPic(String medalPic) {
		this.medalPic = medalPic;
	}
	public String getMedalUrl() {
		return medalUrl;
	}
	public void setMedalUrl(String medalUrl) {
		this.medalUrl = medalUrl;
	}
	public String getMedalDate() {
		return medalDate;
	}
	public void setMedalDate(String medalDate) {
		this.medalDate = medalDate;
	}
}
