/*
 * Shows a list of House entries, each with a floor message, an identity, and an approval label and
 * icon chosen from the state code. States "0" to "3" each map to a label and an icon; any other
 * value leaves whatever a recycled row showed before. Binding a row whose state is "1" also writes
 * "1" into the application's base bean through setXqState, so displaying the list updates shared
 * application state.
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
import com.pribevan.wygj.applaction.BaseApplaction;
import com.pribevan.wygj.model.House;

import java.util.List;

public class HouseAdapter extends BaseAdapter{

	/**
	 * Shared across calls and reassigned on every getView, so it only refers to the holder of the
	 * row currently being bound.
	 */
	ViewHolder holder;
	/**
	 * Holds the state code of the row bound last; it is overwritten for each position before being
	 * tested.
	 */
	private String state;
	private Context context;
	private List<House> list;
	private BaseApplaction app;
	
	public HouseAdapter(List<House> list, Context context, BaseApplaction app) {
		super();
		this.list = list;
		this.context = context;
		this.app = app;
	}

	@Override
	public int getCount() {
		// An empty list gives zero rows; the list itself must be non-null.
		return list.size()==0? 0:list.size() ;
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
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.chewei_item, null);
			holder.house_img = (ImageView) convertView.findViewById(R.id.house_img);
			holder.house_num = (TextView) convertView.findViewById(R.id.house_num);
			holder.house_hold = (TextView) convertView.findViewById(R.id.house_hold);
			holder.approve_state = (TextView) convertView.findViewById(R.id.approve_state);
			holder.approve_iv = (ImageView) convertView.findViewById(R.id.approve_iv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		state = list.get(position).getState();
		holder.house_num.setText(list.get(position).getFloorMsg());
		holder.house_hold.setText(list.get(position).getIdentity());
		
		if("0".equals(state)){
			holder.approve_state.setText("未认证");
			holder.approve_iv.setBackgroundResource(R.drawable.unapprove);
		}else if("1".equals(state)){
			// Runs during binding: showing any approved house marks the application's xq state as
			// "1", and nothing in this adapter sets it back.
			app.getBaseBean().setXqState("1");
			holder.approve_state.setText("已认证");
			holder.approve_iv.setBackgroundResource(R.drawable.approve);
		}else if("2".equals(state)){
			holder.approve_state.setText("认证失败");
			holder.approve_iv.setBackgroundResource(R.drawable.unapprove);
		}else if("3".equals(state)){
			holder.approve_state.setText("认证中");
			holder.approve_iv.setBackgroundResource(R.drawable.unapprove);
		}
		return convertView;
	}
	
	class ViewHolder{
		ImageView house_img,approve_iv;
		TextView house_num,house_hold,approve_state;
	}
	
}
