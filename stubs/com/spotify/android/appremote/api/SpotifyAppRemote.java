// Stand-in for Spotify App Remote's SpotifyAppRemote: connects only as far as finding the app.
package com.spotify.android.appremote.api;

import android.content.Context;
import android.content.pm.PackageManager;

public class SpotifyAppRemote {

    /** Package name of the Spotify app. */
    static final String SPOTIFY_PACKAGE = "com.spotify.music";

    /**
     * Reports a new remote to the listener when the Spotify app is installed, else the
     * project's l.c_2 error.
     */
    public static void connect(Context context, Connector.ConnectionListener listener) {
        try {
            context.getPackageManager().getPackageInfo(SPOTIFY_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException cause) {
            listener.onFailure(new com.spotify.android.appremote.api.l.c_2("Spotify app is not installed", cause));
            return;
        }
        listener.onConnected(new SpotifyAppRemote());
    }
}
