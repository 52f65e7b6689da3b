/*
 * Shows the transcript screen by placing one TranscriptFragmentChange in the bbs_view container
 * below the page title.
 */
package com.elmelia.callname.app.twiceclassroom;

import android.os.Bundle;
import android.view.View;

import com.elmelia.callname.R;
import com.solrotec.view.BaseActivity;

public class MyTranscriptActivity extends BaseActivity {

    private TranscriptFragmentChange mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.app_school_bbs_layout);
        setPageTitle(R.string.chengjd);
        setLeftBackground(R.drawable.zjt);
    }

    @Override
    public void initView() {
        // A new instance is added only when the container holds none yet. The commit is applied
        // asynchronously, not at once.
        Object existing = getSupportFragmentManager().findFragmentById(R.id.bbs_view);
        // When the activity is recreated, the fragment manager may already hold the fragment;
        // reusing it avoids stacking a second copy over the first.
        if (existing instanceof TranscriptFragmentChange) {
            mFragment = (TranscriptFragmentChange) existing;
            return;
        }
        mFragment = TranscriptFragmentChange.getInstance();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.bbs_view, mFragment).commit();
    }

    @Override
    public void initData() {

    }

    @Override
    public void leftTitleButtonClick(View v) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View v) {

    }
}
