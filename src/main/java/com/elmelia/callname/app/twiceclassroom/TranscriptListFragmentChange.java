/*
 * Shows the report entries for one type key in a list, with a summary text above it; tapping a row
 * opens the transcript detail screen. newInstance stores the key in the arguments and onCreate
 * copies it into type_pk. setupView builds the list, the empty mDataList and the adapter, and
 * initialized then calls getData. getData waits 200 ms, sends RollCallTargetListRequest for
 * type_pk, and on success appends the returned entries to mDataList and hands that list to the
 * adapter. Because the adapter and the click handler share mDataList, a row position indexes the
 * same entry in both.
 */
package com.elmelia.callname.app.twiceclassroom;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmelia.bean.app.ReportBean;
import com.elmelia.bean.app.ReportList;
import com.elmelia.callname.R;
import com.elmelia.callname.app.twiceclassroom.adapter.ReportAdapter;
import com.elmelia.request.app.twiceclassroom.RollCallTargetListRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.view.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class TranscriptListFragmentChange extends BaseFragment{
    /**
     * Bundle key under which newInstance stores the type key that onCreate reads back.
     */
    private static final String ARG_TITLEID = "type_pk";
    private ListView listView;
    private TextView  textView;
    private String type_pk;
    private ReportAdapter adapter = null;
    private List<ReportBean> mDataList = null;
    private ReportList reportList;

    /**
     * onCreate reads this argument without a null check on getArguments(), so the fragment needs
     * arguments set, as this factory does.
     */
    public static TranscriptListFragmentChange newInstance(String titleid){
        TranscriptListFragmentChange fragment = new TranscriptListFragmentChange();
        Bundle args = new Bundle();
        args.putString(ARG_TITLEID, titleid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type_pk= getArguments().getString(ARG_TITLEID);

    }

    protected int getLayoutId() {
        return R.layout.list_view_text_report;
    }

    @Override
    protected void setupView() {
        listView  = (ListView) baseView.findViewById(R.id.listView);
        textView  = (TextView) baseView.findViewById(R.id.textview);
        // Starts empty; only getData's success callback adds to it.
        mDataList = new ArrayList<ReportBean>();
        adapter = new ReportAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Taps that come before any data has arrived do nothing. The list has no header,
                // so position maps straight onto mDataList.
                if (mDataList != null && mDataList.size() > 0){
                    ReportBean tb = mDataList.get(position);
                    // The entry's type name goes out as the "classname" extra and its lesson item
                    // key as "lesson_item_pk".
                    startActivity(new Intent(getActivity(),TransciptDetailActivity.class).
                            putExtra("classname",tb.getType_name()).
                            putExtra("lesson_item_pk",tb.getLesson_item_pk()));
                }
            }
        });
    }

    @Override
    protected void initialized() {
        // Passes refresh=false, so entries are appended to whatever mDataList already holds.
        getData(false);
    }

    private void getData(final boolean refresh)
    {
        // new Handler() binds to the calling thread's looper, so the request is built and sent on
        // that thread after 200 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RequestListener listener = new RequestListener() {
                    @Override
                    public void successBack(Object object) {
                        // The list is cleared only on a refresh; with refresh=false a second
                        // response is added after the first.
                        if (mDataList != null && refresh) {
                            mDataList.clear();
                        }
                        reportList = (ReportList) object;
                        // The summary text is replaced on every success, whatever the list holds.
                        textView.setText(reportList.getShow_get());
                        List<ReportBean> list = reportList.getList();
                        if (list != null && list.size() >= 0) {
                            for (int i = 0; i < list.size(); i++) {
                                ReportBean bean = list.get(i);
                                mDataList.add(bean);
                            }
                            // The same mDataList instance goes to the adapter each time, which
                            // keeps row positions in line with the click handler.
                            adapter.setList(mDataList);
                        }
                    }

                    // On failure the list and the summary text stay as they were.
                    @Override
                    public void failBack(Object object) {

                    }
                };
                RollCallTargetListRequest request = new RollCallTargetListRequest(getActivity(), listener);
                request.setType_pk(type_pk);
                request.startRequest();
            }
        }, 200);

    }
    /**
     * Only calls super; the list is not reloaded when the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();

    }

}
