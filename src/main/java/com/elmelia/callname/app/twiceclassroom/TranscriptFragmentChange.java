/*
 * Shows roll-call target types as tabbed pages. initialized waits 100 ms and then sends a
 * RollCallTargetTypeRequest; a reply that arrives while the fragment is still added goes to
 * initData. For a non-empty list, initData builds a TranscriptItemAdapter over the types, sets it
 * on the pager and links the tab strip to the pager. The pager reference comes from setupView and
 * must be set before the reply is handled.
 */
package com.elmelia.callname.app.twiceclassroom;

import android.os.Handler;
import android.support.v4.view.ViewPager;

import com.elmelia.bean.app.ClassTypeBean;
import com.elmelia.callname.R;
import com.elmelia.callname.app.twiceclassroom.adapter.TranscriptItemAdapter;
import com.elmelia.callname.community.channel.PagerSlidingTabStrip;
import com.elmelia.request.app.twiceclassroom.RollCallTargetTypeRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.view.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class TranscriptFragmentChange extends BaseFragment {

    public ViewPager pager;
    private TranscriptItemAdapter mAdapter;
    private List<ClassTypeBean> content = new ArrayList<ClassTypeBean>();
    private Handler handler;

    /**
     * Needs no arguments, so a bare instance is returned.
     */
    public static TranscriptFragmentChange getInstance() {
        TranscriptFragmentChange fragment = new TranscriptFragmentChange();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.transcript_fragment;
    }

    @Override
    protected void setupView() {
        pager = (ViewPager) baseView.findViewById(R.id.pager);
    }

    @Override
    protected void initialized() {
        // The Handler belongs to the thread that runs initialized, and the request is started on
        // that thread after 100 ms.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RequestListener mRequestListener = new RequestListener() {
                    @Override
                    public void successBack(final Object o) {
                        // A reply that comes after the screen was left has no pager to fill.
                        if (isAdded()) {
                            initData((List<ClassTypeBean>)o);
                        }
                    }

                    @Override
                    public void failBack(Object o) {
                    }
                };
                // getActivity() is read inside the delayed task, at the time it runs.
                RollCallTargetTypeRequest teacherPunchRequest = new RollCallTargetTypeRequest(getActivity(), mRequestListener);
                teacherPunchRequest.startRequest();
            }
        }, 100);
    }

    private void initData(List<ClassTypeBean> object ){
        // A null or empty list leaves the pager without an adapter and content unchanged.
        if (object != null && (object.size() != 0)){
            content = object ;
            PagerSlidingTabStrip tabs = (PagerSlidingTabStrip)baseView.findViewById(R.id.tabs);
            // Pages live inside this fragment, so the child fragment manager owns them.
            mAdapter = new TranscriptItemAdapter(getChildFragmentManager(),content);
            pager.setAdapter(mAdapter);
            tabs.setViewPager(pager);
            // The page-change listener goes through the tab strip, and its three callbacks are
            // empty.
            tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {

                }

                @Override
                public void onPageSelected(int i) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }
    }
}
