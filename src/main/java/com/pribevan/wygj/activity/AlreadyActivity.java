/*
 * Shows a work order's details in a two-page pager, switched by two tab areas whose backgrounds
 * and text colours swap on each click. initData reads the order id, type, state and district id
 * from the launching intent and stores them through AlreadyOrderDetailUtil's static setters. It
 * also creates the ServiceDetailAdapter, which initWidgetAciotns then sets on the pager, so
 * initData must run first. The type decides whether the first tab is titled as a repair or a
 * complaint.
 */
package com.pribevan.wygj.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.wygj.R;
import com.pribevan.wygj.ui.adapter.ServiceDetailAdapter;
import com.pribevan.wygj.util.AlreadyOrderDetailUtil;
import com.pribevan.wygj.widget.HomeViewPager;

/**
 * 服务详情
 */
public class AlreadyActivity extends BaseFragmentActivity implements View.OnClickListener{
	private RelativeLayout service_detail_rela;
	private RelativeLayout handle_progress_rela;
	private EncryptManager encryptManager;
	private ServiceDetailAdapter sdAdapter;
	private HomeViewPager serviceDetailViewPager;
	/**
	 * Page indices in the pager: the details tab shows page 0 and the progress tab shows page 1.
	 */
	private static final int SERVICE_DETAIL = 0;
	private static final int HANDLE_PROGRESS = 1; 
	private TextView service_detail_tv;
	private TextView handle_progress_tv;
	private String TAG = "ServiceDetailActivity";
	private String type;
	private String state;
	@Override
	protected void initData() {
		Intent intent = getIntent();
		String workOrderId = intent.getStringExtra("workOrderId");
		type = intent.getStringExtra("type");
		state = intent.getStringExtra("state");
		String districtId = intent.getStringExtra("districtId");
		AlreadyOrderDetailUtil.setState(state);
		AlreadyOrderDetailUtil.setType(type);
		AlreadyOrderDetailUtil.setWorkOrderId(workOrderId);
		AlreadyOrderDetailUtil.setDistrictId(districtId);
		// The adapter receives only the fragment manager. The order values are handed to
		// AlreadyOrderDetailUtil above instead.
		sdAdapter = new ServiceDetailAdapter(getSupportFragmentManager());
	}
	@Override
	protected void initView() {
		setContentView(R.layout.activity_service_detail);
	}

	@Override
	protected void initWidgetAciotns() {
		LinearLayout action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		serviceDetailViewPager = (HomeViewPager) findViewById(R.id.service_detail_viewpager);
		service_detail_rela = (RelativeLayout) findViewById(R.id.service_detail_rela);
		handle_progress_rela = (RelativeLayout) findViewById(R.id.handle_progress_rela);
		service_detail_tv = (TextView) findViewById(R.id.service_detail_tv);
		handle_progress_tv = (TextView) findViewById(R.id.handle_progress_tv);
		service_detail_rela=(RelativeLayout) findViewById(R.id.service_detail_rela);
		handle_progress_rela=(RelativeLayout) findViewById(R.id.handle_progress_rela);
		serviceDetailViewPager.setAdapter(sdAdapter);
		serviceDetailViewPager.setNotTouchScoll(true);
		// With a limit of 2, ViewPager keeps up to two pages on each side of the current one, so
		// both pages stay created while the user switches tabs.
		serviceDetailViewPager.setOffscreenPageLimit(2);
		service_detail_rela.setOnClickListener(this);
		handle_progress_rela.setOnClickListener(this);
		// The details tab starts marked selected, to match page 0 being the pager's initial
		// current item.
		service_detail_rela.setSelected(true);
		action_bar_left.setOnClickListener(this);
		// "1".equals(type) is null-safe. Type "1" gives the repair title, and any other value, a
		// missing extra included, gives the complaint title.
		if("1".equals(type)){
			service_detail_tv.setText("报修详情");
		}else{
			service_detail_tv.setText("投诉详情");
		}
	}

	@Override
	public void onClick(View view) {
		Intent toIn = new Intent();
		switch (view.getId()) {
		case R.id.action_bar_left:
			finish();
			break;
		case R.id.service_detail_rela:
			// Passing false switches pages without the scroll animation. Each branch restyles both
			// tabs, so exactly one looks active.
			serviceDetailViewPager.setCurrentItem(SERVICE_DETAIL, false);
			service_detail_rela.setBackgroundResource(R.drawable.selected);
			service_detail_tv.setTextColor(Color.WHITE);
			handle_progress_rela.setBackgroundResource(R.drawable.unselected);
			handle_progress_tv.setTextColor(Color.parseColor("#b0b2bb"));
			break;
		case R.id.handle_progress_rela:
			serviceDetailViewPager.setCurrentItem(HANDLE_PROGRESS, false);
			service_detail_rela.setBackgroundResource(R.drawable.unselected);
			service_detail_tv.setTextColor(Color.parseColor("#b0b2bb"));
			handle_progress_rela.setBackgroundResource(R.drawable.selected);
			handle_progress_tv.setTextColor(Color.WHITE);
			break;
		}
	}
}
