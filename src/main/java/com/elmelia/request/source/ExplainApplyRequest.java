/*
 * Submits an appeal against a roll-call record and, on success, remembers the record locally. The
 * caller sets the source code, teacher code, reason, record id and appeal type, then calls
 * startRequest. startRequest posts them to the roll-call URL as the "interface" field. On a code 1
 * reply, parserData stores a SourceLocalInfio for the record and the logged-in user through
 * SourceLocalDao, then returns the "info" text. Other codes show a Toast in handleCode.
 */
package com.elmelia.request.source;

import android.content.Context;
import android.widget.Toast;

import com.elmelia.bean.source.SourceLocalInfio;
import com.elmelia.mgr.DataMgr;
import com.elmelia.ormlite.SourceLocalDao;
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
 * 申诉
 */
public class ExplainApplyRequest extends RequestBase implements RequestCallback, RequestParam {

    private Context _context;
    private RequestListener requestListener;
    /**
     * Used twice: sent as "record_id", and after a successful reply saved as the local record's
     * source key. It must therefore name the record being appealed.
     */
    private String recordId;
    private String reason;
    private String sourceCode;
    private String teacherCode;
    private String appeal_type;

    public ExplainApplyRequest(Context context, RequestListener listener) {
        this._context = context;
        this.requestListener = listener;
    }

    @Override
    public Object parserData(JSONObject jsonObject) throws JSONException {
        Tools.log(getClass().getSimpleName() + "返回参数：" + jsonObject.toString());
        String info = null;
        if (responseCode == 1) {
            SourceLocalDao sd = new SourceLocalDao(_context);
            SourceLocalInfio source = new SourceLocalInfio();
            source.setSourcePk(recordId);
            // The owner is the user who is logged in when the reply is parsed, taken from the
            // DataMgr singleton.
            source.setOwner(DataMgr.getInstance().getLoginUserPk());
            sd.add(source);
            info = jsonObject.optString("info");
        }
        return info;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object obj) {

    }

    @Override
    public boolean handleCode(int responseCode, String responseMessage) {
        if (responseCode != 1) {
            Toast.makeText(_context, responseMessage, Toast.LENGTH_LONG).show();
        }
        return responseCode != 1;
    }

    @Override
    public void requestCancel() {

    }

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

    @Override
    public String getParamStr() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("CommType", "function");
            obj.put("Comm", "RollCall_Explain_Apply");
            JSONObject param = new JSONObject();
            param.put("Source_PlatForm", 2);
            param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            param.put("source_code", sourceCode);
            param.put("source_teacher_code", teacherCode);
            param.put("reason", reason);
            param.put("record_id", recordId);
            param.put("appeal_type", appeal_type);
            obj.put("Param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tools.log("request:" + obj.toString());
        return Base64.getDoubleBase64(obj.toString());
    }

    @Override
    public void startRequest() {
        String url = Tools.getRollCallUrl();
        String params = getParamStr();
        Map<String, String> param = new HashMap<String, String>();
        param.put("interface", params);
        super.onStartTaskPost(_context, this, url, param);
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    public void setTeacherCode(String teacherCode) {
        this.teacherCode = teacherCode;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setAppeal_type(String appeal_type) {
        this.appeal_type = appeal_type;
    }
}
