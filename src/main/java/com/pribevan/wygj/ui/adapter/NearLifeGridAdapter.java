/*
 * Fills a grid with one text cell per Near entry, showing its service name. getView inflates the
 * cell layout only when no recycled view is offered, and caches the TextView in a ViewHolder
 * stored as the view's tag, so a later bind only resets the text.
 */
package com.pribevan.wygj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pribevan.wygj.R;
import com.pribevan.wygj.model.Near;

import java.util.List;

/**
 * 周边商家分类格子：分类名称（图标取布局里的默认图片）
 */
public class NearLifeGridAdapter extends BaseAdapter {

	/**
	 * Points at the holder of the cell being bound; every getView call reassigns it, so it carries
	 * nothing from one position to the next.
	 */
	ViewHolder holder;
	private List<Near> serviceList;
	private Context context;

	public NearLifeGridAdapter(List<Near> serviceList, Context context) {
		super();
		this.serviceList = serviceList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return serviceList.size();
	}

	@Override
	public Object getItem(int position) {
		return serviceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an item's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.near_life_grid_item, null);
			holder.grid_tv = (TextView) convertView.findViewById(R.id.grid_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.grid_tv.setText(serviceList.get(position).getServiceName());
		return convertView;
	}

	class ViewHolder {
		TextView grid_tv;
	}

}
