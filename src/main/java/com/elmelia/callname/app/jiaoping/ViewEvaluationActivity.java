/*
 * Shows the evaluation items of one questionnaire as scrollable tabs, one MyFragment per item.
 * onCreate reads the questionnaire key and the student-course key from the Intent, sends the
 * item-list request, then finds the views and creates the fragment list. E_Attr_ListHandler later
 * fills the parallel lists and the data maps from the reply and builds the fragments and the pager
 * adapter. The handler writes to fragments, viewPager and tabLayout, so all three must be set
 * before the reply is delivered. The left button in the title bar closes the screen.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elmelia.callname.R;
import com.elmelia.callname.app.jiaoping.adapter.ViewPagerAdapter;
import com.elmelia.callname.app.jiaoping.fragment.MyFragment;
import com.elmelia.network.CommonAPI;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.solrotec.utils.Base64;
import com.solrotec.utils.NetUtil;
import com.solrotec.utils.ToolsPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewEvaluationActivity extends AppCompatActivity implements View.OnClickListener{
    ViewPager viewPager;
    TabLayout tabLayout;

    /**
     * One map per returned item, with keys code, name and pk_evaluation_attribute; it holds the
     * same values as the three lists below.
     */
    List<Map<String ,Object>> data=new ArrayList<>();
    /**
     * The three lists are parallel: index i in each comes from the same dataList entry, and the
     * handler relies on that when it builds fragment i.
     */
    List<String> list_name=new ArrayList<>();
    List<String> list_pk_evaluation_attribute=new ArrayList<>();
    List<String> list_code=new ArrayList<>();

    /**
     * Hold the values of the entry parsed most recently; each loop pass overwrites them.
     */
    String name;
    String pk_evaluation_attribute;
    String code;

    ActionBar actionBar;
    ArrayList<MyFragment> fragments;
    ViewPagerAdapter adapter;

    String pk_evalustion_questionnaire;//调查问卷主键
    String pk_relationship;//学员课程关系表主键

    LinearLayout ib_left;
    TextView tv_title,tv_mid;//标题

    Map<String,Object> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout supplies its own title bar, with ib_left and tv_mid_text, in place of the
        // hidden one.
        getSupportActionBar().hide();//隐藏标题栏
        setContentView(R.layout.activity_view_evaluation);
        Intent intent=getIntent();
        // getStringExtra returns null for a missing extra; both keys are passed unchanged to each
        // MyFragment.
        pk_evalustion_questionnaire=intent.getStringExtra("pk_evalustion_questionnaire");
        pk_relationship=intent.getStringExtra("pk_relationship");

        // The request is only queued here; the reply is delivered asynchronously to
        // E_Attr_ListHandler.
        E_Attr_List();//教评列表

        initView();//初始化视图

        fragments=new ArrayList<MyFragment>();//集合对象创建

    }

    /**
     * 初始化视图
     */
    public void initView(){
        viewPager=(ViewPager)findViewById(R.id.viewPager);
        tabLayout=(TabLayout)findViewById(R.id.tabLayout);
        ib_left = (LinearLayout) findViewById(R.id.ib_left);
        ib_left.setOnClickListener(this);
        tv_mid = (TextView) findViewById(R.id.tv_mid_text);
        ib_left.setOnClickListener(this);
        tv_mid.setText("意见评价");
        tv_mid.setTextColor(Color.WHITE);
    }

    /**
     * 显示Toast信息
     * @param s 显示的信息
     */
    public void makeToast(String s){
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_left:
                // Calling overridePendingTransition right after finish() replaces the default exit
                // animation with the right-side slide.
                finish();
                overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
                break;
        }
    }


    /**
     * 请求教评列表
     */
    public void E_Attr_List(){
        // With no network only a Toast is shown, no request is sent and no tabs are built.
        if(NetUtil.isNetworkAvailable(this)){
            JSONObject obj_Param_content = new JSONObject();
            try {
                // Request body:
                // {"CommType":"function","Param":{"userKey":...,"Source_PlatForm":2,"isFlag":0}};
                // userKey is read from preferences and is empty if none was stored.
                obj_Param_content.put("CommType", "function");

                JSONObject obj_Param = new JSONObject();
                obj_Param.put("userKey", ToolsPreferences.getPreferences("userKey",""));
                obj_Param.put("Source_PlatForm", 2);//调用接口来源
                obj_Param.put("isFlag", 0);

                obj_Param_content.put("Param", obj_Param);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The JSON text is passed through Base64.getDoubleBase64 before it goes to CommonAPI
            // together with the response handler.
            String interfaces = Base64.getDoubleBase64(obj_Param_content.toString());
            CommonAPI.E_Attr_List(interfaces,E_Attr_ListHandler );
        }else{
            makeToast("网络异常，请检查网络设置");
        }
    }

    JsonHttpResponseHandler E_Attr_ListHandler= new JsonHttpResponseHandler(){
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            try {
                // A missing "msg" or "state" throws JSONException, which is printed and shown to
                // the user as a Toast.
                String msg = response.getString("msg");
                String state = response.getString("state");

                // Any state other than "1" shows the server's msg instead.
                if(state.equals("1")){//数据返回完整
                    // dataList must be present; otherwise a JSONException skips straight to the
                    // parse-error Toast.
                    JSONObject dataobj = new JSONObject(response.toString());
                    JSONArray dataListArray = dataobj.getJSONArray("dataList");
                    for (int i = 0 ; i <dataListArray.length() ; i++){
                            // Each entry needs code, name and pk_evaluation_attribute; a missing
                            // key stops the loop, and entries already added stay in the lists.
                            code=((JSONObject) dataListArray.get(i)).getString("code");
                            name=((JSONObject) dataListArray.get(i)).getString("name");
                            pk_evaluation_attribute=((JSONObject) dataListArray.get(i)).getString("pk_evaluation_attribute");
                            list_name.add(name);
                            list_code.add(code);
                            list_pk_evaluation_attribute.add(pk_evaluation_attribute);

                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("code", code);
                            map.put("name", name);
                            map.put("pk_evaluation_attribute", pk_evaluation_attribute);
                            data.add(map);
                        System.out.println("教评详情 data="+dataListArray);
                    }

                    // Example: a dataList of three entries yields three fragments in reply order,
                    // with contents "内容0", "内容1" and "内容2".
                    for(int i=0;i<list_name.size();i++){
                        //传递参数1为评估项目名称，评估项目主键，教评问卷主键，学员课程关系表主键，内容
                        fragments.add(new MyFragment(list_name.get(i),list_pk_evaluation_attribute.get(i),pk_evalustion_questionnaire,pk_relationship,"内容"+i));
                    }
                    // The adapter is created only after every fragment has been added, so the
                    // pager receives the complete list at once.
                    adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments );
                    viewPager.setAdapter(adapter);
                    //將ViewPager同TabLayout绑定
                    tabLayout.setupWithViewPager(viewPager);
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);//标签可横向滚动
                }else{
                    makeToast(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                makeToast("数据解析失败");
            }
        }
    };
}
