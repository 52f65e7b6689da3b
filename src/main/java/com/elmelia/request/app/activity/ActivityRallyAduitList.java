/*
 * Loads one page of activities awaiting or past audit through the Activity_Rally_Audit_List call.
 * The caller sets audit_status and page_num, then calls startRequest, which encodes them and posts
 * them with this object as the callback. parserData maps the reply's rows into ActivityBeans. The
 * listener gets that list through successBack, or the failure text through failBack.
 */
package com.elmelia.request.app.activity;

import android.content.Context;

import com.solrotec.net.RequestBase;
import com.solrotec.net.RequestCallback;
import com.solrotec.net.RequestListener;
import com.solrotec.net.RequestParam;
import com.solrotec.utils.Base64;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;

import com.elmelia.bean.app.ActivityBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description 审核活动列表数据
 */
public class ActivityRallyAduitList extends RequestBase implements
		RequestCallback, RequestParam {

	private Context _context;
	private RequestListener requestListener;
	private String audit_status;
	private int page_num;

	public ActivityRallyAduitList(Context context, RequestListener rl) {
		this._context = context;
		this.requestListener = rl;
	}

	/**
	 * Code 1 gives the "list" rows as ActivityBeans (with their audit_status); other codes give null.
	 */
	@Override
	public Object parserData(JSONObject jsonObject) throws JSONException {
		Tools.log(getClass().getSimpleName() + "返回参数：" + jsonObject.toString());
		// Unlike ActivityRallyAddList, a code-1 reply with no "list" array still returns an empty
		// list here, because the null check sits in the loop condition. Missing keys become "" or
		// 0.
		if (responseCode == 1) {// 成功
			List<ActivityBean> list = new ArrayList<>();
			JSONArray array = jsonObject.optJSONArray("list");
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject o = array.optJSONObject(i);
				ActivityBean ab = new ActivityBean();
				ab.setPk_anlaxy_rally(o.optString("pk_anlaxy_rally"));
				// type_name is stored through setAnlaxy_rally_name and, below, user_name through
				// setCreate_user.
				ab.setAnlaxy_rally_name(o.optString("type_name"));
				ab.setCreate_user(o.optString("user_name"));
				ab.setRally_name(o.optString("rally_name"));
				ab.setIndex_pic(o.optString("index_pic"));
				ab.setRally_status(o.optInt("rally_status"));
				ab.setIs_audit(o.optInt("is_audit"));
				ab.setBegin_in_date(o.optString("begin_in_date"));
				ab.setEnd_in_date(o.optString("end_in_date"));
				ab.setBegin_date(o.optString("begin_date"));
				ab.setEnd_date(o.optString("end_date"));
				ab.setAudit_status(o.optInt("audit_status"));
				list.add(ab);
			}
			return list;
		}
		return null;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object object) {
	}

	/**
	 * A code other than 1 toasts the server message and returns true. Code 1 returns false.
	 */
	@Override
	public boolean handleCode(int responseCode, String responseMessage) {
		boolean flag = false;
		if (responseCode != 1) {
			flag = true;
			Tools.Toast(responseMessage, true);
		}
		return flag;
	}

	@Override
	public void requestCancel() {

	}

	@Override
	public boolean requestFailed(String description) {
		if (null != requestListener) {
			requestListener.failBack(description);
		}
		return false;
	}

	@Override
	public void requestSuccess(Object object) {
		if (null != requestListener) {
			requestListener.successBack(object);
		}
	}

	@Override
	public void uploadProgress(long totalLength, long finishLength) {
	}

	/**
	 * audit_status is put even when empty, and a null value is dropped by Android's JSONObject.
	 * page_num is 0 until setPage_num is called.
	 */
	@Override
	public String getParamStr() {
		JSONObject json = new JSONObject();
		try {
			json.put("CommType", "function");
			json.put("Comm", "Activity_Rally_Audit_List");
			JSONObject param = new JSONObject();
			param.put("Source_PlatForm", 2);
			param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			param.put("audit_status", audit_status);
			param.put("page_num", page_num);
			json.put("Param", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Tools.log("request:" + json.toString());
		String coder = Base64.getDoubleBase64(json.toString());
		return coder;
	}

	/**
	 * Reads the fields now, so setters must come first. Posts the encoded text as the form field
	 * "interface".
	 */
	@Override
	public void startRequest() {
		String path = Tools.getApiAddress();
		String param = getParamStr();
		Map<String, String> params = new HashMap<String, String>();
		params.put("interface", param);
		onStartTaskPost(_context, this, path, params);
	}

	public void setAudit_status(String audit_status) {
		this.audit_status = audit_status;
	}

	public void setPage_num(int page_num) {
		this.page_num = page_num;
	}
}
