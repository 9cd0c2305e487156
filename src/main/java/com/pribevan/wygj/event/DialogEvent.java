/*
 * Names two kinds of dialog event, call and state.
 */
package com.pribevan.wygj.event;

/**
 * 对话框的事件
 * 
 */
public enum DialogEvent {
	call, 
	state
}
