package com.raldetro.bluetootheq.ui;

public interface ExpandListener {
    /**
     * animating is true when the change followed a touch on the switch.
     */
    void onExpandChanged(boolean animating, boolean expanded);

}
