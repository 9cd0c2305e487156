/*
 * Shows one work order as two switchable pages, a detail page and a handling-progress page.
 * initData copies the order id, type and state from the Intent into WaitOrderDetailUtil and
 * creates the pager adapter. initWidgetAciotns then binds the views, attaches the adapter and sets
 * the title from the type. onClick switches pages and restyles the two tab headers by hand.
 */
package com.pribevan.wygj.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribevan.wygj.R;
import com.pribevan.wygj.ui.adapter.ComplaintDetailAdapter;
import com.pribevan.wygj.util.WaitOrderDetailUtil;
import com.pribevan.wygj.widget.HomeViewPager;

public class WaitDistributionActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	/**
	 * Page indexes passed to setCurrentItem; they must match the page order of
	 * ComplaintDetailAdapter.
	 */
	private static final int SERVICE_DETAIL = 0; // 投诉报修详情
	private static final int HANDLE_PROGRESS = 1; // 处理进度

	private HomeViewPager complaintDetailViewPager;
	private ComplaintDetailAdapter cdAdapter;
	private RelativeLayout service_detail_rela;
	private RelativeLayout handle_progress_rela;
	private TextView service_detail_tv;
	private TextView handle_progress_tv;
	//投诉 2 报修 1
	private String type;

	@Override
	protected void initData() {
		Intent intent = getIntent();
		String workOrderId = intent.getStringExtra("workOrderId");
		type = intent.getStringExtra("type");
		String state = intent.getStringExtra("state");
		// The values go through WaitOrderDetailUtil setters rather than the adapter, which
		// receives only the fragment manager.
		WaitOrderDetailUtil.setState(state);
		WaitOrderDetailUtil.setType(type);
		WaitOrderDetailUtil.setWorkOrderId(workOrderId);
		// Created here so initWidgetAciotns can hand it to the pager, so that method needs
		// initData to have run first.
		cdAdapter = new ComplaintDetailAdapter(getSupportFragmentManager());
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_service_detail);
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
		complaintDetailViewPager.setOffscreenPageLimit(2);

		service_detail_rela.setOnClickListener(this);
		handle_progress_rela.setOnClickListener(this);

		// The detail tab starts as the selected one.
		service_detail_rela.setSelected(true);

		action_bar_left.setOnClickListener(this);
		
		//页面加载
		if("1".equals(type)){
			service_detail_tv.setText("报修详情");
		}
		else{
			service_detail_tv.setText("投诉详情");
		}
	}

	/**
	 * 返回键与标签切换
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// 返回键
		case R.id.action_bar_left:
			this.finish();
			break;
		// 投诉详情
		case R.id.service_detail_rela:

			// Each tab click sets the background and text colour of both headers, so the two are
			// never left styled as selected together.
			complaintDetailViewPager.setCurrentItem(SERVICE_DETAIL, false);

			service_detail_rela.setBackgroundResource(R.drawable.selected);
			service_detail_tv.setTextColor(Color.WHITE);

			handle_progress_rela.setBackgroundResource(R.drawable.unselected);
			handle_progress_tv.setTextColor(Color.parseColor("#b0b2bb"));

			break;
		// 处理进度
		case R.id.handle_progress_rela:

			complaintDetailViewPager.setCurrentItem(HANDLE_PROGRESS, false);

			service_detail_rela.setBackgroundResource(R.drawable.unselected);
			service_detail_tv.setTextColor(Color.parseColor("#b0b2bb"));
			handle_progress_rela.setBackgroundResource(R.drawable.selected);
			handle_progress_tv.setTextColor(Color.WHITE);
			break;
		}
	}

}
