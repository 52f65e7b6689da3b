/*
 * Shows a dialog-styled picker where the user chooses one scope level from a radio group. Each
 * radio button maps to a string code held in type. Confirming returns that code as the "type"
 * extra with RESULT_OK; cancelling or pressing back just closes the picker.
 */
package com.elmelia.callname.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elmelia.bean.user.UserBean;
import com.elmelia.callname.R;
import com.elmelia.mgr.DataMgr;
import com.solrotec.view.BaseActivity;

public class ActivityChooseType extends BaseActivity {

    /**
     * Stays "" until a button is checked, so confirming without a choice returns an empty type.
     */
    private String type = "";

    private TextView sure_txt;
    private TextView cancle_txt;
    private RadioButton this_class;//当前班级
    private RadioButton this_xibu;//当前系部
    private RadioButton this_yuan;//当前学院
    private RadioButton this_xiaoqu;//当前校区
    private RadioButton this_school;//当前学校
    private RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog theme is set before setContentView so that it applies to the inflated layout.
        setTheme(R.style.MyDialogStyle);
        setContentView(R.layout.choose_type_layout);
        initView();
        initData();
    }

    @Override
    public void initView() {
        cancle_txt = (TextView) findViewById(R.id.cancle_txt);
        cancle_txt.setOnClickListener(this);
        sure_txt = (TextView) findViewById(R.id.sure_txt);
        sure_txt.setOnClickListener(this);

        this_class = (RadioButton) findViewById(R.id.this_class);
        this_xibu = (RadioButton) findViewById(R.id.this_xibu);
        this_yuan = (RadioButton) findViewById(R.id.this_yuan);
        this_xiaoqu = (RadioButton) findViewById(R.id.this_xiaoqu);
        this_school = (RadioButton) findViewById(R.id.this_school);
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        UserBean bean = DataMgr.getInstance().getLoginUser();
        // The department option is made visible only when a user is logged in and their org_lev is
        // 3; otherwise it keeps the visibility set in the layout.
        if (bean != null && bean.getOrg_lev() == 3) {
            this_xibu.setVisibility(View.VISIBLE);
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Codes by level: class "-1", school "0", campus "1", college "2", department "3".
                // An unmatched id leaves type unchanged.
                switch (checkedId) {
                    case R.id.this_class://班级
                        type = "-1";
                        break;
                    case R.id.this_school://学校
                        type = "0";
                        break;
                    case R.id.this_xiaoqu://校区
                        type = "1";
                        break;
                    case R.id.this_yuan://学院
                        type = "2";
                        break;
                    case R.id.this_xibu://系部
                        type = "3";
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cancle_txt:
                finish();
                break;
            case R.id.sure_txt:
                // The caller reads the chosen code from the "type" extra.
                setResult(RESULT_OK, new Intent().putExtra("type", type));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void leftTitleButtonClick(View leftButton) {

    }

    @Override
    public void rightTitleButtonClick(View rightButton) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The screen finishes, and the event is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
