/*
 * Fetches one page of the lessons the user has collected, using the
 * RollCall_Er_Lesson_User_Collect_List command. The caller sets page_num and then calls
 * startRequest. startRequest builds the parameters, encodes them with Base64.getDoubleBase64 and
 * posts them as the interface form field to the roll-call URL. parserData maps each entry of the
 * reply's list array into a ClassErBean carrying names, the begin date, both keys and a status.
 * The listener callbacks pass the list or the failure text on.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二次下单用户收藏的课程列表
 *
 */
public class GetErLessonUserCollectRequest extends RequestBase implements RequestCallback,RequestParam{
	private  Context _context;
	private RequestListener requestListener;
	
	/**
	 * Defaults to 0 if setPage_num is never called, and 0 is then sent as is.
	 */
	private int page_num;//页码
	
	public GetErLessonUserCollectRequest(Context _context, RequestListener requestListener) {
		super();
		this._context = _context;
		this.requestListener = requestListener;
	}

	@Override
	public Object parserData(JSONObject jsonObject) throws JSONException {

		Tools.log(getClass().getSimpleName()+"返回参数："+jsonObject.toString());
		List<ClassErBean> infolist=null;
		// The list is created on code 1 but is returned only when the reply's list array exists. A
		// missing array, or any code other than 1, gives null, while an empty array gives an empty
		// list.
		if(responseCode==1){
		    String lesson_name="";
		    String type_name="";
		    String org_name="";
		    String begin_in_date="";
		    String teacher_name="";
		    String lesson_item_pk="";
		    String lesson_pk="";
		    // Has no initial value, but the loop assigns it from optInt before each use; optInt
		    // gives 0 when lesson_status is absent.
		    int lesson_status;//状态
			JSONArray list=jsonObject.optJSONArray("list");
			infolist=new ArrayList<ClassErBean>();
			if(list!=null){
				for(int i=0;i<list.length();i=i+1){
					JSONObject info=list.optJSONObject(i);
					lesson_name=info.optString("lesson_name");
					type_name=info.optString("type_name");
					org_name=info.optString("org_name");
					begin_in_date=info.optString("begin_in_date");
					teacher_name=info.optString("teacher_name");
					// Both keys are read with optString, so numeric keys in the reply arrive as
					// their text form and a missing key becomes an empty string.
					lesson_item_pk=info.optString("lesson_item_pk");
					lesson_pk=info.optString("lesson_pk");
					lesson_status=info.optInt("lesson_status");
					ClassErBean cb=new ClassErBean();
					cb.setBegin_in_date(begin_in_date);
					cb.setLesson_name(lesson_name);
					cb.setType_name(type_name);
					cb.setOrg_name(org_name);
					cb.setTeacher_name(teacher_name);
					cb.setLesson_item_pk(lesson_item_pk);
					cb.setLesson_pk(lesson_pk);
					cb.setLesson_status(lesson_status);
					
					infolist.add(cb);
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
			// Code 1 returns false without a message. Other codes show des through Tools.Toast and
			// return true.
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
			request.put("Comm", "RollCall_Er_Lesson_User_Collect_List");
			JSONObject Param=new JSONObject();
			Param.put("Source_PlatForm", 2);
			Param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			// page_num is the only caller-supplied parameter here. userKey comes from preferences
			// at the moment the request is built.
			Param.put("page_num", page_num);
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

	public void setPage_num(int page_num) {
		this.page_num = page_num;
	}
}
