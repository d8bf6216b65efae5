/*
 * Stand-in for SwipeLayout (com.daimajia.swipe), written for this app from its callers: only the
 * members the app calls. The last child is the surface; a view given to addDrag is the bottom view
 * pulled out from that edge, moving with the surface (PullOut), when the surface is dragged
 * sideways. The swipe listeners hear each step. Taps still reach the children because only a
 * horizontal drag past the touch slop is intercepted.
 */
package com.daimajia.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class SwipeLayout extends ViewGroup {

    /**
     * Only PullOut exists here; the library also has LayDown, where the bottom view stays still
     * under the surface.
     */
    public enum ShowMode {
        PullOut
    }

    /**
     * Only Left and Right exist here; the library can also drag from Top and Bottom.
     */
    public enum DragEdge {
        Left,
        Right
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final Map<DragEdge, View> dragViews = new EnumMap<>(DragEdge.class);
    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private final int touchSlop;
    private boolean leftSwipeEnabled = true;
    private boolean rightSwipeEnabled = true;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private int startOffset;
    private boolean dragging;
    private int offset;
    private ValueAnimator animator;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** PullOut, the only mode the app asks for, is how this layout always shows the bottom view. */
    public void setShowMode(ShowMode mode) {
    }

    public void setLeftSwipeEnabled(boolean enabled) {
        leftSwipeEnabled = enabled;
    }

    public void setRightSwipeEnabled(boolean enabled) {
        rightSwipeEnabled = enabled;
    }

    public void addDrag(DragEdge edge, View child) {
        dragViews.put(edge, child);
        requestLayout();
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    private View surface() {
        return getChildAt(getChildCount() - 1);
    }

    /** The bottom view shown for a surface offset: positive reveals the left edge, negative the right. */
    private View bottomFor(int value) {
        if (value > 0) {
            return leftSwipeEnabled ? dragViews.get(DragEdge.Left) : null;
        }
        if (value < 0) {
            return rightSwipeEnabled ? dragViews.get(DragEdge.Right) : null;
        }
        return null;
    }

    private int clamp(int value) {
        View bottom = bottomFor(value);
        if (bottom == null) {
            return 0;
        }
        int width = bottom.getWidth();
        return Math.max(-width, Math.min(width, value));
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
        width = resolveSize(width, widthMeasureSpec);
        height = resolveSize(height, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child == surface() ? width : child.getMeasuredWidth();
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
        applyOffset(offset);
    }

    private void applyOffset(int value) {
        offset = value;
        surface().setTranslationX(value);
        View shown = bottomFor(value);
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            child.setVisibility(child == shown ? VISIBLE : INVISIBLE);
        }
        if (shown != null) {
            shown.setTranslationX(value < 0 ? getWidth() + value : value - shown.getWidth());
        }
    }

    private void update(int value) {
        applyOffset(value);
        for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
            listener.onUpdate(this, value, 0);
        }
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
        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && isHorizontalDrag(ev)) {
                    startDrag();
                }
                if (dragging) {
                    update(clamp(startOffset + (int) (ev.getX() - downX)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    float xvel = 0;
                    float yvel = 0;
                    if (velocityTracker != null) {
                        velocityTracker.computeCurrentVelocity(1000);
                        xvel = velocityTracker.getXVelocity();
                        yvel = velocityTracker.getYVelocity();
                    }
                    for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                        listener.onHandRelease(this, xvel, yvel);
                    }
                    View bottom = bottomFor(offset);
                    // Opening depends only on passing half the bottom view's width, and the
                    // velocity handed to onHandRelease is ignored; the library also opens or
                    // closes on a fast enough fling.
                    boolean open = bottom != null && Math.abs(offset) > bottom.getWidth() / 2;
                    settle(open ? (offset > 0 ? bottom.getWidth() : -bottom.getWidth()) : 0);
                }
                recycleTracker();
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
        recycleTracker();
        velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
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
        for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
            if (startOffset == 0) {
                listener.onStartOpen(this);
            } else {
                listener.onStartClose(this);
            }
        }
    }

    private void settle(final int target) {
        if (target == 0 && startOffset == 0 || target != 0 && startOffset != 0) {
            // The drag started closed and closes again, or started open and opens again: the
            // matching start callback has not been heard yet for the final state.
            for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                if (target == 0) {
                    listener.onStartClose(this);
                } else {
                    listener.onStartOpen(this);
                }
            }
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(a -> update((Integer) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                    if (target == 0) {
                        listener.onClose(SwipeLayout.this);
                    } else {
                        listener.onOpen(SwipeLayout.this);
                    }
                }
            }
        });
        animator.start();
    }
}
