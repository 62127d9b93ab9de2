package com.raldetro.bluetootheq.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Runs MainActivity's connection check at once when the A2DP connection or the adapter changes
 * state. The pending check is removed first, so only one polling chain stays.
 */
class ConnectionCheckReceiver extends BroadcastReceiver {

    final MainActivity activity;

    ConnectionCheckReceiver(MainActivity activity, EmptyPlaceholder unused) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.handler.removeCallbacks(activity.connectCheck);
        activity.handler.post(activity.connectCheck);
    }
}
