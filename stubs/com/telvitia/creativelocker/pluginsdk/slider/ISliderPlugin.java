// Stand-in for the host app's plugin SDK, written from the plugin's calls.
package com.telvitia.creativelocker.pluginsdk.slider;

import com.telvitia.creativelocker.pluginsdk.IPlugin;

/** A plugin that the host uses as its unlock slider. */
public interface ISliderPlugin extends IPlugin {

	void onStartSlide();

	void onStopSlide();

	void onCancelSlide();
}
