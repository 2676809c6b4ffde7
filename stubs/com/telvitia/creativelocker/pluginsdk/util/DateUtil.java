// Stand-in for the host app's plugin SDK, written from the plugin's calls.
package com.telvitia.creativelocker.pluginsdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.icu.util.ULocale;

public final class DateUtil {

	public static String getDateStr(long millis, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
	}

	/** The Chinese lunar month and day, written in Chinese. */
	public static String getLunarStr(long millis) {
		return new android.icu.text.SimpleDateFormat("MMMMd", "d=hanidays", new ULocale("zh@calendar=chinese"))
				.format(new Date(millis));
	}
}
