// Stand-in for BaseRecyclerViewAdapterHelper (not served): a RecyclerView adapter over a list that inflates
// the item layout and calls convert for each row, with header views above the rows and a load-more request
// when the last row is bound (until loadMoreEnd).
package com.chad.library.adapter.base;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
	private static final int HEADER_VIEW = 0x111;

	public interface RequestLoadMoreListener {
		void onLoadMoreRequested();
	}

	public interface OnItemChildClickListener {
		void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
	}

	private final int layoutResId;
	private final List<T> data;
	private LinearLayout headerLayout;
	private RecyclerView recyclerView;
	private RequestLoadMoreListener loadMoreListener;
	private boolean loading;
	private boolean loadMoreEnd;
	private boolean onlyWhenPageFull;

	public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
		this.layoutResId = layoutResId;
		this.data = data == null ? new ArrayList<T>() : data;
	}

	protected abstract void convert(K helper, T item);

	public void bindToRecyclerView(RecyclerView recyclerView) {
		this.recyclerView = recyclerView;
		if (recyclerView.getAdapter() != this) {
			recyclerView.setAdapter(this);
		}
	}

	public int addHeaderView(View header) {
		if (headerLayout == null) {
			headerLayout = new LinearLayout(header.getContext());
			headerLayout.setOrientation(LinearLayout.VERTICAL);
			headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			headerLayout.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			notifyItemInserted(0);
		} else {
			headerLayout.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		return headerLayout.getChildCount() - 1;
	}

	public int getHeaderLayoutCount() {
		return headerLayout == null ? 0 : 1;
	}

	public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
		this.loadMoreListener = listener;
		this.recyclerView = recyclerView;
		this.loading = false;
		this.loadMoreEnd = false;
	}

	/** Load more is then asked for only when the rows fill more than the list's height. */
	public void disableLoadMoreIfNotFullPage(RecyclerView recyclerView) {
		this.recyclerView = recyclerView;
		this.onlyWhenPageFull = true;
	}

	/** The requested page arrived and more may follow. */
	public void loadMoreComplete() {
		loading = false;
		notifyDataSetChanged();
	}

	/** The requested page was the last one: no more requests. */
	public void loadMoreEnd() {
		loading = false;
		loadMoreEnd = true;
		notifyDataSetChanged();
	}

	/** The requested page failed: the next bind of the last row asks for it again. */
	public void loadMoreFail() {
		loading = false;
	}

	@Override
	public int getItemCount() {
		return getHeaderLayoutCount() + data.size();
	}

	@Override
	public int getItemViewType(int position) {
		return position < getHeaderLayoutCount() ? HEADER_VIEW : 0;
	}

	@SuppressWarnings("unchecked")
	@Override
	public K onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == HEADER_VIEW) {
			if (headerLayout.getParent() instanceof ViewGroup) {
				((ViewGroup) headerLayout.getParent()).removeView(headerLayout);
			}
			return (K) new BaseViewHolder(headerLayout);
		}
		View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
		return (K) new BaseViewHolder(view);
	}

	@Override
	public void onBindViewHolder(K holder, int position) {
		if (holder.getItemViewType() == HEADER_VIEW) {
			return;
		}
		convert(holder, data.get(position - getHeaderLayoutCount()));
		if (position == getItemCount() - 1) {
			requestLoadMore();
		}
	}

	private void requestLoadMore() {
		if (loadMoreListener == null || loading || loadMoreEnd || recyclerView == null) {
			return;
		}
		loading = true;
		recyclerView.post(new Runnable() {
			@Override
			public void run() {
				if (onlyWhenPageFull && !recyclerView.canScrollVertically(1) && !recyclerView.canScrollVertically(-1)) {
					loading = false;
					return;
				}
				loadMoreListener.onLoadMoreRequested();
			}
		});
	}
}
