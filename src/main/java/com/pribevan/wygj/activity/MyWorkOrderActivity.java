/*
 * Menu for one kind of work order. It reads myOrder_type from the launching intent and titles the
 * screen from it; its two rows open MyWorkOrderListActivity with that type and a state of "1" or
 * "2".
 */
package com.pribevan.wygj.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribevan.wygj.R;

public class MyWorkOrderActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private TextView action_bar_title;
	private String myOrder_type;

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		setContentView(R.layout.item_myorder);
	}

	@Override
	protected void initWidgetAciotns() {
		// The extra may be null if it is absent. Then neither title branch matches, the layout's
		// own title stays, and null is forwarded as the type.
		myOrder_type = getIntent().getStringExtra("myOrder_type");
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		RelativeLayout rl_item1 = (RelativeLayout) findViewById(R.id.rl_item1);
		RelativeLayout rl_item2 = (RelativeLayout) findViewById(R.id.rl_item2);
		TextView rl_item2_textview = (TextView) findViewById(R.id.rl_item2_textview);
		TextView rl_item1_textview = (TextView) findViewById(R.id.rl_item1_textview);
		LinearLayout action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		if (TextUtils.equals("1", myOrder_type)) {// 报修工单
			action_bar_title.setText("报修工单");
		} else if (TextUtils.equals("2", myOrder_type)) {// 投诉工单
			action_bar_title.setText("投诉工单");
		}
		rl_item1.setOnClickListener(this);
		rl_item2.setOnClickListener(this);
		action_bar_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One intent serves both rows; only the myOrder_state value differs between them.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.action_bar_left:
			finish();
			break;
		case R.id.rl_item1:
			intent.putExtra("myOrder_type", myOrder_type);
			intent.putExtra("myOrder_state", "1");
			intent.setClass(getBaseContext(), MyWorkOrderListActivity.class);
			startActivity(intent);

			break;
		case R.id.rl_item2:
			intent.putExtra("myOrder_type", myOrder_type);
			intent.putExtra("myOrder_state", "2");
			intent.setClass(getBaseContext(), MyWorkOrderListActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
