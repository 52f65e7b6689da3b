/*
 * Builds and sends an Activity_Rally_Change call that carries an activity's editable details, then
 * hands the outcome to a RequestListener. Callers fill the private fields through the setters and
 * then call startRequest. startRequest calls getParamStr to serialize the fields into a JSON
 * envelope, passes it through Base64.getDoubleBase64 and posts it as the interface form field to
 * Tools.getApiAddress. The reply goes through handleCode and parserData, and requestSuccess or
 * requestFailed forwards the result or error text to the listener when one was given.
 */
package com.elmelia.request.app.activity;

import android.content.Context;

import com.solrotec.net.RequestBase;
import com.solrotec.net.RequestCallback;
import com.solrotec.net.RequestListener;
import com.solrotec.net.RequestParam;
import com.solrotec.utils.Base64;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRallyChange extends RequestBase implements RequestCallback, RequestParam {

    private Context _context;
    private RequestListener requestListener;

    public ActivityRallyChange(Context context, RequestListener requestListener) {
        _context = context;
        this.requestListener = requestListener;
    }

    @Override
    public Object parserData(JSONObject data) throws JSONException {
        Tools.log(getClass().getSimpleName() + "返回参数：" + data.toString());
        // responseCode is inherited from RequestBase. Only a value of 1 yields a result, the
        // reply's info text, which optString turns into an empty string when info is absent; any
        // other code yields null.
        if (responseCode == 1) {
            return data.optString("info").toString();
        }
        return null;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object responseResult) {

    }

    @Override
    public boolean handleCode(int code, String msg) {
        // Returns true and shows msg as a toast for any code other than 1; for code 1 it returns
        // false with no toast.
        boolean flag = true;
        if (code != 1) {
            Tools.Toast(msg, true);
        } else {
            flag = false;
        }
        return flag;
    }

    @Override
    public void requestCancel() {

    }

    @Override
    public boolean requestFailed(String errorInfo) {
        // The error text reaches the listener only when one was supplied, and the method returns
        // false in every case.
        if (requestListener != null) {
            requestListener.failBack(errorInfo);
        }
        return false;
    }

    @Override
    public void requestSuccess(Object responseResult) {
        if (requestListener != null) {
            requestListener.successBack(responseResult);
        }
    }

    @Override
    public void uploadProgress(long bytesWritten, long totalSize) {

    }

    @Override
    public String getParamStr() {
        JSONObject json = new JSONObject();
        try {
            // The envelope names the server function in Comm and nests the arguments under Param.
            // If any put or substring below throws, the catch leaves Param out, but the envelope
            // is still encoded and returned.
            json.put("CommType", "function");
            json.put("Comm", "Activity_Rally_Change");
            JSONObject param = new JSONObject();
            param.put("Source_PlatForm", 2);
            // userKey is read from saved preferences when the string is built, falling back to an
            // empty string when none was stored.
            param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));

            // Android's JSONObject.put removes the key when the value is null, so String fields
            // that were never set are left out of Param rather than sent as null.
            param.put("pk_anlaxy_rally", pk_anlaxy_rally);
            param.put("pk_rally_type", pk_rally_type);
            param.put("rally_name", rally_name);
            // The flag is sent inverted: true is sent as 0 and false as 1.
            param.put("is_sign", is_sign ? 0 : 1);
            param.put("longitude", longitude);
            param.put("latitude", latitude);
            param.put("addr", addr);
            param.put("credit", credit);
            param.put("scope", scope);
            // Each date keeps only its first 16 characters; for example, a yyyy-MM-dd HH:mm:ss
            // value is cut after the minutes. A null or shorter string throws here, the catch
            // absorbs it, and Param is then never attached.
            param.put("begin_in_date", begin_in_date.substring(0, 16));
            param.put("end_in_date", end_in_date.substring(0, 16));
            param.put("begin_date", begin_date.substring(0, 16));
            param.put("end_date", end_date.substring(0, 16));

            param.put("rally_num", rally_num);
            param.put("rally_phone", rally_phone);
            param.put("index_pic", index_pic);
            param.put("pic_list", Tools.getListString(pic_list));
            param.put("rally_info", rally_info);

            param.put("none", none);
            // String concatenation turns an unset none_pic into the text null instead of omitting
            // the key.
            param.put("none_pic", "" + none_pic);

            param.put("control_type", control_type);
            param.put("pk_class_room", pk_class_room);
            param.put("send_group", send_group);
            param.put("is_join_audit", is_join_audit);


            json.put("Param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tools.log("request:" + json.toString());
        // The whole envelope, not just Param, goes through Base64.getDoubleBase64, and that string
        // is what startRequest posts.
        return Base64.getDoubleBase64(json.toString());
    }

    @Override
    public void startRequest() {
        String url = Tools.getApiAddress();

        // The parameter string is built from the fields at call time, so every setter must run
        // before startRequest for its value to be sent.
        String param = getParamStr();
        Map<String, String> map = new HashMap<String, String>();
        map.put("interface", param);
        // This object is passed as its own callback, so the parse and result methods above receive
        // the reply.
        onStartTaskPost(_context, this, url, map);
    }

    private String pk_anlaxy_rally;

    private String pk_rally_type;

    private String rally_name;

    private boolean is_sign;

    private double longitude;

    private double latitude;

    private String addr;

    private double credit;

    private int scope;

    private String begin_in_date;

    private String end_in_date;

    private String begin_date;

    private String end_date;

    private int rally_type;

    private int rally_num;

    private int mny;

    private String rally_phone;

    private String rally_group;

    private String index_pic;

    private List<String> pic_list;

    private String rally_info;

    private String info_pic;

    private String none;

    private String none_pic;

    private String control_type;

    private String pk_class_room;

    private String send_group;

    private int is_join_audit;

    public void setPk_anlaxy_rally(String pk_anlaxy_rally) {
        this.pk_anlaxy_rally = pk_anlaxy_rally;
    }

    public void setPk_rally_type(String pk_rally_type) {
        this.pk_rally_type = pk_rally_type;
    }

    public void setRally_name(String rally_name) {
        this.rally_name = rally_name;
    }

    public void setIs_sign(boolean is_sign) {
        this.is_sign = is_sign;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setCredit(double credit) {
        this.credit = credit;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public void setBegin_in_date(String begin_in_date) {
        this.begin_in_date = begin_in_date;
    }

    public void setEnd_in_date(String end_in_date) {
        this.end_in_date = end_in_date;
    }

    public void setBegin_date(String begin_date) {
        this.begin_date = begin_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setRally_type(int rally_type) {
        this.rally_type = rally_type;
    }

    public void setRally_num(int rally_num) {
        this.rally_num = rally_num;
    }

    public void setMny(int mny) {
        this.mny = mny;
    }

    public void setRally_phone(String rally_phone) {
        this.rally_phone = rally_phone;
    }

    public void setRally_group(String rally_group) {
        this.rally_group = rally_group;
    }

    public void setIndex_pic(String index_pic) {
        this.index_pic = index_pic;
    }

    public void setPic_list(List<String> pic_list) {
        this.pic_list = pic_list;
    }

    public void setRally_info(String rally_info) {
        this.rally_info = rally_info;
    }

    public void setInfo_pic(String info_pic) {
        this.info_pic = info_pic;
    }

    public void setNone(String none) {
        this.none = none;
    }

    public void setNone_pic(String none_pic) {
        this.none_pic = none_pic;
    }

    public void setControl_type(String control_type) {
        this.control_type = control_type;
    }

    public void setPk_class_room(String pk_class_room) {
        this.pk_class_room = pk_class_room;
    }

    public void setSend_group(String send_group) {
        this.send_group = send_group;
    }

    public void setIs_join_audit(int is_join_audit) {
        this.is_join_audit = is_join_audit;
    }
}
