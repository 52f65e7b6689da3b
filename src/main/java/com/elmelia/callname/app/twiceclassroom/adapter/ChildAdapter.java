/*
 * Supplies rows for the inner expandable list that ParentAdapter builds for each top-level target.
 * Groups come from the given ChildEntity list, and children come from each entity's getChildNames
 * list. Counts treat a null list as empty, and ids are plain positions. Each view is inflated once
 * and then reused, with every shown field set again on each bind.
 */
package com.elmelia.callname.app.twiceclassroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmelia.callname.R;
import com.elmelia.callname.app.twiceclassroom.bean.ChildEntity;
import com.elmelia.callname.app.twiceclassroom.bean.ChildsEntity;

import java.util.List;

/**
 * Inner levels of the target tree: the category targets (ChildEntity) of one top-level target as
 * groups, and their detail targets (ChildsEntity) as children.
 */
public class ChildAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Held by reference, so changes the caller makes to this list show after notifyDataSetChanged.
     */
    private List<ChildEntity> childs;

    public ChildAdapter(Context context, List<ChildEntity> childs) {
        this.context = context;
        this.childs = childs;
    }

    @Override
    public int getGroupCount() {
        // A null list shows no groups instead of throwing.
        return childs != null ? childs.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null names list counts as no children, so the group expands to nothing.
        List<ChildsEntity> names = childs.get(groupPosition).getChildNames();
        return names != null ? names.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return childs.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The list asks only for positions below getChildrenCount, which is 0 when getChildNames
        // is null, so this get is not reached in that case.
        return childs.get(groupPosition).getChildNames().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions and change when the list changes, so the list is told not to rely on
        // them.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A reused row arrives with its old values, so every field below is set again.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.term_child_item, null);
        }
        ChildEntity entity = childs.get(groupPosition);
        ((ImageView) convertView.findViewById(R.id.child_arrow)).setImageResource(entity.getImageI_jian());
        TextView name = (TextView) convertView.findViewById(R.id.child_name);
        name.setText(entity.getTwo_target_name());
        TextView credit = (TextView) convertView.findViewById(R.id.child_credit);
        credit.setText(entity.getTwo_credit());
        try {
            // Color.parseColor takes forms such as "#FF0000", which gives red for both name and
            // credit; null or unparsable text throws, and the catch leaves the colours as they
            // are.
            int color = Color.parseColor(entity.getText_color());
            name.setTextColor(color);
            credit.setTextColor(color);
        } catch (Exception e) {
            // no usable colour: keep the layout's
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.term_childs_item, null);
        }
        // childPosition indexes the same getChildNames list that getChildrenCount measured.
        ChildsEntity entity = childs.get(groupPosition).getChildNames().get(childPosition);
        ((ImageView) convertView.findViewById(R.id.childs_circle)).setImageResource(entity.getImageId_cricle());
        ((TextView) convertView.findViewById(R.id.childs_name)).setText(entity.getThree_target_name());
        ((TextView) convertView.findViewById(R.id.childs_credit)).setText(entity.getThree_credit());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets a tap reach the OnChildClickListener that ParentAdapter sets on this
        // list.
        return true;
    }
}
