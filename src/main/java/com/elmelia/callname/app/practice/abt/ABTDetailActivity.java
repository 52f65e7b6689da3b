/*
 * Shows one trip request, fetched by the pk_abt key from the launching intent, and lets the user
 * approve or refuse it when the intent's boolean "is" is true. initData reads the extras and
 * starts PAbtViewRequest, whose result fills the text views. The agree and refuse views send
 * PAttendanceToeRequest for the same pk_abt, with or set to 1 or 2. A successful decision returns
 * RESULT_OK and closes the screen.
 */
package com.elmelia.callname.app.practice.abt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elmelia.bean.app.practice.PABTBean;
import com.elmelia.callname.R;
import com.elmelia.request.app.practice.PAbtViewRequest;
import com.elmelia.request.app.practice.PAttendanceToeRequest;
import com.elmelia.util.NoDoubleClickListener;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.UIUtil;

public class ABTDetailActivity extends BaseActivity {

	private TextView abt_detail_reason;
	private TextView abt_detail_begin_time;
	private TextView abt_detail_end_time;
	private TextView abt_detail_corp_name;
	private TextView abt_detail_status;
	private TextView abt_detail_agree;
	private TextView abt_detail_refuse;
	
	/**
	 * Replaced in initData by the intent extra, which is null if the caller did not put it; both
	 * requests send this value.
	 */
	String pk_abt = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.abt_detail_activity);
		setPageTitle("出差审批");
		setLeftBackground(R.drawable.selector_btn_back);
	}

	@Override
	public void initView() {
		
		abt_detail_reason = (TextView) findViewById(R.id.abt_detail_reason);
		abt_detail_begin_time = (TextView) findViewById(R.id.abt_detail_begin_time);
		abt_detail_end_time = (TextView) findViewById(R.id.abt_detail_end_time);
		abt_detail_corp_name = (TextView) findViewById(R.id.abt_detail_corp_name);
		abt_detail_status = (TextView) findViewById(R.id.abt_detail_status);
		
		abt_detail_agree = (TextView) findViewById(R.id.abt_detail_agree);
		abt_detail_refuse = (TextView) findViewById(R.id.abt_detail_refuse);
		
		abt_detail_agree.setOnClickListener(mListener);
		abt_detail_refuse.setOnClickListener(mListener);
	}
	
	/**
	 * Created during construction, so it already exists when initView attaches it to both views;
	 * the clicked view's id chooses the or value sent.
	 */
	private NoDoubleClickListener mListener = new NoDoubleClickListener() {
		
		@Override
		public void onNoDoubleClick(View v) {
			switch (v.getId()) {
			case R.id.abt_detail_agree:
				operateApply(1);
				break;
			case R.id.abt_detail_refuse:
				operateApply(2);
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	public void initData() {
		Intent intent = getIntent();
		pk_abt = intent.getStringExtra("pk_abt");
		// Only true makes the buttons visible; this code never hides them, so otherwise they keep
		// the visibility the layout gives them.
		if (intent.getBooleanExtra("is", false)) {
			abt_detail_agree.setVisibility(View.VISIBLE);
			abt_detail_refuse.setVisibility(View.VISIBLE);
		}
		requestData();
	}
	
	private void requestData() {
		UIUtil.showProgressDialog(this);
		RequestListener listener = new RequestListener() {
			
			@Override
			public void successBack(Object object) {
				PABTBean bean = (PABTBean)object;
				setDateToView(bean);
				UIUtil.dismissProgressDialog();
			}
			
			@Override
			public void failBack(Object object) {
				UIUtil.dismissProgressDialog();
			}
		};
		PAbtViewRequest request = new PAbtViewRequest(this, listener);
		request.setPk_abt(pk_abt);
		request.startRequest();
	}
	
	private void setDateToView(PABTBean bean) {
		abt_detail_reason.setText(bean.getNote());
		abt_detail_begin_time.setText(bean.getBegin_date());
		abt_detail_end_time.setText(bean.getEnd_date());
		abt_detail_corp_name.setText(bean.getCorp_name());
		
		// The status code is matched as a string: "0", "1" and "2" each set a color and a label,
		// and any other value leaves the status view as the layout set it.
		switch (bean.getOr()) {
		case "0":
			abt_detail_status.setTextColor(0xff666666);
			abt_detail_status.setText("待审批");
			break;
		case "1":
			abt_detail_status.setTextColor(0xff00c921);
			abt_detail_status.setText("已通过");
			break;
		case "2":
			abt_detail_status.setTextColor(0xffff9600);
			abt_detail_status.setText("未通过");
			break;

		default:
			break;
		}
	}

	/**
	 * Sends the decision as a string, so 1 becomes "1". On failure only the progress dialog
	 * closes, and the buttons stay for another try.
	 */
	private void operateApply(int or) {
		UIUtil.showProgressDialog(this);
		RequestListener listener = new RequestListener() {
			
			@Override
			public void successBack(Object object) {
				Tools.Toast(getResources().getString(R.string.operate_success), false);
				UIUtil.dismissProgressDialog();
				setResult(RESULT_OK);
				finish();
			}
			
			@Override
			public void failBack(Object object) {
				UIUtil.dismissProgressDialog();
			}
		};
		
		PAttendanceToeRequest request = new PAttendanceToeRequest(this, listener);
		request.setPk_abt(pk_abt);
		request.setOr(or+"");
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
