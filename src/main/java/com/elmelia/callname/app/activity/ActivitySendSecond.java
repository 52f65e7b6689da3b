/*
 * Collects the second step of an activity form: a place picked from SerachAdressActivity, whether
 * sign-in is needed and at what distance, a description, a remark with one remark picture, and a
 * grid of photos. The remark picture is uploaded as soon as it is taken, and the returned value is
 * kept in none_pic; grid photos stay local until preview. Preview validates the inputs, copies
 * them into the shared ActivityBean, uploads the grid photos one at a time, then opens
 * ActivitySendLast with the bean. When that screen returns RESULT_OK under SEND_OK, this one
 * finishes too.
 */
package com.elmelia.callname.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.elmelia.bean.app.ActivityBean;
import com.elmelia.callname.R;
import com.elmelia.callname.photomanager.IPhoto;
import com.elmelia.callname.photomanager.Photo;
import com.elmelia.callname.photomanager.PhotoGridAdapter;
import com.elmelia.callname.photomanager.PhotoViewActivity;
import com.elmelia.callname.photomanager.TakePhotoActivity;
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

public class ActivitySendSecond extends BaseActivity {

	/**
	 * Request code for ActivitySendLast; RESULT_OK under it means the activity was sent, and this
	 * screen then closes.
	 */
	public static final int SEND_OK = 3;

	public static final int SEARCH_ADRESS = 0;

	private TextView hd_adress;

	public static final int REQUEST_PHOTO = 1;

	private static final int TAKE_PHOTO = 2;
	
	private ImageView add_image_1;

	private GridView mGridView;

	private PhotoGridAdapter mPhotoGridAdapter;

	private EditText distance_edit;

	private EditText activity_introduce_edit;

	private EditText activity_beizhu;

	private PoiInfo poiInfo;

	private CheckBox is_need_sign;

	/**
	 * Value returned by the remark picture upload, or the saved value in edit mode; it stays empty
	 * when no remark picture exists and is copied into the bean on preview.
	 */
	private String none_pic = "";

	/**
	 * Picture list to send: it is cleared when an upload pass starts at index 0, then filled in
	 * grid order with each upload result or kept remote path.
	 */
	private List<String> mImgPath = new ArrayList<String>();
	
	private List<String> piclist = new ArrayList<String>();

	/**
	 * Index of the grid item the upload chain is on; preview resets it to 0 so each pass starts
	 * from the first picture.
	 */
	private int currentUploadPost = 0;

	private ActivityBean bean;

	private boolean is_update;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.second_send_activity_layout);
		setPageTitle(R.string.fabuhd);

		setLeftBackground(R.drawable.zjt);
		setRightText(R.string.yulan);

	}

	@Override
	public void initView() {
		findViewById(R.id.hddd_rl).setOnClickListener(this);
		hd_adress = (TextView) findViewById(R.id.hd_adress);
		is_need_sign = (CheckBox) findViewById(R.id.is_need_aduit);
		distance_edit = (EditText) findViewById(R.id.activity_sign_distance_edit);
		activity_introduce_edit = (EditText) findViewById(R.id.activity_introduce_edit);
		activity_beizhu = (EditText) findViewById(R.id.activity_beizhu);
		add_image_1 = (ImageView) findViewById(R.id.add_image_1);
		add_image_1.setOnClickListener(this);
		mGridView = (GridView) findViewById(R.id.add_icon_gridView);
		// Created here because initData configures and attaches it, so initView must run before
		// initData.
		mPhotoGridAdapter = new PhotoGridAdapter(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.hddd_rl:
			startActivityForResult(new Intent(this, SerachAdressActivity.class), SEARCH_ADRESS);
			break;
		case R.id.add_image_1:
			
			//照相
			Intent intent = new Intent ();
			intent.setClass ( this , TakePhotoActivity.class );
			intent.putExtra ( "need_crop" , false);
			intent.putExtra ( "is_choose_many" , false );
			startActivityForResult ( intent , TAKE_PHOTO );
			break;
		}
	}

	@Override
	public void initData() {
		float h_8dp = getResources().getDimension(R.dimen.h_8dp);
		mPhotoGridAdapter.setPhotoSize(3, (int) (4 * h_8dp));
		mPhotoGridAdapter.setShowMinus(true);// 设置显示“减”号，即删除
		mPhotoGridAdapter.setOnMinusClickListener(new PhotoGridAdapter.OnPhotoMunisClickListener() {
			@Override
			public void onItemClick(IPhoto item, int position) {
				// Keeps a trailing add tile: if the last item after removal has a path, there is
				// no tile, so one is appended. For example, removing one of three photos with no
				// tile leaves two photos plus a new tile.
				mPhotoGridAdapter.remove(position);
				int count = mPhotoGridAdapter.getCount();
				if (count > 0) {
					IPhoto temp = mPhotoGridAdapter.getItem(count - 1);
					if (!TextUtils.isEmpty(temp.getPhotoPath())) {// 如果最后一个不是添加图，则添加
						mPhotoGridAdapter.add(new Photo(null, R.drawable.my_add));
					}
				}

			}
		});
		mPhotoGridAdapter.add(new Photo(null, R.drawable.my_add));// 添加添加图
		mPhotoGridAdapter.setOnPhotoClickListener(new PhotoGridAdapter.OnPhotoClickListener() {

			@Override
			public void onItemClick(IPhoto item, int position) {
				if (!TextUtils.isEmpty(item.getPhotoPath())) {// 点击图集
					
					// Works on a copy so that dropping the add tile for the viewer leaves the grid
					// intact; position stays valid because the tile, when present, is last.
					List<IPhoto> original_img = new ArrayList<IPhoto>(mPhotoGridAdapter.getList());
					if(original_img != null && original_img.size () > 0){
						IPhoto temp = original_img.get(original_img.size() - 1);
						if(TextUtils.isEmpty(temp.getPhotoPath())){//如果最后一个为添加图，则去掉
							original_img.remove(original_img.size() - 1);
						}
						PhotoViewActivity.startActivity(ActivitySendSecond.this, position, original_img);
					}
					
				} else {// 点击添加图
					// 打开相册
					Intent intent=new Intent(getBaseContext(), TakePhotoActivity.class);
					intent.putExtra("is_choose_many", true);
					intent.putExtra("need_crop", false);
					intent.putExtra("choose_many_current_count", mPhotoGridAdapter.getCount()+5);
					startActivityForResult(intent, REQUEST_PHOTO);
				}
			}
		});
		mGridView.setAdapter(mPhotoGridAdapter);

		bean = (ActivityBean) getIntent().getSerializableExtra("Activity_Bean");
		is_update = getIntent().getBooleanExtra("is_update", false);
		// Edit mode needs the bean extra, since its fields prefill the form.
		if(is_update){
			hd_adress.setText(bean.getAddr ());
			is_need_sign.setChecked ( bean.is_sign () );
			distance_edit.setText("" + bean.getScope ());
			activity_introduce_edit.setText(bean.getRally_info ());
			activity_beizhu.setText(bean.getNone ());
			if(!TextUtils.isEmpty(bean.getNone_pic ())){
				setImageView ( this , add_image_1 , bean.getNone_pic () );
				none_pic = bean.getNone_pic ();
			}
			
			piclist = bean.getPic_list ();
			
			// Saved pictures replace the add tile, which is put back only while the grid has fewer
			// than three items: two saved pictures give two photos plus a tile, and three give no
			// tile.
			if(piclist != null && piclist.size () > 0){
				int i = mPhotoGridAdapter.getCount();//最后一个为添加图
				mPhotoGridAdapter.remove(i - 1);
				//添加新添加的图片
                for (String path : piclist) {
                	mPhotoGridAdapter.add(new Photo(path,0));
                }
                if(mPhotoGridAdapter.getCount () < 3){
                	mPhotoGridAdapter.add(new Photo(null, R.drawable.my_add));//添加添加图
                }
			}
			
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SEARCH_ADRESS:// 录取成功返回
				if (data != null) {
					// The chosen place is kept for preview, where its address and coordinates
					// overwrite the bean's; if no place is chosen in edit mode, the saved address
					// and coordinates remain.
					poiInfo = data.getParcelableExtra("PoiInfo");
					hd_adress.setText(poiInfo.address);
				}
				break;
				
			case REQUEST_PHOTO:// 相册返回
				//单张
                if (data != null) {
                	String imagePath = TakePhotoActivity.getDataPath(data);
                	if(!TextUtils.isEmpty(imagePath)){
                		   mImgPath.add(imagePath);
					}
                	//进行展示
                	if (imagePath != null) {
                		// i includes the add tile, so the check against 3 uses the size before
                		// removal: with one photo and the tile (i = 2), the new photo yields two
                		// photos and a fresh tile, while at i = 3 no tile is re-added.
                		int i = mPhotoGridAdapter.getCount();//最后一个为添加图
            			mPhotoGridAdapter.remove(i - 1);
            			mPhotoGridAdapter.add(new Photo(imagePath,0));//添加新添加的图片
            			
                		if(i < 3){
                			mPhotoGridAdapter.add(new Photo(null, R.drawable.my_add));//添加添加图
                		}
					}
                }
                
              //多张
                ArrayList<String> patharr = TakePhotoActivity.getDataPathArr(data);
                if(patharr != null && patharr.size () > 0){
                	int i = mPhotoGridAdapter.getCount();//最后一个为添加图
        			mPhotoGridAdapter.remove(i - 1);
        			//添加新添加的图片
                    for (String path : patharr) {
                    	mPhotoGridAdapter.add(new Photo(path,0));
                    }
                    if(mPhotoGridAdapter.getCount () < 3){
                    	mPhotoGridAdapter.add(new Photo(null, R.drawable.my_add));//添加添加图
                    }
                }
                
				break;	
            case TAKE_PHOTO:
             //返回数据为单个图片路径
              if(data != null){
            	// A taken photo goes straight to the remark picture upload rather than into the
            	// grid.
            	String path = TakePhotoActivity.getsingleDataPath (data);
        		Tools.log ( "获取图片路径：" +path );
      			uploadImg(path);
              }	
            	
				break;
            case SEND_OK :
            	setResult(RESULT_OK);
            	finish();
            	break;
       
			}
		}
	}

	/**
	 * Scales the photo to a 320 by 480 bound, compresses it as JPEG at quality 90, double
	 * Base64-encodes it and uploads it; the returned value becomes none_pic and is shown in
	 * add_image_1. On failure, none_pic keeps its earlier value.
	 */
	private void uploadImg (String path){
	   	Bitmap bitmap = Tools.convertToBitmap ( path , 320 , 480 );
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
	          bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);// 质量压缩，把压缩后的数据存放到baos中
	          byte[] bytes = baos.toByteArray();  

			RequestListener listener = new RequestListener (){

				@ Override
				public void successBack ( Object object ){
					none_pic = (String) object;
					setImageView ( ActivitySendSecond.this , add_image_1 , none_pic);
				}

				@ Override
				public void failBack ( Object object ){
					UIUtil.dismissProgressDialog ();
				}
			};
			UploadPictureRequest request = new UploadPictureRequest (this , listener );
			String fileString = Base64.getDoubleBase64 ( bytes );
			request.setFileData ( fileString );
			request.startRequest ();
	}

	@Override
	public void leftTitleButtonClick(View leftButton) {
		finish();
	}

	/**
	 * 上传图片
	 */
	private void uploadImg() {
		// Walks the grid by currentUploadPost one asynchronous step at a time: each success
		// advances the index and calls this method again, so uploads run in grid order and
		// mImgPath keeps that order.
		if (currentUploadPost == 0 && mImgPath != null) {
			mImgPath.clear();
		}
		int count = mPhotoGridAdapter.getCount();
		if (currentUploadPost < count) {
			IPhoto item = mPhotoGridAdapter.getItem(currentUploadPost);

			if(!TextUtils.isEmpty(item.getPhotoPath())){
				String string = item.getPhotoPath();
				// Paths under /storage/ are local files, uploaded after scaling to a 640 by 960
				// bound at JPEG quality 60; any other path, such as a saved picture in edit mode,
				// is kept as it is without uploading.
				if(string.startsWith ( "/storage/" )){
					RequestListener listener = new RequestListener() {

						@Override
						public void successBack ( Object object ){
							String result = (String) object;
							mImgPath.add(result);
							currentUploadPost++;
							uploadImg();
						}

						@Override
						public void failBack ( Object object ){
							UIUtil.dismissProgressDialog();
						}
					};
					UploadPictureRequest request = new UploadPictureRequest(this, listener);
					try {
						Bitmap bitmap = PhotoUtil.getPathBitmap(this, Uri.fromFile(new File ( item.getPhotoPath ())), 640, 960);

						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);// 质量压缩，把压缩后的数据存放到baos中
						byte[] bytes = baos.toByteArray();

						String fileString = Base64.getDoubleBase64(bytes);
						request.setFileData(fileString);
						request.startRequest();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							UIUtil.dismissProgressDialog();
						}
				}else{
					mImgPath.add(string);
					currentUploadPost++;
					uploadImg();
				}
			} else {
				// Reaching the add tile ends the pass. For example, a local photo, a saved picture
				// and the tile give two entries (the upload result and the saved path) before
				// ActivitySendLast opens.
				bean.setPic_list(mImgPath);
				UIUtil.dismissProgressDialog();
				startActivityForResult(new Intent(this, ActivitySendLast.class).putExtra ( "is_update" ,is_update )
												.putExtra("Activity_Bean", bean), SEND_OK);
			}
		} else {
			// With no add tile, meaning a full grid, the pass ends after the last item.
			bean.setPic_list(mImgPath);
			UIUtil.dismissProgressDialog();
			startActivityForResult(new Intent(this, ActivitySendLast.class).putExtra ( "is_update" ,is_update )
											.putExtra("Activity_Bean", bean), SEND_OK);
		}

	}

	@Override
	public void rightTitleButtonClick(View rightButton) {
		// Checks run in the order address, distance (only when sign-in is checked), then
		// description; the first empty field shows its toast, and nothing is written to the bean.
		if (TextUtils.isEmpty(hd_adress.getText().toString())) {
			Tools.Toast(getString(R.string.qingxiancoose_adress), false);
		} else if (is_need_sign.isChecked() && TextUtils.isEmpty(distance_edit.getText().toString())) {
			Tools.Toast(getString(R.string.please_input_distance), false);
		} else if (TextUtils.isEmpty(activity_introduce_edit.getText().toString())) {
			Tools.Toast(getString(R.string.input_activity_introduce), false);
		} else {
			UIUtil.showProgressDialog(this);
			// 上传图片
			bean.setRally_info(activity_introduce_edit.getText().toString());
			bean.setIs_sign(is_need_sign.isChecked());
			if (is_need_sign.isChecked()) {
				// The distance is parsed as an integer scope; without sign-in, the scope is stored
				// as 0.
				bean.setScope(Integer.parseInt(distance_edit.getText().toString()));
			} else {
				bean.setScope(0);
			}

			// 经纬度也要获取
			if ( poiInfo != null )
			{
				bean.setAddr(poiInfo.address);
				bean.setLatitude(poiInfo.location.latitude);
				bean.setLongitude(poiInfo.location.longitude);
			}

			bean.setNone(activity_beizhu.getText().toString());
			bean.setNone_pic(none_pic);
			// 每次预览都从第一张图片重新上传
			currentUploadPost = 0;
			uploadImg();
		}

	}
}
