package com.elmelia.callname.app.jiaoping.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Sub-item rows of one indicator of a completed evaluation (CompleteDetailsEndActivity); same keys as ReviewDetailsEndAdapter.
 */
public class CompDetailsEndAdapter extends ReviewDetailsEndAdapter {

    public CompDetailsEndAdapter(Context context, List<Map<String, Object>> data) {
        super(context, data);
    }
}
