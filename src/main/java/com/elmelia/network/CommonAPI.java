/*
 * Static facade for network calls: each request method hands its interfaces string and
 * AsyncHttpResponseHandler unchanged to the UserInfo method of the same name, adding no logic of
 * its own. Results are not returned; they reach the caller through the handler it supplied, on
 * whatever schedule UserInfo and the HTTP library use. The class also keeps a static Context set
 * by initCommonApi and declares the AccessTokenResponse callback type.
 */
package com.elmelia.network;

import android.content.Context;

import com.elmelia.cloud.request.UserInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class CommonAPI {


	/**
	 * Shared by the whole process because it is static; it stays null until initCommonApi is
	 * called.
	 */
	private static Context mContext;
	/**
	 * Each call replaces the stored context, and the static field keeps it alive after the caller
	 * is gone.
	 */
	public static void initCommonApi(Context context) {
		mContext = context;
	}
	
	/**
	 * Callback with separate hooks for a freshly fetched access token and a refreshed one, each
	 * receiving the token string.
	 */
	public interface AccessTokenResponse{
		void finishGet(String accessToken);

		void finishRefresh(String accessToken);
	}
	
	/**
	 * Like every method below, this one returns nothing. Any error or response comes back only
	 * through responseHandler, so callers must handle failure there.
	 */
	public static void E_Question_List(String interfaces,AsyncHttpResponseHandler responseHandler){
		UserInfo.E_Question_List(interfaces, responseHandler);
	}
	public static void E_Comment_List(String interfaces,AsyncHttpResponseHandler responseHandler){
		UserInfo.E_Comment_List(interfaces, responseHandler);
	}
	
	public static void MY_Question_Info(String interfaces,AsyncHttpResponseHandler responseHandler){
		UserInfo.MY_Question_Info(interfaces, responseHandler);
	}
	public static void MY_Question_List(String interfaces,AsyncHttpResponseHandler responseHandler){
		UserInfo.MY_Question_List(interfaces, responseHandler);
	}
	
	//=================考情评论===============
	public static void E_Question_Info(String interfaces,AsyncHttpResponseHandler responseHandler){
		UserInfo.E_Question_Info(interfaces, responseHandler);
	}
	public static void E_Save_Comment_Info(String interfaces,AsyncHttpResponseHandler responseHandler){
		UserInfo.E_Save_Comment_Info(interfaces, responseHandler);
	}

	
	public static void E_Question_Info_End(String interfaces,AsyncHttpResponseHandler responseHandler){
		UserInfo.E_Question_Info_End(interfaces, responseHandler);
	}
	
	//====================综合================
	
	public static void M_Electricity(String interfaces,AsyncHttpResponseHandler responseHandler){
		UserInfo.M_Electricity(interfaces, responseHandler);
	}
	
	/** 历史 未结束(缺课)*/
	public static void E_Last_List_End(String interfaces,AsyncHttpResponseHandler responseHandler){
		UserInfo.E_Last_List_End(interfaces, responseHandler);
	}
	
	/** 历史 指定用户*/
	public static void E_Last_List(String interfaces,AsyncHttpResponseHandler responseHandler){
		UserInfo.E_Last_List(interfaces, responseHandler);
	}
	/** 历史  我得*/
	public static void MY_Last_List(String interfaces,AsyncHttpResponseHandler responseHandler){
		UserInfo.MY_Last_List(interfaces, responseHandler);
	}
	
	public static void E_Attr_List(String interfaces,AsyncHttpResponseHandler responseHandler){
		UserInfo.E_Attr_List(interfaces, responseHandler);
	}
	/**  请求用户获取的勋章记录 */
	public static void Member_Get_UserMedal(String interfaces,AsyncHttpResponseHandler responseHandler){
		UserInfo.Member_Get_UserMedal(interfaces, responseHandler);
	}

	/**教师数据分析*/
	public static void RollCall_Analysis_Cours_List_For_Teacher(String interfaces,AsyncHttpResponseHandler responseHandler){
		// The explicit return after the call does not change behaviour; control reaches the end of
		// the method either way.
		UserInfo.RollCall_Analysis_Cours_List_For_Teacher(interfaces, responseHandler);
		return;
	}

	/**教学数据分析考勤树（按日期）*/
	public static void RollCall_Target_Tree_List(String interfaces,AsyncHttpResponseHandler responseHandler){
		UserInfo.RollCall_Target_Tree_List(interfaces, responseHandler);
		return;
	}
	/**教学数据分析考勤树详细（按日期）*/
	public static void RollCall_Target_Tree_Info(String interfaces,AsyncHttpResponseHandler responseHandler){
		UserInfo.RollCall_Target_Tree_Info(interfaces, responseHandler);
		return;
	}


	public static void D_SignLessonList(String interfaces,AsyncHttpResponseHandler responseHandler){
		UserInfo.D_SignLessonList(interfaces, responseHandler);
		return;
	}

	public static void D_SignUserList(String interfaces,AsyncHttpResponseHandler responseHandler){
		UserInfo.D_SignUserList(interfaces, responseHandler);
		return;
	}

	/** 学生考勤机签到 */
	public static void D_Sign(String interfaces,AsyncHttpResponseHandler responseHandler){
		UserInfo.D_Sign(interfaces, responseHandler);
		return;
	}
	/** 教师考勤机签到 */
	public static void D_Sign_T(String interfaces,AsyncHttpResponseHandler responseHandler){
		UserInfo.D_Sign_T(interfaces, responseHandler);
		return;
	}
}
