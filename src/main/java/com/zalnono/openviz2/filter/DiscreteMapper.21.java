package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Hashtable;

/**
 * Maps discrete source values into typed destination arrays (decimal, color,
 * string, object, and point types), honouring null masks and default values.
 */
public class DiscreteMapper extends Hashtable {

	private static final String COPYRIGHT = "Copyright 1997-2000 Example Corp";
	// marker stored in the map for values that map to 'null'
	private static Null nullMarker = new Null();
	/**
	 * Supplies the default value and the destination null mask that every mapValues call reads
	 * first. If it is null, every call throws NullPointerException.
	 */
	private DiscreteDataMap.DataMap dataMap;
	static Class classCache;

	/**
	 * Maps each source value through this table into dstArray. It returns a mask of the locations
	 * left without a value, or null if there are none. Precedence at each location: a null source
	 * gives the null mapping or a masked location; a missing mapping gives the default or a masked
	 * location; nullMarker, only when the destination has a null mask, gives a masked location;
	 * otherwise the mapped value is cast to BigDecimal.
	 */
	public NullMask mapValues(Dimensions dims, short[] srcVals, NullMask srcMask, BigDecimal[] dstArray) {
		// This count bounds every loop. srcVals and dstArray must each hold at least this many
		// entries, otherwise ArrayIndexOutOfBoundsException is thrown.
		int nSrcValues = dims.calculateProduct();

		// The mask is created lazily at the first masked location. A null return means every
		// location in dstArray was written.
		NullMask dstMask = null;  // no null values anywhere
	
    BigDecimal[] dftArray;
    // The default is coerced once per call, before any lookup. A default that cannot be coerced
    // therefore fails the whole call, even when every value has a mapping or nSrcValues is 0.
    Object dftValue = dataMap.getDefaultValue3(); // default value
    if (dftValue == null) {
      dftArray = null;
    }
    else {
      try {
        // Only element 0 of the coerced array is ever used. Every defaulted location receives that
        // same reference, so changing one of them affects them all.
        dftArray = (new ArrayBigDecimal(new Array(dftValue))).getNativeArrayBigDecimal();
      }
      catch (Throwable e) {  // do we have to rethrow as a RuntimeException ?
        // Any failure, checked or unchecked, leaves as an Error without the original cause
        // attached, so a catch block for Exception will not intercept it.
        throw new Error("failed to coerce the default value");
      }
    }
    // This is only tested for null; its contents are never read here. It decides whether
    // nullMarker is treated as a request for a masked location.
    NullMask destinationNullMask = dataMap.getDestinationNullMask();

    if (srcMask == null) {
			// source has no null mask
			if (destinationNullMask == null) {  
				// no destination null mask
				for (int i = 0; i < nSrcValues; i++) {
					Object value = lookupShort(srcVals[i]);
	  			if (value == null) {
            if (dftArray == null) {
              if (dstMask == null) dstMask = new NullMask(dims);
              // A masked location leaves dstArray[i] untouched, so whatever it held before stays
              // there. Callers must check the mask before reading that element.
              dstMask.setNull(i, true);
            }
            else {
              dstArray[i] = dftArray[0];
            }
	  			}
	  			else
	  				dstArray[i] = (BigDecimal)value;
				}
			}
			else {  // destination has null mask
				for (int i = 0; i < nSrcValues; i++) {
					Object value = lookupShort(srcVals[i]);
	  			if (value == null) {
            if (dftArray == null) {
              if (dstMask == null) dstMask = new NullMask(dims);
              dstMask.setNull(i, true);
            }
            else {
              dstArray[i] = dftArray[0];
            }
	  			}
	  			else if (value == nullMarker) {
	  				// set null mask
	  				if (dstMask == null) dstMask = new NullMask(dims);
	  				// Only branches that have a destination null mask recognise nullMarker, and
	  				// they compare it by identity. A value mapped to nullMarker becomes a masked
	  				// location instead of a stored value.
	  				dstMask.setNull(i, true);
	  			}
	  			else
	  				dstArray[i] = (BigDecimal)value;
				}
			}
		}
		else {  // source has a null mask
			// Checked once per call rather than per element. getNullMapping is still fetched again
			// for each null source location.
			boolean hasNullMapping0 = hasNullMapping();
			
			if (destinationNullMask == null) {
				for (int i = 0; i < nSrcValues; i++) {
					// A null source location never uses the default value. It takes the null
					// mapping if one exists, otherwise it is masked.
					if (srcMask.getNull(i)) {
						// value is null if no mapping, else nullMapping
						if (hasNullMapping0)
							dstArray[i] = (BigDecimal)getNullMapping();
						else {
			  			if (dstMask == null) dstMask = new NullMask(dims);
							dstMask.setNull(i, true);
						}
					}
					else {  // source is not null for this location
						// value is lookedup, may be null.
						// not looking up the nullMarker since we know
						// that the destination does not have a null mask.
						Object value = lookupShort(srcVals[i]);
		  			if (value == null) {
                if (dftArray == null) {
                  if (dstMask == null) dstMask = new NullMask(dims);
                  dstMask.setNull(i, true);
                }
                else {
                  dstArray[i] = dftArray[0];
                }
            }
            
	  				else
	  					dstArray[i] = (BigDecimal)value;
					}
				}
			}
			else {
				for (int i = 0; i < nSrcValues; i++) {
					if (srcMask.getNull(i)) {
						// value is null if no mapping, else nullMapping
						if (hasNullMapping0)
							dstArray[i] = (BigDecimal)getNullMapping();
						else {
			  			if (dstMask == null) dstMask = new NullMask(dims);
							dstMask.setNull(i, true);
						}
					}
					else {
						Object value = lookupShort(srcVals[i]);
		  			if (value == null) {
                if (dftArray == null) {
                  if (dstMask == null) dstMask = new NullMask(dims);
                  dstMask.setNull(i, true);
                }
                else {
                  dstArray[i] = dftArray[0];
                }
            }
	  				else if (value == nullMarker) {
	  					// set null mask
	  					if (dstMask == null) dstMask = new NullMask(dims);
	  					dstMask.setNull(i, true);
	  				}
	  				else
	  					dstArray[i] = (BigDecimal)value;
					}
				}
			}
		}
		
		return dstMask;
	}

	/**
	 * Same rules as the BigDecimal overload, with mapped values, the null mapping and the default
	 * cast to Color.
	 */
	public NullMask mapValues(Dimensions dims, short[] srcVals, NullMask srcMask, Color[] dstArray) {
		int nSrcValues = dims.calculateProduct();

		NullMask dstMask = null;  // no null values anywhere
	
    Color[] dftArray;
    Object dftValue = dataMap.getDefaultValue3(); // default value
    if (dftValue == null) {
      dftArray = null;
    }
    else {
      try {
        // Only element 0 is used, and every defaulted location receives that same Color reference.
        dftArray = (new ArrayColor(new Array(dftValue))).getNativeArrayColor();
      }
      catch (Throwable e) {  // do we have to rethrow as a RuntimeException ?
        throw new Error("failed to coerce the default value");
      }
    }
    NullMask destinationNullMask = dataMap.getDestinationNullMask();

    if (srcMask == null) {
			// source has no null mask
			if (destinationNullMask == null) {  
				// no destination null mask
				for (int i = 0; i < nSrcValues; i++) {
					Object value = lookupShort(srcVals[i]);
	  			if (value == null) {
            if (dftArray == null) {
              if (dstMask == null) dstMask = new NullMask(dims);
              dstMask.setNull(i, true);
            }
            else {
              dstArray[i] = dftArray[0];
            }
	  			}
	  			else
	  				dstArray[i] = (Color)value;
				}
			}
			else {  // destination has null mask
				for (int i = 0; i < nSrcValues; i++) {
					Object value = lookupShort(srcVals[i]);
	  			if (value == null) {
            if (dftArray == null) {
              if (dstMask == null) dstMask = new NullMask(dims);
              dstMask.setNull(i, true);
            }
            else {
              dstArray[i] = dftArray[0];
            }
	  			}
	  			else if (value == nullMarker) {
	  				// set null mask
	  				if (dstMask == null) dstMask = new NullMask(dims);
	  				// Masked only because a destination null mask exists; without one, nullMarker
	  				// is never compared.
	  				dstMask.setNull(i, true);
	  			}
	  			else
	  				dstArray[i] = (Color)value;
				}
			}
		}
		else {  // source has a null mask
			boolean hasNullMapping0 = hasNullMapping();
			
			if (destinationNullMask == null) {
				for (int i = 0; i < nSrcValues; i++) {
					// A null source takes the null mapping or is masked; the default is not
					// consulted here.
					if (srcMask.getNull(i)) {
						// value is null if no mapping, else nullMapping
						if (hasNullMapping0)
							dstArray[i] = (Color)getNullMapping();
						else {
			  			if (dstMask == null) dstMask = new NullMask(dims);
							dstMask.setNull(i, true);
						}
					}
					else {  // source is not null for this location
						// value is lookedup, may be null.
						// not looking up the nullMarker since we know
						// that the destination does not have a null mask.
						Object value = lookupShort(srcVals[i]);
		  			if (value == null) {
                if (dftArray == null) {
                  if (dstMask == null) dstMask = new NullMask(dims);
                  dstMask.setNull(i, true);
                }
                else {
                  dstArray[i] = dftArray[0];
                }
            }
            
	  				else
	  					dstArray[i] = (Color)value;
					}
				}
			}
			else {
				for (int i = 0; i < nSrcValues; i++) {
					if (srcMask.getNull(i)) {
						// value is null if no mapping, else nullMapping
						if (hasNullMapping0)
							dstArray[i] = (Color)getNullMapping();
						else {
			  			if (dstMask == null) dstMask = new NullMask(dims);
							dstMask.setNull(i, true);
						}
					}
					else {
						Object value = lookupShort(srcVals[i]);
		  			if (value == null) {
                if (dftArray == null) {
                  if (dstMask == null) dstMask = new NullMask(dims);
                  dstMask.setNull(i, true);
                }
                else {
                  dstArray[i] = dftArray[0];
                }
            }
	  				else if (value == nullMarker) {
	  					// set null mask
	  					if (dstMask == null) dstMask = new NullMask(dims);
	  					dstMask.setNull(i, true);
	  				}
	  				else
	  					dstArray[i] = (Color)value;
					}
				}
			}
		}
		
		return dstMask;
	}

	/**
	 * Same rules as the BigDecimal overload, with results cast to String.
	 */
	public NullMask mapValues(Dimensions dims, short[] srcVals, NullMask srcMask, String[] dstArray) {
		int nSrcValues = dims.calculateProduct();

		NullMask dstMask = null;  // no null values anywhere
	
    String[] dftArray;
    Object dftValue = dataMap.getDefaultValue3(); // default value
    if (dftValue == null) {
      dftArray = null;
    }
    else {
      try {
        // Only element 0 is used for defaulted locations.
        dftArray = (new ArrayString(new Array(dftValue))).getNativeArrayString();
      }
      catch (Throwable e) {  // do we have to rethrow as a RuntimeException ?
        throw new Error("failed to coerce the default value");
      }
    }
    NullMask destinationNullMask = dataMap.getDestinationNullMask();

    if (srcMask == null) {
			// source has no null mask
			if (destinationNullMask == null) {  
				// no destination null mask
				for (int i = 0; i < nSrcValues; i++) {
					Object value = lookupShort(srcVals[i]);
	  			if (value == null) {
            if (dftArray == null) {
              if (dstMask == null) dstMask = new NullMask(dims);
              dstMask.setNull(i, true);
            }
            else {
              dstArray[i] = dftArray[0];
            }
	  			}
	  			else
	  				dstArray[i] = (String)value;
				}
			}
			else {  // destination has null mask
				for (int i = 0; i < nSrcValues; i++) {
					Object value = lookupShort(srcVals[i]);
	  			if (value == null) {
            if (dftArray == null) {
              if (dstMask == null) dstMask = new NullMask(dims);
              dstMask.setNull(i, true);
            }
            else {
              dstArray[i] = dftArray[0];
            }
	  			}
	  			else if (value == nullMarker) {
	  				// set null mask
	  				if (dstMask == null) dstMask = new NullMask(dims);
	  				// nullMarker is compared by identity, and only in branches with a destination
	  				// null mask.
	  				dstMask.setNull(i, true);
	  			}
	  			else
	  				dstArray[i] = (String)value;
				}
			}
		}
		else {  // source has a null mask
			boolean hasNullMapping0 = hasNullMapping();
			
			if (destinationNullMask == null) {
				for (int i = 0; i < nSrcValues; i++) {
					// A null source takes the null mapping or is masked; the default is not
					// consulted here.
					if (srcMask.getNull(i)) {
						// value is null if no mapping, else nullMapping
						if (hasNullMapping0)
							dstArray[i] = (String)getNullMapping();
						else {
			  			if (dstMask == null) dstMask = new NullMask(dims);
							dstMask.setNull(i, true);
						}
					}
					else {  // source is not null for this location
						// value is lookedup, may be null.
						// not looking up the nullMarker since we know
						// that the destination does not have a null mask.
						Object value = lookupShort(srcVals[i]);
		  			if (value == null) {
                if (dftArray == null) {
                  if (dstMask == null) dstMask = new NullMask(dims);
                  dstMask.setNull(i, true);
                }
                else {
                  dstArray[i] = dftArray[0];
                }
            }
            
	  				else
	  					dstArray[i] = (String)value;
					}
				}
			}
			else {
				for (int i = 0; i < nSrcValues; i++) {
					if (srcMask.getNull(i)) {
						// value is null if no mapping, else nullMapping
						if (hasNullMapping0)
							dstArray[i] = (String)getNullMapping();
						else {
			  			if (dstMask == null) dstMask = new NullMask(dims);
							dstMask.setNull(i, true);
						}
					}
					else {
						Object value = lookupShort(srcVals[i]);
		  			if (value == null) {
                if (dftArray == null) {
                  if (dstMask == null) dstMask = new NullMask(dims);
                  dstMask.setNull(i, true);
                }
                else {
                  dstArray[i] = dftArray[0];
                }
            }
	  				else if (value == nullMarker) {
	  					// set null mask
	  					if (dstMask == null) dstMask = new NullMask(dims);
	  					dstMask.setNull(i, true);
	  				}
	  				else
	  					dstArray[i] = (String)value;
					}
				}
			}
		}
		
		return dstMask;
	}

	/**
	 * Same rules as the BigDecimal overload, except that no cast is applied: any mapped object,
	 * including a null mapping of any type, is stored as it is.
	 */
	public NullMask mapValues(Dimensions dims, short[] srcVals, NullMask srcMask, Object[] dstArray) {
		int nSrcValues = dims.calculateProduct();

		NullMask dstMask = null;  // no null values anywhere
	
    Object[] dftArray;
    Object dftValue = dataMap.getDefaultValue3(); // default value
    if (dftValue == null) {
      dftArray = null;
    }
    else {
      try {
        // Only element 0 is used, and every defaulted location receives that same reference.
        dftArray = (new ArrayObject(new Array(dftValue))).getNativeArrayObject();
      }
      catch (Throwable e) {  // do we have to rethrow as a RuntimeException ?
        throw new Error("failed to coerce the default value");
      }
    }
    NullMask destinationNullMask = dataMap.getDestinationNullMask();

    if (srcMask == null) {
			// source has no null mask
			if (destinationNullMask == null) {  
				// no destination null mask
				for (int i = 0; i < nSrcValues; i++) {
					Object value = lookupShort(srcVals[i]);
	  			if (value == null) {
            if (dftArray == null) {
              if (dstMask == null) dstMask = new NullMask(dims);
              dstMask.setNull(i, true);
            }
            else {
              dstArray[i] = dftArray[0];
            }
	  			}
	  			else
	  				dstArray[i] = value;
				}
			}
			else {  // destination has null mask
				for (int i = 0; i < nSrcValues; i++) {
					Object value = lookupShort(srcVals[i]);
	  			if (value == null) {
            if (dftArray == null) {
              if (dstMask == null) dstMask = new NullMask(dims);
              dstMask.setNull(i, true);
            }
            else {
              dstArray[i] = dftArray[0];
            }
	  			}
	  			else if (value == nullMarker) {
	  				// set null mask
	  				if (dstMask == null) dstMask = new NullMask(dims);
	  				// nullMarker is masked only here and in the other branch with a destination
	  				// mask.
	  				dstMask.setNull(i, true);
	  			}
	  			else
	  				dstArray[i] = value;
				}
			}
		}
		else {  // source has a null mask
			boolean hasNullMapping0 = hasNullMapping();
			
			if (destinationNullMask == null) {
				for (int i = 0; i < nSrcValues; i++) {
					// A null source takes the null mapping or is masked; the default is not
					// consulted here.
					if (srcMask.getNull(i)) {
						// value is null if no mapping, else nullMapping
						if (hasNullMapping0)
							dstArray[i] = getNullMapping();
						else {
			  			if (dstMask == null) dstMask = new NullMask(dims);
							dstMask.setNull(i, true);
						}
					}
					else {  // source is not null for this location
						// value is lookedup, may be null.
						// not looking up the nullMarker since we know
						// that the destination does not have a null mask.
						Object value = lookupShort(srcVals[i]);
		  			if (value == null) {
                if (dftArray == null) {
                  if (dstMask == null) dstMask = new NullMask(dims);
                  dstMask.setNull(i, true);
                }
                else {
                  dstArray[i] = dftArray[0];
                }
            }
            
	  				else
	  					dstArray[i] = value;
					}
				}
			}
			else {
				for (int i = 0; i < nSrcValues; i++) {
					if (srcMask.getNull(i)) {
						// value is null if no mapping, else nullMapping
						if (hasNullMapping0)
							dstArray[i] = getNullMapping();
						else {
			  			if (dstMask == null) dstMask = new NullMask(dims);
							dstMask.setNull(i, true);
						}
					}
					else {
						Object value = lookupShort(srcVals[i]);
		  			if (value == null) {
                if (dftArray == null) {
                  if (dstMask == null) dstMask = new NullMask(dims);
                  dstMask.setNull(i, true);
                }
                else {
                  dstArray[i] = dftArray[0];
                }
            }
	  				else if (value == nullMarker) {
	  					// set null mask
	  					if (dstMask == null) dstMask = new NullMask(dims);
	  					dstMask.setNull(i, true);
	  				}
	  				else
	  					dstArray[i] = value;
					}
				}
			}
		}
		
		return dstMask;
	}

	/**
	 * Same rules as the BigDecimal overload, but the source values are bytes and the results are
	 * cast to PointFloat2.
	 */
	public NullMask mapValues(Dimensions dims, byte[] srcVals, NullMask srcMask, PointFloat2[] dstArray) {
		int nSrcValues = dims.calculateProduct();

		NullMask dstMask = null;  // no null values anywhere
	
    PointFloat2[] dftArray;
    Object dftValue = dataMap.getDefaultValue3(); // default value
    if (dftValue == null) {
      dftArray = null;
    }
    else {
      try {
        // Only element 0 is used, and every defaulted location receives that same reference.
        dftArray = (new ArrayPointFloat2(new Array(dftValue))).getNativeArrayPointFloat2();
      }
      catch (Throwable e) {  // do we have to rethrow as a RuntimeException ?
        throw new Error("failed to coerce the default value");
      }
    }
    NullMask destinationNullMask = dataMap.getDestinationNullMask();

    if (srcMask == null) {
			// source has no null mask
			if (destinationNullMask == null) {  
				// no destination null mask
				for (int i = 0; i < nSrcValues; i++) {
					// The byte is sign-extended to short before the lookup, so a byte of 0xFF
					// looks up key -1, not 255. Keys meant for this overload must lie in the
					// signed range -128 to 127.
					Object value = lookupShort(srcVals[i]);
	  			if (value == null) {
            if (dftArray == null) {
              if (dstMask == null) dstMask = new NullMask(dims);
              dstMask.setNull(i, true);
            }
            else {
              dstArray[i] = dftArray[0];
            }
	  			}
	  			else
	  				dstArray[i] = (PointFloat2)value;
				}
			}
			else {  // destination has null mask
				for (int i = 0; i < nSrcValues; i++) {
					Object value = lookupShort(srcVals[i]);
	  			if (value == null) {
            if (dftArray == null) {
              if (dstMask == null) dstMask = new NullMask(dims);
              dstMask.setNull(i, true);
            }
            else {
              dstArray[i] = dftArray[0];
            }
	  			}
	  			else if (value == nullMarker) {
	  				// set null mask
	  				if (dstMask == null) dstMask = new NullMask(dims);
	  				dstMask.setNull(i, true);
	  			}
	  			else
	  				dstArray[i] = (PointFloat2)value;
				}
			}
		}
		else {  // source has a null mask
			boolean hasNullMapping0 = hasNullMapping();
			
			if (destinationNullMask == null) {
				for (int i = 0; i < nSrcValues; i++) {
					// A null source takes the null mapping or is masked; the default is not
					// consulted here.
					if (srcMask.getNull(i)) {
						// value is null if no mapping, else nullMapping
						if (hasNullMapping0)
							dstArray[i] = (PointFloat2)getNullMapping();
						else {
			  			if (dstMask == null) dstMask = new NullMask(dims);
							dstMask.setNull(i, true);
						}
					}
					else {  // source is not null for this location
						// value is lookedup, may be null.
						// not looking up the nullMarker since we know
						// that the destination does not have a null mask.
						Object value = lookupShort(srcVals[i]);
		  			if (value == null) {
                if (dftArray == null) {
                  if (dstMask == null) dstMask = new NullMask(dims);
                  dstMask.setNull(i, true);
                }
                else {
                  dstArray[i] = dftArray[0];
                }
            }
            
	  				else
	  					dstArray[i] = (PointFloat2)value;
					}
				}
			}
			else {
				for (int i = 0; i < nSrcValues; i++) {
					if (srcMask.getNull(i)) {
						// value is null if no mapping, else nullMapping
						if (hasNullMapping0)
							dstArray[i] = (PointFloat2)getNullMapping();
						else {
			  			if (dstMask == null) dstMask = new NullMask(dims);
							dstMask.setNull(i, true);
						}
					}
					else {
						Object value = lookupShort(srcVals[i]);
		  			if (value == null) {
                if (dftArray == null) {
                  if (dstMask == null) dstMask = new NullMask(dims);
                  dstMask.setNull(i, true);
                }
                else {
                  dstArray[i] = dftArray[0];
                }
            }
	  				else if (value == nullMarker) {
	  					// set null mask
	  					if (dstMask == null) dstMask = new NullMask(dims);
	  					dstMask.setNull(i, true);
	  				}
	  				else
	  					dstArray[i] = (PointFloat2)value;
					}
				}
			}
		}
		
		return dstMask;
	}

	/**
	 * Same rules as the BigDecimal overload, but the source values are bytes and the results are
	 * cast to PointFloat3.
	 */
	public NullMask mapValues(Dimensions dims, byte[] srcVals, NullMask srcMask, PointFloat3[] dstArray) {
		int nSrcValues = dims.calculateProduct();

		NullMask dstMask = null;  // no null values anywhere
	
    PointFloat3[] dftArray;
    Object dftValue = dataMap.getDefaultValue3(); // default value
    if (dftValue == null) {
      dftArray = null;
    }
    else {
      try {
        // Only element 0 is used, and every defaulted location receives that same reference.
        dftArray = (new ArrayPointFloat3(new Array(dftValue))).getNativeArrayPointFloat3();
      }
      catch (Throwable e) {  // do we have to rethrow as a RuntimeException ?
        throw new Error("failed to coerce the default value");
      }
    }
    NullMask destinationNullMask = dataMap.getDestinationNullMask();

    if (srcMask == null) {
			// source has no null mask
			if (destinationNullMask == null) {  
				// no destination null mask
				for (int i = 0; i < nSrcValues; i++) {
					// The byte is sign-extended to short before the lookup, so 0xFF looks up key
					// -1, not 255.
					Object value = lookupShort(srcVals[i]);
	  			if (value == null) {
            if (dftArray == null) {
              if (dstMask == null) dstMask = new NullMask(dims);
              dstMask.setNull(i, true);
            }
            else {
              dstArray[i] = dftArray[0];
            }
	  			}
	  			else
	  				dstArray[i] = (PointFloat3)value;
				}
			}
			else {  // destination has null mask
				for (int i = 0; i < nSrcValues; i++) {
					Object value = lookupShort(srcVals[i]);
	  			if (value == null) {
            if (dftArray == null) {
              if (dstMask == null) dstMask = new NullMask(dims);
              dstMask.setNull(i, true);
            }
            else {
              dstArray[i] = dftArray[0];
            }
	  			}
	  			else if (value == nullMarker) {
	  				// set null mask
	  				if (dstMask == null) dstMask = new NullMask(dims);
	  				dstMask.setNull(i, true);
	  			}
	  			else
	  				dstArray[i] = (PointFloat3)value;
				}
			}
		}
		else {  // source has a null mask
			boolean hasNullMapping0 = hasNullMapping();
			
			if (destinationNullMask == null) {
				for (int i = 0; i < nSrcValues; i++) {
					// A null source takes the null mapping or is masked; the default is not
					// consulted here.
					if (srcMask.getNull(i)) {
						// value is null if no mapping, else nullMapping
						if (hasNullMapping0)
							dstArray[i] = (PointFloat3)getNullMapping();
						else {
			  			if (dstMask == null) dstMask = new NullMask(dims);
							dstMask.setNull(i, true);
						}
					}
					else {  // source is not null for this location
						// value is lookedup, may be null.
						// not looking up the nullMarker since we know
						// that the destination does not have a null mask.
						Object value = lookupShort(srcVals[i]);
		  			if (value == null) {
                if (dftArray == null) {
                  if (dstMask == null) dstMask = new NullMask(dims);
                  dstMask.setNull(i, true);
                }
                else {
                  dstArray[i] = dftArray[0];
                }
            }
            
	  				else
	  					dstArray[i] = (PointFloat3)value;
					}
				}
			}
			else {
				for (int i = 0; i < nSrcValues; i++) {
					if (srcMask.getNull(i)) {
						// value is null if no mapping, else nullMapping
						if (hasNullMapping0)
							dstArray[i] = (PointFloat3)getNullMapping();
						else {
			  			if (dstMask == null) dstMask = new NullMask(dims);
							dstMask.setNull(i, true);
						}
					}
					else {
						Object value = lookupShort(srcVals[i]);
		  			if (value == null) {
                if (dftArray == null) {
                  if (dstMask == null) dstMask = new NullMask(dims);
                  dstMask.setNull(i, true);
                }
                else {
                  dstArray[i] = dftArray[0];
                }
            }
	  				else if (value == nullMarker) {
	  					// set null mask
	  					if (dstMask == null) dstMask = new NullMask(dims);
	  					dstMask.setNull(i, true);
	  				}
	  				else
	  					dstArray[i] = (PointFloat3)value;
					}
				}
			}
		}
		
		return dstMask;
	}

}
