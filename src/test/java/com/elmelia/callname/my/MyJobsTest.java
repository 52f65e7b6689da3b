/*
 * Tests the my tab of the main screen and the screens it opens, against the backend store supplied
 * by AppTest: profile display, signature, sex and birthday, head picture, phone and email binding,
 * password change, headline posts, device binding, medals, settings and logout. Tests click views,
 * then check both what the screen shows and the user row in the store, so each check covers the
 * request and what got saved. Screens are opened by taking the intent a click recorded on the
 * shadow activity and launching it explicitly. The static helpers myTab, open, openForResult,
 * text, user and field carry the shared steps.
 */
package com.elmelia.callname.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.TextView;

import com.elmelia.callname.MainActivity;
import com.elmelia.callname.R;
import com.elmelia.callname.user.StartLoginActivity;
import com.elmelia.testing.AppTest;
import com.google.gson.JsonObject;
import com.solrotec.app.MobileApp;
import com.solrotec.utils.ToolsPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The my tab and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MyJobsTest extends AppTest {

    /** Logs in and opens the my tab of a new main screen. */
    static Activity myTab(String code) throws Exception {
        // Codes starting with S2021003 log in with 654321, every other code with 123456.
        login(code, code.startsWith("S2021003") ? "654321" : "123456");
        MobileApp.index = 0; // a new process starts with the courses tab's views unbound
        Activity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // After the my tab is clicked, run(1000) gives its profile request time to answer before
        // callers read the views.
        main.findViewById(R.id.four).performClick();
        run(1000);
        return main;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the view and opens the screen it starts. */
    static Activity open(Activity from, View view) throws Exception {
        view.performClick();
        // getNextStartedActivity consumes the recorded intent, so the next call sees the screen
        // started after it.
        return launch(shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void myTabShowsTheProfile() throws Exception {
        Activity main = myTab("S2021001");
        // These values come from the S2021001 row in the store.
        assertEquals("李明", text(main, R.id.username));
        assertEquals("S2021001", text(main, R.id.student_id));
        assertEquals("好好学习，天天向上", text(main, R.id.signature));
        assertEquals("120", text(main, R.id.integral));

        // Left before the profile comes: its late answer is dropped.
        MobileApp.index = 0;
        org.robolectric.android.controller.ActivityController<MainActivity> left =
                org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
        run(1000);
        leaveBeforeTheAnswer(left, () -> left.get().findViewById(R.id.four).performClick());
    }

    @Test
    public void anUnknownUserShowsTheServersMessage() throws Exception {
        login("S2021001", "123456");
        // The saved userPk is replaced with an id the store has no row for, so the profile request
        // fails and its message is shown as a toast.
        ToolsPreferences.setPreferences("userPk", "U-NOBODY");
        MobileApp.index = 0;
        Activity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.four).performClick();
        run(1000);
        assertTrue(ShadowToast.showedToast("用户不存在"));
    }

    /** The store's row of the user. */
    static JsonObject user(String code) {
        return backend.store().find("users", "user_code", code);
    }

    static String field(String code, String key) {
        return user(code).get(key).getAsString();
    }

    /** Opens the screen the view starts for a result, as the system would. */
    static Activity openForResult(Activity from, View view) throws Exception {
        view.performClick();
        // The intent is only peeked, not consumed, so a test can later take it with
        // getNextStartedActivityForResult and deliver the result against it.
        return launch(shadowOf(from).peekNextStartedActivityForResult().intent);
    }

    @Test
    public void editedSignatureIsSavedAndShown() throws Exception {
        Activity main = myTab("S2021001");
        Activity edit = openForResult(main, main.findViewById(R.id.signature_area));
        ((EditText) edit.findViewById(R.id.signature)).setText("每天进步一点点");
        edit.findViewById(R.id.title_right_button).performClick();
        // The store is checked only after the edit screen finishes, when the save has gone
        // through.
        await(edit::isFinishing);
        assertEquals("每天进步一点点", field("S2021001", "signature"));
        // Here the request is finally consumed and answered with RESULT_OK and the edit screen's
        // result, which main then shows.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("每天进步一点点", text(main, R.id.signature));
    }

    @Test
    public void profileChangesSexAndBirthday() throws Exception {
        Activity main = myTab("S2021002");
        Activity profile = open(main, main.findViewById(R.id.image_view));
        assertEquals("女", text(profile, R.id.sex));
        // The wheel is left where the sheet opens it; the asserts show that position gives 男 for a
        // user whose sex was 女, both on screen and in the store.
        profile.findViewById(R.id.sex_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.action_sheet_done).performClick();
        run(500);
        assertEquals("男", text(profile, R.id.sex));
        assertEquals("男", field("S2021002", "sex"));

        profile.findViewById(R.id.brithday_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.action_sheet_done).performClick();
        run(500);
        // Whatever date the sheet starts on, screen and store must agree, and the stored value
        // must have the 10 characters of a yyyy-MM-dd date.
        assertEquals(text(profile, R.id.brithday), field("S2021002", "birthday"));
        assertEquals("2003-09-30".length(), field("S2021002", "birthday").length());
    }

    @Test
    public void cancelOnTheSexSheetKeepsTheSex() throws Exception {
        Activity main = myTab("S2021001");
        Activity profile = open(main, main.findViewById(R.id.image_view));
        profile.findViewById(R.id.sex_view).performClick();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        ((com.elmelia.widget.spineerwheellib.AbstractWheel) sheet.findViewById(R.id.wheel)).setCurrentItem(1); // 女
        sheet.findViewById(R.id.action_sheet_cancel).performClick();
        run(500);
        assertEquals("男", text(profile, R.id.sex));
        assertEquals("男", field("S2021001", "sex"));
    }

    @Test
    public void headPictureIsUploadedAndSaved() throws Exception {
        Activity main = myTab("S2021001");
        Activity profile = open(main, main.findViewById(R.id.image_view));
        profile.findViewById(R.id.circle_imageview).performClick();
        Intent take = shadowOf(profile).getNextStartedActivityForResult().intent;
        // The picker is asked to crop; the test answers with an 8x8 JPEG in the cache directory
        // under the single_data_path extra.
        assertTrue(take.getBooleanExtra("need_crop", false));
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(profile).receiveResult(take, Activity.RESULT_OK, new Intent().putExtra("single_data_path", picture.getPath()));
        await(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        String pic = field("S2021001", "user_pic");
        // The stored picture path begins with the server's upload prefix, and the saved
        // user_picture preference is the base URL followed by that path.
        assertTrue(pic, pic.startsWith("/files/up"));
        assertEquals(backend.baseUrl() + pic, ToolsPreferences.getPreferences("user_picture"));
    }

    @Test
    public void bindPhoneChecksTheNumberAndSavesIt() throws Exception {
        Activity main = myTab("S2021001");
        Activity profile = open(main, main.findViewById(R.id.image_view));
        Activity bind = openForResult(profile, profile.findViewById(R.id.tel_area));
        ((EditText) bind.findViewById(R.id.telephone_number)).setText("1380000");
        bind.findViewById(R.id.binding_phone).performClick();
        // A 7-digit number is rejected straight away, since this toast is asserted with no wait;
        // the 11-digit one is then accepted.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.telephone_number)).setText("13912345678");
        bind.findViewById(R.id.binding_phone).performClick();
        await(bind::isFinishing);
        assertEquals("13912345678", field("S2021001", "user_phone"));
        // The new number is both saved to the store and returned to the caller in the telephone
        // extra.
        assertEquals("13912345678", shadowOf(bind).getResultIntent().getStringExtra("telephone"));
    }

    /** Binding a phone keeps the signature just set. */
    @Test
    public void bindingAPhoneKeepsTheNewSignature() throws Exception {
        Activity main = myTab("S2021003");
        Activity edit = openForResult(main, main.findViewById(R.id.signature_area));
        // For-result starts are recorded in the plain started list too, so the signature screen's
        // intent is consumed here; otherwise open() below would return the signature screen
        // instead of the profile.
        shadowOf(main).getNextStartedActivity();
        ((EditText) edit.findViewById(R.id.signature)).setText("每天跑步三公里");
        edit.findViewById(R.id.title_right_button).performClick();
        await(edit::isFinishing);
        Activity profile = open(main, main.findViewById(R.id.image_view));
        Activity bind = openForResult(profile, profile.findViewById(R.id.tel_area));
        ((EditText) bind.findViewById(R.id.telephone_number)).setText("13512345678");
        bind.findViewById(R.id.binding_phone).performClick();
        await(bind::isFinishing);
        // The S2021003 row must still hold the new signature after the phone binding has saved.
        assertEquals("每天跑步三公里", field("S2021003", "signature"));
    }

    @Test
    public void bindEmail() throws Exception {
        login("S2021001", "123456");
        Activity bind = launch(new Intent(RuntimeEnvironment.getApplication(), BindEMailActivity.class));
        ((EditText) bind.findViewById(R.id.et_emaile)).setText("liming@");
        bind.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.et_emaile)).setText("liming2024@school.test");
        bind.findViewById(R.id.btn_confirm).performClick();
        await(() -> "邮箱绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("liming2024@school.test", field("S2021001", "user_email"));
    }

    @Test
    public void changePasswordNeedsTheOldOneAndAValidNewOne() throws Exception {
        login("S2021003", "654321");
        // The old-password check is made against this saved preference, which is why a wrong old
        // password fails at once.
        ToolsPreferences.setPreferences("USERPWD_UN", "654321");
        Activity psd = launch(new Intent(RuntimeEnvironment.getApplication(), UpdatePsdActivity.class));
        ((EditText) psd.findViewById(R.id.old_psd)).setText("111111");
        psd.findViewById(R.id.update_psd).performClick();
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        ((EditText) psd.findViewById(R.id.old_psd)).setText("654321");
        ((EditText) psd.findViewById(R.id.new_psd)).setText("abc12#");
        psd.findViewById(R.id.update_psd).performClick();
        assertEquals("新密码格式不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) psd.findViewById(R.id.new_psd)).setText("abc123");
        ((EditText) psd.findViewById(R.id.new_psd_again)).setText("abc123");
        psd.findViewById(R.id.update_psd).performClick();
        await(psd::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // After the six-letter-and-digit password is accepted in both fields, the store holds it
        // as S2021003's password.
        assertEquals("abc123", field("S2021003", "password"));
    }

    @Test
    public void headlinePost() throws Exception {
        login("S2021001", "123456");
        Activity head = launch(new Intent(RuntimeEnvironment.getApplication(), UpHeadActivity.class));
        head.findViewById(R.id.up_head_btn).performClick();
        // Empty content is refused before any request is sent.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) head.findViewById(R.id.up_head_input)).setText("欢迎新同学");
        head.findViewById(R.id.up_head_btn).performClick();
        await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("欢迎新同学", backend.store().list("head_messages").get(0).getAsJsonObject().get("message").getAsString());
    }

    @Test
    public void deviceBindingAndRebindingAPhoneOfAnotherAccount() throws Exception {
        login("S2021003", "654321");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // The device id in use belongs to another account, so binding asks for confirmation in a
        // dialog.
        shadowOf(tm).setDeviceId("860000000000002"); // 王芳's phone
        Activity bind = launch(new Intent(RuntimeEnvironment.getApplication(), BindingEquipmentAvtivity.class));
        bind.findViewById(R.id.bing_equip).performClick();
        // The dialog appears asynchronously, so the test waits until it exists and has its confirm
        // button.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_right) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        await(() -> "设备重新绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stored client_id starts with the device id followed by a comma; rebinding clears the
        // other account's client_id to empty.
        assertTrue(field("S2021003", "client_id").startsWith("860000000000002,"));
        assertEquals("", field("S2021002", "client_id"));

        // A device id no account holds binds with no dialog, which is why the test waits only on
        // the store.
        shadowOf(tm).setDeviceId("860000000000009");
        login("S2021001", "123456");
        Activity own = launch(new Intent(RuntimeEnvironment.getApplication(), BindingEquipmentAvtivity.class));
        own.findViewById(R.id.bing_equip).performClick();
        await(() -> field("S2021001", "client_id").startsWith("860000000000009,"));
        // The store is updated before the button text changes, so a little more time is given for
        // the label.
        run(300);
        assertEquals(own.getString(R.string.already_binding_equipment), text(own, R.id.bing_equip));
    }

    @Test
    public void medalsShowInTheProfile() throws Exception {
        Activity main = myTab("S2021001");
        Activity profile = open(main, main.findViewById(R.id.image_view));
        // Medals the user has get the qd and tt images, identified by the resource each drawable
        // was created from; yq gets no drawable at all.
        assertEquals(R.drawable.qd, shadowOf(((ImageView) profile.findViewById(R.id.qd)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.tt, shadowOf(((ImageView) profile.findViewById(R.id.tt)).getDrawable()).getCreatedFromResId());
        assertEquals(null, ((ImageView) profile.findViewById(R.id.yq)).getDrawable());
    }

    @Test
    public void settingsOpenTheirScreensAndLogOut() throws Exception {
        Activity main = myTab("S2021001");
        // The session key is read before logout so the test can check afterwards that the store no
        // longer maps it to a user.
        String token = ToolsPreferences.getPreferences("userKey");
        Activity setting = open(main, main.findViewById(R.id.setting));
        // rows and screens are matched by index: each row click must start the screen at the same
        // position.
        int[] rows = {R.id.setting_update_psd, R.id.setting_bind_email, R.id.setting_adress_list, R.id.setting_about};
        Class<?>[] screens = {UpdatePsdActivity.class, BindEMailActivity.class, AdressListActivity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            setting.findViewById(rows[i]).performClick();
            // Each started intent is consumed in turn, so every row is checked against its own
            // click.
            assertEquals(screens[i].getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        }
        setting.findViewById(R.id.setting_logout).performClick();
        await(setting::isFinishing);
        assertEquals(StartLoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        JsonObject param = new JsonObject();
        param.addProperty("userKey", token);
        assertEquals(null, backend.store().user(param));
    }

    /** After logging out, the next start opens the login screen instead of logging in again. */
    @Test
    public void aLoggedOutUserIsNotLoggedInAgainByTheNextStart() throws Exception {
        // Credentials are saved as the login screen keeps them, so a start that could log in again
        // has them to use; the test expects the login screen instead.
        ToolsPreferences.setPreferences("USERNAME", "S2021001"); // as the login screen keeps them
        ToolsPreferences.setPreferences("USERPWD_UN", "123456");
        Activity main = myTab("S2021001");
        Activity setting = open(main, main.findViewById(R.id.setting));
        setting.findViewById(R.id.setting_logout).performClick();
        await(setting::isFinishing);
        assertTrue(start() instanceof StartLoginActivity);
    }
}
