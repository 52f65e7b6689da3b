/*
 * Turns JSON response strings into bean objects through one shared Gson instance and never hands
 * back null: each method parses inside a try block, and if parsing throws or yields null it
 * substitutes a freshly constructed bean or a new empty ArrayList. Three shapes recur. Some beans
 * are decoded straight from the string. Others decode a wrapper bean first and then call one
 * getter to pull out the inner list or object. A TypeToken is used when the whole response is a
 * JSON array. The methods share only the Gson instance and need no call order.
 */
package com.elmelia.util;

import com.elmelia.bean.app.AllSourceNameBean;
import com.elmelia.bean.app.AllSourceNameItem;
import com.elmelia.bean.app.ApplyLeaveOneBean;
import com.elmelia.bean.app.ApplyLeaveTwoBean;
import com.elmelia.bean.app.AttendanceModificationClassBean;
import com.elmelia.bean.app.AttendanceModificationClassBeanOne;
import com.elmelia.bean.app.AttendanceModificationDetailBean;
import com.elmelia.bean.app.AttendanceModificationDetailBeanOne;
import com.elmelia.bean.app.SupplementClassAnomaly2Bean;
import com.elmelia.bean.app.SupplementClassAnomaly2Item;
import com.elmelia.bean.app.SupplementClassAnomalyBean;
import com.elmelia.bean.app.SupplementClassAnomalyItem;
import com.elmelia.bean.app.changelesson.TSClassRoomListBean;
import com.elmelia.bean.app.changelesson.TSCourseListBean;
import com.elmelia.bean.app.changelesson.TSCourseViewBean;
import com.elmelia.bean.app.changelesson.TSNextStepBean;
import com.elmelia.bean.app.changelesson.TSQueryCourseBean;
import com.elmelia.bean.app.changelesson.TSTeacherListBean;
import com.elmelia.bean.app.changelesson.TSTingkeListBean;
import com.elmelia.bean.app.changelesson.TSTongZhiListBean;
import com.elmelia.bean.app.notice.PNoticeBean;
import com.elmelia.bean.app.practice.PABTBean;
import com.elmelia.bean.app.practice.PLogViewBean;
import com.elmelia.bean.app.practice.PReViewListBean;
import com.elmelia.bean.app.topic.TTopicListBean;
import com.elmelia.bean.app.topic.TTopicReplyBean;
import com.elmelia.bean.app.topic.TTopicTypeBean;
import com.elmelia.bean.app.topic.TTopicViewBean;
import com.elmelia.bean.community.DormNoticeBean;
import com.elmelia.bean.community.DormNoticeBeanOne;
import com.elmelia.bean.source.AttendanceForMonitorDetailBean;
import com.elmelia.bean.source.AttendanceForMonitorDetailBeanOne;
import com.elmelia.bean.source.ChangeEndTimeBean;
import com.elmelia.bean.source.IsPullKKSSBean;
import com.elmelia.bean.user.ConvertRecordDetailOne;
import com.elmelia.bean.user.ConvertRecordDetailTwo;
import com.elmelia.bean.user.ConvertRecordOne;
import com.elmelia.bean.user.ConvertRecordTwo;
import com.elmelia.bean.user.IntegralActivityCount;
import com.elmelia.bean.user.IntegralActivityDetailOne;
import com.elmelia.bean.user.IntegralActivityDetailTwo;
import com.elmelia.bean.user.IntegralActivityListOne;
import com.elmelia.bean.user.IntegralActivityListTwo;
import com.elmelia.bean.user.IntegralCommodityOne;
import com.elmelia.bean.user.IntegralCommodityTwo;
import com.elmelia.bean.user.IntegralDetailConvert;
import com.elmelia.bean.user.IntegralDetailConvertSucceed;
import com.elmelia.bean.user.IntegralDetailJudge;
import com.elmelia.bean.user.IntegralDetailListOne;
import com.elmelia.bean.user.IntegralDetailListTwo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GsonParse {

    /**
     * Built with default settings, so JSON keys must match bean field names exactly and no custom
     * adapters or naming policies apply; every parse method below reads through this one instance
     * rather than creating its own.
     */
    private static Gson mGson = new Gson();

    //修改下课时间
    public static ChangeEndTimeBean parseChangeEndTime(String result) {

        // Stays null until Gson succeeds; a null input string or a JSON null literal also makes
        // Gson return null, so the check below still runs and the caller gets a new
        // ChangeEndTimeBean.
        ChangeEndTimeBean beans = null;

        // Failures such as malformed JSON are swallowed here with no logging, as in the next
        // several methods; from the integral activity parser onward the catch blocks print the
        // stack trace instead.
        try {
            beans = mGson.fromJson(result, ChangeEndTimeBean.class);
        } catch (Exception e) {
        }
        if (beans == null) {  //保证数据一定不空
            beans = new ChangeEndTimeBean();
        }

        return beans;
    }

    //校历名称
    public static List<AllSourceNameItem> parseAllSourceName(String result) {

        List<AllSourceNameItem> items = null;

        // Two-step decode: the wrapper is parsed first and getList() extracts the items. If Gson
        // returns null for the wrapper, the getter call throws NullPointerException inside this
        // try, lands in the catch and leaves items null.
        try {
            AllSourceNameBean beans = mGson.fromJson(result, AllSourceNameBean.class);
            items = beans.getList();
        } catch (Exception e) {
        }

        // Example: with result == null the wrapper is null, getList() throws, items stays null,
        // and the caller receives a new empty ArrayList it can iterate or add to without a check.
        if (items == null) {  //保证数据一定不空
            items = new ArrayList<>();
        }

        return items;
    }

    //课程考勤异常
    public static List<SupplementClassAnomalyItem> parseSupplementClassAnomaly(String result) {

        List<SupplementClassAnomalyItem> items = null;

        try {
            // Same wrapper-then-getList pattern as parseAllSourceName; only the bean types differ,
            // so a change to one wrapper's field name affects only its own parser.
            SupplementClassAnomalyBean beans = mGson.fromJson(result, SupplementClassAnomalyBean.class);
            items = beans.getList();
        } catch (Exception e) {
        }

        if (items == null) {  //保证数据一定不空
            items = new ArrayList<>();
        }

        return items;
    }

    //异常类型
    public static List<SupplementClassAnomaly2Item> parseSupplementClassAnomalyTwo(String result) {

        List<SupplementClassAnomaly2Item> items = null;

        try {
            // A response whose top level is an array rather than an object makes Gson throw here,
            // so this method returns an empty list for it too.
            SupplementClassAnomaly2Bean beans = mGson.fromJson(result, SupplementClassAnomaly2Bean.class);
            items = beans.getList();
        } catch (Exception e) {
        }

        if (items == null) {  //保证数据一定不空
            items = new ArrayList<>();
        }

        return items;
    }

    //老师课表详情
    public static AttendanceForMonitorDetailBeanOne parseSupplementClassAnomalyDetail(String result) {

        AttendanceForMonitorDetailBeanOne items = null;
        try {
            // The value returned is the nested object from getData(), not the wrapper, so every
            // other top-level field of the response is dropped once this method returns.
            AttendanceForMonitorDetailBean bean = mGson.fromJson(result, AttendanceForMonitorDetailBean.class);
            items = bean.getData();
        } catch (Exception e) {
        }
        if (items == null) {  //保证数据一定不空
            // The fallback is a new inner object, so callers cannot tell a failed parse from a
            // response whose data object was empty.
            items = new AttendanceForMonitorDetailBeanOne();
        }
        return items;
    }

    //判断是否拉取过校历时间
    public static IsPullKKSSBean parseIsPullQKSSBean(String result) {
        IsPullKKSSBean bean = null;

        try {
            // Decoded directly with no wrapper step; the whole response maps onto IsPullKKSSBean.
            bean = mGson.fromJson(result, IsPullKKSSBean.class);
        } catch (Exception e) {
        }
        if (bean == null) {  //保证数据一定不空
            bean = new IsPullKKSSBean();
        }
        return bean;
    }

    //保存日期
    public static ApplyLeaveTwoBean parseApplyLeave(String result) {

        ApplyLeaveTwoBean bean = null;

        try {
            // The returned payload comes from getDate() on the outer bean; a null from that getter
            // is treated exactly like a parse failure by the check below.
            ApplyLeaveOneBean beans = mGson.fromJson(result, ApplyLeaveOneBean.class);
            bean = beans.getDate();
        } catch (Exception e) {
        }
        if (bean == null) {  //保证数据一定不空
            bean = new ApplyLeaveTwoBean();
        }

        return bean;
    }

    //积分可参加的活动列表
    public static List<IntegralActivityListTwo> parseIntegralActivityList(String result) {

        List<IntegralActivityListTwo> items = null;

        try {
            IntegralActivityListOne beans = mGson.fromJson(result, IntegralActivityListOne.class);
            items = beans.getActivtyList();
        } catch (Exception e) {
            // Logging the trace makes parse failures visible, while the caller still gets the
            // empty fallback and no exception propagates.
            e.printStackTrace();
        }

        if (items == null) {  //保证数据一定不空
            items = new ArrayList<>();
        }

        return items;
    }

    // 积分活动详情
    public static IntegralActivityDetailTwo parseIntegralActivityDetail(String result) {

        IntegralActivityDetailTwo item = null;

        try {
            IntegralActivityDetailOne bean = mGson.fromJson(result, IntegralActivityDetailOne.class);
            // getActivityView() supplies the result; the outer IntegralActivityDetailOne is
            // discarded after this call.
            item = bean.getActivityView();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (item == null) {  //保证数据一定不空
            item = new IntegralActivityDetailTwo();
        }

        return item;
    }

    //积分活动数量
    public static IntegralActivityCount parseIntegralActivityCount(String result) {

        IntegralActivityCount item = null;

        try {
            // The count bean is the whole response, so it is decoded directly with no getter step.
            item = mGson.fromJson(result, IntegralActivityCount.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (item == null) {
            item = new IntegralActivityCount();
        }

        return item;
    }

    //积分明细
    public static List<IntegralDetailListTwo> parseIntegralDetailList(String result) {

        List<IntegralDetailListTwo> items = null;

        try {
            IntegralDetailListOne beans = mGson.fromJson(result, IntegralDetailListOne.class);
            items = beans.getIntegral_list();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty list here can mean either a response with no entries or one that could not be
        // parsed; the caller is not told which.
        if (items == null) {  //保证数据一定不空
            items = new ArrayList<>();
        }

        return items;
    }

    //判断用户是否初次兑换
    public static IntegralDetailJudge parseIntegralDetailJudge(String result) {

        IntegralDetailJudge items = null;

        try {
            // Decoded directly; the top-level JSON object maps onto IntegralDetailJudge itself.
            items = mGson.fromJson(result, IntegralDetailJudge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (items == null) {  //保证数据一定不空
            items = new IntegralDetailJudge();
        }

        return items;
    }

    //填写积分兑换信息
    public static IntegralDetailConvert parseIntegralDetailConvert(String result) {

        IntegralDetailConvert items = null;

        try {
            items = mGson.fromJson(result, IntegralDetailConvert.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Replacing null with a default object means a caller must inspect the bean's fields, not
        // test for null, to learn whether the response carried real data.
        if (items == null) {  //保证数据一定不空
            items = new IntegralDetailConvert();
        }

        return items;
    }

    //兑换信息提交成功
    public static IntegralDetailConvertSucceed parseIntegralDetailConvertSucceed(String result) {

        IntegralDetailConvertSucceed items = null;

        try {
            // Even when decoding fails the method returns an object, so a success check must rely
            // on the values the bean holds.
            items = mGson.fromJson(result, IntegralDetailConvertSucceed.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (items == null) {  //保证数据一定不空
            items = new IntegralDetailConvertSucceed();
        }

        return items;
    }

    //积分商品详情
    public static IntegralCommodityTwo parseIntegralCommodity(String result) {

        IntegralCommodityTwo item = null;

        try {
            IntegralCommodityOne beans = mGson.fromJson(result, IntegralCommodityOne.class);
            // getCommodityView() yields the detail object; the wrapper is only a carrier for it.
            item = beans.getCommodityView();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (item == null) {  //保证数据一定不空
            item = new IntegralCommodityTwo();
        }

        return item;
    }

    //兑换记录列表
    public static List<ConvertRecordTwo> parseConvertRecordList(String result) {

        List<ConvertRecordTwo> items = null;

        try {
            ConvertRecordOne beans = mGson.fromJson(result, ConvertRecordOne.class);
            // The records come from getExchangeInfo(); a null from it is replaced by an empty list
            // below, same as a parse failure.
            items = beans.getExchangeInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (items == null) {  //保证数据一定不空
            items = new ArrayList<>();
        }

        return items;
    }

    //兑换记录详情
    public static ConvertRecordDetailTwo parseConvertRecordDetail(String result) {

        ConvertRecordDetailTwo item = null;

        try {
            ConvertRecordDetailOne beans = mGson.fromJson(result, ConvertRecordDetailOne.class);
            // getExchangeRecordView() returns the nested detail, which becomes the method result.
            item = beans.getExchangeRecordView();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (item == null) {  //保证数据一定不空
            item = new ConvertRecordDetailTwo();
        }

        return item;
    }

    //签到补改-课程班级列表
    public static List<AttendanceModificationClassBean> parseAttendanceModificationClass(String result) {

        List<AttendanceModificationClassBean> items = null;

        try {
            AttendanceModificationClassBeanOne beans = mGson.fromJson(result, AttendanceModificationClassBeanOne.class);
            // getLesson() supplies the class list; a missing wrapper throws NullPointerException
            // here and falls into the catch.
            items = beans.getLesson();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (items == null) {  //保证数据一定不空
            items = new ArrayList<>();
        }

        return items;
    }

    //签到补改-补改列表
    public static List<AttendanceModificationDetailBean> parseAttendanceModificationDetail(String result) {

        List<AttendanceModificationDetailBean> items = null;

        try {
            AttendanceModificationDetailBeanOne beans = mGson.fromJson(result, AttendanceModificationDetailBeanOne.class);
            // The list is read via getAttendance() on the outer bean.
            items = beans.getAttendance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (items == null) {  //保证数据一定不空
            items = new ArrayList<>();
        }

        return items;
    }

    //社区通知
    public static List<DormNoticeBean> parseDormNoticeList(String result) {

        List<DormNoticeBean> items = null;

        try {
            DormNoticeBeanOne beans = mGson.fromJson(result, DormNoticeBeanOne.class);
            // getNoticeList() supplies the notices; the outer DormNoticeBeanOne goes out of use
            // after this line.
            items = beans.getNoticeList();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (items == null) {  //保证数据一定不空
            items = new ArrayList<>();
        }

        return items;
    }

    //课程调试--课程列表
    public static List<TSCourseListBean> parseTSCourseList(String result) {

        List<TSCourseListBean> items = null;

        try {
            // The anonymous TypeToken subclass keeps the generic element type at runtime; passing
            // List.class would lose it and Gson would fill the list with LinkedTreeMap objects
            // instead of TSCourseListBean. The response must be a top-level JSON array.
            Type listType = new TypeToken<List<TSCourseListBean>>() {
            }.getType();
            items = mGson.fromJson(result, listType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: a response whose top level is an object rather than an array makes Gson throw,
        // the trace is printed, and an empty list comes back. Only a null list is replaced; null
        // elements inside a decoded array stay in the list.
        if (items == null) {  //保证数据一定不空
            items = new ArrayList<>();
        }

        return items;
    }

    //课程调试 -- 课程详情
    public static TSCourseViewBean parseTSCourseView(String result) {

        TSCourseViewBean item = null;

        try {
            // Unlike the list parsers, this expects one JSON object at the top level.
            item = mGson.fromJson(result, TSCourseViewBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (item == null) {  //保证数据一定不空
            item = new TSCourseViewBean();
        }

        return item;
    }

    //课程调试 -- 教室列表
    public static List<TSClassRoomListBean> parseTSClassRoomList(String result) {

        List<TSClassRoomListBean> items = null;

        try {
            // A new TypeToken subclass instance is created on each call; each yields an equal List
            // type.
            Type listType = new TypeToken<List<TSClassRoomListBean>>() {
            }.getType();
            items = mGson.fromJson(result, listType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (items == null) {  //保证数据一定不空
            items = new ArrayList<>();
        }

        return items;
    }

    //课程调试 -- 下一步
    public static TSNextStepBean parseTSNextStep(String result) {

        TSNextStepBean item = null;

        try {
            // Decoded directly; a failure still returns a TSNextStepBean built by its no-argument
            // constructor.
            item = mGson.fromJson(result, TSNextStepBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (item == null) {  //保证数据一定不空
            item = new TSNextStepBean();
        }

        return item;
    }

    //课程调试--老师列表
    public static List<TSTeacherListBean> parseTSTeacherList(String result) {

        List<TSTeacherListBean> items = null;

        try {
            // Array-shaped response expected; each element maps onto one TSTeacherListBean.
            Type listType = new TypeToken<List<TSTeacherListBean>>() {
            }.getType();
            items = mGson.fromJson(result, listType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (items == null) {  //保证数据一定不空
            items = new ArrayList<>();
        }

        return items;
    }

    //课程调试--听课列表
    public static List<TSTingkeListBean> parseTSTingKeList(String result) {

        List<TSTingkeListBean> items = null;

        try {
            // Same array decode as the other list parsers; an empty JSON array gives an empty list
            // from Gson itself, not from the fallback.
            Type listType = new TypeToken<List<TSTingkeListBean>>() {
            }.getType();
            items = mGson.fromJson(result, listType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (items == null) {  //保证数据一定不空
            items = new ArrayList<>();
        }

        return items;
    }

    //课程调试--通知列表
    public static List<TSTongZhiListBean> parseTSTongZhiList(String result) {

        List<TSTongZhiListBean> items = null;

        try {
            // Elements are TSTongZhiListBean; the generic type comes from the TypeToken, not a
            // class literal.
            Type listType = new TypeToken<List<TSTongZhiListBean>>() {
            }.getType();
            items = mGson.fromJson(result, listType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (items == null) {  //保证数据一定不空
            items = new ArrayList<>();
        }

        return items;
    }

    //课程调试 -- 课程查询
    public static TSQueryCourseBean parseTSQueryCourse(String result) {

        TSQueryCourseBean item = null;

        try {
            // Single-object decode into TSQueryCourseBean; a JSON array input makes Gson throw and
            // yields the default bean.
            item = mGson.fromJson(result, TSQueryCourseBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (item == null) {  //保证数据一定不空
            item = new TSQueryCourseBean();
        }

        return item;
    }

    //校友会 -- 话题分类列表
    public static List<TTopicTypeBean> parseTTopicType(String result) {

        List<TTopicTypeBean> items = null;

        try {
            // Top-level JSON array of topic types expected; any other shape falls back to an empty
            // list.
            Type listType = new TypeToken<List<TTopicTypeBean>>() {
            }.getType();
            items = mGson.fromJson(result, listType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (items == null) {  //保证数据一定不空
            items = new ArrayList<>();
        }

        return items;
    }

    //校友会 -- 每个分类下的话题列表
    public static List<TTopicListBean> parseTTopicList(String result) {

        List<TTopicListBean> items = null;

        try {
            // Same TypeToken array decode, with TTopicListBean as the element type.
            Type listType = new TypeToken<List<TTopicListBean>>() {
            }.getType();
            items = mGson.fromJson(result, listType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (items == null) {  //保证数据一定不空
            items = new ArrayList<>();
        }

        return items;
    }

    //校友会 -- 在单个话题里查看所有回复列表
    public static List<TTopicReplyBean> parseTTopicReply(String result) {

        List<TTopicReplyBean> items = null;

        try {
            // Replies arrive as a top-level array; each element becomes a TTopicReplyBean.
            Type listType = new TypeToken<List<TTopicReplyBean>>() {
            }.getType();
            items = mGson.fromJson(result, listType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (items == null) {  //保证数据一定不空
            items = new ArrayList<>();
        }

        return items;
    }

    //校友会 -- 话题详情
    public static TTopicViewBean parseTTopicView(String result) {

        TTopicViewBean item = null;

        try {
            // Direct object decode; the caller gets a TTopicViewBean even when parsing fails.
            item = mGson.fromJson(result, TTopicViewBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (item == null) {  //保证数据一定不空
            item = new TTopicViewBean();
        }

        return item;
    }

    //练题 -- 试卷详情
    public static PLogViewBean parsePLogView(String result) {

        PLogViewBean item = null;

        try {
            // The whole response maps onto PLogViewBean with no wrapper.
            item = mGson.fromJson(result, PLogViewBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (item == null) {  //保证数据一定不空
            item = new PLogViewBean();
        }

        return item;
    }

    //练题 -- 查看回顾列表
    public static List<PReViewListBean> parsePReViewList(String result) {

        List<PReViewListBean> items = null;

        try {
            // Expects a JSON array; element type PReViewListBean is carried by the TypeToken.
            Type listType = new TypeToken<List<PReViewListBean>>() {
            }.getType();
            items = mGson.fromJson(result, listType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (items == null) {  //保证数据一定不空
            items = new ArrayList<>();
        }

        return items;
    }

    //练题 -- 考勤随笔列表
    public static List<PABTBean> parsePAttendanceAbtList(String result) {

        List<PABTBean> items = null;

        try {
            // PABTBean serves both parsers: this one expects a JSON array of them, parsePAbtView
            // below a single object, so handing one method the other's response shape yields the
            // empty fallback.
            Type listType = new TypeToken<List<PABTBean>>() {
            }.getType();
            items = mGson.fromJson(result, listType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (items == null) {  //保证数据一定不空
            items = new ArrayList<>();
        }

        return items;
    }

    //练题 -- 考勤随笔详情
    public static PABTBean parsePAbtView(String result) {

        PABTBean item = null;

        try {
            // One object at the top level; an array here makes Gson throw and returns a default
            // PABTBean.
            item = mGson.fromJson(result, PABTBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (item == null) {  //保证数据一定不空
            item = new PABTBean();
        }

        return item;
    }

    //练题 -- 通知列表
    public static List<PNoticeBean> parsePTongZhiList(String result) {

        List<PNoticeBean> items = null;

        try {
            // Array of PNoticeBean elements expected.
            Type listType = new TypeToken<List<PNoticeBean>>() {
            }.getType();
            items = mGson.fromJson(result, listType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (items == null) {  //保证数据一定不空
            items = new ArrayList<>();
        }

        return items;
    }

    //练题 -- 通知详情
    public static PNoticeBean parsePTongZhiView(String result) {

        PNoticeBean item = null;

        try {
            // PNoticeBean also backs the list parser above; here the response must be one JSON
            // object, not an array.
            item = mGson.fromJson(result, PNoticeBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (item == null) {  //保证数据一定不空
            // Keeps the same guarantee as every parser in the class: the caller always receives a
            // PNoticeBean, freshly built when parsing failed.
            item = new PNoticeBean();
        }

        return item;
    }
}
