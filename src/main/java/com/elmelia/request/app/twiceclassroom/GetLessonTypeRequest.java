/*
 * Loads the list of lesson types with the command RollCall_Er_Lesson_Type and returns them as
 * ClassTypeBean objects holding type_pk and type_name. No setter is needed: getParamStr carries
 * only the platform value and the stored userKey. startRequest posts that encoded JSON in the
 * "interface" field with this object as the callback. handleCode marks any code other than 1 as a
 * failure and toasts msg. requestSuccess and requestFailed forward to the RequestListener when one
 * is present.
 */
package com.elmelia.request.app.twiceclassroom;

import android.content.Context;

import com.elmelia.bean.app.ClassTypeBean;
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

public class GetLessonTypeRequest extends RequestBase implements RequestCallback,RequestParam {
	private Context _context;
	private RequestListener requestListener;
	public GetLessonTypeRequest(Context context,RequestListener requestListener) {
		this._context = context;
		this.requestListener=requestListener;
	}

	@Override
	public Object parserData(JSONObject json) throws JSONException {
		Tools.log(this.getClass().getSimpleName() + "返回参数：" + json.toString());
		// Returns null unless responseCode is 1 and the reply has a "list" array; an empty array
		// gives an empty list.
		if (responseCode==1) {
			List<ClassTypeBean> list=new ArrayList<ClassTypeBean>();
			JSONArray array=json.optJSONArray("list");
			if (array!=null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject object=array.optJSONObject(i);
					// Missing keys become empty strings through optString, so a bean may carry ""
					// for its pk or name.
					String type_pk=object.optString("type_pk");
					String type_name=object.optString("type_name");
					
					ClassTypeBean cb=new ClassTypeBean();
					cb.setType_pk(type_pk);
					cb.setType_name(type_name);
					
					list.add(cb);
				}
				return list;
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
		// true signals failure; only code 1 returns false and skips the toast.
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
			jo.put("Comm", "RollCall_Er_Lesson_Type");
			JSONObject param = new JSONObject();
			param.put("Source_PlatForm", 2);
			// userKey is read from stored preferences with "" passed as the default, so the key is
			// always put, even when nothing was saved.
			param.put("userKey",
					ToolsPreferences.getPreferences("userKey",
					""));
			jo.put("Param", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Tools.log("request:" + jo.toString());
		return Base64.getDoubleBase64(jo.toString());
	}

	@Override
	public void startRequest() {
		String url = Tools.getRollCallUrl();
		String params =getParamStr();
		java.util.Map<String, String> entity = new java.util.HashMap<String, String>();
		entity.put("interface", params);
		// Passes this object, which implements RequestCallback, together with the context, the
		// roll-call URL and the one-entry form map.
		onStartTaskPost(_context, this, url, entity);
	}
}
