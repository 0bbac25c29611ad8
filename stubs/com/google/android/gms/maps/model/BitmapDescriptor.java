// Stand-in for a Google Maps v2 marker image (not available here): a bitmap or a resource id.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

	private final Bitmap bitmap;
	private final int resourceId;

	BitmapDescriptor(Bitmap bitmap, int resourceId) {
		this.bitmap = bitmap;
		this.resourceId = resourceId;
	}

	/** null when made from a resource. */
	public Bitmap getBitmap() {
		return bitmap;
	}

	/** 0 when made from a bitmap. */
	public int getResourceId() {
		return resourceId;
	}
}
