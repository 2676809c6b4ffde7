// Stand-in for the host app's plugin SDK, written from the plugin's calls.
package com.telvitia.creativelocker.pluginsdk;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/** What the host asks of every plugin it loads. */
public interface IPlugin {

	String getVersionName();

	int getVersionCode();

	String getName();

	String getType();

	String getPackageName();

	boolean isRequired();

	void setContext(Context context);

	Context getContext();

	Resources getResources();

	void setResources(Resources res);

	PluginView getPlugin();

	View getPluginView(Context context, Resources rs);

	void setVisibility(int visible);
}
