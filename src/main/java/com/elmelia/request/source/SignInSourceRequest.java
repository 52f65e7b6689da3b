/*
 * Submits one sign-in to the roll-call service (RollCall_SignInSource) and turns the reply into a
 * SignResult holding the result code, coin count and returned source code. The caller fills the
 * sign record key, sign type, server time, late and leave flags, late length and coordinates
 * through the setters, then calls startRequest. getParamStr reads those fields at that moment and
 * adds values from Tools.getIMEI and Tools.getBlueMac. startRequest then encodes the payload and
 * posts it. A code other than 1 is not toasted; handleCode routes it through requestFailed to the
 * listener's failBack.
 */
package com.elmelia.request.source;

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

/**
 * Desc:签到请求
 */

public class SignInSourceRequest extends RequestBase implements RequestCallback, RequestParam {
    private RequestListener requestListener;
    private String signPk;
    private String serverTime;
    private boolean isLeave;
    private boolean isLate;
    /**
     * Sent as late_time_length whether or not isLate is set; the two values are set independently.
     */
    private int lateLength;
    private int signType;
    /**
     * Coordinates are stored and sent as long, so a caller holding degrees as a double must
     * convert before setLongitude or setLatitude, and no fractional part is sent.
     */
    private long longitude;//经度
    private long latitude;//纬度
    private Context _context;

    public SignInSourceRequest(Context _context, RequestListener requestListener) {
        this._context = _context;
        this.requestListener = requestListener;
        // Clears the inherited isShowProgressdialog flag; no other request here sets it.
        this.isShowProgressdialog = false;
    }

    @Override
    public Object parserData(JSONObject obj) throws JSONException {
        Tools.log(getClass().getSimpleName() + "返回参数：" + obj.toString());
        SignResult result = null;
        // Stays null unless responseCode is 1; optInt gives 0 for a missing sign_result or
        // sign_coin.
        if (responseCode == 1) {
            result = new SignResult();
            String source_code = obj.optString("source_code");
            int sign_result = obj.optInt("sign_result");
            int sign_coin = obj.optInt("sign_coin");
            result.setCoin(sign_coin);
            result.setResult(sign_result);
            // The reply's source_code is stored through setSourceSignPk.
            result.setSourceSignPk(source_code);
        }
        return result;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object t) {

    }

    @Override
    public boolean handleCode(int code, String msg) {
        boolean flag;
        if (code != 1) {
            flag = true;
            // A code other than 1 goes to requestFailed, so the listener's failBack receives msg
            // instead of a toast appearing; true is still returned for that case.
            requestFailed(msg);
        } else {
            flag = false;
        }
        return flag;
    }

    @Override
    public void requestCancel() {

    }

    @Override
    public boolean requestFailed(String msg) {
        if (requestListener != null) {
            requestListener.failBack(msg);
        }
        // Returns true, whereas requestFailed in the other requests here returns false.
        return true;
    }

    @Override
    public void requestSuccess(Object obj) {
        if (requestListener != null) {
            requestListener.successBack(obj);
        }
    }

    @Override
    public void uploadProgress(long count, long progress) {

    }

    @Override
    public String getParamStr() {
        JSONObject object = new JSONObject();
        try {
            object.put("CommType", "function");
            object.put("Comm", "RollCall_SignInSource");
            JSONObject obj = new JSONObject();
            obj.put("Source_PlatForm", 2);
            obj.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            obj.put("pk_anlaxy_syllabus_user", signPk);
            obj.put("sign_in_type", signType);
            obj.put("u_begin_time", serverTime);
            obj.put("late_time_length", lateLength);
            // The flags are sent as counts: isLate true with isLeave false gives late_num 1 and
            // ask_leave_num 0.
            obj.put("late_num", isLate ? 1 : 0);
            obj.put("ask_leave_num", isLeave ? 1 : 0);
            obj.put("in_longitude", longitude);//经度
            obj.put("in_latitude", latitude);//纬度
            // Both device values are lowercased and joined by one comma, giving "<imei>,<mac>".
            obj.put("phone_code", Tools.getIMEI().toLowerCase() + "," + Tools.getBlueMac().toLowerCase());
            object.put("Param", obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tools.log("request:" + object.toString());
        // The encoded payload is printed to standard output, then encoded again from the same JSON
        // text for the return value.
        System.out.println("qiandao interface=" + Base64.getDoubleBase64(object.toString()));
        return Base64.getDoubleBase64(object.toString());
    }

    @Override
    public void startRequest() {
        String url = Tools.getRollCallUrl();
        String param = getParamStr();
        Map<String, String> map = new HashMap<>();
        map.put("interface", param);
        onStartTaskPost(_context, this, url, map);
    }


    public RequestListener getRequestListener() {
        return requestListener;
    }

    public void setRequestListener(RequestListener requestListener) {
        this.requestListener = requestListener;
    }

    public String getSignPk() {
        return signPk;
    }

    public void setSignPk(String signPk) {
        this.signPk = signPk;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public boolean isLeave() {
        return isLeave;
    }

    public void setLeave(boolean leave) {
        this.isLeave = leave;
    }

    public boolean isLate() {
        return isLate;
    }

    public void setLate(boolean late) {
        this.isLate = late;
    }

    public int getLateLength() {
        return lateLength;
    }

    public void setLateLength(int lateLength) {
        this.lateLength = lateLength;
    }

    public int getSignType() {
        return signType;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    public long getLongitude() {
        return longitude;
    }

    public void setLongitude(long longitude) {
        this.longitude = longitude;
    }

    public long getLatitude() {
        return latitude;
    }

    public void setLatitude(long latitude) {
        this.latitude = latitude;
    }
}
