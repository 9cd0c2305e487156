package com.pribevan.wygj.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pribevan.wygj.R;

/**
 * A header above a content part that opens and closes with a height animation. The two layouts
 * come from the attributes el_headerLayout and el_contentLayout; a click on the header toggles the
 * content and tells the ShowListener whether the content was shown before the click.
 */
public class ExpandableLayout extends LinearLayout {

	private static final int DEFAULT_DURATION = 300;

	private int duration = DEFAULT_DURATION;
	private FrameLayout headerLayout;
	/**
	 * Public, so callers can fill the content part or pass it to expand and collapse themselves.
	 */
	public FrameLayout contentLayout;
	private ShowListener showListener;

	/**
	 * 头部点击时回调，isShow 为点击前内容是否展开
	 */
	public interface ShowListener {
		void onHeaderClick(boolean isShow);
	}

	public ExpandableLayout(Context context) {
		super(context);
		init(context, null);
	}

	public ExpandableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		// The header is always child 0 and the content child 1. Both wrap their content, so the
		// content starts out visible.
		setOrientation(VERTICAL);
		headerLayout = new FrameLayout(context);
		headerLayout.setId(R.id.view_expandable_headerlayout);
		contentLayout = new FrameLayout(context);
		contentLayout.setId(R.id.view_expandable_contentLayout);
		addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandableLayout);
			// -1 marks a missing attribute; that part then stays an empty FrameLayout.
			int headerID = typedArray.getResourceId(R.styleable.ExpandableLayout_el_headerLayout, -1);
			int contentID = typedArray.getResourceId(R.styleable.ExpandableLayout_el_contentLayout, -1);
			duration = typedArray.getInt(R.styleable.ExpandableLayout_el_duration, DEFAULT_DURATION);
			// All values are read before recycle; the TypedArray must not be used after it.
			typedArray.recycle();
			if (headerID != -1) {
				// Inflating with a parent attaches the layout inside the FrameLayout.
				View.inflate(context, headerID, headerLayout);
			}
			if (contentID != -1) {
				View.inflate(context, contentID, contentLayout);
			}
		}

		headerLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The state is read before toggling, so the listener receives the state from
				// before the click. INVISIBLE and GONE both count as closed.
				boolean isShow = contentLayout.getVisibility() == VISIBLE;
				if (isShow) {
					collapse(contentLayout);
				} else {
					expand(contentLayout);
				}
				if (showListener != null) {
					showListener.onHeaderClick(isShow);
				}
			}
		});
	}

	public void setOnShowListener(ShowListener showListener) {
		this.showListener = showListener;
	}

	/**
	 * Shows v and grows its height from 0 to its measured height; it ends as WRAP_CONTENT. Before
	 * the layout is on screen (a list row being bound, a page being built) v is shown at once.
	 */
	public void expand(final View v) {
		// A detached view has no window token and an animation would not run, so the final state
		// is applied directly.
		if (getWindowToken() == null) {
			v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			v.setVisibility(VISIBLE);
			return;
		}
		// Measured at the layout's exact width so wrapping text gets its real height; before the
		// first layout the width is 0 and is left unspecified. The height is unspecified so the
		// full natural height is obtained.
		v.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() > 0 ? getMeasuredWidth() : 0,
				getMeasuredWidth() > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		final int targetHeight = v.getMeasuredHeight();
		// Height is set to 0 before the view is shown, so it does not appear at full size for a
		// frame.
		v.getLayoutParams().height = 0;
		v.setVisibility(VISIBLE);
		Animation animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				// On the last frame WRAP_CONTENT replaces the fixed pixel height, so later content
				// changes can still resize it. Example: target 200 gives 100 at half time.
				v.getLayoutParams().height = interpolatedTime == 1
						? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
				v.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				// Tells the framework that each frame changes the view's bounds and needs a layout
				// pass.
				return true;
			}
		};
		animation.setDuration(duration);
		v.startAnimation(animation);
	}

	/**
	 * Shrinks v from its current height to 0 and then hides it (GONE); its height is set back to
	 * WRAP_CONTENT for the next expand. Before the layout is on screen v is hidden at once.
	 */
	public void collapse(final View v) {
		if (getWindowToken() == null) {
			v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			v.setVisibility(GONE);
			return;
		}
		// Uses the height from the last measure; e.g. 200px goes 150, 100, 50 at 25, 50 and 75
		// percent.
		final int initialHeight = v.getMeasuredHeight();
		Animation animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				if (interpolatedTime == 1) {
					// GONE takes no space, and WRAP_CONTENT is restored so the next expand
					// measures the natural height again.
					v.setVisibility(GONE);
					v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				} else {
					v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
				}
				v.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		animation.setDuration(duration);
		v.startAnimation(animation);
	}
}
