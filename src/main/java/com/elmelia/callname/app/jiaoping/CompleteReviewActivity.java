/*
 * Shows a paged list of completed teaching evaluations and opens the details of the row the user
 * taps. onCreate sets up the title bar and the pull-to-refresh list, requests page 1, then binds
 * an adapter over the shared dataList. E_Question_List and ReE_Question_List send the same paged
 * request and differ only in their handlers: each handler turns the returned dataList array into
 * maps, appends them to dataList and notifies the adapter. A pull triggers a delayed message that
 * advances page and fetches the next page; failures of that fetch roll page back.
 */
package com.elmelia.callname.app.jiaoping;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elmelia.callname.R;
import com.elmelia.callname.app.jiaoping.adapter.CompleteReviewAdapter;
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

/**
 * 已完成的教评
 */
public class CompleteReviewActivity extends SolomoBaseActivity implements View.OnClickListener {

    ListView mLv;
    CompleteReviewAdapter crAdapter;
    /**
     * The adapter is built over this same list, so rows appended by either handler appear after
     * notifyDataSetChanged. Nothing clears it, so every page is appended below the earlier ones.
     */
    List<Map<String, Object>> dataList = new ArrayList<>();
    String pk_group;
    String group_name;
    String startdate;
    String enddate;
    String course_name;
    String pk_course;
    String user_name;
    /**
     * Scratch fields. The parse loops overwrite them row by row, and a tap overwrites the last two
     * before gotoCompleteDetailsActivity reads them.
     */
    String pk_relationship;
    String pk_evalustion_questionnaire;
    /**
     * One-based page number sent to the server. It is raised before each next-page request and
     * lowered again when that request fails.
     */
    int page = 1;
    private Dialog dialog;
    private SwipeRefreshLayout swipeRefreshLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_review);
        initTitleBar();
        initView();
        // The request is asynchronous, so its response arrives after onCreate has returned, by
        // which point crAdapter has been assigned below.
        E_Question_List();
        crAdapter = new CompleteReviewAdapter(this, dataList);
        mLv.setAdapter(crAdapter);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes dataList directly because the adapter shows that list in
                // the same order. Every map built by the handlers carries both keys read here.
                pk_relationship = dataList.get(position).get("pk_relationship").toString();
                pk_evalustion_questionnaire = dataList.get(position).get("pk_evalustion_questionnaire").toString();


                gotoCompleteDetailsActivity();
            }
        });

    }

    /**
     * Forwards the keys of the tapped row, taken from the fields rather than from arguments, so a
     * tap must set them first.
     */
    public void gotoCompleteDetailsActivity() {
        Intent intent = new Intent(this, CompleteDetailsActivity.class);
        intent.putExtra("pk_relationship", pk_relationship);
        intent.putExtra("pk_evalustion_questionnaire", pk_evalustion_questionnaire);
        startActivity(intent);
    }


    /**
     * 获取已完成的教评
     */
    public void E_Question_List() {
        // When offline, only a toast is shown and page is left as it is.
        if (NetUtil.isNetworkAvailable(this)) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("CommType", "function");
                JSONObject param = new JSONObject();
                // The stored user key is read with an empty-string default.
                param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
                param.put("Source_PlatForm", 2);
                param.put("isFlag", 1);
                param.put("page", page);
                param.put("page_size", 10);

                obj.put("Param", param);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Tools.log("request:" + obj.toString());
            // The server receives the JSON text after two rounds of Base64 encoding, not raw JSON.
            String interfaces = Base64.getDoubleBase64(obj.toString());

            System.out.println("已完成的教评 interfaces=" + interfaces);
            CommonAPI.E_Question_List(interfaces, E_Question_ListHandler);
        } else
            makeToast("网络异常，请检查网络设置");
    }

    /**
     * Handles only the success callback for the first page. A failed first load shows no message
     * and leaves the list empty.
     */
    JsonHttpResponseHandler E_Question_ListHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            try {
                String msg = response.getString("msg");
                String code = response.getString("state");
                // A state of "1" means the server accepted the request; any other value shows the
                // server's msg as a toast.
                if (code.equals("1")) {
                    JSONObject obj = new JSONObject(response.toString());
                    JSONArray dataListArray = obj.getJSONArray("dataList");
                    // Each element is read key by key through the shared fields and copied into a
                    // new map. A missing key throws JSONException, which ends the loop, skips the
                    // notify below and keeps the rows already appended.
                    for (int i = 0; i < dataListArray.length(); i++) {
                        pk_group = ((JSONObject) dataListArray.get(i)).getString("pk_group");
                        group_name = ((JSONObject) dataListArray.get(i)).getString("group_name");
                        startdate = ((JSONObject) dataListArray.get(i)).getString("startdate");
                        enddate = ((JSONObject) dataListArray.get(i)).getString("enddate");
                        course_name = ((JSONObject) dataListArray.get(i)).getString("course_name");
                        pk_course = ((JSONObject) dataListArray.get(i)).getString("pk_course");
                        user_name = ((JSONObject) dataListArray.get(i)).getString("user_name");
                        pk_relationship = ((JSONObject) dataListArray.get(i)).getString("pk_relationship");
                        pk_evalustion_questionnaire = ((JSONObject) dataListArray.get(i)).getString("pk_evalustion_questionnaire");
                        Map<String, Object> map = new HashMap<>();
                        map.put("pk_group", pk_group);
                        map.put("group_name", group_name);
                        map.put("startdate", startdate);
                        map.put("enddate", enddate);
                        map.put("course_name", course_name);
                        map.put("pk_course", pk_course);
                        map.put("user_name", user_name);
                        map.put("pk_relationship", pk_relationship);
                        map.put("pk_evalustion_questionnaire", pk_evalustion_questionnaire);
                        dataList.add(map);
                        System.out.println("已完成的教评 data=" + dataList);
                    }
                    // One notification after the whole batch, so the list redraws once per page.
                    crAdapter.notifyDataSetChanged();
                } else {
                    makeToast(msg);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    public void makeToast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void initTitleBar() {
        // Everything is wired only when the layout includes a title bar.
        mTitleView = findViewById(R.id.title_bar);
        if (mTitleView != null) {
            mTitleView.setVisibility(View.VISIBLE);
            mLeftView = (RelativeLayout) findViewById(R.id.ib_left);
            mMidView = (TextView) findViewById(R.id.tv_mid_text);
            mMidView.setText("已完成的教评");
            mMidView.setTextColor(Color.WHITE);
            // The back area is routed to onClick, which finishes the activity.
            mLeftView.setOnClickListener(this);
        }
    }

    public void initView() {
        mLv = (ListView) findViewById(R.id.lv);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srfl);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.LARGE);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark,
                android.R.color.holo_red_dark,
                android.R.color.widget_edittext_dark);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 1000 ms, then posts message 199; the spinner keeps showing until the
                // handler clears it.
                handler.sendEmptyMessageDelayed(199, 1000);
            }
        });
    }


    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 199:
                    // Advances the page before the request so it asks for the next one. For
                    // example, after the first load page goes from 1 to 2.
                    page++;
                    ReE_Question_List();
                    // This runs before the response arrives, and the spinner is cleared at once.
                    // The new rows show later through the notify in ReE_Question_ListHandler.
                    crAdapter.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * 获取已完成的教评（下一页）
     */
    public void ReE_Question_List(){
        // Builds the same request as E_Question_List, but every failure path undoes the increment
        // made in handleMessage.
        if (NetUtil.isNetworkAvailable(this)) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("CommType", "function");
                JSONObject param = new JSONObject();
                param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
                param.put("Source_PlatForm", 2);
                param.put("isFlag", 1);
                param.put("page", page);
                param.put("page_size", 10);

                obj.put("Param", param);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Tools.log("request:" + obj.toString());
            String interfaces = Base64.getDoubleBase64(obj.toString());

            System.out.println("已完成的教评 interfaces=" + interfaces);
            CommonAPI.E_Question_List(interfaces, ReE_Question_ListHandler);
        } else {
            // Rolls back the increment so the next pull asks for the same page again. For example,
            // 2 goes back to 1, and the next pull raises it to 2 again.
            page--;
            makeToast("网络异常，请检查网络设置");
        }

    }

    /**
     * Parses the same way as the first-page handler, and also lowers page on a rejected state or a
     * failed request.
     */
    JsonHttpResponseHandler ReE_Question_ListHandler= new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            try {
                String msg = response.getString("msg");
                String code = response.getString("state");
                if (code.equals("1")) {
                    JSONObject obj = new JSONObject(response.toString());
                    JSONArray dataListArray = obj.getJSONArray("dataList");
                    // An empty array appends nothing, yet page stays advanced, so the next pull
                    // asks for the page after it.
                    for (int i = 0; i < dataListArray.length(); i++) {
                        pk_group = ((JSONObject) dataListArray.get(i)).getString("pk_group");
                        group_name = ((JSONObject) dataListArray.get(i)).getString("group_name");
                        startdate = ((JSONObject) dataListArray.get(i)).getString("startdate");
                        enddate = ((JSONObject) dataListArray.get(i)).getString("enddate");
                        course_name = ((JSONObject) dataListArray.get(i)).getString("course_name");
                        pk_course = ((JSONObject) dataListArray.get(i)).getString("pk_course");
                        user_name = ((JSONObject) dataListArray.get(i)).getString("user_name");
                        pk_relationship = ((JSONObject) dataListArray.get(i)).getString("pk_relationship");
                        pk_evalustion_questionnaire = ((JSONObject) dataListArray.get(i)).getString("pk_evalustion_questionnaire");
                        Map<String, Object> map = new HashMap<>();
                        map.put("pk_group", pk_group);
                        map.put("group_name", group_name);
                        map.put("startdate", startdate);
                        map.put("enddate", enddate);
                        map.put("course_name", course_name);
                        map.put("pk_course", pk_course);
                        map.put("user_name", user_name);
                        map.put("pk_relationship", pk_relationship);
                        map.put("pk_evalustion_questionnaire", pk_evalustion_questionnaire);
                        dataList.add(map);
                        System.out.println("已完成的教评 data=" + dataList);
                    }
                    crAdapter.notifyDataSetChanged();
                } else {
                    // Server rejection: the page is lowered so the same page is retried on the
                    // next pull.
                    page--;
                    makeToast(msg);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            // Network or HTTP failure: the page is rolled back the same way, with no message
            // shown.
            page--;
        }
    };

    @Override
    protected void onClickLeftBtn() {

    }

    @Override
    protected void onClickRigthBtn() {

    }

    /**
     * Left empty; view setup happens in the no-argument initView called from onCreate.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        // Only the title bar's back area is handled; any other id is ignored.
        switch (v.getId()) {
            case R.id.ib_left:
                finish(); //销毁当前的Activity
                // Called after finish so that this activity's exit uses the right-side slide
                // animations.
                overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
                break;
        }

    }
}
