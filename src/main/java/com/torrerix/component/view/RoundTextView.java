/*
 * TextView with a rounded background: the constructors chain to the three-argument one, which adds
 * a RoundBackground after super, and setBackgroundColor and setStrokeColor delegate to it.
 */
package com.torrerix.component.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 圆角文字：圆角矩形背景，可设描边颜色；setBackgroundColor 保留圆角
 */
public class RoundTextView extends AppCompatTextView {
    private RoundBackground round;

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        // textViewStyle gives the default text styling that a plain TextView would get.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        round = new RoundBackground(this);
    }

    @Override
    public void setBackgroundColor(int color) {
        if (!RoundBackground.setColor(round, this, color)) {
            super.setBackgroundColor(color);
        }
    }

    public void setStrokeColor(int color) {
        round.setStrokeColor(color);
    }
}
