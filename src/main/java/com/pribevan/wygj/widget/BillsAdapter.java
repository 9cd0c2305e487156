/*
 * Pager adapter with exactly three pages, whose fragments come from BillsUtil.getFragment for
 * positions 0 to 2, while the state adapter keeps fragment state across page changes.
 */
package com.pribevan.wygj.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pribevan.wygj.util.BillsUtil;

public class BillsAdapter extends FragmentStatePagerAdapter
{

	public BillsAdapter(FragmentManager fm)
	{
		super(fm);
	}

	@Override
	public Fragment getItem(int position)
	{
		return BillsUtil.getFragment(position);
	}

	@Override
	public int getCount()
	{
		return 3;
	}

}
