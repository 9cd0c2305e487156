/*
 * Offers a choice of asset type to add. The back area finishes the activity. The room row opens
 * AuthUserActivity with the extra "add" set to "addhouse". The car row only shows a short toast.
 */
package com.pribevan.wygj.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pribevan.wygj.R;
import com.pribevan.wygj.activity.login.AuthUserActivity;

/**
 * 添加资产
 */
public class AddAssetsActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	private LinearLayout room_line;
	private LinearLayout car_line;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_add_assets);
	}

	@Override
	protected void initWidgetAciotns() {
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("添加资产");
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		room_line = (LinearLayout) findViewById(R.id.room_line);
		car_line = (LinearLayout) findViewById(R.id.car_line);
		setListener();
	}

	private void setListener() {
		action_bar_left.setOnClickListener(this);
		room_line.setOnClickListener(this);
		car_line.setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		// One Intent is built on every click, but only the room branch fills and starts it. It
		// passes the extra key "add" with the value "addhouse" to AuthUserActivity.
		Intent toIn = new Intent();
		switch (v.getId()) {
		case R.id.action_bar_left:
			finish();
			break;
		case R.id.room_line:
			toIn.setClass(AddAssetsActivity.this, AuthUserActivity.class);
			toIn.putExtra("add", "addhouse");
			startActivity(toIn);
			break;
		case R.id.car_line:
			Toast.makeText(this, "敬请期待", Toast.LENGTH_SHORT).show();
			break;
		}

	}

}
