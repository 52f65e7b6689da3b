/*
 * Shows an audit comment screen in one of two modes, chosen by the is_refuse extra. Without it,
 * the user types a comment and the right title button returns it as the audit_none result. With
 * it, the stored comment of the passed ActivityBean is shown read-only, and a button opens
 * ActivitySendFirst to edit the activity; this screen closes when that edit reports success.
 */
package com.elmelia.callname.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elmelia.bean.app.ActivityBean;
import com.elmelia.callname.R;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;

public class AduitIdeaActivity extends BaseActivity {
	
	private EditText aduit_idea_edit;
    private TextView update_activity;
    
    private ActivityBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.aduit_idea_layout);
        setPageTitle(R.string.shenheyijian);
        setLeftBackground(R.drawable.zjt);
    }


    @Override
    public void initView() {
        aduit_idea_edit = (EditText) findViewById(R.id.aduit_idea_edit);

        update_activity = (TextView) findViewById(R.id.update_activity);
        // initData replaces this listener when the screen opens in refusal mode.
        update_activity.setOnClickListener(this);

    }

    @Override
    public void initData() {
    	// A missing extra counts as false, so the screen defaults to entry mode.
    	boolean is_refuse = getIntent().getBooleanExtra("is_refuse", false);
        
        bean = (ActivityBean) getIntent().getSerializableExtra("ActivityBean");
        
        if(!is_refuse){
            setRightText(R.string.sure);
        }else{
        	// Refusal mode needs the ActivityBean extra, since its stored comment is read straight
        	// away.
        	aduit_idea_edit.setText(bean.getAudit_none());
        	// Together these make the field read-only while it still shows the text.
        	aduit_idea_edit.setClickable(false);
        	aduit_idea_edit.setFocusable(false);
        	
        	//修改活动
        	update_activity.setVisibility(View.VISIBLE);
        	update_activity.setOnClickListener(new View.OnClickListener() {

    			@Override
    			public void onClick(View v) {
    				// 修改活动
    				startActivityForResult(new Intent(AduitIdeaActivity.this, ActivitySendFirst.class)
    				.putExtra("is_update", true)
    				.putExtra("ActivityBean", bean), 0);
    			}
    		});
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only RESULT_OK for request code 0, the edit launched above, closes the screen; other
    	// results are ignored.
    	if(resultCode == RESULT_OK){
    		switch (requestCode) {
			case 0://重新修改活动成功、返回上级页面
				finish();
				break;
			}
    	}
    }

    public void leftTitleButtonClick(View leftButton) {
        finish();
    }

    public void rightTitleButtonClick(View rightButton) {
        // An empty comment only shows a toast and keeps the screen open. Otherwise the text goes
        // back under audit_none with RESULT_OK.
        if (TextUtils.isEmpty(aduit_idea_edit.getText().toString())) {
            Tools.Toast( getString(R.string.zhishaoshuodianshenme), false);
        } else {
        	setResult(RESULT_OK , new Intent()
			.putExtra("audit_none", aduit_idea_edit.getText().toString()));
        	
            finish();
        }
    }
}
