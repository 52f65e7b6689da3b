/*
 * Lets the user rate a sign record passed in the launching intent's "sign" extra, add a text
 * remark, and hand both back to the caller. initView looks up the widgets and wires the focus and
 * submit handlers; initData fills the course name and teacher from those views and resets the
 * rating, so it must run after initView. On submit the handler checks the input, then returns the
 * caller's own intent, extended with "desc" and "score", as a RESULT_OK result and finishes.
 */
package com.elmelia.callname.source;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.elmelia.App;
import com.elmelia.bean.source.SourceRealSign;
import com.elmelia.callname.R;
import com.umeng.analytics.MobclickAgent;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;

public class SignOutActivity extends BaseActivity {

	private RatingBar mRatingBar;
	private EditText mRatingDesc;
	private Button mRatingButton;
	private TextView ratvalue, name, teacher;

	/**
	 * Read once from the intent in initData; when absent, the name and teacher labels keep their
	 * layout text.
	 */
	private SourceRealSign signBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.sign_out_activity);
		setPageTitle(R.string.sign_out);
		setLeftBackground(R.drawable.selector_btn_back);
	}

	@Override
	public void initView() {
		mRatingBar = (RatingBar) findViewById(R.id.ratingbar);
		mRatingDesc = (EditText) findViewById(R.id.rating_desc);

		// Hide the floating view while the description field is being edited
		mRatingDesc.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View paramView, boolean hasFocus) {
				if (hasFocus) {
					App.instance.removeFloatView();
				} else {
					App.instance.showFloatView();
				}
			}
		});
		mRatingButton = (Button) findViewById(R.id.sign_out_btn);
		ratvalue = (TextView) findViewById(R.id.ratvalue);
		mRatingButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A zero rating means the user has not rated yet, so submission is refused with a
				// toast and the screen stays open.
				if (mRatingBar.getRating() == 0) {
					Tools.Toast(getString(R.string.total_11), false);
				} else {
					// Star rating is doubled onto a 0–10 scale, e.g. 3.5 stars gives 7; the cap
					// only applies when the bar allows more than five stars.
					int score = (int) (mRatingBar.getRating() * 2);
					if (score > 10) {
						score = 10;
					}
					String desc = mRatingDesc.getText().toString();
					// Input containing emoji is rejected with a toast and nothing is returned.
					if (Tools.containsEmoji(desc)) {
						Tools.Toast("不能输入特殊字符！", false);
					} else {
						// Reusing the launching intent sends its original extras, including
						// "sign", back with the new values.
						Intent intent = SignOutActivity.this.getIntent();
						Bundle bundle = intent.getExtras();
						// Apostrophes are stripped from the remark before it is returned.
						bundle.putString("desc", desc.replaceAll("'", ""));
						bundle.putInt("score", score);
						intent.putExtras(bundle);
						SignOutActivity.this.setResult(RESULT_OK, intent);

						// Analytics event is recorded only on a successful submission.
						MobclickAgent.onEvent(SignOutActivity.this, "published_review");
						SignOutActivity.this.finish();
					}
				}
			}
		});

		name = (TextView) findViewById(R.id.name);
		teacher = (TextView) findViewById(R.id.teacher);
	}

	@Override
	public void initData() {
		Bundle bundle = this.getIntent().getExtras();
		signBean = (SourceRealSign) bundle.get("sign");
		if (signBean != null) {
			name.setText(signBean.getSourceName());
			teacher.setText(signBean.getSourceTeacher());
		}

		mRatingBar.setRating(0);
		ratvalue.setText("0");

		mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// Label uses the same doubling as the submitted score, so 2.5 stars shows 5
				// followed by the unit suffix.
				ratvalue.setText(String.valueOf(((int) (rating * 2) + " 分")));
			}
		});
	}

	@Override
	public void leftTitleButtonClick(View leftButton) {
		finish();
	}

	@Override
	public void rightTitleButtonClick(View rightButton) {

	}

}
