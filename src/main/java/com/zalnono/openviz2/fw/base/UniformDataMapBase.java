package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.Array;

/**
 * Abstract base class for uniform data mappers
 */
public abstract class UniformDataMapBase extends DataMapBase implements IUniformDataMapInfo
{
   // copyright notice
   private static final String copyrightNotice =
      "Copyright 1997-2000 Example Vendor";

   //  CONSTRUCTORS 

   /** 
    * construct a <code>UniformDataMapBase</code> with given component exception generator
    * @param generator generator for component exception events
    */ 
   public UniformDataMapBase(IComponentExceptionGenerator generator) 
   {
      super(generator);
   }   

   //  METHODS 

   /**
    * Apply data map to select array of values
    * @param data array of values to be mapped
    * @param outputFormat format to output results to
    * @return result of applying map to data
    */            
   public Result mapUniformRange(Array data, int outputFormat) 
   {
       // update() sits outside the try, so anything it throws is not caught here and raises no
       // exception event.
       update();
      try
      {      
         return _mapUniformRange(data, outputFormat);
      }
      catch (ComponentException e)
      {
         // Listeners are notified first, then the failure is rethrown unchecked. The
         // RuntimeException carries only the message, not the original exception.
         generateComponentExceptionEvent(e);
         throw new RuntimeException(e.getMessage());
      }
   }

   /**
    * Apply data map to select array of values
    * @param data array of values to be mapped
    * @param outputFormat format to output results to
    * @return result of applying map to data
    */            
   protected abstract Result _mapUniformRange(Array data, int outputFormat) ;
      
   /**
    * get overall uniform range of data map
    * @return uniform range
    */                
   public Array getRange() 
   {
       // Same pattern as mapUniformRange: update first, then report any ComponentException and
       // rethrow it unchecked.
       update();
      try
      {
         return _getRange();
      }
      catch (ComponentException e)
      {
         generateComponentExceptionEvent(e);
         throw new RuntimeException(e.getMessage());
      }
   }

   /**
    * get overall uniform range of data map
    * @return uniform range
    */                
   protected abstract Array _getRange() ;

   /**
    * get source ranges for map
    * @return ranges of source data
    */                
   public Range getSourceRanges()
   {
            // Same update-then-report pattern as mapUniformRange.
            update();
      try
      {
            return _getSourceRanges();
      }
      catch (ComponentException e)
      {
         generateComponentExceptionEvent(e);
         throw new RuntimeException(e.getMessage());
      }
   }
      
   /**
    * get source ranges for map
    * @return ranges of source data
    */                
   protected abstract Range _getSourceRanges() ;

   /**
    * get destination ranges for map
    * @return ranges of destination data
    */                
   public Range getDestinationRanges()
   {
            // Same update-then-report pattern as mapUniformRange.
            update();
      try
      {
      return _getDestinationRanges();
      }
      catch (ComponentException e)
      {
         generateComponentExceptionEvent(e);
         throw new RuntimeException(e.getMessage());
      }
   }
   
   /**
    * get destination ranges for map
    * @return ranges of destination data
    */                
   protected abstract Range _getDestinationRanges() ;

}
