package com.zalnono.openviz2.viewer.renderer.paint;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * Keeps the use of the Java 2D graphics classes out of PaintTextCellSetRenderCache: it sets the
 * rendering hints of the text bitmaps, which are Java 2D images whenever Java 2D is used.
 */
final class PaintTextCellSetRenderCacheJava2DHelper
{
   private static final String copyrightNotice = "Copyright 1997-2000 Sample Vendor";

   private PaintTextCellSetRenderCacheJava2DHelper()
   {
   }

   /**
    * Sets a rendering hint on a graphics; a graphics without Java 2D is left as it is.
    * @param graphics the graphics of a text bitmap
    * @param key the hint key
    * @param value the hint value
    */
   static void setRenderingHint(Graphics graphics, RenderingHints.Key key, Object value)
   {
      if (graphics instanceof Graphics2D)
         ((Graphics2D)graphics).setRenderingHint(key, value);
   }
}
