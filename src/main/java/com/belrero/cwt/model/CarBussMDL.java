/*
 * Serializable holder of five news strings with getters only and no logic.
 */
package com.belrero.cwt.model;

import java.io.Serializable;

/**
 * A car-service news item (NewsService.getCarBussList). A non-empty URL is shown as a page, else name/content/pic.
 */
public class CarBussMDL implements Serializable {
	private String name;
	private String remark;
	private String pic;
	/**
	 * Named in capitals, unlike the other fields; its getter is getURL.
	 */
	private String URL;
	private String content;
	public String getName() {
		return name;
	}
	public String getRemark() {
		return remark;
	}
	public String getPic() {
		return pic;
	}
	public String getURL() {
		return URL;
	}
	public String getContent() {
		return content;
	}
}
