/*
 * Fetches the user's report entries for one lesson item with the
 * RollCall_Er_Lesson_User_Report_Item command. setLesson_item_pk must be called before
 * startRequest, which builds, encodes and posts the command. parserData maps the reply's list
 * array into ReportBean objects, each holding a title, a date and a credit value. The listener
 * receives the list or the failure text.
 */
package com.elmelia.request.app.twiceclassroom;

import android.content.Context;

import com.elmelia.bean.app.ReportBean;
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
 * 二次下单我的成绩列表
 *
 */
public class GetErLessonUserReportDetailRequest extends RequestBase implements RequestCallback,RequestParam{
	private  Context _context;
	private RequestListener requestListener;
	/**
	 * Null until set. In that case org.json's put omits the key, so the request is sent without a
	 * lesson item.
	 */
	private String lesson_item_pk;//课程项针键值
	
	public GetErLessonUserReportDetailRequest(Context _context, RequestListener requestListener) {
		super();
		this._context = _context;
		this.requestListener = requestListener;
	}

	@Override
	public Object parserData(JSONObject jsonObject) throws JSONException {

		Tools.log(getClass().getSimpleName()+"返回参数："+jsonObject.toString());
		List<ReportBean> infolist=null;
		// The list is returned only on code 1 with a list array present, and is empty if that
		// array is empty. Every other case returns null.
		if(responseCode==1){
		    String show_title="";
		    String report_date="";
		    double user_credit;
			JSONArray list=jsonObject.optJSONArray("list");
			infolist=new ArrayList<ReportBean>();
			if(list!=null){
				for(int i=0;i<list.length();i=i+1){
					JSONObject info=list.optJSONObject(i);
					show_title=info.optString("show_title");
					report_date=info.optString("report_date");
					// optDouble returns NaN, not 0, when user_credit is missing or not numeric, so
					// code that shows the credit must expect NaN.
					user_credit=info.optDouble("user_credit");
					ReportBean rb=new ReportBean();
					rb.setShow_title(show_title);
					rb.setReport_date(report_date);
					rb.setUser_credit(user_credit);
					infolist.add(rb);
				}
				return infolist;
			}
		}
		return  null;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object obj) {

	}

	@Override
	public boolean handleCode(int code, String des) {
		if(code!=1){
			// Code 1 returns false silently. Any other code shows des through Tools.Toast and
			// returns true.
			Tools.Toast(des, true);
		}else{
			return false;
		}
		return true;
	}

	@Override
	public void requestCancel() {

	}

	@Override
	public boolean requestFailed(String des) {
		if(requestListener!=null){
			requestListener.failBack(des);;
		}
		return false;
	}

	@Override
	public void requestSuccess(Object obj) {
		if(requestListener!=null){
			requestListener.successBack(obj);
		}
	}

	@Override
	public void uploadProgress(long max, long progress) {

	}

	@Override
	public String getParamStr() {
		JSONObject request=new JSONObject();
		try {
			request.put("CommType", "function");
			request.put("Comm", "RollCall_Er_Lesson_User_Report_Item");
			JSONObject Param=new JSONObject();
			Param.put("Source_PlatForm", 2);
			Param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			// Read from the field when getParamStr runs, which happens inside startRequest.
			Param.put("lesson_item_pk", lesson_item_pk);
			request.put("Param", Param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Tools.log("request:"+request.toString());
		return  Base64.getDoubleBase64(request.toString());
	}

	@Override
	public void startRequest() {
		String url= Tools.getRollCallUrl();
		String json=getParamStr();
		Map<String,String> httpmap=new HashMap<String,String>();
		httpmap.put("interface", json);
		onStartTaskPost(_context, this, url, httpmap);
	}

	public void setLesson_item_pk(String lesson_item_pk) {
		this.lesson_item_pk = lesson_item_pk;
	}

}
