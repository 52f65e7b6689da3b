/*
 * Shows a list of apps fetched from the server and opens a matching screen when a row is tapped.
 * The inflated view is cached and reused across onCreateView calls. Data is loaded only when
 * refreshData is called. That call starts the request, and a successful response fills the adapter
 * through setdata and installs the row click handler. getData builds a fixed local list of four
 * apps from string resources.
 */
package com.elmelia.callname.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elmelia.bean.app.AppBean;
import com.elmelia.callname.R;
import com.elmelia.callname.app.adapter.AppListAdapter;
import com.elmelia.callname.app.practice.PracticeManagerActivity;
import com.elmelia.callname.source.OutAttendanceActivityTsk;
import com.elmelia.request.app.GetAppListRequest;
import com.solrotec.net.RequestListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多应用(列表)
 *
 */
public class AppListFragment extends Fragment {

    /**
     * Rebound from the cached view each time initView runs.
     */
    private ListView mAppListView;

    /**
     * Recreated on every onCreateView, so setdata always fills the adapter made most recently.
     */
    private AppListAdapter appListAdapter;
    private List<AppBean> data;
    /**
     * Kept across onCreateView calls so the layout is inflated only once per fragment instance.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.activity_moreapp_list, container, false);
        }
        // A View can have only one parent, and adding an already attached view throws
        // IllegalStateException, so the cached view is detached from its old container before it
        // is returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Binds views and creates the adapter only; no data is requested here.
        initView();
        return view;
    }

    private void initView() {
        mAppListView = (ListView) view.findViewById(R.id.app_list);
        appListAdapter = new AppListAdapter(getActivity());
    }

    /**
     * A failed response is ignored, and an exception thrown while building or starting the request
     * is only printed, so the list keeps whatever it showed before.
     */
    private void initData() {
        try
        {
            RequestListener requestListener = new RequestListener()
            {

                @Override
                public void successBack(Object object)
                {
                    // A null response passes through to setdata, which leaves the list unchanged.
                    data = (List<AppBean>) object;
                    setdata(data);
                }

                @Override
                public void failBack(Object object)
                {

                }
            };

            GetAppListRequest getAppListRequest = new GetAppListRequest(
                    getActivity(), requestListener);
            getAppListRequest.startRequest();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: data goes into the adapter, the adapter is attached, and checkboxes are
     * hidden before notifyDataSetChanged, so rows redraw without them.
     */
    protected void setdata(List<AppBean> infoList) {
        if (infoList != null) {
            appListAdapter.setmList(infoList);
            mAppListView.setAdapter(appListAdapter);
            appListAdapter.setIsShowCheckBox(false);
            appListAdapter.notifyDataSetChanged();

            // 设置列表的监听器
            mAppListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    // The position indexes the same list handed to the adapter, so a row maps to
                    // its own bean.
                    GoToNext(infoList.get(position));
                }
            });
        }
    }

    /**
     * Only apps with type 1 navigate, and only when their id equals one of the five AppBean
     * constants. An unknown id returns without starting anything, and any other type does nothing.
     */
    protected void GoToNext(AppBean appBean) {
        Intent intent = new Intent();
        if (appBean.getAppType() == 1) {
            String appid = appBean.getAppId();
            if (appid.equals(AppBean.APP_XWZD)) {
                intent.setClass(getContext(), SchoolIntroduceActivity.class);
            } else if (appid.equals(AppBean.APP_QJSQ)) {
                intent.setClass(getContext(), ExamineListActivity.class);
            } else if (appid.equals(AppBean.APP_GGTZ)) {
                intent.setClass(getContext(), NoticeListActivity.class);
            } else if (appid.equals(AppBean.APP_KQCX)) {
                intent.setClass(getContext(), OutAttendanceActivityTsk.class);
            }else if (appid.equals(AppBean.APP_SXGL)){
                intent.setClass(getContext(), PracticeManagerActivity.class);
            } else {
                return;
            }
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void refreshData() {
        initData();
    }

    /**
     * Names and ids are paired by index, so both arrays must keep the same length and order; for
     * example, index 2 pairs the ggtz string with the id "ggtz".
     */
    public List<AppBean> getData() {
        List<AppBean> datas = new ArrayList<AppBean>();
        String[] names = new String[]{getString(R.string.xwzd), getString(R.string.qjsq), getString(R.string.ggtz), getString(R.string.kqcx)};
        String[] ids = new String[]{"xwzd", "qjsq", "ggtz", "kqcx"};
        for(int i=0;i<names.length;i++){
            AppBean appBean = new AppBean();
            appBean.setAppName(names[i]);
            appBean.setAppId(ids[i]);
            datas.add(appBean);
        }
        return datas;
    }
}
