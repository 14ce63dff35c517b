/*
 * Draws one or two provider pages side by side inside the margins and turns through them on
 * horizontal flings. The provider gives the page count and fills one of two reusable slots. onDraw
 * asks for a page only when the index a slot holds differs from the one it must show, and
 * setPageProvider and onPause clear those indices to force a reload. A fling moves currentIndex by
 * the view mode, invalidates the view, and calls pageTurned so the screen can update its status.
 */
package com.jalsarix.knoc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * The book viewer's page view: shows the provider's pages, one (view mode 1) or two side by side
 * (view mode 2), and turns to the next or previous pages on a horizontal swipe, reporting each
 * turn to the viewer's status line.
 */
public class CurlView extends View {

    /**
     * loadPage must fill the given slot with page index at the given pixel size, which onDraw
     * works out from the margins and the view mode.
     */
    public interface BitmapSlots {
        int getPageCount();

        void loadPage(com.jalsarix.knoc.BitmapSlots page, int width, int height, int index);
    }

    public interface SizeChangedObserver {
        void onSizeChanged(int width, int height);
    }

    private BitmapSlots provider;
    private SizeChangedObserver sizeObserver;
    private int currentIndex;
    /**
     * Pages shown at once and the step of one turn; onDraw divides the usable width by it, so it
     * must be at least 1.
     */
    private int viewMode = 1;
    private float marginLeft, marginTop, marginRight, marginBottom;
    private final com.jalsarix.knoc.BitmapSlots[] pages = {new com.jalsarix.knoc.BitmapSlots(), new com.jalsarix.knoc.BitmapSlots()};
    private final int[] loadedIndex = {-1, -1};
    private final GestureDetector gestures;

    public CurlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                // A leftward fling goes forward: in mode 2 at index 4 it asks for 6, but with 7
                // pages a fling at index 6 would ask for 8 and the next check refuses it.
                int turned = currentIndex + (velocityX < 0 ? viewMode : -viewMode);
                if (provider == null || turned < 0 || turned >= provider.getPageCount()) {
                    return false;
                }
                setCurrentIndex(turned);
                pageTurned();
                return true;
            }
        });
    }

    public void setPageProvider(BitmapSlots provider) {
        this.provider = provider;
        loadedIndex[0] = loadedIndex[1] = -1;
        invalidate();
    }

    public void setSizeChangedObserver(SizeChangedObserver observer) {
        sizeObserver = observer;
    }

    public void setCurrentIndex(int index) {
        // Only negative values are raised to 0; onDraw's loop stops at the page count, so an index
        // past the end draws nothing.
        currentIndex = Math.max(0, index);
        invalidate();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setViewMode(int mode) {
        viewMode = mode;
        invalidate();
    }

    /** Margins as shares of the view's width and height. */
    public void setMargins(float left, float top, float right, float bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        invalidate();
    }

    /** Frees the page images while the viewer is in the background. */
    public void onPause() {
        for (int i = 0; i < pages.length; i++) {
            pages[i].resetBitmaps();
            loadedIndex[i] = -1;
        }
    }

    public void onResume() {
        invalidate();
    }

    /** Tells the viewer that a swipe turned the page. */
    void pageTurned() {
        CurlActivity_Menu.updateStatus();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeObserver != null) {
            sizeObserver.onSizeChanged(w, h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (provider == null) {
            return;
        }
        // With a 1000x800 view, margins 0.05/0.1/0.05/0.1 and mode 2, this gives left 50, top 80,
        // pageWidth (int)900/2 = 450 and bottom 720. Pages are then asked for at 450x640 and drawn
        // at x 50–500 and 500–950.
        int left = (int) (getWidth() * marginLeft);
        int top = (int) (getHeight() * marginTop);
        int pageWidth = (int) (getWidth() * (1 - marginLeft - marginRight)) / viewMode;
        int bottom = (int) (getHeight() * (1 - marginBottom));
        for (int i = 0; i < viewMode && currentIndex + i < provider.getPageCount(); i++) {
            if (loadedIndex[i] != currentIndex + i) {
                provider.loadPage(pages[i], pageWidth, bottom - top, currentIndex + i);
                loadedIndex[i] = currentIndex + i;
            }
            // A null source rectangle scales the whole bitmap into the page rectangle.
            Bitmap bitmap = pages[i].getBitmap(1);
            canvas.drawBitmap(bitmap, null, new Rect(left + i * pageWidth, top, left + (i + 1) * pageWidth, bottom), null);
        }
    }
}
