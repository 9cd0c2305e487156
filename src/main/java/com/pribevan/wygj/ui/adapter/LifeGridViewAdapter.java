/*
 * Binds each HomeDirect to a list_grid_item cell with its image resource and name, reusing cells
 * through a ViewHolder kept as the view's tag.
 */
package com.pribevan.wygj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevan.wygj.R;
import com.pribevan.wygj.model.HomeDirect;

import java.util.List;

/**
 * 生活服务功能格子：图标和名称
 */
public class LifeGridViewAdapter extends BaseAdapter {

	/**
	 * A shared field reassigned on each getView call; it holds only the cell being bound.
	 */
	ViewHolder holder;
	private List<HomeDirect> list;
	private Context context;

	public LifeGridViewAdapter(List<HomeDirect> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are inflated and looked up only for a new cell; a recycled cell already carries
		// its holder as its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_grid_item, null);
			holder.home_item_image = (ImageView) convertView.findViewById(R.id.home_item_image);
			holder.home_item_text = (TextView) convertView.findViewById(R.id.home_item_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both views are set on every bind, since a recycled cell still shows the previous item's
		// image and name.
		holder.home_item_image.setImageResource(list.get(position).getImage());
		holder.home_item_text.setText(list.get(position).getName());
		return convertView;
	}

	class ViewHolder {
		ImageView home_item_image;
		TextView home_item_text;
	}

}
