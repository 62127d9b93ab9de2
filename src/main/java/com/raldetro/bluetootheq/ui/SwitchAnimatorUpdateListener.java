package com.raldetro.bluetootheq.ui;

import android.animation.ValueAnimator;

class SwitchAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SwitchButton button;

    SwitchAnimatorUpdateListener(SwitchButton owner){
        button=owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Maps the animator fraction 0..1 onto currentState according to animState.
        float progress = (Float) animation.getAnimatedValue();
        if (button.animState == 1 || button.animState == 3 || button.animState == 4) {
            // press, release or drag-end animation
            button.currentState.alpha = (int) button.colorEvaluator.evaluate(progress, button.startState.alpha,
                    button.endState.alpha);
            button.currentState.scale = (button.endState.scale - button.startState.scale) * progress
                    + button.startState.scale;
            // A press (state 1) leaves the thumb where it is. Only release and drag-end move it.
            if (button.animState != 1) {
                button.currentState.progress = (button.endState.progress - button.startState.progress) * progress
                        + button.startState.progress;
            }
            button.currentState.left = (int) button.colorEvaluator.evaluate(progress, button.startState.left,
                    button.endState.left);
        } else if (button.animState == 5) {
            // cycle in button checked/unchecked automatically
            button.currentState.progress = (button.endState.progress - button.startState.progress) * progress
                    + button.startState.progress;
            // State 5 derives colour, band and mark from the thumb's position rather than the
            // fraction. Example: ends 20 and 80 with progress 50 give 0.5.
            float realP = (button.currentState.progress - button.thumbLeftX)
                    / (button.thumbRightX - button.thumbLeftX);
            button.currentState.left = (int) button.colorEvaluator.evaluate(realP, button.uncheckedColor,
                    button.checkedColor);
            button.currentState.scale = realP * button.thumbRadius;
            // The mark fades from transparent 0 to checkedMarkColor.
            button.currentState.alpha = (int) button.colorEvaluator.evaluate(realP, 0, button.checkedMarkColor);
        }
        button.postInvalidate();
    }
}
