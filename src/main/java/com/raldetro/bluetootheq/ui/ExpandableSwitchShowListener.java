/*
 * Ends an expand. When the show animation on the target finishes, clears the owner's touched flag;
 * setExpanded has already made the target VISIBLE.
 */
package com.raldetro.bluetootheq.ui;

import android.view.animation.Animation;

class ExpandableSwitchShowListener implements Animation.AnimationListener {
    final ExpandableSwitch owner;

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.touched=false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
    ExpandableSwitchShowListener(ExpandableSwitch owner){
        this.owner=owner;
    }
}
