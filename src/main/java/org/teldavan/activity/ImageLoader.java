/*
 * Holds no state, and its constructor ignores the given context.
 */
package org.teldavan.activity;

import android.content.Context;

/**
 * Some screens still create one; they call nothing on it (DrawableManager loads their images).
 */
public class ImageLoader {

	public ImageLoader(Context context) {
	}
}
