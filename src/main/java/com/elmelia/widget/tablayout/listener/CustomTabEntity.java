/*
 * CommonTabLayout reads one entity per tab, by index.
 */
package com.elmelia.widget.tablayout.listener;

/**
 * 一个标签的标题和图标（0 表示没有图标）
 */
public interface CustomTabEntity {
	String getTabTitle();

	int getTabSelectedIcon();

	int getTabUnselectedIcon();
}
