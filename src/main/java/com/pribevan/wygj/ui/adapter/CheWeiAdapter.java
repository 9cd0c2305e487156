/*
 * Adapts a list of CheWei to chewei_item rows showing the parking space number and district name
 * next to a fixed carport icon. Rows are reused through a ViewHolder stored as each row's tag.
 */
package com.pribevan.wygj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribevan.wygj.R;
import com.pribevan.wygj.model.CheWei;

import java.util.List;

/**
 * 我的车位列表：车位编号和所在小区
 */
public class CheWeiAdapter extends BaseAdapter {

	/**
	 * A shared field reassigned on every getView call; it only holds the holder of the row being
	 * bound.
	 */
	ViewHolder holder;
	private List<CheWei> list;
	private Context context;

	public CheWeiAdapter(List<CheWei> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Reads list directly, so the list must be non-null, and changes appear only after
		// notifyDataSetChanged.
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
			// Inflated with no parent, so the layout root's own layout params are dropped and the
			// list applies its defaults.
			convertView = LayoutInflater.from(context).inflate(R.layout.chewei_item, null);
			holder.house_img = (ImageView) convertView.findViewById(R.id.house_img);
			holder.house_num = (TextView) convertView.findViewById(R.id.house_num);
			holder.house_hold = (TextView) convertView.findViewById(R.id.house_hold);
			holder.approve_state_line = (LinearLayout) convertView.findViewById(R.id.approve_state_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every bind sets all the fields, because a recycled row still shows the previous item's
		// values.
		holder.house_img.setBackgroundResource(R.drawable.carport_icon);
		holder.house_num.setText(list.get(position).getParkingSpacesNo());
		holder.house_hold.setText(list.get(position).getDistrictName());
		// 车位没有认证状态
		holder.approve_state_line.setVisibility(View.GONE);
		return convertView;
	}

	class ViewHolder {
		ImageView house_img;
		TextView house_num, house_hold;
		LinearLayout approve_state_line;
	}

}
