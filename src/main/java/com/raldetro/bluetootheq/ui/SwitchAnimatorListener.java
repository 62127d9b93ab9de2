/*
 * Advances a SwitchButton's animation state when one of its animations ends, writing the button's
 * fields directly; the start, repeat and cancel callbacks are empty.
 */
package com.raldetro.bluetootheq.ui;

import android.animation.Animator;

class SwitchAnimatorListener implements Animator.AnimatorListener {
    final SwitchButton button;

    SwitchAnimatorListener(SwitchButton switchButton) {
        this.button = switchButton;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        // State 1 becomes 2 with markColor 0 and bandWidth set to thumbRadius; 3 becomes 0; 5
        // flips checked and falls into 4, which returns to 0, redraws and notifies the listener; 2
        // and unknown states return without redrawing.
        switch (this.button.animState) {
            case 1:
                this.button.animState = 2;
                this.button.currentState.markColor = 0;
                this.button.currentState.bandWidth = this.button.thumbRadius;
                break;
            case 2:
            default:
                return;
            case 3:
                this.button.animState = 0;
                break;
            case 5:
                this.button.checked = !this.button.checked;
                // fall through
            case 4:
                this.button.animState = 0;
                this.button.postInvalidate();
                this.button.notifyListener();
                return;
        }
        this.button.postInvalidate();
    }
}
