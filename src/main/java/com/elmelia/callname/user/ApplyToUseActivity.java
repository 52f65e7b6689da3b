/*
 * Collects a name, phone number and school, checks that none is empty, and sends them as an
 * application request. On success it shows a message and closes. initView wires the back and
 * submit buttons to onClick, which routes the submit button to ApplyUse. Each input field calls
 * App.instance to remove or show the float view as focus comes and goes. The root layout and
 * scroll view are tied together so the form scrolls down whenever the layout changes, and dragging
 * the scroll view calls Tools.closeKeyBoard.
 */
package com.elmelia.callname.user;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.elmelia.App;
import com.elmelia.callname.R;
import com.elmelia.request.user.AppForUseRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.ResizeLayout;

/**
 * 申请试用
 *
 */

public class ApplyToUseActivity extends BaseActivity {
	
	private ImageView back_img;
	private EditText ss_dianhua;
	private EditText ss_name;
	private EditText ss_school;
	private Button apply_to_use;

	/**
	 * mResizeLayout reports layout changes to the listener set in initView, and mScrollView is
	 * scrolled in response.
	 */
	private ResizeLayout mResizeLayout;
	private ScrollView mScrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_to_use_layout);

		initView();
		initData();
	}

	@Override
	public void initView() {
		mResizeLayout = (ResizeLayout)findViewById(R.id.root_layout);
		mScrollView = (ScrollView)findViewById(R.id.lactivity_scrollView);
		back_img = (ImageView)findViewById(R.id.back_img);
		back_img.setOnClickListener(this);
		
		ss_name = (EditText)findViewById(R.id.ss_name);
		ss_dianhua = (EditText) findViewById(R.id.ss_dianhua);
		ss_school = (EditText) findViewById(R.id.ss_school);
		apply_to_use = (Button) findViewById(R.id.apply_to_use);
		apply_to_use.setOnClickListener(this);
		
		// Gaining focus calls removeFloatView and losing it calls showFloatView; the same listener
		// body is repeated for all three fields.
		ss_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					App.instance.removeFloatView();
				} else {
					App.instance.showFloatView();
				}
			}
		});
		ss_dianhua.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					App.instance.removeFloatView();
				} else {
					App.instance.showFloatView();
				}
			}
		});
		ss_school.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					App.instance.removeFloatView();
				} else {
					App.instance.showFloatView();
				}
			}
		});

		mResizeLayout.setOnLayoutListener(new ResizeLayout.OnLayoutListener() {
			@Override
			public void layout() {
				// Posting to a Handler runs the scroll after the current layout callback returns,
				// so getHeight reads the height of the finished layout; using it as the y offset
				// scrolls as far down as the content allows.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						mScrollView.scrollTo(0, mResizeLayout.getHeight());
					}
				});
			}
		});

		mScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_MOVE calls Tools.closeKeyBoard, so a tap without movement does not;
				// the result of performClick is returned as whether the touch was consumed.
				if (MotionEvent.ACTION_MOVE == event.getAction()) {
					Tools.closeKeyBoard(ApplyToUseActivity.this);
				}
				return v.performClick();
			}
		});
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;
		case R.id.apply_to_use:
			ApplyUse();
			break;
		}
	}

	private void ApplyUse() {
		String name = ss_name.getText().toString();
		String phone = ss_dianhua.getText().toString();
		String school = ss_school.getText().toString();
		
		// Checks run in the order name, phone, school and stop at the first empty one, so only one
		// toast shows; nothing is trimmed, so text of only spaces counts as filled.
		if (TextUtils.isEmpty(name)) {
			Tools.Toast(getResources().getString(R.string.total_1), false);
			return;
		}
		
		if (TextUtils.isEmpty(phone)) {
			Tools.Toast(getResources().getString(R.string.total_2), false);
			return;
		}
		
		if (TextUtils.isEmpty(school)) {
			Tools.Toast(getResources().getString(R.string.total_3), false);
			return;
		}
		
		// On success the toast is shown and the activity finishes.
		RequestListener listener = new RequestListener() {
			
			@Override
			public void successBack(Object object) {
				Tools.Toast(getResources().getString(R.string.total_4), false);
				finish();
			}
			
			@Override
			public void failBack(Object object) {
				
			}
		};
		
		// The request is built with this activity and the listener, filled with the three values,
		// and sent only when startRequest is called.
		AppForUseRequest request = new AppForUseRequest(ApplyToUseActivity.this, listener);
		request.setName(name);
		request.setPhone(phone);
		request.setSchool(school);
		request.startRequest();
	}

	@Override
	public void leftTitleButtonClick(View leftButton) {		
	}

	@Override
	public void rightTitleButtonClick(View rightButton) {
	}
}
