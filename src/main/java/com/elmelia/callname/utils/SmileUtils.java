/*
 * Wraps chat text in a Spannable, turning null into empty text.
 */
package com.elmelia.callname.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

/**
 * 聊天文本转成可显示的 Spannable。应用里没有表情图片，表情代码按原文显示。
 */
public class SmileUtils {

	public static Spannable getSmiledText(Context context, CharSequence text) {
		return new SpannableString(text == null ? "" : text);
	}
}
