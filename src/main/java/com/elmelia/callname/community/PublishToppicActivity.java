/*
 * Lets the user write a topic title and body, attach up to nine photos and publish the topic to
 * the section named in the launching intent. The photo grid adapter and `mImgPath` are kept side
 * by side: the grid ends with an "add" placeholder whose photo path is null, while `mImgPath`
 * holds the local paths still to upload. Publishing runs in this order: `rightTitleButtonClick`
 * validates the input, `uploadImg` uploads and keeps failed paths, `retryPics` optionally uploads
 * them again, `confirmSend` decides whether to go on, and `fabu` sends `AddTopicRequest`. After an
 * upload, `mImgPath` no longer lists the picked photos but only the ones whose upload failed.
 */
package com.elmelia.callname.community;

import android.app.Activity;
import android.content.Intent;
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
import com.elmelia.callname.R;
import com.elmelia.callname.photomanager.CacheManager;
import com.elmelia.callname.photomanager.IPhoto;
import com.elmelia.callname.photomanager.Photo;
import com.elmelia.callname.photomanager.PhotoGridAdapter;
import com.elmelia.callname.photomanager.PhotoViewActivity;
import com.elmelia.callname.photomanager.TakePhotoActivity;
import com.elmelia.mgr.UpLoadPic;
import com.elmelia.request.community.AddTopicRequest;
import com.umeng.analytics.MobclickAgent;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.MyAlertDialog;
import com.solrotec.view.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PublishToppicActivity extends BaseActivity {

    private GridView mGridView;
    /**
     * Request code used for the photo picker and matched again in `onActivityResult`.
     */
    public static final int REQUEST_PHOTO = 0x01;
    private EditText title,content;
    private PhotoGridAdapter mPhotoGridAdapter;
    /**
     * Local paths of picked photos. After each upload round it holds only the paths that got no
     * url back.
     */
    private List<String> mImgPath = new ArrayList<String>();
    private TextView type_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.activity_fabu_photo);
        setPageTitle(R.string.fahuati);
        setLeftBackground(R.drawable.zjt);
        setRightText(R.string.send);
    }

    @Override
    public void initView() {
        mGridView = (GridView) findViewById(R.id.add_icon_gridView);
        title = (EditText)findViewById(R.id.toppic_title);
        content = (EditText)findViewById(R.id.toppic_content);
        type_name = (TextView)findViewById(R.id.toppic_name);
        // The section name comes from the `pk_name` extra set by the launching screen.
        type_name.setText("将发往"+getIntent().getStringExtra("pk_name")+"栏目");
        mPhotoGridAdapter = new PhotoGridAdapter(this);

        title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only shows a warning once the title reaches 60 characters; this listener does
                // not cut or block the text itself.
                if(title.getText().length() >= 60){
                   Tools.Toast(getString(R.string.more_than_60),false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View paramView, boolean hasFocus) {
                // Hides the app's floating view while this field has focus and shows it again when
                // focus leaves.
                if(hasFocus){
                    App.instance.removeFloatView();
                }else{
                    App.instance.showFloatView();
                }
            }
        });
        content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View paramView, boolean hasFocus) {
                if(hasFocus){
                    App.instance.removeFloatView();
                }else{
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
                if(content.getText().length() >= 800){
                    Tools.Toast(getString(R.string.more_than_800),false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initData() {
        float dp_8 = getResources().getDimension(R.dimen.h_8dp);
        mPhotoGridAdapter.setPhotoSize(3, (int) (4 * dp_8));
        mPhotoGridAdapter.setShowMinus(true);
        // Removes the same position from the grid and from the path list. If the grid is then full
        // of real photos with no placeholder (for example nine photos, one removed, eight left and
        // the last has a path), the "add" placeholder is appended again.
        mPhotoGridAdapter.setOnMinusClickListener(new PhotoGridAdapter.OnPhotoMunisClickListener() {
            @Override
            public void onItemClick(IPhoto item, int position) {
                mPhotoGridAdapter.remove(position);
                mImgPath.remove(position);
                int count = mPhotoGridAdapter.getCount();
                if(count > 0) {
                    IPhoto iPhoto = mPhotoGridAdapter.getItem(count - 1);
                    if (iPhoto.getPhotoPath() != null && !TextUtils.isEmpty(iPhoto.getPhotoPath()))
                        mPhotoGridAdapter.add(new Photo(null, R.drawable.my_add));
                }
            }
        });
        // The grid starts with only the "add" placeholder, which has no path and uses the add
        // drawable.
        mPhotoGridAdapter.add(new Photo(null, R.drawable.my_add));
        mPhotoGridAdapter.setOnPhotoClickListener(new PhotoGridAdapter.OnPhotoClickListener() {
            @Override
            public void onItemClick(IPhoto item, int position) {
                // A photo with a path opens the viewer. The placeholder, whose path is empty,
                // opens the picker instead.
                if(item.getPhotoPath() != null && !TextUtils.isEmpty(item.getPhotoPath())){
                    List<IPhoto> imgs = new ArrayList<IPhoto>(mPhotoGridAdapter.getList());
                    if (imgs.size()>0){
                        IPhoto iPhoto = imgs.get(imgs.size() - 1);
                        // Drops the trailing placeholder so the viewer gets only real photos.
                        // `position` still matches because the placeholder is always last.
                        if (TextUtils.isEmpty(iPhoto.getPhotoPath())){
                            imgs.remove(imgs.size()-1);
                        }
                        PhotoViewActivity.startActivity(PublishToppicActivity.this,position,imgs);
                    }
                }else {
                    Intent intent = new Intent(getBaseContext(),TakePhotoActivity.class);
                    intent.putExtra("is_choose_many", true);
                    intent.putExtra("need_crop",false);
                    // Clicking the placeholder means it is in the grid, so count minus one is the
                    // number of real photos already chosen; the picker uses this to limit further
                    // choices.
                    intent.putExtra("choose_many_current_count", mPhotoGridAdapter.getCount()-1);
                    startActivityForResult(intent, REQUEST_PHOTO);
                }
            }
        });
        mGridView.setAdapter(mPhotoGridAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker can return a single path (`getDataPath`) or a list of paths
        // (`getDataPathArr`); both are handled, and each is added to both `mImgPath` and the grid.
        if (resultCode == Activity.RESULT_OK) {

                switch (requestCode) {

                    case REQUEST_PHOTO:
                        if(data != null )
                        {
                            String dataPath = TakePhotoActivity.getDataPath(data);
                            if(!TextUtils.isEmpty(dataPath))
                                mImgPath.add(dataPath);

                            if (dataPath != null)
                            {
                                // `count` includes the placeholder, which is removed before the
                                // new photo is added. For example, count 3 (two photos plus the
                                // placeholder) becomes three photos, and 3 < 9 adds the
                                // placeholder back. Count 9 gives nine photos and no placeholder.
                                int count = mPhotoGridAdapter.getCount();
                                mPhotoGridAdapter.remove(count-1);
                                mPhotoGridAdapter.add(new Photo(dataPath, 0));
                                if(count < 9)
                                {
                                    mPhotoGridAdapter.add(new Photo(null, R.drawable.my_add));
                                }
                            }
                        }
                        ArrayList<String> patharr = TakePhotoActivity.getDataPathArr(data);

                        if(patharr != null){
                            for(String url : patharr){
                                mImgPath.add(url);
                            }
                        }

                        if (patharr != null && patharr.size() > 0) {
                            int count = mPhotoGridAdapter.getCount();
                            mPhotoGridAdapter.remove(count - 1);
                            for (String path : patharr) {
                                mPhotoGridAdapter.add(new Photo(path, 0));
                            }
                            // The check runs after the new photos are added. For example, five
                            // photos and the placeholder, plus three picked, becomes eight; 8 < 9,
                            // so the placeholder returns and the grid shows nine items.
                            if (mPhotoGridAdapter.getCount() < 9)
                                mPhotoGridAdapter.add(new Photo(null, R.drawable.my_add));
                        }
                        break;
                }
            }
    }

    /**
     * `commitPic` is set when the user chooses to retry failed uploads; `retryPics` only uploads
     * again while it is true. `sendTopic` marks that the topic should be sent.
     */
    public boolean commitPic = false;
    public boolean sendTopic = false;
    /**
     * Uploads every path in `mImgPath` through `UpLoadPic`, whose map is read as local path to
     * returned url. The urls are collected in key order, and failed paths are put back into
     * `mImgPath`. If any upload failed, a dialog offers a retry or going on with the urls from
     * this round; otherwise it goes straight to `confirmSend`.
     */
    private void uploadImg() {
        List<String> picurl = new ArrayList<String>();
        if(mImgPath == null )
        {
            UIUtil.dismissProgressDialog();
        }else{
            UpLoadPic mUpload = new UpLoadPic(this,mImgPath);
            Object[] arr = null;
            Object []picarr = null;
            HashMap picmap = mUpload.UploadPic();
            arr = picmap.keySet().toArray(new String[0]);
            picarr = (String[])picmap.keySet().toArray(new String[0]);
            int s = picarr.length;
            if(null != mImgPath && mImgPath.size() != 0){
                mImgPath.clear();
            }
            // keys whose upload returned no url are kept for a retry
            for(int i = 0; i < s; ++i) {
                // Concatenating with "" turns a null value into the text "null", so only an empty
                // string counts as a failed upload here.
                if("".equals( picmap.get(arr[i])+"")){
                    mImgPath.add((String)arr[i]);
                }
                // Each entry's value is added to the url list, including the empty value of a
                // failed upload.
                picurl.add((String)picmap.get(arr[i]));
            }
            if(mImgPath.size() > 0){
                 // A final reference is needed so the dialog's button handlers can pass the same
                 // list on.
                 final List<String> firstUrls = picurl;
                 final MyAlertDialog ad = new MyAlertDialog(this);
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
                // The rest of the flow continues from the dialog's buttons, so the method must
                // stop here.
                return;
            }
            confirmSend(picurl);
        }
    }

    /**
     * Uploads only the paths that failed before, appends their results to the list from the first
     * round, and leaves any paths that fail again in `mImgPath` for `confirmSend` to check.
     */
    private void retryPics(List<String> picurl) {
                if(commitPic){
                     UpLoadPic mUpload = new UpLoadPic(this,mImgPath);
                     HashMap picmap = mUpload.UploadPic();
                     String[] arr1 = (String[]) picmap.keySet().toArray(new String[0]);
                     Object[] picarr = arr1;
                    if(null != mImgPath && mImgPath.size() != 0){
                         mImgPath.clear();
                    }
                    int s = picarr.length;
                    for(int i = 0; i < s; ++i) {
                        if("".equals( picmap.get(picarr[i])+"")){
                             mImgPath.add((String)picarr[i]);
                        }
                        picurl.add((String)picmap.get(picarr[i]));
                    }
                }
        confirmSend(picurl);
    }

    private void confirmSend(final List<String> picurl) {
            // If uploads still failed, asks whether to publish anyway. Cancel closes the progress
            // dialog and finishes the screen without sending; confirm sends with the urls gathered
            // so far.
            if(mImgPath.size() > 0) {
                final MyAlertDialog ad = new MyAlertDialog(this);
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
            }else {
                sendTopic = true;

            }
            if(sendTopic){
                fabu(picurl);
            }else{
                UIUtil.dismissProgressDialog();
                finish();
            }
    }
    /**
     * The parameter is the list of uploaded urls and hides the field of the same name; inside the
     * listener, `PublishToppicActivity.this.mImgPath` means the field.
     */
    private void fabu(List<String> mImgPath) {
        if(mImgPath != null){
            // Records a "release_topic" analytics event through the Umeng `MobclickAgent` before
            // the request is sent.
            MobclickAgent.onEvent(this, "release_topic");
            RequestListener listener = new RequestListener() {
                @Override
                public void successBack(Object object) {
                    Tools.Toast(getString(R.string.fabu_cg),false);
                    // Returns the `pk_type` extra as `topic_pk` so the caller can refresh that
                    // section's list.
                    setResult(Activity.RESULT_OK,new Intent().putExtra("topic_pk",getIntent().getStringExtra("pk_type")));
                    UIUtil.dismissProgressDialog();
                    finish();
                }
                @Override
                public void failBack(Object object) {
                    // On failure the progress dialog closes. The screen stays open with its
                    // input, so the user can send again: the uploads emptied the path list, which
                    // names the grid's photos again.
                    UIUtil.dismissProgressDialog();
                    PublishToppicActivity.this.mImgPath.clear();
                    for (IPhoto photo : mPhotoGridAdapter.getList()) {
                        if (!TextUtils.isEmpty(photo.getPhotoPath()))
                            PublishToppicActivity.this.mImgPath.add(photo.getPhotoPath());
                    }
                }
            };
            AddTopicRequest request = new AddTopicRequest(this,listener);
            request.setPk_topic_type(getIntent().getStringExtra("pk_type"));
            request.setTopic_name(title.getText().toString());
            request.setTopic_value(content.getText().toString());
            request.setTopic_pic(mImgPath);
            request.startRequest();
        }
    }


    @Override
    public void leftTitleButtonClick(View leftButton) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {
        // The title is checked before the body, so an empty title is reported first and nothing is
        // uploaded until both are filled.
        String titlestr= title.getText().toString();
        String contentstr = content.getText().toString();
        if(TextUtils.isEmpty(titlestr) ){
            Tools.Toast(getString(R.string.no_null),false);
        }else if(TextUtils.isEmpty(contentstr)){
            Tools.Toast(getString(R.string.content_no_null),false);
        }else{
            // Both runnables are posted to this thread's looper: the progress dialog is queued
            // first, and the upload follows 500 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    UIUtil.showProgressDialog(PublishToppicActivity.this);
                }
            },0);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    uploadImg();
                }
            },500);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the image cache through `CacheManager` and closes any progress dialog still shown
        // when the screen goes away.
        CacheManager.chearImgCache(getBaseContext());
        UIUtil.dismissProgressDialog();
    }
}
