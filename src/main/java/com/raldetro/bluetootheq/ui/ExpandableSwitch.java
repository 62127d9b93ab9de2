/*
 * Builds a titled row around a SwitchButton and shows or hides another view in the window to match
 * the switch. The target id comes from es_target and is resolved from the root view in
 * onAttachedToWindow, which also hides the target. setExpanded checks or unchecks the switch and
 * runs a scale animation on the target, and expandedState stops repeated calls from running it
 * again. touched records a touch-down on the switch so the ExpandListener can tell user changes
 * apart, and the show and hide listeners clear it when their animation ends.
 */
package com.raldetro.bluetootheq.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.res.attrs.Styleables;
import com.raldetro.bluetoothheadset.R;

/**
 * Row with a title and a SwitchButton. Checking the switch shows the view named by es_target and
 * unchecking hides it. That view is looked up from the root view, so it can sit anywhere in the
 * window.
 */
public class ExpandableSwitch extends FrameLayout implements View.OnTouchListener {

    public ExpandableSwitch(Context context, AttributeSet atts) {
        super(context,atts);

        LayoutInflater inflater=LayoutInflater.from(context);
        // Inflates into this FrameLayout, so the row's title and switch become its own children.
        View v = inflater.inflate(R.layout.expandable_switch, this);
        titleView =v.findViewById(R.id.tv_text);
        switchButton=v.findViewById(R.id.sw_exapandable);
        switchButton.setChangeListener(new ExpandableSwitchCheckListener(this));
        switchButton.setOnTouchListener(this);

        if(atts!=null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(atts, Styleables.EXPANDABLE_SWITCH, 0, 0);

            try {
                expandViewId = a.getResourceId(R.styleable.ExpandableSwitch_es_target, 0);

                // A colour of 0 counts as unset, so a fully transparent background is never
                // applied.
                int backgroundColor = a.getColor(R.styleable.ExpandableSwitch_es_background, 0x00000000);
                if (backgroundColor != 0)
                    setBackgroundColor(backgroundColor);

                String text = a.getString(R.styleable.ExpandableSwitch_es_text);


                titleView.setText(text);


            } finally {
                a.recycle();
            }

        }
    }

    boolean touched = false;

    /**
     * Lint's ResourceType check is suppressed because the animations are loaded from R.animator
     * ids through AnimationUtils.loadAnimation.
     */
    @SuppressLint("ResourceType")
    public void setExpanded(boolean expanded){

        // Acts only on a real change; the starting value of -1 lets the first call act in either
        // direction.
        if(expanded && expandedState != 1){
            switchButton.setChecked(true);

            Animation a= AnimationUtils.loadAnimation(getContext(),R.animator.scale_show);
            a.setAnimationListener(new ExpandableSwitchShowListener(this));
            if(expandView!=null){
                expandView.setVisibility(View.VISIBLE);
                expandView.startAnimation(a);
            }

            expandedState=1;
        }
        else if(!expanded && expandedState != 0){

            switchButton.setChecked(false);
            // The target stays visible until ExpandableSwitchHideListener sets it GONE when this
            // animation ends.
            Animation a= AnimationUtils.loadAnimation(getContext(),R.animator.scale_hide);
            a.setAnimationListener(new ExpandableSwitchHideListener(this));
            if(expandView!=null)
                expandView.startAnimation(a);


            expandedState=0;
        }
    }
    /**
     * Field initializers run right after super() returns, before the rest of the constructor body,
     * so the id read from es_target replaces this 0.
     */
    int expandViewId =0;
    View expandView;
    SwitchButton switchButton;
    /**
     * -1 means unknown, 0 means collapsed, 1 means expanded.
     */
    int expandedState =-1;
    TextView titleView;
    ExpandListener expandListener =null;



    public void setOnExpandListener(ExpandListener listener){
       this.expandListener=listener;
   }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (expandViewId != 0)
        {
            // Looked up after attach so the whole window hierarchy can be searched; the id must
            // resolve there, because setVisibility is called on the result.
            ExpandableSwitch.this.expandView=getRootView().findViewById(expandViewId);
            expandView.setVisibility(GONE);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if(motionEvent.getAction()==MotionEvent.ACTION_DOWN) {
            Log.d("dsdfdfssdf","1");
            touched=true;
        }
        // Returns false so the switch still handles the event itself.
        return false;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Forwards to the switch, whose onTouchEvent and applyCheck ignore input while it is
        // disabled.
        switchButton.setEnabled(enabled);
    }

}
