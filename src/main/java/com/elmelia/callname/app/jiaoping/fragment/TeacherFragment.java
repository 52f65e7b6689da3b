/*
 * Shows a growing list of comment rows fetched page by page for one set of relationship,
 * questionnaire and attribute keys, sending isFlag 2 in every request. The keys travel in the
 * fragment arguments and are read back in onCreate. onCreateView sets up the swipe-refresh list
 * over the shared data list; if the fragment is visible, it also shows a loading dialog and
 * requests the current page. Otherwise setUserVisibleHint starts that load later. A pull posts
 * message 199, which advances page and calls ReE_Comment_List. Both response handlers append rows
 * to data and notify the adapter, and only the first handler closes the dialog.
 */
package com.elmelia.callname.app.jiaoping.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elmelia.callname.R;
import com.elmelia.callname.app.jiaoping.adapter.MyFragmentAdapter;
import com.elmelia.network.CommonAPI;
import com.elmelia.util.ToastUtils;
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

public class TeacherFragment extends Fragment{
    private String title;
    private ListView listView;


    /**
     * Built in onCreateView over data; both response handlers and the refresh handler notify it
     * after data changes.
     */
    MyFragmentAdapter adapter;
    /**
     * Each row is a map with user_pic, user_name, is_anonymous, time and content; rows are only
     * ever appended, so pages accumulate in load order.
     */
    List<Map<String,Object>> data = new ArrayList<>();
    /**
     * Starts at 1 and is raised only by the refresh handler, so successive pulls request pages 2,
     * 3, 4 and so on.
     */
    int page = 1;
    Map<String,Object> map = new HashMap<>();
    /**
     * The row fields are rewritten for every parsed row; content is shared with the argument
     * value, so after a load getContent returns the last row's content.
     */
    String content;
    String user_pic;
    String user_name;
    String is_anonymous;
    String time;
     String pk_relationship;
     String pk_evalustion_questionnaire;
     String pk_evaluation_attribute;
    /**
     * Set only when onCreateView starts the first load, so it stays null for a load started from
     * setUserVisibleHint.
     */
    private Dialog dialog;

    Context mContext;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Reacts only to what == 199, posted one second after a pull-to-refresh.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 199){
                // The increment comes before the request so the new number is sent: from page 1,
                // the first pull asks for page 2.
                page++;
                ReE_Comment_List();
                // The new rows are not in data yet at this point; ReE_Comment_ListHandler adds
                // them and notifies again when the response arrives.
                adapter.notifyDataSetChanged();//更新数据的方法，

                // The spinner stops one second after the pull, regardless of whether the request
                // is done.
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    };


    TextView textView;



    /** The framework's constructor when it restores the fragment; onCreate takes the keys from its arguments. */
    public TeacherFragment() {
    }

    /**
     * Keeps the values in fields and in the arguments bundle; the bundle is what lets an instance
     * recreated through the empty constructor recover them in onCreate.
     */
    public TeacherFragment(String title, String pk_evaluation_attribute, String pk_evalustion_questionnaire, String pk_relationship, String content) {
        this.title = title;
        this.content = content;
        this.pk_evaluation_attribute = pk_evaluation_attribute;
        this.pk_evalustion_questionnaire = pk_evalustion_questionnaire;
        this.pk_relationship = pk_relationship;
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putString("pk_evaluation_attribute", pk_evaluation_attribute);
        args.putString("pk_evalustion_questionnaire", pk_evalustion_questionnaire);
        args.putString("pk_relationship", pk_relationship);
        setArguments(args);
    }

    public String getContent()
    {
        return content;
    }
    public String getTitle()
    {
        return title;
    }

    /**
     * Reads every key from getArguments() without a null check, so arguments must have been set,
     * as the five-argument constructor does.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        title = getArguments().getString("title");
        content = getArguments().getString("content");
        pk_evaluation_attribute = getArguments().getString("pk_evaluation_attribute");
        pk_evalustion_questionnaire = getArguments().getString("pk_evalustion_questionnaire");
        pk_relationship = getArguments().getString("pk_relationship");

    }

    /**
     * Inflates the layout, configures the refresh control, starts the first load with a dialog
     * when visible, and then attaches the adapter over data.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        swipeRefreshLayout = view.findViewById(R.id.srfl);
//设置刷新时动画的颜色，可以设置4个
        swipeRefreshLayout.setSize(SwipeRefreshLayout.LARGE);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark,
                android.R.color.holo_red_dark, android.R.color.widget_edittext_dark);
        //设置刷新器
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // The pull only schedules message 199; the page advance and the request happen in the
            // handler one second later.
            @Override
            public void onRefresh() {
                //发送延迟消息，拉刷新的时候进行延迟处理
                handler.sendEmptyMessageDelayed(199, 1000);
            }
        });

        // Only the fragment visible when its view is created loads here; others load when
        // setUserVisibleHint reports them visible.
        if (getUserVisibleHint()) {
            // The dialog is shown only on this path and kept in the field so E_Comment_ListHandler
            // can dismiss it; loads from setUserVisibleHint and from refresh show none.
            dialog = ToastUtils.showToastDialogNoClose(getActivity(),"加载数据，请稍后",1,true);
            E_Comment_List();
        }
        listView = (ListView) view.findViewById(R.id.listview);
        adapter = new MyFragmentAdapter(getActivity(),data);
        listView.setAdapter(adapter);
        return view;
    }



    /**
     * Sends the current page: CommType, plus a Param object with the saved userKey (empty string
     * if none), Source_PlatForm 2, isFlag 2, the three keys, page and page_size 10. The JSON text
     * goes through Base64.getDoubleBase64 before CommonAPI sends it, and the reply goes to
     * E_Comment_ListHandler. With no network it only shows a toast.
     */
    public void E_Comment_List() {
        // 判断网络
        if (NetUtil.isNetworkAvailable(getActivity())) {

            JSONObject obj = new JSONObject();
            // If building the JSON throws, the error is printed and the partly filled object is
            // still encoded and sent.
            try {
                obj.put("CommType", "function");
                JSONObject param = new JSONObject();
                param.put("userKey", ToolsPreferences.getPreferences(
                        "userKey", ""));
                param.put("Source_PlatForm", 2);
                param.put("isFlag", 2);
                param.put("pk_relationship", pk_relationship);
                param.put("pk_evalustion_questionnaire", pk_evalustion_questionnaire);
                param.put("pk_evaluation_attribute", pk_evaluation_attribute);
                param.put("page",page);
                param.put("page_size", 10);
                obj.put("Param", param);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Tools.log("request:" + obj.toString());
            String interfaces = Base64.getDoubleBase64(obj.toString());
            System.out.println("已发布的教评 interfaces="+interfaces);
            CommonAPI.E_Comment_List(interfaces, E_Comment_ListHandler);
        } else {
            makeToast("网络异常，请检查网络设置");
        }
    }

    JsonHttpResponseHandler E_Comment_ListHandler = new JsonHttpResponseHandler() {

        @Override

        public void onSuccess(int statusCode, Header[] headers,
                              JSONObject response) {

            // Dismissed before any parsing, so the dialog closes whether state is "1", another
            // value, or parsing throws. The null check covers loads that did not create a dialog.
            // Only this success callback dismisses it.
            if (dialog != null) {
                dialog.dismiss();
            }
            try {

                // msg is read first; a response without it throws before state is checked and no
                // rows are added.
                String msg = response.getString("msg");

                if (response.getString("state").equals("1")){

                    JSONObject jsonObject=new JSONObject(response.toString());

                    JSONArray dataListArray=jsonObject.getJSONArray("courseList");

                    // Each element of courseList becomes one row; with 10 elements, data grows by
                    // 10. A missing key throws partway through, keeping earlier rows but skipping
                    // the notify.
                    for(int i=0;i<dataListArray.length();i++){

                        user_pic = ((JSONObject)dataListArray.get(i)).getString("user_pic");
                        user_name = ((JSONObject)dataListArray.get(i)).getString("user_name");
                        is_anonymous = ((JSONObject)dataListArray.get(i)).getString("is_anonymous");
                        time = ((JSONObject)dataListArray.get(i)).getString("time");
                        content = ((JSONObject)dataListArray.get(i)).getString("content");
                        // A new map is created for each row so that entries in data do not share
                        // one instance.
                        map = new HashMap<>();
                        map.put("user_pic",user_pic);
                        map.put("user_name",user_name);
                        map.put("is_anonymous",is_anonymous);
                        map.put("time",time);
                        map.put("content",content);
                        data.add(map);
                    }
                    adapter.notifyDataSetChanged();//更新数据的方法，
                }else{
                    makeToast(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
    };

    /**
     * Same request as E_Comment_List, including isFlag 2, but it uses the page the handler has
     * just advanced and replies to ReE_Comment_ListHandler.
     */
    public void ReE_Comment_List() {
        // 判断网络
        if (NetUtil.isNetworkAvailable(getActivity())) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("CommType", "function");
                JSONObject param = new JSONObject();
                param.put("userKey", ToolsPreferences.getPreferences(
                        "userKey", ""));
                param.put("Source_PlatForm", 2);
                param.put("isFlag", 2);
                param.put("pk_relationship", pk_relationship);
                param.put("pk_evalustion_questionnaire", pk_evalustion_questionnaire);
                param.put("pk_evaluation_attribute", pk_evaluation_attribute);
                param.put("page",page);
                param.put("page_size", 10);
                obj.put("Param", param);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Tools.log("request:" + obj.toString());
            String interfaces = Base64.getDoubleBase64(obj.toString());
            System.out.println("已发布的教评 interfaces="+interfaces);
            CommonAPI.E_Comment_List(interfaces, ReE_Comment_ListHandler);
        } else {
            makeToast("网络异常，请检查网络设置");
        }
    }

    /**
     * Parses like E_Comment_ListHandler but leaves the dialog alone, since the refresh path never
     * shows one.
     */
    JsonHttpResponseHandler ReE_Comment_ListHandler = new JsonHttpResponseHandler() {

        @Override

        public void onSuccess(int statusCode, Header[] headers,
                              JSONObject response) {

            try {

                String msg = response.getString("msg");

                if (response.getString("state").equals("1")){

                    JSONObject jsonObject=new JSONObject(response.toString());

                    JSONArray dataListArray=jsonObject.getJSONArray("courseList");

                    for(int i=0;i<dataListArray.length();i++){

                        user_pic = ((JSONObject)dataListArray.get(i)).getString("user_pic");
                        user_name = ((JSONObject)dataListArray.get(i)).getString("user_name");
                        is_anonymous = ((JSONObject)dataListArray.get(i)).getString("is_anonymous");
                        time = ((JSONObject)dataListArray.get(i)).getString("time");
                        content = ((JSONObject)dataListArray.get(i)).getString("content");
                        map = new HashMap<>();
                        map.put("user_pic",user_pic);
                        map.put("user_name",user_name);
                        map.put("is_anonymous",is_anonymous);
                        map.put("time",time);
                        map.put("content",content);
                        data.add(map);
                    }
                    adapter.notifyDataSetChanged();//更新数据的方法，
                }else{
                    makeToast(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };









    /**
     * Does nothing when getActivity() is null, for example when a reply arrives after the fragment
     * was detached.
     */
    public void makeToast(String s){
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), s,
                Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
    /**
     * Returns ten rows with image, title and info keys, a different shape from the rows in data;
     * it does not change data or the adapter.
     */
    public List<Map<String, Object>> getData() {

        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> map;

        for(int i=0;i<10;i++)
        {
            map = new HashMap<>();
            map.put("image", R.drawable.ic_arrow_left);
            map.put("title", "这是一个标题"+i);
            map.put("info","这是一个详细信息"+i);
            list.add(map);
        }
        return list;

    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isVisible() is false until the view is attached. This call loads a fragment that was
        // hidden when first created, using the current page, while data is still empty.
        if (isVisibleToUser && isVisible() && data.isEmpty()) {
            /**
             * 当前fragment标题可见且fragment视图绘制完成。需要拿去执行初始化数据的操作。
             */
            E_Comment_List();
        }
        // The super call comes after the check, so during the check getUserVisibleHint still
        // returns the previous value.
        super.setUserVisibleHint(isVisibleToUser);
    }
}
