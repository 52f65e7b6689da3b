/*
 * Hosts the home screen: a ViewPager holding four fragments (messages, courses, apps, profile),
 * switched by four bottom tabs. setChangeTitle keeps the tabs' text and underline colors in step
 * with the page. onCreate clears the course-sync flag and starts a version check. When the saved
 * state marks a conflict or a removed account, it goes to the login screen; otherwise it inflates
 * the layout and builds the pager. A newer server version opens the update screen for a result,
 * and onActivityResult then opens the download link or starts UpdateService. Back must be pressed
 * twice within two seconds to log out and close.
 */
package com.elmelia.callname;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmelia.App;
import com.elmelia.bean.app.VersionBean;
import com.elmelia.callname.app.AppFragment;
import com.elmelia.callname.msg.ChatAllHistoryFragment;
import com.elmelia.callname.my.MyFragment;
import com.elmelia.callname.source.SourceFragment;
import com.elmelia.callname.user.StartLoginActivity;
import com.elmelia.callname.user.UpdateVersionActivity;
import com.elmelia.mgr.DataMgr;
import com.elmelia.mgr.UserOperateMgr;
import com.elmelia.request.app.CheckVersionRequest;
import com.elmelia.service.UpdateService;
import com.umeng.analytics.MobclickAgent;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;
import com.solrotec.view.FragmentAdapter;
import com.solrotec.view.MyAlertDialog;

import java.util.ArrayList;

/**
 *  首页
 */
public class MainActivity extends TitleActivity {

	/**
	 * sync_course is shown only while the course tab is selected; the other four are the tab
	 * labels recolored by setChangeTitle.
	 */
	private TextView message,source,app,my,group_name,sync_course;
	private ImageView message_bg,source_bg,app_bg,my_bg;
	/**
	 * Set in initActivity and cleared in onDestroy only if it still points at this activity, so
	 * destroying an older instance cannot clear a newer one.
	 */
	public static MainActivity instance;
	/**
	 * Written to the saved-state bundle; an activity recreated with this flag true goes straight
	 * to the login screen.
	 */
	public boolean isConflict = false;
	/**
	 * Request codes matched in onActivityResult; REQUSET_UPDATE is the one this class starts, for
	 * the update screen.
	 */
	private static final int REQUSET_UPDATE=17;
	private static final int XIU_GAI_MI_MA=18;
	private static final int BANG_DING_SHOU_JI=19;
	private static final int PUSH_MSG=4;//推送消息
	private MyAlertDialog conflictBuilder;

	/**
	 * Dismissed when an OK result arrives: ad for BANG_DING_SHOU_JI, ad1 for XIU_GAI_MI_MA.
	 */
	private MyAlertDialog ad, ad1;
	/**
	 * True for two seconds after the first back press; a second press inside that window logs out
	 * and closes.
	 */
	private boolean isWaitingExit = false;//退出标识

	/**
	 * Stored by checkVersion's success callback and read again in onActivityResult for the
	 * download URL.
	 */
	private VersionBean versionBean;
	private MyAlertDialog accountRemovedBuilder;
	/**
	 * Saved as "account_removed"; a recreated activity reading true goes to the login screen.
	 */
	private boolean isCurrentAccountRemoved = false;



	/**
	 * 是否应该回登录页面
	 */
	public boolean getCurrentAccountRemoved() {
		return isCurrentAccountRemoved;
	}
	private ViewPager mViewPager;
	/**
	 * Page indexes; they must match the order in which initView adds the fragments, and
	 * setChangeTitle uses them as tab indexes.
	 */
	private static final int MSG_FRAGMENT = 0;
	private static final int SOURCE_FRAGMENT = 1;
	private static final int APP_FRAGMENT = 2;
	private static final int MY_FRAGMENT = 3;

	private ArrayList<Fragment> fragments;
	private FragmentAdapter mAdapter;
	/**
	 * Set only in onPageSelected, and setCurrentPage runs before the listener is attached. It
	 * therefore stays null until the user first changes page, and the type checks that use it fail
	 * until then.
	 */
	private Fragment mFragment;
	private ChatAllHistoryFragment chatHistoryFragment;
	private AppFragment appFragment;
	private MyFragment myFragment;
	private SourceFragment sourceFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Cleared on each create, so onResume acts only if something sets the flag true after this
		// point.
		ToolsPreferences.setPreferences("sync_course_suceess", false);

		// Requested before the saved-state check, so the check is sent even when this activity
		// then finishes.
		checkVersion();
		if (savedInstanceState != null
				&& savedInstanceState.getBoolean("account_removed", false)) {
				finish();
				startActivity(new Intent(this, StartLoginActivity.class));
		} else if (savedInstanceState != null
				&& savedInstanceState.getBoolean("isConflict", false)) {
			finish();
			startActivity(new Intent(this, StartLoginActivity.class));
			return;
		}else{
			// The layout must be set before initActivity, because initView looks up every view in
			// it.
			setContentView(R.layout.activity_main);
			initActivity();
		}
	}
	private void initActivity(){
		// initView must run first: setCurrentPage needs mViewPager and setChangeTitle needs the
		// tab views.
		initView();
		setCurrentPage(MSG_FRAGMENT);
		setlistener();
		setChangeTitle(MSG_FRAGMENT);
		try {
			instance = this;
			// The result is discarded; any exception is only printed.
			DataMgr.getInstance().getLoginUser();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void initView() {

		message = (TextView) findViewById(R.id.message);
		sync_course = (TextView) findViewById(R.id.sync_course);
		sync_course.setOnClickListener(this);
		source = (TextView) findViewById(R.id.source);
		app = (TextView) findViewById(R.id.app);
		my = (TextView) findViewById(R.id.my);

		//设置学校信息
		group_name = (TextView) findViewById(R.id.school_name);
		// Shows the school name, or the app name when it is empty. If reading the login user
		// throws, the label keeps its layout text.
		try {
			String school_name = DataMgr.getInstance().getLoginUser().getGroupNname();
			if(!TextUtils.isEmpty(school_name)){
				group_name.setText(school_name);
			}else{
				group_name.setText(getResources().getString(R.string.app_name));
			}
		} catch (Exception e) {

		}
		//下面的字体背景
		message_bg = (ImageView)findViewById(R.id.message_bg);
		source_bg = (ImageView)findViewById(R.id.source_bg);
		app_bg = (ImageView)findViewById(R.id.app_bg);
		my_bg = (ImageView)findViewById(R.id.my_bg);
		//四个fragment
		chatHistoryFragment = new ChatAllHistoryFragment();
		sourceFragment = new SourceFragment();
		appFragment = new AppFragment();
		myFragment = new MyFragment();

		findViewById(R.id.one).setOnClickListener(this);
		findViewById(R.id.two).setOnClickListener(this);
		findViewById(R.id.three).setOnClickListener(this);
		findViewById(R.id.four).setOnClickListener(this);

		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		fragments = new ArrayList<Fragment>();
		fragments.add(chatHistoryFragment);
		fragments.add(sourceFragment);
		fragments.add(appFragment);
		fragments.add(myFragment);

		// Pages follow the list order: message, course, app, profile.
		mAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(mAdapter);
		// A limit of 3 on each side keeps all four pages alive, so switching tabs does not
		// recreate them.
		mViewPager.setOffscreenPageLimit(3);
	}

	/**
	 *  检测版本信息 isUpDate()---  判断是否需要更新
	 */
	protected void checkVersion(){
		try {

			RequestListener listener=new RequestListener() {
				@Override
				public void successBack(Object object) {
					versionBean=(VersionBean) object;

					// Only when the server flags an update is the version string compared in
					// isUpDate.
					if(versionBean.is_update()){	
						//判断是否需要提示更新
						isUpDate(versionBean);
					}
				}

				@Override
				public void failBack(Object object) {

				}
			};
			CheckVersionRequest request=new CheckVersionRequest(this, listener);
			request.startRequest();
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * 判断是否需要更新
	 */
	protected void isUpDate(VersionBean vb){
		//更新地址
		UpdateService.setLoadingUrl(vb.getClinet_url());
		// The download URL is stored before the comparison, so it is set even when no update
		// screen opens.
		try {
			//本地版本
			String[] verson_code= Tools.getVersionName().split("\\.");
			//服务器版本
			String[] version_code=vb.getVersionName().split("\\.");
			Tools.log("本地版本号："+Tools.getVersionName()+"服务器版本号："+vb.getVersionName());
			// Compared part by part, so 5.10 is newer than 5.8.1.0.
			int diff = 0;
			for (int i = 0; diff == 0 && i < Math.max(verson_code.length, version_code.length); i++) {
				diff = (i < version_code.length ? Integer.parseInt(version_code[i]) : 0) - (i < verson_code.length ? Integer.parseInt(verson_code[i]) : 0);
			}

			if(diff > 0){
				//如果服务器版本大于本地版本，进行更新
				//升级了，提示并下载新版本
				Intent intent = new Intent(this,UpdateVersionActivity.class);
				Bundle bundle = new Bundle();
				// The update screen receives the bean as a Serializable under the key
				// "VersionBean".
				bundle.putSerializable("VersionBean", vb);
				intent.putExtras(bundle);
				startActivityForResult(intent, REQUSET_UPDATE);
			}
		}catch (Exception e){
			e.printStackTrace();
		}


	}

	/** 设置显示哪个菜单栏 */
	private void setCurrentPage(int page) {
		mViewPager.setCurrentItem(page);
	}

	/** 切换监听 */
	private void setlistener() {
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (mAdapter != null) {
					// Records the fragment of the selected page; onKeyDown and the sync button
					// test its type.
					mFragment = mAdapter.getItem(position);
				}
				switch (position) {
				case MSG_FRAGMENT:
					setChangeTitle(MSG_FRAGMENT);
					MobclickAgent.onEvent(MainActivity.this, "the_message_view");
					if (mFragment instanceof ChatAllHistoryFragment) {

						if (mFragment != null) {
						}
					}
					break;
				case SOURCE_FRAGMENT:
					setChangeTitle(SOURCE_FRAGMENT);
					MobclickAgent.onEvent(MainActivity.this, "the_curriculum_view");
					if (mFragment instanceof SourceFragment) {
						if (mFragment != null) {
							// The floating view is shown on the course and profile pages, removed
							// on the app page, and left as it is on the message page.
							App.instance.showFloatView();
							((SourceFragment) mFragment)
									.closeDrawerHandler(true);
						}
					}
					break;
				case APP_FRAGMENT:
					setChangeTitle(APP_FRAGMENT);
					if (mFragment instanceof AppFragment) {
						if (mFragment != null) {
							App.instance.removeFloatView();
							((AppFragment) mFragment).refreshUI();
						}
					}
					break;
				case MY_FRAGMENT:
					setChangeTitle(MY_FRAGMENT);
					if (mFragment instanceof MyFragment) {
						if (mFragment != null) {
							App.instance.showFloatView();
							((MyFragment) mFragment).refreshUI();
						}
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {
				// Passes true to the course page only when it sits exactly in place (zero pixel
				// offset), and false while it is partly scrolled.
				if (mAdapter != null) {
					Fragment fragment = mAdapter.getItem(position);
					if (fragment instanceof SourceFragment) {
						SourceFragment mf = (SourceFragment) fragment;
						if (positionOffsetPixels == 0) {
							mf.changeDrawer(true);
						} else {
							mf.changeDrawer(false);
						}
					}
				}

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

		});
	}

	/** 修改标题 */
	private void setChangeTitle(int tabIndex) {
		// The selected tab gets orange text and underline, and the others get white text on a dark
		// underline. The sync button is visible only for the course tab.
		switch (tabIndex) {
		case MSG_FRAGMENT:
			message.setTextColor(getResources().getColor(R.color.color_ff6900));
			message_bg.setBackgroundColor(getResources().getColor(R.color.color_ff6900));
			source.setTextColor(getResources().getColor(R.color.white));
			source_bg.setBackgroundColor(getResources().getColor(R.color.color_2e2e2e));
			my.setTextColor(getResources().getColor(R.color.white));
			my_bg.setBackgroundColor(getResources().getColor(R.color.color_2e2e2e));
			app.setTextColor(getResources().getColor(R.color.white));
			app_bg.setBackgroundColor(getResources().getColor(R.color.color_2e2e2e));
			sync_course.setVisibility(View.GONE);
			break;
		case SOURCE_FRAGMENT:
			message.setTextColor(getResources().getColor(R.color.white));
			message_bg.setBackgroundColor(getResources().getColor(R.color.color_2e2e2e));
			source.setTextColor(getResources().getColor(R.color.color_ff6900));
			source_bg.setBackgroundColor(getResources().getColor(R.color.color_ff6900));
			my.setTextColor(getResources().getColor(R.color.white));
			my_bg.setBackgroundColor(getResources().getColor(R.color.color_2e2e2e));
			app.setTextColor(getResources().getColor(R.color.white));
			app_bg.setBackgroundColor(getResources().getColor(R.color.color_2e2e2e));
			sync_course.setVisibility(View.VISIBLE);
			break;
		case APP_FRAGMENT:
			message.setTextColor(getResources().getColor(R.color.white));
			message_bg.setBackgroundColor(getResources().getColor(R.color.color_2e2e2e));
			source.setTextColor(getResources().getColor(R.color.white));
			source_bg.setBackgroundColor(getResources().getColor(R.color.color_2e2e2e));
			app.setTextColor(getResources().getColor(R.color.color_ff6900));
			app_bg.setBackgroundColor(getResources().getColor(R.color.color_ff6900));
			my.setTextColor(getResources().getColor(R.color.white));
			my_bg.setBackgroundColor(getResources().getColor(R.color.color_2e2e2e));
			sync_course.setVisibility(View.GONE);
			break;
		case MY_FRAGMENT:
			message.setTextColor(getResources().getColor(R.color.white));
			message_bg.setBackgroundColor(getResources().getColor(R.color.color_2e2e2e));
			source.setTextColor(getResources().getColor(R.color.white));
			source_bg.setBackgroundColor(getResources().getColor(R.color.color_2e2e2e));
			app.setTextColor(getResources().getColor(R.color.white));
			app_bg.setBackgroundColor(getResources().getColor(R.color.color_2e2e2e));
			my.setTextColor(getResources().getColor(R.color.color_ff6900));
			my_bg.setBackgroundColor(getResources().getColor(R.color.color_ff6900));
			sync_course.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Stays false unless the course fragment handles the key; the back branch below also
		// leaves it false.
		boolean ret = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:// 处理返回键
			// On the course page, while its isOpen is false, back is handed to the fragment
			// instead of the exit logic.
			if (mFragment instanceof SourceFragment && sourceFragment != null && !sourceFragment.isOpen) {
				ret = sourceFragment.onKeyDown(keyCode, event);
				break;
			}

			if(isWaitingExit){
				isWaitingExit = false;
				UserOperateMgr.getInstance().logout();//退出全局登陆
				finish();
			}else{
				Tools.Toast(getString(R.string.finish_activity),false);
				isWaitingExit = true;
				// Posted on the decor view, this clears the flag 2000 ms later and closes the
				// double-press window.
				getWindow().getDecorView().postDelayed(new Runnable() {
					@Override
					public void run() {
						isWaitingExit = false;
					}
				}, 2000);
			}

			break;

		default:
			break;
		}
		return ret;
	}

	@Override
	public void leftTitleButtonClick(View leftButton) {

	}

	@Override
	public void rightTitleButtonClick(View rightButton) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Tabs set colors directly. When the page really changes, setCurrentItem fires
		// onPageSelected too, which repeats the coloring and also does the per-page work.
		switch (v.getId()) {
		case R.id.one:
			setChangeTitle(MSG_FRAGMENT);
			mViewPager.setCurrentItem(MSG_FRAGMENT);
			break;
		case R.id.two:
			setChangeTitle(SOURCE_FRAGMENT);
			mViewPager.setCurrentItem(SOURCE_FRAGMENT);
			break;
		case R.id.three:
			setChangeTitle(APP_FRAGMENT);
			mViewPager.setCurrentItem(APP_FRAGMENT);
			break;
		case R.id.four:
			setChangeTitle(MY_FRAGMENT);
			mViewPager.setCurrentItem(MY_FRAGMENT);
			break;
		// Acts only when the recorded page is the course fragment; the button is visible only on
		// that tab.
		case R.id.sync_course:
			if (mFragment instanceof SourceFragment) {
				if (mFragment != null) {
					SourceFragment sourceFragment = (SourceFragment) mFragment;
					sourceFragment.syncSource();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Non-OK results are ignored for every request code.
		if (resultCode == RESULT_OK){
			if(requestCode==REQUSET_UPDATE){	
				if(data!=null){
					boolean isupdate=data.getBooleanExtra("isupdate", false);
					boolean isfinish=data.getBooleanExtra("isfinish", false);
					if (isupdate) {
						// Short-circuiting keeps indexOf from running on a null URL. An empty URL,
						// a null one, or one without ".apk" only shows a toast.
						if("".equals(UpdateService.down_url)||null==UpdateService.down_url||-1==UpdateService.down_url.indexOf(".apk")){
							Tools.Toast(getString(R.string.update_down_url),false);
						}else {
							//下载最新的版本程序
							toDownApk(versionBean.getClinet_url(), isfinish);
						}

					}
				}else{
					// An OK update result with no data closes the home screen.
					finish();
				}
			}
			if(requestCode==XIU_GAI_MI_MA){
				if(ad1!=null){
					ad1.dismiss();
				}
			}
			if(requestCode==BANG_DING_SHOU_JI){
				if(ad!=null){
					ad.dismiss();
				}
			}
		}
	}

	/**
	 * 保存提示框
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Both flags are read back in onCreate to decide whether to go to login.
		outState.putBoolean("isConflict", isConflict);
		outState.putBoolean("account_removed", isCurrentAccountRemoved);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void initData() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
		//弹框，刷新课程
		boolean sync_course_suceess = ToolsPreferences.getPreferences("sync_course_suceess",false);
		// When the flag is set, the course page is shown and a dialog is built. The flag is
		// cleared only when that dialog's button is pressed.
		if(sync_course_suceess){
			mViewPager.setCurrentItem(SOURCE_FRAGMENT);
			final MyAlertDialog ad = new MyAlertDialog(MainActivity.this);
			ad.setMessage("课程已经刷新啦");
			ad.setMiddleButton("确认", new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ad.dismiss();
					ToolsPreferences.setPreferences("sync_course_suceess",false);
				}
			});
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
		//退出时移除悬浮框
		App.instance.removeFloatView();
	}

	/**
	 * 下载最新的版本程序
	 */
	private void toDownApk(final String url, boolean isfinish) {
		// isfinish opens the URL in a viewer and closes the activity. Otherwise, API 23 and above
		// also open the URL, and older versions start UpdateService with the app name and URL as
		// extras.
		if(isfinish){
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			finish();
		}else{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			} else {
				this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Intent updateIntent = new Intent(MainActivity.this,
								UpdateService.class);
						updateIntent.putExtra("app_name",getResources().getString(R.string.app_name));
						updateIntent.putExtra("down_url",url);
						startService(updateIntent);
					}
				});
			}
		}
	}
}
