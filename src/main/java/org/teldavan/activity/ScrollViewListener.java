/*
 * Callback giving a ScrollViewExt's new and old scroll offsets.
 */
package org.teldavan.activity;

public interface ScrollViewListener {
	void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx,
			int oldy);
}
