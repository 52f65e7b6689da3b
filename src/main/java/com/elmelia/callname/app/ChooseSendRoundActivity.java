/*
 * Lets the user pick which of their classes a post is sent to. The class list is fetched from the
 * server and shown in a checkable list. A select-all checkbox pushes its state to every row. The
 * confirm button returns the checked entries as the activity result and closes the screen; if
 * nothing is checked, it shows a toast asking the user to choose a range.
 */
package com.elmelia.callname.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.elmelia.bean.user.ClassBean;
import com.elmelia.callname.R;
import com.elmelia.callname.app.adapter.ChooseRoundAdapter;
import com.elmelia.request.user.GetMyClassRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ChooseSendRoundActivity extends BaseActivity {
	private ListView choose_round;
	private ChooseRoundAdapter mAdapter;
	/**
	 * Replaced by the response list; the initial empty list is never shown because the adapter is
	 * created only in setData.
	 */
	private List<ClassBean> mList = new ArrayList<ClassBean>();

	private CheckBox all_checked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.choose_send_round_layout);
		setPageTitle(getString(R.string.send_round));
		setLeftBackground(R.drawable.zjt);
		setRightText(getString(R.string.sure));
	}

	@Override
	public void initView() {
		choose_round = (ListView) findViewById(R.id.choose_round);
		all_checked = (CheckBox) findViewById(R.id.all_checked);
		all_checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The adapter exists only after the classes load, so toggling select-all earlier
				// changes the box but no rows.
				if (mAdapter == null) {
					return;
				}
				// Both branches make the same two adapter calls and differ only in the flag passed
				// first.
				if (isChecked) {
					mAdapter.setAllCheck(true);
					mAdapter.setAllCheck();
				}else {
					mAdapter.setAllCheck(false);
					mAdapter.setAllCheck();
				}
			}
		});
	}

	@Override
	public void initData() {
		try
        {
            RequestListener requestListener = new RequestListener()
            {

                @SuppressWarnings("unchecked")
				@Override
                public void successBack(Object object)
                {
                    // A null response reaches setData, which then leaves the list without an
                    // adapter; a failure does nothing.
                    mList  = (List<ClassBean>) object;
                    setData(mList);
                }

                @Override
                public void failBack(Object object)
                {

                }
            };

            GetMyClassRequest getMyClassRequest = new GetMyClassRequest(ChooseSendRoundActivity.this, requestListener);
            getMyClassRequest.startRequest();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	}
	
	private void setData(List<ClassBean> list){
		if (list != null) {
			// A new adapter is built on each successful load, so earlier check states are dropped.
			mAdapter = new ChooseRoundAdapter(ChooseSendRoundActivity.this,list);
			choose_round.setAdapter(mAdapter);
		}
	}


	@Override
	public void leftTitleButtonClick(View leftButton) {
		finish();
	}
	@Override
	public void rightTitleButtonClick(View rightButton) {
		// Before the classes load, mAdapter is null and is treated like an empty selection, which
		// triggers the toast.
		final ArrayList<String> list = mAdapter == null ? null : mAdapter.getChecklist();
		if (list == null||list.isEmpty()) {
			Tools.Toast("请先选择发布范围", false);
		} else {
			Tools.log("fanwei" + "  ：" + list.toString());
			// "name" carries the checked list and "count" carries its size as a String, e.g. three
			// items give "3".
			setResult(RESULT_OK, new Intent().putStringArrayListExtra("name", list).putExtra("count", String.valueOf(list.size())));
			finish();
		}
	}
}
