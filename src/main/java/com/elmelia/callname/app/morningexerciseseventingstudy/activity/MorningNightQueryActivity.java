/*
 * Menu screen with two rows that open the morning exercise query screen and the night study query
 * screen. onCreate sets the layout, title and back icon, and initView routes both row clicks to
 * onClick.
 */
package com.elmelia.callname.app.morningexerciseseventingstudy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elmelia.callname.R;
import com.solrotec.view.BaseActivity;

public class MorningNightQueryActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.activity_night);
        setPageTitle("早操晚自习查询");
        setLeftBackground(R.drawable.zjt);
    }

    @Override
    public void initView() {
        // The activity is the click listener for both rows; onClick tells them apart by view id.
        findViewById(R.id.rl_morning_query).setOnClickListener(this);
        findViewById(R.id.rl_night_query).setOnClickListener(this);

    }

    @Override
    public void initData() {

    }

    @Override
    public void leftTitleButtonClick(View leftButton) {
        // The title back button only closes this screen.
        finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {

    }

    @Override
    public void onClick(View v) {
        // Base click handling runs first, then the row id picks the screen to start; other ids
        // start nothing.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_morning_query:
                startActivity(new Intent(MorningNightQueryActivity.this, MorningExerciseQueryActivity.class));
                break;

            case R.id.rl_night_query:
                startActivity(new Intent(MorningNightQueryActivity.this, NightStudyQueryActivity.class));
                break;

        }
    }
}
