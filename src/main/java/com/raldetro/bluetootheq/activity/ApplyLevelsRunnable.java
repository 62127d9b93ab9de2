/*
 * Pushes five captured levels to the activity's equalizer in one run, band 0 through band 4 in
 * that order, passing each value unchanged.
 */
package com.raldetro.bluetootheq.activity;

class ApplyLevelsRunnable implements Runnable {

    final ControlActivity activity;
    final int level0;
    final int level1;
    final int level2;
    final int level3;
    final int level4;

    ApplyLevelsRunnable(ControlActivity activity, int level0, int level1, int level2, int level3, int level4) {
        this.activity = activity;
        this.level0 = level0;
        this.level1 = level1;
        this.level2 = level2;
        this.level3 = level3;
        this.level4 = level4;
    }

    @Override
    public void run() {
        // activity.equalizer must be set before this runs; a null equalizer fails on this first
        // call and leaves every band unchanged.
        activity.equalizer.setBandLevel(0, level0);
        activity.equalizer.setBandLevel(1, level1);
        activity.equalizer.setBandLevel(2, level2);
        activity.equalizer.setBandLevel(3, level3);
        activity.equalizer.setBandLevel(4, level4);
    }
}
