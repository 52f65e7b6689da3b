/*
 * Shows a week calendar and, for the picked day, the courses that have not yet ended, then routes
 * a tapped course by the type value under NAME. initData fetches the server time into serverTime.
 * Picking a date loads courses through TSCourseListRequest into mData. A click compares the course
 * end with serverTime before operate opens the matching settings page. Every settings page is
 * started for a result, and any RESULT_OK closes this list as well.
 */
package com.elmelia.callname.app.changelesson;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elmelia.bean.app.changelesson.TSCourseListBean;
import com.elmelia.callname.R;
import com.elmelia.callname.app.changelesson.adapter.ClassListAdapter;
import com.elmelia.request.app.changelesson.TSCourseListRequest;
import com.elmelia.request.user.GetServerTimeRequest;
import com.elmelia.util.AlUtils;
import com.elmelia.util.NoDoubleItemClickListener;
import com.elmelia.util.TimeUtils;
import com.elmelia.widget.newcalendar.CollapseCalendarView;
import com.elmelia.widget.newcalendar.manager.CalendarManager;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.UIUtil;
import com.solrotec.view.pullrefreshview.PullToRefreshListView;
import com.solrotec.view.pullrefreshview.PullToRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONObject;

public class ClassListActivity extends BaseActivity implements PullToRefreshListener {

    /**
     * Intent extra key for the entry type (1 to 5) that operate reads; callers set it to choose
     * the follow-up page.
     */
    public static final String NAME = "ClassListActivity";
    private ClassListAdapter mAdapter;
    /**
     * Backing list shared with ClassListAdapter; it is cleared and refilled in place, so the
     * adapter keeps the same reference.
     */
    private List<TSCourseListBean> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.class_list_layout);
        setPageTitle("课程列表");
        setLeftBackground(R.drawable.zjt);
    }

    @Override
    public void initView() {

        //日历控件
        final CollapseCalendarView calendarView = (CollapseCalendarView) findViewById(R.id.calendar);
        //不显示农历
        calendarView.showChinaDay(false);

        // Starts on today in week view; the selectable range runs from today's month and day in
        // year 100 up to 100 years ahead.
        final CalendarManager mManager = new CalendarManager(LocalDate.now(), CalendarManager.State.WEEK, LocalDate.now().withYear(100), LocalDate.now().plusYears(100));
        calendarView.setDateSelectListener(new CollapseCalendarView.OnDateSelect() {
            @Override
            public void onDateSelected(LocalDate date) {
                String vote_date = date.toString();
                // Dates that TimeUtils.isAfterNow rejects load nothing, and the old list stays on
                // screen.
                if (TimeUtils.isAfterNow(vote_date, null)) {
                    getClassList(vote_date);
                } else {
                    Tools.Toast("只能对当前时间以后的课程进行调整", false);
                }
            }
        });


        // 日历标记数据
        Calendar cal = java.util.Calendar.getInstance();
        // Sample marker data: month index 9 with day 0 makes the lenient Calendar roll back to the
        // last day of month index 8, and the loop adds an entry for each of the next 30 days.
        cal.set(java.util.Calendar.MONTH, 9);
        cal.set(java.util.Calendar.DATE, 0);
        JSONObject json = new JSONObject();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        for (int i = 0; i < 30; i++) {
            try {
                JSONObject dayJson = new JSONObject();
                // Days 0 to 6 get type 休, days 7 to 10 get type 班, and later days get no type;
                // every third day (0, 3, 6 and so on) also gets an empty list.
                if (i <= 6)
                    dayJson.put("type", "休");
                else if (i > 6 && i < 11) {
                    dayJson.put("type", "班");
                }
                if (i % 3 == 0) {
                    dayJson.put("list", new JSONArray());
                }
                // Keys are yyyy-MM-dd strings in the default locale; a JSON failure stops the loop
                // and keeps the days already added.
                json.put(sdf.format(cal.getTime()), dayJson);
                cal.add(java.util.Calendar.DAY_OF_MONTH, 1);
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

        calendarView.setArrayData(json);
        calendarView.init(mManager);
        calendarView.populateLayout();

        PullToRefreshListView refresh_list = (PullToRefreshListView) findViewById(R.id.list_refresh);
        ListView listView = refresh_list.getRefreshableView();
        listView.setDivider(new ColorDrawable(AlUtils.getResColor(R.color.divider_color))); // 修改分割线颜色
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.h_1dp));
        int layoutId = R.layout.item_ke_cheng_list_layout;
        mAdapter = new ClassListAdapter(this, mData, layoutId);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void NoDoubleItemClickListener(AdapterView<?> parent, View v, int position, long id) {
                TSCourseListBean bean = mData.get(position);

                // Builds the course end as a date-time string, so lesson date D and end time 10:40
                // give D 10:40:00; a course can be changed until it ends, not only until it
                // starts.
                Long courseTime = Tools.getDateStringToLong(bean.getLesson_date() + " " + bean.getEnd_time() + ":00");

                // serverTime stays 0 until the server-time request succeeds, and a failed request
                // leaves it at 0, so until then every course passes this check.
                if (courseTime > serverTime) {
                    operate(bean);
                } else {
                    Tools.Toast("只能对当前时间以后的课程进行调整", false);
                }
            }
        });
    }

    // 按入口类型跳转到对应的设置页
    private void operate(TSCourseListBean bean) {
        if (bean != null) {
            // Type 0 (no extra) or any value outside 1 to 5 does nothing. Types 1 to 4 open a
            // settings page with a request code equal to the type, and type 5 hands the bean back
            // to the caller instead.
            int type = getIntent().getIntExtra(NAME, 0);
            switch (type) {
                case 1:
                    // The adjustment page gets only the syllabus key, while the other pages
                    // receive the whole bean.
                    startActivityForResult(new Intent(this, TiaokeSettinglActivity.class).putExtra("pk_anlaxy_syllabus", bean.getPk_anlaxy_syllabus()), 1);
                    break;
                case 2:
                    startActivityForResult(new Intent(this, HuanKeSettingActivity.class).putExtra("TSCourseListBean", bean), 2);
                    break;
                case 3:
                    startActivityForResult(new Intent(this, DaiKeSettingActivity.class).putExtra("TSCourseListBean", bean), 3);
                    break;
                case 4:
                    startActivityForResult(new Intent(this, TingKeSettingActivity.class).putExtra("TSCourseListBean", bean), 4);
                    break;
                case 5:
                    setResult(RESULT_OK, new Intent().putExtra("TSCourseListBean", bean));
                    finish();
                    break;
            }
        }
    }

    //请求课程信息
    private void getClassList(String vote_date) {
        UIUtil.showProgressDialog(this);
        RequestListener listener = new RequestListener() {
            @Override
            public void successBack(Object object) {
                // This filter uses the device clock, not serverTime, so the list and the click
                // check can disagree when the two clocks differ.
                ArrayList<TSCourseListBean> listBeen = (ArrayList<TSCourseListBean>) object;
                if (mData != null) {
                    mData.clear();
                }
                for (TSCourseListBean bean : listBeen) {
                    long s_time = Tools.getDateStringToLong(bean.getLesson_date() + " " + bean.getEnd_time() + ":00");
                    long time = System.currentTimeMillis();//当前时间
                    if (time < s_time) {
                        mData.add(bean);
                    }
                }
                mAdapter.notifyDataSetChanged();
                UIUtil.dismissProgressDialog();
            }

            @Override
            public void failBack(Object object) {
                UIUtil.dismissProgressDialog();
            }
        };

        TSCourseListRequest request = new TSCourseListRequest(this, listener);
        request.setLesson_date(vote_date);
        request.startRequest();
    }


    @Override
    public void initData() {


        RequestListener listener = new RequestListener() {
            @Override
            public void successBack(Object object) {
                // Stored for the click check; the cast expects the request to deliver a Long.
                serverTime = (Long) object;
            }

            @Override
            public void failBack(Object object) {

            }
        };

        GetServerTimeRequest request = new GetServerTimeRequest(this, listener);
        request.startRequest();

    }

    private long serverTime;

    @Override
    public void leftTitleButtonClick(View leftButton) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onPull() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful result, whatever the request code, ends this list as well, so the user
        // goes back to its caller.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }
}
