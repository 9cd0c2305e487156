package com.pribevan.wygj.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribevan.wygj.activity.BaseFragmentActivity;
import com.pribevan.wygj.applaction.BaseApplaction;

/**
 * ViewPager页面Fragment基类
 * <p>
 * onCreateView calls initData, initViews and initWidgetActions in that order. refreshData is
 * called each time the page is shown to the user: when it is resumed while visible, and when it
 * becomes visible (setUserVisibleHint) while already resumed.
 */
public abstract class BaseViewPagerFragment extends Fragment {

	protected BaseApplaction app;

	/** 宿主Activity */
	protected Context mContext;

	/**
	 * The host is kept so the loading-dialog helpers can reach it. getApplication is cast, so the
	 * application class must be a BaseApplaction, or this throws.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		app = (BaseApplaction) activity.getApplication();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initData runs first so that initViews can build the views from what it prepared.
		initData();
		View view = initViews(inflater, container, savedInstanceState);
		initWidgetActions();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A ViewPager also resumes hidden neighbour pages. The hint check limits refreshData to
		// the page the user can see.
		if (getUserVisibleHint()) {
			refreshData();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// setUserVisibleHint can arrive before the fragment is resumed. isResumed skips that call,
		// and onResume refreshes later instead, so each showing refreshes once.
		if (isVisibleToUser && isResumed()) {
			refreshData();
		}
	}

	/** 初始化数据, 在initViews之前调用 */
	protected abstract void initData();

	/** 创建页面视图 */
	protected abstract View initViews(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);

	/** 初始化控件事件, 在initViews之后调用 */
	protected abstract void initWidgetActions();

	/** 页面显示给用户时刷新数据 */
	protected abstract void refreshData();

	/**
	 * 显示宿主Activity的加载中对话框
	 */
	public void showLoadingDialog() {
		// Does nothing if the host is not a BaseFragmentActivity, or if mContext is still null
		// before onAttach.
		if (mContext instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) mContext).showLoadingDialog();
		}
	}

	/**
	 * 关闭宿主Activity的加载中对话框
	 */
	public void hideLoadingDialog() {
		if (mContext instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) mContext).hideLoadingDialog();
		}
	}
}
