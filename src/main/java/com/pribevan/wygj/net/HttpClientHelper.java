package com.pribevan.wygj.net;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * HttpClient工具类
 * <p>
 * One shared DefaultHttpClient for the whole app. Its pooling connection manager is thread-safe,
 * because requests are executed on their own threads.
 */
@SuppressWarnings("deprecation")
public class HttpClientHelper {

	/** 连接超时(毫秒) */
	private static final int CONNECTION_TIMEOUT = 60 * 1000;

	/** 读取超时(毫秒) */
	private static final int SO_TIMEOUT = 60 * 1000;

	/** 连接池最大连接数 */
	private static final int MAX_CONNECTIONS = 10;

	private static HttpClient httpClient;

	private HttpClientHelper() {
	}

	/**
	 * synchronized so two threads calling at the same time cannot build two clients. After the
	 * first call, the same instance is always returned.
	 */
	public static synchronized HttpClient getHttpClient() {
		if (httpClient == null) {
			HttpParams params = new BasicHttpParams();
			// Both timeouts are 60 * 1000 = 60000 ms, so connecting can take up to a minute, and
			// so can each wait for data.
			HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);

			PoolingClientConnectionManager connManager = new PoolingClientConnectionManager();
			connManager.setMaxTotal(MAX_CONNECTIONS);
			// The per-route limit equals the total of 10. Under the pool's default of 2 per route,
			// a third parallel request to the same server would wait.
			connManager.setDefaultMaxPerRoute(MAX_CONNECTIONS);

			httpClient = new DefaultHttpClient(connManager, params);
		}
		return httpClient;
	}
}
