/*
 * Loads one leave record by the "pk_anlaxy_leave" extra and shows it with an optional cancel
 * button. requestData shows a progress dialog, stores the returned ApplyLeaveTwoBean in twoBean
 * and passes it to setDateToView. setDateToView picks the status text, its colour and the cancel
 * button's visibility, then fills the fields and the history list. The cancel click checks that
 * the stored end date is still in the future, then operateApply(4) sends a LeaveDealRequest for
 * the same record and closes the screen on success. The click handler reads twoBean, so it relies
 * on the fetch having succeeded.
 */
package com.elmelia.callname.source;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elmelia.bean.app.ApplyLeaveThreeBean;
import com.elmelia.bean.app.ApplyLeaveTwoBean;
import com.elmelia.callname.R;
import com.elmelia.callname.app.adapter.ApplyLeaveAdapter;
import com.elmelia.request.source.ApplyLeaveRequest;
import com.elmelia.request.source.LeaveDealRequest;
import com.elmelia.util.NoDoubleClickListener;
import com.elmelia.widget.NoScrollListView;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.UIUtil;

import java.text.ParseException;
import java.util.List;

/**
 * 描述：查看批假信息类
 * 
 */
public class ApplyLeaveActivity extends BaseActivity {
	private ScrollView scrollView;
	private TextView name;
	private TextView reason;
	private TextView start_time_txt;
	private TextView end_time_txt;
	private TextView leave_type;
	private TextView status;
	private View view_xj;
	private View view_js;
	private View view_ls;
	private NoScrollListView mListView;
	private TextView xj_time_txt;
	/**
	 * Record id taken from the intent in initData; it is used both to fetch the record and as the
	 * record id of the cancel request.
	 */
	private String pk_anlaxy_leave  = "";
	private Button cancel_holiday;
	/**
	 * Set only in requestData's success callback and stays null until then; the cancel click
	 * handler reads its end date.
	 */
	private ApplyLeaveTwoBean twoBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.apply_leave_activity);
		setPageTitle("请假申请");
		setLeftBackground(R.drawable.selector_btn_back);

	}

	@Override
	public void initView() {
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		name = (TextView) findViewById(R.id.name);
		reason = (TextView) findViewById(R.id.reason);
		start_time_txt = (TextView) findViewById(R.id.start_time_txt);
		end_time_txt = (TextView) findViewById(R.id.end_time_txt);
		leave_type = (TextView) findViewById(R.id.leave_type);
		status = (TextView) findViewById(R.id.status);
		cancel_holiday = (Button) findViewById(R.id.cancel_holiday);
		cancel_holiday.setOnClickListener(new NoDoubleClickListener() {
			
			@Override
			public void onNoDoubleClick(View v) {
				//结束时间晚于当前时间才允许销假
				String end_date = twoBean.getEnd_date();
				// An empty end date and an end date already passed both show R.string.total_12. A
				// date that fails to parse only prints the stack trace and shows nothing.
				if(!TextUtils.isEmpty(end_date)){
					try {
						// getLongTime1 turns the end date string into a millisecond time that is
						// compared with the current time. An end later than now sends action 4; an
						// end equal to or before now shows the toast instead.
						if(Tools.getLongTime1(end_date)>Tools.getCurrentTimeMillis()){
							//取消请假的申请
							operateApply(4);
						}else{
							Tools.Toast(getString(R.string.total_12), false);
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				} else {
					Tools.Toast(getString(R.string.total_12), false);
				}
			}
		});
		
		view_xj = findViewById(R.id.view_xj);
		view_js = findViewById(R.id.view_js);
		view_ls = findViewById(R.id.view_ls);
		xj_time_txt = (TextView) findViewById(R.id.xj_time_txt);
		mListView = (NoScrollListView) findViewById(R.id.apply_leave_lv);

	}

	@Override
	public void initData() {
		Intent intent= getIntent();
		// The id must arrive as a string extra under "pk_anlaxy_leave" before requestData runs.
		pk_anlaxy_leave = intent.getExtras().getString("pk_anlaxy_leave");
		requestData();
		
	}

	
	/**
	 * 加载数据
	 */
	private void requestData() {
		// The dialog is dismissed in both callbacks, so it closes whether the fetch succeeds or
		// fails.
		UIUtil.showProgressDialog(this);
		RequestListener listener = new RequestListener() {
			@Override
			public void successBack(Object object) {
				twoBean = (ApplyLeaveTwoBean) object;
				setDateToView(twoBean);
				UIUtil.dismissProgressDialog();
			}

			@Override
			public void failBack(Object object) {
				UIUtil.dismissProgressDialog();
			}
		};
		ApplyLeaveRequest request = new ApplyLeaveRequest(this,listener);
		request.setPk_anlaxy_leave(pk_anlaxy_leave);
		request.startRequest();
	}
	
	/**
	 * 将数据设置到view中
	 * @param bean
	 */
	private void setDateToView(ApplyLeaveTwoBean bean){
		// A non-empty sick date shows the record as 已销假 with that time. That branch leaves
		// view_xj, view_js and the cancel button at the visibility the layout gives them.
		String leave_sick = bean.getSick_date();
		if(TextUtils.isEmpty(leave_sick)){//当sick为空时
			view_xj.setVisibility(View.GONE);
			view_js.setVisibility(View.GONE);
			// Status 1 and status 4 both show 审批中, but in different colours (ff6900 versus
			// 00c921). Status 2 shows agreed and status 3 shows refused. Any other value leaves
			// the status text unchanged.
			if(bean.getApprove_status()==1){
				status.setText("审批中");
				status.setTextColor(getResources().getColor(R.color.color_ff6900));
				cancel_holiday.setVisibility(View.GONE);
			}else if(bean.getApprove_status()==2){//同意申请的假
				status.setText(getResources().getString(R.string.agreed));
				status.setTextColor(getResources().getColor(R.color.color_00c921));
				try {
					// The button becomes visible only when begin < now < end. For example, with
					// begin 08:00, end 18:00 and now 12:00 it shows. At 19:00 nothing is set and
					// the button keeps its earlier visibility. A parse exception hides it.
					if(Tools.getLongTime1(bean.getEnd_date())>Tools.getCurrentTimeMillis() //未结束并且已经开始的请假
							&&Tools.getLongTime1(bean.getBegin_date())<Tools.getCurrentTimeMillis()){
						cancel_holiday.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					cancel_holiday.setVisibility(View.GONE);
				}
			}else if(bean.getApprove_status()==3){//拒绝假
				status.setText(getResources().getString(R.string.refuse));
				status.setTextColor(getResources().getColor(R.color.color_f05555));
				cancel_holiday.setVisibility(View.GONE);
			}else if(bean.getApprove_status()==4){//审批中的假
				status.setText("审批中");
				status.setTextColor(getResources().getColor(R.color.color_00c921));
				cancel_holiday.setVisibility(View.GONE);
			}
		}else{
			xj_time_txt.setText(leave_sick);
			status.setText("已销假");
			status.setTextColor(getResources().getColor(R.color.color_00c921));
		}
		name.setText(bean.getUser_name());
		reason.setText(bean.getReason());
		start_time_txt.setText(bean.getBegin_date());
		end_time_txt.setText(bean.getEnd_date());
		// Leave type 0 selects R.string.bingjia; every other value selects R.string.shijia.
		if(bean.getLeave_type()==0){
			leave_type.setText(getResources().getString(R.string.bingjia));
		}else{
			leave_type.setText(getResources().getString(R.string.shijia));
		}
		setListView(bean.getRecord_list());
	}
	
	private void setListView(List<ApplyLeaveThreeBean> list){
		// A null or empty history list hides view_ls and leaves the list view without an adapter.
		if(list!=null&&list.size()>0){
			view_ls.setVisibility(View.VISIBLE);
			ApplyLeaveAdapter adapter = new ApplyLeaveAdapter(this, list, R.layout.item_apply_leave);
			mListView.setAdapter(adapter);
			// Moves the scroll view back to the top after the list has been filled.
			scrollView.smoothScrollTo(0,0);
		} else{
			view_ls.setVisibility(View.GONE);
		}
	}

	/**
	 * 销假以后将假取消
	 * @param leave_action 
	 */
	private void operateApply(int leave_action) {
		RequestListener listener = new RequestListener() {
			@Override
			public void successBack(Object object) {
				// Success closes the screen; failure only shows a toast and keeps the screen open.
				Tools.Toast(getResources().getString(R.string.operate_success), false);
				finish();
			}
			@Override
			public void failBack(Object object) {
				Tools.Toast("操作失败", false);
			}
		};
		LeaveDealRequest request = new LeaveDealRequest(this,listener);
		request.setRecordId(pk_anlaxy_leave);
		request.setAction(leave_action);
		// The cancel request always carries an empty description.
		request.setDesc("");
		request.startRequest();
	}
	
	@Override
	public void leftTitleButtonClick(View leftButton) {
		finish();
	}

	@Override
	public void rightTitleButtonClick(View rightButton) {

	}

}
