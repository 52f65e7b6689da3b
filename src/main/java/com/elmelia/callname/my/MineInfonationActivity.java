/*
 * Shows and edits the logged-in user's profile. onCreate starts a medal request, and initData
 * requests the user details that setdata writes into the views. Tapping the avatar opens
 * TakePhotoActivity; its result flows through onActivityResult, uploadImg and then updateHead. The
 * sex row opens a two-item wheel in a bottom sheet, and changedListener keeps the shared field
 * select that the sheet's Done and dismiss handlers read. Birthday and sex changes both go through
 * UpdateInfo, which sends the changed value and passes the other field as an empty string.
 */
package com.elmelia.callname.my;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmelia.bean.user.MetalBean;
import com.elmelia.bean.user.UserBean;
import com.elmelia.callname.R;
import com.elmelia.callname.TitleActivity;
import com.elmelia.callname.photomanager.TakePhotoActivity;
import com.elmelia.mgr.DataMgr;
import com.elmelia.request.user.GetUserDetailRequest;
import com.elmelia.request.user.GetUserMedalRequest;
import com.elmelia.request.user.UpdateUserHeadRequest;
import com.elmelia.request.user.UpdateUserInfoRequest;
import com.elmelia.request.user.UploadPictureRequest;
import com.elmelia.widget.PickTimer;
import com.elmelia.widget.spineerwheellib.AbstractWheel;
import com.elmelia.widget.spineerwheellib.OnWheelChangedListener;
import com.elmelia.widget.spineerwheellib.OnWheelScrollListener;
import com.elmelia.widget.spineerwheellib.UIManager;
import com.elmelia.widget.spineerwheellib.adapters.ArrayWheelAdapter;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Base64;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.CircleImageView;
import com.solrotec.view.UIUtil;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * 个人资料
 *
 */
public class MineInfonationActivity extends TitleActivity {
	public static final String USERBEAN="userbean";

	/**
	 * Last medal list returned to getMedal; it is only read inside that callback.
	 */
	private List<MetalBean> metalList;
    private TextView name, sex, brithday, school_name, collage_name,other_name,student_id,telephone_number;
    private CircleImageView circleImageView;
    private ImageView qd, yq, bw, tt;
    private String photoPath;
    /**
     * User details from initData; UpdateInfo reads its signature from here, so an update made
     * before the details arrive is sent without one.
     */
    private UserBean bean;
    /**
     * Request codes that onActivityResult uses to tell which child screen returned.
     */
    private static final int TAKE_PHOTO = 0x2;
    private static final int EDIT_PHONE = 0x3;
    private View root_layout;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.activity_my_info_layout);
		setPageTitle(R.string.mine_basic_info);
		setLeftBackground(R.drawable.zjt);
		// The medal request starts as soon as the content is set; its callback writes into the
		// four medal image views.
		getMedal();
	}

	@Override
	public void initView() {
        circleImageView = (CircleImageView) findViewById(R.id.circle_imageview);
        circleImageView.setOnClickListener(this);
        name = (TextView) findViewById(R.id.username);
        sex = (TextView) findViewById(R.id.sex);
        brithday = (TextView) findViewById(R.id.brithday);
        school_name = (TextView) findViewById(R.id.school_name);
        collage_name = (TextView) findViewById(R.id.collage_name);
        other_name = (TextView) findViewById(R.id.other_name);
        student_id = (TextView) findViewById(R.id.student_id);
        telephone_number = (TextView) findViewById(R.id.telephone_number);
        findViewById(R.id.medal).setOnClickListener(this);
        findViewById(R.id.tel_area).setOnClickListener(this);
        findViewById(R.id.brithday_view).setOnClickListener(this);
        findViewById(R.id.sex_view).setOnClickListener(this);
        /** 勋章 */
        qd = (ImageView) findViewById(R.id.qd);
        yq = (ImageView) findViewById(R.id.yq);
        bw = (ImageView) findViewById(R.id.bw);
        tt = (ImageView) findViewById(R.id.tt);
        
        root_layout=findViewById(R.id.root_layout);
	}

	@Override
	public void initData() {
		try {
			RequestListener requestListener=new RequestListener() {
				
				@Override
				public void successBack(Object object) {
					// Kept in the field before filling the views, so that later UpdateInfo calls
					// can reuse its signature.
					bean=(UserBean) object;
					setdata(bean);
				}
				
				@Override
				public void failBack(Object object) {
					
				}
			};
			GetUserDetailRequest request=new GetUserDetailRequest(this,requestListener);
			// The user code is only set when a login key is stored.
			final String userpk=DataMgr.getInstance().getLoginUserPk();
			if (!TextUtils.isEmpty(userpk)) {
				request.setUserCode(userpk);
			}
			request.setEasid("");
			request.startRequest();
		} catch (Exception e) {
			
		}
	}


	@Override
	public void leftTitleButtonClick(View leftButton) {
		finish();
	}

	@Override
	public void rightTitleButtonClick(View rightButton) {
		
	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.circle_imageview:
			intent.setClass(this,TakePhotoActivity.class);
			// Asks the picker for one cropped image, which onActivityResult reads back with
			// getsingleDataPath.
			intent.putExtra("need_crop", true);
			intent.putExtra("is_choose_many", false);
			startActivityForResult(intent, TAKE_PHOTO);
			break;
			
		case R.id.sex_view:
			// Index 0 is the man string and index 1 the woman string; select is an index into this
			// array.
			final String[] items ={getResources().getString(R.string.man),getResources().getString(R.string.woman)};
            View view = View.inflate(this, R.layout.layout_actionsheet_common, null);
            final Dialog dialog = UIManager.getActionSpSheet(this, view, Gravity.BOTTOM);
            view.findViewById(R.id.action_sheet_done).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // select holds the wheel's latest index, so after scrolling to the second row
                    // items[1] is shown and sent. The dismiss listener is cleared before
                    // dismissing so that the same choice is not sent a second time.
                    sex.setText(items[select]);
                    UpdateInfo("", items[select]);
                    dialog.setOnDismissListener(null);
                    dialog.dismiss();
                }
            });
            // Starts the wheel at the previous pick; on the first open select is still 0, the int
            // default.
            initWheel(view, items,select);
            dialog.show();
            // Any other dismissal, such as a touch outside, also writes the current pick to the
            // view and sends it to the server.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    sex.setText(items[select]);
                    UpdateInfo("", items[select]);
                    dialog.dismiss();
                }
            });
            // Cancel removes the dismiss listener first, so it leaves the sex as it was.
            dismissDateDialog(view, dialog);
			break;
			
		case R.id.tel_area:
			// BindingPhoneActivity returns the new number in a "telephone" extra, handled under
			// EDIT_PHONE.
			startActivityForResult(new Intent(this, BindingPhoneActivity.class), EDIT_PHONE);
			break;
			
		case R.id.brithday_view:
			
			// The picked date string is shown at once and sent as the birthday, with an empty sex.
			PickTimer.showDatePicker(this, new PickTimer.TimePicker() {
				
				@Override
				public void pickTime(String time) {
					brithday.setText(time);
					UpdateInfo(time, "");
				}
			});
			break;

		default:
			break;
		}
	}
	
	
	

	/**
	 * Uses the avatar URL when present, otherwise an image built from the user name. other_name
	 * joins team and qualification with two spaces, so "A" and "B" give "A  B". A null bean leaves
	 * every view as it was.
	 */
	protected void setdata(UserBean userBean) {
		try {
			if (userBean!=null) {
				String url=userBean.getUserPic();
				if (TextUtils.isEmpty(url)) {
					BaseActivity.setImageByName(this, circleImageView, userBean.getUserName());
				}else{
					BaseActivity.setImageView(this,circleImageView, url);
				}
				name.setText(userBean.getUserName());
				sex.setText(userBean.getSex());
				brithday.setText(userBean.getBirthday());
				student_id.setText(userBean.getUserCode());
				telephone_number.setText(userBean.getUserPhone());
				school_name.setText(userBean.getGroupNname());
				collage_name.setText(userBean.getOrgNname());
				other_name.setText(userBean.getTeamName()+"  "+userBean.getQualification());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	private void getMedal() {
		RequestListener listener=new RequestListener() {
			
			@Override
			public void successBack(Object object) {
				// Four medal codes each light one image view and other codes are skipped. Images
				// are only set, never cleared, so a medal that is absent keeps the layout's image.
				metalList=(List<MetalBean>) object;
				if (metalList!=null&&metalList.size()>0) {
					for (MetalBean bean : metalList) {
						if (bean.getMedalCode().equals("01")) {
							qd.setImageDrawable(getResources().getDrawable(R.drawable.qd));
						}else if (bean.getMedalCode().equals("02")) {
							yq.setImageDrawable(getResources().getDrawable(R.drawable.yq));
						}else if (bean.getMedalCode().equals("03")) {
							bw.setImageDrawable(getResources().getDrawable(R.drawable.bw));
						}else if (bean.getMedalCode().equals("04")) {
							tt.setImageDrawable(getResources().getDrawable(R.drawable.tt));
						}
					}
				}
			}
			
			
			@Override
			public void failBack(Object object) {
				
			}
		};
	    GetUserMedalRequest request = new GetUserMedalRequest(this, listener);
		String userpk=DataMgr.getInstance().getLoginUserPk();
		if (!TextUtils.isEmpty(userpk)) {
			request.setUser_pk(userpk);
		}
	    request.startRequest();
	}
	
	/**
	 * The only writer of select apart from initWheel, so select always follows the wheel's current
	 * row.
	 */
	private OnWheelChangedListener changedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
            select = newValue;
        }
    };
    
    
    /**
     * Scroll callbacks are registered but do nothing.
     */
    private OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(AbstractWheel wheel) {
        	
        }

        @Override
        public void onScrollingFinished(AbstractWheel wheel) {

        }
    };
    
    
   /**
    * Maps -1 to the first row, shows three rows without wrapping, and sets select to the starting
    * row so that Done without scrolling still picks that row. Each call attaches the listeners to
    * a freshly inflated wheel.
    */
   private  void initWheel(View root, String[] types, int currItem) {
       if (-1 == currItem) {
           currItem = 0;
       }
       AbstractWheel wheel = (AbstractWheel) root.findViewById(R.id.wheel);
       ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, types);
       adapter.setTextSize(19);
       adapter.setTextColor(getResources().getColor(R.color.color_2e2e2e));
       Typeface tf = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
       adapter.setTextTypeface(tf);
       wheel.setViewAdapter(adapter);
       wheel.setCurrentItem(currItem);
       wheel.addChangingListener(changedListener);
       wheel.addScrollingListener(scrolledListener);
       wheel.setVisibleItems(3);
       wheel.setCyclic(false);
       wheel.setInterpolator(new AnticipateOvershootInterpolator());
       select = currItem;
   }
   
   /**
    * Binds the sheet's cancel button. This is used by the sex sheet.
    */
   private void dismissDateDialog(View view, final Dialog dateDialog) {
	   view.findViewById(R.id.action_sheet_cancel).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
           	dateDialog.setOnDismissListener(null);
           	dateDialog.dismiss();
           }
       });
   }
   
   /**
    * Index of the current wheel row, shared by initWheel, changedListener and the sex sheet's
    * handlers.
    */
   private int select;
	
	
	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent data) {
		super.onActivityResult(requestCode, responseCode, data);
		// The result code is checked first, so a cancelled photo or phone screen changes nothing.
		switch (responseCode) {
		case RESULT_OK:
			switch (requestCode) {
			case TAKE_PHOTO:
				if (data != null) {
					// uploadImg reads photoPath from the field, so the path must be stored before
					// the call.
					photoPath = TakePhotoActivity.getsingleDataPath(data);
					Tools.log("获取图片路径：" + photoPath);
			        uploadImg();
				}
				break;
			case EDIT_PHONE:
				if (data!=null) {
					telephone_number.setText(data.getStringExtra("telephone"));
				}
				break;
				
			default:
				break;
			}
		}
	}
	
	/**
	 * Decodes the image file, compresses it to JPEG at quality 100 in memory, and encodes the
	 * bytes with Base64.getDoubleBase64 as the upload's file data. The success object is taken as
	 * the new image URL, shown at once and passed to updateHead.
	 */
	private void uploadImg(){
		Bitmap bitmap = Tools.convertToBitmap(photoPath);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos); 
		byte[] byteArray = baos.toByteArray();
		System.out.println("byteArray="+byteArray);
		RequestListener listener=new RequestListener() {
			
			@Override
			public void successBack(Object object) {
				String url=(String) object;
				BaseActivity.setImageView(MineInfonationActivity.this, circleImageView, url);
				System.out.println("url="+url);
				updateHead(url);
			}
			@Override
			public void failBack(Object object) {
				
			}
		};
		UploadPictureRequest uploadPictureRequest=new UploadPictureRequest(this, listener);
		System.out.println("byteArraybyteArray="+byteArray);
		String str=Base64.getDoubleBase64(byteArray);
		System.out.println("str="+str);
		uploadPictureRequest.setFileData(str);
		uploadPictureRequest.startRequest();
	}
	
	
	/**
	 * 更新头像
	 */
	
	protected void updateHead(final String urlsString) {
		// An empty URL sends nothing and shows no progress dialog.
		if (!TextUtils.isEmpty(urlsString)) {
			UIUtil.showProgressDialog(this);
			RequestListener listener=new RequestListener() {
				
				@Override
				public void successBack(Object object) {
					Tools.Toast(getString(R.string.update_head_success), false);
					// MyFragment.onResume reads the same "user_picture" key to draw its avatar.
					ToolsPreferences.setPreferences("user_picture", urlsString);
					if (root_layout!=null) {
						// Scrolls by 2 pixels and straight back, so the final position stays at 0.
						root_layout.scrollTo(0, 2);
						root_layout.scrollTo(0, 0);
					}
					// Both callbacks close the progress dialog opened above.
					UIUtil.dismissProgressDialog();
				}
				
				@Override
				public void failBack(Object object) {
					UIUtil.dismissProgressDialog();
				}
			};
			UpdateUserHeadRequest request=new UpdateUserHeadRequest(this, listener);
			request.setHeadUrl(urlsString);
			request.startRequest();
		}
	}
	
	
	/**
	 *  更新个人信息
	 */
	private void UpdateInfo(final String brithdayString,final  String sexString) {
		try {
			RequestListener requestListener=new RequestListener() {
				
				@Override
				public void successBack(Object object) {
					// On success the stored login user gets setInited and is written back to
					// DataMgr. A null login user is skipped.
					UserBean u=DataMgr.getInstance().getLoginUser();
					if (u!=null) {
						u.setInited();
						DataMgr.getInstance().setLoginUser(u);
					}
					
				}
				
				@Override
				public void failBack(Object object) {
					
				}
			};
			UpdateUserInfoRequest request=new UpdateUserInfoRequest(this,requestListener);
			request.setBirthday(brithdayString);
			request.setSex(sexString);
			// Resends the loaded signature with the update; without loaded details it is left
			// unset.
			if (bean != null) {
				request.setSigned(bean.getSigned());
			}
			request.startRequest();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
