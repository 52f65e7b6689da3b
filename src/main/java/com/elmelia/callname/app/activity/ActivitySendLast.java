/*
 * Shows a read-only preview of an activity passed in as a serialized ActivityBean and submits it
 * when the right title button is pressed. That button opens ActivityChooseType for a result. The
 * returned group is written into the bean, and SendRequest builds a change request or an add
 * request from the same bean, depending on the is_update extra. On success it sets RESULT_OK and
 * finishes, which lets the caller close as well.
 */
package com.elmelia.callname.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmelia.bean.app.ActivityBean;
import com.elmelia.callname.R;
import com.elmelia.mgr.DownLoadPic;
import com.elmelia.request.app.activity.ActivityRallyAddRequest;
import com.elmelia.request.app.activity.ActivityRallyChange;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.UIUtil;

import java.util.List;
import java.util.Random;

public class ActivitySendLast extends BaseActivity{


	private TextView	activity_name;
	private ImageView activity_image;
	private TextView activity_partment;
	private TextView activity_time;
	private TextView member_number;
	private TextView er_xuefen;
	private TextView	activity_content;
	private TextView rally_phone;
	private TextView activity_adress;
	private LinearLayout ll_view;
	private TextView hd_none;
	private ImageView hd_non_pic;
	private ActivityBean bean;
	/**
	 * True when editing an existing activity; it selects ActivityRallyChange over
	 * ActivityRallyAddRequest and picks the success toast, and it defaults to false when the extra
	 * is absent.
	 */
	private boolean is_update;
	@Override
	protected void onCreate ( Bundle savedInstanceState ){
		super.onCreate ( savedInstanceState );
		setPageContentView ( R.layout.activity_detail_look_layout );
		setPageTitle ( R.string.hdxq );
		setRightText ( R.string.send );
		setLeftBackground ( R.drawable.zjt );
	}

	@ Override
	public void initView (){
		activity_image = (ImageView ) findViewById ( R.id.activity_image );
		activity_name = (TextView ) findViewById ( R.id.activity_name );
		activity_partment = (TextView ) findViewById ( R.id.activity_partment );
		activity_time = (TextView ) findViewById ( R.id.activity_time );
		member_number = (TextView ) findViewById ( R.id.member_number );
		er_xuefen = (TextView ) findViewById ( R.id.er_xuefen );
		activity_content = (TextView ) findViewById ( R.id.activity_content );
		rally_phone = (TextView ) findViewById ( R.id.rally_phone );
		activity_adress = (TextView ) findViewById ( R.id.activity_adress );
		ll_view = (LinearLayout ) findViewById ( R.id.image_view_ll );
		hd_none = (TextView ) findViewById ( R.id.hd_none );
		hd_non_pic = (ImageView ) findViewById ( R.id.hd_non_pic );
	}

	@ Override
	public void initData (){
		bean = (ActivityBean ) getIntent ().getSerializableExtra ( "Activity_Bean" );
		is_update = getIntent ().getBooleanExtra ( "is_update" , false );
		if(bean != null){
			String picStr = bean.getIndex_pic ();
			// With no cover picture, one of seven built-in choices is picked at random (nextInt(7)
			// yields 0 to 6) and written back into the bean, so the picture shown here is the one
			// sent in the request.
			if(TextUtils.isEmpty ( picStr )){
				Random ran = new Random (  );
				int i = ran.nextInt ( 7 );
				picStr = ActivityBean.getPisString ( i );
				bean.setIndex_pic (picStr  );
				setImageView (this , activity_image ,picStr);
			}else{
				setImageView (this , activity_image ,picStr);
			}
			activity_name.setText ( bean.getRally_name () );
			activity_partment.setText (  bean.getAnlaxy_rally_name () + "/" +bean.getCreate_user ());
			// Keeps only the first 16 characters of each date, so both dates must be at least that
			// long or substring throws.
			activity_time.setText ( bean.getBegin_date ().substring ( 0 , 16 )
					+ "至" + bean.getEnd_date ().substring ( 0 , 16 ) );
			String num;
			// A limit of zero is shown as the unlimited label; otherwise rally_num 30, for
			// example, is shown as 0/30, where the leading 0 is a fixed count.
			if(bean.getRally_num () == 0){
				num = "无限制";
			}else{
				num = bean.getRally_num () + "";
			}
			member_number.setText (  "0/" + num);
			er_xuefen.setText ( bean.getCredit ()+"学分" );
			activity_content.setText ( bean.getRally_info () );
			rally_phone.setText ( bean.getRally_phone () );
			activity_adress.setText ( bean.getAddr () );
			hd_none.setText ( bean.getNone () );
			// An empty remark picture hides its view, which is what happens when the previous
			// screen leaves none_pic at its empty default.
			if ( TextUtils.isEmpty ( bean.getNone_pic () ) )
			{
				hd_non_pic.setVisibility ( View.GONE );
			}
			else
			{
				setImageView ( this , hd_non_pic , bean.getNone_pic () );
			}

			setImageView (bean.getPic_list ());
		}

	}

	/**
	 * Hands a non-empty URL list and the image_view_ll container to DownLoadPic; a null or empty
	 * list leaves the container and the progress dialog untouched.
	 */
	private void setImageView ( List<String> pic_str ){
		Tools.log ( "图片地址：" + pic_str );

		if(pic_str != null && pic_str.size () > 0){
			DownLoadPic downLoadPic = new DownLoadPic ( this, pic_str, ll_view );
			downLoadPic.LoadPicture ();
			UIUtil.dismissProgressDialog ();
		}
	}
	@ Override
	public void leftTitleButtonClick ( View leftButton ){
		finish();
	}

	/**
	 * Time of the last accepted send press in milliseconds; it starts at 0, so the first press
	 * always passes.
	 */
	long lastClick;

	@ Override
	public void rightTitleButtonClick ( View rightButton ){
		// Presses within 1000 ms of the last accepted one only show a toast: after a press
		// accepted at t, a press at t+800 is rejected, while one at t+1200 opens the chooser and
		// resets the timestamp.
		if ( System.currentTimeMillis () - lastClick <= 1000 )
		{
			Tools.Toast ( "点那么快干什么!!!" , false );
		}
		else
		{
			lastClick = System.currentTimeMillis ();
			//发布
			startActivityForResult ( new Intent ( this, ActivityChooseType.class ), 0 );
		}
	}
	@Override
	protected void onActivityResult ( int requestCode, int resultCode, Intent data ){
		super.onActivityResult ( requestCode, resultCode, data );
		if ( resultCode == RESULT_OK )
		{
			switch ( requestCode )
			{
				// Request code 0 is the group chooser started above; its type extra becomes the
				// bean's send group before the request is built.
				case 0:
					if ( data != null )
					{
						String send_group = data.getStringExtra ( "type" );
						Tools.log ( "send_group" + send_group );
						bean.setSend_group ( send_group );
						SendRequest ();
					}
					break;
			}
		}
	}

	/**
	 * Both branches copy the same bean fields and send the same constants (control type 1, empty
	 * info picture and class room, amount 0); only the change request also carries
	 * pk_anlaxy_rally.
	 */
	private void SendRequest (){
		RequestListener listener = new RequestListener (){

			@ Override
			public void successBack ( Object object ){
				if ( is_update )
				{
					Tools.Toast ( "修改成功" , false );
				}
				else
				{
					Tools.Toast ( "发布成功" , false );
				}
				// RESULT_OK goes back to ActivitySendSecond, whose SEND_OK case then finishes too,
				// so both screens close after a successful send.
				setResult ( RESULT_OK );
				finish ();
			}

			@ Override
			public void failBack ( Object object ){
				UIUtil.dismissProgressDialog ();

			}
		};
		if ( is_update )
		{
			ActivityRallyChange request = new ActivityRallyChange ( this , listener );
			request.setAddr ( bean.getAddr () );
			request.setBegin_date ( bean.getBegin_date () );
			request.setBegin_in_date ( bean.getBegin_in_date () );
			request.setCredit ( bean.getCredit () );
			request.setControl_type ( "1" );
			request.setEnd_date ( bean.getEnd_date () );
			request.setEnd_in_date ( bean.getEnd_in_date () );
			request.setIndex_pic ( bean.getIndex_pic () );
			request.setIs_sign ( bean.is_sign () );
			request.setInfo_pic ( "" );
			request.setLongitude ( bean.getLongitude () );
			request.setLatitude ( bean.getLatitude () );
			request.setMny ( 0 );
			request.setNone_pic ( bean.getNone_pic () );
			request.setNone ( bean.getNone () );
			request.setPk_class_room ( "" );
			request.setPic_list ( bean.getPic_list () );
			request.setPk_rally_type ( bean.getPk_rally_type () );
			request.setPk_anlaxy_rally ( bean.getPk_anlaxy_rally () );
			request.setRally_info ( bean.getRally_info () );
			request.setRally_name ( bean.getRally_name () );
			request.setRally_num ( bean.getRally_num () );
			request.setRally_phone ( bean.getRally_phone () );
			request.setScope ( bean.getScope () );
			request.setSend_group ( bean.getSend_group () );
			request.setIs_join_audit ( bean.getIs_join_audit () );
			request.startRequest ();
		}
		else
		{
			ActivityRallyAddRequest addRequest = new ActivityRallyAddRequest ( this , listener );
			addRequest.setAddr ( bean.getAddr () );
			addRequest.setBegin_date ( bean.getBegin_date () );
			addRequest.setBegin_in_date ( bean.getBegin_in_date () );
			addRequest.setCredit ( bean.getCredit () );
			addRequest.setControl_type ( "1" );
			addRequest.setEnd_date ( bean.getEnd_date () );
			addRequest.setEnd_in_date ( bean.getEnd_in_date () );
			addRequest.setIndex_pic ( bean.getIndex_pic () );
			addRequest.setIs_sign ( bean.is_sign () );
			addRequest.setInfo_pic ( "" );
			addRequest.setLongitude ( bean.getLongitude () );
			addRequest.setLatitude ( bean.getLatitude () );
			addRequest.setMny ( 0 );
			addRequest.setNone_pic ( bean.getNone_pic () );
			addRequest.setNone ( bean.getNone () );
			addRequest.setPk_class_room ( "" );
			addRequest.setPic_list ( bean.getPic_list () );
			addRequest.setPk_rally_type ( bean.getPk_rally_type () );
			addRequest.setRally_info ( bean.getRally_info () );
			addRequest.setRally_name ( bean.getRally_name () );
			addRequest.setRally_num ( bean.getRally_num () );
			addRequest.setRally_phone ( bean.getRally_phone () );
			addRequest.setScope ( bean.getScope () );
			addRequest.setSend_group ( bean.getSend_group () );
			addRequest.setIs_join_audit ( bean.getIs_join_audit () );
			addRequest.startRequest ();
		}
	}
}
