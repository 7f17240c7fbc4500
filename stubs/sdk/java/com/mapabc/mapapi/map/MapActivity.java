// Stands in for the mapabc map SDK's MapActivity (com.mapabc.mapapi.map): a plain Activity.
package com.mapabc.mapapi.map;

import android.app.Activity;

public class MapActivity extends Activity {

	/** Where map tiles are cached; the stand-in has no tiles. */
	public void setCachInInstalledPackage(boolean installed) {
	}
}
