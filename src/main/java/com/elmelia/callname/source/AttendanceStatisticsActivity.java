/*
 * Shows a class's or a course's attendance as five tabs, one per state, each listing students. The
 * HAS_LABEL extra picks the source: either a class sign count for an AttendFindInfo range, or a
 * course sign count for the Source in a SourceRealSign. Either success callback sorts the returned
 * SignCount list into five per-state lists. It then builds one fragment per state, grouped by how
 * many times each student had that state when HAS_LABEL is set and as plain lists otherwise. Only
 * after that does it find the tab layout and bind a ViewPager. Fragments are appended in the same
 * order as the tab titles, which the pager adapter pairs by index.
 */
package com.elmelia.callname.source;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elmelia.bean.source.AttendFindInfo;
import com.elmelia.bean.source.SignCount;
import com.elmelia.bean.source.SourceRealSign;
import com.elmelia.bean.source.SplitArrayBean;
import com.elmelia.callname.R;
import com.elmelia.callname.source.fragment.AttendanceAbsentFragment;
import com.elmelia.callname.source.fragment.AttendanceEarlyLeaveFragment;
import com.elmelia.callname.source.fragment.AttendanceLabelNormalFragment;
import com.elmelia.callname.source.fragment.AttendanceLateFragment;
import com.elmelia.callname.source.fragment.AttendanceNormalFragment;
import com.elmelia.callname.source.fragment.AttendancePleaseVacateFragment;
import com.elmelia.request.source.GetClassSignCountRequest;
import com.elmelia.request.source.GetSourceSignCountRequest;
import com.elmelia.widget.tablayout.SlidingTabLayout;
import com.elmelia.widget.tablayout.utils.ViewFindUtils;
import com.solrotec.net.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AttendanceStatisticsActivity extends FragmentActivity {

    /**
     * Intent extra key: true selects the class request and the grouped fragments, while false or
     * absent selects the course request and the plain lists.
     */
    public static final String HAS_LABEL = "HAS_LABEL";

    private boolean hasLabel;
    private SlidingTabLayout mTabLayout;
    /**
     * Built in initView. Its order (normal, leave, late, early leave, absent) has to match the
     * order in which setFragment appends to mFragments, because getPageTitle and getItem share the
     * position index.
     */
    private String[] mTabTitles;
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

    /**
     * Filled by addListByState in the request callbacks and read by setFragment; nothing in this
     * class clears them.
     */
    private ArrayList<SignCount> mNormalSignCounts = new ArrayList<SignCount>();
    private ArrayList<SignCount> mLateSignCounts = new ArrayList<SignCount>();
    private ArrayList<SignCount> mEarlyLeavelSignCounts = new ArrayList<SignCount>();
    private ArrayList<SignCount> mPleaseVacationSignCounts = new ArrayList<SignCount>();
    private ArrayList<SignCount> mAbsenteeSignCounts = new ArrayList<SignCount>();


    private ImageView backImageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_statistics_activity);
        initView();
        initData();
    }

    public void initView() {
        mTabTitles =
                new String[] { getString(R.string.tab_normal_1), getString(R.string.please_vacation_1),
                        getString(R.string.tab_late_1), getString(R.string.tab_leave_early_1),
                        getString(R.string.tab_absenteeism_1) };
        TextView tabTitle = (TextView) findViewById(R.id.title_name);
        tabTitle.setText(getString(R.string.class_attendace_statistic));
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override public void  onClick(View view) {
                AttendanceStatisticsActivity.this.finish();;
            }
        });
    }

    private void initViewPager() {
        // Relies on setPager having set mDecorView and mTabLayout first; before that call both are
        // still null.
        ViewPager viewPager = ViewFindUtils.find(mDecorView, R.id.viewpager);
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(myPagerAdapter);
        mTabLayout.setViewPager(viewPager);
    }

    public void initData() {
        // Defaults to false, so an intent without the extra takes the course path.
        hasLabel = getIntent().getBooleanExtra(HAS_LABEL, false);
        if (hasLabel) {
            requestGetClassSignCount();
        } else {
            requestGetSourceSignCount();
        }
    }

    /**
     * 请求班级考勤统计数据
     */
    private void requestGetClassSignCount() {
        AttendFindInfo attendFindInfo =
                (AttendFindInfo) this.getIntent().getSerializableExtra("ATTEND_FIND_TAG");
        // Stays null without an AttendFindInfo, which then fails the check below.
        String classPk = null;
        if (attendFindInfo != null) {
            classPk = attendFindInfo.getClassId();
        }
        GetClassSignCountRequest getClassSignCountRequest =
                new GetClassSignCountRequest(this, new RequestListener() {
                    @Override
                    public void successBack(Object object) {
                        ArrayList<SignCount> asc = (ArrayList<SignCount>) object;
                        addListByState(asc);
                        // Fragments and pager are built only after the lists are filled, so each
                        // tab gets its students when it is created.
                        setFragment();
                    }

                    @Override
                    public void failBack(Object object) {
                        String error = (String) object;
                        Toast.makeText(getBaseContext(), error, Toast.LENGTH_LONG).show();

                    }
                });
        // The request is sent only when start, end and class id are all non-empty. Otherwise a
        // no_get_class_info toast is shown and no tabs are built, because the pager is set up only
        // from the success callback.
        if (attendFindInfo != null
                && !TextUtils.isEmpty(attendFindInfo.getStartTime())
                && !TextUtils.isEmpty(attendFindInfo.getEndTime())
                && !TextUtils.isEmpty(classPk)) {
            getClassSignCountRequest.setStart(attendFindInfo.getStartTime());
            getClassSignCountRequest.setEnd(attendFindInfo.getEndTime());
            getClassSignCountRequest.setClassPk(classPk);
            getClassSignCountRequest.startRequest();
        }else {
            Toast.makeText(getBaseContext(), getString(R.string.no_get_class_info), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * A student goes to the list of every state it has a count of (common, late, early leave,
     * leave, absent); one with no count is dropped. The list passed in must be non-null.
     */
    private void addListByState(ArrayList<SignCount> asc) {
        // The five checks are separate ifs rather than else-if, which is what lets one student
        // land in several lists.
        for (SignCount sign : asc) {
            if (sign.isCommon()) {
                mNormalSignCounts.add(sign);
            }
            if (sign.isLate()) {
                mLateSignCounts.add(sign);
            }
            if (sign.isBefore()) {
                mEarlyLeavelSignCounts.add(sign);
            }
            if (sign.isLeave()) {
                mPleaseVacationSignCounts.add(sign);
            }
            if (sign.isAbsent()) {
                mAbsenteeSignCounts.add(sign);
            }
        }

    }

    /**
     * 请求课程考勤统计数据
     */
    private void requestGetSourceSignCount() {
        SourceRealSign sourceRealSign = (SourceRealSign) getIntent().getSerializableExtra(
                "SOURCE_REAL_TAG");

        GetSourceSignCountRequest getSourceSignCountRequest =
                new GetSourceSignCountRequest(this, new RequestListener() {
                    @Override
                    public void successBack(Object object) {
                        ArrayList<SignCount> asc = (ArrayList<SignCount>) object;
                        addListByState(asc);
                        setFragment();
                    }

                    @Override
                    public void failBack(Object object) {
                        String error = (String) object;
                        Toast.makeText(getBaseContext(), error, Toast.LENGTH_LONG).show();

                    }
                });
        // Precondition: SOURCE_REAL_TAG holds a SourceRealSign whose Source is set; unlike the
        // class path, there is no check or toast here.
        getSourceSignCountRequest.setSourcePk(sourceRealSign.getSource().getSourcePk());
        getSourceSignCountRequest.startRequest();

    }


    private void setFragment() {
        if (hasLabel) {//有标签班级的统计
            // Every tab uses the same label fragment type and differs only in the grouped list and
            // AttendState passed to it.
            AttendanceLabelNormalFragment normal = AttendanceLabelNormalFragment.getInstance();

            normal.setmArrayList(getAbsendSplitList(mNormalSignCounts, AttendState.NORMAL));
            AttendanceLabelNormalFragment late = AttendanceLabelNormalFragment.getInstance();

            late.setmArrayList(getAbsendSplitList(mLateSignCounts, AttendState.LATE));
            AttendanceLabelNormalFragment before = AttendanceLabelNormalFragment.getInstance();

            before.setmArrayList(getAbsendSplitList(mEarlyLeavelSignCounts, AttendState.EARLYLEAVE));
            AttendanceLabelNormalFragment leave = AttendanceLabelNormalFragment.getInstance();

            leave.setmArrayList(getAbsendSplitList(mPleaseVacationSignCounts,
                    AttendState.PLEASEVACATION));
            AttendanceLabelNormalFragment absent = AttendanceLabelNormalFragment.getInstance();

            absent.setmArrayList(getAbsendSplitList(mAbsenteeSignCounts, AttendState.ABSENTEE));

            // Appended in tab-title order, so leave goes second here even though it is built
            // fourth.
            mFragments.add(normal);
            mFragments.add(leave);
            mFragments.add(late);
            mFragments.add(before);
            mFragments.add(absent);
        } else {  // 没有标签的班级统计
            // Each state has its own fragment type and receives the flat list, ungrouped.
            AttendanceNormalFragment normal = AttendanceNormalFragment.getInstance();//正常

            normal.setmList(mNormalSignCounts);

            AttendanceLateFragment late = AttendanceLateFragment.getInstance();//迟到

            late.setmList(mLateSignCounts);

            AttendanceEarlyLeaveFragment before = AttendanceEarlyLeaveFragment.getInstance();//早退

            before.setmList(mEarlyLeavelSignCounts);
            AttendancePleaseVacateFragment leave = AttendancePleaseVacateFragment.getInstance();

            leave.setmList(mPleaseVacationSignCounts);
            AttendanceAbsentFragment absent = AttendanceAbsentFragment.getInstance();

            absent.setmList(mAbsenteeSignCounts);

            mFragments.add(normal);
            mFragments.add(leave);
            mFragments.add(late);
            mFragments.add(before);
            mFragments.add(absent);
        }
        // The tab layout is looked up only now, once mFragments holds all five fragments.
        setPager();
    }

    /**
     * 按该状态次数分组生成SplitArrayBean集合
     */
    private List<SplitArrayBean> getAbsendSplitList(ArrayList<SignCount> allData,
            AttendState attendState) {

        // Each map entry becomes one SplitArrayBean holding the state, the count and the students
        // who share that count. Entries come out in HashMap iteration order, so the groups are not
        // sorted by count.
        Map<Integer, ArrayList<SignCount>> map = splitArray(allData, attendState);
        List<SplitArrayBean> splitArrayBeans = new ArrayList<SplitArrayBean>();
        Iterator iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            SplitArrayBean splitArrayBean = new SplitArrayBean();
            Map.Entry el = (Map.Entry) iter.next();
            splitArrayBean.setAttendState(attendState);
            splitArrayBean.setAttendNum((Integer) el.getKey());
            splitArrayBean.setSignCounts((ArrayList<SignCount>) el.getValue());
            splitArrayBeans.add(splitArrayBean);
        }
        return splitArrayBeans;
    }

    /**
     * 考勤状态类型
     */
    public enum AttendState {
        NORMAL, PLEASEVACATION, LATE, EARLYLEAVE, ABSENTEE
    }

    /**
     * 按考勤类型拆分班级学生,拆分后<该状态次数,学生的集合>
     */
    private Map<Integer, ArrayList<SignCount>> splitArray(ArrayList<SignCount> allData,
            AttendState attendState) {
        // Groups students by the getter that matches the state: NORMAL uses getCommon,
        // PLEASEVACATION getLeave, LATE getLate, EARLYLEAVE getLeaveBefore and ABSENTEE getAbsent.
        // For example, LATE with late counts A=2, B=1, C=2 gives {2=[A, C], 1=[B]}, keeping input
        // order inside each group. A null list gives a null map.
        Map<Integer, ArrayList<SignCount>> map;

        if (allData == null) {
            map = null;
        } else {
            map = new HashMap<Integer, ArrayList<SignCount>>();

            for (int i = 0; i < allData.size(); i++) {
                SignCount t = allData.get(i);
                ArrayList<SignCount> at;
                switch (attendState) {
                    case NORMAL:
                        at = map.get(t.getCommon());
                        // The first student with a given count creates that count's list, and
                        // later students with the same count are appended to it.
                        if (at == null) {
                            at = new ArrayList<SignCount>();
                            at.add(t);
                            map.put(t.getCommon(), at);
                        } else {
                            at.add(t);
                        }
                        break;
                    case PLEASEVACATION:
                        at = map.get(t.getLeave());
                        if (at == null) {
                            at = new ArrayList<SignCount>();
                            at.add(t);
                            map.put(t.getLeave(), at);
                        } else {
                            at.add(t);
                        }
                        break;
                    case LATE:
                        at = map.get(t.getLate());
                        if (at == null) {
                            at = new ArrayList<SignCount>();
                            at.add(t);
                            map.put(t.getLate(), at);
                        } else {
                            at.add(t);
                        }
                        break;
                    case EARLYLEAVE:
                        at = map.get(t.getLeaveBefore());
                        if (at == null) {
                            at = new ArrayList<SignCount>();
                            at.add(t);
                            map.put(t.getLeaveBefore(), at);
                        } else {
                            at.add(t);
                        }
                        break;
                    case ABSENTEE:
                        at = map.get(t.getAbsent());
                        if (at == null) {
                            at = new ArrayList<SignCount>();
                            at.add(t);
                            map.put(t.getAbsent(), at);
                        } else {
                            at.add(t);
                        }
                        break;

                }

            }
        }
        return map;
    }

    private View mDecorView;

    private void setPager() {
        // Cached because initViewPager looks up the ViewPager through the decor view.
        mDecorView = getWindow().getDecorView();
        mTabLayout = ViewFindUtils.find(mDecorView, R.id.tl_3);

        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override public void  onClick(View v) {
                AttendanceStatisticsActivity.this.finish();;
            }
        });
        initViewPager();
    }

    /**
     * 整体ViewPager数据
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Zero until setFragment runs, and five after one successful request.
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes mTabTitles by the same position as getItem, which is why the two orders must
            // agree.
            return mTabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }


}
