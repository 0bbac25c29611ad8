/*
 * A ScrollView that passes every scroll change to an optional listener, then checks whether the
 * bottom of its last child is in view. When it is, it calls onPageChanged on each of the three
 * screen fields that is set, so more than one screen can be told at once.
 */
package org.teldavan.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that asks the screen set here for its next page once scrolled to the bottom. A
 * screen clears its field after the last page.
 */
public class ScrollViewExt extends ScrollView {

	public GuideSubActivity guideSub;
	public KeyAreaSubActivity keySub;
	public PrivilageActivity privilegesActivity;
	private ScrollViewListener scrollViewListener;

	public ScrollViewExt(Context context) {
		super(context);
	}

	public ScrollViewExt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollViewExt(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
		// getChildAt returns null for index -1, so an empty view ends here.
		View last = getChildAt(getChildCount() - 1);
		// The gap is the child's bottom minus (view height + scroll offset): bottom 2000, height
		// 800, scrollY 1200 gives 0, so it fires. It fires again on every further scroll event at
		// the bottom, so screens must ignore repeated calls.
		if (last == null || last.getBottom() - (getHeight() + getScrollY()) > 0) return;
		if (guideSub != null) guideSub.onPageChanged();
		if (keySub != null) keySub.onPageChanged();
		if (privilegesActivity != null) privilegesActivity.onPageChanged();
	}
}
