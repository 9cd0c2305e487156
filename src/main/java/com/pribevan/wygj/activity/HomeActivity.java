/*
 * Hosts the main tab screen: a pager of fragments driven by four radio buttons and a plus button.
 * Only the first and fourth buttons change pages, to 0 and 2. The other two show a toast and
 * restore the highlight from checkState, which records the last real tab. The plus button opens a
 * MoreFunctionPoP that dims the window until it is dismissed, with clickFunPosition as its
 * callback. A second back press within two seconds clears the stored login fields and exits.
 */
package com.pribevan.wygj.activity;

import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Toast;

import com.pribevan.wygj.R;
import com.pribevan.wygj.popwindow.MoreFunctionPoP;
import com.pribevan.wygj.ui.adapter.HomeAdapter;
import com.pribevan.wygj.widget.HomeViewPager;
import com.pribevan.xqgj.interfaced.ClickCallback;

public class HomeActivity extends BaseFragmentActivity implements ClickCallback{
	private HomeViewPager homeViewPager;
	private RadioButton btn_mypro,btn_lifeserv,btn_nearbusi,btn_persion;
	private ImageView btn_plus;
	private MoreFunctionPoP popwindow;
	private HomeAdapter adapter;
	/**
	 * "1" means the home tab is current and "2" the personal tab; the placeholder buttons read it
	 * to re-check whichever of those two was last chosen.
	 */
	private String checkState = "1";
	/**
	 * Starts at 0, so the first back press always gives a difference far above 2000 ms and only
	 * shows the hint.
	 */
	private long exitTime = 0;
	/**
	 * These are page indexes in the pager; the personal button passes 2 directly rather than a
	 * constant.
	 */
	private static final int TYPE_HOME = 0;
	private static final int TYPE_CASHDISK = 1;
	private static final int TYPE_SHOP = 2;
	private static final int TYPE_PERSION = 3;
	@Override
	protected void initData() {
		// The adapter must exist before initWidgetAciotns hands it to the pager.
		adapter = new HomeAdapter(getSupportFragmentManager());
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_main);
		homeViewPager = (HomeViewPager) findViewById(R.id.view_pager);
		btn_mypro = (RadioButton) findViewById(R.id.btn_mypro);
		btn_lifeserv = (RadioButton) findViewById(R.id.btn_lifeserv);
		btn_nearbusi = (RadioButton) findViewById(R.id.btn_nearbusi);
		btn_persion = (RadioButton) findViewById(R.id.btn_persion);
		btn_plus = (ImageView) findViewById(R.id.btn_plus);
	}

	@Override
	protected void initWidgetAciotns() {
		homeViewPager.setAdapter(adapter);
		homeViewPager.setNotTouchScoll(true);
		// Keeps up to four pages on each side alive, so switching tabs does not recreate their
		// fragments.
		homeViewPager.setOffscreenPageLimit(4);

		btn_mypro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkState = "1";
				if(checkState.equals("1")){
					btn_mypro.setChecked(true);
				}else if(checkState.equals("2")){
					btn_persion.setChecked(true);
				}
				// Passing false jumps straight to the page without a scroll animation.
				homeViewPager.setCurrentItem(TYPE_HOME,false);
			}
		});
		btn_lifeserv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicking a radio button checks it, so the code clears it and re-checks the tab
				// named by checkState; with checkState "2" the personal button stays lit.
				btn_lifeserv.setChecked(false);
				if(checkState.equals("1")){
					btn_mypro.setChecked(true);
				}else if(checkState.equals("2")){
					btn_persion.setChecked(true);
				}
				Toast.makeText(HomeActivity.this, "收银台：敬请期待",Toast.LENGTH_LONG).show();
			}
		});
		btn_nearbusi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btn_lifeserv.setChecked(false);
				if(checkState.equals("1")){
					btn_mypro.setChecked(true);
				}else if(checkState.equals("2")){
					btn_persion.setChecked(true);
				}
				Toast.makeText(HomeActivity.this, "全景理财：敬请期待",Toast.LENGTH_LONG).show();
			}
		});
		btn_persion.setOnClickListener(new View.OnClickListener() {  //个人中心

			@Override
			public void onClick(View v) {
				checkState = "2";
				if(checkState.equals("1")){
					btn_mypro.setChecked(true);
				}else if(checkState.equals("2")){
					btn_persion.setChecked(true);
				}
				homeViewPager.setCurrentItem(2,false);
			}
		});
		btn_plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new popup is built on every click, and the activity is passed for both
				// constructor arguments because it implements ClickCallback.
				popwindow = new MoreFunctionPoP(HomeActivity.this, HomeActivity.this);
				popwindow.showAtLocation((View) findViewById(R.id.homeid), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				// Dims the whole window to half opacity while the popup is up; the dismiss
				// listener sets it back to 1.
				backgroundAlpha(0.5f);
				popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					// 弹窗关闭时恢复背景透明度
					@Override
					public void onDismiss() {
						backgroundAlpha(1f);
					}
				});
			}
		});
		
		// Matches the initial checkState of "1" and the pager's first page.
		btn_mypro.setChecked(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: with exitTime 0, a press at 10000 ms gives 10000 > 2000, so it shows the
			// hint and stores 10000; a press at 11500 gives 1500, so the app exits.
			if((System.currentTimeMillis()-exitTime) > 2000){
				Toast.makeText(getApplicationContext(), getString(R.string.press_again_exit), Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				// Login flag, phone number and user id are cleared only when app is set, but
				// finish runs either way.
				if(app != null){
					app.getBaseBean().setLogin(false);
					app.getBaseBean().setPhoneNum("");
					app.getBaseBean().setUserId("");
					app.exit();
				}
				finish();
			}
			// Both back-press branches return true, so the default back handling never closes the
			// screen on the first press.
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	public void clickFunPosition(String func_id) {
		// Every function id gets the same toast; func_id is not inspected.
		Toast.makeText(this, "敬请期待",Toast.LENGTH_SHORT).show();
	}

	public void backgroundAlpha(float bgAlpha) {
		// Window alpha runs from 0 (transparent) to 1 (opaque), and the change takes effect only
		// when the params are set back on the window.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; 
		getWindow().setAttributes(lp);
	}
}
