/*
 * Hub for the new-student section, with four rows that open the guide in a browser, the profile
 * editor, the navigation page and the checklist page. initData fetches a RookieBean whose URL the
 * guide row needs. Each tap on a listed row logs the same analytics event, new_students, whichever
 * row it was.
 */
package com.elmelia.callname.app.newstudents;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elmelia.bean.app.RookieBean;
import com.elmelia.callname.BrowserActivity;
import com.elmelia.callname.R;
import com.elmelia.callname.user.NewStudentInfoActivity;
import com.elmelia.request.app.newstudents.GetRookieGuideRequest;
import com.umeng.analytics.MobclickAgent;
import com.solrotec.net.RequestListener;
import com.solrotec.view.BaseActivity;

/**
 * 新生入学
 */
public class NewStudentsActivity extends BaseActivity {
    /**
     * Set only by the guide request's success callback. It stays null until that response arrives,
     * and stays null if the request fails.
     */
    private RookieBean rb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setPageContentView(R.layout.activity_new_student_manager_layout);
        this.setPageTitle(R.string.xinshengruxue);
        this.setLeftBackground(R.drawable.zjt);
    }

    @Override
    public void initView() {
        this.findViewById(R.id.rxzn_rl).setOnClickListener(this);
        this.findViewById(R.id.zlxg_rl).setOnClickListener(this);
        this.findViewById(R.id.rxdh_rl).setOnClickListener(this);
        this.findViewById(R.id.rxxq_rl).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rxzn_rl:
                MobclickAgent.onEvent(this, "new_students");
                // If the response has not arrived yet, or the request failed, tapping the guide
                // row only logs the event, because rb is still null.
                if (rb != null) {
                    String url = rb.getUrl();
                    startActivity(new Intent(this, BrowserActivity.class)
                            .putExtra(BrowserActivity.URL, url)
                            .putExtra(BrowserActivity.TITLE, this.getString(R.string.ruxuezhinan)));
                }
                break;
            case R.id.zlxg_rl:
                MobclickAgent.onEvent(this, "new_students");
                // Passes true under the key modity exactly as spelled, so the receiving screen
                // must read that same key.
                startActivity(new Intent(this, NewStudentInfoActivity.class).putExtra("modity", true));
                break;

            case R.id.rxdh_rl:
                MobclickAgent.onEvent(this, "new_students");
                startActivity(new Intent(this, EntranceNavigationActivity.class));
                break;

            case R.id.rxxq_rl:
                MobclickAgent.onEvent(this, "new_students");
                startActivity(new Intent(this, EntranceDetailActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        RequestListener listener = new RequestListener() {
            @Override
            public void successBack(Object object) {
                rb = (RookieBean) object;
            }

            @Override
            public void failBack(Object object) {

            }
        };
        GetRookieGuideRequest request = new GetRookieGuideRequest(this, listener);
        request.startRequest();
    }

    @Override
    public void leftTitleButtonClick(View leftButton) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {

    }

}
