/*
 * Fills UserPagesActivity's hooks for the comments list: the layout and list ids,
 * HttpData.returnHydt as the page request, JSONUtil.TransformComment to read the rows, and a
 * CommentAdapter kept in commentAdapter.
 */
package com.zenmeza.bwoer.activity;

import android.widget.BaseAdapter;

import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.adapter.CommentAdapter;
import com.zenmeza.bwoer.bean.Comment;
import com.zenmeza.bwoer.fragment.JSONUtil;
import com.zenmeza.bwoer.model.HttpData;

import java.util.List;

/** 我的短信: the comments others left on the logged-in user's jokes, paged (UserPagesActivity). */
public class MySmsActivity extends UserPagesActivity<Comment> {
	CommentAdapter commentAdapter;

	int layoutId() {
		return R.layout.activity_my_sms;
	}

	int listId() {
		return R.id.lv_my_sms;
	}

	String request(String userid, String page) {
		return HttpData.returnHydt(userid, page);
	}

	List<Comment> rows(String data) {
		return JSONUtil.TransformComment(data);
	}

	BaseAdapter newAdapter(List<Comment> rows) {
		// The adapter is kept as a CommentAdapter so that addRows and replaceRows can call its add
		// and setResult, which the base class's BaseAdapter field lacks.
		return commentAdapter = new CommentAdapter(this, rows);
	}

	void addRows(List<Comment> rows) {
		commentAdapter.add(rows);
	}

	void replaceRows(List<Comment> rows) {
		commentAdapter.setResult(rows);
	}
}
