/*
 * Shows the published_opinion layout and nothing more: onCreate only sets the content view, and
 * the view and button hooks are empty overrides.
 */
package com.elmelia.callname.app.jiaoping;

import android.os.Bundle;
import android.view.View;

import com.elmelia.callname.R;
import com.solrotec.view.SolomoBaseActivity;

/**
 *已发布的调查意见
 */
public class PublishedOpinionActivity extends SolomoBaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_published_opinion);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void onClickLeftBtn() {

    }

    @Override
    protected void onClickRigthBtn() {

    }
}
