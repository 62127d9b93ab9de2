/*
 * When the animation this listens to ends, starts a second scale animation on the stored view;
 * start and repeat events are ignored. Only the view is kept from the constructor arguments.
 */
package com.raldetro.bluetootheq.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

class ScaleAnimationListener implements Animation.AnimationListener {

    /**
     * Target of the follow-up animation, which need not be the view the first animation ran on.
     */
    final View view;

    ScaleAnimationListener(ControlActivity activity, View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Pops the view from half size back to full over 70 ms, pivoting on its centre.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(70);
        view.startAnimation(scaleAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
