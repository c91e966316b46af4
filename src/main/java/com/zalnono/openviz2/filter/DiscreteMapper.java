package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayLong;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.IDataMap;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Hashtable;

/**
	A hash table that maps the values of a source array
	to the values of a destination array, using the values
	within the arrays as keys.
	
	@see DiscreteDataMap
*/

public class DiscreteMapper extends Hashtable {
	// An object for internal use to mark null mappings.
	// This is used to distinguish between null mappings and
	// no mappings.
	static class Null { }
	private static final String copyright = "Copyright 1997-2000 Example Vendor";
	/**
	 * Hashtable rejects null values, so a key whose destination entry is null is stored with this
	 * shared marker. For such keys, get and the lookup methods return the marker, and a null
	 * return means the key has no mapping. The marker is compared by identity (==), so only this
	 * one shared instance marks a null mapping, never an equal object.
	 */
	private static Null nullMarker = new Null();

	/**
	 * Source of the arrays, null masks and flags that are read on every build and every mapping
	 * call. It is fixed at construction.
	 */
	private DiscreteDataMap.DataMap dataMap;
	private Object nullMapping = null;
	/**
	 * These two arrays run in parallel: entry k holds the source index and destination index of
	 * the k-th mapping recorded by buildMappings, including the first null source. Both stay null
	 * until the first build.
	 */
	private ArrayInt srcIndices, dstIndices;

	/** Construct a hash table for this data map */
	public DiscreteMapper(DiscreteDataMap.DataMap dataMap) {
		super();
		this.dataMap = dataMap;
	}

	/** Tells whether a null mapping was found during build */
	public boolean hasNullMapping() {
		// Because of this test, a null mapping whose destination value is itself null reads as no
		// null mapping.
		return nullMapping != null;
	}
	
	/** 
		Get the null mapping.
		@return	null if no null mapping was found.
		@see #setNullMapping
		@see #hasNullMapping
	 */
	public Object getNullMapping() {
		return nullMapping;
	}
	
	/** 
		Set the null mapping.
		@see #getNullMapping
	 */
	public void setNullMapping(Object mapping) {
		nullMapping = mapping;
	}

	/** 
		Returns the array of source indices used
		during build, or null if hash was not built.  It
		is not recommended that the internal arrays be
		changed.
	*/
	public ArrayInt getSrcIndices() {
		return srcIndices;
	}
	
	/** 
		Returns the array of destination indices 
		used during build, or null if hash was not built.
		It is not recommended that the internal arrays be
		changed.
	*/
	public ArrayInt getDstIndices() {
		return dstIndices;
	}
	
	/** 
		Returns the number of source values that were
		mapped during build.  
	*/
	public int getNumValues() {
		// Counts recorded mappings, not source values, so skipped duplicates and unmapped nulls
		// are left out. It is zero before the first build.
		return (srcIndices == null) ? 0 : srcIndices.getNumValues();
	}

	/**
	 * Returns the element as a key object. Primitive elements are boxed to their own wrapper, so
	 * an int array gives Integer keys and a long array gives Long keys. Integer 1 and Long 1 are
	 * not equal, so a lookup must box to the source array's type. Object elements come back as the
	 * same reference. Any other data class raises an Error.
	 */
	Object getElement(Array arr, int index) {
		// Double.equals compares bits, so NaN keys match each other while 0.0 and -0.0 are
		// distinct keys.
		if (arr.getDataClass() == double.class) {
			double val = ((double [])arr.getNativeArray())[index];
			return new Double(val);
		} else if (arr.getDataClass() == float.class) {
			float val = ((float [])arr.getNativeArray())[index];
			return new Float(val);
		} else if (arr.getDataClass() == long.class) {
			long val = ((long [])arr.getNativeArray())[index];
			return new Long(val);
		} else if (arr.getDataClass() == int.class) {
			int val = ((int [])arr.getNativeArray())[index];
			return new Integer(val);
		} else if (arr.getDataClass() == short.class) {
			short val = ((short [])arr.getNativeArray())[index];
			return new Short(val);
		} else if (arr.getDataClass() == byte.class) {
			byte val = ((byte [])arr.getNativeArray())[index];
			return new Byte(val);
		} else if (arr.getDataClass() == PointFloat3.class) {
			PointFloat3 val = ((PointFloat3 [])arr.getNativeArray())[index];
			return val;
		} else if (arr.getDataClass() == PointFloat2.class) {
			PointFloat2 val = ((PointFloat2 [])arr.getNativeArray())[index];
			return val;
		} else if (arr.getDataClass() == Color.class) {
			Color val = ((Color [])arr.getNativeArray())[index];
			return val;
		} else if (arr.getDataClass() == java.util.Date.class) {
			Date val = ((Date [])arr.getNativeArray())[index];
			return val;
		} else if (arr.getDataClass() == java.math.BigDecimal.class) {
			BigDecimal val = ((BigDecimal [])arr.getNativeArray())[index];
			return val;
		} else if (arr.getDataClass() == String.class) {
			String val = ((String [])arr.getNativeArray())[index];
			return val;
		} else if (arr.getDataClass() == Object.class) {
			Object val = ((Object [])arr.getNativeArray())[index];
			return val;
		} else {
			throw new Error("unknown data type");
		}
	}

	/**
	 * Rebuilds the table from the data map's current arrays. Whenever the source has values, the
	 * destination array must hold at least one value, because the index is taken modulo its
	 * length.
	 */
	void buildMappings() {
		// Clearing and resetting first keeps entries from an earlier build from surviving a
		// rebuild.
		clear();
		setNullMapping(null);

		boolean  destinationFlag = dataMap.isDestinationFlagSet();
		boolean  sourceFlag = dataMap.isSourceFlagSet();
		boolean  ignoreSourceNulls = dataMap.getIgnoreSourceNulls();
		Array    srcArray = dataMap.getSourceArray();
		NullMask srcNulls = dataMap.getSourceNullMask();
		Array    dstArray = dataMap.getDestinationArray();
		NullMask dstNulls = dataMap.getDestinationNullMask();

		// start by constructing a hash table that maps from 
		// source to destination
		//
		Object   key, val;
		int i;
		int numSrc = srcArray.getNumValues();
		int numDst = dstArray.getNumValues();
		ArrayInt sArr = new ArrayInt(new Dimensions(0));
		ArrayInt dArr = new ArrayInt(new Dimensions(0));
		// Each skipped source holds back the destination index, so the next distinct value takes
		// the label a duplicate would have used. With 3 destinations and sources A, B, A, C under
		// the destination flag, A gets 0, B gets 1, the second A is skipped, and C gets (3-1)%3 =
		// 2. Without the flag, C gets 3%3 = 0.
		int skipCount = 0;
		if (srcNulls == null) {
			for (i=0; i<numSrc; i++) {
				// in general the source and label indices
				// won't be aliased, but we make an attempt
				// to map index 1 to label 1, index 2 to 
				// label 2, etc., and alias the destination
				// marks modulo the length of the array
				//
				int dstIndex = (i-skipCount) % numDst;
				key = getElement(srcArray, i);
				if ((dstNulls != null) && dstNulls.getNull(dstIndex)) {
					val = nullMarker;
				} else {
					val = getElement(dstArray, dstIndex);
				}
	
				// check for duplicate key?
				if (get(key) != null) {
					// The first occurrence wins. The source flag makes any repeat an Error. With
					// neither flag set, the repeat is dropped but still uses up a destination
					// index.
					if (sourceFlag) {
						throw new Error("encountered " +
							"illegal duplicate in " +
							"source array");
					} else if (destinationFlag) {
						skipCount++;
					}
				} else {
					// sArr and dArr grow only together with the table, which keeps them in step.
					put(key, val);
					sArr.pushBack(i);
					dArr.pushBack(dstIndex);
				}
			}
		} else {
			// Only the first null in the source is considered. Later nulls count as duplicates
			// under the same flag rules as values.
			boolean nullSeen = false;
			for (i=0; i<numSrc; i++) {
				// in general the source and label indices
				// won't be aliased, but we make an attempt
				// to map index 1 to label 1, index 2 to 
				// label 2, etc., and alias the destination
				// marks modulo the length of the array
				//
				int dstIndex = (i-skipCount) % numDst;

				if (srcNulls.getNull(i)) {
					if (nullSeen) {
						if (sourceFlag) {
							throw new Error("encountered " +
								"illegal duplicate in " +
								"source array");
						} else if (destinationFlag) {
							skipCount++;
						}
					} else {
						nullSeen = true;
						// If the destination at this index is null, the null source stays unmapped
						// and unrecorded. Since there is no skip, it still uses up the index.
						if ((dstNulls == null) || !dstNulls.getNull(dstIndex)) {
							// The source flag forces a null mapping even when ignoreSourceNulls is
							// set.
							boolean setMapping = sourceFlag || !ignoreSourceNulls;
							if (setMapping) {
								Object mapping = getElement(dstArray, dstIndex);
								setNullMapping(mapping);
								// The null source is recorded in the index arrays but not in the
								// table, since Hashtable takes no null key. It is read back
								// through getNullMapping.
								sArr.pushBack(i);
								dArr.pushBack(dstIndex);
							} else if (destinationFlag) {
								// An ignored null source gives up its destination index only under
								// the destination flag.
								skipCount++;
							}
						}
					}
				} else {
					key = getElement(srcArray, i);
					if ((dstNulls != null) && dstNulls.getNull(dstIndex)) {
						val = nullMarker;
					} else {
						val = getElement(dstArray, dstIndex);
					}
		
					// check for duplicate key?
					if (get(key) != null) {
						if (sourceFlag) {
							throw new Error("encountered " +
								"illegal duplicate in " +
								"source array");
						} else if (destinationFlag) {
							skipCount++;
						}
					} else {
						put(key, val);
						sArr.pushBack(i);
						dArr.pushBack(dstIndex);
					}
				}
			}
		}
		// These are assigned only after the loop completes. When a duplicate raises an Error, the
		// previous index arrays stay while the table holds the partial new entries.
		srcIndices = sArr;
		dstIndices = dArr;

	}
	

	// lookups by primitive value, boxed to match the stored keys
	Object lookupInt(int i) {
		// Boxing to Integer matches only keys from an int source array. A short source needs
		// lookupShort, and likewise for the other types.
		return super.get(new Integer(i));
	}
	Object lookupDouble(double d) {
		return super.get(new Double(d));
	}
	Object lookupFloat(float f) {
		return super.get(new Float(f));
	}
	Object lookupLong(long l) {
		return super.get(new Long(l));
	}
	Object lookupShort(short s) {
		return super.get(new Short(s));
	}
	Object lookupByte(byte b) {
		return super.get(new Byte(b));
	}
	
	
	
	static Class pointFloat3Class, pointFloat2Class, colorClass, dateClass,
		bigDecimalClass, stringClass, objectClass;

	/**
		Maps double source values with the given dimensions
		and null mask.
		The data values are mapped according to the mapping of
		the associated DiscreteDataMap, and returned in an
		array along with a null mask.
	*/
	public IDataMap.Result mapValues(Dimensions dims, double[] values,
		NullMask nullMask) 
	{
		// The output type follows the data map's destination type, not the source type. The
		// primitive class objects such as double.class are compared, not wrappers such as
		// Double.class. Each branch allocates a result array with dims, and the four-argument
		// overload fills its native storage and returns the null mask. Any unlisted type raises an
		// Error.
		Class dataClass = dataMap.getDestinationDataType();
		Object arr = null;
		NullMask nullBag = null;
		if (dataClass == double.class) {
			ArrayDouble a = new ArrayDouble(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayDouble());
			arr = a;
		} else if (dataClass == float.class) {
			ArrayFloat a = new ArrayFloat(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayFloat());
			arr = a;
		} else if (dataClass == long.class) {
			ArrayLong a = new ArrayLong(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayLong());
			arr = a;
		} else if (dataClass == int.class) {
			ArrayInt a = new ArrayInt(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayInt());
			arr = a;
		} else if (dataClass == short.class) {
			ArrayShort a = new ArrayShort(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayShort());
			arr = a;
		} else if (dataClass == byte.class) {
			ArrayByte a = new ArrayByte(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayByte());
			arr = a;
		} else if (dataClass == PointFloat3.class) {
			ArrayPointFloat3 a = new ArrayPointFloat3(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayPointFloat3());
			arr = a;
		} else if (dataClass == PointFloat2.class) {
			ArrayPointFloat2 a = new ArrayPointFloat2(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayPointFloat2());
			arr = a;
		} else if (dataClass == Color.class) {
			ArrayColor a = new ArrayColor(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayColor());
			arr = a;
		} else if (dataClass == Date.class) {
			ArrayDate a = new ArrayDate(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayDate());
			arr = a;
		} else if (dataClass == BigDecimal.class) {
			ArrayBigDecimal a = new ArrayBigDecimal(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayBigDecimal());
			arr = a;
		} else if (dataClass == String.class) {
			ArrayString a = new ArrayString(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayString());
			arr = a;
		} else if (dataClass == Object.class) {
			ArrayObject a = new ArrayObject(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayObject());
			arr = a;
		} else {
			throw new Error("unknown destination mapping type");
		}
		return new IDataMap.Result((Array) arr, nullBag);
	}

	/**
		Maps float source values with the given dimensions
		and null mask.
		The data values are mapped according to the mapping of
		the associated DiscreteDataMap, and returned in an
		array along with a null mask.
	*/
	public IDataMap.Result mapValues(Dimensions dims, float[] values,
		NullMask nullMask) 
	{
		// Same dispatch on the destination type as the double overload, with float source values.
		Class dataClass = dataMap.getDestinationDataType();
		Object arr = null;
		NullMask nullBag = null;
		if (dataClass == double.class) {
			ArrayDouble a = new ArrayDouble(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayDouble());
			arr = a;
		} else if (dataClass == float.class) {
			ArrayFloat a = new ArrayFloat(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayFloat());
			arr = a;
		} else if (dataClass == long.class) {
			ArrayLong a = new ArrayLong(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayLong());
			arr = a;
		} else if (dataClass == int.class) {
			ArrayInt a = new ArrayInt(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayInt());
			arr = a;
		} else if (dataClass == short.class) {
			ArrayShort a = new ArrayShort(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayShort());
			arr = a;
		} else if (dataClass == byte.class) {
			ArrayByte a = new ArrayByte(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayByte());
			arr = a;
		} else if (dataClass == PointFloat3.class) {
			ArrayPointFloat3 a = new ArrayPointFloat3(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayPointFloat3());
			arr = a;
		} else if (dataClass == PointFloat2.class) {
			ArrayPointFloat2 a = new ArrayPointFloat2(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayPointFloat2());
			arr = a;
		} else if (dataClass == Color.class) {
			ArrayColor a = new ArrayColor(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayColor());
			arr = a;
		} else if (dataClass == Date.class) {
			ArrayDate a = new ArrayDate(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayDate());
			arr = a;
		} else if (dataClass == BigDecimal.class) {
			ArrayBigDecimal a = new ArrayBigDecimal(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayBigDecimal());
			arr = a;
		} else if (dataClass == String.class) {
			ArrayString a = new ArrayString(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayString());
			arr = a;
		} else if (dataClass == Object.class) {
			ArrayObject a = new ArrayObject(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayObject());
			arr = a;
		} else {
			throw new Error("unknown destination mapping type");
		}
		return new IDataMap.Result((Array) arr, nullBag);
	}

	/**
		Maps long source values with the given dimensions
		and null mask.
		The data values are mapped according to the mapping of
		the associated DiscreteDataMap, and returned in an
		array along with a null mask.
	*/
	public IDataMap.Result mapValues(Dimensions dims, long[] values,
		NullMask nullMask) 
	{
		// Same dispatch on the destination type as the double overload, with long source values.
		Class dataClass = dataMap.getDestinationDataType();
		Object arr = null;
		NullMask nullBag = null;
		if (dataClass == double.class) {
			ArrayDouble a = new ArrayDouble(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayDouble());
			arr = a;
		} else if (dataClass == float.class) {
			ArrayFloat a = new ArrayFloat(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayFloat());
			arr = a;
		} else if (dataClass == long.class) {
			ArrayLong a = new ArrayLong(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayLong());
			arr = a;
		} else if (dataClass == int.class) {
			ArrayInt a = new ArrayInt(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayInt());
			arr = a;
		} else if (dataClass == short.class) {
			ArrayShort a = new ArrayShort(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayShort());
			arr = a;
		} else if (dataClass == byte.class) {
			ArrayByte a = new ArrayByte(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayByte());
			arr = a;
		} else if (dataClass == PointFloat3.class) {
			ArrayPointFloat3 a = new ArrayPointFloat3(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayPointFloat3());
			arr = a;
		} else if (dataClass == PointFloat2.class) {
			ArrayPointFloat2 a = new ArrayPointFloat2(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayPointFloat2());
			arr = a;
		} else if (dataClass == Color.class) {
			ArrayColor a = new ArrayColor(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayColor());
			arr = a;
		} else if (dataClass == Date.class) {
			ArrayDate a = new ArrayDate(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayDate());
			arr = a;
		} else if (dataClass == BigDecimal.class) {
			ArrayBigDecimal a = new ArrayBigDecimal(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayBigDecimal());
			arr = a;
		} else if (dataClass == String.class) {
			ArrayString a = new ArrayString(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayString());
			arr = a;
		} else if (dataClass == Object.class) {
			ArrayObject a = new ArrayObject(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayObject());
			arr = a;
		} else {
			throw new Error("unknown destination mapping type");
		}
		return new IDataMap.Result((Array) arr, nullBag);
	}

	/**
		Maps int source values with the given dimensions
		and null mask.
		The data values are mapped according to the mapping of
		the associated DiscreteDataMap, and returned in an
		array along with a null mask.
	*/
	public IDataMap.Result mapValues(Dimensions dims, int[] values,
		NullMask nullMask) 
	{
		// Same dispatch on the destination type as the double overload, with int source values.
		Class dataClass = dataMap.getDestinationDataType();
		Object arr = null;
		NullMask nullBag = null;
		if (dataClass == double.class) {
			ArrayDouble a = new ArrayDouble(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayDouble());
			arr = a;
		} else if (dataClass == float.class) {
			ArrayFloat a = new ArrayFloat(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayFloat());
			arr = a;
		} else if (dataClass == long.class) {
			ArrayLong a = new ArrayLong(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayLong());
			arr = a;
		} else if (dataClass == int.class) {
			ArrayInt a = new ArrayInt(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayInt());
			arr = a;
		} else if (dataClass == short.class) {
			ArrayShort a = new ArrayShort(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayShort());
			arr = a;
		} else if (dataClass == byte.class) {
			ArrayByte a = new ArrayByte(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayByte());
			arr = a;
		} else if (dataClass == PointFloat3.class) {
			ArrayPointFloat3 a = new ArrayPointFloat3(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayPointFloat3());
			arr = a;
		} else if (dataClass == PointFloat2.class) {
			ArrayPointFloat2 a = new ArrayPointFloat2(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayPointFloat2());
			arr = a;
		} else if (dataClass == Color.class) {
			ArrayColor a = new ArrayColor(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayColor());
			arr = a;
		} else if (dataClass == Date.class) {
			ArrayDate a = new ArrayDate(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayDate());
			arr = a;
		} else if (dataClass == BigDecimal.class) {
			ArrayBigDecimal a = new ArrayBigDecimal(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayBigDecimal());
			arr = a;
		} else if (dataClass == String.class) {
			ArrayString a = new ArrayString(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayString());
			arr = a;
		} else if (dataClass == Object.class) {
			ArrayObject a = new ArrayObject(dims);
			nullBag = mapValues(dims,values,nullMask,
				a.getNativeArrayObject());
			arr = a;
		} else {
			throw new Error("unknown destination mapping type");
		}
		return new IDataMap.Result((Array) arr, nullBag);
	}

	/**
	 * Entry point for short indices. The five public overloads differ only in the index element
	 * type and share the same dispatch chain. A destination type added to or removed from one
	 * chain has to be changed in all five, or the overloads will stop agreeing on what they
	 * accept.
	 */
	public IDataMap.Result mapValues (Dimensions dim, short [] indices, NullMask nullMask)
	{
		// The destination type is read once per call. If dataMap changes its type between calls,
		// the same indices can come back as a different Array subclass.
		Class destinationDataType = dataMap.getDestinationDataType ();
		Array destinationArray = null;
		NullMask destinationNullMask = null;

		// Branches compare Class objects with ==, so a type matches only when it is exactly that
		// class. double.class and Double.class are different objects, so a destination type of
		// Double.class matches no branch and reaches the Error below.
		if (destinationDataType == double.class) {
			// The result is always shaped by dim, whatever the length of indices. The
			// four-argument overload writes into the native array of this new wrapper and returns
			// the mask that goes with the result.
			ArrayDouble arrayDouble = new ArrayDouble (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayDouble.getNativeArrayDouble ());
			destinationArray = arrayDouble;
		} else if (destinationDataType == float.class) {
			ArrayFloat arrayFloat = new ArrayFloat (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayFloat.getNativeArrayFloat ());
			destinationArray = arrayFloat;
		} else if (destinationDataType == long.class) {
			ArrayLong arrayLong = new ArrayLong (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayLong.getNativeArrayLong ());
			destinationArray = arrayLong;
		} else if (destinationDataType == int.class) {
			ArrayInt arrayInt = new ArrayInt (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayInt.getNativeArrayInt ());
			destinationArray = arrayInt;
		} else if (destinationDataType == short.class) {
			ArrayShort arrayShort = new ArrayShort (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayShort.getNativeArrayShort ());
			destinationArray = arrayShort;
		} else if (destinationDataType == byte.class) {
			ArrayByte arrayByte = new ArrayByte (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayByte.getNativeArrayByte ());
			destinationArray = arrayByte;
		} else if (destinationDataType == PointFloat3.class) {
			ArrayPointFloat3 arrayPointFloat3 = new ArrayPointFloat3 (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayPointFloat3.getNativeArrayPointFloat3 ());
			destinationArray = arrayPointFloat3;
		} else if (destinationDataType == PointFloat2.class) {
			ArrayPointFloat2 arrayPointFloat2 = new ArrayPointFloat2 (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayPointFloat2.getNativeArrayPointFloat2 ());
			destinationArray = arrayPointFloat2;
		} else if (destinationDataType == Color.class) {
			ArrayColor arrayColor = new ArrayColor (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayColor.getNativeArrayColor ());
			destinationArray = arrayColor;
		} else if (destinationDataType == Date.class) {
			ArrayDate arrayDate = new ArrayDate (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayDate.getNativeArrayDate ());
			destinationArray = arrayDate;
		} else if (destinationDataType == BigDecimal.class) {
			ArrayBigDecimal arrayBigDecimal = new ArrayBigDecimal (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayBigDecimal.getNativeArrayBigDecimal ());
			destinationArray = arrayBigDecimal;
		} else if (destinationDataType == String.class) {
			ArrayString arrayString = new ArrayString (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayString.getNativeArrayString ());
			destinationArray = arrayString;		
		} else if (destinationDataType == Object.class) {
			ArrayObject arrayObject = new ArrayObject (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayObject.getNativeArrayObject ());
			destinationArray = arrayObject;		
		} else {
			throw (new Error ("unknown destination mapping type"));
		}

		// The returned mask is the one produced by the four-argument overload, not the nullMask
		// passed in. Callers should read nulls from the result and not from their own input mask.
		return (new IDataMap.Result (destinationArray, destinationNullMask));
	}

	/**
	 * Same dispatch as the short overload, for byte indices. The supported destination types and
	 * the Error for any other type are identical.
	 */
	public IDataMap.Result mapValues (Dimensions dim, byte [] indices, NullMask nullMask)
	{
		// Read fresh on every call, as in the other overloads. Nothing is cached between calls.
		Class destinationDataType = dataMap.getDestinationDataType ();
		Array destinationArray = null;
		NullMask destinationNullMask = null;

		if (destinationDataType == double.class) {
			ArrayDouble arrayDouble = new ArrayDouble (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayDouble.getNativeArrayDouble ());
			destinationArray = arrayDouble;
		} else if (destinationDataType == float.class) {
			ArrayFloat arrayFloat = new ArrayFloat (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayFloat.getNativeArrayFloat ());
			destinationArray = arrayFloat;
		} else if (destinationDataType == long.class) {
			ArrayLong arrayLong = new ArrayLong (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayLong.getNativeArrayLong ());
			destinationArray = arrayLong;
		} else if (destinationDataType == int.class) {
			ArrayInt arrayInt = new ArrayInt (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayInt.getNativeArrayInt ());
			destinationArray = arrayInt;
		} else if (destinationDataType == short.class) {
			ArrayShort arrayShort = new ArrayShort (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayShort.getNativeArrayShort ());
			destinationArray = arrayShort;
		} else if (destinationDataType == byte.class) {
			ArrayByte arrayByte = new ArrayByte (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayByte.getNativeArrayByte ());
			destinationArray = arrayByte;
		} else if (destinationDataType == PointFloat3.class) {
			ArrayPointFloat3 arrayPointFloat3 = new ArrayPointFloat3 (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayPointFloat3.getNativeArrayPointFloat3 ());
			destinationArray = arrayPointFloat3;
		} else if (destinationDataType == PointFloat2.class) {
			ArrayPointFloat2 arrayPointFloat2 = new ArrayPointFloat2 (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayPointFloat2.getNativeArrayPointFloat2 ());
			destinationArray = arrayPointFloat2;
		} else if (destinationDataType == Color.class) {
			ArrayColor arrayColor = new ArrayColor (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayColor.getNativeArrayColor ());
			destinationArray = arrayColor;
		} else if (destinationDataType == Date.class) {
			ArrayDate arrayDate = new ArrayDate (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayDate.getNativeArrayDate ());
			destinationArray = arrayDate;
		} else if (destinationDataType == BigDecimal.class) {
			ArrayBigDecimal arrayBigDecimal = new ArrayBigDecimal (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayBigDecimal.getNativeArrayBigDecimal ());
			destinationArray = arrayBigDecimal;
		} else if (destinationDataType == String.class) {
			ArrayString arrayString = new ArrayString (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayString.getNativeArrayString ());
			destinationArray = arrayString;		
		} else if (destinationDataType == Object.class) {
			ArrayObject arrayObject = new ArrayObject (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayObject.getNativeArrayObject ());
			destinationArray = arrayObject;		
		} else {
			// The same error message is used in every overload, so the message alone does not show
			// which index type was being mapped.
			throw (new Error ("unknown destination mapping type"));
		}

		return (new IDataMap.Result (destinationArray, destinationNullMask));
	}

	/**
	 * Same dispatch for PointFloat2 indices. Each index is a point rather than a scalar, but the
	 * output is still one value per element, shaped by dim.
	 */
	public IDataMap.Result mapValues (Dimensions dim, PointFloat2 [] indices, NullMask nullMask)
	{
		Class destinationDataType = dataMap.getDestinationDataType ();
		Array destinationArray = null;
		NullMask destinationNullMask = null;

		// The chain accepts the same destination types as the scalar overloads, including
		// PointFloat2 itself. A PointFloat2 index can therefore map to a PointFloat2 result.
		if (destinationDataType == double.class) {
			ArrayDouble arrayDouble = new ArrayDouble (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayDouble.getNativeArrayDouble ());
			destinationArray = arrayDouble;
		} else if (destinationDataType == float.class) {
			ArrayFloat arrayFloat = new ArrayFloat (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayFloat.getNativeArrayFloat ());
			destinationArray = arrayFloat;
		} else if (destinationDataType == long.class) {
			ArrayLong arrayLong = new ArrayLong (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayLong.getNativeArrayLong ());
			destinationArray = arrayLong;
		} else if (destinationDataType == int.class) {
			ArrayInt arrayInt = new ArrayInt (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayInt.getNativeArrayInt ());
			destinationArray = arrayInt;
		} else if (destinationDataType == short.class) {
			ArrayShort arrayShort = new ArrayShort (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayShort.getNativeArrayShort ());
			destinationArray = arrayShort;
		} else if (destinationDataType == byte.class) {
			ArrayByte arrayByte = new ArrayByte (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayByte.getNativeArrayByte ());
			destinationArray = arrayByte;
		} else if (destinationDataType == PointFloat3.class) {
			ArrayPointFloat3 arrayPointFloat3 = new ArrayPointFloat3 (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayPointFloat3.getNativeArrayPointFloat3 ());
			destinationArray = arrayPointFloat3;
		} else if (destinationDataType == PointFloat2.class) {
			ArrayPointFloat2 arrayPointFloat2 = new ArrayPointFloat2 (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayPointFloat2.getNativeArrayPointFloat2 ());
			destinationArray = arrayPointFloat2;
		} else if (destinationDataType == Color.class) {
			ArrayColor arrayColor = new ArrayColor (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayColor.getNativeArrayColor ());
			destinationArray = arrayColor;
		} else if (destinationDataType == Date.class) {
			ArrayDate arrayDate = new ArrayDate (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayDate.getNativeArrayDate ());
			destinationArray = arrayDate;
		} else if (destinationDataType == BigDecimal.class) {
			ArrayBigDecimal arrayBigDecimal = new ArrayBigDecimal (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayBigDecimal.getNativeArrayBigDecimal ());
			destinationArray = arrayBigDecimal;
		} else if (destinationDataType == String.class) {
			ArrayString arrayString = new ArrayString (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayString.getNativeArrayString ());
			destinationArray = arrayString;		
		} else if (destinationDataType == Object.class) {
			ArrayObject arrayObject = new ArrayObject (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayObject.getNativeArrayObject ());
			destinationArray = arrayObject;		
		} else {
			throw (new Error ("unknown destination mapping type"));
		}

		return (new IDataMap.Result (destinationArray, destinationNullMask));
	}

	/**
	 * Same dispatch for PointFloat3 indices, with the same list of destination types and the same
	 * Error for unknown ones.
	 */
	public IDataMap.Result mapValues (Dimensions dim, PointFloat3 [] indices, NullMask nullMask)
	{
		Class destinationDataType = dataMap.getDestinationDataType ();
		Array destinationArray = null;
		NullMask destinationNullMask = null;

		if (destinationDataType == double.class) {
			ArrayDouble arrayDouble = new ArrayDouble (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayDouble.getNativeArrayDouble ());
			destinationArray = arrayDouble;
		} else if (destinationDataType == float.class) {
			ArrayFloat arrayFloat = new ArrayFloat (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayFloat.getNativeArrayFloat ());
			destinationArray = arrayFloat;
		} else if (destinationDataType == long.class) {
			ArrayLong arrayLong = new ArrayLong (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayLong.getNativeArrayLong ());
			destinationArray = arrayLong;
		} else if (destinationDataType == int.class) {
			ArrayInt arrayInt = new ArrayInt (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayInt.getNativeArrayInt ());
			destinationArray = arrayInt;
		} else if (destinationDataType == short.class) {
			ArrayShort arrayShort = new ArrayShort (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayShort.getNativeArrayShort ());
			destinationArray = arrayShort;
		} else if (destinationDataType == byte.class) {
			ArrayByte arrayByte = new ArrayByte (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayByte.getNativeArrayByte ());
			destinationArray = arrayByte;
		} else if (destinationDataType == PointFloat3.class) {
			ArrayPointFloat3 arrayPointFloat3 = new ArrayPointFloat3 (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayPointFloat3.getNativeArrayPointFloat3 ());
			destinationArray = arrayPointFloat3;
		} else if (destinationDataType == PointFloat2.class) {
			ArrayPointFloat2 arrayPointFloat2 = new ArrayPointFloat2 (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayPointFloat2.getNativeArrayPointFloat2 ());
			destinationArray = arrayPointFloat2;
		} else if (destinationDataType == Color.class) {
			ArrayColor arrayColor = new ArrayColor (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayColor.getNativeArrayColor ());
			destinationArray = arrayColor;
		} else if (destinationDataType == Date.class) {
			ArrayDate arrayDate = new ArrayDate (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayDate.getNativeArrayDate ());
			destinationArray = arrayDate;
		} else if (destinationDataType == BigDecimal.class) {
			ArrayBigDecimal arrayBigDecimal = new ArrayBigDecimal (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayBigDecimal.getNativeArrayBigDecimal ());
			destinationArray = arrayBigDecimal;
		} else if (destinationDataType == String.class) {
			ArrayString arrayString = new ArrayString (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayString.getNativeArrayString ());
			destinationArray = arrayString;		
		} else if (destinationDataType == Object.class) {
			ArrayObject arrayObject = new ArrayObject (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayObject.getNativeArrayObject ());
			destinationArray = arrayObject;		
		} else {
			throw (new Error ("unknown destination mapping type"));
		}

		return (new IDataMap.Result (destinationArray, destinationNullMask));
	}

	/**
	 * Same dispatch for Date indices. Dates are reference values, so whether a null Date element
	 * is treated as masked depends on the four-argument overload and the nullMask passed in.
	 */
	public IDataMap.Result mapValues (Dimensions dim, Date [] indices, NullMask nullMask)
	{
		Class destinationDataType = dataMap.getDestinationDataType ();
		Array destinationArray = null;
		NullMask destinationNullMask = null;

		if (destinationDataType == double.class) {
			ArrayDouble arrayDouble = new ArrayDouble (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayDouble.getNativeArrayDouble ());
			destinationArray = arrayDouble;
		} else if (destinationDataType == float.class) {
			ArrayFloat arrayFloat = new ArrayFloat (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayFloat.getNativeArrayFloat ());
			destinationArray = arrayFloat;
		} else if (destinationDataType == long.class) {
			ArrayLong arrayLong = new ArrayLong (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayLong.getNativeArrayLong ());
			destinationArray = arrayLong;
		} else if (destinationDataType == int.class) {
			ArrayInt arrayInt = new ArrayInt (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayInt.getNativeArrayInt ());
			destinationArray = arrayInt;
		} else if (destinationDataType == short.class) {
			ArrayShort arrayShort = new ArrayShort (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayShort.getNativeArrayShort ());
			destinationArray = arrayShort;
		} else if (destinationDataType == byte.class) {
			ArrayByte arrayByte = new ArrayByte (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayByte.getNativeArrayByte ());
			destinationArray = arrayByte;
		} else if (destinationDataType == PointFloat3.class) {
			ArrayPointFloat3 arrayPointFloat3 = new ArrayPointFloat3 (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayPointFloat3.getNativeArrayPointFloat3 ());
			destinationArray = arrayPointFloat3;
		} else if (destinationDataType == PointFloat2.class) {
			ArrayPointFloat2 arrayPointFloat2 = new ArrayPointFloat2 (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayPointFloat2.getNativeArrayPointFloat2 ());
			destinationArray = arrayPointFloat2;
		} else if (destinationDataType == Color.class) {
			ArrayColor arrayColor = new ArrayColor (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayColor.getNativeArrayColor ());
			destinationArray = arrayColor;
		} else if (destinationDataType == Date.class) {
			ArrayDate arrayDate = new ArrayDate (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayDate.getNativeArrayDate ());
			destinationArray = arrayDate;
		} else if (destinationDataType == BigDecimal.class) {
			ArrayBigDecimal arrayBigDecimal = new ArrayBigDecimal (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayBigDecimal.getNativeArrayBigDecimal ());
			destinationArray = arrayBigDecimal;
		} else if (destinationDataType == String.class) {
			ArrayString arrayString = new ArrayString (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayString.getNativeArrayString ());
			destinationArray = arrayString;		
		} else if (destinationDataType == Object.class) {
			ArrayObject arrayObject = new ArrayObject (dim);
			destinationNullMask = mapValues (dim, indices, nullMask, arrayObject.getNativeArrayObject ());
			destinationArray = arrayObject;		
		} else {
			throw (new Error ("unknown destination mapping type"));
		}

		// Every branch either assigns both destinationArray and destinationNullMask or throws. The
		// initial nulls are therefore never returned.
		return (new IDataMap.Result (destinationArray, destinationNullMask));
	}

	/**
	* Maps the source values into a new array of the destination data type.
	*/
	public IDataMap.Result mapValues(Dimensions dims, BigDecimal[] sourceValues, NullMask sourceMask)
	{
		// Each branch allocates a destination with the source's dimensions. The per-type overload
		// then writes the mapped values into that destination's native array, one element per
		// index.
		Array destination = null;
		NullMask destinationMask = null;

		// Create the appropriate destination array and map the data
		Class destType = dataMap.getDestinationDataType();
		// Class objects are compared by identity, and the numeric cases match only the primitive
		// classes such as Double.TYPE. A destination type of Double.class matches nothing here and
		// ends in the Error below.
		if (destType == Double.TYPE)
		{
			destination = new ArrayDouble(dims);
			double[] destinationValues = ((ArrayDouble)destination).getNativeArrayDouble();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else if (destType == Float.TYPE)
		{
			destination = new ArrayFloat(dims);
			float[] destinationValues = ((ArrayFloat)destination).getNativeArrayFloat();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else if (destType == Long.TYPE)
		{
			destination = new ArrayLong(dims);
			long[] destinationValues = ((ArrayLong)destination).getNativeArrayLong();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else if (destType == Integer.TYPE)
		{
			destination = new ArrayInt(dims);
			int[] destinationValues = ((ArrayInt)destination).getNativeArrayInt();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else if (destType == Short.TYPE)
		{
			destination = new ArrayShort(dims);
			short[] destinationValues = ((ArrayShort)destination).getNativeArrayShort();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else if (destType == Byte.TYPE)
		{
			destination = new ArrayByte(dims);
			byte[] destinationValues = ((ArrayByte)destination).getNativeArrayByte();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else if (destType == PointFloat3.class)
		{
			destination = new ArrayPointFloat3(dims);
			PointFloat3[] destinationValues = ((ArrayPointFloat3)destination).getNativeArrayPointFloat3();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else if (destType == PointFloat2.class)
		{
			destination = new ArrayPointFloat2(dims);
			PointFloat2[] destinationValues = ((ArrayPointFloat2)destination).getNativeArrayPointFloat2();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else if (destType == Color.class)
		{
			destination = new ArrayColor(dims);
			Color[] destinationValues = ((ArrayColor)destination).getNativeArrayColor();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else if (destType == java.util.Date.class)
		{
			destination = new ArrayDate(dims);
			java.util.Date[] destinationValues = ((ArrayDate)destination).getNativeArrayDate();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else if (destType == BigDecimal.class)
		{
			destination = new ArrayBigDecimal(dims);
			BigDecimal[] destinationValues = ((ArrayBigDecimal)destination).getNativeArrayBigDecimal();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else if (destType == String.class)
		{
			destination = new ArrayString(dims);
			String[] destinationValues = ((ArrayString)destination).getNativeArrayString();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else if (destType == Object.class)
		{
			destination = new ArrayObject(dims);
			Object[] destinationValues = ((ArrayObject)destination).getNativeArrayObject();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else
		{
			// An unsupported destination type is raised as an Error rather than an exception, so
			// callers that catch Exception will not intercept it.
			throw new Error("unknown destination mapping type");
		}
	    
		// The mask is null when no element came out null, so callers must check it before reading
		// it.
		return new IDataMap.Result(destination, destinationMask);
	}

	/**
	 * Same dispatch as the BigDecimal overload, but for Color sources. The list of destination
	 * branches is repeated in all four source overloads and must stay in step across them.
	 */
	public IDataMap.Result mapValues(Dimensions dims, Color[] sourceValues, NullMask sourceMask)
	{
		Array destination = null;
		NullMask destinationMask = null;

		// Create the appropriate destination array and map the data
		Class destType = dataMap.getDestinationDataType();
		if (destType == Double.TYPE)
		{
			destination = new ArrayDouble(dims);
			double[] destinationValues = ((ArrayDouble)destination).getNativeArrayDouble();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else if (destType == Float.TYPE)
		{
			destination = new ArrayFloat(dims);
			float[] destinationValues = ((ArrayFloat)destination).getNativeArrayFloat();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else if (destType == Long.TYPE)
		{
			destination = new ArrayLong(dims);
			long[] destinationValues = ((ArrayLong)destination).getNativeArrayLong();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else if (destType == Integer.TYPE)
		{
			destination = new ArrayInt(dims);
			int[] destinationValues = ((ArrayInt)destination).getNativeArrayInt();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else if (destType == Short.TYPE)
		{
			destination = new ArrayShort(dims);
			short[] destinationValues = ((ArrayShort)destination).getNativeArrayShort();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else if (destType == Byte.TYPE)
		{
			destination = new ArrayByte(dims);
			byte[] destinationValues = ((ArrayByte)destination).getNativeArrayByte();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else if (destType == PointFloat3.class)
		{
			destination = new ArrayPointFloat3(dims);
			PointFloat3[] destinationValues = ((ArrayPointFloat3)destination).getNativeArrayPointFloat3();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else if (destType == PointFloat2.class)
		{
			destination = new ArrayPointFloat2(dims);
			PointFloat2[] destinationValues = ((ArrayPointFloat2)destination).getNativeArrayPointFloat2();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else if (destType == Color.class)
		{
			destination = new ArrayColor(dims);
			Color[] destinationValues = ((ArrayColor)destination).getNativeArrayColor();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else if (destType == java.util.Date.class)
		{
			destination = new ArrayDate(dims);
			java.util.Date[] destinationValues = ((ArrayDate)destination).getNativeArrayDate();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else if (destType == BigDecimal.class)
		{
			destination = new ArrayBigDecimal(dims);
			BigDecimal[] destinationValues = ((ArrayBigDecimal)destination).getNativeArrayBigDecimal();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else if (destType == String.class)
		{
			destination = new ArrayString(dims);
			String[] destinationValues = ((ArrayString)destination).getNativeArrayString();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else if (destType == Object.class)
		{
			destination = new ArrayObject(dims);
			Object[] destinationValues = ((ArrayObject)destination).getNativeArrayObject();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else
		{
			throw new Error("unknown destination mapping type");
		}
	    
		return new IDataMap.Result(destination, destinationMask);
	}

	/**
	 * Same dispatch as the BigDecimal overload, but for String sources.
	 */
	public IDataMap.Result mapValues(Dimensions dims, String[] sourceValues, NullMask sourceMask)
	{
		Array destination = null;
		NullMask destinationMask = null;

		// Create the appropriate destination array and map the data
		Class destType = dataMap.getDestinationDataType();
		if (destType == Double.TYPE)
		{
			destination = new ArrayDouble(dims);
			double[] destinationValues = ((ArrayDouble)destination).getNativeArrayDouble();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else if (destType == Float.TYPE)
		{
			destination = new ArrayFloat(dims);
			float[] destinationValues = ((ArrayFloat)destination).getNativeArrayFloat();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else if (destType == Long.TYPE)
		{
			destination = new ArrayLong(dims);
			long[] destinationValues = ((ArrayLong)destination).getNativeArrayLong();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else if (destType == Integer.TYPE)
		{
			destination = new ArrayInt(dims);
			int[] destinationValues = ((ArrayInt)destination).getNativeArrayInt();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else if (destType == Short.TYPE)
		{
			destination = new ArrayShort(dims);
			short[] destinationValues = ((ArrayShort)destination).getNativeArrayShort();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else if (destType == Byte.TYPE)
		{
			destination = new ArrayByte(dims);
			byte[] destinationValues = ((ArrayByte)destination).getNativeArrayByte();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else if (destType == PointFloat3.class)
		{
			destination = new ArrayPointFloat3(dims);
			PointFloat3[] destinationValues = ((ArrayPointFloat3)destination).getNativeArrayPointFloat3();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else if (destType == PointFloat2.class)
		{
			destination = new ArrayPointFloat2(dims);
			PointFloat2[] destinationValues = ((ArrayPointFloat2)destination).getNativeArrayPointFloat2();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else if (destType == Color.class)
		{
			destination = new ArrayColor(dims);
			Color[] destinationValues = ((ArrayColor)destination).getNativeArrayColor();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else if (destType == java.util.Date.class)
		{
			destination = new ArrayDate(dims);
			java.util.Date[] destinationValues = ((ArrayDate)destination).getNativeArrayDate();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else if (destType == BigDecimal.class)
		{
			destination = new ArrayBigDecimal(dims);
			BigDecimal[] destinationValues = ((ArrayBigDecimal)destination).getNativeArrayBigDecimal();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else if (destType == String.class)
		{
			destination = new ArrayString(dims);
			String[] destinationValues = ((ArrayString)destination).getNativeArrayString();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else if (destType == Object.class)
		{
			destination = new ArrayObject(dims);
			Object[] destinationValues = ((ArrayObject)destination).getNativeArrayObject();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else
		{
			throw new Error("unknown destination mapping type");
		}
	    
		return new IDataMap.Result(destination, destinationMask);
	}

	/**
	 * Same dispatch as the BigDecimal overload, but for Object sources.
	 */
	public IDataMap.Result mapValues(Dimensions dims, Object[] sourceValues, NullMask sourceMask)
	{
		Array destination = null;
		NullMask destinationMask = null;

		// Create the appropriate destination array and map the data
		Class destType = dataMap.getDestinationDataType();
		if (destType == Double.TYPE)
		{
			destination = new ArrayDouble(dims);
			double[] destinationValues = ((ArrayDouble)destination).getNativeArrayDouble();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else if (destType == Float.TYPE)
		{
			destination = new ArrayFloat(dims);
			float[] destinationValues = ((ArrayFloat)destination).getNativeArrayFloat();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else if (destType == Long.TYPE)
		{
			destination = new ArrayLong(dims);
			long[] destinationValues = ((ArrayLong)destination).getNativeArrayLong();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else if (destType == Integer.TYPE)
		{
			destination = new ArrayInt(dims);
			int[] destinationValues = ((ArrayInt)destination).getNativeArrayInt();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else if (destType == Short.TYPE)
		{
			destination = new ArrayShort(dims);
			short[] destinationValues = ((ArrayShort)destination).getNativeArrayShort();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else if (destType == Byte.TYPE)
		{
			destination = new ArrayByte(dims);
			byte[] destinationValues = ((ArrayByte)destination).getNativeArrayByte();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else if (destType == PointFloat3.class)
		{
			destination = new ArrayPointFloat3(dims);
			PointFloat3[] destinationValues = ((ArrayPointFloat3)destination).getNativeArrayPointFloat3();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else if (destType == PointFloat2.class)
		{
			destination = new ArrayPointFloat2(dims);
			PointFloat2[] destinationValues = ((ArrayPointFloat2)destination).getNativeArrayPointFloat2();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else if (destType == Color.class)
		{
			destination = new ArrayColor(dims);
			Color[] destinationValues = ((ArrayColor)destination).getNativeArrayColor();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else if (destType == java.util.Date.class)
		{
			destination = new ArrayDate(dims);
			java.util.Date[] destinationValues = ((ArrayDate)destination).getNativeArrayDate();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else if (destType == BigDecimal.class)
		{
			destination = new ArrayBigDecimal(dims);
			BigDecimal[] destinationValues = ((ArrayBigDecimal)destination).getNativeArrayBigDecimal();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else if (destType == String.class)
		{
			destination = new ArrayString(dims);
			String[] destinationValues = ((ArrayString)destination).getNativeArrayString();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else if (destType == Object.class)
		{
			destination = new ArrayObject(dims);
			Object[] destinationValues = ((ArrayObject)destination).getNativeArrayObject();
			destinationMask = mapValues(dims, sourceValues, sourceMask, destinationValues);
		}
		else
		{
			throw new Error("unknown destination mapping type");
		}
	    
		return new IDataMap.Result(destination, destinationMask);
	}

	/**
	* Maps the data from a double array into a double array.  If this method
	* returns a non-null null mask, then the values at the indexes of the
	* destination array indicated by the null mask should NOT be read.
	* Specifically, if the (global) null mapping is set and the value at the index 
	* in the source null mask is set, then the (global) null mapping replaces the data
	* at the index.  If the (global) null mapping is not set, then the index is
	* recorded in the destination null mask.  Source values without a mapping
	* get the default value, or are recorded in the destination null mask when
	* there is no default value.
	* <P>
	* @param dims The dimensions of the data.
	* @param sourceValues The data to be mapped.
	* @param sourceMask The null mask of the source data
	* @param destinationValues The storage for the returned mapped values.
	* @return The null mask of the destination data, or null if no index is null.
	*/
	public NullMask mapValues(Dimensions dims, double[] sourceValues, NullMask sourceMask, double[] destinationValues)
	{
		NullMask destinationMask = null;
		// Number of elements to map. For example, dimensions of 4 by 3 give 12, indexes 0 through
		// 11. Both arrays must hold at least this many values.
		int doneIndex = dims.calculateProduct();

		// The default value must be coerced to the destination type
		double[] defaultValue;
		// The default value is fetched and converted once, before the loops. Every unmapped source
		// value then gets the same value without repeating the conversion.
		Object defaultObj = dataMap.getDefaultValue3();
		if (defaultObj == null)
		{
			defaultValue = null;
		}
		else
		{
			try
			{
				// Only element 0 of the converted array is used, as the default for every unmapped
				// index.
				defaultValue = (new ArrayDouble(new Array(defaultObj))).getNativeArrayDouble();
			}
			catch (Throwable ex)
			{
				// Any conversion failure becomes an Error, and the original cause is not attached
				// to it.
				throw new Error("failed to coerce the default value");
			}
		}
        
		// Get the global null mask/replacement for the discrete
		NullMask globalMask = dataMap.getDestinationNullMask();

		// Handle each possible combination of null masks
		if (sourceMask == null)
		{
			// The four loops below cover the four combinations of source mask and global mask.
			// Each combination gets its own loop so the mask tests are made once, not per element.
			if (globalMask == null)
			{
				// The source null mask is null, and the global null mask is null
				for(int i = 0; i < doneIndex; ++i)
				{
					// This loop casts the lookup result straight to Number. That relies on the
					// lookup never returning nullMarker when there is no global null mask.
					Number y = (Number) lookupDouble(sourceValues[i]);
					if (y == null)
					{
						if (defaultValue == null)
						{
							// The destination mask is created only on the first null index. A null
							// return therefore means that no index is null.
							if (destinationMask == null)
							{
								destinationMask = new NullMask(dims);
							}
							// The destination value at this index is left as it was. Readers must
							// consult the mask before reading it.
							destinationMask.setNull(i, true);
						}
						else
						{
							// A value with no mapping takes the default, and the index is not
							// marked null.
							destinationValues[i] = defaultValue[0];
						}
					}
					else
					{
						destinationValues[i] = y.doubleValue();
					}
				}
			}
			else
			{
				// The source null mask is null, and the global null mask is non-null
				for(int i = 0; i < doneIndex; ++i)
				{
					// With a global mask, the lookup has three outcomes: null for no mapping,
					// nullMarker for a null destination, or a Number.
					Object y = lookupDouble(sourceValues[i]);
					if (y == null)
					{
						if (defaultValue == null)
						{
							if (destinationMask == null)
							{
								destinationMask = new NullMask(dims);
							}
							destinationMask.setNull(i, true);
						}
						else
						{
							destinationValues[i] = defaultValue[0];
						}
					}
					else if (y == nullMarker)
					{
						// The global null mask is true for this index
						if (destinationMask == null)
						{
							// This is the first time encountering a position
							// in the source where the global null mask is true,
							// so we have to allocate a destination null mask now.
							destinationMask = new NullMask(dims);
						}
						destinationMask.setNull(i, true);
					}
					else
					{
						destinationValues[i] = ((Number)y).doubleValue();
					}
				}
			}
		}
		else
		{
			// Whether a null mapping exists is read once for the whole loop. It applies to every
			// index that is null in the source.
			boolean hasNullMapping = hasNullMapping();
			if (globalMask == null)
			{
				// The source null mask is non-null, and the global null mask is null
				for(int i = 0; i < doneIndex; ++i)
				{
					// A null in the source takes precedence: the value at that index is never
					// looked up.
					if (sourceMask.getNull(i))
					{
						if (hasNullMapping)
						{
							// The null mapping must be a Number for a double destination; any
							// other type fails the cast.
							destinationValues[i] = ((Number)getNullMapping()).doubleValue();
						}
						else
						{
							// Without a null mapping, the source null carries through into the
							// destination mask.
							if (destinationMask == null)
							{
								// This is the first time encountering a position
								// in the source where the source null mask is true,
								// so we have to allocate a destination null mask now.
								destinationMask = new NullMask(dims);
							}
							destinationMask.setNull(i, true);
						}
					}
					else
					{
						// This branch has no global mask, so the cast below again relies on the
						// lookup never returning nullMarker.
						Object y = lookupDouble(sourceValues[i]);
						if (y == null)
						{
							if (defaultValue == null)
							{
								if (destinationMask == null)
								{
									destinationMask = new NullMask(dims);
								}
								destinationMask.setNull(i, true);
							}
							else
							{
								destinationValues[i] = defaultValue[0];
							}
						}
						else
						{
							destinationValues[i] = ((Number)y).doubleValue();
						}
					}
				}
			}
			else
			{
				// The source null mask is non-null, and the global null mask is non-null
				for(int i = 0; i < doneIndex; ++i)
				{
					// As in the loop above, a null in the source is handled before any lookup. The
					// global mask can only affect indexes that are not null in the source.
					if (sourceMask.getNull(i))
					{
						if (hasNullMapping)
						{
							destinationValues[i] = ((Number)getNullMapping()).doubleValue();
						}
						else
						{
							if (destinationMask == null)
							{
								// This is the first time encountering a position
								// in the source where the source null mask is true,
								// so we have to allocate a destination null mask now.
								destinationMask = new NullMask(dims);
							}
							destinationMask.setNull(i, true);
						}
					}
					else
					{
						// Here all three lookup outcomes are possible, so nullMarker is tested
						// before casting to Number.
						Object y = lookupDouble(sourceValues[i]);
						if (y == null)
						{
							if (defaultValue == null)
							{
								// No mapping and no default value for this index
								if (destinationMask == null)
								{
									destinationMask = new NullMask(dims);
								}
								destinationMask.setNull(i, true);
							}
							else
							{
								destinationValues[i] = defaultValue[0];
							}
						}
						else if (y == nullMarker)
						{
							// The global null mask is true for this index
							if (destinationMask == null)
							{
								// This is the first time encountering a position
								// in the source where the global null mask is true,
								// so we have to allocate a destination null mask now.
								destinationMask = new NullMask(dims);
							}
							destinationMask.setNull(i, true);
						}
						else
						{
							destinationValues[i] = ((Number)y).doubleValue();
						}
					}
				}
			}
		}
		// The mask is null unless at least one index was set null. In that case every destination
		// value is valid.
		return destinationMask;
	}

	/**
	 * Fills dest[0..count-1] and returns a mask of the elements that got no value, or null when
	 * every element got one. Both arrays must hold at least counts.calculateProduct() elements, or
	 * the loop throws ArrayIndexOutOfBoundsException. Elements marked null in the result keep
	 * whatever dest held before the call.
	 */
	public NullMask mapValues(Dimensions counts, double[] source, NullMask sourceNullMask, float[] dest)
	{
		// Total element count over all dimensions; counts of 4 by 3 give 12.
		int count = counts.calculateProduct();

		// Created only when the first null result appears, so a call with no nulls allocates
		// nothing and returns null.
		NullMask newNullMask = null;
                    
		Object defaultObj = dataMap.getDefaultValue3();
		float[] defaultValue;
		if (defaultObj == null)
		{
			defaultValue = null;
		}
		else
		{
			// The default is coerced to the destination type once, before the loop. Only its first
			// element is ever used, so a multi-element default contributes just element 0.
			try
			{
				Array objArray = new Array(defaultObj);
				ArrayFloat farray = new ArrayFloat(objArray);
				defaultValue = farray.getNativeArrayFloat();
			}
			catch (Throwable t)
			{
				// Any failure, including a runtime exception, surfaces as an Error, which a caller
				// catching Exception will not intercept. The original cause is dropped.
				throw new Error("failed to coerce the default value");
			}
		}

		// Only whether this is null matters here: it picks between loop variants, and its contents
		// are never read.
		NullMask destNullMask = dataMap.getDestinationNullMask();

		if (sourceNullMask == null)
		{
			if (destNullMask == null)
			{
				for (int i = 0; i < count; i++)
				{
					// A null return means the value has no entry, and the default then applies.
					// The null marker instead means the entry maps to null.
					Object toObj = lookupDouble(source[i]);
                    
					if (toObj == null)
					{
						// With no default, an unmapped value becomes a null element rather than an
						// error.
						if (defaultValue == null)
						{
							if (newNullMask == null)
							{
								// Sized by the same counts as the source, so index i addresses the
								// same element in both.
								newNullMask = new NullMask(counts);
							}
                            
								newNullMask.setNull(i, true);
						}
						else
						{
							dest[i] = defaultValue[0];
						}
					}
					else
					{
						// The entry's Number is narrowed to float, so a Double entry such as 0.1
						// keeps only float precision.
						dest[i] = ((Number)toObj).floatValue();
					}
				}
			}
			else
			{
				for (int i = 0; i < count; i++)
				{
					Object toObj = lookupDouble(source[i]);

					if (toObj == null)
					{
						if (defaultValue == null)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(counts);
							}
                            
								newNullMask.setNull(i, true);
						}
						else
						{
							dest[i] = defaultValue[0];
						}
					}
					else if (toObj == nullMarker)
					{
						// An explicit null mapping always yields a null element. The default is
						// not consulted here, unlike for an unmapped value.
						if (newNullMask == null)
						{
							newNullMask = new NullMask(counts);
						}
                    
							newNullMask.setNull(i, true);
					}
					else
					{
						dest[i] = ((Number)toObj).floatValue();
					}
				}
			}
		}
		else
		{
			// Read once per call rather than once per element.
			boolean hasNullMapping = hasNullMapping();

			if (destNullMask == null)
			{
				for (int i = 0; i < count; i++)
				{
					// A source element marked null is never looked up, so its value in source is
					// ignored.
					if (sourceNullMask.getNull(i)) 
					{
						if (hasNullMapping)
						{
							// With a null mapping, a null source element receives that mapped
							// value and is not marked null in the result.
							dest [i] = ((Number)getNullMapping()).floatValue();
						}
						else if (newNullMask == null)
						{
							// The first null element both allocates the mask and marks itself;
							// later ones take the else branch.
							newNullMask = new NullMask(counts);
							newNullMask.setNull(i, true);
						}
						else
						{
							newNullMask.setNull(i, true);
						}
					}
					else
					{
						Object toObj = lookupDouble(source[i]);

						if (toObj == null)
						{
							if (defaultValue == null)
							{
								if (newNullMask == null)
								{
									newNullMask = new NullMask(counts);
								}
                            
									newNullMask.setNull(i, true);
							}
							else
							{
								dest[i] = defaultValue[0];
							}
						}
						else
						{
							dest[i] = ((Number)toObj).floatValue();
						}
					}
				}
			}
			else
			{
				for (int i = 0; i < count; i++)
				{
					if (sourceNullMask.getNull(i)) 
					{
						if (hasNullMapping)
						{
							dest [i] = ((Number)getNullMapping()).floatValue();
						}
						else if (newNullMask == null)
						{
							newNullMask = new NullMask(counts);
							newNullMask.setNull(i, true);
						}
						else
						{
							newNullMask.setNull(i, true);
						}
					}
					else
					{
						Object toObj = lookupDouble(source[i]);

						if (toObj == null)
						{
							if (defaultValue == null)
							{
								if (newNullMask == null)
								{
									newNullMask = new NullMask(counts);
								}
                            
									newNullMask.setNull(i, true);
							}
							else
							{
								dest[i] = defaultValue[0];
							}
						}
						else if (toObj == nullMarker)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(counts);
							}
                    
							newNullMask.setNull(i, true);
						}
						else
						{
							dest [i] = ((Number)toObj).floatValue();
						}
					}
				}

			}
		}

		// Null means no element needs masking, so a caller has to treat it as all elements valid.
		return newNullMask;
	}

	/**
	 * Same rules as the float overload, but writes long values. Mapped entries and the default are
	 * narrowed to long.
	 */
	public NullMask mapValues(Dimensions counts, double[] source, NullMask sourceNullMask, long[] dest)
	{
		int count = counts.calculateProduct();

		NullMask newNullMask = null;
                    
		Object defaultObj = dataMap.getDefaultValue3();
		long[] defaultValue;
		if (defaultObj == null)
		{
			defaultValue = null;
		}
		else
		{
			try
			{
				// Coerced through ArrayLong once; only element 0 is used as the default.
				Array objArray = new Array(defaultObj);
				ArrayLong larray = new ArrayLong(objArray);
				defaultValue = larray.getNativeArrayLong();
			}
			catch (Throwable t)
			{
				throw new Error("failed to coerce the default value");
			}
		}

		NullMask destNullMask = dataMap.getDestinationNullMask();

		if (sourceNullMask == null)
		{
			if (destNullMask == null)
			{
				for (int i = 0; i < count; i++)
				{
					Object toObj = lookupDouble(source[i]);
                    
					if (toObj == null)
					{
						if (defaultValue == null)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(counts);
							}
                            
								newNullMask.setNull(i, true);
						}
						else
						{
							dest[i] = defaultValue[0];
						}
					}
					else
					{
						// longValue truncates toward zero: a Double entry of 2.9 stores 2, and
						// -2.9 stores -2.
						dest[i] = ((Number)toObj).longValue();
					}
				}
			}
			else
			{
				for (int i = 0; i < count; i++)
				{
					Object toObj = lookupDouble(source[i]);

					if (toObj == null)
					{
						if (defaultValue == null)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(counts);
							}
                            
								newNullMask.setNull(i, true);
						}
						else
						{
							dest[i] = defaultValue[0];
						}
					}
					else if (toObj == nullMarker)
					{
						// An explicit null mapping marks the element null without consulting the
						// default.
						if (newNullMask == null)
						{
							newNullMask = new NullMask(counts);
						}
                    
							newNullMask.setNull(i, true);
					}
					else
					{
						dest[i] = ((Number)toObj).longValue();
					}
				}
			}
		}
		else
		{
			boolean hasNullMapping = hasNullMapping();

			if (destNullMask == null)
			{
				for (int i = 0; i < count; i++)
				{
					// Null source elements skip the lookup and take the null mapping if there is
					// one, otherwise they are marked null.
					if (sourceNullMask.getNull(i)) 
					{
						if (hasNullMapping)
						{
							dest [i] = ((Number)getNullMapping()).longValue();
						}
						else if (newNullMask == null)
						{
							// The first null element allocates the mask and marks itself.
							newNullMask = new NullMask(counts);
							newNullMask.setNull(i, true);
						}
						else
						{
							newNullMask.setNull(i, true);
						}
					}
					else
					{
						Object toObj = lookupDouble(source[i]);

						if (toObj == null)
						{
							if (defaultValue == null)
							{
								if (newNullMask == null)
								{
									newNullMask = new NullMask(counts);
								}
                            
									newNullMask.setNull(i, true);
							}
							else
							{
								dest[i] = defaultValue[0];
							}
						}
						else
						{
							dest[i] = ((Number)toObj).longValue();
						}
					}
				}
			}
			else
			{
				for (int i = 0; i < count; i++)
				{
					if (sourceNullMask.getNull(i)) 
					{
						if (hasNullMapping)
						{
							dest [i] = ((Number)getNullMapping()).longValue();
						}
						else if (newNullMask == null)
						{
							newNullMask = new NullMask(counts);
							newNullMask.setNull(i, true);
						}
						else
						{
							newNullMask.setNull(i, true);
						}
					}
					else
					{
						Object toObj = lookupDouble(source[i]);

						if (toObj == null)
						{
							if (defaultValue == null)
							{
								if (newNullMask == null)
								{
									newNullMask = new NullMask(counts);
								}
                            
									newNullMask.setNull(i, true);
							}
							else
							{
								dest[i] = defaultValue[0];
							}
						}
						else if (toObj == nullMarker)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(counts);
							}
                    
							newNullMask.setNull(i, true);
						}
						else
						{
							dest [i] = ((Number)toObj).longValue();
						}
					}
				}

			}
		}

		// Null when every element received a value.
		return newNullMask;
	}

	/**
	 * Same rules as the float overload, but writes int values.
	 */
	public NullMask mapValues(Dimensions counts, double[] source, NullMask sourceNullMask, int[] dest)
	{
		int count = counts.calculateProduct();

		NullMask newNullMask = null;
                    
		Object defaultObj = dataMap.getDefaultValue3();
		int[] defaultValue;
		if (defaultObj == null)
		{
			defaultValue = null;
		}
		else
		{
			try
			{
				// Coerced through ArrayInt once; only element 0 is used as the default.
				Array objArray = new Array(defaultObj);
				ArrayInt iarray = new ArrayInt(objArray);
				defaultValue = iarray.getNativeArrayInt();
			}
			catch (Throwable t)
			{
				throw new Error("failed to coerce the default value");
			}
		}

		NullMask destNullMask = dataMap.getDestinationNullMask();

		if (sourceNullMask == null)
		{
			if (destNullMask == null)
			{
				for (int i = 0; i < count; i++)
				{
					Object toObj = lookupDouble(source[i]);
                    
					if (toObj == null)
					{
						if (defaultValue == null)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(counts);
							}
                            
								newNullMask.setNull(i, true);
						}
						else
						{
							dest[i] = defaultValue[0];
						}
					}
					else
					{
						// A Double entry narrows by truncation and saturation, so 3.9e9 stores
						// 2147483647. A Long entry keeps its low 32 bits, so 4294967297 stores 1.
						dest[i] = ((Number)toObj).intValue();
					}
				}
			}
			else
			{
				for (int i = 0; i < count; i++)
				{
					Object toObj = lookupDouble(source[i]);

					if (toObj == null)
					{
						if (defaultValue == null)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(counts);
							}
                            
								newNullMask.setNull(i, true);
						}
						else
						{
							dest[i] = defaultValue[0];
						}
					}
					else if (toObj == nullMarker)
					{
						// An explicit null mapping marks the element null without consulting the
						// default.
						if (newNullMask == null)
						{
							newNullMask = new NullMask(counts);
						}
                    
							newNullMask.setNull(i, true);
					}
					else
					{
						dest[i] = ((Number)toObj).intValue();
					}
				}
			}
		}
		else
		{
			boolean hasNullMapping = hasNullMapping();

			if (destNullMask == null)
			{
				for (int i = 0; i < count; i++)
				{
					// Null source elements skip the lookup and take the null mapping if there is
					// one, otherwise they are marked null.
					if (sourceNullMask.getNull(i)) 
					{
						if (hasNullMapping)
						{
							dest [i] = ((Number)getNullMapping()).intValue();
						}
						else if (newNullMask == null)
						{
							newNullMask = new NullMask(counts);
							newNullMask.setNull(i, true);
						}
						else
						{
							newNullMask.setNull(i, true);
						}
					}
					else
					{
						Object toObj = lookupDouble(source[i]);

						if (toObj == null)
						{
							if (defaultValue == null)
							{
								if (newNullMask == null)
								{
									newNullMask = new NullMask(counts);
								}
                            
									newNullMask.setNull(i, true);
							}
							else
							{
								dest[i] = defaultValue[0];
							}
						}
						else
						{
							dest[i] = ((Number)toObj).intValue();
						}
					}
				}
			}
			else
			{
				for (int i = 0; i < count; i++)
				{
					if (sourceNullMask.getNull(i)) 
					{
						if (hasNullMapping)
						{
							dest [i] = ((Number)getNullMapping()).intValue();
						}
						else if (newNullMask == null)
						{
							newNullMask = new NullMask(counts);
							newNullMask.setNull(i, true);
						}
						else
						{
							newNullMask.setNull(i, true);
						}
					}
					else
					{
						Object toObj = lookupDouble(source[i]);

						if (toObj == null)
						{
							if (defaultValue == null)
							{
								if (newNullMask == null)
								{
									newNullMask = new NullMask(counts);
								}
                            
									newNullMask.setNull(i, true);
							}
							else
							{
								dest[i] = defaultValue[0];
							}
						}
						else if (toObj == nullMarker)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(counts);
							}
                    
							newNullMask.setNull(i, true);
						}
						else
						{
							dest [i] = ((Number)toObj).intValue();
						}
					}
				}

			}
		}

		// Null when every element received a value.
		return newNullMask;
	}

	/**
	 * Same rules as the float overload, but writes short values.
	 */
	public NullMask mapValues(Dimensions counts, double[] source, NullMask sourceNullMask, short[] dest)
	{
		int count = counts.calculateProduct();

		NullMask newNullMask = null;
                    
		Object defaultObj = dataMap.getDefaultValue3();
		short[] defaultValue;
		if (defaultObj == null)
		{
			defaultValue = null;
		}
		else
		{
			try
			{
				// Coerced through ArrayShort once; only element 0 is used as the default.
				Array objArray = new Array(defaultObj);
				ArrayShort sarray = new ArrayShort(objArray);
				defaultValue = sarray.getNativeArrayShort();
			}
			catch (Throwable t)
			{
				throw new Error("failed to coerce the default value");
			}
		}

		NullMask destNullMask = dataMap.getDestinationNullMask();

		if (sourceNullMask == null)
		{
			if (destNullMask == null)
			{
				for (int i = 0; i < count; i++)
				{
					Object toObj = lookupDouble(source[i]);
                    
					if (toObj == null)
					{
						if (defaultValue == null)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(counts);
							}
                            
								newNullMask.setNull(i, true);
						}
						else
						{
							dest[i] = defaultValue[0];
						}
					}
					else
					{
						// shortValue keeps the low 16 bits of an integer entry: 70000 stores 4464
						// (70000 - 65536).
						dest[i] = ((Number)toObj).shortValue();
					}
				}
			}
			else
			{
				for (int i = 0; i < count; i++)
				{
					Object toObj = lookupDouble(source[i]);

					if (toObj == null)
					{
						if (defaultValue == null)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(counts);
							}
                            
								newNullMask.setNull(i, true);
						}
						else
						{
							dest[i] = defaultValue[0];
						}
					}
					else if (toObj == nullMarker)
					{
						// An explicit null mapping marks the element null without consulting the
						// default.
						if (newNullMask == null)
						{
							newNullMask = new NullMask(counts);
						}
                    
							newNullMask.setNull(i, true);
					}
					else
					{
						dest[i] = ((Number)toObj).shortValue();
					}
				}
			}
		}
		else
		{
			boolean hasNullMapping = hasNullMapping();

			if (destNullMask == null)
			{
				for (int i = 0; i < count; i++)
				{
					// Null source elements skip the lookup and take the null mapping if there is
					// one, otherwise they are marked null.
					if (sourceNullMask.getNull(i)) 
					{
						if (hasNullMapping)
						{
							// The null mapping is narrowed the same way as any entry, so a value
							// outside the short range wraps.
							dest [i] = ((Number)getNullMapping()).shortValue();
						}
						else if (newNullMask == null)
						{
							newNullMask = new NullMask(counts);
							newNullMask.setNull(i, true);
						}
						else
						{
							newNullMask.setNull(i, true);
						}
					}
					else
					{
						Object toObj = lookupDouble(source[i]);

						if (toObj == null)
						{
							if (defaultValue == null)
							{
								if (newNullMask == null)
								{
									newNullMask = new NullMask(counts);
								}
                            
									newNullMask.setNull(i, true);
							}
							else
							{
								dest[i] = defaultValue[0];
							}
						}
						else
						{
							dest[i] = ((Number)toObj).shortValue();
						}
					}
				}
			}
			else
			{
				for (int i = 0; i < count; i++)
				{
					if (sourceNullMask.getNull(i)) 
					{
						if (hasNullMapping)
						{
							dest [i] = ((Number)getNullMapping()).shortValue();
						}
						else if (newNullMask == null)
						{
							newNullMask = new NullMask(counts);
							newNullMask.setNull(i, true);
						}
						else
						{
							newNullMask.setNull(i, true);
						}
					}
					else
					{
						Object toObj = lookupDouble(source[i]);

						if (toObj == null)
						{
							if (defaultValue == null)
							{
								if (newNullMask == null)
								{
									newNullMask = new NullMask(counts);
								}
                            
									newNullMask.setNull(i, true);
							}
							else
							{
								dest[i] = defaultValue[0];
							}
						}
						else if (toObj == nullMarker)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(counts);
							}
                    
							newNullMask.setNull(i, true);
						}
						else
						{
							dest [i] = ((Number)toObj).shortValue();
						}
					}
				}

			}
		}

		// Null when every element received a value.
		return newNullMask;
	}

	/**
	 * Same rules as the float overload, but writes byte values.
	 */
	public NullMask mapValues(Dimensions counts, double[] source, NullMask sourceNullMask, byte[] dest)
	{
		int count = counts.calculateProduct();

		NullMask newNullMask = null;
                    
		Object defaultObj = dataMap.getDefaultValue3();
		byte[] defaultValue;
		if (defaultObj == null)
		{
			defaultValue = null;
		}
		else
		{
			try
			{
				// Coerced through ArrayByte once; only element 0 is used as the default.
				Array objArray = new Array(defaultObj);
				ArrayByte barray = new ArrayByte(objArray);
				defaultValue = barray.getNativeArrayByte();
			}
			catch (Throwable t)
			{
				throw new Error("failed to coerce the default value");
			}
		}

		NullMask destNullMask = dataMap.getDestinationNullMask();

		if (sourceNullMask == null)
		{
			if (destNullMask == null)
			{
				for (int i = 0; i < count; i++)
				{
					Object toObj = lookupDouble(source[i]);
                    
					if (toObj == null)
					{
						if (defaultValue == null)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(counts);
							}
                            
								newNullMask.setNull(i, true);
						}
						else
						{
							dest[i] = defaultValue[0];
						}
					}
					else
					{
						// byteValue keeps the low 8 bits of an integer entry: 300 stores 44, and
						// 200 stores -56.
						dest[i] = ((Number)toObj).byteValue();
					}
				}
			}
			else
			{
				for (int i = 0; i < count; i++)
				{
					Object toObj = lookupDouble(source[i]);

					if (toObj == null)
					{
						if (defaultValue == null)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(counts);
							}
                            
								newNullMask.setNull(i, true);
						}
						else
						{
							dest[i] = defaultValue[0];
						}
					}
					else if (toObj == nullMarker)
					{
						// An explicit null mapping marks the element null without consulting the
						// default.
						if (newNullMask == null)
						{
							newNullMask = new NullMask(counts);
						}
                    
							newNullMask.setNull(i, true);
					}
					else
					{
						dest[i] = ((Number)toObj).byteValue();
					}
				}
			}
		}
		else
		{
			boolean hasNullMapping = hasNullMapping();

			if (destNullMask == null)
			{
				for (int i = 0; i < count; i++)
				{
					// Null source elements skip the lookup and take the null mapping if there is
					// one, otherwise they are marked null.
					if (sourceNullMask.getNull(i)) 
					{
						if (hasNullMapping)
						{
							// The null mapping is narrowed the same way as any entry, so 300
							// stores 44 here too.
							dest [i] = ((Number)getNullMapping()).byteValue();
						}
						else if (newNullMask == null)
						{
							newNullMask = new NullMask(counts);
							newNullMask.setNull(i, true);
						}
						else
						{
							newNullMask.setNull(i, true);
						}
					}
					else
					{
						Object toObj = lookupDouble(source[i]);

						if (toObj == null)
						{
							if (defaultValue == null)
							{
								if (newNullMask == null)
								{
									newNullMask = new NullMask(counts);
								}
                            
									newNullMask.setNull(i, true);
							}
							else
							{
								dest[i] = defaultValue[0];
							}
						}
						else
						{
							dest[i] = ((Number)toObj).byteValue();
						}
					}
				}
			}
			else
			{
				for (int i = 0; i < count; i++)
				{
					if (sourceNullMask.getNull(i)) 
					{
						if (hasNullMapping)
						{
							dest [i] = ((Number)getNullMapping()).byteValue();
						}
						else if (newNullMask == null)
						{
							newNullMask = new NullMask(counts);
							newNullMask.setNull(i, true);
						}
						else
						{
							newNullMask.setNull(i, true);
						}
					}
					else
					{
						Object toObj = lookupDouble(source[i]);

						if (toObj == null)
						{
							if (defaultValue == null)
							{
								if (newNullMask == null)
								{
									newNullMask = new NullMask(counts);
								}
                            
									newNullMask.setNull(i, true);
							}
							else
							{
								dest[i] = defaultValue[0];
							}
						}
						else if (toObj == nullMarker)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(counts);
							}
                    
							newNullMask.setNull(i, true);
						}
						else
						{
							dest [i] = ((Number)toObj).byteValue();
						}
					}
				}

			}
		}

		// Null when every element received a value.
		return newNullMask;
	}

	/**
	 * Same rules as the overloads with a double source, but takes a float source and writes double
	 * values. Keys are matched with lookupFloat against the float source value.
	 */
	public NullMask mapValues(Dimensions counts, float[] source, NullMask sourceNullMask, double[] dest)
	{
		int count = counts.calculateProduct();

		NullMask newNullMask = null;
                    
		Object defaultObj = dataMap.getDefaultValue3();
		double[] defaultValue;
		if (defaultObj == null)
		{
			defaultValue = null;
		}
		else
		{
			try
			{
				// Coerced through ArrayDouble once; only element 0 is used as the default.
				Array objArray = new Array(defaultObj);
				ArrayDouble darray = new ArrayDouble(objArray);
				defaultValue = darray.getNativeArrayDouble();
			}
			catch (Throwable t)
			{
				throw new Error("failed to coerce the default value");
			}
		}

		NullMask destNullMask = dataMap.getDestinationNullMask();

		if (sourceNullMask == null)
		{
			if (destNullMask == null)
			{
				for (int i = 0; i < count; i++)
				{
					// The lookup goes through lookupFloat rather than lookupDouble, because the
					// source holds floats.
					Object toObj = lookupFloat(source[i]);
                    
					if (toObj == null)
					{
						if (defaultValue == null)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(counts);
							}
                            
								newNullMask.setNull(i, true);
						}
						else
						{
							dest[i] = defaultValue[0];
						}
					}
					else
					{
						// Widening to double is exact for Float, Integer and Double entries.
						dest[i] = ((Number)toObj).doubleValue();
					}
				}
			}
			else
			{
				for (int i = 0; i < count; i++)
				{
					Object toObj = lookupFloat(source[i]);

					if (toObj == null)
					{
						if (defaultValue == null)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(counts);
							}
                            
								newNullMask.setNull(i, true);
						}
						else
						{
							dest[i] = defaultValue[0];
						}
					}
					else if (toObj == nullMarker)
					{
						// An explicit null mapping marks the element null without consulting the
						// default.
						if (newNullMask == null)
						{
							newNullMask = new NullMask(counts);
						}
                    
							newNullMask.setNull(i, true);
					}
					else
					{
						dest[i] = ((Number)toObj).doubleValue();
					}
				}
			}
		}
		else
		{
			boolean hasNullMapping = hasNullMapping();

			if (destNullMask == null)
			{
				for (int i = 0; i < count; i++)
				{
					// Null source elements skip the lookup and take the null mapping if there is
					// one, otherwise they are marked null.
					if (sourceNullMask.getNull(i)) 
					{
						if (hasNullMapping)
						{
							dest [i] = ((Number)getNullMapping()).doubleValue();
						}
						else if (newNullMask == null)
						{
							// The first null element allocates the mask and marks itself.
							newNullMask = new NullMask(counts);
							newNullMask.setNull(i, true);
						}
						else
						{
							newNullMask.setNull(i, true);
						}
					}
					else
					{
						Object toObj = lookupFloat(source[i]);

						if (toObj == null)
						{
							if (defaultValue == null)
							{
								if (newNullMask == null)
								{
									newNullMask = new NullMask(counts);
								}
                            
									newNullMask.setNull(i, true);
							}
							else
							{
								dest[i] = defaultValue[0];
							}
						}
						else
						{
							dest[i] = ((Number)toObj).doubleValue();
						}
					}
				}
			}
			else
			{
				for (int i = 0; i < count; i++)
				{
					if (sourceNullMask.getNull(i)) 
					{
						if (hasNullMapping)
						{
							dest [i] = ((Number)getNullMapping()).doubleValue();
						}
						else if (newNullMask == null)
						{
							newNullMask = new NullMask(counts);
							newNullMask.setNull(i, true);
						}
						else
						{
							newNullMask.setNull(i, true);
						}
					}
					else
					{
						Object toObj = lookupFloat(source[i]);

						if (toObj == null)
						{
							if (defaultValue == null)
							{
								if (newNullMask == null)
								{
									newNullMask = new NullMask(counts);
								}
                            
									newNullMask.setNull(i, true);
							}
							else
							{
								dest[i] = defaultValue[0];
							}
						}
						else if (toObj == nullMarker)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(counts);
							}
                    
							newNullMask.setNull(i, true);
						}
						else
						{
							dest [i] = ((Number)toObj).doubleValue();
						}
					}
				}

			}
		}

		// Null when every element received a value.
		return newNullMask;
	}

	/**
	 * Maps float keys to float values. The returned mask is null when every element received a
	 * value. Otherwise it has the full dimensions and marks only the elements left without one.
	 */
	public NullMask mapValues(Dimensions dimensions, 
								  float[] sourceArray, NullMask sourceNullMask, 
								  float[] destinationArray)
	{
		// The element count comes from the dimensions, not from either array. Both arrays must hold
		// at least this many entries, or the loop throws ArrayIndexOutOfBoundsException. A product
		// of zero skips every loop and returns null.
		int arrayLength = dimensions.calculateProduct();
		int i;
		NullMask destinationNullMask = null;


		// Convert these defaults to native types now so we don't convert on each loop
		Object defaultValue = this.dataMap.getDefaultValue3();
		// Null means there is no default, so lookup misses become null in the destination mask
		// instead of taking a value.
		float[] defaultValues;
		if (defaultValue == null)
			defaultValues = null;
		else {
			// Any Throwable from coercion, runtime exceptions included, is rethrown as an Error.
			// Callers that catch only Exception will not intercept it. The failure happens before any
			// destination element is written.
			try {
				defaultValues =
					(new ArrayFloat(new Array(defaultValue))).getNativeArrayFloat();
			} catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}
      
		// Only whether this is null matters here. It selects the loops that check each hit for the
		// null marker, and its contents are never read.
		NullMask nullMask = this.dataMap.getDestinationNullMask();

		Object mappedObj;

		// No source null mask
		if (sourceNullMask == null)
		{
			// The four loops differ only in whether source nulls are honoured and whether hits are
			// checked for the null marker. A change to the rules in one loop needs the same change in
			// the other three and in every overload.
			if (nullMask == null)
			{
				for (i = 0; i < arrayLength; i++)
				{
					// A null result means the key has no entry. This branch runs only when the map has
					// no destination null mask, so a hit is expected to be a Number and is not checked
					// for the null marker.
					mappedObj = lookupFloat(sourceArray[i]);

					if (mappedObj == null)
					{
						if (defaultValues == null)
						{
							// No default: create the destination mask on first use
							// and mark the element null
							if (destinationNullMask == null)
								destinationNullMask = new NullMask(dimensions);

							// Elements marked null are never written, so the destination keeps whatever
							// it held there. Callers must consult the returned mask rather than the array
							// contents.
							destinationNullMask.setNull(i, true);
						}
						else
						{
							// Only the first element of the coerced default is used. If the coerced array
							// were empty, this would throw, and only on the first lookup miss.
							destinationArray[i] = defaultValues[0];
						}
					}
					else
					{
						Number col = (Number) mappedObj;
						// Double or Long results are rounded to float. For example, a mapped 16777217
						// becomes 16777216.0f.
						destinationArray[i] = col.floatValue();
					}
				}
            
			}
			// The map has a destination null mask, so values may map to the null marker
			else
			{
				for (i = 0; i < arrayLength; i++)
				{
					mappedObj = lookupFloat(sourceArray[i]);

					if (mappedObj == null)
					{
						if (defaultValues == null)
						{
							// The mask is created on the first null only and sized to the full
							// dimensions, so a fully mapped array allocates no mask.
							if (destinationNullMask == null)
								destinationNullMask = new NullMask(dimensions);

							destinationNullMask.setNull(i, true);
						}
						else
							destinationArray[i] = defaultValues[0];
					}
					else if (mappedObj == nullMarker)
					{
							// A hit on the null marker is an explicit null mapping. The element becomes
							// null even when a default exists, because the default only covers keys with
							// no entry at all.
							if (destinationNullMask == null)
								destinationNullMask = new NullMask(dimensions);

							destinationNullMask.setNull(i, true);
					}
					else
					{
						destinationArray[i] = ((Number)mappedObj).floatValue();
					}
				}
			}
		}
		// Argument has mask
		else
		{
			// This is evaluated once per call. It decides what every source-null element becomes for
			// the whole loop.
			boolean mapHasNullValue = hasNullMapping();

			// Source mask exists and the map has no destination null mask
			if (nullMask == null)
			{
				for (i = 0; i < arrayLength; i++)
				{
					// Elements already null in the source are never looked up and never take the
					// default. Only the map's own null mapping can give them a value.
					if (sourceNullMask.getNull(i))
					{
						if (mapHasNullValue)
						{
							// The null mapping is fetched and converted again for every null source
							// element. It must be a Number for this cast to succeed.
							destinationArray[i] = ((Number)getNullMapping()).floatValue();
						}
						else 
						{
							if (destinationNullMask == null)
								destinationNullMask = new NullMask(dimensions);

							destinationNullMask.setNull(i, true);
						}
					}
					else
					{
						// Valid source elements follow the same rules as the unmasked case. A miss takes
						// the default, or becomes null when there is no default.
						mappedObj = lookupFloat(sourceArray[i]);
						if (mappedObj == null)
						{
							if (defaultValues == null)
							{
								if (destinationNullMask == null)
									destinationNullMask = new NullMask(dimensions);
   
								destinationNullMask.setNull(i, true);
							}
							else
								destinationArray[i] = defaultValues[0];
						}
						else
						{
							destinationArray[i] = ((Number)mappedObj).floatValue();
						}
					}
				}
			}
			// Source mask exists and the map has a destination null mask (we must
			// check every element for the null marker)
			else
			{
				for (i = 0; i < arrayLength; i++)
				{
					// This combines both rules. Source nulls go through the null mapping, and lookup
					// hits are checked for the null marker before the cast.
					if (sourceNullMask.getNull(i))
					{
						if (mapHasNullValue)
						{
							destinationArray[i] = ((Number)getNullMapping()).floatValue();
						}
						else 
						{
							if (destinationNullMask == null)
								destinationNullMask = new NullMask(dimensions);

							destinationNullMask.setNull(i, true);
						}
					}
					else
					{
							mappedObj = lookupFloat(sourceArray[i]);
							if (mappedObj == null)
							{
								if (defaultValues == null)
								{
									if (destinationNullMask == null)
										destinationNullMask = new NullMask(dimensions);
      
									destinationNullMask.setNull(i, true);
								}
								else
									destinationArray[i] = defaultValues[0];
							}
							else if (mappedObj == nullMarker)
							{
									if (destinationNullMask == null)
										destinationNullMask = new NullMask(dimensions);
      
									destinationNullMask.setNull(i, true);
							}
							else
							{
								destinationArray[i] = ((Number)mappedObj).floatValue();
							}
					}
				}
			}
		}

		// A null return means no element was left without a value, including when the element count
		// is zero.
		return destinationNullMask;
	}

	/**
	 * Maps float keys to long values. It follows the same null, default and null-marker rules as
	 * the float overload.
	 */
	public NullMask mapValues(Dimensions dimensions,
								  float[] sourceArray, NullMask sourceNullMask,
								  long[] destinationArray) 
	{
		int arrayLength = dimensions.calculateProduct();
		int i;
		NullMask destinationNullMask = null;

		// Convert these defaults to native types now so we don't convert on each loop
		Object defaultValue = this.dataMap.getDefaultValue3();
		long[] defaultValues;
		if (defaultValue == null)
			defaultValues = null;
		else {
			try {
				defaultValues =
					(new ArrayLong(new Array(defaultValue))).getNativeArrayLong();
			} catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}
      
		// Only its presence matters. It chooses the loops that recognise the null marker.
		NullMask nullMask = this.dataMap.getDestinationNullMask();

		Object mappedObj;

		// No source null mask
		if (sourceNullMask == null)
		{
			if (nullMask == null)
			{
				for (i = 0; i < arrayLength; i++)
				{
            	mappedObj = lookupFloat(sourceArray[i]);

					if (mappedObj == null)
					{
						if (defaultValues == null)
						{
							// No default: create the destination mask on first use
							// and mark the element null
							if (destinationNullMask == null)
								destinationNullMask = new NullMask(dimensions);

							destinationNullMask.setNull(i, true);
						}
						else
						{
							destinationArray[i] = defaultValues[0];
						}
					}
					else
					{
						Number col = (Number) mappedObj;
						// For Float or Double results, longValue truncates toward zero and saturates.
						// For example, 2.9f gives 2, 1e20f gives Long.MAX_VALUE, and NaN gives 0.
						destinationArray[i] = col.longValue();
					}
				}
            
			}
			// The map has a destination null mask, so values may map to the null marker
			else
			{
				for (i = 0; i < arrayLength; i++)
				{
            	mappedObj = lookupFloat(sourceArray[i]);

					if (mappedObj == null)
					{
						if (defaultValues == null)
						{
							if (destinationNullMask == null)
								destinationNullMask = new NullMask(dimensions);

							destinationNullMask.setNull(i, true);
						}
						else
							destinationArray[i] = defaultValues[0];
					}
					else if (mappedObj == nullMarker)
					{
							// The null marker makes the element null even when a default exists. Only a
							// missing entry falls back to the default.
							if (destinationNullMask == null)
								destinationNullMask = new NullMask(dimensions);

							destinationNullMask.setNull(i, true);
					}
					else
					{
						destinationArray[i] = ((Number)mappedObj).longValue();
					}
				}
			}
		}
		// Argument has mask
		else
		{
			boolean mapHasNullValue = hasNullMapping();

			// Source mask exists and the map has no destination null mask
			if (nullMask == null)
			{
				for (i = 0; i < arrayLength; i++)
				{
					// Source-null elements skip the lookup entirely. They become the null mapping when
					// one exists, and null otherwise.
					if (sourceNullMask.getNull(i))
					{
						if (mapHasNullValue)
						{
							destinationArray[i] = ((Number)getNullMapping()).longValue();
						}
						else 
						{
							if (destinationNullMask == null)
								destinationNullMask = new NullMask(dimensions);

							destinationNullMask.setNull(i, true);
						}
					}
					else
					{
						mappedObj = lookupFloat(sourceArray[i]);

						if (mappedObj == null)
						{
							if (defaultValues == null)
							{
								if (destinationNullMask == null)
									destinationNullMask = new NullMask(dimensions);

								destinationNullMask.setNull(i, true);
							}
							else
								destinationArray[i] = defaultValues[0];
						}
						else
						{
							destinationArray[i] = ((Number)mappedObj).longValue();
						}
					}
				}
			}
			// Source mask exists and the map has a destination null mask (we must
			// check every element for the null marker)
			else
			{
				for (i = 0; i < arrayLength; i++)
				{
					if (sourceNullMask.getNull(i))
					{
						if (mapHasNullValue)
						{
							destinationArray[i] = ((Number)getNullMapping()).longValue();
						}
						else 
						{
							if (destinationNullMask == null)
								destinationNullMask = new NullMask(dimensions);

							destinationNullMask.setNull(i, true);
						}
					}
					else
					{
							mappedObj = lookupFloat(sourceArray[i]);
							if (mappedObj == null)
							{
								if (defaultValues == null)
								{
									if (destinationNullMask == null)
										destinationNullMask = new NullMask(dimensions);
      
									destinationNullMask.setNull(i, true);
								}
								else
									destinationArray[i] = defaultValues[0];
							}
							else if (mappedObj == nullMarker)
							{
									if (destinationNullMask == null)
										destinationNullMask = new NullMask(dimensions);
      
									destinationNullMask.setNull(i, true);
							}
							else
							{
								destinationArray[i] = ((Number)mappedObj).longValue();
							}
					}
				}
			}
		}

		return destinationNullMask;
	}

	/**
	 * Maps float keys to int values. It follows the same null, default and null-marker rules as the
	 * float overload.
	 */
	public NullMask mapValues(Dimensions dimensions,
								  float[] sourceArray, NullMask sourceNullMask,
								  int[] destinationArray) 
	{
		int arrayLength = dimensions.calculateProduct();
		int i;
		NullMask destinationNullMask = null;

		// Convert these defaults to native types now so we don't convert on each loop
		Object defaultValue = this.dataMap.getDefaultValue3();
		int[] defaultValues;
		if (defaultValue == null)
			defaultValues = null;
		else {
			try {
				defaultValues = (new ArrayInt(new Array(defaultValue))).getNativeArrayInt();
			} catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}
      
		NullMask nullMask = this.dataMap.getDestinationNullMask();

		Object mappedObj;

		// No source null mask
		if (sourceNullMask == null)
		{
			if (nullMask == null)
			{
				for (i = 0; i < arrayLength; i++)
				{
            	mappedObj = lookupFloat(sourceArray[i]);

					if (mappedObj == null)
					{
						if (defaultValues == null)
						{
							// No default: create the destination mask on first use
							// and mark the element null
							if (destinationNullMask == null)
								destinationNullMask = new NullMask(dimensions);

							destinationNullMask.setNull(i, true);
						}
						else
						{
							destinationArray[i] = defaultValues[0];
						}
					}
					else
					{
						Number col = (Number) mappedObj;
						// For Float or Double results, intValue truncates toward zero and saturates. For
						// example, -2.9f gives -2 and 3e9f gives Integer.MAX_VALUE.
						destinationArray[i] = col.intValue();
					}
				}
            
			}
			// The map has a destination null mask, so values may map to the null marker
			else
			{
				for (i = 0; i < arrayLength; i++)
				{
            	mappedObj = lookupFloat(sourceArray[i]);

					if (mappedObj == null)
					{
						if (defaultValues == null)
						{
							if (destinationNullMask == null)
								destinationNullMask = new NullMask(dimensions);

							destinationNullMask.setNull(i, true);
						}
						else
							destinationArray[i] = defaultValues[0];
					}
					else if (mappedObj == nullMarker)
					{
							if (destinationNullMask == null)
								destinationNullMask = new NullMask(dimensions);

							destinationNullMask.setNull(i, true);
					}
					else
					{
						destinationArray[i] = ((Number)mappedObj).intValue();
					}
				}
			}
		}
		// Argument has mask
		else
		{
			boolean mapHasNullValue = hasNullMapping();

			// Source mask exists and the map has no destination null mask
			if (nullMask == null)
			{
				for (i = 0; i < arrayLength; i++)
				{
					if (sourceNullMask.getNull(i))
					{
						if (mapHasNullValue)
						{
							// The null mapping is narrowed the same way as lookup hits. A fractional
							// value loses its fraction.
							destinationArray[i] = ((Number)getNullMapping()).intValue();
						}
						else 
						{
							if (destinationNullMask == null)
								destinationNullMask = new NullMask(dimensions);

							destinationNullMask.setNull(i, true);
						}
					}
					else
					{
						mappedObj = lookupFloat(sourceArray[i]);

						if (mappedObj == null)
						{
							if (defaultValues == null)
							{
								if (destinationNullMask == null)
									destinationNullMask = new NullMask(dimensions);

								destinationNullMask.setNull(i, true);
							}
							else
								destinationArray[i] = defaultValues[0];
						}
						else
						{
							destinationArray[i] = ((Number)mappedObj).intValue();
						}
					}
				}
			}
			// Source mask exists and the map has a destination null mask (we must
			// check every element for the null marker)
			else
			{
				for (i = 0; i < arrayLength; i++)
				{
					if (sourceNullMask.getNull(i))
					{
						if (mapHasNullValue)
						{
							destinationArray[i] = ((Number)getNullMapping()).intValue();
						}
						else 
						{
							// Without a null mapping, a source null stays null in the destination, and
							// the default is not applied.
							if (destinationNullMask == null)
								destinationNullMask = new NullMask(dimensions);

							destinationNullMask.setNull(i, true);
						}
					}
					else
					{
							mappedObj = lookupFloat(sourceArray[i]);
							if (mappedObj == null)
							{
								if (defaultValues == null)
								{
									if (destinationNullMask == null)
										destinationNullMask = new NullMask(dimensions);
      
									destinationNullMask.setNull(i, true);
								}
								else
									destinationArray[i] = defaultValues[0];
							}
							else if (mappedObj == nullMarker)
							{
									if (destinationNullMask == null)
										destinationNullMask = new NullMask(dimensions);
      
									destinationNullMask.setNull(i, true);
							}
							else
							{
								destinationArray[i] = ((Number)mappedObj).intValue();
							}
					}
				}
			}
		}

		return destinationNullMask;
	}

	/**
	 * Maps float keys to short values. It follows the same null, default and null-marker rules as
	 * the float overload.
	 */
	public NullMask mapValues(Dimensions dimensions, 
								  float[] sourceArray, NullMask sourceNullMask,
								  short[] destinationArray) 
	{
		int arrayLength = dimensions.calculateProduct();
		int i;
		NullMask destinationNullMask = null;

		// Convert these defaults to native types now so we don't convert on each loop
		Object defaultValue = this.dataMap.getDefaultValue3();
		short[] defaultValues;
		if (defaultValue == null)
			defaultValues = null;
		else {
			try {
				defaultValues = (new ArrayShort(new Array(defaultValue))).getNativeArrayShort();
			} catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}
      
		NullMask nullMask = this.dataMap.getDestinationNullMask();

		Object mappedObj;

		// No source null mask
		if (sourceNullMask == null)
		{
			if (nullMask == null)
			{
				for (i = 0; i < arrayLength; i++)
				{
            	mappedObj = lookupFloat(sourceArray[i]);

					if (mappedObj == null)
					{
						if (defaultValues == null)
						{
							// No default: create the destination mask on first use
							// and mark the element null
							if (destinationNullMask == null)
								destinationNullMask = new NullMask(dimensions);

							destinationNullMask.setNull(i, true);
						}
						else
						{
							destinationArray[i] = defaultValues[0];
						}
					}
					else
					{
						Number col = (Number) mappedObj;
						// Narrowing to short keeps the low 16 bits of the integer value for the standard
						// wrapper types. For example, a mapped 40000 becomes -25536 and 2.9 becomes 2.
						destinationArray[i] = col.shortValue();
					}
				}
            
			}
			// The map has a destination null mask, so values may map to the null marker
			else
			{
				for (i = 0; i < arrayLength; i++)
				{
            	mappedObj = lookupFloat(sourceArray[i]);

					if (mappedObj == null)
					{
						if (defaultValues == null)
						{
							if (destinationNullMask == null)
								destinationNullMask = new NullMask(dimensions);

							destinationNullMask.setNull(i, true);
						}
						else
							destinationArray[i] = defaultValues[0];
					}
					else if (mappedObj == nullMarker)
					{
							if (destinationNullMask == null)
								destinationNullMask = new NullMask(dimensions);

							destinationNullMask.setNull(i, true);
					}
					else
					{
						destinationArray[i] = ((Number)mappedObj).shortValue();
					}
				}
			}
		}
		// Argument has mask
		else
		{
			boolean mapHasNullValue = hasNullMapping();

			// Source mask exists and the map has no destination null mask
			if (nullMask == null)
			{
				for (i = 0; i < arrayLength; i++)
				{
					if (sourceNullMask.getNull(i))
					{
						if (mapHasNullValue)
						{
							// The same 16-bit narrowing applies to the null mapping. A null mapping of
							// 40000 stores -25536.
							destinationArray[i] = ((Number)getNullMapping()).shortValue();
						}
						else 
						{
							if (destinationNullMask == null)
								destinationNullMask = new NullMask(dimensions);

							destinationNullMask.setNull(i, true);
						}
					}
					else
					{
						mappedObj = lookupFloat(sourceArray[i]);

						if (mappedObj == null)
						{
							if (defaultValues == null)
							{
								if (destinationNullMask == null)
									destinationNullMask = new NullMask(dimensions);

								destinationNullMask.setNull(i, true);
							}
							else
								destinationArray[i] = defaultValues[0];
						}
						else
						{
							destinationArray[i] = ((Number)mappedObj).shortValue();
						}
					}
				}
			}
			// Source mask exists and the map has a destination null mask (we must
			// check every element for the null marker)
			else
			{
				for (i = 0; i < arrayLength; i++)
				{
					if (sourceNullMask.getNull(i))
					{
						if (mapHasNullValue)
						{
							destinationArray[i] = ((Number)getNullMapping()).shortValue();
						}
						else 
						{
							// Without a null mapping, a source null stays null in the destination, and
							// the default is not applied.
							if (destinationNullMask == null)
								destinationNullMask = new NullMask(dimensions);

							destinationNullMask.setNull(i, true);
						}
					}
					else
					{
							mappedObj = lookupFloat(sourceArray[i]);
							if (mappedObj == null)
							{
								if (defaultValues == null)
								{
									if (destinationNullMask == null)
										destinationNullMask = new NullMask(dimensions);
      
									destinationNullMask.setNull(i, true);
								}
								else
									destinationArray[i] = defaultValues[0];
							}
							else if (mappedObj == nullMarker)
							{
									if (destinationNullMask == null)
										destinationNullMask = new NullMask(dimensions);
      
									destinationNullMask.setNull(i, true);
							}
							else
							{
								destinationArray[i] = ((Number)mappedObj).shortValue();
							}
					}
				}
			}
		}

		return destinationNullMask;
	}

	/**
	 * Maps float keys to byte values. It follows the same null, default and null-marker rules as
	 * the float overload.
	 */
	public NullMask mapValues(Dimensions dimensions, 
								  float[] sourceArray, NullMask sourceNullMask, 
								  byte[] destinationArray)
	{
		int arrayLength = dimensions.calculateProduct();
		int i;
		NullMask destinationNullMask = null;

		// Convert these defaults to native types now so we don't convert on each loop
		Object defaultValue = this.dataMap.getDefaultValue3();
		byte[] defaultValues;
		if (defaultValue == null)
			defaultValues = null;
		else {
			try {
				defaultValues = (new ArrayByte(new Array(defaultValue))).getNativeArrayByte();
			} catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}
      
		NullMask nullMask = this.dataMap.getDestinationNullMask();

		Object mappedObj;

		// No source null mask
		if (sourceNullMask == null)
		{
			if (nullMask == null)
			{
				for (i = 0; i < arrayLength; i++)
				{
            	mappedObj = lookupFloat(sourceArray[i]);

					if (mappedObj == null)
					{
						if (defaultValues == null)
						{
							// No default: create the destination mask on first use
							// and mark the element null
							if (destinationNullMask == null)
								destinationNullMask = new NullMask(dimensions);

							destinationNullMask.setNull(i, true);
						}
						else
						{
							destinationArray[i] = defaultValues[0];
						}
					}
					else
					{
						Number col = (Number) mappedObj;
						// Narrowing to byte keeps the low 8 bits for the standard wrapper types. For
						// example, a mapped 200 becomes -56 and 300 becomes 44.
						destinationArray[i] = col.byteValue();
					}
				}
            
			}
			// The map has a destination null mask, so values may map to the null marker
			else
			{
				for (i = 0; i < arrayLength; i++)
				{
            	mappedObj = lookupFloat(sourceArray[i]);

					if (mappedObj == null)
					{
						if (defaultValues == null)
						{
							if (destinationNullMask == null)
								destinationNullMask = new NullMask(dimensions);

							destinationNullMask.setNull(i, true);
						}
						else
							destinationArray[i] = defaultValues[0];
					}
					else if (mappedObj == nullMarker)
					{
							if (destinationNullMask == null)
								destinationNullMask = new NullMask(dimensions);

							destinationNullMask.setNull(i, true);
					}
					else
					{
						destinationArray[i] = ((Number)mappedObj).byteValue();
					}
				}
			}
		}
		// Argument has mask
		else
		{
			boolean mapHasNullValue = hasNullMapping();

			// Source mask exists and the map has no destination null mask
			if (nullMask == null)
			{
				for (i = 0; i < arrayLength; i++)
				{
					if (sourceNullMask.getNull(i))
					{
						if (mapHasNullValue)
						{
							// The same 8-bit narrowing applies to the null mapping. A null mapping of 200
							// stores -56.
							destinationArray[i] = ((Number)getNullMapping()).byteValue();
						}
						else 
						{
							if (destinationNullMask == null)
								destinationNullMask = new NullMask(dimensions);

							destinationNullMask.setNull(i, true);
						}
					}
					else
					{
						mappedObj = lookupFloat(sourceArray[i]);

						if (mappedObj == null)
						{
							if (defaultValues == null)
							{
								if (destinationNullMask == null)
									destinationNullMask = new NullMask(dimensions);

								destinationNullMask.setNull(i, true);
							}
							else
								destinationArray[i] = defaultValues[0];
						}
						else
						{
							destinationArray[i] = ((Number)mappedObj).byteValue();
						}
					}
				}
			}
			// Source mask exists and the map has a destination null mask (we must
			// check every element for the null marker)
			else
			{
				for (i = 0; i < arrayLength; i++)
				{
					if (sourceNullMask.getNull(i))
					{
						if (mapHasNullValue)
						{
							destinationArray[i] = ((Number)getNullMapping()).byteValue();
						}
						else 
						{
							// Without a null mapping, a source null stays null in the destination, and
							// the default is not applied.
							if (destinationNullMask == null)
								destinationNullMask = new NullMask(dimensions);

							destinationNullMask.setNull(i, true);
						}
					}
					else
					{
							mappedObj = lookupFloat(sourceArray[i]);
							if (mappedObj == null)
							{
								if (defaultValues == null)
								{
									if (destinationNullMask == null)
										destinationNullMask = new NullMask(dimensions);
      
									destinationNullMask.setNull(i, true);
								}
								else
									destinationArray[i] = defaultValues[0];
							}
							else if (mappedObj == nullMarker)
							{
									if (destinationNullMask == null)
										destinationNullMask = new NullMask(dimensions);
      
									destinationNullMask.setNull(i, true);
							}
							else
							{
								destinationArray[i] = ((Number)mappedObj).byteValue();
							}
					}
				}
			}
		}

		return destinationNullMask;
	}

	/**
	 * This is the only overload keyed by long. It uses lookupLong instead of lookupFloat and widens
	 * results to double, with the same null, default and null-marker rules.
	 */
	public NullMask mapValues(Dimensions dimensions, 
								  long[] sourceArray, NullMask sourceNullMask,
								  double[] destinationArray )
	{
		int arrayLength = dimensions.calculateProduct();
		int i;
		NullMask destinationNullMask = null;

		// Convert these defaults to native types now so we don't convert on each loop
		Object defaultValue = this.dataMap.getDefaultValue3();
		double[] defaultValues;
		if (defaultValue == null)
			defaultValues = null;
		else {
			try {
				defaultValues = (new ArrayDouble(new Array(defaultValue))).getNativeArrayDouble();
			} catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}
      
		NullMask nullMask = this.dataMap.getDestinationNullMask();

		Object mappedObj;

		// No source null mask
		if (sourceNullMask == null)
		{
			if (nullMask == null)
			{
				for (i = 0; i < arrayLength; i++)
				{
            	mappedObj = lookupLong(sourceArray[i]);

					if (mappedObj == null)
					{
						if (defaultValues == null)
						{
							// No default: create the destination mask on first use
							// and mark the element null
							if (destinationNullMask == null)
								destinationNullMask = new NullMask(dimensions);

							destinationNullMask.setNull(i, true);
						}
						else 
						{
							destinationArray[i] = defaultValues[0];
						}
					}
					else
					{
						Number col = (Number) mappedObj;
						// Long results beyond 2^53 are rounded. For example, 9007199254740993 becomes
						// 9007199254740992.0, while Float results widen exactly.
						destinationArray[i] = col.doubleValue();
					}
				}
			}
			// The map has a destination null mask, so values may map to the null marker
			else 
			{
				for (i = 0; i < arrayLength; i++)
				{
            	mappedObj = lookupLong(sourceArray[i]);

					if (mappedObj == null)
					{
						if (defaultValues == null)
						{
							if (destinationNullMask == null)
								destinationNullMask = new NullMask(dimensions);

							destinationNullMask.setNull(i, true);
						}
						else
							destinationArray[i] = defaultValues[0];
					}
					else if (mappedObj == nullMarker)
					{
							if (destinationNullMask == null)
								destinationNullMask = new NullMask(dimensions);

							destinationNullMask.setNull(i, true);
					}
					else
					{
						destinationArray[i] = ((Number)mappedObj).doubleValue();
					}
				}
			}
		}
		// Argument has mask
		else
		{
			boolean mapHasNullValue = hasNullMapping();

			// Source mask exists and the map has no destination null mask
			if (nullMask == null)
			{
				for (i = 0; i < arrayLength; i++)
				{
					// Source-null elements are never passed to lookupLong, so a key stored under a
					// masked element's raw value has no effect for that element.
					if (sourceNullMask.getNull(i))
					{
						if (mapHasNullValue)
						{
							destinationArray[i] = ((Number)getNullMapping()).doubleValue();
						}
						else
						{
							if (destinationNullMask == null)
								destinationNullMask = new NullMask(dimensions);
                     
							destinationNullMask.setNull(i, true);
						}
					}
					else
					{
						mappedObj = lookupLong(sourceArray[i]);

						if (mappedObj == null)
						{
							if (defaultValues == null)
							{
								if (destinationNullMask == null)
									destinationNullMask = new NullMask(dimensions);

								destinationNullMask.setNull(i, true);
							}
							else
								destinationArray[i] = defaultValues[0];
						}
						else
						{
							destinationArray[i] = ((Number)mappedObj).doubleValue();
						}
					}
				}
			}
			// Source mask exists and the map has a destination null mask (we must
			// check every element for the null marker)
			else
			{
				for (i = 0; i < arrayLength; i++)
				{
					if (sourceNullMask.getNull(i))
					{
						if (mapHasNullValue)
						{
							destinationArray[i] = ((Number)getNullMapping()).doubleValue();
						}
						else 
						{
							// Without a null mapping, a source null stays null in the destination, and
							// the default is not applied.
							if (destinationNullMask == null)
								destinationNullMask = new NullMask(dimensions);

							destinationNullMask.setNull(i, true);
						}
					}
					else
					{
							mappedObj = lookupLong(sourceArray[i]);
							// A miss is checked before the null marker. The default therefore applies to
							// absent keys but never to keys explicitly mapped to null.
							if (mappedObj == null)
							{
								if (defaultValues == null)
								{
									if (destinationNullMask == null)
										destinationNullMask = new NullMask(dimensions);
      
									destinationNullMask.setNull(i, true);
								}
								else
									destinationArray[i] = defaultValues[0];
							}
							else if (mappedObj == nullMarker)
							{
									if (destinationNullMask == null)
										destinationNullMask = new NullMask(dimensions);
      
									destinationNullMask.setNull(i, true);
							}
							else
							{
								destinationArray[i] = ((Number)mappedObj).doubleValue();
							}
					}
				}
			}
		}

		// The returned mask, when present, has the same dimensions as the input. Elements not marked
		// in it hold a mapped, default or null-mapping value.
		return destinationNullMask;
	}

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

	/**
	 * Writes one float per element into result and returns a mask of the elements left without a
	 * value. Returns null when every element got a value. The input mask is only read, never
	 * changed.
	 */
	public NullMask mapValues(Dimensions dimensions, int[] indices, 
		NullMask nullMask, float[] result)
	{
		float[] defaultValue = null;
		// Element count is the product of the dimensions, e.g. 4 x 3 gives 12. Both indices and
		// result need at least that many entries. A zero count runs no loop and returns null.
		int numElements = dimensions.calculateProduct();
		NullMask newNullMask = null;
		
		// The default is coerced on every call before any lookup, even if no lookup misses. A
		// default that cannot become this result type therefore fails the whole call.
		Object defaultObject = dataMap.getDefaultValue3();
		if (defaultObject != null)
		{
			// Any failure during coercion, checked or not, surfaces as the same Error.
			try 
			{
				ArrayFloat array = new ArrayFloat(new Array(defaultObject));
				// Only the first element of the coerced default is used. It must coerce to at
				// least one element.
				defaultValue = array.getNativeArrayFloat();
			}
			catch (Throwable exc)
			{
				// throw the standard failed to coerce error
				throw new Error("failed to coerce the default value");
			}
		}
		
		// Only whether this mask exists matters here; its contents are not read. When it exists,
		// entries equal to nullMarker produce nulls.
		NullMask destNullMask = this.dataMap.getDestinationNullMask();


		// Four loop variants: with or without an input mask, and with or without the destination
		// mask. They differ only in the input-null test and the nullMarker test.
		if (nullMask == null)
		{
			if (destNullMask == null)
			{
				for (int i = 0; i < numElements; i++) 
				{
					Object value = this.lookupInt(indices[i]);
					if (value == null)
					{
						if (defaultValue == null)
						{
							if (newNullMask == null)
							{
								// Created lazily, on the first element with no value, so a call
								// where every element maps keeps returning null.
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
							// result[i] keeps whatever it held before; callers must consult the
							// returned mask.
							continue;
						}
						else
						{
							result[i] = defaultValue[0];
						}
					}
					else
					{
						// Narrowing to float can round large integers, e.g. 16777217 becomes
						// 16777216.0f.
						result[i] = ((Number) value).floatValue();
					}
				}
			}
			else
			{
				for (int i = 0; i < numElements; i++) 
				{
					Object value = this.lookupInt(indices[i]);
					if (value == null)
					{
						if (defaultValue == null)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
							continue;						
						}
						else
						{
							result[i] = defaultValue[0];
						}
					}
					else if (value == nullMarker)
					{
						// A marker entry yields null even when a default exists, because the
						// default only covers misses.
						if (newNullMask == null)
						{
							newNullMask = new NullMask(dimensions);
						}
						newNullMask.setNull(i, true);
						continue;
					}
					else
					{
						result[i] = ((Number) value).floatValue();
					}
				}
			}				
		}
		else
		{
			// Read once per call, so a change to the null mapping during the loop is not seen.
			boolean hasNullMapping = this.hasNullMapping();
			if (destNullMask == null)
			{
				for (int i = 0; i < numElements; i++) 
				{
					// Input nulls are tested before the lookup, so indices[i] is never read for
					// them. The null mapping takes priority over both the table and the default.
					if (nullMask.getNull(i) == true)
					{
						if (hasNullMapping)
						{
							// Fetched and cast for every null element; the mapped value must be a
							// Number.
							result[i] = ((Number)this.getNullMapping()).floatValue();
						}
						else
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							// Without a null mapping, an input null stays null in the returned
							// mask.
							newNullMask.setNull(i, true);
						}
						continue;
					}
					else
					{
						Object value = this.lookupInt(indices[i]);
						if (value == null)
						{
							if (defaultValue == null)
							{
								if (newNullMask == null)
								{
									newNullMask = new NullMask(dimensions);
								}
								newNullMask.setNull(i, true);
								continue;
							}
							else
							{
								result[i] = defaultValue[0];
							}
						}
						else
						{
							result[i] = ((Number) value).floatValue();
						}
					}
				}
			}
			else
			{
				for (int i = 0; i < numElements; i++) 
				{
					if (nullMask.getNull(i) == true)
					{
						if (hasNullMapping)
						{
							result[i] = ((Number)this.getNullMapping()).floatValue();
						}
						else
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
						}							
						continue;
					}
					else
					{
						Object value = this.lookupInt(indices[i]);
						if (value == null)
						{
							if (defaultValue == null)
							{
								if (newNullMask == null)
								{
									newNullMask = new NullMask(dimensions);
								}
								newNullMask.setNull(i, true);
								continue;
							}
							else
							{
								result[i] = defaultValue[0];
							}
						}
						else if (value == nullMarker)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
							continue;
						}
						else
						{
							result[i] = ((Number) value).floatValue();
						}
					}
				}
			}				
		}

		// Null here means no element lacks a value.
		return newNullMask;
	}

	/**
	 * Same as the float overload, writing long values. Input nulls, misses and marker entries are
	 * handled identically.
	 */
	public NullMask mapValues(Dimensions dimensions, int[] indices, 
		NullMask nullMask, long[] result)
	{
		long[] defaultValue = null;
		int numElements = dimensions.calculateProduct();
		NullMask newNullMask = null;
		
		Object defaultObject = dataMap.getDefaultValue3();
		if (defaultObject != null)
		{
			try 
			{
				ArrayLong array = new ArrayLong(new Array(defaultObject));
				defaultValue = array.getNativeArrayLong();
			}
			catch (Throwable exc)
			{
				// throw the standard failed to coerce error
				throw new Error("failed to coerce the default value");
			}
		}
		
		NullMask destNullMask = this.dataMap.getDestinationNullMask();


		if (nullMask == null)
		{
			if (destNullMask == null)
			{
				for (int i = 0; i < numElements; i++) 
				{
					Object value = this.lookupInt(indices[i]);
					if (value == null)
					{
						if (defaultValue == null)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
							continue;
						}
						else
						{
							result[i] = defaultValue[0];
						}
					}
					else
					{
						// longValue truncates fractional entries toward zero, e.g. 2.9 becomes 2
						// and -2.9 becomes -2.
						result[i] = ((Number) value).longValue();
					}
				}
			}
			else
			{
				for (int i = 0; i < numElements; i++) 
				{
					Object value = this.lookupInt(indices[i]);
					if (value == null)
					{
						if (defaultValue == null)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
							continue;						
						}
						else
						{
							result[i] = defaultValue[0];
						}
					}
					else if (value == nullMarker)
					{
						if (newNullMask == null)
						{
							newNullMask = new NullMask(dimensions);
						}
						newNullMask.setNull(i, true);
						continue;
					}
					else
					{
						result[i] = ((Number) value).longValue();
					}
				}
			}				
		}
		else
		{
			// Read once per call, as in the float overload.
			boolean hasNullMapping = this.hasNullMapping();
			if (destNullMask == null)
			{
				for (int i = 0; i < numElements; i++) 
				{
					if (nullMask.getNull(i) == true)
					{
						if (hasNullMapping)
						{
							result[i] = ((Number)this.getNullMapping()).longValue();
						}
						else
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
						}
						continue;
					}
					else
					{
						Object value = this.lookupInt(indices[i]);
						if (value == null)
						{
							if (defaultValue == null)
							{
								if (newNullMask == null)
								{
									newNullMask = new NullMask(dimensions);
								}
								newNullMask.setNull(i, true);
								continue;
							}
							else
							{
								result[i] = defaultValue[0];
							}
						}
						else
						{
							result[i] = ((Number) value).longValue();
						}
					}
				}
			}
			else
			{
				for (int i = 0; i < numElements; i++) 
				{
					if (nullMask.getNull(i) == true)
					{
						if (hasNullMapping)
						{
							result[i] = ((Number)this.getNullMapping()).longValue();
						}
						else
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
						}							
						continue;
					}
					else
					{
						Object value = this.lookupInt(indices[i]);
						if (value == null)
						{
							if (defaultValue == null)
							{
								if (newNullMask == null)
								{
									newNullMask = new NullMask(dimensions);
								}
								newNullMask.setNull(i, true);
								continue;
							}
							else
							{
								result[i] = defaultValue[0];
							}
						}
						else if (value == nullMarker)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
							continue;
						}
						else
						{
							result[i] = ((Number) value).longValue();
						}
					}
				}
			}				
		}

		return newNullMask;
	}

	/**
	 * Same as the float overload, writing int values.
	 */
	public NullMask mapValues(Dimensions dimensions, int[] indices, 
		NullMask nullMask, int[] result)
	{
		int[] defaultValue = null;
		int numElements = dimensions.calculateProduct();
		NullMask newNullMask = null;
		
		Object defaultObject = dataMap.getDefaultValue3();
		if (defaultObject != null)
		{
			try 
			{
				ArrayInt array = new ArrayInt(new Array(defaultObject));
				defaultValue = array.getNativeArrayInt();
			}
			catch (Throwable exc)
			{
				// throw the standard failed to coerce error
				throw new Error("failed to coerce the default value");
			}
		}
		
		NullMask destNullMask = this.dataMap.getDestinationNullMask();


		if (nullMask == null)
		{
			if (destNullMask == null)
			{
				for (int i = 0; i < numElements; i++) 
				{
					Object value = this.lookupInt(indices[i]);
					if (value == null)
					{
						if (defaultValue == null)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
							continue;
						}
						else
						{
							result[i] = defaultValue[0];
						}
					}
					else
					{
						// intValue keeps only the low 32 bits of a long entry, e.g. 4294967297
						// becomes 1.
						result[i] = ((Number) value).intValue();
					}
				}
			}
			else
			{
				for (int i = 0; i < numElements; i++) 
				{
					Object value = this.lookupInt(indices[i]);
					if (value == null)
					{
						if (defaultValue == null)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
							continue;						
						}
						else
						{
							result[i] = defaultValue[0];
						}
					}
					else if (value == nullMarker)
					{
						if (newNullMask == null)
						{
							newNullMask = new NullMask(dimensions);
						}
						newNullMask.setNull(i, true);
						continue;
					}
					else
					{
						result[i] = ((Number) value).intValue();
					}
				}
			}				
		}
		else
		{
			// Read once per call, as in the float overload.
			boolean hasNullMapping = this.hasNullMapping();
			if (destNullMask == null)
			{
				for (int i = 0; i < numElements; i++) 
				{
					if (nullMask.getNull(i) == true)
					{
						if (hasNullMapping)
						{
							result[i] = ((Number)this.getNullMapping()).intValue();
						}
						else
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
						}
						continue;
					}
					else
					{
						Object value = this.lookupInt(indices[i]);
						if (value == null)
						{
							if (defaultValue == null)
							{
								if (newNullMask == null)
								{
									newNullMask = new NullMask(dimensions);
								}
								newNullMask.setNull(i, true);
								continue;
							}
							else
							{
								result[i] = defaultValue[0];
							}
						}
						else
						{
							result[i] = ((Number) value).intValue();
						}
					}
				}
			}
			else
			{
				for (int i = 0; i < numElements; i++) 
				{
					if (nullMask.getNull(i) == true)
					{
						if (hasNullMapping)
						{
							result[i] = ((Number)this.getNullMapping()).intValue();
						}
						else
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
						}							
						continue;
					}
					else
					{
						Object value = this.lookupInt(indices[i]);
						if (value == null)
						{
							if (defaultValue == null)
							{
								if (newNullMask == null)
								{
									newNullMask = new NullMask(dimensions);
								}
								newNullMask.setNull(i, true);
								continue;
							}
							else
							{
								result[i] = defaultValue[0];
							}
						}
						else if (value == nullMarker)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
							continue;
						}
						else
						{
							result[i] = ((Number) value).intValue();
						}
					}
				}
			}				
		}

		return newNullMask;
	}

	/**
	 * Same as the float overload, writing short values.
	 */
	public NullMask mapValues(Dimensions dimensions, int[] indices, 
		NullMask nullMask, short[] result)
	{
		short[] defaultValue = null;
		int numElements = dimensions.calculateProduct();
		NullMask newNullMask = null;
		
		Object defaultObject = dataMap.getDefaultValue3();
		if (defaultObject != null)
		{
			try 
			{
				ArrayShort array = new ArrayShort(new Array(defaultObject));
				// The default is narrowed to short during coercion, so it can differ from the
				// value as stored in the data map.
				defaultValue = array.getNativeArrayShort();
			}
			catch (Throwable exc)
			{
				// throw the standard failed to coerce error
				throw new Error("failed to coerce the default value");
			}
		}
		
		NullMask destNullMask = this.dataMap.getDestinationNullMask();


		if (nullMask == null)
		{
			if (destNullMask == null)
			{
				for (int i = 0; i < numElements; i++) 
				{
					Object value = this.lookupInt(indices[i]);
					if (value == null)
					{
						if (defaultValue == null)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
							continue;
						}
						else
						{
							result[i] = defaultValue[0];
						}
					}
					else
					{
						// shortValue keeps the low 16 bits, e.g. 40000 becomes -25536.
						result[i] = ((Number) value).shortValue();
					}
				}
			}
			else
			{
				for (int i = 0; i < numElements; i++) 
				{
					Object value = this.lookupInt(indices[i]);
					if (value == null)
					{
						if (defaultValue == null)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
							continue;						
						}
						else
						{
							result[i] = defaultValue[0];
						}
					}
					else if (value == nullMarker)
					{
						if (newNullMask == null)
						{
							newNullMask = new NullMask(dimensions);
						}
						newNullMask.setNull(i, true);
						continue;
					}
					else
					{
						result[i] = ((Number) value).shortValue();
					}
				}
			}				
		}
		else
		{
			// Read once per call, as in the float overload.
			boolean hasNullMapping = this.hasNullMapping();
			if (destNullMask == null)
			{
				for (int i = 0; i < numElements; i++) 
				{
					if (nullMask.getNull(i) == true)
					{
						if (hasNullMapping)
						{
							result[i] = ((Number)this.getNullMapping()).shortValue();
						}
						else
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
						}
						continue;
					}
					else
					{
						Object value = this.lookupInt(indices[i]);
						if (value == null)
						{
							if (defaultValue == null)
							{
								if (newNullMask == null)
								{
									newNullMask = new NullMask(dimensions);
								}
								newNullMask.setNull(i, true);
								continue;
							}
							else
							{
								result[i] = defaultValue[0];
							}
						}
						else
						{
							result[i] = ((Number) value).shortValue();
						}
					}
				}
			}
			else
			{
				for (int i = 0; i < numElements; i++) 
				{
					if (nullMask.getNull(i) == true)
					{
						if (hasNullMapping)
						{
							result[i] = ((Number)this.getNullMapping()).shortValue();
						}
						else
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
						}							
						continue;
					}
					else
					{
						Object value = this.lookupInt(indices[i]);
						if (value == null)
						{
							if (defaultValue == null)
							{
								if (newNullMask == null)
								{
									newNullMask = new NullMask(dimensions);
								}
								newNullMask.setNull(i, true);
								continue;
							}
							else
							{
								result[i] = defaultValue[0];
							}
						}
						else if (value == nullMarker)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
							continue;
						}
						else
						{
							result[i] = ((Number) value).shortValue();
						}
					}
				}
			}				
		}

		return newNullMask;
	}

	/**
	 * Same as the float overload, writing byte values.
	 */
	public NullMask mapValues(Dimensions dimensions, int[] indices, 
		NullMask nullMask, byte[] result)
	{
		byte[] defaultValue = null;
		int numElements = dimensions.calculateProduct();
		NullMask newNullMask = null;
		
		Object defaultObject = dataMap.getDefaultValue3();
		if (defaultObject != null)
		{
			try 
			{
				ArrayByte array = new ArrayByte(new Array(defaultObject));
				defaultValue = array.getNativeArrayByte();
			}
			catch (Throwable exc)
			{
				// throw the standard failed to coerce error
				throw new Error("failed to coerce the default value");
			}
		}
		
		NullMask destNullMask = this.dataMap.getDestinationNullMask();


		if (nullMask == null)
		{
			if (destNullMask == null)
			{
				for (int i = 0; i < numElements; i++) 
				{
					Object value = this.lookupInt(indices[i]);
					if (value == null)
					{
						if (defaultValue == null)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
							continue;
						}
						else
						{
							result[i] = defaultValue[0];
						}
					}
					else
					{
						// byteValue keeps the low 8 bits, e.g. 300 becomes 44 and 128 becomes
						// -128.
						result[i] = ((Number) value).byteValue();
					}
				}
			}
			else
			{
				for (int i = 0; i < numElements; i++) 
				{
					Object value = this.lookupInt(indices[i]);
					if (value == null)
					{
						if (defaultValue == null)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
							continue;						
						}
						else
						{
							result[i] = defaultValue[0];
						}
					}
					else if (value == nullMarker)
					{
						if (newNullMask == null)
						{
							newNullMask = new NullMask(dimensions);
						}
						newNullMask.setNull(i, true);
						continue;
					}
					else
					{
						result[i] = ((Number) value).byteValue();
					}
				}
			}				
		}
		else
		{
			// Read once per call, as in the float overload.
			boolean hasNullMapping = this.hasNullMapping();
			if (destNullMask == null)
			{
				for (int i = 0; i < numElements; i++) 
				{
					if (nullMask.getNull(i) == true)
					{
						if (hasNullMapping)
						{
							result[i] = ((Number)this.getNullMapping()).byteValue();
						}
						else
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
						}
						continue;
					}
					else
					{
						Object value = this.lookupInt(indices[i]);
						if (value == null)
						{
							if (defaultValue == null)
							{
								if (newNullMask == null)
								{
									newNullMask = new NullMask(dimensions);
								}
								newNullMask.setNull(i, true);
								continue;
							}
							else
							{
								result[i] = defaultValue[0];
							}
						}
						else
						{
							result[i] = ((Number) value).byteValue();
						}
					}
				}
			}
			else
			{
				for (int i = 0; i < numElements; i++) 
				{
					if (nullMask.getNull(i) == true)
					{
						if (hasNullMapping)
						{
							result[i] = ((Number)this.getNullMapping()).byteValue();
						}
						else
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
						}							
						continue;
					}
					else
					{
						Object value = this.lookupInt(indices[i]);
						if (value == null)
						{
							if (defaultValue == null)
							{
								if (newNullMask == null)
								{
									newNullMask = new NullMask(dimensions);
								}
								newNullMask.setNull(i, true);
								continue;
							}
							else
							{
								result[i] = defaultValue[0];
							}
						}
						else if (value == nullMarker)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
							continue;
						}
						else
						{
							result[i] = ((Number) value).byteValue();
						}
					}
				}
			}				
		}

		return newNullMask;
	}

	/**
	 * Variant taking short indices, looked up through lookupShort, and writing double values.
	 * Indices are limited to -32768..32767 by their type.
	 */
	public NullMask mapValues(Dimensions dimensions, short[] indices, 
		NullMask nullMask, double[] result)
	{
		double[] defaultValue = null;
		// Element count and sizing rules match the int-index overloads.
		int numElements = dimensions.calculateProduct();
		NullMask newNullMask = null;
		
		Object defaultObject = dataMap.getDefaultValue3();
		if (defaultObject != null)
		{
			try 
			{
				ArrayDouble array = new ArrayDouble(new Array(defaultObject));
				defaultValue = array.getNativeArrayDouble();
			}
			catch (Throwable exc)
			{
				// throw the standard failed to coerce error
				throw new Error("failed to coerce the default value");
			}
		}
		
		NullMask destNullMask = this.dataMap.getDestinationNullMask();


		if (nullMask == null)
		{
			if (destNullMask == null)
			{
				for (int i = 0; i < numElements; i++) 
				{
					Object value = this.lookupShort(indices[i]);
					if (value == null)
					{
						if (defaultValue == null)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
							continue;
						}
						else
						{
							result[i] = defaultValue[0];
						}
					}
					else
					{
						// doubleValue is exact for int entries but rounds longs above 2^53, e.g.
						// 9007199254740993 becomes 9007199254740992.0.
						result[i] = ((Number) value).doubleValue();
					}
				}
			}
			else
			{
				for (int i = 0; i < numElements; i++) 
				{
					Object value = this.lookupShort(indices[i]);
					if (value == null)
					{
						if (defaultValue == null)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
							continue;						
						}
						else
						{
							result[i] = defaultValue[0];
						}
					}
					else if (value == nullMarker)
					{
						if (newNullMask == null)
						{
							newNullMask = new NullMask(dimensions);
						}
						newNullMask.setNull(i, true);
						continue;
					}
					else
					{
						result[i] = ((Number) value).doubleValue();
					}
				}
			}				
		}
		else
		{
			// Read once per call, as in the float overload.
			boolean hasNullMapping = this.hasNullMapping();
			if (destNullMask == null)
			{
				for (int i = 0; i < numElements; i++) 
				{
					// Input nulls are tested before lookupShort, so indices[i] is not read for
					// them.
					if (nullMask.getNull(i) == true)
					{
						if (hasNullMapping)
						{
							result[i] = ((Number)this.getNullMapping()).doubleValue();
						}
						else
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
						}
						continue;
					}
					else
					{
						Object value = this.lookupShort(indices[i]);
						if (value == null)
						{
							if (defaultValue == null)
							{
								if (newNullMask == null)
								{
									newNullMask = new NullMask(dimensions);
								}
								newNullMask.setNull(i, true);
								continue;
							}
							else
							{
								result[i] = defaultValue[0];
							}
						}
						else
						{
							result[i] = ((Number) value).doubleValue();
						}
					}
				}
			}
			else
			{
				for (int i = 0; i < numElements; i++) 
				{
					if (nullMask.getNull(i) == true)
					{
						if (hasNullMapping)
						{
							result[i] = ((Number)this.getNullMapping()).doubleValue();
						}
						else
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
						}							
						continue;
					}
					else
					{
						Object value = this.lookupShort(indices[i]);
						if (value == null)
						{
							if (defaultValue == null)
							{
								if (newNullMask == null)
								{
									newNullMask = new NullMask(dimensions);
								}
								newNullMask.setNull(i, true);
								continue;
							}
							else
							{
								result[i] = defaultValue[0];
							}
						}
						else if (value == nullMarker)
						{
							if (newNullMask == null)
							{
								newNullMask = new NullMask(dimensions);
							}
							newNullMask.setNull(i, true);
							continue;
						}
						else
						{
							result[i] = ((Number) value).doubleValue();
						}
					}
				}
			}				
		}

		// Null here means no element lacks a value.
		return newNullMask;
	}

	/**
	 * Produces a single component float array containing the result of applying the discrete data map to a source array.
	 *
	 * @param dimensions
	 *   the dimensionality of the source array
	 * @param srcArray
	 *   the source values
	 * @param srcMask
	 *   the null mask for the source array
	 * @param dstArray
	 *   pre-allocated space for the result array
	 * @return
	 *   a new null mask where the result was set to the null value
	 */
	public NullMask mapValues(Dimensions dimensions,
														short[] srcArray,
														NullMask srcMask,
														float[] dstArray) {
		// Number of elements processed. srcArray and dstArray must each hold at least this many, or
		// the loop throws ArrayIndexOutOfBoundsException. Elements marked null in the result are never
		// written, so they keep whatever dstArray held before the call.
		int length = dimensions.calculateProduct();
		// Created lazily on the first null result, so the method returns null when every element
		// received a value. Callers must treat a null return as "no nulls".
		NullMask dstMask = null;
		Object defaultValue = dataMap.getDefaultValue3();
		float[] defaultValues = null;
		// The default is coerced once per call rather than per element. Only its first element is ever
		// used, as the fallback for source values that have no table entry.
		if (defaultValue != null) {
			try {
				defaultValues = new ArrayFloat(new Array(defaultValue)).getNativeArrayFloat();
			}
			catch (Throwable ex) {
				// Any coercion failure, checked or unchecked, surfaces as an Error carrying only this
				// message.
				throw new Error("failed to coerce the default value");
			}
		}
		// Only tested against null. It decides whether lookup results are compared with nullMarker,
		// not which elements become null.
		NullMask destinationNullMask = dataMap.getDestinationNullMask();

		// The four loops below differ only in which checks they make. Choosing once here keeps the
		// srcMask and destinationNullMask tests out of the per-element work.
		if (srcMask == null) {
			if (destinationNullMask == null) {
				for (int i=0; i<length; i++) {
					Object obj = lookupShort(srcArray[i]);

					// No table entry for this value: use the default, or mark the result null when there is
					// no default.
					if (obj == null) {
						if (defaultValues == null) {
							if (dstMask == null) {
								// The mask spans the full source dimensions, and later null results set further
								// entries in the same mask.
								dstMask = new NullMask(dimensions);
							}
							dstMask.setNull(i, true);
						}
						else {
							dstArray[i] = defaultValues[0];
						}
					}
					else {
						// With no destination null mask, every entry reached here must be a Number, or the
						// cast throws ClassCastException. floatValue rounds to 24 significand bits, so for
						// example an Integer 16777217 becomes 16777216.0f.
						dstArray[i] = ((Number) obj).floatValue();
					}
				}
			}
			else {
				for (int i=0; i<length; i++) {
					Object obj = lookupShort(srcArray[i]);

					if (obj == null) {
						if (defaultValues == null) {
							if (dstMask == null) {
								dstMask = new NullMask(dimensions);
							}
							dstMask.setNull(i, true);
						}
						else {
							dstArray[i] = defaultValues[0];
						}
					}
					else if (obj == nullMarker) {
						// This is a reference comparison with the shared static marker. Only that exact object
						// flags a null result; any other object, even another Null, falls through to the
						// Number cast.
						if (dstMask == null) {
							dstMask = new NullMask(dimensions);
						}
						dstMask.setNull(i, true);
					}
					else {
						dstArray[i] = ((Number) obj).floatValue();
					}
				}
			}
		}
		else {
			// Read once per call. When true, masked source elements take the null mapping instead of
			// staying null in the result.
			boolean null2null = hasNullMapping();

			if (destinationNullMask == null) {
				for (int i=0; i<length; i++) {
					// Masked source elements never consult the table or the default value.
					if (srcMask.getNull(i) == true) {
						if (null2null == true) {
							// The null mapping is fetched again for every masked element and must be a Number.
							dstArray[i] = ((Number) getNullMapping()).floatValue();
						}
						else {
							if (dstMask == null) {
								dstMask = new NullMask(dimensions);
							}
							dstMask.setNull(i, true);
						}
					}
					else {
						Object obj = lookupShort(srcArray[i]);

						if (obj == null) {
							if (defaultValues == null) {
								if (dstMask == null) {
									dstMask = new NullMask(dimensions);
								}
								dstMask.setNull(i, true);
							}
							else {
								dstArray[i] = defaultValues[0];
							}
						}
						else {
							dstArray[i] = ((Number) obj).floatValue();
						}
					}
				}
			}
			else {
				for (int i=0; i<length; i++) {
					if (srcMask.getNull(i) == true) {
						if (null2null == true) {
							dstArray[i] = ((Number) getNullMapping()).floatValue();
						}
						else {
							if (dstMask == null) {
								dstMask = new NullMask(dimensions);
							}
							dstMask.setNull(i, true);
						}
					}
					else {
						Object obj = lookupShort(srcArray[i]);

						if (obj == null) {
							if (defaultValues == null) {
								if (dstMask == null) {
									dstMask = new NullMask(dimensions);
								}
								dstMask.setNull(i, true);
							}
							else {
								dstArray[i] = defaultValues[0];
							}
						}
						else if (obj == nullMarker) {
							if (dstMask == null) {
								dstMask = new NullMask(dimensions);
							}
							dstMask.setNull(i, true);
						}
						else {
							dstArray[i] = ((Number) obj).floatValue();
						}
					}
				}
			}
		}

		return(dstMask);
	}

	/**
	 * Produces a single component long array containing the result of applying the discrete data map to a source array.
	 *
	 * @param dimensions
	 *   the dimensionality of the source array
	 * @param srcArray
	 *   the source values
	 * @param srcMask
	 *   the null mask for the source array
	 * @param dstArray
	 *   pre-allocated space for the result array
	 * @return
	 *   a new null mask where the result was set to the null value
	 */
	public NullMask mapValues(Dimensions dimensions,
														short[] srcArray,
														NullMask srcMask,
														long[] dstArray) {
		// Same null handling as the float overload; only the conversion to long differs.
		int length = dimensions.calculateProduct();
		NullMask dstMask = null;
		Object defaultValue = dataMap.getDefaultValue3();
		long[] defaultValues = null;
		if (defaultValue != null) {
			try {
				defaultValues = new ArrayLong(new Array(defaultValue)).getNativeArrayLong();
			}
			catch (Throwable ex) {
				throw new Error("failed to coerce the default value");
			}
		}
		NullMask destinationNullMask = dataMap.getDestinationNullMask();

		if (srcMask == null) {
			if (destinationNullMask == null) {
				for (int i=0; i<length; i++) {
					Object obj = lookupShort(srcArray[i]);

					if (obj == null) {
						if (defaultValues == null) {
							if (dstMask == null) {
								dstMask = new NullMask(dimensions);
							}
							dstMask.setNull(i, true);
						}
						else {
							dstArray[i] = defaultValues[0];
						}
					}
					else {
						// longValue truncates a fractional entry toward zero, so a Double 2.7 becomes 2 and
						// -2.7 becomes -2.
						dstArray[i] = ((Number) obj).longValue();
					}
				}
			}
			else {
				for (int i=0; i<length; i++) {
					Object obj = lookupShort(srcArray[i]);

					if (obj == null) {
						if (defaultValues == null) {
							if (dstMask == null) {
								dstMask = new NullMask(dimensions);
							}
							dstMask.setNull(i, true);
						}
						else {
							dstArray[i] = defaultValues[0];
						}
					}
					else if (obj == nullMarker) {
						if (dstMask == null) {
							dstMask = new NullMask(dimensions);
						}
						dstMask.setNull(i, true);
					}
					else {
						dstArray[i] = ((Number) obj).longValue();
					}
				}
			}
		}
		else {
			boolean null2null = hasNullMapping();

			if (destinationNullMask == null) {
				for (int i=0; i<length; i++) {
					if (srcMask.getNull(i) == true) {
						if (null2null == true) {
							dstArray[i] = ((Number) getNullMapping()).longValue();
						}
						else {
							if (dstMask == null) {
								dstMask = new NullMask(dimensions);
							}
							dstMask.setNull(i, true);
						}
					}
					else {
						Object obj = lookupShort(srcArray[i]);

						if (obj == null) {
							if (defaultValues == null) {
								if (dstMask == null) {
									dstMask = new NullMask(dimensions);
								}
								dstMask.setNull(i, true);
							}
							else {
								dstArray[i] = defaultValues[0];
							}
						}
						else {
							dstArray[i] = ((Number) obj).longValue();
						}
					}
				}
			}
			else {
				for (int i=0; i<length; i++) {
					if (srcMask.getNull(i) == true) {
						if (null2null == true) {
							dstArray[i] = ((Number) getNullMapping()).longValue();
						}
						else {
							if (dstMask == null) {
								dstMask = new NullMask(dimensions);
							}
							dstMask.setNull(i, true);
						}
					}
					else {
						Object obj = lookupShort(srcArray[i]);

						if (obj == null) {
							if (defaultValues == null) {
								if (dstMask == null) {
									dstMask = new NullMask(dimensions);
								}
								dstMask.setNull(i, true);
							}
							else {
								dstArray[i] = defaultValues[0];
							}
						}
						else if (obj == nullMarker) {
							if (dstMask == null) {
								dstMask = new NullMask(dimensions);
							}
							dstMask.setNull(i, true);
						}
						else {
							dstArray[i] = ((Number) obj).longValue();
						}
					}
				}
			}
		}

		return(dstMask);
	}

	/**
	 * Produces a single component int array containing the result of applying the discrete data map to a source array.
	 *
	 * @param dimensions
	 *   the dimensionality of the source array
	 * @param srcArray
	 *   the source values
	 * @param srcMask
	 *   the null mask for the source array
	 * @param dstArray
	 *   pre-allocated space for the result array
	 * @return
	 *   a new null mask where the result was set to the null value
	 */
	public NullMask mapValues(Dimensions dimensions,
														short[] srcArray,
														NullMask srcMask,
														int[] dstArray) {
		// Same null handling as the float overload; only the conversion to int differs.
		int length = dimensions.calculateProduct();
		NullMask dstMask = null;
		Object defaultValue = dataMap.getDefaultValue3();
		int[] defaultValues = null;
		if (defaultValue != null) {
			try {
				defaultValues = new ArrayInt(new Array(defaultValue)).getNativeArrayInt();
			}
			catch (Throwable ex) {
				throw new Error("failed to coerce the default value");
			}
		}
		NullMask destinationNullMask = dataMap.getDestinationNullMask();

		if (srcMask == null) {
			if (destinationNullMask == null) {
				for (int i=0; i<length; i++) {
					Object obj = lookupShort(srcArray[i]);

					if (obj == null) {
						if (defaultValues == null) {
							if (dstMask == null) {
								dstMask = new NullMask(dimensions);
							}
							dstMask.setNull(i, true);
						}
						else {
							dstArray[i] = defaultValues[0];
						}
					}
					else {
						// intValue keeps only the low 32 bits of a Long entry, so 4294967297L (2^32 + 1)
						// becomes 1. A Double 2.7 becomes 2.
						dstArray[i] = ((Number) obj).intValue();
					}
				}
			}
			else {
				for (int i=0; i<length; i++) {
					Object obj = lookupShort(srcArray[i]);

					if (obj == null) {
						if (defaultValues == null) {
							if (dstMask == null) {
								dstMask = new NullMask(dimensions);
							}
							dstMask.setNull(i, true);
						}
						else {
							dstArray[i] = defaultValues[0];
						}
					}
					else if (obj == nullMarker) {
						if (dstMask == null) {
							dstMask = new NullMask(dimensions);
						}
						dstMask.setNull(i, true);
					}
					else {
						dstArray[i] = ((Number) obj).intValue();
					}
				}
			}
		}
		else {
			boolean null2null = hasNullMapping();

			if (destinationNullMask == null) {
				for (int i=0; i<length; i++) {
					if (srcMask.getNull(i) == true) {
						if (null2null == true) {
							dstArray[i] = ((Number) getNullMapping()).intValue();
						}
						else {
							if (dstMask == null) {
								dstMask = new NullMask(dimensions);
							}
							dstMask.setNull(i, true);
						}
					}
					else {
						Object obj = lookupShort(srcArray[i]);

						if (obj == null) {
							if (defaultValues == null) {
								if (dstMask == null) {
									dstMask = new NullMask(dimensions);
								}
								dstMask.setNull(i, true);
							}
							else {
								dstArray[i] = defaultValues[0];
							}
						}
						else {
							dstArray[i] = ((Number) obj).intValue();
						}
					}
				}
			}
			else {
				for (int i=0; i<length; i++) {
					if (srcMask.getNull(i) == true) {
						if (null2null == true) {
							dstArray[i] = ((Number) getNullMapping()).intValue();
						}
						else {
							if (dstMask == null) {
								dstMask = new NullMask(dimensions);
							}
							dstMask.setNull(i, true);
						}
					}
					else {
						Object obj = lookupShort(srcArray[i]);

						if (obj == null) {
							if (defaultValues == null) {
								if (dstMask == null) {
									dstMask = new NullMask(dimensions);
								}
								dstMask.setNull(i, true);
							}
							else {
								dstArray[i] = defaultValues[0];
							}
						}
						else if (obj == nullMarker) {
							if (dstMask == null) {
								dstMask = new NullMask(dimensions);
							}
							dstMask.setNull(i, true);
						}
						else {
							dstArray[i] = ((Number) obj).intValue();
						}
					}
				}
			}
		}

		return(dstMask);
	}

	/**
	 * Produces a single component short array containing the result of applying the discrete data map to a source array.
	 *
	 * @param dimensions
	 *   the dimensionality of the source array
	 * @param srcArray
	 *   the source values
	 * @param srcMask
	 *   the null mask for the source array
	 * @param dstArray
	 *   pre-allocated space for the result array
	 * @return
	 *   a new null mask where the result was set to the null value
	 */
	public NullMask mapValues(Dimensions dimensions,
														short[] srcArray,
														NullMask srcMask,
														short[] dstArray) {
		// Same null handling as the float overload; only the conversion to short differs.
		int length = dimensions.calculateProduct();
		NullMask dstMask = null;
		Object defaultValue = dataMap.getDefaultValue3();
		short[] defaultValues = null;
		if (defaultValue != null) {
			try {
				// The default is narrowed to short by the same coercion, so only defaultValues[0] in short
				// form is ever written.
				defaultValues = new ArrayShort(new Array(defaultValue)).getNativeArrayShort();
			}
			catch (Throwable ex) {
				throw new Error("failed to coerce the default value");
			}
		}
		NullMask destinationNullMask = dataMap.getDestinationNullMask();

		if (srcMask == null) {
			if (destinationNullMask == null) {
				for (int i=0; i<length; i++) {
					Object obj = lookupShort(srcArray[i]);

					if (obj == null) {
						if (defaultValues == null) {
							if (dstMask == null) {
								dstMask = new NullMask(dimensions);
							}
							dstMask.setNull(i, true);
						}
						else {
							dstArray[i] = defaultValues[0];
						}
					}
					else {
						// shortValue keeps the low 16 bits, so an Integer 70000 becomes 70000 - 65536 = 4464,
						// and 40000 becomes -25536.
						dstArray[i] = ((Number) obj).shortValue();
					}
				}
			}
			else {
				for (int i=0; i<length; i++) {
					Object obj = lookupShort(srcArray[i]);

					if (obj == null) {
						if (defaultValues == null) {
							if (dstMask == null) {
								dstMask = new NullMask(dimensions);
							}
							dstMask.setNull(i, true);
						}
						else {
							dstArray[i] = defaultValues[0];
						}
					}
					else if (obj == nullMarker) {
						if (dstMask == null) {
							dstMask = new NullMask(dimensions);
						}
						dstMask.setNull(i, true);
					}
					else {
						dstArray[i] = ((Number) obj).shortValue();
					}
				}
			}
		}
		else {
			boolean null2null = hasNullMapping();

			if (destinationNullMask == null) {
				for (int i=0; i<length; i++) {
					if (srcMask.getNull(i) == true) {
						if (null2null == true) {
							dstArray[i] = ((Number) getNullMapping()).shortValue();
						}
						else {
							if (dstMask == null) {
								dstMask = new NullMask(dimensions);
							}
							dstMask.setNull(i, true);
						}
					}
					else {
						Object obj = lookupShort(srcArray[i]);

						if (obj == null) {
							if (defaultValues == null) {
								if (dstMask == null) {
									dstMask = new NullMask(dimensions);
								}
								dstMask.setNull(i, true);
							}
							else {
								dstArray[i] = defaultValues[0];
							}
						}
						else {
							dstArray[i] = ((Number) obj).shortValue();
						}
					}
				}
			}
			else {
				for (int i=0; i<length; i++) {
					if (srcMask.getNull(i) == true) {
						if (null2null == true) {
							dstArray[i] = ((Number) getNullMapping()).shortValue();
						}
						else {
							if (dstMask == null) {
								dstMask = new NullMask(dimensions);
							}
							dstMask.setNull(i, true);
						}
					}
					else {
						Object obj = lookupShort(srcArray[i]);

						if (obj == null) {
							if (defaultValues == null) {
								if (dstMask == null) {
									dstMask = new NullMask(dimensions);
								}
								dstMask.setNull(i, true);
							}
							else {
								dstArray[i] = defaultValues[0];
							}
						}
						else if (obj == nullMarker) {
							if (dstMask == null) {
								dstMask = new NullMask(dimensions);
							}
							dstMask.setNull(i, true);
						}
						else {
							dstArray[i] = ((Number) obj).shortValue();
						}
					}
				}
			}
		}

		return(dstMask);
	}

	/**
	 * Produces a single component byte array containing the result of applying the discrete data map to a source array.
	 *
	 * @param dimensions
	 *   the dimensionality of the source array
	 * @param srcArray
	 *   the source values
	 * @param srcMask
	 *   the null mask for the source array
	 * @param dstArray
	 *   pre-allocated space for the result array
	 * @return
	 *   a new null mask where the result was set to the null value
	 */
	public NullMask mapValues(Dimensions dimensions,
														short[] srcArray,
														NullMask srcMask,
														byte[] dstArray) {
		// Same null handling as the float overload; only the conversion to byte differs.
		int length = dimensions.calculateProduct();
		NullMask dstMask = null;
		Object defaultValue = dataMap.getDefaultValue3();
		byte[] defaultValues = null;
		if (defaultValue != null) {
			try {
				defaultValues = new ArrayByte(new Array(defaultValue)).getNativeArrayByte();
			}
			catch (Throwable ex) {
				throw new Error("failed to coerce the default value");
			}
		}
		NullMask destinationNullMask = dataMap.getDestinationNullMask();

		if (srcMask == null) {
			if (destinationNullMask == null) {
				for (int i=0; i<length; i++) {
					Object obj = lookupShort(srcArray[i]);

					if (obj == null) {
						if (defaultValues == null) {
							if (dstMask == null) {
								dstMask = new NullMask(dimensions);
							}
							dstMask.setNull(i, true);
						}
						else {
							dstArray[i] = defaultValues[0];
						}
					}
					else {
						// byteValue keeps the low 8 bits, so an Integer 300 becomes 300 - 256 = 44, and 200
						// becomes -56.
						dstArray[i] = ((Number) obj).byteValue();
					}
				}
			}
			else {
				for (int i=0; i<length; i++) {
					Object obj = lookupShort(srcArray[i]);

					if (obj == null) {
						if (defaultValues == null) {
							if (dstMask == null) {
								dstMask = new NullMask(dimensions);
							}
							dstMask.setNull(i, true);
						}
						else {
							dstArray[i] = defaultValues[0];
						}
					}
					else if (obj == nullMarker) {
						if (dstMask == null) {
							dstMask = new NullMask(dimensions);
						}
						dstMask.setNull(i, true);
					}
					else {
						dstArray[i] = ((Number) obj).byteValue();
					}
				}
			}
		}
		else {
			boolean null2null = hasNullMapping();

			if (destinationNullMask == null) {
				for (int i=0; i<length; i++) {
					if (srcMask.getNull(i) == true) {
						if (null2null == true) {
							dstArray[i] = ((Number) getNullMapping()).byteValue();
						}
						else {
							if (dstMask == null) {
								dstMask = new NullMask(dimensions);
							}
							dstMask.setNull(i, true);
						}
					}
					else {
						Object obj = lookupShort(srcArray[i]);

						if (obj == null) {
							if (defaultValues == null) {
								if (dstMask == null) {
									dstMask = new NullMask(dimensions);
								}
								dstMask.setNull(i, true);
							}
							else {
								dstArray[i] = defaultValues[0];
							}
						}
						else {
							dstArray[i] = ((Number) obj).byteValue();
						}
					}
				}
			}
			else {
				for (int i=0; i<length; i++) {
					if (srcMask.getNull(i) == true) {
						if (null2null == true) {
							dstArray[i] = ((Number) getNullMapping()).byteValue();
						}
						else {
							if (dstMask == null) {
								dstMask = new NullMask(dimensions);
							}
							dstMask.setNull(i, true);
						}
					}
					else {
						Object obj = lookupShort(srcArray[i]);

						if (obj == null) {
							if (defaultValues == null) {
								if (dstMask == null) {
									dstMask = new NullMask(dimensions);
								}
								dstMask.setNull(i, true);
							}
							else {
								dstArray[i] = defaultValues[0];
							}
						}
						else if (obj == nullMarker) {
							if (dstMask == null) {
								dstMask = new NullMask(dimensions);
							}
							dstMask.setNull(i, true);
						}
						else {
							dstArray[i] = ((Number) obj).byteValue();
						}
					}
				}
			}
		}

		return(dstMask);
	}

	/**
	 * Produces a single component double array containing the result of applying the discrete data map to a source array.
	 *
	 * @param dimensions
	 *   the dimensionality of the source array
	 * @param srcArray
	 *   the source values
	 * @param srcMask
	 *   the null mask for the source array
	 * @param dstArray
	 *   pre-allocated space for the result array
	 * @return
	 *   a new null mask where the result was set to the null value
	 */
	public NullMask mapValues(Dimensions dimensions,
														byte[] srcArray,
														NullMask srcMask,
														double[] dstArray) {
		// Unlike the overloads above, the source here is byte[]. The null handling matches the float
		// overload.
		int length = dimensions.calculateProduct();
		NullMask dstMask = null;
		Object defaultValue = dataMap.getDefaultValue3();
		double[] defaultValues = null;
		if (defaultValue != null) {
			try {
				defaultValues = new ArrayDouble(new Array(defaultValue)).getNativeArrayDouble();
			}
			catch (Throwable ex) {
				throw new Error("failed to coerce the default value");
			}
		}
		NullMask destinationNullMask = dataMap.getDestinationNullMask();

		if (srcMask == null) {
			if (destinationNullMask == null) {
				for (int i=0; i<length; i++) {
					// Each byte is looked up with its sign by lookupByte, so a byte 0xFF is looked up as
					// -1, never as 255.
					Object obj = lookupByte(srcArray[i]);

					if (obj == null) {
						if (defaultValues == null) {
							if (dstMask == null) {
								dstMask = new NullMask(dimensions);
							}
							dstMask.setNull(i, true);
						}
						else {
							dstArray[i] = defaultValues[0];
						}
					}
					else {
						// doubleValue is exact for any int, short, byte or float entry. A Long beyond 2^53 is
						// rounded, so 9007199254740993L becomes 9007199254740992.0.
						dstArray[i] = ((Number) obj).doubleValue();
					}
				}
			}
			else {
				for (int i=0; i<length; i++) {
					Object obj = lookupByte(srcArray[i]);

					if (obj == null) {
						if (defaultValues == null) {
							if (dstMask == null) {
								dstMask = new NullMask(dimensions);
							}
							dstMask.setNull(i, true);
						}
						else {
							dstArray[i] = defaultValues[0];
						}
					}
					else if (obj == nullMarker) {
						if (dstMask == null) {
							dstMask = new NullMask(dimensions);
						}
						dstMask.setNull(i, true);
					}
					else {
						dstArray[i] = ((Number) obj).doubleValue();
					}
				}
			}
		}
		else {
			// As in the other overloads, this is read once per call and applies only to masked source
			// elements.
			boolean null2null = hasNullMapping();

			if (destinationNullMask == null) {
				for (int i=0; i<length; i++) {
					if (srcMask.getNull(i) == true) {
						if (null2null == true) {
							dstArray[i] = ((Number) getNullMapping()).doubleValue();
						}
						else {
							if (dstMask == null) {
								dstMask = new NullMask(dimensions);
							}
							dstMask.setNull(i, true);
						}
					}
					else {
						Object obj = lookupByte(srcArray[i]);

						if (obj == null) {
							if (defaultValues == null) {
								if (dstMask == null) {
									dstMask = new NullMask(dimensions);
								}
								dstMask.setNull(i, true);
							}
							else {
								dstArray[i] = defaultValues[0];
							}
						}
						else {
							dstArray[i] = ((Number) obj).doubleValue();
						}
					}
				}
			}
			else {
				for (int i=0; i<length; i++) {
					if (srcMask.getNull(i) == true) {
						if (null2null == true) {
							dstArray[i] = ((Number) getNullMapping()).doubleValue();
						}
						else {
							if (dstMask == null) {
								dstMask = new NullMask(dimensions);
							}
							dstMask.setNull(i, true);
						}
					}
					else {
						Object obj = lookupByte(srcArray[i]);

						if (obj == null) {
							if (defaultValues == null) {
								if (dstMask == null) {
									dstMask = new NullMask(dimensions);
								}
								dstMask.setNull(i, true);
							}
							else {
								dstArray[i] = defaultValues[0];
							}
						}
						else if (obj == nullMarker) {
							if (dstMask == null) {
								dstMask = new NullMask(dimensions);
							}
							dstMask.setNull(i, true);
						}
						else {
							dstArray[i] = ((Number) obj).doubleValue();
						}
					}
				}
			}
		}

		// Null unless at least one element was set to null.
		return(dstMask);
	}

	// Generate values all at once
	// byte[] -> float[]
	
	public NullMask mapValues ( Dimensions sourceDimensions, byte[] source, NullMask sourceNullMask, float[] destination ) {
		// Maps the first sourceSize elements of source through this table into destination and
		// returns the mask of destination elements left null. sourceSize is the product of the
		// dimensions, so 4 by 3 gives 12. Source, destination and the source null mask are then
		// all read by flat index 0 to 11, and each must hold at least 12 elements. A product of 0
		// writes nothing and returns null.
		int sourceSize = sourceDimensions.calculateProduct();
		// Created on the first element that turns null, so a null return means every element
		// received a value. Elements marked null here are never written and keep whatever
		// destination already held.
		NullMask destinationNullMask = null;
		// Read once per call, so the same default applies to every element of this array.
		Object defaultDestinationValue = dataMap.getDefaultValue3();
		float[] defaultDestinationValueFloat;
		if ( defaultDestinationValue == null ) {
			defaultDestinationValueFloat = null;
		} else {
			try {
				// Only element 0 of the coerced default is used. Any Throwable from the coercion
				// becomes an Error with a fixed message, and the original cause is not kept.
				defaultDestinationValueFloat = new ArrayFloat( new Array( defaultDestinationValue ) ).getNativeArrayFloat();
			} catch ( Throwable th ) {
				throw new Error( "failed to coerce the default value" );
			}
		}

		// This mask only chooses which loops run. When it is null, the loops skip the null-marker
		// check. Its contents are never copied into the returned mask, which starts empty and
		// gains only the elements nulled in this call.
		NullMask destinationValidityMask = dataMap.getDestinationNullMask();
		if ( sourceNullMask == null ) {
			if ( destinationValidityMask == null ) {
				// --------------- NoSourceNulls & NoDestinationNulls ---------------
				for ( int i=0; i<sourceSize; i++ ) {
					// A null result means there is no table entry for this value. The default
					// fills the element, or the element is nulled when there is no default.
					Object v = lookupByte(source[i]);
					if ( v == null ) {
						if ( defaultDestinationValueFloat == null ) {
							if(destinationNullMask == null){
								// The mask spans the full source dimensions even when only a few
								// elements end up null.
								destinationNullMask = new NullMask(sourceDimensions);
							}
							destinationNullMask.setNull(i, true);
						} else {
							// The default fills only values with no table entry. It never applies
							// to elements nulled by the marker or by the source mask.
							destination[i] = defaultDestinationValueFloat[0];
						}
					} else {
						// This loop has no null-marker check, so with no destination null mask
						// every value stored in the table must be a Number, and the marker would
						// fail this cast. floatValue can round large values: a stored Integer
						// 16777217 becomes 16777216.0.
						destination[i] = ((Number)v).floatValue();
					}
				}
			} else {
				// --------------- NoSourceNulls & SomeDestinationNulls ---------------
				for ( int i=0; i<sourceSize; i++ ) {
					Object v = lookupByte(source[i]);
					if ( v == null ) {
						if ( defaultDestinationValueFloat == null ) {
							if(destinationNullMask == null){
								destinationNullMask = new NullMask(sourceDimensions);
							}
							destinationNullMask.setNull(i, true);
						} else {
							destination[i] = defaultDestinationValueFloat[0];
						}
					} else if (v == nullMarker) {
						// Compared by identity, so only the shared static marker instance nulls
						// the element. Any other non-null value goes to the Number cast.
						if(destinationNullMask == null){
							destinationNullMask = new NullMask(sourceDimensions);
						}
						destinationNullMask.setNull(i, true);
					}	else {
						destination[i] = ((Number)v).floatValue();
					}
				}
			}
		} else {
			// Asked once per call, before the loops, so the choice of loop is fixed for the whole
			// array.
			boolean hasNullMapping = hasNullMapping();
			if ( destinationValidityMask == null ) {
				// --------------- SomeSourceNulls & NoDestinationNulls ---------------
				if ( hasNullMapping ) {
					for ( int i=0; i<sourceSize; i++ ) {
						// The source mask is tested before any lookup, so a masked element's value
						// in source is ignored entirely, whatever the table holds for it.
						if ( sourceNullMask.getNull(i) ) {
							// A null source element with a null mapping gets that mapped value and
							// is not marked null in the returned mask. The mapping is fetched and
							// cast once per element, so it must be a Number.
							destination[i] = ((Number)getNullMapping()).floatValue();
						} else {
							Object v = lookupByte(source[i]);
							if ( v == null ) {
								if ( defaultDestinationValueFloat == null ) {
									if(destinationNullMask == null){
										destinationNullMask = new NullMask(sourceDimensions);
									}
									destinationNullMask.setNull(i, true);
								} else {
									destination[i] = defaultDestinationValueFloat[0];
								}
							} else {
								destination[i] = ((Number)v).floatValue();
							}
						}
					}
				} else {
					for ( int i=0; i<sourceSize; i++ ) {
						if ( sourceNullMask.getNull(i) ) {
							// Without a null mapping, a null source element is nulled in the
							// destination and its value is never looked up.
							if(destinationNullMask == null){
								destinationNullMask = new NullMask(sourceDimensions);
							}
							destinationNullMask.setNull(i, true);
						} else {
							Object v = lookupByte(source[i]);
							if ( v == null ) {
								if ( defaultDestinationValueFloat == null ) {
									if(destinationNullMask == null){
										destinationNullMask = new NullMask(sourceDimensions);
									}
									destinationNullMask.setNull(i, true);
								} else {
									destination[i] = defaultDestinationValueFloat[0];
								}
							} else {
								destination[i] = ((Number)v).floatValue();
							}
						}
					}
				}
			} else {
				// --------------- SomeSourceNulls & SomeDestinationNulls ---------------
				if ( hasNullMapping ) {
					for ( int i=0; i<sourceSize; i++ ) {
						if ( sourceNullMask.getNull(i) ) {
							destination[i] = ((Number)getNullMapping()).floatValue();
						} else {
							Object v = lookupByte(source[i]);
							if ( v == null ) {
								if ( defaultDestinationValueFloat == null ) {
									if(destinationNullMask == null){
										destinationNullMask = new NullMask(sourceDimensions);
									}
									destinationNullMask.setNull(i, true);
								} else {
									destination[i] = defaultDestinationValueFloat[0];
								}
							} else if (v == nullMarker) {
								if(destinationNullMask == null){
									destinationNullMask = new NullMask(sourceDimensions);
								}
								destinationNullMask.setNull(i, true);
							}	else {
								destination[i] = ((Number)v).floatValue();
							}
						}
					}
				} else {
					for ( int i=0; i<sourceSize; i++ ) {
						if ( sourceNullMask.getNull(i) ) {
							if(destinationNullMask == null){
								destinationNullMask = new NullMask(sourceDimensions);
							}
							destinationNullMask.setNull(i, true);
						} else {
							Object v = lookupByte(source[i]);
							if ( v == null ) {
								if ( defaultDestinationValueFloat == null ) {
									if(destinationNullMask == null){
										destinationNullMask = new NullMask(sourceDimensions);
									}
									destinationNullMask.setNull(i, true);
								} else {
									destination[i] = defaultDestinationValueFloat[0];
								}
							} else if (v == nullMarker) {
								if(destinationNullMask == null){
									destinationNullMask = new NullMask(sourceDimensions);
								}
								destinationNullMask.setNull(i, true);
							}	else {
								destination[i] = ((Number)v).floatValue();
							}
						}
					}
				}
			}
		}
		return destinationNullMask;
	}

	// byte[] -> long[]
	
	public NullMask mapValues ( Dimensions sourceDimensions, byte[] source, NullMask sourceNullMask, long[] destination ) {
		// Same rules as the float overload. longValue truncates a stored Double toward zero, so
		// 2.9 becomes 2 and -2.9 becomes -2.
		int sourceSize = sourceDimensions.calculateProduct();
		NullMask destinationNullMask = null;
		Object defaultDestinationValue = dataMap.getDefaultValue3();
		long[] defaultDestinationValueLong;
		if ( defaultDestinationValue == null ) {
			defaultDestinationValueLong = null;
		} else {
			try {
				defaultDestinationValueLong = new ArrayLong( new Array( defaultDestinationValue ) ).getNativeArrayLong();
			} catch ( Throwable th ) {
				throw new Error( "failed to coerce the default value" );
			}
		}

		NullMask destinationValidityMask = dataMap.getDestinationNullMask();
		if ( sourceNullMask == null ) {
			if ( destinationValidityMask == null ) {
				// --------------- NoSourceNulls & NoDestinationNulls ---------------
				for ( int i=0; i<sourceSize; i++ ) {
					Object v = lookupByte(source[i]);
					if ( v == null ) {
						if ( defaultDestinationValueLong == null ) {
							if(destinationNullMask == null){
								destinationNullMask = new NullMask(sourceDimensions);
							}
							destinationNullMask.setNull(i, true);
						} else {
							destination[i] = defaultDestinationValueLong[0];
						}
					} else {
						destination[i] = ((Number)v).longValue();
					}
				}
			} else {
				// --------------- NoSourceNulls & SomeDestinationNulls ---------------
				for ( int i=0; i<sourceSize; i++ ) {
					Object v = lookupByte(source[i]);
					if ( v == null ) {
						if ( defaultDestinationValueLong == null ) {
							if(destinationNullMask == null){
								destinationNullMask = new NullMask(sourceDimensions);
							}
							destinationNullMask.setNull(i, true);
						} else {
							destination[i] = defaultDestinationValueLong[0];
						}
					} else if (v == nullMarker) {
						if(destinationNullMask == null){
							destinationNullMask = new NullMask(sourceDimensions);
						}
						destinationNullMask.setNull(i, true);
					}	else {
						destination[i] = ((Number)v).longValue();
					}
				}
			}
		} else {
			boolean hasNullMapping = hasNullMapping();
			if ( destinationValidityMask == null ) {
				// --------------- SomeSourceNulls & NoDestinationNulls ---------------
				if ( hasNullMapping ) {
					for ( int i=0; i<sourceSize; i++ ) {
						if ( sourceNullMask.getNull(i) ) {
							destination[i] = ((Number)getNullMapping()).longValue();
						} else {
							Object v = lookupByte(source[i]);
							if ( v == null ) {
								if ( defaultDestinationValueLong == null ) {
									if(destinationNullMask == null){
										destinationNullMask = new NullMask(sourceDimensions);
									}
									destinationNullMask.setNull(i, true);
								} else {
									destination[i] = defaultDestinationValueLong[0];
								}
							} else {
								destination[i] = ((Number)v).longValue();
							}
						}
					}
				} else {
					for ( int i=0; i<sourceSize; i++ ) {
						if ( sourceNullMask.getNull(i) ) {
							if(destinationNullMask == null){
								destinationNullMask = new NullMask(sourceDimensions);
							}
							destinationNullMask.setNull(i, true);
						} else {
							Object v = lookupByte(source[i]);
							if ( v == null ) {
								if ( defaultDestinationValueLong == null ) {
									if(destinationNullMask == null){
										destinationNullMask = new NullMask(sourceDimensions);
									}
									destinationNullMask.setNull(i, true);
								} else {
									destination[i] = defaultDestinationValueLong[0];
								}
							} else {
								destination[i] = ((Number)v).longValue();
							}
						}
					}
				}
			} else {
				// --------------- SomeSourceNulls & SomeDestinationNulls ---------------
				if ( hasNullMapping ) {
					for ( int i=0; i<sourceSize; i++ ) {
						if ( sourceNullMask.getNull(i) ) {
							destination[i] = ((Number)getNullMapping()).longValue();
						} else {
							Object v = lookupByte(source[i]);
							if ( v == null ) {
								if ( defaultDestinationValueLong == null ) {
									if(destinationNullMask == null){
										destinationNullMask = new NullMask(sourceDimensions);
									}
									destinationNullMask.setNull(i, true);
								} else {
									destination[i] = defaultDestinationValueLong[0];
								}
							} else if (v == nullMarker) {
								if(destinationNullMask == null){
									destinationNullMask = new NullMask(sourceDimensions);
								}
								destinationNullMask.setNull(i, true);
							}	else {
								destination[i] = ((Number)v).longValue();
							}
						}
					}
				} else {
					for ( int i=0; i<sourceSize; i++ ) {
						if ( sourceNullMask.getNull(i) ) {
							if(destinationNullMask == null){
								destinationNullMask = new NullMask(sourceDimensions);
							}
							destinationNullMask.setNull(i, true);
						} else {
							Object v = lookupByte(source[i]);
							if ( v == null ) {
								if ( defaultDestinationValueLong == null ) {
									if(destinationNullMask == null){
										destinationNullMask = new NullMask(sourceDimensions);
									}
									destinationNullMask.setNull(i, true);
								} else {
									destination[i] = defaultDestinationValueLong[0];
								}
							} else if (v == nullMarker) {
								if(destinationNullMask == null){
									destinationNullMask = new NullMask(sourceDimensions);
								}
								destinationNullMask.setNull(i, true);
							}	else {
								destination[i] = ((Number)v).longValue();
							}
						}
					}
				}
			}
		}
		return destinationNullMask;
	}

	// byte[] -> int[]
	
	public NullMask mapValues ( Dimensions sourceDimensions, byte[] source, NullMask sourceNullMask, int[] destination ) {
		// Same rules as the float overload. intValue keeps the low 32 bits of a stored Long, so
		// 4294967297 becomes 1.
		int sourceSize = sourceDimensions.calculateProduct();
		NullMask destinationNullMask = null;
		Object defaultDestinationValue = dataMap.getDefaultValue3();
		int[] defaultDestinationValueInt;
		if ( defaultDestinationValue == null ) {
			defaultDestinationValueInt = null;
		} else {
			try {
				defaultDestinationValueInt = new ArrayInt( new Array( defaultDestinationValue ) ).getNativeArrayInt();
			} catch ( Throwable th ) {
				throw new Error( "failed to coerce the default value" );
			}
		}

		NullMask destinationValidityMask = dataMap.getDestinationNullMask();
		if ( sourceNullMask == null ) {
			if ( destinationValidityMask == null ) {
				// --------------- NoSourceNulls & NoDestinationNulls ---------------
				for ( int i=0; i<sourceSize; i++ ) {
					Object v = lookupByte(source[i]);
					if ( v == null ) {
						if ( defaultDestinationValueInt == null ) {
							if(destinationNullMask == null){
								destinationNullMask = new NullMask(sourceDimensions);
							}
							destinationNullMask.setNull(i, true);
						} else {
							destination[i] = defaultDestinationValueInt[0];
						}
					} else {
						destination[i] = ((Number)v).intValue();
					}
				}
			} else {
				// --------------- NoSourceNulls & SomeDestinationNulls ---------------
				for ( int i=0; i<sourceSize; i++ ) {
					Object v = lookupByte(source[i]);
					if ( v == null ) {
						if ( defaultDestinationValueInt == null ) {
							if(destinationNullMask == null){
								destinationNullMask = new NullMask(sourceDimensions);
							}
							destinationNullMask.setNull(i, true);
						} else {
							destination[i] = defaultDestinationValueInt[0];
						}
					} else if (v == nullMarker) {
						if(destinationNullMask == null){
							destinationNullMask = new NullMask(sourceDimensions);
						}
						destinationNullMask.setNull(i, true);
					}	else {
						destination[i] = ((Number)v).intValue();
					}
				}
			}
		} else {
			boolean hasNullMapping = hasNullMapping();
			if ( destinationValidityMask == null ) {
				// --------------- SomeSourceNulls & NoDestinationNulls ---------------
				if ( hasNullMapping ) {
					for ( int i=0; i<sourceSize; i++ ) {
						if ( sourceNullMask.getNull(i) ) {
							destination[i] = ((Number)getNullMapping()).intValue();
						} else {
							Object v = lookupByte(source[i]);
							if ( v == null ) {
								if ( defaultDestinationValueInt == null ) {
									if(destinationNullMask == null){
										destinationNullMask = new NullMask(sourceDimensions);
									}
									destinationNullMask.setNull(i, true);
								} else {
									destination[i] = defaultDestinationValueInt[0];
								}
							} else {
								destination[i] = ((Number)v).intValue();
							}
						}
					}
				} else {
					for ( int i=0; i<sourceSize; i++ ) {
						if ( sourceNullMask.getNull(i) ) {
							if(destinationNullMask == null){
								destinationNullMask = new NullMask(sourceDimensions);
							}
							destinationNullMask.setNull(i, true);
						} else {
							Object v = lookupByte(source[i]);
							if ( v == null ) {
								if ( defaultDestinationValueInt == null ) {
									if(destinationNullMask == null){
										destinationNullMask = new NullMask(sourceDimensions);
									}
									destinationNullMask.setNull(i, true);
								} else {
									destination[i] = defaultDestinationValueInt[0];
								}
							} else {
								destination[i] = ((Number)v).intValue();
							}
						}
					}
				}
			} else {
				// --------------- SomeSourceNulls & SomeDestinationNulls ---------------
				if ( hasNullMapping ) {
					for ( int i=0; i<sourceSize; i++ ) {
						if ( sourceNullMask.getNull(i) ) {
							destination[i] = ((Number)getNullMapping()).intValue();
						} else {
							Object v = lookupByte(source[i]);
							if ( v == null ) {
								if ( defaultDestinationValueInt == null ) {
									if(destinationNullMask == null){
										destinationNullMask = new NullMask(sourceDimensions);
									}
									destinationNullMask.setNull(i, true);
								} else {
									destination[i] = defaultDestinationValueInt[0];
								}
							} else if (v == nullMarker) {
								if(destinationNullMask == null){
									destinationNullMask = new NullMask(sourceDimensions);
								}
								destinationNullMask.setNull(i, true);
							}	else {
								destination[i] = ((Number)v).intValue();
							}
						}
					}
				} else {
					for ( int i=0; i<sourceSize; i++ ) {
						if ( sourceNullMask.getNull(i) ) {
							if(destinationNullMask == null){
								destinationNullMask = new NullMask(sourceDimensions);
							}
							destinationNullMask.setNull(i, true);
						} else {
							Object v = lookupByte(source[i]);
							if ( v == null ) {
								if ( defaultDestinationValueInt == null ) {
									if(destinationNullMask == null){
										destinationNullMask = new NullMask(sourceDimensions);
									}
									destinationNullMask.setNull(i, true);
								} else {
									destination[i] = defaultDestinationValueInt[0];
								}
							} else if (v == nullMarker) {
								if(destinationNullMask == null){
									destinationNullMask = new NullMask(sourceDimensions);
								}
								destinationNullMask.setNull(i, true);
							}	else {
								destination[i] = ((Number)v).intValue();
							}
						}
					}
				}
			}
		}
		return destinationNullMask;
	}

	// byte[] -> short[]
	
	public NullMask mapValues ( Dimensions sourceDimensions, byte[] source, NullMask sourceNullMask, short[] destination ) {
		// Same rules as the float overload. shortValue keeps the low 16 bits, so a stored Integer
		// 70000 becomes 4464.
		int sourceSize = sourceDimensions.calculateProduct();
		NullMask destinationNullMask = null;
		Object defaultDestinationValue = dataMap.getDefaultValue3();
		short[] defaultDestinationValueShort;
		if ( defaultDestinationValue == null ) {
			defaultDestinationValueShort = null;
		} else {
			try {
				defaultDestinationValueShort = new ArrayShort( new Array( defaultDestinationValue ) ).getNativeArrayShort();
			} catch ( Throwable th ) {
				throw new Error( "failed to coerce the default value" );
			}
		}

		NullMask destinationValidityMask = dataMap.getDestinationNullMask();
		if ( sourceNullMask == null ) {
			if ( destinationValidityMask == null ) {
				// --------------- NoSourceNulls & NoDestinationNulls ---------------
				for ( int i=0; i<sourceSize; i++ ) {
					Object v = lookupByte(source[i]);
					if ( v == null ) {
						if ( defaultDestinationValueShort == null ) {
							if(destinationNullMask == null){
								destinationNullMask = new NullMask(sourceDimensions);
							}
							destinationNullMask.setNull(i, true);
						} else {
							destination[i] = defaultDestinationValueShort[0];
						}
					} else {
						destination[i] = ((Number)v).shortValue();
					}
				}
			} else {
				// --------------- NoSourceNulls & SomeDestinationNulls ---------------
				for ( int i=0; i<sourceSize; i++ ) {
					Object v = lookupByte(source[i]);
					if ( v == null ) {
						if ( defaultDestinationValueShort == null ) {
							if(destinationNullMask == null){
								destinationNullMask = new NullMask(sourceDimensions);
							}
							destinationNullMask.setNull(i, true);
						} else {
							destination[i] = defaultDestinationValueShort[0];
						}
					} else if (v == nullMarker) {
						if(destinationNullMask == null){
							destinationNullMask = new NullMask(sourceDimensions);
						}
						destinationNullMask.setNull(i, true);
					}	else {
						destination[i] = ((Number)v).shortValue();
					}
				}
			}
		} else {
			boolean hasNullMapping = hasNullMapping();
			if ( destinationValidityMask == null ) {
				// --------------- SomeSourceNulls & NoDestinationNulls ---------------
				if ( hasNullMapping ) {
					for ( int i=0; i<sourceSize; i++ ) {
						if ( sourceNullMask.getNull(i) ) {
							destination[i] = ((Number)getNullMapping()).shortValue();
						} else {
							Object v = lookupByte(source[i]);
							if ( v == null ) {
								if ( defaultDestinationValueShort == null ) {
									if(destinationNullMask == null){
										destinationNullMask = new NullMask(sourceDimensions);
									}
									destinationNullMask.setNull(i, true);
								} else {
									destination[i] = defaultDestinationValueShort[0];
								}
							} else {
								destination[i] = ((Number)v).shortValue();
							}
						}
					}
				} else {
					for ( int i=0; i<sourceSize; i++ ) {
						if ( sourceNullMask.getNull(i) ) {
							if(destinationNullMask == null){
								destinationNullMask = new NullMask(sourceDimensions);
							}
							destinationNullMask.setNull(i, true);
						} else {
							Object v = lookupByte(source[i]);
							if ( v == null ) {
								if ( defaultDestinationValueShort == null ) {
									if(destinationNullMask == null){
										destinationNullMask = new NullMask(sourceDimensions);
									}
									destinationNullMask.setNull(i, true);
								} else {
									destination[i] = defaultDestinationValueShort[0];
								}
							} else {
								destination[i] = ((Number)v).shortValue();
							}
						}
					}
				}
			} else {
				// --------------- SomeSourceNulls & SomeDestinationNulls ---------------
				if ( hasNullMapping ) {
					for ( int i=0; i<sourceSize; i++ ) {
						if ( sourceNullMask.getNull(i) ) {
							destination[i] = ((Number)getNullMapping()).shortValue();
						} else {
							Object v = lookupByte(source[i]);
							if ( v == null ) {
								if ( defaultDestinationValueShort == null ) {
									if(destinationNullMask == null){
										destinationNullMask = new NullMask(sourceDimensions);
									}
									destinationNullMask.setNull(i, true);
								} else {
									destination[i] = defaultDestinationValueShort[0];
								}
							} else if (v == nullMarker) {
								if(destinationNullMask == null){
									destinationNullMask = new NullMask(sourceDimensions);
								}
								destinationNullMask.setNull(i, true);
							}	else {
								destination[i] = ((Number)v).shortValue();
							}
						}
					}
				} else {
					for ( int i=0; i<sourceSize; i++ ) {
						if ( sourceNullMask.getNull(i) ) {
							if(destinationNullMask == null){
								destinationNullMask = new NullMask(sourceDimensions);
							}
							destinationNullMask.setNull(i, true);
						} else {
							Object v = lookupByte(source[i]);
							if ( v == null ) {
								if ( defaultDestinationValueShort == null ) {
									if(destinationNullMask == null){
										destinationNullMask = new NullMask(sourceDimensions);
									}
									destinationNullMask.setNull(i, true);
								} else {
									destination[i] = defaultDestinationValueShort[0];
								}
							} else if (v == nullMarker) {
								if(destinationNullMask == null){
									destinationNullMask = new NullMask(sourceDimensions);
								}
								destinationNullMask.setNull(i, true);
							}	else {
								destination[i] = ((Number)v).shortValue();
							}
						}
					}
				}
			}
		}
		return destinationNullMask;
	}

	// byte[] -> byte[]
	
	public NullMask mapValues ( Dimensions sourceDimensions, byte[] source, NullMask sourceNullMask, byte[] destination ) {
		// Same rules as the float overload. byteValue keeps the low 8 bits, so a stored Integer
		// 300 becomes 44 and 200 becomes -56.
		int sourceSize = sourceDimensions.calculateProduct();
		NullMask destinationNullMask = null;
		Object defaultDestinationValue = dataMap.getDefaultValue3();
		byte[] defaultDestinationValueByte;
		if ( defaultDestinationValue == null ) {
			defaultDestinationValueByte = null;
		} else {
			try {
				defaultDestinationValueByte = new ArrayByte( new Array( defaultDestinationValue ) ).getNativeArrayByte();
			} catch ( Throwable th ) {
				throw new Error( "failed to coerce the default value" );
			}
		}

		NullMask destinationValidityMask = dataMap.getDestinationNullMask();
		if ( sourceNullMask == null ) {
			if ( destinationValidityMask == null ) {
				// --------------- NoSourceNulls & NoDestinationNulls ---------------
				for ( int i=0; i<sourceSize; i++ ) {
					Object v = lookupByte(source[i]);
					if ( v == null ) {
						if ( defaultDestinationValueByte == null ) {
							if(destinationNullMask == null){
								destinationNullMask = new NullMask(sourceDimensions);
							}
							destinationNullMask.setNull(i, true);
						} else {
							destination[i] = defaultDestinationValueByte[0];
						}
					} else {
						destination[i] = ((Number)v).byteValue();
					}
				}
			} else {
				// --------------- NoSourceNulls & SomeDestinationNulls ---------------
				for ( int i=0; i<sourceSize; i++ ) {
					Object v = lookupByte(source[i]);
					if ( v == null ) {
						if ( defaultDestinationValueByte == null ) {
							if(destinationNullMask == null){
								destinationNullMask = new NullMask(sourceDimensions);
							}
							destinationNullMask.setNull(i, true);
						} else {
							destination[i] = defaultDestinationValueByte[0];
						}
					} else if (v == nullMarker) {
						if(destinationNullMask == null){
							destinationNullMask = new NullMask(sourceDimensions);
						}
						destinationNullMask.setNull(i, true);
					}	else {
						destination[i] = ((Number)v).byteValue();
					}
				}
			}
		} else {
			boolean hasNullMapping = hasNullMapping();
			if ( destinationValidityMask == null ) {
				// --------------- SomeSourceNulls & NoDestinationNulls ---------------
				if ( hasNullMapping ) {
					for ( int i=0; i<sourceSize; i++ ) {
						if ( sourceNullMask.getNull(i) ) {
							destination[i] = ((Number)getNullMapping()).byteValue();
						} else {
							Object v = lookupByte(source[i]);
							if ( v == null ) {
								if ( defaultDestinationValueByte == null ) {
									if(destinationNullMask == null){
										destinationNullMask = new NullMask(sourceDimensions);
									}
									destinationNullMask.setNull(i, true);
								} else {
									destination[i] = defaultDestinationValueByte[0];
								}
							} else {
								destination[i] = ((Number)v).byteValue();
							}
						}
					}
				} else {
					for ( int i=0; i<sourceSize; i++ ) {
						if ( sourceNullMask.getNull(i) ) {
							if(destinationNullMask == null){
								destinationNullMask = new NullMask(sourceDimensions);
							}
							destinationNullMask.setNull(i, true);
						} else {
							Object v = lookupByte(source[i]);
							if ( v == null ) {
								if ( defaultDestinationValueByte == null ) {
									if(destinationNullMask == null){
										destinationNullMask = new NullMask(sourceDimensions);
									}
									destinationNullMask.setNull(i, true);
								} else {
									destination[i] = defaultDestinationValueByte[0];
								}
							} else {
								destination[i] = ((Number)v).byteValue();
							}
						}
					}
				}
			} else {
				// --------------- SomeSourceNulls & SomeDestinationNulls ---------------
				if ( hasNullMapping ) {
					for ( int i=0; i<sourceSize; i++ ) {
						if ( sourceNullMask.getNull(i) ) {
							destination[i] = ((Number)getNullMapping()).byteValue();
						} else {
							Object v = lookupByte(source[i]);
							if ( v == null ) {
								if ( defaultDestinationValueByte == null ) {
									if(destinationNullMask == null){
										destinationNullMask = new NullMask(sourceDimensions);
									}
									destinationNullMask.setNull(i, true);
								} else {
									destination[i] = defaultDestinationValueByte[0];
								}
							} else if (v == nullMarker) {
								if(destinationNullMask == null){
									destinationNullMask = new NullMask(sourceDimensions);
								}
								destinationNullMask.setNull(i, true);
							}	else {
								destination[i] = ((Number)v).byteValue();
							}
						}
					}
				} else {
					for ( int i=0; i<sourceSize; i++ ) {
						if ( sourceNullMask.getNull(i) ) {
							if(destinationNullMask == null){
								destinationNullMask = new NullMask(sourceDimensions);
							}
							destinationNullMask.setNull(i, true);
						} else {
							Object v = lookupByte(source[i]);
							if ( v == null ) {
								if ( defaultDestinationValueByte == null ) {
									if(destinationNullMask == null){
										destinationNullMask = new NullMask(sourceDimensions);
									}
									destinationNullMask.setNull(i, true);
								} else {
									destination[i] = defaultDestinationValueByte[0];
								}
							} else if (v == nullMarker) {
								if(destinationNullMask == null){
									destinationNullMask = new NullMask(sourceDimensions);
								}
								destinationNullMask.setNull(i, true);
							}	else {
								destination[i] = ((Number)v).byteValue();
							}
						}
					}
				}
			}
		}
		return destinationNullMask;
	}

	// PointFloat2[] -> double[]
	
	public NullMask mapValues ( Dimensions sourceDimensions, PointFloat2[] source, NullMask sourceNullMask, double[] destination ) {
		// Same null rules as the float overload, with source elements as keys and double output.
		// doubleValue is exact for a stored Float or Integer, but a stored Long beyond 2^53 can
		// round.
		int sourceSize = sourceDimensions.calculateProduct();
		NullMask destinationNullMask = null;
		Object defaultDestinationValue = dataMap.getDefaultValue3();
		double[] defaultDestinationValueDouble;
		if ( defaultDestinationValue == null ) {
			defaultDestinationValueDouble = null;
		} else {
			try {
				defaultDestinationValueDouble = new ArrayDouble( new Array( defaultDestinationValue ) ).getNativeArrayDouble();
			} catch ( Throwable th ) {
				throw new Error( "failed to coerce the default value" );
			}
		}

		NullMask destinationValidityMask = dataMap.getDestinationNullMask();
		if ( sourceNullMask == null ) {
			if ( destinationValidityMask == null ) {
				// --------------- NoSourceNulls & NoDestinationNulls ---------------
				for ( int i=0; i<sourceSize; i++ ) {
					// Keys are looked up with the table's own get, not lookup, so a match depends
					// on PointFloat2 equals and hashCode. Hashtable.get throws
					// NullPointerException for a null key, so a null element in source fails here.
					// In the masked loops below, masked elements never reach get, so a null
					// element there is tolerated only where the source mask marks it.
					Object v = get(source[i]);
					if ( v == null ) {
						if ( defaultDestinationValueDouble == null ) {
							if(destinationNullMask == null){
								destinationNullMask = new NullMask(sourceDimensions);
							}
							destinationNullMask.setNull(i, true);
						} else {
							destination[i] = defaultDestinationValueDouble[0];
						}
					} else {
						destination[i] = ((Number)v).doubleValue();
					}
				}
			} else {
				// --------------- NoSourceNulls & SomeDestinationNulls ---------------
				for ( int i=0; i<sourceSize; i++ ) {
					Object v = get(source[i]);
					if ( v == null ) {
						if ( defaultDestinationValueDouble == null ) {
							if(destinationNullMask == null){
								destinationNullMask = new NullMask(sourceDimensions);
							}
							destinationNullMask.setNull(i, true);
						} else {
							destination[i] = defaultDestinationValueDouble[0];
						}
					} else if (v == nullMarker) {
						if(destinationNullMask == null){
							destinationNullMask = new NullMask(sourceDimensions);
						}
						destinationNullMask.setNull(i, true);
					}	else {
						destination[i] = ((Number)v).doubleValue();
					}
				}
			}
		} else {
			boolean hasNullMapping = hasNullMapping();
			if ( destinationValidityMask == null ) {
				// --------------- SomeSourceNulls & NoDestinationNulls ---------------
				if ( hasNullMapping ) {
					for ( int i=0; i<sourceSize; i++ ) {
						if ( sourceNullMask.getNull(i) ) {
							destination[i] = ((Number)getNullMapping()).doubleValue();
						} else {
							Object v = get(source[i]);
							if ( v == null ) {
								if ( defaultDestinationValueDouble == null ) {
									if(destinationNullMask == null){
										destinationNullMask = new NullMask(sourceDimensions);
									}
									destinationNullMask.setNull(i, true);
								} else {
									destination[i] = defaultDestinationValueDouble[0];
								}
							} else {
								destination[i] = ((Number)v).doubleValue();
							}
						}
					}
				} else {
					for ( int i=0; i<sourceSize; i++ ) {
						if ( sourceNullMask.getNull(i) ) {
							if(destinationNullMask == null){
								destinationNullMask = new NullMask(sourceDimensions);
							}
							destinationNullMask.setNull(i, true);
						} else {
							Object v = get(source[i]);
							if ( v == null ) {
								if ( defaultDestinationValueDouble == null ) {
									if(destinationNullMask == null){
										destinationNullMask = new NullMask(sourceDimensions);
									}
									destinationNullMask.setNull(i, true);
								} else {
									destination[i] = defaultDestinationValueDouble[0];
								}
							} else {
								destination[i] = ((Number)v).doubleValue();
							}
						}
					}
				}
			} else {
				// --------------- SomeSourceNulls & SomeDestinationNulls ---------------
				if ( hasNullMapping ) {
					for ( int i=0; i<sourceSize; i++ ) {
						if ( sourceNullMask.getNull(i) ) {
							destination[i] = ((Number)getNullMapping()).doubleValue();
						} else {
							Object v = get(source[i]);
							if ( v == null ) {
								if ( defaultDestinationValueDouble == null ) {
									if(destinationNullMask == null){
										destinationNullMask = new NullMask(sourceDimensions);
									}
									destinationNullMask.setNull(i, true);
								} else {
									destination[i] = defaultDestinationValueDouble[0];
								}
							} else if (v == nullMarker) {
								if(destinationNullMask == null){
									destinationNullMask = new NullMask(sourceDimensions);
								}
								destinationNullMask.setNull(i, true);
							}	else {
								destination[i] = ((Number)v).doubleValue();
							}
						}
					}
				} else {
					for ( int i=0; i<sourceSize; i++ ) {
						if ( sourceNullMask.getNull(i) ) {
							if(destinationNullMask == null){
								destinationNullMask = new NullMask(sourceDimensions);
							}
							destinationNullMask.setNull(i, true);
						} else {
							Object v = get(source[i]);
							if ( v == null ) {
								if ( defaultDestinationValueDouble == null ) {
									if(destinationNullMask == null){
										destinationNullMask = new NullMask(sourceDimensions);
									}
									destinationNullMask.setNull(i, true);
								} else {
									destination[i] = defaultDestinationValueDouble[0];
								}
							} else if (v == nullMarker) {
								if(destinationNullMask == null){
									destinationNullMask = new NullMask(sourceDimensions);
								}
								destinationNullMask.setNull(i, true);
							}	else {
								destination[i] = ((Number)v).doubleValue();
							}
						}
					}
				}
			}
		}
		return destinationNullMask;
	}

	// looks up each point; unmapped points take the default value or become null

	public NullMask mapValues(Dimensions dims, PointFloat2[] from,

							  NullMask sourceNMask,

							  float[] to)

	{

		// Every loop runs i from 0 to count-1, so from, to and sourceNMask (when given) must each
		// cover at least count entries.
		int count = dims.calculateProduct();

        

		// Created only when the first point turns null, so the method returns null when every
		// point received a value. Callers must treat a null return as meaning no entry was nulled.
		NullMask destNMask = null;

        

		// Read on each call, not cached, so a change to the data map's default takes effect on the
		// next call.
		Object defaultO = dataMap.getDefaultValue3();

		float[] defaultV = null;

        

		if (defaultO != null)

		{

			try {

				// Only element 0 of the coerced array is ever used as the default. If the coercion
				// yields no elements, defaultV[0] throws on the first unmapped point.
				ArrayFloat toArray = new ArrayFloat(new Array(defaultO));

				defaultV = toArray.getNativeArrayFloat();

			} catch (Throwable e) {

				// Any failure here, unchecked exceptions and errors included, is replaced by this
				// Error with no cause attached, so the original exception never reaches callers.
				throw new Error("failed to coerce the default value");

			}

		}



		// This mask is never read element by element. Its presence only selects the loops that
		// turn a stored nullMarker into a null entry.
		NullMask destinationNullMask = dataMap.getDestinationNullMask();

		if (sourceNMask == null)

		{

			if (destinationNullMask == null)

			{

				// This loop has no nullMarker test, so every value it finds in the table must be a
				// Number or the cast throws ClassCastException.
				for (int i = 0; i < count; i++)

				{

					// Hashtable.get throws NullPointerException for a null key, so without a
					// source mask every from[i] below count must be non-null.
					Object mapped = get(from[i]);

					if (mapped == null)

					{

						if (defaultV == null)

						{

							if (destNMask == null)

							{

								destNMask = new NullMask(dims);

							}

							// A nulled entry leaves to[i] unwritten, so it keeps whatever the
							// caller's array held; only the returned mask marks it.
							destNMask.setNull(i, true);

						}

						else

							to[i] = defaultV[0];

					}

					else

						to[i] = ((Number)mapped).floatValue();

				}

			}

			else

			{

				for (int i = 0; i < count; i++)

				{

					Object mapped = get(from[i]);

					if (mapped == null)

					{

						if (defaultV == null)

						{

							if (destNMask == null)

							{

								destNMask = new NullMask(dims);

							}

							destNMask.setNull(i, true);

						}

						else

							to[i] = defaultV[0];

					}

					else if (mapped == nullMarker)

			            {

						// Reached only for a point stored with nullMarker. It becomes null even
						// when a default exists, unlike a point with no key at all, which takes
						// the default.
						if (destNMask == null)

						{

							destNMask = new NullMask(dims);

						}

						destNMask.setNull(i, true);

			            }

					else        

						to[i] = ((Number)mapped).floatValue();

				}                

			}

		}

		else

		{       

			// Evaluated once before the loop, while getNullMapping is called again for every null
			// source point.
			boolean hasNullMapping = hasNullMapping();



			if (destinationNullMask == null)

			{

				for (int i = 0; i < count; i++)

				{

					// The source mask is tested before any lookup, so a null source point never
					// consults the table or the default. from[i] is not read there and may be
					// null.
					if (sourceNMask.getNull(i))

					{

						// The null mapping is cast to Number, so when present it must be numeric;
						// it is never compared with nullMarker.
						if (hasNullMapping)

							to[i] = ((Number)getNullMapping()).floatValue();

						else

						{

							if (destNMask == null)

							{

								destNMask = new NullMask(dims);

							}

							destNMask.setNull(i, true);

						}

					}

					else

					{

						// floatValue rounds to the nearest float. A stored Double 16777217 becomes
						// 16777216, because float holds only 24 significant bits.
						Object mapped = get(from[i]);

						if (mapped == null)

						{

							if (defaultV == null)

							{

								if (destNMask == null)

								{

									destNMask = new NullMask(dims);

								}

								destNMask.setNull(i, true);

							}

							else

								to[i] = defaultV[0];

						}

						else

							to[i] = ((Number)mapped).floatValue();

					}

				}

			}

			else

			{

				for (int i = 0; i < count; i++)

				{

					// Same null-source handling as the loop above, plus the nullMarker test for
					// points that are not null in the source.
					if (sourceNMask.getNull(i))

					{

						if (hasNullMapping)

							to[i] = ((Number)getNullMapping()).floatValue();

						else

						{

							if (destNMask == null)

							{

								destNMask = new NullMask(dims);

							}

							destNMask.setNull(i, true);

						}

					}

					else

					{

						Object mapped = get(from[i]);

						if (mapped == null)

						{

							if (defaultV == null)

							{

								if (destNMask == null)

								{

									destNMask = new NullMask(dims);

								}

								destNMask.setNull(i, true);

							}

							else

								to[i] = defaultV[0];

						}

			else if(mapped == nullMarker)

			{

							if (destNMask == null)

							{

								destNMask = new NullMask(dims);

							}

							destNMask.setNull(i, true);

			}

						else

							to[i] = ((Number)mapped).floatValue();

					}

				}            

			}

		}

		// Null when no point was nulled; otherwise a mask sized by dims in which every nulled
		// index is set.
		return destNMask;        

	}

	// looks up each point; unmapped points take the default value or become null

	public NullMask mapValues(Dimensions dims, PointFloat2[] from,

							  NullMask sourceNMask,

							  long[] to)

	{

		// Same preconditions as the float overload: from, to and sourceNMask must cover indices 0
		// to count-1.
		int count = dims.calculateProduct();

        

		NullMask destNMask = null;

        

		Object defaultO = dataMap.getDefaultValue3();

		long[] defaultV = null;

        

		if (defaultO != null)

		{

			try {

				// Only element 0 of the coerced long array serves as the default for unmapped
				// points.
				ArrayLong toArray = new ArrayLong(new Array(defaultO));

				defaultV = toArray.getNativeArrayLong();

			} catch (Throwable e) {

				// The original exception is dropped; only this message survives.
				throw new Error("failed to coerce the default value");

			}

		}

        

		// Only its presence matters: it enables the nullMarker tests below.
		NullMask destinationNullMask = dataMap.getDestinationNullMask();

		if (sourceNMask == null)

		{

			if (destinationNullMask == null)

			{

				for (int i = 0; i < count; i++)

				{

					// longValue truncates a fractional stored value toward zero, so 2.9 maps to 2
					// and -2.9 maps to -2.
					Object mapped = get(from[i]);

					if (mapped == null)

					{

						if (defaultV == null)

						{

							if (destNMask == null)

							{

								destNMask = new NullMask(dims);

							}

							destNMask.setNull(i, true);

						}

						else

							to[i] = defaultV[0];

					}

					else

						to[i] = ((Number)mapped).longValue();

				}

			}

			else

			{

				for (int i = 0; i < count; i++)

				{

					Object mapped = get(from[i]);

					if (mapped == null)

					{

						if (defaultV == null)

						{

							if (destNMask == null)

							{

								destNMask = new NullMask(dims);

							}

							destNMask.setNull(i, true);

						}

						else

							to[i] = defaultV[0];

					}

					else if (mapped == nullMarker)

			            {

						if (destNMask == null)

						{

							destNMask = new NullMask(dims);

						}

						destNMask.setNull(i, true);

			            }

					else

						to[i] = ((Number)mapped).longValue();

				}                

			}

		}

		else

		{       

			// Fixed for the whole call; a null mapping added during the loop is not seen.
			boolean hasNullMapping = hasNullMapping();



			if (destinationNullMask == null)

			{

				for (int i = 0; i < count; i++)

				{

					if (sourceNMask.getNull(i))

					{

						// The null mapping goes through the same longValue conversion as table
						// values.
						if (hasNullMapping)

							to[i] = ((Number)getNullMapping()).longValue();

						else

						{

							if (destNMask == null)

							{

								 destNMask = new NullMask(dims);

							}

							destNMask.setNull(i, true);

						}

					}

					else

					{

						Object mapped = get(from[i]);

						if (mapped == null)

						{

							if (defaultV == null)

							{

								if (destNMask == null)

								{

									destNMask = new NullMask(dims);

								}

								destNMask.setNull(i, true);

							}

							else

								to[i] = defaultV[0];

						}

						else

							to[i] = ((Number)mapped).longValue();

					}

				}

			}

			else

			{

				for (int i = 0; i < count; i++)

				{

					// A null source point takes the null mapping even if its coordinates are a key
					// in the table.
					if (sourceNMask.getNull(i))

					{

						if (hasNullMapping)

							to[i] = ((Number)getNullMapping()).longValue();

						else

						{

							if (destNMask == null)

							{

								destNMask = new NullMask(dims);

							}

							destNMask.setNull(i, true);

						}

					}

					else

					{

						Object mapped = get(from[i]);

						if (mapped == null)

						{

							if (defaultV == null)

							{

								if (destNMask == null)

								{

									destNMask = new NullMask(dims);

								}

								destNMask.setNull(i, true);

							}

							else

								to[i] = defaultV[0];

						}

						else if(mapped == nullMarker)

			{

							if (destNMask == null)

							{

								destNMask = new NullMask(dims);

							}

							destNMask.setNull(i, true);

			}

						else

							to[i] = ((Number)mapped).longValue();

					}

				}            

			}

		}

		return destNMask;        

	}

	// looks up each point; unmapped points take the default value or become null

	public NullMask mapValues(Dimensions dims, PointFloat2[] from,

							  NullMask sourceNMask,

							  int[] to)

	{

		// Same preconditions as the other overloads; count bounds from, to and sourceNMask.
		int count = dims.calculateProduct();

        

		NullMask destNMask = null;

        

		Object defaultO = dataMap.getDefaultValue3();

		int[] defaultV = null;

        

		if (defaultO != null)

		{

			try {

				// Only element 0 of the coerced int array is used as the default.
				ArrayInt toArray = new ArrayInt(new Array(defaultO));

				defaultV = toArray.getNativeArrayInt();

			} catch (Throwable e) {

				throw new Error("failed to coerce the default value");

			}

		}

        

		// Presence alone switches on the nullMarker tests below.
		NullMask destinationNullMask = dataMap.getDestinationNullMask();

		if (sourceNMask == null)

		{

			if (destinationNullMask == null)

			{

				for (int i = 0; i < count; i++)

				{

					// intValue keeps the low 32 bits of a stored Long, so 4294967297L maps to 1. A
					// stored Double outside the int range clamps to Integer.MAX_VALUE or
					// Integer.MIN_VALUE.
					Object mapped = get(from[i]);

					if (mapped == null)

					{

						if (defaultV == null)

						{

							if (destNMask == null)

							{

								destNMask = new NullMask(dims);

							}

							destNMask.setNull(i, true);

						}

						else

							to[i] = defaultV[0];

					}

					else

						to[i] = ((Number)mapped).intValue();

				}

			}

			else

			{

				for (int i = 0; i < count; i++)

				{

					Object mapped = get(from[i]);

					if (mapped == null)

					{

						if (defaultV == null)

						{

							if (destNMask == null)

							{

								destNMask = new NullMask(dims);

							}

							destNMask.setNull(i, true);

						}

						else

							to[i] = defaultV[0];

					}

					else if (mapped == nullMarker)

			            {

						if (destNMask == null)

						{

							destNMask = new NullMask(dims);

						}

						destNMask.setNull(i, true);

			            }

					else

						to[i] = ((Number)mapped).intValue();

				}                

			}

		}

		else

		{       

			// Fixed for the whole call, while getNullMapping is read per null source point.
			boolean hasNullMapping = hasNullMapping();



			if (destinationNullMask == null)

			{

				for (int i = 0; i < count; i++)

				{

					if (sourceNMask.getNull(i))

					{

						if (hasNullMapping)

							to[i] = ((Number)getNullMapping()).intValue();

						else

						{

							if (destNMask == null)

							{

								 destNMask = new NullMask(dims);

							}

							destNMask.setNull(i, true);

						}

					}

					else

					{

						Object mapped = get(from[i]);

						if (mapped == null)

						{

							if (defaultV == null)

							{

								if (destNMask == null)

								{

									destNMask = new NullMask(dims);

								}

								destNMask.setNull(i, true);

							}

							else

								to[i] = defaultV[0];

						}

						else

							to[i] = ((Number)mapped).intValue();

					}

				}

			}

			else

			{

				for (int i = 0; i < count; i++)

				{

					// The source mask wins over the table: masked points are never looked up.
					if (sourceNMask.getNull(i))

					{

						if (hasNullMapping)

							to[i] = ((Number)getNullMapping()).intValue();

						else

						{

							if (destNMask == null)

							{

								destNMask = new NullMask(dims);

							}

							destNMask.setNull(i, true);

						}

					}

					else

					{

						Object mapped = get(from[i]);

						if (mapped == null)

						{

							if (defaultV == null)

							{

								if (destNMask == null)

								{

									destNMask = new NullMask(dims);

								}

								destNMask.setNull(i, true);

							}

							else

								to[i] = defaultV[0];

						}

						else if(mapped == nullMarker)

			            {

							if (destNMask == null)

							{

								destNMask = new NullMask(dims);

							}

							destNMask.setNull(i, true);

			            }

						else

							to[i] = ((Number)mapped).intValue();

					}

				}            

			}

		}

		return destNMask;        

	}

	// looks up each point; unmapped points take the default value or become null

	public NullMask mapValues(Dimensions dims, PointFloat2[] from,

							  NullMask sourceNMask,

							  short[] to)

	{

		// Same preconditions as the other overloads; count bounds from, to and sourceNMask.
		int count = dims.calculateProduct();

        

		NullMask destNMask = null;

        

		Object defaultO = dataMap.getDefaultValue3();

		short[] defaultV = null;

        

		if (defaultO != null)

		{

			try {

				// Only element 0 of the coerced short array is used as the default.
				ArrayShort toArray = new ArrayShort(new Array(defaultO));

				defaultV = toArray.getNativeArrayShort();

			} catch (Throwable e) {

				throw new Error("failed to coerce the default value");

			}

		}

        

		// Presence alone switches on the nullMarker tests below.
		NullMask destinationNullMask = dataMap.getDestinationNullMask();

		if (sourceNMask == null)

		{

			if (destinationNullMask == null)

			{

				for (int i = 0; i < count; i++)

				{

					// shortValue keeps the low 16 bits of a stored integer, so an Integer 70000
					// maps to 4464 (70000 - 65536).
					Object mapped = get(from[i]);

					if (mapped == null)

					{

						if (defaultV == null)

						{

							if (destNMask == null)

							{

								destNMask = new NullMask(dims);

							}

							destNMask.setNull(i, true);

						}

						else

							to[i] = defaultV[0];

					}

					else

						to[i] = ((Number)mapped).shortValue();

				}

			}

			else

			{

				for (int i = 0; i < count; i++)

				{

					Object mapped = get(from[i]);

					if (mapped == null)

					{

						if (defaultV == null)

						{

							if (destNMask == null)

							{

								destNMask = new NullMask(dims);

							}

							destNMask.setNull(i, true);

						}

						else

							to[i] = defaultV[0];

					}

					else if (mapped == nullMarker)

			            {

						if (destNMask == null)

						{

							destNMask = new NullMask(dims);

						}

						destNMask.setNull(i, true);

			            }

					else

						to[i] = ((Number)mapped).shortValue();

				}                

			}

		}

		else

		{       

			// Fixed for the whole call, while getNullMapping is read per null source point.
			boolean hasNullMapping = hasNullMapping();



			if (destinationNullMask == null)

			{

				for (int i = 0; i < count; i++)

				{

					if (sourceNMask.getNull(i))

					{

						// The null mapping is narrowed by shortValue too, so a value outside the
						// short range wraps the same way.
						if (hasNullMapping)

							to[i] = ((Number)getNullMapping()).shortValue();

						else

						{

							if (destNMask == null)

							{

								 destNMask = new NullMask(dims);

							}

							destNMask.setNull(i, true);

						}

					}

					else

					{

						Object mapped = get(from[i]);

						if (mapped == null)

						{

							if (defaultV == null)

							{

								if (destNMask == null)

								{

									destNMask = new NullMask(dims);

								}

								destNMask.setNull(i, true);

							}

							else

								to[i] = defaultV[0];

						}

						else

							to[i] = ((Number)mapped).shortValue();

					}

				}

			}

			else

			{

				for (int i = 0; i < count; i++)

				{

					if (sourceNMask.getNull(i))

					{

						if (hasNullMapping)

							to[i] = ((Number)getNullMapping()).shortValue();

						else

						{

							if (destNMask == null)

							{

								destNMask = new NullMask(dims);

							}

							destNMask.setNull(i, true);

						}

					}

					else

					{

						Object mapped = get(from[i]);

						if (mapped == null)

						{

							if (defaultV == null)

							{

								if (destNMask == null)

								{

									destNMask = new NullMask(dims);

								}

								destNMask.setNull(i, true);

							}

							else

								to[i] = defaultV[0];

						}

						else if(mapped == nullMarker)

			{

							if (destNMask == null)

							{

								destNMask = new NullMask(dims);

							}

							destNMask.setNull(i, true);

			}

						else

							to[i] = ((Number)mapped).shortValue();

					}

				}            

			}

		}

		return destNMask;        

	}

	// looks up each point; unmapped points take the default value or become null

	public NullMask mapValues(Dimensions dims, PointFloat2[] from,

							  NullMask sourceNMask,

							  byte[] to)

	{

		// Same preconditions as the other overloads; count bounds from, to and sourceNMask.
		int count = dims.calculateProduct();

        

		NullMask destNMask = null;

        

		Object defaultO = dataMap.getDefaultValue3();

		byte[] defaultV = null;

        

		if (defaultO != null)

		{

			try {

				// Only element 0 of the coerced byte array is used as the default.
				ArrayByte toArray = new ArrayByte(new Array(defaultO));

				defaultV = toArray.getNativeArrayByte();

			} catch (Throwable e) {

				throw new Error("failed to coerce the default value");

			}

		}

        

		// Presence alone switches on the nullMarker tests below.
		NullMask destinationNullMask = dataMap.getDestinationNullMask();

		if (sourceNMask == null)

		{

			if (destinationNullMask == null)

			{

				for (int i = 0; i < count; i++)

				{

					// byteValue keeps the low 8 bits of a stored integer, so an Integer 300 maps
					// to 44 and 200 maps to -56.
					Object mapped = get(from[i]);

					if (mapped == null)

					{

						if (defaultV == null)

						{

							if (destNMask == null)

							{

								destNMask = new NullMask(dims);

							}

							destNMask.setNull(i, true);

						}

						else

							to[i] = defaultV[0];

					}

					else

						to[i] = ((Number)mapped).byteValue();

				}

			}

			else

			{

				for (int i = 0; i < count; i++)

				{

					Object mapped = get(from[i]);

					if (mapped == null)

					{

						if (defaultV == null)

						{

							if (destNMask == null)

							{

								destNMask = new NullMask(dims);

							}

							destNMask.setNull(i, true);

						}

						else

							to[i] = defaultV[0];

					}

					else if (mapped == nullMarker)

			            {

						if (destNMask == null)

						{

							destNMask = new NullMask(dims);

						}

						destNMask.setNull(i, true);

			            }

					else

						to[i] = ((Number)mapped).byteValue();

				}                

			}

		}

		else

		{       

			// Fixed for the whole call, while getNullMapping is read per null source point.
			boolean hasNullMapping = hasNullMapping();



			if (destinationNullMask == null)

			{

				for (int i = 0; i < count; i++)

				{

					if (sourceNMask.getNull(i))

					{

						// The null mapping is narrowed by byteValue too, so it wraps like table
						// values.
						if (hasNullMapping)

							to[i] = ((Number)getNullMapping()).byteValue();

						else

						{

							if (destNMask == null)

							{

								 destNMask = new NullMask(dims);

							}

							destNMask.setNull(i, true);

						}

					}

					else

					{

						Object mapped = get(from[i]);

						if (mapped == null)

						{

							if (defaultV == null)

							{

								if (destNMask == null)

								{

									destNMask = new NullMask(dims);

								}

								destNMask.setNull(i, true);

							}

							else

								to[i] = defaultV[0];

						}

						else

							to[i] = ((Number)mapped).byteValue();

					}

				}

			}

			else

			{

				for (int i = 0; i < count; i++)

				{

					if (sourceNMask.getNull(i))

					{

						if (hasNullMapping)

							to[i] = ((Number)getNullMapping()).byteValue();

						else

						{

							if (destNMask == null)

							{

								destNMask = new NullMask(dims);

							}

							destNMask.setNull(i, true);

						}

					}

					else

					{

						Object mapped = get(from[i]);

						if (mapped == null)

						{

							if (defaultV == null)

							{

								if (destNMask == null)

								{

									destNMask = new NullMask(dims);

								}

								destNMask.setNull(i, true);

							}

							else

								to[i] = defaultV[0];

						}

						else if(mapped == nullMarker)

			{

							if (destNMask == null)

							{

								destNMask = new NullMask(dims);

							}

							destNMask.setNull(i, true);

			}

						else

							to[i] = ((Number)mapped).byteValue();

					}

				}            

			}

		}

		return destNMask;        

	}

	// looks up each point; unmapped points take the default value or become null

	public NullMask mapValues(Dimensions dims, PointFloat3[] from,

							  NullMask sourceNMask,

							  double[] to)

	{

		// This overload looks up PointFloat3 points while the others look up PointFloat2, so here
		// a point matches only keys that equal a PointFloat3.
		int count = dims.calculateProduct();

        

		NullMask destNMask = null;

        

		Object defaultO = dataMap.getDefaultValue3();

		double[] defaultV = null;

        

		if (defaultO != null)

		{

			try {

				// Only element 0 of the coerced double array is used as the default.
				ArrayDouble toArray = new ArrayDouble(new Array(defaultO));

				defaultV = toArray.getNativeArrayDouble();

			} catch (Throwable e) {

				throw new Error("failed to coerce the default value");

			}

		}

        

		// Presence alone switches on the nullMarker tests below.
		NullMask destinationNullMask = dataMap.getDestinationNullMask();

		if (sourceNMask == null)

		{

			if (destinationNullMask == null)

			{

				for (int i = 0; i < count; i++)

				{

					// doubleValue is exact for stored integers up to 2^53 and for any Float, so a
					// Float keeps its own rounding: 0.1f maps to 0.10000000149011612.
					Object mapped = get(from[i]);

					if (mapped == null)

					{

						if (defaultV == null)

						{

							if (destNMask == null)

							{

								destNMask = new NullMask(dims);

							}

							destNMask.setNull(i, true);

						}

						else

							to[i] = defaultV[0];

					}

					else

						to[i] = ((Number)mapped).doubleValue();

				}

			}

			else

			{

				for (int i = 0; i < count; i++)

				{

					Object mapped = get(from[i]);

					if (mapped == null)

					{

						if (defaultV == null)

						{

							if (destNMask == null)

							{

								destNMask = new NullMask(dims);

							}

							destNMask.setNull(i, true);

						}

						else

							to[i] = defaultV[0];

					}

					else if (mapped == nullMarker)

			            {

						if (destNMask == null)

						{

							destNMask = new NullMask(dims);

						}

						destNMask.setNull(i, true);

			            }

					else

						to[i] = ((Number)mapped).doubleValue();

				}                

			}

		}

		else

		{       

			// Fixed for the whole call, while getNullMapping is read per null source point.
			boolean hasNullMapping = hasNullMapping();



			if (destinationNullMask == null)

			{

				for (int i = 0; i < count; i++)

				{

					if (sourceNMask.getNull(i))

					{

						if (hasNullMapping)

							to[i] = ((Number)getNullMapping()).doubleValue();

						else

						{

							if (destNMask == null)

							{

								 destNMask = new NullMask(dims);

							}

							destNMask.setNull(i, true);

						}

					}

					else

					{

						Object mapped = get(from[i]);

						if (mapped == null)

						{

							if (defaultV == null)

							{

								if (destNMask == null)

								{

									destNMask = new NullMask(dims);

								}

								destNMask.setNull(i, true);

							}

							else

								to[i] = defaultV[0];

						}

						else

							to[i] = ((Number)mapped).doubleValue();

					}

				}

			}

			else

			{

				for (int i = 0; i < count; i++)

				{

					// The source mask is tested first, so a masked point never reaches the table
					// or the default.
					if (sourceNMask.getNull(i))

					{

						if (hasNullMapping)

							to[i] = ((Number)getNullMapping()).doubleValue();

						else

						{

							if (destNMask == null)

							{

								destNMask = new NullMask(dims);

							}

							destNMask.setNull(i, true);

						}

					}

					else

					{

						Object mapped = get(from[i]);

						if (mapped == null)

						{

							if (defaultV == null)

							{

								if (destNMask == null)

								{

									destNMask = new NullMask(dims);

								}

								destNMask.setNull(i, true);

							}

							else

								to[i] = defaultV[0];

						}

						else if(mapped == nullMarker)

			            {

							if (destNMask == null)

							{

								destNMask = new NullMask(dims);

							}

							destNMask.setNull(i, true);

			            }

						else

							to[i] = ((Number)mapped).doubleValue();

					}

				}            

			}

		}

		return destNMask;        

	}

	/*--------------------------------------------------------------------------
		Additional public methods

		These overloads of mapValues fill typed output arrays from the lookup
		table, handling null source values, keys mapped to null and the data
		map's default value.
	---------------------------------------------------------------------------*/
	public NullMask mapValues(Dimensions destinationDimensions, PointFloat3[] sourceArray, NullMask sourceNullMask, float[] destination)
	{
		// Maps element i of sourceArray to element i of destination. The element count comes from
		// the destination dimensions, not from the arrays, so sourceArray, destination and any
		// source mask must cover at least this many elements. floatValue can round large table
		// values: Integer 16777217 becomes 16777216.0f.
		int size = destinationDimensions.calculateProduct();
		NullMask nullMask = null;
		// Read once per call, so the default in effect at entry applies to the whole array.
		Object defaultValue = dataMap.getDefaultValue3();
		float[] defaultNativeArray;
		if (defaultValue == null)
			defaultNativeArray = null;
		else
		{
			try
			{
				// Only element 0 of the coerced default is ever used; any further elements are ignored.
				defaultNativeArray = new ArrayFloat(new Array(defaultValue)).getNativeArrayFloat();
			}
			catch (Throwable e)
			{
				// Any failure while coercing, checked or unchecked, surfaces as an Error with this
				// message, and the original cause is not attached.
				throw new Error("failed to coerce the default value");
			}
		}
		// Only its presence matters here. It selects the loops that recognise nullMarker; its
		// contents are never read.
		NullMask destinationNullMask = dataMap.getDestinationNullMask();
		if (sourceNullMask == null)
		{
			if (destinationNullMask == null)
			{
				for (int i = 0; i < size; i++)
				{
					// Hashtable.get throws NullPointerException on a null key, so with no source mask
					// every sourceArray element in range must be non-null.
					Object obj = this.get(sourceArray[i]);
            
					if (obj == null)
					{
						if (defaultNativeArray == null)
						{
							// The output mask is created on first need, so a null return means every
							// destination element in range was written. Elements marked null here are left
							// untouched in destination, so callers must consult the mask rather than the array
							// for them.
							if (nullMask == null)
								nullMask = new NullMask(destinationDimensions);
							nullMask.setNull(i, true);
						}
						else
							destination[i] = defaultNativeArray[0];
					}
					else
						destination[i] = ((Number)obj).floatValue();
				}
			}
			else
			{
				// Same as the loop above, except that a key mapped to nullMarker yields a null output
				// element instead of a value.
				for (int i = 0; i < size; i++)
				{
					Object obj = this.get(sourceArray[i]);
            
					if (obj == null)
					{
						if (defaultNativeArray == null)
						{
							if (nullMask == null)
								nullMask = new NullMask(destinationDimensions);
							nullMask.setNull(i, true);
						}
						else
							destination[i] = defaultNativeArray[0];
					}
					else
					{
						// The marker is tested only in the loops where the data map has a destination null
						// mask. In the loops without one, every table value found is cast straight to
						// Number, so there the table must hold only numbers.
						if (obj == nullMarker)
						{
							// Only the allocation depends on this test. The setNull call below runs for every
							// marker hit despite its indentation, and destination[i] keeps whatever it held
							// before the call.
							if (nullMask == null)
								nullMask = new NullMask(destinationDimensions);
								nullMask.setNull(i, true);
						}
						else
							destination[i] = ((Number)obj).floatValue();
					}
				}
			}
		}
		else
		{
			// Read once before the loop. The mapping value itself is fetched and cast to Number again
			// for every null source element, so it must be a Number whenever it exists.
			boolean hasNullMapping = hasNullMapping();
			if (destinationNullMask == null)
			{
				for (int i = 0; i < size; i++)
				{
					// A source element flagged null never reaches the table. It takes the null mapping
					// when one exists; otherwise it stays null in the output, even if a default value is
					// set.
					if (sourceNullMask.getNull(i))
					{
						if (hasNullMapping)
							destination[i] = ((Number)getNullMapping()).floatValue();
						else
						{
							if (nullMask == null)
								nullMask = new NullMask(destinationDimensions);
							nullMask.setNull(i, true);
						}
					}
					else
					{
						Object obj = this.get(sourceArray[i]);
						if (obj == null)
						{
							if (defaultNativeArray == null)
							{
								if (nullMask == null)
									nullMask = new NullMask(destinationDimensions);
								nullMask.setNull(i, true);
							}
							else
								destination[i] = defaultNativeArray[0];
						}
						else
							destination[i] = ((Number)obj).floatValue();
					}
				}
			}
			else
			{
				// Combines both rules: flagged source elements use the null mapping, and keys mapped to
				// nullMarker yield null output elements.
				for (int i = 0; i < size; i++)
				{
					if (sourceNullMask.getNull(i))
					{
						if (hasNullMapping)
							destination[i] = ((Number)getNullMapping()).floatValue();
						else
						{
							if (nullMask == null)
								nullMask = new NullMask(destinationDimensions);
							nullMask.setNull(i, true);
						}
					}
					else
					{
						Object obj = this.get(sourceArray[i]);
              
						if (obj == null)
						{
							if (defaultNativeArray == null)
							{
								if (nullMask == null)
									nullMask = new NullMask(destinationDimensions);
								nullMask.setNull(i, true);
							}
							else
								destination[i] = defaultNativeArray[0];
						}
						else
						{
							if (obj == nullMarker)
							{
								if (nullMask == null)
									nullMask = new NullMask(destinationDimensions);
									nullMask.setNull(i, true);
							}
							else
								destination[i] = ((Number)obj).floatValue();
						}
					}
				}
			}
		}
		// Null when no element ended up null; otherwise sized by destinationDimensions.
		return nullMask;
	}

	/**
	 * Same rules as the float overload. Table values are narrowed with longValue, so a Double 2.9
	 * stored in the table yields 2.
	 */
	public NullMask mapValues(Dimensions destinationDimensions, PointFloat3[] sourceArray, NullMask sourceNullMask, long[] destination)
	{
		int size = destinationDimensions.calculateProduct();
		NullMask nullMask = null;
		Object defaultValue = dataMap.getDefaultValue3();
		long[] defaultNativeArray;
		if (defaultValue == null)
			defaultNativeArray = null;
		else
		{
			try
			{
				// As in the float overload, only element 0 of the coerced default is used.
				defaultNativeArray = new ArrayLong(new Array(defaultValue)).getNativeArrayLong();
			}
			catch (Throwable e)
			{
				throw new Error("failed to coerce the default value");
			}
		}
		NullMask destinationNullMask = dataMap.getDestinationNullMask();
		if (sourceNullMask == null)
		{
			if (destinationNullMask == null)
			{
				for (int i = 0; i < size; i++)
				{
					Object obj = this.get(sourceArray[i]);
            
					if (obj == null)
					{
						if (defaultNativeArray == null)
						{
							if (nullMask == null)
								nullMask = new NullMask(destinationDimensions);
							nullMask.setNull(i, true);
						}
						else
							destination[i] = defaultNativeArray[0];
					}
					else
						destination[i] = ((Number)obj).longValue();
				}
			}
			else
			{
				// Unlike the loop above, this one treats nullMarker as a null result instead of casting
				// it to Number.
				for (int i = 0; i < size; i++)
				{
					Object obj = this.get(sourceArray[i]);
            
					if (obj == null)
					{
						if (defaultNativeArray == null)
						{
							if (nullMask == null)
								nullMask = new NullMask(destinationDimensions);
							nullMask.setNull(i, true);
						}
						else
							destination[i] = defaultNativeArray[0];
					}
					else
					{
						if (obj == nullMarker)
						{
							// Only the allocation is conditional; setNull runs for every marker hit.
							if (nullMask == null)
								nullMask = new NullMask(destinationDimensions);
								nullMask.setNull(i, true);
						}
						else
							destination[i] = ((Number)obj).longValue();
					}
				}
			}
		}
		else
		{
			// Fetched once; the mapping value is cast to Number for each flagged element.
			boolean hasNullMapping = hasNullMapping();
			if (destinationNullMask == null)
			{
				for (int i = 0; i < size; i++)
				{
					if (sourceNullMask.getNull(i))
					{
						if (hasNullMapping)
							destination[i] = ((Number)getNullMapping()).longValue();
						else
						{
							if (nullMask == null)
								nullMask = new NullMask(destinationDimensions);
							nullMask.setNull(i, true);
						}
					}
					else
					{
						Object obj = this.get(sourceArray[i]);
						if (obj == null)
						{
							if (defaultNativeArray == null)
							{
								if (nullMask == null)
									nullMask = new NullMask(destinationDimensions);
								nullMask.setNull(i, true);
							}
							else
								destination[i] = defaultNativeArray[0];
						}
						else
							destination[i] = ((Number)obj).longValue();
					}
				}
			}
			else
			{
				for (int i = 0; i < size; i++)
				{
					if (sourceNullMask.getNull(i))
					{
						if (hasNullMapping)
							destination[i] = ((Number)getNullMapping()).longValue();
						else
						{
							if (nullMask == null)
								nullMask = new NullMask(destinationDimensions);
							nullMask.setNull(i, true);
						}
					}
					else
					{
						Object obj = this.get(sourceArray[i]);
              
						if (obj == null)
						{
							if (defaultNativeArray == null)
							{
								if (nullMask == null)
									nullMask = new NullMask(destinationDimensions);
								nullMask.setNull(i, true);
							}
							else
								destination[i] = defaultNativeArray[0];
						}
						else
						{
							if (obj == nullMarker)
							{
								if (nullMask == null)
									nullMask = new NullMask(destinationDimensions);
									nullMask.setNull(i, true);
							}
							else
								destination[i] = ((Number)obj).longValue();
						}
					}
				}
			}
		}
		return nullMask;
	}

	/**
	 * Same rules as the float overload. intValue keeps the low 32 bits of a Long, so 4294967297
	 * becomes 1, and it truncates a Double 2.9 to 2.
	 */
	public NullMask mapValues(Dimensions destinationDimensions, PointFloat3[] sourceArray, NullMask sourceNullMask, int[] destination)
	{
		int size = destinationDimensions.calculateProduct();
		NullMask nullMask = null;
		Object defaultValue = dataMap.getDefaultValue3();
		int[] defaultNativeArray;
		if (defaultValue == null)
			defaultNativeArray = null;
		else
		{
			try
			{
				defaultNativeArray = new ArrayInt(new Array(defaultValue)).getNativeArrayInt();
			}
			catch (Throwable e)
			{
				throw new Error("failed to coerce the default value");
			}
		}
		NullMask destinationNullMask = dataMap.getDestinationNullMask();
		if (sourceNullMask == null)
		{
			if (destinationNullMask == null)
			{
				for (int i = 0; i < size; i++)
				{
					Object obj = this.get(sourceArray[i]);
            
					if (obj == null)
					{
						if (defaultNativeArray == null)
						{
							if (nullMask == null)
								nullMask = new NullMask(destinationDimensions);
							nullMask.setNull(i, true);
						}
						else
							destination[i] = defaultNativeArray[0];
					}
					else
						destination[i] = ((Number)obj).intValue();
				}
			}
			else
			{
				// Unlike the loop above, this one treats nullMarker as a null result instead of casting
				// it to Number.
				for (int i = 0; i < size; i++)
				{
					Object obj = this.get(sourceArray[i]);
            
					if (obj == null)
					{
						if (defaultNativeArray == null)
						{
							if (nullMask == null)
								nullMask = new NullMask(destinationDimensions);
							nullMask.setNull(i, true);
						}
						else
							destination[i] = defaultNativeArray[0];
					}
					else
					{
						if (obj == nullMarker)
						{
							// Only the allocation is conditional; setNull runs for every marker hit.
							if (nullMask == null)
								nullMask = new NullMask(destinationDimensions);
								nullMask.setNull(i, true);
						}
						else
							destination[i] = ((Number)obj).intValue();
					}
				}
			}
		}
		else
		{
			boolean hasNullMapping = hasNullMapping();
			if (destinationNullMask == null)
			{
				for (int i = 0; i < size; i++)
				{
					if (sourceNullMask.getNull(i))
					{
						if (hasNullMapping)
							destination[i] = ((Number)getNullMapping()).intValue();
						else
						{
							if (nullMask == null)
								nullMask = new NullMask(destinationDimensions);
							nullMask.setNull(i, true);
						}
					}
					else
					{
						Object obj = this.get(sourceArray[i]);
						if (obj == null)
						{
							if (defaultNativeArray == null)
							{
								if (nullMask == null)
									nullMask = new NullMask(destinationDimensions);
								nullMask.setNull(i, true);
							}
							else
								destination[i] = defaultNativeArray[0];
						}
						else
							destination[i] = ((Number)obj).intValue();
					}
				}
			}
			else
			{
				for (int i = 0; i < size; i++)
				{
					if (sourceNullMask.getNull(i))
					{
						if (hasNullMapping)
							destination[i] = ((Number)getNullMapping()).intValue();
						else
						{
							if (nullMask == null)
								nullMask = new NullMask(destinationDimensions);
							nullMask.setNull(i, true);
						}
					}
					else
					{
						Object obj = this.get(sourceArray[i]);
              
						if (obj == null)
						{
							if (defaultNativeArray == null)
							{
								if (nullMask == null)
									nullMask = new NullMask(destinationDimensions);
								nullMask.setNull(i, true);
							}
							else
								destination[i] = defaultNativeArray[0];
						}
						else
						{
							if (obj == nullMarker)
							{
								if (nullMask == null)
									nullMask = new NullMask(destinationDimensions);
									nullMask.setNull(i, true);
							}
							else
								destination[i] = ((Number)obj).intValue();
						}
					}
				}
			}
		}
		return nullMask;
	}

	/**
	 * Same rules as the float overload. shortValue keeps the low 16 bits, so an Integer 70000 in
	 * the table becomes 4464.
	 */
	public NullMask mapValues(Dimensions destinationDimensions, PointFloat3[] sourceArray, NullMask sourceNullMask, short[] destination)
	{
		int size = destinationDimensions.calculateProduct();
		NullMask nullMask = null;
		Object defaultValue = dataMap.getDefaultValue3();
		short[] defaultNativeArray;
		if (defaultValue == null)
			defaultNativeArray = null;
		else
		{
			try
			{
				defaultNativeArray = new ArrayShort(new Array(defaultValue)).getNativeArrayShort();
			}
			catch (Throwable e)
			{
				throw new Error("failed to coerce the default value");
			}
		}
		NullMask destinationNullMask = dataMap.getDestinationNullMask();
		if (sourceNullMask == null)
		{
			if (destinationNullMask == null)
			{
				for (int i = 0; i < size; i++)
				{
					Object obj = this.get(sourceArray[i]);
            
					if (obj == null)
					{
						if (defaultNativeArray == null)
						{
							if (nullMask == null)
								nullMask = new NullMask(destinationDimensions);
							nullMask.setNull(i, true);
						}
						else
							destination[i] = defaultNativeArray[0];
					}
					else
						destination[i] = ((Number)obj).shortValue();
				}
			}
			else
			{
				// Unlike the loop above, this one treats nullMarker as a null result instead of casting
				// it to Number.
				for (int i = 0; i < size; i++)
				{
					Object obj = this.get(sourceArray[i]);
            
					if (obj == null)
					{
						if (defaultNativeArray == null)
						{
							if (nullMask == null)
								nullMask = new NullMask(destinationDimensions);
							nullMask.setNull(i, true);
						}
						else
							destination[i] = defaultNativeArray[0];
					}
					else
					{
						if (obj == nullMarker)
						{
							// Only the allocation is conditional; setNull runs for every marker hit.
							if (nullMask == null)
								nullMask = new NullMask(destinationDimensions);
								nullMask.setNull(i, true);
						}
						else
							destination[i] = ((Number)obj).shortValue();
					}
				}
			}
		}
		else
		{
			boolean hasNullMapping = hasNullMapping();
			if (destinationNullMask == null)
			{
				for (int i = 0; i < size; i++)
				{
					if (sourceNullMask.getNull(i))
					{
						if (hasNullMapping)
							destination[i] = ((Number)getNullMapping()).shortValue();
						else
						{
							if (nullMask == null)
								nullMask = new NullMask(destinationDimensions);
							nullMask.setNull(i, true);
						}
					}
					else
					{
						Object obj = this.get(sourceArray[i]);
						if (obj == null)
						{
							if (defaultNativeArray == null)
							{
								if (nullMask == null)
									nullMask = new NullMask(destinationDimensions);
								nullMask.setNull(i, true);
							}
							else
								destination[i] = defaultNativeArray[0];
						}
						else
							destination[i] = ((Number)obj).shortValue();
					}
				}
			}
			else
			{
				for (int i = 0; i < size; i++)
				{
					if (sourceNullMask.getNull(i))
					{
						if (hasNullMapping)
							destination[i] = ((Number)getNullMapping()).shortValue();
						else
						{
							if (nullMask == null)
								nullMask = new NullMask(destinationDimensions);
							nullMask.setNull(i, true);
						}
					}
					else
					{
						Object obj = this.get(sourceArray[i]);
              
						if (obj == null)
						{
							if (defaultNativeArray == null)
							{
								if (nullMask == null)
									nullMask = new NullMask(destinationDimensions);
								nullMask.setNull(i, true);
							}
							else
								destination[i] = defaultNativeArray[0];
						}
						else
						{
							if (obj == nullMarker)
							{
								if (nullMask == null)
									nullMask = new NullMask(destinationDimensions);
									nullMask.setNull(i, true);
							}
							else
								destination[i] = ((Number)obj).shortValue();
						}
					}
				}
			}
		}
		return nullMask;
	}

	/**
	 * Same rules as the float overload. byteValue keeps the low 8 bits, so an Integer 300 becomes
	 * 44 and 200 becomes -56.
	 */
	public NullMask mapValues(Dimensions destinationDimensions, PointFloat3[] sourceArray, NullMask sourceNullMask, byte[] destination)
	{
		int size = destinationDimensions.calculateProduct();
		NullMask nullMask = null;
		Object defaultValue = dataMap.getDefaultValue3();
		byte[] defaultNativeArray;
		if (defaultValue == null)
			defaultNativeArray = null;
		else
		{
			try
			{
				defaultNativeArray = new ArrayByte(new Array(defaultValue)).getNativeArrayByte();
			}
			catch (Throwable e)
			{
				throw new Error("failed to coerce the default value");
			}
		}
		NullMask destinationNullMask = dataMap.getDestinationNullMask();
		if (sourceNullMask == null)
		{
			if (destinationNullMask == null)
			{
				for (int i = 0; i < size; i++)
				{
					Object obj = this.get(sourceArray[i]);
            
					if (obj == null)
					{
						if (defaultNativeArray == null)
						{
							if (nullMask == null)
								nullMask = new NullMask(destinationDimensions);
							nullMask.setNull(i, true);
						}
						else
							destination[i] = defaultNativeArray[0];
					}
					else
						destination[i] = ((Number)obj).byteValue();
				}
			}
			else
			{
				// Unlike the loop above, this one treats nullMarker as a null result instead of casting
				// it to Number.
				for (int i = 0; i < size; i++)
				{
					Object obj = this.get(sourceArray[i]);
            
					if (obj == null)
					{
						if (defaultNativeArray == null)
						{
							if (nullMask == null)
								nullMask = new NullMask(destinationDimensions);
							nullMask.setNull(i, true);
						}
						else
							destination[i] = defaultNativeArray[0];
					}
					else
					{
						if (obj == nullMarker)
						{
							// Only the allocation is conditional; setNull runs for every marker hit.
							if (nullMask == null)
								nullMask = new NullMask(destinationDimensions);
								nullMask.setNull(i, true);
						}
						else
							destination[i] = ((Number)obj).byteValue();
					}
				}
			}
		}
		else
		{
			boolean hasNullMapping = hasNullMapping();
			if (destinationNullMask == null)
			{
				for (int i = 0; i < size; i++)
				{
					if (sourceNullMask.getNull(i))
					{
						if (hasNullMapping)
							destination[i] = ((Number)getNullMapping()).byteValue();
						else
						{
							if (nullMask == null)
								nullMask = new NullMask(destinationDimensions);
							nullMask.setNull(i, true);
						}
					}
					else
					{
						Object obj = this.get(sourceArray[i]);
						if (obj == null)
						{
							if (defaultNativeArray == null)
							{
								if (nullMask == null)
									nullMask = new NullMask(destinationDimensions);
								nullMask.setNull(i, true);
							}
							else
								destination[i] = defaultNativeArray[0];
						}
						else
							destination[i] = ((Number)obj).byteValue();
					}
				}
			}
			else
			{
				for (int i = 0; i < size; i++)
				{
					if (sourceNullMask.getNull(i))
					{
						if (hasNullMapping)
							destination[i] = ((Number)getNullMapping()).byteValue();
						else
						{
							if (nullMask == null)
								nullMask = new NullMask(destinationDimensions);
							nullMask.setNull(i, true);
						}
					}
					else
					{
						Object obj = this.get(sourceArray[i]);
              
						if (obj == null)
						{
							if (defaultNativeArray == null)
							{
								if (nullMask == null)
									nullMask = new NullMask(destinationDimensions);
								nullMask.setNull(i, true);
							}
							else
								destination[i] = defaultNativeArray[0];
						}
						else
						{
							if (obj == nullMarker)
							{
								if (nullMask == null)
									nullMask = new NullMask(destinationDimensions);
									nullMask.setNull(i, true);
							}
							else
								destination[i] = ((Number)obj).byteValue();
						}
					}
				}
			}
		}
		return nullMask;
	}

	/**
	 * Same rules as the float overload, with Date keys. Date equality compares the millisecond
	 * time, so two distinct Date objects for the same instant find the same entry. doubleValue can
	 * drop low bits of a Long above 2^53.
	 */
	public NullMask mapValues(Dimensions destinationDimensions, Date[] sourceArray, NullMask sourceNullMask, double[] destination)
	{
		int size = destinationDimensions.calculateProduct();
		NullMask nullMask = null;
		Object defaultValue = dataMap.getDefaultValue3();
		double[] defaultNativeArray;
		if (defaultValue == null)
			defaultNativeArray = null;
		else
		{
			try
			{
				defaultNativeArray = new ArrayDouble(new Array(defaultValue)).getNativeArrayDouble();
			}
			catch (Throwable e)
			{
				throw new Error("failed to coerce the default value");
			}
		}
		NullMask destinationNullMask = dataMap.getDestinationNullMask();
		if (sourceNullMask == null)
		{
			if (destinationNullMask == null)
			{
				for (int i = 0; i < size; i++)
				{
					// A null Date key makes Hashtable.get throw, so unmasked source elements must be
					// non-null.
					Object obj = this.get(sourceArray[i]);
            
					if (obj == null)
					{
						if (defaultNativeArray == null)
						{
							if (nullMask == null)
								nullMask = new NullMask(destinationDimensions);
							nullMask.setNull(i, true);
						}
						else
							destination[i] = defaultNativeArray[0];
					}
					else
						destination[i] = ((Number)obj).doubleValue();
				}
			}
			else
			{
				// Unlike the loop above, this one treats nullMarker as a null result instead of casting
				// it to Number.
				for (int i = 0; i < size; i++)
				{
					Object obj = this.get(sourceArray[i]);
            
					if (obj == null)
					{
						if (defaultNativeArray == null)
						{
							if (nullMask == null)
								nullMask = new NullMask(destinationDimensions);
							nullMask.setNull(i, true);
						}
						else
							destination[i] = defaultNativeArray[0];
					}
					else
					{
						if (obj == nullMarker)
						{
							// Only the allocation is conditional; setNull runs for every marker hit.
							if (nullMask == null)
								nullMask = new NullMask(destinationDimensions);
								nullMask.setNull(i, true);
						}
						else
							destination[i] = ((Number)obj).doubleValue();
					}
				}
			}
		}
		else
		{
			// Fetched once; the mapping value is cast to Number for each flagged element.
			boolean hasNullMapping = hasNullMapping();
			if (destinationNullMask == null)
			{
				for (int i = 0; i < size; i++)
				{
					// Flagged elements skip the table, so their Date entries may be null.
					if (sourceNullMask.getNull(i))
					{
						if (hasNullMapping)
							destination[i] = ((Number)getNullMapping()).doubleValue();
						else
						{
							if (nullMask == null)
								nullMask = new NullMask(destinationDimensions);
							nullMask.setNull(i, true);
						}
					}
					else
					{
						Object obj = this.get(sourceArray[i]);
						if (obj == null)
						{
							if (defaultNativeArray == null)
							{
								if (nullMask == null)
									nullMask = new NullMask(destinationDimensions);
								nullMask.setNull(i, true);
							}
							else
								destination[i] = defaultNativeArray[0];
						}
						else
							destination[i] = ((Number)obj).doubleValue();
					}
				}
			}
			else
			{
				for (int i = 0; i < size; i++)
				{
					if (sourceNullMask.getNull(i))
					{
						if (hasNullMapping)
							destination[i] = ((Number)getNullMapping()).doubleValue();
						else
						{
							if (nullMask == null)
								nullMask = new NullMask(destinationDimensions);
							nullMask.setNull(i, true);
						}
					}
					else
					{
						Object obj = this.get(sourceArray[i]);
              
						if (obj == null)
						{
							if (defaultNativeArray == null)
							{
								if (nullMask == null)
									nullMask = new NullMask(destinationDimensions);
								nullMask.setNull(i, true);
							}
							else
								destination[i] = defaultNativeArray[0];
						}
						else
						{
							if (obj == nullMarker)
							{
								if (nullMask == null)
									nullMask = new NullMask(destinationDimensions);
									nullMask.setNull(i, true);
							}
							else
								destination[i] = ((Number)obj).doubleValue();
						}
					}
				}
			}
		}
		return nullMask;
	}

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
		NullMask destinationNullMask = this.dataMap.getDestinationNullMask();

		// Four loops follow, one for each combination of input mask present or absent and destination
		// null mask present or absent. They differ only in which checks they make per element, so a
		// change to one rule has to be repeated in all four and in every overload.
		if(inNullMask == null) {
			   // The destination null mask is only a switch. When it is null, lookups are not tested
			   // for nullMarker and every stored value is cast to Number, so the table must then hold
			   // no nullMarker entries.
			   if(destinationNullMask == null) {
				  for(int index = 0; index < prodDims; index++) {
					 Object obj;
					 // With no input mask every element is looked up, so a null element throws
					 // NullPointerException because Hashtable does not accept null keys.
					 obj = get(inArray[index]);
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
				 obj = get(inArray[index]);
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
			   if(destinationNullMask == null) {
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
						obj = get(inArray[index]);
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
		NullMask destinationNullMask = this.dataMap.getDestinationNullMask();
		if(inNullMask == null) {
			   if(destinationNullMask == null) {
				  for(int index = 0; index < prodDims; index++) {
			 Object obj;
					 obj = get(inArray[index]);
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
					 obj = get(inArray[index]);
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
			   if(destinationNullMask == null) {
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
						obj = get(inArray[index]);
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
						obj = get(inArray[index]);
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
		NullMask destinationNullMask = this.dataMap.getDestinationNullMask();
			if(inNullMask == null) {
		   if(destinationNullMask == null) {
				  for(int index = 0; index < prodDims; index++) {
					 Object obj;
					 obj = get(inArray[index]);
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
					 obj = get(inArray[index]);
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
			   if(destinationNullMask == null) {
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
						obj = get(inArray[index]);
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
						obj = get(inArray[index]);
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
		NullMask destinationNullMask = this.dataMap.getDestinationNullMask();
			if(inNullMask == null) {
		   if(destinationNullMask == null) {

				  for(int index = 0; index < prodDims; index++) {
			 Object obj;
					 obj = get(inArray[index]);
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
					 obj = get(inArray[index]);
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
			   if(destinationNullMask == null) {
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
						obj = get(inArray[index]);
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
						obj = get(inArray[index]);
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
		NullMask destinationNullMask = this.dataMap.getDestinationNullMask();
			if(inNullMask == null) {
		   if(destinationNullMask == null) {
				  for(int index = 0; index < prodDims; index++) {
			 Object obj;
					 obj = get(inArray[index]);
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
					 obj = get(inArray[index]);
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
			   if(destinationNullMask == null) {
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
						obj = get(inArray[index]);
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
						obj = get(inArray[index]);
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
		NullMask destinationNullMask = this.dataMap.getDestinationNullMask();
			if(inNullMask == null) {
			   if(destinationNullMask == null) {
				  for(int index = 0; index < prodDims; index++) {
					 Object obj;
					 // The cast to Object does not change the lookup. Color keys match by their full
					 // RGBA value, so a colour with alpha 128 does not match the same RGB with alpha
					 // 255.
					 obj = this.get((Object)(inArray[index]));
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
					 obj = this.get((Object)(inArray[index]));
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
			   if(destinationNullMask == null) {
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
						obj = this.get((Object)(inArray[index]));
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
						obj = this.get((Object)(inArray[index]));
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

	/**
	 * Fills destination[0..size), where size comes from dataDim, and returns a mask of the
	 * elements left without a value. It returns null, not an empty mask, when every element
	 * received a value, so callers must treat null as "nothing is null". Elements marked null keep
	 * whatever destination held before the call. Source and destination must each hold at least
	 * size elements, or the loop throws ArrayIndexOutOfBoundsException.
	 */
	public NullMask mapValues(Dimensions dataDim, Color[] source,
							  NullMask nullMask, float[] destination)
	{
		// The single loop bound: source, destination, the input mask and the result mask are all
		// indexed from 0 to size - 1.
		int size = dataDim.calculateProduct();
		// Created lazily on the first null, so a call in which every element gets a value
		// allocates no mask.
		NullMask resultNullMask = null;

		float[] defaultValue;
		// The default is coerced once per call, before any lookup, so a default that cannot be
		// coerced fails the whole call even when every key is found. Only element [0] of the
		// coerced array is used. That array must hold at least one element, or the first missing
		// key throws ArrayIndexOutOfBoundsException.
		Object defaultValueObj = dataMap.getDefaultValue3();
		if (defaultValueObj == null) {
			defaultValue = null;
		}
		else {
			try {
				defaultValue = 
					new ArrayFloat(new Array(defaultValueObj)).getNativeArrayFloat();
			}
			catch (Throwable t) {
				 // Any failure in the coercion, checked or unchecked, surfaces as this unchecked
				 // Error.
				 throw new Error("failed to coerce the default value");
			}
		}
        
		// Only tested for null; its contents are never read here. Its presence alone decides
		// whether nullMarker entries are recognised as "map to null".
		NullMask destinationNullMask = dataMap.getDestinationNullMask();
		Object obj;

		if (nullMask == null) {
			if (destinationNullMask == null) { // no input nullmask and no output nullmask
				for (int i = 0; i < size; i++) {
					// Hashtable.get throws NullPointerException for a null key, so on this path
					// every source element up to size must be non-null.
					obj = get(source[i]);
					if (obj == null) {
						if (defaultValue == null) {
							if (resultNullMask == null)
								resultNullMask = new NullMask(dataDim);
							resultNullMask.setNull(i, true);
						}
						else {
							// The default bypasses Number.floatValue; its conversion is whatever
							// ArrayFloat applies, not the conversion used for table entries.
							destination[i] = defaultValue[0];
						}
					}
					else {
						// No nullMarker test is made on this path, so it relies on every stored
						// value being a Number. A nullMarker entry reaching this cast throws
						// ClassCastException.
						destination[i] = ((Number)obj).floatValue();
					}
				}
			}
			else // no input nullmask but an output nullmask
			{
				// Same as the loop above, except that a nullMarker entry now yields a null element
				// instead of a cast.
				for (int i = 0; i < size; i++) {
					obj = get(source[i]);
					if (obj == null) {
						if (defaultValue == null) {
							if (resultNullMask == null)
								resultNullMask = new NullMask(dataDim);
							resultNullMask.setNull(i, true);
						}
						else {
							destination[i] = defaultValue[0];
						}
					}
					else if (obj == nullMarker) {
						// The sentinel is found as an entry, so it takes precedence over the
						// default. The default applies only to keys with no entry at all.
						if (resultNullMask == null)
							resultNullMask = new NullMask(dataDim);
						resultNullMask.setNull(i, true);
					}
					else {
						destination[i] = ((Number)obj).floatValue();
					}
				}
			}
		}
		else { // there is an input nullmask
			// Read once, before the loop. Elements flagged in the input mask never reach the
			// table, so their source entries may be null without a NullPointerException.
			boolean hasNullMapping = hasNullMapping();
			if (destinationNullMask == null) { // no output nullmask
				for (int i = 0; i < size; i++) {
					// An input null takes precedence over any table entry for the same source
					// value.
					if (nullMask.getNull(i)) {
						if (hasNullMapping) {
							// Fetched and cast on every flagged element, so whenever
							// hasNullMapping is true the null mapping must be a Number. Unlike
							// table entries, it is never compared with nullMarker.
							destination[i] = ((Number)getNullMapping()).floatValue();
						}
						else {
							if (resultNullMask == null)
								resultNullMask = new NullMask(dataDim);
							resultNullMask.setNull(i, true);
						}
					}
					else {
						obj = get(source[i]);
						if (obj == null) {
							if (defaultValue == null) {
								if (resultNullMask == null)
									resultNullMask = new NullMask(dataDim);
								resultNullMask.setNull(i, true);
							}
							else {
								destination[i] = defaultValue[0];
							}
						}
						else {
							// As on the unmasked path without a destination mask, nullMarker is
							// not recognised here, so every entry hit must be a Number.
							destination[i] = ((Number)obj).floatValue();
						}
					}
				}
			}
			else { // input nullmask and an output nullmask
				// Input nulls are handled first; unflagged elements then follow the same three
				// lookup outcomes as the path without an input mask.
				for (int i = 0; i < size; i++) {
					if (nullMask.getNull(i)) {
						if (hasNullMapping) {
							destination[i] = ((Number)getNullMapping()).floatValue();
						}
						else {
							if (resultNullMask == null)
								resultNullMask = new NullMask(dataDim);
							resultNullMask.setNull(i, true);
						}
					}
					else {
						obj = get(source[i]);
						if (obj == null) {
							if (defaultValue == null) {
								if (resultNullMask == null)
									resultNullMask = new NullMask(dataDim);
								resultNullMask.setNull(i, true);
							}
							else {
								destination[i] = defaultValue[0];
							}
						}
						else if (obj == nullMarker) {
							if (resultNullMask == null)
								resultNullMask = new NullMask(dataDim);
							resultNullMask.setNull(i, true);
						}
						else {
							destination[i] = ((Number)obj).floatValue();
						}
					}
				}
			}
		}

		return resultNullMask;
	}

	/**
	 * Same rules as the float overload, converted with Number.longValue and with the default
	 * coerced through ArrayLong. A Double 2.9 stored in the table becomes 2, truncating toward
	 * zero.
	 */
	public NullMask mapValues(Dimensions dataDim, Color[] source,
							  NullMask nullMask, long[] destination)
	{
		int size = dataDim.calculateProduct();
		NullMask resultNullMask = null;

		long[] defaultValue;
		Object defaultValueObj = dataMap.getDefaultValue3();
		if (defaultValueObj == null) {
			defaultValue = null;
		}
		else {
			try {
				defaultValue = 
					new ArrayLong(new Array(defaultValueObj)).getNativeArrayLong();
			}
			catch (Throwable t) {
				 throw new Error("failed to coerce the default value");
			}
		}
        
		NullMask destinationNullMask = dataMap.getDestinationNullMask();
		Object obj;

		if (nullMask == null) {
			if (destinationNullMask == null) { // no input nullmask and no output nullmask
				for (int i = 0; i < size; i++) {
					obj = get(source[i]);
					if (obj == null) {
						if (defaultValue == null) {
							if (resultNullMask == null)
								resultNullMask = new NullMask(dataDim);
							resultNullMask.setNull(i, true);
						}
						else {
							destination[i] = defaultValue[0];
						}
					}
					else {
						// Truncates fractional entries toward zero: -2.9 becomes -2.
						destination[i] = ((Number)obj).longValue();
					}
				}
			}
			else // no input nullmask but an output nullmask
			{
				for (int i = 0; i < size; i++) {
					obj = get(source[i]);
					if (obj == null) {
						if (defaultValue == null) {
							if (resultNullMask == null)
								resultNullMask = new NullMask(dataDim);
							resultNullMask.setNull(i, true);
						}
						else {
							destination[i] = defaultValue[0];
						}
					}
					else if (obj == nullMarker) {
						if (resultNullMask == null)
							resultNullMask = new NullMask(dataDim);
						resultNullMask.setNull(i, true);
					}
					else {
						destination[i] = ((Number)obj).longValue();
					}
				}
			}
		}
		else { // there is an input nullmask
			boolean hasNullMapping = hasNullMapping();
			if (destinationNullMask == null) { // no output nullmask
				for (int i = 0; i < size; i++) {
					if (nullMask.getNull(i)) {
						if (hasNullMapping) {
							destination[i] = ((Number)getNullMapping()).longValue();
						}
						else {
							if (resultNullMask == null)
								resultNullMask = new NullMask(dataDim);
							resultNullMask.setNull(i, true);
						}
					}
					else {
						obj = get(source[i]);
						if (obj == null) {
							if (defaultValue == null) {
								if (resultNullMask == null)
									resultNullMask = new NullMask(dataDim);
								resultNullMask.setNull(i, true);
							}
							else {
								destination[i] = defaultValue[0];
							}
						}
						else {
							destination[i] = ((Number)obj).longValue();
						}
					}
				}
			}
			else { // input nullmask and an output nullmask
				for (int i = 0; i < size; i++) {
					if (nullMask.getNull(i)) {
						if (hasNullMapping) {
							destination[i] = ((Number)getNullMapping()).longValue();
						}
						else {
							if (resultNullMask == null)
								resultNullMask = new NullMask(dataDim);
							resultNullMask.setNull(i, true);
						}
					}
					else {
						obj = get(source[i]);
						if (obj == null) {
							if (defaultValue == null) {
								if (resultNullMask == null)
									resultNullMask = new NullMask(dataDim);
								resultNullMask.setNull(i, true);
							}
							else {
								destination[i] = defaultValue[0];
							}
						}
						else if (obj == nullMarker) {
							if (resultNullMask == null)
								resultNullMask = new NullMask(dataDim);
							resultNullMask.setNull(i, true);
						}
						else {
							destination[i] = ((Number)obj).longValue();
						}
					}
				}
			}
		}

		return resultNullMask;
	}

	/**
	 * Same rules as the float overload, converted with Number.intValue and with the default
	 * coerced through ArrayInt. intValue keeps the low 32 bits of a Long, so 4294967297 becomes 1.
	 */
	public NullMask mapValues(Dimensions dataDim, Color[] source,
							  NullMask nullMask, int[] destination)
	{
		int size = dataDim.calculateProduct();
		NullMask resultNullMask = null;

		int[] defaultValue;
		Object defaultValueObj = dataMap.getDefaultValue3();
		if (defaultValueObj == null) {
			defaultValue = null;
		}
		else {
			try {
				defaultValue = 
					new ArrayInt(new Array(defaultValueObj)).getNativeArrayInt();
			}
			catch (Throwable t) {
				 throw new Error("failed to coerce the default value");
			}
		}
        
		NullMask destinationNullMask = dataMap.getDestinationNullMask();
		Object obj;

		if (nullMask == null) {
			if (destinationNullMask == null) { // no input nullmask and no output nullmask
				for (int i = 0; i < size; i++) {
					obj = get(source[i]);
					if (obj == null) {
						if (defaultValue == null) {
							if (resultNullMask == null)
								resultNullMask = new NullMask(dataDim);
							resultNullMask.setNull(i, true);
						}
						else {
							destination[i] = defaultValue[0];
						}
					}
					else {
						// Narrowing can change sign or magnitude without any error; out-of-range
						// entries are not detected.
						destination[i] = ((Number)obj).intValue();
					}
				}
			}
			else // no input nullmask but an output nullmask
			{
				for (int i = 0; i < size; i++) {
					obj = get(source[i]);
					if (obj == null) {
						if (defaultValue == null) {
							if (resultNullMask == null)
								resultNullMask = new NullMask(dataDim);
							resultNullMask.setNull(i, true);
						}
						else {
							destination[i] = defaultValue[0];
						}
					}
					else if (obj == nullMarker) {
						if (resultNullMask == null)
							resultNullMask = new NullMask(dataDim);
						resultNullMask.setNull(i, true);
					}
					else {
						destination[i] = ((Number)obj).intValue();
					}
				}
			}
		}
		else { // there is an input nullmask
			boolean hasNullMapping = hasNullMapping();
			if (destinationNullMask == null) { // no output nullmask
				for (int i = 0; i < size; i++) {
					if (nullMask.getNull(i)) {
						if (hasNullMapping) {
							destination[i] = ((Number)getNullMapping()).intValue();
						}
						else {
							if (resultNullMask == null)
								resultNullMask = new NullMask(dataDim);
							resultNullMask.setNull(i, true);
						}
					}
					else {
						obj = get(source[i]);
						if (obj == null) {
							if (defaultValue == null) {
								if (resultNullMask == null)
									resultNullMask = new NullMask(dataDim);
								resultNullMask.setNull(i, true);
							}
							else {
								destination[i] = defaultValue[0];
							}
						}
						else {
							destination[i] = ((Number)obj).intValue();
						}
					}
				}
			}
			else { // input nullmask and an output nullmask
				for (int i = 0; i < size; i++) {
					if (nullMask.getNull(i)) {
						if (hasNullMapping) {
							destination[i] = ((Number)getNullMapping()).intValue();
						}
						else {
							if (resultNullMask == null)
								resultNullMask = new NullMask(dataDim);
							resultNullMask.setNull(i, true);
						}
					}
					else {
						obj = get(source[i]);
						if (obj == null) {
							if (defaultValue == null) {
								if (resultNullMask == null)
									resultNullMask = new NullMask(dataDim);
								resultNullMask.setNull(i, true);
							}
							else {
								destination[i] = defaultValue[0];
							}
						}
						else if (obj == nullMarker) {
							if (resultNullMask == null)
								resultNullMask = new NullMask(dataDim);
							resultNullMask.setNull(i, true);
						}
						else {
							destination[i] = ((Number)obj).intValue();
						}
					}
				}
			}
		}

		return resultNullMask;
	}

	/**
	 * Same rules as the float overload, converted with Number.shortValue and with the default
	 * coerced through ArrayShort. shortValue keeps the low 16 bits, so an Integer 70000 becomes
	 * 4464.
	 */
	public NullMask mapValues(Dimensions dataDim, Color[] source,
							  NullMask nullMask, short[] destination)
	{
		int size = dataDim.calculateProduct();
		NullMask resultNullMask = null;

		short[] defaultValue;
		Object defaultValueObj = dataMap.getDefaultValue3();
		if (defaultValueObj == null) {
			defaultValue = null;
		}
		else {
			try {
				defaultValue = 
					new ArrayShort(new Array(defaultValueObj)).getNativeArrayShort();
			}
			catch (Throwable t) {
				 throw new Error("failed to coerce the default value");
			}
		}
        
		NullMask destinationNullMask = dataMap.getDestinationNullMask();
		Object obj;

		if (nullMask == null) {
			if (destinationNullMask == null) { // no input nullmask and no output nullmask
				for (int i = 0; i < size; i++) {
					obj = get(source[i]);
					if (obj == null) {
						if (defaultValue == null) {
							if (resultNullMask == null)
								resultNullMask = new NullMask(dataDim);
							resultNullMask.setNull(i, true);
						}
						else {
							destination[i] = defaultValue[0];
						}
					}
					else {
						// Silent narrowing: no range check is made against the short range of
						// -32768 to 32767.
						destination[i] = ((Number)obj).shortValue();
					}
				}
			}
			else // no input nullmask but an output nullmask
			{
				for (int i = 0; i < size; i++) {
					obj = get(source[i]);
					if (obj == null) {
						if (defaultValue == null) {
							if (resultNullMask == null)
								resultNullMask = new NullMask(dataDim);
							resultNullMask.setNull(i, true);
						}
						else {
							destination[i] = defaultValue[0];
						}
					}
					else if (obj == nullMarker) {
						if (resultNullMask == null)
							resultNullMask = new NullMask(dataDim);
						resultNullMask.setNull(i, true);
					}
					else {
						destination[i] = ((Number)obj).shortValue();
					}
				}
			}
		}
		else { // there is an input nullmask
			boolean hasNullMapping = hasNullMapping();
			if (destinationNullMask == null) { // no output nullmask
				for (int i = 0; i < size; i++) {
					if (nullMask.getNull(i)) {
						if (hasNullMapping) {
							destination[i] = ((Number)getNullMapping()).shortValue();
						}
						else {
							if (resultNullMask == null)
								resultNullMask = new NullMask(dataDim);
							resultNullMask.setNull(i, true);
						}
					}
					else {
						obj = get(source[i]);
						if (obj == null) {
							if (defaultValue == null) {
								if (resultNullMask == null)
									resultNullMask = new NullMask(dataDim);
								resultNullMask.setNull(i, true);
							}
							else {
								destination[i] = defaultValue[0];
							}
						}
						else {
							destination[i] = ((Number)obj).shortValue();
						}
					}
				}
			}
			else { // input nullmask and an output nullmask
				for (int i = 0; i < size; i++) {
					if (nullMask.getNull(i)) {
						if (hasNullMapping) {
							destination[i] = ((Number)getNullMapping()).shortValue();
						}
						else {
							if (resultNullMask == null)
								resultNullMask = new NullMask(dataDim);
							resultNullMask.setNull(i, true);
						}
					}
					else {
						obj = get(source[i]);
						if (obj == null) {
							if (defaultValue == null) {
								if (resultNullMask == null)
									resultNullMask = new NullMask(dataDim);
								resultNullMask.setNull(i, true);
							}
							else {
								destination[i] = defaultValue[0];
							}
						}
						else if (obj == nullMarker) {
							if (resultNullMask == null)
								resultNullMask = new NullMask(dataDim);
							resultNullMask.setNull(i, true);
						}
						else {
							destination[i] = ((Number)obj).shortValue();
						}
					}
				}
			}
		}

		return resultNullMask;
	}

	/**
	 * Same rules as the float overload, converted with Number.byteValue and with the default
	 * coerced through ArrayByte. byteValue keeps the low 8 bits, so an Integer 300 becomes 44 and
	 * 200 becomes -56.
	 */
	public NullMask mapValues(Dimensions dataDim, Color[] source,
							  NullMask nullMask, byte[] destination)
	{
		int size = dataDim.calculateProduct();
		NullMask resultNullMask = null;

		byte[] defaultValue;
		Object defaultValueObj = dataMap.getDefaultValue3();
		if (defaultValueObj == null) {
			defaultValue = null;
		}
		else {
			try {
				defaultValue = 
					new ArrayByte(new Array(defaultValueObj)).getNativeArrayByte();
			}
			catch (Throwable t) {
				 throw new Error("failed to coerce the default value");
			}
		}
        
		NullMask destinationNullMask = dataMap.getDestinationNullMask();
		Object obj;

		if (nullMask == null) {
			if (destinationNullMask == null) { // no input nullmask and no output nullmask
				for (int i = 0; i < size; i++) {
					obj = get(source[i]);
					if (obj == null) {
						if (defaultValue == null) {
							if (resultNullMask == null)
								resultNullMask = new NullMask(dataDim);
							resultNullMask.setNull(i, true);
						}
						else {
							destination[i] = defaultValue[0];
						}
					}
					else {
						// Entries above 127 wrap to negative values; no range check is made.
						destination[i] = ((Number)obj).byteValue();
					}
				}
			}
			else // no input nullmask but an output nullmask
			{
				for (int i = 0; i < size; i++) {
					obj = get(source[i]);
					if (obj == null) {
						if (defaultValue == null) {
							if (resultNullMask == null)
								resultNullMask = new NullMask(dataDim);
							resultNullMask.setNull(i, true);
						}
						else {
							destination[i] = defaultValue[0];
						}
					}
					else if (obj == nullMarker) {
						if (resultNullMask == null)
							resultNullMask = new NullMask(dataDim);
						resultNullMask.setNull(i, true);
					}
					else {
						destination[i] = ((Number)obj).byteValue();
					}
				}
			}
		}
		else { // there is an input nullmask
			boolean hasNullMapping = hasNullMapping();
			if (destinationNullMask == null) { // no output nullmask
				for (int i = 0; i < size; i++) {
					if (nullMask.getNull(i)) {
						if (hasNullMapping) {
							destination[i] = ((Number)getNullMapping()).byteValue();
						}
						else {
							if (resultNullMask == null)
								resultNullMask = new NullMask(dataDim);
							resultNullMask.setNull(i, true);
						}
					}
					else {
						obj = get(source[i]);
						if (obj == null) {
							if (defaultValue == null) {
								if (resultNullMask == null)
									resultNullMask = new NullMask(dataDim);
								resultNullMask.setNull(i, true);
							}
							else {
								destination[i] = defaultValue[0];
							}
						}
						else {
							destination[i] = ((Number)obj).byteValue();
						}
					}
				}
			}
			else { // input nullmask and an output nullmask
				for (int i = 0; i < size; i++) {
					if (nullMask.getNull(i)) {
						if (hasNullMapping) {
							destination[i] = ((Number)getNullMapping()).byteValue();
						}
						else {
							if (resultNullMask == null)
								resultNullMask = new NullMask(dataDim);
							resultNullMask.setNull(i, true);
						}
					}
					else {
						obj = get(source[i]);
						if (obj == null) {
							if (defaultValue == null) {
								if (resultNullMask == null)
									resultNullMask = new NullMask(dataDim);
								resultNullMask.setNull(i, true);
							}
							else {
								destination[i] = defaultValue[0];
							}
						}
						else if (obj == nullMarker) {
							if (resultNullMask == null)
								resultNullMask = new NullMask(dataDim);
							resultNullMask.setNull(i, true);
						}
						else {
							destination[i] = ((Number)obj).byteValue();
						}
					}
				}
			}
		}

		return resultNullMask;
	}

	/**
	 * Same rules as the float overload, but the keys are Strings matched by String.equals, so case
	 * and whitespace must match exactly. A table keyed by Colors finds nothing here, so every
	 * element takes the default or becomes null.
	 */
	public NullMask mapValues(Dimensions dataDim, String[] source,
							  NullMask nullMask, double[] destination)
	{
		int size = dataDim.calculateProduct();
		NullMask resultNullMask = null;

		double[] defaultValue;
		Object defaultValueObj = dataMap.getDefaultValue3();
		if (defaultValueObj == null) {
			defaultValue = null;
		}
		else {
			try {
				// Coerced through ArrayDouble rather than doubleValue, so the default follows that
				// class's conversion, not the one applied to table entries.
				defaultValue = 
					new ArrayDouble(new Array(defaultValueObj)).getNativeArrayDouble();
			}
			catch (Throwable t) {
				 throw new Error("failed to coerce the default value");
			}
		}
        
		NullMask destinationNullMask = dataMap.getDestinationNullMask();
		Object obj;

		if (nullMask == null) {
			if (destinationNullMask == null) { // no input nullmask and no output nullmask
				for (int i = 0; i < size; i++) {
					obj = get(source[i]);
					if (obj == null) {
						if (defaultValue == null) {
							if (resultNullMask == null)
								resultNullMask = new NullMask(dataDim);
							resultNullMask.setNull(i, true);
						}
						else {
							destination[i] = defaultValue[0];
						}
					}
					else {
						// doubleValue widens any Number, but a Long beyond 2^53 in magnitude may
						// round to the nearest representable double.
						destination[i] = ((Number)obj).doubleValue();
					}
				}
			}
			else // no input nullmask but an output nullmask
			{
				for (int i = 0; i < size; i++) {
					obj = get(source[i]);
					if (obj == null) {
						if (defaultValue == null) {
							if (resultNullMask == null)
								resultNullMask = new NullMask(dataDim);
							resultNullMask.setNull(i, true);
						}
						else {
							destination[i] = defaultValue[0];
						}
					}
					else if (obj == nullMarker) {
						if (resultNullMask == null)
							resultNullMask = new NullMask(dataDim);
						resultNullMask.setNull(i, true);
					}
					else {
						destination[i] = ((Number)obj).doubleValue();
					}
				}
			}
		}
		else { // there is an input nullmask
			boolean hasNullMapping = hasNullMapping();
			if (destinationNullMask == null) { // no output nullmask
				for (int i = 0; i < size; i++) {
					if (nullMask.getNull(i)) {
						if (hasNullMapping) {
							// The null mapping is converted with doubleValue on every flagged
							// element, the same as a table entry.
							destination[i] = ((Number)getNullMapping()).doubleValue();
						}
						else {
							if (resultNullMask == null)
								resultNullMask = new NullMask(dataDim);
							resultNullMask.setNull(i, true);
						}
					}
					else {
						obj = get(source[i]);
						if (obj == null) {
							if (defaultValue == null) {
								if (resultNullMask == null)
									resultNullMask = new NullMask(dataDim);
								resultNullMask.setNull(i, true);
							}
							else {
								destination[i] = defaultValue[0];
							}
						}
						else {
							destination[i] = ((Number)obj).doubleValue();
						}
					}
				}
			}
			else { // input nullmask and an output nullmask
				for (int i = 0; i < size; i++) {
					if (nullMask.getNull(i)) {
						if (hasNullMapping) {
							destination[i] = ((Number)getNullMapping()).doubleValue();
						}
						else {
							if (resultNullMask == null)
								resultNullMask = new NullMask(dataDim);
							resultNullMask.setNull(i, true);
						}
					}
					else {
						obj = get(source[i]);
						if (obj == null) {
							if (defaultValue == null) {
								if (resultNullMask == null)
									resultNullMask = new NullMask(dataDim);
								resultNullMask.setNull(i, true);
							}
							else {
								destination[i] = defaultValue[0];
							}
						}
						else if (obj == nullMarker) {
							if (resultNullMask == null)
								resultNullMask = new NullMask(dataDim);
							resultNullMask.setNull(i, true);
						}
						else {
							destination[i] = ((Number)obj).doubleValue();
						}
					}
				}
			}
		}

		return resultNullMask;
	}

	/**
	 * Map values using this mapper to the given field of values
	 * using this foreign field of keys.<P>
	 *
	 * @param sourceDimensions dimensions of source array
	 * @param sourceValues source array
	 * @param sourceNullMask source array NullMask (optional)
	 * @param destinationValues destination array for values
	 *
	 * @return mask of the destination values left null, or null if there are none
	 */
	public NullMask mapValues(Dimensions sourceDimensions, String[] sourceValues,
		NullMask sourceNullMask, float[] destinationValues)
	{
		// The element count is the product of the source dimensions, e.g. 4 x 3 gives 12. Both
		// arrays must hold at least 12 entries, and a source null mask must cover 12 indices. With
		// a zero extent no loop runs and null is returned.
		int numberOfValues = sourceDimensions.calculateProduct();
		// The result mask is created on the first null only, so a null return means every
		// destination entry was written. Entries set null in the returned mask are never written
		// and keep whatever the destination held before.
		NullMask nullMask = null;

		float [] defaultValues = null;

		// This is read once per call. A null default means keys missing from the table leave their
		// destination entries null instead of filled.
		Object obj = dataMap.getDefaultValue3();
		if (obj == null)
		{
			defaultValues = null;
		}
		else
		{
			try
			{
				// The default value is coerced to the destination's element type once per call,
				// and only element 0 is used. For example, if the coerced array is {7.0f}, every
				// key missing from the table writes 7.0f.
				defaultValues =
					new ArrayFloat(new Array(obj)).getNativeArrayFloat();
			}
			catch (Throwable t)
			{
				// Any failure from the coercion, Errors included, is rethrown as a plain Error
				// without the cause. Callers that catch only Exception will not catch it.
				throw new Error("failed to coerce the default value");
			}
		}
		// Only whether this mask exists is used; its contents are never read here. It decides
		// whether a looked-up value can be nullMarker, and so whether the identity test is needed.
		NullMask dataMapNullMask = dataMap.getDestinationNullMask();

		if (sourceNullMask == null)
		{
			if (dataMapNullMask == null)
			{
				// no nulls in data map
				for (int i = 0; i < numberOfValues; i++)
				{
					// Hashtable.get throws NullPointerException for a null key. When no source
					// null mask is given, every one of the first numberOfValues source entries
					// must therefore be non-null.
					Object value = get(sourceValues[i]);

					if (value == null)
					{
						// With no default, a missing key is reported through the returned mask
						// rather than by writing any value.
						if (defaultValues == null)
						{
							if (nullMask == null)
							{
								// The mask takes the shape of the source dimensions, so its
								// indices line up one to one with destinationValues.
								nullMask = new NullMask(sourceDimensions);
							}

							nullMask.setNull(i, true);
						}
						else
						{
							// The coerced default must hold at least one element, since element 0
							// is read. It is read only when a key misses the table.
							destinationValues[i] = defaultValues[0];
						}
					}
					else
					{
						// This branch has no nullMarker test. It relies on no key holding
						// nullMarker whenever the data map has no destination null mask, because
						// every value found must cast to Number.
						destinationValues[i] = ((Number)value).floatValue();
					}
				}
			}
			else
			{
				// dataMapNullMask != null
				for (int i = 0; i < numberOfValues; i++)
				{
					Object value = get(sourceValues[i]);

					if (value == null)
					{
						if (defaultValues == null)
						{
							if (nullMask == null)
							{
								nullMask = new NullMask(sourceDimensions);
							}

							nullMask.setNull(i, true);
						}
						else
						{
							destinationValues[i] = defaultValues[0];
						}
					}
					else if (value == nullMarker)
					{
						// A key mapped to null is stored as the shared nullMarker and matched by
						// identity. It always makes the destination entry null, even when a
						// default value exists; only a missing key falls back to the default.
						if (nullMask == null)
						{
							nullMask = new NullMask(sourceDimensions);
						}

						nullMask.setNull(i, true);
					}
					else
					{
						// Float conversion can lose precision for wide integers. For example, a
						// stored Long 16777217 becomes 16777216.0f.
						destinationValues[i] = ((Number)value).floatValue();
					}
				}
			}
		}
		else
		{
			// sourceNullMask != null
			boolean hasMappedNullValue = hasNullMapping();

			// hasNullMapping is asked once before the loops, and its answer holds for every null
			// source entry in this call. Null source entries bypass the table lookup and the
			// default value completely.
			if (dataMapNullMask == null)
			{
				// no nulls in data map
				for (int i = 0; i < numberOfValues; i++)
				{
					// A source null wins over any table entry. The entry's key is not consulted,
					// and the outcome depends only on the null mapping.
					if (sourceNullMask.getNull(i) == true)
					{
						if (hasMappedNullValue)
						{
							// The null mapping is fetched again for each null source entry and
							// must be a Number. It is narrowed the same way as any mapped value.
							destinationValues[i] =
								((Number)getNullMapping()).floatValue();
						}
						else
						{
							if (nullMask == null)
							{
								nullMask = new NullMask(sourceDimensions);
							}

							nullMask.setNull(i, true);
						}
					}
					else
					{
						// Entries flagged in the source null mask never reach this lookup, so they
						// may hold null keys. Only unflagged entries are looked up in the table.
						Object value = get(sourceValues[i]);

						if (value == null)
						{
							if (defaultValues == null)
							{
								if (nullMask == null)
								{
									nullMask = new NullMask(sourceDimensions);
								}

								nullMask.setNull(i, true);
							}
							else
							{
								destinationValues[i] = defaultValues[0];
							}
						}
						else
						{
							// Same narrowing to float as in the unmasked loops, applied only to
							// entries the source mask leaves non-null.
							destinationValues[i] = ((Number)value).floatValue();
						}
					}
				}
			}
			else
			{
				// dataMapNullMask != null
				for (int i = 0; i < numberOfValues; i++)
				{
					if (sourceNullMask.getNull(i) == true)
					{
						if (hasMappedNullValue)
						{
							destinationValues[i] =
								((Number)getNullMapping()).floatValue();
						}
						else
						{
							if (nullMask == null)
							{
								nullMask = new NullMask(sourceDimensions);
							}

							nullMask.setNull(i, true);
						}
					}
					else
					{
						Object value = get(sourceValues[i]);

						if (value == null)
						{
							if (defaultValues == null)
							{
								if (nullMask == null)
								{
									nullMask = new NullMask(sourceDimensions);
								}

								nullMask.setNull(i, true);
							}
							else
							{
								destinationValues[i] = defaultValues[0];
							}
						}
						else if (value == nullMarker)
						{
							if (nullMask == null)
							{
								nullMask = new NullMask(sourceDimensions);
							}

							nullMask.setNull(i, true);
						}
						else
						{
							destinationValues[i] = ((Number)value).floatValue();
						}
					}
				}
			}
		}

		// Null means no destination entry was left null. Otherwise the mask flags exactly the
		// entries this call did not write.
		return (nullMask);
	}

	/**
	 * Map values using this mapper to the given field of values
	 * using this foreign field of keys.<P>
	 *
	 * @param sourceDimensions dimensions of source array
	 * @param sourceValues source array
	 * @param sourceNullMask source array NullMask (optional)
	 * @param destinationValues destination array for values
	 *
	 * @return mask of the destination values left null, or null if there are none
	 */
	public NullMask mapValues(Dimensions sourceDimensions, String[] sourceValues,
		NullMask sourceNullMask, long[] destinationValues)
	{
		// As for float, the element count is the product of the source dimensions. Both arrays and
		// any source mask must cover that many entries.
		int numberOfValues = sourceDimensions.calculateProduct();
		NullMask nullMask = null;

		long [] defaultValues = null;

		Object obj = dataMap.getDefaultValue3();
		if (obj == null)
		{
			defaultValues = null;
		}
		else
		{
			try
			{
				// The default is coerced to long, and only element 0 is used when a key is
				// missing.
				defaultValues =
					new ArrayLong(new Array(obj)).getNativeArrayLong();
			}
			catch (Throwable t)
			{
				throw new Error("failed to coerce the default value");
			}
		}
		NullMask dataMapNullMask = dataMap.getDestinationNullMask();

		if (sourceNullMask == null)
		{
			if (dataMapNullMask == null)
			{
				// no nulls in data map
				for (int i = 0; i < numberOfValues; i++)
				{
					// With no source mask, a null key here throws NullPointerException from
					// Hashtable.get.
					Object value = get(sourceValues[i]);

					if (value == null)
					{
						if (defaultValues == null)
						{
							if (nullMask == null)
							{
								nullMask = new NullMask(sourceDimensions);
							}

							nullMask.setNull(i, true);
						}
						else
						{
							destinationValues[i] = defaultValues[0];
						}
					}
					else
					{
						// longValue truncates fractional stored values toward zero. For example, a
						// Double -2.7 becomes -2.
						destinationValues[i] = ((Number)value).longValue();
					}
				}
			}
			else
			{
				// dataMapNullMask != null
				for (int i = 0; i < numberOfValues; i++)
				{
					Object value = get(sourceValues[i]);

					if (value == null)
					{
						if (defaultValues == null)
						{
							if (nullMask == null)
							{
								nullMask = new NullMask(sourceDimensions);
							}

							nullMask.setNull(i, true);
						}
						else
						{
							destinationValues[i] = defaultValues[0];
						}
					}
					else if (value == nullMarker)
					{
						// An identity match against nullMarker nulls the entry even when a default
						// exists.
						if (nullMask == null)
						{
							nullMask = new NullMask(sourceDimensions);
						}

						nullMask.setNull(i, true);
					}
					else
					{
						destinationValues[i] = ((Number)value).longValue();
					}
				}
			}
		}
		else
		{
			// sourceNullMask != null
			boolean hasMappedNullValue = hasNullMapping();

			if (dataMapNullMask == null)
			{
				// no nulls in data map
				for (int i = 0; i < numberOfValues; i++)
				{
					if (sourceNullMask.getNull(i) == true)
					{
						if (hasMappedNullValue)
						{
							// The null mapping is narrowed to long, so a fractional mapping such
							// as 3.9 becomes 3.
							destinationValues[i] =
								((Number)getNullMapping()).longValue();
						}
						else
						{
							if (nullMask == null)
							{
								nullMask = new NullMask(sourceDimensions);
							}

							nullMask.setNull(i, true);
						}
					}
					else
					{
						// Only entries not flagged null in the source mask are looked up, so
						// flagged entries may hold null keys.
						Object value = get(sourceValues[i]);

						if (value == null)
						{
							if (defaultValues == null)
							{
								if (nullMask == null)
								{
									nullMask = new NullMask(sourceDimensions);
								}

								nullMask.setNull(i, true);
							}
							else
							{
								destinationValues[i] = defaultValues[0];
							}
						}
						else
						{
							destinationValues[i] = ((Number)value).longValue();
						}
					}
				}
			}
			else
			{
				// dataMapNullMask != null
				for (int i = 0; i < numberOfValues; i++)
				{
					if (sourceNullMask.getNull(i) == true)
					{
						if (hasMappedNullValue)
						{
							destinationValues[i] =
								((Number)getNullMapping()).longValue();
						}
						else
						{
							if (nullMask == null)
							{
								nullMask = new NullMask(sourceDimensions);
							}

							nullMask.setNull(i, true);
						}
					}
					else
					{
						Object value = get(sourceValues[i]);

						if (value == null)
						{
							if (defaultValues == null)
							{
								if (nullMask == null)
								{
									nullMask = new NullMask(sourceDimensions);
								}

								nullMask.setNull(i, true);
							}
							else
							{
								destinationValues[i] = defaultValues[0];
							}
						}
						else if (value == nullMarker)
						{
							if (nullMask == null)
							{
								nullMask = new NullMask(sourceDimensions);
							}

							nullMask.setNull(i, true);
						}
						else
						{
							destinationValues[i] = ((Number)value).longValue();
						}
					}
				}
			}
		}

		return (nullMask);
	}

	/**
	 * Map values using this mapper to the given field of values
	 * using this foreign field of keys.<P>
	 *
	 * @param sourceDimensions dimensions of source array
	 * @param sourceValues source array
	 * @param sourceNullMask source array NullMask (optional)
	 * @param destinationValues destination array for values
	 *
	 * @return mask of the destination values left null, or null if there are none
	 */
	public NullMask mapValues(Dimensions sourceDimensions, String[] sourceValues,
		NullMask sourceNullMask, int[] destinationValues)
	{
		// The element count is the product of the source dimensions. The source array, the
		// destination array and any source mask must each cover that many entries.
		int numberOfValues = sourceDimensions.calculateProduct();
		NullMask nullMask = null;

		int [] defaultValues = null;

		Object obj = dataMap.getDefaultValue3();
		if (obj == null)
		{
			defaultValues = null;
		}
		else
		{
			try
			{
				// The default is coerced to int. Element 0 fills every entry whose key is absent
				// from the table.
				defaultValues =
					new ArrayInt(new Array(obj)).getNativeArrayInt();
			}
			catch (Throwable t)
			{
				throw new Error("failed to coerce the default value");
			}
		}
		NullMask dataMapNullMask = dataMap.getDestinationNullMask();

		if (sourceNullMask == null)
		{
			if (dataMapNullMask == null)
			{
				// no nulls in data map
				for (int i = 0; i < numberOfValues; i++)
				{
					// A null key throws NullPointerException here, because no source mask exempts
					// any entry from the lookup.
					Object value = get(sourceValues[i]);

					if (value == null)
					{
						if (defaultValues == null)
						{
							if (nullMask == null)
							{
								nullMask = new NullMask(sourceDimensions);
							}

							nullMask.setNull(i, true);
						}
						else
						{
							destinationValues[i] = defaultValues[0];
						}
					}
					else
					{
						// intValue keeps only the low 32 bits of a wider value. For example, a
						// Long 4294967297 becomes 1, and a Double 2.9 becomes 2.
						destinationValues[i] = ((Number)value).intValue();
					}
				}
			}
			else
			{
				// dataMapNullMask != null
				for (int i = 0; i < numberOfValues; i++)
				{
					Object value = get(sourceValues[i]);

					if (value == null)
					{
						if (defaultValues == null)
						{
							if (nullMask == null)
							{
								nullMask = new NullMask(sourceDimensions);
							}

							nullMask.setNull(i, true);
						}
						else
						{
							destinationValues[i] = defaultValues[0];
						}
					}
					else if (value == nullMarker)
					{
						// Only an explicit mapping to null reaches here; a missing key was handled
						// above by the default.
						if (nullMask == null)
						{
							nullMask = new NullMask(sourceDimensions);
						}

						nullMask.setNull(i, true);
					}
					else
					{
						destinationValues[i] = ((Number)value).intValue();
					}
				}
			}
		}
		else
		{
			// sourceNullMask != null
			boolean hasMappedNullValue = hasNullMapping();

			if (dataMapNullMask == null)
			{
				// no nulls in data map
				for (int i = 0; i < numberOfValues; i++)
				{
					if (sourceNullMask.getNull(i) == true)
					{
						if (hasMappedNullValue)
						{
							// The null mapping goes through the same int narrowing, so it must be
							// a Number within int range to keep its value.
							destinationValues[i] =
								((Number)getNullMapping()).intValue();
						}
						else
						{
							if (nullMask == null)
							{
								nullMask = new NullMask(sourceDimensions);
							}

							nullMask.setNull(i, true);
						}
					}
					else
					{
						// Lookup happens only for entries the source mask leaves non-null.
						Object value = get(sourceValues[i]);

						if (value == null)
						{
							if (defaultValues == null)
							{
								if (nullMask == null)
								{
									nullMask = new NullMask(sourceDimensions);
								}

								nullMask.setNull(i, true);
							}
							else
							{
								destinationValues[i] = defaultValues[0];
							}
						}
						else
						{
							destinationValues[i] = ((Number)value).intValue();
						}
					}
				}
			}
			else
			{
				// dataMapNullMask != null
				for (int i = 0; i < numberOfValues; i++)
				{
					if (sourceNullMask.getNull(i) == true)
					{
						if (hasMappedNullValue)
						{
							destinationValues[i] =
								((Number)getNullMapping()).intValue();
						}
						else
						{
							if (nullMask == null)
							{
								nullMask = new NullMask(sourceDimensions);
							}

							nullMask.setNull(i, true);
						}
					}
					else
					{
						Object value = get(sourceValues[i]);

						if (value == null)
						{
							if (defaultValues == null)
							{
								if (nullMask == null)
								{
									nullMask = new NullMask(sourceDimensions);
								}

								nullMask.setNull(i, true);
							}
							else
							{
								destinationValues[i] = defaultValues[0];
							}
						}
						else if (value == nullMarker)
						{
							if (nullMask == null)
							{
								nullMask = new NullMask(sourceDimensions);
							}

							nullMask.setNull(i, true);
						}
						else
						{
							destinationValues[i] = ((Number)value).intValue();
						}
					}
				}
			}
		}

		return (nullMask);
	}

	/**
	 * Map values using this mapper to the given field of values
	 * using this foreign field of keys.<P>
	 *
	 * @param sourceDimensions dimensions of source array
	 * @param sourceValues source array
	 * @param sourceNullMask source array NullMask (optional)
	 * @param destinationValues destination array for values
	 *
	 * @return mask of the destination values left null, or null if there are none
	 */
	public NullMask mapValues(Dimensions sourceDimensions, String[] sourceValues,
		NullMask sourceNullMask, short[] destinationValues)
	{
		// The element count is the product of the source dimensions. Every array and mask used
		// below must cover that many entries.
		int numberOfValues = sourceDimensions.calculateProduct();
		NullMask nullMask = null;

		short [] defaultValues = null;

		Object obj = dataMap.getDefaultValue3();
		if (obj == null)
		{
			defaultValues = null;
		}
		else
		{
			try
			{
				// The default is coerced to short, and only element 0 is used.
				defaultValues =
					new ArrayShort(new Array(obj)).getNativeArrayShort();
			}
			catch (Throwable t)
			{
				throw new Error("failed to coerce the default value");
			}
		}
		NullMask dataMapNullMask = dataMap.getDestinationNullMask();

		if (sourceNullMask == null)
		{
			if (dataMapNullMask == null)
			{
				// no nulls in data map
				for (int i = 0; i < numberOfValues; i++)
				{
					Object value = get(sourceValues[i]);

					if (value == null)
					{
						if (defaultValues == null)
						{
							if (nullMask == null)
							{
								nullMask = new NullMask(sourceDimensions);
							}

							nullMask.setNull(i, true);
						}
						else
						{
							destinationValues[i] = defaultValues[0];
						}
					}
					else
					{
						// shortValue keeps the low 16 bits. For example, 70000 becomes 4464 (70000
						// - 65536), and 40000 becomes -25536.
						destinationValues[i] = ((Number)value).shortValue();
					}
				}
			}
			else
			{
				// dataMapNullMask != null
				for (int i = 0; i < numberOfValues; i++)
				{
					Object value = get(sourceValues[i]);

					if (value == null)
					{
						if (defaultValues == null)
						{
							if (nullMask == null)
							{
								nullMask = new NullMask(sourceDimensions);
							}

							nullMask.setNull(i, true);
						}
						else
						{
							destinationValues[i] = defaultValues[0];
						}
					}
					else if (value == nullMarker)
					{
						// An explicit null mapping wins over the default value.
						if (nullMask == null)
						{
							nullMask = new NullMask(sourceDimensions);
						}

						nullMask.setNull(i, true);
					}
					else
					{
						destinationValues[i] = ((Number)value).shortValue();
					}
				}
			}
		}
		else
		{
			// sourceNullMask != null
			boolean hasMappedNullValue = hasNullMapping();

			if (dataMapNullMask == null)
			{
				// no nulls in data map
				for (int i = 0; i < numberOfValues; i++)
				{
					if (sourceNullMask.getNull(i) == true)
					{
						if (hasMappedNullValue)
						{
							// The null mapping is narrowed to short as well. For example, a
							// mapping of 70000 writes 4464.
							destinationValues[i] =
								((Number)getNullMapping()).shortValue();
						}
						else
						{
							if (nullMask == null)
							{
								nullMask = new NullMask(sourceDimensions);
							}

							nullMask.setNull(i, true);
						}
					}
					else
					{
						Object value = get(sourceValues[i]);

						if (value == null)
						{
							if (defaultValues == null)
							{
								if (nullMask == null)
								{
									nullMask = new NullMask(sourceDimensions);
								}

								nullMask.setNull(i, true);
							}
							else
							{
								destinationValues[i] = defaultValues[0];
							}
						}
						else
						{
							// Same 16-bit narrowing, applied to looked-up values of non-null
							// source entries.
							destinationValues[i] = ((Number)value).shortValue();
						}
					}
				}
			}
			else
			{
				// dataMapNullMask != null
				for (int i = 0; i < numberOfValues; i++)
				{
					if (sourceNullMask.getNull(i) == true)
					{
						if (hasMappedNullValue)
						{
							destinationValues[i] =
								((Number)getNullMapping()).shortValue();
						}
						else
						{
							if (nullMask == null)
							{
								nullMask = new NullMask(sourceDimensions);
							}

							nullMask.setNull(i, true);
						}
					}
					else
					{
						Object value = get(sourceValues[i]);

						if (value == null)
						{
							if (defaultValues == null)
							{
								if (nullMask == null)
								{
									nullMask = new NullMask(sourceDimensions);
								}

								nullMask.setNull(i, true);
							}
							else
							{
								destinationValues[i] = defaultValues[0];
							}
						}
						else if (value == nullMarker)
						{
							if (nullMask == null)
							{
								nullMask = new NullMask(sourceDimensions);
							}

							nullMask.setNull(i, true);
						}
						else
						{
							destinationValues[i] = ((Number)value).shortValue();
						}
					}
				}
			}
		}

		return (nullMask);
	}

	/**
	 * Map values using this mapper to the given field of values
	 * using this foreign field of keys.<P>
	 *
	 * @param sourceDimensions dimensions of source array
	 * @param sourceValues source array
	 * @param sourceNullMask source array NullMask (optional)
	 * @param destinationValues destination array for values
	 *
	 * @return mask of the destination values left null, or null if there are none
	 */
	public NullMask mapValues(Dimensions sourceDimensions, String[] sourceValues,
		NullMask sourceNullMask, byte[] destinationValues)
	{
		// The element count is the product of the source dimensions. Every array and mask used
		// below must cover that many entries.
		int numberOfValues = sourceDimensions.calculateProduct();
		NullMask nullMask = null;

		byte [] defaultValues = null;

		Object obj = dataMap.getDefaultValue3();
		if (obj == null)
		{
			defaultValues = null;
		}
		else
		{
			try
			{
				// The default is coerced to byte, and only element 0 is used.
				defaultValues =
					new ArrayByte(new Array(obj)).getNativeArrayByte();
			}
			catch (Throwable t)
			{
				throw new Error("failed to coerce the default value");
			}
		}
		NullMask dataMapNullMask = dataMap.getDestinationNullMask();

		if (sourceNullMask == null)
		{
			if (dataMapNullMask == null)
			{
				// no nulls in data map
				for (int i = 0; i < numberOfValues; i++)
				{
					// A null key throws NullPointerException here, since every entry is looked up
					// when no source mask is given.
					Object value = get(sourceValues[i]);

					if (value == null)
					{
						if (defaultValues == null)
						{
							if (nullMask == null)
							{
								nullMask = new NullMask(sourceDimensions);
							}

							nullMask.setNull(i, true);
						}
						else
						{
							destinationValues[i] = defaultValues[0];
						}
					}
					else
					{
						// byteValue keeps the low 8 bits. For example, 300 becomes 44 and 200
						// becomes -56, so mapped values outside -128..127 wrap.
						destinationValues[i] = ((Number)value).byteValue();
					}
				}
			}
			else
			{
				// dataMapNullMask != null
				for (int i = 0; i < numberOfValues; i++)
				{
					Object value = get(sourceValues[i]);

					if (value == null)
					{
						if (defaultValues == null)
						{
							if (nullMask == null)
							{
								nullMask = new NullMask(sourceDimensions);
							}

							nullMask.setNull(i, true);
						}
						else
						{
							destinationValues[i] = defaultValues[0];
						}
					}
					else if (value == nullMarker)
					{
						// A key explicitly mapped to null yields a null entry even when a default
						// exists.
						if (nullMask == null)
						{
							nullMask = new NullMask(sourceDimensions);
						}

						nullMask.setNull(i, true);
					}
					else
					{
						destinationValues[i] = ((Number)value).byteValue();
					}
				}
			}
		}
		else
		{
			// sourceNullMask != null
			boolean hasMappedNullValue = hasNullMapping();

			if (dataMapNullMask == null)
			{
				// no nulls in data map
				for (int i = 0; i < numberOfValues; i++)
				{
					if (sourceNullMask.getNull(i) == true)
					{
						if (hasMappedNullValue)
						{
							// The null mapping wraps the same way. For example, a mapping of 255
							// writes -1.
							destinationValues[i] =
								((Number)getNullMapping()).byteValue();
						}
						else
						{
							if (nullMask == null)
							{
								nullMask = new NullMask(sourceDimensions);
							}

							nullMask.setNull(i, true);
						}
					}
					else
					{
						Object value = get(sourceValues[i]);

						if (value == null)
						{
							if (defaultValues == null)
							{
								if (nullMask == null)
								{
									nullMask = new NullMask(sourceDimensions);
								}

								nullMask.setNull(i, true);
							}
							else
							{
								destinationValues[i] = defaultValues[0];
							}
						}
						else
						{
							// Only entries left non-null by the source mask are looked up and
							// narrowed to byte.
							destinationValues[i] = ((Number)value).byteValue();
						}
					}
				}
			}
			else
			{
				// dataMapNullMask != null
				for (int i = 0; i < numberOfValues; i++)
				{
					if (sourceNullMask.getNull(i) == true)
					{
						if (hasMappedNullValue)
						{
							destinationValues[i] =
								((Number)getNullMapping()).byteValue();
						}
						else
						{
							if (nullMask == null)
							{
								nullMask = new NullMask(sourceDimensions);
							}

							nullMask.setNull(i, true);
						}
					}
					else
					{
						Object value = get(sourceValues[i]);

						if (value == null)
						{
							if (defaultValues == null)
							{
								if (nullMask == null)
								{
									nullMask = new NullMask(sourceDimensions);
								}

								nullMask.setNull(i, true);
							}
							else
							{
								destinationValues[i] = defaultValues[0];
							}
						}
						else if (value == nullMarker)
						{
							if (nullMask == null)
							{
								nullMask = new NullMask(sourceDimensions);
							}

							nullMask.setNull(i, true);
						}
						else
						{
							destinationValues[i] = ((Number)value).byteValue();
						}
					}
				}
			}
		}

		return (nullMask);
	}

	/**
	 * Map values using this mapper to the given field of values
	 * using this foreign field of keys.<P>
	 *
	 * @param sourceDimensions dimensions of source array
	 * @param sourceValues source array
	 * @param sourceNullMask source array NullMask (optional)
	 * @param destinationValues destination array for values
	 *
	 * @return mask of the destination values left null, or null if there are none
	 */
	public NullMask mapValues(Dimensions sourceDimensions, Object[] sourceValues,
		NullMask sourceNullMask, double[] destinationValues)
	{
		// This overload takes Object keys rather than Strings. The element count is still the
		// product of the source dimensions.
		int numberOfValues = sourceDimensions.calculateProduct();
		NullMask nullMask = null;

		double [] defaultValues = null;

		Object obj = dataMap.getDefaultValue3();
		if (obj == null)
		{
			defaultValues = null;
		}
		else
		{
			try
			{
				// The default is coerced to double, and only element 0 is used when a key misses.
				defaultValues =
					new ArrayDouble(new Array(obj)).getNativeArrayDouble();
			}
			catch (Throwable t)
			{
				throw new Error("failed to coerce the default value");
			}
		}
		NullMask dataMapNullMask = dataMap.getDestinationNullMask();

		if (sourceNullMask == null)
		{
			if (dataMapNullMask == null)
			{
				// no nulls in data map
				for (int i = 0; i < numberOfValues; i++)
				{
					// Keys match by equals and hashCode, so an Integer 1 and a Long 1 are
					// different keys and the second would miss. A null key throws
					// NullPointerException.
					Object value = get(sourceValues[i]);

					if (value == null)
					{
						if (defaultValues == null)
						{
							if (nullMask == null)
							{
								nullMask = new NullMask(sourceDimensions);
							}

							nullMask.setNull(i, true);
						}
						else
						{
							destinationValues[i] = defaultValues[0];
						}
					}
					else
					{
						// doubleValue is exact for stored float, int and short values. A Long
						// above 2^53 can round, e.g. 9007199254740993 becomes 9007199254740992.0.
						destinationValues[i] = ((Number)value).doubleValue();
					}
				}
			}
			else
			{
				// dataMapNullMask != null
				for (int i = 0; i < numberOfValues; i++)
				{
					Object value = get(sourceValues[i]);

					if (value == null)
					{
						if (defaultValues == null)
						{
							if (nullMask == null)
							{
								nullMask = new NullMask(sourceDimensions);
							}

							nullMask.setNull(i, true);
						}
						else
						{
							destinationValues[i] = defaultValues[0];
						}
					}
					else if (value == nullMarker)
					{
						// An identity match against the shared nullMarker marks the entry null
						// regardless of the default.
						if (nullMask == null)
						{
							nullMask = new NullMask(sourceDimensions);
						}

						nullMask.setNull(i, true);
					}
					else
					{
						destinationValues[i] = ((Number)value).doubleValue();
					}
				}
			}
		}
		else
		{
			// sourceNullMask != null
			boolean hasMappedNullValue = hasNullMapping();

			if (dataMapNullMask == null)
			{
				// no nulls in data map
				for (int i = 0; i < numberOfValues; i++)
				{
					if (sourceNullMask.getNull(i) == true)
					{
						if (hasMappedNullValue)
						{
							// The null mapping must be a Number. It is written as a double for
							// each null source entry.
							destinationValues[i] =
								((Number)getNullMapping()).doubleValue();
						}
						else
						{
							if (nullMask == null)
							{
								nullMask = new NullMask(sourceDimensions);
							}

							nullMask.setNull(i, true);
						}
					}
					else
					{
						// Null source entries skip this lookup, so their Object keys may be null.
						Object value = get(sourceValues[i]);

						if (value == null)
						{
							if (defaultValues == null)
							{
								if (nullMask == null)
								{
									nullMask = new NullMask(sourceDimensions);
								}

								nullMask.setNull(i, true);
							}
							else
							{
								destinationValues[i] = defaultValues[0];
							}
						}
						else
						{
							destinationValues[i] = ((Number)value).doubleValue();
						}
					}
				}
			}
			else
			{
				// dataMapNullMask != null
				for (int i = 0; i < numberOfValues; i++)
				{
					if (sourceNullMask.getNull(i) == true)
					{
						if (hasMappedNullValue)
						{
							destinationValues[i] =
								((Number)getNullMapping()).doubleValue();
						}
						else
						{
							if (nullMask == null)
							{
								nullMask = new NullMask(sourceDimensions);
							}

							nullMask.setNull(i, true);
						}
					}
					else
					{
						Object value = get(sourceValues[i]);

						if (value == null)
						{
							if (defaultValues == null)
							{
								if (nullMask == null)
								{
									nullMask = new NullMask(sourceDimensions);
								}

								nullMask.setNull(i, true);
							}
							else
							{
								destinationValues[i] = defaultValues[0];
							}
						}
						else if (value == nullMarker)
						{
							if (nullMask == null)
							{
								nullMask = new NullMask(sourceDimensions);
							}

							nullMask.setNull(i, true);
						}
						else
						{
							destinationValues[i] = ((Number)value).doubleValue();
						}
					}
				}
			}
		}

		return (nullMask);
	}

	/**
	 * mapValues specialized for type float.
	 *
	 */
	public NullMask mapValues(Dimensions dimensions, Object[] sourceData,
														NullMask sourceNullMask, float[] destinationData)
	{
		// One loop for each combination of source null mask and destination null mask.

		NullMask destinationNullMask = null;
		// Number of elements to map, the product of all dimension extents (4 x 3 gives 12). Both
		// sourceData and destinationData must hold at least this many entries. A zero extent gives 0,
		// and the method then returns null without touching either array.
		int dataLength = dimensions.calculateProduct();

		// The default is coerced to the destination element type, and only its first element is used
		// for keys missing from the table. If the coerced array is empty, the first miss throws
		// ArrayIndexOutOfBoundsException.
		Object defaultValue3 = dataMap.getDefaultValue3();
		float defaultValues[] = defaultValues = null;
		if (defaultValue3 != null)
		{
			try
			{
				Array array = new Array(defaultValue3);
				ArrayFloat afloat = new ArrayFloat(array);
				defaultValues = afloat.getNativeArrayFloat();
			}
			catch (Throwable t)
			{
				// Any failure in the coercion, not only a type mismatch, surfaces as this Error. The cause
				// is dropped, so only the message reaches the caller.
				throw new Error("failed to coerce the default value");
			}
		}

		// Only whether the data map has a destination null mask matters here; its contents are never
		// read. Without it, found values are cast to Number with no check for nullMarker.
		final NullMask destMask = dataMap.getDestinationNullMask();
		if (sourceNullMask == null)
		{
			if (destMask == null)
			{
				for (int i = 0; i < dataLength; ++i)
				{
					// Use values as keys
					Object obj = null;
					// Hashtable.get throws NullPointerException on a null key, so sourceData must hold no
					// null element within dataLength. Hashtable cannot hold null values, so a null result
					// always means the key is absent.
					obj = get(sourceData[i]);

					if (obj == null)
					{
						if (defaultValues == null)
						{
							// The result mask is created on the first null element only, so a null return means
							// every element received a value. Elements flagged null keep whatever
							// destinationData held before.
							if (destinationNullMask == null)
							{
								destinationNullMask = new NullMask(dimensions);
							}
							destinationNullMask.setNull(i, true);
						}
						else
						{
							destinationData[i] = defaultValues[0];
						}
					}
					else
					{
						// Conversion follows Number.floatValue, so large long or double values lose precision.
						destinationData[i] = ((Number)obj).floatValue();
					}
				}
			}
			else
			{
				// With a destination null mask, found values are first compared with nullMarker before any
				// cast.
				for (int i = 0; i < dataLength; ++i)
				{
					// Use values as keys
					Object obj = null;
					obj = get(sourceData[i]);

					if (obj == null)
					{
						if (defaultValues == null)
						{
							if (destinationNullMask == null)
							{
								destinationNullMask = new NullMask(dimensions);
							}
							destinationNullMask.setNull(i, true);
						}
						else
						{
							destinationData[i] = defaultValues[0];
						}
					}
					else if (obj == nullMarker)
					{
						// An entry whose value is nullMarker gives a null element. The default value applies
						// only to absent keys, never to these entries.
						if (destinationNullMask == null)
						{
							destinationNullMask = new NullMask(dimensions);
						}
						destinationNullMask.setNull(i, true);
					}
					else
					{
						destinationData[i] = ((Number)obj).floatValue();
					}
				}
			}
		}
		else
		{
			// Queried once per call, but getNullMapping() itself is still called for every null source
			// element.
			final boolean hasNullMapping = hasNullMapping();
			if (destMask == null)
			{
				for (int i = 0; i < dataLength; ++i)
				{
					// A null source element is never looked up in the table. It takes the null mapping when
					// there is one, otherwise it is flagged null; the default value is not used for it.
					if (sourceNullMask.getNull(i))
					{
						if (hasNullMapping)
						{
							// The null mapping must be a Number for this cast to succeed.
							destinationData[i] = ((Number)getNullMapping()).floatValue();
						}
						else
						{
							if (destinationNullMask == null)
							{
								destinationNullMask = new NullMask(dimensions);
							}
							destinationNullMask.setNull(i, true);
						}
					}
					else
					{
						Object obj = null;
						obj = get(sourceData[i]);

						if (obj == null)
						{
							if (defaultValues == null)
							{
								if (destinationNullMask == null)
								{
									destinationNullMask = new NullMask(dimensions);
								}
								destinationNullMask.setNull(i, true);
							}
							else
							{
								destinationData[i] = defaultValues[0];
							}
						}
						else
						{
							destinationData[i] = ((Number)obj).floatValue();
						}
					}
				}
			}
			else
			{
				// Same as the loop above, plus nullMarker handling for found keys.
				for (int i = 0; i < dataLength; ++i)
				{
					if (sourceNullMask.getNull(i))
					{
						if (hasNullMapping)
						{
							destinationData[i] = ((Number)getNullMapping()).floatValue();
						}
						else
						{
							if (destinationNullMask == null)
							{
								destinationNullMask = new NullMask(dimensions);
							}
							destinationNullMask.setNull(i, true);
						}
					}
					else
					{
						// Use values as keys
						Object obj = null;
						obj = get(sourceData[i]);

						if (obj == null)
						{
							if (defaultValues == null)
							{
								if (destinationNullMask == null)
								{
									destinationNullMask = new NullMask(dimensions);
								}
								destinationNullMask.setNull(i, true);
							}
							else
							{
								destinationData[i] = defaultValues[0];
							}
						}
						else if (obj == nullMarker)
						{
							if (destinationNullMask == null)
							{
								destinationNullMask = new NullMask(dimensions);
							}
							destinationNullMask.setNull(i, true);
						}
						else
						{
							destinationData[i] = ((Number)obj).floatValue();
						}
					}
				}
			}
		}
		// Null when no element was flagged null, otherwise a mask sized to dimensions.
		return destinationNullMask;
	}

	/**
	 * mapValues specialized for type long.
	 *
	 */
	public NullMask mapValues(Dimensions dimensions, Object[] sourceData,
														NullMask sourceNullMask, long[] destinationData)
	{
		// One loop for each combination of source null mask and destination null mask.

		NullMask destinationNullMask = null;
		// Same four-loop layout as the float overload; only the element type and the conversion
		// differ.
		int dataLength = dimensions.calculateProduct();

		Object defaultValue3 = dataMap.getDefaultValue3();
		long defaultValues[] = defaultValues = null;
		if (defaultValue3 != null)
		{
			try
			{
				Array array = new Array(defaultValue3);
				ArrayLong afloat = new ArrayLong(array);
				defaultValues = afloat.getNativeArrayLong();
			}
			catch (Throwable t)
			{
				throw new Error("failed to coerce the default value");
			}
		}

		final NullMask destMask = dataMap.getDestinationNullMask();
		if (sourceNullMask == null)
		{
			if (destMask == null)
			{
				for (int i = 0; i < dataLength; ++i)
				{
					// Use values as keys
					Object obj = null;
					obj = get(sourceData[i]);

					if (obj == null)
					{
						if (defaultValues == null)
						{
							if (destinationNullMask == null)
							{
								destinationNullMask = new NullMask(dimensions);
							}
							destinationNullMask.setNull(i, true);
						}
						else
						{
							destinationData[i] = defaultValues[0];
						}
					}
					else
					{
						// longValue truncates a Double toward zero, so 2.9 becomes 2.
						destinationData[i] = ((Number)obj).longValue();
					}
				}
			}
			else
			{
				for (int i = 0; i < dataLength; ++i)
				{
					// Use values as keys
					Object obj = null;
					obj = get(sourceData[i]);

					if (obj == null)
					{
						if (defaultValues == null)
						{
							if (destinationNullMask == null)
							{
								destinationNullMask = new NullMask(dimensions);
							}
							destinationNullMask.setNull(i, true);
						}
						else
						{
							destinationData[i] = defaultValues[0];
						}
					}
					else if (obj == nullMarker)
					{
						if (destinationNullMask == null)
						{
							destinationNullMask = new NullMask(dimensions);
						}
						destinationNullMask.setNull(i, true);
					}
					else
					{
						destinationData[i] = ((Number)obj).longValue();
					}
				}
			}
		}
		else
		{
			final boolean hasNullMapping = hasNullMapping();
			if (destMask == null)
			{
				for (int i = 0; i < dataLength; ++i)
				{
					if (sourceNullMask.getNull(i))
					{
						if (hasNullMapping)
						{
							destinationData[i] = ((Number)getNullMapping()).longValue();
						}
						else
						{
							if (destinationNullMask == null)
							{
								destinationNullMask = new NullMask(dimensions);
							}
							destinationNullMask.setNull(i, true);
						}
					}
					else
					{
						Object obj = null;
						obj = get(sourceData[i]);

						if (obj == null)
						{
							if (defaultValues == null)
							{
								if (destinationNullMask == null)
								{
									destinationNullMask = new NullMask(dimensions);
								}
								destinationNullMask.setNull(i, true);
							}
							else
							{
								destinationData[i] = defaultValues[0];
							}
						}
						else
						{
							destinationData[i] = ((Number)obj).longValue();
						}
					}
				}
			}
			else
			{
				for (int i = 0; i < dataLength; ++i)
				{
					if (sourceNullMask.getNull(i))
					{
						if (hasNullMapping)
						{
							destinationData[i] = ((Number)getNullMapping()).longValue();
						}
						else
						{
							if (destinationNullMask == null)
							{
								destinationNullMask = new NullMask(dimensions);
							}
							destinationNullMask.setNull(i, true);
						}
					}
					else
					{
						// Use values as keys
						Object obj = null;
						obj = get(sourceData[i]);

						if (obj == null)
						{
							if (defaultValues == null)
							{
								if (destinationNullMask == null)
								{
									destinationNullMask = new NullMask(dimensions);
								}
								destinationNullMask.setNull(i, true);
							}
							else
							{
								destinationData[i] = defaultValues[0];
							}
						}
						else if (obj == nullMarker)
						{
							if (destinationNullMask == null)
							{
								destinationNullMask = new NullMask(dimensions);
							}
							destinationNullMask.setNull(i, true);
						}
						else
						{
							destinationData[i] = ((Number)obj).longValue();
						}
					}
				}
			}
		}
		return destinationNullMask;
	}

	/**
	 * mapValues specialized for type int.
	 *
	 */
	public NullMask mapValues(Dimensions dimensions, Object[] sourceData,
														NullMask sourceNullMask, int[] destinationData)
	{
		// One loop for each combination of source null mask and destination null mask.

		NullMask destinationNullMask = null;
		// Same four-loop layout as the float overload; only the element type and the conversion
		// differ.
		int dataLength = dimensions.calculateProduct();

		Object defaultValue3 = dataMap.getDefaultValue3();
		int defaultValues[] = defaultValues = null;
		if (defaultValue3 != null)
		{
			try
			{
				Array array = new Array(defaultValue3);
				ArrayInt afloat = new ArrayInt(array);
				defaultValues = afloat.getNativeArrayInt();
			}
			catch (Throwable t)
			{
				throw new Error("failed to coerce the default value");
			}
		}

		final NullMask destMask = dataMap.getDestinationNullMask();
		if (sourceNullMask == null)
		{
			if (destMask == null)
			{
				for (int i = 0; i < dataLength; ++i)
				{
					// Use values as keys
					Object obj = null;
					obj = get(sourceData[i]);

					if (obj == null)
					{
						if (defaultValues == null)
						{
							if (destinationNullMask == null)
							{
								destinationNullMask = new NullMask(dimensions);
							}
							destinationNullMask.setNull(i, true);
						}
						else
						{
							destinationData[i] = defaultValues[0];
						}
					}
					else
					{
						// intValue of a Long keeps the low 32 bits, so values beyond the int range wrap
						// around.
						destinationData[i] = ((Number)obj).intValue();
					}
				}
			}
			else
			{
				for (int i = 0; i < dataLength; ++i)
				{
					// Use values as keys
					Object obj = null;
					obj = get(sourceData[i]);

					if (obj == null)
					{
						if (defaultValues == null)
						{
							if (destinationNullMask == null)
							{
								destinationNullMask = new NullMask(dimensions);
							}
							destinationNullMask.setNull(i, true);
						}
						else
						{
							destinationData[i] = defaultValues[0];
						}
					}
					else if (obj == nullMarker)
					{
						if (destinationNullMask == null)
						{
							destinationNullMask = new NullMask(dimensions);
						}
						destinationNullMask.setNull(i, true);
					}
					else
					{
						destinationData[i] = ((Number)obj).intValue();
					}
				}
			}
		}
		else
		{
			final boolean hasNullMapping = hasNullMapping();
			if (destMask == null)
			{
				for (int i = 0; i < dataLength; ++i)
				{
					if (sourceNullMask.getNull(i))
					{
						if (hasNullMapping)
						{
							destinationData[i] = ((Number)getNullMapping()).intValue();
						}
						else
						{
							if (destinationNullMask == null)
							{
								destinationNullMask = new NullMask(dimensions);
							}
							destinationNullMask.setNull(i, true);
						}
					}
					else
					{
						Object obj = null;
						obj = get(sourceData[i]);

						if (obj == null)
						{
							if (defaultValues == null)
							{
								if (destinationNullMask == null)
								{
									destinationNullMask = new NullMask(dimensions);
								}
								destinationNullMask.setNull(i, true);
							}
							else
							{
								destinationData[i] = defaultValues[0];
							}
						}
						else
						{
							destinationData[i] = ((Number)obj).intValue();
						}
					}
				}
			}
			else
			{
				for (int i = 0; i < dataLength; ++i)
				{
					if (sourceNullMask.getNull(i))
					{
						if (hasNullMapping)
						{
							destinationData[i] = ((Number)getNullMapping()).intValue();
						}
						else
						{
							if (destinationNullMask == null)
							{
								destinationNullMask = new NullMask(dimensions);
							}
							destinationNullMask.setNull(i, true);
						}
					}
					else
					{
						// Use values as keys
						Object obj = null;
						obj = get(sourceData[i]);

						if (obj == null)
						{
							if (defaultValues == null)
							{
								if (destinationNullMask == null)
								{
									destinationNullMask = new NullMask(dimensions);
								}
								destinationNullMask.setNull(i, true);
							}
							else
							{
								destinationData[i] = defaultValues[0];
							}
						}
						else if (obj == nullMarker)
						{
							if (destinationNullMask == null)
							{
								destinationNullMask = new NullMask(dimensions);
							}
							destinationNullMask.setNull(i, true);
						}
						else
						{
							destinationData[i] = ((Number)obj).intValue();
						}
					}
				}
			}
		}
		return destinationNullMask;
	}

	/**
	 * mapValues specialized for type short.
	 *
	 */
	public NullMask mapValues(Dimensions dimensions, Object[] sourceData,
														NullMask sourceNullMask, short[] destinationData)
	{
		// One loop for each combination of source null mask and destination null mask.

		NullMask destinationNullMask = null;
		// Same four-loop layout as the float overload; only the element type and the conversion
		// differ.
		int dataLength = dimensions.calculateProduct();

		Object defaultValue3 = dataMap.getDefaultValue3();
		short defaultValues[] = defaultValues = null;
		if (defaultValue3 != null)
		{
			try
			{
				Array array = new Array(defaultValue3);
				ArrayShort afloat = new ArrayShort(array);
				defaultValues = afloat.getNativeArrayShort();
			}
			catch (Throwable t)
			{
				throw new Error("failed to coerce the default value");
			}
		}

		final NullMask destMask = dataMap.getDestinationNullMask();
		if (sourceNullMask == null)
		{
			if (destMask == null)
			{
				for (int i = 0; i < dataLength; ++i)
				{
					// Use values as keys
					Object obj = null;
					obj = get(sourceData[i]);

					if (obj == null)
					{
						if (defaultValues == null)
						{
							if (destinationNullMask == null)
							{
								destinationNullMask = new NullMask(dimensions);
							}
							destinationNullMask.setNull(i, true);
						}
						else
						{
							destinationData[i] = defaultValues[0];
						}
					}
					else
					{
						// shortValue keeps the low 16 bits, so 70000 becomes 4464.
						destinationData[i] = ((Number)obj).shortValue();
					}
				}
			}
			else
			{
				for (int i = 0; i < dataLength; ++i)
				{
					// Use values as keys
					Object obj = null;
					obj = get(sourceData[i]);

					if (obj == null)
					{
						if (defaultValues == null)
						{
							if (destinationNullMask == null)
							{
								destinationNullMask = new NullMask(dimensions);
							}
							destinationNullMask.setNull(i, true);
						}
						else
						{
							destinationData[i] = defaultValues[0];
						}
					}
					else if (obj == nullMarker)
					{
						if (destinationNullMask == null)
						{
							destinationNullMask = new NullMask(dimensions);
						}
						destinationNullMask.setNull(i, true);
					}
					else
					{
						destinationData[i] = ((Number)obj).shortValue();
					}
				}
			}
		}
		else
		{
			final boolean hasNullMapping = hasNullMapping();
			if (destMask == null)
			{
				for (int i = 0; i < dataLength; ++i)
				{
					if (sourceNullMask.getNull(i))
					{
						if (hasNullMapping)
						{
							destinationData[i] = ((Number)getNullMapping()).shortValue();
						}
						else
						{
							if (destinationNullMask == null)
							{
								destinationNullMask = new NullMask(dimensions);
							}
							destinationNullMask.setNull(i, true);
						}
					}
					else
					{
						Object obj = null;
						obj = get(sourceData[i]);

						if (obj == null)
						{
							if (defaultValues == null)
							{
								if (destinationNullMask == null)
								{
									destinationNullMask = new NullMask(dimensions);
								}
								destinationNullMask.setNull(i, true);
							}
							else
							{
								destinationData[i] = defaultValues[0];
							}
						}
						else
						{
							destinationData[i] = ((Number)obj).shortValue();
						}
					}
				}
			}
			else
			{
				for (int i = 0; i < dataLength; ++i)
				{
					if (sourceNullMask.getNull(i))
					{
						if (hasNullMapping)
						{
							destinationData[i] = ((Number)getNullMapping()).shortValue();
						}
						else
						{
							if (destinationNullMask == null)
							{
								destinationNullMask = new NullMask(dimensions);
							}
							destinationNullMask.setNull(i, true);
						}
					}
					else
					{
						// Use values as keys
						Object obj = null;
						obj = get(sourceData[i]);

						if (obj == null)
						{
							if (defaultValues == null)
							{
								if (destinationNullMask == null)
								{
									destinationNullMask = new NullMask(dimensions);
								}
								destinationNullMask.setNull(i, true);
							}
							else
							{
								destinationData[i] = defaultValues[0];
							}
						}
						else if (obj == nullMarker)
						{
							if (destinationNullMask == null)
							{
								destinationNullMask = new NullMask(dimensions);
							}
							destinationNullMask.setNull(i, true);
						}
						else
						{
							destinationData[i] = ((Number)obj).shortValue();
						}
					}
				}
			}
		}
		return destinationNullMask;
	}

	/**
	 * mapValues specialized for type byte.
	 *
	 */
	public NullMask mapValues(Dimensions dimensions, Object[] sourceData,
														NullMask sourceNullMask, byte[] destinationData)
	{
		// One loop for each combination of source null mask and destination null mask.

		NullMask destinationNullMask = null;
		// Same four-loop layout as the float overload; only the element type and the conversion
		// differ.
		int dataLength = dimensions.calculateProduct();

		Object defaultValue3 = dataMap.getDefaultValue3();
		byte defaultValues[] = defaultValues = null;
		if (defaultValue3 != null)
		{
			try
			{
				Array array = new Array(defaultValue3);
				ArrayByte afloat = new ArrayByte(array);
				defaultValues = afloat.getNativeArrayByte();
			}
			catch (Throwable t)
			{
				throw new Error("failed to coerce the default value");
			}
		}

		final NullMask destMask = dataMap.getDestinationNullMask();
		if (sourceNullMask == null)
		{
			if (destMask == null)
			{
				for (int i = 0; i < dataLength; ++i)
				{
					// Use values as keys
					Object obj = null;
					obj = get(sourceData[i]);

					if (obj == null)
					{
						if (defaultValues == null)
						{
							if (destinationNullMask == null)
							{
								destinationNullMask = new NullMask(dimensions);
							}
							destinationNullMask.setNull(i, true);
						}
						else
						{
							destinationData[i] = defaultValues[0];
						}
					}
					else
					{
						// byteValue keeps the low 8 bits, so an Integer 300 becomes 44 and 200 becomes -56.
						destinationData[i] = ((Number)obj).byteValue();
					}
				}
			}
			else
			{
				for (int i = 0; i < dataLength; ++i)
				{
					// Use values as keys
					Object obj = null;
					obj = get(sourceData[i]);

					if (obj == null)
					{
						if (defaultValues == null)
						{
							if (destinationNullMask == null)
							{
								destinationNullMask = new NullMask(dimensions);
							}
							destinationNullMask.setNull(i, true);
						}
						else
						{
							destinationData[i] = defaultValues[0];
						}
					}
					else if (obj == nullMarker)
					{
						if (destinationNullMask == null)
						{
							destinationNullMask = new NullMask(dimensions);
						}
						destinationNullMask.setNull(i, true);
					}
					else
					{
						destinationData[i] = ((Number)obj).byteValue();
					}
				}
			}
		}
		else
		{
			final boolean hasNullMapping = hasNullMapping();
			if (destMask == null)
			{
				for (int i = 0; i < dataLength; ++i)
				{
					if (sourceNullMask.getNull(i))
					{
						if (hasNullMapping)
						{
							destinationData[i] = ((Number)getNullMapping()).byteValue();
						}
						else
						{
							if (destinationNullMask == null)
							{
								destinationNullMask = new NullMask(dimensions);
							}
							destinationNullMask.setNull(i, true);
						}
					}
					else
					{
						Object obj = null;
						obj = get(sourceData[i]);

						if (obj == null)
						{
							if (defaultValues == null)
							{
								if (destinationNullMask == null)
								{
									destinationNullMask = new NullMask(dimensions);
								}
								destinationNullMask.setNull(i, true);
							}
							else
							{
								destinationData[i] = defaultValues[0];
							}
						}
						else
						{
							destinationData[i] = ((Number)obj).byteValue();
						}
					}
				}
			}
			else
			{
				for (int i = 0; i < dataLength; ++i)
				{
					if (sourceNullMask.getNull(i))
					{
						if (hasNullMapping)
						{
							destinationData[i] = ((Number)getNullMapping()).byteValue();
						}
						else
						{
							if (destinationNullMask == null)
							{
								destinationNullMask = new NullMask(dimensions);
							}
							destinationNullMask.setNull(i, true);
						}
					}
					else
					{
						// Use values as keys
						Object obj = null;
						obj = get(sourceData[i]);

						if (obj == null)
						{
							if (defaultValues == null)
							{
								if (destinationNullMask == null)
								{
									destinationNullMask = new NullMask(dimensions);
								}
								destinationNullMask.setNull(i, true);
							}
							else
							{
								destinationData[i] = defaultValues[0];
							}
						}
						else if (obj == nullMarker)
						{
							if (destinationNullMask == null)
							{
								destinationNullMask = new NullMask(dimensions);
							}
							destinationNullMask.setNull(i, true);
						}
						else
						{
							destinationData[i] = ((Number)obj).byteValue();
						}
					}
				}
			}
		}
		return destinationNullMask;
	}

	/**
	 * mapValues specialized for type PointFloat2.
	 *
	 */
	public NullMask mapValues(Dimensions dimensions, double[] sourceData,
														NullMask sourceNullMask, PointFloat2[] destinationData)
	{
		// One loop for each combination of source null mask and destination null mask.

		NullMask destinationNullMask = null;
		// Same four-loop layout as the numeric overloads. The difference is that keys are primitive
		// doubles passed to lookupDouble rather than get, and found values are stored as PointFloat2
		// references.
		int dataLength = dimensions.calculateProduct();

		Object defaultValue3 = dataMap.getDefaultValue3();
		PointFloat2 defaultValues[] = defaultValues = null;
		if (defaultValue3 != null)
		{
			try
			{
				Array array = new Array(defaultValue3);
				ArrayPointFloat2 afloat = new ArrayPointFloat2(array);
				defaultValues = afloat.getNativeArrayPointFloat2();
			}
			catch (Throwable t)
			{
				throw new Error("failed to coerce the default value");
			}
		}

		final NullMask destMask = dataMap.getDestinationNullMask();
		if (sourceNullMask == null)
		{
			if (destMask == null)
			{
				for (int i = 0; i < dataLength; ++i)
				{
					// Use values as keys
					Object obj = null;
					obj = lookupDouble(sourceData[i]);

					if (obj == null)
					{
						if (defaultValues == null)
						{
							if (destinationNullMask == null)
							{
								destinationNullMask = new NullMask(dimensions);
							}
							destinationNullMask.setNull(i, true);
						}
						else
						{
							// Every defaulted element receives the same defaultValues[0] object, so changing one
							// in place changes all of them.
							destinationData[i] = defaultValues[0];
						}
					}
					else
					{
						// Assigns the reference without copying. All elements mapped from one stored object
						// share that object.
						destinationData[i] = (PointFloat2)obj;
					}
				}
			}
			else
			{
				for (int i = 0; i < dataLength; ++i)
				{
					// Use values as keys
					Object obj = null;
					obj = lookupDouble(sourceData[i]);

					if (obj == null)
					{
						if (defaultValues == null)
						{
							if (destinationNullMask == null)
							{
								destinationNullMask = new NullMask(dimensions);
							}
							destinationNullMask.setNull(i, true);
						}
						else
						{
							destinationData[i] = defaultValues[0];
						}
					}
					else if (obj == nullMarker)
					{
						if (destinationNullMask == null)
						{
							destinationNullMask = new NullMask(dimensions);
						}
						destinationNullMask.setNull(i, true);
					}
					else
					{
						destinationData[i] = (PointFloat2)obj;
					}
				}
			}
		}
		else
		{
			final boolean hasNullMapping = hasNullMapping();
			if (destMask == null)
			{
				for (int i = 0; i < dataLength; ++i)
				{
					if (sourceNullMask.getNull(i))
					{
						if (hasNullMapping)
						{
							// The null mapping must be a PointFloat2 here. A Number null mapping that works for
							// the numeric overloads fails this cast.
							destinationData[i] = (PointFloat2)getNullMapping();
						}
						else
						{
							if (destinationNullMask == null)
							{
								destinationNullMask = new NullMask(dimensions);
							}
							destinationNullMask.setNull(i, true);
						}
					}
					else
					{
						Object obj = null;
						obj = lookupDouble(sourceData[i]);

						if (obj == null)
						{
							if (defaultValues == null)
							{
								if (destinationNullMask == null)
								{
									destinationNullMask = new NullMask(dimensions);
								}
								destinationNullMask.setNull(i, true);
							}
							else
							{
								destinationData[i] = defaultValues[0];
							}
						}
						else
						{
							destinationData[i] = (PointFloat2)obj;
						}
					}
				}
			}
			else
			{
				for (int i = 0; i < dataLength; ++i)
				{
					if (sourceNullMask.getNull(i))
					{
						if (hasNullMapping)
						{
							destinationData[i] = (PointFloat2)getNullMapping();
						}
						else
						{
							if (destinationNullMask == null)
							{
								destinationNullMask = new NullMask(dimensions);
							}
							destinationNullMask.setNull(i, true);
						}
					}
					else
					{
						// Use values as keys
						Object obj = null;
						obj = lookupDouble(sourceData[i]);

						if (obj == null)
						{
							if (defaultValues == null)
							{
								if (destinationNullMask == null)
								{
									destinationNullMask = new NullMask(dimensions);
								}
								destinationNullMask.setNull(i, true);
							}
							else
							{
								destinationData[i] = defaultValues[0];
							}
						}
						else if (obj == nullMarker)
						{
							if (destinationNullMask == null)
							{
								destinationNullMask = new NullMask(dimensions);
							}
							destinationNullMask.setNull(i, true);
						}
						else
						{
							destinationData[i] = (PointFloat2)obj;
						}
					}
				}
			}
		}
		return destinationNullMask;
	}

	/**
	 * Map values
	 * @param dims the dimensions
	 * @param src the source values
	 * @param srcNulls the source null mask
	 * @param dest the destination
	 * @return the destination null mask
	 */
	public NullMask mapValues(Dimensions dims, double[] src, NullMask srcNulls, PointFloat3[] dest) {
    	
			// Each of the first calculateProduct() elements ends in one of three states: written
			// from the table, written with the default or the null mapping, or flagged in the
			// returned mask. Flagged entries of dest are left untouched and keep whatever they
			// held before the call.
			int i, maxIndex;
		Object o;
		boolean b;
		PointFloat3[] defaultVal = null;
		
		Object defaultValObj;
		NullMask retNulls = null;
		NullMask destNulls;
		
		// src and dest must each hold at least this many elements. For example, dimensions of 3 by
		// 4 give 12, and shorter arrays throw ArrayIndexOutOfBoundsException partway through,
		// after earlier elements were already written.
		maxIndex = dims.calculateProduct();
		
		// Every overload reads getDefaultValue3 regardless of dest's type and coerces it to that
		// type. Only the first element of the coerced array is used.
		defaultValObj = dataMap.getDefaultValue3();
		
		if (defaultValObj == null){
			defaultVal = null;
		}
		else {
			// Any throwable from the coercion, not just exceptions, becomes an Error. This happens
			// before the loop, so a default of an incompatible type stops the call before any
			// element of dest is written.
			try {
				defaultVal = (new ArrayPointFloat3(new Array(defaultValObj))).getNativeArrayPointFloat3();
			}
			catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}
		
		// Only whether this mask exists matters here, and its contents are never read. When it
		// exists, a table result equal to nullMarker flags the element as null instead of being
		// stored.
		destNulls = dataMap.getDestinationNullMask();
		
		// Four loops follow, one for each combination of source mask present or absent and
		// destination mask present or absent. They differ only in the nullMarker check and in how
		// source nulls are handled, so a change to one loop must be repeated in all four, and in
		// every overload.
		if (srcNulls == null) {
			
			if (destNulls == null) {
			
				for (i = 0 ; i < maxIndex ; i++) {
				
					o =  lookupDouble(src[i]);
					
					if (o == null) { // no mapping
					
						if (defaultVal == null) { // no default value
							
							// The mask is created on first need. A null return therefore means
							// every element received a value, and callers must treat null as "no
							// nulls", not as an error.
							if (retNulls == null) {
								retNulls = new NullMask(dims);
							}
						
							retNulls.setNull(i, true);
						}
						else {
							// Every unmapped element receives the same default reference.
							dest[i] = defaultVal[0];
						}
					}
					else {
						dest[i] = (PointFloat3)o;
					} 
				
				}
			
				return retNulls;
			}
			else {

				for (i = 0 ; i < maxIndex ; i++) {
				
					o =  lookupDouble(src[i]);
					
					if (o == null) { // no mapping
					
						if (defaultVal == null) { // no default value
						
							if (retNulls == null) {
								retNulls = new NullMask(dims);
							}
						
							retNulls.setNull(i, true);
						}
						else {
							dest[i] = defaultVal[0];
						}
					}
					else if (o == nullMarker){  // mapped to null
					
						// Reached only when the data map has a destination null mask. Without one,
						// this branch is skipped and the marker would reach the cast below.
						if (retNulls == null) {
							retNulls = new NullMask(dims);
						}
					
						retNulls.setNull(i, true);
					}
					else {
						dest[i] = (PointFloat3)o;
					} 
				
				}
			
			
				return retNulls;
			}

			

		}
		else {
		
			// Asked once per call. The null-mapped value itself is fetched again for each null
			// source element.
			b = hasNullMapping();
			
			if (destNulls == null) {
			

				for (i = 0 ; i < maxIndex ; i++) {
					// Null source elements are never looked up, so a table entry for the number
					// stored at such a position has no effect. The element takes the null mapping
					// or stays flagged.
					if (srcNulls.getNull(i)){
						if (b) {
							o = getNullMapping();
						
							// The null mapping is cast without a nullMarker check, so it must be
							// an instance of the destination type or this throws
							// ClassCastException.
							dest[i] = (PointFloat3)o;
						}
						else {
							if (retNulls == null) {
								retNulls = new NullMask(dims);
							}
						
							retNulls.setNull(i, true);
						}
					}
					else {
						o =  lookupDouble(src[i]);
					
						if (o == null) { // no mapping
						
							if (defaultVal == null) { // no default value
							
								if (retNulls == null) {
									retNulls = new NullMask(dims);
								}
							
								retNulls.setNull(i, true);
							}
							else {
								dest[i] = defaultVal[0];
							}
						}
						else {
							dest[i] = (PointFloat3)o;
						} 
					}
				
				}
			
				return retNulls;
			
			
			}
			else {
			
				for (i = 0 ; i < maxIndex ; i++) {
					if (srcNulls.getNull(i)){
						if (b) {
							o = getNullMapping();
							dest[i] = (PointFloat3)o;
						}
						else {
							if (retNulls == null) {
								retNulls = new NullMask(dims);
							}
						
							retNulls.setNull(i, true);
						}
					}
					else {
						o =  lookupDouble(src[i]);
					
						if (o == null) { // no mapping
						
							if (defaultVal == null) { // no default value
							
								if (retNulls == null) {
									retNulls = new NullMask(dims);
								}
							
								retNulls.setNull(i, true);
							}
							else {
								dest[i] = defaultVal[0];
							}
						}
						else if (o == nullMarker){  // mapped to null
						
							if (retNulls == null) {
								retNulls = new NullMask(dims);
							}
						
							retNulls.setNull(i, true);
						}
						else {
							dest[i] = (PointFloat3)o;
						} 
					}
				
				}
			
				return retNulls;
	
			}
			
		}
	}

	/**
	 * Map values
	 * @param dims the dimensions
	 * @param src the source values
	 * @param srcNulls the source null mask
	 * @param dest the destination
	 * @return the destination null mask
	 */
	public NullMask mapValues(Dimensions dims, double[] src, NullMask srcNulls, java.util.Date[] dest) {
    	
			// Same rules as the PointFloat3 overload, for java.util.Date elements. The default is
			// coerced through ArrayDate, and table values and the null mapping must be Dates, or
			// the cast throws ClassCastException.
			int i, maxIndex;
		Object o;
		boolean b;
		java.util.Date[] defaultVal = null;
		
		Object defaultValObj;
		NullMask retNulls = null;
		NullMask destNulls;
		
		maxIndex = dims.calculateProduct();
		
		defaultValObj = dataMap.getDefaultValue3();
		
		if (defaultValObj == null){
			defaultVal = null;
		}
		else {
			try {
				defaultVal = (new ArrayDate(new Array(defaultValObj))).getNativeArrayDate();
			}
			catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}
		
		// As in every overload, only this mask's presence decides whether nullMarker results are
		// flagged.
		destNulls = dataMap.getDestinationNullMask();
		
		if (srcNulls == null) {
			
			if (destNulls == null) {
			
				for (i = 0 ; i < maxIndex ; i++) {
				
					o =  lookupDouble(src[i]);
					
					if (o == null) { // no mapping
					
						if (defaultVal == null) { // no default value
							
							if (retNulls == null) {
								retNulls = new NullMask(dims);
							}
						
							retNulls.setNull(i, true);
						}
						else {
							dest[i] = defaultVal[0];
						}
					}
					else {
						dest[i] = (java.util.Date)o;
					} 
				
				}
			
				return retNulls;
			}
			else {

				for (i = 0 ; i < maxIndex ; i++) {
				
					o =  lookupDouble(src[i]);
					
					if (o == null) { // no mapping
					
						if (defaultVal == null) { // no default value
						
							if (retNulls == null) {
								retNulls = new NullMask(dims);
							}
						
							retNulls.setNull(i, true);
						}
						else {
							dest[i] = defaultVal[0];
						}
					}
					else if (o == nullMarker){  // mapped to null
					
						if (retNulls == null) {
							retNulls = new NullMask(dims);
						}
					
						retNulls.setNull(i, true);
					}
					else {
						dest[i] = (java.util.Date)o;
					} 
				
				}
			
			
				return retNulls;
			}

			

		}
		else {
		
			b = hasNullMapping();
			
			if (destNulls == null) {
			

				for (i = 0 ; i < maxIndex ; i++) {
					if (srcNulls.getNull(i)){
						if (b) {
							o = getNullMapping();
						
							dest[i] = (java.util.Date)o;
						}
						else {
							if (retNulls == null) {
								retNulls = new NullMask(dims);
							}
						
							retNulls.setNull(i, true);
						}
					}
					else {
						o =  lookupDouble(src[i]);
					
						if (o == null) { // no mapping
						
							if (defaultVal == null) { // no default value
							
								if (retNulls == null) {
									retNulls = new NullMask(dims);
								}
							
								retNulls.setNull(i, true);
							}
							else {
								dest[i] = defaultVal[0];
							}
						}
						else {
							dest[i] = (java.util.Date)o;
						} 
					}
				
				}
			
				return retNulls;
			
			
			}
			else {
			
				for (i = 0 ; i < maxIndex ; i++) {
					if (srcNulls.getNull(i)){
						if (b) {
							o = getNullMapping();
							dest[i] = (java.util.Date)o;
						}
						else {
							if (retNulls == null) {
								retNulls = new NullMask(dims);
							}
						
							retNulls.setNull(i, true);
						}
					}
					else {
						o =  lookupDouble(src[i]);
					
						if (o == null) { // no mapping
						
							if (defaultVal == null) { // no default value
							
								if (retNulls == null) {
									retNulls = new NullMask(dims);
								}
							
								retNulls.setNull(i, true);
							}
							else {
								dest[i] = defaultVal[0];
							}
						}
						else if (o == nullMarker){  // mapped to null
						
							if (retNulls == null) {
								retNulls = new NullMask(dims);
							}
						
							retNulls.setNull(i, true);
						}
						else {
							dest[i] = (java.util.Date)o;
						} 
					}
				
				}
			
				return retNulls;
	
			}
			
		}
	}

	/**
	 * Map values
	 * @param dims the dimensions
	 * @param src the source values
	 * @param srcNulls the source null mask
	 * @param dest the destination
	 * @return the destination null mask
	 */
	public NullMask mapValues(Dimensions dims, double[] src, NullMask srcNulls, java.math.BigDecimal[] dest) {
    	
			// Same rules as the PointFloat3 overload, for BigDecimal elements. The default is
			// coerced through ArrayBigDecimal, and table values and the null mapping must be
			// BigDecimals for the casts to succeed.
			int i, maxIndex;
		Object o;
		boolean b;
		java.math.BigDecimal[] defaultVal = null;
		
		Object defaultValObj;
		NullMask retNulls = null;
		NullMask destNulls;
		
		maxIndex = dims.calculateProduct();
		
		defaultValObj = dataMap.getDefaultValue3();
		
		if (defaultValObj == null){
			defaultVal = null;
		}
		else {
			try {
				defaultVal = (new ArrayBigDecimal(new Array(defaultValObj))).getNativeArrayBigDecimal();
			}
			catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}
		
		destNulls = dataMap.getDestinationNullMask();
		
		if (srcNulls == null) {
			
			if (destNulls == null) {
			
				for (i = 0 ; i < maxIndex ; i++) {
				
					o =  lookupDouble(src[i]);
					
					if (o == null) { // no mapping
					
						if (defaultVal == null) { // no default value
							
							if (retNulls == null) {
								retNulls = new NullMask(dims);
							}
						
							retNulls.setNull(i, true);
						}
						else {
							dest[i] = defaultVal[0];
						}
					}
					else {
						dest[i] = (java.math.BigDecimal)o;
					} 
				
				}
			
				return retNulls;
			}
			else {

				for (i = 0 ; i < maxIndex ; i++) {
				
					o =  lookupDouble(src[i]);
					
					if (o == null) { // no mapping
					
						if (defaultVal == null) { // no default value
						
							if (retNulls == null) {
								retNulls = new NullMask(dims);
							}
						
							retNulls.setNull(i, true);
						}
						else {
							dest[i] = defaultVal[0];
						}
					}
					else if (o == nullMarker){  // mapped to null
					
						if (retNulls == null) {
							retNulls = new NullMask(dims);
						}
					
						retNulls.setNull(i, true);
					}
					else {
						dest[i] = (java.math.BigDecimal)o;
					} 
				
				}
			
			
				return retNulls;
			}

			

		}
		else {
		
			b = hasNullMapping();
			
			if (destNulls == null) {
			

				for (i = 0 ; i < maxIndex ; i++) {
					if (srcNulls.getNull(i)){
						if (b) {
							o = getNullMapping();
						
							dest[i] = (java.math.BigDecimal)o;
						}
						else {
							if (retNulls == null) {
								retNulls = new NullMask(dims);
							}
						
							retNulls.setNull(i, true);
						}
					}
					else {
						o =  lookupDouble(src[i]);
					
						if (o == null) { // no mapping
						
							if (defaultVal == null) { // no default value
							
								if (retNulls == null) {
									retNulls = new NullMask(dims);
								}
							
								retNulls.setNull(i, true);
							}
							else {
								dest[i] = defaultVal[0];
							}
						}
						else {
							dest[i] = (java.math.BigDecimal)o;
						} 
					}
				
				}
			
				return retNulls;
			
			
			}
			else {
			
				for (i = 0 ; i < maxIndex ; i++) {
					if (srcNulls.getNull(i)){
						if (b) {
							o = getNullMapping();
							dest[i] = (java.math.BigDecimal)o;
						}
						else {
							if (retNulls == null) {
								retNulls = new NullMask(dims);
							}
						
							retNulls.setNull(i, true);
						}
					}
					else {
						o =  lookupDouble(src[i]);
					
						if (o == null) { // no mapping
						
							if (defaultVal == null) { // no default value
							
								if (retNulls == null) {
									retNulls = new NullMask(dims);
								}
							
								retNulls.setNull(i, true);
							}
							else {
								dest[i] = defaultVal[0];
							}
						}
						else if (o == nullMarker){  // mapped to null
						
							if (retNulls == null) {
								retNulls = new NullMask(dims);
							}
						
							retNulls.setNull(i, true);
						}
						else {
							dest[i] = (java.math.BigDecimal)o;
						} 
					}
				
				}
			
				return retNulls;
	
			}
			
		}
	}

	/**
	 * Map values
	 * @param dims the dimensions
	 * @param src the source values
	 * @param srcNulls the source null mask
	 * @param dest the destination
	 * @return the destination null mask
	 */
	public NullMask mapValues(Dimensions dims, double[] src, NullMask srcNulls, java.awt.Color[] dest) {
    	
			// Same rules as the PointFloat3 overload, for java.awt.Color elements. The default is
			// coerced through ArrayColor, and table values and the null mapping must be Colors for
			// the casts to succeed.
			int i, maxIndex;
		Object o;
		boolean b;
		java.awt.Color[] defaultVal = null;
		
		Object defaultValObj;
		NullMask retNulls = null;
		NullMask destNulls;
		
		maxIndex = dims.calculateProduct();
		
		defaultValObj = dataMap.getDefaultValue3();
		
		if (defaultValObj == null){
			defaultVal = null;
		}
		else {
			try {
				defaultVal = (new ArrayColor(new Array(defaultValObj))).getNativeArrayColor();
			}
			catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}
		
		destNulls = dataMap.getDestinationNullMask();
		
		if (srcNulls == null) {
			
			if (destNulls == null) {
			
				for (i = 0 ; i < maxIndex ; i++) {
				
					o =  lookupDouble(src[i]);
					
					if (o == null) { // no mapping
					
						if (defaultVal == null) { // no default value
							
							if (retNulls == null) {
								retNulls = new NullMask(dims);
							}
						
							retNulls.setNull(i, true);
						}
						else {
							dest[i] = defaultVal[0];
						}
					}
					else {
						dest[i] = (java.awt.Color)o;
					} 
				
				}
			
				return retNulls;
			}
			else {

				for (i = 0 ; i < maxIndex ; i++) {
				
					o =  lookupDouble(src[i]);
					
					if (o == null) { // no mapping
					
						if (defaultVal == null) { // no default value
						
							if (retNulls == null) {
								retNulls = new NullMask(dims);
							}
						
							retNulls.setNull(i, true);
						}
						else {
							dest[i] = defaultVal[0];
						}
					}
					else if (o == nullMarker){  // mapped to null
					
						if (retNulls == null) {
							retNulls = new NullMask(dims);
						}
					
						retNulls.setNull(i, true);
					}
					else {
						dest[i] = (java.awt.Color)o;
					} 
				
				}
			
			
				return retNulls;
			}

			

		}
		else {
		
			b = hasNullMapping();
			
			if (destNulls == null) {
			

				for (i = 0 ; i < maxIndex ; i++) {
					if (srcNulls.getNull(i)){
						if (b) {
							o = getNullMapping();
						
							dest[i] = (java.awt.Color)o;
						}
						else {
							if (retNulls == null) {
								retNulls = new NullMask(dims);
							}
						
							retNulls.setNull(i, true);
						}
					}
					else {
						o =  lookupDouble(src[i]);
					
						if (o == null) { // no mapping
						
							if (defaultVal == null) { // no default value
							
								if (retNulls == null) {
									retNulls = new NullMask(dims);
								}
							
								retNulls.setNull(i, true);
							}
							else {
								dest[i] = defaultVal[0];
							}
						}
						else {
							dest[i] = (java.awt.Color)o;
						} 
					}
				
				}
			
				return retNulls;
			
			
			}
			else {
			
				for (i = 0 ; i < maxIndex ; i++) {
					if (srcNulls.getNull(i)){
						if (b) {
							o = getNullMapping();
							dest[i] = (java.awt.Color)o;
						}
						else {
							if (retNulls == null) {
								retNulls = new NullMask(dims);
							}
						
							retNulls.setNull(i, true);
						}
					}
					else {
						o =  lookupDouble(src[i]);
					
						if (o == null) { // no mapping
						
							if (defaultVal == null) { // no default value
							
								if (retNulls == null) {
									retNulls = new NullMask(dims);
								}
							
								retNulls.setNull(i, true);
							}
							else {
								dest[i] = defaultVal[0];
							}
						}
						else if (o == nullMarker){  // mapped to null
						
							if (retNulls == null) {
								retNulls = new NullMask(dims);
							}
						
							retNulls.setNull(i, true);
						}
						else {
							dest[i] = (java.awt.Color)o;
						} 
					}
				
				}
			
				return retNulls;
	
			}
			
		}
	}

	/**
	 * Map values
	 * @param dims the dimensions
	 * @param src the source values
	 * @param srcNulls the source null mask
	 * @param dest the destination
	 * @return the destination null mask
	 */
	public NullMask mapValues(Dimensions dims, double[] src, NullMask srcNulls, String[] dest) {
    	
			// Same rules as the PointFloat3 overload, for String elements. The default is coerced
			// through ArrayString, and table values and the null mapping must be Strings for the
			// casts to succeed.
			int i, maxIndex;
		Object o;
		boolean b;
		String[] defaultVal = null;
		
		Object defaultValObj;
		NullMask retNulls = null;
		NullMask destNulls;
		
		maxIndex = dims.calculateProduct();
		
		defaultValObj = dataMap.getDefaultValue3();
		
		if (defaultValObj == null){
			defaultVal = null;
		}
		else {
			try {
				defaultVal = (new ArrayString(new Array(defaultValObj))).getNativeArrayString();
			}
			catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}
		
		destNulls = dataMap.getDestinationNullMask();
		
		if (srcNulls == null) {
			
			if (destNulls == null) {
			
				for (i = 0 ; i < maxIndex ; i++) {
				
					o =  lookupDouble(src[i]);
					
					if (o == null) { // no mapping
					
						if (defaultVal == null) { // no default value
							
							if (retNulls == null) {
								retNulls = new NullMask(dims);
							}
						
							retNulls.setNull(i, true);
						}
						else {
							dest[i] = defaultVal[0];
						}
					}
					else {
						dest[i] = (String)o;
					} 
				
				}
			
				return retNulls;
			}
			else {

				for (i = 0 ; i < maxIndex ; i++) {
				
					o =  lookupDouble(src[i]);
					
					if (o == null) { // no mapping
					
						if (defaultVal == null) { // no default value
						
							if (retNulls == null) {
								retNulls = new NullMask(dims);
							}
						
							retNulls.setNull(i, true);
						}
						else {
							dest[i] = defaultVal[0];
						}
					}
					else if (o == nullMarker){  // mapped to null
					
						if (retNulls == null) {
							retNulls = new NullMask(dims);
						}
					
						retNulls.setNull(i, true);
					}
					else {
						dest[i] = (String)o;
					} 
				
				}
			
			
				return retNulls;
			}

			

		}
		else {
		
			b = hasNullMapping();
			
			if (destNulls == null) {
			

				for (i = 0 ; i < maxIndex ; i++) {
					if (srcNulls.getNull(i)){
						if (b) {
							o = getNullMapping();
						
							dest[i] = (String)o;
						}
						else {
							if (retNulls == null) {
								retNulls = new NullMask(dims);
							}
						
							retNulls.setNull(i, true);
						}
					}
					else {
						o =  lookupDouble(src[i]);
					
						if (o == null) { // no mapping
						
							if (defaultVal == null) { // no default value
							
								if (retNulls == null) {
									retNulls = new NullMask(dims);
								}
							
								retNulls.setNull(i, true);
							}
							else {
								dest[i] = defaultVal[0];
							}
						}
						else {
							dest[i] = (String)o;
						} 
					}
				
				}
			
				return retNulls;
			
			
			}
			else {
			
				for (i = 0 ; i < maxIndex ; i++) {
					if (srcNulls.getNull(i)){
						if (b) {
							o = getNullMapping();
							dest[i] = (String)o;
						}
						else {
							if (retNulls == null) {
								retNulls = new NullMask(dims);
							}
						
							retNulls.setNull(i, true);
						}
					}
					else {
						o =  lookupDouble(src[i]);
					
						if (o == null) { // no mapping
						
							if (defaultVal == null) { // no default value
							
								if (retNulls == null) {
									retNulls = new NullMask(dims);
								}
							
								retNulls.setNull(i, true);
							}
							else {
								dest[i] = defaultVal[0];
							}
						}
						else if (o == nullMarker){  // mapped to null
						
							if (retNulls == null) {
								retNulls = new NullMask(dims);
							}
						
							retNulls.setNull(i, true);
						}
						else {
							dest[i] = (String)o;
						} 
					}
				
				}
			
				return retNulls;
	
			}
			
		}
	}

	/**
	 * Map values
	 * @param dims the dimensions
	 * @param src the source values
	 * @param srcNulls the source null mask
	 * @param dest the destination
	 * @return the destination null mask
	 */
	public NullMask mapValues(Dimensions dims, double[] src, NullMask srcNulls, Object[] dest) {
    	
			// Same rules as the PointFloat3 overload, for Object elements. Java picks the most
			// specific overload at compile time, so this one runs only when dest is statically
			// typed Object[] or an array type with no dedicated overload.
			int i, maxIndex;
		Object o;
		boolean b;
		Object[] defaultVal = null;
		
		Object defaultValObj;
		NullMask retNulls = null;
		NullMask destNulls;
		
		maxIndex = dims.calculateProduct();
		
		defaultValObj = dataMap.getDefaultValue3();
		
		if (defaultValObj == null){
			defaultVal = null;
		}
		else {
			try {
				defaultVal = (new ArrayObject(new Array(defaultValObj))).getNativeArrayObject();
			}
			catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}
		
		// Here the casts never fail. When the data map has no destination null mask, a nullMarker
		// result is stored into dest as it is, instead of being flagged.
		destNulls = dataMap.getDestinationNullMask();
		
		if (srcNulls == null) {
			
			if (destNulls == null) {
			
				for (i = 0 ; i < maxIndex ; i++) {
				
					o =  lookupDouble(src[i]);
					
					if (o == null) { // no mapping
					
						if (defaultVal == null) { // no default value
							
							if (retNulls == null) {
								retNulls = new NullMask(dims);
							}
						
							retNulls.setNull(i, true);
						}
						else {
							dest[i] = defaultVal[0];
						}
					}
					else {
						dest[i] = o;
					} 
				
				}
			
				return retNulls;
			}
			else {

				for (i = 0 ; i < maxIndex ; i++) {
				
					o =  lookupDouble(src[i]);
					
					if (o == null) { // no mapping
					
						if (defaultVal == null) { // no default value
						
							if (retNulls == null) {
								retNulls = new NullMask(dims);
							}
						
							retNulls.setNull(i, true);
						}
						else {
							dest[i] = defaultVal[0];
						}
					}
					else if (o == nullMarker){  // mapped to null
					
						if (retNulls == null) {
							retNulls = new NullMask(dims);
						}
					
						retNulls.setNull(i, true);
					}
					else {
						dest[i] = o;
					} 
				
				}
			
			
				return retNulls;
			}

			

		}
		else {
		
			b = hasNullMapping();
			
			if (destNulls == null) {
			

				for (i = 0 ; i < maxIndex ; i++) {
					if (srcNulls.getNull(i)){
						if (b) {
							// The null mapping is stored without a type check, so any value the
							// table returns for nulls ends up in dest.
							o = getNullMapping();
						
							dest[i] = o;
						}
						else {
							if (retNulls == null) {
								retNulls = new NullMask(dims);
							}
						
							retNulls.setNull(i, true);
						}
					}
					else {
						o =  lookupDouble(src[i]);
					
						if (o == null) { // no mapping
						
							if (defaultVal == null) { // no default value
							
								if (retNulls == null) {
									retNulls = new NullMask(dims);
								}
							
								retNulls.setNull(i, true);
							}
							else {
								dest[i] = defaultVal[0];
							}
						}
						else {
							dest[i] = o;
						} 
					}
				
				}
			
				return retNulls;
			
			
			}
			else {
			
				for (i = 0 ; i < maxIndex ; i++) {
					if (srcNulls.getNull(i)){
						if (b) {
							o = getNullMapping();
							dest[i] = o;
						}
						else {
							if (retNulls == null) {
								retNulls = new NullMask(dims);
							}
						
							retNulls.setNull(i, true);
						}
					}
					else {
						o =  lookupDouble(src[i]);
					
						if (o == null) { // no mapping
						
							if (defaultVal == null) { // no default value
							
								if (retNulls == null) {
									retNulls = new NullMask(dims);
								}
							
								retNulls.setNull(i, true);
							}
							else {
								dest[i] = defaultVal[0];
							}
						}
						else if (o == nullMarker){  // mapped to null
						
							if (retNulls == null) {
								retNulls = new NullMask(dims);
							}
						
							retNulls.setNull(i, true);
						}
						else {
							dest[i] = o;
						} 
					}
				
				}
			
				return retNulls;
	
			}
			
		}
	}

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

	/**
	 * Maps float source data through lookupFloat. Priority per element: a source null uses the
	 * null mapping; otherwise the lookup result is used, then the default value, and failing both
	 * the element is marked null. destinationData is the output array. It and sourceData must hold at
	 * least d.calculateProduct() elements. Returns null when no element ended up null, so callers
	 * must treat a null return as "no nulls". An element that is marked null is left unwritten in
	 * destinationData.
	 */
	public NullMask mapValues(Dimensions d, float[] sourceData, NullMask sourceNullMask, Object destinationData[])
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
				destinationData[k] = this.getNullMapping();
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
				destinationData[k] = defArray[0];
			}
			else {
				destinationData[k] = v;
			}
			}
		}
		}
		else {
		for (int k=0; k<size; k++) {
			if (sourceNullMask.getNull(k)) {
			if (hasNullMapping)
				destinationData[k] = this.getNullMapping();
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
				destinationData[k] = defArray[0];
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
				destinationData[k] = v;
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
			destinationData[k] = defArray[0];
		}
		else {
			destinationData[k] = v;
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
			destinationData[k] = defArray[0];
		}
		else {
			if (v == nullMarker) {
			if (destinationNullMask == null)
				destinationNullMask = new NullMask(d);
			destinationNullMask.setNull(k, true);
			}
			else
			destinationData[k] = v;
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
	public NullMask mapValues(Dimensions d, long[] sourceData, NullMask sourceNullMask, PointFloat2 destinationData[])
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
				destinationData[k] = (PointFloat2)this.getNullMapping();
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
				destinationData[k] = defArray[0];
			}
			else {
				// In this loop variant a nullMarker result is not filtered out. It reaches this
				// cast.
				destinationData[k] = (PointFloat2) v;
			}
			}
		}
		}
		else {
		for (int k=0; k<size; k++) {
			if (sourceNullMask.getNull(k)) {
			if (hasNullMapping)
				destinationData[k] = (PointFloat2)this.getNullMapping();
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
				destinationData[k] = defArray[0];
			}
			else {
				if (v == nullMarker) {
				if (destinationNullMask == null)
					destinationNullMask = new NullMask(d);
				destinationNullMask.setNull(k, true);
				}
				else
				destinationData[k] = (PointFloat2) v;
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
			destinationData[k] = defArray[0];
		}
		else {
			destinationData[k] = (PointFloat2) v;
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
			destinationData[k] = defArray[0];
		}
		else {
			if (v == nullMarker) {
			if (destinationNullMask == null)
				destinationNullMask = new NullMask(d);
			destinationNullMask.setNull(k, true);
			}
			else
			destinationData[k] = (PointFloat2) v;
		}
		}
	}
	return destinationNullMask;
	}

	/**
	 * PointFloat3 variant of the long mapping. Same priority, lazy mask and null-return rules.
	 * Stored values must be PointFloat3 or the casts throw.
	 */
	public NullMask mapValues(Dimensions d, long[] sourceData, NullMask sourceNullMask, PointFloat3 destinationData[])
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
				destinationData[k] = (PointFloat3)this.getNullMapping();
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
				destinationData[k] = defArray[0];
			}
			else {
				destinationData[k] = (PointFloat3) v;
			}
			}
		}
		}
		else {
		for (int k=0; k<size; k++) {
			if (sourceNullMask.getNull(k)) {
			if (hasNullMapping)
				destinationData[k] = (PointFloat3)this.getNullMapping();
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
				destinationData[k] = defArray[0];
			}
			else {
				if (v == nullMarker) {
				if (destinationNullMask == null)
					destinationNullMask = new NullMask(d);
				destinationNullMask.setNull(k, true);
				}
				else
				destinationData[k] = (PointFloat3) v;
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
			destinationData[k] = defArray[0];
		}
		else {
			destinationData[k] = (PointFloat3) v;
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
			destinationData[k] = defArray[0];
		}
		else {
			if (v == nullMarker) {
			if (destinationNullMask == null)
				destinationNullMask = new NullMask(d);
			destinationNullMask.setNull(k, true);
			}
			else
			destinationData[k] = (PointFloat3) v;
		}
		}
	}
	return destinationNullMask;
	}

	/**
	 * Date variant of the long mapping. Same priority, lazy mask and null-return rules. Mapped
	 * values and the null mapping must be java.util.Date instances.
	 */
	public NullMask mapValues(Dimensions d, long[] sourceData, NullMask sourceNullMask, java.util.Date[] destinationData)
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
				destinationData[k] = (java.util.Date)this.getNullMapping();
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
				destinationData[k] = defArray[0];
			}
			else {
				destinationData[k] = (java.util.Date) v;
			}
			}
		}
		}
		else {
		for (int k=0; k<size; k++) {
			if (sourceNullMask.getNull(k)) {
			if (hasNullMapping)
				destinationData[k] = (java.util.Date)this.getNullMapping();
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
				destinationData[k] = defArray[0];
			}
			else {
				if (v == nullMarker) {
				if (destinationNullMask == null)
					destinationNullMask = new NullMask(d);
				destinationNullMask.setNull(k, true);
				}
				else
				destinationData[k] = (java.util.Date) v;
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
			destinationData[k] = defArray[0];
		}
		else {
			destinationData[k] = (java.util.Date) v;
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
			destinationData[k] = defArray[0];
		}
		else {
			if (v == nullMarker) {
			if (destinationNullMask == null)
				destinationNullMask = new NullMask(d);
			destinationNullMask.setNull(k, true);
			}
			else
			destinationData[k] = (java.util.Date) v;
		}
		}
	}
	return destinationNullMask;
	}

	/**
	 * BigDecimal variant of the long mapping. Same priority, lazy mask and null-return rules.
	 * Mapped values and the null mapping must be BigDecimal instances.
	 */
	public NullMask mapValues(Dimensions d, long[] sourceData, NullMask sourceNullMask, java.math.BigDecimal[] destinationData)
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
				destinationData[k] = (java.math.BigDecimal)this.getNullMapping();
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
				destinationData[k] = defArray[0];
			}
			else {
				destinationData[k] = (java.math.BigDecimal) v;
			}
			}
		}
		}
		else {
		for (int k=0; k<size; k++) {
			if (sourceNullMask.getNull(k)) {
			if (hasNullMapping)
				destinationData[k] = (java.math.BigDecimal)this.getNullMapping();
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
				destinationData[k] = defArray[0];
			}
			else {
				if (v == nullMarker) {
				if (destinationNullMask == null)
					destinationNullMask = new NullMask(d);
				destinationNullMask.setNull(k, true);
				}
				else
				destinationData[k] = (java.math.BigDecimal) v;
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
			destinationData[k] = defArray[0];
		}
		else {
			destinationData[k] = (java.math.BigDecimal) v;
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
			destinationData[k] = defArray[0];
		}
		else {
			if (v == nullMarker) {
			if (destinationNullMask == null)
				destinationNullMask = new NullMask(d);
			destinationNullMask.setNull(k, true);
			}
			else
			destinationData[k] = (java.math.BigDecimal) v;
		}
		}
	}
	return destinationNullMask;
	}

	/**
	 * Color variant of the long mapping. Same priority, lazy mask and null-return rules. Mapped
	 * values and the null mapping must be java.awt.Color instances.
	 */
	public NullMask mapValues(Dimensions d, long[] sourceData, NullMask sourceNullMask, java.awt.Color[] destinationData)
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
				destinationData[k] = (java.awt.Color)this.getNullMapping();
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
				destinationData[k] = defArray[0];
			}
			else {
				destinationData[k] = (java.awt.Color) v;
			}
			}
		}
		}
		else {
		for (int k=0; k<size; k++) {
			if (sourceNullMask.getNull(k)) {
			if (hasNullMapping)
				destinationData[k] = (java.awt.Color)this.getNullMapping();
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
				destinationData[k] = defArray[0];
			}
			else {
				if (v == nullMarker) {
				if (destinationNullMask == null)
					destinationNullMask = new NullMask(d);
				destinationNullMask.setNull(k, true);
				}
				else
				destinationData[k] = (java.awt.Color) v;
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
			destinationData[k] = defArray[0];
		}
		else {
			destinationData[k] = (java.awt.Color) v;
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
			destinationData[k] = defArray[0];
		}
		else {
			if (v == nullMarker) {
			if (destinationNullMask == null)
				destinationNullMask = new NullMask(d);
			destinationNullMask.setNull(k, true);
			}
			else
			destinationData[k] = (java.awt.Color) v;
		}
		}
	}
	return destinationNullMask;
	}

	/**
	 * mapValues by looking up key in hashtable and returning the result as a String array
	 *
	 */
	public NullMask mapValues(Dimensions rDims, long[] nativeArray, NullMask rMask, String[] out) {

		// Elements 0 to rDims.calculateProduct() - 1 are handled, so nativeArray and out must each
		// hold at least that many entries. For dimensions 4 by 3, that is 12. Elements marked null
		// are never written and keep whatever out held before the call.
		int totalSize = rDims.calculateProduct();
		Object valueObject = null;
		Object defaultObject = null;
		String[] defaultValue = null;
		boolean hasDefault = false;

		NullMask destMask = null;

		// Setup defaultValue
		defaultObject = dataMap.getDefaultValue3();
		// The default is fetched and coerced once per call, before any key is looked up. A default
		// that cannot be coerced therefore fails the whole call, even when every key is found.
		hasDefault = (defaultObject != null);

		// convert default object, if any, to the correct type
		if (hasDefault) {
		   try {
			  // Only element 0 of the coerced array is ever used. A default that coerces to an
			  // empty array throws ArrayIndexOutOfBoundsException at the first key that is not
			  // found.
			  defaultValue = (new ArrayString((new Array(defaultObject)))).getNativeArrayString();
		   }
		   catch (Throwable t) {
			  // Any Throwable, including another Error, is replaced by this Error without the
			  // original as its cause.
			  throw (new Error("failed to coerce the default value"));
		   }
		}

		// Only whether this mask is null matters here: it decides whether lookup results are
		// compared against nullMarker. Its contents are not read.
		NullMask writeMask = dataMap.getDestinationNullMask();
		if (rMask == null) {
			if (writeMask == null) {
				for (int i = 0; i < totalSize; i++) {
					valueObject = lookupLong(nativeArray[i]);
					if (valueObject == null) {
						if (defaultValue == null) {
							// The mask is created on first need with the source dimensions, so
							// flat index i names the same element in source and result.
							if(destMask == null) destMask = new NullMask(rDims);
							destMask.setNull(i, true);
						} else
							out[i] = defaultValue[0];
					} else {
						// A mapped value that is not a String throws ClassCastException here.
						out[i] = (String) valueObject;
					}
				}
			} else {
				for (int i = 0; i < totalSize; i++) {
					valueObject = lookupLong(nativeArray[i]);
					if (valueObject == null) {
						if (defaultValue == null) {
							if(destMask == null) destMask = new NullMask(rDims);
							destMask.setNull(i, true);
						}else 
					out[i] = defaultValue[0];
					} else if (valueObject == nullMarker ) {
						// A result identical to nullMarker marks the element null even when a
						// default exists. The default applies only when the lookup returns null.
						if(destMask == null) destMask = new NullMask(rDims);
						destMask.setNull(i, true);
			} else {
						out[i] = (String) valueObject;
					}
				}
			} // else (writeMask == null)
		} else {
			// This is asked once per call rather than once per element.
			boolean valuesHaveNull = hasNullMapping();
			if (writeMask == null) {
				for (int i = 0; i < totalSize; i++) {
					// The source mask is checked before any lookup. The key stored at a
					// source-null position is never looked up, and the default never applies
					// there. Such elements take the null mapping when one exists, and otherwise
					// become null in the result.
					if (rMask.getNull(i)) {
						if (valuesHaveNull) {
							// A null mapping that is not a String throws ClassCastException here.
							out[i] = (String) getNullMapping();
						} else {
							if(destMask == null) destMask = new NullMask(rDims);
							destMask.setNull(i, true);
			}
					} else {
						valueObject = lookupLong(nativeArray[i]);
						if (valueObject == null) {
							if (defaultValue == null) {
								if(destMask == null) destMask = new NullMask(rDims);
								destMask.setNull(i, true);
							} else
								out[i] = defaultValue[0];
						} else {
							out[i] = (String) valueObject;
						}
					}
				}
			} else {
				// Both rules apply in this loop: source-null elements as in the loop above, and
				// nullMarker results as in the loop without a source mask.
				for (int i = 0; i < totalSize; i++) {
					if (rMask.getNull(i)) {
						if (valuesHaveNull) {
							out[i] = (String) getNullMapping();
						} else {
				if(destMask == null) destMask = new NullMask(rDims);
					destMask.setNull(i, true);
						}
					} else {
						valueObject = lookupLong(nativeArray[i]);
						if (valueObject == null) {
							if (defaultValue == null) {
								if(destMask == null) destMask = new NullMask(rDims);
								destMask.setNull(i, true);
							} else
								out[i] = defaultValue[0];
						} else if (valueObject == nullMarker ) {
							if(destMask == null) destMask = new NullMask(rDims);
					destMask.setNull(i, true);
						} else {
							out[i] = (String) valueObject; 
						}
					}
				}
			}
		}
		// This stays null unless some element was marked null, so callers must read a null return
		// as "no element is null".
		return destMask;
	}

	/**
	 * Same rules as the String overload with long keys, but values are stored without a cast, so
	 * mapped objects and the null mapping of any class are accepted.
	 */
	public NullMask mapValues(Dimensions rDims, long[] nativeArray, NullMask rMask, Object[] out) {
		int totalSize = rDims.calculateProduct();
		Object valueObject = null;
		Object defaultObject = null;
		Object[] defaultValue = null;
		boolean hasDefault = false;

		NullMask destMask = null;

		// Setup defaultValue
		defaultObject = dataMap.getDefaultValue3();
		hasDefault = (defaultObject != null);

		// convert default object, if any, to the correct type
		if (hasDefault) {
		   try {
			  // Only defaultValue[0] is used. An empty coerced array throws at the first key that
			  // is not found.
			  defaultValue = (new ArrayObject((new Array(defaultObject)))).getNativeArrayObject();
		   }
		   catch (Throwable t) {
			  throw (new Error("failed to coerce the default value"));
		   }
		}
		NullMask writeMask = dataMap.getDestinationNullMask();

		if (rMask == null) {
			if (writeMask == null) {
				for (int i = 0; i < totalSize; i++) {
					valueObject = lookupLong(nativeArray[i]);
					if (valueObject == null) {
						if (defaultValue == null) {
							if(destMask == null) destMask = new NullMask(rDims);
							destMask.setNull(i, true);
						} else
							out[i] = defaultValue[0];
					} else {
						out[i] = valueObject;
					}
				}
			} else {
				for (int i = 0; i < totalSize; i++) {
					valueObject = lookupLong(nativeArray[i]);
					if (valueObject == null) {
						if (defaultValue == null) {
							if(destMask == null) destMask = new NullMask(rDims);
							destMask.setNull(i, true);
						} else 
					out[i] = defaultValue[0];
					} else if (valueObject == nullMarker ) {
						// Identity match with nullMarker means null in the result, not a stored
						// value. The default is not used for it.
						if(destMask == null) destMask = new NullMask(rDims);
						destMask.setNull(i, true);
			} else {
						out[i] = valueObject;
					}
				}
			} // else (writeMask == null)
		} else {
			boolean valuesHaveNull = hasNullMapping();
			if (writeMask == null) {
				for (int i = 0; i < totalSize; i++) {
					if (rMask.getNull(i)) {
						if (valuesHaveNull) {
							// The null mapping is stored as is, with no type check.
							out[i] = getNullMapping();
						} else {
							if(destMask == null) destMask = new NullMask(rDims);
							destMask.setNull(i, true);
			}
					} else {
						valueObject = lookupLong(nativeArray[i]);
						if (valueObject == null) {
							if (defaultValue == null) {
								if(destMask == null) destMask = new NullMask(rDims);
								destMask.setNull(i, true);
							} else
								out[i] = defaultValue[0];
						} else {
							out[i] = valueObject;
						}    
					}
				}
			} else {
				for (int i = 0; i < totalSize; i++) {
					if (rMask.getNull(i)) {
						if (valuesHaveNull) {
							out[i] = getNullMapping();
						} else {
				if(destMask == null) destMask = new NullMask(rDims);
					destMask.setNull(i, true);
						}
					} else {
						valueObject = lookupLong(nativeArray[i]);
						if (valueObject == null) {
							if (defaultValue == null) {
								if(destMask == null) destMask = new NullMask(rDims);
								destMask.setNull(i, true);
							} else
								out[i] = defaultValue[0];
						} else if (valueObject == nullMarker ) {
							if(destMask == null) destMask = new NullMask(rDims);
					destMask.setNull(i, true);
						} else {
							out[i] = valueObject; 
						}
					}
				}
			}
		}
		// Null when no element was marked null.
		return destMask;
	}

	/**
	 * Same rules as the String overload, but keys are int. Mapped values, the null mapping and the
	 * default must be PointFloat2, or the casts below throw ClassCastException.
	 */
	public NullMask mapValues(Dimensions rDims, int[] nativeArray, NullMask rMask, PointFloat2[] out) {
		int totalSize = rDims.calculateProduct();
		Object valueObject = null;
		Object defaultObject = null;
		PointFloat2[] defaultValue = null;
		boolean hasDefault = false;

		NullMask destMask = null;

		// Setup defaultValue
		defaultObject = dataMap.getDefaultValue3();
		hasDefault = (defaultObject != null);

		// convert default object, if any, to the correct type
		if (hasDefault) {
		   try {
			  // Only defaultValue[0] is used, so an empty coerced array throws at the first key
			  // that is not found.
			  defaultValue = (new ArrayPointFloat2((new Array(defaultObject)))).getNativeArrayPointFloat2();
		   }
		   catch (Throwable t) {
			  throw (new Error("failed to coerce the default value"));
		   }
		}
		// A non-null destination mask only turns on the nullMarker check.
		NullMask writeMask = dataMap.getDestinationNullMask();

		if (rMask == null) {
			if (writeMask == null) {
				for (int i = 0; i < totalSize; i++) {
					valueObject = lookupInt(nativeArray[i]);
					if (valueObject == null) {
						if (defaultValue == null) {
							if(destMask == null) destMask = new NullMask(rDims);
							destMask.setNull(i, true);
						} else
							out[i] = defaultValue[0];
					} else {
						out[i] = (PointFloat2) valueObject;
					}
				}
			} else {
				for (int i = 0; i < totalSize; i++) {
					valueObject = lookupInt(nativeArray[i]);
					if (valueObject == null) {
						if (defaultValue == null) {
							if(destMask == null) destMask = new NullMask(rDims);
							destMask.setNull(i, true);
						}else 
					out[i] = defaultValue[0];
					} else if (valueObject == nullMarker ) {
						// A nullMarker result becomes null in the result rather than taking the
						// default.
						if(destMask == null) destMask = new NullMask(rDims);
						destMask.setNull(i, true);
			} else {
						out[i] = (PointFloat2) valueObject;
					}
				}
			} // else (writeMask == null)
		} else {
			boolean valuesHaveNull = hasNullMapping();
			if (writeMask == null) {
				for (int i = 0; i < totalSize; i++) {
					// Source-null elements are never looked up.
					if (rMask.getNull(i)) {
						if (valuesHaveNull) {
							out[i] = (PointFloat2) getNullMapping();
						} else {
							if(destMask == null) destMask = new NullMask(rDims);
							destMask.setNull(i, true);
			}
					} else {
						valueObject = lookupInt(nativeArray[i]);
						if (valueObject == null) {
							if (defaultValue == null) {
								if(destMask == null) destMask = new NullMask(rDims);
								destMask.setNull(i, true);
							} else
								out[i] = defaultValue[0];
						} else {
							out[i] = (PointFloat2) valueObject;
						}
					}
				}
			} else {
				for (int i = 0; i < totalSize; i++) {
					if (rMask.getNull(i)) {
						if (valuesHaveNull) {
							out[i] = (PointFloat2) getNullMapping();
						} else {
				if(destMask == null) destMask = new NullMask(rDims);
					destMask.setNull(i, true);
						}
					} else {
						valueObject = lookupInt(nativeArray[i]);
						if (valueObject == null) {
							if (defaultValue == null) {
								if(destMask == null) destMask = new NullMask(rDims);
								destMask.setNull(i, true);
							} else
								out[i] = defaultValue[0];
						} else if (valueObject == nullMarker ) {
							if(destMask == null) destMask = new NullMask(rDims);
					destMask.setNull(i, true);
						} else {
							out[i] = (PointFloat2) valueObject; 
						}
					}
				}
			}
		}
		// Null when no element was marked null.
		return destMask;
	}

	/**
	 * Same rules as the String overload, but keys are int. Mapped values and the null mapping must
	 * be PointFloat3, or the casts throw ClassCastException.
	 */
	public NullMask mapValues(Dimensions rDims, int[] nativeArray, NullMask rMask, PointFloat3[] out) {
		int totalSize = rDims.calculateProduct();
		Object valueObject = null;
		Object defaultObject = null;
		PointFloat3[] defaultValue = null;
		boolean hasDefault = false;

		NullMask destMask = null;

		// Setup defaultValue
		defaultObject = dataMap.getDefaultValue3();
		hasDefault = (defaultObject != null);

		// convert default object, if any, to the correct type
		if (hasDefault) {
		   try {
			  // Only defaultValue[0] is used, so an empty coerced array throws at the first key
			  // that is not found.
			  defaultValue = (new ArrayPointFloat3((new Array(defaultObject)))).getNativeArrayPointFloat3();
		   }
		   catch (Throwable t) {
			  throw (new Error("failed to coerce the default value"));
		   }
		}
		NullMask writeMask = dataMap.getDestinationNullMask();

		if (rMask == null) {
			if (writeMask == null) {
				for (int i = 0; i < totalSize; i++) {
					valueObject = lookupInt(nativeArray[i]);
					if (valueObject == null) {
						if (defaultValue == null) {
							if(destMask == null) destMask = new NullMask(rDims);
							destMask.setNull(i, true);
						} else
							out[i] = defaultValue[0];
					} else {
						out[i] = (PointFloat3) valueObject;
					}
				}
			} else {
				for (int i = 0; i < totalSize; i++) {
					valueObject = lookupInt(nativeArray[i]);
					if (valueObject == null) {
						if (defaultValue == null) {
							if(destMask == null) destMask = new NullMask(rDims);
							destMask.setNull(i, true);
						}else 
					out[i] = defaultValue[0];
					} else if (valueObject == nullMarker ) {
						// A nullMarker result becomes null in the result rather than taking the
						// default.
						if(destMask == null) destMask = new NullMask(rDims);
						destMask.setNull(i, true);
			} else {
						out[i] = (PointFloat3) valueObject;
					}
				}
			} // else (writeMask == null)
		} else {
			boolean valuesHaveNull = hasNullMapping();
			if (writeMask == null) {
				for (int i = 0; i < totalSize; i++) {
					// Source-null elements are never looked up.
					if (rMask.getNull(i)) {
						if (valuesHaveNull) {
							out[i] = (PointFloat3) getNullMapping();
						} else {
							if(destMask == null) destMask = new NullMask(rDims);
							destMask.setNull(i, true);
			}
					} else {
						valueObject = lookupInt(nativeArray[i]);
						if (valueObject == null) {
							if (defaultValue == null) {
								if(destMask == null) destMask = new NullMask(rDims);
								destMask.setNull(i, true);
							} else
								out[i] = defaultValue[0];
						} else {
							out[i] = (PointFloat3) valueObject;
						}
					}
				}
			} else {
				for (int i = 0; i < totalSize; i++) {
					if (rMask.getNull(i)) {
						if (valuesHaveNull) {
							out[i] = (PointFloat3) getNullMapping();
						} else {
				if(destMask == null) destMask = new NullMask(rDims);
					destMask.setNull(i, true);
						}
					} else {
						valueObject = lookupInt(nativeArray[i]);
						if (valueObject == null) {
							if (defaultValue == null) {
								if(destMask == null) destMask = new NullMask(rDims);
								destMask.setNull(i, true);
							} else
								out[i] = defaultValue[0];
						} else if (valueObject == nullMarker ) {
							if(destMask == null) destMask = new NullMask(rDims);
					destMask.setNull(i, true);
						} else {
							out[i] = (PointFloat3) valueObject; 
						}
					}
				}
			}
		}
		// Null when no element was marked null.
		return destMask;
	}

	/**
	 * Same rules as the String overload, but keys are int. Mapped values and the null mapping must
	 * be Date, or the casts throw ClassCastException. The same default instance is stored in every
	 * element that falls back to it.
	 */
	public NullMask mapValues(Dimensions rDims, int[] nativeArray, NullMask rMask, Date[] out) {
		int totalSize = rDims.calculateProduct();
		Object valueObject = null;
		Object defaultObject = null;
		Date[] defaultValue = null;
		boolean hasDefault = false;

		NullMask destMask = null;
		// Setup defaultValue
		defaultObject = dataMap.getDefaultValue3();
		hasDefault = (defaultObject != null);

		// convert default object, if any, to the correct type
		if (hasDefault) {
		   try {
			  // Only defaultValue[0] is used, so an empty coerced array throws at the first key
			  // that is not found.
			  defaultValue = (new ArrayDate((new Array(defaultObject)))).getNativeArrayDate();
		   }
		   catch (Throwable t) {
			  throw (new Error("failed to coerce the default value"));
		   }
		}
		NullMask writeMask = dataMap.getDestinationNullMask();

		if (rMask == null) {
			if (writeMask == null) {
				for (int i = 0; i < totalSize; i++) {
					valueObject = lookupInt(nativeArray[i]);
					if (valueObject == null) {
						if (defaultValue == null) {
							if(destMask == null) destMask = new NullMask(rDims);
							destMask.setNull(i, true);
						} else
							out[i] = defaultValue[0];
					} else {
						out[i] = (Date) valueObject;
					}
				}
			} else {
				for (int i = 0; i < totalSize; i++) {
					valueObject = lookupInt(nativeArray[i]);
					if (valueObject == null) {
						if (defaultValue == null) {
							if(destMask == null) destMask = new NullMask(rDims);
							destMask.setNull(i, true);
						}else 
					out[i] = defaultValue[0];
					} else if (valueObject == nullMarker ) {
						// A nullMarker result becomes null in the result rather than taking the
						// default.
						if(destMask == null) destMask = new NullMask(rDims);
						destMask.setNull(i, true);
			} else {
						out[i] = (Date) valueObject;
					}
				}
			} // else (writeMask == null)
		} else {
			boolean valuesHaveNull = hasNullMapping();
			if (writeMask == null) {
				for (int i = 0; i < totalSize; i++) {
					// Source-null elements are never looked up.
					if (rMask.getNull(i)) {
						if (valuesHaveNull) {
							out[i] = (Date) getNullMapping();
						} else {
							if(destMask == null) destMask = new NullMask(rDims);
							destMask.setNull(i, true);
			}
					} else {
						valueObject = lookupInt(nativeArray[i]);
						if (valueObject == null) {
							if (defaultValue == null) {
								if(destMask == null) destMask = new NullMask(rDims);
								destMask.setNull(i, true);
							} else
								out[i] = defaultValue[0];
						} else {
							out[i] = (Date) valueObject;
						}
					}
				}
			} else {
				for (int i = 0; i < totalSize; i++) {
					if (rMask.getNull(i)) {
						if (valuesHaveNull) {
							out[i] = (Date) getNullMapping();
						} else {
				if(destMask == null) destMask = new NullMask(rDims);
					destMask.setNull(i, true);
						}
					} else {
						valueObject = lookupInt(nativeArray[i]);
						if (valueObject == null) {
							if (defaultValue == null) {
								if(destMask == null) destMask = new NullMask(rDims);
								destMask.setNull(i, true);
							} else
								out[i] = defaultValue[0];
						} else if (valueObject == nullMarker ) {
							if(destMask == null) destMask = new NullMask(rDims);
					destMask.setNull(i, true);
						} else {
							out[i] = (Date) valueObject; 
						}
					}
				}
			}
		}
		// Null when no element was marked null.
		return destMask;
	}

	/**
	 * Same rules as the String overload, but keys are int. Mapped values and the null mapping must
	 * be BigDecimal, or the casts throw ClassCastException.
	 */
	public NullMask mapValues(Dimensions rDims, int[] nativeArray, NullMask rMask, BigDecimal[] out) {
		int totalSize = rDims.calculateProduct();
		Object valueObject = null;
		Object defaultObject = null;
		BigDecimal[] defaultValue = null;
		boolean hasDefault = false;

		NullMask destMask = null;
		// Setup defaultValue
		defaultObject = dataMap.getDefaultValue3();
		hasDefault = (defaultObject != null);

		// convert default object, if any, to the correct type
		if (hasDefault) {
		   try {
			  // Only defaultValue[0] is used, so an empty coerced array throws at the first key
			  // that is not found.
			  defaultValue = (new ArrayBigDecimal((new Array(defaultObject)))).getNativeArrayBigDecimal();
		   }
		   catch (Throwable t) {
			  throw (new Error("failed to coerce the default value"));
		   }
		}
		NullMask writeMask = dataMap.getDestinationNullMask();

		if (rMask == null) {
			if (writeMask == null) {
				for (int i = 0; i < totalSize; i++) {
					valueObject = lookupInt(nativeArray[i]);
					if (valueObject == null) {
						if (defaultValue == null) {
							if(destMask == null) destMask = new NullMask(rDims);
							destMask.setNull(i, true);
						} else
							out[i] = defaultValue[0];
					} else {
						out[i] = (BigDecimal) valueObject;
					}
				}
			} else {
				for (int i = 0; i < totalSize; i++) {
					valueObject = lookupInt(nativeArray[i]);
					if (valueObject == null) {
						if (defaultValue == null) {
							if(destMask == null) destMask = new NullMask(rDims);
							destMask.setNull(i, true);
						}else 
					out[i] = defaultValue[0];
					} else if (valueObject == nullMarker ) {
						// A nullMarker result becomes null in the result rather than taking the
						// default.
						if(destMask == null) destMask = new NullMask(rDims);
						destMask.setNull(i, true);
			} else {
						out[i] = (BigDecimal) valueObject;
					}
				}
			} // else (writeMask == null)
		} else {
			boolean valuesHaveNull = hasNullMapping();
			if (writeMask == null) {
				for (int i = 0; i < totalSize; i++) {
					// Source-null elements are never looked up.
					if (rMask.getNull(i)) {
						if (valuesHaveNull) {
							out[i] = (BigDecimal) getNullMapping();
						} else {
							if(destMask == null) destMask = new NullMask(rDims);
							destMask.setNull(i, true);
			}
					} else {
						valueObject = lookupInt(nativeArray[i]);
						if (valueObject == null) {
							if (defaultValue == null) {
								if(destMask == null) destMask = new NullMask(rDims);
								destMask.setNull(i, true);
							} else
								out[i] = defaultValue[0];
						} else {
							out[i] = (BigDecimal) valueObject;
						}
					}
				}
			} else {
				for (int i = 0; i < totalSize; i++) {
					if (rMask.getNull(i)) {
						if (valuesHaveNull) {
							out[i] = (BigDecimal) getNullMapping();
						} else {
				if(destMask == null) destMask = new NullMask(rDims);
					destMask.setNull(i, true);
						}
					} else {
						valueObject = lookupInt(nativeArray[i]);
						if (valueObject == null) {
							if (defaultValue == null) {
								if(destMask == null) destMask = new NullMask(rDims);
								destMask.setNull(i, true);
							} else
								out[i] = defaultValue[0];
						} else if (valueObject == nullMarker ) {
							if(destMask == null) destMask = new NullMask(rDims);
					destMask.setNull(i, true);
						} else {
							out[i] = (BigDecimal) valueObject; 
						}
					}
				}
			}
		}
		// Null when no element was marked null.
		return destMask;
	}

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
		defaultValue = coerceArray.getNativeArrayColor();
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
			else outArray[i] = mapped;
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
			else outArray[i] = mapped;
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
				outArray[i] = getNullMapping();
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
				else outArray[i] = mapped;
			}
		}
		} else {
		// 1st parameter is not null, 2nd is not null
		int i;
		for (i=0; i < size; i++) {
			if (inNullMask.getNull(i)) {
			if (hasNullLookup)
				outArray[i] = getNullMapping();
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
			else outArray[i] = mapped;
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
					// The byte is looked up as a signed Byte, so a byte of 0xFF
					// looks up key -1, not 255. Keys meant for this overload must lie in the
					// signed range -128 to 127.
					Object value = lookupByte(srcVals[i]);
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
					Object value = lookupByte(srcVals[i]);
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
						Object value = lookupByte(srcVals[i]);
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
						Object value = lookupByte(srcVals[i]);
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
					Object value = lookupByte(srcVals[i]);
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
					Object value = lookupByte(srcVals[i]);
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
						Object value = lookupByte(srcVals[i]);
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
						Object value = lookupByte(srcVals[i]);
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

	/**
	 * Maps the first n keys to PointFloat3 values, where n is outDims.calculateProduct(). Both keys
	 * and values must hold at least n entries and share the flat index i. Returns a mask of the
	 * entries that came out null, or null when none did. Where the mask marks an entry null,
	 * values[i] is not written and keeps whatever the caller put there.
	 */
	public NullMask mapValues(Dimensions outDims, PointFloat2[] keys,
									 NullMask sourceNullMask, PointFloat3[] values)
	{
		int n = outDims.calculateProduct();
		NullMask result = null;
		// Only the first element of the coerced default is used. Every unmatched key receives that
		// same object reference.
		Object defaultValue = dataMap.getDefaultValue3(); 

		PointFloat3[] defaultVal;
		if (defaultValue != null) {
			try {
				defaultVal = (new ArrayPointFloat3(
											 new Array(defaultValue))).getNativeArrayPointFloat3(); 
			} catch (Throwable tbt) {
				// Any Throwable from the coercion, including unchecked ones, becomes an Error with this
				// fixed message, and the cause is not attached.
				throw new Error ("failed to coerce the default value");
			}
		}
		else {
			defaultVal = null;
		} 
		Object obj;
		NullMask destinationNullMask;
		// Only whether this mask exists matters here: it switches on the nullMarker comparison. Its
		// contents are never read in this method.
		destinationNullMask = dataMap.getDestinationNullMask ();
		// The four loops are chosen once, from whether each mask exists, so the per-element work holds
		// no repeated mask tests. A change to the mapping rules has to be made in all four loops, and
		// in every overload.
		if (sourceNullMask == null)
		{
			if (destinationNullMask == null) 
			{
				for (int i = 0; i < n; i++)
				{
					// Hashtable.get throws NullPointerException for a null key, so keys[i] must be non-null
					// wherever a lookup happens.
					obj = get(keys[i]);
					if (obj == null)
					{
						// With no default, an unmatched key is reported through the returned mask rather than
						// left silently unset.
						if (defaultVal == null) 
						{
							// The mask is created on the first null only, so a fully mapped input allocates
							// nothing and returns null.
							if (result == null)
								result = new NullMask(outDims);
							result.setNull(i, true);
						}
						else
							values[i] = defaultVal[0];
					}
					else
						values[i] = (PointFloat3)obj; 
				}
			}
			else
			{
				// Same as the loop above, plus the check that turns a stored nullMarker into a null entry.
				for (int i = 0; i < n; i++)
				{
					obj = get(keys[i]);
					if (obj == null)
					{
						if (defaultVal == null) 
						{
							if (result == null)
								result = new NullMask(outDims);
							result.setNull(i, true);
						}
						else
							values[i] = defaultVal[0];
					}
					else
					{
						// Identity comparison, so only the shared static nullMarker instance counts, not an
						// equal copy.
						if (obj == nullMarker)
						{
							if (result == null)
								result = new NullMask(outDims);
							result.setNull(i, true);
						}
						else
							values[i] = (PointFloat3)obj; 
					}   
				}
			}
		}
		else
		{
			// Read once here rather than on every masked element.
			boolean hasNullMapping = hasNullMapping();
			if (destinationNullMask == null) 
			{
				// Same as the loop with no source mask, except that entries the source mask flags as null
				// are never looked up.
				for (int i = 0; i < n; i++)
				{
					// Entries flagged null in the source skip the key lookup, so keys[i] is not read for
					// them.
					if (sourceNullMask.getNull(i)) {
						// A null mapping takes priority over both the table and the default. Its value is cast
						// straight to PointFloat3 and is not compared with nullMarker.
						if (hasNullMapping)
							values[i] = (PointFloat3)getNullMapping();
						else
						{
							if (result == null)
								result = new NullMask(outDims);
							result.setNull(i, true);
						}
					}
					else {
						obj = get(keys[i]);
						if (obj == null)
						{
							if (defaultVal == null) 
							{
								if (result == null)
									result = new NullMask(outDims);
								result.setNull(i, true);
							}
							else
								values[i] = defaultVal[0];
						}
						else
						{
							// With no destination null mask, stored values are not compared with nullMarker, so
							// every stored value must be a PointFloat3 to pass this cast.
							values[i] = (PointFloat3)obj; 
						}
					}
				}
			}
			else
			{
				// Combines both rules: source-null entries use the null mapping, and looked-up nullMarker
				// values become null entries.
				for (int i = 0; i < n; i++)
				{
					if (sourceNullMask.getNull(i)) {
						if (hasNullMapping)
							values[i] = (PointFloat3)getNullMapping();
						else
						{
							if (result == null)
								result = new NullMask(outDims);
							result.setNull(i, true);
						}
					}
					else {
						obj = get(keys[i]);
						if (obj == null)
						{
							if (defaultVal == null) 
							{
								if (result == null)
									result = new NullMask(outDims);
								result.setNull(i, true);
							}
							else
								values[i] = defaultVal[0];
						}
						else
						{
							// A key present in the table but holding nullMarker yields a null entry even when a
							// default exists. The default applies only to keys that are absent.
							if (obj == nullMarker)
							{
								if (result == null)
									 result = new NullMask(outDims);
								result.setNull(i, true);
							}
							else
								values[i] = (PointFloat3)obj; 
						}   
					}
				}
			}
		}

		// Null means every one of the n entries was written into values.
		return result;
	}

	/**
	 * Same contract and branch structure as the PointFloat3 overload, for Date values. The default
	 * is coerced through ArrayDate.
	 */
	public NullMask mapValues(Dimensions outDims, PointFloat2[] keys,
									 NullMask sourceNullMask, Date[] values)
	{
		int n = outDims.calculateProduct();
		NullMask result = null;
		Object defaultValue = dataMap.getDefaultValue3(); 

		Date[] defaultVal;
		if (defaultValue != null) {
			try {
				defaultVal = (new ArrayDate(
											 new Array(defaultValue))).getNativeArrayDate(); 
			} catch (Throwable tbt) {
				// Any Throwable becomes an Error with this fixed message, and the cause is dropped.
				throw new Error ("failed to coerce the default value");
			}
		}
		else {
			defaultVal = null;
		} 
		Object obj;
		NullMask destinationNullMask;
		destinationNullMask = dataMap.getDestinationNullMask ();
		// Four loops are chosen by which masks exist. Keep them in step with one another.
		if (sourceNullMask == null)
		{
			if (destinationNullMask == null) 
			{
				for (int i = 0; i < n; i++)
				{
					obj = get(keys[i]);
					if (obj == null)
					{
						if (defaultVal == null) 
						{
							if (result == null)
								result = new NullMask(outDims);
							result.setNull(i, true);
						}
						else
							values[i] = defaultVal[0];
					}
					else
						values[i] = (Date)obj; 
				}
			}
			else
			{
				for (int i = 0; i < n; i++)
				{
					obj = get(keys[i]);
					if (obj == null)
					{
						if (defaultVal == null) 
						{
							if (result == null)
								result = new NullMask(outDims);
							result.setNull(i, true);
						}
						else
							values[i] = defaultVal[0];
					}
					else
					{
						// Identity test against the shared nullMarker instance.
						if (obj == nullMarker)
						{
							if (result == null)
								result = new NullMask(outDims);
							result.setNull(i, true);
						}
						else
							values[i] = (Date)obj; 
					}   
				}
			}
		}
		else
		{
			boolean hasNullMapping = hasNullMapping();
			if (destinationNullMask == null) 
			{
				for (int i = 0; i < n; i++)
				{
					// Source-null entries take the null mapping, if there is one, and skip the lookup.
					if (sourceNullMask.getNull(i)) {
						if (hasNullMapping)
							values[i] = (Date)getNullMapping();
						else
						{
							if (result == null)
								result = new NullMask(outDims);
							result.setNull(i, true);
						}
					}
					else {
						obj = get(keys[i]);
						if (obj == null)
						{
							if (defaultVal == null) 
							{
								if (result == null)
									result = new NullMask(outDims);
								result.setNull(i, true);
							}
							else
								values[i] = defaultVal[0];
						}
						else
						{
							// No nullMarker test here, so stored values must all be Date instances.
							values[i] = (Date)obj; 
						}
					}
				}
			}
			else
			{
				for (int i = 0; i < n; i++)
				{
					if (sourceNullMask.getNull(i)) {
						if (hasNullMapping)
							values[i] = (Date)getNullMapping();
						else
						{
							if (result == null)
								result = new NullMask(outDims);
							result.setNull(i, true);
						}
					}
					else {
						obj = get(keys[i]);
						if (obj == null)
						{
							if (defaultVal == null) 
							{
								if (result == null)
									result = new NullMask(outDims);
								result.setNull(i, true);
							}
							else
								values[i] = defaultVal[0];
						}
						else
						{
							if (obj == nullMarker)
							{
								if (result == null)
									 result = new NullMask(outDims);
								result.setNull(i, true);
							}
							else
								values[i] = (Date)obj; 
						}   
					}
				}
			}
		}

		return result;
	}

	/**
	 * Same contract as the PointFloat3 overload, for BigDecimal values. The default is coerced
	 * through ArrayBigDecimal.
	 */
	public NullMask mapValues(Dimensions outDims, PointFloat2[] keys,
									 NullMask sourceNullMask, BigDecimal[] values)
	{
		int n = outDims.calculateProduct();
		NullMask result = null;
		Object defaultValue = dataMap.getDefaultValue3(); 

		BigDecimal[] defaultVal;
		if (defaultValue != null) {
			try {
				defaultVal = (new ArrayBigDecimal(
											 new Array(defaultValue))).getNativeArrayBigDecimal(); 
			} catch (Throwable tbt) {
				// Any Throwable becomes an Error with this fixed message, and the cause is dropped.
				throw new Error ("failed to coerce the default value");
			}
		}
		else {
			defaultVal = null;
		} 
		Object obj;
		NullMask destinationNullMask;
		destinationNullMask = dataMap.getDestinationNullMask ();
		if (sourceNullMask == null)
		{
			if (destinationNullMask == null) 
			{
				for (int i = 0; i < n; i++)
				{
					obj = get(keys[i]);
					if (obj == null)
					{
						if (defaultVal == null) 
						{
							if (result == null)
								result = new NullMask(outDims);
							result.setNull(i, true);
						}
						else
							values[i] = defaultVal[0];
					}
					else
						values[i] = (BigDecimal)obj; 
				}
			}
			else
			{
				for (int i = 0; i < n; i++)
				{
					obj = get(keys[i]);
					if (obj == null)
					{
						if (defaultVal == null) 
						{
							if (result == null)
								result = new NullMask(outDims);
							result.setNull(i, true);
						}
						else
							values[i] = defaultVal[0];
					}
					else
					{
						// Identity test against the shared nullMarker instance.
						if (obj == nullMarker)
						{
							if (result == null)
								result = new NullMask(outDims);
							result.setNull(i, true);
						}
						else
							values[i] = (BigDecimal)obj; 
					}   
				}
			}
		}
		else
		{
			boolean hasNullMapping = hasNullMapping();
			if (destinationNullMask == null) 
			{
				for (int i = 0; i < n; i++)
				{
					// Source-null entries take the null mapping, if there is one, and skip the lookup.
					if (sourceNullMask.getNull(i)) {
						if (hasNullMapping)
							values[i] = (BigDecimal)getNullMapping();
						else
						{
							if (result == null)
								result = new NullMask(outDims);
							result.setNull(i, true);
						}
					}
					else {
						obj = get(keys[i]);
						if (obj == null)
						{
							if (defaultVal == null) 
							{
								if (result == null)
									result = new NullMask(outDims);
								result.setNull(i, true);
							}
							else
								values[i] = defaultVal[0];
						}
						else
						{
							// No nullMarker test here, so stored values must all be BigDecimal instances.
							values[i] = (BigDecimal)obj; 
						}
					}
				}
			}
			else
			{
				for (int i = 0; i < n; i++)
				{
					if (sourceNullMask.getNull(i)) {
						if (hasNullMapping)
							values[i] = (BigDecimal)getNullMapping();
						else
						{
							if (result == null)
								result = new NullMask(outDims);
							result.setNull(i, true);
						}
					}
					else {
						obj = get(keys[i]);
						if (obj == null)
						{
							if (defaultVal == null) 
							{
								if (result == null)
									result = new NullMask(outDims);
								result.setNull(i, true);
							}
							else
								values[i] = defaultVal[0];
						}
						else
						{
							if (obj == nullMarker)
							{
								if (result == null)
									 result = new NullMask(outDims);
								result.setNull(i, true);
							}
							else
								values[i] = (BigDecimal)obj; 
						}   
					}
				}
			}
		}

		return result;
	}

	/**
	 * Same contract as the PointFloat3 overload, for Color values. The default is coerced through
	 * ArrayColor.
	 */
	public NullMask mapValues(Dimensions outDims, PointFloat2[] keys,
									 NullMask sourceNullMask, Color[] values)
	{
		int n = outDims.calculateProduct();
		NullMask result = null;
		Object defaultValue = dataMap.getDefaultValue3(); 

		Color[] defaultVal;
		if (defaultValue != null) {
			try {
				defaultVal = (new ArrayColor(
											 new Array(defaultValue))).getNativeArrayColor(); 
			} catch (Throwable tbt) {
				// Any Throwable becomes an Error with this fixed message, and the cause is dropped.
				throw new Error ("failed to coerce the default value");
			}
		}
		else {
			defaultVal = null;
		} 
		Object obj;
		NullMask destinationNullMask;
		destinationNullMask = dataMap.getDestinationNullMask ();
		if (sourceNullMask == null)
		{
			if (destinationNullMask == null) 
			{
				for (int i = 0; i < n; i++)
				{
					obj = get(keys[i]);
					if (obj == null)
					{
						if (defaultVal == null) 
						{
							if (result == null)
								result = new NullMask(outDims);
							result.setNull(i, true);
						}
						else
							values[i] = defaultVal[0];
					}
					else
						values[i] = (Color)obj; 
				}
			}
			else
			{
				for (int i = 0; i < n; i++)
				{
					obj = get(keys[i]);
					if (obj == null)
					{
						if (defaultVal == null) 
						{
							if (result == null)
								result = new NullMask(outDims);
							result.setNull(i, true);
						}
						else
							values[i] = defaultVal[0];
					}
					else
					{
						// Identity test against the shared nullMarker instance.
						if (obj == nullMarker)
						{
							if (result == null)
								result = new NullMask(outDims);
							result.setNull(i, true);
						}
						else
							values[i] = (Color)obj; 
					}   
				}
			}
		}
		else
		{
			boolean hasNullMapping = hasNullMapping();
			if (destinationNullMask == null) 
			{
				for (int i = 0; i < n; i++)
				{
					// Source-null entries take the null mapping, if there is one, and skip the lookup.
					if (sourceNullMask.getNull(i)) {
						if (hasNullMapping)
							values[i] = (Color)getNullMapping();
						else
						{
							if (result == null)
								result = new NullMask(outDims);
							result.setNull(i, true);
						}
					}
					else {
						obj = get(keys[i]);
						if (obj == null)
						{
							if (defaultVal == null) 
							{
								if (result == null)
									result = new NullMask(outDims);
								result.setNull(i, true);
							}
							else
								values[i] = defaultVal[0];
						}
						else
						{
							// No nullMarker test here, so stored values must all be Color instances.
							values[i] = (Color)obj; 
						}
					}
				}
			}
			else
			{
				for (int i = 0; i < n; i++)
				{
					if (sourceNullMask.getNull(i)) {
						if (hasNullMapping)
							values[i] = (Color)getNullMapping();
						else
						{
							if (result == null)
								result = new NullMask(outDims);
							result.setNull(i, true);
						}
					}
					else {
						obj = get(keys[i]);
						if (obj == null)
						{
							if (defaultVal == null) 
							{
								if (result == null)
									result = new NullMask(outDims);
								result.setNull(i, true);
							}
							else
								values[i] = defaultVal[0];
						}
						else
						{
							if (obj == nullMarker)
							{
								if (result == null)
									 result = new NullMask(outDims);
								result.setNull(i, true);
							}
							else
								values[i] = (Color)obj; 
						}   
					}
				}
			}
		}

		return result;
	}

	/**
	 * Same contract as the PointFloat3 overload, for String values. The default is coerced through
	 * ArrayString.
	 */
	public NullMask mapValues(Dimensions outDims, PointFloat2[] keys,
									 NullMask sourceNullMask, String[] values)
	{
		int n = outDims.calculateProduct();
		NullMask result = null;
		Object defaultValue = dataMap.getDefaultValue3(); 

		String[] defaultVal;
		if (defaultValue != null) {
			try {
				defaultVal = (new ArrayString(
											 new Array(defaultValue))).getNativeArrayString(); 
			} catch (Throwable tbt) {
				// Any Throwable becomes an Error with this fixed message, and the cause is dropped.
				throw new Error ("failed to coerce the default value");
			}
		}
		else {
			defaultVal = null;
		} 
		Object obj;
		NullMask destinationNullMask;
		destinationNullMask = dataMap.getDestinationNullMask ();
		if (sourceNullMask == null)
		{
			if (destinationNullMask == null) 
			{
				for (int i = 0; i < n; i++)
				{
					obj = get(keys[i]);
					if (obj == null)
					{
						if (defaultVal == null) 
						{
							if (result == null)
								result = new NullMask(outDims);
							result.setNull(i, true);
						}
						else
							values[i] = defaultVal[0];
					}
					else
						values[i] = (String)obj; 
				}
			}
			else
			{
				for (int i = 0; i < n; i++)
				{
					obj = get(keys[i]);
					if (obj == null)
					{
						if (defaultVal == null) 
						{
							if (result == null)
								result = new NullMask(outDims);
							result.setNull(i, true);
						}
						else
							values[i] = defaultVal[0];
					}
					else
					{
						// Identity test against the shared nullMarker instance.
						if (obj == nullMarker)
						{
							if (result == null)
								result = new NullMask(outDims);
							result.setNull(i, true);
						}
						else
							values[i] = (String)obj; 
					}   
				}
			}
		}
		else
		{
			boolean hasNullMapping = hasNullMapping();
			if (destinationNullMask == null) 
			{
				for (int i = 0; i < n; i++)
				{
					// Source-null entries take the null mapping, if there is one, and skip the lookup.
					if (sourceNullMask.getNull(i)) {
						if (hasNullMapping)
							values[i] = (String)getNullMapping();
						else
						{
							if (result == null)
								result = new NullMask(outDims);
							result.setNull(i, true);
						}
					}
					else {
						obj = get(keys[i]);
						if (obj == null)
						{
							if (defaultVal == null) 
							{
								if (result == null)
									result = new NullMask(outDims);
								result.setNull(i, true);
							}
							else
								values[i] = defaultVal[0];
						}
						else
						{
							// No nullMarker test here, so stored values must all be String instances.
							values[i] = (String)obj; 
						}
					}
				}
			}
			else
			{
				for (int i = 0; i < n; i++)
				{
					if (sourceNullMask.getNull(i)) {
						if (hasNullMapping)
							values[i] = (String)getNullMapping();
						else
						{
							if (result == null)
								result = new NullMask(outDims);
							result.setNull(i, true);
						}
					}
					else {
						obj = get(keys[i]);
						if (obj == null)
						{
							if (defaultVal == null) 
							{
								if (result == null)
									result = new NullMask(outDims);
								result.setNull(i, true);
							}
							else
								values[i] = defaultVal[0];
						}
						else
						{
							if (obj == nullMarker)
							{
								if (result == null)
									 result = new NullMask(outDims);
								result.setNull(i, true);
							}
							else
								values[i] = (String)obj; 
						}   
					}
				}
			}
		}

		return result;
	}

	/**
	 * Same contract as the PointFloat3 overload, for Object values, with no casts on stored or
	 * null-mapped values. The default is coerced through ArrayObject.
	 */
	public NullMask mapValues(Dimensions outDims, PointFloat2[] keys,
									 NullMask sourceNullMask, Object[] values)
	{
		int n = outDims.calculateProduct();
		NullMask result = null;
		Object defaultValue = dataMap.getDefaultValue3(); 

		Object[] defaultVal;
		if (defaultValue != null) {
			try {
				defaultVal = (new ArrayObject(
											 new Array(defaultValue))).getNativeArrayObject(); 
			} catch (Throwable tbt) {
				// Any Throwable becomes an Error with this fixed message, and the cause is dropped.
				throw new Error ("failed to coerce the default value");
			}
		}
		else {
			defaultVal = null;
		} 
		Object obj;
		NullMask destinationNullMask;
		destinationNullMask = dataMap.getDestinationNullMask ();
		if (sourceNullMask == null)
		{
			// Without a destination null mask, a stored nullMarker is copied into values as an ordinary
			// object, because nothing here casts or tests it.
			if (destinationNullMask == null) 
			{
				for (int i = 0; i < n; i++)
				{
					obj = get(keys[i]);
					if (obj == null)
					{
						if (defaultVal == null) 
						{
							if (result == null)
								result = new NullMask(outDims);
							result.setNull(i, true);
						}
						else
							values[i] = defaultVal[0];
					}
					else
						values[i] = obj; 
				}
			}
			else
			{
				for (int i = 0; i < n; i++)
				{
					obj = get(keys[i]);
					if (obj == null)
					{
						if (defaultVal == null) 
						{
							if (result == null)
								result = new NullMask(outDims);
							result.setNull(i, true);
						}
						else
							values[i] = defaultVal[0];
					}
					else
					{
						// Identity test against the shared nullMarker instance.
						if (obj == nullMarker)
						{
							if (result == null)
								result = new NullMask(outDims);
							result.setNull(i, true);
						}
						else
							values[i] = obj; 
					}   
				}
			}
		}
		else
		{
			boolean hasNullMapping = hasNullMapping();
			if (destinationNullMask == null) 
			{
				for (int i = 0; i < n; i++)
				{
					// Source-null entries take the null mapping, if there is one, and skip the lookup.
					if (sourceNullMask.getNull(i)) {
						if (hasNullMapping)
							values[i] = getNullMapping();
						else
						{
							if (result == null)
								result = new NullMask(outDims);
							result.setNull(i, true);
						}
					}
					else {
						obj = get(keys[i]);
						if (obj == null)
						{
							if (defaultVal == null) 
							{
								if (result == null)
									result = new NullMask(outDims);
								result.setNull(i, true);
							}
							else
								values[i] = defaultVal[0];
						}
						else
						{
							values[i] = obj; 
						}
					}
				}
			}
			else
			{
				for (int i = 0; i < n; i++)
				{
					if (sourceNullMask.getNull(i)) {
						if (hasNullMapping)
							values[i] = getNullMapping();
						else
						{
							if (result == null)
								result = new NullMask(outDims);
							result.setNull(i, true);
						}
					}
					else {
						obj = get(keys[i]);
						if (obj == null)
						{
							if (defaultVal == null) 
							{
								if (result == null)
									result = new NullMask(outDims);
								result.setNull(i, true);
							}
							else
								values[i] = defaultVal[0];
						}
						else
						{
							if (obj == nullMarker)
							{
								if (result == null)
									 result = new NullMask(outDims);
								result.setNull(i, true);
							}
							else
								values[i] = obj; 
						}   
					}
				}
			}
		}

		return result;
	}

	/**
	 * Maps the first length elements of src into dest, and returns a NullMask of the dest elements
	 * that received no value. Precedence per element: a source masked as null takes the null mapping
	 * if there is one, or else becomes null. Otherwise a table hit gives its stored value, or null
	 * for nullMarker. A miss gives the default value, or null when there is no default. Elements
	 * marked null in the result are never written, so dest keeps whatever it held there.
	 */
	public NullMask mapValues(
		Dimensions dimensions, 
		PointFloat3[] src,
		NullMask srcNullMask,
		PointFloat2[] dest) {

		// The element count is the product of the dimensions, e.g. 4 by 3 gives 12. src, dest and
		// srcNullMask must each cover at least that many entries or the loops index past their ends.
		int length = dimensions.calculateProduct();

		// Created on the first null only, so a call in which every element gets a value returns null
		// rather than an empty mask.
		NullMask destNullMask = null;

		Object o;
		PointFloat2[] defaultValue;
		// Read and coerced once per call, before any loop, so every miss in this call receives the
		// same value.
		Object val = dataMap.getDefaultValue3();
		if (val == null)
			defaultValue = null;
		else {
			try {
				// Any failure during coercion, unchecked ones included, is rethrown as an Error. Only
				// element 0 of the coerced array is ever used as the default.
				defaultValue = new ArrayPointFloat2(new Array(val)).getNativeArrayPointFloat2();
			} catch (Throwable t) { throw new Error("failed to coerce the default value"); }
		}

		// get the dataMap's destination NullMask
		NullMask dataMapNM = dataMap.getDestinationNullMask();

		// Four loops follow, one for each combination of source mask present or absent and data map
		// destination mask present or absent. They differ only in whether masked sources are checked
		// and whether nullMarker is recognised.
		if (srcNullMask == null) {
			if (dataMapNM == null) {
				for (int i=0; i<length; i++) {
					// Hashtable.get throws NullPointerException for a null key, so with no source mask every
					// src[i] up to length must be non-null. Matching uses hashCode as well as equals, so a
					// key matches by value, not by instance.
					o = get(src[i]); // get calls equals on the key
					if (o == null) { // get returns null if the value hasn't been set
						// A miss falls back to the default only when the data map has one; otherwise the
						// element is marked null.
						if (defaultValue == null) {
							if (destNullMask == null)
								destNullMask = new NullMask(dimensions);
							destNullMask.setNull(i, true);
						}
						else 
							dest[i] = defaultValue[0];
					}
					else
						dest[i] = (PointFloat2)o;
				}
			}
			else {
				// Same as the loop above, except that a stored nullMarker produces a null element instead
				// of being cast.
				for (int i=0; i<length; i++) {
					o = get(src[i]);
					if (o == null ) {
						if (defaultValue == null) {
							if (destNullMask == null)
								destNullMask = new NullMask(dimensions);
							destNullMask.setNull(i, true);
						}
						else 
							dest[i] = defaultValue[0];
					}
					else if (o == nullMarker ) { // the value maps to null
						if (destNullMask == null)
							destNullMask = new NullMask(dimensions);
						destNullMask.setNull(i, true);
					}
					else
						dest[i] = (PointFloat2)o;
				}
			}
		}
		else { // source nullMask exists
			// Evaluated once per call. getNullMapping is still fetched for each masked element and cast
			// to the destination type, so it must be castable to PointFloat2.
			boolean dataMapHasNullMapping = this.hasNullMapping();
			// Masked sources take the null mapping; stored nullMarker entries are not recognised on this
			// branch.
			if (dataMapNM == null) {
				// don't even consider the destinationNullMask
				for (int i=0; i<length; i++) {
					// Masked elements are resolved before any lookup, so src[i] may be null here and the
					// table is never consulted. The null mapping takes precedence over any entry stored for
					// that key.
					if (srcNullMask.getNull(i) ) { // srcNullMask's value is set to indicate the src[i] is null
						if (dataMapHasNullMapping) 
							dest[i] = (PointFloat2)this.getNullMapping();
						else {
							if (destNullMask == null)
								destNullMask = new NullMask(dimensions);
							destNullMask.setNull(i, true);
						}
					}
					else {
						o = get(src[i]);
						if (o == null) {
							if (defaultValue == null) {
								if (destNullMask == null)
									destNullMask = new NullMask(dimensions);
								destNullMask.setNull(i, true);
							}
							else 
								dest[i] = defaultValue[0];
						}
						else
							dest[i] = (PointFloat2)o;
					}
				}
			}
			else {
				// Both masks present: masked sources go through the null mapping, and lookups also
				// recognise nullMarker.
				for (int i=0; i<length; i++) {
					if (srcNullMask.getNull(i) ) { // srcNullMask's value is set to indicate the src[i] is null
						if (dataMapHasNullMapping) 
							dest[i] = (PointFloat2)this.getNullMapping();
						else {
							if (destNullMask == null)
								destNullMask = new NullMask(dimensions);
							destNullMask.setNull(i, true);
						}
					}
					else {
						o = get(src[i]);
						if (o == null) {
							if (defaultValue == null) {
								if (destNullMask == null)
									destNullMask = new NullMask(dimensions);
								destNullMask.setNull(i, true);
							}
							else 
								dest[i] = defaultValue[0];
						}
						else if (o == nullMarker ) { // the value maps to null
							if (destNullMask == null)
								destNullMask = new NullMask(dimensions);
							destNullMask.setNull(i, true);
						}
						else
							dest[i] = (PointFloat2)o;
					}
				}
			}
		}

		// Null when no element was marked, so callers must treat a null result as meaning no null
		// elements.
		return destNullMask;
	}

	/**
	 * Same rules and precedence as the PointFloat2 overload, writing PointFloat3 values. The default
	 * still comes from getDefaultValue3, coerced through ArrayPointFloat3, and only its first
	 * element is used.
	 */
	public NullMask mapValues(
		Dimensions dimensions, 
		PointFloat3[] src,
		NullMask srcNullMask,
		PointFloat3[] dest) {

		int length = dimensions.calculateProduct();

		NullMask destNullMask = null;

		Object o;
		PointFloat3[] defaultValue;
		Object val = dataMap.getDefaultValue3();
		if (val == null)
			defaultValue = null;
		else {
			try {
				defaultValue = new ArrayPointFloat3(new Array(val)).getNativeArrayPointFloat3();
			} catch (Throwable t) { throw new Error("failed to coerce the default value"); }
		}

		// get the dataMap's destination NullMask
		NullMask dataMapNM = dataMap.getDestinationNullMask();

		if (srcNullMask == null) {
			if (dataMapNM == null) {
				for (int i=0; i<length; i++) {
					// A null key makes Hashtable.get throw, so unmasked src entries must be non-null.
					o = get(src[i]); // get calls equals on the key
					if (o == null ) { // get returns null if the value hasn't been set
						if (defaultValue == null) {
							if (destNullMask == null)
								destNullMask = new NullMask(dimensions);
							destNullMask.setNull(i, true);
						}
						else 
							dest[i] = defaultValue[0];
					}
					else
						dest[i] = (PointFloat3)o;
				}
			}
			else {
				for (int i=0; i<length; i++) {
					o = get(src[i]);
					if (o == null ) {
						if (defaultValue == null) {
							if (destNullMask == null)
								destNullMask = new NullMask(dimensions);
							destNullMask.setNull(i, true);
						}
						else 
							dest[i] = defaultValue[0];
					}
					else if (o == nullMarker ) { // the value maps to null
						if (destNullMask == null)
							destNullMask = new NullMask(dimensions);
						destNullMask.setNull(i, true);
					}
					else
						dest[i] = (PointFloat3)o;
				}
			}
		}
		else { // source nullMask exists
			boolean dataMapHasNullMapping = this.hasNullMapping();
			if (dataMapNM == null) {
				// don't even consider the destinationNullMask
				for (int i=0; i<length; i++) {
					// Masked elements never reach the lookup, so a null src[i] is allowed here.
					if (srcNullMask.getNull(i) ) { // srcNullMask's value is set to indicate the src[i] is null
						if (dataMapHasNullMapping) 
							dest[i] = (PointFloat3)this.getNullMapping();
						else {
							if (destNullMask == null)
								destNullMask = new NullMask(dimensions);
							destNullMask.setNull(i, true);
						}
					}
					else {
						o = get(src[i]);
						if (o == null ) {
							if (defaultValue == null) {
								if (destNullMask == null)
									destNullMask = new NullMask(dimensions);
								destNullMask.setNull(i, true);
							}
							else 
								dest[i] = defaultValue[0];
						}
						else
							dest[i] = (PointFloat3)o;
					}
				}
			}
			else {
				for (int i=0; i<length; i++) {
					if (srcNullMask.getNull(i) ) { // srcNullMask's value is set to indicate the src[i] is null
						if (dataMapHasNullMapping) 
							dest[i] = (PointFloat3)this.getNullMapping();
						else {
							if (destNullMask == null)
								destNullMask = new NullMask(dimensions);
							destNullMask.setNull(i, true);
						}
					}
					else {
						o = get(src[i]);
						if (o == null ) {
							if (defaultValue == null) {
								if (destNullMask == null)
									destNullMask = new NullMask(dimensions);
								destNullMask.setNull(i, true);
							}
							else 
								dest[i] = defaultValue[0];
						}
						else if (o == nullMarker ) {// the value maps to null
							if (destNullMask == null)
								destNullMask = new NullMask(dimensions);
							destNullMask.setNull(i, true);
						}
						else
							dest[i] = (PointFloat3)o;
					}
				}
			}
		}

		return destNullMask;
	}

	/**
	 * Same rules and precedence as the PointFloat2 overload, writing Date values. The default comes
	 * from getDefaultValue3, coerced through ArrayDate, and only its first element is used.
	 */
	public NullMask mapValues(
		Dimensions dimensions, 
		PointFloat3[] src,
		NullMask srcNullMask,
		Date[] dest) {

		int length = dimensions.calculateProduct();

		NullMask destNullMask = null;

		Object o;
		Date[] defaultValue;
		Object val = dataMap.getDefaultValue3();
		if (val == null)
			defaultValue = null;
		else {
			try {
				defaultValue = new ArrayDate(new Array(val)).getNativeArrayDate();
			} catch (Throwable t) { throw new Error("failed to coerce the default value"); }
		}

		// get the dataMap's destination NullMask
		NullMask dataMapNM = dataMap.getDestinationNullMask();

		if (srcNullMask == null) {
			if (dataMapNM == null) {
				for (int i=0; i<length; i++) {
					o = get(src[i]); // get calls equals on the key
					if (o == null ) { // get returns null if the value hasn't been set
						if (defaultValue == null) {
							if (destNullMask == null)
								destNullMask = new NullMask(dimensions);
							destNullMask.setNull(i, true);
						}
						else 
							dest[i] = defaultValue[0];
					}
					else
						dest[i] = (Date)o;
				}
			}
			else {
				for (int i=0; i<length; i++) {
					o = get(src[i]);
					if (o == null ) {
						if (defaultValue == null) {
							if (destNullMask == null)
								destNullMask = new NullMask(dimensions);
							destNullMask.setNull(i, true);
						}
						else 
							dest[i] = defaultValue[0];
					}
					else if (o == nullMarker ) {// the value maps to null
						if (destNullMask == null)
							destNullMask = new NullMask(dimensions);
						destNullMask.setNull(i, true);
					}
					else
						dest[i] = (Date)o;
				}
			}
		}
		else {
			boolean dataMapHasNullMapping = this.hasNullMapping();
			if (dataMapNM == null) {
				// don't even consider the destinationNullMask
				for (int i=0; i<length; i++) {
					if (srcNullMask.getNull(i) ) { // srcNullMask's value is set to indicate the src[i] is null
						if (dataMapHasNullMapping) 
							dest[i] = (Date)this.getNullMapping();
						else {
							if (destNullMask == null)
								destNullMask = new NullMask(dimensions);
							destNullMask.setNull(i, true);
						}
					}
					else {
						o = get(src[i]);
						if (o == null ) {
							if (defaultValue == null) {
								if (destNullMask == null)
									destNullMask = new NullMask(dimensions);
								destNullMask.setNull(i, true);
							}
							else 
								dest[i] = defaultValue[0];
						}
						else
							dest[i] = (Date)o;
					}
				}
			}
			else {
				for (int i=0; i<length; i++) {
					if (srcNullMask.getNull(i) ) { // srcNullMask's value is set to indicate the src[i] is null
						if (dataMapHasNullMapping) 
							dest[i] = (Date)this.getNullMapping();
						else {
							if (destNullMask == null)
								destNullMask = new NullMask(dimensions);
							destNullMask.setNull(i, true);
						}
					}
					else {
						o = get(src[i]);
						if (o == null ) {
							if (defaultValue == null) {
								if (destNullMask == null)
									destNullMask = new NullMask(dimensions);
								destNullMask.setNull(i, true);
							}
							else 
								dest[i] = defaultValue[0];
						}
						else if (o == nullMarker ) { // the value maps to null
							if (destNullMask == null)
								destNullMask = new NullMask(dimensions);
							destNullMask.setNull(i, true);
						}
						else
							dest[i] = (Date)o;
					}
				}
			}
		}

		return destNullMask;
	}

	/**
	 * Same rules and precedence as the PointFloat2 overload, writing BigDecimal values. The default
	 * comes from getDefaultValue3, coerced through ArrayBigDecimal, and only its first element is
	 * used.
	 */
	public NullMask mapValues(
		Dimensions dimensions, 
		PointFloat3[] src,
		NullMask srcNullMask,
		BigDecimal[] dest) {

		int length = dimensions.calculateProduct();

		NullMask destNullMask = null;

		Object o;
		BigDecimal[] defaultValue;
		Object val = dataMap.getDefaultValue3();
		if (val == null)
			defaultValue = null;
		else {
			try {
				defaultValue = new ArrayBigDecimal(new Array(val)).getNativeArrayBigDecimal();
			} catch (Throwable t) { throw new Error("failed to coerce the default value"); }
		}

		// get the dataMap's destination NullMask
		NullMask dataMapNM = dataMap.getDestinationNullMask();

		if (srcNullMask == null) {
			if (dataMapNM == null) {
				for (int i=0; i<length; i++) {
					o = get(src[i]); // get calls equals on the key
					if (o == null ) { // get returns null if the value hasn't been set
						if (defaultValue == null) {
							if (destNullMask == null)
								destNullMask = new NullMask(dimensions);
							destNullMask.setNull(i, true);
						}
						else 
							dest[i] = defaultValue[0];
					}
					else
						dest[i] = (BigDecimal)o;
				}
			}
			else {
				for (int i=0; i<length; i++) {
					o = get(src[i]);
					if (o == null ) {
						if (defaultValue == null) {
							if (destNullMask == null)
								destNullMask = new NullMask(dimensions);
							destNullMask.setNull(i, true);
						}
						else 
							dest[i] = defaultValue[0];
					}
					else if (o == nullMarker ) {// the value maps to null
						if (destNullMask == null)
							destNullMask = new NullMask(dimensions);
						destNullMask.setNull(i, true);
					}
					else
						dest[i] = (BigDecimal)o;
				}
			}
		}
		else {
			boolean dataMapHasNullMapping = this.hasNullMapping();
			if (dataMapNM == null) {
				// don't even consider the destinationNullMask
				for (int i=0; i<length; i++) {
					if (srcNullMask.getNull(i) ) { // srcNullMask's value is set to indicate the src[i] is null
						if (dataMapHasNullMapping) 
							dest[i] = (BigDecimal)this.getNullMapping();
						else {
							if (destNullMask == null)
								destNullMask = new NullMask(dimensions);
							destNullMask.setNull(i, true);
						}
					}
					else {
						o = get(src[i]);
						if (o == null ) {
							if (defaultValue == null) {
								if (destNullMask == null)
									destNullMask = new NullMask(dimensions);
								destNullMask.setNull(i, true);
							}
							else 
								dest[i] = defaultValue[0];
						}
						else
							dest[i] = (BigDecimal)o;
					}
				}
			}
			else {
				for (int i=0; i<length; i++) {
					if (srcNullMask.getNull(i) ) { // srcNullMask's value is set to indicate the src[i] is null
						if (dataMapHasNullMapping) 
							dest[i] = (BigDecimal)this.getNullMapping();
						else {
							if (destNullMask == null)
								destNullMask = new NullMask(dimensions);
							destNullMask.setNull(i, true);
						}
					}
					else {
						o = get(src[i]);
						if (o == null ) {
							if (defaultValue == null) {
								if (destNullMask == null)
									destNullMask = new NullMask(dimensions);
								destNullMask.setNull(i, true);
							}
							else 
								dest[i] = defaultValue[0];
						}
						else if (o == nullMarker ) { // the value maps to null
							if (destNullMask == null)
								destNullMask = new NullMask(dimensions);
							destNullMask.setNull(i, true);
						}
						else
							dest[i] = (BigDecimal)o;
					}
				}
			}
		}

		return destNullMask;
	}

	/**
	 * Same rules and precedence as the PointFloat2 overload, writing Color values. The default comes
	 * from getDefaultValue3, coerced through ArrayColor, and only its first element is used.
	 */
	public NullMask mapValues(
		Dimensions dimensions, 
		PointFloat3[] src,
		NullMask srcNullMask,
		Color[] dest) {

		int length = dimensions.calculateProduct();

		NullMask destNullMask = null;

		Object o;
		Color[] defaultValue;
		Object val = dataMap.getDefaultValue3();
		if (val == null)
			defaultValue = null;
		else {
			try {
				defaultValue = new ArrayColor(new Array(val)).getNativeArrayColor();
			} catch (Throwable t) { throw new Error("failed to coerce the default value"); }
		}

		// get the dataMap's destination NullMask
		NullMask dataMapNM = dataMap.getDestinationNullMask();

		if (srcNullMask == null) {
			if (dataMapNM == null) {
				for (int i=0; i<length; i++) {
					o = get(src[i]); // get calls equals on the key
					if (o == null ) { // get returns null if the value hasn't been set
						if (defaultValue == null) {
							if (destNullMask == null)
								destNullMask = new NullMask(dimensions);
							destNullMask.setNull(i, true);
						}
						else 
							dest[i] = defaultValue[0];
					}
					else
						dest[i] = (Color)o;
				}
			}
			else {
				for (int i=0; i<length; i++) {
					o = get(src[i]);
					if (o == null ) {
						if (defaultValue == null) {
							if (destNullMask == null)
								destNullMask = new NullMask(dimensions);
							destNullMask.setNull(i, true);
						}
						else 
							dest[i] = defaultValue[0];
					}
					else if (o == nullMarker ) {// the value maps to null
						if (destNullMask == null)
							destNullMask = new NullMask(dimensions);
						destNullMask.setNull(i, true);
					}
					else
						dest[i] = (Color)o;
				}
			}
		}
		else {
			boolean dataMapHasNullMapping = this.hasNullMapping();
			if (dataMapNM == null) {
				// don't even consider the destinationNullMask
				for (int i=0; i<length; i++) {
					if (srcNullMask.getNull(i) ) { // srcNullMask's value is set to indicate the src[i] is null
						if (dataMapHasNullMapping) 
							dest[i] = (Color)this.getNullMapping();
						else {
							if (destNullMask == null)
								destNullMask = new NullMask(dimensions);
							destNullMask.setNull(i, true);
						}
					}
					else {
						o = get(src[i]);
						if (o == null ) {
							if (defaultValue == null) {
								if (destNullMask == null)
									destNullMask = new NullMask(dimensions);
								destNullMask.setNull(i, true);
							}
							else 
								dest[i] = defaultValue[0];
						}
						else
							dest[i] = (Color)o;
					}
				}
			}
			else {
				for (int i=0; i<length; i++) {
					if (srcNullMask.getNull(i) ) { // srcNullMask's value is set to indicate the src[i] is null
						if (dataMapHasNullMapping) 
							dest[i] = (Color)this.getNullMapping();
						else {
							if (destNullMask == null)
								destNullMask = new NullMask(dimensions);
							destNullMask.setNull(i, true);
						}
					}
					else {
						o = get(src[i]);
						if (o == null ) {
							if (defaultValue == null) {
								if (destNullMask == null)
									destNullMask = new NullMask(dimensions);
								destNullMask.setNull(i, true);
							}
							else 
								dest[i] = defaultValue[0];
						}
						else if (o == nullMarker ) {// the value maps to null
							if (destNullMask == null)
								destNullMask = new NullMask(dimensions);
							destNullMask.setNull(i, true);
						}
						else
							dest[i] = (Color)o;
					}
				}
			}
		}

		return destNullMask;
	}

	/**
	 * Same rules and precedence as the PointFloat2 overload, writing String values. The default
	 * comes from getDefaultValue3, coerced through ArrayString, and only its first element is used.
	 */
	public NullMask mapValues(
		Dimensions dimensions, 
		PointFloat3[] src,
		NullMask srcNullMask,
		String[] dest) {

		int length = dimensions.calculateProduct();

		NullMask destNullMask = null;

		Object o;
		String[] defaultValue;
		Object val = dataMap.getDefaultValue3();
		if (val == null)
			defaultValue = null;
		else {
			try {
				defaultValue = new ArrayString(new Array(val)).getNativeArrayString();
			} catch (Throwable t) { throw new Error("failed to coerce the default value"); }
		}

		// get the dataMap's destination NullMask
		NullMask dataMapNM = dataMap.getDestinationNullMask();

		if (srcNullMask == null) {
			if (dataMapNM == null) {
				for (int i=0; i<length; i++) {
					o = get(src[i]); // get calls equals on the key
					if (o == null ) { // get returns null if the value hasn't been set
						if (defaultValue == null) {
							if (destNullMask == null)
								destNullMask = new NullMask(dimensions);
							destNullMask.setNull(i, true);
						}
						else 
							dest[i] = defaultValue[0];
					}
					else
						dest[i] = (String)o;
				}
			}
			else {
				for (int i=0; i<length; i++) {
					o = get(src[i]);
					if (o == null ) {
						if (defaultValue == null) {
							if (destNullMask == null)
								destNullMask = new NullMask(dimensions);
							destNullMask.setNull(i, true);
						}
						else 
							dest[i] = defaultValue[0];
					}
					else if (o == nullMarker ) {// the value maps to null
						if (destNullMask == null)
							destNullMask = new NullMask(dimensions);
						destNullMask.setNull(i, true);
					}
					else
						dest[i] = (String)o;
				}
			}
		}
		else {
			boolean dataMapHasNullMapping = this.hasNullMapping();
			if (dataMapNM == null) {
				// don't even consider the destinationNullMask
				for (int i=0; i<length; i++) {
					if (srcNullMask.getNull(i) ) { // srcNullMask's value is set to indicate the src[i] is null
						if (dataMapHasNullMapping) 
							dest[i] = (String)this.getNullMapping();
						else {
							if (destNullMask == null)
								destNullMask = new NullMask(dimensions);
							destNullMask.setNull(i, true);
						}
					}
					else {
						o = get(src[i]);
						if (o == null ) {
							if (defaultValue == null) {
								if (destNullMask == null)
									destNullMask = new NullMask(dimensions);
								destNullMask.setNull(i, true);
							}
							else 
								dest[i] = defaultValue[0];
						}
						else
							dest[i] = (String)o;
					}
				}
			}
			else {
				for (int i=0; i<length; i++) {
					if (srcNullMask.getNull(i) ) { // srcNullMask's value is set to indicate the src[i] is null
						if (dataMapHasNullMapping) 
							dest[i] = (String)this.getNullMapping();
						else {
							if (destNullMask == null)
								destNullMask = new NullMask(dimensions);
							destNullMask.setNull(i, true);
						}
					}
					else {
						o = get(src[i]);
						if (o == null ) {
							if (defaultValue == null) {
								if (destNullMask == null)
									destNullMask = new NullMask(dimensions);
								destNullMask.setNull(i, true);
							}
							else 
								dest[i] = defaultValue[0];
						}
						else if (o == nullMarker ) {// the value maps to null
							if (destNullMask == null)
								destNullMask = new NullMask(dimensions);
							destNullMask.setNull(i, true);
						}
						else
							dest[i] = (String)o;
					}
				}
			}
		}

		return destNullMask;
	}

	/**
	 * Mapped array of PointFloat3 to Object
	 * 
	 * @return Note: output values unset where nulls are set 
	 */
	public NullMask mapValues(Dimensions dims, PointFloat3[] input, NullMask nulls, Object[] output) {
		Object val;
		// Number of elements to map, e.g. dims 4 x 3 gives 12. Input and output must each hold at
		// least this many entries. A size of 0 writes nothing and returns null.
		int size = dims.calculateProduct();
		// Created only when the first null result appears, so a null return means all size entries
		// of output were written.
		NullMask outNulls = null;
		// The default is read and coerced once per call, before any lookup. A default that cannot
		// be coerced fails the call even when every key is found.
		final Object defaultValue = dataMap.getDefaultValue3();
		Object[] defaultValues;
		if (defaultValue == null) {
			defaultValues = null;
		} else {
			try {
				// Only element 0 of the coerced array is used. It must have at least one element,
				// or the first missed key throws.
				defaultValues = new ArrayObject(new Array(defaultValue)).getNativeArrayObject();
			} catch (Throwable th) {
				// Every Throwable from coercion, unchecked ones included, becomes an Error, so
				// callers catching Exception will not see it.
				throw new Error("failed to coerce the default value");
			}
		}
        
		// Only tested against null. When it is set, a stored nullMarker yields a null output
		// entry; when it is null, the marker test is skipped entirely.
		final NullMask destNulls = dataMap.getDestinationNullMask();
        
		// The four loops differ only in the input-null test and the marker test. A change to the
		// lookup rules must be repeated in all four, and in every overload.
		if (nulls == null) {
			if (destNulls == null) {
				for (int i = 0; i < size; i += 1) {
					// Hashtable.get throws NullPointerException for a null key, so every input
					// element not masked by nulls must be non-null.
					val = get(input[i]);
					// A null from get means the key is absent: the default is written if there is
					// one, otherwise the entry is marked null.
					if (val == null) {
						if (defaultValues == null) {
							if (outNulls == null) {
								outNulls = new NullMask(dims);
							}
							outNulls.setNull(i, true);
						} else {
							output[i] = defaultValues[0];
						}
					} else {
						output[i] = val;
					}
				}
			} else {
				// Same as the loop above, except that a stored nullMarker is reported in outNulls
				// instead of being written.
				for (int i = 0; i < size; i += 1) {
					val = get(input[i]);
					if (val == null) {
						if (defaultValues == null) {
							if (outNulls == null) {
								outNulls = new NullMask(dims);
							}
							outNulls.setNull(i, true);
						} else {
							output[i] = defaultValues[0];
						}
					} else if (val == nullMarker) {
						if (outNulls == null) {
							outNulls = new NullMask(dims);
						}
						outNulls.setNull(i, true);
					} else {
						output[i] = val;
					}
				}
			}
		} else {
			// Read once per call, although getNullMapping is still called for each masked element.
			final boolean setNullMapping = hasNullMapping();
			if (destNulls == null) {
				for (int i = 0; i < size; i += 1) {
					// Masked entries are never looked up, so their input elements may be null.
					if (nulls.getNull(i)) {
						if (setNullMapping) {
							// The null mapping is written as returned. It is not checked against
							// nullMarker or the destination mask.
							output[i] = getNullMapping();
						} else {
							if (outNulls == null) {
								outNulls = new NullMask(dims);
							}
							outNulls.setNull(i, true);
						}
					} else {
						val = get(input[i]);
						if (val == null) {
							if (defaultValues == null) {
								if (outNulls == null) {
									outNulls = new NullMask(dims);
								}
								outNulls.setNull(i, true);
							} else {
								output[i] = defaultValues[0];
							}
						} else {
							output[i] = val;
						}
					}
				}
			} else {
				for (int i = 0; i < size; i += 1) {
					if (nulls.getNull(i)) {
						if (setNullMapping) {
							output[i] = getNullMapping();
						} else {
							if (outNulls == null) {
								outNulls = new NullMask(dims);
							}
							outNulls.setNull(i, true);
						}
					} else {
						val = get(input[i]);
						if (val == null) {
							if (defaultValues == null) {
								if (outNulls == null) {
									outNulls = new NullMask(dims);
								}
								outNulls.setNull(i, true);
							} else {
								output[i] = defaultValues[0];
							}
						} else if (val == nullMarker) {
							if (outNulls == null) {
								outNulls = new NullMask(dims);
							}
							outNulls.setNull(i, true);
						} else {
							output[i] = val;
						}
					}
				}
			}
		}
		// Entries marked here were not written, so output keeps whatever the caller had in those
		// slots.
		return outNulls;
	}

	/**
	 * Mapped array of Time to PointFloat2
	 * 
	 * @return Note: output values unset where nulls are set 
	 */
	public NullMask mapValues(Dimensions dims, Date[] input, NullMask nulls, PointFloat2[] output) {
		Object val;
		// Same rules as the PointFloat3 to Object overload. Here the output is typed, so stored
		// values must be PointFloat2.
		int size = dims.calculateProduct();
		NullMask outNulls = null;
		final Object defaultValue = dataMap.getDefaultValue3();
		PointFloat2[] defaultValues;
		if (defaultValue == null) {
			defaultValues = null;
		} else {
			try {
				// Coerced to PointFloat2 so that element 0 can go straight into output.
				defaultValues = new ArrayPointFloat2(new Array(defaultValue)).getNativeArrayPointFloat2();
			} catch (Throwable th) {
				throw new Error("failed to coerce the default value");
			}
		}
        
		final NullMask destNulls = dataMap.getDestinationNullMask();
        
		if (nulls == null) {
			if (destNulls == null) {
				for (int i = 0; i < size; i += 1) {
					// Date keys match by Date.equals, i.e. by millisecond time, so two Dates with
					// the same time find the same entry.
					val = get(input[i]);
					if (val == null) {
						if (defaultValues == null) {
							if (outNulls == null) {
								outNulls = new NullMask(dims);
							}
							outNulls.setNull(i, true);
						} else {
							output[i] = defaultValues[0];
						}
					} else {
						// Any stored value that is not a PointFloat2 throws ClassCastException
						// here.
						output[i] = (PointFloat2)val;
					}
				}
			} else {
				for (int i = 0; i < size; i += 1) {
					val = get(input[i]);
					if (val == null) {
						if (defaultValues == null) {
							if (outNulls == null) {
								outNulls = new NullMask(dims);
							}
							outNulls.setNull(i, true);
						} else {
							output[i] = defaultValues[0];
						}
					} else if (val == nullMarker) {
						if (outNulls == null) {
							outNulls = new NullMask(dims);
						}
						outNulls.setNull(i, true);
					} else {
						output[i] = (PointFloat2)val;
					}
				}
			}
		} else {
			final boolean setNullMapping = hasNullMapping();
			if (destNulls == null) {
				for (int i = 0; i < size; i += 1) {
					if (nulls.getNull(i)) {
						if (setNullMapping) {
							// getNullMapping must return a PointFloat2 or null, or this cast
							// throws.
							output[i] = (PointFloat2)getNullMapping();
						} else {
							if (outNulls == null) {
								outNulls = new NullMask(dims);
							}
							outNulls.setNull(i, true);
						}
					} else {
						val = get(input[i]);
						if (val == null) {
							if (defaultValues == null) {
								if (outNulls == null) {
									outNulls = new NullMask(dims);
								}
								outNulls.setNull(i, true);
							} else {
								output[i] = defaultValues[0];
							}
						} else {
							output[i] = (PointFloat2)val;
						}
					}
				}
			} else {
				for (int i = 0; i < size; i += 1) {
					if (nulls.getNull(i)) {
						if (setNullMapping) {
							output[i] = (PointFloat2)getNullMapping();
						} else {
							if (outNulls == null) {
								outNulls = new NullMask(dims);
							}
							outNulls.setNull(i, true);
						}
					} else {
						val = get(input[i]);
						if (val == null) {
							if (defaultValues == null) {
								if (outNulls == null) {
									outNulls = new NullMask(dims);
								}
								outNulls.setNull(i, true);
							} else {
								output[i] = defaultValues[0];
							}
						} else if (val == nullMarker) {
							if (outNulls == null) {
								outNulls = new NullMask(dims);
							}
							outNulls.setNull(i, true);
						} else {
							output[i] = (PointFloat2)val;
						}
					}
				}
			}
		}
		return outNulls;
	}

	/**
	 * Mapped array of Time to PointFloat3
	 * 
	 * @return Note: output values unset where nulls are set 
	 */
	public NullMask mapValues(Dimensions dims, Date[] input, NullMask nulls, PointFloat3[] output) {
		Object val;
		// Same rules as the PointFloat3 to Object overload, with PointFloat3 as the output type.
		int size = dims.calculateProduct();
		NullMask outNulls = null;
		final Object defaultValue = dataMap.getDefaultValue3();
		PointFloat3[] defaultValues;
		if (defaultValue == null) {
			defaultValues = null;
		} else {
			try {
				// Coerced to PointFloat3 so that element 0 can go straight into output.
				defaultValues = new ArrayPointFloat3(new Array(defaultValue)).getNativeArrayPointFloat3();
			} catch (Throwable th) {
				throw new Error("failed to coerce the default value");
			}
		}
        
		final NullMask destNulls = dataMap.getDestinationNullMask();
        
		if (nulls == null) {
			if (destNulls == null) {
				for (int i = 0; i < size; i += 1) {
					val = get(input[i]);
					if (val == null) {
						if (defaultValues == null) {
							if (outNulls == null) {
								outNulls = new NullMask(dims);
							}
							outNulls.setNull(i, true);
						} else {
							output[i] = defaultValues[0];
						}
					} else {
						// Any stored value that is not a PointFloat3 throws ClassCastException
						// here.
						output[i] = (PointFloat3)val;
					}
				}
			} else {
				for (int i = 0; i < size; i += 1) {
					val = get(input[i]);
					if (val == null) {
						if (defaultValues == null) {
							if (outNulls == null) {
								outNulls = new NullMask(dims);
							}
							outNulls.setNull(i, true);
						} else {
							output[i] = defaultValues[0];
						}
					} else if (val == nullMarker) {
						if (outNulls == null) {
							outNulls = new NullMask(dims);
						}
						outNulls.setNull(i, true);
					} else {
						output[i] = (PointFloat3)val;
					}
				}
			}
		} else {
			final boolean setNullMapping = hasNullMapping();
			if (destNulls == null) {
				for (int i = 0; i < size; i += 1) {
					if (nulls.getNull(i)) {
						if (setNullMapping) {
							// getNullMapping must return a PointFloat3 or null, or this cast
							// throws.
							output[i] = (PointFloat3)getNullMapping();
						} else {
							if (outNulls == null) {
								outNulls = new NullMask(dims);
							}
							outNulls.setNull(i, true);
						}
					} else {
						val = get(input[i]);
						if (val == null) {
							if (defaultValues == null) {
								if (outNulls == null) {
									outNulls = new NullMask(dims);
								}
								outNulls.setNull(i, true);
							} else {
								output[i] = defaultValues[0];
							}
						} else {
							output[i] = (PointFloat3)val;
						}
					}
				}
			} else {
				for (int i = 0; i < size; i += 1) {
					if (nulls.getNull(i)) {
						if (setNullMapping) {
							output[i] = (PointFloat3)getNullMapping();
						} else {
							if (outNulls == null) {
								outNulls = new NullMask(dims);
							}
							outNulls.setNull(i, true);
						}
					} else {
						val = get(input[i]);
						if (val == null) {
							if (defaultValues == null) {
								if (outNulls == null) {
									outNulls = new NullMask(dims);
								}
								outNulls.setNull(i, true);
							} else {
								output[i] = defaultValues[0];
							}
						} else if (val == nullMarker) {
							if (outNulls == null) {
								outNulls = new NullMask(dims);
							}
							outNulls.setNull(i, true);
						} else {
							output[i] = (PointFloat3)val;
						}
					}
				}
			}
		}
		return outNulls;
	}

	/**
	 * Mapped array of Time to Time
	 * 
	 * @return Note: output values unset where nulls are set 
	 */
	public NullMask mapValues(Dimensions dims, Date[] input, NullMask nulls, Date[] output) {
		Object val;
		// Same rules as the PointFloat3 to Object overload, with Date as both key and output type.
		int size = dims.calculateProduct();
		NullMask outNulls = null;
		final Object defaultValue = dataMap.getDefaultValue3();
		Date[] defaultValues;
		if (defaultValue == null) {
			defaultValues = null;
		} else {
			try {
				// Coerced to Date so that element 0 can go straight into output.
				defaultValues = new ArrayDate(new Array(defaultValue)).getNativeArrayDate();
			} catch (Throwable th) {
				throw new Error("failed to coerce the default value");
			}
		}
        
		final NullMask destNulls = dataMap.getDestinationNullMask();
        
		if (nulls == null) {
			if (destNulls == null) {
				for (int i = 0; i < size; i += 1) {
					val = get(input[i]);
					if (val == null) {
						if (defaultValues == null) {
							if (outNulls == null) {
								outNulls = new NullMask(dims);
							}
							outNulls.setNull(i, true);
						} else {
							// Every defaulted entry receives the same Date object, so changing one
							// through output changes them all.
							output[i] = defaultValues[0];
						}
					} else {
						// The stored Date is placed by reference. Mutating it through output also
						// changes the value held in this table.
						output[i] = (Date)val;
					}
				}
			} else {
				for (int i = 0; i < size; i += 1) {
					val = get(input[i]);
					if (val == null) {
						if (defaultValues == null) {
							if (outNulls == null) {
								outNulls = new NullMask(dims);
							}
							outNulls.setNull(i, true);
						} else {
							output[i] = defaultValues[0];
						}
					} else if (val == nullMarker) {
						if (outNulls == null) {
							outNulls = new NullMask(dims);
						}
						outNulls.setNull(i, true);
					} else {
						output[i] = (Date)val;
					}
				}
			}
		} else {
			final boolean setNullMapping = hasNullMapping();
			if (destNulls == null) {
				for (int i = 0; i < size; i += 1) {
					if (nulls.getNull(i)) {
						if (setNullMapping) {
							// getNullMapping must return a Date or null, or this cast throws.
							output[i] = (Date)getNullMapping();
						} else {
							if (outNulls == null) {
								outNulls = new NullMask(dims);
							}
							outNulls.setNull(i, true);
						}
					} else {
						val = get(input[i]);
						if (val == null) {
							if (defaultValues == null) {
								if (outNulls == null) {
									outNulls = new NullMask(dims);
								}
								outNulls.setNull(i, true);
							} else {
								output[i] = defaultValues[0];
							}
						} else {
							output[i] = (Date)val;
						}
					}
				}
			} else {
				for (int i = 0; i < size; i += 1) {
					if (nulls.getNull(i)) {
						if (setNullMapping) {
							output[i] = (Date)getNullMapping();
						} else {
							if (outNulls == null) {
								outNulls = new NullMask(dims);
							}
							outNulls.setNull(i, true);
						}
					} else {
						val = get(input[i]);
						if (val == null) {
							if (defaultValues == null) {
								if (outNulls == null) {
									outNulls = new NullMask(dims);
								}
								outNulls.setNull(i, true);
							} else {
								output[i] = defaultValues[0];
							}
						} else if (val == nullMarker) {
							if (outNulls == null) {
								outNulls = new NullMask(dims);
							}
							outNulls.setNull(i, true);
						} else {
							output[i] = (Date)val;
						}
					}
				}
			}
		}
		return outNulls;
	}

	/**
	 * Mapped array of Time to BigDecimal
	 * 
	 * @return Note: output values unset where nulls are set 
	 */
	public NullMask mapValues(Dimensions dims, Date[] input, NullMask nulls, BigDecimal[] output) {
		Object val;
		// Same rules as the PointFloat3 to Object overload, with BigDecimal as the output type.
		int size = dims.calculateProduct();
		NullMask outNulls = null;
		final Object defaultValue = dataMap.getDefaultValue3();
		BigDecimal[] defaultValues;
		if (defaultValue == null) {
			defaultValues = null;
		} else {
			try {
				// Coerced to BigDecimal so that element 0 can go straight into output.
				defaultValues = new ArrayBigDecimal(new Array(defaultValue)).getNativeArrayBigDecimal();
			} catch (Throwable th) {
				throw new Error("failed to coerce the default value");
			}
		}
        
		final NullMask destNulls = dataMap.getDestinationNullMask();
        
		if (nulls == null) {
			if (destNulls == null) {
				for (int i = 0; i < size; i += 1) {
					val = get(input[i]);
					if (val == null) {
						if (defaultValues == null) {
							if (outNulls == null) {
								outNulls = new NullMask(dims);
							}
							outNulls.setNull(i, true);
						} else {
							output[i] = defaultValues[0];
						}
					} else {
						// Any stored value that is not a BigDecimal throws ClassCastException
						// here.
						output[i] = (BigDecimal)val;
					}
				}
			} else {
				for (int i = 0; i < size; i += 1) {
					val = get(input[i]);
					if (val == null) {
						if (defaultValues == null) {
							if (outNulls == null) {
								outNulls = new NullMask(dims);
							}
							outNulls.setNull(i, true);
						} else {
							output[i] = defaultValues[0];
						}
					} else if (val == nullMarker) {
						if (outNulls == null) {
							outNulls = new NullMask(dims);
						}
						outNulls.setNull(i, true);
					} else {
						output[i] = (BigDecimal)val;
					}
				}
			}
		} else {
			final boolean setNullMapping = hasNullMapping();
			if (destNulls == null) {
				for (int i = 0; i < size; i += 1) {
					if (nulls.getNull(i)) {
						if (setNullMapping) {
							// getNullMapping must return a BigDecimal or null, or this cast
							// throws.
							output[i] = (BigDecimal)getNullMapping();
						} else {
							if (outNulls == null) {
								outNulls = new NullMask(dims);
							}
							outNulls.setNull(i, true);
						}
					} else {
						val = get(input[i]);
						if (val == null) {
							if (defaultValues == null) {
								if (outNulls == null) {
									outNulls = new NullMask(dims);
								}
								outNulls.setNull(i, true);
							} else {
								output[i] = defaultValues[0];
							}
						} else {
							output[i] = (BigDecimal)val;
						}
					}
				}
			} else {
				for (int i = 0; i < size; i += 1) {
					if (nulls.getNull(i)) {
						if (setNullMapping) {
							output[i] = (BigDecimal)getNullMapping();
						} else {
							if (outNulls == null) {
								outNulls = new NullMask(dims);
							}
							outNulls.setNull(i, true);
						}
					} else {
						val = get(input[i]);
						if (val == null) {
							if (defaultValues == null) {
								if (outNulls == null) {
									outNulls = new NullMask(dims);
								}
								outNulls.setNull(i, true);
							} else {
								output[i] = defaultValues[0];
							}
						} else if (val == nullMarker) {
							if (outNulls == null) {
								outNulls = new NullMask(dims);
							}
							outNulls.setNull(i, true);
						} else {
							output[i] = (BigDecimal)val;
						}
					}
				}
			}
		}
		return outNulls;
	}

	/**
	 * Mapped array of Time to Color
	 * 
	 * @return Note: output values unset where nulls are set 
	 */
	public NullMask mapValues(Dimensions dims, Date[] input, NullMask nulls, Color[] output) {
		Object val;
		// Same rules as the PointFloat3 to Object overload, with Color as the output type.
		int size = dims.calculateProduct();
		NullMask outNulls = null;
		final Object defaultValue = dataMap.getDefaultValue3();
		Color[] defaultValues;
		if (defaultValue == null) {
			defaultValues = null;
		} else {
			try {
				// Coerced to Color so that element 0 can go straight into output.
				defaultValues = new ArrayColor(new Array(defaultValue)).getNativeArrayColor();
			} catch (Throwable th) {
				throw new Error("failed to coerce the default value");
			}
		}
        
		final NullMask destNulls = dataMap.getDestinationNullMask();
        
		if (nulls == null) {
			if (destNulls == null) {
				for (int i = 0; i < size; i += 1) {
					val = get(input[i]);
					if (val == null) {
						if (defaultValues == null) {
							if (outNulls == null) {
								outNulls = new NullMask(dims);
							}
							outNulls.setNull(i, true);
						} else {
							output[i] = defaultValues[0];
						}
					} else {
						// Any stored value that is not a Color throws ClassCastException here.
						output[i] = (Color)val;
					}
				}
			} else {
				for (int i = 0; i < size; i += 1) {
					val = get(input[i]);
					if (val == null) {
						if (defaultValues == null) {
							if (outNulls == null) {
								outNulls = new NullMask(dims);
							}
							outNulls.setNull(i, true);
						} else {
							output[i] = defaultValues[0];
						}
					} else if (val == nullMarker) {
						if (outNulls == null) {
							outNulls = new NullMask(dims);
						}
						outNulls.setNull(i, true);
					} else {
						output[i] = (Color)val;
					}
				}
			}
		} else {
			final boolean setNullMapping = hasNullMapping();
			if (destNulls == null) {
				for (int i = 0; i < size; i += 1) {
					if (nulls.getNull(i)) {
						if (setNullMapping) {
							// getNullMapping must return a Color or null, or this cast throws.
							output[i] = (Color)getNullMapping();
						} else {
							if (outNulls == null) {
								outNulls = new NullMask(dims);
							}
							outNulls.setNull(i, true);
						}
					} else {
						val = get(input[i]);
						if (val == null) {
							if (defaultValues == null) {
								if (outNulls == null) {
									outNulls = new NullMask(dims);
								}
								outNulls.setNull(i, true);
							} else {
								output[i] = defaultValues[0];
							}
						} else {
							output[i] = (Color)val;
						}
					}
				}
			} else {
				for (int i = 0; i < size; i += 1) {
					if (nulls.getNull(i)) {
						if (setNullMapping) {
							output[i] = (Color)getNullMapping();
						} else {
							if (outNulls == null) {
								outNulls = new NullMask(dims);
							}
							outNulls.setNull(i, true);
						}
					} else {
						val = get(input[i]);
						if (val == null) {
							if (defaultValues == null) {
								if (outNulls == null) {
									outNulls = new NullMask(dims);
								}
								outNulls.setNull(i, true);
							} else {
								output[i] = defaultValues[0];
							}
						} else if (val == nullMarker) {
							if (outNulls == null) {
								outNulls = new NullMask(dims);
							}
							outNulls.setNull(i, true);
						} else {
							output[i] = (Color)val;
						}
					}
				}
			}
		}
		return outNulls;
	}

	/**
	 * Maps Date keys to String results. Only the first dimensions.calculateProduct() entries are
	 * read and written, so both arrays must be at least that long. Returns a mask of the
	 * destination positions that end up null, or null when there are none; destination entries at
	 * those positions are not written. The unbraced "if ( nullMask == null ) if ( dstNullMask ==
	 * null ) ... else ... else" relies on each else binding to the nearest if. The first else is
	 * the data-map-mask case and the second is the source-mask case, so any added braces must keep
	 * that pairing.
	 */
	public NullMask mapValues ( Dimensions dimensions,
								Date [] source,
								NullMask nullMask,
								String [] destination )
	{
		// For example, dimensions of 3 by 4 give a length of 12.
		int length = dimensions.calculateProduct ();
		NullMask destNullMask = null;
		Object defaultValue = dataMap.getDefaultValue3 ();
		String [] defaultStringValue;
		if ( defaultValue == null )
			defaultStringValue = null;
		else
		{
			// The default is coerced to the destination element type once, before any loop, and
			// only its first element is used. Any failure in coercion becomes an Error, so a
			// default that cannot convert aborts the whole call even when no key is missing.
			try { defaultStringValue = new ArrayString ( new Array ( defaultValue ) ).getNativeArrayString (); }
			catch ( Throwable e ) { throw new Error ( "failed to coerce the default value" ); }
		}

		// when present, values mapped to the null marker become null
		NullMask dstNullMask = dataMap.getDestinationNullMask ();

		// if the source has no null mask
		if ( nullMask == null )
		// if the data map has no null mask
		if ( dstNullMask == null )
		{
			for ( int i = 0; i < length; ++i )
			{
				// Without a source null mask, every source entry is used as a key. Hashtable.get
				// throws NullPointerException on a null key, so source must hold no nulls here. A
				// null result means the key is absent, not that it maps to null.
				Object obj = get ( source [ i ] );
				// A missing key takes the default value when there is one; otherwise it becomes
				// null in the returned mask.
				if ( obj == null )
				if ( defaultStringValue == null )
				{
					// The mask is created only at the first null position, so a call with no nulls
					// returns null rather than an all-false mask.
					if ( destNullMask == null )
						destNullMask = new NullMask ( dimensions );
					destNullMask.setNull ( i, true );
				}
				else
					destination [ i ] = defaultStringValue [ 0 ];
				else
					destination [ i ] = (String) obj;
			}
		}

		// the data map has a null mask
		else
		{
			for ( int i = 0; i < length; ++i )
			{
				Object obj = get ( source [ i ] );
				if ( obj == null )
				if ( defaultStringValue == null )
				{
					if ( destNullMask == null )
						destNullMask = new NullMask ( dimensions );
					destNullMask.setNull ( i, true );
				}
				else
					destination [ i ] = defaultStringValue [ 0 ];
				else
				if ( obj == nullMarker )
				{
					// A key explicitly mapped to null becomes null in the returned mask. The
					// default never applies to it, because the default is used only for absent
					// keys.
					if ( destNullMask == null )
						destNullMask = new NullMask ( dimensions );
					destNullMask.setNull ( i, true );
				}
				else
					destination [ i ] = (String) obj;
			}
		}

		// the source has a null mask
		else
		{
			// Read once per call rather than once per element.
			boolean hasNullMapping = hasNullMapping ();

			// if the data map has no null mask
			if ( dstNullMask == null )
			{
				for ( int i = 0; i < length; ++i )
				{
					// if the value is null
					if ( nullMask.getNull ( i ) )
					{
						// A null source entry is never used as a key. It takes the null mapping
						// when one exists and otherwise stays null. The null mapping is cast
						// straight to the destination type and is not compared with the null
						// marker.
						if ( hasNullMapping )
							destination [ i ] = (String) getNullMapping ();
						else
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
					}

					// the value is not null
					else
					{
						// Only entries the mask marks as non-null reach get, so in this branch
						// source may hold nulls wherever the mask marks them.
						Object obj = get ( source [ i ] );
						if ( obj == null )
						if ( defaultStringValue == null )
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
						else
							destination [ i ] = defaultStringValue [ 0 ];
						else
							destination [ i ] = (String) obj;
					}
				}
			}

			// the data map has a null mask
			else
			{
				for ( int i = 0; i < length; ++i )
				{
					// if the value is null
					if ( nullMask.getNull ( i ) )
					{
						if ( hasNullMapping )
							destination [ i ] = (String) getNullMapping ();
						else
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
					}

					// the value is not null
					else
					{
						Object obj = get ( source [ i ] );
						if ( obj == null )
						if ( defaultStringValue == null )
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
						else
							destination [ i ] = defaultStringValue [ 0 ];
						else
						if ( obj == nullMarker )
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
						else
							destination [ i ] = (String) obj;
					}
				}
			}
		}

		// A null return means no destination position is null.
		return destNullMask;
	}

	/**
	 * Same flow as the Date-to-String overload, but results are stored as plain Objects, so a
	 * mapped value of any type is accepted without a cast.
	 */
	public NullMask mapValues ( Dimensions dimensions,
								Date [] source,
								NullMask nullMask,
								Object [] destination )
	{
		int length = dimensions.calculateProduct ();
		NullMask destNullMask = null;
		Object defaultValue = dataMap.getDefaultValue3 ();
		Object [] defaultObjectValue;
		if ( defaultValue == null )
			defaultObjectValue = null;
		else
		{
			// The default only needs to coerce to an Object array; only element 0 is used.
			try { defaultObjectValue = new ArrayObject ( new Array ( defaultValue ) ).getNativeArrayObject (); }
			catch ( Throwable e ) { throw new Error ( "failed to coerce the default value" ); }
		}

		// when present, values mapped to the null marker become null
		NullMask dstNullMask = dataMap.getDestinationNullMask ();

		// if the source has no null mask
		if ( nullMask == null )
		// if the data map has no null mask
		if ( dstNullMask == null )
		{
			for ( int i = 0; i < length; ++i )
			{
				Object obj = get ( source [ i ] );
				if ( obj == null )
				if ( defaultObjectValue == null )
				{
					if ( destNullMask == null )
						destNullMask = new NullMask ( dimensions );
					destNullMask.setNull ( i, true );
				}
				else
					destination [ i ] = defaultObjectValue [ 0 ];
				else
					destination [ i ] = obj;
			}
		}

		// the data map has a null mask
		else
		{
			for ( int i = 0; i < length; ++i )
			{
				Object obj = get ( source [ i ] );
				if ( obj == null )
				if ( defaultObjectValue == null )
				{
					if ( destNullMask == null )
						destNullMask = new NullMask ( dimensions );
					destNullMask.setNull ( i, true );
				}
				else
					destination [ i ] = defaultObjectValue [ 0 ];
				else
				if ( obj == nullMarker )
				{
					if ( destNullMask == null )
						destNullMask = new NullMask ( dimensions );
					destNullMask.setNull ( i, true );
				}
				else
					destination [ i ] = obj;
			}
		}

		// the source has a null mask
		else
		{
			boolean hasNullMapping = hasNullMapping ();

			// if the data map has no null mask
			if ( dstNullMask == null )
			{
				for ( int i = 0; i < length; ++i )
				{
					// if the value is null
					if ( nullMask.getNull ( i ) )
					{
						if ( hasNullMapping )
							destination [ i ] = getNullMapping ();
						else
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
					}

					// the value is not null
					else
					{
						Object obj = get ( source [ i ] );
						if ( obj == null )
						if ( defaultObjectValue == null )
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
						else
							destination [ i ] = defaultObjectValue [ 0 ];
						else
							destination [ i ] = obj;
					}
				}
			}

			// the data map has a null mask
			else
			{
				for ( int i = 0; i < length; ++i )
				{
					// if the value is null
					if ( nullMask.getNull ( i ) )
					{
						if ( hasNullMapping )
							destination [ i ] = getNullMapping ();
						else
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
					}

					// the value is not null
					else
					{
						Object obj = get ( source [ i ] );
						if ( obj == null )
						if ( defaultObjectValue == null )
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
						else
							destination [ i ] = defaultObjectValue [ 0 ];
						else
						if ( obj == nullMarker )
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
						else
							destination [ i ] = obj;
					}
				}
			}
		}

		return destNullMask;
	}

	/**
	 * Same flow as the Date-to-String overload, with BigDecimal keys and PointFloat2 results.
	 * Lookup relies on BigDecimal.equals, which compares scale, so 1.0 and 1.00 are different keys
	 * and one of them can miss. A mapped value that is not a PointFloat2 throws ClassCastException
	 * at the point it is stored.
	 */
	public NullMask mapValues ( Dimensions dimensions,
								BigDecimal [] source,
								NullMask nullMask,
								PointFloat2 [] destination )
	{
		int length = dimensions.calculateProduct ();
		NullMask destNullMask = null;
		Object defaultValue = dataMap.getDefaultValue3 ();
		PointFloat2 [] defaultStringValue;
		if ( defaultValue == null )
			defaultStringValue = null;
		else
		{
			// The default must coerce to an ArrayPointFloat2; only its first point is used.
			try { defaultStringValue = new ArrayPointFloat2 ( new Array ( defaultValue ) ).getNativeArrayPointFloat2 (); }
			catch ( Throwable e ) { throw new Error ( "failed to coerce the default value" ); }
		}

		// when present, values mapped to the null marker become null
		NullMask dstNullMask = dataMap.getDestinationNullMask ();

		// if the source has no null mask
		if ( nullMask == null )
		// if the data map has no null mask
		if ( dstNullMask == null )
		{
			for ( int i = 0; i < length; ++i )
			{
				Object obj = get ( source [ i ] );
				if ( obj == null )
				if ( defaultStringValue == null )
				{
					if ( destNullMask == null )
						destNullMask = new NullMask ( dimensions );
					destNullMask.setNull ( i, true );
				}
				else
					destination [ i ] = defaultStringValue [ 0 ];
				else
					destination [ i ] = (PointFloat2) obj;
			}
		}

		// the data map has a null mask
		else
		{
			for ( int i = 0; i < length; ++i )
			{
				Object obj = get ( source [ i ] );
				if ( obj == null )
				if ( defaultStringValue == null )
				{
					if ( destNullMask == null )
						destNullMask = new NullMask ( dimensions );
					destNullMask.setNull ( i, true );
				}
				else
					destination [ i ] = defaultStringValue [ 0 ];
				else
				if ( obj == nullMarker )
				{
					if ( destNullMask == null )
						destNullMask = new NullMask ( dimensions );
					destNullMask.setNull ( i, true );
				}
				else
					destination [ i ] = (PointFloat2) obj;
			}
		}

		// the source has a null mask
		else
		{
			// When this is true, every null source position is filled, so the returned mask comes
			// only from missing keys without a default and from keys mapped to the null marker.
			boolean hasNullMapping = hasNullMapping ();

			// if the data map has no null mask
			if ( dstNullMask == null )
			{
				for ( int i = 0; i < length; ++i )
				{
					// if the value is null
					if ( nullMask.getNull ( i ) )
					{
						if ( hasNullMapping )
							destination [ i ] = (PointFloat2) getNullMapping ();
						else
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
					}

					// the value is not null
					else
					{
						Object obj = get ( source [ i ] );
						if ( obj == null )
						if ( defaultStringValue == null )
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
						else
							destination [ i ] = defaultStringValue [ 0 ];
						else
							destination [ i ] = (PointFloat2) obj;
					}
				}
			}

			// the data map has a null mask
			else
			{
				for ( int i = 0; i < length; ++i )
				{
					// if the value is null
					if ( nullMask.getNull ( i ) )
					{
						if ( hasNullMapping )
							destination [ i ] = (PointFloat2) getNullMapping ();
						else
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
					}

					// the value is not null
					else
					{
						Object obj = get ( source [ i ] );
						if ( obj == null )
						if ( defaultStringValue == null )
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
						else
							destination [ i ] = defaultStringValue [ 0 ];
						else
						if ( obj == nullMarker )
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
						else
							destination [ i ] = (PointFloat2) obj;
					}
				}
			}
		}

		return destNullMask;
	}

	/**
	 * Same flow as the BigDecimal-to-PointFloat2 overload, but results and the default must be
	 * PointFloat3. BigDecimal keys still differ by scale.
	 */
	public NullMask mapValues ( Dimensions dimensions,
								BigDecimal [] source,
								NullMask nullMask,
								PointFloat3 [] destination )
	{
		int length = dimensions.calculateProduct ();
		NullMask destNullMask = null;
		Object defaultValue = dataMap.getDefaultValue3 ();
		PointFloat3 [] defaultStringValue;
		if ( defaultValue == null )
			defaultStringValue = null;
		else
		{
			// Only the first coerced point is used as the default.
			try { defaultStringValue = new ArrayPointFloat3 ( new Array ( defaultValue ) ).getNativeArrayPointFloat3 (); }
			catch ( Throwable e ) { throw new Error ( "failed to coerce the default value" ); }
		}

		// when present, values mapped to the null marker become null
		NullMask dstNullMask = dataMap.getDestinationNullMask ();

		// if the source has no null mask
		if ( nullMask == null )
		// if the data map has no null mask
		if ( dstNullMask == null )
		{
			for ( int i = 0; i < length; ++i )
			{
				Object obj = get ( source [ i ] );
				if ( obj == null )
				if ( defaultStringValue == null )
				{
					if ( destNullMask == null )
						destNullMask = new NullMask ( dimensions );
					destNullMask.setNull ( i, true );
				}
				else
					destination [ i ] = defaultStringValue [ 0 ];
				else
					destination [ i ] = (PointFloat3) obj;
			}
		}

		// the data map has a null mask
		else
		{
			for ( int i = 0; i < length; ++i )
			{
				Object obj = get ( source [ i ] );
				if ( obj == null )
				if ( defaultStringValue == null )
				{
					if ( destNullMask == null )
						destNullMask = new NullMask ( dimensions );
					destNullMask.setNull ( i, true );
				}
				else
					destination [ i ] = defaultStringValue [ 0 ];
				else
				if ( obj == nullMarker )
				{
					if ( destNullMask == null )
						destNullMask = new NullMask ( dimensions );
					destNullMask.setNull ( i, true );
				}
				else
					destination [ i ] = (PointFloat3) obj;
			}
		}

		// the source has a null mask
		else
		{
			boolean hasNullMapping = hasNullMapping ();

			// if the data map has no null mask
			if ( dstNullMask == null )
			{
				for ( int i = 0; i < length; ++i )
				{
					// if the value is null
					if ( nullMask.getNull ( i ) )
					{
						if ( hasNullMapping )
							destination [ i ] = (PointFloat3) getNullMapping ();
						else
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
					}

					// the value is not null
					else
					{
						Object obj = get ( source [ i ] );
						if ( obj == null )
						if ( defaultStringValue == null )
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
						else
							destination [ i ] = defaultStringValue [ 0 ];
						else
							destination [ i ] = (PointFloat3) obj;
					}
				}
			}

			// the data map has a null mask
			else
			{
				for ( int i = 0; i < length; ++i )
				{
					// if the value is null
					if ( nullMask.getNull ( i ) )
					{
						if ( hasNullMapping )
							destination [ i ] = (PointFloat3) getNullMapping ();
						else
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
					}

					// the value is not null
					else
					{
						Object obj = get ( source [ i ] );
						if ( obj == null )
						if ( defaultStringValue == null )
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
						else
							destination [ i ] = defaultStringValue [ 0 ];
						else
						if ( obj == nullMarker )
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
						else
							destination [ i ] = (PointFloat3) obj;
					}
				}
			}
		}

		return destNullMask;
	}

	/**
	 * Same flow as the other BigDecimal overloads, with Date results. Mapped values and the null
	 * mapping must be Date, or the cast throws ClassCastException when they are stored.
	 */
	public NullMask mapValues ( Dimensions dimensions,
								BigDecimal [] source,
								NullMask nullMask,
								Date [] destination )
	{
		int length = dimensions.calculateProduct ();
		NullMask destNullMask = null;
		Object defaultValue = dataMap.getDefaultValue3 ();
		Date [] defaultStringValue;
		if ( defaultValue == null )
			defaultStringValue = null;
		else
		{
			// Only the first coerced Date is used as the default.
			try { defaultStringValue = new ArrayDate ( new Array ( defaultValue ) ).getNativeArrayDate (); }
			catch ( Throwable e ) { throw new Error ( "failed to coerce the default value" ); }
		}

		// when present, values mapped to the null marker become null
		NullMask dstNullMask = dataMap.getDestinationNullMask ();

		// if the source has no null mask
		if ( nullMask == null )
		// if the data map has no null mask
		if ( dstNullMask == null )
		{
			for ( int i = 0; i < length; ++i )
			{
				Object obj = get ( source [ i ] );
				if ( obj == null )
				if ( defaultStringValue == null )
				{
					if ( destNullMask == null )
						destNullMask = new NullMask ( dimensions );
					destNullMask.setNull ( i, true );
				}
				else
					destination [ i ] = defaultStringValue [ 0 ];
				else
					destination [ i ] = (Date) obj;
			}
		}

		// the data map has a null mask
		else
		{
			for ( int i = 0; i < length; ++i )
			{
				Object obj = get ( source [ i ] );
				if ( obj == null )
				if ( defaultStringValue == null )
				{
					if ( destNullMask == null )
						destNullMask = new NullMask ( dimensions );
					destNullMask.setNull ( i, true );
				}
				else
					destination [ i ] = defaultStringValue [ 0 ];
				else
				if ( obj == nullMarker )
				{
					if ( destNullMask == null )
						destNullMask = new NullMask ( dimensions );
					destNullMask.setNull ( i, true );
				}
				else
					destination [ i ] = (Date) obj;
			}
		}

		// the source has a null mask
		else
		{
			boolean hasNullMapping = hasNullMapping ();

			// if the data map has no null mask
			if ( dstNullMask == null )
			{
				for ( int i = 0; i < length; ++i )
				{
					// if the value is null
					if ( nullMask.getNull ( i ) )
					{
						if ( hasNullMapping )
							destination [ i ] = (Date) getNullMapping ();
						else
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
					}

					// the value is not null
					else
					{
						Object obj = get ( source [ i ] );
						if ( obj == null )
						if ( defaultStringValue == null )
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
						else
							destination [ i ] = defaultStringValue [ 0 ];
						else
							destination [ i ] = (Date) obj;
					}
				}
			}

			// the data map has a null mask
			else
			{
				for ( int i = 0; i < length; ++i )
				{
					// if the value is null
					if ( nullMask.getNull ( i ) )
					{
						if ( hasNullMapping )
							destination [ i ] = (Date) getNullMapping ();
						else
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
					}

					// the value is not null
					else
					{
						Object obj = get ( source [ i ] );
						if ( obj == null )
						if ( defaultStringValue == null )
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
						else
							destination [ i ] = defaultStringValue [ 0 ];
						else
						if ( obj == nullMarker )
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
						else
							destination [ i ] = (Date) obj;
					}
				}
			}
		}

		return destNullMask;
	}

	/**
	 * Same flow as the other BigDecimal overloads, with BigDecimal results. Matching a key still
	 * depends on scale, so 2.50 does not find an entry stored under 2.5.
	 */
	public NullMask mapValues ( Dimensions dimensions,
								BigDecimal [] source,
								NullMask nullMask,
								BigDecimal [] destination )
	{
		int length = dimensions.calculateProduct ();
		NullMask destNullMask = null;
		Object defaultValue = dataMap.getDefaultValue3 ();
		BigDecimal [] defaultStringValue;
		if ( defaultValue == null )
			defaultStringValue = null;
		else
		{
			// Only the first coerced BigDecimal is used as the default.
			try { defaultStringValue = new ArrayBigDecimal ( new Array ( defaultValue ) ).getNativeArrayBigDecimal (); }
			catch ( Throwable e ) { throw new Error ( "failed to coerce the default value" ); }
		}

		// when present, values mapped to the null marker become null
		NullMask dstNullMask = dataMap.getDestinationNullMask ();

		// if the source has no null mask
		if ( nullMask == null )
		// if the data map has no null mask
		if ( dstNullMask == null )
		{
			for ( int i = 0; i < length; ++i )
			{
				Object obj = get ( source [ i ] );
				if ( obj == null )
				if ( defaultStringValue == null )
				{
					if ( destNullMask == null )
						destNullMask = new NullMask ( dimensions );
					destNullMask.setNull ( i, true );
				}
				else
					destination [ i ] = defaultStringValue [ 0 ];
				else
					destination [ i ] = (BigDecimal) obj;
			}
		}

		// the data map has a null mask
		else
		{
			for ( int i = 0; i < length; ++i )
			{
				Object obj = get ( source [ i ] );
				if ( obj == null )
				if ( defaultStringValue == null )
				{
					if ( destNullMask == null )
						destNullMask = new NullMask ( dimensions );
					destNullMask.setNull ( i, true );
				}
				else
					destination [ i ] = defaultStringValue [ 0 ];
				else
				if ( obj == nullMarker )
				{
					if ( destNullMask == null )
						destNullMask = new NullMask ( dimensions );
					destNullMask.setNull ( i, true );
				}
				else
					destination [ i ] = (BigDecimal) obj;
			}
		}

		// the source has a null mask
		else
		{
			boolean hasNullMapping = hasNullMapping ();

			// if the data map has no null mask
			if ( dstNullMask == null )
			{
				for ( int i = 0; i < length; ++i )
				{
					// if the value is null
					if ( nullMask.getNull ( i ) )
					{
						if ( hasNullMapping )
							destination [ i ] = (BigDecimal) getNullMapping ();
						else
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
					}

					// the value is not null
					else
					{
						Object obj = get ( source [ i ] );
						if ( obj == null )
						if ( defaultStringValue == null )
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
						else
							destination [ i ] = defaultStringValue [ 0 ];
						else
							destination [ i ] = (BigDecimal) obj;
					}
				}
			}

			// the data map has a null mask
			else
			{
				for ( int i = 0; i < length; ++i )
				{
					// if the value is null
					if ( nullMask.getNull ( i ) )
					{
						if ( hasNullMapping )
							destination [ i ] = (BigDecimal) getNullMapping ();
						else
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
					}

					// the value is not null
					else
					{
						Object obj = get ( source [ i ] );
						if ( obj == null )
						if ( defaultStringValue == null )
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
						else
							destination [ i ] = defaultStringValue [ 0 ];
						else
						if ( obj == nullMarker )
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
						else
							destination [ i ] = (BigDecimal) obj;
					}
				}
			}
		}

		// A null return means no destination position is null.
		return destNullMask;
	}

	/**
	 * Maps each BigDecimal key to a Color in colorOut. Returns a mask of the output elements left
	 * null, or null when there are none. Both arrays must hold at least
	 * dimensions.calculateProduct() elements. An element marked null in the returned mask is never
	 * written, so colorOut keeps its previous content there.
	 */
	public NullMask mapValues (Dimensions dimensions, BigDecimal[] bigDecimals, NullMask nullMask, Color[] colorOut)
	{
		// The element count is the product of all dimensions, e.g. 4 x 3 gives 12. With a zero
		// extent the loops never run and null is returned.
		int numElements = dimensions.calculateProduct ();
		NullMask nullMaskOut = null;

		// The default replaces keys missing from the table. It is coerced to the output element
		// type once per call, and only its first element is used, so a default holding several
		// values still yields a single fill value.
		Object defaultValue = dataMap.getDefaultValue3 ();
		Color []defaultPointerOut = null;
		if (defaultValue != null)
		{
			try
			{
				ArrayColor array = new ArrayColor (new Array (defaultValue));
				defaultPointerOut = array.getNativeArrayColor ();
			}
			catch (Throwable e)
			{
				// Because Throwable is caught, any failure in coercion, including an incompatible
				// type, surfaces as an Error with this message. The original cause is not
				// attached.
				throw new Error ("failed to coerce the default value");
			}
		}

		// determine masking operation
		NullMask destinationNullMask = dataMap.getDestinationNullMask ();
		// Four loops follow, one for each combination of input mask present or absent and
		// destination null mask present or absent. Only the presence of the destination mask
		// matters here; its content is never read.
		if (nullMask == null)
		{
			// neither input nullmask nor nullmapping
			if (destinationNullMask == null)
			{
				for (int i=0; i < numElements; i++)
				{
					Object value = null;
					// BigDecimal keys compare by value and scale, so 1.0 and 1.00 are different
					// keys: one may miss while the other hits. A null entry reaching Hashtable.get
					// throws NullPointerException, so every element must be non-null when no input
					// mask covers it.
					value = get (bigDecimals[i]);

					// construct nullMask
					if (value == null)
					{
						// do default or construct nullMask if default is null
						if (defaultPointerOut == null)
						{
							// The output mask is created lazily on the first null element. A fully
							// mapped array therefore allocates no mask and returns null.
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
						else
							colorOut[i] = defaultPointerOut[0];
					}
					else
					{
						colorOut[i] = (Color) value; // handle mapped null value or real data value
					}
				}
			}
			// there is an output nullMask but no input nullMask
			else
			{
				for (int i=0; i < numElements; i++)
				{
					Object value = null;
					value = get (bigDecimals[i]);

					// construct nullMask
					if (value == null)
					{
						// do default or construct nullMask if default is null
						if (defaultPointerOut == null)
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
						else
							colorOut[i] = defaultPointerOut[0];
					}
					else if (value == nullMarker)
					{
						// The comparison is by identity with the single shared marker instance, so
						// only that object, not an equal one, is treated as a mapped null.
						if (nullMaskOut == null)
							nullMaskOut = new NullMask (dimensions);
						nullMaskOut.setNull (i, true);
					}
					else
					{
						colorOut[i] = (Color) value; // handle mapped null value or real data value
					}
				}
			}
		}
		// input nullmask and nullmapping
		else
		{
			// This is read once before the loop, so a change to the null mapping during the call
			// is not seen.
			boolean anyNullMappings = this.hasNullMapping();
			if (destinationNullMask == null)
			{
				for (int i=0; i < numElements; i++)
				{
					// An element that is null in the input mask is never looked up. Its key, even
					// if null, is therefore never passed to get.
					if (nullMask.getNull (i))
					{
						// With a null mapping, every input-null element receives the same value
						// from getNullMapping and stays unmasked. Without one, the element is
						// masked null.
						if (anyNullMappings)
							colorOut[i] = (Color) getNullMapping ();
						else
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
					}
					else
					{
						Object value = null;
						value = get (bigDecimals[i]);

						// construct nullMask
						if (value == null)
						{
							// do default or construct nullMask if default is null
							if (defaultPointerOut == null)
							{
								if (nullMaskOut == null)
									nullMaskOut = new NullMask (dimensions);
								nullMaskOut.setNull (i, true);
							}
							else
								colorOut[i] = defaultPointerOut[0];
						}
						else
						{
							colorOut[i] = (Color) value; // handle mapped null value or real data value
						}
					}
				}
			}
			// there is an output nullMask
			else
			{
				for (int i=0; i < numElements; i++)
				{
					if (nullMask.getNull (i))
					{
						if (anyNullMappings)
							colorOut[i] = (Color) getNullMapping ();
						else
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
					}
					else
					{
						Object value = null;
						value = get (bigDecimals[i]);

						// construct nullMask
						if (value == null)
						{
							// do default or construct nullMask if default is null
							if (defaultPointerOut == null)
							{
								if (nullMaskOut == null)
									nullMaskOut = new NullMask (dimensions);
								nullMaskOut.setNull (i, true);
							}
							else
								colorOut[i] = defaultPointerOut[0];
						}
						else if (value == nullMarker)
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
						else
						{
							colorOut[i] = (Color) value; // handle mapped null value or real data value
						}
					}
				}
			}
		}
		// A null result means no element is null, so callers must handle null rather than expect
		// an empty mask.
		return nullMaskOut;
	}

	/**
	 * Works the same as the Color overload but maps BigDecimal keys to Strings. The rules on array
	 * length, default value, masking and lazy mask creation are identical. Each table value must
	 * be a String or the cast throws ClassCastException.
	 */
	public NullMask mapValues (Dimensions dimensions, BigDecimal[] bigDecimals, NullMask nullMask, String[] opaquePointerOut)
	{
		int numElements = dimensions.calculateProduct ();
		NullMask nullMaskOut = null;

		Object defaultValue = dataMap.getDefaultValue3 ();
		String []defaultPointerOut = null;
		if (defaultValue != null)
		{
			try
			{
				ArrayString array = new ArrayString (new Array (defaultValue));
				defaultPointerOut = array.getNativeArrayString ();
			}
			catch (Throwable e)
			{
				throw new Error ("failed to coerce the default value");
			}
		}

		// determine masking operation
		NullMask destinationNullMask = dataMap.getDestinationNullMask ();
		if (nullMask == null)
		{
			// neither input nullMask nor nullmapping
			if (destinationNullMask == null)
			{
				for (int i=0; i < numElements; i++)
				{
					Object value = null;
					value = get (bigDecimals[i]);

					// construct nullMask
					if (value == null)
					{
						// do default or construct nullMask if default is null
						if (defaultPointerOut == null)
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
						else
							opaquePointerOut[i] = defaultPointerOut[0];
					}
					else
					{
						opaquePointerOut[i] = (String) value; // handle mapped null value or real data value
					}
				}
			}
			// there is an output nullMask but no input nullMask
			else
			{
				for (int i=0; i < numElements; i++)
				{
					Object value = null;
					value = get (bigDecimals[i]);

					// construct nullMask
					if (value == null)
					{
						// do default or construct nullMask if default is null
						if (defaultPointerOut == null)
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
						else
							opaquePointerOut[i] = defaultPointerOut[0];
					}
					else if (value == nullMarker)
					{
						if (nullMaskOut == null)
							nullMaskOut = new NullMask (dimensions);
						nullMaskOut.setNull (i, true);
					}
					else
					{
						opaquePointerOut[i] = (String) value; // handle mapped null value or real data value
					}
				}
			}
		}
		// input nullmask and nullmapping
		else
		{
			boolean anyNullMappings = this.hasNullMapping();
			if (destinationNullMask == null)
			{
				for (int i=0; i < numElements; i++)
				{
					if (nullMask.getNull (i))
					{
						if (anyNullMappings)
							opaquePointerOut[i] = (String) getNullMapping ();
						else
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
					}
					else
					{
						Object value = null;
						value = get (bigDecimals[i]);

						// construct nullMask
						if (value == null)
						{
							// do default or construct nullMask if default is null
							if (defaultPointerOut == null)
							{
								if (nullMaskOut == null)
									nullMaskOut = new NullMask (dimensions);
								nullMaskOut.setNull (i, true);
							}
							else
								opaquePointerOut[i] = defaultPointerOut[0];
						}
						else
						{
							opaquePointerOut[i] = (String) value; // handle mapped null value or real data value
						}
					}
				}
			}
			// there is an output nullMask
			else
			{
				for (int i=0; i < numElements; i++)
				{
					if (nullMask.getNull (i))
					{
						if (anyNullMappings)
							opaquePointerOut[i] = (String) getNullMapping ();
						else
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
					}
					else
					{
						Object value = null;
						value = get (bigDecimals[i]);

						// construct nullMask
						if (value == null)
						{
							// do default or construct nullMask if default is null
							if (defaultPointerOut == null)
							{
								if (nullMaskOut == null)
									nullMaskOut = new NullMask (dimensions);
								nullMaskOut.setNull (i, true);
							}
							else
								opaquePointerOut[i] = defaultPointerOut[0];
						}
						else if (value == nullMarker)
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
						else
						{
							opaquePointerOut[i] = (String) value; // handle mapped null value or real data value
						}
					}
				}
			}
		}
		return nullMaskOut;
	}

	/**
	 * Works the same as the other BigDecimal overloads but fills an Object array. Table values and
	 * the default are stored without a cast, so values of any type pass through unchanged.
	 */
	public NullMask mapValues (Dimensions dimensions, BigDecimal[] bigDecimals, NullMask nullMask, Object[] data)
	{
		int numElements = dimensions.calculateProduct ();
		NullMask nullMaskOut = null;

		Object defaultValue = dataMap.getDefaultValue3 ();
		Object []defaultPointerOut = null;
		if (defaultValue != null)
		{
			try
			{
				ArrayObject array = new ArrayObject (new Array (defaultValue));
				defaultPointerOut = array.getNativeArrayObject ();
			}
			catch (Throwable e)
			{
				throw new Error ("failed to coerce the default value");
			}
		}

		// determine masking operation
		NullMask destinationNullMask = dataMap.getDestinationNullMask ();
		if (nullMask == null)
		{
			// neither input nullMask nor nullmapping
			if (destinationNullMask == null)
			{
				for (int i=0; i < numElements; i++)
				{
					Object value = null;
					value = get (bigDecimals[i]);

					// construct nullMask
					if (value == null)
					{
						// do default or construct nullMask if default is null
						if (defaultPointerOut == null)
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
						else
							data[i] = defaultPointerOut[0];
					}
					else
					{
						data[i] = value; // handle mapped null value or real data value
					}
				}
			}
			// there is an output nullMask but no input nullMask
			else
			{
				for (int i=0; i < numElements; i++)
				{
					Object value = null;
					value = get (bigDecimals[i]);

					// construct nullMask
					if (value == null)
					{
						// do default or construct nullMask if default is null
						if (defaultPointerOut == null)
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
						else
							data[i] = defaultPointerOut[0];
					}
					else if (value == nullMarker)
					{
						if (nullMaskOut == null)
							nullMaskOut = new NullMask (dimensions);
						nullMaskOut.setNull (i, true);
					}
					else
					{
						data[i] = value; // handle mapped null value or real data value
					}
				}
			}
		}
		// input nullmask and nullmapping
		else
		{
			boolean anyNullMappings = this.hasNullMapping();
			if (destinationNullMask == null)
			{
				for (int i=0; i < numElements; i++)
				{
					if (nullMask.getNull (i))
					{
						if (anyNullMappings)
							data[i] = getNullMapping ();
						else
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
					}
					else
					{
						Object value = null;
						value = get (bigDecimals[i]);

						// construct nullMask
						if (value == null)
						{
							// do default or construct nullMask if default is null
							if (defaultPointerOut == null)
							{
								if (nullMaskOut == null)
									nullMaskOut = new NullMask (dimensions);
								nullMaskOut.setNull (i, true);
							}
							else
								data[i] = defaultPointerOut[0];
						}
						else
						{
							data[i] = value; // handle mapped null value or real data value
						}
					}
				}
			}
			// there is an output nullMask
			else
			{
				for (int i=0; i < numElements; i++)
				{
					if (nullMask.getNull (i))
					{
						if (anyNullMappings)
							data[i] = getNullMapping ();
						else
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
					}
					else
					{
						Object value = null;
						value = get (bigDecimals[i]);

						// construct nullMask
						if (value == null)
						{
							// do default or construct nullMask if default is null
							if (defaultPointerOut == null)
							{
								if (nullMaskOut == null)
									nullMaskOut = new NullMask (dimensions);
								nullMaskOut.setNull (i, true);
							}
							else
								data[i] = defaultPointerOut[0];
						}
						else if (value == nullMarker)
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
						else
						{
							data[i] = value; // handle mapped null value or real data value
						}
					}
				}
			}
		}
		return nullMaskOut;
	}

	/**
	 * Works the same as the BigDecimal overloads but with Color keys mapped to PointFloat2 values.
	 * Color keys compare by their packed RGBA value, so two colors with equal red, green and blue
	 * but different alpha are different keys. A null Color entry not covered by the input mask
	 * throws NullPointerException in get.
	 */
	public NullMask mapValues (Dimensions dimensions, Color[] nativeArray, NullMask nullMask, PointFloat2[] arrayPointFloat2)
	{
		int numElements = dimensions.calculateProduct ();
		NullMask nullMaskOut = null;

		Object defaultValue = dataMap.getDefaultValue3 ();
		PointFloat2 []defaultPointerOut = null;
		if (defaultValue != null)
		{
			try
			{
				ArrayPointFloat2 array = new ArrayPointFloat2 (new Array (defaultValue));
				defaultPointerOut = array.getNativeArrayPointFloat2 ();
			}
			catch (Throwable e)
			{
				throw new Error ("failed to coerce the default value");
			}
		}

		// determine masking operation
		NullMask destinationNullMask = dataMap.getDestinationNullMask ();
		if (nullMask == null)
		{
			// neither input nullMask nor nullmapping
			if (destinationNullMask == null)
			{
				for (int i=0; i < numElements; i++)
				{
					Object value = null;
					value = get (nativeArray[i]);

					// construct nullMask
					if (value == null)
					{
						// do default or construct nullMask if default is null
						if (defaultPointerOut == null)
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
						else
							arrayPointFloat2[i] = defaultPointerOut[0];
					}
					else
					{
						arrayPointFloat2[i] = (PointFloat2) value; // handle mapped null value or real data value
					}
				}
			}
			// there is an output nullMask but no input nullMask
			else
			{
				for (int i=0; i < numElements; i++)
				{
					Object value = null;
					value = get (nativeArray[i]);

					// construct nullMask
					if (value == null)
					{
						// do default or construct nullMask if default is null
						if (defaultPointerOut == null)
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
						else
							arrayPointFloat2[i] = defaultPointerOut[0];
					}
					else if (value == nullMarker)
					{
						if (nullMaskOut == null)
							nullMaskOut = new NullMask (dimensions);
						nullMaskOut.setNull (i, true);
					}
					else
					{
						arrayPointFloat2[i] = (PointFloat2) value; // handle mapped null value or real data value
					}
				}
			}
		}
		// input nullmask and nullmapping
		else
		{
			boolean anyNullMappings = this.hasNullMapping();
			if (destinationNullMask == null)
			{
				for (int i=0; i < numElements; i++)
				{
					if (nullMask.getNull (i))
					{
						if (anyNullMappings)
							arrayPointFloat2[i] = (PointFloat2) getNullMapping ();
						else
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
					}
					else
					{
						Object value = null;
						value = get (nativeArray[i]);

						// construct nullMask
						if (value == null)
						{
							// do default or construct nullMask if default is null
							if (defaultPointerOut == null)
							{
								if (nullMaskOut == null)
									nullMaskOut = new NullMask (dimensions);
								nullMaskOut.setNull (i, true);
							}
							else
								arrayPointFloat2[i] = defaultPointerOut[0];
						}
						else
						{
							arrayPointFloat2[i] = (PointFloat2) value; // handle mapped null value or real data value
						}
					}
				}
			}
			// there is an output nullMask
			else
			{
				for (int i=0; i < numElements; i++)
				{
					if (nullMask.getNull (i))
					{
						if (anyNullMappings)
							arrayPointFloat2[i] = (PointFloat2) getNullMapping ();
						else
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
					}
					else
					{
						Object value = null;
						value = get (nativeArray[i]);

						// construct nullMask
						if (value == null)
						{
							// do default or construct nullMask if default is null
							if (defaultPointerOut == null)
							{
								if (nullMaskOut == null)
									nullMaskOut = new NullMask (dimensions);
								nullMaskOut.setNull (i, true);
							}
							else
								arrayPointFloat2[i] = defaultPointerOut[0];
						}
						else if (value == nullMarker)
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
						else
						{
							arrayPointFloat2[i] = (PointFloat2) value; // handle mapped null value or real data value
						}
					}
				}
			}
		}
		return nullMaskOut;
	}

	/**
	 * Works the same as the PointFloat2 overload but produces PointFloat3 values. A table value or
	 * null mapping of another type fails the cast with ClassCastException.
	 */
	public NullMask mapValues (Dimensions dimensions, Color[] nativeArray, NullMask nullMask, PointFloat3[] arrayPointFloat3)
	{
		int numElements = dimensions.calculateProduct ();
		NullMask nullMaskOut = null;

		Object defaultValue = dataMap.getDefaultValue3 ();
		PointFloat3 []defaultPointerOut = null;
		if (defaultValue != null)
		{
			try
			{
				ArrayPointFloat3 array = new ArrayPointFloat3 (new Array (defaultValue));
				defaultPointerOut = array.getNativeArrayPointFloat3 ();
			}
			catch (Throwable e)
			{
				throw new Error ("failed to coerce the default value");
			}
		}

		// determine masking operation
		NullMask destinationNullMask = dataMap.getDestinationNullMask ();
		if (nullMask == null)
		{
			// neither input nullMask nor nullmapping
			if (destinationNullMask == null)
			{
				for (int i=0; i < numElements; i++)
				{
					Object value = null;
					value = get (nativeArray[i]);

					// construct nullMask
					if (value == null)
					{
						// do default or construct nullMask if default is null
						if (defaultPointerOut == null)
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
						else
							arrayPointFloat3[i] = defaultPointerOut[0];
					}
					else
					{
						arrayPointFloat3[i] = (PointFloat3) value; // handle mapped null value or real data value
					}
				}
			}
			// there is an output nullMask but no input nullMask
			else
			{
				for (int i=0; i < numElements; i++)
				{
					Object value = null;
					value = get (nativeArray[i]);

					// construct nullMask
					if (value == null)
					{
						// do default or construct nullMask if default is null
						if (defaultPointerOut == null)
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
						else
							arrayPointFloat3[i] = defaultPointerOut[0];
					}
					else if (value == nullMarker)
					{
						if (nullMaskOut == null)
							nullMaskOut = new NullMask (dimensions);
						nullMaskOut.setNull (i, true);
					}
					else
					{
						arrayPointFloat3[i] = (PointFloat3) value; // handle mapped null value or real data value
					}
				}
			}
		}
		// input nullmask and nullmapping
		else
		{
			boolean anyNullMappings = this.hasNullMapping();
			if (destinationNullMask == null)
			{
				for (int i=0; i < numElements; i++)
				{
					if (nullMask.getNull (i))
					{
						if (anyNullMappings)
							arrayPointFloat3[i] = (PointFloat3) getNullMapping ();
						else
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
					}
					else
					{
						Object value = null;
						value = get (nativeArray[i]);

						// construct nullMask
						if (value == null)
						{
							// do default or construct nullMask if default is null
							if (defaultPointerOut == null)
							{
								if (nullMaskOut == null)
									nullMaskOut = new NullMask (dimensions);
								nullMaskOut.setNull (i, true);
							}
							else
								arrayPointFloat3[i] = defaultPointerOut[0];
						}
						else
						{
							arrayPointFloat3[i] = (PointFloat3) value; // handle mapped null value or real data value
						}
					}
				}
			}
			// there is an output nullMask
			else
			{
				for (int i=0; i < numElements; i++)
				{
					if (nullMask.getNull (i))
					{
						if (anyNullMappings)
							arrayPointFloat3[i] = (PointFloat3) getNullMapping ();
						else
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
					}
					else
					{
						Object value = null;
						value = get (nativeArray[i]);

						// construct nullMask
						if (value == null)
						{
							// do default or construct nullMask if default is null
							if (defaultPointerOut == null)
							{
								if (nullMaskOut == null)
									nullMaskOut = new NullMask (dimensions);
								nullMaskOut.setNull (i, true);
							}
							else
								arrayPointFloat3[i] = defaultPointerOut[0];
						}
						else if (value == nullMarker)
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
						else
						{
							arrayPointFloat3[i] = (PointFloat3) value; // handle mapped null value or real data value
						}
					}
				}
			}
		}
		return nullMaskOut;
	}

	/**
	 * Works the same scheme with Color keys mapped to Dates. As in the other typed overloads, each
	 * table value must be a Date or the cast throws ClassCastException, and the default is coerced
	 * through ArrayDate before its first element is used.
	 */
	public NullMask mapValues (Dimensions dimensions, Color[] nativeArray, NullMask nullMask, Date[] arrayDate)
	{
		int numElements = dimensions.calculateProduct ();
		NullMask nullMaskOut = null;

		Object defaultValue = dataMap.getDefaultValue3 ();
		Date []defaultPointerOut = null;
		if (defaultValue != null)
		{
			try
			{
				ArrayDate array = new ArrayDate (new Array (defaultValue));
				defaultPointerOut = array.getNativeArrayDate ();
			}
			catch (Throwable e)
			{
				throw new Error ("failed to coerce the default value");
			}
		}

		// determine masking operation
		NullMask destinationNullMask = dataMap.getDestinationNullMask ();
		if (nullMask == null)
		{
			// neither input nullMask nor nullmapping
			if (destinationNullMask == null)
			{
				for (int i=0; i < numElements; i++)
				{
					Object value = null;
					value = get (nativeArray[i]);

					// construct nullMask
					if (value == null)
					{
						// do default or construct nullMask if default is null
						if (defaultPointerOut == null)
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
						else
							arrayDate[i] = defaultPointerOut[0];
					}
					else
					{
						arrayDate[i] = (Date) value; // handle mapped null value or real data value
					}
				}
			}
			// there is an output nullMask but no input nullMask
			else
			{
				for (int i=0; i < numElements; i++)
				{
					Object value = null;
					value = get (nativeArray[i]);

					// construct nullMask
					if (value == null)
					{
						// do default or construct nullMask if default is null
						if (defaultPointerOut == null)
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
						else
							arrayDate[i] = defaultPointerOut[0];
					}
					else if (value == nullMarker)
					{
						if (nullMaskOut == null)
							nullMaskOut = new NullMask (dimensions);
						nullMaskOut.setNull (i, true);
					}
					else
					{
						arrayDate[i] = (Date) value; // handle mapped null value or real data value
					}
				}
			}
		}
		// input nullmask and nullmapping
		else
		{
			boolean anyNullMappings = this.hasNullMapping();
			if (destinationNullMask == null)
			{
				for (int i=0; i < numElements; i++)
				{
					if (nullMask.getNull (i))
					{
						if (anyNullMappings)
							arrayDate[i] = (Date) getNullMapping ();
						else
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
					}
					else
					{
						Object value = null;
						value = get (nativeArray[i]);

						// construct nullMask
						if (value == null)
						{
							// do default or construct nullMask if default is null
							if (defaultPointerOut == null)
							{
								if (nullMaskOut == null)
									nullMaskOut = new NullMask (dimensions);
								nullMaskOut.setNull (i, true);
							}
							else
								arrayDate[i] = defaultPointerOut[0];
						}
						else
						{
							arrayDate[i] = (Date) value; // handle mapped null value or real data value
						}
					}
				}
			}
			// there is an output nullMask
			else
			{
				for (int i=0; i < numElements; i++)
				{
					if (nullMask.getNull (i))
					{
						if (anyNullMappings)
							arrayDate[i] = (Date) getNullMapping ();
						else
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
					}
					else
					{
						Object value = null;
						value = get (nativeArray[i]);

						// construct nullMask
						if (value == null)
						{
							// do default or construct nullMask if default is null
							if (defaultPointerOut == null)
							{
								if (nullMaskOut == null)
									nullMaskOut = new NullMask (dimensions);
								nullMaskOut.setNull (i, true);
							}
							else
								arrayDate[i] = defaultPointerOut[0];
						}
						else if (value == nullMarker)
						{
							if (nullMaskOut == null)
								nullMaskOut = new NullMask (dimensions);
							nullMaskOut.setNull (i, true);
						}
						else
						{
							arrayDate[i] = (Date) value; // handle mapped null value or real data value
						}
					}
				}
			}
		}
		return nullMaskOut;
	}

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

	/**
	 * map the input values to output values -- used when the output data type is Date.
	 * <p>
	 *
	 * returns output null mask (to ensure that all of the input data items have
	 * been mapped successfully)
	 * @param dimensions the input data dimensions
	 * @param inputValues input data values
	 * @param inputNullMask input data nullmask
	 * @param outputValues the mapped values
	 * @return output null mask
	 */
	public NullMask mapValues(Dimensions dimensions, String[] inputValues, NullMask inputNullMask, Date[] outputValues)
	{
		// The output mask is created only when the first item cannot be given a value. A null return
		// therefore means every item was written to outputValues.
		NullMask result = (NullMask)null;
		// The item count is the product of the dimensions, for example 4 x 3 gives 12. inputValues and
		// outputValues must each hold at least that many elements, and inputNullMask, when given, must
		// answer for the same indices.
		int numberOfDataValues = dimensions.calculateProduct();

		// The default is fetched and coerced once per call rather than per item. Only its first
		// element is used, and it fills every input whose key has no entry in the table.
		Object defaultObject = dataMap.getDefaultValue3();
		Date[] defaultArray;

		if (defaultObject == null)
		{
			defaultArray = null;
		}
		else
		{
			try
			{
				defaultArray
					= (new ArrayDate(new Array(defaultObject))).getNativeArrayDate();
			}
			catch (Throwable t)
			{
				// A failed coercion of the default surfaces as an Error. Callers that catch only Exception
				// will not intercept it.
				throw new Error("failed to coerce the default value");
			}
		}

		// A non-null destination mask means some table values may be nullMarker. The loops test for
		// the marker only in that case, which saves an identity check per item otherwise.
		NullMask nullDestinations = dataMap.getDestinationNullMask();

		// With no input mask every element goes through Hashtable.get. That method throws
		// NullPointerException on a null key, so inputValues must hold no null in the first
		// numberOfDataValues slots.
		if (inputNullMask == null)
		{
			if (nullDestinations == null)
			{
				for (int i = 0; i < numberOfDataValues; i ++)
				{
					// Keys match by String equals and hashCode, so lookups are case and whitespace
					// sensitive.
					Object outputValue = get(inputValues[i]);

					if (outputValue == null)
					{
						if (defaultArray == null)
						{
							if (result == null)
							{
								result = new NullMask(dimensions);
							}

							// Items flagged here are never written, so those slots in outputValues keep whatever
							// the caller stored there. Callers must consult the returned mask before reading
							// them.
							result.setNull(i, true);
						}
						else
						{
							outputValues[i] = defaultArray[0];
						}
					}
					else
					{
						// For this overload every table value must be a Date; any other type throws
						// ClassCastException here.
						outputValues[i] = (Date)outputValue;
					}
				}
			}
			else
			{
				// This loop matches the one above, plus the nullMarker test that this branch requires.
				for (int i = 0; i < numberOfDataValues; i ++)
				{
					Object outputValue = get(inputValues[i]);

					if (outputValue == null)
					{
						if (defaultArray == null)
						{
							if (result == null)
							{
								result = new NullMask(dimensions);
							}

							result.setNull(i, true);
						}
						else
						{
							outputValues[i] = defaultArray[0];
						}
					}
					else if (outputValue == nullMarker)
					{
						// An entry mapped to nullMarker gives a null output even when a default value exists.
						// The default covers only keys that have no entry in the table.
						if (result == null)
						{
							result = new NullMask(dimensions);
						}

						result.setNull(i, true);
					}
					else
					{
						outputValues[i] = (Date)outputValue;
					}
				}
			}

			return result;
		}

		// Masked items never reach the table lookup, so inputValues may hold null at masked positions
		// on the two paths below.
		boolean nullMapped = hasNullMapping();

		if (nullDestinations == null)
		{
			for (int i = 0; i < numberOfDataValues; i ++)
			{
				if (inputNullMask.getNull(i))
				{
					if (nullMapped)
					{
						// Masked inputs take the null mapping when one exists, and the default value is never
						// applied to them.
						outputValues[i] = (Date)getNullMapping();
					}
					else
					{
						if (result == null)
						{
							result = new NullMask(dimensions);
						}

						// Without a null mapping a masked input stays null in the output, whatever the default
						// value is.
						result.setNull(i, true);
					}
				}
				else
				{
					Object outputValue = get(inputValues[i]);

					if (outputValue == null)
					{
						if (defaultArray == null)
						{
							if (result == null)
							{
								result = new NullMask(dimensions);
							}

							result.setNull(i, true);
						}
						else
						{
							outputValues[i] = defaultArray[0];
						}
					}
					else
					{
						outputValues[i] = (Date)outputValue;
					}
				}
			}

			return result;
		}

		// This path has both an input mask and null destinations. Masked items use the null mapping,
		// absent keys use the default, and marker entries become null.
		for (int i = 0; i < numberOfDataValues; i ++)
		{
			if (inputNullMask.getNull(i))
			{
				if (nullMapped)
				{
					outputValues[i] = (Date)getNullMapping();
				}
				else
				{
					if (result == null)
					{
						result = new NullMask(dimensions);
					}

					result.setNull(i, true);
				}
			}
			else
			{
				Object outputValue = get(inputValues[i]);

				if (outputValue == null)
				{
					if (defaultArray == null)
					{
						if (result == null)
						{
							result = new NullMask(dimensions);
						}

						result.setNull(i, true);
					}
					else
					{
						outputValues[i] = defaultArray[0];
					}
				}
				else if (outputValue == nullMarker)
				{
					if (result == null)
					{
						result = new NullMask(dimensions);
					}

					result.setNull(i, true);
				}
				else
				{
					outputValues[i] = (Date)outputValue;
				}
			}
		}

		return result;
	}

	/**
	 * map the input values to output values -- used when the output data type is BigDecimal.
	 * <p>
	 *
	 * returns output null mask (to ensure that all of the input data items have
	 * been mapped successfully)
	 * @param dimensions the input data dimensions
	 * @param inputValues input data values
	 * @param inputNullMask input data nullmask
	 * @param outputValues the mapped values
	 * @return output null mask
	 */
	public NullMask mapValues(Dimensions dimensions, String[] inputValues, NullMask inputNullMask, BigDecimal[] outputValues)
	{
		// This overload uses the same four paths as the Date overload, split on input mask and
		// destination mask. A null return again means every item was mapped.
		NullMask result = (NullMask)null;
		int numberOfDataValues = dimensions.calculateProduct();

		Object defaultObject = dataMap.getDefaultValue3();
		BigDecimal[] defaultArray;

		if (defaultObject == null)
		{
			defaultArray = null;
		}
		else
		{
			try
			{
				defaultArray
					= (new ArrayBigDecimal(new Array(defaultObject))).getNativeArrayBigDecimal();
			}
			catch (Throwable t)
			{
				// As in the other overloads, a default that cannot become a BigDecimal array ends the call
				// with an Error.
				throw new Error("failed to coerce the default value");
			}
		}

		NullMask nullDestinations = dataMap.getDestinationNullMask();

		if (inputNullMask == null)
		{
			if (nullDestinations == null)
			{
				for (int i = 0; i < numberOfDataValues; i ++)
				{
					Object outputValue = get(inputValues[i]);

					if (outputValue == null)
					{
						if (defaultArray == null)
						{
							if (result == null)
							{
								result = new NullMask(dimensions);
							}

							result.setNull(i, true);
						}
						else
						{
							outputValues[i] = defaultArray[0];
						}
					}
					else
					{
						// Table values must be BigDecimal here; anything else throws ClassCastException.
						outputValues[i] = (BigDecimal)outputValue;
					}
				}
			}
			else
			{
				for (int i = 0; i < numberOfDataValues; i ++)
				{
					Object outputValue = get(inputValues[i]);

					if (outputValue == null)
					{
						if (defaultArray == null)
						{
							if (result == null)
							{
								result = new NullMask(dimensions);
							}

							result.setNull(i, true);
						}
						else
						{
							outputValues[i] = defaultArray[0];
						}
					}
					else if (outputValue == nullMarker)
					{
						// A marker entry yields null here even when a default is configured.
						if (result == null)
						{
							result = new NullMask(dimensions);
						}

						result.setNull(i, true);
					}
					else
					{
						outputValues[i] = (BigDecimal)outputValue;
					}
				}
			}

			return result;
		}

		boolean nullMapped = hasNullMapping();

		if (nullDestinations == null)
		{
			for (int i = 0; i < numberOfDataValues; i ++)
			{
				if (inputNullMask.getNull(i))
				{
					if (nullMapped)
					{
						// The null mapping must be a BigDecimal for this cast to succeed.
						outputValues[i] = (BigDecimal)getNullMapping();
					}
					else
					{
						if (result == null)
						{
							result = new NullMask(dimensions);
						}

						result.setNull(i, true);
					}
				}
				else
				{
					Object outputValue = get(inputValues[i]);

					if (outputValue == null)
					{
						if (defaultArray == null)
						{
							if (result == null)
							{
								result = new NullMask(dimensions);
							}

							result.setNull(i, true);
						}
						else
						{
							outputValues[i] = defaultArray[0];
						}
					}
					else
					{
						outputValues[i] = (BigDecimal)outputValue;
					}
				}
			}

			return result;
		}

		for (int i = 0; i < numberOfDataValues; i ++)
		{
			if (inputNullMask.getNull(i))
			{
				if (nullMapped)
				{
					outputValues[i] = (BigDecimal)getNullMapping();
				}
				else
				{
					if (result == null)
					{
						result = new NullMask(dimensions);
					}

					result.setNull(i, true);
				}
			}
			else
			{
				Object outputValue = get(inputValues[i]);

				if (outputValue == null)
				{
					if (defaultArray == null)
					{
						if (result == null)
						{
							result = new NullMask(dimensions);
						}

						result.setNull(i, true);
					}
					else
					{
						outputValues[i] = defaultArray[0];
					}
				}
				else if (outputValue == nullMarker)
				{
					if (result == null)
					{
						result = new NullMask(dimensions);
					}

					result.setNull(i, true);
				}
				else
				{
					outputValues[i] = (BigDecimal)outputValue;
				}
			}
		}

		return result;
	}

	/**
	 * map the input values to output values -- used when the output data type is Color.
	 * <p>
	 *
	 * returns output null mask (to ensure that all of the input data items have
	 * been mapped successfully)
	 * @param dimensions the input data dimensions
	 * @param inputValues input data values
	 * @param inputNullMask input data nullmask
	 * @param outputValues the mapped values
	 * @return output null mask
	 */
	public NullMask mapValues(Dimensions dimensions, String[] inputValues, NullMask inputNullMask, Color[] outputValues)
	{
		// This overload has the same structure as the Date overload, with Color values.
		NullMask result = (NullMask)null;
		int numberOfDataValues = dimensions.calculateProduct();

		Object defaultObject = dataMap.getDefaultValue3();
		Color[] defaultArray;

		if (defaultObject == null)
		{
			defaultArray = null;
		}
		else
		{
			try
			{
				defaultArray
					= (new ArrayColor(new Array(defaultObject))).getNativeArrayColor();
			}
			catch (Throwable t)
			{
				throw new Error("failed to coerce the default value");
			}
		}

		NullMask nullDestinations = dataMap.getDestinationNullMask();

		if (inputNullMask == null)
		{
			if (nullDestinations == null)
			{
				for (int i = 0; i < numberOfDataValues; i ++)
				{
					Object outputValue = get(inputValues[i]);

					if (outputValue == null)
					{
						if (defaultArray == null)
						{
							if (result == null)
							{
								result = new NullMask(dimensions);
							}

							result.setNull(i, true);
						}
						else
						{
							outputValues[i] = defaultArray[0];
						}
					}
					else
					{
						// Table values must be Color here; anything else throws ClassCastException.
						outputValues[i] = (Color)outputValue;
					}
				}
			}
			else
			{
				for (int i = 0; i < numberOfDataValues; i ++)
				{
					Object outputValue = get(inputValues[i]);

					if (outputValue == null)
					{
						if (defaultArray == null)
						{
							if (result == null)
							{
								result = new NullMask(dimensions);
							}

							result.setNull(i, true);
						}
						else
						{
							outputValues[i] = defaultArray[0];
						}
					}
					else if (outputValue == nullMarker)
					{
						// A marker entry yields null even when a default is configured.
						if (result == null)
						{
							result = new NullMask(dimensions);
						}

						result.setNull(i, true);
					}
					else
					{
						outputValues[i] = (Color)outputValue;
					}
				}
			}

			return result;
		}

		boolean nullMapped = hasNullMapping();

		if (nullDestinations == null)
		{
			for (int i = 0; i < numberOfDataValues; i ++)
			{
				if (inputNullMask.getNull(i))
				{
					if (nullMapped)
					{
						// The null mapping must be a Color for this cast to succeed.
						outputValues[i] = (Color)getNullMapping();
					}
					else
					{
						if (result == null)
						{
							result = new NullMask(dimensions);
						}

						result.setNull(i, true);
					}
				}
				else
				{
					Object outputValue = get(inputValues[i]);

					if (outputValue == null)
					{
						if (defaultArray == null)
						{
							if (result == null)
							{
								result = new NullMask(dimensions);
							}

							result.setNull(i, true);
						}
						else
						{
							outputValues[i] = defaultArray[0];
						}
					}
					else
					{
						outputValues[i] = (Color)outputValue;
					}
				}
			}

			return result;
		}

		for (int i = 0; i < numberOfDataValues; i ++)
		{
			if (inputNullMask.getNull(i))
			{
				if (nullMapped)
				{
					outputValues[i] = (Color)getNullMapping();
				}
				else
				{
					if (result == null)
					{
						result = new NullMask(dimensions);
					}

					result.setNull(i, true);
				}
			}
			else
			{
				Object outputValue = get(inputValues[i]);

				if (outputValue == null)
				{
					if (defaultArray == null)
					{
						if (result == null)
						{
							result = new NullMask(dimensions);
						}

						result.setNull(i, true);
					}
					else
					{
						outputValues[i] = defaultArray[0];
					}
				}
				else if (outputValue == nullMarker)
				{
					if (result == null)
					{
						result = new NullMask(dimensions);
					}

					result.setNull(i, true);
				}
				else
				{
					outputValues[i] = (Color)outputValue;
				}
			}
		}

		return result;
	}

	/**
	 * map the input values to output values -- used when the output data type is String.
	 * <p>
	 *
	 * returns output null mask (to ensure that all of the input data items have
	 * been mapped successfully)
	 * @param dimensions the input data dimensions
	 * @param inputValues input data values
	 * @param inputNullMask input data nullmask
	 * @param outputValues the mapped values
	 * @return output null mask
	 */
	public NullMask mapValues(Dimensions dimensions, String[] inputValues, NullMask inputNullMask, String[] outputValues)
	{
		// This overload has the same structure as the Date overload, with String values.
		NullMask result = (NullMask)null;
		int numberOfDataValues = dimensions.calculateProduct();

		Object defaultObject = dataMap.getDefaultValue3();
		String[] defaultArray;

		if (defaultObject == null)
		{
			defaultArray = null;
		}
		else
		{
			try
			{
				defaultArray
					= (new ArrayString(new Array(defaultObject))).getNativeArrayString();
			}
			catch (Throwable t)
			{
				throw new Error("failed to coerce the default value");
			}
		}

		NullMask nullDestinations = dataMap.getDestinationNullMask();

		if (inputNullMask == null)
		{
			if (nullDestinations == null)
			{
				for (int i = 0; i < numberOfDataValues; i ++)
				{
					Object outputValue = get(inputValues[i]);

					if (outputValue == null)
					{
						if (defaultArray == null)
						{
							if (result == null)
							{
								result = new NullMask(dimensions);
							}

							result.setNull(i, true);
						}
						else
						{
							outputValues[i] = defaultArray[0];
						}
					}
					else
					{
						// Table values must be String here; anything else throws ClassCastException.
						outputValues[i] = (String)outputValue;
					}
				}
			}
			else
			{
				for (int i = 0; i < numberOfDataValues; i ++)
				{
					Object outputValue = get(inputValues[i]);

					if (outputValue == null)
					{
						if (defaultArray == null)
						{
							if (result == null)
							{
								result = new NullMask(dimensions);
							}

							result.setNull(i, true);
						}
						else
						{
							outputValues[i] = defaultArray[0];
						}
					}
					else if (outputValue == nullMarker)
					{
						// A marker entry yields null even when a default is configured.
						if (result == null)
						{
							result = new NullMask(dimensions);
						}

						result.setNull(i, true);
					}
					else
					{
						outputValues[i] = (String)outputValue;
					}
				}
			}

			return result;
		}

		boolean nullMapped = hasNullMapping();

		if (nullDestinations == null)
		{
			for (int i = 0; i < numberOfDataValues; i ++)
			{
				if (inputNullMask.getNull(i))
				{
					if (nullMapped)
					{
						// The null mapping must be a String for this cast to succeed.
						outputValues[i] = (String)getNullMapping();
					}
					else
					{
						if (result == null)
						{
							result = new NullMask(dimensions);
						}

						result.setNull(i, true);
					}
				}
				else
				{
					Object outputValue = get(inputValues[i]);

					if (outputValue == null)
					{
						if (defaultArray == null)
						{
							if (result == null)
							{
								result = new NullMask(dimensions);
							}

							result.setNull(i, true);
						}
						else
						{
							outputValues[i] = defaultArray[0];
						}
					}
					else
					{
						outputValues[i] = (String)outputValue;
					}
				}
			}

			return result;
		}

		for (int i = 0; i < numberOfDataValues; i ++)
		{
			if (inputNullMask.getNull(i))
			{
				if (nullMapped)
				{
					outputValues[i] = (String)getNullMapping();
				}
				else
				{
					if (result == null)
					{
						result = new NullMask(dimensions);
					}

					result.setNull(i, true);
				}
			}
			else
			{
				Object outputValue = get(inputValues[i]);

				if (outputValue == null)
				{
					if (defaultArray == null)
					{
						if (result == null)
						{
							result = new NullMask(dimensions);
						}

						result.setNull(i, true);
					}
					else
					{
						outputValues[i] = defaultArray[0];
					}
				}
				else if (outputValue == nullMarker)
				{
					if (result == null)
					{
						result = new NullMask(dimensions);
					}

					result.setNull(i, true);
				}
				else
				{
					outputValues[i] = (String)outputValue;
				}
			}
		}

		return result;
	}

	/**
	 * map the input values to output values -- used when the output data type is Object.
	 * <p>
	 *
	 * returns output null mask (to ensure that all of the input data items have
	 * been mapped successfully)
	 * @param dimensions the input data dimensions
	 * @param inputValues input data values
	 * @param inputNullMask input data nullmask
	 * @param outputValues the mapped values
	 * @return output null mask
	 */
	public NullMask mapValues(Dimensions dimensions, String[] inputValues, NullMask inputNullMask, Object[] outputValues)
	{
		// No cast is applied on any path, so table values and the null mapping may be of any type.
		// Only the marker is filtered out, and only when the data map reports null destinations.
		NullMask result = (NullMask)null;
		int numberOfDataValues = dimensions.calculateProduct();

		Object defaultObject = dataMap.getDefaultValue3();
		Object[] defaultArray;

		if (defaultObject == null)
		{
			defaultArray = null;
		}
		else
		{
			try
			{
				defaultArray
					= (new ArrayObject(new Array(defaultObject))).getNativeArrayObject();
			}
			catch (Throwable t)
			{
				throw new Error("failed to coerce the default value");
			}
		}

		NullMask nullDestinations = dataMap.getDestinationNullMask();

		if (inputNullMask == null)
		{
			if (nullDestinations == null)
			{
				for (int i = 0; i < numberOfDataValues; i ++)
				{
					Object outputValue = get(inputValues[i]);

					if (outputValue == null)
					{
						if (defaultArray == null)
						{
							if (result == null)
							{
								result = new NullMask(dimensions);
							}

							result.setNull(i, true);
						}
						else
						{
							outputValues[i] = defaultArray[0];
						}
					}
					else
					{
						// This path has no marker test, so it relies on the table holding no nullMarker when
						// the data map reports no null destinations. Otherwise the marker would be copied out
						// as an ordinary object.
						outputValues[i] = outputValue;
					}
				}
			}
			else
			{
				for (int i = 0; i < numberOfDataValues; i ++)
				{
					Object outputValue = get(inputValues[i]);

					if (outputValue == null)
					{
						if (defaultArray == null)
						{
							if (result == null)
							{
								result = new NullMask(dimensions);
							}

							result.setNull(i, true);
						}
						else
						{
							outputValues[i] = defaultArray[0];
						}
					}
					else if (outputValue == nullMarker)
					{
						if (result == null)
						{
							result = new NullMask(dimensions);
						}

						result.setNull(i, true);
					}
					else
					{
						outputValues[i] = outputValue;
					}
				}
			}

			return result;
		}

		boolean nullMapped = hasNullMapping();

		if (nullDestinations == null)
		{
			for (int i = 0; i < numberOfDataValues; i ++)
			{
				if (inputNullMask.getNull(i))
				{
					if (nullMapped)
					{
						outputValues[i] = getNullMapping();
					}
					else
					{
						if (result == null)
						{
							result = new NullMask(dimensions);
						}

						result.setNull(i, true);
					}
				}
				else
				{
					Object outputValue = get(inputValues[i]);

					if (outputValue == null)
					{
						if (defaultArray == null)
						{
							if (result == null)
							{
								result = new NullMask(dimensions);
							}

							result.setNull(i, true);
						}
						else
						{
							outputValues[i] = defaultArray[0];
						}
					}
					else
					{
						outputValues[i] = outputValue;
					}
				}
			}

			return result;
		}

		for (int i = 0; i < numberOfDataValues; i ++)
		{
			if (inputNullMask.getNull(i))
			{
				if (nullMapped)
				{
					outputValues[i] = getNullMapping();
				}
				else
				{
					if (result == null)
					{
						result = new NullMask(dimensions);
					}

					result.setNull(i, true);
				}
			}
			else
			{
				Object outputValue = get(inputValues[i]);

				if (outputValue == null)
				{
					if (defaultArray == null)
					{
						if (result == null)
						{
							result = new NullMask(dimensions);
						}

						result.setNull(i, true);
					}
					else
					{
						outputValues[i] = defaultArray[0];
					}
				}
				else if (outputValue == nullMarker)
				{
					if (result == null)
					{
						result = new NullMask(dimensions);
					}

					result.setNull(i, true);
				}
				else
				{
					outputValues[i] = outputValue;
				}
			}
		}

		return result;
	}

	/**
	 * map the input values to output values -- used when the output data type is PointFloat2.
	 * <p>
	 *
	 * returns output null mask (to ensure that all of the input data items have
	 * been mapped successfully)
	 * @param dimensions the input data dimensions
	 * @param inputValues input data values
	 * @param inputNullMask input data nullmask
	 * @param outputValues the mapped values
	 * @return output null mask
	 */
	public NullMask mapValues(Dimensions dimensions, Object[] inputValues, NullMask inputNullMask, PointFloat2[] outputValues)
	{
		// Unlike the other overloads, the keys here are arbitrary Objects, matched by their own equals
		// and hashCode. A key whose hashCode disagrees with equals will not find its entry.
		NullMask result = (NullMask)null;
		int numberOfDataValues = dimensions.calculateProduct();

		Object defaultObject = dataMap.getDefaultValue3();
		PointFloat2[] defaultArray;

		if (defaultObject == null)
		{
			defaultArray = null;
		}
		else
		{
			try
			{
				defaultArray
					= (new ArrayPointFloat2(new Array(defaultObject))).getNativeArrayPointFloat2();
			}
			catch (Throwable t)
			{
				throw new Error("failed to coerce the default value");
			}
		}

		NullMask nullDestinations = dataMap.getDestinationNullMask();

		if (inputNullMask == null)
		{
			if (nullDestinations == null)
			{
				// With no input mask a null element of inputValues throws NullPointerException in
				// Hashtable.get, just as with String keys.
				for (int i = 0; i < numberOfDataValues; i ++)
				{
					Object outputValue = get(inputValues[i]);

					if (outputValue == null)
					{
						if (defaultArray == null)
						{
							if (result == null)
							{
								result = new NullMask(dimensions);
							}

							result.setNull(i, true);
						}
						else
						{
							outputValues[i] = defaultArray[0];
						}
					}
					else
					{
						// Table values must be PointFloat2 here; anything else throws ClassCastException.
						outputValues[i] = (PointFloat2)outputValue;
					}
				}
			}
			else
			{
				for (int i = 0; i < numberOfDataValues; i ++)
				{
					Object outputValue = get(inputValues[i]);

					if (outputValue == null)
					{
						if (defaultArray == null)
						{
							if (result == null)
							{
								result = new NullMask(dimensions);
							}

							result.setNull(i, true);
						}
						else
						{
							outputValues[i] = defaultArray[0];
						}
					}
					else if (outputValue == nullMarker)
					{
						if (result == null)
						{
							result = new NullMask(dimensions);
						}

						result.setNull(i, true);
					}
					else
					{
						outputValues[i] = (PointFloat2)outputValue;
					}
				}
			}

			return result;
		}

		boolean nullMapped = hasNullMapping();

		if (nullDestinations == null)
		{
			for (int i = 0; i < numberOfDataValues; i ++)
			{
				if (inputNullMask.getNull(i))
				{
					if (nullMapped)
					{
						// The null mapping must be a PointFloat2 for this cast to succeed.
						outputValues[i] = (PointFloat2)getNullMapping();
					}
					else
					{
						if (result == null)
						{
							result = new NullMask(dimensions);
						}

						result.setNull(i, true);
					}
				}
				else
				{
					Object outputValue = get(inputValues[i]);

					if (outputValue == null)
					{
						if (defaultArray == null)
						{
							if (result == null)
							{
								result = new NullMask(dimensions);
							}

							result.setNull(i, true);
						}
						else
						{
							outputValues[i] = defaultArray[0];
						}
					}
					else
					{
						outputValues[i] = (PointFloat2)outputValue;
					}
				}
			}

			return result;
		}

		for (int i = 0; i < numberOfDataValues; i ++)
		{
			if (inputNullMask.getNull(i))
			{
				if (nullMapped)
				{
					outputValues[i] = (PointFloat2)getNullMapping();
				}
				else
				{
					if (result == null)
					{
						result = new NullMask(dimensions);
					}

					result.setNull(i, true);
				}
			}
			else
			{
				Object outputValue = get(inputValues[i]);

				if (outputValue == null)
				{
					if (defaultArray == null)
					{
						if (result == null)
						{
							result = new NullMask(dimensions);
						}

						result.setNull(i, true);
					}
					else
					{
						outputValues[i] = defaultArray[0];
					}
				}
				else if (outputValue == nullMarker)
				{
					if (result == null)
					{
						result = new NullMask(dimensions);
					}

					result.setNull(i, true);
				}
				else
				{
					outputValues[i] = (PointFloat2)outputValue;
				}
			}
		}

		return result;
	}

	/**
	 * Fills dest[0..len) from the table and returns a mask of the entries left null, or null when
	 * none were. Both source and dest need at least dim.calculateProduct() entries. Slots flagged
	 * in the returned mask are never written, so dest keeps whatever it held there. Example, with
	 * a->X, b->nullMarker, c missing, default D and a destination null mask: source {a,b,c} gives
	 * dest {X, untouched, D} and a mask with index 1 set. Without the default, index 2 is set as
	 * well.
	 */
	public NullMask mapValues(Dimensions dim, Object[] source, NullMask nullMask, PointFloat3[] dest ) {

		// The element count across all dimensions, e.g. 2x3 gives 6. The loops index source and
		// dest up to this count.
		int len = dim.calculateProduct();

		// The default is coerced once, before the loop, even if no lookup misses. So a default
		// that cannot be coerced fails the call even when every value is found.
		Object defaultValue = dataMap.getDefaultValue3();
		PointFloat3[] defaultValues = null;
		if( defaultValue != null ) {
			try {
				// Only element 0 of the coerced array is used. Any further elements are ignored.
				defaultValues = (new ArrayPointFloat3(new Array(defaultValue))).getNativeArrayPointFloat3();
			} catch ( Throwable th ) {
				// Any failure during coercion, of whatever type, surfaces as an Error with this
				// message.
				throw new Error( "failed to coerce the default value" );
			}
		}

		// Created only on the first null entry. A result with no nulls costs no allocation and is
		// returned as null.
		NullMask mask = null;

		// The nullMarker test is made only when the data map has a destination null mask. The two
		// branches without the test rely on no entry holding nullMarker, because the cast would
		// fail on it.
		NullMask dataNullMask = dataMap.getDestinationNullMask();



		// Four loops cover the combinations of input mask present or absent and destination mask
		// present or absent. They differ only in the input-mask check and the nullMarker test, so
		// a change to one loop must be repeated in the other three and in every overload.
		if( nullMask == null ) {

			if( dataNullMask == null ) {

				for( int i=0; i<len; i++ ) {

					// Hashtable.get throws NullPointerException on a null key, so with no input
					// mask every source[i] up to len must be non-null.
					Object obj = get( source[i] );

					if( obj == null ) {
						// A missing key takes the default when there is one. Otherwise the entry
						// is flagged null.
						if( defaultValues == null ) {
							if( mask == null ) {
								mask = new NullMask( dim );
							}
							// The mask is sized by dim, so i indexes it exactly as it indexes
							// source and dest.
							mask.setNull(i, true);
						}
						else {
							dest[i] = defaultValues[0];
						}
					}
					else {
						// The stored value must already be a PointFloat3. Nothing is converted
						// here.
						dest[i] = (PointFloat3) obj;
					}
				}
				// Null when every entry was filled.
				return mask;
			}
			// dataNullMask != null

				for( int i=0; i<len; i++ ) {

					Object obj = get( source[i] );

					if( obj == null ) {
						if( defaultValues == null ) {
							if( mask == null ) {
								mask = new NullMask( dim );
							}
							mask.setNull(i, true);
						}
						else {
							dest[i] = defaultValues[0];
						}
					}
					else if( obj == nullMarker ) {
						// A key mapped to nullMarker is flagged null even when a default exists.
						// The default applies only to keys that are absent from the table.
						if( mask == null ) {
							mask = new NullMask( dim );
						}
						mask.setNull(i, true);
					}
					else {
						dest[i] = (PointFloat3) obj;
					}
				}
				return mask;
		}
		// nullmask != null

			boolean hasNullMapping = hasNullMapping();

			// hasNullMapping() is read once before the loops rather than on every entry.
			if( dataNullMask == null ) {

				for( int i=0; i<len; i++ ) {

					// Entries flagged in the input mask are not looked up, so source[i] may be
					// null there without a NullPointerException.
					if( nullMask.getNull(i) ) {

						if( hasNullMapping ) {
							// The null mapping is cast to the destination type, so it must be a
							// PointFloat3 for this overload.
							dest[i] = (PointFloat3) getNullMapping();
						}
						else {
							// With no null mapping, an input null stays null in the result.
							if( mask == null ) {
								mask = new NullMask( dim );
							}
							mask.setNull(i, true);
						}
					}
					else {

						// Reached only for entries the input mask leaves unflagged. These still
						// need a non-null source value.
						Object obj = get( source[i] );

						if( obj == null ) {
							if( defaultValues == null ) {
								if( mask == null ) {
									mask = new NullMask( dim );
								}
								mask.setNull(i, true);
							}
							else {
								dest[i] = defaultValues[0];
							}
						}
						else {
							dest[i] = (PointFloat3) obj;
						}
					}
				}
			}
			else {
				// dataNullMask != null

				for( int i=0; i<len; i++ ) {

					// Same handling as the loop above, plus the nullMarker test on lookups.
					if( nullMask.getNull(i) ) {

						if( hasNullMapping ) {
							dest[i] = (PointFloat3) getNullMapping();
						}
						else {
							if( mask == null ) {
								mask = new NullMask( dim );
							}
							mask.setNull(i, true);
						}
					}
					else {

						Object obj = get( source[i] );

						if( obj == null ) {
							if( defaultValues == null ) {
								if( mask == null ) {
									mask = new NullMask( dim );
								}
								mask.setNull(i, true);
							}
							else {
								dest[i] = defaultValues[0];
							}
						}
						else if( obj == nullMarker ) {
							// Unlike input nulls, a marker hit ignores the null mapping and is
							// always flagged null.
							if( mask == null ) {
								mask = new NullMask( dim );
							}
							mask.setNull(i, true);
						}
						else {
							dest[i] = (PointFloat3) obj;
						}
					}
				}
			}
		// Null when no entry was left null, in either the input-masked branches or the lookup
		// branches.
		return mask;
	}

	/**
	 * Same rules as the PointFloat3 overload, with Date values. The stored values, the default's
	 * first element and the null mapping must all be Dates.
	 */
	public NullMask mapValues(Dimensions dim, Object[] source, NullMask nullMask, Date[] dest ) {

		int len = dim.calculateProduct();

		Object defaultValue = dataMap.getDefaultValue3();
		Date[] defaultValues = null;
		if( defaultValue != null ) {
			try {
				// Coerced through ArrayDate. Only element 0 is used, and any failure becomes an
				// Error.
				defaultValues = (new ArrayDate(new Array(defaultValue))).getNativeArrayDate();
			} catch ( Throwable th ) {
				throw new Error( "failed to coerce the default value" );
			}
		}

		NullMask mask = null;

		NullMask dataNullMask = dataMap.getDestinationNullMask();



		if( nullMask == null ) {

			if( dataNullMask == null ) {

				for( int i=0; i<len; i++ ) {

					Object obj = get( source[i] );

					if( obj == null ) {
						if( defaultValues == null ) {
							if( mask == null ) {
								mask = new NullMask( dim );
							}
							mask.setNull(i, true);
						}
						else {
							dest[i] = defaultValues[0];
						}
					}
					else {
						// The stored value must already be a Date, or the cast fails.
						dest[i] = (Date) obj;
					}
				}
				return mask;
			}
			// dataNullMask != null

				for( int i=0; i<len; i++ ) {

					Object obj = get( source[i] );

					if( obj == null ) {
						if( defaultValues == null ) {
							if( mask == null ) {
								mask = new NullMask( dim );
							}
							mask.setNull(i, true);
						}
						else {
							dest[i] = defaultValues[0];
						}
					}
					else if( obj == nullMarker ) {
						if( mask == null ) {
							mask = new NullMask( dim );
						}
						mask.setNull(i, true);
					}
					else {
						dest[i] = (Date) obj;
					}
				}
				return mask;
		}
		// nullmask != null

			boolean hasNullMapping = hasNullMapping();

			if( dataNullMask == null ) {

				for( int i=0; i<len; i++ ) {

					if( nullMask.getNull(i) ) {

						if( hasNullMapping ) {
							// The null mapping must be a Date for this overload.
							dest[i] = (Date) getNullMapping();
						}
						else {
							if( mask == null ) {
								mask = new NullMask( dim );
							}
							mask.setNull(i, true);
						}
					}
					else {

						Object obj = get( source[i] );

						if( obj == null ) {
							if( defaultValues == null ) {
								if( mask == null ) {
									mask = new NullMask( dim );
								}
								mask.setNull(i, true);
							}
							else {
								dest[i] = defaultValues[0];
							}
						}
						else {
							dest[i] = (Date) obj;
						}
					}
				}
			}
			else {
				// dataNullMask != null

				for( int i=0; i<len; i++ ) {

					if( nullMask.getNull(i) ) {

						if( hasNullMapping ) {
							dest[i] = (Date) getNullMapping();
						}
						else {
							if( mask == null ) {
								mask = new NullMask( dim );
							}
							mask.setNull(i, true);
						}
					}
					else {

						Object obj = get( source[i] );

						if( obj == null ) {
							if( defaultValues == null ) {
								if( mask == null ) {
									mask = new NullMask( dim );
								}
								mask.setNull(i, true);
							}
							else {
								dest[i] = defaultValues[0];
							}
						}
						else if( obj == nullMarker ) {
							if( mask == null ) {
								mask = new NullMask( dim );
							}
							mask.setNull(i, true);
						}
						else {
							dest[i] = (Date) obj;
						}
					}
				}
			}
		return mask;
	}

	/**
	 * Same rules as the PointFloat3 overload, with BigDecimal values. The stored values, the
	 * default's first element and the null mapping must all be BigDecimal.
	 */
	public NullMask mapValues(Dimensions dim, Object[] source, NullMask nullMask, java.math.BigDecimal[] dest ) {

		int len = dim.calculateProduct();

		Object defaultValue = dataMap.getDefaultValue3();
		java.math.BigDecimal[] defaultValues = null;
		if( defaultValue != null ) {
			try {
				// Coerced through ArrayBigDecimal. Only element 0 is used, and any failure becomes
				// an Error.
				defaultValues = (new ArrayBigDecimal(new Array(defaultValue))).getNativeArrayBigDecimal();
			} catch ( Throwable th ) {
				throw new Error( "failed to coerce the default value" );
			}
		}

		NullMask mask = null;

		NullMask dataNullMask = dataMap.getDestinationNullMask();



		if( nullMask == null ) {

			if( dataNullMask == null ) {

				for( int i=0; i<len; i++ ) {

					Object obj = get( source[i] );

					if( obj == null ) {
						if( defaultValues == null ) {
							if( mask == null ) {
								mask = new NullMask( dim );
							}
							mask.setNull(i, true);
						}
						else {
							dest[i] = defaultValues[0];
						}
					}
					else {
						// No numeric conversion happens here. The stored value must already be a
						// BigDecimal.
						dest[i] = (java.math.BigDecimal) obj;
					}
				}
				return mask;
			}
			// dataNullMask != null

				for( int i=0; i<len; i++ ) {

					Object obj = get( source[i] );

					if( obj == null ) {
						if( defaultValues == null ) {
							if( mask == null ) {
								mask = new NullMask( dim );
							}
							mask.setNull(i, true);
						}
						else {
							dest[i] = defaultValues[0];
						}
					}
					else if( obj == nullMarker ) {
						if( mask == null ) {
							mask = new NullMask( dim );
						}
						mask.setNull(i, true);
					}
					else {
						dest[i] = (java.math.BigDecimal) obj;
					}
				}
				return mask;
		}
		// nullmask != null

			boolean hasNullMapping = hasNullMapping();

			if( dataNullMask == null ) {

				for( int i=0; i<len; i++ ) {

					if( nullMask.getNull(i) ) {

						if( hasNullMapping ) {
							// The null mapping must be a BigDecimal for this overload.
							dest[i] = (java.math.BigDecimal) getNullMapping();
						}
						else {
							if( mask == null ) {
								mask = new NullMask( dim );
							}
							mask.setNull(i, true);
						}
					}
					else {

						Object obj = get( source[i] );

						if( obj == null ) {
							if( defaultValues == null ) {
								if( mask == null ) {
									mask = new NullMask( dim );
								}
								mask.setNull(i, true);
							}
							else {
								dest[i] = defaultValues[0];
							}
						}
						else {
							dest[i] = (java.math.BigDecimal) obj;
						}
					}
				}
			}
			else {
				// dataNullMask != null

				for( int i=0; i<len; i++ ) {

					if( nullMask.getNull(i) ) {

						if( hasNullMapping ) {
							dest[i] = (java.math.BigDecimal) getNullMapping();
						}
						else {
							if( mask == null ) {
								mask = new NullMask( dim );
							}
							mask.setNull(i, true);
						}
					}
					else {

						Object obj = get( source[i] );

						if( obj == null ) {
							if( defaultValues == null ) {
								if( mask == null ) {
									mask = new NullMask( dim );
								}
								mask.setNull(i, true);
							}
							else {
								dest[i] = defaultValues[0];
							}
						}
						else if( obj == nullMarker ) {
							if( mask == null ) {
								mask = new NullMask( dim );
							}
							mask.setNull(i, true);
						}
						else {
							dest[i] = (java.math.BigDecimal) obj;
						}
					}
				}
			}
		return mask;
	}

	/**
	 * Same rules as the PointFloat3 overload, with java.awt.Color values. The stored values, the
	 * default's first element and the null mapping must all be Colors.
	 */
	public NullMask mapValues(Dimensions dim, Object[] source, NullMask nullMask, java.awt.Color[] dest ) {

		int len = dim.calculateProduct();

		Object defaultValue = dataMap.getDefaultValue3();
		java.awt.Color[] defaultValues = null;
		if( defaultValue != null ) {
			try {
				// Coerced through ArrayColor. Only element 0 is used, and any failure becomes an
				// Error.
				defaultValues = (new ArrayColor(new Array(defaultValue))).getNativeArrayColor();
			} catch ( Throwable th ) {
				throw new Error( "failed to coerce the default value" );
			}
		}

		NullMask mask = null;

		NullMask dataNullMask = dataMap.getDestinationNullMask();



		if( nullMask == null ) {

			if( dataNullMask == null ) {

				for( int i=0; i<len; i++ ) {

					Object obj = get( source[i] );

					if( obj == null ) {
						if( defaultValues == null ) {
							if( mask == null ) {
								mask = new NullMask( dim );
							}
							mask.setNull(i, true);
						}
						else {
							dest[i] = defaultValues[0];
						}
					}
					else {
						// The stored value must already be a Color, or the cast fails.
						dest[i] = (java.awt.Color) obj;
					}
				}
				return mask;
			}
			// dataNullMask != null

				for( int i=0; i<len; i++ ) {

					Object obj = get( source[i] );

					if( obj == null ) {
						if( defaultValues == null ) {
							if( mask == null ) {
								mask = new NullMask( dim );
							}
							mask.setNull(i, true);
						}
						else {
							dest[i] = defaultValues[0];
						}
					}
					else if( obj == nullMarker ) {
						if( mask == null ) {
							mask = new NullMask( dim );
						}
						mask.setNull(i, true);
					}
					else {
						dest[i] = (java.awt.Color) obj;
					}
				}
				return mask;
		}
		// nullmask != null

			boolean hasNullMapping = hasNullMapping();

			if( dataNullMask == null ) {

				for( int i=0; i<len; i++ ) {

					if( nullMask.getNull(i) ) {

						if( hasNullMapping ) {
							// The null mapping must be a Color for this overload.
							dest[i] = (java.awt.Color) getNullMapping();
						}
						else {
							if( mask == null ) {
								mask = new NullMask( dim );
							}
							mask.setNull(i, true);
						}
					}
					else {

						Object obj = get( source[i] );

						if( obj == null ) {
							if( defaultValues == null ) {
								if( mask == null ) {
									mask = new NullMask( dim );
								}
								mask.setNull(i, true);
							}
							else {
								dest[i] = defaultValues[0];
							}
						}
						else {
							dest[i] = (java.awt.Color) obj;
						}
					}
				}
			}
			else {
				// dataNullMask != null

				for( int i=0; i<len; i++ ) {

					if( nullMask.getNull(i) ) {

						if( hasNullMapping ) {
							dest[i] = (java.awt.Color) getNullMapping();
						}
						else {
							if( mask == null ) {
								mask = new NullMask( dim );
							}
							mask.setNull(i, true);
						}
					}
					else {

						Object obj = get( source[i] );

						if( obj == null ) {
							if( defaultValues == null ) {
								if( mask == null ) {
									mask = new NullMask( dim );
								}
								mask.setNull(i, true);
							}
							else {
								dest[i] = defaultValues[0];
							}
						}
						else if( obj == nullMarker ) {
							if( mask == null ) {
								mask = new NullMask( dim );
							}
							mask.setNull(i, true);
						}
						else {
							dest[i] = (java.awt.Color) obj;
						}
					}
				}
			}
		return mask;
	}

	/**
	 * Same rules as the PointFloat3 overload, with String values. The stored values, the default's
	 * first element and the null mapping must all be Strings.
	 */
	public NullMask mapValues(Dimensions dim, Object[] source, NullMask nullMask, String[] dest ) {

		int len = dim.calculateProduct();

		Object defaultValue = dataMap.getDefaultValue3();
		String[] defaultValues = null;
		if( defaultValue != null ) {
			try {
				// Coerced through ArrayString. Only element 0 is used, and any failure becomes an
				// Error.
				defaultValues = (new ArrayString(new Array(defaultValue))).getNativeArrayString();
			} catch ( Throwable th ) {
				throw new Error( "failed to coerce the default value" );
			}
		}

		NullMask mask = null;

		NullMask dataNullMask = dataMap.getDestinationNullMask();



		if( nullMask == null ) {

			if( dataNullMask == null ) {

				for( int i=0; i<len; i++ ) {

					Object obj = get( source[i] );

					if( obj == null ) {
						if( defaultValues == null ) {
							if( mask == null ) {
								mask = new NullMask( dim );
							}
							mask.setNull(i, true);
						}
						else {
							dest[i] = defaultValues[0];
						}
					}
					else {
						// The cast does not convert. A stored value that is not a String fails
						// here rather than being turned into text.
						dest[i] = (String) obj;
					}
				}
				return mask;
			}
			// dataNullMask != null

				for( int i=0; i<len; i++ ) {

					Object obj = get( source[i] );

					if( obj == null ) {
						if( defaultValues == null ) {
							if( mask == null ) {
								mask = new NullMask( dim );
							}
							mask.setNull(i, true);
						}
						else {
							dest[i] = defaultValues[0];
						}
					}
					else if( obj == nullMarker ) {
						if( mask == null ) {
							mask = new NullMask( dim );
						}
						mask.setNull(i, true);
					}
					else {
						dest[i] = (String) obj;
					}
				}
				return mask;
		}
		// nullmask != null

			boolean hasNullMapping = hasNullMapping();

			if( dataNullMask == null ) {

				for( int i=0; i<len; i++ ) {

					if( nullMask.getNull(i) ) {

						if( hasNullMapping ) {
							// The null mapping must be a String for this overload.
							dest[i] = (String) getNullMapping();
						}
						else {
							if( mask == null ) {
								mask = new NullMask( dim );
							}
							mask.setNull(i, true);
						}
					}
					else {

						Object obj = get( source[i] );

						if( obj == null ) {
							if( defaultValues == null ) {
								if( mask == null ) {
									mask = new NullMask( dim );
								}
								mask.setNull(i, true);
							}
							else {
								dest[i] = defaultValues[0];
							}
						}
						else {
							dest[i] = (String) obj;
						}
					}
				}
			}
			else {
				// dataNullMask != null

				for( int i=0; i<len; i++ ) {

					if( nullMask.getNull(i) ) {

						if( hasNullMapping ) {
							dest[i] = (String) getNullMapping();
						}
						else {
							if( mask == null ) {
								mask = new NullMask( dim );
							}
							mask.setNull(i, true);
						}
					}
					else {

						Object obj = get( source[i] );

						if( obj == null ) {
							if( defaultValues == null ) {
								if( mask == null ) {
									mask = new NullMask( dim );
								}
								mask.setNull(i, true);
							}
							else {
								dest[i] = defaultValues[0];
							}
						}
						else if( obj == nullMarker ) {
							if( mask == null ) {
								mask = new NullMask( dim );
							}
							mask.setNull(i, true);
						}
						else {
							dest[i] = (String) obj;
						}
					}
				}
			}
		return mask;
	}

	/**
	 * Same rules as the PointFloat3 overload, but values are stored without a cast. Whatever the
	 * table holds is copied into dest as is, including nullMarker in the two branches that do not
	 * test for it.
	 */
	public NullMask mapValues(Dimensions dim, Object[] source, NullMask nullMask, Object[] dest ) {

		int len = dim.calculateProduct();

		Object defaultValue = dataMap.getDefaultValue3();
		Object[] defaultValues = null;
		if( defaultValue != null ) {
			try {
				// Coerced through ArrayObject. Only element 0 is used, and any failure becomes an
				// Error.
				defaultValues = (new ArrayObject(new Array(defaultValue))).getNativeArrayObject();
			} catch ( Throwable th ) {
				throw new Error( "failed to coerce the default value" );
			}
		}

		NullMask mask = null;

		NullMask dataNullMask = dataMap.getDestinationNullMask();



		if( nullMask == null ) {

			if( dataNullMask == null ) {

				for( int i=0; i<len; i++ ) {

					Object obj = get( source[i] );

					if( obj == null ) {
						if( defaultValues == null ) {
							if( mask == null ) {
								mask = new NullMask( dim );
							}
							mask.setNull(i, true);
						}
						else {
							dest[i] = defaultValues[0];
						}
					}
					else {
						// No cast, so a nullMarker entry would land in dest here instead of being
						// flagged.
						dest[i] = obj;
					}
				}
				return mask;
			}
			// dataNullMask != null

				for( int i=0; i<len; i++ ) {

					Object obj = get( source[i] );

					if( obj == null ) {
						if( defaultValues == null ) {
							if( mask == null ) {
								mask = new NullMask( dim );
							}
							mask.setNull(i, true);
						}
						else {
							dest[i] = defaultValues[0];
						}
					}
					else if( obj == nullMarker ) {
						if( mask == null ) {
							mask = new NullMask( dim );
						}
						mask.setNull(i, true);
					}
					else {
						dest[i] = obj;
					}
				}
				return mask;
		}
		// nullmask != null

			boolean hasNullMapping = hasNullMapping();

			if( dataNullMask == null ) {

				for( int i=0; i<len; i++ ) {

					if( nullMask.getNull(i) ) {

						if( hasNullMapping ) {
							// Stored without a cast, so the null mapping may be of any type.
							dest[i] = getNullMapping();
						}
						else {
							if( mask == null ) {
								mask = new NullMask( dim );
							}
							mask.setNull(i, true);
						}
					}
					else {

						Object obj = get( source[i] );

						if( obj == null ) {
							if( defaultValues == null ) {
								if( mask == null ) {
									mask = new NullMask( dim );
								}
								mask.setNull(i, true);
							}
							else {
								dest[i] = defaultValues[0];
							}
						}
						else {
							dest[i] = obj;
						}
					}
				}
			}
			else {
				// dataNullMask != null

				for( int i=0; i<len; i++ ) {

					if( nullMask.getNull(i) ) {

						if( hasNullMapping ) {
							// Input nulls take the null mapping when there is one. Only lookups
							// that hit nullMarker are flagged unconditionally.
							dest[i] = getNullMapping();
						}
						else {
							if( mask == null ) {
								mask = new NullMask( dim );
							}
							mask.setNull(i, true);
						}
					}
					else {

						Object obj = get( source[i] );

						if( obj == null ) {
							if( defaultValues == null ) {
								if( mask == null ) {
									mask = new NullMask( dim );
								}
								mask.setNull(i, true);
							}
							else {
								dest[i] = defaultValues[0];
							}
						}
						else if( obj == nullMarker ) {
							if( mask == null ) {
								mask = new NullMask( dim );
							}
							mask.setNull(i, true);
						}
						else {
							dest[i] = obj;
						}
					}
				}
			}
		return mask;
	}
}
