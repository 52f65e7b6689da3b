/*
 * Posts a RollCall_Practice_Sign call that carries location, sign type and status, and work
 * fields, then relays the result to a RequestListener. The caller fills the fields with setters
 * and then calls startRequest. getParamStr reads them all at once, wraps them with the stored
 * userKey, and encodes the JSON with Base64.getDoubleBase64, and the result is posted under the
 * interface key. Unlike the other requests in this package, it logs the plain request with
 * Tools.log and does not log the URL before posting. When the response code is 1 the result is the
 * info string, otherwise null.
 */
package com.elmelia.request.app.practice;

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

public class PracticeSignRequest extends RequestBase implements RequestCallback, RequestParam{
    private Context 	   _context;
    private RequestListener requestListener;

    public PracticeSignRequest(Context context,RequestListener requestListener) {
        this._context=context;
        this.requestListener=requestListener;
    }

    @Override
    public Object parserData(JSONObject json) throws JSONException {
        Tools.log(getClass().getSimpleName()+"返回参数："+json.toString());
        // responseCode is inherited from RequestBase; only the value 1 returns info, and every
        // other value returns null.
        if(responseCode==1){
            return 	json.optString("info");
        }
        return null;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object object) {
    }

    @Override
    public boolean handleCode(int code, String msg) {
        boolean flag = true;
        // Code 1 gives false; any other code shows msg as a long Toast and gives true.
        if (code == 1) {
            flag = false;
        } else {
           Toast.makeText(_context, msg, Toast.LENGTH_LONG).show();
        }
        return flag;
    }

    @Override
    public void requestCancel() {
    }

    @Override
    public boolean requestFailed(String msg) {
        // Returns false in every case, whether or not a listener is set.
        if (requestListener != null) {
            requestListener.failBack(msg);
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
    public void uploadProgress(long total, long current) {
    }
    @Override
    public String getParamStr() {
        JSONObject json=new JSONObject();
        try {
            json.put("CommType","function");
            json.put("Comm", "RollCall_Practice_Sign");
            JSONObject jsonParam=new JSONObject();
            jsonParam.put("Source_PlatForm",2);
            jsonParam.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            jsonParam.put("addr", addr);
            jsonParam.put("practicepk", practicepk);
            // Longitude and latitude are sent as the strings the caller set, with no conversion to
            // numbers.
            jsonParam.put("longitude", longitude);
            jsonParam.put("latitude", latitude);
            // These two are ints, so they are always sent, as 0 if never set. Unset String fields,
            // in contrast, are dropped by JSONObject.put.
            jsonParam.put("signtype", signtype);
            jsonParam.put("signstatus", signstatus);
            jsonParam.put("work_vote", work_vote);
            jsonParam.put("pk_work_corp", pk_work_corp);
            jsonParam.put("work_pic", work_pic);
            json.put("Param", jsonParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logs the readable JSON before it is encoded.
        Tools.log("request:"+json.toString());
        String interfaces= Base64.getDoubleBase64(json.toString());
        return interfaces;
    }
    @Override
    public void startRequest() {
        String url= Tools.getRollCallUrl();
        String param=getParamStr();
        Map<String, String> map=new HashMap<>();
        map.put("interface", param);
        // Unlike the other requests in this package, no URL line is logged before the post, and
        // this is passed as the callback argument.
        onStartTaskPost(_context, this, url, map);
    }
    /**
     * The String fields start as null and the int fields as 0 until their setters run; getParamStr
     * reads them when startRequest is called.
     */
    private String practicepk;
    private String longitude;
    private String latitude;
    private int signtype;
    private int signstatus;
    private String addr;
    private String work_vote;
    private String pk_work_corp;
    private String work_pic;

    public void setPracticepk(String practicepk) {
        this.practicepk = practicepk;
    }
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
    public void setSigntype(int signtype) {
        this.signtype = signtype;
    }
    public void setSignstatus(int signstatus) {
        this.signstatus = signstatus;
    }
    public void setAddr(String addr) {
        this.addr = addr;
    }
    public void setWork_vote(String work_vote) {
        this.work_vote = work_vote;
    }
    public void setPk_work_corp(String pk_work_corp) {
        this.pk_work_corp = pk_work_corp;
    }
    public void setWork_pic(String work_pic) {
        this.work_pic = work_pic;
    }
}
