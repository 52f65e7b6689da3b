/*
 * Fetches one page of the member's integral list using the command "M_Integral_List". Pages hold
 * 10 entries and can be bounded by a start and end date, and each request is tied to the stored
 * userKey. startRequest encodes the body into the "interface" POST field and also logs the URL
 * with that value appended. On code 1, parserData passes the whole reply text to
 * GsonParse.parseIntegralDetailList, and the resulting object goes to successBack. Other codes are
 * toasted, and transport errors reach failBack.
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

public class GetCoinRequest extends RequestBase implements RequestCallback, RequestParam {

    private Context _context;
    private RequestListener requestListener;
    /**
     * Defaults to 0 until setPage is called, and is sent unchanged as "page".
     */
    private int page;
    /**
     * Both are null by default, which leaves start_date and end_date out of Param.
     */
    private String start_date, end_date;


    public GetCoinRequest(Context context, RequestListener listener){
        this._context = context;
        this.requestListener = listener;
    }


    /**
     * The page size is fixed at 10; for example, setPage(3) sends "page":3,"pagesize":10. The JSON
     * is logged through LogUtils.net before encoding.
     */
    @Override
    public String getParamStr() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CommType", "function");
            jsonObject.put("Comm","M_Integral_List");
            JSONObject paramObject = new JSONObject();
            paramObject.put("Source_PlatForm", 2);
            paramObject.put("userKey", ToolsPreferences.getPreferences("userKey",""));
            paramObject.put("page", page);
            paramObject.put("pagesize", 10);
            paramObject.put("start_date", start_date);
            paramObject.put("end_date", end_date);
            jsonObject.put("Param", paramObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.net(jsonObject.toString());
        return Base64.getDoubleBase64(jsonObject.toString());
    }

    /**
     * The URL logged with "?interface=" is only a log line; the data itself is sent as a POST form
     * field.
     */
    @Override
    public void startRequest() {
        String url = Tools.getApiAddress();
        String params = getParamStr();
        Map<String,String> param = new HashMap<>();
        param.put("interface", params);
        LogUtils.net(url + "?interface=" + params);
        onStartTaskPost(_context,this, url, param);
    }

    /**
     * Parses the full reply JSON rather than an inner key, and returns null for any code other
     * than 1.
     */
    @Override
    public Object parserData(JSONObject jsonObject) throws JSONException {
        Tools.log(getClass().getSimpleName() + "返回参数：" + jsonObject.toString());
        return responseCode == 1 ? GsonParse.parseIntegralDetailList(jsonObject.toString()) : null;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object obj) {}

    /**
     * Returns true for every non-1 code, after showing a long toast.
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
    public void requestCancel() {}

    /**
     * The listener is null-checked, and the method returns false on every path.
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
    public void uploadProgress(long totalSize, long currentSize) {}
}
