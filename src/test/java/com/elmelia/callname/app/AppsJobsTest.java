/*
 * Exercises the main screen's apps tab and the module screens behind its tiles against the test
 * backend, whose data the tests read and change through backend.store(). Tests either tap a tile
 * and check the intent it starts, or log in and launch a module directly, then check lists, forms,
 * pickers, downloads and sign-ins against the stored data. The static helpers are shared: appsTab
 * and open log in first, tap finds a tile by app id, rows and leaveTab flatten list rows into
 * strings, page fetches a served file and pick drives the wheel dialog. Tests that tap twice on
 * one screen sleep past a one-second guard in between.
 */
package com.elmelia.callname.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;

import com.elmelia.bean.app.AppBean;
import com.elmelia.callname.BrowserActivity;
import com.elmelia.callname.MainActivity;
import com.elmelia.callname.R;
import com.elmelia.callname.app.activity.ActivityManagerActivity;
import com.elmelia.callname.app.attendance.AttendanceManagerActivity;
import com.elmelia.callname.app.changelesson.CLManagerActivity;
import com.elmelia.callname.app.daiqian.activity.DQActivity;
import com.elmelia.callname.app.forum.SchoolForumActivity;
import com.elmelia.callname.app.jiaoping.JPActivity;
import com.elmelia.callname.app.morningexerciseseventingstudy.activity.MorningActivity;
import com.elmelia.callname.app.morningexerciseseventingstudy.activity.MorningNightQueryActivity;
import com.elmelia.callname.app.newstudents.NewStudentsActivity;
import com.elmelia.callname.app.notice.PNoticeListActivity;
import com.elmelia.callname.app.practice.PracticeManagerActivity;
import com.elmelia.callname.app.twiceclassroom.ClassManagerActivity;
import com.elmelia.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** The apps tab and its small modules. */
@RunWith(RobolectricTestRunner.class)
public class AppsJobsTest extends AppTest {

    /** Logs in and opens the apps tab of the main screen. */
    static Activity appsTab(String code) throws Exception {
        // appsTab logs in with password 123456 for any code; R.id.three is the third tab button,
        // which StartJobsTest shows selects pager page 2.
        login(code, "123456");
        Activity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.three).performClick();
        // Gives the tab time to load its tiles and banner before they are read.
        run(1500);
        return main;
    }

    /** Taps the tile of the app id and returns the screen it starts (past the one-second tap guard, on the wall clock). */
    static Intent tap(Activity main, String appid) throws Exception {
        // A real sleep, not looper time, so the one-second tap guard lets this tap through; a
        // second tap within the second would start nothing.
        Thread.sleep(1010);
        GridView grid = main.findViewById(R.id.brainheroall);
        // The adapter is searched rather than the visible children, so a tile off screen is still
        // found by its AppBean's app id.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (appid.equals(((AppBean) grid.getAdapter().getItem(i)).getAppId())) {
                // getView builds a row view to pass as the clicked view, and the position is
                // passed both as position and id.
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                run(300);
                // Null means the tap started no screen, which the tests use to check refusals such
                // as Bluetooth off or the dorm phone gate.
                return shadowOf(main).getNextStartedActivity();
            }
        }
        throw new AssertionError("no tile " + appid);
    }

    /** Logs in and opens the screen as its tile does (the first test shows each tile starting it). */
    static Activity open(String code, Class<? extends Activity> screen) throws Exception {
        // S2021003 is the only code given password 654321 here; every other code uses 123456.
        login(code, "S2021003".equals(code) ? "654321" : "123456");
        return launch(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    @Test
    public void theAppsTabShowsTheTilesAndBannerAndEachTileOpensItsModule() throws Exception {
        Activity main = appsTab("S2021001");
        GridView grid = main.findViewById(R.id.brainheroall);
        // One tile is expected for each entry of the store's apps list.
        assertEquals(backend.store().list("apps").size(), grid.getAdapter().getCount());
        await(() -> texts(main).containsAll(java.util.Arrays.asList("校园导航", "请假申请", "宿舍管理", "校园黄页", "欢迎新同学")));
        // A resource id of 0 would mean the first tile's icon was not set from a drawable
        // resource.
        assertNotEquals(0, shadowOf(((ImageView) grid.getAdapter().getView(0, null, grid)
                .findViewById(R.id.app_icon)).getDrawable()).getCreatedFromResId());

        // Maps each built-in app id to the activity its tile should start; each entry is checked
        // by tapping that tile, with tap's sleep between taps.
        Map<String, Class<?>> screens = new HashMap<>();
        screens.put(AppBean.APP_XWZD, ToSchoolNetActivity.class);
        screens.put(AppBean.APP_QJSQ, ExamineListActivity.class);
        screens.put(AppBean.APP_GGTZ, PNoticeListActivity.class);
        screens.put(AppBean.APP_KQCX, AttendanceManagerActivity.class);
        screens.put(AppBean.APP_SXGL, PracticeManagerActivity.class);
        screens.put(AppBean.APP_XYHT, SchoolForumActivity.class);
        screens.put(AppBean.APP_XSRX, NewStudentsActivity.class);
        screens.put(AppBean.APP_SJJY, ClassManagerActivity.class);
        screens.put(AppBean.APP_HDZX, ActivityManagerActivity.class);
        screens.put(AppBean.APP_JSCX, InquiryClassroomActivity.class);
        screens.put(AppBean.APP_TKTK, CLManagerActivity.class);
        screens.put(AppBean.APP_DQ, DQActivity.class);
        screens.put(AppBean.APP_JP, JPActivity.class);
        screens.put(AppBean.APP_ZCWZX, MorningActivity.class);
        screens.put(AppBean.APP_ZCWZXCX, MorningNightQueryActivity.class);
        for (Map.Entry<String, Class<?>> e : screens.entrySet()) {
            assertEquals(e.getValue().getName(), tap(main, e.getKey()).getComponent().getClassName());
        }

        // a web tile needs Bluetooth on, then opens the browser with the user's key
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // With Bluetooth off the web tile starts nothing and only shows the toast.
        assertEquals(null, tap(main, "H5-YP"));
        assertEquals("请打开蓝牙", ShadowToast.getTextOfLatestToast());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Intent web = tap(main, "H5-YP");
        assertEquals(BrowserActivity.class.getName(), web.getComponent().getClassName());
        // The browser gets the served file's address with the user's key added as userKey,
        // U-S2021001 for this account.
        assertEquals(backend.baseUrl() + "/files/yellowpages.html?userKey=U-S2021001", web.getStringExtra(BrowserActivity.URL));
    }

    /** The text of the page at the address, read as a browser would. */
    static String page(String url) throws Exception {
        // Fetches the address with java.net; the \A delimiter matches only at the start of input,
        // so next() returns the whole text.
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    @Test
    public void theBannerOpensItsLinkInTheBrowserWhichLoadsTheServedPage() throws Exception {
        Activity main = appsTab("S2021001");
        android.view.ViewGroup gallery = main.findViewById(R.id.app_header_gallery);
        // The second banner item is expected to start nothing, while the first starts the browser.
        gallery.getChildAt(1).performClick();
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        gallery.getChildAt(0).performClick();
        Activity browser = launch(shadowOf(main).getNextStartedActivity());
        assertTrue(texts(browser).contains("介绍"));
        // The WebView shadow records the last address given to loadUrl, here the banner's link on
        // the backend.
        String url = shadowOf((android.webkit.WebView) browser.findViewById(R.id.browser_webview)).getLastLoadedUrl();
        assertEquals(backend.baseUrl() + "/files/welcome.html", url);
        assertTrue(page(url).contains("东岭理工学院欢迎你的到来。"));
    }

    /** The texts of each row of the list, joined by spaces. */
    static java.util.List<String> rows(android.widget.ListView list) {
        java.util.List<String> out = new java.util.ArrayList<>();
        // A list with no adapter yields an empty result instead of failing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter, so rows off screen are included too.
            android.view.View row = list.getAdapter().getView(i, null, list);
            java.util.List<String> texts = new java.util.ArrayList<>();
            collectTexts(row, texts);
            out.add(String.join(" ", texts));
        }
        return out;
    }

    private static void collectTexts(android.view.View v, java.util.List<String> out) {
        // Only VISIBLE text views add text, so hidden labels never appear in a row string; the
        // children of a hidden group are still walked and may add theirs.
        if (v instanceof android.widget.TextView && v.getVisibility() == android.view.View.VISIBLE) {
            out.add(((android.widget.TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collectTexts(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The rows of each tab of the leave list. */
    static java.util.List<String> leaveTab(Activity examine, int tab) {
        // The tab index is the fragment's place in the support fragment manager: 0 holds waiting
        // leaves and 1 decided ones, as the leave test expects.
        android.support.v4.app.Fragment f = ((android.support.v4.app.FragmentActivity) examine)
                .getSupportFragmentManager().getFragments().get(tab);
        return rows(((com.solrotec.view.pullrefreshview.PullToRefreshListView) f.getView()
                .findViewById(R.id.examine_list)).getRefreshableView());
    }

    @Test
    public void leaveRequestsWaitingAndDecidedInTwoTabs() throws Exception {
        Activity examine = open("S2021001", ExamineListActivity.class);
        // A waiting row has no status text, while a decided row ends with its status.
        assertEquals(java.util.Arrays.asList("李明 2024-10-20 19:30 发烧需要去医院 病假"), leaveTab(examine, 0));
        assertEquals(java.util.Arrays.asList("李明 2024-10-06 10:00 回家办理身份证 事假 已同意"), leaveTab(examine, 1));
        examine.findViewById(R.id.ask_for_leave).performClick();
        assertEquals(com.elmelia.callname.source.AskForLeaveActivity.class.getName(),
                shadowOf(examine).getNextStartedActivity().getComponent().getClassName());

        // a head teacher (auth 1) sees its class's leaves and has no leave button
        examine = open("T1001", ExamineListActivity.class);
        // The teacher's decided tab holds two leaves.
        assertEquals(2, leaveTab(examine, 1).size());
        assertEquals(android.view.View.GONE, examine.findViewById(R.id.ask_for_leave).getVisibility());
    }

    @Test
    public void noticesListADetailAndItsAttachmentDownloads() throws Exception {
        Activity list = open("S2021001", PNoticeListActivity.class);
        com.elmelia.util.PullToRefresh pull = list.findViewById(R.id.practice_notice_list_pull_refresh);
        android.widget.ListView lv = pull.getListView();
        // The backend serves two notices; the first is opened and its attachment downloaded.
        assertEquals(2, lv.getAdapter().getCount());
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("新学期校历发布", "实习报到提醒")));
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Activity detail = launch(shadowOf(list).getNextStartedActivity());
        assertTrue(texts(detail).containsAll(java.util.Arrays.asList("新学期校历发布", "刘雅", "校历.txt")));
        detail.findViewById(R.id.sfd_file_down).performClick();
        await(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        // The saved file's path is stored in preferences under the file's full address, which is
        // how the test finds the file on disk.
        String saved = com.solrotec.utils.ToolsPreferences.getPreferences(backend.baseUrl() + "/files/calendar.txt", "");
        assertTrue(new String(java.nio.file.Files.readAllBytes(new java.io.File(saved).toPath()), "UTF-8").contains("1月17日放假"));

        // a notice without a file shows no attachment row
        Thread.sleep(1010);
        // Opened after the guard sleep above; this notice's detail must hide the attachment row.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        detail = launch(shadowOf(list).getNextStartedActivity());
        assertEquals(android.view.View.GONE, detail.findViewById(R.id.sfd_file_layout).getVisibility());
    }

    @Test
    public void aTeacherPublishesASchoolNoticeToAChosenClass() throws Exception {
        Activity list = open("T1001", NoticeListActivity.class);
        android.widget.ListView notices = list.findViewById(R.id.proclamation_list);
        assertEquals(2, notices.getAdapter().getCount());
        notices.performItemClick(notices.getChildAt(0), 0, 0);
        Activity detail = launch(shadowOf(list).getNextStartedActivity());
        assertTrue(texts(detail).contains("本周五下午四点在和谐楼606召开班会。"));

        // The title bar's right text opens the send screen; its intent is kept so a result can be
        // handed back to the list later.
        list.findViewById(R.id.title_right_textview).performClick();
        Intent sendIntent = shadowOf(list).getNextStartedActivity();
        Activity send = launch(sendIntent);
        // Sending with an empty title is refused with a toast.
        send.findViewById(R.id.title_right_textview).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());

        Thread.sleep(1010);
        ((android.widget.EditText) send.findViewById(R.id.notice_title)).setText("期中考试安排");
        ((android.widget.EditText) send.findViewById(R.id.notice_content)).setText("下周三上午期中考试。");
        // send_round opens the class chooser; its intent is kept so the chooser's result can be
        // handed back with receiveResult.
        send.findViewById(R.id.send_round).performClick();
        Intent chooseIntent = shadowOf(send).getNextStartedActivity();
        Activity choose = launch(chooseIntent);
        ((android.widget.CheckBox) choose.findViewById(R.id.all_checked)).setChecked(true);
        choose.findViewById(R.id.title_right_textview).performClick();
        // Hands the chooser's result code and intent to the send screen as its onActivityResult
        // would receive them.
        shadowOf(send).receiveResult(chooseIntent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        send.findViewById(R.id.title_right_textview).performClick();
        await(send::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // Choosing all classes stores both class ids, joined by a comma, in the saved notice's
        // class_id.
        assertEquals("CLS-2101,CLS-2102", backend.store().find("notices", "notice_title", "期中考试安排").get("class_id").getAsString());

        // The list is given RESULT_OK for the send intent and must then show the new notice.
        shadowOf(list).receiveResult(sendIntent, Activity.RESULT_OK, null);
        run(1000);
        assertTrue(texts(list).contains("期中考试安排"));
    }

    @Test
    public void theCampusGuideOpensABuildingsPage() throws Exception {
        Activity guide = open("S2021001", ToSchoolNetActivity.class);
        GridView grid = guide.findViewById(R.id.gridview);
        assertTrue(texts(guide).containsAll(java.util.Arrays.asList("图书馆", "和谐楼", "学生食堂")));
        // The first building opens an ACTION_VIEW intent on the campus page, with an anchor for
        // that building.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent view = shadowOf(guide).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(backend.baseUrl() + "/files/campus.html#library", view.getDataString());
        // openStream does not send the anchor, so the whole campus page is read.
        assertTrue(page(view.getDataString()).contains("教学楼，共六层。"));
    }

    /** Opens the picker behind the view, sets its wheels (from the first) and presses done. */
    static void pick(Activity screen, int view, int... values) {
        screen.findViewById(view).performClick();
        // Clicking the field opens the wheel dialog, and ShadowDialog returns the latest dialog
        // shown.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.view.ViewGroup picker = dialog.findViewById(R.id.datepicker);
        // Values fill the wheels left to right: 2024, 10, 14 sets the date shown as 2024-10-14,
        // and 9, 0 the time 09:00.
        for (int i = 0; i < values.length; i++) {
            ((com.elmelia.widget.spineerwheellib.datepicker.NumberPicker) picker.getChildAt(i)).setCurrentNumber(values[i]);
        }
        dialog.findViewById(R.id.action_sheet_done).performClick();
    }

    @Test
    public void freeClassroomsForADateAndHours() throws Exception {
        Activity inquiry = open("S2021001", InquiryClassroomActivity.class);
        pick(inquiry, R.id.date_view, 2024, 10, 14);
        pick(inquiry, R.id.begin_time_view, 9, 0);
        // An end of 08:00 before the 09:00 start is refused with a toast; 11:00 is then accepted.
        pick(inquiry, R.id.end_time_view, 8, 0);
        assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
        pick(inquiry, R.id.end_time_view, 11, 0);
        assertEquals(java.util.Arrays.asList("2024-10-14", "09:00", "11:00"), java.util.Arrays.asList(
                ((android.widget.TextView) inquiry.findViewById(R.id.quiry_date)).getText().toString(),
                ((android.widget.TextView) inquiry.findViewById(R.id.begin_time)).getText().toString(),
                ((android.widget.TextView) inquiry.findViewById(R.id.end_time)).getText().toString()));
        inquiry.findViewById(R.id.title_right_textview).performClick();
        Activity rooms = launch(shadowOf(inquiry).getNextStartedActivity());
        java.util.List<String> free = rows((android.widget.ListView) rooms.findViewById(R.id.listView));
        // The free list must contain one expected room and must not mention another.
        assertTrue(free.toString(), free.contains("知行楼205 软件工程系") && !free.toString().contains("和谐楼606"));
    }

    @Test
    public void theNewStudentGuideInfoChecklistAndDetail() throws Exception {
        // S2021003, with its own password, is the account used for the new-student screens.
        Activity home = open("S2021003", com.elmelia.callname.app.newstudents.NewStudentsActivity.class);
        home.findViewById(R.id.rxzn_rl).performClick();
        Intent guide = shadowOf(home).getNextStartedActivity();
        assertEquals(backend.baseUrl() + "/files/guide.html", guide.getStringExtra(BrowserActivity.URL));
        assertTrue(page(guide.getStringExtra(BrowserActivity.URL)).contains("入学指南"));

        // the information, with a wrong ID card first
        home.findViewById(R.id.zlxg_rl).performClick();
        Activity info = launch(shadowOf(home).getNextStartedActivity());
        int[] fields = {R.id.sfz_txt, R.id.jtzz_txt, R.id.zxqs_txt, R.id.brgx_txt, R.id.lxfs_txt, R.id.bygz_txt};
        String[] values = {"123", "湖北省武汉市洪山区", "张建华", "父子", "13800000013", "武汉市第一中学"};
        for (int i = 0; i < fields.length; i++) {
            ((android.widget.EditText) info.findViewById(fields[i])).setText(values[i]);
        }
        // The report date is set through the same wheel dialog as the other dates.
        pick(info, R.id.bdsj_txt, 2024, 9, 1);
        info.findViewById(R.id.title_right_textview).performClick();
        // A three-digit ID number is refused with a toast; after the guard sleep an 18-character
        // number is accepted and the screen finishes once the save returns.
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        Thread.sleep(1010);
        ((android.widget.EditText) info.findViewById(R.id.sfz_txt)).setText("11010519491231002X");
        info.findViewById(R.id.title_right_textview).performClick();
        await(info::isFinishing);
        // The saved home address must appear under the user's rookie_info as home_adress in the
        // store.
        assertEquals("湖北省武汉市洪山区", backend.store().find("users", "user_code", "S2021003")
                .getAsJsonObject("rookie_info").get("home_adress").getAsString());

        // the checklist: operate an item and see its button flip
        home.findViewById(R.id.rxdh_rl).performClick();
        Activity checklist = launch(shadowOf(home).getNextStartedActivity());
        android.widget.ListView items = checklist.findViewById(R.id.listView);
        assertEquals(java.util.Arrays.asList("录取通知书核验 去核验", "体检表提交（可选） 提交"), rows(items));
        android.widget.Button button = items.getChildAt(0).findViewById(R.id.btn_ok);
        button.performClick();
        await(() -> "已核验".equals(button.getText().toString()));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // Rebinds row 0 onto its own view, as the list does when a row scrolls back, to check the
        // new label survives rebinding.
        items.getAdapter().getView(0, items.getChildAt(0), items); // scrolled away and back
        assertEquals("已核验", button.getText().toString());

        // the detail: a required item (tuition) is still open
        home.findViewById(R.id.rxxq_rl).performClick();
        Activity detail = launch(shadowOf(home).getNextStartedActivity());
        assertTrue(texts(detail).containsAll(java.util.Arrays.asList("录取通知书核验", "还有必办事项未完成")));
    }

    @Test
    public void theDormGateThenASignInsideTheWindowMarksTheDay() throws Exception {
        // the gate: the account's bound phone must be this one
        Activity main = appsTab("S2021002");
        // Without the bound device id the tile starts nothing and shows the mismatch toast.
        assertEquals(null, tap(main, AppBean.APP_SSGL));
        assertEquals("账号绑定手机与当前手机不匹配,请联系管理员", ShadowToast.getTextOfLatestToast());

        // on the bound phone (the school asks no face) the dorm screen opens
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        // Reading the device id needs READ_PHONE_STATE, granted just above; this id is the one the
        // gate compares with the account's bound phone.
        shadowOf((android.telephony.TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.TELEPHONY_SERVICE)).setDeviceId("860000000000002");
        Activity dorm = launch(tap(main, AppBean.APP_SSGL));
        assertTrue(texts(dorm).containsAll(java.util.Arrays.asList("00:00 ~ 24:00", "未签到")));

        dorm.findViewById(R.id.dorm_sign_btn).performClick();
        await(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        // Extra looper time so the status line updates after the toast.
        run(500);
        assertTrue(((android.widget.TextView) dorm.findViewById(R.id.dorm_sign_time)).getText().toString().startsWith("已签到："));
        // The calendar view's private redDate list holds the marked days, read by reflection; its
        // first entry must carry today's day of month.
        java.util.List<?> marked = (java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(
                dorm.findViewById(R.id.dorm_calendar), "redDate");
        assertEquals(java.time.LocalDate.now().getDayOfMonth(), (int) org.robolectric.util.ReflectionHelpers.getField(marked.get(0), "day"));

        // outside the window the server refuses the sign
        backend.store().list("dorm_signs").remove(backend.store().list("dorm_signs").size() - 1);
        // The last sign is removed first so the day is unsigned again, the window's end is set to
        // 00:00 so the current time falls outside it, and afterwards the end is set back to 24:00.
        backend.store().find("dorm_items", "pk_sign_item", "DS-1").addProperty("end_time", "00:00");
        dorm = launch(new Intent(RuntimeEnvironment.getApplication(), com.elmelia.callname.app.SusheManager.SuSheManagerActivity.class));
        dorm.findViewById(R.id.dorm_sign_btn).performClick();
        await(() -> "不在签到时间内".equals(ShadowToast.getTextOfLatestToast()));
        backend.store().find("dorm_items", "pk_sign_item", "DS-1").addProperty("end_time", "24:00");
    }

    @Test
    public void moreAppsListsTheUnchosenAppsAndSwitchesOneOn() throws Exception {
        // nothing in the code fills the shared list or starts the screen: it gets the tab's apps
        GridView grid = appsTab("S2021001").findViewById(R.id.brainheroall);
        // The shared MobileApp.gridApps list is cleared and refilled with the tab's tiles in
        // adapter order.
        com.solrotec.app.MobileApp.gridApps.clear();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            com.solrotec.app.MobileApp.gridApps.add((AppBean) grid.getAdapter().getItem(i));
        }
        Activity more = launch(new Intent(RuntimeEnvironment.getApplication(), AppListActivity.class));
        android.widget.ListView list = more.findViewById(R.id.app_list);
        // Only the one unchosen app is listed, as a row with its name and description.
        assertEquals(java.util.Arrays.asList("校园黄页 常用电话与地址"), rows(list));
        list.getChildAt(0).findViewById(R.id.select_checkbox).performClick();
        // The last tile is the web app; ticking its box must set the checked flag on that same
        // shared AppBean.
        AppBean web = com.solrotec.app.MobileApp.gridApps.get(grid.getAdapter().getCount() - 1);
        assertEquals("H5-YP", web.getAppId());
        assertTrue(web.isHasChecked());
    }
}
