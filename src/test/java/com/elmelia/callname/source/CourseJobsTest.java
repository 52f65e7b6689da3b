/*
 * Drives the courses tab of the main screen under Robolectric for student S2021001 and checks its
 * output against the backend store. Each test starts from openCoursesTab, which clears the days
 * kept for today, logs in, launches MainActivity and switches to the tab. rows and dialogMessage
 * read the list and the message dialogs back as plain strings, and SignJobsTest imports both. The
 * leave tests fill the drawer's leave form through leaveForm, then find the saved record in the
 * store by its reason or key. Waits use run for fixed times and await for conditions.
 */
package com.elmelia.callname.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.MonthDisplayHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elmelia.callname.MainActivity;
import com.elmelia.callname.R;
import com.elmelia.backend.Params;
import com.elmelia.request.source.LeaveDealRequest;
import com.elmelia.testing.AppTest;
import com.google.gson.JsonObject;
import com.solrotec.net.RequestListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The day's timetable in the courses tab, a day picked in the calendar, and the sync. */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest extends AppTest {

    /**
     * The main screen, launched fresh for each test by openCoursesTab; the calendar, sync and
     * leave steps all act on it.
     */
    private Activity main;

    @Before
    public void openCoursesTab() throws Exception {
        // Deletes the rows kept for today first, so the tab has to load the day again rather than
        // reuse one left by an earlier test.
        SignJobsTest.freshInstall(RuntimeEnvironment.getApplication());
        login("S2021001", "123456");
        main = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Switches to the courses tab, then waits 1000 ms through run so the day's list has loaded
        // before any test reads it.
        main.findViewById(R.id.two).performClick();
        run(1000);
    }

    /** Lesson name and sign state of each row of the list. */
    static List<String> rows(Activity main) {
        ListView list = (ListView) main.findViewById(R.id.pull_refresh_list);
        List<String> out = new ArrayList<>();
        // Reads rows through the adapter rather than the visible children, so rows off screen
        // count too; a missing adapter gives an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // getView with a null convert view builds a fresh row for each position, so each row
            // shows only its own data.
            View row = list.getAdapter().getView(i, null, list);
            // Title and sign state are joined by one space, e.g. "Java程序设计 未签到", the form the
            // tests compare against.
            out.add(((TextView) row.findViewById(R.id.title)).getText() + " "
                    + ((TextView) row.findViewById(R.id.sign_state)).getText());
        }
        return out;
    }

    /** The message of the latest of the app's message dialogs (MyAlertDialog). */
    static String dialogMessage() {
        String message = null;
        // Goes through every dialog shown so far, in order, and keeps the text of the last one
        // that has a message view; dialogs without that view are skipped, and null means none had
        // it.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView view = (TextView) d.findViewById(R.id.message);
            if (view != null) {
                message = view.getText().toString();
            }
        }
        return message;
    }

    @Test
    public void todaysLessonsAroundNowAreListedNotYetSignedIn() throws Exception {
        List<String> rows = rows(main);
        // Right after the fresh load, both of today's lessons must show the not-signed-in state.
        assertTrue(rows.toString(), rows.contains("Java程序设计 未签到"));
        assertTrue(rows.toString(), rows.contains("数据结构 未签到"));
    }

    @Test
    public void aDayPickedInTheCalendarShowsThatDaysLessons() throws Exception {
        // Opens the calendar so its view is laid out, since its width sets the touch position
        // below.
        main.findViewById(R.id.calendar_click_layout).performClick();
        run(500);
        // A Monday (Java程序设计) or Tuesday (数据结构) of this month other than today.
        Calendar today = Calendar.getInstance();
        Calendar day = (Calendar) today.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        // Starts at the 1st and steps one day at a time until a Monday or Tuesday that is not
        // today. E.g. if the 1st is a Wednesday and today is Monday the 6th, the 1st to 5th fail
        // the weekday test, the 6th is today, and Tuesday the 7th is picked.
        while (day.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)
                || (day.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY && day.get(Calendar.DAY_OF_WEEK) != Calendar.TUESDAY)) {
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        View calendar = main.findViewById(R.id.canleandar_view);
        // Finds the picked day's row and column in a grid of the current month whose weeks start
        // on the Calendar's first weekday.
        MonthDisplayHelper month = new MonthDisplayHelper(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.getFirstDayOfWeek());
        int d = day.get(Calendar.DAY_OF_MONTH);
        // One cell is a seventh of the view width, divided as integers before the float
        // conversion, so a 703 px view gives 100.
        float cell = calendar.getWidth() / 7;
        // Aims at the cell centre. With cell 100, column 2 and row 1, x is 250 and y is 66.7 + 100
        // + 50 = 216.7; the first term shifts every row down by two thirds of a cell.
        float x = cell * month.getColumnOf(d) + cell / 2;
        float y = cell * 2 / 3 + cell * month.getRowOf(d) + cell / 2;
        // Only ACTION_DOWN is sent at the computed point; the 1500 ms after it let the list reload
        // for that day.
        calendar.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0));
        run(1500);
        // A Monday maps to the first lesson and a Tuesday to the second, matching the choice of
        // day above.
        String expected = day.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY ? "Java程序设计" : "数据结构";
        List<String> rows = rows(main);
        // The picked day must list exactly one lesson.
        assertEquals(rows.toString(), 1, rows.size());
        assertTrue(rows.toString(), rows.get(0).startsWith(expected));
        // A past day's lesson without a sign-in counts as absent.
        if (day.before(today)) {
            assertEquals(expected + " 旷课", rows.get(0));
        }
    }

    @Test
    public void syncReloadsTodayAndSaysSo() throws Exception {
        // The sync reloads today's list and confirms through the app's message dialog, which
        // dialogMessage reads back.
        main.findViewById(R.id.sync_course).performClick();
        run(1500);
        assertEquals("同步成功", dialogMessage());
        assertTrue(rows(main).toString(), rows(main).contains("Java程序设计 未签到"));
    }

    /**
     * Formats times the way the form's text fields hold them, to the minute, with the seconds
     * always written as 00.
     */
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:00");

    /** The leave form from the drawer, filled as its pickers fill it. */
    private Activity leaveForm(String reason, long start, long end) throws Exception {
        // Opens the leave form from the drawer by launching the activity the main screen started
        // for it.
        main.findViewById(R.id.please_vacation_layout).performClick();
        Activity form = launch(shadowOf(main).getNextStartedActivity());
        ((EditText) form.findViewById(R.id.leave_reson)).setText(reason);
        ((TextView) form.findViewById(R.id.start_time_txt)).setText(TIME.format(new Date(start)));
        ((TextView) form.findViewById(R.id.end_time_txt)).setText(TIME.format(new Date(end)));
        ((TextView) form.findViewById(R.id.ask_for_leave_reason)).setText("事假");
        // Submits with the title bar's right button and returns the form, so callers can check
        // whether it is finishing.
        form.findViewById(R.id.title_right_textview).performClick();
        return form;
    }

    @Test
    public void aLeaveIsAppliedForAndWaitsForApproval() throws Exception {
        // A two-hour span (2 × 3,600,000 ms) clears the one-hour minimum checked in the next test.
        long now = System.currentTimeMillis();
        Activity form = leaveForm("家中有事", now, now + 2 * 3600000L);
        SignJobsTest.toast("请假申请已提交");
        assertTrue(form.isFinishing());
        // The saved record is found by its reason; an approve_status of "1" is what this test
        // takes as waiting for approval.
        JsonObject leave = backend.store().find("leaves", "reason", "家中有事");
        assertEquals("1", Params.optString(leave, "approve_status", ""));
    }

    @Test
    public void aLeaveNeedsAReasonAndAtLeastAnHour() throws Exception {
        long now = System.currentTimeMillis();
        leaveForm("", now, now + 2 * 3600000L);
        SignJobsTest.toast("请假理由不能为空");
        // 30 minutes (1,800,000 ms) is under the one-hour minimum, so the form refuses it.
        leaveForm("看病", now, now + 1800000L);
        // Waits for this exact text rather than calling toast. toast only waits for some toast to
        // exist, so it would see the earlier refusal at once.
        await(() -> "结束时间应该晚于开始时间至少1小时".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The head teacher approves the leave; its detail shows it approved and it can be cancelled. */
    @Test
    public void anApprovedLeaveIsShownAndCancelled() throws Exception {
        long now = System.currentTimeMillis();
        leaveForm("参加比赛", now, now + 3 * 3600000L);
        SignJobsTest.toast("请假申请已提交");
        // The leave's key is read from the store so that the approval and the detail screen below
        // address this record.
        String pk = Params.optString(backend.store().find("leaves", "reason", "参加比赛"), "pk_anlaxy_leave", "");
        // The approval is sent after logging in as T1001, and the student logs in again before the
        // detail is opened.
        login("T1001", "123456");
        // A one-slot array lets the anonymous listener hand its result out. Success and failure
        // both fill it, so the wait ends either way and the status check below decides.
        final Object[] done = new Object[1];
        LeaveDealRequest approve = new LeaveDealRequest(main, new RequestListener() {
            public void successBack(Object o) { done[0] = o; }
            public void failBack(Object o) { done[0] = o; }
        });
        approve.setRecordId(pk);
        // Action 2 with an empty description is the call this test relies on to approve the leave.
        approve.setAction(2);
        approve.setDesc("");
        approve.startRequest();
        await(() -> done[0] != null);
        login("S2021001", "123456");
        Bundle extras = new Bundle();
        extras.putString("pk_anlaxy_leave", pk);
        Activity detail = launch(new Intent(main, ApplyLeaveActivity.class).putExtras(extras));
        // The detail loads asynchronously, so the status is only compared once it has text.
        await(() -> ((TextView) detail.findViewById(R.id.status)).getText().length() > 0);
        assertEquals(detail.getString(R.string.agreed), ((TextView) detail.findViewById(R.id.status)).getText().toString());
        assertEquals("参加比赛", ((TextView) detail.findViewById(R.id.reason)).getText().toString());
        detail.findViewById(R.id.cancel_holiday).performClick();
        await(() -> detail.isFinishing());
        // After cancelling, the stored record must have a non-empty sick_date, which is how this
        // test detects the cancellation.
        assertTrue(!Params.optString(backend.store().find("leaves", "pk_anlaxy_leave", pk), "sick_date", "").isEmpty());
    }
}
