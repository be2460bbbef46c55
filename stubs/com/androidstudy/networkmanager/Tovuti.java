package com.androidstudy.networkmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Small working replacement for Tovuti (com.androidstudy:networkmanager, not served here), over
 * ConnectivityManager. One monitor per context: monitor() adds a listener, start() reports the
 * current connection at once and then every change, stop() ends the reports.
 */
public class Tovuti {
    private static final Map<Context, Tovuti> monitors = new WeakHashMap<>();
    private final Context context;
    private final List<Monitor.ConnectivityListener> listeners = new ArrayList<>();
    private BroadcastReceiver receiver;

    private Tovuti(Context context) {
        this.context = context;
    }

    public static synchronized Tovuti from(Context context) {
        Tovuti tovuti = monitors.get(context);
        if (tovuti == null) {
            tovuti = new Tovuti(context);
            monitors.put(context, tovuti);
        }
        return tovuti;
    }

    public Tovuti monitor(Monitor.ConnectivityListener listener) {
        listeners.add(listener);
        return this;
    }

    public void start() {
        if (receiver != null) return;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                report();
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        report();
    }

    public void stop() {
        if (receiver == null) return;
        context.unregisterReceiver(receiver);
        receiver = null;
    }

    private void report() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        int type = connected ? info.getType() : -1;
        // Here isFast only means the active network is unmetered, whereas Tovuti judges speed from
        // the network's type and subtype.
        boolean fast = connected && !cm.isActiveNetworkMetered();
        for (Monitor.ConnectivityListener listener : new ArrayList<>(listeners)) {
            listener.onConnectivityChanged(type, connected, fast);
        }
    }
}
