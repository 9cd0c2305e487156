/*
 * Shows the user's bills as three pages in a HomeViewPager fed by BillsAdapter, with three radio
 * buttons choosing the page. The adapter made in initData is attached in initWidgetAciotns, so
 * that method relies on initData having run first.
 */
package com.pribevan.wygj.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pribevan.wygj.R;
import com.pribevan.wygj.widget.BillsAdapter;
import com.pribevan.wygj.widget.HomeViewPager;

/**
 * @ClassName: MyBillsActivity
 * @Description: 我的账单
 */
public class MyBillsActivity extends BaseFragmentActivity implements View.OnClickListener {
    private LinearLayout action_bar_left;
    private TextView action_bar_title;
    private HomeViewPager billsViewPager;
    private RadioButton property_fee_rbt;
    private RadioButton chewei_fee_rbt;
    private RadioButton service_fee_rbt;
    /**
     * Page indexes passed to setCurrentItem for the three radio buttons.
     */
    private static final int PROPERTY_FEE = 0;// 物业费
    private static final int CHEWEI_FEE = 1;// 车位费
    private static final int SERVICE_FEE = 2;// 服务费
    private BillsAdapter billsAdapter;

    @Override
    protected void initData() {
        // Built on the support fragment manager, so its pages are fragments owned by this
        // activity.
        billsAdapter = new BillsAdapter(getSupportFragmentManager());

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_bills);

    }

    @Override
    protected void initWidgetAciotns() {
        action_bar_title = (TextView) findViewById(R.id.action_bar_title);
        action_bar_title.setText("我的账单");//设置标头
        action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
        action_bar_left.setOnClickListener(this);
        billsViewPager = (HomeViewPager) findViewById(R.id.bills_viewpager);
        property_fee_rbt = (RadioButton) findViewById(R.id.property_fee_rbt);
        chewei_fee_rbt = (RadioButton) findViewById(R.id.chewei_fee_rbt);
        service_fee_rbt = (RadioButton) findViewById(R.id.service_fee_rbt);
        billsViewPager.setAdapter(billsAdapter);
        // Gestures are turned off, so the page changes only through the radio button clicks
        // handled in onClick.
        billsViewPager.setNotTouchScoll(true);// 禁止手势滑动切换
        // Keeps up to three pages on each side of the current one, so all three bill pages stay in
        // memory while switching.
        billsViewPager.setOffscreenPageLimit(3);
        property_fee_rbt.setOnClickListener(this);
        chewei_fee_rbt.setOnClickListener(this);
        service_fee_rbt.setOnClickListener(this);
        // setChecked does not call the click listener; the pager simply starts on page 0, which
        // matches PROPERTY_FEE.
        property_fee_rbt.setChecked(true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_left:
                finish();
                break;
            case R.id.property_fee_rbt:
                // false switches pages at once, with no smooth scroll.
                billsViewPager.setCurrentItem(PROPERTY_FEE, false);
                break;
            case R.id.chewei_fee_rbt:
                billsViewPager.setCurrentItem(CHEWEI_FEE, false);
                break;
            case R.id.service_fee_rbt:
                billsViewPager.setCurrentItem(SERVICE_FEE, false);
                break;

            default:
                break;
        }
    }

}
