/*
 * Fetches the list of evaluation attributes from the server and shows one tab per attribute, each
 * backed by a TeacherFragment. onCreate reads the questionnaire and relationship keys from the
 * launching intent, sends the request, and then binds the views. The reply handler fills parallel
 * lists with each attribute's code, name and key. It then builds the fragments from those lists
 * and attaches the adapter to the ViewPager and TabLayout. The back button closes the screen with
 * a slide animation.
 */
package com.elmelia.callname.app.jiaoping;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elmelia.callname.R;
import com.elmelia.callname.app.jiaoping.adapter.TeacherViewPagerAdapter;
import com.elmelia.callname.app.jiaoping.fragment.TeacherFragment;
import com.elmelia.network.CommonAPI;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.solrotec.utils.Base64;
import com.solrotec.utils.NetUtil;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherViewEvaluationActivity extends AppCompatActivity implements View.OnClickListener {
    TeacherViewPagerAdapter adapter;
    ViewPager viewPager;
    TabLayout tabLayout;

    ArrayList<TeacherFragment> fragments;

    /**
     * Holds one map per attribute, with keys code, name and pk_evaluation_attribute, filled in
     * reply order alongside the three lists below.
     */
    List<Map<String,Object>> data = new ArrayList<>();
    /**
     * These are parallel lists: index i in each belongs to the same attribute, and the fragment
     * loop relies on that alignment.
     */
    List<String> list_name = new ArrayList<>();
    List<String> list_pk_evaluation_attribute = new ArrayList<>();
    List<String> list_code = new ArrayList<>();
    String pk_evaluation_attribute, code, name;
    String pk_evalustion_questionnaire, pk_relationship;

    ActionBar actionBar;
    View ib_left;
    TextView tv_mid, tv_title;
    Map<String,Object> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_view_evaluation);
        Intent intent = getIntent();
        // Both keys come from the caller and are passed unchanged into every fragment; either one
        // is null when its extra is absent.
        pk_evalustion_questionnaire = intent.getStringExtra("pk_evalustion_questionnaire");
        pk_relationship = intent.getStringExtra("pk_relationship");
        // The reply handler needs viewPager, tabLayout and fragments, which are assigned only
        // below this call, so any change here must keep them set before the reply is handled.
        E_Attr_List();
        initView();
        fragments = new ArrayList<>();

    }

    public void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        ib_left = findViewById(R.id.ib_left);
        ib_left.setOnClickListener(this);
        tv_mid = (TextView) findViewById(R.id.tv_mid_text);
        ib_left.setOnClickListener(this);
        tv_mid.setText("意见评价");
        tv_mid.setTextColor(Color.WHITE);
    }

    public void makeToast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_left:
                finish();
                overridePendingTransition(R.anim.activity_right_in,
                        R.anim.activity_right_out);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the attribute list request, encoded by Base64.getDoubleBase64. The body is CommType
     * function plus a Param object with userKey, Source_PlatForm 2 and isFlag 2; userKey comes
     * from preferences, or an empty string if it is unset. Without a network only a toast is
     * shown, and no tabs are ever built.
     */
    public void E_Attr_List() {
        if (NetUtil.isNetworkAvailable(this)) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("CommType", "function");
                JSONObject param = new JSONObject();
                param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
                param.put("Source_PlatForm", 2);
                param.put("isFlag", 2);
                obj.put("Param", param);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Tools.log("request:" + obj.toString());
            String interfaces = Base64.getDoubleBase64(obj.toString());
            System.out.println("已发布教评详情 interfaces=" + interfaces);
            CommonAPI.E_Attr_List(interfaces, E_Attr_ListHandler);
        } else {
            makeToast("网络异常，请检查网络设置");
        }
    }

    JsonHttpResponseHandler E_Attr_ListHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            try {
                // msg is read before state is checked, so a reply without msg throws into the
                // catch, and neither tabs nor a toast appear.
                String msg = response.getString("msg");
                if (response.getString("state").equals("1")) {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    JSONArray dataListArray = jsonObject.getJSONArray("dataList");
                    // Each dataList item must have code, name and pk_evaluation_attribute. A
                    // missing key throws out of the loop, which leaves earlier items in the lists
                    // but builds no fragments and no adapter.
                    for (int i = 0; i < dataListArray.length(); i++) {
                        code = ((JSONObject) dataListArray.get(i)).getString("code");
                        name = ((JSONObject) dataListArray.get(i)).getString("name");
                        pk_evaluation_attribute = ((JSONObject) dataListArray.get(i)).getString("pk_evaluation_attribute");
                        list_name.add(name);
                        list_code.add(code);
                        list_pk_evaluation_attribute.add(pk_evaluation_attribute);

                        Map<String, Object> map = new HashMap<>();
                        map.put("code", code);
                        map.put("name", name);
                        map.put("pk_evaluation_attribute", pk_evaluation_attribute);
                        data.add(map);

                        System.out.println("教评详情 data=" + dataListArray);
                    }
                    // Builds one fragment per collected name and pairs it with the key at the same
                    // index. For items A and B this gives fragments (A, keyA, …, 内容0) and (B,
                    // keyB, …, 内容1).
                    for (int i = 0; i < list_name.size(); i++) {
                        fragments.add(new TeacherFragment(list_name.get(i), list_pk_evaluation_attribute.get(i), pk_evalustion_questionnaire, pk_relationship, "内容" + i));
                    }

                    adapter = new TeacherViewPagerAdapter(getSupportFragmentManager(), fragments);

                    viewPager.setAdapter(adapter);
                    // The tabs are created from the adapter after it is set. Scrollable mode lets
                    // a long attribute list scroll sideways instead of squeezing every tab into
                    // the screen width.
                    tabLayout.setupWithViewPager(viewPager);
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                } else {
                    makeToast(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
}
