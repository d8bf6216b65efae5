/*
 * Stand-in for SwipeRevealLayout (com.chauthai.swipereveallayout), written for this app from its
 * callers: only what the app and ViewBinderHelper use. It holds two children: the first is the
 * hidden panel, laid at the right edge; the second is the main row on top of it. Dragging the row
 * sideways reveals the panel, which slides in with the row, so a closed row's panel lies outside it
 * and no tap reaches it; taps still reach the children because only a horizontal drag past the
 * touch slop is intercepted.
 */
package com.chauthai.swipereveallayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

public class SwipeRevealLayout extends ViewGroup {

    interface OnOpenChangeListener {
        void onOpenChanged(SwipeRevealLayout layout, boolean open);
    }

    private final int touchSlop;
    private float downX;
    private float downY;
    private float startOffset;
    private boolean dragging;
    private boolean opened;
    private float offset;
    private ValueAnimator animator;
    private OnOpenChangeListener openChangeListener;

    /**
     * attrs go only to ViewGroup; the library reads its mode and drag edge from them, while this
     * stub always reveals a right-edge panel that slides with the row.
     */
    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    void setOnOpenChangeListener(OnOpenChangeListener listener) {
        openChangeListener = listener;
    }

    /**
     * open and close are package-private here and reached only through ViewBinderHelper; in the
     * library they are public.
     */
    void open(boolean animation) {
        settle(true, animation);
    }

    void close(boolean animation) {
        settle(false, animation);
    }

    private View panel() {
        return getChildAt(0);
    }

    private View mainView() {
        return getChildAt(1);
    }

    private int panelWidth() {
        return panel().getWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = Math.max(width, child.getMeasuredWidth());
            height = Math.max(height, child.getMeasuredHeight());
        }
        width = resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        height = resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Both children take the full height, the main row also the full width.
        int childHeight = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        mainView().measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY), childHeight);
        View panel = panel();
        panel.measure(MeasureSpec.makeMeasureSpec(panel.getMeasuredWidth(), MeasureSpec.EXACTLY), childHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = r - l - getPaddingRight();
        View panel = panel();
        panel.layout(right - panel.getMeasuredWidth(), getPaddingTop(), right, getPaddingTop() + panel.getMeasuredHeight());
        View main = mainView();
        main.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + main.getMeasuredWidth(), getPaddingTop() + main.getMeasuredHeight());
        if (!dragging && (animator == null || !animator.isRunning())) {
            applyOffset(opened ? -panelWidth() : 0);
        }
    }

    private void applyOffset(float value) {
        offset = value;
        mainView().setTranslationX(value);
        panel().setTranslationX(panelWidth() + value);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isHorizontalDrag(ev)) {
                    startDrag();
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
                down(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && isHorizontalDrag(ev)) {
                    startDrag();
                }
                if (dragging) {
                    float value = startOffset + ev.getX() - downX;
                    applyOffset(Math.max(-panelWidth(), Math.min(0, value)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Release settles by the halfway point alone; the library also opens or closes
                    // on a fast enough fling.
                    settle(offset < -panelWidth() / 2f, true);
                }
                return true;
            default:
                return true;
        }
    }

    private void down(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        startOffset = offset;
        dragging = false;
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        return dx > touchSlop && dx > dy;
    }

    private void startDrag() {
        dragging = true;
        if (animator != null) {
            animator.cancel();
        }
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private void settle(boolean open, boolean animation) {
        if (animator != null) {
            animator.cancel();
        }
        boolean changed = open != opened;
        opened = open;
        float target = open ? -panelWidth() : 0;
        if (animation && offset != target) {
            animator = ValueAnimator.ofFloat(offset, target);
            animator.setDuration(200);
            animator.addUpdateListener(a -> applyOffset((Float) a.getAnimatedValue()));
            animator.start();
        } else {
            applyOffset(target);
        }
        if (changed && openChangeListener != null) {
            openChangeListener.onOpenChanged(this, open);
        }
    }
}
