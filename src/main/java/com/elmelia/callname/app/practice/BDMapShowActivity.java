/*
 * Shows the user's current position on a Baidu map next to a sign-in target passed in through the
 * intent, and hands the latest fix back to the caller when the screen is left. initView
 * initializes the SDK, the map and a receiver for SDK error broadcasts. initData reads the target
 * and builds a LocationClient, which onResume or the refresh button then starts. Each new fix
 * reaches MyLocationListenner, which redraws the markers, the target circle and the distance label
 * and keeps the fix in the static lastLocation. sendLocation, used by the back button and the back
 * key, returns that fix as the activity result, and onPause clears it so the first fix after
 * resuming always redraws.
 */
package com.elmelia.callname.app.practice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.BDNotifyListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.elmelia.callname.R;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.UIUtil;

public class BDMapShowActivity extends BaseActivity {
	private static final String TAG = "map";
	/**
	 * Static handle to the live activity, used by BaiduSDKReceiver as its Toast context; set in
	 * initView and cleared in onDestroy only while it still points at this instance, so an older
	 * instance's teardown never clears a newer one.
	 */
	public static BDMapShowActivity instance = null;
	static MapView mMapView = null;
	private BaiduSDKReceiver mBaiduReceiver;// 注册监听函数
	// 定位相关
	LocationClient mLocClient;

	public MyLocationListenner myListener = new MyLocationListenner();
	private MyLocationConfiguration.LocationMode mCurrentMode;
	private BaiduMap mBaiduMap;
	public NotifyLister mNotifyer = null;
	FrameLayout mMapViewContainer = null;
	EditText indexText = null;
	int index = 0;
	/**
	 * Target from the intent; a latitude of 0, which is also the default when the extra is absent,
	 * means no target, so no target marker, circle or distance text is shown.
	 */
	private double longtitude;//签到位置
	private double latitude;
	/**
	 * Radius of the circle drawn around the target, passed straight to CircleOptions.radius; it
	 * stays 0 when the extra is missing.
	 */
	private int distacne=0;//距离
	private String address;//地址
	private TextView distance_txt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.activity_baidu_map_layout);
		setPageTitle(R.string.kqwz);
		setRightText(R.string.refresh);
		setLeftBackground(R.drawable.zjt);
	}

	@Override
	public void initView() {
		instance = this;
		// 在使用SDK各组件之前初始化context信息，传入ApplicationContext
		SDKInitializer.initialize(getApplicationContext());
		mMapView = (com.baidu.mapapi.map.MapView) findViewById(R.id.bmapView);
		distance_txt=(TextView) findViewById(R.id.distance_txt);
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;

		// 地图初始化

		mBaiduMap = mMapView.getMap();

		// Initial zoom of 15; each redraw in the listener animates back to this same zoom, centred
		// on the current fix.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);

		mBaiduMap.setMapStatus(msu);

		initMapView();

		// 注册广播 监听函数

		IntentFilter iFilter = new IntentFilter();
		// Both action strings must match the ones tested in BaiduSDKReceiver.onReceive exactly, or
		// no toast is shown for them.
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");
		// 广播接收器
		mBaiduReceiver = new BaiduSDKReceiver();
		// Registered here and unregistered in onDestroy, so the two calls must stay paired.
		registerReceiver(mBaiduReceiver, iFilter);
	}

	@Override
	public void initData() {
		Intent intent=getIntent();
		// Extras default to 0, and the address to null, when the caller omits them.
		latitude=intent.getDoubleExtra("latitude",0);//声明纬度
		distacne=intent.getIntExtra("distance", 0);
		longtitude=intent.getDoubleExtra("longitude",0);//声明经度
		address=intent.getStringExtra("address");//声明地址
		//参数三：我的定位数据使用默认的图标
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null));
		showMapWithLocationClient();
	}
	/**
	 * 使用LocationClient得到定位坐标
	 */
	private void showMapWithLocationClient() {
		// The progress dialog stays up until the listener gets a non-null fix, or onReceivePoi
		// gets a null one.
		UIUtil.showProgressDialog(this);
		// A new client is built on every call, which is why rightTitleButtonClick stops the
		// previous one first; nothing is located until start() is called.
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);//打开gps
			option.setCoorType("bd09ll"); // 设置坐标类型
			// While the client is started, a 30000 ms scan span asks for a fix about every 30
			// seconds; the listener skips repeated identical fixes.
			option.setScanSpan(30000);
			option.setAddrType("all");

			// 设置locationClientOption
			mLocClient.setLocOption(option);
	}

	private void initMapView() {
		mMapView.setLongClickable(true);
	}
	/**
	 * 左
	 * 
	 */
	public void leftTitleButtonClick(View leftButton) {
		sendLocation();
	}
	/**
	 * 显示距离
	 */
	public void setText(){
       // Reads lastLocation without a null check, so it must run only after a fix has been stored;
       // the listener calls it right after assigning one.
       double juli=Tools.getDistanceFromXtoY(latitude, longtitude, lastLocation.getLatitude(), lastLocation.getLongitude());
       // Shown only when a target was given and the distance is positive, truncated to whole metres, e.g. 123.9 shows as "123m".
       if(latitude!=0 && juli>0){
    	   distance_txt.setText("距离签到位置"+(int)juli+"m");
       }
	}
	public void sendLocation(){
		// 尚未定位成功时没有可返回的位置
		if (lastLocation == null) {
			finish();
			overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
			return;
		}
		// Returns the last fix's coordinates and address string under the same extra keys this
		// activity reads its target from.
		Intent intent=new Intent();
		intent.putExtra("latitude", lastLocation.getLatitude());
		intent.putExtra("longitude", lastLocation.getLongitude());
		intent.putExtra("address", lastLocation.getAddrStr());
		setResult(RESULT_OK,intent);
		finish();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns the current fix through sendLocation instead of closing with no
		// result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			sendLocation();
			finish();	
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 右
	 * 
	 */
	public void rightTitleButtonClick(View rightButton) {
		// Stops the old client before showMapWithLocationClient replaces it, then starts the new
		// one so the refresh asks for a fresh fix.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		showMapWithLocationClient();
		mLocClient.start();
	}

	/**
	 * 继承于BDNotifyListener的位置提醒监听器
	 */
	public class NotifyLister extends BDNotifyListener {
		public void onNotify(BDLocation mlocation, float distance) {
		}
	}

	/**
	 * 定位监听器：收到新位置时在地图上标出当前位置和签到位置
	 */
	static BDLocation lastLocation = null;
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				return;
			} else {
				Log.d(TAG, "On location change received:" + location);
				Log.d(TAG, "addr:" + location.getAddrStr());
				UIUtil.dismissProgressDialog();
			}
			// A fix equal to the stored one in both coordinates is ignored, so a periodic scan at
			// the same spot does not clear and redraw the map.
			if (lastLocation != null
					&& lastLocation.getLatitude() == location.getLatitude()
					&& lastLocation.getLongitude() == location
							.getLongitude()) {
				Log.d(TAG, "same location, skip refresh");
				// 位置未变，不重复画图
			} else {
				// Stored before setText is called, because setText reads it.
				lastLocation = location;
				// 进行画图
				mBaiduMap.clear();
				LatLng llA = new LatLng(lastLocation.getLatitude(),
						lastLocation.getLongitude());
				setText();
				OverlayOptions ooA = new MarkerOptions().position(llA)
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.wdwz))
						.zIndex(4).draggable(true);
				// 在地图上添加Marker，并显示
				mBaiduMap.addOverlay(ooA);
				
				// Target overlays are drawn only when a target latitude was given; a distance of 0
				// gives a circle of radius 0.
				if(latitude!=0){
					LatLng llB=new LatLng(latitude, longtitude);
					ooA = new MarkerOptions().position(llB)
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.qdwz))
							.zIndex(4).draggable(true);
					mBaiduMap.addOverlay(ooA);
					// Fill and outline share the same RGB and differ only in the alpha byte, 0x38
					// against 0x78, so the fill is fainter than its border.
					OverlayOptions ooCircle = new CircleOptions().fillColor(0x384D73B3)
							.center(llB).stroke(new Stroke(3, 0x784D73B3))
							.radius(distacne);
					mBaiduMap.addOverlay(ooCircle);
				}
				// Recentres on the user's own fix, not on the target.
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
						llA, 15.0f);
				mBaiduMap.animateMapStatus(u);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
			if (poiLocation == null) {
				// Also hides the progress dialog when a POI callback arrives empty.
				UIUtil.dismissProgressDialog();
				return;
			}
		}

	}

	@Override
	protected void onPause() {
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		mMapView.onPause();
		if (mLocClient != null) {
			mLocClient.stop();
		}
		super.onPause();
		// Resetting the shared fix makes the first fix after onResume count as new, so the map is
		// redrawn.
		lastLocation=null;
	}
	

	@Override
	protected void onResume() {
		// MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
		mMapView.onResume();
		if (mLocClient != null) {
			// Starts the client built in initData, or the one most recently built by the refresh
			// button.
			mLocClient.start();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		if (mLocClient != null) {
			mLocClient.stop();
		}

		mMapView.onDestroy();
		
		unregisterReceiver(mBaiduReceiver);
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * 构造广播监听类，监听 SDK key 验证以及网络异常广播
	 */
	public class BaiduSDKReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String s = intent.getAction();

			String networkErrorText = getResources().getString(R.string.Network_error);
			// Only the two actions registered in initView are delivered here, and each maps to its
			// own toast text.
			if (s.equals("permission check error")) {
				String permissionErrorText = getResources().getString(R.string.please_check);
				Toast.makeText(instance, permissionErrorText, Toast.LENGTH_SHORT).show();

			} else if (s.equals("network error")) {
				Toast.makeText(instance, networkErrorText,Toast.LENGTH_SHORT).show();
			}
		}
	}
}
