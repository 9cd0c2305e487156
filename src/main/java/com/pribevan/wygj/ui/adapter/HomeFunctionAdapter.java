/*
 * Binds HomeDirect items to homepage_list_item cells. For fixed grid positions it also takes a
 * count string from ResponseParamsOrderNum and shows it as a badge. The position, not the item,
 * picks the count, so the list order must match that mapping.
 */
package com.pribevan.wygj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribevan.wygj.R;
import com.pribevan.wygj.dao.ResponseParamsOrderNum;
import com.pribevan.wygj.model.HomeDirect;

import java.util.List;

/**
 * Home function grid: icon and name per item, with the work-order count shown on the four order
 * items (分派工单, 分派投诉, 待办工单, 处理投诉) when it is not "0".
 */
public class HomeFunctionAdapter extends BaseAdapter {

	/**
	 * A shared field reassigned on every getView call; it holds only the cell being bound.
	 */
	ViewHolder holder;
	private Context context;
	private List<HomeDirect> list;
	/**
	 * Read on every bind, so it must be non-null whenever the list reaches any of positions 0, 1,
	 * 3 or 4.
	 */
	private ResponseParamsOrderNum orderNum;

	public HomeFunctionAdapter(Context context, List<HomeDirect> list, ResponseParamsOrderNum orderNum) {
		super();
		this.context = context;
		this.list = list;
		this.orderNum = orderNum;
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
		// The holder is created once per newly inflated cell and read back from the tag on reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.homepage_list_item, null);
			holder.home_item_image = (ImageView) convertView.findViewById(R.id.home_item_image);
			holder.home_item_text = (TextView) convertView.findViewById(R.id.home_item_text);
			holder.rl_order_num = (RelativeLayout) convertView.findViewById(R.id.rl_order_num);
			holder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.home_item_image.setImageResource(list.get(position).getImage());
		holder.home_item_text.setText(list.get(position).getName());

		// 工单数量：0 分派工单, 1 分派投诉, 3 待办工单, 4 处理投诉
		String num = null;
		// Position 2, and positions 5 and above, leave num null, so those cells never show a
		// badge.
		switch (position) {
		case 0:
			num = orderNum.gettRepareOrderPendingNum();
			break;
		case 1:
			num = orderNum.gettComplaintsPendingNum();
			break;
		case 3:
			num = orderNum.gettRepareOrderTreatNum();
			break;
		case 4:
			num = orderNum.gettComplaintsTreatNum();
			break;
		default:
			break;
		}
		// Hidden for null or "0"; any other string is shown as it is, e.g. "12".
		if (num != null && !"0".equals(num)) {
			holder.rl_order_num.setVisibility(View.VISIBLE);
			holder.tv_order_num.setText(num);
		} else {
			// Both branches set visibility, because a recycled cell would otherwise keep the
			// previous cell's badge.
			holder.rl_order_num.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView home_item_image;
		TextView home_item_text;
		RelativeLayout rl_order_num;
		TextView tv_order_num;
	}

}
