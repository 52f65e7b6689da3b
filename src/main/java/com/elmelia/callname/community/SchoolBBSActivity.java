/*
 * Hosts a `ToppicFragment` that lists the forum's topics and opens `PublishToppicActivity` for the
 * section the fragment currently shows. When a topic has been published, or a result with request
 * code 5 reports that a like changed, it asks the fragment's adapter to refresh the section named
 * in the returned `topic_pk`.
 */
package com.elmelia.callname.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elmelia.callname.R;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;

public class SchoolBBSActivity extends BaseActivity {

    private ToppicFragment mFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.app_school_bbs_layout);
        setPageTitle(R.string.bbs_str);
        setLeftBackground(R.drawable.zjt);
        setRightBackground(R.drawable.ftz);
    }

    @Override
    public void initView() {
        // After the activity is recreated, the fragment manager may already hold the fragment in
        // `bbs_view`; reusing it keeps a second copy from being added on top.
        Object existing = getSupportFragmentManager().findFragmentById(R.id.bbs_view);
        if (existing instanceof ToppicFragment) {
            mFragment = (ToppicFragment) existing;
            return;
        }
        mFragment =ToppicFragment.getInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.bbs_view, mFragment).commit();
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
        // Passes the fragment's current section type and name; the publish screen shows the name
        // and sends the type with the topic.
        startActivityForResult(new Intent(this, PublishToppicActivity.class).putExtra("pk_type",mFragment.toppic_type).putExtra("pk_name",mFragment.toppic_name), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       // Request code 0 is the publish screen, which returns `topic_pk` on success.
       if(requestCode == 0 && resultCode == Activity.RESULT_OK && data != null){
           String toppic_type = data.getStringExtra("topic_pk");
           mFragment.toppicAdapter.refreshFragment(toppic_type);
       }
        // For request code 5 the list refreshes only when `ischangegood` is true; a missing extra
        // counts as false.
        if(requestCode == 5 && resultCode == Activity.RESULT_OK && data != null){
            Tools.log("111是否点赞");
            boolean ischangegood = data.getBooleanExtra("ischangegood",false);
            Tools.log("111"+ischangegood);
            String toppic_type = data.getStringExtra("topic_pk");
            if(ischangegood)
            mFragment.toppicAdapter.refreshFragment(toppic_type);
        }
    }
}
