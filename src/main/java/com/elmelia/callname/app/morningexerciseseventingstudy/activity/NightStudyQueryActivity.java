/*
 * Shows a monthly attendance summary and a list of records for the evening-study screen, and
 * reloads them whenever the user picks another month. onCreate binds the views and builds a
 * RecyclerView whose adapter holds mDataResource plus a header with four counters. It then sets
 * years to the current month and fires the first query. sQueryMorningLateSignDataInfo wraps the
 * month and the stored userKey into a JSON command, encodes it and sends a GET.
 * MyStringCallbacksMoringLateSignCurr parses the reply, fills the header and the day count, and
 * refills the list in place, and each query's loading dialog is held in dialog until the callback
 * closes it.
 */
package com.elmelia.callname.app.morningexerciseseventingstudy.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elmelia.callname.R;
import com.elmelia.callname.app.morningexerciseseventingstudy.adapter.NightStudyQueryAdapter;
import com.elmelia.callname.app.morningexerciseseventingstudy.bean.SQueryMorningLateSignDataInfoBean;
import com.elmelia.dialog.DatePicker;
import com.elmelia.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.solrotec.utils.AppConstant;
import com.solrotec.utils.Base64;
import com.solrotec.utils.NetUtil;
import com.solrotec.utils.ToolsPreferences;
import com.solrotec.utils.WeiboDialogUtils;
import com.solrotec.view.SolomoBaseActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class NightStudyQueryActivity extends SolomoBaseActivity implements View.OnClickListener{

    /**
     * Mode value passed to the DatePicker constructor when the month picker is built.
     */
    public static final int YEAR_MONTH = 1;

    @BindView(R.id.ib_left)
    RelativeLayout ibLeft;
    @BindView(R.id.tv_mid_text)
    TextView tvMidText;
    @BindView(R.id.iv_mid_edit)
    ImageView ivMidEdit;
    @BindView(R.id.rl_mid_text)
    RelativeLayout rlMidText;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.tv_date_select)
    TextView tvDateSelect;
    @BindView(R.id.rl_date_select)
    RelativeLayout rlDateSelect;
    @BindView(R.id.tv_attendance_day)
    TextView tvAttendanceDay;
    @BindView(R.id.rv_normal)
    RecyclerView rvNormal;
    /**
     * days and the four counts are copied from the latest successful reply and feed only the
     * header and day-count text.
     */
    private int days = 0,seconds = 0,normalCount = 0,unqualifiedCount = 0,leaveData = 0,absenceFromDutydCount = 0;

    Dialog dialog;
    NightStudyQueryAdapter nightStudyQueryAdapter;
    SQueryMorningLateSignDataInfoBean sQueryMorningLateSignDataInfoBean;
    /**
     * Passed to the adapter when it is built, then cleared and refilled in place by the response
     * callback before notifyDataSetChanged.
     */
    List<SQueryMorningLateSignDataInfoBean.DataBean.DataListBean> mDataResource = new ArrayList<>();
    View headView;
    TextView tv_two,tv_four,tv_six,tv_eight;
    String sign_in_state = "",sign_date= "";
    /**
     * Month sent as the request's years parameter and shown in tvDateSelect. It starts as today's
     * month in yyyy-MM form and is later replaced by the picker's year and month.
     */
    String years ="";
    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_night_study_query);
        // Binding has to happen before initView, which dereferences rvNormal, tvDateSelect and the
        // title views.
        ButterKnife.bind(this);
        initView();
        // When the device is offline at start, a toast is shown and nothing is sent, so no dialog
        // is created and the list stays empty.
        if (NetUtil.isNetworkAvailable(this)) {
            dialog = WeiboDialogUtils.createLoadingDialog(this, "正在加载");
            sQueryMorningLateSignDataInfo();
        } else {
            Toast.makeText(this, "网络异常,请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    public void initView(){
        if(titleBar!=null){
            tvMidText.setText("晚自习查询");
        }
        // Inflated with no parent and then registered as the adapter's header, so the four
        // counters scroll with the list.
        headView = LayoutInflater.from(this).inflate(R.layout.head_view_query, null);
        rvNormal.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        nightStudyQueryAdapter = new NightStudyQueryAdapter(R.layout.item_interval, mDataResource);
        rvNormal.setAdapter(nightStudyQueryAdapter);
        nightStudyQueryAdapter.bindToRecyclerView(rvNormal);
        nightStudyQueryAdapter.addHeaderView(headView);
        tv_two = (TextView) headView.findViewById(R.id.tv_two);
        tv_four = (TextView) headView.findViewById(R.id.tv_four);
        tv_six = (TextView) headView.findViewById(R.id.tv_six);
        tv_eight = (TextView) headView.findViewById(R.id.tv_eight);

        // Formats today as a four-digit year, a dash and a two-digit month, which is the form the
        // first request sends.
        years = new SimpleDateFormat("yyyy-MM").format(new Date());
        tvDateSelect.setText(years);
    }

    @Override
    protected void onClickLeftBtn() {

    }

    @Override
    protected void onClickRigthBtn() {

    }

    @OnClick({R.id.ib_left, R.id.rl_date_select})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_left:
                // overridePendingTransition is called right after finish so the slide animation
                // applies to this closing activity.
                finish();
                overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
                break;
            case R.id.rl_date_select:
                // Years 2000 to 2100 can be selected. The initial selection adds 1 to
                // Calendar.MONTH because Calendar counts months from 0, so the picker receives 1
                // to 12.
                DatePicker picker = new DatePicker(this, YEAR_MONTH);
                picker.setGravity(Gravity.CENTER);
                picker.setWidth((int) (0.6 * picker.getScreenWidthPixels()));
                picker.setRangeStart(2000, 1, 1);
                picker.setRangeEnd(2100, 12, 31);
                picker.setSelectedItem(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1);

                picker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
                    @Override
                    public void onDatePicked(String year, String month) {
                        // years is set before the request because sQueryMorningLateSignDataInfo
                        // reads the field rather than taking the month as an argument.
                        years = year + "-" + month;
                        tvDateSelect.setText(years);
                        // Each pick creates a new loading dialog and overwrites the dialog field,
                        // and the callback closes whichever dialog the field holds when the reply
                        // arrives.
                        if (NetUtil.isNetworkAvailable(NightStudyQueryActivity.this)) {
                            dialog = WeiboDialogUtils.createLoadingDialog(NightStudyQueryActivity.this, "正在加载");  //加载对话框
                            sQueryMorningLateSignDataInfo();
                        } else {
                            Toast.makeText(NightStudyQueryActivity.this, "网络异常,请检查网络", Toast.LENGTH_SHORT).show();
                        }


                    }
                });
                picker.show();
                break;
        }
    }
    //早晚自习
    public void sQueryMorningLateSignDataInfo() {

        // The JSON uses the CommType, Comm and Param form. A failure in put only prints the stack
        // trace, and the request still goes out with whatever was added.
        JSONObject obj = new JSONObject();
        try {
            obj.put("CommType", "function");
            obj.put("Comm", "S_QueryMorningLateSignDataInfo");
            JSONObject param = new JSONObject();

            param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            // Source_PlatForm and type are fixed numbers sent with every query, while userKey is
            // read from stored preferences and defaults to an empty string.
            param.put("Source_PlatForm", 2);
            param.put("type",1);
            param.put("years",years);//时间
            obj.put("Param", param);
            System.out.println("早操查询 params=" + param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The whole command travels as one query parameter named interface, encoded by
        // Base64.getDoubleBase64 instead of being sent as a JSON body.
        String interfaces = Base64.getDoubleBase64(obj.toString());
        LogUtils.net(AppConstant.ANLAXY_ROLLCALL + "?interface=" + interfaces);
        System.out.println("早操查询 interfaces=" + interfaces);
        // OkHttpUtils runs the GET asynchronously and reports through the callback below, so this
        // method returns before any data arrives.
        OkHttpUtils.get()
                .url(AppConstant.ANLAXY_ROLLCALL + "/S_QueryMorningLateSignDataInfo")
                .addParams("interface", interfaces)
                .build()
                .execute(new MyStringCallbacksMoringLateSignCurr());
    }

    /**
     * Handles the reply to every month query, and each branch below ends by closing the shared
     * loading dialog.
     */
    public class MyStringCallbacksMoringLateSignCurr extends StringCallback {

        @Override
        public void onError(Request request, Exception e) {
            // On failure the dialog closes and the user is told the request failed; the previous
            // month's data stays on screen.
            WeiboDialogUtils.closeDialog(dialog);
            Toast.makeText(NightStudyQueryActivity.this, "网络异常,请检查网络", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response) {
            // Gson, with a TypeToken, maps the whole reply onto SQueryMorningLateSignDataInfoBean.
            Gson gson = new Gson();
            Type type = new TypeToken<SQueryMorningLateSignDataInfoBean>() {
            }.getType();
            System.out.println("response.toString()=" + response.toString());
            sQueryMorningLateSignDataInfoBean = gson.fromJson(response.toString(), type);
            // Only state "1" refreshes the screen. Any other state closes the dialog and leaves
            // the previous month's figures and rows in place.
            if (sQueryMorningLateSignDataInfoBean.getState().equals("1")) {
                WeiboDialogUtils.closeDialog(dialog);
                // The list is cleared before addAll so rows from the previously chosen month are
                // not kept alongside the new ones.
                mDataResource.clear();
                days = sQueryMorningLateSignDataInfoBean.getData().getDays();
                normalCount = sQueryMorningLateSignDataInfoBean.getData().getNormalCount();
                unqualifiedCount = sQueryMorningLateSignDataInfoBean.getData().getUnqualifiedCount();
                leaveData = sQueryMorningLateSignDataInfoBean.getData().getLeaveData();
                absenceFromDutydCount = sQueryMorningLateSignDataInfoBean.getData().getAbsenceFromDutydCount();

                tvAttendanceDay.setText("出勤天数:"+String.valueOf(days)+"天");
                // Each counter is shown as the number followed by a one-character unit, and only
                // the number is enlarged. For example, when normalCount is 12 the text has length
                // 3, so the span covers indices 0 to 2 exclusive, the two digits, at 1.5 times
                // size.
                Spannable spanTwo = new SpannableString(String.valueOf(normalCount)+"次");
                spanTwo.setSpan(new RelativeSizeSpan(1.5f), 0, spanTwo.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_two.setText(spanTwo);

                Spannable spanFour = new SpannableString(String.valueOf(unqualifiedCount)+"次");
                spanFour.setSpan(new RelativeSizeSpan(1.5f), 0, spanFour.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_four.setText(spanFour);

                Spannable spanSix = new SpannableString(String.valueOf(leaveData)+"次");
                spanSix.setSpan(new RelativeSizeSpan(1.5f), 0, spanSix.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_six.setText(spanSix);

                Spannable spanEight = new SpannableString(String.valueOf(absenceFromDutydCount)+"次");
                spanEight.setSpan(new RelativeSizeSpan(1.5f), 0, spanEight.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_eight.setText(spanEight);


                List<SQueryMorningLateSignDataInfoBean.DataBean.DataListBean> mDats = sQueryMorningLateSignDataInfoBean.getData().getDataList();
                mDataResource.addAll(mDats);
                // notifyDataSetChanged makes the adapter redraw its rows from the refilled list
                // under the header.
                nightStudyQueryAdapter.notifyDataSetChanged();

            } else {
                WeiboDialogUtils.closeDialog(dialog);
            }

        }
    }

}
