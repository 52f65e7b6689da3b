/*
 * Loads all buildings of the user's school as a list of Building objects for a RequestListener.
 * getParamStr encodes an "Organization_School_Buildings" command with only platform 2 and userKey,
 * and startRequest posts it under "interface" to Tools.getApiAddress. handleCode shows the server
 * message in a Toast when the code is not 1. For a code-1 reply, parserData maps each element of
 * "buildings" to a Building, and requestSuccess and requestFailed forward results to the listener
 * when one was given.
 */
package com.elmelia.request.app;

import android.content.Context;
import android.widget.Toast;

import com.elmelia.bean.app.Building;
import com.solrotec.net.RequestBase;
import com.solrotec.net.RequestCallback;
import com.solrotec.net.RequestListener;
import com.solrotec.net.RequestParam;
import com.solrotec.utils.Base64;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取学校所有楼宇
 *
 */
public class GetSchoolBuildingsRequest extends RequestBase implements RequestCallback, RequestParam {

    private Context _context;
    private RequestListener requestListener;

    public GetSchoolBuildingsRequest(Context context, RequestListener l) {
        this._context = context;
        this.requestListener = l;
    }

    @Override
    public Object parserData(JSONObject obj) throws JSONException {
        Tools.log(getClass().getSimpleName() + "返回参数：" + obj.toString());

        Object object = null;
        if (responseCode == 1) {
            // The list is created before the array check, so a code-1 reply with no "buildings"
            // gives an empty list. Any other code gives null.
            ArrayList<Building> list = new ArrayList<Building>();
            JSONArray array = obj.optJSONArray("buildings");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    // Missing fields become "". For example, the element {"build_id":"7"} yields a
                    // Building with id "7" and empty name, icon and URL.
                    String buildId = o.optString("build_id");
                    String buildName = o.optString("build_name");
                    String buildIcon = o.optString("build_icon");
                    String buildUrl = o.optString("build_url");
                    Building aa = new Building();
                    aa.setBuildingIcon(buildIcon);
                    aa.setBuildingName(buildName);
                    aa.setBuildingId(buildId);
                    aa.setBuildingUrl(buildUrl);
                    list.add(aa);
                }
            }
            object = list;
        }
        return object;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object obj) {

    }

    @Override
    public boolean handleCode(int flag, String msg) {

        boolean isError = true;
        // Returns true for an error. Any flag other than 1 shows the message in a long Toast,
        // while flag 1 returns false.
        if (flag != 1) {
            Toast.makeText(_context, msg, Toast.LENGTH_LONG).show();
        } else {
            isError = false;
        }
        return isError;
    }

    @Override
    public void requestCancel() {

    }

    @Override
    public boolean requestFailed(String message) {
        // The listener may be null; in that case the failure is dropped and the method still
        // returns false.
        if (requestListener != null) {
            requestListener.failBack(message);
        }
        return false;
    }

    @Override
    public void requestSuccess(Object obj) {
        if (requestListener != null) {
            requestListener.successBack(obj);
        }
    }

    @Override
    public void uploadProgress(long totalSize, long currentSize) {

    }

    @Override
    public String getParamStr() {
        JSONObject data_obj = new JSONObject();
        try {
            data_obj.put("CommType", "function");
            data_obj.put("Comm", "Organization_School_Buildings");

            JSONObject param = new JSONObject();
            // Source_PlatForm is the fixed value 2, as in every request in this package.
            param.put("Source_PlatForm", 2);
            param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            data_obj.put("Param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tools.log("request:" + data_obj.toString());
        String interface_base = Base64.getDoubleBase64(data_obj.toString());
        return interface_base;
    }

    @Override
    public void startRequest() {
        String url = Tools.getApiAddress();
        String interface_ = getParamStr();
        Map<String, String> param = new HashMap<String, String>();
        param.put("interface", interface_);
        onStartTaskPost(_context, this, url, param);
    }
}
