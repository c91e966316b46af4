package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Hashtable;

/**
 * A sub-class of <code>Hashtable</code> that maps source values to destination values of any
 * <code>Object</code> type. <code>DiscreteMapper</code> is used to implement discrete data maps.
 */
 
public class DiscreteMapper extends Hashtable {

    static Class cachedClass;
    /**
     * This supplies the default value and the destination null mask read at the start of every
     * mapValues call. It must be set before any call, or the first access throws
     * NullPointerException.
     */
    private DiscreteDataMap.DataMap dataMap; 

    private static final String copyright = "Copyright 1997-2000 Example Corp";

    // marks a key that the map sends to null
    private static Null nullMarker = new Null();

    // Each mapValues method looks up every source value in the map and writes the result to destValue:
    //
    //     - a value found in the map gives the mapped value; when the data map has a destination
    //       null mask, a value mapped to nullMarker gives a null position instead
    //     - a value not in the map gives the default value of the data map, or a null position
    //       when there is no default
    //     - a position that is null in the source null mask gives the null mapping when there is
    //       one, else a null position
    //
    // The returned mask flags the null positions; it is null when there are none.

    // map a byte array to Color values
    public NullMask mapValues(Dimensions sourceDims,  byte sourceValue[],
		       NullMask sourceNullMask, Color destValue[]) {

	// destNullMask is the result handed back. destinationNullMask, read from the data map below,
	// is only tested for presence and is never returned or changed.
	NullMask destNullMask = null;
	// sourceValue and destValue must each hold at least this many elements; for example, dims of 4
	// x 3 give 12. A product of zero skips every loop and returns null.
	int length = sourceDims.calculateProduct();
	Object mappedValue;

	// The default is coerced once, before any slot is written. A default that cannot become a
	// Color ends the call with an Error and leaves destValue untouched.
	Object mapDefaultValue = dataMap.getDefaultValue3();
	Color [] unpackedMapDefValue = null;
	if (mapDefaultValue != null) {
	    try {
		// Only element 0 of the coerced default is used. A default holding three colors maps every
		// miss to the first of them.
		unpackedMapDefValue = new ArrayColor(new Array(mapDefaultValue)).getNativeArrayColor();
	    } catch (Throwable t) { throw new Error("failed to coerce the default value"); }
	}
	// Only whether this mask exists matters here. It selects the loops that test map values for
	// nullMarker.
	NullMask destinationNullMask = dataMap.getDestinationNullMask();

	// Each mask's presence is decided once here. The four loops below differ only in whether they
	// read the source null mask and whether they test for nullMarker.
	if (sourceNullMask == null) {
	    if (destinationNullMask == null) {
		for (int i = 0; i < length; i++) {

		    // look the source value up in the map
		    mappedValue = lookupByte(sourceValue[i]);
		    // A null result is taken to mean the byte has no entry. Hashtable cannot hold null
		    // values, so a mapping to null is stored as nullMarker instead.
		    if (mappedValue == null) {

			// not in the map and no default ==> flag this position as null
			if (unpackedMapDefValue == null) {
			    // The mask is created only at the first null position and is sized from
			    // sourceDims. A call that yields no nulls therefore returns null, not an empty
			    // mask.
			    if (destNullMask == null) {
				destNullMask = new NullMask(sourceDims);
			    }
			    // A position flagged null is not written, so destValue keeps whatever that slot
			    // held before the call.
			    destNullMask.setNull(i,true);
			} else {

			    // result is the default value
			    destValue[i] = unpackedMapDefValue[0];
			}
		    } else {
			// With no destination null mask this loop does not test for nullMarker, so every
			// stored value must be a Color or the cast throws ClassCastException.
			destValue[i] = (Color)mappedValue;
		    }
		}
		return destNullMask;
	    } else {
		for (int i = 0; i < length; i++) {

		    // look the source value up in the map
		    mappedValue = lookupByte(sourceValue[i]);
		    if (mappedValue == null) {

			// not in the map and no default ==> flag this position as null
			if (unpackedMapDefValue == null) {
			    if (destNullMask == null) {
				destNullMask = new NullMask(sourceDims);
			    }
			    destNullMask.setNull(i,true);
			} else {

			    // result is the default value
			    destValue[i] = unpackedMapDefValue[0];
			}
		    } else { // the map contains that value

			// the map sends this value to null
			if (mappedValue == nullMarker) {
			    // This is an identity test against the one shared marker instance. A different
			    // Null object, even an equal one, would not count as a mapping to null.
			    if (destNullMask == null) {
				destNullMask = new NullMask(sourceDims);
			    }
			    destNullMask.setNull(i,true);
			} else {

			    // result is the mapped value
			    destValue[i] = (Color)mappedValue;
			}
		    }
		}
		return destNullMask;
	    }
	} // (sourceNullMask == null) -- end of the cases without a source null mask

	else { // (sourceNullMask != null) -- the source has a null mask
	
	    // This is read once for the whole call, not once per position.
	    boolean nullCapable = hasNullMapping();
	    if (destinationNullMask == null) {
		    
		for (int i = 0; i < length; i++) {
		    
		    // null in the source ==> apply the null mapping if there is one
		    if (sourceNullMask.getNull(i)) {
			// A null source position never reaches the map lookup, so its source value is not read
			// at all.
			if (nullCapable) {
			    // The null mapping is stored as is. It is not coerced like the default and not
			    // tested for nullMarker, so it must already be a Color.
			    destValue[i] = (Color)getNullMapping(); 
			} else {
			    if (destNullMask == null) {
				destNullMask = new NullMask(sourceDims);
			    }
			    destNullMask.setNull(i,true);
			}
		    } else {
			
			// look the source value up in the map
			mappedValue = lookupByte(sourceValue[i]);
			if (mappedValue == null) {

			    // not in the map and no default ==> flag this position as null
			    if (unpackedMapDefValue == null) {
				if (destNullMask == null) {
				    destNullMask = new NullMask(sourceDims);
				}
				destNullMask.setNull(i,true);
			    } else {

				// result is the default value
				destValue[i] = unpackedMapDefValue[0];
			    }
			} else {
			    destValue[i] = (Color)mappedValue;
			}
		    }
		}
		return destNullMask;	    
	    } else { // (destinationNullMask != null) -- source has a null mask and the map has Nulls
		
		for (int i = 0; i < length; i++) {
		    
		    // null in the source ==> apply the null mapping if there is one
		    if (sourceNullMask.getNull(i)) {
			// As above, the null mapping bypasses the nullMarker test even though this loop has a
			// destination null mask.
			if (nullCapable) {
			    destValue[i] = (Color)getNullMapping(); 
			} else {
			    if (destNullMask == null) {
				destNullMask = new NullMask(sourceDims);
			    }
			    destNullMask.setNull(i,true);
			}
		    } else {
			
			// look the source value up in the map
			mappedValue = lookupByte(sourceValue[i]);
			if (mappedValue == null) {

			    // not in the map and no default ==> flag this position as null
			    if (unpackedMapDefValue == null) {
				if (destNullMask == null) {
				    destNullMask = new NullMask(sourceDims);
				}
				destNullMask.setNull(i,true);
			    } else {

				// result is the default value
				destValue[i] = unpackedMapDefValue[0];
			    }
			} else {
			    
			    // the map sends this value to null
			    if (mappedValue == nullMarker) {
				if (destNullMask == null) {
				    destNullMask = new NullMask(sourceDims);
				}
				destNullMask.setNull(i,true);
			    } else {
			        
				// result is the mapped value
				destValue[i] = (Color)mappedValue;
			    }
			}
		    }
		}
		return destNullMask;
		
	    } // end of the cases with a source null mask
	}
    }

    // map a byte array to String values
    public NullMask mapValues(Dimensions sourceDims,  byte sourceValue[],
		       NullMask sourceNullMask, String destValue[]) {

	NullMask destNullMask = null;
	int length = sourceDims.calculateProduct();
	Object mappedValue;

	Object mapDefaultValue = dataMap.getDefaultValue3();
	String [] unpackedMapDefValue = null;
	if (mapDefaultValue != null) {
	    try {
		// The default is coerced to String before the loop. A failed coercion ends the call with
		// an Error before any slot is written, and only element 0 is used.
		unpackedMapDefValue = new ArrayString(new Array(mapDefaultValue)).getNativeArrayString();
	    } catch (Throwable t) { throw new Error("failed to coerce the default value"); }
	}
	NullMask destinationNullMask = dataMap.getDestinationNullMask();

	if (sourceNullMask == null) {
	    if (destinationNullMask == null) {
		for (int i = 0; i < length; i++) {

		    // look the source value up in the map
		    mappedValue = lookupByte(sourceValue[i]);
		    if (mappedValue == null) {

			// not in the map and no default ==> flag this position as null
			if (unpackedMapDefValue == null) {
			    if (destNullMask == null) {
				destNullMask = new NullMask(sourceDims);
			    }
			    destNullMask.setNull(i,true);
			} else {

			    // result is the default value
			    destValue[i] = unpackedMapDefValue[0];
			}
		    } else {
			// With no destination null mask, nullMarker is not tested here, so every stored value
			// must be a String or the cast throws ClassCastException.
			destValue[i] = (String)mappedValue;
		    }
		}
		return destNullMask;
	    } else {
		for (int i = 0; i < length; i++) {

		    // look the source value up in the map
		    mappedValue = lookupByte(sourceValue[i]);
		    if (mappedValue == null) {

			// not in the map and no default ==> flag this position as null
			if (unpackedMapDefValue == null) {
			    if (destNullMask == null) {
				destNullMask = new NullMask(sourceDims);
			    }
			    destNullMask.setNull(i,true);
			} else {

			    // result is the default value
			    destValue[i] = unpackedMapDefValue[0];
			}
		    } else { // the map contains that value

			// the map sends this value to null
			if (mappedValue == nullMarker) {
			    if (destNullMask == null) {
				destNullMask = new NullMask(sourceDims);
			    }
			    destNullMask.setNull(i,true);
			} else {

			    // result is the mapped value
			    destValue[i] = (String)mappedValue;
			}
		    }
		}
		return destNullMask;
	    }
	} // (sourceNullMask == null) -- end of the cases without a source null mask

	else { // (sourceNullMask != null) -- the source has a null mask
	
	    boolean nullCapable = hasNullMapping();
	    if (destinationNullMask == null) {
		    
		for (int i = 0; i < length; i++) {
		    
		    // null in the source ==> apply the null mapping if there is one
		    if (sourceNullMask.getNull(i)) {
			if (nullCapable) {
			    // The null mapping is stored without coercion and must already be a String.
			    destValue[i] = (String)getNullMapping(); 
			} else {
			    if (destNullMask == null) {
				destNullMask = new NullMask(sourceDims);
			    }
			    destNullMask.setNull(i,true);
			}
		    } else {
			
			// look the source value up in the map
			mappedValue = lookupByte(sourceValue[i]);
			if (mappedValue == null) {

			    // not in the map and no default ==> flag this position as null
			    if (unpackedMapDefValue == null) {
				if (destNullMask == null) {
				    destNullMask = new NullMask(sourceDims);
				}
				destNullMask.setNull(i,true);
			    } else {

				// result is the default value
				destValue[i] = unpackedMapDefValue[0];
			    }
			} else {
			    destValue[i] = (String)mappedValue;
			}
		    }
		}
		return destNullMask;	    
	    } else { // (destinationNullMask != null) -- source has a null mask and the map has Nulls
		
		for (int i = 0; i < length; i++) {
		    
		    // null in the source ==> apply the null mapping if there is one
		    if (sourceNullMask.getNull(i)) {
			if (nullCapable) {
			    destValue[i] = (String)getNullMapping(); 
			} else {
			    if (destNullMask == null) {
				destNullMask = new NullMask(sourceDims);
			    }
			    destNullMask.setNull(i,true);
			}
		    } else {
			
			// look the source value up in the map
			mappedValue = lookupByte(sourceValue[i]);
			if (mappedValue == null) {

			    // not in the map and no default ==> flag this position as null
			    if (unpackedMapDefValue == null) {
				if (destNullMask == null) {
				    destNullMask = new NullMask(sourceDims);
				}
				destNullMask.setNull(i,true);
			    } else {

				// result is the default value
				destValue[i] = unpackedMapDefValue[0];
			    }
			} else {
			    
			    // the map sends this value to null
			    if (mappedValue == nullMarker) {
				if (destNullMask == null) {
				    destNullMask = new NullMask(sourceDims);
				}
				destNullMask.setNull(i,true);
			    } else {
			        
				// result is the mapped value
				destValue[i] = (String)mappedValue;
			    }
			}
		    }
		}
		return destNullMask;
		
	    } // end of the cases with a source null mask
	}
    }


    // map a byte array to Object values
    public NullMask mapValues(Dimensions sourceDims,  byte sourceValue[],
		       NullMask sourceNullMask, Object destValue[]) {

	NullMask destNullMask = null;
	int length = sourceDims.calculateProduct();
	Object mappedValue;

	Object mapDefaultValue = dataMap.getDefaultValue3();
	Object [] unpackedMapDefValue = null;
	if (mapDefaultValue != null) {
	    try {
		// The default is coerced to Object before the loop, and only element 0 is used. A failed
		// coercion ends the call with an Error before any slot is written.
		unpackedMapDefValue = new ArrayObject(new Array(mapDefaultValue)).getNativeArrayObject();
	    } catch (Throwable t) { throw new Error("failed to coerce the default value"); }
	}
	NullMask destinationNullMask = dataMap.getDestinationNullMask();

	if (sourceNullMask == null) {
	    if (destinationNullMask == null) {
		for (int i = 0; i < length; i++) {

		    // look the source value up in the map
		    mappedValue = lookupByte(sourceValue[i]);
		    if (mappedValue == null) {

			// not in the map and no default ==> flag this position as null
			if (unpackedMapDefValue == null) {
			    if (destNullMask == null) {
				destNullMask = new NullMask(sourceDims);
			    }
			    destNullMask.setNull(i,true);
			} else {

			    // result is the default value
			    destValue[i] = unpackedMapDefValue[0];
			}
		    } else {
			// There is no cast and no nullMarker test here, so whatever the map holds is stored as
			// is, nullMarker included.
			destValue[i] = mappedValue;
		    }
		}
		return destNullMask;
	    } else {
		for (int i = 0; i < length; i++) {

		    // look the source value up in the map
		    mappedValue = lookupByte(sourceValue[i]);
		    if (mappedValue == null) {

			// not in the map and no default ==> flag this position as null
			if (unpackedMapDefValue == null) {
			    if (destNullMask == null) {
				destNullMask = new NullMask(sourceDims);
			    }
			    destNullMask.setNull(i,true);
			} else {

			    // result is the default value
			    destValue[i] = unpackedMapDefValue[0];
			}
		    } else { // the map contains that value

			// the map sends this value to null
			if (mappedValue == nullMarker) {
			    if (destNullMask == null) {
				destNullMask = new NullMask(sourceDims);
			    }
			    destNullMask.setNull(i,true);
			} else {

			    // result is the mapped value
			    destValue[i] = mappedValue;
			}
		    }
		}
		return destNullMask;
	    }
	} // (sourceNullMask == null) -- end of the cases without a source null mask

	else { // (sourceNullMask != null) -- the source has a null mask
	
	    boolean nullCapable = hasNullMapping();
	    if (destinationNullMask == null) {
		    
		for (int i = 0; i < length; i++) {
		    
		    // null in the source ==> apply the null mapping if there is one
		    if (sourceNullMask.getNull(i)) {
			if (nullCapable) {
			    // The null mapping is stored without a cast, so a value of any type lands in
			    // destValue.
			    destValue[i] = getNullMapping(); 
			} else {
			    if (destNullMask == null) {
				destNullMask = new NullMask(sourceDims);
			    }
			    destNullMask.setNull(i,true);
			}
		    } else {
			
			// look the source value up in the map
			mappedValue = lookupByte(sourceValue[i]);
			if (mappedValue == null) {

			    // not in the map and no default ==> flag this position as null
			    if (unpackedMapDefValue == null) {
				if (destNullMask == null) {
				    destNullMask = new NullMask(sourceDims);
				}
				destNullMask.setNull(i,true);
			    } else {

				// result is the default value
				destValue[i] = unpackedMapDefValue[0];
			    }
			} else {
			    // As above, with no destination null mask every stored value, nullMarker included,
			    // is written unchanged.
			    destValue[i] = mappedValue;
			}
		    }
		}
		return destNullMask;	    
	    } else { // (destinationNullMask != null) -- source has a null mask and the map has Nulls
		
		for (int i = 0; i < length; i++) {
		    
		    // null in the source ==> apply the null mapping if there is one
		    if (sourceNullMask.getNull(i)) {
			if (nullCapable) {
			    destValue[i] = getNullMapping(); 
			} else {
			    if (destNullMask == null) {
				destNullMask = new NullMask(sourceDims);
			    }
			    destNullMask.setNull(i,true);
			}
		    } else {
			
			// look the source value up in the map
			mappedValue = lookupByte(sourceValue[i]);
			if (mappedValue == null) {

			    // not in the map and no default ==> flag this position as null
			    if (unpackedMapDefValue == null) {
				if (destNullMask == null) {
				    destNullMask = new NullMask(sourceDims);
				}
				destNullMask.setNull(i,true);
			    } else {

				// result is the default value
				destValue[i] = unpackedMapDefValue[0];
			    }
			} else {
			    
			    // the map sends this value to null
			    if (mappedValue == nullMarker) {
				if (destNullMask == null) {
				    destNullMask = new NullMask(sourceDims);
				}
				destNullMask.setNull(i,true);
			    } else {
			        
				// result is the mapped value
				destValue[i] = mappedValue;
			    }
			}
		    }
		}
		return destNullMask;
		
	    } // end of the cases with a source null mask
	}
    }


    // map a PointFloat2 array to PointFloat2 values
    public NullMask mapValues(Dimensions sourceDims,  PointFloat2 sourceValue[],
		       NullMask sourceNullMask, PointFloat2 destValue[]) {

	NullMask destNullMask = null;
	int length = sourceDims.calculateProduct();
	Object mappedValue;

	Object mapDefaultValue = dataMap.getDefaultValue3();
	PointFloat2 [] unpackedMapDefValue = null;
	if (mapDefaultValue != null) {
	    try {
		// The default is coerced to PointFloat2 before the loop. A failed coercion ends the call
		// with an Error, and only element 0 is used.
		unpackedMapDefValue = new ArrayPointFloat2(new Array(mapDefaultValue)).getNativeArrayPointFloat2();
	    } catch (Throwable t) { throw new Error("failed to coerce the default value"); }
	}
	NullMask destinationNullMask = dataMap.getDestinationNullMask();

	if (sourceNullMask == null) {
	    if (destinationNullMask == null) {
		for (int i = 0; i < length; i++) {

		    // look the source value up in the map
		    mappedValue = get(sourceValue[i]);
		    if (mappedValue == null) {

			// not in the map and no default ==> flag this position as null
			if (unpackedMapDefValue == null) {
			    if (destNullMask == null) {
				destNullMask = new NullMask(sourceDims);
			    }
			    destNullMask.setNull(i,true);
			} else {

			    // result is the default value
			    destValue[i] = unpackedMapDefValue[0];
			}
		    } else {
			// Every stored value must be a PointFloat2 here, since this loop does not test for
			// nullMarker.
			destValue[i] = (PointFloat2)mappedValue;
		    }
		}
		return destNullMask;
	    } else {
		for (int i = 0; i < length; i++) {

		    // look the source value up in the map
		    mappedValue = get(sourceValue[i]);
		    if (mappedValue == null) {

			// not in the map and no default ==> flag this position as null
			if (unpackedMapDefValue == null) {
			    if (destNullMask == null) {
				destNullMask = new NullMask(sourceDims);
			    }
			    destNullMask.setNull(i,true);
			} else {

			    // result is the default value
			    destValue[i] = unpackedMapDefValue[0];
			}
		    } else { // the map contains that value

			// the map sends this value to null
			if (mappedValue == nullMarker) {
			    if (destNullMask == null) {
				destNullMask = new NullMask(sourceDims);
			    }
			    destNullMask.setNull(i,true);
			} else {

			    // result is the mapped value
			    destValue[i] = (PointFloat2)mappedValue;
			}
		    }
		}
		return destNullMask;
	    }
	} // (sourceNullMask == null) -- end of the cases without a source null mask

	else { // (sourceNullMask != null) -- the source has a null mask
	
	    boolean nullCapable = hasNullMapping();
	    if (destinationNullMask == null) {
		    
		for (int i = 0; i < length; i++) {
		    
		    // null in the source ==> apply the null mapping if there is one
		    if (sourceNullMask.getNull(i)) {
			if (nullCapable) {
			    // The null mapping is stored without coercion and must already be a PointFloat2.
			    destValue[i] = (PointFloat2)getNullMapping(); 
			} else {
			    if (destNullMask == null) {
				destNullMask = new NullMask(sourceDims);
			    }
			    destNullMask.setNull(i,true);
			}
		    } else {
			
			// look the source value up in the map
			mappedValue = get(sourceValue[i]);
			// Positions flagged in the source null mask skip the lookup above, so a null element
			// there is never passed to get.
			if (mappedValue == null) {

			    // not in the map and no default ==> flag this position as null
			    if (unpackedMapDefValue == null) {
				if (destNullMask == null) {
				    destNullMask = new NullMask(sourceDims);
				}
				destNullMask.setNull(i,true);
			    } else {

				// result is the default value
				destValue[i] = unpackedMapDefValue[0];
			    }
			} else {
			    destValue[i] = (PointFloat2)mappedValue;
			}
		    }
		}
		return destNullMask;	    
	    } else { // (destinationNullMask != null) -- source has a null mask and the map has Nulls
		
		for (int i = 0; i < length; i++) {
		    
		    // null in the source ==> apply the null mapping if there is one
		    if (sourceNullMask.getNull(i)) {
			if (nullCapable) {
			    destValue[i] = (PointFloat2)getNullMapping(); 
			} else {
			    if (destNullMask == null) {
				destNullMask = new NullMask(sourceDims);
			    }
			    destNullMask.setNull(i,true);
			}
		    } else {
			
			// look the source value up in the map
			mappedValue = get(sourceValue[i]);
			if (mappedValue == null) {

			    // not in the map and no default ==> flag this position as null
			    if (unpackedMapDefValue == null) {
				if (destNullMask == null) {
				    destNullMask = new NullMask(sourceDims);
				}
				destNullMask.setNull(i,true);
			    } else {

				// result is the default value
				destValue[i] = unpackedMapDefValue[0];
			    }
			} else {
			    
			    // the map sends this value to null
			    if (mappedValue == nullMarker) {
				if (destNullMask == null) {
				    destNullMask = new NullMask(sourceDims);
				}
				destNullMask.setNull(i,true);
			    } else {
			        
				// result is the mapped value
				destValue[i] = (PointFloat2)mappedValue;
			    }
			}
		    }
		}
		return destNullMask;
		
	    } // end of the cases with a source null mask
	}
    }


    // map a byte array to BigDecimal values
    public NullMask mapValues(Dimensions sourceDims,  byte sourceValue[],
		       NullMask sourceNullMask, BigDecimal destValue[]) {

	NullMask destNullMask = null;
	int length = sourceDims.calculateProduct();
	Object mappedValue;

	Object mapDefaultValue = dataMap.getDefaultValue3();
	BigDecimal [] unpackedMapDefValue = null;
	if (mapDefaultValue != null) {
	    try {
		// The default is coerced to BigDecimal before the loop, and only element 0 is used. A
		// failed coercion ends the call with an Error before any slot is written.
		unpackedMapDefValue = new ArrayBigDecimal(new Array(mapDefaultValue)).getNativeArrayBigDecimal();
	    } catch (Throwable t) { throw new Error("failed to coerce the default value"); }
	}
	NullMask destinationNullMask = dataMap.getDestinationNullMask();

	if (sourceNullMask == null) {
	    if (destinationNullMask == null) {
		for (int i = 0; i < length; i++) {

		    // look the source value up in the map
		    mappedValue = lookupByte(sourceValue[i]);
		    if (mappedValue == null) {

			// not in the map and no default ==> flag this position as null
			if (unpackedMapDefValue == null) {
			    if (destNullMask == null) {
				destNullMask = new NullMask(sourceDims);
			    }
			    destNullMask.setNull(i,true);
			} else {

			    // result is the default value
			    destValue[i] = unpackedMapDefValue[0];
			}
		    } else {
			// Every stored value must be a BigDecimal here, since this loop does not test for
			// nullMarker.
			destValue[i] = (BigDecimal)mappedValue;
		    }
		}
		return destNullMask;
	    } else {
		for (int i = 0; i < length; i++) {

		    // look the source value up in the map
		    mappedValue = lookupByte(sourceValue[i]);
		    if (mappedValue == null) {

			// not in the map and no default ==> flag this position as null
			if (unpackedMapDefValue == null) {
			    if (destNullMask == null) {
				destNullMask = new NullMask(sourceDims);
			    }
			    destNullMask.setNull(i,true);
			} else {

			    // result is the default value
			    destValue[i] = unpackedMapDefValue[0];
			}
		    } else { // the map contains that value

			// the map sends this value to null
			if (mappedValue == nullMarker) {
			    if (destNullMask == null) {
				destNullMask = new NullMask(sourceDims);
			    }
			    destNullMask.setNull(i,true);
			} else {

			    // result is the mapped value
			    destValue[i] = (BigDecimal)mappedValue;
			}
		    }
		}
		return destNullMask;
	    }
	} // (sourceNullMask == null) -- end of the cases without a source null mask

	else { // (sourceNullMask != null) -- the source has a null mask
	
	    boolean nullCapable = hasNullMapping();
	    if (destinationNullMask == null) {
		    
		for (int i = 0; i < length; i++) {
		    
		    // null in the source ==> apply the null mapping if there is one
		    if (sourceNullMask.getNull(i)) {
			if (nullCapable) {
			    // The null mapping is stored without coercion and must already be a BigDecimal.
			    destValue[i] = (BigDecimal)getNullMapping(); 
			} else {
			    if (destNullMask == null) {
				destNullMask = new NullMask(sourceDims);
			    }
			    destNullMask.setNull(i,true);
			}
		    } else {
			
			// look the source value up in the map
			mappedValue = lookupByte(sourceValue[i]);
			if (mappedValue == null) {

			    // not in the map and no default ==> flag this position as null
			    if (unpackedMapDefValue == null) {
				if (destNullMask == null) {
				    destNullMask = new NullMask(sourceDims);
				}
				destNullMask.setNull(i,true);
			    } else {

				// result is the default value
				destValue[i] = unpackedMapDefValue[0];
			    }
			} else {
			    destValue[i] = (BigDecimal)mappedValue;
			}
		    }
		}
		return destNullMask;	    
	    } else { // (destinationNullMask != null) -- source has a null mask and the map has Nulls
		
		for (int i = 0; i < length; i++) {
		    
		    // null in the source ==> apply the null mapping if there is one
		    if (sourceNullMask.getNull(i)) {
			if (nullCapable) {
			    destValue[i] = (BigDecimal)getNullMapping(); 
			} else {
			    if (destNullMask == null) {
				destNullMask = new NullMask(sourceDims);
			    }
			    destNullMask.setNull(i,true);
			}
		    } else {
			
			// look the source value up in the map
			mappedValue = lookupByte(sourceValue[i]);
			if (mappedValue == null) {

			    // not in the map and no default ==> flag this position as null
			    if (unpackedMapDefValue == null) {
				if (destNullMask == null) {
				    destNullMask = new NullMask(sourceDims);
				}
				destNullMask.setNull(i,true);
			    } else {

				// result is the default value
				destValue[i] = unpackedMapDefValue[0];
			    }
			} else {
			    
			    // the map sends this value to null
			    if (mappedValue == nullMarker) {
				if (destNullMask == null) {
				    destNullMask = new NullMask(sourceDims);
				}
				destNullMask.setNull(i,true);
			    } else {
			        
				// result is the mapped value
				destValue[i] = (BigDecimal)mappedValue;
			    }
			}
		    }
		}
		return destNullMask;
		
	    } // end of the cases with a source null mask
	}
    }


    // map a byte array to Date values
    public NullMask mapValues(Dimensions sourceDims,  byte sourceValue[],
		       NullMask sourceNullMask, Date destValue[]) {

	NullMask destNullMask = null;
	int length = sourceDims.calculateProduct();
	Object mappedValue;

	Object mapDefaultValue = dataMap.getDefaultValue3();
	Date [] unpackedMapDefValue = null;
	if (mapDefaultValue != null) {
	    try {
		// The default is coerced to Date before the loop, and only element 0 is used. A failed
		// coercion ends the call with an Error before any slot is written.
		unpackedMapDefValue = new ArrayDate(new Array(mapDefaultValue)).getNativeArrayDate();
	    } catch (Throwable t) { throw new Error("failed to coerce the default value"); }
	}
	NullMask destinationNullMask = dataMap.getDestinationNullMask();

	if (sourceNullMask == null) {
	    if (destinationNullMask == null) {
		for (int i = 0; i < length; i++) {

		    // look the source value up in the map
		    mappedValue = lookupByte(sourceValue[i]);
		    if (mappedValue == null) {

			// not in the map and no default ==> flag this position as null
			if (unpackedMapDefValue == null) {
			    if (destNullMask == null) {
				destNullMask = new NullMask(sourceDims);
			    }
			    destNullMask.setNull(i,true);
			} else {

			    // result is the default value
			    destValue[i] = unpackedMapDefValue[0];
			}
		    } else {
			// Every stored value must be a Date here, since this loop does not test for
			// nullMarker.
			destValue[i] = (Date)mappedValue;
		    }
		}
		return destNullMask;
	    } else {
		for (int i = 0; i < length; i++) {

		    // look the source value up in the map
		    mappedValue = lookupByte(sourceValue[i]);
		    if (mappedValue == null) {

			// not in the map and no default ==> flag this position as null
			if (unpackedMapDefValue == null) {
			    if (destNullMask == null) {
				destNullMask = new NullMask(sourceDims);
			    }
			    destNullMask.setNull(i,true);
			} else {

			    // result is the default value
			    destValue[i] = unpackedMapDefValue[0];
			}
		    } else { // the map contains that value

			// the map sends this value to null
			if (mappedValue == nullMarker) {
			    if (destNullMask == null) {
				destNullMask = new NullMask(sourceDims);
			    }
			    destNullMask.setNull(i,true);
			} else {

			    // result is the mapped value
			    destValue[i] = (Date)mappedValue;
			}
		    }
		}
		return destNullMask;
	    }
	} // (sourceNullMask == null) -- end of the cases without a source null mask

	else { // (sourceNullMask != null) -- the source has a null mask
	
	    boolean nullCapable = hasNullMapping();
	    if (destinationNullMask == null) {
		    
		for (int i = 0; i < length; i++) {
		    
		    // null in the source ==> apply the null mapping if there is one
		    if (sourceNullMask.getNull(i)) {
			if (nullCapable) {
			    // The null mapping is stored without coercion and must already be a Date.
			    destValue[i] = (Date)getNullMapping(); 
			} else {
			    if (destNullMask == null) {
				destNullMask = new NullMask(sourceDims);
			    }
			    destNullMask.setNull(i,true);
			}
		    } else {
			
			// look the source value up in the map
			mappedValue = lookupByte(sourceValue[i]);
			if (mappedValue == null) {

			    // not in the map and no default ==> flag this position as null
			    if (unpackedMapDefValue == null) {
				if (destNullMask == null) {
				    destNullMask = new NullMask(sourceDims);
				}
				destNullMask.setNull(i,true);
			    } else {

				// result is the default value
				destValue[i] = unpackedMapDefValue[0];
			    }
			} else {
			    destValue[i] = (Date)mappedValue;
			}
		    }
		}
		return destNullMask;	    
	    } else { // (destinationNullMask != null) -- source has a null mask and the map has Nulls
		
		for (int i = 0; i < length; i++) {
		    
		    // null in the source ==> apply the null mapping if there is one
		    if (sourceNullMask.getNull(i)) {
			if (nullCapable) {
			    destValue[i] = (Date)getNullMapping(); 
			} else {
			    if (destNullMask == null) {
				destNullMask = new NullMask(sourceDims);
			    }
			    destNullMask.setNull(i,true);
			}
		    } else {
			
			// look the source value up in the map
			mappedValue = lookupByte(sourceValue[i]);
			if (mappedValue == null) {

			    // not in the map and no default ==> flag this position as null
			    if (unpackedMapDefValue == null) {
				if (destNullMask == null) {
				    destNullMask = new NullMask(sourceDims);
				}
				destNullMask.setNull(i,true);
			    } else {

				// result is the default value
				destValue[i] = unpackedMapDefValue[0];
			    }
			} else {
			    
			    // the map sends this value to null
			    if (mappedValue == nullMarker) {
				if (destNullMask == null) {
				    destNullMask = new NullMask(sourceDims);
				}
				destNullMask.setNull(i,true);
			    } else {
			        
				// result is the mapped value
				destValue[i] = (Date)mappedValue;
			    }
			}
		    }
		}
		return destNullMask;
		
	    } // end of the cases with a source null mask
	}
    }


} // end of class DiscreteMapper
