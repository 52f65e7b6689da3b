/*
 * Runs the dorm sign-in screen. initData fetches the current sign item, and showDormItem shows its
 * window and sign state, enabling the button only while the item is unsigned. Pressing the button
 * sends a sign, then refreshes the shown item and reloads the month's signs. Each month the
 * calendar reports sets month and loads that month's signs, so the marks follow whichever month is
 * on screen.
 */
package com.elmelia.callname.app.SusheManager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elmelia.bean.app.DormBean;
import com.elmelia.bean.app.SignDormBean;
import com.elmelia.callname.R;
import com.elmelia.request.app.RollCallDormItem;
import com.elmelia.request.app.RollCallDormSign;
import com.elmelia.request.app.RollCallDormSignList;
import com.elmelia.widget.canlendar.CalendarView;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;

import java.util.Calendar;
import java.util.List;

/**
 * 宿舍签到: shows the current sign window (RollCall_Dorm_Item), signs it (RollCall_Dorm_Sign) and
 * marks the signed days of the shown month on the calendar (RollCall_Dorm_Sign_List).
 */
public class SuSheManagerActivity extends BaseActivity {

    private TextView dorm_window;
    private TextView dorm_sign_time;
    private Button dorm_sign_btn;
    private TextView dorm_month;
    private CalendarView dorm_calendar;
    /** The sign item last loaded; null until RollCall_Dorm_Item answers. */
    private DormBean dormBean;
    /** The month the calendar shows, "yyyy-MM". */
    private String month;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.activity_sushe_manager);
        setPageTitle(R.string.sushe_manager);
        setLeftBackground(R.drawable.zjt);
    }

    @Override
    public void initView() {
        dorm_window = (TextView) findViewById(R.id.dorm_window);
        dorm_sign_time = (TextView) findViewById(R.id.dorm_sign_time);
        dorm_sign_btn = (Button) findViewById(R.id.dorm_sign_btn);
        dorm_month = (TextView) findViewById(R.id.dorm_month);
        dorm_calendar = (CalendarView) findViewById(R.id.dorm_calendar);
        dorm_sign_btn.setOnClickListener(this);
        // The calendar reports its month once it is first laid out; each report loads that
        // month's signs.
        dorm_calendar.setTimeListener(new CalendarView.TimeListener() {
            @Override
            public void timeChange(String date, boolean isCurrent) {
                // month must be set before getSignList, which does nothing while it is empty.
                month = date;
                dorm_month.setText(date);
                getSignList();
            }

            @Override
            public void timeChose(String date) {
            }
        });
    }

    @Override
    public void initData() {
        getDormItem();
    }

    private void getDormItem() {
        RequestListener listener = new RequestListener() {
            @Override
            public void successBack(Object object) {
                // A null reply leaves dormBean null; showDormItem then returns early and the
                // button keeps the state the layout gave it.
                dormBean = (DormBean) object;
                showDormItem();
            }

            @Override
            public void failBack(Object object) {
            }
        };
        new RollCallDormItem(this, listener).startRequest();
    }

    /**
     * The window is begin_time ~ end_time; a sign_time means this item is already signed.
     */
    private void showDormItem() {
        if (dormBean == null) {
            return;
        }
        // For example, a begin_time of "21:00" and an end_time of "22:30" show as "21:00 ~ 22:30".
        dorm_window.setText(dormBean.getBegin_time() + " ~ " + dormBean.getEnd_time());
        // Both null and empty sign_time count as not signed.
        if (TextUtils.isEmpty(dormBean.getSign_time())) {
            dorm_sign_time.setText(R.string.dorm_not_signed);
            dorm_sign_btn.setEnabled(true);
        } else {
            dorm_sign_time.setText(getString(R.string.dorm_signed_at) + dormBean.getSign_time());
            dorm_sign_btn.setEnabled(false);
        }
    }

    /**
     * The button is enabled only once an unsigned item is shown, so dormBean is set here.
     */
    private void sign() {
        RequestListener listener = new RequestListener() {
            @Override
            public void successBack(Object object) {
                DormBean signed = (DormBean) object;
                // When the reply carries no bean, sign_time keeps its old empty value, so
                // showDormItem leaves the button enabled.
                if (signed != null) {
                    dormBean.setSign_time(signed.getSign_time());
                }
                Tools.Toast(getString(R.string.dorm_sign_success), false);
                showDormItem();
                // The month list is reloaded so the new sign can be marked when the shown month
                // holds it.
                getSignList();
            }

            @Override
            public void failBack(Object object) {
            }
        };
        RollCallDormSign request = new RollCallDormSign(this, listener);
        request.setPk_sign_item(dormBean.getPk_sign_item());
        // The time sent is whatever Tools.getCurrentTime returns at the moment of the press.
        request.setSign_time(Tools.getCurrentTime());
        request.startRequest();
    }

    /**
     * Loads the signs from the first to the last day of the shown month.
     */
    private void getSignList() {
        if (TextUtils.isEmpty(month)) {
            return;
        }
        Calendar c = Calendar.getInstance();
        // clear() drops the current time fields, so only the year, the month and day 1 are set.
        // getYear and getMonth must follow Calendar's numbering, where January is 0, or the wrong
        // month's length is read. For example, month 1 gives 29 in a leap year and 28 otherwise.
        c.clear();
        c.set(dorm_calendar.getYear(), dorm_calendar.getMonth(), 1);
        int lastDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        RequestListener listener = new RequestListener() {
            @Override
            public void successBack(Object object) {
                dorm_calendar.setDateList((List<SignDormBean>) object);
            }

            @Override
            public void failBack(Object object) {
            }
        };
        RollCallDormSignList request = new RollCallDormSignList(this, listener);
        // For an April month the range begins at month + "-01" and lastDay is 30, so it ends at
        // getTimeToDay(30).
        request.setBegin_date(month + "-01");
        request.setEnd_date(dorm_calendar.getTimeToDay(lastDay));
        request.startRequest();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.dorm_sign_btn) {
            sign();
        }
    }

    @Override
    public void leftTitleButtonClick(View leftButton) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {
    }
}
