/*
 * Lists the entries of the shared MobileApp.gridApps that are not marked checked, and writes
 * check-box changes back into those shared entries by appid. The filter runs once in initData, so
 * ticking an entry updates gridApps but does not remove its row here. Leaving by the title button
 * or the back key finishes with RESULT_OK, so the caller can re-read gridApps.
 */
package com.elmelia.callname.app;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.elmelia.bean.app.AppBean;
import com.elmelia.callname.R;
import com.elmelia.callname.app.adapter.AppListAdapter;
import com.solrotec.app.MobileApp;
import com.solrotec.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AppListActivity extends BaseActivity implements AppListAdapter.OnCheckedBoxListerner {
	private ListView mAppListView;
	private ArrayList<AppBean> dataList = new ArrayList<AppBean>();
	private AppListAdapter appListAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.activity_moreapp_list);
		setPageTitle(getString(R.string.app_list_title));
		setLeftBackground(R.drawable.ic_richpush_actionbar_back);
	}
	
	@Override
	public void initView() {
		mAppListView = (ListView) findViewById(R.id.app_list);
	}
	
	@Override
	public void initData() {
		appListAdapter = new AppListAdapter(this, filterNoCheckedApp());
		appListAdapter.setOnCheckedBoxListerner(this);
		mAppListView.setAdapter(appListAdapter);
	}
	
	/**
	 * Returns a new list that holds the same AppBean objects found in gridApps.
	 */
	private List<AppBean> filterNoCheckedApp(){
		List<AppBean> list = new ArrayList<AppBean>();
		for (AppBean appBean : MobileApp.gridApps) {
			if(!appBean.isHasChecked()){//如果没有选中
				list.add(appBean);
			}
		}
		return list;
	}
	
	@Override
	public void leftTitleButtonClick(View leftButton) {
		this.setResult(RESULT_OK);
		this.finish();
	}

	@Override
	public void rightTitleButtonClick(View rightButton) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Other keys return false without finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.setResult(RESULT_OK);
			this.finish();
		}
		return false;
	}
	
	/**
	 * Every gridApps entry whose appid equals the given one is updated, so duplicate appids change
	 * together. The count check skips the loop only when the adapter is empty.
	 */
	@Override
	public void onCheckedChanged(boolean selected, String appid) {
		if(selected){//点击选中状态
			Log.i("xiaobaima", "appid: "+appid);
			int count = appListAdapter.getCount();
			if(count > 0){
				for (int i = 0; i < MobileApp.gridApps.size(); i++) {
					if(appid.equals(MobileApp.gridApps.get(i).getAppId())){
						MobileApp.gridApps.get(i).setHasChecked(true);
					}
				}
			}
		}else{
			int count = appListAdapter.getCount();
			if(count > 0){
				for (int i = 0; i < MobileApp.gridApps.size(); i++) {
					if(appid.equals(MobileApp.gridApps.get(i).getAppId())){
						MobileApp.gridApps.get(i).setHasChecked(false);
					}
				}
			}
		}
	}
	
}
