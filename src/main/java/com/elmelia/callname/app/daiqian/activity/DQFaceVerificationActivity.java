/*
 * Runs a face check before signing a course session for another user: the camera takes a photo, it
 * is cropped and decoded into JPEG bytes, the iFlytek FaceRequest compares them, and a match posts
 * a D_Sign request and then opens SignedSuccessActivity. A mode stored in preferences under
 * REG_OR_VER (REG, VER_FIRST or VER_SECOND) sets the labels and title in refreshUI and decides
 * which reply handler runs. The photo path goes through openPtoho, the camera, onActivityResult
 * and then a tap on the shiyong button, which sends mImageData. All face replies arrive in the one
 * listener mRequestListener, which branches on the reply's sst field, and the failure counter
 * error_num is shared by that listener and verify_again.
 */
package com.elmelia.callname.app.daiqian.activity;

import android.Manifest;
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

/**
 * Extends BaseActivity, which routes view clicks to onClick and title-bar taps to
 * leftTitleButtonClick and rightTitleButtonClick.
 */
public class DQFaceVerificationActivity extends BaseActivity {


    /**
     * Key of the user being signed for, read from the intent; in the VER_SECOND path it is sent as
     * the face auth_id and as pk_user in D_Sign.
     */
    String pk_user;
    String sign_note;
    String pk_Syllabus;
    /**
     * Both storage permissions are requested together under request code 8 when the write
     * permission is missing.
     */
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    String fid;
    private final int REQUEST_CAMERA_IMAGE = 5;
    private static final int REG = 0;
    private static final int VER_FIRST = 1;
    private static final int VER_SECOND = 2;
    /**
     * Static, so every instance of this activity in the process shares it; onActivityResult, the
     * delete calls and onDestroy all read whichever photo path was set last.
     */
    private static String currentPhotoPath;
    private String IMG_DIR;//图片高清原图和头像图所在目录
    /**
     * Preference key for the persisted mode; because it lives in preferences, the mode outlives
     * this activity unless onCreate or leftTitleButtonClick resets it.
     */
    private static final String REG_OR_VER = "reg_or_ver";
    private static final String REG_IMG = "reg_img";
    private ImageView face_photo, take_photo;
    private TextView take_photo_again, used_to_reg, text;
    private FaceRequest mFaceRequest;
    private String autid;
    private Bitmap mImage = null;
    /**
     * JPEG bytes of the last decoded photo; null means no photo is ready, and the send paths in
     * onClick then open the camera instead.
     */
    private byte[] mImageData = null;
    public static final int BOUND_DEVICE = 0X11;
    /**
     * Defaults to true; initData overwrites it from the intent's "bound" extra, and false enables
     * the upload label and the second-failure dialog.
     */
    private boolean isBoundDevice = true;
    /**
     * Counts failures from onCompleted and verify_again together and is never reset, so the first
     * failure shows a toast and the second may open the dialog.
     */
    private int error_num = 0;
    String verf, gid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the persisted mode to REG on every start, so a mode left over from an earlier
        // visit is not reused.
        ToolsPreferences.setPreferences(REG_OR_VER, REG);
        setPageContentView(R.layout.activity_face_verification_layout);
        setLeftBackground(R.drawable.zjt);
        IMG_DIR = CacheManager.getImgDir(this);
        // refreshUI reads the mode just reset to REG and clears the preview image.
        refreshUI();
        Intent intent = getIntent();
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
        // The logged-in user's key, sent as auth_id in the REG and VER_FIRST branches.
        autid = DataMgr.getInstance().getLoginUserPk();
        mFaceRequest = new FaceRequest(this);
    }

    /**
     * Each branch clears mImage, mImageData and the preview, so a photo taken for one step can
     * never be sent for the next step without a new shot.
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
                // For an unbound device the button text becomes "上传" (upload) and the title also
                // changes below.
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
                if (isBoundDevice)
                    setPageTitle(getString(R.string.second_verfication));
                else
                    setPageTitle(getString(R.string.yanzheng_verfication));
                break;
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Both the retake text and the photo icon start a new capture.
            case R.id.chongpai:
                openPtoho();
                break;
            case R.id.click_take_photo:
                openPtoho();
                break;
            case R.id.shiyong:
                // type is fixed at 2, so only the VER_SECOND branch below runs from this button.
                int type = 2;
                switch (type) {
                    case REG://注册
                        System.out.println("注册操作=注册操作");
                        if (mImageData == null || TextUtils.isEmpty(autid)) {
                            openPtoho();
                            return;
                        }
                        UIUtil.showProgressDialog(this);
                        mFaceRequest.setParameter("auth_id", autid);
                        //该类型为注册
                        mFaceRequest.setParameter("sst", "reg");
                        // property "del" is passed to the face service along with the "reg" type.
                        mFaceRequest.setParameter("property", "del");
                        mFaceRequest.sendRequest(mImageData, mRequestListener);
                        break;
                    case VER_FIRST:
                        System.out.println("注册操作=注册操作11");

                        // 验证
                        if (mImageData == null || TextUtils.isEmpty(autid)) {
                            openPtoho();
                            return;
                        }

                        UIUtil.showProgressDialog(this);
                        mFaceRequest.setParameter("auth_id", autid);
                        mFaceRequest.setParameter("sst", "verify");
                        mFaceRequest.sendRequest(mImageData, mRequestListener);

                        break;
                    case VER_SECOND:
                        System.out.println("注册操作=注册操作222");
                        System.out.println("mImageData=" + mImageData);
                        System.out.println("pk_user=" + pk_user);
                        // Without a decoded photo or a target user key there is nothing to
                        // compare, so the camera is opened again.
                        if (mImageData == null || TextUtils.isEmpty(pk_user)) {
                            openPtoho();
                            return;
                        }
                        UIUtil.showProgressDialog(this);
                        // Verifies against pk_user from the intent, not the login user, so the
                        // face must match the user being signed for.
                        mFaceRequest.setParameter("auth_id", pk_user);
                        mFaceRequest.setParameter("sst", "verify");
                        System.out.println("mImageData111=" + mImageData);
                        // The reply arrives asynchronously in mRequestListener, which also
                        // dismisses the progress dialog opened above.
                        mFaceRequest.sendRequest(mImageData, mRequestListener);
                        break;
                }

                break;
        }


    }

    /**
     * On API 23 and above a tap only launches the camera when both permissions are already
     * granted. Otherwise it asks for storage (code 8) or camera (code 7) and returns, so the user
     * must tap again after granting.
     */
    private void openPtoho() {
        if (Build.VERSION.SDK_INT >= 23) {
            int permission = ActivityCompat.checkSelfPermission(DQFaceVerificationActivity.this,
                    "android.permission.WRITE_EXTERNAL_STORAGE");
            if (permission != 0) {
                ActivityCompat.requestPermissions(DQFaceVerificationActivity.this,
                        PERMISSIONS_STORAGE, 8);
            } else {
                // 检测是否有相机权限
                int checkCallPhonePermission = ContextCompat.checkSelfPermission(DQFaceVerificationActivity.this,
                        Manifest.permission.CAMERA);
                if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(DQFaceVerificationActivity.this,
                            new String[]{Manifest.permission.CAMERA}, 7);
                } else {
                    // 有权限，进行操作
                    String currentPhotoName = PhotoUtil.createDefaultName();
                    // The full path is stored before launching so onActivityResult can pass the
                    // same file to the crop step.
                    currentPhotoPath = IMG_DIR + currentPhotoName;
                    PhotoUtil.takePhotoCustomerPath(this,
                            IMG_DIR,
                            currentPhotoName,
                            REQUEST_CAMERA_IMAGE);

                }
            }
        } else {
            String currentPhotoName = PhotoUtil.createDefaultName();
            currentPhotoPath = IMG_DIR + currentPhotoName;
            PhotoUtil.takePhotoCustomerPath(this,
                    IMG_DIR,
                    currentPhotoName,
                    REQUEST_CAMERA_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled camera or crop results are ignored, leaving any earlier photo in place.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA_IMAGE:
                if (null != currentPhotoPath) {
                    // The camera result only starts cropping; the photo is decoded when the result
                    // with request code 3 comes back.
                    FaceUtil.cropPicture(this, currentPhotoPath);
                }
                break;
            case 3:
                if (data == null || null == data.getExtras()) {
                    Tools.Toast("图片信息无法正常获取！", false);
                    return;
                }

                if (data.getExtras() == null) {
                    return;
                }
                // Request code 3 is expected to carry the image file's absolute path in the "path"
                // extra.
                String fileSrc = data.getExtras().getString("path");// 图片的绝对路径
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first decode only reads the image size into options and returns no pixels.
                options.inJustDecodeBounds = true;
                mImage = BitmapFactory.decodeFile(fileSrc, options);
                // Picks a sample size so neither side exceeds roughly 1024 pixels. For a 3000x4000
                // photo, max(2.93, 3.91) rounds up to 4, decoding at 750x1000. For 800x600,
                // ceil(0.78) is 1, and max keeps it at least 1.
                options.inSampleSize = Math.max(1, (int) Math.ceil(Math.max(
                        (double) options.outWidth / 1024f,
                        (double) options.outHeight / 1024f)));
                options.inJustDecodeBounds = false;
                mImage = BitmapFactory.decodeFile(fileSrc, options);
                if (mImage == null) {
                    Tools.Toast("图片信息无法正常获取！", false);
                    return;
                }
                // Applies the file's orientation so the face is upright before it is compared.
                int degree = FaceUtil.readPictureDegree(fileSrc);
                if (degree != 0) {
                    mImage = FaceUtil.rotateImage(degree, mImage);
                }

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Quality 100 JPEG; these bytes are exactly what onClick sends to FaceRequest.
                mImage.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                mImageData = baos.toByteArray();
                System.out.println("刷脸的图片 mImageData=" + mImageData);
                face_photo.setImageBitmap(mImage);
                // The retake and use buttons are revealed only once a photo has decoded.
                take_photo_again.setVisibility(View.VISIBLE);
                used_to_reg.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    // 监听事件

    private RequestListener mRequestListener = new RequestListener() {
        @Override
        public void onEvent(int eventType, Bundle params) {
        }

        // Decodes the reply as UTF-8 JSON and routes it by sst: "reg" goes to register, and
        // "verify" checks verf. optString returns an empty string for a missing field, so the
        // equals calls are never made on null.
        @Override
        public void onBufferReceived(byte[] buffer) {


            UIUtil.dismissProgressDialog(DQFaceVerificationActivity.this);
            try {
                String result = new String(buffer, "utf-8");
                Log.d("FaceDemo", result);
                JSONObject object = new JSONObject(result);
                String type = object.optString("sst");
                if ("reg".equals(type)) {
                    gid = object.optString("gid");
                    System.out.println("gid1111=" + gid);
                    //注册
                    register(object);
                } else if ("verify".equals(type)) {
                    //验证
                    System.out.println("fid1111=" + fid);
                    verf = object.optString("verf");
                    // A "true" verf starts the sign request and returns. Otherwise the activity
                    // shows a mismatch toast and finishes, but finish does not end this method, so
                    // the mode check below still runs.
                    if (verf.equals("true")) {
                        D_Sign();
                        return;
                    } else {
                        makeToast("面部特征不匹配");
                        finish();
                        overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);

                    }


                    // The mode read here decides between verify_first and verify_again; VER_FIRST
                    // is used as the default only when no value is stored.
                    int first = ToolsPreferences.getPreferences(REG_OR_VER, VER_FIRST);
                    if (first == VER_FIRST) {
                        verify_first(object);
                    } else if (first == VER_SECOND) {
                        verify_again(object);
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
            }

        }

        // Runs when the face request ends. A non-null error means the request failed, and the
        // progress dialog is dismissed either way.
        @Override
        public void onCompleted(SpeechError error) {
            UIUtil.dismissProgressDialog(DQFaceVerificationActivity.this);
            if (error != null) {
                switch (error.getErrorCode()) {
                    // For error code 10121 the mode moves to VER_FIRST and the screen is redrawn
                    // for verification.
                    case 10121:
                        Tools.Toast("此账号已经被注册，直接进入验证操作", false);
                        ToolsPreferences.setPreferences(REG_OR_VER, VER_FIRST);
                        refreshUI();
                        break;
                    default:
                        error_num++;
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

    /**
     * 代签到
     */
    public void D_Sign() {

        // Builds a JSON envelope {CommType, Comm, Param}, encodes the whole string twice with
        // Base64 and posts it through CommonAPI.D_Sign. Without a network only a toast is shown.
        if (NetUtil.isNetworkAvailable(this)) {
            JSONObject interfaces;
            JSONObject params;
            interfaces = new JSONObject();
            try {
                interfaces.put("CommType", "function");
                interfaces.put("Comm", "D_Sign");

                params = new JSONObject();
                // The session key saved in preferences under "userKey"; an empty string is sent
                // when none is stored.
                params.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
                // Source_PlatForm is always sent as 2.
                params.put("Source_PlatForm", 2);
                params.put("pk_user", pk_user);
                params.put("sign_note", sign_note);
                params.put("pk_Syllabus", pk_Syllabus);
                interfaces.put("Param", params);
                System.out.println("待签到申请 params=" + params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Tools.log("request:" + interfaces.toString());
            String ts = Base64.getDoubleBase64(interfaces.toString());
            System.out.println("代签到申请  interfaces=" + ts);

            CommonAPI.D_Sign(ts, D_SignHandler);
        } else makeToast("网络异常，请检查网络设置");

    }

    /**
     * The server reply must contain both "info" and "state"; a missing field throws JSONException
     * and only prints the stack trace, with no toast.
     */
    JsonHttpResponseHandler D_SignHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            try {
                String info = response.getString("info");
                String state = response.getString("state");
                System.out.println("待签到 info=" + info);
                System.out.println("待签到 state=" + state);
                // Only the string "1" counts as success; any other state shows the server's info
                // text.
                if (state.equals("1")) {
                    //成功
                    gotoSignedSuccessActivity();
                } else {
                    //失败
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
     * finish removes this activity so going back from the success screen does not return to the
     * face check.
     */
    public void gotoSignedSuccessActivity() {
        Intent intent = new Intent(this, SignedSuccessActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Sends an error type and text to the log endpoint and ignores both the success and failure
     * callbacks.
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
     * 验证未成功时询问是否拍照上传
     */
    private void showDialog(final String message) {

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
                UIUtil.showProgressDialog(DQFaceVerificationActivity.this);
                upload(currentPhotoPath, message);
            }
        });
    }


    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // The extras bundle must exist, or getBoolean is called on null; a missing "bound" key
        // keeps the default true.
        isBoundDevice = bundle.getBoolean("bound", true);
        if (!isBoundDevice) {
            // An unbound device starts straight in VER_SECOND mode, overriding the REG reset done
            // in onCreate.
            ToolsPreferences.setPreferences(REG_OR_VER, VER_SECOND);
        }
    }

    @Override
    public void leftTitleButtonClick(View leftButton) {
        //将偏好设置 的类型重置为 reg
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
        // Removes the last captured photo file when the activity is torn down.
        if (!TextUtils.isEmpty(currentPhotoPath)) {
            deletePic(currentPhotoPath);
        }
    }


    /**
     * 注册
     */
    private void register(JSONObject obj) throws JSONException {
        // ret must be 0 and rst must equal "success" for a registration to count; anything else
        // shows a failure toast and keeps the mode at REG.
        int ret = obj.getInt("ret");
        if (ret != 0) {
            Tools.Toast("注册失败", false);
            return;
        } else if ("success".equals(obj.get("rst"))) {
            final String gid = obj.optString("gid");
            try {
                // Any exception while deleting the photo or starting the update is swallowed, so
                // the mode still advances to VER_FIRST below.
                deletePic(currentPhotoPath);
                update(gid);
            } catch (Exception E) {
            }
            ToolsPreferences.setPreferences(REG_OR_VER, VER_FIRST);
            refreshUI();
            Tools.Toast("注册成功", false);
        } else {
            Tools.Toast("注册失败", false);
        }
    }

    /**
     * Sends the face group id to the server. Only on success is it saved under "gid" in
     * preferences and on the login user; an empty gid sends nothing.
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
            } catch (Exception E) {
            }
        }
    }


    /**
     * Moves to VER_SECOND only when ret is 0, rst is "success" and verf is true; every other reply
     * keeps VER_FIRST and asks for a retake.
     */
    private void verify_first(JSONObject obj) throws JSONException {
        int ret = obj.getInt("ret");
        if (ret != 0) {
            Tools.Toast("面部特征与当前用户不匹配，请重拍", false);
        } else if ("success".equals(obj.get("rst"))) {
            if (obj.getBoolean("verf")) {
                ToolsPreferences.setPreferences(REG_OR_VER, VER_SECOND);
                try {
                    refreshUI();
                    Tools.Toast("第一次验证通过", false);
                    deletePic(currentPhotoPath);
                } catch (Exception ex) {

                }
            } else {
                Tools.Toast("验证不通过", false);
            }
        } else {
            Tools.Toast("面部特征与当前用户不匹配，请重拍", false);
        }
    }

    /**
     * 第二次验证
     */
    private void verify_again(JSONObject obj) throws JSONException {
        // A nonzero ret counts one failure, and on the first failure the method returns right
        // after the toast. On a later failure it continues to the rst check below, which can add
        // to the counter again.
        int ret = obj.getInt("ret");
        if (ret != 0) {
            error_num++;
            if (error_num == 1) {
                Tools.Toast("验证失败", false);
                return;
            } else if (error_num == 2 && !isBoundDevice) {
                showDialog("" + ret);
            }
        }

        if ("success".equals(obj.get("rst"))) {
            if (obj.getBoolean("verf")) {
                try {
                    refreshUI();
                    // verify(true) sets an OK result with success true and finishes; the refreshUI
                    // call before it only clears the screen.
                    verify(true);
                    deletePic(currentPhotoPath);
                } catch (Exception ex) {

                }

            } else {
                // A mismatch with a successful request is counted the same way as a failed
                // request.
                error_num++;
                if (error_num == 1) {
                    Tools.Toast("验证不通过", false);
                } else if (error_num == 2 && !isBoundDevice) {
                    showDialog("" + ret);
                }
            }
        } else {
            error_num++;
            if (error_num == 1) {
                Tools.Toast("验证失败", false);
            } else if (error_num == 2 && !isBoundDevice) {
                showDialog("" + ret);
            }
        }
    }

    /**
     * Scales the photo with the 480 and 640 arguments, compresses it as JPEG at quality 80,
     * encodes it twice with Base64 and uploads it under the sign key from the intent. Either
     * callback dismisses the progress dialog and finishes with the matching result. The ret
     * parameter is not sent.
     */
    private void upload(String currentPhotoPath, final String ret) {
        //上传照片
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
        request.setSignPk(getIntent().getStringExtra("pk_anlaxy_syllabus_user"));
        request.startRequest();
    }

    /**
     * Reports a failed face check with the error text, the gid saved in preferences, the picture
     * URL and the two syllabus keys from the intent. Only a successful report finishes the
     * activity.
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
        request.setErr_msg("" + ret);
        request.setFace_id(ToolsPreferences.getPreferences("gid"));
        request.setFace_pic(url);
        request.setPk_anlaxy_syllabus(getIntent().getStringExtra("pk_anlaxy_syllabus"));
        request.setPk_anlaxy_syllabus_user(getIntent().getStringExtra("pk_anlaxy_syllabus_user"));
        request.startRequest();
    }

    /**
     * Every path that returns a result to the caller goes through here or leftTitleButtonClick,
     * and both set RESULT_OK and put the outcome in the "success" extra.
     */
    private void verify(boolean is) {
        setResult(RESULT_OK, new Intent().putExtra("success", is));
        finish();
    }

    /**
     * 通知更新相册
     */
    private void updateGallery(String filename)//filename是文件全名，包括后缀
    {
        // Asks the media scanner to index the file; the completion callback does nothing.
        MediaScannerConnection.scanFile(this, new String[]{filename}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {

            }
        });
    }


    private void deletePic(String photoPath) {
        if (!TextUtils.isEmpty(photoPath)) {
            File file = new File(photoPath);
            if (file.exists()) {
                // After deleting, a scan broadcast for the same URI lets the media store drop its
                // entry. Any failure in sending it is ignored.
                file.delete();
                try {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(file);
                    intent.setData(uri);
                    sendBroadcast(intent);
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
        // A denial only shows a toast. A grant does not open the camera, so the user has to tap
        // the photo button again.
        switch (requestCode) {
            case 8:
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "读写SD卡权限被禁止", Toast.LENGTH_SHORT).show();
                }
                break;
            case 7:
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "相机权限被禁止", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

}
