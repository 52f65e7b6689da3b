/*
 * Tests the community screens: a user's own topics with tick-and-delete, and the school board with
 * its columns, topic detail, comments, likes, reports and publishing. Static helpers find a
 * fragment's pull-to-refresh list in a FragmentManager, turn adapter positions into visible row
 * views, and look a topic up by title, since tests of this class may add topics and shift the
 * rows. The helpers are static and package-visible, like MyJobsTest.myTab and open, which this
 * class calls. Results are checked on screen and in the store tables bbs_topics, bbs_comments and
 * bbs_reports.
 */
package com.elmelia.callname.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elmelia.callname.R;
import com.elmelia.callname.app.SchoolIntroduceActivity;
import com.elmelia.callname.community.MyJoinFragment;
import com.elmelia.callname.community.MyToppicFragment;
import com.elmelia.callname.community.PublishToppicActivity;
import com.elmelia.callname.community.SchoolBBSActivity;
import com.elmelia.callname.community.ToppicDetailActivity;
import com.elmelia.callname.community.ToppicFragment;
import com.elmelia.testing.AppTest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrotec.view.pullrefreshview.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** My topics and the school board (columns, topic, comments, like, report, publish). */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest extends AppTest {

    /** The topic list of the fragment of the type (tagged tag, when given) in the manager. */
    static ListView list(FragmentManager fm, Class<?> type, String tag) {
        // The first fragment of the type that has the tag, when one is given, and already has a
        // view wins; fragments without a view are skipped, and no match throws an AssertionError
        // naming the type.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && (tag == null || tag.equals(f.getTag())) && f.getView() != null) {
                return ((PullToRefreshListView) f.getView().findViewById(R.id.list_refresh)).getRefreshableView();
            }
        }
        throw new AssertionError("no list of " + type.getSimpleName());
    }

    static View row(ListView lv, int position) {
        // Turns an adapter position into a child index; a position off screen gives null.
        return lv.getChildAt(position - lv.getFirstVisiblePosition());
    }

    static String title(ListView lv, int position) {
        // Reads a visible row's title; an off-screen position fails, since row returns null.
        return ((TextView) row(lv, position).findViewById(R.id.toppic_title)).getText().toString();
    }

    /** The position of the row showing the title (other tests of this class may add topics). */
    static int at(ListView lv, String title) {
        // Only visible children are searched, each index shifted by the first visible position:
        // with the list scrolled to position 3, child 1 is reported as position 4.
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (title.equals(title(lv, i + lv.getFirstVisiblePosition()))) {
                return i + lv.getFirstVisiblePosition();
            }
        }
        throw new AssertionError("no row " + title);
    }

    static JsonObject topic(String pk) {
        // Answers null once the topic is deleted, which the delete test waits for.
        return backend.store().find("bbs_topics", "pk_topic", pk);
    }

    @Test
    public void myTopicsDeleteOnlyTheTickedOnes() throws Exception {
        Activity main = MyJobsTest.myTab("S2021001");
        FragmentActivity mine = (FragmentActivity) MyJobsTest.open(main, main.findViewById(R.id.my_toppic));
        ListView lv = list(mine.getSupportFragmentManager(), MyToppicFragment.class, null);
        int count = lv.getCount();
        // at returns row positions, so a smaller position is nearer the top.
        assertTrue(at(lv, "食堂二楼新开了面馆") < at(lv, "求组队参加程序设计竞赛")); // newest first

        mine.findViewById(R.id.title_right_button).performClick();
        // After the title button, delete with nothing ticked only shows the please-choose toast.
        mine.findViewById(R.id.delete_toppic).performClick();
        assertEquals(mine.getString(R.string.please_chooss_toppic), ShadowToast.getTextOfLatestToast());
        // Ticking toggles: the first topic is ticked, the second ticked, the first unticked again,
        // leaving only BT-S2, so only it is removed and the count drops by exactly one.
        row(lv, at(lv, "食堂二楼新开了面馆")).findViewById(R.id.is_checked).performClick();
        row(lv, at(lv, "求组队参加程序设计竞赛")).findViewById(R.id.is_checked).performClick();
        row(lv, at(lv, "食堂二楼新开了面馆")).findViewById(R.id.is_checked).performClick(); // untick again
        mine.findViewById(R.id.delete_toppic).performClick();
        await(() -> topic("BT-S2") == null);
        assertTrue(topic("BT-S3") != null);
        await(() -> lv.getCount() == count - 1);
        assertEquals(mine.getString(R.string.delete_succees), ShadowToast.getTextOfLatestToast());

        int left = at(lv, "食堂二楼新开了面馆");
        // The remaining topic's row opens the detail with its key, BT-S3, in toppic_pk.
        lv.performItemClick(row(lv, left), left, left);
        Intent detail = shadowOf(mine).getNextStartedActivity();
        assertEquals(ToppicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("BT-S3", detail.getStringExtra("toppic_pk"));

        // my_cy_txt switches to the joined topics, whose fragment is then found by type.
        mine.findViewById(R.id.my_cy_txt).performClick();
        run(500);
        ListView joined = list(mine.getSupportFragmentManager(), MyJoinFragment.class, null);
        assertEquals("周末校园跑活动报名", title(joined, 0));
        assertEquals("期中复习资料分享", title(joined, 1));
    }

    /** Opens the school board from its row in the school guide, on the first column. */
    static FragmentActivity board() throws Exception {
        login("S2021001", "123456");
        // The board opens from the school guide's xxlt_rl row, and the first column's topics are
        // awaited before returning.
        Activity guide = launch(new Intent(RuntimeEnvironment.getApplication(), SchoolIntroduceActivity.class));
        guide.findViewById(R.id.xxlt_rl).performClick();
        FragmentActivity bbs = (FragmentActivity) follow(guide, 300);
        assertEquals(SchoolBBSActivity.class, bbs.getClass());
        await(() -> texts(bbs).contains("期中复习资料分享"));
        return bbs;
    }

    static ListView column(FragmentActivity bbs, String pkType) {
        FragmentManager fm = bbs.getSupportFragmentManager();
        // The board's first fragment holds the column tabs; each column's list fragment is one of
        // its children, tagged with the column key, so any Fragment type matches and the tag alone
        // decides.
        ToppicFragment tabs = (ToppicFragment) fm.getFragments().get(0);
        return list(tabs.getChildFragmentManager(), Fragment.class, pkType);
    }

    @Test
    public void boardColumnsListTopicsWhichCanBeLikedAndOpened() throws Exception {
        FragmentActivity bbs = board();
        assertTrue(texts(bbs).containsAll(Arrays.asList("学习交流", "校园生活", "失物招领")));
        ListView lv = column(bbs, "BBS-1");
        int at = at(lv, "期中复习资料分享");
        TextView likes = row(lv, at).findViewById(R.id.zan_number);
        assertEquals("1", likes.getText().toString());
        // The tap raises the count from 1 to 2; rebinding the rows then checks that the count and
        // the checked box come from the data, not only from the tapped view.
        row(lv, at).findViewById(R.id.zan_img).performClick();
        await(() -> "2".equals(likes.getText().toString()));
        lv.invalidateViews();   // the rows are bound again, as after a scroll
        run(100);
        assertEquals("2", ((TextView) row(lv, at).findViewById(R.id.zan_number)).getText().toString());
        assertTrue(((android.widget.CheckBox) row(lv, at).findViewById(R.id.zan_img)).isChecked());

        lv.performItemClick(row(lv, at), at, at);
        // The topic is opened for a result, so its intent is read from the for-result queue.
        Intent open = shadowOf(bbs).getNextStartedActivityForResult().intent;
        assertEquals("BT-S1", open.getStringExtra("toppic_pk"));
        Activity detail = launch(open);
        assertTrue(texts(detail).toString(), texts(detail).containsAll(Arrays.asList("王芳", "期中复习资料分享#整理了高数期中复习提纲，需要的同学留言。",
                "谢谢分享！", "求一份，已私信。")));
        assertEquals("2", ((TextView) detail.findViewById(R.id.zan_number)).getText().toString());

        // another column: its topics, and publishing goes there
        ((android.view.ViewGroup) ((android.view.ViewGroup) bbs.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1).performClick();
        run(300);
        assertEquals("周末校园跑活动报名", title(column(bbs, "BBS-2"), 0));
        bbs.findViewById(R.id.title_right_button).performClick();
        assertEquals("校园生活", shadowOf(bbs).getNextStartedActivityForResult().intent.getStringExtra("pk_name"));
    }

    @Test
    public void topicDetailCommentsDeletesOwnCommentLikesAndReports() throws Exception {
        login("S2021001", "123456");
        Activity detail = launch(new Intent(RuntimeEnvironment.getApplication(), ToppicDetailActivity.class)
                .putExtra("toppic_pk", "BT-S4").putExtra("titleId", "BBS-2"));
        // An empty comment is refused with a toast; after a real one, the send toast and the new
        // text both appear.
        detail.findViewById(R.id.send_comment).performClick();
        assertEquals(detail.getString(R.string.say_something), ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.edit_comments)).setText("我也想要一份");
        detail.findViewById(R.id.send_comment).performClick();
        await(() -> detail.getString(R.string.send_ok).equals(ShadowToast.getTextOfLatestToast()));
        await(() -> texts(detail).contains("已报名") && texts(detail).contains("我也想要一份"));

        // long press: a comment of another user offers nothing, an own one can be deleted
        ListView comments = detail.findViewById(R.id.list_refresh);
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        // Position 1 is another user's comment, so the long press opens no dialog and the latest
        // dialog stays the same object; position 0, the student's own comment TC-S3, opens a
        // dialog whose left button deletes it.
        comments.getOnItemLongClickListener().onItemLongClick(comments, null, 1, 1);
        assertSame(before, ShadowDialog.getLatestDialog());
        comments.getOnItemLongClickListener().onItemLongClick(comments, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        await(() -> !texts(detail).contains("已报名"));
        // The comment is gone from the store, while the other user's comment and the new one stay
        // on screen.
        assertNull(backend.store().find("bbs_comments", "pk_topic_comm", "TC-S3"));
        assertTrue(texts(detail).containsAll(Arrays.asList("带水吗？", "我也想要一份")));

        // Liking takes the topic's count from 0 to 1.
        detail.findViewById(R.id.zan_img).performClick();
        await(() -> "1".equals(((TextView) detail.findViewById(R.id.zan_number)).getText().toString()));

        detail.findViewById(R.id.title_right_button).performClick();
        // The report screen is started for a result that is handed back by hand; the first
        // bbs_reports row must hold type 2 from report_2 and the typed reason.
        Intent reportIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        Activity report = launch(reportIntent);
        ((RadioButton) report.findViewById(R.id.report_2)).setChecked(true);
        ((EditText) report.findViewById(R.id.report_value)).setText("广告");
        report.findViewById(R.id.report_send).performClick();
        assertTrue(report.isFinishing());
        shadowOf(detail).receiveResult(reportIntent, Activity.RESULT_OK, shadowOf(report).getResultIntent());
        await(() -> detail.getString(R.string.jubaocg).equals(ShadowToast.getTextOfLatestToast()));
        JsonObject row = backend.store().list("bbs_reports").get(0).getAsJsonObject();
        assertEquals(2, row.get("report_type").getAsInt());
        assertEquals("广告", row.get("report_value").getAsString());

        // Back sets a result with ischangegood set and the column key BBS-2 under topic_pk.
        detail.findViewById(R.id.title_left_button).performClick();
        Intent back = shadowOf(detail).getResultIntent();
        assertTrue(back.getBooleanExtra("ischangegood", false));
        assertEquals("BBS-2", back.getStringExtra("topic_pk"));
    }

    @Test
    public void publishATopicWithAPicture() throws Exception {
        FragmentActivity bbs = board();
        bbs.findViewById(R.id.title_right_button).performClick();
        Intent open = shadowOf(bbs).getNextStartedActivityForResult().intent;
        Activity publish = launch(open);
        assertEquals(PublishToppicActivity.class, publish.getClass());
        // The publish screen names the column it posts to, and sending with empty fields is
        // refused with the no_null toast.
        assertTrue(texts(publish).contains("将发往学习交流栏目"));
        publish.findViewById(R.id.title_right_button).performClick();
        assertEquals(publish.getString(R.string.no_null), ShadowToast.getTextOfLatestToast());

        GridView grid = publish.findViewById(R.id.add_icon_gridView);
        // Grid cell 0 asks for several pictures (is_choose_many); an 8×8 JPEG written to the cache
        // dir comes back under data_path, and the grid grows to 2 cells.
        grid.getChildAt(0).findViewById(R.id.photo_grid_image).performClick();
        Intent take = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertTrue(take.getBooleanExtra("is_choose_many", false));
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "topic.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(publish).receiveResult(take, Activity.RESULT_OK, new Intent().putExtra("data_path", picture.getPath()));
        assertEquals(2, grid.getAdapter().getCount());

        ((EditText) publish.findViewById(R.id.toppic_title)).setText("二手教材转让");
        ((EditText) publish.findViewById(R.id.toppic_content)).setText("大一高数教材，九成新。");
        // the column is closed meanwhile: the topic is refused, and sending again, once it is
        // open, still posts the picture
        JsonObject column = backend.store().find("bbs_types", "pk_type", "BBS-1");
        backend.store().list("bbs_types").remove(column);
        Thread.sleep(1100); // the title bar's guard against double taps (wall clock)
        publish.findViewById(R.id.title_right_button).performClick();
        run(600); // the loading dialog shows, then the upload starts
        // The closed loading dialog marks the end of the refused send before the column is put
        // back.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        backend.store().list("bbs_types").add(column);
        Thread.sleep(1100);
        publish.findViewById(R.id.title_right_button).performClick();
        await(publish::isFinishing);
        assertEquals(publish.getString(R.string.fabu_cg), ShadowToast.getTextOfLatestToast());
        // The loop keeps the last element of bbs_topics, the newly appended topic; its picture
        // path must have the /files/upN.jpg form.
        JsonObject added = null;
        for (JsonElement e : backend.store().list("bbs_topics")) {
            added = e.getAsJsonObject();
        }
        assertEquals("二手教材转让", added.get("topic_name").getAsString());
        assertEquals("BBS-1", added.get("pk_type").getAsString());
        assertTrue(added.get("topic_pic").getAsString().matches("/files/up\\d+\\.jpg"));

        // The publish result is handed to the board, which then lists the new topic.
        shadowOf(bbs).receiveResult(open, Activity.RESULT_OK, shadowOf(publish).getResultIntent());
        await(() -> texts(bbs).contains("二手教材转让"));
    }
}
