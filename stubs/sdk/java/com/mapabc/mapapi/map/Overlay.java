// Stands in for the mapabc map SDK's Overlay (com.mapabc.mapapi.map): the element type of
// MapView.getOverlays().
package com.mapabc.mapapi.map;

public abstract class Overlay {
}
