/*
 * Fetches one page of the user's integral exchange records from the API. Callers set the page and
 * then call startRequest, which builds the double-Base64 envelope through getParamStr and posts
 * it. parserData turns a successful reply into a list through GsonParse. requestSuccess or
 * requestFailed then pass the outcome to the listener given at construction.
 */
package com.elmelia.request.user;

import android.content.Context;
import android.widget.Toast;

import com.elmelia.util.GsonParse;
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

public class GetConvertRecordRequest extends RequestBase implements RequestCallback, RequestParam {
    private Context _context;
    private RequestListener requestListener;
    /**
     * Page number sent with each request. It stays 0 until setPage is called, and it is read only
     * when getParamStr runs.
     */
    private int page;

    public GetConvertRecordRequest(Context context, RequestListener listener) {
        this._context = context;
        this.requestListener = listener;
    }

    @Override
    public Object parserData(JSONObject jo) throws JSONException {
        Tools.log(getClass().getSimpleName() + "返回参数：" + jo.toString());
        Object list = null;

        // responseCode is the inherited status of the reply; any value other than 1 leaves the
        // result null.
        if (responseCode == 1) {
            list = GsonParse.parseConvertRecordList(jo.toString());
        }
        return list;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object object) {
    }

    @Override
    public boolean handleCode(int code, String msg) {
        boolean isfinish = false;
        // Any code other than 1 is shown as a long toast and reported as true; code 1 returns
        // false without a toast.
        if (code != 1) {
            Toast.makeText(_context, msg, Toast.LENGTH_LONG).show();
            isfinish = true;
        }
        return isfinish;
    }

    @Override
    public void requestCancel() {
    }

    @Override
    public boolean requestFailed(String tip) {
        // A null listener makes the failure silent; otherwise the tip is forwarded unchanged, and
        // false is returned either way.
        if (this.requestListener != null) {
            this.requestListener.failBack(tip);
        }
        return false;
    }

    @Override
    public void requestSuccess(Object object) {
        if (this.requestListener != null) {
            this.requestListener.successBack(object);
        }
    }

    @Override
    public void uploadProgress(long totalSize, long transSize) {
    }

    @Override
    public String getParamStr() {
        JSONObject jo = new JSONObject();
        try {
            // 公共
            jo.put("CommType", "function");
            jo.put("Comm", "M_Integral_Exchange_List");

            // 传的参数
            JSONObject joParam = new JSONObject();
            joParam.put("Source_PlatForm", 2);
            joParam.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            joParam.put("page", page);
            // The page size is fixed at 10; only page varies between calls.
            joParam.put("pagesize", 10);

            jo.put("Param", joParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.net(jo.toString());
        // An exception while building is printed, and the partly filled object is still encoded
        // and returned.
        return Base64.getDoubleBase64(jo.toString());
    }

    @Override
    public void startRequest() {
        String url = Tools.getApiAddress();
        // The payload is built here, so setPage must be called before startRequest to take effect.
        String interface_code = getParamStr();
        Map<String, String> params = new HashMap<>();
        params.put("interface", interface_code);
        LogUtils.net(url + "?interface=" + interface_code);
        onStartTaskPost(_context, this, url, params);
    }

    public void setPage(int page) {
        this.page = page;
    }
}
