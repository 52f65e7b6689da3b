/*
 * Shows two list pages in a ViewPager, pending items first and reviewed items second, with a tab
 * header for each. Tapping a header moves the pager, and swiping the pager repaints the headers
 * through changeTitle, so both paths keep the highlighted tab in line with the page. The right
 * title button opens ActivitySendFirst for a result, and an OK reply runs initView again to
 * rebuild the pages.
 */
package com.elmelia.callname.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.elmelia.callname.R;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.FragmentAdapter;

import java.util.ArrayList;

/**
 * 发布活动Activity
 * <p>
 * 发布活动
 */
public class ActivityAudit extends BaseActivity {
    private Context context;
    private ViewPager viewpager;

    private TextView wait_aduit;//待审核
    private View wait_aduit_view;//待审核按钮下标
    private TextView have_aduit;//已审核
    private View have_aduit_view;//已审核按钮下标

    /**
     * Page indexes; they must match the order the fragments are added to fragmentList in initView.
     */
    private static final int WAIT_ADUIT_FRAGMENT = 0;
    private static final int HAVE_ADUIT_FRAGMENT = 1;

    private ArrayList<Fragment> fragmentList;
    private FragmentAdapter adapter;
    /**
     * Updated during scrolling and on page selection to the adapter's item at that page index.
     */
    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.activity_audit_layout);
        setPageTitle(R.string.fabuhd);
        setLeftBackground(R.drawable.zjt);
        setRightText(R.string.xinzeng);
        context = this;
    }

    @Override
    public void initView() {
        wait_aduit = (TextView) findViewById(R.id.wait_aduit);
        wait_aduit.setOnClickListener(this);
        have_aduit = (TextView) findViewById(R.id.have_aduit);
        have_aduit.setOnClickListener(this);

        wait_aduit_view = findViewById(R.id.wait_aduit_view);
        have_aduit_view = findViewById(R.id.have_aduit_view);

        viewpager = (ViewPager) this.findViewById(R.id.viewpager);

        fragmentList = new ArrayList<Fragment>();
        // A fresh instance of each fragment is created every time initView runs.
        fragmentList.add(ActivityWaitAduitFragment.getInstance());
        fragmentList.add(ActivityHaveAduitFragment.getInstance());


        adapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        viewpager.setAdapter(adapter);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                if (adapter != null) {
                    // arg0 is the index of the page at the left edge during a swipe, so this can
                    // briefly point at the page being left.
                    fragment = adapter.getItem(arg0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageSelected(int arg0) {
                if (adapter != null) {
                    fragment = adapter.getItem(arg0);
                }
                // Swiping only repaints the headers here; the page itself has already changed.
                switch (arg0) {
                    case WAIT_ADUIT_FRAGMENT:
                        changeTitle(WAIT_ADUIT_FRAGMENT);
                        break;
                    case HAVE_ADUIT_FRAGMENT:
                        changeTitle(HAVE_ADUIT_FRAGMENT);
                        break;
                    default:
                        break;
                }

            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.wait_aduit: {
                // When the page actually changes, setCurrentItem also fires onPageSelected, which
                // repaints again. The direct call covers tapping the tab that is already current.
                viewpager.setCurrentItem(WAIT_ADUIT_FRAGMENT);
                changeTitle(WAIT_ADUIT_FRAGMENT);
            }
            break;
            case R.id.have_aduit: {
                viewpager.setCurrentItem(HAVE_ADUIT_FRAGMENT);
                changeTitle(HAVE_ADUIT_FRAGMENT);
            }
            break;
            default:
                break;
        }
    }

    /**
     * The selected tab gets color_00c921 text and a visible underline, and the other gets
     * color_8b8b8b and an underline that is INVISIBLE, so it keeps its layout space.
     */
    private void changeTitle(int Fragment_type) {
        switch (Fragment_type) {
            case WAIT_ADUIT_FRAGMENT: {
                wait_aduit.setTextColor(this.getResources().getColor(R.color.color_00c921));
                wait_aduit_view.setVisibility(View.VISIBLE);
                have_aduit.setTextColor(this.getResources().getColor(R.color.color_8b8b8b));
                have_aduit_view.setVisibility(View.INVISIBLE);
            }
            break;
            case HAVE_ADUIT_FRAGMENT: {
                wait_aduit.setTextColor(this.getResources().getColor(R.color.color_8b8b8b));
                wait_aduit_view.setVisibility(View.INVISIBLE);
                have_aduit.setTextColor(this.getResources().getColor(R.color.color_00c921));
                have_aduit_view.setVisibility(View.VISIBLE);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void leftTitleButtonClick(View leftButton) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {
        // Request code 0 is matched in onActivityResult below.
        startActivityForResult(new Intent(this, ActivitySendFirst.class), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == this.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    //刷新界面
                    initView();
                    break;
            }
        }
    }
}
