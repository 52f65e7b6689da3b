/*
 * Holds two compile-time constants: a debug switch, set to false, and a tag string.
 */
package com.elmelia.dialog;

/**
 * 程序配置类
 *
 */
public class AppConfig {
	/** 是否开启调试模式 */
	public static final boolean DEBUG_ENABLE = false;
	public static final String DEBUG_TAG = "appdebug";

}
