/*
 * Requests score totals for one source with RollCall_Er_Lesson_Score_Total. It builds a
 * SourceAllBean holding the average, an overall sort value and a list of ScoreBean entries. A
 * caller sets sourcePk and then calls startRequest, which posts the encoded JSON from getParamStr
 * in the "interface" field with this object as the callback. handleCode flags every code except 1
 * as a failure and shows msg through an Android Toast on _context. Results and failure messages
 * are forwarded to the RequestListener.
 */
package com.elmelia.request.app.twiceclassroom;

import android.content.Context;
import android.widget.Toast;

import com.elmelia.bean.source.ScoreBean;
import com.elmelia.bean.source.SourceAllBean;
import com.solrotec.net.RequestBase;
import com.solrotec.net.RequestCallback;
import com.solrotec.net.RequestListener;
import com.solrotec.net.RequestParam;
import com.solrotec.utils.Base64;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetErSourceScoreRequest extends RequestBase implements RequestCallback,RequestParam {
	private Context _context;
	private RequestListener requestListener;
	/**
	 * Sent under the all-lowercase parameter name "sourcepk", which differs from this field's
	 * name. If it is still null at build time, JSONObject.put omits the key.
	 */
	private String sourcePk;
	public GetErSourceScoreRequest(Context context,RequestListener requestListener) {
		this._context = context;
		this.requestListener=requestListener;
	}

	@Override
	public Object parserData(JSONObject json) throws JSONException {
		Tools.log(this.getClass().getSimpleName() + "返回参数：" + json.toString());
		SourceAllBean sourceAllBean=null;
		// Unlike the list-style requests, a successful reply always yields a SourceAllBean here,
		// even when "sort_list" is absent. Only a responseCode other than 1 gives null.
		if (responseCode==1) {
			sourceAllBean=new SourceAllBean();
			
			// optInt truncates a fractional average, so 85.6 becomes 85, and a missing
			// "lesson_avg" becomes 0.
			int lesson_avg=json.optInt("lesson_avg");
			sourceAllBean.setLesson_avg(lesson_avg);
			String lesson_all_sort=json.optString("lesson_all_sort");
			sourceAllBean.setLesson_all_sort(lesson_all_sort);
			
			JSONArray record_list=json.optJSONArray("sort_list");
			// Created before the null check so that a missing "sort_list" still stores an empty
			// list rather than null.
			ArrayList<ScoreBean> sort_list=new ArrayList<ScoreBean>();
			if (record_list!=null) {
				for (int i = 0; i < record_list.length(); i++) {
					JSONObject object=record_list.optJSONObject(i);
					String sort_name=object.optString("sort_name");
					// sort_ratio is read as an int while sort_num stays a string, so a ratio of
					// 12.5 is stored as 12 and a sort_num of "3" keeps its text form.
					int sort_ratio=object.optInt("sort_ratio");
					String sort_num=object.optString("sort_num");
					
					
					ScoreBean scoreBean=new ScoreBean();
					scoreBean.setSort_name(sort_name);
					scoreBean.setSort_num(sort_num);
					scoreBean.setSort_ratio(sort_ratio);
					
					sort_list.add(scoreBean);
				}
				
			}
			sourceAllBean.setSort_list(sort_list);
		}
		return sourceAllBean;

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
			// Shows msg for Toast.LENGTH_LONG using the context given to the constructor, whereas
			// the other requests here go through Tools.Toast.
			Toast.makeText(_context, msg,Toast.LENGTH_LONG ).show();
			
			break;
		}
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
			jo.put("Comm", "RollCall_Er_Lesson_Score_Total");
			JSONObject param = new JSONObject();
			param.put("Source_PlatForm", 2);
			param.put("userKey",
					ToolsPreferences.getPreferences("userKey",
					""));
			param.put("sourcepk", sourcePk);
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
	
	public void setSourcePk(String sourcePk) {
		this.sourcePk = sourcePk;
	}
	
}
