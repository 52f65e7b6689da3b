/*
 * Shows a group's name, member count and member grid, loaded by GetGroupInfoRequest for the
 * groupId passed in the intent. initData starts the request, and its success callback hands the
 * GroupBean to setData. setData fills the title and the count and puts a GroupDetailAdapter over
 * the member list on the grid. Tapping a member opens OtherInfomationActivity with the user key
 * for friends, or StrangerActivity with the whole UserBean for anyone else. A public static field
 * holds the live activity.
 */
package com.elmelia.callname.msg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.elmelia.bean.user.GroupBean;
import com.elmelia.bean.user.UserBean;
import com.elmelia.callname.R;
import com.elmelia.callname.TitleActivity;
import com.elmelia.callname.msg.adpater.GroupDetailAdapter;
import com.elmelia.callname.my.OtherInfomationActivity;
import com.elmelia.callname.my.StrangerActivity;
import com.elmelia.request.user.GetGroupInfoRequest;
import com.solrotec.net.RequestListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 群详情
 */
public class GroupDetailsActivity extends TitleActivity {

    private TextView group_member;
    private GroupDetailAdapter mAdapter;
    private GridView mGridView;
    /**
     * Starts empty and is replaced by the server's member list, so grid positions and click
     * lookups use the same list.
     */
    private List<UserBean> infolist = new ArrayList<UserBean>();
    private String groupId = null;
    /**
     * Set to the newest instance in onCreate and cleared in onDestroy.
     */
    public static GroupDetailsActivity instance;
    private static final String TAG = GroupDetailsActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.activity_group_details_layout);
        setLeftBackground(R.drawable.zjt);
        setPageTitle(getResources().getString(R.string.group_name));
        instance = this;

    }

    @Override
    protected void onDestroy() {
        // Clears the reference only while it still points here, so a newer instance created before
        // this one is destroyed stays reachable.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void initView() {
        group_member = (TextView) findViewById(R.id.group_member);
        mGridView = (GridView) findViewById(R.id.gridview);
    }

    @Override
    public void initData() {
        // Passed to the request as is, even when the intent carries no groupId.
        groupId = getIntent().getStringExtra("groupId");
        try {
            // Failures are ignored, which leaves the grid empty and the title at the default group
            // name.
            RequestListener listener = new RequestListener() {

                @Override
                public void successBack(Object object) {

                    GroupBean bean = (GroupBean) object;

                    setData(bean);

                }

                @Override
                public void failBack(Object object) {

                }
            };

            GetGroupInfoRequest request = new GetGroupInfoRequest(this, listener);
            request.setGroupId(groupId);
            request.startRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A null bean is skipped. The count is the size of the member list: 12 members give 共12人.
     */
    private void setData(GroupBean bean) {
        if (bean != null) {
            setPageTitle(bean.getGroupname());
            group_member.setText("共" + bean.getMemberList().size() + "人");
            infolist = bean.getMemberList();
            mAdapter = new GroupDetailAdapter(this, infolist);
            mGridView.setAdapter(mAdapter);
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    // The position indexes infolist directly, since a GridView has no header rows
                    // to offset it.
                    UserBean userBean = infolist.get(position);
                    // Friends are opened by their user key alone, while strangers get the whole
                    // serialized UserBean under the key userbean.
                    if (userBean.isIs_friends()) {// 好友
                        Intent intent = new Intent(GroupDetailsActivity.this, OtherInfomationActivity.class);
                        intent.putExtra("userpk", userBean.getUserPk());
                        startActivity(intent);
                    } else {// 陌生人
                        Intent intent = new Intent(GroupDetailsActivity.this, StrangerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("userbean", userBean);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                }
            });
        }
    }

    @Override
    public void leftTitleButtonClick(View leftButton) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {

    }

}
