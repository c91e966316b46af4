package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Hashtable;

/**
 * Maps float input values to discrete output values, with one overload per output element type.
 * All six overloads follow the same null and default rules, so a change to one needs the same
 * change in the other five.
 */
public class DiscreteMapper extends Hashtable {
    private static final String copyright = "Copyright 1997-2000 Example Corp";
    /**
     * This sentinel is compared by identity, never with equals. Only this one shared instance
     * marks a looked-up value as mapped to null.
     */
    private static Null nullMarker = new Null();
    private DiscreteDataMap.DataMap dataMap;
    static Class cachedClass;

    /**
     * Writes one mapped value per element into out and returns a mask of the elements left without
     * a value. It returns null when every element got one. in, out and the input mask share the
     * same flat index, so in and out need at least size elements.
     */
    public NullMask mapValues(Dimensions dim, float[] in, NullMask nullMask, 
	    PointFloat2[] out) {
	// The loops cover exactly size elements. When size is zero, nothing is written and null is
	// returned.
	int size = dim.calculateProduct();

	// get any default that has been provided
	Object def = dataMap.getDefaultValue3();
	// The default is coerced into an array of the output type, and only its first element is ever
	// used.
	PointFloat2[] defs;
	if (def == null)
	    defs = null;
	else {
	    // Coercion runs on every call, before any element is mapped. A default that cannot be
	    // coerced fails the whole call, even when every lookup would hit.
	    try {
		defs = 
		    new ArrayPointFloat2(new Array(def)).getNativeArrayPointFloat2();
	    }
	    catch (Throwable e) {
		// Any Throwable from the coercion, including runtime exceptions and errors, surfaces as
		// this Error. The original cause is not attached.
		throw new Error("failed to coerce the default value");
	    }
	}
	// The mask is created only when the first element ends up null. A null return therefore means
	// "no null elements", not a failure.
	NullMask outNullMask = null;
	// Only whether this mask is present matters: its presence turns on the null marker check for
	// looked-up values. Its contents are never read here.
	NullMask destNullMask = dataMap.getDestinationNullMask();

	// check for null masks and null values
	if (nullMask == null) {
	    // no in null values

	    if (destNullMask == null) {
		// no out null mask

		for (int i = 0; i < size; i++) {
		    // Order of precedence for an element is a lookup hit, then the default, then a null
		    // entry in the returned mask.
		    Object o = lookupFloat(in[i]);
		    if (o == null) {
			if (defs == null) {
			    if (outNullMask == null)
				outNullMask = new NullMask(dim);
			    // out[i] keeps whatever it held before for an element marked null. Callers must
			    // check the returned mask before trusting out.
			    outNullMask.setNull(i, true);
			}
			else
			    out[i] = defs[0];
		    }
		    else
			out[i] = (PointFloat2)o;
		}
	    }
	    else {
		// there is an out null mask

		for (int i = 0; i < size; i++) {
		    // The order is the same as above with one extra step: a hit on the null marker gives a
		    // null entry instead of a value.
		    Object o = lookupFloat(in[i]);
		    if (o == null) {
			if (defs == null) {
			    if (outNullMask == null)
				outNullMask = new NullMask(dim);
			    outNullMask.setNull(i, true);
			}
			else
			    out[i] = defs[0];
		    }
		    else if (o == nullMarker) {
			// The element is marked null even when a default exists, because the marker counts as
			// a hit, not a miss.
			if (outNullMask == null)
			    outNullMask = new NullMask(dim);
			outNullMask.setNull(i, true);
		    }
		    else
			out[i] = (PointFloat2)o;
		}
	    }
	}
	else {
	    // there is an in null mask

	    boolean nullMapping = hasNullMapping();
	    // The null mapping is checked once per call, not per element, so all masked elements in
	    // this call are treated alike.
	    if (destNullMask == null) {
		// no out null mask

		for (int i = 0; i < size; i++) {
		    // A masked input element is never looked up, so the value in in[i] at that position
		    // has no effect.
		    if (nullMask.getNull(i)) {
			// a null value
			if (nullMapping)
			    out[i] = (PointFloat2)getNullMapping();
			else {
				// Without a null mapping, a masked input stays masked in the output. The default
				// is never applied to it.
				if (outNullMask == null)
				outNullMask = new NullMask(dim);
			    outNullMask.setNull(i, true);
			}
		    }
		    else {
			Object o = lookupFloat(in[i]);
			if (o == null) {
			    if (defs == null) {
				if (outNullMask == null)
				    outNullMask = new NullMask(dim);
				outNullMask.setNull(i, true);
			    }
			    else
				out[i] = defs[0];
			}
			else
			    out[i] = (PointFloat2)o;
		    }
		}
	    }
	    else {
		// there is an out null mask

		for (int i = 0; i < size; i++) {
		    // The null mapping is cast straight to the output type rather than coerced like the
		    // default, so it must already hold a value of that type. It is also not compared with
		    // the null marker.
		    if (nullMask.getNull(i)) {
			// a null value
			if (nullMapping)
			    out[i] = (PointFloat2)getNullMapping();
			else {
				if (outNullMask == null)
				    outNullMask = new NullMask(dim);
			    outNullMask.setNull(i, true);
			}
		    }
		    else {
			Object o = lookupFloat(in[i]);
			if (o == null) {
			    if (defs == null) {
				if (outNullMask == null)
				    outNullMask = new NullMask(dim);
				outNullMask.setNull(i, true);
			    }
			    else
				out[i] = defs[0];
			}
			else if (o == nullMarker) {
				if (outNullMask == null)
				    outNullMask = new NullMask(dim);
				outNullMask.setNull(i, true);
			}
			else
			  out[i] = (PointFloat2)o;
		    }
		}
	    }
	}
	// This is either null, or a mask built from dim with every element that got no value set to
	// null.
	return outNullMask;
    }

    /**
     * Follows the same rules as the PointFloat2 overload: a hit, then the first default element,
     * then a null entry. A masked input uses the null mapping or stays null.
     */
    public NullMask mapValues(Dimensions dim, float[] in, NullMask nullMask, 
	    PointFloat3[] out) {
	int size = dim.calculateProduct();

	// get any default that has been provided
	Object def = dataMap.getDefaultValue3();
	PointFloat3[] defs;
	if (def == null)
	    defs = null;
	else {
	    try {
		// Only element 0 of this coerced array is used.
		defs = new ArrayPointFloat3(new Array(def)).getNativeArrayPointFloat3();
	    }
	    catch (Throwable e) {
		throw new Error("failed to coerce the default value");
	    }
	}
	NullMask outNullMask = null;
	NullMask destNullMask = dataMap.getDestinationNullMask();

	// check for null masks and null values
	if (nullMask == null) {
	    // no in null values

	    if (destNullMask == null) {
		// no out null mask

		for (int i = 0; i < size; i++) {
		    Object o = lookupFloat(in[i]);
		    if (o == null) {
			if (defs == null) {
			    if (outNullMask == null)
				outNullMask = new NullMask(dim);
			    outNullMask.setNull(i, true);
			}
			else
			    out[i] = defs[0];
		    }
		    else
			out[i] = (PointFloat3)o;
		}
	    }
	    else {
		// there is an out null mask

		for (int i = 0; i < size; i++) {
		    Object o = lookupFloat(in[i]);
		    if (o == null) {
			if (defs == null) {
			    if (outNullMask == null)
				outNullMask = new NullMask(dim);
			    outNullMask.setNull(i, true);
			}
			else
			    out[i] = defs[0];
		    }
		    else if (o == nullMarker) {
			if (outNullMask == null)
			    outNullMask = new NullMask(dim);
			outNullMask.setNull(i, true);
		    }
		    else {
			out[i] = (PointFloat3)o;
		    }
		}
	    }
	}
	else {
	    // there is an in null mask

	    boolean nullMapping = hasNullMapping();
	    if (destNullMask == null) {
		// no out null mask

		for (int i = 0; i < size; i++) {
		    if (nullMask.getNull(i)) {
			// a null value
			if (nullMapping)
			    out[i] = (PointFloat3)getNullMapping();
			else {
				if (outNullMask == null)
				outNullMask = new NullMask(dim);
			    outNullMask.setNull(i, true);
			}
		    }
		    else {
			Object o = lookupFloat(in[i]);
			if (o == null) {
			    if (defs == null) {
				if (outNullMask == null)
				    outNullMask = new NullMask(dim);
				outNullMask.setNull(i, true);
			    }
			    else
				out[i] = defs[0];
			}
			else
			    out[i] = (PointFloat3)o;
		    }
		}
	    }
	    else {
		// there is an out null mask

		for (int i = 0; i < size; i++) {
		    if (nullMask.getNull(i)) {
			// a null value
			if (nullMapping)
			    out[i] = (PointFloat3)getNullMapping();
			else {
				if (outNullMask == null)
				    outNullMask = new NullMask(dim);
			    outNullMask.setNull(i, true);
			}
		    }
		    else {
			Object o = lookupFloat(in[i]);
			if (o == null) {
			    if (defs == null) {
				if (outNullMask == null)
				    outNullMask = new NullMask(dim);
				outNullMask.setNull(i, true);
			    }
			    else
				out[i] = defs[0];
			}
			else if (o == nullMarker) {
				if (outNullMask == null)
				    outNullMask = new NullMask(dim);
				outNullMask.setNull(i, true);
			}
			else {
			  out[i] = (PointFloat3)o;
			}
		    }
		}
	    }
	}
	return outNullMask;
    }

    /**
     * Follows the same rules as the PointFloat2 overload, with the default coerced to dates and
     * only its first element used.
     */
    public NullMask mapValues(Dimensions dim, float[] in, NullMask nullMask, 
	    Date[] out) {
	int size = dim.calculateProduct();

	// get any default that has been provided
	Object def = dataMap.getDefaultValue3();
	Date[] defs;
	if (def == null)
	    defs = null;
	else {
	    try {
		defs = 
		    new ArrayDate(new Array(def)).getNativeArrayDate();
	    }
	    catch (Throwable e) {
		throw new Error("failed to coerce the default value");
	    }
	}
	NullMask outNullMask = null;
	NullMask destNullMask = dataMap.getDestinationNullMask();

	// check for null masks and null values
	if (nullMask == null) {
	    // no in null values

	    if (destNullMask == null) {
		// no out null mask

		for (int i = 0; i < size; i++) {
		    Object o = lookupFloat(in[i]);
		    if (o == null) {
			if (defs == null) {
			    if (outNullMask == null)
				outNullMask = new NullMask(dim);
			    outNullMask.setNull(i, true);
			}
			else
			    out[i] = defs[0];
		    }
		    else
			out[i] = (Date)o;
		}
	    }
	    else {
		// there is an out null mask

		for (int i = 0; i < size; i++) {
		    Object o = lookupFloat(in[i]);
		    if (o == null) {
			if (defs == null) {
			    if (outNullMask == null)
				outNullMask = new NullMask(dim);
			    outNullMask.setNull(i, true);
			}
			else
			    out[i] = defs[0];
		    }
		    else if (o == nullMarker) {
			if (outNullMask == null)
			    outNullMask = new NullMask(dim);
			outNullMask.setNull(i, true);
		    }
		    else
			out[i] = (Date)o;
		}
	    }
	}
	else {
	    // there is an in null mask

	    boolean nullMapping = hasNullMapping();
	    if (destNullMask == null) {
		// no out null mask

		for (int i = 0; i < size; i++) {
		    if (nullMask.getNull(i)) {
			// a null value
			if (nullMapping)
			    out[i] = (Date)getNullMapping();
			else {
				if (outNullMask == null)
				outNullMask = new NullMask(dim);
			    outNullMask.setNull(i, true);
			}
		    }
		    else {
			Object o = lookupFloat(in[i]);
			if (o == null) {
			    if (defs == null) {
				if (outNullMask == null)
				    outNullMask = new NullMask(dim);
				outNullMask.setNull(i, true);
			    }
			    else
				out[i] = defs[0];
			}
			else
			    out[i] = (Date)o;
		    }
		}
	    }
	    else {
		// there is an out null mask

		for (int i = 0; i < size; i++) {
		    if (nullMask.getNull(i)) {
			// a null value
			if (nullMapping)
			    out[i] = (Date)getNullMapping();
			else {
				if (outNullMask == null)
				    outNullMask = new NullMask(dim);
			    outNullMask.setNull(i, true);
			}
		    }
		    else {
			Object o = lookupFloat(in[i]);
			if (o == null) {
			    if (defs == null) {
				if (outNullMask == null)
				    outNullMask = new NullMask(dim);
				outNullMask.setNull(i, true);
			    }
			    else
				out[i] = defs[0];
			}
			else if (o == nullMarker) {
				if (outNullMask == null)
				    outNullMask = new NullMask(dim);
				outNullMask.setNull(i, true);
			}
			else
			  out[i] = (Date)o;
		    }
		}
	    }
	}
	return outNullMask;
    }

    /**
     * Follows the same rules as the PointFloat2 overload, with the default coerced to BigDecimal
     * and only its first element used.
     */
    public NullMask mapValues(Dimensions dim, float[] in, NullMask nullMask, 
	    BigDecimal[] out) {
	int size = dim.calculateProduct();

	// get any default that has been provided
	Object def = dataMap.getDefaultValue3();
	BigDecimal[] defs;
	if (def == null)
	    defs = null;
	else {
	    try {
		defs = 
		    new ArrayBigDecimal(new Array(def)).getNativeArrayBigDecimal();
	    }
	    catch (Throwable e) {
		throw new Error("failed to coerce the default value");
	    }
	}
	NullMask outNullMask = null;
	NullMask destNullMask = dataMap.getDestinationNullMask();

	// check for null masks and null values
	if (nullMask == null) {
	    // no in null values

	    if (destNullMask == null) {
		// no out null mask

		for (int i = 0; i < size; i++) {
		    Object o = lookupFloat(in[i]);
		    if (o == null) {
			if (defs == null) {
			    if (outNullMask == null)
				outNullMask = new NullMask(dim);
			    outNullMask.setNull(i, true);
			}
			else
			    out[i] = defs[0];
		    }
		    else
			out[i] = (BigDecimal)o;
		}
	    }
	    else {
		// there is an out null mask

		for (int i = 0; i < size; i++) {
		    Object o = lookupFloat(in[i]);
		    if (o == null) {
			if (defs == null) {
			    if (outNullMask == null)
				outNullMask = new NullMask(dim);
			    outNullMask.setNull(i, true);
			}
			else
			    out[i] = defs[0];
		    }
		    else if (o == nullMarker) {
			if (outNullMask == null)
			    outNullMask = new NullMask(dim);
			outNullMask.setNull(i, true);
		    }
		    else
			out[i] = (BigDecimal)o;
		}
	    }
	}
	else {
	    // there is an in null mask

	    boolean nullMapping = hasNullMapping();
	    if (destNullMask == null) {
		// no out null mask

		for (int i = 0; i < size; i++) {
		    if (nullMask.getNull(i)) {
			// a null value
			if (nullMapping)
			    out[i] = (BigDecimal)getNullMapping();
			else {
				if (outNullMask == null)
				outNullMask = new NullMask(dim);
			    outNullMask.setNull(i, true);
			}
		    }
		    else {
			Object o = lookupFloat(in[i]);
			if (o == null) {
			    if (defs == null) {
				if (outNullMask == null)
				    outNullMask = new NullMask(dim);
				outNullMask.setNull(i, true);
			    }
			    else
				out[i] = defs[0];
			}
			else
			    out[i] = (BigDecimal)o;
		    }
		}
	    }
	    else {
		// there is an out null mask

		for (int i = 0; i < size; i++) {
		    if (nullMask.getNull(i)) {
			// a null value
			if (nullMapping)
			    out[i] = (BigDecimal)getNullMapping();
			else {
				if (outNullMask == null)
				    outNullMask = new NullMask(dim);
			    outNullMask.setNull(i, true);
			}
		    }
		    else {
			Object o = lookupFloat(in[i]);
			if (o == null) {
			    if (defs == null) {
				if (outNullMask == null)
				    outNullMask = new NullMask(dim);
				outNullMask.setNull(i, true);
			    }
			    else
				out[i] = defs[0];
			}
			else if (o == nullMarker) {
				if (outNullMask == null)
				    outNullMask = new NullMask(dim);
				outNullMask.setNull(i, true);
			}
			else
			  out[i] = (BigDecimal)o;
		    }
		}
	    }
	}
	return outNullMask;
    }

    /**
     * Follows the same rules as the PointFloat2 overload, with the default coerced to colors and
     * only its first element used.
     */
    public NullMask mapValues(Dimensions dim, float[] in, NullMask nullMask, 
	    Color[] out) {
	int size = dim.calculateProduct();

	// get any default that has been provided
	Object def = dataMap.getDefaultValue3();
	Color[] defs;
	if (def == null)
	    defs = null;
	else {
	    try {
		defs = 
		    new ArrayColor(new Array(def)).getNativeArrayColor();
	    }
	    catch (Throwable e) {
		throw new Error("failed to coerce the default value");
	    }
	}
	NullMask outNullMask = null;
	NullMask destNullMask = dataMap.getDestinationNullMask();

	// check for null masks and null values
	if (nullMask == null) {
	    // no in null values

	    if (destNullMask == null) {
		// no out null mask

		for (int i = 0; i < size; i++) {
		    Object o = lookupFloat(in[i]);
		    if (o == null) {
			if (defs == null) {
			    if (outNullMask == null)
				outNullMask = new NullMask(dim);
			    outNullMask.setNull(i, true);
			}
			else
			    out[i] = defs[0];
		    }
		    else
			out[i] = (Color)o;
		}
	    }
	    else {
		// there is an out null mask

		for (int i = 0; i < size; i++) {
		    Object o = lookupFloat(in[i]);
		    if (o == null) {
			if (defs == null) {
			    if (outNullMask == null)
				outNullMask = new NullMask(dim);
			    outNullMask.setNull(i, true);
			}
			else
			    out[i] = defs[0];
		    }
		    else if (o == nullMarker) {
			if (outNullMask == null)
			    outNullMask = new NullMask(dim);
			outNullMask.setNull(i, true);
		    }
		    else
			out[i] = (Color)o;
		}
	    }
	}
	else {
	    // there is an in null mask

	    boolean nullMapping = hasNullMapping();
	    if (destNullMask == null) {
		// no out null mask

		for (int i = 0; i < size; i++) {
		    if (nullMask.getNull(i)) {
			// a null value
			if (nullMapping)
			    out[i] = (Color)getNullMapping();
			else {
				if (outNullMask == null)
				outNullMask = new NullMask(dim);
			    outNullMask.setNull(i, true);
			}
		    }
		    else {
			Object o = lookupFloat(in[i]);
			if (o == null) {
			    if (defs == null) {
				if (outNullMask == null)
				    outNullMask = new NullMask(dim);
				outNullMask.setNull(i, true);
			    }
			    else
				out[i] = defs[0];
			}
			else
			    out[i] = (Color)o;
		    }
		}
	    }
	    else {
		// there is an out null mask

		for (int i = 0; i < size; i++) {
		    if (nullMask.getNull(i)) {
			// a null value
			if (nullMapping)
			    out[i] = (Color)getNullMapping();
			else {
				if (outNullMask == null)
				    outNullMask = new NullMask(dim);
			    outNullMask.setNull(i, true);
			}
		    }
		    else {
			Object o = lookupFloat(in[i]);
			if (o == null) {
			    if (defs == null) {
				if (outNullMask == null)
				    outNullMask = new NullMask(dim);
				outNullMask.setNull(i, true);
			    }
			    else
				out[i] = defs[0];
			}
			else if (o == nullMarker) {
				if (outNullMask == null)
				    outNullMask = new NullMask(dim);
				outNullMask.setNull(i, true);
			}
			else
			  out[i] = (Color)o;
		    }
		}
	    }
	}
	return outNullMask;
    }

    /**
     * Follows the same rules as the PointFloat2 overload, with the default coerced to strings and
     * only its first element used.
     */
    public NullMask mapValues(Dimensions dim, float[] in, NullMask nullMask, 
	    String[] out) {
	int size = dim.calculateProduct();

	// get any default that has been provided
	Object def = dataMap.getDefaultValue3();
	String[] defs;
	if (def == null)
	    defs = null;
	else {
	    try {
		defs = 
		    new ArrayString(new Array(def)).getNativeArrayString();
	    }
	    catch (Throwable e) {
		throw new Error("failed to coerce the default value");
	    }
	}
	NullMask outNullMask = null;
	NullMask destNullMask = dataMap.getDestinationNullMask();

	// check for null masks and null values
	if (nullMask == null) {
	    // no in null values

	    if (destNullMask == null) {
		// no out null mask

		for (int i = 0; i < size; i++) {
		    Object o = lookupFloat(in[i]);
		    if (o == null) {
			if (defs == null) {
			    if (outNullMask == null)
				outNullMask = new NullMask(dim);
			    outNullMask.setNull(i, true);
			}
			else
			    out[i] = defs[0];
		    }
		    else
			out[i] = (String)o;
		}
	    }
	    else {
		// there is an out null mask

		for (int i = 0; i < size; i++) {
		    Object o = lookupFloat(in[i]);
		    if (o == null) {
			if (defs == null) {
			    if (outNullMask == null)
				outNullMask = new NullMask(dim);
			    outNullMask.setNull(i, true);
			}
			else
			    out[i] = defs[0];
		    }
		    else if (o == nullMarker) {
			if (outNullMask == null)
			    outNullMask = new NullMask(dim);
			outNullMask.setNull(i, true);
		    }
		    else
			out[i] = (String)o;
		}
	    }
	}
	else {
	    // there is an in null mask

	    boolean nullMapping = hasNullMapping();
	    if (destNullMask == null) {
		// no out null mask

		for (int i = 0; i < size; i++) {
		    if (nullMask.getNull(i)) {
			// a null value
			if (nullMapping)
			    out[i] = (String)getNullMapping();
			else {
				if (outNullMask == null)
				outNullMask = new NullMask(dim);
			    outNullMask.setNull(i, true);
			}
		    }
		    else {
			Object o = lookupFloat(in[i]);
			if (o == null) {
			    if (defs == null) {
				if (outNullMask == null)
				    outNullMask = new NullMask(dim);
				outNullMask.setNull(i, true);
			    }
			    else
				out[i] = defs[0];
			}
			else
			    out[i] = (String)o;
		    }
		}
	    }
	    else {
		// there is an out null mask

		for (int i = 0; i < size; i++) {
		    if (nullMask.getNull(i)) {
			// a null value
			if (nullMapping)
			    out[i] = (String)getNullMapping();
			else {
				if (outNullMask == null)
				    outNullMask = new NullMask(dim);
			    outNullMask.setNull(i, true);
			}
		    }
		    else {
			Object o = lookupFloat(in[i]);
			if (o == null) {
			    if (defs == null) {
				if (outNullMask == null)
				    outNullMask = new NullMask(dim);
				outNullMask.setNull(i, true);
			    }
			    else
				out[i] = defs[0];
			}
			else if (o == nullMarker) {
				if (outNullMask == null)
				    outNullMask = new NullMask(dim);
				outNullMask.setNull(i, true);
			}
			else
			  out[i] = (String)o;
		    }
		}
	    }
	}
	return outNullMask;
    }
}
