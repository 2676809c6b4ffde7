/*
 * Plugin reports fixed slider-plugin metadata and builds one SliderBottomImpl view on first use.
 * getPluginView must run before getPlugin returns a view or setVisibility has any effect. The
 * stored context comes from setContext or getPluginView, whichever ran last, and getResources
 * reads from it.
 */
package com.telvitia.creativelocker.plugin.slider.bottom;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.telvitia.creativelocker.pluginsdk.PluginView;
import com.telvitia.creativelocker.pluginsdk.slider.ISliderPlugin;

public class Plugin implements ISliderPlugin {
	
	private Context mContext;
	
	/**
	 * Stays null until the first getPluginView call, then is reused by every later call.
	 */
	private SliderBottomImpl mView;
	
	@Override
	public String getVersionName() {
		return "1.1";
	}

	@Override
	public int getVersionCode() {
		return 2;
	}

	@Override
	public String getName() {
		return "slider_bottom";
	}

	@Override
	public String getType() {
		return "slider";
	}

	@Override
	public String getPackageName() {
		return "com.telvitia.creativelocker.plugin.slider.bottom";
	}

	@Override
	public boolean isRequired() {
		return true;
	}

	@Override
	public void setContext(Context context) {
		mContext = context;
	}

	@Override
	public PluginView getPlugin() {
		return mView;
	}

	@Override
	public void onStartSlide() {
		
	}

	@Override
	public void onStopSlide() {
		
	}

	@Override
	public void onCancelSlide() {
		
	}
	
	@Override
	public Context getContext() {
		return mContext;
	}

	@Override
	public Resources getResources() {
		// Before any context is set, this returns null.
		if(mContext != null){
			return mContext.getResources();
		}
		return null;
	}

	@Override
	public View getPluginView(Context context, Resources rs) {
		// The context is replaced on every call, but an existing view is not rebuilt with the new
		// context or resources.
		mContext = context;
		if(mView == null){
			mView = new SliderBottomImpl(mContext, rs, this);
		}
		return mView;
	}

	@Override
	public void setResources(Resources res) {
		
	}

	@Override
	public void setVisibility(int visible) {
		if(mView != null){
			mView.setVisibility(visible);
		}
	}
	
}
