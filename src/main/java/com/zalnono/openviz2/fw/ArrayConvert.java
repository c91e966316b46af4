/*
 * Converts whole arrays between numeric primitives, their boxed forms, strings, PointFloat2/3/4
 * points, colors, dates and decimals, normally into a new array wrapped in a Result together with
 * an optional NullMask. Each convertTo* overload handles one source and target pair. The overload
 * with an extra Object compares elements with a "null value" prototype, which the getNullAs*
 * helpers unwrap from a scalar or from the first element of a possibly nested array and coerce to
 * the source's type. Null or matching elements are flagged in a NullMask sized to the output. The
 * mask is created on the first hit only, and flagged slots keep 0 or null. convertArray is the
 * reflective entry point: it reads the component type and hands the array to a per-source
 * convertFrom dispatcher, which picks the converter by target class; convert uses a fixed table
 * instead and returns only the bare array.
 */
package com.zalnono.openviz2.fw;

import java.awt.Color;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Static helpers that turn an array of one element type into another. Each target has a plain form
 * and a form taking a null value prototype. Both return a Result whose mask is null unless at
 * least one element was masked.
 * {@link #convert(Object, Class)} handles conversion among arrays of the following element types:<br>
 * <ol>
 * <li>double</li>
 * <li>float</li>
 * <li>long</li>
 * <li>int</li>
 * <li>short</li>
 * <li>byte</li>
 * <li>PointFloat3</li>
 * <li>PointFloat4</li>
 * <li>Color</li>
 * <li>Date</li>
 * <li>BigDecimal</li>
 * </ol>
 * Any other combination of element types throws an Error.
 */
public class ArrayConvert {

	
	/**
	 * Class to return the result of an array conversion.  
	 * It contains an array object, which will be one of the standard 
	 * number arrays, int, double or byte, a string array or an array of objects.
	 * It can also contain a null mask, which will indicate elements that were null.
	 * In that case, the array will have 0 values in those positions.  
	 * If there are no null values, the null mask will be null.
	 * 
	 */
	public static class Result {
		/**
		 * Stays null until at least one element was masked. When present its length equals the
		 * converted array's length, which for grouped point conversions is the number of points
		 * rather than the number of input scalars, e.g. 3 for a PointFloat2 result built from 6
		 * doubles.
		 */
		private NullMask nullMask;
		/**
		 * Held as Object so one Result type serves every element type; callers cast it back to the
		 * concrete array, for example to float[] after a convertToFloat call or to PointFloat3[]
		 * after a convertToPointFloat3 call.
		 */
		private Object array;

		/**
		 * Create a result object from an input array and null mask.
		 * @param array    the converted array object.
		 * @param nullMask if there was a null element, then this will be the null mask of the array; otherwise
		 *                 this object can be null.
		 */
		public Result(Object array, NullMask nullMask) {
			// Both references are stored exactly as passed: nothing is copied and nothing is
			// checked, so any array object and any mask, including one of another length, are
			// accepted here.
			this.array = array;
			this.nullMask = nullMask;
		}
		
		/**
		 * Get the converted array. 
		 * @return the converted array.
		 */
		public Object getArray() {
			return array;
		}
		
		/**
		 * Get the null mask of the converted array.  This can be null, indicating that there
		 * were no null elements in the array.
		 * @return the null mask for the converted array.
		 */
		public NullMask getNullMask() {
			return nullMask;
		}
	}

	// this holds loaded classes for the arrayconvert.getNullAs* methods.
	static Class numberClass;
	/**
	 * Cache for the PointFloat2 class, filled on first use either by getNullAsPointFloat2 or by
	 * the convertFrom dispatchers, which compare the requested target class against it by
	 * reference identity.
	 */
	static Class pointFloat2Class;
	static Class pointFloat3Class;
	static Class pointFloat4Class;
	/**
	 * Shared by getNullAsColor and the convertFrom dispatchers; whichever of them runs first
	 * resolves java.awt.Color by name and stores it here for every later call.
	 */
	static Class colorClass;
	static Class dateClass;
	static Class bigDecimalClass;
	/**
	 * The wrapper caches from here through doubleClass are filled only by getPrimitiveType, each
	 * one the first time its test in that method's if-chain is actually reached.
	 */
	static Class characterClass;
	/**
	 * Holds java.lang.Byte; getPrimitiveType compares against it and maps that wrapper to
	 * byte.class.
	 */
	static Class elementClass;
	static Class shortClass;
	static Class integerClass;
	static Class longClass;
	static Class floatClass;
	static Class doubleClass;
	/**
	 * Filled by the convertFrom dispatchers the first time one of them tests for a String target.
	 */
	static Class stringClass;
	static Class objectClass;



	/**
	 * Extract a Number from a null value prototype.   
	 * Start with the given object.  If it is of Number type, return it immediately.  
	 * If it is an array, recursively call this method on the first element.
	 * @param nullValue the null value prototype.
	 * @return the Number object extracted from the null value object.
	 */
	public static Number getNullAsNumber(Object nullValue) {
		// numberClass starts null and is resolved by name once; all eight numeric getNullAs*
		// helpers share this one cache, so whichever of them runs first fills it for the rest.
		if (numberClass == null) {
			numberClass = loadClass("java.lang.Number"); 
		}
		// isInstance returns false for null, so a null prototype fails this test, also fails the
		// non-null guard of the array branch, and ends in the Error below.
		if (numberClass.isInstance(nullValue)) {
			return (Number) nullValue;
		} else if (nullValue != null && nullValue.getClass().isArray()) {
			// Only index 0 is read, and the recursion keeps unwrapping nested arrays, so new
			// double[][]{{-999}} yields the Double -999.0 that Array.get boxes from the primitive;
			// an empty array makes Array.get throw ArrayIndexOutOfBoundsException instead of
			// reaching the Error.
			return getNullAsNumber(Array.get(nullValue, 0));
		} else {
			// Reached for null and for any non-array object that is not a Number, such as the
			// String "-999"; an Error, not a checked or runtime exception, propagates to the
			// caller.
			throw new Error("failed to extract Number from nullValue");
		}		
	}
	
	/**
	 * Extract a String from a null value prototype.   
	 * Start with the given object.  If it an array, recursively call this method on the first element.
	 * Then call toString() on the result.
	 * @param nullValue the null value prototype.
	 * @return the String object extracted from the null value object.
	 */
	public static String getNullAsString(Object nullValue) {
		// Unlike the numeric helpers there is no type test: any non-null, non-array object is
		// accepted, since every object can supply text through toString.
		if (nullValue == null) {
			throw new Error("failed to extract String from nullValue");
		} else if (nullValue.getClass().isArray()) {
			// Array.get boxes primitive elements, so new int[]{-1} becomes the Integer -1 and then
			// the text "-1"; a double prototype -999 becomes "-999.0", which later matches only
			// input strings spelled exactly that way.
			return getNullAsString(Array.get(nullValue, 0));
		} else {
			// A Date or Color prototype yields its own toString text, so it matches only input
			// strings that were produced in that same format.
			return nullValue.toString();
		}		
	}
	

	/**
	 * Extract a double from a null value prototype.   
	 * Start with the given object.  If it is of Number type, return its value immediately.  
	 * If it is an array, recursively call this method on the first element.
	 * @param nullValue the null value prototype.
	 * @return the double extracted from the null value object.
	 */
	public static double getNullAsDouble(Object nullValue) {
		if (numberClass == null) {
			numberClass = loadClass("java.lang.Number"); 
		}
		if (numberClass.isInstance(nullValue)) {
			// doubleValue widens any Number: an Integer -999 gives -999.0, and a BigDecimal is
			// rounded to the nearest representable double.
			return ((Number) nullValue).doubleValue();
		} else if (nullValue != null && nullValue.getClass().isArray()) {
			// Nested arrays recurse through their first element until a Number is found; for
			// example new float[]{2.5f} gives 2.5 after widening.
			return getNullAsDouble(Array.get(nullValue, 0));
		} else {
			throw new Error("failed to extract double from nullValue");
		}		
	}
	

	/**
	 * Extract a float from a null value prototype.   
	 * Start with the given object.  If it is of Number type, return its value immediately.  
	 * If it is an array, recursively call this method on the first element.
	 * @param nullValue the null value prototype.
	 * @return the float extracted from the null value object.
	 */
	public static float getNullAsFloat(Object nullValue) {
		if (numberClass == null) {
			numberClass = loadClass("java.lang.Number"); 
		}
		if (numberClass.isInstance(nullValue)) {
			// floatValue may round: a Double 0.1 prototype becomes 0.1f, which is exactly the
			// value float arrays are later compared against with ==.
			return ((Number) nullValue).floatValue();
		} else if (nullValue != null && nullValue.getClass().isArray()) {
			return getNullAsFloat(Array.get(nullValue, 0));
		} else {
			throw new Error("failed to extract float from nullValue");
		}		
	}
	
	/**
	 * Extract a long from a null value prototype.   
	 * Start with the given object.  If it is of Number type, return its value immediately.  
	 * If it is an array, recursively call this method on the first element.
	 * @param nullValue the null value prototype.
	 * @return the long extracted from the null value object.
	 */
	public static long getNullAsLong(Object nullValue) {
		if (numberClass == null) {
			numberClass = loadClass("java.lang.Number"); 
		}
		if (numberClass.isInstance(nullValue)) {
			// longValue truncates toward zero, so a Double -999.7 prototype yields -999, and
			// elements equal to -999 are the ones that will be masked.
			return ((Number) nullValue).longValue();
		} else if (nullValue != null && nullValue.getClass().isArray()) {
			return getNullAsLong(Array.get(nullValue, 0));
		} else {
			throw new Error("failed to extract long from nullValue");
		}		
	}
	
	/**
	 * Extract an int from a null value prototype.   
	 * Start with the given object.  If it is of Number type, return its value immediately.  
	 * If it is an array, recursively call this method on the first element.
	 * @param nullValue the null value prototype.
	 * @return the int extracted from the null value object.
	 */
	public static int getNullAsInt(Object nullValue) {
		if (numberClass == null) {
			numberClass = loadClass("java.lang.Number"); 
		}
		if (numberClass.isInstance(nullValue)) {
			// intValue of a Long outside the int range keeps only the low 32 bits, e.g.
			// 4294967295L gives -1, so int elements equal to -1 would be masked.
			return ((Number) nullValue).intValue();
		} else if (nullValue != null && nullValue.getClass().isArray()) {
			return getNullAsInt(Array.get(nullValue, 0));
		} else {
			throw new Error("failed to extract int from nullValue");
		}		
	}
	
	/**
	 * Extract a short from a null value prototype.   
	 * Start with the given object.  If it is of Number type, return its value immediately.  
	 * If it is an array, recursively call this method on the first element.
	 * @param nullValue the null value prototype.
	 * @return the short extracted from the null value object.
	 */
	public static short getNullAsShort(Object nullValue) {
		if (numberClass == null) {
			numberClass = loadClass("java.lang.Number"); 
		}
		if (numberClass.isInstance(nullValue)) {
			// shortValue keeps the low 16 bits: an Integer 70000 prototype gives 4464 (70000 minus
			// 65536), and an Integer 65535 gives -1.
			return ((Number) nullValue).shortValue();
		} else if (nullValue != null && nullValue.getClass().isArray()) {
			return getNullAsShort(Array.get(nullValue, 0));
		} else {
			throw new Error("failed to extract short from nullValue");
		}		
	}
	
	/**
	 * Extract a byte from a null value prototype.   
	 * Start with the given object.  If it is of Number type, return its value immediately.  
	 * If it is an array, recursively call this method on the first element.
	 * @param nullValue the null value prototype.
	 * @return the byte extracted from the null value object.
	 */
	public static byte getNullAsByte(Object nullValue) {
		if (numberClass == null) {
			numberClass = loadClass("java.lang.Number"); 
		}
		if (numberClass.isInstance(nullValue)) {
			// byteValue keeps the low 8 bits: an Integer 200 prototype gives -56, so a byte array
			// masks the elements that equal (byte) -56.
			return ((Number) nullValue).byteValue();
		} else if (nullValue != null && nullValue.getClass().isArray()) {
			return getNullAsByte(Array.get(nullValue, 0));
		} else {
			throw new Error("failed to extract byte from nullValue");
		}		
	}
	
	/**
	 * Extract a PointFloat2 object from a null value prototype.   
	 * Start with the given object.  If it is of PointFloat2 type, return it immediately.  
	 * If it is an array, recursively call this method on the first element.
	 * @param nullValue the null value prototype.
	 * @return the PointFloat2 object extracted from the null value object.
	 */
	public static PointFloat2 getNullAsPointFloat2(Object nullValue) {
		if (pointFloat2Class == null) {
			// Looked up by its fully qualified name in this package and cached, so only the first
			// call pays for the lookup.
			pointFloat2Class = loadClass("com.zalnono.openviz2.fw.PointFloat2"); 
		}
		// Only a PointFloat2 instance, or a subclass, is accepted directly; a Number prototype is
		// not turned into a point and ends in the Error below.
		if (pointFloat2Class.isInstance(nullValue)) {
			return (PointFloat2) nullValue;
		} else if (nullValue != null && nullValue.getClass().isArray()) {
			return getNullAsPointFloat2(Array.get(nullValue, 0));
		} else {
			throw new Error("failed to extract PointFloat2 from nullValue");
		}		
	}

	/**
	 * Extract a PointFloat3 object from a null value prototype.   
	 * Start with the given object.  If it is of PointFloat3 type, return it immediately.  
	 * If it is an array, recursively call this method on the first element.
	 * @param nullValue the null value prototype.
	 * @return the PointFloat3 object extracted from the null value object.
	 */
	public static PointFloat3 getNullAsPointFloat3(Object nullValue) {
		if (pointFloat3Class == null) {
			pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3"); 
		}
		if (pointFloat3Class.isInstance(nullValue)) {
			// The point object is returned without copying; callers compare input points against
			// it with the point type's equals and never modify it.
			return (PointFloat3) nullValue;
		} else if (nullValue != null && nullValue.getClass().isArray()) {
			return getNullAsPointFloat3(Array.get(nullValue, 0));
		} else {
			throw new Error("failed to extract PointFloat3 from nullValue");
		}		
	}
	

	/**
	 * Extract a PointFloat4 object from a null value prototype.   
	 * Start with the given object.  If it is of PointFloat4 type, return it immediately.  
	 * If it is an array, recursively call this method on the first element.
	 * @param nullValue the null value prototype.
	 * @return the PointFloat4 object extracted from the null value object.
	 */
	public static PointFloat4 getNullAsPointFloat4(Object nullValue) {
		if (pointFloat4Class == null) {
			pointFloat4Class = loadClass("com.zalnono.openviz2.fw.PointFloat4"); 
		}
		if (pointFloat4Class.isInstance(nullValue)) {
			// An array of points such as new PointFloat4[]{p} yields p itself; deeper nesting is
			// unwrapped level by level through element 0 until a point is found.
			return (PointFloat4) nullValue;
		} else if (nullValue != null && nullValue.getClass().isArray()) {
			return getNullAsPointFloat4(Array.get(nullValue, 0));
		} else {
			throw new Error("failed to extract PointFloat4 from nullValue");
		}		
	}
	


	/**
	 * Extract a Color object from a null value prototype.   
	 * Start with the given object.  If it is of Color type, return it immediately.  
	 * If it is an array, recursively call this method on the first element.
	 * @param nullValue the null value prototype.
	 * @return the Color object extracted from the null value object.
	 */
	public static Color getNullAsColor(Object nullValue) {
		if (colorClass == null) {
			colorClass = loadClass("java.awt.Color"); 
		}
		if (colorClass.isInstance(nullValue)) {
			// The Color instance is returned as is; matching later relies on Color.equals, which
			// compares the packed ARGB value including alpha.
			return (Color) nullValue;
		} else if (nullValue != null && nullValue.getClass().isArray()) {
			return getNullAsColor(Array.get(nullValue, 0));
		} else {
			throw new Error("failed to extract Color from nullValue");
		}		
	}
	
	/**
	 * Extract a Date object from a null value prototype.   
	 * Start with the given object.  If it is of Date type, return it immediately.  
	 * If it is an array, recursively call this method on the first element.
	 * @param nullValue the null value prototype.
	 * @return the Date object extracted from the null value object.
	 */
	public static Date getNullAsDate(Object nullValue) {
		if (dateClass == null) {
			dateClass = loadClass("java.util.Date"); 
		}
		if (dateClass.isInstance(nullValue)) {
			// A Date prototype matches input dates through Date.equals, which compares the
			// millisecond values returned by getTime.
			return (Date) nullValue;
		} else if (nullValue != null && nullValue.getClass().isArray()) {
			return getNullAsDate(Array.get(nullValue, 0));
		} else {
			throw new Error("failed to extract Date from nullValue");
		}		
	}
	
	/**
	 * Extract a BigDecimal object from a null value prototype.   
	 * Start with the given object.  If it is of BigDecimal type, return it immediately.  
	 * If it is an array, recursively call this method on the first element.
	 * @param nullValue the null value prototype.
	 * @return the BigDecimal object extracted from the null value object.
	 */
	public static BigDecimal getNullAsBigDecimal(Object nullValue) {
		if (bigDecimalClass == null) {
			bigDecimalClass = loadClass("java.math.BigDecimal"); 
		}
		if (bigDecimalClass.isInstance(nullValue)) {
			// BigDecimal.equals also compares scale, so a prototype of 2.0 does not match an
			// element 2.00 even though compareTo would call them equal.
			return (BigDecimal) nullValue;
		} else if (nullValue != null && nullValue.getClass().isArray()) {
			return getNullAsBigDecimal(Array.get(nullValue, 0));
		} else {
			throw new Error("failed to extract BigDecimal from nullValue");
		}		
	}
	
	
	/**
	 * Get the class of the array elements of a given array object.  
	 * This is the same as value.getClass().getComponentType()
	 * @param value the array.
	 * @return the class of the array elements.
	 */
	public static Class getArrayClass(Object value) {
		// value must be a non-null array: for a non-array object getComponentType returns null,
		// and a null value makes the getClass call throw NullPointerException.
		return value.getClass().getComponentType();
	}
	
	/**
	 * Convert an array of Number objects to a pointfloat2 array.
	 * The length of the input array must be a multiple of 2.
	 * @param array an array of Number objects.
	 * @return a Result with the converted array, of class PointFloat2 [].
	 */
	public static Result convertToPointFloat2(Number [] array) {
		// Input is read as flat pairs (x0, y0, x1, y1, ...); an odd length such as 5 would leave
		// one coordinate without a partner, so it is rejected before anything is allocated.
		if (array.length % 2 != 0) {
			throw new Error("number array must make a complete set of pointfloat2 values to convert ");
		}
		
		// Example: 6 numbers give 3 points; both the output array and any mask are sized by this
		// point count, not by the input length.
		int numArray = array.length / 2;
		PointFloat2 [] pArray = new PointFloat2[numArray];
		NullMask mask = null;
		for (int i = 0; i < numArray; i++) {
			int j = 2 * i;
			// A single null coordinate masks the whole point: for input {1, null, 3, 4}, point 0
			// is masked and its slot stays null, while point 1 becomes (3, 4).
			if (array[j] == null || array[j + 1] == null) {
				if (mask == null) {
					// The mask is created on the first masked point only, so fully populated input
					// returns a Result whose mask is null.
					mask = new NullMask(new Dimensions(numArray));
				}
				mask.setNull(i, true);
			} else {
				// floatValue narrows each coordinate; a Long or Double beyond float precision is
				// rounded, e.g. 16777217 becomes 16777216.0f.
				pArray[i] = new PointFloat2(array[j].floatValue(), array[j + 1].floatValue());
			}
		}
		
		return new Result(pArray, mask);

	}

	/**
	 * Convert an array of Number objects to a pointfloat2 array, those
	 * elements that are null or equal to the null value are marked in the null mask.
	 * The length of the input array must be a multiple of 2.
	 * @param array an array of Number objects.
	 * @param nullValue the null value, from which a Number will be extracted
	 *      and compared to the elements of the array.
	 * @return a Result with the converted array, of class PointFloat2 [].
	 */
	public static Result convertToPointFloat2(Number [] array, Object nullValue) {
		if (array.length % 2 != 0) {
			throw new Error("number array must make a complete set of pointfloat2 values to convert ");
		}
		
		int numArray = array.length / 2;
		PointFloat2 [] pArray = new PointFloat2[numArray];
		// The prototype is unwrapped once, before the loop, so an unusable prototype throws even
		// when the input array is empty.
		Number nN = getNullAsNumber(nullValue); 

		NullMask mask = null;
		for (int i = 0; i < numArray; i++) {
			int j = 2 * i;
			// Nulls are checked first because equals is called on the element. Matching uses the
			// element's equals, which is false across boxed types: with prototype Integer -999, a
			// Double -999.0 coordinate is not masked and becomes -999.0f in the point.
			if (array[j] == null || array[j + 1] == null || array[j].equals(nN) || array[j + 1].equals(nN)) {
				if (mask == null) {
					mask = new NullMask(new Dimensions(numArray));
				}
				mask.setNull(i, true);
			} else {
				pArray[i] = new PointFloat2(array[j].floatValue(), array[j + 1].floatValue());
			}
		}
		
		return new Result(pArray, mask);

	}
	
	
	/**
	 * Convert an array of Number objects to a pointfloat3 array.
	 * The length of the input array must be a multiple of 3.
	 * @param array an array of Number objects.
	 * @return a Result with the converted array, of class PointFloat3 [].
	 */
	public static Result convertToPointFloat3(Number [] array) {
		// Triples (x, y, z) are read from the flat input, so the length must divide by 3: 9
		// numbers give 3 points, while 10 numbers are rejected with this Error.
		if (array.length % 3 != 0) {
			throw new Error("number array must make a complete set of pointfloat3 values to convert ");
		}
		
		int numArray = array.length / 3;
		PointFloat3 [] pArray = new PointFloat3[numArray];
		NullMask mask = null;
		for (int i = 0; i < numArray; i++) {
			int j = 3 * i;
			// j = 3 * i is the index of point i's first coordinate; for i = 2 the point reads
			// input indices 6, 7 and 8.
			if (array[j] == null || array[j + 1] == null || array[j + 2] == null) {
				if (mask == null) {
					mask = new NullMask(new Dimensions(numArray));
				}
				mask.setNull(i, true);
			} else {
				pArray[i] = new PointFloat3(array[j].floatValue(), array[j + 1].floatValue(), array[j + 2].floatValue());
			}
		}
		
		return new Result(pArray, mask);

	}
	

	/**
	 * Convert an array of Number objects to a pointfloat3 array, those
	 * elements that are null or equal to the null value are marked in the null mask.
	 * The length of the input array must be a multiple of 3.
	 * @param array an array of Number objects.
	 * @param nullValue the null value, from which a Number will be extracted
	 *      and compared to the elements of the array.
	 * @return a Result with the converted array, of class PointFloat3 [].
	 */
	public static Result convertToPointFloat3(Number [] array, Object nullValue) {
		// The length rule is checked before the prototype is unwrapped, so a wrong length reports
		// this Error even when the prototype is also unusable.
		if (array.length % 3 != 0) {
			throw new Error("number array must make a complete set of pointfloat3 values to convert ");
		}
		
		int numArray = array.length / 3;
		PointFloat3 [] pArray = new PointFloat3[numArray];
		Number nN = getNullAsNumber(nullValue); 

		NullMask mask = null;
		for (int i = 0; i < numArray; i++) {
			int j = 3 * i;
			// Any of the three coordinates being null or equal to the prototype masks the point.
			// With prototype Double 0.0, (1.0, 0.0, 2.0) is masked but (1.0, -0.0, 2.0) is not,
			// since Double.equals tells the two zeros apart.
			if (array[j] == null || array[j + 1] == null || array[j + 2] == null 
					|| array[j].equals(nN) || array[j + 1].equals(nN) || array[j + 2].equals(nN)) {
				if (mask == null) {
					mask = new NullMask(new Dimensions(numArray));
				}
				mask.setNull(i, true);
			} else {
				pArray[i] = new PointFloat3(array[j].floatValue(), array[j + 1].floatValue(), array[j + 2].floatValue());
			}
		}
		
		return new Result(pArray, mask);

	}
	
	/**
	 * Convert an array of Number objects to a pointfloat4 array.
	 * The length of the input array must be a multiple of 4.
	 * @param array an array of Number objects.
	 * @return a Result with the converted array, of class PointFloat4 [].
	 */
	public static Result convertToPointFloat4(Number [] array) {
		// Quadruples are read from the flat input, so 8 numbers give 2 points and a length of 6 is
		// rejected here.
		if (array.length % 4 != 0) {
			throw new Error("scalar array must make a complete set of pointfloat4 values to convert ");
		}
		
		int numArray = array.length / 4;
		PointFloat4 [] pArray = new PointFloat4[numArray];
		NullMask mask = null;
		for (int i = 0; i < numArray; i++) {
			int j = 4 * i;
			// Four null checks guard each quadruple; one null among them leaves the PointFloat4
			// slot null and sets that point's bit in the mask.
			if (array[j] == null || array[j + 1] == null || array[j + 2] == null || array[j + 3] == null) {
				if (mask == null) {
					mask = new NullMask(new Dimensions(numArray));
				}
				mask.setNull(i, true);
			} else {
				pArray[i] = new PointFloat4(array[j].floatValue(), array[j + 1].floatValue(), array[j + 2].floatValue(), array[j  + 3].floatValue());
			}
		}
		
		return new Result(pArray, mask);

	}
	
	/**
	 * Convert an array of Number objects to a pointfloat4 array, those
	 * elements that are null or equal to the null value are marked in the null mask.
	 * The length of the input array must be a multiple of 4.
	 * @param array an array of Number objects.
	 * @param nullValue the null value, from which a Number will be extracted
	 *      and compared to the elements of the array.
	 * @return a Result with the converted array, of class PointFloat4 [].
	 */
	public static Result convertToPointFloat4(Number [] array, Object nullValue) {
		if (array.length % 4 != 0) {
			throw new Error("scalar array must make a complete set of pointfloat4 values to convert ");
		}
		
		int numArray = array.length / 4;
		PointFloat4 [] pArray = new PointFloat4[numArray];
		// The prototype becomes a Number once; each of the four coordinates is then compared with
		// it through the element's own equals.
		Number nN = getNullAsNumber(nullValue); 

		NullMask mask = null;
		for (int i = 0; i < numArray; i++) {
			int j = 4 * i;
			// With four coordinates per point, one matching or null coordinate is enough to drop
			// the whole quadruple, e.g. (0, 0, 0, -999) is masked when the prototype is Integer
			// -999 and the elements are Integers.
			if (array[j] == null || array[j + 1] == null || array[j + 2] == null || array[j + 3] == null
					|| array[j].equals(nN) || array[j + 1].equals(nN) || array[j + 2].equals(nN) || array[j + 3].equals(nN)) {
				if (mask == null) {
					mask = new NullMask(new Dimensions(numArray));
				}
				mask.setNull(i, true);
			} else {
				pArray[i] = new PointFloat4(array[j].floatValue(), array[j + 1].floatValue(), array[j + 2].floatValue(), array[j  + 3].floatValue());
			}
		}
		
		return new Result(pArray, mask);

	}
	
	/**
	 * Convert an array of Number objects to a String array.
	 * @param array an array of Number objects.
	 * @return a Result with the converted array, of class String [].
	 */
	public static Result convertToString(Number [] array) {
		String[] sArray = new String[array.length];
		NullMask mask = null;
		for (int i = 0; i < array.length; i++) {
			// A null element is masked and its String slot stays null; no text is produced for it.
			if (array[i] == null)  {
				if (mask == null) {
					mask = new NullMask(new Dimensions(array.length));
				}
				mask.setNull(i, true);
			} else { 
				// toString follows each element's own type: Integer 5 gives "5", Double 5 gives
				// "5.0", and a BigDecimal keeps its scale, so 1.50 stays "1.50".
				sArray[i] = array[i].toString();
			}
		}
		return new Result(sArray, mask);
	}
	
	/**
	 * Convert an array of Number objects to a String array, those
	 * elements that are null or equal to the null value are marked in the null mask.
	 * @param array an array of Number objects.
	 * @param nullValue the null value, from which a Number will be extracted
	 *      and compared to the elements of the array.
	 * @return a Result with the converted array, of class String [].
	 */
	public static Result convertToString(Number [] array, Object nullValue) {
		String[] sArray = new String[array.length];
		// The prototype is unwrapped as a Number, not as text, so the comparison happens on values
		// before any formatting.
		Number nN = getNullAsNumber(nullValue);
		NullMask mask = null;
		for (int i = 0; i < array.length; i++) {
			// An element equal to the prototype under its own equals is masked even though it
			// would have formatted to valid text.
			if (array[i] == null || array[i].equals(nN))  {
				if (mask == null) {
					mask = new NullMask(new Dimensions(array.length));
				}
				mask.setNull(i, true);
			} else { 
				sArray[i] = array[i].toString();
			}
		}
		return new Result(sArray, mask);
	}

	/**
	 * Convert an array of Number objects to a Color array.
	 * @param array an array of Number objects.
	 * @return a Result with the converted array, of class Color [].
	 */
	public static Result convertToColor(Number [] array) {
		Color[] cArray = new Color[array.length];
		NullMask mask = null;
		for (int i = 0; i < array.length; i++) {
			if (array[i] == null) {
				if (mask == null) {
					mask = new NullMask(new Dimensions(array.length));
				}
				mask.setNull(i, true);
			} else {
				// The same float goes to red, green and blue, producing a grey: 0.5 gives mid
				// grey. java.awt.Color's float constructor requires each component between 0.0 and
				// 1.0 and throws IllegalArgumentException otherwise, so one element equal to 2
				// aborts the whole conversion.
				cArray[i] = new Color(array[i].floatValue(), array[i].floatValue(), array[i].floatValue());
			}
		}
		return new Result(cArray, mask);
	}
	
	/**
	 * Convert an array of Number objects to a Color array, those
	 * elements that are null or equal to the null value are marked in the null mask.
	 * @param array an array of Number objects.
	 * @param nullValue the null value, from which a Number will be extracted
	 *      and compared to the elements of the array.
	 * @return a Result with the converted array, of class Color [].
	 */
	public static Result convertToColor(Number [] array, Object nullValue) {
		Color[] cArray = new Color[array.length];
		Number nN = getNullAsNumber(nullValue);
		NullMask mask = null;
		for (int i = 0; i < array.length; i++) {
			// Null and prototype matches are masked before the Color constructor runs, so a masked
			// out-of-range value such as -999 never reaches it and does not throw.
			if (array[i] == null || array[i].equals(nN))  {
				if (mask == null) {
					mask = new NullMask(new Dimensions(array.length));
				}
				mask.setNull(i, true);
			} else {
				cArray[i] = new Color(array[i].floatValue(), array[i].floatValue(), array[i].floatValue());
			}
		}
		return new Result(cArray, mask);
	}
	
	/**
	 * Number arrays cannot be converted to Date arrays automatically;
	 * this always throws an Error.
	 * @param array an array of Number objects.
	 * @return never returns.
	 */
	public static Result convertToDate(Number [] array) {
		// The throw is the first statement, so even an empty or null array reaches this Error.
		throw new Error("Can't automatically convert from value to date");
	}
	
	/**
	 * Number arrays cannot be converted to Date arrays automatically;
	 * this always throws an Error.
	 * @param array an array of Number objects.
	 * @param nullValue the null value (unused).
	 * @return never returns.
	 */
	public static Result convertToDate(Number [] array, Object nullValue) {
		throw new Error("Can't automatically convert from value to date");
	}

    /**
     * Extend a double array to a double array (clone the array).
     * @param array an array of double values.
     * @return a Result with the clone of the array.
     */
    public static Result convertToDouble(double [] array) {
	
		// Copied element by element into a new array, so later writes to either array do not
		// affect the other; there are no nulls in a primitive array, so the mask is always null.
		double [] dArray = new double[array.length];
		for (int i = 0; i < array.length; i++) {
			dArray[i] = array[i];
		}
		return new Result(dArray, null);
	}

    /**
     * Extend a double array to a double array (clone the array), those
     * elements which are equal to the given null value are put in the null mask and set to 0.
     * @param array an array of double values.
     * @param nullValue the null value, a double value will be extracted from it
     *     and compared to the elements of the array.
     * @return a Result with the clone of the array.
     */
    public static Result convertToDouble(double [] array, Object nullValue) {
		double[] dArray = new double[array.length];
		// The prototype is unwrapped as a double. The comparison below is exact ==, so a value
		// 1e-9 away from it is kept, and a NaN prototype masks nothing because NaN is never == to
		// anything.
		double nD = getNullAsDouble(nullValue);
		NullMask mask = null;
		for (int i = 0; i < array.length; i++) {
			if (array[i] == nD)  {
				if (mask == null) {
					mask = new NullMask(new Dimensions(array.length));
				}
				// Masked slots are never written and keep the new array's default 0.0, which
				// readers must tell apart from a real 0.0 through the mask.
				mask.setNull(i, true);
			} else {
				dArray[i] = array[i];
			}
		}
		return new Result(dArray, mask);
	}
	

    /**
     * Shrink a double array to a float array.
     * @param array an array of double values.
     * @return a Result with the converted array.
     */
	public static Result convertToFloat(double [] array) {
		float [] fArray = new float[array.length];
		for (int i = 0; i < array.length; i++) {
			// The cast rounds to the nearest float: 0.1 becomes 0.1f, and doubles beyond float
			// range such as 1e40 become Infinity.
			fArray[i] = (float) array[i];
		}
		return new Result(fArray, null);
	}
	

    /**
     * Shrink a double array to a float array, those elements which
     * are equal to the given null value are put in the null mask and set to 0.
     * @param array an array of double values.
     * @param nullValue the null value, a double value will be extracted from it
     *     and compared to the elements of the array.
     * @return a Result with the converted array.
     */
	public static Result convertToFloat(double [] array, Object nullValue) {
		float[] fArray = new float[array.length];
		// Masking is decided on the double value before narrowing, so two doubles that round to
		// the same float are treated differently when only one of them equals the prototype.
		double nD = getNullAsDouble(nullValue);
		NullMask mask = null;
		for (int i = 0; i < array.length; i++) {
			if (array[i] == nD)  {
				if (mask == null) {
					mask = new NullMask(new Dimensions(array.length));
				}
				mask.setNull(i, true);
			} else { 
				fArray[i] = (float) array[i];
			}
		}
		return new Result(fArray, mask);
	}
	
    /**
     * Shrink a double array to a long array.
     * @param array an array of double values.
     * @return a Result with the converted array.
     */
	public static Result convertToLong(double [] array) {
		long [] lArray = new long[array.length];
		for (int i = 0; i < array.length; i++) {
			// (long) truncates toward zero: 2.9 gives 2 and -2.9 gives -2; NaN gives 0, and values
			// beyond the long range clamp to Long.MAX_VALUE or Long.MIN_VALUE.
			lArray[i] = (long) array[i];
		}
		return new Result(lArray, null);
	}

    /**
     * Shrink a double array to a long array, those elements which
     * are equal to the given null value are put in the null mask and set to 0.
     * @param array an array of double values.
     * @param nullValue the null value, a double value will be extracted from it
     *     and compared to the elements of the array.
     * @return a Result with the converted array.
     */
	public static Result convertToLong(double [] array, Object nullValue) {
		long[] lArray = new long[array.length];
		double nD = getNullAsDouble(nullValue);
		NullMask mask = null;
		for (int i = 0; i < array.length; i++) {
			// The prototype is compared before the cast: with prototype -999, the element -999.5
			// is not masked and becomes -999 in the output, which then looks like a masked value's
			// source.
			if (array[i] == nD)  {
				if (mask == null) {
					mask = new NullMask(new Dimensions(array.length));
				}
				mask.setNull(i, true);
			} else {
				lArray[i] = (long) array[i];
			}
		}
		return new Result(lArray, mask);
	}
	
    /**
     * Shrink a double array to a int array.
     * @param array an array of double values.
     * @return a Result with the converted array.
     */
	public static Result convertToInt(double [] array) {
		int [] iArray = new int[array.length];
		for (int i = 0; i < array.length; i++) {
			// (int) clamps out-of-range doubles rather than wrapping: 3e9 gives 2147483647 and
			// -3e9 gives -2147483648.
			iArray[i] = (int) array[i];
		}
		return new Result(iArray, null);
	}

    /**
     * Shrink a double array to a int array, those elements which
     * are equal to the given null value are put in the null mask and set to 0.
     * @param array an array of double values.
     * @param nullValue the null value, a double value will be extracted from it
     *     and compared to the elements of the array.
     * @return a Result with the converted array.
     */
	public static Result convertToInt(double [] array, Object nullValue) {
		int[] iArray = new int[array.length];
		double nD = getNullAsDouble(nullValue);
		NullMask mask = null;
		for (int i = 0; i < array.length; i++) {
			// Exact double comparison with the prototype; a prototype Integer 7 widens to 7.0 and
			// masks only elements that are exactly 7.0.
			if (array[i] == nD)  {
				if (mask == null) {
					mask = new NullMask(new Dimensions(array.length));
				}
				mask.setNull(i, true);
			} else {
				iArray[i] = (int) array[i];
			}
		}
		return new Result(iArray, mask);
	}
	
    /**
     * Shrink a double array to a short array.
     * @param array an array of double values.
     * @return a Result with the converted array.
     */
	public static Result convertToShort(double [] array) {
		short [] sArray = new short[array.length];
		for (int i = 0; i < array.length; i++) {
			// A double to short cast goes through int first: 70000.0 becomes the int 70000 and
			// then keeps its low 16 bits, 4464; 40000.0 becomes -25536.
			sArray[i] = (short) array[i];
		}
		return new Result(sArray, null);
	}

    /**
     * Shrink a double array to a short array, those elements which
     * are equal to the given null value are put in the null mask and set to 0.
     * @param array an array of double values.
     * @param nullValue the null value, a double value will be extracted from it
     *     and compared to the elements of the array.
     * @return a Result with the converted array.
     */
	public static Result convertToShort(double [] array, Object nullValue) {
		short[] sArray = new short[array.length];
		double nD = getNullAsDouble(nullValue);
		NullMask mask = null;
		for (int i = 0; i < array.length; i++) {
			// Masked slots keep 0; unmasked elements narrow through int as in the plain variant,
			// so 40000.0 still becomes -25536.
			if (array[i] == nD)  {
				if (mask == null) {
					mask = new NullMask(new Dimensions(array.length));
				}
				mask.setNull(i, true);
			} else {
				sArray[i] = (short) array[i];
			}
		}
		return new Result(sArray, mask);
	}
	
    /**
     * Shrink a double array to a byte array.
     * @param array an array of double values.
     * @return a Result with the converted array.
     */
	public static Result convertToByte(double [] array) {
		byte [] bArray = new byte[array.length];
		for (int i = 0; i < array.length; i++) {
			// A double to byte cast goes through int and keeps 8 bits: 300.0 gives 44, 255.0 gives
			// -1, and 1e10 first clamps to Integer.MAX_VALUE, whose low byte gives -1.
			bArray[i] = (byte) array[i];
		}
		return new Result(bArray, null);
	}

    /**
     * Shrink a double array to a byte array, those elements which
     * are equal to the given null value are put in the null mask and set to 0.
     * @param array an array of double values.
     * @param nullValue the null value, a double value will be extracted from it
     *     and compared to the elements of the array.
     * @return a Result with the converted array.
     */
	public static Result convertToByte(double [] array, Object nullValue) {
		byte[] bArray = new byte[array.length];
		double nD = getNullAsDouble(nullValue);
		NullMask mask = null;
		for (int i = 0; i < array.length; i++) {
			// The comparison is on the double before narrowing, so with prototype 255 an element
			// 255.0 is masked, while -1.0, which narrows to the same byte, is kept.
			if (array[i] == nD)  {
				if (mask == null) {
					mask = new NullMask(new Dimensions(array.length));
				}
				mask.setNull(i, true);
			} else {
				bArray[i] = (byte) array[i];
			}
		}
		return new Result(bArray, mask);
	}
	

    /**
     * Grow a float array to a double array.
     * @param array an array of float values.
     * @return a Result with the converted array.
     */
	public static Result convertToDouble(float [] array) {
		double [] dArray = new double[array.length];
		for (int i = 0; i < array.length; i++) {
			// Widening float to double is exact but exposes the float's binary value: 0.1f becomes
			// 0.10000000149011612, not 0.1.
			dArray[i] = array[i];
		}
		return new Result(dArray, null);
	}

    /**
     * Grow a float array to a double array, those elements which
     * are equal to the given null value are put in the null mask and set to 0.
     * @param array an array of float values.
     * @param nullValue the null value, a float value will be extracted from it
     *     and compared to the elements of the array.
     * @return a Result with the converted array.
     */
	public static Result convertToDouble(float [] array, Object nullValue) {
		double [] dArray = new double[array.length];
		// Here the prototype is unwrapped as a float, so a Double 0.1 prototype becomes 0.1f and
		// matches float elements written as 0.1f.
		float nF = getNullAsFloat(nullValue);
		NullMask mask = null;
		for (int i = 0; i < array.length; i++) {
			// Float == float comparison; a NaN prototype masks nothing, and -0.0f == 0.0f is true
			// here, unlike with Float.equals.
			if (array[i] == nF)  {
				if (mask == null) {
					mask = new NullMask(new Dimensions(array.length));
				}
				mask.setNull(i, true);
			} else {
				dArray[i] = array[i];
			}
		}
		return new Result(dArray, mask);
	}

    /**
     * Clone a float array.
     * @param array an array of float values.
     * @return a Result with the clone of the array.
     */
	public static Result convertToFloat(float [] array) {
		float [] fArray = new float[array.length];
		for (int i = 0; i < array.length; i++) {
			// A straight element copy into a new float array; the result never has a mask.
			fArray[i] = array[i];
		}
		return new Result(fArray, null);
	}

    /**
     * Clone a float array, those elements which
     * are equal to the given null value are put in the null mask and set to 0.
     * @param array an array of float values.
     * @param nullValue the null value, a float value will be extracted from it
     *     and compared to the elements of the array.
     * @return a Result with the clone of the array.
     */
    public static Result convertToFloat(float [] array, Object nullValue) {
		float[] fArray = new float[array.length];
		float nF = getNullAsFloat(nullValue);
		NullMask mask = null;
		for (int i = 0; i < array.length; i++) {
			// Matches are masked and left 0.0f; all other elements are copied unchanged.
			if (array[i] == nF)  {
				if (mask == null) {
					mask = new NullMask(new Dimensions(array.length));
				}
				mask.setNull(i, true);
			} else {
				fArray[i] = array[i];
			}
		}
		return new Result(fArray, mask);
	}

    /**
     * Shrink a float array to a long array.
     * @param array an array of float values.
     * @return a Result with the converted array.
     */
    public static Result convertToLong(float [] array) {
		long [] lArray = new long[array.length];
		for (int i = 0; i < array.length; i++) {
			// (long) of a float truncates and clamps as for doubles: 2.7f gives 2, and 1.5e19f
			// clamps to Long.MAX_VALUE.
			lArray[i] = (long) array[i];
		}
		return new Result(lArray, null);
	}

    /**
     * Shrink a float array to a long array, those elements which
     * are equal to the given null value are put in the null mask and set to 0.
     * @param array an array of float values.
     * @param nullValue the null value, a float value will be extracted from it
     *     and compared to the elements of the array.
     * @return a Result with the converted array.
     */
    public static Result convertToLong(float [] array, Object nullValue) {
		long[] lArray = new long[array.length];
		float nF = getNullAsFloat(nullValue);
		NullMask mask = null;
		for (int i = 0; i < array.length; i++) {
			// Masking happens on the float value, before truncation, so an element -999.5f
			// survives a -999 prototype and becomes -999.
			if (array[i] == nF)  {
				if (mask == null) {
					mask = new NullMask(new Dimensions(array.length));
				}
				mask.setNull(i, true);
			} else {
				lArray[i] = (long) array[i];
			}
		}
		return new Result(lArray, mask);
	}
	
    /**
     * Shrink a float array to a int array.
     * @param array an array of float values.
     * @return a Result with the converted array.
     */
	public static Result convertToInt(float [] array) {
		int [] iArray = new int[array.length];
		for (int i = 0; i < array.length; i++) {
			// (int) truncates toward zero and clamps: 3e9f gives 2147483647 and NaN gives 0.
			iArray[i] = (int) array[i];
		}
		return new Result(iArray, null);
	}

	/**
	 * Masked float to int conversion: elements equal to the float prototype are masked and left 0,
	 * the rest are truncated toward zero.
	 */
	public static Result convertToInt(float[] values, Object nullValue) {
		int[] nValues = new int[values.length];
		float nullFValue = getNullAsFloat(nullValue);
		NullMask nullMask = null;
		for(int i = 0; i < values.length; i++) {
			// Compared as floats: a prototype Integer -999 becomes -999.0f, which equals the
			// element -999.0f, while -999.1f is kept and truncates to -999.
			if(values[i] == nullFValue) {
				if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
				nullMask.setNull(i, true);
			}
			else {
				nValues[i] = (int)values[i];
			}
		}
		return new Result(nValues, nullMask);
	}

	/**
	 * Each float is cast through int before keeping 16 bits, so 40000.5f becomes 40000 and then
	 * -25536; the mask is always null.
	 */
	public static Result convertToShort(float[] values) {
		short[] nValues = new short[values.length];
		for(int i = 0; i < values.length; i++) {
			nValues[i] = (short)values[i];
		}
		return new Result(nValues, null);
	}

	/**
	 * Float prototype comparison first; unmasked elements are narrowed through int to short.
	 */
	public static Result convertToShort(float[] values, Object nullValue) {
		short[] nValues = new short[values.length];
		float nullFValue = getNullAsFloat(nullValue);
		NullMask nullMask = null;
		for(int i = 0; i < values.length; i++) {
			if(values[i] == nullFValue) {
				if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
				nullMask.setNull(i, true);
			}
			else {
				nValues[i] = (short)values[i];
			}
		}
		return new Result(nValues, nullMask);
	}

	/**
	 * Each float is narrowed through int to byte: 200.7f becomes 200 and then -56, and 1.0E10f
	 * clamps first and ends as -1.
	 */
	public static Result convertToByte(float[] values) {
		byte[] nValues = new byte[values.length];
		for(int i = 0; i < values.length; i++) {
			nValues[i] = (byte)values[i];
		}
		return new Result(nValues, null);
	}

	/**
	 * Masked slots stay 0, which is also what 256.0f would narrow to, so only the mask tells the
	 * two apart.
	 */
	public static Result convertToByte(float[] values, Object nullValue) {
		byte[] nValues = new byte[values.length];
		float nullFValue = getNullAsFloat(nullValue);
		NullMask nullMask = null;
		for(int i = 0; i < values.length; i++) {
			if(values[i] == nullFValue) {
				if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
				nullMask.setNull(i, true);
			}
			else {
				nValues[i] = (byte)values[i];
			}
		}
		return new Result(nValues, nullMask);
	}

	/**
	 * longs above 2^53 lose precision when widened: 9007199254740993 becomes 9007199254740992.0.
	 */
	public static Result convertToDouble(long[] values) {
		double[] nValues = new double[values.length];
		for(int i = 0; i < values.length; i++) {
			nValues[i] = (double)values[i];
		}
		return new Result(nValues, null);
	}

	/**
	 * The prototype is taken as a long, so a Double -999.9 prototype truncates to -999 and masks
	 * elements equal to -999.
	 */
	public static Result convertToDouble(long[] values, Object nullValue) {
		double[] nValues = new double[values.length];
		long nullLValue = getNullAsLong(nullValue);
		NullMask nullMask = null;
		for(int i = 0; i < values.length; i++) {
			if(values[i] == nullLValue) {
				if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
				nullMask.setNull(i, true);
			}
			else {
				// Implicit widening with the same rounding as the unmasked variant; masked slots
				// stay 0.0.
				nValues[i] = values[i];
			}
		}
		return new Result(nValues, nullMask);
	}

	/**
	 * float keeps 24 significant bits, so the long 16777217 becomes 16777216.0f.
	 */
	public static Result convertToFloat(long[] values) {
		float[] nValues = new float[values.length];
		for(int i = 0; i < values.length; i++) {
			nValues[i] = (float)values[i];
		}
		return new Result(nValues, null);
	}

	/**
	 * Compared as longs before widening, so the prototype masks only exact matches even where
	 * neighbouring longs would round to the same float.
	 */
	public static Result convertToFloat(long[] values, Object nullValue) {
		float[] nValues = new float[values.length];
		long nullLValue = getNullAsLong(nullValue);
		NullMask nullMask = null;
		for(int i = 0; i < values.length; i++) {
			if(values[i] == nullLValue) {
				if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
				nullMask.setNull(i, true);
			}
			else {
				nValues[i] = values[i];
			}
		}
		return new Result(nValues, nullMask);
	}

	/**
	 * A plain element copy into a new long array; the mask is always null.
	 */
	public static Result convertToLong(long[] values) {
		long[] nValues = new long[values.length];
		for(int i = 0; i < values.length; i++) {
			nValues[i] = values[i];
		}
		return new Result(nValues, null);
	}

	/**
	 * Exact long comparison; masked slots stay 0.
	 */
	public static Result convertToLong(long[] values, Object nullValue) {
		long[] nValues = new long[values.length];
		long nullLValue = getNullAsLong(nullValue);
		NullMask nullMask = null;
		for(int i = 0; i < values.length; i++) {
			if(values[i] == nullLValue) {
				if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
				nullMask.setNull(i, true);
			}
			else {
				nValues[i] = values[i];
			}
		}
		return new Result(nValues, nullMask);
	}

	/**
	 * (int) keeps the low 32 bits of each long: 4294967296L gives 0 and 2147483648L gives
	 * -2147483648.
	 */
	public static Result convertToInt(long[] values) {
		int[] nValues = new int[values.length];
		for(int i = 0; i < values.length; i++) {
			nValues[i] = (int)values[i];
		}
		return new Result(nValues, null);
	}

	/**
	 * Masking uses the full long value, so 4294967296L is kept even when the prototype is 0,
	 * although it narrows to 0.
	 */
	public static Result convertToInt(long[] values, Object nullValue) {
		int[] nValues = new int[values.length];
		long nullLValue = getNullAsLong(nullValue);
		NullMask nullMask = null;
		for(int i = 0; i < values.length; i++) {
			if(values[i] == nullLValue) {
				if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
				nullMask.setNull(i, true);
			}
			else {
				nValues[i] = (int)values[i];
			}
		}
		return new Result(nValues, nullMask);
	}

	/**
	 * Keeps the low 16 bits: 65537L gives 1 and 32768L gives -32768.
	 */
	public static Result convertToShort(long[] values) {
		short[] nValues = new short[values.length];
		for(int i = 0; i < values.length; i++) {
			nValues[i] = (short)values[i];
		}
		return new Result(nValues, null);
	}

	/**
	 * Exact long comparison before narrowing to short.
	 */
	public static Result convertToShort(long[] values, Object nullValue) {
		short[] nValues = new short[values.length];
		long nullLValue = getNullAsLong(nullValue);
		NullMask nullMask = null;
		for(int i = 0; i < values.length; i++) {
			if(values[i] == nullLValue) {
				if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
				nullMask.setNull(i, true);
			}
			else {
				nValues[i] = (short)values[i];
			}
		}
		return new Result(nValues, nullMask);
	}

	/**
	 * Keeps the low 8 bits: 256L gives 0 and 511L gives -1.
	 */
	public static Result convertToByte(long[] values) {
		byte[] nValues = new byte[values.length];
		for(int i = 0; i < values.length; i++) {
			nValues[i] = (byte)values[i];
		}
		return new Result(nValues, null);
	}

	/**
	 * The prototype check runs on the wide value; only unmasked elements are narrowed.
	 */
	public static Result convertToByte(long[] values, Object nullValue) {
		byte[] nValues = new byte[values.length];
		long nullLValue = getNullAsLong(nullValue);
		NullMask nullMask = null;
		for(int i = 0; i < values.length; i++) {
			if(values[i] == nullLValue) {
				if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
				nullMask.setNull(i, true);
			}
			else {
				nValues[i] = (byte)values[i];
			}
		}
		return new Result(nValues, nullMask);
	}

	/**
	 * int to double is exact for every int, so no value changes; the mask is always null.
	 */
	public static Result convertToDouble(int[] values) {
		double[] nValues = new double[values.length];
		for(int i = 0; i < values.length; i++) {
			nValues[i] = (double)values[i];
		}
		return new Result(nValues, null);
	}

	/**
	 * The prototype is taken as an int: with a Double 2.5 prototype the value becomes 2, so
	 * elements equal to 2 are masked.
	 */
	public static Result convertToDouble(int[] values, Object nullValue) {
		double[] nValues = new double[values.length];
		int nullIValue = getNullAsInt(nullValue);
		NullMask nullMask = null;
		for(int i = 0; i < values.length; i++) {
			if(values[i] == nullIValue) {
				if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
				nullMask.setNull(i, true);
			}
			else {
				nValues[i] = (double)values[i];
			}
		}
		return new Result(nValues, nullMask);
	}

	/**
	 * int to float rounds above 2^24: 16777217 becomes 16777216.0f.
	 */
	public static Result convertToFloat(int[] values) {
		float[] nValues = new float[values.length];
		for(int i = 0; i < values.length; i++) {
			nValues[i] = (float)values[i];
		}
		return new Result(nValues, null);
	}

	/**
	 * Exact int comparison, then widening of the unmasked elements.
	 */
	public static Result convertToFloat(int[] values, Object nullValue) {
		float[] nValues = new float[values.length];
		int nullIValue = getNullAsInt(nullValue);
		NullMask nullMask = null;
		for(int i = 0; i < values.length; i++) {
			if(values[i] == nullIValue) {
				if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
				nullMask.setNull(i, true);
			}
			else {
				nValues[i] = (float)values[i];
			}
		}
		return new Result(nValues, nullMask);
	}

	/**
	 * int to long is exact; the mask is always null.
	 */
	public static Result convertToLong(int[] values) {
		long[] nValues = new long[values.length];
		for(int i = 0; i < values.length; i++) {
			nValues[i] = (long)values[i];
		}
		return new Result(nValues, null);
	}

	/**
	 * Masked slots stay 0L; everything else widens unchanged.
	 */
	public static Result convertToLong(int[] values, Object nullValue) {
		long[] nValues = new long[values.length];
		int nullIValue = getNullAsInt(nullValue);
		NullMask nullMask = null;
		for(int i = 0; i < values.length; i++) {
			if(values[i] == nullIValue) {
				if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
				nullMask.setNull(i, true);
			}
			else {
				nValues[i] = (long)values[i];
			}
		}
		return new Result(nValues, nullMask);
	}

	/**
	 * A plain element copy into a new int array.
	 */
	public static Result convertToInt(int[] values) {
		int[] nValues = new int[values.length];
		for(int i = 0; i < values.length; i++) {
			nValues[i] = values[i];
		}
		return new Result(nValues, null);
	}

	/**
	 * Exact int comparison against the prototype; masked slots stay 0.
	 */
	public static Result convertToInt(int[] values, Object nullValue) {
		int[] nValues = new int[values.length];
		int nullIValue = getNullAsInt(nullValue);
		NullMask nullMask = null;
		for(int i = 0; i < values.length; i++) {
			if(values[i] == nullIValue) {
				if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
				nullMask.setNull(i, true);
			}
			else {
				nValues[i] = values[i];
			}
		}
		return new Result(nValues, nullMask);
	}

	/**
	 * Keeps the low 16 bits: 40000 gives -25536 and 65536 gives 0.
	 */
	public static Result convertToShort(int[] values) {
		short[] nValues = new short[values.length];
		for(int i = 0; i < values.length; i++) {
			nValues[i] = (short)values[i];
		}
		return new Result(nValues, null);
	}

	/**
	 * Comparison on the int before narrowing, so 65536 survives a 0 prototype yet narrows to 0.
	 */
	public static Result convertToShort(int[] values, Object nullValue) {
		short[] nValues = new short[values.length];
		int nullIValue = getNullAsInt(nullValue);
		NullMask nullMask = null;
		for(int i = 0; i < values.length; i++) {
			if(values[i] == nullIValue) {
				if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
				nullMask.setNull(i, true);
			}
			else {
				nValues[i] = (short)values[i];
			}
		}
		return new Result(nValues, nullMask);
	}

	/**
	 * Keeps the low 8 bits: 128 gives -128 and 256 gives 0.
	 */
	public static Result convertToByte(int[] values) {
		byte[] nValues = new byte[values.length];
		for(int i = 0; i < values.length; i++) {
			nValues[i] = (byte)values[i];
		}
		return new Result(nValues, null);
	}

	/**
	 * Exact int comparison, then narrowing of the unmasked elements to byte.
	 */
	public static Result convertToByte(int[] values, Object nullValue) {
		byte[] nValues = new byte[values.length];
		int nullIValue = getNullAsInt(nullValue);
		NullMask nullMask = null;
		for(int i = 0; i < values.length; i++) {
			if(values[i] == nullIValue) {
				if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
				nullMask.setNull(i, true);
			}
			else {
				nValues[i] = (byte)values[i];
			}
		}
		return new Result(nValues, nullMask);
	}

	/**
	 * short to double is exact.
	 */
	public static Result convertToDouble(short[] values) {
		double[] nValues = new double[values.length];
		for(int i = 0; i < values.length; i++) {
			nValues[i] = (double)values[i];
		}
		return new Result(nValues, null);
	}

	/**
	 * The prototype is narrowed to short first: an Integer 65535 becomes -1, so elements equal to
	 * -1 are masked.
	 */
	public static Result convertToDouble(short[] values, Object nullValue) {
		double[] nValues = new double[values.length];
		short nullSValue = getNullAsShort(nullValue);
		NullMask nullMask = null;
		for(int i = 0; i < values.length; i++) {
			if(values[i] == nullSValue) {
				if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
				nullMask.setNull(i, true);
			}
			else {
				nValues[i] = (double)values[i];
			}
		}
		return new Result(nValues, nullMask);
	}

	/**
	 * short to float is exact, since every short fits in a float's 24-bit significand.
	 */
	public static Result convertToFloat(short[] values) {
		float[] nValues = new float[values.length];
		for(int i = 0; i < values.length; i++) {
			nValues[i] = (float)values[i];
		}
		return new Result(nValues, null);
	}

	/**
	 * Short comparison against the narrowed prototype; masked slots stay 0.0f.
	 */
	public static Result convertToFloat(short[] values, Object nullValue) {
		float[] nValues = new float[values.length];
		short nullSValue = getNullAsShort(nullValue);
		NullMask nullMask = null;
		for(int i = 0; i < values.length; i++) {
			if(values[i] == nullSValue) {
				if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
				nullMask.setNull(i, true);
			}
			else {
				nValues[i] = (float)values[i];
			}
		}
		return new Result(nValues, nullMask);
	}

	/**
	 * Sign-extending widening; -1 stays -1.
	 */
	public static Result convertToLong(short[] values) {
		long[] nValues = new long[values.length];
		for(int i = 0; i < values.length; i++) {
			nValues[i] = (long)values[i];
		}
		return new Result(nValues, null);
	}

	/**
	 * Masked slots stay 0L; the comparison promotes both shorts to int.
	 */
	public static Result convertToLong(short[] values, Object nullValue) {
		long[] nValues = new long[values.length];
		short nullSValue = getNullAsShort(nullValue);
		NullMask nullMask = null;
		for(int i = 0; i < values.length; i++) {
			if(values[i] == nullSValue) {
				if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
				nullMask.setNull(i, true);
			}
			else {
				nValues[i] = (long)values[i];
			}
		}
		return new Result(nValues, nullMask);
	}

	/**
	 * Sign-extending widening to int.
	 */
	public static Result convertToInt(short[] values) {
		int[] nValues = new int[values.length];
		for(int i = 0; i < values.length; i++) {
			nValues[i] = (int)values[i];
		}
		return new Result(nValues, null);
	}

	/**
	 * An element equal to the short prototype is masked and its int slot left 0.
	 */
	public static Result convertToInt(short[] values, Object nullValue) {
		int[] nValues = new int[values.length];
		short nullSValue = getNullAsShort(nullValue);
		NullMask nullMask = null;
		for(int i = 0; i < values.length; i++) {
			if(values[i] == nullSValue) {
				if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
				nullMask.setNull(i, true);
			}
			else {
				nValues[i] = (int)values[i];
			}
		}
		return new Result(nValues, nullMask);
	}

	/**
	 * A plain element copy into a new short array.
	 */
	public static Result convertToShort(short[] values) {
		short[] nValues = new short[values.length];
		for(int i = 0; i < values.length; i++) {
			nValues[i] = values[i];
		}
		return new Result(nValues, null);
	}

	/**
	 * Exact short comparison; matches are masked and left 0.
	 */
	public static Result convertToShort(short[] values, Object nullValue) {
		short[] nValues = new short[values.length];
		short nullSValue = getNullAsShort(nullValue);
		NullMask nullMask = null;
		for(int i = 0; i < values.length; i++) {
			if(values[i] == nullSValue) {
				if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
				nullMask.setNull(i, true);
			}
			else {
				nValues[i] = values[i];
			}
		}
		return new Result(nValues, nullMask);
	}

	/**
	 * Keeps the low 8 bits: 200 gives -56 and 256 gives 0.
	 */
	public static Result convertToByte(short[] values) {
		byte[] nValues = new byte[values.length];
		for(int i = 0; i < values.length; i++) {
			nValues[i] = (byte)values[i];
		}
		return new Result(nValues, null);
	}

	/**
	 * Comparison on the short value; only unmasked elements are narrowed.
	 */
	public static Result convertToByte(short[] values, Object nullValue) {
		byte[] nValues = new byte[values.length];
		short nullSValue = getNullAsShort(nullValue);
		NullMask nullMask = null;
		for(int i = 0; i < values.length; i++) {
			if(values[i] == nullSValue) {
				if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
				nullMask.setNull(i, true);
			}
			else {
				nValues[i] = (byte)values[i];
			}
		}
		return new Result(nValues, nullMask);
	}

	/**
	 * Bytes are signed, so 0xFF stored in a byte widens to -1.0, not 255.0.
	 */
	public static Result convertToDouble(byte[] values) {
		double[] nValues = new double[values.length];
		for(int i = 0; i < values.length; i++) {
			nValues[i] = (double)values[i];
		}
		return new Result(nValues, null);
	}

	/**
	 * The prototype is narrowed to byte: an Integer 255 becomes -1, which matches the byte
	 * elements stored as 0xFF.
	 */
	public static Result convertToDouble(byte[] values, Object nullValue) {
		double[] nValues = new double[values.length];
		byte nullBValue = getNullAsByte(nullValue);
		NullMask nullMask = null;
		for(int i = 0; i < values.length; i++) {
			if(values[i] == nullBValue) {
				if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
				nullMask.setNull(i, true);
			}
			else {
				nValues[i] = (double)values[i];
			}
		}
		return new Result(nValues, nullMask);
	}

	/**
	 * Exact widening of signed bytes.
	 */
	public static Result convertToFloat(byte[] values) {
		float[] nValues = new float[values.length];
		for(int i = 0; i < values.length; i++) {
			nValues[i] = (float)values[i];
		}
		return new Result(nValues, null);
	}

	/**
	 * Byte comparison; masked slots stay 0.0f.
	 */
	public static Result convertToFloat(byte[] values, Object nullValue) {
		float[] nValues = new float[values.length];
		byte nullBValue = getNullAsByte(nullValue);
		NullMask nullMask = null;
		for(int i = 0; i < values.length; i++) {
			if(values[i] == nullBValue) {
				if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
				nullMask.setNull(i, true);
			}
			else {
				nValues[i] = (float)values[i];
			}
		}
		return new Result(nValues, nullMask);
	}

	/**
	 * Sign-extending widening to long.
	 */
	public static Result convertToLong(byte[] values) {
		long[] nValues = new long[values.length];
		for(int i = 0; i < values.length; i++) {
			nValues[i] = (long)values[i];
		}
		return new Result(nValues, null);
	}

	/**
	 * Exact byte comparison, then widening of the unmasked elements.
	 */
	public static Result convertToLong(byte[] values, Object nullValue) {
		long[] nValues = new long[values.length];
		byte nullBValue = getNullAsByte(nullValue);
		NullMask nullMask = null;
		for(int i = 0; i < values.length; i++) {
			if(values[i] == nullBValue) {
				if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
				nullMask.setNull(i, true);
			}
			else {
				nValues[i] = (long)values[i];
			}
		}
		return new Result(nValues, nullMask);
	}

	/**
	 * Sign-extending widening to int; -128 stays -128.
	 */
	public static Result convertToInt(byte[] values) {
		int[] nValues = new int[values.length];
		for(int i = 0; i < values.length; i++) {
			nValues[i] = (int)values[i];
		}
		return new Result(nValues, null);
	}

	/**
	 * Masked slots stay 0 in the int output.
	 */
	public static Result convertToInt(byte[] values, Object nullValue) {
		int[] nValues = new int[values.length];
		byte nullBValue = getNullAsByte(nullValue);
		NullMask nullMask = null;
		for(int i = 0; i < values.length; i++) {
			if(values[i] == nullBValue) {
				if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
				nullMask.setNull(i, true);
			}
			else {
				nValues[i] = (int)values[i];
			}
		}
		return new Result(nValues, nullMask);
	}

	/**
	 * Sign-extending widening to short.
	 */
	public static Result convertToShort(byte[] values) {
		short[] nValues = new short[values.length];
		for(int i = 0; i < values.length; i++) {
			nValues[i] = (short)values[i];
		}
		return new Result(nValues, null);
	}

	/**
	 * Byte comparison against the narrowed prototype.
	 */
	public static Result convertToShort(byte[] values, Object nullValue) {
		short[] nValues = new short[values.length];
		byte nullBValue = getNullAsByte(nullValue);
		NullMask nullMask = null;
		for(int i = 0; i < values.length; i++) {
			if(values[i] == nullBValue) {
				if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
				nullMask.setNull(i, true);
			}
			else {
				nValues[i] = (short)values[i];
			}
		}
		return new Result(nValues, nullMask);
	}

	/**
	 * A plain element copy into a new byte array.
	 */
	public static Result convertToByte(byte[] values) {
		byte[] nValues = new byte[values.length];
		for(int i = 0; i < values.length; i++) {
			nValues[i] = values[i];
		}
		return new Result(nValues, null);
	}

	/**
	 * Exact byte comparison; matches are masked and left 0.
	 */
	public static Result convertToByte(byte[] values, Object nullValue) {
		byte[] nValues = new byte[values.length];
		byte nullBValue = getNullAsByte(nullValue);
		NullMask nullMask = null;
		for(int i = 0; i < values.length; i++) {
			if(values[i] == nullBValue) {
				if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
				nullMask.setNull(i, true);
			}
			else {
				nValues[i] = values[i];
			}
		}
		return new Result(nValues, nullMask);
	}

	/**
	 * new BigDecimal(double) keeps the exact binary value, so 0.1 becomes
	 * 0.1000000000000000055511151231257827021181583404541015625. NaN or an infinity throws
	 * NumberFormatException, which this variant does not catch, so one such element aborts the
	 * whole call.
	 */
	public static Result convertToBigDecimal(double[] values) {
		BigDecimal[] nValues = new BigDecimal[values.length];
		for(int i = 0; i < values.length; i++) {
			nValues[i] = new BigDecimal(values[i]);
		}
		return new Result(nValues, null);
	}

	/**
	 * Masks prototype matches and also every element that BigDecimal cannot represent.
	 */
	public static Result convertToBigDecimal(double[] values, Object nullValue) {
		BigDecimal[] nValues = new BigDecimal[values.length];
		double nullBValue = getNullAsDouble(nullValue);
		NullMask nullMask = null;
		int i = 0;
		// The outer while restarts the inner loop after each caught exception, resuming at the
		// same i; e.g. {1.0, NaN, 2.0} masks index 1, the catch steps past it, and index 2
		// converts normally.
		while(i < values.length) {
			try {
				for(;i < values.length; i++) {
					if(values[i] == nullBValue) {
						if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
						nullMask.setNull(i, true);
					}
					else {
						nValues[i] = new BigDecimal(values[i]);
					}
				}
			}
			catch(NumberFormatException ex) { // for NaN or Infinity
				// Masking the failing index keeps the mask aligned with the output, where that
				// slot stays null.
				if(nullMask == null) nullMask = new NullMask(new Dimensions(values.length));
				nullMask.setNull(i, true);
				// Without this increment the restarted loop would retry the same NaN forever.
				i++;
			}
		}
		return new Result(nValues, nullMask);
	}

	/**
	 * The float widens to double first, so 0.1f becomes 0.100000001490116119384765625; NaN or an
	 * infinity throws NumberFormatException, which is not caught in this variant.
	 */
	public static Result convertToBigDecimal(float[] values) {
		BigDecimal[] nValues = new BigDecimal[values.length];
		for(int i = 0; i < values.length; i++) {
			nValues[i] = new BigDecimal(values[i]);
		}
		return new Result(nValues, null);
	}

	static Class cachedClass;

	/**
	 * The same masking as the double variant, written with a per-element try so that no restart
	 * loop is needed.
	 */
	public static Result convertToBigDecimal(float[] values, Object nullObj) {
		BigDecimal[] results = new BigDecimal[values.length];
		float nullValue = getNullAsFloat(nullObj);
		NullMask mask = null;
		for (int i = 0; i < values.length; i++) {
			try {
				// Exact float comparison against the prototype taken as a float.
				if (values[i] == nullValue) {
					if (null == mask) {
						mask = new NullMask(new Dimensions(values.length));
					}
					mask.setNull(i, true);
				} else {
					results[i] = new BigDecimal(values[i]);
				}
			} catch (NumberFormatException e) {
				if (null == mask) {
					mask = new NullMask(new Dimensions(values.length));
				}
				mask.setNull(i, true);
			}
		}

		return new Result(results, mask);
	}


	/**
	 * Each long is cast to double before BigDecimal is built, so 2^53 rounding applies:
	 * 9007199254740993 gives 9007199254740992.
	 */
	public static Result convertToBigDecimal(long[] values) {
		BigDecimal[] results = new BigDecimal[values.length];
		for (int i = 0; i < values.length; i++) {
			results[i] = new BigDecimal((double) values[i]);
		}
		return new Result(results, null);
	}

	public static Result convertToBigDecimal(long[] values, Object nullObj) {
		BigDecimal[] results = new BigDecimal[values.length];
		long nullValue = getNullAsLong(nullObj);
		NullMask mask = null;
		for (int i = 0; i < values.length; i++) {
			try {
				// Compared as longs, before the widening to double, so the prototype masks only
				// exact long matches.
				if (values[i] == nullValue) {
					if (null == mask) {
						mask = new NullMask(new Dimensions(values.length));
					}
					mask.setNull(i, true);
				} else {
					results[i] = new BigDecimal((double) values[i]);
				}
			} catch (NumberFormatException e) {
				if (null == mask) {
					mask = new NullMask(new Dimensions(values.length));
				}
				mask.setNull(i, true);
			}
		}

		return new Result(results, mask);
	}


	/**
	 * ints widen to double exactly, so each BigDecimal equals the int value, e.g. 7 gives 7.
	 */
	public static Result convertToBigDecimal(int[] values) {
		BigDecimal[] results = new BigDecimal[values.length];
		for (int i = 0; i < values.length; i++) {
			results[i] = new BigDecimal((double) values[i]);
		}
		return new Result(results, null);
	}

	public static Result convertToBigDecimal(int[] values, Object nullObj) {
		BigDecimal[] results = new BigDecimal[values.length];
		int nullValue = getNullAsInt(nullObj);
		NullMask mask = null;
		for (int i = 0; i < values.length; i++) {
			try {
				// Exact int comparison with the prototype; unmasked ints become BigDecimal through
				// a double.
				if (values[i] == nullValue) {
					if (null == mask) {
						mask = new NullMask(new Dimensions(values.length));
					}
					mask.setNull(i, true);
				} else {
					results[i] = new BigDecimal((double) values[i]);
				}
			} catch (NumberFormatException e) {
				if (null == mask) {
					mask = new NullMask(new Dimensions(values.length));
				}
				mask.setNull(i, true);
			}
		}

		return new Result(results, mask);
	}


	/**
	 * Exact conversion through double; a short such as -3 gives -3.
	 */
	public static Result convertToBigDecimal(short[] values) {
		BigDecimal[] results = new BigDecimal[values.length];
		for (int i = 0; i < values.length; i++) {
			results[i] = new BigDecimal((double) values[i]);
		}
		return new Result(results, null);
	}

	public static Result convertToBigDecimal(short[] values, Object nullObj) {
		BigDecimal[] results = new BigDecimal[values.length];
		short nullValue = getNullAsShort(nullObj);
		NullMask mask = null;
		for (int i = 0; i < values.length; i++) {
			try {
				// Short comparison against the narrowed prototype.
				if (values[i] == nullValue) {
					if (null == mask) {
						mask = new NullMask(new Dimensions(values.length));
					}
					mask.setNull(i, true);
				} else {
					results[i] = new BigDecimal((double) values[i]);
				}
			} catch (NumberFormatException e) {
				if (null == mask) {
					mask = new NullMask(new Dimensions(values.length));
				}
				mask.setNull(i, true);
			}
		}

		return new Result(results, mask);
	}


	/**
	 * Exact conversion through double, with sign extension, so a byte 0xFF gives -1.
	 */
	public static Result convertToBigDecimal(byte[] values) {
		BigDecimal[] results = new BigDecimal[values.length];
		for (int i = 0; i < values.length; i++) {
			results[i] = new BigDecimal((double) values[i]);
		}
		return new Result(results, null);
	}

	public static Result convertToBigDecimal(byte[] values, Object nullObj) {
		BigDecimal[] results = new BigDecimal[values.length];
		byte nullValue = getNullAsByte(nullObj);
		NullMask mask = null;
		for (int i = 0; i < values.length; i++) {
			try {
				// Byte comparison against the narrowed prototype.
				if (values[i] == nullValue) {
					if (null == mask) {
						mask = new NullMask(new Dimensions(values.length));
					}
					mask.setNull(i, true);
				} else {
					results[i] = new BigDecimal((double) values[i]);
				}
			} catch (NumberFormatException e) {
				if (null == mask) {
					mask = new NullMask(new Dimensions(values.length));
				}
				mask.setNull(i, true);
			}
		}

		return new Result(results, mask);
	}


	/**
	 * Null elements are masked; doubleValue unboxes the rest, and NaN or an infinity is caught and
	 * masked too.
	 */
	public static Result convertToBigDecimal(Double[] values) {
		BigDecimal[] results = new BigDecimal[values.length];
		NullMask mask = null;
		for (int i = 0; i < values.length; i++) {
			try {
				if (values[i] == null) {
					if (null == mask) {
						mask = new NullMask(new Dimensions(values.length));
					}
					mask.setNull(i, true);
				} else {
					results[i] = new BigDecimal(values[i].doubleValue());
				}
			} catch (NumberFormatException e) {
				if (null == mask) {
					mask = new NullMask(new Dimensions(values.length));
				}
				mask.setNull(i, true);
			}
		}

		return new Result(results, mask);
	}

	public static Result convertToBigDecimal(Double[] values, Object nullObj) {
		BigDecimal[] results = new BigDecimal[values.length];
		double nullValue = getNullAsDouble(nullObj);
		NullMask mask = null;
		for (int i = 0; i < values.length; i++) {
			try {
				// Null is tested first so doubleValue is never called on a null. The comparison
				// unboxes, so value alone decides: prototype Integer -999 masks Double -999.0,
				// unlike the Number[] converters.
				if (values[i] == null || values[i].doubleValue() == nullValue) {
					if (null == mask) {
						mask = new NullMask(new Dimensions(values.length));
					}
					mask.setNull(i, true);
				} else {
					results[i] = new BigDecimal(values[i].doubleValue());
				}
			} catch (NumberFormatException e) {
				if (null == mask) {
					mask = new NullMask(new Dimensions(values.length));
				}
				mask.setNull(i, true);
			}
		}

		return new Result(results, mask);
	}


	/**
	 * Null Float elements are masked; the rest widen to double, so 0.1f gives the long binary
	 * expansion of 0.1f.
	 */
	public static Result convertToBigDecimal(Float[] values) {
		BigDecimal[] results = new BigDecimal[values.length];
		NullMask mask = null;
		for (int i = 0; i < values.length; i++) {
			try {
				if (values[i] == null) {
					if (null == mask) {
						mask = new NullMask(new Dimensions(values.length));
					}
					mask.setNull(i, true);
				} else {
					results[i] = new BigDecimal(values[i].floatValue());
				}
			} catch (NumberFormatException e) {
				if (null == mask) {
					mask = new NullMask(new Dimensions(values.length));
				}
				mask.setNull(i, true);
			}
		}

		return new Result(results, mask);
	}

	public static Result convertToBigDecimal(Float[] values, Object nullObj) {
		BigDecimal[] results = new BigDecimal[values.length];
		float nullValue = getNullAsFloat(nullObj);
		NullMask mask = null;
		for (int i = 0; i < values.length; i++) {
			try {
				// Float value comparison after unboxing; a null element is tested first.
				if (values[i] == null || values[i].floatValue() == nullValue) {
					if (null == mask) {
						mask = new NullMask(new Dimensions(values.length));
					}
					mask.setNull(i, true);
				} else {
					results[i] = new BigDecimal(values[i].floatValue());
				}
			} catch (NumberFormatException e) {
				if (null == mask) {
					mask = new NullMask(new Dimensions(values.length));
				}
				mask.setNull(i, true);
			}
		}

		return new Result(results, mask);
	}


	/**
	 * Null Long elements are masked; the rest go through double, so values above 2^53 are rounded.
	 */
	public static Result convertToBigDecimal(Long[] values) {
		BigDecimal[] results = new BigDecimal[values.length];
		NullMask mask = null;
		for (int i = 0; i < values.length; i++) {
			try {
				if (values[i] == null) {
					if (null == mask) {
						mask = new NullMask(new Dimensions(values.length));
					}
					mask.setNull(i, true);
				} else {
					results[i] = new BigDecimal((double) values[i].longValue());
				}
			} catch (NumberFormatException e) {
				if (null == mask) {
					mask = new NullMask(new Dimensions(values.length));
				}
				mask.setNull(i, true);
			}
		}

		return new Result(results, mask);
	}

	public static Result convertToBigDecimal(Long[] values, Object nullObj) {
		BigDecimal[] results = new BigDecimal[values.length];
		long nullValue = getNullAsLong(nullObj);
		NullMask mask = null;
		for (int i = 0; i < values.length; i++) {
			try {
				// Long value comparison, so a Long prototype of 0 masks every Long 0 regardless of
				// boxing.
				if (values[i] == null || values[i].longValue() == nullValue) {
					if (null == mask) {
						mask = new NullMask(new Dimensions(values.length));
					}
					mask.setNull(i, true);
				} else {
					results[i] = new BigDecimal((double) values[i].longValue());
				}
			} catch (NumberFormatException e) {
				if (null == mask) {
					mask = new NullMask(new Dimensions(values.length));
				}
				mask.setNull(i, true);
			}
		}

		return new Result(results, mask);
	}


	/**
	 * Null Short elements are masked; the rest convert exactly.
	 */
	public static Result convertToBigDecimal(Short[] values) {
		BigDecimal[] results = new BigDecimal[values.length];
		NullMask mask = null;
		for (int i = 0; i < values.length; i++) {
			try {
				if (values[i] == null) {
					if (null == mask) {
						mask = new NullMask(new Dimensions(values.length));
					}
					mask.setNull(i, true);
				} else {
					results[i] = new BigDecimal((double) values[i].shortValue());
				}
			} catch (NumberFormatException e) {
				if (null == mask) {
					mask = new NullMask(new Dimensions(values.length));
				}
				mask.setNull(i, true);
			}
		}

		return new Result(results, mask);
	}

	public static Result convertToBigDecimal(Short[] values, Object nullObj) {
		BigDecimal[] results = new BigDecimal[values.length];
		short nullValue = getNullAsShort(nullObj);
		NullMask mask = null;
		for (int i = 0; i < values.length; i++) {
			try {
				// Short value comparison after unboxing.
				if (values[i] == null || values[i].shortValue() == nullValue) {
					if (null == mask) {
						mask = new NullMask(new Dimensions(values.length));
					}
					mask.setNull(i, true);
				} else {
					results[i] = new BigDecimal((double) values[i].shortValue());
				}
			} catch (NumberFormatException e) {
				if (null == mask) {
					mask = new NullMask(new Dimensions(values.length));
				}
				mask.setNull(i, true);
			}
		}

		return new Result(results, mask);
	}


	/**
	 * Null Byte elements are masked; the rest convert exactly with sign.
	 */
	public static Result convertToBigDecimal(Byte[] values) {
		BigDecimal[] results = new BigDecimal[values.length];
		NullMask mask = null;
		for (int i = 0; i < values.length; i++) {
			try {
				if (values[i] == null) {
					if (null == mask) {
						mask = new NullMask(new Dimensions(values.length));
					}
					mask.setNull(i, true);
				} else {
					results[i] = new BigDecimal((double) values[i].byteValue());
				}
			} catch (NumberFormatException e) {
				if (null == mask) {
					mask = new NullMask(new Dimensions(values.length));
				}
				mask.setNull(i, true);
			}
		}

		return new Result(results, mask);
	}

	public static Result convertToBigDecimal(Byte[] values, Object nullObj) {
		BigDecimal[] results = new BigDecimal[values.length];
		byte nullValue = getNullAsByte(nullObj);
		NullMask mask = null;
		for (int i = 0; i < values.length; i++) {
			try {
				// Byte value comparison after unboxing.
				if (values[i] == null || values[i].byteValue() == nullValue) {
					if (null == mask) {
						mask = new NullMask(new Dimensions(values.length));
					}
					mask.setNull(i, true);
				} else {
					results[i] = new BigDecimal((double) values[i].byteValue());
				}
			} catch (NumberFormatException e) {
				if (null == mask) {
					mask = new NullMask(new Dimensions(values.length));
				}
				mask.setNull(i, true);
			}
		}

		return new Result(results, mask);
	}

	/**
	 * Null Integer elements are masked; the rest convert exactly through double.
	 */
	public static Result convertToBigDecimal(Integer[] values) {
		BigDecimal[] results = new BigDecimal[values.length];
		NullMask mask = null;
		for (int i = 0; i < values.length; i++) {
			try {
				if (values[i] == null) {
					if (null == mask) {
						mask = new NullMask(new Dimensions(values.length));
					}
					mask.setNull(i, true);
				} else {
					results[i] = new BigDecimal((double) values[i].intValue());
				}
			} catch (NumberFormatException e) {
				if (null == mask) {
					mask = new NullMask(new Dimensions(values.length));
				}
				mask.setNull(i, true);
			}
		}

		return new Result(results, mask);
	}

	public static Result convertToBigDecimal(Integer[] values, Object nullObj) {
		BigDecimal[] results = new BigDecimal[values.length];
		int nullValue = getNullAsInt(nullObj);
		NullMask mask = null;
		for (int i = 0; i < values.length; i++) {
			try {
				// Integer value comparison after unboxing; a null element is tested first.
				if (values[i] == null || values[i].intValue() == nullValue) {
					if (null == mask) {
						mask = new NullMask(new Dimensions(values.length));
					}
					mask.setNull(i, true);
				} else {
					results[i] = new BigDecimal((double) values[i].intValue());
				}
			} catch (NumberFormatException e) {
				if (null == mask) {
					mask = new NullMask(new Dimensions(values.length));
				}
				mask.setNull(i, true);
			}
		}

		return new Result(results, mask);
	}


	/**
	 * The string constructor keeps the decimal text exactly: "0.1" gives 0.1 with scale 1 and
	 * "1e3" gives 1E+3. Text it rejects, such as "abc" or " 1" with a space, throws
	 * NumberFormatException and is masked.
	 */
	public static Result convertToBigDecimal(String[] strings) {
		BigDecimal[] results = new BigDecimal[strings.length];
		NullMask mask = null;
		for (int i = 0; i < strings.length; i++) {
			try {
				if (strings[i] == null) {
					if (null == mask) {
						mask = new NullMask(new Dimensions(strings.length));
					}
					mask.setNull(i, true);
				} else {
					results[i] = new BigDecimal(strings[i]);
				}
			} catch (NumberFormatException e) {
				if (null == mask) {
					mask = new NullMask(new Dimensions(strings.length));
				}
				mask.setNull(i, true);
			}
		}

		return new Result(results, mask);
	}

	public static Result convertToBigDecimal(String[] strings, Object nullObj) {
		BigDecimal[] results = new BigDecimal[strings.length];
		String nullValue = getNullAsString(nullObj);
		NullMask mask = null;
		for (int i = 0; i < strings.length; i++) {
			try {
				// An exact string match with the prototype's text: prototype Integer -999 gives
				// "-999", so "-999.0" is not masked and is parsed instead.
				if (strings[i] == null || strings[i].equals(nullValue)) {
					if (null == mask) {
						mask = new NullMask(new Dimensions(strings.length));
					}
					mask.setNull(i, true);
				} else {
					results[i] = new BigDecimal(strings[i]);
				}
			} catch (NumberFormatException e) {
				if (null == mask) {
					mask = new NullMask(new Dimensions(strings.length));
				}
				mask.setNull(i, true);
			}
		}

		return new Result(results, mask);
	}




	/**
	 * Unlike the typed copies, every element including null is written, so results mirrors values
	 * slot for slot; the element objects are shared, not copied.
	 */
	public static Result convertToObject(Object[] values) {
		Object[] results = new Object[values.length];
		NullMask mask = null;
		for (int i=0; i<values.length; ++i) {
			if (values[i] == null) {
				if (null == mask) {
					mask = new NullMask(new Dimensions(values.length));
				}
				mask.setNull(i, true);
			}
			// Assigned even for nulls, which leaves null in the slot, just as the typed converters
			// leave masked slots null.
			results[i] = values[i];
		}
		return new Result(results, mask);
	}


	/**
	 * Each Date is copied through getTime, so the output can be changed without touching the input
	 * dates.
	 */
	public static Result convertToDate(Date[] values) {
		Date[] results = new Date[values.length];
		NullMask mask = null;
		for (int i=0; i<values.length; ++i) {
			if (values[i] == null) {
				if (null == mask) {
					mask = new NullMask(new Dimensions(values.length));
				}
				mask.setNull(i, true);
			}
			else {
				// A new Date carries the same millisecond value; any subclass type of the input is
				// not kept.
				results[i] = new Date(values[i].getTime());
			}
		}
		return new Result(results, mask);
	}

	public static Result convertToDate(Date[] values, Object nullObj) {
		Date[] results = new Date[values.length];
		Date nullValue = getNullAsDate(nullObj);
		NullMask mask = null;
		for (int i=0; i<values.length; ++i) {
			// Date.equals compares milliseconds, so a prototype of new Date(0) masks every
			// epoch-zero date.
			if (values[i] == null || values[i].equals(nullValue)) {
				if (null == mask) {
					mask = new NullMask(new Dimensions(values.length));
				}
				mask.setNull(i, true);
			}
			else {
				results[i] = new Date(values[i].getTime());
			}
		}
		return new Result(results, mask);
	}


	/**
	 * new Color(getRGB()) rebuilds each color from its packed RGB; java.awt.Color's int
	 * constructor makes an opaque color, so translucent inputs come out opaque.
	 */
	public static Result convertToColor(Color[] values) {
		Color[] results = new Color[values.length];
		NullMask mask = null;
		for (int i=0; i<values.length; ++i) {
			if (values[i] == null) {
				if (null == mask) {
					mask = new NullMask(new Dimensions(values.length));
				}
				mask.setNull(i, true);
			}
			else {
				results[i] = new Color(values[i].getRGB());
			}
		}
		return new Result(results, mask);
	}

	public static Result convertToColor(Color[] values, Object nullObj) {
		Color[] results = new Color[values.length];
		Color nullValue = getNullAsColor(nullObj);
		NullMask mask = null;
		for (int i=0; i<values.length; ++i) {
			// Color.equals compares the packed ARGB value, so a prototype with the same RGB but a
			// different alpha does not match.
			if (values[i] == null || values[i].equals(nullValue)) {
				if (null == mask) {
					mask = new NullMask(new Dimensions(values.length));
				}
				mask.setNull(i, true);
			}
			else {
				results[i] = new Color(values[i].getRGB());
			}
		}
		return new Result(results, mask);
	}


	/**
	 * BigDecimal is immutable, so the elements are shared; only the array itself is new.
	 */
	public static Result convertToBigDecimal(BigDecimal[] values) {
		BigDecimal[] results = new BigDecimal[values.length];
		NullMask mask = null;
		for (int i=0; i<values.length; ++i) {
			if (values[i] == null) {
				if (null == mask) {
					mask = new NullMask(new Dimensions(values.length));
				}
				mask.setNull(i, true);
			}
			else {
				results[i] = values[i];
			}
		}
		return new Result(results, mask);
	}

	public static Result convertToBigDecimal(BigDecimal[] values, Object nullObj) {
		BigDecimal[] results = new BigDecimal[values.length];
		BigDecimal nullValue = getNullAsBigDecimal(nullObj);
		NullMask mask = null;
		for (int i=0; i<values.length; ++i) {
			// BigDecimal.equals is scale-sensitive: prototype 0 masks 0 but not 0.0 or 0.00.
			if (values[i] == null || values[i].equals(nullValue)) {
				if (null == mask) {
					mask = new NullMask(new Dimensions(values.length));
				}
				mask.setNull(i, true);
			}
			else {
				results[i] = values[i];
			}
		}
		return new Result(results, mask);
	}


	/**
	 * Each point is rebuilt with a copy constructor, so the output does not share point objects
	 * with the input.
	 */
	public static Result convertToPointFloat2(PointFloat2[] values) {
		PointFloat2[] results = new PointFloat2[values.length];
		NullMask mask = null;
		for (int i=0; i<values.length; ++i) {
			if (values[i] == null) {
				if (null == mask) {
					mask = new NullMask(new Dimensions(values.length));
				}
				mask.setNull(i, true);
			}
			else {
				results[i] = new PointFloat2(values[i]);
			}
		}
		return new Result(results, mask);
	}

	/**
	 * The null value prototype is unwrapped as a PointFloat2 and compared through the point's
	 * equals method.
	 */
	public static Result convertToPointFloat2(PointFloat2 []pfs, Object nullValue) {
		PointFloat2 outPfs[] = new PointFloat2[pfs.length];
		PointFloat2 nullv = getNullAsPointFloat2(nullValue);
		NullMask nullMask = null;
		for(int i = 0; i < pfs.length; ++i) {
			// Here the test is inverted: a non-null element different from the prototype is
			// copied, and everything else is masked.
			if(pfs[i] != null && !pfs[i].equals(nullv)) 
				outPfs[i] = new PointFloat2(pfs[i]);
			else {
				if(nullMask == null) 
					nullMask = new NullMask(new Dimensions(pfs.length));
				nullMask.setNull(i,true);
			}
		}
		return new Result(outPfs, nullMask);
	}

	/**
	 * Each point is copied, and null points are masked.
	 */
	public static Result convertToPointFloat3(PointFloat3 []pfs) {
		PointFloat3 outPfs[] = new PointFloat3[pfs.length];
		NullMask nullMask = null;
		for(int i = 0; i < pfs.length; ++i) {
			if(pfs[i] == null) {
				if(nullMask == null) 
					nullMask = new NullMask(new Dimensions(pfs.length));
				nullMask.setNull(i,true);
			}
			else outPfs[i] = new PointFloat3(pfs[i]);
		}
		return new Result(outPfs, nullMask);
	}

	/**
	 * Null points and points equal to the prototype are masked; the rest are copied.
	 */
	public static Result convertToPointFloat3(PointFloat3 []pfs, Object nullValue) {
		PointFloat3 outPfs[] = new PointFloat3[pfs.length];
		PointFloat3 nullv = getNullAsPointFloat3(nullValue);
		NullMask nullMask = null;
		for(int i = 0; i < pfs.length; ++i) {
			if(pfs[i] != null && !pfs[i].equals(nullv)) 
				outPfs[i] = new PointFloat3(pfs[i]);
			else {
				if(nullMask == null) 
					nullMask = new NullMask(new Dimensions(pfs.length));
				nullMask.setNull(i,true);
			}
		}
		return new Result(outPfs, nullMask);
	}

	/**
	 * Each point is copied, and null points are masked.
	 */
	public static Result convertToPointFloat4(PointFloat4 []pfs) {
		PointFloat4 outPfs[] = new PointFloat4[pfs.length];
		NullMask nullMask = null;
		for(int i = 0; i < pfs.length; ++i) {
			if(pfs[i] == null) {
				if(nullMask == null) 
					nullMask = new NullMask(new Dimensions(pfs.length));
				nullMask.setNull(i,true);
			}
			else outPfs[i] = new PointFloat4(pfs[i]);
		}
		return new Result(outPfs, nullMask);
	}

	/**
	 * Null points and prototype matches are masked; the rest are copied.
	 */
	public static Result convertToPointFloat4(PointFloat4 []pfs, Object nullValue) {
		PointFloat4 outPfs[] = new PointFloat4[pfs.length];
		PointFloat4 nullv = getNullAsPointFloat4(nullValue);
		NullMask nullMask = null;
		for(int i = 0; i < pfs.length; ++i) {
			if(pfs[i] != null && !pfs[i].equals(nullv)) 
				outPfs[i] = new PointFloat4(pfs[i]);
			else {
				if(nullMask == null) 
					nullMask = new NullMask(new Dimensions(pfs.length));
				nullMask.setNull(i,true);
			}
		}
		return new Result(outPfs, nullMask);
	}

	/**
	 * Each point's text is whatever PointFloat2's toString returns; null points are masked and
	 * left null.
	 */
	public static Result convertToString(PointFloat2 []pfs) {
		String outStrings[] = new String[pfs.length];
		NullMask nullMask = null;
		for(int i = 0; i < pfs.length; ++i) {
			if(pfs[i] == null) {
				if(nullMask == null) 
					nullMask = new NullMask(new Dimensions(pfs.length));
				nullMask.setNull(i,true);
			}
			else outStrings[i] = pfs[i].toString();
		}
		return new Result(outStrings, nullMask);
	}

	/**
	 * Prototype matches are masked before any text is made.
	 */
	public static Result convertToString(PointFloat2 []pfs, Object nullValue) {
		String outStrings[] = new String[pfs.length];
		PointFloat2 nullv = getNullAsPointFloat2(nullValue);
		NullMask nullMask = null;
		for(int i = 0; i < pfs.length; ++i) {
			if(pfs[i] != null && !pfs[i].equals(nullv)) 
				outStrings[i] = pfs[i].toString();
			else {
				if(nullMask == null) 
					nullMask = new NullMask(new Dimensions(pfs.length));
				nullMask.setNull(i,true);
			}
		}
		return new Result(outStrings, nullMask);
	}

	/**
	 * The text comes from PointFloat3's toString; null points are masked.
	 */
	public static Result convertToString(PointFloat3 []pfs) {
		String outStrings[] = new String[pfs.length];
		NullMask nullMask = null;
		for(int i = 0; i < pfs.length; ++i) {
			if(pfs[i] == null) {
				if(nullMask == null) 
					nullMask = new NullMask(new Dimensions(pfs.length));
				nullMask.setNull(i,true);
			}
			else outStrings[i] = pfs[i].toString();
		}
		return new Result(outStrings, nullMask);
	}

	/**
	 * Null points and prototype matches are masked; the rest are formatted.
	 */
	public static Result convertToString(PointFloat3 []pfs, Object nullValue) {
		String outStrings[] = new String[pfs.length];
		PointFloat3 nullv = getNullAsPointFloat3(nullValue);
		NullMask nullMask = null;
		for(int i = 0; i < pfs.length; ++i) {
			if(pfs[i] != null && !pfs[i].equals(nullv)) 
				outStrings[i] = pfs[i].toString();
			else {
				if(nullMask == null) 
					nullMask = new NullMask(new Dimensions(pfs.length));
				nullMask.setNull(i,true);
			}
		}
		return new Result(outStrings, nullMask);
	}

	/**
	 * The text comes from PointFloat4's toString; null points are masked.
	 */
	public static Result convertToString(PointFloat4 []pfs) {
		String outStrings[] = new String[pfs.length];
		NullMask nullMask = null;
		for(int i = 0; i < pfs.length; ++i) {
			if(pfs[i] == null) {
				if(nullMask == null) 
					nullMask = new NullMask(new Dimensions(pfs.length));
				nullMask.setNull(i,true);
			}
			else outStrings[i] = pfs[i].toString();
		}
		return new Result(outStrings, nullMask);
	}

	/**
	 * Null points and prototype matches are masked; the rest are formatted.
	 */
	public static Result convertToString(PointFloat4 []pfs, Object nullValue) {
		String outStrings[] = new String[pfs.length];
		PointFloat4 nullv = getNullAsPointFloat4(nullValue);
		NullMask nullMask = null;
		for(int i = 0; i < pfs.length; ++i) {
			if(pfs[i] != null && !pfs[i].equals(nullv)) 
				outStrings[i] = pfs[i].toString();
			else {
				if(nullMask == null) 
					nullMask = new NullMask(new Dimensions(pfs.length));
				nullMask.setNull(i,true);
			}
		}
		return new Result(outStrings, nullMask);
	}

	/**
	 * Color.toString gives text such as java.awt.Color[r=255,g=0,b=0], without alpha.
	 */
	public static Result convertToString(Color []colors) {
		String outStrings[] = new String[colors.length];
		NullMask nullMask = null;
		for(int i = 0; i < colors.length; ++i) {
			if(colors[i] == null) {
				if(nullMask == null) 
					nullMask = new NullMask(new Dimensions(colors.length));
				nullMask.setNull(i,true);
			}
			else outStrings[i] = colors[i].toString();
		}
		return new Result(outStrings, nullMask);
	}

	/**
	 * Matching uses Color.equals, which includes alpha, while the text produced leaves alpha out.
	 */
	public static Result convertToString(Color []colors, Object nullValue) {
		String outStrings[] = new String[colors.length];
		Color nullv = getNullAsColor(nullValue);
		NullMask nullMask = null;
		for(int i = 0; i < colors.length; ++i) {
			if(colors[i] != null && !colors[i].equals(nullv)) 
				outStrings[i] = colors[i].toString();
			else {
				if(nullMask == null) 
					nullMask = new NullMask(new Dimensions(colors.length));
				nullMask.setNull(i,true);
			}
		}
		return new Result(outStrings, nullMask);
	}

	/**
	 * Date.toString formats in the JVM's default time zone, so the same Date gives different text
	 * under different zone settings.
	 */
	public static Result convertToString(Date []dates) {
		String outStrings[] = new String[dates.length];
		NullMask nullMask = null;
		for(int i = 0; i < dates.length; ++i) {
			if(dates[i] == null) {
				if(nullMask == null) 
					nullMask = new NullMask(new Dimensions(dates.length));
				nullMask.setNull(i,true);
			}
			else outStrings[i] = dates[i].toString();
		}
		return new Result(outStrings, nullMask);
	}

	/**
	 * Dates equal to the prototype by millisecond value are masked.
	 */
	public static Result convertToString(Date []dates, Object nullValue) {
		String outStrings[] = new String[dates.length];
		Date nullv = getNullAsDate(nullValue);
		NullMask nullMask = null;
		for(int i = 0; i < dates.length; ++i) {
			if(dates[i] != null && !dates[i].equals(nullv)) 
				outStrings[i] = dates[i].toString();
			else {
				if(nullMask == null) 
					nullMask = new NullMask(new Dimensions(dates.length));
				nullMask.setNull(i,true);
			}
		}
		return new Result(outStrings, nullMask);
	}

	/**
	 * Strings are immutable and toString returns the same string, so only the array is new; nulls
	 * are masked.
	 */
	public static Result convertToString(String []strings) {
		String outStrings[] = new String[strings.length];
		NullMask nullMask = null;
		for(int i = 0; i < strings.length; ++i) {
			if(strings[i] == null) {
				if(nullMask == null) 
					nullMask = new NullMask(new Dimensions(strings.length));
				nullMask.setNull(i,true);
			}
			else outStrings[i] = strings[i].toString();
		}
		return new Result(outStrings, nullMask);
	}

	/**
	 * An exact, case-sensitive match with the prototype's text; "NA" does not match "na".
	 */
	public static Result convertToString(String []strings, Object nullValue) {
		String outStrings[] = new String[strings.length];
		String nullv = getNullAsString(nullValue);
		NullMask nullMask = null;
		for(int i = 0; i < strings.length; ++i) {
			if(strings[i] != null && !strings[i].equals(nullv)) 
				outStrings[i] = strings[i].toString();
			else {
				if(nullMask == null) 
					nullMask = new NullMask(new Dimensions(strings.length));
				nullMask.setNull(i,true);
			}
		}
		return new Result(outStrings, nullMask);
	}

	/**
	 * Each element's own doubleValue is used, so mixed boxed types in one array all convert.
	 */
	public static Result convertToDouble(Number []numbers) {
		double outDoubles[] = new double[numbers.length];
		NullMask nullMask = null;
		for(int i = 0; i < numbers.length; ++i) {
			if(numbers[i] == null) {
				if(nullMask == null) 
					nullMask = new NullMask(new Dimensions(numbers.length));
				nullMask.setNull(i,true);
			}
			else outDoubles[i] = numbers[i].doubleValue();
		}
		return new Result(outDoubles, nullMask);
	}


	/**
	 * Number.equals is type-sensitive: prototype Integer 0 does not mask Double 0.0, and a Double
	 * 0.0 prototype masks Doubles of 0.0 but not -0.0.
	 */
	public static Result convertToDouble(Number []numbers, Object nullValue) {
		double outDoubles[] = new double[numbers.length];
		Number nullv = getNullAsNumber(nullValue);
		NullMask nullMask = null;
		for(int i = 0; i < numbers.length; ++i) {
			if(numbers[i] != null && !numbers[i].equals(nullv)) 
				outDoubles[i] = numbers[i].doubleValue();
			else {
				if(nullMask == null) 
					nullMask = new NullMask(new Dimensions(numbers.length));
				nullMask.setNull(i,true);
			}
		}
		return new Result(outDoubles, nullMask);
	}


	/**
	 * Each element's floatValue is used; a Double 0.1 becomes 0.1f.
	 */
	public static Result convertToFloat(Number []numbers) {
		float outFloats[] = new float[numbers.length];
		NullMask nullMask = null;
		for(int i = 0; i < numbers.length; ++i) {
			if(numbers[i] == null) {
				if(nullMask == null) 
					nullMask = new NullMask(new Dimensions(numbers.length));
				nullMask.setNull(i,true);
			}
			else outFloats[i] = numbers[i].floatValue();
		}
		return new Result(outFloats, nullMask);
	}


	/**
	 * Prototype matching by equals on the element; unmasked elements narrow through floatValue.
	 */
	public static Result convertToFloat(Number []numbers, Object nullValue) {
		float outFloats[] = new float[numbers.length];
		Number nullv = getNullAsNumber(nullValue);
		NullMask nullMask = null;
		for(int i = 0; i < numbers.length; ++i) {
			if(numbers[i] != null && !numbers[i].equals(nullv)) 
				outFloats[i] = numbers[i].floatValue();
			else {
				if(nullMask == null) 
					nullMask = new NullMask(new Dimensions(numbers.length));
				nullMask.setNull(i,true);
			}
		}
		return new Result(outFloats, nullMask);
	}


	/**
	 * longValue truncates fractional values: Double 2.9 gives 2.
	 */
	public static Result convertToLong(Number []numbers) {
		long outLongs[] = new long[numbers.length];
		NullMask nullMask = null;
		for(int i = 0; i < numbers.length; ++i) {
			if(numbers[i] == null) {
				if(nullMask == null) 
					nullMask = new NullMask(new Dimensions(numbers.length));
				nullMask.setNull(i,true);
			}
			else outLongs[i] = numbers[i].longValue();
		}
		return new Result(outLongs, nullMask);
	}


	/**
	 * Masking by equals on the element; masked slots stay 0.
	 */
	public static Result convertToLong(Number []numbers, Object nullValue) {
		long outLongs[] = new long[numbers.length];
		Number nullv = getNullAsNumber(nullValue);
		NullMask nullMask = null;
		for(int i = 0; i < numbers.length; ++i) {
			if(numbers[i] != null && !numbers[i].equals(nullv)) 
				outLongs[i] = numbers[i].longValue();
			else {
				if(nullMask == null) 
					nullMask = new NullMask(new Dimensions(numbers.length));
				nullMask.setNull(i,true);
			}
		}
		return new Result(outLongs, nullMask);
	}


	/**
	 * intValue truncates and, for a Long, keeps the low 32 bits.
	 */
	public static Result convertToInt(Number []numbers) {
		int outInts[] = new int[numbers.length];
		NullMask nullMask = null;
		for(int i = 0; i < numbers.length; ++i) {
			if(numbers[i] == null) {
				if(nullMask == null) 
					nullMask = new NullMask(new Dimensions(numbers.length));
				nullMask.setNull(i,true);
			}
			else outInts[i] = numbers[i].intValue();
		}
		return new Result(outInts, nullMask);
	}


	/**
	 * A Double element -999.0 is not masked by an Integer -999 prototype and converts to -999.
	 */
	public static Result convertToInt(Number []numbers, Object nullValue) {
		int outInts[] = new int[numbers.length];
		Number nullv = getNullAsNumber(nullValue);
		NullMask nullMask = null;
		for(int i = 0; i < numbers.length; ++i) {
			if(numbers[i] != null && !numbers[i].equals(nullv)) 
				outInts[i] = numbers[i].intValue();
			else {
				if(nullMask == null) 
					nullMask = new NullMask(new Dimensions(numbers.length));
				nullMask.setNull(i,true);
			}
		}
		return new Result(outInts, nullMask);
	}


	/**
	 * shortValue keeps the low 16 bits: Integer 40000 gives -25536.
	 */
	public static Result convertToShort(Number []numbers) {
		short outShorts[] = new short[numbers.length];
		NullMask nullMask = null;
		for(int i = 0; i < numbers.length; ++i) {
			if(numbers[i] == null) {
				if(nullMask == null) 
					nullMask = new NullMask(new Dimensions(numbers.length));
				nullMask.setNull(i,true);
			}
			else outShorts[i] = numbers[i].shortValue();
		}
		return new Result(outShorts, nullMask);
	}


	/**
	 * Masking by equals on the element; masked slots stay 0.
	 */
	public static Result convertToShort(Number []numbers, Object nullValue) {
		short outShorts[] = new short[numbers.length];
		Number nullv = getNullAsNumber(nullValue);
		NullMask nullMask = null;
		for(int i = 0; i < numbers.length; ++i) {
			if(numbers[i] != null && !numbers[i].equals(nullv)) 
				outShorts[i] = numbers[i].shortValue();
			else {
				if(nullMask == null) 
					nullMask = new NullMask(new Dimensions(numbers.length));
				nullMask.setNull(i,true);
			}
		}
		return new Result(outShorts, nullMask);
	}


	/**
	 * byteValue keeps the low 8 bits: Integer 200 gives -56.
	 */
	public static Result convertToByte(Number []numbers) {
		byte outBytes[] = new byte[numbers.length];
		NullMask nullMask = null;
		for(int i = 0; i < numbers.length; ++i) {
			if(numbers[i] == null) {
				if(nullMask == null) 
					nullMask = new NullMask(new Dimensions(numbers.length));
				nullMask.setNull(i,true);
			}
			else outBytes[i] = numbers[i].byteValue();
		}
		return new Result(outBytes, nullMask);
	}


	/**
	 * Masking by equals on the element; unmasked elements narrow through byteValue.
	 */
	public static Result convertToByte(Number []numbers, Object nullValue) {
		byte outBytes[] = new byte[numbers.length];
		Number nullv = getNullAsNumber(nullValue);
		NullMask nullMask = null;
		for(int i = 0; i < numbers.length; ++i) {
			if(numbers[i] != null && !numbers[i].equals(nullv)) 
				outBytes[i] = numbers[i].byteValue();
			else {
				if(nullMask == null) 
					nullMask = new NullMask(new Dimensions(numbers.length));
				nullMask.setNull(i,true);
			}
		}
		return new Result(outBytes, nullMask);
	}

	/**
	 * Pairs from doubles, each cast to float; primitives cannot be null, so the mask is always
	 * null.
	 */
	public static Result convertToPointFloat2(double []doubles) {
		if(doubles.length%2 != 0) throw new Error("scalar array must make a complete set of pointfloat2 values to convert ");
		int ndim = doubles.length/2;
		PointFloat2 outPfs[] = new PointFloat2[ndim];
		for(int i = 0; i < ndim; ++i)
			outPfs[i] = new PointFloat2((float) doubles[i*2],(float) doubles[i*2+1]);
		return  new Result(outPfs,null);
	}


	public static Result convertToPointFloat2(double []doubles, Object nullValue) {
		if(doubles.length%2 != 0) throw new Error("scalar array must make a complete set of pointfloat2 values to convert ");
		int ndim = doubles.length/2;
		PointFloat2 outPfs[] = new PointFloat2[ndim];
		double nullv = getNullAsDouble(nullValue);
		NullMask nullMask = null;
		for(int i = 0; i < ndim; ++i) {
			// A point is kept only if neither coordinate equals the prototype; since != is true
			// for NaN, NaN coordinates are kept.
			if(doubles[i*2] != nullv && doubles[i*2+1] != nullv) 
				outPfs[i] = new PointFloat2((float) doubles[i*2],(float) doubles[i*2+1]);
			else {
				if(nullMask == null) 
					nullMask = new NullMask(new Dimensions(ndim));
				nullMask.setNull(i,true);
			}
		}
		return new Result(outPfs, nullMask);
	}

	/**
	 * Triples of doubles become points, each coordinate rounded to float.
	 */
	public static Result convertToPointFloat3(double []doubles) {
		if(doubles.length%3 != 0) throw new Error("scalar array must make a complete set of pointfloat3 values to convert ");
		int ndim = doubles.length/3;
		PointFloat3 outPfs[] = new PointFloat3[ndim];
		for(int i = 0; i < ndim; ++i) {
			outPfs[i] = new PointFloat3((float) doubles[i*3],(float) doubles[i*3+1],(float) doubles[i*3+2]);
		}
		return  new Result(outPfs,null);
	}


	public static Result convertToPointFloat3(double []doubles, Object nullValue) {
		if(doubles.length%3 != 0) throw new Error("scalar array must make a complete set of pointfloat3 values to convert ");
		int ndim = doubles.length/3;
		PointFloat3 outPfs[] = new PointFloat3[ndim];
		double nullv = getNullAsDouble(nullValue);
		NullMask nullMask = null;
		for(int i = 0; i < ndim; ++i) {
			// Any of three coordinates equal to the prototype masks the point; e.g. with -999, (1,
			// -999, 2) is masked.
			if(doubles[i*3] != nullv && doubles[i*3+1] != nullv && doubles[i*3+2] != nullv) 
				outPfs[i] = new PointFloat3((float) doubles[i*3],(float) doubles[i*3+1],(float) doubles[i*3+2]);
			else {
				if(nullMask == null) 
					nullMask = new NullMask(new Dimensions(ndim));
				nullMask.setNull(i,true);
			}
		}
		return new Result(outPfs, nullMask);
	}

	/**
	 * Quadruples of doubles become points, each coordinate rounded to float.
	 */
	public static Result convertToPointFloat4(double []doubles) {
		if(doubles.length%4 != 0) throw new Error("scalar array must make a complete set of pointfloat4 values to convert ");
		int ndim = doubles.length/4;
		PointFloat4 outPfs[] = new PointFloat4[ndim];
		for(int i = 0; i < ndim; ++i) {
			outPfs[i] = new PointFloat4((float) doubles[i*4],(float) doubles[i*4+1],(float) doubles[i*4+2],(float) doubles[i*4+3]);
		}
		return new Result(outPfs,null);
	}


	public static Result convertToPointFloat4(double []doubles, Object nullValue) {
		if(doubles.length%4 != 0) throw new Error("scalar array must make a complete set of pointfloat4 values to convert ");
		int ndim = doubles.length/4;
		PointFloat4 outPfs[] = new PointFloat4[ndim];
		double nullv = getNullAsDouble(nullValue);
		NullMask nullMask = null;
		for(int i = 0; i < ndim; ++i) {
			// All four coordinates must differ from the prototype for the point to be kept.
			if(doubles[i*4] != nullv && doubles[i*4+1] != nullv && doubles[i*4+2] != nullv && doubles[i*4+3] != nullv) 
				outPfs[i] = new PointFloat4((float) doubles[i*4],(float) doubles[i*4+1],(float) doubles[i*4+2],(float) doubles[i*4+3]);
			else {
				if(nullMask == null) 
					nullMask = new NullMask(new Dimensions(ndim));
				nullMask.setNull(i,true);
			}
		}
		return new Result(outPfs, nullMask);
	}


	/**
	 * String.valueOf(double) uses Double.toString: 1.0 gives "1.0", 1e7 gives "1.0E7" and NaN
	 * gives "NaN".
	 */
	public static Result convertToString(double []doubles) {
		String outStrings[] = new String[doubles.length];
		for(int i = 0; i < doubles.length; ++i) 
			outStrings[i] = String.valueOf(doubles[i]);
		return new Result(outStrings, null);
	}

	public static Result convertToString(double []doubles, Object nullValue) {
		String outStrings[] = new String[doubles.length];
		double nullv = getNullAsDouble(nullValue);
		NullMask nullMask = null;
		for(int i = 0; i < doubles.length; ++i) {
			// Exact == comparison; matching slots are masked and left null.
			if(doubles[i] == nullv) {
				if(nullMask == null) 
					nullMask = new NullMask(new Dimensions(doubles.length));
				nullMask.setNull(i,true);
			}
			else 
				outStrings[i] = String.valueOf(doubles[i]);
		}
		return new Result(outStrings, nullMask);
	}

	/**
	 * Double.valueOf trims surrounding whitespace and accepts forms such as "1e3", "NaN" and
	 * "Infinity"; text it cannot parse, such as "" or "abc", is masked through the caught
	 * NumberFormatException.
	 */
	public static Result convertToDouble(String[] input) {
		double[] output = new double[input.length];
		NullMask nullMask = null;

		for (int i = 0; i < input.length; i++) {
			try {
				if (input[i] == null) {
					if (nullMask == null) {
						nullMask = new NullMask(new Dimensions(input.length));
					}
					nullMask.setNull(i, true);
				} else {
					output[i] = Double.valueOf(input[i]).doubleValue();
				}
			} catch (NumberFormatException ex) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(input.length));
				}
				nullMask.setNull(i, true);
			}
		}

		return new Result(output, nullMask);
	}

	public static Result convertToDouble(String[] input, Object nullValue) {
		double[] output = new double[input.length];
		String nullString = getNullAsString(nullValue);
		NullMask nullMask = null;

		for (int i = 0; i < input.length; i++) {
			try {
				// The prototype text is compared before parsing, so with prototype "-999" the
				// entry "-999" is masked while "-999.0" parses to -999.0.
				if (input[i] == null || input[i].equals(nullString)) {
					if (nullMask == null) {
						nullMask = new NullMask(new Dimensions(input.length));
					}
					nullMask.setNull(i, true);
				} else {
					output[i] = Double.valueOf(input[i]).doubleValue();
				}
			} catch (NumberFormatException ex) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(input.length));
				}
				nullMask.setNull(i, true);
			}
		}

		return new Result(output, nullMask);
	}

	/**
	 * Points hold several coordinates and no single scalar is chosen, so this and the point
	 * overloads below throw without reading the array.
	 */
	public static Result convertToDouble(PointFloat2[] input) {
		throw new Error("Can't automatically convert from vector to scalar");
	}

	public static Result convertToDouble(PointFloat2[] input, Object nullValue) {
		throw new Error("Can't automatically convert from vector to scalar");
	}

	public static Result convertToDouble(PointFloat3[] input) {
		throw new Error("Can't automatically convert from vector to scalar");
	}

	public static Result convertToDouble(PointFloat3[] input, Object nullValue) {
		throw new Error("Can't automatically convert from vector to scalar");
	}

	public static Result convertToDouble(PointFloat4[] input) {
		throw new Error("Can't automatically convert from vector to scalar");
	}

	public static Result convertToDouble(PointFloat4[] input, Object nullValue) {
		throw new Error("Can't automatically convert from vector to scalar");
	}

	/**
	 * One grey per element; a value outside 0 to 1, such as 255, makes Color throw
	 * IllegalArgumentException.
	 */
	public static Result convertToColor(double[] input) {
		Color[] output = new Color[input.length];
		for (int i = 0; i < input.length; i++) {
			float value = (float)input[i];
			output[i] = new Color(value, value, value);
		}

		return new Result(output, null);
	}

	public static Result convertToColor(double[] input, Object nullValue) {
		Color[] output = new Color[input.length];
		double nullDouble = getNullAsDouble(nullValue);
		NullMask nullMask = null;

		for (int i = 0; i < input.length; i++) {
			// Masked values never reach the Color constructor, so a prototype of -1 can flag
			// out-of-range markers without throwing.
			if (input[i] == nullDouble) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(input.length));
				}
				nullMask.setNull(i, true);
			} else {
				float value = (float)input[i];
				output[i] = new Color(value, value, value);
			}
		}

		return new Result(output, nullMask);
	}

	public static Result convertToDouble(Color[] input) {
		throw new Error("Can't automatically convert from vector to scalar");
	}

	public static Result convertToDouble(Color[] input, Object nullValue) {
		throw new Error("Can't automatically convert from vector to scalar");
	}

	/**
	 * Numbers are not turned into dates; the null value argument is ignored.
	 */
	public static Result convertToDate(double[] input) {
		throw new Error("Can't automatically convert from value to date");
	}

	public static Result convertToDate(double[] input, Object nullValue) {
		throw new Error("Can't automatically convert from value to date");
	}

	public static Result convertToDouble(Date[] input) {
		throw new Error("Can't automatically convert from date to value");
	}

	public static Result convertToDouble(Date[] input, Object nullValue) {
		throw new Error("Can't automatically convert from date to value");
	}

	/**
	 * Pairs of floats become points without rounding.
	 */
	public static Result convertToPointFloat2(float[] input) {
		if (input.length % 2 != 0) {
			throw new Error("scalar array must make a complete set of pointfloat2 values to convert ");
		}

		PointFloat2[] output = new PointFloat2[input.length / 2];

		for (int i = 0; i < output.length; i++) {
			int inIndex = i * 2;
			output[i] = new PointFloat2(input[inIndex], input[inIndex+1]);
		}

		return new Result(output, null);
	}

	public static Result convertToPointFloat2(float[] input, Object nullValue) {
		if (input.length % 2 != 0) {
			throw new Error("scalar array must make a complete set of pointfloat2 values to convert ");
		}

		PointFloat2[] output = new PointFloat2[input.length / 2];
		float nullFloat = getNullAsFloat(nullValue);
		NullMask nullMask = null;

		for (int i = 0; i < output.length; i++) {
			int inIndex = i * 2;
			// One coordinate equal to the prototype masks the point.
			if (input[inIndex] == nullFloat || input[inIndex+1] == nullFloat) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(output.length));
				}
				nullMask.setNull(i, true);
			} else {
				output[i] = new PointFloat2(input[inIndex], input[inIndex+1]);
			}
		}

		return new Result(output, nullMask);
	}

	/**
	 * Triples of floats become points.
	 */
	public static Result convertToPointFloat3(float[] input) {
		if (input.length % 3 != 0) {
			throw new Error("scalar array must make a complete set of pointfloat3 values to convert ");
		}

		PointFloat3[] output = new PointFloat3[input.length / 3];

		for (int i = 0; i < output.length; i++) {
			int inIndex = i * 3;
			output[i] = new PointFloat3(input[inIndex], input[inIndex+1], input[inIndex+2]);
		}

		return new Result(output, null);
	}

	public static Result convertToPointFloat3(float[] input, Object nullValue) {
		if (input.length % 3 != 0) {
			throw new Error("scalar array must make a complete set of pointfloat3 values to convert ");
		}

		PointFloat3[] output = new PointFloat3[input.length / 3];
		float nullFloat = getNullAsFloat(nullValue);
		NullMask nullMask = null;

		for (int i = 0; i < output.length; i++) {
			int inIndex = i * 3;
			// One of three coordinates equal to the prototype masks the point.
			if (input[inIndex] == nullFloat || input[inIndex+1] == nullFloat || input[inIndex+2] == nullFloat) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(output.length));
				}
				nullMask.setNull(i, true);
			} else {
				output[i] = new PointFloat3(input[inIndex], input[inIndex+1], input[inIndex+2]);
			}
		}

		return new Result(output, nullMask);
	}

	/**
	 * Quadruples of floats become points.
	 */
	public static Result convertToPointFloat4(float[] input) {
		if (input.length % 4 != 0) {
			throw new Error("scalar array must make a complete set of pointfloat4 values to convert ");
		}

		PointFloat4[] output = new PointFloat4[input.length / 4];

		for (int i = 0; i < output.length; i++) {
			int inIndex = i * 4;
			output[i] = new PointFloat4(input[inIndex], input[inIndex+1], input[inIndex+2], input[inIndex+3]);
		}

		return new Result(output, null);
	}

	public static Result convertToPointFloat4(float[] input, Object nullValue) {
		if (input.length % 4 != 0) {
			throw new Error("scalar array must make a complete set of pointfloat4 values to convert ");
		}

		PointFloat4[] output = new PointFloat4[input.length / 4];
		float nullFloat = getNullAsFloat(nullValue);
		NullMask nullMask = null;

		for (int i = 0; i < output.length; i++) {
			int inIndex = i * 4;
			// One of four coordinates equal to the prototype masks the point.
			if (input[inIndex] == nullFloat || input[inIndex+1] == nullFloat || input[inIndex+2] == nullFloat || input[inIndex+3] == nullFloat) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(output.length));
				}
				nullMask.setNull(i, true);
			} else {
				output[i] = new PointFloat4(input[inIndex], input[inIndex+1], input[inIndex+2], input[inIndex+3]);
			}
		}

		return new Result(output, nullMask);
	}

	/**
	 * Float.toString gives the shortest text that identifies the float, so 0.1f gives "0.1", not
	 * the widened double's digits.
	 */
	public static Result convertToString(float[] input) {
		String[] output = new String[input.length];
		for (int i = 0; i < output.length; i++) {
			output[i] = String.valueOf(input[i]);
		}

		return new Result(output, null);
	}

	public static Result convertToString(float[] input, Object nullValue) {
		String[] output = new String[input.length];
		float nullFloat = getNullAsFloat(nullValue);
		NullMask nullMask = null;

		for (int i = 0; i < output.length; i++) {
			// Exact float comparison; masked slots stay null.
			if (input[i] == nullFloat) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(input.length));
				}
				nullMask.setNull(i, true);
			} else {
				output[i] = String.valueOf(input[i]);
			}
		}

		return new Result(output, nullMask);
	}

	/**
	 * Parsed as a double, then narrowed, so "1e40" becomes Infinity rather than being masked.
	 */
	public static Result convertToFloat(String[] input) {
		float[] output = new float[input.length];
		NullMask nullMask = null;

		for (int i = 0; i < input.length; i++) {
			try {
				if (input[i] == null) {
					if (nullMask == null) {
						nullMask = new NullMask(new Dimensions(input.length));
					}
					nullMask.setNull(i, true);
				} else {
					output[i] = (float)Double.valueOf(input[i]).doubleValue();
				}
			} catch (NumberFormatException ex) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(input.length));
				}
				nullMask.setNull(i, true);
			}
		}

		return new Result(output, nullMask);
	}

	public static Result convertToFloat(String[] input, Object nullValue) {
		float[] output = new float[input.length];
		String nullString = getNullAsString(nullValue);
		NullMask nullMask = null;

		for (int i = 0; i < input.length; i++) {
			try {
				// The prototype text is compared before parsing; unmatched entries that fail to
				// parse are masked by the catch.
				if (input[i] == null || input[i].equals(nullString)) {
					if (nullMask == null) {
						nullMask = new NullMask(new Dimensions(input.length));
					}
					nullMask.setNull(i, true);
				} else {
					output[i] = (float)Double.valueOf(input[i]).doubleValue();
				}
			} catch (NumberFormatException ex) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(input.length));
				}
				nullMask.setNull(i, true);
			}
		}

		return new Result(output, nullMask);
	}

	public static Result convertToFloat(PointFloat2[] input) {
		throw new Error("Can't automatically convert from vector to scalar");
	}

	public static Result convertToFloat(PointFloat2[] input, Object nullValue) {
		throw new Error("Can't automatically convert from vector to scalar");
	}

	public static Result convertToFloat(PointFloat3[] input) {
		throw new Error("Can't automatically convert from vector to scalar");
	}

	public static Result convertToFloat(PointFloat3[] input, Object nullValue) {
		throw new Error("Can't automatically convert from vector to scalar");
	}

	public static Result convertToFloat(PointFloat4[] input) {
		throw new Error("Can't automatically convert from vector to scalar");
	}

	public static Result convertToFloat(PointFloat4[] input, Object nullValue) {
		throw new Error("Can't automatically convert from vector to scalar");
	}

	/**
	 * One grey per float; values outside 0 to 1 make Color throw.
	 */
	public static Result convertToColor(float[] input) {
		Color[] output = new Color[input.length];
		for (int i = 0; i < input.length; i++) {
			float value = input[i];
			output[i] = new Color(value, value, value);
		}

		return new Result(output, null);
	}

	/**
	 * Masked values skip the Color constructor entirely.
	 */
	public static Result convertToColor(float[] input, Object nullValue) {
		Color[] output = new Color[input.length];
		float nullFloat = getNullAsFloat(nullValue);
		NullMask nullMask = null;

		for (int i = 0; i < input.length; i++) {
			if (input[i] == nullFloat) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(input.length));
				}
				nullMask.setNull(i, true);
			} else {
				float value = input[i];
				output[i] = new Color(value, value, value);
			}
		}

		return new Result(output, nullMask);
	}

	public static Result convertToFloat(Color[] input) {
		throw new Error("Can't automatically convert from vector to scalar");
	}

	public static Result convertToFloat(Color[] input, Object nullValue) {
		throw new Error("Can't automatically convert from vector to scalar");
	}

	public static Result convertToDate(float[] input) {
		throw new Error("Can't automatically convert from value to date");
	}

	public static Result convertToDate(float[] input, Object nullValue) {
		throw new Error("Can't automatically convert from value to date");
	}

	public static Result convertToFloat(Date[] input) {
		throw new Error("Can't automatically convert from date to value");
	}

	public static Result convertToFloat(Date[] input, Object nullValue) {
		throw new Error("Can't automatically convert from date to value");
	}

	/**
	 * Each long is cast to float; large values round, e.g. 16777217 gives 16777216.0f.
	 */
	public static Result convertToPointFloat2(long[] input) {
		if (input.length % 2 != 0) {
			throw new Error("scalar array must make a complete set of pointfloat2 values to convert ");
		}

		PointFloat2[] output = new PointFloat2[input.length / 2];

		for (int i = 0; i < output.length; i++) {
			int inIndex = i * 2;
			output[i] = new PointFloat2((float)input[inIndex], (float)input[inIndex+1]);
		}

		return new Result(output, null);
	}

	public static Result convertToPointFloat2(long[] input, Object nullValue) {
		if (input.length % 2 != 0) {
			throw new Error("scalar array must make a complete set of pointfloat2 values to convert ");
		}

		PointFloat2[] output = new PointFloat2[input.length / 2];
		long nullLong = getNullAsLong(nullValue);
		NullMask nullMask = null;

		for (int i = 0; i < output.length; i++) {
			int inIndex = i * 2;
			// Compared as longs before the cast to float.
			if (input[inIndex] == nullLong || input[inIndex+1] == nullLong) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(output.length));
				}
				nullMask.setNull(i, true);
			} else {
				output[i] = new PointFloat2((float)input[inIndex], (float)input[inIndex+1]);
			}
		}

		return new Result(output, nullMask);
	}

	/**
	 * Triples of longs become float points.
	 */
	public static Result convertToPointFloat3(long[] input) {
		if (input.length % 3 != 0) {
			throw new Error("scalar array must make a complete set of pointfloat3 values to convert ");
		}

		PointFloat3[] output = new PointFloat3[input.length / 3];

		for (int i = 0; i < output.length; i++) {
			int inIndex = i * 3;
			output[i] = new PointFloat3((float)input[inIndex], (float)input[inIndex+1], (float)input[inIndex+2]);
		}

		return new Result(output, null);
	}

	public static Result convertToPointFloat3(long[] input, Object nullValue) {
		if (input.length % 3 != 0) {
			throw new Error("scalar array must make a complete set of pointfloat3 values to convert ");
		}

		PointFloat3[] output = new PointFloat3[input.length / 3];
		long nullLong = getNullAsLong(nullValue);
		NullMask nullMask = null;

		for (int i = 0; i < output.length; i++) {
			int inIndex = i * 3;
			// One matching long among three masks the point.
			if (input[inIndex] == nullLong || input[inIndex+1] == nullLong || input[inIndex+2] == nullLong) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(output.length));
				}
				nullMask.setNull(i, true);
			} else {
				output[i] = new PointFloat3((float)input[inIndex], (float)input[inIndex+1], (float)input[inIndex+2]);
			}
		}

		return new Result(output, nullMask);
	}

	/**
	 * Quadruples of longs become float points.
	 */
	public static Result convertToPointFloat4(long[] input) {
		if (input.length % 4 != 0) {
			throw new Error("scalar array must make a complete set of pointfloat4 values to convert ");
		}

		PointFloat4[] output = new PointFloat4[input.length / 4];

		for (int i = 0; i < output.length; i++) {
			int inIndex = i * 4;
			output[i] = new PointFloat4((float)input[inIndex], (float)input[inIndex+1], (float)input[inIndex+2], (float)input[inIndex+3]);
		}

		return new Result(output, null);
	}

	public static Result convertToPointFloat4(long[] input, Object nullValue) {
		if (input.length % 4 != 0) {
			throw new Error("scalar array must make a complete set of pointfloat4 values to convert ");
		}

		PointFloat4[] output = new PointFloat4[input.length / 4];
		long nullLong = getNullAsLong(nullValue);
		NullMask nullMask = null;

		for (int i = 0; i < output.length; i++) {
			int inIndex = i * 4;
			// One matching long among four masks the point.
			if (input[inIndex] == nullLong || input[inIndex+1] == nullLong || input[inIndex+2] == nullLong || input[inIndex+3] == nullLong) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(output.length));
				}
				nullMask.setNull(i, true);
			} else {
				output[i] = new PointFloat4((float)input[inIndex], (float)input[inIndex+1], (float)input[inIndex+2], (float)input[inIndex+3]);
			}
		}

		return new Result(output, nullMask);
	}

	/**
	 * String.valueOf(long) gives plain decimal digits, such as "-42".
	 */
	public static Result convertToString(long[] input) {
		String[] output = new String[input.length];
		for (int i = 0; i < output.length; i++) {
			output[i] = String.valueOf(input[i]);
		}

		return new Result(output, null);
	}

	public static Result convertToString(long[] input, Object nullValue) {
		String[] output = new String[input.length];
		long nullLong = getNullAsLong(nullValue);
		NullMask nullMask = null;

		for (int i = 0; i < output.length; i++) {
			// Exact long comparison; matching slots stay null.
			if (input[i] == nullLong) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(input.length));
				}
				nullMask.setNull(i, true);
			} else {
				output[i] = String.valueOf(input[i]);
			}
		}

		return new Result(output, nullMask);
	}

	/**
	 * Parsed as a double, then truncated, so "12.9" gives 12, "1e3" gives 1000, and
	 * "9007199254740993" loses its last digit, giving 9007199254740992.
	 */
	public static Result convertToLong(String[] input) {
		long[] output = new long[input.length];
		NullMask nullMask = null;

		for (int i = 0; i < input.length; i++) {
			try {
				if (input[i] == null) {
					if (nullMask == null) {
						nullMask = new NullMask(new Dimensions(input.length));
					}
					nullMask.setNull(i, true);
				} else {
					output[i] = (long)Double.valueOf(input[i]).doubleValue();
				}
			} catch (NumberFormatException ex) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(input.length));
				}
				nullMask.setNull(i, true);
			}
		}

		return new Result(output, nullMask);
	}

	public static Result convertToLong(String[] input, Object nullValue) {
		long[] output = new long[input.length];
		String nullString = getNullAsString(nullValue);
		NullMask nullMask = null;

		for (int i = 0; i < input.length; i++) {
			try {
				// The prototype text is compared before parsing, so only the exact spelling is
				// masked.
				if (input[i] == null || input[i].equals(nullString)) {
					if (nullMask == null) {
						nullMask = new NullMask(new Dimensions(input.length));
					}
					nullMask.setNull(i, true);
				} else {
					output[i] = (long)Double.valueOf(input[i]).doubleValue();
				}
			} catch (NumberFormatException ex) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(input.length));
				}
				nullMask.setNull(i, true);
			}
		}

		return new Result(output, nullMask);
	}

	public static Result convertToLong(PointFloat2[] input) {
		throw new Error("Can't automatically convert from vector to scalar");
	}

	public static Result convertToLong(PointFloat2[] input, Object nullValue) {
		throw new Error("Can't automatically convert from vector to scalar");
	}

	public static Result convertToLong(PointFloat3[] input) {
		throw new Error("Can't automatically convert from vector to scalar");
	}

	public static Result convertToLong(PointFloat3[] input, Object nullValue) {
		throw new Error("Can't automatically convert from vector to scalar");
	}

	public static Result convertToLong(PointFloat4[] input) {
		throw new Error("Can't automatically convert from vector to scalar");
	}

	public static Result convertToLong(PointFloat4[] input, Object nullValue) {
		throw new Error("Can't automatically convert from vector to scalar");
	}

	/**
	 * The float of 1 is white and of 0 is black; any other long value makes Color throw.
	 */
	public static Result convertToColor(long[] input) {
		Color[] output = new Color[input.length];
		for (int i = 0; i < input.length; i++) {
			float value = (float)input[i];
			output[i] = new Color(value, value, value);
		}

		return new Result(output, null);
	}

	public static Result convertToColor(long[] input, Object nullValue) {
		Color[] output = new Color[input.length];
		long nullLong = getNullAsLong(nullValue);
		NullMask nullMask = null;

		for (int i = 0; i < input.length; i++) {
			// Masking happens before the Color constructor, so masked markers never throw.
			if (input[i] == nullLong) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(input.length));
				}
				nullMask.setNull(i, true);
			} else {
				float value = (float)input[i];
				output[i] = new Color(value, value, value);
			}
		}

		return new Result(output, nullMask);
	}

	public static Result convertToLong(Color[] input) {
		throw new Error("Can't automatically convert from vector to scalar");
	}

	public static Result convertToLong(Color[] value, Object nullValue) {
		throw new Error("Can't automatically convert from vector to scalar");
	}

	public static Result convertToDate(long[] value) {
		throw new Error("Can't automatically convert from value to date");
	}

	public static Result convertToDate(long[] value, Object nullValue) {
		throw new Error("Can't automatically convert from value to date");
	}

	public static Result convertToLong(Date[] value) {
		throw new Error("Can't automatically convert from date to value");
	}

	public static Result convertToLong(Date[] value, Object nullValue) {
		throw new Error("Can't automatically convert from date to value");
	}

	/**
	 * int coordinates are passed straight to the PointFloat2 constructor in pairs.
	 */
	public static Result convertToPointFloat2(int[] value) {
		if (value.length%2 != 0) throw new Error("scalar array must make a complete set of pointfloat2 values to convert ");
		int newLen = value.length/2;
		PointFloat2[] result = new PointFloat2[newLen];
		for (int i = 0; i < newLen; i++)
			result[i] = new PointFloat2(value[i*2], value[i*2+1]);
		return new Result(result,null);
	}

	public static Result convertToPointFloat2(int[] value,Object nullValue) {
		if (value.length%2 != 0) throw new Error("scalar array must make a complete set of pointfloat2 values to convert ");
		int newLen = value.length/2;
		PointFloat2[] result = new PointFloat2[newLen];
		int m = getNullAsInt(nullValue);
		NullMask nullMask = null;
		for (int i = 0; i < newLen; i++){
			// One of two ints equal to the prototype masks the point.
			if (value[i*2] == m || value[i*2+1] == m) {
				if (nullMask == null) nullMask = new NullMask(new Dimensions(newLen));
				nullMask.setNull(i, true);
			} else {
				result[i] = new PointFloat2(value[i*2], value[i*2+1]);
			}
		}
		return new Result(result,nullMask);
	}

	/**
	 * Triples of ints become points.
	 */
	public static Result convertToPointFloat3(int[] value) {
		if (value.length%3 != 0) throw new Error("scalar array must make a complete set of pointfloat3 values to convert ");
		int newLen = value.length/3;
		PointFloat3[] result = new PointFloat3[newLen];
		for (int i = 0; i < newLen; i++)
			result[i] = new PointFloat3(value[i*3], value[i*3+1], value[i*3+2]);
		return new Result(result,null);
	}

	public static Result convertToPointFloat3(int[] value,Object nullValue) {
		if (value.length%3 != 0) throw new Error("scalar array must make a complete set of pointfloat3 values to convert ");
		int newLen = value.length/3;
		PointFloat3[] result = new PointFloat3[newLen];
		int m = getNullAsInt(nullValue);
		NullMask nullMask = null;
		// The unbraced for loop owns the whole if/else, so every point is tested.
		for (int i = 0; i < newLen; i++)
			if (value[i*3] == m || value[i*3+1] == m || value[i*3+2] == m){
				if (nullMask == null) nullMask = new NullMask(new Dimensions(newLen));
				nullMask.setNull(i,true);
				} else {
			result[i] = new PointFloat3(value[i*3], value[i*3+1], value[i*3+2]);
				}
		return new Result(result,nullMask);
	}

	/**
	 * Quadruples of ints become points.
	 */
	public static Result convertToPointFloat4(int[] value) {
		if (value.length%4 != 0) throw new Error("scalar array must make a complete set of pointfloat4 values to convert ");
		int newLen = value.length/4;
		PointFloat4[] result = new PointFloat4[newLen];
		for (int i = 0; i < newLen; i++)
			result[i] = new PointFloat4(value[i*4], value[i*4+1], value[i*4+2], value[i*4+3]);
		return new Result(result,null);
	}

	public static Result convertToPointFloat4(int[] value, Object nullValue) {
		if (value.length%4 != 0) throw new Error("scalar array must make a complete set of pointfloat4 values to convert ");
		int newLen = value.length/4;
		PointFloat4[] result = new PointFloat4[newLen];
		int m = getNullAsInt(nullValue);
		NullMask nullMask = null;
		// Any of four ints equal to the prototype masks the point.
		for (int i = 0; i < newLen; i++)
			if (value[i*4] == m || value[i*4+1] == m || value[i*4+2] == m || value[i*4+3] == m){
				if (nullMask == null) nullMask = new NullMask(new Dimensions(newLen));
				nullMask.setNull(i,true);
				} else {
			result[i] = new PointFloat4(value[i*4], value[i*4+1], value[i*4+2], value[i*4+3]);
				}
		return new Result(result,nullMask);
	}

	/**
	 * String.valueOf(int) gives plain decimal digits.
	 */
	public static Result convertToString(int[] value) {
		String[] result = new String[value.length];
		for (int i = 0; i < result.length; i++)
			result[i] = String.valueOf(value[i]);
		return new Result(result,null);
	}

	public static Result convertToString(int[] value, Object nullValue) {
		String[] result = new String[value.length];
		int m = getNullAsInt(nullValue);
		NullMask nullMask = null;
		// The unbraced for loop owns the if/else; matching slots stay null.
		for (int i = 0; i < result.length; i++)
			if (value[i] == m) {
				if (nullMask == null) nullMask = new NullMask(new Dimensions(value.length));
				nullMask.setNull(i, true);
			} else
			result[i] = String.valueOf(value[i]);
		return new Result(result,nullMask);
	}

	/**
	 * Parsed with Double.valueOf, then intValue, so "3.9" gives 3 and "1e10" clamps to 2147483647;
	 * unparsable entries are masked and the restart loop continues after them.
	 */
	public static Result convertToInt(String[] value) {
		int[] result = new int[value.length];
		int i = 0;
		NullMask nullMask = null;
	while (i < value.length) {
		try {
			for (; i < value.length; i++){
				if (value[i] == null) {
					if (nullMask == null) nullMask = new NullMask(new Dimensions(value.length));
					nullMask.setNull(i, true);
				} else
				result[i] = Double.valueOf(value[i]).intValue();
			}
		} catch (NumberFormatException ex) {
			if (nullMask == null) nullMask = new NullMask(new Dimensions(value.length));
			nullMask.setNull(i, true);
			// Stepping past the failing index is what lets the restarted for loop make progress.
			i++;
		}
	}
	return new Result(result,nullMask);
	}

	public static Result convertToInt(String[] value, Object nullValue) {
		int[] result = new int[value.length];
		int i = 0;
		String m = getNullAsString(nullValue);
		NullMask nullMask = null;
		while (i < value.length) {
			try{
			for (; i < value.length; i++){
				// The prototype text is checked before parsing; a parse failure falls to the catch
				// with i still on that entry.
				if (value[i] == null || value[i].equals(m)) {
					if (nullMask == null) nullMask = new NullMask(new Dimensions(value.length));
					nullMask.setNull(i, true);
				} else
				result[i] = Double.valueOf(value[i]).intValue();
			}}
			catch (NumberFormatException ex) {
					if (nullMask == null) nullMask = new NullMask(new Dimensions(value.length));
					nullMask.setNull(i, true);
					i++;
				}
			}
		return new Result(result,nullMask);
	}

	public static Result convertToInt(PointFloat2[] value) {
		throw new Error("Can't automatically convert from vector to scalar");
	}

	public static Result convertToInt(PointFloat2[] value,Object nullValue) {
		throw new Error("Can't automatically convert from vector to scalar");
	}

	public static Result convertToInt(PointFloat3[] value) {
		throw new Error("Can't automatically convert from vector to scalar");
	}

	public static Result convertToInt(PointFloat3[] value,Object nullValue) {
		throw new Error("Can't automatically convert from vector to scalar");
	}

	public static Result convertToInt(PointFloat4[] value) {
		throw new Error("Can't automatically convert from vector to scalar");
	}

	public static Result convertToInt(PointFloat4[] value,Object nullValue) {
		throw new Error("Can't automatically convert from vector to scalar");
	}

	/**
	 * Only 0 and 1 are valid here: 0 gives black and 1 gives white; 2 makes Color throw
	 * IllegalArgumentException.
	 */
	public static Result convertToColor(int[] value) {
		Color[] result = new Color[value.length];
		for (int i = 0; i < result.length; i++)
			result[i] = new Color((float)value[i],(float)value[i],(float)value[i]);
		return new Result(result,null);
	}

	public static Result convertToColor(int[] value, Object nullValue) {
		Color[] result = new Color[value.length];
		int m = getNullAsInt(nullValue);
		NullMask nullMask = null;
		// Masked slots skip Color construction and stay null.
		for (int i = 0; i < result.length; i++)
			if (value[i] == m) {
				if (nullMask == null) nullMask = new NullMask(new Dimensions(value.length));
				nullMask.setNull(i, true);
			} else {
			result[i] = new Color((float)value[i],(float)value[i],(float)value[i]);
			}
		return new Result(result,nullMask);
	}

	public static Result convertToInt(Color[] value) {
		throw new Error("Can't automatically convert from vector to scalar");
	}

	public static Result convertToInt(Color[] value, Object nullValue) {
		throw new Error("Can't automatically convert from vector to scalar");
	}

	public static Result convertToDate(int[] value) {
		throw new Error("Can't automatically convert from value to date");
	}

	public static Result convertToDate(int[] value, Object nullValue) {
		throw new Error("Can't automatically convert from value to date");
	}

	public static Result convertToInt(Date[] value) {
		throw new Error("Can't automatically convert from date to value");
	}

	public static Result convertToInt(Date[] value, Object nullValue) {
		throw new Error("Can't automatically convert from date to value");
	}

	/**
	 * Pairs of shorts become points.
	 */
	public static Result convertToPointFloat2(short[] value) {
		if (value.length%2 != 0) throw new Error("scalar array must make a complete set of pointfloat2 values to convert ");
		int newLen = value.length/2;
		PointFloat2[] result = new PointFloat2[newLen];
		for (int i = 0; i < newLen; i++)
			result[i] = new PointFloat2(value[i*2], value[i*2+1]);
		return new Result(result,null);
	}

	public static Result convertToPointFloat2(short[] value,Object nullValue) {
		if (value.length%2 != 0) throw new Error("scalar array must make a complete set of pointfloat2 values to convert ");
		int newLen = value.length/2;
		PointFloat2[] result = new PointFloat2[newLen];
		short m = getNullAsShort(nullValue);
		NullMask nullMask = null;
		// One of two shorts equal to the prototype masks the point.
		for (int i = 0; i < newLen; i++)
			if (value[i*2] == m || value[i*2+1] == m){
				if (nullMask == null) nullMask = new NullMask(new Dimensions(newLen));
				nullMask.setNull(i,true);
				} else {
			result[i] = new PointFloat2(value[i*2], value[i*2+1]);
				}
		return new Result(result,nullMask);
	}

	/**
	 * Triples of shorts become points.
	 */
	public static Result convertToPointFloat3(short[] value) {
		if (value.length%3 != 0) throw new Error("scalar array must make a complete set of pointfloat3 values to convert ");
		int newLen = value.length/3;
		PointFloat3[] result = new PointFloat3[newLen];
		for (int i = 0; i < newLen; i++)
			result[i] = new PointFloat3(value[i*3], value[i*3+1], value[i*3+2]);
		return new Result(result,null);
	}

	public static Result convertToPointFloat3(short[] value, Object nullValue) {
		if (value.length%3 != 0) throw new Error("scalar array must make a complete set of pointfloat3 values to convert ");
		int newLen = value.length/3;
		PointFloat3[] result = new PointFloat3[newLen];
		short m = getNullAsShort(nullValue);
		NullMask nullMask = null;
		// One of three shorts equal to the prototype masks the point.
		for (int i = 0; i < newLen; i++)
			if (value[i*3] == m || value[i*3+1] == m || value[i*3+2] == m) {
				if (nullMask == null) nullMask = new NullMask(new Dimensions(newLen));
				nullMask.setNull(i,true);
				} else {
			result[i] = new PointFloat3(value[i*3], value[i*3+1], value[i*3+2]);
				}
		return new Result(result,nullMask);
	}

	/**
	 * Quadruples of shorts become points.
	 */
	public static Result convertToPointFloat4(short[] value) {
		if (value.length%4 != 0) throw new Error("scalar array must make a complete set of pointfloat4 values to convert ");
		int newLen = value.length/4;
		PointFloat4[] result = new PointFloat4[newLen];
		for (int i = 0; i < newLen; i++)
			result[i] = new PointFloat4(value[i*4], value[i*4+1], value[i*4+2], value[i*4+3]);
		return new Result(result,null);
	}

	public static Result convertToPointFloat4(short[] value,Object nullValue) {
		if (value.length%4 != 0) throw new Error("scalar array must make a complete set of pointfloat4 values to convert ");
		int newLen = value.length/4;
		PointFloat4[] result = new PointFloat4[newLen];
		short m = getNullAsShort(nullValue);
		NullMask nullMask = null;
		// One of four shorts equal to the prototype masks the point.
		for (int i = 0; i < newLen; i++)
			if (value[i*4] == m || value[i*4+1] == m || value[i*4+2] == m || value[i*4+3] == m){
				if (nullMask == null) nullMask = new NullMask(new Dimensions(newLen));
				nullMask.setNull(i,true);
				} else {
			result[i] = new PointFloat4(value[i*4], value[i*4+1], value[i*4+2], value[i*4+3]);
				}
		return new Result(result,nullMask);
	}

	/**
	 * String.valueOf of a short gives plain decimal digits.
	 */
	public static Result convertToString(short[] value) {
		String[] result = new String[value.length];
		for (int i = 0; i < result.length; i++)
			result[i] = String.valueOf(value[i]);
		return new Result(result,null);
	}

	public static Result convertToString(short[] value, Object nullValue) {
		String[] result = new String[value.length];
		short m = getNullAsShort(nullValue);
		NullMask nullMask = null;
		// Exact short comparison; matching slots stay null.
		for (int i = 0; i < result.length; i++)
			if (value[i] == m) {
				if (nullMask == null) nullMask = new NullMask(new Dimensions(value.length));
				nullMask.setNull(i,true);
			} else
			result[i] = String.valueOf(value[i]);
		return new Result(result,nullMask);
	}

	/**
	 * shortValue narrows through int: "70000" gives 4464, and unparsable entries are masked.
	 */
	public static Result convertToShort(String[] value) {
		short[] result = new short[value.length];
		int i = 0;
		NullMask nullMask = null;
		while (i < value.length) {
			try{
			for (; i < value.length; i++){
				if (value[i] == null) {
					if (nullMask == null) nullMask = new NullMask(new Dimensions(value.length));
					nullMask.setNull(i,true);
				} else
				result[i] = Double.valueOf(value[i]).shortValue();
				}
			} catch (NumberFormatException ex) {
					if (nullMask == null) nullMask = new NullMask(new Dimensions(value.length));
					nullMask.setNull(i,true);
					i++;
			}
		}
		return new Result(result,nullMask);
	}

	/**
	 * The for body is the if/else alone; a parse failure leaves i on the bad entry for the catch
	 * to mask and skip.
	 */
	public static Result convertToShort(String[] value, Object nullValue) {
		short[] result = new short[value.length];
		int i = 0;
		String m = getNullAsString(nullValue);
		NullMask nullMask = null;
		while (i < value.length) {
			try {
		for (; i < value.length; i++)
			if (value[i] == null || value[i].equals(m)){
				if (nullMask == null) nullMask = new NullMask(new Dimensions(value.length));
				nullMask.setNull(i,true);
		    } else
			result[i] = Double.valueOf(value[i]).shortValue();
			} catch (NumberFormatException ex) {
					if (nullMask == null) nullMask = new NullMask(new Dimensions(value.length));
					nullMask.setNull(i,true);
					i++;
		}
		}
		return new Result(result,nullMask);
	}

	public static Result convertToShort(PointFloat2[] value) {
		throw new Error("Can't automatically convert from vector to scalar");
	}

	public static Result convertToShort(PointFloat2[] value, Object nullValue) {
		throw new Error("Can't automatically convert from vector to scalar");
	}

	public static Result convertToShort(PointFloat3[] value) {
		throw new Error("Can't automatically convert from vector to scalar");
	}

	public static Result convertToShort(PointFloat3[] value, Object nullValue) {
		throw new Error("Can't automatically convert from vector to scalar");
	}

	public static Result convertToShort(PointFloat4[] value) {
		throw new Error("Can't automatically convert from vector to scalar");
	}

	public static Result convertToShort(PointFloat4[] value, Object nullValue) {
		throw new Error("Can't automatically convert from vector to scalar");
	}

	/**
	 * Only 0 and 1 are valid grey levels; other shorts make Color throw.
	 */
	public static Result convertToColor(short[] value) {
		Color[] result = new Color[value.length];
		for (int i = 0; i < result.length; i++)
			result[i] = new Color((float)value[i],(float)value[i],(float)value[i]);
		return new Result(result,null);
	}

	public static Result convertToColor(short[] value, Object nullValue) {
		Color[] result = new Color[value.length];
		short m = getNullAsShort(nullValue);
		NullMask nullMask = null;
		// Masking happens before Color construction.
		for (int i = 0; i < result.length; i++)
			if (value[i] == m) {
				if (nullMask == null) nullMask = new NullMask(new Dimensions(value.length));
				nullMask.setNull(i,true);
		} else {
			result[i] = new Color((float)value[i],(float)value[i],(float)value[i]);
		}
		return new Result(result,nullMask);
	}

	public static Result convertToShort(Color[] value) {
		throw new Error("Can't automatically convert from vector to scalar");
	}

	public static Result convertToShort(Color[] value, Object nullValue) {
		throw new Error("Can't automatically convert from vector to scalar");
	}

	public static Result convertToDate(short[] value) {
		throw new Error("Can't automatically convert from value to date");
	}

	public static Result convertToDate(short[] value, Object nullValue) {
		throw new Error("Can't automatically convert from value to date");
	}

	public static Result convertToShort(Date[] value) {
		throw new Error("Can't automatically convert from date to value");
	}

	public static Result convertToShort(Date[] value, Object nullValue) {
		throw new Error("Can't automatically convert from date to value");
	}

	/**
	 * Pairs of signed bytes become points.
	 */
	public static Result convertToPointFloat2(byte[] value) {
		if (value.length%2 != 0) throw new Error("scalar array must make a complete set of pointfloat2 values to convert ");
		int newLen = value.length/2;
		PointFloat2[] result = new PointFloat2[newLen];
		for (int i = 0; i < newLen; i++)
			result[i] = new PointFloat2(value[i*2], value[i*2+1]);
		return new Result(result,null);
	}

	public static Result convertToPointFloat2(byte[] value,Object nullValue) {
		if (value.length%2 != 0) throw new Error("scalar array must make a complete set of pointfloat2 values to convert ");
		int newLen = value.length/2;
		PointFloat2[] result = new PointFloat2[newLen];
		byte m = getNullAsByte(nullValue);
		NullMask nullMask = null;
		// One of two bytes equal to the prototype masks the point.
		for (int i = 0; i < newLen; i++)
			if (value[i*2] == m || value[i*2+1] == m){
				if (nullMask == null) nullMask = new NullMask(new Dimensions(newLen));
				nullMask.setNull(i,true);
			} else {
			result[i] = new PointFloat2(value[i*2], value[i*2+1]);
				}
		return new Result(result,nullMask);
	}

	/**
	 * Triples of bytes become points.
	 */
	public static Result convertToPointFloat3(byte[] value) {
		if (value.length%3 != 0) throw new Error("scalar array must make a complete set of pointfloat3 values to convert ");
		int newLen = value.length/3;
		PointFloat3[] result = new PointFloat3[newLen];
		for (int i = 0; i < newLen; i++)
			result[i] = new PointFloat3(value[i*3], value[i*3+1], value[i*3+2]);
		return new Result(result,null);
	}

	public static Result convertToPointFloat3(byte[] value,Object nullValue) {
		if (value.length%3 != 0) throw new Error("scalar array must make a complete set of pointfloat3 values to convert ");
		int newLen = value.length/3;
		PointFloat3[] result = new PointFloat3[newLen];
		byte m = getNullAsByte(nullValue);
		NullMask nullMask = null;
		// One of three bytes equal to the prototype masks the point.
		for (int i = 0; i < newLen; i++)
			if (value[i*3] == m || value[i*3+1] == m || value[i*3+2] == m) {
				if (nullMask == null) nullMask = new NullMask(new Dimensions(newLen));
				nullMask.setNull(i,true);
			} else {
			result[i] = new PointFloat3(value[i*3], value[i*3+1], value[i*3+2]);
				}
		return new Result(result,nullMask);
	}

	/**
	 * Quadruples of bytes become points.
	 */
	public static Result convertToPointFloat4(byte[] value) {
		if (value.length % 4 != 0)
			throw new Error("scalar array must make a complete set of pointfloat4 values to convert ");

		PointFloat4[] ptarray = new PointFloat4[value.length / 4];

		for (int i = 0; i < ptarray.length; i++) {
			ptarray[i] = new PointFloat4(value[4 * i],
					value[4 * i + 1], value[4 * i + 2], value[4 * i + 3]);
		}
		return new Result(ptarray, null);
	}

	public static Result convertToPointFloat4(byte[] dataArray, Object nullValue) {
		if (dataArray.length % 4 != 0)
			throw new Error("scalar array must make a complete set of pointfloat4 values to convert ");

		PointFloat4[] ptarray = new PointFloat4[dataArray.length / 4];

		NullMask nullMask = null;
		byte nullByte = getNullAsByte(nullValue);
		for (int i = 0; i < ptarray.length; i++) {
			// Any of four bytes equal to the prototype masks the point.
			if (dataArray[4 * i] == nullByte
					|| dataArray[4 * i + 1] == nullByte
					|| dataArray[4 * i + 2] == nullByte
					|| dataArray[4 * i + 3] == nullByte) {
				if (nullMask == null)
					nullMask = new NullMask(new Dimensions(ptarray.length));
				nullMask.setNull(i, true);
			} else {
				ptarray[i] = new PointFloat4(dataArray[4 * i],
						dataArray[4 * i + 1], dataArray[4 * i + 2], dataArray[4 * i + 3]);
			}
		}
		return new Result(ptarray, nullMask);
	}

	/**
	 * Signed text: the byte 0xFF gives "-1".
	 */
	public static Result convertToString(byte[] dataArray) {
		String[] array = new String[dataArray.length];
		for (int i = 0; i < dataArray.length; i++) {
			array[i] = String.valueOf(dataArray[i]);
		}
		return new Result(array, null);
	}

	public static Result convertToString(byte[] dataArray, Object nullValue) {
		String[] array = new String[dataArray.length];

		NullMask nullMask = null;
		byte nullByte = getNullAsByte(nullValue);
		for (int i = 0; i < dataArray.length; i++) {
			// Exact byte comparison; matching slots stay null.
			if (dataArray[i] == nullByte) {
				if (nullMask == null)
					nullMask = new NullMask(new Dimensions(array.length));
				nullMask.setNull(i, true);
			} else {
				array[i] = String.valueOf(dataArray[i]);
			}
		}
		return new Result(array, nullMask);
	}

	/**
	 * Double.valueOf("200").byteValue() gives -56; entries that fail to parse are masked.
	 */
	public static Result convertToByte(String[] dataArray) {
		byte[] array = new byte[dataArray.length];
		NullMask nullMask = null;
		// The outer for has no update clause; i only advances in the inner loop or in the catch,
		// which steps past a bad entry.
		for (int i = 0; i < dataArray.length; ) {
			try {
				for (; i < dataArray.length; i++) {
					if (dataArray[i] == null) {
						if (nullMask == null)
							nullMask = new NullMask(new Dimensions(array.length));
						nullMask.setNull(i, true);
					} else {
						array[i] = Double.valueOf(dataArray[i]).byteValue();
					}
				}
			} catch (NumberFormatException ex) {
				if (nullMask == null)
					nullMask = new NullMask(new Dimensions(array.length));
				nullMask.setNull(i, true);
				i++;
			}
		}
		return new Result(array, nullMask);
	}

	public static Result convertToByte(String[] dataArray, Object nullValue) {
		byte[] array = new byte[dataArray.length];
		String nullString = getNullAsString(nullValue);
		NullMask nullMask = null;
		for (int i = 0; i < dataArray.length; ) {
			try {
				for (; i < dataArray.length; i++) {
					// The prototype text is checked before parsing, so only its exact spelling is
					// masked.
					if (dataArray[i] == null || dataArray[i].equals(nullString)) {
						if (nullMask == null)
							nullMask = new NullMask(new Dimensions(array.length));
						nullMask.setNull(i, true);
					} else {
						array[i] = Double.valueOf(dataArray[i]).byteValue();
					}
				}
			} catch (NumberFormatException ex) {
				if (nullMask == null)
					nullMask = new NullMask(new Dimensions(array.length));
				nullMask.setNull(i, true);
				i++;
			}
		}
		return new Result(array, nullMask);
	}

	public static Result convertToByte(PointFloat2[] dataArray) {
		throw new Error("Can't automatically convert from vector to scalar");
	}

	public static Result convertToByte(PointFloat2[] dataArray, Object nullValue) {
		throw new Error("Can't automatically convert from vector to scalar");
	}

	public static Result convertToByte(PointFloat3[] dataArray) {
		throw new Error("Can't automatically convert from vector to scalar");
	}

	public static Result convertToByte(PointFloat3[] dataArray, Object nullValue) {
		throw new Error("Can't automatically convert from vector to scalar");
	}

	public static Result convertToByte(PointFloat4[] dataArray) {
		throw new Error("Can't automatically convert from vector to scalar");
	}

	public static Result convertToByte(PointFloat4[] dataArray, Object nullValue) {
		throw new Error("Can't automatically convert from vector to scalar");
	}

	/**
	 * Negative bytes, or any byte above 1, make Color's float constructor throw.
	 */
	public static Result convertToColor(byte[] dataArray) {
		Color[] array = new Color[dataArray.length];
		for (int i = 0; i < dataArray.length; i++) {
			array[i] = new Color((float) dataArray[i], (float) dataArray[i], (float) dataArray[i]);
		}
		return new Result(array, null);
	}

	public static Result convertToColor(byte[] dataArray, Object nullValue) {
		Color[] array = new Color[dataArray.length];
		NullMask nullMask = null;
		byte nullByte = getNullAsByte(nullValue);
		// Masked bytes skip the Color constructor.
		for (int i = 0; i < dataArray.length; i++) {
			if (dataArray[i] == nullByte) {
				if (nullMask == null)
					nullMask = new NullMask(new Dimensions(array.length));
				nullMask.setNull(i, true);
			} else {
				array[i] = new Color((float) dataArray[i], (float) dataArray[i], (float) dataArray[i]);
			}
		}
		return new Result(array, nullMask);
	}

	public static Result convertToByte(Color[] dataArray) {
		throw new Error("Can't automatically convert from vector to scalar");
	}

	public static Result convertToByte(Color[] dataArray, Object nullValue) {
		throw new Error("Can't automatically convert from vector to scalar");
	}

	public static Result convertToDate(byte[] dataArray) {
		throw new Error("Can't automatically convert from value to date");
	}

	public static Result convertToDate(byte[] dataArray, Object nullValue) {
		throw new Error("Can't automatically convert from value to date");
	}

	public static Result convertToByte(Date[] dataArray) {
		throw new Error("Can't automatically convert from date to value");
	}

	public static Result convertToByte(Date[] dataArray, Object nullValue) {
		throw new Error("Can't automatically convert from date to value");
	}

	/**
	 * Builds a grey Color from each value, using the same float for red, green and blue. Null
	 * elements are masked and leave a null Color slot.
	 */
	public static Result convertToColor(BigDecimal[] dataArray) {
		Color[] array = new Color[dataArray.length];
		NullMask nullMask = null;
		for (int i = 0; i < dataArray.length; i++) {
			if (dataArray[i] == null) {
				if (nullMask == null)
					nullMask = new NullMask(new Dimensions(array.length));
				nullMask.setNull(i, true);
			} else {
				array[i] = new Color(dataArray[i].floatValue(), dataArray[i].floatValue(), dataArray[i].floatValue());
			}
		}
		return new Result(array, nullMask);
	}

	/**
	 * A BigDecimal prototype is required; matching is scale-sensitive, and floatValue may round
	 * the remaining values.
	 */
	public static Result convertToColor(BigDecimal[] dataArray, Object nullValue) {
		Color[] array = new Color[dataArray.length];
		NullMask nullMask = null;
		BigDecimal nullBigDecimal = getNullAsBigDecimal(nullValue);
		for (int i = 0; i < dataArray.length; i++) {
			if (dataArray[i] == null || dataArray[i].equals(nullBigDecimal)) {
				if (nullMask == null)
					nullMask = new NullMask(new Dimensions(array.length));
				nullMask.setNull(i, true);
			} else {
				array[i] = new Color(dataArray[i].floatValue(), dataArray[i].floatValue(), dataArray[i].floatValue());
			}
		}
		return new Result(array, nullMask);
	}

	/**
	 * Each point is passed to a PointFloat4 constructor that takes a PointFloat3; how the fourth
	 * coordinate is filled is left to that constructor.
	 */
	public static Result convertToPointFloat4(PointFloat3[] dataArray) {
		PointFloat4[] pointFloat4 = new PointFloat4[dataArray.length];
		NullMask nullMask = null;
		for (int i = 0; i < dataArray.length; i++) {
			if (dataArray[i] == null) {
				if (nullMask == null)
					nullMask = new NullMask(new Dimensions(dataArray.length));
				nullMask.setNull(i, true);
			} else {
				pointFloat4[i] = new PointFloat4(dataArray[i]);
			}
		}
		return new Result(pointFloat4, nullMask);
	}

	public static Result convertToPointFloat4(PointFloat3[] dataArray, Object nullValue) {
		PointFloat4[] pointFloat4 = new PointFloat4[dataArray.length];
		PointFloat3 nullPoint = getNullAsPointFloat3(nullValue);
		NullMask nullMask = null;
		for (int i = 0; i < dataArray.length; i++) {
			// Points equal to the prototype, or null, are masked before widening.
			if (dataArray[i] == null || dataArray[i].equals(nullPoint)) {
				if (nullMask == null)
					nullMask = new NullMask(new Dimensions(dataArray.length));
				nullMask.setNull(i, true);
			} else {
				pointFloat4[i] = new PointFloat4(dataArray[i]);
			}
		}
		return new Result(pointFloat4, nullMask);
	}

	/**
	 * The mask is sized by the output length, which equals the input length since points map one
	 * to one.
	 */
	public static Result convertToPointFloat4(PointFloat2[] dataArray) {
		PointFloat4[] pointFloat4 = new PointFloat4[dataArray.length];
		NullMask nullMask = null;
		for (int i = 0; i < dataArray.length; i++) {
			if (dataArray[i] == null) {
				if (nullMask == null)
					nullMask = new NullMask(new Dimensions(pointFloat4.length));
				nullMask.setNull(i, true);
			} else {
				pointFloat4[i] = new PointFloat4(dataArray[i]);
			}
		}
		return new Result(pointFloat4, nullMask);
	}

	public static Result convertToPointFloat4(PointFloat2[] dataArray, Object nullValue) {
		PointFloat4[] pointFloat4 = new PointFloat4[dataArray.length];
		PointFloat2 nullPoint = getNullAsPointFloat2(nullValue);
		NullMask nullMask = null;
		for (int i = 0; i < dataArray.length; i++) {
			// Null points and prototype matches are masked.
			if (dataArray[i] == null || dataArray[i].equals(nullPoint)) {
				if (nullMask == null)
					nullMask = new NullMask(new Dimensions(pointFloat4.length));
				nullMask.setNull(i, true);
			} else {
				pointFloat4[i] = new PointFloat4(dataArray[i]);
			}
		}
		return new Result(pointFloat4, nullMask);
	}

	/**
	 * Each point is widened by a PointFloat3 constructor that takes a PointFloat2.
	 */
	public static Result convertToPointFloat3(PointFloat2[] dataArray) {
		PointFloat3[] pointFloat3 = new PointFloat3[dataArray.length];
		NullMask nullMask = null;
		for (int i = 0; i < dataArray.length; i++) {
			if (dataArray[i] == null) {
				if (nullMask == null)
					nullMask = new NullMask(new Dimensions(dataArray.length));
				nullMask.setNull(i, true);
			} else {
				pointFloat3[i] = new PointFloat3(dataArray[i]);
			}
		}
		return new Result(pointFloat3, nullMask);
	}

	public static Result convertToPointFloat3(PointFloat2[] dataArray, Object nullValue) {
		PointFloat3[] pointFloat3 = new PointFloat3[dataArray.length];
		PointFloat2 nullPoint = getNullAsPointFloat2(nullValue);
		NullMask nullMask = null;
		for (int i = 0; i < dataArray.length; i++) {
			// Null points and prototype matches are masked before widening.
			if (dataArray[i] == null || dataArray[i].equals(nullPoint)) {
				if (nullMask == null)
					nullMask = new NullMask(new Dimensions(dataArray.length));
				nullMask.setNull(i, true);
			} else {
				pointFloat3[i] = new PointFloat3(dataArray[i]);
			}
		}
		return new Result(pointFloat3, nullMask);
	}

	/**
	 * getRed, getGreen and getBlue return ints from 0 to 255, so pure red gives (255, 0, 0); alpha
	 * is dropped.
	 */
	public static Result convertToPointFloat3(Color[] colorArray) {
		PointFloat3[] dataArray = new PointFloat3[colorArray.length];
		NullMask nullMask = null;
		for (int i = 0; i < colorArray.length; i++) {
			Color color = colorArray[i];
			if (color == null) {
				if (nullMask == null)
					nullMask = new NullMask(new Dimensions(dataArray.length));
				nullMask.setNull(i, true);
			} else {
				dataArray[i] = new PointFloat3(color.getRed(),
						color.getGreen(), color.getBlue());
			}
		}
		return new Result(dataArray, nullMask);
	}

	public static Result convertToPointFloat3(Color[] colorArray, Object nullValue) {
		PointFloat3[] dataArray = new PointFloat3[colorArray.length];
		Color nullColor = getNullAsColor(nullValue);
		NullMask nullMask = null;
		for (int i = 0; i < colorArray.length; i++) {
			Color color = colorArray[i];
			// Matching uses Color.equals, which includes alpha, although alpha is not carried into
			// the point.
			if (color == null || color.equals(nullColor)) {
				if (nullMask == null)
					nullMask = new NullMask(new Dimensions(dataArray.length));
				nullMask.setNull(i, true);
			} else {
				dataArray[i] = new PointFloat3(color.getRed(),
						color.getGreen(), color.getBlue());
			}
		}
		return new Result(dataArray, nullMask);
	}

	/**
	 * The first three coordinates become red, green and blue; values outside the range Color
	 * accepts make its constructor throw IllegalArgumentException.
	 */
	public static Result convertToColor(PointFloat3[] dataArray) {
		Color[] colorArray = new Color[dataArray.length];
		NullMask nullMask = null;
		for (int i = 0; i < dataArray.length; i++) {
			PointFloat3 point = dataArray[i];
			if (point == null) {
				if (nullMask == null)
					nullMask = new NullMask(new Dimensions(colorArray.length));
				nullMask.setNull(i, true);
			} else {
				colorArray[i] = new Color(point.getValue(0), point.getValue(1),
						point.getValue(2));
			}
		}
		return new Result(colorArray, nullMask);
	}

	public static Result convertToColor(PointFloat3[] dataArray, Object nullValue) {
		Color[] colorArray = new Color[dataArray.length];
		PointFloat3 nullPoint = getNullAsPointFloat3(nullValue);
		NullMask nullMask = null;
		for (int i = 0; i < dataArray.length; i++) {
			PointFloat3 point = dataArray[i];
			// Masked points never reach the Color constructor.
			if (point == null || point.equals(nullPoint)) {
				if (nullMask == null)
					nullMask = new NullMask(new Dimensions(colorArray.length));
				nullMask.setNull(i, true);
			} else {
				colorArray[i] = new Color(point.getValue(0), point.getValue(1),
						point.getValue(2));
			}
		}
		return new Result(colorArray, nullMask);
	}

	/**
	 * Reducing a point's dimension is refused rather than dropping coordinates; the array is never
	 * read.
	 */
	public static Result convertToPointFloat2(PointFloat3[] dataArray) {
		throw new Error("Can't automatically convert from PointFloat3 to PointFloat2");
	}

	public static Result convertToPointFloat2(PointFloat3[] dataArray, Object nullValue) {
		throw new Error("Can't automatically convert from PointFloat3 to PointFloat2");
	}

	public static Result convertToPointFloat2(PointFloat4[] dataArray) {
		throw new Error("Can't automatically convert from PointFloat4 to PointFloat2");
	}

	public static Result convertToPointFloat2(PointFloat4[] dataArray, Object nullValue) {
		throw new Error("Can't automatically convert from PointFloat4 to PointFloat2");
	}

	public static Result convertToPointFloat2(Color[] dataArray) {
		throw new Error("Can't automatically convert from Color to PointFloat2");
	}

	public static Result convertToPointFloat2(Color[] dataArray, Object nullValue) {
		throw new Error("Can't automatically convert from Color to PointFloat2");
	}

	public static Result convertToPointFloat2(Date[] dataArray) {
		throw new Error("Can't automatically convert from Date to PointFloat2");
	}

	public static Result convertToPointFloat2(Date[] dataArray, Object nullValue) {
		throw new Error("Can't automatically convert from Date to PointFloat2");
	}

	/**
	 * Text is not parsed into points; these overloads throw for any input, even an empty array.
	 */
	public static Result convertToPointFloat2(String[] dataArray) {
		throw new Error("Can't automatically convert from String to PointFloat2");
	}

	public static Result convertToPointFloat2(String[] dataArray, Object nullValue) {
		throw new Error("Can't automatically convert from String to PointFloat2");
	}

	public static Result convertToPointFloat3(PointFloat4[] dataArray) {
		throw new Error("Can't automatically convert from PointFloat4 to PointFloat3");
	}

	public static Result convertToPointFloat3(PointFloat4[] dataArray, Object nullValue) {
		throw new Error("Can't automatically convert from PointFloat4 to PointFloat3");
	}

	public static Result convertToPointFloat3(Date[] dataArray) {
		throw new Error("Can't automatically convert from Date to PointFloat3");
	}

	public static Result convertToPointFloat3(Date[] dataArray, Object nullValue) {
		throw new Error("Can't automatically convert from Date to PointFloat3");
	}

	public static Result convertToPointFloat3(String[] dataArray) {
		throw new Error("Can't automatically convert from String to PointFloat3");
	}

	public static Result convertToPointFloat3(String[] dataArray, Object nullValue) {
		throw new Error("Can't automatically convert from String to PointFloat3");
	}

	public static Result convertToPointFloat4(Color[] dataArray) {
		throw new Error("Can't automatically convert from Color to PointFloat4");
	}

	public static Result convertToPointFloat4(Color[] dataArray, Object nullValue) {
		throw new Error("Can't automatically convert from Color to PointFloat4");
	}

	public static Result convertToPointFloat4(Date[] dataArray) {
		throw new Error("Can't automatically convert from Date to PointFloat4");
	}

	public static Result convertToPointFloat4(Date[] dataArray, Object nullValue) {
		throw new Error("Can't automatically convert from Date to PointFloat4");
	}

	public static Result convertToPointFloat4(String[] dataArray) {
		throw new Error("Can't automatically convert from String to PointFloat4");
	}

	public static Result convertToPointFloat4(String[] dataArray, Object nullValue) {
		throw new Error("Can't automatically convert from String to PointFloat4");
	}

	public static Result convertToColor(PointFloat2[] dataArray) {
		throw new Error("Can't automatically convert from PointFloat2 to Color");
	}

	public static Result convertToColor(PointFloat2[] dataArray, Object nullValue) {
		throw new Error("Can't automatically convert from PointFloat2 to Color");
	}

	public static Result convertToColor(PointFloat4[] dataArray) {
		throw new Error("Can't automatically convert from PointFloat4 to Color");
	}

	public static Result convertToColor(PointFloat4[] dataArray, Object nullValue) {
		throw new Error("Can't automatically convert from PointFloat4 to Color");
	}

	public static Result convertToColor(Date[] dataArray) {
		throw new Error("Can't automatically convert from Date to Color");
	}

	public static Result convertToColor(Date[] dataArray, Object nullValue) {
		throw new Error("Can't automatically convert from Date to Color");
	}

	public static Result convertToColor(String[] dataArray) {
		throw new Error("Can't automatically convert from String to Color");
	}

	public static Result convertToColor(String[] dataArray, Object nullValue) {
		throw new Error("Can't automatically convert from String to Color");
	}

	/**
	 * Colors and points have no date meaning, so these overloads throw unconditionally.
	 */
	public static Result convertToDate(Color[] dataArray) {
		throw new Error("Can't automatically convert from Color to Date");
	}

	public static Result convertToDate(Color[] dataArray, Object nullValue) {
		throw new Error("Can't automatically convert from Color to Date");
	}

	public static Result convertToDate(PointFloat2[] dataArray) {
		throw new Error("Can't automatically convert from PointFloat2 to Date");
	}

	public static Result convertToDate(PointFloat2[] dataArray, Object nullValue) {
		throw new Error("Can't automatically convert from PointFloat2 to Date");
	}

	public static Result convertToDate(PointFloat3[] dataArray) {
		throw new Error("Can't automatically convert from PointFloat3 to Date");
	}

	public static Result convertToDate(PointFloat3[] dataArray, Object nullValue) {
		throw new Error("Can't automatically convert from PointFloat3 to Date");
	}

	public static Result convertToDate(PointFloat4[] dataArray) {
		throw new Error("Can't automatically convert from PointFloat4 to Date");
	}

	public static Result convertToDate(PointFloat4[] dataArray, Object nullValue) {
		throw new Error("Can't automatically convert from PointFloat4 to Date");
	}

	public static Result convertToDate(String[] dataArray) {
		throw new Error("Can't automatically convert from String to Date");
	}

	public static Result convertToDate(String[] dataArray, Object nullValue) {
		throw new Error("Can't automatically convert from String to Date");
	}

	/**
	 * Colors, points and dates are not turned into decimals; these overloads throw without reading
	 * the array.
	 */
	public static Result convertToBigDecimal(Color[] dataArray) {
		throw new Error("Can't automatically convert from Color to BigDecimal");
	}

	public static Result convertToBigDecimal(Color[] dataArray, Object nullValue) {
		throw new Error("Can't automatically convert from Color to BigDecimal");
	}

	public static Result convertToBigDecimal(PointFloat2[] dataArray) {
		throw new Error("Can't automatically convert from PointFloat2 to BigDecimal");
	}

	public static Result convertToBigDecimal(PointFloat2[] dataArray, Object nullValue) {
		throw new Error("Can't automatically convert from PointFloat2 to BigDecimal");
	}

	public static Result convertToBigDecimal(PointFloat3[] dataArray) {
		throw new Error("Can't automatically convert from PointFloat3 to BigDecimal");
	}

	public static Result convertToBigDecimal(PointFloat3[] dataArray, Object nullValue) {
		throw new Error("Can't automatically convert from PointFloat3 to BigDecimal");
	}

	public static Result convertToBigDecimal(PointFloat4[] dataArray) {
		throw new Error("Can't automatically convert from PointFloat4 to BigDecimal");
	}

	public static Result convertToBigDecimal(PointFloat4[] dataArray, Object nullValue) {
		throw new Error("Can't automatically convert from PointFloat4 to BigDecimal");
	}

	public static Result convertToBigDecimal(Date[] dataArray) {
		throw new Error("Can't automatically convert from Date to BigDecimal");
	}

	public static Result convertToBigDecimal(Date[] dataArray, Object nullValue) {
		throw new Error("Can't automatically convert from Date to BigDecimal");
	}


	/**
	 * Converts using a fixed table and returns only the bare array; the NullMask from each
	 * converter is discarded, so masked slots appear as 0 or null with no indication.
	 */
	public static Object convert(Object fromArray, Class toClass) {

		// fromArray must be an array; its component class, such as double for a double[], is
		// matched against toClass by identity below.
		Class fromClass = getArrayClass(fromArray);

		// no conversion necessary
		if (fromClass == toClass) {
			// The input array itself is returned, not a copy, so the caller shares it.
			return fromArray;
		}

		// do the conversion
		if (fromClass == double.class && toClass == double.class) {
			return convertToDouble((double [])fromArray).getArray();
		}
		if (fromClass == double.class && toClass == float.class) {
			// Each branch forwards to the unmasked converter of the matching overload; double to
			// float rounds each element, for example.
			return convertToFloat((double [])fromArray).getArray();
		}
		if (fromClass == double.class && toClass == long.class) {
			return convertToLong((double [])fromArray).getArray();
		}
		if (fromClass == double.class && toClass == int.class) {
			return convertToInt((double [])fromArray).getArray();
		}
		if (fromClass == double.class && toClass == short.class) {
			return convertToShort((double [])fromArray).getArray();
		}
		if (fromClass == double.class && toClass == byte.class) {
			return convertToByte((double [])fromArray).getArray();
		}
		// Scalar to point conversions group consecutive elements, so a double[6] becomes a
		// PointFloat3[2], and a length not divisible by 3 throws Error.
		if (fromClass == double.class && toClass == PointFloat3.class) {
			return convertToPointFloat3((double [])fromArray).getArray();
		}
		if (fromClass == double.class && toClass == PointFloat4.class) {
			return convertToPointFloat4((double [])fromArray).getArray();
		}
		if (fromClass == double.class && toClass == Color.class) {
			return convertToColor((double [])fromArray).getArray();
		}
		// Date targets are listed, but their converters always throw Error.
		if (fromClass == double.class && toClass == Date.class) {
			return convertToDate((double [])fromArray).getArray();
		}
		// Exact binary expansion applies, as in convertToBigDecimal(double[]).
		if (fromClass == double.class && toClass == BigDecimal.class) {
			return convertToBigDecimal((double [])fromArray).getArray();
		}
		if (fromClass == float.class && toClass == double.class) {
			return convertToDouble((float [])fromArray).getArray();
		}
		if (fromClass == float.class && toClass == float.class) {
			return convertToFloat((float [])fromArray).getArray();
		}
		if (fromClass == float.class && toClass == long.class) {
			return convertToLong((float [])fromArray).getArray();
		}
		if (fromClass == float.class && toClass == int.class) {
			return convertToInt((float [])fromArray).getArray();
		}
		if (fromClass == float.class && toClass == short.class) {
			return convertToShort((float [])fromArray).getArray();
		}
		if (fromClass == float.class && toClass == byte.class) {
			return convertToByte((float [])fromArray).getArray();
		}
		if (fromClass == float.class && toClass == PointFloat3.class) {
			return convertToPointFloat3((float [])fromArray).getArray();
		}
		if (fromClass == float.class && toClass == PointFloat4.class) {
			return convertToPointFloat4((float [])fromArray).getArray();
		}
		if (fromClass == float.class && toClass == Color.class) {
			return convertToColor((float [])fromArray).getArray();
		}
		if (fromClass == float.class && toClass == Date.class) {
			return convertToDate((float [])fromArray).getArray();
		}
		if (fromClass == float.class && toClass == BigDecimal.class) {
			return convertToBigDecimal((float [])fromArray).getArray();
		}
		if (fromClass == long.class && toClass == double.class) {
			return convertToDouble((long [])fromArray).getArray();
		}
		if (fromClass == long.class && toClass == float.class) {
			return convertToFloat((long [])fromArray).getArray();
		}
		if (fromClass == long.class && toClass == long.class) {
			return convertToLong((long [])fromArray).getArray();
		}
		if (fromClass == long.class && toClass == int.class) {
			return convertToInt((long [])fromArray).getArray();
		}
		if (fromClass == long.class && toClass == short.class) {
			return convertToShort((long [])fromArray).getArray();
		}
		if (fromClass == long.class && toClass == byte.class) {
			return convertToByte((long [])fromArray).getArray();
		}
		if (fromClass == long.class && toClass == PointFloat3.class) {
			return convertToPointFloat3((long [])fromArray).getArray();
		}
		if (fromClass == long.class && toClass == PointFloat4.class) {
			return convertToPointFloat4((long [])fromArray).getArray();
		}
		if (fromClass == long.class && toClass == Color.class) {
			return convertToColor((long [])fromArray).getArray();
		}
		if (fromClass == long.class && toClass == Date.class) {
			return convertToDate((long [])fromArray).getArray();
		}
		if (fromClass == long.class && toClass == BigDecimal.class) {
			return convertToBigDecimal((long [])fromArray).getArray();
		}
		if (fromClass == int.class && toClass == double.class) {
			return convertToDouble((int [])fromArray).getArray();
		}
		if (fromClass == int.class && toClass == float.class) {
			return convertToFloat((int [])fromArray).getArray();
		}
		if (fromClass == int.class && toClass == long.class) {
			return convertToLong((int [])fromArray).getArray();
		}
		if (fromClass == int.class && toClass == int.class) {
			return convertToInt((int [])fromArray).getArray();
		}
		if (fromClass == int.class && toClass == short.class) {
			return convertToShort((int [])fromArray).getArray();
		}
		if (fromClass == int.class && toClass == byte.class) {
			return convertToByte((int [])fromArray).getArray();
		}
		if (fromClass == int.class && toClass == PointFloat3.class) {
			return convertToPointFloat3((int [])fromArray).getArray();
		}
		if (fromClass == int.class && toClass == PointFloat4.class) {
			return convertToPointFloat4((int [])fromArray).getArray();
		}
		if (fromClass == int.class && toClass == Color.class) {
			return convertToColor((int [])fromArray).getArray();
		}
		if (fromClass == int.class && toClass == Date.class) {
			return convertToDate((int [])fromArray).getArray();
		}
		if (fromClass == int.class && toClass == BigDecimal.class) {
			return convertToBigDecimal((int [])fromArray).getArray();
		}
		if (fromClass == short.class && toClass == double.class) {
			return convertToDouble((short [])fromArray).getArray();
		}
		if (fromClass == short.class && toClass == float.class) {
			return convertToFloat((short [])fromArray).getArray();
		}
		if (fromClass == short.class && toClass == long.class) {
			return convertToLong((short [])fromArray).getArray();
		}
		if (fromClass == short.class && toClass == int.class) {
			return convertToInt((short [])fromArray).getArray();
		}
		if (fromClass == short.class && toClass == short.class) {
			return convertToShort((short [])fromArray).getArray();
		}
		if (fromClass == short.class && toClass == byte.class) {
			return convertToByte((short [])fromArray).getArray();
		}
		if (fromClass == short.class && toClass == PointFloat3.class) {
			return convertToPointFloat3((short [])fromArray).getArray();
		}
		if (fromClass == short.class && toClass == PointFloat4.class) {
			return convertToPointFloat4((short [])fromArray).getArray();
		}
		if (fromClass == short.class && toClass == Color.class) {
			return convertToColor((short [])fromArray).getArray();
		}
		if (fromClass == short.class && toClass == Date.class) {
			return convertToDate((short [])fromArray).getArray();
		}
		if (fromClass == short.class && toClass == BigDecimal.class) {
			return convertToBigDecimal((short [])fromArray).getArray();
		}
		if (fromClass == byte.class && toClass == double.class) {
			return convertToDouble((byte [])fromArray).getArray();
		}
		if (fromClass == byte.class && toClass == float.class) {
			return convertToFloat((byte [])fromArray).getArray();
		}
		if (fromClass == byte.class && toClass == long.class) {
			return convertToLong((byte [])fromArray).getArray();
		}
		if (fromClass == byte.class && toClass == int.class) {
			return convertToInt((byte [])fromArray).getArray();
		}
		if (fromClass == byte.class && toClass == short.class) {
			return convertToShort((byte [])fromArray).getArray();
		}
		if (fromClass == byte.class && toClass == byte.class) {
			return convertToByte((byte [])fromArray).getArray();
		}
		if (fromClass == byte.class && toClass == PointFloat3.class) {
			return convertToPointFloat3((byte [])fromArray).getArray();
		}
		if (fromClass == byte.class && toClass == PointFloat4.class) {
			return convertToPointFloat4((byte [])fromArray).getArray();
		}
		if (fromClass == byte.class && toClass == Color.class) {
			return convertToColor((byte [])fromArray).getArray();
		}
		if (fromClass == byte.class && toClass == Date.class) {
			return convertToDate((byte [])fromArray).getArray();
		}
		if (fromClass == byte.class && toClass == BigDecimal.class) {
			return convertToBigDecimal((byte [])fromArray).getArray();
		}
		// Point sources to scalar targets reach converters that throw Error.
		if (fromClass == PointFloat3.class && toClass == double.class) {
			return convertToDouble((PointFloat3 [])fromArray).getArray();
		}
		if (fromClass == PointFloat3.class && toClass == float.class) {
			return convertToFloat((PointFloat3 [])fromArray).getArray();
		}
		if (fromClass == PointFloat3.class && toClass == long.class) {
			return convertToLong((PointFloat3 [])fromArray).getArray();
		}
		if (fromClass == PointFloat3.class && toClass == int.class) {
			return convertToInt((PointFloat3 [])fromArray).getArray();
		}
		if (fromClass == PointFloat3.class && toClass == short.class) {
			return convertToShort((PointFloat3 [])fromArray).getArray();
		}
		if (fromClass == PointFloat3.class && toClass == byte.class) {
			return convertToByte((PointFloat3 [])fromArray).getArray();
		}
		if (fromClass == PointFloat3.class && toClass == PointFloat3.class) {
			return convertToPointFloat3((PointFloat3 [])fromArray).getArray();
		}
		// PointFloat3 to PointFloat4 maps points one to one.
		if (fromClass == PointFloat3.class && toClass == PointFloat4.class) {
			return convertToPointFloat4((PointFloat3 [])fromArray).getArray();
		}
		if (fromClass == PointFloat3.class && toClass == Color.class) {
			return convertToColor((PointFloat3 [])fromArray).getArray();
		}
		if (fromClass == PointFloat3.class && toClass == Date.class) {
			return convertToDate((PointFloat3 [])fromArray).getArray();
		}
		if (fromClass == PointFloat3.class && toClass == BigDecimal.class) {
			return convertToBigDecimal((PointFloat3 [])fromArray).getArray();
		}
		if (fromClass == PointFloat4.class && toClass == double.class) {
			return convertToDouble((PointFloat4 [])fromArray).getArray();
		}
		if (fromClass == PointFloat4.class && toClass == float.class) {
			return convertToFloat((PointFloat4 [])fromArray).getArray();
		}
		if (fromClass == PointFloat4.class && toClass == long.class) {
			return convertToLong((PointFloat4 [])fromArray).getArray();
		}
		if (fromClass == PointFloat4.class && toClass == int.class) {
			return convertToInt((PointFloat4 [])fromArray).getArray();
		}
		if (fromClass == PointFloat4.class && toClass == short.class) {
			return convertToShort((PointFloat4 [])fromArray).getArray();
		}
		if (fromClass == PointFloat4.class && toClass == byte.class) {
			return convertToByte((PointFloat4 [])fromArray).getArray();
		}
		// PointFloat4 to PointFloat3 throws Error.
		if (fromClass == PointFloat4.class && toClass == PointFloat3.class) {
			return convertToPointFloat3((PointFloat4 [])fromArray).getArray();
		}
		if (fromClass == PointFloat4.class && toClass == PointFloat4.class) {
			return convertToPointFloat4((PointFloat4 [])fromArray).getArray();
		}
		if (fromClass == PointFloat4.class && toClass == Color.class) {
			return convertToColor((PointFloat4 [])fromArray).getArray();
		}
		if (fromClass == PointFloat4.class && toClass == Date.class) {
			return convertToDate((PointFloat4 [])fromArray).getArray();
		}
		if (fromClass == PointFloat4.class && toClass == BigDecimal.class) {
			return convertToBigDecimal((PointFloat4 [])fromArray).getArray();
		}
		if (fromClass == Color.class && toClass == double.class) {
			return convertToDouble((Color [])fromArray).getArray();
		}
		if (fromClass == Color.class && toClass == float.class) {
			return convertToFloat((Color [])fromArray).getArray();
		}
		if (fromClass == Color.class && toClass == long.class) {
			return convertToLong((Color [])fromArray).getArray();
		}
		if (fromClass == Color.class && toClass == int.class) {
			return convertToInt((Color [])fromArray).getArray();
		}
		if (fromClass == Color.class && toClass == short.class) {
			return convertToShort((Color [])fromArray).getArray();
		}
		if (fromClass == Color.class && toClass == byte.class) {
			return convertToByte((Color [])fromArray).getArray();
		}
		// Color to PointFloat3 yields channel values from 0 to 255.
		if (fromClass == Color.class && toClass == PointFloat3.class) {
			return convertToPointFloat3((Color [])fromArray).getArray();
		}
		if (fromClass == Color.class && toClass == PointFloat4.class) {
			return convertToPointFloat4((Color [])fromArray).getArray();
		}
		if (fromClass == Color.class && toClass == Color.class) {
			return convertToColor((Color [])fromArray).getArray();
		}
		if (fromClass == Color.class && toClass == Date.class) {
			return convertToDate((Color [])fromArray).getArray();
		}
		if (fromClass == Color.class && toClass == BigDecimal.class) {
			return convertToBigDecimal((Color [])fromArray).getArray();
		}
		if (fromClass == Date.class && toClass == double.class) {
			return convertToDouble((Date [])fromArray).getArray();
		}
		if (fromClass == Date.class && toClass == float.class) {
			return convertToFloat((Date [])fromArray).getArray();
		}
		if (fromClass == Date.class && toClass == long.class) {
			return convertToLong((Date [])fromArray).getArray();
		}
		if (fromClass == Date.class && toClass == int.class) {
			return convertToInt((Date [])fromArray).getArray();
		}
		if (fromClass == Date.class && toClass == short.class) {
			return convertToShort((Date [])fromArray).getArray();
		}
		if (fromClass == Date.class && toClass == byte.class) {
			return convertToByte((Date [])fromArray).getArray();
		}
		if (fromClass == Date.class && toClass == PointFloat3.class) {
			return convertToPointFloat3((Date [])fromArray).getArray();
		}
		if (fromClass == Date.class && toClass == PointFloat4.class) {
			return convertToPointFloat4((Date [])fromArray).getArray();
		}
		if (fromClass == Date.class && toClass == Color.class) {
			return convertToColor((Date [])fromArray).getArray();
		}
		if (fromClass == Date.class && toClass == Date.class) {
			return convertToDate((Date [])fromArray).getArray();
		}
		if (fromClass == Date.class && toClass == BigDecimal.class) {
			return convertToBigDecimal((Date [])fromArray).getArray();
		}
		// BigDecimal sources resolve to the Number[] overloads, since BigDecimal extends Number;
		// convertToDouble takes each element's doubleValue.
		if (fromClass == BigDecimal.class && toClass == double.class) {
			return convertToDouble((BigDecimal [])fromArray).getArray();
		}
		if (fromClass == BigDecimal.class && toClass == float.class) {
			return convertToFloat((BigDecimal [])fromArray).getArray();
		}
		if (fromClass == BigDecimal.class && toClass == long.class) {
			return convertToLong((BigDecimal [])fromArray).getArray();
		}
		if (fromClass == BigDecimal.class && toClass == int.class) {
			return convertToInt((BigDecimal [])fromArray).getArray();
		}
		if (fromClass == BigDecimal.class && toClass == short.class) {
			return convertToShort((BigDecimal [])fromArray).getArray();
		}
		if (fromClass == BigDecimal.class && toClass == byte.class) {
			return convertToByte((BigDecimal [])fromArray).getArray();
		}
		if (fromClass == BigDecimal.class && toClass == PointFloat3.class) {
			return convertToPointFloat3((BigDecimal [])fromArray).getArray();
		}
		if (fromClass == BigDecimal.class && toClass == PointFloat4.class) {
			return convertToPointFloat4((BigDecimal [])fromArray).getArray();
		}
		if (fromClass == BigDecimal.class && toClass == Color.class) {
			return convertToColor((BigDecimal [])fromArray).getArray();
		}
		// This resolves to convertToDate(Number[]), which throws.
		if (fromClass == BigDecimal.class && toClass == Date.class) {
			return convertToDate((BigDecimal [])fromArray).getArray();
		}
		if (fromClass == BigDecimal.class && toClass == BigDecimal.class) {
			return convertToBigDecimal((BigDecimal [])fromArray).getArray();
		}
		// Reached for any pair not listed, including PointFloat2, String and boxed sources, or a
		// String target.
		throw new Error("we should never get here");
	}

	/**
	 * Maps a wrapper class to its primitive, e.g. Integer.class to int.class; anything else,
	 * including primitives and Boolean, is returned unchanged.
	 */
	public static Class
	getPrimitiveType (
		Class		type ) {
		Class		resultType = type;

		// Each test loads and caches its wrapper class the first time it is reached; the tests
		// stop at the first match.
		if (type == (characterClass == null ? (characterClass = classForName ("java.lang.Character")) :
					 characterClass))
			resultType = char.class;
		else if (type == (elementClass == null ? (elementClass = classForName ("java.lang.Byte")) :
						  elementClass))
			resultType = byte.class;
		else if (type == (shortClass == null ? (shortClass = classForName ("java.lang.Short")) :
						  shortClass))
			resultType = short.class;
		else if (type == (integerClass == null ? (integerClass = classForName ("java.lang.Integer")) :
						  integerClass))
			resultType = int.class;
		else if (type == (longClass == null ? (longClass = classForName ("java.lang.Long")) :
						  longClass))
			resultType = long.class;
		else if (type == (floatClass == null ? (floatClass = classForName ("java.lang.Float")) :
						  floatClass))
			resultType = float.class;
		else if (type == (doubleClass == null ? (doubleClass = classForName ("java.lang.Double")) :
						  doubleClass))
			resultType = double.class;

		return resultType;
	}

	/**
	 * boolean and void are not in the list, so they report false.
	 */
	public static boolean
	isPrimitiveType (
		Class		type ) {
		boolean		success;

		if (type == char.class ||
			type == byte.class ||
			type == short.class ||
			type == int.class ||
			type == long.class ||
			type == float.class ||
			type == double.class)
			success = true;
		else
			success = false;

		return success;
	}

	/**
	 * Picks the masked converter for the target class: numeric targets are compared with the
	 * primitive class objects, object targets with classes cached by name.
	 */
	public static  Result convertFrom (
		Class		type,
		double[]	doubles,
		Object 		options ) {
		Result		result;

		if (type == double.class)
			result = convertToDouble (doubles, options);
		else if (type == float.class)
			result = convertToFloat (doubles, options);
		else if (type == long.class)
			result = convertToLong (doubles, options);
		else if (type == int.class)
			result = convertToInt (doubles, options);
		else if (type == short.class)
			result = convertToShort (doubles, options);
		else if (type == byte.class)
			result = convertToByte (doubles, options);
		else if (type == (pointFloat2Class == null ? (pointFloat2Class = classForName ("com.zalnono.openviz2.fw.PointFloat2")) :
						  pointFloat2Class)) {
			// A PointFloat2 target groups the doubles in pairs, so an odd length throws.
			result = convertToPointFloat2 (doubles, options);
		}
		else if (type == (pointFloat3Class == null ? (pointFloat3Class = classForName ("com.zalnono.openviz2.fw.PointFloat3")) :
						  pointFloat3Class))
			result = convertToPointFloat3 (doubles, options);
		else if (type == (pointFloat4Class == null ? (pointFloat4Class = classForName ("com.zalnono.openviz2.fw.PointFloat4")) :
						  pointFloat4Class))
			result = convertToPointFloat4 (doubles, options);
		else if (type == (stringClass == null ? (stringClass = classForName ("java.lang.String")) :
						  stringClass))
			result = convertToString (doubles, options);
		else if (type == (colorClass == null ? (colorClass = classForName ("java.awt.Color")) :
						  colorClass))
			result = convertToColor (doubles, options);
		else if (type == (dateClass == null ? (dateClass = classForName ("java.util.Date")) :
						  dateClass))
			result = convertToDate (doubles, options);
		else if (type == (bigDecimalClass == null ? (bigDecimalClass = classForName ("java.math.BigDecimal")) :
						  bigDecimalClass))
			result = convertToBigDecimal (doubles, options);
		else
			throw new java.lang.Error ("unsupported conversion type " + type.toString ());

		return result;
	}

	/**
	 * The same routing without a prototype; for double input the converters return a null mask.
	 */
	public static Result
	convertFrom (
		Class		type,
		double[]	doubles ) {
		Result		result;

		if (type == double.class)
			result = convertToDouble (doubles);
		else if (type == float.class)
			result = convertToFloat (doubles);
		else if (type == long.class)
			result = convertToLong (doubles);
		else if (type == int.class)
			result = convertToInt (doubles);
		else if (type == short.class)
			result = convertToShort (doubles);
		else if (type == byte.class)
			result = convertToByte (doubles);
		else if (type == (pointFloat2Class == null ? (pointFloat2Class = classForName ("com.zalnono.openviz2.fw.PointFloat2")) :
						  pointFloat2Class)) {
			result = convertToPointFloat2 (doubles);
		}
		else if (type == (pointFloat3Class == null ? (pointFloat3Class = classForName ("com.zalnono.openviz2.fw.PointFloat3")) :
						  pointFloat3Class))
			result = convertToPointFloat3 (doubles);
		else if (type == (pointFloat4Class == null ? (pointFloat4Class = classForName ("com.zalnono.openviz2.fw.PointFloat4")) :
						  pointFloat4Class))
			result = convertToPointFloat4 (doubles);
		else if (type == (stringClass == null ? (stringClass = classForName ("java.lang.String")) :
						  stringClass))
			result = convertToString (doubles);
		else if (type == (colorClass == null ? (colorClass = classForName ("java.awt.Color")) :
						  colorClass))
			result = convertToColor (doubles);
		else if (type == (dateClass == null ? (dateClass = classForName ("java.util.Date")) :
						  dateClass))
			result = convertToDate (doubles);
		else if (type == (bigDecimalClass == null ? (bigDecimalClass = classForName ("java.math.BigDecimal")) :
						  bigDecimalClass))
			result = convertToBigDecimal (doubles);
		else
			throw new java.lang.Error ("unsupported conversion type " + type.toString ());

		return result;
	}

	/**
	 * Float input with a prototype; the prototype is unwrapped as a float by most converters.
	 */
	public static  Result convertFrom (
		Class		type,
		float[]		floats,
		Object 		options ) {
		Result		result;

		if (type == double.class)
			result = convertToDouble (floats, options);
		else if (type == float.class)
			result = convertToFloat (floats, options);
		else if (type == long.class)
			result = convertToLong (floats, options);
		else if (type == int.class)
			result = convertToInt (floats, options);
		else if (type == short.class)
			result = convertToShort (floats, options);
		else if (type == byte.class)
			result = convertToByte (floats, options);
		else if (type == (pointFloat2Class == null ? (pointFloat2Class = classForName ("com.zalnono.openviz2.fw.PointFloat2")) :
						  pointFloat2Class)) {
			result = convertToPointFloat2 (floats, options);
		}
		else if (type == (pointFloat3Class == null ? (pointFloat3Class = classForName ("com.zalnono.openviz2.fw.PointFloat3")) :
						  pointFloat3Class))
			result = convertToPointFloat3 (floats, options);
		else if (type == (pointFloat4Class == null ? (pointFloat4Class = classForName ("com.zalnono.openviz2.fw.PointFloat4")) :
						  pointFloat4Class))
			result = convertToPointFloat4 (floats, options);
		else if (type == (stringClass == null ? (stringClass = classForName ("java.lang.String")) :
						  stringClass))
			result = convertToString (floats, options);
		else if (type == (colorClass == null ? (colorClass = classForName ("java.awt.Color")) :
						  colorClass))
			result = convertToColor (floats, options);
		else if (type == (dateClass == null ? (dateClass = classForName ("java.util.Date")) :
						  dateClass))
			result = convertToDate (floats, options);
		else if (type == (bigDecimalClass == null ? (bigDecimalClass = classForName ("java.math.BigDecimal")) :
						  bigDecimalClass))
			result = convertToBigDecimal (floats, options);
		else
			throw new java.lang.Error ("unsupported conversion type " + type.toString ());

		return result;
	}

	/**
	 * The BigDecimal target here does not catch NaN, so a NaN float aborts the call.
	 */
	public static Result
	convertFrom (
		Class		type,
		float[]	        floats ) {
		Result		result;

		if (type == double.class)
			result = convertToDouble (floats);
		else if (type == float.class)
			result = convertToFloat (floats);
		else if (type == long.class)
			result = convertToLong (floats);
		else if (type == int.class)
			result = convertToInt (floats);
		else if (type == short.class)
			result = convertToShort (floats);
		else if (type == byte.class)
			result = convertToByte (floats);
		else if (type == (pointFloat2Class == null ? (pointFloat2Class = classForName ("com.zalnono.openviz2.fw.PointFloat2")) :
						  pointFloat2Class)) {
			result = convertToPointFloat2 (floats);
		}
		else if (type == (pointFloat3Class == null ? (pointFloat3Class = classForName ("com.zalnono.openviz2.fw.PointFloat3")) :
						  pointFloat3Class))
			result = convertToPointFloat3 (floats);
		else if (type == (pointFloat4Class == null ? (pointFloat4Class = classForName ("com.zalnono.openviz2.fw.PointFloat4")) :
						  pointFloat4Class))
			result = convertToPointFloat4 (floats);
		else if (type == (stringClass == null ? (stringClass = classForName ("java.lang.String")) :
						  stringClass))
			result = convertToString (floats);
		else if (type == (colorClass == null ? (colorClass = classForName ("java.awt.Color")) :
						  colorClass))
			result = convertToColor (floats);
		else if (type == (dateClass == null ? (dateClass = classForName ("java.util.Date")) :
						  dateClass))
			result = convertToDate (floats);
		else if (type == (bigDecimalClass == null ? (bigDecimalClass = classForName ("java.math.BigDecimal")) :
						  bigDecimalClass))
			result = convertToBigDecimal (floats);
		else
			throw new java.lang.Error ("unsupported conversion type " + type.toString ());

		return result;
	}

	/**
	 * Long input with a prototype; comparisons happen on the long values.
	 */
	public static  Result convertFrom (
		Class		type,
		long[]		longs,
		Object 		options ) {
		Result		result;

		if (type == double.class)
			result = convertToDouble (longs, options);
		else if (type == float.class)
			result = convertToFloat (longs, options);
		else if (type == long.class)
			result = convertToLong (longs, options);
		else if (type == int.class)
			result = convertToInt (longs, options);
		else if (type == short.class)
			result = convertToShort (longs, options);
		else if (type == byte.class)
			result = convertToByte (longs, options);
		else if (type == (pointFloat2Class == null ? (pointFloat2Class = classForName ("com.zalnono.openviz2.fw.PointFloat2")) :
						  pointFloat2Class)) {
			result = convertToPointFloat2 (longs, options);
		}
		else if (type == (pointFloat3Class == null ? (pointFloat3Class = classForName ("com.zalnono.openviz2.fw.PointFloat3")) :
						  pointFloat3Class))
			result = convertToPointFloat3 (longs, options);
		else if (type == (pointFloat4Class == null ? (pointFloat4Class = classForName ("com.zalnono.openviz2.fw.PointFloat4")) :
						  pointFloat4Class))
			result = convertToPointFloat4 (longs, options);
		else if (type == (stringClass == null ? (stringClass = classForName ("java.lang.String")) :
						  stringClass))
			result = convertToString (longs, options);
		else if (type == (colorClass == null ? (colorClass = classForName ("java.awt.Color")) :
						  colorClass))
			result = convertToColor (longs, options);
		else if (type == (dateClass == null ? (dateClass = classForName ("java.util.Date")) :
						  dateClass))
			result = convertToDate (longs, options);
		else if (type == (bigDecimalClass == null ? (bigDecimalClass = classForName ("java.math.BigDecimal")) :
						  bigDecimalClass))
			result = convertToBigDecimal (longs, options);
		else
			throw new java.lang.Error ("unsupported conversion type " + type.toString ());

		return result;
	}

	/**
	 * Long input without a prototype; a Date target throws.
	 */
	public static Result
	convertFrom (
		Class		type,
		long[]	        longs ) {
		Result		result;

		if (type == double.class)
			result = convertToDouble (longs);
		else if (type == float.class)
			result = convertToFloat (longs);
		else if (type == long.class)
			result = convertToLong (longs);
		else if (type == int.class)
			result = convertToInt (longs);
		else if (type == short.class)
			result = convertToShort (longs);
		else if (type == byte.class)
			result = convertToByte (longs);
		else if (type == (pointFloat2Class == null ? (pointFloat2Class = classForName ("com.zalnono.openviz2.fw.PointFloat2")) :
						  pointFloat2Class)) {
			result = convertToPointFloat2 (longs);
		}
		else if (type == (pointFloat3Class == null ? (pointFloat3Class = classForName ("com.zalnono.openviz2.fw.PointFloat3")) :
						  pointFloat3Class))
			result = convertToPointFloat3 (longs);
		else if (type == (pointFloat4Class == null ? (pointFloat4Class = classForName ("com.zalnono.openviz2.fw.PointFloat4")) :
						  pointFloat4Class))
			result = convertToPointFloat4 (longs);
		else if (type == (stringClass == null ? (stringClass = classForName ("java.lang.String")) :
						  stringClass))
			result = convertToString (longs);
		else if (type == (colorClass == null ? (colorClass = classForName ("java.awt.Color")) :
						  colorClass))
			result = convertToColor (longs);
		else if (type == (dateClass == null ? (dateClass = classForName ("java.util.Date")) :
						  dateClass))
			result = convertToDate (longs);
		else if (type == (bigDecimalClass == null ? (bigDecimalClass = classForName ("java.math.BigDecimal")) :
						  bigDecimalClass))
			result = convertToBigDecimal (longs);
		else
			throw new java.lang.Error ("unsupported conversion type " + type.toString ());

		return result;
	}

	/**
	 * Int input with a prototype; a Color target accepts only 0 and 1 outside masked slots.
	 */
	public static  Result convertFrom (
		Class		type,
		int[]		ints,
		Object 		options ) {
		Result		result;

		if (type == double.class)
			result = convertToDouble (ints, options);
		else if (type == float.class)
			result = convertToFloat (ints, options);
		else if (type == long.class)
			result = convertToLong (ints, options);
		else if (type == int.class)
			result = convertToInt (ints, options);
		else if (type == short.class)
			result = convertToShort (ints, options);
		else if (type == byte.class)
			result = convertToByte (ints, options);
		else if (type == (pointFloat2Class == null ? (pointFloat2Class = classForName ("com.zalnono.openviz2.fw.PointFloat2")) :
						  pointFloat2Class)) {
			result = convertToPointFloat2 (ints, options);
		}
		else if (type == (pointFloat3Class == null ? (pointFloat3Class = classForName ("com.zalnono.openviz2.fw.PointFloat3")) :
						  pointFloat3Class))
			result = convertToPointFloat3 (ints, options);
		else if (type == (pointFloat4Class == null ? (pointFloat4Class = classForName ("com.zalnono.openviz2.fw.PointFloat4")) :
						  pointFloat4Class))
			result = convertToPointFloat4 (ints, options);
		else if (type == (stringClass == null ? (stringClass = classForName ("java.lang.String")) :
						  stringClass))
			result = convertToString (ints, options);
		else if (type == (colorClass == null ? (colorClass = classForName ("java.awt.Color")) :
						  colorClass))
			result = convertToColor (ints, options);
		else if (type == (dateClass == null ? (dateClass = classForName ("java.util.Date")) :
						  dateClass))
			result = convertToDate (ints, options);
		else if (type == (bigDecimalClass == null ? (bigDecimalClass = classForName ("java.math.BigDecimal")) :
						  bigDecimalClass))
			result = convertToBigDecimal (ints, options);
		else
			throw new java.lang.Error ("unsupported conversion type " + type.toString ());

		return result;
	}

	/**
	 * Int input without a prototype; every converter returns a null mask.
	 */
	public static  Result
	convertFrom (
		Class		type,
		int[]	        ints ) {
		Result		result;

		if (type == double.class)
			result = convertToDouble (ints);
		else if (type == float.class)
			result = convertToFloat (ints);
		else if (type == long.class)
			result = convertToLong (ints);
		else if (type == int.class)
			result = convertToInt (ints);
		else if (type == short.class)
			result = convertToShort (ints);
		else if (type == byte.class)
			result = convertToByte (ints);
		else if (type == (pointFloat2Class == null ? (pointFloat2Class = classForName ("com.zalnono.openviz2.fw.PointFloat2")) :
						  pointFloat2Class)) {
			result = convertToPointFloat2 (ints);
		}
		else if (type == (pointFloat3Class == null ? (pointFloat3Class = classForName ("com.zalnono.openviz2.fw.PointFloat3")) :
						  pointFloat3Class))
			result = convertToPointFloat3 (ints);
		else if (type == (pointFloat4Class == null ? (pointFloat4Class = classForName ("com.zalnono.openviz2.fw.PointFloat4")) :
						  pointFloat4Class))
			result = convertToPointFloat4 (ints);
		else if (type == (stringClass == null ? (stringClass = classForName ("java.lang.String")) :
						  stringClass))
			result = convertToString (ints);
		else if (type == (colorClass == null ? (colorClass = classForName ("java.awt.Color")) :
						  colorClass))
			result = convertToColor (ints);
		else if (type == (dateClass == null ? (dateClass = classForName ("java.util.Date")) :
						  dateClass))
			result = convertToDate (ints);
		else if (type == (bigDecimalClass == null ? (bigDecimalClass = classForName ("java.math.BigDecimal")) :
						  bigDecimalClass))
			result = convertToBigDecimal (ints);
		else
			throw new java.lang.Error ("unsupported conversion type " + type.toString ());

		return result;
	}

	/**
	 * Short input with a prototype, which is narrowed to short first.
	 */
	public static  Result convertFrom (
		Class		type,
		short[]		shorts,
		Object 		options ) {
		Result		result;

		if (type == double.class)
			result = convertToDouble (shorts, options);
		else if (type == float.class)
			result = convertToFloat (shorts, options);
		else if (type == long.class)
			result = convertToLong (shorts, options);
		else if (type == int.class)
			result = convertToInt (shorts, options);
		else if (type == short.class)
			result = convertToShort (shorts, options);
		else if (type == byte.class)
			result = convertToByte (shorts, options);
		else if (type == (pointFloat2Class == null ? (pointFloat2Class = classForName ("com.zalnono.openviz2.fw.PointFloat2")) :
						  pointFloat2Class)) {
			result = convertToPointFloat2 (shorts, options);
		}
		else if (type == (pointFloat3Class == null ? (pointFloat3Class = classForName ("com.zalnono.openviz2.fw.PointFloat3")) :
						  pointFloat3Class))
			result = convertToPointFloat3 (shorts, options);
		else if (type == (pointFloat4Class == null ? (pointFloat4Class = classForName ("com.zalnono.openviz2.fw.PointFloat4")) :
						  pointFloat4Class))
			result = convertToPointFloat4 (shorts, options);
		else if (type == (stringClass == null ? (stringClass = classForName ("java.lang.String")) :
						  stringClass))
			result = convertToString (shorts, options);
		else if (type == (colorClass == null ? (colorClass = classForName ("java.awt.Color")) :
						  colorClass))
			result = convertToColor (shorts, options);
		else if (type == (dateClass == null ? (dateClass = classForName ("java.util.Date")) :
						  dateClass))
			result = convertToDate (shorts, options);
		else if (type == (bigDecimalClass == null ? (bigDecimalClass = classForName ("java.math.BigDecimal")) :
						  bigDecimalClass))
			result = convertToBigDecimal (shorts, options);
		else
			throw new java.lang.Error ("unsupported conversion type " + type.toString ());

		return result;
	}

	/**
	 * Short input without a prototype.
	 */
	public static Result
	convertFrom (
		Class		type,
		short[]	        shorts ) {
		Result		result;

		if (type == double.class)
			result = convertToDouble (shorts);
		else if (type == float.class)
			result = convertToFloat (shorts);
		else if (type == long.class)
			result = convertToLong (shorts);
		else if (type == int.class)
			result = convertToInt (shorts);
		else if (type == short.class)
			result = convertToShort (shorts);
		else if (type == byte.class)
			result = convertToByte (shorts);
		else if (type == (pointFloat2Class == null ? (pointFloat2Class = classForName ("com.zalnono.openviz2.fw.PointFloat2")) :
						  pointFloat2Class)) {
			result = convertToPointFloat2 (shorts);
		}
		else if (type == (pointFloat3Class == null ? (pointFloat3Class = classForName ("com.zalnono.openviz2.fw.PointFloat3")) :
						  pointFloat3Class))
			result = convertToPointFloat3 (shorts);
		else if (type == (pointFloat4Class == null ? (pointFloat4Class = classForName ("com.zalnono.openviz2.fw.PointFloat4")) :
						  pointFloat4Class))
			result = convertToPointFloat4 (shorts);
		else if (type == (stringClass == null ? (stringClass = classForName ("java.lang.String")) :
						  stringClass))
			result = convertToString (shorts);
		else if (type == (colorClass == null ? (colorClass = classForName ("java.awt.Color")) :
						  colorClass))
			result = convertToColor (shorts);
		else if (type == (dateClass == null ? (dateClass = classForName ("java.util.Date")) :
						  dateClass))
			result = convertToDate (shorts);
		else if (type == (bigDecimalClass == null ? (bigDecimalClass = classForName ("java.math.BigDecimal")) :
						  bigDecimalClass))
			result = convertToBigDecimal (shorts);
		else
			throw new java.lang.Error ("unsupported conversion type " + type.toString ());

		return result;
	}

	/**
	 * Byte input with a prototype, which is narrowed to byte first.
	 */
	public static  Result convertFrom (
		Class		type,
		byte[]		bytes,
		Object 		options ) {
		Result		result;

		if (type == double.class)
			result = convertToDouble (bytes, options);
		else if (type == float.class)
			result = convertToFloat (bytes, options);
		else if (type == long.class)
			result = convertToLong (bytes, options);
		else if (type == int.class)
			result = convertToInt (bytes, options);
		else if (type == short.class)
			result = convertToShort (bytes, options);
		else if (type == byte.class)
			result = convertToByte (bytes, options);
		else if (type == (pointFloat2Class == null ? (pointFloat2Class = classForName ("com.zalnono.openviz2.fw.PointFloat2")) :
						  pointFloat2Class)) {
			result = convertToPointFloat2 (bytes, options);
		}
		else if (type == (pointFloat3Class == null ? (pointFloat3Class = classForName ("com.zalnono.openviz2.fw.PointFloat3")) :
						  pointFloat3Class))
			result = convertToPointFloat3 (bytes, options);
		else if (type == (pointFloat4Class == null ? (pointFloat4Class = classForName ("com.zalnono.openviz2.fw.PointFloat4")) :
						  pointFloat4Class))
			result = convertToPointFloat4 (bytes, options);
		else if (type == (stringClass == null ? (stringClass = classForName ("java.lang.String")) :
						  stringClass))
			result = convertToString (bytes, options);
		else if (type == (colorClass == null ? (colorClass = classForName ("java.awt.Color")) :
						  colorClass))
			result = convertToColor (bytes, options);
		else if (type == (dateClass == null ? (dateClass = classForName ("java.util.Date")) :
						  dateClass))
			result = convertToDate (bytes, options);
		else if (type == (bigDecimalClass == null ? (bigDecimalClass = classForName ("java.math.BigDecimal")) :
						  bigDecimalClass))
			result = convertToBigDecimal (bytes, options);
		else
			throw new java.lang.Error ("unsupported conversion type " + type.toString ());

		return result;
	}

	/**
	 * Byte input without a prototype.
	 */
	public static Result
	convertFrom (
		Class		type,
		byte[]	        bytes ) {
		Result		result;

		if (type == double.class)
			result = convertToDouble (bytes);
		else if (type == float.class)
			result = convertToFloat (bytes);
		else if (type == long.class)
			result = convertToLong (bytes);
		else if (type == int.class)
			result = convertToInt (bytes);
		else if (type == short.class)
			result = convertToShort (bytes);
		else if (type == byte.class)
			result = convertToByte (bytes);
		else if (type == (pointFloat2Class == null ? (pointFloat2Class = classForName ("com.zalnono.openviz2.fw.PointFloat2")) :
						  pointFloat2Class)) {
			result = convertToPointFloat2 (bytes);
		}
		else if (type == (pointFloat3Class == null ? (pointFloat3Class = classForName ("com.zalnono.openviz2.fw.PointFloat3")) :
						  pointFloat3Class))
			result = convertToPointFloat3 (bytes);
		else if (type == (pointFloat4Class == null ? (pointFloat4Class = classForName ("com.zalnono.openviz2.fw.PointFloat4")) :
						  pointFloat4Class))
			result = convertToPointFloat4 (bytes);
		else if (type == (stringClass == null ? (stringClass = classForName ("java.lang.String")) :
						  stringClass))
			result = convertToString (bytes);
		else if (type == (colorClass == null ? (colorClass = classForName ("java.awt.Color")) :
						  colorClass))
			result = convertToColor (bytes);
		else if (type == (dateClass == null ? (dateClass = classForName ("java.util.Date")) :
						  dateClass))
			result = convertToDate (bytes);
		else if (type == (bigDecimalClass == null ? (bigDecimalClass = classForName ("java.math.BigDecimal")) :
						  bigDecimalClass))
			result = convertToBigDecimal (bytes);
		else
			throw new java.lang.Error ("unsupported conversion type " + type.toString ());

		return result;
	}

	/**
	 * Convert a boxed array to the given element type
	 */
	public static ArrayConvert.Result convertFrom(Class fromType,
		Double[] objectArray, Object toType)
	{
		// The first argument selects the target, and the last is passed as the prototype. Double[]
		// resolves to the Number[] overloads for most targets, which match with Number.equals;
		// only BigDecimal has a Double[] overload, which compares unboxed values.
		if (fromType == double.class)
			return ArrayConvert.convertToDouble(objectArray, toType);
		else if (fromType == float.class)
			return ArrayConvert.convertToFloat(objectArray, toType);
		else if (fromType == long.class)
			return ArrayConvert.convertToLong(objectArray, toType);
		else if (fromType == int.class)
			return ArrayConvert.convertToInt(objectArray, toType);
		else if (fromType == short.class)
			return ArrayConvert.convertToShort(objectArray, toType);
		else if (fromType == byte.class)
			return ArrayConvert.convertToByte(objectArray, toType);
		else if (fromType == PointFloat2.class)
			return ArrayConvert.convertToPointFloat2(objectArray, toType);
		else if (fromType == PointFloat3.class)
			return ArrayConvert.convertToPointFloat3(objectArray, toType);
		else if (fromType == PointFloat4.class)
			return ArrayConvert.convertToPointFloat4(objectArray, toType);
		else if (fromType == String.class)
			return ArrayConvert.convertToString(objectArray, toType);
		else if (fromType == Color.class)
			return ArrayConvert.convertToColor(objectArray, toType);
		else if (fromType == Date.class)
			return ArrayConvert.convertToDate(objectArray, toType);
		else if (fromType == java.math.BigDecimal.class)
			return ArrayConvert.convertToBigDecimal(objectArray, toType);
		else
			throw new Error("unsupported conversion type " + fromType.toString());
	}

	/**
	 * Convert a boxed array to the given element type
	 */
	public static ArrayConvert.Result convertFrom(Class fromType,
		Double[] objectArray)
	{
		// Without a prototype, nulls in the boxed array are still masked by the Number[]
		// converters.
		if (fromType == double.class)
			return ArrayConvert.convertToDouble(objectArray);
		else if (fromType == float.class)
			return ArrayConvert.convertToFloat(objectArray);
		else if (fromType == long.class)
			return ArrayConvert.convertToLong(objectArray);
		else if (fromType == int.class)
			return ArrayConvert.convertToInt(objectArray);
		else if (fromType == short.class)
			return ArrayConvert.convertToShort(objectArray);
		else if (fromType == byte.class)
			return ArrayConvert.convertToByte(objectArray);
		else if (fromType == PointFloat2.class)
			return ArrayConvert.convertToPointFloat2(objectArray);
		else if (fromType == PointFloat3.class)
			return ArrayConvert.convertToPointFloat3(objectArray);
		else if (fromType == PointFloat4.class)
			return ArrayConvert.convertToPointFloat4(objectArray);
		else if (fromType == String.class)
			return ArrayConvert.convertToString(objectArray);
		else if (fromType == Color.class)
			return ArrayConvert.convertToColor(objectArray);
		else if (fromType == Date.class)
			return ArrayConvert.convertToDate(objectArray);
		else if (fromType == java.math.BigDecimal.class)
			return ArrayConvert.convertToBigDecimal(objectArray);
		else
			throw new Error("unsupported conversion type " + fromType.toString());
	}

	/**
	 * Convert a boxed array to the given element type
	 */
	public static ArrayConvert.Result convertFrom(Class fromType,
		Float[] objectArray, Object toType)
	{
		// Float[] routing; numeric targets use Number.equals against the unwrapped prototype.
		if (fromType == double.class)
			return ArrayConvert.convertToDouble(objectArray, toType);
		else if (fromType == float.class)
			return ArrayConvert.convertToFloat(objectArray, toType);
		else if (fromType == long.class)
			return ArrayConvert.convertToLong(objectArray, toType);
		else if (fromType == int.class)
			return ArrayConvert.convertToInt(objectArray, toType);
		else if (fromType == short.class)
			return ArrayConvert.convertToShort(objectArray, toType);
		else if (fromType == byte.class)
			return ArrayConvert.convertToByte(objectArray, toType);
		else if (fromType == PointFloat2.class)
			return ArrayConvert.convertToPointFloat2(objectArray, toType);
		else if (fromType == PointFloat3.class)
			return ArrayConvert.convertToPointFloat3(objectArray, toType);
		else if (fromType == PointFloat4.class)
			return ArrayConvert.convertToPointFloat4(objectArray, toType);
		else if (fromType == String.class)
			return ArrayConvert.convertToString(objectArray, toType);
		else if (fromType == Color.class)
			return ArrayConvert.convertToColor(objectArray, toType);
		else if (fromType == Date.class)
			return ArrayConvert.convertToDate(objectArray, toType);
		else if (fromType == java.math.BigDecimal.class)
			return ArrayConvert.convertToBigDecimal(objectArray, toType);
		else
			throw new Error("unsupported conversion type " + fromType.toString());
	}

	/**
	 * Convert a boxed array to the given element type
	 */
	public static ArrayConvert.Result convertFrom(Class fromType,
		Float[] objectArray)
	{
		// Float[] routing without a prototype; nulls are masked.
		if (fromType == double.class)
			return ArrayConvert.convertToDouble(objectArray);
		else if (fromType == float.class)
			return ArrayConvert.convertToFloat(objectArray);
		else if (fromType == long.class)
			return ArrayConvert.convertToLong(objectArray);
		else if (fromType == int.class)
			return ArrayConvert.convertToInt(objectArray);
		else if (fromType == short.class)
			return ArrayConvert.convertToShort(objectArray);
		else if (fromType == byte.class)
			return ArrayConvert.convertToByte(objectArray);
		else if (fromType == PointFloat2.class)
			return ArrayConvert.convertToPointFloat2(objectArray);
		else if (fromType == PointFloat3.class)
			return ArrayConvert.convertToPointFloat3(objectArray);
		else if (fromType == PointFloat4.class)
			return ArrayConvert.convertToPointFloat4(objectArray);
		else if (fromType == String.class)
			return ArrayConvert.convertToString(objectArray);
		else if (fromType == Color.class)
			return ArrayConvert.convertToColor(objectArray);
		else if (fromType == Date.class)
			return ArrayConvert.convertToDate(objectArray);
		else if (fromType == java.math.BigDecimal.class)
			return ArrayConvert.convertToBigDecimal(objectArray);
		else
			throw new Error("unsupported conversion type " + fromType.toString());
	}

	/**
	 * Convert a boxed array to the given element type
	 */
	public static ArrayConvert.Result convertFrom(Class fromType,
		Long[] objectArray, Object toType)
	{
		// Long[] to PointFloat3 goes through convertToPointFloat3(Number[]), grouping triples and
		// masking a point when any value is null.
		if (fromType == double.class)
			return ArrayConvert.convertToDouble(objectArray, toType);
		else if (fromType == float.class)
			return ArrayConvert.convertToFloat(objectArray, toType);
		else if (fromType == long.class)
			return ArrayConvert.convertToLong(objectArray, toType);
		else if (fromType == int.class)
			return ArrayConvert.convertToInt(objectArray, toType);
		else if (fromType == short.class)
			return ArrayConvert.convertToShort(objectArray, toType);
		else if (fromType == byte.class)
			return ArrayConvert.convertToByte(objectArray, toType);
		else if (fromType == PointFloat2.class)
			return ArrayConvert.convertToPointFloat2(objectArray, toType);
		else if (fromType == PointFloat3.class)
			return ArrayConvert.convertToPointFloat3(objectArray, toType);
		else if (fromType == PointFloat4.class)
			return ArrayConvert.convertToPointFloat4(objectArray, toType);
		else if (fromType == String.class)
			return ArrayConvert.convertToString(objectArray, toType);
		else if (fromType == Color.class)
			return ArrayConvert.convertToColor(objectArray, toType);
		else if (fromType == Date.class)
			return ArrayConvert.convertToDate(objectArray, toType);
		else if (fromType == java.math.BigDecimal.class)
			return ArrayConvert.convertToBigDecimal(objectArray, toType);
		else
			throw new Error("unsupported conversion type " + fromType.toString());
	}

	/**
	 * Convert a boxed array to the given element type
	 */
	public static ArrayConvert.Result convertFrom(Class fromType,
		Long[] objectArray)
	{
		// Long[] routing without a prototype.
		if (fromType == double.class)
			return ArrayConvert.convertToDouble(objectArray);
		else if (fromType == float.class)
			return ArrayConvert.convertToFloat(objectArray);
		else if (fromType == long.class)
			return ArrayConvert.convertToLong(objectArray);
		else if (fromType == int.class)
			return ArrayConvert.convertToInt(objectArray);
		else if (fromType == short.class)
			return ArrayConvert.convertToShort(objectArray);
		else if (fromType == byte.class)
			return ArrayConvert.convertToByte(objectArray);
		else if (fromType == PointFloat2.class)
			return ArrayConvert.convertToPointFloat2(objectArray);
		else if (fromType == PointFloat3.class)
			return ArrayConvert.convertToPointFloat3(objectArray);
		else if (fromType == PointFloat4.class)
			return ArrayConvert.convertToPointFloat4(objectArray);
		else if (fromType == String.class)
			return ArrayConvert.convertToString(objectArray);
		else if (fromType == Color.class)
			return ArrayConvert.convertToColor(objectArray);
		else if (fromType == Date.class)
			return ArrayConvert.convertToDate(objectArray);
		else if (fromType == java.math.BigDecimal.class)
			return ArrayConvert.convertToBigDecimal(objectArray);
		else
			throw new Error("unsupported conversion type " + fromType.toString());
	}

	/**
	 * Convert a boxed array to the given element type
	 */
	public static ArrayConvert.Result convertFrom(Class fromType,
		Integer[] objectArray, Object toType)
	{
		// Integer[] routing with a prototype; the BigDecimal target compares unboxed ints.
		if (fromType == double.class)
			return ArrayConvert.convertToDouble(objectArray, toType);
		else if (fromType == float.class)
			return ArrayConvert.convertToFloat(objectArray, toType);
		else if (fromType == long.class)
			return ArrayConvert.convertToLong(objectArray, toType);
		else if (fromType == int.class)
			return ArrayConvert.convertToInt(objectArray, toType);
		else if (fromType == short.class)
			return ArrayConvert.convertToShort(objectArray, toType);
		else if (fromType == byte.class)
			return ArrayConvert.convertToByte(objectArray, toType);
		else if (fromType == PointFloat2.class)
			return ArrayConvert.convertToPointFloat2(objectArray, toType);
		else if (fromType == PointFloat3.class)
			return ArrayConvert.convertToPointFloat3(objectArray, toType);
		else if (fromType == PointFloat4.class)
			return ArrayConvert.convertToPointFloat4(objectArray, toType);
		else if (fromType == String.class)
			return ArrayConvert.convertToString(objectArray, toType);
		else if (fromType == Color.class)
			return ArrayConvert.convertToColor(objectArray, toType);
		else if (fromType == Date.class)
			return ArrayConvert.convertToDate(objectArray, toType);
		else if (fromType == java.math.BigDecimal.class)
			return ArrayConvert.convertToBigDecimal(objectArray, toType);
		else
			throw new Error("unsupported conversion type " + fromType.toString());
	}

	/**
	 * Convert a boxed array to the given element type
	 */
	public static ArrayConvert.Result convertFrom(Class fromType,
		Integer[] objectArray)
	{
		// Integer[] routing without a prototype.
		if (fromType == double.class)
			return ArrayConvert.convertToDouble(objectArray);
		else if (fromType == float.class)
			return ArrayConvert.convertToFloat(objectArray);
		else if (fromType == long.class)
			return ArrayConvert.convertToLong(objectArray);
		else if (fromType == int.class)
			return ArrayConvert.convertToInt(objectArray);
		else if (fromType == short.class)
			return ArrayConvert.convertToShort(objectArray);
		else if (fromType == byte.class)
			return ArrayConvert.convertToByte(objectArray);
		else if (fromType == PointFloat2.class)
			return ArrayConvert.convertToPointFloat2(objectArray);
		else if (fromType == PointFloat3.class)
			return ArrayConvert.convertToPointFloat3(objectArray);
		else if (fromType == PointFloat4.class)
			return ArrayConvert.convertToPointFloat4(objectArray);
		else if (fromType == String.class)
			return ArrayConvert.convertToString(objectArray);
		else if (fromType == Color.class)
			return ArrayConvert.convertToColor(objectArray);
		else if (fromType == Date.class)
			return ArrayConvert.convertToDate(objectArray);
		else if (fromType == java.math.BigDecimal.class)
			return ArrayConvert.convertToBigDecimal(objectArray);
		else
			throw new Error("unsupported conversion type " + fromType.toString());
	}

	/**
	 * Convert a boxed array to the given element type
	 */
	public static ArrayConvert.Result convertFrom(Class fromType,
		Short[] objectArray, Object toType)
	{
		// Short[] routing with a prototype.
		if (fromType == double.class)
			return ArrayConvert.convertToDouble(objectArray, toType);
		else if (fromType == float.class)
			return ArrayConvert.convertToFloat(objectArray, toType);
		else if (fromType == long.class)
			return ArrayConvert.convertToLong(objectArray, toType);
		else if (fromType == int.class)
			return ArrayConvert.convertToInt(objectArray, toType);
		else if (fromType == short.class)
			return ArrayConvert.convertToShort(objectArray, toType);
		else if (fromType == byte.class)
			return ArrayConvert.convertToByte(objectArray, toType);
		else if (fromType == PointFloat2.class)
			return ArrayConvert.convertToPointFloat2(objectArray, toType);
		else if (fromType == PointFloat3.class)
			return ArrayConvert.convertToPointFloat3(objectArray, toType);
		else if (fromType == PointFloat4.class)
			return ArrayConvert.convertToPointFloat4(objectArray, toType);
		else if (fromType == String.class)
			return ArrayConvert.convertToString(objectArray, toType);
		else if (fromType == Color.class)
			return ArrayConvert.convertToColor(objectArray, toType);
		else if (fromType == Date.class)
			return ArrayConvert.convertToDate(objectArray, toType);
		else if (fromType == java.math.BigDecimal.class)
			return ArrayConvert.convertToBigDecimal(objectArray, toType);
		else
			throw new Error("unsupported conversion type " + fromType.toString());
	}

	/**
	 * Convert a boxed array to the given element type
	 */
	public static ArrayConvert.Result convertFrom(Class fromType,
		Short[] objectArray)
	{
		// Short[] routing without a prototype.
		if (fromType == double.class)
			return ArrayConvert.convertToDouble(objectArray);
		else if (fromType == float.class)
			return ArrayConvert.convertToFloat(objectArray);
		else if (fromType == long.class)
			return ArrayConvert.convertToLong(objectArray);
		else if (fromType == int.class)
			return ArrayConvert.convertToInt(objectArray);
		else if (fromType == short.class)
			return ArrayConvert.convertToShort(objectArray);
		else if (fromType == byte.class)
			return ArrayConvert.convertToByte(objectArray);
		else if (fromType == PointFloat2.class)
			return ArrayConvert.convertToPointFloat2(objectArray);
		else if (fromType == PointFloat3.class)
			return ArrayConvert.convertToPointFloat3(objectArray);
		else if (fromType == PointFloat4.class)
			return ArrayConvert.convertToPointFloat4(objectArray);
		else if (fromType == String.class)
			return ArrayConvert.convertToString(objectArray);
		else if (fromType == Color.class)
			return ArrayConvert.convertToColor(objectArray);
		else if (fromType == Date.class)
			return ArrayConvert.convertToDate(objectArray);
		else if (fromType == java.math.BigDecimal.class)
			return ArrayConvert.convertToBigDecimal(objectArray);
		else
			throw new Error("unsupported conversion type " + fromType.toString());
	}

	/**
	 * Convert a boxed array to the given element type
	 */
	public static ArrayConvert.Result convertFrom(Class fromType,
		Byte[] objectArray, Object toType)
	{
		// Byte[] routing with a prototype.
		if (fromType == double.class)
			return ArrayConvert.convertToDouble(objectArray, toType);
		else if (fromType == float.class)
			return ArrayConvert.convertToFloat(objectArray, toType);
		else if (fromType == long.class)
			return ArrayConvert.convertToLong(objectArray, toType);
		else if (fromType == int.class)
			return ArrayConvert.convertToInt(objectArray, toType);
		else if (fromType == short.class)
			return ArrayConvert.convertToShort(objectArray, toType);
		else if (fromType == byte.class)
			return ArrayConvert.convertToByte(objectArray, toType);
		else if (fromType == PointFloat2.class)
			return ArrayConvert.convertToPointFloat2(objectArray, toType);
		else if (fromType == PointFloat3.class)
			return ArrayConvert.convertToPointFloat3(objectArray, toType);
		else if (fromType == PointFloat4.class)
			return ArrayConvert.convertToPointFloat4(objectArray, toType);
		else if (fromType == String.class)
			return ArrayConvert.convertToString(objectArray, toType);
		else if (fromType == Color.class)
			return ArrayConvert.convertToColor(objectArray, toType);
		else if (fromType == Date.class)
			return ArrayConvert.convertToDate(objectArray, toType);
		else if (fromType == java.math.BigDecimal.class)
			return ArrayConvert.convertToBigDecimal(objectArray, toType);
		else
			throw new Error("unsupported conversion type " + fromType.toString());
	}

	/**
	 * Convert a boxed array to the given element type
	 */
	public static ArrayConvert.Result convertFrom(Class fromType,
		Byte[] objectArray)
	{
		// Byte[] routing without a prototype.
		if (fromType == double.class)
			return ArrayConvert.convertToDouble(objectArray);
		else if (fromType == float.class)
			return ArrayConvert.convertToFloat(objectArray);
		else if (fromType == long.class)
			return ArrayConvert.convertToLong(objectArray);
		else if (fromType == int.class)
			return ArrayConvert.convertToInt(objectArray);
		else if (fromType == short.class)
			return ArrayConvert.convertToShort(objectArray);
		else if (fromType == byte.class)
			return ArrayConvert.convertToByte(objectArray);
		else if (fromType == PointFloat2.class)
			return ArrayConvert.convertToPointFloat2(objectArray);
		else if (fromType == PointFloat3.class)
			return ArrayConvert.convertToPointFloat3(objectArray);
		else if (fromType == PointFloat4.class)
			return ArrayConvert.convertToPointFloat4(objectArray);
		else if (fromType == String.class)
			return ArrayConvert.convertToString(objectArray);
		else if (fromType == Color.class)
			return ArrayConvert.convertToColor(objectArray);
		else if (fromType == Date.class)
			return ArrayConvert.convertToDate(objectArray);
		else if (fromType == java.math.BigDecimal.class)
			return ArrayConvert.convertToBigDecimal(objectArray);
		else
			throw new Error("unsupported conversion type " + fromType.toString());
	}


	/**
	 * Double.TYPE and its siblings are the same Class objects as double.class and the like.
	 * Scalar, Color, Date and BigDecimal targets throw; PointFloat2 copies, PointFloat3 and
	 * PointFloat4 widen, and String formats.
	 */
	public static Result convertFrom(Class type, PointFloat2[] array) {
		if (type == Double.TYPE) {
			return convertToDouble(array);
		} else if (type == Float.TYPE) {
			return convertToFloat(array);
		} else if (type == Long.TYPE) {
			return convertToLong(array);
		} else if (type == Integer.TYPE) {
			return convertToInt(array);
		} else if (type == Short.TYPE) {
			return convertToShort(array);
		} else if (type == Byte.TYPE) {
			return convertToByte(array);
		} else if (type == PointFloat2.class) {
			return convertToPointFloat2(array);
		} else if (type == PointFloat3.class) {
			return convertToPointFloat3(array);
		} else if (type == PointFloat4.class) {
			return convertToPointFloat4(array);
		} else if (type == String.class) {
			return convertToString(array);
		} else if (type == Color.class) {
			return convertToColor(array);
		} else if (type == Date.class) {
			return convertToDate(array);
		} else if (type == BigDecimal.class) {
			return convertToBigDecimal(array);
		}

		// Reached only for a target outside the list, such as Object.class; the message names that
		// class.
		String errMsg ="unsupported conversion type " + type.toString();
		throw new Error(errMsg);
	}


	/**
	 * PointFloat2 targets throw, PointFloat3 copies, PointFloat4 widens, Color converts and String
	 * formats; the rest throw.
	 */
	public static Result convertFrom(Class type, PointFloat3[] array) {
		if (type == Double.TYPE) {
			return convertToDouble(array);
		} else if (type == Float.TYPE) {
			return convertToFloat(array);
		} else if (type == Long.TYPE) {
			return convertToLong(array);
		} else if (type == Integer.TYPE) {
			return convertToInt(array);
		} else if (type == Short.TYPE) {
			return convertToShort(array);
		} else if (type == Byte.TYPE) {
			return convertToByte(array);
		} else if (type == PointFloat2.class) {
			return convertToPointFloat2(array);
		} else if (type == PointFloat3.class) {
			return convertToPointFloat3(array);
		} else if (type == PointFloat4.class) {
			return convertToPointFloat4(array);
		} else if (type == String.class) {
			return convertToString(array);
		}  else if (type == Color.class) {
			return convertToColor(array);
		} else if (type == Date.class) {
			return convertToDate(array);
		} else if (type == BigDecimal.class) {
			return convertToBigDecimal(array);
		}

		String errMsg ="unsupported conversion type " + type.toString();
		throw new Error(errMsg);
	}


	/**
	 * Only PointFloat4 copying and String formatting succeed; every other target throws.
	 */
	public static Result convertFrom(Class type, PointFloat4[] array) {
		if (type == Double.TYPE) {
			return convertToDouble(array);
		} else if (type == Float.TYPE) {
			return convertToFloat(array);
		} else if (type == Long.TYPE) {
			return convertToLong(array);
		} else if (type == Integer.TYPE) {
			return convertToInt(array);
		} else if (type == Short.TYPE) {
			return convertToShort(array);
		} else if (type == Byte.TYPE) {
			return convertToByte(array);
		} else if (type == PointFloat2.class) {
			return convertToPointFloat2(array);
		} else if (type == PointFloat3.class) {
			return convertToPointFloat3(array);
		} else if (type == PointFloat4.class) {
			return convertToPointFloat4(array);
		} else if (type == String.class) {
			return convertToString(array);
		}  else if (type == Color.class) {
			return convertToColor(array);
		} else if (type == Date.class) {
			return convertToDate(array);
		} else if (type == BigDecimal.class) {
			return convertToBigDecimal(array);
		}

		String errMsg ="unsupported conversion type " + type.toString();
		throw new Error(errMsg);
	}


	/**
	 * Numeric and BigDecimal targets parse; points, Color and Date throw; a String target copies
	 * references.
	 */
	public static Result convertFrom(Class type, String[] array) {
		if (type == Double.TYPE) {
			return convertToDouble(array);
		} else if (type == Float.TYPE) {
			return convertToFloat(array);
		} else if (type == Long.TYPE) {
			return convertToLong(array);
		} else if (type == Integer.TYPE) {
			return convertToInt(array);
		} else if (type == Short.TYPE) {
			return convertToShort(array);
		} else if (type == Byte.TYPE) {
			return convertToByte(array);
		} else if (type == PointFloat2.class) {
			return convertToPointFloat2(array);
		} else if (type == PointFloat3.class) {
			return convertToPointFloat3(array);
		} else if (type == PointFloat4.class) {
			return convertToPointFloat4(array);
		} else if (type == String.class) {
			return convertToString(array);
		} else if (type == Color.class) {
			return convertToColor(array);
		} else if (type == Date.class) {
			return convertToDate(array);
		} else if (type == BigDecimal.class) {
			return convertToBigDecimal(array);
		}

		String errMsg ="unsupported conversion type " + type.toString();
		throw new Error(errMsg);
	}


	/**
	 * Color copies, PointFloat3 yields channels from 0 to 255 and String formats; other targets
	 * throw.
	 */
	public static Result convertFrom(Class type, Color[] array) {
		if (type == Double.TYPE) {
			return convertToDouble(array);
		} else if (type == Float.TYPE) {
			return convertToFloat(array);
		} else if (type == Long.TYPE) {
			return convertToLong(array);
		} else if (type == Integer.TYPE) {
			return convertToInt(array);
		} else if (type == Short.TYPE) {
			return convertToShort(array);
		} else if (type == Byte.TYPE) {
			return convertToByte(array);
		} else if (type == PointFloat2.class) {
			return convertToPointFloat2(array);
		} else if (type == PointFloat3.class) {
			return convertToPointFloat3(array);
		} else if (type == PointFloat4.class) {
			return convertToPointFloat4(array);
		} else if (type == String.class) {
			return convertToString(array);
		} else if (type == Color.class) {
			return convertToColor(array);
		} else if (type == Date.class) {
			return convertToDate(array);
		} else if (type == BigDecimal.class) {
			return convertToBigDecimal(array);
		}

		String errMsg ="unsupported conversion type " + type.toString();
		throw new Error(errMsg);
	}


	/**
	 * Only Date copying and String formatting succeed.
	 */
	public static Result convertFrom(Class type, Date[] array) {
		if (type == Double.TYPE) {
			return convertToDouble(array);
		} else if (type == Float.TYPE) {
			return convertToFloat(array);
		} else if (type == Long.TYPE) {
			return convertToLong(array);
		} else if (type == Integer.TYPE) {
			return convertToInt(array);
		} else if (type == Short.TYPE) {
			return convertToShort(array);
		} else if (type == Byte.TYPE) {
			return convertToByte(array);
		} else if (type == PointFloat2.class) {
			return convertToPointFloat2(array);
		} else if (type == PointFloat3.class) {
			return convertToPointFloat3(array);
		} else if (type == PointFloat4.class) {
			return convertToPointFloat4(array);
		} else if (type == String.class) {
			return convertToString(array);
		} else if (type == Color.class) {
			return convertToColor(array);
		} else if (type == Date.class) {
			return convertToDate(array);
		} else if (type == BigDecimal.class) {
			return convertToBigDecimal(array);
		}

		String errMsg ="unsupported conversion type " + type.toString();
		throw new Error(errMsg);
	}


	/**
	 * The same routing as above; the third argument is passed to each converter as its prototype.
	 */
	public static Result convertFrom(Class type, PointFloat2[] array, Object extraArrays) {
		if (type == Double.TYPE) {
			return convertToDouble(array, extraArrays);
		} else if (type == Float.TYPE) {
			return convertToFloat(array, extraArrays);
		} else if (type == Long.TYPE) {
			return convertToLong(array, extraArrays);
		} else if (type == Integer.TYPE) {
			return convertToInt(array, extraArrays);
		} else if (type == Short.TYPE) {
			return convertToShort(array, extraArrays);
		} else if (type == Byte.TYPE) {
			return convertToByte(array, extraArrays);
		} else if (type == PointFloat2.class) {
			return convertToPointFloat2(array, extraArrays);
		} else if (type == PointFloat3.class) {
			return convertToPointFloat3(array, extraArrays);
		} else if (type == PointFloat4.class) {
			return convertToPointFloat4(array, extraArrays);
		} else if (type == String.class) {
			return convertToString(array, extraArrays);
		}  else if (type == Color.class) {
			return convertToColor(array, extraArrays);
		} else if (type == Date.class) {
			return convertToDate(array, extraArrays);
		} else if (type == BigDecimal.class) {
			return convertToBigDecimal(array, extraArrays);
		}

		String errMsg ="unsupported conversion type " + type.toString();
		throw new Error(errMsg);
	}


	/**
	 * PointFloat3 routing with a prototype, which is unwrapped as a PointFloat3.
	 */
	public static Result convertFrom(Class type, PointFloat3[] array, Object extraArrays) {
		if (type == Double.TYPE) {
			return convertToDouble(array, extraArrays);
		} else if (type == Float.TYPE) {
			return convertToFloat(array, extraArrays);
		} else if (type == Long.TYPE) {
			return convertToLong(array, extraArrays);
		} else if (type == Integer.TYPE) {
			return convertToInt(array, extraArrays);
		} else if (type == Short.TYPE) {
			return convertToShort(array, extraArrays);
		} else if (type == Byte.TYPE) {
			return convertToByte(array, extraArrays);
		} else if (type == PointFloat2.class) {
			return convertToPointFloat2(array, extraArrays);
		} else if (type == PointFloat3.class) {
			return convertToPointFloat3(array, extraArrays);
		} else if (type == PointFloat4.class) {
			return convertToPointFloat4(array, extraArrays);
		} else if (type == String.class) {
			return convertToString(array, extraArrays);
		}  else if (type == Color.class) {
			return convertToColor(array, extraArrays);
		} else if (type == Date.class) {
			return convertToDate(array, extraArrays);
		} else if (type == BigDecimal.class) {
			return convertToBigDecimal(array, extraArrays);
		}

		String errMsg ="unsupported conversion type " + type.toString();
		throw new Error(errMsg);
	}


	/**
	 * PointFloat4 routing with a prototype.
	 */
	public static Result convertFrom(Class type, PointFloat4[] array, Object extraArrays) {
		if (type == Double.TYPE) {
			return convertToDouble(array, extraArrays);
		} else if (type == Float.TYPE) {
			return convertToFloat(array, extraArrays);
		} else if (type == Long.TYPE) {
			return convertToLong(array, extraArrays);
		} else if (type == Integer.TYPE) {
			return convertToInt(array, extraArrays);
		} else if (type == Short.TYPE) {
			return convertToShort(array, extraArrays);
		} else if (type == Byte.TYPE) {
			return convertToByte(array, extraArrays);
		} else if (type == PointFloat2.class) {
			return convertToPointFloat2(array, extraArrays);
		} else if (type == PointFloat3.class) {
			return convertToPointFloat3(array, extraArrays);
		} else if (type == PointFloat4.class) {
			return convertToPointFloat4(array, extraArrays);
		} else if (type == String.class) {
			return convertToString(array, extraArrays);
		}  else if (type == Color.class) {
			return convertToColor(array, extraArrays);
		} else if (type == Date.class) {
			return convertToDate(array, extraArrays);
		} else if (type == BigDecimal.class) {
			return convertToBigDecimal(array, extraArrays);
		}

		String errMsg ="unsupported conversion type " + type.toString();
		throw new Error(errMsg);
	}


	/**
	 * String routing with a prototype, which is matched as exact text.
	 */
	public static Result convertFrom(Class type, String[] array, Object extraArrays) {
		if (type == Double.TYPE) {
			return convertToDouble(array, extraArrays);
		} else if (type == Float.TYPE) {
			return convertToFloat(array, extraArrays);
		} else if (type == Long.TYPE) {
			return convertToLong(array, extraArrays);
		} else if (type == Integer.TYPE) {
			return convertToInt(array, extraArrays);
		} else if (type == Short.TYPE) {
			return convertToShort(array, extraArrays);
		} else if (type == Byte.TYPE) {
			return convertToByte(array, extraArrays);
		} else if (type == PointFloat2.class) {
			return convertToPointFloat2(array, extraArrays);
		} else if (type == PointFloat3.class) {
			return convertToPointFloat3(array, extraArrays);
		} else if (type == PointFloat4.class) {
			return convertToPointFloat4(array, extraArrays);
		} else if (type == String.class) {
			return convertToString(array, extraArrays);
		} else if (type == Color.class) {
			return convertToColor(array, extraArrays);
		} else if (type == Date.class) {
			return convertToDate(array, extraArrays);
		} else if (type == BigDecimal.class) {
			return convertToBigDecimal(array, extraArrays);
		}

		String errMsg ="unsupported conversion type " + type.toString();
		throw new Error(errMsg);
	}


	/**
	 * Color routing with a prototype, which is unwrapped as a Color.
	 */
	public static Result convertFrom(Class type, Color[] array, Object extraArrays) {
		if (type == Double.TYPE) {
			return convertToDouble(array, extraArrays);
		} else if (type == Float.TYPE) {
			return convertToFloat(array, extraArrays);
		} else if (type == Long.TYPE) {
			return convertToLong(array, extraArrays);
		} else if (type == Integer.TYPE) {
			return convertToInt(array, extraArrays);
		} else if (type == Short.TYPE) {
			return convertToShort(array, extraArrays);
		} else if (type == Byte.TYPE) {
			return convertToByte(array, extraArrays);
		} else if (type == PointFloat2.class) {
			return convertToPointFloat2(array, extraArrays);
		} else if (type == PointFloat3.class) {
			return convertToPointFloat3(array, extraArrays);
		} else if (type == PointFloat4.class) {
			return convertToPointFloat4(array, extraArrays);
		} else if (type == String.class) {
			return convertToString(array, extraArrays);
		} else if (type == Color.class) {
			return convertToColor(array, extraArrays);
		} else if (type == Date.class) {
			return convertToDate(array, extraArrays);
		} else if (type == BigDecimal.class) {
			return convertToBigDecimal(array, extraArrays);
		}

		String errMsg ="unsupported conversion type " + type.toString();
		throw new Error(errMsg);
	}


	/**
	 * Date routing with a prototype, which is unwrapped as a Date.
	 */
	public static Result convertFrom(Class type, Date[] array, Object extraArrays) {
		if (type == Double.TYPE) {
			return convertToDouble(array, extraArrays);
		} else if (type == Float.TYPE) {
			return convertToFloat(array, extraArrays);
		} else if (type == Long.TYPE) {
			return convertToLong(array, extraArrays);
		} else if (type == Integer.TYPE) {
			return convertToInt(array, extraArrays);
		} else if (type == Short.TYPE) {
			return convertToShort(array, extraArrays);
		} else if (type == Byte.TYPE) {
			return convertToByte(array, extraArrays);
		} else if (type == PointFloat2.class) {
			return convertToPointFloat2(array, extraArrays);
		} else if (type == PointFloat3.class) {
			return convertToPointFloat3(array, extraArrays);
		} else if (type == PointFloat4.class) {
			return convertToPointFloat4(array, extraArrays);
		} else if (type == String.class) {
			return convertToString(array, extraArrays);
		}  else if (type == Color.class) {
			return convertToColor(array, extraArrays);
		} else if (type == Date.class) {
			return convertToDate(array, extraArrays);
		} else if (type == BigDecimal.class) {
			return convertToBigDecimal(array, extraArrays);
		}

		String errMsg ="unsupported conversion type " + type.toString();
		throw new Error(errMsg);
	}

	//
	// just a convenience routine for incoming conversions, general and specific
	//
	public static Result convertFrom(Class dest, BigDecimal data[], Object nullValue)
	{
		// All branches except Color and BigDecimal resolve to Number[] overloads that match with
		// BigDecimal.equals, so a Double prototype never matches; the Color and BigDecimal
		// converters require a BigDecimal prototype and throw Error for any other.
		if (dest == Double.TYPE)
		{
			return (convertToDouble(data, nullValue));
		}
		else if (dest == Float.TYPE)
		{
			return (convertToFloat(data, nullValue));
		}
		else if (dest == Long.TYPE)
		{
			return (convertToLong(data, nullValue));
		}
		else if (dest == Integer.TYPE)
		{
			return (convertToInt(data, nullValue));
		}
		else if (dest == Short.TYPE)
		{
			return (convertToShort(data, nullValue));
		}
		else if (dest == Byte.TYPE)
		{
			return (convertToByte(data, nullValue));
		}
		else if (dest == PointFloat2.class)
		{
			return (convertToPointFloat2(data, nullValue));
		}
		else if (dest == PointFloat3.class)
		{
			return (convertToPointFloat3(data, nullValue));
		}
		else if (dest == PointFloat4.class)
		{
			return (convertToPointFloat4(data, nullValue));
		}
		else if (dest == String.class)
		{
			return (convertToString(data, nullValue));
		}
		else if (dest == Color.class)
		{
			return (convertToColor(data, nullValue));
		}
		else if (dest == Date.class)
		{
			return (convertToDate(data, nullValue));
		}
		else if (dest == BigDecimal.class)
		{
			return (convertToBigDecimal(data, nullValue));
		}
		else
		{
			throw new Error("unsupported conversion type " + dest.toString());
		}
	}


	//
	// just a convenience routine for incoming conversions, general-case
	//
	public static Result convertFrom(Class dest, BigDecimal data[])
	{
		// Nulls are masked, and values narrow through doubleValue, longValue and the like, so 1.9
		// gives the int 1.
		if (dest == Double.TYPE)
		{
			return (convertToDouble(data));
		}
		else if (dest == Float.TYPE)
		{
			return (convertToFloat(data));
		}
		else if (dest == Long.TYPE)
		{
			return (convertToLong(data));
		}
		else if (dest == Integer.TYPE)
		{
			return (convertToInt(data));
		}
		else if (dest == Short.TYPE)
		{
			return (convertToShort(data));
		}
		else if (dest == Byte.TYPE)
		{
			return (convertToByte(data));
		}
		else if (dest == PointFloat2.class)
		{
			return (convertToPointFloat2(data));
		}
		else if (dest == PointFloat3.class)
		{
			return (convertToPointFloat3(data));
		}
		else if (dest == PointFloat4.class)
		{
			return (convertToPointFloat4(data));
		}
		else if (dest == String.class)
		{
			return (convertToString(data));
		}
		else if (dest == Color.class)
		{
			return (convertToColor(data));
		}
		else if (dest == Date.class)
		{
			return (convertToDate(data));
		}
		else if (dest == BigDecimal.class)
		{
			return (convertToBigDecimal(data));
		}
		else
		{
			throw new Error("unsupported conversion type " + dest.toString());
		}
	}


	/**
	 * Array data converter.  Converts an array of any type to an array
	 * of a given dest class type.  If the array passed in is a primitive
	 * array already of the dest class, a copy of it is returned.
	 * Otherwise the data is converted into a new array.
	 * @param dest class type representing the desired output array, or
	 *  null, meaning keep the type of the input array.
	 * @param arrayData the array to convert
	 * @return the converted array
	 */
	public static Result convertArray(Class dest, Object arrayData)
	{

		// A null or non-array argument fails before any type lookup.
		if ((arrayData == null) || !arrayData.getClass().isArray())
		{
			throw new Error("input data must be a valid non-null array");
		}

		Class source = getArrayClass(arrayData);

		// With a null dest, a primitive source matches itself at the shortcut below and is copied.
		// A wrapper source such as Double keeps its primitive type, as the converters take only
		// primitive targets. Any other object source is routed to its own type's converter.
		if ( dest == null )
			dest = getPrimitiveType(source);

		// len is used only by the copy shortcut.
		int len = Array.getLength(arrayData);
		// This flag gates both the copy shortcut and the final Object fallback, which accepts only
		// reference component types.
		boolean sourcePrimitive = isPrimitiveType(source);

		// An int[] with dest int.class, or with a null dest, is copied with System.arraycopy, and
		// the mask stays null.
		if (source.equals(dest) && sourcePrimitive)
		{
			//
			// data is already the right type; copy it into a new array.
			//
			Object newvec = Array.newInstance(dest, len);
			System.arraycopy(arrayData, 0, newvec, 0, len);
			return (new Result(newvec, null));
		}
		else if ( source == Double.TYPE )
		{
			// From here each source type goes to its convertFrom dispatcher, which picks the
			// converter from dest; a double[] with dest float.class rounds each element.
			return (convertFrom(dest, (double[])arrayData));
		}
		else if ( source == Float.TYPE )
		{
			return (convertFrom(dest, (float[])arrayData));
		}
		else if ( source == Long.TYPE )
		{
			return (convertFrom(dest, (long[])arrayData));
		}
		else if ( source == Integer.TYPE )
		{
			return (convertFrom(dest, (int[])arrayData));
		}
		else if ( source == Short.TYPE )
		{
			return (convertFrom(dest, (short[])arrayData));
		}
		else if ( source == Byte.TYPE )
		{
			return (convertFrom(dest, (byte[])arrayData));
		}
		else if ( source == Double.class )
		{
			// With a null dest, a Double[] arrives here with dest double.class and comes out as a
			// double[] with its nulls masked.
			return (convertFrom(dest, (Double[])arrayData));
		}
		else if ( source == Float.class )
		{
			return (convertFrom(dest, (Float[])arrayData));
		}
		else if ( source == Long.class )
		{
			return (convertFrom(dest, (Long[])arrayData));
		}
		else if ( source == Integer.class )
		{
			return (convertFrom(dest, (Integer[])arrayData));
		}
		else if ( source == Short.class )
		{
			return (convertFrom(dest, (Short[])arrayData));
		}
		else if ( source == Byte.class )
		{
			return (convertFrom(dest, (Byte[])arrayData));
		}
		else if ( source == PointFloat2.class )
		{
			return (convertFrom(dest, (PointFloat2[])arrayData));
		}
		else if ( source == PointFloat3.class )
		{
			return (convertFrom(dest, (PointFloat3[])arrayData));
		}
		else if ( source == PointFloat4.class )
		{
			return (convertFrom(dest, (PointFloat4[])arrayData));
		}
		else if ( source == String.class )
		{
			return (convertFrom(dest, (String[])arrayData));
		}
		else if ( source == Color.class )
		{
			return (convertFrom(dest, (Color[])arrayData));
		}
		else if ( source == Date.class )
		{
			return (convertFrom(dest, (Date[])arrayData));
		}
		else if ( source == java.math.BigDecimal.class )
		{
			return (convertFrom(dest, (BigDecimal[])arrayData));
		}
		else if ((dest.equals(Object.class) || dest.equals(source)) &&
				 !sourcePrimitive)
		{
			// Any other reference component, such as the int[] rows of an int[][], is kept as
			// Object[]: the array is new, the element objects are shared, and nulls are masked.
			return (convertToObject((Object[])arrayData));
		}
		else
		{
			// Reached for a char source with any other dest, or for a reference source whose dest
			// is neither Object nor its own class.
			throw new Error("unsupported input array type " + source.toString());
		}
	}

	/**
	 * Array data converter using a null value.  As convertArray, except that
	 * the given null value is passed on to the conversion of the entries.
	 * @param dest class type representing the desired output array, or
	 *  null, meaning keep the type of the input array.
	 * @param arrayData the array to convert
	 * @param nullValue the null value to use, or null, meaning
	 *   convert as convertArray(dest, arrayData) does.
	 * @return the converted array
	 */
	public static Result convertArray(Class dest, Object arrayData, Object nullValue)
	{
		// A null prototype means nothing to match, so the plain path, including its copy shortcut,
		// is taken.
		if (nullValue == null)
			return (convertArray(dest, arrayData));

		if ((arrayData == null) || !arrayData.getClass().isArray())
		{
			throw new Error("input data must be a valid non-null array");
		}

		Class source = getArrayClass(arrayData);

		// There is no copy shortcut on this path, so an int[] with dest int.class goes through the
		// masked converter.
		if (dest == null)
			dest = getPrimitiveType(source);

		if ( source == Double.TYPE )
		{
			return (convertFrom(dest, (double[])arrayData,nullValue));
		}
		else if ( source == Float.TYPE )
		{
			return (convertFrom(dest, (float[])arrayData,nullValue));
		}
		else if ( source == Long.TYPE )
		{
			return (convertFrom(dest, (long[])arrayData,nullValue));
		}
		else if ( source == Integer.TYPE )
		{
			return (convertFrom(dest, (int[])arrayData,nullValue));
		}
		else if ( source == Short.TYPE )
		{
			return (convertFrom(dest, (short[])arrayData,nullValue));
		}
		else if ( source == Byte.TYPE )
		{
			return (convertFrom(dest, (byte[])arrayData,nullValue));
		}
		else if ( source == Double.class )
		{
			return (convertFrom(dest, (Double[])arrayData,nullValue));
		}
		else if ( source == Float.class )
		{
			return (convertFrom(dest, (Float[])arrayData,nullValue));
		}
		else if ( source == Long.class )
		{
			return (convertFrom(dest, (Long[])arrayData,nullValue));
		}
		else if ( source == Integer.class )
		{
			return (convertFrom(dest, (Integer[])arrayData,nullValue));
		}
		else if ( source == Short.class )
		{
			return (convertFrom(dest, (Short[])arrayData,nullValue));
		}
		else if ( source == Byte.class )
		{
			return (convertFrom(dest, (Byte[])arrayData,nullValue));
		}
		else if ( source == PointFloat2.class )
		{
			return (convertFrom(dest, (PointFloat2[])arrayData,nullValue));
		}
		else if ( source == PointFloat3.class )
		{
			return (convertFrom(dest, (PointFloat3[])arrayData,nullValue));
		}
		else if ( source == PointFloat4.class )
		{
			return (convertFrom(dest, (PointFloat4[])arrayData,nullValue));
		}
		else if ( source == String.class )
		{
			return (convertFrom(dest, (String[])arrayData,nullValue));
		}
		else if ( source == Color.class )
		{
			return (convertFrom(dest, (Color[])arrayData,nullValue));
		}
		else if ( source == Date.class )
		{
			return (convertFrom(dest, (Date[])arrayData,nullValue));
		}
		else if ( source == java.math.BigDecimal.class )
		{
			return (convertFrom(dest, (BigDecimal[])arrayData,nullValue));
		}
		else
		{
			// There is no Object fallback on this path, so reference arrays of other classes fail
			// here.
			throw new Error("unsupported input array type " + source.toString());
		}

	}

	/**
	 * Turns the checked ClassNotFoundException into an Error, so the lookup can sit inside an
	 * expression.
	 */
	static Class loadClass(String classname)
	{
		try
		{
			// Class.forName resolves the name through the class loader that defined this class.
			return Class.forName(classname);
		}
		catch (ClassNotFoundException classnotfoundexception)
		{
			// Only the message is carried over; the original exception is not attached as a cause.
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

	/**
	 * Turns the checked ClassNotFoundException into an Error, so the lookup can sit inside a
	 * conditional expression.
	 */
	static Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException cnfe)
		{
			// Only the message is kept, as in loadClass.
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

}
