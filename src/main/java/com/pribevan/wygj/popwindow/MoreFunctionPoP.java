/*
 * Builds a full-width pop-up that shows a grid of six fixed function entries and reports the
 * position of a tapped cell to the caller. The constructor inflates the layout and fills the item
 * list through initItems. It then hands that list to a PlusFunctionAdapter for the GridView and
 * sets the pop-up's size, focus and half-transparent background. initItems must run before the
 * adapter is built, because the adapter receives the list it creates. The close image dismisses
 * the window.
 */
package com.pribevan.wygj.popwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.pribevan.wygj.R;
import com.pribevan.wygj.model.HomeDirect;
import com.pribevan.wygj.ui.adapter.PlusFunctionAdapter;
import com.pribevan.xqgj.interfaced.ClickCallback;

import java.util.ArrayList;

public class MoreFunctionPoP extends PopupWindow{

	private ImageView close_img;
	private View mMenuView;
	private GridView more_fun_gv;
	private ArrayList<HomeDirect> homedirects;
	private PlusFunctionAdapter gridAdapter = null;
	/**
	 * Receives the zero-based grid position of each tapped cell as a decimal string; it is set
	 * from the constructor argument.
	 */
	public ClickCallback callBack;
	

	@SuppressLint("InflateParams")
	public MoreFunctionPoP(Activity context, ClickCallback callback) {
		super(context);
		this.callBack = callback;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent because the pop-up, not a view hierarchy, takes ownership of
		// this view through setContentView below.
		mMenuView = inflater.inflate(R.layout.more_function_pop, null);
		close_img = (ImageView) mMenuView.findViewById(R.id.close_img);
		more_fun_gv = (GridView) mMenuView.findViewById(R.id.more_func_gridview);
		// Must precede the adapter creation on the next line; otherwise homedirects would still be
		// null when it is passed in.
		initItems();
		gridAdapter = new PlusFunctionAdapter(context, homedirects);
		more_fun_gv.setAdapter(gridAdapter);
		more_fun_gv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked cell's position is passed on, so the caller knows the function chosen.
				callBack.clickFunPosition(String.valueOf(position));
			}
		});
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// 点击关闭按钮消失
		close_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});

	}

	

	/**
	 * Pairs each name with the icon at the same index. The loop length comes from the image array,
	 * so both arrays must keep the same length or name[i - 1] fails.
	 */
	private void initItems() {
		String[] name = new String[] { "手机充值", "Q币充值", "游戏充值", "信用卡还款", "转账", "生活缴费" };
		int[] image = new int[] { 
									R.drawable.mobile_icon,
									R.drawable.qq_icon, R.drawable.game_icon,R.drawable.credit_card_icon,
									R.drawable.exchange_icon, R.drawable.icon11, };
		homedirects = new ArrayList<HomeDirect>();
		// Runs i from 1 to image.length inclusive, so ids are one-based while array access
		// subtracts one: with six icons, ids run 1 to 6, and grid position 0 matches id 1.
		for (int i = 1; i < image.length + 1; i++) {
			HomeDirect direct = new HomeDirect();
			direct.setId(i);
			direct.setName(name[i - 1]);
			direct.setImage(image[i - 1]);
			homedirects.add(direct);
		}
	}

}
