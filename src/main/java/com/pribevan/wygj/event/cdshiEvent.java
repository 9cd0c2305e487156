package com.pribevan.wygj.event;

/**
 * 到达事件以及返回到我的详情的事件
 *
 */
public class cdshiEvent implements IEvent{

}
