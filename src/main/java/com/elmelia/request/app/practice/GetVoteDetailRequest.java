/*
 * Loads one vote entry by its pk_exer_work key and gives a VoteBean to the caller's
 * RequestListener. setPk_exer_work must be called before startRequest, because getParamStr reads
 * the field when it builds the encoded "RollCall_Practice_Vote_Item" command. parserData reads the
 * fields from the top level of the reply, not from a nested object, and also maps the review
 * fields. handleCode toasts any message whose code is not 1.
 */
package com.elmelia.request.app.practice;

import android.content.Context;
import android.widget.Toast;

import com.elmelia.bean.app.VoteBean;
import com.solrotec.net.RequestBase;
import com.solrotec.net.RequestCallback;
import com.solrotec.net.RequestListener;
import com.solrotec.net.RequestParam;
import com.solrotec.utils.Base64;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetVoteDetailRequest extends RequestBase implements RequestCallback, RequestParam {

	private Context _context;
	private RequestListener requestListener;
	/**
	 * Key of the entry to fetch. While it is null, JSONObject.put leaves "pk_exer_work" out of
	 * Param.
	 */
	private String pk_exer_work;

	public GetVoteDetailRequest(Context context, RequestListener listener) {
		this._context = context;
		this.requestListener = listener;
	}

	/**
	 * Returns null when responseCode is not 1. Otherwise it always returns a VoteBean, with "" for
	 * any missing string field.
	 */
	@Override
	public Object parserData(JSONObject data) throws JSONException {
		Tools.log(getClass().getSimpleName() + "返回参数：" + data.toString());
		VoteBean b = null;
		if (responseCode == 1) {
			String user_name = data.optString("user_name");
			String user_code = data.optString("user_code");
			String user_pic = data.optString("user_pic");
			String work_date = data.optString("work_date");
			String user_vote = data.optString("user_vote");
			String work_pic = data.optString("work_pic");
			String corp_name = data.optString("corp_name");
			String corp_addr = data.optString("corp_addr");
			String user_addr = data.optString("user_addr");
			// This local holds the key echoed in the reply, and it is what goes into the bean. The
			// field set by setPk_exer_work is not read here.
			String pk_exer_work = data.optString("pk_exer_work");
			String pk_work_corp = data.optString("pk_work_corp");
			String pk_teacher = data.optString("pk_teacher");
			// optInt gives 0 when is_review is missing, so the bean is marked not reviewed. Any
			// value other than 1, such as 2, also becomes false at setIs_review.
			int is_review = data.optInt("is_review");//是否点评 1是 0否
			// The three review fields start as "" and keep that value when their key is absent.
			String review_time = "";
			if(data.has("review_time")) review_time = data.optString("review_time");//点评时间
			String review_vote = "";
			if(data.has("review_vote")) review_vote = data.optString("review_vote");//点评内容 
			String pk_review = "";
			if(data.has("pk_review")) pk_review = data.optString("pk_review");//主键
			
			b = new VoteBean();
			b.setUser_name(user_name);
			b.setUser_code(user_code);
			b.setUser_pic(user_pic);
			b.setWork_date(work_date);
			b.setUser_vote(user_vote);
			b.setWork_pic(work_pic);
			b.setCorp_name(corp_name);
			b.setCorp_addr(corp_addr);
			b.setUser_addr(user_addr);
			b.setPk_exer_work(pk_exer_work);
			b.setPk_teacher(pk_teacher);
			b.setIs_review(is_review == 1);
			b.setReview_time(review_time);
			b.setReview_vote(review_vote);
			b.setPk_review(pk_review);
            b.setPk_work_corp(pk_work_corp);
		}
		return b;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object object) {
	}

	/**
	 * Returns false only for code 1. Other codes show msg in a long Toast and return true.
	 */
	@Override
	public boolean handleCode(int code, String msg) {
		// 其他错误处理
		boolean error;
		switch (code) {
		case 1:
			error = false;
			break;
		default:
			Toast.makeText(_context, msg, Toast.LENGTH_LONG).show();
			error = true;
			break;
		}

		return error;
	}

	@Override
	public void requestCancel() {
	}

	@Override
	public boolean requestFailed(String errorMsg) {
		if (requestListener != null) {
			requestListener.failBack(errorMsg);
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
	public void uploadProgress(long totalSize, long currentSize) {
	}

	/**
	 * Sends Source_PlatForm 2, the saved userKey ("" if none) and pk_exer_work, encoded with
	 * Base64.getDoubleBase64. A JSONException is only printed.
	 */
	@Override
	public String getParamStr() {
		JSONObject json = new JSONObject();
		try {
			json.put("CommType", "function");
			json.put("Comm", "RollCall_Practice_Vote_Item");
			JSONObject jb = new JSONObject();
			jb.put("Source_PlatForm", 2);
			jb.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			jb.put("pk_exer_work", pk_exer_work);
			json.put("Param", jb);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Tools.log("request:" + json.toString());
		String param = Base64.getDoubleBase64(json.toString());
		return param;
	}

	@Override
	public void startRequest() {
		String url = Tools.getRollCallUrl();
		String param = getParamStr();

		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("interface", param);
		onStartTaskPost(_context, this, url, parameters);
	}

    public void setPk_exer_work(String pk_exer_work) {
        this.pk_exer_work = pk_exer_work;
    }
}
