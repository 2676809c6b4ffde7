// Stand-in for the host app's plugin SDK, written from the plugin's calls.
package com.telvitia.creativelocker.pluginsdk.util;

import android.util.Log;
import android.view.MotionEvent;

public final class EventLog {

	public static void log(String tag, MotionEvent event, boolean handled) {
		Log.d(tag, MotionEvent.actionToString(event.getAction()) + " at " + event.getX() + "," + event.getY()
				+ " handled=" + handled);
	}
}
