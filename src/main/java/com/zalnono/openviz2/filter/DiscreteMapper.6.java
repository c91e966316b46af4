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
import java.util.Hashtable;

/** 
 * Used to perform the data value mapping of discrete input values to
 * discrete output values.
 *
 * <P>Mapped values are read as instances of java.lang.Number.</P>
 *
 * <UL><LI>If the source array has a NullMask and a null value is found, the
 *   value given by the null mapping is written, if there is one; otherwise
 *   the destination value is marked null.</LI>
 *   <LI>If a source value is not found in the map, the default value of the
 *    data map is written, if there is one; otherwise the destination value
 *    is marked null.</LI>
 * </UL>
 */
public class DiscreteMapper extends Hashtable {
	private static final String copyright =
		"Copyright 1997-2000 Sample Vendor";
		
	/** For marking a lookup value as being null */
	private static Null nullMarker = new Null();

	/**
	 * Each mapValues call reads the default value and the destination null mask from this map
	 * first, so it must be set before any call.
	 */
	private DiscreteDataMap.DataMap dataMap;

	static Class cachedClass;

	/**
	 * Maps each source value into destValues; returns a mask of the
	 * destination values that are null, or null if there are none.
	 */
	public NullMask mapValues(Dimensions destDims, long[] sourceValues,
			NullMask sourceNullMask, float[] destValues) {
		// The element count comes from destDims alone, so sourceValues, destValues and any
		// sourceNullMask must each cover at least this many entries, or the loop stops with an
		// index error.
		int numValues = destDims.calculateProduct();
		// The mask is created only when the first value must be marked null. A call where every
		// value maps to something returns null, not an empty mask. Positions marked null keep
		// whatever destValues already held there.
		NullMask destNullMask = null;
		
		// create a temporary array from an Object so that a float[] is obtained
		Object defaultValueObject = dataMap.getDefaultValue3();
		// Only element 0 of the coerced default is ever written. A default that coerces to an
		// empty array fails at the first source value missing from the map.
		float[] defaultValue = null;
		if (defaultValueObject != null) {
			// Coercion runs before the loop, so a default that cannot become a float array ends
			// the call before any destination value is written.
			try {
				defaultValue = (new ArrayFloat(
						new Array(defaultValueObject))).getNativeArrayFloat();
			} catch (Throwable t) {
				// Any Throwable from the coercion, including Errors, becomes this Error with a
				// fixed message; the caught cause is not attached.
				throw new Error("failed to coerce the default value");
			}
		}
		
		// This mask only chooses which loop runs. The loops under a non-null mask also compare
		// lookup hits with nullMarker; the others do not.
		NullMask tempNullMask = dataMap.getDestinationNullMask();
		if (sourceNullMask == null) {
			if (tempNullMask == null) { // neither have null values
				// Here a lookup result is either a miss (null) or a value cast straight to Number.
				// No hit is compared with nullMarker.
				for (int i = 0; i < numValues; i++) {
					Object tempValue = this.lookupLong(sourceValues[i]);
					if (tempValue == null) {
						if (defaultValue == null) {
							if (destNullMask == null) {
								destNullMask = new NullMask(destDims);
							}
							destNullMask.setNull(i, true);
						}
						else {
							destValues[i] = defaultValue[0];
						}
					}
					else {
						// floatValue can round large values: a long hit of 16777217 is stored as
						// 16777216.0f, since a float holds 24 significant bits.
						destValues[i] = ((Number)tempValue).floatValue();
					}
				}
			}
			else { // it has null value inside the dataMap
				for (int i = 0; i < numValues; i++) {
					Object tempValue = this.lookupLong(sourceValues[i]);
					if (tempValue == null) {
						if (defaultValue == null) {
							if (destNullMask == null) {
								destNullMask = new NullMask(destDims);
							}
							destNullMask.setNull(i, true);
						}
						else {
							destValues[i] = defaultValue[0];
						}
					}
					else if (tempValue == nullMarker) {
						// A hit on the shared nullMarker instance is marked null even when a
						// default value exists. The default covers only keys missing from the map.
						if (destNullMask == null) {
							destNullMask = new NullMask(destDims);
						}
						destNullMask.setNull(i, true);
					}
					else {
						destValues[i] = ((Number)tempValue).floatValue();
					}
				}
			}
		}
		else {
			// Read once before the loop, so whether a null mapping exists stays fixed for the
			// whole call.
			boolean hasNullValue = this.hasNullMapping();
			
			if (tempNullMask == null) { // no map value for null
				for (int i = 0; i < numValues; i++) {
					// A null source position is never looked up, so its entry in sourceValues is
					// ignored.
					if (sourceNullMask.getNull(i)) {
						if (hasNullValue) {
							// A mapped null is written as an ordinary value and is not marked in
							// destNullMask, so a null source can come out non-null. The mapping is
							// fetched and cast again at every null position.
							destValues[i] = ((Number)this.getNullMapping()).floatValue();
						}
						else {
							if (destNullMask == null) {
								destNullMask = new NullMask(destDims);
							}
							destNullMask.setNull(i, true);
						}
					}
					else { // not null
						Object tempValue = this.lookupLong(sourceValues[i]);
						if (tempValue == null) {
							if (defaultValue == null) {
								if (destNullMask == null) {
									destNullMask = new NullMask(destDims);
								}
								destNullMask.setNull(i, true);
							}
							else {
								destValues[i] = defaultValue[0];
							}
						}
						else {
							destValues[i] = ((Number)tempValue).floatValue();
						}
					}
				}
			}
			else { // a map value for null exists
				// This loop matches the one above, except that hits are also compared with
				// nullMarker by identity. A key mapped to the marker is then marked null instead
				// of reaching the Number cast.
				for (int i = 0; i < numValues; i++) {
					if (sourceNullMask.getNull(i)) { // found a null
						if (hasNullValue) { // use the null mapping
							destValues[i] = ((Number)this.getNullMapping()).floatValue();
						}
						else {
							if (destNullMask == null) {
								destNullMask = new NullMask(destDims);
							}
							destNullMask.setNull(i, true);
						}
					}
					else { // not null
						Object tempValue = this.lookupLong(sourceValues[i]);
						if (tempValue == null) {
							if (defaultValue == null) {
								if (destNullMask == null) {
									destNullMask = new NullMask(destDims);
								}
								destNullMask.setNull(i, true);
							}
							else {
								destValues[i] = defaultValue[0];
							}
						}
						else if (tempValue == nullMarker) { // check for the null marker
							if (destNullMask == null) {
								destNullMask = new NullMask(destDims);
							}
							destNullMask.setNull(i, true);
						}
						else {
							destValues[i] = ((Number)tempValue).floatValue();
						}
					}
				}
			}
		}
		// Null when nothing was marked; otherwise a mask built from destDims with only the marked
		// positions set.
		return destNullMask;
	}

	/**
	 * Maps each source value into destValues; returns a mask of the
	 * destination values that are null, or null if there are none.
	 */
	public NullMask mapValues(Dimensions destDims, long[] sourceValues,
			NullMask sourceNullMask, long[] destValues) {
		// The same rules apply as in the float overload. Values go through longValue, so a Double
		// hit of 2.9 is stored as 2 and -2.9 as -2.
		int numValues = destDims.calculateProduct();
		NullMask destNullMask = null;
		
		// create a temporary array from an Object so that a long[] is obtained
		Object defaultValueObject = dataMap.getDefaultValue3();
		long[] defaultValue = null;
		if (defaultValueObject != null) {
			try {
				defaultValue = (new ArrayLong(
						new Array(defaultValueObject))).getNativeArrayLong();
			} catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}
		
		NullMask tempNullMask = dataMap.getDestinationNullMask();
		if (sourceNullMask == null) {
			if (tempNullMask == null) { // neither have null values
				for (int i = 0; i < numValues; i++) {
					Object tempValue = this.lookupLong(sourceValues[i]);
					if (tempValue == null) {
						if (defaultValue == null) {
							if (destNullMask == null) {
								destNullMask = new NullMask(destDims);
							}
							destNullMask.setNull(i, true);
						}
						else {
							destValues[i] = defaultValue[0];
						}
					}
					else {
						destValues[i] = ((Number)tempValue).longValue();
					}
				}
			}
			else { // it has null value inside the dataMap
				for (int i = 0; i < numValues; i++) {
					Object tempValue = this.lookupLong(sourceValues[i]);
					if (tempValue == null) {
						if (defaultValue == null) {
							if (destNullMask == null) {
								destNullMask = new NullMask(destDims);
							}
							destNullMask.setNull(i, true);
						}
						else {
							destValues[i] = defaultValue[0];
						}
					}
					else if (tempValue == nullMarker) {
						if (destNullMask == null) {
							destNullMask = new NullMask(destDims);
						}
						destNullMask.setNull(i, true);
					}
					else {
						destValues[i] = ((Number)tempValue).longValue();
					}
				}
			}
		}
		else {
			// The null mapping also goes through longValue, so a null mapping of 1.5 is written as
			// 1.
			boolean hasNullValue = this.hasNullMapping();
			
			if (tempNullMask == null) { // no map value for null
				for (int i = 0; i < numValues; i++) {
					if (sourceNullMask.getNull(i)) {
						if (hasNullValue) {
							destValues[i] = ((Number)this.getNullMapping()).longValue();
						}
						else {
							if (destNullMask == null) {
								destNullMask = new NullMask(destDims);
							}
							destNullMask.setNull(i, true);
						}
					}
					else { // not null
						Object tempValue = this.lookupLong(sourceValues[i]);
						if (tempValue == null) {
							if (defaultValue == null) {
								if (destNullMask == null) {
									destNullMask = new NullMask(destDims);
								}
								destNullMask.setNull(i, true);
							}
							else {
								destValues[i] = defaultValue[0];
							}
						}
						else {
							destValues[i] = ((Number)tempValue).longValue();
						}
					}
				}
			}
			else { // a map value for null exists
				for (int i = 0; i < numValues; i++) {
					if (sourceNullMask.getNull(i)) { // found a null
						if (hasNullValue) { // use the null mapping
							destValues[i] = ((Number)this.getNullMapping()).longValue();
						}
						else {
							if (destNullMask == null) {
								destNullMask = new NullMask(destDims);
							}
							destNullMask.setNull(i, true);
						}
					}
					else { // not null
						Object tempValue = this.lookupLong(sourceValues[i]);
						if (tempValue == null) {
							if (defaultValue == null) {
								if (destNullMask == null) {
									destNullMask = new NullMask(destDims);
								}
								destNullMask.setNull(i, true);
							}
							else {
								destValues[i] = defaultValue[0];
							}
						}
						else if (tempValue == nullMarker) { // check for the null marker
							if (destNullMask == null) {
								destNullMask = new NullMask(destDims);
							}
							destNullMask.setNull(i, true);
						}
						else {
							destValues[i] = ((Number)tempValue).longValue();
						}
					}
				}
			}
		}
		return destNullMask;
	}

	/**
	 * Maps each source value into destValues; returns a mask of the
	 * destination values that are null, or null if there are none.
	 */
	public NullMask mapValues(Dimensions destDims, long[] sourceValues,
			NullMask sourceNullMask, int[] destValues) {
		// The same rules apply as in the float overload. intValue keeps the low 32 bits of a Long
		// hit, so 4294967297 (2^32 + 1) is stored as 1.
		int numValues = destDims.calculateProduct();
		NullMask destNullMask = null;
		
		// create a temporary array from an Object so that an int[] is obtained
		Object defaultValueObject = dataMap.getDefaultValue3();
		int[] defaultValue = null;
		if (defaultValueObject != null) {
			try {
				defaultValue = (new ArrayInt(
						new Array(defaultValueObject))).getNativeArrayInt();
			} catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}
		
		NullMask tempNullMask = dataMap.getDestinationNullMask();
		if (sourceNullMask == null) {
			if (tempNullMask == null) { // neither have null values
				for (int i = 0; i < numValues; i++) {
					Object tempValue = this.lookupLong(sourceValues[i]);
					if (tempValue == null) {
						if (defaultValue == null) {
							if (destNullMask == null) {
								destNullMask = new NullMask(destDims);
							}
							destNullMask.setNull(i, true);
						}
						else {
							destValues[i] = defaultValue[0];
						}
					}
					else {
						destValues[i] = ((Number)tempValue).intValue();
					}
				}
			}
			else { // it has null value inside the dataMap
				for (int i = 0; i < numValues; i++) {
					Object tempValue = this.lookupLong(sourceValues[i]);
					if (tempValue == null) {
						if (defaultValue == null) {
							if (destNullMask == null) {
								destNullMask = new NullMask(destDims);
							}
							destNullMask.setNull(i, true);
						}
						else {
							destValues[i] = defaultValue[0];
						}
					}
					else if (tempValue == nullMarker) {
						if (destNullMask == null) {
							destNullMask = new NullMask(destDims);
						}
						destNullMask.setNull(i, true);
					}
					else {
						destValues[i] = ((Number)tempValue).intValue();
					}
				}
			}
		}
		else {
			boolean hasNullValue = this.hasNullMapping();
			
			if (tempNullMask == null) { // no map value for null
				for (int i = 0; i < numValues; i++) {
					if (sourceNullMask.getNull(i)) {
						if (hasNullValue) {
							// The null mapping is narrowed the same way as map hits, by intValue.
							destValues[i] = ((Number)this.getNullMapping()).intValue();
						}
						else {
							if (destNullMask == null) {
								destNullMask = new NullMask(destDims);
							}
							destNullMask.setNull(i, true);
						}
					}
					else { // not null
						Object tempValue = this.lookupLong(sourceValues[i]);
						if (tempValue == null) {
							if (defaultValue == null) {
								if (destNullMask == null) {
									destNullMask = new NullMask(destDims);
								}
								destNullMask.setNull(i, true);
							}
							else {
								destValues[i] = defaultValue[0];
							}
						}
						else {
							destValues[i] = ((Number)tempValue).intValue();
						}
					}
				}
			}
			else { // a map value for null exists
				for (int i = 0; i < numValues; i++) {
					if (sourceNullMask.getNull(i)) { // found a null
						if (hasNullValue) { // use the null mapping
							destValues[i] = ((Number)this.getNullMapping()).intValue();
						}
						else {
							if (destNullMask == null) {
								destNullMask = new NullMask(destDims);
							}
							destNullMask.setNull(i, true);
						}
					}
					else { // not null
						Object tempValue = this.lookupLong(sourceValues[i]);
						if (tempValue == null) {
							if (defaultValue == null) {
								if (destNullMask == null) {
									destNullMask = new NullMask(destDims);
								}
								destNullMask.setNull(i, true);
							}
							else {
								destValues[i] = defaultValue[0];
							}
						}
						else if (tempValue == nullMarker) { // check for the null marker
							if (destNullMask == null) {
								destNullMask = new NullMask(destDims);
							}
							destNullMask.setNull(i, true);
						}
						else {
							destValues[i] = ((Number)tempValue).intValue();
						}
					}
				}
			}
		}
		return destNullMask;
	}

	/**
	 * Maps each source value into destValues; returns a mask of the
	 * destination values that are null, or null if there are none.
	 */
	public NullMask mapValues(Dimensions destDims, long[] sourceValues,
			NullMask sourceNullMask, short[] destValues) {
		// The same rules apply as in the float overload. shortValue keeps the low 16 bits, so a
		// hit of 70000 is stored as 4464 and 40000 as -25536.
		int numValues = destDims.calculateProduct();
		NullMask destNullMask = null;
		
		// create a temporary array from an Object so that a short[] is obtained
		Object defaultValueObject = dataMap.getDefaultValue3();
		short[] defaultValue = null;
		if (defaultValueObject != null) {
			try {
				defaultValue = (new ArrayShort(
						new Array(defaultValueObject))).getNativeArrayShort();
			} catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}
		
		NullMask tempNullMask = dataMap.getDestinationNullMask();
		if (sourceNullMask == null) {
			if (tempNullMask == null) { // neither have null values
				for (int i = 0; i < numValues; i++) {
					Object tempValue = this.lookupLong(sourceValues[i]);
					if (tempValue == null) {
						if (defaultValue == null) {
							if (destNullMask == null) {
								destNullMask = new NullMask(destDims);
							}
							destNullMask.setNull(i, true);
						}
						else {
							destValues[i] = defaultValue[0];
						}
					}
					else {
						destValues[i] = ((Number)tempValue).shortValue();
					}
				}
			}
			else { // it has null value inside the dataMap
				for (int i = 0; i < numValues; i++) {
					Object tempValue = this.lookupLong(sourceValues[i]);
					if (tempValue == null) {
						if (defaultValue == null) {
							if (destNullMask == null) {
								destNullMask = new NullMask(destDims);
							}
							destNullMask.setNull(i, true);
						}
						else {
							destValues[i] = defaultValue[0];
						}
					}
					else if (tempValue == nullMarker) {
						if (destNullMask == null) {
							destNullMask = new NullMask(destDims);
						}
						destNullMask.setNull(i, true);
					}
					else {
						destValues[i] = ((Number)tempValue).shortValue();
					}
				}
			}
		}
		else {
			boolean hasNullValue = this.hasNullMapping();
			
			if (tempNullMask == null) { // no map value for null
				for (int i = 0; i < numValues; i++) {
					if (sourceNullMask.getNull(i)) {
						if (hasNullValue) {
							// The null mapping is narrowed the same way as map hits, by
							// shortValue.
							destValues[i] = ((Number)this.getNullMapping()).shortValue();
						}
						else {
							if (destNullMask == null) {
								destNullMask = new NullMask(destDims);
							}
							destNullMask.setNull(i, true);
						}
					}
					else { // not null
						Object tempValue = this.lookupLong(sourceValues[i]);
						if (tempValue == null) {
							if (defaultValue == null) {
								if (destNullMask == null) {
									destNullMask = new NullMask(destDims);
								}
								destNullMask.setNull(i, true);
							}
							else {
								destValues[i] = defaultValue[0];
							}
						}
						else {
							destValues[i] = ((Number)tempValue).shortValue();
						}
					}
				}
			}
			else { // a map value for null exists
				for (int i = 0; i < numValues; i++) {
					if (sourceNullMask.getNull(i)) { // found a null
						if (hasNullValue) { // use the null mapping
							destValues[i] = ((Number)this.getNullMapping()).shortValue();
						}
						else {
							if (destNullMask == null) {
								destNullMask = new NullMask(destDims);
							}
							destNullMask.setNull(i, true);
						}
					}
					else { // not null
						Object tempValue = this.lookupLong(sourceValues[i]);
						if (tempValue == null) {
							if (defaultValue == null) {
								if (destNullMask == null) {
									destNullMask = new NullMask(destDims);
								}
								destNullMask.setNull(i, true);
							}
							else {
								destValues[i] = defaultValue[0];
							}
						}
						else if (tempValue == nullMarker) { // check for the null marker
							if (destNullMask == null) {
								destNullMask = new NullMask(destDims);
							}
							destNullMask.setNull(i, true);
						}
						else {
							destValues[i] = ((Number)tempValue).shortValue();
						}
					}
				}
			}
		}
		return destNullMask;
	}

	/**
	 * Maps each source value into destValues; returns a mask of the
	 * destination values that are null, or null if there are none.
	 */
	public NullMask mapValues(Dimensions destDims, long[] sourceValues,
			NullMask sourceNullMask, byte[] destValues) {
		// The same rules apply as in the float overload. byteValue keeps the low 8 bits, so a hit
		// of 300 is stored as 44 and 200 as -56.
		int numValues = destDims.calculateProduct();
		NullMask destNullMask = null;
		
		// create a temporary array from an Object so that a byte[] is obtained
		Object defaultValueObject = dataMap.getDefaultValue3();
		byte[] defaultValue = null;
		if (defaultValueObject != null) {
			try {
				defaultValue = (new ArrayByte(
						new Array(defaultValueObject))).getNativeArrayByte();
			} catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}
		
		NullMask tempNullMask = dataMap.getDestinationNullMask();
		if (sourceNullMask == null) {
			if (tempNullMask == null) { // neither have null values
				for (int i = 0; i < numValues; i++) {
					Object tempValue = this.lookupLong(sourceValues[i]);
					if (tempValue == null) {
						if (defaultValue == null) {
							if (destNullMask == null) {
								destNullMask = new NullMask(destDims);
							}
							destNullMask.setNull(i, true);
						}
						else {
							destValues[i] = defaultValue[0];
						}
					}
					else {
						destValues[i] = ((Number)tempValue).byteValue();
					}
				}
			}
			else { // it has null value inside the dataMap
				for (int i = 0; i < numValues; i++) {
					Object tempValue = this.lookupLong(sourceValues[i]);
					if (tempValue == null) {
						if (defaultValue == null) {
							if (destNullMask == null) {
								destNullMask = new NullMask(destDims);
							}
							destNullMask.setNull(i, true);
						}
						else {
							destValues[i] = defaultValue[0];
						}
					}
					else if (tempValue == nullMarker) {
						if (destNullMask == null) {
							destNullMask = new NullMask(destDims);
						}
						destNullMask.setNull(i, true);
					}
					else {
						destValues[i] = ((Number)tempValue).byteValue();
					}
				}
			}
		}
		else {
			boolean hasNullValue = this.hasNullMapping();
			
			if (tempNullMask == null) { // no map value for null
				for (int i = 0; i < numValues; i++) {
					if (sourceNullMask.getNull(i)) {
						if (hasNullValue) {
							// The null mapping is narrowed the same way as map hits, by byteValue.
							destValues[i] = ((Number)this.getNullMapping()).byteValue();
						}
						else {
							if (destNullMask == null) {
								destNullMask = new NullMask(destDims);
							}
							destNullMask.setNull(i, true);
						}
					}
					else { // not null
						Object tempValue = this.lookupLong(sourceValues[i]);
						if (tempValue == null) {
							if (defaultValue == null) {
								if (destNullMask == null) {
									destNullMask = new NullMask(destDims);
								}
								destNullMask.setNull(i, true);
							}
							else {
								destValues[i] = defaultValue[0];
							}
						}
						else {
							destValues[i] = ((Number)tempValue).byteValue();
						}
					}
				}
			}
			else { // a map value for null exists
				for (int i = 0; i < numValues; i++) {
					if (sourceNullMask.getNull(i)) { // found a null
						if (hasNullValue) { // use the null mapping
							destValues[i] = ((Number)this.getNullMapping()).byteValue();
						}
						else {
							if (destNullMask == null) {
								destNullMask = new NullMask(destDims);
							}
							destNullMask.setNull(i, true);
						}
					}
					else { // not null
						Object tempValue = this.lookupLong(sourceValues[i]);
						if (tempValue == null) {
							if (defaultValue == null) {
								if (destNullMask == null) {
									destNullMask = new NullMask(destDims);
								}
								destNullMask.setNull(i, true);
							}
							else {
								destValues[i] = defaultValue[0];
							}
						}
						else if (tempValue == nullMarker) { // check for the null marker
							if (destNullMask == null) {
								destNullMask = new NullMask(destDims);
							}
							destNullMask.setNull(i, true);
						}
						else {
							destValues[i] = ((Number)tempValue).byteValue();
						}
					}
				}
			}
		}
		return destNullMask;
	}

	/**
	 * Maps each source value into destValues; returns a mask of the
	 * destination values that are null, or null if there are none.
	 */
	public NullMask mapValues(Dimensions destDims, int[] sourceValues,
			NullMask sourceNullMask, double[] destValues) {
		// This overload takes int source values and looks them up with lookupInt instead of
		// lookupLong. The null and default rules match the float overload.
		int numValues = destDims.calculateProduct();
		NullMask destNullMask = null;
		
		// create a temporary array from an Object so that a double[] is obtained
		Object defaultValueObject = dataMap.getDefaultValue3();
		double[] defaultValue = null;
		if (defaultValueObject != null) {
			try {
				defaultValue = (new ArrayDouble(
						new Array(defaultValueObject))).getNativeArrayDouble();
			} catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}
		
		NullMask tempNullMask = dataMap.getDestinationNullMask();
		if (sourceNullMask == null) {
			if (tempNullMask == null) { // neither have null values
				for (int i = 0; i < numValues; i++) {
					Object tempValue = this.lookupInt(sourceValues[i]);
					if (tempValue == null) {
						if (defaultValue == null) {
							if (destNullMask == null) {
								destNullMask = new NullMask(destDims);
							}
							destNullMask.setNull(i, true);
						}
						else {
							destValues[i] = defaultValue[0];
						}
					}
					else {
						// doubleValue is exact for any int or float hit, and for long hits up to
						// 2^53 in magnitude. Beyond that it rounds: 2^53 + 1 becomes 2^53.
						destValues[i] = ((Number)tempValue).doubleValue();
					}
				}
			}
			else { // it has null value inside the dataMap
				for (int i = 0; i < numValues; i++) {
					Object tempValue = this.lookupInt(sourceValues[i]);
					if (tempValue == null) {
						if (defaultValue == null) {
							if (destNullMask == null) {
								destNullMask = new NullMask(destDims);
							}
							destNullMask.setNull(i, true);
						}
						else {
							destValues[i] = defaultValue[0];
						}
					}
					else if (tempValue == nullMarker) {
						if (destNullMask == null) {
							destNullMask = new NullMask(destDims);
						}
						destNullMask.setNull(i, true);
					}
					else {
						destValues[i] = ((Number)tempValue).doubleValue();
					}
				}
			}
		}
		else {
			boolean hasNullValue = this.hasNullMapping();
			
			// A null source position still skips the lookup here, so sourceValues entries under
			// the mask may hold any int.
			if (tempNullMask == null) { // no map value for null
				for (int i = 0; i < numValues; i++) {
					if (sourceNullMask.getNull(i)) {
						if (hasNullValue) {
							destValues[i] = ((Number)this.getNullMapping()).doubleValue();
						}
						else {
							if (destNullMask == null) {
								destNullMask = new NullMask(destDims);
							}
							destNullMask.setNull(i, true);
						}
					}
					else { // not null
						Object tempValue = this.lookupInt(sourceValues[i]);
						if (tempValue == null) {
							if (defaultValue == null) {
								if (destNullMask == null) {
									destNullMask = new NullMask(destDims);
								}
								destNullMask.setNull(i, true);
							}
							else {
								destValues[i] = defaultValue[0];
							}
						}
						else {
							destValues[i] = ((Number)tempValue).doubleValue();
						}
					}
				}
			}
			else { // a map value for null exists
				for (int i = 0; i < numValues; i++) {
					if (sourceNullMask.getNull(i)) { // found a null
						if (hasNullValue) { // use the null mapping
							destValues[i] = ((Number)this.getNullMapping()).doubleValue();
						}
						else {
							if (destNullMask == null) {
								destNullMask = new NullMask(destDims);
							}
							destNullMask.setNull(i, true);
						}
					}
					else { // not null
						Object tempValue = this.lookupInt(sourceValues[i]);
						if (tempValue == null) {
							if (defaultValue == null) {
								if (destNullMask == null) {
									destNullMask = new NullMask(destDims);
								}
								destNullMask.setNull(i, true);
							}
							else {
								destValues[i] = defaultValue[0];
							}
						}
						else if (tempValue == nullMarker) { // check for the null marker
							if (destNullMask == null) {
								destNullMask = new NullMask(destDims);
							}
							destNullMask.setNull(i, true);
						}
						else {
							destValues[i] = ((Number)tempValue).doubleValue();
						}
					}
				}
			}
		}
		return destNullMask;
	}

}
