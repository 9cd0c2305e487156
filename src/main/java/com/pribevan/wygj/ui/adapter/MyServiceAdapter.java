/*
 * Lists service requests with type, time and a status image picked by matching the state against
 * four string resources. Each match sets a background drawable of the same name; an unmatched
 * state keeps the background a recycled row had. Rows are bound through a ViewHolder cached in the
 * view tag. They use the my_service_item layout, which AllOrdersAdapter also inflates, though only
 * three of its views are bound here.
 */
package com.pribevan.wygj.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevan.wygj.R;
import com.pribevan.wygj.model.MyServiceOrCom;

import java.util.List;

public class MyServiceAdapter extends BaseAdapter {

	/**
	 * Shared across getView calls and reassigned on each one, so it only refers to the row being
	 * bound.
	 */
	ViewHolder holder;
	private Context ctx;
	private List<MyServiceOrCom> serviceList;

	public MyServiceAdapter(Context ctx, List<MyServiceOrCom> serviceList) {
		super();
		this.ctx = ctx;
		this.serviceList = serviceList;
	}

	@Override
	public int getCount() {
		return serviceList.size() == 0 ? 0 : serviceList.size();
	}

	@Override
	public Object getItem(int position) {
		return serviceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(ctx).inflate(R.layout.my_service_item, null);
			holder.service_state = (ImageView) convertView.findViewById(R.id.service_state);
			holder.service_type = (TextView) convertView.findViewById(R.id.service_type);
			holder.service_time = (TextView) convertView.findViewById(R.id.service_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.service_type.setText(serviceList.get(position).getType());
		holder.service_time.setText(serviceList.get(position).getTime());
		// Read once per row and reused for all four comparisons below.
		String state = serviceList.get(position).getState();

		// The resource strings are fetched again on each bind; the state must equal one of them
		// exactly, and a null state matches none.
		if (TextUtils.equals(ctx.getResources().getString(R.string.service_no), state)) {
			holder.service_state.setBackgroundResource(R.drawable.service_no);
		} else if (TextUtils.equals(ctx.getResources().getString(R.string.service_get), state)) {
			holder.service_state.setBackgroundResource(R.drawable.service_get);
		} else if (TextUtils.equals(ctx.getResources().getString(R.string.serviceing), state)) {
			holder.service_state.setBackgroundResource(R.drawable.serviceing);
		} else if (TextUtils.equals(ctx.getResources().getString(R.string.service_ok), state)) {
			holder.service_state.setBackgroundResource(R.drawable.service_ok);
		}

		return convertView;
	}

	class ViewHolder {
		ImageView service_state;
		TextView service_type;
		TextView service_time;
	}

}
