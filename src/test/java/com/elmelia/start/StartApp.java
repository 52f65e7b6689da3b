package com.elmelia.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.elmelia.backend.Backend;
import com.elmelia.callname.R;
import com.elmelia.testing.AppTest;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: runs the stand-in backend, points the app at it, opens the manifest's launcher screen in
 * Robolectric, follows the app to the first screen it leads to, prints that screen's visible texts and
 * writes target/start.png. With a user code and password as arguments it logs in on the login screen.
 * Not a test: it asserts nothing and `mvn test` does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static void main(String[] args) throws Exception {
        Backend backend = Backend.start();
        System.setProperty("callname.server", backend.baseUrl());
        // The test runs in Robolectric's own class loader, so the log-in goes over as a property.
        System.setProperty("start.login", String.join(" ", args).trim());
        Result result = new JUnitCore().run(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        backend.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The user grants the permissions the splash asks for.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        Activity screen = AppTest.follow(AppTest.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())), 3000);
        String[] login = System.getProperty("start.login", "").split("\\s+");
        if (login.length == 2 && screen.findViewById(R.id.login) != null) {
            show(screen);
            ((EditText) screen.findViewById(R.id.username)).setText(login[0]);
            ((EditText) screen.findViewById(R.id.password)).setText(login[1]);
            screen.findViewById(R.id.login).performClick();
            screen = AppTest.follow(screen, 3000);
        }
        show(screen);
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : AppTest.texts(screen)) {
            System.out.println(text);
        }
    }
}
