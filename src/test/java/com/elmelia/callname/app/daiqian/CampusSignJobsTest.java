/*
 * Robolectric tests for the campus sign screens: proxy sign-in and sign-out with a face check,
 * morning exercise and evening study signs, their monthly queries, offline signs uploaded later,
 * and the release-range list. @Before grants permissions, clears each course's "times", the
 * backend "signs" and today's "campus_signs", and resets the stubbed beacons and location through
 * system properties. Helpers drive screens by clicking views and awaiting the intents they start,
 * and sign() reads the resulting backend record. faceCheck walks the camera and crop results, and
 * registerFace gives the face service a picture to compare the photo with, matching it or not.
 */
package com.elmelia.callname.app.daiqian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.elmelia.backend.Params;
import com.elmelia.bean.app.AppBean;
import com.elmelia.bean.source.SignBean;
import com.elmelia.callname.MainActivity;
import com.elmelia.callname.R;
import com.elmelia.callname.app.daiqian.activity.SignedSuccessActivity;
import com.elmelia.callname.app.morningexercise.MorningExerciseBindingEquipmentAvtivity;
import com.elmelia.callname.app.morningexercise.MorningExerciseFaceVerificationActivity;
import com.elmelia.callname.app.morningexerciseseventingstudy.activity.MorningExerciseActivity;
import com.elmelia.callname.app.morningexerciseseventingstudy.activity.MorningExerciseQueryActivity;
import com.elmelia.callname.app.morningexerciseseventingstudy.activity.MorningNightsActivity;
import com.elmelia.callname.app.morningexerciseseventingstudy.activity.NightStudyActivity;
import com.elmelia.callname.app.morningexerciseseventingstudy.activity.NightStudyQueryActivity;
import com.elmelia.callname.my.faceutils.FaceCropActivity;
import com.elmelia.callname.my.faceutils.FaceUtil;
import com.elmelia.callname.source.ReleaseRangeActivity;
import com.elmelia.callname.source.RetrySignActivity;
import com.elmelia.ormlite.SignBeanDao;
import com.elmelia.ormlite.SignSourceDao;
import com.elmelia.ormlite.SourceDao;
import com.elmelia.testing.AppTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.iflytek.cloud.FaceRequest;
import com.iflytek.cloud.RequestListener;
import com.iflytek.cloud.SpeechError;
import com.solrotec.utils.Tools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Proxy sign-in and sign-out, morning exercise and evening study sign, their query, offline signs
 * uploaded later and the release range. Today's lesson is Java程序设计 (SY-101-T,
 * starting in ten minutes), taught by 陈建国 to 李明 and 王芳; the morning exercise and evening
 * study windows open around the test's clock.
 */
@RunWith(RobolectricTestRunner.class)
public class CampusSignJobsTest extends AppTest {

    /**
     * Used, upper-cased, as the first field of the stub.beacons entry in the evening study test.
     */
    private static final String ROOM_BEACON = "e2c56db5-dffb-48d2-b060-d0f5a71096e0";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the student list screen from the last proxyFor call, so a test can pick a second
     * student from it.
     */
    private Activity people;

    @Before
    public void todayOnly() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        // Each course's "times" array is emptied.
        for (JsonElement c : backend.store().list("courses")) {
            c.getAsJsonObject().add("times", new JsonArray());
        }
        // The signs list is replaced, so no sign made by an earlier test remains.
        backend.store().data().add("signs", new JsonArray());
        // The explicit iterator lets matching records be removed while looping; removing inside a
        // for-each loop would throw ConcurrentModificationException.
        for (Iterator<JsonElement> it = backend.store().list("campus_signs").iterator(); it.hasNext(); ) {
            if (LocalDate.now().toString().equals(it.next().getAsJsonObject().get("sign_date").getAsString())) {
                it.remove();
            }
        }
        // System properties last for the whole JVM, so the beacon list and location are reset here
        // before each test; an empty beacon list means no device is found until a test sets one.
        System.setProperty("stub.beacons", "");
        // The default position; the away test moves latitude up by 0.015 degrees, about 1.7 km
        // north.
        at(30.5150, 114.4030);
    }

    private static void at(double latitude, double longitude) {
        // Stored as strings under stub.location.* and left in place until the next call.
        System.setProperty("stub.location.latitude", String.valueOf(latitude));
        System.setProperty("stub.location.longitude", String.valueOf(longitude));
    }

    /** Logs in, opens the apps tab and taps the tile (past its one-second tap guard). */
    private Activity tile(String code, String appid) throws Exception {
        login(code, "123456");
        Activity main = launch(new Intent(app, MainActivity.class));
        main.findViewById(R.id.three).performClick();
        run(1500);
        Thread.sleep(1010);
        GridView grid = main.findViewById(R.id.brainheroall);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (appid.equals(((AppBean) grid.getAdapter().getItem(i)).getAppId())) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            }
        }
        run(300);
        return launch(shadowOf(main).getNextStartedActivity());
    }

    /** Clicks the view and opens the screen it starts. */
    private static Activity open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        return next(from);
    }

    private static Activity next(Activity from) throws Exception {
        // Unlike a plain peek, this waits until a screen has been started and then removes its
        // intent from the queue, so each started screen is launched once.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return launch(shadowOf(from).getNextStartedActivity());
    }

    private static void toast(String expected) throws Exception {
        // Polls until the latest toast has exactly this text.
        await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // ------------------------------------------------------------------ proxy signs

    private static JsonObject sign(String userCode) {
        // Returns the first record for the user on syllabus SY-101-T, or null. Callers that call
        // get() on the result assume one exists.
        for (JsonElement e : backend.store().list("signs")) {
            JsonObject s = e.getAsJsonObject();
            if (userCode.equals(s.get("user_code").getAsString()) && "SY-101-T".equals(s.get("pk_anlaxy_syllabus").getAsString())) {
                return s;
            }
        }
        return null;
    }

    /** 陈建国 opens 代签, then 代签到 (qiandao) or 代签退 (qiantui), the lesson and the student. */
    private Activity proxyFor(int way, String student) throws Exception {
        // way is the view id clicked on the proxy menu, R.id.qiandao for sign-in or R.id.qiantui
        // for sign-out.
        Activity lessons = open(tile("T1001", AppBean.APP_DQ), way);
        ListView lv = lessons.findViewById(R.id.lv);
        await(() -> lv.getAdapter().getCount() > 0);
        assertEquals("Java程序设计", ((Map<?, ?>) lv.getAdapter().getItem(0)).get("lesson_name"));
        people = tap(lessons, lv, 0);
        ListView users = people.findViewById(R.id.lv);
        await(() -> users.getAdapter() != null && users.getAdapter().getCount() > 0);
        // The student list must show two students before one is chosen by name.
        assertEquals("(2)", text(people, R.id.tv_count));
        return tap(people, users, indexOf(users, student));
    }

    private static int indexOf(ListView users, String name) {
        // Matches the exact "user_name" of each map item; a missing name throws.
        for (int i = 0; i < users.getAdapter().getCount(); i++) {
            if (name.equals(((Map<?, ?>) users.getAdapter().getItem(i)).get("user_name"))) {
                return i;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static Activity tap(Activity screen, AdapterView<?> list, int i) throws Exception {
        // The row view is built fresh and passed to performItemClick, and the screen that click
        // starts is returned.
        Adapter adapter = list.getAdapter();
        list.performItemClick(adapter.getView(i, null, list), i, i);
        return next(screen);
    }

    /** Types the reason, confirms and takes the face photo (camera result, then the app's crop step). */
    private Activity faceCheck(Activity confirm) throws Exception {
        ((EditText) confirm.findViewById(R.id.et_sign_note)).setText("学生手机没电");
        // The sign button opens the face screen only after a reason was typed, as the test that
        // omits the reason shows.
        Activity face = open(confirm, R.id.btn_sign);
        face.findViewById(R.id.click_take_photo).performClick();
        Intent camera = shadowOf(face).getNextStartedActivityForResult().intent;
        // The photo is written to the path the camera intent asked for, a 16×24 JPEG, so the
        // screen finds an image when the camera result arrives.
        String path = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(16, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(face).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(face).getNextStartedActivityForResult().intent;
        // The crop screen is really run with the app's crop intent, and its result code and intent
        // are handed back to the face screen.
        Activity cropper = Robolectric.buildActivity(FaceCropActivity.class, crop).setup().get();
        shadowOf(face).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // Each call removes one started intent, so the loop empties the queue and a later
        // next(face) sees only the screen started after the check.
        while (shadowOf(face).getNextStartedActivity() != null) {
            // the camera and the crop step, already answered
        }
        return face;
    }

    /**
     * The face service's picture of the student: the photo just taken, as the screen sends it (a
     * JPEG of that quality), or another face (quality 0).
     */
    private void registerFace(String pkUser, int quality) throws Exception {
        // With quality 0 the service stores these bytes, which are not a picture of the photo, so
        // the check cannot match.
        byte[] picture = "another face".getBytes();
        if (quality > 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 1 decodes the saved photo at full size before it is re-encoded at the
            // given quality.
            options.inSampleSize = 1;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            BitmapFactory.decodeFile(FaceUtil.getImagePath(app), options).compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            picture = bytes.toByteArray();
        }
        FaceRequest request = new FaceRequest(app);
        // The student's user pk is the id the face check looks up.
        request.setParameter("auth_id", pkUser);
        request.setParameter("sst", "reg");
        request.setParameter("property", "del");
        request.sendRequest(picture, new RequestListener() {
            public void onEvent(int eventType, Bundle params) {
            }

            public void onBufferReceived(byte[] buffer) {
            }

            public void onCompleted(SpeechError error) {
            }
        });
        // Lets the request complete before the test goes on; the listener ignores every callback.
        run(100);
    }

    @Test
    public void proxySignInPassesTheFaceCheckAndSignsTheStudentIn() throws Exception {
        Activity face = faceCheck(proxyFor(R.id.qiandao, "李明"));
        registerFace("U-S2021001", 100);
        // After a matching face, the success screen opens and the sign record gets a begin time,
        // the proxy's code and the typed reason.
        face.findViewById(R.id.shiyong).performClick();
        assertEquals(SignedSuccessActivity.class, next(face).getClass());
        assertTrue(!sign("S2021001").get("u_begin_time").getAsString().isEmpty());
        assertEquals("T1001", Params.optString(sign("S2021001"), "sign_in_proxy", ""));
        assertEquals("学生手机没电", Params.optString(sign("S2021001"), "sign_in_note", ""));
    }

    @Test
    public void theConfirmationWantsAReasonAndACollectedFace() throws Exception {
        Activity confirm = proxyFor(R.id.qiandao, "李明");
        // With no reason typed, the confirm screen only toasts.
        confirm.findViewById(R.id.btn_sign).performClick();
        assertEquals("请填写代签原因", ShadowToast.getTextOfLatestToast());
        ListView users = people.findViewById(R.id.lv);
        // The second student has no collected face, so the confirm screen toasts and starts
        // nothing.
        confirm = tap(people, users, indexOf(users, "王芳"));
        ((EditText) confirm.findViewById(R.id.et_sign_note)).setText("学生手机没电");
        confirm.findViewById(R.id.btn_sign).performClick();
        assertEquals("请注册账号，采集人脸", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(confirm).getNextStartedActivity());
    }

    @Test
    public void anotherFaceIsRefused() throws Exception {
        Activity face = faceCheck(proxyFor(R.id.qiandao, "李明"));
        registerFace("U-S2021001", 0);
        face.findViewById(R.id.shiyong).performClick();
        toast("面部特征不匹配");
        // A mismatched face closes the face screen, and the student gets no sign-in time.
        assertTrue(face.isFinishing());
        assertEquals("", sign("S2021001") == null ? "" : sign("S2021001").get("u_begin_time").getAsString());
    }

    @Test
    public void proxySignOutSignsOutASignedInStudent() throws Exception {
        JsonObject signedIn = new JsonObject();
        // The seeded record's key joins the syllabus, today's date and the user code, and it has a
        // begin time but an empty end time.
        signedIn.addProperty("pk_anlaxy_syllabus_user", "SU-SY-101-T-" + LocalDate.now() + "-S2021001");
        signedIn.addProperty("user_code", "S2021001");
        signedIn.addProperty("pk_anlaxy_syllabus", "SY-101-T");
        signedIn.addProperty("pk_anlaxy_lesson", "L-101");
        signedIn.addProperty("lesson_date", LocalDate.now().toString());
        signedIn.addProperty("u_begin_time", LocalDate.now() + " 08:00:00");
        signedIn.addProperty("u_end_time", "");
        backend.store().list("signs").add(signedIn);
        Activity face = faceCheck(proxyFor(R.id.qiantui, "李明"));
        registerFace("U-S2021001", 100);
        face.findViewById(R.id.shiyong).performClick();
        assertEquals(SignedSuccessActivity.class, next(face).getClass());
        assertTrue(!sign("S2021001").get("u_end_time").getAsString().isEmpty());
        assertEquals("T1001", Params.optString(sign("S2021001"), "sign_out_proxy", ""));
    }

    @Test
    public void aStudentWhoIsNotSignedInCannotBeSignedOut() throws Exception {
        Activity face = faceCheck(proxyFor(R.id.qiantui, "李明"));
        registerFace("U-S2021001", 100);
        face.findViewById(R.id.shiyong).performClick();
        // Without a sign-in, proxy sign-out is refused and the end time stays empty.
        toast("该学生本节课未签到，不能代签退");
        assertEquals("", sign("S2021001").get("u_end_time").getAsString());
    }

    // ------------------------------------------------------------------ morning exercise / evening study

    @Test
    public void morningExerciseSignsInThenBackAtTheField() throws Exception {
        // Three taps: sign-in, sign-out, and then a toast saying today's sign-out is done.
        Activity morning = open(tile("S2021001", AppBean.APP_ZCWZX), R.id.rl_morining);
        assertTrue(morning instanceof MorningExerciseActivity);
        await(() -> text(morning, R.id.tv_sign_in_time).equals("未签到"));
        assertEquals("东区田径场", text(morning, R.id.tv_sign_address));
        morning.findViewById(R.id.iv_sign).performClick();
        toast("签到成功");
        await(() -> text(morning, R.id.tv_sign_in_time).startsWith("签到 "));
        morning.findViewById(R.id.iv_sign).performClick();
        toast("签退成功");
        await(() -> text(morning, R.id.tv_sign_back_time).startsWith("签退 "));
        morning.findViewById(R.id.iv_sign).performClick();
        assertEquals("今天已签退", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void morningExerciseAwayFromTheFieldIsRefused() throws Exception {
        at(30.5300, 114.4030);
        Activity morning = open(tile("S2021001", AppBean.APP_ZCWZX), R.id.rl_morining);
        await(() -> text(morning, R.id.tv_sign_in_time).equals("未签到"));
        morning.findViewById(R.id.iv_sign).performClick();
        // Outside the field's range the sign is refused and the screen still reads "未签到".
        toast("不在签到范围内，请到东区田径场签到");
        assertEquals("未签到", text(morning, R.id.tv_sign_in_time));
    }

    @Test
    public void eveningStudySignsInByTheRoomsBeacon() throws Exception {
        Activity menu = tile("S2021001", AppBean.APP_ZCWZX);
        Activity night = open(menu, R.id.rl_night);
        assertTrue(night instanceof NightStudyActivity);
        await(() -> text(night, R.id.tv_sign_in_time).equals("未签到"));
        night.findViewById(R.id.iv_sign).performClick();
        // The clock moves on over ten seconds so the search with no beacon ends with the no-device
        // toast.
        run(10500);
        assertEquals("未检测到签到设备，请在教室内签到", ShadowToast.getTextOfLatestToast());
        // A comma-separated beacon entry; after it is set, the second tap signs in.
        System.setProperty("stub.beacons", ROOM_BEACON.toUpperCase() + ",10001,606,C0:01:02:03:06:06");
        night.findViewById(R.id.iv_sign).performClick();
        toast("签到成功");
        await(() -> text(night, R.id.tv_sign_in_time).startsWith("签到 "));
    }

    /** Nothing opens the morning exercise's binding screen: from its intent, as 张伟 on his own phone. */
    @Test
    public void theBindingScreenBindsThePhoneOnceItMayReadIt() throws Exception {
        login("S2021003", "654321");
        // An empty client_id leaves the phone unbound at the start.
        backend.store().find("users", "user_code", "S2021003").addProperty("client_id", "");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000003");
        // With phone-state permission denied the bind button only toasts; after the grant it
        // binds.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity bind = launch(new Intent(app, MorningExerciseBindingEquipmentAvtivity.class));
        bind.findViewById(R.id.bing_equip).performClick();
        assertEquals("获取手机信息权限被禁止，请先打开权限", ShadowToast.getTextOfLatestToast());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        bind.findViewById(R.id.bing_equip).performClick();
        await(() -> bind.getString(R.string.already_binding_equipment).equals(text(bind, R.id.bing_equip)));
        // The stored client_id starts with the shadow's device ID followed by a comma.
        assertTrue(backend.store().find("users", "user_code", "S2021003").get("client_id").getAsString().startsWith("860000000000003,"));
    }

    /** Nothing opens the morning exercise's face screen: from its intent; it answers 9 with the verdict. */
    @Test
    public void theFaceScreenAcceptsTheRegisteredFace() throws Exception {
        login("S2021001", "123456");
        // "bound" is passed as true in the launch intent.
        Activity face = launch(new Intent(app, MorningExerciseFaceVerificationActivity.class).putExtra("bound", true));
        face.findViewById(R.id.click_take_photo).performClick();
        Intent camera = shadowOf(face).getNextStartedActivityForResult().intent;
        shadowOf(face).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(face).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result is answered with a 32×32 bitmap under "data".
        shadowOf(face).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888)));
        registerFace("U-S2021001", 80);
        face.findViewById(R.id.shiyong).performClick();
        await(face::isFinishing);
        // The screen finishes with result code 9 and the verdict under "verf".
        assertEquals(9, shadowOf(face).getResultCode());
        assertEquals("accepted", shadowOf(face).getResultIntent().getStringExtra("verf"));
    }

    // ------------------------------------------------------------------ query

    /** Picks a month in the query's year-month picker. */
    private static void pickMonth(Activity query, int year, int month) throws Exception {
        // The year wheel is set first and the month second, in the dialog's view order.
        query.findViewById(R.id.rl_date_select).performClick();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels);
        wheels.get(0).setValue(year);
        wheels.get(1).setValue(month);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<View> ok = new ArrayList<>();
        // findViewsWithText needs an ArrayList, hence the cast through List<?>; the first view
        // with the OK text is clicked.
        dialog.findViewsWithText((ArrayList<View>) (List<?>) ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        // Gives the query time to load the chosen month.
        run(1000);
    }

    private static void collect(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void morningQueryShowsTheMonthsCountsAndDays() throws Exception {
        // September 2024 is picked and the attendance count, labels and dated row are then
        // checked.
        Activity query = open(tile("S2021001", AppBean.APP_ZCWZXCX), R.id.rl_morning_query);
        assertTrue(query instanceof MorningExerciseQueryActivity);
        pickMonth(query, 2024, 9);
        await(() -> text(query, R.id.tv_attendance_day).equals("出勤天数:3天"));
        List<String> shown = texts(query);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("正常", "1次", "不合格", "2次", "请假", "缺勤",
                "考勤结果:缺勤", "考勤时间:2024-09-06")));
        // The normal-sign list is asserted to hold six items.
        assertEquals(1 + 5, ((RecyclerView) query.findViewById(R.id.rv_normal)).getAdapter().getItemCount());
    }

    @Test
    public void eveningQueryShowsTodaysSignAndTheMenuOpensAllFour() throws Exception {
        Activity query = open(tile("S2021001", AppBean.APP_ZCWZXCX), R.id.rl_night_query);
        assertTrue(query instanceof NightStudyQueryActivity);
        pickMonth(query, 2024, 9);
        await(() -> text(query, R.id.tv_attendance_day).equals("出勤天数:1天"));
        assertTrue(texts(query).contains("考勤时间:2024-09-02   95分钟"));

        Activity menu = launch(new Intent(app, MorningNightsActivity.class));
        int[] rows = {R.id.rl_morining, R.id.rl_night, R.id.rl_morning_query, R.id.rl_night_query};
        Class<?>[] screens = {MorningExerciseActivity.class, NightStudyActivity.class, MorningExerciseQueryActivity.class,
                NightStudyQueryActivity.class};
        for (int i = 0; i < rows.length; i++) {
            menu.findViewById(rows[i]).performClick();
            // Each click's intent is removed from the queue, so each row is checked against its
            // own screen.
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    // ------------------------------------------------------------------ offline signs

    @Test
    public void aSignKeptOnThePhoneIsUploadedLater() throws Exception {
        String today = Tools.getCurrentDate();
        // Today's rows are deleted from all three local tables first.
        new SourceDao(app).deleteForDate(today); // a phone that kept no day yet
        new SignBeanDao(app).deleteForDate(today);
        new SignSourceDao(app).deleteForDate(today);
        login("S2021002", "123456");
        Activity main = launch(new Intent(app, MainActivity.class));
        main.findViewById(R.id.two).performClick();
        // Opening tab two lets the sign screen store today's lessons on the phone.
        run(1000);
        // the sign-in made while the server could not be reached: kept on the phone, not confirmed
        SignBeanDao dao = new SignBeanDao(app);
        for (SignBean s : dao.queryForDate(today, "S2021002")) {
            if ("SY-101-T".equals(s.getSourcePk())) {
                s.setSigninTime(today + " 08:00:00");
                s.setServerSignIn(false);
                // Type 4, a sign-in time and no server confirmation; dao.add saves the edited sign
                // back.
                s.setSignType(4);
                dao.add(s);
            }
        }
        Activity retry = launch(new Intent(app, RetrySignActivity.class));
        assertTrue(texts(retry).toString(), texts(retry).containsAll(Arrays.asList("Java程序设计", "已签到", "上传")));
        // The upload button sends the kept sign; the screen toasts, finishes, and the backend
        // record shows type "4" with a begin time.
        retry.findViewById(R.id.title_right_textview).performClick();
        toast(retry.getString(R.string.yichang_sucess));
        run(2500);
        assertTrue(retry.isFinishing());
        assertEquals("4", Params.optString(sign("S2021002"), "sign_in_type", ""));
        assertTrue(!sign("S2021002").get("u_begin_time").getAsString().isEmpty());
    }

    @Test
    public void withNothingKeptTheScreenSaysSoAndReleaseRangeListsItsClasses() throws Exception {
        login("S2021003", "654321");
        Activity retry = launch(new Intent(app, RetrySignActivity.class));
        // With nothing kept, the screen shows the empty-state text and hides the upload button.
        assertEquals(retry.getString(R.string.no_buqian), text(retry, R.id.remind_text));
        assertEquals(View.GONE, retry.findViewById(R.id.title_right_textview).getVisibility());

        Activity range = launch(new Intent(app, ReleaseRangeActivity.class));
        ListView list = range.findViewById(R.id.release_range_list);
        // Ten classes are listed, with "12工业设计2班" first.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("12工业设计2班", list.getAdapter().getItem(0));
    }
}
