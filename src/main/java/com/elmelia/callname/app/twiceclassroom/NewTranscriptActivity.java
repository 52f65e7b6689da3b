/*
 * Lists semesters for the transcript and opens a per-semester screen when one is tapped. onCreate
 * sends the list request before initView creates the adapter. The response handler appends one map
 * per semester to data, the same list the adapter was given, and then refreshes the adapter. A row
 * click reads that row's seme_pk and seme_name and passes them to TermActivity.
 */
package com.elmelia.callname.app.twiceclassroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elmelia.callname.R;
import com.elmelia.callname.app.twiceclassroom.adapter.NewTranscriptAdapter;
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

public class NewTranscriptActivity extends SolomoBaseActivity implements View.OnClickListener{
    Context context;
    /**
     * Shared by the adapter, the response handler and the click listener; each entry holds the
     * keys seme_name and seme_pk as strings.
     */
    List<Map<String,Object>> data = new ArrayList<Map<String,Object>>();
    NewTranscriptAdapter adapter;
    ListView lv;
    /**
     * Scratch fields: the response loop overwrites them for each item, and a row click sets them
     * again just before gotoTermActivity reads them.
     */
    String seme_name,seme_pk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_transcript);
        // The request goes out before initView, so the handler needs adapter to exist by the time
        // the reply is delivered. When the network is down, this only shows a toast and the list
        // stays empty.
        RollCall_Analysis_Cours_List_For_Teacher();
        initTitleBar();
        initView();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    public void initView() {
        lv = (ListView)findViewById(R.id.lv);
        System.out.println("woquq="+data);
        adapter = new NewTranscriptAdapter(this,data);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //各个课程的成绩界面
                seme_pk = data.get(position).get("seme_pk").toString();
                seme_name = data.get(position).get("seme_name").toString();
                gotoTermActivity();
            }
        });
    }

    public void gotoTermActivity() {
        Intent intent = new Intent(NewTranscriptActivity.this, TermActivity.class);
        intent.putExtra("seme_pk",seme_pk);
        intent.putExtra("seme_name",seme_name);
        startActivity(intent);
    }

    public void goMyTranscriptActivity() {
        Intent intent = new Intent(NewTranscriptActivity.this, MyTranscriptActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onClickLeftBtn() {

    }

    @Override
    protected void onClickRigthBtn() {

    }

    @Override
    protected void initTitleBar() {
        mTitleView = findViewById(R.id.title_bar);
        if (mTitleView != null) {
            mTitleView.setVisibility(View.VISIBLE);
            mLeftView = (RelativeLayout) findViewById(R.id.ib_left);
            mMidView = (TextView) findViewById(R.id.tv_mid_text);
            mMidView.setText("成绩单");
            // -1 is the color int with all bits set, which is opaque white.
            mMidView.setTextColor(-1);

            mLeftView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_left:
                finish();
                // Called right after finish so that the closing screen uses the right-in/right-out
                // animation pair.
                overridePendingTransition(R.anim.activity_right_in,
                        R.anim.activity_right_out);
                break;
            default:
                break;
        }
    }

    JsonHttpResponseHandler RollCall_Analysis_Cours_List_For_TeacherHandler = new JsonHttpResponseHandler(){
        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              JSONObject response) {
            try {
                // Only state "1" is handled. Any other state, or a missing field that throws
                // JSONException, leaves data unchanged and only prints the stack trace.
                if(response.getString("state").equals("1")){
                    JSONObject json = new JSONObject(response.toString());
                    JSONArray dataListArray = json.getJSONArray("list");

                    for(int i=0;i<dataListArray.length();i++) {
                        seme_name = ((JSONObject) dataListArray.get(i)).getString("seme_name");
                        seme_pk = ((JSONObject) dataListArray.get(i)).getString("seme_pk");
                        // A new map on each pass keeps the rows separate; reusing one map would
                        // make every row point at the last semester.
                        map = new HashMap<String,Object>();
                        map.put("seme_name",seme_name);
                        map.put("seme_pk",seme_pk);
                        data.add(map);
                        System.out.println("已发布的教评 data="+data);
                    }
                    // A single notify after the loop redraws all the appended rows at once.
                    adapter.notifyDataSetChanged();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    Map<String,Object> map;
    /**
     * Builds a request object with CommType, Comm naming this call, and Param holding the stored
     * userKey and Source_PlatForm 2. It encodes the object's text with Base64.getDoubleBase64 and
     * passes it to CommonAPI together with the handler above.
     */
    public void RollCall_Analysis_Cours_List_For_Teacher() {
        if (NetUtil.isNetworkAvailable(this)) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("CommType", "function");
                obj.put("Comm", "RollCall_Analysis_Cours_List_For_Teacher");
                JSONObject param = new JSONObject();
                param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
                param.put("Source_PlatForm", 2);
                obj.put("Param", param);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 请求参数含 userKey，只记录接口名
            Tools.log("request:" + obj.optString("Comm"));

            String interfaces = null;
            interfaces = Base64.getDoubleBase64(obj.toString());
            CommonAPI.RollCall_Analysis_Cours_List_For_Teacher(interfaces,
                    RollCall_Analysis_Cours_List_For_TeacherHandler);
        } else {
            makeToast("网络异常，请检查网络设置");
        }
    }

    public void makeToast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }
}
