// Stands in for the Baidu location SDK's LocationClient (com.baidu.location). There is no GPS or
// network: every fix is the mock position, read from sdk-location.properties (stubs/sdk/resources,
// on the class path), which a test changes with setMockPosition. Fixes reach the listeners on the
// main looper, always after start() or requestLocation() has returned; with a scan span of 1000 ms
// or more they repeat every span until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LocationClient {

	private static double mockLatitude;
	private static double mockLongitude;
	private static float mockRadius;

	static {
		Properties p = new Properties();
		try (InputStream in = LocationClient.class.getResourceAsStream("/sdk-location.properties")) {
			if (in == null) {
				throw new IllegalStateException("sdk-location.properties is not on the class path");
			}
			p.load(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		mockLatitude = Double.parseDouble(p.getProperty("latitude"));
		mockLongitude = Double.parseDouble(p.getProperty("longitude"));
		mockRadius = Float.parseFloat(p.getProperty("radius"));
	}

	/** Test hook: the position (degrees) of every later fix, of every client. */
	public static synchronized void setMockPosition(double latitude, double longitude) {
		mockLatitude = latitude;
		mockLongitude = longitude;
	}

	private static synchronized BDLocation mockFix() {
		return new BDLocation(mockLatitude, mockLongitude, mockRadius);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Runnable fix = new Runnable() {
		@Override
		public void run() {
			deliver();
		}
	};
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	/** Set when a fix is scheduled, so a fix asked for inside a listener is not pushed back. */
	private boolean scheduled;

	/**
	 * The context is ignored in this stub; the SDK's LocationClient uses it to reach its location
	 * service.
	 */
	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/** Starts the fixes; the first comes once the main looper runs on. */
	public void start() {
		if (started) {
			return;
		}
		started = true;
		schedule(0);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(fix);
	}

	/** Asks for a fix now; answers 0, or 1 (and no fix) when the client is not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		schedule(0);
		return 0;
	}

	public boolean isStarted() {
		return started;
	}

	private void schedule(long delayMillis) {
		handler.removeCallbacks(fix);
		handler.postDelayed(fix, delayMillis);
		scheduled = true;
	}

	private void deliver() {
		if (!started) {
			return;
		}
		scheduled = false;
		BDLocation location = mockFix();
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(location);
		}
		if (started && !scheduled && option.scanSpan >= 1000) {
			schedule(option.scanSpan);
		}
	}
}
