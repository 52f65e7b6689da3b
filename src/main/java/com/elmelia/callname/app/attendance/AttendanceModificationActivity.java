/*
 * Lists the lessons of a selected day so that their attendance can be changed. The date starts as
 * today. requestData fetches that day's lessons into mData and shows an empty view when none come
 * back. Tapping the date header toggles a calendar panel whose arrow buttons page through months.
 * Picking a day up to today closes the panel, shows the day as month-day plus weekday, stores it
 * and fetches again. Tapping a lesson opens AttendanceModificationDetailActivity with the lesson's
 * pk and the selected date.
 */
package com.elmelia.callname.app.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elmelia.bean.app.AttendanceModificationClassBean;
import com.elmelia.callname.R;
import com.elmelia.callname.app.adapter.AttendanceModificationAdapter;
import com.elmelia.request.app.GetAttenModifiClassRequest;
import com.elmelia.util.NoDoubleItemClickListener;
import com.elmelia.widget.canlendar.CalendarView;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.UIUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AttendanceModificationActivity extends BaseActivity implements CalendarView.TimeListener{

    private ListView mListView;
    private AttendanceModificationAdapter mAdapter;
    /**
     * The adapter holds this same list, which is cleared and refilled in place so the adapter sees
     * the new rows after notifyDataSetChanged.
     */
    private List<AttendanceModificationClassBean> mData = new ArrayList<>();
    private View mEmptyView;
    
    /**
     * True while the calendar panel is hidden, so the next tap on the header opens it.
     */
    public boolean isOpen = true;
    private LinearLayout mCalendarLinearLayout;
    private CalendarView mCalendarView;
    private TextView mDataTextView;

    private Button mHeaderLeftButton;
    private Button mHeaderRightButton;

    /**
     * The day sent with the lesson request and passed to the detail screen; timeChose replaces it.
     */
    private String date=Tools.getCurrentDate();
    /**
     * Header text saved when the panel opens and put back when it closes, because the header shows
     * year and month while the panel is open.
     */
    private String tempDate="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.attendance_modification_activity);
        setLeftBackground(R.drawable.zjt);
        setPageTitle("考勤状态修改");
    }

    @Override
    public void initView() {
        mListView = (ListView) findViewById(R.id.listView);
        mEmptyView=findViewById(R.id.empty_list_show);
        mAdapter = new AttendanceModificationAdapter(this, mData, R.layout.item_attendance_modification);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new NoDoubleItemClickListener() {

            @Override
            public void NoDoubleItemClickListener(AdapterView<?> parent, View v, int position, long id) {
                AttendanceModificationClassBean bean=mData.get(position);
                Intent intent=new Intent(AttendanceModificationActivity.this,AttendanceModificationDetailActivity.class);
                intent.putExtra("sourcePK",bean.getPk_lesson());
                // Passes the selected day, which is not always today.
                intent.putExtra("date",date);
                startActivity(intent);
            }
        });

        /** 日历布局数据 begin */
        mCalendarView = (CalendarView) findViewById(R.id.canleandar_view);
        mCalendarView.setTimeListener(this);
        mCalendarLinearLayout = (LinearLayout) findViewById(R.id.calendar_view_layout);
        // Returning true consumes touches that reach the panel layout itself, so they are handled
        // no further.
        mCalendarLinearLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });
        mHeaderLeftButton = (Button)findViewById(R.id.left_btn);
        mHeaderLeftButton.setOnClickListener(this);
        mHeaderRightButton = (Button)findViewById(R.id.right_btn);
        mHeaderRightButton.setOnClickListener(this);
        mDataTextView = (TextView) findViewById(R.id.date_time);
        // Starts as today's month-day with a weekday suffix, built by getCurrentDate.
        mDataTextView.setText(getCurrentDate());
        
        /** 日历布局数据 end*/

        findViewById(R.id.calendar_click_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOpen) {
                    showCanlendar();
                } else {
                    hideCanlendar();
                }
            }
        });
        
        // Returns false so that the same touch can still reach the click listener below; both
        // close the panel only when it is visible.
        findViewById(R.id.space_area).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if(mCalendarLinearLayout.getVisibility()==View.VISIBLE){
                    hideCanlendar();
                }
                return false;
            }
        });
        
        findViewById(R.id.space_area).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(mCalendarLinearLayout.getVisibility()==View.VISIBLE){
                    hideCanlendar();
                }
            }
        });
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_btn:
            	// The arrows move the calendar one month, and the header then shows the new year
            	// and month.
            	mCalendarView.previousMonth();
            	shownCalendarMonth();
                break;
            case R.id.right_btn:
            	mCalendarView.nextMonth();
            	shownCalendarMonth();
                break;
            default:
                break;
        }
    }

    /**
     * 显示日历有关布局
     */
    private void showCanlendar() {
        mHeaderLeftButton.setVisibility(View.VISIBLE);
        mHeaderRightButton.setVisibility(View.VISIBLE);
        mCalendarLinearLayout.setVisibility(View.VISIBLE);
        isOpen = false;
        // Saved before shownCalendarMonth overwrites the header.
        tempDate=mDataTextView.getText().toString();
        shownCalendarMonth();
    }

    private void shownCalendarMonth(){
    	String[] mon = getResources().getStringArray(R.array.month_name_cn);
    	int year = mCalendarView.getYear();
    	int index = mCalendarView.getMonth();
		
		// getMonth is used directly as an index into month_name_cn; an index at or past the end of
		// that array gives only the year and "/".
		String temp =year+"/"+(index<mon.length?mon[index]:"");
		if (mDataTextView != null) {
			mDataTextView.setText(temp);
		}
		
    }

    /**
     * 隐藏日历有关布局
     */
    private void hideCanlendar() {
        mHeaderLeftButton.setVisibility(View.GONE);
        mHeaderRightButton.setVisibility(View.GONE);
        mCalendarLinearLayout.setVisibility(View.GONE);
        isOpen = true;
        // Puts back the month-day text saved when the panel opened.
        if (mDataTextView != null)
            mDataTextView.setText(tempDate);
    }

    @Override
    public void initData() {
        requestData();
    }

    private void requestData() {
        // Both callbacks dismiss the dialog, so it closes whether or not the request succeeds.
        UIUtil.showProgressDialog(this);
        RequestListener listener = new RequestListener() {

            @Override
            public void successBack(Object object) {
                UIUtil.dismissProgressDialog();
                // A null or empty result leaves mData empty, which shows the empty view instead of
                // the list.
                List<AttendanceModificationClassBean> beanList = (List<AttendanceModificationClassBean>) object;
                mData.clear();
                if(beanList!=null&&beanList.size()>0){
                    mData.addAll(beanList);
                }
                if(mData.size()==0){
                    mEmptyView.setVisibility(View.VISIBLE);           
                }else{
                     mEmptyView.setVisibility(View.GONE);
                }
                mAdapter.notifyDataSetChanged();
                
            }

            @Override
            public void failBack(Object object) {
                UIUtil.dismissProgressDialog();
            }
        };
        GetAttenModifiClassRequest request = new GetAttenModifiClassRequest(this, listener);
        // The request asks for the lessons of the selected day.
        request.setLessonDate(date);
        request.startRequest();
    }

    @Override
    public void leftTitleButtonClick(View leftButton) {
        this.finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {

    }

    @Override
    public void timeChange(String time, boolean isNext) {

    }

    @Override
    public void timeChose(String time) {
        // Days after today are refused with a toast, and the panel stays open.
        if (Tools.isAfterToday(time)) {
            Tools.Toast("请选择今天之前的日期进行修改考勤",false);
        } else {
            // Closing the panel first puts back the old header, which is then replaced below.
            hideCanlendar();
            Date date = new Date();
            // The date is built from the chosen string only to get its weekday from Date.getDay.
            date.setTime(Tools.getDateTimeStringToLong(time));
            String[] times=time.split("-");
            // The string is split into three "-" parts, and the header shows parts 1 and 2 with
            // the weekday, for example "Y-03-07" gives "03-07" plus the weekday; any other shape
            // keeps the header that was put back.
            if(times.length==3){
                if (mDataTextView != null)
                    mDataTextView.setText(times[1]+"-"+times[2]+getWeek(date.getDay()));
            }
            // this.date is the field here; the local date above is a Date.
            this.date=time;
            // Fetches the lessons again for the new day.
            initData();
        }
    }
    
    /**
     * 获取当前日期
     * 
     * @return 日期不包含年份
     */
    private String getCurrentDate() {
        Date date = new Date();
        // Date.getMonth counts from 0, so 1 is added; getDay gives 0 for Sunday up to 6 for
        // Saturday.
        int month = date.getMonth() + 1;
        int day = date.getDate();
        int week = date.getDay();
        // A quotient of 0 means a single digit, which gets a leading "0"; for example month 3 and
        // day 7 give "03-07" plus the weekday.
        if ((month / 10) == 0) {
            if ((day / 10) == 0) {
                return "0" + month + "-0" + day + getWeek(week);
            } else {
                return "0" + month + "-" + day + getWeek(week);
            }
        } else {
            if ((day / 10) == 0) {
                return month + "-0" + day + getWeek(week);
            } else {
                return month + "-" + day + getWeek(week);
            }
        }
    }
    
    /**
     * 解析星期
     */
    private String getWeek(int week) {
        // The array starts with Monday, so weekdays 1 to 6 map to index week-1; 0 and 7 both map
        // to the last entry, and any other value gives an empty string.
        String[] weekRray = {"(一)", "(二)", "(三)", "(四)", "(五)", "(六)", "(日)"};
        String weekChar = "";
        switch (week) {
            case 1:
                weekChar = weekRray[0];
                break;
            case 2:
                weekChar = weekRray[1];
                break;
            case 3:
                weekChar = weekRray[2];
                break;
            case 4:
                weekChar = weekRray[3];
                break;
            case 5:
                weekChar = weekRray[4];
                break;
            case 6:
                weekChar = weekRray[5];
                break;
            case 0:
                weekChar = weekRray[6];
                break;
            case 7:
            	weekChar = weekRray[6];
            	break;
        }
        return weekChar;
    }

}
