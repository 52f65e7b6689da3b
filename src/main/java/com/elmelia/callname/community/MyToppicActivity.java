/*
 * Hosts two pages in a ViewPager, the user's own topics and the topics they joined, with two tab
 * labels that switch pages and mark the active one. The fragment field follows the page the pager
 * reports. The title's right button, the select-all check box and the delete button act on it only
 * when it is the own-topics fragment. The right button toggles a selection mode that shows the
 * delete panel and the adapter's check boxes. Deleting sends the selected topics to the server
 * and, on success, refreshes the list and leaves selection mode.
 */
package com.elmelia.callname.community;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmelia.bean.community.TopicBean;
import com.elmelia.callname.R;
import com.elmelia.request.community.DetleTopicRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的话题
 *
 */

public class MyToppicActivity extends BaseActivity {
    public Context mContext;
    private TextView my_fabu_txt;
    private TextView my_cy_txt;
    private ImageView fb_img;
    private ImageView cy_img;
    /**
     * Tab indices; they match the order in which the fragments are added to fragmentList.
     */
    private static final int MY_TOPPIC_FRAGMENT = 0; //我发布的话题
    private static final int MY_JOIN_FRAGMENT = 1; //我参与的话题
    private ArrayList<Fragment> fragmentList;
    private ViewPager pager;
    private FragmentAdapter adapter;

    /**
     * Delete panel holding the select-all box and the delete button; its visibility is the
     * selection-mode state read by rightTitleButtonClick.
     */
    private View is_show_delete;

    private CheckBox all_check;
    private Button delete_toppic;


    /**
     * Fragment on the current page; it stays null until the pager reports a scroll or selection,
     * and while it is null the selection controls do nothing.
     */
    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.my_toppic_layout);
        setPageTitle(R.string.my_toppic_str);
        setLeftBackground(R.drawable.zjt);
        mContext = this;
    }

    @Override
    public void initView() {
        my_fabu_txt = (TextView) findViewById(R.id.my_fabu_txt);
        my_fabu_txt.setOnClickListener(this);
        my_cy_txt = (TextView) findViewById(R.id.my_cy_txt);
        my_cy_txt.setOnClickListener(this);
        fb_img = (ImageView) findViewById(R.id.my_fb_img);
        cy_img = (ImageView) findViewById(R.id.my_cy_img);

        pager = (ViewPager) findViewById(R.id.viewpager);
        fragmentList = new ArrayList<>();

        fragmentList.add(MyToppicFragment.getInstance());
        fragmentList.add(MyJoinFragment.getInstance());
        adapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        pager.setAdapter(adapter);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs repeatedly while a swipe is in progress, so the right-hand text switches
                // between the choose label and blank as the reported page changes.
                if(adapter != null){
                    fragment = adapter.getItem(position);

                    if(fragment instanceof MyToppicFragment){
                        setRightText(R.string.choose);
                    }else if(fragment instanceof MyJoinFragment){
                        setRightText("");
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (adapter != null) {
                    fragment = adapter.getItem(position);
                }
                switch (position) {
                    case MY_TOPPIC_FRAGMENT:
                        changeTitle(MY_TOPPIC_FRAGMENT);
                        if (fragment instanceof MyToppicFragment && fragment != null) {
                            setRightText(R.string.choose);
                        }
                        break;
                    case MY_JOIN_FRAGMENT:
                        changeTitle(MY_JOIN_FRAGMENT);
                        // Hides the delete panel, because its controls only act on the own-topics
                        // fragment.
                        is_show_delete.setVisibility(View.GONE);
                        if (fragment instanceof MyJoinFragment && fragment != null) {
                            setRightText("");
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        is_show_delete = findViewById(R.id.is_show_delete);


        all_check = (CheckBox) findViewById(R.id.all_checked);
        all_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Select-all is passed to the adapter of the own-topics page; on the joined page
                // the box has no effect.
                if(fragment != null && fragment instanceof MyToppicFragment){
                    if(((MyToppicFragment) fragment).adapter != null){
                        ((MyToppicFragment) fragment).adapter.setallCheck(isChecked);
                    }

                }
            }
        });


        delete_toppic = (Button) findViewById(R.id.delete_toppic);
        delete_toppic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(fragment != null && fragment instanceof MyToppicFragment){
                    if(((MyToppicFragment) fragment).adapter != null){
                        // The selection is kept in the list field; a null result (no adapter yet)
                        // and an empty one both lead to the please-choose toast.
                        list = ((MyToppicFragment) fragment).getSeclected();
                        // Captured here so the callback refreshes the fragment that sent the
                        // request, even if the user has paged away in the meantime.
                        final MyToppicFragment toppicFragment = (MyToppicFragment) fragment;
                        if(list != null && list.size() > 0){
                            //发起删除请求
                            RequestListener listener=new RequestListener() {
                                @Override
                                public void successBack(Object object) {
                                    Tools.Toast(getString(R.string.delete_succees),false);

                                    // Refreshing reloads from page 1 so deleted topics disappear;
                                    // then the panel, check boxes and right text return to the
                                    // non-selecting state.
                                    toppicFragment.onRefresh();
                                    is_show_delete.setVisibility(View.GONE);
                                    toppicFragment.adapter.setIs_show_check(false);
                                    setRightText(R.string.choose);
                                }

                                // A failed delete changes nothing on screen, so the selection and
                                // panel stay as they were.
                                @Override
                                public void failBack(Object object) {

                                }
                            };
                            DetleTopicRequest request = new DetleTopicRequest(MyToppicActivity.this,listener);
                            request.setPk_topics_list(list);
                            request.startRequest();

                        }else{
                            Tools.Toast(getString(R.string.please_chooss_toppic),false);
                        }
                    }
                }
            }
        });


    }

    private List<TopicBean> list;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.my_cy_txt:
                // The tab style is set here as well as in onPageSelected, so the label still
                // updates when the tapped page is already current and no selection event fires.
                pager.setCurrentItem(MY_JOIN_FRAGMENT);
                changeTitle(MY_JOIN_FRAGMENT);
                break;
            case R.id.my_fabu_txt:
                pager.setCurrentItem(MY_TOPPIC_FRAGMENT);
                changeTitle(MY_TOPPIC_FRAGMENT);
                break;
        }
    }

    /**
     * 修改标签样式
     */
    private void changeTitle(int tab) {
        // The active tab gets green text and a visible marker image, the other gets grey text and
        // a hidden marker; any other value changes nothing.
        switch (tab) {
            case MY_TOPPIC_FRAGMENT:
                // 我的话题
                my_fabu_txt.setTextColor(getResources().getColor(R.color.color_00d21c));
                fb_img.setVisibility(View.VISIBLE);
                my_cy_txt.setTextColor(getResources().getColor(R.color.color_8b8b8b));
                cy_img.setVisibility(View.INVISIBLE);
                break;
            case MY_JOIN_FRAGMENT:
                // 我参与的话题
                my_fabu_txt.setTextColor(getResources().getColor(R.color.color_8b8b8b));
                fb_img.setVisibility(View.INVISIBLE);
                my_cy_txt.setTextColor(getResources().getColor(R.color.color_00d21c));
                cy_img.setVisibility(View.VISIBLE);
                break;

        }
    }


    @Override
    public void initData() {

    }

    @Override
    public void leftTitleButtonClick(View leftButton) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {
        // Acts only on the own-topics page; on the joined page the right text is blank and a tap
        // does nothing.
        if(fragment != null && fragment instanceof MyToppicFragment){
            if(((MyToppicFragment) fragment).adapter != null){
                // Example: with the panel visible, this block resets the text and check boxes, and
                // the panel is still visible, so the else branch below hides it. With the panel
                // gone, the if branch below opens selection mode with the cancel text.
                if(is_show_delete.getVisibility() == View.VISIBLE){
                    setRightText(R.string.choose);
                    ((MyToppicFragment) fragment).adapter.setIs_show_check(false);
                }

                if(is_show_delete.getVisibility() == View.GONE){
                    is_show_delete.setVisibility(View.VISIBLE);
                    setRightText(R.string.cancel);
                    ((MyToppicFragment) fragment).adapter.setIs_show_check(true);
                }else{
                    is_show_delete.setVisibility(View.GONE);
                    setRightText(R.string.choose);
                    ((MyToppicFragment) fragment).adapter.setIs_show_check(false);
                }
            }
        }
    }
}
