/*
 * Shows the signed-in user's course records for one date as a list with live sign-in countdowns,
 * and runs sign-in, sign-out and leave requests from a sliding drawer. onCreateView inflates the
 * view once, starts beacon ranging, asks for the medal count, wires the widgets and loads today's
 * records; refreshView, syncSource and timeChose reload records for curSelectDate, and all of them
 * end in renewView, which rebuilds the timers, reorders datas and decides whether the drawer
 * shows. Sign-in runs isBindEquipment, then signIn, then face verification (request 17) or
 * toSignIn, and ends in SignOperateMgr, whose listener refreshes the list. Sign-out runs signOut,
 * requestChangeEndTime and toSignOut, then the rating screen (request 100) and onActivityResult,
 * carrying signItem and curServerTime between these steps.
 */
package com.elmelia.callname.source;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elmelia.App;
import com.elmelia.BoothBattery.iBeaconView;
import com.elmelia.bean.app.PowerMession;
import com.elmelia.bean.source.ChangeEndTimeBean;
import com.elmelia.bean.source.SignBean;
import com.elmelia.bean.source.SourceRealSign;
import com.elmelia.bean.user.UserBean;
import com.elmelia.bleutils.BlueToothAdmin;
import com.elmelia.callname.R;
import com.elmelia.callname.app.twiceclassroom.ClassDetailActivity;
import com.elmelia.callname.my.BindingEquipmentAvtivity;
import com.elmelia.callname.my.FaceVerificationActivity;
import com.elmelia.callname.source.adapter.SourceFragmentAdapter;
import com.elmelia.mgr.DataMgr;
import com.elmelia.mgr.SignOperateMgr;
import com.elmelia.mgr.UserOperateMgr;
import com.elmelia.network.CommonAPI;
import com.elmelia.request.app.GetPerMissionRequest;
import com.elmelia.request.source.GetChangeEndTimeRequest;
import com.elmelia.request.user.GetServerTimeRequest;
import com.elmelia.request.user.UserBoundPhoneRequest;
import com.elmelia.util.LogUtils;
import com.elmelia.util.NoDoubleClickListener;
import com.elmelia.util.NoDoubleItemClickListener;
import com.elmelia.util.TimeUtils;
import com.elmelia.widget.canlendar.CalendarView;
import com.elmelia.widget.countdownview.CountdownView;
import com.elmelia.widget.countdownview.CustomCountDownTimer;
import com.elmelia.widget.slidingdraw.Drawer;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.skybeacon.sdk.RangingBeaconsListener;
import com.skybeacon.sdk.ScanServiceStateCallback;
import com.skybeacon.sdk.decryption.DecryptProcess;
import com.skybeacon.sdk.locate.SKYBeacon;
import com.skybeacon.sdk.locate.SKYBeaconManager;
import com.skybeacon.sdk.locate.SKYRegion;
import com.skybeacon.sdk.utils.DataConvertUtils;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.solrotec.app.MobileApp;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Base64;
import com.solrotec.utils.NetUtil;
import com.solrotec.utils.ResourceUtil;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.CircleImageView;
import com.solrotec.view.MyAlertDialog;
import com.solrotec.view.UIUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;

import zwh.com.lib.FPerException;
import zwh.com.lib.RxFingerPrinter;

/**
 * Also acts as the CalendarView's TimeListener: picking a day in the calendar arrives in
 * timeChose.
 */
public class SourceFragment extends Fragment implements View.OnClickListener,CalendarView.TimeListener {

	private LinearLayout mCalendarLinearLayout ;
	private CalendarView mCalendarView ;
	private TextView mDataTextView ;
	/**
	 * True while the calendar panel is hidden. Tapping the date header opens the panel when this
	 * is true, and onKeyDown closes it on back only when this is false.
	 */
	public boolean isOpen = true;
	private ListView mListView ;
	private SourceFragmentAdapter mSourceFragmentAdapter ;
	private LinearLayout mEmptyListShow ;
	/**
	 * Records for curSelectDate. renewView replaces this list with the fetched one and then with a
	 * sorted copy, and timeChose clears it. signIn, requestChangeEndTime, M_Electricity and every
	 * SignOperateMgr created here pick their record from this list.
	 */
	private ArrayList<SourceRealSign> datas = new ArrayList<SourceRealSign>();
	private Button mHeaderLeftButton; 
	private Button mHeaderRightButton;
	/**
	 * A "yyyy-MM-dd" string, which is the pattern syncSource parses it with. It is null until
	 * initData or timeChose sets it, and refreshView does nothing while it is null.
	 */
	private String curSelectDate = null;
	/**
	 * Header text saved when the calendar opens, so hideCanlendar can put it back after the month
	 * arrows have written "year/month" into the header.
	 */
	private String tempDate = "";
	private Drawer drawer;
	private LinearLayout drawerHandler ;
	private LinearLayout drawerBg ;
	private CircleImageView circleImageView = null;
	private LinearLayout signOkLayout ;
	private LinearLayout signNoLayout ;
	private LinearLayout pleaseVacationLayout;
	/**
	 * Progress callbacks handed to every SignOperateMgr this fragment creates, for both sign-in
	 * and sign-out.
	 */
	private SignOperateMgr.OperateProgressListener listener = new SignOperateMgr.OperateProgressListener() {

		@Override
		public void progressStart() {
			SignOperateMgr.showProgressDialog(getActivity(), "请稍后...");
		}

		@Override
		public void progressFinish(boolean isLocalSign, boolean isSignIn, String reason) {
			SignOperateMgr.dismissProgressDialog();
			// Reloads the records so the list and drawer show the new sign state, whatever the
			// outcome.
			refreshView();
			try {
				// Bluetooth is switched off after every finished operation if the adapter exists
				// and is on. Any exception here is printed, and the toasts below still run.
				BluetoothAdapter bluetoothAdapter = BluetoothAdapter
						.getDefaultAdapter();
				if (bluetoothAdapter != null) {
					if (bluetoothAdapter.isEnabled()) {
						bluetoothAdapter.disable();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A local sign shows its reason. A successful server sign-in shows a toast and a
			// dialog. A failed server sign-in and every server sign-out show only the reason.
			if (isLocalSign) {
				Tools.Toast(reason,false);
			} else {
				if (isSignIn) {
					Tools.Toast(ResourceUtil.getStringValue(getActivity(), "sign_over_in"),false);
					final MyAlertDialog ad = new MyAlertDialog(getActivity());
					ad.setMessage(getString(R.string.qiantuits));
					ad.setMiddleButton("知道了", new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							ad.dismiss();
							
						}
					});
				} else {
					Tools.Toast(reason,false);
				}
			}
		}

		@Override
		public void progressException(int code, String info) {
			// On an exception only the progress dialog is dismissed. There is no refresh and no
			// message.
			SignOperateMgr.dismissProgressDialog();
		}
	};
	private SwipeRefreshLayout mSwipeRefreshWidget;
	/**
	 * Timers keyed by timeId. renewView rebuilds the map, each timer removes its own key when it
	 * finishes, and onDestroyView stops them all and sets the field to null. The adapter gets the
	 * same map.
	 */
	private Map<Long, MyCustomCountDownTimer> mCustomCountDownTimers ;
	/**
	 * The record chosen for sign-out by requestChangeEndTime. It must stay set until the rating
	 * screen returns, because onActivityResult(100) signs this record out.
	 */
	private SourceRealSign signItem = null ;
	/**
	 * Time used for the sign-out checks: server time, or the device clock as a fallback. It is
	 * saved in toSignOut and passed to SignOperateMgr.toSignOut in onActivityResult.
	 */
	private long curServerTime = 0;
	/**
	 * Set by renewView to match whether the drawer is shown. changeDrawer does nothing while it is
	 * false.
	 */
	private boolean defaultDrawer ;
	private TextView empty_txt;
	/**
	 * Kept across onCreateView calls so the same hierarchy is reused instead of being inflated
	 * again.
	 */
	private View view;
	private ImageView empty_img ;

	/**
	 * Created by signInFinger. onDestroy unsubscribes it through this fragment.
	 */
	RxFingerPrinter rxFingerPrinter;
    /**
     * Length of medal_list as text. It stays null until a medal response with state "1" arrives,
     * and M_Electricity parses it.
     */
    String medal_list_length;//勋章数量

    String user_pk;

    /**
     * A view can have only one parent, so a cached view is detached from its old container before
     * it is returned again. Otherwise attaching it to the new container would fail.
     */
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		if(view == null){
			view = inflater.inflate(R.layout.activity_source_fragment, container, false);
			// A newly inflated view has nothing bound yet, whatever an earlier fragment left.
			MobileApp.index = 0;
		}
		ViewGroup p = (ViewGroup) view.getParent();
		if (p != null) {
			p.removeView(view);
		}

		// Runs asynchronously. Until its response arrives, medal_list_length keeps its earlier
		// value, and M_Electricity reads that value.
		Member_Get_UserMedal();
		// The beacon manager is initialised on every view creation, with a 2000 ms cache and a
		// 1000 ms scan interval, and ranges the beacons whose battery M_Electricity reports.
		SKYBeaconManager.getInstance().init(getActivity());
		SKYBeaconManager.getInstance().setCacheTimeMillisecond(2000);
		SKYBeaconManager.getInstance().setScanTimerIntervalMillisecond(1000);
		startRanging();
		// initview must run before initData, because renewView, reached through initData, uses the
		// list, the empty placeholder and the drawer that initview looks up.
		initview();
		initData();

		return view;
	}

    /**
     * Builds a "function" command object with the stored userKey and user_pk, encodes it with
     * Base64.getDoubleBase64 and posts it. Offline it only shows a toast, and the medal count
     * keeps its old value. If filling the JSON throws, the exception is printed and the partly
     * filled object is still sent.
     */
    public void Member_Get_UserMedal() {
        if(NetUtil.isNetworkAvailable(getActivity())){
            JSONObject obj = new JSONObject();
            try {
                obj.put("CommType", "function");
                obj.put("Comm", "Member_Get_UserMedal");
                JSONObject param = new JSONObject();
                param.put("Source_PlatForm", 2);
                param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
                param.put("user_pk", user_pk);
                obj.put("Param", param);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String interfaces = Base64.getDoubleBase64(obj.toString());
            CommonAPI.Member_Get_UserMedal(interfaces, Member_Get_UserMedalHandler);
        }else {
            makeToast("网络异常，请检查网络设置");
        }
    }

    JsonHttpResponseHandler Member_Get_UserMedalHandler = new JsonHttpResponseHandler()
    {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response){
            try
            {
                final String state = response.getString("state");

                // Only state "1" updates the count. Any other state leaves it unchanged, and a
                // missing field ends in a printed JSONException.
                if (state.equals("1")) {
                    JSONObject response_new = new JSONObject(response.toString());

                    JSONArray medal_list = response_new.getJSONArray("medal_list");
                    medal_list_length=String.valueOf(medal_list.length());

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    public void makeToast(String s){
        Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Request code for the location-settings screen. That screen is started through the activity,
     * so its result goes to the activity and not to this fragment's onActivityResult.
     */
    private static final int RQUEST_GPS = 34 ;// 定位

    @Override
    public void onDestroy() {
    	super.onDestroy();
        // Reset so the next freshly inflated view is wired again by initview.
        MobileApp.index = 0;

        if (rxFingerPrinter != null) {
            rxFingerPrinter.unSubscribe(this);
        }
    }

	private static String[] PERMISSIONS_LOCATION ={
            Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION};
	iBeaconView beacon;
	String battery;//电量
	String in_uuid;//uuid
	/**
	 * Entries made of a beacon's proximity UUID followed by its battery value, written by the
	 * ranging callback and searched by M_Electricity.
	 */
	List<String> uuid_sring = new ArrayList<>();//uuid
	/**
	 * Detail text of the last ranged beacon, built in onRangedBeacons.
	 */
	List<String> bule_detail = new ArrayList<>();//详细信息集合
	List<String> buletootdetail_list;
	/**
	 * Set true for 60000 ms after a fingerprint error, and back to false when toSignIn(true) runs.
	 */
	private boolean isFive = false;
	private SignBean curSignSource;

	/**
	 * Widgets are looked up and their listeners wired only when MobileApp.index is 0, which
	 * onCreateView sets for a newly inflated view. The increment afterwards makes a reused view
	 * skip this block, while the space_area listeners below are set again on every call.
	 */
	private void initview() {
		if(MobileApp.index == 0){
			  mSwipeRefreshWidget = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
		        mSwipeRefreshWidget.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
		                android.R.color.holo_orange_light, android.R.color.holo_red_light);
		        mListView = (ListView) view.findViewById(R.id.pull_refresh_list);
			
		// The double-tap guarded item click closes an open drawer and logs an analytics event.
		// lesson_type 0 opens CourseDetailNewActivity with the whole record; any other type opens
		// ClassDetailActivity with only the source pk.
		mListView.setOnItemClickListener(new NoDoubleItemClickListener() {

			@Override
			public void NoDoubleItemClickListener(AdapterView<?> parent,
					View v, int position, long id) {
				if (drawer != null) {
		            if (drawer.isOpen()) {
		            	drawer.closeDrawerHandler();
		            }
		        }
				MobclickAgent.onEvent(getActivity(),"view_the_course_details");
				SourceRealSign sourceRealSign = (SourceRealSign) mSourceFragmentAdapter.getItem(position);
				if (sourceRealSign.getSource().getLesson_type() == 0) {
					startActivity(new Intent(getActivity(), CourseDetailNewActivity.class).putExtra("SOURCE_REAL_TAG", sourceRealSign));
				}else{
					startActivity(new Intent(getActivity(), ClassDetailActivity.class).putExtra("lesson_item_pk", sourceRealSign.getSource().getSourcePk()));
				}
			}
			
		});
	        // Pull-to-refresh reloads through refreshView, which stops the spinner on success and
	        // on failure alike.
	        mSwipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
	            @Override
	            public void onRefresh() {
	            	refreshView();
	            }
	        });
	        
	        mCalendarView = (CalendarView)view.findViewById(R.id.canleandar_view);
	        mCalendarView.setTimeListener(this);
	        mSourceFragmentAdapter = new SourceFragmentAdapter(getActivity());        
	        mCalendarLinearLayout = (LinearLayout)view.findViewById(R.id.calendar_view_layout);
	    	// Returning true consumes every touch on the calendar panel, so taps there never reach
	    	// the list underneath.
	    	mCalendarLinearLayout.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					return true;
				}
			});
	    	mHeaderLeftButton = (Button) view.findViewById(R.id.left_btn);
	        mHeaderLeftButton.setOnClickListener(this);
	        mHeaderRightButton = (Button) view.findViewById(R.id.right_btn);
	        mHeaderRightButton.setOnClickListener(this);
	        empty_img= (ImageView)view.findViewById(R.id.empty_img);
	        empty_txt= (TextView) view.findViewById(R.id.empty_txt);
	        mDataTextView = (TextView)view.findViewById(R.id.date_time);
	        // Today as two-digit month and day plus a weekday label, from getCurrentDate.
	        mDataTextView.setText(""+getCurrentDate());
	    	
	        view.findViewById(R.id.calendar_click_layout).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (isOpen) {
						showCanlendar();
					} else {
						hideCanlendar();
					}
				}
			});
	        mEmptyListShow = (LinearLayout) view.findViewById(R.id.empty_list_show);		  
	       
	        initDrawerView();
		}
        MobileApp.index ++;
        // The touch listener hides the calendar but returns false, so the event is not consumed
        // and the click listener below still runs.
        view.findViewById(R.id.space_area).setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (mCalendarLinearLayout.getVisibility() == View.VISIBLE) {
					hideCanlendar() ;
				}

				
				return false;
			}
		});
        view.findViewById(R.id.space_area).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (mCalendarLinearLayout.getVisibility() == View.VISIBLE) {
					hideCanlendar() ;
				}
				
			}
		});
        
	}
	
	/**
	 * Maps Date.getDay() values (0 Sunday, 1 Monday … 6 Saturday) to bracketed labels. Both 0 and
	 * 7 give the Sunday label, weekRray[6], and any other number gives "". For example, week 3
	 * gives weekRray[2].
	 */
	private String getWeek(int week) {
		String str = "";
		final String[] weekRray = { "(一)", "(二)", "(三)", "(四)", "(五)", "(六)",
				"(日)" };
		switch (week) {
		case 1:
			str = weekRray[0];
			break;
		case 2:
			str = weekRray[1];
			break;
		case 3:
			str = weekRray[2];
			break;
		case 4:
			str = weekRray[3];
			break;
		case 5:
			str = weekRray[4];
			break;
		case 6:
			str = weekRray[5];
			break;
		case 0:
		case 7:
			str = weekRray[6];
			break;
		default:
			break;
		}
		return str;
	}
	
	/**
	 * The argument is ignored. After closing an open drawer this always calls M_Electricity, so
	 * every drawer action also tries a battery report. Any exception from either step is printed
	 * and swallowed.
	 */
	public void closeDrawerHandler(boolean is){
		 try {
		        if(drawer!=null){
		            if(drawer.isOpen()){
		            	drawer.closeDrawerHandler();
		            }
		        }
		        M_Electricity();
		 }catch(Exception e){
		      e.printStackTrace();
		      }
	}


	/**
	 * Fragment has no key callback of its own, so this is a plain public method. It always returns
	 * false, leaving the key unconsumed, and on back it only closes an open calendar.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && !isOpen) {
			hideCanlendar();
		}
	    return false;
	}
	private void showCanlendar() {
		mHeaderLeftButton.setVisibility(View.VISIBLE);
		mHeaderRightButton.setVisibility(View.VISIBLE);
		mCalendarLinearLayout.setVisibility(View.VISIBLE);
		isOpen = false;
		// Saved before shownCalendarMonth overwrites the header with the year and month.
		tempDate = mDataTextView.getText().toString();
		shownCalendarMonth();
	}
	
	/**
	 * Writes "year/" plus month_name_cn[index] into the header. A month index outside the array
	 * gives an empty month name. The isAdded check avoids a null getActivity() once the fragment
	 * is detached.
	 */
	private void shownCalendarMonth() {
        int year = mCalendarView.getYear();
        int index = mCalendarView.getMonth();
        if (isAdded()) {
            String[] month_name_cn = getActivity().getResources()
                    .getStringArray(R.array.month_name_cn);
            String temp = year + "/"
                    + (index < month_name_cn.length ? month_name_cn[index] : "");
            if (mDataTextView != null) {
                mDataTextView.setText(""+temp);
            }
        }
    }
	
	private void hideCanlendar() {
		mHeaderLeftButton.setVisibility(View.GONE);
		mHeaderRightButton.setVisibility(View.GONE);
		mCalendarLinearLayout.setVisibility(View.GONE);
		isOpen = true;
		if (mDataTextView != null) {
			// timeChose calls this and then overwrites the header with the chosen day when that
			// date splits into three parts.
			mDataTextView.setText(""+tempDate);
		}
	}
	
	private void initDrawerView() {
		drawer = (Drawer) view.findViewById(R.id.drawer2);
		drawerHandler = (LinearLayout) view.findViewById(R.id.drawerHandle);
		circleImageView = (CircleImageView) view.findViewById(R.id.drawerHandle_img);
		drawerBg = (LinearLayout) view.findViewById(R.id.drawerContent);
		
		
		signOkLayout = (LinearLayout) view
				.findViewById(R.id.sign_ok_layout);
		signNoLayout = (LinearLayout) view
				.findViewById(R.id.sign_no_layout);
		pleaseVacationLayout = (LinearLayout)view.findViewById(R.id.please_vacation_layout);
		initDrawerEnvents();
	}
	
	/*
	 * 设置头像
	 */
	private void setDrawerHeadIcon() {
		// A stored picture URL is loaded with Picasso, with the default avatar as placeholder and
		// as error image. Without a URL the avatar is drawn from the stored user name.
		String url = ToolsPreferences.getPreferences("user_picture");
		String berId = ToolsPreferences.getPreferences("user_name");
		if (!TextUtils.isEmpty(url)) {
			Picasso.with(getActivity()).load(url).placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar).into(circleImageView);
			circleImageView.invalidate();
		} else {
			BaseActivity.setImageByName(getActivity(), circleImageView, berId);
		}
	}
	
	private void initDrawerEnvents() {
		signOkLayout.setOnClickListener(this);
		signNoLayout.setOnClickListener(this);
		pleaseVacationLayout.setOnClickListener(this);
		// When open, the drawer gets the rounded background and the handle is hidden; when closed,
		// the dark background and the handle come back. Both steps check isAdded because
		// getActivity() and getResources() need an attached fragment.
		drawer.setOnOpenSateListener(new Drawer.OnOpenSateListener() {
            @Override
            public void openDrawer() {
            	if (isAdded()) {
            		drawerBg.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.corders_bg_draw));
            		drawerHandler.setVisibility(View.GONE);
				}
            	
            }

            @Override
            public void closeDrawer() {
            	if (isAdded()) {
					drawerBg.setBackgroundDrawable(getResources().getDrawable(R.color.color_cc000000));
					drawerHandler.setVisibility(View.VISIBLE);
				}
            }
        });
	}

        /**
         * The month arrows step the calendar and rewrite the header. The sign buttons first need
         * coarse location on API 23 and above.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.left_btn:
            	mCalendarView.previousMonth() ;
            	shownCalendarMonth();
                break;
            case R.id.right_btn:
            	mCalendarView.nextMonth() ;
            	shownCalendarMonth();
                break;
            case R.id.sign_ok_layout:
				if (Build.VERSION.SDK_INT >= 23) {
					int check = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
					// Without the permission it is requested with code 2 for sign-in or 3 for
					// sign-out, and the method returns without closing the drawer. Nothing retries
					// the sign afterwards, so the user has to tap again.
					if (check != PackageManager.PERMISSION_GRANTED){
						ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},2);
						return ;
					}else{//有权限
						isBindEquipment(true);
					}
				}else {
					isBindEquipment(true);
				}
	            // isBindEquipment only starts asynchronous checks, so the drawer closes and the
	            // battery report runs before any sign-in happens.
	            closeDrawerHandler(false);
                break;
                
            case R.id.sign_no_layout:
        	  if (Build.VERSION.SDK_INT >= 23) {
				  int check=ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
        		  if (check != PackageManager.PERMISSION_GRANTED){
        			  ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},3);
        			  return ;
        		  }else{
					  isBindEquipment(false);
				  }
        	  }else{
        		  isBindEquipment(false);
        	  }
	            closeDrawerHandler(false);
                break;
            case R.id.please_vacation_layout:
            	askForLeave();
            	closeDrawerHandler(false);
            }
        }
        
        /**
         * Starts on the device's current date and loads records without the sync flag. Success and
         * failure both go through renewView, with null on failure.
         */
        private void initData() {
        	
            if (mDataTextView != null) {
            	mDataTextView.setText(""+getCurrentDate());
			}
            curSelectDate = Tools.getCurrentDate();
            UserOperateMgr.getSignSourceRecord(App.applicationContext,false, curSelectDate, new UserOperateMgr.SignSourceListener() {
                @Override
                public void backInfo(boolean issuccess, ArrayList<SourceRealSign> signSource, String info) {
                    if (issuccess) {
                        renewView(signSource,info);
                    } else {
                        renewView(null,info);
                    }
                }
            });
        }
        /*
         * 同步
         */
        public void syncSource(){
        	UIUtil.showProgressDialog(getActivity());
			RequestListener listener = new RequestListener() {
				
				@Override
				public void successBack(Object object) {
					// The server-time listener delivers epoch milliseconds as a Long.
					long time = (Long)object;
					SimpleDateFormat sdf;
					 try {
						 sdf = new SimpleDateFormat("yyyy-MM-dd");
				         // Parsed as local midnight of the selected day. Syncing is allowed only
				         // when the server time is at or after that moment, so a future day gets
				         // the toast. A parse error is only printed.
				         Date date = sdf.parse(curSelectDate);
				         LogUtils.log("date.getTime() ...  " + date.getTime());
				         LogUtils.log("server_time ...  " + time);
				         if (time < date.getTime()) {
				        	 Tools.Toast("只能对当天或以前的数据进行同步",false);
				        	 UIUtil.dismissProgressDialog();
				         }else {
				        	 syncSourceInfo();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				
				@Override
				public void failBack(Object object) {
					UIUtil.dismissProgressDialog();
				}
			};
			GetServerTimeRequest request = new GetServerTimeRequest(getActivity(), listener );
			request.startRequest();
        }
        
        
        /**
         * Same load as initData, but with the sync flag true. Success also shows a confirmation
         * dialog, and failure clears the list through renewView(null).
         */
        private void syncSourceInfo(){
            UserOperateMgr.getSignSourceRecord(getActivity(),true, curSelectDate, new UserOperateMgr.SignSourceListener() {
                @Override
                public void backInfo(final boolean issuccess, final ArrayList<SourceRealSign> signSource, final String info) {
                    if (issuccess) {
                        renewView(signSource,info);
                        final MyAlertDialog ad = new MyAlertDialog(getActivity());
                        ad.setMessage("同步成功");
                        ad.setMiddleButton("确认" ,new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                ad.dismiss();
                            }
                        });
                    } else {
                        renewView(null,info);
                    }
                }
            });
        }
        
        /**
         * On API 23 and above, location must be enabled; otherwise the settings screen opens and
         * nothing else happens. Next a logged-in user with a non-empty clientId is needed, a
         * missing user does nothing, and a missing clientId shows the bind prompt. Then a
         * permission request is made with the device IMEI. When face checks are on and no faceid
         * is stored, a prompt appears; otherwise signIn or signOut runs, as the argument selects.
         */
        private void isBindEquipment(final boolean issignIn){
			if (Build.VERSION.SDK_INT >= 23){
				if (!Tools.isGpsEnable(getActivity())){
					Tools.Toast("为了准确性，请先打开校园宝",false);
					Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					getActivity().startActivityForResult(locationIntent,RQUEST_GPS);
				}else {
					UserBean bean =DataMgr.getInstance().getLoginUser();
					if (bean != null) {
						final String clientid = bean.getClientId();
						if(TextUtils.isEmpty(clientid)){
							showDialog(getString(R.string.isbindequipment));
						}else{
							
							final String faceid = bean.getFaceid();
							RequestListener requestListener = new RequestListener() {
								@Override
								public void successBack(Object object) {
									PowerMession bean =(PowerMession)object;
									if (bean.isEnable_face()){
										if(TextUtils.isEmpty(faceid)){
											showDialog(getString(R.string.isnotcaiji));
										}else{
											if(issignIn){
												signIn();
											}else{
												signOut();
											}
										}
									}else{
										if(issignIn){
											signIn();
										}else{
											signOut();
										}
									}
								}

								// A failed permission request does nothing: no message and no sign
								// action.
								@Override
								public void failBack(Object object) {


								}
							};
							GetPerMissionRequest request = new GetPerMissionRequest(getActivity(),requestListener);

							request.setDeviceId(Tools.getIMEI()) ;
							request.startRequest();
						}
					}
				
				}
				
			}else {
				// Same chain as above, without the location check, which runs only on API 23 and
				// above.
				UserBean bean =DataMgr.getInstance().getLoginUser();
				if (bean != null) {
					final String clientid = bean.getClientId();
					if(TextUtils.isEmpty(clientid)){
						showDialog(getString(R.string.isbindequipment));
					}else{
						final String faceid = bean.getFaceid();						
						RequestListener requestListeners = new RequestListener() {
							@Override
							public void successBack(Object object) {
								PowerMession bean =(PowerMession)object;
								if (bean.isEnable_face()){
									if(TextUtils.isEmpty(faceid)){
										showDialog(getString(R.string.isnotcaiji));
									}else{
										if(issignIn){
											signIn();
										}else{
											signOut();
										}
									}
								}else{
									if(issignIn){
										signIn();
									}else{
										signOut();
									}
								}
							}

							@Override
							public void failBack(Object object) {


							}
						};
						GetPerMissionRequest request = new GetPerMissionRequest(getActivity(),requestListeners);
						request.setDeviceId(Tools.getIMEI()) ;
						request.startRequest();
					}
				}
			}
		}
	
	/**
	 * Two-button prompt whose right button opens BindingEquipmentAvtivity. It is used both for an
	 * unbound device and for missing face data.
	 */
	private void showDialog(String str){
		final MyAlertDialog ad = new MyAlertDialog(getActivity());
	    ad.setMessage(str);
        ad.setLeftButton(getString(R.string.cancel), new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ad.dismiss();
					}
				});
        ad.setRightButton(getString(R.string.tobind), new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ad.dismiss();
						startActivity(new Intent(getActivity(),BindingEquipmentAvtivity.class));
						
					}
				});
	}
        
        /**
         * A null list clears datas and only dismisses the progress dialog; the adapter, the empty
         * placeholder and the drawer are left as they were. A non-null list replaces datas, and
         * the rebuild is handed to the UI thread.
         */
        private void renewView(ArrayList<SourceRealSign> sourList,String info) {
            final ArrayList<SourceRealSign> list = sourList;
            if (list == null) {
                datas.clear();
            } else {
            	datas = list;
            	// Returning here when detached also skips the final dismissal of the progress
            	// dialog.
            	if (getActivity() == null) {
            		return;
            	}
	                // Activity.runOnUiThread runs the block at once when called on the UI thread,
	                // and queues it otherwise. In the queued case the drawer check below reads
	                // datas before the block has sorted it.
	                getActivity().runOnUiThread(new Runnable() {
	                    @Override
	                    public void run() {
	                    	if (datas != null) {  
	                    		//倒计时部分
	                        	if (mCustomCountDownTimers != null) {
	                        		for (MyCustomCountDownTimer oldTimer : mCustomCountDownTimers.values()) {
	                        			if (oldTimer != null) {
	                        				oldTimer.stop();
	                        			}
	                        		}
	                        	}
	                        	mCustomCountDownTimers = new HashMap<Long, MyCustomCountDownTimer>();
	                        	// timeId numbering: a running id starts at 1 and goes up by one for
	                        	// each item inside its countdown window; any item outside it gets
	                        	// 0. For example, in, in, out, in gives ids 2, 3, 0, 4.
	                        	long id = 1;
	                        	for (SourceRealSign sourceRealSign  : datas) {                        		
	                        		long mSourceStartTime = sourceRealSign.getSourceStartTime();//上课时间
	                        		long mStartSignTime = sourceRealSign.getStartSignTime();
	                        		long curTime = System.currentTimeMillis();//当前时间
	                        		long diffTime = mSourceStartTime - curTime;
	                        		// An item is inside its window when 0 < diffTime ≤ start −
	                        		// startSign. For example, start S, startSign S−600000 and now
	                        		// S−300000 give diffTime 300000, which is ≤ 600000, so the
	                        		// countdown is 300000 ms.
	                        		long startSigntime = mSourceStartTime -mStartSignTime;

	                        		if (diffTime > 0 && diffTime <= startSigntime) {
	                        			sourceRealSign.setCountdown(diffTime);
	                        			id++;
	                        			sourceRealSign.setTimeId(id);
									}else{
										sourceRealSign.setCountdown(0);
	                        			sourceRealSign.setTimeId(0);
									}
								}
	                        	
	                        	
	                        	for (SourceRealSign itemInfo : datas) {
	                            	long curID = itemInfo.getTimeId();
	                            	long countdown = itemInfo.getCountdown();
	                            	// Every item gets a started timer, including items outside the
	                            	// window, whose countdown is 0.
	                            	MyCustomCountDownTimer myCustomCountDownTimer = new MyCustomCountDownTimer(countdown, 16, itemInfo);
	                            	myCustomCountDownTimer.start();
	                            	// Timers are keyed by timeId. All items outside the window
	                            	// share key 0, so each one's timer replaces and stops the one
	                            	// before it, and only the last stays in the map.
	                            	MyCustomCountDownTimer replacedTimer = mCustomCountDownTimers.put(curID, myCustomCountDownTimer);
	                            	if (replacedTimer != null) {
	                            		replacedTimer.stop();
	                            	}
								}
	                        	
	                        	// Collections.sort is stable, so records with equal start times
	                        	// keep their fetched order. sortList then moves finished records
	                        	// to the end while keeping this order inside each group.
	                        	Collections.sort(datas, new RealSignSort());
	                        	
	                        	datas = sortList(datas);
	                        	
	                        	// An empty list shows the placeholder. A non-empty list hands the
	                        	// new timer map to the adapter before the adapter is set on the
	                        	// list again.
	                        	if(datas.size()== 0){
	                				mEmptyListShow.setVisibility(View.VISIBLE);
	                			}else{
	                				mEmptyListShow.setVisibility(View.GONE);
	                				mSourceFragmentAdapter.setmCustomCountDownTimers(mCustomCountDownTimers);
	                			}
	                        	
							}	                        	
	                    	mSourceFragmentAdapter.setmList(datas);
	                        mListView.setAdapter(mSourceFragmentAdapter);
	                        mSourceFragmentAdapter.notifyDataSetChanged();
	                    }
	                });
            	
            	// The drawer is hidden only when there is no record to operate on and all of
            	// today's records are over. In every other case it is shown, and
            	// changeDrawer(true) loads the avatar.
            	SourceRealSign sign = SignOperateMgr.getOperateSource(datas);
            	boolean isOver  =SignOperateMgr.isTodaySourceOver(datas);
            	
            	if (sign == null && isOver) {
            		defaultDrawer = false;
            		drawer.setVisibility(View.GONE);
				}else{
					drawer.setVisibility(View.VISIBLE);
					defaultDrawer = true;
				}
            	
            	
            	changeDrawer(defaultDrawer);
            }
            // Also dismisses the progress dialog opened by syncSource or timeChose, on the null
            // path as well.
            UIUtil.dismissProgressDialog();
        }

	/**
	 * Splits the records in two groups while keeping their order: first those still open, then the
	 * rest. A record is open when its effective end is at or after now and it has no sign-out
	 * time. The effective end is the sign-out end, or the class end when the sign-out end is 0.
	 * For example, A still open and B already signed out give [A, B] whatever their order was.
	 */
	private ArrayList<SourceRealSign> sortList(ArrayList<SourceRealSign> source) {
		ArrayList<SourceRealSign> list = new ArrayList<SourceRealSign>();
		ArrayList<SourceRealSign> beforelist = new ArrayList<SourceRealSign>();
		int i;
		long curTime = System.currentTimeMillis();
		for (i = 0; i < source.size(); i++) {
			SourceRealSign s = source.get(i);
			SignBean ss = s.getOnlySign();
			boolean isSignOut =false;
			// A record without a sign bean counts as not signed out.
			if (ss !=null) {
				if (ss.getSignoutTime() != null
						&& !"".equals(ss.getSignoutTime())) {//已经签过退了
					isSignOut = true;
				}
			}
			
			long timeTemp = s.getSourceSignOutEndTime();
			if (timeTemp == 0) {//未设置早退时间
				timeTemp = s.getSourceEndTime();
			}			
			
			if (timeTemp >= curTime && !isSignOut) {
				list.add(s);
			}else{
				beforelist.add(s);
			}
		}
		
		for (i = 0; i < beforelist.size(); i++) {
			SourceRealSign s = beforelist.get(i);
			list.add(s);
		}
		
		return list;
	}

	/**
	 * Used only before sortList in renewView.
	 */
	class RealSignSort implements Comparator<SourceRealSign>{
		private static final int DOWM = -1;
		private static final int UP = 1;
		/**
		 * Sources are ordered by start time, earliest first. Equal start times compare as equal.
		 */
		@Override
		public int compare(SourceRealSign lhs, SourceRealSign rhs) {
			if (lhs.getSourceStartTime() > rhs.getSourceStartTime()) {
				return UP;
			}
			if (lhs.getSourceStartTime() < rhs.getSourceStartTime()) {
				return DOWM;
			}
			return 0;
		}
	}
	
	/**
	 * On every tick the remaining time is written into the record, so the adapter always reads the
	 * latest value. Until refView binds a CountdownView, only the record is updated.
	 */
	public class MyCustomCountDownTimer extends CustomCountDownTimer{
		private SourceRealSign mItemInfo ;
		private CountdownView mCountdownView ;
		public MyCustomCountDownTimer(long mMillisInFuture,long countdown, SourceRealSign itemInfo) {
			super(mMillisInFuture, countdown);
			mItemInfo = itemInfo ;
		}
		public void refView(CountdownView cds) {
			mCountdownView = cds ;
		}
		 @Override
	        public void onTick(long millisUntilFinished) {
	            if (millisUntilFinished < 0) {
	                millisUntilFinished = 0L;
	            }
	            mItemInfo.setCountdown(millisUntilFinished);
	            if (mCountdownView != null) {
	            	// The view's tag is parsed as a long. The view is updated only when the tag
	            	// equals this record's timeId, because list rows are recycled and a bound view
	            	// may since show another record.
	            	long tagvalue =Long.valueOf(mCountdownView.getTag().toString()).longValue();
	            	if (tagvalue == mItemInfo.getTimeId()) {
	            		mCountdownView.updateShow(millisUntilFinished);
					}
				}
	        }

	        @Override
	        public void onFinish() {
	        	try {
	        		mItemInfo.setCountdown(0);	        	
	        		if (mCountdownView != null) {
	        			long tagvalue =Long.valueOf(mCountdownView.getTag().toString()).longValue();
	            		if (tagvalue == mItemInfo.getTimeId()) {
	            			mCountdownView.updateShow(0);
	            		}	            	
					}
	        		
	        		
	            	if (mCustomCountDownTimers != null && mItemInfo != null) {
	            		// Removes this timer's key from the shared map. For items with timeId 0
	            		// this is the shared key 0.
	            		mCustomCountDownTimers.remove(Long.valueOf(mItemInfo.getTimeId()));
	            	}
	            	// Rebinds the rows so every row reads the countdown of 0 set above.
	            	mSourceFragmentAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}	            

	        }
	}
	
	private String getCurrentDate() {
		Date date = new Date() ;
		// Date.getMonth() counts from 0, hence the +1.
		int month = date.getMonth() + 1  ;
		int day = date.getDate() ;
		int week = date.getDay();
		// Month and day are padded to two digits. For example, getMonth() 2, getDate() 5 and
		// getDay() 1 give "03-05" followed by weekRray[0].
		return (month/10 == 0 ? (day/10 ==0 ? "0"+month+"-0"+day :"0"+month+"-"+day ) : (day/10 == 0 ? month+"-0"+day :month+"-"+day ))+getWeek(week) ;
	}
	
	/**
	 * Does nothing while defaultDrawer is false, so a drawer that renewView hid cannot be shown
	 * here.
	 */
	public void changeDrawer(boolean is){
		if (drawer != null && defaultDrawer) {
			if (is) {
				drawer.setVisibility(View.VISIBLE);
				setDrawerHeadIcon();
			} else {
				drawer.setVisibility(View.GONE);
			}
			
		}
	}

	/**
	 * Reloads the current day without the sync flag and stops the pull-to-refresh spinner on both
	 * outcomes. While curSelectDate is null nothing runs and the spinner is never stopped.
	 */
	private void refreshView(){
		if (curSelectDate != null) {
        	UserOperateMgr.getSignSourceRecord(getActivity(),false, curSelectDate, new UserOperateMgr.SignSourceListener() {
                @Override
                public void backInfo(final boolean issuccess, final ArrayList<SourceRealSign> signSource, final String info) {
                    if (issuccess) {
                        renewView(signSource,info);
                        if (mSwipeRefreshWidget != null) {
                	        mSwipeRefreshWidget.setRefreshing(false);
                        }
                    } else {
                        renewView(null,info);
                        if (mSwipeRefreshWidget != null) {
                        	mSwipeRefreshWidget.setRefreshing(false);
                        }
                    }
                }
            });
        } 
	}
	
	
	@Override
	public void timeChange(String dateStr, boolean clear) {
		
	}
	/**
	 * dateStr is taken as "yyyy-MM-dd". When it splits into three parts the header becomes
	 * month-day plus the weekday label; otherwise it keeps tempDate, which hideCanlendar restored.
	 */
	@Override
	public void timeChose(String dateStr) {
		hideCanlendar();
		Date date=new Date();  
		date.setTime(Tools.getDateTimeStringToLong(dateStr));
		String[] times = dateStr.split("-") ;
		if(times.length == 3){
			if (mDataTextView != null) {
				mDataTextView.setText(times[1]+"-"+times[2] + getWeek(date.getDay()));
			}
		}
		// The list has just been cleared, so the empty placeholder is shown until the new records
		// arrive through renewView.
		datas.clear();
		if (datas.size() == 0) {
				mEmptyListShow.setVisibility(View.VISIBLE);
		} else {
				mEmptyListShow.setVisibility(View.GONE);
				mSourceFragmentAdapter.setmList(datas);
				mListView.setAdapter(mSourceFragmentAdapter);
				mSourceFragmentAdapter.notifyDataSetChanged();
		}
        curSelectDate = dateStr;
        UIUtil.showProgressDialog(getActivity());
        UserOperateMgr.getSignSourceRecord(getActivity(),false, curSelectDate, new UserOperateMgr.SignSourceListener() {
			@Override
			public void backInfo(boolean issuccess, ArrayList<SourceRealSign> signSource, String info) {
				if (issuccess) {
					renewView(signSource, info);
				} else {
					renewView(null, info);
				}
			}
		});
	}

	/**
	 * Picks the sign-in record for the device's current time. It stops with a toast when no record
	 * is found or the record is already signed in, and then checks the login, the bound device and
	 * that the bound equipment is this phone. A different phone gets the offer to rebind. A
	 * matching phone goes to face verification when face checks are on, or to toSignIn(true) when
	 * they are off.
	 */
	private void signIn(){
		SourceRealSign s = SignOperateMgr.getSignInSource(datas,System.currentTimeMillis() );
		if(s==null){
			Toast.makeText(getActivity(),getString(ResourceUtil.getStringId(getActivity(), "sign_no_source")), Toast.LENGTH_LONG).show();
		}else{
			SignBean ss = s.getOnlySign();
			
			if (ss.getSigninTime() != null && !"".equals(ss.getSigninTime())) {
				Toast.makeText(getActivity(),getString(ResourceUtil.getStringId(getActivity(), "sign_no_source_in")), Toast.LENGTH_LONG).show();
			}else{

				UserBean user = DataMgr.getInstance().getLoginUser();
				if (user == null) {
					// Toast.makeText accepts a string resource id here, so the id from
					// ResourceUtil is shown as text.
					Toast.makeText(getActivity(),ResourceUtil.getStringId(getActivity(),"sign_error_no_bound_device"), Toast.LENGTH_LONG).show();
				} else {
					// Lower-cased before comparing. isBindEquipment already required a non-empty
					// clientId on the way here.
					String clientid = user.getClientId().toLowerCase();
					String curphone = Tools.getIMEI().toLowerCase();
					if (!DataMgr.getInstance().isBoundDevice()) {
						Toast.makeText(getActivity(),ResourceUtil.getStringId(getActivity(),"sign_error_no_bound_device"), Toast.LENGTH_LONG).show();
					}else{
						if (!Tools.isSameEquip(clientid)) {
							final MyAlertDialog ad = new MyAlertDialog(getActivity());
							ad.setMessage(getActivity().getString(R.string.cishoujiyibangding));
							ad.setLeftButton("否", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									ad.dismiss();
								}
							});
							ad.setRightButton("是", new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									UserBoundPhoneRequest request = new UserBoundPhoneRequest(getActivity(),
											new RequestListener() {

												@Override
												public void successBack(Object object) {
													 // After rebinding, the local user's clientId becomes
													 // "imei,bluetoothmac" in lower case. No sign-in is
													 // attempted, and the toast asks the user to sign in
													 // again.
													 DataMgr.getInstance().getLoginUser().setClientId(Tools.getIMEI().toLowerCase() + ","+ Tools.getBlueMac().toLowerCase());
													 Tools.Toast("设备重新绑定成功，请再次进行签到操作",false);
													 ad.dismiss();
												}

												@Override
												public void failBack(
														Object object) {

													ad.dismiss();
												}
											});
									request.startRequest();
								}
							});
						} else {
							boolean is = DataMgr.getInstance().isFaceMessionOpen();
							if (is) {
								if (Build.VERSION.SDK_INT >= 19) {
									// On API 19 and above, a failed Bluetooth init stops the
									// sign-in before face verification starts.
									BlueToothAdmin blue = new BlueToothAdmin(getActivity());
									boolean isblueInited = blue.initBlueTooth();
									if (!isblueInited) {
										Toast.makeText(getActivity(),R.string.bluetooth_device_inited_failed,Toast.LENGTH_LONG).show();
										return;
									}
								}
								if (isFive) {
									signInFace(ss);
								}else{
									signInFace(ss);
								}
							} else {
								toSignIn(true);
							}
							
						}
					}
					
					
				}
				
			}
			
			
			
		}
	}

	/**
	 * Needs a current sign-in source and a medal count. Either missing throws, and the only caller,
	 * closeDrawerHandler, catches and prints the exception. The uuid and battery sent are those of
	 * the last ranged beacon in uuid_sring that matches the source (none until one is ranged).
	 */
	public void M_Electricity() {
		SourceRealSign s = SignOperateMgr.getSignInSource(datas,System.currentTimeMillis() );


		SignBean ss = s.getOnlySign();
		String bule= ss.getDeviceUUID();
		String pk_class_room=ss.getPk_class_room();

		// DeviceUUID holds comma-separated UUIDs. Each one is looked for as a substring of each
		// ranged entry, and every match overwrites in_uuid and battery, so the last match wins.
		String[] a= bule.split(",");
		list = Arrays.asList(a);
		for (int z = 0; z < list.size(); z++) {

			for (int f = 0; f < uuid_sring.size(); f++) {
			if(uuid_sring.get(f).contains(list.get(z))){
				in_uuid=list.get(z);
				// The battery text is cut from the end of the entry according to the entry's total
				// length: 39 gives the last 3 characters, 38 the last 2, and any other length the
				// last 1.
				if(uuid_sring.get(f).length()==39){
					battery=uuid_sring.get(f).substring(uuid_sring.get(f).length() - 3, uuid_sring.get(f).length());
				}else
					if(uuid_sring.get(f).length()==38){
						battery=uuid_sring.get(f).substring(uuid_sring.get(f).length() - 2, uuid_sring.get(f).length());
					}else{
						battery=uuid_sring.get(f).substring(uuid_sring.get(f).length() - 1, uuid_sring.get(f).length());
					}
			}
			}
		}


		// The report is sent only when the user has at least one medal.
		if(Integer.valueOf(medal_list_length)>=1) {//有勋章

			JSONObject obj = new JSONObject();
			try {
				obj.put("CommType", "function");
				obj.put("Comm", "M_Electricity");
				JSONObject param = new JSONObject();
				param.put("Source_PlatForm", 2);
				param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
				param.put("pk_room", pk_class_room);
				param.put("uuid", in_uuid);
				param.put("electricity", battery);
				obj.put("Param", param);
			} catch (Exception e) {
				e.printStackTrace();
			}

			String interfaces = Base64.getDoubleBase64(obj.toString());
			CommonAPI.M_Electricity(interfaces, M_ElectricityHandler);
		}

		}
	/**
	 * Prints the returned info and state. No state leads to any further action.
	 */
	JsonHttpResponseHandler M_ElectricityHandler=new JsonHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
							  JSONObject response) {
			try {
				final String msg = response.getString("info");
				final String state = response.getString("state");

				System.out.println("msg="+msg);
				System.out.println("state="+state);
				if (state.equals("1")) {


				}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		}
	};
	/**
	 * UUIDs split from the record's DeviceUUID by the last M_Electricity call.
	 */
	List<String> list;
	/**
	 * Starts the scan service and, once it is connected, ranges with a null region. Only the plain
	 * ranging callback does any work. For each beacon it copies the SDK object, decrypts major,
	 * minor and MAC, builds detail text and records UUID plus battery.
	 */
	private void startRanging() {
		SKYBeaconManager.getInstance().startScanService(new ScanServiceStateCallback() {

			@Override
			public void onServiceDisconnected() {
			}

			@Override
			public void onServiceConnected() {
				SKYBeaconManager.getInstance().startRangingBeacons(null);
			}
		});
		SKYBeaconManager.getInstance().setRangingBeaconsListener(new RangingBeaconsListener() {
			@Override
			public void onRangedBeaconsMultiIDs(SKYRegion arg0, List beaconMultiIDsList) {
			}

			@Override
			public void onRangedNearbyBeacons(SKYRegion arg0, List beaconList) {
			}

			@Override
			public void onRangedBeacons(SKYRegion region, List beaconList) {
				for (int i = 0; i < beaconList.size(); i++) {
					beacon = new iBeaconView();

					beacon.mac = ((SKYBeacon) beaconList.get(i)).getDeviceAddress();
					beacon.rssi = ((SKYBeacon) beaconList.get(i)).getRssi();
					beacon.oadMode = ((SKYBeacon) beaconList.get(i)).isOADMode();
					SKYBeacon tmpTest = new SKYBeacon((SKYBeacon) beaconList.get(i));
					byte[] major = DataConvertUtils.intToByteArrayTwo(tmpTest.getMajor());
					byte[] minor = DataConvertUtils.intToByteArrayTwo(tmpTest.getMinor());
					// The same three arrays are read back after the decrypt call, so the decrypted
					// values come from them.
					byte[] mac = DataConvertUtils.macStringToBytes(tmpTest.getDeviceAddress());

					//Beacon解密过程，需要耗时。
					DecryptProcess.getMajorMinorMacV3(major,minor,mac);

					tmpTest.setMajor(DataConvertUtils.byte2ToInt(major));
					tmpTest.setMinor(DataConvertUtils.byte2ToInt(minor));
					tmpTest.setDeviceAddressDecrypt(DataConvertUtils.bytesToMacString(mac));
					beacon.isMultiIDs = false;
					beacon.detailInfo += "Mac解密后" + tmpTest.getDeviceAddressDecrypt() + "\r\n";
					beacon.detailInfo += "设备型号："+tmpTest.getDeviceModel()+"\r\n";
					// The loop runs once per character of the UUID, and each pass replaces
					// uuid_sring with a new one-element list. After the callback it holds only the
					// last beacon's entry.
					for (int m=0;m<tmpTest.getProximityUUID().length();m++){
						uuid_sring = new ArrayList<>();
						uuid_sring.add(tmpTest.getProximityUUID()+tmpTest.getBattery());
					}

					beacon.detailInfo += "蓝牙UUID:" + tmpTest.getProximityUUID() + "\r\n" +
							"Major: " + String.valueOf(tmpTest.getMajor()) + "\t" +
							"Minir: " + String.valueOf(tmpTest.getMinor()) + "\r\n" ;


					beacon.detailInfo += "version: " + String.valueOf(tmpTest.getHardwareVersion()) + "."
							+ String.valueOf(tmpTest.getFirmwareVersionMajor()) + "."
							+ String.valueOf(tmpTest.getFirmwareVersionMinor()) + "\r\n";

					if (tmpTest.getIsOAD() == 1)
						beacon.detailInfo += "是否支持OAD：是\r\n";
					else
						beacon.detailInfo += "是否支持OAD：否\r\n";
					if(tmpTest.isOADMode()){
						beacon.detailInfo += "是否处于OAD模式下：是\r\n";
					} else {
						beacon.detailInfo += "是否处于OAD模式下：否\r\n";
						if(tmpTest.getiBeaconDate() != null){
							SimpleDateFormat   formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							String dateString = formatter.format(tmpTest.getiBeaconDate());
							beacon.detailInfo += "beacon时间：" + dateString+ "  毫秒时间戳：" + String.valueOf(tmpTest.getiBeaconMillisecond()) + "\r\n";
						}
					}

					if(tmpTest.isEncrypted() == 1)
						beacon.detailInfo += "是否防蹭用：是\r\n";
					else
						beacon.detailInfo += "是否防蹭用：否\r\n";
					if(tmpTest.isLocked() == 1)
						beacon.detailInfo += "是否防篡改：是\r\n";
					else
						beacon.detailInfo += "是否防篡改：否\r\n";
					beacon.detailInfo += "电量："+ String.valueOf(tmpTest.getBattery()) + "\r\n";
					beacon.detailInfo += "距离：" + String.valueOf(tmpTest.getDistance()) + "\r\n";
					// bule_detail is replaced in the same way and ends up holding only the last
					// beacon's detail text.
					for(int w=0;w<beacon.detailInfo.length();w++){
						bule_detail=new ArrayList<>();
						bule_detail.add(beacon.detailInfo);
					}
				}

				for(int n=0;n<uuid_sring.size();n++) {
				}
				for(int f=0; f < bule_detail.size(); f++) {
				}
			}

		});
	}

	/**
	 * Starts face verification, not in binding mode, with the syllabus pk and the attendance
	 * record pk. Because the fragment starts it, the result with code 17 comes back to this
	 * fragment's onActivityResult.
	 */
	private void signInFace(SignBean ss) {//人脸识别
		Intent intent =new Intent(getActivity(), FaceVerificationActivity.class);
		intent.putExtra("bound",false);
		intent.putExtra("pk_anlaxy_syllabus",ss.getSourcePk());
		Tools.log("pk_anlaxy_syllabus"+ss.getSourcePk());
		intent.putExtra("pk_anlaxy_syllabus_user",ss.getSignPk());
		Tools.log("考勤记录id"+ss.getSignPk());
		startActivityForResult(intent,17);
	}

	/**
	 * Opens a non-cancelable dialog for the fingerprint check. A match dismisses it and signs in.
	 * A non-match shakes the hint and keeps the dialog open. An error dismisses it and sets isFive
	 * for 60000 ms through drawer.postDelayed.
	 */
	private void signInFinger() {
		try {
			LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.alert_dialog_finger,null);
			final Dialog dialog = new AlertDialog.Builder(getActivity()).create();
			dialog.setCancelable(false);
			dialog.show();
			// AlertDialog builds its window content during show(), so the custom layout is set
			// afterwards to replace it.
			dialog.getWindow().setContentView(layout);
			final TextView hintTv = (TextView) layout.findViewById(R.id.finger_tv);
			TextView cancelTv = (TextView) layout.findViewById(R.id.finger_cancel);
			final Animation shake = AnimationUtils.loadAnimation( getActivity(), R.anim.shake);
			rxFingerPrinter = new RxFingerPrinter(getActivity());
			Subscription subscribe = rxFingerPrinter
					.begin()
					.subscribe(new Subscriber<Boolean>() {
						@Override
						public void onCompleted() {

							dialog.dismiss();
						}

						@Override
						public void onError(Throwable e) {
							dialog.dismiss();
							isFive = true;
							drawer.postDelayed(new Runnable() {
								@Override
								public void run() {
									isFive = false;
								}
							},60*1000);
							if (e instanceof FPerException) {
								Tools.Toast(((FPerException) e).getDisplayMessage(),true);
							} else {
								Tools.Toast("指纹认证失败",true);
							}
						}

						@Override
						public void onNext(Boolean aBoolean) {
							if (aBoolean) {
								dialog.dismiss();
								toSignIn(true);
							} else {
								hintTv.setText("指纹识别失败,请重试");
								hintTv.startAnimation(shake);

							}
						}
					});
			// Registered under this fragment so that onDestroy can unsubscribe it.
			rxFingerPrinter.addSubscription(this,subscribe);

			cancelTv.setOnClickListener(new NoDoubleClickListener() {
				@Override
				public void onNoDoubleClick(View v) {
					dialog.dismiss();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * false means face verification failed, and only an error toast appears. true creates a
	 * SignOperateMgr over datas with the shared listener, starts the sign-in and closes the
	 * drawer. On API 19 and above a failed Bluetooth init stops the sign-in first.
	 */
	private void toSignIn(boolean is) {
		if (Build.VERSION.SDK_INT < 19) {
			if (is) {
				MobclickAgent.onEvent(getActivity(),"sign_in_success");
				SignOperateMgr sign = new SignOperateMgr(getActivity(),datas,listener) ;
				 sign.toSignIn();
				 closeDrawerHandler(false);
			} else {

				Tools.Toast(ResourceUtil.getStringValue(getActivity(), "sign_start_face_error"),false);
			}

		} else {
			BlueToothAdmin blue = new BlueToothAdmin(getActivity());
			boolean isblueInited = blue.initBlueTooth();
			if (!isblueInited) {
				Toast.makeText(getActivity(),R.string.bluetooth_device_inited_failed,Toast.LENGTH_LONG).show();
			}else{
				if (is) {
					isFive = false;
					MobclickAgent.onEvent(getActivity(),"sign_in_success");
					
					SignOperateMgr sign = new SignOperateMgr(getActivity(),datas,listener) ;
					 sign.toSignIn();
					 closeDrawerHandler(false);
				} else {
					Tools.Toast(ResourceUtil.getStringValue(getActivity(), "sign_start_face_error"),false);
				}
			}
	    }
	}

	/**
	 * Same login, binding and same-phone checks as signIn, except that an unbound device gets the
	 * bind prompt. After that a time source is chosen: the device clock when
	 * SignOperateMgr.userLocalTest is set, otherwise server time, with the device clock as
	 * fallback when that request fails.
	 */
	private void signOut() {
		final UserBean user = DataMgr.getInstance().getLoginUser();
		if (user == null) {// 提示
			Toast.makeText(getActivity(), "获取不到用户信息，请重新登录再试。",Toast.LENGTH_LONG).show();
		} else {
			String clientid = user.getClientId().toLowerCase();
			String curphone = Tools.getIMEI().toLowerCase();
			if (!DataMgr.getInstance().isBoundDevice()) {
				showDialog(getString(R.string.isbindequipment));
			}else{
				if (!Tools.isSameEquip(clientid)) {
					final MyAlertDialog ad = new MyAlertDialog(getActivity());
					ad.setMessage(getActivity().getString(
							R.string.cishoujiyibangding));
					ad.setLeftButton("否", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ad.dismiss();
						}
					});
					ad.setRightButton("是", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							UserBoundPhoneRequest request = new UserBoundPhoneRequest(
									getActivity(), new RequestListener() {

										@Override
										public void successBack(Object object) {
											 DataMgr.getInstance().getLoginUser().setClientId(Tools.getIMEI().toLowerCase() + ","+ Tools.getBlueMac().toLowerCase());
											 Tools.Toast("设备重新绑定成功，请再次进行签退操作",false);
											 ad.dismiss();
										}

										@Override
										public void failBack(
												Object object) {

											ad.dismiss();
										}
									});
							request.startRequest();
						}
					});
				}else{
					if(SignOperateMgr.userLocalTest){
						requestChangeEndTime(System.currentTimeMillis());
					}else{
						RequestListener listener = new RequestListener() {
							@Override
							public void successBack(Object object) {
								// This local shadows the field; toSignOut stores the value in the
								// field.
								long curServerTime = (Long)object ;
								
								requestChangeEndTime(curServerTime);
							}
							@Override
							public void failBack(Object object) {
								requestChangeEndTime(System.currentTimeMillis());
							}
						};
						GetServerTimeRequest request = new GetServerTimeRequest(getActivity(), listener);
						request.startRequest();
					}
				}
			}	
		}
	}


	/**
	 * Stores the sign-out record for curTime in signItem, or shows a toast when there is none. It
	 * then asks the server for a changed end time for that lesson. An empty answer or a failed
	 * request both continue with "".
	 */
	private void requestChangeEndTime(final long curTime) {
		signItem = SignOperateMgr.getSignOutSource(datas,curTime);
		if (signItem==null) {
			Toast.makeText(getActivity(), getString(ResourceUtil.getStringId(getActivity(), "sign_no_source_out")), Toast.LENGTH_LONG).show();	
		}else{
			RequestListener requestListener = new RequestListener() {

				@Override
				public void successBack(Object object) {
					ChangeEndTimeBean bean = (ChangeEndTimeBean)object;
					String time = bean.getEnd_time();
					if (TextUtils.isEmpty(time)) {
						toSignOut(curTime,"");
					}else{
						toSignOut(curTime,time);
					}
				}
				
				@Override
				public void failBack(Object object) {
					toSignOut(curTime,"");
				}
			};
			
			GetChangeEndTimeRequest request = new GetChangeEndTimeRequest(getActivity(), requestListener);

			request.setLesson_pk(signItem.getSource().getSourcePk()) ;
			request.startRequest() ;
		}
	}
	/**
	 * value is the number of ms until sign-out opens, built from the record's date and sign-out
	 * start with ":00" seconds, and 0 once it is open. A non-empty changed end time replaces value
	 * with TimeUtils.getTimeValue(curServerTime, time). For example, an opening 120000 ms after
	 * curServerTime gives 120000, which blocks sign-out. The (int) cast wraps gaps longer than
	 * Integer.MAX_VALUE ms.
	 */
	private void toSignOut(final long curTime,String time) {
		this.curServerTime = curTime;
		final SignBean s = signItem.getOnlySign();
		int value = 0;
		long signOutStartTime = Tools.getDateStringToLong(s.getSourceDate() + " " + s.getSignoutStart() + ":00");
		if (signOutStartTime > curServerTime) {
			value = (int) (signOutStartTime - curServerTime);	
		}		
		
		if (!TextUtils.isEmpty(time)) {
			value = (int) TimeUtils.getTimeValue(curServerTime,time);
		}
		
		
		// Order of checks: already signed out, then still too early, then not signed in, which
		// asks the user to confirm a late mark before the rating screen.
		if (s.getSignoutTime() != null && !"".equals(s.getSignoutTime())) {
			Toast.makeText(getActivity(), getString(ResourceUtil.getStringId(getActivity(), "sign_no_source_out")), Toast.LENGTH_LONG).show();
		}else if (value > 0) {
			final MyAlertDialog conflictBuilder = new MyAlertDialog(getActivity());
			conflictBuilder.setTitle(ResourceUtil.getStringValue(getActivity(), "qiantui"));
			conflictBuilder.setMessage("上课时间要认真听课,请下课后再进行签退");
			conflictBuilder.setMiddleButton("确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					conflictBuilder.dismiss();
				}
			});
		}else{
			if (TextUtils.isEmpty(s.getSigninTime())) {
				final MyAlertDialog ad = new MyAlertDialog(getActivity());
				ad.setMessage("本节课您没签到，成功签退后，本节课将记为迟到");
				ad.setLeftButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ad.dismiss();
					}
				});
				ad.setRightButton("确认", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ad.dismiss();
						// The rating screen comes first; its result (100) signs out with the score.
						askForSignOut();
					}
				});
			} else {
				askForSignOut();
			}
		}
	}
	
	/**
	 * Opens SignOutActivity with signItem for result 100. On API 19 and above this happens only
	 * when the Bluetooth init succeeds.
	 */
	private void askForSignOut(){
		if (Build.VERSION.SDK_INT < 19) {
			Intent intent1 = new Intent(getActivity(), SignOutActivity.class);
			intent1.putExtra("sign", signItem);
			startActivityForResult(intent1, 100);
			closeDrawerHandler(false);
		} else {
			BlueToothAdmin blue = new BlueToothAdmin(getActivity());
			boolean isblueInited = blue.initBlueTooth();
			if (!isblueInited) {
				Toast.makeText(getActivity(),R.string.bluetooth_device_inited_failed,Toast.LENGTH_LONG).show();
			} else {
				Intent intent1 = new Intent(getActivity(), SignOutActivity.class);
				intent1.putExtra("sign", signItem);
				startActivityForResult(intent1, 100);
				closeDrawerHandler(false);
			}
		}
	}
	
	/**
	 * Opens the leave screen without waiting for a result, then closes the drawer.
	 */
	private void askForLeave(){
		Intent intent2 = new Intent(getActivity(), AskForLeaveActivity.class);
		startActivity(intent2);
		
		closeDrawerHandler(false);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops every timer so no tick touches views that are being destroyed. The null map left
		// behind makes renewView start a new one, and the cached view stays for reuse.
		if (mCustomCountDownTimers != null && mCustomCountDownTimers.size() > 0) {
			for (Map.Entry<Long, MyCustomCountDownTimer> ccd : mCustomCountDownTimers.entrySet()) {
				ccd.getValue().stop();
				ccd.setValue(null);
			}
			mCustomCountDownTimers.clear();
			mCustomCountDownTimers = null;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// The rating screen returns score and desc. They sign out signItem at curServerTime, which
		// toSignOut saved before the screen opened. A result without extras does nothing.
		case 100:
			if (data != null && data.getExtras() != null) {
				int score = data.getExtras().getInt("score");
				String desc = data.getExtras().getString("desc");
				Tools.log("sign out : score = " + score + " , desc = " + desc);
				SignOperateMgr sign = new SignOperateMgr(getActivity(),datas,listener) ;	
				MobclickAgent.onEvent(getActivity(),"sign_out_success");
				sign.toSignOut(score,desc,signItem,curServerTime);
			}
			break;
		case 17://人脸识别
			if (data != null && data.getExtras() != null) {
				// A missing "success" extra counts as false, which leads to the failure toast in
				// toSignIn.
				boolean is = data.getBooleanExtra("success",false);//是否人脸识别成功
				toSignIn(is);
			}
			break ;
		default:
			break;
		}
	}
}
