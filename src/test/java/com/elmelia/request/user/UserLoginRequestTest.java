/*
 * Logs a user in through UserLoginRequest against the backend that AppTest starts, once with the
 * right password and once with a wrong one. It then checks what reached the listener and DataMgr.
 */
package com.elmelia.request.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elmelia.App;
import com.elmelia.bean.user.UserBean;
import com.elmelia.mgr.DataMgr;
import com.elmelia.testing.AppTest;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.RSAEncrypt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserLoginRequestTest extends AppTest {

    /**
     * Set only by the listener's callbacks. JUnit makes a new instance for each test, so both
     * start null.
     */
    private Object success;
    private Object failure;

    private void send(String code, String password) throws Exception {
        UserLoginRequest request = new UserLoginRequest(App.applicationContext, new RequestListener() {
            @Override
            public void successBack(Object object) {
                success = object;
            }

            @Override
            public void failBack(Object object) {
                failure = object;
            }
        });
        request.setUserCode(code);
        // A wrong password still encrypts and decrypts fine; only the later comparison fails,
        // giving the message the second test expects.
        request.setUserPwd(RSAEncrypt.RSAencrypt(password));
        request.setDeviceId("test-device");
        request.startRequest();
        // Runs the main looper until either callback has fired. If neither fires within 60
        // seconds, the test fails with "timed out".
        await(() -> success != null || failure != null);
    }

    @Test
    public void rightPasswordFillsTheLoginUser() throws Exception {
        send("S2021001", "123456");
        UserBean user = DataMgr.getInstance().getLoginUser();
        // The object handed to successBack equals the user that the request stored in DataMgr.
        assertEquals(user, success);
        assertEquals("李明", user.getUserName());
        assertEquals("东岭理工学院", user.getGroupNname());
        assertEquals(2, user.getUserRole());
    }

    @Test
    public void wrongPasswordAnswersTheServersMessage() throws Exception {
        send("S2021001", "000000");
        assertNull(success);
        // failBack receives the server's message text itself, not an exception or a code.
        assertEquals("用户名或密码错误", failure);
    }
}
