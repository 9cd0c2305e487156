package com.pribevan.wygj.constant;

/**
 * Holder class for the app's own constants.
 */
public class Constant {

	/**
	 * System property naming the server that takes every request in place of the host the URL
	 * names, e.g. "http://127.0.0.1:8080"; unset, the given URLs are kept.
	 */
	public static final String SERVER_PROPERTY = "wygj.server";

	/**
	 * The URL with its scheme and host replaced by the server setting, keeping its path.
	 */
	public static String toServer(String url) {
		String server = System.getProperty(SERVER_PROPERTY);
		if (null == server || null == url) {
			return url;
		}
		return url.replaceFirst("^[A-Za-z]+://[^/]*", server);
	}

}
