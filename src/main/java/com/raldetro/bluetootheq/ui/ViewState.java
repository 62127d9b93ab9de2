/*
 * Holds a thumb position, a band width and two colors; copy overwrites all four fields of target
 * with those of source.
 */
package com.raldetro.bluetootheq.ui;

class ViewState {
    int markColor;
    int bandColor;
    float thumbX;
    float bandWidth;

    static void copy(ViewState target, ViewState source) {
        target.thumbX = source.thumbX;
        target.bandColor = source.bandColor;
        target.markColor = source.markColor;
        target.bandWidth = source.bandWidth;
    }
}
