package com.raldetro.bluetootheq.ui;

public interface ExpandListener {
    /**
     * touched is true when the change followed a touch on the switch.
     */
    void onExpandChanged(boolean touched, boolean expanded);

}
