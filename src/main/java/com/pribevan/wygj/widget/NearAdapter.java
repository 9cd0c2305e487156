/*
 * Pager adapter with exactly six pages, whose fragments come from NearFramentUtil.getFragment for
 * indexes 0 to 5, while the state adapter keeps fragment state across page changes.
 */
package com.pribevan.wygj.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pribevan.wygj.util.NearFramentUtil;

public class NearAdapter extends FragmentStatePagerAdapter
{

	public NearAdapter(FragmentManager fm)
	{
		super(fm);
	}

	@Override
	public Fragment getItem(int index)
	{
		return NearFramentUtil.getFragment(index);
	}

	@Override
	public int getCount()
	{
		return 6;
	}

}
