// Stand-in for the host app's plugin SDK, written from the plugin's calls.
package com.telvitia.creativelocker.pluginsdk.ui;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.LinearLayout;

/** Shows the time now as images, one ImageView a character: keys 0 to 9 the digits, -1 the separator. */
public class DigitClockView extends LinearLayout {

	private SparseArray<Drawable> mNumbers = new SparseArray<Drawable>();
	private boolean mUse24Format;

	public DigitClockView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Loads time_0 to time_9 and time_dot from res, named in this view's package. */
	public void initNumbers(Resources res) {
		String pkg = getContext().getPackageName();
		SparseArray<Drawable> numbers = new SparseArray<Drawable>();
		for (int i = -1; i <= 9; i++) {
			String name = i < 0 ? "time_dot" : "time_" + i;
			numbers.put(i, res.getDrawable(res.getIdentifier(name, "drawable", pkg)));
		}
		mNumbers = numbers;
	}

	public void setNumbers(SparseArray<Drawable> numbers) {
		mNumbers = numbers;
	}

	public void setUse24Format(boolean use) {
		mUse24Format = use;
	}

	public void notifyTimeChanged() {
		showTime();
	}

	public void notifyResume() {
		showTime();
	}

	public void notifyPause() {
		// Nothing runs on its own: the plugin's time broadcasts drive the clock.
	}

	public void notifyRecycle() {
		removeAllViews();
		mNumbers.clear();
	}

	private void showTime() {
		String time = new SimpleDateFormat(mUse24Format ? "HH:mm" : "hh:mm", Locale.US).format(new Date());
		removeAllViews();
		for (char c : time.toCharArray()) {
			ImageView image = new ImageView(getContext());
			image.setImageDrawable(mNumbers.get(c == ':' ? -1 : c - '0'));
			addView(image);
		}
	}
}
