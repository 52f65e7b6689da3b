/*
 * Shows a fixed result page after an attendance change and closes itself when the user taps the
 * result view or the left title button.
 */
package com.elmelia.callname.app.attendance;

import android.os.Bundle;
import android.view.View;

import com.elmelia.callname.R;
import com.elmelia.util.NoDoubleClickListener;
import com.solrotec.view.BaseActivity;

public class AttendanceModificationSuccessActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.attendance_modification_detail_success);
        setLeftBackground(R.drawable.zjt);
        setPageTitle("考勤状态修改");
    }

    @Override
    public void initView() {
        // A tap on the result view finishes the activity, going back to the screen that started
        // it.
        findViewById(R.id.success_view_click).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * The left title button does the same as a tap on the result view and only finishes.
     */
    @Override
    public void leftTitleButtonClick(View leftButton) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {

    }
}
