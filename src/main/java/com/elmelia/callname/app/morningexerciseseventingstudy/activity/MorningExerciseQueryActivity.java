/*
 * Shows one user's morning-exercise records for a chosen year-month: a header with four counts and
 * a list of detail rows. onCreate binds the views, builds the list with its header and puts the
 * current year-month in years. Then, if the network is up, it opens a loading dialog and calls
 * sQueryMorningLateSignDataInfo. Picking another month in the date picker rewrites years and sends
 * that request again. The result arrives in MyStringCallbacksMoringLateSignCurr, which closes the
 * shared dialog and, on success, fills the counters, the header texts and mDataResource.
 */
package com.elmelia.callname.app.morningexerciseseventingstudy.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.elmelia.callname.app.morningexerciseseventingstudy.adapter.MorningExerciseQueryAdapter;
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

/**
 * 早操查询
 */

public class MorningExerciseQueryActivity extends SolomoBaseActivity implements View.OnClickListener {
    /**
     * The annotated fields below are filled by ButterKnife.bind in onCreate, so they are null
     * before that call.
     */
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
     * Rows shown by the adapter. The list is emptied and refilled in place on each successful
     * response, so rows from an earlier month stay when a later request does not succeed.
     */
    List<SQueryMorningLateSignDataInfoBean.DataBean.DataListBean> mDataResource = new ArrayList<>();
    MorningExerciseQueryAdapter morningExerciseQueryAdapter;
    /**
     * Count views inside headView, looked up in initView. In order they receive the normal,
     * unqualified, leave and absence counts.
     */
    TextView tv_two;
    TextView tv_four;
    TextView tv_six;
    TextView tv_eight;
    // 假头
    View headView;
    /**
     * Mode passed to the DatePicker in onClick; the picker then reports the chosen year and month
     * through OnYearMonthPickListener.
     */
    public static final int YEAR_MONTH = 1;
    private int days = 0;
    private int seconds = 0;
    private int normalCount = 0;
    private int unqualifiedCount = 0;
    private int leaveData = 0;
    private int absenceFromDutydCount = 0;
    /**
     * Loading dialog of the latest request. Each request replaces it, and both callback paths
     * close it.
     */
    Dialog dialog;
    String sign_in_state = "";
    String sign_date = "";
    /**
     * Year-month sent as the years parameter. initView sets it with the yyyy-MM pattern, and the
     * picker sets it as year, dash, month.
     */
    String years="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_morning_exercise_query);
        // Binding must come before initView, which uses titleBar, tvMidText, tvDateSelect and
        // rvNormal.
        ButterKnife.bind(this);
        initView();
        // Without a network neither the dialog nor the request is created, so the list stays empty
        // and only a toast appears.
        boolean netConnected = NetUtil.isNetworkAvailable(this);
        if (netConnected) {
            dialog = WeiboDialogUtils.createLoadingDialog(this, "正在加载");
            sQueryMorningLateSignDataInfo();
        } else {
            Toast.makeText(this, "网络异常,请检查网络", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {


    }

    public void initView() {
        // tvMidText is written only when the title bar was found.
        if (null != titleBar) {
            tvMidText.setText("早操查询");
        }
        // Inflated with no parent. It becomes the adapter's header, so it sits above every data
        // row.
        headView = LayoutInflater.from(this).inflate(R.layout.head_view_query, null);
        rvNormal.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        morningExerciseQueryAdapter = new MorningExerciseQueryAdapter(R.layout.item_interval, mDataResource);
        rvNormal.setAdapter(morningExerciseQueryAdapter);
        morningExerciseQueryAdapter.bindToRecyclerView(rvNormal);
        // The header is attached after the adapter is bound to rvNormal. Its count views are then
        // fetched from headView itself, not from the activity layout.
        morningExerciseQueryAdapter.addHeaderView(headView);
        tv_two = headView.findViewById(R.id.tv_two);
        tv_four = headView.findViewById(R.id.tv_four);
        tv_six = headView.findViewById(R.id.tv_six);
        tv_eight = headView.findViewById(R.id.tv_eight);
        // The default month is the current one, formatted as a four-digit year, a dash and a
        // two-digit month.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
        years = formatter.format(new Date());
        tvDateSelect.setText(years);






    }

    @Override
    protected void onClickLeftBtn() {

    }

    @Override
    protected void onClickRigthBtn() {

    }

    @Override
    @OnClick({R.id.ib_left, R.id.rl_date_select})
    public void onClick(View view) {
        switch (view.getId()) {
            // Back closes the screen and applies the right-in/right-out animation pair.
            case R.id.ib_left:
                finish();
                overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
                break;
            case R.id.rl_date_select:
                DatePicker picker = new DatePicker(this, YEAR_MONTH);
                picker.setGravity(Gravity.CENTER);
                // The picker takes 60% of the screen width; for example, a 1080 px wide screen
                // gives 648 px.
                picker.setWidth((int) (picker.getScreenWidthPixels() * 0.6));
                picker.setRangeStart(2000, 1, 1);//开始范围
                picker.setRangeEnd(2100, 12, 31);//结束范围
                // Calendar.MONTH counts from zero, so adding 1 gives the 1–12 month that the
                // picker's range uses.
                picker.setSelectedItem(Calendar.getInstance().get(Calendar.YEAR), (Calendar.getInstance().get(Calendar.MONTH) + 1));
                picker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
                    @Override
                    public void onDatePicked(String year, String month) {
                        // The picked month replaces years before the request is sent, so the
                        // request reads the new value.
                        years = year + "-" + month;
                        tvDateSelect.setText(years);

                        boolean netConnected = NetUtil.isNetworkAvailable(MorningExerciseQueryActivity.this);
                        if (netConnected) {
                            dialog = WeiboDialogUtils.createLoadingDialog(MorningExerciseQueryActivity.this, "正在加载");
                            sQueryMorningLateSignDataInfo();
                        } else {
                            Toast.makeText(MorningExerciseQueryActivity.this, "网络异常,请检查网络", Toast.LENGTH_SHORT).show();

                        }
                    }
                });
                picker.show();
                break;
        }

    }

    /**
     * 获取早操查询信息
     */
    public void sQueryMorningLateSignDataInfo() {
        // Request envelope: CommType and Comm name the server function, and Param holds its
        // arguments.
        JSONObject obj = new JSONObject();
        try {
            obj.put("CommType", "function");
            obj.put("Comm", "S_QueryMorningLateSignDataInfo");
            JSONObject param = new JSONObject();
            // userKey is read from preferences and falls back to an empty string when none is
            // stored.
            param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            param.put("Source_PlatForm", 2);
            param.put("type", 0);
            param.put("years", years);
            obj.put("Param", param);
            System.out.println("早操查询 params=" + param);

        } catch (Exception e) {
            // A failing put is only printed; the request below still goes out with whatever obj
            // holds at that point.
            e.printStackTrace();

        }
        // The whole JSON text is encoded with Base64.getDoubleBase64 and sent as the single
        // interface query parameter of a GET request.
        String interfaces = Base64.getDoubleBase64(obj.toString());
        LogUtils.net(AppConstant.ANLAXY_ROLLCALL + "?interface=" + interfaces);
        System.out.println("早操查询 interfaces=" + interfaces);
        OkHttpUtils.get().url(AppConstant.ANLAXY_ROLLCALL + "/S_QueryMorningLateSignDataInfo")
                .addParams("interface", interfaces)
                .build().execute(new MyStringCallbacksMoringLateSignCurr());
    }

    /**
     * Last parsed response, replaced on every onResponse.
     */
    SQueryMorningLateSignDataInfoBean sQueryMorningLateSignDataInfoBean;

    /**
     * Receives the result of sQueryMorningLateSignDataInfo. The error path and both response
     * branches close the loading dialog.
     */
    public class MyStringCallbacksMoringLateSignCurr extends StringCallback {
        @Override
        public void onError(Request request, Exception e) {
            // Network failure: the dialog is closed and the list and header are left as they were.
            WeiboDialogUtils.closeDialog(dialog);
            Toast.makeText(MorningExerciseQueryActivity.this, "网络异常,请检查网络", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response) {
            Gson gson = new Gson();
            Type type = new TypeToken<SQueryMorningLateSignDataInfoBean>() {
            }.getType();
            System.out.println("response.toString()=" + response.toString());
            // The whole body is parsed into the bean; a state of "1" marks success.
            sQueryMorningLateSignDataInfoBean = gson.fromJson(response.toString(), type);
            if (sQueryMorningLateSignDataInfoBean.getState().equals("1")) {
                WeiboDialogUtils.closeDialog(dialog);
                // The list is cleared before addAll so the new month's rows replace the old ones
                // instead of being appended.
                mDataResource.clear();
                days = sQueryMorningLateSignDataInfoBean.getData().getDays();
                normalCount = sQueryMorningLateSignDataInfoBean.getData().getNormalCount();
                unqualifiedCount = sQueryMorningLateSignDataInfoBean.getData().getUnqualifiedCount();
                leaveData = sQueryMorningLateSignDataInfoBean.getData().getLeaveData();
                absenceFromDutydCount = sQueryMorningLateSignDataInfoBean.getData().getAbsenceFromDutydCount();
                // For example, days = 20 shows 出勤天数:20天.
                tvAttendanceDay.setText("出勤天数:" + String.valueOf(days) + "天");
                Spannable spanTwo = new SpannableString(String.valueOf(normalCount) + "次");
                //字体大小为正常文本的1.5倍，作用于数字部分（不含"次"），样式为Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                spanTwo.setSpan(new RelativeSizeSpan(1.5f), 0, spanTwo.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_two.setText(spanTwo);
                // Same sizing as above. For example, unqualifiedCount 3 gives "3次" of length 2, so
                // the span covers index 0 only.
                Spannable spanFour = new SpannableString(String.valueOf(unqualifiedCount) + "次");
                spanFour.setSpan(new RelativeSizeSpan(1.5f), 0, spanFour.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_four.setText(spanFour);
                Spannable spanSix = new SpannableString(String.valueOf(leaveData) + "次");
                spanSix.setSpan(new RelativeSizeSpan(1.5f), 0, spanSix.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_six.setText(spanSix);
                Spannable spanEight = new SpannableString(String.valueOf(absenceFromDutydCount) + "次");
                spanEight.setSpan(new RelativeSizeSpan(1.5f), 0, spanEight.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_eight.setText(spanEight);
                List<SQueryMorningLateSignDataInfoBean.DataBean.DataListBean> mDats = sQueryMorningLateSignDataInfoBean.getData().getDataList();
                mDataResource.addAll(mDats);
                // A full refresh is used because the whole list was replaced.
                morningExerciseQueryAdapter.notifyDataSetChanged();

            } else {
                // Any state other than "1" only closes the dialog; the counts and rows keep their
                // previous values.
                WeiboDialogUtils.closeDialog(dialog);

            }


        }
    }
}
