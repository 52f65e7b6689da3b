/*
 * Hosts a points screen with a header showing the usable score, a collapsing app bar, and two tabs
 * paged by a ViewPager inside a pull-to-refresh layout. The score is fetched on every resume and
 * whenever the first tab is refreshed. That refresh also posts an event that makes the list
 * fragments reload from page 1. Those fragments stop the spinner through the public mSrf field
 * once page 1 returns. Pulling to refresh works only while the app bar is fully expanded, and the
 * tab views are resized after layout so their width matches the longest title.
 */
package com.elmelia.callname.my.integral;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elmelia.bean.user.IntegralActivityCount;
import com.elmelia.callname.R;
import com.elmelia.callname.my.ConvertRecordActivity;
import com.elmelia.request.user.GetIntegralActivityCountRequest;
import com.elmelia.util.EventUtils;
import com.solrotec.net.RequestListener;
import com.solrotec.view.BaseActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Integral2Activity extends BaseActivity {

    private static final int POSITION_FRAGMENT_A = 0;
    private static final int POSITION_FRAGMENT_B = 1;

    private FragmentPagerAdapter mPagerAdapter;
    private ViewPager mVp;
    private TabLayout mTab;
    /**
     * Public so CommodityListFragment can call setRefreshing(false) when its first page loads or
     * fails.
     */
    public VpSwipeRefreshLayout mSrf;
    private AppBarLayout mAbl;

    private TextView tv_num_integral2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.activity_integral2);

        setPageTitle("积分");
        setLeftBackground(R.drawable.zjt);
        setRightText("兑换记录");
    }

    @Override
    public void initView() {

        tv_num_integral2 = (TextView) findViewById(R.id.tv_num_integral2);

        mVp = (ViewPager) findViewById(R.id.vp_integral2);
        mTab = (TabLayout) findViewById(R.id.tab_integral2);
        mSrf = (VpSwipeRefreshLayout) findViewById(R.id.srf_integral2);
        mSrf.setColorSchemeColors(Color.parseColor("#aa42c98c"), Color.parseColor("#42c98c"));
        mAbl = (AppBarLayout) findViewById(R.id.abl_integral2);

        String[] tabTitles = {"商品列表", "等待付款"};
        List<Fragment> mTabFragments = new ArrayList<>();

        // Both positions get a CommodityListFragment, so both subscribe to the refresh event and
        // request the same list.
        mTabFragments.add(POSITION_FRAGMENT_A, new CommodityListFragment());
        mTabFragments.add(POSITION_FRAGMENT_B, new CommodityListFragment());

        mPagerAdapter = new MyFragmentAdapter(getSupportFragmentManager(), tabTitles, mTabFragments);
        mVp.setAdapter(mPagerAdapter);
        mTab.setupWithViewPager(mVp);
        final String[] finalTabTitles = tabTitles;
        // Posted so it runs after layout, because setIndicator divides the TabLayout's width;
        // before the first layout that width is 0 and every margin would come out 0.
        mTab.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(mTab, finalTabTitles, 18);
            }
        });
        mAbl.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (mSrf != null) {
                    //verticalOffset==0,完全展开；verticalOffset==-appBarLayout.getTotalScrollRange(),完全折叠
                    mSrf.setEnabled(verticalOffset == 0);
                }
            }
        });
        mSrf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only the first tab sends real requests; the second stops the spinner after 1500
                // ms and shows a toast.
                switch (mVp.getCurrentItem()) {
                    case POSITION_FRAGMENT_A:
                        requestCountData();
                        // The spinner stays on until the fragment's page-1 callback turns it off;
                        // the count request never touches it.
                        EventUtils.postEvent("ACTION_TO_SEND_REFRESH_INTEGRAL_COMMODITY_LIST_DATA");
                        break;
                    case POSITION_FRAGMENT_B:
                        mSrf.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(Integral2Activity.this, "FragmentB刷新完成", Toast.LENGTH_SHORT).show();
                                mSrf.setRefreshing(false);
                            }
                        }, 1500);//模拟网络请求
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Writes the usable score into the header; a failed request leaves the previous text
     * unchanged.
     */
    private void requestCountData() {
        RequestListener listener = new RequestListener() {
            @Override
            public void successBack(Object obj) {
                final IntegralActivityCount count = (IntegralActivityCount) obj;
                tv_num_integral2.setText(count.getCanUserScore());
            }

            @Override
            public void failBack(Object obj) {
            }
        };
        GetIntegralActivityCountRequest request = new GetIntegralActivityCountRequest(this, listener);
        request.startRequest();
    }

    @Override
    public void leftTitleButtonClick(View leftButton) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {
        startActivity(new Intent(Integral2Activity.this, ConvertRecordActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the score each time the screen comes back into view, for example after
        // returning from the exchange records screen opened by the right title button.
        requestCountData();
    }

    /**
     * Reads TabLayout's private mTabStrip by reflection. It gives every tab equal weight and a
     * margin on each side, sized from the longest title measured at textSize sp. If the field is
     * missing or can't be read, the tabs are left unchanged.
     */
    public void setIndicator(TabLayout tabs, String[] titles, int textSize) {
        if (titles == null || titles.length == 0) return;
        // The longest title is chosen by character count, not by measured width; on a tie the
        // earlier title wins.
        String maxLengthTitle = titles[0];
        for (int i = 1; i < titles.length; i++) {
            if (titles[i].length() > maxLengthTitle.length()) {
                maxLengthTitle = titles[i];
            }
        }
        if (!TextUtils.isEmpty(maxLengthTitle)) {
            Class<?> tabLayout = tabs.getClass();
            Field tabStrip = null;
            try {
                tabStrip = tabLayout.getDeclaredField("mTabStrip");
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }

            if (tabStrip != null) {
                tabStrip.setAccessible(true);
                LinearLayout llTab = null;
                try {
                    llTab = (LinearLayout) tabStrip.get(tabs);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                if (llTab != null) {
                    TextPaint paint = new TextPaint();
                    float SP_SIZE = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                            getResources().getDisplayMetrics());
                    paint.setTextSize(SP_SIZE);
                    // Example: a 1080 px TabLayout with 2 tabs gives 540 px per tab; a 300 px
                    // title leaves 240 px, so each side gets a 120 px margin, and a title wider
                    // than its tab gets a margin of 0.
                    int tabLayoutWidth = tabs.getWidth() / tabs.getTabCount();
                    int titleWidth = (int) paint.measureText(maxLengthTitle);
                    int margin = tabLayoutWidth - titleWidth < 0 ? 0 : (tabLayoutWidth - titleWidth) / 2;
                    for (int i = 0; i < llTab.getChildCount(); i++) {
                        View child = llTab.getChildAt(i);
                        child.setPadding(0, 0, 0, 0);
                        // Width 0 with weight 1 splits the strip evenly, and the two margins then
                        // shrink each tab view to about the title's width.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                        params.leftMargin = margin;
                        params.rightMargin = margin;
                        child.setLayoutParams(params);
                        child.invalidate();
                    }
                }

            }

        }

    }

}
