/*
 * Fetches the detail of one exchange record, identified by pk_exchange_record, using the command
 * "M_Integral_Exchange_View" for the member whose userKey is stored in preferences. startRequest
 * builds and encodes the body, logs the URL with the encoded value appended, and posts it to the
 * API address as the "interface" form field. On code 1 the whole reply text is parsed by
 * GsonParse.parseConvertRecordDetail and handed to successBack. Other codes are toasted, and
 * transport errors go to failBack.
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

public class GetConvertRecordDetailRequest extends RequestBase implements RequestCallback, RequestParam {

    private Context _context;
    private RequestListener requestListener;
    /**
     * Stays null until setPk_exchange_record is called; a null leaves the key out of Param.
     */
    private String pk_exchange_record;


    public GetConvertRecordDetailRequest(Context context, RequestListener listener){
        this._context = context;
        this.requestListener = listener;
    }


    /**
     * The plain JSON is logged through LogUtils.net before encoding, and userKey defaults to ""
     * when none is stored.
     */
    @Override
    public String getParamStr() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CommType", "function");
            jsonObject.put("Comm","M_Integral_Exchange_View");
            JSONObject paramObject = new JSONObject();
            paramObject.put("Source_PlatForm", 2);
            paramObject.put("userKey", ToolsPreferences.getPreferences("userKey",""));
            paramObject.put("pk_exchange_record",  pk_exchange_record);
            jsonObject.put("Param", paramObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.net(jsonObject.toString());
        return Base64.getDoubleBase64(jsonObject.toString());
    }

    /**
     * The URL logged with "?interface=" is only a log line; the request itself is a POST carrying
     * one form field.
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
     * Returns null for any code other than 1; otherwise returns whatever the parser builds from
     * the full reply text.
     */
    @Override
    public Object parserData(JSONObject jsonObject) throws JSONException {
        Tools.log(getClass().getSimpleName() + "返回参数：" + jsonObject.toString());
        return responseCode == 1 ? GsonParse.parseConvertRecordDetail(jsonObject.toString()) : null;
    }

    public void setPk_exchange_record(String pk_exchange_record) {
        this.pk_exchange_record = pk_exchange_record;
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
     * The listener call is null-safe, and the method returns false on every path.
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
