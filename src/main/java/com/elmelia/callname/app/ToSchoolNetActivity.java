/*
 * Fetches the school's buildings, shows them in a grid, and opens a building's URL in an external
 * viewer when it is tapped. The grid adapter and click handler are set only inside the success
 * callback, so nothing is tappable until data arrives. A tap records an analytics event, then
 * passes the building at that grid position to gototActivity, which normalizes the URL scheme and
 * fires an ACTION_VIEW intent.
 */
package com.elmelia.callname.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.elmelia.bean.app.Building;
import com.elmelia.callname.R;
import com.elmelia.callname.app.adapter.XwzdGridAdapter;
import com.elmelia.request.app.GetSchoolBuildingsRequest;
import com.umeng.analytics.MobclickAgent;
import com.solrotec.net.RequestListener;
import com.solrotec.view.BaseActivity;

import java.util.List;

/**
 * 到校网络Activity
 * XWZD
 */
public class ToSchoolNetActivity extends BaseActivity {
    private GridView gv;
    private XwzdGridAdapter mAdapter;
    /**
     * Set only on a successful fetch; clicks index into it by grid position, so its order must
     * match the adapter's.
     */
    private List<Building> infolist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.actiivty_xwzd_layout);
        setPageTitle(R.string.xwzd);
        setLeftBackground(R.drawable.zjt);
    }


    @Override
    public void initView() {
        gv = (GridView) findViewById(R.id.gridview);
    }


    @Override
    public void initData() {
        try {
            RequestListener listener = new RequestListener() {
                @Override
                public void successBack(Object object) {
                    // Each successful reply builds a new adapter from the returned list.
                    infolist = (List<Building>) object;
                    mAdapter = new XwzdGridAdapter(ToSchoolNetActivity.this, infolist);
                    gv.setAdapter(mAdapter);
                    gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                            MobclickAgent.onEvent(ToSchoolNetActivity.this, "campus_direct");
                            // The grid position maps directly to the list index because the
                            // adapter is built from this same list.
                            Building bean = infolist.get(position);
                            gototActivity(bean);
                        }

                    });

                }

                @Override
                public void failBack(Object object) {

                }
            };

            GetSchoolBuildingsRequest request = new GetSchoolBuildingsRequest(this, listener);
            request.startRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void gototActivity(Building bean) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String url = bean.getBuildingUrl();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        intent.setData(Uri.parse(url));
        // Whichever installed app handles the URI opens it; this screen stays on the back stack.
        startActivity(intent);
    }

    @Override
    public void leftTitleButtonClick(View leftButton) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {

    }
}
