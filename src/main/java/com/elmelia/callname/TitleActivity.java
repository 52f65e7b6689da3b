/*
 * Base activity that wraps each screen's layout in a shared title bar with a title, a left button
 * and two right-hand actions. A subclass calls setPageContentView after super.onCreate; it
 * inflates title_parent_layout, binds the bar widgets, puts the subclass content inside
 * activity_content_layout, hides the side buttons, then calls initView, initData and setBackground
 * in that order. The set and hide methods change the visibility, text and images of the bound
 * widgets, so they work only after setPageContentView. onClick turns taps into the abstract left
 * and right callbacks, with the right action debounced, and onKeyDown closes the screen on back
 * with a slide animation.
 */
package com.elmelia.callname;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;

public abstract class TitleActivity extends FragmentActivity implements
		OnClickListener {

	private static final int MIN_CLICK_DELAY_TIME = 1000; // 右侧标题按钮的点击间隔（1秒）
	private long lastClickTime = 0;
	
	public static final int FLAG_HOMEKEY_DISPATCHED = 0x80000000;

	private TextView mTitle;
	private Button mLeftButton;
	private ImageButton mRightButton;
	private ImageButton mRightNextButton;
	private View mLeftView;

	private LinearLayout mParentView;
	/**
	 * Set in onCreate and used by setPageContentView, so a subclass must call super.onCreate
	 * before building its page.
	 */
	public LayoutInflater mLayoutflater;
	private RelativeLayout mOnLeftCLickArea;
	private TextView title_right_textview;
	private View main_relative_background;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(R.style.horizontal_slide); // 添加Activity切换特效 ,设定切换效果
		// 1.requestWindowFeature
		// 2. 在onCreate()中先加入super.onCreate(savedInstanceState)属性之后，在加入setTheme(R.style.horizontal_slide)
		mLayoutflater = getLayoutInflater();
	}

	/**
	 * Called by setPageContentView after the bar widgets are bound and the content is attached, so
	 * subclasses can use findViewById and the title setters here.
	 */
	public abstract void initView();

	/**
	 * Runs right after initView, before the background color is applied.
	 */
	public abstract void initData();

	/**
	 * Receives mLeftButton even when the tap came from the left view or the left click area.
	 */
	public abstract void leftTitleButtonClick(View leftButton);

	/**
	 * Receives mRightButton even when the tap was on the right text view.
	 */
	public abstract void rightTitleButtonClick(View rightButton);

	/**
	 * Empty by default; override it to react to the second right button.
	 */
	public void rightNextTitleButtonClick(View rightButton) {
	}


	/**
	 * Consumes every key-up without calling super, so the default key-up handling never runs; back
	 * is handled in onKeyDown instead.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return true;
	}

	/**
	 * Also forces the title text to white on each call, and the int overload does the same.
	 */
	public void setPageTitle(String title) {
		mTitle.setText(title);
		mTitle.setTextColor(getResources().getColor(R.color.white));
	}

	public void setPageTitle(int title) {
		mTitle.setText(title);
		mTitle.setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * The left button and left view share one visibility and the two right image buttons share the
	 * other; the right text view is not touched.
	 */
	private void diaplayTitleButton(int leftDisplay, int rightDisplay) {
		mLeftButton.setVisibility(leftDisplay);
		mLeftView.setVisibility(leftDisplay);
		mRightButton.setVisibility(rightDisplay);
		mRightNextButton.setVisibility(rightDisplay);
	}

	/**
	 * Shows the left button and its companion view together and forces white text.
	 */
	public void setLeftText(String leftText) {
		mLeftButton.setText(leftText);
		mLeftButton.setVisibility(View.VISIBLE);
		mLeftView.setVisibility(View.VISIBLE);
		mLeftButton.setTextColor(getResources().getColor(R.color.white));
	}

	public void setLeftText(int leftText) {
		mLeftButton.setText(leftText);
		mLeftButton.setVisibility(View.VISIBLE);
		mLeftView.setVisibility(View.VISIBLE);
		mLeftButton.setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * Clears the text so only the background resource shows.
	 */
	public void setLeftBackground(int backRes) {
		mLeftButton.setText("");
		mLeftButton.setBackgroundResource(backRes);
		mLeftButton.setVisibility(View.VISIBLE);
		mLeftView.setVisibility(View.VISIBLE);
	}

	public void setLeftBackgroundDrawable(Drawable drawable) {
		mLeftButton.setBackgroundDrawable(drawable);
		mLeftButton.setText("");
		mLeftButton.setVisibility(View.VISIBLE);
		mLeftView.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the right image button but, unlike the int overload, leaves mRightNextButton's
	 * visibility unchanged.
	 */
	public void setRightText(String rightText) {
		title_right_textview.setText(rightText);
		title_right_textview.setVisibility(View.VISIBLE);
		mRightButton.setVisibility(View.GONE);
		title_right_textview.setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * Hides the right text and the right image button; mRightNextButton keeps its visibility.
	 */
	public void hideRightText() {
		title_right_textview.setText("");
		title_right_textview.setVisibility(View.GONE);
		mRightButton.setVisibility(View.GONE);
	}

	public void setRightText(int rightText) {
		title_right_textview.setText(rightText);
		title_right_textview.setVisibility(View.VISIBLE);
		mRightButton.setVisibility(View.GONE);
		mRightNextButton.setVisibility(View.GONE);
		title_right_textview.setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * Call this after setRightBackground or setRightText(int), because both hide this button
	 * again.
	 */
	public void setRightNextButton(int backRes) {
		mRightNextButton.setVisibility(View.VISIBLE);
		mRightNextButton.setImageResource(backRes);
	}

	/**
	 * Switches the right side from text to an image: clears and hides the text view, shows
	 * mRightButton and hides the second button.
	 */
	public void setRightBackground(int backRes) {
		title_right_textview.setText("");
		title_right_textview.setVisibility(View.GONE);
		mRightButton.setImageResource(backRes);
		mRightButton.setVisibility(View.VISIBLE);
		mRightNextButton.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Three left ids map to one action, so a tap on the left button, its view or its click
		// area reaches leftTitleButtonClick.
		switch (id) {
		case R.id.title_left_button:
		case R.id.title_left_click_area:
		case R.id.title_left_view:
			leftTitleButtonClick(mLeftButton);
			break;
		case R.id.title_right_button:
		case R.id.title_right_textview:
			// lastClickTime starts at 0, so the first tap passes. With taps at t, t+800 and t+1200
			// ms, only the first and third call rightTitleButtonClick; a tap exactly 1000 ms later
			// is also ignored because the check is strictly greater.
			long currentTime = Calendar.getInstance().getTimeInMillis();
			if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
				lastClickTime = currentTime;
				rightTitleButtonClick(mRightButton);
			}
			break;
		case R.id.title_right_next_button:
			rightNextTitleButtonClick(mRightNextButton);
			break;

		default:
			break;
		}

	}
	
	

	/**
	 * Each call inflates a new root and rebinds every field, then inflates layoutId into
	 * activity_content_layout.
	 */
	public void setPageContentView(int layoutId) {
		View rootView = mLayoutflater.inflate(R.layout.title_parent_layout,
				null);
		mParentView = (LinearLayout) rootView
				.findViewById(R.id.activity_content_layout);

		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

		main_relative_background = rootView
				.findViewById(R.id.main_relative_background);
		mTitle = (TextView) rootView.findViewById(R.id.title);
		mLeftButton = (Button) rootView.findViewById(R.id.title_left_button);
		mLeftView = rootView.findViewById(R.id.title_left_view);
		mRightButton = (ImageButton) rootView
				.findViewById(R.id.title_right_button);
		mRightNextButton = (ImageButton) rootView
				.findViewById(R.id.title_right_next_button);
		mOnLeftCLickArea = (RelativeLayout) rootView
				.findViewById(R.id.title_left_click_area);
		title_right_textview = (TextView) rootView
				.findViewById(R.id.title_right_textview);
		// Taps on mTitle fall to the default case in onClick and do nothing.
		mTitle.setOnClickListener(this);
		mLeftButton.setOnClickListener(this);
		mLeftView.setOnClickListener(this);
		mRightButton.setOnClickListener(this);
		mRightNextButton.setOnClickListener(this);
		title_right_textview.setOnClickListener(this);
		mOnLeftCLickArea.setOnClickListener(this);

		// Inflated with a null root, so the layout's own root parameters are ignored and
		// lineParams make it fill the content area.
		View view = mLayoutflater.inflate(layoutId, null);
		mParentView.addView(view, lineParams);

		setContentView(rootView);

		// Order matters: buttons are hidden before initView so subclass setters can show them, and
		// setBackground runs last, so it overrides any color set on main_relative_background in
		// initView or initData.
		diaplayTitleButton(View.GONE, View.GONE);
		initView();
		initData();
		setBackground();
	}

	/**
	 * Returns 0 before setPageContentView, and also before the first layout pass, because size is
	 * 0 until the view is measured; getParentWidth behaves the same.
	 */
	protected int getParentHeiht() {
		return mParentView != null ? mParentView.getHeight() : 0;
	}

	protected int getParentWidth() {
		return mParentView != null ? mParentView.getWidth() : 0;
	}

	/**
	 * Same setup as the layoutId overload but adds an existing view, which must not already have a
	 * parent or addView throws.
	 */
	public void setPageContentView(View view) {

		View rootView = mLayoutflater.inflate(R.layout.title_parent_layout,
				null);
		mParentView = (LinearLayout) rootView
				.findViewById(R.id.activity_content_layout);
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		mTitle = (TextView) rootView.findViewById(R.id.title);
		main_relative_background = rootView
				.findViewById(R.id.main_relative_background);

		mLeftButton = (Button) rootView.findViewById(R.id.title_left_button);
		mLeftView = rootView.findViewById(R.id.title_left_view);
		mRightButton = (ImageButton) rootView
				.findViewById(R.id.title_right_button);
		mRightNextButton = (ImageButton) rootView
				.findViewById(R.id.title_right_next_button);
		title_right_textview = (TextView) rootView
				.findViewById(R.id.title_right_textview);
		mOnLeftCLickArea = (RelativeLayout) rootView
				.findViewById(R.id.title_left_click_area);
		mTitle.setOnClickListener(this);
		mLeftButton.setOnClickListener(this);
		mLeftView.setOnClickListener(this);
		mRightButton.setOnClickListener(this);
		mRightNextButton.setOnClickListener(this);
		title_right_textview.setOnClickListener(this);
		mOnLeftCLickArea.setOnClickListener(this);
		mParentView.addView(view, lineParams);
		setContentView(rootView);
		diaplayTitleButton(View.GONE, View.GONE);
		initView();
		initData();
		// Re-attaches this activity as click listener after initView and initData, replacing any
		// listener a subclass set on these widgets there; the left click area is not re-attached.
		mTitle.setOnClickListener(this);
		mLeftButton.setOnClickListener(this);
		mLeftView.setOnClickListener(this);
		mRightButton.setOnClickListener(this);
		mRightNextButton.setOnClickListener(this);
		title_right_textview.setOnClickListener(this);
		setBackground();
	}

	public LinearLayout getParentView() {
		return mParentView;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Applies a fixed color on every setPageContentView call.
	 */
	private void setBackground() {
		main_relative_background.setBackgroundColor(getResources().getColor(
				R.color.color_2e2e2e));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu and home are reported as handled but do nothing; only keys not listed reach super.
		boolean ret = true;
		switch (keyCode) {

		case KeyEvent.KEYCODE_MENU:
			break;

		case KeyEvent.KEYCODE_BACK:
			// Back always plays the left slide animation and finishes, so a subclass that needs to
			// intercept back must override onKeyDown.
			overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
			finish();
			break;

		case KeyEvent.KEYCODE_HOME:
			break;

		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}

		return ret;
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
