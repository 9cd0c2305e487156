/*
 * Lists orders with amount, date and a payment status image. Each row's state string is compared
 * in turn against four string resources, and the first match picks the drawable of the same name.
 * A state that matches none leaves the image a recycled row already had. Rows reuse views through
 * a ViewHolder kept in the tag.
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
import com.pribevan.wygj.model.MyOrder;

import java.util.List;

public class MyOrderAdapter extends BaseAdapter {

	/**
	 * Shared across getView calls and reassigned on each one, so it only refers to the row being
	 * bound.
	 */
	ViewHolder holder;
	private Context ctx;
	private List<MyOrder> orderList;

	public MyOrderAdapter(Context ctx, List<MyOrder> orderList) {
		super();
		this.ctx = ctx;
		this.orderList = orderList;
	}

	@Override
	public int getCount() {
		// An empty list gives zero rows; the list itself must be non-null.
		return orderList.size() == 0 ? 0 : orderList.size();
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(ctx).inflate(R.layout.my_order_item, null);
			holder.payment_amount = (TextView) convertView.findViewById(R.id.payment_amount);
			holder.order_time = (TextView) convertView.findViewById(R.id.order_time);
			holder.payment_state = (ImageView) convertView.findViewById(R.id.payment_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.payment_amount.setText(orderList.get(position).getOrderAmt());
		holder.order_time.setText(orderList.get(position).getOrderDate());

		// Compares against resource text rather than a fixed code, so the state value must equal
		// the string resource for the active configuration. TextUtils.equals returns false when
		// only one side is null, so a null state matches no branch.
		if (TextUtils.equals(ctx.getString(R.string.pay_no_payment), orderList.get(position).getState())) {
			holder.payment_state.setImageResource(R.drawable.pay_no_payment);
		} else if (TextUtils.equals(ctx.getString(R.string.pay_payment), orderList.get(position).getState())) {
			holder.payment_state.setImageResource(R.drawable.pay_payment);
		} else if (TextUtils.equals(ctx.getString(R.string.pay_expired), orderList.get(position).getState())) {
			holder.payment_state.setImageResource(R.drawable.pay_expired);
		} else if (TextUtils.equals(ctx.getString(R.string.pay_payment_failed), orderList.get(position).getState())) {
			holder.payment_state.setImageResource(R.drawable.pay_payment_failed);
		}

		return convertView;
	}

	class ViewHolder {
		TextView payment_amount;
		TextView order_time;
		ImageView payment_state;
	}

}
