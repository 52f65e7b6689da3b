/*
 * Shows one practice log with its pictures, attachment and replies, and lets the log be deleted.
 * initData takes the log key from the "pk_exer_work" extra and, only when it is non-empty, fires
 * two independent requests. PLogViewRequest fills mBean and the header through setData, and
 * PReViewListRequest fills the reply list. Deleting through the right title button finishes with
 * RESULT_OK, which makes VoteListActivity reload. A RESULT_OK returned by any child reruns
 * initData, repeating both requests.
 */
package com.elmelia.callname.app.practice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmelia.bean.app.practice.PLogViewBean;
import com.elmelia.bean.app.practice.PReViewListBean;
import com.elmelia.callname.R;
import com.elmelia.callname.photomanager.IPhoto;
import com.elmelia.callname.photomanager.ImgAdapter;
import com.elmelia.callname.photomanager.Photo;
import com.elmelia.callname.photomanager.PhotoViewActivity;
import com.elmelia.request.app.practice.PLogDelRequest;
import com.elmelia.request.app.practice.PLogViewRequest;
import com.elmelia.request.app.practice.PReViewListRequest;
import com.elmelia.util.FileUtils;
import com.elmelia.util.NoDoubleClickListener;
import com.elmelia.util.SpUtils;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.CircleImageView;
import com.solrotec.view.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class VoteDetailActivity extends BaseActivity {

	/**
	 * Log key from the launching intent; every request here, delete included, is keyed by it, and
	 * the delete button does nothing while it is empty.
	 */
	private String pk_exer_work;

	/***********************日志主体内容********************************************/
	private CircleImageView vote_user_pic;

	private TextView vote_user_name;

	private TextView work_name;

	private TextView vote_time;

	private TextView vote_content;

	/** 带回复标识 **/
	private TextView sfd_huifu_count;

	/** 带回复列表 **/
	private List<PReViewListBean> mData = new ArrayList<>();
	/**
	 * Latest detail reply; the attachment click reads the file url and name from this field at
	 * click time, not when the listener is set.
	 */
	private PLogViewBean mBean;

	private View layoutphotos;

	private GridView image_gridview;
	/**
	 * Picture urls of the current log; the photo click handler rebuilds the viewer's list from
	 * this field.
	 */
	private List<String> pic_list;

	private View sfd_file_layout;
	private TextView sfd_file_down;
	private TextView sfd_file_name;
	private TextView sfd_file_size;
	private ImageView sfd_file_icon;

	private TextView class_name;
	/**
	 * Adapter over mData, created in initView; requestListData changes mData and then notifies
	 * this adapter.
	 */
	private VoteDetailAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.activity_vote_detail_layout);
		setPageTitle(R.string.rizhixq);
		setLeftBackground(R.drawable.zjt);
		setRightText(R.string.delete);
	}

	@Override
	public void initView() {
		vote_user_pic = (CircleImageView) findViewById(R.id.vote_user_pic);
		vote_user_name = (TextView) findViewById(R.id.vote_user_name);
		work_name = (TextView) findViewById(R.id.work_name);
		vote_time = (TextView) findViewById(R.id.vote_time);
		vote_content = (TextView) findViewById(R.id.vote_content);
		class_name = (TextView) findViewById(R.id.class_name);

		image_gridview = (GridView) findViewById(R.id.image_gridview);
		layoutphotos = findViewById(R.id.layoutphotos);
		// 附件
		sfd_file_layout = findViewById(R.id.sfd_file_layout);
		sfd_file_down = (TextView) findViewById(R.id.sfd_file_down);
		sfd_file_name = (TextView) findViewById(R.id.sfd_file_name);
		sfd_file_size = (TextView) findViewById(R.id.sfd_file_size);
		sfd_file_icon = (ImageView) findViewById(R.id.sfd_file_icon);

		sfd_huifu_count = (TextView) findViewById(R.id.sfd_huifu_count);
		ListView sfd_huifu_list = (ListView) findViewById(R.id.sfd_huifu_list);

		// Bound to mData, which starts empty, so the reply list shows nothing until
		// requestListData succeeds.
		mAdapter = new VoteDetailAdapter(this, mData, R.layout.item_vote_detail);
		sfd_huifu_list.setAdapter(mAdapter);
	}

	@Override
	public void initData() {
		pk_exer_work = getIntent().getStringExtra("pk_exer_work");
		// An empty or missing key skips both requests and leaves the layout as inflated.
		if (!TextUtils.isEmpty(pk_exer_work)) {
			requestData();
			requestListData();
		}
	}

	/**
	 * 请求数据
	 */
	private void requestData() {
		RequestListener listener = new RequestListener() {

			@Override
			public void successBack(Object object) {
				mBean = (PLogViewBean) object;
				setData();
			}

			@Override
			public void failBack(Object object) {

			}
		};
		PLogViewRequest request = new PLogViewRequest(this, listener);
		request.setPk_log(pk_exer_work);
		request.startRequest();
	}

	/**
	 * 设置详情数据
	 */
	private void setData() {
		// mBean is null when the reply object was null, and then nothing on screen changes.
		if (mBean != null) {
			// 配图
			if (!TextUtils.isEmpty(mBean.getUrl_list())) {
				setImage(mBean.getUrl_list());
			}

			String url = mBean.getUser_pic();
			// With no avatar url, the picture is drawn from the user's name instead.
			if (TextUtils.isEmpty(url)) {
				setImageByName(this, vote_user_pic, mBean.getUser_name());
			} else {
				setImageView(this, vote_user_pic, mBean.getUser_pic());
			}

			vote_user_name.setText(mBean.getUser_name());
			work_name.setText(mBean.getCorp_name());
			vote_time.setText(mBean.getTs());
			vote_content.setText(mBean.getUser_vote());

			class_name.setText(mBean.getCorp_addr());
			// The attachment row is shown, and its click listener installed, only when there is a
			// file url.
			if (TextUtils.isEmpty(mBean.getFile_url())) {
				sfd_file_layout.setVisibility(View.GONE);
			} else {
				sfd_file_layout.setVisibility(View.VISIBLE);
				sfd_file_icon
						.setBackgroundResource(FileUtils.getFileType(mBean
								.getFile_name()));
				sfd_file_name.setText(mBean.getFile_name());
				sfd_file_size.setText(mBean.getFile_size());
				sfd_file_down.setOnClickListener(new NoDoubleClickListener() {

					@Override
					public void onNoDoubleClick(View v) {
						final String fileUrl = mBean.getFile_url();
						if (!TextUtils.isEmpty(fileUrl)) {
							// SpUtils maps the file url to a stored file name; an empty result
							// means none is stored, so the file is downloaded under the
							// attachment's name.
							String fileName = SpUtils.getString(fileUrl, "");
							if (TextUtils.isEmpty(fileName)) {
								FileUtils.downLoadFile(VoteDetailActivity.this,
										fileUrl, mBean.getFile_name());
							} else {
								// With a stored name the file is opened first; if openFile returns
								// false, a MyAlertDialog is built whose sure button downloads the
								// file again and whose cancel button only dismisses it.
								boolean isOpen = FileUtils.openFile(fileUrl,
										fileName);
								if (!isOpen) {
									final MyAlertDialog ad = new MyAlertDialog(
											VoteDetailActivity.this);
									ad.setMessage("打开失败,是否重新下载?");
									ad.setRightButton(
											getString(R.string.sure),
											new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													ad.dismiss();
													FileUtils
															.downLoadFile(
																	VoteDetailActivity.this,
																	fileUrl,
																	mBean.getFile_name());
												}
											});
									ad.setLeftButton(
											getString(R.string.cancel),
											new View.OnClickListener() {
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
	}

	/**
	 * 请求回复数据
	 */
	private void requestListData() {
		PReViewListRequest request = new PReViewListRequest(this,
				new RequestListener() {

					@Override
					public void successBack(Object object) {
						List<PReViewListBean> list = (List<PReViewListBean>) object;
						// An empty reply leaves mData and the count label unchanged, so a reload
						// that returns no replies keeps the earlier ones on screen; the count
						// label is only made visible here.
						if (list.size() > 0) {
							mData.clear();
							mData.addAll(list);
							mAdapter.notifyDataSetChanged();

							sfd_huifu_count.setVisibility(View.VISIBLE);
							// The label uses the size after the copy, so three replies give
							// "回复(3)".
							sfd_huifu_count.setText("回复(" + mData.size() + ")");
						}
					}

					@Override
					public void failBack(Object object) {

					}
				});
		request.setPk_log(pk_exer_work);
		request.startRequest();
	}

	/**
	 * 配图
	 * 
	 * @param work_pic
	 */
	private void setImage(String work_pic) {
		// Tools.getList turns the url string into the list; a null or empty result hides the photo
		// area.
		pic_list = Tools.getList(work_pic);
		if (pic_list != null && pic_list.size() > 0) {
			layoutphotos.setVisibility(View.VISIBLE);
			ImgAdapter mAdapter = new ImgAdapter(this);
			// The default is three columns with setPhotoSize(3, twice h_5dp). One picture switches
			// to one column and four switch to two, so four show as a 2x2 grid; both of these
			// cases call setPhotoSize(1, h_5dp). Any other count, for example five, stays at three
			// columns.
			mAdapter.setPhotoSize(3, (int) (getResources().getDimension(
					R.dimen.h_5dp) * 2));
			image_gridview.setNumColumns(3);
			switch (pic_list.size()) {
			case 1:
				image_gridview.setNumColumns(1);
				mAdapter.setPhotoSize(1, (int) getResources().getDimension(
						R.dimen.h_5dp));
				break;
			case 4:
				image_gridview.setNumColumns(2);
				mAdapter.setPhotoSize(1, (int) getResources().getDimension(
						R.dimen.h_5dp));
				break;
			}

			mAdapter.setmList(pic_list);
			image_gridview.setAdapter(mAdapter);
			mAdapter.setOnPhotoClickListener(new ImgAdapter.OnPhotoClickListener() {

				@Override
				public void onItemClick(String url, int position) {
					// The viewer gets a Photo for every url, each with 0 as its second argument,
					// and opens at the tapped position, so it can page through all the pictures.
					List<IPhoto> imgs = new ArrayList<IPhoto>();
					for (String url2 : pic_list) {
						imgs.add(new Photo(url2, 0));
					}
					PhotoViewActivity.startActivity(VoteDetailActivity.this,
							position, imgs);
				}
			});
		} else {
			layoutphotos.setVisibility(View.GONE);
		}
	}

	@Override
	public void leftTitleButtonClick(View leftButton) {
		finish();
	}

	@Override
	public void rightTitleButtonClick(View rightButton) {
		// 删除此日志
		if (!TextUtils.isEmpty(pk_exer_work)) {
			// On success the result is set to RESULT_OK and the screen closes, which
			// VoteListActivity treats as a signal to reload; on failure this code leaves the
			// screen open and gives no feedback.
			PLogDelRequest request = new PLogDelRequest(this,
					new RequestListener() {

						@Override
						public void successBack(Object object) {
							setResult(RESULT_OK);
							finish();
						}

						@Override
						public void failBack(Object object) {

						}
					});
			request.setPk_log(pk_exer_work);
			request.startRequest();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, so any child returning RESULT_OK, whatever its request
		// code, reloads the detail and the replies.
		switch (resultCode) {
		case RESULT_OK:
			initData();
			break;
		}
	}
}
