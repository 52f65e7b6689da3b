/*
 * Handles student login and a day's course sign-in data. Login checks the returned user role,
 * stores the credentials and reports the result through a callback. The sign-in flow loads a
 * date's courses and sign records from local DAO tables or from network requests, merges them per
 * course and sends the grouped list to a listener. A second flow finds today's sign-ins and
 * sign-outs made locally but not yet confirmed by the server, sends one request for each, and
 * marks each one confirmed as its response arrives. Static fields shared across calls hold the
 * upload counters and listener, the identity verifier with its command, and the face and user ids.
 */
package com.elmelia.mgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.easemob.chat.EMChatManager;
import com.elmelia.App;
import com.elmelia.bean.source.SignBean;
import com.elmelia.bean.source.SignResult;
import com.elmelia.bean.source.SignSourceRecord;
import com.elmelia.bean.source.Source;
import com.elmelia.bean.source.SourceRealSign;
import com.elmelia.bean.user.UserBean;
import com.elmelia.callname.MainActivity;
import com.elmelia.callname.utils.DateUtils;
import com.elmelia.ormlite.SignBeanDao;
import com.elmelia.ormlite.SignSourceDao;
import com.elmelia.ormlite.SourceDao;
import com.elmelia.request.source.GetSourceListDayRequest;
import com.elmelia.request.source.SignInSourceRequest;
import com.elmelia.request.source.SignOutSourceRequest;
import com.elmelia.request.source.SignRecordRequest;
import com.elmelia.request.user.UserLoginRequest;
import com.elmelia.util.SpUtils;
import com.iflytek.cloud.IdentityListener;
import com.iflytek.cloud.IdentityResult;
import com.iflytek.cloud.IdentityVerifier;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.umeng.analytics.MobclickAgent;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;
import com.solrotec.view.UIUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Almost all members are static; an instance from getInstance is needed only for
 * getSourceCollectData.
 */
public class UserOperateMgr {


    private static UserOperateMgr singleton;


    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static UserOperateMgr getInstance() {
        if (singleton == null) {
            singleton = new UserOperateMgr();
        }
        return singleton;
    }

    public void logout() {

    }

    /**
     * Receives true with an empty message on success, or false with the message that was shown to
     * the user.
     */
    public interface LoginListener {
        void loginResult(boolean result, String msg);
    }

    /**
     * Creates a new identity verifier on every call, before the argument checks, and stores it in
     * the static field. With valid arguments it sends a login request carrying the device id,
     * password and user code. The outcome arrives later on login through the request callbacks;
     * nothing is returned.
     */
    public static void userLogin(final Context context,
                                 final String username, final String password,
                                 final LoginListener login) {
        mIdVerifier = IdentityVerifier.createVerifier(context, new InitListener() {
            @Override
            public void onInit(int errorCode) {
            }
        });
        // A null context, username or password returns without calling login and without
        // dismissing the progress dialog.
        if (context == null || username == null || password == null) {
            return;
        }
        // 请求网络，返回登录结果
        RequestListener listener = new RequestListener() {

            @Override
            public void successBack(Object object) {
                // The cast expects the login request to deliver a UserBean on success.
                UserBean bean = (UserBean) object;
                // 仅允许学生账号登录
                if (bean.getUserRole() == 2) {
                    // Only accounts that pass the role check reach this point, so preferences and
                    // saved profile data are written for student logins only.
                    MobclickAgent.onEvent(context, "the_user_login");
                    ToolsPreferences.setPreferences("USERNAME", username);
                    // The password is stored exactly as it was passed in, under the
                    // USERPWD_ENCODED key.
                    ToolsPreferences.setPreferences("USERPWD_ENCODED", password);
                    SpUtils.setPhoneAndName(username, bean.getUserName(),
                            bean.getGroupNname());
                    // The caller is told of success before the face id and user pk are read. The
                    // progress dialog is not dismissed on this path; loginSuccess is the method
                    // here that does that.
                    login.loginResult(true, "");
                    System.out.println("personIdpersonId=" + personId);
                    System.out.println("pkUserpkUser=" + pkUser);
                    // personId and pkUser are static fields, so the model listener and later calls
                    // see the values from the most recent successful login.
                    personId = DataMgr.getInstance().getLoginUser().getFaceid();
                    pkUser = DataMgr.getInstance().getLoginUser().getUserPk();
                    // An empty face id selects the delete command and asks the verifier to delete
                    // the "ifr" model for this user pk. The result arrives on mModelListener.
                    if (personId.equals("")) {
                        mModelCmd = MODEL_DEL;
                        mIdVerifier.execute("ifr", "delete", pkUser, mModelListener);
                    }

                } else {
                    // For any other role nothing is stored. The user sees a toast, the dialog
                    // closes and the same message is reported as a failure.
                    Tools.Toast("请使用正确的学生账号登陆", false);
                    UIUtil.dismissProgressDialog();
                    login.loginResult(false, "请使用正确的学生账号登陆");
                }
            }

            @Override
            public void failBack(Object object) {
                // On failure the response object is read as the message string; it is shown as a
                // toast and passed to the listener.
                Tools.Toast((String) object, false);
                login.loginResult(false, (String) object);
                UIUtil.dismissProgressDialog();
            }

        };
        // The stored user_picture is cleared before the request is sent, whatever the login
        // result.
        ToolsPreferences.setPreferences("user_picture", "");
        UserLoginRequest request = new UserLoginRequest(context, listener);
        request.setDeviceId(Tools.getIMEI());
        request.setUserPwd(password);
        request.setUserCode(username);
        request.startRequest();
    }

    /**
     * Logs the chat client in with the user key, opens MainActivity and finishes the given
     * activity, which removes it from the back stack. Then it closes the progress dialog.
     */
    public static void loginSuccess(Activity activity) {
        EMChatManager.getInstance().login(DataMgr.getInstance().getLoginUser().getUserKey()); // 登录聊天，收取好友请求
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
        UIUtil.dismissProgressDialog();
    }


    /**
     * On success the list holds one SourceRealSign per course pk; on failure the list is null and
     * msg carries the error text.
     */
    public interface SignSourceListener {
        void backInfo(boolean result, ArrayList<SourceRealSign> list, String msg);
    }

    /**
     * 先检查本地当天的数据，若有，读取签到记录；
     * 若没有或强制刷新，发送请求获取课程，再处理签到记录
     */
    public static void getSignSourceRecord(final Context context,
                                           final boolean forceUpdate, final String curDate,
                                           final SignSourceListener listener) {
        // A forced refresh removes the date's sign-source, course and sign rows, so the code below
        // always goes to the network for both courses and sign records.
        if (forceUpdate) {
            SignSourceDao signSource = new SignSourceDao(context);
            SourceDao sourceDao = new SourceDao(context);
            SignBeanDao signDao = new SignBeanDao(context);
            signSource.deleteForDate(curDate);
            sourceDao.deleteForDate(curDate);
            signDao.deleteForDate(curDate);
        }
        // Without a forced refresh, stored data for the date and logged-in user can replace the
        // course request; the sign records may still be fetched inside getSignRecord.
        if (!forceUpdate) {
            SignSourceDao signSource = new SignSourceDao(context);
            List<SignSourceRecord> record = signSource.queryForDate(curDate,
                    DataMgr.getInstance().getLoginUserCode());
            SourceDao sourceDao = new SourceDao(context);
            List<Source> sourceList = sourceDao.queryForDate(curDate,
                    DataMgr.getInstance().getLoginUserCode());
            // Either a stored merged record or a stored course for the date is enough to skip the
            // course request; both branches make the same call.
            if (record != null && record.size() > 0) {
                // 获取到数据
                getSignRecord(context, false, curDate, listener);
                return;
            } else if (sourceList != null && sourceList.size() > 0) {
                // 没有查到记录，但有课程
                getSignRecord(context, false, curDate, listener);
                return;
            }
        }

        // Reached when the refresh is forced or when nothing is stored locally for the date.
        RequestListener requestListener = new RequestListener() {

            @Override
            public void successBack(Object object) {
                // For a date after today the fetched courses are not saved. They are merged
                // straight away with whatever sign records are stored for that date, and no
                // sign-record request is made.
                if (Tools.isAfterToday(curDate)) {
                    initSignSouceRecord(context, curDate, listener,
                            (ArrayList) object);
                } else {
                    // For today or earlier dates the courses are saved first, because
                    // getSignRecord rebuilds its result from the course table. forceUpdate is
                    // passed on, so a forced refresh also requests the sign records again.
                    initSourceDao(context, (ArrayList) object);
                    getSignRecord(context, forceUpdate, curDate, listener);
                }
            }

            @Override
            public void failBack(Object object) {

                // A failed course request reports false with a null list and the error message.
                if (listener != null) {
                    listener.backInfo(false, null, (String) object);
                }
            }
        };
        GetSourceListDayRequest request = new GetSourceListDayRequest(context,
                requestListener);
        request.setRequestDate(curDate);
        request.startRequest();
    }

    /**
     * Adds each fetched course to the local table; a null or empty list writes nothing.
     */
    private static void initSourceDao(Context context, List<Source> sourceList) {
        SourceDao sourceDao = new SourceDao(context);
        if (sourceList != null && sourceList.size() > 0) {
            for (Source s : sourceList) {
                sourceDao.add(s);
            }
        }
    }

    /**
     * Decides whether the date's sign records come from the local table or from a
     * SignRecordRequest, then builds the merged list from the local tables.
     */
    private static void getSignRecord(final Context context,
                                      boolean forceUpdate, final String curDate,
                                      final SignSourceListener listener) {

        if (forceUpdate) {
            RequestListener requestListener = new RequestListener() {

                @Override
                public void successBack(Object object) {
                    // The response is stored first, because the boolean overload reads both
                    // courses and sign records back from the local tables.
                    initSignDao(context, (ArrayList) object);
                    initSignSouceRecord(context, curDate, listener, true);
                }

                @Override
                public void failBack(Object object) {

                    if (listener != null) {
                        listener.backInfo(false, null, (String) object);
                    }
                }
            };
            SignRecordRequest request = new SignRecordRequest(context,
                    requestListener);
            request.setDate(curDate);
            request.startRequest();
        } else {
            // The flag starts true, so an empty local sign table always leads to a request.
            boolean isRefresh = true;
            SignBeanDao signDao = new SignBeanDao(context);
            List<SignBean> list = signDao.queryForDate(curDate, DataMgr
                    .getInstance().getLoginUserCode());

            if (list == null || list.size() <= 0) {
                isRefresh = true;
            } else {
                // 判断是否已经刷新过签到
                SignBean s = list.get(0);
                // Only the first stored record's refresh time is checked. When
                // Tools.getDayBetweenDay returns 0 for that time and now, the local records are
                // used.
                long curTime = System.currentTimeMillis();
                // 判断签到表中，是否已经有更新过了，有更新过的话 isRefresh 设置为false
                long signRefreshTime = s.getRefreshTime();
                int day = Tools
                        .getDayBetweenDay(signRefreshTime, curTime);
                if (day == 0) {
                    isRefresh = false;
                }
                long selectTime = Tools.getDateTimeStringToLong(curDate);
                // For a selected date other than today the flag is set to true and then back to
                // false when day is 0. In both cases the value of day alone decides the outcome.
                if (!DateUtils.isSameDay(selectTime)) {
                    isRefresh = true;
                    // 判断是否超过一天
                    if (day == 0) {
                        isRefresh = false;
                    }
                }
            }
            if (!isRefresh) {
                // 读取本地记录，根据id匹配
                initSignSouceRecord(context, curDate, listener, false);
            } else {
                // Handles the response the same way as the forced branch: it stores the fetched
                // sign records and then merges them from the local tables.
                RequestListener requestListener = new RequestListener() {

                    @Override
                    public void successBack(Object object) {
                        initSignDao(context, (ArrayList) object);
                        initSignSouceRecord(context, curDate, listener, true);
                    }

                    @Override
                    public void failBack(Object object) {

                        if (listener != null) {
                            listener.backInfo(false, null, (String) object);
                        }
                    }
                };
                SignRecordRequest request = new SignRecordRequest(context,
                        requestListener);
                request.setDate(curDate);
                request.startRequest();
            }
        }
    }

    /**
     * Adds each fetched sign record to the local table; a null or empty list writes nothing.
     */
    private static void initSignDao(Context context, List<SignBean> signList) {
        SignBeanDao signDao = new SignBeanDao(context);
        if (signList != null && signList.size() > 0) {
            for (SignBean s : signList) {

                signDao.add(s);
            }
        }
    }

    /**
     * Merges courses passed in directly, as for dates after today, with the sign records stored
     * for the date. A null course list reports false with an empty message.
     */
    private static void initSignSouceRecord(final Context context,
                                            final String curDate, final SignSourceListener listener,
                                            final List<Source> sourceList) {
        if (sourceList == null) {
            listener.backInfo(false, null, "");
            return;
        }

        SignSourceDao signSource = new SignSourceDao(context);
        SignBeanDao signDao = new SignBeanDao(context);
        // Sign records still come from the local table for this date and the logged-in user.
        List<SignBean> signList = signDao.queryForDate(curDate, DataMgr
                .getInstance().getLoginUserCode());

        List<SignSourceRecord> list = new ArrayList<SignSourceRecord>();
        // Builds one record per course, keyed by the course pk. When several sign records share
        // that pk, the last one in the list is the one kept.
        for (int i = 0; i < sourceList.size(); i++) {
            Source source = sourceList.get(i);
            SignSourceRecord ssr = new SignSourceRecord();
            ssr.setId(source.getSourcePk());
            ssr.setSource(source);
            ssr.setOwner(source.getOwner());
            ssr.setDateTime(source.getSourceDate());
            for (int j = 0; j < signList.size(); j++) {
                SignBean sign = signList.get(j);
                if (sign.getSourcePk().equals(source.getSourcePk())) {
                    ssr.setSign(sign);
                }
            }
            // Merged records are saved to the sign-source table only when the date is today. Other
            // dates are only returned to the listener.
            if (curDate.equals(Tools.getCurrentDate())) {

                signSource.add(ssr);
            }

            list.add(ssr);
        }
        // The merged records are grouped by course before they reach the listener.
        listener.backInfo(true, initSourceRecordFromSignRecord(list), "");

    }

    /**
     * Performs the same merge as the list overload, but reads the courses from the local course
     * table instead of taking them as an argument.
     */
    private static void initSignSouceRecord(final Context context,
                                            final String curDate,

                                            final SignSourceListener listener, boolean is) {
        SignSourceDao signSource = new SignSourceDao(context);
        SourceDao sourceDao = new SourceDao(context);
        List<Source> sourceList = sourceDao.queryForDate(curDate, DataMgr
                .getInstance().getLoginUserCode());
        SignBeanDao signDao = new SignBeanDao(context);
        List<SignBean> signList = signDao.queryForDate(curDate, DataMgr
                .getInstance().getLoginUserCode());

        List<SignSourceRecord> list = new ArrayList<SignSourceRecord>();
        for (int i = 0; i < sourceList.size(); i++) {
            Source source = sourceList.get(i);
            SignSourceRecord ssr = new SignSourceRecord();
            ssr.setId(source.getSourcePk());
            ssr.setSource(source);
            ssr.setOwner(source.getOwner());
            ssr.setDateTime(source.getSourceDate());
            for (int j = 0; j < signList.size(); j++) {
                SignBean sign = signList.get(j);
                if (sign.getSourcePk().equals(source.getSourcePk())) {
                    ssr.setSign(sign);
                }
            }
            // As in the other overload, only records for today's date are saved.
            if (curDate.equals(Tools.getCurrentDate())) {

                signSource.add(ssr);
            }

            list.add(ssr);
        }
        listener.backInfo(true, initSourceRecordFromSignRecord(list), "");

    }

    /**
     * Groups records by course pk. For each record it scans the groups built so far and adds the
     * record's sign to the last matching group, or starts a new group. Example: A(sign1),
     * B(sign2), A(sign3) gives two groups, A with sign1 and sign3, and B with sign2. A record with
     * no course never matches, so it gets its own group.
     */
    private static ArrayList<SourceRealSign> initSourceRecordFromSignRecord(List<SignSourceRecord> list) {
        ArrayList<SourceRealSign> signlist = new ArrayList<SourceRealSign>();
        for (int i = 0; i < list.size(); i++) {
            SignSourceRecord sign = list.get(i);
            int hasIndex = -1;
            for (int j = 0; j < signlist.size(); j++) {
                SourceRealSign sourceSign = signlist.get(j);
                Source ss1 = sign.getSource();
                Source ss2 = sourceSign.getSource();
                if (ss1 != null && ss2 != null && ss1.getSourcePk().equals(ss2.getSourcePk())) {
                    hasIndex = j;
                }
            }
            if (hasIndex != -1) {
                SourceRealSign s = signlist.get(hasIndex);
                s.addSignBean(sign.getSign());
            } else {
                SourceRealSign s = new SourceRealSign();
                s.setSourcePk(sign.getSource());
                s.addSignBean(sign.getSign());
                signlist.add(s);
            }

        }

        return signlist;

    }


    /**
     * 获取当天本地已签到但尚未上传到服务器的记录
     */
    public static ArrayList<SignSourceRecord> getAllDelayRecord(Context context) {
        // Only today's records are considered.
        String curDate = Tools.getCurrentDate();
        SourceDao sourceDao = new SourceDao(context);
        List<Source> sourceList = sourceDao.queryForDate(curDate, DataMgr
                .getInstance().getLoginUserCode());
        SignBeanDao signDao = new SignBeanDao(context);
        List<SignBean> signList = signDao.queryForDate(curDate, DataMgr
                .getInstance().getLoginUserCode());

        ArrayList<SignSourceRecord> list = new ArrayList<SignSourceRecord>();
        // Walks the sign records, not the courses, so a sign without a matching course is still
        // returned.
        for (int i = 0; i < signList.size(); i++) {
            SignBean sign = signList.get(i);

            String signInTime = sign.getSigninTime();
            String signOutTime = sign.getSignoutTime();
            boolean isServerSign = sign.isServerSignIn();
            boolean isServerOut = sign.isServerSignOut();

            // Records whose sign-in and sign-out are both confirmed by the server need no upload.
            if (isServerOut && isServerSign) {
                // 远端已经签到完毕
                continue;
            }
            // Records with neither a sign-in time nor a sign-out time have nothing to upload.
            if ((signInTime == null || "".equals(signInTime))
                    && (signOutTime == null || "".equals(signOutTime))) {
                // 该条目没有操作
                continue;
            }
            boolean isLocalOperate = false;
            // A record is kept when either side has a local time without server confirmation.
            // Example: sign-in at 08:00 confirmed and sign-out at 09:40 unconfirmed is kept for
            // its sign-out.
            if (!isServerSign && signInTime != null && !"".equals(signInTime)) {
                isLocalOperate = true;

            }
            if (!isServerOut && signOutTime != null && !"".equals(signOutTime)) {
                isLocalOperate = true;

            }
            if (isLocalOperate) {
                // 远端没有签到，但是本地已经签到了
                SignSourceRecord ssr = new SignSourceRecord();
                ssr.setSign(sign);
                // The id here is the sign pk, whereas the merge methods use the course pk.
                ssr.setId(sign.getSignPk());
                ssr.setDateTime(sign.getSourceDate());
                // Attaches the matching course, keeping the last match; with no match the course
                // stays unset.
                for (int j = 0; j < sourceList.size(); j++) {
                    Source source = sourceList.get(j);
                    if (sign.getSourcePk().equals(source.getSourcePk())) {
                        ssr.setSource(source);
                    }
                }
                list.add(ssr);
            }

        }

        return list;
    }

    static {
        // The counters start at zero; toDealAllDelayRecord also resets them at the start of every
        // batch.
        curDealIndex = 0;
        curDealMax = 0;
    }

    /**
     * dealProgress is called after each response, and once at once with 0 of 0 when there is
     * nothing to send. On failure, dealProgressError is called first with the new index. When
     * curIndex reaches curMax, every request has answered.
     */
    public interface DelayRecordDealListener {
        void dealProgress(int curIndex, int curMax, String msg);
        void dealProgressError(int curIndex);
    }

    /**
     * These are shared by every upload in a batch and reset by the next batch, so one batch should
     * finish before another starts.
     */
    private static int curDealIndex;
    private static int curDealMax;
    private static DelayRecordDealListener dealListener;
    /**
     * The counter is increased before the local update, so progress still advances if reading the
     * result or updating the table throws.
     */
    private static RequestListener requestInListener = new RequestListener() {

        @Override
        public void successBack(Object object) {
            curDealIndex++;
            try {
                SignResult sr = (SignResult) object;
                String pk = sr.getSourceSignPk();

                // Marks sign-in as confirmed on every local record with the returned sign pk.
                updateSignStatus(pk, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // dealListener has already been set by toDealAllDelayRecord before any request was
            // sent.
            dealListener.dealProgress(curDealIndex, curDealMax, "");
        }

        @Override
        public void failBack(Object object) {
            curDealIndex++;

            dealListener.dealProgressError(curDealIndex);
            dealListener.dealProgress(curDealIndex, curDealMax, "");
        }
    };
    /**
     * Handles sign-out responses like the sign-in listener, but the false flag marks sign-out as
     * confirmed.
     */
    private static RequestListener requestOutListener = new RequestListener() {

        @Override
        public void successBack(Object object) {
            curDealIndex++;
            try {
                SignResult sr = (SignResult) object;
                String pk = sr.getSourceSignPk();

                updateSignStatus(pk, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dealListener.dealProgress(curDealIndex, curDealMax, "");
        }

        @Override
        public void failBack(Object object) {
            curDealIndex++;
            dealListener.dealProgressError(curDealIndex);
            dealListener.dealProgress(curDealIndex, curDealMax, "");
        }
    };

    /**
     * Uses two passes over the data. The first counts one request for each unconfirmed sign-in and
     * one for each unconfirmed sign-out. The second sends them. Counting first means curDealMax is
     * final before any response increases curDealIndex. Example: one record with both sides
     * unconfirmed gives a maximum of 2 and sends two requests.
     */
    public static void toDealAllDelayRecord(Context context,
                                            ArrayList<SignSourceRecord> data, DelayRecordDealListener listener) {
        curDealIndex = 0;
        curDealMax = 0;
        dealListener = null;
        // Null data reports progress 0 of 0 at once and does not keep the listener.
        if (data == null) {
            listener.dealProgress(curDealIndex, curDealMax, "");
        } else {
            dealListener = listener;
            for (int i = 0; i < data.size(); i++) {
                SignSourceRecord record = data.get(i);
                SignBean sign = record.getSign();
                // Records without a sign are skipped in both passes, so they never count toward
                // the total.
                if (sign != null) {
                    // 实时签到
                    // 统计出是否有签进和签出的记录，同时统计出总数
                    String signInTime = sign.getSigninTime();
                    String signOutTime = sign.getSignoutTime();
                    boolean isServerSign = sign.isServerSignIn();
                    boolean isServerOut = sign.isServerSignOut();

                    if (isServerOut && isServerSign) {
                        // 远端已经签到完毕
                        continue;
                    }
                    if ((signInTime == null || "".equals(signInTime))
                            && (signOutTime == null || "".equals(signOutTime))) {
                        // 该条目没有操作
                        continue;
                    }
                    if (!isServerSign && signInTime != null
                            && !"".equals(signInTime)) {
                        curDealMax++;
                    }
                    if (!isServerOut && signOutTime != null
                            && !"".equals(signOutTime)) {
                        curDealMax++;
                    }
                }

            }
            // When nothing needs uploading, the listener hears 0 of 0 once and no request is sent.
            if (curDealMax == 0) {
                listener.dealProgress(curDealIndex, curDealMax, "");
            } else {
                // 发送请求，上传数据
                for (int i = 0; i < data.size(); i++) {
                    SignSourceRecord record = data.get(i);
                    SignBean sign = record.getSign();
                    if (sign != null) {
                        // 实时签到
                        String signInTime = sign.getSigninTime();
                        String signOutTime = sign.getSignoutTime();
                        boolean isServerSign = sign.isServerSignIn();
                        boolean isServerOut = sign.isServerSignOut();

                        if (isServerOut && isServerSign) {
                            // 远端已经签到完毕
                            continue;
                        }
                        if ((signInTime == null || "".equals(signInTime))
                                && (signOutTime == null || "".equals(signOutTime))) {
                            // 该条目没有操作
                            continue;
                        }
                        if (!isServerSign && signInTime != null
                                && !"".equals(signInTime)) {
                            toSignIn(context, sign, requestInListener);
                        }
                        if (!isServerOut && signOutTime != null
                                && !"".equals(signOutTime)) {
                            toSignOut(context, sign, requestOutListener);
                        }
                    }

                }
            }
        }
    }

    // 签进请求
    private static void toSignIn(Context context, SignBean signBean,
                                 RequestListener listener) {
        // The late flag comes from the stored late length: 5 sends late=true with length 5, and 0
        // sends late=false. Coordinates are always sent as zero.
        SignInSourceRequest request = new SignInSourceRequest(context, listener);
        request.setSignPk(signBean.getSignPk());
        request.setSignType(signBean.getSignType());
        request.setServerTime(signBean.getSigninTime());
        int lateLength = signBean.getLateLength();
        request.setLate(lateLength > 0);
        request.setLateLength(lateLength);
        request.setLeave(signBean.isLeave());
        request.setLatitude(0L);
        request.setLongitude(0L);
        request.startRequest();
    }

    /**
     * Sends the local sign-out with course timing, lesson fields, score and the sign-in time. The
     * sign type goes both as a number and as a string.
     */
    private static void toSignOut(final Context context, SignBean signBean,
                                  RequestListener listener) {
        SignOutSourceRequest request = new SignOutSourceRequest(context, listener);
        request.setSignPk(signBean.getSignPk());
        request.setSignType(signBean.getSignType());
        //是否请假
        request.setLeave(signBean.isLeave());
        request.setU_end_time(signBean.getSourceEnd());
        request.setBefore_class_over_time(signBean.getSignoutStart());
        request.setLesson_change_list(signBean.getSourcePk());
        // The lesson type is turned into a string by concatenation with an empty string.
        request.setLesson_change_typ("" + signBean.getLesson_type());
        request.setIn_longitude("0");
        request.setIn_latitude("0");
        request.setSign_in_type("" + signBean.getSignType());
        int lateLength = signBean.getLateLength();
        request.setLate(lateLength > 0);
        request.setLateLength(lateLength);
        String signintime = signBean.getSigninTime();
        // TextUtils.isEmpty is true for null and for an empty string. In either case the sign-out
        // time is sent in place of the missing sign-in time.
        if (TextUtils.isEmpty(signintime)) {
            request.setSignInTime(signBean.getSignoutTime());
        } else {
            request.setSignInTime(signintime);
        }
        request.setScore(signBean.getScore());
        request.setScoreDesc(signBean.getScoreDesc());
        request.setLatitude(0L);
        request.setLongitude(0L);
        request.startRequest();
    }


    /**
     * 将服务器已确认的签到记录在本地标记为已上传（签进或签出）
     */

    private static void updateSignStatus(String pk, boolean isSign) {
        // The application context is used because this runs from the static response listeners,
        // which have no context of their own.
        SignBeanDao signDao = new SignBeanDao(App.applicationContext);
        // Every stored record for the logged-in user with this sign pk gets the flag set and is
        // written back through add.
        List<SignBean> signList = signDao.queryBySignPk(pk, DataMgr
                .getInstance().getLoginUserCode());
        for (int i = 0; i < signList.size(); i++) {
            SignBean s = signList.get(i);
            if (isSign) {
                s.setServerSignIn(true);
            } else {
                s.setServerSignOut(true);
            }
            SignBeanDao sd = new SignBeanDao(App.applicationContext);
            sd.add(s);
        }
    }


    /**
     * Collects all sign records for one course, looked up by course code rather than pk, for the
     * logged-in user. The cast expects the DAO to return an ArrayList.
     */
    public SourceRealSign getSourceCollectData(Context context, Source source) {
        SourceRealSign sourceData = new SourceRealSign();
        sourceData.setSourcePk(source);
        SignBeanDao signDao = new SignBeanDao(context);
        List<SignBean> signList = signDao.queryBySource(
                source.getSourceCode(), DataMgr.getInstance()
                        .getLoginUserCode());
        sourceData.setSignList((ArrayList<SignBean>) signList);
        return sourceData;
    }

    // 当前模型操作命令，MODEL_DEL 为删除
    private static int mModelCmd;
    /**
     * Set as the current command just before the verifier is asked to delete a model.
     */
    private static final int MODEL_DEL = 1;
    /**
     * Assigned in userLogin; it stays null until the first login call.
     */
    private static IdentityVerifier mIdVerifier;

    /**
     * Reads the integer "ret" from the verifier's JSON result; if parsing fails, ret stays 0.
     */
    static IdentityListener mModelListener = new IdentityListener() {
        @Override
        public void onResult(IdentityResult identityResult, boolean isLast) {
            int ret = 0;
            try {
                //获取结果数据
                ret = new JSONObject(identityResult.getResultString()).getInt("ret");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            switch (mModelCmd) {
                default:
                    return;
            }
        }

        @Override
        public void onError(SpeechError speechError) {

        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {

        }
    };
    /**
     * Set from the logged-in user after a successful student login; an empty face id triggers the
     * model delete for pkUser.
     */
    static String personId = "";
    static String pkUser = "";
}
