/*
 * Shows a fixed, in-memory list of four friend entries with a back button in the action bar.
 * initData builds friList. initView inflates the layout and wraps that list in a MyAdapter, so
 * initData must have run before initView. initWidgetAciotns then binds the list view, sets the
 * title and attaches the adapter. Each row shows a name and a relation text taken from a MyFriend.
 */
package com.pribevan.wygj.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pribevan.wygj.R;
import com.pribevan.wygj.model.MyFriend;

import java.util.ArrayList;
import java.util.List;

public class MyFriendActivity extends BaseFragmentActivity implements View.OnClickListener {
	private LinearLayout action_bar_left;
	private ListView friListView;
	private List<MyFriend> friList;
	private TextView action_bar_title;
	private MyAdapter adapter;
	@Override
	protected void initData() {
		// Four entries with the same name and relation are added from fri3 down to fri. Because
		// their values match, the order makes no visible difference.
		friList = new ArrayList<MyFriend>();
		MyFriend fri = new MyFriend();
		fri.setFriName("哭了谁疼");
		fri.setRelation_onwer("业主亲戚");
		MyFriend fri1 = new MyFriend();
		fri1.setFriName("哭了谁疼");
		fri1.setRelation_onwer("业主亲戚");
		MyFriend fri2 = new MyFriend();
		fri2.setFriName("哭了谁疼");
		fri2.setRelation_onwer("业主亲戚");
		MyFriend fri3 = new MyFriend();
		fri3.setFriName("哭了谁疼");
		fri3.setRelation_onwer("业主亲戚");
		friList.add(fri3);
		friList.add(fri2);
		friList.add(fri1);
		friList.add(fri);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_my_friend);
		// The adapter keeps a reference to friList itself, so a later change to friList shows up
		// after notifyDataSetChanged.
		adapter = new MyAdapter(friList);
	}

	@Override
	protected void initWidgetAciotns() {
		friListView = (ListView) findViewById(R.id.friend_listView);
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("我的好友");
		friListView.setAdapter(adapter);
		setListener();
	}

	private void setListener() {
		action_bar_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

	}
	/**
	 * Exposes friendList directly: the row count is the list size, and the item id is simply the
	 * row position.
	 */
	class MyAdapter extends BaseAdapter{
		private List<MyFriend> friendList;
		public MyAdapter(List<MyFriend> friendList){
			this.friendList = friendList;
		}
		@Override
		public int getCount() {
			return friendList.size();
		}

		@Override
		public Object getItem(int position) {
			return friendList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated and its three views are cached in a ViewHolder tag only when
			// no recycled view is offered. Recycled rows reuse the tagged holder.
			if(convertView == null){
				convertView = LayoutInflater.from(MyFriendActivity.this).inflate(R.layout.my_friend_item, null);
				holder = new ViewHolder();
				holder.friend_head_pic = (ImageView)convertView.findViewById(R.id.friend_head_pic);
				holder.friend_name = (TextView)convertView.findViewById(R.id.friend_name);
				holder.relation = (TextView)convertView.findViewById(R.id.relation);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			// Both texts are set on every call because a recycled row still carries the previous
			// item's text.
			holder.friend_name.setText(friendList.get(position).getFriName());
			holder.relation .setText(friendList.get(position).getRelation_onwer());
			return convertView;
		}
		
	}
	class ViewHolder{
		ImageView friend_head_pic;
		TextView friend_name, relation;
	}
}
