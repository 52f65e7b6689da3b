package com.elmelia.callname.app.jiaoping.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Sub-item rows of one indicator of a teacher's completed evaluation (TeachQualityCompleteActivity); same keys as ReviewDetailsEndAdapter.
 */
public class TeachQualityCompleteAdapter extends ReviewDetailsEndAdapter {

    public TeachQualityCompleteAdapter(Context context, List<Map<String, Object>> data) {
        super(context, data);
    }
}
