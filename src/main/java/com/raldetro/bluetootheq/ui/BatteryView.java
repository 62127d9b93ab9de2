/*
 * Draws a battery gauge whose fill follows percent, in one of two shapes chosen by bv_style. Style
 * 0 is a horizontal outline filled from the left, with percent shown as RollingText digits and a
 * "%" sign. Any other style is a vertical frame filled from the bottom, with a terminal on top.
 * setText loads characters into the digit strip and either animates them with the ValueAnimator or
 * snaps them into place. animateTo starts moving percent one step at a time toward a target, and
 * each step posts a runnable 55 ms later. onMeasure sizes the view from the strip and caches the
 * size that drawing uses.
 */
package com.raldetro.bluetootheq.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bluetooth.profiles.core.StyleAttrs;
import com.raldetro.bluetoothheadset.R;

public class BatteryView extends View {
    private static final Interpolator DEFAULT_INTERPOLATOR = new AccelerateDecelerateInterpolator();
    /**
     * A single value makes it run from 0 to 1; setText restarts it for each change of characters,
     * and its listeners are attached in the constructor.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(1f);
    protected final Paint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Measures with textPaint, so updateMetrics must run after the paint's text size changes, as
     * the constructor does.
     */
    private final TextMeasurer metrics = new TextMeasurer(textPaint);
    private final Rect bounds = new Rect();
    final RollingText digits = new RollingText(metrics);
    private int gravity;
    private int measuredContentWidth;
    private int measuredContentHeight;
    private int frameColor;
    private int style;
    /**
     * Drawing formulas assume 0 to 100; the constructor replaces this value with bv_percent.
     */
    private int percent = 100;
    private int textColor;
    private float textSize;
    private long duration;
    private Interpolator interpolator;
    private boolean useStripWidth;
    /**
     * Stays -1 until animateTo sets a target; stepTowardTarget compares percent against this
     * field, not against its parameter.
     */
    int targetValue = -1;
    /**
     * True while steps toward targetValue are pending; animateTo ignores calls while it is set.
     */
    boolean scrolling = false;
    /**
     * Drawing size, zero until the first onMeasure copies the measured size in.
     */
    private int viewHeight;
    private int viewWidth;
    /**
     * Becomes true on the first style-0 draw, when the strip is seeded with percent.
     */
    boolean initialized = false;

    public BatteryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // The 12sp default converted to pixels for this display.
        float defaultTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, context.getResources().getDisplayMetrics());
        int defaultColor = Color.BLACK;
        // The text appearance's size and color act only as defaults for textSize and textColor.
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleAttrs.batteryViewAttrs, 0, 0);
        int ap = ta.getResourceId(R.styleable.BatteryView_android_textAppearance, -1);
        if (ap != -1) {
            TypedArray appearance = context.obtainStyledAttributes(ap, new int[]{android.R.attr.textSize, android.R.attr.textColor});
            defaultTextSize = appearance.getDimension(0, defaultTextSize);
            defaultColor = appearance.getColor(1, Color.BLACK);
            appearance.recycle();
        }

        int gravityValue = ta.getInt(R.styleable.BatteryView_android_gravity, Gravity.START);
        int textColorValue = ta.getColor(R.styleable.BatteryView_android_textColor, defaultColor);
        float textSizeValue = ta.getDimension(R.styleable.BatteryView_android_textSize, defaultTextSize);
        interpolator = DEFAULT_INTERPOLATOR;
        // Animation length in milliseconds, 350 when bv_duration is absent.
        duration = ta.getInt(R.styleable.BatteryView_bv_duration, 350);
        useStripWidth = ta.getBoolean(R.styleable.BatteryView_bv_strip_width, false);

        gravity = gravityValue;
        // The textColor and textSize fields start at 0, so the paint is updated unless the
        // resolved value is also 0.
        if (textColor != textColorValue) {
            textColor = textColorValue;
            textPaint.setColor(textColor);
            invalidate();
        }
        if (textSize != textSizeValue) {
            textSize = textSizeValue;
            textPaint.setTextSize(textSize);
            metrics.updateMetrics();
            updateLayoutIfNeeded();
            invalidate();
        }
        ta.recycle();
        animator.addUpdateListener(new BatteryViewUpdateListener(this));
        animator.addListener(new BatteryViewAnimationEndListener(this));

        // A second read, with the default style arguments, for frame color (0 when absent), style
        // and starting percent.
        ta = context.obtainStyledAttributes(attrs, StyleAttrs.batteryViewAttrs);
        frameColor = ta.getColor(R.styleable.BatteryView_bv_frame_color, 0);
        style = ta.getInt(R.styleable.BatteryView_bv_style, 0);
        percent = ta.getInt(R.styleable.BatteryView_bv_percent, 100);
        // No measurement has happened yet, so both are 0 here.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        ta.recycle();
    }


    /**
     * With bv_strip_width the strip's current width is used; otherwise each glyph adds its
     * getMaxWidth, which does not depend on the character it currently shows. Horizontal padding
     * is added in both cases.
     */
    private int computeContentWidth() {
        float width;
        if (useStripWidth) {
            width = digits.getWidth();
        } else {
            width = 0;
            final int glyphCount = digits.glyphs.size();
            for (int idx = 0; idx < glyphCount; idx++)
                width += digits.glyphs.get(idx).getMaxWidth();
        }
        return (int) width + getPaddingLeft() + getPaddingRight();
    }

    /**
     * Whether to animate is decided before the update, from whether the strip already has width.
     * Null text counts as empty. Nothing happens when the length matches and each char equals its
     * glyph's target char, so repeating the same value does nothing.
     */
    public void setText(String text) {
        boolean animate = digits.getWidth() > 0;
        synchronized (this) {
            boolean charactersChanged = false;
            char[] chars = text == null ? new char[0] : text.toCharArray();
            final int newSize = chars.length;
            if (newSize == digits.glyphs.size()) {
                for (int index = 0; index < newSize; index++) {
                    RollingChar glyph = digits.glyphs.get(index);
                    char newChar = chars[index];
                    if (newChar != glyph.getTargetChar()) {
                        charactersChanged = true;
                        break;
                    }
                }
            } else {
                charactersChanged = true;
            }
            if (charactersChanged) {
                digits.updateCharacters(chars);
                setContentDescription(text);
                if (animate) {
                    // Cancelling first means each change of characters starts the animation again
                    // from 0.
                    if (animator.isRunning())
                        animator.cancel();

                    animator.setDuration(duration);
                    animator.setInterpolator(interpolator);
                    animator.start();
                } else {
                    // With no width to animate from, the strip is moved straight to its end state
                    // and then reset. A layout pass is requested if the content size changed.
                    digits.animate(1f);
                    digits.resetAll();
                    updateLayoutIfNeeded();
                    invalidate();
                }
            }
        }
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        if (style == 0) {
            // Seeds the strip once with the current percent, so the first later setText call
            // animates.
            if (initialized == false) {
                initialized = true;
                setText(percent + "");
            }
            Paint p = new Paint();
            // Example: viewWidth 250 gives lwidth 10 and round 5; the fill is (250 - 65) * percent
            // / 100 wide, so at 50 it spans x 20 to 112.5, inset 20 from top and bottom.
            float lwidth = viewWidth / 25f;
            float round = lwidth / 2;
            p.setStrokeWidth(0f);
            p.setStyle(Paint.Style.FILL);
            float mwidth = (viewWidth - lwidth * 6.5f) * percent / 100;
            RectF rectF = new RectF(lwidth * 2, lwidth * 2, lwidth * 2 + mwidth, viewHeight - (lwidth * 2));
            // All three ranges set the same color, so the fill color does not vary with percent.
            if (percent < 30) {
                p.setColor(0xff669BCF);
            }
            if (percent >= 30 && percent < 50) {
                p.setColor(0xff669BCF);
            }
            if (percent >= 50) {
                p.setColor(0xff669BCF);
            }
            canvas.drawRoundRect(rectF, round, round, p);
            // Outline: quarter arcs of diameter 7 * round at the four corners, straight top,
            // bottom and left edges, and on the right a broken edge with a nub that reaches
            // viewWidth.
            p.setAntiAlias(true);
            p.setColor(0xff767D87);
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(lwidth);

            RectF rectF1 = new RectF(round, round, round * 8, round * 8);
            canvas.drawArc(rectF1, 180f, 90f, false, p);
            RectF rectF2 = new RectF(round, viewHeight - (round * 8), round * 8, viewHeight - (round));
            canvas.drawArc(rectF2, 90f, 90f, false, p);
            RectF rectF3 = new RectF(viewWidth - (round * 11), round, viewWidth - (round * 6), round * 8);
            canvas.drawArc(rectF3, 270f, 90f, false, p);
            RectF rectF4 = new RectF(viewWidth - (round * 11), viewHeight - (round * 8), viewWidth - (round * 6), viewHeight - (round));
            canvas.drawArc(rectF4, 0f, 90f, false, p);
            canvas.drawLine(round, round * 4, round, viewHeight - (round * 4), p);
            canvas.drawLine(round * 4, round, viewWidth - (round * 8), round, p);
            canvas.drawLine(round * 4, viewHeight - round, viewWidth - round * 8, viewHeight - round, p);
            canvas.drawLine(viewWidth - round * 6, round * 4, viewWidth - round * 6, round * 7, p);
            canvas.drawLine(viewWidth - round * 6, viewHeight - round * 4, viewWidth - round * 6, viewHeight - round * 7, p);
            canvas.drawLine(viewWidth - round * 7, round * 7, viewWidth, round * 7, p);
            canvas.drawLine(viewWidth - round * 7, viewHeight - round * 7, viewWidth, viewHeight - round * 7, p);
            canvas.drawLine(viewWidth - round, round * 7, viewWidth - round, viewHeight - round * 7, p);

            // Saved so the translations and clip used for the digits are undone by the matching
            // restore.
            canvas.save();
            float width;
            width = digits.getWidth();
            float height;
            height = metrics.getTextHeight();
            final int gravity = this.gravity;
            Rect bounds = this.bounds;
            // Padding-inset area set in onSizeChanged; it is empty until the first size change.
            int boundsW = bounds.width(), boundsH = bounds.height();
            Paint p1 = new Paint();
            p1.setStrokeWidth(3f);
            p1.setTextSize(textSize);
            p1.setColor(0xff000000);
            p1.setTextAlign(Paint.Align.LEFT);

            Rect rect = new Rect();
            p1.getTextBounds("%", 0, 1, rect);
            // "%" uses p1, black at textSize, not textColor. Example: measured width 280 and a
            // glyph 14 wide give x = 200 - 10 = 190; y centres the glyph on the view's middle
            // line.
            float x = getMeasuredWidth() / 1.4f - rect.width() / 1.4f;
            int y = getMeasuredHeight() / 2;
            canvas.drawText("%", x, y + rect.height() / 2, p1);

            // Each gravity bit is tested on its own; later matches override earlier ones
            float offY = 0;
            float offX = 0;
            if ((gravity & Gravity.CENTER_VERTICAL) == Gravity.CENTER_VERTICAL)
                offY = (boundsH - height) / 2.2f + bounds.top;
            if ((gravity & Gravity.CENTER_HORIZONTAL) == Gravity.CENTER_HORIZONTAL)
                offX = (boundsW - width) / 2.7f + bounds.left;

            if ((gravity & Gravity.TOP) == Gravity.TOP)
                offY = 0;
            if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM)
                offY = boundsH - height + bounds.top;

            // LEFT also matches START and RIGHT also matches END; neither matches CENTER_HORIZONTAL.
            if ((gravity & Gravity.LEFT) == Gravity.LEFT)
                offX = 0;
            if ((gravity & Gravity.RIGHT) == Gravity.RIGHT)
                offX = boundsW - width + bounds.left;

            // Moves to the gravity offset and clips to the strip's width and text height, so glyph
            // content outside that box is hidden. It then shifts by the ascent and draws glyphs
            // left to right, advancing by each glyph's width.
            canvas.translate(offX, offY);
            canvas.clipRect(0, 0, width, height);
            canvas.translate(0, metrics.getAscent());
            int glyphCount = digits.glyphs.size();
            for (int idx = 0; idx < glyphCount; idx++) {
                RollingChar glyph = digits.glyphs.get(idx);
                glyph.draw(canvas, textPaint);
                canvas.translate(glyph.getWidth(), 0);
            }
            canvas.restore();
        } else {
            /* Set Battery Frame Shape */
            Paint Drawer = new Paint();
            // Example: viewHeight 200 gives a stroke of 10, round 5 and size 10; the frame spans y
            // 15 to 195, inset 5 on each side.
            Drawer.setColor(frameColor);
            Drawer.setStyle(Paint.Style.STROKE);
            float height = (float) viewHeight / 20;
            float round = height / 2;
            Drawer.setStrokeWidth(height);
            int size = (int) (height + 0.5f);       // Offset value
            RectF bodyArea = new RectF(round, round + size, viewWidth - round, viewHeight - round);
            canvas.drawRect(bodyArea, Drawer);

            /* Set Battery Level Shape */
            Drawer.setStrokeWidth(0f);
            // Example, continued: at 25 percent, top is 180 * 75 / 100 = 135, so the fill runs
            // from y 155 down to 190.
            float top = (viewHeight - (size) - height) * (100 - percent) / 100;
            RectF rectF = new RectF(height, size + height + top, viewWidth - height, viewHeight - height);
            Drawer.setStyle(Paint.Style.FILL);
            canvas.drawRect(rectF, Drawer);

            // Terminal over the middle half of the width, size pixels tall, drawn with the same
            // fill paint.
            RectF rectF2 = new RectF((float) viewWidth / 4, 0, (float) viewWidth * 3 / 4, size);
            canvas.drawRect(rectF2, Drawer);
        }
    }

    /**
     * Requests layout only when the content size now differs from what onMeasure recorded, for
     * example after the digit count or text size changes.
     */
    final void updateLayoutIfNeeded() {
        boolean exHor = measuredContentWidth != computeContentWidth();
        boolean exVer = measuredContentHeight != computeContentHeight();
        if (exHor || exVer) {
            requestLayout();
        }
    }

    private int computeContentHeight() {
        return (int) metrics.getTextHeight() + getPaddingTop() + getPaddingBottom();
    }

    /**
     * Each call moves percent by one and posts a runnable 55 ms later, so going from 0 to 100
     * takes at least 5.5 s. Only the downward branch sets scrolling; going upward relies on
     * animateTo having set it. scrolling is cleared once percent equals targetValue.
     */
    final void stepTowardTarget(int target) {
        if (targetValue > percent) {
            percent += 1;
            setText(percent + "");
            invalidate();
            // A Handler built with no arguments uses the calling thread's Looper, so this must run
            // on a thread that has one, such as the UI thread.
            new Handler().postDelayed(new BatteryViewUpdateRunnable(this, target), 55);
        } else if (targetValue < percent) {
            scrolling = true;
            percent -= 1;
            setText(percent + "");
            invalidate();
            new Handler().postDelayed(new BatteryViewDeferredUpdateRunnable(this, target), 55);
        } else
            scrolling = false;
    }

    public void setInterpolator(Interpolator value) {
        interpolator = value;
    }

    /**
     * The list must contain '\0'; otherwise it throws IllegalArgumentException and the strip is
     * left unchanged.
     */
    public void setCharacters(@NonNull char[] list) {
        boolean found = false;
        for (char c : list) {
            if (c == '\0') {
                found = true;
                break;
            }
        }
        if (!found)
            throw new IllegalArgumentException("Missing TickerUtils#EMPTY_CHAR in character list");

        digits.setCharacterList(list);
    }

    /**
     * A call made while scrolling is dropped, not queued, so the earlier target stays in effect.
     */
    public void animateTo(int targetValue) {
        if (!scrolling) {
            this.targetValue = targetValue;
            scrolling = true;
            stepTowardTarget(targetValue);
        }
    }


    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

        final int widthMeasureMode = MeasureSpec.getMode(widthSpec);
        final int heightMeasureMode = MeasureSpec.getMode(heightSpec);

        int widthSize = MeasureSpec.getSize(widthSpec);
        int heightSize = MeasureSpec.getSize(heightSpec);
        int width = widthSize, height = heightSize;

        measuredContentWidth = computeContentWidth();
        measuredContentHeight = computeContentHeight();
        // EXACTLY keeps the spec size, AT_MOST caps it at the content size, and UNSPECIFIED uses
        // the content size. Example: AT_MOST 300 with content 120 gives 120.
        switch (widthMeasureMode) {
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.AT_MOST:
                width = Math.min(widthSize, measuredContentWidth);
                break;
            case MeasureSpec.UNSPECIFIED:
                width = measuredContentWidth;
                break;
        }
        switch (heightMeasureMode) {
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.AT_MOST:
                height = Math.min(heightSize, measuredContentHeight);
                break;
            case MeasureSpec.UNSPECIFIED:
                height = measuredContentHeight;
                break;
        }
        setMeasuredDimension(width, height);
        // The drawing geometry follows the final measured size.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Padding-inset content rectangle, used by the gravity offsets in onDraw.
        bounds.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
    }
}
