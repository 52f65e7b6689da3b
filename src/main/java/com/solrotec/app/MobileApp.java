package com.solrotec.app;

import android.app.Application;
import android.content.Context;

import com.elmelia.bean.app.AppBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Base Application of the framework. It holds the application context for code that has none
 * at hand (ToolsPreferences, Tools, RequestConnection, ...) and a little state shared by screens.
 */
public class MobileApp extends Application {

	/** The application context; set in onCreate. */
	public static Context globalContext;

	/** The same context, under the name the SKYBeacon code reads. */
	public static Context applicationContext;

	/** The apps the apps tab offers; AppListActivity ticks them. */
	public static List<AppBean> gridApps = new ArrayList<AppBean>();

	/** How many times the course tab built its views (SourceFragment). */
	public static int index = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		globalContext = getApplicationContext();
		applicationContext = globalContext;
	}
}
