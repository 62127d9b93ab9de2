// Stand-in for Spotify App Remote's Connector, holding its ConnectionListener.
package com.spotify.android.appremote.api;

public interface Connector {

    interface ConnectionListener {

        void onConnected(SpotifyAppRemote remote);

        void onFailure(Throwable error);
    }
}
