/*
 * Supplies a chunk size of 4096 through getChunkSize; nothing in the class changes it.
 */
package com.zalnono.openviz2.viz.util;

public class Constants 
{
   private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

   public static final int getChunkSize()
   {
      return chunkSize_;
   }

   private static int chunkSize_ = 1024 * 4;
}
