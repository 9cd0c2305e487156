/*
 * Lists Worker entries as single text rows that show each worker's name. A row is inflated once
 * and then recycled, with its name TextView cached in a ViewHolder tag.
 */
package com.pribevan.wygj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pribevan.wygj.R;
import com.pribevan.wygj.model.Worker;

import java.util.List;

/**
 * 选择人员列表：工作人员姓名
 */
public class WorkersAdapter extends BaseAdapter {

	ViewHolder holder;
	private Context context;
	private List<Worker> userList;

	public WorkersAdapter(Context context, List<Worker> userList) {
		super();
		this.context = context;
		this.userList = userList;
	}

	@Override
	public int getCount() {
		return userList.size();
	}

	@Override
	public Object getItem(int position) {
		return userList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_worker_list, null);
			holder.tv_worker_name = (TextView) convertView.findViewById(R.id.tv_worker_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// If getWorkUserName returns null, setText shows an empty row.
		holder.tv_worker_name.setText(userList.get(position).getWorkUserName());
		return convertView;
	}

	class ViewHolder {
		TextView tv_worker_name;
	}

}
