/*
 * Turns connectivity broadcasts into event-bus events, posting only when the device goes from
 * offline to online or back.
 */
package com.renreto.yuuskandroid.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renreto.yuuskandroid.RenretoApplication;
import com.renreto.yuuskandroid.events.InternetArrivedEvent;
import com.renreto.yuuskandroid.events.InternetGoneEvent;

import org.greenrobot.eventbus.EventBus;

public class NetworkUtil extends BroadcastReceiver {
    /**
     * Set when the receiver is constructed, so the first broadcast after registration posts only
     * if the state has really changed.
     */
    private int lastStatus = getConnectivityStatus();

    public static int getConnectivityStatus() {
        ConnectivityManager manager = (ConnectivityManager) RenretoApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // Returns 0 when offline and the network type plus one when connected, so any connected
        // type gives a non-zero value.
        return network != null && network.isConnected() ? network.getType() + 1 : 0;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int status = getConnectivityStatus();
        // Only the offline/online difference counts: switching from one connected network to
        // another changes status but posts nothing.
        if ((status == 0) != (lastStatus == 0)) {
            EventBus.getDefault().post(status == 0 ? new InternetGoneEvent() : new InternetArrivedEvent());
        }
        lastStatus = status;
    }
}
