/*
 * Loads the per-date roll-call totals of a practice for the student side and delivers them as a
 * List of PraCountBean. startRequest posts the command built by getParamStr, which carries
 * practicepk, so setPracticepk has to be called first. On a code-1 reply, parserData walks the
 * "datalist" array in order and makes one bean per entry, and requestSuccess forwards the list to
 * the listener. For other codes, handleCode shows the server's info as a toast.
 */
package com.elmelia.request.app.practice;

import android.content.Context;
import android.widget.Toast;

import com.elmelia.bean.app.PraCountBean;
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
 * 学生端，历次实习点名的统计
 */
public class GetParcticeDetailDataRequestForStu extends RequestBase implements RequestCallback, RequestParam{
	private Context _context;
	private RequestListener requestListener;
	
	public GetParcticeDetailDataRequestForStu(Context context, RequestListener listener) {
		this._context = context;
		this.requestListener = listener;
	}

	@Override
	public Object parserData(JSONObject jsonObject) throws JSONException {
		
		Tools.log(getClass().getSimpleName() + "返回参数：" + jsonObject.toString());
		Object backObj = null;
		
		// The result is null unless responseCode is 1 and "datalist" is present as an array. An
		// empty array yields an empty list rather than null, so a listener can tell no dates apart
		// from a missing array.
		if (responseCode == 1) {
			JSONArray array = jsonObject.optJSONArray("datalist");
			
			List<PraCountBean> list = new ArrayList<PraCountBean>();
			
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.optJSONObject(i);
					
					// Unlike the single-practice count request, missing keys here become empty
					// strings from optString, not "0". For example, an entry
					// {"date":"d","late":"1"} gives late "1", and leave, leave_before, common and
					// absent all "".
					String date = obj.optString("date");//日期
					String leave = obj.optString("leave");
					String leave_before = obj.optString("leave_before");
					String common = obj.optString("common");
					String late = obj.optString("late");
					String absent = obj.optString("absent");
					
					PraCountBean pb = new PraCountBean();
					pb.setDate(date);
					pb.setLeave(leave);
					pb.setLeave_before(leave_before);
					pb.setCommon(common);
					pb.setLate(late);
					pb.setAbsent(absent);
					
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
		// Failure text reaches failBack only when a listener was supplied; false is returned
		// either way.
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
	
	private String practicepk;
	public void setPracticepk(String practicepk) {
		this.practicepk = practicepk;
	}
	
	@Override
	public String getParamStr() {
		JSONObject requestObj = new JSONObject();
		try {
			requestObj.put("CommType", "function");
			requestObj.put("Comm", "RollCall_Practice_DetailData_For_Stu");
			JSONObject param = new JSONObject();
			param.put("Source_PlatForm", 2);
			param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			param.put("practicepk", practicepk);
			requestObj.put("Param", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Tools.log("request:" + requestObj.toString());
		// The whole command JSON, including userKey, is logged through Tools.log before encoding.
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
