/*
 * A NestedScrollView that scrolls only for mostly vertical drags, comparing each move with the
 * oldest sample batched in the same MotionEvent.
 */
package com.jalsarix.knoc;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class VerticalOnlyNestedScrollView extends NestedScrollView {

    public VerticalOnlyNestedScrollView(Context context) {
        super(context);
    }

    public VerticalOnlyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalOnlyNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A DOWN event, or a move with no batched history, has no earlier point to compare, so it
        // goes straight to normal handling.
        if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getHistorySize() <= 0) {
            return super.onTouchEvent(ev);
        }

        // For example, dy=3 and dx=10 gives 3 <= 10, so the event is reported as handled and super
        // is never called.
        float verticalDistance = ev.getY() - ev.getHistoricalY(0);
        float horizontalDistance = ev.getX() - ev.getHistoricalX(0);

        // mostly horizontal moves are consumed without scrolling
        return ((Math.abs(verticalDistance) <= Math.abs(horizontalDistance)) || super.onTouchEvent(ev));
    }
}
