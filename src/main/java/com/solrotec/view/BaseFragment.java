/*
 * Base Fragment whose subclasses supply a layout id plus setupView and initialized hooks;
 * onCreateView inflates the layout once, keeps it in baseView, and runs both hooks on every call.
 */
package com.solrotec.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 *@Description:Fragment基类，所有的Fragment都要继承该类
 */
@SuppressLint("NewApi") 
public abstract class BaseFragment extends Fragment {
	/**
	 * Description:添加View组件和布局
	 * */
	protected abstract void setupView();
	/**
	 * Description:初始化变量
	 * */
	protected abstract void initialized();
	/**
	 * Description:获取Layout的id
	 * return:布局id
	 * */
	protected abstract int getLayoutId();
	/**
	 * FragmentActivity属性，可以在Fragment中调用
	 * */
	public BaseActivity mActivity = null;
	/**
	 * 此Fragment加载的布局文件
	 */
	public View baseView = null;

	/**
	 * CallBack 用来初始化Fragment的视图
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A kept baseView is returned again when the view is recreated, so the hooks must cope
		// with running on an already set-up view.
		if (this.baseView == null) {
			int layoutId = getLayoutId();
			if (layoutId == 0)
				throw new IllegalStateException("layoutId can not be 0");
			// Throws ClassCastException if the host Activity is not a BaseActivity.
			this.mActivity = (BaseActivity) getActivity();

			// attachToRoot is false because the Fragment machinery adds the returned view to
			// container itself.
			this.baseView = inflater.inflate(layoutId, container, false);
		}
		setupView();
		initialized();
		return baseView;
	}

}
