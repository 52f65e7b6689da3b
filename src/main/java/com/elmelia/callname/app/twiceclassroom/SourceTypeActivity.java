/*
 * Shows lesson types fetched from the server, with an all-lessons entry whose type_pk is empty
 * placed first, and returns the chosen one to the caller. Tapping a row marks it checked, saves
 * its type_pk under "ClassTypeBean" in preferences and finishes. finishActivity puts the checked
 * row's bean in the result as the "ClassTypeBean" extra. Back goes through finishActivity as well.
 */
package com.elmelia.callname.app.twiceclassroom;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elmelia.bean.app.ClassTypeBean;
import com.elmelia.callname.R;
import com.elmelia.callname.TitleActivity;
import com.elmelia.callname.app.twiceclassroom.adapter.SignleAdapter;
import com.elmelia.request.app.twiceclassroom.GetLessonTypeRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;

import java.util.ArrayList;
import java.util.List;

public class SourceTypeActivity extends TitleActivity  {
	private ListView listtype;
	private List<ClassTypeBean> infolist;
	private SignleAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.activity_choose_source_type);
		setPageTitle(R.string.kechengleibie);
		setLeftBackground(R.drawable.zjt);
	}

	public void initView() {
		listtype = (ListView) findViewById(R.id.list_type);
		infolist = new ArrayList<ClassTypeBean>();
		mAdapter = new SignleAdapter(this);
		listtype.setAdapter(mAdapter);

		listtype.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mAdapter.setCheckposition(position);
				ToolsPreferences.setPreferences("ClassTypeBean", infolist.get(position).getType_pk());
				mAdapter.notifyDataSetChanged();
				finishActivity();

			}
		});

	}

	public void initData() {

		RequestListener requestListener = new RequestListener() {
			public void successBack(Object object) {
				// Server types are appended, then the all-lessons entry is inserted at index 0, so
				// list positions and infolist indexes line up with it as row 0.
				List<ClassTypeBean> mData = (List<ClassTypeBean>) object;
				for (ClassTypeBean typeBean : mData) {
					infolist.add(typeBean);
				}
				ClassTypeBean cb=new ClassTypeBean();
				cb.setType_name("全部课程");
				cb.setType_pk("");
				infolist.add(0, cb);
				mAdapter.setList(infolist);
			}

			public void failBack(Object object) {
				// A failure only shows the reply's text as a toast; nothing is added to the list.
				Tools.Toast(object.toString(), false);
			}
		};
		GetLessonTypeRequest request = new GetLessonTypeRequest(this,
				requestListener);

		request.startRequest();
	}

	@Override
	public void leftTitleButtonClick(View leftButton) {
		finishActivity();
	}

	public void finishActivity() {
		// When the list reports no checked row (-1), a fresh all-lessons bean with an empty
		// type_pk is returned, like the list's first row, so the caller gets a type from either
		// branch.
		int position = listtype.getCheckedItemPosition();
		if (-1 != position) {
			ClassTypeBean cb = infolist.get(position);
			setResult(RESULT_OK, new Intent().putExtra("ClassTypeBean", cb));
			finish();
		}else {
			ClassTypeBean cb=new ClassTypeBean();
			cb.setType_name("全部课程");
			cb.setType_pk("");
			setResult(RESULT_OK,
					new Intent().putExtra("ClassTypeBean", cb));
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishActivity();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void rightTitleButtonClick(View rightButton) {
		
	}
}
