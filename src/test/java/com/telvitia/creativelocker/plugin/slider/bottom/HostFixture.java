/*
 * Base for the plugin's tests: every test gets a fresh Robolectric Activity whose receiver
 * records, in arrival order, each unlock, open-setting and GET_CURRENT action the plugin
 * broadcasts. A test calls setting() for any preference it wants in place at start, then open() to
 * build and resume the view. It drives the view with broadcast(), weather() and drag(), each of
 * which idles the main looper, so posted work has run before the asserts. The remaining helpers
 * find views, compare drawables and locate a child's centre relative to the plugin view.
 */
package com.telvitia.creativelocker.plugin.slider.bottom;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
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
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.telvitia.creativelocker.pluginsdk.model.WeatherInfo;
import com.telvitia.creativelocker.pluginsdk.util.Utils;
import com.telvitia.creativelocker.theme.ThemePlugin;

/** Plays the host: an Activity, the theme stand-in, the lifecycle, and a record of the plugin's broadcasts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class HostFixture {

	static final String GET_CURRENT = "com.telvitia.creativelocker.weather.GET_CURRENT";
	static final String OPEN_SETTING = "com.telvitia.mixlocker.action.open_setting";

	Activity activity;
	/**
	 * JUnit makes a new instance of the test class for each test, so every test starts with an
	 * unused Plugin.
	 */
	final Plugin plugin = new Plugin();
	/**
	 * Set by open(); null until then.
	 */
	SliderBottomImpl view;
	/**
	 * Holds only action names, duplicates included; the tests just ask whether an action is
	 * present.
	 */
	final List<String> received = new ArrayList<String>();
	/** How far the last drag moved the slider before it let go. */
	float moved;

	@Before
	public void startHost() {
		// nineoldandroids keeps its running animations in statics, which outlive Robolectric's reset.
		ValueAnimator.clearAllAnimations();
		// setup() takes the Activity through create, start and resume, so it can take a content
		// view at once.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		IntentFilter filter = new IntentFilter(Utils.ACTION_UNLOCK);
		filter.addAction(OPEN_SETTING);
		filter.addAction(GET_CURRENT);
		activity.registerReceiver(new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				received.add(intent.getAction());
			}
		}, filter);
	}

	void setting(String key, boolean value) {
		// commit() is synchronous, so the plugin sees the value on its next read.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(key, value).commit();
	}

	/** A theme with only the slider image, 100 x 40, which the plugin scales to the 320 px screen. */
	ThemePlugin theme() {
		return new ThemePlugin(activity).put("drawable", "slider_bottom", bitmap(100, 40, 0xFF1A237E));
	}

	static Bitmap bitmap(int width, int height, int colour) {
		// ARGB_8888 plus eraseColor gives every pixel the same colour, so the tests can read
		// getPixel(0, 0) to tell which bitmap a view ended up showing.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		return bitmap;
	}

	/** Shows the plugin's view as the host does, then resumes it. */
	void open(ThemePlugin theme) {
		// registersWithTheHost shows the plugin hands back the same view on every call, so one
		// open() per test is the norm.
		view = (SliderBottomImpl) plugin.getPluginView(activity, activity.getResources());
		activity.setContentView(view);
		view.setResources(theme);
		// Only onResume is called, unlike HostExample's full lifecycle; the tests show this is
		// enough to draw the clock and date.
		view.onResume();
		// Runs what is already due without advancing the clock, such as the GET_CURRENT broadcast
		// sent on opening.
		idle(0);
	}

	void idle(long millis) {
		// The main looper is paused under Robolectric, so nothing posted runs until this call. It
		// moves the clock forward by millis and runs every task falling due in that span,
		// including timers and animation frames.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	void broadcast(Intent intent) {
		// Robolectric delivers broadcasts through the main looper, hence the idle(0) before a test
		// looks at the result.
		activity.sendBroadcast(intent);
		idle(0);
	}

	void weather(int temp) {
		// Always the same text and city; emptyWeatherTellsWhetherItIsLoadingOrOff instead sends
		// the action with no "w" extra.
		broadcast(new Intent("com.telvitia.creativelocker.weather.UPDATE_WEATHER").putExtra("w",
				new WeatherInfo(temp, "Snow", "Oslo")));
	}

	@SuppressWarnings("unchecked")
	<T extends View> T find(int id) {
		return (T) view.findViewById(id);
	}

	/** Whether the image shows the plugin's own drawable resId. */
	boolean shows(ImageView image, int resId) {
		// Two getDrawable calls for one resource return different objects that share one
		// ConstantState, so comparing states tells which resource an image shows. An image with no
		// drawable, or with a bitmap taken from the theme, gives false.
		return image.getDrawable() != null
				&& image.getDrawable().getConstantState() == activity.getResources().getDrawable(resId).getConstantState();
	}

	String text(int id) {
		return ((TextView) find(id)).getText().toString();
	}

	/** Where the child's centre lies in the plugin view. */
	float[] centre(int id) {
		View child = find(id);
		int[] at = new int[2];
		int[] origin = new int[2];
		child.getLocationInWindow(at);
		view.getLocationInWindow(origin);
		// Both locations are in window coordinates, so subtracting the plugin view's origin makes
		// them relative to it. For example, a 100 x 50 child at (40, 300) in a view at (0, 24)
		// gives (90, 301).
		return new float[] { at[0] - origin[0] + child.getWidth() / 2f, at[1] - origin[1] + child.getHeight() / 2f };
	}

	/** Drags from (x, y) down by dy, lets go and waits the 250 ms of the slide back. */
	void drag(float x, float y, float dy) {
		long now = SystemClock.uptimeMillis();
		// The finger goes down, moves the full dy in a single MOVE and lifts at the same point.
		// All three events share one down time, 10 ms apart.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		// Read before the UP, because releasing slides the slider back to 0, as
		// draggingHalfTheSliderFromAFaceUnlocks checks.
		moved = ViewHelper.getTranslationY(find(R.id.buttom_slider_outer));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y + dy, 0));
		idle(250);
	}
}
