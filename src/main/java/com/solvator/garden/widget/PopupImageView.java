/*
 * Shows an image over the screen, with an optional pop-in animation, and hides it on any tap.
 */
package com.solvator.garden.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.solvator.garden.R;

/**
 * An image that pops up over the screen and hides when tapped.
 */
public class PopupImageView extends ImageView {

    public PopupImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The click listener is set in the constructor, so any tap on the view sets it to GONE,
        // which also frees its layout space.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
    }

    /**
     * Visibility is set before the animation starts, so the animation plays on a view that is
     * already shown. With animate false the image just appears.
     */
    public void show(boolean animate) {
        setVisibility(VISIBLE);
        if (animate) {
            startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.popup_in_animation));
        }
    }
}
