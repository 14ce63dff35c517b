/*
 * Turns touches on a RecyclerView into item click and long-click callbacks. Each touch that lands
 * on a child while a listener is set is passed to a GestureDetector. When the detector reports a
 * single tap-up, the child and its adapter position go to onItemClick and the event is claimed.
 * Long presses reach onItemLongClick through the detector's onLongPress, which looks up the child
 * under the press itself. All other events pass through to the RecyclerView.
 */
package com.jalsarix.knoc;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {

    /**
     * May be null. Both callback paths check it before use.
     */
    private OnRecyclerItemClickListener listener;
    GestureDetector gestureDetector;
    public interface OnRecyclerItemClickListener {
        void onItemClick(View childView, int position);
		void onItemLongClick(View view, int position);
    }

    public RecyclerItemTouchListener(Context context, final RecyclerView recyclerView, OnRecyclerItemClickListener listener) {
        this.listener = listener;
       gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
           // Returning true makes the detector report the tap-up as handled, which is what
           // triggers onItemClick.
           @Override public boolean onSingleTapUp(final MotionEvent event) {
               return true;
           }

		   @Override
		   public void onLongPress(MotionEvent event) {
			   // The child is found again from the press coordinates. Its adapter position can be
			   // RecyclerView.NO_POSITION if the position is not yet known.
			   View view = recyclerView.findChildViewUnder(event.getX(), event.getY());
			   if (view != null && RecyclerItemTouchListener.this.listener != null) {
				   RecyclerItemTouchListener.this.listener.onItemLongClick(view, recyclerView.getChildAdapterPosition(view));
			   }
		   }
	   });
    }

    @Override public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event) {
        View childView = view.findChildViewUnder(event.getX(), event.getY());
        // Because of short-circuiting, the detector only sees events that land on a child while a
        // listener is set, so a press that starts over empty space is never detected.
        if (childView != null && listener != null && gestureDetector.onTouchEvent(event)) {
            listener.onItemClick(childView, view.getChildAdapterPosition(childView));
            // Returning true claims the event from the RecyclerView and its children.
            return true;
        }
        return false;
    }

    /**
     * Left empty: interception only happens on a tap-up, and there is nothing more to handle after
     * it.
     */
    @Override public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) { }

    @Override public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) { }

}
