/*
 * Shows one notice, identified by the pk_anlaxy_notice intent extra. initData requests the notice,
 * and handleData fills the avatar, title, name, time and body. An attachment row is shown only
 * when the notice has a file URL. Its download button either downloads the file or opens a file
 * name recorded earlier in SpUtils under the file URL. A progress dialog covers the request and is
 * dismissed on both success and failure.
 */
package com.elmelia.callname.app.notice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmelia.bean.app.notice.PNoticeBean;
import com.elmelia.callname.R;
import com.elmelia.request.app.notice.PTongZhiViewRequest;
import com.elmelia.util.FileUtils;
import com.elmelia.util.NoDoubleClickListener;
import com.elmelia.util.SpUtils;
import com.solrotec.net.RequestListener;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.CircleImageView;
import com.solrotec.view.MyAlertDialog;
import com.solrotec.view.UIUtil;

public class PNoticeDetailActivity extends BaseActivity {

    private CircleImageView p_notice_detail_icon;
    private TextView p_notice_detail_title;
    private TextView p_notice_detail_name;
    private TextView p_notice_detail_time;
    private TextView p_notice_detail_content;

    private TextView sfd_file_down;
    private TextView sfd_file_name;
    private TextView sfd_file_size;
    private ImageView sfd_file_icon;
    private View sfd_file_layout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setPageContentView(R.layout.activity_p_notice_detail_layout);
        this.setPageTitle("公告详情");
        this.setLeftBackground(R.drawable.zjt);
    }

    @Override
    public void initView() {
        p_notice_detail_icon = (CircleImageView) findViewById(R.id.p_notice_detail_icon);
        p_notice_detail_title = (TextView) findViewById(R.id.p_notice_detail_title);
        p_notice_detail_name = (TextView) findViewById(R.id.p_notice_detail_name);
        p_notice_detail_time = (TextView) findViewById(R.id.p_notice_detail_time);
        p_notice_detail_content = (TextView) findViewById(R.id.p_notice_detail_content);

        sfd_file_layout = findViewById(R.id.sfd_file_layout);
        sfd_file_down = (TextView) findViewById(R.id.sfd_file_down);
        sfd_file_name = (TextView) findViewById(R.id.sfd_file_name);
        sfd_file_size = (TextView) findViewById(R.id.sfd_file_size);
        sfd_file_icon = (ImageView) findViewById(R.id.sfd_file_icon);
    }

    @Override
    public void initData() {
        // If the extra is missing or empty, no request is sent and the views keep their layout
        // defaults.
        String pk_anlaxy_notice = getIntent().getStringExtra("pk_anlaxy_notice");
        if (!TextUtils.isEmpty(pk_anlaxy_notice)) {
            requestData(pk_anlaxy_notice);
        }
    }

    private void requestData(String pk_anlaxy_notice) {
        // The dialog is shown before the request starts and dismissed in both callbacks. On
        // success it is dismissed only after handleData has filled the views.
        UIUtil.showProgressDialog(this);
        RequestListener listener = new RequestListener() {
            @Override
            public void successBack(Object object) {
                PNoticeBean bean = (PNoticeBean) object;
                handleData(bean);
                UIUtil.dismissProgressDialog();
            }

            @Override
            public void failBack(Object object) {
                UIUtil.dismissProgressDialog();
            }
        };

        PTongZhiViewRequest request = new PTongZhiViewRequest(this, listener);
        request.setPk_anlaxy_notice(pk_anlaxy_notice);
        request.startRequest();
    }

    /**
     * Runs only on the success path. bean is final because the download click listener created
     * below captures it and reads its file fields when tapped.
     */
    private void handleData(final PNoticeBean bean) {
        //填充数据
        String url = bean.getUser_pic();
        // An empty user_pic falls back to setImageByName with the user name; otherwise the picture
        // URL is loaded.
        if (TextUtils.isEmpty(url)) {
            //获取文字资源
            setImageByName(this, p_notice_detail_icon, bean.getUser_name());
        } else {
            //加载网络资源
            setImageView(this, p_notice_detail_icon, bean.getUser_pic());
        }
        p_notice_detail_title.setText(bean.getTitle());
        p_notice_detail_name.setText(bean.getUser_name());
        p_notice_detail_time.setText(bean.getTs());
        p_notice_detail_content.setText(bean.getNote());
        // The attachment row is hidden when file_url is empty. Otherwise its icon comes from
        // FileUtils.getFileType applied to the file name, not to the URL.
        if (TextUtils.isEmpty(bean.getFile_url())) {
            sfd_file_layout.setVisibility(View.GONE);
        } else {
            sfd_file_layout.setVisibility(View.VISIBLE);
            sfd_file_icon.setBackgroundResource(FileUtils.getFileType(bean.getFile_name()));
            sfd_file_name.setText(bean.getFile_name());
            sfd_file_size.setText(bean.getFile_size());

            sfd_file_down.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    //需要先判断是否已经下载了
                    final String fileUrl = bean.getFile_url();
                    if (!TextUtils.isEmpty(fileUrl)) {
                        //是否下载过
                        String fileName = SpUtils.getString(fileUrl, "");
                        if (TextUtils.isEmpty(fileName)) {
                            FileUtils.downLoadFile(PNoticeDetailActivity.this, fileUrl, bean.getFile_name());
                        } else {

                            boolean isOpen = FileUtils.openFile(fileUrl, fileName);
                            // When opening fails, the dialog built here offers another download.
                            // Its confirm button dismisses it and restarts the download with the
                            // same URL and file name; cancel only dismisses it.
                            if (!isOpen) {
                                final MyAlertDialog ad = new MyAlertDialog(PNoticeDetailActivity.this);

                                ad.setMessage("打开失败,是否重新下载?");
                                ad.setRightButton(PNoticeDetailActivity.this.getString(R.string.sure), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ad.dismiss();
                                        FileUtils.downLoadFile(PNoticeDetailActivity.this, fileUrl, bean.getFile_name());
                                    }
                                });
                                ad.setLeftButton(PNoticeDetailActivity.this.getString(R.string.cancel), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ad.dismiss();
                                    }
                                });
                            }
                        }
                    }


                }
            });

        }

    }

    @Override
    public void leftTitleButtonClick(View leftButton) {
        this.finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {

    }
}
