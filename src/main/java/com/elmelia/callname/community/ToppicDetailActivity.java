/*
 * Shows one community topic with its author, time, like count, pictures and comments, and lets the
 * user like it, comment, delete their own comments and report it. initData reads the topic key
 * from the launching intent and starts two requests. The detail request fills topicBean, and
 * setdata then draws it and posts IMAGE_PIC. The comment request appends to mDataList and posts
 * SENT_COMMENT. The handler runs both messages on the main thread. On leaving, finishActivity
 * returns is_good_change to the caller as ischangegood.
 */
package com.elmelia.callname.community;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elmelia.App;
import com.elmelia.bean.community.CommentBean;
import com.elmelia.bean.community.TopicBean;
import com.elmelia.callname.R;
import com.elmelia.callname.community.adapter.CommentAdapter;
import com.elmelia.callname.photomanager.CacheManager;
import com.elmelia.callname.photomanager.IPhoto;
import com.elmelia.callname.photomanager.Photo;
import com.elmelia.callname.photomanager.PhotoViewActivity;
import com.elmelia.mgr.DataMgr;
import com.elmelia.mgr.DownLoadPic;
import com.elmelia.request.community.AddTopicCommentRequest;
import com.elmelia.request.community.ChangeTopicGoodRequest;
import com.elmelia.request.community.DeleteCommentRequest;
import com.elmelia.request.community.FindTopicCommentList;
import com.elmelia.request.community.FindTopicDetailRequest;
import com.elmelia.request.community.ReportTopicRequest;
import com.umeng.analytics.MobclickAgent;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.ImageDownLoader;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.CircleImageView;
import com.solrotec.view.MyAlertDialog;
import com.solrotec.view.UIUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class ToppicDetailActivity extends BaseActivity {
	
	private ListView listView;// 列表控件
	private CommentAdapter mAdapter;
	
	/**
	 * Header views for the topic itself; setdata fills them once the detail request returns.
	 */
	private TextView user_name,toppic_time,class_name,toppic_connent,zan_number,people_to_see,hot_message;
	private CircleImageView user_pic;
	private LinearLayout ll_view;
	/**
	 * Backing list for the comment adapter. getcomment appends to it, sendComment clears it before
	 * refetching, and a long-click delete removes by row position, so its order must match the
	 * adapter's rows.
	 */
	private List<CommentBean> mDataList;// 列表中的数据
	/**
	 * Set true after a successful like toggle or comment send, and never reset while the page is
	 * open.
	 */
	private boolean is_good_change = false;
	
	/**
	 * Message codes for handler: SENT_COMMENT redraws the comment list, and IMAGE_PIC loads the
	 * topic pictures.
	 */
	private static final int SENT_COMMENT = 0X2123 ;
	private static final int IMAGE_PIC = 0X222 ;
	
	
	private TopicBean topicBean;
	private EditText edit_comment;
	private Button send_btn;
	/**
	 * Key from the intent's toppic_pk extra, used by the comment, send and report requests; the
	 * like request uses topicBean's own key instead.
	 */
	private String toppic_pk;
	private CheckBox zan_img;
	private ScrollView scrollView;
	private View scrollView_to_view;
	private ImageDownLoader loader = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loader = new ImageDownLoader(this);
		setPageContentView(R.layout.my_toppic_detail_layout);
		setPageTitle(R.string.huatixq);
		setLeftBackground(R.drawable.zjt);
		setRightText(R.string.jubao);
	}
	@Override
	public void initView() {
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		scrollView_to_view = findViewById(R.id.scrollView_to_view);
		user_pic = (CircleImageView) findViewById(R.id.toppic_user_pic);
		user_name = (TextView) findViewById(R.id.toppic_user_name);
		toppic_time = (TextView) findViewById(R.id.toppic_time);
		class_name = (TextView) findViewById(R.id.class_name);
		toppic_connent = (TextView) findViewById(R.id.toppic_title);
		zan_number = (TextView) findViewById(R.id.zan_number);
		ll_view = (LinearLayout) findViewById(R.id.image_view_ll);
		people_to_see = (TextView) findViewById(R.id.people_to_see);
		hot_message = (TextView) findViewById(R.id.hot_message);
		edit_comment = (EditText) findViewById(R.id.edit_comments);
		edit_comment.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only warns; the text is not cut, and each change past 100 characters shows the
				// toast again, e.g. typing the 101st and then the 102nd character toasts twice.
				if(edit_comment.getText().length()>100)
				Tools.Toast(getString(R.string.more_than_100),false);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		edit_comment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Hides the app-wide floating view while the comment box has focus and shows it
				// again when focus leaves.
				if(hasFocus==true){
					App.instance.removeFloatView();
				}else{
					App.instance.showFloatView();
				}
			}
		});
		send_btn = (Button) findViewById(R.id.send_comment);
		send_btn.setOnClickListener(this);
		zan_img = (CheckBox) findViewById(R.id.zan_img);
		zan_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//赞或者取消赞
				ChangeTopicGood(zan_img.isChecked());
			}

		});

		listView = (ListView) findViewById(R.id.list_refresh);

		// 初始化列表
		listView.setDivider(new ColorDrawable(this.getResources().getColor(
				R.color.divider_color)));
		// One-pixel divider in the shared divider colour between comment rows.
		listView.setDividerHeight(this.getResources().getDimensionPixelSize(
				R.dimen.offset_1px));

		mDataList = new ArrayList<CommentBean>();
		mAdapter = new CommentAdapter(this);
		listView.setAdapter(mAdapter);
		
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			/**
			 * 删除评论
			 * 如果是自己的才可以删除
			 */
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Keeps a long click from reading an empty list; position is used directly as the
				// index into mDataList.
				if (mDataList != null && mDataList.size() > 0) {
					final CommentBean cb = mDataList.get(position);
					String userpk = DataMgr.getInstance().getLoginUserPk();//当前登陆用户的pk
					String cm_pk = cb.getPk_user(); // 评论人的pk
					if (!TextUtils.isEmpty(userpk) && !TextUtils.isEmpty(cm_pk)) {
						// Only the comment's author gets the delete dialog; any other long click
						// does nothing but is still consumed.
						if (userpk.equals(cm_pk)) {
								
							final MyAlertDialog ad = new MyAlertDialog(ToppicDetailActivity.this);
							ad.setTitle(getString(R.string.delet_tz));
							ad.setMessage(getString(R.string.are_you_sure_delete_message));
							ad.setLeftButton(getResources().getString(R.string.sure), new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										RequestListener listener = new RequestListener() {
											
											@Override
											public void successBack(Object object) {
												// Removes by the position captured at long-click
												// time. The list view is then resized to its
												// children because it sits inside a ScrollView, and
												// the header shows the count in parentheses, e.g.
												// "(4)". On failure the dialog stays open.
												mDataList.remove(position);
												mAdapter.setList(mDataList);
												Tools.setListViewHeightBasedOnChildren(listView);
												hot_message.setText(getString(R.string.hot_memmage)+"("+mDataList.size()+")");
												ad.dismiss();
											}
											
											@Override
											public void failBack(Object object) {
												
											}
										};
										DeleteCommentRequest request = new DeleteCommentRequest(ToppicDetailActivity.this, listener);
										request.setPk_topic_comm(cb.getPk_topic_comm());
										request.startRequest();
									}
								});
							
							ad.setRightButton(getString(R.string.cancel), new View.OnClickListener() {
									
									@Override
									public void onClick(View arg0) {
										ad.dismiss();
									}
								});
							
							
						}
					}
				}
				// Returning true consumes the long click, so no ordinary item click follows.
				return true;
			}
		});
	}

	/**
	 * 赞或者取消赞
	 * @param isChecked
	 */
	private void ChangeTopicGood(boolean isChecked) {
		RequestListener listener = new RequestListener() {
			
			@Override
			public void successBack(Object object) {
				// The success payload is cast to String and shown as the new like count.
				zan_number.setText((String) object);
				is_good_change = true;
			}
			
			@Override
			public void failBack(Object object) {
				
			}
		};
		ChangeTopicGoodRequest request = new ChangeTopicGoodRequest(this, listener);
		// Needs topicBean, which is set only after the detail request succeeds.
		request.setPk_topic(topicBean.getPk_topic());
		request.startRequest();
		
	}

	/**
	 * 设置数据
	 */
	private void setdata() {
		if(topicBean!=null){
			String pic = topicBean.getUser_pic();
			// With no avatar URL, the avatar is drawn from the user's name instead.
			if (TextUtils.isEmpty(pic)) {
				BaseActivity.setImageByName(ToppicDetailActivity.this,user_pic,topicBean.getUser_name());// 显示用户的图标
			} else {
				BaseActivity.setImageView(ToppicDetailActivity.this,user_pic, pic);// 显示用户的图标
			}
			zan_img.setChecked(topicBean.isCheck_good());
			user_name.setText(topicBean.getUser_name());
			String time;
			try {
				// send_time is parsed to milliseconds and shown relative to now. On ParseException
				// the time view keeps its layout text.
				time = Tools.showRuleTime(Tools.getLongTime(topicBean.getSend_time()),System.currentTimeMillis());
				toppic_time.setText(time);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			class_name.setText(topicBean.getOrg_name());
			zan_number.setText(topicBean.getGood_num());
			// Name and body are joined by '#', e.g. "Trip" and "Fun" give "Trip#Fun".
			toppic_connent.setText(topicBean.getTopic_name()+"#"+topicBean.getTopic_value());
			people_to_see.setText(topicBean.getShow_num()+getResources().getString(R.string.people_tosee));
			// The thread only posts IMAGE_PIC, so the picture loading itself runs on the main
			// thread through handler.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					handler.sendEmptyMessage(IMAGE_PIC);
				}
			}).start();
		}
	}
	//显示图片
	private void setImageView(List<String> pic_str) {
		// Closes the progress dialog that getToppicData opened.
		if(pic_str!=null&&pic_str.size()>0){
			// DownLoadPic is given the paths and ll_view, the container the pictures go into.
			DownLoadPic downLoadPic = new DownLoadPic(ToppicDetailActivity.this, pic_str, ll_view);
			downLoadPic.DownLoad();
		}
		UIUtil.dismissProgressDialog();
	}
	/**
	 * 查看大图
	 * @param pic_str
	 * @param position
	 */
	public void LookBigImg(List<String> pic_str,int position){
		// Wraps each path as a Photo with 0 as its second argument, then opens the viewer at the
		// given position.
		List<IPhoto> imgs = new ArrayList<IPhoto>();
		for(String path:pic_str){
			imgs.add(new Photo(path, 0));
		}
		PhotoViewActivity.startActivity(getBaseContext(), position, imgs);
	}
	@Override
		public void initData() {
			toppic_pk = getIntent().getStringExtra("toppic_pk");
			// Without the extra, neither request is made and the page stays empty.
			if(!TextUtils.isEmpty(toppic_pk))getToppicData(toppic_pk);
			if(!TextUtils.isEmpty(toppic_pk))getcomment(toppic_pk);
		}
	
	@Override
	public void onClick(View V) {
		super.onClick(V);
		switch (V.getId()) {
		case R.id.send_comment:
			sendComment();
			break;

		default:
			break;
		}
	}
	/**
	 * 获取评论列表
	 * @param toppic_pk
	 */
	private void getcomment(String toppic_pk) {
		
		RequestListener listener = new RequestListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void successBack(Object object) {
				// Results are appended, not replaced, so a refresh must clear mDataList first, as
				// sendComment does. A null or empty result posts nothing and leaves the header as
				// it was.
				List<CommentBean> list = (List<CommentBean>) object;
				if(list!=null&&list.size()>0){
					for(CommentBean bean : list){
						mDataList.add(bean);
					}
					handler.sendEmptyMessage(SENT_COMMENT);
					
				}
			}
			
			@Override
			public void failBack(Object object) {
				
			}
		};
		FindTopicCommentList request = new FindTopicCommentList(this, listener);
		request.setPk_topic(toppic_pk);
		// Only the first page is ever requested here.
		request.setPage_num(1);
		request.startRequest();
	}

	/**
	 * Created on the main thread with the activity, so handleMessage can touch views.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			 switch (msg.what) {
			case SENT_COMMENT:
				mAdapter.setList(mDataList);
				listView.setFocusable(true);
				// Shows the label followed directly by the list size.
				hot_message.setText(getString(R.string.hot_memmage)+mDataList.size());
				break;
			case IMAGE_PIC:
				// topicBean is non-null here, since only setdata posts IMAGE_PIC and it checks for
				// null first.
				List<String> pic_str = Tools.getList(topicBean.getTopic_pic());
				setImageView(pic_str);
				break;
			}
		}
	};
	/**
	 * 加载话题内容
	 * @param toppic_pk
	 */
	private void getToppicData(String toppic_pk) {
		// Opened here and closed either in setImageView or in failBack below.
		UIUtil.showProgressDialog(this);
			RequestListener listener = new RequestListener() {
				
				@Override
				public void successBack(Object object) {
					topicBean = (TopicBean) object;
					setdata();
				}
				
				@Override
				public void failBack(Object object) {
					UIUtil.dismissProgressDialog();
					Tools.Toast(String.valueOf(object), false);
					
				}
			};
			FindTopicDetailRequest request = new FindTopicDetailRequest(this, listener);
			request.setPk_topic(toppic_pk);
			request.startRequest();
	
	}
	/**
	 * 发送评论
	 */
	private void sendComment() {
		String comment = edit_comment.getText().toString();
		// Only an empty string is rejected; text made only of spaces passes.
		if(TextUtils.isEmpty(comment)){
			Tools.Toast(getResources().getString(R.string.say_something),false);
		}else{
			// Records an analytics event for each comment that passes the empty check.
			MobclickAgent.onEvent(ToppicDetailActivity.this,"comments_on_the_topic");
			UIUtil.showProgressDialog(ToppicDetailActivity.this);
			RequestListener listener = new RequestListener() {
				
				@Override
				public void successBack(Object object) {
					Tools.Toast(getResources().getString(R.string.send_ok),false);
					is_good_change = true;
					edit_comment.setText("");
					Tools.closeKeyBoard(ToppicDetailActivity.this);
					// Clearing first is needed because getcomment appends; without it the reloaded
					// page would repeat the old rows.
					if(mDataList!=null&&mDataList.size()>0)mDataList.clear();
					getcomment(toppic_pk);//刷新列表
					// The height is read now, before the refreshed comments arrive, so the scroll
					// goes to the layout as it stands.
					int scoll_height = scrollView_to_view.getHeight();
					scrollView.scrollTo(0, scoll_height);
					UIUtil.dismissProgressDialog();
				}
				
				@Override
				public void failBack(Object object) {
					UIUtil.dismissProgressDialog();
					Tools.Toast(String.valueOf(object), false);
					
				}
			};
			AddTopicCommentRequest request = new AddTopicCommentRequest(this, listener);
			request.setPk_topic(toppic_pk);
			request.setComm_value(comment);
			request.startRequest();
		}
	}
	@Override
	public void leftTitleButtonClick(View view) {
		finishActivity();
	}
	@Override
	public void rightTitleButtonClick(View view) {
		Intent intent = new Intent(this,ReportActivity.class);
		// Request code 0 is what onActivityResult matches to start the report.
		startActivityForResult(intent, 0);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==0&&resultCode==RESULT_OK){
			if(data!=null){
				// The type defaults to 5 when the extra is missing.
				int type = data.getIntExtra("report_type", 5);
				String report_value = data.getStringExtra("report_value");
				Report(type,report_value);
				
			}
		}
	}
	private void Report(int type,String reason) {
			RequestListener listener = new RequestListener() {
				
				@Override
				public void successBack(Object object) {
					Tools.Toast(getString(R.string.jubaocg),false);
				}
				
				@Override
				public void failBack(Object object) {
					
				}
			};
			ReportTopicRequest request = new ReportTopicRequest(this, listener);
			request.setPk_topic(toppic_pk);
			request.setReport_type(type);
			request.setReport_value(reason);
			request.startRequest();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Sets the result and finishes, but still passes the key on to super.
			finishActivity();
		}
		return super.onKeyDown(keyCode, event);
	}
	private void finishActivity() {
		// The returned topic_pk comes from the intent's titleId extra, not from toppic_pk.
		setResult(this.RESULT_OK,new Intent().putExtra("ischangegood", is_good_change).putExtra("topic_pk", getIntent().getStringExtra("titleId")));
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the image cache when the page is destroyed.
		CacheManager.chearImgCache(this);
	}

		

}
