/*
 * Checks signing in and out from the courses tab's drawer under Robolectric, driving the platform
 * through shadows and reading results from the shared backend store. bindPhoneAndLocation grants
 * every requested permission and sets the device id, GPS and Bluetooth LE. It also resets the
 * store records that the tests change. Each test then adjusts a record, calls openCoursesTab, taps
 * sign-in or sign-out, and reads the toast, dialog, started screen or saved sign record. inRoom
 * sets the location through system properties. beacon answers scans by feeding a built
 * advertisement record to the registered scan callbacks. freshInstall and toast are shared with
 * CourseJobsTest.
 */
package com.elmelia.callname.source;

import static com.elmelia.callname.source.CourseJobsTest.dialogMessage;
import static com.elmelia.callname.source.CourseJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.telephony.TelephonyManager;

import com.elmelia.backend.Params;
import com.elmelia.callname.BrowserActivity;
import com.elmelia.callname.MainActivity;
import com.elmelia.callname.R;
import com.elmelia.callname.my.FaceVerificationActivity;
import com.elmelia.testing.AppTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.elmelia.mgr.SignOperateMgr;
import com.elmelia.ormlite.SignBeanDao;
import com.elmelia.ormlite.SignSourceDao;
import com.elmelia.ormlite.SourceDao;
import com.solrotec.utils.AppConstant;
import com.solrotec.utils.Tools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign in and sign out from the courses tab's drawer, as the bound student S2021002 whose
 * phone is 860000000000002: by location (control_type 1) or by beacon, with the face check and the
 * second-classroom variant. Today's lessons come from the seed's today_times: Java程序设计 starts in
 * ten minutes (sign-in open), 数据结构 ended five minutes ago (sign-out open).
 */
@RunWith(RobolectricTestRunner.class)
public class SignJobsTest extends AppTest {

    /**
     * Set in the setup; openCoursesTab uses it to clear today's rows and to launch the main
     * screen.
     */
    private Application app;
    private Activity main;

    @Before
    public void bindPhoneAndLocation() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Grants every permission the manifest requests, so the permission checks on the sign
        // paths pass.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // This device id is the first part of the student's client_id set below; with an empty
        // client_id the student counts as unbound.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000002");
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // Each test starts inside the attendance range; only the refusal tests move outside.
        inRoom(true);
        // Only the lessons around the test's clock: the weekly ones of today could overlap them.
        for (JsonElement c : backend.store().list("courses")) {
            c.getAsJsonObject().add("times", new JsonArray());
        }
        // The seed's state again (the backend lives as long as the test class).
        backend.store().data().add("signs", new JsonArray());
        // control_type 1 and lesson_type 0 are restored for every test because the beacon tests
        // set control_type to 0 and the second-classroom test sets lesson_type to 1.
        course("L-101").addProperty("control_type", 1);
        course("L-101").addProperty("lesson_type", 0);
        // Face checks off for the group and no face on file, undoing the face test's changes.
        backend.store().find("groups", "pk_group", "G0001").addProperty("enable_face", 0);
        student().addProperty("client_id", "860000000000002,02:00:00:00:00:02");
        student().addProperty("face_id", "");
    }

    /** What a new phone starts with: no day kept in alancampus.db. */
    static void freshInstall(Application app) {
        // Clears only the rows kept for today's date, in three local tables, so the next launch
        // has to fetch the day again.
        String today = Tools.getCurrentDate();
        new SourceDao(app).deleteForDate(today);
        new SignBeanDao(app).deleteForDate(today);
        new SignSourceDao(app).deleteForDate(today);
    }

    private static JsonObject student() {
        return backend.store().find("users", "user_code", "S2021002");
    }

    /** Waits for the toast the app shows, and checks it. */
    static void toast(String expected) throws Exception {
        // Waits for any toast to exist, then compares the latest. A toast left from an earlier
        // step passes the wait at once, because ShadowToast is not reset here.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    private static JsonObject course(String pk) {
        return backend.store().find("courses", "pk_anlaxy_lesson", pk);
    }

    private static JsonObject sign(String syllabus) {
        return backend.store().find("signs", "pk_anlaxy_syllabus", syllabus);
    }

    private static void inRoom(boolean inside) {
        // Only the latitude differs between the inside and outside positions; the longitude stays
        // the same.
        System.setProperty("stub.location.latitude", inside ? "30.5124" : "30.5300");
        System.setProperty("stub.location.longitude", "114.4012");
    }

    private void openCoursesTab() throws Exception {
        // The same opening as CourseJobsTest's setup, but for S2021002 and after the setup's store
        // changes, so the tab loads with those changes.
        freshInstall(app);
        login("S2021002", "123456");
        main = launch(new Intent(app, MainActivity.class));
        main.findViewById(R.id.two).performClick();
        run(1000);
    }

    private void signIn() throws Exception {
        // Taps the drawer's sign-in entry and runs 200 ms; each test then waits for its own
        // outcome.
        main.findViewById(R.id.sign_ok_layout).performClick();
        run(200);
    }

    /** Answers the beacon scan with one beacon of the given UUID and address. */
    private void beacon(String uuid, String mac) throws Exception {
        // Builds a 30-byte record: the fixed 9-byte head, the 16 UUID bytes at offsets 9 to 24,
        // bytes 25 to 28 left at zero, and one final byte at offset 29.
        byte[] record = new byte[30];
        byte[] head = {0x02, 0x01, 0x06, 0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15};
        System.arraycopy(head, 0, record, 0, head.length);
        String hex = uuid.replace("-", "");
        // Each pair of hex digits becomes one byte, e.g. "fd" at the start of the UUID gives 0xFD
        // at offset 9. The UUID must have 32 hex digits once the dashes are removed.
        for (int i = 0; i < 16; i++) {
            record[9 + i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        record[29] = (byte) 0xC5;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The app registers its scan callback only after the tap, so this waits until at least one
        // callback exists.
        await(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
        // Every registered callback gets the same device, built from the given address, with
        // signal strength -60; the 1000 ms after let the app act on it.
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
            callback.onLeScan(adapter.getRemoteDevice(mac), -60, record);
        }
        run(1000);
    }

    /**
     * A sign-in before the lesson starts marks the lesson, earns its coins (the points grow and the
     * reward page opens), and the course detail counts it (王芳 of 李明 and 王芳).
     */
    @Test
    public void signInByLocationInsideTheRangeMarksTheLessonSignedIn() throws Exception {
        // Points are read before the app runs, so the reward can be checked as a difference of 2.
        int points = student().get("integral").getAsInt();
        openCoursesTab();
        signIn();
        toast("签到成功");
        // A location sign-in is stored as sign_in_type 4; the beacon test expects 2.
        assertEquals("4", Params.optString(sign("SY-101-T"), "sign_in_type", ""));
        assertTrue(rows(main).toString(), rows(main).contains("Java程序设计 已签到未签退"));

        // The reward page is started after the sign-in, so the test waits for it and then takes it
        // off the started-activity queue.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent reward = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), reward.getComponent().getClassName());
        String url = reward.getStringExtra(BrowserActivity.URL);
        // The page address ends in 2, the same amount the student's points grow by below.
        assertEquals(AppConstant.EGG_PAGE + "2", url);
        assertEquals(points + 2, student().get("integral").getAsInt());
        // Fetches the reward address over HTTP and expects an HTML page.
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(page.getContentType().startsWith("text/html"));

        main.findViewById(R.id.sync_course).performClick(); // 课程同步 reloads the day
        run(1500);
        ListView list = (ListView) main.findViewById(R.id.pull_refresh_list);
        // The row is looked up by its text again because the sync rebuilt the list.
        int row = rows(main).indexOf("Java程序设计 已签到未签退");
        // Clicks the adapter's view at that position, then launches the lesson detail the main
        // screen started.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Activity detail = launch(shadowOf(main).getNextStartedActivity());
        // 1/2 means one of the lesson's two students has signed in.
        assertEquals("1/2", ((TextView) detail.findViewById(R.id.class_ratio)).getText().toString());
    }

    @Test
    public void signInByLocationOutsideTheRangeIsRefused() throws Exception {
        inRoom(false);
        openCoursesTab();
        signIn();
        toast("您不在考勤范围内，无法签到");
        // No begin time is stored for the refused sign-in.
        assertEquals("", Params.optString(sign("SY-101-T"), "u_begin_time", ""));
    }

    @Test
    public void anOutOfRangeRefusalClosesTheWaitDialog() throws Exception {
        SignOperateMgr.dismissProgressDialog(); // a dialog an earlier test left open
        inRoom(false);
        openCoursesTab();
        signIn();
        toast("您不在考勤范围内，无法签到");
        // Once the refusal toast has appeared, every dialog shown so far, including the wait
        // dialog, must be closed.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing());
        }
    }

    @Test
    public void signInByBeaconFindsTheClassroomsBeacon() throws Exception {
        // control_type 0 switches the lesson to beacon sign-in.
        course("L-101").addProperty("control_type", 0);
        openCoursesTab();
        signIn();
        // This UUID and address are what the tests use as the classroom's beacon; with it, the
        // sign record holds type 2.
        beacon("fda50693-a4e2-4fb1-afcf-c6eb07647825", "C0:01:02:03:04:05");
        toast("签到成功");
        assertEquals("2", Params.optString(sign("SY-101-T"), "sign_in_type", ""));
    }

    /** The courses tab ranges the beacons; a tap in its drawer reports the classroom beacon's battery for a medal holder. */
    @Test
    public void aDrawerTapReportsTheClassroomBeaconsBattery() throws Exception {
        // A medal with code 01 is added to the student, since the battery report is expected for a
        // medal holder.
        JsonObject medal = new JsonObject();
        medal.addProperty("medal_code", "01");
        student().getAsJsonArray("medals").add(medal);
        // The comma-separated fields are the UUID, two numbers, the address and a last number; the
        // report checked below carries room RM-606 and electricity 85, matching 606 and 85 here.
        System.setProperty("stub.beacons", "fda50693-a4e2-4fb1-afcf-c6eb07647825,10001,606,C0:01:02:03:04:05,85");
        try {
            openCoursesTab();
        } finally {
            // Cleared in finally, so later tests in the same JVM see no ranged beacons even if the
            // launch fails.
            System.clearProperty("stub.beacons");
        }
        signIn();
        // The battery report reaches the store asynchronously; only the first entry is checked.
        await(() -> backend.store().list("beacon_batteries").size() > 0);
        JsonObject report = backend.store().list("beacon_batteries").get(0).getAsJsonObject();
        // Room, UUID and electricity are joined by spaces so one comparison checks all three.
        assertEquals("RM-606 fda50693-a4e2-4fb1-afcf-c6eb07647825 85", Params.optString(report, "pk_room", "")
                + " " + Params.optString(report, "uuid", "") + " " + Params.optString(report, "electricity", ""));
    }

    @Test
    public void aBeaconScanMissOffersASecondScan() throws Exception {
        course("L-101").addProperty("control_type", 0);
        openCoursesTab();
        signIn();
        // The scan finds only a beacon whose UUID and address belong to no classroom.
        beacon("11111111-2222-3333-4444-555555555555", "C0:0A:0B:0C:0D:0E");
        await(() -> dialogMessage() != null);
        assertEquals("没有找到签到设备，是否再扫描一次？", dialogMessage());
        assertEquals("", Params.optString(sign("SY-101-T"), "u_begin_time", ""));
        await(() -> backend.store().list("err_logs").size() > 0); // the miss goes to the error log
    }

    @Test
    public void anUnboundStudentIsSentToBindAPhone() throws Exception {
        // An empty client_id makes the student unbound for this test.
        student().addProperty("client_id", "");
        openCoursesTab();
        signIn();
        await(() -> dialogMessage() != null);
        assertEquals("您还没有绑定设备，是否去绑定？", dialogMessage());
    }

    @Test
    public void withFaceChecksOnTheFaceIsVerifiedBeforeSigningIn() throws Exception {
        // Face checks on for the group and a face on file for the student; both are needed for the
        // face screen to open.
        backend.store().find("groups", "pk_group", "G0001").addProperty("enable_face", 1);
        student().addProperty("face_id", "FACE-S2021002");
        openCoursesTab();
        signIn();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent face = shadowOf(main).getNextStartedActivity();
        assertEquals(FaceVerificationActivity.class.getName(), face.getComponent().getClassName());
        // The face screen receives the syllabus key of the lesson being signed in.
        assertEquals("SY-101-T", face.getStringExtra("pk_anlaxy_syllabus"));
        // Hands RESULT_OK with success true back to the main screen as the face screen's answer;
        // the sign-in then continues and is given 2000 ms.
        shadowOf(main).receiveResult(face, Activity.RESULT_OK, new Intent().putExtra("success", true));
        run(2000);
        toast("签到成功");
    }

    @Test
    public void aSecondClassroomLessonSignsInThroughItsOwnCommand() throws Exception {
        // lesson_type 1 sends the sign-in through the second-classroom command.
        course("L-101").addProperty("lesson_type", 1);
        openCoursesTab();
        signIn();
        toast("签到成功");
        // The sign-in is still stored as type 4, as for an ordinary location sign-in.
        assertEquals("4", Params.optString(sign("SY-101-T"), "sign_in_type", ""));
        assertEquals("30.5124", Params.optString(sign("SY-101-T"), "in_latitude", ""));   // where the room is
    }

    /** Opens the rating screen the sign-out leads to (after confirming a sign-out without sign-in). */
    private Activity signOutToRating() throws Exception {
        openCoursesTab();
        // Signs out of the lesson that has already ended, without having signed in, so the app
        // first warns that the lesson will count as late.
        main.findViewById(R.id.sign_no_layout).performClick();
        await(() -> dialogMessage() != null);
        assertEquals("本节课您没签到，成功签退后，本节课将记为迟到", dialogMessage());
        // btn_right of the latest dialog confirms the warning and goes on to the rating screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        // peek leaves the intent queued, so a caller can later take the same intent off the queue
        // to return the rating screen's result to it.
        return launch(shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void signOutGoesThroughTheRatingScreenAndTheBeacon() throws Exception {
        Activity rating = signOutToRating();
        assertTrue(rating instanceof SignOutActivity);
        ((RatingBar) rating.findViewById(R.id.ratingbar)).setRating(4);
        ((EditText) rating.findViewById(R.id.rating_desc)).setText("讲得清楚");
        // Submitting sets the rating screen's result. The next line delivers that result to the
        // main screen as the answer to the intent signOutToRating left queued.
        rating.findViewById(R.id.sign_out_btn).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, shadowOf(rating).getResultIntent());
        // The sign-out must then find a classroom beacon; this address differs from the one the
        // sign-in test uses.
        beacon("fda50693-a4e2-4fb1-afcf-c6eb07647825", "C0:01:02:03:03:01");
        toast("签退成功");
        JsonObject sign = sign("SY-102-T");
        // A 4-star rating is stored as reviewscore 8.
        assertEquals("8", Params.optString(sign, "reviewscore", ""));
        assertEquals("讲得清楚", Params.optString(sign, "reviewcontent", ""));
        assertTrue(!Params.optString(sign, "u_end_time", "").isEmpty());
    }

    @Test
    public void theRatingScreenWantsAtLeastOneStar() throws Exception {
        Activity rating = signOutToRating();
        // Submitting with no stars set is refused with the total_11 message, and the screen stays
        // open.
        rating.findViewById(R.id.sign_out_btn).performClick();
        toast(rating.getString(R.string.total_11));
        assertTrue(!rating.isFinishing());
    }
}
