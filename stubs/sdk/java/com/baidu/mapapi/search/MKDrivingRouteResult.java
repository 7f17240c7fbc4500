// Stands in for the Baidu map SDK's MKDrivingRouteResult (com.baidu.mapapi.search): the stand-in's
// results hold one plan.
package com.baidu.mapapi.search;

public class MKDrivingRouteResult {

	private final MKRoutePlan plan;

	MKDrivingRouteResult(MKRoutePlan plan) {
		this.plan = plan;
	}

	public MKRoutePlan getPlan(int index) {
		if (index != 0) {
			throw new IndexOutOfBoundsException("plan " + index + " of 1");
		}
		return plan;
	}
}
