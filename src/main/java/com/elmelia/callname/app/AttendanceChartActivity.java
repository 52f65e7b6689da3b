/*
 * Fetches per-day sign counts for the logged-in user within a date range taken from intent extras.
 * It sums each category across the returned rows into five score views and passes the rows to a
 * bubble list adapter. The source code comes from either a serialized SourceRealSign extra or a
 * plain string extra, chosen by the "ring_item" flag. The right title button appears only in one
 * combination of intent flags and opens ring statistics with the source code cleared. The success
 * callback writes into the views bound in initView, so those must be bound before a response
 * arrives.
 */
package com.elmelia.callname.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elmelia.bean.source.SignCount;
import com.elmelia.bean.source.SourceRealSign;
import com.elmelia.callname.R;
import com.elmelia.callname.app.adapter.BuddlesAdapter;
import com.elmelia.callname.msg.ChatAllHistoryFragment;
import com.elmelia.callname.source.AttendanceRingStatisticsActivity;
import com.elmelia.callname.source.OutAttendanceActivityTsk;
import com.elmelia.mgr.DataMgr;
import com.elmelia.request.source.GetPersonSignCountRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;

import java.util.ArrayList;

public class AttendanceChartActivity extends BaseActivity implements BuddlesAdapter.OnClickBuddleItemListener {
    /**
     * Read from the "show" extra; together with isMsgList and isCheckAttend it decides whether the
     * right title text is shown.
     */
    private boolean isOperateContinue = false;
    private TextView mNormalScore;
    private TextView mLateScore;
    private TextView mEarlyLeavelScore;
    private TextView mPleaseVacationScore;
    private TextView mAbsenteeScore;
    private String start = "";
    private String end = "";
    private ListView mBuddleListView;
    private BuddlesAdapter mBuddlesAdapter;
    /**
     * Rows from the last non-empty response; the right title button also reads them to build a
     * date range.
     */
    private ArrayList<SignCount> signList;
    private String sourceCode;
    /**
     * Selects which SignCount counter getTotalScoreByState adds up.
     */
    private enum State {
        NORMAL, LATE, EARLYLEAVE, PLEASEVACATION ,ABSENTEE
    };
    boolean isMsgList;
    boolean isCheckAttend;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.attendance_buddle_statistic_chart_activity);
        setLeftBackground(R.drawable.selector_btn_back);
        isMsgList = getIntent().getBooleanExtra(ChatAllHistoryFragment.IS_MSG_LIST, false);
        isCheckAttend = getIntent().getBooleanExtra(OutAttendanceActivityTsk.IS_CHECK_ATTEND, false);
        isOperateContinue = getIntent().getBooleanExtra("show", false);
        start = getIntent().getStringExtra("start");
        end = getIntent().getStringExtra("end");
        // With no date extras, start becomes "" and end becomes Tools.getCurrentDate(); an empty
        // end is replaced the same way, but an empty start is kept.
        if(start==null){
            start = "";
        }
        if(end==null||"".equals(end)){
            end = Tools.getCurrentDate();
        }
        // All three must hold: not opened from the message list, not in check-attend mode, and
        // "show" true. If "show" is true but the screen was opened from the message list, the text
        // is hidden.
        if ((!isMsgList && !isCheckAttend && isOperateContinue)) {
            setRightText(getString(R.string.all));
        }else{
            hideRightText();
        }
        setPageTitle(getString(R.string.course_attendance_statistics));
    }

    @Override
    public void initView() {
        mBuddleListView = (ListView) findViewById(R.id.buddle_list);
        mBuddlesAdapter = new BuddlesAdapter(this);
        mBuddlesAdapter.setOnClickBuddleItemListener(this);
        mBuddleListView.setAdapter(mBuddlesAdapter);
        // setPadding takes raw pixels, so this top offset of 70 is not scaled for screen density.
        mBuddleListView.setPadding(0, 70, 0, 0);
        mNormalScore = (TextView) findViewById(R.id.normal_score);
        mLateScore = (TextView) findViewById(R.id.late_score);
        mEarlyLeavelScore = (TextView) findViewById(R.id.early_leave_score);
        mPleaseVacationScore = (TextView) findViewById(R.id.please_vacation_score);
        mAbsenteeScore = (TextView) findViewById(R.id.absentee_score);
    }

    @Override
    public void initData() {
        requestGetPersonSignCount();
    }

    /**
     * Adds the chosen counter over every row, and an empty list gives 0; for example, rows with
     * late counts 2 and 1 give 3 for LATE.
     */
    private int getTotalScoreByState(ArrayList<SignCount> mSignList, State state) {
        int total = 0;
        switch (state) {
            case NORMAL:
                for(SignCount signCount:mSignList){
                        total = total + signCount.getCommon();
                }
                break;
            case LATE:
                for(SignCount signCount:mSignList){
                        total = total + signCount.getLate();
                }
                break;
            case EARLYLEAVE:
                for(SignCount signCount:mSignList){
                        total = total + signCount.getLeaveBefore();
                }
                break;
            case PLEASEVACATION:
                for(SignCount signCount:mSignList){
                        total = total + signCount.getLeave();
                }
                break;
            case ABSENTEE:
                for(SignCount signCount:mSignList){
                        total = total + signCount.getAbsent();
                }
                break;
            default:
                break;
        }
        return total;
    }

    private void requestGetPersonSignCount() {
        try {
            GetPersonSignCountRequest getPersonSignCountRequest = new GetPersonSignCountRequest(
                    this, new RequestListener() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void successBack(Object object) {
                            signList = (ArrayList<SignCount>) object;
                            // A null or empty response leaves the previous scores and adapter
                            // contents in place.
                            if (signList != null && signList.size() > 0) {
                                // The int is concatenated to a String because setText(int) would
                                // treat a bare int as a string resource id.
                                mNormalScore.setText(""+getTotalScoreByState(signList, State.NORMAL));
                                mLateScore.setText(""+getTotalScoreByState(signList, State.LATE));
                                mEarlyLeavelScore.setText(""+getTotalScoreByState(signList, State.EARLYLEAVE));
                                mPleaseVacationScore.setText(""+getTotalScoreByState(signList, State.PLEASEVACATION));
                                mAbsenteeScore.setText(""+getTotalScoreByState(signList, State.ABSENTEE));
                                mBuddlesAdapter.setListData(signList);
                            }
                        }

                        @Override
                        public void failBack(Object object) {
                            // The failure payload is cast to String and shown as a long toast.
                            String error = (String) object;
                            Toast.makeText(getBaseContext(), error, Toast.LENGTH_LONG).show();
                        }
            });
            SourceRealSign sourceRealSign = (SourceRealSign) getIntent().getSerializableExtra("SOURCE_REAL_TAG");
            sourceCode = getIntent().getStringExtra("sourceCode");
            String flag = getIntent().getStringExtra("ring_item");
            // Both branches set the same start, end, user and empty class pk; they differ only in
            // where the source code comes from. If the SOURCE_REAL_TAG extra is absent here, the
            // resulting NullPointerException is caught below and no request is sent.
            if (!"ring_item".equals(flag)) {
                getPersonSignCountRequest.setSourceCode(sourceRealSign.getSource()
                        .getSourceCode());
                getPersonSignCountRequest.setStart(start);
                getPersonSignCountRequest.setEnd(end);
                getPersonSignCountRequest.setUserCode(DataMgr.getInstance()
                        .getLoginUserPk());
                getPersonSignCountRequest.setClassPk("");
                getPersonSignCountRequest.startRequest();
            } else if ("ring_item".equals(flag)) {
                getPersonSignCountRequest.setSourceCode(sourceCode);
                getPersonSignCountRequest.setStart(start);
                getPersonSignCountRequest.setEnd(end);
                getPersonSignCountRequest.setUserCode(DataMgr.getInstance()
                        .getLoginUserPk());
                getPersonSignCountRequest.setClassPk("");
                getPersonSignCountRequest.startRequest();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tapping a bubble row has no effect.
     */
    @Override
    public void onClickBuddleItem(BuddlesAdapter.BuddleHolder holder, SignCount signCount, int position) {

    }

    @Override
    public void leftTitleButtonClick(View leftButton) {
        this.finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {
        Intent intent = new Intent();
        // The source code on the SourceRealSign is emptied before it is forwarded, alongside
        // "show" false and an empty "sourceCode" extra.
        SourceRealSign sourceRealSign = (SourceRealSign) getIntent()
                .getSerializableExtra("SOURCE_REAL_TAG");
        sourceRealSign.getSource().setSourceCode("");
        intent.putExtra("SOURCE_REAL_TAG", sourceRealSign);
        intent.putExtra("show", false);
        intent.setClass(getBaseContext(), AttendanceRingStatisticsActivity.class);
        intent.putExtra("sourceCode", "");
        if(signList!=null&&signList.size()>0){
            SignCount startSign = signList.get(0);
            SignCount endSign = signList.get(signList.size()-1);
            // Each countDate is split on "-" and must give exactly three parts. For a first row
            // a-b-c and a last row x-y-z, the extra becomes "y/z-b/c", with the last row's
            // month/day placed first.
            String[] startDatas = startSign.getCountDate().split("-");
            String[] endDatas = endSign.getCountDate().split("-");
            // If either date does not split into three parts, START_END_DATE is left out.
            if(startDatas.length==3&&endDatas.length==3){
                String startDate = startDatas[1]+"/"+startDatas[2];
                String endDate = endDatas[1]+"/"+endDatas[2];
                String startEndDate = endDate+"-"+startDate;
                intent.putExtra("START_END_DATE", startEndDate);
            }
        }
        // The next screen starts even when no rows were loaded; it then gets no START_END_DATE.
        startActivity(intent);
    }
}
