/*
 * Measures single characters with a Paint and caches each width, and keeps the font's line height
 * and ascent.
 */
package com.raldetro.bluetootheq.ui;

import android.graphics.Paint;

import java.util.HashMap;
import java.util.Map;

class TextMeasurer {
    private float ascent;
    private float textHeight;
    private final Paint paint;
    private final Map<Character, Float> widthCache = new HashMap<>(256);

    TextMeasurer(Paint paint) {
        this.paint = paint;

        updateMetrics();
    }

    float getAscent() {
        return this.ascent;
    }

    float getTextHeight() {
        return this.textHeight;
    }

    /**
     * Character 0 measures 0 without touching the cache, so an empty slot has no width.
     */
    float measure(char character) {
        if (character == 0)
        {
            return 0F;
        }

        Float cachedValue = this.widthCache.get(character);
        if (cachedValue != null) {
            return cachedValue;
        } else {
            float measuredWidth = this.paint.measureText(Character.toString(character));
            this.widthCache.put(character, measuredWidth);
            return measuredWidth;
        }
    }

    /**
     * Call again after the paint's font settings change, since this clears cached widths; top lies
     * above the baseline and is negative, so ascent is positive.
     */
    void updateMetrics() {
        this.widthCache.clear();
        Paint.FontMetrics fontMetrics = this.paint.getFontMetrics();

        this.textHeight = fontMetrics.bottom - fontMetrics.top;
        this.ascent = -fontMetrics.top;
    }
}
