/*
 * Requests one page of the users joined to a lesson item via the RollCall_Er_Lesson_Join_List
 * command and turns the reply into a list of UserBean. setPage_num and setLesson_item_pk feed
 * getParamStr, whose output startRequest encodes and posts. parserData builds the list, and
 * requestSuccess forwards it to the listener.
 */
package com.elmelia.request.app.twiceclassroom;

import android.content.Context;

import com.elmelia.bean.user.UserBean;
import com.solrotec.net.RequestBase;
import com.solrotec.net.RequestCallback;
import com.solrotec.net.RequestListener;
import com.solrotec.net.RequestParam;
import com.solrotec.utils.Base64;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetErLessonJoinListRequest extends RequestBase implements
		RequestCallback, RequestParam {

	private RequestListener requestListener;

	private Context _context;

	public Object parserData(JSONObject object) throws JSONException {
		Tools.log(this.getClass().getSimpleName() + "返回参数：" + object.toString());
		// A list is returned only when the code is 1 and the reply holds a list array; an empty
		// array yields an empty list, while a missing array or any other code yields null.
		if (responseCode == 1) {
			JSONArray jSONArray = object.optJSONArray("list");
			List<UserBean> list = new ArrayList<UserBean>();
			if (jSONArray != null) {
				for (int i = 0; i < jSONArray.length(); i++) {
					JSONObject jSONObject = jSONArray.optJSONObject(i);
					String user_name = jSONObject.optString("user_name");
					String user_code = jSONObject.optString("user_code");
					String user_pic = jSONObject.optString("user_pic");
					String pk_user = jSONObject.optString("pk_user");
					String team_name = jSONObject.optString("team_name");
					// easid is stored as the user's key through setUserKey, while pk_user goes to
					// setUserPk.
					String easid = jSONObject.optString("easid");
					// Defaults to 0 when the entry lacks audit_status.
					int audit_status = jSONObject.optInt("audit_status");

					UserBean ub = new UserBean();
					ub.setUserName(user_name);// 名字
					ub.setUserCode(user_code);// 用户编号
					ub.setUserPic(user_pic);// 头像
					ub.setUserPk(pk_user);// 用户编号
					ub.setTeamName(team_name);// 税务所
					ub.setUserKey(easid);
					ub.setAudit_status(audit_status);

					// Entries keep the server's order, and duplicates are not filtered.
					list.add(ub);
				}
				return list;
			}
		}
		return null;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object obj) {
	}

	public GetErLessonJoinListRequest(Context context, RequestListener requestListener) {
		super();
		this._context = context;
		this.requestListener = requestListener;
	}

	@Override
	public boolean handleCode(int code, String msg) {
		boolean ret = true;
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
		// Always returns false, whether or not a listener is set.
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

		try {
			requestJson.put("CommType", "function");
			requestJson.put("Comm", "RollCall_Er_Lesson_Join_List");

			JSONObject params = new JSONObject();
			params.put("Source_PlatForm", 2);
			params.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			// An unset page number is sent as 0, since the int field defaults to 0.
			params.put("page_num", page_num);
			// A null item key is left out of Param, because JSONObject.put removes the mapping for
			// null.
			params.put("lesson_item_pk", lesson_item_pk);

			requestJson.put("Param", params);

		} catch (Exception e) {

			e.printStackTrace();
		}
		Tools.log("request:" + requestJson.toString());
		return Base64.getDoubleBase64(requestJson.toString());
	}

	@Override
	public void startRequest() {
		String url = Tools.getRollCallUrl();

		// URL，String params，Map<String, String> param
		String params = getParamStr();
		// The encoded body is the only form field posted.
		Map<String, String> param = new HashMap<String, String>();
		param.put("interface", params);
		onStartTaskPost(_context, this, url, param);
	}

	/**
	 * Read when getParamStr runs, so each new page needs setPage_num before another startRequest.
	 */
	private int page_num;

	public void setPage_num(int page_num) {
		this.page_num = page_num;
	}

	private String lesson_item_pk;

	public void setLesson_item_pk(String lesson_item_pk) {
		this.lesson_item_pk = lesson_item_pk;
	}

}
