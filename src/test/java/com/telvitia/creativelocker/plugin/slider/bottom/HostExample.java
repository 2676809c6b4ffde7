/*
 * Runs the plugin once under Robolectric the way a host would, then prints what it shows and saves
 * a screenshot. Command-line properties are written into the default shared preferences before the
 * view exists. A receiver answers the plugin's GET_CURRENT request with an UPDATE_WEATHER
 * broadcast and prints every other action, such as unlock and open setting. The view then gets a
 * theme, the full lifecycle in order and 2.5 s of main-looper time before its texts are read.
 * Last, the run clicks the settings button if it shows, drags the slider down and tears the view
 * down with pause, stop and destroy.
 */
package com.telvitia.creativelocker.plugin.slider.bottom;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.telvitia.creativelocker.pluginsdk.PluginView;
import com.telvitia.creativelocker.pluginsdk.model.WeatherInfo;
import com.telvitia.creativelocker.pluginsdk.util.Utils;
import com.telvitia.creativelocker.theme.ThemePlugin;

/**
 * The host's part, as an example: mvn -q test -Dtest=HostExample [-Dtemp=-7 -Dinfo=Snow -Dcity=Oslo]
 * [-Dkey_weather=false] [-Dkey_use_24_hour_format=false]. Saves target/host-example.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostExample {

	/**
	 * The plugin broadcasts this action as soon as its view is opened, as the fixture's tests
	 * check, and the receiver below answers it.
	 */
	static final String GET_CURRENT = "com.telvitia.creativelocker.weather.GET_CURRENT";
	static final String OPEN_SETTING = "com.telvitia.mixlocker.action.open_setting";

	@Test
	public void run() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Only keys given with -D are written; a key left off keeps whatever the preferences
		// already hold. Boolean.parseBoolean gives true only for "true" in any case, so
		// -Dkey_weather=no stores false.
		for (String key : new String[] { "key_weather", "key_use_24_hour_format" }) {
			if (System.getProperty(key) != null) {
				// commit() writes synchronously, so the value is readable before the plugin view
				// is built below.
				PreferenceManager.getDefaultSharedPreferences(activity).edit()
						.putBoolean(key, Boolean.parseBoolean(System.getProperty(key))).commit();
			}
		}
		IntentFilter filter = new IntentFilter(GET_CURRENT);
		filter.addAction(Utils.ACTION_UNLOCK);
		filter.addAction(OPEN_SETTING);
		activity.registerReceiver(new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String temp = System.getProperty("temp");
				// Every action other than GET_CURRENT is only printed, which is how the unlock and
				// open-setting broadcasts show up in the output.
				if (!GET_CURRENT.equals(intent.getAction())) {
					System.out.println("host received: " + intent.getAction());
				} else if (temp != null) {
					WeatherInfo weather = new WeatherInfo(Integer.parseInt(temp), System.getProperty("info"),
							System.getProperty("city"));
					// Same action and "w" extra as the fixture's weather(), which the tests show
					// filling ly_weather.
					context.sendBroadcast(new Intent("com.telvitia.creativelocker.weather.UPDATE_WEATHER").putExtra("w", weather));
				}
			}
		}, filter);

		Plugin plugin = new Plugin();
		plugin.setContext(activity.getApplicationContext());
		System.out.println("plugin: " + plugin.getName() + ", type " + plugin.getType() + ", version "
				+ plugin.getVersionName() + " (" + plugin.getVersionCode() + ")");
		// getPluginView is declared to return View, so the cast is needed to reach the lifecycle
		// methods.
		PluginView view = (PluginView) plugin.getPluginView(activity, activity.getResources());
		activity.setContentView(view);
		// A 160 x 60 bitmap filled with one colour, registered as the theme's slider_bottom
		// drawable. appliesTheTheme shows the plugin scales this image to the 320 px screen width.
		Bitmap slider = Bitmap.createBitmap(160, 60, Bitmap.Config.ARGB_8888);
		slider.eraseColor(0xFF1A237E);
		view.setResources(new ThemePlugin(activity).put("drawable", "slider_bottom", slider));
		// The whole host lifecycle, in order. The fixture's open() calls only onResume.
		view.init(activity);
		view.onCreate();
		view.onStart();
		view.onResume();
		// Advances the paused main looper by 2.5 s and runs everything that falls due in that
		// time. With weather on, the tests see the face flip to weather between 1400 and 2000 ms,
		// so the face-up line normally reports weather. With -Dkey_weather=false,
		// flipTimersAndTaps still finds the clock face at 2000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));

		System.out.println("date: " + text(view, R.id.tv_date));
		// isShown needs the view and all its ancestors to be visible. Outside a Chinese locale the
		// tests find tv_lunar_cal INVISIBLE, so "(not shown)" is printed.
		System.out.println("lunar date: " + (view.findViewById(R.id.tv_lunar_cal).isShown() ? text(view, R.id.tv_lunar_cal) : "(not shown)"));
		// ly_weather turns VISIBLE only once a weather broadcast has arrived; otherwise the tip
		// explains why there is no weather.
		if (view.findViewById(R.id.ly_weather).getVisibility() == View.VISIBLE) {
			System.out.println("weather: " + text(view, R.id.tv_weather_info) + ", " + text(view, R.id.tv_weather_location));
		} else {
			System.out.println("weather tip: " + text(view, R.id.tv_weather_tip));
		}
		// back_container holds the weather face and front_container holds the clock.
		System.out.println("face up: " + (view.findViewById(R.id.back_container).isShown() ? "weather" : "clock"));
		View screen = activity.getWindow().getDecorView();
		// The decor view has been laid out by now, so its size is the emulated screen.
		// GraphicsMode NATIVE makes draw() produce real pixels rather than a blank bitmap.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		File png = new File("target/host-example.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so Android ignores the quality argument of 100.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved: " + png.getAbsolutePath());

		// The rules tests show this button is VISIBLE only when weather is off. Clicking it sends
		// OPEN_SETTING, which the receiver prints.
		View button = view.findViewById(R.id.btn_open_setting);
		if (button.getVisibility() == View.VISIBLE) {
			button.performClick();
		}
		// The drag covers the slider's whole height. The tests show that half of it already
		// unlocks from (10, 10), so an unlock broadcast should be printed.
		int height = view.findViewById(R.id.buttom_slider).getHeight();
		long now = SystemClock.uptimeMillis();
		// All three events share the same down time. The finger jumps the full height in one MOVE
		// and is lifted at the same point, 100 ms after the DOWN.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 10 + height, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 10 + height, 0));
		// 300 ms covers the 250 ms slide back that follows the release.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		view.onPause();
		view.onStop();
		// The method name is spelled as PluginView declares it.
		view.onDestory();
	}

	private static CharSequence text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText();
	}
}
