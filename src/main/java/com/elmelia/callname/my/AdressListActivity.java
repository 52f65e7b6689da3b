package com.elmelia.callname.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elmelia.bean.user.UserBean;
import com.elmelia.callname.R;
import com.elmelia.callname.msg.domain.DemoHXSDKHelper;
import com.elmelia.callname.msg.domain.HXSDKHelper;
import com.elmelia.callname.msg.domain.User;
import com.elmelia.callname.source.adapter.SortAdapter;
import com.elmelia.request.user.GetContactRequest;
import com.elmelia.widget.contactsbarlib.ContactSortModel;
import com.elmelia.widget.contactsbarlib.PinyinComparator;
import com.elmelia.widget.contactsbarlib.PinyinUtils;
import com.elmelia.widget.contactsbarlib.SideBar;
import com.solrotec.net.RequestListener;
import com.solrotec.view.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @Title: AdressListActivity
 * @Package com.elmelia.callname.my
 * @Description: 地址薄
 */
public class AdressListActivity extends BaseActivity {
    private ListView adress_list;//联系人列表
    private SideBar sideBar;
    private TextView dialog;
    private SortAdapter mAdapter;
    public static final int GET_FRIEND_AGAIN = 34;//重新获取好友列表
    private TextView unreadMsg;//未读信息
    private List<UserBean> data;
    private static final int MEMBERS = 0x004;

    /**
     * Runs on the thread that creates the activity, so the list and adapter are built there. A
     * MEMBERS message must carry a List<UserBean> in obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MEMBERS:
                    // A null list leaves any adapter already set unchanged.
                    List<UserBean> list = (List<UserBean>) msg.obj;
                    if (list != null) {
                        String[] datas = new String[list.size()];
                        for (int i = 0; i < datas.length; i++) {
                            datas[i] = list.get(i).getUserName();
                        }
                        // filledData returns one model per name in input order, so model i belongs
                        // to list.get(i). The icon and key are copied by that shared index.
                        List<ContactSortModel> date = filledData(datas);
                        int index = 0;
                        for (ContactSortModel contactSortModel : date) {
                            contactSortModel.setUserIcon(list.get(index).getUserPic());
                            contactSortModel.setUserPk(list.get(index).getUserPk());
                            index++;
                        }

                        // The sort must come after the icon and key copy. Sorting first would
                        // break the index pairing with list.
                        Collections.sort(date, new PinyinComparator());
                        // A new adapter is built on every load, so a reload replaces the whole
                        // list.
                        mAdapter = new SortAdapter(getBaseContext(), date);
                        adress_list.setAdapter(mAdapter);
                    }


                    break;

                default:
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.activity_adress_list_layout);
        setPageTitle(R.string.adress_list_1);
        setLeftBackground(R.drawable.zjt);
        setRightText(getResources().getString(R.string.add));
    }

    @Override
    public void initView() {
        findViewById(R.id.new_friends).setOnClickListener(this);
        findViewById(R.id.group_chat).setOnClickListener(this);
        adress_list = (ListView) findViewById(R.id.adress_list);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        unreadMsg = (TextView) findViewById(R.id.unread_msg_number);
        initDatas();
        initEvents();
    }

    private void initEvents() {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    adress_list.setSelection(position);
                }

            }
        });

        adress_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Positions follow the sorted order held by mAdapter, not the server order in
                // data.
                ContactSortModel userBean = (ContactSortModel) mAdapter.getItem(position);
                if (userBean != null) {
                    String studentName = userBean.getName();
                    if (!TextUtils.isEmpty(studentName)) {
                        Intent intent = new Intent(AdressListActivity.this, OtherInfomationActivity.class);
                        intent.putExtra("userpk", userBean.getUserPk());
                        intent.putExtra("emsid", "");
                        intent.putExtra("isShow", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(AdressListActivity.this, getString(R.string.no_get_info), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AdressListActivity.this, getString(R.string.no_get_info), Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    private void initDatas() {
        sideBar.setTextView(dialog);
    }

    @Override
    public void initData() {
        // The badge is shown only for a positive count. Zero, or a failed lookup, hides it but
        // keeps its space.
        int count = getUnreadAddressCountTotal();
        if (count > 0) {
            unreadMsg.setVisibility(View.VISIBLE);
        } else {
            unreadMsg.setVisibility(View.INVISIBLE);
        }
        data = new ArrayList<UserBean>();
        try {
            RequestListener requestListener = new RequestListener() {

                @Override
                public void successBack(Object object) {
                    data = (List<UserBean>) object;
                    // An empty or null result sends no message, so the old list stays on screen.
                    if (data != null && data.size() > 0) {
                        mHandler.obtainMessage(MEMBERS, data).sendToTarget();
                    }

                }

                @Override
                public void failBack(Object object) {

                }


            };
            GetContactRequest request = new GetContactRequest(this, requestListener);
            request.setPageNumber(-1);
            request.setPageSize(10);
            request.startRequest();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * 为ListView填充数据
     *
     * @param date
     * @return
     */
    private List<ContactSortModel> filledData(String[] date) {
        List<ContactSortModel> mSortList = new ArrayList<ContactSortModel>();
        ArrayList<String> indexString = new ArrayList<String>();
        for (int i = 0; i < date.length; i++) {
            ContactSortModel sortModel = new ContactSortModel();
            sortModel.setName(date[i]);
            //汉字转换成拼音
            String sortString = PinyinUtils.getPingYin(date[i]).substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
                if (!indexString.contains(sortString)) {
                    indexString.add(sortString);
                }
            } else {
                sortModel.setSortLetters("#");
                if (!indexString.contains(sortString)) {
                    indexString.add(sortString);
                }
            }

            mSortList.add(sortModel);
        }
        // The side bar lists only letters that actually occur, sorted. For example, first letters
        // Z, L, W, L give [L, W, Z].
        Collections.sort(indexString);
        sideBar.setIndexText(indexString);
        return mSortList;
    }

    /**
     * The count comes from the "item_new_friends" entry of the chat contact list. A missing entry
     * or any exception yields 0.
     */
    public int getUnreadAddressCountTotal() {
        int unreadAddressCountTotal = 0;
        try {
            if (((DemoHXSDKHelper) HXSDKHelper.getInstance()).getContactList().get("item_new_friends") != null)
                unreadAddressCountTotal = ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getContactList().get("item_new_friends").getUnreadMsgCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return unreadAddressCountTotal;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.new_friends://新朋友
                // A RESULT_OK from this screen reloads contacts and the unread badge through
                // onActivityResult.
                startActivityForResult(new Intent(this, NewFriendsActivity.class), GET_FRIEND_AGAIN);
                break;
            case R.id.group_chat://群聊
                gototActivity(GroupListActivity.class);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results never trigger a reload.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GET_FRIEND_AGAIN:
                    initData();//重新获取一次
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void leftTitleButtonClick(View leftButton) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {
        startActivity(new Intent(this, SearchFriendActivity.class));
    }
}
