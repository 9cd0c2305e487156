/*
 * Uses the right compound drawable as the icon's on/off state: setClearIconVisible either puts
 * mClearDrawable in that slot or empties it. The focus listener and the TextWatcher decide which,
 * and onTouchEvent clears the text only while the slot is filled. hasFoucs is updated only in
 * onFocusChange, and it stops text changes from showing the icon while the field has no focus.
 */
package com.pribevan.wygj.sortlistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示清除图标（XML 的 drawableRight，没有则用系统的
 * 关闭图标），点击图标清空内容。
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener {

	// 删除按钮的引用
	private Drawable mClearDrawable;
	// 是否有焦点
	private boolean hasFoucs;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		// 这里构造方法也很重要，不加这个很多属性不能在XML里面定义
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// 获取EditText的DrawableRight,假如没有设置就使用系统的关闭图标
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
			// setCompoundDrawables uses the drawable's existing bounds, so the fallback icon is
			// given a square one line-height on each side; a drawable from XML already has bounds.
			int size = getLineHeight();
			mClearDrawable.setBounds(0, 0, size, size);
		}
		// 默认隐藏
		setClearIconVisible(false);
		// The view is its own focus listener; replacing it elsewhere with setOnFocusChangeListener
		// would stop hasFoucs and the icon from updating.
		setOnFocusChangeListener(this);
		addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int count, int after) {
				if (hasFoucs) {
					setClearIconVisible(s.length() > 0);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 按下的位置在清除图标的宽度范围内（输入框右侧内边距之内）即算点击了图标
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// The hit zone is the icon plus its drawable padding. For example, with width 300,
			// paddingRight 10 and totalPaddingRight 50, it accepts x strictly between 250 and 290.
			boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
					&& (event.getX() < ((getWidth() - getPaddingRight())));
			if (touchable) {
				// Clearing fires onTextChanged with an empty string, which hides the icon again.
				this.setText("");
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 获得焦点且内容不为空时显示清除图标，否则隐藏
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		this.hasFoucs = hasFocus;
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	protected void setClearIconVisible(boolean visible) {
		Drawable right = visible ? mClearDrawable : null;
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right,
				getCompoundDrawables()[3]);
	}
}
