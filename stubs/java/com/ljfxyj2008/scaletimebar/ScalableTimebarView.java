/*
 * Stand-in for ScalableTimebarView (com.ljfxyj2008.scaletimebar), written for this app from its
 * callers: only the members the app calls. A horizontal time ruler whose centre cursor marks the
 * current time: dragging moves the time under the cursor, pinching changes how much time the
 * screen spans, and recorded segments are drawn as coloured bars. The listeners get
 * (screenLeftTime, screenRightTime, currentTime) while moving or scaling and when it ends.
 */
package com.ljfxyj2008.scaletimebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ScalableTimebarView extends View {

    public interface OnBarMoveListener {
        void onBarMove(long screenLeftTime, long screenRightTime, long currentTime);

        void OnBarMoveFinish(long screenLeftTime, long screenRightTime, long currentTime);
    }

    public interface OnBarScaledListener {
        void onBarScaled(long screenLeftTime, long screenRightTime, long currentTime);

        void onBarScaleFinish(long screenLeftTime, long screenRightTime, long currentTime);
    }

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long MIN_SPAN = 5 * MINUTE;
    private static final long MAX_SPAN = 24 * HOUR;
    private static final long[] TICK_STEPS = {MINUTE, 5 * MINUTE, 10 * MINUTE, 30 * MINUTE, HOUR, 2 * HOUR, 4 * HOUR};
    private static final int[] KIND_COLORS = {Color.parseColor("#43A047"), Color.parseColor("#FB8C00"), Color.parseColor("#E53935")};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SimpleDateFormat tickFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private final ScaleGestureDetector scaleDetector;
    private final float density;

    private long mostLeftTime;
    private long mostRightTime;
    private long currentTime;
    private long screenSpan = 2 * HOUR;
    private boolean middleCursorVisible = true;
    private List<RecordDataExistTimeSegment> segments = new ArrayList<>();
    private OnBarMoveListener onBarMoveListener;
    private OnBarScaledListener onBarScaledListener;

    private float lastX;
    private boolean moving;
    private boolean scaling;

    public ScalableTimebarView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                scaling = true;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                long span = (long) (screenSpan / detector.getScaleFactor());
                screenSpan = Math.max(MIN_SPAN, Math.min(MAX_SPAN, span));
                invalidate();
                if (onBarScaledListener != null) {
                    onBarScaledListener.onBarScaled(getScreenLeftTime(), getScreenRightTime(), currentTime);
                }
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (onBarScaledListener != null) {
                    onBarScaledListener.onBarScaleFinish(getScreenLeftTime(), getScreenRightTime(), currentTime);
                }
            }
        });
    }

    public void setCurrentTimeInMillisecond(long currentTime) {
        this.currentTime = currentTime;
        invalidate();
    }

    public long getCurrentTimeInMillisecond() {
        return currentTime;
    }

    public void initTimebarLengthAndPosition(long mostLeftTime, long mostRightTime, long currentTime) {
        this.mostLeftTime = mostLeftTime;
        this.mostRightTime = mostRightTime;
        this.currentTime = currentTime;
        invalidate();
    }

    public void setMiddleCursorVisible(boolean visible) {
        middleCursorVisible = visible;
        invalidate();
    }

    public void setRecordDataExistTimeClipsList(List<RecordDataExistTimeSegment> segments) {
        this.segments = new ArrayList<>(segments);
        invalidate();
    }

    public void setOnBarMoveListener(OnBarMoveListener listener) {
        onBarMoveListener = listener;
    }

    public void setOnBarScaledListener(OnBarScaledListener listener) {
        onBarScaledListener = listener;
    }

    private long getScreenLeftTime() {
        return currentTime - screenSpan / 2;
    }

    private long getScreenRightTime() {
        return currentTime + screenSpan / 2;
    }

    private float xOf(long time) {
        return getWidth() / 2f + (time - currentTime) * (float) getWidth() / screenSpan;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize((int) (56 * density), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                moving = false;
                scaling = false;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                lastX = event.getX(0);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (scaling || event.getPointerCount() > 1) {
                    return true;
                }
                float dx = event.getX() - lastX;
                lastX = event.getX();
                long time = currentTime - (long) (dx * screenSpan / getWidth());
                if (mostRightTime > mostLeftTime) {
                    time = Math.max(mostLeftTime, Math.min(mostRightTime, time));
                }
                if (time != currentTime) {
                    moving = true;
                    currentTime = time;
                    invalidate();
                    if (onBarMoveListener != null) {
                        onBarMoveListener.onBarMove(getScreenLeftTime(), getScreenRightTime(), currentTime);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (moving && onBarMoveListener != null) {
                    onBarMoveListener.OnBarMoveFinish(getScreenLeftTime(), getScreenRightTime(), currentTime);
                }
                moving = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawColor(Color.parseColor("#263238"));

        // recorded time
        paint.setStyle(Paint.Style.FILL);
        for (RecordDataExistTimeSegment segment : segments) {
            paint.setColor(KIND_COLORS[Math.abs(segment.kind) % KIND_COLORS.length]);
            canvas.drawRect(xOf(segment.startTimeInMillisecond), height / 2f,
                    xOf(segment.endTimeInMillisecond), height, paint);
        }

        // ticks and their labels, about one label per 80dp
        long step = TICK_STEPS[TICK_STEPS.length - 1];
        for (long candidate : TICK_STEPS) {
            if (candidate * width / screenSpan >= 80 * density) {
                step = candidate;
                break;
            }
        }
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(density);
        paint.setTextSize(11 * density);
        long zone = java.util.TimeZone.getDefault().getOffset(currentTime);
        long first = ((getScreenLeftTime() + zone) / step) * step - zone;
        for (long t = first; t <= getScreenRightTime() + step; t += step) {
            float x = xOf(t);
            canvas.drawLine(x, height / 2f, x, height * 0.75f, paint);
            canvas.drawText(tickFormat.format(new Date(t)), x + 2 * density, height * 0.4f, paint);
        }

        // the range that can be played
        if (mostRightTime > mostLeftTime) {
            paint.setColor(Color.parseColor("#90A4AE"));
            canvas.drawLine(Math.max(0, xOf(mostLeftTime)), height - density, Math.min(width, xOf(mostRightTime)), height - density, paint);
        }

        if (middleCursorVisible) {
            paint.setColor(Color.parseColor("#FFEB3B"));
            paint.setStrokeWidth(2 * density);
            canvas.drawLine(width / 2f, 0, width / 2f, height, paint);
        }
    }
}
