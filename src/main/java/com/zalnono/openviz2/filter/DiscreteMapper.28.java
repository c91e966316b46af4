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
 * A Hashtable of source values to their mapped destination values.
 */
public class DiscreteMapper extends Hashtable {

    // Stored as a value for sources that map to null
    private static Null nullMarker = new Null();
    /**
     * Supplies the default value and the destination null mask; every overload dereferences it, so
     * it must be set before any mapValues call.
     */
    private DiscreteDataMap.DataMap dataMap;
    static Class cachedClass;

    /**
     * Map the Color source values into BigDecimal destinations.
     */
    public NullMask mapValues(Dimensions dims, Color[] sources,
	    NullMask mask, BigDecimal[] destinations) {

	// Every index below the product of the dimensions is visited, so sources and destinations must
	// each hold at least that many entries; for example, 4 by 3 dimensions means indexes 0 through
	// 11.
	int numElements = dims.calculateProduct();
	// Created only when the first null element appears; a null return means every element received
	// a value.
	NullMask nullMask = null;

	BigDecimal[] rawDefaultValue;
	Object defaultValue = dataMap.getDefaultValue3();
	if (defaultValue == null)
	    rawDefaultValue = null;
	else
	    try {
		// The default is coerced to an array, and only its first element is used for every source
		// that has no entry.
		rawDefaultValue = new ArrayBigDecimal(
			new Array(defaultValue))
			.getNativeArrayBigDecimal();
	    } catch (Throwable t) {
		// Any coercion failure, checked or not, becomes an Error, and the original cause is not
		// kept.
		throw new Error("failed to coerce the default value");
	    }

	// nullMarker is only tested when the data map has a destination null mask; without one, every
	// stored value is cast straight to the destination type.
	NullMask destinationNullMask = dataMap.getDestinationNullMask();

	int i;
	// Without a source mask every source is used as a lookup key, so none may be null, because
	// Hashtable.get throws NullPointerException on a null key.
	if (mask == null) {
	    if (destinationNullMask == null) {
		for (i = 0; i < numElements; ++i) {
		    Object value = get(sources[i]);
		    // A null from get means the source has no entry at all. nullMarker, by contrast, means
		    // an entry that maps to null; a Hashtable cannot hold null values, hence the marker.
		    if (value == null) {
			if (rawDefaultValue == null) {
			    if (nullMask == null)
				nullMask = new NullMask(dims);
			    // Positions flagged null leave the destination entry untouched, so it keeps
			    // whatever the caller put there.
			    nullMask.setNull(i, true);
			} else
			    destinations[i] = rawDefaultValue[0];
		    } else
			destinations[i] = (BigDecimal) value;
		}
	    } else {
		for (i = 0; i < numElements; ++i) {
		    Object value = get(sources[i]);
		    if (value == null) {
			if (rawDefaultValue == null) {
			    if (nullMask == null)
				nullMask = new NullMask(dims);
			    nullMask.setNull(i, true);
			} else
			    destinations[i] = rawDefaultValue[0];
		    } else if (value == nullMarker) {
			if (nullMask == null)
			    nullMask = new NullMask(dims);
			nullMask.setNull(i, true);
		    } else
			destinations[i] = (BigDecimal) value;
		}
	    }
	} else {
	    // Read once, before the loop, rather than once per element.
	    boolean nullMapping = hasNullMapping();
	    if (destinationNullMask == null)
		for (i = 0; i < numElements; ++i)
		    if (mask.getNull(i)) {
			// Masked sources are never looked up, so their entries may be null. They take the null
			// mapping if one exists; otherwise they stay null in the result.
			if (nullMapping)
			    destinations[i] = (BigDecimal) getNullMapping();
			else {
			    if (nullMask == null)
				nullMask = new NullMask(dims);
			    nullMask.setNull(i, true);
			}
		    } else {
			// Unmasked sources follow the same default-or-null rule as the unmasked branch above.
			Object value = get(sources[i]);
			if (value == null) {
			    if (rawDefaultValue == null) {
				if (nullMask == null)
				    nullMask = new NullMask(dims);
				nullMask.setNull(i, true);
			    } else
				destinations[i] = rawDefaultValue[0];
			} else
			    destinations[i] = (BigDecimal) value;
		    }
	    else
		for (i = 0; i < numElements; ++i)
		    if (mask.getNull(i)) {
			if (nullMapping)
			    destinations[i] = (BigDecimal) getNullMapping();
			else {
			    if (nullMask == null)
				nullMask = new NullMask(dims);
			    nullMask.setNull(i, true);
			}
		    } else {
			Object value = get(sources[i]);
			if (value == null) {
			    if (rawDefaultValue == null) {
				if (nullMask == null)
				    nullMask = new NullMask(dims);
				nullMask.setNull(i, true);
			    } else
				destinations[i] = rawDefaultValue[0];
			} else if (value == nullMarker) {
			    if (nullMask == null)
				nullMask = new NullMask(dims);
			    nullMask.setNull(i, true);
			} else
			    destinations[i] = (BigDecimal) value;
		    }
	}

	// The caller's mask is never modified; the result is a separate mask, or null.
	return nullMask;
    }

    /**
     * Map the Color source values into Color destinations.
     */
    public NullMask mapValues(Dimensions dims, Color[] sources,
	    NullMask mask, Color[] destinations) {

	// Same order of checks as the BigDecimal overload, with Color destinations.
	int numElements = dims.calculateProduct();
	NullMask nullMask = null;

	Color[] rawDefaultValue;
	Object defaultValue = dataMap.getDefaultValue3();
	if (defaultValue == null)
	    rawDefaultValue = null;
	else
	    try {
		// The default must be coercible to a color array, or every call on this overload fails
		// with an Error.
		rawDefaultValue = new ArrayColor(new Array(defaultValue))
			.getNativeArrayColor();
	    } catch (Throwable t) {
		throw new Error("failed to coerce the default value");
	    }

	NullMask destinationNullMask = dataMap.getDestinationNullMask();

	int i;
	if (mask == null) {
	    if (destinationNullMask == null) {
		for (i = 0; i < numElements; ++i) {
		    // Color keys match through Color.equals, which compares the packed RGB value including
		    // alpha, so colors differing only in alpha map separately.
		    Object value = get(sources[i]);
		    if (value == null) {
			if (rawDefaultValue == null) {
			    if (nullMask == null)
				nullMask = new NullMask(dims);
			    nullMask.setNull(i, true);
			} else
			    destinations[i] = rawDefaultValue[0];
		    } else
			destinations[i] = (Color) value;
		}
	    } else {
		for (i = 0; i < numElements; ++i) {
		    Object value = get(sources[i]);
		    if (value == null) {
			if (rawDefaultValue == null) {
			    if (nullMask == null)
				nullMask = new NullMask(dims);
			    nullMask.setNull(i, true);
			} else
			    destinations[i] = rawDefaultValue[0];
		    } else if (value == nullMarker) {
			if (nullMask == null)
			    nullMask = new NullMask(dims);
			nullMask.setNull(i, true);
		    } else
			destinations[i] = (Color) value;
		}
	    }
	} else {
	    boolean nullMapping = hasNullMapping();
	    if (destinationNullMask == null)
		for (i = 0; i < numElements; ++i)
		    if (mask.getNull(i)) {
			if (nullMapping)
			    destinations[i] = (Color) getNullMapping();
			else {
			    if (nullMask == null)
				nullMask = new NullMask(dims);
			    nullMask.setNull(i, true);
			}
		    } else {
			Object value = get(sources[i]);
			if (value == null) {
			    if (rawDefaultValue == null) {
				if (nullMask == null)
				    nullMask = new NullMask(dims);
				nullMask.setNull(i, true);
			    } else
				destinations[i] = rawDefaultValue[0];
			} else
			    destinations[i] = (Color) value;
		    }
	    else
		for (i = 0; i < numElements; ++i)
		    if (mask.getNull(i)) {
			if (nullMapping)
			    destinations[i] = (Color) getNullMapping();
			else {
			    if (nullMask == null)
				nullMask = new NullMask(dims);
			    nullMask.setNull(i, true);
			}
		    } else {
			Object value = get(sources[i]);
			if (value == null) {
			    if (rawDefaultValue == null) {
				if (nullMask == null)
				    nullMask = new NullMask(dims);
				nullMask.setNull(i, true);
			    } else
				destinations[i] = rawDefaultValue[0];
			} else if (value == nullMarker) {
			    if (nullMask == null)
				nullMask = new NullMask(dims);
			    nullMask.setNull(i, true);
			} else
			    destinations[i] = (Color) value;
		    }
	}

	return nullMask;
    }

    /**
     * Map the Color source values into String destinations.
     */
    public NullMask mapValues(Dimensions dims, Color[] sources,
	    NullMask mask, String[] destinations) {

	// Same order of checks as the BigDecimal overload, with String destinations.
	int numElements = dims.calculateProduct();
	NullMask nullMask = null;

	String[] rawDefaultValue;
	Object defaultValue = dataMap.getDefaultValue3();
	if (defaultValue == null)
	    rawDefaultValue = null;
	else
	    try {
		rawDefaultValue = new ArrayString(new Array(defaultValue))
			.getNativeArrayString();
	    } catch (Throwable t) {
		throw new Error("failed to coerce the default value");
	    }

	NullMask destinationNullMask = dataMap.getDestinationNullMask();

	int i;
	if (mask == null) {
	    if (destinationNullMask == null) {
		for (i = 0; i < numElements; ++i) {
		    Object value = get(sources[i]);
		    if (value == null) {
			if (rawDefaultValue == null) {
			    if (nullMask == null)
				nullMask = new NullMask(dims);
			    nullMask.setNull(i, true);
			} else
			    destinations[i] = rawDefaultValue[0];
		    } else
			destinations[i] = (String) value;
		}
	    } else {
		for (i = 0; i < numElements; ++i) {
		    Object value = get(sources[i]);
		    if (value == null) {
			if (rawDefaultValue == null) {
			    if (nullMask == null)
				nullMask = new NullMask(dims);
			    nullMask.setNull(i, true);
			} else
			    destinations[i] = rawDefaultValue[0];
		    } else if (value == nullMarker) {
			if (nullMask == null)
			    nullMask = new NullMask(dims);
			nullMask.setNull(i, true);
		    } else
			destinations[i] = (String) value;
		}
	    }
	} else {
	    boolean nullMapping = hasNullMapping();
	    if (destinationNullMask == null)
		for (i = 0; i < numElements; ++i)
		    if (mask.getNull(i)) {
			if (nullMapping)
			    destinations[i] = (String) getNullMapping();
			else {
			    if (nullMask == null)
				nullMask = new NullMask(dims);
			    nullMask.setNull(i, true);
			}
		    } else {
			Object value = get(sources[i]);
			if (value == null) {
			    if (rawDefaultValue == null) {
				if (nullMask == null)
				    nullMask = new NullMask(dims);
				nullMask.setNull(i, true);
			    } else
				destinations[i] = rawDefaultValue[0];
			} else
			    destinations[i] = (String) value;
		    }
	    else
		for (i = 0; i < numElements; ++i)
		    if (mask.getNull(i)) {
			if (nullMapping)
			    destinations[i] = (String) getNullMapping();
			else {
			    if (nullMask == null)
				nullMask = new NullMask(dims);
			    nullMask.setNull(i, true);
			}
		    } else {
			Object value = get(sources[i]);
			if (value == null) {
			    if (rawDefaultValue == null) {
				if (nullMask == null)
				    nullMask = new NullMask(dims);
				nullMask.setNull(i, true);
			    } else
				destinations[i] = rawDefaultValue[0];
			} else if (value == nullMarker) {
			    if (nullMask == null)
				nullMask = new NullMask(dims);
			    nullMask.setNull(i, true);
			} else
			    destinations[i] = (String) value;
		    }
	}

	return nullMask;
    }

    /**
     * Map the Color source values into Object destinations.
     */
    public NullMask mapValues(Dimensions dims, Color[] sources,
	    NullMask mask, Object[] destinations) {

	// Same order of checks as the BigDecimal overload, but stored values are copied without a
	// cast.
	int numElements = dims.calculateProduct();
	NullMask nullMask = null;

	Object[] rawDefaultValue;
	Object defaultValue = dataMap.getDefaultValue3();
	if (defaultValue == null)
	    rawDefaultValue = null;
	else
	    try {
		rawDefaultValue = new ArrayObject(new Array(defaultValue))
			.getNativeArrayObject();
	    } catch (Throwable t) {
		throw new Error("failed to coerce the default value");
	    }

	NullMask destinationNullMask = dataMap.getDestinationNullMask();

	int i;
	if (mask == null) {
	    if (destinationNullMask == null) {
		for (i = 0; i < numElements; ++i) {
		    // With no cast here, a stored value of any type passes through unchanged.
		    Object value = get(sources[i]);
		    if (value == null) {
			if (rawDefaultValue == null) {
			    if (nullMask == null)
				nullMask = new NullMask(dims);
			    nullMask.setNull(i, true);
			} else
			    destinations[i] = rawDefaultValue[0];
		    } else
			destinations[i] = value;
		}
	    } else {
		for (i = 0; i < numElements; ++i) {
		    Object value = get(sources[i]);
		    if (value == null) {
			if (rawDefaultValue == null) {
			    if (nullMask == null)
				nullMask = new NullMask(dims);
			    nullMask.setNull(i, true);
			} else
			    destinations[i] = rawDefaultValue[0];
		    } else if (value == nullMarker) {
			if (nullMask == null)
			    nullMask = new NullMask(dims);
			nullMask.setNull(i, true);
		    } else
			destinations[i] = value;
		}
	    }
	} else {
	    boolean nullMapping = hasNullMapping();
	    if (destinationNullMask == null)
		for (i = 0; i < numElements; ++i)
		    if (mask.getNull(i)) {
			if (nullMapping)
			    destinations[i] = getNullMapping();
			else {
			    if (nullMask == null)
				nullMask = new NullMask(dims);
			    nullMask.setNull(i, true);
			}
		    } else {
			Object value = get(sources[i]);
			if (value == null) {
			    if (rawDefaultValue == null) {
				if (nullMask == null)
				    nullMask = new NullMask(dims);
				nullMask.setNull(i, true);
			    } else
				destinations[i] = rawDefaultValue[0];
			} else
			    destinations[i] = value;
		    }
	    else
		for (i = 0; i < numElements; ++i)
		    if (mask.getNull(i)) {
			if (nullMapping)
			    destinations[i] = getNullMapping();
			else {
			    if (nullMask == null)
				nullMask = new NullMask(dims);
			    nullMask.setNull(i, true);
			}
		    } else {
			Object value = get(sources[i]);
			if (value == null) {
			    if (rawDefaultValue == null) {
				if (nullMask == null)
				    nullMask = new NullMask(dims);
				nullMask.setNull(i, true);
			    } else
				destinations[i] = rawDefaultValue[0];
			} else if (value == nullMarker) {
			    if (nullMask == null)
				nullMask = new NullMask(dims);
			    nullMask.setNull(i, true);
			} else
			    destinations[i] = value;
		    }
	}

	return nullMask;
    }

    /**
     * Map the String source values into PointFloat2 destinations.
     */
    public NullMask mapValues(Dimensions dims, String[] sources,
	    NullMask mask, PointFloat2[] destinations) {

	// Same order of checks as the BigDecimal overload, with String keys and PointFloat2
	// destinations.
	int numElements = dims.calculateProduct();
	NullMask nullMask = null;

	PointFloat2[] rawDefaultValue;
	Object defaultValue = dataMap.getDefaultValue3();
	if (defaultValue == null)
	    rawDefaultValue = null;
	else
	    try {
		rawDefaultValue = new ArrayPointFloat2(new Array(defaultValue))
			.getNativeArrayPointFloat2();
	    } catch (Throwable t) {
		throw new Error("failed to coerce the default value");
	    }

	NullMask destinationNullMask = dataMap.getDestinationNullMask();

	int i;
	if (mask == null) {
	    if (destinationNullMask == null) {
		for (i = 0; i < numElements; ++i) {
		    // String keys match through equals, so lookups are exact and case-sensitive; a source
		    // differing only in case or whitespace falls back to the default.
		    Object value = get(sources[i]);
		    if (value == null) {
			if (rawDefaultValue == null) {
			    if (nullMask == null)
				nullMask = new NullMask(dims);
			    nullMask.setNull(i, true);
			} else
			    destinations[i] = rawDefaultValue[0];
		    } else
			destinations[i] = (PointFloat2) value;
		}
	    } else {
		for (i = 0; i < numElements; ++i) {
		    Object value = get(sources[i]);
		    if (value == null) {
			if (rawDefaultValue == null) {
			    if (nullMask == null)
				nullMask = new NullMask(dims);
			    nullMask.setNull(i, true);
			} else
			    destinations[i] = rawDefaultValue[0];
		    } else if (value == nullMarker) {
			if (nullMask == null)
			    nullMask = new NullMask(dims);
			nullMask.setNull(i, true);
		    } else
			destinations[i] = (PointFloat2) value;
		}
	    }
	} else {
	    boolean nullMapping = hasNullMapping();
	    if (destinationNullMask == null)
		for (i = 0; i < numElements; ++i)
		    if (mask.getNull(i)) {
			// The null mapping must itself be a PointFloat2, or the cast throws ClassCastException
			// on the first masked element.
			if (nullMapping)
			    destinations[i] = (PointFloat2) getNullMapping();
			else {
			    if (nullMask == null)
				nullMask = new NullMask(dims);
			    nullMask.setNull(i, true);
			}
		    } else {
			Object value = get(sources[i]);
			if (value == null) {
			    if (rawDefaultValue == null) {
				if (nullMask == null)
				    nullMask = new NullMask(dims);
				nullMask.setNull(i, true);
			    } else
				destinations[i] = rawDefaultValue[0];
			} else
			    destinations[i] = (PointFloat2) value;
		    }
	    else
		for (i = 0; i < numElements; ++i)
		    if (mask.getNull(i)) {
			if (nullMapping)
			    destinations[i] = (PointFloat2) getNullMapping();
			else {
			    if (nullMask == null)
				nullMask = new NullMask(dims);
			    nullMask.setNull(i, true);
			}
		    } else {
			Object value = get(sources[i]);
			if (value == null) {
			    if (rawDefaultValue == null) {
				if (nullMask == null)
				    nullMask = new NullMask(dims);
				nullMask.setNull(i, true);
			    } else
				destinations[i] = rawDefaultValue[0];
			} else if (value == nullMarker) {
			    if (nullMask == null)
				nullMask = new NullMask(dims);
			    nullMask.setNull(i, true);
			} else
			    destinations[i] = (PointFloat2) value;
		    }
	}

	return nullMask;
    }

    /**
     * Map the String source values into PointFloat3 destinations.
     */
    public NullMask mapValues(Dimensions dims, String[] sources,
	    NullMask mask, PointFloat3[] destinations) {

	// Same order of checks as the PointFloat2 overload, with PointFloat3 destinations.
	int numElements = dims.calculateProduct();
	NullMask nullMask = null;

	PointFloat3[] rawDefaultValue;
	Object defaultValue = dataMap.getDefaultValue3();
	if (defaultValue == null)
	    rawDefaultValue = null;
	else
	    try {
		// A default coercible only to two components fails here, not during the loop.
		rawDefaultValue = new ArrayPointFloat3(new Array(defaultValue))
			.getNativeArrayPointFloat3();
	    } catch (Throwable t) {
		throw new Error("failed to coerce the default value");
	    }

	NullMask destinationNullMask = dataMap.getDestinationNullMask();

	int i;
	if (mask == null) {
	    if (destinationNullMask == null) {
		for (i = 0; i < numElements; ++i) {
		    Object value = get(sources[i]);
		    if (value == null) {
			if (rawDefaultValue == null) {
			    if (nullMask == null)
				nullMask = new NullMask(dims);
			    nullMask.setNull(i, true);
			} else
			    destinations[i] = rawDefaultValue[0];
		    } else
			destinations[i] = (PointFloat3) value;
		}
	    } else {
		for (i = 0; i < numElements; ++i) {
		    Object value = get(sources[i]);
		    if (value == null) {
			if (rawDefaultValue == null) {
			    if (nullMask == null)
				nullMask = new NullMask(dims);
			    nullMask.setNull(i, true);
			} else
			    destinations[i] = rawDefaultValue[0];
		    } else if (value == nullMarker) {
			if (nullMask == null)
			    nullMask = new NullMask(dims);
			nullMask.setNull(i, true);
		    } else
			destinations[i] = (PointFloat3) value;
		}
	    }
	} else {
	    boolean nullMapping = hasNullMapping();
	    if (destinationNullMask == null)
		for (i = 0; i < numElements; ++i)
		    if (mask.getNull(i)) {
			if (nullMapping)
			    destinations[i] = (PointFloat3) getNullMapping();
			else {
			    if (nullMask == null)
				nullMask = new NullMask(dims);
			    nullMask.setNull(i, true);
			}
		    } else {
			Object value = get(sources[i]);
			if (value == null) {
			    if (rawDefaultValue == null) {
				if (nullMask == null)
				    nullMask = new NullMask(dims);
				nullMask.setNull(i, true);
			    } else
				destinations[i] = rawDefaultValue[0];
			} else
			    destinations[i] = (PointFloat3) value;
		    }
	    else
		for (i = 0; i < numElements; ++i)
		    if (mask.getNull(i)) {
			if (nullMapping)
			    destinations[i] = (PointFloat3) getNullMapping();
			else {
			    if (nullMask == null)
				nullMask = new NullMask(dims);
			    nullMask.setNull(i, true);
			}
		    } else {
			Object value = get(sources[i]);
			if (value == null) {
			    if (rawDefaultValue == null) {
				if (nullMask == null)
				    nullMask = new NullMask(dims);
				nullMask.setNull(i, true);
			    } else
				destinations[i] = rawDefaultValue[0];
			} else if (value == nullMarker) {
			    if (nullMask == null)
				nullMask = new NullMask(dims);
			    nullMask.setNull(i, true);
			} else
			    destinations[i] = (PointFloat3) value;
		    }
	}

	return nullMask;
    }
}
