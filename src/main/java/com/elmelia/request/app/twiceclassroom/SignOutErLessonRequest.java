/*
 * Sends a RollCall_Er_Lesson_SignOutSource sign-out for one user item and returns the server's
 * source_code in a SignResult. The request repeats the sign-in details and adds early-leave data
 * and a review score. The caller sets the fields through the setters and then calls startRequest,
 * which posts the encoded getParamStr JSON as the "interface" field to the roll-call URL. For code
 * 1, parserData builds the result. For any other code, handleCode calls requestFailed so the
 * listener's failBack gets the server message. The constructor clears the inherited
 * progress-dialog flag.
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

/**客户端二次课签退
 * RollCall_Er_Lesson_SignOutSource
CommType
function
Comm
RollCall_Er_Lesson_SignOutSource
Param
Source_PlatForm
 userKey
 pk_er_user_item 签到成功的主键
 sign_out_type 签退的类型
 u_end_time 签退的时间
 leave_num 是否早退
 leave_ago_time_length 早退时长
 ask_leave_num 是否请假
 reviewscore 学习评价分值
 reviewcontent 学习评价内容
 out_longitude 签退用经度
 out_latitude 签退用纬度
 u_begin_time 签到的时间
 late_time_length 迟到的长度
 sign_in_type 签到的类型
 late_num 是否迟到
 */
public class SignOutErLessonRequest extends RequestBase implements
		RequestCallback, RequestParam
{

	private Context _context;
	private RequestListener requestListener;
	private String signPk;
	/**
	 * Sent as sign_out_type, while signOutType below is sent as sign_in_type.
	 */
	private int signType;
	private double longitude;
	private double latitude;
	/**
	 * Sent as u_end_time; signInTime is the value that goes out as u_begin_time.
	 */
	private String serverTime;
	private boolean isLeave;
	/**
	 * Sent as leave_num (1 when true), separate from isLeave, which becomes ask_leave_num.
	 */
	private boolean isGoEarly;
	/**
	 * Sent unchanged as leave_ago_time_length.
	 */
	private int earlyLenth;
	private int score;
	private String scoreDesc;
	/**
	 * signInTime, isLate, lateLength and signOutType have setters but no getters, so callers can
	 * only write them.
	 */
	private String signInTime; 
	private boolean isLate;
	private int lateLength;
	/**迟到后签到方式，作为 sign_in_type 发送*/
	private int signOutType;
	
	public SignOutErLessonRequest(Context context, RequestListener requestListener)
	{
		super();
		_context = context;
		this.requestListener = requestListener;
		isShowProgressdialog=false;
	}

	@Override
	public Object parserData(JSONObject jsonObject) throws JSONException
	{
		Tools.log(this.getClass().getSimpleName() + "返回参数："
				+ jsonObject.toString());
		SignResult signResult=null;
		if (responseCode==1)
		{
			signResult=new SignResult();
			String source_code=jsonObject.optString("source_code");
			signResult.setSourceSignPk(source_code);
		}
		// Null for any code other than 1; a missing source_code gives "".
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
			// Reports a non-1 code to the listener straight away with the server's message, then
			// returns true.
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
		// Returns true after notifying the listener, even when no listener is set.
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
			obj.put("Comm", "RollCall_Er_Lesson_SignOutSource");
			JSONObject param = new JSONObject();
			param.put("Source_PlatForm", 2);
			param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			param.put("pk_er_user_item", signPk);
			// The field names cross over here: signType fills sign_out_type and, further down,
			// signOutType fills sign_in_type.
			param.put("sign_out_type", signType);
			param.put("u_end_time", serverTime);
			// Booleans map to 1 or 0, e.g. setGoEarly(true) with setLeave(false) sends leave_num 1
			// and ask_leave_num 0.
			param.put("leave_num", isGoEarly?1:0);
			param.put("leave_ago_time_length", earlyLenth);
			param.put("ask_leave_num", isLeave?1:0);
			param.put("reviewscore", score);
			// A null scoreDesc or signInTime leaves reviewcontent or u_begin_time out, because
			// org.json drops keys put with null.
			param.put("reviewcontent", scoreDesc);
			param.put("out_longitude", longitude);
			param.put("out_latitude", latitude);
			param.put("u_begin_time", signInTime);
			param.put("late_time_length", lateLength);
			param.put("sign_in_type", signOutType);
			param.put("late_num", isLate?1:0);
			obj.put("Param", param);
			// Prints the Param object to standard output as well as logging the full request
			// below.
			System.out.println("dierketagn param=" + param);
		} catch (Exception e)
		{

			e.printStackTrace();
		}
		Tools.log("request:" + obj.toString());
		// The logged JSON text is what gets encoded and returned for startRequest to post.
		return Base64.getDoubleBase64(obj.toString());
	}

	@Override
	public void startRequest()
	{
		String url = Tools.getRollCallUrl();
		String params = getParamStr();
		Map<String, String> param = new HashMap<String, String>();
		param.put("interface", params);
		// This object is passed as its own callback, so the inherited code drives handleCode,
		// parserData and requestSuccess or requestFailed on it.
		onStartTaskPost(_context, this, url, param);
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

	public boolean isGoEarly()
	{
		return isGoEarly;
	}

	public void setGoEarly(boolean isGoEarly)
	{
		this.isGoEarly = isGoEarly;
	}

	public int getEarlyLenth()
	{
		return earlyLenth;
	}

	public void setEarlyLenth(int earlyLenth)
	{
		this.earlyLenth = earlyLenth;
	}

	public int getScore()
	{
		return score;
	}

	public void setScore(int score)
	{
		this.score = score;
	}

	public String getScoreDesc()
	{
		return scoreDesc;
	}

	public void setScoreDesc(String scoreDesc)
	{
		this.scoreDesc = scoreDesc;
	}

	public void setSignInTime(String signInTime)
	{
		this.signInTime = signInTime;
	}

	public void setLate(boolean isLate)
	{
		this.isLate = isLate;
	}

	public void setLateLength(int lateLength)
	{
		this.lateLength = lateLength;
	}

	public void setSignOutType(int signOutType)
	{
		this.signOutType = signOutType;
	}

}
