/*
 * Loads the banner images for the app and delivers them as a list of BannerBean objects.
 * startRequest posts an encoded payload holding only the platform number and the stored user key
 * to Tools.getRollCallUrl. On code 1, parserData walks the "list" array and creates one bean per
 * element, in array order. Each bean gets the picture URL, link URL, text and default flag. Other
 * codes, or a missing array, produce null. A code other than 1 is shown through Tools.Toast.
 */
package com.elmelia.request.app;

import android.content.Context;

import com.elmelia.bean.app.BannerBean;
import com.solrotec.net.RequestBase;
import com.solrotec.net.RequestCallback;
import com.solrotec.net.RequestListener;
import com.solrotec.net.RequestParam;
import com.solrotec.utils.Base64;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @used 获取轮播图片
 */
public class GetAppBannerRequest extends RequestBase implements RequestCallback, RequestParam {

    private Context _context;
    private RequestListener requestListener;

    public GetAppBannerRequest(Context con, RequestListener requestListener) {
        this._context = con;
        this.requestListener = requestListener;
    }

    @Override
    public Object parserData(JSONObject json) throws JSONException {
        Tools.log(getClass().getSimpleName() + "返回参数：" + json.toString());
        switch (this.responseCode) {
            case 1:
                JSONArray array = json.optJSONArray("list");
                List<BannerBean> list = new ArrayList<BannerBean>();
                // This separates an absent array from an empty one. For example, "list": [] gives
                // an empty list, while a reply with no "list" key gives null.
                if (array != null)
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        // Missing string fields become "" through optString, so each bean always
                        // holds non-null text.
                        String pic_url = jsonObject.optString("pic_url");//图片地址
                        String link_url = jsonObject.optString("link_url");//链接地址
                        String show_text = jsonObject.optString("show_text");//文字
                        // A missing if_default becomes 0 through optInt.
                        int if_default = jsonObject.optInt("if_default");//是否默认值
                        BannerBean bb = new BannerBean();
                        bb.setPic_url(pic_url);
                        bb.setIf_default(if_default);
                        bb.setLink_url(link_url);
                        bb.setShow_text(show_text);
                        list.add(bb);
                    }
                else {
                    return null;
                }
                return list;
        }
        return null;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object data) {
    }

    @Override
    public boolean handleCode(int resultCode, String msg) {
        switch (resultCode) {
            case 1:
                break;
            default:
                // The message goes to Tools.Toast with true. The method returns true without
                // notifying the listener.
                Tools.Toast(msg, true);
                return true;
        }
        return false;
    }

    @Override
    public void requestCancel() {
    }

    @Override
    public boolean requestFailed(String msg) {
        if (null != requestListener) {
            requestListener.failBack(msg);
        }
        // The listener, if present, receives msg. The method then returns false.
        return false;
    }

    @Override
    public void requestSuccess(Object data) {
        if (null != requestListener) {
            requestListener.successBack(data);
        }
    }

    @Override
    public void uploadProgress(long totalSize, long finishedSize) {
    }

    @Override
    public String getParamStr() {
        JSONObject jsonAll = new JSONObject();
        JSONObject jsonParam;
        try {
            jsonAll.put("CommType", "function");
            jsonAll.put("Comm", "Organization_Banner_By_AppList");
            jsonParam = new JSONObject();
            jsonParam.put("Source_PlatForm", 2);
            jsonParam.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            // Param carries only the platform and the user key, so every call asks for the same
            // banner set for that user.
            jsonAll.put("Param", jsonParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tools.log("request:" + jsonAll.toString());
        return Base64.getDoubleBase64(jsonAll.toString());
    }

    @Override
    public void startRequest() {
        String url = Tools.getRollCallUrl();
        String requestStr = getParamStr();
        Map<String, String> params = new HashMap<String, String>();
        params.put("interface", requestStr);
        onStartTaskPost(_context, this, url, params);
    }
}
