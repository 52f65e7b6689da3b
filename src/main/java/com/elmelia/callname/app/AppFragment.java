/*
 * Builds the app launcher screen: a draggable grid of app entries, a banner gallery above it, and
 * a tap handler that sends each entry to a native screen or a web page. refreshData waits 100 ms
 * and then starts three loads. The app list comes from a per-user preference cache or from the
 * server. The banners go to the gallery, and the medal list sets the KEY_IS_KAOQIN flag.
 * getAppList fills the data field and the grid click listener reads it by position, so it must
 * hold the list given to the adapter. initViews must run before these callbacks arrive, because
 * they use the adapter and gallery it creates.
 */
package com.elmelia.callname.app;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elmelia.bean.app.AppBean;
import com.elmelia.bean.app.BannerBean;
import com.elmelia.bean.app.PowerMession;
import com.elmelia.bean.user.MetalBean;
import com.elmelia.bean.user.UserBean;
import com.elmelia.callname.BrowserActivity;
import com.elmelia.callname.R;
import com.elmelia.callname.app.SusheManager.SuSheManagerActivity;
import com.elmelia.callname.app.activity.ActivityManagerActivity;
import com.elmelia.callname.app.adapter.AppGridAdapter;
import com.elmelia.callname.app.attendance.AttendanceManagerActivity;
import com.elmelia.callname.app.changelesson.CLManagerActivity;
import com.elmelia.callname.app.daiqian.activity.DQActivity;
import com.elmelia.callname.app.forum.SchoolForumActivity;
import com.elmelia.callname.app.jiaoping.JPActivity;
import com.elmelia.callname.app.morningexerciseseventingstudy.activity.MorningActivity;
import com.elmelia.callname.app.morningexerciseseventingstudy.activity.MorningNightQueryActivity;
import com.elmelia.callname.app.morningexerciseseventingstudy.activity.MorningNightsActivity;
import com.elmelia.callname.app.newstudents.NewStudentsActivity;
import com.elmelia.callname.app.notice.PNoticeListActivity;
import com.elmelia.callname.app.practice.PracticeManagerActivity;
import com.elmelia.callname.app.twiceclassroom.ClassManagerActivity;
import com.elmelia.callname.my.BindingEquipmentAvtivity;
import com.elmelia.mgr.DataMgr;
import com.elmelia.request.app.GetAppBannerRequest;
import com.elmelia.request.app.GetAppListRequest;
import com.elmelia.request.app.GetPerMissionRequest;
import com.elmelia.request.user.GetUserMedalRequest;
import com.elmelia.util.NoDoubleItemClickListener;
import com.elmelia.widget.DragGridView;
import com.umeng.analytics.MobclickAgent;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;
import com.solrotec.view.MyAlertDialog;
import com.solrotec.view.MyPagerGalleryView;
import com.solrotec.view.UIUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppFragment extends Fragment{

	private AppGridAdapter appGridAdapter;
	private MyPagerGalleryView gallery;
	private LinearLayout head_ll;
	private LinearLayout text_ll;
	private LinearLayout backround_color;
	private ArrayList<AppBean> data;
	/**
	 * The inflated layout is kept in this field, so later onCreateView calls reuse it instead of
	 * inflating again.
	 */
	private View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(view == null){
			view = inflater.inflate(R.layout.activity_app_fragment, container, false);
		}
		// A reused view may still be attached to its previous container. Adding a view that
		// already has a parent throws, so it is detached first.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		
		// Runs on every onCreateView and creates a new, empty adapter, so the grid is blank until
		// getAppList sets a list again.
		initViews(view);
		
		return view;
	}

	private void getAppList() {
		// The cache key is "apps" followed by the stored userKey, so each user has a separate
		// cached list; userKey abc reads "appsabc".
		String appslist = ToolsPreferences.getPreferences("apps" + ToolsPreferences.getPreferences("userKey", ""));
		String refreshDay = ToolsPreferences.getPreferences("today");
		// The cache is used only when it is non-empty and the stored "today" preference equals the
		// current date; otherwise the list is fetched. This method does not write the fetched
		// string back to preferences.
		if(!TextUtils.isEmpty(appslist) && Tools.getCurrentDate().equals(refreshDay)){
			data = getArraylist(appslist);
			// The adapter may not exist yet; data is still assigned, so taps can be handled once
			// the grid is set up.
			if(data != null && appGridAdapter != null){
				appGridAdapter.setList(data);
			}
		}else{
			try{
				RequestListener requestListener = new RequestListener() {
					@Override
					public void successBack(Object object) {
						String info = (String)object;
						data = getArraylist(info);
						if(data != null && appGridAdapter != null){
							appGridAdapter.setList(data);
						}
					}
					@Override
					public void failBack(Object object) {
					}
				};
				GetAppListRequest request = new GetAppListRequest(getActivity(), requestListener);
				request.startRequest();
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Reads the "apps" array of a JSON object into AppBeans, using the opt defaults (empty string
	 * or 0) for missing fields. It returns a list, never null: if the text is not valid JSON the
	 * exception is logged and the list comes back empty.
	 */
	private ArrayList<AppBean> getArraylist(String info) {
		ArrayList<AppBean> arraylist = new ArrayList<AppBean>();
		try {
			JSONObject jsonboject = new JSONObject(info);
			JSONArray applist = jsonboject.optJSONArray("apps");
			if (applist != null) {
				for (int i = 0; i < applist.length(); i++) {
					JSONObject appJson = applist.optJSONObject(i);
					String app_code = appJson.optString("app_code");
					String app_name = appJson.optString("app_name");
					int app_type = appJson.optInt("app_type");
					int app_kind = appJson.optInt("app_kind");
					int app_template_type = appJson.optInt("app_template_type");
					String app_url = appJson.optString("app_url");
					String app_head_pic = appJson.optString("app_head_pic");
					int if_need_student_no = appJson.optInt("if_need_student_no");
					int if_need_bind_phone = appJson.optInt("if_need_bind_phone");
					int if_defalt = appJson.optInt("if_defalt");
					String appid = appJson.optString("appid","");
					String memo  = appJson.optString("memo", "");
					AppBean appBean = new AppBean();
					appBean.setAppKind(app_kind);
					appBean.setAppCode(app_code);
					appBean.setAppId(appid);
					appBean.setAppType(app_type);
					appBean.setAppTempLateType(app_template_type);
					appBean.setAppUrl(app_url);
					appBean.setAppHeadUrl(app_head_pic);
					// Each flag is true only for the value 1; 0, a missing field or any other
					// number gives false.
					appBean.setHasChecked(if_defalt == 1 ? true : false);
					appBean.setNeedBound(if_need_bind_phone == 1 ? true : false);
					appBean.setNeedNo(if_need_student_no == 1 ? true : false);
					appBean.setAppName(app_name);
					appBean.setMemo(memo);
					Map<String,String> appMap = AppBean.getAppMap();
					// Native entries (app_type 1) are kept only when their appid is a key of
					// AppBean.getAppMap(); every other type is kept. Dropped entries shift
					// positions, so data indexes may differ from the JSON array indexes.
					if(app_type == 1){//原生
						if(appMap.containsKey(appid)){
							arraylist.add(appBean);
						}
					}else{//H5
						arraylist.add(appBean);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return arraylist;
	}
	
	private void getBaaner(){
		RequestListener requestListener = new RequestListener() {
			@Override
			public void successBack(Object object) {
				// Unchecked cast of the banner result.
				List<BannerBean> list = (List<BannerBean>) object;
				setBanner(list);
			}
			@Override
			public void failBack(Object object) {
				// On failure only the progress dialog is dismissed; the gallery keeps its earlier
				// state.
				UIUtil.dismissProgressDialog();
			}
		};
		GetAppBannerRequest appbanner = new GetAppBannerRequest(getActivity(), requestListener);
		appbanner.startRequest();
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setBanner(final List<BannerBean> list) {
		if (list != null && list.size() > 0) {
			String[] urls = new String[list.size()];
			String[] texts = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				urls[i] = list.get(i).getPic_url();
				texts[i] = list.get(i).getShow_text();
			}
			gallery.start(getActivity(), urls, texts, 3000, head_ll, text_ll,
					R.drawable.dot_focused, R.drawable.dot_normal);

			backround_color.setBackgroundColor(getResources().getColor(
					R.color.color_333333));
			backround_color.setAlpha(0.8f);
			backround_color.setBackgroundColor(getResources().getColor(
					R.color.color_333333));
			backround_color.setAlpha(0.8f);
			// curIndex indexes the list captured here. Only links that start with "http", which
			// includes https, open in BrowserActivity; other links do nothing.
			gallery.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {
				@Override
				public void onItemClick(int curIndex) {
					BannerBean info = list.get(curIndex);
					String url = info.getLink_url();
					if (url.startsWith("http")) {
						startActivity(new Intent(getActivity(),
								BrowserActivity.class).putExtra(
								BrowserActivity.URL, url).putExtra(
								BrowserActivity.TITLE, getString(R.string.jieshao)));
					}
				}
			});
		} else {
			gallery.setVisibility(View.GONE);
		}
	}

	private void initViews(View view) {
		DragGridView mDragGridView = (DragGridView) view.findViewById(R.id.brainheroall);
		// listener is a field initializer, so it already exists when initViews runs during
		// onCreateView.
		mDragGridView.setOnItemClickListener(listener);
		appGridAdapter = new AppGridAdapter(getActivity());
		mDragGridView.setAdapter(appGridAdapter);
		
		gallery = (MyPagerGalleryView) view.findViewById(R.id.app_header_gallery);
		head_ll = (LinearLayout) view.findViewById(R.id.app_header_layout_ll);
		text_ll = (LinearLayout) view.findViewById(R.id.gallay_text);
		backround_color = (LinearLayout) view.findViewById(R.id.backround_color);
	}
	
	/**
	 * Reads data at the tapped position, so data must be the list that was last given to the
	 * adapter.
	 */
	NoDoubleItemClickListener listener = new NoDoubleItemClickListener() {
		
		@Override
		public void NoDoubleItemClickListener(AdapterView<?> parent, View v,
				int position, long id) {
			final AppBean appBean = data.get(position);
			if(appBean.getAppType() == 1){//原生
				String appid = appBean.getAppId();
				// Native entries are matched by appid against AppBean constants in this order, and
				// the first match wins. An appid with no match shows a toast.
				if(appid.equals(AppBean.APP_XWZD)){
					startActivity(new Intent(getContext(),ToSchoolNetActivity.class));
				}else if(appid.equals(AppBean.APP_QJSQ)){//请假申请
					startActivity(new Intent(getContext(),ExamineListActivity.class));
				}else if(appid.equals(AppBean.APP_GGTZ)){ //公告通知
					MobclickAgent.onEvent(getActivity(), "the_announcement_to_inform");
					startActivity(new Intent(getContext(),PNoticeListActivity.class));
				}else if(appid.equals(AppBean.APP_KQCX)){//考勤查询
					MobclickAgent.onEvent(getActivity(), "attendance_query");
					startActivity(new Intent(getContext(),AttendanceManagerActivity.class));
				}else if(appid.equals(AppBean.APP_SXGL)){//实习管理
					startActivity(new Intent(getContext(),PracticeManagerActivity.class));
				}else if(appid.equals(AppBean.APP_XYHT)){//校园话题
					MobclickAgent.onEvent(getActivity(), "campus_topic");
					startActivity(new Intent(getContext(),SchoolForumActivity.class).putExtra("name", appBean.getAppName()));
				}else if(appid.equals(AppBean.APP_XSRX)){//新生入学
					MobclickAgent.onEvent(getActivity(), "new_students");
					startActivity(new Intent(getContext(),NewStudentsActivity.class));
				}else if(appid.equals(AppBean.APP_SJJY)){
					MobclickAgent.onEvent(getActivity(), "two_class");
					startActivity(new Intent(getContext(),ClassManagerActivity.class));
				}else if(appid.equals(AppBean.APP_HDZX)){//活动中心
					startActivity(new Intent(getContext(),ActivityManagerActivity.class));
				}else if(appid.equals(AppBean.APP_JSCX)){//教室查询
					startActivity(new Intent(getContext(),InquiryClassroomActivity.class));
				}else if(appid.equals(AppBean.APP_TKTK)){
					// KEY_IS_KAOQIN is written by getUserShenfen and defaults to false here, so
					// this entry is refused until a medal request has returned a non-empty list.
					if(ToolsPreferences.getPreferences("KEY_IS_KAOQIN",false)){
						startActivity(new Intent(getContext(),CLManagerActivity.class));
					}else{
						Tools.Toast("您没有该权限", false);
					}
				}else if(appid.equals(AppBean.APP_DQ)){//代签
					startActivity(new Intent(getContext(),DQActivity.class));
				}else if(appid.equals(AppBean.APP_JP)){
					startActivity(new Intent(getContext(),JPActivity.class));
				}else if(appid.equals(AppBean.APP_SSGL)){//宿舍管理
					
					// Checks run in order: a logged-in user, a bound device, the same device, then
					// the server permission. With no logged-in user the tap does nothing.
					final UserBean user = DataMgr.getInstance().getLoginUser();
					if(user != null){
						final String loacl_id = user.getClientId().toLowerCase();
						// An empty client id means no device is bound; the dialog offers a way to
						// the binding screen.
						if(TextUtils.isEmpty(loacl_id)){//空表示未绑定设备
							showDialog("您的账号未绑定设备，请点击前往");
							return;
						}
						if(!Tools.isSameEquip(loacl_id)){//不相同
							Tools.Toast("账号绑定手机与当前手机不匹配,请联系管理员", false);
				    		return;
						}
						final String faceid = user.getFaceid();
						RequestListener requestListener = new RequestListener() {
							@Override
							public void successBack(Object object) {
								// The face check applies only when the server enables it. Then an
								// empty faceid gives the prompt, and otherwise the dormitory
								// screen opens.
								PowerMession bean = (PowerMession) object;
								if(bean.isEnable_face()){
									if(TextUtils.isEmpty(faceid)){
										showDialog("您的面部信息未采集,请点击前往");
									}else{
										startActivity(new Intent(getContext(),SuSheManagerActivity.class));
									}
								}else{
									startActivity(new Intent(getContext(),SuSheManagerActivity.class));
								}
							}
							@Override
							public void failBack(Object object) {
							}
						};
						GetPerMissionRequest request = new GetPerMissionRequest(getActivity(), requestListener);
						// The permission request carries the device id from Tools.getIMEI.
						request.setDeviceId(Tools.getIMEI());
						request.startRequest();
					}
				}else if(appid.equals(AppBean.APP_KQCX)){//早晚自修考勤
					startActivity(new Intent(getContext(),MorningNightsActivity.class));
				}else if(appid.equals(AppBean.APP_ZCWZX)){//早操晚自修
					startActivity(new Intent(getContext(),MorningActivity.class));
				}else if(appid.equals(AppBean.APP_ZCWZXCX)){//早操晚自修查询
					startActivity(new Intent(getContext(),MorningNightQueryActivity.class));
				}else{
					Tools.Toast("功能正在开发中", false);
				}
			}else{//H5
				// Web entries need Bluetooth switched on; a device with no adapter is treated as
				// switched off.
				try {
					BluetoothAdapter bluetoothadapte = BluetoothAdapter.getDefaultAdapter();
					if(bluetoothadapte == null || !bluetoothadapte.isEnabled()){
						Toast.makeText(getActivity(), "请打开蓝牙", Toast.LENGTH_SHORT).show();
					}else{
					    System.out.println("BrowserActivity.URL=" + BrowserActivity.URL);
					    // The userPk preference, not the userKey used for the cache, is appended
					    // as the userKey query parameter.
					    String userKey = "?userKey="+ToolsPreferences.getPreferences("userPk");
						startActivity(new Intent(getContext(), BrowserActivity.class).putExtra(BrowserActivity.URL, appBean.getAppUrl() + userKey).putExtra(BrowserActivity.TITLE, ""));
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	public void refreshData(){
		// The three loads run 100 ms later on the looper of the calling thread. They are
		// independent, so their callbacks can finish in any order.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				getAppList();
				getBaaner();
				getUserShenfen();
			}
		}, 100);
	}
	
	private void getUserShenfen() {
		RequestListener requestListener = new RequestListener() {

			@Override
			public void successBack(Object object) {
				List<MetalBean> metalList = (List<MetalBean>) object;
				// A non-empty medal list sets KEY_IS_KAOQIN to true, and a null or empty one sets
				// it to false. A failed request leaves the earlier value.
				if(metalList != null && metalList.size() > 0){
					ToolsPreferences.setPreferences("KEY_IS_KAOQIN", true);
				}else{
					ToolsPreferences.setPreferences("KEY_IS_KAOQIN", false);
				}
			}

			@Override
			public void failBack(Object object) {

			}
		};
		GetUserMedalRequest request = new GetUserMedalRequest(getActivity(),
				requestListener);
		String userpk = DataMgr.getInstance().getLoginUserPk();
		// The user pk is set only when one is known.
		if(!TextUtils.isEmpty(userpk)) request.setUser_pk(userpk);
		request.startRequest();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Builds a dialog with cancel and bind buttons. Each button dismisses it, and bind also opens
	 * BindingEquipmentAvtivity, so both prompts lead to that screen.
	 */
	private void showDialog(String str) {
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
	 * Loads only while no app entries are held, so calls after a successful load do nothing.
	 */
	public void refreshUI() {
		if(data == null || data.size() <= 0){
			refreshData();
		}
	}
}
