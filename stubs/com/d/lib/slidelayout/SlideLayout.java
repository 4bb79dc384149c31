// Stand-in for the SlideLayout list-row widget (com.d.lib, not served here): a row whose first
// child is the content and whose second child is the action area, laid out just right of the
// content. Opening scrolls the row left by the action's width so the action shows; a horizontal
// swipe opens or closes it.
package com.d.lib.slidelayout;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlideLayout extends FrameLayout {
    private static final long ANIM_MS = 200;

    private final int touchSlop;
    private boolean open;
    private ObjectAnimator animator;
    private float downX;
    private float downY;
    private int downScrollX;
    private boolean dragging;

    public SlideLayout(Context context) {
        this(context, null);
    }

    public SlideLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Opens (shows the action) or closes the row, sliding if withAnim, else at once. */
    public void setOpen(boolean open, boolean withAnim) {
        this.open = open;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        int target = open ? actionWidth() : 0;
        if (withAnim && isLaidOut() && getScrollX() != target) {
            animator = ObjectAnimator.ofInt(this, "scrollX", getScrollX(), target);
            animator.setDuration(ANIM_MS);
            animator.start();
        } else {
            scrollTo(target, 0);
        }
    }

    private int actionWidth() {
        return getChildCount() < 2 ? 0 : getChildAt(1).getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() >= 2) {
            View content = getChildAt(0);
            View action = getChildAt(1);
            int x = content.getRight();
            action.layout(x, action.getTop(), x + action.getMeasuredWidth(), action.getBottom());
        }
        if (animator == null) {
            scrollTo(open ? actionWidth() : 0, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downScrollX = getScrollX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downScrollX = getScrollX();
                return true;
            case MotionEvent.ACTION_MOVE:
                int x = downScrollX + Math.round(downX - ev.getX());
                scrollTo(Math.max(0, Math.min(actionWidth(), x)), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                setOpen(getScrollX() > actionWidth() / 2, true);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
