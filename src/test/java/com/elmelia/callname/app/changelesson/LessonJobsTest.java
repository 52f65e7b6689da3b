/*
 * Robolectric tests that drive the lesson-change screens end to end, from the menu through the
 * lesson list, the setting and detail screens, to the success screen. Each step clicks a view,
 * takes the intent that the click started from the shadow queue and launches it. Assertions read
 * toasts, dialog messages, screen text and the last record the backend appended to
 * "lesson_changes". The backend store and the shadow queue of started activities are shared by
 * every helper, so each next() must follow the click that started that screen.
 */
package com.elmelia.callname.app.changelesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elmelia.callname.R;
import com.solrotec.view.pullrefreshview.PullToRefreshListView;
import com.elmelia.testing.AppTest;
import com.elmelia.widget.spineerwheellib.datepicker.NumberPicker;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

/** Lesson changes of teacher T1001 (Java Mon 08:30, 高等数学 Fri 08:30) from the 调停课 menu. */
@RunWith(RobolectricTestRunner.class)
public class LessonJobsTest extends AppTest {

    /**
     * TemporalAdjusters.next never returns today, so on a Monday this is seven days away; if today
     * is Wednesday the 10th, it is Monday the 15th. Every test dates its lessons from this value
     * so they lie in the future.
     */
    private static final LocalDate MONDAY = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY));

    @Before
    public void logIn() throws Exception {
        // Replacing the list with an empty array drops changes made by earlier tests, so the
        // lesson list shows the seeded timetable again; the login after it reads that state.
        backend.store().data().add("lesson_changes", new com.google.gson.JsonArray()); // the seed's lessons again
        login("T1001", "123456");
    }

    /** The lesson list of the 调停课 entry (1 调课, 2 换课, 3 代课, 4 停课), showing next Monday's lessons. */
    private Activity classList(int entry) throws Exception {
        // Entry numbers are 1 to 4, matching the view-id table in the overload below.
        return classList(entry, MONDAY);
    }

    /**
     * Walks menu, then the temporary-change screen (lsttk_rl), then the chosen entry, and finally
     * selects the day so the list loads that day's lessons.
     */
    private Activity classList(int entry, LocalDate day) throws Exception {
        Activity menu = launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CLManagerActivity.class));
        Activity temporary = open(menu, R.id.lsttk_rl);
        // Index 0 holds a placeholder so entry numbers map straight to their row ids; entry 0
        // would look up id 0, find no view and fail on the click.
        Activity list = open(temporary, new int[]{0, R.id.tiaoke_rl, R.id.huanke_rl, R.id.daike_rl, R.id.tingke_rl}[entry]);
        pickDay(list, day);
        return list;
    }

    /** Clicks the view and opens the screen the click starts. */
    private static Activity open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        return next(from);
    }

    /**
     * peekNextStartedActivity leaves the intent in the queue, so back() can still find the intent
     * that started the child; if the click started nothing, launch receives null.
     */
    private static Activity next(Activity from) throws Exception {
        run(300);
        Intent intent = shadowOf(from).peekNextStartedActivity();
        return launch(intent);
    }

    /** Hands the child's result back to the screen that started it. */
    private static void back(Activity from, Activity child) throws Exception {
        // The request intent is the parent's most recent started intent, which is the one that
        // opened the child as long as the parent started nothing in between. The child's result
        // code and intent are passed back as they stand.
        shadowOf(from).receiveResult(shadowOf(from).peekNextStartedActivity(),
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        run(300);
    }

    /** Moves the week calendar on to the date's week and taps its day. */
    private static void pickDay(Activity list, LocalDate day) throws Exception {
        // The calendar's child 2 is the day grid and child 0 the header, whose child 2 is the
        // forward arrow. Each pass scans the shown week and then moves one week on. The shown week
        // and the three after it are checked; for plusWeeks(2) the day is found after two arrow
        // clicks.
        ViewGroup calendar = (ViewGroup) list.findViewById(R.id.calendar);
        for (int week = 0; week < 4; week++) {
            ViewGroup grid = (ViewGroup) calendar.getChildAt(2);
            for (int r = 0; r < grid.getChildCount(); r++) {
                ViewGroup row = (ViewGroup) grid.getChildAt(r);
                for (int c = 0; c < row.getChildCount(); c++) {
                    TextView cell = (TextView) row.getChildAt(c);
                    // A cell's text can carry a second line, so only the part before the first
                    // newline, the day-of-month number, is compared.
                    if (cell.getText().toString().split("\n")[0].equals(String.valueOf(day.getDayOfMonth()))) {
                        cell.performClick();
                        run(800);
                        return;
                    }
                }
            }
            ((ViewGroup) calendar.getChildAt(0)).getChildAt(2).performClick();
        }
        throw new AssertionError("no day " + day);
    }

    /**
     * populateItems makes the ListView build its child views. A row matches if its item's toString
     * or the joined text of its row view contains the text. Only the first match is clicked; no
     * match throws.
     */
    private static void tapRow(ListView list, String text) throws Exception {
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().contains(text) || rowText(list.getAdapter(), i, list).contains(text)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                run(300);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }


    /**
     * Collects the text of every TextView in the tree, depth first. Other leaf views add nothing,
     * and a TextView's own children, if any, are not searched.
     */
    private static java.util.List<String> texts(View v) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    private static ListView lessons(Activity list) {
        // The pull-to-refresh wrapper holds the real ListView that carries the lesson adapter.
        return ((PullToRefreshListView) list.findViewById(R.id.list_refresh)).getRefreshableView();
    }

    /** Sets the number columns of the open picker sheet and presses its done button. */
    private static void pick(int... numbers) throws Exception {
        // Pickers are gathered in view-tree order, and the numbers fill them in that order.
        // pickDate passes year, month and day, and pick(3, 10) sets start and end week. Columns
        // beyond the numbers given keep their value, and more numbers than columns throws
        // IndexOutOfBoundsException.
        Dialog sheet = ShadowDialog.getLatestDialog();
        java.util.List<NumberPicker> columns = new java.util.ArrayList<>();
        pickers(sheet.getWindow().getDecorView(), columns);
        for (int i = 0; i < numbers.length; i++) {
            columns.get(i).setCurrentNumber(numbers[i]);
        }
        sheet.findViewById(R.id.action_sheet_done).performClick();
        run(100);
    }

    private static void pickers(View v, java.util.List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                pickers(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static void pickDate(Activity a, LocalDate d) throws Exception {
        // The date button opens the picker sheet that pick() then fills and closes.
        a.findViewById(R.id.class_data_btn).performClick();
        pick(d.getYear(), d.getMonthValue(), d.getDayOfMonth());
    }

    private static String dialogMessage() {
        // Returns null if no dialog has been shown or the latest has no message view, so await()
        // can keep polling without failing.
        TextView message = ShadowDialog.getLatestDialog() == null ? null : (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message);
        return message == null ? null : message.getText().toString();
    }

    private JsonObject lastChange() {
        com.google.gson.JsonArray changes = backend.store().list("lesson_changes");
        // Changes are appended, so the last element is the most recent submission; an empty list
        // throws.
        return changes.get(changes.size() - 1).getAsJsonObject();
    }

    private static String success(Activity detail) throws Exception {
        // Submitting has already started the success screen; it is launched here and its hint text
        // is returned.
        Activity done = next(detail);
        return ((TextView) done.findViewById(R.id.common_success_hint_tv)).getText().toString();
    }

    /** Logs in, opens the apps tab and taps the lesson-change tile (past its one-second tap guard). */
    private static Intent tile(String code) throws Exception {
        login(code, "123456");
        // Tab "three" holds the app grid; run(1500) lets it load before the grid is searched.
        Activity main = launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.elmelia.callname.MainActivity.class));
        main.findViewById(R.id.three).performClick();
        run(1500);
        Thread.sleep(1010);
        android.widget.GridView grid = (android.widget.GridView) main.findViewById(R.id.brainheroall);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Every tile with the lesson-change app id is clicked; the loop does not stop at the
            // first.
            if (com.elmelia.bean.app.AppBean.APP_TKTK.equals(((com.elmelia.bean.app.AppBean) grid.getAdapter().getItem(i)).getAppId())) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            }
        }
        run(300);
        // getNextStartedActivity removes the intent from the queue and returns null when the tap
        // started nothing, as happens for a user without the permission.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void rescheduleMeetsTheTimeClashThenMovesTheLessonToAFreeDay() throws Exception {
        // T1002 is refused: no screen starts and a toast explains why.
        assertEquals(null, tile("T1002")); // no medals
        assertEquals("您没有该权限", ShadowToast.getTextOfLatestToast());
        Activity menu = launch(tile("T1001"));
        Activity list = open(open(menu, R.id.lsttk_rl), R.id.tiaoke_rl);
        pickDay(list, MONDAY);
        tapRow(lessons(list), "Java程序设计");
        Activity setting = next(list);
        assertEquals(MONDAY.toString(), ((TextView) setting.findViewById(R.id.class_data)).getText().toString());

        // Moving to Friday collides with the teacher's own Friday lesson, so next_setup shows the
        // clash dialog.
        pickDate(setting, MONDAY.plusDays(4)); // Friday 08:30: T1001 teaches 高等数学 then
        setting.findViewById(R.id.next_setup).performClick();
        await(() -> "上课时间冲突,请重新设定上课时间!".equals(dialogMessage()));

        // A past date is rejected as soon as it is picked, with a toast and without pressing
        // next_setup.
        pickDate(setting, LocalDate.now().minusDays(1));
        assertEquals("不能选择今天之前的日期", ShadowToast.getTextOfLatestToast());

        pickDate(setting, MONDAY.plusDays(1)); // Tuesday 08:30 is free
        setting.findViewById(R.id.next_setup).performClick();
        run(800);
        Activity detail = next(setting);
        assertEquals(MONDAY.plusDays(1).toString(), ((TextView) detail.findViewById(R.id.tiao_ke_detail_riqi)).getText().toString());
        detail.findViewById(R.id.tiao_ke_detail_tijiao).performClick();
        run(800);
        assertEquals("调课成功", success(detail));
        assertEquals(MONDAY.plusDays(1).toString(), lastChange().get("new_lesson_date").getAsString());

        // After the move, the Monday list for the reschedule entry is empty.
        Activity again = classList(1);
        assertEquals(0, lessons(again).getAdapter().getCount()); // the Monday lesson has moved
    }

    @Test
    public void suspendThenL5MakeUpTheLesson() throws Exception {
        // Entry 4 is the suspension entry; Friday is chosen because the seeded 高等数学 lesson falls
        // then.
        Activity list = classList(4, MONDAY.plusDays(4));
        tapRow(lessons(list), "高等数学");
        Activity setting = next(list);
        setting.findViewById(R.id.next_setup).performClick();
        // Pressing next before any status is chosen only toasts and opens no screen.
        assertEquals("请选择停课课状态", ShadowToast.getTextOfLatestToast());
        Activity status = open(setting, R.id.tingke_setting_status_layout);
        // The status is chosen on a separate screen whose result back() hands to the setting
        // screen.
        tapRow((ListView) status.findViewById(R.id.huanke_status_listview), "暂时停课");
        back(setting, status);
        Activity detail = open(setting, R.id.next_setup);
        assertEquals("请核对无误后提交", ((TextView) detail.findViewById(R.id.ting_ke_detail_hint_tv)).getText().toString());
        detail.findViewById(R.id.ting_ke_detail_tijiao).performClick();
        run(800);
        assertEquals("停课成功", success(detail));

        // The make-up list is reached from the temporary-change screen (buke_rl) and should show
        // the suspended lesson first, marked as a temporary stop.
        Activity menu = launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CLTemporaryManagerActivity.class));
        Activity stopped = open(menu, R.id.buke_rl);
        run(500);
        ListView rows = ((com.elmelia.util.PullToRefresh) stopped.findViewById(R.id.ting_ke_list)).getListView();
        assertTrue(rowText(rows.getAdapter(), 0, rows).contains("临时停课"));
        tapRow(rows, "高等数学");
        Activity buke = next(stopped);
        // The make-up goes to Thursday of the same week; the stored record's option_type is then
        // "4".
        pickDate(buke, MONDAY.plusDays(3));
        Activity bukeDetail = open(buke, R.id.next_setup);
        bukeDetail.findViewById(R.id.bu_ke_detail_tijiao).performClick();
        run(800);
        assertEquals("补课成功", success(bukeDetail));
        assertEquals("4", lastChange().get("option_type").getAsString());
    }

    @Test
    public void substituteTeacherTakesTheLessonOver() throws Exception {
        // Entry 3 is the substitution entry; Wednesday's Java lesson is taken over.
        Activity list = classList(3, MONDAY.plusDays(2));
        tapRow(lessons(list), "Java程序设计");
        Activity setting = next(list);
        setting.findViewById(R.id.next_setup).performClick();
        assertEquals("请选择代课老师", ShadowToast.getTextOfLatestToast());
        Activity search = open(setting, R.id.daike_setting_teacher_layout);
        android.widget.AutoCompleteTextView auto = (android.widget.AutoCompleteTextView) search.findViewById(R.id.search_edit);
        // The listener is called directly with null views; each suggestion whose item or row text
        // contains the name is selected.
        for (int i = 0; i < auto.getAdapter().getCount(); i++) {
            if (auto.getAdapter().getItem(i).toString().contains("刘雅") || rowText(auto.getAdapter(), i, (ViewGroup) auto.getParent()).contains("刘雅")) {
                auto.getOnItemClickListener().onItemClick(null, null, i, i);
            }
        }
        back(setting, search);
        assertEquals("刘雅", ((TextView) setting.findViewById(R.id.daike_setting_teacher_tv)).getText().toString());
        Activity detail = open(setting, R.id.next_setup);
        detail.findViewById(R.id.dai_ke_detail_tijiao).performClick();
        run(800);
        assertEquals("代课成功", success(detail));
        // The chosen substitute is stored by user code, T1002.
        assertEquals("T1002", lastChange().get("new_teacher_code").getAsString());
    }

    @Test
    public void swapTuesdayWithThursday() throws Exception {
        // This login replaces the one made in @Before, so T1002's timetable is the one shown.
        login("T1002", "123456");
        Activity list = classList(2, MONDAY.plusDays(1));
        tapRow(lessons(list), "数据结构");
        Activity setting = next(list);
        setting.findViewById(R.id.next_setup).performClick();
        assertEquals("请选择换课课程", ShadowToast.getTextOfLatestToast());

        // The lesson to swap with is picked on its own list screen, on Thursday.
        Activity target = open(setting, R.id.huanke_setting_after_course_layout);
        pickDay(target, MONDAY.plusDays(3));
        tapRow(lessons(target), "数据结构");
        back(setting, target);
        assertEquals(MONDAY.plusDays(3).toString(), ((TextView) setting.findViewById(R.id.huanke_setting_after_date_tv)).getText().toString());
        setting.findViewById(R.id.next_setup).performClick();
        assertEquals("请选择换课状态", ShadowToast.getTextOfLatestToast());

        Activity status = open(setting, R.id.huanke_setting_status_layout);
        ((HuanKeStatusActivity) status).rightTitleButtonClick(null);
        assertEquals("请选择换课的状态", ShadowToast.getTextOfLatestToast());
        tapRow((ListView) status.findViewById(R.id.huanke_status_listview), "换时间");
        ((HuanKeStatusActivity) status).rightTitleButtonClick(null);
        back(setting, status);
        assertEquals("换时间", ((TextView) setting.findViewById(R.id.huanke_setting_status_tv)).getText().toString());

        Activity detail = open(setting, R.id.next_setup);
        run(1600); // the rows trade places, then the submit button fades in
        assertEquals(View.VISIBLE, detail.findViewById(R.id.huan_ke_detail_tijiao).getVisibility());
        detail.findViewById(R.id.huan_ke_detail_tijiao).performClick();
        run(800);
        assertEquals("换课成功", success(detail));
        // The stored exchange_type and the kept begin time are checked exactly as the backend
        // saved them.
        assertEquals("010", lastChange().get("exchange_type").getAsString());
        assertEquals("08:30", lastChange().get("new_begin_time").getAsString());
    }

    @Test
    public void intervalRescheduleMeetsBothClashesThenMergesRooms() throws Exception {
        login("T1002", "123456");
        Activity menu = launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CLManagerActivity.class));
        // The interval reschedule is opened straight from the manager menu (qjttk_rl), not through
        // the temporary-change screen.
        Activity list = open(menu, R.id.qjttk_rl);
        pickDay(list, MONDAY.plusDays(3));
        tapRow(lessons(list), "数据结构");
        Activity setting = next(list);
        assertEquals("周四", ((TextView) setting.findViewById(R.id.class_week)).getText().toString());

        setting.findViewById(R.id.week_num_btn).performClick();
        // A start week greater than the end week is rejected with a toast; 3 to 10 is then
        // accepted.
        pick(5, 3);
        assertEquals("开始周号不能大于结束周号", ShadowToast.getTextOfLatestToast());
        setting.findViewById(R.id.week_num_btn).performClick();
        pick(3, 10);
        setting.findViewById(R.id.week_btn).performClick();
        pick(2); // Tuesday 10:20: T1002 teaches 数据结构 then
        setting.findViewById(R.id.start_time_btn).performClick();
        pick(10, 20);
        setting.findViewById(R.id.end_time_btn).performClick();
        // An end time before the start time is rejected; 11:50 is then set.
        pick(9, 0);
        assertEquals("上课时间必须小于下课时间", ShadowToast.getTextOfLatestToast());
        setting.findViewById(R.id.end_time_btn).performClick();
        pick(11, 50);
        setting.findViewById(R.id.next_setup).performClick();
        await(() -> "上课时间冲突,请重新设定上课时间!".equals(dialogMessage()));

        setting.findViewById(R.id.week_btn).performClick();
        pick(1); // Monday 08:30 in 和谐楼606: Java程序设计 is held there
        setting.findViewById(R.id.start_time_btn).performClick();
        pick(8, 30);
        setting.findViewById(R.id.end_time_btn).performClick();
        pick(10, 0);
        // The room is chosen on a search screen, whose result is passed back with back().
        Activity search = open(setting, R.id.room_view);
        android.widget.AutoCompleteTextView auto = (android.widget.AutoCompleteTextView) search.findViewById(R.id.search_edit);
        for (int i = 0; i < auto.getAdapter().getCount(); i++) {
            if (rowText(auto.getAdapter(), i, (ViewGroup) auto.getParent()).contains("和谐楼606")) {
                auto.getOnItemClickListener().onItemClick(null, null, i, i);
            }
        }
        back(setting, search);
        setting.findViewById(R.id.next_setup).performClick();
        await(() -> "教室冲突,请选择合并教室或者更换教室。".equals(dialogMessage()));
        // The left button of the room-clash dialog continues to the detail screen with the
        // clashing room kept, as the stored room name below shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        Activity detail = next(setting);
        assertEquals("周一", ((TextView) detail.findViewById(R.id.tiao_ke_detail_xingqi)).getText().toString());
        detail.findViewById(R.id.tiao_ke_detail_tijiao).performClick();
        run(800);
        assertEquals("区间调课成功", success(detail));
        // The weekday change is stored as a week-range text rather than a calendar date.
        assertEquals("第3-10周星期一", lastChange().get("new_lesson_date").getAsString());
        assertEquals("和谐楼606", lastChange().get("new_class_room_name").getAsString());

        // The notice list's first row should describe the new week range and times.
        Activity notices = launch(new Intent(menu, com.elmelia.callname.community.TiaoTingKeNoticeListActivity.class));
        ListView rows = (ListView) notices.findViewById(R.id.tiaotingke_notice_list);
        assertTrue(rowText(rows.getAdapter(), 0, rows).contains("将时间调整为(第3-10周星期一 08:30-10:00)"));
    }

    @Test
    public void aLaterWeeksLessonOpensOnItsOwnDateAndLeavesThatDate() throws Exception {
        // Two weeks on, so pickDay has to move the calendar forward before tapping.
        LocalDate later = MONDAY.plusWeeks(2);
        Activity list = classList(1, later);
        tapRow(lessons(list), "Java程序设计");
        Activity setting = next(list);
        // The setting screen opens on the chosen week's date, not on the next Monday.
        assertEquals(later.toString(), ((TextView) setting.findViewById(R.id.class_data)).getText().toString());
        pickDate(setting, later.plusDays(1));
        setting.findViewById(R.id.next_setup).performClick();
        run(800);
        Activity detail = next(setting);
        detail.findViewById(R.id.tiao_ke_detail_tijiao).performClick();
        run(800);
        assertEquals("调课成功", success(detail));
        // Only that later date loses the lesson: its list for the reschedule entry is empty after
        // the move.
        assertEquals(0, lessons(classList(1, later)).getAdapter().getCount());
    }

    @Test
    public void aLessonMovedToEndSoonIsInTheTimetableAndSignedOutOnlyAfterItsNewEnd() throws Exception {
        java.time.LocalTime end = java.time.LocalTime.now().plusMinutes(3); // sign-out opens five minutes before the end
        // The Friday lesson is moved to today from 11:00 to a few minutes from now.
        Activity list = classList(1, MONDAY.plusDays(4));
        tapRow(lessons(list), "高等数学");
        Activity setting = next(list);
        pickDate(setting, LocalDate.now());
        setting.findViewById(R.id.start_time_btn).performClick();
        pick(11, 0);
        setting.findViewById(R.id.end_time_btn).performClick();
        pick(end.getHour(), end.getMinute());
        setting.findViewById(R.id.next_setup).performClick();
        run(800);
        Activity detail = next(setting);
        detail.findViewById(R.id.tiao_ke_detail_tijiao).performClick();
        run(800);

        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Location and phone-state permissions, an enabled GPS provider and a device ID are
        // provided for the student's sign screen.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.READ_PHONE_STATE);
        shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE))
                .setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        shadowOf((android.telephony.TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE)).setDeviceId("860000000000003");
        // The student's stored client_id is set to the same device ID the telephony shadow
        // reports.
        backend.store().find("users", "user_code", "S2021003").addProperty("client_id", "860000000000003");
        login("S2021003", "654321"); // class 2102, which takes 高等数学
        Activity main = launch(new Intent(app, com.elmelia.callname.MainActivity.class));
        // Tab "two" holds the sign screen; tapping sign-out before the moved lesson ends should
        // bring up the dialog asking to sign out after class.
        main.findViewById(R.id.two).performClick();
        run(1000);
        main.findViewById(R.id.sign_no_layout).performClick();
        await(() -> "上课时间要认真听课,请下课后再进行签退".equals(dialogMessage()));
    }

    private static String rowText(android.widget.Adapter a, int i, ViewGroup parent) {
        // Builds the row view fresh with getView(i, null, parent) and joins its texts with spaces,
        // so a row can match on any label it shows.
        return String.join(" ", texts(a.getView(i, null, parent)));
    }
}
