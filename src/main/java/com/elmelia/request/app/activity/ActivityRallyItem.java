/*
 * Fetches the full details of one rally by its key from the app API and turns the reply into an
 * ActivityBean. A caller builds the object with a Context and an optional RequestListener, calls
 * setPk_anlaxy_rally, then calls startRequest. startRequest builds the request text with
 * getParamStr and hands it to the inherited onStartTaskPost. The parsed bean, or a failure
 * message, reaches the listener through requestSuccess or requestFailed. Any response code other
 * than 1 makes parserData return null and makes handleCode show the server message as a toast.
 */
package com.elmelia.request.app.activity;

import android.content.Context;

import com.elmelia.bean.app.ActivityBean;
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

public class ActivityRallyItem extends RequestBase implements RequestCallback, RequestParam {
    /**
     * Only handed on to onStartTaskPost; nothing else here uses it.
     */
    private Context _context;
    /**
     * May be null; each callback that uses it checks first, so a null listener just drops results.
     */
    private RequestListener requestListener;

    /**
     * Read only when getParamStr runs, so set it before startRequest; if it is left null,
     * org.json's put removes the key and the request goes out without pk_anlaxy_rally.
     */
    private String pk_anlaxy_rally;

    public ActivityRallyItem(Context context, RequestListener requestListener) {
        _context = context;
        this.requestListener = requestListener;
    }

    /**
     * Builds the bean only when the inherited responseCode is 1, and returns null for any other
     * code. Missing keys fall back to the optX defaults: "" for strings, 0 for ints, and NaN for
     * doubles that have no fallback.
     */
    @Override
    public Object parserData(JSONObject requestData) throws JSONException {
        Tools.log(getClass().getSimpleName()+"返回参数：" + requestData.toString());
        ActivityBean info = null;
        if (responseCode == 1) {
            info = new ActivityBean();
            info.setPk_anlaxy_rally(requestData.optString("pk_anlaxy_rally"));
            info.setPk_rally_type(requestData.optString("pk_rally_type"));
            info.setAnlaxy_rally_name(requestData.optString("type_name"));
            info.setCreate_user(requestData.optString("user_name"));
            info.setRally_name(requestData.optString("rally_name"));
            // Inverts the flag: an is_sign of 0 or a missing key gives true, and any other number,
            // such as 1, gives false.
            info.setIs_sign(requestData.optInt("is_sign")==0);
            info.setIs_join_audit(requestData.optInt("is_join_audit"));

            // optDouble with no fallback yields NaN when the key is absent, so absent coordinates
            // become NaN rather than 0.
            info.setLongitude(requestData.optDouble("longitude"));
            info.setLatitude(requestData.optDouble("latitude"));
            info.setAddr(requestData.optString("addr"));
            // Unlike the coordinates, credit falls back to 0.
            info.setCredit(requestData.optDouble("credit",0));
            // optString never returns null, so lowercasing cannot throw; a missing uuid becomes
            // "".
            info.setUuid(requestData.optString("uuid").toLowerCase());
            info.setScope(requestData.optInt("scope"));
            info.setBegin_in_date(requestData.optString("begin_in_date"));
            info.setEnd_in_date(requestData.optString("end_in_date"));
            info.setBegin_date(requestData.optString("begin_date"));
            info.setEnd_date(requestData.optString("end_date"));
            info.setRally_num(requestData.optInt("rally_num"));
            info.setMny(requestData.optInt("mny"));
            info.setRally_phone(requestData.optString("rally_phone"));
            info.setRally_group(requestData.optString("rally_group"));
            info.setIndex_pic(requestData.optString("index_pic"));
            info.setPic_list(Tools.getList(requestData.optString("pic_list")));
            info.setRally_info(requestData.optString("rally_info"));
            info.setNone(requestData.optString("none"));
            info.setNone_pic(requestData.optString("none_pic"));
            info.setControl_type(requestData.optInt("control_type"));
            info.setShow_num(requestData.optInt("show_num"));
            info.setGood_num(requestData.optInt("good_num"));
            // join_num is read as text, although the other counts are ints.
            info.setJoin_num(requestData.optString("join_num"));
            info.setReview_num(requestData.optInt("review_num"));
            info.setIs_me_add(requestData.optInt("is_me_add"));
            info.setIs_good(requestData.optInt("is_good"));
            info.setIs_join(requestData.optInt("is_join"));
            // Set only when the key exists, so a reply without join_status keeps whatever default
            // the bean holds instead of forcing 0.
            if(requestData.has("join_status")) {
                info.setJoin_status(requestData.optInt("join_status"));
            }
            info.setIs_collect(requestData.optInt("is_collect"));
            info.setAudit_status(requestData.optInt("audit_status"));
            info.setAudit_none(requestData.optString("audit_none"));
            info.setIs_audit(requestData.optInt("is_audit"));
            info.setRally_status(requestData.optInt("rally_status"));
            info.setSign_in_date(requestData.optString("sign_in_date"));
            info.setSign_out_date(requestData.optString("sign_out_date"));
            info.setIs_readd(requestData.optInt("is_readd"));
        }
        return info;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object requestData) {

    }

    /**
     * Shows the server message as a toast and returns true for every code but 1; code 1 returns
     * false with no toast.
     */
    @Override
    public boolean handleCode(int responseCode, String responseMessage) {
        if (responseCode != 1) {
            Tools.Toast(responseMessage, true);
            return true;
        }
        return false;
    }

    @Override
    public void requestCancel() {

    }

    /**
     * Passes the error text to the listener, if there is one, and returns false.
     */
    @Override
    public boolean requestFailed(String error) {
        if (requestListener != null)
            requestListener.failBack(error);
        return false;
    }

    @Override
    public void requestSuccess(Object requestData) {
        if (requestListener != null)
            requestListener.successBack(requestData);
    }

    @Override
    public void uploadProgress(long toatal, long current) {

    }

    /**
     * Wraps the call name and parameters as
     * {"CommType":"function","Comm":"Activity_Rally_Item","Param":{...}}. Source_PlatForm is fixed
     * at 2, and userKey comes from stored preferences, or "" when none is saved.
     */
    @Override
    public String getParamStr() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CommType", "function");
            jsonObject.put("Comm", "Activity_Rally_Item");

            JSONObject param = new JSONObject();
            param.put("Source_PlatForm", 2);
            param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            param.put("pk_anlaxy_rally",pk_anlaxy_rally);

            jsonObject.put("Param", param);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        Tools.log("request:" + jsonObject.toString());
        // The JSON text goes through Base64.getDoubleBase64, and that result is the value sent
        // with the request.
        return Base64.getDoubleBase64(jsonObject.toString());
    }

    @Override
    public void startRequest() {
        // Each call reads the API address afresh and rebuilds the parameters, so a setter called
        // later takes effect on the next startRequest.
        String url = Tools.getApiAddress();
        String param_request = getParamStr();
        // The whole encoded request is sent as a single form field named "interface".
        Map<String, String> param = new HashMap<>();
        param.put("interface", param_request);

        onStartTaskPost(_context, this, url, param);
    }

    public void setPk_anlaxy_rally(String pk_anlaxy_rally) {
        this.pk_anlaxy_rally = pk_anlaxy_rally;
    }
}
