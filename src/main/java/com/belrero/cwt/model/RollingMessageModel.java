/*
 * Holds only the title text of one rolling item; it is null when the reply lacks it.
 */
package com.belrero.cwt.model;

import java.io.Serializable;

/**
 * A rolling news item of the home ticker (message/fetchMainBoardRollingNews).
 */
public class RollingMessageModel implements Serializable {
	private String title;
	public String getTitle() {
		return title;
	}
}
