package com.minotec.framework.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

import com.minotec.xqglibray.R;

/**
 * Base activity that watches connectivity broadcasts and calls getDateFromServer on start when the
 * network matches the saved preference.
 */
public abstract  class BaseAty extends Activity {

    // Whether there is a Wi-Fi connection.
    private static boolean wifiConnected = false;
    // Whether there is a Mobile connection.
    private static boolean mobileConnected = false;
    // Whether the display should be refreshed.
    public static boolean refreshDisplay = true;

    // The user's current network preference setting.
    public static String sPref = null;

    // The BroadcastReceiver that tracks network connectivity changes.
    private NetworkReceiver receiver = new NetworkReceiver();

    /**
     * 此处需要获取到一些共用的数据，如手机标识，当前的cookie等
     */
    private BaseApp app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (BaseApp) getApplication();

        // Registers BroadcastReceiver to track network connection changes.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Replaces the receiver made at field initialization, so onDestroy unregisters this same
        // registered instance.
        receiver = new NetworkReceiver();
        this.registerReceiver(receiver, filter);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // refreshDisplay is static and shared by all BaseAty instances; a receiver in any activity
        // can turn refreshing on or off for all of them.
        if(refreshDisplay) {
            // The "listPref" key falls back to WIFI when unset, so the default needs a Wi-Fi
            // connection before it loads.
            sPref = app.getAdapter(SharedPreferences.class).getString("listPref", WIFI);
            updateConnectedFlags();
            // With ANY, either Wi-Fi or mobile is enough; with WIFI, only Wi-Fi counts. Any other
            // stored value always leads to the toast.
            if ((sPref.equals(ANY) && (wifiConnected || mobileConnected) ) || (sPref.equals(WIFI) && wifiConnected)) {
                getDateFromServer();
            }else{
                Toast.makeText(this, getResources().getString(R.string.action_settings), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // receiver is always non-null here, because onCreate assigns it before registering.
        if (receiver != null) {
            this.unregisterReceiver(receiver);
        }
    }

    /**
     * 获取数据的方法，开放接口让子类实现
     */
    protected abstract void getDateFromServer();

    // Checks the network connection and sets the wifiConnected and mobileConnected
    // variables accordingly.
    private void updateConnectedFlags() {
        ConnectivityManager conncetivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = conncetivityManager.getActiveNetworkInfo();
        if (activeInfo != null && activeInfo.isConnected()) {
            // Only one flag can be true at once, because they are set from the type of the single
            // active network.
            wifiConnected = activeInfo.getType() == ConnectivityManager.TYPE_WIFI;
            mobileConnected = activeInfo.getType() == ConnectivityManager.TYPE_MOBILE;
        } else {
            wifiConnected = false;
            mobileConnected = false;
        }
    }

    /* WIFI,Any标识，用于在配置文件中读取的标识*/
    public static final String WIFI = "Wi-Fi";
    public static final String ANY = "Any";


    /**
     * Inner class, so every instance holds its activity. It reads the static sPref, which stays
     * null until some onStart has loaded it.
     */
    public class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connMgr = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

            // Checks the user prefs and the network connection. Based on the result, decides
            // whether to refresh the display or keep the current display.
            // If the user specifies to download via Wi-Fi only, do not download if Wi-Fi
            // is not connected.
            if (WIFI.equals(sPref) && networkInfo != null
                    && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                // If device has a Wi-Fi connection, sets refreshDisplay
                // to true. This causes the display to be refreshed when the user
                // returns to the app.
                refreshDisplay = true;
                Toast.makeText(context, R.string.wifi_connected,
                        Toast.LENGTH_SHORT).show();
                // If the setting is ANY network and there is a network connection
                // (which by process of elimination would be mobile), sets refreshDisplay to true.
            } else if (ANY.equals(sPref) && networkInfo != null) {
                refreshDisplay = true;
                // Otherwise, the app can't download content--either because there is no network
                // connection (mobile or Wi-Fi), or because the pref setting is WIFI, and there
                // is no Wi-Fi connection.
                // Sets refreshDisplay to false.
            } else {
                refreshDisplay = false;
                Toast.makeText(context, R.string.lost_connection,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

}
