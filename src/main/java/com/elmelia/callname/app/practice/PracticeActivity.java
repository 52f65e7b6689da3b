/*
 * Shows one practice's attendance details and lets the user sign in and out, but only after the
 * device's position is checked against the practice's allowed area. initView starts a location
 * lookup through GetLaLo while initData fetches the detail into mBean, so both run at the same
 * time. The sign buttons then check, in order, that a workplace is chosen, that a device is bound
 * and matches, that a location fix exists and lies inside the radius, and that the server time has
 * reached the window. The fields mBean, Latitude/Longitude and adress are shared by these steps
 * and by the map screen's result.
 */
package com.elmelia.callname.app.practice;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.elmelia.bean.app.PracticeBean;
import com.elmelia.bean.user.UserBean;
import com.elmelia.callname.R;
import com.elmelia.callname.my.BindingEquipmentAvtivity;
import com.elmelia.mgr.DataMgr;
import com.elmelia.request.app.practice.GetPracticeDetailRequest;
import com.elmelia.request.app.practice.PWorkOutRequest;
import com.elmelia.request.app.practice.PWorkSignRequest;
import com.elmelia.util.AlUtils;
import com.elmelia.util.TimeUtils;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.DateUtil;
import com.solrotec.utils.GetLaLo;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.MyAlertDialog;
import com.solrotec.view.UIUtil;

import java.util.Date;
import java.util.Observable;
import java.util.Observer;

public class PracticeActivity extends BaseActivity {
	/**
	 * Matches the map screen's reply in onActivityResult to the request sent from the refresh
	 * icon.
	 */
	private static final int REQUEST_CODE_MAP = 4;
	private String practicepk;
	/**
	 * Holds the detail from GetPracticeDetailRequest and stays null until that request succeeds;
	 * setview writes sign times back into it so later checks see them.
	 */
	private PracticeBean mBean;
	private TextView pratice_dress;
	private TextView pratice_adress;
	private TextView pratice_date;
	private TextView pratice_teacher_name;
	private Button pratice_signin;
	private Button pratice_signout;
	private View remind_layout;
	private TextView remind_text;
	private TextView week_txt;
	private TextView date_txt;
	private TextView signin_time;
	private TextView signout_time;
	private TextView adress_txt;
	/**
	 * Re-read from preferences on every click; an empty value means no workplace is chosen yet,
	 * and sign-in sends it as pk_anlaxy_addr.
	 */
	String defauit_work_pk = "";

	/**
	 * Set by the location callback or by the map screen's result; a latitude of 0 is treated as
	 * "no fix yet" by sign() and isInside().
	 */
	private double Latitude;
	private double Longitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.activity_pratice_detail_layout);
		setPageTitle(R.string.shixikq);
		setLeftBackground(R.drawable.zjt);

	}

	@Override
	public void initView() {
		remind_layout = findViewById(R.id.remind_layout);
		remind_text = (TextView) findViewById(R.id.remind_text);
		week_txt = (TextView) findViewById(R.id.week_txt);
		date_txt = (TextView) findViewById(R.id.date_txt);
		pratice_dress = (TextView) findViewById(R.id.pratice_dress);
		pratice_adress = (TextView) findViewById(R.id.pratice_adress);
		pratice_date = (TextView) findViewById(R.id.pratice_date);
		pratice_teacher_name = (TextView) findViewById(R.id.pratice_teacher_name);
		signin_time = (TextView) findViewById(R.id.signin_time);
		signout_time = (TextView) findViewById(R.id.signout_time);
		pratice_signin = (Button) findViewById(R.id.pratice_signin);
		pratice_signin.setOnClickListener(this);
		pratice_signout = (Button) findViewById(R.id.pratice_signout);
		pratice_signout.setOnClickListener(this);
		adress_txt = (TextView) findViewById(R.id.adress);
		ImageView shuaxin = (ImageView) findViewById(R.id.shuaxin);
		shuaxin.setOnClickListener(this);
		// Starting the lookup here lets it run alongside the detail request made in initData.
		getLocation();
	}

	@Override
	public void initData() {
		practicepk = getIntent().getStringExtra("practicepk");
		// When Tools.isOPen reports false, a dialog offers the location settings, but the detail
		// request below runs either way.
		boolean isopenGps = Tools.isOPen(this);
		if (!isopenGps) {
			final MyAlertDialog ad = new MyAlertDialog(this);
			ad.setMessage(getString(R.string.gps_ts));
			ad.setRightButton(getString(R.string.sure),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ad.dismiss();
							Intent intent = new Intent();
							intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// Some devices have no location-source settings screen, so the general
							// settings screen is tried next; a second failure is only logged.
							try {
								startActivity(intent);
							} catch (ActivityNotFoundException ex) {
								intent.setAction(Settings.ACTION_SETTINGS);
								try {
									startActivity(intent);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					});

			ad.setLeftButton(getString(R.string.cancel),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ad.dismiss();
						}
					});
		}
		requestData();
	}

	private void requestData() {
		RequestListener listener = new RequestListener() {

			@Override
			public void successBack(Object object) {
				mBean = (PracticeBean) object;
				handleData();
			}

			@Override
			public void failBack(Object object) {
			}
		};
		GetPracticeDetailRequest request = new GetPracticeDetailRequest(this,
				listener);
		request.setPracticepk(practicepk);
		request.startRequest();

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Reading the preference here lets a workplace picked in PracWorkPlaceActivity take effect
		// when the user returns, without a reload.
		defauit_work_pk = ToolsPreferences
				.getPreferences(ToolsPreferences.DEFAULT_WORK_PK, "");
		switch (v.getId()) {
		case R.id.pratice_signin:
			// 是否管了签到点
			if (TextUtils.isEmpty(defauit_work_pk)) {
				writeWorkplace();
			} else {
				UserBean bean = DataMgr.getInstance().getLoginUser();
				if (bean != null) {
					// The client id is lowercased before Tools.isSameEquip compares it; an empty
					// id and a mismatch both lead to the binding dialog, and a null login user
					// makes the tap do nothing.
					String loacl_id = bean.getClientId().toLowerCase();
					if (TextUtils.isEmpty(loacl_id)) {
						showDialog(getString(R.string.isbindequipment));
					} else if (!Tools.isSameEquip(loacl_id)) {
						showDialog(getString(R.string.buyizhi));
					} else {
						sign(1);
					}
				}
			}
			break;
		case R.id.pratice_signout:
			if (TextUtils.isEmpty(defauit_work_pk)) {
				writeWorkplace();
			} else {
				UserBean bean = DataMgr.getInstance().getLoginUser();
				if (bean != null) {
					String loacl_id = bean.getClientId().toLowerCase();
					if (TextUtils.isEmpty(loacl_id)) {
						showDialog(getString(R.string.isbindequipment));
					} else if (!Tools.isSameEquip(loacl_id)) {
						showDialog(getString(R.string.buyizhi));
					} else {
						// Sign-out is refused while no sign-in time is recorded; if mBean is still
						// null this check is skipped and sign(2) goes ahead.
						if (mBean != null && TextUtils.isEmpty(mBean.getSign_in())) {
							Tools.Toast(getResources().getString(
									R.string.nosignout), false);

						} else {
							sign(2);
						}
					}
				}
			}
			break;
		case R.id.shuaxin:
			if (mBean == null) {
				break;
			}
			// Opens the map centred on the attendance point, with the radius from scope and the
			// current address; the three values are parsed from strings, and the pick returns in
			// onActivityResult.
			startActivityForResult(
					new Intent(this, BDMapShowActivity.class).putExtra(
							"latitude", Double.parseDouble(mBean
									.getLatitude())).putExtra(
							"longitude",
							Double.parseDouble(mBean.getLongitude())).putExtra(
							"address", adress).putExtra("distance",
							Integer.parseInt(mBean.getScope())),
					REQUEST_CODE_MAP);
			break;
		}

	}

	private void writeWorkplace() {
		final MyAlertDialog ad = new MyAlertDialog(this);
		ad.setMessage(getString(R.string.please_write_you_workplace));
		ad.setMiddleButton(
				getString(R.string.tobind),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ad.dismiss();
						startActivity(new Intent(PracticeActivity.this,
								PracWorkPlaceActivity.class));
					}
				});

	}

	private void handleData() {
		// The attendance card is shown when is_work is anything but "1", including null;
		// otherwise, or with no detail, only the reminder layout is shown.
		if (mBean != null && !"1".equals(mBean.getIs_work())) {
			remind_layout.setVisibility(View.GONE);

			// A recorded sign-in locks the button and shows the first five characters of the time,
			// e.g. "08:30:00" becomes "08:30".
			if (!TextUtils.isEmpty(mBean.getSign_in())) {
				pratice_signin.setBackgroundColor(AlUtils
						.getResColor(R.color.white));
				pratice_signin.setText("已签到   "
						+ mBean.getSign_in().substring(0, 5));
				pratice_signin.setTextColor(AlUtils
						.getResColor(R.color.color_666666));

				pratice_signin.setClickable(false);
			}
			if (!TextUtils.isEmpty(mBean.getSign_out())) {
				pratice_signout.setBackgroundColor(AlUtils
						.getResColor(R.color.white));
				pratice_signout.setText("已签退   "
						+ mBean.getSign_out().substring(0, 5));
				pratice_signout.setTextColor(AlUtils
						.getResColor(R.color.color_666666));

				pratice_signout.setClickable(false);
			}

			week_txt.setText(DateUtil.getWeekOfDate(new Date()));
			date_txt.setText(Tools.getTodayate());
			pratice_dress.setText(mBean.getPractice_name());
			// The times are cut by position: characters 0–10 give the yyyy-MM-dd part and 11–16
			// give HH:mm. A shorter string throws, which is caught here, so the teacher and
			// address below are still filled.
			try {
				pratice_date.setText(mBean.getStarttime().substring(0, 10)
						+ "  " + "~" + "  "
						+ mBean.getEndtime().substring(0, 10));
				signin_time.setText(mBean.getStarttime().substring(11, 16));
				// The sign-out row and button are shown only when is_out is "0"; any other value
				// hides the button.
				if ("0".equals(mBean.getIs_out())) {
					signout_time.setText(mBean.getEndtime()
							.substring(11, 16));
					pratice_signout.setVisibility(View.VISIBLE);
				} else {
					signout_time.setText("无需签退");
					pratice_signout.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			pratice_teacher_name.setText(mBean.getMgr_teacher());
			pratice_adress.setText(mBean.getAddress());
			
			// 是否勾选签到统计 权限
			if(mBean!=null&&mBean.getCtrl_scope()==1){
				setRightText(R.string.tongji);
			}

		} else {
			remind_layout.setVisibility(View.VISIBLE);
			remind_text.setText(getString(R.string.sleep_better));
		}
	}

	/**
	 * Both the "no device bound" and the "different device" cases use this dialog, whose confirm
	 * button opens BindingEquipmentAvtivity.
	 */
	private void showDialog(String message) {
		final MyAlertDialog ad = new MyAlertDialog(this);
		ad.setMessage(message);
		ad.setLeftButton(getString(R.string.cancel),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ad.dismiss();
					}
				});

		ad.setRightButton(getString(R.string.tobind),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ad.dismiss();
						startActivity(new Intent(PracticeActivity.this,
								BindingEquipmentAvtivity.class));
					}
				});

	}

	/**
	 * type 1 signs in and type 2 signs out. With no fix, or a fix outside the area, a new lookup
	 * starts and the user has to tap again once it arrives.
	 */
	private void sign(int type) {

		if (Latitude == 0) {
			Tools.Toast("没有获取到具体位置信息，将重新定位", false);
			getLocation();
		} else {

			if (isInside()) {
				if (type == 1) {
					requestSignIn();
				} else if (type == 2) {
					requestSignOut();
				}
			} else {
				Tools.Toast(
						getResources().getString(R.string.outside), false);
				getLocation();
			}

		}

	}

	private void requestSignIn() {
		// The server's currentTime, not the device clock, is compared with sign_begin_time, so
		// changing the phone's clock does not open the window early.
		if (TimeUtils.getTimeStringToLong(mBean.getCurrentTime()) < TimeUtils
				.getTimeStringToLong(mBean.getSign_begin_time())) {
			Tools.Toast("还未到签到时间,不能签到", false);

		} else {
			UIUtil.showProgressDialog(this);
			PWorkSignRequest request = new PWorkSignRequest(this,
					new RequestListener() {

						@Override
						public void successBack(Object object) {
							// On success the server's message is shown and the button is updated
							// locally through setview instead of being fetched again.
							Tools.Toast((String) object, false);
							setview(1);
							UIUtil.dismissProgressDialog();
						}

						@Override
						public void failBack(Object object) {
							UIUtil.dismissProgressDialog();
						}
					});
			request.setPk_work(mBean.getPracticepk());
			// Only sign-in sends the chosen workplace; the sign-out request carries just the
			// practice key.
			request.setPk_anlaxy_addr(defauit_work_pk);
			request.startRequest();

		}
	}

	private void requestSignOut() {
		if (TimeUtils.getTimeStringToLong(mBean.getCurrentTime()) < TimeUtils
				.getTimeStringToLong(mBean.getOut_begin_time())) {
			Tools.Toast("还未到签退时间,不能签退", false);

		} else {
			UIUtil.showProgressDialog(this);
			PWorkOutRequest request = new PWorkOutRequest(this,
					new RequestListener() {

						@Override
						public void successBack(Object object) {
							Tools.Toast((String) object, false);
							setview(2);
							UIUtil.dismissProgressDialog();
						}

						@Override
						public void failBack(Object object) {
							UIUtil.dismissProgressDialog();
						}
					});
			request.setPk_work(mBean.getPracticepk());
			request.startRequest();

		}
	}

	/**
	 * Gives the button the same locked look that handleData uses and stores the device's time in
	 * mBean, so the sign-out check sees a sign-in without a refetch.
	 */
	protected void setview(int signtype) {
		if (signtype == 1) {
			pratice_signin.setBackgroundColor(AlUtils
					.getResColor(R.color.white));
			pratice_signin.setText("已签到   " + Tools.getCurrentTimeHHmm());
			pratice_signin.setTextColor(AlUtils
					.getResColor(R.color.color_666666));

			pratice_signin.setClickable(false);
			mBean.setSign_in(Tools.getCurrentTime());
		} else if (signtype == 2) {

			pratice_signout.setBackgroundColor(AlUtils
					.getResColor(R.color.white));
			pratice_signout.setText("已签退   " + Tools.getCurrentTimeHHmm());
			pratice_signout.setTextColor(AlUtils
					.getResColor(R.color.color_666666));

			pratice_signout.setClickable(false);
			mBean.setSign_out(Tools.getCurrentTime());
		}

	}

	/**
	 * The last address from the location lookup or the map pick; it is passed to the map screen as
	 * its starting address.
	 */
	String adress = "";

	@Override
	public void leftTitleButtonClick(View leftButton) {
		finish();
	}

	/*
	 * 获取位置信息
	 */
	public void getLocation() {

		// The progress dialog is dismissed in the callback whether or not the fix is usable.
		UIUtil.showProgressDialog(this);
		new GetLaLo(this, new Observer() {
			@Override
			public void update(Observable observable, Object data) {
				BDLocation location = (BDLocation) data;
				// A fix is taken only if both latitude and longitude are above zero; otherwise the
				// earlier coordinates are kept.
				if (!(location.getLatitude() <= 0
						|| location.getLongitude() <= 0)) {
					// 坐标转换为百度坐标
					LatLng llA = new LatLng(location.getLatitude(),
							location.getLongitude());
					// Converts the raw fix from COMMON coordinates into Baidu's system before it
					// is stored for the distance check in isInside.
					CoordinateConverter converter = new CoordinateConverter();
					converter.coord(llA);
					converter.from(CoordinateConverter.CoordType.COMMON);

					LatLng convertLatLng = converter.convert();
					Latitude = convertLatLng.latitude;
					Longitude = convertLatLng.longitude;
					Tools.log("经度" + Latitude + "\n纬度" + Longitude + "\n地址"
							+ location.getAddrStr());
					adress = Tools.getAddress(location);
					adress_txt.setText(adress);

				}
				UIUtil.dismissProgressDialog();

			}
		});
	}

	/**
	 * Returns true when ctrl_scope is 0 or is_abt is "0"; otherwise the distance must be strictly
	 * below scope, e.g. scope "500" with 320 passes but exactly 500 fails. It returns false when
	 * there is no detail or no fix, and in the no-fix case it also starts a new lookup.
	 */
	private boolean isInside() {
		boolean result = false;
		if (mBean != null) {
			if (mBean.getCtrl_scope() == 0) {
				return true;
			}
			// 是否是实时地址
			if ("0".equals(mBean.getIs_abt())) {
				result = true;
			} else {
				double round = Double.parseDouble(mBean.getScope());
				if (Latitude == 0) {
					getLocation();
				} else {
					// 获取考勤地址经纬度
					double lat_b = Double.parseDouble(mBean.getLatitude());
					double lng_b = Double.parseDouble(mBean.getLongitude());

					double truth_distance = Tools.getDistanceFromXtoY(Latitude,
							Longitude, lat_b, lng_b);
					Tools.log("两点距离" + truth_distance);
					result = round > truth_distance;
				}
			}
		}
		return result;

	}

	@Override
	public void rightTitleButtonClick(View rightButton) {
		// Passes the practice key under "praticepk", the spelling PracticeCountActivity reads,
		// along with the date part of the start time.
		startActivity(new Intent(this, PracticeCountActivity.class).putExtra(
				"praticepk", practicepk).putExtra("date",
				mBean.getStarttime().substring(0, 10)));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled map screen leaves the address and coordinates as they were.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_CODE_MAP:
			adress = data.getStringExtra("address");
			// An empty pick keeps the old coordinates; a pick without coordinates stores 0, which
			// sign() then treats as no fix.
			if (adress == null || adress.equals("")) {
				String st = getResources().getString(
						R.string.unable_to_get_loaction);
				Toast.makeText(this, st, Toast.LENGTH_SHORT).show();
			} else {
				adress_txt.setText(adress);
				Latitude = data.getDoubleExtra("latitude", 00.00);
				Longitude = data.getDoubleExtra("longitude", 00.00);

			}
			break;
		default:
			break;
		}

	}
}
