/*
 * ConstraintLayout with a rounded background: the three-argument constructor attaches a
 * RoundBackground, and setBackgroundColor and the stroke accessors delegate to it.
 */
package com.torrerix.component.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 圆角布局：圆角矩形背景，可设描边颜色；setBackgroundColor 保留圆角
 */
public class RoundConstraintLayout extends ConstraintLayout {
    private RoundBackground round;

    public RoundConstraintLayout(Context context) {
        // The constructors chain down to the three-argument one, so every instance gets its
        // RoundBackground; defStyleAttr 0 means no default style attribute.
        this(context, null);
    }

    public RoundConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        round = new RoundBackground(this);
    }

    @Override
    public void setBackgroundColor(int color) {
        if (!RoundBackground.setColor(round, this, color)) {
            super.setBackgroundColor(color);
        }
    }

    public int getStrokeColor() {
        return round.getStrokeColor();
    }

    public void setStrokeColor(int color) {
        round.setStrokeColor(color);
    }
}
