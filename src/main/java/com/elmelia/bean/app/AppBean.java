/*
 * Describes one app entry as a Serializable bean: its id, name, icon and address, type and kind
 * codes, two access flags and a checked flag. It also holds a fixed set of app ids as static
 * strings. getAppMap gathers those ids into a fresh HashMap whose keys and values are the same id,
 * so callers can check whether an id is one of the known ones.
 */
package com.elmelia.bean.app;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AppBean implements Serializable {


    /**
     * Fixing the version at 1L means compatibility checks use this value rather than one computed
     * from the class layout. Old serialized forms stay readable only while field changes remain
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * These ids are public static but not final, so other code can reassign them; getAppMap reads
     * whatever they hold at call time.
     */
    public static String APP_XWZD = "005660B060B37D27ECF62DE51FCA4EE1";// 校务指导
    public static String APP_QJSQ = "1B3E3324EF216CD9A92C1683E4D19BA7";// 请假申请
    public static String APP_GGTZ = "1DF6D67CF084A44E2DA005FFABAA5532";// 公共通知
    public static String APP_KQCX = "3475F6596852080AFD5DE68830E1231E";// 考勤查询
    public static String APP_SXGL = "1EFEBDF067E68BBC576D8FCF588DFD51";// 上学管理
    public static String APP_XYHT = "395444273E5CD6247054DEA86E117AFD";// 校园话题
    public static String APP_XSRX = "0A58B447FEE827BBD1023A8A4887CF49";// 学生入校
    public static String APP_SJJY = "D5373A90D03EDA8377FE347051BEB615";//OTHER_APPID_SJJY 家校邮 ，用于展示家长信箱
    public static String APP_HDZX = "ADB408165563AECA982CD980F629452B";// 活动中心
    public static String APP_TKTK = "F74F3FBB7BA78335259D7F9031558658";
    public static String APP_JSCX = "E40A5F8214E28E5E442BD03297C4C4B2";// 教室课表查询
    public static String APP_JP = "8638F41FF2CC7CB70DC08CC5479FE351";// 精品
    public static String APP_DQ = "14613CBD5F0534CE6010BD696BBA51C4";// 电请
    public static String APP_ZCWZX = "F21CB26DD13009E4B6B40C0687390780";// 在线作业
    public static String APP_ZCWZXCX = "518B5B24FDD09835C1C78DE83E025C82";
    public static String APP_SSGL = "258CCCB866607C679FB561E65DD2D315";

    public static final int OPERATE_TYPE_ADD = 1;


    private String appId;//应用id
    private String appHeadUrl;//应用头像
    private int appType;//应用类型
    /**
     * The accessors are getAppKind and setAppKind, so the bean property name differs from this
     * field's name.
     */
    private int apKind;//应用种类
    private String appName;//应用名称
    private int appTempLateType;//应用模板类型
    private String appUrl;//应用地址
    private String appCode;//应用编码
    private String memo;//应用备注
    /**
     * Both flags default to false. Their accessors drop the field's "is" prefix in the setters:
     * isNeedNo/setNeedNo and isNeedBound/setNeedBound.
     */
    private boolean isNeedNo;//是否需要班级编号访问
    private boolean isNeedBound;//是否需要提前绑定
    /**
     * Defaults to false; only setHasChecked changes it.
     */
    private boolean hasChecked;//是否选中


    /**
     * Builds a new map on every call, so changes to the returned map affect no other caller.
     * Because each value equals its key, get returns the id itself for a listed id and null for
     * any other.
     */
    public static Map<String, String> getAppMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put(APP_XWZD, APP_XWZD);
        map.put(APP_QJSQ, APP_QJSQ);
        map.put(APP_GGTZ, APP_GGTZ);
        map.put(APP_KQCX, APP_KQCX);
        map.put(APP_SXGL, APP_SXGL);
        map.put(APP_XYHT, APP_XYHT);
        map.put(APP_XSRX, APP_XSRX);
        map.put(APP_SJJY, APP_SJJY);
        map.put(APP_TKTK, APP_TKTK);
        map.put(APP_HDZX, APP_HDZX);
        map.put(APP_JSCX, APP_JSCX);
        map.put(APP_SSGL, APP_SSGL);
        map.put(APP_JP, APP_JP);
        map.put(APP_DQ, APP_DQ);
        map.put(APP_ZCWZX, APP_ZCWZX);
        map.put(APP_ZCWZXCX, APP_ZCWZXCX);
        map.put(APP_SSGL, APP_SSGL);
        return map;
    }


    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }


    public boolean isHasChecked() {
        return hasChecked;
    }

    public void setHasChecked(boolean hasChecked) {
        this.hasChecked = hasChecked;
    }


    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public int getAppKind() {
        return apKind;
    }

    public void setAppKind(int apKind) {
        this.apKind = apKind;
    }

    public int getAppTempLateType() {
        return appTempLateType;
    }

    public void setAppTempLateType(int appTempLateType) {
        this.appTempLateType = appTempLateType;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getAppHeadUrl() {
        return appHeadUrl;
    }

    public void setAppHeadUrl(String appHeadUrl) {
        this.appHeadUrl = appHeadUrl;
    }

    public boolean isNeedBound() {
        return isNeedBound;
    }

    public void setNeedBound(boolean isNeedBound) {
        this.isNeedBound = isNeedBound;
    }

    public boolean isNeedNo() {
        return isNeedNo;
    }

    public void setNeedNo(boolean isNeedNo) {
        this.isNeedNo = isNeedNo;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
