// Stands in for the Baidu map SDK's MKRoutePlan (com.baidu.mapapi.search): one plan of a route
// result; the stand-in's plans hold one route.
package com.baidu.mapapi.search;

public class MKRoutePlan {

	private final MKRoute route;

	MKRoutePlan(MKRoute route) {
		this.route = route;
	}

	public MKRoute getRoute(int index) {
		if (index != 0) {
			throw new IndexOutOfBoundsException("route " + index + " of 1");
		}
		return route;
	}
}
