/*
 * onTouchEvent tracks raw Y movement between events. A pull at the top grows the header by that
 * movement divided by OFFSET_RADIO, and the release branch either starts a refresh or shrinks the
 * header. The view registers itself for scroll state changes and triggers load-more when the list
 * comes to rest on the footer after an upward drag. Both flows report to the same listener.
 * mPullRefreshing and mPullLoading block repeats until stopRefresh or stopLoadMore clears them.
 */
package com.pribevan.wygj.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-down refresh and load-more. The header (always the list's first row, so item
 * positions are one higher than the data index) grows while the list is pulled down at its top;
 * released past its full height it stays open and onRefresh is called until stopRefresh. The
 * footer ("查看更多") calls onLoadMore when clicked or when the list is scrolled up to its end, as
 * long as loading is enabled; stopLoadMore resets it.
 */
public class PullListView extends ListView implements AbsListView.OnScrollListener {

	/** 下拉距离与头部增高的比例 */
	private static final float OFFSET_RADIO = 1.8f;
	/** 头部完全展开的高度（dp），下拉超过它松手即刷新 */
	private static final int HEADER_HEIGHT_DP = 60;

	private static final String HEADER_HINT_NORMAL = "下拉刷新";
	private static final String HEADER_HINT_READY = "松开刷新数据";
	private static final String HEADER_HINT_LOADING = "正在加载...";
	private static final String HEADER_LAST_TIME = "上次更新时间：";
	private static final String FOOTER_HINT_NORMAL = "查看更多";
	private static final String FOOTER_HINT_LOADING = "正在加载...";

	private IXListViewListener mListViewListener;

	private TextView mHeaderView;
	/**
	 * Full header height in pixels: HEADER_HEIGHT_DP times the screen density, so 60 dp at density
	 * 2 is 120 px. A pull beyond it arms a refresh.
	 */
	private int mHeaderHeight;
	/**
	 * Null until setRefreshTime is called; while null, the header shows only the hint.
	 */
	private String mRefreshTime;
	private boolean mPullRefreshing = false;

	private LinearLayout mFooterLayout;
	private TextView mFooterView;
	/**
	 * Stops the footer from being added twice when setAdapter is called again.
	 */
	private boolean mIsFooterReady = false;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;

	/**
	 * -1 means no gesture is being tracked; the next event becomes the starting point.
	 */
	private float mLastY = -1;
	/** 最近一次拖动是否向上（查看列表后面的内容） */
	private boolean mMovedUp = false;

	/**
	 * 刷新与加载更多的回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public PullListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public PullListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		// Calls super because this view is its own scroll listener. A caller's own
		// setOnScrollListener would replace it and stop automatic load-more.
		super.setOnScrollListener(this);
		// 10 dp of footer padding, converted to pixels.
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		mHeaderHeight = (int) (HEADER_HEIGHT_DP * context.getResources().getDisplayMetrics().density);

		// 头部：高度从 0 开始，随下拉增高
		LinearLayout headerLayout = new LinearLayout(context);
		mHeaderView = new TextView(context);
		mHeaderView.setGravity(Gravity.CENTER);
		// The TextView starts at height 0, so the header row takes no space until it is pulled.
		headerLayout.addView(mHeaderView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		updateHeaderText(HEADER_HINT_NORMAL);
		// 头部不可点击，点击事件只给数据行
		addHeaderView(headerLayout, null, false);

		// 底部：禁用加载时隐藏
		mFooterLayout = new LinearLayout(context);
		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setPadding(padding, padding, padding, padding);
		mFooterView.setText(FOOTER_HINT_NORMAL);
		// Stays hidden until setPullLoadEnable(true) is called.
		mFooterView.setVisibility(View.GONE);
		mFooterLayout.addView(mFooterView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只加一次，放在所有数据行之后
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			// addFooterView runs before super.setAdapter, so the adapter the list wraps already
			// includes the footer after all data rows.
			addFooterView(mFooterLayout, null, false);
		}
		super.setAdapter(adapter);
	}

	/**
	 * 启用或禁用加载更多；禁用时隐藏底部
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			mFooterView.setVisibility(View.GONE);
			// With the listener removed, taps on the hidden footer do nothing.
			mFooterView.setOnClickListener(null);
		} else {
			// Enabling clears any load in progress, so the footer can be used again at once.
			mPullLoading = false;
			mFooterView.setText(FOOTER_HINT_NORMAL);
			mFooterView.setVisibility(View.VISIBLE);
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * 结束刷新，收起头部
	 */
	public void stopRefresh() {
		// Acts only while a refresh is running, so extra calls do nothing.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			// Closes the header instantly, without animation.
			setHeaderHeight(0);
			updateHeaderText(HEADER_HINT_NORMAL);
		}
	}

	/**
	 * 结束加载更多，底部恢复为“查看更多”
	 */
	public void stopLoadMore() {
		// Acts only while a load is running, so extra calls do nothing.
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setText(FOOTER_HINT_NORMAL);
		}
	}

	/**
	 * @param time 显示在头部的最后更新时间
	 */
	public void setRefreshTime(String time) {
		mRefreshTime = time;
		if (mPullRefreshing) {
			updateHeaderText(HEADER_HINT_LOADING);
		} else {
			// When no refresh is running, the hint follows the current pull: beyond mHeaderHeight
			// it asks the user to release.
			updateHeaderText(getHeaderHeight() > mHeaderHeight ? HEADER_HINT_READY : HEADER_HINT_NORMAL);
		}
	}

	private void updateHeaderText(String hint) {
		if (mRefreshTime != null) {
			mHeaderView.setText(hint + "\n" + HEADER_LAST_TIME + mRefreshTime);
		} else {
			mHeaderView.setText(hint);
		}
	}

	private int getHeaderHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		mHeaderView.getLayoutParams().height = height;
		mHeaderView.requestLayout();
	}

	private void updateHeaderHeight(float delta) {
		// The caller has already scaled delta. Example: a header at 50 px plus a delta of 20 gives
		// 70 px. A negative sum is clamped to 0 by setHeaderHeight.
		setHeaderHeight((int) delta + getHeaderHeight());
		// During a refresh the text stays on the loading hint, however far the header is pulled.
		if (!mPullRefreshing) {
			updateHeaderText(getHeaderHeight() > mHeaderHeight ? HEADER_HINT_READY : HEADER_HINT_NORMAL);
		}
		// Keeps the header row at the top of the list while its height changes.
		setSelection(0);
	}

	/**
	 * 松手后头部回到 0，刷新中则停在完全展开的高度
	 */
	private void resetHeaderHeight() {
		int height = getHeaderHeight();
		// Does nothing if the header is closed, or if a refresh is running and the header is not
		// past full height. Example during a refresh with mHeaderHeight 120: a release at 150 px
		// snaps back to 120, while a release at 90 px stays at 90.
		if (height == 0 || (mPullRefreshing && height <= mHeaderHeight)) {
			return;
		}
		setHeaderHeight(mPullRefreshing ? mHeaderHeight : 0);
	}

	private void startRefresh() {
		// Set before calling the listener, so a stopRefresh made from inside onRefresh is not
		// undone.
		mPullRefreshing = true;
		updateHeaderText(HEADER_HINT_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Ignores footer taps and scroll triggers while loading is disabled or a load is still
		// running.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		// Set before calling the listener, so a stopLoadMore made from inside onLoadMore is not
		// undone.
		mPullLoading = true;
		mFooterView.setText(FOOTER_HINT_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// After a reset, the first event of any kind sets the baseline, so its delta is 0.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mMovedUp = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Raw screen Y is used so the list's own movement does not distort the delta.
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (deltaY != 0) {
				// A zero delta keeps the previous direction instead of clearing it.
				mMovedUp = deltaY < 0;
			}
			// Only at the top of the list: a downward pull grows the header, and an upward drag
			// shrinks an open header until it reaches 0.
			if (getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || deltaY > 0)) {
				// 在顶部下拉（或收回已拉出的头部）
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			}
			break;
		default:
			// Every other action, including up, cancel and extra-pointer events, counts as a
			// release.
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// Example with mHeaderHeight 120 px and no refresh running: a release at 130 px
				// starts a refresh, then resetHeaderHeight trims the header to 120. A release at
				// 100 px just closes it.
				if (!mPullRefreshing && getHeaderHeight() > mHeaderHeight) {
					startRefresh();
				}
				resetHeaderHeight();
			}
			break;
		}
		// The event still goes to ListView for normal scrolling and item clicks.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 向上滑到列表末尾停下时加载更多
		if (scrollState == SCROLL_STATE_IDLE && mMovedUp && !mPullRefreshing
				&& getLastVisiblePosition() == getCount() - 1) {
			// getCount includes the header and footer rows, so this runs only when scrolling came
			// to rest after an upward drag, with the footer row in view and no refresh running.
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
