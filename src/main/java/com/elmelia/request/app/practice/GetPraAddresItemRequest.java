/*
 * Retrieves the details of one practice address by its key and returns them to a RequestListener
 * as a PracAdressBean. The caller sets pk_exer_addrs, then startRequest sends the encoded command
 * to the roll-call URL with this object as the callback. For a reply with responseCode 1,
 * parserData maps it field by field into the bean, and requestSuccess forwards it. For any other
 * code, handleCode shows the server's info as a toast and parserData returns null.
 */
package com.elmelia.request.app.practice;

import android.content.Context;
import android.widget.Toast;

import com.elmelia.bean.app.PracAdressBean;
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

public class GetPraAddresItemRequest extends RequestBase implements RequestCallback, RequestParam{
	private Context _context;
	private RequestListener requestListener;
	
	public GetPraAddresItemRequest(Context context, RequestListener listener) {
		this._context = context;
		this.requestListener = listener;
	}

	@Override
	public Object parserData(JSONObject jsonObject) throws JSONException {
		Tools.log(getClass().getSimpleName() + "返回参数：" + jsonObject.toString());
		Object backObj = null;
		
		if (responseCode == 1) {
			// All ten fields are read from the top level of the response object, not from a nested
			// item. optString turns each missing key into an empty string, so a reply carrying
			// only corp_name still produces a bean with that name and nine empty fields.
			String pk_exer_addrs = jsonObject.optString("pk_exer_addrs");
			String corp_name = jsonObject.optString("corp_name");
			String is_default = jsonObject.optString("is_default");
			
			String corp_manager = jsonObject.optString("corp_manager");
			String corp_dept = jsonObject.optString("corp_dept");
			String corp_cont = jsonObject.optString("corp_cont");

			String corp_addr = jsonObject.optString("corp_addr");
			String user_station = jsonObject.optString("user_station");
			String corp_post = jsonObject.optString("corp_post");
			String station_none = jsonObject.optString("station_none");
			
			PracAdressBean pb = new PracAdressBean();
			pb.setPk_exer_addrs(pk_exer_addrs);
			pb.setCorp_name(corp_name);
			pb.setIs_default(is_default);
			pb.setCorp_manager(corp_manager);
			pb.setCorp_dept(corp_dept);
			pb.setCorp_cont(corp_cont);
			pb.setCorp_addr(corp_addr);
			pb.setUser_station(user_station);
			pb.setCorp_post(corp_post);
			pb.setStation_none(station_none);
			backObj = pb;
		}
		return backObj;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object obj) {
		
	}

	@Override
	public boolean handleCode(int code, String info) {
		boolean pass = true;
		// Any code other than 1 is shown to the user through the Context given at construction and
		// makes the method return true; code 1 returns false without a toast.
		if (code != 1) {
			Toast.makeText(_context, info, Toast.LENGTH_LONG).show();
		} else {
			pass = false;
		}
		
		return pass;
	}

	@Override
	public void requestCancel() {
	}

	@Override
	public boolean requestFailed(String info) {
		if (requestListener != null) {
			requestListener.failBack(info);
		}
		return false;
	}

	@Override
	public void requestSuccess(Object obj) {
		if (requestListener != null) {
			requestListener.successBack(obj);
		}
	}

	@Override
	public void uploadProgress(long uploadSize, long totalSize) {
	}
	
	@Override
	public String getParamStr() {
		JSONObject requestObj = new JSONObject();
		try {
			requestObj.put("CommType", "function");
			requestObj.put("Comm", "RollCall_Practice_Addrs_Item");
			JSONObject param = new JSONObject();
			param.put("Source_PlatForm", 2);
			param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			// The key sent here is the value from setPk_exer_addrs; without it the put receives
			// null and the key is left out of Param.
			param.put("pk_exer_addrs", pk_exer_addrs);
			requestObj.put("Param", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Tools.log("request:" + requestObj.toString());
		String base64Param = Base64.getDoubleBase64(requestObj.toString());
		return base64Param;
	}

	@Override
	public void startRequest() {
		String url = Tools.getRollCallUrl();
		String info = getParamStr();
		Map<String, String> param = new HashMap<String, String>();
		param.put("interface", info);
		onStartTaskPost(_context, this, url, param);
	}
	
	private String pk_exer_addrs;

	public void setPk_exer_addrs(String pk_exer_addrs) {
		this.pk_exer_addrs = pk_exer_addrs;
	}
}
