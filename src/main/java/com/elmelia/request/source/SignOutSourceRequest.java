/*
 * Sends a sign-out for one lesson record to the roll-call service and turns the reply into a
 * SignResult for the caller's RequestListener. Callers fill the private fields through the setters
 * and then call startRequest, which builds the command with getParamStr and posts it with this
 * object as the callback. On the reply, handleCode passes any code other than 1 to requestFailed.
 * parserData builds a result only when responseCode is 1, and requestSuccess hands whatever it
 * gets to the listener. getParamStr reads the fields only when startRequest runs, so a setter
 * takes effect only if it is called before that.
 */
package com.elmelia.request.source;

import android.content.Context;

import com.elmelia.bean.source.SignResult;
import com.elmelia.util.LogUtils;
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

public class SignOutSourceRequest extends RequestBase implements
        RequestCallback, RequestParam {
    /**
     * Context passed to onStartTaskPost when the request starts.
     */
    private Context _context;
    private RequestListener requestListener;
    private String signPk;
    private int signType;
    /**
     * Sign-out position, sent as out_longitude and out_latitude. The sign-in position travels
     * separately as the in_longitude and in_latitude strings.
     */
    private long longitude;
    private long latitude;
    /**
     * Sent as ask_leave_num: 1 when true, 0 otherwise.
     */
    private boolean isLeave;
    private boolean isLate;
    /**
     * Sent as late_time_length, alongside late_num, which is derived from isLate.
     */
    private int lateLength;
    private String signInTime;
    private String u_end_time;
    private int score;
    private String scoreDesc;
    private String lesson_change_list;
    /**
     * Sent under the key lesson_change_type, not under this field's spelling.
     */
    private String lesson_change_typ;
    private String in_longitude;
    private String in_latitude;
    private String sign_in_type;
   private String before_class_over_time;
    public SignOutSourceRequest(Context _context,
                                RequestListener requestListener) {
        super();
        this._context = _context;
        this.requestListener = requestListener;
        // Clears the inherited isShowProgressdialog flag for every instance of this request.
        this.isShowProgressdialog = false;
    }

    @Override
    public Object parserData(JSONObject jsonObject) throws JSONException {
       Tools.log(this.getClass().getSimpleName() + "返回参数：" + jsonObject.toString());
        SignResult result = null;
        // responseCode is inherited state, and for any value other than 1 the method returns null.
        // optString and optInt return "" or 0 for missing keys, so a code-1 reply without
        // sign_result still yields a SignResult whose result is 0.
        if (responseCode == 1) {
            result = new SignResult();
            String source_code = jsonObject.optString("source_code");
            int signResult = jsonObject.optInt("sign_result");
            int coin = jsonObject.optInt("sign_coin");
            result.setCoin(coin);
            result.setResult(signResult);
            result.setSourceSignPk(source_code);

        }
        return result;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object obj) {

    }


    @Override
    public boolean handleCode(int code, String msg) {
        boolean handled = true;
        // Only code 1 returns false. Every other code goes to requestFailed, so the listener's
        // failBack receives the server message, and true is returned.
        switch (code) {
            case 1:
                handled = false;
                break;
            default:
                requestFailed(msg);
                break;
        }
        return handled;
    }

    @Override
    public void requestCancel() {

    }

    @Override
    public boolean requestFailed(String msg) {
        if (requestListener != null) {
            requestListener.failBack(msg);
        }
        // Returns true after notifying, whether or not a listener is set.
        return true;

    }

    @Override
    public void requestSuccess(Object result) {
        if (requestListener != null) {
            requestListener.successBack(result);
        }

    }

    @Override
    public void uploadProgress(long p1, long p2) {

    }


    @Override
    public String getParamStr() {
        // Envelope: CommType and Comm name the server function, and Param carries its arguments.
        JSONObject obj = new JSONObject();
        try {
            obj.put("CommType", "function");
            obj.put("Comm", "RollCall_SignOutSource");
            JSONObject param = new JSONObject();
            param.put("Source_PlatForm", 2);
            // userKey is read from preferences and is "" when it was never stored.
            param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            param.put("pk_anlaxy_syllabus_user", signPk);
            // Joins the lowercased IMEI and Bluetooth MAC with a comma. If an exception is thrown
            // here, it is caught below and the keys put after this line are left out.
            param.put("phone_code", Tools.getIMEI().toLowerCase() + "," + Tools.getBlueMac().toLowerCase());
            param.put("sign_out_type", signType);
            // org.json drops a key whose value is null, so String fields that were never set are
            // omitted from Param rather than sent as null.
            param.put("u_end_time", u_end_time);
            param.put("lesson_change_list", lesson_change_list);
            param.put("lesson_change_type", lesson_change_typ);
            //仅仅离开后签到
            param.put("ask_leave_num", isLeave ? 1 : 0);
            param.put("out_longitude", longitude);
            param.put("out_latitude", latitude);
            param.put("in_longitude", in_longitude);
            param.put("in_latitude", in_latitude);
            param.put("reviewscore", score);
            param.put("reviewcontent", scoreDesc);
            param.put("sign_in_type", sign_in_type);
            param.put("u_begin_time", signInTime);
            param.put("before_class_over_time", before_class_over_time);
            param.put("late_time_length", lateLength);
            param.put("late_num", isLate ? 1 : 0);
            obj.put("Param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
      LogUtils.net(obj.toString());
        // Returns the JSON text after Base64.getDoubleBase64; startRequest sends exactly this
        // string.
        return Base64.getDoubleBase64(obj.toString());
    }

    @Override
    public void startRequest() {
        String url = Tools.getRollCallUrl();
        String params = getParamStr();
        Map<String, String> param = new HashMap<String, String>();
        // The whole command travels in a single form field named interface.
        param.put("interface", params);
    // The URL with a query string is only logged; the post itself sends the map as its body.
    LogUtils.net(url + "?interface=" + params);
        // Passes this as the callback so that handleCode, parserData and requestSuccess receive
        // the reply.
        onStartTaskPost(_context, this, url, param);
    }


    public RequestListener getRequestListener() {
        return requestListener;
    }

    public void setRequestListener(RequestListener requestListener) {
        this.requestListener = requestListener;
    }

    public void setSignPk(String signPk) {
        this.signPk = signPk;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    public void setLongitude(long longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(long latitude) {
        this.latitude = latitude;
    }

    /**
     * Stored as isLeave and sent as ask_leave_num.
     */
    public void setLeave(boolean isLeave) {
        this.isLeave = isLeave;
    }


    public void setSignInTime(String signInTime) {
        this.signInTime = signInTime;
    }

    public void setLate(boolean isLate) {
        this.isLate = isLate;
    }

    public void setLateLength(int lateLength) {
        this.lateLength = lateLength;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setScoreDesc(String scoreDesc) {
        this.scoreDesc = scoreDesc;
    }

    public void setU_end_time(String u_end_time) {
        this.u_end_time = u_end_time;
    }


    public void setBefore_class_over_time(String before_class_over_time) {
        this.before_class_over_time = before_class_over_time;
    }


    public void setLesson_change_list(String lesson_change_list) {
        this.lesson_change_list = lesson_change_list;
    }

    public void setLesson_change_typ(String lesson_change_typ) {
        this.lesson_change_typ = lesson_change_typ;
    }

    public void setIn_longitude(String in_longitude) {
        this.in_longitude = in_longitude;
    }

    public void setIn_latitude(String in_latitude) {
        this.in_latitude = in_latitude;
    }

    public void setSign_in_type(String sign_in_type) {
        this.sign_in_type = sign_in_type;
    }
}
