/*
 * Plain holder of a shop name and address, with getters only.
 */
package com.belrero.cwt.model;

/**
 * A 4S shop of the maintenance booking's shop picker (CarService.fetchAll4S).
 */
public class Car4SMDL {
	private String name;
	private String address;
	public String getName() {
		return name;
	}
	public String getAddress() {
		return address;
	}
}
