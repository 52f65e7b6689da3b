/*
 * Shows one report list for the type key the fragment was created with and opens the detail screen
 * for a tapped row. newInstance puts the key into the arguments and onCreate reads it back.
 * setupView binds the list, the header text and a ReportAdapter; initialized calls getData, which
 * after 200 ms sends GetErLessonUserReportRequest for that key. Rows are appended to mDataList,
 * which the adapter shows and the click handler reads by position.
 */
package com.elmelia.callname.app.twiceclassroom;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elmelia.bean.app.ReportBean;
import com.elmelia.bean.app.ReportList;
import com.elmelia.callname.R;
import com.elmelia.callname.app.twiceclassroom.adapter.ReportAdapter;
import com.elmelia.request.app.twiceclassroom.GetErLessonUserReportRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.view.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class TranscriptListFragment extends BaseFragment{

    private TextView textView;
    private ListView listView;
    private ReportAdapter adapter = null;
    private List<ReportBean> mDataList = null;
    private ReportList reportList;
    private static final String ARG_TITLEID = "type_pk";
    private String type_pk;

    public static TranscriptListFragment newInstance(String c_id) {
        TranscriptListFragment fragment = new TranscriptListFragment();
        Bundle b = new Bundle();
        b.putString(ARG_TITLEID,c_id);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeping the key in the arguments lets it survive the system recreating the fragment,
        // since Android restores a fragment's arguments.
        type_pk = getArguments().getString(ARG_TITLEID);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_view_text_report;
    }

    @Override
    protected void setupView() {
        listView = (ListView)baseView.findViewById(R.id.listView);
        textView = (TextView)baseView.findViewById(R.id.textview);

        mDataList = new ArrayList<ReportBean>();
        adapter = new ReportAdapter(getActivity());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes mDataList directly, so that list must keep the same order as
                // the adapter's rows; the tap passes the row's type_name as the detail title and
                // its lesson_item_pk as the item key.
                if(mDataList != null && mDataList.size() > 0){
                    ReportBean tb = mDataList.get(i);
                    startActivity(new Intent(getActivity(), com.elmelia.callname.app.twiceclassroom.TransciptDetailActivity.class)
                            .putExtra("classname",tb.getType_name())
                            .putExtra("lesson_item_pk",tb.getLesson_item_pk()));
                }
            }
        });
    }

    @Override
    protected void initialized() {
        getData(false);
    }

    /**
     * is = true clears the stored rows before adding the reply, for a full reload; false, as
     * initialized passes, appends to the rows already shown.
     */
    private void getData(final boolean is) {
        android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RequestListener mRequestListener = new RequestListener() {
                    @Override
                    public void successBack(Object o) {
                        if(mDataList != null && is){
                            mDataList.clear();
                        }
                        // The header text is set from show_get first; if the reply's list is null,
                        // the rows and the adapter are left as they were.
                        reportList = (ReportList) o;
                        textView.setText(reportList.getShow_get());
                        List<ReportBean> dataList = reportList.getList();
                        if(dataList != null && dataList.size() >=0){
                            for(int i = 0 ; i < dataList.size(); i++){
                                ReportBean tb = dataList.get(i);
                                mDataList.add(tb);
                            }
                            // mDataList itself is passed to the adapter each time, not a copy.
                            adapter.setList(mDataList);
                        }
                    }

                    @Override
                    public void failBack(Object o) {
                        // The error is shown in its string form, and only while the fragment is
                        // attached to an activity.
                        if(getActivity() != null){
                            Toast.makeText(getActivity(), String.valueOf(o), Toast.LENGTH_SHORT).show();
                        }
                    }
                };
                GetErLessonUserReportRequest reportRequest = new GetErLessonUserReportRequest(getActivity(),mRequestListener);
                reportRequest.setType_pk(type_pk);
                reportRequest.startRequest();
            }
        },200);
    }

    /**
     * Adds nothing to the base class, so returning to this screen does not reload the data; it is
     * loaded once from initialized.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
