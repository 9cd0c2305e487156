/*
 * Pager adapter with exactly two pages, whose fragments come from AssetsUtil.getFragment for
 * positions 0 and 1, while the state adapter keeps fragment state across page changes.
 */
package com.pribevan.wygj.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pribevan.wygj.util.AssetsUtil;

public class AssetsAdapter extends FragmentStatePagerAdapter
{

	public AssetsAdapter(FragmentManager fm)
	{
		super(fm);
	}

	@Override
	public Fragment getItem(int position)
	{
		return AssetsUtil.getFragment(position);
	}

	@Override
	public int getCount()
	{
		return 2;
	}

}
