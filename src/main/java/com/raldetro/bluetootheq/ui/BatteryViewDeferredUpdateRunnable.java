package com.raldetro.bluetootheq.ui;

/**
 * Posted task that calls stepTowardTarget for the position captured at creation.
 */
class BatteryViewDeferredUpdateRunnable implements Runnable {
    final BatteryView view;
    final int position;

    @Override
    public void run() {
        view.stepTowardTarget(position);
    }

    BatteryViewDeferredUpdateRunnable(BatteryView view, int position) {
        this.view=view;
        this.position=position;
    }
}
