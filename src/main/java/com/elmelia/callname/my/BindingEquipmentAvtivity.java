/*
 * Binds the current phone to the logged-in account and starts face capture. initData reads the
 * UserBean from DataMgr and gives both buttons a bound or unbound look; when the stored clientId
 * matches this device, it also calls getisFace, which asks the server whether face login is
 * enabled. The bind button checks READ_PHONE_STATE on Android 6 and later, then runs showDialog,
 * which either sends BoundPhoneRequest or goes to bindAgain. A successful bind saves the
 * lower-cased "imei,bluemac" pair as the user's clientId and greys out the button. Face capture
 * opens FaceVerificationActivity with request code 17, and onActivityResult reads its "success"
 * extra.
 */
package com.elmelia.callname.my;

import android.Manifest;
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

/**
 * @Title:      BindingEquipmentAvtivity  
 * @Package     com.elmelia.callname.my
 * @Description:    绑定设备
 */
public class BindingEquipmentAvtivity extends BaseActivity {
	private Button bind_equip;//绑定设备
	private View face_view;
	private Button face_btn;//人脸识别
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.activity_binding_layout);
		setPageTitle(R.string.binding_equipment);
		setLeftBackground(R.drawable.zjt);
	}
	@Override
	public void initView() {
		bind_equip = (Button) findViewById(R.id.bing_equip);
		bind_equip.setOnClickListener(this);
		face_btn = (Button) findViewById(R.id.renlian);
		face_btn.setOnClickListener(this);
		face_view = findViewById(R.id.face_view);
	}

	@Override
	public void initData() {
		UserBean userBean = DataMgr.getInstance().getLoginUser();
		if(userBean!=null){
			String clientId = userBean.getClientId();
			System.out.println("shezhi  clientid="+clientId);
			// clientId is lower-cased before the comparison. A null or empty clientId takes the
			// unbound branch. The bound look is grey 0xffe9e9e9 with clicks disabled.
			if(!TextUtils.isEmpty(clientId) && Tools.isSameEquip(clientId.toLowerCase())){
				bind_equip.setBackgroundColor(0xffe9e9e9);
				bind_equip.setText(getString(R.string.already_binding_equipment));
				bind_equip.setClickable(false);
				getisFace();
			}else{
				bind_equip.setText(getString(R.string.shoujibangding));
			}
			String faceid = userBean.getFaceid();
			// An empty faceid means no face has been captured; otherwise the face button is greyed
			// out and disabled.
			if(TextUtils.isEmpty(faceid)){
				face_btn.setText(getString(R.string.mianbucaiji));
			}else{
				face_btn.setBackgroundColor(0xffe9e9e9);
				face_btn.setText(getString(R.string.already_caiji));
				face_btn.setClickable(false);
			}
		}
	}

	@Override
	public void leftTitleButtonClick(View leftButton) {
		finish();
	}

	@Override
	public void rightTitleButtonClick(View rightButton) {
		
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		//绑定设备
		case R.id.bing_equip:
			// On API 23 and later without READ_PHONE_STATE, the user is prompted, permission is
			// requested with code 3, and this click ends without binding. Binding starts only on a
			// later tap.
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
				int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
				//当缺少权限时
				if (permission!= PackageManager.PERMISSION_GRANTED) {
					//提示并申请权限
					Tools.Toast("获取手机信息权限被禁止，请先打开权限",false);
					ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_PHONE_STATE},3);
					break;
				}
			}
			MobclickAgent.onEvent(this, "binding_equipment");
			showDialog();
			break;
		case R.id.renlian://人脸识别
			MobclickAgent.onEvent(this, "binding_face_brush");
			UserBean user = DataMgr.getInstance().getLoginUser();
			if(user!=null){
				// Face capture is allowed only when the stored clientId matches this device;
				// otherwise a toast says the two differ.
				String clientid = user.getClientId().toLowerCase();
				if(Tools.isSameEquip(clientid)){
					Intent intent = new Intent(this,FaceVerificationActivity.class);
					intent.putExtra("bound", true);
					// Request code 17 is the one onActivityResult checks; the "bound" extra is
					// passed as true.
					startActivityForResult(intent, 17);
				}else{
					Tools.Toast(getString(R.string.two_cliend_id_is_not_same),false);
				}
			}
			
			break;
		default:
			break;
		}
	}
	
		/**
		 * If the local IMEI is a key in Tools.getErrorDiviceid, only the permission toast is
		 * shown. With no stored clientId, it sends BoundPhoneRequest signed "imei,bluemac" in
		 * lower case. If the stored clientId belongs to another device, it goes to bindAgain; a
		 * matching clientId does nothing.
		 */
		private void showDialog() {
			try {
				String localiem = Tools.getIMEI();
				Map<String,String> errorImei = Tools.getErrorDiviceid();
				if(errorImei.containsKey(localiem)){
					Tools.Toast("获取手机信息权限被禁止，请先打开权限",false);
				}else{
					UserBean bean = DataMgr.getInstance().getLoginUser();
					if(bean!=null){
						String clientId = bean.getClientId();
						if(TextUtils.isEmpty(clientId)){
							RequestListener requestListener = new RequestListener() {
								
								@Override
								public void successBack(Object object) {
									// Stores the same sign that was sent, so later isSameEquip
									// checks in initData and onClick treat this device as bound.
									DataMgr.getInstance().getLoginUser().setClientId(Tools.getIMEI().toLowerCase()+","+Tools.getBlueMac().toLowerCase());
									bind_equip.setBackgroundColor(0xffe9e9e9);
									bind_equip.setText(getString(R.string.already_binding_equipment));
									bind_equip.setClickable(false);
									getisFace();
								}
								
								@Override
								public void failBack(Object object) {
									// Only a failure whose text contains that message offers
									// rebinding; any other failure changes nothing.
									if(object.toString().contains("设备已经绑定了其他账号")){
										bindAgain();
									}
								}
							};
							BoundPhoneRequest request = new BoundPhoneRequest(this,requestListener);
							request.setPhoneSign(Tools.getIMEI().toLowerCase()+","+Tools.getBlueMac().toLowerCase());
							request.startRequest();
						}else{
							if(!Tools.isSameEquip(clientId.toLowerCase())){
								bindAgain();
							}
						}
					}
					
				}
			} catch (Exception e) {
				
			}
		}
	
	/**
	 * "否" just dismisses the dialog. "是" sends UserBoundPhoneRequest, and on success applies the
	 * same clientId and button update as a first bind and then fetches face permission.
	 */
	private void bindAgain() {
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
				RequestListener requestListener = new RequestListener() {

					@Override
					public void successBack(Object object) {
						Tools.Toast("设备重新绑定成功", false);
						DataMgr.getInstance().getLoginUser().setClientId(Tools.getIMEI().toLowerCase()+","+Tools.getBlueMac().toLowerCase());
						bind_equip.setBackgroundColor(0xffe9e9e9);
						bind_equip.setText(getString(R.string.already_binding_equipment));
						bind_equip.setClickable(false);
						getisFace();
						// The dialog is dismissed on both success and failure.
						ad.dismiss();
					}

					@Override
					public void failBack(Object object) {
						ad.dismiss();
					}

				};
				UserBoundPhoneRequest request = new UserBoundPhoneRequest(BindingEquipmentAvtivity.this, requestListener);
				request.startRequest();

			}
		});
	}	
	
	/**
	 * Sends GetPerMissionRequest with the IMEI as returned, not lower-cased. On success the result
	 * is cast to PowerMession, and isEnable_face chooses VISIBLE or INVISIBLE; INVISIBLE keeps the
	 * view's layout space. On failure face_view stays as it was.
	 */
	private void getisFace(){
		try {
			RequestListener requestListener = new RequestListener() {
					
					@Override
					public void successBack(Object object) {
						PowerMession powerMession = (PowerMession) object;
						if(powerMession.isEnable_face()){
							face_view.setVisibility(View.VISIBLE);
						}else{
							face_view.setVisibility(View.INVISIBLE);
						}
					}
					
					@Override
					public void failBack(Object object) {
						
					}
				};
				GetPerMissionRequest request = new GetPerMissionRequest(this,requestListener);
				request.setDeviceId(Tools.getIMEI());
				request.startRequest();
		} catch (Exception e) {
			
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only code 17 with RESULT_OK and a "success" extra of true marks the face as captured; a
		// missing extra defaults to false.
		if(resultCode==RESULT_OK&&requestCode==17){
			if(data!=null){
				boolean isBind = data.getBooleanExtra("success", false);
				if(isBind){
					Tools.Toast("人脸采集成功", false);
					face_btn.setBackgroundColor(0xffe9e9e9);
					face_btn.setText(getString(R.string.already_caiji));
					face_btn.setClickable(false);
				}
			}
		}
	}
}
