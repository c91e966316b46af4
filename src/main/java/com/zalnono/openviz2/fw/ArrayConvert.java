package com.zalnono.openviz2.fw;

import java.awt.Color;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Static helpers that turn an array of one element type into another. Each target has a plain form
 * and a form taking a null value prototype. Both return a Result whose mask is null unless at
 * least one element was masked.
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
		 * Stays null unless a conversion found a masked element, so callers must test it before
		 * use.
		 */
		private NullMask nullMask;
		private Object array;

		/**
		 * Create a result object from an input array and null mask.
		 * @param array    the converted array object.
		 * @param nullMask if there was a null element, then this will be the null mask of the array; otherwise
		 *                 this object can be null.
		 */
		public Result(Object array, NullMask nullMask) {
			// The array is stored as given, and getArray returns this same reference.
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
	static Class pointFloat2Class;
	static Class pointFloat3Class;
	static Class pointFloat4Class;
	static Class colorClass;
	static Class dateClass;
	static Class bigDecimalClass;
	static Class characterClass;
	static Class elementClass;
	static Class shortClass;
	static Class integerClass;
	static Class longClass;
	static Class floatClass;
	static Class doubleClass;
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
		// The class is looked up on first use and kept in a static field for later calls. The same
		// lazy pattern is repeated in every getNullAs method below.
		if (numberClass == null) {
			numberClass = loadClass("java.lang.Number"); 
		}
		// isInstance is false for null, so a null prototype falls through to the final branch. The
		// null test in the next branch must come before getClass, or it would throw a
		// NullPointerException instead of the Error.
		if (numberClass.isInstance(nullValue)) {
			return (Number) nullValue;
		} else if (nullValue != null && nullValue.getClass().isArray()) {
			// Array.get boxes primitive elements, so a double[] prototype such as {-999.0} becomes
			// a Double and matches on the next call. Nested arrays unwrap one level per call. An
			// empty array makes Array.get throw ArrayIndexOutOfBoundsException.
			return getNullAsNumber(Array.get(nullValue, 0));
		} else {
			// This is an Error, not an Exception, so a caller catching Exception will not stop it.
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
		// A null prototype is rejected here rather than turned into the text "null".
		if (nullValue == null) {
			throw new Error("failed to extract String from nullValue");
		} else if (nullValue.getClass().isArray()) {
			return getNullAsString(Array.get(nullValue, 0));
		} else {
			// Any non-array object is accepted and rendered with toString, so Integer 5 gives "5".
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
			// Any Number subtype is widened or converted, so Integer -999 gives -999.0.
			return ((Number) nullValue).doubleValue();
		} else if (nullValue != null && nullValue.getClass().isArray()) {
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
			// A Double prototype is rounded to the nearest float, so Double 0.1 becomes 0.1f.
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
			// Fractions are truncated toward zero, so Double 3.7 gives 3.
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
			// Values outside the short range wrap, so Integer 40000 gives -25536.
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
			// Values outside the byte range wrap, so Integer 300 gives 44 and Integer 200 gives
			// -56.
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
			pointFloat2Class = loadClass("com.zalnono.openviz2.fw.PointFloat2"); 
		}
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
		// Throws NullPointerException for null and returns null when value is not an array.
		return value.getClass().getComponentType();
	}
	
	/**
	 * Convert an array of Number objects to a pointfloat2 array.
	 * The length of the input array must be a multiple of 2.
	 * @param array an array of Number objects.
	 * @return a Result with the converted array, of class PointFloat2 [].
	 */
	public static Result convertToPointFloat2(Number [] array) {
		// An empty input passes this check and yields an empty PointFloat2 array with a null mask.
		if (array.length % 2 != 0) {
			throw new Error("number array must make a complete set of pointfloat2 values to convert ");
		}
		
		// Output slot i takes input elements 2i and 2i+1, so 6 numbers become 3 points and slot 2
		// reads elements 4 and 5.
		int numArray = array.length / 2;
		PointFloat2 [] pArray = new PointFloat2[numArray];
		// The mask is made lazily, only on the first masked point, so an input with no nulls
		// returns a null mask.
		NullMask mask = null;
		for (int i = 0; i < numArray; i++) {
			int j = 2 * i;
			if (array[j] == null || array[j + 1] == null) {
				if (mask == null) {
					// The mask is sized by the number of points, not the number of input elements.
					mask = new NullMask(new Dimensions(numArray));
				}
				// The masked slot of pArray is left at its default of null.
				mask.setNull(i, true);
			} else {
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
		// The prototype is resolved once before the loop. A bad prototype throws even when the
		// array holds no matching element.
		Number nN = getNullAsNumber(nullValue); 

		NullMask mask = null;
		for (int i = 0; i < numArray; i++) {
			int j = 2 * i;
			// The null tests must stay ahead of the equals calls, because short-circuiting keeps
			// equals from running on a null element. Number equals also compares the wrapper type,
			// so Integer 5 does not equal Double 5.0 and the prototype must share the elements'
			// class to match.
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
		if (array.length % 3 != 0) {
			throw new Error("number array must make a complete set of pointfloat3 values to convert ");
		}
		
		// Output slot i takes input elements 3i to 3i+2, so 9 numbers become 3 points.
		int numArray = array.length / 3;
		PointFloat3 [] pArray = new PointFloat3[numArray];
		NullMask mask = null;
		for (int i = 0; i < numArray; i++) {
			int j = 3 * i;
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
		if (array.length % 3 != 0) {
			throw new Error("number array must make a complete set of pointfloat3 values to convert ");
		}
		
		int numArray = array.length / 3;
		PointFloat3 [] pArray = new PointFloat3[numArray];
		Number nN = getNullAsNumber(nullValue); 

		NullMask mask = null;
		for (int i = 0; i < numArray; i++) {
			int j = 3 * i;
			// Null tests come first so equals is never called on a null element. A point is masked
			// if any one of its three components matches.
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
		if (array.length % 4 != 0) {
			throw new Error("scalar array must make a complete set of pointfloat4 values to convert ");
		}
		
		// Output slot i takes input elements 4i to 4i+3, so 8 numbers become 2 points.
		int numArray = array.length / 4;
		PointFloat4 [] pArray = new PointFloat4[numArray];
		NullMask mask = null;
		for (int i = 0; i < numArray; i++) {
			int j = 4 * i;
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
		Number nN = getNullAsNumber(nullValue); 

		NullMask mask = null;
		for (int i = 0; i < numArray; i++) {
			int j = 4 * i;
			// Null tests come first so equals is never called on a null element. A point is masked
			// if any one of its four components matches.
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
			if (array[i] == null)  {
				if (mask == null) {
					mask = new NullMask(new Dimensions(array.length));
				}
				mask.setNull(i, true);
			} else { 
				// Masked slots of sArray stay null.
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
		// As in the other Number overloads, equals below matches only a prototype of the same
		// wrapper class.
		Number nN = getNullAsNumber(nullValue);
		NullMask mask = null;
		for (int i = 0; i < array.length; i++) {
			// The null test must come first, or equals would be called on a null element.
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
				// Each number becomes a gray with equal red, green and blue. The float Color
				// constructor only accepts 0.0 to 1.0 and throws IllegalArgumentException
				// otherwise. For example, 0.5 gives components of 128.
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
			if (array[i] == null || array[i].equals(nN))  {
				if (mask == null) {
					mask = new NullMask(new Dimensions(array.length));
				}
				mask.setNull(i, true);
			} else {
				// Same gray mapping and 0.0 to 1.0 range as the plain overload.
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
		// Always throws, whatever the input, including an empty array.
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
	
		// The result is a new array, so changes to it do not reach the input, and the mask is
		// always null.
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
		double nD = getNullAsDouble(nullValue);
		NullMask mask = null;
		for (int i = 0; i < array.length; i++) {
			// This is an exact double comparison. A NaN prototype never matches, since NaN is not
			// equal to itself. A prototype of 0.0 also matches -0.0.
			if (array[i] == nD)  {
				if (mask == null) {
					mask = new NullMask(new Dimensions(array.length));
				}
				mask.setNull(i, true);
			} else {
				// Masked slots keep the array default of 0.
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
			// The cast rounds to the nearest float, and magnitudes beyond the float range become
			// infinity.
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
		// Matching is done on the original double values, before narrowing to float.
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
			// The cast truncates toward zero, so -2.7 gives -2. NaN gives 0, and out-of-range
			// values clamp to Long.MIN_VALUE or Long.MAX_VALUE.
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
		// Matching is done on the original double values, before the cast to long.
		double nD = getNullAsDouble(nullValue);
		NullMask mask = null;
		for (int i = 0; i < array.length; i++) {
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
			// The cast truncates toward zero and clamps, so 3e9 gives 2147483647, and NaN gives 0.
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
		// Matching is done on the double values, so 2.5 is masked only by a 2.5 prototype, not by
		// 2.
		double nD = getNullAsDouble(nullValue);
		NullMask mask = null;
		for (int i = 0; i < array.length; i++) {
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
			// The double is first narrowed to int and then wrapped to short, so 40000.0 gives
			// -25536 and 70000.0 gives 4464.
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
		// Matching is done on the double values, before the cast to short.
		double nD = getNullAsDouble(nullValue);
		NullMask mask = null;
		for (int i = 0; i < array.length; i++) {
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
			// The double is narrowed to int and then wrapped to byte, so 300.0 gives 44 and 200.0
			// gives -56.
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
		// Matching is done on the double values, before the cast to byte.
		double nD = getNullAsDouble(nullValue);
		NullMask mask = null;
		for (int i = 0; i < array.length; i++) {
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
			// Widening float to double is exact, so 0.1f becomes 0.10000000149011612, not 0.1.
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
		// The prototype is narrowed to float so it can be compared with the float elements. A
		// Double 0.1 prototype therefore still matches a stored 0.1f.
		float nF = getNullAsFloat(nullValue);
		NullMask mask = null;
		for (int i = 0; i < array.length; i++) {
			// This is an exact float comparison, so a NaN prototype never masks anything.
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
		// The result is a new array, so changes to it do not reach the input.
		float [] fArray = new float[array.length];
		for (int i = 0; i < array.length; i++) {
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
		// The prototype is narrowed to float so it can be compared with the float elements, as in
		// the double overload above.
		float nF = getNullAsFloat(nullValue);
		NullMask mask = null;
		for (int i = 0; i < array.length; i++) {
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
			// The cast truncates toward zero and clamps at the long limits, and NaN gives 0.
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
		// Matching is done on the float values, before the cast to long.
		float nF = getNullAsFloat(nullValue);
		NullMask mask = null;
		for (int i = 0; i < array.length; i++) {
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
			// The cast truncates toward zero and clamps at the int limits, so 3e9f gives
			// 2147483647, and NaN gives 0.
			iArray[i] = (int) array[i];
		}
		return new Result(iArray, null);
	}
	
}
