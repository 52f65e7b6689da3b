package com.elmelia.callname.source;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmelia.backend.Backend;
import com.elmelia.backend.Params;
import com.elmelia.backend.Store;
import com.elmelia.callname.MainActivity;
import com.elmelia.callname.R;
import com.elmelia.callname.app.AttendanceChartActivity;
import com.elmelia.callname.app.attendance.AttendanceManagerActivity;
import com.elmelia.callname.app.attendance.AttendanceModificationActivity;
import com.elmelia.testing.AppTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solrotec.utils.ToolsPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Course detail, attendance statistics, ratings, appeals, class attendance query, ring statistics,
 * teacher corrections and the course attendance chart. The seed's past
 * lessons count as absent unless a sign record says otherwise (Java程序设计: 李明 one normal, one
 * late, one on leave; 王芳 one normal, one early; ratings 9, 6, 10 and 4).
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceJobsTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The seed's sign records and courses again, and no appeals (the backend lives as long as the test class). */
    @Before
    public void seedState() {
        JsonObject seed = Store.load(Backend.SEED).data();
        backend.store().data().add("signs", seed.get("signs"));
        backend.store().data().add("courses", seed.get("courses"));
        backend.store().data().add("explains", new JsonArray());
    }

    /** The courses tab of the user's main screen. */
    private Activity coursesTab(String code) throws Exception {
        SignJobsTest.freshInstall(app);
        login(code, "123456");
        Activity main = launch(new Intent(app, MainActivity.class));
        main.findViewById(R.id.two).performClick();
        run(1000);
        return main;
    }

    /** Taps the courses tab's row of the lesson and follows to the screen it opens. */
    private Activity openLesson(Activity main, String lesson) throws Exception {
        List<String> rows = CourseJobsTest.rows(main);
        ListView list = (ListView) main.findViewById(R.id.pull_refresh_list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).startsWith(lesson)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return launch(shadowOf(main).getNextStartedActivity());
            }
        }
        throw new AssertionError(rows.toString());
    }

    /** An upward swipe on the view; returns the screen it opens. */
    private static Activity swipeUp(Activity activity, int viewId) throws Exception {
        View view = activity.findViewById(viewId);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 100, 0));
        return launch(shadowOf(activity).getNextStartedActivity());
    }

    /** The text of the view textId in each row the list's adapter makes. */
    private static List<String> column(AdapterView<?> list, int textId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return out;
    }

    /** The fragment of a FragmentPagerAdapter's page. */
    private static Fragment page(Activity activity, int pagerId, int position) throws Exception {
        ((ViewPager) activity.findViewById(pagerId)).setCurrentItem(position);
        run(500);
        return ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pagerId + ":" + position);
    }

    /** Waits for the toast with the text. */
    private static void toast(String expected) throws Exception {
        await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static double[] radar(Activity detail) throws Exception {
        await(() -> ((double[]) ReflectionHelpers.getField(detail.findViewById(R.id.redar_view), "mData")).length == 5);
        return ReflectionHelpers.getField(detail.findViewById(R.id.redar_view), "mData");
    }

    /** The five radar axes without the absences: normal, late, early, leave. */
    private static double[] firstFour(double[] data) {
        return Arrays.copyOf(data, 4);
    }

    /** The course detail's radar (the student's own counts) and its ring of rating buckets. */
    @Test
    public void courseDetailShowsTheRadarAndTheRatingRing() throws Exception {
        Activity detail = openLesson(coursesTab("S2021001"), "Java程序设计");
        assertEquals("Java程序设计", text(detail, R.id.cource_name));
        double[] data = radar(detail);
        assertArrayEquals(new double[]{1, 1, 0, 1}, firstFour(data), 0);
        assertTrue(data[4] > 0);
        ((ViewPager) detail.findViewById(R.id.viewpager)).setCurrentItem(1);
        await(() -> text(detail, R.id.nine_ten_percent).equals("50%"));
        assertEquals("25%", text(detail, R.id.three_four_percent));
        assertArrayEquals(new int[]{0, 1, 1, 0, 2}, ((com.solrotec.view.RingView) detail.findViewById(R.id.ringView)).getData());
    }

    /** A lesson nobody has rated draws its ring as the one placeholder part, not as the last bucket. */
    @Test
    public void anUnratedLessonsRingIsThePlaceholder() throws Exception {
        Activity detail = openLesson(coursesTab("S2021001"), "数据结构");
        ((ViewPager) detail.findViewById(R.id.viewpager)).setCurrentItem(1);
        await(() -> text(detail, R.id.nine_ten_percent).equals("0%"));
        assertArrayEquals(new int[]{10}, ((com.solrotec.view.RingView) detail.findViewById(R.id.ringView)).getData());
    }

    /** The older detail screen, which nothing opens: the average rating and the rated comments. */
    @Test
    public void olderCourseDetailShowsTheAverageAndTheComments() throws Exception {
        Activity main = coursesTab("S2021001");
        ListView list = (ListView) main.findViewById(R.id.pull_refresh_list);
        Object lesson = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (CourseJobsTest.rows(main).get(i).startsWith("Java程序设计")) {
                lesson = list.getAdapter().getItem(i);
            }
        }
        Activity detail = launch(new Intent(app, CourseDetailActivity.class)
                .putExtra("SOURCE_REAL_TAG", (java.io.Serializable) lesson));
        await(() -> text(detail, R.id.jiao_ping).endsWith("7.3"));
        List<String> comments = column((ListView) detail.findViewById(R.id.evaluate_list), R.id.eva_des);
        assertEquals(Arrays.asList("节奏有点快", "板书有点乱", "讲得很清楚", "例子很实用"), comments);
    }

    /** The teacher's radar swipes up to the course's statistics; a student shows in each of its states' tabs. */
    @Test
    public void teacherStatisticsListEveryStudentUnderEachOfItsStates() throws Exception {
        Activity detail = openLesson(coursesTab("T1001"), "Java程序设计");
        assertArrayEquals(new double[]{2, 1, 1, 1}, firstFour(radar(detail)), 0);
        Activity stats = swipeUp(detail, R.id.radar_view);
        await(() -> ((ViewPager) stats.findViewById(R.id.viewpager)).getAdapter() != null);
        // Tabs: normal, leave, late, early, absent.
        String[][] expected = {{"李明", "王芳"}, {"李明"}, {"李明"}, {"王芳"}, {"李明", "王芳"}};
        for (int tab = 0; tab < 5; tab++) {
            View grid = page(stats, R.id.viewpager, tab).getView().findViewById(R.id.attendance_recode_gridview);
            assertEquals("tab " + tab, Arrays.asList(expected[tab]), column((AdapterView<?>) grid, R.id.person_name));
        }
    }

    /** The ring swipes up to the ratings; a bucket tab lists its ratings with their comments. */
    @Test
    public void ratingsAreCountedAndListedByBucket() throws Exception {
        Activity detail = openLesson(coursesTab("S2021001"), "Java程序设计");
        ((ViewPager) detail.findViewById(R.id.viewpager)).setCurrentItem(1);
        run(500);
        Activity ratings = swipeUp(detail, R.id.circle_view);
        await(() -> text(ratings, R.id.five_count).equals("2"));
        assertEquals("1", text(ratings, R.id.two_count));
        ListView list = ((com.solrotec.view.pullrefreshview.PullToRefreshListView) ratings.findViewById(R.id.evaluation_list)).getRefreshableView();
        assertEquals(4, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        ratings.findViewById(R.id.five_view).performClick();
        await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        ratings.findViewById(R.id.one_view).performClick();
        await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 0);
    }

    /** Moves a course's lesson of today to have ended more than the sign-out time ago: it counts as absent. */
    private void todaysLessonIsOver(String lessonPk) {
        JsonObject time = backend.store().find("courses", "pk_anlaxy_lesson", lessonPk)
                .getAsJsonArray("today_times").get(0).getAsJsonObject();
        JsonArray fromNow = new JsonArray();
        fromNow.add(-200);
        fromNow.add(-100);
        time.add("from_now", fromNow);
        time.remove("date");
    }

    /** The appeal form of the student's absent 数据结构 lesson, from the course detail's title button. */
    private Activity appealForm() throws Exception {
        todaysLessonIsOver("L-102");
        Activity main = coursesTab("S2021001");
        assertTrue(CourseJobsTest.rows(main).toString(), CourseJobsTest.rows(main).contains("数据结构 旷课"));
        Activity detail = openLesson(main, "数据结构 旷课");
        detail.findViewById(R.id.title_right_textview).performClick();
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        return launch(shadowOf(detail).getNextStartedActivity());
    }

    private static Dialog latestDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        return shown.get(shown.size() - 1);
    }

    /** A student appeals an absence to the teacher, sees it waiting; the teacher agrees and the lesson counts as normal. */
    @Test
    public void anAbsenceIsAppealedToTheTeacherWhoAgrees() throws Exception {
        Activity form = appealForm();
        assertTrue(form instanceof AskAbsentComplaintActivity);
        ((EditText) form.findViewById(R.id.ss_reason)).setText("当时在校医院看病");
        form.findViewById(R.id.send_ss).performClick();
        latestDialog().findViewById(R.id.laoshi_iv).performClick();
        latestDialog().findViewById(R.id.choose_ensure_person).performClick();
        toast(form.getString(R.string.shensu_success));
        JsonObject appeal = backend.store().find("explains", "reason", "当时在校医院看病");
        assertEquals("1", Params.optString(appeal, "appeal_type", ""));

        // Asked again, the detail's title button now shows the appeal's reviewers.
        Activity look = appealForm();
        assertTrue(look instanceof LookAbsentActivity);
        ListView reviewers = (ListView) look.findViewById(R.id.ss_list);
        await(() -> reviewers.getAdapter() != null);
        assertEquals(Arrays.asList("刘雅"), column(reviewers, R.id.name));
        assertEquals(Arrays.asList(look.getString(R.string.dty)), column(reviewers, R.id.status_name));

        login("T1002", "123456");
        Activity appeals = launch(new Intent(app, AbsentComplaintListActivity.class));
        ListView list = ((com.solrotec.view.pullrefreshview.PullToRefreshListView) appeals.findViewById(R.id.adsent_complaint_list)).getRefreshableView();
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("当时在校医院看病", ((TextView) row.findViewById(R.id.ss_reason)).getText().toString());
        row.findViewById(R.id.ss_agree).performClick();
        toast("李明" + appeals.getString(R.string.total_8));
        JsonObject sign = backend.store().find("signs", "pk_anlaxy_syllabus_user", Params.optString(appeal, "record_id", ""));
        assertEquals("common", Params.optString(sign, "state", ""));
    }

    /** The appeal form asks for a reason before anything is sent. */
    @Test
    public void anAppealNeedsAReason() throws Exception {
        Activity form = appealForm();
        form.findViewById(R.id.send_ss).performClick();
        toast(form.getString(R.string.shensu_reson_is_not_null));
        assertEquals(0, backend.store().list("explains").size());
    }

    /** Classmates review an appeal; one refuses on the detail screen, which the student can send again. */
    @Test
    public void aClassmateRefusesAnAppealOnItsDetailScreen() throws Exception {
        Activity form = appealForm();
        ((EditText) form.findViewById(R.id.ss_reason)).setText("我在教室，手机没电");
        form.findViewById(R.id.send_ss).performClick();
        latestDialog().findViewById(R.id.choose_ensure_person).performClick();
        toast(form.getString(R.string.shensu_success));

        login("S2021002", "123456");
        Activity appeals = launch(new Intent(app, AbsentComplaintListActivity.class));
        ListView list = ((com.solrotec.view.pullrefreshview.PullToRefreshListView) appeals.findViewById(R.id.adsent_complaint_list)).getRefreshableView();
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        Activity detail = launch(new Intent(app, AbsentComplainDetailActivity.class)
                .putExtra("ExplainBean", (java.io.Serializable) list.getAdapter().getItem(list.getHeaderViewsCount())));
        assertEquals("我在教室，手机没电", text(detail, R.id.ss_reason));
        detail.findViewById(R.id.refuse_ss).performClick();
        await(detail::isFinishing);

        login("S2021001", "123456");
        Activity look = appealForm();
        ListView reviewers = (ListView) look.findViewById(R.id.ss_list);
        await(() -> reviewers.getAdapter() != null);
        View resend = reviewers.getAdapter().getView(0, null, reviewers).findViewById(R.id.status_name);
        assertEquals(look.getString(R.string.chongf), ((TextView) resend).getText().toString());
        resend.performClick();
        toast(look.getString(R.string.chongf_success));
    }

    /** A student of the class queries its week: absences by lesson, then by student, then the dated rows. */
    @Test
    public void aStudentQueriesTheClassAttendanceOfTheWeek() throws Exception {
        login("S2021002", "123456");
        Activity manager = launch(new Intent(app, AttendanceManagerActivity.class));
        manager.findViewById(R.id.kqcx_rl).performClick();
        Activity query = launch(shadowOf(manager).getNextStartedActivity());
        await(() -> text(query, R.id.class_name_txt).equals("软件工程2101班"));
        query.findViewById(R.id.student_name_layout).performClick();
        Intent pick = shadowOf(query).getNextStartedActivity();
        Activity students = launch(pick);
        ListView names = (ListView) students.findViewById(R.id.student_list);
        await(() -> names.getAdapter().getCount() > 1);
        assertEquals(Arrays.asList("全部", "李明", "王芳"), column(names, android.R.id.text1)); // not the head teacher
        int row = column(names, android.R.id.text1).indexOf("李明");
        names.performItemClick(null, row, row);
        shadowOf(query).receiveResult(pick, Activity.RESULT_OK, shadowOf(students).getResultIntent());
        assertEquals("李明", text(query, R.id.student_name_txt));
        query.findViewById(R.id.title_right_textview).performClick();
        Activity result = launch(shadowOf(query).getNextStartedActivity());
        assertTrue(result instanceof AttendanceForMonitorActivity);

        ExpandableListView lessons = (ExpandableListView) page(result, R.id.viewpager_kaoqinyuan, 4).getView().findViewById(R.id.list);
        await(() -> lessons.getExpandableListAdapter() != null);
        assertEquals(Arrays.asList("Java程序设计", "数据结构"), column(lessons, R.id.kqy_source_name_tv));
        assertEquals(Arrays.asList("1人", "1人"), column(lessons, R.id.kqy_count_tv)); // students, not absences
        lessons.performItemClick(lessons.getAdapter().getView(0, null, lessons), 0, 0);
        await(() -> lessons.getAdapter().getCount() == 3);
        View child = lessons.getAdapter().getView(1, null, lessons);
        assertEquals("李明", ((TextView) child.findViewById(R.id.kqy_student_tv)).getText().toString());
        lessons.performItemClick(child, 1, 1);
        Activity rows = launch(shadowOf(result).getNextStartedActivity());
        await(() -> text(rows, R.id.kqy_detail_student_name).equals("李明"));
        ListView dated = (ListView) rows.findViewById(R.id.kqy_detail_lv);
        assertEquals(dated.getAdapter().getCount() + "次", text(rows, R.id.kqy_detail_student_count));
        assertTrue(dated.getAdapter().getCount() >= 1);
    }

    /** The class attendance query for a teacher: the class's students grouped by how often they were in each state. */
    @Test
    public void aTeacherQueriesTheClassAndSeesStudentsGroupedByCount() throws Exception {
        login("T1001", "123456");
        Activity manager = launch(new Intent(app, AttendanceManagerActivity.class));
        manager.findViewById(R.id.kqcx_rl).performClick();
        Activity query = launch(shadowOf(manager).getNextStartedActivity());
        await(() -> text(query, R.id.class_name_txt).equals("软件工程2101班"));
        query.findViewById(R.id.title_right_textview).performClick();
        Activity stats = launch(shadowOf(query).getNextStartedActivity());
        assertTrue(stats instanceof AttendanceStatisticsActivity);
        await(() -> ((ViewPager) stats.findViewById(R.id.viewpager)).getAdapter() != null);
        ListView groups = (ListView) page(stats, R.id.viewpager, 4).getView().findViewById(R.id.listView);
        List<String> labels = column(groups, R.id.listview_item_label);
        assertTrue(labels.toString(), !labels.isEmpty() && labels.get(0).matches("旷课\\d+次"));
    }

    /** The student's radar swipes up to the course chart; "全部" opens the rings of all courses. */
    @Test
    public void theCourseChartLeadsToTheRingsOfAllCourses() throws Exception {
        Activity detail = openLesson(coursesTab("S2021001"), "Java程序设计");
        Activity chart = swipeUp(detail, R.id.radar_view);
        assertTrue(chart instanceof AttendanceChartActivity);
        await(() -> text(chart, R.id.normal_score).equals("1"));
        assertEquals("1", text(chart, R.id.late_score));
        assertEquals("0", text(chart, R.id.early_leave_score));
        assertEquals("1", text(chart, R.id.please_vacation_score));
        int absent = Integer.parseInt(text(chart, R.id.absentee_score));
        assertEquals(3 + absent, ((ListView) chart.findViewById(R.id.buddle_list)).getAdapter().getCount());

        chart.findViewById(R.id.title_right_textview).performClick();
        Activity rings = launch(shadowOf(chart).getNextStartedActivity());
        assertTrue(rings instanceof AttendanceRingStatisticsActivity);
        ListView courses = (ListView) rings.findViewById(R.id.ring_list_statistics);
        await(() -> courses.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("Java程序设计", "数据结构"), column(courses, R.id.cource_name));
        // All courses: the leave of October covers a lesson of each course.
        List<?> leave = ReflectionHelpers.getField(rings.findViewById(R.id.circle_please), "mlPieData");
        assertEquals("2", ReflectionHelpers.getField(leave.get(0), "label"));
        courses.performItemClick(null, 1, 1);
        Activity other = launch(shadowOf(rings).getNextStartedActivity());
        await(() -> !text(other, R.id.absentee_score).isEmpty());
        assertEquals("0", text(other, R.id.normal_score));
    }

    /** The latest day before today that is the given weekday. */
    private static String lastDay(int weekday) {
        Calendar day = Calendar.getInstance();
        do {
            day.add(Calendar.DAY_OF_MONTH, -1);
        } while (day.get(Calendar.DAY_OF_WEEK) != weekday);
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    private Activity corrections() throws Exception {
        login("T1001", "123456");
        // What the apps tab stores for a user with the attendance medal.
        ToolsPreferences.setPreferences("KEY_IS_KAOQIN", true);
        Activity manager = launch(new Intent(app, AttendanceManagerActivity.class));
        manager.findViewById(R.id.kqxg_rl).performClick();
        return launch(shadowOf(manager).getNextStartedActivity());
    }

    /** The lessons of the latest Monday, picked in the calendar of the corrections screen. */
    private static ListView mondaysLessons(AttendanceModificationActivity days) throws Exception {
        ListView lessons = (ListView) days.findViewById(R.id.listView);
        await(() -> lessons.getAdapter().getCount() > 0);
        days.timeChose(lastDay(Calendar.MONDAY));
        await(() -> column(lessons, R.id.time).equals(Arrays.asList("08:30-10:00")));
        return lessons;
    }

    /** The teacher picks a past day's lesson, marks an absent student normal, and the row moves tabs. */
    @Test
    public void aTeacherCorrectsAnAbsenceAndTheRowMovesToNormal() throws Exception {
        AttendanceModificationActivity days = (AttendanceModificationActivity) corrections();
        ListView lessons = mondaysLessons(days);
        assertEquals(Arrays.asList("Java程序设计"), column(lessons, R.id.title));
        lessons.performItemClick(null, 0, 0);
        Activity detail = launch(shadowOf(days).getNextStartedActivity());
        View absent = page(detail, R.id.viewpager, 4).getView();
        ListView absentees = (ListView) absent.findViewById(R.id.kaoqin_lv);
        await(() -> absentees.getAdapter().getCount() == 2);
        int li = column(absentees, R.id.person_name).indexOf("李明");
        absentees.performItemClick(null, li, li);
        absent.findViewById(R.id.change_zhengchang).performClick();
        latestDialog().findViewById(R.id.btn_left).performClick();
        await(() -> absentees.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("王芳"), column(absentees, R.id.person_name));
        ListView normal = (ListView) page(detail, R.id.viewpager, 0).getView().findViewById(R.id.kaoqin_lv);
        assertEquals(Arrays.asList("李明"), column(normal, R.id.person_name));
        assertEquals("com.elmelia.callname.app.attendance.AttendanceModificationSuccessActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A future day is refused, and a state change needs a ticked student. */
    @Test
    public void correctionsRefuseAFutureDayAndNeedATickedStudent() throws Exception {
        AttendanceModificationActivity days = (AttendanceModificationActivity) corrections();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        days.timeChose(new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()));
        toast("请选择今天之前的日期进行修改考勤");
        ListView lessons = mondaysLessons(days);
        lessons.performItemClick(null, 0, 0);
        Activity detail = launch(shadowOf(days).getNextStartedActivity());
        page(detail, R.id.viewpager, 4).getView().findViewById(R.id.change_zhengchang).performClick();
        toast("请先选择学生");
    }
}
