/*
 * Menu of five course-adjustment actions. Four rows open ClassListActivity with a type value of 1
 * to 4 under ClassListActivity.NAME, and that list uses the value to choose which settings page
 * follows a course pick. The fifth row opens TingKeListActivity instead. None of these launches
 * waits for a result.
 */
package com.elmelia.callname.app.changelesson;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elmelia.callname.R;
import com.solrotec.view.BaseActivity;

//课程调整
public class CLTemporaryManagerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.activity_cl_temporary_manager_layout);
        setPageTitle("课程调整");
        setLeftBackground(R.drawable.zjt);
    }

    @Override
    public void initView() {
        findViewById(R.id.tiaoke_rl).setOnClickListener(this);
        findViewById(R.id.huanke_rl).setOnClickListener(this);
        findViewById(R.id.daike_rl).setOnClickListener(this);
        findViewById(R.id.tingke_rl).setOnClickListener(this);
        findViewById(R.id.buke_rl).setOnClickListener(this);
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
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Through ClassListActivity.operate, type 1 leads to TiaokeSettinglActivity, 2 to
            // HuanKeSettingActivity, 3 to DaiKeSettingActivity and 4 to TingKeSettingActivity;
            // changing a number here changes the page reached.
            case R.id.tiaoke_rl:
                startActivity(new Intent(this, ClassListActivity.class).putExtra(ClassListActivity.NAME, 1));
                break;
            case R.id.huanke_rl:
                startActivity(new Intent(this, ClassListActivity.class).putExtra(ClassListActivity.NAME, 2));
                break;
            case R.id.daike_rl:
                startActivity(new Intent(this, ClassListActivity.class).putExtra(ClassListActivity.NAME, 3));
                break;
            case R.id.tingke_rl:
                startActivity(new Intent(this, ClassListActivity.class).putExtra(ClassListActivity.NAME, 4));
                break;
            case R.id.buke_rl:
                startActivity(new Intent(this, TingKeListActivity.class));

                break;
        }
    }
}
