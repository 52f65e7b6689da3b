/*
 * Lets the logged-in user write a text and publish it as a headline. The avatar, name and code at
 * the top come from stored preferences. The send button checks the text, posts it to the server
 * and, on success, returns RESULT_OK to the caller. A layout listener on the root view watches for
 * large height changes, hiding the app's floating view while the soft keyboard is up and restoring
 * it afterwards. onCreate sets the content view and calls initView, which in turn calls initData.
 */
package com.elmelia.callname.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmelia.App;
import com.elmelia.callname.R;
import com.elmelia.request.app.PublicHeadMsgRequest;
import com.umeng.analytics.MobclickAgent;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.CircleImageView;

/**
 * 发送头条页
 */
public class UpHeadActivity extends BaseActivity {

	private ImageView cancel;
	private CircleImageView circle_image;
	private TextView student_id;
	private TextView student_name;
	private EditText up_head_input;
	private Button up_head_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_go_head_layout);
		initView();
	}

	@Override
	public void initView() {
		cancel = (ImageView) findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		circle_image = (CircleImageView) findViewById(R.id.circle_imageview);
		student_id = (TextView) findViewById(R.id.student_id);
		student_name = (TextView) findViewById(R.id.student_name);
		up_head_input = (EditText) findViewById(R.id.up_head_input);
		up_head_btn = (Button) findViewById(R.id.up_head_btn);
		up_head_btn.setOnClickListener(this);
		// The threshold is one third of the screen height. On a 1920-pixel screen that is 640, so
		// the root must shrink or grow by more than 640 px between layouts to count as the
		// keyboard opening or closing; layouts where either bottom is 0 are skipped.
		final int heigh = getWindowManager().getDefaultDisplay().getHeight() / 3;
		findViewById(R.id.root_layout).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View paramView, int left, int top,
					int right, int bottom, int oldLeft, int oldTop,
					int oldRight, int oldBottom) {
				if (bottom!= 0 && oldBottom!= 0 && oldBottom - bottom > heigh) {
					//键盘弹出来
					
					App.instance.removeFloatView();
				}
				else if (oldBottom!= 0 && bottom!= 0 && bottom- oldBottom > heigh) {
					//键盘销毁
					App.instance.showFloatView();
				}
			}
		});
		initData();
	}

	@Override
	public void initData() {
		setImageView(this, circle_image,
				ToolsPreferences.getPreferences("user_picture"));
		student_name.setText(ToolsPreferences.getPreferences(
				"user_name", ""));
		student_id.setText(ToolsPreferences.getPreferences(
				"userCode", ""));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.up_head_btn:
			final String str = up_head_input.getText().toString();
			// Emoji text is rejected before the empty check; either failure shows a toast and
			// sends nothing.
			if (Tools.containsEmoji(str)) {
				Tools.Toast(getResources().getString(R.string.edit_is_not_teshu), false);
				break;
			}
			if (TextUtils.isEmpty(str)) {
				Tools.Toast(getResources().getString(R.string.edit_is_not_null), false);
				break;
			}
			// The analytics event is recorded once the text passes validation, before the request
			// is sent, so it counts attempts rather than successful sends.
			MobclickAgent.onEvent(this,"the_headlines");
			RequestListener sendPublicHeadListener = new RequestListener() {

				// Only the success path closes the page; a failed send leaves the typed text in
				// place for another try.
				@Override
				public void successBack(Object object) {
					Tools.Toast(getResources().getString(R.string.send_ok), false);
					setResult(RESULT_OK);
					finish();
				}

				@Override
				public void failBack(Object object) {

				}
			};
			PublicHeadMsgRequest request = new PublicHeadMsgRequest(this,
					sendPublicHeadListener);
			request.setMessage(str);
			request.startRequest();
			break;

		default:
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
