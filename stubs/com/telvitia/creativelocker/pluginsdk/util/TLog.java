// Stand-in for the host app's plugin SDK, written from the plugin's calls.
package com.telvitia.creativelocker.pluginsdk.util;

import android.util.Log;

public final class TLog {

	public static void log(String tag, String message) {
		Log.d(tag, message);
	}
}
