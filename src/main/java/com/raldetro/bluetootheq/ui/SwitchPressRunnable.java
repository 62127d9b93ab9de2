/*
 * Posted 100 ms after a touch-down by SwitchButton; starts the press animation unless an animation
 * state is already active.
 */
package com.raldetro.bluetootheq.ui;

class SwitchPressRunnable implements Runnable {
    final SwitchButton button;

    @Override
    public void run() {
        if (!SwitchButton.isAnimating(button)) {
            SwitchButton.startPressAnimation(button);
        }
    }

    SwitchPressRunnable(SwitchButton owner){
        button=owner;
    }
}
