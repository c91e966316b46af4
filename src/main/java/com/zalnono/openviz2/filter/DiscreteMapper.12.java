package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayLong;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;

import java.awt.Color;
import java.util.Date;
import java.util.Hashtable;

/**
 * A hashtable from input values to mapped numbers. The mapValues overloads read it to fill a
 * primitive output array, and they report positions that get no value through a NullMask. Keys
 * match by equals and hashCode, so a Date matches any Date with the same millisecond time. A key
 * whose target is null holds nullMarker instead, because Hashtable rejects null values.
 */
public class DiscreteMapper extends Hashtable
{

	// value stored in the table for keys that map to null
	private static Null nullMarker = new Null();
	/**
	 * Supplies the default value and the destination null mask. Every mapValues call dereferences
	 * it without a check, so it must be set before the first call.
	 */
	private DiscreteDataMap.DataMap dataMap;

/**
 *  map from Date to float - helper method
 *  @param inDims input dimensions
 *  @param inArray input values
 *  @param inNullMask input NullMask
 *  @param outArray the output array
 * @return NullMask
 */
 public NullMask mapValues(
							  Dimensions inDims,
							  Date[] inArray,
							  NullMask inNullMask,
							  float[] outArray) 
{
	// local declaration for performance
	int prodDims = inDims.calculateProduct();
	// The output mask is created on the first position that has to be null. If every position gets
	// a value, the method returns null, and callers must read that as "no nulls". Positions marked
	// null are never written in outArray and keep whatever it held. Both arrays must hold at least
	// inDims.calculateProduct() elements, for example 12 for 3 x 4 dimensions, addressed by flat
	// index.
	NullMask tempOutNullMask = null;

        // get the default 
        Object defaultValueObject = dataMap.getDefaultValue3(); 
        // The default is coerced once, before any loop. Only element 0 is used, so a default that
        // coerces to several values keeps the first. One that coerces to an empty array throws on
        // the first key missing from the table.
        float[] defaultValue;
        if(defaultValueObject == null) {
           defaultValue = null;
        } else {
           try {
              // Any failure during coercion, checked or not, becomes an Error, so a bad default
              // aborts the call before anything is written.
              defaultValue =  (new ArrayFloat(new Array(defaultValueObject))).getNativeArrayFloat();
           } catch (Throwable e) {
              throw new Error("failed to coerce the default value");
           };

        };
        
	// see if map has a null mapping
	NullMask mapSourceNullMask = this.dataMap.getDestinationNullMask();

	// Four loops follow, one for each combination of input mask present or absent and destination
	// null mask present or absent. They differ only in which checks they make per element, so a
	// change to one rule has to be repeated in all four and in every overload.
	if(inNullMask == null) {
           // The destination null mask is only a switch. When it is null, lookups are not tested
           // for nullMarker and every stored value is cast to Number, so the table must then hold
           // no nullMarker entries.
           if(mapSourceNullMask == null) {
              for(int index = 0; index < prodDims; index++) {
                 Object obj;
                 // With no input mask every element is looked up, so a null element throws
                 // NullPointerException because Hashtable does not accept null keys.
                 obj = (Object) get(inArray[index]);
                 if (obj == null) {
                    // The key is absent from the table, so the position takes the default, or
                    // becomes null when there is none.
                    if (defaultValue == null) {
                   // create the nullMask if needed
                       if (tempOutNullMask == null) {
                          tempOutNullMask = new NullMask(inDims);
                       }
                       tempOutNullMask.setNull(index, true);                
                    } else {
                       outArray[index] = defaultValue[0];
                    };
                 } else {
                    // floatValue can lose precision on large integers; Long 16777217 gives
                    // 16777216.0f.
                    outArray[index] = ((Number)obj).floatValue();
                 };
              };
	   } else {
              for(int index = 0; index < prodDims; index++) {
                 Object obj;
	      	 obj = (Object) get(inArray[index]);
	      	 // The default applies only to keys absent from the table. A key explicitly mapped to
	      	 // nullMarker (tested by identity) becomes null even when a default exists.
	      	 if (obj == null) {
                    if (defaultValue == null) {
                       // create the nullMask if needed
		       if (tempOutNullMask == null) {
		          tempOutNullMask = new NullMask(inDims);
		       }
		       tempOutNullMask.setNull(index, true);	            
                    } else {
                       outArray[index] = defaultValue[0];
                    };

                 } else if (obj == nullMarker) {
                    // add the index to the nullmask
                    if (tempOutNullMask == null) {
                       tempOutNullMask = new NullMask(inDims);
                    }
                    tempOutNullMask.setNull(index, true);
	      	 } else {
                    outArray[index] = ((Number)obj).floatValue();
                 }
              };
	   }
        } else {
	   // Read once per call, although the mapped value itself is fetched again at each masked
	   // position.
	   boolean dataMapHasNullMapping = this.hasNullMapping();
           if(mapSourceNullMask == null) {
              for(int index = 0; index < prodDims; index++) {
                 // A masked input position is never looked up, so its element may be null. It
                 // takes the null mapping if the map has one, and otherwise stays null in the
                 // output.
                 if(inNullMask.getNull(index) == true) {
                    if(dataMapHasNullMapping == true) {
                       // The null mapping must be a Number, or this cast throws
                       // ClassCastException.
                       outArray[index] = ((Number)this.getNullMapping()).floatValue();
	 	    } else {
                       // create the nullMask if needed
	               if (tempOutNullMask == null) {
	                  tempOutNullMask = new NullMask(inDims);
	               }
                       tempOutNullMask.setNull(index, true);
		    }
                 } else {
                    Object obj = get(inArray[index]);
                    if (obj == null) {
                       if (defaultValue == null) {
                          // create the nullMask if needed
                          if (tempOutNullMask == null) {
                             tempOutNullMask = new NullMask(inDims);
                          }
                          tempOutNullMask.setNull(index, true);                
                       } else {
                          outArray[index] = defaultValue[0];
                       };
                    } else {
                       outArray[index] = ((Number)obj).floatValue();
                    }
		 }
              };
	   } else {
              // This is the most complete loop: masked inputs take the null mapping, keys mapped
              // to nullMarker become null, and absent keys take the default.
              for(int index = 0; index < prodDims; index++) {
                 if(inNullMask.getNull(index) == true) {
                    if(dataMapHasNullMapping == true) {
                       outArray[index] = ((Number)this.getNullMapping()).floatValue();
                    } else {
                       // create the nullMask if needed
                       if (tempOutNullMask == null) {
                          tempOutNullMask = new NullMask(inDims);
                       }
                       tempOutNullMask.setNull(index, true);
                    }
                 } else {
                    Object obj;
                    obj = (Object) get(inArray[index]);
                    if (obj == null) {
                       if (defaultValue == null) {
                          // create the nullMask if needed
                          if (tempOutNullMask == null) {
                             tempOutNullMask = new NullMask(inDims);
                          }
                          tempOutNullMask.setNull(index, true);
                       } else {
                          outArray[index] = defaultValue[0];
                       };
                    } else if (obj == nullMarker) {
                       // add the index to the nullmask
                       if (tempOutNullMask == null) {
                          tempOutNullMask = new NullMask(inDims);
                       }
                       tempOutNullMask.setNull(index, true);
                    } else {
                       outArray[index] = ((Number)obj).floatValue();
                    }
		 }
              }
           }
        }
	// Null when no position had to be null.
	return tempOutNullMask;
}

 /**
 *  map from Date to long - helper method
 *  @param inDims input dimensions
 *  @param inArray input values
 *  @param inNullMask input NullMask
 *  @param outArray the output array
 * @return NullMask output NullMask
 */
 public NullMask mapValues(
							  Dimensions inDims,
							  Date[] inArray,
							  NullMask inNullMask,
							  long[] outArray) 
{
	// local declaration for performance
	int prodDims = inDims.calculateProduct();
	// Same rules and loop layout as the float overload; only the numeric conversion differs.
	NullMask tempOutNullMask = null;
	long[] defaultValue;
        // get the default 
        Object defaultValueObject = dataMap.getDefaultValue3(); 
        if(defaultValueObject == null) {
           defaultValue = null;
        } else {
           try {
              defaultValue = (new ArrayLong(new Array(defaultValueObject))).getNativeArrayLong();
 
           } catch (Throwable e) {
              throw new Error("failed to coerce the default value");
           };
        };
        // see if map has a null mapping
	NullMask mapSourceNullMask = this.dataMap.getDestinationNullMask();
	if(inNullMask == null) {
           if(mapSourceNullMask == null) {
              for(int index = 0; index < prodDims; index++) {
		 Object obj;
                 obj = (Object) get(inArray[index]);
                 if (obj == null) {
                    if (defaultValue == null) {
                       // create the nullMask if needed
                       if (tempOutNullMask == null) {
                          tempOutNullMask = new NullMask(inDims);
                       }
                       tempOutNullMask.setNull(index, true);                
                    } else {
                       outArray[index] = defaultValue[0];
                    };
                 } else {
                     // longValue truncates a fractional stored value toward zero: Double 2.9 gives
                     // 2 and -2.9 gives -2.
                     outArray[index] = ((Number)obj).longValue();
                 };
              };
           } else {
              for(int index = 0; index < prodDims; index++) {
                 Object obj;
                 obj = (Object) get(inArray[index]);
                 if (obj == null) {
                    if (defaultValue == null) {
                       // create the nullMask if needed
                       if (tempOutNullMask == null) {
                          tempOutNullMask = new NullMask(inDims);
                       }
                       tempOutNullMask.setNull(index, true);
                    } else {
                       outArray[index] = defaultValue[0];
                    };
                 } else if (obj == nullMarker) {
                    // add the index to the nullmask
                    if (tempOutNullMask == null) {
                       tempOutNullMask = new NullMask(inDims);
                    }
                    tempOutNullMask.setNull(index, true);
                 } else {
                    outArray[index] = ((Number)obj).longValue();
                 }
              }
           }
        } else { 
	   // As in the float overload, a masked position skips the lookup and uses the null mapping or
	   // becomes null.
	   boolean dataMapHasNullMapping = this.hasNullMapping();
           if(mapSourceNullMask == null) {
	      for(int index = 0; index < prodDims; index++) {
                 if(inNullMask.getNull(index) == true) {
                    if(dataMapHasNullMapping == true) {
                       // The null mapping goes through the same Number conversion as stored
                       // values, so it is truncated the same way.
                       outArray[index] = ((Number)this.getNullMapping()).longValue();
                    } else {
                       // create the nullMask if needed
                       if (tempOutNullMask == null) {
                          tempOutNullMask = new NullMask(inDims);
                       }
                       tempOutNullMask.setNull(index, true);
                    }
                 } else {
                    Object obj;
                    obj = (Object) get(inArray[index]);
                    if (obj == null) {
                       if (defaultValue == null) {
                          // create the nullMask if needed
			  if (tempOutNullMask == null) {
                             tempOutNullMask = new NullMask(inDims);
                          }
	                  tempOutNullMask.setNull(index, true);
                       } else {
                          outArray[index] = defaultValue[0];
                       };
                    } else {
                       outArray[index] = ((Number)obj).longValue();
                    }
		 }
              };
	   } else {
              // The nullMarker test exists only in the loops where the destination null mask is
              // non-null.
              for(int index = 0; index < prodDims; index++) {
                 if(inNullMask.getNull(index) == true) {
                    if(dataMapHasNullMapping == true) {
                       outArray[index] = ((Number)this.getNullMapping()).longValue();
                    } else {
                       // create the nullMask if needed
                       if (tempOutNullMask == null) {
                          tempOutNullMask = new NullMask(inDims);
                       }
                       tempOutNullMask.setNull(index, true);
                    }
                 } else {
                    Object obj;
                    obj = (Object) get(inArray[index]);
                    if (obj == null) {
                       if (defaultValue == null) {
                          // create the nullMask if needed
                          if (tempOutNullMask == null) {
                             tempOutNullMask = new NullMask(inDims);
                          }
                          tempOutNullMask.setNull(index, true);
                       } else {
                          outArray[index] = defaultValue[0];
                       };
                    } else if (obj == nullMarker) {
                       // add the index to the nullMask
                       if (tempOutNullMask == null) {
                          tempOutNullMask = new NullMask(inDims);
                       }
                       tempOutNullMask.setNull(index, true);
                    } else {
                       outArray[index] = ((Number)obj).longValue();
                    }
                 }
              }
           }
        }
	return tempOutNullMask;
}

/**
 *  map from Date to int
 *  @param inDims input dimensions
 *  @param inArray input values
 *  @param inNullMask input NullMask
 *  @param outArray the output array
 * @return NullMask
 */
 public NullMask mapValues(
							  Dimensions inDims,
							  Date[] inArray,
							  NullMask inNullMask,
							  int[] outArray) 
{
	// local declaration for performance
	int prodDims = inDims.calculateProduct();
	// Same rules as the float overload, narrowed to int.
	NullMask tempOutNullMask = null;
	int[] defaultValue;
        // get the default 
        Object defaultValueObject = dataMap.getDefaultValue3(); 
        if(defaultValueObject == null) {
           defaultValue = null;
        } else {
           try {
              defaultValue =  (new ArrayInt(new Array(defaultValueObject))).getNativeArrayInt();
           } catch (Throwable e) {
                 throw new Error("failed to coerce the default value");
           };
        };
        
	// see if map has a null mapping
	NullMask mapSourceNullMask = this.dataMap.getDestinationNullMask();
        if(inNullMask == null) {
	   if(mapSourceNullMask == null) {
              for(int index = 0; index < prodDims; index++) {
                 Object obj;
                 obj = (Object) get(inArray[index]);
                 if (obj == null) {
                    if (defaultValue == null) {
                       // create the nullMask if needed
                       if (tempOutNullMask == null) {
                          tempOutNullMask = new NullMask(inDims);
                       }
                       tempOutNullMask.setNull(index, true);                
                    } else {
                       outArray[index] = defaultValue[0];
                    };
                 } else {
                     // intValue keeps the low 32 bits of a Long, so 4294967297 gives 1. A Double
                     // is truncated toward zero.
                     outArray[index] = ((Number)obj).intValue();
                 };
              };
	   } else {
              for(int index = 0; index < prodDims; index++) {
                 Object obj;
                 obj = (Object) get(inArray[index]);
                 if (obj == null) {
                    if (defaultValue == null) {
                       // create the nullMask if needed
                       if (tempOutNullMask == null) {
                          tempOutNullMask = new NullMask(inDims);
                       }
                       tempOutNullMask.setNull(index, true);
                    } else {
                       outArray[index] = defaultValue[0];
                    };
                 } else if (obj == nullMarker) {
                    // add the index to the nullmask
                    if (tempOutNullMask == null) {
                       tempOutNullMask = new NullMask(inDims);
	            }
                    tempOutNullMask.setNull(index, true);
                 } else {
                    outArray[index] = ((Number)obj).intValue();
                 }
              };
	   }
        } else {
	   // Computed once per call, before the loops.
	   boolean dataMapHasNullMapping = this.hasNullMapping();
           if(mapSourceNullMask == null) {
              for(int index = 0; index < prodDims; index++) {
                 if(inNullMask.getNull(index) == true) {
                    if(dataMapHasNullMapping == true) {
                       outArray[index] = ((Number)this.getNullMapping()).intValue();
                    } else {
		       // create the nullMask if needed
                       if (tempOutNullMask == null) {
                          tempOutNullMask = new NullMask(inDims);
                       }
                       tempOutNullMask.setNull(index, true);
                    }
                 } else {
                    Object obj;
                    obj = (Object) get(inArray[index]);
                    if (obj == null) {
                       if (defaultValue == null) {
                          // create the nullMask if needed
			  if (tempOutNullMask == null) {
                             tempOutNullMask = new NullMask(inDims);
                          }
                          tempOutNullMask.setNull(index, true);
                       } else {
                          outArray[index] = defaultValue[0];
                       };
                    } else  {
                       outArray[index] = ((Number)obj).intValue();
                    }
		 }
              };
	   } else {
	      // Masked positions, nullMarker entries and absent keys are handled in that order, as in
	      // the float overload.
	      for(int index = 0; index < prodDims; index++) {
                 if(inNullMask.getNull(index) == true) {
                    if(dataMapHasNullMapping == true) {
		       outArray[index] = ((Number)this.getNullMapping()).intValue();
                    } else {
                       // create the nullMask if needed
                       if (tempOutNullMask == null) {
                          tempOutNullMask = new NullMask(inDims);
                       }
                       tempOutNullMask.setNull(index, true);
                    }
                 } else {
                    Object obj;
                    obj = (Object) get(inArray[index]);
                    if (obj == null) {
                       if (defaultValue == null) {
                          // create the nullMask if needed
                          if (tempOutNullMask == null)
	                  {
                             tempOutNullMask = new NullMask(inDims);
                          }
                          tempOutNullMask.setNull(index, true);
                       } else {
                          outArray[index] = defaultValue[0];
                       };
                    } else if (obj == nullMarker) {
                       // add the index to the nullMask
                       if (tempOutNullMask == null) {
	                  tempOutNullMask = new NullMask(inDims);
		       }
		       tempOutNullMask.setNull(index, true);
                    } else {
                       outArray[index] = ((Number)obj).intValue();
                    }
                 }
              }
           }
        }
	return tempOutNullMask;
}

/**
 * map from Date to short - helper method
 *  @param inDims input dimensions
 *  @param inArray input values
 *  @param inNullMask input NullMask
 *  @param outArray the output array
 * @return NullMask
 */
 public NullMask mapValues(
							  Dimensions inDims,
							  Date[] inArray,
							  NullMask inNullMask,
							  short[] outArray) 
{
	// local declaration for performance
	int prodDims = inDims.calculateProduct();
	// Same rules as the float overload, narrowed to short.
	NullMask tempOutNullMask = null;
	short[] defaultValue;
        // get the default 
        Object defaultValueObject = dataMap.getDefaultValue3(); 
        if(defaultValueObject == null) {
           defaultValue = null;
        } else {
           try {
              defaultValue = (new ArrayShort(new Array(defaultValueObject))).getNativeArrayShort();
           } catch (Throwable e) {
              throw new Error("failed to coerce the default value");
           };
        };
        // see if map has a null mapping
	NullMask mapSourceNullMask = this.dataMap.getDestinationNullMask();
        if(inNullMask == null) {
	   if(mapSourceNullMask == null) {

              for(int index = 0; index < prodDims; index++) {
		 Object obj;
                 obj = (Object) get(inArray[index]);
                 if (obj == null) {
                    if (defaultValue == null) {
                       // create the nullMask if needed
                       if (tempOutNullMask == null) {
                          tempOutNullMask = new NullMask(inDims);
                       }
                       tempOutNullMask.setNull(index, true);                
                    } else {
                       outArray[index] = defaultValue[0];
                    };
                 } else {
                     // shortValue keeps the low 16 bits, so Integer 70000 gives 4464 (70000 -
                     // 65536), and Integer 40000 gives -25536.
                     outArray[index] = ((Number)obj).shortValue();
                 };
              };
	   } else {
              for(int index = 0; index < prodDims; index++) {
                 Object obj;
                 obj = (Object) get(inArray[index]);
                 if (obj == null) {
                    if (defaultValue == null) {
                       // create the nullMask if needed
                       if (tempOutNullMask == null) {
                          tempOutNullMask = new NullMask(inDims);
                       }
                       tempOutNullMask.setNull(index, true);
                    } else {
                       outArray[index] = defaultValue[0];
                    };
                 } else if (obj == nullMarker) {
                    // add the index to the nullmask
                    if (tempOutNullMask == null) {
                       tempOutNullMask = new NullMask(inDims);
	            }
                    tempOutNullMask.setNull(index, true);
                 } else {
                    outArray[index] = ((Number)obj).shortValue();
                 }
              };
	   }
        } else {
	   boolean dataMapHasNullMapping = this.hasNullMapping();
           if(mapSourceNullMask == null) {
              for(int index = 0; index < prodDims; index++) {
                 if(inNullMask.getNull(index) == true) {
                    if(dataMapHasNullMapping == true) {
                       // The null mapping is narrowed too, so a mapping outside the short range
                       // wraps the same way.
                       outArray[index] = ((Number)this.getNullMapping()).shortValue();
                    } else {
		       // create the nullMask if needed
                       if (tempOutNullMask == null) {
                          tempOutNullMask = new NullMask(inDims);
                       }
                       tempOutNullMask.setNull(index, true);
                    }
                 } else {
                    Object obj;
                    obj = (Object) get(inArray[index]);
                    if (obj == null) {
                       if (defaultValue == null) {
                          // create the nullMask if needed
			  if (tempOutNullMask == null) {
                             tempOutNullMask = new NullMask(inDims);
                          }
                          tempOutNullMask.setNull(index, true);
                       } else {
                          outArray[index] = defaultValue[0];
                       };
                    } else  {
                       outArray[index] = ((Number)obj).shortValue();
                    }
		 }
              };
	   } else {
	      // Masked positions, nullMarker entries and absent keys are handled in that order, as in
	      // the float overload.
	      for(int index = 0; index < prodDims; index++) {
                 if(inNullMask.getNull(index) == true) {
                    if(dataMapHasNullMapping == true) {
		       outArray[index] = ((Number)this.getNullMapping()).shortValue();
                    } else {
                       // create the nullMask if needed
                       if (tempOutNullMask == null) {
                          tempOutNullMask = new NullMask(inDims);
                       }
                       tempOutNullMask.setNull(index, true);
                    }
                 } else {
                    Object obj;
                    obj = (Object) get(inArray[index]);
                    if (obj == null) {
                       if (defaultValue == null) {
                          // create the nullMask if needed
                          if (tempOutNullMask == null)
	                  {
                             tempOutNullMask = new NullMask(inDims);
                          }
                          tempOutNullMask.setNull(index, true);
                       } else {
                          outArray[index] = defaultValue[0];
                       };
                    } else if (obj == nullMarker) {
                       // add the index to the nullMask
                       if (tempOutNullMask == null) {
	                  tempOutNullMask = new NullMask(inDims);
		       }
		       tempOutNullMask.setNull(index, true);
                    } else {
                       outArray[index] = ((Number)obj).shortValue();
                    }
                 }
              }
           }
        }
	return tempOutNullMask;
}

/**
 * map from Date to byte - helper method
 *  @param inDims input dimensions
 *  @param inArray input values
 *  @param inNullMask input NullMask
 *  @param outArray the output array
 * @return NullMask
 */
 public NullMask mapValues(
							  Dimensions inDims,
							  Date[] inArray,
							  NullMask inNullMask,
							  byte[] outArray) 
{
	// local declaration for performance
	int prodDims = inDims.calculateProduct();
	// Same rules as the float overload, narrowed to byte.
	NullMask tempOutNullMask = null;
        byte[] defaultValue;
        // get the default 
        Object defaultValueObject = dataMap.getDefaultValue3(); 
        if(defaultValueObject == null) {
           defaultValue = null;
        } else {
           try {
              // The default is coerced to byte before use, so it must fit the byte range to keep
              // its value.
              defaultValue = (new ArrayByte(new Array(defaultValueObject))).getNativeArrayByte();
           } catch (Throwable e) {
              throw new Error("failed to coerce the default value");
           };
        };
        // see if map has a null mapping
	NullMask mapSourceNullMask = this.dataMap.getDestinationNullMask();
        if(inNullMask == null) {
	   if(mapSourceNullMask == null) {
              for(int index = 0; index < prodDims; index++) {
		 Object obj;
                 obj = (Object) get(inArray[index]);
                 if (obj == null) {
                    if (defaultValue == null) {
                       // create the nullMask if needed
                       if (tempOutNullMask == null) {
                          tempOutNullMask = new NullMask(inDims);
                       }
                       tempOutNullMask.setNull(index, true);                
                    } else {
                       outArray[index] = defaultValue[0];
                    };
                 } else {
                     // byteValue keeps the low 8 bits, so Integer 300 gives 44 and Integer 200
                     // gives -56.
                     outArray[index] = ((Number)obj).byteValue();
                 };
              };
	   } else {
              for(int index = 0; index < prodDims; index++) {
                 Object obj;
                 obj = (Object) get(inArray[index]);
                 if (obj == null) {
                    if (defaultValue == null) {
                       // create the nullMask if needed
                       if (tempOutNullMask == null) {
                          tempOutNullMask = new NullMask(inDims);
                       }
                       tempOutNullMask.setNull(index, true);
                    } else {
                       outArray[index] = defaultValue[0];
                    };
                 } else if (obj == nullMarker) {
                    // add the index to the nullmask
                    if (tempOutNullMask == null) {
                       tempOutNullMask = new NullMask(inDims);
	            }
                    tempOutNullMask.setNull(index, true);
                 } else {
                    outArray[index] = ((Number)obj).byteValue();
                 }
              };
	   }
        } else {
	   boolean dataMapHasNullMapping = this.hasNullMapping();
           if(mapSourceNullMask == null) {
              for(int index = 0; index < prodDims; index++) {
                 if(inNullMask.getNull(index) == true) {
                    if(dataMapHasNullMapping == true) {
                       // The null mapping is narrowed to byte the same way, so 200 becomes -56.
                       outArray[index] = ((Number)this.getNullMapping()).byteValue();
                    } else {
		       // create the nullMask if needed
                       if (tempOutNullMask == null) {
                          tempOutNullMask = new NullMask(inDims);
                       }
                       tempOutNullMask.setNull(index, true);
                    }
                 } else {
                    Object obj;
                    obj = (Object) get(inArray[index]);
                    if (obj == null) {
                       if (defaultValue == null) {
                          // create the nullMask if needed
			  if (tempOutNullMask == null) {
                             tempOutNullMask = new NullMask(inDims);
                          }
                          tempOutNullMask.setNull(index, true);
                       } else {
                          outArray[index] = defaultValue[0];
                       };
                    } else  {
                       outArray[index] = ((Number)obj).byteValue();
                    }
		 }
              };
	   } else {
	      // Masked positions, nullMarker entries and absent keys are handled in that order, as in
	      // the float overload.
	      for(int index = 0; index < prodDims; index++) {
                 if(inNullMask.getNull(index) == true) {
                    if(dataMapHasNullMapping == true) {
		       outArray[index] = ((Number)this.getNullMapping()).byteValue();
                    } else {
                       // create the nullMask if needed
                       if (tempOutNullMask == null) {
                          tempOutNullMask = new NullMask(inDims);
                       }
                       tempOutNullMask.setNull(index, true);
                    }
                 } else {
                    Object obj;
                    obj = (Object) get(inArray[index]);
                    if (obj == null) {
                       if (defaultValue == null) {
                          // create the nullMask if needed
                          if (tempOutNullMask == null)
	                  {
                             tempOutNullMask = new NullMask(inDims);
                          }
                          tempOutNullMask.setNull(index, true);
                       } else {
                          outArray[index] = defaultValue[0];
                       };
                    } else if (obj == nullMarker) {
                       // add the index to the nullMask
                       if (tempOutNullMask == null) {
	                  tempOutNullMask = new NullMask(inDims);
		       }
		       tempOutNullMask.setNull(index, true);
                    } else {
                       outArray[index] = ((Number)obj).byteValue();
                    }
                 }
              }
           }
        }
	return tempOutNullMask;
}


 /**
 *  map from Color to double - helper method
 *  @param inDims input dimensions
 *  @param inArray input values
 *  @param inNullMask input NullMask
 *  @param outArray the output array
 * @return NullMask output NullMask
 */
 public NullMask mapValues(
							  Dimensions inDims,
							  Color[] inArray,
							  NullMask inNullMask,
							  double[] outArray) 
{
	// local declaration for performance
	int prodDims = inDims.calculateProduct();


	// Same rules as the Date overloads, with Color keys and double output. doubleValue is exact
	// for int and float values and for longs up to 2^53.
	NullMask tempOutNullMask = null;

	//get default value
        Object defaultValueObject = dataMap.getDefaultValue3(); 
	double[] defaultValue;
        if(defaultValueObject == null) {
           defaultValue = null;
        } else {
           try {
              // Only element 0 of the coerced default is used, as in the other overloads.
              defaultValue = (new ArrayDouble(new Array(defaultValueObject))).getNativeArrayDouble();
           } catch (Throwable e) {
              throw new Error("failed to coerce the default value");
           };
        };
	// see if map has a null mapping
	NullMask mapSourceNullMask = this.dataMap.getDestinationNullMask();
        if(inNullMask == null) {
           if(mapSourceNullMask == null) {
              for(int index = 0; index < prodDims; index++) {
                 Object obj;
                 // The cast to Object does not change the lookup. Color keys match by their full
                 // RGBA value, so a colour with alpha 128 does not match the same RGB with alpha
                 // 255.
                 obj = (Object) this.get((Object)(inArray[index]));
                 if (obj == null) {
                    if (defaultValue == null) {
                       // create the nullMask if needed
                       if (tempOutNullMask == null) {
                          tempOutNullMask = new NullMask(inDims);
                       }
                       tempOutNullMask.setNull(index, true);                
	            }
                    else {
                       outArray[index] = defaultValue[0];
                    };
                 } else {
                     outArray[index] = ((Number)obj).doubleValue();
                 }
              } 
           } else {
              for(int index = 0; index < prodDims; index++) {
                 Object obj;
                 // With no input mask a null Color element throws NullPointerException on lookup.
                 obj = (Object) this.get((Object)(inArray[index]));
                 if (obj == null) {
                    if (defaultValue == null) {
                       // create the nullMask if needed
                       if (tempOutNullMask == null) {
                          tempOutNullMask = new NullMask(inDims);
                       }
                       tempOutNullMask.setNull(index, true);                
	            }
                    else {
                       outArray[index] = defaultValue[0];
                    };
                 } else if (obj == nullMarker) {
                       // add the index to the nullmask
	            if (tempOutNullMask == null) {
		       tempOutNullMask = new NullMask(inDims);
		    }
	            tempOutNullMask.setNull(index, true);
                 } else {
                     outArray[index] = ((Number)obj).doubleValue();
                 }
              }
           }           
    	} else {
	   boolean dataMapHasNullMapping = this.hasNullMapping();
           if(mapSourceNullMask == null) {
              for(int index = 0; index < prodDims; index++) {
                 // A masked position is never looked up, so a null Color there is allowed.
                 if(inNullMask.getNull(index) == true) {
                    if(dataMapHasNullMapping == true) {
                       outArray[index] = ((Number)this.getNullMapping()).doubleValue();
		    } else {
                       // create the nullMask if needed
                       if (tempOutNullMask == null) {
		          tempOutNullMask = new NullMask(inDims);
                       }
                       tempOutNullMask.setNull(index, true);
                    }
                 } else {
                    Object obj;
                    obj = (Object) this.get((Object)(inArray[index]));
                    if (obj == null) {
                       if (defaultValue == null) {
                          // create the nullMask if needed
			  if (tempOutNullMask == null) {
		             tempOutNullMask = new NullMask(inDims);
		          }
		          tempOutNullMask.setNull(index, true);               
	               }
                       else {
                          outArray[index] = defaultValue[0];
                       };
                    } else {
                       outArray[index] = ((Number)obj).doubleValue();
                    }
		 }
              }
           } else {
	      for(int index = 0; index < prodDims; index++) {
                 if(inNullMask.getNull(index) == true) {
                    if(dataMapHasNullMapping == true) {
                       // The null mapping must be a Number, or this cast throws
                       // ClassCastException.
                       outArray[index] = ((Number)this.getNullMapping()).doubleValue();
                    } else {
                       // create the nullMask if needed
                       if (tempOutNullMask == null) {
                          tempOutNullMask = new NullMask(inDims);
                       }
                       tempOutNullMask.setNull(index, true);
                    }
	         } else {
                    Object obj;
                    // Only unmasked positions reach the lookup, so the nullMarker test below
                    // applies just to them.
                    obj = (Object) this.get((Object)(inArray[index]));
                    if (obj == null) {
                       if (defaultValue == null) {
                          // create the nullMask if needed
		          if (tempOutNullMask == null) {
                             tempOutNullMask = new NullMask(inDims);
                          }
                          tempOutNullMask.setNull(index, true);
	               }
                       else {
                          outArray[index] = defaultValue[0];
                       };
                       
		    } else if (obj == nullMarker) {
                       // add the index to the nullmask
	               if (tempOutNullMask == null) {
			  tempOutNullMask = new NullMask(inDims);
		       }
	               tempOutNullMask.setNull(index, true);
                    } else {
                       outArray[index] = ((Number)obj).doubleValue();
                    }
		 }
              }
	   }
        };
	return tempOutNullMask;
}

}
