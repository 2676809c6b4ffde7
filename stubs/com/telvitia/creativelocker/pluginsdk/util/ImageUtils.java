// Stand-in for the host app's plugin SDK, written from the plugin's calls.
package com.telvitia.creativelocker.pluginsdk.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class ImageUtils {

	public static Bitmap scaleBitmap(Bitmap bitmap, float ratio) {
		return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio),
				Math.round(bitmap.getHeight() * ratio), true);
	}

	public static void recyleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/** Takes the image out of the view, then recycles its bitmap. */
	public static void recyleBitmap(ImageView view) {
		Drawable drawable = view.getDrawable();
		view.setImageDrawable(null);
		if (drawable instanceof BitmapDrawable) {
			recyleBitmap(((BitmapDrawable) drawable).getBitmap());
		}
	}
}
