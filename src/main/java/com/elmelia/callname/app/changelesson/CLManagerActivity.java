/*
 * Entry menu for course changes with two rows: one opens the temporary-adjustment menu and the
 * other opens QJClassListActivity. Both use plain startActivity, so no result comes back to this
 * page.
 */
package com.elmelia.callname.app.changelesson;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elmelia.callname.R;
import com.solrotec.view.BaseActivity;

/**
 * 调课停课管理
 */
public class CLManagerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.acitivty_cl_manager_layout);
        setPageTitle("调停课");
        setLeftBackground(R.drawable.zjt);
    }

    @Override
    public void initView() {
        // Clicks from both rows arrive in this activity's onClick, which picks the page by view
        // id.
        findViewById(R.id.lsttk_rl).setOnClickListener(this);
        findViewById(R.id.qjttk_rl).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.lsttk_rl:
                startActivity(new Intent(this, CLTemporaryManagerActivity.class));
                break;
            case R.id.qjttk_rl:
                startActivity(new Intent(this, QJClassListActivity.class));
                break;
        }
    }

    /**
     * Nothing to load; the page has only fixed rows.
     */
    @Override
    public void initData() {

    }

    @Override
    public void leftTitleButtonClick(View leftButton) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {

    }
}
