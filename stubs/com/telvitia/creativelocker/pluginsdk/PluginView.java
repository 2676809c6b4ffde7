// Stand-in for the host app's plugin SDK, written from the plugin's calls.
package com.telvitia.creativelocker.pluginsdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.telvitia.creativelocker.pluginsdk.theme.IThemePlugin;

/**
 * The view a plugin gives the host: the host drives its lifecycle and hands it the theme. The
 * theme helpers answer null, -1 or false where the theme lacks the name.
 */
public abstract class PluginView extends FrameLayout {

	protected GestureDetector mDetector;

	public PluginView(Context context, IPlugin plugin) {
		super(context);
		mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return onClick(e);
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				return onMove(e1, e2, distanceX, distanceY, e2.getAction());
			}
		});
	}

	public abstract void init(Context pluginContext);

	public abstract void onCreate();

	public abstract void onStart();

	public abstract void onResume();

	public abstract void onPause();

	public abstract void onStop();

	public abstract void onDestory();

	public abstract void setResources(IThemePlugin resources);

	public abstract boolean onClick(MotionEvent e);

	public abstract boolean onMove(MotionEvent e1, MotionEvent e2, float dirX, float dirY, int action);

	private static int getId(IThemePlugin theme, String name, String type) {
		return theme.getResources().getIdentifier(name, type, theme.getPackageName());
	}

	protected Drawable getDrawable(IThemePlugin theme, String name) {
		int id = getId(theme, name, "drawable");
		return id == 0 ? null : theme.getResources().getDrawable(id);
	}

	protected float getDimen(IThemePlugin theme, String name) {
		int id = getId(theme, name, "dimen");
		return id == 0 ? -1 : theme.getResources().getDimension(id);
	}

	protected int getColor(IThemePlugin theme, String name) {
		int id = getId(theme, name, "color");
		return id == 0 ? -1 : theme.getResources().getColor(id);
	}

	protected String getString(IThemePlugin theme, String name) {
		int id = getId(theme, name, "string");
		return id == 0 ? null : theme.getResources().getString(id);
	}

	protected boolean getBoolean(IThemePlugin theme, String name) {
		int id = getId(theme, name, "bool");
		return id != 0 && theme.getResources().getBoolean(id);
	}

	protected void setBackground(IThemePlugin theme, View view, String name) {
		Drawable drawable = getDrawable(theme, name);
		if (drawable != null) {
			view.setBackground(drawable);
		}
	}
}
