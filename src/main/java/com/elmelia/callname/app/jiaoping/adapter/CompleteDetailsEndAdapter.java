package com.elmelia.callname.app.jiaoping.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Indicator rows of a completed evaluation (CompleteDetailsActivity); same keys as
 * ReviewDetailsAdapter.
 */
public class CompleteDetailsEndAdapter extends ReviewDetailsAdapter {

    public CompleteDetailsEndAdapter(Context context, List<Map<String, Object>> data) {
        super(context, data);
    }
}
