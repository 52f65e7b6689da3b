/*
 * Shows the new student's entrance checklist. initData sends one request, and on success the
 * returned RookieItem list fills listView through RookieAdapter. A footer TextView then reports
 * whether every required item is done. The callback uses listView, so initView must have set it
 * before any response arrives. On failure nothing changes and the list stays empty.
 */
package com.elmelia.callname.app.newstudents;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elmelia.bean.app.RookieItem;
import com.elmelia.callname.R;
import com.elmelia.callname.app.adapter.RookieAdapter;
import com.elmelia.request.app.newstudents.GetRookiePersonDetailRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.view.BaseActivity;

import java.util.List;

/**
 * 入学详情
 */
public class EntranceDetailActivity extends BaseActivity {
    private ListView listView;
    private List<RookieItem> infolist;
    private RookieAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setPageContentView(R.layout.list_view);
        this.setPageTitle(R.string.ruxuexiangqing);
        this.setLeftBackground(R.drawable.zjt);
    }

    @Override
    public void initView() {
        listView = (ListView) this.findViewById(R.id.listView);


    }

    @Override
    public void initData() {
        RequestListener listener = new RequestListener() {
            @Override
            public void successBack(Object object) {
                // The callback receives an untyped Object, so the result is cast to the item list.
                // A null result skips everything below, leaving no adapter and no footer.
                infolist = (List<RookieItem>) object;
                if (infolist != null) {
                    mAdapter = new RookieAdapter(EntranceDetailActivity.this, infolist);
                    listView.setAdapter(mAdapter);
                    // The footer is built in code and styled with a 15dp resource padding on all
                    // sides. Its text comes from is_allAlready: for example, items (is_ok 1,
                    // required 1) and (is_ok 0, required 0) give the all-ok string, because only
                    // an unfinished required item counts.
                    TextView textView = new TextView(EntranceDetailActivity.this);
                    listView.addFooterView(textView);
                    textView.setTextColor(0xff333333);
                    textView.setBackgroundColor(getResources().getColor(R.color.white));
                    int dim = getResources().getDimensionPixelSize(R.dimen.h_15dp);
                    textView.setPadding(dim, dim, dim, dim);
                    textView.setTextSize(14);
                    if (is_allAlready(infolist)) {
                        textView.setText(getResources().getString(R.string.is_all_ok));
                    } else {
                        textView.setText(getResources().getString(R.string.is_not_ok));
                    }
                }
            }

            @Override
            public void failBack(Object object) {

            }
        };
        GetRookiePersonDetailRequest request = new GetRookiePersonDetailRequest(this, listener);
        request.startRequest();
    }

    @Override
    public void leftTitleButtonClick(View leftButton) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {

    }

    /**
     * true : 检查信息完成
     * false : 未完成
     *
     * @param list
     * @return
     */
    private boolean is_allAlready(List<RookieItem> list) {
        // Starts as true, so an empty list counts as complete. The loop stops at the first item
        // with is_ok 0 and is_required 1; every other value pair is passed over.
        boolean allOk = true;
        for (RookieItem ri : list) {
            if (ri.getIs_ok() == 0 && ri.getIs_required() == 1) {//0：未完成，1:完成
                allOk = false;
                break;
            }
        }
        return allOk;
    }
}
