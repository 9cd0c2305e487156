/*
 * Hosts nearby-business pages in a HomeViewPager fed by a NearAdapter, with six radio buttons
 * acting as tabs. initData creates the adapter from the child fragment manager, initViews finds
 * the pager and buttons, and initWidgetActions wires them together. onClick maps each button's id
 * to a page index and jumps there without animation. refreshData does nothing here.
 */
package com.pribevan.wygj.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.pribevan.wygj.R;
import com.pribevan.wygj.widget.HomeViewPager;
import com.pribevan.wygj.widget.NearAdapter;

public class NearBusinessFragment extends BaseViewPagerFragment implements View.OnClickListener{

	/**
	 * Page indices passed to setCurrentItem, 0 through 5, in the same order as the buttons.
	 */
	private static final int TYPE_ALL = 0;
	private static final int TYPE_FOOD = 1;
	private static final int TYPE_HOTEL = 2;
	private static final int TYPE_MARKET = 3;
	private static final int TYPE_BANK = 4;
	private static final int TYPE_INTERNET = 5;
	
	private HomeViewPager nearViewPager;
	private RadioButton btn_near_all;
	private RadioButton btn_near_food;
	private RadioButton btn_near_hotel;
	private RadioButton btn_near_market;
	private RadioButton btn_near_bank;
	private RadioButton btn_near_internet;

	private NearAdapter adapter;

	@Override
	protected void refreshData() {
	}

	@Override
	protected void initData() {
		// The child fragment manager keeps the pages owned by this fragment; initWidgetActions
		// sets this adapter, so initData must run first.
		adapter = new NearAdapter(getChildFragmentManager());
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_nearbusiness, container, false);
		nearViewPager = (HomeViewPager) view.findViewById(R.id.near_view_pager);
		
		btn_near_all = (RadioButton) view.findViewById(R.id.btn_near_all);
		btn_near_food = (RadioButton) view.findViewById(R.id.btn_near_food);
		btn_near_hotel = (RadioButton) view.findViewById(R.id.btn_near_hotel);
		btn_near_market = (RadioButton) view.findViewById(R.id.btn_near_market);
		btn_near_bank = (RadioButton) view.findViewById(R.id.btn_near_bank);
		btn_near_internet = (RadioButton) view.findViewById(R.id.btn_near_internet);
		return view;
	}

	@Override
	protected void initWidgetActions() {
		nearViewPager.setAdapter(adapter);
		nearViewPager.setNotTouchScoll(false);
		// A limit of 5 on each side of the current page covers all six pages, so from any tab
		// every other page stays created when switching.
		nearViewPager.setOffscreenPageLimit(5);
		//设置监听
		btn_near_all.setOnClickListener(this);
		btn_near_food.setOnClickListener(this);
		btn_near_hotel.setOnClickListener(this);
		btn_near_market.setOnClickListener(this);
		btn_near_bank.setOnClickListener(this);
		btn_near_internet.setOnClickListener(this);
		// setChecked does not fire the click listener; the pager stays on its default page 0,
		// which matches TYPE_ALL.
		btn_near_all.setChecked(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_near_all:
			// false makes setCurrentItem jump straight to the page instead of scrolling smoothly.
			nearViewPager.setCurrentItem(TYPE_ALL, false);
			break;
		case R.id.btn_near_food:
			nearViewPager.setCurrentItem(TYPE_FOOD, false);
			break;
		case R.id.btn_near_hotel:
			nearViewPager.setCurrentItem(TYPE_HOTEL, false);
			break;
		case R.id.btn_near_market:
			nearViewPager.setCurrentItem(TYPE_MARKET, false);
			break;
		case R.id.btn_near_bank:
			nearViewPager.setCurrentItem(TYPE_BANK, false);
			break;
		case R.id.btn_near_internet:
			nearViewPager.setCurrentItem(TYPE_INTERNET, false);
			break;
		// Clicks from any other view id are ignored.
		default:
			break;
		}
	}

}
