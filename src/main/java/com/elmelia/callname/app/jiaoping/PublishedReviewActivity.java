/*
 * Lists the user's published teaching evaluations page by page and opens a row's details on tap.
 * onCreate builds the title bar and the swipe-refresh ListView, requests the first page and
 * attaches a PublishedReviewAdapter over dataList. Both request methods send the same Param block
 * and differ only in page and handler: the first-load handler appends rows, while the refresh
 * handler appends rows and then advances page. A pull posts message 199 after one second, and
 * handling it sends the next-page request and stops the spinner. Rows are parsed through shared
 * scratch fields into a fresh map per row.
 */
package com.elmelia.callname.app.jiaoping;

import android.app.Dialog;
import android.content.Context;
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
import com.elmelia.callname.app.jiaoping.adapter.PublishedReviewAdapter;
import com.elmelia.callname.app.jiaoping.com.solo.pulldown.PullDownView;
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

//已发布的教评
public class PublishedReviewActivity extends SolomoBaseActivity implements View.OnClickListener {
    private static final int WHAT_DID_LOAD_DATA = 0;
    private static final int WHAT_DID_REFRESH = 1;
    private static final int WHAT_DID_MORE = 2;

    private Context mContext;
    private Dialog dialog;


    private PublishedReviewAdapter prAdapter;

    private ListView mListView;
    private PullDownView mPullDownView;

    /**
     * Backing list shared with prAdapter; both handlers append maps with nine string keys, from
     * pk_group to pk_course, and nothing clears it, so pages accumulate.
     */
    private List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView mLv;
    String pk_group;//教评组id
    String group_name;//教评组名称
    String name;

    /**
     * Scratch fields written by both handlers for each parsed row; pk_relationship and
     * pk_evalustion_questionnaire are also set by the item click right before
     * gotoReviewDetailsActivity reads them.
     */
    String startdate, enddate, course_name, pk_course, user_name, pk_relationship, pk_evalustion_questionnaire;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_published_review);

        initTitleBar();//加载标题栏View
        initView();
        E_Question_List();
        // The adapter wraps dataList itself, so rows appended by either handler show after its
        // notifyDataSetChanged without a new adapter.
        prAdapter = new PublishedReviewAdapter(PublishedReviewActivity.this, dataList);
        mLv.setAdapter(prAdapter);
        //跳转到ReviewDetails
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The two keys are copied into the fields first because gotoReviewDetailsActivity
                // takes no arguments and reads the fields.
                pk_relationship = dataList.get(position).get("pk_relationship").toString();
                pk_evalustion_questionnaire = dataList.get(position).get("pk_evalustion_questionnaire").toString();
                gotoReviewDetailsActivity();
            }
        });
    }

    //跳转到 ReviewDetails
    public void gotoReviewDetailsActivity() {
        // ReviewDetailsActivity receives the selected row's two keys as String extras under the
        // same names; this screen is not finished, so back returns to the list.
        Intent intent = new Intent(PublishedReviewActivity.this, ReviewDetailsActivity.class);
        intent.putExtra("pk_relationship", pk_relationship);
        intent.putExtra("pk_evalustion_questionnaire", pk_evalustion_questionnaire);
        startActivity(intent);
    }

    public void makeToast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void initTitleBar() {
        // Needs setContentView first, since the title views come from the inflated layout; the
        // back area routes its clicks to onClick.
        mTitleView = findViewById(R.id.title_bar);
        if (mTitleView != null) {
            mTitleView.setVisibility(View.VISIBLE);
            mLeftView = (RelativeLayout) findViewById(R.id.ib_left);
            mMidView = (TextView) findViewById(R.id.tv_mid_text);//已发布
            mMidView.setText("已发布的教评");
            mMidView.setTextColor(Color.WHITE);
            mLeftView.setOnClickListener(this);
        }
    }

    public void initView() {
        //下拉加载更多
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srfl);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.LARGE);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_orange_dark, android.R.color.holo_blue_dark, android.R.color.holo_red_dark, android.R.color.widget_edittext_dark);
        mLv = (ListView) findViewById(R.id.lv);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The listener does no loading itself; message 199 reaches handler 1000 ms later
                // on the main thread.
                handler.sendEmptyMessageDelayed(199, 1000);
            }
        });
    }
    /**
     * Built in a field initializer, so it binds to the looper of the main thread that creates the
     * activity; only what 199 is acted on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 199) {
                // The next page's rows are added by ReE_Question_ListHandler and shown by its own
                // notify; the notify and setRefreshing(false) here run right after the request is
                // sent, so the spinner ends about one second after the pull.
                ReE_Question_List();
                prAdapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_left:
                // Same exit as the title bar's back in the other screens: finish, then the
                // right-in/right-out animation pair.
                finish();
                overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
                break;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    /**
     * Left empty; back is handled through onClick.
     */
    @Override
    protected void onClickLeftBtn() {

    }

    @Override
    protected void onClickRigthBtn() {

    }

    /**
     * page is shared by both request methods. It starts at 1 and is only ever increased, in
     * ReE_Question_ListHandler once a page has loaded.
     */
    int page = 1;
    //已发布的教评
    public void E_Question_List() {

        // Without a network only a toast is shown, and dataList stays empty until a later pull
        // succeeds.
        if (NetUtil.isNetworkAvailable(PublishedReviewActivity.this)) {
            JSONObject obj = new JSONObject();
            try {
                // Param block: stored userKey, Source_PlatForm 2, isFlag 0, page and page_size;
                // the JSON text goes through Base64.getDoubleBase64 before
                // CommonAPI.E_Question_List sends it with the first-load handler.
                obj.put("CommType", "function");
                JSONObject param = new JSONObject();
                param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
                param.put("Source_PlatForm", 2);
                param.put("isFlag", 0);
                param.put("page", page);
                // ReE_Question_List sends page + 1 and page_size 10; keep the two requests in
                // step.
                param.put("page_size", 10);
                obj.put("Param", param);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Tools.log("request:" + obj.toString());
            String interfaces = Base64.getDoubleBase64(obj.toString());
            System.out.println("已发布的教评 interfaces=" + interfaces);
            CommonAPI.E_Question_List(interfaces, E_Question_ListHandler);
        } else {
            makeToast("网络异常，请检查网络设置");
        }
    }

    /**
     * Map field reused by both handlers; each row must get a fresh HashMap before it is filled,
     * otherwise every entry in dataList would be the same map holding the last row.
     */
    Map<String, Object> map = new HashMap<String, Object>();
    JsonHttpResponseHandler E_Question_ListHandler = new JsonHttpResponseHandler() {
        // Handles the first-page reply: it appends and shows rows like the refresh handler but
        // leaves page unchanged.
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            String msg;
            try {
                msg = response.getString("msg");
                // state "1" means dataList is present; any other state shows the server's msg. A
                // reply missing msg or state goes straight to the catch.
                if (response.getString("state").equals("1")) {//成功
                    JSONArray dataListArray = new JSONObject(response.toString()).getJSONArray("dataList");
                    for (int i = 0; i < dataListArray.length(); i++) {
                        // getString throws when a key is missing, which ends the loop; rows
                        // appended before that stay in dataList.
                        pk_group = ((JSONObject) dataListArray.get(i)).getString("pk_group");
                        group_name = ((JSONObject) dataListArray.get(i)).getString("group_name");
                        startdate = ((JSONObject) dataListArray.get(i)).getString("startdate");
                        enddate = ((JSONObject) dataListArray.get(i)).getString("enddate");
                        course_name = ((JSONObject) dataListArray.get(i)).getString("course_name");
                        pk_course = ((JSONObject) dataListArray.get(i)).getString("pk_course");
                        user_name = ((JSONObject) dataListArray.get(i)).getString("user_name");
                       pk_relationship = ((JSONObject) dataListArray.get(i)).getString("pk_relationship");
                        pk_evalustion_questionnaire = ((JSONObject) dataListArray.get(i)).getString("pk_evalustion_questionnaire");
                        map = new HashMap<String, Object>();

                        map.put("pk_group", pk_group);
                        map.put("enddate", enddate);
                        map.put("group_name", group_name);
                        map.put("course_name", course_name);
                        map.put("user_name", user_name);
                        map.put("pk_relationship", pk_relationship);
                        map.put("startdate", startdate);
                        map.put("pk_evalustion_questionnaire", pk_evalustion_questionnaire);
                        map.put("pk_course", pk_course);

                        dataList.add(map);
                        System.out.println("已发布的教评 data=" + dataList);
                    }
                    prAdapter.notifyDataSetChanged();
                } else {
                    makeToast(msg);
                }

            } catch (JSONException e) {
                // Parse errors are only printed here: no toast and no notify.
                e.printStackTrace();
            }

        }
    };
    //刷新已发布的教评
    public void ReE_Question_List() {

        // This sends the request of E_Question_List for the next page. Its handler also appends
        // rows, then advances page.
        if (NetUtil.isNetworkAvailable(PublishedReviewActivity.this)) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("CommType", "function");
                JSONObject param = new JSONObject();
                param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
                param.put("Source_PlatForm", 2);
                param.put("isFlag", 0);
                // Trace: the first load sends page 1 and leaves page at 1; the first pull sends 2
                // and, on success, sets page to 2; the next pull sends 3.
                param.put("page", page + 1);
                param.put("page_size", 10);
                obj.put("Param", param);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Tools.log("request:" + obj.toString());
            String interfaces = Base64.getDoubleBase64(obj.toString());
            System.out.println("已发布的教评 interfaces=" + interfaces);
            CommonAPI.E_Question_List(interfaces, ReE_Question_ListHandler );
        } else {
            // page is advanced only after a page loads, so without a network the same page is
            // requested again on the next pull.
            makeToast("网络异常，请检查网络设置");
        }
    }

    /**
     * Handles next-page replies; the parsing and keys match E_Question_ListHandler, with the page
     * increment after the loop.
     */
    JsonHttpResponseHandler ReE_Question_ListHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            String msg ;
            try {
                msg = response.getString("msg");
                if (response.getString("state").equals("1")) {//成功
                    JSONArray dataListArray = new JSONObject(response.toString()).getJSONArray("dataList");;
                    for (int i=0;i<dataListArray.length();i++){
                        pk_group = ((JSONObject)dataListArray.get(i)).getString("pk_group");
                        group_name = ((JSONObject)dataListArray.get(i)).getString("group_name");
                        startdate = ((JSONObject)dataListArray.get(i)).getString("startdate");
                        enddate = ((JSONObject)dataListArray.get(i)).getString("enddate");
                        course_name = ((JSONObject)dataListArray.get(i)).getString("course_name");
                        pk_course = ((JSONObject)dataListArray.get(i)).getString("pk_course");
                        user_name = ((JSONObject)dataListArray.get(i)).getString("user_name");
                       pk_relationship = ((JSONObject)dataListArray.get(i)).getString("pk_relationship");
                        pk_evalustion_questionnaire = ((JSONObject)dataListArray.get(i)).getString("pk_evalustion_questionnaire");
                        map = new HashMap<String, Object>();

                        map.put("pk_group", pk_group);
                        map.put("enddate", enddate);
                        map.put("group_name", group_name);
                        map.put("course_name", course_name);
                        map.put("user_name", user_name);
                        map.put("pk_relationship", pk_relationship);
                        map.put("startdate", startdate);
                        map.put("pk_evalustion_questionnaire", pk_evalustion_questionnaire);
                        map.put("pk_course", pk_course);

                        // Each row is appended, so a page's rows land below the existing ones in
                        // the order the server sends them.
                        dataList.add(map);
                        System.out.println("已发布的教评 data=" + dataList);
                    }
                    // Reached only when every row parsed. A state "1" reply with an empty dataList
                    // still advances page, so each pull past the end asks for a higher page.
                    page++;
                    prAdapter.notifyDataSetChanged();
                } else {
                    makeToast(msg);
                }

            } catch (JSONException e) {
                // Only printed; the spinner was already stopped by handler, and page keeps its
                // value, so the next pull asks for the same page.
                e.printStackTrace();
            }

        }
    };

}
