package com.pribevan.wygj.sortlistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pribevan.wygj.R;

import java.util.List;

/**
 * SortAdapter without letter headers (used for buildings and rooms, which all carry the letter "#").
 */
public class SortNoAdapter extends SortAdapter {

	public SortNoAdapter(Context mContext, List<SortModel> list) {
		super(mContext, list);
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// The parent still binds the title and header, so section lookups still run for each row
		// before the header is hidden.
		view = super.getView(position, view, parent);
		// 不显示字母分组
		view.findViewById(R.id.catalog).setVisibility(View.GONE);
		return view;
	}
}
