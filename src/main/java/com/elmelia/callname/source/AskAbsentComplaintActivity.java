/*
 * Lets the signed-in user file a complaint about a SourceRealSign record passed under
 * "SOURCE_REAL_TAG". initData fills the user name, course name, teacher and time text. Tapping
 * send runs Send, which checks that the reason is not empty and contains no emoji before calling
 * showDialog. The dialog asks whether the complaint is of type 0 or 1, and its confirm button
 * calls requestComplain. requestComplain sends an ExplainApplyRequest built from the record's ids
 * and closes the screen on success. While the reason field has focus, the app-level float view is
 * removed, and it is shown again when focus leaves.
 */
package com.elmelia.callname.source;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elmelia.App;
import com.elmelia.bean.source.SourceRealSign;
import com.elmelia.callname.R;
import com.elmelia.mgr.DataMgr;
import com.elmelia.request.source.ExplainApplyRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.UIUtil;

/**
 * 描述：向管理员发起旷课申诉
 */
public class AskAbsentComplaintActivity extends BaseActivity{
	
	private TextView shensuren;
	private TextView course_name;
	private TextView teacher_name;
	private TextView course_time;
	private Button send_ss;
	private EditText ss_reason;
	/**
	 * Read in initData; requestComplain sends nothing when it or its getSource() is null.
	 */
	SourceRealSign sourceData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.absenteeism_appeal_activity);
		setLeftBackground(R.drawable.zjt);
		setPageTitle(getString(R.string.complaint_detail));
	}

	@Override
	public void initView() {
		shensuren = (TextView) findViewById(R.id.shensuren);
		course_name = (TextView) findViewById(R.id.course_name);
		teacher_name = (TextView) findViewById(R.id.teacher_name);
		course_time = (TextView) findViewById(R.id.course_time);
		ss_reason = (EditText) findViewById(R.id.ss_reason);
		send_ss = (Button) findViewById(R.id.send_ss);
		send_ss.setOnClickListener(this);
		// The float view is removed while the reason is being edited and shown again on focus
		// loss.
		ss_reason.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					App.instance.removeFloatView();
				}else{
					App.instance.showFloatView();
				}
			}
		});
	}

	@Override
	public void initData() {
		sourceData = (SourceRealSign)getIntent().getExtras().get("SOURCE_REAL_TAG");
		
		if(sourceData!=null){
		// A missing login user shows a long toast instead of the name, and the course fields are
		// still filled.
		if(DataMgr.getInstance().getLoginUser()!=null)
			shensuren.setText(DataMgr.getInstance().getLoginUser().getUserName());
		else 
			Toast.makeText(this, "getLoginUser对象为空", Toast.LENGTH_LONG).show();
		if(sourceData!=null){
		// Joins the date, two spaces, the start time, a dash and the end time. For example, start
		// "08:00" and end "09:40" give "<date>  08:00-09:40".
		String time = sourceData.getSource().getSourceDate()+"  "+sourceData.getSource().getStartTime()+"-"+sourceData.getSource().getEndTime();
		course_time.setText(time);
		course_name.setText(sourceData.getSourceName());
		teacher_name.setText(sourceData.getSourceTeacher());
		}else Toast.makeText(this, "SourceRealSign对象为空", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.send_ss:
			Send();
			break;

		default:
			break;
		}
	}
	
	private void Send(){
		 
		final String ss_resonString = ss_reason.getText().toString();
		// Emptiness is checked before emoji, and only a reason that passes both checks opens the
		// dialog.
		if(TextUtils.isEmpty(ss_resonString)){
			Tools.Toast(getString(R.string.shensu_reson_is_not_null), false);
		}else{			
			if(Tools.containsEmoji(ss_resonString)){
			Tools.Toast(getResources().getString(R.string.edit_is_not_teshu), false);
			}else{
					showDialog(ss_resonString);
			}
		}
	}
	

	private void showDialog( final  String  ss_resonString) {
		// A one-element array lets the anonymous click listeners change the choice while the local
		// variable stays final. It starts at "0" unless the other icon is tapped.
		final String appeal_type[] = { "0" };//0是学生，1是老师
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.alert_dialog_choose_person, null);
		final Dialog dialog = new AlertDialog.Builder(this).create();
		// show() runs before setContentView because an AlertDialog installs its own layout when it
		// is first shown, which would replace content set earlier.
		dialog.show();
		dialog.getWindow().setContentView(layout);
		TextView ensureTv = (TextView) layout.findViewById(R.id.choose_ensure_person);
		TextView hintTv = (TextView) layout.findViewById(R.id.choose_cancel_person);
		final ImageView xuesheng = (ImageView) layout.findViewById(R.id.xuesheng_iv);
		final ImageView laoshi = (ImageView) layout.findViewById(R.id.laoshi_iv);
		// Confirm sends the reason with the type selected at that moment and then dismisses the
		// dialog; cancel only dismisses it.
		ensureTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestComplain(ss_resonString,appeal_type[0]);
				dialog.dismiss();
			}
		});
		hintTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		xuesheng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each icon tap sets both backgrounds, so only one icon looks checked, and records
				// the matching type.
				xuesheng.setBackgroundResource(R.drawable.xuesheng_checkd);
				laoshi.setBackgroundResource(R.drawable.laoshi_uncheck);
				appeal_type[0] = "0";
			}
		});
		laoshi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				xuesheng.setBackgroundResource(R.drawable.xuesheng_uncheck);
				laoshi.setBackgroundResource(R.drawable.laoshi_checkd);
				appeal_type[0] = "1";
			}
		});
	}
	
	
	/**
	 * 提交申诉请求到服务器端
	 */
	private void requestComplain(String ss_resonString,String appeal_type) {
		// The progress dialog is dismissed in successBack and in failBack.
		UIUtil.showProgressDialog(this);
			RequestListener listener = new RequestListener() {
			@Override
			public void successBack(Object object) {
				Tools.Toast(getString(R.string.shensu_success), false);
				UIUtil.dismissProgressDialog();
				finish();
			}
			@Override
			public void failBack(Object object) {
				UIUtil.dismissProgressDialog();
				// A failure object is shown as a toast only when it is a String; otherwise the
				// dialog just closes.
				if(object instanceof String)
					Tools.Toast((String) object, false);
			}
		};
		if(sourceData!=null&&sourceData.getSource()!=null){
			ExplainApplyRequest request = new ExplainApplyRequest(this, listener);
			// The record id comes from getOnlySign().getSignPk(), while the course and teacher
			// codes come from getSource().
			request.setRecordId(sourceData.getOnlySign().getSignPk());
			request.setSourceCode(sourceData.getSource().getSourcePk());
			request.setTeacherCode(sourceData.getSource().getTeacherPk());
			request.setReason(ss_resonString);
			request.setAppeal_type(appeal_type);
			request.startRequest();	
		}
		
	}

	@Override
	public void leftTitleButtonClick(View leftButton) {
		finish();
	}

	@Override
	public void rightTitleButtonClick(View rightButton) {
		
	}

}
