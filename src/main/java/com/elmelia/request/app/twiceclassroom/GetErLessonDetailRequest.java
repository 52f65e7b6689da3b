/*
 * Fetches the full record of one lesson item with the RollCall_Er_Lesson_Item command and converts
 * the reply into a single ClassErBean for the listener. The caller runs setLesson_item_pk and then
 * startRequest, which posts the encoded getParamStr body. parserData maps the reply, and the
 * listener receives it through requestSuccess or requestFailed.
 */
package com.elmelia.request.app.twiceclassroom;

import android.content.Context;

import com.elmelia.bean.app.ClassErBean;
import com.solrotec.net.RequestBase;
import com.solrotec.net.RequestCallback;
import com.solrotec.net.RequestListener;
import com.solrotec.net.RequestParam;
import com.solrotec.utils.Base64;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetErLessonDetailRequest extends RequestBase implements
		RequestCallback, RequestParam {

	private RequestListener requestListener;

	private Context _context;

	public Object parserData(JSONObject object) throws JSONException {
		Tools.log(this.getClass().getSimpleName() + "返回参数：" + object.toString());
		// Only a response code of 1 is mapped; every other code returns null. Fields are read
		// straight from the top-level object rather than from a nested list, and missing keys
		// become empty strings or 0 through optString and optInt.
		if (responseCode == 1) {
			String lesson_name = object.optString("lesson_name");
			String type_name = object.optString("type_name");
			String org_name = object.optString("org_name");
			String teacher_name = object.optString("teacher_name");

			String lesson_item_pk = object.optString("lesson_item_pk");
			String lesson_pk = object.optString("lesson_pk");
			int lesson_status = object.optInt("lesson_status");
			int join_status = object.optInt("join_status");

			String begin_in_date = object.optString("begin_in_date");
			String end_in_date = object.optString("end_in_date");
			String teacher_object = object.optString("teacher_object");
			String lesson_credit = object.optString("lesson_credit");
			int is_control = object.optInt("is_control");

			String lesson_num = object.optString("lesson_num");
			String lesson_info = object.optString("lesson_info");
			String audit_info = object.optString("audit_info");
			int is_by_week = object.optInt("is_by_week");
			String lesson_review = object.optString("lesson_review");
			// Read from the reply key collect_status and later stored through setIscollect.
			int is_collect = object.optInt("collect_status");

			ClassErBean classErBean = new ClassErBean();
			classErBean.setLesson_name(lesson_name);// 培训名称
			classErBean.setType_name(type_name);// 培训类型
			classErBean.setOrg_name(org_name);// 主办方
			classErBean.setTeacher_name(teacher_name);// 老师
			classErBean.setLesson_item_pk(lesson_item_pk);

			classErBean.setLesson_pk(lesson_pk);
			classErBean.setLesson_status(lesson_status);// 状态
			classErBean.setJoin_status(join_status);// 参与状态
			classErBean.setBegin_in_date(begin_in_date);// 开始时间
			classErBean.setEnd_in_date(end_in_date);// 结束时间
			classErBean.setTeacher_object(teacher_object);// 培训对象
			classErBean.setLesson_credit(lesson_credit);// 课程学分
			// Any value other than 1, including a missing key read as 0, gives false; for example
			// 1 gives true and 2 gives false.
			classErBean.setIs_control(is_control == 1 ? true : false);

			classErBean.setLesson_num(lesson_num);// 需求人数
			classErBean.setLesson_info(lesson_info);// 课程介绍
			classErBean.setAudit_info(audit_info);// 审核意见
			classErBean.setIs_by_week(is_by_week);
			classErBean.setLesson_review(lesson_review);// 课程回顾

			// Same rule: collect_status 1 marks the lesson as collected, and anything else,
			// including absence, leaves it false.
			classErBean.setIscollect(is_collect == 1);

			return classErBean;
		}
		return null;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object obj) {
	}

	public GetErLessonDetailRequest(Context context, RequestListener requestListener) {
		super();
		this._context = context;
		this.requestListener = requestListener;
	}

	@Override
	public boolean handleCode(int code, String msg) {
		boolean ret = true;
		// Returns true after toasting msg for any code other than 1, and false for code 1.
		if (code != 1) {
			Tools.Toast(msg, true);
		} else {
			ret = false;
		}

		return ret;
	}

	@Override
	public void requestCancel() {
	}

	@Override
	public boolean requestFailed(String msg) {
		// Returns false in every case, after passing msg on when a listener exists.
		if (requestListener != null) {
			requestListener.failBack(msg);
		}
		return false;
	}

	public void requestSuccess(Object obj) {
		if (requestListener != null) {
			requestListener.successBack(obj);
		}
	}

	public void uploadProgress(long totalSize, long currentSize) {
	}

	// ==================================================================
	// interface RequestParam start
	// ==================================================================

	@Override
	public String getParamStr() {

		JSONObject requestJson = new JSONObject();

		// If a put throws, the stack trace is printed and whatever was already added is still
		// logged and sent.
		try {
			requestJson.put("CommType", "function");
			requestJson.put("Comm", "RollCall_Er_Lesson_Item");

			JSONObject params = new JSONObject();
			params.put("Source_PlatForm", 2);
			params.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			params.put("lesson_item_pk", lesson_item_pk);

			requestJson.put("Param", params);

		} catch (Exception e) {

			e.printStackTrace();
		}
		Tools.log("request:" + requestJson.toString());
		// The logged plain JSON is passed through Base64.getDoubleBase64, and that result is the
		// string posted.
		return Base64.getDoubleBase64(requestJson.toString());
	}

	@Override
	public void startRequest() {
		String url = Tools.getRollCallUrl();

		// URL，String params，Map<String, String> param
		String params = getParamStr();
		Map<String, String> param = new HashMap<String, String>();
		param.put("interface", params);
		// The encoded body travels as the single form field interface to the roll-call URL from
		// Tools, with this object as the callback.
		onStartTaskPost(_context, this, url, param);
	}

	private String lesson_item_pk;

	public void setLesson_item_pk(String lesson_item_pk) {
		this.lesson_item_pk = lesson_item_pk;
	}

}
