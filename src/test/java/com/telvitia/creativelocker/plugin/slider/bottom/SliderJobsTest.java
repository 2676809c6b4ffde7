/*
 * One test per job the plugin does for the host: identity, building the view, refreshing on time
 * broadcasts, showing weather, the settings button, flipping faces, unlocking by drag, theming and
 * teardown. All of them drive the view through the HostFixture helpers and check what the user
 * would see or what the host would receive. The clock checks rely on DigitClockView drawing one
 * ImageView per character of "HH:mm". That gives five children, with the separator at index 2.
 */
package com.telvitia.creativelocker.plugin.slider.bottom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.telvitia.creativelocker.pluginsdk.ui.DigitClockView;
import com.telvitia.creativelocker.pluginsdk.util.DateUtil;
import com.telvitia.creativelocker.pluginsdk.util.Utils;

/** One test a job of the plugin, run through Plugin as the host joins it. */
public class SliderJobsTest extends HostFixture {

	@Test
	public void registersWithTheHost() {
		assertEquals("slider_bottom", plugin.getName());
		assertEquals("slider", plugin.getType());
		assertEquals("1.1", plugin.getVersionName());
		assertEquals(2, plugin.getVersionCode());
		assertEquals(activity.getPackageName(), plugin.getPackageName());
		assertTrue(plugin.isRequired());
		// No view exists before the first getPluginView; after it, getPlugin and every later
		// getPluginView return that same view.
		assertNull(plugin.getPlugin());
		View first = plugin.getPluginView(activity, activity.getResources());
		assertSame(first, plugin.getPlugin());
		assertSame(first, plugin.getPluginView(activity, activity.getResources()));
	}

	@Test
	public void buildsTheSliderView() {
		open(theme());
		DigitClockView clock = find(R.id.digit_clock_view);
		// Five images for "HH:mm", and the middle one shows the plugin's own time_dot.
		assertEquals(5, clock.getChildCount());
		assertTrue(shows((ImageView) clock.getChildAt(2), R.drawable.time_dot));
		assertEquals(today(), text(R.id.tv_date));
		// INVISIBLE rather than GONE outside a Chinese locale; lunarDateIsShownInChinese covers
		// the zh case.
		assertEquals(View.INVISIBLE, find(R.id.tv_lunar_cal).getVisibility());
	}

	String today() {
		// Formats today with the same date_format pattern from the plugin's resources, so the
		// expected text follows the test's locale.
		return DateUtil.getDateStr(System.currentTimeMillis(), activity.getString(R.string.date_format));
	}

	@Test
	public void timeBroadcastsRefreshTheClockAndDateUntilPaused() {
		open(theme());
		DigitClockView clock = find(R.id.digit_clock_view);
		TextView date = find(R.id.tv_date);
		// Both are emptied first, so only a refresh caused by the broadcast can refill them.
		clock.removeAllViews();
		date.setText("");
		broadcast(new Intent(Intent.ACTION_TIME_TICK));
		assertEquals(5, clock.getChildCount());
		assertEquals(today(), date.getText().toString());

		// After onPause, a time broadcast and a weather broadcast must both leave the view
		// untouched: the date stays empty and ly_weather stays INVISIBLE.
		view.onPause();
		date.setText("");
		broadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
		weather(20);
		assertEquals("", date.getText().toString());
		assertEquals(View.INVISIBLE, find(R.id.ly_weather).getVisibility());
	}

	@Test
	public void showsTheWeatherTheHostSends() {
		open(theme());
		// Opening alone is enough for the plugin to ask the host for the current weather.
		assertTrue(received.contains(GET_CURRENT));
		// -7 shows the minus sign, hides the tens digit (GONE), shows time_7 as units and
		// time_dot2 as the unit sign.
		weather(-7);
		assertEquals(View.VISIBLE, find(R.id.ly_weather).getVisibility());
		assertEquals(View.INVISIBLE, find(R.id.ly_empty).getVisibility());
		assertTrue(shows(find(R.id.tv_weather_minus), R.drawable.time_minus));
		assertEquals(View.GONE, find(R.id.tv_weather_num2).getVisibility());
		assertTrue(shows(find(R.id.tv_weather_num3), R.drawable.time_7));
		assertTrue(shows(find(R.id.tv_weather_unit), R.drawable.time_dot2));
		assertEquals("Snow", text(R.id.tv_weather_info));
		assertEquals("Oslo", text(R.id.tv_weather_location));
	}

	@Test
	public void settingsButtonOpensTheHostSettings() {
		// Set before open() so that weather is off from the start, which the test needs for the
		// button to be VISIBLE.
		setting("key_weather", false);
		open(theme());
		assertEquals(View.VISIBLE, find(R.id.btn_open_setting).getVisibility());
		find(R.id.btn_open_setting).performClick();
		// The click's broadcast is only delivered once the looper runs.
		idle(0);
		assertTrue(received.contains(OPEN_SETTING));
	}

	@Test
	public void flipsToTheWeatherAndBack() {
		open(theme());
		// At 1400 ms the clock face is still up. By 2000 ms the weather face has replaced it. By
		// 5500 ms the clock is back. A tap on the clock then brings the weather up within 500 ms.
		idle(1400);
		assertEquals(View.INVISIBLE, find(R.id.back_container).getVisibility());
		idle(600);
		assertEquals(View.VISIBLE, find(R.id.back_container).getVisibility());
		assertEquals(View.INVISIBLE, find(R.id.front_container).getVisibility());
		idle(3500);
		assertEquals(View.VISIBLE, find(R.id.front_container).getVisibility());
		assertEquals(View.INVISIBLE, find(R.id.back_container).getVisibility());
		find(R.id.front_container).performClick();
		idle(500);
		assertEquals(View.VISIBLE, find(R.id.back_container).getVisibility());
	}

	@Test
	public void draggingHalfTheSliderFromAFaceUnlocks() {
		open(theme());
		// Half the slider's drawn height, dragged from the centre of the clock face.
		int half = find(R.id.buttom_slider).getHeight() / 2;
		float[] face = centre(R.id.front_container);
		drag(face[0], face[1], half);
		// The slider follows the finger exactly, unlocking at half its height, and is back at 0
		// once the 250 ms slide back is over.
		assertEquals(half, moved, 0);
		assertTrue(received.contains(Utils.ACTION_UNLOCK));
		assertEquals(0, ViewHelper.getTranslationY(find(R.id.buttom_slider_outer)), 0);
	}

	@Test
	public void appliesTheTheme() {
		// The test expects slider_bottom_date_size to size tv_weather_info and
		// slider_bottom_lunar_color to colour tv_weather_location, so these theme names also reach
		// the weather texts.
		open(theme().put("drawable", "slider_bottom_bg", bitmap(10, 10, 0xFF263238))
				.put("dimen", "slider_bottom_date_size", 30f).put("color", "slider_bottom_lunar_color", 0xFFFFEB3B)
				.put("drawable", "time_7", bitmap(20, 32, 0xFF00FF00)).put("drawable", "time_dot", bitmap(8, 32, 0xFFFF00FF))
				.put("string", "slider_bottom_time_gravity", "left|bottom")
				.put("dimen", "slider_bottom_time_margin_left", 12.7f)
				.put("string", "slider_bottom_time_inner_gravity", "right")
				.put("bool", "slider_bottom_time_gravity_align_parent_right", true));
		assertTrue(find(R.id.slider_bottom_bg).getBackground() instanceof BitmapDrawable);
		// The theme's 100 px wide slider image is scaled to the 320 px screen width.
		assertEquals(320, ((BitmapDrawable) ((ImageView) find(R.id.buttom_slider)).getDrawable()).getBitmap().getWidth());
		assertEquals(30f, ((TextView) find(R.id.tv_weather_info)).getTextSize(), 0);
		assertEquals(0xFFFFEB3B, ((TextView) find(R.id.tv_weather_location)).getCurrentTextColor());
		ImageView dot = (ImageView) ((DigitClockView) find(R.id.digit_clock_view)).getChildAt(2);
		// A pixel of the theme's colour proves the theme's time_dot replaced the plugin's own; the
		// same check is made on time_7 once weather 7 arrives.
		assertEquals(0xFFFF00FF, ((BitmapDrawable) dot.getDrawable()).getBitmap().getPixel(0, 0));
		weather(7);
		ImageView seven = find(R.id.tv_weather_num3);
		assertEquals(0xFF00FF00, ((BitmapDrawable) seven.getDrawable()).getBitmap().getPixel(0, 0));
		FrameLayout.LayoutParams time = (FrameLayout.LayoutParams) find(R.id.container).getLayoutParams();
		assertEquals(Gravity.LEFT | Gravity.BOTTOM, time.gravity);
		// A margin of 12.7 ends up as 12, so the value is truncated, not rounded (rounding would
		// give 13).
		assertEquals(12, time.leftMargin);
		// Only the horizontal part is checked, because LinearLayout.setGravity fills in a vertical
		// gravity when none is given.
		assertEquals(Gravity.RIGHT, ((android.widget.LinearLayout) find(R.id.ly_weather)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		RelativeLayout.LayoutParams back = (RelativeLayout.LayoutParams) find(R.id.back_container).getLayoutParams();
		// The bool theme value becomes the ALIGN_PARENT_RIGHT rule; RelativeLayout.TRUE is -1.
		assertEquals(RelativeLayout.TRUE, back.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
		// A second setResources on the open view replaces the gravities rather than merging them.
		// TOP comes from LinearLayout.setGravity, which adds it when a gravity has no vertical
		// part.
		view.setResources(theme().put("string", "slider_bottom_time_gravity", "center_vertical")
				.put("string", "slider_bottom_time_inner_gravity", "center_horizontal"));
		assertEquals(Gravity.CENTER_VERTICAL, ((FrameLayout.LayoutParams) find(R.id.container).getLayoutParams()).gravity);
		assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, ((android.widget.LinearLayout) find(R.id.ly_weather)).getGravity());
	}

	@Test
	public void showsHidesAndTearsDown() {
		// Called before any view exists. The view opened next is still VISIBLE, so this earlier
		// call has no lasting effect.
		plugin.setVisibility(View.GONE);
		open(theme());
		assertEquals(View.VISIBLE, view.getVisibility());
		plugin.setVisibility(View.GONE);
		assertEquals(View.GONE, view.getVisibility());
		// After onDestory and 2.5 s: no flip has happened, the clock is emptied, the slider image
		// is dropped and no unlock was sent.
		view.onDestory();
		idle(2500);
		assertEquals(View.VISIBLE, find(R.id.front_container).getVisibility());
		assertEquals(0, ((DigitClockView) find(R.id.digit_clock_view)).getChildCount());
		assertNull(((ImageView) find(R.id.buttom_slider)).getDrawable());
		assertFalse(received.contains(Utils.ACTION_UNLOCK));
	}
}
