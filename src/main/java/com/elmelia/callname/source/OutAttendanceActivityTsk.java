/*
 * Drives a screen for choosing the filters of an attendance query and then opening the matching
 * results screen. The filters are a date range, a class, a student and a lesson. On start it sets
 * default dates and loads the user's classes. It takes the first class as the default and then
 * loads that class's lessons, so the class and lesson pickers only work after these requests
 * succeed. Picker callbacks and wheel listeners write shared fields (`startDate`, `endDate`,
 * `groupId`, `classId`, `mUserPk`, `select`, `selectSource`). `rightTitleButtonClick` reads those
 * fields and packs them into an `AttendFindInfo` for either the teacher or the monitor results
 * screen.
 */
package com.elmelia.callname.source;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elmelia.bean.app.AllSourceNameItem;
import com.elmelia.bean.source.AttendFindInfo;
import com.elmelia.bean.user.ClassBean;
import com.elmelia.callname.R;
import com.elmelia.mgr.DataMgr;
import com.elmelia.request.app.GetAllSourceNameRequest;
import com.elmelia.request.user.GetMyClassRequest;
import com.elmelia.util.TimeUtils;
import com.elmelia.widget.PickTimer;
import com.elmelia.widget.spineerwheellib.AbstractWheel;
import com.elmelia.widget.spineerwheellib.OnWheelChangedListener;
import com.elmelia.widget.spineerwheellib.OnWheelScrollListener;
import com.elmelia.widget.spineerwheellib.UIManager;
import com.elmelia.widget.spineerwheellib.adapters.ArrayWheelAdapter;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.DateUtil;
import com.solrotec.utils.ResourceUtil;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.UIUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OutAttendanceActivityTsk extends BaseActivity {

    /**
     * Used as both the extra key and its value in `setFindInfo`. It is public, static and not
     * final, so other code can change it.
     */
    public static String APP_TAG = "APP_TAG";


    public static final String ALL_STR = "ALL_STR";
    // 开始时间
    private TextView mStartTimeTextView;
    // 班级名称
    private TextView mClassNameTextView;
    // 结束时间
    private TextView mEndTimeTextView;
    // 学生名字
    private TextView mStudentNameTextView;
    // 选课科目
    private TextView mSourceNameTextView;

    /**
     * Holds the `eas_id` of the chosen class. It must be non-null before the student picker can
     * open, because it is passed to that picker as `CLASS_BEAN_TAG`.
     */
    private String groupId;
    /**
     * Holds the class id of the chosen class. It is used to load that class's lessons, and
     * `setFindInfo` refuses to start a query while it is empty.
     */
    private String classId;
    // 班级名称布局
    private LinearLayout mClassNameTimeLayout;
    // 学生
    private LinearLayout mStudentNameLayout;
    // 选课源
    private LinearLayout mSourceNameLayout;
    /**
     * Rotates the class-row arrow from 0 to 90 degrees over 500 ms when the class sheet opens, and
     * runs in reverse when the sheet is dismissed.
     */
    private ObjectAnimator classNameArrowAnim;
    // 开始时间布局
    private LinearLayout mStartTimeLayout;
    // 结束时间布局
    private LinearLayout mEndTimeLayout;
    // 所有班级
    private ArrayList<ClassBean> mClassBeans;
    /**
     * Lesson records in the same order as `sourceItems`. The lesson sheet puts an extra entry at
     * index 0, so sheet index k maps to `mSourceBeans.get(k - 1)`.
     */
    private ArrayList<AllSourceNameItem> mSourceBeans;
    /**
     * The dates are kept as text. The end-date check parses both of them with the pattern
     * yyyy-MM-dd, so other formats fail that check.
     */
    private String startDate;
    private String endDate;
    /**
     * Starts as the stored `userPk` preference, or an empty string if there is none. It is
     * replaced by `USER_PK` when the student picker returns, and is sent as the student key of the
     * query.
     */
    private String mUserPk;
    public static String IS_CHECK_ATTEND = "IS_CHECK_ATTEND";

    /**
     * Class names added in the same order as `mClassBeans`, so one wheel index picks both the
     * label and the bean.
     */
    private List<String> items = new ArrayList<String>();

    /**
     * Lesson names from the lesson request, in the same order as `mSourceBeans`.
     */
    private List<String> sourceItems = new ArrayList<String>();


    /**
     * Request code for the student picker. `onActivityResult` reads a name and a user key only for
     * this code.
     */
    private static final int REQUEST_GET_NAME = 0x543;

    /**
     * Stores the class wheel's new index in `select`. The Done button reads `select` later.
     */
    private OnWheelChangedListener changedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
            select = newValue;
        }

    };
    /**
     * Same as `changedListener`, but for the lesson wheel, and it writes `selectSource`.
     */
    private OnWheelChangedListener sourceChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
            selectSource = newValue;
        }

    };
    private OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
        public void onScrollingStarted(AbstractWheel wheel) {
        }

        public void onScrollingFinished(AbstractWheel wheel) {
        }
    };
    private int select;
    private int selectSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setPageContentView(R.layout.out_attendance_activity);
        setPageTitle(getString(R.string.attendance_statistics));
        setRightText(getString(R.string.ok));
        setLeftBackground(R.drawable.zjt);
    }

    @Override
    public void initView() {
        initClickLayout();
        mStartTimeTextView = (TextView) findViewById(R.id.start_time_txt);

        mClassNameTextView = (TextView) findViewById(R.id.class_name_txt);

        mEndTimeTextView = (TextView) findViewById(R.id.end_time_txt);

        mStudentNameTextView = (TextView) findViewById(R.id.student_name_txt);

        mSourceNameTextView = (TextView) findViewById(R.id.source_name_txt);

        initAnim();

        // The end date defaults to the value from `DateUtil.getCurMonthToDay`. The start date
        // below is formatted with yyyy-MM-dd.
        endDate = DateUtil.getCurMonthToDay();
        mEndTimeTextView.setText(endDate);

        try {
            Calendar c = Calendar.getInstance();
            // The start date is the current date moved back 7 days through `Calendar`, so month
            // and year boundaries roll over correctly.
            c.add(Calendar.DATE, -7);
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            startDate = df.format(c.getTime());
            mStartTimeTextView.setText(startDate);
        } catch (Exception e) {

        }
        mSourceNameLayout.setVisibility(View.VISIBLE);
        // This runs after `initClickLayout` has set a click listener on the class row, and it
        // turns that row's taps off again.
        mClassNameTimeLayout.setClickable(false);
        mStudentNameLayout.setClickable(true);

        // With no saved user name, the student row shows the fixed label string instead.
        String name = ToolsPreferences.getPreferences(
                "user_name", "全部");
        mStudentNameTextView.setText(name);
        mUserPk = ToolsPreferences.getPreferences(
                "userPk", "");
    }


    @SuppressLint("NewApi")
    private void initAnim() {
        ImageView classNameArrow = (ImageView) findViewById(R.id.class_name_imgarrow);
        // Built once and reused for every opening of the class sheet; `start` and `reverse` run on
        // the same animator.
        classNameArrowAnim = ObjectAnimator.ofFloat(classNameArrow, "rotation",
                0, 90);
        classNameArrowAnim.setDuration(500);
    }

    /**
     * 初始化所有点击
     */
    private void initClickLayout() {
        // 开始时间
        mStartTimeLayout = (LinearLayout) findViewById(R.id.start_time_layout);
        mStartTimeLayout.setOnClickListener(this);

        // 结束时间
        mEndTimeLayout = (LinearLayout) findViewById(R.id.end_time_layout);
        mEndTimeLayout.setOnClickListener(this);

        // 班级名称
        mClassNameTimeLayout = (LinearLayout) findViewById(R.id.class_name_layout);
        mClassNameTimeLayout.setOnClickListener(this);

        // 学生名字
        mStudentNameLayout = (LinearLayout) findViewById(R.id.student_name_layout);
        mStudentNameLayout.setOnClickListener(this);

        // 选课源
        mSourceNameLayout = (LinearLayout) findViewById(R.id.source_name_layout);
        mSourceNameLayout.setOnClickListener(this);

    }

    @Override
    public void initData() {
        requestGetMyClass();
    }

    /**
     * 获取我的班级
     */
    private void requestGetMyClass() {
        // The progress dialog stays up across two requests. It is closed here only on failure or
        // when no classes come back; otherwise the lesson request closes it.
        UIUtil.showProgressDialog(OutAttendanceActivityTsk.this);
        GetMyClassRequest getMyClassRequest = new GetMyClassRequest(this,
                new RequestListener() {

                    @Override
                    public void successBack(Object object) {
                        mClassBeans = (ArrayList<ClassBean>) object;
                        if (mClassBeans != null && !mClassBeans.isEmpty()) {
                            // The first class returned becomes the default selection, and its id
                            // is used right away to load lessons.
                            mClassNameTextView.setText(mClassBeans.get(0).getClassName());
                            groupId = mClassBeans.get(0).getEas_id();
                            classId = mClassBeans.get(0).getClassId();
                            requestAllClassName(classId);
                            for (ClassBean classBean : mClassBeans) {
                                items.add(classBean.getClassName());
                            }
                        } else {
                            // No classes means no lesson request, so the dialog has to be closed
                            // here.
                            UIUtil.dismissProgressDialog();
                        }
                    }

                    @Override
                    public void failBack(Object object) {
                        UIUtil.dismissProgressDialog();
                        Toast.makeText(getBaseContext(), object.toString(),
                                Toast.LENGTH_LONG).show();
                    }

                });
        getMyClassRequest.startRequest();
    }

    private void requestAllClassName(String classId) {
        GetAllSourceNameRequest request = new GetAllSourceNameRequest(this, new RequestListener() {
            @Override
            public void successBack(Object object) {
                // Closes the dialog that `requestGetMyClass` opened.
                UIUtil.dismissProgressDialog();
                mSourceBeans = (ArrayList<AllSourceNameItem>) object;
                if (null != mSourceBeans && mSourceBeans.size() > 0) {
                    for (AllSourceNameItem sourceNameItem : mSourceBeans) {
                        // Names are appended without clearing the list, so each successful call
                        // adds to the entries already there.
                        sourceItems.add(sourceNameItem.getLesson_name());
                    }
                }
            }

            @Override
            public void failBack(Object object) {
                UIUtil.dismissProgressDialog();
            }
        });
        request.setPk_class(classId);
        request.startRequest();
    }

    /**
     * Wires the sheet's cancel button to dismiss the dialog. It is used for both the class sheet
     * and the lesson sheet.
     */
    private void dismissDateDialog(View view, final Dialog dateDialog) {
        View cancel = view.findViewById(R.id.action_sheet_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dateDialog.dismiss();
            }
        });
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            // 班级名称
            case R.id.class_name_layout:
                if (items.size() > 0) {
                    // The list is copied into an array because both the wheel adapter and the Done
                    // handler index an array.
                    final String classes[] = new String[items.size()];
                    for (int i = 0; i < classes.length; i++) {
                        classes[i] = items.get(i);
                    }
                    View view = View.inflate(this,
                            R.layout.layout_actionsheet_common, null);
                    final Dialog dialog = UIManager.getActionSpSheet(this, view,
                            Gravity.BOTTOM);
                    // done
                    View done = view.findViewById(R.id.action_sheet_done);
                    done.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // `select` holds the index of the last wheel change, or the starting
                            // index that `initWheel` set if the wheel never moved.
                            mClassNameTextView.setText(classes[select]);
                            if (mClassBeans != null) {
                                // The same index is valid here because `items` was filled from
                                // `mClassBeans` in order.
                                groupId = mClassBeans.get(select).getEas_id();
                                classId = mClassBeans.get(select).getClassId();
                            }
                            dialog.dismiss();
                        }
                    });
                    // This passes the previous `select` as the starting item, so the sheet reopens
                    // at the last chosen class.
                    initWheel(view, classes, select);
                    dialog.show();
                    classNameArrowAnim.start();
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            classNameArrowAnim.reverse();
                        }
                    });
                    dismissDateDialog(view, dialog);

                } else {
                    Toast.makeText(getBaseContext(),
                            getString(R.string.no_get_class), Toast.LENGTH_LONG)
                            .show();
                }
                break;
            // 学生姓名
            case R.id.student_name_layout:
                Intent intent = new Intent(this, StudentSelectActivity.class);
                // The student picker needs the class's `eas_id`, so without a class it only shows
                // a prompt.
                if (null != groupId) {
                    intent.putExtra("CLASS_BEAN_TAG",
                            groupId);
                    startActivityForResult(intent,
                            REQUEST_GET_NAME);
                } else {
                    Toast.makeText(getBaseContext(),
                            getString(R.string.please_select_class),
                            Toast.LENGTH_LONG).show();
                }
                break;
            // 开始时间
            case R.id.start_time_layout:
                PickTimer.showDatePicker(OutAttendanceActivityTsk.this,
                        new PickTimer.TimePicker() {

                            @Override
                            public void pickTime(String time) {
                                // The new start date is not checked against the current end date.
                                // Only picking an end date runs the order check.
                                startDate = time;
                                mStartTimeTextView.setText(time);
                            }
                        });
                break;
            // 结束时间
            case R.id.end_time_layout:
                PickTimer.showDatePicker(OutAttendanceActivityTsk.this,
                        new PickTimer.TimePicker() {

                            @Override
                            public void pickTime(String time) {
                                endDate = time;
                                // With no start date, the end date is cleared and the end text is
                                // left unchanged.
                                if (startDate == null) {
                                    Toast.makeText(
                                            OutAttendanceActivityTsk.this,
                                            ResourceUtil
                                                    .getStringValue(
                                                            OutAttendanceActivityTsk.this,
                                                            "start_time_no_empty"),
                                            Toast.LENGTH_LONG).show();
                                    endDate = null;
                                } else {
                                    SimpleDateFormat df = new SimpleDateFormat(
                                            "yyyy-MM-dd");
                                    try {
                                        Date startDate = df.parse(
                                                OutAttendanceActivityTsk.this.startDate);
                                        Date endDate = df.parse(
                                                OutAttendanceActivityTsk.this.endDate);
                                        // `before` is strict, so a range starting and ending on
                                        // the same day is accepted.
                                        if (endDate.before(startDate)) {
                                            Toast.makeText(
                                                    OutAttendanceActivityTsk.this,
                                                    ResourceUtil
                                                            .getStringValue(
                                                                    OutAttendanceActivityTsk.this,
                                                                    "end_should_after_start"),
                                                    Toast.LENGTH_LONG).show();
                                            OutAttendanceActivityTsk.this.endDate = null;
                                            mEndTimeTextView.setText("");
                                        } else {
                                            mEndTimeTextView
                                                    .setText(OutAttendanceActivityTsk.this.endDate);
                                        }
                                    } catch (ParseException e) {
                                        // If parsing fails, `endDate` keeps the picked value but
                                        // the end text is not updated.
                                        e.printStackTrace();
                                    }
                                }

                            }
                        });

                break;

            // 选课源
            case R.id.source_name_layout:
                if (sourceItems.size() > 0) {
                    // Index 0 is an "all lessons" entry, so the array is one longer than the list.
                    // For example, 3 lessons give 4 entries, and picking index 2 means
                    // `mSourceBeans.get(1)`.
                    final String[] classes = new String[sourceItems.size() + 1];
                    classes[0] = "全部";
                    for (int i = 0; i < sourceItems.size(); i++) {
                        classes[i + 1] = sourceItems.get(i);
                    }
                    View view = View.inflate(this,
                            R.layout.layout_actionsheet_common, null);
                    final Dialog dialog = UIManager.getActionSpSheet(this, view,
                            Gravity.BOTTOM);
                    // done
                    View done = view.findViewById(R.id.action_sheet_done);
                    done.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSourceNameTextView.setText(classes[selectSource]);
                            dialog.dismiss();
                        }
                    });
                    // Starts at the previous `selectSource`, so the sheet reopens at the last
                    // chosen lesson.
                    initSourceWheel(view, classes, selectSource);
                    dialog.show();
                    dismissDateDialog(view, dialog);
                } else {
                    Toast.makeText(getBaseContext(),
                            "请稍后重新点击", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    private void initSourceWheel(View root, String types[], int currItem) {
        // An index of -1 is treated as the first entry, so the wheel and the stored index always
        // start on a real item.
        if (-1 == currItem) {
            currItem = 0;
        }
        AbstractWheel wheel = (AbstractWheel) root.findViewById(R.id.wheel);

        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,
                types);
        adapter.setTextSize(19);
        adapter.setTextColor(getResources().getColor(R.color.color_2e2e2e));

        Typeface typeface = Typeface.create(Typeface.DEFAULT,
                Typeface.NORMAL);
        adapter.setTextTypeface(typeface);
        wheel.setViewAdapter(adapter);
        wheel.setCurrentItem(currItem);
        wheel.addChangingListener(sourceChangedListener);
        wheel.addScrollingListener(scrolledListener);

        wheel.setVisibleItems(3);
        wheel.setCyclic(false);
        wheel.setInterpolator(new AnticipateOvershootInterpolator());
        // Setting `selectSource` here makes Done without scrolling pick the item that is shown.
        selectSource = currItem;
    }

    private void initWheel(View root, String types[], int currItem) {
        if (-1 == currItem) {
            currItem = 0;
        }
        AbstractWheel wheel = (AbstractWheel) root.findViewById(R.id.wheel);

        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,
                types);
        adapter.setTextSize(19);
        adapter.setTextColor(getResources().getColor(R.color.color_2e2e2e));

        Typeface typeface = Typeface.create(Typeface.DEFAULT,
                Typeface.NORMAL);
        adapter.setTextTypeface(typeface);
        wheel.setViewAdapter(adapter);
        wheel.setCurrentItem(currItem);
        wheel.addChangingListener(changedListener);
        wheel.addScrollingListener(scrolledListener);

        wheel.setVisibleItems(3);
        wheel.setCyclic(false);
        wheel.setInterpolator(new AnticipateOvershootInterpolator());
        // Setting `select` here makes Done without scrolling pick the class that is shown.
        select = currItem;
    }

    @Override
    public void leftTitleButtonClick(View leftButton) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {
        // The date order is checked through `TimeUtils` before anything is built; if that check
        // fails, only a toast appears.
        if (TimeUtils.isBefore(startDate, endDate)) {
            Intent intent = new Intent();
            // Teachers go to the statistics screen with no lesson filter. Other users go to the
            // monitor screen, which can filter by lesson.
            if (DataMgr.getInstance().isTeacherLogin()) {
                intent.setClass(this,
                        AttendanceStatisticsActivity.class);
                intent.putExtra("HAS_LABEL", true);

                setFindInfo(intent, "");
            } else {
                /**
                 * 设置考勤 监督小组 起始日期
                 */
                {
                    if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {

                        // Only dates that split into three dash-separated parts add the label. The
                        // label is month/day for a single day, or two month/day values joined by a
                        // dash for a range.
                        String[] startDatas = startDate.split("-");
                        String[] endDatas = endDate.split("-");

                        if (startDatas.length == 3 && endDatas.length == 3) {
                            String startDate = startDatas[1] + "/" + startDatas[2];
                            String endDate = endDatas[1] + "/" + endDatas[2];
                            String startEndDate;
                            if (startDate.equals(endDate)) {
                                startEndDate = startDate;
                            } else {
                                startEndDate = startDate + "-" + endDate;
                            }
                            intent.putExtra("START_END_DATE", startEndDate);
                        }
                    }

                }
                intent.setClass(this,
                        AttendanceForMonitorActivity.class);

                // A `selectSource` of 0 or less means the "all" entry, which sends an empty lesson
                // key. If a larger index has no matching bean, no screen opens.
                if (selectSource <= 0) {
                    setFindInfo(intent, "");
                } else if (null != mSourceBeans && mSourceBeans.size() >= selectSource) {
                    setFindInfo(intent, mSourceBeans.get(selectSource - 1).getPk_anlaxy_lesson());
                }

            }

        } else {
            Tools.Toast("结束时间不能大于开始时间,请重新选择", false);
        }

    }

    /**
     * Packs the current filter fields plus the given lesson key into the intent. It starts the
     * target screen only when the start date, end date and class id are all non-empty, checked in
     * that order, and otherwise shows the message for the first one that is missing.
     */
    private void setFindInfo(Intent intent, String sourcePk) {
        AttendFindInfo attendFindInfo = new AttendFindInfo();
        attendFindInfo.setStartTime(startDate);
        attendFindInfo.setEndTime(endDate);
        attendFindInfo.setClassId(classId);
        attendFindInfo.setStudentPk(mUserPk);
        attendFindInfo.setSourceCode(sourcePk);


        intent.putExtra("ATTEND_FIND_TAG",
                attendFindInfo);
        intent.putExtra(APP_TAG, APP_TAG);
        if (TextUtils.isEmpty(attendFindInfo.getStartTime())) {
            Toast.makeText(this, getString(R.string.start_time_no_empty),
                    Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(attendFindInfo.getEndTime())) {
            Toast.makeText(this, getString(R.string.end_time_no_empty),
                    Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(attendFindInfo.getClassId())) {
            Toast.makeText(this, getString(R.string.class_name_no_empty),
                    Toast.LENGTH_LONG).show();
        } else {
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A null result intent, for example when the picker is closed without a choice, leaves
            // the student label and key as they were.
            case REQUEST_GET_NAME:
                if (null != data) {
                    String name = data
                            .getStringExtra("NAME_TAG");

                    mUserPk = data
                            .getStringExtra("USER_PK");
                    mStudentNameTextView.setText(name);
                }
                break;

            default:
                break;
        }
    }

}
