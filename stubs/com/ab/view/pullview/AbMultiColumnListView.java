// Working replacement for AndBase's AbMultiColumnListView (no registry serves AndBase), written from
// WaterfallFragment: a scrolling view that shows its adapter's item views in three columns (item i in
// column i % 3) between a pull-to-refresh header and a load-more footer, and lays them out again
// whenever the adapter's data change. Pulling down at the top past a threshold and letting go calls
// onRefresh; a tap on the footer, or scrolling to the end, calls onLoadMore.
package com.ab.view.pullview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import com.ab.view.listener.AbOnListViewListener;

import java.util.ArrayList;
import java.util.List;

public class AbMultiColumnListView extends ScrollView {

	private static final int COLUMNS = 3;
	private final LinearLayout[] mColumns = new LinearLayout[COLUMNS];
	private final List<View> mItemViews = new ArrayList<View>();
	private AbListViewHeader mHeader;
	private AbListViewFooter mFooter;
	private ListAdapter mAdapter;
	private AbOnListViewListener mListener;
	private int mThreshold;
	private float mDownY;
	private boolean mRefreshEnable, mLoadEnable, mRefreshing, mLoading;

	private final DataSetObserver mObserver = new DataSetObserver() {
		public void onChanged() {
			layoutItems();
		}

		public void onInvalidated() {
			layoutItems();
		}
	};

	public AbMultiColumnListView(Context context) {
		this(context, null);
	}

	public AbMultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		mHeader = new AbListViewHeader(context);
		content.addView(mHeader, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		LinearLayout row = new LinearLayout(context);
		for (int i = 0; i < COLUMNS; i++) {
			mColumns[i] = new LinearLayout(context);
			mColumns[i].setOrientation(LinearLayout.VERTICAL);
			row.addView(mColumns[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		content.addView(row);
		mFooter = new AbListViewFooter(context);
		mFooter.setVisibility(View.GONE);
		mFooter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				loadMore();
			}
		});
		content.addView(mFooter);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		mItemViews.clear();
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		layoutItems();
	}

	/** Puts the adapter's item views into the columns again, handing the old views on for reuse. */
	private void layoutItems() {
		for (LinearLayout column : mColumns) {
			column.removeAllViews();
		}
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			LinearLayout column = mColumns[i % COLUMNS];
			View view = mAdapter.getView(i, i < mItemViews.size() ? mItemViews.get(i) : null, column);
			if (i < mItemViews.size()) {
				mItemViews.set(i, view);
			} else {
				mItemViews.add(view);
			}
			column.addView(view);
		}
		while (mItemViews.size() > count) {
			mItemViews.remove(mItemViews.size() - 1);
		}
	}

	public void setPullRefreshEnable(boolean enable) {
		mRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mLoadEnable = enable;
		mFooter.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setAbOnListViewListener(AbOnListViewListener listener) {
		mListener = listener;
	}

	public AbListViewHeader getHeaderView() {
		return mHeader;
	}

	public AbListViewFooter getFooterView() {
		return mFooter;
	}

	public void stopRefresh() {
		mRefreshing = false;
		mHeader.progressBar.setVisibility(View.GONE);
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooter.progressBar.setVisibility(View.GONE);
		mFooter.stateText.setText("查看更多");
	}

	private void setHeaderHeight(int height) {
		if (mHeader.getLayoutParams().height != height) {
			mHeader.getLayoutParams().height = height;
			mHeader.requestLayout();
		}
		if (!mRefreshing) {
			mHeader.stateText.setText(height >= mThreshold ? "松开刷新数据" : "下拉刷新");
		}
	}

	private void loadMore() {
		if (mLoadEnable && !mLoading && mListener != null) {
			mLoading = true;
			mFooter.progressBar.setVisibility(View.VISIBLE);
			mFooter.stateText.setText("正在加载...");
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mRefreshEnable && !mRefreshing) {
			int pulled = (int) (ev.getY() - mDownY) / 2;
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (getScrollY() == 0) {
					setHeaderHeight(Math.max(pulled, 0));
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mHeader.getLayoutParams().height >= mThreshold && mListener != null) {
					mRefreshing = true;
					mHeader.progressBar.setVisibility(View.VISIBLE);
					mHeader.stateText.setText("正在刷新...");
					setHeaderHeight(mThreshold);
					mListener.onRefresh();
					break;
				}
				// short of the threshold: the header closes again
			case MotionEvent.ACTION_CANCEL:
				setHeaderHeight(0);
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (t > oldt && t + getHeight() >= getChildAt(0).getHeight()) {
			loadMore();
		}
	}
}
