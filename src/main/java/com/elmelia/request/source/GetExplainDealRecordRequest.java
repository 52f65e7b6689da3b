/*
 * Fetches the processing steps of one explanation record and maps them to ExplainItemBean objects.
 * setExplainItem supplies the record id, which getParamStr sends as record_id in a
 * RollCall_Explain_Item command. startRequest posts the encoded command to the roll-call URL.
 * parserData reads record_item_list when responseCode is 1. Results and failures go to the
 * listener; non-1 codes are shown as a toast by handleCode.
 */
package com.elmelia.request.source;

import android.content.Context;
import android.widget.Toast;

import com.elmelia.bean.source.ExplainItemBean;
import com.solrotec.net.RequestBase;
import com.solrotec.net.RequestCallback;
import com.solrotec.net.RequestListener;
import com.solrotec.net.RequestParam;
import com.solrotec.utils.Base64;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetExplainDealRecordRequest extends RequestBase implements
		RequestCallback, RequestParam {
	/**
	 * Sent as record_id; if never set it is null and org.json omits the key from Param.
	 */
	private String explainItem;
	private Context _context;
	private RequestListener requestListener;
	
	public GetExplainDealRecordRequest(Context context,RequestListener listener) {
		this._context = context;
		this.requestListener = listener;
	}
	
	
	@Override
	public Object parserData(JSONObject jsonObject) throws JSONException {
		Tools.log(getClass().getSimpleName() + "返回参数："+jsonObject.toString());
		// Only code 1 produces a list; other codes return null.
		if(responseCode == 1){
			ArrayList<ExplainItemBean> lists=null;
			lists = new ArrayList<ExplainItemBean>();
			 // Without record_item_list the result is an empty list rather than null.
			 JSONArray item = jsonObject.optJSONArray("record_item_list");
			 if(item!=null){
				 for (int i = 0; i < item.length(); i++) {
					JSONObject object = item.optJSONObject(i);
					String code = object.optString("explain_item_code");
					// Both statuses use optInt, so a missing status reads as 0 and cannot be told
					// apart from a real 0.
					int status = object.optInt("explain_status");
					int item_status = object.optInt("explain_item_status");
					String user_name = object.optString("user_name");
					int user_type = object.optInt("user_type");
					String user_pic = object.optString("user_pic");
					// optString gives "" for a missing key, so absent text fields become empty
					// strings, not null.
					String user_easid = object.optString("user_easid");
					ExplainItemBean e = new ExplainItemBean();
					e.setExplainCode(code);
					e.setStatus(status);
					e.setItemStatus(item_status);
					e.setUserEasid(user_easid);
					e.setUserName(user_name);
					e.setUserType(user_type);
					e.setUserPic(user_pic);
					lists.add(e);
				}
			 }
			return lists;
		}
		return null;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object obj) {
		
	}

	@Override
	public boolean handleCode(int responseCode, String responseMessage) {
		// Any code besides 1 is toasted with the server message and reported as handled by
		// returning true.
		if (responseCode != 1) {
			Toast.makeText(_context, responseMessage, Toast.LENGTH_LONG).show();
			return true;
		}
		return false;
	}

	@Override
	public void requestCancel() {
		
	}

	@Override
	public boolean requestFailed(String failedReason) {
		// Failure reasons reach the caller only through the listener; with none set they are
		// discarded.
		if(requestListener!=null){
			requestListener.failBack(failedReason);
		}
		return false;
	}

	@Override
	public void requestSuccess(Object data) {
		if(requestListener!=null){
			requestListener.successBack(data);
		}
	}

	@Override
	public void uploadProgress(long sended, long max) {
		
	}

	@Override
	public String getParamStr() {
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("CommType", "function");
			jsonobject.put("Comm", "RollCall_Explain_Item");
			JSONObject stu = new JSONObject();
			stu.put("Source_PlatForm", 2);
			// Reads the stored userKey at build time, so a key saved after construction but before
			// startRequest is still used.
			stu.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			stu.put("record_id", explainItem);
			jsonobject.put("Param", stu);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Tools.log("request:"+jsonobject.toString());
		// Logs the plain JSON, then returns it passed through Base64.getDoubleBase64 for posting.
		return Base64.getDoubleBase64(jsonobject.toString());
	}

	@Override
	public void startRequest() {
		String url = Tools.getRollCallUrl();
		String param = getParamStr();
		Map<String, String> params = new HashMap<String, String>();
		params.put("interface", param);
		// Posts asynchronously; results arrive later through parserData and requestSuccess.
		onStartTaskPost(_context, this, url, params);
	}


	public void setExplainItem(String explainItem) {
		this.explainItem = explainItem;
	}
}
