/*
 * Base activity for screens with a shared title bar: onCreate hands control to the subclass's
 * initView, which is expected to set the layout and call initTitleBar. initTitleBar looks up the
 * bar's views and routes clicks on the left and right controls through onClick to the abstract
 * onClickLeftBtn and onClickRigthBtn. The text and image setters do nothing when the bar was not
 * found.
 */
package com.solrotec.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmelia.callname.R;
import com.solrotec.constants.KeyValues;

public abstract class SolomoBaseActivity extends Activity implements
		View.OnClickListener, KeyValues {
	protected View mTitleView;
	protected RelativeLayout mLeftView;
	protected TextView mMidView;
	protected TextView mRightView;
	protected ImageView iv_mid_edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		// Only the two title bar ids are handled; clicks from any other view registered with this
		// listener are ignored.
		switch (v.getId()) {
		case R.id.ib_left:// 返回键
			onClickLeftBtn();// 返回键的点击事件，每个具体界面的情况可能不同
			break;
		case R.id.tv_right: //右边按钮
			onClickRigthBtn();
			break;
		}
	}

	/**
	 * 初始化标题栏，并为返回键和头部右边按键设置点击监听
	 */
	protected void initTitleBar() {
		// findViewById searches the current content view, so this must run after the layout is
		// set; without a title_bar view every title field stays null.
		mTitleView = findViewById(R.id.title_bar);
		if (this.mTitleView != null) {
			this.mTitleView.setVisibility(View.VISIBLE);
			this.mLeftView = (RelativeLayout) findViewById(R.id.ib_left);
			this.mMidView = (TextView) findViewById(R.id.tv_mid_text);
			this.mRightView = (TextView) findViewById(R.id.tv_right);
			iv_mid_edit = (ImageView) findViewById(R.id.iv_mid_edit);
			iv_mid_edit.setVisibility(View.GONE);
			this.mLeftView.setOnClickListener(this);
			this.mRightView.setOnClickListener(this);
		}
	}

	/**
	 * 初始化界面的控件，加载布局文件，并绑定点击事件监听 需要用户实现该方法，写自己的逻辑
	 */
	protected abstract void initView(Bundle savedInstanceState);

	/**
	 * 定义标准的左边返回按键的行为
	 */
	protected abstract void onClickLeftBtn();

	/**
	 * 定义标准的又边按键的行为
	 */
	protected abstract void onClickRigthBtn();

	protected void setMidTxt(String strTxt) {
		if (this.mMidView != null) {
			this.mMidView.setText(strTxt);
		}
	}

	protected void setRightImage(int id) {
		if (this.mRightView != null)
			this.mRightView.setBackgroundResource(id);
	}

	protected void setRightText(String text) {
		if (this.mRightView != null)
			this.mRightView.setText(text);
	}

	protected void setBackgroundImage(int id) {
		if (this.mTitleView != null)
			this.mTitleView.setBackgroundResource(id);
	}
}
