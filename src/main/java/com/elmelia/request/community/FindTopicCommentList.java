/*
 * Fetches one page of replies for a topic and turns them into CommentBean objects. The caller sets
 * the topic key and page number, then startRequest posts the Activity_Find_TopicCommList command
 * as the "interface" field; getParamStr builds it and Base64.getDoubleBase64 encodes it.
 * parserData maps each entry of the response's "list" array onto a bean. Other response codes are
 * sent to the listener's failBack by handleCode.
 */
package com.elmelia.request.community;

import android.content.Context;

import com.elmelia.bean.community.CommentBean;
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
 * 主题回复列表
 * 
 */
public class FindTopicCommentList extends RequestBase implements RequestCallback, RequestParam{

	private RequestListener requestListener;
	private Context _context;
	
	private String pk_topic;
	/**
	 * As an int this is 0 until setPage_num is called, and it is sent as a JSON number, not as
	 * text.
	 */
	private int page_num;//	当前页码
	
	public FindTopicCommentList(Context context, RequestListener requestListener) {
		this._context = context;
		this.requestListener = requestListener;
	}

	@Override
	public Object parserData(JSONObject json) throws JSONException {
		Tools.log(getClass().getSimpleName() + "返回参数：" + json.toString());
		
		// The list stays null for any code other than 1, so a failed response (null) differs from
		// a successful one with no replies (an empty list).
		List<CommentBean> list = null;
		CommentBean comm;
		
		if (responseCode == 1) {
			list = new ArrayList<>();
			
			JSONArray array = json.optJSONArray("list");
			
			// A missing or non-array "list" leaves the result as an empty list rather than null.
			if( array != null ){
				for( int index = 0; index < array.length(); index++ ){
					JSONObject object = array.optJSONObject(index);
					
					// optString gives an empty string for any absent field, so a bean is still
					// built, with blanks in those fields.
					String pk_topic_comm = object.optString("pk_topic_comm");
					String user_name = object.optString("user_name");
					String user_pic = object.optString("user_pic");
					String comm_time = object.optString("comm_time");
					String comm_value = object.optString("comm_value");
					String pk_user = object.optString("pk_user");
					
					comm = new CommentBean();
					comm.setPk_topic_comm(pk_topic_comm);
					comm.setUser_name(user_name);
					comm.setUser_pic(user_pic);
					comm.setComm_time(comm_time);
					comm.setComm_value(comm_value);
					comm.setPk_user(pk_user);
					
					// Beans keep the server's order, with one bean added per array element.
					list.add(comm);
					
				}
			}
			
		}
		
		return list;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object data) {
		
	}

	/**
	 * Code 1 returns false; any other code reports msg through requestFailed and returns true.
	 */
	@Override
	public boolean handleCode(int code, String msg) {
		boolean handle = true;
		switch (code) {
			case 1:
				handle = false;
				break;
			default:
				requestFailed(msg);
				break;
		}
		return handle;
	}

	@Override
	public void requestCancel() {
		
	}

	@Override
	public boolean requestFailed(String msg) {
		if( requestListener != null ){
			requestListener.failBack(msg);
		}
		return true;
	}

	@Override
	public void requestSuccess(Object object) {
		if( requestListener != null ){
			requestListener.successBack(object);
		}
	}

	@Override
	public void uploadProgress(long count, long current) {
	}

	@Override
	public String getParamStr() {
		JSONObject object = new JSONObject();
		try {
			object.put("CommType", "function");
			object.put("Comm", "Activity_Find_TopicCommList");
			JSONObject  param = new JSONObject();
			param.put("Source_PlatForm", 2);
			param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			param.put("pk_topic", pk_topic);
			param.put("page_num", page_num);
			object.put("Param", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Tools.log("request:"+object.toString());
		return Base64.getDoubleBase64(object.toString());
	}

	@Override
	public void startRequest() {
		String url = Tools.getApiAddress();
		String reuqestStr = getParamStr();
		Map<String, String> param = new HashMap<String, String>();
		param.put("interface", reuqestStr);
		onStartTaskPost(_context, this, url, param);
	}

	public void setPk_topic(String pk_topic) {
		this.pk_topic = pk_topic;
	}

	public void setPage_num(int page_num) {
		this.page_num = page_num;
	}

}
