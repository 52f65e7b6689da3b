/*
 * Robolectric tests that drive the campus-activity screens through clicks and then check both the
 * rendered text and the records in backend.store() collections such as rallies, rally_joins and
 * rally_reviews. Each test logs a user in and launches ActivityManagerActivity or ActivityDeatil
 * by intent. Screens opened by a click are picked up with follow or getNextStartedActivity, and
 * child results are handed back by hand with receiveResult. Location and POI answers are steered
 * through stub.* System properties, which clearSettings resets after every test together with the
 * shared loading dialog. Some tests add copies of seeded rallies and remove them again because
 * other tests count the seeded rows.
 */
package com.elmelia.callname.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.elmelia.callname.R;
import com.elmelia.testing.AppTest;
import com.elmelia.widget.spineerwheellib.datepicker.DateTimePicker;
import com.google.gson.JsonObject;
import com.solrotec.view.pullrefreshview.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Campus activities. The apps tab's activities tile opens ActivityManagerActivity; the
 * tile's command (Organization_Get_User_Apps) is another module's, so the tests start from the
 * screen the tile opens (its intent). Details reached from a list row while browsing are opened from the
 * same intent (extra pk_anlaxy_rally) in the other tests.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityJobsTest extends AppTest {

    /**
     * Runs after every test so the next one starts with no loading dialog showing and no leftover
     * location, city, address or POI answer from a stub.* property.
     */
    @After
    public void clearSettings() {
        com.solrotec.view.UIUtil.dismissProgressDialog();   // the loading dialog is shared (static)
        // These five keys are every stub.* property this class sets; a test that sets a new one
        // needs its key added here, or the value carries into later tests.
        for (String k : new String[]{"stub.location.latitude", "stub.location.longitude", "stub.location.city",
                "stub.location.address", "stub.poi.names"}) {
            System.clearProperty(k);
        }
    }

    /**
     * Logs the user in and opens the activities screen. S2021003 signs in with 654321 and every
     * other code with 123456, so a user with a different password needs its own case here.
     */
    private static Activity manager(String user) throws Exception {
        login(user, user.equals("S2021003") ? "654321" : "123456");
        return launch(new Intent(RuntimeEnvironment.getApplication(), ActivityManagerActivity.class));
    }

    /**
     * Opens the detail screen of one rally by its pk_anlaxy_rally key. It does not log in, so each
     * caller logs in first and the screen shows that user's state.
     */
    private static Activity detail(String pk) throws Exception {
        return launch(new Intent(RuntimeEnvironment.getApplication(), ActivityDeatil.class).putExtra("pk_anlaxy_rally", pk));
    }

    /** Clicks a view and follows the screen it opens. */
    private static Activity open(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        return follow(a, 300);
    }

    private static void clickUntilToast(Activity a, int id, String text) throws Exception {
        // The toast record is reset before the click so that a toast with the same text from an
        // earlier step cannot end the wait. The wait ends only when the latest toast equals the
        // expected text exactly.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Throws ClassCastException if the id is not a TextView (EditText and Button qualify) and
     * NullPointerException if the id is not in the layout.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Unwraps the PullToRefreshListView with id list_refresh to its inner ListView. When a "more"
     * footer is shown, the inner adapter is a HeaderViewListAdapter and its count includes the
     * footer.
     */
    private static ListView list(View root) {
        return ((PullToRefreshListView) root.findViewById(R.id.list_refresh)).getRefreshableView();
    }

    /**
     * Searches from the decor view, so lists inside fragments of the activity are found too; the
     * first view with id list_refresh wins.
     */
    private static ListView list(Activity a) {
        return list(a.getWindow().getDecorView());
    }

    /** The view of the activity's fragment of the given type. */
    private static View page(Activity a, Class<?> type) {
        // Walks the attached support fragments and returns the view of the first one of the type.
        // It returns null when none matches, and texts(null) then yields an empty list rather than
        // failing.
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) a)
                .getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    private static JsonObject rally(String pk) {
        // Returns the live record from the store, so changes to it change the stored rally.
        // Callers that need a variant take a deepCopy first.
        return backend.store().find("rallies", "pk_anlaxy_rally", pk);
    }

    private static JsonObject join(String pk, String user) {
        // Linear scan of rally_joins for the first record of this user in this rally, or null if
        // there is none. The cancel step depends on that null to show the join record was deleted.
        // A join without either field would throw here.
        for (com.google.gson.JsonElement e : backend.store().list("rally_joins")) {
            JsonObject j = e.getAsJsonObject();
            if (pk.equals(j.get("pk_anlaxy_rally").getAsString()) && user.equals(j.get("user_code").getAsString())) {
                return j;
            }
        }
        return null;
    }

    /** Picks a row of the latest popup window's list. */
    private static void pickPopup(int position) throws Exception {
        // Uses the most recent popup window of the application, so the caller must click the field
        // that opens the popup first; otherwise the previous popup's list would be used.
        ListView lv = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.list_pop_up);
        // Passes only the position; the view argument is null and the id is 0, so the row is
        // chosen by index in the popup's list.
        lv.performItemClick(null, position, 0);
        run(500);
    }

    /**
     * Writes an 8×8 ARGB bitmap as a JPEG at quality 90 into the cache directory, overwriting a
     * file of the same name, and returns it so its path can be handed back as a picker result.
     */
    private static File picture(Context context, String name) throws Exception {
        File f = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** Returns a picture from the photo screen the click opened. */
    private static void pickPhoto(Activity a, int id, String name) throws Exception {
        // The click must start the photo screen: getNextStartedActivity takes that intent, and
        // receiveResult answers it with RESULT_OK and the file path under single_data_path.
        a.findViewById(id).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("single_data_path", picture(a, name).getPath()));
    }

    /** Opens the date-time picker of the field, moves its year by the offset and confirms. */
    private static void pickDate(Activity a, int id, int yearsAhead) throws Exception {
        // The first child of the DateTimePicker is set as the year wheel to the current year plus
        // yearsAhead. With an offset of 2, the wheel shows the year after next.
        a.findViewById(id).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        DateTimePicker picker = sheet.findViewById(R.id.datepicker);
        ((com.elmelia.widget.spineerwheellib.datepicker.NumberPicker) picker.getChildAt(0))
                .setCurrentNumber(Calendar.getInstance().get(Calendar.YEAR) + yearsAhead);
        // Confirming runs the screen's own date checks, which is why tests read the latest toast
        // right after a pickDate call.
        sheet.findViewById(R.id.action_sheet_done).performClick();
    }

    @Test
    public void browseFilterPageAndSearch() throws Exception {
        // The fifteen copies of RA-4 get keys RA-X0 to RA-X14 and names ending in 0 to 14. This
        // test leaves them in the store.
        for (int i = 0; i < 15; i++) {   // more passed activities than one page holds
            // The deepCopy keeps the seeded RA-4 record unchanged; only the copy gets the new key
            // and name.
            JsonObject copy = rally("RA-4").deepCopy();
            copy.addProperty("pk_anlaxy_rally", "RA-X" + i);
            copy.addProperty("rally_name", "讲座" + i);
            backend.store().list("rallies").add(copy);
        }
        Activity signUp = open(manager("S2021001"), R.id.hdbm_rl);
        ListView rows = list(signUp);
        await(() -> rows.getAdapter().getCount() == 16);   // 15 rows and the "more" footer
        ((android.widget.HeaderViewListAdapter) rows.getAdapter()).getView(15, null, rows).performClick();   // "more"
        // Tapping the footer requests the second page; the pause gives its reload time to arrive.
        run(1500);
        // Counts every rally in the store with audit_status 1, seeded and added. After page two,
        // the wrapped adapter, which is counted without the footer, must hold exactly that many
        // rows.
        int passed = 0;
        for (com.google.gson.JsonElement e : backend.store().list("rallies")) {
            passed += e.getAsJsonObject().get("audit_status").getAsInt() == 1 ? 1 : 0;
        }
        assertEquals(passed, ((android.widget.HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount());   // page 2 adds the rest

        signUp.findViewById(R.id.activity_status).performClick();
        pickPopup(4);   // 进行中
        // After a filter that leaves one row, the count of 1 shows that no footer is added when
        // fewer rows than a page come back.
        await(() -> rows.getAdapter().getCount() == 1);
        assertEquals("进行中", text(signUp, R.id.activity_status));
        assertTrue(texts(signUp).containsAll(Arrays.asList("秋季运动会", "体育/刘雅")));
        signUp.findViewById(R.id.activity_status).performClick();
        pickPopup(2);   // 报名中
        signUp.findViewById(R.id.activity_type).performClick();
        run(800);
        pickPopup(1);   // 文艺
        await(() -> rows.getAdapter().getCount() == 1 && texts(signUp).contains("校园歌手大赛"));
        // Taps the only remaining row; follow picks up the detail screen it opens, whose sign-up
        // button text carries the sign-up deadline.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Activity detail = follow(signUp, 300);
        await(() -> texts(detail).contains("我要报名(2099-01-01截止报名)"));

        // hot words, "换一换", a search and its history
        signUp.findViewById(R.id.title_right_button).performClick();
        // The title's right button opens the search screen, which shows the hot words first.
        Activity search = follow(signUp, 300);
        assertTrue(texts(search).containsAll(Arrays.asList("运动会", "歌手", "编程", "志愿者", "读书")));
        // change_other replaces the shown hot words with another batch; a word absent from the
        // first batch appears.
        search.findViewById(R.id.change_other).performClick();
        await(() -> texts(search).contains("社团"));
        EditText edit = search.findViewById(R.id.search_edit);
        // Searching with an empty field is rejected with a toast and no search runs.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("至少输入点什么吧 ！", ShadowToast.getTextOfLatestToast());
        edit.setText("歌手");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> texts(search).contains("校园歌手大赛"));
        assertFalse(texts(search).contains("秋季运动会"));
        // The search for the word shows up in rally_hot: its entry has a count of 8 afterwards.
        assertEquals(8, backend.store().find("rally_hot", "hot_name", "歌手").get("count").getAsInt());
        // A fresh search screen still lists the searched word, so the history outlives the screen
        // that recorded it.
        Activity again = launch(new Intent(RuntimeEnvironment.getApplication(), SerachActivity.class));
        assertTrue(texts(again).contains("歌手"));   // history kept
    }

    @Test
    public void fullPageAfterAShortOneOffersMoreAgain() throws Exception {
        // The added copies are kept so the finally block can remove exactly these objects. Each
        // has a distinct key, so the removal by equality cannot hit a seeded rally.
        List<JsonObject> added = new java.util.ArrayList<>();
        for (int i = 0; i < 15; i++) {
            JsonObject copy = rally("RA-4").deepCopy();
            copy.addProperty("pk_anlaxy_rally", "RA-Y" + i);
            added.add(copy);
            backend.store().list("rallies").add(copy);
        }
        // The removal runs even when an assertion fails, so the lists in other tests still see
        // only the seeded rallies.
        try {
            Activity signUp = open(manager("S2021001"), R.id.hdbm_rl);
            ListView rows = list(signUp);
            await(() -> rows.getAdapter().getCount() == 16);   // 15 rows and the "more" footer
            signUp.findViewById(R.id.activity_status).performClick();
            pickPopup(4);   // 进行中: one row, no footer
            await(() -> rows.getAdapter().getCount() == 1);
            signUp.findViewById(R.id.activity_status).performClick();
            pickPopup(0);   // 全部状态: a full page again
            // Going back to all states must bring back the full first page and its footer. The
            // expected 16 shows the footer is offered again after the short one-row page had
            // dropped it.
            run(1500);
            assertEquals(16, rows.getAdapter().getCount());
        } finally {
            for (JsonObject copy : added) {
                backend.store().list("rallies").remove(copy);
            }
        }
    }

    @Test
    public void collectJoinCancelReaddCallAndNavigate() throws Exception {
        login("S2021001", "123456");
        Activity a = detail("RA-4");   // collected, joins not audited
        await(() -> texts(a).contains("编程马拉松"));
        // RA-4 starts collected for this user, so the first tap removes it from the collection and
        // the second tap adds it back.
        clickUntilToast(a, R.id.title_right_button, "取消收藏成功");
        Thread.sleep(1100);   // the title button ignores a second tap within a second
        clickUntilToast(a, R.id.title_right_button, "收藏成功");
        assertTrue(texts(a).containsAll(Arrays.asList("学术/陈建国", "和谐楼606", "1.5学分")));
        // RA-4 needs no audit, so signing up stores a join with audit_status 1 right away and the
        // button shows the joined label.
        a.findViewById(R.id.sign_up_view).performClick();
        await(() -> text(a, R.id.sign_up_view).equals("已报名"));
        assertEquals(1, join("RA-4", "S2021001").get("audit_status").getAsInt());
        // A freshly opened detail reads the join from the store, so the label and its visibility
        // do not depend on the earlier screen's state.
        Activity reloaded = detail("RA-4");
        assertEquals("已报名", text(reloaded, R.id.sign_up_view));
        assertEquals(View.VISIBLE, reloaded.findViewById(R.id.sign_up_view).getVisibility());

        Activity audited = detail("RA-1");   // joins need the creator's audit: join, then cancel
        audited.findViewById(R.id.sign_up_view).performClick();
        await(() -> text(audited, R.id.sign_up_view).equals("报名审核中(点击可取消)"));
        // Here the new join waits with audit_status 0. Tapping again cancels it and deletes the
        // record instead of just changing its status.
        assertEquals(0, join("RA-1", "S2021001").get("audit_status").getAsInt());
        audited.findViewById(R.id.sign_up_view).performClick();
        await(() -> text(audited, R.id.sign_up_view).startsWith("我要报名"));
        assertNull(join("RA-1", "S2021001"));

        // RA-3 has ended, so the detail offers a request to hold it again; the request is stored
        // as one record in rally_readds.
        Activity ended = detail("RA-3");
        assertEquals("强烈要求再办一次", text(ended, R.id.ask_for_readd));
        ended.findViewById(R.id.ask_for_readd).performClick();
        await(() -> text(ended, R.id.ask_for_readd).equals("已要求再办"));
        assertEquals(1, backend.store().list("rally_readds").size());

        ended.findViewById(R.id.call_phone).performClick();   // asks for the permission first
        // Only after the permission is granted does the second tap start an ACTION_CALL intent
        // with a tel: URI.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ended.findViewById(R.id.call_phone).performClick();
        Intent call = shadowOf(ended).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());

        // The location answer is set before the address tap.
        System.setProperty("stub.location.latitude", "30.5");
        System.setProperty("stub.location.longitude", "114.4");
        ended.findViewById(R.id.adress_view).performClick();   // no map app on the stand-in
        // The test waits for a dialog that has a message view and then checks its text.
        await(() -> ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.message) != null);
        assertEquals("您尚未安装百度地图app或app版本过低，点击确认安装？",
                ((TextView) ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.message)).getText().toString());
    }

    /** S2021001 on the phone its account is bound to. */
    private static TelephonyManager boundPhone() throws Exception {
        // Binds the account by storing client_id as the device id, a comma and a second part. The
        // shadow TelephonyManager then reports the same id, and READ_PHONE_STATE is granted so it
        // can be read. Login runs once the binding is in place, and the manager is returned so a
        // test can change the id later.
        backend.store().find("users", "user_code", "S2021001").addProperty("client_id", "860000000000001,aa:bb");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("860000000000001");
        login("S2021001", "123456");
        return tm;
    }

    /** Answers the running scan with one iBeacon of the UUID (the record SignJobsTest feeds). */
    private static void beacon(String uuid) throws Exception {
        // Builds a 30-byte scan record: a fixed nine-byte prefix, the sixteen UUID bytes at
        // offsets 9 to 24, zeros at 25 to 28, and a set value at 29.
        byte[] record = new byte[30];
        System.arraycopy(new byte[]{0x02, 0x01, 0x06, 0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15}, 0, record, 0, 9);
        for (int i = 0; i < 16; i++) {
            // Each pair of hex digits of the dash-free UUID becomes one byte; for example, "fd"
            // parses to 253 and casts to -3. A UUID without 32 hex digits makes substring throw.
            record[9 + i] = (byte) Integer.parseInt(uuid.replace("-", "").substring(2 * i, 2 * i + 2), 16);
        }
        record[29] = (byte) 0xC5;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The record is not delivered until the app has registered an LE scan callback, so it
        // cannot arrive before the scan starts.
        await(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
            // Every registered callback gets the same record from one fixed device address with an
            // RSSI of -60.
            callback.onLeScan(adapter.getRemoteDevice("C0:01:02:03:04:05"), -60, record);
        }
    }

    @Test
    public void signInAndOutByLocationInRange() throws Exception {
        TelephonyManager tm = boundPhone();
        Activity a = detail("RA-2");
        // A joined user of the running RA-2 first sees the sign-in label.
        assertEquals("签到", text(a, R.id.sign_view));
        System.setProperty("stub.location.latitude", "30.53");   // about 2 km away, range 200 m
        System.setProperty("stub.location.longitude", "114.4012");
        clickUntilToast(a, R.id.sign_view, "不在签到范围内,请更换位置重新尝试");
        // Only the latitude moves; the longitude set above stays, which puts the position inside
        // the range.
        System.setProperty("stub.location.latitude", "30.5125");
        a.findViewById(R.id.sign_view).performClick();
        await(() -> text(a, R.id.sign_view).equals("签退"));
        // A successful sign-in writes a non-empty sign_in_date on the join, and the button moves
        // on to sign-out.
        assertFalse(join("RA-2", "S2021001").get("sign_in_date").getAsString().isEmpty());
        a.findViewById(R.id.sign_view).performClick();
        await(() -> text(a, R.id.sign_view).equals("已签退"));
        assertTrue(join("RA-2", "S2021001").has("sign_out_date"));

        shadowOf(tm).setDeviceId("869999999999999");   // the account is bound to another phone
        // A freshly opened detail with the changed device id is refused before any location check.
        clickUntilToast(detail("RA-2"), R.id.sign_view, "账号绑定手机与当前手机不匹配,请联系管理员");
    }

    @Test
    public void signInAndOutByBeaconAfterAMiss() throws Exception {
        String uuid = "fda50693-a4e2-4fb1-afcf-c6eb07647825";
        JsonObject byBeacon = rally("RA-2").deepCopy();   // running, signed by its beacon (control type 0)
        byBeacon.addProperty("pk_anlaxy_rally", "RA-B");
        byBeacon.addProperty("control_type", 0);
        byBeacon.addProperty("uuid", uuid);
        backend.store().list("rallies").add(byBeacon);
        // The join has audit_status 1, so the user may sign in to RA-B.
        backend.store().list("rally_joins").add(new com.google.gson.Gson().fromJson(
                "{pk_anlaxy_rally_user:'RU-B',pk_anlaxy_rally:'RA-B',user_code:'S2021001',audit_status:1}", JsonObject.class));
        // Reports Bluetooth LE as available on the device.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        boundPhone();
        Activity a = detail("RA-B");
        a.findViewById(R.id.sign_view).performClick();
        beacon("11111111-2222-3333-4444-555555555555");   // another beacon: the scan goes on until it times out
        // Advances the main looper by 30 seconds so the scan's timeout runs; the button stays at
        // sign-in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(a.getString(R.string.sign_error_device_not_found), ShadowToast.getTextOfLatestToast());
        assertEquals("签到", text(a, R.id.sign_view));
        a.findViewById(R.id.sign_view).performClick();
        // Each tap starts a new scan, so each one has to be answered with the matching record.
        beacon(uuid);
        await(() -> text(a, R.id.sign_view).equals("签退"));
        a.findViewById(R.id.sign_view).performClick();
        beacon(uuid);
        await(() -> text(a, R.id.sign_view).equals("已签退"));
        assertTrue(join("RA-B", "S2021001").has("sign_out_date"));
        backend.store().list("rallies").remove(byBeacon);   // the lists count the seeded ones
    }

    @Test
    public void commentsAndWhoSignedUp() throws Exception {
        login("S2021001", "123456");
        Activity a = detail("RA-2");
        // The detail shows a review count of 1 for RA-2 before anything is sent.
        assertEquals("1", text(a, R.id.hot_message_num));
        Activity reviews = open(a, R.id.hot_message);
        await(() -> texts(reviews).contains("期待接力赛！"));
        reviews.findViewById(R.id.title_right_textview).performClick();
        // The intent is taken so that launch can create the send screen and its result can be
        // handed back to the review list.
        Intent sendIntent = shadowOf(reviews).getNextStartedActivity();
        Activity send = launch(sendIntent);
        // Sending with no text is refused with a toast and the screen stays open.
        send.findViewById(R.id.title_right_textview).performClick();
        assertEquals(send.getString(R.string.zhishaoshuodianshenme), ShadowToast.getTextOfLatestToast());
        ((EditText) send.findViewById(R.id.aduit_idea_edit)).setText("接力赛加油");
        // Waits over a second before the second tap, as the title button taps elsewhere in these
        // tests do.
        Thread.sleep(1100);
        send.findViewById(R.id.title_right_textview).performClick();
        assertTrue(send.isFinishing());
        // The send screen's result code and intent are handed to the review list by hand, which
        // then shows the new review and its author.
        shadowOf(reviews).receiveResult(sendIntent, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
        await(() -> texts(reviews).containsAll(Arrays.asList("接力赛加油", "李明")));
        // The store then holds two reviews: the seeded one and the one just sent.
        assertEquals(2, backend.store().list("rally_reviews").size());

        Activity members = open(a, R.id.bmrs_rl);
        await(() -> texts(members).containsAll(Arrays.asList("报名人数：3", "李明", "王芳", "张伟")));
        PullToRefreshListView pulled = members.findViewById(R.id.list_refresh);
        pull(pulled);
        // During the refresh the header has a positive height; it returns to 0 when the refresh
        // ends.
        assertTrue(pulled.getHeaderLayout().getLayoutParams().height > 0);
        await(() -> pulled.getHeaderLayout().getLayoutParams().height == 0);   // the refresh ends
        // The same three members are listed after the refresh.
        assertTrue(texts(members).containsAll(Arrays.asList("李明", "王芳", "张伟")));
    }

    /** Pulls the list down past its refresh height and lets go. */
    private static void pull(PullToRefreshListView view) {
        // All three events share one timestamp and x of 10; y goes from 0 to 1000, well past the
        // refresh height.
        long t = android.os.SystemClock.uptimeMillis();
        view.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 0, 0));
        view.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 10, 1000, 0));
        view.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 10, 1000, 0));
    }

    @Test
    public void creatorAuditsJoinsAndSeesAttendance() throws Exception {
        login("T1002", "123456");
        Activity a = detail("RA-1");
        // The creator of RA-1 sees the sign-up audit button instead of the sign-up button.
        assertEquals("报名审核", text(a, R.id.aduit_sign_people));
        Activity audit = open(a, R.id.aduit_sign_people);
        ListView rows = list(audit);
        // getChildCount counts the rows laid out, so this waits until both joins are shown.
        await(() -> rows.getChildCount() == 2);
        assertTrue(texts(audit).containsAll(Arrays.asList("张伟", "软件工程2102班", "王芳", "已通过")));
        // Approving the first row sets S2021003's join to audit_status 1 in the store.
        rows.getChildAt(0).findViewById(R.id.agree_txt).performClick();
        await(() -> join("RA-1", "S2021003").get("audit_status").getAsInt() == 1);
        // The pause lets the row redraw before its label is read.
        run(300);
        assertEquals("已通过", ((TextView) rows.getChildAt(0).findViewById(R.id.agree_txt)).getText().toString());

        Activity running = detail("RA-2");
        // For the running RA-2 the creator gets a button to view who signed in.
        assertEquals("签到查看", text(running, R.id.look_sign_people));
        Activity sign = open(running, R.id.look_sign_people);
        await(() -> texts(sign).contains("王芳"));   // tab 已签到
        // not_sign and have_sign_out switch the tabs; each tab lists its members with their state
        // label.
        sign.findViewById(R.id.not_sign).performClick();
        await(() -> texts(sign).containsAll(Arrays.asList("李明", "未签到")));
        sign.findViewById(R.id.have_sign_out).performClick();
        await(() -> texts(sign).containsAll(Arrays.asList("张伟", "已签退")));
    }

    @Test
    public void myActivitiesAndDeletingAnUnauditedOne() throws Exception {
        JsonObject mineToDelete = rally("RA-6").deepCopy();   // one of my own, not audited yet
        mineToDelete.addProperty("pk_anlaxy_rally", "RA-D");
        mineToDelete.addProperty("rally_name", "摄影展");
        mineToDelete.addProperty("audit_status", 0);
        backend.store().list("rallies").add(mineToDelete);
        // wdhd_rl opens the user's own activities, starting on the tab of rallies they signed up
        // for.
        Activity mine = open(manager("S2021002"), R.id.wdhd_rl);
        await(() -> texts(page(mine, ActivityMySignFragment.class)).containsAll(Arrays.asList("校园歌手大赛", "秋季运动会")));
        mine.findViewById(R.id.my_collected).performClick();
        // The collected tab lists only collected rallies, so a rally the user joined but did not
        // collect is absent.
        await(() -> texts(page(mine, ActivityMyCollectFragment.class)).contains("校园歌手大赛"));
        assertFalse(texts(page(mine, ActivityMyCollectFragment.class)).contains("秋季运动会"));
        mine.findViewById(R.id.my_send).performClick();
        View sent = page(mine, ActivityMySendFragment.class);
        await(() -> texts(sent).containsAll(Arrays.asList("社团招新宣讲", "摄影展")));
        ListView published = list(sent);
        int row = published.getAdapter().getCount() - 1;   // the last one is mine to delete
        // Calls the list's long-click listener directly with the last row's view and position.
        published.getOnItemLongClickListener().onItemLongClick(published, published.getChildAt(row), row, 0);
        // btn_right of the dialog confirms, which deletes RA-D from the list and from the store.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        await(() -> !texts(sent).contains("摄影展"));
        assertNull(rally("RA-D"));
    }

    @Test
    public void publishInThreeSteps() throws Exception {
        // fbhd_rl opens the screen that lists the user's submitted rallies; its title button
        // starts the first publishing step.
        Activity audit = open(manager("S2021001"), R.id.fbhd_rl);
        audit.findViewById(R.id.title_right_textview).performClick();
        // The first step's intent is kept so its result can be handed back to the list at the end.
        Intent firstIntent = shadowOf(audit).getNextStartedActivity();
        Activity first = launch(firstIntent);
        // Submitting with no name is refused with a toast.
        clickUntilToast(first, R.id.title_right_textview, first.getString(R.string.please_input_activity_name));
        ((EditText) first.findViewById(R.id.activity_name_edit)).setText("迎新晚会");
        first.findViewById(R.id.activity_type).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.action_sheet_done).performClick();   // 文艺
        ((EditText) first.findViewById(R.id.activity_sender_edit)).setText("李明");
        ((EditText) first.findViewById(R.id.activity_sender_phone_edit)).setText("13800000001");
        ((EditText) first.findViewById(R.id.activity_member_edit)).setText("100");
        ((EditText) first.findViewById(R.id.activity_xuefen_edit)).setText("1");
        pickDate(first, R.id.sign_up_begintime, 0);   // now: sign-up must begin later
        assertEquals(first.getString(R.string.beginin_time_mustbe_dayu_today), ShadowToast.getTextOfLatestToast());
        // Sign-up begins in a year and ends in two; the activity then begins in three and ends in
        // four.
        pickDate(first, R.id.sign_up_begintime, 1);
        pickDate(first, R.id.sign_up_endtime, 2);
        pickDate(first, R.id.activity_begin_time, 1);   // before sign-up ends
        assertEquals(first.getString(R.string.begin_time_mustbe_dayu_end_intime), ShadowToast.getTextOfLatestToast());
        pickDate(first, R.id.activity_begin_time, 3);
        pickDate(first, R.id.activity_end_time, 4);
        pickPhoto(first, R.id.add_image, "cover.jpg");
        await(() -> !"".equals(ReflectionHelpers.getField(first, "index_image")));   // the upload's answer is in
        Thread.sleep(1100);
        // The pause keeps the next title tap from falling within a second of the earlier one.
        Activity second = open(first, R.id.title_right_textview);

        // The second step refuses to go on until a place is chosen.
        clickUntilToast(second, R.id.title_right_textview, second.getString(R.string.qingxiancoose_adress));
        System.setProperty("stub.location.latitude", "30.5123");
        System.setProperty("stub.location.longitude", "114.4012");
        System.setProperty("stub.location.city", "武汉市");
        System.setProperty("stub.location.address", "湖北省武汉市洪山区大学路1号");
        // Of the two comma-separated names, only the first contains the keyword searched below, so
        // one result is expected.
        System.setProperty("stub.poi.names", "大学生活动中心,图书馆");
        second.findViewById(R.id.hddd_rl).performClick();
        Intent placeIntent = shadowOf(second).getNextStartedActivity();
        Activity place = launch(placeIntent);
        EditText key = place.findViewById(R.id.search_view);
        key.setText("活动");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView places = place.findViewById(R.id.search_list);
        await(() -> places.getAdapter() != null && places.getAdapter().getCount() == 1);
        places.performItemClick(null, 0, 0);
        // The place screen's result is handed back by hand, filling the address and coordinates in
        // the second step.
        shadowOf(second).receiveResult(placeIntent, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        ((EditText) second.findViewById(R.id.activity_introduce_edit)).setText("欢迎新同学");
        pickPhoto(second, R.id.add_image_1, "note.jpg");
        // The second picture's upload has answered once none_pic is no longer empty.
        await(() -> !"".equals(ReflectionHelpers.getField(second, "none_pic")));
        Thread.sleep(1100);
        Activity last = open(second, R.id.title_right_textview);
        // The summary shows the name, type and sender, the joined count over the limit of 100, and
        // the chosen address.
        assertTrue(texts(last).toString(), texts(last).containsAll(Arrays.asList("迎新晚会", "文艺/李明", "0/100", "湖北省武汉市洪山区大学路1号")));

        last.findViewById(R.id.title_right_textview).performClick();
        Intent chooseIntent = shadowOf(last).getNextStartedActivity();
        Activity choose = launch(chooseIntent);
        // this_school picks the audience; the stored send_group for that choice is "0".
        choose.findViewById(R.id.this_school).performClick();
        choose.findViewById(R.id.sure_txt).performClick();
        shadowOf(last).receiveResult(chooseIntent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        await(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject made = backend.store().find("rallies", "rally_name", "迎新晚会");
        assertEquals("0", made.get("send_group").getAsString());
        // The latitude comes from the location picked in the second step.
        assertEquals(30.5123, made.get("latitude").getAsDouble(), 1e-6);
        // Both uploaded pictures are stored as paths under /files/up.
        assertTrue(made.get("index_pic").getAsString().contains("/files/up"));
        assertTrue(made.get("none_pic").getAsString().contains("/files/up"));

        shadowOf(audit).receiveResult(firstIntent, Activity.RESULT_OK, null);   // the steps close back here
        await(() -> texts(audit).contains("迎新晚会"));   // waiting for audit
    }

    @Test
    public void readTheRefusalEditAndResubmit() throws Exception {
        login("S2021002", "123456");
        Activity a = detail("RA-5");
        // A refused rally shows its creator a label that opens the audit reason.
        assertEquals("已拒绝(查看审核意见)", text(a, R.id.sign_up_view));
        Activity idea = open(a, R.id.sign_up_view);
        // The reason screen shows the reviewer's text in aduit_idea_edit.
        assertEquals("活动时间与期中考试冲突，请调整后重新提交", text(idea, R.id.aduit_idea_edit));
        // update_activity opens the first step filled with the rally's stored values.
        Activity first = open(idea, R.id.update_activity);
        assertEquals("读书分享会", text(first, R.id.activity_name_edit));
        ((EditText) first.findViewById(R.id.activity_name_edit)).setText("读书分享会（改期）");
        Activity second = open(first, R.id.title_right_textview);
        assertEquals("图书馆报告厅", text(second, R.id.hd_adress));
        // A PoiInfo built here replaces the place search; it is returned under the "PoiInfo" extra
        // as that screen's result.
        PoiInfo poi = new PoiInfo();
        poi.name = "明德楼";
        poi.address = "明德楼201";
        poi.location = new LatLng(30.514, 114.403);
        second.findViewById(R.id.hddd_rl).performClick();
        shadowOf(second).receiveResult(shadowOf(second).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("PoiInfo", poi));
        Activity last = open(second, R.id.title_right_textview);
        last.findViewById(R.id.title_right_textview).performClick();
        Intent chooseIntent = shadowOf(last).getNextStartedActivity();
        // The audience screen is answered directly with type "-1" instead of being opened.
        shadowOf(last).receiveResult(chooseIntent, Activity.RESULT_OK, new Intent().putExtra("type", "-1"));
        await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject changed = rally("RA-5");
        assertEquals("读书分享会（改期）", changed.get("rally_name").getAsString());
        assertEquals("明德楼201", changed.get("addr").getAsString());
        // The edited rally is saved with the new name and address, and its audit_status goes back
        // to 0, so it waits for audit again.
        assertEquals(0, changed.get("audit_status").getAsInt());
    }

    @Test
    public void aCreditThatIsNoNumberShowsAMessage() throws Exception {
        login("S2021002", "123456");
        Activity idea = open(detail("RA-5"), R.id.sign_up_view);
        Activity first = open(idea, R.id.update_activity);
        ((EditText) first.findViewById(R.id.activity_xuefen_edit)).setText(".");
        clickUntilToast(first, R.id.title_right_textview, "请输入正确的人数和学分");
        // No started activity means the second step was not opened.
        assertNull(shadowOf(first).getNextStartedActivity());
    }

    @Test
    public void auditOthersActivities() throws Exception {
        // S2021001 lacks the audit right, so the tile only shows a toast.
        clickUntilToast(manager("S2021001"), R.id.hdsp_rl, "您没有对应权限！");
        // T1001 has the right, and the tile opens AuditOtherActivity with the waiting rallies.
        Activity others = open(manager("T1001"), R.id.hdsp_rl);
        assertTrue(others instanceof AuditOtherActivity);
        await(() -> texts(others).containsAll(Arrays.asList("社团招新宣讲", "篮球友谊赛")));
        ListView waiting = list(page(others, OtherWaitAduitFragment.class));
        waiting.performItemClick(waiting.getChildAt(1), 1, 0);   // 篮球友谊赛: pass it
        Activity pass = follow(others, 300);
        // Opened from the waiting list, the detail shows the audit panel.
        assertEquals(View.VISIBLE, pass.findViewById(R.id.aduit_view).getVisibility());
        clickUntilToast(pass, R.id.agree_text, "审核通过");
        // Passing sets RA-7's audit_status to 1.
        assertEquals(1, rally("RA-7").get("audit_status").getAsInt());

        // The is_audit extra opens RA-6's detail in audit mode directly, without going through the
        // list.
        Activity refuse = launch(new Intent(RuntimeEnvironment.getApplication(), ActivityDeatil.class)
                .putExtra("pk_anlaxy_rally", "RA-6").putExtra("is_audit", true));
        refuse.findViewById(R.id.refuse_text).performClick();
        Intent ideaIntent = shadowOf(refuse).getNextStartedActivity();
        Activity idea = launch(ideaIntent);
        // Refusing with no reason is rejected with a toast.
        clickUntilToast(idea, R.id.title_right_textview, idea.getString(R.string.zhishaoshuodianshenme));
        ((EditText) idea.findViewById(R.id.aduit_idea_edit)).setText("宣讲地点需要更换");
        Thread.sleep(1100);
        idea.findViewById(R.id.title_right_textview).performClick();
        // The reason screen's result is handed back; the refusal then sets audit_status to 2 and
        // stores the text in audit_none.
        shadowOf(refuse).receiveResult(ideaIntent, shadowOf(idea).getResultCode(), shadowOf(idea).getResultIntent());
        await(() -> "已拒绝".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, rally("RA-6").get("audit_status").getAsInt());
        assertEquals("宣讲地点需要更换", rally("RA-6").get("audit_none").getAsString());
        // After the decision the audit panel is hidden.
        assertEquals(View.GONE, refuse.findViewById(R.id.aduit_view).getVisibility());
    }

    /** The visible texts under a view (a dialog's window). */
    private static List<String> texts(View root) {
        // Collects in depth-first order, parents before children.
        List<String> out = new java.util.ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not VISIBLE is skipped together with all its children, whether it is GONE
        // or INVISIBLE.
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText and Button count as TextView, so their texts are included; empty texts are left
        // out.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        // Recurses into every child of a ViewGroup, in child order.
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
