package com.raldetro.bluetootheq.ui;

/**
 * Posted task that calls stepTowardTarget for the target captured at creation.
 */
class BatteryViewUpdateRunnable implements Runnable {
    final BatteryView view;
    final int target;

    @Override
    public void run() {
        view.stepTowardTarget(target);
    }

    BatteryViewUpdateRunnable(BatteryView view, int target) {
        this.view=view;
        this.target=target;
    }
}
