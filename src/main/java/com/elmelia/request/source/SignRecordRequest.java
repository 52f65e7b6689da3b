/*
 * Fetches the roll-call records for a date, optionally limited to a set of syllabus keys, and
 * converts each record into a SignBean. Callers set date and pks, then call startRequest, which
 * posts the command from getParamStr with this object as the callback. parserData walks
 * sign_record_list and turns sign-in and sign-out times into full timestamps. It tags each bean
 * with the logged-in user and the parse time, writes beans whose lesson_date is today through
 * SignBeanDao, and returns every bean. handleCode shows non-success codes as a toast, and
 * requestSuccess forwards the list to the listener.
 */
package com.elmelia.request.source;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.elmelia.bean.source.SignBean;
import com.elmelia.mgr.DataMgr;
import com.elmelia.ormlite.SignBeanDao;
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

public class SignRecordRequest extends RequestBase implements
        RequestCallback, RequestParam {

    private Context _context;
    private RequestListener requestListener;
    /**
     * Sent as the date parameter, and left out of the request when null.
     */
    private String date;
    /**
     * Keys joined with commas into pk_syllabus_use; when null, that parameter is left out.
     */
    private String[] pks;

    public SignRecordRequest(Context _context,
                             RequestListener requestListener) {
        super();
        this._context = _context;
        this.requestListener = requestListener;
    }

    @Override
    public Object parserData(JSONObject jsonObject) throws JSONException {
       Tools.log(this.getClass().getSimpleName() + "返回参数：" + jsonObject.toString());
        List<SignBean> result = null;
        // Returns null for any code other than 1, and an empty list when a code-1 reply lacks
        // sign_record_list.
        if (responseCode == 1) {
            result = new ArrayList<SignBean>();
            // optJSONArray gives null when the key is absent or is not an array, which skips the
            // loop and leaves the list empty.
            JSONArray recordArray = jsonObject.optJSONArray("sign_record_list");
            if (recordArray != null) {
                // One DAO is created per reply and serves all of its records.
                SignBeanDao dao = new SignBeanDao(_context);
                for (int i = 0; i < recordArray.length(); i++) {
                    JSONObject o = recordArray.optJSONObject(i);
                    SignBean s = new SignBean();
                    // Logs each raw record with its index before parsing it.
                    Tools.log(getClass().getSimpleName() + i + "：" + o.toString());
                    /**
                     * 课表主键
                     */
                    String rid = o.optString("pk_anlaxy_syllabus_user");
                    // Falls back to pk_er_user_item when pk_anlaxy_syllabus_user is missing or
                    // empty. For lesson_type 1 this key is replaced further down in any case.
                    if (TextUtils.isEmpty(rid))
                        rid = o.optString("pk_er_user_item");
                    s.setSignPk(rid);
                    /**
                     * 日期
                     */
                    String lesson_date = o.optString("lesson_date");
                    s.setSourceDate(lesson_date);
                    /**
                     * 弟子简称
                     */
                    String user_id = o.optString("user_id");
                    s.setUserId(user_id);
                    /**
                     * 弟子姓名
                     */
                    String user_name = o.optString("user_name");
                    s.setUserName(user_name);
                    /**
                     * 师傅简称
                     */
                    String teacher_id = o.optString("teacher_id");
                    s.setTeacherCode(teacher_id);
                    /**
                     * 签到开始时间
                     */
                    String before_class_time = o.optString("before_class_time");
                    s.setSigninStart(before_class_time);
                    /**
                     * 开始时间
                     */
                    String begin_time = o.optString("begin_time");
                    s.setSourceStart(begin_time);
                    /**
                     * 签到结束时间，实际结束时间由该时间与结束时间组成
                     */
                    String after_class_time = o.optString("after_class_time");
                    s.setSigninEnd(after_class_time);
                    /**
                     * 签到 课表弟子报名时间
                     */
                    String u_begin_time = o.optString("u_begin_time", "");
                    // An empty value is stored as is; otherwise the length picks the form. Five
                    // characters such as "08:30" become lesson_date + " 08:30:00", and eight
                    // characters such as "08:30:00" only get the date prefix. Sixteen characters
                    // get ":00" appended, and any other length is kept unchanged.
                    if (TextUtils.isEmpty(u_begin_time)) {
                        s.setSigninTime(u_begin_time);
                    } else {
                        if (u_begin_time.length() == 5) {
                            s.setSigninTime(lesson_date + " " + u_begin_time
                                    + ":00");
                        } else if (u_begin_time.length() == 8) {
                            s.setSigninTime(lesson_date + " " + u_begin_time);
                        } else if (u_begin_time.length() == 16) {
                            s.setSigninTime(u_begin_time + ":00");
                        } else {
                            s.setSigninTime(u_begin_time);
                        }
                    }
                    /**
                     * 签退开始时间
                     */
                    String before_class_over_time = o
                            .optString("before_class_over_time");
                    s.setSignoutStart(before_class_over_time);
                    /**
                     * 结束时间
                     */
                    String end_time = o.optString("end_time");
                    s.setSourceEnd(end_time);
                    /**
                     * 签退结束时间
                     */
                    String after_class_over_time = o
                            .optString("after_class_over_time");
                    s.setSignoutEnd(after_class_over_time);
                    /**
                     * 签退 课表弟子报名时间
                     */
                    String u_end_time = o.optString("u_end_time");
                    // Same normalization as the sign-in time, keyed on the length of u_end_time.
                    // optString returns "" for a missing key, so an absent value lands in the
                    // empty branch.
                    if (TextUtils.isEmpty(u_end_time)) {
                        s.setSignoutTime(u_end_time);
                    } else {
                        if (u_end_time.length() == 5) {
                            s.setSignoutTime(lesson_date + " " + u_end_time
                                    + ":00");
                        } else if (u_end_time.length() == 8) {
                            s.setSignoutTime(lesson_date + " " + u_end_time);
                        } else if (u_end_time.length() == 16) {
                            s.setSignoutTime(u_end_time + ":00");
                        } else {
                            s.setSignoutTime(u_end_time);
                        }
                    }
                    /**
                     * 迟到时长
                     */
                    int late_time_length = o.optInt("late_time_length");
                    s.setLateTimeLength(late_time_length);
                    /**
                     * 早退时长
                     */
                    int leave_ago_time_length = o
                            .optInt("leave_ago_time_length");
                    s.setLeavTimeLength(leave_ago_time_length);
                    /**
                     * 缺勤
                     */
                    int absent_num = o.optInt("absent_num");
                    // This flag and the ones after it are true only when the server sends exactly
                    // 1. A 0, a missing key or any other number gives false.
                    s.setAbsent(absent_num == 1);
                    /**
                     * 迟到
                     */
                    int late_num = o.optInt("late_num");
                    s.setLate(late_num == 1);
                    /**
                     * 早退
                     */
                    int leave_num = o.optInt("leave_num");
                    s.setLeaveBefore(leave_num == 1);
                    /**
                     * 仅仅离开后签到
                     */
                    int ask_leave_num = o.optInt("ask_leave_num");
                    s.setLeave(ask_leave_num == 1);
                    /**
                     * 正常
                     */
                    int ok_num = o.optInt("ok_num");
                    s.setOk(ok_num == 1);
                    /**
                     * 领票
                     */
                    int get_num = o.optInt("get_num");
                    s.setGet(get_num == 1);
                    /**
                     * 排练
                     */
                    int user_num = o.optInt("user_num");
                    s.setReady(user_num == 1);
                    /**
                     * 课程评分
                     */
                    int reviewscore = o.optInt("reviewscore");
                    s.setScore(reviewscore);
                    /**
                     * 课程评价
                     */
                    String reviewcontent = o.optString("reviewcontent");
                    s.setScoreDesc(reviewcontent);
                    /**
                     * 签到方式
                     */

                    int sign_in_type = o.optInt("sign_in_type", 2);
                    /**
                     * 签退方式
                     */
                    int sign_out_type = o.optInt("sign_out_type", 2);


                    // Both the sign-in and sign-out types default to 2 when the record does not
                    // carry them.
                    s.setSignType(sign_in_type);
                    s.setSignoutType(sign_out_type);

                    /**
                     * 是否调课
                     */
                    int syllabus_status = o.optInt("syllabus_status");
                    s.setSyllabus(syllabus_status == 1);
                    /**
                     * 设备UUID值
                     */
                    String uuid = o.optString("uuid");
                    s.setDeviceUUID(uuid);
                    /**
                     * 设备服务数据
                     */
                    String srv_data = o.optString("srv_data");
                    s.setDeviceServerData(srv_data);
                    /**
                     * 设备MAC值
                     */
                    String mac = o.optString("mac");
                    s.setDeviceMac(mac);
					/*
					 * 形客班所属班级Pk
					 */
                    String pk_class = o.optString("pk_class");
                    s.setClassPk(pk_class);
					/*
					 * 用户Pk
					 */
                    String pk_user = o.optString("pk_user");
                    // Replaces the user id set from user_id earlier, so only pk_user remains on
                    // the bean.
                    s.setUserId(pk_user);
					/*
					 * 课程Pk
					 */
                    String pk_lesson = o.optString("pk_lesson");
                    // Overwritten a few steps later by pk_anlaxy_syllabus, so pk_lesson stays on
                    // the bean only until then.
                    s.setSourcePk(pk_lesson);

					/*
					 * 老师PK
					 */
                    String pk_teacher = o.optString("pk_teacher");
                    // Replaces the teacher code set earlier from teacher_id.
                    s.setTeacherCode(pk_teacher);
					/*
					 * 课程的教室Pk
					 */
                    String pk_class_room = o.optString("pk_class_room");
                    s.setPk_class_room(pk_class_room);
					/*
					 * 校区Pk
					 */
                    String campus = o.optString("campus");
                    s.setCampus(campus);
					/*
					 * 课表PK
					 */
                    String pk_anlaxy_syllabus = o
                            .optString("pk_anlaxy_syllabus");
                    s.setSourcePk(pk_anlaxy_syllabus);
                    /**
                     * 老师头像
                     */
                    String user_pic = o.optString("teacher_pic");
                    s.setUserIcon(user_pic);
                    /**
                     * 是否是形客课程
                     */
                    int lesson_type = o.optInt("lesson_type", 0);
                    // For lesson_type 1 the sign key becomes pk_er_user_item, even when
                    // pk_anlaxy_syllabus_user was present. If pk_er_user_item is missing, the bean
                    // gets "".
                    if (lesson_type == 1) {
                        String pk_er_user_item = o.optString("pk_er_user_item");
                        s.setSignPk(pk_er_user_item);
                    }
                    s.setLesson_type(lesson_type);
                    /**
                     * 经度
                     */
                    String longitude = o.optString("longitude");
                    s.setLongitude(longitude);
                    /**
                     * 纬度
                     */
                    String latitude = o.optString("latitude");
                    s.setLatitude(latitude);
                    /**
                     * 签到范围
                     */
                    int scope = o.optInt("scope");
                    s.setScope(scope);
                    /**
                     * 签到范围文字描述
                     */
                    String addr = o.optString("addr");
                    s.setAddr(addr);

                    // Tags the bean with the current login user code and the time this parse ran.
                    s.setOwner(DataMgr.getInstance().getLoginUserCode());
                    s.setRefreshTime(System.currentTimeMillis());
                    // Server sign-in and sign-out states test the raw strings before
                    // normalization, so any non-empty u_begin_time or u_end_time counts as done.
                    s.setServerSignIn(u_begin_time != null
                            && !"".equals(u_begin_time));
                    s.setServerSignOut(u_end_time != null
                            && !"".equals(u_end_time));
                    // Only today's records are written through the DAO. The comparison is on
                    // strings, so lesson_date must match the format that Tools.getCurrentDate
                    // returns.
                    if (Tools.getCurrentDate().equals(lesson_date)) {
                        dao.add(s);
                    }
                    // Every record is added, today's or not, so the returned list keeps the
                    // server's order.
                    result.add(s);
                }
            }

        }
        return result;
    }


    @Override
    public void requestParserFinishedOnAysncTask(Object obj) {

    }

    @Override
    public boolean handleCode(int code, String msg) {
        boolean handled = true;
        switch (code) {
            case 1:
                handled = false;
                break;

            default:
                // Any code other than 1 shows the server message as a long toast and returns true;
                // the listener is not notified from here.
                Toast.makeText(_context, msg, Toast.LENGTH_LONG).show();
                break;
        }
        return handled;
    }

    @Override
    public void requestCancel() {

    }

    @Override
    public boolean requestFailed(String msg) {
        if (requestListener != null) {
            requestListener.failBack(msg);
        }
        // Returns false after notifying the listener.
        return false;
    }

    @Override
    public void requestSuccess(Object result) {
        if (requestListener != null) {
            requestListener.successBack(result);
        }

    }

    @Override
    public void uploadProgress(long p1, long p2) {

    }


    @Override
    public String getParamStr() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("CommType", "function");
            obj.put("Comm", "RollCall_SourceSignList");
            JSONObject param = new JSONObject();
            param.put("Source_PlatForm", 2);
            param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            param.put("date", date);
            // Joins the keys with commas, so {"a","b","c"} gives "a,b,c", and an empty array sends
            // "".
            if (pks != null) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < pks.length; i++) {
                    sb.append(pks[i]);
                    // A comma goes only between keys, never after the last one.
                    if (i < pks.length - 1)
                        sb.append(",");
                }
                param.put("pk_syllabus_use", sb.toString());
            }
            obj.put("Param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
       Tools.log("request:" + obj.toString());
        // Returns the command after Base64.getDoubleBase64; startRequest posts this string under
        // interface.
        return Base64.getDoubleBase64(obj.toString());
    }

    @Override
    public void startRequest() {
        String url = Tools.getRollCallUrl();
        String params = getParamStr();
       // Logs the encoded parameters before posting.
       Tools.log("params=" + params);
        Map<String, String> param = new HashMap<String, String>();
        param.put("interface", params);
        // Passes this as the callback so that handleCode, parserData and requestSuccess handle the
        // reply.
        onStartTaskPost(_context, this, url, param);
    }

    /**
     * Must be set before startRequest, because getParamStr reads the field only then.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public void setPks(String[] pks) {
        this.pks = pks;
    }


}
