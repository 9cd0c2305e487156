/*
 * Pager of exactly two pages whose fragments come from OrderListDetailUtil by position; the
 * state-saving base class may drop off-screen pages and ask for them again.
 */
package com.pribevan.wygj.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pribevan.wygj.util.OrderListDetailUtil;

public class OrderListDetailAdapter extends FragmentStatePagerAdapter {
	public OrderListDetailAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return OrderListDetailUtil.getFragment(position);
	}

	@Override
	public int getCount() {
		return 2;
	}
}
