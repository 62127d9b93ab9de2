/*
 * When a battery animation ends, calls digits.resetAll() and then updateLayoutIfNeeded, so the
 * layout is rechecked after the digits are reset.
 */
package com.raldetro.bluetootheq.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class BatteryViewAnimationEndListener extends AnimatorListenerAdapter {
    final BatteryView view;

    BatteryViewAnimationEndListener(BatteryView view){
        this.view=view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.digits.resetAll();
        view.updateLayoutIfNeeded();
    }
}
