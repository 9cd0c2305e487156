/*
 * Binds each HomeDirect in the list to a cell that shows an icon and a caption. A cell is inflated
 * only when no recycled view is offered, and its ImageView and TextView are kept in a ViewHolder
 * tag. A recycled cell then only gets its image resource and name replaced.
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
 * "+" 弹窗功能格子：图标和名称
 */
public class PlusFunctionAdapter extends BaseAdapter {

	/**
	 * Scratch reference that each getView call reassigns.
	 */
	ViewHolder holder;
	private Context context;
	private List<HomeDirect> list;

	public PlusFunctionAdapter(Context context, List<HomeDirect> list) {
		super();
		this.context = context;
		this.list = list;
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item, null);
			holder.imageView_item = (ImageView) convertView.findViewById(R.id.imageView_item);
			holder.textView_item = (TextView) convertView.findViewById(R.id.textView_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getImage is passed as a drawable resource id, so it must hold a resource id and not a
		// path or URL.
		holder.imageView_item.setImageResource(list.get(position).getImage());
		holder.textView_item.setText(list.get(position).getName());
		return convertView;
	}

	class ViewHolder {
		ImageView imageView_item;
		TextView textView_item;
	}

}
