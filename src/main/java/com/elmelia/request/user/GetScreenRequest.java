/*
 * Asks the server for the screen image and turns the reply into a SrceenBean holding a show flag,
 * an image url and an id. Unlike the user requests, the payload carries only the platform, with no
 * userKey. It is posted to the address from Tools.getRollCallUrl. On code 1, parserData fills the
 * bean, while other codes are toasted by handleCode. Results and failures are forwarded to the
 * optional RequestListener.
 */
package com.elmelia.request.user;

import android.content.Context;
import android.widget.Toast;

import com.elmelia.bean.app.SrceenBean;
import com.solrotec.net.RequestBase;
import com.solrotec.net.RequestCallback;
import com.solrotec.net.RequestListener;
import com.solrotec.net.RequestParam;
import com.solrotec.utils.Base64;
import com.solrotec.utils.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetScreenRequest extends RequestBase implements RequestCallback, RequestParam {

    /**
     * Context for the toast in handleCode and for onStartTaskPost.
     */
    private Context _context;
    private RequestListener requestListener;

    public GetScreenRequest(Context context , RequestListener requestListener){
        _context = context;
        this.requestListener = requestListener;
    }

    @Override
    public Object parserData(JSONObject jObject) throws JSONException {
        Tools.log(this.getClass().getSimpleName() + "返回参数：" + jObject.toString());
        // Only code 1 builds a bean; any other value of the inherited responseCode returns null.
        if (responseCode == 1){
            SrceenBean sb = new SrceenBean();
            // A missing is_show reads as 0, so the flag is true only when the server sends exactly
            // 1. For example, 2 or an absent key both give false.
            int is_show = jObject.optInt("is_show");
            String url = jObject.optString("url");
            // The server's "pk" field becomes the bean's id; absent string fields become empty
            // strings.
            String id = jObject.optString("pk");
            Tools.log("图片地址："+url);
            sb.setIs_show(is_show==1?true:false);
            sb.setUrl(url);
            sb.setId(id);
            return sb;
        }else{
            return null;
        }
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object obj) {

    }

    @Override
    public boolean handleCode(int responseCode, String responseMsg) {
        // Returns false for code 1; other codes show responseMsg as a long toast and return true.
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
        // The failure message reaches the listener only if one was given; the return value is
        // always false.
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
            object.put("Comm", "System_Get_Screen");
            JSONObject oObject = new JSONObject();
            // Param holds nothing but the platform value 2.
            oObject.put("Source_PlatForm", 2);
            object.put("Param", oObject);
        }catch (Exception e){
            e.printStackTrace();
        }
        Tools.log("request:" + object.toString());
        return Base64.getDoubleBase64(object.toString());
    }

    @Override
    public void startRequest() {
        // This request goes to Tools.getRollCallUrl, not to Tools.getApiAddress as the other
        // requests do.
        String api = Tools.getRollCallUrl();
        String interFaceStr = getParamStr();
        Map<String, String> map = new HashMap<String, String>();
        map.put("interface", interFaceStr);
        onStartTaskPost(_context, this, api, map);
    }

}
