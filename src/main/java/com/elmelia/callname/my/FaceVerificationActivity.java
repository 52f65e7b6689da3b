/*
 * Runs a camera-based face enrollment and two-step face verification, and reports the outcome to
 * the caller through the activity result extra "success". The current stage (register, first
 * verify, second verify) is kept in the shared preference REG_OR_VER, and onClick, refreshUI and
 * the response callbacks all read it. openPtoho takes a photo, onActivityResult rotates, scales
 * and JPEG-encodes it into mImageData, and the "shiyong" button sends those bytes to FaceRequest.
 * mRequestListener sends each reply to register, verify_first or verify_again. Repeated failures
 * on an unbound device lead to a dialog that can upload the photo and an error record before
 * finishing with success false.
 */
package com.elmelia.callname.my;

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
import com.elmelia.request.app.UploadErrLogsRequest;
import com.elmelia.request.source.PushFaceCheckErrRequest;
import com.elmelia.request.user.UpdateFaceRequest;
import com.elmelia.request.user.UploadPictureRequest;
import com.elmelia.util.ImageOrientation;
import com.iflytek.cloud.FaceRequest;
import com.iflytek.cloud.RequestListener;
import com.iflytek.cloud.SpeechError;
import com.solrotec.utils.Base64;
import com.solrotec.utils.PhotoUtil;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.MyAlertDialog;
import com.solrotec.view.UIUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceVerificationActivity extends BaseActivity {

    public static final int BOUND_DEVICE = 0x11;
    private final int REQUEST_CAMERA_IMAGE = 5;

    private ImageView take_photo;
    private ImageView face_photo;
    /**
     * mImage holds the decoded, rotated photo and mImageData its JPEG bytes; refreshUI nulls both
     * at every stage change, so a new photo is needed before each request.
     */
    private Bitmap mImage = null;
    private byte[] mImageData = null;
    private FaceRequest mFaceRequest;
    private String autid;
    private TextView take_photo_again;
    private TextView used_to_reg;
    private TextView text;
    /**
     * Clockwise rotation read from the camera photo's EXIF data, stored when the camera returns
     * and applied later, when the result with request code 3 arrives.
     */
    int degree;

    /**
     * Preference key holding the stage as REG, VER_FIRST or VER_SECOND; because it lives in
     * preferences rather than a field, the response callbacks and refreshUI share one value.
     */
    private static final String REG_OR_VER = "reg_or_ver";

    private static final String REG_IMG = "reg_img";
    private static final int REG = 0;
    private static final int VER_FIRST = 1;
    private static final int VER_SECOND = 2;
    /**
     * Comes from the launching intent's "bound" extra (default true); when false the flow starts
     * at VER_SECOND, and failures can lead to the photo-upload dialog.
     */
    private boolean isBoundDevice = true;
    /**
     * Failure count shared by onCompleted and verify_again: the first failure shows a toast, the
     * second on an unbound device builds the upload dialog, and later ones do nothing visible.
     */
    private int error_num = 0;

    /**
     * Static, so the path of the last photo taken is shared by every instance of this activity;
     * onDestroy and the success handlers delete the file it names.
     */
    private static String currentPhotoPath;
    private String IMG_DIR;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every new instance starts at the register stage; initData may then move it straight to
        // VER_SECOND.
        ToolsPreferences.setPreferences(REG_OR_VER, REG);
        setPageContentView(R.layout.activity_face_verification_layout);
        setLeftBackground(R.drawable.zjt);
        IMG_DIR = CacheManager.getImgDir(this);
        refreshUI();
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
        autid = DataMgr.getInstance().getLoginUserPk();
        mFaceRequest = new FaceRequest(this);
    }

    private void refreshUI() {
        // Sets the hint text, button label and title for the stored stage, and clears any held
        // photo so the next request needs a fresh capture.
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
                mImage = null;//注册完成以后将图片etc清空，避免使用同一张图片进行验证
                mImageData = null;
                face_photo.setImageBitmap(null);//注册成功以后，将图片清空
                setPageTitle(getString(R.string.first_verfication));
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
                    setPageTitle(getString(R.string.second_verfication));
                } else {
                    setPageTitle(getString(R.string.yanzheng_verfication));
                }
                break;
        }
    }

    @Override
    public void initData() {
        // An unbound launch skips registration and the first verification and goes straight to the
        // second verification stage.
        isBoundDevice = getIntent().getExtras().getBoolean("bound", true);
        if (!isBoundDevice) {
            ToolsPreferences.setPreferences(REG_OR_VER, VER_SECOND);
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
            case R.id.shiyong://如果是用来注册的话，则点击注册，否则点击验证。
                // The same button registers or verifies depending on the stored stage; the
                // request's "sst" parameter must match so that onBufferReceived can route the
                // reply.
                int type = ToolsPreferences.getPreferences(REG_OR_VER, REG);
                switch (type) {
                    case REG:
                        System.out.println("autid=" + autid);
                        System.out.println("mImageData=" + mImageData);
                        System.out.println("mRequestListener=" + mRequestListener);
                        // Without photo bytes or a logged-in user id no request is sent; the
                        // camera is opened instead.
                        if (mImageData == null || TextUtils.isEmpty(autid)) {
                            openPtoho();
                            return;
                        }
                        UIUtil.showProgressDialog(this);
                        mFaceRequest.setParameter("auth_id",
                                autid);
                        mFaceRequest.setParameter("sst", "reg");
                        mFaceRequest.setParameter("property", "del");
                        // 开始执行人脸请求，image为需要进行人脸操作的图片二进制数据
                        mFaceRequest.sendRequest(mImageData, mRequestListener);
                        break;
                    case VER_FIRST:
                        if (mImageData == null || TextUtils.isEmpty(autid)) {
                            openPtoho();
                            return;
                        }
                        UIUtil.showProgressDialog(this);
                        mFaceRequest.setParameter("auth_id",
                                autid);
                        mFaceRequest.setParameter("sst", "verify");
                        // 开始执行人脸请求，image为需要进行人脸操作的图片二进制数据
                        mFaceRequest.sendRequest(mImageData, mRequestListener);
                        break;
                    case VER_SECOND:
                        if (mImageData == null || TextUtils.isEmpty(autid)) {
                            openPtoho();
                            return;
                        }
                        UIUtil.showProgressDialog(this);
                        mFaceRequest.setParameter("auth_id",
                                autid);
                        mFaceRequest.setParameter("sst", "verify");
                        // 开始执行人脸请求，image为需要进行人脸操作的图片二进制数据
                        mFaceRequest.sendRequest(mImageData, mRequestListener);
                        break;
                }
                break;
        }
    }

    private void openPtoho() {
        // On API 23 and later, storage permission is checked first, then camera; each missing one
        // is requested and the photo is not taken, so the user has to tap again once it is
        // granted.
        if (Build.VERSION.SDK_INT >= 23) {
            int permission = ActivityCompat.checkSelfPermission(FaceVerificationActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(FaceVerificationActivity.this, PERMISSIONS_STORAGE, 8);

            } else {
                int checkCallPhonePermission = ContextCompat.checkSelfPermission(FaceVerificationActivity.this, Manifest.permission.CAMERA);
                if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(FaceVerificationActivity.this, new String[]{Manifest.permission.CAMERA}, 7);
                } else {
                    String currentPhotoName = PhotoUtil.createDefaultName();
                    // The full path is remembered before launching the camera so the result
                    // handler can read EXIF data from it and later delete it.
                    currentPhotoPath = IMG_DIR + currentPhotoName;
                    PhotoUtil.takePhotoCustomerPath(FaceVerificationActivity.this, IMG_DIR,
                            currentPhotoName, REQUEST_CAMERA_IMAGE);
                }
            }
        } else {
            String currentPhotoName = PhotoUtil.createDefaultName();
            currentPhotoPath = IMG_DIR + currentPhotoName;
            PhotoUtil.takePhotoCustomerPath(FaceVerificationActivity.this, IMG_DIR,
                    currentPhotoName, REQUEST_CAMERA_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Result with request code 3 carries the chosen image's file path in the "path"
                // extra.
                case 3:
                    if (null != data && null != data.getExtras()) {
                        if (null != data.getExtras()) {
                            String fileSrc = data.getExtras().getString("path");
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // A bounds-only decode reads the image size without pixels; the sample
                            // size then keeps both sides near 1024 or less, e.g. 3000x4000 gives
                            // max(2.93, 3.91) rounded up to 4, while 800x600 gives 1.
                            options.inJustDecodeBounds = true;
                            mImage = BitmapFactory.decodeFile(fileSrc, options);
                            options.inSampleSize = Math.max(1, (int) Math.ceil(Math
                                    .max((double) options.outWidth / 1024,
                                            (double) options.outHeight / 1024)));
                            options.inJustDecodeBounds = false;
                            mImage = BitmapFactory.decodeFile(fileSrc, options);
                            if (null == mImage) {
                                Tools.Toast("图片信息无法正常获取！", false);
                                return;
                            }
                            // The EXIF rotation stored when the camera returned is applied here,
                            // so the uploaded face is upright.
                            if (0 != degree) {
                                mImage = FaceUtil.rotateImage(degree, mImage);
                            }
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // Quality 100 JPEG; these bytes are what FaceRequest receives for both
                            // registration and verification.
                            mImage.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                            mImageData = baos.toByteArray();
                            face_photo.setImageBitmap(mImage);
                            take_photo_again.setVisibility(View.VISIBLE);
                            used_to_reg.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Tools.Toast("图片信息无法正常获取！", false);
                        return;
                    }
                    break;
                case REQUEST_CAMERA_IMAGE:
                    // Only the EXIF rotation is read here; decoding waits for the result with
                    // request code 3.
                    if (currentPhotoPath != null) {
                        // The clockwise turn the photo's EXIF orientation asks for (0 when none).
                        degree = ImageOrientation.getExifOrientation(currentPhotoPath);
                        FaceUtil.cropPicture(FaceVerificationActivity.this, currentPhotoPath);
                    }
                    break;
            }
        }
    }

    /**
     * 人脸请求监听函数。
     */
    private RequestListener mRequestListener = new RequestListener() {

        @Override
        public void onBufferReceived(byte[] buffer) {
            UIUtil.dismissProgressDialog(FaceVerificationActivity.this);
            try {
                String result = new String(buffer, "utf-8");

                Log.d("FaceDemo", result);

                // The reply is UTF-8 JSON; its "sst" field says whether it answers a registration
                // or a verification.
                JSONObject object = new JSONObject(result);
                String type = object.optString("sst");
                if ("reg".equals(type)) {
                    register(object);
                } else if ("verify".equals(type)) {
                    // For verify replies the stored stage picks the handler; if the key is unset
                    // it counts as VER_FIRST, and a stored REG routes nowhere.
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

        @Override
        public void onCompleted(SpeechError error) {
            UIUtil.dismissProgressDialog(FaceVerificationActivity.this);
            if (null != error) {
                // Error 10121 moves the flow on to the first verification without registering;
                // every other code is logged to the server, as type "1" for 10116 and "2"
                // otherwise, and counts toward error_num.
                switch (error.getErrorCode()) {
                    case 10121:
                        Tools.Toast("此账号已经被注册，直接进入验证操作", false);
                        ToolsPreferences.setPreferences(REG_OR_VER, VER_FIRST);
                        refreshUI();
                        break;
                    default:
                        if (error.getErrorCode() == 10116) {
                            uploadErr("1", error.getPlainDescription(true));
                        } else {
                            uploadErr("2", error.getPlainDescription(true));
                        }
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

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    };

    private void uploadErr(String type, String info) {
        // The error log is sent without waiting for or acting on the outcome.
        com.solrotec.net.RequestListener listener = new com.solrotec.net.RequestListener() {
            @Override
            public void successBack(Object result) {
            }

            @Override
            public void failBack(Object result) {
            }
        };
        UploadErrLogsRequest request = new UploadErrLogsRequest(this, listener);
        request.setErr_type(type);
        request.setErr_info(info);
        request.startRequest();
    }

    /**
     * Builds a confirmation dialog: cancel finishes with success false, confirm either records a
     * capture failure (type "9") or uploads the current photo along with the failure code.
     */
    private void showDialog(final String type) {
        final MyAlertDialog ad = new MyAlertDialog(this);
        ad.setMessage(getString(R.string.is_upload_pic));
        ad.setLeftButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.dismiss();
                verify(false);
            }
        }); //取消

        ad.setRightButton(getString(R.string.sure), new View.OnClickListener() {  //确定
            @Override
            public void onClick(View view) {
                ad.dismiss();
                UIUtil.showProgressDialog(FaceVerificationActivity.this);
                if (type.equals("9")) {
                    //拍照失败，留痕
                    push_face_log("", "拍照失败");
                } else {
                    //upload log
                    upload(currentPhotoPath, type);
                }
            }
        });
    }

    /**
     * 注册回调
     *
     * @param obj
     */
    private void register(JSONObject obj) throws JSONException {

        // A reply counts as a successful registration only when "ret" is 0 and "rst" equals
        // "success"; anything else shows a failure toast and leaves the stage at REG.
        int ret = obj.getInt("ret");
        if (ret != 0) {
            Tools.Toast("注册失败", false);
        } else {
            if ("success".equals(obj.get("rst"))) {
                //注册成功以后，获取faceid并且同步到服务器
                String gid = obj.optString("gid");
                //认证成功以后删除照片
                try {
                    // Any exception from deleting the photo or starting the face-id sync is
                    // swallowed, so the stage still advances to VER_FIRST.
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

    private void update(String gid) {
        // An empty gid sends nothing; otherwise the face id is sent to the server and stored
        // locally only after the server accepts it.
        if (!TextUtils.isEmpty(gid)) {
            try {
                com.solrotec.net.RequestListener listener = new com.solrotec.net.RequestListener() {
                    @Override
                    public void successBack(Object result) {
                        // This preference value is later sent as the face id by push_face_log.
                        ToolsPreferences.setPreferences("gid", gid);
                        DataMgr.getInstance().getLoginUser().setFaceid(gid);
                    }

                    @Override
                    public void failBack(Object result) {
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
     * 认证第一次回调
     *
     * @param obj
     */
    private void verify_first(JSONObject obj) throws JSONException {
        // Any failed first verification leaves the stage at VER_FIRST, so the user retakes and
        // tries again without touching error_num.
        int ret = obj.getInt("ret");
        if (ret != 0) {
            Tools.Toast("面部特征与当前用户不匹配，请重拍", false);
        } else {
            if ("success".equals(obj.get("rst"))) {
                // Success needs ret 0, rst "success" and a true "verf"; only then does the flow
                // move to VER_SECOND.
                if (obj.getBoolean("verf")) {
                    ToolsPreferences.setPreferences(REG_OR_VER, VER_SECOND);
                    try {
                        refreshUI();
                        Tools.Toast("第一次验证通过", false);
                        //认证成功以后删除照片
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
     * 认证第二次回调
     *
     * @param obj
     */
    private void verify_again(JSONObject obj) throws JSONException {
        // Counts each failure against error_num; on a non-zero ret the first failure returns after
        // a toast, while later ones still go on to the "rst" check below.
        int ret = obj.getInt("ret");
        if (ret != 0) {
            error_num++;
            if (error_num == 1) {
                Tools.Toast("验证失败", false);
                return;
            } else if (!isBoundDevice && error_num == 2) {
                showDialog("" + ret);
            }
        }
        // A true "verf" finishes the activity with success true via verify.
        if ("success".equals(obj.get("rst"))) {
            if (obj.getBoolean("verf")) {
                try {
                    refreshUI();

                    verify(true);

                    //认证成功以后删除照片
                    deletePic(currentPhotoPath);
                } catch (Exception e) {

                }
            } else {
                error_num++;
                if (error_num == 1) {
                    Tools.Toast("验证不通过", false);
                } else if (!isBoundDevice && error_num == 2) {
                    showDialog("" + ret);
                }
            }
        } else {
            error_num++;
            if (error_num == 1) {
                Tools.Toast("验证失败", false);
            } else if (!isBoundDevice && error_num == 2) {
                showDialog("" + ret);
            }
        }
    }

    private void upload(String photoPath, final String ret) {
        // Rescales the photo through Tools.convertToBitmap (480 and 640 passed as target size),
        // encodes it as quality-80 JPEG and sends it double Base64 encoded.
        Bitmap bitmap = Tools.convertToBitmap(photoPath, 480, 640);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        byte[] byteArray = baos.toByteArray();
        com.solrotec.net.RequestListener lister = new com.solrotec.net.RequestListener() {
            @Override
            public void successBack(Object result) {
                // The success result is used as the uploaded picture's URL; with a syllabus id in
                // the intent it is attached to a failure record, otherwise the activity simply
                // finishes unsuccessfully.
                String url = (String) result;
                if (!TextUtils.isEmpty(getIntent().getStringExtra("pk_anlaxy_syllabus"))) {
                    push_face_log(url, ret);
                } else {
                    verify(false);
                    UIUtil.dismissProgressDialog();
                }
            }

            @Override
            public void failBack(Object result) {

                UIUtil.dismissProgressDialog();
            }
        };
        UploadPictureRequest request = new UploadPictureRequest(this, lister);
        request.setFileData(Base64.getDoubleBase64(byteArray));
        request.startRequest();
    }

    private void push_face_log(String url, final String ret) {

        com.solrotec.net.RequestListener lister = new com.solrotec.net.RequestListener() {
            @Override
            public void successBack(Object result) {
                verify(false);
                UIUtil.dismissProgressDialog();
            }

            @Override
            public void failBack(Object result) {
                UIUtil.dismissProgressDialog();
            }
        };
        // Sends the failure code, the stored face id, the picture URL and both syllabus keys from
        // the launching intent; only a successful send finishes the activity.
        PushFaceCheckErrRequest request = new PushFaceCheckErrRequest(this, lister);
        request.setErr_msg("" + ret);
        // Reads the gid saved after a successful registration sync.
        request.setFace_id(ToolsPreferences.getPreferences("gid"));
        request.setFace_pic(url);
        request.setPk_anlaxy_syllabus(getIntent().getStringExtra("pk_anlaxy_syllabus"));
        request.setPk_anlaxy_syllabus_user(getIntent().getStringExtra("pk_anlaxy_syllabus_user"));
        request.startRequest();
    }

    private void verify(boolean is) {
        // Every exit path of the flow reports through this extra; the result code is RESULT_OK
        // even when verification failed.
        setResult(RESULT_OK, new Intent().putExtra("success", is));
        finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {

    }

    @Override
    public void leftTitleButtonClick(View leftButton) {
        // Going back resets the stage and reports failure, so the next launch starts from
        // registration.
        ToolsPreferences.setPreferences(REG_OR_VER, REG);
        setResult(RESULT_OK, new Intent().putExtra("success", false));
        finish();
    }

    /**
     * 刷新相册
     */
    private void updateGallery(String filename) {
        // Asks the media scanner to index the given file; the completion callback does nothing.
        MediaScannerConnection.scanFile(this, new String[]{filename}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the last captured photo when the activity goes away, whatever stage was reached.
        if (!TextUtils.isEmpty(currentPhotoPath)) {
            deletePic(currentPhotoPath);
        }
    }

    //删除已经生成的图片,如果文件存在
    private void deletePic(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            // After deleting, a scan broadcast for the file's URI lets the media store drop its
            // entry.
            if (file.exists()) {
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
        switch (requestCode) {
            // Request codes 7 (camera) and 8 (storage) match openPtoho; a denial only shows a
            // toast, and a grant does not start the camera.
            case 7: {
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "相机权限被禁止", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case 8: {
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "读写SD卡权限被禁止", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
