package com.elmelia.callname.app.jiaoping.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Rows of the completed evaluations; the rows carry the same keys as the published ones.
 */
public class CompleteReviewAdapter extends PublishedReviewAdapter {

    public CompleteReviewAdapter(Context context, List<Map<String, Object>> data) {
        super(context, data);
    }
}
