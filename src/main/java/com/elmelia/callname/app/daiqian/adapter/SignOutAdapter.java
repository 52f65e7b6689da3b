package com.elmelia.callname.app.daiqian.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Lesson rows of the proxy sign-out list; the rows are the same as for sign-in.
 */
public class SignOutAdapter extends SignInAdapter {
    public SignOutAdapter(Context context, List<Map<String, Object>> data) {
        super(context, data);
    }
}
