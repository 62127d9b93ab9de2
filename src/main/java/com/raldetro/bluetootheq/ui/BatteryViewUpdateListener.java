/*
 * On each animator frame, passes the animator's current fraction to digits.animate, rechecks the
 * layout, and then invalidates so that frame is redrawn.
 */
package com.raldetro.bluetootheq.ui;

import android.animation.ValueAnimator;

class BatteryViewUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final BatteryView view;

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        view.digits.animate(animation.getAnimatedFraction());
        view.updateLayoutIfNeeded();
        view.invalidate();
    }

    BatteryViewUpdateListener(BatteryView view) {
        this.view=view;
    }
}
