/*
 * Walks through the account screens under Robolectric: password resets by mail code and by SMS
 * code, registration with basic details, applying to use the app, opening a forum topic's picture,
 * and the welcome, guide and about screens. Tests type into fields and tap views. They follow each
 * started screen with next or read its class with started, then check toasts, saved preferences
 * and rows in the backend store. Verification codes are read through sentCode from the store's
 * codes list, by key and kind. One test records the shared OkHttp client's requests through an
 * interceptor, which it removes again in finally.
 */
package com.elmelia.callname.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmelia.callname.MainActivity;
import com.elmelia.callname.R;
import com.elmelia.callname.app.forum.SchoolForumActivity;
import com.elmelia.callname.my.AboutActivity;
import com.elmelia.callname.photomanager.PhotoViewActivity;
import com.elmelia.overlay.FloatView;
import com.elmelia.util.PullToRefresh;
import com.elmelia.testing.AppTest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrotec.utils.ToolsPreferences;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTest {

    /**
     * An explicit intent from the application context, for launching a screen directly.
     */
    private static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /**
     * Also works for EditText fields, which are TextViews.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Taps, then runs 300 ms, for steps whose outcome the caller checks right away.
     */
    private static void click(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        run(300);
    }

    /** Clicks and waits until a toast shows the text. */
    private static void clickUntilToast(Activity a, int id, String text) throws Exception {
        // Clearing the toasts first keeps a toast with the same text from an earlier tap from
        // ending the wait.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The code the stand-in last sent for the key (phone or user code) and kind. */
    private static String sentCode(String key, String kind) {
        // Returns the first matching row's code, or null when no code was recorded for that key
        // and kind.
        for (JsonElement e : backend.store().list("codes")) {
            JsonObject row = e.getAsJsonObject();
            if (key.equals(row.get("key").getAsString()) && kind.equals(row.get("kind").getAsString())) {
                return row.get("code").getAsString();
            }
        }
        return null;
    }

    /** Waits for the screen the activity opens, and opens it. */
    private static Activity next(Activity a) throws Exception {
        // Waits until the activity has started another screen, then hands it to follow with 300
        // ms.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return follow(a, 300);
    }

    private static Class<?> started(Activity a) throws Exception {
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        // Takes the started intent off the queue and loads its class by name, so tests can compare
        // it with a Class.
        return Class.forName(shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resetPasswordByMailCode() throws Exception {
        Activity login = launch(intent(StartLoginActivity.class));
        click(login, R.id.forget_psd);
        Activity forget = next(login);
        assertTrue(forget instanceof ForgetPasswordActivity);
        type(forget, R.id.et_account, "S2021002");
        // The toast shows the account's mail address in masked form.
        clickUntilToast(forget, R.id.btn_code, "验证码已发送至邮箱wa***@school.test");
        String code = sentCode("S2021002", "mail");

        // Types a code that is sure to differ from the real one: 111111 if the real code is
        // 000000, otherwise 000000.
        type(forget, R.id.et_code, "000000".equals(code) ? "111111" : "000000");
        type(forget, R.id.et_new_password, "mail888");
        clickUntilToast(forget, R.id.btn_confirm, "验证码错误");
        type(forget, R.id.et_code, code);
        // A copy-on-write list, because requests are added on the client's thread while the test
        // thread reads them.
        List<com.squareup.okhttp.Request> sent = new java.util.concurrent.CopyOnWriteArrayList<>();
        com.squareup.okhttp.Interceptor record = chain -> {
            sent.add(chain.request());
            return chain.proceed(chain.request());
        };
        // The interceptor is added to the shared client's list, and removed in finally so later
        // tests do not record through it.
        List<com.squareup.okhttp.Interceptor> interceptors = com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().interceptors();
        interceptors.add(record);
        try {
            clickUntilToast(forget, R.id.btn_confirm, "密码修改成功");
        } finally {
            interceptors.remove(record);
        }
        // The first request recorded after the interceptor was added is taken to be the confirm
        // request.
        assertEquals("POST", sent.get(0).method());   // the new password goes in the body, not the address
        assertEquals(null, sent.get(0).httpUrl().query());

        // the next log-in with the new password gets in
        type(login, R.id.username, "S2021002");
        // The login screen launched at the start is used again, now with the new password.
        type(login, R.id.password, "mail888");
        click(login, R.id.login);
        assertEquals(MainActivity.class, started(login));
    }

    @Test
    public void registerThenLogInAndBeRemembered() throws Exception {
        Activity register = launch(intent(RegisterActivity.class));
        // A number already in the store is refused before any code is sent.
        type(register, R.id.telephone_number, "13800000001");
        type(register, R.id.password, "abc12345");
        clickUntilToast(register, R.id.checkcode_text, "该账号已注册");

        type(register, R.id.telephone_number, "13700000009");
        type(register, R.id.password, "abc12345");
        click(register, R.id.checkcode_text);
        // A new number leads on to the code screen.
        Activity sms = next(register);
        assertTrue(sms instanceof UpdatePasswordActivity);
        type(sms, R.id.ver_code, "x");
        clickUntilToast(sms, R.id.title_right_textview, "验证码错误");
        Thread.sleep(1100); // the title button takes one tap a second
        // Registration codes are recorded under kind 0001; the SMS password reset below uses 0002.
        type(sms, R.id.ver_code, sentCode("13700000009", "0001"));
        click(sms, R.id.title_right_textview);
        Activity info = next(sms);
        assertTrue(info instanceof BasicInfoActivity);

        type(info, R.id.input_username, "赵新");
        ((CheckBox) info.findViewById(R.id.check_nv)).setChecked(true);
        click(info, R.id.no_error);
        type(info, R.id.input_birthday, "2004-01-02");
        ((CheckBox) info.findViewById(R.id.check_student)).setChecked(true);
        click(info, R.id.itisme);
        assertEquals(MainActivity.class, started(info));
        JsonObject user = backend.store().find("users", "user_code", "13700000009");
        assertEquals("赵新", user.get("user_name").getAsString());
        // Ticking check_nv is what makes the stored sex 女.
        assertEquals("女", user.get("sex").getAsString());
        // remembered for the splash's log-in
        assertEquals("13700000009", ToolsPreferences.getPreferences("USERNAME", ""));
        // The password is kept as typed under USERPWD_UN.
        assertEquals("abc12345", ToolsPreferences.getPreferences("USERPWD_UN", ""));
    }

    @Test
    public void resetPasswordBySms() throws Exception {
        Activity check = launch(intent(CheckTelephoneActivity.class));
        // A user code goes in the phone field. As the key in sentCode below shows, the code is
        // then sent to that user's phone, 13800000003.
        type(check, R.id.telephone_number, "S2021003");
        type(check, R.id.password, "new12");
        click(check, R.id.checkcode_text);
        // A five-character password is refused with psd_6 before any code is sent; six characters
        // pass.
        assertEquals(check.getString(R.string.psd_6), ShadowToast.getTextOfLatestToast());

        type(check, R.id.password, "new123");
        click(check, R.id.checkcode_text);
        Activity sms = next(check);
        assertTrue(sms instanceof UpdatePasswordActivity);
        type(sms, R.id.ver_code, sentCode("13800000003", "0002"));
        clickUntilToast(sms, R.id.title_right_textview, "密码修改成功");
        assertEquals(StartLoginActivity.class, started(sms));
        // The store then holds the new password exactly as typed.
        assertEquals("new123", backend.store().find("users", "user_code", "S2021003").get("password").getAsString());
    }

    @Test
    public void applyToUseFromTheRegisterButton() throws Exception {
        Activity welcome = launch(intent(LoginActivity.class));
        click(welcome, R.id.register);
        Activity about = next(welcome);
        assertTrue(about instanceof AboutActivity);
        click(about, R.id.about_apply);
        Activity apply = next(about);
        assertTrue(apply instanceof ApplyToUseActivity);

        click(apply, R.id.apply_to_use);
        // Submitting the empty form shows total_1.
        assertEquals(apply.getString(R.string.total_1), ShadowToast.getTextOfLatestToast());
        View name = apply.findViewById(R.id.ss_name);
        name.requestFocus();
        name.clearFocus();   // leaving a field brings back the floating message view, its list empty and hidden
        run(200);
        FloatView floating = null;
        // Goes through the views added to the window manager and keeps the last FloatView found.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(apply.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            floating = v instanceof FloatView ? (FloatView) v : floating;
        }
        assertEquals(View.GONE, floating.findViewById(R.id.list).getVisibility());
        type(apply, R.id.ss_name, "周老师");
        type(apply, R.id.ss_dianhua, "13600000001");
        type(apply, R.id.ss_school, "南山职业学院");
        clickUntilToast(apply, R.id.apply_to_use, apply.getString(R.string.total_4));
        assertTrue(apply.isFinishing());
        // The first trial application row holds, as trial_group, the school typed above.
        JsonObject row = backend.store().list("trial_apps").get(0).getAsJsonObject();
        assertEquals("南山职业学院", row.get("trial_group").getAsString());
    }

    @Test
    public void aTopicsPictureOpensInTheGallery() throws Exception {
        login("S2021001", "123456");
        Activity forum = launch(intent(SchoolForumActivity.class).putExtra("name", "校园话题"));
        ListView sections = forum.findViewById(R.id.school_forum_lv);
        // Opens the first section by clicking the child view at position 0.
        sections.performItemClick(sections.getChildAt(0), 0, 0);
        Activity list = next(forum);
        ListView topics = ((PullToRefresh) list.findViewById(R.id.school_forum_list_lv)).getListView();
        // The child index is the position minus the first visible position, so the negated first
        // visible position picks position 0; with the list at the top, that is child 0.
        topics.getChildAt(-topics.getFirstVisiblePosition()).findViewById(R.id.item_sf_list_layout).performClick();
        Activity detail = next(list);
        ImageView picture = detail.findViewById(R.id.image_1);
        await(() -> picture.getVisibility() == View.VISIBLE);   // DownLoadPic fetched TP-1's picture
        picture.performClick();
        // The gallery intent is taken from the application's started-activity queue.
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity photos = launch(gallery);
        assertTrue(photos instanceof PhotoViewActivity);
        // 1/1: the topic has one picture, and the gallery shows it first.
        assertEquals("1/1", ((TextView) photos.findViewById(R.id.photo_view_index)).getText().toString());
    }

    @Test
    public void welcomeGuideAndAbout() throws Exception {
        Activity welcome = launch(intent(LoginActivity.class));
        // The welcome screen's login button leads to the login form.
        click(welcome, R.id.login);
        assertEquals(StartLoginActivity.class, started(welcome));

        Activity guide = launch(intent(GuideActivity.class));
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
        // Moves to the third page. The pager keeps neighbouring pages as children, so the loop
        // picks the child whose start button is visible.
        pager.setCurrentItem(2);
        run(300);
        View start = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View b = pager.getChildAt(i).findViewById(R.id.guide_start);
            if (b.getVisibility() == View.VISIBLE) {
                start = b;
            }
        }
        // Tapping start records that the guide was seen and opens the login form.
        start.performClick();
        assertTrue(ToolsPreferences.getPreferences(ToolsPreferences.KEY_ISGUIDE, false));
        assertEquals(StartLoginActivity.class, started(guide));

        Activity about = launch(intent(AboutActivity.class));
        // Opened directly, the about screen shows the formatted version text and hides the apply
        // entry.
        assertTrue(texts(about).contains(about.getString(R.string.about_version, "5.8.1.0")));
        assertFalse(about.findViewById(R.id.about_apply).isShown());
    }
}
