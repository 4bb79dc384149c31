/*
 * EditText with a rounded background: the constructors chain to the three-argument one, which adds
 * a RoundBackground after super, and setBackgroundColor and setStrokeColor delegate to it.
 */
package com.torrerix.component.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 圆角输入框：圆角矩形背景，可设描边颜色；setBackgroundColor 保留圆角
 */
public class RoundEditText extends AppCompatEditText {
    private RoundBackground round;

    public RoundEditText(Context context) {
        this(context, null);
    }

    public RoundEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle keeps the standard EditText look when the view is inflated without
        // a style of its own.
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public RoundEditText(Context context, AttributeSet attrs, int defStyleAttr) {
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
