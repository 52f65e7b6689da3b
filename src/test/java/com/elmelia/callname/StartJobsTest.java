/*
 * Runs the app from its launcher entry through the splash and login screens and checks which
 * screen each account ends on. Credentials stored in preferences let the splash log a student code
 * in by itself, while the teacher code T1001 and a wrong password stay on the login screen with
 * the expected toast. A version in the backend's store above the app's own sends the login to the
 * update screen instead.
 */
package com.elmelia.callname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.elmelia.callname.user.StartLoginActivity;
import com.elmelia.callname.user.UpdateVersionActivity;
import com.elmelia.testing.AppTest;
import com.solrotec.utils.ToolsPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Start, log in, main screen: from the manifest's launcher intent. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest extends AppTest {

    private Activity logIn(String code, String password) throws Exception {
        // Starts the app and logs in from the screen it reaches, returning the screen the login
        // leads to.
        return logIn(start(), code, password);
    }

    @Test
    public void withNoRememberedUserTheSplashLeadsToTheLoginScreen() throws Exception {
        assertTrue(start() instanceof StartLoginActivity);
    }

    @Test
    public void aRememberedUserIsLoggedInByTheSplash() throws Exception {
        // The test relies on a code and password stored under USERNAME and USERPWD_UN to make the
        // splash log in without the login screen.
        ToolsPreferences.setPreferences("USERNAME", "S2021001");
        ToolsPreferences.setPreferences("USERPWD_UN", "123456");
        assertTrue(start() instanceof MainActivity);
    }

    @Test
    public void aRememberedNonStudentIsSentToTheLoginScreen() throws Exception {
        ToolsPreferences.setPreferences("USERNAME", "T1001");
        ToolsPreferences.setPreferences("USERPWD_UN", "123456");
        assertTrue(start() instanceof StartLoginActivity);
        assertEquals("请使用正确的学生账号登陆", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStudentLogsInToTheMainScreenWithItsSchoolAndFourTabs() throws Exception {
        Activity main = logIn("S2021001", "123456");
        assertTrue(main instanceof MainActivity);
        assertEquals("东岭理工学院", ((TextView) main.findViewById(R.id.school_name)).getText().toString());
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        int[] tabs = {R.id.one, R.id.two, R.id.three, R.id.four};
        // Each of the four tab buttons is clicked in order, and after run(500) the pager must show
        // the page with the same index.
        for (int page = 0; page < tabs.length; page++) {
            main.findViewById(tabs[page]).performClick();
            run(500);
            assertEquals(page, pager.getCurrentItem());
        }
        // A successful login leaves the code remembered, which is the state
        // aRememberedUserIsLoggedInByTheSplash starts from.
        assertEquals("S2021001", ToolsPreferences.getPreferences("USERNAME", ""));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStays() throws Exception {
        assertTrue(logIn("S2021001", "999999") instanceof StartLoginActivity);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTeacherAccountIsTurnedAwayWithItsMessage() throws Exception {
        assertTrue(logIn("T1001", "123456") instanceof StartLoginActivity);
        assertEquals("请使用正确的学生账号登陆", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewerServerVersionOpensTheUpdateScreen() throws Exception {
        backend.store().object("version").addProperty("version", "5.10");
        Activity screen = logIn("S2021001", "123456");
        backend.store().object("version").addProperty("version", "5.8.1.0");
        assertTrue(screen instanceof UpdateVersionActivity);
    }
}
