/*
 * Serves pages straight from the list it was given, held by reference, so the owner can append
 * fragments and call notifyDataSetChanged to show them; page i is always list element i.
 */
package com.zenmeza.bwoer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 页卡适配器: 按顺序显示给定的Fragment
 */
public class ChatAdatper extends FragmentPagerAdapter {

	ArrayList<Fragment> fragmentsList;

	public ChatAdatper(FragmentManager fm, ArrayList<Fragment> fragmentsList) {
		super(fm);
		this.fragmentsList = fragmentsList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentsList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentsList.size();
	}
}
