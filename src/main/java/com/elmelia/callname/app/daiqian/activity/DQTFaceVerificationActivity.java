/*
 * Takes a face photo with the camera, crops it and shrinks it to JPEG bytes, then sends it to the
 * iFlytek face service to register or verify a face against a user id. When verification passes,
 * it sends a sign-out application through CommonAPI. The current stage (REG, VER_FIRST or
 * VER_SECOND) is kept in shared preferences under REG_OR_VER. onCreate and initData set the stage,
 * register and verify_first advance it, and refreshUI reads it to reset the labels and clear the
 * held image. The main path runs onClick, then openPtoho's permission checks, the camera, cropping
 * in onActivityResult, a FaceRequest, and finally mRequestListener, which dispatches on the
 * response's "sst" field. The caller receives the outcome through a "success" result extra.
 */
package com.elmelia.callname.app.daiqian.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elmelia.callname.R;
import com.elmelia.callname.my.faceutils.FaceUtil;
import com.elmelia.callname.photomanager.CacheManager;
import com.elmelia.mgr.DataMgr;
import com.elmelia.network.CommonAPI;
import com.elmelia.request.app.UploadErrLogsRequest;
import com.elmelia.request.source.PushFaceCheckErrRequest;
import com.elmelia.request.user.UpdateFaceRequest;
import com.elmelia.request.user.UploadPictureFaceRequest;
import com.iflytek.cloud.FaceRequest;
import com.iflytek.cloud.RequestListener;
import com.iflytek.cloud.SpeechError;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.solrotec.utils.Base64;
import com.solrotec.utils.NetUtil;
import com.solrotec.utils.PhotoUtil;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.MyAlertDialog;
import com.solrotec.view.UIUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DQTFaceVerificationActivity extends BaseActivity {

	/**
	 * Request code passed to the camera intent and matched again in onActivityResult.
	 */
	private final int REQUEST_CAMERA_IMAGE = 5;// 相机

	/**
	 * Preferences key for the stage; the stored value outlives the activity, so onCreate resets it
	 * on every launch.
	 */
	private static final String REG_OR_VER = "reg_or_ver";
	public static final int BOUND_DEVICE = 0x00000011;
	/**
	 * Static, so every instance shares it; openPtoho sets it before each camera launch, and
	 * cropping, upload, deletePic and onDestroy all read it.
	 */
	private static String currentPhotoPath;// 拍照存储的图片路径

	private String IMG_DIR;
	private static String[] PERMISSIONS_STORAGE = { "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE" };

	/**
	 * Stage values stored under REG_OR_VER; refreshUI switches on exactly these three.
	 */
	private static final int REG = 0;
	private static final int VER_FIRST = 1;
	private static final int VER_SECOND = 2;
	private static final String REG_IMG = "reg_img";

	private ImageView take_photo;
	private ImageView face_photo;
	private TextView take_photo_again;
	private TextView used_to_reg;
	private TextView text;

	/**
	 * Login user pk from DataMgr, used as auth_id in the REG and VER_FIRST branches.
	 */
	private String autid;
	/**
	 * 人脸识别请求对象。
	 */
	private FaceRequest mFaceRequest;

	/**
	 * Decoded bitmap and its JPEG bytes; mImageData is what gets sent, and refreshUI clears both
	 * so a stage change demands a new photo.
	 */
	private Bitmap mImage = null;
	private byte[] mImageData = null;

	/**
	 * Read from the "bound" extra in initData; when false the stage starts at VER_SECOND and a
	 * second failure leads to showDialog.
	 */
	private boolean isBoundDevice = true;
	/**
	 * Failure counter for the activity's lifetime, never reset; the first failure shows a toast,
	 * the second shows the dialog only when unbound, and later ones show nothing.
	 */
	private int error_num = 0;

	/**
	 * Intent extras read in onCreate; pk_user is the auth_id for VER_SECOND and, with sign_note
	 * and pk_Syllabus, is sent by D_Sign_T.
	 */
	String pk_user;
	String fid;
	String verf;
	String sign_note;
	String pk_Syllabus;// 课程ID

	/**
	 * 人脸识别请求回调
	 */
	private RequestListener mRequestListener = new RequestListener() {

		@Override
		public void onEvent(int eventType, Bundle params) {
		}

		@Override
		public void onBufferReceived(byte[] buffer) {
			// Closes the progress dialog that onClick opened before sendRequest.
			UIUtil.dismissProgressDialog(DQTFaceVerificationActivity.this);
			String result;
			try {
				// The buffer is UTF-8 JSON whose "sst" names the operation that produced it.
				result = new String(buffer, "utf-8");
				Log.d("FaceDemo", result);
				JSONObject object = new JSONObject(result);
				String type = object.optString("sst");
				if ("reg".equals(type)) {
					register(object);
				} else if ("verify".equals(type)) {
					// On "true" D_Sign_T runs and the return skips the stage-specific handlers
					// below.
					verf = object.optString("verf");
					if (verf.equals("true")) {
						D_Sign_T();
						return;
					} else {
						makeToast("面部特征不匹配");
						finish();
						overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
					}

					// Reached only after a mismatch; the default of 1 means VER_FIRST when the key
					// is absent.
					int cur = ToolsPreferences.getPreferences(REG_OR_VER, 1);
					if (cur == VER_FIRST) {
						verify_first(object);
					} else if (cur == VER_SECOND) {
						verify_again(object);
					}
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
			}
		}

		@Override
		public void onCompleted(SpeechError error) {
			UIUtil.dismissProgressDialog(DQTFaceVerificationActivity.this);
			// A null error means the request completed normally, so nothing is shown.
			if (error != null) {
				switch (error.getErrorCode()) {
				case 10121:// 账号已注册
					Tools.Toast("此账号已经被注册，直接进入验证操作", false);
					ToolsPreferences.setPreferences(REG_OR_VER, VER_FIRST);
					refreshUI();
					break;
				default:
					// Same counter verify_again uses; for example, the first error toasts its
					// description, and the second opens showDialog only when isBoundDevice is
					// false.
					error_num++;
					if (error.getErrorCode() == 10116) {
					}
					if (error_num == 1) {
						Tools.Toast(error.getPlainDescription(true), false);
					} else if (!isBoundDevice && error_num == 2) {
						showDialog(error.getPlainDescription(true));
					}
					break;
				}
			}
		}
	};

	public void makeToast(String s) {// Toast 显示
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}

	public void gotoSignedSuccessActivity() {
		Intent intent = new Intent(this, SignedSuccessActivity.class);
		startActivity(intent);
		finish();

	}

	/* 签到退申请 */
	public void D_Sign_T() {
		// Builds an envelope of CommType, Comm and Param, encodes it with getDoubleBase64, and
		// posts it; D_Sign_THandler handles the reply. Without a network only a toast appears.
		if (NetUtil.isNetworkAvailable(this)) {
			JSONObject obj = new JSONObject();
			try {

				obj.put("CommType", "function");
				obj.put("Comm", "D_Sign_T");

				JSONObject param = new JSONObject();
				// userKey comes from preferences, and Source_PlatForm is the fixed value 2; the
				// other three values come from the intent.
				param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
				param.put("Source_PlatForm", 2);

				param.put("pk_user", pk_user);
				param.put("sign_note", sign_note);
				param.put("pk_Syllabus", pk_Syllabus);// 课程ID

				obj.put("Param", param);
				System.out.println("待签退申请 pk_user=" + pk_user + ", pk_Syllabus=" + pk_Syllabus);

			} catch (Exception e) {
				e.printStackTrace();
			}

			Tools.log("request:" + obj.optString("Comm"));
			String interfaces = Base64.getDoubleBase64(obj.toString());
			System.out.println("代签到申请  interfaces length=" + interfaces.length());
			CommonAPI.D_Sign_T(interfaces, D_Sign_THandler);

		} else {
			makeToast("网络异常，请检查网络设置");
		}
	}

	/**
	 * A state of "1" opens SignedSuccessActivity; any other state toasts info. A missing key
	 * throws JSONException, which is only printed.
	 */
	JsonHttpResponseHandler D_Sign_THandler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			try {
				String info = response.getString("info");
				String state = response.getString("state");
				System.out.println("待退 info=" + info);
				System.out.println("待签退 state=" + state);

				if (state.equals("1")) {
					gotoSignedSuccessActivity();
				} else {
					makeToast(info);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Fire-and-forget error log upload; both listener callbacks ignore the outcome.
	 */
	private void uploadErr(String type, String info) {
		com.solrotec.net.RequestListener listener = new com.solrotec.net.RequestListener() {

			@Override
			public void successBack(Object object) {

			}

			@Override
			public void failBack(Object object) {

			}
		};
		UploadErrLogsRequest request = new UploadErrLogsRequest(this, listener);
		request.setErr_type(type);
		request.setErr_info(info);
		request.startRequest();
	}

	/**
	 * Builds a dialog: the left button returns success=false to the caller, and the right button
	 * shows progress and uploads the current photo through upload.
	 */
	private void showDialog(final String str) {
		final MyAlertDialog ad = new MyAlertDialog(this);
		ad.setMessage(getString(R.string.is_upload_pic));
		ad.setLeftButton(getString(R.string.cancel), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ad.dismiss();
				verify(false);
			}
		});
		ad.setRightButton(getString(R.string.sure), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ad.dismiss();
				UIUtil.showProgressDialog(DQTFaceVerificationActivity.this);
				upload(currentPhotoPath, str);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resets the stage because the preference persists from earlier launches; initData can
		// override it to VER_SECOND.
		ToolsPreferences.setPreferences(REG_OR_VER, REG);
		setPageContentView(R.layout.activity_face_verification_layout);

		setLeftBackground(R.drawable.zjt);

		IMG_DIR = CacheManager.getImgDir(this);
		// refreshUI dereferences text, used_to_reg and face_photo, which initView assigns, so it
		// relies on initView having run by this point.
		refreshUI();
		Intent intent = getIntent();

		// Read after refreshUI, which does not use them.
		pk_user = intent.getStringExtra("pk_user");
		fid = intent.getStringExtra("fid");
		sign_note = intent.getStringExtra("sign_note");
		pk_Syllabus = intent.getStringExtra("pk_Syllabus");

	}

	@Override
	public void initView() {
		take_photo = (ImageView) findViewById(R.id.click_take_photo);
		take_photo.setOnClickListener(this);
		face_photo = (ImageView) findViewById(R.id.face_image);
		take_photo_again = (TextView) findViewById(R.id.chongpai);
		take_photo_again.setOnClickListener(this);
		used_to_reg = (TextView) findViewById(R.id.shiyong);
		used_to_reg.setOnClickListener(this);
		text = (TextView) findViewById(R.id.text);

		// autid may be empty; the REG and VER_FIRST branches then reopen the camera instead of
		// sending.
		autid = DataMgr.getInstance().getLoginUserPk();
		mFaceRequest = new FaceRequest(this);

	}

	private void refreshUI() {

		// Each branch clears mImage, mImageData and the preview so a photo from one stage is never
		// resent in the next.
		int type = ToolsPreferences.getPreferences(REG_OR_VER, REG);
		switch (type) {
		case REG:
			text.setText(getString(R.string.face_ver_caiji));
			used_to_reg.setText(getString(R.string.shiyong));
			mImage = null;
			mImageData = null;
			face_photo.setImageBitmap(null);
			setPageTitle(getString(R.string.caiji_verfication));
			break;
		case VER_FIRST:
			text.setText(getString(R.string.face_ver));
			used_to_reg.setText(getString(R.string.yanzheng));
			text.setVisibility(View.VISIBLE);
			used_to_reg.setVisibility(View.VISIBLE);
			mImage = null;
			mImageData = null;
			face_photo.setImageBitmap(null);
			setPageTitle(getString(R.string.first_verfication));
			break;
		case VER_SECOND:
			text.setText(getString(R.string.face_ver));
			// When unbound, the button reads "上传" and the title changes, matching the upload path
			// offered by showDialog.
			if (!isBoundDevice)
				used_to_reg.setText("上传");
			else
				used_to_reg.setText(getString(R.string.yanzheng));
			text.setVisibility(View.VISIBLE);
			used_to_reg.setVisibility(View.VISIBLE);
			mImage = null;
			mImageData = null;
			face_photo.setImageBitmap(null);
			if (isBoundDevice)
				setPageTitle(getString(R.string.second_verfication));
			else
				setPageTitle(getString(R.string.yanzheng_verfication));
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.chongpai:
			openPtoho();

			break;
		case R.id.click_take_photo:
			openPtoho();
			break;
		case R.id.shiyong:
			// type is fixed to VER_SECOND, so this button always sends a verify request with
			// pk_user as auth_id.
			int type = VER_SECOND;
			switch (type) {
			case REG:
				// 注册
				if (mImageData == null || TextUtils.isEmpty(autid)) {
					openPtoho();
				} else {
					UIUtil.showProgressDialog(this);
					mFaceRequest.setParameter("auth_id", autid);
					mFaceRequest.setParameter("sst", "reg");
					mFaceRequest.setParameter("property", "del");
					mFaceRequest.sendRequest(mImageData, mRequestListener);
				}
				break;
			case VER_FIRST:
				// 第一次验证
				if (mImageData == null || TextUtils.isEmpty(autid)) {
					openPtoho();
				} else {
					UIUtil.showProgressDialog(this);
					mFaceRequest.setParameter("auth_id", autid);
					mFaceRequest.setParameter("sst", "verify");
					mFaceRequest.sendRequest(mImageData, mRequestListener);
				}
				break;
			case VER_SECOND:
				// 第二次验证
				if (mImageData == null || TextUtils.isEmpty(pk_user)) {
					openPtoho();
				} else {
					UIUtil.showProgressDialog(this);
					mFaceRequest.setParameter("auth_id", pk_user);
					mFaceRequest.setParameter("sst", "verify");
					mFaceRequest.sendRequest(mImageData, mRequestListener);
				}
				break;

			default:
				break;
			}

			break;

		default:
			break;
		}

	}

	/* 检查权限后拍照 */
	private void openPtoho() {
		// On API 23 and later, storage permission is requested first (code 8) and camera
		// permission (code 7) only after storage is granted; after a grant, the user must tap
		// again to launch the camera.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Marshmallow+ 权限判断
			// 读写内存权限
			int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (permission != PackageManager.PERMISSION_GRANTED) {
				// 没有写的权限，去申请写的权限，会弹出对话框
				ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 8);
			} else {
				//检测是否有调用相机的权限
				int checkCallPhonePermission = ContextCompat.checkSelfPermission(DQTFaceVerificationActivity.this, Manifest.permission.CAMERA);
				if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(DQTFaceVerificationActivity.this, new String[]{Manifest.permission.CAMERA}, 7);
				} else {
					String currentPhotoName = PhotoUtil.createDefaultName();
					// The path is stored before launching so onActivityResult can find the
					// captured file.
					currentPhotoPath = IMG_DIR + currentPhotoName;
					PhotoUtil.takePhotoCustomerPath(DQTFaceVerificationActivity.this, IMG_DIR, currentPhotoName, REQUEST_CAMERA_IMAGE);
				}
			}
		} else {
			String currentPhotoName = PhotoUtil.createDefaultName();
			currentPhotoPath = IMG_DIR + currentPhotoName;
			PhotoUtil.takePhotoCustomerPath(this, IMG_DIR, currentPhotoName, REQUEST_CAMERA_IMAGE);
		}

	}

	@SuppressLint("NewApi") @SuppressWarnings("null") @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or crop returns here and leaves any earlier image in place.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case REQUEST_CAMERA_IMAGE:
			if (currentPhotoPath != null) {
				// The cropped result comes back under request code 3, handled below.
				FaceUtil.cropPicture(DQTFaceVerificationActivity.this, currentPhotoPath);
			}
			break;
		case 3:// 裁剪返回
			if (data == null || data.getExtras() == null) {
				Tools.Toast("图片信息无法正常获取！", false);
				return;
			}
			if (data.getExtras() != null) {
				String fileSrc = data.getExtras().getString("path");

				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first decode reads only the dimensions; mImage is then null and is
				// overwritten by the second decode.
				options.inJustDecodeBounds = true;
				mImage = BitmapFactory.decodeFile(fileSrc, options);
				// The sample size is the ceiling of the larger side divided by 1024, at least 1.
				// For a 3000x2000 image, max(2.93, 1.95) gives 3; for 800x600 it gives 1.
				options.inSampleSize = Math.max(1, (int) Math.ceil(Math.max((double) options.outWidth / 1024f, (double) options.outHeight / 1024f)));
				options.inJustDecodeBounds = false;
				mImage = BitmapFactory.decodeFile(fileSrc, options);
				if (mImage == null)
					Tools.Toast("图片信息无法正常获取！", false);
				else {

					// Applies the EXIF rotation that FaceUtil reads, then encodes at JPEG quality
					// 100 into mImageData.
					int degree = FaceUtil.readPictureDegree(fileSrc);
					if (degree != 0)
						mImage = FaceUtil.rotateImage(degree, mImage);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					mImage.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					mImageData = baos.toByteArray();
					System.out.println("刷脸的图片 mImageData=" + mImageData);
					face_photo.setImageBitmap(mImage);
					take_photo_again.setVisibility(View.VISIBLE);
					used_to_reg.setVisibility(View.VISIBLE);

				}

			}

			break;
		}

	}

	/**
	 * A ret of 0 with rst "success" deletes the photo, uploads the gid, advances to VER_FIRST and
	 * refreshes; any other result toasts a failure. A missing "ret" throws to onBufferReceived,
	 * which swallows it.
	 */
	private void register(JSONObject obj) throws JSONException {

		int ret = obj.getInt("ret");
		if (ret != 0) {
			Tools.Toast("注册失败", false);
		} else {
			if ("success".equals(obj.get("rst"))) {
				String gid = obj.optString("gid");
				// Exceptions here are swallowed, so the stage advances even if deletion or the
				// upload call fails.
				try {
					deletePic(currentPhotoPath);
					update(gid);
				} catch (Exception e) {
				}

				ToolsPreferences.setPreferences(REG_OR_VER, VER_FIRST);
				refreshUI();
				Tools.Toast("注册成功", false);
			} else {
				Tools.Toast("注册失败", false);
			}
		}
	}

	/**
	 * An empty gid sends nothing; on success the gid is saved to preferences and the login user,
	 * and a failure changes nothing.
	 */
	private void update(final String gid) {
		if (!TextUtils.isEmpty(gid)) {// 注册上传faceid
			try {

				// 模型id
				com.solrotec.net.RequestListener listener = new com.solrotec.net.RequestListener() {

					@Override
					public void successBack(Object object) {
						ToolsPreferences.setPreferences("gid", gid);
						DataMgr.getInstance().getLoginUser().setFaceid(gid);
					}

					@Override
					public void failBack(Object object) {

					}
				};
				UpdateFaceRequest request = new UpdateFaceRequest(this, listener);
				request.setFaceKey(gid);
				request.startRequest();
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Passing requires a ret of 0, rst "success" and verf true; the stage then moves to VER_SECOND
	 * and refreshUI clears the photo for a second capture.
	 */
	private void verify_first(JSONObject obj) throws JSONException {
		int ret = obj.getInt("ret");
		if (ret != 0) {
			Tools.Toast("面部特征与当前用户不匹配，请重拍", false);
		} else {
			if ("success".equals(obj.get("rst"))) {
				boolean result = obj.getBoolean("verf");
				if (result) {
					ToolsPreferences.setPreferences(REG_OR_VER, VER_SECOND);
					try {
						refreshUI();

						Tools.Toast("第一次验证通过", false);
						deletePic(currentPhotoPath);
					} catch (Exception e) {
					}

				} else {
					Tools.Toast("验证不通过", false);
				}
			} else {
				Tools.Toast("面部特征与当前用户不匹配，请重拍", false);
			}

		}
	}

	/**
	 * A non-zero ret increments error_num and returns only on the first failure. For example, a
	 * second response with ret non-zero and rst not "success" takes error_num from 1 to 2, then to
	 * 3 in the else branch.
	 */
	private void verify_again(JSONObject obj) throws JSONException {
		int ret = obj.getInt("ret");
		if (ret != 0) {
			error_num++;
			if (error_num == 1) {
				Tools.Toast("验证失败", false);
				return;
			} else if (!isBoundDevice && error_num == 2) {
				showDialog(ret + "");
			}
		}
		if ("success".equals(obj.get("rst"))) {
			boolean result = obj.getBoolean("verf");
			// Success returns success=true to the caller and finishes before the photo is deleted.
			if (result) {
				try {
					refreshUI();
					verify(true);
					deletePic(currentPhotoPath);
				} catch (Exception e) {
				}

			} else {
				error_num++;
				if (error_num == 1) {
					Tools.Toast("验证不通过", false);
				} else if (!isBoundDevice && error_num == 2) {
					showDialog(ret + "");
				}
			}
		} else {
			error_num++;
			if (error_num == 1) {
				Tools.Toast("验证失败", false);
			} else if (!isBoundDevice && error_num == 2) {
				showDialog(ret + "");
			}
		}
	}

	/**
	 * Scales the photo through convertToBitmap with 480 and 640, encodes it as JPEG at quality 80,
	 * and double-Base64 encodes it. Either callback finishes the activity, with success true or
	 * false.
	 */
	private void upload(String currentPhotoPath, String ret) {
		Bitmap bitmap = Tools.convertToBitmap(currentPhotoPath, 480, 640);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		byte[] byteArray = baos.toByteArray();
		com.solrotec.net.RequestListener lister = new com.solrotec.net.RequestListener() {

			@Override
			public void successBack(Object object) {
				UIUtil.dismissProgressDialog();
				verify(true);
			}

			@Override
			public void failBack(Object object) {
				UIUtil.dismissProgressDialog();
				verify(false);
			}
		};
		UploadPictureFaceRequest request = new UploadPictureFaceRequest(this, lister);
		request.setFileData(Base64.getDoubleBase64(byteArray));
		// The sign pk comes from the "pk_anlaxy_syllabus_user" extra of the launching intent.
		request.setSignPk(getIntent().getStringExtra("pk_anlaxy_syllabus_user"));
		request.startRequest();
	}

	/**
	 * Reports a failed check using the error text, the stored gid, the picture URL and two
	 * syllabus extras; only success returns success=false and finishes.
	 */
	private void push_face_log(String url, final String ret) {
		com.solrotec.net.RequestListener lister = new com.solrotec.net.RequestListener() {

			@Override
			public void successBack(Object object) {
				verify(false);
				UIUtil.dismissProgressDialog();
			}

			@Override
			public void failBack(Object object) {
				UIUtil.dismissProgressDialog();
			}
		};
		PushFaceCheckErrRequest request = new PushFaceCheckErrRequest(this, lister);
		request.setErr_msg(ret + "");
		request.setFace_id(ToolsPreferences.getPreferences("gid"));
		request.setFace_pic(url);
		request.setPk_anlaxy_syllabus(getIntent().getStringExtra("pk_anlaxy_syllabus"));
		request.setPk_anlaxy_syllabus_user(getIntent().getStringExtra("pk_anlaxy_syllabus_user"));
		request.startRequest();
	}

	/**
	 * Shared exit that puts the boolean in the "success" extra under RESULT_OK and finishes.
	 */
	private void verify(boolean is) {
		setResult(RESULT_OK, new Intent().putExtra("success", is));
		finish();

	}

	/**
	 * Asks the media scanner to index the file; the completion callback does nothing.
	 */
	private void updateGallery(String filename) {
		MediaScannerConnection.scanFile(this, new String[] { filename }, null, new MediaScannerConnection.OnScanCompletedListener() {

			public void onScanCompleted(String path, Uri uri) {

			}
		});
	}

	@Override
	public void initData() {
		// Requires the launching intent to carry extras, because getExtras() is dereferenced
		// directly.
		isBoundDevice = getIntent().getExtras().getBoolean("bound", true);
		if (!isBoundDevice)
			ToolsPreferences.setPreferences(REG_OR_VER, VER_SECOND);
	}

	@Override
	public void leftTitleButtonClick(View leftButton) {
		// Back resets the stage and reports success=false, the same as a cancel.
		ToolsPreferences.setPreferences(REG_OR_VER, REG);
		setResult(RESULT_OK, new Intent().putExtra("success", false));
		finish();
	}

	@Override
	public void rightTitleButtonClick(View rightButton) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Because the path is static, this deletes the last photo taken by any instance.
		if (!TextUtils.isEmpty(currentPhotoPath)) {
			deletePic(currentPhotoPath);
		}
	}

	/**
	 * Deletes the file and then broadcasts a media-scan intent for its URI so the gallery stops
	 * listing it; errors from the broadcast are ignored.
	 */
	private void deletePic(String photoPath) {
		if (!TextUtils.isEmpty(photoPath)) {
			File file = new File(photoPath);
			if (file.exists()) {
				file.delete();
				try {
					Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
					Uri localUri = Uri.fromFile(file);
					localIntent.setData(localUri);
					sendBroadcast(localIntent);
				} catch (Exception e) {
				}

			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case 7:// 相机权限
			// A denial only shows a toast, and a grant does nothing, so the user must tap again to
			// continue.
			if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(this, "\u76F8\u673A\u6743\u9650\u88AB\u7981\u6B62",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 8:// 读写SD卡权限
			// Same as the camera case, for the storage request made first in openPtoho.
			if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(this, "\u8BFB\u5199SD\u5361\u6743\u9650\u88AB\u7981\u6B62",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	}

}
