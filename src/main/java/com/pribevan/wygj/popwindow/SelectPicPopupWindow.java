/*
 * Builds a full-width bottom popup from popwindow_pic. The constructor wires cancel to dismiss,
 * gives both photo buttons to the caller's listener, and adds a touch listener on the inflated
 * root that dismisses on a release above the button panel. The caller still has to show and
 * position the window.
 */
package com.pribevan.wygj.popwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.pribevan.wygj.R;

/**
 * Bottom popup offering "take photo" (btn_take_photo) and "pick photo" (btn_pick_photo); both go
 * to the caller's listener, which tells them apart by id. Cancel, or a touch above the buttons,
 * only closes the popup.
 */
public class SelectPicPopupWindow extends PopupWindow {

	/**
	 * Looked up once in the constructor; after that only their click listeners matter.
	 */
	private Button btn_take_photo, btn_pick_photo, btn_cancel;
	private View mMenuView;

	@SuppressLint("InflateParams")
	public SelectPicPopupWindow(Activity context, OnClickListener itemsOnClick) {
		super(context);
		// Inflated with no parent, so the root's own layout params are not applied; the window's
		// width and height are set below instead.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popwindow_pic, null);
		btn_take_photo = (Button) mMenuView.findViewById(R.id.btn_take_photo);
		btn_pick_photo = (Button) mMenuView.findViewById(R.id.btn_pick_photo);
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		// 取消按钮
		btn_cancel.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// 设置按钮监听
		btn_pick_photo.setOnClickListener(itemsOnClick);
		btn_take_photo.setOnClickListener(itemsOnClick);
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 触摸按钮区域（pop_layout）以上的位置时关闭弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// getTop is relative to mMenuView, the same frame as event.getY(), so the two
				// compare directly. With the panel top at 200 px, a release at y 120 dismisses and
				// one at y 260 does not.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				// Only ACTION_UP acts, so a drag that starts above the panel and ends on it does
				// not dismiss.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Consumes every touch that reaches mMenuView itself; taps on the buttons are
				// handled by the buttons, which are its children.
				return true;
			}
		});

	}

}
