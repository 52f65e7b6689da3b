/*
 * Sends a RollCall_Er_Lesson_SignInSource sign-in for one user item and wraps the server's
 * source_code in a SignResult. The caller fills the fields through the setters and then calls
 * startRequest. startRequest encodes the getParamStr JSON and posts it as the "interface" field to
 * the roll-call URL. For response code 1, parserData builds the result and requestSuccess passes
 * it to the listener. For any other code, handleCode calls requestFailed itself so the listener's
 * failBack receives the server message.
 */
package com.elmelia.request.app.twiceclassroom;

import android.content.Context;

import com.elmelia.bean.source.SignResult;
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

/**客户端加入签到
 RollCall_Er_Lesson_SignInSource
CommType
function
Comm
RollCall_Er_Lesson_SignInSource
Param
Source_PlatForm
 userKey
 pk_er_user_item 签到成功的主键
 sign_in_type 签到类型
 u_begin_time 签到时间
 late_time_length 迟到时间
 late_num 是否迟到 是迟到：1 否：0
 ask_leave_num 是否请假 是：1 否：0
 in_longitude	 签到用经度
 in_latitude 	 签到用纬度
 */
public class SignInErLessonRequest extends RequestBase implements
		RequestCallback, RequestParam
{

	private Context _context;
	private RequestListener requestListener;
	/**
	 * Sent as pk_er_user_item; like the other fields it keeps its Java default (null, 0, false or
	 * 0.0) when its setter is never called.
	 */
	private String signPk;
	private String serverTime;
	private boolean isLeave;
	private boolean isLate;
	private int lateLength;
	private int signType;
	private double longitude;
	private double latitude;

	public SignInErLessonRequest(Context context, RequestListener requestListener)
	{
		super();
		_context = context;
		this.requestListener = requestListener;
		// Clears the inherited isShowProgressdialog flag for this request.
		isShowProgressdialog=false;
	}

	@Override
	public Object parserData(JSONObject jsonObject) throws JSONException
	{
		Tools.log(this.getClass().getSimpleName() + "返回参数："
				+ jsonObject.toString());
		// Stays null unless the code is 1; a missing source_code becomes "" through optString.
		SignResult signResult=null;
		if (responseCode==1)
		{
			signResult=new SignResult();
			String source_code=jsonObject.optString("source_code");
			signResult.setSourceSignPk(source_code);
		}
		return signResult;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object obj)
	{
		
	}

	@Override
	public boolean handleCode(int responseCode, String responseMessage)
	{
		boolean overFlag = false;
		if (responseCode != 1)
		{
			// Non-1 codes are reported to the listener from here, so failBack receives the
			// server's responseMessage rather than a transport error.
			requestFailed(responseMessage);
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
		// Returns true after notifying the listener, whether or not one is set.
		return true;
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
		JSONObject obj = new JSONObject();
		try
		{
			obj.put("CommType", "function");
			obj.put("Comm", "RollCall_Er_Lesson_SignInSource");
			JSONObject param = new JSONObject();
			param.put("Source_PlatForm", 2);
			param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			param.put("pk_er_user_item", signPk);
			param.put("sign_in_type", signType);
			// The stored string goes out unchanged; a null serverTime makes org.json omit
			// u_begin_time.
			param.put("u_begin_time", serverTime);
			param.put("late_time_length", lateLength);
			// The booleans become 1 or 0, e.g. setLate(true) sends late_num 1 and setLeave(false)
			// sends ask_leave_num 0.
			param.put("late_num", isLate?1:0);
			param.put("ask_leave_num", isLeave?1:0);
			// Coordinates are sent as the values given to setLongitude and setLatitude, with
			// no conversion here.
			param.put("in_longitude", longitude);
			param.put("in_latitude", latitude);
			obj.put("Param", param);
		} catch (Exception e)
		{

			e.printStackTrace();
		}
		Tools.log("request:" + obj.toString());
		// The JSON text is logged before encoding, and the encoded string is what startRequest
		// places under the "interface" key.
		return Base64.getDoubleBase64(obj.toString());
	}

	@Override
	public void startRequest()
	{
		String url = Tools.getRollCallUrl();
		String params = getParamStr();
		Map<String, String> param = new HashMap<String, String>();
		param.put("interface", params);
		onStartTaskPost(_context, this, url,  param);
	}

	public RequestListener getRequestListener()
	{
		return requestListener;
	}

	public void setRequestListener(RequestListener requestListener)
	{
		this.requestListener = requestListener;
	}

	public String getSignPk()
	{
		return signPk;
	}

	public void setSignPk(String signPk)
	{
		this.signPk = signPk;
	}

	

	public String getServerTime()
	{
		return serverTime;
	}

	public void setServerTime(String serverTime)
	{
		this.serverTime = serverTime;
	}

	public boolean isLeave()
	{
		return isLeave;
	}

	public void setLeave(boolean isLeave)
	{
		this.isLeave = isLeave;
	}

	public boolean isLate()
	{
		return isLate;
	}

	public void setLate(boolean isLate)
	{
		this.isLate = isLate;
	}

	public int getLateLength()
	{
		return lateLength;
	}

	public void setLateLength(int lateLength)
	{
		this.lateLength = lateLength;
	}

	public int getSignType()
	{
		return signType;
	}

	public void setSignType(int signType)
	{
		this.signType = signType;
	}

	public double getLongitude()
	{
		return longitude;
	}

	public void setLongitude(double longitude)
	{
		this.longitude = longitude;
	}

	public double getLatitude()
	{
		return latitude;
	}

	public void setLatitude(double latitude)
	{
		this.latitude = latitude;
	}

}
