package com.solvator.garden.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/** A tip that stays hidden until shown by showAfter and hides again when tapped. */
public class PopupView extends RelativeLayout {

    private Runnable mOnHidden;

    public PopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                if (mOnHidden != null) {
                    mOnHidden.run();
                }
            }
        });
    }

    /** Shows the popup delay ms later (counted from attaching); onHidden, if any, runs when a tap hides it. */
    public void showAfter(long delay, final Runnable onHidden) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mOnHidden = onHidden;
                setVisibility(VISIBLE);
            }
        }, delay);
    }
}
