// Working replacement for the XListView pull-to-refresh list (the original library is served by no
// registry), written from the app's callers: a ListView whose first row (position 0) is its own
// header showing the refresh state and the refresh time, and whose last row is a footer that asks
// for the next page. Pulling down at the top past a threshold and letting go calls onRefresh; a tap
// on the footer, or scrolling the list to its end, calls onLoadMore.
package com.example.pultorefreshlist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListener;
	private LinearLayout mHeaderContent;
	private TextView mHeaderState, mHeaderTime, mFooterText;
	private int mThreshold;
	private float mDownY;
	private boolean mRefreshing, mLoading, mLoadEnable;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
		// Header: its content is 0 high until the list is pulled down.
		LinearLayout header = new LinearLayout(context);
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(LinearLayout.VERTICAL);
		mHeaderContent.setGravity(Gravity.CENTER);
		mHeaderState = new TextView(context);
		mHeaderState.setText("下拉刷新");
		mHeaderTime = new TextView(context);
		mHeaderContent.addView(mHeaderState);
		mHeaderContent.addView(mHeaderTime);
		header.addView(mHeaderContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);
		// Footer: not a selectable item, so a tap on it reaches only its own click listener.
		mFooterText = new TextView(context);
		mFooterText.setGravity(Gravity.CENTER);
		mFooterText.setPadding(0, mThreshold / 4, 0, mThreshold / 4);
		mFooterText.setText("查看更多");
		mFooterText.setVisibility(View.GONE);
		LinearLayout footer = new LinearLayout(context);
		footer.addView(mFooterText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		footer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				loadMore();
			}
		});
		addFooterView(footer, null, false);
		// setOnScrollListener is not overridden here, so a listener a caller sets later takes this
		// one's place; the XListView library instead keeps the caller's listener and passes scroll
		// events on to it.
		setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		mLoadEnable = enable;
		mFooterText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		mRefreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooterText.setText("查看更多");
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	private void setHeaderHeight(int height) {
		if (mHeaderContent.getLayoutParams().height != height) {
			mHeaderContent.getLayoutParams().height = height;
			mHeaderContent.requestLayout();
		}
		if (!mRefreshing) {
			mHeaderState.setText(height >= mThreshold ? "松开刷新数据" : "下拉刷新");
		}
	}

	private void loadMore() {
		if (mLoadEnable && !mLoading && mListener != null) {
			mLoading = true;
			mFooterText.setText("正在加载...");
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!mRefreshing) {
			int pulled = (int) (ev.getY() - mDownY) / 2;
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (getFirstVisiblePosition() == 0) {
					setHeaderHeight(Math.max(pulled, 0));
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mHeaderContent.getLayoutParams().height >= mThreshold && mListener != null) {
					mRefreshing = true;
					mHeaderState.setText("正在刷新...");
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

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only a list that was scrolled away from its top counts: a short list shows its footer
		// from the start, and there a tap asks for more.
		if (scrollState == SCROLL_STATE_IDLE && !mRefreshing && getFirstVisiblePosition() > 0
				&& getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
