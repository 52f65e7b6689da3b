/*
 * Integer codes naming the phone-call and phone-state permissions.
 */
package com.solrotec.utils;

public class Permission {
	/** 拨打电话权限 */
	public final static int CALL_PHONE = 0;

	/**
	 * 读取手机状态
	 */
	public final static int READ_PHONE_STATE = 1;

}
