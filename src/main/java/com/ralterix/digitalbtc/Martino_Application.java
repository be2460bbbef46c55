package com.ralterix.digitalbtc;

import android.app.Application;

import com.ralterix.digitalbtc.App_Session.Martino_SessionManager;

/**
 * The app's start: sets up the session manager, which every screen reads, before the first one
 * opens.
 */
public class Martino_Application extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Martino_SessionManager.getInstance().initSessionManager(this);
    }
}
