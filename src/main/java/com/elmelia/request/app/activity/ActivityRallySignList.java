/*
 * Fetches one page of a rally's sign-in records and turns each record into an ActivitySignBean.
 * The caller sets the rally key, page number and sign status, then calls startRequest. getParamStr
 * wraps those values with the platform id and stored user key into a JSON envelope, encodes it,
 * and posts it under the form key "interface". On response code 1, parserData maps the "list"
 * array to a bean list; handleCode turns any other code into a toast. requestSuccess and
 * requestFailed forward to the listener when one was given.
 */
package com.elmelia.request.app.activity;

import android.content.Context;

import com.elmelia.bean.app.ActivitySignBean;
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
 * 赛事签到列表
 */
public class ActivityRallySignList extends RequestBase implements RequestCallback,
		RequestParam {

	private Context _context;
	private RequestListener requestListener;
    private String pk_anlaxy_rally;
    private String sign_status;
    /**
     * page_num stays 0 if setPage_num is never called, and that 0 is sent as the page number.
     */
    private int page_num;

	public ActivityRallySignList(Context context, RequestListener requestListener) {
		_context = context;
		this.requestListener = requestListener;
	}

	@Override
	public void requestCancel() {

	}

	@Override
	public Object parserData(JSONObject data) throws JSONException {
		Tools.log(getClass().getSimpleName() + "返回参数：" + data.toString());
		if (responseCode == 1) { // 成功
            List<ActivitySignBean> list = new ArrayList<>();
            JSONArray jsonArray = data.optJSONArray("list");
            // On a successful reply, a missing "list" array falls through to return null, while an
            // empty array returns an empty list, so callers may receive either.
            if(jsonArray != null){
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    // optString turns any field missing from an item into an empty string, so
                    // every bean setter receives a non-null value.
                    String pk_anlaxy_rally = object.optString("pk_anlaxy_rally");
                    String pk_anlaxy_item = object.optString("pk_anlaxy_item");
                    String begin_date = object.optString("begin_date");
                    String end_date = object.optString("end_date");
                    String easid = object.optString("easid");
                    String user_name = object.optString("user_name");
                    String team_name = object.optString("team_name");
                    String user_pic = object.optString("user_pic");
                    ActivitySignBean bean = new ActivitySignBean();
                    bean.setPk_anlaxy_rally(pk_anlaxy_rally);
                    bean.setPk_anlaxy_item(pk_anlaxy_item);
                    bean.setBegin_date(begin_date);
                    bean.setEnd_date(end_date);
                    bean.setEasid(easid);
                    bean.setUser_name(user_name);
                    bean.setUser_pic(user_pic);
                    bean.setTeam_name(team_name);

                    // One bean is added per array item, so the list keeps the server's order and
                    // length.
                    list.add(bean);
                }
                return list;
            }
		}
		return null;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object obj) {

	}

	@Override
	public boolean handleCode(int code, String message) {
		// Only code 1 counts as success here; any other code is toasted and reported as handled by
		// returning true.
		if (code != 1) {
			Tools.Toast(message, true);
			return true;
		}
		return false;
	}

	@Override
	public boolean requestFailed(String message) {
		if (requestListener != null)
			requestListener.failBack(message);
		return false;
	}

	@Override
	public void requestSuccess(Object obj) {
		if (requestListener != null) {
			requestListener.successBack(obj);
		}
	}

	@Override
	public void uploadProgress(long total, long current) {

	}

	@Override
	public String getParamStr() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("CommType", "function");
			jo.put("Comm", "Activity_Rally_Sign_List");
			JSONObject json = new JSONObject();
			json.put("Source_PlatForm", 2);
			json.put("userKey",
					ToolsPreferences.getPreferences("userKey", ""));
			json.put("pk_anlaxy_rally", pk_anlaxy_rally);
			json.put("page_num", page_num);
			// A sign status that was never set is null, and org.json then omits the key from
			// Param.
			json.put("sign_status", sign_status);
			jo.put("Param", json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Tools.log("request:" + jo.toString());
		return Base64.getDoubleBase64(jo.toString());
	}

	@Override
	public void startRequest() {
		String url = Tools.getApiAddress();
		String params = getParamStr();
		Map<String, String> map = new HashMap<String, String>();
		// The encoded envelope is the only form field posted; it goes to the address from
		// Tools.getApiAddress.
		map.put("interface", params);
		onStartTaskPost(_context, this, url, map);

	}

    public void setPk_anlaxy_rally(String pk_anlaxy_rally) {
        this.pk_anlaxy_rally = pk_anlaxy_rally;
    }

    public void setPage_num(int page_num) {
        this.page_num = page_num;
    }

    public void setSign_status(String sign_status) {
        this.sign_status = sign_status;
    }
}
