package com.elmelia.callname.app.changelesson.adapter;

import android.database.DataSetObserver;
import android.text.TextUtils;
import android.widget.Filter;

import com.elmelia.util.BaseAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Filter for the search adapters of SearchRoomOrTeacherActivity. It narrows the adapter's own list
 * in place, because the screen's click handler reads the picked bean from that same list by
 * position. The full list is kept here: it is copied whenever the screen loads new data into the
 * adapter (clear, addAll, notifyDataSetChanged), and typing filters that copy.
 */
abstract class ListAutoFilter<T> extends Filter {

    private final BaseAdapter<T> mAdapter;
    private final List<T> mShown;
    private List<T> mAll;
    private boolean mPublishing;

    ListAutoFilter(BaseAdapter<T> adapter) {
        mAdapter = adapter;
        mShown = listOf(adapter);
        mAll = new ArrayList<>(mShown);
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // A change made by publishResults is a filtered view, not new data.
                if (!mPublishing) {
                    mAll = new ArrayList<>(mShown);
                }
            }
        });
    }

    /** True if the item matches the typed text. */
    abstract boolean matches(T item, String key);

    /** The text put in the search box when an item is picked. */
    abstract String textOf(T item);

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        List<T> all = mAll;
        List<T> found = new ArrayList<>();
        if (TextUtils.isEmpty(constraint)) {
            found.addAll(all);
        } else {
            String key = constraint.toString().trim();
            for (T item : all) {
                if (matches(item, key)) {
                    found.add(item);
                }
            }
        }
        FilterResults results = new FilterResults();
        results.values = found;
        results.count = found.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        mShown.clear();
        if (results != null && results.values != null) {
            mShown.addAll((List<T>) results.values);
        }
        mPublishing = true;
        mAdapter.notifyDataSetChanged();
        mPublishing = false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public CharSequence convertResultToString(Object resultValue) {
        return resultValue == null ? "" : textOf((T) resultValue);
    }

    static boolean contains(String text, String key) {
        return text != null && text.contains(key);
    }

    /**
     * The list the adapter shows. util.BaseAdapter keeps it in a protected field and offers no
     * getter, so it is read here by its type.
     */
    @SuppressWarnings("unchecked")
    private static <T> List<T> listOf(BaseAdapter<T> adapter) {
        for (Field field : BaseAdapter.class.getDeclaredFields()) {
            if (List.class.isAssignableFrom(field.getType())) {
                try {
                    field.setAccessible(true);
                    return (List<T>) field.get(adapter);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException("BaseAdapter holds no list");
    }
}
