/*
 * Robolectric tests that drive the internship screens through their views and check the toasts,
 * the visible texts and the rows of the test backend's store. Before each test a student logs in
 * and the internship menu is launched into the shared manager field, and open() starts every flow
 * from it. A typical flow opens a screen and presses its title-bar action first with empty fields
 * to get the validation toast. It then fills the form, waits out the double-tap guard and presses
 * again. Add screens are launched from the captured intent, so their OK result is handed back by
 * hand before the list is checked.
 */
package com.elmelia.callname.app.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elmelia.callname.R;
import com.elmelia.testing.AppTest;
import com.google.gson.JsonObject;
import com.solrotec.view.pullrefreshview.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

/** Workplaces, sign in and out, map, statistics, logs, trips, leave, approval. */
@RunWith(RobolectricTestRunner.class)
public class PracticeJobsTest extends AppTest {

    /**
     * Menu activity of the student logged in by logIn; the leader test launches its own menu after
     * a second login.
     */
    private Activity manager;

    /** Opens the internship menu as its apps tile does (AppsJobsTest follows the tile). */
    @Before
    public void logIn() throws Exception {
        // Login comes before the launch because the menu depends on the user: ccsp_rl is hidden
        // for this student and visible for the leader account.
        login("S2021001", "123456");
        manager = launch(new Intent(RuntimeEnvironment.getApplication(), PracticeManagerActivity.class));
    }

    /** Taps an entry of the internship menu and follows to the screen it opens. */
    private Activity open(int entry) throws Exception {
        // The click starts the entry's screen, and follow hands back that started activity.
        manager.findViewById(entry).performClick();
        return follow(manager, 300);
    }

    /** Taps a row of a list and follows to the screen it opens. */
    private static Activity tapRow(Activity screen, ListView list, int position) throws Exception {
        // getChildAt counts only the rows on screen, so the adapter position is shifted by the
        // first visible position; callers pass adapter positions, which include header rows.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        return follow(screen, 300);
    }

    /** Waits past the screens' one-second guard against double taps (app clock and wall clock). */
    private static void pause() throws Exception {
        // Without this wait the second press on a submit button would fall inside the guard and be
        // ignored, and the screen would not finish.
        run(1100);
        Thread.sleep(800);
    }

    /**
     * The pull-to-refresh widget wraps a ListView; its rows, headers and footers are what the
     * tests click and count.
     */
    private static ListView pullList(Activity screen, int id) {
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    /**
     * The title bar offers a text action or a button on the right, and a screen shows one of them;
     * this clicks the text when visible, else the button.
     */
    private static void right(Activity screen) {
        View button = screen.findViewById(R.id.title_right_textview);
        (button.getVisibility() == View.VISIBLE ? button : screen.findViewById(R.id.title_right_button)).performClick();
    }

    /**
     * Store values are read as strings, so flags are compared with "1" and "0", and a null result
     * means the row was deleted.
     */
    private JsonObject row(String table, String key, String value) {
        return backend.store().find(table, key, value);
    }

    @Test
    public void workplacesAddChangeDefaultAndDelete() throws Exception {
        // This student is not shown the entry that the leader test later uses for approvals.
        assertEquals(View.GONE, manager.findViewById(R.id.ccsp_rl).getVisibility());
        Activity places = open(R.id.sxdw_rl);
        assertTrue(texts(places).contains("实习单位名称 : 光谷软件有限公司"));

        // The first press with empty fields must be rejected with the name-required toast before
        // anything is saved.
        right(places);
        Intent addIntent = shadowOf(places).getNextStartedActivity();
        Activity add = launch(addIntent);
        right(add);
        assertEquals("单位名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.shixi_dwmz)).setText("江城网络公司");
        ((EditText) add.findViewById(R.id.shixi_dz)).setText("光谷大道88号");
        pause();
        right(add);
        await(add::isFinishing);
        // The add screen was launched apart from the list, so its OK result is delivered by hand;
        // the list then reloads and shows the new name.
        shadowOf(places).receiveResult(addIntent, Activity.RESULT_OK, null);
        await(() -> texts(places).contains("实习单位名称 : 江城网络公司"));

        // Row 0 is the seeded ADDR-S1 workplace and row 1 the one just added.
        ListView list = pullList(places, R.id.list_refresh);
        list.getChildAt(1).findViewById(R.id.set_default).performClick();
        // Making the new workplace default also clears the flag on ADDR-S1, as the next two
        // assertions check in the store.
        awaitDefault(list, 1);
        assertEquals("1", row("practice_addrs", "corp_name", "江城网络公司").get("is_default").getAsString());
        assertEquals("0", row("practice_addrs", "pk_exer_addrs", "ADDR-S1").get("is_default").getAsString());

        // Tapping a row opens the edit screen for that workplace; saving it changes only the
        // address.
        Activity edit = tapRow(places, list, 1);
        ((EditText) edit.findViewById(R.id.shixi_dz)).setText("光谷大道99号");
        pause();
        right(edit);
        await(edit::isFinishing);
        assertEquals("光谷大道99号", row("practice_addrs", "corp_name", "江城网络公司").get("corp_addr").getAsString());

        // The default is moved back to ADDR-S1 before the added row is deleted, so the row removed
        // is not the default one.
        list.getChildAt(0).findViewById(R.id.set_default).performClick();
        awaitDefault(list, 0);
        assertEquals("1", row("practice_addrs", "pk_exer_addrs", "ADDR-S1").get("is_default").getAsString());
        list.getChildAt(1).findViewById(R.id.delete_workplace).performClick();
        await(() -> row("practice_addrs", "corp_name", "江城网络公司") == null);
        await(() -> !texts(places).contains("实习单位名称 : 江城网络公司"));
    }

    /** Waits until the reloaded workplace list (two rows) shows the row as the only default. */
    private static void awaitDefault(ListView list, int position) throws Exception {
        // Header and footer views are subtracted to count data rows only; 1 - position is the
        // other row when position is 0 or 1.
        await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2
                && ((android.widget.CheckBox) list.getChildAt(position).findViewById(R.id.set_default)).isChecked()
                && !((android.widget.CheckBox) list.getChildAt(1 - position).findViewById(R.id.set_default)).isChecked());
    }

    @Test
    public void signInAndOutAtTheDefaultWorkplace() throws Exception {
        open(R.id.sxdw_rl); // caches the default workplace
        // The device id must match the user's client_id, and login runs again after the store row
        // changes, so both agree before signing in.
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(phone).setDeviceId("860000000000001");
        row("users", "user_code", "S2021001").addProperty("client_id", "860000000000001");
        login("S2021001", "123456");
        // The stub location starts at a point where signing in is refused as outside.
        System.setProperty("stub.location.latitude", "30.5400");
        System.setProperty("stub.location.longitude", "114.4100");

        Activity list = open(R.id.sxkq_rl);
        ListView practices = list.findViewById(R.id.pratice_list);
        // Row 1 is an internship that has ended: tapping it gives the object_isover toast instead
        // of a sign screen.
        tapRow(list, practices, 1);
        assertEquals(getString(R.string.object_isover), ShadowToast.getTextOfLatestToast());
        Activity sign = tapRow(list, practices, 0);
        assertTrue(texts(sign).containsAll(Arrays.asList("软件公司顶岗实习", "陈建国", "光谷软件园A1栋")));

        sign.findViewById(R.id.pratice_signin).performClick();
        assertEquals(getString(R.string.outside), ShadowToast.getTextOfLatestToast());
        // Only the latitude moves, and run(500) gives the new position time to reach the screen
        // before the second tap.
        System.setProperty("stub.location.latitude", "30.5201");
        run(500);
        sign.findViewById(R.id.pratice_signin).performClick();
        await(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful sign-in the button's label changes to begin with the signed-in text.
        assertTrue(((TextView) sign.findViewById(R.id.pratice_signin)).getText().toString().startsWith("已签到"));
        sign.findViewById(R.id.pratice_signout).performClick();
        await(() -> "签退成功".equals(ShadowToast.getTextOfLatestToast()));

        // the map shows the distance to the sign-in place
        sign.findViewById(R.id.shuaxin).performClick();
        Activity map = follow(sign, 300);
        assertTrue(((TextView) map.findViewById(R.id.distance_txt)).getText().toString().startsWith("距离签到位置"));

        // statistics list the signed days
        right(sign);
        Activity count = follow(sign, 300);
        // The statistics header shows the internship range from its start date to now, and the
        // days list includes a signed day.
        assertTrue(texts(count).contains("2024-09-01 至今"));
        assertTrue(texts(count).toString().contains("2024-09-03"));
    }

    /** Opens the statistics of the student's first internship from its sign screen. */
    private Activity openStatistics() throws Exception {
        Activity list = open(R.id.sxkq_rl);
        Activity sign = tapRow(list, list.findViewById(R.id.pratice_list), 0);
        right(sign);
        return follow(sign, 300);
    }

    /** The statistics count the approved leave's day and the working days since the start with no sign, leave or trip. */
    @Test
    public void statisticsCountTheLeaveAndTheAbsentDays() throws Exception {
        Activity count = openStatistics();
        ((ViewPager) count.findViewById(R.id.viewpager)).setCurrentItem(1);
        TextView leave = count.findViewById(R.id.leave);
        await(() -> "1".equals(leave.getText().toString()));
        // 2024-09-01 to yesterday, less the signed 09-02 and 09-03, the leave of 09-20 and, once approved, the trip of 09-10 and 09-11
        long absent = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.of(2024, 9, 1), java.time.LocalDate.now())
                - 3 - ("1".equals(row("practice_abts", "pk", "ABT-0").get("or").getAsString()) ? 2 : 0);
        assertEquals(String.valueOf(absent), ((TextView) count.findViewById(R.id.absent)).getText().toString());
    }

    /** Each day of the statistics list that has a status shows its status icon. */
    @Test
    public void statisticsListShowsEachDaysStatusIcon() throws Exception {
        Activity count = openStatistics();
        ListView days = count.findViewById(R.id.count_list);
        // getView with a null convert view builds every row, including rows not on screen.
        await(() -> days.getAdapter() != null && days.getAdapter().getCount() > 0);
        int shown = 0;
        for (int i = 0; i < days.getAdapter().getCount(); i++) {
            View row = days.getAdapter().getView(i, null, days);
            if (((TextView) row.findViewById(R.id.status_txt)).getText().length() > 0) {
                assertTrue(((android.widget.ImageView) row.findViewById(R.id.status_img)).getDrawable() != null);
                shown++;
            }
        }
        // At least one day must have a status, so the loop cannot pass by finding none.
        assertTrue(shown > 0);
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void writeReadAndDeleteLogs() throws Exception {
        open(R.id.sxdw_rl); // caches the default workplace
        Activity practices = open(R.id.sxrz_rl);
        Activity logs = tapRow(practices, practices.findViewById(R.id.pratice_list), 0);
        assertTrue(texts(logs).toString().contains("第一天熟悉测试流程"));

        right(logs);
        Intent addIntent = shadowOf(logs).getNextStartedActivity();
        Activity add = launch(addIntent);
        right(add);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.vote_content)).setText("完成接口测试用例");
        pause();
        right(add);
        await(add::isFinishing);
        // The new log belongs to PR-1, the practice of row 0 of the practice list.
        assertEquals("PR-1", row("practice_logs", "note", "完成接口测试用例").get("pk_exer").getAsString());
        shadowOf(logs).receiveResult(addIntent, Activity.RESULT_OK, null);
        await(() -> texts(logs).toString().contains("完成接口测试用例"));

        // The new log takes the top row, so the seeded LOG-0 is at position 1; its detail shows
        // the seeded note and a comment on it.
        Activity detail = tapRow(logs, pullList(logs, R.id.list_refresh), 1);
        assertTrue(texts(detail).containsAll(Arrays.asList("第一天熟悉测试流程", "写得很认真，继续保持")));
        // The detail's title action deletes the log and closes the screen, removing LOG-0 from the
        // store.
        right(detail);
        await(detail::isFinishing);
        assertNull(row("practice_logs", "pk_log", "LOG-0"));
    }

    /** Picks in the latest date-time sheet, the given number of years after now, and confirms. */
    private static void pickTime(int years) throws Exception {
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Child 0 of the picker is the year wheel; only the year is moved, and the other fields
        // keep the sheet's current values.
        com.elmelia.widget.spineerwheellib.datepicker.DateTimePicker picker = sheet.findViewById(R.id.datepicker);
        ((com.elmelia.widget.spineerwheellib.datepicker.NumberPicker) picker.getChildAt(0))
                .setCurrentNumber(Calendar.getInstance().get(Calendar.YEAR) + years);
        sheet.findViewById(R.id.action_sheet_done).performClick();
    }

    @Test
    public void applyForABusinessTripWhichTheLeaderApproves() throws Exception {
        Activity practices = open(R.id.ccsq_rl);
        Activity trips = tapRow(practices, practices.findViewById(R.id.pratice_list), 0);
        assertTrue(texts(trips).containsAll(Arrays.asList("2024-09-09 10:00", "待审批")));

        right(trips);
        Intent askIntent = shadowOf(trips).getNextStartedActivity();
        Activity ask = launch(askIntent);
        right(ask);
        assertEquals("出差理由不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.leave_reson)).setText("去外地客户现场");
        // Start and end both one year ahead give equal times, which fails the rule that the end
        // must be at least one hour after the start; two years ahead then passes.
        ask.findViewById(R.id.start_time_txt).performClick();
        pickTime(1);
        ask.findViewById(R.id.end_time_txt).performClick();
        pickTime(1);
        assertEquals("结束时间应该晚于开始时间至少1小时", ShadowToast.getTextOfLatestToast());
        ask.findViewById(R.id.end_time_txt).performClick();
        pickTime(2);
        // The reason sheet is confirmed with whatever entry it shows first.
        ask.findViewById(R.id.ask_for_leave_reason).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.action_sheet_done).performClick();
        pause();
        right(ask);
        await(ask::isFinishing);
        JsonObject trip = row("practice_abts", "note", "去外地客户现场");
        // A new trip is stored with "or" set to "0", meaning not yet approved, and the list shows
        // the seeded trip as pending.
        assertEquals("0", trip.get("or").getAsString());

        // the group leader agrees
        login("S2021002", "123456");
        Activity leaderMenu = launch(new Intent(RuntimeEnvironment.getApplication(), PracticeManagerActivity.class));
        assertEquals(View.VISIBLE, leaderMenu.findViewById(R.id.ccsp_rl).getVisibility());
        leaderMenu.findViewById(R.id.ccsp_rl).performClick();
        Activity approvals = follow(leaderMenu, 300);
        ListView pending = pullList(approvals, R.id.abt_examine_list);
        // Two pending trips are listed, the seeded ABT-0 and the one just filed; the first data
        // row sits after the headers.
        assertEquals(2, pending.getAdapter().getCount() - pending.getHeaderViewsCount() - pending.getFooterViewsCount());
        Activity detail = tapRow(approvals, pending, pending.getHeaderViewsCount());
        detail.findViewById(R.id.abt_detail_agree).performClick();
        await(detail::isFinishing);
        // Agreeing on the first pending row approves ABT-0, which the statistics test then counts
        // as two trip days.
        assertEquals("1", row("practice_abts", "pk", "ABT-0").get("or").getAsString());
    }

    @Test
    public void aTripWhoseChosenWorkplaceIsGoneOnReturnAsksForTheUnitAgain() throws Exception {
        // deepCopy leaves ADDR-S1 untouched while the copy becomes a second, non-default workplace
        // for the unit wheel.
        JsonObject second = row("practice_addrs", "pk_exer_addrs", "ADDR-S1").deepCopy();
        second.addProperty("pk_exer_addrs", "ADDR-S1B");
        second.addProperty("corp_name", "江城网络公司");
        second.addProperty("is_default", "0");
        backend.store().list("practice_addrs").add(second);
        Activity practices = open(R.id.ccsq_rl);
        Activity trips = tapRow(practices, practices.findViewById(R.id.pratice_list), 0);
        right(trips);
        Activity ask = launch(shadowOf(trips).getNextStartedActivity());
        ((EditText) ask.findViewById(R.id.leave_reson)).setText("去外地客户现场");
        ask.findViewById(R.id.start_time_txt).performClick();
        pickTime(1);
        ask.findViewById(R.id.end_time_txt).performClick();
        pickTime(2);
        ask.findViewById(R.id.ask_for_leave_reason).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((com.elmelia.widget.spineerwheellib.AbstractWheel) sheet.findViewById(R.id.wheel)).setCurrentItem(1);
        sheet.findViewById(R.id.action_sheet_done).performClick();

        // The same object is removed from the store, and the pause and resume make the ask screen
        // refresh its workplaces.
        backend.store().list("practice_addrs").remove(second); // removed while the user was away
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(ask);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(ask);
        pause();
        right(ask);
        // The chosen workplace is gone, so the submit is refused and the user is asked to pick the
        // current unit again.
        assertEquals("请选择当前单位", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void applyForLeave() throws Exception {
        Activity practices = open(R.id.qjsq_rl);
        Activity leaves = tapRow(practices, practices.findViewById(R.id.pratice_list), 0);
        assertTrue(texts(leaves).contains("已通过"));
        Activity detail = tapRow(leaves, pullList(leaves, R.id.abt_examine_list), 0);
        assertTrue(texts(detail).contains("身体不适去医院"));

        right(leaves);
        Intent askIntent = shadowOf(leaves).getNextStartedActivity();
        Activity ask = launch(askIntent);
        ((EditText) ask.findViewById(R.id.leave_reson)).setText("回家办理证件");
        // Choosing an end time before a start time is refused with a toast; the start must be set
        // first.
        ask.findViewById(R.id.end_time_txt).performClick();
        assertEquals("请先选择开始时间", ShadowToast.getTextOfLatestToast());
        ask.findViewById(R.id.start_time_txt).performClick();
        pickTime(1);
        ask.findViewById(R.id.end_time_txt).performClick();
        pickTime(2);
        ask.findViewById(R.id.ask_for_leave_reason).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.action_sheet_done).performClick();
        right(ask);
        await(ask::isFinishing);
        // As with workplaces, the result is delivered by hand so the leave list reloads and shows
        // the new reason.
        shadowOf(leaves).receiveResult(askIntent, Activity.RESULT_OK, null);
        await(() -> texts(leaves).contains("回家办理证件"));
    }

    @Test
    public void changeALog() throws Exception {
        // The log is built here and passed as the "votebean" extra, so the change screen opens
        // with its text filled in.
        com.elmelia.bean.app.VoteBean log = new com.elmelia.bean.app.VoteBean();
        log.setPk_exer_work("LOG-1");
        log.setPk_work_corp("ADDR-S1");
        log.setUser_vote("走访社区老人");
        Activity change = launch(new Intent(RuntimeEnvironment.getApplication(), ChangeVoteActivity.class).putExtra("votebean", log));
        EditText text = change.findViewById(R.id.vote_content);
        assertEquals("走访社区老人", text.getText().toString());
        // Clearing the text must be refused with the same empty-content toast as on the add
        // screen.
        text.setText("");
        right(change);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        text.setText("走访社区老人并整理记录");
        pause();
        right(change);
        await(change::isFinishing);
        // Saving writes the new text to the note of LOG-1, the row named by the bean's
        // pk_exer_work.
        assertEquals("走访社区老人并整理记录", row("practice_logs", "pk_log", "LOG-1").get("note").getAsString());
    }
}
