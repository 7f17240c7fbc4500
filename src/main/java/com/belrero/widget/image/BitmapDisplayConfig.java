/*
 * Holds a single integer scale setting, written through setScale.
 */
package com.belrero.widget.image;

/**
 * Display settings for a bitmap: scale is the down-sampling factor.
 */
public class BitmapDisplayConfig {
	private int scale;

	public void setScale(int scale) {
		this.scale = scale;
	}
}
