/*
 * Lists bills, setting each row's date, amount and type text from a MyBills entry. Rows are
 * inflated once and later rebound through the ViewHolder kept in the view tag.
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
import com.pribevan.wygj.model.MyBills;

import java.util.List;

public class MyBillsAdapter extends BaseAdapter {
	private Context context;
	private List<MyBills> list;


	public MyBillsAdapter(List<MyBills> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// An empty list gives zero rows; the list itself must be non-null.
		return list.size()==0?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A holder is created on every call; for a recycled row it is at once replaced by the one
		// in the tag, so only newly inflated rows keep it.
		ViewHolder holder = new ViewHolder();
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.my_bills_item, null);
			holder.tv_bills_date = (TextView) convertView.findViewById(R.id.tv_bills_date);
			holder.tv_bills_money = (TextView) convertView.findViewById(R.id.tv_bills_money);
			holder.tv_bills_type = (TextView) convertView.findViewById(R.id.tv_bills_type);
			holder.tv_bills_time = (TextView) convertView.findViewById(R.id.tv_bills_time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The view named tv_bills_date is filled from getRoomDetailed.
		holder.tv_bills_date.setText(list.get(position).getRoomDetailed());
		holder.tv_bills_money.setText(list.get(position).getBillAmt());
		holder.tv_bills_type.setText(list.get(position).getBillType());
		return convertView;
	}


	class ViewHolder{
		/**
		 * Only the date, money and type views are bound in getView.
		 */
		TextView tv_bills_date,tv_bills_money,tv_bills_type,tv_bills_time;
		ImageView iv_bills_payimg;
	}
}
