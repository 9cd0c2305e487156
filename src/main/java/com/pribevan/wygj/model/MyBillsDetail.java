package com.pribevan.wygj.model;

/**
 * 账单详情项（4002 detailMap），界面未读取其字段
 */
public class MyBillsDetail {

}
