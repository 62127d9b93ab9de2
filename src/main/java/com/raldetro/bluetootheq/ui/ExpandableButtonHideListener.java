/*
 * Finishes a hide by setting the owner's hiddenView GONE when the scale-out ends, so the view
 * stays visible while it shrinks; start and repeat need no action.
 */
package com.raldetro.bluetootheq.ui;

import android.view.View;
import android.view.animation.Animation;

class ExpandableButtonHideListener implements Animation.AnimationListener {
    final ExpandableButton button;

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        button.hiddenView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }

    ExpandableButtonHideListener(ExpandableButton owner){
        button=owner;
    }
}
