/*
 * Entry menu for morning exercise and evening study: four rows open the morning exercise screen,
 * its query screen, the night study screen and its query screen. onCreate sets the layout, title
 * and back icon. initView makes the activity the listener for all four rows, and onClick maps each
 * row id to the activity it starts.
 */
package com.elmelia.callname.app.morningexerciseseventingstudy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elmelia.callname.R;
import com.solrotec.view.BaseActivity;

public class MorningNightsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.activity_morning_nights);
        setPageTitle("早操晚自习");
        setLeftBackground(R.drawable.zjt);
    }

    @Override
    public void initView() {
        // Each id registered here needs a matching case in onClick's switch, or a click on that
        // row does nothing.
        findViewById(R.id.rl_morining).setOnClickListener(this);
        findViewById(R.id.rl_night).setOnClickListener(this);
        findViewById(R.id.rl_morning_query).setOnClickListener(this);
        findViewById(R.id.rl_night_query).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void leftTitleButtonClick(View leftButton) {
        // The back button closes this menu.
        finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Base onClick runs first; ids that match no case pass through the switch with no action.
        switch (v.getId()) {
            case R.id.rl_morining:
                startActivity(new Intent(MorningNightsActivity.this, MorningExerciseActivity.class));
                break;
            case R.id.rl_morning_query:
                startActivity(new Intent(MorningNightsActivity.this, MorningExerciseQueryActivity.class));
                break;
            case R.id.rl_night:
                startActivity(new Intent(MorningNightsActivity.this, NightStudyActivity.class));
                break;

            case R.id.rl_night_query:
                startActivity(new Intent(MorningNightsActivity.this, NightStudyQueryActivity.class));
                break;

        }
    }
}
