/*
 * Runs a paged member search and turns the reply into a list of UserBean. Callers set the search
 * key, page number and page size, then call startRequest. It builds the payload through
 * getParamStr and hands the result, keyed "interface", to onStartTaskPost with this object as
 * callback. parserData maps each friendsList entry to a UserBean, and handleCode toasts any server
 * code other than 1. requestSuccess and requestFailed forward the outcome to the listener given at
 * construction.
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

public class SearchUserRequest extends RequestBase implements
		RequestCallback, RequestParam {

	private RequestListener requestListener;

	private Context _context;

	private String searchKey;

	private int pageNumber, pageSize;

	public SearchUserRequest(Context context, RequestListener requestListener) {
		super();
		this._context = context;
		this.requestListener = requestListener;
	}

	@Override
	public Object parserData(JSONObject response) throws JSONException {
		Tools.log(this.getClass().getSimpleName() + "返回参数：" + response.toString());
		// responseCode is the inherited field, not an argument. Only the value 1 produces a list;
		// any other code makes parserData return null.
		if (responseCode == 1) {
			JSONArray friendsArray = response.optJSONArray("friendsList");
			List<UserBean> list = new ArrayList<UserBean>();
			// If friendsList is missing or is not an array, optJSONArray gives null and the method
			// still returns an empty list, not null.
			if (friendsArray != null) {
				JSONObject friendObj;
				for (int i = 0; i < friendsArray.length(); i++) {
					friendObj = friendsArray.optJSONObject(i);

					// optString yields an empty string for any missing key, so every bean field is
					// non-null text.
					String userCode = friendObj.optString("user_code");
					String userName = friendObj.optString("user_name");
					String userKey = friendObj.optString("easid");
					String userPk = friendObj.optString("userpk");
					String sex = friendObj.optString("sex");
					String userPic = friendObj.optString("user_pic");
					// A missing or non-numeric is_friends reads as 0, so only an explicit 1 marks
					// the user as a friend: 1 gives true, while 0 or 2 give false.
					int isfriend = friendObj.optInt("is_friends", 0);

					UserBean friendData = new UserBean();
					friendData.setSex(sex);
					friendData.setUserCode(userCode);
					friendData.setUserName(userName);
					friendData.setUserKey(userKey);
					friendData.setUserPk(userPk);
					friendData.setUserPic(userPic);
					friendData.setSex(sex);
					friendData.setIs_friends(isfriend == 1);
					list.add(friendData);
				}
			}
			return list;
		}
		return null;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object result) {

	}

	@Override
	public boolean handleCode(int responseCode, String errorStr) {
		// Returns true for every code but 1, after showing the server's error text in a long
		// toast.
		boolean canceled = false;
		switch (responseCode) {
		case 1:
			break;
		default:
			canceled = true;
			Toast.makeText(_context, errorStr, Toast.LENGTH_LONG).show();
			break;
		}
		return canceled;
	}

	@Override
	public void requestCancel() {

	}

	@Override
	public boolean requestFailed(String errorMsg) {
		// The listener may be null, in which case the failure is dropped silently. The method then
		// returns false in every case.
		if (null != requestListener) {
			requestListener.failBack(errorMsg);
		}
		return false;
	}

	@Override
	public void requestSuccess(Object result) {
		if (null != requestListener) {
			requestListener.successBack(result);
		}
	}

	@Override
	public void uploadProgress(long totalSize, long progress) {
	}

	@Override
	public String getParamStr() {
		JSONObject req = new JSONObject();
		try {
			req.put("CommType", "function");
			req.put("Comm", "Member_Search");

			JSONObject param = new JSONObject();
			param.put("Source_PlatForm", 2);

			// The user key is read from preferences each time the payload is built, so a key
			// stored after construction is still sent.
			param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));// 用户
			// key
			param.put("search_info", searchKey);// 搜索关键字
			// Page fields are plain ints, so if their setters were never called they go out as 0.
			param.put("page_num", pageNumber);// 页码
			param.put("page_size", pageSize);// 每页显示的行数

			req.put("Param", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Tools.log("request:" + req.toString());
		return Base64.getDoubleBase64(req.toString());
	}

	@Override
	public void startRequest() {
		String url = Tools.getApiAddress();
		// The payload is built at this moment from the current field values, so setSearchKey and
		// the page setters must run before startRequest.
		String param = getParamStr();
		Map<String, String> params = new HashMap<String, String>();
		params.put("interface", param);
		onStartTaskPost(_context, this, url, params);
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

}
