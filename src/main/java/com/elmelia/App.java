package com.elmelia;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

import com.elmelia.cloud.inWatch;
import com.elmelia.network.CommonAPI;
import com.elmelia.overlay.FloatView;
import com.elmelia.util.AppData;
import com.elmelia.util.RequestHeader;
import com.solrotec.app.MobileApp;
import com.solrotec.utils.AppConstant;
import com.solrotec.utils.Tools;

/**
 * The application. It fills every static context holder of the code, points the server
 * addresses at the server named by the system property "callname.server" when it is set, and
 * shows or hides the floating message window (FloatView) over the screens.
 */
public class App extends MobileApp {

	/** The one setting: scheme, host and port of the server every address points at. */
	public static final String SERVER_PROPERTY = "callname.server";

	public static App instance;

	public static Context applicationContext;

	private FloatView floatView;
	private boolean floatShown = false;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		applicationContext = getApplicationContext();

		String server = System.getProperty(SERVER_PROPERTY);
		if (server != null && server.length() > 0) {
			AppConstant.pointAt(server);
		}

		RequestHeader.init(applicationContext);
		AppData.init(applicationContext);
		CommonAPI.initCommonApi(applicationContext);
		inWatch.init(applicationContext);
	}

	/**
	 * Shows the floating message window at the top right of the screen, once.
	 */
	public void showFloatView() {
		if (floatShown) {
			return;
		}
		if (floatView == null) {
			floatView = new FloatView(this);
		}
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
						: WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		lp.gravity = Gravity.TOP | Gravity.RIGHT;
		try {
			getWindowManager().addView(floatView, lp);
			floatShown = true;
		} catch (RuntimeException e) {
			// the system refuses overlay windows without the "draw over other apps" permission
			Tools.log("float view not shown: " + e);
		}
	}

	/**
	 * Takes the floating message window away again.
	 */
	public void removeFloatView() {
		if (!floatShown) {
			return;
		}
		getWindowManager().removeView(floatView);
		floatShown = false;
	}

	private WindowManager getWindowManager() {
		return (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	}
}
