/*
 * Lists the push messages handed over in the intent and opens a page chosen by each message's
 * PushStatus. initData reads the "pushmsg" list from the "bundle" extra, gives it to MsgAdapter
 * and routes taps. A notice opens NoticeListActivity, and a class feedback opens
 * ClassDetailActivity with its lesson_item_pk.
 */
package com.elmelia.callname.msg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elmelia.callname.R;
import com.elmelia.callname.app.NoticeListActivity;
import com.elmelia.callname.app.twiceclassroom.ClassDetailActivity;
import com.elmelia.callname.msg.adpater.MsgAdapter;
import com.easemob.chat.EMMessage;
import com.solrotec.view.BaseActivity;

import java.util.ArrayList;

public class MyNoticeActivity extends BaseActivity {

	private MsgAdapter adapter;
	private ListView listView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.list_view);
		setPageTitle(R.string.tongzhi);
		setLeftBackground(R.drawable.zjt);

	}

	@Override
	public void initView() {
		listView = (ListView) findViewById(R.id.listView);

	}

	@Override
	public void initData() {
		final ArrayList<EMMessage> infolist = getIntent().getBundleExtra("bundle").getParcelableArrayList("pushmsg");
		adapter = new MsgAdapter(this);
		listView.setAdapter(adapter);
		// When the list is null the adapter is left without data, so no row can be tapped and
		// infolist is never indexed.
		if(infolist!=null)
		{
			adapter.setList(infolist);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View paramView, int paramInt, long paramLong) {
				// The tap position indexes infolist directly, so MsgAdapter must show its rows in
				// the same order as this list.
				EMMessage m = infolist.get(paramInt);
				// The "" default keeps equals from failing when the attribute is missing; any
				// status other than the two below makes the tap do nothing.
				final String pushStatus = m.getStringAttribute("PushStatus", "");
				//00002  通知   07001 课堂反馈
				if( pushStatus.equals("00002")){
					startActivity(new Intent(MyNoticeActivity.this, NoticeListActivity.class));
				}else if(pushStatus.equals("07001")){
					startActivity(new Intent(MyNoticeActivity.this, ClassDetailActivity.class).putExtra("lesson_item_pk", m.getStringAttribute("lesson_item_pk", "")));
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
