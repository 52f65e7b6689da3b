/*
 * Shows a summary of the user's profile on one tab. The view is inflated once and reused on later
 * onCreateView calls. refreshUI loads data only while no user is cached: it shows the unread
 * friend-request count from the chat helper, and it requests user details, which setData writes
 * into the views and into preferences. onResume draws the avatar from the "user_picture"
 * preference, which MineInfonationActivity also writes. Clicks open other screens, and a new
 * signature comes back through onActivityResult under request code 1.
 */
package com.elmelia.callname.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmelia.bean.user.UserBean;
import com.elmelia.callname.R;
import com.elmelia.callname.community.MyToppicActivity;
import com.elmelia.callname.msg.domain.DemoHXSDKHelper;
import com.elmelia.callname.msg.domain.HXSDKHelper;
import com.elmelia.callname.msg.domain.User;
import com.elmelia.request.user.GetUserDetailRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.BitmapUtils;
import com.solrotec.utils.ToolsPreferences;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.CircleImageView;
import com.solrotec.view.ReboundScrollView;

/**
 * 我的fragment
 * 
 * 
 */
public class MyFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated once and kept, so the widgets and listeners bound in initview survive fragment view
     * recreation.
     */
    private View view;
    private CircleImageView my_photo;
    private TextView username, student_id, signatrue, intergral;
    private View setting, adress_list, signature;
    private UserBean bean;
    private ImageView manOrwoman;
    private TextView unreadMsg;
    private ReboundScrollView scrollview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.activity_my_fragment, container, false);
            initview(view);
        }
        // A reused view may still sit in its old container, and adding a view that already has a
        // parent throws IllegalStateException.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initview(View v) {
        my_photo = (CircleImageView) v.findViewById(R.id.circle_imageview);
        intergral = (TextView) v.findViewById(R.id.integral);
        username = (TextView) v.findViewById(R.id.username);
        student_id = (TextView) v.findViewById(R.id.student_id);
        signatrue = (TextView) v.findViewById(R.id.signature);
        signature = v.findViewById(R.id.signature_area);
        v.findViewById(R.id.integral_view).setOnClickListener(this);
        v.findViewById(R.id.image_view).setOnClickListener(this);
        v.findViewById(R.id.signature_area).setOnClickListener(this);
        // 我的话题
        v.findViewById(R.id.my_toppic).setOnClickListener(this);
        manOrwoman = (ImageView) v.findViewById(R.id.manorwoman);
        unreadMsg = (TextView) v.findViewById(R.id.unread_msg_number);
        scrollview = (ReboundScrollView) v.findViewById(R.id.scrollView);
        setting = v.findViewById(R.id.setting);
        setting.setOnClickListener(this);
    }
    
    
    /**
     * Once bean is set, later calls do nothing. Before loading, it scrolls back to the top.
     */
    public void refreshUI() {
    	if (bean==null) {
    		if (scrollview!=null) {
    			scrollview.scrollTo(0, 0);
    		}
    		initData();
		}
		
	}

    private void initData() {
        if (unreadMsg != null) {
            // 未读消息数
            if (getUnreadAddressCountTotal() > 0) {
                unreadMsg.setVisibility(View.VISIBLE);
                unreadMsg.setText("+" + getUnreadAddressCountTotal());
            } else {
                unreadMsg.setVisibility(View.INVISIBLE);
            }
        }
        RequestListener requestListener = new RequestListener() {

            @Override
            public void successBack(Object object) {
                // A detached fragment has no resources to show it with; the next visit asks again.
                if (isAdded()) {
                    // The cached bean is what stops refreshUI from loading again.
                    bean = (UserBean) object;
                    setData(bean);
                }
            }

            @Override
            public void failBack(Object object) {

            }
        };
        GetUserDetailRequest request = new GetUserDetailRequest(getActivity(), requestListener);
        // The user code comes from the "userPk" preference, with "" when it is absent.
        request.setUserCode(ToolsPreferences.getPreferences("userPk", ""));
        request.startRequest();
    }

    /**
     * 获取好友请求未读消息数
     */
    public int getUnreadAddressCountTotal() {
        // Stays 0 when the "item_new_friends" entry is missing or when any exception is thrown
        // while reading it.
        int unreadAddressCountTotal = 0;
        try {
            if (((DemoHXSDKHelper) HXSDKHelper.getInstance()).getContactList().get("item_new_friends") != null)
                unreadAddressCountTotal = ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getContactList().get("item_new_friends").getUnreadMsgCount();
        } catch (Exception e) {
        }
        return unreadAddressCountTotal;
    }

    private void setData(UserBean userBean) {
        if (userBean != null) {
            // Stored even when empty, and onResume then falls back to a generated avatar.
            ToolsPreferences.setPreferences("user_picture", userBean.getUserPic());
            username.setText(userBean.getUserName());
            student_id.setText(userBean.getUserCode());
            // An empty signature shows a grey placeholder. Only a non-empty one is saved under
            // "signed" and shown in the darker colour.
            if (TextUtils.isEmpty(userBean.getSigned())) {
                signatrue.setText(getString(R.string.isnothing));
                signatrue.setTextColor(getResources().getColor(R.color.color_898989));
            } else {
                ToolsPreferences.setPreferences("signed", userBean.getSigned());
                signatrue.setText(userBean.getSigned());
                signatrue.setTextColor(getResources().getColor(R.color.color_333333));
            }
            intergral.setText(userBean.getIntegral() + "");
            // Compares against the localized woman string; any other value shows the boy icon.
            if (userBean.getSex().equals(getString(R.string.woman))) {
                manOrwoman.setImageDrawable(getResources().getDrawable(R.drawable.girl_1));
            } else {
                manOrwoman.setImageDrawable(getResources().getDrawable(R.drawable.boy_1));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_toppic:
                // 我的话题
                gototActivity(MyToppicActivity.class);
                break;

            // Both ids open the points screen, though initview only registers integral_view.
            case R.id.integral:
            case R.id.integral_view:
                // 我的积分
                startActivity(new Intent(getActivity(), com.elmelia.callname.my.integral.Integral2Activity.class));
                break;

            case R.id.image_view:
                // 基本信息
            	gototActivity(MineInfonationActivity.class);
                break;
            case R.id.setting:
                startActivity(new Intent(getActivity(), SettingActivity.class).putExtra("telephone", ""));

                break;
            case R.id.signature_area:
                // Passes the loaded signature, or "" before the details arrive. Request code 1 is
                // matched in onActivityResult.
                startActivityForResult(new Intent(getActivity(), EditSignedActivity.class).putExtra("signature", bean != null ? bean.getSigned() : ""), 1);
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                if (data != null) {
                    String signature = data.getStringExtra("signature");
                    // An empty result leaves the text unchanged. bean is not updated either, so
                    // the next edit starts from the loaded signature.
                    if (!TextUtils.isEmpty(signature)) {
                        signatrue.setText(signature);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        
        // The avatar is redrawn on every resume, so a change saved by MineInfonationActivity shows
        // up when the user returns.
        String url = ToolsPreferences.getPreferences("user_picture");
        if (TextUtils.isEmpty(url)) {
            // Builds an avatar from the "user_name" preference; a null bitmap leaves the current
            // image in place.
            Bitmap bitmap= BitmapUtils.createDefaultUserBitmap(ToolsPreferences.getPreferences("user_name"));
            if (bitmap!=null) {
    			my_photo.setImageBitmap(bitmap);
			}
        }else {
			BaseActivity.setImageView(getActivity(), my_photo, url);
		}
        
    }

    public void gototActivity(Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable  Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

}
