package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viewer.renderer.Bitmap;
import com.zalnono.openviz2.viewer.renderer.StringExtent;

/**
 * Holds a text bitmap (for flat text) with it's associated alignment information.
 * This class is not thread safe.
 * @internal
 */
public class TextBitmap
{

   private static final String copyrightNotice =
      "Copyright 1997-2000 Example Vendor";

   // Fields
   private byte[] bits;			// bitmap to draw
   private int width;			// width of bitmap
   private int height;			// height of bitmap

   private int layoutWidth;		// for computing alignment offset
   private int layoutHeight;		// for computing alignment offset
   private PointFloat2 origin;		// for current text position
   private double angle;		// angle to rotate the offset
   private float baseline;

   /**
     * Bitmap for rendering a text string and handle's its alignment.
     * @param bitmap just the bitmap itself.
     * @param rotation the rotation used when fetching the bits from the bitmap
     * @param textPosition the position of the text in viewport coordinates
     * @param baseline distance used to compute the offset for BASELINE alignment
     * @param angle the rotation of the text with respect to the horizontal line (+x axis) of the viewport
     * @param layoutWidth the width of the text string itself in pixels.
     * @param layoutHeight the height of the text string itself in pixels.
     */
   public TextBitmap (Bitmap bitmap, double rotation, PointFloat2 textPosition, 
       float baseline, float angle, int layoutWidth, int layoutHeight)
   {
      // getBits receives this extent, and the bitmap size is read from it afterwards. That size
      // can differ from layoutWidth and layoutHeight, which are used only for alignment.
      StringExtent stringExtent = new StringExtent(0, 0);
      this.bits = bitmap.getBits (rotation, stringExtent);

      // size of bitmap is the bounding box for the string
      this.width  = stringExtent.getWidth();
      this.height = stringExtent.getHeight();

      this.origin = new PointFloat2 (textPosition);

      // angle of text rotation is in case it is needed for computing rotated offset
      this.angle = (double) angle;

      // The baseline is used only for BASELINE vertical alignment.
      this.baseline = baseline;

      // aligment is converted to the corresponding offset
      this.layoutWidth = layoutWidth;
      this.layoutHeight = layoutHeight;
   }

   /**
     * Gets width of the text string in pixels
     */
   public int getWidth ()
   {
      return width;
   }

   /**
     * Gets height of text string in pixels.
     */
   public int getHeight ()
   {
      return height;
   }

   /**
     * Gets number of bytes per scan line (bytes rounded up to multiple of 8 bits)
     */
   public int getBytesPerScanline ()
   {
      // bytes per scan line must be multiple of 8 bits
      return ( (width % 8) == 0) ? width / 8 : (width / 8) + 1;
   }

   /**
     * Gets the actual bit representation of the bitmap.
     */
   public byte[] getBits ()
   {
      return bits;
   }

   /**
     * Gets the position of the text: the origin plus an offset computed from the
     * alignment, the layout size and the baseline, rotated by the text angle.
     */
   public PointFloat2 getOffset (TextHorizontalAlignmentEnum justificationH, TextVerticalAlignmentEnum justificationV)
   {
      // compute just the offset
      float offsetX = 0.0f;
      // An alignment that matches none of the cases, including null, leaves a zero offset, the
      // same as LEFT or BOTTOM.
      float offsetY = 0.0f;

      if (justificationH == TextHorizontalAlignmentEnum.LEFT)
         offsetX = 0;
      else if (justificationH == TextHorizontalAlignmentEnum.CENTER)
         offsetX = layoutWidth * 0.5f;
      else if (justificationH == TextHorizontalAlignmentEnum.RIGHT)
         offsetX = layoutWidth;

      // BASELINE puts the origin at the baseline. For example, layoutHeight 20 and baseline 5 give
      // an offset of 15.
      if (justificationV == TextVerticalAlignmentEnum.TOP)
         offsetY = layoutHeight;
      else if (justificationV == TextVerticalAlignmentEnum.MIDDLE)
         offsetY = layoutHeight * 0.5f;
      else if (justificationV == TextVerticalAlignmentEnum.BOTTOM)
         offsetY = 0;
      else if (justificationV == TextVerticalAlignmentEnum.BASELINE)
         offsetY = layoutHeight - baseline;

      // rotate the offset about the origin
      if (!Common.isZero(angle))
      {
         // The angle is in radians. The offset is rotated counter-clockwise; for example, at an
         // angle of pi/2 the offset (10, 0) becomes (0, 10).
         float c = (float)Math.cos(angle);
         float s = (float)Math.sin(angle);

         float temp = c*offsetX - s*offsetY;
         offsetY = s*offsetX + c*offsetY;
         offsetX = temp;
      }

      // Each call builds a new point, so the origin held here is never changed.
      return new PointFloat2(origin.getValue(0)+offsetX, origin.getValue(1)+offsetY);
   }
}
