/*
 * Lets the user pick a date on a week-view calendar and see the courses that can still be changed
 * on it. Picking a date that passes TimeUtils.isAfterNow calls getClassList, which fetches that
 * day's courses and keeps only those whose end time is still ahead of the device clock. Tapping a
 * course checks its end time against serverTime, which initData fetches from the server, and then
 * opens QJTiaokeSettinglActivity for a result. A RESULT_OK from that screen closes this one too.
 * The calendar is also given 30 days of marker data that are built locally.
 */
package com.elmelia.callname.app.changelesson;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elmelia.bean.app.changelesson.TSQueryCourseBean;
import com.elmelia.bean.app.changelesson.TSQueryCourseListBean;
import com.elmelia.callname.R;
import com.elmelia.callname.app.changelesson.adapter.QJClassListAdapter;
import com.elmelia.request.app.changelesson.TSQueryCourseRequest;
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

/**
 * 换课界面
 */
public class QJClassListActivity extends BaseActivity implements PullToRefreshListener {
    public static final String NAME = "QJClassListActivity";

    private CollapseCalendarView calendarView;
    private List<TSQueryCourseListBean> mData = new ArrayList<>();
    private QJClassListAdapter mAdapter;
    /**
     * Stays 0 until the server-time request in initData succeeds, and a failure leaves it
     * unchanged.
     */
    private long serverTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.class_list_layout);
        setPageTitle("课程列表");
        setLeftBackground(R.drawable.zjt);
    }

    @Override
    public void initView() {
        calendarView = (CollapseCalendarView) findViewById(R.id.calendar);
        calendarView.showChinaDay(false);
        // Starts in week state on today, with a navigable range from year 100 of the current date
        // to 100 years ahead.
        final CalendarManager mManager = new CalendarManager(LocalDate.now(), CalendarManager.State.WEEK,
                LocalDate.now().withYear(100), LocalDate.now().plusYears(100));

        calendarView.setDateSelectListener(new CollapseCalendarView.OnDateSelect() {
            @Override
            public void onDateSelected(LocalDate date) {
                final String vote_date = date.toString();

                // Only dates accepted by this check trigger a request; any other date only shows a
                // toast and leaves the list as it was.
                if (TimeUtils.isAfterNow(vote_date, null))
                    getClassList(vote_date);
                else
                    Tools.Toast("只能对当前时间以后的课程进行调整", false);
            }
        });

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MONTH, 9); // 设置为10月，0表示1月
        // Calendar is lenient by default, so day 0 rolls back to the last day of the previous
        // month, and the first key is 30 September of the current year.
        cal.set(Calendar.DAY_OF_MONTH, 0); // 设置为0日

        JSONObject json = new JSONObject();
        JSONObject jsonObject2;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        // Builds 30 consecutive day keys in yyyy-MM-dd form. Days 0–6 get type "休" and days 7–10
        // get "班"; later days get no type. Every third day (0, 3, 6, …) also gets an empty "list"
        // array, so day 9, for example, has both "班" and a list.
        for (int i = 0; i < 30; i++) {
            try {
                jsonObject2 = new JSONObject();

                if (i <= 6)
                    jsonObject2.put("type", "休");
                else if (i > 6 && i < 11)
                    jsonObject2.put("type", "班");
                if (i % 3 == 0)
                    jsonObject2.put("list", new JSONArray());

                json.put(sdf.format(cal.getTime()), jsonObject2);
                cal.add(Calendar.DATE, 1);
            } catch (Exception e) {
                e.printStackTrace();
                // If an exception occurs, the loop stops and the calendar gets only the days added
                // before it.
                break;
            }
        }

        // The data is set before init and populateLayout so the first layout pass can use it.
        calendarView.setArrayData(json);
        calendarView.init(mManager);
        calendarView.populateLayout();

        PullToRefreshListView refresh_list = (PullToRefreshListView) findViewById(R.id.list_refresh);
        ListView listView = refresh_list.getRefreshableView();
        listView.setDivider(new ColorDrawable(AlUtils.getResColor(R.color.divider_color)));
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.h_1dp));
        mAdapter = new QJClassListAdapter(this, mData, R.layout.item_ke_cheng_list_layout);
        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void NoDoubleItemClickListener(AdapterView<?> parent, View v, int position, long id) {
                TSQueryCourseListBean bean = mData.get(position);
                // Appends ":00" to the end time to make a full timestamp such as "<date>
                // 10:00:00". Only a course ending after serverTime opens the settings screen with
                // request code 0.
                Long courseTime = Tools.getDateStringToLong(bean.getLesson_date() + " " + bean.getEnd_time() + ":00");
                if (courseTime > serverTime) {
                    startActivityForResult(new Intent(QJClassListActivity.this, QJTiaokeSettinglActivity.class).putExtra("QJClassListActivity", bean), 0);
                } else
                    Tools.Toast("只能对当前时间以后的课程进行调整", false);

            }
        });
    }

    private void getClassList(final String vote_date) {
        UIUtil.showProgressDialog(this);
        RequestListener listener = new RequestListener() {

            @Override
            public void successBack(Object object) {
                TSQueryCourseBean courseBean = (TSQueryCourseBean) object;
                // The title shows the selected date followed by the week number returned by the
                // server.
                calendarView.setTitleText(vote_date + "(第" + courseBean.getWeek_num() + "周)");

                List<TSQueryCourseListBean> listBeen = courseBean.getCourseList();
                // An empty result clears the list and shows a toast.
                if (listBeen == null || listBeen.size() == 0) {
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                    UIUtil.dismissProgressDialog();
                    Tools.Toast("暂无数据", false);
                } else {
                    if (mData != null)
                        mData.clear();

                    for (TSQueryCourseListBean bean : listBeen) {
                        // This filter compares against the device clock, while the tap handler
                        // compares against serverTime, so the two checks can disagree if the
                        // clocks differ.
                        long s_time = Tools.getDateStringToLong(bean.getLesson_date() + " " + bean.getEnd_time() + ":00");
                        long time = System.currentTimeMillis();
                        if (time < s_time) {
                            mData.add(bean);
                        }
                    }

                    mAdapter.notifyDataSetChanged();
                    UIUtil.dismissProgressDialog();
                }
            }

            @Override
            public void failBack(Object object) {
                // On failure only the dialog is closed, so the list keeps whatever the previous
                // date loaded.
                UIUtil.dismissProgressDialog();
            }
        };

        TSQueryCourseRequest request = new TSQueryCourseRequest(this, listener);
        request.setLesson_date(vote_date);
        request.startRequest();
    }

    @Override
    public void initData() {
        RequestListener listener = new RequestListener() {
            @Override
            public void successBack(Object object) {
                // The callback object is unboxed as a long, so the request must deliver a Long.
                serverTime = (long) object;
            }

            @Override
            public void failBack(Object object) {

            }
        };
        GetServerTimeRequest request = new GetServerTimeRequest(this, listener);
        request.startRequest();
    }

    /**
     * Pull-to-refresh callbacks do nothing; the list changes only when a calendar date is
     * selected.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onPull() {

    }

    @Override
    public void leftTitleButtonClick(View leftButton) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any RESULT_OK result closes this list.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

}
