/*
 * Holds one activity record as plain fields with getters and setters, plus static helpers that
 * work on date strings and status codes rather than on an instance. getRallyStatus takes four date
 * strings, measures each against the current time through DateUtils, and returns one of the
 * Rally_Status_* codes. getStatus turns such a code into a Chinese label, so the result of the
 * first can be passed straight to the second. getPisString picks one of seven image paths under
 * AppConstant.ACTIVITY_PIC by index. No method links the static helpers to the fields: a caller
 * passes the bean's date getters in and stores the result with setRally_status if it should be
 * kept.
 */
package com.elmelia.bean.app;

import com.solrotec.utils.AppConstant;
import android.text.TextUtils;

import com.solrotec.utils.DateUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable. The fields are Strings, primitives and a List<String>, so default Java
 * serialization covers them as long as the List object stored in pic_list is itself serializable.
 */
public class ActivityBean implements Serializable{

    private String pk_anlaxy_rally;//活动主键
    private String rally_name;//活动标题
    private String rally_info;//活动详情
    private String rally_group;//参与人群
    private String rally_phone;//活动举办人电话
    private int rally_num;//活动参与人数
    /**
     * Unset credit reads 0.0, the default for a double field.
     */
    private double credit;//获得学分
    /**
     * All four dates are kept as unparsed strings. Only getRallyStatus compares them with the
     * current time, and it takes them as arguments instead of reading these fields.
     */
    private String begin_date;//活动开始时间
    private String end_date;//活动结束时间
    /**
     * If both registration dates are null or empty, getRallyStatus treats the activity as having
     * no registration window and can only return Progress, Ended or Waitting.
     */
    private String begin_in_date;//报名开始时间
    private String end_in_date;//报名结束时间
    private String index_pic;//列表缩略图
    private String info_pic;//详情展示大图
    private String addr;//活动地址
    /**
     * Longitude and latitude default to 0.0 when never set, so an unset position reads as the
     * coordinate 0,0.
     */
    private double longitude;//经度
    private double latitude;//纬度
    /**
     * Null until setPic_list is called, and getPic_list returns that null as is.
     */
    private List<String> pic_list;//活动图片集合
    private int rally_type;//活动类型
    private String pk_rally_type;//活动类型主键
    private String none;//备注
    private String none_pic;//备注图片
    private String pk_anlaxy_organize;//组织主键
    private String pk_anlaxy_team;
    private String pk_group;//班级
    private String pk_class_room;//班级教室
    private String create_user;//创建用户
    private String create_time;//创建时间
    private String change_user;
    private String change_time;
    private String audit_user;//审核用户
    private String audit_time;//审核时间
    private String audit_item;
    private String audit_none;
    private String anlaxy_rally_name;
    private String send_group;
    /**
     * A stored code only; nothing in this class updates it, so it can differ from what
     * getRallyStatus would compute now. An unset field reads 0, which equals
     * Rally_Status_Waitting.
     */
    private int rally_status;//活动状态
    private int scope;//活动范围
    private int control_type;//活动签到是否控制地理位置签到
    private String mac;//mac地址
    private String uuid;//uuid
    private int mny;
    /**
     * The only boolean flag here; the other is_* fields are ints. Its getter is is_sign() rather
     * than a get or is prefixed name.
     */
    private boolean is_sign;
    /**
     * Compare against Audit_Status_Waitting, Audit_Status_Agreed and Audit_Status_Refused (0, 1,
     * 2). An unset field reads 0, which equals the waiting code.
     */
    private int audit_status;//审核状态
    private int is_audit;
    private int is_join_audit;
    private int is_readd;

    private String sign_in_date;//签到开始时间
    private String sign_out_date;//签到结束时间
    /**
     * The fields from here through show_num have no access modifier, so other classes in
     * com.elmelia.bean.app can read and write them without the accessors.
     */
    String user_name;
    int join_status;
    int is_collect;
    int is_join;
    int is_good;
    int is_me_add;
    int review_num ;
    /**
     * join_num is a String while rally_num, review_num, good_num and show_num are ints, so it has
     * to be parsed before any arithmetic or numeric comparison.
     */
    String join_num;
    int good_num;
    int show_num;

    /**
     * Returns ACTIVITY_PIC followed by position1 and ".png" for positions 0 to 6. For example, 2
     * gives ACTIVITY_PIC + "2.png".
     */
    public static String getPisString(int position1){
        // The seven-entry list is rebuilt on every call, so it always uses the current value of
        // AppConstant.ACTIVITY_PIC.
        List<String> lists=new ArrayList<String>();
        lists.add(AppConstant.ACTIVITY_PIC + "0.png");
        lists.add(AppConstant.ACTIVITY_PIC + "1.png");
        lists.add(AppConstant.ACTIVITY_PIC + "2.png");
        lists.add(AppConstant.ACTIVITY_PIC + "3.png");
        lists.add(AppConstant.ACTIVITY_PIC + "4.png");
        lists.add(AppConstant.ACTIVITY_PIC + "5.png");
        lists.add(AppConstant.ACTIVITY_PIC + "6.png");
        // Any index of 7 or more falls back to the first image, so 10 gives ACTIVITY_PIC +
        // "0.png". A negative index is not caught, and ArrayList.get throws
        // IndexOutOfBoundsException.
        return  (position1>=lists.size())?lists.get(0):lists.get(position1);
    }

    public String getPk_anlaxy_rally() {
        return pk_anlaxy_rally;
    }

    public void setPk_anlaxy_rally(String pk_anlaxy_rally) {
        this.pk_anlaxy_rally = pk_anlaxy_rally;
    }

    public String getRally_name() {
        return rally_name;
    }

    public void setRally_name(String rally_name) {
        this.rally_name = rally_name;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public double getCredit() {
        return credit;
    }

    public void setCredit(double credit) {
        this.credit = credit;
    }

    public int getScope() {
        return scope;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public String getEnd_in_date() {
        return end_in_date;
    }

    public void setEnd_in_date(String end_in_date) {
        this.end_in_date = end_in_date;
    }

    /**
     * Returned as stored. To get a live status, pass this value with the other three date getters
     * to getRallyStatus.
     */
    public String getBegin_in_date() {
        return begin_in_date;
    }

    public void setBegin_in_date(String begin_in_date) {
        this.begin_in_date = begin_in_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getBegin_date() {
        return begin_date;
    }

    public void setBegin_date(String begin_date) {
        this.begin_date = begin_date;
    }

    /**
     * Returns the stored code; it is not recomputed from the dates.
     */
    public int getRally_status() {
        return rally_status;
    }

    public void setRally_status(int rally_status) {
        this.rally_status = rally_status;
    }

    public int getRally_type() {
        return rally_type;
    }

    public void setRally_type(int rally_type) {
        this.rally_type = rally_type;
    }

    public int getRally_num() {
        return rally_num;
    }

    public void setRally_num(int rally_num) {
        this.rally_num = rally_num;
    }

    public String getRally_phone() {
        return rally_phone;
    }

    public void setRally_phone(String rally_phone) {
        this.rally_phone = rally_phone;
    }

    /**
     * Returns the same List object the bean holds, so edits made through it change this bean.
     */
    public List<String> getPic_list() {
        return pic_list;
    }

    /**
     * Keeps the caller's list without copying it, so later changes the caller makes to that list
     * show up here.
     */
    public void setPic_list(List<String> pic_list) {
        this.pic_list = pic_list;
    }

    public String getIndex_pic() {
        return index_pic;
    }

    public void setIndex_pic(String index_pic) {
        this.index_pic = index_pic;
    }

    public String getRally_group() {
        return rally_group;
    }

    public void setRally_group(String rally_group) {
        this.rally_group = rally_group;
    }

    public String getCreate_user() {
        return create_user;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getChange_user() {
        return change_user;
    }

    public void setChange_user(String change_user) {
        this.change_user = change_user;
    }

    public String getChange_time() {
        return change_time;
    }

    public void setChange_time(String change_time) {
        this.change_time = change_time;
    }

    public String getAudit_user() {
        return audit_user;
    }

    public void setAudit_user(String audit_user) {
        this.audit_user = audit_user;
    }

    public String getAudit_time() {
        return audit_time;
    }

    public void setAudit_time(String audit_time) {
        this.audit_time = audit_time;
    }

    public String getPk_group() {
        return pk_group;
    }

    public void setPk_group(String pk_group) {
        this.pk_group = pk_group;
    }

    public String getPk_anlaxy_team() {
        return pk_anlaxy_team;
    }

    public void setPk_anlaxy_team(String pk_anlaxy_team) {
        this.pk_anlaxy_team = pk_anlaxy_team;
    }

    public String getPk_anlaxy_organize() {
        return pk_anlaxy_organize;
    }

    public void setPk_anlaxy_organize(String pk_anlaxy_organize) {
        this.pk_anlaxy_organize = pk_anlaxy_organize;
    }

    public String getRally_info() {
        return rally_info;
    }

    public void setRally_info(String rally_info) {
        this.rally_info = rally_info;
    }

    public String getInfo_pic() {
        return info_pic;
    }

    public void setInfo_pic(String info_pic) {
        this.info_pic = info_pic;
    }

    public String getNone() {
        return none;
    }

    public void setNone(String none) {
        this.none = none;
    }

    public String getNone_pic() {
        return none_pic;
    }

    public void setNone_pic(String none_pic) {
        this.none_pic = none_pic;
    }

    public String getPk_rally_type() {
        return pk_rally_type;
    }

    public void setPk_rally_type(String pk_rally_type) {
        this.pk_rally_type = pk_rally_type;
    }

    public int getControl_type() {
        return control_type;
    }

    public void setControl_type(int control_type) {
        this.control_type = control_type;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getPk_class_room() {
        return pk_class_room;
    }

    public void setPk_class_room(String pk_class_room) {
        this.pk_class_room = pk_class_room;
    }

    public String getAudit_item() {
        return audit_item;
    }

    public void setAudit_item(String audit_item) {
        this.audit_item = audit_item;
    }

    public int getMny() {
        return mny;
    }

    public void setMny(int mny) {
        this.mny = mny;
    }

    public boolean is_sign() {
        return is_sign;
    }

    public void setIs_sign(boolean is_sign) {
        this.is_sign = is_sign;
    }

    public String getSend_group() {
        return send_group;
    }

    public void setSend_group(String send_group) {
        this.send_group = send_group;
    }

    public String getAudit_none() {
        return audit_none;
    }

    public void setAudit_none(String audit_none) {
        this.audit_none = audit_none;
    }

    public String getAnlaxy_rally_name() {
        return anlaxy_rally_name;
    }

    public void setAnlaxy_rally_name(String anlaxy_rally_name) {
        this.anlaxy_rally_name = anlaxy_rally_name;
    }

    public int getIs_join_audit() {
        return is_join_audit;
    }

    public void setIs_join_audit(int is_join_audit) {
        this.is_join_audit = is_join_audit;
    }

    public int getIs_audit() {
        return is_audit;
    }

    public void setIs_audit(int is_audit) {
        this.is_audit = is_audit;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getShow_num() {
        return show_num;
    }

    public void setShow_num(int show_num) {
        this.show_num = show_num;
    }

    public int getGood_num() {
        return good_num;
    }

    public void setGood_num(int good_num) {
        this.good_num = good_num;
    }

    public String getJoin_num() {
        return join_num;
    }

    public void setJoin_num(String join_num) {
        this.join_num = join_num;
    }

    public int getReview_num() {
        return review_num;
    }

    public void setReview_num(int review_num) {
        this.review_num = review_num;
    }

    public int getIs_me_add() {
        return is_me_add;
    }

    public void setIs_me_add(int is_me_add) {
        this.is_me_add = is_me_add;
    }

    public int getIs_good() {
        return is_good;
    }

    public void setIs_good(int is_good) {
        this.is_good = is_good;
    }

    public int getIs_join() {
        return is_join;
    }

    public void setIs_join(int is_join) {
        this.is_join = is_join;
    }

    public int getJoin_status() {
        return join_status;
    }

    public void setJoin_status(int join_status) {
        this.join_status = join_status;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public int getAudit_status() {
        return audit_status;
    }

    public void setAudit_status(int audit_status) {
        this.audit_status = audit_status;
    }

    public String getSign_in_date() {
        return sign_in_date;
    }

    public void setSign_in_date(String sign_in_date) {
        this.sign_in_date = sign_in_date;
    }

    public String getSign_out_date() {
        return sign_out_date;
    }

    public void setSign_out_date(String sign_out_date) {
        this.sign_out_date = sign_out_date;
    }

    public int getIs_readd() {
        return is_readd;
    }

    public void setIs_readd(int is_readd) {
        this.is_readd = is_readd;
    }

    /**
     * 活动未开始
     */
    public static final int Rally_Status_Waitting=0;
    /**
     * 活动已开始报名时间
     */
    public static final int Rally_Status_Apply=1;
    /**
     * 活动已报名结束
     */
    public static final int Rally_Status_Apply_End=2;
    /**
     * 活动正式开始，进入结束时间
     */
    public static final int Rally_Status_Progress=3;
    /**
     * 活动结束
     */
    public static final int Rally_Status_Ended=4;
    /**
     * 待审核
     */
    public static final int Audit_Status_Waitting=0;
    /**
     * 已通过
     */
    public static final int Audit_Status_Agreed=1;

    /**
     * 已拒绝
     */
    public static final int Audit_Status_Refused=2;
    /**
     * 活动状态判断(报名中，报名结束，活动中，活动未开始，活动结束)
     */
    public static int getRallyStatus(
            String begin_in_date,
            String end_in_date,
            String begin_date,
            String end_date
    ) throws ParseException {
        // TextUtils.isEmpty is true for null or "". The else branch runs as soon as at least one
        // registration date is non-empty.
        if(TextUtils.isEmpty(begin_in_date)&&TextUtils.isEmpty(end_in_date)){
            //无报名时间的活动
            long begin_millis = DateUtils.getMinDifferNum(DateUtils.getCurrentDateTimeEndMM(), begin_date);
            // Each DateUtils call reads the current time again through getCurrentDateTimeEndMM, so
            // every difference comes from its own reading.
            long end_millis = DateUtils.getMinDifferNum(DateUtils.getCurrentDateTimeEndMM(), end_date);

            // All comparisons are strict. With a begin difference of 15 and an end difference of
            // -45 the result is Progress. With 200 and 80 it is Ended. With -30 and -90 neither
            // test holds and the method ends at Waitting. An end difference of exactly 0, as in 10
            // and 0, also ends at Waitting.
            if(0<begin_millis&&0>end_millis){
                //活动进行中
                return ActivityBean.Rally_Status_Progress;
            }else if(0<end_millis){
                //活动已结束
                return ActivityBean.Rally_Status_Ended;
            }
        }else{//具有明确报名时间的活动
            // Same four measurements as above, now including the registration boundaries, each
            // from a fresh current-time reading.
            long begin_in_millis = DateUtils.getMinDifferNum(DateUtils.getCurrentDateTimeEndMM(), begin_in_date);
            long end_in_millis = DateUtils.getMinDifferNum(DateUtils.getCurrentDateTimeEndMM(), end_in_date);
            long begin_millis = DateUtils.getMinDifferNum(DateUtils.getCurrentDateTimeEndMM(), begin_date);
            long end_millis = DateUtils.getMinDifferNum(DateUtils.getCurrentDateTimeEndMM(), end_date);

            // The checks run in order and the first match wins. Registration differences of 5 and
            // -10 give Apply whatever the other two are. Values of 100, 40, -20 and -200 skip
            // Apply and give Apply_End.
            if (0<begin_in_millis&&0>end_in_millis){
                //报名中
                return ActivityBean.Rally_Status_Apply;
            }else if(0<end_in_millis&&0>begin_millis){
                //正处于报名结束时间与活动开始时间之间
                return ActivityBean.Rally_Status_Apply_End;
            }else if(0<begin_millis&&0>end_millis){
                //活动进行中
                return ActivityBean.Rally_Status_Progress;
            }else if(0<end_millis){
                //活动已结束
                return ActivityBean.Rally_Status_Ended;
            }
        }


        // Reached when no branch matched: none of the boundary differences is positive, or a zero
        // difference sits at the boundary being tested.
        return ActivityBean.Rally_Status_Waitting;
    }
    /**
     * The case numbers equal the Rally_Status_* values 0 to 4, so the output of getRallyStatus or
     * getRally_status can be passed in directly.
     */
    public static String  getStatus(int anInt) {
        // Starts empty, so any code outside 0 to 4 returns an empty string.
        String result = "";
        switch (anInt){
            case 0:
                result = "未开始";
                break;
            case 1:
                result = "报名中";
                break;
            case 2:
                result = "报名结束";
                break;
            case 3:
                result = "进行中";
                break;
            case 4:
                result = "活动结束";
                break;
        }

        return result;
    }

}
