/*
 * Sets the car-space layout and title and looks up the back area and list view. No listeners are
 * registered and no request is made.
 */
package com.pribevan.wygj.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pribevan.wygj.R;

/**
 * 选择车位
 *
 * Car-space selection screen. The list is found but no adapter is attached to it.
 */
public class SelectCarportActivity extends BaseFragmentActivity{
	private TextView action_bar_title;
	private LinearLayout action_bar_left;
	private ListView listview;

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_select_carport);
	}

	@Override
	protected void initWidgetAciotns() {
		action_bar_left=(LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title=(TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("选择车位");
		listview=(ListView) findViewById(R.id.listview);
	}
	/**
	 * getCount returns 0, so a ListView given this adapter would show no rows and never call
	 * getView.
	 */
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return null;
		}
		
	}

}
