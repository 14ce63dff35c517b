/*
 * A RecyclerView that swallows mostly horizontal drags and passes the initial touch-down and
 * mostly vertical moves on to the default handling.
 */
package com.jalsarix.knoc;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyRecyclerView extends RecyclerView {
        public MyRecyclerView(Context context) {
                // Chains to the attribute constructor with null attributes, which passes default
                // style 0.
                this(context, null);
        }

        public MyRecyclerView(Context context, AttributeSet attrs) {
                super(context, attrs, 0);
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
                // If few samples, delegate to RecyclerView
                if (e.getAction() == MotionEvent.ACTION_DOWN || e.getHistorySize() <= 0) {
                        return super.onTouchEvent(e);
                }

                // Compares the current point with the oldest sample batched into this move event.
                // For example, dY = 3 and dX = 10 counts as a sideways drag and is consumed.
                float dY = e.getY()-e.getHistoricalY(0);
                float dX = e.getX()-e.getHistoricalX(0);

                // Scrolling top-bottom ?
                if (Math.abs(dY) > Math.abs(dX)) {
                        return super.onTouchEvent(e);
                }
                // Scroll left-right: consume the event without scrolling
                return true;
        }
}
