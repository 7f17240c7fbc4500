// Stands in for the Baidu map SDK's MKWalkingRouteResult (com.baidu.mapapi.search): only a parameter type
// of MKSearchListener; the MKSearch stand-in never answers with one.
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {
}
