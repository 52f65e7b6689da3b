/*
 * Fetches the class-time schedule for one lesson item with the RollCall_Er_Lesson_Item_Time_List
 * command. After setLesson_item_pk, startRequest builds the JSON command, encodes it and posts it
 * to the roll-call URL. parserData combines the reply's lesson_type with a list of LessonTime
 * entries into one LessonTimeBean. The listener receives that bean on success and the text on
 * failure.
 */
package com.elmelia.request.app.twiceclassroom;

import android.content.Context;

import com.elmelia.bean.app.LessonTime;
import com.elmelia.bean.app.LessonTimeBean;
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
 * 课程上课时间列表
 *
 */
public class GetErLessonTimeRequest extends RequestBase implements RequestCallback,RequestParam{
	private  Context _context;
	private RequestListener requestListener;
	/**
	 * Null until set. When null, org.json's put drops the key, so the request goes out without
	 * lesson_item_pk.
	 */
	private String lesson_item_pk;//课程项针键值
	
	public GetErLessonTimeRequest(Context _context, RequestListener requestListener) {
		super();
		this._context = _context;
		this.requestListener = requestListener;
	}

	@Override
	public Object parserData(JSONObject jsonObject) throws JSONException {

		Tools.log(getClass().getSimpleName()+"返回参数："+jsonObject.toString());
		LessonTimeBean lessonTimeBean=null;
		// A bean is returned only when the code is 1 and the reply contains a list array. A code-1
		// reply without list returns null even though lesson_type was read, which looks the same
		// as a non-1 code.
		if(responseCode==1){
			 lessonTimeBean = new LessonTimeBean();
			String item="";
			String begin_time="";
			String end_time="";
			String classroom_name="";
			int lesson_type=0;
			// optInt gives 0 when lesson_type is absent.
			lesson_type=jsonObject.optInt("lesson_type");
			JSONArray list=jsonObject.optJSONArray("list");
			List<LessonTime> infolist=new ArrayList<LessonTime>();
			if(list!=null){
				for(int i=0;i<list.length();i=i+1){
					JSONObject info=list.optJSONObject(i);
					// Each field comes from optString, so a missing key becomes an empty string.
					// The locals are reused across iterations but are overwritten before each
					// LessonTime is built.
					item=info.optString("item");
					begin_time=info.optString("begin_time");
					end_time=info.optString("end_time");
					classroom_name=info.optString("classroom_name");
					LessonTime lt=new LessonTime();
					lt.setItem(item);
					lt.setBegin_time(begin_time);	
					lt.setEnd_time(end_time);	
					lt.setClassroom_name(classroom_name);
					infolist.add(lt);	
				}
				// An empty list array still yields a bean. For example, list:[] with lesson_type 2
				// gives a bean with type 2 and an empty time list.
				lessonTimeBean.setLesson_type(lesson_type);
				lessonTimeBean.setTimeList(infolist);
				return lessonTimeBean;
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
			request.put("Comm", "RollCall_Er_Lesson_Item_Time_List");
			JSONObject Param=new JSONObject();
			Param.put("Source_PlatForm", 2);
			Param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			// Taken from the field at build time, so setLesson_item_pk must come before
			// startRequest.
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
