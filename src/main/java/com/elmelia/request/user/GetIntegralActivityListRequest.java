/*
 * Fetches one page of points-exchange activities for the stored user key, ten items per page. The
 * page number comes from setPage and is read by getParamStr when startRequest builds the payload.
 * The encoded payload is posted under the "interface" form key. A reply with code 1 is parsed by
 * GsonParse.parseIntegralActivityList, any other code is toasted, and results and failures go to
 * the optional RequestListener.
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

/**
 * 功 能：积分兑换列表获取
 */
public class GetIntegralActivityListRequest extends RequestBase implements RequestCallback, RequestParam{
    private Context _context;
    private RequestListener requestListener;
    /**
     * Defaults to 0 when setPage is never called; the value is sent to the server unchanged.
     */
    private int page;

    public GetIntegralActivityListRequest(Context context , RequestListener requestListener){
        _context = context;
        this.requestListener = requestListener;
    }

    @Override
    public Object parserData(JSONObject jObject) throws JSONException {
        Tools.log(this.getClass().getSimpleName() + "返回参数：" + jObject.toString());
        // Any responseCode other than 1 returns null instead of a parsed list.
        if (responseCode == 1){
            return GsonParse.parseIntegralActivityList(jObject.toString());
        }else{
            return null;
        }
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object obj) {

    }

    @Override
    public boolean handleCode(int responseCode, String responseMsg) {
        // Code 1 returns false silently; other codes show responseMsg as a long toast and return
        // true.
        boolean flag = true;
        switch(responseCode){
            case 1:
                flag = false;
                break;
            default:
                Toast.makeText(_context, responseMsg, Toast.LENGTH_LONG).show();
                break;
        }
        return flag;
    }

    @Override
    public void requestCancel() {

    }

    @Override
    public boolean requestFailed(String msg) {
        // Failure is passed on only if a listener exists; the method returns false every time.
        if(requestListener != null){
            requestListener.failBack(msg);
        }
        return false;
    }

    @Override
    public void requestSuccess(Object data) {
        if(requestListener != null){
            requestListener.successBack(data);
        }
    }

    @Override
    public void uploadProgress(long totalSize, long uploadPercent) {

    }

    @Override
    public String getParamStr() {
        JSONObject object = new JSONObject();
        try {
            object.put("CommType", "function");
            object.put("Comm", "M_Integral_Activity_List");
            JSONObject oObject = new JSONObject();
            oObject.put("Source_PlatForm", 2);
            oObject.put("userKey", ToolsPreferences.getPreferences("userKey",""));
            // Page size is fixed here: for example, setPage(3) sends page 3 with pagesize 10.
            // Callers cannot change the size.
            oObject.put("page",page);
            oObject.put("pagesize",10);
            object.put("Param", oObject);
        }catch (Exception e){
            e.printStackTrace();
        }
        LogUtils.net(object.toString());
        return Base64.getDoubleBase64(object.toString());
    }

    @Override
    public void startRequest() {
        String api = Tools.getApiAddress();
        String interFaceStr = getParamStr();
        Map<String, String> map = new HashMap<>();
        map.put("interface", interFaceStr);
        // Assembled for the log only; the POST goes to api with the map.
        String url = api + "?interface=" + interFaceStr;
        LogUtils.net(url);
        onStartTaskPost(_context, this, api, map);
    }

    public void setPage(int page) {
        this.page = page;
    }
}
