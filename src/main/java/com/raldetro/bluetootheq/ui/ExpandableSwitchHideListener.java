/*
 * Ends a collapse. When the hide animation on the target finishes, clears the owner's touched flag
 * and sets the target GONE, so the target stays visible for the whole animation.
 */
package com.raldetro.bluetootheq.ui;

import android.view.View;
import android.view.animation.Animation;

class ExpandableSwitchHideListener implements Animation.AnimationListener {
    final ExpandableSwitch owner;

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.touched=false;

        owner.expandView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
    ExpandableSwitchHideListener(ExpandableSwitch owner){
        this.owner=owner;
    }
}
