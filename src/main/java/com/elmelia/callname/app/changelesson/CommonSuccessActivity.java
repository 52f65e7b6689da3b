/*
 * Shows a confirmation page after a lesson change has been submitted. The caller passes one of the
 * int constants below under the TYPE key, and initData picks the matching title and hint text. The
 * confirm button returns RESULT_OK and closes the page. The detail pages in this package take that
 * result as their signal to close as well.
 */
package com.elmelia.callname.app.changelesson;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elmelia.callname.R;
import com.elmelia.util.NoDoubleClickListener;
import com.solrotec.view.BaseActivity;

public class CommonSuccessActivity extends BaseActivity {

	/**
	 * Intent extra key under which callers pass one of the type constants below.
	 */
	public static final String TYPE = "CommonSuccessActivity";
	
	public static final int TIAOKE = 1;
	public static final int HUANKE = 2;
	public static final int DAIKE = 3;
	public static final int TINEKE = 4;
	public static final int BUKE = 5;
	public static final int QJ_TIAOKE = 6;

	private TextView mHintTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.activity_common_success);
	}

	@Override
	public void initView() {
		mHintTv = (TextView) findViewById(R.id.common_success_hint_tv);
		findViewById(R.id.common_success_click_tv).setOnClickListener(new NoDoubleClickListener() {
			
			@Override
			public void onNoDoubleClick(View v) {
				// RESULT_OK here is the value the detail pages check for before they finish
				// themselves.
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	@Override
	public void initData() {
		// Any value not matched below leaves the title and hint untouched. That includes the
		// default 0 used when the extra is missing.
		int type = getIntent().getIntExtra(TYPE, 0);
		switch (type) {
		case TIAOKE:
			setPageTitle("调课");
			mHintTv.setText("调课成功");
			break;
		case HUANKE:
			setPageTitle("换课");
			mHintTv.setText("换课成功");
			break;
		case DAIKE:
			setPageTitle("代课");
			mHintTv.setText("代课成功");
			break;
		case TINEKE:
			setPageTitle("停课");
			mHintTv.setText("停课成功");
			break;
		case BUKE:
			setPageTitle("补课");
			mHintTv.setText("补课成功");
			break;
		case QJ_TIAOKE:
			setPageTitle("区间调课");
			mHintTv.setText("区间调课成功");
			break;
		}
	}

	@Override
	public void leftTitleButtonClick(View leftButton) {
		
	}

	@Override
	public void rightTitleButtonClick(View rightButton) {
		
	}

}
