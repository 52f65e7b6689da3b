/*
 * Shows the per-user status entries returned for one lesson item. initView binds an empty list to
 * the adapter. initData reads "lesson_item_pk" from the launching intent, sends it in a
 * user-status request and, on success, appends the returned entries to infolist and passes that
 * list to the adapter.
 */
package com.elmelia.callname.app.twiceclassroom;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.elmelia.bean.app.ErLessonStatus;
import com.elmelia.callname.R;
import com.elmelia.callname.app.twiceclassroom.adapter.LessonStatusApapter;
import com.elmelia.request.app.twiceclassroom.GetErLessonUserStatusRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class StudyProgressActivity extends BaseActivity {
    private ListView listView;
    private LessonStatusApapter mAdapter;
    private List<ErLessonStatus> infolist;
    private String lesson_item_pk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.list_view);
        setPageTitle(R.string.xxjd);
        setLeftBackground(R.drawable.zjt);
    }

    public void initView() {
        listView = (ListView) findViewById(R.id.listView);
        infolist = new ArrayList<ErLessonStatus>();
        mAdapter = new LessonStatusApapter(this);
        listView.setAdapter(mAdapter);
    }

    public void initData() {
        // If the extra is missing this is null, and it is passed to the request unchanged.
        lesson_item_pk = getIntent().getStringExtra("lesson_item_pk");
        RequestListener requestListener = new RequestListener() {

            @Override
            public void successBack(Object object) {
                List<ErLessonStatus> mData = (List<ErLessonStatus>) object;
                // A null or empty reply leaves the list and adapter untouched; failures are
                // ignored too, so the screen simply stays empty.
                if (mData != null && mData.size() > 0) {
                    for (ErLessonStatus mUserBean : mData) {
                        infolist.add(mUserBean);
                    }
                    mAdapter.setList(infolist);
                }

            }

            @Override
            public void failBack(Object object) {

            }

        };

        GetErLessonUserStatusRequest request = new GetErLessonUserStatusRequest(
                this, requestListener);
        request.setLesson_item_pk(lesson_item_pk);
        request.startRequest();
    }

    @Override
    public void leftTitleButtonClick(View leftButton) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {

    }

}
