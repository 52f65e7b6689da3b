/*
 * Shows the item-by-item score breakdown for one evaluation target. onCreate reads the target key
 * and heading texts from the launching Intent, then posts a RollCall_Target_Tree_Info request. The
 * shared JSON handler turns each entry of the reply's "list" array into a map and shows the maps
 * through DetailsAdapter. The header and the title bar show three_target_name, and the header also
 * shows three_credit, all as passed in. Rows reach the screen only through the ListView that
 * initView stores in lv.
 */
package com.elmelia.callname.app.twiceclassroom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elmelia.callname.R;
import com.elmelia.callname.app.twiceclassroom.adapter.DetailsAdapter;
import com.elmelia.network.CommonAPI;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.solrotec.utils.Base64;
import com.solrotec.utils.NetUtil;
import com.solrotec.utils.ToolsPreferences;
import com.solrotec.view.SolomoBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成绩明细(查看详情)
 *
 */
public class DetailsActivity extends SolomoBaseActivity implements View.OnClickListener {

    /**
     * Last "list" array read from a reply. It stays null until a reply with state "1" is parsed,
     * so the empty-data toast can only fire after a real list was read.
     */
    JSONArray jsonObject1;
    /**
     * Handles the breakdown reply. Only state "1" is parsed; each list entry becomes a map with
     * user_credit and item_name strings, appended to dataList, and a new DetailsAdapter over
     * dataList is then set on lv.
     */
    JsonHttpResponseHandler RollCall_Target_Tree_InfoHandler = new JsonHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            try {
                if (response.getString("state").equals("1")) {  //成绩明细
                    //转成jsonObject对象
                    JSONObject jsonObject = new JSONObject(response.toString());
                    jsonObject1 = jsonObject.getJSONArray("list");//取出list的集合

                    for (int i = 0; i < jsonObject1.length(); i++) {
                        //获取分数
                        user_credit = ((JSONObject) jsonObject1.get(i)).getString("user_credit");
                        //评估项目名称
                        item_name = ((JSONObject) jsonObject1.get(i)).getString("item_name");

                        // A fresh map per entry is needed because dataList keeps the map
                        // references; reusing one map would make every row show the last entry.
                        map = new HashMap<String, Object>();

                        map.put("user_credit", user_credit);
                        map.put("item_name", item_name);
                        dataList.add(map);
                    }
                    adapter = new DetailsAdapter(DetailsActivity.this, dataList);
                    lv.setAdapter(adapter);

                }

                // Example: a reply {"state":"1","list":[]} adds no rows and shows the toast, while
                // a first reply with any other state leaves jsonObject1 null and shows nothing.
                if (jsonObject1 != null && jsonObject1.length() == 0) {
                    makeToast("暂无数据 ");
                }
            } catch (JSONException e) {
                // A missing key aborts the loop: maps already appended stay in dataList, but no
                // adapter is set for this reply.
                e.printStackTrace();
            }
        }
    };
    Map<String, Object> map;
    /**
     * Rows for the adapter, one map per list entry; it is never cleared, so each parsed reply
     * appends to it.
     */
    List<Map<String, Object>> dataList = new ArrayList<>();
    List<Map<String, Object>> data = new ArrayList<>();
    DetailsAdapter adapter;
    String three_target_name, three_credit;


    ListView lv;
    String user_credit;
    String item_name;

    TextView tv_three_target_name;
    TextView tv_three_credit;
    TextView tv_item_name;
    TextView tv_user_credit;

    String pk_target;
    String target_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        Intent intent = getIntent();
        // getStringExtra returns null for any extra the caller did not put.
        pk_target = intent.getStringExtra("pk_target");//成绩单详情的评估目标
        target_name = intent.getStringExtra("target_name");//成绩单成绩
        three_target_name = intent.getStringExtra("three_target_name");//成绩单中评估项目
        three_credit = intent.getStringExtra("three_credit");//成绩单中总成绩

        //成绩单明细接口
        RollCall_Target_Tree_Info();

        initTitleBar();
        initView();
    }

    public void initView() {
        tv_three_target_name = (TextView) findViewById(R.id.tv_three_target_name);
        tv_three_credit = (TextView) findViewById(R.id.tv_three_credit);

        tv_item_name = (TextView) findViewById(R.id.tv_item_name);
        tv_user_credit = (TextView) findViewById(R.id.tv_user_credit);
        lv = (ListView) findViewById(R.id.lv);
        tv_three_target_name.setText(three_target_name);
        tv_three_credit.setText(three_credit);
    }

    @Override
    protected void initTitleBar() {
        // mTitleView, mLeftView and mMidView are inherited fields; if the layout has no title_bar,
        // all title setup is skipped.
        mTitleView = findViewById(R.id.title_bar);//为了取出控件
        if (mTitleView != null) {
            mTitleView.setVisibility(View.VISIBLE);
            mLeftView = (RelativeLayout) findViewById(R.id.ib_left);//头部返回按钮
            mMidView = (TextView) findViewById(R.id.tv_mid_text);//头部评估项目名称
            mMidView.setText(three_target_name);//设置内容
            mMidView.setTextColor(0xFFFFFFFF);//设置文字颜色为白色
            // Back-button clicks go to onClick, which closes the screen.
            mLeftView.setOnClickListener(this);
        }
    }


    //成绩单明细接口
    public void RollCall_Target_Tree_Info() {
        // Without a network no request is sent and only a toast is shown, so the list stays empty.
        if (NetUtil.isNetworkAvailable(this)) {//网络
            // Request envelope: CommType and Comm name the function, and Param carries the stored
            // userKey (empty string if none saved), the platform code and pk_target.
            JSONObject obj = new JSONObject();
            try {
                obj.put("CommType", "function");
                obj.put("Comm", "RollCall_Target_Tree_Info");
                JSONObject param = new JSONObject();
                param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
                param.put("Source_PlatForm", 2);
                param.put("pk_target", pk_target);
                obj.put("Param", param);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The whole JSON text is encoded with Base64.getDoubleBase64 before CommonAPI sends
            // it; the reply comes back to RollCall_Target_Tree_InfoHandler.
            String interfaces = Base64.getDoubleBase64(obj.toString());
            CommonAPI.RollCall_Target_Tree_Info(interfaces, RollCall_Target_Tree_InfoHandler);
        } else {// 当前无网络,提示用户设置网络
            makeToast("网络异常，请检查网络设置");
        }

    }

    public void makeToast(String s) {

        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Base-class hooks left empty: setup happens in onCreate, and the back button is handled
     * through onClick instead.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void onClickLeftBtn() {

    }

    @Override
    protected void onClickRigthBtn() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back button is handled; the transition call after finish sets the slide
            // animation for leaving this screen.
            case R.id.ib_left:
                finish();
                overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
                break;
        }
    }

}
