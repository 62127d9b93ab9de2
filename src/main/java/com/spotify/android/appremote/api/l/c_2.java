/*
 * Subclass of d.d.a.e.a; its constructor forwards a string and Throwable unchanged.
 */
package com.spotify.android.appremote.api.l;

public class c_2 extends d.d.a.e.a {
    public c_2(String str, Throwable th)
    {
        super(str, th);
    }
}
