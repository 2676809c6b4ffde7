// Stand-in for the host app's plugin SDK, written from the plugin's calls.
package com.telvitia.creativelocker.pluginsdk.util;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

public final class Utils {

	/** The host unlocks the screen on this broadcast. */
	public static final String ACTION_UNLOCK = "com.telvitia.creativelocker.action.UNLOCK";

	/** Reads a host setting. */
	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
	}

	public static void sendUnlockIntent(Context context) {
		context.sendBroadcast(new Intent(ACTION_UNLOCK));
	}
}
