package com.zenmeza.bwoer.dao;

import android.content.ContentValues;

import com.zenmeza.bwoer.bean.ChannelItem;

import java.util.List;
import java.util.Map;

/**
 * Rows are chosen by a where string plus its argument values and come back as string-keyed maps.
 * Add, delete and update report success as a boolean.
 */
public interface ChannelDaoInface {
	/**
	 * 添加一个栏目从表中
	 * 
	 * @return
	 */
	public boolean addCache(ChannelItem channelItem);

	/**
	 * 将所有的栏目从表中删除
	 */
	public void clearFeedTable();

	/**
	 * 将一个栏目从表中删除
	 * 
	 * @param where
	 * @param whereValue
	 * @return
	 */
	public boolean deleteCache(String where, String[] whereValue);

	/**
	 * 查询所有栏目
	 * 
	 * @param where
	 * @param whereValue
	 * @return
	 */
	public List<Map<String, String>> listCache(String where, String[] whereValue);

	/**
	 * 查询一个栏目
	 * 
	 * @param where
	 * @param whereValue
	 * @return
	 */
	public Map<String, String> viewCache(String where, String[] whereValue);

	/**
	 * 修改一个栏目
	 * 
	 * @param item
	 * @param where
	 * @param whereValue
	 * @return
	 */
	public boolean updateCache(ContentValues item, String where,
			String[] whereValue);
}
