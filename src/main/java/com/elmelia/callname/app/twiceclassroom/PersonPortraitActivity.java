/*
 * Shows the person portrait page, where five check boxes each expand or collapse their own
 * section. Each box's listener sets only its paired view, to VISIBLE when checked and GONE when
 * unchecked, so the sections open and close independently of one another.
 */
package com.elmelia.callname.app.twiceclassroom;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.elmelia.callname.R;
import com.solrotec.view.BaseActivity;

/**
 * 人物画像
 */
public class PersonPortraitActivity extends BaseActivity {

    /**
     * Each check box is paired by name with one of the section views declared below, and the
     * listeners in initView tie each pair together.
     */
    private CheckBox xingge_checkbox;

    private CheckBox wenhua_checkbox;

    private CheckBox zhuanye_checkbox;

    private CheckBox xingwei_checkbox;

    private CheckBox nengli_checkbox;

    private View xingge_view, wenhua_view, zhuanye_view, xingwei_view,
            nengli_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.renwuxiaxoiang_layout);
        setPageTitle(R.string.rwxx);
        setLeftBackground(R.drawable.zjt);
    }

    @Override
    public void initView() {
        xingge_view = findViewById(R.id.xingge_view);
        wenhua_view = findViewById(R.id.wenhua_view);
        zhuanye_view = findViewById(R.id.zhuanye_view);
        xingwei_view = findViewById(R.id.xingwei_view);
        nengli_view = findViewById(R.id.nengli_view);

        xingge_checkbox = (CheckBox) findViewById(R.id.xingge_checkbox);
        // The listener fires only when the checked state changes, so until the first tap the
        // section keeps whatever visibility the layout gives it, even if that disagrees with the
        // box.
        xingge_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    xingge_view.setVisibility(View.VISIBLE);
                } else {
                    // GONE rather than INVISIBLE drops the section from the layout, so the
                    // sections below move up instead of leaving a gap.
                    xingge_view.setVisibility(View.GONE);
                }
            }
        });

        // Same show/hide pattern for wenhua_checkbox and wenhua_view.
        wenhua_checkbox = (CheckBox) findViewById(R.id.wenhua_checkbox);
        wenhua_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    wenhua_view.setVisibility(View.VISIBLE);
                } else {
                    wenhua_view.setVisibility(View.GONE);
                }
            }
        });

        // Same show/hide pattern for zhuanye_checkbox and zhuanye_view.
        zhuanye_checkbox = (CheckBox) findViewById(R.id.zhuanye_checkbox);
        zhuanye_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    zhuanye_view.setVisibility(View.VISIBLE);
                } else {
                    zhuanye_view.setVisibility(View.GONE);
                }
            }
        });

        // Same show/hide pattern for xingwei_checkbox and xingwei_view.
        xingwei_checkbox = (CheckBox) findViewById(R.id.xingwei_checkbox);
        xingwei_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    xingwei_view.setVisibility(View.VISIBLE);
                } else {
                    xingwei_view.setVisibility(View.GONE);
                }
            }
        });

        // Same show/hide pattern for nengli_checkbox and nengli_view.
        nengli_checkbox = (CheckBox) findViewById(R.id.nengli_checkbox);
        nengli_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    nengli_view.setVisibility(View.VISIBLE);
                } else {
                    nengli_view.setVisibility(View.GONE);
                }
            }
        });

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
