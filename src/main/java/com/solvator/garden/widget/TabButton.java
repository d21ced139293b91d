package com.solvator.garden.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A bottom bar tab; its background shows the selected state.
 */
public class TabButton extends Button {

    public TabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
