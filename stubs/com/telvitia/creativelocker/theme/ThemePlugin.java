// Stand-in for a theme plugin of the host app: its resources are only what its caller puts in by name.
package com.telvitia.creativelocker.theme;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.telvitia.creativelocker.pluginsdk.PluginView;
import com.telvitia.creativelocker.pluginsdk.theme.IThemePlugin;

/**
 * Values are put as (type, name, value): "drawable" a Bitmap, "bool" a Boolean, "dimen" a Float,
 * "color" an Integer, "string" a String. getIdentifier gives each its place + 1, or 0 when absent;
 * every drawable handed out holds a fresh copy of the bitmap, since the plugin may recycle it.
 */
public class ThemePlugin implements IThemePlugin {

	private final List<String> keys = new ArrayList<String>();
	private final List<Object> values = new ArrayList<Object>();
	private Context context;
	private final Resources resources;

	public ThemePlugin(Context context) {
		this.context = context;
		Resources base = context.getResources();
		resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {

			@Override
			public int getIdentifier(String name, String type, String pkg) {
				return getPackageName().equals(pkg) ? keys.indexOf(type + "/" + name) + 1 : 0;
			}

			@Override
			public boolean getBoolean(int id) {
				// An id that getIdentifier did not hand out, such as 0, throws
				// IndexOutOfBoundsException here, and an id whose value was put under another type
				// throws ClassCastException; Android's Resources throws
				// Resources.NotFoundException in both cases, and the same holds for the getters
				// below.
				return (Boolean) values.get(id - 1);
			}

			@Override
			public Drawable getDrawable(int id) {
				Bitmap bitmap = (Bitmap) values.get(id - 1);
				return new BitmapDrawable(this, bitmap.copy(Bitmap.Config.ARGB_8888, true));
			}

			@Override
			public float getDimension(int id) {
				return (Float) values.get(id - 1);
			}

			@Override
			public int getColor(int id) {
				return (Integer) values.get(id - 1);
			}

			@Override
			public String getString(int id) {
				return (String) values.get(id - 1);
			}
		};
	}

	public ThemePlugin put(String type, String name, Object value) {
		int index = keys.indexOf(type + "/" + name);
		if (index < 0) {
			keys.add(type + "/" + name);
			values.add(value);
		} else {
			values.set(index, value);
		}
		return this;
	}

	@Override
	public String getVersionName() {
		return "1.0";
	}

	@Override
	public int getVersionCode() {
		return 1;
	}

	@Override
	public String getName() {
		return "theme";
	}

	@Override
	public String getType() {
		return "theme";
	}

	@Override
	public String getPackageName() {
		return "com.telvitia.creativelocker.theme";
	}

	@Override
	public boolean isRequired() {
		return false;
	}

	@Override
	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public Resources getResources() {
		return resources;
	}

	@Override
	public void setResources(Resources res) {
		// Its resources are what the caller puts in.
	}

	@Override
	public PluginView getPlugin() {
		return null;
	}

	@Override
	public View getPluginView(Context context, Resources rs) {
		return null;
	}

	@Override
	public void setVisibility(int visible) {
		// A theme has no view.
	}
}
