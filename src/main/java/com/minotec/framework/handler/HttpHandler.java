/*
 * Abstract Handler that routes each incoming message by its what code to one of four overridable
 * hooks, for the start, error, failure and success stages of a network request. Each hook does
 * nothing unless a subclass overrides it. Messages with any other code are passed to the base
 * Handler and then rejected with an IllegalArgumentException.
 */
package com.minotec.framework.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 通用UI线程网络异常专门处理的Handler
 * 
 */
public abstract class HttpHandler extends Handler {

	public static final String TAG = HttpHandler.class.getSimpleName();
	/** 网络请求各阶段返回的消息类型 **/
	private static final int RESPONSE_START = 1;
	private static final int RESPONSE_ERROR = 2;
	private static final int RESPONSE_FAILURE = 3;
	/**
	 * A Message whose what was never set is 0, so it lands in onHttpSuccess.
	 */
	private static final int RESPONSE_SUCCESS = 0;

	/** 网络请求开始的UI处理 */
	protected void onHttpStart(Message msg) {
	}

	/** 网络异常的UI处理 */
	protected void onHttpError(Message msg) {
	}

	/** 网络请求失败的UI处理 */
	protected void onHttpFailure(Message msg) {
	}

	/** 网络请求成功的UI处理 */
	protected void onHttpSuccess(Message msg) {
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case RESPONSE_START:
			onHttpStart(msg);
			break;
		case RESPONSE_ERROR:
			onHttpError(msg);
			break;
		case RESPONSE_FAILURE:
			onHttpFailure(msg);
			break;
		case RESPONSE_SUCCESS:
			onHttpSuccess(msg);
			break;
		default:
			super.handleMessage(msg);
			// The throw runs after the base handling, so senders must use only the four codes
			// above.
			throw new IllegalArgumentException("网络未知异常");
		}
	}

	public void postHttp(Context context, String url, String body)
			throws UnsupportedEncodingException {

		body = URLEncoder.encode(body, "utf-8");

	}

}
