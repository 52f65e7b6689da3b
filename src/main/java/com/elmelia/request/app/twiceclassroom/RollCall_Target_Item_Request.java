/*
 * Queries the RollCall_Target_Item function for one target item and turns the reply into a list of
 * ReportBean entries. The caller sets the item key with setLesson_item_pk and then calls
 * startRequest. startRequest builds the JSON body in getParamStr, encodes it and posts it as the
 * "interface" form field to the roll-call URL through onStartTaskPost. Replies pass through
 * handleCode and parserData, and reach the RequestListener through requestSuccess or
 * requestFailed.
 */
package com.elmelia.request.app.twiceclassroom;

import android.content.Context;
import android.content.SharedPreferences;

import com.elmelia.bean.app.ReportBean;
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

public class RollCall_Target_Item_Request extends RequestBase implements RequestCallback, RequestParam
{


	private Context _context;
	private RequestListener requestListener;
	/**
	 * Sent as target_item_pk and null until setLesson_item_pk runs; org.json drops a key put with
	 * a null value, so the field is then left out of the request.
	 */
	private String lesson_item_pk;

	public RollCall_Target_Item_Request(Context context,
			RequestListener requestListener) {
		super();

		_context = context;
		this.requestListener = requestListener;
	}

	@Override
	public Object parserData(JSONObject jsonObject) throws JSONException
	{
		Tools.log(this.getClass().getSimpleName() + "返回参数：" + jsonObject.toString());
		// Only the inherited responseCode 1 is parsed; any other code makes this return null.
		if (responseCode == 1)
		{
			JSONArray array = jsonObject.optJSONArray("list");
			List<ReportBean> list = new ArrayList<>();
			// A missing or non-array "list" falls through to null, while an empty array returns an
			// empty list.
			if (array != null)
			{
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject obj = array.optJSONObject(i);
					String show_title = obj.optString("show_title");
					String report_date = obj.optString("report_date");
					// optDouble yields NaN when user_credit is absent or not numeric, whereas the
					// two optString fields default to "".
					double user_credit = obj.optDouble("user_credit");
					ReportBean rb = new ReportBean();
					rb.setShow_title(show_title);
					rb.setReport_date(report_date);
					rb.setUser_credit(user_credit);
					list.add(rb);
				}return list;
			}

		}

		return null;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object obj)
	{

	}

	@Override
	public boolean handleCode(int responseCode, String responseMessage)
	{
		// Returns true for every code other than 1, after showing the server message as a toast,
		// and false for code 1.
		boolean overFlag = false;
		if (responseCode != 1)
		{
			Tools.Toast(responseMessage, true);
			overFlag = false;
		} else
		{
			overFlag = true;
		}
		return !overFlag;
	}

	@Override
	public void requestCancel()
	{

	}

	@Override
	public boolean requestFailed(String errorMsg)
	{
		if (requestListener != null)
		{
			requestListener.failBack(errorMsg);
		}
		return false;

	}

	@Override
	public void requestSuccess(Object object)
	{
		if (requestListener != null)
		{
			requestListener.successBack(object);
		}

	}

	@Override
	public void uploadProgress(long totalSize, long currentSize)
	{

	}

	@Override
	public String getParamStr()
	{
//		android	查询我的报告接口
//		CommType
//		function
//		Comm
//		RollCall_Target_Item
//		Param
//		目标课PK，学期PK，用户userKey
//		target_item_pk
//		pk_semes

		JSONObject obj = new JSONObject();
		try
		{
			obj.put("CommType", "function");
			obj.put("Comm", "RollCall_Target_Item");
			JSONObject param = new JSONObject();
			param.put("Source_PlatForm", 2);
			param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			param.put("target_item_pk", lesson_item_pk);
			// The semester key is read on each call from the "seme_name" preferences under
			// "seme_pk", with "" when nothing is stored.
			SharedPreferences sn_Sp = _context.getSharedPreferences("seme_name", 0);
			SharedPreferences.Editor sn_editor = sn_Sp.edit();
			pk_semes = sn_Sp.getString("seme_pk", "");
			sn_editor.clear();
			param.put("pk_semes", pk_semes);
			obj.put("Param", param);
			System.out.println("b param=" + param);
		} catch (Exception e)
		{

			e.printStackTrace();
		}
		Tools.log("request:" + obj.toString());
		return Base64.getDoubleBase64(obj.toString());
	}

	/**
	 * Refreshed from preferences by every getParamStr call, so its value is only meaningful after
	 * a request has been built.
	 */
	String pk_semes;

	@Override
	public void startRequest()
	{
		String url = Tools.getRollCallUrl();
		String params = getParamStr();
		Map<String, String> param = new HashMap<String, String>();
		param.put("interface", params);
		onStartTaskPost(_context, this, url, param);

	}
	public void setLesson_item_pk(String lesson_item_pk) {
		this.lesson_item_pk = lesson_item_pk;
	}
}
