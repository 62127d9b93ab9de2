package com.raldetro.bluetootheq.ui;

class ViewState {
    int alpha;
    int left;
    float progress;
    float scale;

    /**
     * Copies all four fields; the same object may be passed as both arguments.
     */
    static void copy(ViewState target, ViewState source) {
        target.progress = source.progress;
        target.left = source.left;
        target.alpha = source.alpha;
        target.scale = source.scale;
    }
}
