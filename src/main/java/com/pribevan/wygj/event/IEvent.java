package com.pribevan.wygj.event;

/**
 * 事件
 */
public interface IEvent {
}
