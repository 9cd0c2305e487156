package com.pribevan.wygj.dao;

/**
 * Request of payment voucher (getpayParams); only the common fields.
 */
public class RequestParamsOrderPay extends BaseRequestParams {

}
