/*
 * Shows one student's attendance totals for a course as five rings (normal, late, early leave,
 * leave, absent) above a list of the logged-in user's courses. During data setup it reads the
 * intent flags and title, then sends two requests. The first is a personal sign total whose
 * parameters come from whichever intent extra is present. The second fetches the course list that
 * fills the adapter. The sign total callback draws the rings, and the start and end dates chosen
 * for that request are kept in fields so a list tap can forward them to the chart screen along
 * with the course code and the incoming flags.
 */
package com.elmelia.callname.source;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.elmelia.bean.source.AttendFindInfo;
import com.elmelia.bean.source.SignCount;
import com.elmelia.bean.source.Source;
import com.elmelia.bean.source.SourceRealSign;
import com.elmelia.callname.R;
import com.elmelia.callname.app.AttendanceChartActivity;
import com.elmelia.callname.msg.ChatAllHistoryFragment;
import com.elmelia.callname.source.adapter.AttenStatisAdapter;
import com.elmelia.mgr.DataMgr;
import com.elmelia.request.source.GetPersonSignTotalRequest;
import com.elmelia.request.source.GetPersonSourceRequest;
import com.elmelia.widget.CirCleProgressbar;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到报表基本信息
 */
public class AttendanceRingStatisticsActivity extends BaseActivity
        implements AdapterView.OnItemClickListener {

    private boolean isCheckAttend;//判断是否查看考勤


    private CirCleProgressbar mCirNormal;
    private CirCleProgressbar mCirLate;
    private CirCleProgressbar mCirEarLeave;
    private CirCleProgressbar mCirPlease;
    private CirCleProgressbar mCirAbsee;

    private ListView mAttedaceList;  //考勤统计
    private List<SourceRealSign> data = new ArrayList<SourceRealSign>();
    /**
     * Created in initView before any request is sent, so the course callback and onItemClick can
     * use it; it holds the Source items that a tap reads back by position.
     */
    private AttenStatisAdapter mAttenStatisAdapter;
    private SourceRealSign sourceRealSign;
    private boolean isMsgList;
    /**
     * Date range last sent with the sign total request, copied into the chart intent on a tap; it
     * stays null when requestStudents sent no request. The course-code and SourceRealSign cases
     * use an empty start with today's date as the end.
     */
    private String start;
    private String end;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.attendance_ring_statistics_activity);
        setLeftBackground(R.drawable.zjt);
    }

    @Override
    public void initView() {
        mAttedaceList = (ListView) findViewById(R.id.ring_list_statistics);
        mAttedaceList.setOnItemClickListener(this);
        mAttenStatisAdapter = new AttenStatisAdapter(this);
        mAttedaceList.setAdapter(mAttenStatisAdapter);


    }

    private void requestStudents() {
        // A local copy, used only to pick the request parameters below.
        SourceRealSign sourceRealSign =
                (SourceRealSign) getIntent().getSerializableExtra("SOURCE_REAL_TAG");

        // 请求个人考勤统计
        GetPersonSignTotalRequest getPersonSignTotalRequest =
                new GetPersonSignTotalRequest(this, new RequestListener() {
                    @Override
                    public void successBack(Object object) {
                        SignCount signCount = (SignCount) object;
                        initCircleView(signCount);
                    }

                    @Override
                    public void failBack(Object object) {
                        String error = (String) object;
                        Toast.makeText(getBaseContext(), error, Toast.LENGTH_LONG).show();
                    }
                });
        // Branches are tried in order. A query launched with the APP_TAG extra set to APP_TAG
        // itself uses the student, course and date range of the AttendFindInfo. Otherwise a
        // non-empty sourceCode extra is used, and otherwise the course of the SourceRealSign. The
        // last two ask for the logged-in user from an empty start to today's date. Only a branch
        // that sends the request sets start and end.
        if (OutAttendanceActivityTsk.APP_TAG.equals(getIntent().getStringExtra(OutAttendanceActivityTsk.APP_TAG))) {//OutAttendanceActivityTsk查询
            AttendFindInfo attendFindInfo = (AttendFindInfo) getIntent()
                    .getSerializableExtra("ATTEND_FIND_TAG");
            // Precondition: whenever the launching intent carries APP_TAG it also carries
            // ATTEND_FIND_TAG, as attendFindInfo is dereferenced without a check.
            getPersonSignTotalRequest.setUserCode(attendFindInfo.getStudentPk());
            getPersonSignTotalRequest.setSourceCode(attendFindInfo.getSourceCode());
            getPersonSignTotalRequest.setStart(attendFindInfo.getStartTime());
            getPersonSignTotalRequest.setEnd(attendFindInfo.getEndTime());
            getPersonSignTotalRequest.startRequest();
            start = attendFindInfo.getStartTime();
            end = attendFindInfo.getEndTime();
        } else if (!TextUtils.isEmpty(getIntent().getStringExtra("sourceCode"))) {
            String sourceCode = getIntent().getStringExtra("sourceCode");
            getPersonSignTotalRequest.setUserCode(DataMgr.getInstance().getLoginUserPk());
            getPersonSignTotalRequest.setSourceCode(sourceCode);
            getPersonSignTotalRequest.setStart("");
            getPersonSignTotalRequest.setEnd(Tools.getCurrentDate());
            getPersonSignTotalRequest.startRequest();
            start = "";
            end = Tools.getCurrentDate();
        } else if (sourceRealSign != null) {
            // A SourceRealSign without a Source cannot supply the course code, so no request is
            // sent and only a toast is shown.
            if (sourceRealSign.getSource() != null) {
                getPersonSignTotalRequest.setUserCode(DataMgr.getInstance().getLoginUserPk());
                getPersonSignTotalRequest.setSourceCode(sourceRealSign.getSource().getSourceCode());
                getPersonSignTotalRequest.setStart("");
                getPersonSignTotalRequest.setEnd(Tools.getCurrentDate());
                getPersonSignTotalRequest.startRequest();
                start = "";
                end = Tools.getCurrentDate();
            } else {
                Toast.makeText(getBaseContext(), "source对象未获取", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getBaseContext(), "sourceRealSign对象未获取", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 初始化圆环类型
     *
     * @param signCount
     */
    private void initCircleView(SignCount signCount) {
        //正常
        mCirNormal = (CirCleProgressbar) findViewById(R.id.circle_normal);
        // chartRender is called after the count and label are set and before invalidate; the other
        // four rings repeat these four steps, each with its own count from the SignCount.
        mCirNormal.setGressNum(signCount.getCommon());
        mCirNormal.setmDataInfo(getString(R.string.tab_normal_1));//正常
        mCirNormal.chartRender();
        mCirNormal.invalidate();

        //迟到
        mCirLate = (CirCleProgressbar) findViewById(R.id.circle_late);
        mCirLate.setGressNum(signCount.getLate());
        mCirLate.setmDataInfo(getString(R.string.tab_late_1));//迟到
        mCirLate.chartRender();
        mCirLate.invalidate();
        //  早退
        mCirEarLeave = (CirCleProgressbar) findViewById(R.id.circle_early_leave);
        mCirEarLeave.setGressNum(signCount.getLeaveBefore());
        mCirEarLeave.setmDataInfo(getString(R.string.tab_leave_early_1));//早退
        mCirEarLeave.chartRender();
        mCirEarLeave.invalidate();
        //  请假
        mCirPlease = (CirCleProgressbar) findViewById(R.id.circle_please);
        mCirPlease.setGressNum(signCount.getLeave());
        mCirPlease.setmDataInfo(getString(R.string.tab_leave));//请假
        mCirPlease.chartRender();
        mCirPlease.invalidate();
        //  旷课
        mCirAbsee = (CirCleProgressbar) findViewById(R.id.circle_absentee);
        mCirAbsee.setGressNum(signCount.getAbsent());
        mCirAbsee.setmDataInfo(getString(R.string.tab_absenteeism_1));//旷课
        mCirAbsee.chartRender();
        mCirAbsee.invalidate();

    }

    @Override
    public void initData() {
        // Neither flag changes this screen; both are only passed on to the chart screen in
        // onItemClick, and a missing extra reads as false.
        isMsgList = getIntent().getBooleanExtra(ChatAllHistoryFragment.IS_MSG_LIST, false);
        isCheckAttend = getIntent().getBooleanExtra(OutAttendanceActivityTsk.IS_CHECK_ATTEND, false);
        String startEndDate = getIntent().getStringExtra("START_END_DATE");

        // A non-empty START_END_DATE extra replaces the default title.
        if (!TextUtils.isEmpty(startEndDate)) {
            setPageTitle(startEndDate);
        } else {
            setPageTitle(getString(R.string.attendance_statistics));
        }
        // The two requests fill separate views, the rings and the list, so neither depends on the
        // other's result.
        requestStudents();
        requestGetPersonSource();
    }

    private void requestGetPersonSource() {
        GetPersonSourceRequest getPersonSourceRequest =
                new GetPersonSourceRequest(this, new RequestListener() {
                    @Override
                    public void successBack(Object object) {
                        ArrayList<Source> sources = (ArrayList<Source>) object;
                        // Replaces the list contents with the user's courses; a failed request
                        // leaves the list as it was, with no message.
                        mAttenStatisAdapter.setListData(sources);
                    }

                    @Override
                    public void failBack(Object object) {

                    }
                });
        // Always the logged-in user's courses, even when the rings show another student's totals
        // from an AttendFindInfo query.
        getPersonSourceRequest.setUserCode(DataMgr.getInstance().getLoginUserPk());
        getPersonSourceRequest.startRequest();

    }


    @Override
    public void leftTitleButtonClick(View leftButton) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped course supplies both the item id and the course code, while SOURCE_REAL_TAG
        // from the incoming intent is passed through as is, null included.
        Intent intent = new Intent(this, AttendanceChartActivity.class);
        SourceRealSign sourceRealSign =
                (SourceRealSign) getIntent().getSerializableExtra("SOURCE_REAL_TAG");

        if (mAttenStatisAdapter != null) {
            intent.putExtra("show", false);
            Source source = mAttenStatisAdapter.getItem(position);
            intent.putExtra("SOURCE_TAG", mAttenStatisAdapter.getItemId(position));
            intent.putExtra("ring_item", "ring_item");//标记是ring点击进入的
            intent.putExtra("sourceCode", source.getSourceCode());
            intent.putExtra("SOURCE_REAL_TAG", sourceRealSign);
            intent.putExtra(ChatAllHistoryFragment.IS_MSG_LIST, isMsgList);
            intent.putExtra(OutAttendanceActivityTsk.IS_CHECK_ATTEND, isCheckAttend);
            // These are the values kept by requestStudents, so the chart gets the same range as
            // the rings.
            intent.putExtra("start", start);
            intent.putExtra("end", end);


        }
        startActivity(intent);

    }

}
