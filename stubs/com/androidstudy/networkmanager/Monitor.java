package com.androidstudy.networkmanager;

/** Stand-in for Tovuti's Monitor (not served here): the connectivity callback. */
public interface Monitor {
    interface ConnectivityListener {
        void onConnectivityChanged(int connectionType, boolean isConnected, boolean isFast);
    }
}
