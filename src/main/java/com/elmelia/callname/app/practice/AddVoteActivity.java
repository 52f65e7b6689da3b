/*
 * Builds and submits an entry made of text, a work date, up to nine photos and one optional
 * document for the current practice record. initView and initData wire the views and the photo
 * grid, whose last cell is an add placeholder while there is room; onActivityResult adds picked
 * photos to both the grid and mImgPath, or starts a background document upload that fills
 * fileBean. The title's right button checks the text and a default work place, then uploadImg
 * uploads the photos, offers a retry and an optional publish anyway, and fabu sends the request
 * that ends the screen on success.
 */
package com.elmelia.callname.app.practice;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.elmelia.bean.app.topic.FileBean;
import com.elmelia.callname.R;
import com.elmelia.callname.photomanager.CacheManager;
import com.elmelia.callname.photomanager.IPhoto;
import com.elmelia.callname.photomanager.Photo;
import com.elmelia.callname.photomanager.PhotoGridAdapter;
import com.elmelia.callname.photomanager.PhotoViewActivity;
import com.elmelia.callname.photomanager.TakePhotoActivity;
import com.elmelia.mgr.UpLoadPic;
import com.elmelia.request.app.practice.PLogAddRequest;
import com.elmelia.util.FileUtils;
import com.elmelia.util.NoDoubleClickListener;
import com.elmelia.util.TimeUtils;
import com.elmelia.util.ViewUtils;
import com.elmelia.widget.PickTimer;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.DateUtil;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.MyAlertDialog;
import com.solrotec.view.UIUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddVoteActivity extends BaseActivity {
	public static final int REQUEST_PHOTO = 1;
	private GridView mGridView;
	private PhotoGridAdapter mPhotoGridAdapter;
	/**
	 * Local paths of the chosen photos, in the same order as the grid's photo cells, so a grid
	 * position also indexes this list.
	 */
	private List<String> mImgPath = new ArrayList<>();
	private EditText content;

	private TextView mTimeTextView;
	/**
	 * Work date sent with the entry; it starts as today and changes only through the date picker.
	 */
	private String mDate;
	private TextView practice_danwei;
	private View mUploadV, mDeleteV;
	private TextView mFileNameTv;
	/**
	 * Result of the document upload, holding its task for cancelling and the name, size and URL
	 * that fabu sends; null when no document is attached or its upload failed.
	 */
	private FileBean fileBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.add_vote_layout);
		setPageTitle(R.string.write_vote);
		setLeftBackground(R.drawable.zjt);
		setRightText(R.string.submit_str);
	}

	@Override
	public void initView() {
		mGridView = (GridView) findViewById(R.id.add_icon_gridView);
		content = (EditText) findViewById(R.id.vote_content);

		practice_danwei = (TextView) findViewById(R.id.prac_danwei);
		mPhotoGridAdapter = new PhotoGridAdapter(this);
		content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Once the text reaches 800 characters every further change shows a toast; this
				// listener only warns and does not shorten the text.
				if (content.getText().length() >= 800) {
					Tools.Toast(getString(R.string.more_than_800), false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mUploadV = findViewById(R.id.shangchuan);
		mUploadV.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				FileUtils.showFileChooser(AddVoteActivity.this);
			}
		});
		mDeleteV = findViewById(R.id.shanchu);
		mFileNameTv = (TextView) findViewById(R.id.add_topic_file_name);
		findViewById(R.id.add_topic_file_delete).setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				// Deleting the attachment cancels an upload still in progress, then shows the
				// upload button again and drops fileBean so fabu sends empty file fields.
				if (fileBean != null && fileBean.getTask() != null) {
					fileBean.getTask().cancel();
				}
				mUploadV.setVisibility(View.VISIBLE);
				mDeleteV.setVisibility(View.GONE);
				fileBean = null;
			}
		});

		mTimeTextView = (TextView) findViewById(R.id.add_vote_time);
		mDate = DateUtil.getCurMonthToDay();
		mTimeTextView.setText(mDate);
		findViewById(R.id.add_vote_time_layout).setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				PickTimer.showDatePicker(AddVoteActivity.this, new PickTimer.TimePicker() {
					@Override
					public void pickTime(String time) {
						// A picked date is kept only when TimeUtils.isBefore(time,
						// TimeUtils.getDate()) holds; otherwise mDate and the label keep their
						// previous value and a toast is shown.
						if (TimeUtils.isBefore(time, TimeUtils.getDate())) {
							mDate = time;
							mTimeTextView.setText(time);
						} else {
							Tools.Toast("不能选择今天之后的日期", false);
						}
					}
				});
			}
		});

	}

	@Override
	public void initData() {
		practice_danwei.setText(ToolsPreferences.getPreferences(ToolsPreferences.DEFAULT_WORK_NAME));
		float dp_5 = getResources().getDimension(R.dimen.h_5dp);
		// The second argument is nine times the h_5dp dimension, for example 10 px gives 90.
		mPhotoGridAdapter.setPhotoSize(3, (int) (3 * dp_5 + 6 * dp_5));
		mPhotoGridAdapter.setShowMinus(true);
		mPhotoGridAdapter.setOnMinusClickListener(new PhotoGridAdapter.OnPhotoMunisClickListener() {
			@Override
			public void onItemClick(IPhoto item, int position) {

				// The grid and mImgPath are removed at the same position to keep them aligned. If
				// the new last cell is a photo, the grid was full with no placeholder, so one is
				// added back: nine photos, minus one, leaves eight photos and then the add cell.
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
				// A cell with a path is a photo and opens the viewer. A cell without one is the
				// add placeholder and opens the photo picker.
				if (!TextUtils.isEmpty(item.getPhotoPath())) {
					List<IPhoto> imgs = new ArrayList<>(mPhotoGridAdapter.getList());
					if (imgs.size() > 0) {
						IPhoto iPhoto = imgs.get(imgs.size() - 1);
						// The placeholder is dropped from the copy handed to the viewer. Because
						// it is always last, position still points at the tapped photo.
						if (TextUtils.isEmpty(iPhoto.getPhotoPath())) {
							imgs.remove(imgs.size() - 1);
						}
						PhotoViewActivity.startActivity(AddVoteActivity.this, position, imgs);
					}

				} else {
					Intent intent = new Intent(getBaseContext(), TakePhotoActivity.class);
					intent.putExtra("is_choose_many", true);
					intent.putExtra("need_crop", false);
                    // The count minus the placeholder is the number of photos already chosen, for
                    // example four cells give 3.
                    intent.putExtra("choose_many_current_count", mPhotoGridAdapter.getCount() - 1);
					startActivityForResult(intent, REQUEST_PHOTO);
				}
			}
		});
		mGridView.setAdapter(mPhotoGridAdapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case REQUEST_PHOTO:
					if (data != null) {
						String dataPath = TakePhotoActivity.getDataPath(data);
						if (dataPath != null) {
							mImgPath.add(dataPath);
							int count = mPhotoGridAdapter.getCount();
							// The last cell is the placeholder; it is swapped for the new photo.
							// count is the size before that swap, so a placeholder comes back only
							// when fewer than nine photos result: count 8 (seven photos plus
							// placeholder) ends with eight photos plus placeholder, count 9 ends
							// with nine photos and no placeholder.
							mPhotoGridAdapter.remove(count - 1);
							mPhotoGridAdapter.add(new Photo(dataPath, 0));
							if (count < 9) {
								mPhotoGridAdapter.add(new Photo(null, R.drawable.my_add));
							}

						}

					}
					ArrayList<String> patharr = TakePhotoActivity.getDataPathArr(data);
					if (patharr != null) {
						for (String url : patharr) {
							mImgPath.add(url);
						}
					}

					if (patharr != null && patharr.size() > 0) {
						int count = mPhotoGridAdapter.getCount();
						// For several photos the placeholder is replaced by all of them, and it is
						// added back only if the grid then holds fewer than nine cells.
						mPhotoGridAdapter.remove(count - 1);
						for (String path : patharr) {
							mPhotoGridAdapter.add(new Photo(path, 0));
						}
						if (mPhotoGridAdapter.getCount() < 9) {
							mPhotoGridAdapter.add(new Photo(null, R.drawable.my_add));

						}
					}
					break;
				// Request code 258 carries a picked document URI in data. It is accepted only if
				// it resolves to a file path of a supported document type and an existing regular
				// file.
				case 258:
					if (data != null) {
						Uri uri = data.getData();
						final String path = FileUtils.getRealFilePath(this, uri);
						if (TextUtils.isEmpty(path)) {
							Tools.Toast("未知错误,请重试", false);
							break;
						}
						if (!FileUtils.isText(path)) {
							Tools.Toast("仅支持 PPT Word Excel TXT PDF 文件", true);
							break;
						}
						File file = new File(path);
						if (file.exists() && file.isFile()) {
							final String name = file.getName();
							final MyAlertDialog ad = new MyAlertDialog(this);
							ad.setMessage("您确定要上传《" + name + "》吗?");
							ad.setRightButton(getString(R.string.sure), new OnClickListener() {

								@Override
								public void onClick(View v) {
									// Once confirmed, the upload button is replaced by the file
									// name row with its delete control, and the progress dialog
									// stays up until an upload callback closes it.
									mUploadV.setVisibility(View.GONE);
									mDeleteV.setVisibility(View.VISIBLE);
									mFileNameTv.setText(name);
									ViewUtils.setTextViewDrawable(mFileNameTv, FileUtils.getFileType(name), 1, 0.66f);
									UIUtil.showProgressDialog(AddVoteActivity.this);
									uploadFile(path);
									ad.dismiss();
								}
							});
							ad.setLeftButton(getString(R.string.cancel), new OnClickListener() {

								@Override
								public void onClick(View v) {
									ad.dismiss();
								}
							});
						}
					}
					break;
			}
		}
	}

	private void uploadFile(final String path) {
		// The returned FileBean is stored at once so the delete button and onDestroy can cancel
		// the running task. The callbacks switch to the UI thread with runOnUiThread before
		// touching views.
		fileBean = FileUtils.uploadFile(path, new FileUtils.Upload() {
			@Override
			public void onProgress(final long currentSize, final long totalSize) {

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
						// A failed upload restores the upload button and clears fileBean, so
						// submitting afterwards sends no attachment.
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
	 * Uploads the picked photos and collects the paths whose URL came back empty in a separate
	 * list, so mImgPath keeps matching the grid.
	 */
	private void uploadImg() {
		if (mImgPath == null) {
			UIUtil.dismissProgressDialog();
		} else {
			new UpLoadPic(this, mImgPath);
			final List<String> picurl = new ArrayList<String>();
			// Uploads run inside this call on the thread that calls uploadImg. The returned map
			// goes from each local path to its URL, and collect splits it into URLs and failed
			// paths.
			HashMap<String, String> picmap = UpLoadPic.UploadPic();
			final List<String> failPath = new ArrayList<String>();
			collect(picmap, failPath, picurl);

			if (failPath.size() > 0) {
				final MyAlertDialog ad = new MyAlertDialog(this);
				ad.setMessage("有图片未上传成功是否重试？");
				// The left button retries only the failed paths; the right one skips retrying and
				// goes to askSend with the first results.
				ad.setLeftButton(getString(R.string.sure), new OnClickListener() {

					@Override
					public void onClick(View v) {
						ad.dismiss();
						new UpLoadPic(AddVoteActivity.this, failPath);
						// The photos that did upload keep their URLs; the retried ones are added after them.
						List<String> retryUrl = new ArrayList<String>();
						for (String url : picurl) {
							if (!TextUtils.isEmpty(url)) {
								retryUrl.add(url);
							}
						}
						// Retried URLs are appended after the kept ones, so a retry either
						// succeeds or leaves each remaining failure in failPath for askSend.
						HashMap<String, String> retryMap = UpLoadPic.UploadPic();
						failPath.clear();
						collect(retryMap, failPath, retryUrl);
						askSend(failPath, retryUrl);
					}
				});

				ad.setRightButton(getString(R.string.cancel), new OnClickListener() {

					@Override
					public void onClick(View v) {
						ad.dismiss();
						askSend(failPath, picurl);
					}
				});
			} else {
				fabu(picurl);
			}
		}

	}

	/**
	 * Adds one URL per uploaded path to picurl, including empty URLs for failed uploads, and each
	 * failed path to failPath. A null URL becomes the text "null" here and is not counted as
	 * failed; only an empty string is.
	 */
	private static void collect(HashMap<String, String> picmap, List<String> failPath, List<String> picurl) {
		for (String path : picmap.keySet()) {
			if (TextUtils.isEmpty(picmap.get(path) + "")) {
				failPath.add(path);
			}
			picurl.add(picmap.get(path));
		}
	}

	private void askSend(List<String> failPath, final List<String> picurl) {
		// Used after a retry or a declined retry. With failures left, the user may publish with
		// the URLs that did upload, or close the screen without publishing.
		if (failPath.size() > 0) {
			final MyAlertDialog ad = new MyAlertDialog(this);
			ad.setMessage("有图片未上传成功是否继续发布话题？");
			ad.setLeftButton(getString(R.string.sure), new OnClickListener() {

				@Override
				public void onClick(View v) {
					ad.dismiss();
					fabu(picurl);
				}
			});

			ad.setRightButton(getString(R.string.cancel), new OnClickListener() {

				@Override
				public void onClick(View v) {
					ad.dismiss();
					finish();
				}
			});
		} else {
			fabu(picurl);
		}
	}

	/**
	 * The parameter shadows the field and holds uploaded URLs, not local paths. When fileBean is
	 * null all three file fields are sent as empty strings, and pk_ex comes from the intent extra
	 * pk_exer.
	 */
	private void fabu(List<String> mImgPath) {
		if (mImgPath != null) {
			PLogAddRequest request = new PLogAddRequest(this, new RequestListener() {

				@Override
				public void successBack(Object object) {
					UIUtil.dismissProgressDialog();
					setResult(RESULT_OK);
					finish();
				}

				@Override
				public void failBack(Object object) {
					UIUtil.dismissProgressDialog();
				}
			});
			request.setNote(content.getText().toString());
			request.setUrl_list(mImgPath);
			request.setWork_date(mDate);
			if (fileBean != null) {
				request.setFile_name(fileBean.getFile_name());
				request.setFile_size(fileBean.getFile_size());
				request.setFile_url(fileBean.getFile_url());
			} else {
				request.setFile_name("");
				request.setFile_size("");
				request.setFile_url("");
			}
			request.setPk_ex(getIntent().getStringExtra("pk_exer"));
			request.startRequest();
		}

	}

	@Override
	public void leftTitleButtonClick(View leftButton) {
		finish();
	}

	@Override
	public void rightTitleButtonClick(View rightButton) {
		String contentstr = content.getText().toString();
		if (TextUtils.isEmpty(contentstr))
			Tools.Toast(getString(R.string.content_no_null), false);
		else {
			String defauit_work_pk = ToolsPreferences.getPreferences(ToolsPreferences.DEFAULT_WORK_PK, "");
			// With no saved default work place the entry is not sent; the user is sent to pick a
			// work place instead.
			if (TextUtils.isEmpty(defauit_work_pk)) {
				writeWorkplace();
				return;
			}
			// Both runnables are posted to the main thread's looper. The dialog appears first, and
			// the photo upload starts on the main thread one second later.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					UIUtil.showProgressDialog(AddVoteActivity.this);
				}
			}, 0);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					uploadImg();
				}
			}, 1000);

		}
	}

	private void writeWorkplace() {
		final MyAlertDialog ad = new MyAlertDialog(this);
		ad.setMessage(getString(R.string.please_write_you_workplace));
		ad.setMiddleButton(getString(R.string.tobind), new OnClickListener() {

			@Override
			public void onClick(View v) {
				ad.dismiss();
				Intent intent = new Intent(AddVoteActivity.this, PracWorkPlaceActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The image cache is cleared, and any document upload still running is cancelled, so no
		// callback arrives after the screen is gone.
		CacheManager.chearImgCache(getBaseContext());
		if (fileBean != null && fileBean.getTask() != null) {
			fileBean.getTask().cancel();
		}
		UIUtil.dismissProgressDialog();
	}
}
