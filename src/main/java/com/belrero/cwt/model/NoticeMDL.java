package com.belrero.cwt.model;

/**
 * A notice (NewsService.getNoticeList). isShow is list state, not server data: "" collapsed, anything else expanded.
 */
public class NoticeMDL {
	private String content;
	/**
	 * Built through the implicit no-arg constructor, as Gson does, the initializer survives a
	 * reply without isShow, so every notice starts collapsed.
	 */
	private String isShow = "";
	public String getContent() {
		return content;
	}
	public String getIsShow() {
		return isShow;
	}
	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}
}
