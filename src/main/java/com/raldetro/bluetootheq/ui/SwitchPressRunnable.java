package com.raldetro.bluetootheq.ui;

class SwitchPressRunnable implements Runnable {
    final SwitchButton button;

    @Override
    public void run() {
        // Runs 100 ms after a press. startPressAnimation checks idle and pressing again.
        boolean animating = SwitchButton.isAnimating(button);
        if (!animating) {
            SwitchButton.startPressAnimation(button);
        }
    }

    SwitchPressRunnable(SwitchButton owner){
        button=owner;
    }
}
