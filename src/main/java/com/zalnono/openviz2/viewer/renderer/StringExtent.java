/*
 * Mutable width and height pair of ints describing a string's size.
 */
package com.zalnono.openviz2.viewer.renderer;

/**
 * The extent of a string
 */
public final class StringExtent
{
   public StringExtent(int width, int height)
   {
      this.width = width;
      this.height = height;
   }

   /**
    * Copies both values, so later setter calls on either instance leave the other unchanged; a
    * null argument throws NullPointerException.
    */
   public StringExtent(StringExtent stringExtent)
   {
      this.width = stringExtent.width;
      this.height = stringExtent.height;
   }
   
   public int getWidth()
   {
      return width;
   }
   
   public int getHeight()
   {
      return height;
   }
   
   public void setWidth(int width)
   {
      this.width = width;
   }
   
   public void setHeight(int height)
   {
      this.height = height;
   }
   
   private int width;
   private int height;
}
