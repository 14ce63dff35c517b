/*
 * Keeps two bitmap slots, numbered 1 and 2, each with a fill colour that stands behind it when no
 * bitmap is given. setBitmap recycles the bitmap a slot gives up and raises the dirty flag,
 * resetBitmaps refills both slots and clears it, and initialize zeroes the colours and leaves the
 * flag raised.
 */
package com.jalsarix.knoc;

import android.graphics.Bitmap;

public class BitmapSlots {

  private boolean dirty;

  private Bitmap firstBitmap;
  private Bitmap secondBitmap;

  private int firstColor;
  private int secondColor;

  public BitmapSlots() {
    initialize();
  }

  /**
   * Any number other than 1 or 2 yields null; after setBitmap with 3, both numbers return the same
   * instance.
   */
  public Bitmap getBitmap(int which) {

    switch (which) {
      case 1:
        return (firstBitmap);
      case 2:
        return (secondBitmap);
    }

    return null;
  }

  public void setBitmap(Bitmap bitmap, int which) {

    if (bitmap == null) {

      // A null bitmap becomes a 1x1 fill of the slot's colour; any number but 2, including 3,
      // takes the first colour.
      bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);

      switch (which) {
        case 2:
          bitmap.eraseColor(secondColor);
          break;
        default:
          bitmap.eraseColor(firstColor);
          break;
      }
    }

    // The old bitmap is recycled, so callers must not use it afterwards, unless the other slot
    // still shows it. With 3, both slots share one instance.
    switch (which) {
      case 1:
        if (firstBitmap != null && firstBitmap != secondBitmap)
          firstBitmap.recycle();
        firstBitmap = bitmap;
        break;
      case 2:
        if (secondBitmap != null && secondBitmap != firstBitmap)
          secondBitmap.recycle();
        secondBitmap = bitmap;
        break;
      case 3:
        if (firstBitmap != null)
          firstBitmap.recycle();
        if (secondBitmap != null)
          secondBitmap.recycle();
        firstBitmap = secondBitmap = bitmap;
        break;
    }

    dirty = true;
  }

  public boolean isDirty() {
    return (dirty);
  }

  /**
   * Unlike getBitmap, any number other than 1, such as 0 or 3, gets the second colour.
   */
  public int getColor(int which) {

    switch (which) {
      case 1:
        return (firstColor);
      default:
        return (secondColor);
    }
  }

  public void resetBitmaps() {

    if (firstBitmap != null)
      firstBitmap.recycle();
    firstBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
    firstBitmap.eraseColor(firstColor);

    if (secondBitmap != null)
      secondBitmap.recycle();
    secondBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
    secondBitmap.eraseColor(secondColor);

    dirty = false;
  }

  public void initialize() {

    firstColor = secondColor = 0;

    resetBitmaps();

    // Must come after resetBitmaps, which clears the flag, so a freshly built object reports
    // dirty.
    dirty = true;
  }
}
