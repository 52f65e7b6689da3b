package com.elmelia.callname.app.jiaoping.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Opinion rows of the opinion tabs (MyFragment, TeacherFragment, E_Comment_List). Same rows as
 * MyCommentAdapter; the time comes under the key "time".
 */
public class MyFragmentAdapter extends MyCommentAdapter {

    public MyFragmentAdapter(Context context, List<Map<String, Object>> data) {
        super(context, data, "time");
    }
}
