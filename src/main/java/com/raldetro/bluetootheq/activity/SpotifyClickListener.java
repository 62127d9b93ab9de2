/*
 * On click, asks the system to view the "spotify:playlist" URI. Any exception from startActivity,
 * such as no installed app handling that scheme, is swallowed, so the tap does nothing.
 */
package com.raldetro.bluetootheq.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class SpotifyClickListener implements View.OnClickListener {
    public final ControlActivity activity;

    public SpotifyClickListener(ControlActivity controlActivity) {
        this.activity = controlActivity;
    }

    @Override
    public final void onClick(View view) {
        try {
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("spotify:playlist")));
        } catch (Exception ignored) {
        }
    }
}
