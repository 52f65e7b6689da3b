/*
 * Shows a full-screen splash, asks for the runtime permissions in PERMISSION on API 23 and above,
 * and after a 1.5-second delay tries to log in with stored credentials. onCreate also starts
 * getScreen, which may show a previously downloaded image and start a new download when the server
 * reports a different id. Permission handling ends in onActivityResult, which either continues to
 * gotoWelcomeActivity or finishes. autoLogin reads USERNAME and USERPWD_UN from preferences and
 * either opens StartLoginActivity or calls UserOperateMgr.userLogin with this activity as
 * listener, and loginResult then picks the next screen.
 */
package com.elmelia.callname;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.elmelia.bean.app.SrceenBean;
import com.elmelia.callname.user.GuideActivity;
import com.elmelia.callname.user.StartLoginActivity;
import com.elmelia.callname.utils.CheckPermission;
import com.elmelia.mgr.UserOperateMgr;
import com.elmelia.mgr.UserOperateMgr.LoginListener;
import com.elmelia.ormlite.DBHelper;
import com.elmelia.request.user.GetScreenRequest;
import com.solrotec.app.MobileApp;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.AsynFileLoad;
import com.solrotec.utils.RSAEncrypt;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;

public class SpalshActivity extends FragmentActivity implements OnClickListener,LoginListener{
	/**
	 * Must match the check in onActivityResult so the permission screen's result is recognised.
	 */
	private static final int REQUEST_CODE = 0;
	private ImageView loding_bg;
	/**
	 * The whole array goes both to the permission check and to PermissionActivity, so an entry
	 * added here is covered by both.
	 */
	static final String[] PERMISSION = new String[] { 
		Manifest.permission.WRITE_EXTERNAL_STORAGE,//读写外部存储
		Manifest.permission.READ_EXTERNAL_STORAGE,//读写外部存储
		Manifest.permission.CAMERA,//相机
		Manifest.permission.READ_PHONE_STATE,//读取电话状态
		Manifest.permission.CALL_PHONE,//拨打电话
		Manifest.permission.ACCESS_FINE_LOCATION,//精确位置
		Manifest.permission.ACCESS_COARSE_LOCATION,//粗略位置
		Manifest.permission.RECORD_AUDIO,//语音

};
	private CheckPermission checkPermission;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		final int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		final Window window = getWindow();
		window.setFlags(flag, flag);
		setContentView(R.layout.activity_spalsh_layout);
		// Runs before the permission branch, so the splash image request is started whether or not
		// permissions are granted later.
		getScreen();
		checkPermission=new CheckPermission(this);
		loding_bg = (ImageView)findViewById(R.id.loding_bg);
		// Runtime permissions exist only from API 23; older versions go straight to the delayed
		// login. When permissionSet returns true the permission screen is shown and the flow
		// resumes in onActivityResult.
		if (Build.VERSION.SDK_INT >= 23) {
			if(checkPermission.permissionSet(PERMISSION)) {   
				startPermissionActivity();
				}else {
					gotoWelcomeActivity();
				} 
		}else {
			gotoWelcomeActivity();
		}
		
	}
	
	private void getScreen() {
		GetScreenRequest request = new GetScreenRequest(SpalshActivity.this, new RequestListener() {
			@Override
			public void successBack(Object result) {
				SrceenBean sb = (SrceenBean) result;
				// Shows the image saved by an earlier download, not the one in this response, so a
				// new image appears only on a later launch after saveAndShow has stored its path.
				if(sb.is_show()) {
					if(!TextUtils.isEmpty(ToolsPreferences.getPreferences("localPath"))) {
						Tools.log("图片链接地址："+ToolsPreferences.getPreferences("localPath"));
						Bitmap bp = BitmapFactory.decodeFile(ToolsPreferences.getPreferences("localPath"));
						loding_bg.setImageBitmap(bp);
					}
				}
				
				// A download starts only when no id is stored yet or the server's id differs, e.g.
				// stored "7" and received "8"; an equal id keeps the cached file.
				String id = ToolsPreferences.getPreferences("spalshId") ;
				if(TextUtils.isEmpty(id)) {
					saveAndShow(sb);
				}else if(!sb.getId().equals(id)) {
					saveAndShow(sb);
				}
			}
			
			// A failed request leaves the layout's default background.
			@Override
			public void failBack(Object result) {
				
			}
		});
		request.startRequest();
	}
	
	private void saveAndShow(SrceenBean sb) {
		// The id is stored before the download finishes, so if the callback never delivers a path,
		// the same id is not downloaded again on later launches.
		ToolsPreferences.setPreferences("spalshId",sb.getId());
		AsynFileLoad af = new AsynFileLoad();
		af.loadFileAsyn(sb.getUrl(), new AsynFileLoad.FileCallback() {
			
			@Override
			public void loadImage(String fileAddress, String filePath) {
				// Only a non-null path replaces localPath; otherwise the previous image stays.
				if(filePath!=null) {
					ToolsPreferences.setPreferences("localPath",filePath);
				}
			}
		},false);
		af.stopAsynLoader();
	}
	
	private void startPermissionActivity() {
		PermissionActivity.startActivityForResult(this, REQUEST_CODE, PERMISSION);
	}


	@TargetApi(Build.VERSION_CODES.M)
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE) {
			// 0 is the value of RESULT_CANCELED; that result continues to the login step, and any
			// other result closes the splash.
			if (resultCode == 0) {
				gotoWelcomeActivity();
			} else {
				finish();
			}
		}
	}
	
	private void gotoWelcomeActivity() {
	    // The Handler is created on the main thread, so autoLogin runs there 1500 ms later,
	    // keeping the splash visible for that time.
	    new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				autoLogin();
			}
		}, 1500);
	}
	
	@Override
	public void onClick(View v) {
		
	};
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	private void guideOrLogin() {
		// ISGUIDE defaults to false, so without a stored flag the guide screen opens and the
		// splash finishes.
		boolean b = ToolsPreferences.getPreferences("ISGUIDE", false);
		if(b) {
			autoLogin();
		}else {
			Intent intent = new Intent(this,GuideActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	private void autoLogin() {
		DBHelper.getHelper(MobileApp.globalContext);//初始化数据库
		// Without a network only a toast is shown, and the activity stays on the splash with no
		// further navigation.
		if (!Tools.isNetWorkConnected()) {
			Tools.Toast(getString(R.string.network_isnot_available), false);
		}else {
			String username =ToolsPreferences.getPreferences("USERNAME", "");
			String pwd = ToolsPreferences.getPreferences("USERPWD_UN", "");
			// A missing or empty username or password sends the user to StartLoginActivity.
			if ( username== null || pwd == null  ||
					  "".equals(username) || "".equals(pwd)){
				Intent intent = new Intent(this,StartLoginActivity.class);
				startActivity(intent);
				finish();
			}else{
				// The stored password is passed through RSAEncrypt.RSAencrypt before the call; if
				// that or the call throws, the trace is printed and the splash stays open.
				try {
					UserOperateMgr.userLogin(SpalshActivity.this,username,RSAEncrypt.RSAencrypt(pwd), this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void loginResult(final boolean is,final String info) {
		// Moves to the main thread before starting activities, whatever thread delivers the login
		// result.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// On success navigation is left to UserOperateMgr.loginSuccess; on failure the
				// user goes to StartLoginActivity and the splash finishes.
				if (is) {
					UserOperateMgr.loginSuccess(SpalshActivity.this);
				}else{
					Intent intent = new Intent(SpalshActivity.this,StartLoginActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});
	}
}
