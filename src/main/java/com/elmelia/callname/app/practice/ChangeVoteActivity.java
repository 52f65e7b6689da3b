/*
 * Edits an existing vote: it pre-fills the comment and photo grid from a VoteBean passed as the
 * "votebean" extra, lets the user add or remove photos, and on submit uploads new local images one
 * by one before sending the change. The grid keeps a trailing placeholder cell with a null path
 * and the add icon, and holds at most 9 cells in all; tapping the placeholder opens
 * TakePhotoActivity, and its results replace the placeholder. rightTitleButtonClick resets
 * currentUploadPost and starts uploadImg, which walks the grid recursively through request
 * callbacks and finally calls fabu with the collected image references.
 */
package com.elmelia.callname.app.practice;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.elmelia.bean.app.VoteBean;
import com.elmelia.callname.R;
import com.elmelia.callname.photomanager.CacheManager;
import com.elmelia.callname.photomanager.IPhoto;
import com.elmelia.callname.photomanager.Photo;
import com.elmelia.callname.photomanager.PhotoGridAdapter;
import com.elmelia.callname.photomanager.PhotoViewActivity;
import com.elmelia.callname.photomanager.TakePhotoActivity;
import com.elmelia.request.app.practice.ChangeVoteRequest;
import com.elmelia.request.user.UploadPictureRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Base64;
import com.solrotec.utils.PhotoUtil;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.UIUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 修改vote
 */
public class ChangeVoteActivity extends BaseActivity{
	private VoteBean vb;
	private GridView mGridView;
	/**
	 * Request code for TakePhotoActivity, matched in onActivityResult.
	 */
	public static final int REQUEST_PHOTO = 1;
	private PhotoGridAdapter mPhotoGridAdapter;
	private EditText mComment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.change_vote_layout);
		setPageTitle(R.string.chang_vote);
		setLeftBackground(R.drawable.zjt);
		setRightText(R.string.submit_str);
	}

	@Override
	public void initView() {
		mGridView = (GridView) findViewById(R.id.add_icon_gridView);
		mComment = (EditText) findViewById(R.id.vote_content);
		mPhotoGridAdapter = new PhotoGridAdapter(this);
	}

	@Override
	public void initData() {
		float dp_5 = getResources().getDimension(R.dimen.h_5dp);
		// The size argument is nine times the h_5dp dimension, e.g. 45 px when that dimension
		// resolves to 5 px.
		mPhotoGridAdapter.setPhotoSize(4, (int) (dp_5 * 6 + (dp_5 * 3)));

		mPhotoGridAdapter.setShowMinus(true);
		mPhotoGridAdapter
				.setOnMinusClickListener(new PhotoGridAdapter.OnPhotoMunisClickListener() {

					@Override
					public void onItemClick(IPhoto p, int position) {
						// After a removal, a placeholder is added back only if the last cell now
						// holds a real photo, so a full grid of 9 photos regains its add cell,
						// while a grid already ending in one does not get a second.
						mPhotoGridAdapter.remove(position);

						int count = mPhotoGridAdapter.getCount();
						if (count > 0) {
							IPhoto temp = mPhotoGridAdapter
									.getItem(count - 1);
							if (!TextUtils.isEmpty(temp.getPhotoPath())) {
								mPhotoGridAdapter.add(new Photo(null,
										R.drawable.my_add));
							}
						}
					}
				});

		mPhotoGridAdapter.add(new Photo(null, R.drawable.my_add));
		mPhotoGridAdapter
				.setOnPhotoClickListener(new PhotoGridAdapter.OnPhotoClickListener() {

					@Override
					public void onItemClick(IPhoto p, int position) {
						// Tapping a photo previews a copy of the list with the trailing
						// placeholder dropped, so the preview positions line up with the photos.
						if (!TextUtils.isEmpty(p.getPhotoPath())) {
							List<IPhoto> imgs = new ArrayList<IPhoto>(
									mPhotoGridAdapter.getList());
							if (imgs != null && imgs.size() > 0) {
								IPhoto iPhoto = imgs.get(imgs.size() - 1);
								if (TextUtils.isEmpty(iPhoto.getPhotoPath())) {
									imgs.remove(imgs.size() - 1);
								}
								PhotoViewActivity.startActivity(getBaseContext(),
										position, imgs);
							}
						} else {
							Intent intent = new Intent(getBaseContext(),
									TakePhotoActivity.class);
							intent.putExtra("is_choose_many", true);
							// Tells the picker how many photos are already chosen, not counting
							// the placeholder.
							intent.putExtra("choose_many_current_count",
									mPhotoGridAdapter.getCount() - 1);
							startActivityForResult(intent, REQUEST_PHOTO);
						}
					}
				});
		mGridView.setAdapter(mPhotoGridAdapter);
		vb= (VoteBean) getIntent().getSerializableExtra("votebean");
		if(vb!=null){
			mComment.setText(vb.getUser_vote());
			// Existing pictures from the vote replace the first placeholder; a new one is added
			// only while fewer than 9 cells are filled.
			piclist=Tools.getList(vb.getWork_pic());
			if(piclist!=null&&piclist.size()>0){
				int count = mPhotoGridAdapter.getCount();
				mPhotoGridAdapter.remove(count - 1);
				for (String image : piclist) {
					mPhotoGridAdapter.add(new Photo(image, 0));
				}
				if (mPhotoGridAdapter.getCount() < 9) {
					mPhotoGridAdapter.add(new Photo(null, R.drawable.my_add));
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_PHOTO: {
				if (data != null) {
					String dataPath = TakePhotoActivity.getDataPath(data);
					if (dataPath != null) {
						int count = mPhotoGridAdapter.getCount();
						mPhotoGridAdapter.remove(count - 1);
						mPhotoGridAdapter.add(new Photo(dataPath, 0));
						// count is read before the placeholder is removed: 9 cells (8 photos and
						// the add cell) become 9 photos with no add cell, while 3 cells become 3
						// photos plus a new add cell.
						if (count < 9) {
							mPhotoGridAdapter.add(new Photo(null, R.drawable.my_add));
						}
					}
				}
				// A multiple selection arrives as a list of paths; all of them replace the
				// placeholder, which comes back only if the grid then has fewer than 9 cells.
				ArrayList<String> patharr = TakePhotoActivity.getDataPathArr(data);
				if (patharr != null) {
					if (patharr.size() > 0) {
						int count = mPhotoGridAdapter.getCount();
						mPhotoGridAdapter.remove(count - 1);
						for (String image : patharr) {
							mPhotoGridAdapter.add(new Photo(image, 0));
						}
						if (mPhotoGridAdapter.getCount() < 9) {
							mPhotoGridAdapter.add(new Photo(null, R.drawable.my_add));
						}
					}
				}
				break;
			}
			default:
				break;
			}
		}
	}
	/**
	 * Image references collected for submission, in grid order; cleared whenever an upload pass
	 * starts at index 0.
	 */
	private List<String> mImgPath = new ArrayList<String>();
	/**
	 * Index of the grid cell being processed; it moves forward only on success paths, so a failed
	 * upload leaves it on the cell that failed.
	 */
	private int currentUploadPost = 0;

	/**
	 * 依次上传本地图片，全部处理完后提交
	 */
	private void uploadImg(){
		if (currentUploadPost == 0) {
			if (mImgPath != null) {
				mImgPath.clear();
			}
		}
		int count = mPhotoGridAdapter.getCount();
		// Handles one cell per call, and an empty path (the placeholder) or the end of a full grid
		// ends the pass. E.g. for the grid [remote A, local B, placeholder], A is kept, B is
		// uploaded and its returned string added, then fabu([A, result of B]) runs.
		if (currentUploadPost < count) {
			IPhoto item = mPhotoGridAdapter.getItem(currentUploadPost);
			if (!TextUtils.isEmpty(item.getPhotoPath())) {
				String url = item.getPhotoPath();
				// Paths under /storage/ are treated as local files that must be uploaded; anything
				// else, such as a picture already on the vote, is kept unchanged.
				if (url.startsWith("/storage/")) {
					RequestListener listener = new RequestListener() {
						
						@Override
						public void successBack(Object object) {
							String str = (String) object;
							mImgPath.add(str);
							currentUploadPost++;
							// The recursion goes on only from the upload callback, so uploads run
							// strictly one after another.
							uploadImg();
						}
						
						@Override
						public void failBack(Object object) {
							UIUtil.dismissProgressDialog();
							Tools.Toast((String) object, false);
						}
					};
					UploadPictureRequest request = new UploadPictureRequest(this, listener);
					Bitmap bitmap = null;
					try {
						// Decoded with 640 and 960 as size arguments and recompressed as JPEG at
						// quality 60 before encoding.
						bitmap = PhotoUtil.getPathBitmap(this, Uri.fromFile(new File(item.getPhotoPath())),640,960);
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
						byte[] byteArray = baos.toByteArray();
						String str = Base64.getDoubleBase64(byteArray);
						request.setFileData(str);
						request.startRequest();
					} catch (FileNotFoundException e) {
						// A missing file ends the pass and hides the dialog; nothing is submitted.
						e.printStackTrace();
						UIUtil.dismissProgressDialog();
					}
				} else {
					mImgPath.add(url);
					currentUploadPost++;
					uploadImg();
				}
			} else {
				fabu(mImgPath);
			}
		} else {
			fabu(mImgPath);
		}
	}

	/**
	 * 提交修改
	 */
	private void fabu(List<String> mImgPath) {
		if (mImgPath != null) {
			RequestListener listener=new RequestListener() {
				
				@Override
				public void successBack(Object object) {
					Tools.Toast(getString(R.string.changge_success), false);
					// Reports success to the caller before closing.
					setResult(RESULT_OK);
					UIUtil.dismissProgressDialog();
					finish();
				}
				
				@Override
				public void failBack(Object object) {
					UIUtil.dismissProgressDialog();
					Tools.Toast((String) object, false);
				}
			};
			ChangeVoteRequest request=new ChangeVoteRequest(this, listener);
			request.setWork_pic(mImgPath);
			// Both keys come from the VoteBean loaded in initData, so this depends on the activity
			// having been opened with one.
			request.setPk_exer_work(vb.getPk_exer_work());
			request.setPk_work_corp(vb.getPk_work_corp());
			request.setWork_vote(mComment.getText().toString());
			request.startRequest();
		}
	}

	@Override
	public void leftTitleButtonClick(View leftButton) {
		finish();
	}
	@Override
	public void rightTitleButtonClick(View rightButton) {
		String contentstr=mComment.getText().toString();
		// An empty comment blocks submission even when photos are present.
		if(TextUtils.isEmpty(contentstr)){
			Tools.Toast(getString(R.string.content_no_null), false);
		}else{
			UIUtil.showProgressDialog(this);
			// Reset so that a retry after a failure starts again from the first cell with a fresh
			// reference list.
			currentUploadPost = 0;
			uploadImg();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the image cache when the screen closes.
		CacheManager.chearImgCache(getBaseContext());
		UIUtil.dismissProgressDialog();
	}

	/**
	 * Picture references parsed from the vote's work_pic in initData.
	 */
	private List<String> piclist=new ArrayList<String>();
}
