package com.elmelia.callname.app.jiaoping.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.elmelia.callname.R;
import com.elmelia.util.BaseAdapter;
import com.elmelia.util.BaseViewHolder;
import com.solrotec.view.BaseActivity;

import java.util.List;
import java.util.Map;

/**
 * Opinion rows: avatar, writer, time and text. An anonymous row (is_anonymous "1") hides the
 * writer's name and picture. A writer without a picture gets an avatar drawn from the name.
 */
public class MyCommentAdapter extends BaseAdapter<Map<String, Object>> {

    /** The key of the time in the row maps: "ts" in E_Question_Info_End's opinion list. */
    private final String timeKey;

    public MyCommentAdapter(Context context, List<Map<String, Object>> data) {
        this(context, data, "ts");
    }

    MyCommentAdapter(Context context, List<Map<String, Object>> data, String timeKey) {
        super(context, data, R.layout.list_item_comment);
        this.timeKey = timeKey;
    }

    @Override
    public void fillViewData(BaseViewHolder holder, int position) {
        Map<String, Object> item = getItem(position);
        ImageView pic = holder.findTheView(R.id.iv_user_pic);
        String name = (String) item.get("user_name");
        String url = (String) item.get("user_pic");
        if ("1".equals(item.get("is_anonymous"))) {
            name = "匿名用户";
            pic.setImageResource(R.drawable.default_avatar);
        } else if (TextUtils.isEmpty(url)) {
            pic.setImageResource(R.drawable.default_avatar);
            BaseActivity.setImageByName(mContext, pic, name);
        } else {
            BaseActivity.setImageView(mContext, pic, url);
        }
        holder.setTextViewText(R.id.tv_user_name, name);
        holder.setTextViewText(R.id.tv_time, (CharSequence) item.get(timeKey));
        holder.setTextViewText(R.id.tv_content, (CharSequence) item.get("content"));
    }
}
