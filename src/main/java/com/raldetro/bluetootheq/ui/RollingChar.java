/*
 * Animates one character slot that scrolls vertically through a character table shared with its
 * siblings, from the shown character to a target. setTargetChar must run first, then animate turns
 * a 0 to 1 progress into a table index, a vertical offset and an interpolated width, and draw
 * renders that character with its neighbours and records which one is showing.
 */
package com.raldetro.bluetootheq.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.util.StringHelper;

import java.util.Map;

class RollingChar {
    private float offset;
    private float step;
    private int index;

    private char currentChar = 0;
    private char targetChar = 0;
    private final char[] chars;
    private final Map<Character, Integer> indices;

    private int startIndex;
    private int targetIndex;
    private int direction;

    private float startWidth;
    private float targetWidth;
    private float width;
    private float maxWidth;

    private float prevOffset;
    private float lastOffset;

    private final TextMeasurer measurer;

    /**
     * The shown character (0 for a fresh slot) and the target must both be keys of indices, or
     * IllegalStateException is thrown. Starting from the current width and last drawn offset lets
     * a retarget mid-animation continue smoothly.
     */
    void setTargetChar(char targetChar) {
        this.targetChar = targetChar;

        startWidth = width;
        targetWidth = measurer.measure(this.targetChar);
        maxWidth = Math.max(startWidth, targetWidth);


        if (!indices.containsKey(currentChar) || !indices.containsKey(this.targetChar))
        {
            throw new IllegalStateException(StringHelper.startNewBuilderAndAppend("No indices found for chars: ").append(currentChar).append(" ").append(this.targetChar).toString());
        }

        startIndex = this.indices.get(currentChar);
        targetIndex = this.indices.get(this.targetChar);

        direction = (targetIndex >= startIndex) ? 1 : -1;
        prevOffset = lastOffset;
        lastOffset = 0;
    }

    RollingChar(char[] chars, Map<Character, Integer> indices, TextMeasurer measurer) {
        this.chars = chars;
        this.indices = indices;
        this.measurer = measurer;
    }

    private boolean drawCharAt(Canvas canvas, Paint paint, char[] chars, int index, float offset) {
        if (index >= 0 && index < chars.length) {
            canvas.drawText(chars, index, 1, 0.0F, offset, paint);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only the centre character updates currentChar and lastOffset; index + 1 is drawn one text
     * height above and index - 1 one below.
     */
    void draw(Canvas canvas, Paint paint) {
        if (this.drawCharAt(canvas, paint, this.chars, index, offset)) {
            currentChar = chars[index];
            lastOffset = offset;
        }

        this.drawCharAt(canvas, paint, this.chars, this.index + 1, this.offset - this.step);
        this.drawCharAt(canvas, paint, this.chars, this.index - 1, this.offset + this.step);
    }

    char getCurrentChar() {
        return this.currentChar;
    }

    float getWidth() {
        return this.width;
    }

    float getMaxWidth() {
        return this.maxWidth;
    }

    char getTargetChar() {
        return this.targetChar;
    }

    void resetMaxWidth() {
        this.maxWidth = this.width;
    }

    /**
     * Only exactly 1.0F snaps to the target and clears carried offsets. For startIndex 2,
     * targetIndex 7, height 20, progress 0.5: 2.5 characters scrolled, index 4, offset 10 plus
     * half of prevOffset.
     */
    void animate(float progress) {
        if (progress == 1.0F) {
            this.currentChar = this.targetChar;

            lastOffset = 0;
            prevOffset = 0;
        }

        float textHeight = measurer.getTextHeight();

        float charDiff = textHeight * (float) Math.abs(this.targetIndex - this.startIndex);

        // Whole characters scrolled so far, plus the fraction of the current one
        float indexOffsetDiff = progress * charDiff / textHeight;
        int indexOffset = (int) indexOffsetDiff;
        indexOffsetDiff -= indexOffset;
        this.offset = indexOffsetDiff * textHeight * (float) this.direction + (1 - progress) * prevOffset;
        this.index = indexOffset * this.direction + this.startIndex;
        this.step = textHeight;
        this.width = StringHelper.subtractThenMultiply(targetWidth, startWidth, progress, startWidth);


    }
}
