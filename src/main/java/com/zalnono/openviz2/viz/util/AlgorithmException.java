/*
 * Unchecked exception that carries an integer error code and a message, both set at construction;
 * getMessage returns the stored message.
 */
package com.zalnono.openviz2.viz.util;

public class AlgorithmException extends RuntimeException
{
   private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

   // Private constructor.
   // Prevents the default constructor being used.
   private AlgorithmException()
   {
   }
   
   // Constructor.
   public AlgorithmException( int code, String message )
   {
      code_ = code;
      message_ = message;
   }
   
   // Constructor.
   public AlgorithmException( String message )
   {
      // Code 0 marks an error raised without a code, as the interpolator constructors do.
      code_ = 0;
      message_ = message;
   }

   public int getCode()
   {
      return code_;
   }
   public String getMessage()
   {
      return message_;
   }

   private int code_;
   private String message_;

}
