/*
 * Feeds a list view with order rows, each showing the work type and time of an AllOrder entry plus
 * a status image. The state and type strings are fixed for the adapter at construction, so every
 * row shares the same status image and label text. A state of "2" picks the serviceing image and
 * anything else picks service_get; a type of "2" swaps in complaint labels. Rows reuse recycled
 * views through a ViewHolder stored in the view tag.
 */
package com.pribevan.wygj.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevan.wygj.R;
import com.pribevan.wygj.model.AllOrder;

import java.util.List;

public class AllOrdersAdapter extends BaseAdapter {

	private Context context;
	private List<AllOrder> orderList;
	/**
	 * Compared against "2" in getView; null or any other value selects the service_get image.
	 */
	private String state;
	private String type;

	public AllOrdersAdapter(Context context, List<AllOrder> workOrderList, String state, String type) {
		this.context = context;
		this.orderList = workOrderList;
		this.state = state;
		this.type = type;
	}

	@Override
	public int getCount() {
		// Reports zero for a null list, so the list view shows nothing instead of failing.
		return orderList != null && orderList.size() != 0 ? orderList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		// A fresh row is inflated and its child views are cached in a holder; a recycled row
		// supplies its cached holder through the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.my_service_item, null);
			holder.service_type = (TextView) convertView.findViewById(R.id.service_type);
			holder.service_time = (TextView) convertView.findViewById(R.id.service_time);
			holder.service_state = (ImageView) convertView.findViewById(R.id.service_state);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.type = (TextView) convertView.findViewById(R.id.type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.service_type.setText(orderList.get(position).getWorkType());
		holder.service_time.setText(orderList.get(position).getWorkOrderTime());
		
		if(TextUtils.equals(this.state, "2")){
			holder.service_state.setBackgroundResource(R.drawable.serviceing);
		}else{
			holder.service_state.setBackgroundResource(R.drawable.service_get);
		}
		
		// 投诉类型时改用投诉的标签文字
		if(TextUtils.equals(this.type, "2")){
			holder.time.setText("投诉时间  : ");
			holder.type.setText("投诉类型  : ");
		}
		
		return convertView;
	}

	class ViewHolder {
		TextView service_type;
		TextView service_time;
		ImageView service_state;
		TextView time;
		TextView type;
	}

}
