/*
 * Lists the saved invite messages from InviteMessgeDao through NewFriendsMsgAdapter. Opening the
 * screen sets the unread count on the "item_new_friends" contact to zero, the same count
 * MyFragment shows as its badge. The title back button and the system back key both report
 * RESULT_OK before closing.
 */
package com.elmelia.callname.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.elmelia.bean.user.UserBean;
import com.elmelia.callname.R;
import com.elmelia.callname.msg.db.InviteMessgeDao;
import com.elmelia.callname.msg.domain.DemoHXSDKHelper;
import com.elmelia.callname.msg.domain.HXSDKHelper;
import com.elmelia.callname.msg.domain.InviteMessage;
import com.elmelia.callname.msg.domain.User;
import com.elmelia.callname.my.adapter.NewFriendsMsgAdapter;
import com.solrotec.view.BaseActivity;

import java.util.List;

public class NewFriendsActivity extends BaseActivity {

    private ListView list;
    private List<UserBean> infolist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.activity_new_friend_msg_layout);
        setPageTitle(R.string.new_friends);
        setLeftBackground(R.drawable.zjt);

    }

    @Override
    public void initView() {
        list = (ListView) findViewById(R.id.list);
        InviteMessgeDao dao = new InviteMessgeDao(this);
        List<InviteMessage> msgs = dao.getMessagesList();
        NewFriendsMsgAdapter adapter = new NewFriendsMsgAdapter(this, 1, msgs);
        list.setAdapter(adapter);

        // 设置textview数目为0
        ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getContactList().get("item_new_friends").setUnreadMsgCount(0);

    }

    @Override
    public void initData() {
    }

    @Override
    public void leftTitleButtonClick(View leftButton) {
        // Reports RESULT_OK on this path as well as on the system back key.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
        finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {

    }

}
