/*
 * Holds relative service paths as string constants, each starting with "/"; nothing here joins
 * them to a host or sends a request. Some constant names differ from the path they hold, so
 * callers should refer to the constant and not retype its name.
 */
package com.elmelia.callname.app.cloud.net;

/**
 * Every member is a public static final String set from a literal, so it is a compile-time
 * constant inlined into callers; changing a value means recompiling the code that uses it.
 */
public class UserinfoUrl {

    // 健康打卡
    public final static String Healthy_Punch_The_Clock = "/Healthy_Punch_The_Clock";
    // 保存公告
    public final static String Save_Notice = "/Save_Notice";
    // 实时问答问题列表
    public final static String E_Question_List = "/E_Question_List";
    // 回复内容列表
    public final static String E_Last_List = "/E_Last_List";
    // 实时问答问题详情
    public final static String E_Question_Info = "/E_Question_Info";
    // 问题属性列表
    public final static String E_Attr_List = "/E_Attr_List";
    // 进入实时问答
    public final static String E_Comment_List = "/E_Comment_List";
    // 结束提问
    public final static String E_Question_Info_End = "/E_Question_Info_End";
    // 结束提问
    public final static String E_Last_List_End = "/E_Last_List_End";
    // 获取个人问题列表
    public final static String MY_Question_List = "/MY_Question_List";
    // 我的实时问答问题获取详情
    public final static String MY_Question_Info = "/MY_Question_Info";
    // 实时问答问题发表
    public final static String E_Save_Comment_Info = "/E_Save_Comment_Info";
    /**
     * The value is the constant name with a leading slash, like the other MY_ paths near it.
     */
    public final static String MY_Last_List = "/MY_Last_List";
    // 获取教室围栏信息
    public final static String Check_User_Enclosure = "/Check_User_Enclosure";

    /**
     * The singular name holds its own path; Check_User_Dormitory_Fences below holds
     * "/Is_Morning_Gps", so the two are not interchangeable.
     */
    public final static String Check_User_Dormitory_Fence = "/Check_User_Dormitory_Fence";

    // 获取我的课程信息
    public final static String User_Class_And_Sign_Info = "/User_Class_And_Sign_Info";
    // 获取组内签到模式
    public final static String Get_Group_SignMode = "/Get_Group_SignMode";
    public final static String Verification_Sign = "/Verification_Sign";

    // 宿舍判断接口
    public final static String Check_User_Dormitory_Fences = "/Is_Morning_Gps";


    // S_MoringLateSignIn 绩效改革-创建早签到
    public final static String S_MoringLateSignIn="/S_MoringSignIn";

    // S_MoringLateSignOut 绩效改革-创建晚签到
    public final static String S_MoringLateSignOut="/S_MoringSignOut";

    // S_MoringLateSignCurr 绩效改革-根据当前日期时间获取早晚点名
    public final static String S_MoringLateSignCurr="/S_MoringLateSignCurr";

    // S_LateSignIn 绩效改革-创建早晚签到
    public final static String S_LateSignIn="/S_LateSignIn";

    /**
     * Counterpart of S_LateSignIn; both paths keep the constant name, unlike the S_Moring pair,
     * whose paths drop "Late".
     */
    public final static String S_LateSignOut="/S_LateSignOut";

    // S_QueryMorningLateSignDataInfo 绩效改革-查询早晚点名
    public final static String S_QueryMorningLateSignDataInfo="/S_QueryMorningLateSignDataInfo";

    // S_MorginLateSigningsDataInfo 绩效改革-统计签到结果
    public final static String S_MorginLateSigningsDataInfo="/S_MorginLateSigningsDataInfo";

    //添加宣传内容
    public final static String Add_Propaganda = "/Add_Propaganda";

    /**
     * The lower-case leading letter is part of the path string and must be kept as written.
     */
    public final static String get_Propaganda_List = "/get_Propaganda_List";//	通过用户id获得组织宣传

    //正常签到规则获取服务：主要进行签到时间控制
    public final static String S_SignInControlTime = "/S_SignInControlTime";//	正常签到时间获取服务

    //正常签退规则获取服务：主要进行正常签退时间控制
    public final static String S_SignBackControlTime = "/S_SignBackControlTime";//	正常签退时间获取服务

    /**
     * From here to the end each path is the constant name with a leading slash, and its spelling
     * is exact.
     */
    public final static String Get_Add_Propaganda_info = "/Get_Add_Propaganda_info";
    public final static String Get_Association_Users = "/Get_Association_Users";
    public final static String Add_Association_user_Add = "/Add_Association_user_Add";
    public final static String Get_Add_Association_user = "/Get_Add_Association_user";
    /**
     * Spelled differently from Get_Association_Users and holding a different path, so the two must
     * not be merged.
     */
    public final static String GetAsscication_users = "/GetAsscication_users";
    public final static String Get_Add_Association_user_info = "/Get_Add_Association_user_info";
    /**
     * The spelling "Ansaction" is part of the path for both the get and the update register calls.
     */
    public final static String Get_Ansaction_Register = "/Get_Ansaction_Register";
    public final static String Update_Ansaction_Register = "/Update_Ansaction_Register";
    public final static String Get_association = "/Get_association";
    public final static String Get_association_info = "/Get_association_info";
    public final static String Withdraw_Revoke_Association = "/Withdraw_Revoke_Association";
    public final static String Cancellation_Association = "/Cancellation_Association";


}
