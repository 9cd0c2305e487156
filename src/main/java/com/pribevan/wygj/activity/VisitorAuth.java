/*
 * Input form for granting a visitor pass. It collects the house, the number of visitors, the
 * visitor's name, sex and phone number. When the create button is tapped, it checks that the four
 * text fields are non-empty, one at a time. If all are filled, it packs them with a sex code into
 * a Bundle and starts VisitorAuthShareActivity with that Bundle.
 */
package com.pribevan.wygj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.StringUtil;
import com.pribevan.wygj.R;

/**
 * 访客授权 页面 输入页面
 */
public class VisitorAuth extends BaseFragmentActivity implements View.OnClickListener {

	private LinearLayout action_bar_left;
	private TextView action_bar_title;

	/**
	 * 房屋名称
	 */
	private TextView housename_tv;

	/**
	 * 访问人数
	 */
	private EditText housenum_tv;

	/**
	 * 访客姓名
	 */
	private EditText housname_tv;

	/**
	 * 性别 男
	 */
	private RadioButton sex_man_rb;

	/**
	 * 性别 女
	 */
	private RadioButton sex_women_rb;

	/**
	 * 联系电话
	 */
	private EditText housphonenum_tv;

	/**
	 * 生成访客二维码 按钮
	 */
	private Button create_visitor_file_bt;

	/**
	 * These fields are refreshed from the inputs on every click, including a tap on the back
	 * button.
	 */
	String houseName;
	String housenum;
	String housName;
	String housPhoneNum;

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_visitor);

	}

	@Override
	protected void initWidgetAciotns() {
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_left.setOnClickListener(this);

		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("访客授权");

		create_visitor_file_bt = (Button) findViewById(R.id.create_visitor_file_bt);
		create_visitor_file_bt.setOnClickListener(this);

		// 房屋名称
		housename_tv = (TextView) findViewById(R.id.housename_tv);
		// 访问人数
		housenum_tv = (EditText) findViewById(R.id.housenum_tv);

		// 访客姓名
		housname_tv = (EditText) findViewById(R.id.housname_tv);
		// 性别 男
		sex_man_rb = (RadioButton) findViewById(R.id.sex_man_rb);
		// 性别 女
		sex_women_rb = (RadioButton) findViewById(R.id.sex_women_rb);

		// 联系电话
		housphonenum_tv = (EditText) findViewById(R.id.housphonenum_tv);

	}

	@Override
	public void onClick(View v) {

		// All four inputs are read before the switch, and trimming makes a field that holds only
		// spaces count as empty.
		houseName = housename_tv.getText().toString().trim();
		housenum = housenum_tv.getText().toString().trim();
		housName = housname_tv.getText().toString().trim();
		housPhoneNum = housphonenum_tv.getText().toString().trim();
		switch (v.getId()) {
		case R.id.action_bar_left:
			finish();
			break;
		case R.id.create_visitor_file_bt:

			// The fields are checked in order and only the first empty one gets a toast. For
			// example, if a house is chosen but the visitor count is blank, only the count toast
			// appears and nothing is sent.
			if (StringUtil.isEmpty(houseName)) {

				Toast.makeText(VisitorAuth.this, "请选择房屋", Toast.LENGTH_SHORT)
						.show();

			} else if (StringUtil.isEmpty(housenum)) {

				Toast.makeText(VisitorAuth.this, "请填写访问人数",
						Toast.LENGTH_SHORT).show();

			} else if (StringUtil.isEmpty(housName)) {

				Toast.makeText(VisitorAuth.this, "请填写访客姓名",
						Toast.LENGTH_SHORT).show();

			} else if (StringUtil.isEmpty(housPhoneNum)) {

				Toast.makeText(VisitorAuth.this, "请填写访客电话",
						Toast.LENGTH_SHORT).show();

			} else {
				Intent toShareIn = new Intent();
				toShareIn.setClass(VisitorAuth.this,
						VisitorAuthShareActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("houseName", houseName);
				bundle.putString("housenum", housenum);
				bundle.putString("housName", housName);
				bundle.putString("housPhoneNum", housPhoneNum);
				// The sex code defaults to "0". The male button gives "0" and the female button
				// gives "1", so when neither is checked the result is still "0".
				String sex = "0";

				if (sex_man_rb.isChecked()) {
					sex = "0";
				} else if (sex_women_rb.isChecked()) {
					sex = "1";
				}
				bundle.putString("sex", sex);
				// The outer extra key "VisitorAuth" and the inner keys match the ones
				// VisitorAuthShareActivity.initData reads.
				toShareIn.putExtra("VisitorAuth", bundle);

				startActivity(toShareIn);

			}
			break;
		default:
			break;
		}

	}

}
