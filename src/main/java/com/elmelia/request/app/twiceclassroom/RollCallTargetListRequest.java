/*
 * Fetches roll-call targets of one type for the stored semester with RollCall_Target_List. Each
 * target is mapped into a ReportBean inside a ReportList, reusing the lesson fields for target
 * data. The caller sets type_pk before startRequest. getParamStr then reads the semester key from
 * the "seme_name" preferences of _context and adds it as "pk_semes". startRequest posts the
 * encoded JSON in the "interface" field with this object as the callback; handleCode treats every
 * code but 1 as a failure, and results or failure messages go to the RequestListener.
 */
package com.elmelia.request.app.twiceclassroom;

import android.content.Context;
import android.content.SharedPreferences;

import com.elmelia.bean.app.ReportBean;
import com.elmelia.bean.app.ReportList;
import com.solrotec.net.RequestBase;
import com.solrotec.net.RequestCallback;
import com.solrotec.net.RequestListener;
import com.solrotec.net.RequestParam;
import com.solrotec.utils.Base64;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RollCallTargetListRequest extends RequestBase implements RequestCallback,RequestParam {
	private Context _context;
	private RequestListener requestListener;
	/**
	 * type_pk comes from setType_pk, while pk_semes is overwritten from preferences on each
	 * getParamStr call, so an earlier value is not kept.
	 */
	private String type_pk,pk_semes;
	public RollCallTargetListRequest(Context context,RequestListener requestListener) {
		this._context = context;
		this.requestListener=requestListener;
	}
	Context comtext;
	@Override
	public Object parserData(JSONObject json) throws JSONException {
		Tools.log(this.getClass().getSimpleName() + "返回参数：" + json.toString());
		if (responseCode==1) {
			String show_get=json.optString("show_get");
			List<ReportBean> list=new ArrayList<ReportBean>();
			JSONArray array=json.optJSONArray("list");
			if (array!=null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject object=array.optJSONObject(i);
					
					// target_item_pk and target_name go into the lesson_item_pk and lesson_name
					// slots of ReportBean, so the result has the same ReportList shape as
					// GetErLessonUserReportRequest while carrying target data.
					String lesson_item_pk=object.optString("target_item_pk");
					String lesson_name=object.optString("target_name");
					String type_name=object.optString("type_name");
					//目标编码
					String target_code=object.optString("target_code");
					// user_credit becomes NaN through optDouble when absent, while target_code,
					// begin_date and end_date become empty strings.
					double user_credit=object.optDouble("user_credit");
					String begin_date=object.optString("begin_date");
					String end_date=object.optString("end_date");
					
					ReportBean pb=new ReportBean();
					pb.setTarget_code(target_code);
					pb.setLesson_item_pk(lesson_item_pk);
					pb.setType_name(type_name);
					pb.setLesson_name(lesson_name);
					pb.setBegin_date(begin_date);
					pb.setEnd_date(end_date);
					pb.setUser_credit(user_credit);
					list.add(pb);
				}
				
				
				// Reached only when "list" is an array, even an empty one; with a responseCode
				// other than 1 or no array, the method returns null.
				ReportList list1=new ReportList();
				
				list1.setList(list);
				list1.setShow_get(show_get);
				
				return list1;
			}
		}
		return null;

	}

	@Override
	public void requestParserFinishedOnAysncTask(Object obj) {
	}

	@Override
	public boolean handleCode(int code, String msg) {
		// 1 表示成功，其余提示错误信息
		boolean fail = true;
		switch (code) {
		case 1:
			fail = false;
			break;
		default:
			Tools.Toast(msg,true);
			break;
		}
		// Returns true for failure: code 1 alone gives false with no toast.
		return fail;
	}

	@Override
	public void requestCancel() {

	}

	@Override
	public boolean requestFailed(String msg) {
		 if (requestListener!=null) {
			 requestListener.failBack(msg);
		}
		// Forwards msg only when a listener exists and returns false in every case.
		return false;
	}

	@Override
	public void requestSuccess(Object responseData) {
		 if (requestListener!=null) {
			requestListener.successBack(responseData);
		}
	}

	@Override
	public void uploadProgress(long uploadLength, long contentLength) {

	}

	@Override
	public String getParamStr() {
		// 创建请求参数JSON
		JSONObject jo = new JSONObject();
		try {
			jo.put("CommType", "function");
			jo.put("Comm", "RollCall_Target_List");
			JSONObject param = new JSONObject();
			param.put("Source_PlatForm", 2);
			param.put("userKey",
					ToolsPreferences.getPreferences("userKey",
					""));
			// If setType_pk was never called, put with null leaves "type_pk" out of the
			// parameters.
			param.put("type_pk", type_pk);
			SharedPreferences sn_Sp = _context.getSharedPreferences(
					"seme_name", Context.MODE_PRIVATE);
			SharedPreferences.Editor sn_editor = sn_Sp.edit();
			// Uses _context here, so the request must be built with a non-null context. When no
			// "seme_pk" is stored, the parameter is sent as an empty string.
			pk_semes = sn_Sp.getString("seme_pk", "");
			sn_editor.clear();
			param.put("pk_semes", pk_semes);
			
			jo.put("Param", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Tools.log("request:" + jo.toString());
		// The logged JSON is encoded with Base64.getDoubleBase64, and startRequest sends that
		// string as the single "interface" field.
		return Base64.getDoubleBase64(jo.toString());
	}

	@Override
	public void startRequest() {
		String url = Tools.getRollCallUrl();
		String params =getParamStr();
		java.util.Map<String, String> entity = new java.util.HashMap<String, String>();
		entity.put("interface", params);
		onStartTaskPost(_context, this, url, entity);
	}
	public void setType_pk(String type_pk) {
		this.type_pk = type_pk;
	}
}
