/*
 * Composes and publishes a new topic with a title, a body, photos and, when the screen is opened
 * with is_file "0", one document attachment. Selected photos are tracked in two parallel places:
 * the grid adapter, which ends with a path-less "add" placeholder while there is room, and
 * mImgPath, which holds the local paths in the same order. A chosen document is uploaded as soon
 * as it is confirmed, and its FileBean is kept for the publish request. Pressing send validates
 * the text and then runs uploadImg, optionally retryPics, confirmSend and fabu in that order, with
 * dialogs deciding whether to retry failed photos or publish without them.
 */
package com.elmelia.callname.app.forum;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.elmelia.App;
import com.elmelia.bean.app.topic.FileBean;
import com.elmelia.callname.R;
import com.elmelia.callname.photomanager.CacheManager;
import com.elmelia.callname.photomanager.IPhoto;
import com.elmelia.callname.photomanager.Photo;
import com.elmelia.callname.photomanager.PhotoGridAdapter;
import com.elmelia.callname.photomanager.PhotoViewActivity;
import com.elmelia.callname.photomanager.TakePhotoActivity;
import com.elmelia.mgr.UpLoadPic;
import com.elmelia.request.app.forum.TTopicAddRequest;
import com.elmelia.util.FileUtils;
import com.elmelia.util.NoDoubleClickListener;
import com.elmelia.util.ViewUtils;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.MyAlertDialog;
import com.solrotec.view.UIUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发布话题
 */
public class TTopicAddActivity extends BaseActivity {

    private GridView mGridView;
    private EditText title, content;
    private View mFileV;
    private View mUploadV;
    private View mDeleteV;
    private PhotoGridAdapter mPhotoGridAdapter;
    /**
     * Request code for the photo picker. Document-chooser results arrive under the separate code
     * 258 in onActivityResult.
     */
    public static final int REQUEST_PHOTO = 0x101;
    private TextView mFileNameTv;
    /**
     * Set to true only by the confirm buttons of the dialogs built in uploadImg and confirmSend.
     */
    public boolean commitPic = false;
    /**
     * Set to true in confirmSend before publishing and never reset during the activity's life.
     */
    public boolean sendTopic = false;
    /**
     * Before sending, holds the local paths of the chosen photos, aligned by index with the
     * adapter's photo items. After an upload pass it is reused to hold only the paths whose upload
     * failed.
     */
    private List<String> mImgPath = new ArrayList<>();
    /**
     * Non-null from the moment an attachment upload starts. Cleared when the attachment is deleted
     * or its upload fails; its task is cancelled on delete and in onDestroy.
     */
    private FileBean fileBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.activity_t_topic_add);
        setPageTitle(R.string.fahuati);
        setLeftBackground(R.drawable.zjt);
        setRightText(R.string.send);
    }

    @Override
    public void initView() {
        mGridView = (GridView) findViewById(R.id.add_icon_gridView);
        title = (EditText) findViewById(R.id.toppic_title);
        content = (EditText) findViewById(R.id.toppic_content);
        TextView type_name = (TextView) findViewById(R.id.toppic_name);

        mFileV = findViewById(R.id.topic_add_file_v);
        mUploadV = findViewById(R.id.shangchuan);
        mUploadV.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                FileUtils.showFileChooser(TTopicAddActivity.this);
            }
        });
        mDeleteV = findViewById(R.id.shanchu);
        mFileNameTv = (TextView) findViewById(R.id.add_topic_file_name);
        findViewById(R.id.add_topic_file_delete).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The in-flight upload is cancelled before the reference is dropped; once fileBean
                // is null, the task can no longer be reached from here.
                if (fileBean != null && fileBean.getTask() != null) {
                    fileBean.getTask().cancel();
                }
                mUploadV.setVisibility(View.VISIBLE);
                mDeleteV.setVisibility(View.GONE);
                fileBean = null;
            }
        });

        type_name.setText("将发往" + getIntent().getStringExtra("pk_name") + "栏目");
        mPhotoGridAdapter = new PhotoGridAdapter(this);
        title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only warns with a toast on every change once the length reaches 60; it does not
                // truncate the text.
                if (title.getText().length() >= 60) {
                    Tools.Toast(getString(R.string.more_than_60), false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The app's floating view is hidden while this field has focus and shown again
                // when focus leaves; content below does the same.
                if (hasFocus) {
                    App.instance.removeFloatView();
                } else {
                    App.instance.showFloatView();
                }
            }
        });
        content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    App.instance.removeFloatView();
                } else {
                    App.instance.showFloatView();
                }
            }
        });
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (content.getText().length() >= 800) {
                    Tools.Toast(getString(R.string.more_than_800), false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void initData() {
        String isFile = getIntent().getStringExtra("is_file");
        // The attachment area is shown only for the exact value "0"; any other value, or a missing
        // extra, hides it.
        if ("0".equals(isFile)) {
            mFileV.setVisibility(View.VISIBLE);
        } else {
            mFileV.setVisibility(View.GONE);
        }
        float dp_8 = getResources().getDimension(R.dimen.h_8dp);
        mPhotoGridAdapter.setPhotoSize(3, (int) (4 * dp_8));
        mPhotoGridAdapter.setShowMinus(true);
        mPhotoGridAdapter.setOnMinusClickListener(new PhotoGridAdapter.OnPhotoMunisClickListener() {
            @Override
            public void onItemClick(IPhoto item, int position) {
                // Removes the same index from the adapter and from mImgPath, which relies on
                // photos sitting at the same leading positions in both. If the last item now has a
                // path, the grid was full with no placeholder, so one is added back. Example: 9
                // photos and no placeholder; removing one leaves 8 photos, the last has a path,
                // and the grid ends with 8 photos plus the placeholder.
                mPhotoGridAdapter.remove(position);
                mImgPath.remove(position);
                int count = mPhotoGridAdapter.getCount();
                if (count > 0) {
                    IPhoto iPhoto = mPhotoGridAdapter.getItem(count - 1);
                    if (!TextUtils.isEmpty(iPhoto.getPhotoPath())) {
                        mPhotoGridAdapter.add(new Photo(null, R.drawable.my_add));
                    }
                }
            }
        });
        mPhotoGridAdapter.add(new Photo(null, R.drawable.my_add));
        mPhotoGridAdapter.setOnPhotoClickListener(new PhotoGridAdapter.OnPhotoClickListener() {
            @Override
            public void onItemClick(IPhoto item, int position) {
                // A real photo has a path and opens the preview. The placeholder has an empty path
                // and opens the picker instead.
                if (!TextUtils.isEmpty(item.getPhotoPath())) {
                    // The list is copied so that stripping the trailing placeholder does not touch
                    // the adapter. The tapped position stays valid because the placeholder is
                    // always last.
                    List<IPhoto> imgs = new ArrayList<>(mPhotoGridAdapter.getList());
                    if (imgs.size() > 0) {
                        IPhoto iPhoto = imgs.get(imgs.size() - 1);
                        if (TextUtils.isEmpty(iPhoto.getPhotoPath())) {
                            imgs.remove(imgs.size() - 1);
                        }
                        PhotoViewActivity.startActivity(TTopicAddActivity.this, position, imgs);
                    }

                } else {
                    Intent intent = new Intent(getBaseContext(), TakePhotoActivity.class);
                    intent.putExtra("is_choose_many", true);
                    intent.putExtra("need_crop", false);
                    // The placeholder is the only path-less item and is present whenever it can be
                    // tapped, so count minus one is the number of photos already chosen.
                    intent.putExtra("choose_many_current_count", mPhotoGridAdapter.getCount() - 1);
                    startActivityForResult(intent, TTopicAddActivity.REQUEST_PHOTO);
                }
            }
        });
        mGridView.setAdapter(mPhotoGridAdapter);

    }

    /**
     * 处理返回的照片路径和选择的文件
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TTopicAddActivity.REQUEST_PHOTO:
                    if (data != null) {
                        // Single-photo result: the last item, the placeholder, is replaced by the
                        // photo. The placeholder is re-added only if the count taken before
                        // removal was below 9. Example: count 9 (8 photos plus placeholder) gives
                        // 9 photos and no placeholder; count 3 gives 3 photos plus the
                        // placeholder.
                        String dataPath = TakePhotoActivity.getDataPath(data);
                        if (!TextUtils.isEmpty(dataPath)) {
                            mImgPath.add(dataPath);

                        }
                        if (dataPath != null) {
                            int count = mPhotoGridAdapter.getCount();
                            mPhotoGridAdapter.remove(count - 1);
                            mPhotoGridAdapter.add(new Photo(dataPath, 0));
                            if (count < 9)
                                mPhotoGridAdapter.add(new Photo(null, R.drawable.my_add));
                        }
                    }
                    // Multi-photo result, checked independently of the single path above. The
                    // placeholder is removed, every path is appended, and the placeholder returns
                    // while fewer than 9 items remain. Example: 2 photos plus placeholder with 3
                    // picked gives 5 photos, then the placeholder, for 6 items.
                    ArrayList<String> patharr = TakePhotoActivity.getDataPathArr(data);
                    if (patharr != null) {
                        for (String url : patharr) {
                            mImgPath.add(url);
                        }
                    }
                    if (patharr != null && patharr.size() > 0) {
                        int count = mPhotoGridAdapter.getCount();
                        mPhotoGridAdapter.remove(count - 1);
                        for (String path : patharr) {
                            mPhotoGridAdapter.add(new Photo(path, 0));
                        }
                        if (mPhotoGridAdapter.getCount() < 9)
                            mPhotoGridAdapter.add(new Photo(null, R.drawable.my_add));
                    }


                    break;
                // Treats the result as a chosen document. The content Uri is resolved to a real
                // path, only types accepted by FileUtils.isText pass, and the user must confirm
                // before the upload starts.
                case 258:
                    if (data == null) {
                        return;
                    }
                    Uri uri = data.getData();
                    final String path = FileUtils.getRealFilePath(this, uri);
                    if (TextUtils.isEmpty(path)) {
                        Tools.Toast("未知错误,请重试", false);
                        return;
                    }
                    if (!FileUtils.isText(path)) {
                        Tools.Toast("仅支持 PPT Word Excel TXT PDF 文件", true);
                        return;
                    }
                    final File file = new File(path);
                    // A path that does not name an existing regular file is ignored without any
                    // message.
                    if (!file.exists() || !file.isFile()) {
                        return;
                    }
                    final String name = file.getName();
                    final MyAlertDialog ad = new MyAlertDialog(this);
                    ad.setMessage("您确定要上传《" + name + "》吗?");
                    ad.setRightButton(getString(R.string.sure), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The UI switches to the file-name and delete state before the upload
                            // begins; onFailure switches it back.
                            mUploadV.setVisibility(View.GONE);
                            mDeleteV.setVisibility(View.VISIBLE);
                            mFileNameTv.setText(name);
                            ViewUtils.setTextViewDrawable(mFileNameTv, FileUtils.getFileType(name), 1, 0.66f);
                            UIUtil.showProgressDialog(TTopicAddActivity.this);
                            uploadFile(path);
                            ad.dismiss();
                        }
                    });
                    ad.setLeftButton(getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ad.dismiss();
                        }
                    });
                    break;
            }
        }

    }

    private void uploadFile(String path) {
        // The returned FileBean is stored so the delete button and onDestroy can cancel its task.
        // The callbacks touch views, so they are posted with runOnUiThread.
        fileBean = FileUtils.uploadFile(path, new FileUtils.Upload() {
            @Override
            public void onProgress(long currentSize, long totalSize) {

            }

            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.dismissProgressDialog();
                        Tools.Toast("上传成功", false);
                    }
                });

            }

            @Override
            public void onFailure() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mUploadV.setVisibility(View.VISIBLE);
                        mDeleteV.setVisibility(View.GONE);
                        fileBean = null;
                        UIUtil.dismissProgressDialog();
                        Tools.Toast("上传失败,请重试", false);
                    }
                });
            }
        });
    }

    /**
     * 上传图片
     */
    private void uploadImg() {

        if (mImgPath == null) {
            UIUtil.dismissProgressDialog();
        } else {

            // UpLoadPic is built over the current paths, and its static UploadPic returns a map.
            // The code reads each key as a local path and an empty value as a failed upload,
            // rebuilding mImgPath from those failed keys only.
            new UpLoadPic(TTopicAddActivity.this, mImgPath);
            List<String> picurl = new ArrayList<String>();
            HashMap picmap = UpLoadPic.UploadPic();
            String[] all = (String[]) picmap.keySet().toArray(new String[0]);
            if (mImgPath != null && mImgPath.size() != 0) {
                mImgPath.clear();
            }
            for (String s : all) {
                if (TextUtils.isEmpty("" + picmap.get(s))) {
                    mImgPath.add(s);
                }
                // picurl receives every value, including the empty ones for failed photos, in the
                // map's key order.
                picurl.add((String) picmap.get(s));
            }
            // 没有提交上正确地址的图片，重新提交
            if (mImgPath.size() > 0) {
                // Copied to a final local so the dialog listeners can use it. The "确定" button
                // retries the failures; "取消" goes straight to confirmSend with the failures still
                // in mImgPath, so confirmSend asks once more.
                final List<String> firstUrls = picurl;
                final MyAlertDialog ad = new MyAlertDialog(TTopicAddActivity.this);
                ad.setMessage("有图片未上传成功是否重试？");
                ad.setLeftButton("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        commitPic = true;
                        ad.dismiss();
                        retryPics(firstUrls);
                    }
                });
                ad.setRightButton("取消", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ad.dismiss();
                        confirmSend(firstUrls);
                    }
                });
                // The flow continues only from the dialog buttons.
                return;
            }
            confirmSend(picurl);
        }
    }

    private void retryPics(List<String> picurl) {
                // commitPic is true only after the retry was confirmed. Only the still-failed
                // paths are uploaded again, mImgPath is refilled with those failing a second time,
                // and the new values are appended to the same picurl list after the first-pass
                // values.
                if (commitPic) {
                    new UpLoadPic(TTopicAddActivity.this, mImgPath);
                    HashMap picmap = UpLoadPic.UploadPic();
                    String[] all = (String[]) picmap.keySet().toArray(new String[0]);
                    if (mImgPath != null && mImgPath.size() != 0) {
                        mImgPath.clear();
                    }

                    for (String s : all) {
                        if (TextUtils.isEmpty("" + picmap.get(s))) {
                            mImgPath.add(s);
                        }
                        picurl.add((String) picmap.get(s));
                    }
                }
        // There is a single retry pass; whatever still failed is left for confirmSend to handle.
        confirmSend(picurl);
    }

    private void confirmSend(final List<String> picurl) {
            // If any photo still failed, the user chooses: "确定" publishes with the collected URLs,
            // and "取消" closes the screen without publishing.
            if (mImgPath.size() > 0) {
                final MyAlertDialog ad = new MyAlertDialog(TTopicAddActivity.this);
                ad.setMessage("有图片未上传成功是否继续发布话题？");
                ad.setLeftButton("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        sendTopic = true;
                        ad.dismiss();
                        fabu(picurl);
                    }
                });
                ad.setRightButton("取消", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ad.dismiss();
                        UIUtil.dismissProgressDialog();
                        finish();
                    }
                });
                return;
            } else {
                sendTopic = true;
            }

            if (sendTopic) {
                fabu(picurl);

            } else {
                UIUtil.dismissProgressDialog();
                finish();
            }
    }

    /**
     * 发表话题
     */
    private void fabu(List<String> mImgPath) {
        // The parameter holds the uploaded URLs and hides the field of the same name inside this
        // method.
        if (mImgPath != null) {
            RequestListener listener = new RequestListener() {
                @Override
                public void successBack(Object object) {
                    Tools.Toast(getString(R.string.fabu_cg), false);
                    UIUtil.dismissProgressDialog();
                    // RESULT_OK tells the opening screen that a topic was published.
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void failBack(Object object) {
                    // On failure only the progress dialog is closed; the screen stays open so send
                    // can be pressed again.
                    UIUtil.dismissProgressDialog();
                }
            };

            final TTopicAddRequest addT = new TTopicAddRequest(this, listener);
            addT.setPk_topic_type(getIntent().getStringExtra("pk_type"));
            addT.setTopic_name(title.getText().toString());
            addT.setTopic_text(content.getText().toString());
            addT.setTop_url(mImgPath);
            // Without an attachment, the three file fields are sent as empty strings.
            if (fileBean != null) {
                addT.setFile_name(fileBean.getFile_name());
                addT.setFile_size(fileBean.getFile_size());
                addT.setFile_url(fileBean.getFile_url());
            } else {
                addT.setFile_name("");
                addT.setFile_size("");
                addT.setFile_url("");
            }
            addT.startRequest();
        }
    }


    @Override
    public void leftTitleButtonClick(View leftButton) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {
        String titlestr = title.getText().toString();
        String contentstr = content.getText().toString();
        // The title is checked before the content, so only the first missing field is reported.
        if (TextUtils.isEmpty(titlestr)) {
            Tools.Toast(getString(R.string.no_null), false);
        } else {
            if (TextUtils.isEmpty(contentstr)) {
                Tools.Toast(getString(R.string.content_no_null), false);
            } else {
                UIUtil.showProgressDialog(this);
                // The Handler is created on the UI thread, so uploadImg runs there 200 ms later,
                // after the progress dialog has been requested.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        uploadImg();
                    }
                }, 200);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the photo cache, cancels any attachment upload still running, and makes sure the
        // progress dialog is gone when the screen closes.
        CacheManager.chearImgCache(getBaseContext());

        if (fileBean != null && fileBean.getTask() != null) {
            fileBean.getTask().cancel();
        }
        UIUtil.dismissProgressDialog();
    }
}
