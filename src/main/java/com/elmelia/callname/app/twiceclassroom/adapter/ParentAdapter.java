package com.elmelia.callname.app.twiceclassroom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmelia.callname.R;
import com.elmelia.callname.app.twiceclassroom.bean.ParentEntity;

import java.util.List;

/**
 * Top level of the target tree. Each top-level target (ParentEntity) is a group whose single child
 * is a nested expandable list (ChildAdapter) of its category and detail targets. A tap on a detail
 * target is reported as (top-level, category, detail) positions.
 */
public class ParentAdapter extends BaseExpandableListAdapter {

    /**
     * Told which detail target was tapped: parentPosition in the top-level list, groupPosition in
     * its categories, childPosition in that category's detail targets.
     */
    public interface OnChildTreeViewClickListener {
        void onClickPosition(int parentPosition, int groupPosition, int childPosition);
    }

    private Context context;
    private List<ParentEntity> parents;
    private OnChildTreeViewClickListener listener;

    public ParentAdapter(Context context, List<ParentEntity> parents) {
        this.context = context;
        this.parents = parents;
    }

    public void setOnChildTreeViewClickListener(OnChildTreeViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return parents != null ? parents.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<?> childs = parents.get(groupPosition).getChilds();
        return childs != null && !childs.isEmpty() ? 1 : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parents.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return parents.get(groupPosition).getChilds();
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
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.term_parent_item, null);
        }
        ParentEntity entity = parents.get(groupPosition);
        ((ImageView) convertView.findViewById(R.id.parent_icon)).setImageResource(entity.getImageId());
        ((TextView) convertView.findViewById(R.id.parent_name)).setText(entity.getTarget_name());
        ((TextView) convertView.findViewById(R.id.parent_credit)).setText(entity.getCredit());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildTreeView tree = new ChildTreeView(context);
        tree.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tree.setGroupIndicator(null);
        tree.setAdapter(new ChildAdapter(context, parents.get(groupPosition).getChilds()));
        tree.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int group, int child, long id) {
                if (listener != null) {
                    listener.onClickPosition(groupPosition, group, child);
                }
                return true;
            }
        });
        return tree;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * A nested expandable list that takes the full height of its rows, since it does not scroll
     * inside the outer list.
     */
    static class ChildTreeView extends ExpandableListView {
        ChildTreeView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        }
    }
}
