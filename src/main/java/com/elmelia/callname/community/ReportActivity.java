/*
 * Lets the user pick one of six report reasons and enter free text, then returns both to the
 * caller as the activity result when the send button is pressed. The radio group listener stores
 * the chosen index in `type`, and `onClick` reads it together with the text field.
 */
package com.elmelia.callname.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elmelia.callname.R;
import com.solrotec.view.BaseActivity;

public class ReportActivity extends BaseActivity {
   private RadioButton report_0,report_1,report_2,report_3,report_4,report_5;
    private RadioGroup radioGroup;
    private EditText report_value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.activity_report_layout);
        setPageTitle(R.string.jubao);
        setLeftBackground(R.drawable.zjt);
    }

    @Override
    public void initView() {
        report_0 = (RadioButton)this.findViewById(R.id.report_0);
        report_1 = (RadioButton)this.findViewById(R.id.report_1);
        report_2 = (RadioButton)this.findViewById(R.id.report_2);
        report_3 = (RadioButton)this.findViewById(R.id.report_3);
        report_4 = (RadioButton)this.findViewById(R.id.report_4);
        report_5 = (RadioButton)this.findViewById(R.id.report_5);
        radioGroup = (RadioGroup)findViewById(R.id.radiogroup);
        // Maps each radio button id to its index, 0 to 5; an id not listed here leaves `type`
        // unchanged.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                switch ((i)){
                    case R.id.report_0:
                        type = 0;
                        break;

                    case R.id.report_2:
                        type = 2;
                        break;

                    case R.id.report_1:
                        type = 1;
                        break;

                    case R.id.report_3:
                        type = 3;
                        break;

                    case R.id.report_4:
                        type = 4;
                        break;

                    case R.id.report_5:
                        type = 5;
                        break;

                }
            }
        });
        // The activity itself is the click listener, so the send button is handled in `onClick`.
        this.findViewById(R.id.report_send).setOnClickListener(this);
        report_value = (EditText)this.findViewById(R.id.report_value);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.report_send:
                String value = report_value.getText().toString();
                // Returns the extras `report_type`, an int from 0 to 5, and `report_value`, the
                // entered text, which may be empty.
                setResult(Activity.RESULT_OK,new Intent().putExtra("report_type",type).putExtra("report_value",value));
                finish();
                break;
        }
    }

    /**
     * Defaults to 5, so a report sent with no reason chosen is returned as type 5.
     */
    private int type = 5;
    @Override
    public void leftTitleButtonClick(View leftButton) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {

    }

    @Override
    public void initData() {

    }
}
