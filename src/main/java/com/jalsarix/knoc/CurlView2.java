/*
 * Lets a PageSupplier feed CurlView by wrapping it in a BitmapSlots adapter whose loadPage
 * forwards to updatePage. On each swipe turn it refreshes the menu screen's page label instead of
 * the status line.
 */
package com.jalsarix.knoc;

import android.content.Context;
import android.util.AttributeSet;

/**
 * CurlView for the weekly sermon book, whose viewer supplies pages through PageSupplier and keeps
 * its own page label.
 */
public class CurlView2 extends CurlView {

    public interface PageSupplier {
        int getPageCount();

        void updatePage(com.jalsarix.knoc.BitmapSlots page, int width, int height, int index);
    }

    public CurlView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageProvider(final PageSupplier supplier) {
        setPageProvider(new CurlView.BitmapSlots() {
            @Override
            public int getPageCount() {
                return supplier.getPageCount();
            }

            @Override
            public void loadPage(com.jalsarix.knoc.BitmapSlots page, int width, int height, int index) {
                supplier.updatePage(page, width, height, index);
            }
        });
    }

    @Override
    void pageTurned() {
        // Replaces the base status update; it is called only after a fling has changed the index.
        CurlActivity_Menu2.updatePageLabel();
    }
}
