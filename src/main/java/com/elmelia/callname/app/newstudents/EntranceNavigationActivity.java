/*
 * Shows the enrollment navigation page. Three image tabs each select a category key, and selecting
 * one sends a list request for that key, then replaces listView's adapter with the returned items.
 * initData loads the first key at start. onClick both refetches and swaps the three tab
 * backgrounds. Nothing here cancels an earlier request, so whichever response arrives last sets
 * the list.
 */
package com.elmelia.callname.app.newstudents;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.elmelia.bean.app.RookieItem;
import com.elmelia.callname.R;
import com.elmelia.callname.app.adapter.RookieitemAdapter;
import com.elmelia.request.app.newstudents.GetRookieListRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.view.BaseActivity;

import java.util.List;

/**
 * 入学导航
 * 0023E56223AF310181C83EF2F1268815 资格审查
 * 005224EFC10BBF2E42209C7F6AACACEA 住宿手续
 * 007A2D4540CB821A1FA6AC3F5D7DAA7E 入学手续
 */
public class EntranceNavigationActivity extends BaseActivity {
    private ListView listView;
    private ImageView zgsc_img;
    private ImageView zssx_img;
    private ImageView rxsx_img;
    /**
     * Keys sent to the server as pk_new_join_type. Each one belongs to one tab case in onClick,
     * and ZIGE_SHENHE is also the key loaded at start by initData.
     */
    private static final String ZIGE_SHENHE = "0023E56223AF310181C83EF2F1268815";
    private static final String ZHUSU_SHOUXU = "005224EFC10BBF2E42209C7F6AACACEA";
    private static final String RUXUE_SHOUXU = "007A2D4540CB821A1FA6AC3F5D7DAA7E";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setPageContentView(R.layout.activity_entrance_navigation_layout);
        this.setPageTitle(R.string.ruxuedaohang);
        this.setLeftBackground(R.drawable.zjt);
    }

    @Override
    public void initView() {
        zgsc_img = (ImageView) findViewById(R.id.zgsh_img);
        // The three tabs register this activity as their click listener, so their taps reach
        // onClick, which switches on these same view ids.
        zgsc_img.setOnClickListener(this);
        zssx_img = (ImageView) findViewById(R.id.zssx_img);
        zssx_img.setOnClickListener(this);
        rxsx_img = (ImageView) findViewById(R.id.rxsx_img);
        rxsx_img.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    public void initData() {
        getdata(ZIGE_SHENHE);
    }

    /**
     * Each call builds a new listener and a new request, so repeated taps send repeated requests.
     * The success callback installs a fresh RookieitemAdapter instead of updating the old one,
     * which drops the previous tab's rows entirely.
     */
    public void getdata(String pk_new_join_type) {
        RequestListener listener = new RequestListener() {
            @Override
            public void successBack(Object object) {
                List<RookieItem> info = (List<RookieItem>) object;
                RookieitemAdapter adapter = new RookieitemAdapter(EntranceNavigationActivity.this, info);
                listView.setAdapter(adapter);
            }

            @Override
            public void failBack(Object object) {

            }
        };
        GetRookieListRequest request = new GetRookieListRequest(this, listener);
        request.setPk_new_join_type(pk_new_join_type);
        request.startRequest();
    }

    @Override
    public void leftTitleButtonClick(View leftButton) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every case first starts the fetch and then sets all three backgrounds. The tapped tab
        // gets its drawable ending in 1 and the other two get their plain drawables, so the result
        // never depends on which tab was active before.
        switch (v.getId()) {
            case R.id.zgsh_img:
                getdata(ZIGE_SHENHE);
                zgsc_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.zigeshenhe1));
                zssx_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.zhusushouxu));
                rxsx_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.ruxueshouxu));
                break;
            case R.id.zssx_img:
                getdata(ZHUSU_SHOUXU);
                zgsc_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.zigeshenhe));
                zssx_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.zhusushouxu1));
                rxsx_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.ruxueshouxu));
                break;
            case R.id.rxsx_img:
                getdata(RUXUE_SHOUXU);
                zgsc_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.zigeshenhe));
                zssx_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.zhusushouxu));
                rxsx_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.ruxueshouxu1));
                break;
            default:
                break;
        }
    }

}
