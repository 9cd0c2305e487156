/*
 * Shows the detail screen for one repair or complaint order as a two-page pager, switched by two
 * tab bars. initData copies the order id, type and state from the launching intent into
 * OrderListDetailUtil's static setters and keeps type for labelling. initWidgetAciotns binds the
 * pager to the OrderListDetailAdapter built in initView and picks the first tab's label from type.
 * onClick moves the pager and restyles both tabs together, so only one tab looks selected at a
 * time.
 */
package com.pribevan.wygj.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribevan.wygj.R;
import com.pribevan.wygj.ui.adapter.OrderListDetailAdapter;
import com.pribevan.wygj.util.OrderListDetailUtil;
import com.pribevan.wygj.widget.HomeViewPager;

/**
 * 投诉 / 报修 到单详情页
 */
public class OrderListDetailActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	/**
	 * Page indexes in the pager: the service-detail page is 0 and the handling-progress page is 1.
	 */
	private final static int SERVICE_DETAIL = 0;
	private final static int HANDLE_PROGRESS = 1;

	private HomeViewPager complaintDetailViewPager;
	private OrderListDetailAdapter cdAdapter;
	private RelativeLayout service_detail_rela, handle_progress_rela;
	private TextView service_detail_tv, handle_progress_tv;

	private String type;// 请求类型(1：报修，其他：投诉)

	@Override
	protected void initView() {
		setContentView(R.layout.activity_orderlist_detail);
		cdAdapter = new OrderListDetailAdapter(getSupportFragmentManager());
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		String id = intent.getStringExtra("list_id");
		type = intent.getStringExtra("list_type");
		String state = intent.getStringExtra("list_state");
		OrderListDetailUtil.setWorkOrderId(id);
		OrderListDetailUtil.setType(type);
		OrderListDetailUtil.setState(state);
	}

	@Override
	protected void initWidgetAciotns() {
		LinearLayout action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		complaintDetailViewPager = (HomeViewPager) findViewById(R.id.service_detail_viewpager);
		service_detail_rela = (RelativeLayout) findViewById(R.id.service_detail_rela);
		handle_progress_rela = (RelativeLayout) findViewById(R.id.handle_progress_rela);
		service_detail_tv = (TextView) findViewById(R.id.service_detail_tv);
		handle_progress_tv = (TextView) findViewById(R.id.handle_progress_tv);
		service_detail_tv.setText("投诉报修");

		service_detail_rela = (RelativeLayout) findViewById(R.id.service_detail_rela);
		handle_progress_rela = (RelativeLayout) findViewById(R.id.handle_progress_rela);

		complaintDetailViewPager.setAdapter(cdAdapter);
		complaintDetailViewPager.setNotTouchScoll(true);
		// With only two pages, an offscreen limit of 2 keeps the page that is not showing loaded
		// while the user switches tabs.
		complaintDetailViewPager.setOffscreenPageLimit(2);

		service_detail_rela.setOnClickListener(this);
		handle_progress_rela.setOnClickListener(this);
		service_detail_rela.setSelected(true);
		action_bar_left.setOnClickListener(this);

		// type is set in initData, which must have run first. A type of "1" labels the tab 报修详情;
		// any other value labels it 投诉详情, including null, because "1".equals(null) is false.
		if ("1".equals(type)) {
			service_detail_tv.setText("报修详情");
		} else {
			service_detail_tv.setText("投诉详情");
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.action_bar_left:
			finish();
			break;

		// Each tab branch sets the background and text colour of both tabs. The chosen tab gets
		// the selected drawable and white text; the other gets the unselected drawable and grey
		// #b0b2bb text.
		case R.id.service_detail_rela: {
			complaintDetailViewPager.setCurrentItem(SERVICE_DETAIL, false);
			service_detail_rela.setBackgroundResource(R.drawable.selected);
			service_detail_tv.setTextColor(Color.WHITE);
			handle_progress_rela.setBackgroundResource(R.drawable.unselected);
			handle_progress_tv.setTextColor(Color.parseColor("#b0b2bb"));
		}
			break;

		case R.id.handle_progress_rela: {
			complaintDetailViewPager.setCurrentItem(HANDLE_PROGRESS, false);
			service_detail_rela.setBackgroundResource(R.drawable.unselected);
			service_detail_tv.setTextColor(Color.parseColor("#b0b2bb"));
			handle_progress_rela.setBackgroundResource(R.drawable.selected);
			handle_progress_tv.setTextColor(Color.WHITE);
		}
			break;
		default:
			break;
		}

	}

}
