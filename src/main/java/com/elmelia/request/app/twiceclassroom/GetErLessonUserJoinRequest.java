/*
 * Fetches a filtered page of lesson items the user has joined, using the
 * RollCall_Er_Lesson_User_Join_List command. The caller sets type_pk, lesson_status, query_name
 * and page_num before calling startRequest. startRequest copies those fields into the JSON Param
 * object, encodes the command and posts it as the interface field. parserData turns the reply's
 * list array into ClassErBean objects, including the audit status. The listener receives the list
 * or the failure text.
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
 * 二次下单用户参与的课程项列表
 *
 */
public class GetErLessonUserJoinRequest extends RequestBase implements RequestCallback,RequestParam{
	private  Context _context;
	private RequestListener requestListener;
	
	/**
	 * The three string filters stay null until set. org.json drops a null-valued key from Param,
	 * so an unset filter is not sent at all rather than sent as an empty string.
	 */
	private String type_pk;//分类键值
	/**
	 * Sent as a string in the request, while each reply entry carries lesson_status as an int.
	 */
	private String lesson_status;//课程状态
	private String query_name;//搜索关键字
	private int page_num;//页码
	public GetErLessonUserJoinRequest(Context _context, RequestListener requestListener) {
		super();
		this._context = _context;
		this.requestListener = requestListener;
	}

	@Override
	public Object parserData(JSONObject jsonObject) throws JSONException {

		Tools.log(getClass().getSimpleName()+"返回参数："+jsonObject.toString());
		List<ClassErBean> infolist=null;
		if(responseCode==1){
		    String lesson_name="";
		    String type_name="";
		    String begin_in_date="";
		    String org_name="";
		    String teacher_name="";
		    String lesson_item_pk="";
		    String lesson_pk="";
		    // audit_status is read as a string and stored through setAudit_info, so the bean's
		    // audit field holds the raw reply text.
		    String audit_status;
		    int lesson_status;
			JSONArray list=jsonObject.optJSONArray("list");
			infolist=new ArrayList<ClassErBean>();
			// On code 1 a missing list array returns null and an empty one returns an empty list.
			// Any other code returns null.
			if(list!=null){
				for(int i=0;i<list.length();i=i+1){
					JSONObject info=list.optJSONObject(i);
					lesson_name=info.optString("lesson_name");
					type_name=info.optString("type_name");
					begin_in_date=info.optString("begin_in_date");
					org_name=info.optString("org_name");
					teacher_name=info.optString("teacher_name");
					lesson_item_pk=info.optString("lesson_item_pk");
					lesson_pk=info.optString("lesson_pk");
					audit_status=info.optString("audit_status");
					// A missing lesson_status becomes 0 through optInt.
					lesson_status=info.optInt("lesson_status");
					ClassErBean cb=new ClassErBean();
					cb.setLesson_name(lesson_name);
					cb.setBegin_in_date(begin_in_date);
					cb.setType_name(type_name);
					cb.setOrg_name(org_name);
					cb.setTeacher_name(teacher_name);
					cb.setLesson_item_pk(lesson_item_pk);
					cb.setLesson_pk(lesson_pk);
					cb.setLesson_status(lesson_status);
					cb.setAudit_info(audit_status);
					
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
			request.put("Comm", "RollCall_Er_Lesson_User_Join_List");
			JSONObject Param=new JSONObject();
			Param.put("Source_PlatForm", 2);
			Param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			Param.put("type_pk", type_pk);
			Param.put("lesson_status", lesson_status);
			Param.put("query_name", query_name);
			// For example, setType_pk("3") and setPage_num(2) with the other setters unused give a
			// Param holding only Source_PlatForm 2, userKey, type_pk "3" and page_num 2.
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

	public void setType_pk(String type_pk) {
		this.type_pk = type_pk;
	}

	public void setLesson_status(String lesson_status) {
		this.lesson_status = lesson_status;
	}

	public void setQuery_name(String query_name) {
		this.query_name = query_name;
	}

	public void setPage_num(int page_num) {
		this.page_num = page_num;
	}

}
