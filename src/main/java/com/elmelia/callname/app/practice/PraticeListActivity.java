/*
 * Loads the practice list with GetPracticeListRequest, then binds it in setdata and routes taps on
 * it. The route depends on the "name" extra set by PracticeManagerActivity. For three of the four
 * names it also depends on the tapped item's status: "1" opens the matching screen with the
 * practice key, while "2" or any other value only shows a toast. The log name opens
 * VoteListActivity whatever the status.
 */
package com.elmelia.callname.app.practice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elmelia.bean.app.PracticeBean;
import com.elmelia.callname.R;
import com.elmelia.callname.app.adapter.PraticeAdapter;
import com.elmelia.callname.app.practice.abt.ABTListActivity;
import com.elmelia.callname.app.practice.vacate.VacateListActivity;
import com.elmelia.request.app.practice.GetPracticeListRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;

import java.util.List;

/**
 * 实习列表
 * 
 * @ClassName: PraticeListActivity
 */
public class PraticeListActivity extends BaseActivity {
	private ListView pratice_list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.activity_pratice_layout);
		setPageTitle(R.string.pratice_title);
		setLeftBackground(R.drawable.zjt);
	}

	@Override
	public void initView() {
		pratice_list = (ListView) findViewById(R.id.pratice_list);
	}

	@Override
	public void initData() {
		RequestListener listener = new RequestListener() {

			@Override
			public void successBack(Object object) {
				// The reply is cast unchecked, and setdata runs only on success, so a failed
				// request leaves the list with no adapter and no click handler.
				List<PracticeBean> list = (List<PracticeBean>) object;
				setdata(list);
			}

			@Override
			public void failBack(Object object) {

			}
		};
		GetPracticeListRequest request = new GetPracticeListRequest(this,
				listener);
		request.startRequest();
	}
	
	/**
	 * 设置数据
	 */
	protected void setdata(final List<PracticeBean> list) {
		// Read once per setdata call and captured by the listener; switching on a null String
		// throws NullPointerException, so the extra must be present when an item is tapped.
		final String name=getIntent().getStringExtra("name");
		PraticeAdapter mAdapter = new PraticeAdapter(this, list);
		pratice_list.setAdapter(mAdapter);
		pratice_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Indexes the list handed to setdata, the same list given to the adapter, so the
				// tapped position is taken to match the adapter's order.
				PracticeBean bean = list.get(position);
				Intent intent = new Intent();
				switch (name) {
				case "出差申请":
					// Status "1" opens ABTListActivity with the practice key under "pk_ex"; "2"
					// toasts object_isover; any other value, for example "0", toasts
					// object_isnot_begin.
					switch (bean.getStatus()) {
					case "1":
						intent.setClass(PraticeListActivity.this,
								ABTListActivity.class);
						intent.putExtra("pk_ex", bean.getPracticepk());
						startActivity(intent);
						break;
					case "2":
						Tools.Toast(getString(R.string.object_isover), false);
						break;
					default:
						Tools.Toast(getString(R.string.object_isnot_begin),
								false);
						break;
					}
					break;
					
				case "请假申请":
					switch (bean.getStatus()) {
					case "1":
						intent.setClass(PraticeListActivity.this,
								VacateListActivity.class);
						intent.putExtra("pk_ex", bean.getPracticepk());
						startActivity(intent);
						break;
					case "2":
						Tools.Toast(getString(R.string.object_isover), false);
						break;
					default:
						Tools.Toast(getString(R.string.object_isnot_begin),
								false);
						break;

					}
					break;
				case "实习考勤":
					switch (bean.getStatus()) {
					case "1":
						intent.setClass(PraticeListActivity.this,
								PracticeActivity.class);
						// This branch sends the key as "practicepk", while the two application
						// branches use "pk_ex", so each key must stay in step with the screen it
						// opens.
						intent.putExtra("practicepk", bean.getPracticepk());
						startActivity(intent);
						break;
					case "2":
						Tools.Toast(getString(R.string.object_isover), false);
						break;
					default:
						Tools.Toast(getString(R.string.object_isnot_begin),
								false);
						break;
					}
					break;
				case "实习日志":
					// No status check here, so logs open for every status, and "pk_exer" is the
					// key VoteListActivity.initData reads.
					intent.setClass(PraticeListActivity.this,
							VoteListActivity.class);
					intent.putExtra("pk_exer", bean.getPracticepk());
					startActivity(intent);
					break;
				default:
					break;
				}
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
