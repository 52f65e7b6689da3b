/*
 * Orders contacts for the index list. Rows whose letter is "#" come after all others; the rest
 * sort by sortLetters as strings, and ties sort by the pinyin of the names.
 */
package com.elmelia.widget.contactsbarlib;

import java.util.Comparator;

/**
 * 按首字母排序，"#" 排在最后；首字母相同的按姓名拼音排。
 */
public class PinyinComparator implements Comparator<ContactSortModel> {

	@Override
	public int compare(ContactSortModel o1, ContactSortModel o2) {
		boolean other1 = "#".equals(o1.getSortLetters());
		boolean other2 = "#".equals(o2.getSortLetters());
		// Only when exactly one side is "#" does it decide here. Two "#" rows fall through to the
		// name comparison.
		if (other1 != other2) {
			return other1 ? 1 : -1;
		}
		int byLetter = o1.getSortLetters().compareTo(o2.getSortLetters());
		if (byLetter != 0) {
			return byLetter;
		}
		return PinyinUtils.getPingYin(o1.getName()).compareTo(PinyinUtils.getPingYin(o2.getName()));
	}
}
