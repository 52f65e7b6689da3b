/*
 * Shows the outcome of an exchange attempt, chosen by the "type" extra. A value of 1 means
 * success, and any other value (2 when the extra is absent) means failure. On success it keeps the
 * commodity source, community id and item code from the intent and labels the action text by
 * source. Clicking that text forwards those three values to ConvertSucceedActivity. On failure,
 * clicking the action text only closes the screen.
 */
package com.elmelia.callname.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmelia.callname.R;
import com.elmelia.util.NoDoubleClickListener;
import com.solrotec.view.BaseActivity;

/**
 * 兑换详情
 *
 */
public class ConvertDetailActivity extends BaseActivity {

	private TextView mInfoTv;
	private TextView mClickTv;
	private ImageView mInfoIv;

	/**
	 * Copied from the intent in initData only on the success path, then passed on unchanged by
	 * toSucceedActivity.
	 */
	private String commodity_source;
	private String pk_community_id;
	private String pk_item_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.activity_convert_detail);
		setLeftBackground(R.drawable.zjt);
	}

	@Override
	public void initView() {
		mInfoTv = (TextView) findViewById(R.id.convert_detail_tv);
		mClickTv = (TextView) findViewById(R.id.convert_detail_click);
		mInfoIv = (ImageView) findViewById(R.id.convert_detail_iv);
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		int type = intent.getIntExtra("type", 2);
		if (type == 1) {
			commodity_source = intent.getStringExtra("commodity_source");
			pk_community_id = intent.getStringExtra("pk_community_id");
			pk_item_code = intent.getStringExtra("pk_item_code");
			mInfoTv.setText("恭喜您抢兑成功");
			mInfoIv.setImageResource(R.drawable.icon_convert_succeed);
			// Sources "0" and "1" each get their own label. Any other value, including a missing
			// extra, leaves the text as the layout sets it.
			if ("0".equals(commodity_source)) {
				mClickTv.setText("提交收货地址");
			} else if ("1".equals(commodity_source)) {
				mClickTv.setText("查看领取地址");
			}
			mClickTv.setOnClickListener(new NoDoubleClickListener() {
				@Override
				public void onNoDoubleClick(View v) {
					toSucceedActivity();
					ConvertDetailActivity.this.finish();
				}
			});
		} else {
			mInfoTv.setText("很遗憾,您抢兑失败");
			mClickTv.setText("参加其他活动");
			mInfoIv.setImageResource(R.drawable.icon_convert_fail);
			mClickTv.setOnClickListener(new NoDoubleClickListener() {
				@Override
				public void onNoDoubleClick(View v) {
					ConvertDetailActivity.this.finish();
				}
			});
		}
	}

	/**
	 * 跳转兑换成功页
	 */
	private void toSucceedActivity() {
		// Forwards the three extras under the same keys they were received with. An extra that was
		// absent from this screen's intent is forwarded as null.
		Intent intent = new Intent(this, ConvertSucceedActivity.class);
		intent.putExtra("pk_item_code", pk_item_code);
		intent.putExtra("pk_community_id", pk_community_id);
		intent.putExtra("commodity_source", commodity_source);
		startActivity(intent);
		// Closes this screen after launching the next one, so Back from ConvertSucceedActivity
		// does not return here.
		finish();
	}

	@Override
	public void leftTitleButtonClick(View leftButton) {
		finish();
	}

	@Override
	public void rightTitleButtonClick(View rightButton) {

	}

}
