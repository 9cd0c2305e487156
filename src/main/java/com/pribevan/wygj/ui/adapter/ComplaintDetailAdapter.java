/*
 * Pager adapter with exactly two pages. The fragment for each of positions 0 and 1 comes from
 * WaitOrderDetailUtil.getFragment, and FragmentStatePagerAdapter may ask for a page again after
 * destroying its earlier fragment.
 */
package com.pribevan.wygj.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pribevan.wygj.util.WaitOrderDetailUtil;

/**
 * 等单详情Adapter
 */
public class ComplaintDetailAdapter extends FragmentStatePagerAdapter {

	public ComplaintDetailAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return WaitOrderDetailUtil.getFragment(position);
	}

	@Override
	public int getCount() {
		return 2;
	}

}
