/*
 * Shows one forum topic with its replies, and lets the user like it, download its attachment and
 * post a reply with an optional uploaded document. initData reads the topic key from the intent
 * and requests the topic, and handleData fills the header built in initHeaderView. handleData also
 * stores the topic bean as a tag on the send, like and download views, and loads reply pages into
 * mData through requestListData only when replying is allowed. mListener reads that tag back on
 * click, so sending or downloading does nothing until the topic has loaded. A picked document
 * lives in fileBean from upload until it is sent, deleted, fails or the screen is destroyed.
 */
package com.elmelia.callname.app.forum;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elmelia.bean.app.topic.FileBean;
import com.elmelia.bean.app.topic.TTopicReplyBean;
import com.elmelia.bean.app.topic.TTopicViewBean;
import com.elmelia.callname.R;
import com.elmelia.callname.photomanager.CacheManager;
import com.elmelia.mgr.DownLoadPic;
import com.elmelia.request.app.forum.TReplyRequest;
import com.elmelia.request.app.forum.TTopicFabulousRequest;
import com.elmelia.request.app.forum.TTopicReplyRequest;
import com.elmelia.request.app.forum.TTopicViewRequest;
import com.elmelia.util.FileUtils;
import com.elmelia.util.NoDoubleClickListener;
import com.elmelia.util.PullToRefresh;
import com.elmelia.util.SpUtils;
import com.squareup.picasso.Picasso;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.BitmapUtils;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.MyAlertDialog;
import com.solrotec.view.UIUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 话题详情
 */
public class TTopicDetailActivity extends BaseActivity {
    /**
     * List that hosts the header view and the reply rows; the header takes position 0, so replies
     * start at position 1.
     */
    private PullToRefresh mPullToRefresh;
    private View mHeaderView;
    private LinearLayout ll_view;
    private TextView sfd_title, sfd_user_name, sfd_user_info, sfd_content;
    private TextView sfd_see, sfd_file_name, sfd_file_size, sfd_file_down;
    private ImageView sfd_user_icon, sfd_file_icon;
    private View sfd_file_layout;
    private CheckBox sfd_zan;
    private TextView sfd_huifu_count;
    /**
     * Rows shown by mAdapter; a page 1 result replaces them and later pages append.
     */
    private List<TTopicReplyBean> mData = new ArrayList<>();
    /**
     * Topic key from the intent, reused by the reply list and like requests.
     */
    private String pk;
    /**
     * Last requested reply page, 1-based; a failed later page sets it back by one.
     */
    private int page = 1;
    public static final int pagesize = 10;//每页评论条数
    private TTopicDetailAdapter mAdapter;
    /**
     * 回复数量
     */
    private int hfCount = 0;
    /**
     * 赞的数量
     */
    private int fasCount = 0;
    //底部
    private EditText edit_comment;//底部的编辑框
    private TextView send_comment;//底部的发送按钮
    private ImageView file_choose;//底部的选择文件按钮
    /**
     * 回复栏
     */
    private View mBottomHFV, mBottomFileV;
    private ImageView mBottomFileIcon;
    private TextView mBottomFileName, mBottomFileSize;
    /**
     * Upload handle returned by FileUtils.uploadFile; while non-null its name, size and url go
     * with the next reply, and its task is cancelled whenever the attachment is dropped.
     */
    private FileBean fileBean;

	/**
	 * Shared click handler for send, file choose, attachment delete and download; the tag bean is
	 * null for views never tagged, which the choose and delete branches do not need.
	 */
	private NoDoubleClickListener mListener = new NoDoubleClickListener() {

		@Override
		public void onNoDoubleClick(View v) {
            TTopicViewBean bean= (TTopicViewBean) v.getTag(R.id.TTopicDetailActivity);
			switch (v.getId()) {
			case R.id.send_comment://发送

				if (bean!= null) {
					requestSend(bean);
				}

				break;

			case R.id.file_choose://选择文件

				FileUtils.showFileChooser(TTopicDetailActivity.this);
				break;

			// Cancels a running upload, hides the attachment bar and clears fileBean, so the next
			// reply sends empty file fields.
			case R.id.school_forum_detail_bottom_file_delete:
				if (fileBean != null && fileBean.getTask() != null) {
					fileBean.getTask().cancel();
				}
				mBottomFileV.setVisibility(View.GONE);
				fileBean = null;
				break;

            case R.id.sfd_file_down:

			    if (bean!=null) {
                    openOrDown(bean);
                }

                break;

			default:
				break;
			}
		}
	};

    /**
     * SpUtils holds a saved local path keyed by the file URL itself; no saved path means a fresh
     * download, otherwise the file is opened and a failed open leads to a dialog offering to
     * download again.
     */
    private void openOrDown(TTopicViewBean bean) {
        final String fileUrl = bean.getFile_url();
        if (TextUtils.isEmpty(fileUrl)) {
            return;
        }

        String filePath = SpUtils.getString(fileUrl,"");
        if (TextUtils.isEmpty(filePath)) {//未下载过，直接下载

            // The saved name comes from the topic bean, not from the URL.
            FileUtils.downLoadFile(this, fileUrl, bean.getFile_name());

        } else {

            final boolean isOpen = FileUtils.openFile(fileUrl,filePath);

            if (!isOpen) {

                final MyAlertDialog ad = new MyAlertDialog(this);
                ad.setMessage("打开失败,是否重新下载?");

                ad.setRightButton(getString(R.string.sure),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                ad.dismiss();
                                FileUtils.downLoadFile(TTopicDetailActivity.this,
                                        fileUrl,bean.getFile_name());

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

        }

    }

    /**
     * Empty text only shows a toast and sends nothing; otherwise the keyboard closes, progress
     * shows, and the request carries the topic key, the text and either the attachment fields or
     * three empty strings.
     */
    private void requestSend(TTopicViewBean bean) {

        if (TextUtils.isEmpty(edit_comment.getText().toString())) {

            Tools.Toast("请先输入内容再回复", false);

        } else {

            Tools.closeKeyBoard(TTopicDetailActivity.this);
            UIUtil.showProgressDialog(this);

            RequestListener listener = new RequestListener() {

                @Override
                public void successBack(Object object) {

                    Tools.Toast(getString(R.string.fabu_cg), false);

                    // The count is bumped locally instead of re-reading the topic, so the header
                    // label matches right after success.
                    hfCount = (hfCount + 1);

                    edit_comment.setText("");
                    sfd_huifu_count.setText("回复(" + hfCount + ")");

                    // Position 1 is the first reply row below the header, offset by the height of
                    // the reply count label.
                    mPullToRefresh.getListView().setSelectionFromTop(1, sfd_huifu_count.getHeight());
                    // The attachment is cleared before the reload, so the next reply will not
                    // carry the same file again.
                    if (fileBean != null && fileBean.getTask() != null) {
                        fileBean.getTask().cancel();
                    }
                    mBottomFileV.setVisibility(View.GONE);
                    fileBean = null;

                    // Reloads the replies so the new one appears in the list.
                    mPullToRefresh.autoRefresh();

                    UIUtil.dismissProgressDialog();

                }

                @Override
                public void failBack(Object object) {

                    // On failure the text and attachment are kept, so the user can send again.
                    UIUtil.dismissProgressDialog();

                }
            };

            TReplyRequest request = new TReplyRequest(this, listener);

            request.setPk_topic(bean.getPk_topic());
            request.setTopic_text(edit_comment.getText().toString());

            if (fileBean != null) {

                request.setFile_name(fileBean.getFile_name());
                request.setFile_size(fileBean.getFile_size());
                request.setFile_url(fileBean.getFile_url());

            } else {

                request.setFile_name("");
                request.setFile_size("");
                request.setFile_url("");

            }

            request.startRequest();
        }

    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setPageContentView(R.layout.activity_school_forum_detail);
		setPageTitle("详情");
		setLeftBackground(R.drawable.zjt);

	}

    @Override
    public void initView() {

        initHeaderView();

        initBottomView();

        initListView();
    }

    private void initHeaderView() {
        // Inflated with no parent; it only shows once added as the list header.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.activity_school_forum_detail_header, null);

        ll_view = (LinearLayout) mHeaderView.findViewById(R.id.sfd_image_layout);//图片区域
        sfd_title = (TextView) mHeaderView.findViewById(R.id.sfd_title);//话题标题
        sfd_user_name = (TextView) mHeaderView.findViewById(R.id.sfd_user_name);//用户名称
        sfd_user_info = (TextView) mHeaderView.findViewById(R.id.sfd_user_info);//队名 时间
        sfd_content = (TextView) mHeaderView.findViewById(R.id.sfd_content);//正文文字区域
        sfd_see = (TextView) mHeaderView.findViewById(R.id.sfd_see);//浏览标签
        sfd_file_layout = mHeaderView.findViewById(R.id.sfd_file_layout);// 文件布局
        sfd_file_down = (TextView) mHeaderView.findViewById(R.id.sfd_file_down);
        sfd_file_name = (TextView) mHeaderView.findViewById(R.id.sfd_file_name);//显示文件名称
        sfd_file_size = (TextView) mHeaderView.findViewById(R.id.sfd_file_size);//显示文件大小
        sfd_huifu_count = (TextView) mHeaderView.findViewById(R.id.sfd_huifu_count);//显示回复数量
        sfd_file_icon = (ImageView) mHeaderView.findViewById(R.id.sfd_file_icon);//文档图标
        sfd_user_icon = (ImageView) mHeaderView.findViewById(R.id.sfd_user_icon);//头像
        sfd_zan = (CheckBox) mHeaderView.findViewById(R.id.sfd_zan);//赞
    }

    private void initBottomView() {
        mBottomHFV = findViewById(R.id.school_forum_detail_huifu_bottom);
        mBottomFileV = findViewById(R.id.school_forum_detail_bottom_file);
        file_choose = (ImageView) findViewById(R.id.file_choose);
        file_choose.setOnClickListener(mListener);
        edit_comment = (EditText) findViewById(R.id.edit_comments);
        // Warns on each change while the text is over 100 characters, e.g. on the 101st and every
        // later character; the text itself is never cut.
        edit_comment.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {


                // Reads the full field length, not the changed count.
                int lenth = edit_comment.getText().length();

                if (lenth > 100) {
                    Tools.Toast(getString(R.string.more_than_100), false);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        send_comment = (TextView) findViewById(R.id.send_comment);
        send_comment.setOnClickListener(mListener);

        mBottomFileIcon = (ImageView) findViewById(R.id.school_forum_detail_bottom_file_icon);
        mBottomFileName = (TextView) findViewById(R.id.school_forum_detail_bottom_file_name);
        mBottomFileSize = (TextView) findViewById(R.id.school_forum_detail_bottom_file_size);
        findViewById(R.id.school_forum_detail_bottom_file_delete).setOnClickListener(mListener);
    }

    private void initListView() {
        mPullToRefresh = (PullToRefresh) findViewById(R.id.school_forum_detail_lv);
        mAdapter = new TTopicDetailAdapter(this, mData, R.layout.item_school_forum_detail_layout);
        mPullToRefresh.setAdapter(mAdapter);
        ListView listView = mPullToRefresh.getListView();

        if (listView != null) {

            listView.setDividerHeight(0);
            listView.addHeaderView(mHeaderView);

            // Pulling is off; reloads come from the refresh callback below.
            mPullToRefresh.setCanPull(false);
            mPullToRefresh.setOnRefreshCallback(new PullToRefresh.OnRefreshCallback() {
                @Override
                public void onPullDownRefresh() {

                    // Reset to 1 so a successful result clears mData before adding.
                    page = 1;
                    requestListData(page);

                }

                @Override
                public void onLoadMoreRefresh() {

                    // The page is advanced before the request; failBack rolls it back if it fails.
                    page++;
                    requestListData(page);


                }
            });

        }
    }

    @Override
    public void initData() {

        // Key under the extra name "pk".
        pk = getIntent().getStringExtra("pk");

        if(TextUtils.isEmpty(pk)) {
            Tools.Toast("参数错误", false);
            return;
        }

        requestData(pk);

    }

    /**
     * The parameter shadows the field and is fixed for this request, so callbacks know which page
     * they answer even if the field changes.
     */
    private void requestListData(final int page) {
        RequestListener listener = new RequestListener() {

            @Override
            public void successBack(Object object) {

                List<TTopicReplyBean> list = (List<TTopicReplyBean>) object;
                mPullToRefresh.finishRefresh();

                if (list.size() > 0) {

                    // Page 1 replaces old rows, e.g. after a reply triggers a reload.
                    if (page == 1) {
                        mData.clear();
                    }

                    mData.addAll(list);
                    mAdapter.notifyDataSetChanged();
                    // With pagesize 10, a full page of 10 keeps loading enabled, while 7 rows mark
                    // the end.
                    mPullToRefresh.setFooterStatus(list.size()>= pagesize ? false : true);//返回不足一页时认为没有更多数据
                }
                else {//没有数据

                    // An empty page marks the end, and on page 1 the footer is hidden altogether.
                    mPullToRefresh.setFooterStatus(true);
                    if (page == 1) {
                        mPullToRefresh.hideFooter();
                    }
                }

            }

            @Override
            public void failBack(Object object) {
                mPullToRefresh.finishRefresh();
                // E.g. loading page 3 fails, so the field goes back to 2 and the next load-more
                // asks for page 3 again.
                if (page > 1) {
                    TTopicDetailActivity.this.page = page - 1;
                }
            }
        };

        TTopicReplyRequest request = new TTopicReplyRequest(this, listener);

        request.setPk_topic(pk);
        request.setPage(page);
        request.startRequest();

    }

    @Override
    public void leftTitleButtonClick(View leftButton) {

        finish();

    }

    @Override
    public void rightTitleButtonClick(View rightButton) {

    }

    /**
     * Progress is shown here and dismissed at the end of handleData or on failure.
     */
    private void requestData(String pk) {

        UIUtil.showProgressDialog(TTopicDetailActivity.this);

        RequestListener listener = new RequestListener() {

            @Override
            public void successBack(Object object) {

                final TTopicViewBean bean = (TTopicViewBean) object;
                handleData(bean);

            }

            @Override
            public void failBack(Object object) {

                UIUtil.dismissProgressDialog();

            }
        };

        TTopicViewRequest request = new TTopicViewRequest(this, listener);
        request.setPk_topic(pk);
        request.startRequest();


    }

    /**
     * Called once per successful topic request; it also starts the first reply load, so it must
     * run after the views exist.
     */
    private void handleData(final TTopicViewBean bean) {

        //设置标题
        sfd_title.setText(bean.getTopic_name());

        //设置头像
        if (!TextUtils.isEmpty(bean.getUser_url())) {
            Picasso.with(this).load(bean.getUser_url()).into(sfd_user_icon);
        } else {
            // With no avatar URL an image is made from the user name; a null result leaves the
            // view unchanged.
            Bitmap bitmap = BitmapUtils.createDefaultUserBitmap(bean.getUser_name());
            if (bitmap != null) {
                sfd_user_icon.setImageBitmap(bitmap);
            }
        }

        //设置用户姓名
        sfd_user_name.setText(bean.getUser_name());
        //设置队名 时间
        sfd_user_info.setText(bean.getTeam_name() + " " + bean.getRelease_date());
        //设置正文
        sfd_content.setText(bean.getTopic_text());
        // The bean is parked on views so mListener can read it on click.
        send_comment.setTag(R.id.TTopicDetailActivity,bean);
        //是否赞
        sfd_zan.setTag(R.id.TTopicDetailActivity,bean);
        // Is_fabulous "0" shows the box checked, any other value unchecked.
        sfd_zan.setChecked(bean.getIs_fabulous().equals("0"));
        sfd_zan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestFabulous(bean);
            }

        });
        //设置评论数
        sfd_see.setText(bean.getComment_count() + "人来看过");
        //点赞数
		try {
            // A missing or non-numeric count leaves fasCount and the label as they were, 0 and
            // unchanged on first load.
            fasCount = Integer.parseInt(bean.getFas_count());
            sfd_zan.setText(String.valueOf(fasCount));
        }catch (Exception e) {
			e.printStackTrace();
		}

        //文档是否显示
        if (TextUtils.isEmpty(bean.getFile_url())) {// 为空 则不显示 文档
            sfd_file_layout.setVisibility(View.GONE);
        } else {
            sfd_file_layout.setVisibility(View.VISIBLE);
            sfd_file_icon.setBackgroundResource(FileUtils
                    .getFileType(bean.getFile_name()));
            sfd_file_name.setText(bean.getFile_name());
            sfd_file_size.setText(bean.getFile_size());
            // The download listener and tag are set only when a file URL exists.
            sfd_file_down.setOnClickListener(mListener);
            sfd_file_down.setTag(R.id.TTopicDetailActivity,bean);
        }

        //回复

        if (bean.getIs_hf().equals("0")) {//可回复

            //加载评论数据
            requestListData(page);

            // Shows the reply count label; a bad hf_count leaves hfCount at its old value and the
            // label unchanged.
            sfd_huifu_count.setVisibility(View.VISIBLE);
            try {
                hfCount = Integer.parseInt(bean.getHf_count());
                //回复数量
                sfd_huifu_count.setText("回复(" + hfCount + ")");
            } catch (Exception e) {
                e.printStackTrace();
            }
            mBottomHFV.setVisibility(View.VISIBLE);
            // Is_file "0" allows attaching a document to replies.
            if (bean.getIs_file().equals("0")) {
                file_choose.setVisibility(View.VISIBLE);
            } else {
                file_choose.setVisibility(View.GONE);
            }

        } else {

            // Replies disabled: the reply bar, attachment bar, count and footer are all hidden,
            // and replies are never requested.
            mBottomHFV.setVisibility(View.GONE);
            mBottomFileV.setVisibility(View.GONE);
            sfd_huifu_count.setVisibility(View.GONE);
            mPullToRefresh.setFooterStatus(true);
            mPullToRefresh.removeFooter();
        }

        // Picture URLs come from topic_url; DownLoadPic fills the header image area.
        List<String> pic_str = Tools.getList(bean.getTopic_url());
        setImageView(pic_str);

        UIUtil.dismissProgressDialog();
    }

    /**
     * A null or empty list leaves the image area untouched.
     */
    private void setImageView(List<String> pic_str) {

        if (pic_str != null && pic_str.size() > 0) {
            DownLoadPic downLoadPic = new DownLoadPic(this, pic_str, ll_view);
            downLoadPic.DownLoad();
        }

    }


    /**
     * Sends only the topic key and flips the local state on success. E.g. Is_fabulous "0" with
     * fasCount 5 becomes "1", unchecked, with the label 4.
     */
    private void requestFabulous(final TTopicViewBean bean) {

        UIUtil.showProgressDialog(TTopicDetailActivity.this);

        RequestListener listener = new RequestListener() {

            @Override
            public void successBack(Object object) {

                if (bean.getIs_fabulous().equals("0")) {
                    fasCount--;
                    bean.setIs_fabulous("1");
                } else {
                    bean.setIs_fabulous("0");
                    fasCount++;
                }

                sfd_zan.setChecked(bean.getIs_fabulous().equals("0"));

                sfd_zan.setText(String.valueOf(fasCount));

                UIUtil.dismissProgressDialog();

            }

            @Override
            public void failBack(Object object) {
                // The click already toggled the CheckBox, so failure resets it from the unchanged
                // bean.
                sfd_zan.setChecked(bean.getIs_fabulous().equals("0"));
                UIUtil.dismissProgressDialog();
            }
        };

        TTopicFabulousRequest request = new TTopicFabulousRequest(this,
                listener);

        request.setPk_topic(pk);

        request.startRequest();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            switch (requestCode) {

                case 258://选择文件结束

                    // A null result intent does nothing.
                    if (data != null) {

                        Uri uri = data.getData();
                        String path = FileUtils.getRealFilePath(this, uri);// 获取真实路径

                        if (TextUtils.isEmpty(path)) {//路径为空 代表未知错误

                            Tools.Toast("未知错误,请重试", false);
                            return;
                        }

                        // Files that fail this type check only get a toast.
                        boolean isText = FileUtils.isText(path);// PPT WORD pdf

                        if (isText) {// 是文档

                            File file = new File(path);
                            // A path that is not an existing file is dropped without a message.
                            if (file.exists() && file.isFile()) {

                                final String name = file.getName();
                                final MyAlertDialog ad = new MyAlertDialog(this);
                                ad.setMessage("您确定要上传《" + name + "》吗?");
                                ad.setRightButton(getString(R.string.sure),
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                // The attachment bar shows before the upload starts;
                                                // the progress dialog is dismissed by the upload
                                                // callbacks.
                                                mBottomFileV.setVisibility(View.VISIBLE);
                                                mBottomFileName.setText(name);
                                                mBottomFileSize.setText(FileUtils.getPrintSize(file.length()));
                                                mBottomFileIcon.setBackgroundResource(FileUtils.getFileType(name));
                                                UIUtil.showProgressDialog(TTopicDetailActivity.this);
                                                uploadFile(path);
                                                ad.dismiss();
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
                        } else {// 不是文本类型
                            Tools.Toast("仅支持 PPT Word Excel TXT PDF 文件", true);
                        }

                    }

                    break;

            }

        }
    }

    private void uploadFile(String path) {
        // fileBean is assigned as soon as the upload starts, so a delete or destroy can cancel it;
        // the callbacks touch views and so post their work with runOnUiThread.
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
                        // Failure drops the attachment, so a later reply will not carry it.
                        mBottomFileV.setVisibility(View.GONE);
                        fileBean = null;
                        UIUtil.dismissProgressDialog();
                        Tools.Toast("上传失败,请重试", false);
                    }
                });
            }


        });
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        CacheManager.chearImgCache(this);

        if(fileBean != null && fileBean.getTask() != null) {
            fileBean.getTask().cancel();
        }

        UIUtil.dismissProgressDialog();

    }
}
