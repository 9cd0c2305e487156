/*
 * Supplies the three home pages by position to a FragmentPagerAdapter. getItem builds a new
 * fragment on each call, and FragmentPagerAdapter calls it only for a page it has not yet added.
 */
package com.pribevan.wygj.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pribevan.wygj.fragment.LifeServiceFragment;
import com.pribevan.wygj.fragment.MyProptyFragment;
import com.pribevan.wygj.fragment.PersonalCenterFragment;

/**
 * 首页Adapter：全景管家、生活服务、个人中心
 */
public class HomeAdapter extends FragmentPagerAdapter {

	/**
	 * Page positions: 0 MyProptyFragment, 1 LifeServiceFragment, 2 PersonalCenterFragment.
	 * getCount keeps positions within these, so the null default is not reached.
	 */
	private static final int TYPE_HOME = 0;
	private static final int TYPE_LIFESERVICE = 1;
	private static final int TYPE_PERSION = 2;

	public HomeAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch (position) {
		case TYPE_HOME:
			fragment = new MyProptyFragment();
			break;
		case TYPE_LIFESERVICE:
			fragment = new LifeServiceFragment();
			break;
		case TYPE_PERSION:
			fragment = new PersonalCenterFragment();
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		// HomeActivity opens page 0 (全景管家) and page 2 (个人中心).
		return 3;
	}

}
