package com.elmelia.callname.app.daiqian.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Student rows of a lesson for proxy sign-out; the rows are the same as for sign-in.
 */
public class SignOutPersonAdapter extends SignInPersonAdapter {
    public SignOutPersonAdapter(Context context, List<Map<String, Object>> data) {
        super(context, data);
    }
}
