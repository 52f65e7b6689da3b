/*
 * Checks a member by user code for the logged-in user, using the command "Member_Check_User" and
 * sending the stored userKey with the code set through setUserCode. startRequest must follow
 * setUserCode, because the body is built from that field when startRequest runs. On code 1 the
 * server's "info" string is delivered to successBack. Other codes show a long toast, and transport
 * errors reach failBack.
 */
package com.elmelia.request.user;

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

public class CheckUserRequest extends RequestBase implements RequestCallback, RequestParam {

    private Context _context;
    private RequestListener requestListener;
    /**
     * Stays null until setUserCode runs; a null value leaves user_code out of Param.
     */
    private String userCode;

    public CheckUserRequest(Context context, RequestListener listener){
        this._context = context;
        this.requestListener = listener;
    }


    /**
     * Returns the "info" text (or "") on code 1, and null otherwise.
     */
    @Override
    public Object parserData(JSONObject jsonObject) throws JSONException {
        Tools.log(getClass().getSimpleName() + "返回参数：" + jsonObject.toString());
        return responseCode == 1 ? jsonObject.optString("info") : null;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object obj) {

    }

    /**
     * Returns true for every non-1 code; only the toast reports it.
     */
    @Override
    public boolean handleCode(int responseCode, String responseMessage) {
        if (responseCode != 1) {
            Toast.makeText(_context, responseMessage, Toast.LENGTH_LONG).show();
            return true;
        }
        return false;
    }

    @Override
    public void requestCancel() {

    }

    /**
     * The listener is optional, and the method returns false on every path.
     */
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

    /**
     * userKey comes from preferences, with "" as the default when no key is stored.
     */
    @Override
    public String getParamStr() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CommType", "function");
            jsonObject.put("Comm", "Member_Check_User");
            JSONObject paramObject = new JSONObject();
            paramObject.put("Source_PlatForm", 2);
            paramObject.put("userKey", ToolsPreferences.getPreferences("userKey",""));
            paramObject.put("user_code", userCode);
            jsonObject.put("Param", paramObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tools.log("request:" + jsonObject.toString());
        return Base64.getDoubleBase64(jsonObject.toString());
    }

    /**
     * Same POST pattern as the sibling requests: one "interface" field holding the encoded body.
     */
    @Override
    public void startRequest() {
        String url = Tools.getApiAddress();
        String params = getParamStr();
        Map<String,String> param = new HashMap<>();
        param.put("interface", params);
        onStartTaskPost(_context,this, url, param);
    }

    /**
     * 设置用户编码 可写
     *
     * @param userCode
     */
    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

}
