/*
 * Toggles an ExpandableButton by rotating its arrow between 0 and -180 degrees and scaling its
 * hidden view in or out. Showing sets the view VISIBLE before the animation starts. Hiding leaves
 * it visible until ExpandableButtonHideListener sets it GONE at the end.
 */
package com.raldetro.bluetootheq.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.raldetro.bluetoothheadset.R;

class ExpandableButtonClickListener implements View.OnClickListener {
    final ExpandableButton button;

    @Override
    public void onClick(View view) {
        ExpandableButton eb=button;

        // Only a rotation of exactly 0 turns to -180; any other angle, including one caught
        // mid-animation, returns to 0.
        if(eb.arrowView.getRotation()==0){
            eb.arrowView.animate().rotation(-180f).start();
        }
        else{
            eb.arrowView.animate().rotation(0f).start();
        }

        Animation a = null;
        if(eb.hiddenView.getVisibility() == View.GONE){
            a= AnimationUtils.loadAnimation(eb.getContext(),R.animator.scale_show);
            eb.hiddenView.setVisibility(View.VISIBLE);
        }
        else{
            a= AnimationUtils.loadAnimation(eb.getContext(),R.animator.scale_hide);
            a.setAnimationListener(new ExpandableButtonHideListener(eb));
        }

        eb.hiddenView.startAnimation(a);
    }

    ExpandableButtonClickListener(ExpandableButton owner){
        button=owner;
    }
}
