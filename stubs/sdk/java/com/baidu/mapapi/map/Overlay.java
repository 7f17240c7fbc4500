// Stands in for the Baidu map SDK's Overlay (com.baidu.mapapi.map): the element type of
// MapView.getOverlays().
package com.baidu.mapapi.map;

public abstract class Overlay {
}
