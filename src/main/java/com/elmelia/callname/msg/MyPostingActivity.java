/*
 * Empty TitleActivity subclass: all four overrides do nothing, adding no views, data or
 * title-button handling.
 */
package com.elmelia.callname.msg;

import android.view.View;

import com.elmelia.callname.TitleActivity;

/** 
 * 我的帖子
 */
public class MyPostingActivity extends TitleActivity {

	@Override
	public void initView() {
		
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void leftTitleButtonClick(View leftButton) {
		
	}

	@Override
	public void rightTitleButtonClick(View rightButton) {
		
	}

}
