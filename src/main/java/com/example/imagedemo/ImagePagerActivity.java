/*
 * Full-screen image viewer that reads a URL list and a start index from the intent and shows one
 * ViewPager page per URL on a black background, with a bottom indicator kept in step with the
 * selected page. The inner adapter builds each page only when it is needed and loads its image
 * through the shared ImageLoader, showing a spinner until loading ends. urls, options and
 * indicator are all set in onCreate before the adapter is attached, because the adapter and the
 * indicator both read them. Tapping an image finishes the activity.
 */
package com.example.imagedemo;

import java.util.ArrayList;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 图片查看器: 左右滑动浏览多张图片, 点击图片关闭
 * <p>
 * Intent extras: "image_urls" 图片地址列表(ArrayList&lt;String&gt;), "image_index" 首先显示第几张
 */
public class ImagePagerActivity extends Activity {

	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	private static final String STATE_POSITION = "STATE_POSITION";

	private ViewPager mPager;
	private TextView indicator;
	private ArrayList<String> urls;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
		int pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		if (savedInstanceState != null) {
			// A saved position wins over the intent index, so after rotation or recreation the
			// viewer reopens on the page the user left rather than the one it was launched with.
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}

		// Shared by every page: images are cached in memory and on disk, turned by their EXIF
		// data, scaled down to the target size and decoded as RGB_565, which uses 2 bytes per
		// pixel instead of 4.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		// 界面: 黑色背景上的 ViewPager, 底部居中显示 "当前/总数"
		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		mPager = new ViewPager(this);
		root.addView(mPager, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		indicator = new TextView(this);
		indicator.setTextColor(Color.WHITE);
		indicator.setTextSize(18);
		FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		// 20 dp converted to pixels; on a screen with density 2.0 the indicator sits 40 px above
		// the bottom edge.
		indicatorParams.bottomMargin = (int) (20 * getResources()
				.getDisplayMetrics().density);
		root.addView(indicator, indicatorParams);
		setContentView(root);

		mPager.setAdapter(new ImagePagerAdapter());
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateIndicator(position);
			}
		});
		mPager.setCurrentItem(pagerPosition);
		// The indicator reads getCurrentItem instead of pagerPosition, so it shows the page the
		// pager actually selected when it adjusts an out-of-range index.
		updateIndicator(mPager.getCurrentItem());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}

	private void updateIndicator(int position) {
		// Positions are zero-based, so page 0 of 5 URLs shows 1/5.
		indicator.setText((position + 1) + "/" + urls.size());
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so an identity check is
			// enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			FrameLayout page = new FrameLayout(ImagePagerActivity.this);
			ImageView imageView = new ImageView(ImagePagerActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			page.addView(imageView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			final ProgressBar loading = new ProgressBar(ImagePagerActivity.this);
			page.addView(loading, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

			// Loading is asynchronous. The spinner appears when loading starts and is hidden when
			// it completes or fails, and a failure also shows a toast.
			ImageLoader.getInstance().displayImage(urls.get(position),
					imageView, options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							loading.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							loading.setVisibility(View.GONE);
							Toast.makeText(ImagePagerActivity.this, "图片加载失败",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							loading.setVisibility(View.GONE);
						}
					});

			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The page is dropped, not kept for reuse. Scrolling back builds it again, and the
			// loader can then serve the image from the memory or disk cache set in options.
			container.removeView((View) object);
		}
	}
}
