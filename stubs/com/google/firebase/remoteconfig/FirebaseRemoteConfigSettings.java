/*
 * Lacks Firebase's setFetchTimeoutInSeconds.
 */
package com.google.firebase.remoteconfig;

/** Stand-in for Firebase Remote Config's settings; with no server to fetch from, the interval has no effect. */
public class FirebaseRemoteConfigSettings {

    public static class Builder {
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
