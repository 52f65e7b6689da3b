/*
 * Shows the students of one lesson and date under one attendance type, lets the user check rows,
 * and sends a request that moves the checked students to another status. Callers create it with
 * getInstance and then set sourcePK, date and type. initView builds the list and the bottom bar
 * from type, and initData loads the rows. A confirmed change removes the checked rows from this
 * list and posts them on the event bus under an action that ends in the new status code. Another
 * instance whose type equals that code appends them to its own list. The all checkbox and the row
 * checks are kept in step through the isClickAll flag.
 */
package com.elmelia.callname.app.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.elmelia.bean.app.AttendanceModificationDetailBean;
import com.elmelia.callname.R;
import com.elmelia.callname.app.adapter.AttendanceModificationDetailAdapter;
import com.elmelia.callname.source.fragment.BaseFragment;
import com.elmelia.request.app.GetAttenModifiDetailRequest;
import com.elmelia.request.app.GetAttenModifiInfoRequest;
import com.elmelia.util.EventBusEntity;
import com.elmelia.util.EventUtils;
import com.elmelia.util.NoDoubleClickListener;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.view.MyAlertDialog;
import com.solrotec.view.UIUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AttendanceModificationDetailFragment extends BaseFragment {

    /**
     * Lesson key sent with both requests; while it is empty the status buttons only show a toast.
     */
    private String sourcePK="";
    private String date="";
    /**
     * Chooses the bottom bar layout in initBottomStatus and is sent with both requests; only the
     * values 1 to 5 have a case there.
     */
    private int type;
    private ListView lv;
    /**
     * Rows backing the adapter; each bean carries its own checked flag, which the helpers below
     * read to build the request keys.
     */
    private List<AttendanceModificationDetailBean> mList = new ArrayList<>();
    private AttendanceModificationDetailAdapter mAdapter;
    private CheckBox all;
    private View zhengchang,chidao,zaotui,kuangke;
    private View bottomV;
    private View allLayout;
    // whether unchecking the "all" box should also uncheck every row
    private boolean isClickAll = true;

    /**
     * Returns a bare instance, so sourcePK, date and type must be set through the setters before
     * the view is built, because initView reads type only once.
     */
    public static AttendanceModificationDetailFragment getInstance(){
        return new AttendanceModificationDetailFragment();
    }

    public String getSourcePK() {
        return sourcePK;
    }

    public void setSourcePK(String sourcePK) {
        this.sourcePK = sourcePK;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy limit saveStatusChangeInfo to events
        // posted during the fragment's life.
        EventUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtils.unRegister(this);
    }

    @Override
    protected void initView() {
        bottomV = view.findViewById(R.id.attendance_layout_linear);
        all = (CheckBox) view.findViewById(R.id.change_all);
        allLayout = view.findViewById(R.id.change_all_layout);
        zhengchang = view.findViewById(R.id.change_zhengchang);
        chidao = view.findViewById(R.id.change_chidao);
        zaotui = view.findViewById(R.id.change_zaotui);
        kuangke = view.findViewById(R.id.change_kuangke);
        lv = (ListView) view.findViewById(R.id.kaoqin_lv);
        int layoutId = R.layout.item_attendance_modification_detail;
        mAdapter = new AttendanceModificationDetailAdapter(getActivity(), mList, layoutId);
        lv.setAdapter(mAdapter);
        // The listeners and the bottom bar both use mAdapter, so they are set up only after the
        // adapter exists.
        initListener();
        initBottomStatus();
    }

    /**
     * For types 1 to 4 the button whose status code in mListener equals the type is hidden; for
     * example, type 2 hides chidao, whose code is "2", and offers the other three. Type 5 hides
     * the whole bar and the row checkboxes, and any other value leaves the views as the layout
     * defines them.
     */
    private void initBottomStatus() {
        switch (getType()) {
            case 1:
                bottomV.setVisibility(View.VISIBLE);
                zhengchang.setVisibility(View.GONE);
                chidao.setVisibility(View.VISIBLE);
                zaotui.setVisibility(View.VISIBLE);
                kuangke.setVisibility(View.VISIBLE);
                mAdapter.setNeedCheckBox(true);
                break;
            case 2:
                bottomV.setVisibility(View.VISIBLE);
                zhengchang.setVisibility(View.VISIBLE);
                chidao.setVisibility(View.GONE);
                zaotui.setVisibility(View.VISIBLE);
                kuangke.setVisibility(View.VISIBLE);
                mAdapter.setNeedCheckBox(true);
                break;
            case 3:
                bottomV.setVisibility(View.VISIBLE);
                zhengchang.setVisibility(View.VISIBLE);
                chidao.setVisibility(View.VISIBLE);
                zaotui.setVisibility(View.GONE);
                kuangke.setVisibility(View.VISIBLE);
                mAdapter.setNeedCheckBox(true);
                break;
            case 4:
                bottomV.setVisibility(View.VISIBLE);
                zhengchang.setVisibility(View.VISIBLE);
                chidao.setVisibility(View.VISIBLE);
                zaotui.setVisibility(View.VISIBLE);
                kuangke.setVisibility(View.GONE);
                mAdapter.setNeedCheckBox(true);
                break;
            case 5:
                bottomV.setVisibility(View.GONE);
                mAdapter.setNeedCheckBox(false);
                break;
        }

    }

    private void initListener() {
        allLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the area around the box is a deliberate toggle of all rows, so
                // unchecking must clear every row.
                isClickAll = true;
                if(all.isChecked()){
                    all.setChecked(false);
                }else{
                    all.setChecked(true);
                }
            }
        });
        all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking marks every row, while unchecking clears rows only when isClickAll is
                // true, so unchecking one row can drop the all box without clearing the others.
                if(isChecked){
                    setIsCheck();
                    mAdapter.notifyDataSetChanged();
                }else{
                    if(isClickAll){
                        clearIsCheck();
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unchecking a row sets isClickAll false first, so the all listener leaves the
                // other rows checked; checking a row lets resetAllStatus decide whether every row
                // is now checked.
                if(mList.get(position).isChecked()){
                    isClickAll = false;
                    mList.get(position).setChecked(false);
                    all.setChecked(false);
                }else{
                    mList.get(position).setChecked(true);
                    resetAllStatus();
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        zhengchang.setOnClickListener(mListener);
        chidao.setOnClickListener(mListener);
        kuangke.setOnClickListener(mListener);
        zaotui.setOnClickListener(mListener);
    }

    /**
     * The guards run in order: with no checked row, or then with an empty sourcePK, a toast is
     * shown. Otherwise the clicked button picks a dialog label and the status code sent on
     * confirm.
     */
    private NoDoubleClickListener mListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            if(TextUtils.isEmpty(getCheckdStudentPK())){
                Tools.Toast("请先选择学生", false);
            }else if(TextUtils.isEmpty(getSourcePK())){
                Tools.Toast("课程主键丢失,请退出重试", false);
            }else{
                switch (v.getId()){
                    case R.id.change_zhengchang:
                        showDialog("正常","1");
                        break;
                    case R.id.change_chidao:
                        showDialog("迟到","2");
                        break;
                    case R.id.change_zaotui:
                        showDialog("早退","3");
                        break;
                    case R.id.change_kuangke:
                        showDialog("旷课","4");
                        break;
                }
            }
        }
    };

    @Override
    public int getLayout() {
        return R.layout.attendance_modification_detail_fragment;
    }

    @Override
    protected void initData() {
        requestStudentList();
    }

    /**
     * Stops at the first unchecked row and clears the all box without touching any rows. If every
     * row is checked, or the list is empty, the box is checked, which runs the all listener only
     * if the box was unchecked before.
     */
    private void resetAllStatus() {
        for(AttendanceModificationDetailBean s : mList){
            if(!s.isChecked()){
                isClickAll = false;
                all.setChecked(false);
                return;
            }
        }
        all.setChecked(true);
    }

    private void clearIsCheck(){
        for(AttendanceModificationDetailBean bean : mList){
            bean.setChecked(false);
        }
    }
    private void setIsCheck(){
        for(AttendanceModificationDetailBean bean : mList){
            bean.setChecked(true);
        }
    }


    /**
     * Joins the pk_user of the checked rows with commas: checked rows a and b give ",a,b", and the
     * leading comma is cut to give "a,b". With no checked row the result is empty, which mListener
     * treats as nothing selected.
     */
    private String getCheckdStudentPK(){
        String str = "";
        for(AttendanceModificationDetailBean s : mList) {
            if(s.isChecked())
                str += "," + s.getPk_user();
        }
        if(!TextUtils.isEmpty(str)){
            str = str.substring(1);
        }
        return str;
    }
    /**
     * Same joining as getCheckdStudentPK, over the syllabus key, so both strings list the checked
     * rows in the same order.
     */
    private String getCheckdAyllabusPk(){
        String str = "";
        for(AttendanceModificationDetailBean s : mList) {
            if(s.isChecked())
                str += "," + s.getPk_anlaxy_syllabus_user();
        }
        if(!TextUtils.isEmpty(str)){
            str = str.substring(1);
        }
        return str;
    }

    /**
     * The returned list holds the same bean objects as mList, which lets removeAll in
     * requestChangeStudentStatus take them out after a success.
     */
    private List<AttendanceModificationDetailBean> getCheckdStudentList(){
        List<AttendanceModificationDetailBean> list = new ArrayList<>();
        for(AttendanceModificationDetailBean s : mList) {
            if(s.isChecked())
                list.add(s);
        }
        return list;
    }

    /**
     * The OK button passes the rows checked at that moment and the status code chosen by mListener
     * to requestChangeStudentStatus; the cancel button only dismisses the dialog.
     */
    private void showDialog(String info, final String status) {
        final MyAlertDialog conflictBuilder = new MyAlertDialog(getActivity());
        conflictBuilder.setTitle("修改考勤通知");
        conflictBuilder.setMessage("您确定把选中学生改为考勤" + info + "吗?");
        conflictBuilder.setLeftButton(getActivity().getResources().getString(R.string.ok), new View.OnClickListener() {
            public void onClick(View v) {
                conflictBuilder.dismiss();
                requestChangeStudentStatus(getSourcePK(), status,getCheckdStudentList());
            }
        });
        conflictBuilder.setRightButton(getActivity().getResources().getString(R.string.cancel), new View.OnClickListener() {
            public void onClick(View v) {
                conflictBuilder.dismiss();
            }
        });
    }

    /**
     * Loads the rows for the lesson, date and type, and closes the progress dialog on both
     * outcomes.
     */
    private void requestStudentList() {
        UIUtil.showProgressDialog(getActivity());
        RequestListener listener = new RequestListener() {
            @Override
            public void successBack(Object object) {
                UIUtil.dismissProgressDialog();
                List<AttendanceModificationDetailBean> list = (List<AttendanceModificationDetailBean>) object;
                // A null or empty reply leaves the current rows in place rather than clearing
                // them.
                if(list!=null && list.size() > 0) {
                    mList.clear();
                    mList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failBack(Object object) {
                UIUtil.dismissProgressDialog();
            }
        };
        GetAttenModifiDetailRequest request = new GetAttenModifiDetailRequest(getActivity() , listener);
        request.setLessonDate(getDate());
        request.setPk_lesson(getSourcePK());
        request.setType(getType()+"");
        request.startRequest();
    }

    /**
     * change_status is the new status code and goes in setType, while this fragment's own type
     * goes in setyType; the key strings are rebuilt from the rows checked when the request is
     * built.
     */
    private void requestChangeStudentStatus(String pk_lesson, final String change_status , final List<AttendanceModificationDetailBean> list ) {
        UIUtil.showProgressDialog(getActivity());
        RequestListener requestListener =new RequestListener(){
            @Override
            public void successBack(Object object) {
                UIUtil.dismissProgressDialog();
                String type = (String) object;
                // Only the reply "1" counts as success; the changed rows leave this list and the
                // all box is cleared before the rows are handed on.
                if("1".equals(type)){
                    mList.removeAll(list);
                    mAdapter.notifyDataSetChanged();
                    all.setChecked(false);
                    // the fragment showing the new status picks these students up
                    EventUtils.postEvent("ACTION_TO_SEND_REFRESH_DATA"+change_status, list);
                    startActivity(new Intent(getActivity(),AttendanceModificationSuccessActivity.class));
                }else{
                    Tools.Toast("修改失败" , false);
                }
            }

            @Override
            public void failBack(Object object) {
                UIUtil.dismissProgressDialog();
            }
        };

        GetAttenModifiInfoRequest request = new GetAttenModifiInfoRequest(getActivity() , requestListener);
        request.setPk_lesson(pk_lesson);
        request.setPk_user(getCheckdStudentPK());
        request.setPk_anlaxy_syllabus_user(getCheckdAyllabusPk());

        request.setType(change_status);
        request.setLessonDate(getDate());
        request.setyType(type+"");
        request.startRequest();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveStatusChangeInfo(EventBusEntity entity){
        String action = entity.getAction();
        if(action.equals("ACTION_TO_SEND_REFRESH_DATA" + getType())) {
            List<AttendanceModificationDetailBean> list = (List<AttendanceModificationDetailBean>) entity.getObjValue();
            for(AttendanceModificationDetailBean bean : list){
                // The rows arrive still checked from the sender's list, so they are unchecked
                // before being appended.
                bean.setChecked(false);
            }
            mList.addAll(list);
            mAdapter.notifyDataSetChanged();
            // Once unchecked rows are added, a checked all box would no longer be true, so
            // isClickAll is set false first and the existing rows stay checked when the box is
            // cleared.
            if(!list.isEmpty() && all.isChecked()){
                isClickAll = false;
                all.setChecked(false);
            }
        }
    }
}
