/*
 * A lock-screen plugin view showing a digital clock, the date, a lunar date and the current
 * weather on two panels that flip into each other, above a bottom slider the user drags downward
 * to unlock. The constructor inflates the layout, wires the views and loads default digit
 * drawables; setResources later overrides images, sizes, colors and placement from a theme plugin.
 * onResume registers a receiver for time ticks and weather updates, asks for the current weather
 * and schedules an automatic flip, and onPause undoes the registration. Flips run through
 * scaleDismiss and scaleShow, with the handler queuing the timed flips back. Touch handling moves
 * the slider frame vertically and, on release, unlocks when it travelled at least half the slider
 * height.
 */
package com.telvitia.creativelocker.plugin.slider.bottom;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.telvitia.creativelocker.pluginsdk.IPlugin;
import com.telvitia.creativelocker.pluginsdk.PluginView;
import com.telvitia.creativelocker.pluginsdk.model.WeatherInfo;
import com.telvitia.creativelocker.pluginsdk.theme.IThemePlugin;
import com.telvitia.creativelocker.pluginsdk.ui.DigitClockView;
import com.telvitia.creativelocker.pluginsdk.util.DateUtil;
import com.telvitia.creativelocker.pluginsdk.util.EventLog;
import com.telvitia.creativelocker.pluginsdk.util.ImageUtils;
import com.telvitia.creativelocker.pluginsdk.util.TLog;
import com.telvitia.creativelocker.pluginsdk.util.Utils;

public class SliderBottomImpl extends PluginView implements OnClickListener {

	public static final String TAG = SliderBottomImpl.class.getSimpleName();

	/**
	 * Handler message codes: MSG_AUTO_JUMP_BACK flips the front panel away to show the back one,
	 * MSG_AUTO_JUMP_FRONT flips the back panel away to show the front one.
	 */
	private static final int MSG_AUTO_JUMP_BACK = 10;
	private static final int MSG_AUTO_JUMP_FRONT = 11;

	private ImageView mSlider;
	private ImageView mSliderButtomBg;
	private FrameLayout mSliderOuter;
	/**
	 * Y of the previous intercepted touch event, so each ACTION_MOVE applies only the delta since
	 * the last event.
	 */
	private float mLastMotionY;
	private DigitClockView mClock;
	/**
	 * Digit images keyed 0 to 9 for digits, -1 for time_dot, -2 for time_dot2 (also drawn as the
	 * weather unit) and -3 for the minus sign; the same map is handed to the clock in
	 * setResources.
	 */
	private SparseArray<Drawable> configNumDrawables = new SparseArray<Drawable>();
	private WeatherInfo mWeather;
	private ImageView mWeatherMinus;
	private ImageView mWeatherNum1, mWeatherNum2, mWeatherNum3;
	private ImageView mWeatherUnit;
	private RelativeLayout mTimeContainer;
	private RelativeLayout mBackContainer;
	private LinearLayout mFrontContainer;
	private LinearLayout mLyWeather;
	private LinearLayout mLyEmpty;
	private TextView mTvWeatherTip;
	private TextView mTvDate;
	private TextView mTvWeatherInfo;
	private TextView mTvWeatherLocation;
	private TextView mTvLunarDate;
	private Button mBtnOpenSetting;
	/**
	 * Copy taken with MotionEvent.obtain on ACTION_DOWN; it must be recycled and nulled on
	 * ACTION_UP or ACTION_CANCEL.
	 */
	private MotionEvent mDownEvent;
	private Handler mHandler = null;

	@SuppressLint("HandlerLeak")
	public SliderBottomImpl(final Context context, Resources mainResource, IPlugin helper) {
		super(context, helper);
		// Runs on the main looper so the animations start on the UI thread. Each case checks the
		// current visibility first, so a message that arrives after a manual flip does nothing;
		// the back flip also needs the key_weather preference, default true.
		mHandler = new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_AUTO_JUMP_BACK:
					if (Utils.getBoolean(getContext(), "key_weather", true) && mFrontContainer.getVisibility() == View.VISIBLE) {
						scaleDismiss(mFrontContainer, true);
					}
					break;
				case MSG_AUTO_JUMP_FRONT:
					if (mBackContainer.getVisibility() == View.VISIBLE) {
						scaleDismiss(mBackContainer, false);
					}
					break;
				}
			}
		};
		// Inflates with this view as the parent and attaches the result, so every findViewById
		// below searches the inflated layout.
		LayoutInflater.from(context).cloneInContext(context).inflate(R.layout.slider_bottom, this, true);

		mTimeContainer = (RelativeLayout) findViewById(R.id.container);
		mSliderButtomBg = (ImageView) findViewById(R.id.slider_bottom_bg);
		mSlider = (ImageView) findViewById(R.id.buttom_slider);
		mSliderOuter = (FrameLayout) findViewById(R.id.buttom_slider_outer);
		mBackContainer = (RelativeLayout) findViewById(R.id.back_container);
		mFrontContainer = (LinearLayout) findViewById(R.id.front_container);

		mWeatherMinus = (ImageView) findViewById(R.id.tv_weather_minus);
		mWeatherNum1 = (ImageView) findViewById(R.id.tv_weather_num1);
		mWeatherNum2 = (ImageView) findViewById(R.id.tv_weather_num2);
		mWeatherNum3 = (ImageView) findViewById(R.id.tv_weather_num3);
		mWeatherUnit = (ImageView) findViewById(R.id.tv_weather_unit);

		mClock = (DigitClockView) findViewById(R.id.digit_clock_view);
		// The clock first takes its digits from the host's main resources; setResources may
		// replace them with theme digits later.
		mClock.initNumbers(mainResource);
		boolean use = Utils.getBoolean(getContext(), "key_use_24_hour_format", true);
		mClock.setUse24Format(use);

		mLyWeather = (LinearLayout) findViewById(R.id.ly_weather);
		mLyEmpty = (LinearLayout) findViewById(R.id.ly_empty);
		mTvWeatherTip = (TextView) findViewById(R.id.tv_weather_tip);
		mBtnOpenSetting = (Button) findViewById(R.id.btn_open_setting);
		mBtnOpenSetting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The settings button is only shown when weather is turned off, see
				// updateWeatherUI.
				getContext().sendBroadcast(new Intent("com.telvitia.mixlocker.action.open_setting"));
			}
		});
		mTvDate = (TextView) findViewById(R.id.tv_date);
		mTvLunarDate = (TextView) findViewById(R.id.tv_lunar_cal);
		mTvWeatherInfo = (TextView) findViewById(R.id.tv_weather_info);
		mTvWeatherLocation = (TextView) findViewById(R.id.tv_weather_location);
		String format = getResources().getString(R.string.date_format);
		mTvDate.setText(DateUtil.getDateStr(System.currentTimeMillis(), format));
		// The lunar date is shown only when the locale language is Chinese; INVISIBLE keeps its
		// space in the layout for other languages.
		if ("zh".equals(getResources().getConfiguration().locale.getLanguage())) {
			mTvLunarDate.setVisibility(View.VISIBLE);
			mTvLunarDate.setText(DateUtil.getLunarStr(System.currentTimeMillis()));
		} else {
			mTvLunarDate.setVisibility(View.INVISIBLE);
		}
		mFrontContainer.setOnClickListener(this);
		mBackContainer.setOnClickListener(this);
		initConfigDrawables();
	}

	/**
	 * Fills configNumDrawables with this plugin's own digit images as defaults; addTimeDrawable
	 * replaces single entries when a theme supplies its own.
	 */
	private void initConfigDrawables() {

		configNumDrawables.put(0, getResources().getDrawable(R.drawable.time_0));
		configNumDrawables.put(1, getResources().getDrawable(R.drawable.time_1));
		configNumDrawables.put(2, getResources().getDrawable(R.drawable.time_2));
		configNumDrawables.put(3, getResources().getDrawable(R.drawable.time_3));
		configNumDrawables.put(4, getResources().getDrawable(R.drawable.time_4));
		configNumDrawables.put(5, getResources().getDrawable(R.drawable.time_5));
		configNumDrawables.put(6, getResources().getDrawable(R.drawable.time_6));
		configNumDrawables.put(7, getResources().getDrawable(R.drawable.time_7));
		configNumDrawables.put(8, getResources().getDrawable(R.drawable.time_8));
		configNumDrawables.put(9, getResources().getDrawable(R.drawable.time_9));
		configNumDrawables.put(-1, getResources().getDrawable(R.drawable.time_dot));
		configNumDrawables.put(-2, getResources().getDrawable(R.drawable.time_dot2));
		configNumDrawables.put(-3, getResources().getDrawable(R.drawable.time_minus));
	}

	/**
	 * Time broadcasts refresh the clock and both date texts; the weather broadcast stores the
	 * parcelable extra "w" (possibly null) and redraws the weather area.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_TIME_TICK.equals(action) || Intent.ACTION_TIME_CHANGED.equals(action) || Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
				mClock.notifyTimeChanged();
				String format = getResources().getString(R.string.date_format);
				mTvDate.setText(DateUtil.getDateStr(System.currentTimeMillis(), format));
				mTvLunarDate.setText(DateUtil.getLunarStr(System.currentTimeMillis()));
			} else if ("com.telvitia.creativelocker.weather.UPDATE_WEATHER".equals(action)) {
				mWeather = intent.getParcelableExtra("w");
				updateWeatherUI();
			}
		}
	};

	/**
	 * With no weather yet, shows the empty layout with a loading tip, or a disabled tip plus the
	 * settings button when key_weather is false. Otherwise draws the temperature from digit
	 * images: a negative value shows the minus image and is drawn by its absolute value, for
	 * example -7 gives minus and a single 7 in mWeatherNum3.
	 */
	private void updateWeatherUI() {
		if (mWeather == null) {
			mLyWeather.setVisibility(View.INVISIBLE);
			mLyEmpty.setVisibility(View.VISIBLE);
			if (Utils.getBoolean(getContext(), "key_weather", true)) {// enable
				mTvWeatherTip.setText(R.string.weather_loading);
				mBtnOpenSetting.setVisibility(View.GONE);
			} else {// disable
				mTvWeatherTip.setText(R.string.weather_disable);
				mBtnOpenSetting.setVisibility(View.VISIBLE);
			}
		} else {
			mLyWeather.setVisibility(View.VISIBLE);
			mLyEmpty.setVisibility(View.INVISIBLE);
			int temp = mWeather.getTemp();
			if (temp < 0) {
				temp = -temp;
				mWeatherMinus.setVisibility(View.VISIBLE);
				mWeatherMinus.setImageDrawable(configNumDrawables.get(-3));
			} else {
				mWeatherMinus.setVisibility(View.GONE);
			}
			// Three digits, for example 123: 123 / 100 = 1, (123 % 100) / 10 = 2, 123 % 100 % 10 =
			// 3.
			if (temp >= 100) {
				mWeatherNum1.setVisibility(View.VISIBLE);
				mWeatherNum2.setVisibility(View.VISIBLE);
				mWeatherNum3.setVisibility(View.VISIBLE);
				mWeatherNum1.setImageDrawable(configNumDrawables.get(temp / 100));
				mWeatherNum2.setImageDrawable(configNumDrawables.get((temp % 100) / 10));
				mWeatherNum3.setImageDrawable(configNumDrawables.get(temp % 100 % 10));
			} else if (temp < 100 && temp >= 10) {
				mWeatherNum1.setVisibility(View.GONE);
				mWeatherNum2.setVisibility(View.VISIBLE);
				mWeatherNum3.setVisibility(View.VISIBLE);
				mWeatherNum2.setImageDrawable(configNumDrawables.get(temp / 10));
				mWeatherNum3.setImageDrawable(configNumDrawables.get(temp % 10));
			} else if (temp < 10) {
				mWeatherNum1.setVisibility(View.GONE);
				mWeatherNum2.setVisibility(View.GONE);
				mWeatherNum3.setVisibility(View.VISIBLE);
				mWeatherNum3.setImageDrawable(configNumDrawables.get(temp));
			}
			mWeatherUnit.setVisibility(View.VISIBLE);
			// The unit sign reuses the image stored under key -2.
			mWeatherUnit.setImageDrawable(configNumDrawables.get(-2));
			mTvWeatherInfo.setText(mWeather.getInfo());
			mTvWeatherLocation.setText(mWeather.getCity());

		}
	}

	public void onStart() {

	}

	public void onCreate() {

	}

	/**
	 * The receiver is registered before GET_CURRENT is broadcast so the weather reply can be
	 * caught. updateWeatherUI then shows whatever is held, often the loading tip. With weather on,
	 * the first flip is queued 1.5 s later, and any pending one is removed first so repeated
	 * resumes don't stack.
	 */
	public void onResume() {
		mClock.notifyResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		filter.addAction("com.telvitia.creativelocker.weather.UPDATE_WEATHER");
		getContext().registerReceiver(mReceiver, filter);
		getContext().sendBroadcast(new Intent("com.telvitia.creativelocker.weather.GET_CURRENT"));
		updateWeatherUI();
		if (Utils.getBoolean(getContext(), "key_weather", true)) {
			mHandler.removeMessages(MSG_AUTO_JUMP_BACK);
			mHandler.sendEmptyMessageDelayed(MSG_AUTO_JUMP_BACK, 1500);
		}
	}

	/**
	 * Must follow an onResume, which registered mReceiver; only the pending back flip is removed
	 * here, while a queued front flip can still run.
	 */
	public void onPause() {
		mClock.notifyPause();
		if (mReceiver != null && getContext() != null) {
			getContext().unregisterReceiver(mReceiver);
		}
		mHandler.removeMessages(MSG_AUTO_JUMP_BACK);
	}

	public void onStop() {

	}

	/**
	 * Stops the clock, recycles the slider bitmap, drops every queued message and empties the
	 * digit map.
	 */
	public void onDestory() {
		mClock.notifyRecycle();
		ImageUtils.recyleBitmap(mSlider);
		mHandler.removeCallbacksAndMessages(null);
		configNumDrawables.clear();
	}

	public void init(Context pluginContext) {

	}

	/**
	 * Applies theme values from the IThemePlugin: background and slider images, then, if the theme
	 * shows time, text sizes, colors, digit images, time container gravity and margins, inner
	 * gravity and RelativeLayout alignment rules.
	 */
	public void setResources(IThemePlugin resources) {

		setBackground(resources, mSliderButtomBg, "slider_bottom_bg");
		// Scales the slider bitmap to the screen width, for example a 540 px wide image on a 1080
		// px screen gets ratio 2.0; the unscaled bitmap is recycled once the scaled copy exists.
		BitmapDrawable bd = (BitmapDrawable) getDrawable(resources, "slider_bottom");
		Bitmap bit = bd.getBitmap();
		WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		if (screenWidth != 0) {
			float ratio = screenWidth * 1.0f / bit.getWidth();
			Bitmap nBit = ImageUtils.scaleBitmap(bit, ratio);
			ImageUtils.recyleBitmap(bit);
			mSlider.setImageBitmap(nBit);
		}

		boolean show = getBoolean(resources, "slider_bottom_show_time", true);
		if (!show) {
			TLog.log(TAG, "slider bottom 配置不显示时间");
			mTimeContainer.setVisibility(View.GONE);
		} else {
			mTimeContainer.setVisibility(View.VISIBLE);

			// A value of -1 from getDimen or getColor is taken to mean the theme defines no such
			// value, and the layout default stays.
			float size = getDimen(resources, "slider_bottom_date_size");
			if (size != -1) {
				mTvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
				mTvWeatherInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			}

			size = getDimen(resources, "slider_bottom_lunar_size");
			if (size != -1) {
				mTvLunarDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
				mTvWeatherLocation.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			}
			int color = getColor(resources, "slider_bottom_date_color");
			if (color != -1) {
				mTvDate.setTextColor(color);
				mTvWeatherInfo.setTextColor(color);
			}
			color = getColor(resources, "slider_bottom_lunar_color");
			if (color != -1) {
				mTvLunarDate.setTextColor(color);
				mTvWeatherLocation.setTextColor(color);
			}

			// Only images the theme provides replace the defaults; the merged map then goes to the
			// clock, and updateWeatherUI reads the same map.
			addTimeDrawable(resources, 0, "time_0");
			addTimeDrawable(resources, 1, "time_1");
			addTimeDrawable(resources, 2, "time_2");
			addTimeDrawable(resources, 3, "time_3");
			addTimeDrawable(resources, 4, "time_4");
			addTimeDrawable(resources, 5, "time_5");
			addTimeDrawable(resources, 6, "time_6");
			addTimeDrawable(resources, 7, "time_7");
			addTimeDrawable(resources, 8, "time_8");
			addTimeDrawable(resources, 9, "time_9");
			addTimeDrawable(resources, -1, "time_dot");
			addTimeDrawable(resources, -2, "time_dot2");
			addTimeDrawable(resources, -3, "time_minus");
			mClock.setNumbers(configNumDrawables);

			FrameLayout.LayoutParams timeContainerLP = (FrameLayout.LayoutParams) mTimeContainer.getLayoutParams();
			int timeGrivity = Gravity.NO_GRAVITY;
			// Gravity is parsed by substring and OR-ed together, for example
			// "center_horizontal|bottom" gives CENTER_HORIZONTAL | BOTTOM. A bare "center" is
			// found only after stripping "center_" and adds CENTER. If no word matches,
			// CENTER_HORIZONTAL is used; an empty or null string leaves the layout gravity as it
			// was.
			String gravity = getString(resources, "slider_bottom_time_gravity");
			TLog.log(TAG, "slider_bottom_time_gravity:" + gravity);
			if (!TextUtils.isEmpty(gravity)) {
				if (gravity.contains("left")) {
					timeGrivity = timeGrivity | Gravity.LEFT;
				}
				if (gravity.contains("top")) {
					timeGrivity = timeGrivity | Gravity.TOP;
				}
				if (gravity.contains("right")) {
					timeGrivity = timeGrivity | Gravity.RIGHT;
				}
				if (gravity.contains("bottom")) {
					timeGrivity = timeGrivity | Gravity.BOTTOM;
				}
				if (gravity.contains("center_horizontal")) {
					timeGrivity = timeGrivity | Gravity.CENTER_HORIZONTAL;
				}
				if (gravity.contains("center_vertical")) {
					timeGrivity = timeGrivity | Gravity.CENTER_VERTICAL;
				}
				if (gravity.replace("center_", "").contains("center")) {
					timeGrivity = timeGrivity | Gravity.CENTER;
				}
				if (timeGrivity == Gravity.NO_GRAVITY) {
					timeGrivity = Gravity.CENTER_HORIZONTAL;
				}
				timeContainerLP.gravity = timeGrivity;
			}
			// Margins are pixel dimensions truncated to int, and each is set only when the theme
			// defines it.
			float margin = getDimen(resources, "slider_bottom_time_margin_left");
			if (margin != -1) {
				timeContainerLP.leftMargin = (int) margin;
			}
			margin = getDimen(resources, "slider_bottom_time_margin_top");
			if (margin != -1) {
				timeContainerLP.topMargin = (int) margin;
			}

			margin = getDimen(resources, "slider_bottom_time_margin_right");
			if (margin != -1) {
				timeContainerLP.rightMargin = (int) margin;
			}

			margin = getDimen(resources, "slider_bottom_time_margin_bottom");
			if (margin != -1) {
				timeContainerLP.bottomMargin = (int) margin;
			}
			mTimeContainer.setLayoutParams(timeContainerLP);

			// The same substring parsing, applied to the front panel and the weather row so their
			// contents line up.
			int innerGrivity = Gravity.NO_GRAVITY;
			String innerGravity = getString(resources, "slider_bottom_time_inner_gravity");
			if (!TextUtils.isEmpty(innerGravity)) {
				if (innerGravity.contains("left")) {
					innerGrivity = innerGrivity | Gravity.LEFT;
				}
				if (innerGravity.contains("top")) {
					innerGrivity = innerGrivity | Gravity.TOP;
				}
				if (innerGravity.contains("right")) {
					innerGrivity = innerGrivity | Gravity.RIGHT;
				}
				if (innerGravity.contains("bottom")) {
					innerGrivity = innerGrivity | Gravity.BOTTOM;
				}
				if (innerGravity.contains("center_horizontal")) {
					innerGrivity = innerGrivity | Gravity.CENTER_HORIZONTAL;
				}
				if (innerGravity.contains("center_vertical")) {
					innerGrivity = innerGrivity | Gravity.CENTER_VERTICAL;
				}
				if (innerGravity.replace("center_", "").contains("center")) {
					innerGrivity = innerGrivity | Gravity.CENTER;
				}
				if (innerGrivity == Gravity.NO_GRAVITY) {
					innerGrivity = Gravity.CENTER_HORIZONTAL;
				}
				mFrontContainer.setGravity(innerGrivity);
				mLyWeather.setGravity(innerGrivity);
			}

			RelativeLayout.LayoutParams frontLP = (RelativeLayout.LayoutParams) mFrontContainer.getLayoutParams();
			RelativeLayout.LayoutParams backContainerLP = (RelativeLayout.LayoutParams) mBackContainer.getLayoutParams();

			// Each rule is added to both panels so front and back sit in the same place and the
			// flip looks in place; rules are only added here, never removed.
			boolean isAlignParentLeft = getBoolean(resources, "slider_bottom_time_gravity_align_parent_left");
			if (isAlignParentLeft) {
				frontLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				backContainerLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			}
			boolean isAlignParentRight = getBoolean(resources, "slider_bottom_time_gravity_align_parent_right");
			if (isAlignParentRight) {
				frontLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				backContainerLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}
			boolean isCenterInParent = getBoolean(resources, "slider_bottom_time_gravity_center_in_parent");
			if (isCenterInParent) {
				frontLP.addRule(RelativeLayout.CENTER_IN_PARENT);
				backContainerLP.addRule(RelativeLayout.CENTER_IN_PARENT);
			}
			mFrontContainer.setLayoutParams(frontLP);
			mBackContainer.setLayoutParams(backContainerLP);
		}
	}

	/**
	 * Looks up a bool resource by name in the theme package; an id of 0 means it is missing, which
	 * is logged, and the given default is returned.
	 */
	private boolean getBoolean(IThemePlugin plugin, String resName, boolean defVal) {
		Resources res = plugin.getResources();
		int id = res.getIdentifier(resName, "bool", plugin.getPackageName());
		if (id != 0) {
			defVal = res.getBoolean(id);
		} else {
			TLog.log(TAG, "没有找到资源:" + resName + " #ID:" + id + " PCK:" + plugin.getPackageName());
		}
		return defVal;
	}

	/**
	 * Replaces the image at key i only when the theme has one, so missing theme images keep the
	 * defaults from initConfigDrawables.
	 */
	private void addTimeDrawable(IThemePlugin resources, int i, String key) {
		Drawable drawable = getDrawable(resources, key);
		if (drawable != null) {
			configNumDrawables.remove(i);
			configNumDrawables.put(i, drawable);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean re = super.onInterceptTouchEvent(ev);
		float y = ev.getY();
		final int action = ev.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			mDownEvent = MotionEvent.obtain(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			float dirY = mLastMotionY - y;
			int dis = (int) (ev.getRawY() - mDownEvent.getRawY());
			dis = Math.min(dis, 0);
			TLog.log(TAG, "onInterceptTouchEvent dis=" + dis + " dirY:" + dirY);
			dirY = ViewHelper.getTranslationY(mSliderOuter) - dirY;
			dirY = dirY <= 0 ? 0 : dirY;
			ViewHelper.setTranslationY(mSliderOuter, dirY);
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_UP:
			// Unlock threshold is half the slider height in integer division, for example 201 px
			// gives 100; the slider always animates back afterwards, whether or not it unlocked.
			if (ViewHelper.getTranslationY(mSliderOuter) >= mSlider.getHeight() / 2) {
				Utils.sendUnlockIntent(getContext());
			}
			starSlidingBack();
			mLastMotionY = y;
			mDownEvent.recycle();
			mDownEvent = null;

			break;
		case MotionEvent.ACTION_CANCEL:
			starSlidingBack();
			mLastMotionY = y;
			mDownEvent.recycle();
			mDownEvent = null;
			break;
		default:
			break;
		}
		EventLog.log(TAG + " onInterceptTouchEvent", ev, re);
		return re;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean re = super.onTouchEvent(event);
		final int action = event.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			re = mDetector.onTouchEvent(event);
			return re;
		case MotionEvent.ACTION_UP:
			TLog.log(TAG, "ACTION_UP");
			if (ViewHelper.getTranslationY(mSliderOuter) >= mSlider.getHeight() / 2) {
				Utils.sendUnlockIntent(getContext());
			}
			starSlidingBack();
			break;
		case MotionEvent.ACTION_CANCEL:
			TLog.log(TAG, "ACTION_CANCEL");
			starSlidingBack();
			break;
		case MotionEvent.ACTION_OUTSIDE:
			TLog.log(TAG, "ACTION_OUTSIDE");
			break;
		default:
			re = mDetector.onTouchEvent(event);
			break;
		}
		EventLog.log(TAG + " onTouchEvent", event, re);
		return re;
	}

	public boolean onClick(MotionEvent e) {
		return false;
	}

	/**
	 * Applies a scroll delta to the slider with the same clamp as onInterceptTouchEvent and
	 * reports true only for ACTION_MOVE; any other action snaps the slider back.
	 */
	public boolean onMove(MotionEvent e1, MotionEvent e2, float dirX, float dirY, int action) {
		boolean re = false;
		if (e2.getAction() == MotionEvent.ACTION_MOVE) {
			dirY = ViewHelper.getTranslationY(mSliderOuter) - dirY;
			dirY = dirY <= 0 ? 0 : dirY;
			ViewHelper.setTranslationY(mSliderOuter, dirY);
			re = true;
		} else {
			starSlidingBack();
		}
		return re;
	}

	/**
	 * Animates the slider frame back to translationY 0 over 250 ms, from wherever the drag left
	 * it.
	 */
	private void starSlidingBack() {
		ObjectAnimator anim = ObjectAnimator.ofFloat(mSliderOuter, "translationY", 0);
		anim.setDuration(250);
		anim.start();
	}

	@Override
	public View getRootView() {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.front_container:
			mHandler.removeMessages(MSG_AUTO_JUMP_BACK);
			mHandler.removeMessages(MSG_AUTO_JUMP_FRONT);
			scaleDismiss(mFrontContainer, true);
			break;
		case R.id.back_container:
			scaleDismiss(mBackContainer, false);
			break;
		}
	}

	/**
	 * Shrinks and fades the given panel over 400 ms. When the animation ends it swaps the two
	 * panels' visibility and grows the other one in. Every call queues MSG_AUTO_JUMP_FRONT 3 s
	 * later; when the front panel is the visible one, the handler's visibility check makes that
	 * message do nothing. For example, a flip to the back at 0 s settles by 0.4 s and turns back
	 * at 3 s.
	 */
	private void scaleDismiss(View view, final boolean front) {
		updateWeatherUI();
		ObjectAnimator animX = ObjectAnimator.ofFloat(view, "scaleX", 0);
		animX.setDuration(400);
		ObjectAnimator animY = ObjectAnimator.ofFloat(view, "scaleY", 0);
		animY.setDuration(400);
		ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0);
		alpha.setDuration(400);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(animX, animY, alpha);
		// A small tension of 0.1 gives only a slight pull outward before the panel shrinks.
		set.setInterpolator(new AnticipateInterpolator(0.1f));
		set.addListener(new Animator.AnimatorListener() {

			public void onAnimationStart(Animator animation) {

			}

			public void onAnimationRepeat(Animator animation) {

			}

			// The dismissed panel stays at scale 0 and alpha 0, hidden as INVISIBLE; it shows
			// again only through scaleShow, which animates from 0. Weather is redrawn again before
			// the front panel reappears.
			public void onAnimationEnd(Animator animation) {
				if (front) {
					mBackContainer.setVisibility(View.VISIBLE);
					mFrontContainer.setVisibility(View.INVISIBLE);
					scaleShow(mBackContainer);
				} else {
					mFrontContainer.setVisibility(View.VISIBLE);
					mBackContainer.setVisibility(View.INVISIBLE);
					updateWeatherUI();
					scaleShow(mFrontContainer);
				}
			}

			public void onAnimationCancel(Animator animation) {

			}
		});
		set.start();
		mHandler.removeMessages(MSG_AUTO_JUMP_FRONT);
		mHandler.sendEmptyMessageDelayed(MSG_AUTO_JUMP_FRONT, 3000);
	}

	/**
	 * Grows and fades in from an explicit 0 to 1 over 400 ms, so it works no matter which state a
	 * previous dismissal left the view in.
	 */
	private void scaleShow(View view) {
		ObjectAnimator animX = ObjectAnimator.ofFloat(view, "scaleX", 0, 1);
		animX.setDuration(400);
		ObjectAnimator animY = ObjectAnimator.ofFloat(view, "scaleY", 0, 1);
		animY.setDuration(400);
		ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
		alpha.setDuration(400);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(animX, animY, alpha);
		set.setInterpolator(new OvershootInterpolator(0.1f));
		set.start();
	}

}
