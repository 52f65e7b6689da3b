/*
 * Displays the confirmation page shown after an evaluation is submitted. The in-page return button
 * and the left title button each set RESULT_OK before finishing, so an activity that started this
 * one for a result can treat either exit as success.
 */
package com.elmelia.callname.app.jiaoping;

import android.os.Bundle;
import android.view.View;

import com.elmelia.callname.R;
import com.solrotec.view.BaseActivity;

public class JPGradeFinishActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.activity_jp_grade_finish_layout);
        setLeftBackground(R.drawable.zjt);
        setPageTitle("评价成功");
    }

    @Override
    public void initView() {
        findViewById(R.id.jp_grade_finish_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result has to be set before finish() so that it is delivered to the caller.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void leftTitleButtonClick(View leftButton) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {

    }
}
