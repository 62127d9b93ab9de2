/*
 * Builds a clickable row by inflating the expandable_button layout into this FrameLayout, with the
 * label and arrow image taken from eb_text, eb_arrow and eb_arrow_color. Clicks go to
 * ExpandableButtonClickListener, which receives this view. The eb_target id is kept in targetId
 * and resolved against the root view once the button is attached, and that view is then set to
 * GONE.
 */
package com.raldetro.bluetootheq.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raldetro.bluetoothheadset.R;

import bluetooth.profiles.core.StyleAttrs;

/**
 * Row whose target view starts hidden. The target is the view whose id comes from eb_target.
 */
public class ExpandableButton extends FrameLayout {
    /**
     * Stays null until the button is attached with a non-zero targetId.
     */
    View hiddenView;
    int targetId = 0;
    TextView labelView;
    ImageView arrowView;

    public ExpandableButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater factory = LayoutInflater.from(context);
        View view = factory.inflate(R.layout.expandable_button, this);
        labelView = view.findViewById(R.id.tv_text);
        arrowView = view.findViewById(R.id.iv_arrow);
        setClickable(true);
        setOnClickListener(new ExpandableButtonClickListener(this));

        if (attrs != null) {
            final Resources.Theme theme = context.getTheme();
            TypedArray ta = theme.obtainStyledAttributes(attrs, StyleAttrs.expandableButtonAttrs, 0, 0);
            try {
                targetId = ta.getResourceId(R.styleable.ExpandableButton_eb_target, 0);
                // 0 means no tint is applied, so a fully transparent tint cannot be set this way.
                int arrowColor = ta.getColor(R.styleable.ExpandableButton_eb_arrow_color, 0);
                if (arrowColor != 0) {
                    arrowView.setColorFilter(arrowColor);
                }
                String label = ta.getString(R.styleable.ExpandableButton_eb_text);
                labelView.setText(label);
                Drawable arrowDrawable = ta.getDrawable(R.styleable.ExpandableButton_eb_arrow);
                if (arrowDrawable != null) {
                    arrowView.setImageDrawable(arrowDrawable);
                }
            } finally {
                ta.recycle();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (targetId != 0) {
            // Searching from the root lets the target sit anywhere in the window's hierarchy. This
            // runs on every attach, so the target is hidden again each time the button is
            // re-attached.
            hiddenView = getRootView().findViewById(targetId);
            hiddenView.setVisibility(View.GONE);
        }
    }
}
