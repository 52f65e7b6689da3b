/*
 * Lets the logged-in user bind the current phone to their account and then register a face, and
 * keeps two buttons in step with that state. initData reads the login user from DataMgr. A client
 * id that Tools.isSameEquip matches to this device marks the device as bound and starts getisFace,
 * and a non-empty face id marks face capture as done. Tapping bind checks READ_PHONE_STATE on API
 * 23 and above, then showDialog sends BoundPhoneRequest with the lower-cased IMEI and Bluetooth
 * MAC. A failure saying the device is bound to another account leads to bindAgain. Face capture
 * opens only for a bound device, and its result comes back through onActivityResult with request
 * code 17.
 */
package com.elmelia.callname.app.morningexercise;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.elmelia.bean.app.PowerMession;
import com.elmelia.bean.user.UserBean;
import com.elmelia.callname.R;
import com.elmelia.callname.my.FaceVerificationActivity;
import com.elmelia.mgr.DataMgr;
import com.elmelia.request.app.GetPerMissionRequest;
import com.elmelia.request.user.BoundPhoneRequest;
import com.elmelia.request.user.UserBoundPhoneRequest;
import com.umeng.analytics.MobclickAgent;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.MyAlertDialog;

import java.util.Map;

public class MorningExerciseBindingEquipmentAvtivity extends BaseActivity {
	private Button bind_equip;
	private Button face_btn;
	/**
	 * Shown or hidden by getisFace depending on whether the server enables face features for this
	 * device.
	 */
	private View face_view;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setPageContentView(R.layout.activity_binding_layout);
		this.setPageTitle(R.string.binding_equipment);
		this.setLeftBackground(R.drawable.zjt);
	}

	@Override
	public void initView() {
		bind_equip = (Button)findViewById(R.id.bing_equip);
		bind_equip.setOnClickListener(this);
		face_btn = (Button)findViewById(R.id.renlian);
		face_btn.setOnClickListener(this);
		face_view = findViewById(R.id.face_view);
	}

	@Override
	public void initData() {
		// With no logged-in user the whole block is skipped and both buttons keep their layout
		// defaults.
		UserBean beans = DataMgr.getInstance().getLoginUser();
		if(beans != null) {
			String str = beans.getClientId();
			// An empty client id counts as unbound; the id is lower-cased because the bind paths
			// store it in lower case.
			boolean mark = !TextUtils.isEmpty(str) && Tools.isSameEquip(str.toLowerCase());
			if(mark) {
				// The bound state sets a fixed background, changes the text and makes the button
				// unclickable, so no second bind can start; the face permission query runs only
				// once binding is confirmed.
				bind_equip.setBackgroundColor(0xffe9e9e9);
				bind_equip.setText(getString(R.string.already_binding_equipment));
				bind_equip.setClickable(false);
				getisFace();
			}else {
				bind_equip.setText(getString(R.string.shoujibangding));
			}
			
			
			// Face state is judged separately from binding: any non-empty face id counts as
			// collected.
			String markFace = beans.getFaceid();
			boolean markF = !TextUtils.isEmpty(markFace);
			if(markF) {
				face_btn.setBackgroundColor(0xffe9e9e9);
				face_btn.setText(getString(R.string.already_caiji));
				face_btn.setClickable(false);
			}else {
				face_btn.setText(getString(R.string.mianbucaiji));
			}
		}
			
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.bing_equip:
				// Runtime permission checks only exist from API 23; on older versions the bind
				// starts straight away.
				if(Build.VERSION.SDK_INT>=23) {
					int checkCallPhonePermission = ActivityCompat.checkSelfPermission(this,Manifest.permission.READ_PHONE_STATE);
					if(checkCallPhonePermission != PackageManager.PERMISSION_GRANTED){
						Tools.Toast("获取手机信息权限被禁止，请先打开权限",false);
						// Request code 3 is passed with the permission request; this method
						// returns without binding, so the bind does not proceed on this tap.
						ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_PHONE_STATE},3);
						return;
					}else {
						MobclickAgent.onEvent(MorningExerciseBindingEquipmentAvtivity.this, "binding_equipment");
						showDialog();
					}
				}else {
					MobclickAgent.onEvent(MorningExerciseBindingEquipmentAvtivity.this, "binding_equipment");
					showDialog();
				}
				break;
				
			case R.id.renlian:
				
				MobclickAgent.onEvent(MorningExerciseBindingEquipmentAvtivity.this, "binding_face_brush");
				// Face capture needs the device to be bound to this account; otherwise a toast
				// reports that the client ids differ.
				UserBean beans = DataMgr.getInstance().getLoginUser();
				if(beans != null) {
					String str = beans.getClientId();
					if(!TextUtils.isEmpty(str) && Tools.isSameEquip(str.toLowerCase())) {
						Intent intent = new Intent(MorningExerciseBindingEquipmentAvtivity.this,FaceVerificationActivity.class);
						intent.putExtra("bound", true);
						// Request code 17 must match the case in onActivityResult, or the face
						// button is never updated.
						MorningExerciseBindingEquipmentAvtivity.this.startActivityForResult(intent,17);
					}else {
						Tools.Toast(getString(R.string.two_cliend_id_is_not_same),false);
					}
				}
				break;
		}
	}
	
	private void showDialog() {
		try {
			// Device ids found in Tools.getErrorDiviceid are rejected with the same permission
			// toast used for a denied permission.
			String deviceId = Tools.getIMEI();
			Map<String, String> map = Tools.getErrorDiviceid();
			if(map.containsKey(deviceId)) {
				Tools.Toast("获取手机信息权限被禁止，请先打开权限",false);
				return;
			}
			
			UserBean beans = DataMgr.getInstance().getLoginUser();
			if(beans != null) {
				
				String str = beans.getClientId();
				boolean mark = !TextUtils.isEmpty(str) && Tools.isSameEquip(str.toLowerCase());
				if(mark) {
					if(!Tools.isSameEquip(str.toLowerCase())) {
						bindAgain();
					}else {//已绑定当前设备
						return;
					}
				}else {//绑定当前设备
					RequestListener listener = new RequestListener() {
						@Override
						public void successBack(Object o) {
							// Stores locally the same "imei,mac" string sent to the server, so
							// later isSameEquip checks on this screen treat the device as bound
							// without reloading the user.
							DataMgr.getInstance().getLoginUser().setClientId(Tools.getIMEI().toLowerCase()+","+Tools.getBlueMac().toLowerCase());
							bind_equip.setBackgroundColor(0xffe9e9e9);
							bind_equip.setText(getString(R.string.already_binding_equipment));
							bind_equip.setClickable(false);
							getisFace();
							
						}
						
						@Override
						public void failBack(Object o) {
							// Only this specific server message leads to the rebind prompt; any
							// other failure is ignored.
							if(o.toString().contains("设备已经绑定了其他账号")) {
								bindAgain();
							}
						}
					};
					
					BoundPhoneRequest request = new BoundPhoneRequest(this,listener);
					// For example, IMEI "ABC1" and MAC "AA:BB" give the sign "abc1,aa:bb".
					request.setPhoneSign(Tools.getIMEI().toLowerCase()+","+Tools.getBlueMac().toLowerCase());
					request.startRequest();
				}
			}
		} catch (Exception e) {
		}
	}
	
	private void bindAgain() {//设备已绑定其他账号时，询问是否重新绑定到当前账号
		// "No" just dismisses; "Yes" sends UserBoundPhoneRequest and the dialog stays open until
		// the request succeeds or fails, when it is dismissed either way.
		final MyAlertDialog ad = new MyAlertDialog(this);
		ad.setMessage(getString(R.string.cishoujiyibangding));
		ad.setLeftButton("否", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});
		ad.setRightButton("是", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UserBoundPhoneRequest request = new UserBoundPhoneRequest(MorningExerciseBindingEquipmentAvtivity.this, new RequestListener() {
					@Override
					public void successBack(Object o) {
						Tools.Toast("设备重新绑定成功",false);
						// Applies the same local client id and button update as a first-time bind.
						DataMgr.getInstance().getLoginUser().setClientId(Tools.getIMEI().toLowerCase()+","+Tools.getBlueMac().toLowerCase());
        				bind_equip.setBackgroundColor(0xffe9e9e9);
        				bind_equip.setText(getString(R.string.already_binding_equipment));
        				bind_equip.setClickable(false);
        				getisFace();
        				ad.dismiss();
					}
					
					@Override
					public void failBack(Object o) {
						ad.dismiss();
					}
				});
				request.startRequest();
			}
		});
	}
	
	private void getisFace() {
		try {
			RequestListener listener = new RequestListener() {
				@Override
				public void successBack(Object o) {
					// The listener expects the response object to be a PowerMession.
					PowerMession bean = (PowerMession)o;
					if(bean.isEnable_face()) {
						face_view.setVisibility(View.VISIBLE);
					}else {
						// INVISIBLE keeps the view's layout space; a failed request leaves
						// visibility unchanged.
						face_view.setVisibility(View.INVISIBLE);
					}
				}
				
				@Override
				public void failBack(Object o) {
				}
			};
			
			GetPerMissionRequest request = new GetPerMissionRequest(this,listener);
			request.setDeviceId(Tools.getIMEI());
			request.startRequest();
		} catch (Exception e) {
			
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and results without data are ignored.
		if (resultCode != Activity.RESULT_OK)
			return;
		else if (data == null)
			return;
		switch (requestCode) {
			case 17:
				// Only an explicit "success" extra of true marks the face as collected, matching
				// the done state set in initData.
				boolean isBind = data.getBooleanExtra("success", false);
				if(isBind) {
					Tools.Toast("人脸采集成功",false);
		    		face_btn.setBackgroundColor(0xffe9e9e9);
		    		face_btn.setText(getString(R.string.already_caiji));
		    		face_btn.setClickable(false);
				}
		    	
				break;

		}
	}

	@Override
	public void leftTitleButtonClick(View leftButton) {
		finish();
	}

	@Override
	public void rightTitleButtonClick(View rightButton) {

	}

}
