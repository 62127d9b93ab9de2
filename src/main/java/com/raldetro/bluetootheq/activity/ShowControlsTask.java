/*
 * Runnable that makes the activity's controls visible when it runs.
 */
package com.raldetro.bluetootheq.activity;

public final class ShowControlsTask implements Runnable {
    public final ControlActivity activity;

    public ShowControlsTask(ControlActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.setControlsVisible(true);
    }
}
