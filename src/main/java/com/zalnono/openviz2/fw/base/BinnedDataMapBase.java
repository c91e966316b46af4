package com.zalnono.openviz2.fw.base;

/**
 * Base class for a binned data map to which additional functionality
 * is added for managing binned data maps.
 *
 */
public abstract class
BinnedDataMapBase
extends 
DataMapBase
implements
IBinnedDataMapInfo
{
   private static final String copyright = "Copyright 1997-2000 Example Vendor";

   /**
    * Constructor.
    **/
   public
   BinnedDataMapBase(IComponentExceptionGenerator component)
   {
      super(component);
   }

   // Implementation of IBinnedDataMapInfo
   
   /**
    * Get the number of bins in this data map
    * @return The number of bins.
    */
   public int
   getNumBins () 
   {
      // Every public accessor brings the map up to date before delegating to the subclass.
      update();
      try
      {
         return _getNumBins();
      }
      catch( ComponentException ce )
      {
         // The failure is first reported as an event, then rethrown unchecked with only its
         // message; the original exception is not attached as the cause.
         generateComponentExceptionEvent( ce );
         throw new RuntimeException(ce.getMessage());
      }
   }  
   
   /**
    * Subclasses implement the actual queries; update() has already run when these are called.
    */
   protected abstract int _getNumBins();


   /**
    * Get the range of the specified bin 
    * @return The range.
    */
   public com.zalnono.openviz2.fw.Array
   getBinRange (int binIndex) 
   {
      update();
      try
      {
         return _getBinRange(binIndex);
      }
      catch( ComponentException ce )
      {
         generateComponentExceptionEvent( ce );
         throw new RuntimeException(ce.getMessage());
      }
   }

   protected abstract com.zalnono.openviz2.fw.Array
   _getBinRange (int binIndex);   

   /**
    * Get all the bin ranges in a single result struct
    * @return The ranges.
    */
   public IBinnedDataMapInfo.Range
   getBinRanges ()
   {
      update();
      try
      {
         return _getBinRanges();
      }
      catch( ComponentException ce )
      {
         generateComponentExceptionEvent( ce );
         throw new RuntimeException(ce.getMessage());
      }
   }

   protected abstract IBinnedDataMapInfo.Range 
   _getBinRanges();

   /**
    * Get the range of the complete binned data map
    * @return The range.
    */
   public com.zalnono.openviz2.fw.Array
   getRange ()
   {
      update();
      try
      {
         return _getRange();
      }
      catch( ComponentException ce )
      {
         generateComponentExceptionEvent( ce );
         throw new RuntimeException(ce.getMessage());
      }
   }

   protected abstract com.zalnono.openviz2.fw.Array
   _getRange();   

   
   /**
    * Get all the binned values
    * @return The values.
    */
   public IBinnedDataMapInfo.Result
   getBinValues ()
   {
      update();
      try
      {
         return _getBinValues();
      }
      catch( ComponentException ce )
      {
         generateComponentExceptionEvent( ce );
         throw new RuntimeException(ce.getMessage());
      }
   }
      
   protected abstract IBinnedDataMapInfo.Result
   _getBinValues();
}
