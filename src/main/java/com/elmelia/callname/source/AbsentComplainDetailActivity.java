/*
 * Shows one ExplainBean passed in the intent under the key "ExplainBean" and lets the user accept
 * or reject it. initView binds the views and routes both buttons to this activity's onClick, and
 * initData fills the labels from the bean and decides whether the buttons are visible. A click
 * calls operate, which sends an ExplainDealRequest carrying the deal type and the bean's code. On
 * success it shows a toast, returns RESULT_OK and finishes.
 */
package com.elmelia.callname.source;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elmelia.bean.source.ExplainBean;
import com.elmelia.callname.R;
import com.elmelia.request.source.ExplainDealRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;

public class AbsentComplainDetailActivity extends BaseActivity {
	
	/**
	 * Stays null until initData reads it from the intent; while it is null, operate sends no
	 * request.
	 */
	ExplainBean explainBean;
	private TextView shensuren;
	private TextView course_name;
	private TextView teacher_name;
	private EditText ss_reason;
	private Button agree_ss;
	private Button refuse_ss;
	/**
	 * Deal codes passed to setDealType: AGREE (2) accepts and REFUSE (3) rejects.
	 */
	private final static int  AGREE = 2;
	private final static int REFUSE = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.activity_absent_complain_detail_layout);
		setLeftBackground(R.drawable.zjt);
		setPageTitle(getString(R.string.complaint_detail));
	}

	@Override
	public void initView() {
		shensuren = (TextView) findViewById(R.id.shensuren);
		course_name = (TextView) findViewById(R.id.course_name);
		teacher_name = (TextView) findViewById(R.id.teacher_name);
		ss_reason = (EditText) findViewById(R.id.ss_reason);
		// The field only displays the stored reason; disabling it and removing focus keeps the
		// user from editing it.
		ss_reason.setEnabled(false);
		ss_reason.setFocusable(false);
		agree_ss = (Button) findViewById(R.id.agree_ss);
		agree_ss.setOnClickListener(this);
		refuse_ss = (Button)findViewById(R.id.refuse_ss);
		refuse_ss.setOnClickListener(this);
	}

	@Override
	public void initData() {
		explainBean = (ExplainBean)getIntent().getSerializableExtra("ExplainBean");
		
		if(explainBean!=null){
		shensuren.setText(explainBean.getUser());
		course_name.setText(explainBean.getSourceName());
		teacher_name.setText(explainBean.getTeacherName());
		ss_reason.setText(explainBean.getSs_reason());
		// Only status 1 leaves both buttons visible; status 2 and every other value hide them, so
		// accept and reject are offered only for status 1.
		if(explainBean.getStatus()==1){
			agree_ss.setVisibility(View.VISIBLE);
			refuse_ss.setVisibility(View.VISIBLE);
		}else if(explainBean.getStatus()==2){
			// INVISIBLE rather than GONE keeps the buttons' space in the layout.
			agree_ss.setVisibility(View.INVISIBLE);
			refuse_ss.setVisibility(View.INVISIBLE);
		}else{
			agree_ss.setVisibility(View.INVISIBLE);
			refuse_ss.setVisibility(View.INVISIBLE);
		}
		
		

		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.agree_ss:
			operate(AGREE);
			break;
		case R.id.refuse_ss:
			operate(REFUSE);
		default:
			break;
		}
	}
	
	/**
	 * type 2：同意 3：拒绝
	 */
	private  void  operate(final  int  type ){
		
		try {
			
			// The listener captures type, but both branches show the same success toast.
			RequestListener listener=new RequestListener() {					
				@Override
				public void successBack(Object object) {
					switch (type) {
					case AGREE:
						Tools.Toast(getString(R.string.operate_success), false);
						break;
					case REFUSE:
						Tools.Toast(getString(R.string.operate_success), false);
						break;
					default:
						break;
					}
					// RESULT_OK lets the calling activity tell that a deal went through; failBack
					// is empty, so on failure the screen stays open with no message.
					setResult(RESULT_OK);
					finish();
				}
				
				@Override
				public void failBack(Object object) {
				}
			};

			if(explainBean!=null){
				ExplainDealRequest  request = new  ExplainDealRequest(this, listener);
				request.setDealType(type);
				request.setRecordId(explainBean.getCode());
				request.startRequest();
			}

		} catch (Exception e) {
			// Any exception thrown while building or starting the request is only printed.
			e.printStackTrace();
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
