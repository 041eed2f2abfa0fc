/*
 * A 3x3 pad whose points are numbered 0 to 8 row by row. A touch adds each point it comes near,
 * and lifting the finger turns the selection into a digit string that is run through a stage kept
 * under TYPE in the preferences: first drawing, confirming drawing, then checks of the set pattern
 * counting wrong tries. Each result goes to the listener, and the drawing clears 600 ms later. In
 * small mode touches are ignored and smallView only displays a given pattern.
 */
package com.priveren.meeting.set.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.priveren.meeting.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 gesture pad. The big view ("2") keeps the lock state in the preferences and reports each
 * gesture with a result code; the small view ("1") only shows the last pattern.
 */
public class GestureLockView extends View {

    /**
     * TYPE stages are "init_1" after a first drawing, "init_2" once set, and "init_2_n" after n
     * wrong tries; VALUE holds the pattern digits.
     */
    private static final String TYPE = "gesture_lock_isset_type";
    private static final String VALUE = "gesture_lock_isset_value";
    /**
     * Drawings with fewer points give result 0 and store nothing.
     */
    private static final int MIN_POINTS = 4;
    /**
     * The fifth wrong try in a row locks the view instead of storing "init_2_5".
     */
    private static final int MAX_FAIL = 5;
    private static final int GREY = Color.LTGRAY;
    private static final int ORANGE = 0xFFFD9A33;
    private static final int RED = Color.RED;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> selected = new ArrayList<>();
    private boolean isSmall;
    private boolean error;
    /**
     * Lock state lives in this view only; the preferences keep the stage "init_2_4".
     */
    private boolean locked;
    private float touchX, touchY;
    private boolean touching;
    private OnGestureFinishListener listener;

    /**
     * Posted 600 ms after a lift; a new touch-down cancels any pending run and clears at once, so
     * an old clear cannot wipe a new drawing.
     */
    private final Runnable clear = new Runnable() {
        @Override
        public void run() {
            selected.clear();
            error = false;
            invalidate();
        }
    };

    public GestureLockView(Context context) {
        super(context);
    }

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnGestureFinishListener {
        /**
         * fi: 0 too few points, 1 first drawing taken, 2 set, 3 second drawing differs, 4 right
         * pattern, 1000 + n the n-th wrong try, 5 too many wrong tries. fs: the point indices as
         * digits (the stored value). success: 1 when the drawing was accepted, else 0. fail: wrong
         * tries so far.
         */
        void OnGestureFinish(int fi, String fs, List<Integer> fl, Path fp, int success, int fail);
    }

    public void setOnGestureFinishListener(OnGestureFinishListener listener) {
        this.listener = listener;
    }

    /** "1" small preview, "2" drawing pad. */
    public void setIsSmall(String small) {
        isSmall = "1".equals(small);
        invalidate();
    }

    /** Shows the pattern fl on the small view, red when the drawing was refused. */
    public void smallView(String fs, List<Integer> fl, Path fp, int success, int fail) {
        selected.clear();
        if (fl != null) {
            selected.addAll(fl);
        }
        // success 0 shows the pattern in red, anything else in orange.
        error = success == 0;
        invalidate();
    }

    /**
     * A third of the shorter side, e.g. 100 for a 300x450 view.
     */
    private float cell() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    // Point i is at column i % 3, row i / 3 of the centred square grid.
    private float pointX(int i) {
        // For that 300x450 view, point 4 sits at x 0 + 100 * 1.5 = 150 and y 75 + 150 = 225.
        return (getWidth() - 3 * cell()) / 2 + cell() * (i % 3 + 0.5f);
    }

    private float pointY(int i) {
        return (getHeight() - 3 * cell()) / 2 + cell() * (i / 3 + 0.5f);
    }

    private Path path() {
        Path p = new Path();
        for (int k = 0; k < selected.size(); k++) {
            int i = selected.get(k);
            if (k == 0) {
                p.moveTo(pointX(i), pointY(i));
            } else {
                p.lineTo(pointX(i), pointY(i));
            }
        }
        return p;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event to other handlers.
        if (isSmall || locked || !isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(clear);
                clear.run();
                touching = true;
                hit();
                break;
            case MotionEvent.ACTION_MOVE:
                hit();
                break;
            // UP and CANCEL both take the last point, but only UP evaluates the drawing; either
            // one schedules the clear.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                hit();
                touching = false;
                if (!selected.isEmpty()) {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        onGesture();
                    }
                    postDelayed(clear, 600);
                }
                break;
        }
        invalidate();
        return true;
    }

    private void hit() {
        // A point is taken when the finger is within 0.35 of a cell of its center, e.g. 35 px for
        // a 100 px cell; within one event points are added in index order and each at most once.
        float r = cell() * 0.35f;
        for (int i = 0; i < 9; i++) {
            float dx = touchX - pointX(i);
            float dy = touchY - pointY(i);
            if (!selected.contains(i) && dx * dx + dy * dy <= r * r) {
                selected.add(i);
            }
        }
    }

    private void onGesture() {
        // Points 0, 1, 2, 5 give "0125", the form stored under VALUE and compared with it.
        StringBuilder sb = new StringBuilder();
        for (int i : selected) {
            sb.append(i);
        }
        String fs = sb.toString();
        Context c = getContext();
        String type = ActivityUtil.getPreference(c, TYPE, "null");
        String value = ActivityUtil.getPreference(c, VALUE, "null");
        int fi;
        int fail = 0;
        if (selected.size() < MIN_POINTS) {
            fi = 0;
        } else if (type.equalsIgnoreCase("null")) {
            ActivityUtil.setPreference(c, TYPE, "init_1");
            ActivityUtil.setPreference(c, VALUE, fs);
            fi = 1;
        } else if (type.equalsIgnoreCase("init_1")) {
            if (fs.equals(value)) {
                ActivityUtil.setPreference(c, TYPE, "init_2");
                fi = 2;
            } else {
                // Start over: the next drawing is a new first one.
                ActivityUtil.setPreference(c, TYPE, null);
                ActivityUtil.setPreference(c, VALUE, null);
                fi = 3;
            }
        } else if (fs.equals(value)) {
            // A right pattern resets the stage to "init_2", so the wrong-try count starts over.
            ActivityUtil.setPreference(c, TYPE, "init_2");
            fi = 4;
        } else {
            // init_2 or init_2_n: n wrong tries so far.
            fail = (type.length() > 7 ? type.charAt(7) - '0' : 0) + 1;
            if (fail < MAX_FAIL) {
                ActivityUtil.setPreference(c, TYPE, "init_2_" + fail);
                fi = 1000 + fail;
            } else {
                locked = true;
                fi = 5;
            }
        }
        // Results 1, 2 and 4 count as accepted; 0, 3, 5 and 1001 to 1004 draw in red and report
        // success 0.
        error = fi == 0 || fi == 3 || fi == 5 || fi > 1000;
        if (listener != null) {
            // The listener gets a copy, since the pending clear empties the selection itself.
            listener.OnGestureFinish(fi, fs, new ArrayList<>(selected), path(), error ? 0 : 1, fail);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cell();
        int color = error ? RED : ORANGE;
        paint.setStyle(Paint.Style.FILL);
        // Small mode draws filled dots only, with no rings and no lines.
        if (isSmall) {
            for (int i = 0; i < 9; i++) {
                paint.setColor(selected.contains(i) ? color : GREY);
                canvas.drawCircle(pointX(i), pointY(i), cell * 0.25f, paint);
            }
            return;
        }
        float r = cell * 0.3f;
        paint.setStrokeWidth(cell * 0.03f);
        for (int i = 0; i < 9; i++) {
            boolean on = selected.contains(i);
            paint.setColor(on ? color : GREY);
            if (on) {
                canvas.drawCircle(pointX(i), pointY(i), r * 0.35f, paint);
            }
            // The shared paint is switched to stroke for each ring and back to fill, so the next
            // point's inner dot is filled.
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(pointX(i), pointY(i), r, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        if (!selected.isEmpty()) {
            Path p = path();
            // While the finger is down the line runs on from the last point to the touch position.
            if (touching) {
                p.lineTo(touchX, touchY);
            }
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(p, paint);
        }
    }
}
