/*
 * Drives the second-classroom screens end to end under Robolectric: each test logs in, reaches a
 * screen through the apps tab or by launching it with a lesson key, acts on its views, and asserts
 * on visible texts, toasts, preferences and rows of the backend store. The helpers chain together:
 * open reaches the class-manager menu and hands off to click, while click, row and pick each
 * trigger a view and then follow or launch the activity it started. Some tests change the store
 * before acting, such as adding sixteen lessons to force a second result page, so their assertions
 * depend on those rows being in place first.
 */
package com.elmelia.callname.app.twiceclassroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmelia.bean.app.AppBean;
import com.elmelia.callname.MainActivity;
import com.elmelia.callname.R;
import com.elmelia.testing.AppTest;
import com.google.gson.JsonObject;
import com.solrotec.utils.ToolsPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The second classroom, from its tile in the apps tab. */
@RunWith(RobolectricTestRunner.class)
public class ClassroomJobsTest extends AppTest {

    /** Logs in, taps the second-classroom tile of the apps tab, then the menu entry. */
    private static Activity open(int entry) throws Exception {
        // The session is set before MainActivity is created, so the main screen starts as this
        // student.
        login("S2021001", "123456");
        Activity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Switches to the tab held by view three; run(1500) and the wall-clock sleep of just over
        // a second give it time to load before its grid is read.
        main.findViewById(R.id.three).performClick();
        run(1500);
        Thread.sleep(1010);
        GridView grid = main.findViewById(R.id.brainheroall);
        // Scans every tile and clicks the one whose AppBean id equals APP_SJJY, building its view
        // with getView for the click; if no tile matches, nothing is clicked and follow below
        // finds no started screen.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (AppBean.APP_SJJY.equals(((AppBean) grid.getAdapter().getItem(i)).getAppId())) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            }
        }
        // The assertion makes sure the tile led to the class-manager menu before the entry id is
        // looked up on it.
        Activity menu = follow(main, 300);
        assertEquals(ClassManagerActivity.class, menu.getClass());
        return click(menu, entry);
    }

    /** Clicks the view and opens the screen it starts. */
    private static Activity click(Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        // The started activity is followed with a longer settle than the menu's 300, for screens
        // that load data on arrival.
        return follow(screen, 500);
    }

    /** Taps a row of a list and opens the screen it starts. */
    private static Activity row(Activity screen, ListView list, int position) throws Exception {
        // getChildAt takes an index among visible children, so the position matches only while the
        // list is at its top; the same number serves as position and id.
        list.performItemClick(list.getChildAt(position), position, position);
        return follow(screen, 500);
    }

    /** Opens the picker the view starts for a result, lets the action pick, and hands its result back. */
    private static void pick(Activity caller, int id, Picker action) throws Exception {
        // Replays a startActivityForResult round trip by hand: the caller's request is captured,
        // the picker is launched from its intent, the action makes the choice, and the picker's
        // result code and intent go back to the caller.
        caller.findViewById(id).performClick();
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        Activity picker = launch(request.intent);
        action.pick(picker);
        // The picker must finish itself once a choice is made; one that stays open fails here
        // before any result is delivered.
        assertTrue(picker.isFinishing());
        // The original request intent is passed so the caller can match it to its request; the
        // picker's result is delivered even when it was left without a choice.
        shadowOf(caller).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        run(500);
    }

    /**
     * Lets each test supply the choice made on the picker as a lambda, declared to throw Exception
     * so the lambda may call helpers that do.
     */
    private interface Picker {
        void pick(Activity picker) throws Exception;
    }

    /**
     * Opens the detail screen directly, skipping the catalogue; the lesson_item_pk extra chooses
     * the lesson, and an unknown key such as EL-9 leaves the screen without one.
     */
    private static Activity detail(String lessonItemPk) throws Exception {
        return launch(new Intent(RuntimeEnvironment.getApplication(), ClassDetailActivity.class)
                .putExtra("lesson_item_pk", lessonItemPk));
    }

    /**
     * Unwraps the pull-to-refresh view to the ListView that holds the rows, the footer and the
     * item clicks.
     */
    private static ListView pullList(Activity screen, int id) {
        return ((com.solrotec.view.pullrefreshview.PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    private static int rows(ListView list) {
        // Counts data rows only: with 15 items and a load-more footer the adapter holds 16, and 16
        // minus 1 gives 15; a list without an adapter counts as 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private JsonObject lesson(String pk) {
        // Returns the stored lesson row for the key; tests use it both to clone a fixture and to
        // compute expected numbers.
        return backend.store().find("er_lessons", "lesson_item_pk", pk);
    }

    @Test
    public void catalogueFiltersByTypeAndStatus() throws Exception {
        // Before any filter, the catalogue shows all three fixture lessons, one in each of the
        // three states.
        Activity choose = open(R.id.xkck_view);
        assertEquals(ChooseClassActivity.class, choose.getClass());
        assertTrue(texts(choose).containsAll(Arrays.asList("大学生创业基础", "进行中", "红色经典诵读", "已结束", "校园摄影入门", "未开始")));

        // Row 2 of list_type is picked; once the result returns, only lessons of that type remain,
        // so the lesson of the other type disappears.
        pick(choose, R.id.source_type, picker -> {
            assertTrue(texts(picker).containsAll(Arrays.asList("全部课程", "思想成长", "创新创业")));
            ListView types = picker.findViewById(R.id.list_type);
            types.performItemClick(types.getChildAt(2), 2, 2);
        });
        assertTrue(texts(choose).containsAll(Arrays.asList("创新创业", "大学生创业基础", "校园摄影入门")));
        assertFalse(texts(choose).contains("红色经典诵读"));

        // status_1 narrows the list to lessons shown as 未开始, so the lesson in progress drops out.
        pick(choose, R.id.source_status, picker -> picker.findViewById(R.id.status_1).performClick());
        assertTrue(texts(choose).containsAll(Arrays.asList("未开始", "校园摄影入门")));
        assertFalse(texts(choose).contains("大学生创业基础"));
    }

    @Test
    public void statusPickerLeftWithoutChoiceKeepsTheStatus() throws Exception {
        Activity choose = open(R.id.xkck_view);
        // Picking status_1 stores "0" in the lesson_status preference; reopening the picker and
        // leaving through its back button must return without overwriting it, so both the
        // preference and the filtered list stay as they were.
        pick(choose, R.id.source_status, picker -> picker.findViewById(R.id.status_1).performClick());
        pick(choose, R.id.source_status, picker -> picker.findViewById(R.id.title_left_button).performClick());
        assertEquals("0", ToolsPreferences.getPreferences("lesson_status", ""));
        assertTrue(texts(choose).contains("校园摄影入门"));
        assertFalse(texts(choose).contains("大学生创业基础"));
    }

    @Test
    public void searchShowsHotTermsHistoryAndPagedResults() throws Exception {
        // The search screen opens from the catalogue's right title button and shows its hot terms
        // on arrival; change_other swaps in another batch, which is awaited.
        Activity search = click(open(R.id.xkck_view), R.id.title_right_button);
        assertEquals(SerachClassActivity.class, search.getClass());
        assertTrue(texts(search).containsAll(Arrays.asList("创业", "诵读", "志愿", "讲座", "心理")));
        search.findViewById(R.id.change_other).performClick();
        await(() -> texts(search).contains("摄影"));

        EditText box = search.findViewById(R.id.search_edit);
        // Searching with an empty box is refused with a toast.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("至少输入点什么吧 ！", ShadowToast.getTextOfLatestToast());

        // Sixteen copies of EL-3, each with a new key and a name containing the query, are
        // appended to the store; deepCopy leaves the fixture row itself unchanged.
        for (int i = 1; i <= 16; i++) {
            JsonObject extra = lesson("EL-3").deepCopy();
            extra.addProperty("lesson_item_pk", "EL-X" + i);
            extra.addProperty("lesson_name", "心理讲座" + i);
            backend.store().list("er_lessons").add(extra);
        }
        box.setText("心理讲座");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = pullList(search, R.id.refresh_list);
        // Page one holds 15 rows plus one footer, 16 matches being one more than a page.
        await(() -> rows(results) == 15 && results.getFooterViewsCount() == 1);
        // the footer fetches page 2 below page 1
        results.getAdapter().getView(15, null, results).performClick();
        // After page two the sixteenth row is there and the footer is gone, as nothing is left to
        // load.
        await(() -> rows(results) == 16 && results.getFooterViewsCount() == 0);

        // A fresh search screen still shows the submitted query, so the term is kept in the search
        // history across instances.
        Activity again = launch(new Intent(search, SerachClassActivity.class));
        assertTrue(texts(again).contains("心理讲座"));
    }

    @Test
    public void enrolAndCollectShowInMyCourses() throws Exception {
        Activity choose = open(R.id.xkck_view);
        Activity detail = row(choose, pullList(choose, R.id.list_refresh), 0);
        assertEquals(ClassDetailActivity.class, detail.getClass());
        assertTrue(texts(detail).containsAll(Arrays.asList("大学生创业基础", "创新创业   陈建国", "全体学生", "按周", "我要报名")));
        // join_status is the lesson's action button: on this lesson it enrols, and the button then
        // reads 已报名.
        detail.findViewById(R.id.join_status).performClick();
        await(() -> "报名成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(texts(detail).contains("已报名"));

        Activity closed = detail("EL-3");
        assertTrue(texts(closed).contains("收藏"));
        // On EL-3 the same button offers 收藏 and collects the lesson instead of enrolling.
        closed.findViewById(R.id.join_status).performClick();
        await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(texts(closed).contains("已收藏"));

        // My courses lists each lesson with its approval state, the new enrolment as 待审批;
        // already_collected switches to the collected lessons.
        Activity mine = open(R.id.wdxk_view);
        assertEquals(MyClassActivity.class, mine.getClass());
        assertTrue(texts(mine).containsAll(Arrays.asList("大学生创业基础", "待审批", "红色经典诵读", "已通过")));
        mine.findViewById(R.id.already_collected).performClick();
        run(500);
        assertTrue(texts(mine).contains("校园摄影入门"));

        // a lesson gone since its notice was sent answers with the server's message
        detail("EL-9");
        assertEquals("课程不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void timetableMembersAndReviewsOfALesson() throws Exception {
        login("S2021001", "123456");
        // The detail is launched without the main screen; its rows sksj, bmrs and plxq each start
        // a sub-screen reached through click.
        Activity detail = detail("EL-1");
        Activity time = click(detail, R.id.sksj);
        assertTrue(texts(time).containsAll(Arrays.asList("按周", "第1周 星期二  19:00-20:30", "明德楼101")));

        Activity members = click(detail, R.id.bmrs);
        // The expected member count comes from the members array of EL-1 in the store, so the
        // header is checked against the fixture rather than a fixed number.
        assertTrue(texts(members).containsAll(Arrays.asList("报名人数：" + lesson("EL-1").getAsJsonArray("members").size(), "王芳", "软件工程2101班")));

        Activity reviews = click(detail, R.id.plxq);
        // One five-star and one three-star review are counted; five_view filters to five stars, so
        // the three-star comment must vanish while the five-star one stays.
        assertEquals("1", ((TextView) reviews.findViewById(R.id.five_count)).getText().toString());
        assertEquals("1", ((TextView) reviews.findViewById(R.id.three_count)).getText().toString());
        assertTrue(texts(reviews).containsAll(Arrays.asList("案例很实用", "节奏有点快")));
        reviews.findViewById(R.id.five_view).performClick();
        await(() -> !texts(reviews).contains("节奏有点快"));
        assertTrue(texts(reviews).contains("案例很实用"));
    }

    @Test
    public void membersRowOfALessonNotLoadedOpensNothing() throws Exception {
        login("S2021001", "123456");
        Activity gone = detail("EL-9");
        // With no lesson loaded for EL-9, tapping the members row must start no activity at all.
        gone.findViewById(R.id.bmrs).performClick();
        assertNull(shadowOf(gone).getNextStartedActivity());
    }

    @Test
    public void studyProgressOfAnEnrolledLesson() throws Exception {
        login("S2021001", "123456");
        Activity detail = detail("EL-2");
        // EL-2 shows as enrolled, and its title bar then offers the progress entry that opens
        // StudyProgressActivity with sign-in and sign-out times.
        assertTrue(texts(detail).containsAll(Arrays.asList("已报名", "选修进度", "不定时")));
        Activity progress = click(detail, R.id.title_right_textview);
        assertEquals(StudyProgressActivity.class, progress.getClass());
        assertTrue(texts(progress).containsAll(Arrays.asList("2024-04-10", "签到：13:55  签退：16:02", "正常")));
    }

    @Test
    public void transcriptBySemesterTargetAndItem() throws Exception {
        // The transcript entry lists semesters, and row 0 opens the term with the student header
        // and the earned total.
        Activity semesters = open(R.id.chenjd_view);
        assertEquals(NewTranscriptActivity.class, semesters.getClass());
        await(() -> texts(semesters).contains("2024-2025学年第一学期"));

        Activity term = row(semesters, (ListView) semesters.findViewById(R.id.lv), 0);
        assertEquals(TermActivity.class, term.getClass());
        await(() -> texts(term).contains("思想品德"));
        assertTrue(texts(term).containsAll(Arrays.asList("2024-2025学年第一学期", "李明", "信息工程学院|软件工程2101班", "1.5")));
        ExpandableListView tree = term.findViewById(R.id.eList);
        // The tree is nested: expanding outer group 0 shows an inner ExpandableListView as visible
        // child 1, after the group header at child 0, and that inner list is expanded in turn.
        tree.expandGroup(0);
        run(300);
        ExpandableListView inner = (ExpandableListView) tree.getChildAt(1);
        inner.expandGroup(0);
        run(300);
        assertTrue(texts(term).containsAll(Arrays.asList("理论学习", "主题讲座")));
        // Row 1 of the inner list is the first child under its expanded group 0, and it opens
        // DetailsActivity for that category.
        Activity items = row(term, inner, 1);
        assertEquals(DetailsActivity.class, items.getClass());
        await(() -> texts(items).contains("党史讲座"));
        assertTrue(texts(items).containsAll(Arrays.asList("主题讲座", "1.5", "红色经典诵读", "1", "0.5")));

        // a target without credits of the user says so
        login("S2021002", "123456");
        // TG-111 is passed as pk_target while the second student is logged in; the toast text is
        // matched exactly, trailing space included.
        launch(new Intent(term, DetailsActivity.class).putExtra("pk_target", "TG-111"));
        await(() -> "暂无数据 ".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void myTranscriptListsTheCreditsOfEachTargetType() throws Exception {
        login("S2021001", "123456");
        Activity transcript = launch(new Intent(RuntimeEnvironment.getApplication(), MyTranscriptActivity.class));
        // The items +1 and +0.5 add up to the +1.5 of the first target row and to the earned total
        // of 1.5.
        await(() -> texts(transcript).contains("已获得学分：1.5"));
        assertTrue(texts(transcript).containsAll(Arrays.asList("思想品德", "主题讲座", "TG-111", "+1.5")));
        Activity items = row(transcript, (ListView) transcript.findViewById(R.id.listView), 0);
        assertEquals(TransciptDetailActivity.class, items.getClass());
        await(() -> texts(items).contains("党史讲座"));
        assertTrue(texts(items).containsAll(Arrays.asList("思想品德", "红色经典诵读", "2024-04-10", "+1", "2024-05-20", "+0.5")));

        // Left while the target types are on their way: their late answer is dropped.
        ActivityController<MyTranscriptActivity> left = Robolectric.buildActivity(MyTranscriptActivity.class).setup();
        leaveBeforeTheAnswer(left, () -> { });
    }

    @Test
    public void personPortraitSectionsFollowTheirBoxes() throws Exception {
        Activity portrait = open(R.id.rwxx_view);
        assertEquals(PersonPortraitActivity.class, portrait.getClass());
        CheckBox box = portrait.findViewById(R.id.xingge_checkbox);
        View section = portrait.findViewById(R.id.xingge_view);
        // The section's starting visibility is read rather than assumed, so the check holds either
        // way; each click on the box flips it between VISIBLE and GONE, and two clicks restore it.
        boolean shown = section.getVisibility() == View.VISIBLE;
        box.performClick();
        assertEquals(shown ? View.GONE : View.VISIBLE, section.getVisibility());
        box.performClick();
        assertEquals(shown ? View.VISIBLE : View.GONE, section.getVisibility());
    }
}
