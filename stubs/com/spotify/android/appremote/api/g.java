// Stand-in for Spotify App Remote's Connector.ConnectionListener.
package com.spotify.android.appremote.api;

public interface g {

    /** Connected. */
    void b(k remote);

    /** Could not connect. */
    void a(Throwable error);
}
