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
	 * return means the key has no mapping.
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
	private ArrayInt intArray, dstIndices;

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
		return intArray;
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
		return (intArray == null) ? 0 : intArray.getNumValues();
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
		intArray = sArr;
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
	
	
	
	static Class pointFloat3Class, pointFloat2Class, cachedClass, dateClass,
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
}
