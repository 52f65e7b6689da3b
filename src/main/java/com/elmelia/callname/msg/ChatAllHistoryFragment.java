/*
 * Message tab that lists every stored chat conversation below a header of three notice rows, with
 * a search box that filters the list. onCreateView reuses one inflated root. onActivityCreated
 * wires the views, builds the header once, wraps each conversation for ChatAllHistoryAdapter and
 * fires three notice requests whose replies show or hide the matching header rows. onResume shows
 * the complete-profile banner when the logged-in user lacks sex, phone, picture or birthday.
 * onSaveInstanceState stores a conflict flag that makes a later onActivityCreated skip all setup.
 */
package com.elmelia.callname.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmelia.bean.source.SourceRealSign;
import com.elmelia.bean.user.UserBean;
import com.elmelia.callname.MainActivity;
import com.elmelia.callname.R;
import com.elmelia.callname.app.notice.PNoticeListActivity;
import com.elmelia.callname.community.DormNoticeListActivity;
import com.elmelia.callname.community.TiaoTingKeNoticeListActivity;
import com.elmelia.callname.msg.adpater.ChatAllHistoryAdapter;
import com.elmelia.callname.my.MineInfonationActivity;
import com.elmelia.mgr.DataMgr;
import com.elmelia.mgr.SignOperateMgr;
import com.elmelia.request.app.notice.PTongZhiCountRequest;
import com.elmelia.request.community.GetDormNoticeRequest;
import com.elmelia.request.community.GetTiaoTingKeNoticeRequest;
import com.elmelia.util.NoDoubleClickListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.squareup.picasso.Picasso;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.ToolsPreferences;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息页面
 */
public class ChatAllHistoryFragment extends Fragment implements View.OnClickListener {
    public static String IS_MSG_LIST = "IS_MSG_LIST";
    private EditText query;
    private ImageButton clearSearch;
    private InputMethodManager inputMethodManager;
    private ListView listView;
    private View view;
    public CircleImageView unread_msg;

    private ChatAllHistoryAdapter adapter;

    public RelativeLayout errorItem;
    public TextView errorText;
    private boolean hidden;
    private LinearLayout mAddFriendLayout, mHitHeadLineLayout;// 头布局
    private CircleImageView circleImageView = null;

    private View dorm_notice_layout, tiaotingke_notice_layout, practice_notice_layout;
    private View headerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated only once and kept across view recreations. It is detached from any
        // old parent first, because a view can have only one parent and adding an attached view
        // again would throw.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_conversation_history, container, false);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the saved state marks a conflict, setup stops here, so adapter, query, the header
        // rows and the other views stay unassigned.
        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
            return;
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        errorItem = (RelativeLayout) getView().findViewById(R.id.rl_error_item);
        errorText = (TextView) errorItem.findViewById(R.id.tv_connect_errormsg);
        perfect_infoLayout = (RelativeLayout) getView().findViewById(R.id.perfect_information);
        unread_msg = (CircleImageView) getView().findViewById(R.id.unread_pushmsg_number);
        perfect_infoLayout.setOnClickListener(this);
        remind_layout = getView().findViewById(R.id.remind_layout);
        remind_text = (TextView) getView().findViewById(R.id.remind_text);

        // The header is built once and kept, and the three notice fields point into this header.
        if (headerView == null) {
            headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_view_tongzhi, null);
        }
        // The click listeners are set again on each call and replace the earlier ones on the same
        // reused header views.
        dorm_notice_layout = headerView.findViewById(R.id.dorm_notice_layout);
        dorm_notice_layout.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                startActivity(new Intent(getActivity(), DormNoticeListActivity.class));
            }
        });
        tiaotingke_notice_layout = headerView.findViewById(R.id.tiaotingke_notice_layout);
        tiaotingke_notice_layout.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                startActivity(new Intent(getActivity(), TiaoTingKeNoticeListActivity.class));
            }
        });
        practice_notice_layout = headerView.findViewById(R.id.practice_notice_layout);
        practice_notice_layout.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                startActivity(new Intent(getActivity(), PNoticeListActivity.class));
            }
        });

        listView = (ListView) getView().findViewById(R.id.list);
        // Because both the root and the header are reused, this check keeps the header from being
        // added to the list twice.
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(headerView);
        }

        // Holds every stored conversation; the search filter runs against this adapter's data.
        List<MyEMConversation> conversationList = new ArrayList<MyEMConversation>();
        // Order follows the values of the map from getAllConversations; no sorting is done here.
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            MyEMConversation item = new MyEMConversation();
            item.setEMConversation(conversation);
            conversationList.add(item);
        }
        adapter = new ChatAllHistoryAdapter(getActivity(), 1, conversationList);
        // 设置adapter
        listView.setAdapter(adapter);

        requestAllNotice();
        // Touching the list hides the keyboard, and returning false lets the list still scroll and
        // handle taps.
        listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard();
                return false;
            }
        });

        query = (EditText) getView().findViewById(R.id.query);
        // 搜索框
        String strSearch = getResources().getString(R.string.search);
        query.setHint(strSearch);
        clearSearch = (ImageButton) getView().findViewById(R.id.search_clear);
        query.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change refilters through the adapter's Filter. The clear button is
                // visible only while text is present: typing "a" shows it, and deleting that "a"
                // hides it again.
                adapter.getFilter().filter(s);
                if (s.length() > 0) {
                    clearSearch.setVisibility(View.VISIBLE);
                } else {
                    clearSearch.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clearSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with empty input, which resets the filter
                // and hides this button.
                query.getText().clear();

                hideSoftKeyboard();
            }
        });

        circleImageView = (CircleImageView) getView().findViewById(R.id.drawerHandle_img);
        setDrawerHeadIcon();
    }

    /**
     * Loads the stored picture URL with Picasso, using the default avatar as both placeholder and
     * error image. With no stored URL it draws an image from the stored user name through
     * BaseActivity.setImageByName.
     */
    private void setDrawerHeadIcon() {

        String user_pic = ToolsPreferences.getPreferences("user_picture");
        String user_name = ToolsPreferences.getPreferences("user_name");

        if (user_pic != null && !TextUtils.isEmpty(user_pic)) {
            Picasso.with(getActivity()).load(user_pic).placeholder(R.drawable.default_avatar)
                    .error(R.drawable.default_avatar).into(circleImageView);
            circleImageView.invalidate();
        } else {
            BaseActivity.setImageByName(getActivity(), circleImageView, user_name);
        }

    }

    public RelativeLayout perfect_infoLayout;
    public TextView remind_text;
    public View remind_layout;

    /**
     * Shows the banner if any of sex, phone, picture URL or birthday is empty, and hides it
     * otherwise. With no logged-in user the banner keeps its current visibility.
     */
    public void setinfo() {
        UserBean bean = DataMgr.getInstance().getLoginUser();
        if (bean != null) {
            String sex = bean.getSex();
            String phone = bean.getUserPhone();
            String birthday = bean.getBirthday();
            String picurl = bean.getUserPic();

            if (TextUtils.isEmpty(sex) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(picurl) || TextUtils.isEmpty(birthday)) {
                perfect_infoLayout.setVisibility(View.VISIBLE);
            } else {
                perfect_infoLayout.setVisibility(View.GONE);
            }

        }
    }

    void hideSoftKeyboard() {
        // Hides the keyboard only when the window is not already set to the hidden soft-input
        // state and some view has focus, since the window token comes from the focused view.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getActivity()
                        .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on every resume, so the banner follows the login user's data each time the tab
        // comes back.
        setinfo();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Casts the host to MainActivity. A conflict takes priority, so account_removed is written
        // only when there is no conflict.
        if (((MainActivity) getActivity()).isConflict) {
            outState.putBoolean("isConflict", true);
        } else if (((MainActivity) getActivity()).getCurrentAccountRemoved()) {
            outState.putBoolean("account_removed", true);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.perfect_information:
                // 用户实体
                UserBean bean = DataMgr.getInstance().getLoginUser();
                if (bean != null) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("userbean", bean);
                    intent.setClass(getActivity(), MineInfonationActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;

            default:
                break;
        }

    }

    /**
     * Shows a progress dialog when an operation starts and dismisses it on finish or on exception.
     */
    private SignOperateMgr.OperateProgressListener listener = new SignOperateMgr.OperateProgressListener() {

        @Override
        public void progressStart() {
            SignOperateMgr.showProgressDialog(getActivity(), "请稍后...");
        }

        @Override
        public void progressFinish(boolean isLocalSign, boolean isSignIn, String reason) {
            SignOperateMgr.dismissProgressDialog();
        }

        @Override
        public void progressException(int erroCode, String reason) {
            SignOperateMgr.dismissProgressDialog();
        }
    };

    /**
     * Scans every message of each group-chat conversation and keeps those whose PushStatus
     * attribute is non-empty. Each match is inserted at index 0, so the result comes back in
     * reverse scan order: messages A then B are returned as B, A.
     */
    private List<EMMessage> getPushMessage() {
        List<EMMessage> msgList = new ArrayList<EMMessage>(); // 返回的消息
        List<EMConversation> conversations = EMChatManager.getInstance()
                .getConversationsByType(EMConversation.EMConversationType.GroupChat);

        for (EMConversation conversation : conversations) {
            List<EMMessage> allMessages = conversation.getAllMessages();
            for (EMMessage msg : allMessages) {
                String PushStatus  = msg.getStringAttribute("PushStatus", null);
                if(!TextUtils.isEmpty(PushStatus))
                    msgList.add(0, msg);
            }
        }

        return msgList;
    }

    /**
     * 宿舍，调停课，实习通知
     */
    private void requestAllNotice() {
        // The three requests run independently, and each reply affects only its own header row.
        requestDormNotice();
        requestTiaoTingKeNotice();
        requestPracticeNotice();
    }

    private void requestDormNotice() {
        GetDormNoticeRequest request = new GetDormNoticeRequest(getActivity(), new RequestListener() {

            @Override
            public void successBack(Object object) {
                String type = (String) object;
                // A reply of "1" shows the dormitory row and any other string hides it. On failure
                // the row keeps its current visibility.
                if ("1".equals(type)) {
                    dorm_notice_layout.setVisibility(View.VISIBLE);
                } else {
                    dorm_notice_layout.setVisibility(View.GONE);
                }
            }

            @Override
            public void failBack(Object object) {

            }
        });

        request.startRequest();
    }

    private void requestTiaoTingKeNotice() {
        GetTiaoTingKeNoticeRequest request = new GetTiaoTingKeNoticeRequest(getActivity(), new RequestListener() {

            @Override
            public void successBack(Object object) {
                String type = (String) object;
                // Same rule for the suspended/make-up lesson row: "1" shows it and anything else
                // hides it.
                if ("1".equals(type)) {
                    tiaotingke_notice_layout.setVisibility(View.VISIBLE);
                } else {
                    tiaotingke_notice_layout.setVisibility(View.GONE);
                }
            }

            @Override
            public void failBack(Object object) {

            }
        });

        request.startRequest();
    }

    private void requestPracticeNotice() {
        PTongZhiCountRequest request = new PTongZhiCountRequest(getActivity(), new RequestListener() {

            @Override
            public void successBack(Object object) {
                String type = (String) object;
                // Same rule for the practice row: "1" shows it and anything else hides it.
                if ("1".equals(type)) {
                    practice_notice_layout.setVisibility(View.VISIBLE);
                } else {
                    practice_notice_layout.setVisibility(View.GONE);
                }
            }

            @Override
            public void failBack(Object object) {

            }
        });

        request.startRequest();
    }

    ArrayList<SourceRealSign> datas;

}
