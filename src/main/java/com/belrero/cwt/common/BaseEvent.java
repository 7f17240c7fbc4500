/*
 * A single action method with no arguments and no result, for implementers to supply.
 */
package com.belrero.cwt.common;

/********************************************************************
 * 接口事件
 *********************************************************************/
public interface BaseEvent {
	abstract void excute();
}
