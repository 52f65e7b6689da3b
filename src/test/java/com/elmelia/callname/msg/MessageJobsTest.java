/*
 * Exercises the messages tab and the screens reached from it: notice lists, push reminders,
 * lesson-change notices and their sync, chat, contacts, friend requests and groups. Tests seed
 * state in two places before any screen reads it: rows in the backend store, built by change, and
 * chat messages saved through EMChatManager, built by push. Screens are then launched directly or
 * reached by clicks, and most checks look at the started intent's target class and extras without
 * launching it. Login must come before main, and a second call to main shows what the first one
 * changed, such as a notice marked read.
 */
package com.elmelia.callname.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elmelia.callname.MainActivity;
import com.elmelia.callname.R;
import com.elmelia.callname.app.NoticeListActivity;
import com.elmelia.callname.app.activity.ActivityDeatil;
import com.elmelia.callname.app.twiceclassroom.ClassDetailActivity;
import com.elmelia.callname.community.DormNoticeListActivity;
import com.elmelia.callname.my.AdressListActivity;
import com.elmelia.callname.my.OtherInfomationActivity;
import com.elmelia.callname.my.StrangerActivity;
import com.elmelia.callname.user.StartLoginActivity;
import com.elmelia.callname.community.TiaoTingKeNoticeListActivity;
import com.elmelia.callname.source.AttendanceRingStatisticsActivity;
import com.elmelia.testing.AppTest;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.JsonObject;
import com.solrotec.app.MobileApp;
import com.solrotec.utils.ToolsPreferences;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The messages tab, its notice lists, pushes, chat, contacts, friends and groups. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest extends AppTest {

    /**
     * Builds a new MainActivity on each call and waits a second for its tab to load.
     */
    private static Activity main() throws Exception {
        MobileApp.index = 0; // a new process starts with the courses tab's views unbound
        Activity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        run(1000);
        return main;
    }

    /** Clicks the view and opens the screen it starts. */
    private static Activity open(Activity from, View view) throws Exception {
        view.performClick();
        // Launches whatever the click started; when the click starts nothing, launch is given
        // null.
        return launch(shadowOf(from).getNextStartedActivity());
    }

    /** A lesson change as LessonCommands stores it: Java程序设计 moves from 和谐楼606 to 明德楼301. */
    private static void change(String pk, String optionType, String date) {
        // Every field is written twice, with raw_ and new_ prefixes, so both sides agree on
        // teacher, lesson, date and times and only the classroom differs; change_type is always 0,
        // while option_type comes from the caller, 0 for the tiaoke notice and 1 for huanke in
        // these tests.
        JsonObject ch = new JsonObject();
        ch.addProperty("pk_change", pk);
        ch.addProperty("option_type", optionType);
        ch.addProperty("change_type", "0");
        ch.addProperty("ts", "2024-10-12 09:00");
        ch.addProperty("user_name", "陈建国");
        for (String side : new String[]{"raw_", "new_"}) {
            ch.addProperty(side + "teacher_name", "陈建国");
            ch.addProperty(side + "teacher_code", "T1001");
            ch.addProperty(side + "pk_teacher_organize", "");
            ch.addProperty(side + "lesson_name", "Java程序设计");
            ch.addProperty(side + "lesson_date", date);
            ch.addProperty(side + "begin_time", "08:30");
            ch.addProperty(side + "end_time", "10:00");
        }
        ch.addProperty("raw_class_room_name", "和谐楼606");
        ch.addProperty("new_class_room_name", "明德楼301");
        backend.store().list("lesson_changes").add(ch);
    }

    /** A push message received from the sender, carrying attributes given as key, value pairs. */
    private static EMMessage push(String from, String text, String... attributes) {
        // The message is addressed to hx-s2021001; attributes are read as alternating key and
        // value, so an odd count throws ArrayIndexOutOfBoundsException on the last key.
        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        m.setFrom(from);
        m.setReceipt("hx-s2021001");
        m.addBody(new TextMessageBody(text));
        for (int i = 0; i < attributes.length; i += 2) {
            m.setAttribute(attributes[i], attributes[i + 1]);
        }
        return m;
    }

    /** Clicks the list row and answers the class of the screen it starts, or null. */
    private static Intent clickRow(Activity a, int listId, int position) {
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) a.findViewById(listId);
        // The row view passed is null, so the click relies on the position alone; the started
        // intent is returned, or null when nothing started.
        list.performItemClick(null, position, position);
        return shadowOf(a).getNextStartedActivity();
    }

    private static String joined(Activity a) {
        // One newline-joined string can be searched for a substring and doubles as the failure
        // message, printing the whole screen.
        return String.join("\n", texts(a));
    }

    @Test
    public void noticeRowsShowNewsAndOpenTheirLists() throws Exception {
        login("S2021001", "123456");
        // The change is dated tomorrow on the device clock, and the expected list text is built
        // from the same value.
        String day = java.time.LocalDate.now().plusDays(1).toString();
        change("TS-M1", "0", day);
        Activity main = main();
        View dorm = main.findViewById(R.id.dorm_notice_layout);
        View change = main.findViewById(R.id.tiaotingke_notice_layout);
        // All three notice rows show while they hold unread notices.
        assertEquals(View.VISIBLE, dorm.getVisibility());
        assertEquals(View.VISIBLE, change.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.practice_notice_layout).getVisibility());

        // Opening the dorm list is what marks its notice read for the next main screen.
        Activity dorms = open(main, dorm);
        assertTrue(dorms instanceof DormNoticeListActivity);
        assertTrue(joined(dorms), joined(dorms).contains("陈建国将李明(Java程序设计 2024-10-14)的考勤状态修改为迟到"));
        Activity changes = open(main, change);
        assertTrue(changes instanceof TiaoTingKeNoticeListActivity);
        assertTrue(joined(changes), joined(changes).contains("陈建国:Java程序设计(" + day + " 08:30-10:00)将教室调整为明德楼301"));

        // the dorm notice is read now: a new messages tab shows no dorm row, and lists the chats
        EMChatManager.getInstance().saveMessage(push("hx-t1001", "明天交作业", "user_name", "陈建国"));
        Activity again = main();
        assertEquals(View.GONE, again.findViewById(R.id.dorm_notice_layout).getVisibility());
        assertTrue(joined(again), texts(again).containsAll(java.util.Arrays.asList("陈建国", "明天交作业")));

        // the search box filters the conversation list and offers its clear button
        ((EditText) again.findViewById(R.id.query)).setText("李");
        // The clear button shows as soon as text is typed, so it is checked at once, while the
        // filtering is awaited.
        assertEquals(View.VISIBLE, again.findViewById(R.id.search_clear).getVisibility());
        await(() -> !joined(again).contains("明天交作业"));
        again.findViewById(R.id.search_clear).performClick();
        // Clearing empties the box and brings the full conversation list back.
        assertEquals("", ((EditText) again.findViewById(R.id.query)).getText().toString());
        await(() -> joined(again).contains("明天交作业"));
    }

    @Test
    public void pushRemindersOpenTheScreenTheirCodeNames() throws Exception {
        login("S2021001", "123456");
        // Each pair links a PushStatus code to the activity its reminder row must start; all six
        // go to one kktx conversation, each with its own lesson_change_pk.
        String[][] pushes = {
                {"03004", AttendanceRingStatisticsActivity.class.getName()},
                {"05002", ActivityDeatil.class.getName()},
                {"07002", ClassDetailActivity.class.getName()},
                {"02005", TiaokeAgreeActivity.class.getName()},
                {"02006", HuankeAgreeActivity.class.getName()},
                {"02009", BuTingkeAgreeActivity.class.getName()}};
        for (String[] p : pushes) {
            EMChatManager.getInstance().saveMessage(push("kktx", "提醒" + p[0], "PushStatus", p[0],
                    "user_name", "课堂提醒", "lesson_change_pk", "TS-" + p[0]));
        }
        // The reminder list is opened on the kktx conversation.
        Activity remind = launch(new Intent(RuntimeEnvironment.getApplication(), RemindListActivity.class)
                .putExtra("userId", "kktx").putExtra("title", "课堂提醒"));
        // newest first
        assertTrue(joined(remind), joined(remind).indexOf("提醒02009") >= 0 && joined(remind).indexOf("提醒02009") < joined(remind).indexOf("提醒02006"));
        // The last push saved sits on top, so the i-th saved push is at row length-1-i: with six
        // pushes, 03004 (i = 0) is at row 5 and 02009 (i = 5) at row 0.
        for (int i = 0; i < pushes.length; i++) {
            Intent next = clickRow(remind, R.id.group_list, pushes.length - 1 - i);
            assertEquals(pushes[i][1], next.getComponent().getClassName());
        }
    }

    @Test
    public void lessonChangeDetailsAndTheirSync() throws Exception {
        login("S2021001", "123456");
        String today = java.time.LocalDate.now().toString();
        // A change dated today passes the sync check, so the toast is awaited and must be the
        // success message.
        change("TS-M5", "0", today);
        Activity tiaoke = launch(new Intent(RuntimeEnvironment.getApplication(), TiaokeAgreeActivity.class)
                .putExtra("lesson_change_pk", "TS-M5").putExtra("user_name", "调课通知"));
        assertTrue(joined(tiaoke), joined(tiaoke).contains("和谐楼606") && joined(tiaoke).contains("明德楼301"));
        tiaoke.findViewById(R.id.syns_course).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("课程同步成功", ShadowToast.getTextOfLatestToast());

        // This change lies on a fixed day other than today, so sync is refused at once with a
        // toast and no wait.
        change("TS-M5B", "1", "2024-10-14");
        Activity huanke = launch(new Intent(RuntimeEnvironment.getApplication(), HuankeAgreeActivity.class)
                .putExtra("lesson_change_pk", "TS-M5B").putExtra("user_name", "换课通知"));
        assertTrue(joined(huanke), joined(huanke).contains("明德楼301"));
        huanke.findViewById(R.id.syns_course).performClick();
        assertEquals("今天的课程才有同步的必要", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void syncOnAChangeThatDidNotLoadDoesNotCrash() throws Exception {
        login("S2021001", "123456");
        // TS-GONE has no row in the store, so the screen has no change loaded, and the sync tap
        // must neither finish nor crash it.
        Activity tiaoke = launch(new Intent(RuntimeEnvironment.getApplication(), TiaokeAgreeActivity.class)
                .putExtra("lesson_change_pk", "TS-GONE").putExtra("user_name", "调课通知"));
        tiaoke.findViewById(R.id.syns_course).performClick();
        run(500);
        assertTrue(!tiaoke.isFinishing());
    }

    @Test
    public void noticePushesOpenNoticesOrTheLesson() throws Exception {
        login("S2021001", "123456");
        // The pushes travel as a parcelable list named pushmsg inside a bundle extra; the 00002
        // row opens NoticeListActivity, and the 07001 row opens ClassDetailActivity with the
        // push's lesson_item_pk passed on.
        ArrayList<EMMessage> pushes = new ArrayList<>();
        pushes.add(push("notice", "国庆放假通知", "PushStatus", "00002"));
        pushes.add(push("notice", "课堂反馈", "PushStatus", "07001", "lesson_item_pk", "LI-1"));
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("pushmsg", pushes);
        Activity notices = launch(new Intent(RuntimeEnvironment.getApplication(), MyNoticeActivity.class)
                .putExtra("bundle", bundle));
        assertTrue(joined(notices), joined(notices).contains("国庆放假通知"));
        assertEquals(NoticeListActivity.class.getName(), clickRow(notices, R.id.listView, 0).getComponent().getClassName());
        Intent lesson = clickRow(notices, R.id.listView, 1);
        assertEquals(ClassDetailActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals("LI-1", lesson.getStringExtra("lesson_item_pk"));
    }

    @Test
    public void contactsGroupsAndChat() throws Exception {
        login("S2021001", "123456");
        Activity contacts = launch(new Intent(RuntimeEnvironment.getApplication(), AdressListActivity.class));
        assertTrue(joined(contacts), joined(contacts).contains("王芳") && joined(contacts).contains("陈建国"));
        // Row 0 may be either friend, so the expected name follows from the userpk extra: U-T1001
        // maps to one name, any other key to the other.
        Intent friend = clickRow(contacts, R.id.adress_list, 0);
        assertEquals(OtherInfomationActivity.class.getName(), friend.getComponent().getClassName());
        String name = friend.getStringExtra("userpk").equals("U-T1001") ? "陈建国" : "王芳";
        Activity page = launch(friend);
        assertTrue(joined(page).contains(name));
        // send_message opens the single chat, whose title must be the friend's name.
        Activity single = open(page, page.findViewById(R.id.send_message));
        assertEquals(name, ((TextView) single.findViewById(R.id.title)).getText().toString());

        Activity groups = open(contacts, contacts.findViewById(R.id.group_chat));
        assertTrue(joined(groups), joined(groups).contains("软件工程2101班"));
        // Group row 0 opens the group chat; one send must leave exactly one message in the
        // EAS-2101 group conversation.
        Activity chat = launch(clickRow(groups, R.id.group_list, 0));
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("今晚自习在606");
        chat.findViewById(R.id.btn_send).performClick();
        run(200);
        assertTrue(joined(chat), joined(chat).contains("今晚自习在606"));
        assertEquals(1, EMChatManager.getInstance().getConversationByType("EAS-2101",
                EMConversation.EMConversationType.GroupChat).getAllMsgCount());

        Activity details = open(chat, chat.findViewById(R.id.title_right_textview));
        // Group details open from the chat's title button and are awaited until the three members
        // have loaded.
        await(() -> joined(details).contains("共3人"));
        // 王芳 is a friend: her page; 李明 himself is not: the stranger page
        assertEquals(OtherInfomationActivity.class.getName(), clickRow(details, R.id.gridview, 1).getComponent().getClassName());
        assertEquals(StrangerActivity.class.getName(), clickRow(details, R.id.gridview, 0).getComponent().getClassName());
    }

    /** Logs in on the login screen as a user does (which logs the app in to chat too); the main screen. */
    private static Activity logInOnScreen(String code, String password) throws Exception {
        // Unlike login, this passes through StartLoginActivity's screen, and logIn returns the
        // main screen that follows.
        MobileApp.index = 0;
        return logIn(launch(new Intent(RuntimeEnvironment.getApplication(), StartLoginActivity.class)), code, password);
    }

    /** 张伟 asks 李明 to be a friend; 李明 logs in, sees the badge, then 张伟's request in 新的朋友. */
    @Test
    public void aFriendRequestReachesTheInvitedUserWhenHeLogsIn() throws Exception {
        // The third student opens member 0 of group EAS-2101 as a stranger page; add_friends sends
        // the request and finishes that page.
        logInOnScreen("S2021003", "654321");
        Activity details = launch(new Intent(RuntimeEnvironment.getApplication(), GroupDetailsActivity.class)
                .putExtra("groupId", "EAS-2101"));
        Activity stranger = launch(clickRow(details, R.id.gridview, 0));
        stranger.findViewById(R.id.add_friends).performClick();
        await(stranger::isFinishing);
        assertEquals("发送成功，等待对方验证", ShadowToast.getTextOfLatestToast());

        // The invited student logs in on the login screen, and the unread badge of tab four then
        // reads +1.
        Activity main = logInOnScreen("S2021001", "123456");
        main.findViewById(R.id.four).performClick();
        run(1000);
        assertEquals("+1", ((TextView) main.findViewById(R.id.scrollView).findViewById(R.id.unread_msg_number)).getText().toString());
        Activity contacts = launch(new Intent(RuntimeEnvironment.getApplication(), AdressListActivity.class));
        Activity newFriends = open(contacts, contacts.findViewById(R.id.new_friends));
        // The request is listed under the requester's chat id, together with the request text.
        assertTrue(joined(newFriends), joined(newFriends).contains("hx-s2021003")
                && joined(newFriends).contains("张伟请求加你为好友"));
    }

    @Test
    public void aStrangersPageDoesNotAddOneself() throws Exception {
        login("S2021003", "654321");
        Activity details = launch(new Intent(RuntimeEnvironment.getApplication(), GroupDetailsActivity.class)
                .putExtra("groupId", "EAS-2102"));
        // In EAS-2102, member 0 is the logged-in student, so add_friends opens an alert refusing
        // to add oneself instead of sending a request.
        Activity self = launch(clickRow(details, R.id.gridview, 0));
        Activity alert = open(self, self.findViewById(R.id.add_friends));
        assertTrue(joined(alert), joined(alert).contains("不能添加自己为好友"));
    }

    @Test
    public void contactsSearchFindsAMemberByNameAndOpensAFriendsPage() throws Exception {
        login("S2021001", "123456");
        Activity contacts = launch(new Intent(RuntimeEnvironment.getApplication(), AdressListActivity.class));
        // The contacts' title button opens the search; results are awaited after search_btn, and
        // row 0, a friend, opens OtherInfomationActivity.
        Activity search = open(contacts, contacts.findViewById(R.id.title_right_textview));
        ((EditText) search.findViewById(R.id.search_input)).setText("王");
        search.findViewById(R.id.search_btn).performClick();
        await(() -> joined(search).contains("王芳"));
        assertEquals(OtherInfomationActivity.class.getName(), clickRow(search, R.id.search_list, 0).getComponent().getClassName());
    }

    @Test
    public void anExpiredLoginShowsTheServersMessage() throws Exception {
        login("S2021001", "123456");
        // A userKey the backend rejects makes the main screen's load answer with the expired-login
        // message; showedToast checks every toast shown, not only the latest.
        ToolsPreferences.setPreferences("userKey", "expired");
        main();
        assertTrue(ShadowToast.showedToast("登录已失效，请重新登录"));
    }
}
