/*
 * Turns text into pinyin for sorting, one character at a time. It uses pinyin4j with lower case,
 * no tone marks and ü written as v.
 */
package com.elmelia.widget.contactsbarlib;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（pinyin4j）
 */
public class PinyinUtils {

	/**
	 * Each Chinese character becomes its first reading in lower case without tones ("张三" gives
	 * "zhangsan"); every other character is kept as it is.
	 */
	public static String getPingYin(String input) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// With WITH_V, ü is written as v, so a reading such as lü comes out as "lv".
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder output = new StringBuilder();
		// pinyin4j gives no reading for characters such as Latin letters, digits or spaces. These
		// are copied unchanged, so "张a1" gives "zhanga1".
		for (char c : input.toCharArray()) {
			String[] readings = null;
			try {
				readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// On a format error readings stays null, so the character is copied unchanged.
				e.printStackTrace();
			}
			if (readings != null && readings.length > 0) {
				// A character with several readings contributes only its first.
				output.append(readings[0]);
			} else {
				output.append(c);
			}
		}
		return output.toString();
	}
}
