package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.viewer.renderer.Bitmap;

/**
 * Holds a pixel map of rendered text in addition to its text bitmap.
 * This class is not thread safe.
 * @internal
 */
public class TextPixelmap extends TextBitmap
{
   private static final String copyrightNotice =
      "Copyright 1997-2000 Example Vendor";

   // Fields
   private int[] pixels;

   /**
     * Creates the text bitmap and fetches the pixels of the bitmap.
     * @param bitmap just the bitmap itself.
     * @param rotation the rotation used when fetching the bits and pixels from the bitmap
     * @param textPosition the position of the text
     * @param baseline distance used to compute the offset for BASELINE alignment
     * @param billboardSize passed to TextBitmap as the angle of the text
     * @param layoutWidth the width of the text string itself in pixels.
     * @param layoutHeight the height of the text string itself in pixels.
     */
   public TextPixelmap (Bitmap bitmap, double rotation, PointFloat2 textPosition, 
       float baseline, float billboardSize, int layoutWidth, int layoutHeight)
   {
      // The superclass fetches the bits and the extent first. billboardSize becomes the angle used
      // by getOffset.
      super (bitmap, rotation, textPosition, baseline, billboardSize, layoutWidth, layoutHeight);
      // The pixels are fetched with the same rotation as the bits, and no extent is passed, so the
      // size comes only from the superclass.
      this.pixels = bitmap.getPixels (rotation, null);
   }

   /**
     * Gets the pixels as an integer array.
     */
   public int[] getPixels ()
   {
      // This returns the stored array itself, so changes made by the caller show up in this
      // object.
      return pixels;
   }
}
