/*
 * Initializes the two process-wide singletons once, the session before the remote config, in
 * onCreate, which runs before any activity is created.
 */
package com.ralterix.digitalbtc;

import android.app.Application;

import com.ralterix.digitalbtc.App_Remote_Config.Martino_RemoteConfigManager;
import com.ralterix.digitalbtc.App_Session.Martino_SessionManager;

/**
 * The app's start: sets up the session manager, which every screen reads, and starts the remote
 * config fetch, so that its ad model is there by the time Main first opens.
 */
public class Martino_Application extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Martino_SessionManager.getInstance().initSessionManager(this);
        Martino_RemoteConfigManager.getInstance().initRemoteConfigManager(this);
    }
}
