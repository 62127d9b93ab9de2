// Stand-in for Spotify's base SpotifyAppRemoteException.
package d.d.a.e;

public class a extends Exception {

    private static final long serialVersionUID = 1L;

    public a() {
    }

    public a(String message, Throwable cause) {
        super(message, cause);
    }
}
