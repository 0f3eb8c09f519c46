// Stand-in for AndBase's AbOnListViewListener (no registry serves AndBase): what
// AbMultiColumnListView calls when it is pulled down (onRefresh) or asked for more (onLoadMore).
package com.ab.view.listener;

public interface AbOnListViewListener {
	void onRefresh();

	void onLoadMore();
}
