/*
 * Loads one page of the member's contacts with the command "Member_Contacts" and turns the reply
 * into a list of UserBean objects. The caller sets the page number and size. startRequest then
 * posts the encoded body, including the stored userKey, to the API address. On code 1, parserData
 * walks the "friendsList" array and copies six fields of each entry into a UserBean, and that list
 * goes to successBack. Other codes are toasted, and transport failures go to failBack.
 */
package com.elmelia.request.user;

import android.content.Context;
import android.widget.Toast;

import com.elmelia.bean.user.UserBean;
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

/***
 * 联系人
 */
public class GetContactRequest extends RequestBase implements RequestCallback, RequestParam {

    private Context _context;
    private RequestListener requestListener;
    /**
     * Both default to 0 when their setters are not called, and are sent unchanged as page_num and
     * page_size.
     */
    private int pageNumber, pageSize;

    public GetContactRequest(Context context, RequestListener listener){
        _context = context;
        requestListener = listener;
    }

    /**
     * Returns null for non-1 codes and when "friendsList" is missing or not an array. An empty
     * array yields an empty list, and missing string fields become "" through optString.
     */
    @Override
    public Object parserData(JSONObject object) throws JSONException {
        Tools.log(getClass().getSimpleName()+"返回参数："+object.toString());
        if (responseCode == 1) {
            JSONArray jsonArray = object.optJSONArray("friendsList");
            List<UserBean> userCodeList = new ArrayList<>();
            if (jsonArray != null){
                for (int i = 0; i < jsonArray.length(); i++){
                    JSONObject json = jsonArray.optJSONObject(i);
                    String userCode = json.optString("user_code");
                    String userName = json.optString("user_name");
                    // The reply's "easid" value is stored as the bean's userKey, and "userpk"
                    // becomes its userPk.
                    String userKey = json.optString("easid");
                    String userPk = json.optString("userpk");
                    String userPic = json.optString("user_pic");
                    String sex = json.optString("sex");

                    UserBean userBean = new UserBean();
                    userBean.setUserCode(userCode);
                    userBean.setSex(sex);
                    userBean.setUserName(userName);
                    userBean.setUserKey(userKey);
                    userBean.setUserPk(userPk);
                    userBean.setUserPic(userPic);

                    // The list keeps the server's array order, with index 0 first.
                    userCodeList.add(userBean);
                }
                return userCodeList;
            }
        }
        return null;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object obj) {}

    /**
     * Returns true for every non-1 code, after showing the message as a long toast.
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
     * The listener is optional, and the method returns false on every path.
     */
    @Override
    public boolean requestFailed(String errorMsg) {
        if (requestListener != null){
            requestListener.failBack(errorMsg);
        }
        return false;
    }

    @Override
    public void requestSuccess(Object object) {
        if (requestListener != null){
            requestListener.successBack(object);
        }
    }

    @Override
    public void uploadProgress(long totalSize, long currentSize) {}

    /**
     * For example, setPageNumber(1) and setPageSize(20) send "page_num":1,"page_size":20 with the
     * stored userKey ("" when none is saved).
     */
    @Override
    public String getParamStr() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CommType", "function");
            jsonObject.put("Comm", "Member_Contacts");
            JSONObject paramObject = new JSONObject();
            paramObject.put("Source_PlatForm", 2);
            paramObject.put("userKey", ToolsPreferences.getPreferences("userKey",""));
            paramObject.put("page_num", pageNumber);
            paramObject.put("page_size", pageSize);
            jsonObject.put("Param", paramObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tools.log("request:" + jsonObject.toString());
        return Base64.getDoubleBase64(jsonObject.toString());
    }

    /**
     * Reads the page fields only now, so both setters must be called before this.
     */
    @Override
    public void startRequest() {
        String url = Tools.getApiAddress();
        String params = getParamStr();
        Map<String,String> param = new HashMap<>();
        param.put("interface", params);
        onStartTaskPost(_context,this, url, param);
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }
}
