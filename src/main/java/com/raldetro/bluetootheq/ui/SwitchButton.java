/*
 * Draws a sliding on/off switch on a canvas and drives it from touch input and from setChecked and
 * toggle. Drawing reads only currentState and isChecked. Touch handlers and applyCheck copy
 * currentState into startState, fill endState, set animState and run one 0-to-1 ValueAnimator
 * whose update listener blends the two into currentState. Geometry is computed in onSizeChanged;
 * until that runs, applyCheck only flips checked. notifyListener reaches an ExpandableSwitch
 * through its ExpandableSwitchCheckListener and makes it match the new state.
 */
package com.raldetro.bluetootheq.ui;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;

import app.res.attrs.Styleables;
import com.raldetro.bluetoothheadset.R;

/**
 * Sliding Button.
 * <ol>
 * <li> 支持任意尺寸任意颜色</li>
 * <li> 拖动时，背景色渐变</li>
 * </ol>
 */
public class SwitchButton extends View implements Checkable {

    /**
     * Default size for onMeasure. It is computed once when the class loads, from system display
     * metrics, because the dp helpers are static.
     */
    private static final int defaultWidth = dpToPxInt(58);
    private static final int defaultHeight = dpToPxInt(36);
    /**
     * Thumb centre x at the unchecked (left) and checked (right) ends. Both are set in
     * onSizeChanged and used to map touch fractions and animation positions.
     */
    float thumbLeftX;
    float thumbRightX;
    /**
     * Half the inner track height. It is also the band width in the checked state and the track's
     * corner radius.
     */
    float thumbRadius;

    // 按钮背景画笔
    private Paint trackPaint;
    // 按钮画笔
    private Paint thumbPaint;
    // 拖拽状态中用来计算进度
    ViewState currentState;
    /**
     * The animator interpolates currentState from startState to endState.
     */
    ViewState startState;
    /**
     * Target of the running animation, filled by fillCheckedState or fillUncheckedState, or
     * adjusted in startPressAnimation.
     */
    ViewState endState;
    // 圆圈平滑移动的动画
    private ValueAnimator animator;

    // 0、空闲状态 1、准备按下状态 2、拖拽中状态 3、准备弹起状态 4、点击或滑动正在自动动画中 5.开关时自动动画中
    int animState = 0;

    // 色值渐变
    final ArgbEvaluator colorEvaluator = new ArgbEvaluator();

    /**
     * Logical on/off value. The animated toggle path in applyCheck leaves it unchanged, and the
     * ACTION_UP drag path assigns it directly.
     */
    boolean checked;
    private boolean shadowEnabled;
    private boolean showMarks;
    private boolean animateEnabled;

    /**
     * Band colour in the unchecked state and the start of the colour blend when dragging or
     * toggling.
     */
    int uncheckedColor;

    /** checked状态的背景色 */
    int checkedColor;

    /** 描边宽度 */
    private int strokeWidth;

    /** checked状态的图标颜色 */
    int checkedMarkColor;

    /** 中间竖线宽度 */
    private int markStrokeWidth;

    /** 中间竖线高度的一半 */
    private float markHalfHeight;

    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL. startPressAnimation acts only while
     * it is set, so a press runnable that fires after release does nothing.
     */
    private boolean pressing = false;

    /**
     * Touch-down time in ms. An ACTION_UP within 300 ms of it counts as a tap and toggles.
     */
    private long lastPressTime;

    /**
     * Fill colour of the whole track, drawn under the band in onDraw.
     */
    private int trackColor;
    /**
     * 控件大小已就绪
     */
    private boolean sizeReady = false;
    /**
     * 是否正在通知状态改变
     */
    private boolean notifying = false;

    /** 背景高度 */
    private float innerHeight;

    /** 中线位置 */
    private float centerY;
    /**
     * Track bounds inset by the shadow and stroke margin; set in onSizeChanged.
     */
    private float trackLeft;
    private float trackTop;
    private float trackRight;
    private float trackBottom;


    private RectF trackRect = new RectF();
    /**
     * notifyListener casts this to ExpandableSwitchCheckListener, so any other SwitchCallback type
     * throws ClassCastException there.
     */
    private SwitchCallback changeListener;
    /**
     * A single instance, so removeCallbacks in onTouchEvent can cancel the same runnable that
     * postDelayed queued.
     */
    private Runnable pressRunnable = new SwitchPressRunnable(this);

    {
        // This instance initializer runs before the constructor body, so both listeners exist when
        // the animator registers them. Their fields are declared later without initializers, so
        // these values are not overwritten.
        updateListener = new SwitchAnimatorUpdateListener(this);
        animatorListener = new SwitchAnimatorListener(this);
    }

    /**
     * Reads styled attributes with defaults, builds the paints and the animator, then forces
     * clickable, zero padding and a software layer.
     */
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);


        TypedArray a=null;
        if(attrs!=null) {
            a = context.obtainStyledAttributes(attrs, Styleables.SWITCH_BUTTON);
        }
        // With no attrs, a is null and every default applies.
        shadowEnabled = getBoolAttr(a, R.styleable.SwitchButton_sb_shadow_effect, true);

        ringColor = getColorAttr(a, R.styleable.SwitchButton_sb_uncheckcircle_color, 0xffaaaaaa);


        ringWidth = getDimenAttr(a, R.styleable.SwitchButton_sb_uncheckcircle_width, dpToPxInt(1.5f));

        // Ring inset, mark insets and mark half-height are fixed dp values and cannot be set
        // through attributes.
        ringInset = dpToPx(10);

        float defRingRadius = dpToPx(4);
        // Uses getDimension directly so the radius stays a float; getDimenAttr would truncate it
        // to an int.
        ringRadius = (a != null ? a.getDimension(R.styleable.SwitchButton_sb_uncheckcircle_radius, defRingRadius) : defRingRadius);

        markStartInset = dpToPx(4);

        markEndInset = dpToPx(4);

        shadowRadius = getDimenAttr(a, R.styleable.SwitchButton_sb_shadow_radius, dpToPxInt(2.5f));
        shadowDy = getDimenAttr(a, R.styleable.SwitchButton_sb_shadow_offset, dpToPxInt(1.5f));
        shadowColor = getColorAttr(a, R.styleable.SwitchButton_sb_shadow_color, 0x33000000);

        uncheckedColor = getColorAttr(a, R.styleable.SwitchButton_sb_uncheck_color, 0xffdddddd);

        checkedColor = getColorAttr(a, R.styleable.SwitchButton_sb_checked_color, 0xff51d367);

        strokeWidth = getDimenAttr(a, R.styleable.SwitchButton_sb_border_width, dpToPxInt(1));

        checkedMarkColor = getColorAttr(a, R.styleable.SwitchButton_sb_checkline_color, 0xffffffff);

        markStrokeWidth = getDimenAttr(a, R.styleable.SwitchButton_sb_checkline_width, dpToPxInt(1));
        markHalfHeight = dpToPx(6);

        thumbColor=Color.parseColor("#707070");

        // Animation duration in ms; 300 unless sb_effect_duration is given.
        int animatorDuration = a != null ? a.getInt(R.styleable.SwitchButton_sb_effect_duration, 300) : 300;
        checked = getBoolAttr(a, R.styleable.SwitchButton_sb_checked, false);
        showMarks = getBoolAttr(a, R.styleable.SwitchButton_sb_show_indicator, true);
        trackColor = getColorAttr(a, R.styleable.SwitchButton_sb_background, 0xffffffff);

        animateEnabled = getBoolAttr(a, R.styleable.SwitchButton_sb_enable_effect, true);
        // Recycled only after every attribute has been read, because a recycled TypedArray must
        // not be read.
        if (a != null) {
            a.recycle();
        }
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setStrokeWidth(0);
        thumbPaint.setColor(thumbColor);
        if (shadowEnabled) {
            // 如果需要打开shadow，必须关闭硬件加速
            thumbPaint.setShadowLayer(shadowRadius, 0, shadowDy, shadowColor);
        }
        currentState = new ViewState();
        startState = new ViewState();
        endState = new ViewState();
        // One animator is reused for every state change. It always runs from 0 to 1, and the
        // update listener maps that range onto startState and endState.
        animator = ValueAnimator.ofFloat(0, 1.0f);
        animator.setDuration(animatorDuration);
        animator.setRepeatCount(0);
        animator.addUpdateListener(updateListener);
        animator.addListener(animatorListener);
        super.setClickable(true);
        setPadding(0, 0, 0, 0);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }


    /**
     * Any animState other than 0 counts as animating, including dragging (2).
     */
    static boolean isAnimating(SwitchButton view) {
        return view.animState != 0;
    }

    /**
     * Called from the delayed press runnable and acts only from idle. Copies currentState into
     * both ends, then changes only the end fields for the current checked value. A checked switch
     * heads toward checkedColor for both band and mark. An unchecked switch heads toward a
     * full-width band of uncheckedColor. thumbX is set, but the update listener does not
     * interpolate it in state 1.
     */
    static void startPressAnimation(SwitchButton view) {
        if (isAnimating(view)) {
            return;
        }
        // The touch may have ended before the 100 ms delay ran out; only a press that is still
        // held animates.
        if (view.pressing) {
            if (view.animator.isRunning()) {
                view.animator.cancel();
            }
            view.animState = 1;
            ViewState.copy(view.startState, view.currentState);
            ViewState.copy(view.endState, view.currentState);
            if(view.isChecked()){
                view.endState.bandColor=view.checkedColor;
                view.endState.thumbX=view.thumbRightX;

                view.endState.markColor=view.checkedColor;

            }else {

                view.endState.bandColor=view.uncheckedColor;
                view.endState.thumbX=view.thumbLeftX;

                view.endState.bandWidth=view.thumbRadius;

            }
            view.animator.start();
        }
    }

    /**
     * Sets notifying so that applyCheck throws if it is called during the callback. Then expands
     * or collapses the owning ExpandableSwitch to match isChecked and reports the change along
     * with the owner's touched flag. owner.setExpanded calls setChecked with the value the switch
     * already has, which only redraws and so never reaches applyCheck.
     */
    final void notifyListener() {
        if (changeListener != null) {
            notifying = true;
            Log.d("dsdsf1e22e", "" + isPressed());
            Log.d("dsdsf1e22e", "" + isClickable());
            boolean nowChecked = isChecked();
            ExpandableSwitch owner = ((ExpandableSwitchCheckListener) changeListener).owner;
            owner.setExpanded(nowChecked);
            if (owner.expandListener != null) {
                owner.expandListener.onExpandChanged(owner.touched, nowChecked);
            }
        }
        notifying = false;
    }




    private float ringInset;
    private float ringRadius;
    /**
     * Thumb fill colour. onDraw recomputes it from isChecked on every frame.
     */
    int thumbColor;
    private float markEndInset;

    /**
     * Paints back to front: track fill, black outline, ring mark, band, the progress fill left of
     * the thumb, the mark line, then the thumb and its outline.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 原始背景
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setColor(trackColor);
        drawRoundTrack(canvas, trackLeft, trackTop, trackRight, trackBottom, thumbRadius, trackPaint);

        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.BLACK);
        drawRoundTrack(canvas, trackLeft, trackTop, trackRight, trackBottom, thumbRadius, trackPaint);


        //fill th uncheck mark ring
        if(showMarks) drawRingMark(canvas,
                ringColor,
                ringWidth,
                trackRight-ringInset,
                centerY,
                ringRadius,
                trackPaint);

        // 剩余进度背景
        float leftSpace = currentState.bandWidth * 0.5f;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(currentState.bandColor);
        // A stroke of width strokeWidth + bandWidth, centred on a path inset by bandWidth/2,
        // covers bandWidth pixels inward from the outer edge. For example, with thumbRadius 28 and
        // strokeWidth 2 in the checked state: inset 14, stroke 30, covering from 1 px outside the
        // edge to 29 px inside, so the top and bottom bands meet and fill the height.
        trackPaint.setStrokeWidth(strokeWidth + leftSpace * 2);
        drawRoundTrack(
                canvas, trackLeft + leftSpace, trackTop + leftSpace, trackRight - leftSpace,
                trackBottom - leftSpace, thumbRadius, trackPaint);
        trackPaint.setStyle(Paint.Style.FILL);


        trackPaint.setStrokeWidth(1);
        // The paint still holds bandColor, so the left half-disc plus the rectangle up to thumbX
        // fill the track behind the thumb.
        canvas.drawArc(trackLeft, trackTop, trackLeft + thumbRadius * 2, trackTop + thumbRadius * 2, 90, 180, true, trackPaint);

        // When thumbX equals thumbLeftX (trackLeft + thumbRadius), this rectangle has zero width
        // and only the half-disc shows.
        canvas.drawRect(trackLeft + thumbRadius, trackTop, currentState.thumbX, trackTop + thumbRadius * 2,
                trackPaint);

        // 中间竖线标志
        if (showMarks) {
            // The line sits left of the leftmost thumb centre by the insets. With both insets at
            // 4dp it is vertical and 12dp tall. In the unchecked state its colour is 0, so it does
            // not show.
            drawMark(canvas, currentState.markColor, markStrokeWidth,
                    trackLeft + thumbRadius,
                    centerY, markHalfHeight, markStartInset,markEndInset, trackPaint);
        }

        // 移动按钮
        float thumbCenterX = currentState.thumbX;
        float thumbCenterY = centerY;
        // The thumb colour follows isChecked at draw time and overrides any colour set earlier on
        // thumbPaint.
        thumbColor=Color.parseColor(isChecked()?"#FFFFFF":"#707070");
        thumbPaint.setColor(thumbColor);
        canvas.drawCircle(thumbCenterX, thumbCenterY, thumbDrawRadius, thumbPaint);

        trackPaint.setStyle(Paint.Style.STROKE);
        // A stroke width of 0 draws a hairline outline around the thumb.
        trackPaint.setStrokeWidth(0);
        trackPaint.setColor(0xffdddddd);
        canvas.drawCircle(thumbCenterX, thumbCenterY, thumbDrawRadius, trackPaint);
    }

    /**
     * Ignores every touch while disabled. Otherwise every event is consumed: down arms a delayed
     * press, move maps x onto the thumb range, up either toggles on a quick tap or settles a drag,
     * and cancel settles to the current state.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        Log.d("dfdsfsds", "dsfsfs" + isEnabled());
        if (!isEnabled()) {
            return false;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                pressing = true;
                lastPressTime = System.currentTimeMillis();
                removeCallbacks(pressRunnable);
                // The press animation starts only if the finger stays down for 100 ms. Removing
                // first stops repeated downs from stacking runnables.
                postDelayed(pressRunnable, 100);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float x = e.getX();
                if (isPendingPress()) {
                    // x becomes a fraction of the view width clamped to [0,1], then maps linearly
                    // onto thumbLeftX..thumbRightX. For example, width 116 and x 87 give 0.75;
                    // with thumbLeftX 36 and thumbRightX 80, thumbX = 44 * 0.75 + 36 = 69.
                    x = Math.max(0, Math.min(1.0f,
                            x
                                    / this.getWidth()));


                    currentState.thumbX = (thumbRightX - thumbLeftX) * x + thumbLeftX;
                } else if (isDragging()) {
                    x = Math.max(0, Math.min(1.0f,
                            x
                                    / this.getWidth()));

                    currentState.thumbX = (thumbRightX - thumbLeftX) * x + thumbLeftX;
                    // While dragging, the band colour is blended by the same fraction; the
                    // pending-press branch only moves the thumb.
                    currentState.bandColor = (int) colorEvaluator.evaluate(x, uncheckedColor, checkedColor);
                    postInvalidate();
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                pressing = false;
                removeCallbacks(pressRunnable);
                // Only a press or drag in progress needs settling; idle and auto-animating states
                // carry on.
                if (isPendingPress() || isDragging()) {
                    startCheckAnimation();
                }
                break;
            case MotionEvent.ACTION_UP: {
                pressing = false;
                removeCallbacks(pressRunnable);
                long cur = System.currentTimeMillis();
                // A release within 300 ms of touch-down is treated as a tap and toggles with
                // animation and notification, whatever movement happened in between.
                if (cur - lastPressTime <= 300) {
                    toggle();
                } else {
                    if (isDragging()) {
                        // Releasing past the midpoint of the width chooses checked; exactly 0.5
                        // stays unchecked.
                        boolean newChecked = Math.max(0, Math.min(1.0f,
                                e.getX()
                                        / this.getWidth())) > 0.5f;
                        if (newChecked != isChecked()) {
                            checked = newChecked;
                            if (animator.isRunning()) {
                                animator.cancel();
                            }
                            // 准备开始动画
                            animState = 4;
                            // Animates from wherever the drag left the thumb to the full look of
                            // the new checked value.
                            ViewState.copy(startState, currentState);
                            if (isChecked()) {
                                fillCheckedState(endState);
                            } else {
                                fillUncheckedState(endState);
                            }
                            animator.start();

                        } else {
                            // The drag ended on the same side, so the switch snaps back to its
                            // current state.
                            startCheckAnimation();
                        }
                    } else {
                        // startCheckAnimation does nothing unless a press or drag is pending.
                        startCheckAnimation();
                    }
                }
                break;
            }
        }
        return true;
    }

    @Override
    public void toggle() {
        // Animated and notifying, subject to applyCheck's checks for enabled state, notifying and
        // size.
        applyCheck(true, true);
    }

    /**
     * Settles from the current visuals to the full look that matches checked, without changing
     * checked itself.
     */
    private void startCheckAnimation() {
        if (isDragging() || isPendingPress()) {
            if (animator.isRunning()) {
                animator.cancel();
            }
            animState = 3;
            ViewState.copy(startState, currentState);
            if (isChecked()) {
                fillCheckedState(endState);
            } else {
                fillUncheckedState(endState);
            }
            animator.start();
        }
    }

    /**
     * Checked look: full-height band in checkedColor, mark visible, thumb at the right.
     */
    private void fillCheckedState(ViewState state) {
        state.bandWidth = thumbRadius;
        state.bandColor = checkedColor;
        state.markColor = checkedMarkColor;
        state.thumbX = thumbRightX;

    }

    /**
     * Unchecked look: no band, uncheckedColor, mark colour 0 (transparent), thumb at the left.
     */
    private void fillUncheckedState(ViewState state) {
        state.bandWidth = 0;
        state.bandColor = uncheckedColor;
        state.markColor = 0;
        state.thumbX = thumbLeftX;
    }

    /**
     * Used by toggle (animate, notify) and by setChecked (animateEnabled, no notify). Disabled
     * views ignore it, and calling it from inside notifyListener throws. Before the first
     * onSizeChanged there is no geometry, so it only flips checked and onSizeChanged later fills
     * currentState from it. Otherwise it either animates with animState 5 toward the opposite of
     * checked, leaving checked unchanged here, or flips checked at once and redraws.
     */
    private void applyCheck(boolean doAnim, boolean notify) {
        if (!isEnabled()) {
            return;
        }
        if (notifying) {
            throw new RuntimeException("should NOT switch the state in method: [onCheckedChanged]!");
        }
        if (!sizeReady) {
            checked = !checked;
            if (notify) {
                notifyListener();
            }
            return;
        }
        // Cancelled first so that no pending update changes currentState after it is copied into
        // startState.
        if (animator.isRunning()) {
            animator.cancel();
        }
        if (animateEnabled && doAnim) {
            animState = 5;
            ViewState.copy(startState, currentState);
            // The end state is the opposite of checked because checked has not been flipped on
            // this path.
            if (isChecked()) {
                fillUncheckedState(endState);
                thumbColor=Color.parseColor("#707070");
                thumbPaint.setColor(thumbColor);


            } else {
                fillCheckedState(endState);
                thumbColor=Color.parseColor("#debab0");
                thumbPaint.setColor(thumbColor);



            }

            animator.start();
        } else {
            checked = !checked;
            if (isChecked()) {
                fillCheckedState(currentState);
            } else {
                fillUncheckedState(currentState);
            }
            postInvalidate();
            if (notify) {
                notifyListener();
            }
        }
    }



    /**
     * Uses system display metrics rather than a view context, so it can run in static field
     * initializers.
     */
    private static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Truncates toward zero, so 1.5dp at density 1 gives 1 px.
     */
    private static int dpToPxInt(float dp) {
        return (int) dpToPx(dp);
    }

    private void drawRoundTrack(Canvas canvas, float left, float top, float right, float bottom, float r,
                                Paint drawPaint) {
        canvas.drawRoundRect(left, top, right, bottom, r, r, drawPaint);

    }

    private boolean isDragging() {
        return animState == 2;
    }

    /**
     * States 1 and 3 both mean a press that is still settling; move events then track the finger
     * without changing colour.
     */
    private boolean isPendingPress() {
        return animState == 1 || animState == 3;
    }

    private float thumbDrawRadius;

    /** 移动过渡动画 */
    private ValueAnimator.AnimatorUpdateListener updateListener;

    private Animator.AnimatorListener animatorListener ;

    private int shadowRadius;
    private int shadowDy;
    private int shadowColor;
    private int ringColor;
    private int ringWidth;
    private float markStartInset;


    /**
     * All three helpers return the default when no attributes were given, which makes a null
     * TypedArray safe to pass.
     */
    private static boolean getBoolAttr(TypedArray a, int attr, boolean def) {
        return a == null ? def : a.getBoolean(attr, def);
    }

    private static int getColorAttr(TypedArray a, int attr, int def) {
        return a == null ? def : a.getColor(attr, def);
    }

    /**
     * getDimensionPixelOffset truncates the pixel size to an int.
     */
    private static int getDimenAttr(TypedArray a, int attr, int def) {
        return a == null ? def : a.getDimensionPixelOffset(attr, def);
    }

    /**
     * 设置动作执行回调
     */
    public void setChangeListener(SwitchCallback listener) {
        changeListener = listener;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST and UNSPECIFIED are both replaced by an exact default of 58 x 36 dp, even when
        // AT_MOST would allow less; only EXACTLY sizes are kept.
        int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int realWidthMeasureSpec = widthMeasureSpec;
        int realHeightSpecSize = heightMeasureSpec;
        if (wSpecMode == MeasureSpec.UNSPECIFIED || wSpecMode == MeasureSpec.AT_MOST) {
            realWidthMeasureSpec = MeasureSpec.makeMeasureSpec(defaultWidth, MeasureSpec.EXACTLY);
        }
        if (hSpecMode == MeasureSpec.UNSPECIFIED || hSpecMode == MeasureSpec.AT_MOST) {
            realHeightSpecSize = MeasureSpec.makeMeasureSpec(defaultHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(realWidthMeasureSpec, realHeightSpecSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Lays out the track inside a margin of max(shadowRadius + shadowDy, strokeWidth) and
        // derives the thumb geometry from the inner height. With the defaults at density 2 (shadow
        // 5 + 3, stroke 2) and a 116 x 72 view: inset 8, track 8..108 by 8..64, thumbRadius 28,
        // thumb x from 36 to 80, thumbDrawRadius 26.
        super.onSizeChanged(w, h, oldw, oldh);
        // 阴影和描边空出的边距
        float outerRadius = Math.max(shadowRadius + shadowDy, strokeWidth);
        float outerInset = outerRadius;
        innerHeight = h - outerInset - outerInset;

        trackLeft = outerInset;
        trackTop = outerInset;
        trackRight = w - outerInset;
        trackBottom = h - outerInset;

        centerY = (trackTop + trackBottom) * 0.5f;
        thumbRadius = innerHeight * 0.5f;
        thumbLeftX = trackLeft + thumbRadius;
        thumbRightX = trackRight - thumbRadius;

        // currentState is reset to the full look for checked, dropping any in-progress visuals.
        if (isChecked()) {
            fillCheckedState(currentState);
        } else {
            fillUncheckedState(currentState);
        }
        // From here on, applyCheck animates or redraws instead of only flipping checked.
        sizeReady = true;

        // The drawn thumb is smaller than the track's half-height by strokeWidth.
        thumbDrawRadius=thumbRadius-strokeWidth;
        postInvalidate();
    }


    @Override
    public void setChecked(boolean isChecked) {
        // The same value only redraws. A change goes through applyCheck without notifying the
        // listener, and is animated when animateEnabled is set. notifyListener relies on the
        // same-value case to avoid re-entering applyCheck.
        if (isChecked == isChecked()) {
            postInvalidate();
        } else {
            applyCheck(animateEnabled, false);
        }
    }

    /**
     * Draws a line from (centerX - startInset, top) to (centerX - endInset, bottom); equal insets
     * make it vertical.
     */
    private void drawMark(Canvas canvas, int color, float strokeWidth, float centerX, float centerY, float halfHeight
            ,float startInset,float endInset,  Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawLine(centerX - startInset, centerY - halfHeight, centerX - endInset
                , centerY + halfHeight, paint);


    }


    /**
     * Stroke-only circle. It is drawn before the band, so a full checked band covers it.
     */
    private void drawRingMark(Canvas canvas, int color, float strokeWidth, float centerX, float centerY, float ringRadius,
                             Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(centerX,centerY,ringRadius,paint);


    }

    /**
     * Final no-op: click and long-click listeners are dropped, and state changes are reported only
     * through setChangeListener.
     */
    @Override
    public final void setOnClickListener(OnClickListener l) {
    }

    @Override
    public final void setOnLongClickListener(OnLongClickListener l) {
    }

    @Override
    public final void setPadding(int left, int top, int right, int bottom) {
        // Padding is always zero, which the geometry in onSizeChanged assumes.
        super.setPadding(0, 0, 0, 0);
    }
}
