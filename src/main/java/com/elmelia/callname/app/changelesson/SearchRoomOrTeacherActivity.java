/*
 * Lets the user pick a classroom or a teacher from a server list. initData reads search_type (ROOM
 * or TEACHER), SearchRoomOrTeacher binds the matching adapter to the AutoCompleteTextView and
 * loads the list, and the dropdown offers entries as the user types. Tapping an entry returns it
 * as a serializable extra with RESULT_OK and finishes; the back image finishes with no result.
 */
package com.elmelia.callname.app.changelesson;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import com.elmelia.bean.app.changelesson.TSClassRoomListBean;
import com.elmelia.bean.app.changelesson.TSTeacherListBean;
import com.elmelia.callname.R;
import com.elmelia.callname.app.changelesson.adapter.SearchRoomAdapter;
import com.elmelia.callname.app.changelesson.adapter.SearchTeacherAdapter;
import com.elmelia.request.app.changelesson.TSClassRoomListRequest;
import com.elmelia.request.app.changelesson.TSTeacherListRequest;
import com.elmelia.util.AlUtils;
import com.elmelia.util.NoDoubleItemClickListener;
import com.solrotec.net.RequestListener;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchRoomOrTeacherActivity extends BaseActivity {
    /**
     * Values the caller passes as the search_type extra; here they only pick which adapter,
     * request and result key are used.
     */
    public static final int ROOM = 0x01;
    public static final int TEACHER = 0x02;
    private AutoCompleteTextView mAutoTv;
    private SearchRoomAdapter mRoomAdapter;
    private SearchTeacherAdapter mTeacherAdapter;
    /**
     * Backing lists filled by the load callbacks; an item click indexes them directly by position.
     */
    private List<TSClassRoomListBean> mRoomData = new ArrayList<>();
    private List<TSTeacherListBean> mTeacherData = new ArrayList<>();
    private int search_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_classroom_layout);
        // initView must run first, because initData starts the load, which uses the adapters and
        // text view built there.
        initView();
        initData();
    }

    @Override
    public void initView() {
        mAutoTv = (AutoCompleteTextView) findViewById(R.id.search_edit);
        int layoutId = R.layout.adapter_room_laoyout;
        mRoomAdapter = new SearchRoomAdapter(this, mRoomData, layoutId);
        mTeacherAdapter = new SearchTeacherAdapter(this, mTeacherData, layoutId);
        // The dropdown spans the screen width and the screen height less 50dp, shifted 50dp right
        // and 20dp down from the field.
        int height = AlUtils.getScreenHeightPixels() - AlUtils.getDimenPixels(R.dimen.h_50dp);
        mAutoTv.setDropDownWidth(AlUtils.getScreenWidthInPixels());
        mAutoTv.setDropDownHeight(height);
        mAutoTv.setDropDownBackgroundResource(R.drawable.bg_search_white);
        mAutoTv.setDropDownHorizontalOffset(AlUtils.getDimenPixels(R.dimen.h_50dp));
        mAutoTv.setDropDownVerticalOffset(AlUtils.getDimenPixels(R.dimen.h_20dp));
        mAutoTv.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void NoDoubleItemClickListener(AdapterView<?> parent, View v, int position, long id) {
                switch (search_type) {
                    case ROOM:
                        TSClassRoomListBean roomBean = mRoomData.get(position);
                        setResult(RESULT_OK, new Intent().putExtra("TSClassRoomListBean",roomBean));
                        finish();
                        break;
                    case TEACHER:
                        TSTeacherListBean bean = mTeacherData.get(position);
                        setResult(RESULT_OK, new Intent().putExtra("TSTeacherListBean",bean));
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // A missing extra gives 0, which matches neither ROOM nor TEACHER, so no adapter is bound
        // and nothing is loaded.
        search_type = intent.getIntExtra("search_type", 0);
        SearchRoomOrTeacher();
    }

    @Override
    public void leftTitleButtonClick(View leftButton) {

    }

    @Override
    public void rightTitleButtonClick(View rightButton) {

    }

    private void SearchRoomOrTeacher() {
        // The dialog is dismissed in each success and failure callback below.
        UIUtil.showProgressDialog(this);
        switch (search_type) {
            case ROOM:
                mAutoTv.setAdapter(mRoomAdapter);
                mAutoTv.setHint("请输入教室进行搜索");
                RequestListener listener = new RequestListener() {
                    @Override
                    public void successBack(Object object) {
                        List<TSClassRoomListBean> list = (List<TSClassRoomListBean>) object;
                        // A null list keeps the previous contents; otherwise the list is replaced,
                        // not appended, so a reload cannot duplicate entries.
                        if (list != null) {
                            mRoomData.clear();
                            mRoomData.addAll(list);
                            mRoomAdapter.notifyDataSetChanged();
                        }
                        UIUtil.dismissProgressDialog();
                    }

                    @Override
                    public void failBack(Object object) {
                        UIUtil.dismissProgressDialog();
                    }
                };
                // The request takes no search text; the whole room list is loaded once and all
                // matching is left to the dropdown.
                TSClassRoomListRequest request = new TSClassRoomListRequest(this, listener);
                request.startRequest();
                break;
            case TEACHER:
                mAutoTv.setAdapter(mTeacherAdapter);
                mAutoTv.setHint("请输入老师名字搜索");
                RequestListener teacherListener = new RequestListener() {
                    @Override
                    public void successBack(Object object) {
                        List<TSTeacherListBean> list = (List<TSTeacherListBean>) object;
                        if (list != null) {
                            mTeacherData.clear();
                            mTeacherData.addAll(list);
                            mTeacherAdapter.notifyDataSetChanged();
                            UIUtil.dismissProgressDialog();
                        }
                        UIUtil.dismissProgressDialog();
                    }

                    @Override
                    public void failBack(Object object) {
                        UIUtil.dismissProgressDialog();
                    }
                };
                TSTeacherListRequest teacherRequest = new TSTeacherListRequest(this, teacherListener);
                teacherRequest.startRequest();
                break;
        }
    }
}
