// Stand-in for AndroidX's NotificationCompat.Builder: hands on to the platform Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

public class o {

    private final Notification.Builder builder;

    public o(Context context, String channelId) {
        builder = new Notification.Builder(context, channelId);
    }

    /** Small icon. */
    public o l(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    /** Auto cancel. */
    public o c(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    /** Title. */
    public o g(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    /** Defaults (Notification.DEFAULT_* flags). */
    @SuppressWarnings("deprecation")
    public o h(int defaults) {
        builder.setDefaults(defaults);
        return this;
    }

    /** Sound. */
    @SuppressWarnings("deprecation")
    public o p(Uri sound) {
        builder.setSound(sound);
        return this;
    }

    /** Content intent. */
    public o m(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    /** Timestamp. */
    public o q(long when) {
        builder.setWhen(when);
        return this;
    }

    /** Builds the notification. */
    public Notification a() {
        return builder.build();
    }
}
