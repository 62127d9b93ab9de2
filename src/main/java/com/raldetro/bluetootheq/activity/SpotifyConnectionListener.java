/*
 * Receives the outcome of a Spotify app remote connection. On success, it stores the remote in
 * activity.appRemote, shows the Spotify layout and calls ControlActivity.onAppRemoteConnected; on
 * failure, it hides that layout.
 */
package com.raldetro.bluetootheq.activity;

import android.view.View;

import com.spotify.android.appremote.api.Connector;
import com.spotify.android.appremote.api.SpotifyAppRemote;

class SpotifyConnectionListener implements Connector.ConnectionListener {

    final ControlActivity activity;

    SpotifyConnectionListener(ControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnected(SpotifyAppRemote remote) {
        activity.appRemote = remote;
        activity.spotifyLayout.setVisibility(View.VISIBLE);
        ControlActivity.onAppRemoteConnected(activity);
    }

    @Override
    public void onFailure(Throwable th) {
        activity.spotifyLayout.setVisibility(View.GONE);
    }
}
