/*
 * Lists the signed-in user's classes as group chats and opens the chat screen for the one tapped.
 * initData fetches the classes with GetMyClassRequest, whose success callback hands the list to
 * setdata, which installs the adapter and click listener.
 */
package com.elmelia.callname.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elmelia.bean.user.ClassBean;
import com.elmelia.callname.R;
import com.elmelia.callname.msg.ChatActivity;
import com.elmelia.callname.my.adapter.GroupAdapter;
import com.elmelia.request.user.GetMyClassRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GroupListActivity extends BaseActivity {

    private ListView groupList;
    private List<ClassBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.activity_group_list_layout);
        setPageTitle(R.string.group_chat);
        setLeftBackground(R.drawable.zjt);
    }

    @Override
    public void initView() {
        groupList = (ListView) findViewById(R.id.group_list);
    }

    @Override
    public void initData() {
        RequestListener listener = new RequestListener() {
            @Override
            public void successBack(Object result) {
                // The success result is cast directly to a list of ClassBean; a failed request
                // leaves the list view empty.
                list = (List<ClassBean>) result;
                setdata(list);
            }

            @Override
            public void failBack(Object result) {

            }
        };
        GetMyClassRequest request = new GetMyClassRequest(this, listener);
        request.startRequest();
    }

    /**
     * A null list installs neither adapter nor click listener; positions in the click handler
     * index into the same list given to the adapter.
     */
    protected void setdata(final List<ClassBean> classList) {
        if (classList != null) {
            groupList.setAdapter(new GroupAdapter(this, classList));
            groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    ClassBean bean = classList.get(position);
                    Intent intent = new Intent(GroupListActivity.this, ChatActivity.class);
                    // 2 = group chat
                    intent.putExtra("chatType", 2);
                    // The class's eas id serves as the group id for the chat screen.
                    intent.putExtra("groupId", bean.getEas_id());
                    startActivity(intent);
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
