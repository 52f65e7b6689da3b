/*
 * Fetches the detail of one pending lesson change, identified by lesson_change_pk, from the
 * roll-call service and maps it into a DaiHuanKeBean. After setLesson_change_pk, startRequest
 * builds the RollCall_Lesson_Change_Item payload in getParamStr, encodes it and posts it.
 * parserData copies the top-level change fields into the bean. It then copies the bef and aft
 * lessons from lesson_info into IncludeClassBean objects held in the bean's request-side slots.
 * Error codes are shown with Tools.Toast, and the listener hears the outcome through successBack
 * or failBack.
 */
package com.elmelia.request.source;

import android.content.Context;

import com.elmelia.bean.source.DaiHuanKeBean;
import com.elmelia.bean.source.IncludeClassBean;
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
 * Desc:待换课详情
 * 请求示例：
 *{
 * “CommType”:”function”,
 * “Comm”:”RollCall_Lesson_Change_Item”,
 * “Param”:{
 * “Source_PlatForm”:2,
 * “userKey”:”YOUR_USER_KEY” ,
 * “lesson_change_pk”: “640”
 * }
 * }
 返回示例：
 * {“ResponseCode”: 1,
 * “ResponseMessage”: "操作成功",
 * "Response": {
 * 	"change_info": "申请被处理:同意换课20180119142939",
 * 	"lesson_name": "第24次课",
 * 	"change_status": 4,
 * 	"change_type": 3,
 * 	"lesson_info": {
 * 		"bef": {
 * 			"lesson_name": "第24次课",
 * 			"lesson_date": "2018年01月17日",
 * 			"teacher_name": "张三/李四/王五",
 * 			"classroom_name": "和谐606",
 * 			"begin_time": "08:30",
 * 			"end_time": "10:00"
 *            },
 * 		 "aft": {
 * 			 "lesson_name": "",
 * 			 "lesson_date": "",
 * 			 "teacher_name": "",
 * 			 "classroom_name": "",
 * 			 "begin_time": "",
 * 			 "end_time": ""
 * 		 }
 * 	    }
 * 	}
 * }
 */

public class RollCallLessonChangeItem extends RequestBase implements RequestCallback, RequestParam {
    private Context _context;
    private RequestListener requestListener;
    /**
     * Sent as a string, as in the request example ("640"); if it is never set, org.json's put
     * leaves the key out.
     */
    private String lesson_change_pk;

    public RollCallLessonChangeItem(Context _context, RequestListener requestListener) {
        this._context = _context;
        this.requestListener = requestListener;
    }

    @Override
    public Object parserData(JSONObject obj) throws JSONException {
        Tools.log(getClass().getSimpleName() + "返回参数：" + obj.toString());
        // Stays null unless responseCode is 1.
        DaiHuanKeBean bean=null;
        if (responseCode == 1) {
            bean=new DaiHuanKeBean();
            // obj is read at the level of the example's Response object. optString and optInt give
            // "" and 0 for missing keys, so a reply without change_type leaves change_type 0.
            String change_info = obj.optString("change_info");
            bean.setChange_info(change_info);
            String lesson_name = obj.optString("lesson_name");//第几次课
            bean.setLesson_name(lesson_name);
            int change_status = obj.optInt("change_status");
            bean.setChange_status(change_status);
            int change_type = obj.optInt("change_type");
            bean.setChange_type(change_type);
            //课堂信息
            JSONObject lesson_info = obj.optJSONObject("lesson_info");
            // lesson_info is read only when present, but bef inside it is used without its own
            // null check, so a reply carrying lesson_info must also carry bef.
            if(lesson_info!=null){//获得换前的课堂信息
                JSONObject bef = lesson_info.optJSONObject("bef");
                String lesson_name1 = bef.optString("lesson_name");//第几次课
                String lesson_date = bef.optString("lesson_date");//日期
                String teacher_name = bef.optString("teacher_name");//老师名称
                String classroom_name = bef.optString("classroom_name");//上课地点
                String begin_time = bef.optString("begin_time");//开始时间
                String end_time = bef.optString("end_time");//结束时间
                IncludeClassBean bef_bean=new IncludeClassBean();
                bef_bean.setLesson_name(lesson_name1);
                bef_bean.setLesson_date(lesson_date);
                bef_bean.setTeacher_name(teacher_name);
                bef_bean.setClassroom_name(classroom_name);
                bef_bean.setBegin_time(begin_time);
                bef_bean.setEnd_time(end_time);
                // The before lesson goes into the request-side slot; the response-side slots are
                // never filled by this request.
                bean.setRequest_lesson_info_bef(bef_bean);
            }
            // aft is looked up only when lesson_info exists and is checked on its own, so a reply
            // with bef but no aft leaves the after slot unset. An aft whose fields are all empty,
            // as in the example, still yields a bean of empty strings.
            JSONObject aft = lesson_info != null ? lesson_info.optJSONObject("aft") : null;
            if(aft!=null){//获得换后的课堂信息
                String lesson_name1 = aft.optString("lesson_name");//第几次课
                String lesson_date = aft.optString("lesson_date");//日期
                String teacher_name = aft.optString("teacher_name");//老师名称
                String classroom_name = aft.optString("classroom_name");//上课地点
                String begin_time = aft.optString("begin_time");//开始时间
                String end_time = aft.optString("end_time");//结束时间
                IncludeClassBean aft_bean=new IncludeClassBean();
                aft_bean.setLesson_name(lesson_name1);
                aft_bean.setLesson_date(lesson_date);
                aft_bean.setTeacher_name(teacher_name);
                aft_bean.setClassroom_name(classroom_name);
                aft_bean.setBegin_time(begin_time);
                aft_bean.setEnd_time(end_time);
                bean.setRequest_lesson_info_aft(aft_bean);
            }
        }
        return bean;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object t) {
    }

    @Override
    public boolean handleCode(int code, String msg) {
        boolean flag;
        if (code != 1) {
            flag = true;
            // Tools.Toast needs no Context, so _context is only used for posting. Code 1 returns
            // false; any other code shows msg and returns true.
            Tools.Toast(msg, true);
        } else {
            flag = false;
        }
        return flag;
    }

    @Override
    public void requestCancel() {

    }

    @Override
    public boolean requestFailed(String msg) {
        if (requestListener != null) {
            requestListener.failBack(msg);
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
    public void uploadProgress(long count, long progress) {

    }

    @Override
    public String getParamStr() {
        JSONObject object = new JSONObject();
        try {
                object.put("CommType", "function");
                object.put("Comm", "RollCall_Lesson_Change_Item");
                JSONObject obj = new JSONObject();
                obj.put("Source_PlatForm", 2);
                obj.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
                // lesson_change_pk is the only parameter specific to this request.
                obj.put("lesson_change_pk", lesson_change_pk);
                object.put("Param", obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tools.log("request:" + object.toString());
        return Base64.getDoubleBase64(object.toString());
    }

    @Override
    public void startRequest() {
        // Posted to the roll-call URL, like the other RollCall commands here.
        String url = Tools.getRollCallUrl();
        String param = getParamStr();
        Map<String, String> map = new HashMap<>();
        map.put("interface", param);

        onStartTaskPost(_context, this, url, map);
    }


    public void setLesson_change_pk(String lesson_change_pk) {
        this.lesson_change_pk = lesson_change_pk;
    }
}
