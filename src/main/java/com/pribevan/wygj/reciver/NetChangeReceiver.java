package com.pribevan.wygj.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.minotec.framework.constant.Constant;

/**
 * 网络变化广播接收者
 * <p>
 * Registered for CONNECTIVITY_ACTION; on each change it stores the current network state in the
 * default preferences under "net_info": NET_STATUS_OFFLINE (0), NET_STATUS_WIFI (1) or
 * NET_STATUS_MOBI (2, any other connected network). HttpsHandler refuses requests while it is 0.
 */
public class NetChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

		int netStatus;
		// No active network, or one still connecting, counts as offline.
		if (networkInfo == null || !networkInfo.isConnected()) {
			netStatus = Constant.NET_STATUS_OFFLINE;
		} else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			netStatus = Constant.NET_STATUS_WIFI;
		} else {
			// Every other connected type, not only mobile data, is stored as NET_STATUS_MOBI.
			netStatus = Constant.NET_STATUS_MOBI;
		}

		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		// commit writes synchronously, so the stored value is on disk before onReceive returns.
		settings.edit().putInt(Constant.NET_STATUS_XML_KEY, netStatus).commit();
	}
}
