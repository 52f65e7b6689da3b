/*
 * Captures a face photo, shrinks and compresses it to JPEG bytes, and checks it against the
 * logged-in user's enrolled face with the iFlytek SDK. The flow runs from a tap on the camera
 * button, through onActivityResult (capture, then crop), into mImageData, and from the use/verify
 * button into mIdVerifier; mVerifyListener finishes the screen with result code 9 and the raw
 * decision under "verf". A second, FaceRequest-based path has a register, first-check and
 * second-check stage, stored under REG_OR_VER through ToolsPreferences and read back by refreshUI
 * and the callbacks. That path answers either with code 9 and "verf" or, through verify, with
 * RESULT_OK and a boolean "success", so callers must handle both result shapes.
 */
package com.elmelia.callname.app.morningexercise;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elmelia.callname.R;
import com.elmelia.callname.app.daiqian.activity.SignedSuccessActivity;
import com.elmelia.callname.my.faceutils.FaceUtil;
import com.elmelia.callname.photomanager.CacheManager;
import com.elmelia.mgr.DataMgr;
import com.elmelia.network.CommonAPI;
import com.elmelia.request.app.UploadErrLogsRequest;
import com.elmelia.request.source.PushFaceCheckErrRequest;
import com.elmelia.request.user.UpdateFaceRequest;
import com.elmelia.request.user.UploadPictureFaceRequest;
import com.elmelia.xunfei.FaceUtilXun;
import com.iflytek.cloud.FaceRequest;
import com.iflytek.cloud.IdentityListener;
import com.iflytek.cloud.IdentityResult;
import com.iflytek.cloud.IdentityVerifier;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RequestListener;
import com.iflytek.cloud.SpeechError;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.skybeacon.sdk.locate.SKYBeacon;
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

public class MorningExerciseFaceVerificationActivity extends BaseActivity {

	/**
	 * Static, so the path outlives this instance; onCreate never clears it, and onDestroy deletes
	 * the file it names when the path is non-empty.
	 */
	private static String currentPhotoPath;// 当前照片路径
	/**
	 * Directory for photos taken through openPtoho, filled from CacheManager in onCreate before
	 * any photo can be taken.
	 */
	private String IMG_DIR;

	/**
	 * Stage values stored under REG_OR_VER: REG enrolls the face, VER_FIRST is the first check,
	 * and VER_SECOND is the second check, or the only check for a user outside the teaching
	 * relation.
	 */
	private final static int REG = 0;
	private final static int VER_FIRST = 1; 
	private final static int VER_SECOND = 2;

	/**
	 * Preference key that holds the current stage, so the stage is read from the preference store
	 * rather than from a field.
	 */
	private static final String REG_OR_VER = "reg_or_ver";
	private static final String REG_IMG = "reg_img";

	/**
	 * Request code for photos from openPtoho; its result is passed on to FaceUtil for cropping.
	 */
	private final int REQUEST_CAMERA_IMAGE = 5;

	/**
	 * Request code for the system camera launched by the take-photo button; its result is handed
	 * to FaceUtilXun for cropping.
	 */
	private final int REQUEST_CAMERA_IMAGE_XUN = 22;

	private TextView text;
	private android.widget.ImageView face_photo;
	private android.widget.ImageView take_photo;
	private TextView take_photo_again;
	private TextView used_to_reg;

	// 注册或验证使用到的公用variable
	private Bitmap mImage = null;// 定义一个Bitmap保存图像数据。
	/**
	 * JPEG bytes at quality 80 of the cropped, shrunk and rotated photo; refreshUI sets it back to
	 * null on each stage change, so every stage needs a fresh photo.
	 */
	private byte[] mImageData = null;
	private String autid;// 用户ID
	/**
	 * Set in initData from the "bound" extra; when false, a second failed check leads to the
	 * upload dialog instead of only a toast.
	 */
	private boolean isBoundDevice = true;// 默认是在任课关系中的人
	public static final int BOUND_DEVICE = 17;

	// 调用系统相机变量
	private File mPictureFile;

	String fid;
	String gid;
	String nightLesson;
	String pk_Syllabus;
	String s_one;
	StringBuilder sb;
	String sign_note;
	SKYBeacon tmpTest;
	String verf;
	String decision = "";
	String is_method = "not";
	String sop1 = "Night";
	String mac_background = "";
	String pk_user = "";

	public MorningExerciseFaceVerificationActivity() {
		super();
	}

	/**
	 * Count of failed checks shared by onCompleted and verify_again; only the first failure shows
	 * a toast, and the dialog path fires only when the count is exactly 2.
	 */
	private int error_num = 0;

	/**
	 * Sends a sign-in request only when the network is up; otherwise the user sees a toast and
	 * nothing is sent.
	 */
	public void D_Sign() {
		if (NetUtil.isNetworkAvailable(this)) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("CommType", "function");
				obj.put("Comm", "D_Sign");
				JSONObject param = new JSONObject();
				param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
				param.put("Source_PlatForm", 2);
				param.put("pk_user", pk_user);
				param.put("sign_note", sign_note);
				param.put("pk_Syllabus", pk_Syllabus);
				obj.put("Param", param);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If a put above throws, the exception is only printed and the partly built object is
			// still encoded and sent.
			String interfaces = Base64.getDoubleBase64(obj.toString());
			CommonAPI.D_Sign(interfaces, D_SignHandler);
		} else {
			makeToast("网络异常，请检查网络设置");
		}
	}

	// 代签到请求结果
	JsonHttpResponseHandler D_SignHandler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			try {
				String info = response.getString("info");
				String state = response.getString("state");
				System.out.println("待签到 info=" + info);
				System.out.println("待签到 state=" + state);
				// State "1" means the sign-in succeeded: the success screen replaces this one. Any
				// other state shows the server's info text.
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

	public void makeToast(String s) {
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}

	/**
	 * finish() removes this screen from the back stack, so pressing Back on the success screen
	 * does not return here.
	 */
	public void gotoSignedSuccessActivity() {
		Intent intent = new Intent(this, SignedSuccessActivity.class);
		startActivity(intent);
		finish();
	}

	// 上报错误日志
	private void uploadErr(String type, String info) {
		// Both callbacks are empty, so the upload is fire-and-forget and its outcome is ignored.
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resets the stage to REG on every creation; initData may raise it to VER_SECOND for users
		// outside the teaching relation.
		ToolsPreferences.setPreferences(REG_OR_VER, REG);
		setPageContentView(R.layout.activity_face_verification_layout);
		setLeftBackground(R.drawable.zjt);
		IMG_DIR = CacheManager.getImgDir(this);
		// refreshUI writes to the text, button and preview views assigned in initView, so those
		// must already be bound at this point.
		refreshUI();
		// 从父页面获取pk_user
		pk_user=this.getIntent().getStringExtra("pk_user");
		// 创建验证对象
		mIdVerifier = IdentityVerifier.createVerifier(this, new InitListener() {
			// Error code 0 means the engine is ready; any other code is only shown in a toast, and
			// mIdVerifier is still used later.
			@Override
			public void onInit(int errorCode) {
				if (0 == errorCode) {
					Toast.makeText(MorningExerciseFaceVerificationActivity.this, "引擎初始化成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(MorningExerciseFaceVerificationActivity.this, "引擎初始化失败，错误码：" + errorCode,
							Toast.LENGTH_SHORT).show();
				}
			}
		});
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

		// autid becomes the auth_id of every face request; when it is empty, the verify button
		// reopens the camera instead of sending anything.
		autid = DataMgr.getInstance().getLoginUserPk();// 用户ID

		mFaceRequest = new FaceRequest(this);// 语音云面部请求对象
	}

	/**
	 * Sets the prompt text, button label and title for the stored stage, and clears the held image
	 * and preview so no earlier photo is reused. In VER_SECOND the button reads "上传" and the title
	 * changes when the user is not bound.
	 */
	private void refreshUI() {

		int type = ToolsPreferences.getPreferences(REG_OR_VER, REG);

		switch (type) {
		case REG:
			text.setText(getString(R.string.face_ver_caiji));
			used_to_reg.setText(getString(R.string.shiyong));
			mImage = null;
			mImageData = null;
			face_photo.setImageBitmap(null);
			this.setPageTitle(getString(R.string.caiji_verfication));
			break;
		case VER_FIRST:
			text.setText(getString(R.string.face_ver));
			used_to_reg.setText(getString(R.string.yanzheng));
			text.setVisibility(View.VISIBLE);
			used_to_reg.setVisibility(View.VISIBLE);
			mImage = null;
			mImageData = null;
			face_photo.setImageBitmap(null);
			this.setPageTitle(getString(R.string.first_verfication));
			break;
		case VER_SECOND:
			text.setText(getString(R.string.face_ver));
			if (!isBoundDevice) {
				used_to_reg.setText("上传");
			} else {
				used_to_reg.setText(getString(R.string.yanzheng));
			}
			text.setVisibility(View.VISIBLE);
			used_to_reg.setVisibility(View.VISIBLE);
			mImage = null;
			mImageData = null;
			face_photo.setImageBitmap(null);
			if (isBoundDevice) {
				this.setPageTitle(getString(R.string.second_verfication));
			} else {
				this.setPageTitle(getString(R.string.yanzheng_verfication));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.chongpai:// 重拍
			openPtoho();
			break;
		case R.id.click_take_photo:// 调用系统相机拍照
			// The file name uses whole seconds, so two shots taken in the same second share one
			// file on external storage.
			mPictureFile = new File(Environment.getExternalStorageDirectory(),
					"picture" + System.currentTimeMillis() / 1000 + ".jpg");
			Intent mIntent = new Intent();
			mIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			mIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPictureFile));
			// Extra hint passed to the camera app; whether it has any effect depends on the app
			// that handles the intent.
			mIntent.putExtra("orientation", 0);
			startActivityForResult(mIntent, REQUEST_CAMERA_IMAGE_XUN);
			break;
		case R.id.shiyong:// 使用/验证
			// type is fixed at 2 here rather than read from REG_OR_VER, so this switch takes the
			// VER_SECOND branch and sends the photo to the IdentityVerifier.
			int type = 2;// 默认验证是通过命令行验证
			switch (type) {
			case REG:
				System.out.println("注册操作=注册操作");
				if (null == mImageData || TextUtils.isEmpty(autid)) {
					openPtoho();
					return;
				}
				UIUtil.showProgressDialog(this);
				// 若该请求的auth_id已经存在，需要设置property为del
				mFaceRequest.setParameter("auth_id", autid);
				// With property "del", the enrollment replaces an existing registration for the
				// same auth_id instead of failing.
				mFaceRequest.setParameter("sst", "reg");
				mFaceRequest.setParameter("property", "del");
				mFaceRequest.sendRequest(mImageData, mRequestListener);
				break;
			case VER_FIRST:
				System.out.println("注册操作=注册操作11");
				if (null == mImageData || TextUtils.isEmpty(autid)) {
					openPtoho();
					return;
				}
				UIUtil.showProgressDialog(this);
				mFaceRequest.setParameter("auth_id", autid);
				mFaceRequest.setParameter("sst", "verify");// 设置sst参数，verify为验证类型

				mFaceRequest.sendRequest(mImageData, mRequestListener);
				break;
			case VER_SECOND:// 使用命令行验证
				if (null == mImageData || TextUtils.isEmpty(autid)) {
					openPtoho();
					return;
				}
				UIUtil.showProgressDialog(this);
				// 请求会话开始
				try {
					// Clears any leftover session parameters before the scene, type, mode and user
					// are set for this session.
					mIdVerifier.setParameter("params", "");
					mIdVerifier.setParameter("params", null);

					// 设置会话场景
					mIdVerifier.setParameter("scenes", "ifr");
					// 设置会话类型
					mIdVerifier.setParameter("sst", "verify");
					// 人脸验证模式
					mIdVerifier.setParameter("vcm", "sin");
					// 设置用户id
					mIdVerifier.setParameter("auth_id", autid);
					// 设置监听器，开始会话
					mIdVerifier.startWorking(mVerifyListener);

					// The session is started with the listener first, then the whole JPEG is
					// written under the "ifr" scene with empty extra parameters, and stopWrite
					// closes the input so the engine can decide; results arrive in
					// mVerifyListener.
					StringBuffer params = new StringBuffer();
					byte[] bytes = mImageData;
					mIdVerifier.writeData("ifr", params.toString(), bytes, 0, bytes.length);
					mIdVerifier.stopWrite("ifr");

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
			break;
		}
	}
	

	/**
	 * On Android 6 and later, storage permission is checked first (request code 8), then camera
	 * (request code 7). A missing permission triggers a request and nothing else, so the user must
	 * tap again after granting it. Otherwise the photo path is saved before the camera is
	 * launched.
	 */
	private void openPtoho() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (permission != PackageManager.PERMISSION_GRANTED) {
				// 没有写的权限，去申请写的权限，会弹出对话框
				ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 8);
			} else {
				int checkCallPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
				if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA },
							7);// 自定义的code
				} else {
					// currentPhotoPath must be set before the camera starts, because the
					// REQUEST_CAMERA_IMAGE result reads it to find the file to crop.
					String currentPhotoName = PhotoUtil.createDefaultName();
					currentPhotoPath = IMG_DIR + currentPhotoName;
					PhotoUtil.takePhotoCustomerPath(this, IMG_DIR, currentPhotoName, REQUEST_CAMERA_IMAGE);
				}
			}
		} else {
			String currentPhotoName = PhotoUtil.createDefaultName();
			currentPhotoPath = IMG_DIR + currentPhotoName;
			PhotoUtil.takePhotoCustomerPath(this, IMG_DIR, currentPhotoName, REQUEST_CAMERA_IMAGE);
		}

	}

	/**
	 * Asked for together under request code 8 when write access is missing.
	 */
	private static String[] PERMISSIONS_STORAGE = { "android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.WRITE_EXTERNAL_STORAGE" };

	/**
	 * Handles three results in order: the camera result, the crop result (code 3), and the camera
	 * result for the FaceUtilXun path. Crop results become the bytes that the verify button sends.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or crop returns here, so the previous photo and mImageData stay as
		// they were.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case REQUEST_CAMERA_IMAGE:
			if (currentPhotoPath != null) {
				FaceUtil.cropPicture(this, currentPhotoPath);
			}
			break;
		case 3:// 裁剪结果
			// The cropped bitmap may come back inline under "data"; when it does, it is saved
			// first, so the decode below reads the newest crop from FaceUtil's image path.
			Bitmap bmp = data.getParcelableExtra("data");
			if (null != bmp) {
				FaceUtil.saveBitmapToFile(this, bmp);
			}

			// 获取照片路径
			String fileSrc = FaceUtil.getImagePath(this);
			// 获取图片的宽和高
			BitmapFactory.Options options = new BitmapFactory.Options();
			// First pass reads only the dimensions, so mImage is still null here. The sample size
			// below is max(1, ceil(max(width/1024, height/1024))): a 3000x4000 crop gives
			// ceil(3.91)=4 and decodes to 750x1000, while an 800x600 crop gives 1 and stays full
			// size.
			options.inJustDecodeBounds = true;
			mImage = BitmapFactory.decodeFile(fileSrc, options);
			// 压缩图片
			options.inSampleSize = Math.max(1,
					(int) Math.ceil(Math.max((double) options.outWidth / 1024f, (double) options.outHeight / 1024f)));
			options.inJustDecodeBounds = false;
			mImage = BitmapFactory.decodeFile(fileSrc, options);

			// A null decode means the file was missing or unreadable; the method returns with the
			// earlier mImageData left in place.
			if (null == mImage) {
				Toast.makeText(this, "图片信息无法正常获取！", Toast.LENGTH_SHORT).show();
				return;
			}

			// 照片的角度
			int degree = FaceUtil.readPictureDegree(fileSrc);
			// Turns the bitmap upright using the photo's stored orientation, so the face reaches
			// the engine upright before compression.
			if (degree != 0) {// 旋转照片角度
				mImage = FaceUtil.rotateImage(degree, mImage);
			}

			// Quality 80 keeps the upload small; these bytes are what the verify button sends.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			mImage.compress(Bitmap.CompressFormat.JPEG, 80, baos);
			mImageData = baos.toByteArray();
			face_photo.setImageBitmap(mImage);
			take_photo_again.setVisibility(View.VISIBLE);// 设置重拍可见
			used_to_reg.setVisibility(View.VISIBLE);// 使用
			break;
		// mPictureFile is set only by the take-photo button, so a null value here means no capture
		// was started in this instance.
		case REQUEST_CAMERA_IMAGE_XUN:
			if (mPictureFile == null) {
				Toast.makeText(this, "拍照失败，请重试", Toast.LENGTH_SHORT).show();
				return;
			}

			// 照片路径
			String imgPath = mPictureFile.getAbsolutePath();
			// Registers the new photo with the media scanner before cropping, so it appears in the
			// gallery.
			updateGallery(imgPath);

			FaceUtilXun.cropPicture(this, Uri.fromFile(new File(imgPath)));
			break;
		default:
			break;

		}
	}

	// ===================================注册回调==============================================================
	private FaceRequest mFaceRequest;// 语音云面部请求对象
	/**
	 * Callbacks for FaceRequest: onBufferReceived parses the JSON reply and routes it by its "sst"
	 * type, and onCompleted handles the errors of the request.
	 */
	private RequestListener mRequestListener = new RequestListener() {
		@Override
		public void onEvent(int eventType, Bundle params) {
		}

		@Override
		public void onBufferReceived(byte[] buffer) {

			// The dialog shown when the request was sent is dismissed as soon as any reply
			// arrives, before parsing.
			UIUtil.dismissProgressDialog(MorningExerciseFaceVerificationActivity.this);
			String result;
			try {
				result = new String(buffer, "utf-8");
				Log.d("FaceDemo", result);

				JSONObject object = new JSONObject(result);
				String type = object.optString("sst");
				// A "reg" reply goes to register. A "verify" reply first finishes with code 9 and
				// the "verf" text, then still goes to the handler for the stored stage, because
				// finish() only schedules the close.
				if ("reg".equals(type)) {// 注册
					gid = object.optString("gid");
					System.out.println("gid1111=" + gid);
					register(object);
				} else if ("verify".equals(type)) {// 验证
					System.out.println("fid1111=" + fid);
					verf = object.optString("verf");
					if (verf.equals("true")) {
						Intent intent = new Intent();
						intent.putExtra("verf", verf);
						setResult(9, intent);
						finish();
					} else {
						Intent intent = new Intent();
						intent.putExtra("verf", verf);
						setResult(9, intent);
						finish();
					}
					// Defaults to VER_FIRST when no stage is stored; an REG value matches neither
					// branch.
					int type_reg_or_ver = ToolsPreferences.getPreferences(REG_OR_VER, VER_FIRST);
					if (type_reg_or_ver == VER_FIRST) {// 第一次验证
						verify_first(object);
					} else if (type_reg_or_ver == VER_SECOND) {// 第二次验证(第一次验证通过的情况下)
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
			UIUtil.dismissProgressDialog(MorningExerciseFaceVerificationActivity.this);
			// A null error means the request completed normally and the reply has already been
			// handled in onBufferReceived.
			if (error != null) {
				switch (error.getErrorCode()) {
				// When the account is already enrolled, the stage moves straight to the first
				// check and the UI resets for a new photo.
				case 10121:// 账号已注册
					Tools.Toast("此账号已经被注册，直接进入验证操作", false);
					ToolsPreferences.setPreferences(REG_OR_VER, VER_FIRST);
					refreshUI();
					break;
				default:
					if (error.getErrorCode() == 10116) {
					}
					// The first failure shows the SDK's description in a toast; only a second
					// failure of a user outside the teaching relation calls showDialog, and later
					// failures do nothing.
					error_num++;
					if (error_num == 1) {
						Tools.Toast(error.getPlainDescription(true), false);
					} else {
						if (!isBoundDevice && error_num == 2) {
							showDialog(error.getPlainDescription(true));
						}
					}
					break;
				}
			}
		}
	};

	/**
	 * Reads "ret" and "rst" from the reply: a nonzero ret or a non-success rst is reported as a
	 * failed registration. On success it deletes the photo, stores the new gid, and moves the
	 * stage to VER_FIRST.
	 */
	private void register(JSONObject obj) throws JSONException {
		int ret = obj.getInt("ret");
		if (ret != 0) {
			Tools.Toast("注册失败", false);
			return;
		}
		if ("success".equals(obj.get("rst"))) {
			String gid = obj.optString("gid");
			try {
				// Exceptions from deleting the photo or sending the gid are swallowed, so the
				// stage change below still happens.
				deletePic(currentPhotoPath);
				update(gid);
			} catch (Exception e1) {

			}
			ToolsPreferences.setPreferences(REG_OR_VER, VER_FIRST);
			refreshUI();
			Tools.Toast("注册成功", false);
		} else {
			Tools.Toast("注册失败", false);
		}
	}

	/**
	 * Does nothing for an empty gid. The gid is saved locally and on the login user only after the
	 * server accepts it, and push_face_log later reads it back under "gid".
	 */
	private void update(final String gid) {
		if (!TextUtils.isEmpty(gid)) {
			try {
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

	// 第一次验证
	private void verify_first(JSONObject obj) throws JSONException {
		// A nonzero ret or a non-success rst asks for a retake. Only when "verf" is true does the
		// stage advance to VER_SECOND; refreshUI then clears the photo for the second shot.
		int ret = obj.getInt("ret");
		if (ret != 0) {
			Tools.Toast("面部特征与当前用户不匹配，请重拍", false);
			return;
		}
		if ("success".equals(obj.get("rst"))) {
			boolean verf = obj.getBoolean("verf");
			if (verf) {// 第一次验证通过，第二次验证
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

	// 第二次验证(第一次验证通过的情况下)
	private void verify_again(JSONObject obj) throws JSONException {
		// Every failed path raises error_num. Only the first nonzero ret returns early; later ones
		// fall through to the rst check below, which reads the same reply.
		int ret = obj.getInt("ret");
		if (ret != 0) {
			error_num++;
			if (error_num == 1) {
				Tools.Toast("验证失败", false);
				return;
			} else {
				if (!isBoundDevice && error_num == 2) {
					showDialog(ret+"");
				}
			}
		}
		// On a match it refreshes the UI, finishes with success=true through verify, then deletes
		// the photo; any exception in these steps is swallowed.
		if ("success".equals(obj.get("rst"))) {
			boolean verf = obj.getBoolean("verf");
			if (verf) {// 验证通过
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
				} else {
					if (!isBoundDevice && error_num == 2) {
						showDialog(ret+"");
					}
				}
			}
		} else {
			error_num++;
			if (error_num == 1) {
				Tools.Toast("验证失败", false);
			} else {
				if (!isBoundDevice && error_num == 2) {
					showDialog(ret+"");
				}
			}
		}
	}

	/**
	 * 在非任课关系的情况下超过两次,提示用户是否上传图片服务器
	 * 
	 * @param ret
	 */
	private void showDialog(final String ret) {
		// Builds a dialog that offers to upload the photo: cancel ends the screen with
		// success=false, and confirm uploads currentPhotoPath and passes ret along.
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
				// 上传图片到图片服务器，验证通过，截图保存上传
				ad.dismiss();
				UIUtil.showProgressDialog(MorningExerciseFaceVerificationActivity.this);
				upload(currentPhotoPath, ret);
			}
		});
	}

	/**
	 * Scales the photo at currentPhotoPath with the 480 and 640 limits, compresses it to JPEG 80,
	 * encodes it with getDoubleBase64, and sends it with the sign-in record key from the launching
	 * intent. The outcome becomes success true or false through verify.
	 */
	private void upload(String currentPhotoPath, final String ret) {

		// The bitmap is used without a null check, so currentPhotoPath must still name a readable
		// image here; register and verify_first delete that file after a success.
		Bitmap bitmap = Tools.convertToBitmap(currentPhotoPath, 480, 640);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		byte[] byteArray = baos.toByteArray();

		// 上传面部图片网络请求结果监听器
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
		// 网络请求对象
		UploadPictureFaceRequest request = new UploadPictureFaceRequest(this, lister);
		request.setFileData(Base64.getDoubleBase64(byteArray));
		request.setSignPk(this.getIntent().getStringExtra("pk_anlaxy_syllabus_user"));
		request.startRequest();
	}

	// 将错误日志上传服务器
	private void push_face_log(String url, final String ret) {
		// Reports a failed face check with the stored gid, the picture url and the syllabus keys
		// from the launching intent; only a successful report ends the screen with success=false.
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
		// 网络请求对象
		PushFaceCheckErrRequest request = new PushFaceCheckErrRequest(this, lister);
		// 获取父页面传过来的参数-签到记录的Pk anlaxy_sylllabys_user
		request.setErr_msg(ret + "");
		request.setFace_id(ToolsPreferences.getPreferences("gid"));
		request.setFace_pic(url);
		request.setPk_anlaxy_syllabus(this.getIntent().getStringExtra("pk_anlaxy_syllabus"));
		request.setPk_anlaxy_syllabus_user(this.getIntent().getStringExtra("pk_anlaxy_syllabus_user"));
		request.startRequest();
	}

	private void verify(boolean is) {
		// 返回是否签到成功所需标志
		setResult(RESULT_OK, new Intent().putExtra("success", is));
		// Every path that ends through verify returns RESULT_OK, so callers must read the
		// "success" extra and not the result code.
		finish();
	}

	// ===================================命令行验证回调==============================================================
	private IdentityVerifier mIdVerifier;// 识别控件

	/**
	 * Callbacks for the IdentityVerifier session started in onClick. A parsed result always
	 * finishes with code 9 and the decision string; an error keeps the screen open so the user can
	 * try again.
	 */
	private IdentityListener mVerifyListener = new IdentityListener() {

		@Override
		public void onResult(IdentityResult result, boolean islast) {// 成功的回调,正常运行的会执行这个方法.
			UIUtil.dismissProgressDialog(MorningExerciseFaceVerificationActivity.this);
			JSONObject obj;
			try {
				// getString throws when "decision" is missing; the JSONException is only printed
				// and the screen stays open with the dialog already dismissed.
				obj = new JSONObject(result.getResultString());
				String decision = obj.getString("decision");
				System.out.println("fid1111=" + fid);
				decision = obj.optString("decision");

				// Both branches return the same code 9 with the raw decision, so the caller must
				// compare "verf" with "accepted" itself.
				if (decision.equals("accepted")) {
					Intent intent = new Intent();
					intent.putExtra("verf", decision);
					setResult(9, intent);
					finish();
				} else {
					Intent intent = new Intent();
					intent.putExtra("verf", decision);
					setResult(9, intent);
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}

		@Override
		public void onError(SpeechError error) {// 抛错的回调.
			// The session error is only shown in a toast; mImageData is kept, so tapping verify
			// resends the same photo.
			UIUtil.dismissProgressDialog(MorningExerciseFaceVerificationActivity.this);
			Toast.makeText(MorningExerciseFaceVerificationActivity.this, error.getPlainDescription(true),
					Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Asks the media scanner to index the new file; the completion callback is empty, so the scan
	 * result is not used.
	 */
	private void updateGallery(String filename) {
		MediaScannerConnection.scanFile(this, new String[] { filename }, null,
				new MediaScannerConnection.OnScanCompletedListener() {
					public void onScanCompleted(String path, Uri uri) {
					}
				});
	}

	@Override
	public void initData() {
		// 检验学生是否在任课关系中
		isBoundDevice = getIntent().getExtras().getBoolean("bound", true);
		// getExtras() is used directly, so the launching intent must carry extras. An unbound user
		// skips enrollment and the first check and goes straight to VER_SECOND.
		if (!isBoundDevice) {
			ToolsPreferences.setPreferences(REG_OR_VER, VER_SECOND);
		}
	}

	@Override
	public void leftTitleButtonClick(View leftButton) {
		ToolsPreferences.setPreferences(REG_OR_VER, REG);
		// Resets the stage to REG so the next visit starts at enrollment, and reports
		// success=false with RESULT_OK.
		setResult(RESULT_OK, new Intent().putExtra("success", false));
		finish();
	}

	@Override
	public void rightTitleButtonClick(View rightButton) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the SDK verifier and sets the field to null so no later callback path reuses
		// it.
		if (null != mIdVerifier) {
			mIdVerifier.destroy();
			mIdVerifier = null;
		}
		// Deletes the last openPtoho photo on exit, since the static path would otherwise point at
		// a leftover file.
		if (!TextUtils.isEmpty(currentPhotoPath)) {
			deletePic(currentPhotoPath);
		}
	}

	/**
	 * Does nothing for an empty path or a missing file. After deleting, it broadcasts a media scan
	 * of the path so the gallery drops its entry; a failure of the broadcast is ignored.
	 */
	private void deletePic(String photoPath) {
		if (!TextUtils.isEmpty(photoPath)) {
			File file = new File(photoPath);
			if (file.exists()) {
				file.delete();
				try {
					Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri uri = Uri.fromFile(file);
					intent.setData(uri);
					this.sendBroadcast(intent);
				} catch (Exception e1) {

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
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		// Codes 8 and 7 match the requests made in openPtoho; a denial only shows a toast, and a
		// grant does not restart the camera, so the user must tap again.
		switch (requestCode) {
			case 8:// 读取SD卡权限的处理
				if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(this, "读写SD卡权限被禁止", Toast.LENGTH_SHORT).show();
				}
				break;
			case 7:// 相机权限的处理
				if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(this, "相机权限被禁止", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
