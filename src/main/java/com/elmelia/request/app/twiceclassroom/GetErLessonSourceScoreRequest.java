/*
 * Fetches one page of review scores for a lesson item with the RollCall_Er_Lesson_Review_List
 * command. The caller sets lesson_item_pk, page_num and sort_type, then calls startRequest.
 * startRequest reads those fields into the JSON Param object, encodes the command and posts it as
 * the interface form field. parserData turns the reply's score_list array into SourceScore
 * objects, and the listener receives the results or the failure text.
 */
package com.elmelia.request.app.twiceclassroom;

import android.content.Context;
import android.widget.Toast;

import com.elmelia.bean.source.SourceScore;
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
 * 评分列表
 *
 */
public class GetErLessonSourceScoreRequest extends RequestBase implements RequestCallback,RequestParam{
	private  Context _context;
	private RequestListener requestListener;
	/**
	 * Stays null until setLesson_item_pk is called. org.json's put removes a key whose value is
	 * null, so an unset value leaves lesson_item_pk out of the request entirely.
	 */
	private String lesson_item_pk;//课程项针键值
	/**
	 * page_num and sort_type default to 0 when their setters are never called, and 0 is then what
	 * gets sent.
	 */
	private int page_num;//页码
	private int sort_type;//排序方式
	public GetErLessonSourceScoreRequest(Context _context, RequestListener requestListener) {
		super();
		this._context = _context;
		this.requestListener = requestListener;
	}

	@Override
	public Object parserData(JSONObject jsonObject) throws JSONException {

		Tools.log(getClass().getSimpleName()+"返回参数："+jsonObject.toString());
		List<SourceScore> list=null;
		// On code 1 the empty list is created before score_list is checked, so a reply without
		// that array still yields an empty list rather than null. Any other code yields null.
		if(responseCode==1){
			JSONArray scorelist=jsonObject.optJSONArray("score_list");
			list=new ArrayList<SourceScore>();
			
			if(scorelist!=null){
				for(int i=0;i<scorelist.length();i=i+1){
					JSONObject info=scorelist.optJSONObject(i);
					// optString and optInt fall back to an empty string and 0 when reviewcontent
					// or reviewscore is missing, so a sparse entry still produces a SourceScore.
					String score_des=info.optString("reviewcontent");
					int score=info.optInt("reviewscore");
					SourceScore s=new SourceScore();
					s.setScore(score);
					s.setDesc(score_des);
					list.add(s);
				}
			}
		}
		return list;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object obj) {

	}

	@Override
	public boolean handleCode(int code, String des) {
		if(code!=1){
			// Here the error text is shown with Android's Toast on _context for LENGTH_LONG. Code
			// 1 returns false silently.
			Toast.makeText(_context, des, Toast.LENGTH_LONG).show();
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
			request.put("Comm", "RollCall_Er_Lesson_Review_List");
			JSONObject Param=new JSONObject();
			Param.put("Source_PlatForm", 2);
			Param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			Param.put("lesson_item_pk", lesson_item_pk);
			Param.put("page_num", page_num);
			// The fields are read only when getParamStr runs, so every setter must be called
			// before startRequest. Later changes do not affect a request already sent.
			Param.put("sort_type", sort_type);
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

	public void setPage_num(int page_num) {
		this.page_num = page_num;
	}

	public void setSort_type(int sort_type) {
		this.sort_type = sort_type;
	}
}
