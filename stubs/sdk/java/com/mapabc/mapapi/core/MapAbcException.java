// Stands in for the mapabc map SDK's MapAbcException (com.mapabc.mapapi.core): a search failed.
package com.mapabc.mapapi.core;

public class MapAbcException extends Exception {

	public MapAbcException(String message) {
		super(message);
	}
}
