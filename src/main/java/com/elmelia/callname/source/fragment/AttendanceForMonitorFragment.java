/*
 * Shows, for one attendance state, a two-level list with lessons as groups and per-student rows as
 * children, loaded from the server in two stages. newInstance packs the state label, the
 * date-range text and the AttendFindInfo filter into arguments. initView unpacks them, fetches the
 * group rows and wires the click handlers. Each group starts with an empty child list in the
 * shared map, and its children are fetched the first time it is expanded while still empty.
 * Tapping a child opens the detail screen with the filter, the numeric state code and that row's
 * user and lesson keys.
 */
package com.elmelia.callname.source.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.elmelia.bean.app.SupplementClassAnomaly2Item;
import com.elmelia.bean.app.SupplementClassAnomalyItem;
import com.elmelia.bean.source.AttendFindInfo;
import com.elmelia.callname.R;
import com.elmelia.callname.source.AttendanceForMonitorDetailActivity;
import com.elmelia.callname.source.adapter.SupplementClassAnomalyAdapter;
import com.elmelia.request.app.GetKQYTwoRequest;
import com.elmelia.request.app.GetKaoQinYuanRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.view.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 监课 二级fragment
 */

public class AttendanceForMonitorFragment extends BaseFragment{
    private String type;
    private ExpandableListView listView;
    private List<SupplementClassAnomalyItem> itemList;
    private SupplementClassAnomalyAdapter adapter;
    private String startEndDate;
    private AttendFindInfo info;
    /**
     * Maps each group item to its child rows. The adapter is built over this same map, so child
     * lists are refilled in place per group.
     */
    Map<SupplementClassAnomalyItem,List<SupplementClassAnomaly2Item>> map = new HashMap<>();
    /**
     * This becomes true only after the group request succeeds. While it is false, each initView
     * reads the arguments and requests again, so a failed load is retried the next time the view
     * is set up.
     */
    private boolean isLoadThisPage = false;
    /**
     *
     * @param type 出勤状态；正常 迟到 旷课 早退 等
     * @param info 封装对象
     */
    public static AttendanceForMonitorFragment newInstance(String type, AttendFindInfo info, String startEndDate){
        // The values travel in the argument bundle, which Android keeps with the fragment when it
        // is recreated.
        AttendanceForMonitorFragment fragment = new AttendanceForMonitorFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type",type);
        bundle.putString("startEndDate",startEndDate);
        bundle.putSerializable("info",info);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public int getLayout() {
        return R.layout.attendance_for_monitor_fragment;
    }

    @Override
    protected void initData() {

    }
    @Override
    protected void initView() {
        if(!isLoadThisPage){
            Bundle bundle = getArguments();
            type = bundle.getString("type");
            startEndDate = bundle.getString("startEndDate");
            info = (AttendFindInfo)bundle.getSerializable("info");
            listView = (ExpandableListView) view.findViewById(R.id.list);
            requestData();
            initListViewClick();
        }


    }
    /**
     * listView 子父item的点击事件
     */
    private void initListViewClick() {
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Only a collapsed group is checked, so collapsing an open group never triggers a
                // fetch.
                boolean isExpanded = parent.isGroupExpanded(groupPosition);
                if(!isExpanded){//不是打开状态执行网络请求
                    SupplementClassAnomalyItem item = itemList.get(groupPosition);
                    int size = map.get(item).size();
                    //没有数据才去请求
                    if(size==0){
                        requestDetailData(item);
                    }

                }
                // Returning false lets ExpandableListView expand or collapse the group as usual,
                // while any detail fetch fills its children later.
                return false;
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(getActivity(), AttendanceForMonitorDetailActivity.class);
                intent.putExtra("START_END_DATE", startEndDate);
                // The user key comes from the tapped child row in this group's list in map, and
                // the lesson key comes from the group item itself.
                String pk_user = map.get(itemList.get(groupPosition)).get(childPosition).getPk_user();
                String pk_lesson = itemList.get(groupPosition).getPk_lesson();
                intent.putExtra("ATTEND_FIND_TAG",info);
                // The state is sent as its numeric code in text form. For example, 迟到 becomes "2".
                intent.putExtra("type",getType(type)+"");
                intent.putExtra("pk_user",pk_user);
                intent.putExtra("pk_lesson",pk_lesson);
                startActivity(intent);
                return false;
            }
        });
    }

    private void requestData() {
        GetKaoQinYuanRequest request = new GetKaoQinYuanRequest(getActivity(),new RequestListener() {
            @Override
            public void successBack(Object object) {
                // The server rows become the groups, and each gets a fresh empty child list. That
                // empty list is what lets the group click handler fetch details on first expand.
                itemList = (List<SupplementClassAnomalyItem>) object;
                for (SupplementClassAnomalyItem item : itemList) {
                    map.put(item,new ArrayList<SupplementClassAnomaly2Item>());
                }
                // The adapter exists only after this success. The detail callback's
                // notifyDataSetChanged is reached only through a group click on this adapter's
                // list.
                adapter = new SupplementClassAnomalyAdapter(getActivity(),itemList,map);
                listView.setAdapter(adapter);
                isLoadThisPage = true;//表示已经加载过数据等到，不需要开启第二次加载线程
            }

            @Override
            public void failBack(Object object) {

            }
        });
        // The filter fields come from info: class, student, date range and lesson code, plus the
        // numeric state from getType.
        request.setPk_class(info.getClassId());
        request.setPk_user(info.getStudentPk());
        request.setEndDate(info.getEndTime());
        request.setStartDate(info.getStartTime());
        request.setPk_lesson(info.getSourceCode());
        request.setType(getType(type)+"");
        request.startRequest();
    }
    private void requestDetailData(final SupplementClassAnomalyItem item) {
        // The dialog is dismissed in both the success and failure callbacks.
        UIUtil.showProgressDialog(getActivity());
        GetKQYTwoRequest request = new GetKQYTwoRequest(getActivity(), new RequestListener() {
            @Override
            public void successBack(Object object) {
                List<SupplementClassAnomaly2Item> list = (List<SupplementClassAnomaly2Item>) object;
                // The group's existing list object is cleared and refilled rather than replaced,
                // so map keeps the same list for this group.
                List<SupplementClassAnomaly2Item> itemDetailList = map.get(item);
                itemDetailList.clear();
                itemDetailList.addAll(list);
                map.put(item,itemDetailList);
                adapter.notifyDataSetChanged();
                UIUtil.dismissProgressDialog();
            }

            @Override
            public void failBack(Object object) {
                UIUtil.dismissProgressDialog();
            }
        });
        request.setPk_class(info.getClassId());
        request.setPk_user(info.getStudentPk());
        request.setEndDate(info.getEndTime());
        request.setStartDate(info.getStartTime());
        // Unlike requestData, the lesson key comes from the expanded group item rather than from
        // info, which narrows the query to that group.
        request.setPk_lesson(item.getPk_lesson());
        request.setType(getType(type)+"");
        request.startRequest();
    }
    /**
     * Maps a state label to its 1-based position in typeStr: 正常 gives 1, 旷课 gives 4 and 请假 gives
     * 5. A label not in the array also yields 1, the same as 正常.
     */
    private int getType(String type){
        String[] typeStr = {"正常","迟到","早退","旷课", "请假"};
        int result = 1;
        for(int i = 0;i<typeStr.length;i++){
            if(type.equals(typeStr[i])){
                result = i+1;
                break;
            }
        }
        return result;
    }
}
