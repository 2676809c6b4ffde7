// Stand-in for the host app's plugin SDK, written from the plugin's calls.
package com.telvitia.creativelocker.pluginsdk.theme;

import com.telvitia.creativelocker.pluginsdk.IPlugin;

/** A theme plugin: its getResources() holds the theme's values, named in its getPackageName(). */
public interface IThemePlugin extends IPlugin {
}
