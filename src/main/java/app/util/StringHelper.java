/*
 * Static helpers that join strings and numbers, either into a new StringBuilder or into one the
 * caller passes in, plus a float formula that RollingChar uses for width interpolation and two
 * small wrappers around a Parcel read and a J3.E1 call. Methods that take a builder append to it
 * and leave that text in place, so repeated calls on one builder accumulate.
 */
package app.util;

import android.os.Parcel;
import android.os.RemoteException;

import androidx.fragment.app.Fragment;

import com.google.android.gms.internal.ads.J3;

import d.b.b.a.b.c_2;
import d.b.b.a.b.e_2;

import org.xmlpull.v1.XmlPullParser;

public class StringHelper
{
    /**
     * Computes (a - b) * c + d; with d equal to b and c from 0 to 1 this moves linearly from b to
     * a, e.g. a=10, b=4, c=0.5, d=4 gives 6 * 0.5 + 4 = 7.
     */
    public static float subtractThenMultiply(float a, float b, float c, float d) {
        return ((a - b) * c) + d;
    }

    /**
     * Overflow wraps around as with any int addition.
     */
    public static int sumFourInts(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    /**
     * The caller's builder is changed, and the returned string includes any text it already held.
     */
    public static String appendThreeAndReturn(StringBuilder builder, String a, String b, String c) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        return builder.toString();
    }

    public static String appendFourAndReturn(StringBuilder builder, String a, String b, String c, String d) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
        return builder.toString();
    }

    /**
     * The parser's position description comes before the suffix.
     */
    public static String appendAndGetPositionThenReturn(XmlPullParser parser, StringBuilder builder, String suffix) {
        builder.append(parser.getPositionDescription());
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Capacity only presizes the buffer, and longer content still grows it; the builder is
     * returned unfinished so callers can keep chaining.
     */
    public static StringBuilder createSizedBuilderAndAppendFour(int capacity, String a, int b, String c, int d) {
        return new StringBuilder(capacity)
                .append(a)
                .append(b)
                .append(c)
                .append(d);
    }

    public static StringBuilder startNewBuilderAndAppend(String a) {
        return new StringBuilder().append(a);
    }

    public static void appendThreeToBuilder(StringBuilder builder, String a, char b, String c) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
    }

    public static void appendFourToBuilder(StringBuilder builder, String a, String b, String c, String d) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
    }

    /**
     * The tag and throwable go to J3.E1; the new RemoteException has no message and is returned
     * rather than thrown, so the caller must throw it.
     */
    public static RemoteException logAndReturnRemoteException(String tag, Throwable throwable) {
        J3.E1(tag, throwable);
        return new RemoteException();
    }

    /**
     * The binder is read before the parcel is recycled, and the caller must not use the parcel
     * after this call.
     */
    public static c_2 readInterfaceAndRecycle(Parcel parcel) {
        c_2 connection = e_2.m1(parcel.readStrongBinder());
        parcel.recycle();
        return connection;
    }

    public static String appendStringAndInt(int capacity, String text, int number) {
        return new StringBuilder(capacity)
                .append(text)
                .append(number)
                .toString();
    }

    public static String appendStringsAndInts(int capacity, String a, int b, String c, int d) {
        return new StringBuilder(capacity)
                .append(a)
                .append(b)
                .append(c)
                .append(d)
                .toString();
    }

    /**
     * The fragment is joined through String.valueOf, so its toString text appears, or the word
     * null.
     */
    public static String concatenateWithFragment(String a, Fragment data, String b) {
        return a + data + b;
    }

    public static String concatenateTwoStrings(String a, String b) {
        return a + b;
    }

    public static String concatenateThreeStrings(String a, String b, String c) {
        return a + b + c;
    }

    public static String appendStringAndReturn(StringBuilder builder, String a, String b) {
        builder.append(a);
        builder.append(b);
        return builder.toString();
    }

}
