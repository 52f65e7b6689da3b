/*
 * Drives the school forum screens end to end against the test backend, logged in as one student
 * before each case. openSection launches the forum, checks its header total against the TT-1
 * topics in the backend store, taps the first section and returns the topic list. The cases act on
 * that list and then read the store back to check likes, deletions, publishes and replies. row
 * finds a topic's row by its shown text, pause waits out the screens' double-tap guard between
 * taps, and pickPicture feeds a generated picture into the new-topic form as if a picker had
 * returned it.
 */
package com.elmelia.callname.app.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.elmelia.callname.R;
import com.elmelia.testing.AppTest;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Forum sections, topic list, like, delete, publish, read and reply. */
@RunWith(RobolectricTestRunner.class)
public class ForumJobsTest extends AppTest {

    /**
     * Text of a seeded topic pinned in the first section that is not the logged-in student's, so
     * its row shows no delete control.
     */
    private static final String PINNED = "本学期图书馆周末开放到晚上十点。";
    /**
     * Text of topic TP-2 in the seed; the like and delete checks act on this row and then read
     * TP-2 from the store.
     */
    private static final String MINE = "周六下午篮球场，有人一起吗？";

    @Before
    public void logIn() throws Exception {
        // Every case acts as this student, and the delete case depends on TP-2 belonging to this
        // account.
        login("S2021001", "123456");
    }

    /** Opens the forum as the apps tile does (AppsJobsTest follows the tile) and taps the first section. */
    private Activity openSection() throws Exception {
        Activity forum = launch(new Intent(RuntimeEnvironment.getApplication(), SchoolForumActivity.class)
                .putExtra("name", "校园话题"));
        // The expected total is counted from the store, not fixed, so it follows whatever TT-1
        // topics the store holds when the forum opens; three such topics would give "发帖总数 : 3".
        int count = 0;
        for (com.google.gson.JsonElement t : backend.store().list("topics")) {
            count += "TT-1".equals(t.getAsJsonObject().get("pk_topic_type").getAsString()) ? 1 : 0;
        }
        assertTrue(texts(forum).contains("发帖总数 : " + count + " | 管理员 : 陈建国"));
        ListView sections = forum.findViewById(R.id.school_forum_lv);
        // Position 0 is the first section; the screen that follow returns after 300 ms is used as
        // that section's topic list.
        sections.performItemClick(sections.getChildAt(0), 0, 0);
        return follow(forum, 300);
    }

    /** Waits past the screens' one-second guard against double taps (app clock and wall clock). */
    private static void pause() throws Exception {
        // 1100 ms of app time passes the one-second window with 100 ms to spare; the sleep covers
        // the part of the guard that reads wall-clock time.
        run(1100);
        Thread.sleep(800);
    }

    /** The row of the topic list showing the text. */
    /** Picks a small picture, made under this name, into the new topic's first grid cell. */
    private static File pickPicture(Activity add, String name) throws Exception {
        // Waiting first keeps the grid-cell tap from being swallowed by the guard after the
        // previous tap on this screen.
        pause();
        File picture = new File(add.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 8 by 8 ARGB bitmap compressed to PNG gives the form a real, small file to upload.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ((android.widget.GridView) add.findViewById(R.id.add_icon_gridView)).getChildAt(0)
                .findViewById(R.id.photo_grid_image).performClick();
        // The cell tap starts a picker; its intent is answered with RESULT_OK and a "data_path"
        // extra holding the file's path, which is how the form learns which picture was chosen.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(),
                Activity.RESULT_OK, new Intent().putExtra("data_path", picture.getPath()));
        return picture;
    }

    /**
     * Looks only among the list's attached child views, so the row must be on screen; getText
     * returns a CharSequence, hence contentEquals. No match throws an AssertionError.
     */
    private static View row(Activity list, String text) {
        ListView lv = ((com.elmelia.util.PullToRefresh) list.findViewById(R.id.school_forum_list_lv)).getListView();
        for (int i = 0; i < lv.getChildCount(); i++) {
            android.widget.TextView content = lv.getChildAt(i).findViewById(R.id.item_sf_list_content);
            if (content != null && text.contentEquals(content.getText())) {
                return lv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * The delete case relies on this returning null once the topic is gone.
     */
    private JsonObject topic(String pk) {
        return backend.store().find("topics", "pk_topic", pk);
    }

    @Test
    public void sectionsListTopicsWhichCanBeLikedAndDeleted() throws Exception {
        Activity list = openSection();
        assertEquals(TTopicListActivity.class, list.getClass());
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("置顶", PINNED, MINE)));
        assertEquals(View.GONE, row(list, PINNED).findViewById(R.id.item_sf_list_delete).getVisibility());

        // like my own topic, then take it back
        row(list, MINE).findViewById(R.id.item_sf_list_zanl).performClick();
        // The like is handled asynchronously, so the check box is polled until checked before its
        // count and the store are read.
        await(() -> ((CheckBox) row(list, MINE).findViewById(R.id.item_sf_list_zan)).isChecked());
        assertEquals("1", ((CheckBox) row(list, MINE).findViewById(R.id.item_sf_list_zan)).getText().toString());
        assertEquals(1, topic("TP-2").getAsJsonArray("fabulous").size());

        // delete my own topic after confirming
        row(list, MINE).findViewById(R.id.item_sf_list_delete).performClick();
        // btn_right confirms the deletion dialog.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_right).performClick();
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(topic("TP-2"));
        assertTrue(!texts(list).contains(MINE));
    }

    @Test
    public void publishWithAPicture() throws Exception {
        Activity list = openSection();
        // The add screen's intent is kept so the list's result can later be delivered for that
        // same request.
        list.findViewById(R.id.title_right_button).performClick();
        Intent addIntent = shadowOf(list).getNextStartedActivity();
        Activity add = launch(addIntent);
        // Publishing with an empty title is refused with a toast before anything is sent.
        add.findViewById(R.id.title_right_textview).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());

        File picture = pickPicture(add, "topic.png");
        ((EditText) add.findViewById(R.id.toppic_title)).setText("新生报到");
        ((EditText) add.findViewById(R.id.toppic_content)).setText("欢迎新同学");
        add.findViewById(R.id.title_right_textview).performClick();
        // The form finishes itself only after a successful publish.
        await(add::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject topic = backend.store().find("topics", "topic_name", "新生报到");
        // A top_url pointing at an uploaded file shows the picture went up before the topic was
        // saved.
        assertTrue(topic.get("top_url").getAsString().contains("/files/up"));

        // Returning RESULT_OK for the add request is what makes the list reload and show the new
        // topic.
        shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, null);
        await(() -> texts(list).contains("欢迎新同学"));
    }

    /** A picture that fails to upload: declining the retry and confirming still publishes the topic. */
    @Test
    public void publishWhenAPictureFailsToUpload() throws Exception {
        Activity list = openSection();
        list.findViewById(R.id.title_right_button).performClick();
        Activity add = launch(shadowOf(list).getNextStartedActivity());
        File picture = pickPicture(add, "gone.png");
        assertTrue(picture.delete()); // the picture is gone before it is sent
        ((EditText) add.findViewById(R.id.toppic_title)).setText("二手教材");
        ((EditText) add.findViewById(R.id.toppic_content)).setText("出一本高等数学");
        add.findViewById(R.id.title_right_textview).performClick();
        // Gives the failed upload time to raise its dialog.
        run(300);
        // getLatestAlertDialog returns whichever dialog was shown last, so after the first tap the
        // next call reaches the second dialog.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_right).performClick(); // no retry
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_left).performClick(); // publish anyway
        await(add::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject topic = backend.store().find("topics", "topic_name", "二手教材");
        assertTrue(topic != null);
        backend.store().list("topics").remove(topic); // keeps the section's first screen for the other cases
    }

    /** A new topic gets a key of its own (none of the seed's), so it opens as itself. */
    @Test
    public void aNewTopicOpensAsItself() throws Exception {
        Activity list = openSection();
        list.findViewById(R.id.title_right_button).performClick();
        Intent addIntent = shadowOf(list).getNextStartedActivity();
        Activity add = launch(addIntent);
        ((EditText) add.findViewById(R.id.toppic_title)).setText("失物招领");
        ((EditText) add.findViewById(R.id.toppic_content)).setText("捡到一把钥匙");
        add.findViewById(R.id.title_right_textview).performClick();
        await(add::isFinishing);
        shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, null);
        await(() -> texts(list).contains("捡到一把钥匙"));
        // The new row is opened by tapping its item layout, and the detail is awaited to show this
        // topic's own title.
        row(list, "捡到一把钥匙").findViewById(R.id.item_sf_list_layout).performClick();
        Activity detail = follow(list, 300);
        await(() -> texts(detail).contains("失物招领"));
    }

    @Test
    public void readATopicAndReply() throws Exception {
        Activity list = openSection();
        row(list, PINNED).findViewById(R.id.item_sf_list_layout).performClick();
        Activity detail = follow(list, 300);
        // The detail shows the seeded topic's title and a reply count of one.
        assertTrue(texts(detail).containsAll(java.util.Arrays.asList("图书馆开放时间调整", "回复(1)")));
        ListView replies = ((com.elmelia.util.PullToRefresh) detail.findViewById(R.id.school_forum_detail_lv)).getListView();
        // Scrolling to position 1 brings the first reply's row into view so texts can find its
        // text.
        replies.setSelection(1);
        run(200);
        assertTrue(texts(detail).contains("太好了，终于可以晚上去自习了"));

        detail.findViewById(R.id.send_comment).performClick();
        assertEquals("请先输入内容再回复", ShadowToast.getTextOfLatestToast());
        // The second send tap follows the first within a second, so the guard must be waited out
        // or the tap is ignored.
        pause();
        ((EditText) detail.findViewById(R.id.edit_comments)).setText("周末也去");
        detail.findViewById(R.id.send_comment).performClick();
        await(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // The selection is set again on each poll because the reply list reloads after the post.
        await(() -> {
            replies.setSelection(1);
            return texts(detail).containsAll(java.util.Arrays.asList("回复(2)", "周末也去"));
        });
    }
}
