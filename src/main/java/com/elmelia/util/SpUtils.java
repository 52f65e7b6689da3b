package com.elmelia.util;

import com.elmelia.bean.user.PhoneAndNameBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrotec.utils.ToolsPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Stored settings: plain strings (ToolsPreferences) and the list of phones that have logged in
 * here, each with its user's name and school, kept as JSON under PHONE_AND_NAME.
 */
public class SpUtils {

	private static final String PHONE_AND_NAME = "phone_and_name";

	public static String getString(String key, String defaultValue) {
		return ToolsPreferences.getPreferences(key, defaultValue);
	}

	/**
	 * @return the name and school stored for this phone, or null when it never logged in here
	 */
	public static PhoneAndNameBean getPhoneAndName(String phone) {
		for (PhoneAndNameBean bean : readPhoneAndNames()) {
			if (bean.getPhone() != null && bean.getPhone().equals(phone)) {
				return bean;
			}
		}
		return null;
	}

	/**
	 * Stores the name and school for the phone, replacing what was stored for it before.
	 */
	public static void setPhoneAndName(String phone, String name, String groupName) {
		List<PhoneAndNameBean> list = readPhoneAndNames();
		for (int i = list.size() - 1; i >= 0; i--) {
			if (phone != null && phone.equals(list.get(i).getPhone())) {
				list.remove(i);
			}
		}
		PhoneAndNameBean bean = new PhoneAndNameBean();
		bean.setPhone(phone);
		bean.setName(name);
		bean.setGroupName(groupName);
		list.add(bean);
		ToolsPreferences.setPreferences(PHONE_AND_NAME, new Gson().toJson(list));
	}

	private static List<PhoneAndNameBean> readPhoneAndNames() {
		String json = ToolsPreferences.getPreferences(PHONE_AND_NAME, "");
		List<PhoneAndNameBean> list = null;
		if (json != null && json.length() > 0) {
			list = new Gson().fromJson(json, new TypeToken<List<PhoneAndNameBean>>() {
			}.getType());
		}
		return list == null ? new ArrayList<PhoneAndNameBean>() : list;
	}
}
