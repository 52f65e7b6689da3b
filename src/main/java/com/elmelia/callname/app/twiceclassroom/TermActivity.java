/*
 * Shows one semester's target tree as a three-level expandable list and opens a detail screen for
 * a chosen leaf. onCreate reads the semester name and key from the intent, sends the tree request,
 * then binds the title bar and views. The reply handler fills the user header and builds dataList
 * as ParentEntity groups holding ChildEntity items, each of which holds ChildsEntity leaves, then
 * attaches a ParentAdapter. A leaf tap comes back through onClickPosition, which copies that
 * leaf's values into activity fields that gotoDetailsActivity then puts into the intent.
 */
package com.elmelia.callname.app.twiceclassroom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elmelia.callname.R;
import com.elmelia.callname.app.twiceclassroom.adapter.ChildAdapter;
import com.elmelia.callname.app.twiceclassroom.adapter.ParentAdapter;
import com.elmelia.callname.app.twiceclassroom.bean.ChildEntity;
import com.elmelia.callname.app.twiceclassroom.bean.ChildsEntity;
import com.elmelia.callname.app.twiceclassroom.bean.ParentEntity;
import com.elmelia.network.CommonAPI;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.solrotec.utils.Base64;
import com.solrotec.utils.BitmapUtils;
import com.solrotec.utils.NetUtil;
import com.solrotec.utils.ToolsPreferences;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.CircleImageView;
import com.solrotec.view.SolomoBaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as click listener for the back button, as group-expand listener for the outer list, and
 * as receiver of leaf taps reported by ParentAdapter.
 */
public class TermActivity extends SolomoBaseActivity implements View.OnClickListener,ExpandableListView.OnGroupExpandListener ,ParentAdapter.OnChildTreeViewClickListener{
    private ExpandableListView eList;
    private ParentAdapter adapter;
    private Context mContext;
    /**
     * Scratch fields that the parser overwrites on every loop pass; onClickPosition later reuses
     * target_name, three_target_name and three_credit to carry the tapped leaf's values into the
     * detail intent.
     */
    String user_name,user_pic,team_name,org_name,pk_anlaxy_target,credit,target_name,two_pk_anlaxy_target,two_credit,two_target_name
    ,three_pk_anlaxy_target,three_credit,three_target_name,pk_semes,seme_name;
    CircleImageView circle_imageview;
    TextView tv_user_name,tv_name;
    List<ParentEntity> dataList = new ArrayList<ParentEntity>();
    int imageId,imageId_jian,imageId_cricle;
    String pk_target,text_color;
    /**
     * Per-group styling tables, each twelve entries long and repeating a four-entry cycle, so
     * group 4 gets the same styling as group 0. The top-level index i picks the entry, and these
     * lookups need the reply to hold at most twelve groups.
     */
    int[] imageI = { R.drawable.one,  R.drawable.three,R.drawable.two, R.drawable.four
            ,R.drawable.one,  R.drawable.three,R.drawable.two, R.drawable.four
            ,R.drawable.one,  R.drawable.three,R.drawable.two, R.drawable.four};
    int[] imageI_jian = { R.drawable.jiantou_one,  R.drawable.jiantou_three,R.drawable.jiantou_two, R.drawable.jiantou_four
            ,R.drawable.jiantou_one,  R.drawable.jiantou_three,R.drawable.jiantou_two, R.drawable.jiantou_four
            ,R.drawable.jiantou_one,  R.drawable.jiantou_three,R.drawable.jiantou_two, R.drawable.jiantou_four};
    String tex_color[] = { "#FCA454","#25D1A6", "#529EFE", "#FC5D73"
            ,"#FCA454","#25D1A6", "#529EFE", "#FC5D73"
            ,"#FCA454","#25D1A6", "#529EFE", "#FC5D73"};
    int[] imageI_cricle = { R.drawable.yellow_cricle, R.drawable.gree_cricle,R.drawable.blue_cricle, R.drawable.red_cricle
            , R.drawable.yellow_cricle, R.drawable.gree_cricle,R.drawable.blue_cricle, R.drawable.red_cricle
            , R.drawable.yellow_cricle, R.drawable.gree_cricle,R.drawable.blue_cricle, R.drawable.red_cricle};
    ChildAdapter adapters;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_term);
        // seme_name must be read before initTitleBar, which shows it as the title, and pk_semes
        // must be read before the request that sends it.
        Intent intent =getIntent();
        seme_name = intent.getStringExtra("seme_name");
        pk_semes = intent.getStringExtra("seme_pk");
        // The request starts before initView binds the list and header views, and the reply
        // handler writes to those views, so it depends on the reply being delivered after onCreate
        // returns.
        RollCall_Target_Tree_List();
        initTitleBar();
        initView();
    }

    public void initView() {
        eList = (ExpandableListView) findViewById(R.id.eList);
        eList.setOnGroupExpandListener(this);
        circle_imageview = (CircleImageView) findViewById(R.id.circle_imageview);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_name = (TextView) findViewById(R.id.tv_name);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_left:
                finish();
                // The slide animation is applied to the closing transition started by finish().
                overridePendingTransition(R.anim.activity_right_in,
                        R.anim.activity_right_out);
                break;
            default:
                break;
        }
    }
    // 按学期请求目标树数据
    public void RollCall_Target_Tree_List(){
        // With no network only a toast is shown, dataList stays empty and the list never gets an
        // adapter.
        if (NetUtil.isNetworkAvailable(TermActivity.this)) {
            JSONObject obj = new JSONObject();
            try {
                // Request body is {CommType, Comm, Param{userKey, Source_PlatForm, pk_semes}},
                // with userKey taken from stored preferences and defaulting to an empty string.
                obj.put("CommType", "function");
                obj.put("Comm","RollCall_Target_Tree_List");
                JSONObject param = new JSONObject();
                param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
                param.put("Source_PlatForm", 2);
                param.put("pk_semes", pk_semes);
                obj.put("Param", param);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The JSON text is passed through Base64.getDoubleBase64 and that string is what
            // CommonAPI sends; the reply goes to the shared handler below.
            String interfaces = Base64.getDoubleBase64(obj.toString());
            CommonAPI.RollCall_Target_Tree_List(interfaces, RollCall_Target_Tree_ListHandler);


        } else {
            makeToast("网络异常，请检查网络设置");
        }
    }
    public void makeToast(String s) {
        Toast.makeText(TermActivity.this, s, Toast.LENGTH_SHORT).show();
    }
    /**
     * Parses the reply only when state is "1"; any other state shows a no-data toast. A missing
     * key raises JSONException, which is logged, leaving dataList with the groups added so far and
     * no adapter set.
     */
    JsonHttpResponseHandler RollCall_Target_Tree_ListHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            try {
                String state = response.getString("state");

                if(state.equals("1")){
                    JSONObject jsonObject = new JSONObject(response.toString());
                    System.out.println("jsonObject="+jsonObject);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("userInfo");
                    user_name = jsonObject1.getString("user_name");
                    user_pic = jsonObject1.getString("user_pic");
                    team_name = jsonObject1.getString("team_name");
                    org_name = jsonObject1.getString("org_name");
                    // With no user_pic, a default avatar is built from the user_name kept in
                    // preferences rather than the one in this reply; a null bitmap leaves the view
                    // as it was.
                    if(TextUtils.isEmpty(user_pic)){
                        Bitmap icoBitmap = BitmapUtils.createDefaultUserBitmap(ToolsPreferences.getPreferences("user_name"));
                        if(null != icoBitmap){
                            circle_imageview.setImageBitmap(icoBitmap);
                        }
                    }else{
                        BaseActivity.setImageView(TermActivity.this,circle_imageview, user_pic);
                    }
                    tv_user_name.setText(user_name);
                    // The second header line joins the two names as "org|team".
                    tv_name.setText(org_name + "|" +team_name);
                    JSONArray dataListArray = jsonObject.getJSONArray("list");
                    System.out.println("dataListArray="+dataListArray);
                    // Level one: each entry becomes a ParentEntity, its threeArray becomes
                    // ChildEntity items, and each item's lastArray becomes ChildsEntity leaves,
                    // all styled by the outer index i.
                    for (int i = 0; i < dataListArray.length(); i++) {
                        pk_anlaxy_target = ((JSONObject) dataListArray.get(i)).getString("pk_anlaxy_target");
                        credit = ((JSONObject) dataListArray.get(i)).getString("credit");
                        target_name =  ((JSONObject) dataListArray.get(i)).getString("target_name");
                        imageId = imageI[i];
                        ParentEntity map = new ParentEntity(pk_anlaxy_target, credit,  target_name, imageId);
                        //three层 分类目标
                        JSONArray threeArray = ( (JSONObject)dataListArray.get(i)).getJSONArray("threeArray");
                        List<ChildEntity> dataThreeArray = new ArrayList<ChildEntity>();
                        for (int j=0;j < threeArray.length(); j++){
                            two_pk_anlaxy_target = ( (JSONObject)threeArray.get(j)).getString("pk_anlaxy_target");
                            two_credit = ( (JSONObject)threeArray.get(j)).getString("credit");
                            two_target_name = ( (JSONObject)threeArray.get(j)).getString("target_name");
                            // Children use the group index i rather than j, so every child of
                            // group 2 gets entry 2's arrow and text color, and every leaf below
                            // gets entry 2's circle.
                            imageId_jian = imageI_jian[i];
                            text_color = tex_color[i];
                            ChildEntity map_threeArray = new ChildEntity( two_pk_anlaxy_target, two_credit,  two_target_name, imageId_jian,text_color);
                            //four层 细则目标

                            JSONArray lastArray = ( (JSONObject)threeArray.get(j)).getJSONArray("lastArray");
                            List<ChildsEntity> dataLastArray = new ArrayList<ChildsEntity>();
                            for (int k=0;k < lastArray.length(); k++){
                                three_pk_anlaxy_target = ( (JSONObject)lastArray.get(k)).getString("pk_anlaxy_target");
                                three_credit = ( (JSONObject)lastArray.get(k)).getString("credit");
                                three_target_name = ( (JSONObject)lastArray.get(k)).getString("target_name");
                                imageId_cricle = imageI_cricle[i];
                                ChildsEntity map_lastArray = new ChildsEntity(three_pk_anlaxy_target, three_credit,  three_target_name,imageId_cricle);
                                dataLastArray.add(map_lastArray);
                            }
                            map_threeArray.setChildNames(dataLastArray);
                            // 添加到子item
                            dataThreeArray.add(map_threeArray);
                        }
                        map.setChilds(dataThreeArray);
                        // dataList is only appended to, so it holds the groups from every reply
                        // this activity has handled.
                        dataList.add(map);
                    }
                    // The adapter is built only after the whole tree is in place, and the leaf-tap
                    // listener is set on it last.
                    adapter = new ParentAdapter(TermActivity.this,dataList);
                    eList.setAdapter(adapter);
                    adapter.setOnChildTreeViewClickListener(TermActivity.this);
                }else{
                    makeToast("暂无数据 ");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

     /**
      * Fills the base class's title bar fields; if the layout has no title_bar view, nothing is
      * set and the back button gets no listener.
      */
     @Override
    protected void initTitleBar() {
        mTitleView = findViewById(R.id.title_bar);
        if(mTitleView != null){
            mTitleView.setVisibility(View.VISIBLE);
            mLeftView = (RelativeLayout)findViewById(R.id.ib_left);
            mMidView = (TextView)findViewById(R.id.tv_mid_text);
            mMidView.setText(seme_name);
            mMidView.setTextColor(Color.WHITE);
            mLeftView.setOnClickListener(TermActivity.this);
        }
    }
    /**
     * Left empty; this screen binds its views in the no-argument initView that onCreate calls.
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

    /**
     * The three positions index into dataList: parentPosition picks the group, groupPosition a
     * child of it and childPosition a leaf, so (1,0,2) reads dataList[1].childs[0].childNames[2].
     * The fields must be set before gotoDetailsActivity reads them.
     */
    @Override
    public void onClickPosition(int parentPosition, int groupPosition,
                                int childPosition) {
        pk_target = dataList.get(parentPosition).getChilds()
                .get(groupPosition).getChildNames().get(childPosition).getThree_pk_anlaxy_target();
        // target_name comes from the top-level group, while the key, name and credit come from the
        // tapped leaf.
        target_name =  dataList.get(parentPosition).getTarget_name();
        three_target_name = dataList.get(parentPosition).getChilds()
                .get(groupPosition).getChildNames().get(childPosition).getThree_target_name();
        three_credit =  dataList.get(parentPosition).getChilds()
                .get(groupPosition).getChildNames().get(childPosition).getThree_credit();
        gotoDetailsActivity();
    }

    /**
     * Sends the four values as string extras; they hold whatever onClickPosition last stored.
     */
    public void gotoDetailsActivity() {

        Intent intent = new Intent(mContext, DetailsActivity.class);
        intent.putExtra("target_name",target_name);
        intent.putExtra("pk_target",pk_target);
        intent.putExtra("three_target_name",three_target_name);
        intent.putExtra("three_credit",three_credit);
        startActivity(intent);
    }
    /**
     * Expanding group 2 of four collapses groups 0, 1 and 3, with the loop bounded by the size of
     * dataList.
     */
    @Override
    public void onGroupExpand(int groupPosition) {
        // 只保留当前展开的分组
        for (int i = 0; i < dataList.size(); i++) {
            if (i != groupPosition) {
                eList.collapseGroup(i);
            }
        }
    }
}
