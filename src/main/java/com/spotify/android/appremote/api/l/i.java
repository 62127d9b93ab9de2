/*
 * Subclass of d.d.a.e.a; its constructor forwards a string and Throwable unchanged.
 */
package com.spotify.android.appremote.api.l;

public class i extends d.d.a.e.a
{
    public i(String str, Throwable th)
    {
        super(str, th);
    }
}
