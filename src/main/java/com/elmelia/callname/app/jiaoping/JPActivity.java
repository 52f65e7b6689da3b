/*
 * Entry page for teacher evaluation. It lists four entries that open the published-review,
 * completed-review, teaching-quality and test activities. BaseActivity supplies the page layout,
 * title and title-bar callbacks. initView registers this activity as the click listener, and
 * onClick calls the base handler before switching on the view id. The class also defines a
 * response handler that reads msg and state, takes the "dataList" array when state is "1", and
 * otherwise shows msg in a toast.
 */
package com.elmelia.callname.app.jiaoping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.elmelia.callname.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.solrotec.view.BaseActivity;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JPActivity extends BaseActivity {

    private static final int TYPE_YFB = 0; // 已发布
    private static final int TYPE_YWC = 1; // 已完成

    private Button btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.activity_jp_layout);
        setPageTitle("教师评价");
        setLeftBackground(R.drawable.zjt);
    }

    @Override
    public void initView() {
        findViewById(R.id.jp_yfb_rl).setOnClickListener(this);
        findViewById(R.id.jp_ywc_rl).setOnClickListener(this);
        findViewById(R.id.jp_ywc_rl_teacher).setOnClickListener(this);
        findViewById(R.id.btn).setOnClickListener(this);
    }

    @Override
    public void leftTitleButtonClick(View leftButton) {
        // The left title button closes this page.
        finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {

    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the switch below picks the screen to open.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.jp_yfb_rl:
                Intent intent = new Intent(this, PublishedReviewActivity.class);
                startActivity(intent);
                break;
            case R.id.jp_ywc_rl:
                Intent intent_complete = new Intent(this, CompleteReviewActivity.class);
                startActivity(intent_complete);
                break;
            case R.id.jp_ywc_rl_teacher:
                Intent intent_teach = new Intent(this, TeachQualityActivity.class);
                startActivity(intent_teach);
                break;
            case R.id.btn:
                startActivity(new Intent(this, TestActivity.class));
                break;

        }
    }

    @Override
    public void initData() {
    }

    /**
     * Parses a response of the form {msg, state, dataList}. A missing msg, state or dataList
     * throws JSONException, which is only printed, so no toast appears.
     */
    JsonHttpResponseHandler E_Question_ListHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              JSONObject response) {
            try {
                String msg = response.getString("msg");
                String state = response.getString("state");
                System.out.println("msg=" + msg);
                System.out.println("state=" + state);
                if (state.equals("1")) {
                    JSONObject dataList_Jsonobj = new JSONObject(
                            response.toString());
                    JSONArray CourseList_Array = dataList_Jsonobj
                            .getJSONArray("dataList");


                } else {
                    makeToast(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Short toast on the UI; used for the server's msg when state is not "1".
     */
    public void makeToast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }
}
