package com.elmelia.callname.app.jiaoping.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.elmelia.callname.R;
import com.elmelia.callname.app.jiaoping.bean.EvaitemBean;

import java.util.List;

/**
 * Sub-item rows of one indicator, each with a box for the score. What is typed in a row is kept
 * as that item's value, which EvaluationItemActivity sums when the user goes back. Each row is a
 * LinearLayout with tv_name and the EditText et, which the screen also reads back.
 */
public class EvaluationItemAdapter extends BaseAdapter {

    private final List<EvaitemBean> data;
    private final LayoutInflater inflater;

    public EvaluationItemAdapter(Context context, List<EvaitemBean> data) {
        this.data = data;
        this.inflater = LayoutInflater.from(context);
    }

    public List<EvaitemBean> getList() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public EvaitemBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_evaluation_item, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.et = (EditText) convertView.findViewById(R.id.et);
            holder.et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Skipped while the row is being bound to another item.
                    if (holder.item != null) {
                        holder.item.setValue(s.toString());
                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EvaitemBean item = data.get(position);
        holder.item = null;
        holder.tv_name.setText(item.getName());
        holder.et.setText(item.getValue());
        holder.item = item;
        return convertView;
    }

    static class ViewHolder {
        TextView tv_name;
        EditText et;
        EvaitemBean item;
    }
}
