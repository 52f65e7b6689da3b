/*
 * Fetches one page of activities through the Activity_Rally_Add_List call and turns the reply into
 * ActivityBeans. A caller sets the page and filters with the setters and then calls startRequest.
 * startRequest encodes them with getParamStr and posts them with this object as the callback.
 * parserData builds the result and handleCode judges the response code. The RequestListener from
 * the constructor then gets the outcome through successBack or failBack.
 */
package com.elmelia.request.app.activity;

import android.content.Context;
import android.text.TextUtils;

import com.elmelia.bean.app.ActivityBean;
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

/**
 * Description 我创建的活动列表
 */
public class ActivityRallyAddList extends RequestBase implements
		RequestCallback, RequestParam {

	private Context _context;
	private RequestListener requestListener;
	private String audit_status;
	private String rally_status;
	private String pk_rally_type;
	/**
	 * Sent with every request; it stays 0 until setPage_num is called.
	 */
	private int page_num;// 页数

	public ActivityRallyAddList(Context context, RequestListener rl) {
		this._context = context;
		this.requestListener = rl;
	}

	/**
	 * Reads the inherited responseCode, and only code 1 yields data. A code-1 reply without a
	 * "list" array returns null, while an empty array returns an empty list. Missing keys in a row
	 * become "" or 0 through optString and optInt.
	 */
	@Override
	public Object parserData(JSONObject jsonObject) throws JSONException {
		Tools.log(getClass().getSimpleName() + "返回参数：" + jsonObject.toString());
		if (responseCode == 1) {// 成功
			List<ActivityBean> abeans = new ArrayList<>();
			JSONArray list = jsonObject.optJSONArray("list");
			if (null != list) {
				int length = list.length();
				for (int i = 0; i < length; i++) {
					JSONObject object = list.optJSONObject(i);
					String pk_anlaxy_rally = object.optString("pk_anlaxy_rally");//活动编号
					String type_name = object.optString("type_name");//活动类型
					String user_name = object.optString("user_name");//创建者
					String rally_name = object.optString("rally_name");//活动名称
					String index_pic = object.optString("index_pic");//图片
					int rally_status = object.optInt("rally_status");//报名状态
					int is_audit = object.optInt("is_audit");//是否审核
					String begin_in_date = object.optString("begin_in_date");//报名开始
					String end_in_date = object.optString("end_in_date");//报名结束
					String begin_date = object.optString("begin_date");//活动开始
					String end_date = object.optString("end_date");//活动结束
					
					int audit_status = object.optInt("audit_status");
					
					// The bean's names differ from the reply keys: type_name is stored through
					// setAnlaxy_rally_name and user_name through setCreate_user.
					ActivityBean abean = new ActivityBean();
					abean.setCreate_user(user_name);
					abean.setAudit_status(audit_status);
					abean.setPk_anlaxy_rally(pk_anlaxy_rally);
					abean.setAnlaxy_rally_name(type_name);
					abean.setRally_name(rally_name);
					abean.setIndex_pic(index_pic);
					abean.setRally_status(rally_status);
					abean.setIs_audit(is_audit);
					abean.setBegin_date(begin_date);
					abean.setBegin_in_date(begin_in_date);
					abean.setEnd_date(end_date);
					abean.setEnd_in_date(end_in_date);
					abeans.add(abean);
				}
				return abeans;
			}
		}
		return null;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object object) {
		
	}

	/**
	 * Any code other than 1 shows the server message as a toast and returns true. Code 1 returns
	 * false with no toast.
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
	 * Builds {CommType, Comm, Param}. Param holds the platform value 2, the stored userKey ("" if
	 * none), the page and the filters. The plain JSON is logged, then returned encoded by
	 * Base64.getDoubleBase64.
	 */
	@Override
	public String getParamStr() {
		JSONObject json = new JSONObject();
		try {
			json.put("CommType", "function");
			json.put("Comm", "Activity_Rally_Add_List");
			JSONObject param = new JSONObject();
			param.put("Source_PlatForm", 2);
			param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			param.put("page_num", page_num);
			// audit_status is left out when null or empty. rally_status and pk_rally_type are put
			// as they are, and Android's JSONObject drops a key whose value is null.
			if (!TextUtils.isEmpty(audit_status)) {
				param.put("audit_status", "" + audit_status);
			}
			param.put("rally_status", rally_status);
			param.put("pk_rally_type", pk_rally_type);
			json.put("Param", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Tools.log("request:" + json.toString());
		String coder = Base64.getDoubleBase64(json.toString());
		return coder;
	}

	/**
	 * getParamStr reads the fields here, so setters must be called before this. The encoded text
	 * travels as the single form field "interface" to the address from Tools.getApiAddress.
	 */
	@Override
	public void startRequest() {
		String path = Tools.getApiAddress();
		String param = getParamStr();
		Map<String, String> params = new HashMap<String, String>();
		params.put("interface", param);
		onStartTaskPost(_context, this, path, params);
	}

	public void setPage_num(int page_num) {
		this.page_num = page_num;
	}
	
	public void setAudit_status(String audit_status) {
		this.audit_status = audit_status;
	}
	
	public void setPk_rally_type(String pk_rally_type) {
		this.pk_rally_type = pk_rally_type;
	}
	
	public void setRally_status(String rally_status) {
		this.rally_status = rally_status;
	}
}
