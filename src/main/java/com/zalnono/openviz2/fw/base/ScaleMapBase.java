package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.PointFloat3;

/**
  * The abstract base class for scale map classes.
  * 
  * A scale map class holds an output range from minOutput to maxOutput.
  *
  */
public abstract class ScaleMapBase extends DataMapBase
  {
   /** Copyright information. */
   private static final String copyright = "Copyright 1997-2000 Example Corp";

   /**
     * The minimum output.
     */
   protected PointFloat3 _minOutput;
   /**
     * The maximum output.
     */
   protected PointFloat3 _maxOutput;

   /**
     * Constructs a ScaleMapBase with minOutput (0,0,0) and
     * maxOutput (1,1,1).
     * 
     */
   public ScaleMapBase()
     {
      // No argument is handed to the DataMapBase constructor.
      super(null);
      // The default output range is 0 to 1 on each axis.
      _minOutput =  new PointFloat3(0.0f, 0.0f, 0.0f);

      _maxOutput =  new PointFloat3(1.0f, 1.0f, 1.0f);
     }
   /**
    * Returns the minimum output of the scale map.
    * 
    * @return The minimum output of the scale map.
    */
   public PointFloat3 getMinOutput()
     {
      // The stored object itself is returned, not a copy.
      return _minOutput;
     }
   /**
    * Sets the minimum output of the scale map.
    * 
    * @param minOut The minimum output.
    */
   public void setMinOutput(PointFloat3 minOut)
     {
      // The caller's reference is kept as is. Null is accepted, and nothing checks that min is
      // below max.
      _minOutput =  minOut;
     }
   /**
    * Returns the maximum output of the scale map.
    * 
    * @return The maximum output of the scale map.
    */
   public PointFloat3 getMaxOutput()
     {
      return _maxOutput;
     }
   /**
    * Sets the maximum output of the scale map.
    * 
    * @param maxOut The maximum output.
    */
   public void setMaxOutput(PointFloat3 maxOut)
     {
      // As with setMinOutput, the reference is stored unchecked.
      _maxOutput =  maxOut;
     }
 }
