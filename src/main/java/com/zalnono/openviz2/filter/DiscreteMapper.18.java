package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

import java.util.Hashtable;

/**
 * A Hashtable that maps discrete source values to destination objects. Each mapValues overload
 * writes one mapped value per element into the caller's array, or marks that element null in a
 * returned NullMask.
 */
public class DiscreteMapper extends Hashtable {
    private static final String copyright = "Copyright 1997-2000 Example Software";
    /**
     * Sentinel that a lookup can return to ask for a null output. It is compared by identity (==),
     * so only this exact instance counts.
     */
    private static Null nullMarker = new Null();
    private DiscreteDataMap.DataMap dataMap;
    static Class cachedClass;

    /**
     * Maps float source data through lookupFloat. Priority per element: a source null uses the
     * null mapping; otherwise the lookup result is used, then the default value, and failing both
     * the element is marked null. nullMap is the output array. It and sourceData must hold at
     * least d.calculateProduct() elements. Returns null when no element ended up null, so callers
     * must treat a null return as "no nulls". An element that is marked null is left unwritten in
     * nullMap.
     */
    public NullMask mapValues(Dimensions d, float[] sourceData, NullMask sourceNullMask, Object nullMap[])
    {
	// Element count over all dimensions, e.g. 4 x 3 gives 12 iterations. A product of zero skips
	// every loop and returns null.
	int size = d.calculateProduct();
	NullMask destinationNullMask = null;

	// The default is coerced once, before the loops. Only its first element, defArray[0], is ever
	// used as the fallback.
	Object defaultValue3 = dataMap.getDefaultValue3();
	Object defArray[];
	if (defaultValue3 == null)
	    defArray = null;
	else {
	    try {
		defArray = ((new ArrayObject(new Array(defaultValue3))).getNativeArrayObject());
	    }
	    catch (Throwable t) {
		// Any coercion failure becomes an Error before any output element is written.
		throw new Error("failed to coerce the default value");
	    }
	}

	// This mask is only tested for null. It chooses the loop variant that also turns a nullMarker
	// lookup result into a null element. Without it, the lookup result is stored as is.
	NullMask destinationMask = dataMap.getDestinationNullMask();
	if ( sourceNullMask != null ) {
	    // Read once, outside the loop, because it applies to every null source element the same
	    // way.
	    boolean hasNullMapping = this.hasNullMapping();
	    if (destinationMask == null) {
		for (int k=0; k<size; k++) {
		    // A null source element never goes through lookupFloat, so sourceData[k] at that index
		    // is ignored.
		    if (sourceNullMask.getNull(k)) {
			if (hasNullMapping)
			    nullMap[k] = this.getNullMapping();
			else {
			    // The mask is created on the first null only. This keeps the returned value null
			    // for inputs with no nulls.
			    if (destinationNullMask == null)
				destinationNullMask = new NullMask(d);
			    destinationNullMask.setNull(k, true);
			}
		    }
		    else {
			Object v = lookupFloat(sourceData[k]);
			if (v == null) {
			    // No mapping for this value and no default, so the element becomes null instead of
			    // receiving a value.
			    if (defArray == null) {
				if (destinationNullMask == null)
				    destinationNullMask = new NullMask(d);
				destinationNullMask.setNull(k, true);
			    }
			    else
				nullMap[k] = defArray[0];
			}
			else {
			    nullMap[k] = v;
			}
		    }
		}
	    }
	    else {
		for (int k=0; k<size; k++) {
		    if (sourceNullMask.getNull(k)) {
			if (hasNullMapping)
			    nullMap[k] = this.getNullMapping();
			else {
			    if (destinationNullMask == null)
				destinationNullMask = new NullMask(d);
			    destinationNullMask.setNull(k, true);
			}
		    }
		    else {
			Object v = lookupFloat(sourceData[k]);
			if (v == null) {
			    if (defArray == null) {
				if (destinationNullMask == null)
				    destinationNullMask = new NullMask(d);
				destinationNullMask.setNull(k, true);
			    }
			    else
				nullMap[k] = defArray[0];
			}
			else {
			    // Identity check against the sentinel. An element mapped to nullMarker is reported
			    // as null rather than stored.
			    if (v == nullMarker) {
				if (destinationNullMask == null)
				    destinationNullMask = new NullMask(d);
				destinationNullMask.setNull(k, true);
			    }
			    else
				nullMap[k] = v;
			}
		    }
		}
	    }
	    // Leaves early so the no-source-mask loops below are not run a second time over the same
	    // elements.
	    return destinationNullMask;
	}

	// Without a source null mask every element is looked up. Only a missing mapping with no
	// default, or the sentinel in the branch below, produces a null.
	if (destinationMask == null) {
	    for (int k=0; k<size; k++) {
		Object v = lookupFloat(sourceData[k]);
		if (v == null) {
		    if (defArray == null) {
			if (destinationNullMask == null)
			    destinationNullMask = new NullMask(d);
			destinationNullMask.setNull(k, true);
		    }
		    else
			nullMap[k] = defArray[0];
		}
		else {
		    nullMap[k] = v;
		}
	    }
	}
	else {
	    for (int k=0; k<size; k++) {
		Object v = lookupFloat(sourceData[k]);
		if (v == null) {
		    if (defArray == null) {
			if (destinationNullMask == null)
			    destinationNullMask = new NullMask(d);
			destinationNullMask.setNull(k, true);
		    }
		    else
			nullMap[k] = defArray[0];
		}
		else {
		    if (v == nullMarker) {
			if (destinationNullMask == null)
			    destinationNullMask = new NullMask(d);
			destinationNullMask.setNull(k, true);
		    }
		    else
			nullMap[k] = v;
		}
	    }
	}
	return destinationNullMask;
    }

    /**
     * Same rules as the float overload, with long keys through lookupLong and PointFloat2 output.
     * The default must coerce to a PointFloat2 array. A mapped value or null mapping of another
     * type throws ClassCastException at the cast.
     */
    public NullMask mapValues(Dimensions d, long[] sourceData, NullMask sourceNullMask, PointFloat2 nullMap[])
    {
	int size = d.calculateProduct();
	NullMask destinationNullMask = null;

	Object defaultValue = dataMap.getDefaultValue3();
	PointFloat2 defArray[];
	if (defaultValue == null)
	    defArray = null;
	else {
	    try {
		// Coerced to the output element type here so that defArray[0] can be stored without a
		// cast.
		defArray = ((new ArrayPointFloat2(new Array(defaultValue))).getNativeArrayPointFloat2());
	    }
	    catch (Throwable t) {
		throw new Error("failed to coerce the default value");
	    }
	}

	NullMask destinationMask = dataMap.getDestinationNullMask();
	if ( sourceNullMask != null ) {
	    boolean hasNullMapping = this.hasNullMapping();
	    if (destinationMask == null) {
		for (int k=0; k<size; k++) {
		    if (sourceNullMask.getNull(k)) {
			if (hasNullMapping)
			    nullMap[k] = (PointFloat2)this.getNullMapping();
			else {
			    if (destinationNullMask == null)
				destinationNullMask = new NullMask(d);
			    destinationNullMask.setNull(k, true);
			}
		    }
		    else {
			Object v = lookupLong(sourceData[k]);
			if (v == null) {
			    if (defArray == null) {
				if (destinationNullMask == null)
				    destinationNullMask = new NullMask(d);
				destinationNullMask.setNull(k, true);
			    }
			    else
				nullMap[k] = defArray[0];
			}
			else {
			    // In this loop variant a nullMarker result is not filtered out. It reaches this
			    // cast.
			    nullMap[k] = (PointFloat2) v;
			}
		    }
		}
	    }
	    else {
		for (int k=0; k<size; k++) {
		    if (sourceNullMask.getNull(k)) {
			if (hasNullMapping)
			    nullMap[k] = (PointFloat2)this.getNullMapping();
			else {
			    if (destinationNullMask == null)
				destinationNullMask = new NullMask(d);
			    destinationNullMask.setNull(k, true);
			}
		    }
		    else {
			Object v = lookupLong(sourceData[k]);
			if (v == null) {
			    if (defArray == null) {
				if (destinationNullMask == null)
				    destinationNullMask = new NullMask(d);
				destinationNullMask.setNull(k, true);
			    }
			    else
				nullMap[k] = defArray[0];
			}
			else {
			    if (v == nullMarker) {
				if (destinationNullMask == null)
				    destinationNullMask = new NullMask(d);
				destinationNullMask.setNull(k, true);
			    }
			    else
				nullMap[k] = (PointFloat2) v;
			}
		    }
		}
	    }
	    return destinationNullMask;
	}

	if (destinationMask == null) {
	    for (int k=0; k<size; k++) {
		Object v = lookupLong(sourceData[k]);
		if (v == null) {
		    if (defArray == null) {
			if (destinationNullMask == null)
			    destinationNullMask = new NullMask(d);
			destinationNullMask.setNull(k, true);
		    }
		    else
			nullMap[k] = defArray[0];
		}
		else {
		    nullMap[k] = (PointFloat2) v;
		}
	    }
	}
	else {
	    for (int k=0; k<size; k++) {
		Object v = lookupLong(sourceData[k]);
		if (v == null) {
		    if (defArray == null) {
			if (destinationNullMask == null)
			    destinationNullMask = new NullMask(d);
			destinationNullMask.setNull(k, true);
		    }
		    else
			nullMap[k] = defArray[0];
		}
		else {
		    if (v == nullMarker) {
			if (destinationNullMask == null)
			    destinationNullMask = new NullMask(d);
			destinationNullMask.setNull(k, true);
		    }
		    else
			nullMap[k] = (PointFloat2) v;
		}
	    }
	}
	return destinationNullMask;
    }

    /**
     * PointFloat3 variant of the long mapping. Same priority, lazy mask and null-return rules.
     * Stored values must be PointFloat3 or the casts throw.
     */
    public NullMask mapValues(Dimensions d, long[] sourceData, NullMask sourceNullMask, PointFloat3 nullMap[])
    {
	int size = d.calculateProduct();
	NullMask destinationNullMask = null;

	Object defaultValue = dataMap.getDefaultValue3();
	PointFloat3 defArray[];
	if (defaultValue == null)
	    defArray = null;
	else {
	    try {
		// Default coerced to PointFloat3 once. Only index 0 is used.
		defArray = ((new ArrayPointFloat3(new Array(defaultValue))).getNativeArrayPointFloat3());
	    }
	    catch (Throwable t) {
		throw new Error("failed to coerce the default value");
	    }
	}

	NullMask destinationMask = dataMap.getDestinationNullMask();
	if ( sourceNullMask != null ) {
	    boolean hasNullMapping = this.hasNullMapping();
	    if (destinationMask == null) {
		for (int k=0; k<size; k++) {
		    if (sourceNullMask.getNull(k)) {
			if (hasNullMapping)
			    nullMap[k] = (PointFloat3)this.getNullMapping();
			else {
			    if (destinationNullMask == null)
				destinationNullMask = new NullMask(d);
			    destinationNullMask.setNull(k, true);
			}
		    }
		    else {
			Object v = lookupLong(sourceData[k]);
			if (v == null) {
			    if (defArray == null) {
				if (destinationNullMask == null)
				    destinationNullMask = new NullMask(d);
				destinationNullMask.setNull(k, true);
			    }
			    else
				nullMap[k] = defArray[0];
			}
			else {
			    nullMap[k] = (PointFloat3) v;
			}
		    }
		}
	    }
	    else {
		for (int k=0; k<size; k++) {
		    if (sourceNullMask.getNull(k)) {
			if (hasNullMapping)
			    nullMap[k] = (PointFloat3)this.getNullMapping();
			else {
			    if (destinationNullMask == null)
				destinationNullMask = new NullMask(d);
			    destinationNullMask.setNull(k, true);
			}
		    }
		    else {
			Object v = lookupLong(sourceData[k]);
			if (v == null) {
			    if (defArray == null) {
				if (destinationNullMask == null)
				    destinationNullMask = new NullMask(d);
				destinationNullMask.setNull(k, true);
			    }
			    else
				nullMap[k] = defArray[0];
			}
			else {
			    if (v == nullMarker) {
				if (destinationNullMask == null)
				    destinationNullMask = new NullMask(d);
				destinationNullMask.setNull(k, true);
			    }
			    else
				nullMap[k] = (PointFloat3) v;
			}
		    }
		}
	    }
	    return destinationNullMask;
	}

	if (destinationMask == null) {
	    for (int k=0; k<size; k++) {
		Object v = lookupLong(sourceData[k]);
		if (v == null) {
		    if (defArray == null) {
			if (destinationNullMask == null)
			    destinationNullMask = new NullMask(d);
			destinationNullMask.setNull(k, true);
		    }
		    else
			nullMap[k] = defArray[0];
		}
		else {
		    nullMap[k] = (PointFloat3) v;
		}
	    }
	}
	else {
	    for (int k=0; k<size; k++) {
		Object v = lookupLong(sourceData[k]);
		if (v == null) {
		    if (defArray == null) {
			if (destinationNullMask == null)
			    destinationNullMask = new NullMask(d);
			destinationNullMask.setNull(k, true);
		    }
		    else
			nullMap[k] = defArray[0];
		}
		else {
		    if (v == nullMarker) {
			if (destinationNullMask == null)
			    destinationNullMask = new NullMask(d);
			destinationNullMask.setNull(k, true);
		    }
		    else
			nullMap[k] = (PointFloat3) v;
		}
	    }
	}
	return destinationNullMask;
    }

    /**
     * Date variant of the long mapping. Same priority, lazy mask and null-return rules. Mapped
     * values and the null mapping must be java.util.Date instances.
     */
    public NullMask mapValues(Dimensions d, long[] sourceData, NullMask sourceNullMask, java.util.Date[] nullMap)
    {
	int size = d.calculateProduct();
	NullMask destinationNullMask = null;

	Object defaultValue = dataMap.getDefaultValue3();
	java.util.Date defArray[];
	if (defaultValue == null)
	    defArray = null;
	else {
	    try {
		// Default coerced to a Date array once. Only index 0 is used.
		defArray = ((new ArrayDate(new Array(defaultValue))).getNativeArrayDate());
	    }
	    catch (Throwable t) {
		throw new Error("failed to coerce the default value");
	    }
	}

	NullMask destinationMask = dataMap.getDestinationNullMask();
	if ( sourceNullMask != null ) {
	    boolean hasNullMapping = this.hasNullMapping();
	    if (destinationMask == null) {
		for (int k=0; k<size; k++) {
		    if (sourceNullMask.getNull(k)) {
			if (hasNullMapping)
			    nullMap[k] = (java.util.Date)this.getNullMapping();
			else {
			    if (destinationNullMask == null)
				destinationNullMask = new NullMask(d);
			    destinationNullMask.setNull(k, true);
			}
		    }
		    else {
			Object v = lookupLong(sourceData[k]);
			if (v == null) {
			    if (defArray == null) {
				if (destinationNullMask == null)
				    destinationNullMask = new NullMask(d);
				destinationNullMask.setNull(k, true);
			    }
			    else
				nullMap[k] = defArray[0];
			}
			else {
			    nullMap[k] = (java.util.Date) v;
			}
		    }
		}
	    }
	    else {
		for (int k=0; k<size; k++) {
		    if (sourceNullMask.getNull(k)) {
			if (hasNullMapping)
			    nullMap[k] = (java.util.Date)this.getNullMapping();
			else {
			    if (destinationNullMask == null)
				destinationNullMask = new NullMask(d);
			    destinationNullMask.setNull(k, true);
			}
		    }
		    else {
			Object v = lookupLong(sourceData[k]);
			if (v == null) {
			    if (defArray == null) {
				if (destinationNullMask == null)
				    destinationNullMask = new NullMask(d);
				destinationNullMask.setNull(k, true);
			    }
			    else
				nullMap[k] = defArray[0];
			}
			else {
			    if (v == nullMarker) {
				if (destinationNullMask == null)
				    destinationNullMask = new NullMask(d);
				destinationNullMask.setNull(k, true);
			    }
			    else
				nullMap[k] = (java.util.Date) v;
			}
		    }
		}
	    }
	    return destinationNullMask;
	}

	if (destinationMask == null) {
	    for (int k=0; k<size; k++) {
		Object v = lookupLong(sourceData[k]);
		if (v == null) {
		    if (defArray == null) {
			if (destinationNullMask == null)
			    destinationNullMask = new NullMask(d);
			destinationNullMask.setNull(k, true);
		    }
		    else
			nullMap[k] = defArray[0];
		}
		else {
		    nullMap[k] = (java.util.Date) v;
		}
	    }
	}
	else {
	    for (int k=0; k<size; k++) {
		Object v = lookupLong(sourceData[k]);
		if (v == null) {
		    if (defArray == null) {
			if (destinationNullMask == null)
			    destinationNullMask = new NullMask(d);
			destinationNullMask.setNull(k, true);
		    }
		    else
			nullMap[k] = defArray[0];
		}
		else {
		    if (v == nullMarker) {
			if (destinationNullMask == null)
			    destinationNullMask = new NullMask(d);
			destinationNullMask.setNull(k, true);
		    }
		    else
			nullMap[k] = (java.util.Date) v;
		}
	    }
	}
	return destinationNullMask;
    }

    /**
     * BigDecimal variant of the long mapping. Same priority, lazy mask and null-return rules.
     * Mapped values and the null mapping must be BigDecimal instances.
     */
    public NullMask mapValues(Dimensions d, long[] sourceData, NullMask sourceNullMask, java.math.BigDecimal[] nullMap)
    {
	int size = d.calculateProduct();
	NullMask destinationNullMask = null;

	Object defaultValue = dataMap.getDefaultValue3();
	java.math.BigDecimal defArray[];
	if (defaultValue == null)
	    defArray = null;
	else {
	    try {
		// Default coerced to a BigDecimal array once. Only index 0 is used.
		defArray = ((new ArrayBigDecimal(new Array(defaultValue))).getNativeArrayBigDecimal());
	    }
	    catch (Throwable t) {
		throw new Error("failed to coerce the default value");
	    }
	}

	NullMask destinationMask = dataMap.getDestinationNullMask();
	if ( sourceNullMask != null ) {
	    boolean hasNullMapping = this.hasNullMapping();
	    if (destinationMask == null) {
		for (int k=0; k<size; k++) {
		    if (sourceNullMask.getNull(k)) {
			if (hasNullMapping)
			    nullMap[k] = (java.math.BigDecimal)this.getNullMapping();
			else {
			    if (destinationNullMask == null)
				destinationNullMask = new NullMask(d);
			    destinationNullMask.setNull(k, true);
			}
		    }
		    else {
			Object v = lookupLong(sourceData[k]);
			if (v == null) {
			    if (defArray == null) {
				if (destinationNullMask == null)
				    destinationNullMask = new NullMask(d);
				destinationNullMask.setNull(k, true);
			    }
			    else
				nullMap[k] = defArray[0];
			}
			else {
			    nullMap[k] = (java.math.BigDecimal) v;
			}
		    }
		}
	    }
	    else {
		for (int k=0; k<size; k++) {
		    if (sourceNullMask.getNull(k)) {
			if (hasNullMapping)
			    nullMap[k] = (java.math.BigDecimal)this.getNullMapping();
			else {
			    if (destinationNullMask == null)
				destinationNullMask = new NullMask(d);
			    destinationNullMask.setNull(k, true);
			}
		    }
		    else {
			Object v = lookupLong(sourceData[k]);
			if (v == null) {
			    if (defArray == null) {
				if (destinationNullMask == null)
				    destinationNullMask = new NullMask(d);
				destinationNullMask.setNull(k, true);
			    }
			    else
				nullMap[k] = defArray[0];
			}
			else {
			    if (v == nullMarker) {
				if (destinationNullMask == null)
				    destinationNullMask = new NullMask(d);
				destinationNullMask.setNull(k, true);
			    }
			    else
				nullMap[k] = (java.math.BigDecimal) v;
			}
		    }
		}
	    }
	    return destinationNullMask;
	}

	if (destinationMask == null) {
	    for (int k=0; k<size; k++) {
		Object v = lookupLong(sourceData[k]);
		if (v == null) {
		    if (defArray == null) {
			if (destinationNullMask == null)
			    destinationNullMask = new NullMask(d);
			destinationNullMask.setNull(k, true);
		    }
		    else
			nullMap[k] = defArray[0];
		}
		else {
		    nullMap[k] = (java.math.BigDecimal) v;
		}
	    }
	}
	else {
	    for (int k=0; k<size; k++) {
		Object v = lookupLong(sourceData[k]);
		if (v == null) {
		    if (defArray == null) {
			if (destinationNullMask == null)
			    destinationNullMask = new NullMask(d);
			destinationNullMask.setNull(k, true);
		    }
		    else
			nullMap[k] = defArray[0];
		}
		else {
		    if (v == nullMarker) {
			if (destinationNullMask == null)
			    destinationNullMask = new NullMask(d);
			destinationNullMask.setNull(k, true);
		    }
		    else
			nullMap[k] = (java.math.BigDecimal) v;
		}
	    }
	}
	return destinationNullMask;
    }

    /**
     * Color variant of the long mapping. Same priority, lazy mask and null-return rules. Mapped
     * values and the null mapping must be java.awt.Color instances.
     */
    public NullMask mapValues(Dimensions d, long[] sourceData, NullMask sourceNullMask, java.awt.Color[] nullMap)
    {
	int size = d.calculateProduct();
	NullMask destinationNullMask = null;

	Object defaultValue = dataMap.getDefaultValue3();
	java.awt.Color defArray[];
	if (defaultValue == null)
	    defArray = null;
	else {
	    try {
		// Default coerced to a Color array once. Only index 0 is used.
		defArray = ((new ArrayColor(new Array(defaultValue))).getNativeArrayColor());
	    }
	    catch (Throwable t) {
		throw new Error("failed to coerce the default value");
	    }
	}

	NullMask destinationMask = dataMap.getDestinationNullMask();
	if ( sourceNullMask != null ) {
	    boolean hasNullMapping = this.hasNullMapping();
	    if (destinationMask == null) {
		for (int k=0; k<size; k++) {
		    if (sourceNullMask.getNull(k)) {
			if (hasNullMapping)
			    nullMap[k] = (java.awt.Color)this.getNullMapping();
			else {
			    if (destinationNullMask == null)
				destinationNullMask = new NullMask(d);
			    destinationNullMask.setNull(k, true);
			}
		    }
		    else {
			Object v = lookupLong(sourceData[k]);
			if (v == null) {
			    if (defArray == null) {
				if (destinationNullMask == null)
				    destinationNullMask = new NullMask(d);
				destinationNullMask.setNull(k, true);
			    }
			    else
				nullMap[k] = defArray[0];
			}
			else {
			    nullMap[k] = (java.awt.Color) v;
			}
		    }
		}
	    }
	    else {
		for (int k=0; k<size; k++) {
		    if (sourceNullMask.getNull(k)) {
			if (hasNullMapping)
			    nullMap[k] = (java.awt.Color)this.getNullMapping();
			else {
			    if (destinationNullMask == null)
				destinationNullMask = new NullMask(d);
			    destinationNullMask.setNull(k, true);
			}
		    }
		    else {
			Object v = lookupLong(sourceData[k]);
			if (v == null) {
			    if (defArray == null) {
				if (destinationNullMask == null)
				    destinationNullMask = new NullMask(d);
				destinationNullMask.setNull(k, true);
			    }
			    else
				nullMap[k] = defArray[0];
			}
			else {
			    if (v == nullMarker) {
				if (destinationNullMask == null)
				    destinationNullMask = new NullMask(d);
				destinationNullMask.setNull(k, true);
			    }
			    else
				nullMap[k] = (java.awt.Color) v;
			}
		    }
		}
	    }
	    return destinationNullMask;
	}

	if (destinationMask == null) {
	    for (int k=0; k<size; k++) {
		Object v = lookupLong(sourceData[k]);
		if (v == null) {
		    if (defArray == null) {
			if (destinationNullMask == null)
			    destinationNullMask = new NullMask(d);
			destinationNullMask.setNull(k, true);
		    }
		    else
			nullMap[k] = defArray[0];
		}
		else {
		    nullMap[k] = (java.awt.Color) v;
		}
	    }
	}
	else {
	    for (int k=0; k<size; k++) {
		Object v = lookupLong(sourceData[k]);
		if (v == null) {
		    if (defArray == null) {
			if (destinationNullMask == null)
			    destinationNullMask = new NullMask(d);
			destinationNullMask.setNull(k, true);
		    }
		    else
			nullMap[k] = defArray[0];
		}
		else {
		    if (v == nullMarker) {
			if (destinationNullMask == null)
			    destinationNullMask = new NullMask(d);
			destinationNullMask.setNull(k, true);
		    }
		    else
			nullMap[k] = (java.awt.Color) v;
		}
	    }
	}
	return destinationNullMask;
    }
}
