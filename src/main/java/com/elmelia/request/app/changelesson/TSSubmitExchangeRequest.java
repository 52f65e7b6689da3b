/*
 * Submits the T_S_Submit_Exchange_Course command, naming a source and a target syllabus entry plus
 * an exchange type. The three values are held in fields with getters and setters, and getParamStr
 * reads them when startRequest runs. Success yields the reply's "info" string for the listener;
 * handleCode shows a toast for any non-1 code.
 */
package com.elmelia.request.app.changelesson;

import android.content.Context;
import android.widget.Toast;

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

/**
 * 老师——提交调课（交换课程）
 */
public class TSSubmitExchangeRequest extends RequestBase implements RequestCallback, RequestParam {
    /**
     * from and to are sent under separate keys, so swapping the two setter calls swaps them in the
     * request; exchange_type is sent as a string, not a number.
     */
    private String pk_anlaxy_syllabus_from;
    private String pk_anlaxy_syllabus_to;
    private String exchange_type;
    private Context _context;
    private RequestListener requestListener;

    public TSSubmitExchangeRequest(Context _c, RequestListener _l) {
        _context = _c;
        requestListener = _l;
    }

    @Override
    public Object parserData(JSONObject data) throws JSONException {
        Tools.log(getClass().getSimpleName() + "返回参数：" + data.toString());
        // Only responseCode 1 reaches optString; {"info":"done"} gives "done", a missing key gives
        // "", and other codes give null.
        if (responseCode == 1) {
            return data.optString("info");
        }
        return null;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object arg0) {

    }

    @Override
    public boolean handleCode(int code, String msg) {
        if (code == 1) {

            return false;
        } else {
            // Shows a long toast with msg for any code except 1 and reports true; code 1 reports
            // false.
            Toast.makeText(_context, msg, Toast.LENGTH_LONG).show();
            return true;
        }
    }

    @Override
    public void requestCancel() {

    }

    @Override
    public boolean requestFailed(String msg) {
        // The listener may be null; false comes back in either case.
        if (requestListener != null) {
            requestListener.failBack(msg);
        }
        return false;
    }

    @Override
    public void requestSuccess(Object result) {
        if (requestListener != null) {
            requestListener.successBack(result);
        }
    }

    @Override
    public void uploadProgress(long total, long current) {

    }

    @Override
    public String getParamStr() {
        JSONObject sendObj = new JSONObject();
        // Exceptions here are printed and ignored, so the payload may be sent with only the keys
        // put before the failure.
        try {
            sendObj.put("CommType", "function");
            sendObj.put("Comm", "T_S_Submit_Exchange_Course");
            JSONObject param = new JSONObject();
            param.put("Source_PlatForm", 2);
            param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            param.put("pk_anlaxy_syllabus_from", pk_anlaxy_syllabus_from);
            param.put("pk_anlaxy_syllabus_to", pk_anlaxy_syllabus_to);
            // A null exchange_type makes put remove the key, so the field is left out rather than
            // sent empty.
            param.put("exchange_type", exchange_type);

            sendObj.put("Param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtils.net(sendObj.toString());

        return Base64.getDoubleBase64(sendObj.toString());
    }

    @Override
    public void startRequest() {
        String url = Tools.getRollCallUrl();
        String jsonString = getParamStr();
        Map<String, String> param = new HashMap<>();
        param.put("interface", jsonString);

        LogUtils.net(url + "?interface=" + jsonString);
        onStartTaskPost(_context, this, url, param);
    }


    /**
     * These getters return the values last given to the setters, which are exactly what the next
     * getParamStr call will send.
     */
    public String getPk_anlaxy_syllabus_from() {
        return pk_anlaxy_syllabus_from;
    }

    public void setPk_anlaxy_syllabus_from(String pk_anlaxy_syllabus_from) {
        this.pk_anlaxy_syllabus_from = pk_anlaxy_syllabus_from;
    }

    public String getPk_anlaxy_syllabus_to() {
        return pk_anlaxy_syllabus_to;
    }

    public void setPk_anlaxy_syllabus_to(String pk_anlaxy_syllabus_to) {
        this.pk_anlaxy_syllabus_to = pk_anlaxy_syllabus_to;
    }

    public String getExchange_type() {
        return exchange_type;
    }

    public void setExchange_type(String exchange_type) {
        this.exchange_type = exchange_type;
    }
}
