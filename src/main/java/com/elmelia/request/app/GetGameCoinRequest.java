/*
 * Posts an "Organization_Game_Result" command with a game id and a result to the API address, and
 * returns the response's "coin" field as a string to a RequestListener. Callers set both values
 * with setGameId and setGameResult before startRequest, because getParamStr reads them at that
 * point. handleCode shows a Toast for every code except 1, and the forwarding callbacks skip a
 * null listener.
 */
package com.elmelia.request.app;

import android.content.Context;
import android.widget.Toast;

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

// 从平台获取游戏金币
public class GetGameCoinRequest extends RequestBase implements
		RequestCallback, RequestParam {
	private RequestListener requestListener;
	private Context _context;
	/**
	 * Either field may stay null; org.json then leaves game_id or game_result out of Param
	 * entirely.
	 */
	private String gameResult, gameId;

	public GetGameCoinRequest(Context context, RequestListener listener) {
		_context = context;
		requestListener = listener;
	}

	@Override
	public Object parserData(JSONObject jsonObject) throws JSONException {
		Tools.log(this.getClass().getSimpleName() + "返回参数：" + jsonObject.toString());
		String t = null;
		// Only code 1 yields a value; optString renders a numeric coin such as 50 as "50".
		if (responseCode == 1) {
			t = jsonObject.optString("coin");
		}
		return t;

	}

	@Override
	public void requestParserFinishedOnAysncTask(Object obj) {

	}

	@Override
	public boolean handleCode(int code, String message) {
		boolean isCommonCode = false;
		switch (code) {
		case 1:
			break;
		default:
			Toast.makeText(_context, message, Toast.LENGTH_LONG).show();
			isCommonCode = true;
			break;
		}
		return isCommonCode;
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
	public void requestSuccess(Object object) {
		if (requestListener != null) {
			requestListener.successBack(object);
		}
	}

	@Override
	public void uploadProgress(long totalSize, long currentSize) {

	}

	@Override
	public String getParamStr() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("CommType", "function");
			obj.put("Comm", "Organization_Game_Result");
			JSONObject param = new JSONObject();
			param.put("Source_PlatForm", 2);
			param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			param.put("game_id", gameId);
			param.put("game_result", gameResult);
			obj.put("Param", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Tools.log("request:" + obj.toString());
		return Base64.getDoubleBase64(obj.toString());
	}

	@Override
	public void startRequest() {
		String urlStr = Tools.getApiAddress();
		String paramStr = getParamStr();
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("interface", paramStr);
		onStartTaskPost(_context, this, urlStr, paramMap);

	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setGameResult(String gameResult) {
		this.gameResult = gameResult;
	}

}
