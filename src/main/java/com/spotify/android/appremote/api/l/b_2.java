/*
 * Subclass of d.d.a.e.a that adds no fields, methods or constructors.
 */
package com.spotify.android.appremote.api.l;

public class b_2 extends d.d.a.e.a
{
}
