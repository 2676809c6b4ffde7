/*
 * Checks the branches beneath the jobs: lunar date by locale, 12- versus 24-hour clock, one to
 * three temperature digits, the two empty-weather tips, how far a drag must go, flip timers and
 * taps, and theme values that are missing or unknown. Each test uses the HostFixture helpers. One
 * test changes the default TimeZone and sets it back at its end.
 */
package com.telvitia.creativelocker.plugin.slider.bottom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.annotation.Config;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvitia.creativelocker.pluginsdk.ui.DigitClockView;
import com.telvitia.creativelocker.pluginsdk.util.DateUtil;
import com.telvitia.creativelocker.pluginsdk.util.Utils;

/** The rules, branches and error paths that the jobs rest on. */
public class SliderRulesTest extends HostFixture {

	@Test
	@Config(qualifiers = "zh")
	public void lunarDateIsShownInChinese() {
		open(theme());
		assertEquals(View.VISIBLE, find(R.id.tv_lunar_cal).getVisibility());
		assertEquals(DateUtil.getLunarStr(System.currentTimeMillis()), text(R.id.tv_lunar_cal));
	}

	@Test
	public void clockShowsTwelveHoursWhenTheSettingIsOff() {
		// A zone where it is now 15 o'clock: 15 in 24 hours, 03 in 12.
		TimeZone zone = TimeZone.getDefault();
		// Picks a GMT offset that makes the local hour 15. If UTC is 09:xx, the offset is 6 and
		// the zone is GMT+6. If UTC is 00:xx, 15 exceeds 14, so the offset becomes -9 and the zone
		// is GMT-9, which is 15:xx on the previous day. The offsets used run from -8 to +14.
		int offset = 15 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset > 14 ? offset - 24 : offset)));
		open(theme());
		DigitClockView clock = find(R.id.digit_clock_view);
		// With the setting unset, the clock shows 24 hours: 1 then 5.
		assertTrue(shows((ImageView) clock.getChildAt(0), R.drawable.time_1));
		assertTrue(shows((ImageView) clock.getChildAt(1), R.drawable.time_5));
		setting("key_use_24_hour_format", false);
		// Built directly, not through the plugin, because the plugin hands back its first view
		// again. The new view reads the 12-hour setting, so it shows 0 then 3.
		SliderBottomImpl twelveHours = new SliderBottomImpl(activity, activity.getResources(), plugin);
		twelveHours.onResume();
		clock = (DigitClockView) twelveHours.findViewById(R.id.digit_clock_view);
		assertTrue(shows((ImageView) clock.getChildAt(0), R.drawable.time_0));
		assertTrue(shows((ImageView) clock.getChildAt(1), R.drawable.time_3));
		TimeZone.setDefault(zone);
	}

	@Test
	public void temperatureShowsOneTwoOrThreeDigits() {
		open(theme());
		// The same views are reused for every reading, so each one must reset what the one before
		// set. 5 shows units only. 42 shows tens 4 and units 2. -123 shows the minus sign and then
		// 1, 2 and 3.
		weather(5);
		assertEquals(View.GONE, find(R.id.tv_weather_minus).getVisibility());
		assertEquals(View.GONE, find(R.id.tv_weather_num1).getVisibility());
		assertEquals(View.GONE, find(R.id.tv_weather_num2).getVisibility());
		assertTrue(shows(find(R.id.tv_weather_num3), R.drawable.time_5));
		weather(42);
		assertEquals(View.GONE, find(R.id.tv_weather_num1).getVisibility());
		assertTrue(shows(find(R.id.tv_weather_num2), R.drawable.time_4));
		assertTrue(shows(find(R.id.tv_weather_num3), R.drawable.time_2));
		weather(-123);
		assertEquals(View.VISIBLE, find(R.id.tv_weather_minus).getVisibility());
		assertTrue(shows(find(R.id.tv_weather_num1), R.drawable.time_1));
		assertTrue(shows(find(R.id.tv_weather_num2), R.drawable.time_2));
		assertTrue(shows(find(R.id.tv_weather_num3), R.drawable.time_3));
	}

	@Test
	public void emptyWeatherTellsWhetherItIsLoadingOrOff() {
		open(theme());
		weather(20);
		// The loading tip is already set once weather has arrived, while the tip itself is hidden.
		assertEquals(activity.getString(R.string.weather_loading), text(R.id.tv_weather_tip));
		// An UPDATE_WEATHER with no "w" extra switches to the empty state. With weather on, it
		// shows the loading tip and no settings button.
		broadcast(new Intent("com.telvitia.creativelocker.weather.UPDATE_WEATHER"));
		assertEquals(View.VISIBLE, find(R.id.ly_empty).getVisibility());
		assertEquals(View.INVISIBLE, find(R.id.ly_weather).getVisibility());
		assertEquals(activity.getString(R.string.weather_loading), text(R.id.tv_weather_tip));
		assertEquals(View.GONE, find(R.id.btn_open_setting).getVisibility());
		// The preference is read again on each broadcast: with weather off, the same empty
		// broadcast shows the disabled tip and a VISIBLE button labelled weather_enable.
		setting("key_weather", false);
		broadcast(new Intent("com.telvitia.creativelocker.weather.UPDATE_WEATHER"));
		assertEquals(activity.getString(R.string.weather_disable), text(R.id.tv_weather_tip));
		assertEquals(View.VISIBLE, find(R.id.btn_open_setting).getVisibility());
		assertEquals(activity.getString(R.string.weather_enable), ((TextView) find(R.id.btn_open_setting)).getText().toString());
	}

	@Test
	public void dragUnlocksFromHalfTheSliderOnBothPaths() {
		open(theme());
		int half = find(R.id.buttom_slider).getHeight() / 2;
		float[] face = centre(R.id.front_container);
		// A drag starting on the clock face and one starting at (10, 10) are both checked. One
		// pixel short of half, neither unlocks, though the slider still follows to half - 1.
		// Dragging up leaves the slider at 0. Exactly half from (10, 10) unlocks.
		drag(face[0], face[1], half - 1);
		drag(10, 10, half - 1);
		assertEquals(half - 1, moved, 0);
		drag(face[0], face[1], -half);
		assertEquals(0, moved, 0);
		drag(10, 10, -half);
		assertEquals(0, moved, 0);
		assertFalse(received.contains(Utils.ACTION_UNLOCK));
		drag(10, 10, half);
		assertEquals(half, moved, 0);
		assertTrue(received.contains(Utils.ACTION_UNLOCK));
	}

	@Test
	public void flipTimersAndTaps() {
		// With weather off there is no automatic flip by 2000 ms. A tap flips to the weather face,
		// which is still up 2900 ms later and is back on the clock by 3500 ms. Tapping the weather
		// face flips back to the clock.
		setting("key_weather", false);
		open(theme());
		idle(2000);
		assertEquals(View.VISIBLE, find(R.id.front_container).getVisibility());
		find(R.id.front_container).performClick();
		idle(2900);
		assertEquals(View.VISIBLE, find(R.id.back_container).getVisibility());
		idle(600);
		assertEquals(View.VISIBLE, find(R.id.front_container).getVisibility());
		assertEquals(View.INVISIBLE, find(R.id.back_container).getVisibility());
		find(R.id.front_container).performClick();
		idle(500);
		find(R.id.back_container).performClick();
		idle(500);
		assertEquals(View.VISIBLE, find(R.id.front_container).getVisibility());
		assertEquals(View.INVISIBLE, find(R.id.back_container).getVisibility());
	}

	@Test
	public void themeLackingValuesKeepsTheLayoutsOwn() {
		open(theme());
		// A theme lacking these names leaves the layout's own values in place. getDimen's -1 for a
		// missing name would not give 16 here. The container gravity stays CENTER, front_container
		// has no ALIGN_PARENT_LEFT rule (0) and the time stays VISIBLE.
		assertEquals(16f, ((TextView) find(R.id.tv_date)).getTextSize(), 0);
		assertEquals(0xFFFFFFFF, ((TextView) find(R.id.tv_lunar_cal)).getCurrentTextColor());
		assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) find(R.id.container).getLayoutParams()).gravity);
		assertEquals(0, ((RelativeLayout.LayoutParams) find(R.id.front_container).getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_LEFT]);
		assertEquals(View.VISIBLE, find(R.id.container).getVisibility());
	}

	@Test
	public void gravityWithoutKnownWordsCentresAndShowTimeOffHidesTheTime() {
		// "middle" holds no gravity word the plugin knows, so both the container and
		// front_container get CENTER_HORIZONTAL, not the layout's CENTER. Setting
		// slider_bottom_show_time to false then makes the time container GONE.
		open(theme().put("string", "slider_bottom_time_gravity", "middle")
				.put("string", "slider_bottom_time_inner_gravity", "middle"));
		assertEquals(Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) find(R.id.container).getLayoutParams()).gravity);
		assertEquals(Gravity.CENTER_HORIZONTAL, ((LinearLayout) find(R.id.front_container)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		view.setResources(theme().put("bool", "slider_bottom_show_time", false));
		assertEquals(View.GONE, find(R.id.container).getVisibility());
	}
}
