/*
 * Shows a fixed grid of nine life-service entries that initItems builds locally. initData creates
 * the list and adapter, initWidgetActions attaches them to the GridView, and a tap only shows a
 * "coming soon" toast.
 */
package com.pribevan.wygj.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.pribevan.wygj.R;
import com.pribevan.wygj.model.HomeDirect;
import com.pribevan.wygj.ui.adapter.LifeGridViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class LifeServiceFragment extends BaseViewPagerFragment {
	
	private GridView lifefunc_gridview;
	private List<HomeDirect> funList;
	private LifeGridViewAdapter funadapter;

	@Override
	protected void refreshData() {
		
	}

	@Override
	protected void initData() {
		initItems();
		// initWidgetActions sets this adapter on the grid, so initData has to run first.
		funadapter = new LifeGridViewAdapter(funList, mContext);
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_lifesevice, container,false);
		lifefunc_gridview = (GridView) view.findViewById(R.id.lifefunc_gridview);
		return view;
	}

	@Override
	protected void initWidgetActions() {
		lifefunc_gridview.setAdapter(funadapter);
		lifefunc_gridview.setOnItemClickListener(listener);
	}
	
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Toast.makeText(mContext, "敬请期待", Toast.LENGTH_SHORT).show();
		}
	};
	
	/**
	 * Entries pair names and images by position; the loop bound comes from image, so name needs at
	 * least as many items or the loop throws.
	 */
	private void initItems(){
		
		String[] name = {"家政服务", "开锁服务", "家电维修", "干洗服务", "快递中心", "便民药店", "搬家服务", "超市购物","......"};
		int[] image = {R.drawable.life_02, R.drawable.life_icon08, R.drawable.life_icon03, 
				R.drawable.life_icon04, R.drawable.life_icon05, R.drawable.life_icon06, 
				R.drawable.life_icon07, R.drawable.life_icon01, R.drawable.life_icon10};
		
		funList = new ArrayList<HomeDirect>();
		
		// Ids run from 1 to 9 while the arrays are read at i - 1; for example, i = 1 gives id 1
		// with the first name and R.drawable.life_02.
		for (int i = 1; i < image.length + 1; i++) {
			HomeDirect direct = new HomeDirect();
			direct.setId(i);
			direct.setName(name[i - 1]);
			direct.setImage(image[i - 1]);
			funList.add(direct);
		}
	}
}
