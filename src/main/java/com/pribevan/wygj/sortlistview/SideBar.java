/*
 * Draws the 27 entries of letters as rows of equal height and maps the y of a touch to a row
 * index. choose holds that index, and onDraw highlights it. dispatchTouchEvent calls the listener
 * and updates the optional mTextDialog only when the index changes, and it resets choose and hides
 * the dialog on release or cancel.
 */
package com.pribevan.wygj.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧 A-Z、# 字母索引条：手指按住或滑过某个字母时回调该字母，并在 setTextView 给出的
 * TextView 中显示它；松手后隐藏那个 TextView。
 */
public class SideBar extends View {

	// 26个字母
	public static String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	// 选中的字母，-1 为无
	private int choose = -1;
	private Paint paint = new Paint();
	private TextView mTextDialog;

	/**
	 * 触摸的字母改变时回调
	 */
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @param mTextDialog 显示当前触摸字母的 TextView
	 */
	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// 每个字母的高度
		float singleHeight = (float) height / letters.length;
		// 12 sp in pixels, capped below by the row height so letters do not overlap on a short
		// bar.
		float textSize = 12 * getResources().getDisplayMetrics().scaledDensity;

		for (int i = 0; i < letters.length; i++) {
			paint.setColor(Color.rgb(33, 65, 98));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setTextSize(Math.min(textSize, singleHeight));
			// 选中的字母换色
			if (i == choose) {
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true);
			}
			// x 居中，y 在本格底部
			float xPos = width / 2f - paint.measureText(letters[i]) / 2f;
			// The baseline sits at the row's bottom edge. On a 540 px bar each row is 20 px, so
			// "C" (i = 2) is drawn at y 60.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(letters[i], xPos, yPos, paint);
			// The Paint is reused for every row, so resetting it keeps the highlight's fake bold
			// from carrying over to the next letter.
			paint.reset();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		// 按触摸点的高度比例算出字母下标
		final int c = (int) (y / getHeight() * letters.length);

		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Release or cancel removes the highlight and the dim background and hides the dialog,
			// without calling the listener.
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			break;

		default:
			setBackgroundColor(0x40000000);
			// c is the row under the finger: y 130 on a 540 px bar gives 130 / 540 * 27 = 6.5,
			// cast to 6, which is "G". The cast truncates toward zero, so a touch less than one
			// row above the top still gives 0, "A". The listener fires only when the row changes,
			// and rows out of range keep the previous choice.
			if (oldChoose != c && c >= 0 && c < letters.length) {
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(letters[c]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(letters[c]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				choose = c;
				invalidate();
			}
			break;
		}
		// Every event is consumed, including ACTION_DOWN, so the bar receives the rest of the
		// gesture.
		return true;
	}
}
