/*
 * Runs one attendance sign-in or sign-out for the current lesson. It checks the logged-in user and
 * gets a time (server or device), then picks the lesson whose time window holds that time.
 * Presence is checked by a GPS distance test or a Bluetooth beacon scan, with an optional Wi-Fi
 * fallback, and the result goes to a sign-in or sign-out request. Each step reports by sending one
 * of the integer codes to myHandler, which either starts the next step or calls signError.
 * curServerTime, curRecord, curSignSource, signIn, score and the last coordinates are set along
 * the way and read later by realToSign. Static helpers pick a lesson from a list without an
 * instance and manage one shared loading dialog.
 */
package com.elmelia.mgr;

import com.solrotec.utils.AppConstant;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.elmelia.bean.source.SignBean;
import com.elmelia.bean.source.SignResult;
import com.elmelia.bean.source.SourceRealSign;
import com.elmelia.bean.user.UserBean;
import com.elmelia.bleutils.BlueDevice;
import com.elmelia.bleutils.BlueToothAdmin;
import com.elmelia.callname.BrowserActivity;
import com.elmelia.callname.R;
import com.elmelia.ormlite.SignBeanDao;
import com.elmelia.request.app.UploadErrLogsRequest;
import com.elmelia.request.app.twiceclassroom.SignInErLessonRequest;
import com.elmelia.request.app.twiceclassroom.SignOutErLessonRequest;
import com.elmelia.request.source.SignInSourceRequest;
import com.elmelia.request.source.SignOutSourceRequest;
import com.elmelia.request.user.GetServerTimeRequest;
import com.elmelia.util.CheckBatteryUtils;
import com.elmelia.util.LogUtils;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.GetLaLo;
import com.solrotec.utils.ResourceUtil;
import com.solrotec.utils.Tools;
import com.solrotec.utils.WifiAdmin;
import com.solrotec.view.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Instance state is reused across operations: toFindCurSource clears curRecord and curSignSource
 * before each search, and toSignOut overwrites them with the caller's record.
 */
public class SignOperateMgr {
    
    // 本地测试，跳过网络
    public static boolean userLocalTest = false;
    
    // 未知异常
	public static final int SIGN_EXCEPTION = -1;
	// 签到签退开始
	public static final int SIGN_OPERATE_START = 0;
	// 不能取得服务器时间
	public static final int SIGN_ERROR_GET_SERVERTIME = -3;
	// 当前没有课程
	public static final int SIGN_ERROR_NO_SOURCE = -4;
	// 已经签到
	public static final int SIGN_ERROR_OPERATE_SIGN_IN = -5;
	// 已经签退
	public static final int SIGN_ERROR_OPERATE_SIGN_OUT = -6;
	
	/**
	 * Sent when the logged-in user has no user code or no client id. Every code listed as a case
	 * in myHandler must keep a distinct value, because a switch rejects duplicate case labels.
	 */
	public static final int SIGN_ERROR_NO_BOUND_DEVICE = -8;
	// 用户没有绑定手机
	public static final int SIGN_ERROR_NOT_BOUND_DEVICE = -9;
	// 签退时，设置了离开课程
	public static final int SIGN_ERROR_LEAVE_SOURCE = -10;
	// 不支持GPS
    public static final int SIGN_ERROR_GPS_NO_SUPPORT = -11;
    // 找不到GPS
    public static final int SIGN_ERROR_GPS_NO_FOUND = -12;
    
    /**
     * Sent when the first Bluetooth scan fails or throws. myHandler handles it in the same case as
     * SIGN_BY_BLUETOOTH_NO_DEVICE.
     */
    public static final int SIGN_ERROR_BLE_ERROR = -7;
    
	
	
	// 没有找到蓝牙模块
	public static final int SIGN_BY_BLUETOOTH_NO_DEVICE = 5;
	// 开始去签到
	public static final int SIGN_BY_BLUETOOTH_SIGN = 6;
	/**
	 * Starts a first beacon scan via toFindBlueTooth(false). checkBlueDevice also sends it to
	 * restart the scan when no lesson is selected yet.
	 */
	public static final int SIGN_BY_BLUETOOTH_FIND = 7;
	/**
	 * Sent when the second scan fails. The handler then tries Wi-Fi or reports that no device was
	 * found.
	 */
	public static final int SIGN_BY_BLUETOOTH_NO_DEVICE_AGAIN = 8;
	
	
	/**
	 * Sent when the GPS fix lies inside the lesson's scope. The handler submits with sign type 4.
	 */
	public static final int SIGN_BY_LOCATION = 9;
	
	// 没有找到打开Wifi模块
	public static final int SIGN_BY_WIFI_DEVICE_NOT_FOUND = 1;
	// 打开WIFI模块时，异常
	public static final int SIGN_BY_WIFI_OPEN_ERROR = -2;
	// 得到符合条件的wifi，开始签到
	public static final int SIGN_BY_WIFI_TO_SIGN = 2;
	
	// 位置信息不在设置范围
	public static final int SIGN_BY_LOCALTION_ERROR = 3;
	// 位置信息在设置范围，开始签到
	public static final int SIGN_BY_LOCALTION_TO_SIGN = 4;
	
	
	public static final int SIGN_BY_LOCATION_FIND = 10;
	
	public static final int SIGN_ERROR_NOT_BOUND_DEVICE_SIGN = 17;
	
	
	
	/**
	 * These flags are static, so they apply to every instance. With Bluetooth support on,
	 * toFindBlueTooth scans instead of failing at once.
	 */
	private static boolean isSupportBlueTooth = true;
	/**
	 * While false, no beacon failure reaches a Wi-Fi scan, and a direct toFindWifi call reports
	 * SIGN_BY_WIFI_OPEN_ERROR.
	 */
	private static boolean isSupportWifi = false;
	/**
	 * While true, a first beacon failure builds a retry dialog instead of going straight to Wi-Fi
	 * or an error.
	 */
	private static boolean isTwiceScan = true;
	private static boolean isGPS = false;
	/**
	 * Upper bound on Wi-Fi scan reads in toFindWifi. They are spaced one second apart, so a failed
	 * search takes about three reads and two to three seconds of sleeping.
	 */
	private final int MAX_SCAN_COUNT = 3;
	
	/**
	 * Serves as the Context for requests, string lookups, toasts, runOnUiThread and the
	 * BrowserActivity launch.
	 */
	private Activity operateActivity;
	/**
	 * Replaced on each scan. The scan callback calls stopScan through this field, so it acts on
	 * whichever admin was created last.
	 */
	private BlueToothAdmin blueAdmin;
	private WifiAdmin wifiAdmin;
	private OperateProgressListener listener;
	/**
	 * May still be null right after construction while the constructor's fetch is pending;
	 * toFindCurSource then reports SIGN_ERROR_NO_SOURCE.
	 */
	private List<SourceRealSign> datas;
	/**
	 * Milliseconds used both to match lesson windows and, through Tools.getDateToSS, as the
	 * sign-in, sign-out and server time sent in requests.
	 */
	private long curServerTime = 0L;
	/**
	 * Direction of the current operation: set true by toSignIn and false by toSignOut. It is read
	 * by every later step, including the network callbacks.
	 */
	private boolean signIn = false;
	/**
	 * Sign data of the selected lesson. realToSign reads and mutates it, so it must be non-null
	 * before any SIGN_BY_*_SIGN or SIGN_BY_LOCATION message is handled.
	 */
	private SignBean curSignSource;
	private SourceRealSign curRecord;
	
	/**
	 * Set only by toSignOut and sent only with sign-out requests.
	 */
	private int score;
	private String scoreDesc;
	
	/**
	 * One dialog shared by all callers; non-null means a dialog is already up and further show
	 * calls do nothing.
	 */
	private static Dialog mTextDialog;
	

    /**
     * When data is null the lesson list is fetched asynchronously, and datas is assigned only if
     * the fetch succeeds. If it fails, datas stays null and any later search reports no lesson.
     */
    public SignOperateMgr(Activity _activity, List<SourceRealSign> data, OperateProgressListener _listener){
        operateActivity = _activity;
        datas = data;
        listener = _listener;
        if(datas == null){
            UserOperateMgr.getSignSourceRecord(_activity, false, Tools.getCurrentDate(), new UserOperateMgr.SignSourceListener() {
                @Override
                public void backInfo(boolean issuccess, ArrayList<SourceRealSign> signSource, String info) {
                    if(issuccess){
                        datas = signSource;
                    }
                }
            });
        }
    }
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this object. Messages
	 * sent from the Wi-Fi worker thread are therefore handled there, and signError's toast runs on
	 * that thread.
	 */
	private Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {			
			super.handleMessage(msg);
			// Each error code maps to a string resource looked up by name and goes to signError.
			// Progress codes start the next step instead.
			switch(msg.what){
			case SIGN_ERROR_NO_BOUND_DEVICE:
				signError(msg.what, operateActivity.getString(ResourceUtil.getStringId(operateActivity, "sign_error_no_bound_device")));
				break;
			case SIGN_ERROR_NOT_BOUND_DEVICE:
				signError(msg.what, operateActivity.getString(ResourceUtil.getStringId(operateActivity, "sign_error_not_bound_device")));
				break;
			case SIGN_ERROR_GPS_NO_SUPPORT:
				signError(msg.what, operateActivity.getString(ResourceUtil.getStringId(operateActivity, "sign_not_open_location")));
				break;
			case SIGN_ERROR_GPS_NO_FOUND:
				signError(msg.what, operateActivity.getString(ResourceUtil.getStringId(operateActivity, "sign_error_found_location")));
				break;
			case SIGN_ERROR_LEAVE_SOURCE:
				signError(msg.what, operateActivity.getString(ResourceUtil.getStringId(operateActivity, "sign_leave_source")));
				break;
			// Only notifies the listener; the actual work was already started by the method that
			// sent this code.
			case SIGN_OPERATE_START:
				if(null != listener){
					listener.progressStart();
				}
				
				break;
				
			case SIGN_EXCEPTION:
				signError(msg.what, operateActivity.getString(ResourceUtil.getStringId(operateActivity, "sign_error_unknown")));
				break;
				
			case SIGN_ERROR_GET_SERVERTIME:
				signError(msg.what, operateActivity.getString(ResourceUtil.getStringId(operateActivity, "sign_error_getservertime")));
				break;
				
			case SIGN_ERROR_NO_SOURCE:
				signError(msg.what, operateActivity.getString(ResourceUtil.getStringId(operateActivity, "sign_no_source")));
				break;
				
			case SIGN_ERROR_OPERATE_SIGN_IN:
				signError(msg.what, operateActivity.getString(ResourceUtil.getStringId(operateActivity, "sign_error_had_signin")));
				break;
				
			case SIGN_ERROR_OPERATE_SIGN_OUT:
				signError(msg.what, operateActivity.getString(ResourceUtil.getStringId(operateActivity, "sign_error_had_signout")));
				break;
				
			// First beacon failure. Error type "0" is uploaded. With twice-scan on, a dialog is
			// built whose cancel button sends SIGN_BY_BLUETOOTH_NO_DEVICE_AGAIN and whose confirm
			// button rescans with isAgain true, so the next failure lands in the AGAIN case.
			case SIGN_ERROR_BLE_ERROR:
			case SIGN_BY_BLUETOOTH_NO_DEVICE:
			    uploadErr("0","未找到校园宝");
				// 二次扫描
				if(isTwiceScan){
					final MyAlertDialog ad = new MyAlertDialog(operateActivity);
					ad.setMessage(operateActivity.getString(R.string.saomiaotishi));
					ad.setLeftButton(operateActivity.getString(R.string.cancel), new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							ad.dismiss();
							myHandler.sendEmptyMessage(SIGN_BY_BLUETOOTH_NO_DEVICE_AGAIN);
						}
					});
					ad.setRightButton(operateActivity.getString(R.string.sure), new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							ad.dismiss();
							toFindBlueTooth(true);
						}
					});
				}else{
					// 没有找到蓝牙
					if(isSupportWifi){
						toFindWifi();
					}else{
					    signError(msg.what, operateActivity.getString(ResourceUtil.getStringId(operateActivity, "sign_error_device_not_found")));
					}
				}
				
				break;
				
			// Second beacon failure. It uploads its own message, then goes to Wi-Fi only when
			// isSupportWifi is set; with the default false it ends in the device-not-found error.
			case SIGN_BY_BLUETOOTH_NO_DEVICE_AGAIN:
			    uploadErr("0","二次扫描未找到校园宝");
				// 没有找到蓝牙
				if(isSupportWifi){
					toFindWifi();
				}else{
				    signError(msg.what, operateActivity.getString(ResourceUtil.getStringId(operateActivity, "sign_error_device_not_found")));
				}
				
				break;
				
			case SIGN_BY_BLUETOOTH_FIND:
				
				toFindBlueTooth(false);
				
				break;
				
			// Beacon and Wi-Fi success both submit with sign type 2. The local-test path and
			// devices below API 19 also send SIGN_BY_BLUETOOTH_SIGN, so they submit type 2 without
			// scanning.
			case SIGN_BY_BLUETOOTH_SIGN:
			case SIGN_BY_WIFI_TO_SIGN:
				realToSign(2);
				
				break;
			case SIGN_BY_WIFI_DEVICE_NOT_FOUND:
				signError(msg.what, operateActivity.getString(ResourceUtil.getStringId(operateActivity, "sign_error_device_not_found")));
				
				break;
				
			case SIGN_BY_WIFI_OPEN_ERROR:
				signError(msg.what, operateActivity.getString(ResourceUtil.getStringId(operateActivity, "sign_error_open_wifi")));
				
				break;
				
			// GPS success submits with sign type 4.
			case SIGN_BY_LOCATION:
			case SIGN_BY_LOCALTION_TO_SIGN:
				realToSign(4);
				
				break;
				
			case SIGN_BY_LOCALTION_ERROR:
				signError(msg.what, operateActivity.getString(ResourceUtil.getStringId(operateActivity, "sign_error_found_location")));
				break;
				
			default:
				break;
			}
		}
	};
	
	
	
	/**
	 * Fire-and-forget error log: both callbacks are empty, so a failed upload is ignored. Codes
	 * used in this class are "0" for beacon not found and "3" for a failed sign request.
	 */
	private void uploadErr(String type,String info){
	    RequestListener listener = new RequestListener() {
            @Override
            public void successBack(Object object) {
            }
             
            @Override
            public void failBack(Object object) {
            }
        };
        UploadErrLogsRequest request = new UploadErrLogsRequest(operateActivity, listener);
        request.setErr_type(type);
        request.setErr_info(info);
        request.startRequest();
	}
	
	
	/**
	 * 操作进度监测
	 * 
	 */
	public interface OperateProgressListener{
		
		/**
		 * 进度开始
		 * 
		 */
		void progressStart();
		/**
		 * 进度结束
		 * 
		 */
		void progressFinish(boolean isError, boolean signIn, String desc);
		/**
		 * 
		 * @param code :操作的异常码；
		 * @param description : 操作结果的描述；
		 */
		void progressException(int code, String description);
	}
	
	
	
	/**
	 * toSignIn and toSignOut both overwrite this before a request is built, so the value set here
	 * only matters when toFindCurSource is called directly.
	 */
	public void setCurServerTime(long curTime){
		curServerTime = curTime;
	}
	
	/**
	 * 今天的课程是否都已结束
	 * 
	 */
	
	public static boolean isTodaySourceOver(List<SourceRealSign> datas){
		boolean isOver = true;
		if(datas != null && datas.size() != 0){
			SourceRealSign s = null;
			SignBean sign = null;
			long curServerTime = System.currentTimeMillis();
			for(int i = 0;i < datas.size();i++){
				s = datas.get(i);
				sign = s.getOnlySign();
				if(sign != null){
					String signInStart = sign.getSigninStart();
					String signInEnd = sign.getSigninEnd();
					String signOutStart = sign.getSignoutStart();
					String signOutEnd = sign.getSignoutEnd();
					String sourceStart = sign.getSourceStart();
					String sourceEnd = sign.getSourceEnd();
					
					long startLong = Tools.getDateStringToLong(sign.getSourceDate() + " " + signInStart + ":00");
					// The bean's date and the hour:minute field are joined with a space and ":00"
					// seconds is appended, so times stored with seconds would not parse as
					// intended.
					long endLong = Tools.getDateStringToLong(sign.getSourceDate() + " " + signOutEnd + ":00");
					// Strictly later: a lesson whose sign-out end equals the current millisecond
					// counts as over.
					if(endLong > curServerTime){
						isOver = false;
						break;
					}
				}
			}
		}
		
		return isOver;
	}
	
	/**
	 * Returns the first record whose window, from sign-in start to sign-out end, strictly contains
	 * the device time and which is not marked as leave. Returns null when none matches or the list
	 * is null or empty.
	 */
	public static SourceRealSign getOperateSource(List<SourceRealSign> datas){
		SourceRealSign curRecord = null;
		if(datas != null && datas.size() != 0){
			SourceRealSign s = null;
			SignBean sign = null;
			long curServerTime = System.currentTimeMillis();
			for(int i = 0;i < datas.size();i++){
				s = datas.get(i);
				sign = s.getOnlySign();
				if(sign != null){
					String signInStart = sign.getSigninStart();
					String signInEnd = sign.getSigninEnd();
					String signOutStart = sign.getSignoutStart();
					String signOutEnd = sign.getSignoutEnd();
					String sourceStart = sign.getSourceStart();
					String sourceEnd = sign.getSourceEnd();
					
					long startLong = Tools.getDateStringToLong(sign.getSourceDate() + " " + signInStart + ":00");
					long endLong = Tools.getDateStringToLong(sign.getSourceDate() + " " + signOutEnd + ":00");
					// Both bounds are exclusive, so at exactly the sign-in start millisecond the
					// lesson is not yet selected.
					boolean isInTime = (curServerTime > startLong && curServerTime < endLong) ? true : false;
					if(isInTime && !sign.isLeave()){
						curRecord = s;
						break;
					}
				}
			}
		}
		return curRecord;
	}
	
	/**
	 * 
	 * 获取签退活动的数据
	 * 
	 */
	public static SourceRealSign getSignOutSource(List<SourceRealSign> datas, long curServerTime){
	    SourceRealSign curRecord = null;
		if(datas != null && datas.size() != 0){
			SourceRealSign s = null;
			SignBean sign = null;
			for(int i = 0;i < datas.size();i++){
				s = datas.get(i);
				sign = s.getOnlySign();
				if(sign != null){
					String signInStart = sign.getSigninStart();
					String signInEnd = sign.getSigninEnd();
					String signOutStart = sign.getSignoutStart();
					String signOutEnd = sign.getSignoutEnd();
					String sourceStart = sign.getSourceStart();
					String sourceEnd = sign.getSourceEnd();
					
					long startLong = Tools.getDateStringToLong(sign.getSourceDate() + " " + sourceStart + ":00");
					long endLong = Tools.getDateStringToLong(sign.getSourceDate() + " " + signOutEnd + ":00");
					boolean isInTime = (curServerTime > startLong && curServerTime < endLong) ? true : false;
					if(isInTime && !sign.isLeave()){
						curRecord = s;
						break;
					}
				}
			}
		}
		return curRecord;
	}
	
	/**
	 * 获取签到活动的数据
	 * 
	 */
	public static SourceRealSign getSignInSource(List<SourceRealSign> datas, long curServerTime){
	    SourceRealSign curRecord = null;
		if(datas != null && datas.size() != 0){
			SourceRealSign s = null;
			SignBean sign = null;
			for(int i = 0;i < datas.size();i++){
				s = datas.get(i);
				sign = s.getOnlySign();
				if(sign != null){
					String signInStart = sign.getSigninStart();
					String signInEnd = sign.getSigninEnd();
					String signOutStart = sign.getSignoutStart();
					String signOutEnd = sign.getSignoutEnd();
					String sourceStart = sign.getSourceStart();
					String sourceEnd = sign.getSourceEnd();
					
					long startLong = Tools.getDateStringToLong(sign.getSourceDate() + " " + signInStart + ":00");
					long endLong = Tools.getDateStringToLong(sign.getSourceDate() + " " + sourceEnd + ":00");
					boolean isInTime = (curServerTime > startLong && curServerTime < endLong) ? true : false;
					if(isInTime  && !sign.isLeave()){
						curRecord = s;
						break;
					}
				}
			}
		}
		return curRecord;
	}
	
	
	/**
	 *  开始签到
	 */
	public void toSignIn(){
		signIn = true;
		// Sent before the user checks, so the listener sees a start even when an error code
		// follows immediately.
		myHandler.sendEmptyMessage(SIGN_OPERATE_START);
		
		UserBean user = DataMgr.getInstance().getLoginUser();
		if(user == null){
			myHandler.sendEmptyMessage(SIGN_EXCEPTION);
			return;
		}
		String userCode = user.getUserCode();
		// The client id is lowercased so it compares case-insensitively. Sign-in requires only
		// that the code and id are non-empty; the same-device comparison is made in toSignOut.
		String userDevice = user.getClientId() == null ? null : user.getClientId().toLowerCase();
		boolean isCheck = true;
		
		if(!isCheck){
			
		}else if(userCode == null || userDevice == null || "".equals(userCode) || "".equals(userDevice)){
			myHandler.sendEmptyMessage(SIGN_ERROR_NO_BOUND_DEVICE);
			return;
		}
		
		// Local test uses the device clock and skips the server-time request. Both branches
		// continue into toFindCurSource.
		if(userLocalTest){
			curServerTime = System.currentTimeMillis();
			toFindCurSource();
		}else{
			toGetServerTime();
		}
	}
	
	
	/**
	 * 开始签退
	 * 
	 * @param signSource
	 * @param serverTime
	 */
	public void toSignOut(int score, String scoreDesc, SourceRealSign signSource, long serverTime){
		
		UserBean user = DataMgr.getInstance().getLoginUser();
        if(user == null){
            myHandler.sendEmptyMessage(SIGN_EXCEPTION);
            return;
        }
        String userCode = user.getUserCode();
        String userDevice = user.getClientId() == null ? null : user.getClientId().toLowerCase();
        boolean isCheck = true;
        
        
        if(!isCheck){
            
        }else if(userCode == null || userDevice == null || "".equals(userCode) || "".equals(userDevice)){
            myHandler.sendEmptyMessage(SIGN_ERROR_NO_BOUND_DEVICE);
            return;
        } else {
            if(userCode != null && !userCode.contains("demo")){
            }
            // Compares the lowercased stored client id with the current device via
            // Tools.isSameEquip; a mismatch ends the operation before any start message.
            boolean isSameEquip = Tools.isSameEquip(userDevice);
            if(!isSameEquip){
                myHandler.sendEmptyMessage(SIGN_ERROR_NOT_BOUND_DEVICE);
                return;
            }
        }
		signIn = false;
		if(signSource == null || 0 == serverTime){
			myHandler.sendEmptyMessage(SIGN_ERROR_NO_SOURCE);
		}else{
			this.score = score;
			this.scoreDesc = scoreDesc;
			// Unlike toSignIn, the start message is sent only after every check has passed.
			myHandler.sendEmptyMessage(SIGN_OPERATE_START);
			curServerTime = serverTime;
			curRecord = signSource;
			curSignSource = curRecord.getOnlySign();
			
		    if(userLocalTest){
		        myHandler.sendEmptyMessage(SIGN_BY_BLUETOOTH_SIGN);
		    }else{
		        // Control type 1 selects the GPS check; any other value uses the beacon path.
		        int signType = curRecord.getSource().getControl_type();// 1为GPS定位
		        if(signType == 1){
		            toFindGps(true);
		        } else {
		            // Below API 19 the scan is skipped and the request is sent as a Bluetooth sign
		            // without finding a device.
		            if(Build.VERSION.SDK_INT < 19){
		                myHandler.sendEmptyMessage(SIGN_BY_BLUETOOTH_SIGN);
		            }else{
		                myHandler.sendEmptyMessage(SIGN_BY_BLUETOOTH_FIND);
		            }
		        }
		    }
		}
	}
	
	// ------------------ 初始化数据  ------------------
	
	/**
	 * 获取服务器时间
	 * 
	 */
	private void toGetServerTime(){
		
		RequestListener listener = new RequestListener() {
			@Override
			public void successBack(Object object) {
				// The success object is cast to Long, so the request must deliver epoch
				// milliseconds boxed as Long.
				curServerTime = (Long) object;
				toFindCurSource();
			}
			
			@Override
			public void failBack(Object object) {
				LogUtils.log("SignOperateMgr ...  toGetServerTime  ...  failBack");
				curServerTime = System.currentTimeMillis();
				toFindCurSource();
			}
		};
		
		GetServerTimeRequest request = new GetServerTimeRequest(operateActivity, listener);
		request.startRequest();
		
	}
	
	/**
	 * 查找当前要签到的课程
	 * 
	 */
	public void toFindCurSource(){
		
		if(datas == null || datas.size() == 0){
			myHandler.sendEmptyMessage(SIGN_ERROR_NO_SOURCE);
		}else{
			// Cleared first so a failed search cannot leave a lesson from an earlier call
			// selected.
			curRecord = null;
			curSignSource = null;
			
			SourceRealSign s = null;
			SignBean sign = null;
			for(int i = 0;i < datas.size();i++){
				s = datas.get(i);
				sign = s.getOnlySign();
				if(sign != null){
					String signInStart = sign.getSigninStart();
					String signInEnd = sign.getSigninEnd();
					String signOutStart = sign.getSignoutStart();
					String signOutEnd = sign.getSignoutEnd();
					String sourceStart = sign.getSourceStart();
					String sourceEnd = sign.getSourceEnd();
			        // Sign-in window: sign-in start to lesson end, both exclusive. Leave is not
			        // filtered in this loop, so a matching lesson on leave stops the search and is
			        // then rejected below.
			        if(signIn){
			        	long startLong = Tools.getDateStringToLong(sign.getSourceDate() + " " + signInStart + ":00");
			            long endLong = Tools.getDateStringToLong(sign.getSourceDate() + " " + sourceEnd + ":00");
			            boolean isInTime = (curServerTime > startLong && curServerTime < endLong) ? true : false;
			            if(isInTime){
			            	curSignSource = sign;
			            	curRecord = s;
			            	break;
			            }
			        }else{
			            String signInTime = sign.getSigninTime();
			            long startLong = Tools.getDateStringToLong(sign.getSourceDate() + " " + sourceStart + ":00");
			            long endLong = Tools.getDateStringToLong(sign.getSourceDate() + " " + signOutEnd + ":00");
			            boolean isInTime = (curServerTime > startLong && curServerTime < endLong) ? true : false;
			            if(isInTime){
			                // A missing sign-in time is filled with the lesson end time on the
			                // in-memory bean. realToSign then sees it as non-empty and sends that
			                // time, not the server time, as the sign-in time.
			                if(signInTime == null || "".equals(signInTime)){
			                    sign.setSigninTime(sign.getSourceDate() + " " + sourceEnd + ":00");
			                }
			                
			                curSignSource = sign;
			                curRecord = s;
			                break;
			            }
			        }
				}
			}
			// The first matching lesson is final: if it is on leave or already signed, the
			// operation stops without trying later lessons.
			if(curSignSource != null){
				boolean isLeave = curSignSource.isLeave();
				if(isLeave){
					myHandler.sendEmptyMessage(SIGN_ERROR_NO_SOURCE);
					return;
				}
				
				if(signIn){
					String signInTime = curSignSource.getSigninTime();
					if(signInTime != null && !"".equals(signInTime)){
						myHandler.sendEmptyMessage(SIGN_ERROR_OPERATE_SIGN_IN);
						return;
					}
				}else{
					String signOutTime = curSignSource.getSignoutTime();
					if(signOutTime != null && !"".equals(signOutTime)){
						myHandler.sendEmptyMessage(SIGN_ERROR_OPERATE_SIGN_OUT);
						return;
					}
				}

	            // Local test skips presence checks and submits directly as a Bluetooth sign.
	            if(userLocalTest){
	                myHandler.sendEmptyMessage(SIGN_BY_BLUETOOTH_SIGN);
	            }else{
	                int signType = curRecord.getSource().getControl_type();
	                
	                if(signType == 1){
                        toFindGps(true);
		            } else {
		                if(Build.VERSION.SDK_INT < 19){
		                    myHandler.sendEmptyMessage(SIGN_BY_BLUETOOTH_SIGN);
		                }else{
		                    myHandler.sendEmptyMessage(SIGN_BY_BLUETOOTH_FIND);
		                }
		            }
	                
	            }
			}else{
				myHandler.sendEmptyMessage(SIGN_ERROR_NO_SOURCE);
			}
		}
	}
	
	
	/**
	 * Last converted fix, zero until GPS succeeds. Only the lesson types other than 0 send these
	 * values; type 0 requests send zeros.
	 */
	private double Latitude = 0;
    private double Longitude = 0; 
	
	/**
	 * 查找GPS定位
	 * 
	 */
	public void toFindGps(boolean isAgain){
		
		new GetLaLo(operateActivity, new Observer() {
			@Override
			public void update(Observable observable, Object data) {
				
				BDLocation location = (BDLocation) data;
				
				// 定位无效时不做处理
				if(!(location.getLatitude() <= 0 || location.getLongitude() <= 0)){
					LatLng llA = new LatLng(location.getLatitude(),location.getLongitude());
					// Converts the raw fix from the COMMON coordinate type into the map SDK's own
					// coordinate system before it is compared with the lesson's stored
					// coordinates.
					CoordinateConverter converter = new CoordinateConverter();
					converter.coord(llA);
					converter.from(CoordinateConverter.CoordType.COMMON);
					LatLng convertLatLng = converter.convert();
					Latitude = convertLatLng.latitude;
					Longitude = convertLatLng.longitude;
					Tools.log("经度" + Latitude+"\n"+Longitude+"\n"+location.getAddrStr());
					
					
					if(Latitude <= 0 || Longitude <= 0){
						myHandler.sendEmptyMessage(SIGN_ERROR_GPS_NO_FOUND);
						
					}else{
						if(isInside()){
							myHandler.sendEmptyMessage(SIGN_BY_LOCATION);
						}else{
							// Out of range shows a toast and tells the listener.
							myHandler.post(new Runnable() {
								@Override
								public void run() {
									signError(SIGN_BY_LOCALTION_ERROR, "您不在考勤范围内，无法签到");
								}
							});
						}
						
					}
				}
			}
		});
	}
	
	// 判断是否在签到区域内
	private boolean isInside(){
		boolean isInside = false;
		if(curSignSource == null){
			isInside = false;
		}else{
			// Missing lesson coordinates give a toast and false, which the caller then reports as
			// out of range.
			if(TextUtils.isEmpty(curSignSource.getLatitude()) || TextUtils.isEmpty(curSignSource.getLongitude())){
				Tools.Toast("获取服务器签到经纬度失败！", false);
			} else{
			    double round = curSignSource.getScope();
                // Double.parseDouble throws NumberFormatException on a non-numeric value, and
                // nothing here catches it.
                double lat_b = Double.parseDouble(curSignSource.getLatitude());
                double lng_b = Double.parseDouble(curSignSource.getLongitude());
                double truth_distance = Tools.getDistanceFromXtoY(Latitude, Longitude, lat_b, lng_b);
                Tools.log("两点距离"+truth_distance);
                isInside = round > truth_distance;
            }
		}
		return isInside;
	}
	
	/**
	 * 查找蓝牙模块
	 * 
	 */
	private void toFindBlueTooth(final boolean isAgain){
		
		if(!isSupportBlueTooth){
			
			if(isAgain){
				myHandler.sendEmptyMessage(SIGN_BY_BLUETOOTH_NO_DEVICE_AGAIN);
			}else{
				myHandler.sendEmptyMessage(SIGN_ERROR_BLE_ERROR);
			}
			
		}else{
			try {
				blueAdmin = new BlueToothAdmin(operateActivity);
				
				BlueToothAdmin.ScanResultListener _listener = new BlueToothAdmin.ScanResultListener() {
					@Override
					public void sacanResult(boolean is, BlueDevice device) {
						if(is || device != null){
							boolean isDevice = checkBlueDevice(device);
							if(isDevice){
								myHandler.sendEmptyMessage(SIGN_BY_BLUETOOTH_SIGN);
								blueAdmin.stopScan();
							}
						}else{
							if(isAgain){
								myHandler.sendEmptyMessage(SIGN_BY_BLUETOOTH_NO_DEVICE_AGAIN);
							}else{
								myHandler.sendEmptyMessage(SIGN_ERROR_BLE_ERROR);
							}
						}						
					}
				};
				
				// Both startScan and the later scanLeDevice must return true. When the admin
				// reports it needs a delay, scanLeDevice runs 5000 ms later on myHandler's thread.
				final boolean is = blueAdmin.startScan(_listener);
				if(blueAdmin.isNeedDelay()){
					myHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							boolean isStart = blueAdmin.scanLeDevice();
							if(!is || !isStart){
								
								if(isAgain){
									myHandler.sendEmptyMessage(SIGN_BY_BLUETOOTH_NO_DEVICE_AGAIN);
								}else{
									myHandler.sendEmptyMessage(SIGN_BY_BLUETOOTH_NO_DEVICE);
								}
							}
						}
					}, 5000);
				} else {
					boolean isStart = blueAdmin.scanLeDevice();
					if(!is || !isStart){
						if(isAgain){
							myHandler.sendEmptyMessage(SIGN_BY_BLUETOOTH_NO_DEVICE_AGAIN);
						}else{
							myHandler.sendEmptyMessage(SIGN_BY_BLUETOOTH_NO_DEVICE);
						}
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				
				if(isAgain){
					myHandler.sendEmptyMessage(SIGN_BY_BLUETOOTH_NO_DEVICE_AGAIN);
				}else{
					myHandler.sendEmptyMessage(SIGN_ERROR_BLE_ERROR);
				}
			}
		}
	}
	
	/**
	 * Both sides are lowercased. The test is a substring check: a match occurs when the lesson's
	 * UUID string contains the scanned proximity UUID, or else when its MAC string contains the
	 * scanned address. The matched value is stored in CheckBatteryUtils for the ranging started
	 * after a successful sign-in.
	 */
	private boolean checkBlueDevice(BlueDevice device){
		boolean is = false;
		if(device != null){
			if(curSignSource != null){
				String deviceUUID = curSignSource.getDeviceUUID().toLowerCase();
				Tools.log("课程包含校园宝：" + deviceUUID);
				String deviceMac = curSignSource.getDeviceMac().toLowerCase();
				String deviceServerData = curSignSource.getDeviceServerData().toLowerCase();
				String d_uuid = device.getProximityUuid().toLowerCase();
				Tools.log("扫描：" + d_uuid);
				String d_mac = device.getBluetoothAddress().toLowerCase();
				if(d_uuid != null && !"".equals(d_uuid) && deviceUUID.contains(d_uuid)){
					is = true;
					CheckBatteryUtils.uuid = d_uuid;
				}else if(d_mac != null && !"".equals(d_mac) && deviceMac.contains(d_mac)){
					is = true;
					CheckBatteryUtils.mac1 = d_mac;
				}
			}else{
				// With no lesson selected, a new scan is requested; this returns false, so the
				// current callback sends nothing further.
				myHandler.sendEmptyMessage(SIGN_BY_BLUETOOTH_FIND);
			}
		}
		return is;
	}
	
	/**
	 * 查找Wifi模块
	 * 
	 */
	private void toFindWifi(){
		if(!isSupportWifi){
			myHandler.sendEmptyMessage(SIGN_BY_WIFI_OPEN_ERROR);
		}else{
			if(wifiAdmin == null){
				wifiAdmin = new WifiAdmin(operateActivity);
			}
			
			new Thread(new Runnable() {
				public void run() {
					try {
						boolean isOpen = wifiAdmin.isWifiOpened();
						if(!isOpen){
							wifiAdmin.openNetCard();
							Thread.sleep(2000);
						}
						
						isOpen = wifiAdmin.isWifiOpened();
				        if(isOpen){
				            
				            int scanCount = 0;
				            
				            while(scanCount < MAX_SCAN_COUNT){
				            	scanCount++;
					            List<ScanResult> result = wifiAdmin.getScanResult();
					            
					            boolean isCheck = toCheckWifi(result);
					            
					            if(isCheck){
					            	myHandler.sendEmptyMessage(SIGN_BY_WIFI_TO_SIGN);
					            	return;
					            }else{
					            	Thread.sleep(1000);
					            }
				            }
				            
				            if(scanCount >= MAX_SCAN_COUNT){
				            	myHandler.sendEmptyMessage(SIGN_BY_WIFI_DEVICE_NOT_FOUND);
				            }
				            
				        }else{
				        	myHandler.sendEmptyMessage(SIGN_BY_WIFI_OPEN_ERROR);
				        }
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}
	
	/**
	 * 验证Wifi
	 * 
	 * @param result
	 * @return
	 */
	private boolean toCheckWifi(List<ScanResult> result){
		boolean is = false;
		if(result == null || result.size() == 0){
		}else{
		    String deviceUUID = curSignSource.getDeviceUUID().toLowerCase();
		    String deviceMac = curSignSource.getDeviceMac().toLowerCase();
		    String deviceServerData = curSignSource.getDeviceServerData().toLowerCase();
		    
		    int findIndex = -1;
            ScanResult sr = null;
            for(int i = 0;i < result.size();i++){
                sr = result.get(i);
                String name = sr.SSID.toLowerCase();
                String mac = sr.BSSID.toLowerCase();
                String _mac = mac.replace("-", ":");
                
                if(deviceServerData.contains(name) && (deviceMac.contains(mac) || deviceMac.contains(_mac))){
                    findIndex = i;
                    break;
                }
            }
            if(findIndex != -1){
                is = true;
            }
            
		}
		return is;
	}
	
	
	/**
	 * 开始去签到或签退
	 */
	private void realToSign(int signType){
		
		if(signIn){
			String signInTime = curSignSource.getSigninTime();
			if(signInTime != null && !"".equals(signInTime)){
				myHandler.sendEmptyMessage(SIGN_ERROR_OPERATE_SIGN_IN);
				return;
			}
		}else{
			String signOutTime = curSignSource.getSignoutTime();
			if(signOutTime != null && !"".equals(signOutTime)){
				myHandler.sendEmptyMessage(SIGN_ERROR_OPERATE_SIGN_OUT);
				return;
			}
		}
		// Created up front because the success callback uses it; nothing is saved unless the
		// server accepts.
		final SignBeanDao sd = new SignBeanDao(operateActivity);
		if(signIn){
			
			// The server flags start false and are set to true only in the success callback.
			curSignSource.setSigninTime(Tools.getDateToSS(curServerTime));
			curSignSource.setServerSignIn(false);
		}else{
			// Fills a missing sign-in time so a sign-out always has one to send.
			String time = curSignSource.getSigninTime();
			if(TextUtils.isEmpty(time)){
				curSignSource.setSigninTime(Tools.getDateToSS(curServerTime));
			}
			curSignSource.setScore(score);
			curSignSource.setScoreDesc(scoreDesc);
			curSignSource.setSignoutTime(Tools.getDateToSS(curServerTime));
			curSignSource.setServerSignOut(false);
		}
		
		// Stored before the request because the sign-out branch below reads it back as
		// sign_in_type, so that field always equals the current signType.
		curSignSource.setSignType(signType);
		curSignSource.setRefreshTime(System.currentTimeMillis());
		
		// The record is saved through SignBeanDao only on success. On failure a new sign-in time is
		// cleared, other in-memory times remain set, the reason (cast to String) goes to the
		// listener, and error type "3" is uploaded.
		RequestListener listener = new RequestListener() {
			
			// Marks the server flag for the current direction and starts battery ranging after a
			// sign-in. It then refreshes the time and saves the bean locally. The result object
			// must be a SignResult.
			@Override
			public void successBack(Object object) {
		         if(signIn){
                     curSignSource.setServerSignIn(true);
                     CheckBatteryUtils.startRanging();
                 }else{
                     curSignSource.setServerSignOut(true);
                 }
                 curSignSource.setRefreshTime(System.currentTimeMillis());
                 sd.add(curSignSource);
			     
			     SignResult sr = (SignResult) object;
			     signOver(sr, true, signIn, "");
			}
			
			@Override
			public void failBack(Object object) {
				
				if(signIn){
					curSignSource.setSigninTime(null);
				}
				signOver(null, false, signIn, (String) object);
                uploadErr("3", "签到签退失败");
			}
		};

		// Lesson type 0 uses the plain request classes with zero coordinates; any other type uses
		// the ErLesson requests with the last GPS fix.
		int lesson_type = curSignSource.getLesson_type();
		if(signIn){
		    if(lesson_type == 0){
		        SignInSourceRequest request = new SignInSourceRequest(operateActivity, listener);
		        request.setSignPk(curSignSource.getSignPk());
		        request.setSignType(signType);
		        request.setServerTime(Tools.getDateToSS(curServerTime));
		        // The late flag is derived from the stored length: 5 gives late true with length
		        // 5, and 0 gives late false.
		        int lateLength = curSignSource.getLateLength();
		        request.setLate(lateLength > 0);
		        request.setLateLength(lateLength);
		        request.setLeave(curSignSource.isLeave());
		        request.setLatitude(0);
		        request.setLongitude(0);
		        request.startRequest();
		    } else{
		        SignInErLessonRequest request = new SignInErLessonRequest(operateActivity, listener);
		        request.setSignPk(curSignSource.getSignPk());
		        request.setSignType(signType);
		        request.setServerTime(Tools.getDateToSS(curServerTime));
		        int lateLength = curSignSource.getLateLength();
		        request.setLate(lateLength > 0);
		        request.setLateLength(lateLength);
		        request.setLeave(curSignSource.isLeave());
		        request.setLatitude(Latitude);
	            request.setLongitude(Longitude);
		        request.startRequest();
		    }
		} else {
		    if(lesson_type == 0){
		        System.out.println("diyiketang");
		        SignOutSourceRequest request = new SignOutSourceRequest(operateActivity, listener);
		        request.setSignPk(curSignSource.getSignPk());
                request.setSignType(signType);
                request.setLeave(curSignSource.isLeave());
                request.setU_end_time(curSignSource.getSourceEnd());
                request.setBefore_class_over_time(curSignSource.getSignoutStart());
                request.setLesson_change_list(curSignSource.getSourcePk());
                request.setLesson_change_typ(curSignSource.getLesson_type() + "");
                request.setIn_longitude("0");
                request.setIn_latitude("0");
                request.setSign_in_type(curSignSource.getSignType() + "");
                int lateLength = curSignSource.getLateLength();
                request.setLate(lateLength > 0);
                request.setLateLength(lateLength);
                // Prefers the stored sign-in time. This can be the lesson-end time that
                // toFindCurSource filled in, or the server time set just above.
                String signintime = curSignSource.getSigninTime();
                if(TextUtils.isEmpty(signintime)){
                    request.setSignInTime(Tools.getDateToSS(curServerTime));
                } else {
                    request.setSignInTime(signintime);
                }
                request.setScore(score);
                request.setScoreDesc(scoreDesc);
                request.setLatitude(0);
                request.setLongitude(0);
		        request.startRequest();
		    } else{
		        System.out.println("dierketang");
		        SignOutErLessonRequest request = new SignOutErLessonRequest(operateActivity, listener);
		        request.setSignPk(curSignSource.getSignPk());
                request.setSignType(signType);
                request.setServerTime(Tools.getDateToSS(curServerTime));
                // Early leave follows the same rule as lateness: a positive length sets the flag.
                int earlyLength = curSignSource.getLeaveBeforeLength();
                request.setEarlyLenth(earlyLength);
                request.setGoEarly(earlyLength > 0);
                request.setLeave(curSignSource.isLeave());
                int lateLength = curSignSource.getLateLength();
                request.setLate(lateLength > 0);
                request.setLateLength(lateLength);
                String signintime = curSignSource.getSigninTime();
                if(TextUtils.isEmpty(signintime)){
                    request.setSignInTime(Tools.getDateToSS(curServerTime));
                } else {
                    request.setSignInTime(signintime);
                }
                request.setScore(score);
                request.setScoreDesc(scoreDesc);
                request.setSignOutType(curSignSource.getSignoutType());
                request.setLatitude(Latitude);
                request.setLongitude(Longitude);
		        request.startRequest();
		    }
		}
	}
	
	/**
	 * 签到签退出错
	 * 
	 */
	private void signError(int code, String info){
	    Toast.makeText(operateActivity, info, Toast.LENGTH_LONG).show();
		if(listener != null){
			listener.progressException(code, info);
		}
	}
	
	/**
	 * Runs on the UI thread. A failure reports isError true with the given reason. A success
	 * reports only when a result object is present, passing the signIn field as read when the
	 * runnable runs. A non-zero result also opens BrowserActivity with the coin count appended to
	 * AppConstant.EGG_PAGE.
	 */
	private void signOver(final SignResult sr, final boolean success, final boolean isSignIn, final String reson){
	    
	    operateActivity.runOnUiThread(new Runnable() {
            public void run() {
                if(!success){
                    if(listener != null){
                        listener.progressFinish(true, isSignIn, reson);
                    }
                }else{
                    if(sr != null){
                        
                        if(listener != null){
                            listener.progressFinish(false, signIn, "签退成功");
                        }
                        int result = sr.getResult();
                        int score = sr.getCoin();
                        String sign_pk = sr.getSourceSignPk();
                        
                        if(result != 0){
                            Intent intent = new Intent();
                            intent.setClass(operateActivity, BrowserActivity.class)
                            .putExtra(BrowserActivity.URL, AppConstant.EGG_PAGE + score)
                            .putExtra(BrowserActivity.TITLE, operateActivity.getString(ResourceUtil.getStringId(operateActivity, "sign_game")));
                            operateActivity.startActivity(intent);
                        }
                    }
                }
            }
        });
	}
	
	
	/**
	 * Shows nothing while a dialog is already held. The dialog is shown before setContentView, and
	 * the layout must contain the image and name views. Any exception is only printed, and a
	 * dialog created before the failure stays referenced until dismissProgressDialog.
	 */
	public static void showProgressDialog(Context ctx, String name) {
		if(mTextDialog == null){
			try {
				mTextDialog = new AlertDialog.Builder(ctx).create();
				mTextDialog.show();
				mTextDialog.setCancelable(false);
				mTextDialog.setContentView(R.layout.loading_process_dialog_anim);
				final ImageView imageView = (ImageView) mTextDialog.findViewById(R.id.loading_process_dialog_imageview);
				final TextView proName = (TextView)mTextDialog.findViewById(R.id.progress_name);
				if(name != null){
					proName.setVisibility(View.VISIBLE);
					proName.setText(name);
				}else{
					proName.setVisibility(View.GONE);
				}
				
				// The image background must be an AnimationDrawable, or the cast throws and is
				// caught above. Starting it via post runs after the view is attached.
				final AnimationDrawable someAnimation = (AnimationDrawable) imageView.getBackground();
				imageView.post(new Runnable() {
					public void run() {
						someAnimation.start();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The reference is cleared whether or not the dialog is still showing.
	 */
	public static void dismissProgressDialog() {
		if(mTextDialog != null){
			if(mTextDialog.isShowing()){
				mTextDialog.dismiss();
			}
			mTextDialog = null;
		}
	}

}
