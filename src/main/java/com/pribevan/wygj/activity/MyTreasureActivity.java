/*
 * Lists a set of bank cards built in memory and lets the user delete them in a manage mode.
 * initData fills treasureList and initWidgetAciotns binds it to MyAdapter. The action-bar button
 * toggles the adapter's flag, which getView reads to show or hide each row's delete area. Tapping
 * a delete area calls back through MsgListener.getPosit, which removes that entry from
 * treasureList and refreshes the list; the adapter built in initWidgetAciotns holds the activity's
 * list reference, so the removal shows up in the rows.
 */
package com.pribevan.wygj.activity;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribevan.wygj.R;
import com.pribevan.wygj.model.MyTreasure;
import com.pribevan.wygj.util.ListItemClickHelp;
import com.pribevan.wygj.util.MsgListener;

import java.util.ArrayList;
import java.util.List;

public class MyTreasureActivity extends BaseFragmentActivity implements View.OnClickListener, ListItemClickHelp, MsgListener{
	private LinearLayout action_bar_left;
	private RelativeLayout action_bar_right_iv;
	private TextView action_bar_right_tv;
	private TextView action_bar_title;
	private ListView treasure_listView;
	private MyAdapter mAdapter;
	/**
	 * Backing list shared with the adapter created in initWidgetAciotns; getPosit removes entries
	 * from it directly.
	 */
	private List<MyTreasure> treasureList;

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_left:
			finish();
			break;

		case R.id.action_bar_right_iv:
			// The press does nothing until the adapter exists.
			if (mAdapter != null) {
			
				// Toggle the delete buttons on the list items
				mAdapter.flag = !mAdapter.flag;
				
				// Every entry's own flag is set to true on each press, whichever way the mode
				// toggles; only the adapter's flag decides delete visibility in getView.
				for (int i = 0; i < treasureList.size(); i++) {
					treasureList.get(i).setFlag(true);
				}
				
				// Redraws the rows so getView applies the new flag to each visible delete area.
				mAdapter.notifyDataSetChanged();
				
				// The label alternates between its two texts to track the mode. Entering manage
				// mode also clears the item click listener.
				if (action_bar_right_tv.getText().toString().trim().equals("管理")) {
					action_bar_right_tv.setText("完成");
					treasure_listView.setOnItemClickListener(null);
				} else {
					action_bar_right_tv.setText("管理");
				}
				
			}
			
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View item, View widget, int position, int which) {
		
	}
	@Override
	protected void initData() {
		mAdapter = new MyAdapter(treasureList, this, this);
		treasureList = new ArrayList<MyTreasure>();
		MyTreasure trea = new MyTreasure();
		trea.setBankName("招商银行");
		trea.setCardNumEnd("3288");
		trea.setCardType("借记卡");
		MyTreasure trea1 = new MyTreasure();
		trea1.setBankName("招商银行");
		trea1.setCardNumEnd("1234");
		trea1.setCardType("信用卡");
		MyTreasure trea2 = new MyTreasure();
		trea2.setBankName("招商银行");
		trea2.setCardNumEnd("1234");
		trea2.setCardType("信用卡");
		MyTreasure trea3 = new MyTreasure();
		trea3.setBankName("招商银行");
		trea3.setCardNumEnd("1234");
		trea3.setCardType("信用卡");
		// Four entries are added, with trea2 added twice, so positions 1 and 2 refer to the same
		// object. Deleting one of those rows removes only that position.
		treasureList.add(trea3);
		treasureList.add(trea2);
		treasureList.add(trea2);
		treasureList.add(trea);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_my_treasure);
		
	}

	@Override
	protected void initWidgetAciotns() {
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);

		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("我的财富");

		action_bar_right_iv = (RelativeLayout) findViewById(R.id.action_bar_right_iv);
		action_bar_right_tv = (TextView) findViewById(R.id.action_bar_right_tv);
		
		action_bar_right_iv.setBackgroundResource(R.drawable.my_treasure_manager_shape);
		action_bar_right_tv.setPadding(15, 5, 15, 5);
		action_bar_right_tv.setText("管理");
		
		action_bar_right_tv.setTextSize(14);
		
		action_bar_right_tv.setTextColor(Color.parseColor("#e0e6ef"));
		
		treasure_listView = (ListView) findViewById(R.id.treasure_listView);
		// The adapter gets the activity's list reference, so getCount and getView see the entries
		// that getPosit removes.
		mAdapter = new MyAdapter(treasureList, this, this);
		treasure_listView.setAdapter(mAdapter);
		setListener();
	}

	private void setListener() {
		action_bar_left.setOnClickListener(this);
		action_bar_right_iv.setOnClickListener(this);
	}

	/**
	 * Adapter whose flag field switches every row between normal and delete mode. holder is a
	 * field reused across getView calls and is reassigned on each call before use.
	 */
	class MyAdapter extends BaseAdapter {
		ViewHolder holder;
		int p;
		boolean flag = false;
		private List<MyTreasure> treasureList;
		private MsgListener msglistener;
		private ListItemClickHelp callback;

		public MyAdapter(List<MyTreasure> treasureList, MsgListener msglistener,ListItemClickHelp callback) {
			this.treasureList = treasureList;
			this.msglistener = msglistener;
			this.callback = callback;
		}

		@Override
		public int getCount() {
			return treasureList.size();
		}

		@Override
		public Object getItem(int position) {
			return treasureList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Recycled rows reuse the ViewHolder stored in their tag, so findViewById runs only
			// when a row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(MyTreasureActivity.this).inflate(
						R.layout.my_treasure_item, null);
				holder.bank_name = (TextView) convertView
						.findViewById(R.id.bank_name);
				holder.card_num_end = (TextView) convertView
						.findViewById(R.id.card_num);
				holder.card_type = (TextView) convertView
						.findViewById(R.id.card_type);
				holder.detele_rela = (RelativeLayout) convertView
						.findViewById(R.id.detele_rela);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.bank_name.setText(treasureList.get(position).getBankName());
			holder.card_num_end.setText(treasureList.get(position)
					.getCardNumEnd());
			holder.card_type.setText(treasureList.get(position).getCardType());

			// Visibility is set on every bind, in both branches, because a recycled row may still
			// show the other mode.
			if (flag) {
				holder.detele_rela.setVisibility(View.VISIBLE);
			} else {
				holder.detele_rela.setVisibility(View.GONE);
			}
			// A new Listen is attached on each bind, so a click reports the row's current position
			// rather than one from before a deletion or recycling.
			holder.detele_rela.setOnClickListener(new Listen(position));
			return convertView;
		}
		
		class Listen implements View.OnClickListener{
         	public int position;

		public Listen(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View arg0) {
				// Passes the bound position to the activity's getPosit, which removes that entry
				// from the list.
				msglistener.getPosit(position);
			    
			}
			
		}

		class ViewHolder {
			TextView bank_name;
			TextView card_num_end;
			TextView card_type;
			ImageView bank_pic;
			RelativeLayout detele_rela;
		}

		

	}

	/**
	 * Removes by index. For example, deleting position 0 of four entries leaves three and shifts
	 * the rest up by one; notifyDataSetChanged then rebinds the rows, so each Listen gets its new
	 * position.
	 */
	@Override
	public void getPosit(int position) {
		treasureList.remove(position);
		mAdapter.notifyDataSetChanged();


	}

	
	
	
	
}
