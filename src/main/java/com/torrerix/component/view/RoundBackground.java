/*
 * Shared helper behind the Round widgets: each widget builds one in its constructor, which turns a
 * plain color background into a rounded GradientDrawable, and later color and stroke changes all
 * go to that same drawable.
 */
package com.torrerix.component.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * 圆角控件的背景：圆角矩形，带描边；改颜色时保留形状
 */
final class RoundBackground {
    private static final float DEFAULT_RADIUS_DP = 8f;
    private static final float DEFAULT_STROKE_DP = 1f;

    private final GradientDrawable drawable = new GradientDrawable();
    private final int strokeWidth;
    private int strokeColor;

    RoundBackground(View view) {
        float density = view.getContext().getResources().getDisplayMetrics().density;
        int color = Color.TRANSPARENT;
        Drawable background = view.getBackground();
        // Only a ColorDrawable's color is carried over; any other existing background stays in
        // place, and the rounded drawable is built but not shown until setColor installs it.
        if (background instanceof ColorDrawable) {
            color = ((ColorDrawable) background).getColor();
        }
        // The stroke is 1 dp rounded to pixels, for example 3 px at density 2.75; strokeColor is
        // still 0 here, which is a fully transparent stroke.
        strokeWidth = Math.round(DEFAULT_STROKE_DP * density);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(DEFAULT_RADIUS_DP * density);
        drawable.setColor(color);
        drawable.setStroke(strokeWidth, strokeColor);
        if (background == null || background instanceof ColorDrawable) {
            view.setBackground(drawable);
        }
    }

    /**
     * 控件的 setBackgroundColor：圆角背景建好后只换颜色、保留圆角，返回 true；
     * 父类构造期间还没有圆角背景，返回 false，由父类照常设置
     */
    static boolean setColor(RoundBackground round, View view, int color) {
        if (round == null) {
            return false;
        }
        round.drawable.setColor(color);
        view.setBackground(round.drawable);
        return true;
    }

    int getStrokeColor() {
        return strokeColor;
    }

    void setStrokeColor(int color) {
        strokeColor = color;
        drawable.setStroke(strokeWidth, strokeColor);
    }
}
