/*
 * Pager of exactly two pages whose fragments come from AlreadyOrderDetailUtil by position; the
 * state-saving base class may drop off-screen pages and request them again.
 */
package com.pribevan.wygj.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pribevan.wygj.util.AlreadyOrderDetailUtil;

public class ServiceDetailAdapter extends FragmentStatePagerAdapter {

	public ServiceDetailAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return AlreadyOrderDetailUtil.getFragment(position);
	}

	@Override
	public int getCount() {
		return 2;
	}
}
