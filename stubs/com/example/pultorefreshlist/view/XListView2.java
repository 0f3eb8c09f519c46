// Working replacement for XListView2, the pull-to-refresh list's second name (RankActivity and
// HeadLinePersonActivity use it): the same widget as XListView, with its own nested listener type.
package com.example.pultorefreshlist.view;

import android.content.Context;
import android.util.AttributeSet;

public class XListView2 extends XListView {

	public interface IXListViewListener extends XListView.IXListViewListener {
	}

	public XListView2(Context context) {
		super(context);
	}

	public XListView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
