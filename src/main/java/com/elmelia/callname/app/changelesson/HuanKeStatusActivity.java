/*
 * Lets the user pick any mix of three change-lesson options and returns the choice to the caller.
 * The options are pre-ticked from the incoming "name" extra. Each tap on a row flips that option's
 * type between 0 and 1. The confirm button returns the ticked names, joined by commas, plus a
 * digit string with one digit per option. initData calls notifyDataSetChanged on mAdapter, so it
 * depends on initView having created the adapter first.
 */
package com.elmelia.callname.app.changelesson;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elmelia.bean.app.changelesson.HuankeStatusBean;
import com.elmelia.callname.R;
import com.elmelia.callname.app.changelesson.adapter.HuanKeStatusAdapter;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class HuanKeStatusActivity extends BaseActivity {

	/**
	 * After initData this holds exactly three beans in a fixed order (teacher, time, room), and
	 * getType depends on that order.
	 */
	private List<HuankeStatusBean> mData = new ArrayList<HuankeStatusBean>();
	private HuanKeStatusAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.activity_huan_ke_status);
		setLeftBackground(R.drawable.zjt);
		setRightText("确定");
		setPageTitle("换课状态");
	}

	@Override
	public void initView() {
		ListView mListView = (ListView) findViewById(R.id.huanke_status_listview);

		mAdapter = new HuanKeStatusAdapter(this, mData, R.layout.item_huanke_status_layout);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HuankeStatusBean bean = mData.get(position);

				// Only 0 and 1 are flipped; a bean with any other type is left as it is, but the
				// list is still refreshed.
				if (bean.getType() == 1) {
					bean.setType(0);
				} else if (bean.getType() == 0) {
					bean.setType(1);
				}
				mAdapter.notifyDataSetChanged();

			}
		});
	}

	@Override
	public void initData() {
		HuankeStatusBean bean01 = new HuankeStatusBean();
		bean01.setName("换老师");
		bean01.setType(0);

		HuankeStatusBean bean02 = new HuankeStatusBean();
		bean02.setName("换时间");
		bean02.setType(0);

		HuankeStatusBean bean03 = new HuankeStatusBean();
		bean03.setName("换教室");
		bean03.setType(0);

		// Pre-selection tests whether the extra contains each name as a substring, so a
		// comma-joined string that this screen returned earlier re-ticks the same options.
		String name = getIntent().getStringExtra("name");
		if (name.contains(bean01.getName())) {
			bean01.setType(1);
		}

		if (name.contains(bean02.getName())) {
			bean02.setType(1);
		}

		if (name.contains(bean03.getName())) {
			bean03.setType(1);
		}

		mData.clear();
		mData.add(bean01);
		mData.add(bean02);
		mData.add(bean03);

		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Each ticked name is followed by a comma, for example "换老师,换教室,". The caller strips the last
	 * character, and an empty result means nothing is ticked.
	 */
	private String getName() {
		String name = "";
		for (HuankeStatusBean bean : mData) {
			if (bean.getType() == 1) {
				name += bean.getName() + ",";
			}
		}
		return name;
	}

	/**
	 * Builds one digit per bean in list order, for example "101" when the teacher and room options
	 * are ticked.
	 */
	private String getType() {
		String type = "";
		for (HuankeStatusBean bean : mData) {
			type += bean.getType();
		}
		return type;
	}

	@Override
	public void leftTitleButtonClick(View leftButton) {
		finish();
	}

	@Override
	public void rightTitleButtonClick(View rightButton) {
		String name = getName();
		if (!TextUtils.isEmpty(name)) {
			// Drops the trailing comma, which the isEmpty check guarantees is there.
			name = name.substring(0, name.length() - 1);
			setResult(RESULT_OK, new Intent().putExtra("name", name).putExtra("type", getType()));
			finish();
		} else {
			Tools.Toast("请选择换课的状态", false);
		}
	}

}
