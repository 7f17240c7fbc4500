// Not an SDK class: the map projection shared by the two MapView stand-ins
// (com.baidu.mapapi.map.MapView, com.mapabc.mapapi.map.MapView), so that they can place views at a
// geo point and turn a tap back into one. World pixels of a 256-pixel-tile web Mercator map.
package stubs.sdk;

public final class Mercator {

	private Mercator() {
	}

	private static double size(int zoom) {
		return 256.0 * Math.pow(2, zoom);
	}

	public static double x(double longitude, int zoom) {
		return (longitude + 180) / 360 * size(zoom);
	}

	public static double y(double latitude, int zoom) {
		double s = Math.sin(Math.toRadians(latitude));
		return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * size(zoom);
	}

	public static double longitude(double x, int zoom) {
		return x / size(zoom) * 360 - 180;
	}

	public static double latitude(double y, int zoom) {
		return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size(zoom)))));
	}
}
