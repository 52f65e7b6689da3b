/*
 * Fetches the finished evaluation opinions for one relationship and questionnaire, whose keys
 * arrive as Intent extras, and lists them. onCreate sends the request first, then builds the title
 * bar, the ListView and a MyCommentAdapter over the shared data list. The response handler parses
 * each row of opinion_count_list into a map, appends it to data and calls notifyDataSetChanged on
 * that adapter, so the adapter must exist by the time the response arrives. A server state other
 * than "1" shows the server's msg as a toast, and a parse error shows a fixed toast.
 */
package com.elmelia.callname.app.jiaoping;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elmelia.callname.R;
import com.elmelia.callname.app.jiaoping.adapter.MyCommentAdapter;
import com.elmelia.network.CommonAPI;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.solrotec.utils.Base64;
import com.solrotec.utils.NetUtil;
import com.solrotec.utils.Tools;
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

//我的评价
public class MyCommentActivity extends SolomoBaseActivity implements View.OnClickListener{

    private Dialog dialog;
    MyCommentAdapter adapter;

    ListView mLv;

    /**
     * Scratch fields: onSuccess writes the current row's user_pic, user_name, is_anonymous,
     * content and ts here before copying them into that row's map, so after a load they hold the
     * last row's values.
     */
    String ts,code,name,score,user_name,is_anonymous,content,user_pic;

    /**
     * Backing list handed to MyCommentAdapter; the handler appends one map per opinion, keyed
     * user_pic, user_name, is_anonymous, content and ts, and nothing clears it.
     */
    List<Map<String, Object>> data =new ArrayList<Map<String, Object>>();

    /**
     * Read from the launching Intent and sent unchanged in the request; a missing extra is null,
     * and org.json's put removes a key whose value is null, so the request then goes out without
     * that key.
     */
    String pk_relationship,pk_evalustion_questionnaire;

String pk_evaluation_comment_index;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comment);
        //通过解析数据，动态填充界面
        Intent intent=getIntent();
        pk_relationship=intent.getStringExtra("pk_relationship");
        pk_evalustion_questionnaire=intent.getStringExtra("pk_evalustion_questionnaire");
        E_Question_Info_End();
        initTitleBar();//加载标题栏View
        initView();

        // The adapter wraps data itself, so rows that onSuccess appends show after its
        // notifyDataSetChanged without a new adapter.
        adapter =new MyCommentAdapter(MyCommentActivity.this,data);
        mLv.setAdapter(adapter);
    }


    public void initView(){
        mLv = (ListView) findViewById(R.id.lv);

    }

    @Override
    protected void initTitleBar() {
        // Needs setContentView to have run, since the title views are looked up in the inflated
        // layout; the back area sends its clicks to onClick below.
        mTitleView = findViewById(R.id.title_bar);
        if(mTitleView != null){
            mTitleView.setVisibility(View.VISIBLE);
            mLeftView = (RelativeLayout) findViewById(R.id.ib_left);
            mMidView = (TextView) findViewById(R.id.tv_mid_text);
            mMidView.setText("我的评价");
            mMidView.setTextColor(Color.WHITE);
            mLeftView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back from the title bar closes the screen; overridePendingTransition is called right
            // after finish so the right-in/right-out pair applies to this exit.
            case R.id.ib_left:
                finish();
                overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
                break;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    /**
     * Left empty; the back button is handled through onClick instead.
     */
    @Override
    protected void onClickLeftBtn() {

    }

    @Override
    protected void onClickRigthBtn() {

    }

    //获取完成的评教调查意见
    public void E_Question_Info_End() {

        // Without a network no request is sent and only a toast is shown, so the list stays empty.
        if (NetUtil.isNetworkAvailable(MyCommentActivity.this)) {
            // Request shape: {"CommType":"function","Param":{...}} with Source_PlatForm 1, the
            // stored userKey and the two keys from the Intent; the JSON text goes through
            // Base64.getDoubleBase64 before CommonAPI sends it.
            JSONObject obj = new JSONObject();
            try {
                obj.put("CommType", "function");
                JSONObject param = new JSONObject();
                param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
                param.put("Source_PlatForm", 1);
                param.put("pk_relationship", pk_relationship);
                param.put("pk_evalustion_questionnaire",pk_evalustion_questionnaire);
                obj.put("Param", param);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Tools.log("request:" + obj.toString());
            String interfaces = Base64.getDoubleBase64(obj.toString());
            System.out.println("已完成  我的评价=" + interfaces);
            CommonAPI.E_Question_Info_End(interfaces, E_Question_Info_EndHandler );

        } else {
            makeToast("网络异常，请检查网络设置");
        }
    }

    JsonHttpResponseHandler E_Question_Info_EndHandler = new JsonHttpResponseHandler() {
        // Only the JSONObject success callback is overridden here; a reply with state "1" fills
        // the list, and any other state shows msg.
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            String msg ;
            try {
                // msg is read before state, so a reply without msg goes straight to the catch and
                // its parse-error toast.
                msg = response.getString("msg");
                String state=response.getString("state");
                System.out.println("msg=" + msg);
                System.out.println("state=" + state);
                if (state.equals("1")) {//成功
                    // A row missing any of the five fields throws and ends the loop. Rows already
                    // added stay in data and are shown by the notify in the catch block.
                    JSONArray dataListArray = new JSONObject(response.toString()).getJSONArray("opinion_count_list");;
                    for (int i=0;i<dataListArray.length();i++){
                        user_pic = ((JSONObject)dataListArray.get(i)).getString("user_pic");
                        user_name = ((JSONObject)dataListArray.get(i)).getString("user_name");
                        is_anonymous = ((JSONObject)dataListArray.get(i)).getString("is_anonymous");
                        content = ((JSONObject)dataListArray.get(i)).getString("content");
                        ts= ((JSONObject)dataListArray.get(i)).getString("ts");

                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("user_pic", user_pic);
                        map.put("user_name", user_name);
                        map.put("is_anonymous", is_anonymous);
                        map.put("content", content);
                        map.put("ts", ts);
                        data.add(map);
                        System.out.println("访问的数据dataList=" + dataListArray);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    makeToast(msg);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                adapter.notifyDataSetChanged();
                makeToast("数据解析异常");
            }

        }
    };


    public void makeToast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }
}
