// Not an SDK class: stands in for the map vendors' place servers, for the Baidu search
// (com.baidu.mapapi.search.MKSearch) and mapabc POI search (com.mapabc.mapapi.poisearch.PoiSearch)
// stand-ins. It reads the places file sdk-places.txt (stubs/sdk/resources, on the class path).
package stubs.sdk;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Places {

	/** One line of the places file. */
	public static final class Place {
		public final String category;
		public final String name;
		public final String address;
		public final String city;
		public final String cityCode;
		public final double latitude;
		public final double longitude;
		public final String tel;

		Place(String[] f) {
			category = f[0];
			name = f[1];
			address = f[2];
			city = f[3];
			cityCode = f[4];
			latitude = Double.parseDouble(f[5]);
			longitude = Double.parseDouble(f[6]);
			tel = f[7];
		}
	}

	private static List<Place> places;

	private Places() {
	}

	/** All places, in file order. The file is read once. */
	public static synchronized List<Place> all() throws IOException {
		if (places == null) {
			InputStream in = Places.class.getResourceAsStream("/sdk-places.txt");
			if (in == null) {
				throw new IOException("sdk-places.txt is not on the class path");
			}
			List<Place> list = new ArrayList<Place>();
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.trim().isEmpty() || line.startsWith("#")) {
						continue;
					}
					list.add(new Place(line.split("\\|", -1)));
				}
			}
			places = Collections.unmodifiableList(list);
		}
		return places;
	}

	/** A place answers a keyword when its category is the keyword or its name holds it. */
	public static boolean matches(Place place, String keyword) {
		return place.category.equals(keyword) || place.name.contains(keyword);
	}

	/** Great-circle distance in metres. */
	public static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}
}
