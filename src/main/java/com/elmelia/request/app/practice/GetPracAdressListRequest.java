/*
 * Fetches the current user's list of practice addresses and passes it to a RequestListener as a
 * List of PracAdressBean. Unlike the other requests here, it needs no setter, since the command
 * carries only the fixed Source_PlatForm value 2 and the stored userKey. startRequest encodes that
 * command and posts it to the roll-call URL. On reply, handleCode toasts the server's info for
 * codes other than 1, parserData builds the list for code 1, and requestSuccess or requestFailed
 * forwards the outcome.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPracAdressListRequest extends RequestBase implements RequestCallback, RequestParam{
	private Context _context;
	private RequestListener requestListener;
	
	public GetPracAdressListRequest(Context context, RequestListener listener) {
		this._context = context;
		this.requestListener = listener;
	}

	@Override
	public Object parserData(JSONObject jsonObject) throws JSONException {
		Tools.log(getClass().getSimpleName() + "返回参数：" + jsonObject.toString());
		Object backObj = null;
		
		if (responseCode == 1) {
			// The addresses are taken from the "list" array. If it is absent the result stays
			// null, while an empty array gives an empty list.
			JSONArray jsonArray = jsonObject.optJSONArray("list");
			List<PracAdressBean> list = new ArrayList<PracAdressBean>();
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					// Entries are used in array order, and each missing key becomes an empty
					// string through optString. For example, two entries in "list" produce a
					// two-element list whose beans keep the same order.
					JSONObject obj = (JSONObject) jsonArray.opt(i);
					String pk_exer_addrs = obj.optString("pk_exer_addrs");
					String corp_name = obj.optString("corp_name");
					
					String corp_manager = obj.optString("corp_manager");
					String corp_dept = obj.optString("corp_dept");
					String corp_cont = obj.optString("corp_cont");

					String corp_addr = obj.optString("corp_addr");
					String user_station = obj.optString("user_station");
					String corp_post = obj.optString("corp_post");
					String station_none = obj.optString("station_none");
					String is_default = obj.optString("is_default");
					
					PracAdressBean pb = new PracAdressBean();
					pb.setPk_exer_addrs(pk_exer_addrs);
					pb.setCorp_name(corp_name);
					
					pb.setCorp_manager(corp_manager);
					pb.setCorp_dept(corp_dept);
					pb.setCorp_cont(corp_cont);

					pb.setCorp_addr(corp_addr);
					pb.setUser_station(user_station);
					pb.setCorp_post(corp_post);
					pb.setStation_none(station_none);
					pb.setIs_default(is_default);
					list.add(pb);
				}	
				
				backObj = list;
			}
		}
		return backObj;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object obj) {
		
	}

	@Override
	public boolean handleCode(int code, String info) {
		boolean pass = true;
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
		// When no listener was given, the failure text goes nowhere; the return value is false in
		// every case.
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
			requestObj.put("Comm", "RollCall_Practice_Addrs_List");
			JSONObject param = new JSONObject();
			param.put("Source_PlatForm", 2);
			// ToolsPreferences is queried on every call to getParamStr, with "" as the second
			// argument, so each startRequest reads the stored userKey afresh.
			param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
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
	
}
