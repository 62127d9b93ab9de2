/*
 * On every frame of SwitchButton's animator, blends startState and endState into currentState
 * using a blend chosen by animState, then posts a redraw.
 */
package com.raldetro.bluetootheq.ui;

import android.animation.ValueAnimator;

class SwitchAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SwitchButton button;

    SwitchAnimatorUpdateListener(SwitchButton owner){
        button=owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator runs from 0 to 1, so progress is the blend weight.
        float progress = (Float) animation.getAnimatedValue();
        if (button.animState == 1 || button.animState == 3 || button.animState == 4) {
            // press, release or drag-end animation
            button.currentState.markColor = (int) button.colorEvaluator.evaluate(progress,
                    button.startState.markColor, button.endState.markColor);
            button.currentState.bandWidth = (button.endState.bandWidth - button.startState.bandWidth)
                    * progress + button.startState.bandWidth;
            // In the press state (1), thumbX is left to touch moves.
            if (button.animState != 1) {
                button.currentState.thumbX = (button.endState.thumbX - button.startState.thumbX) * progress
                        + button.startState.thumbX;
            }
            button.currentState.bandColor = (int) button.colorEvaluator.evaluate(progress,
                    button.startState.bandColor, button.endState.bandColor);
        } else if (button.animState == 5) {
            // cycle in button checked/unchecked automatically
            button.currentState.thumbX = (button.endState.thumbX - button.startState.thumbX) * progress
                    + button.startState.thumbX;
            // Toggle colours and band width follow the thumb's position within its range, not the
            // time fraction. For example, thumbX 58 between 36 and 80 gives 0.5, so the band is
            // half of thumbRadius and the colours are halfway.
            float realP = (button.currentState.thumbX - button.thumbLeftX)
                    / (button.thumbRightX - button.thumbLeftX);
            button.currentState.bandColor = (int) button.colorEvaluator.evaluate(realP, button.uncheckedColor,
                    button.checkedColor);
            button.currentState.bandWidth = realP * button.thumbRadius;
            button.currentState.markColor = (int) button.colorEvaluator.evaluate(realP, 0, button.checkedMarkColor);
        }
        // A redraw is posted even for states with no blend.
        button.postInvalidate();
    }
}
