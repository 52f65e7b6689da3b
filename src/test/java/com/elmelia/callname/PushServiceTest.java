package com.elmelia.callname;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.elmelia.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/** The JPush receiver of the manifest takes the broadcasts its code handles. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest extends AppTest {

    /** A broadcast as JPush sends it to the app: the action, with the app's package as category. */
    private static Intent push(String action) {
        return new Intent(action).addCategory("com.elmelia.callname");
    }

    /** Sends the broadcast after checking that the manifest's PushService is the one that takes it. */
    private static void deliver(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(intent.getAction(), shadowOf(app).getReceiversForIntent(intent).stream().anyMatch(r -> r instanceof PushService));
        app.sendBroadcast(intent);
        run(100);
    }

    @Test
    public void theJPushBroadcastsAreReceived() throws Exception {
        deliver(push(JPushInterface.ACTION_REGISTRATION_ID).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "1a0018970a8b3c2d"));
        deliver(push(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_EXTRA, "{}"));
        deliver(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7));
        deliver(push(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, "{\"PushStatus\":\"03004\"}"));
        deliver(push(JPushInterface.ACTION_RICHPUSH_CALLBACK).putExtra(JPushInterface.EXTRA_EXTRA, "{}"));
        deliver(push(JPushInterface.ACTION_CONNECTION_CHANGE).putExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, true));
        // An opened notification reads its PushStatus; the receiver opens no screen for it.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anOpenedNotificationWithoutAPushStatusIsPassedOver() throws Exception {
        deliver(push(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, "上课提醒"));
        deliver(push(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, "{\"title\":\"上课提醒\"}"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
