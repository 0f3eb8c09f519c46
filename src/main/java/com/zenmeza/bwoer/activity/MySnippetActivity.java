/*
 * Fills UserPagesActivity's hooks for the user's jokes: the layout and list ids,
 * HttpData.returnmytext as the page request, JSONUtil.TransformSnippet to read the rows, and a
 * SnippetAdapter kept in snippetAdapter.
 */
package com.zenmeza.bwoer.activity;

import android.widget.BaseAdapter;

import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.bean.Snippet;
import com.zenmeza.bwoer.fragment.JSONUtil;
import com.zenmeza.bwoer.fragment.adapter.SnippetAdapter;
import com.zenmeza.bwoer.model.HttpData;

import java.util.List;

/** 小扎: the jokes of the logged-in user, paged (UserPagesActivity). */
public class MySnippetActivity extends UserPagesActivity<Snippet> {
	SnippetAdapter snippetAdapter;

	int layoutId() {
		return R.layout.activity_my_snippet;
	}

	int listId() {
		return R.id.lv_my_snippet;
	}

	String request(String userid, String page) {
		return HttpData.returnmytext(userid, page);
	}

	List<Snippet> rows(String data) {
		return JSONUtil.TransformSnippet(data);
	}

	BaseAdapter newAdapter(List<Snippet> rows) {
		// The adapter is kept as a SnippetAdapter so that the later hooks can call its add and
		// setResult, which the base class's BaseAdapter field lacks.
		return snippetAdapter = new SnippetAdapter(this, rows);
	}

	void addRows(List<Snippet> rows) {
		snippetAdapter.add(rows);
	}

	void replaceRows(List<Snippet> rows) {
		snippetAdapter.setResult(rows);
	}
}
