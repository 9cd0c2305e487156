/*
 * Builds a banner pager with one ImageView page per NotifyModel, loading each image URL through
 * Universal Image Loader and moving to the next page on a timer. Callers hand in the notice list
 * with setUriList and, optionally, indicator views with setDot and a click callback. They then
 * call startRoll, which installs a new adapter and schedules the first step. A single Handler
 * runnable drives the rolling. It is cancelled on touch down and on detach, and rescheduled on
 * touch up, cancel or reattach; each of these removes the runnable before posting it, so at most
 * one copy is ever pending. Every page change repaints the indicators through showDot.
 */
package com.pribevan.wygj.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pribevan.wygj.R;
import com.pribevan.wygj.model.NotifyModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * Home banner: one image page per notice, advancing by itself every few seconds and marking the
 * current page on the dot views handed in by the caller. A touch holds the rolling until it ends.
 */
public class RollViewPager2 extends ViewPager {

	/** 自动翻页间隔（毫秒） */
	private static final long ROLL_DELAY = 4000;

	/**
	 * Indicator views, one per page. The empty default lets showDot run before setDot is called.
	 */
	private List<View> dots = new ArrayList<View>();
	private int dotFocusId;
	private int dotNormalId;
	/**
	 * Notices shown as pages, one image each; startRoll rebuilds the pages from whatever list is
	 * set here.
	 */
	private List<NotifyModel> uriList = new ArrayList<NotifyModel>();
	private OnPagerClickCallback pagerCallback;
	/**
	 * Set by startRoll; until then, touches and reattachment do not schedule rolling. It is never
	 * cleared, so a detach only cancels the pending step.
	 */
	private boolean rolling = false;
	/**
	 * Bound to the looper of the thread that creates the view, which is where rollTask runs.
	 */
	private Handler handler = new Handler();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	private Runnable rollTask = new Runnable() {
		@Override
		public void run() {
			// With zero or one notice the page stays put, but the task keeps rescheduling itself.
			// Example: with 3 notices, page 2 gives (2+1)%3 = 0, which wraps back to the first
			// page.
			if (uriList.size() > 1) {
				setCurrentItem((getCurrentItem() + 1) % uriList.size());
			}
			// Reposts itself, so rolling continues every ROLL_DELAY until removeCallbacks cancels
			// it.
			handler.postDelayed(this, ROLL_DELAY);
		}
	};

	/**
	 * 广告图片点击回调，position 为被点击图片在 uriList 中的位置
	 */
	public interface OnPagerClickCallback {
		void onPagerClick(int position);
	}

	public RollViewPager2(Context context) {
		super(context);
		init();
	}

	public RollViewPager2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Loading, empty URI and failure all show the launcher icon. Images are cached in memory
		// and on disk, and scaled down to fit the target size.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();
		setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Keeps the indicators in step with manual swipes as well as timed steps.
				showDot(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * @param dots 指示点，与图片一一对应
	 * @param dotFocusId 当前页指示点的背景
	 * @param dotNormalId 其他页指示点的背景
	 */
	public void setDot(List<View> dots, int dotFocusId, int dotNormalId) {
		this.dots = dots;
		this.dotFocusId = dotFocusId;
		this.dotNormalId = dotNormalId;
		// Highlights the first dot at once, to match page 0.
		showDot(0);
	}

	public void setPagerCallback(OnPagerClickCallback pagerCallback) {
		this.pagerCallback = pagerCallback;
	}

	/**
	 * @param uriList 广告列表，每条的图片地址为 getImgUrl()
	 */
	public void setUriList(List<NotifyModel> uriList) {
		this.uriList = uriList;
	}

	/**
	 * Shows the current list from its first page and starts (or restarts) the automatic rolling.
	 */
	public void startRoll() {
		// A new adapter resets the pager to the first page and rebuilds every page from the
		// current uriList.
		setAdapter(new RollAdapter());
		showDot(0);
		rolling = true;
		// Removing first keeps repeated startRoll calls from stacking several timers.
		handler.removeCallbacks(rollTask);
		handler.postDelayed(rollTask, ROLL_DELAY);
	}

	private void showDot(int position) {
		for (int i = 0; i < dots.size(); i++) {
			// A position outside the dot range gives every dot the normal background.
			dots.get(i).setBackgroundResource(i == position ? dotFocusId : dotNormalId);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 手指按下时暂停轮播，抬起后重新计时
		if (rolling) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// No automatic step happens while a finger is down, so the timer cannot fight a
				// drag.
				handler.removeCallbacks(rollTask);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// After release the full delay starts again, giving the user ROLL_DELAY on the
				// page they chose.
				handler.removeCallbacks(rollTask);
				handler.postDelayed(rollTask, ROLL_DELAY);
				break;
			}
		}
		// The touch still reaches ViewPager for swiping and the page's click listener.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resumes rolling when the view is attached to a window again after startRoll has been
		// called.
		if (rolling) {
			handler.removeCallbacks(rollTask);
			handler.postDelayed(rollTask, ROLL_DELAY);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancelling before detach stops the Handler from stepping a view that is no longer on
		// screen.
		handler.removeCallbacks(rollTask);
		super.onDetachedFromWindow();
	}

	class RollAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return uriList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its ImageView itself.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// Loads asynchronously; the placeholder shows until the image arrives.
			imageLoader.displayImage(uriList.get(position).getImgUrl(), imageView, options);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (pagerCallback != null) {
						// The page index is the same as the index into uriList.
						pagerCallback.onPagerClick(position);
					}
				}
			});
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// instantiateItem builds a new view whenever a page is needed again, so a destroyed
			// page is only removed.
			container.removeView((View) object);
		}
	}
}
