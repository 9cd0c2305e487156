/*
 * Binds WorkerOrderList records into rows of the my_service_item layout, one row per record, with
 * a ViewHolder stored in each row's tag so recycled rows skip the view lookups. Each row shows the
 * record's type and time and a state icon. The type string given at construction picks the label
 * wording: "2" switches both labels to complaint wording, and any other value leaves the layout's
 * own labels.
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
import com.pribevan.wygj.model.WorkerOrderList;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {
	private List<WorkerOrderList> theList;
	private Context context;
	/**
	 * Holder of the row being bound; getView reassigns it on every call, so it only means
	 * something during that call.
	 */
	ViewHolder vh;
	private String type;

	public OrderListAdapter(Context context, List<WorkerOrderList> theList, String type) {
		super();
		this.context = context;
		this.theList = theList;
		this.type = type;
	}

	@Override
	public int getCount() {
		return theList.size() == 0 ? 0 : theList.size();
	}

	@Override
	public Object getItem(int position) {
		return theList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.my_service_item, null);
			vh = new ViewHolder();
			vh.service_type = (TextView) convertView.findViewById(R.id.service_type);
			vh.service_time = (TextView) convertView.findViewById(R.id.service_time);
			vh.service_state = (ImageView) convertView.findViewById(R.id.service_state);
			vh.time = (TextView) convertView.findViewById(R.id.time);
			vh.type = (TextView) convertView.findViewById(R.id.type);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.service_type.setText(theList.get(position).getType());
		vh.service_time.setText(theList.get(position).getTime());
		// State "3" gets the finished icon; every other state, null included, gets the in-progress
		// icon.
		if (TextUtils.equals(theList.get(position).getState(), "3")) {
			vh.service_state.setImageResource(R.drawable.service_ok);
		} else {
			vh.service_state.setImageResource(R.drawable.serviceing);
		}
		// The labels become "complaint time" and "complaint type". For other types the layout's
		// own text stays, and recycled rows keep matching because one adapter's type never
		// changes.
		if (TextUtils.equals(type, "2")) {
			vh.time.setText("投诉时间  : ");
			vh.type.setText("投诉类型  : ");
		}
		return convertView;
	}

	class ViewHolder {
		TextView service_type, service_time;
		ImageView service_state;
		TextView time, type; // 根据类型更改这两个的文字
	}
}
