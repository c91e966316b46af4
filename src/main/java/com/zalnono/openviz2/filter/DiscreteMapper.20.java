package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;
import java.util.Date;
import java.util.Hashtable;

/**
 * Utility class to map discrete values into destination values.
 */
public class DiscreteMapper extends Hashtable
{

  private static final String copyright = "Copyright 1997-2000 Example Vendor";

  /**
   * Sentinel compared by identity (==), so only this exact instance marks a value that maps to
   * null. An equal-looking object stored in the map is treated as an ordinary destination value.
   */
  private static Null nullMarker = new Null();
  /**
   * Every mapValues call reads the default value and the destination null mask from this map, so
   * it must be set before any mapping is done.
   */
  private DiscreteDataMap.DataMap dataMap;

///////////////////////////////////////////////////////////////
//
// public methods
//


    public NullMask mapValues(Dimensions dims, int[] inValues,
			      NullMask inNullMask, Color[] outArray)
    {
	// Maps each of the dims.calculateProduct() entries of inValues into outArray. Returns a mask
	// flagging the outputs that are null, or null when every entry received a value. Both arrays
	// must hold at least size entries: dims of 4 by 3 give size 12, so indices 0 to 11 are read
	// and written. Entries flagged in the returned mask are never written and keep whatever
	// outArray already held.
	int size = dims.calculateProduct();
	NullMask retMask = null;
	Color[] defaultValue = null;

	// The default is fetched and coerced once per call, not once per element. Only element 0 of
	// the coerced array is ever used. A default that coerces to an empty array throws on the first
	// unmapped value, not here.
	Object defaultObject = dataMap.getDefaultValue3();
	if (defaultObject != null) {
	      // convert the value to the proper type
	    try {
		Array defaultArray = new Array(defaultObject);
		ArrayColor coerceArray = new ArrayColor(defaultArray);
		defaultValue = (Color[]) coerceArray.getNativeArrayColor();
	    } catch (Throwable e) {
		// Any coercion failure, including runtime exceptions, is rethrown as an Error, which a
		// caller's catch (Exception) will not intercept.
		throw new Error("failed to coerce the default value");
	    }
	}


	// The destination mask only decides whether lookups are tested for the null marker. The
	// branches taken when it is null never compare against the marker.
	NullMask destMask = dataMap.getDestinationNullMask();

	// The four branches repeat one loop, specialised on whether inNullMask and destMask exist, so
	// those two tests are not repeated for every element.
	if (inNullMask == null) {
	    if (destMask == null) {
		// 1st parameter is null, 2nd is null
		int i;
		for (i=0; i < size; i++) {
		    Object mapped = lookupInt(inValues[i]);
		    // A null lookup result means the value has no mapping. It falls back to the default,
		    // or, without one, to a null output.
		    if (mapped == null) {
		        if (defaultValue == null) {
			    // The mask is created lazily on the first null output. A fully mapped input
			    // allocates nothing and returns null.
			    if (retMask == null)
		                retMask = new NullMask(dims);
			    retMask.setNull(i, true);
		        } else {
			    outArray[i] = defaultValue[0];
		        }
		    }
		    else
			outArray[i] = (Color)mapped;
		}
	    } else {
		// 1st parameter is null, 2nd not null
		int i;
		for (i=0; i < size; i++) {
		    Object mapped = lookupInt(inValues[i]);
		    if (mapped == null) {
		        if (defaultValue == null) {
			    if (retMask == null)
		                retMask = new NullMask(dims);
			    retMask.setNull(i, true);
		        } else {
			    outArray[i] = defaultValue[0];
		        }
		    }
		    else if (mapped == DiscreteMapper.nullMarker) {
		      // The marker means the value is explicitly mapped to null, unlike a missing mapping,
		      // so the default is deliberately not applied here.
		      if (retMask == null)
		        retMask = new NullMask(dims);
		      retMask.setNull(i, true);
		    }
		    else
			outArray[i] = (Color)mapped;
		}
	    }
	} else {
	    // 1st parameter is not null
	    boolean hasNullLookup = hasNullMapping();
	    // The null-mapping check runs once per call, before the loops, rather than once per
	    // element.
	    if (destMask == null) {
		// 1st parameter is not null, 2nd is null
		int i;
		for (i=0; i < size; i++) {
		    // Input nulls are handled before any lookup, so the raw inValues entry at a null
		    // position is never consulted. A null input takes the null mapping when one exists and
		    // otherwise becomes a null output. The default value never applies to null inputs.
		    if (inNullMask.getNull(i)) {
			if (hasNullLookup)
			    outArray[i] = (Color)getNullMapping();
			else {
		            if (retMask == null)
		                retMask = new NullMask(dims);
		            retMask.setNull(i, true);
			}
		    } else {
		        Object mapped = lookupInt(inValues[i]);
		        if (mapped == null) {
		            if (defaultValue == null) {
			        if (retMask == null)
		                    retMask = new NullMask(dims);
			        retMask.setNull(i, true);
		            } else {
			        outArray[i] = defaultValue[0];
		            }
		        }
		        else
			    outArray[i] = (Color)mapped;
		    }
		}
	    } else {
		// 1st parameter is not null, 2nd is not null
		int i;
		for (i=0; i < size; i++) {
		    // Same ordering as above: the input null test comes first, then the lookup, then the
		    // default and marker checks.
		    if (inNullMask.getNull(i)) {
			if (hasNullLookup)
			    outArray[i] = (Color)getNullMapping();
			else {
		            if (retMask == null)
		                retMask = new NullMask(dims);
		            retMask.setNull(i, true);
			}
		    }
		    else {
			Object mapped = lookupInt(inValues[i]);
			if (mapped == null) {
			    if (defaultValue == null) {
				if (retMask == null)
				    retMask = new NullMask(dims);
				retMask.setNull(i, true);
			    } else {
				outArray[i] = defaultValue[0];
			    }
			}
			else if (mapped == DiscreteMapper.nullMarker) {
			  if (retMask == null)
			    retMask = new NullMask(dims);
			  retMask.setNull(i, true);
			}
			else
			    outArray[i] = (Color)mapped;
		    }
		}
	    }
	}
	return retMask;
    }
    public NullMask mapValues(Dimensions dims, int[] inValues,
			      NullMask inNullMask, String[] outArray)
    {
	// Same rules as the Color overload, with results written as Strings. Mapped values and the
	// null mapping must be String instances.
	int size = dims.calculateProduct();
	NullMask retMask = null;
	String[] defaultValue = null;

	Object defaultObject = dataMap.getDefaultValue3();
	if (defaultObject != null) {
	      // convert the value to the proper type
	    try {
		Array defaultArray = new Array(defaultObject);
		ArrayString coerceArray = new ArrayString(defaultArray);
		// Only element 0 is used, as in the Color overload.
		defaultValue = coerceArray.getNativeArrayString();
	    } catch (Throwable e) {
		throw new Error("failed to coerce the default value");
	    }
	}


	NullMask destMask = dataMap.getDestinationNullMask();

	if (inNullMask == null) {
	    if (destMask == null) {
		// 1st parameter is null, 2nd is null
		int i;
		for (i=0; i < size; i++) {
		    Object mapped = lookupInt(inValues[i]);
		    if (mapped == null) {
		        if (defaultValue == null) {
			    if (retMask == null)
		                retMask = new NullMask(dims);
			    retMask.setNull(i, true);
		        } else {
			    outArray[i] = defaultValue[0];
		        }
		    }
		    else outArray[i] = (String)mapped;
		}
	    } else {
		// 1st parameter is null, 2nd not null
		int i;
		for (i=0; i < size; i++) {
		    Object mapped = lookupInt(inValues[i]);
		    if (mapped == null) {
		        if (defaultValue == null) {
			    if (retMask == null)
		                retMask = new NullMask(dims);
			    retMask.setNull(i, true);
		        } else {
			    outArray[i] = defaultValue[0];
		        }
		    }
		    else if (mapped == DiscreteMapper.nullMarker) {
		      if (retMask == null)
		        retMask = new NullMask(dims);
		      retMask.setNull(i, true);
		    }
		    else outArray[i] = (String)mapped;
		}
	    }
	} else {
	    // 1st parameter is not null
	    boolean hasNullLookup = hasNullMapping();
	    if (destMask == null) {
		// 1st parameter is not null, 2nd is null
		int i;
		for (i=0; i < size; i++) {
		    if (inNullMask.getNull(i)) {
			if (hasNullLookup)
			    outArray[i] = (String)getNullMapping();
			else {
		            if (retMask == null)
		                retMask = new NullMask(dims);
		            retMask.setNull(i, true);
			}
		    } else {
		        Object mapped = lookupInt(inValues[i]);
		        if (mapped == null) {
		            if (defaultValue == null) {
			        if (retMask == null)
		                    retMask = new NullMask(dims);
			        retMask.setNull(i, true);
		            } else {
			        outArray[i] = defaultValue[0];
		            }
		        }
		        else outArray[i] = (String)mapped;
		    }
		}
	    } else {
		// 1st parameter is not null, 2nd is not null
		int i;
		for (i=0; i < size; i++) {
		    if (inNullMask.getNull(i)) {
			if (hasNullLookup)
			    outArray[i] = (String)getNullMapping();
			else {
		            if (retMask == null)
		                retMask = new NullMask(dims);
		            retMask.setNull(i, true);
			}
		    }
		    else {
			Object mapped = lookupInt(inValues[i]);
			if (mapped == null) {
			    if (defaultValue == null) {
				if (retMask == null)
				    retMask = new NullMask(dims);
				retMask.setNull(i, true);
			    } else {
				outArray[i] = defaultValue[0];
			    }
			}
			else if (mapped == DiscreteMapper.nullMarker) {
			  if (retMask == null)
			    retMask = new NullMask(dims);
			  retMask.setNull(i, true);
			}
			else outArray[i] = (String)mapped;
		    }
		}
	    }
	}
	return retMask;
    }
    public NullMask mapValues(Dimensions dims, int[] inValues,
			      NullMask inNullMask, Object[] outArray)
    {
	// Same rules as the Color overload. The Object cast always succeeds, so any mapped value,
	// except the null marker where it is tested, is written unchanged.
	int size = dims.calculateProduct();
	NullMask retMask = null;
	Object[] defaultValue = null;

	Object defaultObject = dataMap.getDefaultValue3();
	if (defaultObject != null) {
	      // convert the value to the proper type
	    try {
		Array defaultArray = new Array(defaultObject);
		ArrayObject coerceArray = new ArrayObject(defaultArray);
		defaultValue = coerceArray.getNativeArrayObject();
	    } catch (Throwable e) {
		throw new Error("failed to coerce the default value");
	    }
	}


	NullMask destMask = dataMap.getDestinationNullMask();

	if (inNullMask == null) {
	    if (destMask == null) {
		// 1st parameter is null, 2nd is null
		int i;
		for (i=0; i < size; i++) {
		    // Because this branch has no marker test, a stored marker would be copied into
		    // outArray as an ordinary object.
		    Object mapped = lookupInt(inValues[i]);
		    if (mapped == null) {
		        if (defaultValue == null) {
			    if (retMask == null)
		                retMask = new NullMask(dims);
			    retMask.setNull(i, true);
		        } else {
			    outArray[i] = defaultValue[0];
		        }
		    }
		    else outArray[i] = (Object)mapped;
		}
	    } else {
		// 1st parameter is null, 2nd not null
		int i;
		for (i=0; i < size; i++) {
		    Object mapped = lookupInt(inValues[i]);
		    if (mapped == null) {
		        if (defaultValue == null) {
			    if (retMask == null)
		                retMask = new NullMask(dims);
			    retMask.setNull(i, true);
		        } else {
			    outArray[i] = defaultValue[0];
		        }
		    }
		    else if (mapped == DiscreteMapper.nullMarker) {
		      if (retMask == null)
		        retMask = new NullMask(dims);
		      retMask.setNull(i, true);
		    }
		    else outArray[i] = (Object)mapped;
		}
	    }
	} else {
	    // 1st parameter is not null
	    boolean hasNullLookup = hasNullMapping();
	    if (destMask == null) {
		// 1st parameter is not null, 2nd is null
		int i;
		for (i=0; i < size; i++) {
		    if (inNullMask.getNull(i)) {
			if (hasNullLookup)
			    outArray[i] = (Object)getNullMapping();
			else {
		            if (retMask == null)
		                retMask = new NullMask(dims);
		            retMask.setNull(i, true);
			}
		    } else {
		        Object mapped = lookupInt(inValues[i]);
		        if (mapped == null) {
		            if (defaultValue == null) {
			        if (retMask == null)
		                    retMask = new NullMask(dims);
			        retMask.setNull(i, true);
		            } else {
			        outArray[i] = defaultValue[0];
		            }
		        }
		        else outArray[i] = (Object)mapped;
		    }
		}
	    } else {
		// 1st parameter is not null, 2nd is not null
		int i;
		for (i=0; i < size; i++) {
		    if (inNullMask.getNull(i)) {
			if (hasNullLookup)
			    outArray[i] = (Object)getNullMapping();
			else {
		            if (retMask == null)
		                retMask = new NullMask(dims);
		            retMask.setNull(i, true);
			}
		    }
		    else {
			Object mapped = lookupInt(inValues[i]);
			if (mapped == null) {
			    if (defaultValue == null) {
				if (retMask == null)
				    retMask = new NullMask(dims);
				retMask.setNull(i, true);
			    } else {
				outArray[i] = defaultValue[0];
			    }
			}
			else if (mapped == DiscreteMapper.nullMarker) {
			  if (retMask == null)
			    retMask = new NullMask(dims);
			  retMask.setNull(i, true);
			}
			else outArray[i] = (Object)mapped;
		    }
		}
	    }
	}
	return retMask;
    }
    public NullMask mapValues(Dimensions dims, short[] inValues,
			      NullMask inNullMask, PointFloat2[] outArray)
    {
	// Same rules as the Color overload, except that keys are short values resolved through
	// lookupShort. Mapped values must be PointFloat2 instances.
	int size = dims.calculateProduct();
	NullMask retMask = null;
	PointFloat2[] defaultValue = null;

	Object defaultObject = dataMap.getDefaultValue3();
	if (defaultObject != null) {
	      // convert the value to the proper type
	    try {
		Array defaultArray = new Array(defaultObject);
		ArrayPointFloat2 coerceArray = new ArrayPointFloat2(defaultArray);
		defaultValue = coerceArray.getNativeArrayPointFloat2();
	    } catch (Throwable e) {
		throw new Error("failed to coerce the default value");
	    }
	}


	NullMask destMask = dataMap.getDestinationNullMask();

	if (inNullMask == null) {
	    if (destMask == null) {
		// 1st parameter is null, 2nd is null
		int i;
		for (i=0; i < size; i++) {
		    // The short key is passed straight to lookupShort. An entry stored under an int key is
		    // looked up only through lookupInt.
		    Object mapped = lookupShort(inValues[i]);
		    if (mapped == null) {
		        if (defaultValue == null) {
			    if (retMask == null)
		                retMask = new NullMask(dims);
			    retMask.setNull(i, true);
		        } else {
			    outArray[i] = defaultValue[0];
		        }
		    }
		    else outArray[i] = (PointFloat2)mapped;
		}
	    } else {
		// 1st parameter is null, 2nd not null
		int i;
		for (i=0; i < size; i++) {
		    Object mapped = lookupShort(inValues[i]);
		    if (mapped == null) {
		        if (defaultValue == null) {
			    if (retMask == null)
		                retMask = new NullMask(dims);
			    retMask.setNull(i, true);
		        } else {
			    outArray[i] = defaultValue[0];
		        }
		    }
		    else if (mapped == DiscreteMapper.nullMarker) {
		      if (retMask == null)
		        retMask = new NullMask(dims);
		      retMask.setNull(i, true);
		    }
		    else outArray[i] = (PointFloat2)mapped;
		}
	    }
	} else {
	    // 1st parameter is not null
	    boolean hasNullLookup = hasNullMapping();
	    if (destMask == null) {
		// 1st parameter is not null, 2nd is null
		int i;
		for (i=0; i < size; i++) {
		    if (inNullMask.getNull(i)) {
			if (hasNullLookup)
			    outArray[i] = (PointFloat2)getNullMapping();
			else {
		            if (retMask == null)
		                retMask = new NullMask(dims);
		            retMask.setNull(i, true);
			}
		    } else {
		        Object mapped = lookupShort(inValues[i]);
		        if (mapped == null) {
		            if (defaultValue == null) {
			        if (retMask == null)
		                    retMask = new NullMask(dims);
			        retMask.setNull(i, true);
		            } else {
			        outArray[i] = defaultValue[0];
		            }
		        }
		        else outArray[i] = (PointFloat2)mapped;
		    }
		}
	    } else {
		// 1st parameter is not null, 2nd is not null
		int i;
		for (i=0; i < size; i++) {
		    if (inNullMask.getNull(i)) {
			if (hasNullLookup)
			    outArray[i] = (PointFloat2)getNullMapping();
			else {
		            if (retMask == null)
		                retMask = new NullMask(dims);
		            retMask.setNull(i, true);
			}
		    }
		    else {
			Object mapped = lookupShort(inValues[i]);
			if (mapped == null) {
			    if (defaultValue == null) {
				if (retMask == null)
				    retMask = new NullMask(dims);
				retMask.setNull(i, true);
			    } else {
				outArray[i] = defaultValue[0];
			    }
			}
			else if (mapped == DiscreteMapper.nullMarker) {
			  if (retMask == null)
			    retMask = new NullMask(dims);
			  retMask.setNull(i, true);
			}
			else outArray[i] = (PointFloat2)mapped;
		    }
		}
	    }
	}
	return retMask;
    }
    public NullMask mapValues(Dimensions dims, short[] inValues,
			      NullMask inNullMask, PointFloat3[] outArray)
    {
	// Same rules as the short PointFloat2 overload, with PointFloat3 results.
	int size = dims.calculateProduct();
	NullMask retMask = null;
	PointFloat3[] defaultValue = null;

	Object defaultObject = dataMap.getDefaultValue3();
	if (defaultObject != null) {
	      // convert the value to the proper type
	    try {
		Array defaultArray = new Array(defaultObject);
		ArrayPointFloat3 coerceArray = new ArrayPointFloat3(defaultArray);
		defaultValue = coerceArray.getNativeArrayPointFloat3();
	    } catch (Throwable e) {
		throw new Error("failed to coerce the default value");
	    }
	}


	NullMask destMask = dataMap.getDestinationNullMask();

	if (inNullMask == null) {
	    if (destMask == null) {
		// 1st parameter is null, 2nd is null
		int i;
		for (i=0; i < size; i++) {
		    Object mapped = lookupShort(inValues[i]);
		    if (mapped == null) {
		        if (defaultValue == null) {
			    if (retMask == null)
		                retMask = new NullMask(dims);
			    retMask.setNull(i, true);
		        } else {
			    outArray[i] = defaultValue[0];
		        }
		    }
		    else outArray[i] = (PointFloat3)mapped;
		}
	    } else {
		// 1st parameter is null, 2nd not null
		int i;
		for (i=0; i < size; i++) {
		    Object mapped = lookupShort(inValues[i]);
		    if (mapped == null) {
		        if (defaultValue == null) {
			    if (retMask == null)
		                retMask = new NullMask(dims);
			    retMask.setNull(i, true);
		        } else {
			    outArray[i] = defaultValue[0];
		        }
		    }
		    else if (mapped == DiscreteMapper.nullMarker) {
		      if (retMask == null)
		        retMask = new NullMask(dims);
		      retMask.setNull(i, true);
		    }
		    else outArray[i] = (PointFloat3)mapped;
		}
	    }
	} else {
	    // 1st parameter is not null
	    boolean hasNullLookup = hasNullMapping();
	    if (destMask == null) {
		// 1st parameter is not null, 2nd is null
		int i;
		for (i=0; i < size; i++) {
		    if (inNullMask.getNull(i)) {
			if (hasNullLookup)
			    outArray[i] = (PointFloat3)getNullMapping();
			else {
		            if (retMask == null)
		                retMask = new NullMask(dims);
		            retMask.setNull(i, true);
			}
		    } else {
		        Object mapped = lookupShort(inValues[i]);
		        if (mapped == null) {
		            if (defaultValue == null) {
			        if (retMask == null)
		                    retMask = new NullMask(dims);
			        retMask.setNull(i, true);
		            } else {
			        outArray[i] = defaultValue[0];
		            }
		        }
		        else outArray[i] = (PointFloat3)mapped;
		    }
		}
	    } else {
		// 1st parameter is not null, 2nd is not null
		int i;
		for (i=0; i < size; i++) {
		    if (inNullMask.getNull(i)) {
			if (hasNullLookup)
			    outArray[i] = (PointFloat3)getNullMapping();
			else {
		            if (retMask == null)
		                retMask = new NullMask(dims);
		            retMask.setNull(i, true);
			}
		    }
		    else {
			Object mapped = lookupShort(inValues[i]);
			if (mapped == null) {
			    if (defaultValue == null) {
				if (retMask == null)
				    retMask = new NullMask(dims);
				retMask.setNull(i, true);
			    } else {
				outArray[i] = defaultValue[0];
			    }
			}
			else if (mapped == DiscreteMapper.nullMarker) {
			  if (retMask == null)
			    retMask = new NullMask(dims);
			  retMask.setNull(i, true);
			}
			else outArray[i] = (PointFloat3)mapped;
		    }
		}
	    }
	}
	return retMask;
    }
    public NullMask mapValues(Dimensions dims, short[] inValues,
			      NullMask inNullMask, Date[] outArray)
    {
	// Same rules as the short PointFloat2 overload, with Date results. The coerced default comes
	// from ArrayDate.
	int size = dims.calculateProduct();
	NullMask retMask = null;
	Date[] defaultValue = null;

	Object defaultObject = dataMap.getDefaultValue3();
	if (defaultObject != null) {
	      // convert the value to the proper type
	    try {
		Array defaultArray = new Array(defaultObject);
		ArrayDate coerceArray = new ArrayDate(defaultArray);
		defaultValue = coerceArray.getNativeArrayDate();
	    } catch (Throwable e) {
		throw new Error("failed to coerce the default value");
	    }
	}


	NullMask destMask = dataMap.getDestinationNullMask();

	if (inNullMask == null) {
	    if (destMask == null) {
		// 1st parameter is null, 2nd is null
		int i;
		for (i=0; i < size; i++) {
		    Object mapped = lookupShort(inValues[i]);
		    if (mapped == null) {
		        if (defaultValue == null) {
			    if (retMask == null)
		                retMask = new NullMask(dims);
			    retMask.setNull(i, true);
		        } else {
			    // The same Date instance from the default array is stored at every unmapped
			    // position, so all of those entries share one object.
			    outArray[i] = defaultValue[0];
		        }
		    }
		    else outArray[i] = (Date)mapped;
		}
	    } else {
		// 1st parameter is null, 2nd not null
		int i;
		for (i=0; i < size; i++) {
		    Object mapped = lookupShort(inValues[i]);
		    if (mapped == null) {
		        if (defaultValue == null) {
			    if (retMask == null)
		                retMask = new NullMask(dims);
			    retMask.setNull(i, true);
		        } else {
			    outArray[i] = defaultValue[0];
		        }
		    }
		    else if (mapped == DiscreteMapper.nullMarker) {
		      if (retMask == null)
		        retMask = new NullMask(dims);
		      retMask.setNull(i, true);
		    }
		    else outArray[i] = (Date)mapped;
		}
	    }
	} else {
	    // 1st parameter is not null
	    boolean hasNullLookup = hasNullMapping();
	    if (destMask == null) {
		// 1st parameter is not null, 2nd is null
		int i;
		for (i=0; i < size; i++) {
		    if (inNullMask.getNull(i)) {
			if (hasNullLookup)
			    outArray[i] = (Date)getNullMapping();
			else {
		            if (retMask == null)
		                retMask = new NullMask(dims);
		            retMask.setNull(i, true);
			}
		    } else {
		        Object mapped = lookupShort(inValues[i]);
		        if (mapped == null) {
		            if (defaultValue == null) {
			        if (retMask == null)
		                    retMask = new NullMask(dims);
			        retMask.setNull(i, true);
		            } else {
			        outArray[i] = defaultValue[0];
		            }
		        }
		        else outArray[i] = (Date)mapped;
		    }
		}
	    } else {
		// 1st parameter is not null, 2nd is not null
		int i;
		for (i=0; i < size; i++) {
		    if (inNullMask.getNull(i)) {
			if (hasNullLookup)
			    outArray[i] = (Date)getNullMapping();
			else {
		            if (retMask == null)
		                retMask = new NullMask(dims);
		            retMask.setNull(i, true);
			}
		    }
		    else {
			Object mapped = lookupShort(inValues[i]);
			if (mapped == null) {
			    if (defaultValue == null) {
				if (retMask == null)
				    retMask = new NullMask(dims);
				retMask.setNull(i, true);
			    } else {
				outArray[i] = defaultValue[0];
			    }
			}
			else if (mapped == DiscreteMapper.nullMarker) {
			  if (retMask == null)
			    retMask = new NullMask(dims);
			  retMask.setNull(i, true);
			}
			else outArray[i] = (Date)mapped;
		    }
		}
	    }
	}
	return retMask;
    }

    static Class cachedClass;
}
