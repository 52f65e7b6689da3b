/*
 * Reuses one root view each time the fragment's view is recreated, so state held in its child
 * views survives.
 */
package com.elmelia.callname.source.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类：getLayout 给出布局，布局只加载一次并在第一次时调用 initView，
 * 每次创建视图时调用 initData。
 */
public abstract class BaseFragment extends Fragment {

	/** 此 Fragment 加载的布局 */
	protected View view;

	public abstract int getLayout();

	protected abstract void initView();

	protected abstract void initData();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// On later calls the kept view may still be attached to the old container. It is detached
		// first, because a view that has a parent cannot be added to another.
		if (view == null) {
			view = inflater.inflate(getLayout(), container, false);
			initView();
		} else if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		initData();
		return view;
	}
}
