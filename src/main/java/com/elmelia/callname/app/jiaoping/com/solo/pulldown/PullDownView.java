package com.elmelia.callname.app.jiaoping.com.solo.pulldown;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Pull-down list container. PublishedReviewActivity and TestActivity only declare a field of
 * this type and never create or use it (they pull to refresh with SwipeRefreshLayout), so it is a
 * plain vertical layout.
 */
public class PullDownView extends LinearLayout {

    public PullDownView(Context context) {
        this(context, null);
    }

    public PullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
