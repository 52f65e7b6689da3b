/*
 * Shows one course's detail screen, built from the SourceRealSign passed in the intent. A header
 * shows the course name, teacher, enrolment ratio and sign state. Below it, a two-page pager holds
 * an attendance radar and a score ring. The radar is filled from the course-wide totals when a
 * teacher is logged in, and from the user's own totals otherwise; the ring is fetched each time
 * its page is selected. An upward swipe on either page opens a deeper screen, and a one-second
 * timer drives an alternating hint animation on both pages through the handler until onDestroy.
 */
package com.elmelia.callname.source;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elmelia.bean.source.IsPullKKSSBean;
import com.elmelia.bean.source.ScoreBean;
import com.elmelia.bean.source.SignCount;
import com.elmelia.bean.source.Source;
import com.elmelia.bean.source.SourceAllBean;
import com.elmelia.bean.source.SourceRealSign;
import com.elmelia.callname.R;
import com.elmelia.callname.app.AttendanceChartActivity;
import com.elmelia.mgr.DataMgr;
import com.elmelia.request.source.GetIsPullKKSSRequest;
import com.elmelia.request.source.GetPersonSignTotalRequest;
import com.elmelia.request.source.GetSourceSignTotalRequest;
import com.elmelia.request.source.SourceScoreRequest;
import com.elmelia.widget.RadarView;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.RingView;
import com.solrotec.view.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CourseDetailNewActivity extends BaseActivity {

    private TextView mCourceState;
    private TextView mCourceName;
    private TextView mTeacherName;
    private ViewPager viewpager;
    private ViewPagerAdapter viewpagerAdapter;
    private RadarView radarView;
    private Timer timer;
    private TextView mClassRatio;

    /**
     * Course and sign record from the SOURCE_REAL_TAG extra; the requests and swipe targets all
     * read its source, so they depend on initData having set it.
     */
    private SourceRealSign sourceRealSign;
    private RingView ringView;
    private TextView percent1;
    private TextView percent2;
    private TextView percent3;
    private TextView percent4;
    private TextView percent5;
    private TextView kaoqin;
    private TextView jiaoping;
    private ImageView chuqinBg;
    private ImageView jiaopingBg;
    private View hxview1;
    private View hxview2;
    /**
     * Last score response from requestEvakuate, replaced on each successful call.
     */
    private SourceAllBean mAllBean;
    private TextView shensu;

    /**
     * Touch-down and touch-up y positions, shared by both page listeners to detect an upward
     * swipe.
     */
    float y1 = 0;
    float y2 = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.activity_course_detail_layout);
        setPageTitle(R.string.course_detail);
        setLeftBackground(R.drawable.zjt);
        // Starts the hint-animation ticker; onDestroy cancels it.
        timer();
    }

    @Override
    public void initView() {
        mCourceState = (TextView) findViewById(R.id.cource_state);
        mCourceName = (TextView) findViewById(R.id.cource_name);
        mTeacherName = (TextView) findViewById(R.id.teacher_name);
        mClassRatio = (TextView) findViewById(R.id.class_ratio);
        shensu = (TextView) findViewById(R.id.sslieb);

        viewpager = (ViewPager) findViewById(R.id.viewpager);

        kaoqin = (TextView) findViewById(R.id.chuqin);

        jiaoping = (TextView) findViewById(R.id.jiaoping);

        chuqinBg = (ImageView) findViewById(R.id.chuqin_bg);

        jiaopingBg = (ImageView) findViewById(R.id.jiaoping_bg);

        ArrayList<View> views = new ArrayList<View>();
        View view1 = LayoutInflater.from(this).inflate(R.layout.radar_view,
                null);
        radarView = (RadarView) view1.findViewById(R.id.redar_view);
        hxview1 = view1.findViewById(R.id.push_up_view);
        // An upward swipe is a drop in y of more than 10 px between down and up: down at 300 and
        // up at 280 gives 20, so it fires. Teachers then get the statistics screen and other
        // logins the personal attendance chart.
        view1.findViewById(R.id.radar_view).setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            y1 = event.getY();
                        }
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            y2 = event.getY();
                            if ((y1 - y2) > 10.0f) {

                                Intent intent = new Intent();
                                if (DataMgr.getInstance().isTeacherLogin()) {
                                    gotoActivity();
                                } else {
                                    intent.setClass(CourseDetailNewActivity.this, AttendanceChartActivity.class);

                                    // The chart range runs from an empty start to today, the same
                                    // range requestStudents sends.
                                    intent.putExtra("show", true);
                                    intent.putExtra("start", "");
                                    intent.putExtra("end", Tools.getCurrentDate());
                                    intent.putExtra("SOURCE_REAL_TAG", sourceRealSign);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.activity_open, 0);
                                }


                            }
                        }
                        // Returning true consumes ACTION_DOWN, which is what lets this listener
                        // receive the matching ACTION_UP.
                        return true;
                    }
                });
        views.add(view1);

        View view2 = LayoutInflater.from(this)
                .inflate(R.layout.circle_view, null);
        hxview2 = view2.findViewById(R.id.push_up_view1);
        ringView = (RingView) view2.findViewById(R.id.ringView);

        percent1 = (TextView) view2.findViewById(R.id.one_two_percent);

        percent2 = (TextView) view2.findViewById(R.id.three_four_percent);

        percent3 = (TextView) view2.findViewById(R.id.five_six_percent);

        percent4 = (TextView) view2.findViewById(R.id.seven_eight_percent);

        percent5 = (TextView) view2.findViewById(R.id.nine_ten_percent);

        // Same swipe test as the radar page, but it always opens the teacher evaluation screen,
        // keyed by the course source code.
        view2.findViewById(R.id.circle_view).setOnTouchListener(
                new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            y1 = event.getY();
                        }
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            y2 = event.getY();
                            if ((y1 - y2) > 10.0f) {

                                Intent intent = new Intent(
                                        CourseDetailNewActivity.this,
                                        TeacherEvaluationActivity.class);
                                intent.putExtra("pk", sourceRealSign.getSource().getSourceCode());
                                startActivity(intent);
                                overridePendingTransition(R.anim.activity_open, 0);

                            }
                        }
                        return true;
                    }
                });
        views.add(view2);

        viewpagerAdapter = new ViewPagerAdapter(views);

        viewpager.setAdapter(viewpagerAdapter);

        // Selecting page 1 requests the scores again on every visit; page 0 only updates the tab
        // styling.
        viewpager.setOnPageChangeListener((new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                setview(position);
                if (position == 1) {
                    requestEvakuate();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        }));
    }

    /**
     * Highlights the tab that matches the pager page: orange text and the d_1 background for the
     * selected tab, grey text and d for the other. Positions other than 0 and 1 change nothing.
     */
    protected void setview(int position) {
        switch (position) {
            case 0:
                kaoqin.setTextColor(getResources().getColor(
                        R.color.color_ff9600));
                jiaoping.setTextColor(getResources().getColor(R.color.color_333333));

                chuqinBg.setImageDrawable(getResources().getDrawable(
                        R.drawable.d_1));
                jiaopingBg.setImageDrawable(getResources().getDrawable(
                        R.drawable.d));

                break;
            case 1:
                kaoqin.setTextColor(getResources().getColor(R.color.color_333333));
                jiaoping.setTextColor(getResources().getColor(R.color.color_ff9600));

                chuqinBg.setImageDrawable(getResources().getDrawable(
                        R.drawable.d));
                jiaopingBg.setImageDrawable(getResources().getDrawable(
                        R.drawable.d_1));

                break;

            default:
                break;
        }
    }

    // Alternates the push-up hint animation every second
    private void timer() {
        // A daemon timer, so it does not keep the process alive; ticking starts at once and
        // repeats every 1000 ms.
        timer = new Timer(true);
        TimerTask task = new TimerTask() {
            public void run() {
                // The task runs on the timer thread, so it only sends a message and the handler
                // does the view work. Once onDestroy sets isOpen to false, ticks post nothing.
                if (isOpen) {
                    // index cycles 1, 2, 1, 2: from 0 it becomes 1, and at 2 it resets to 0 and
                    // then increments to 1.
                    if (index == 2) {
                        index = 0;
                    }
                    index++;
                    Message message = new Message();
                    message.what = index;
                    handler.sendMessage(message);
                }
            }
        };
        timer.schedule(task, 0, 1000);

    }

    /**
     * Fetches the score distribution for this course's source code; a failure leaves the ring as
     * it was.
     */
    private void requestEvakuate() {
        RequestListener listener = new RequestListener() {

            @Override
            public void successBack(Object object) {
                mAllBean = (SourceAllBean) object;
                setRingView(mAllBean);
            }

            @Override
            public void failBack(Object object) {

            }
        };
        SourceScoreRequest request = new SourceScoreRequest(this, listener);
        request.setSourcePk(sourceRealSign.getSource().getSourceCode());
        request.startRequest();
    }

    /**
     * Maps each score bucket by name to a fixed ring slot, from 1~2 in slot 0 through 9~10 in slot
     * 4. Each bucket's count goes into its slot and its ratio, with a percent sign, into the
     * matching label. Unmatched names are ignored and missing buckets stay 0. For example, 1~2
     * with num 3 and 9~10 with num 7 give {3,0,0,0,7}.
     */
    protected void setRingView(SourceAllBean mAllBean) {
        if (mAllBean != null) {
            List<ScoreBean> list = mAllBean.getSort_list();
            int[] data = new int[5];
            for (ScoreBean info : list) {
                if (info.getSort_name().equals("1~2")) {
                    data[0] = Integer.parseInt(info.getSort_num());
                    percent1.setText(info.getSort_ratio() + "%");
                } else if (info.getSort_name().equals("3~4")) {
                    data[1] = Integer.parseInt(info.getSort_num());
                    percent2.setText(info.getSort_ratio() + "%");
                } else if (info.getSort_name().equals("5~6")) {
                    data[2] = Integer.parseInt(info.getSort_num());
                    percent3.setText(info.getSort_ratio() + "%");
                } else if (info.getSort_name().equals("7~8")) {
                    data[3] = Integer.parseInt(info.getSort_num());
                    percent4.setText(info.getSort_ratio() + "%");
                } else if (info.getSort_name().equals("9~10")) {
                    data[4] = Integer.parseInt(info.getSort_num());
                    percent5.setText(info.getSort_ratio() + "%");
                }
            }
            // The lesson average is passed to the ring as a string along with the five counts.
            ringView.setData(data, String.valueOf(mAllBean.getLesson_avg()));
        }
    }

    @Override
    public void initData() {
        // The header is filled only when the extra and its source exist; the sign totals request
        // below runs either way.
        sourceRealSign = (SourceRealSign) getIntent().getSerializableExtra("SOURCE_REAL_TAG");
        if (sourceRealSign != null) {
            changeCourceState(sourceRealSign);

            Source source = sourceRealSign.getSource();
            if (null != source) {

                mCourceName.setText(source.getSourceName());
                mTeacherName.setText(source.getTeacherName());
                String curCout = source.getCurCout();
                String maxCount = source.getMaxCount();
                // Renders the current count in orange followed by /max, so 12 and 40 show as an
                // orange 12 then /40.
                mClassRatio
                        .setText(Html
                                .fromHtml("<font color='#ff9600'>" + curCout
                                        + "</font>/" + maxCount));
            }
        }

        // Teachers get the course-wide sign totals and other logins their own totals.
        if (DataMgr.getInstance().isTeacherLogin()) {
            requestTeacher();
        } else {
            requestStudents();
        }
    }

    /**
     * Sums the five counts to set the radar's maximum, then passes the counts in the same order as
     * the titles: normal, late, leave early, leave, absent. With absent 1, late 2, leave early 0,
     * leave 1 and common 6, the maximum is 10 and the data is {6,2,0,1,1}. A total of 0 leaves the
     * radar untouched, which also keeps the maximum from being 0.
     */
    private void refereshRadar(SignCount signCount) {
        int ab = signCount.getAbsent();
        int late = signCount.getLate();
        int lb = signCount.getLeaveBefore();
        int lea = signCount.getLeave();
        int normal = signCount.getCommon();
        int total = ab + late + lb + lea + normal;
        if (total > 0) {
            radarView.setMaxValue(total);

            double[] data = new double[]{normal, late, lb, lea, ab};
            radarView.setData(data);
            String titles[] = new String[]{getResources().getString(R.string.tab_normal_1), getResources().getString(R.string.tab_late_1), getResources().getString(R.string.tab_leave_early_1),
                    getResources().getString(R.string.tab_leave), getResources().getString(R.string.tab_absenteeism_1)};
            radarView.setTitles(titles);
            radarView.invalidate();
        }
    }

    /**
     * Requests this user's sign totals for the course source code, from an empty start date up to
     * today.
     */
    private void requestStudents() {
        GetPersonSignTotalRequest getPersonSignTotalRequest = new GetPersonSignTotalRequest(
                this,
                new RequestListener() {
                    @Override
                    public void successBack(Object object) {
                        SignCount signCount = (SignCount) object;
                        refereshRadar(signCount);
                    }

                    @Override
                    public void failBack(Object object) {
                        // The failure payload is cast to String and shown as a long toast.
                        String error = (String) object;
                        Toast.makeText(getBaseContext(), error, Toast.LENGTH_LONG)
                                .show();
                    }
                });
        getPersonSignTotalRequest.setUserCode(DataMgr.getInstance().getLoginUserPk());
        getPersonSignTotalRequest.setSourceCode(sourceRealSign.getSource().getSourceCode());
        getPersonSignTotalRequest.setStart("");
        getPersonSignTotalRequest.setEnd(Tools.getCurrentDate());
        getPersonSignTotalRequest.startRequest();
    }

    private void requestTeacher() {
        GetSourceSignTotalRequest getSourceSignTotalRequest = new GetSourceSignTotalRequest(
                this,
                new RequestListener() {
                    @Override
                    public void successBack(Object object) {
                        SignCount signCount = (SignCount) object;
                        refereshRadar(signCount);

                    }

                    @Override
                    public void failBack(Object object) {
                        String error = (String) object;
                        Toast.makeText(getBaseContext(), error, Toast.LENGTH_LONG)
                                .show();
                    }
                });
        // Teacher totals are keyed by the source pk, not the source code that the student request
        // uses.
        getSourceSignTotalRequest.setSourcePk(sourceRealSign.getSource().getSourcePk());
        getSourceSignTotalRequest.startRequest();
    }


    @Override
    public void leftTitleButtonClick(View leftButton) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {
        // Only sign status 5 opens the complaint flow; isClick blocks a second request while one
        // is pending or its screen is open.
        if (5 == sourceRealSign.getSignStatus(System.currentTimeMillis()) && !isClick) {
//          请求接口 是否已上传单位
            requestStatus();
        }
    }

    /**
     * Set when the complaint status request starts, and cleared on request failure or when this
     * screen resumes after returning from the launched screen.
     */
    private boolean isClick = false;

    @Override
    protected void onResume() {
        super.onResume();
        isClick = false;
    }


    /**
     * The answer to this query picks between viewing the existing complaint records and filing a
     * new complaint.
     */
    private void requestStatus() {
        isClick = true;
        GetIsPullKKSSRequest request = new GetIsPullKKSSRequest(this, new RequestListener() {
            @Override
            public void successBack(Object object) {
                IsPullKKSSBean bean = (IsPullKKSSBean) object;
                // Boolean.parseBoolean gives true only for the text true in any letter case;
                // anything else, null included, leads to the complaint form.
                boolean b = Boolean.parseBoolean(bean.getInfo());
                if (b) {// true 上传了 查看申诉记录
                    Intent intent = new Intent(CourseDetailNewActivity.this, LookAbsentActivity.class);
                    // The record list is keyed by the single sign record's pk, which
                    // LookAbsentActivity reads as recordid.
                    intent.putExtra("recordid", sourceRealSign.getOnlySign().getSignPk()
                    );
                    startActivity(intent);
                } else { // false 没有上传  提交申诉
                    Intent intent = new Intent(CourseDetailNewActivity.this, AskAbsentComplaintActivity.class);
                    intent.putExtra("SOURCE_REAL_TAG", sourceRealSign);
                    startActivity(intent);
                }
            }

            @Override
            public void failBack(Object object) {
                isClick = false;
            }
        });
        request.setSyllabus_code(sourceRealSign.getSource().getSourcePk());
        request.startRequest();
    }


    /**
     * Created on the main thread by the field initialiser, so handleMessage runs there. Message 1
     * plays push_in on both hints; message 2 plays push_out on the radar hint and push_in on the
     * ring hint.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Clearing first drops any running animation before a freshly loaded one is
                    // set.
                    hxview1.clearAnimation();
                    hxview1.setAnimation(getLoad());
                    hxview2.clearAnimation();
                    hxview2.setAnimation(getLoad());
                    break;
                case 2:
                    hxview1.clearAnimation();
                    hxview1.setAnimation(getOut());
                    hxview2.clearAnimation();
                    hxview2.setAnimation(getLoad());
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private int index = 0;
    private boolean isOpen = true;

    /**
     * A new Animation is loaded on each call, so the two hint views never share one instance.
     */
    private Animation getLoad() {
        return AnimationUtils.loadAnimation(this, R.anim.push_in);
    }

    private Animation getOut() {
        return AnimationUtils.loadAnimation(this, R.anim.push_out);
    }

    private void changeCourceState(SourceRealSign sourceRealSign) {

        // The status is computed against the current time, so the same record can show a different
        // state later.
        int signStatus = sourceRealSign.getSignStatus(System.currentTimeMillis());
        // Status 0 hides the label; status 5 and any value not listed leave the label as it
        // already was.
        switch (signStatus) {
            case 0:
                mCourceState.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.circle_unkonw),
                        null, null, null);

                mCourceState.setText(getString(R.string.sign_unknown));
                mCourceState.setVisibility(View.GONE);
                break;
            case 7:
                mCourceState.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.circle_early_leave_item),
                        null, null, null);
                mCourceState.setText(getString(R.string.tab_late));
                mCourceState.setVisibility(View.VISIBLE);
                break;
            case 6:
                mCourceState.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.circle_early_leave_item_1),
                        null, null, null);
                mCourceState.setText(getString(R.string.tab_leave_early));
                mCourceState.setVisibility(View.VISIBLE);
                break;
            case 4:
                mCourceState.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.circle_normal),
                        null, null, null);
                mCourceState.setText(getString(R.string.tab_normal));
                mCourceState.setVisibility(View.VISIBLE);
                break;
            case 1:
                mCourceState.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.circle_please_item),
                        null, null, null);
                mCourceState.setText(getString(R.string.please_vacation));
                mCourceState.setVisibility(View.VISIBLE);
                break;
            case 3:
                mCourceState.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.no_sign_in),
                        null, null, null);
                mCourceState.setText(getString(R.string.already_sign_no_sign_out));
                mCourceState.setVisibility(View.VISIBLE);
                break;
            case 2:
                mCourceState.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.no_sign_in),
                        null, null, null);

                mCourceState.setText(getString(R.string.no_sign_in));
                mCourceState.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    //统计
    private void gotoActivity() {
        // Opens attendance statistics for this course with HAS_LABEL set to false.
        Intent intent = new Intent();
        intent.setClass(this, AttendanceStatisticsActivity.class);
        intent.putExtra("SOURCE_REAL_TAG", sourceRealSign);
        intent.putExtra("HAS_LABEL", false);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_open, 0);
    }

    @Override
    protected void onDestroy() {

        // Clearing isOpen first keeps any tick that runs after this point from posting; then the
        // timer is cancelled and released.
        isOpen = false;
        if (null != timer) {
            timer.cancel();
        }
        timer = null;

        super.onDestroy();
    }
}
