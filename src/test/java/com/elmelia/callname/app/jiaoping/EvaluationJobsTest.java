/*
 * Tests the teaching-evaluation screens for students and teachers: each case logs in, walks from a
 * start screen through lists and details, and checks what is shown and what lands in the store's
 * eval_comments table. Robolectric records started activities without running them, so open,
 * openRow and openShown tap a view or row, take the intent the tap started and launch it, and back
 * hands a child's result code and intent to its parent. form brings a student to the 数据结构
 * evaluation form, score fills one index's sub-items through its own screen, and last reads the
 * newest saved row. Three cases extend the seed before opening screens.
 */
package com.elmelia.callname.app.jiaoping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elmelia.callname.R;
import com.elmelia.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Teaching evaluation through the cloud GET path (E_* and MY_* commands). */
@RunWith(RobolectricTestRunner.class)
public class EvaluationJobsTest extends AppTest {

    /** Clicks the view and opens the screen the click starts. */
    private static Activity open(Activity from, int id) throws Exception {
        // getNextStartedActivity takes the intent off the queue, so each started screen is opened
        // once and the next call sees the following one.
        from.findViewById(id).performClick();
        return launch(shadowOf(from).getNextStartedActivity());
    }

    /** Taps the row of the list (waiting for it to load) and opens the screen the tap starts. */
    private static Activity openRow(Activity from, ListView lv, int row) throws Exception {
        await(() -> lv.getAdapter().getCount() > row);
        // populateItems lays out child views so getChildAt(row) has a view; this only reaches rows
        // that fit on screen, which is why openShown scrolls first.
        shadowOf(lv).populateItems();
        lv.performItemClick(lv.getChildAt(row), row, row);
        return launch(shadowOf(from).getNextStartedActivity());
    }

    /** Hands the child's result back to the screen that started it. */
    private static void back(Activity from, Activity child) throws Exception {
        // The child's own intent is passed so the result is matched to the request that started
        // it; the 300 ms run lets the parent handle it.
        shadowOf(from).receiveResult(child.getIntent(),
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        run(300);
    }

    /** Opens the screen again and rebuilds it as a rotation does, its tabs restored from the saved state. */
    private static Activity rotated(Activity screen) throws Exception {
        // A second instance is built from the same class and intent, so the returned screen is
        // new, not the one passed in; each 1500 ms run lets its loads finish before and after
        // recreate.
        ActivityController<? extends Activity> again = Robolectric.buildActivity(screen.getClass(), screen.getIntent()).setup();
        run(1500);
        again.recreate();
        run(1500);
        return again.get();
    }

    /**
     * The view under the id must be a TextView, or the cast fails.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theStudentScoresEachItemAndSavesTheEvaluation() throws Exception {
        login("S2021001", "123456");
        Activity jp = launch(new Intent(RuntimeEnvironment.getApplication(), JPActivity.class));
        Activity list = open(jp, R.id.jp_yfb_rl);
        ListView todo = (ListView) list.findViewById(R.id.lv);
        await(() -> todo.getAdapter().getCount() == 2); // Java程序设计 and 数据结构 of class 2101
        Activity details = openRow(list, todo, 1); // 数据结构 by 刘雅
        await(() -> text(details, R.id.tv_course_name).equals("数据结构"));
        Activity evaluation = open(details, R.id.btn_pj);
        ListView indexes = (ListView) evaluation.findViewById(R.id.lv);
        await(() -> indexes.getAdapter().getCount() == 2);
        evaluation.findViewById(R.id.btn_evaluation).performClick();
        // Saving before every index has a score is refused with this toast.
        assertEquals("请完成各项评分", ShadowToast.getTextOfLatestToast());

        // One row per index, one entry per sub-item: index 1 gets 18 and 17, index 2 gets 28 and
        // 25.
        String[][] scores = {{"18", "17"}, {"28", "25"}};
        for (int row = 0; row < 2; row++) {
            Activity item = openRow(evaluation, indexes, row);
            ListView items = (ListView) item.findViewById(R.id.lv);
            await(() -> items.getAdapter().getCount() == 2);
            // A short run after the count is reached lets the rows lay out so getChildAt finds
            // both sub-item rows.
            run(100);
            for (int i = 0; i < 2; i++) {
                ((EditText) items.getChildAt(i).findViewById(R.id.et)).setText(scores[row][i]);
            }
            // ib_left saves the typed scores and closes the sub-item screen; back then hands its
            // result to the form.
            item.findViewById(R.id.ib_left).performClick();
            back(evaluation, item);
        }
        shadowOf(indexes).populateItems();
        // The first index shows the sum of its sub-items, 18 + 17 = 35.
        assertEquals("35", ((TextView) indexes.getChildAt(0).findViewById(R.id.tv_score)).getText().toString());
        ((EditText) evaluation.findViewById(R.id.et_comment)).setText("条理清楚");
        evaluation.findViewById(R.id.btn_evaluation).performClick();
        // Saving starts a confirmation screen, which started waits for.
        Activity done = launch(started(evaluation));
        assertTrue(texts(done).contains("评价成功"));
        Activity again = open(done, R.id.btn_go_bank);
        await(() -> text(again, R.id.tv_opinion_count).equals("1条"));
        assertTrue(texts(again).contains("35"));
        com.google.gson.JsonObject saved = last("eval_comments");
        assertEquals("R-102", saved.get("pk_relationship").getAsString());
        // The second index is stored as 28 + 25 = 53 under IX-2, on the row for relationship
        // R-102.
        assertEquals(53, saved.getAsJsonObject("scores").get("IX-2").getAsInt());
        assertEquals("条理清楚", saved.get("content").getAsString());
    }

    @Test
    public void theResultsAndOpinionsOfAPublishedEvaluation() throws Exception {
        login("S2021001", "123456");
        Activity list = launch(new Intent(RuntimeEnvironment.getApplication(), PublishedReviewActivity.class));
        Activity details = openRow(list, (ListView) list.findViewById(R.id.lv), 0); // Java程序设计, scored by 王芳
        await(() -> text(details, R.id.tv_opinion_count).equals("1条"));
        assertTrue(texts(details).containsAll(java.util.Arrays.asList("教学态度", "36", "教学效果", "50")));

        // Row 0 of the review list opens that index's sub-items with their names, comments and
        // scores.
        Activity end = openRow(details, (ListView) details.findViewById(R.id.lv_review), 0);
        await(() -> ((ListView) end.findViewById(R.id.lv)).getAdapter().getCount() == 2);
        assertTrue(texts(end).containsAll(java.util.Arrays.asList("教学态度", "备课充分，讲课认真", "18")));

        Activity opinions = open(details, R.id.ll_three);
        android.support.design.widget.TabLayout tabs = (android.support.design.widget.TabLayout) opinions.findViewById(R.id.tabLayout);
        await(() -> tabs.getTabCount() == 2 && texts(opinions).contains("讲得很清楚，例子实用"));
        assertEquals("同行意见", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select(); // the teachers' tab loads when shown
        run(800);
        android.view.ViewGroup pager = (android.view.ViewGroup) opinions.findViewById(R.id.viewPager);
        assertEquals(0, ((ListView) pager.getChildAt(1).findViewById(R.id.listview)).getAdapter().getCount()); // no teacher has commented
        // After the rebuild the first tab's opinion is shown again from the restored state.
        assertTrue(texts(rotated(opinions)).contains("讲得很清楚，例子实用"));
    }

    @Test
    public void swipingBackToALoadedOpinionTabDoesNotRepeatItsRows() throws Exception {
        login("S2021001", "123456");
        Activity list = launch(new Intent(RuntimeEnvironment.getApplication(), PublishedReviewActivity.class));
        Activity details = openRow(list, (ListView) list.findViewById(R.id.lv), 0);
        await(() -> text(details, R.id.tv_opinion_count).equals("1条"));
        Activity opinions = open(details, R.id.ll_three);
        android.support.design.widget.TabLayout tabs = (android.support.design.widget.TabLayout) opinions.findViewById(R.id.tabLayout);
        await(() -> tabs.getTabCount() == 2 && texts(opinions).contains("讲得很清楚，例子实用"));
        tabs.getTabAt(1).select();
        run(800);
        // Returning to the first tab after visiting the second must leave its single opinion row
        // once, not appended a second time.
        tabs.getTabAt(0).select();
        run(800);
        android.view.ViewGroup pager = (android.view.ViewGroup) opinions.findViewById(R.id.viewPager);
        assertEquals(1, ((ListView) pager.getChildAt(0).findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void completedEvaluationsAndMyComments() throws Exception {
        login("S2021002", "123456");
        Activity jp = launch(new Intent(RuntimeEnvironment.getApplication(), JPActivity.class));
        Activity list = open(jp, R.id.jp_ywc_rl);
        Activity details = openRow(list, (ListView) list.findViewById(R.id.lv), 0);
        await(() -> text(details, R.id.tv_avgScore).equals("86"));
        assertEquals("Java程序设计", text(details, R.id.tv_course_name));

        // Row 1 is the second index, whose sub-items show the effect item's comment and a score of
        // 25.
        Activity end = openRow(details, (ListView) details.findViewById(R.id.lv_complete_review), 1);
        await(() -> texts(end).containsAll(java.util.Arrays.asList("教学效果", "学生收获大", "25")));

        Activity mine = open(details, R.id.ll_three);
        await(() -> texts(mine).contains("讲得很清楚，例子实用"));
    }

    @Test
    public void theTeacherSeesItsOwnTeachingQuality() throws Exception {
        login("T1001", "123456");
        Activity jp = launch(new Intent(RuntimeEnvironment.getApplication(), JPActivity.class));
        Activity list = open(jp, R.id.jp_ywc_rl_teacher);
        ListView rows = (ListView) list.findViewById(R.id.lv);
        await(() -> rows.getAdapter().getCount() == 2); // Java程序设计 (scored) and 高等数学 (not yet)
        // The course with no scores yet shows 0 as its total.
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("Java程序设计", "86", "高等数学", "0")));

        Activity details = openRow(list, rows, 0);
        await(() -> text(details, R.id.tv_avgScore).equals("86"));
        // tv_my_question_grade shows the grade text for the scored course.
        assertEquals("良好", text(details, R.id.tv_my_question_grade));
        Activity end = openRow(details, (ListView) details.findViewById(R.id.lv_review_details), 1);
        await(() -> texts(end).containsAll(java.util.Arrays.asList("教学效果", "讲解清楚，重点突出", "25")));

        Activity opinions = open(details, R.id.ll_three);
        await(() -> texts(opinions).contains("讲得很清楚，例子实用"));
        assertTrue(texts(rotated(opinions)).contains("讲得很清楚，例子实用"));
    }

    @Test
    public void aCoursesSubItemScoresAverageOnlyItsOwnEvaluations() throws Exception {
        // An extra evaluation for relationship R-103 by another student: IT-11 at 15 and IT-12 at
        // 19 make IX-1's 34, and IT-21 and IT-22 at 25 each make IX-2's 50.
        com.google.gson.JsonObject evaluation = com.google.gson.JsonParser.parseString("{pk_comment:'EC-E4', pk_relationship:'R-103', "
                + "user_code:'S2021003', is_anonymous:'0', content:'', scores:{'IX-1':34, 'IT-11':15, 'IT-12':19, 'IX-2':50, 'IT-21':25, 'IT-22':25}}").getAsJsonObject();
        backend.store().list("eval_comments").add(evaluation); // 张伟's evaluation of 高等数学
        login("T1001", "123456");
        Activity list = open(launch(new Intent(RuntimeEnvironment.getApplication(), JPActivity.class)), R.id.jp_ywc_rl_teacher);
        // Row 1 of the teacher's list is the course of R-103.
        Activity details = openRow(list, (ListView) list.findViewById(R.id.lv), 1);
        await(() -> text(details, R.id.tv_course_name).equals("高等数学"));
        Activity end = openRow(details, (ListView) details.findViewById(R.id.lv_review_details), 0); // 教学态度
        // With only this evaluation for the course, the sub-item averages are its own 15 and 19;
        // mixing in other courses' scores for the same sub-items would give other numbers.
        await(() -> texts(end).containsAll(java.util.Arrays.asList("备课充分，讲课认真", "15", "按时上下课，不随意调课", "19")));
        // Removed again so the store holds only the seed's evaluations.
        backend.store().list("eval_comments").remove(evaluation);
    }

    @Test
    public void thePlaceholderJPChainRunsFromListToGradeFinish() throws Exception {
        login("S2021001", "123456");
        Activity list = launch(new Intent(RuntimeEnvironment.getApplication(), JPListActivity.class));
        // This list is a PullToRefresh whose ListView wraps its adapter in a
        // HeaderViewListAdapter, so the row count is read from the wrapped adapter.
        ListView rows = ((com.elmelia.util.PullToRefresh) list.findViewById(R.id.ptr_jp_list)).getListView();
        // its request copies P_TongZhiList, so it lists one (empty) row per notice
        await(() -> ((android.widget.HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount()
                == backend.store().list("p_notices").size());
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Activity detail = launch(shadowOf(list).getNextStartedActivity());
        Activity grade = open(detail, R.id.jp_detail_i_do);
        // The grade screen shows three unscored prompts.
        assertEquals(3, java.util.Collections.frequency(texts(grade), "请您打分"));
        ((android.view.ViewGroup) grade.findViewById(R.id.jp_grade_target_layout)).getChildAt(1).performClick();
        Activity target = launch(shadowOf(grade).getNextStartedActivity());
        // The target picker also lists one row per notice.
        assertEquals(backend.store().list("p_notices").size(), ((ListView) target.findViewById(R.id.jp_target_lv)).getAdapter().getCount());

        Activity finish = open(grade, R.id.jp_grade_ensure);
        // Returning from the finish screen hands its result to the grade screen, which then
        // finishes.
        finish.findViewById(R.id.jp_grade_finish_return).performClick();
        back(grade, finish);
        assertTrue(grade.isFinishing());

        Activity issues = launch(new Intent(RuntimeEnvironment.getApplication(), JPIssueActivity.class));
        android.support.design.widget.TabLayout tabs = (android.support.design.widget.TabLayout) issues.findViewById(R.id.jp_issue_tab);
        // The fourth tab, at index 3, holds the students' opinions.
        assertEquals("学生意见", tabs.getTabAt(3).getText().toString());
        ListView opinions = ((com.elmelia.util.PullToRefresh) issues.findViewById(R.id.jp_issue_ptr)).getListView();
        await(() -> opinions.getAdapter().getCount() > 1);
    }

    @Test
    public void aFormLongerThanTheScreenIsSavedWithEachIndexUnderItsOwnKey() throws Exception {
        com.google.gson.JsonArray indexes = backend.store().find("eval_questionnaires", "pk_evalustion_questionnaire", "Q-1")
                .getAsJsonArray("indexes");
        // Adds seven indexes, IX-3 to IX-9, each with a single sub-item IT-n1 worth up to 10,
        // giving nine rows with the two seeded ones.
        for (int n = 3; n <= 9; n++) {
            indexes.add(com.google.gson.JsonParser.parseString("{pk_evaluation_comment_index:'IX-" + n + "', code:'C" + n
                    + "', name:'指标" + n + "', items:[{pk_index:'IT-" + n + "1', pk_questionnaire_index:'QI-" + n + "1', code:'C"
                    + n + "1', name:'子项" + n + "', total_score:10, perce:'10%'}]}"));
        }
        Activity evaluation = form();
        ListView rows = (ListView) evaluation.findViewById(R.id.lv);
        await(() -> rows.getAdapter().getCount() == 9);
        run(100);
        // Fewer laid-out children than rows proves some indexes are off screen, so score must
        // scroll to reach them.
        assertTrue(rows.getChildCount() < 9); // the lower indexes are scrolled into view
        score(evaluation, rows, 0, "18", "17");
        score(evaluation, rows, 1, "28", "25");
        // Row r gets the single score r; row 2 is IX-3, so 2 is stored under both IX-3 and its
        // sub-item IT-31.
        for (int row = 2; row < 9; row++) {
            score(evaluation, rows, row, String.valueOf(row));
        }
        evaluation.findViewById(R.id.btn_evaluation).performClick();
        launch(started(evaluation));
        com.google.gson.JsonObject saved = last("eval_comments").getAsJsonObject("scores");
        // The seeded indexes keep their sums, 18 + 17 = 35 and 28 + 25 = 53.
        assertEquals(35, saved.get("IX-1").getAsInt());
        assertEquals(53, saved.get("IX-2").getAsInt());
        for (int row = 2; row < 9; row++) {
            assertEquals(row, saved.get("IX-" + (row + 1)).getAsInt());
            assertEquals(row, saved.get("IT-" + (row + 1) + "1").getAsInt());
        }
    }

    @Test
    public void subItemsScrolledIntoViewAreSavedUnderTheirOwnIdsAndWeights() throws Exception {
        com.google.gson.JsonArray items = backend.store().find("eval_questionnaires", "pk_evalustion_questionnaire", "Q-1")
                .getAsJsonArray("indexes").get(0).getAsJsonObject().getAsJsonArray("items");
        // Seven more sub-items, IT-13 to IT-19, each weighted n%, join the first index, giving it
        // nine sub-items.
        for (int n = 3; n <= 9; n++) {
            items.add(com.google.gson.JsonParser.parseString("{pk_index:'IT-1" + n + "', pk_questionnaire_index:'QI-1" + n
                    + "', code:'A" + n + "', name:'子项" + n + "', total_score:10, perce:'" + n + "%'}"));
        }
        Activity evaluation = form();
        ListView indexes = (ListView) evaluation.findViewById(R.id.lv);
        // The index total becomes 18 + 17 + 3 + 4 + 5 + 6 + 7 + 8 + 9 = 77.
        score(evaluation, indexes, 0, "18", "17", "3", "4", "5", "6", "7", "8", "9"); // scrolled down to the last
        score(evaluation, indexes, 1, "28", "25");
        evaluation.findViewById(R.id.btn_evaluation).performClick();
        launch(started(evaluation));
        com.google.gson.JsonObject saved = last("eval_comments");
        assertEquals(77, saved.getAsJsonObject("scores").get("IX-1").getAsInt());
        assertEquals(18, saved.getAsJsonObject("scores").get("IT-11").getAsInt());
        // IT-11 keeps its seeded weight; each added sub-item must be saved with its own score n
        // and weight n%, so rows reached by scrolling must match their own ids.
        assertEquals("20%", saved.getAsJsonObject("weights").get("IT-11").getAsString());
        for (int n = 3; n <= 9; n++) {
            assertEquals(n, saved.getAsJsonObject("scores").get("IT-1" + n).getAsInt());
            assertEquals(n + "%", saved.getAsJsonObject("weights").get("IT-1" + n).getAsString());
        }
    }

    @Test
    public void leavingAnIndexWithoutSavingLeavesItUnscored() throws Exception {
        Activity evaluation = form();
        ListView indexes = (ListView) evaluation.findViewById(R.id.lv);
        score(evaluation, indexes, 0, "18", "17");
        Activity item = openShown(evaluation, indexes, 1);
        await(() -> ((ListView) item.findViewById(R.id.lv)).getAdapter().getCount() == 2);
        item.onBackPressed(); // the system's back, no score typed
        back(evaluation, item);
        // The index left without saving still shows the unscored prompt.
        assertEquals("请您打分", ((TextView) indexes.getChildAt(1).findViewById(R.id.tv_score)).getText().toString());
        // The row count before the attempt must be unchanged 500 ms after the refused save, so
        // nothing was written.
        int saved = backend.store().list("eval_comments").size();
        evaluation.findViewById(R.id.btn_evaluation).performClick();
        assertEquals("请完成各项评分", ShadowToast.getTextOfLatestToast());
        run(500);
        assertEquals(saved, backend.store().list("eval_comments").size());
    }

    @Test
    public void loadingDialogsCloseOnceTheirAnswerArrives() throws Exception {
        login("T1001", "123456");
        Activity list = open(launch(new Intent(RuntimeEnvironment.getApplication(), JPActivity.class)), R.id.jp_ywc_rl_teacher);
        Activity details = openRow(list, (ListView) list.findViewById(R.id.lv), 0);
        await(() -> text(details, R.id.tv_avgScore).equals("86"));
        Activity opinions = open(details, R.id.ll_three); // its first tab loads as it is shown
        await(() -> texts(opinions).contains("讲得很清楚，例子实用"));
        // Once the first tab has loaded, its loading dialog must be dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Activity evaluation = form();
        ListView indexes = (ListView) evaluation.findViewById(R.id.lv);
        score(evaluation, indexes, 0, "18", "17");
        score(evaluation, indexes, 1, "28", "25");
        android.net.ConnectivityManager net = (android.net.ConnectivityManager) evaluation.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = net.getActiveNetworkInfo();
        // Removing the active network makes the save fail at once with the network toast.
        shadowOf(net).setActiveNetworkInfo(null);
        evaluation.findViewById(R.id.btn_evaluation).performClick();
        assertEquals("网络异常，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // nor without a network
        // The network is restored so the next save goes through, and the dialog it raises is kept
        // to check it closes.
        shadowOf(net).setActiveNetworkInfo(online);
        evaluation.findViewById(R.id.btn_evaluation).performClick();
        android.app.Dialog saving = ShadowDialog.getLatestDialog();
        launch(started(evaluation));
        assertFalse(saving.isShowing()); // nor over the form when the user comes back to it
    }

    /** Student S2021001's form for 数据结构 (evaluation R-102), with its indexes loaded. */
    private static Activity form() throws Exception {
        // Logs in here on every call, so the form is always this student's whatever login came
        // before.
        login("S2021001", "123456");
        Activity list = open(launch(new Intent(RuntimeEnvironment.getApplication(), JPActivity.class)), R.id.jp_yfb_rl);
        // Row 1 of the to-do list is 数据结构.
        Activity details = openRow(list, (ListView) list.findViewById(R.id.lv), 1);
        await(() -> text(details, R.id.tv_course_name).equals("数据结构"));
        return open(details, R.id.btn_pj);
    }

    /** Scrolls the list to the row, as the user would, taps it and opens the screen the tap starts. */
    private static Activity openShown(Activity from, ListView lv, int row) throws Exception {
        await(() -> lv.getAdapter().getCount() > row);
        lv.setSelection(row);
        run(100);
        // The child index is the row minus the first visible position; row 8 with position 3 at
        // the top is child 5.
        lv.performItemClick(lv.getChildAt(row - lv.getFirstVisiblePosition()), row, row);
        return launch(shadowOf(from).getNextStartedActivity());
    }

    /** Opens the index's row, types its sub-items' scores (scrolling down to each) and goes back. */
    private static void score(Activity evaluation, ListView indexes, int row, String... values) throws Exception {
        Activity item = openShown(evaluation, indexes, row);
        ListView items = (ListView) item.findViewById(R.id.lv);
        // The sub-item list must hold exactly as many rows as scores given, so values must cover
        // every sub-item.
        await(() -> items.getAdapter().getCount() == values.length);
        run(100);
        for (int i = 0; i < values.length; i++) {
            // Each sub-item is scrolled into view before typing, and its child is found relative
            // to the first visible position.
            items.setSelection(i);
            run(100);
            ((EditText) items.getChildAt(i - items.getFirstVisiblePosition()).findViewById(R.id.et)).setText(values[i]);
        }
        item.findViewById(R.id.ib_left).performClick();
        back(evaluation, item);
    }

    /** Waits for the screen to start another one and returns its intent. */
    private static Intent started(Activity from) throws Exception {
        // A one-element array holds the intent because the lambda can only capture effectively
        // final locals; await keeps polling until an intent is taken off the queue.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    private static com.google.gson.JsonObject last(String table) {
        com.google.gson.JsonArray rows = backend.store().list(table);
        // Returns the newest row, so the table must not be empty.
        return rows.get(rows.size() - 1).getAsJsonObject();
    }
}
