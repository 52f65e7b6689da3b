/*
 * Leave-application form: the user picks a start time, an end time and a practice unit, types a
 * reason, and submits them with PAttendanceLeaveRequest. Server time is fetched in initData and
 * used to vet the start time. The unit list is reloaded on every onResume into mData and the
 * parallel names list. The unit picker is a bottom sheet holding a wheel whose position is tracked
 * in select; Done or any other dismissal keeps it, while Cancel restores the value held when the
 * sheet opened. On success the activity returns RESULT_OK and finishes.
 */
package com.elmelia.callname.app.practice.vacate;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import com.elmelia.bean.app.PracAdressBean;
import com.elmelia.callname.R;
import com.elmelia.callname.app.practice.PracWorkPlaceActivity;
import com.elmelia.callname.utils.DateUtils;
import com.elmelia.request.app.practice.GetPracAdressListRequest;
import com.elmelia.request.app.practice.PAttendanceLeaveRequest;
import com.elmelia.request.user.GetServerTimeRequest;
import com.elmelia.util.AlUtils;
import com.elmelia.util.LogUtils;
import com.elmelia.widget.PickTimer;
import com.elmelia.widget.spineerwheellib.AbstractWheel;
import com.elmelia.widget.spineerwheellib.OnWheelChangedListener;
import com.elmelia.widget.spineerwheellib.UIManager;
import com.elmelia.widget.spineerwheellib.adapters.ArrayWheelAdapter;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.MyAlertDialog;
import com.solrotec.view.UIUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 请假申请页面
 *
 */
public class VacateAskActivity extends BaseActivity {
    private EditText ask_for_leave_reason;//请假理由
    private TextView start_time;//开始时间
    private TextView end_time;//结束时间
    private TextView leave_reason;//选择实习
    /**
     * Server time, compared as epoch milliseconds against parsed picker times; it stays 0 until
     * the first GetServerTimeRequest succeeds.
     */
    private long serverdate;//当前服务器时间
    /**
     * mData and names are parallel: names.get(i) is the corp name of mData.get(i), so the single
     * index select addresses both.
     */
    private List<PracAdressBean> mData = new ArrayList<>();
    private List<String> names = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.vacate_ask_layout);
        setPageTitle("请假申请");

        setLeftBackground(R.drawable.zjt);
        setRightText(getString(R.string.done));
    }

    @Override
    public void initView() {
        ask_for_leave_reason = (EditText) findViewById(R.id.leave_reson);

        start_time = (TextView) findViewById(R.id.start_time_txt);
        // All three labels send their taps to onClick below, which switches on the view id.
        start_time.setOnClickListener(this);

        end_time = (TextView) findViewById(R.id.end_time_txt);
        end_time.setOnClickListener(this);
        leave_reason = (TextView) findViewById(R.id.ask_for_leave_reason);
        leave_reason.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Only the server time is loaded here; the unit list is loaded in onResume, so it is
        // refreshed whenever the screen comes back into view.
        toGetServerTime();
    }

    /**
     * 获取服务器时间
     */
    private void toGetServerTime() {
        RequestListener listener = new RequestListener() {
            @Override
            public void successBack(Object object) {
                // The result object is unboxed to long; a failed request leaves serverdate
                // unchanged.
                serverdate = (long) object;
            }

            @Override
            public void failBack(Object object) {

            }
        };
        GetServerTimeRequest request = new GetServerTimeRequest(this, listener);
        request.startRequest();
    }

    /**
     * 获取实习地点列表
     */
    private void requestData() {
        UIUtil.showProgressDialog(this);
        RequestListener listener = new RequestListener() {
            @Override
            public void successBack(Object object) {
                List<PracAdressBean> list = (List<PracAdressBean>) object;
                // An empty list brings up the prompt to bind a workplace, but the code still falls
                // through, so mData and names end up empty.
                if (list.size() == 0) {
                    writeWorkplace();
                }
                mData.clear();
                mData.addAll(list);
                names.clear();
                // names is rebuilt in mData's order, so the wheel index stored in select picks the
                // matching bean at submit time.
                for (PracAdressBean bean : mData) {
                    names.add(bean.getCorp_name());
                }
                UIUtil.dismissProgressDialog();
            }

            @Override
            public void failBack(Object object) {
                UIUtil.dismissProgressDialog();
            }
        };
        GetPracAdressListRequest request = new GetPracAdressListRequest(this, listener);
        request.startRequest();
    }

    /**
     * 提示输入使用单位
     */
    private void writeWorkplace() {
        final MyAlertDialog ad = new MyAlertDialog(this);
        ad.setMessage(getString(R.string.please_write_you_workplace));
        ad.setMiddleButton(getString(R.string.tobind), new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ad.dismiss();
                // When the user comes back from PracWorkPlaceActivity, onResume runs requestData
                // again and picks up the newly bound unit.
                startActivity(new Intent(VacateAskActivity.this, PracWorkPlaceActivity.class));
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ask_for_leave_reason:
                // The wheel adapter takes an array, so names is copied; with no units loaded the
                // array is empty.
                String[] strings = new String[names.size()];
                int j = names.size();
                for (int i = 0; i < j; i++) {
                    strings[i] = names.get(i);
                }
                View view = View.inflate(this, R.layout.layout_actionsheet_common, null);
                final Dialog dialog = UIManager.getActionSpSheet(this, view, Gravity.BOTTOM);
                view.findViewById(R.id.action_sheet_done).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The bounds check covers select pointing past a list that shrank on a
                        // reload in onResume.
                        if (select >= 0 && select < names.size()) {
                            leave_reason.setText(names.get(select));
                        }
                        dialog.dismiss();
                    }
                });
                // initWheel also sets select to the wheel's starting item. After the sheet has
                // closed other than by Cancel once, select is never -1 again.
                final int chosen = select;
                // Passing select reopens the wheel on the last choice; initWheel turns -1 into 0.
                initWheel(view, strings, select);
                dialog.show();

                // Done dismisses the dialog, so the wheel's current entry is written to the label;
                // Cancel removes this listener and puts the earlier choice back.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (select >= 0 && select < names.size()) {
                            leave_reason.setText(names.get(select));
                        }
                        dialog.dismiss();
                    }
                });
                // chosen holds select from before initWheel changed it, and Cancel puts that value
                // back.
                dismissDateDialog(view, dialog, chosen);
                break;
            case R.id.end_time_txt:
                // An end time is only offered once a start time exists, because the end is checked
                // against that start.
                if (TextUtils.isEmpty(start_time.getText().toString())) {
                    Tools.Toast("请先选择开始时间", false);
                } else {
                    PickTimer.showTimeNewPicker(this, new PickTimer.TimePicker() {
                        @Override
                        public void pickTime(String time) {
                            if (time != null) {
                                try {
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date endtime = sdf.parse(time);
                                    Date startTime = sdf.parse(start_time.getText().toString());
                                    // The gap must be at least one hour (3,600,000 ms): with a
                                    // start of 08:00:00, an end of 08:59:59 on the same day is
                                    // refused and 09:00:00 is accepted.
                                    if (endtime.getTime() - startTime.getTime() >= 60 * 60 * 1000) {
                                        end_time.setText(time);
                                    } else {
                                        Tools.Toast("结束时间应该晚于开始时间至少1小时", false);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
                break;
            case R.id.start_time_txt:
                // Picking is refused unless DateUtils.isSameDay accepts the stored server time.
                // If the server time has not arrived yet, it is requested again.
                if (serverdate == 0) {
                    toGetServerTime();
                }
                // toGetServerTime only starts a request, so on this tap the check still sees
                // whatever value serverdate holds now.
                if (!DateUtils.isSameDay(serverdate)) {
                    Tools.Toast(getResources().getString(R.string.two_time_is_not_same), false);
                    start_time.setHint(getString(R.string.ask_for_leave_start_time));
                } else {
                    PickTimer.showTimeNewPicker(this, new PickTimer.TimePicker() {
                        @Override
                        public void pickTime(String time) {
                            if (time != null) {
                                try {
                                    LogUtils.log(time);
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date date = sdf.parse(time);
                                    // A start up to five minutes before server time is allowed: if
                                    // serverdate is 10:00:00, a pick of 09:56:00 gives -240,000 ms
                                    // and passes, while 09:54:00 gives -360,000 ms and is refused.
                                    if (date.getTime() - serverdate >= -5 * 60 * 1000) {
                                        start_time.setText(time);
                                    } else {
                                        Tools.Toast("请假申请只能从当前时间之后开始", false);
                                        start_time.setHint(getString(R.string.ask_for_leave_start_time));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

                }

                break;
        }
    }

    /**
     * Index into names and mData of the chosen unit; -1 means nothing has been chosen yet, and
     * submitting is blocked while it stays -1.
     */
    private int select = -1;//选择的单位

    /**
     * Fills the sheet's wheel with the unit names and starts it at currItem, or at the first entry
     * when currItem is -1. It then sets select to that position, so a sheet dismissed without
     * scrolling still commits the entry it showed.
     */
    private void initWheel(View root, String[] types, int currItem) {
        if (-1 == currItem) {
            currItem = 0;
        }
        AbstractWheel wheel = (AbstractWheel) root.findViewById(R.id.wheel);
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, types);
        adapter.setTextSize(19);
        adapter.setTextColor(AlUtils.getResColor(R.color.color_2e2e2e));
        Typeface typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        adapter.setTextTypeface(typeface);
        wheel.setViewAdapter(adapter);
        wheel.setCurrentItem(currItem);

        // From here on, every scroll writes the new index into select, even before Done is
        // pressed.
        wheel.addChangingListener(changedListener);
        wheel.setVisibleItems(3);
        wheel.setCyclic(false);
        wheel.setInterpolator(new AnticipateOvershootInterpolator());
        select = currItem;
    }

    /**
     * 联动
     */
    private OnWheelChangedListener changedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
            // newValue is the wheel's index, which matches the position in names and mData.
            select = newValue;
        }
    };

    /**
     * Wires the sheet's Cancel button. It must detach the dismiss listener before dismissing, or
     * that listener would write the scrolled entry to the label. It also resets select to chosen,
     * because the wheel listener has already moved it.
     */
    private void dismissDateDialog(View view, final Dialog dateDialog, final int chosen) {
        view.findViewById(R.id.action_sheet_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dateDialog.setOnDismissListener(null);
                select = chosen;
                dateDialog.dismiss();
            }
        });
    }

    @Override
    public void leftTitleButtonClick(View leftButton) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {
        // The checks run in order and stop at the first failure: emoji in the reason, empty
        // reason, missing start, missing end, empty unit label, then no unit index.
        final String reasonString = ask_for_leave_reason.getText().toString();
        final String st_timeString = start_time.getText().toString();
        final String end_timeString = end_time.getText().toString();
        final String leave_reason_type = leave_reason.getText().toString();
        if (Tools.containsEmoji(reasonString)) {
            Tools.Toast(getResources().getString(R.string.edit_is_not_teshu), false);
        } else if (TextUtils.isEmpty(reasonString)) {
            Tools.Toast("请假理由不能为空", false);
        } else if (TextUtils.isEmpty(st_timeString)) {
            Tools.Toast(getString(R.string.please_choose_start_tiem), false);
        } else if (TextUtils.isEmpty(end_timeString)) {
            Tools.Toast(getString(R.string.please_choose_end_time), false);
        } else if (TextUtils.isEmpty(leave_reason_type)) {
            Tools.Toast("请选择当前单位", false);
        } else if (select == -1) {
            Tools.Toast("请选择当前单位", false);
        } else {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date endTime = sdf.parse(end_timeString);
                Date startTime = sdf.parse(st_timeString);
                // The one-hour rule is checked again here because the start time can be changed
                // after the end time was picked, and the start picker does not recheck the end.
                if (endTime.getTime() - startTime.getTime() < 60 * 60 * 1000) {
                    Tools.Toast("结束时间应该晚于开始时间至少1小时", false);
                    return;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            RequestListener listener = new RequestListener() {

                @Override
                public void successBack(Object object) {
                    Tools.Toast((String) object, false);
                    // RESULT_OK tells the launching list screen to reload its rows.
                    setResult(RESULT_OK);
                    finish();

                }

                @Override
                public void failBack(Object object) {
                }
            };
            PAttendanceLeaveRequest request = new PAttendanceLeaveRequest(this, listener);
            request.setEnd_date(end_timeString);
            request.setBegin_date(st_timeString);
            // The unit is sent as the getPk_exer_addrs key of the bean at index select in mData.
            request.setPk_company(mData.get(select).getPk_exer_addrs());
            request.setNote(reasonString);
            // pk_ex comes from the launching intent, which the list screen fills.
            request.setPk_ex(getIntent().getStringExtra("pk_ex"));
            request.startRequest();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs every time the screen resumes, so mData and names can change between opening
        // the sheet and submitting.
        requestData();
    }
}
