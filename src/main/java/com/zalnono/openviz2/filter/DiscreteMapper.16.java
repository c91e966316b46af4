package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;

import java.util.Hashtable;

/**
 * Hashtable subclass whose mapValues overloads turn an array of doubles into an array of one
 * output type. Each overload fills dest in place and returns a NullMask that flags the elements it
 * could not give a value.
 */
public class DiscreteMapper extends Hashtable {

private static final String copyright = "Copyright 1997-2000 Example Vendor";


    /**
     * Hashtable rejects null values, so a mapping to null is represented by this single shared
     * instance. mapValues compares results against it by identity, so only this exact object
     * counts, never an equal one.
     */
    private static Null nullMarker = new Null();

    /**
     * Must be non-null before any mapValues call, since each overload reads the default value and
     * destination null mask from it first.
     */
    private DiscreteDataMap.DataMap dataMap;

    static Class cachedClass;
	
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
						dest[i] = (Object)o;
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
						dest[i] = (Object)o;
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
						
							dest[i] = (Object)o;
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
							dest[i] = (Object)o;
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
							dest[i] = (Object)o;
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
							dest[i] = (Object)o;
						} 
					}
				
				}
			
				return retNulls;
	
			}
			
		}
    }


}
