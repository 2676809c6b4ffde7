// Stand-in for the host app's plugin SDK, written from the plugin's calls.
package com.telvitia.creativelocker.pluginsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/** The current weather, as the host broadcasts it. */
public class WeatherInfo implements Parcelable {

	private final int temp;
	private final String info;
	private final String city;

	public WeatherInfo(int temp, String info, String city) {
		this.temp = temp;
		this.info = info;
		this.city = city;
	}

	public int getTemp() {
		return temp;
	}

	public String getInfo() {
		return info;
	}

	public String getCity() {
		return city;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(temp);
		dest.writeString(info);
		dest.writeString(city);
	}

	public static final Creator<WeatherInfo> CREATOR = new Creator<WeatherInfo>() {

		@Override
		public WeatherInfo createFromParcel(Parcel in) {
			return new WeatherInfo(in.readInt(), in.readString(), in.readString());
		}

		@Override
		public WeatherInfo[] newArray(int size) {
			return new WeatherInfo[size];
		}
	};
}
