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
import com.zalnono.openviz2.fw.BinMappingEnum;
import com.zalnono.openviz2.fw.BoundsIntervalEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.OuterOpenBoundEnum;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.util.Common;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/*
 * Maps values into the bins described by a BinnedDataMap.DataMap.
 */
public class BinnedMapper {
	
// Supplies the bounds and the out-of-range settings
	private BinnedDataMap.DataMap dataMap;

	/**
	 * Number of source entries mapped per call. The loops run to this, not to source.length.
	 */
	int valueCount;
	/**
	 * Count of destination values. Every mapValues overload resets it from the destination array.
	 */
	int numValues;
	/**
	 * Length of the bounds array from the last nonUniformMapValues call. It is overwritten on
	 * every call.
	 */
	int inputLength;
	/**
	 * Used only to size the output null mask when the first null is marked.
	 */
	Dimensions dimensions;
	/**
	 * Null mask of the input values. When it is null, no input entry is treated as null.
	 */
	NullMask inputNullMask;
	/**
	 * Indexed by bin, not by source position. A bin marked null turns every value falling in it
	 * null.
	 */
	NullMask inputNullMask2;
	/**
	 * Mask returned by mapValues. It is reset to null at the start of each call.
	 */
	NullMask outputNullMask;

// Breakpoints array and bins
	/**
	 * The breakpoints of the most recent call. The array is kept by reference, so later changes by
	 * the caller show through.
	 */
	double[] breakpoints;
	/**
	 * Read through inputLength, like breakpoints and binEdges, so inputLength must match the
	 * length of the array in use.
	 */
	Date[] bins;
	/**
	 * Edges searched by findBinIndex; every nonUniformMapValues call replaces them.
	 */
	BigDecimal[] binEdges;
	
// Cached class objects
		static Class pointFloat3Class;
		static Class pointFloat2Class;
		static Class colorClass;
		static Class dateClass;
		static Class bigDecimalClass;
		static Class stringClass;
		static Class objectClass;

	public BinnedMapper(BinnedDataMap.DataMap map) {
		dataMap = map;
	}
	
	/**
	 * This is to set the 'NULL' value in the outputNullMask array.
	 * Unlike the inputNullMask, the output  mask is created on the fly, as
	 * needed.
	 * @param index - the position in the output
	 * 
	 **/
	void markNull(int index) {
		// Created only when still null, so marks from an earlier call stay unless the field is
		// reset.
		if (outputNullMask == null)
			outputNullMask = new NullMask(dimensions);
		
		outputNullMask.setNull(index, true);
	}
	/**
		 * This function does a binary search to find the proper interval to put
		 * 'value' into.
		 *
		 * @param value the value for which the interval is needed.
		 * @returns the interval index, or -1 if the value is out of range and
		 *          neither clamped nor wrapped
		 */
		int findBinIndex(double value) {
			// Breakpoints must be ascending with at least two entries. Bin i spans breakpoints[i]
			// to breakpoints[i+1], so results run from 0 to inputLength-2. -1 comes back only when
			// the out-of-range behavior is neither CLAMP nor WRAP.
			int first = 0;
			int last = inputLength-1;
			int mid = 0;
			
			// test for any out of range values
			if (dataMap.getBoundsInterval() == BoundsIntervalEnum.OPEN_RIGHT) {
				
				// binary search for the correct breakpoint to use
				if (value < breakpoints[0]) {
					if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.CLAMP)
						return 0;
					if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.WRAP) {
						value = this.wrapUpCeil(value);
					}else
						return -1;
					
				} else if (((dataMap.getOuterOpenBound() == OuterOpenBoundEnum.OPEN) && value >= breakpoints[inputLength-1]) ||
						((dataMap.getOuterOpenBound() != OuterOpenBoundEnum.OPEN) && value > breakpoints[inputLength-1])) {
					// Reached for values at or above the last breakpoint when the outer bound is
					// OPEN, and above it otherwise. CLAMP gives the last bin.
					if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.CLAMP)
						return (inputLength - 2);
					if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.WRAP) {
						if (dataMap.getOuterOpenBound() == OuterOpenBoundEnum.OPEN) {
							// The OPEN outer bound excludes the last breakpoint, so the wrapped
							// value must land in [first, last).
							value = this.wrapDownFloor(value);
						}
						else {
							// A closed last breakpoint stays reachable, so the wrapped value lands
							// in (first, last].
							value = this.wrapDownCeil(value);
						}
					}
					else
						return -1;
				}
				
				// Wrapped values are searched too, using the adjusted value.
				while (first != last) {
					mid = (first+last)/2;
					if (value < breakpoints[mid]) {
						last = mid;
					}
					else if (value > breakpoints[mid+1]) {
						first = mid+1;
					}
					else {
						// Intervals are closed on the left, so a value on breakpoints[mid+1]
						// belongs to the next bin. A zero-width bin keeps the value, since moving
						// on would pass that bin by.
						if (value == breakpoints[mid+1] && breakpoints[mid] != breakpoints[mid+1]) {
							first = mid+1;
						}
						else {
							break;
						}
					}	
				}
				
				// mid is returned as last computed, also when the loop ends through first == last.
				// With breakpoints {0,1,2} and a closed outer bound, 2.0 moves first to 2 while
				// mid stays 1, the last bin.
				return mid;
			}
			
			else { // (OPEN,CLOSED)
				// Intervals here are closed on the right. With an OPEN outer bound, a value equal
				// to the first breakpoint is out of range. Otherwise the first bin includes it.
				if ((dataMap.getOuterOpenBound() == OuterOpenBoundEnum.OPEN && value <= breakpoints[0]) || (dataMap.getOuterOpenBound() != OuterOpenBoundEnum.OPEN && value < breakpoints[0])) {
					if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.CLAMP)
						return 0;
					if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.WRAP) {
						if (dataMap.getOuterOpenBound() == OuterOpenBoundEnum.OPEN) {
							// The OPEN outer bound excludes the first breakpoint, so the wrapped
							// value lands in (first, last].
							value = this.wrapUpFloor(value);
						}
						else {
							value = this.wrapUpCeil(value);
						}
					}
					else
						return -1;
				}
				else if (value > breakpoints[inputLength-1]) {
					if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.CLAMP)
						return (inputLength - 2);
					// Only values above the last breakpoint get here. An equal value stays in the
					// last bin because right ends are closed.
					if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.WRAP)
						value = this.wrapDownCeil(value);
					else
						return -1;
				}
				
				while (first != last) {
					mid = (first+last)/2;
					if (value < breakpoints[mid]) {
						last = mid;
					}
					else if (value > breakpoints[mid+1]) {
						first = mid+1;
					}
					else {
						// A value on breakpoints[mid] belongs to the previous bin, unless bin mid
						// has zero width. With {0,1,2}, 1.0 ends in bin 0.
						if (value == breakpoints[mid] && breakpoints[mid] != breakpoints[mid+1]) {
							last = mid;
						}
						else {
							break;
						}
					}
					
				}
					
				return mid;
			}
				
		}
	
	/**
	 * Same rules as the double overload, with Date edges in bins. before, after and equals compare
	 * the millisecond times.
	 */
	int findBinIndex(Date value) {
		int first = 0;
		int last = inputLength-1;
		int mid = 0;
		
		if (dataMap.getBoundsInterval() == BoundsIntervalEnum.OPEN_RIGHT) {
			
			// binary search for the correct breakpoint to use
			if (value.before(bins[0])) {
				if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.CLAMP)
					return 0;
				if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.WRAP) {
					value = this.wrapUpCeil(value);
				}else
					return -1;
				
			} else if (((dataMap.getOuterOpenBound() == OuterOpenBoundEnum.OPEN) && (value.after(bins[inputLength-1]) || value.equals(bins[inputLength-1]))) ||
					((dataMap.getOuterOpenBound() != OuterOpenBoundEnum.OPEN) && value.after(bins[inputLength-1]))) {
				if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.CLAMP)
					return (inputLength - 2);
				if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.WRAP) {
					if (dataMap.getOuterOpenBound() == OuterOpenBoundEnum.OPEN) {
						value = this.wrapDownFloor(value);
					}
					else {
						value = this.wrapDownCeil(value);
					}
				}
				else
					return -1;
			}
			
			while (first != last) {
				mid = (first+last)/2;
				if (value.before(bins[mid])) {
					last = mid;
				}
				else if (value.after(bins[mid+1])) {
					first = mid+1;
				}
				else {
					if (value.equals(bins[mid+1]) && ! bins[mid].equals(bins[mid+1])) {
						first = mid+1;
					}
					else {
						break;
					}
				}	
			}
			
			return mid;
		}
		
		else { // (OPEN,CLOSED)
			if ((dataMap.getOuterOpenBound() == OuterOpenBoundEnum.OPEN && (value.before(bins[0]) || value.equals(bins[0]))) || (dataMap.getOuterOpenBound() != OuterOpenBoundEnum.OPEN && value.before(bins[0])))  {
				if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.CLAMP)
					return 0;
				if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.WRAP) {
					if (dataMap.getOuterOpenBound() == OuterOpenBoundEnum.OPEN) {
						value = this.wrapUpFloor(value);
					}
					else {
						value = this.wrapUpCeil(value);
					}
				}
				else
					return -1;
			}
			else if (value.after(bins[inputLength-1])) {
				if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.CLAMP)
					return (inputLength - 2);
				if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.WRAP)
					value = this.wrapDownCeil(value);
				else
					return -1;
			}
			
			while (first != last) {
				mid = (first+last)/2;
				if (value.before(bins[mid])) {
					last = mid;
				}
				else if (value.after(bins[mid+1])) {
					first = mid+1;
				}
				else {
					if (value.equals(bins[mid]) && !bins[mid].equals(bins[mid+1])) {
						last = mid;
					}
					else {
						break;
					}
				}
				
			}
				
			return mid;
		}
		
	}
	
	/**
	 * Same rules as the double overload, with BigDecimal edges in binEdges, ordered by compareTo.
	 */
	int findBinIndex(BigDecimal value) {
		int first = 0;
		int last = inputLength-1;
		int mid = 0;
		
		if (dataMap.getBoundsInterval() == BoundsIntervalEnum.OPEN_RIGHT) {
			
			// binary search for the correct breakpoint to use
			if (value.compareTo(binEdges[0]) < 0) {
				if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.CLAMP)
					return 0;
				if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.WRAP) {
					value = this.wrapUpCeil(value);
				}else
					return -1;
				
			} else if (((dataMap.getOuterOpenBound() == OuterOpenBoundEnum.OPEN) && value.compareTo(binEdges[inputLength-1]) >= 0) ||
					((dataMap.getOuterOpenBound() != OuterOpenBoundEnum.OPEN) && value.compareTo(binEdges[inputLength-1]) > 0)) {
				if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.CLAMP)
					return (inputLength - 2);
				if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.WRAP) {
					if (dataMap.getOuterOpenBound() == OuterOpenBoundEnum.OPEN) {
						value = this.wrapDownFloor(value);
					}
					else {
						value = this.wrapDownCeil(value);
					}
				}
				else
					return -1;
			}
			
			while (first != last) {
				mid = (first+last)/2;
				if (value.compareTo(binEdges[mid]) < 0) {
					last = mid;
				}
				else if (value.compareTo(binEdges[mid+1]) > 0) {
					first = mid+1;
				}
				else {
					if (value.equals(binEdges[mid+1]) && ! binEdges[mid].equals(binEdges[mid+1])) {
						first = mid+1;
					}
					else {
						break;
					}
				}	
			}
			
			return mid;
		}
		
		else { // (OPEN,CLOSED)
			// The right-hand clause needs no OPEN test. A value below the first edge is out of
			// range for either outer bound, and the OPEN case adds only equality.
			if ((dataMap.getOuterOpenBound() == OuterOpenBoundEnum.OPEN && value.compareTo(binEdges[0]) <= 0) || (value.compareTo(binEdges[0]) < 0))  {
				if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.CLAMP)
					return 0;
				if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.WRAP) {
					if (dataMap.getOuterOpenBound() == OuterOpenBoundEnum.OPEN) {
						value = this.wrapUpFloor(value);
					}
					else {
						value = this.wrapUpCeil(value);
					}
				}
				else
					return -1;
			}
			else if (value.compareTo(binEdges[inputLength-1]) > 0) {
				if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.CLAMP)
					return (inputLength - 2);
				if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.WRAP)
					value = this.wrapDownCeil(value);
				else
					return -1;
			}
			
			while (first != last) {
				mid = (first+last)/2;
				if (value.compareTo(binEdges[mid]) < 0) {
					last = mid;
				}
				else if (value.compareTo(binEdges[mid+1]) > 0) {
					first = mid+1;
				}
				else {
					if (value.equals(binEdges[mid]) && !binEdges[mid].equals(binEdges[mid+1])) {
						last = mid;
					}
					else {
						break;
					}
				}
				
			}
				
			return mid;
		}
		
	}
		
		/**
		 * Shifts a value down by whole periods (last minus first breakpoint) into [first, last).
		 * bmax holds the first breakpoint and bmin the last. With 0 and 10, 23 gives 3 and 10
		 * gives 0.
		 */
		double wrapDownFloor(double value) {
			double bmax = breakpoints[0];
			double bmin = breakpoints[inputLength-1];
			
			return value - Math.floor((value - bmax)/(bmin-bmax)) * (bmin-bmax);
		}
		
		/**
		 * Shifts down into (first, last]. With 0 and 10, 20 gives 10 and 23 gives 3.
		 */
		double wrapDownCeil(double value) {
			double bmax = breakpoints[0];
			double bmin = breakpoints[inputLength-1];
			
			return value - (Math.ceil((value - bmax)/(bmin-bmax)) - 1) * (bmin-bmax);
		}
		
		/**
		 * Shifts up into [first, last). With 0 and 10, -3 gives 7 and -10 gives 0.
		 */
		double wrapUpCeil(double value) {
			double bmax = breakpoints[0];
			double bmin = breakpoints[inputLength-1];
			
			return value + (Math.ceil((bmin-value)/(bmin-bmax)) - 1) * (bmin-bmax);

		}
		
		/**
		 * Shifts up into (first, last]. With 0 and 10, -3 gives 7 and 0 gives 10.
		 */
		double wrapUpFloor(double value) {
			double bmax = breakpoints[0];
			double bmin = breakpoints[inputLength-1];
			
			return value + Math.floor((bmin-value)/(bmin-bmax)) * (bmin-bmax);
		}
		
		/**
		 * Long division is enough here. On every call the numerator is positive and at least one
		 * period, so truncation equals floor.
		 */
		Date wrapDownFloor(Date value) {
			long bmax = bins[0].getTime();
			long bmin = bins[inputLength-1].getTime();
			long val = value.getTime();
			
			return new Date(val - (long)(Math.floor((val - bmax)/(bmin-bmax)) * (bmin-bmax)));
		}
		
		Date wrapDownCeil(Date value) {
			long bmax = bins[0].getTime();
			long bmin = bins[inputLength-1].getTime();
			long val = value.getTime();
			
			// divide as double so that ceil sees the fractional part
			return new Date(val - (long)((Math.ceil((double)(val - bmax)/(bmin-bmax)) - 1) * (bmin-bmax)));
		}
		
		Date wrapUpCeil(Date value) {
			long bmax = bins[0].getTime();
			long bmin = bins[inputLength-1].getTime();
			long val = value.getTime();

			// divide as double so that ceil sees the fractional part
			return new Date(val + (long)((Math.ceil((double)(bmin-val)/(bmin-bmax)) -1) * (bmin-bmax)));
		}
		
		/**
		 * As in wrapDownFloor, the numerator is positive on every call, so long division already
		 * floors.
		 */
		Date wrapUpFloor(Date value) {
			long bmax = bins[0].getTime();
			long bmin = bins[inputLength-1].getTime();
			long val = value.getTime();
			
			return new Date(val + (long)(Math.floor((bmin-val)/(bmin-bmax)) * (bmin-bmax)));
		}
		
		/**
		 * Dividing to scale 0 with ROUND_FLOOR yields the whole number of periods.
		 */
		BigDecimal wrapDownFloor(BigDecimal value) {
			BigDecimal bmax = binEdges[0];
			BigDecimal bmin = binEdges[inputLength-1];
			
			return value.subtract(value.subtract(bmax).divide(bmin.subtract(bmax),0,BigDecimal.ROUND_FLOOR).multiply(bmin.subtract(bmax)));
		}
		
		BigDecimal wrapDownCeil(BigDecimal value) {
			BigDecimal bmax = binEdges[0];
			BigDecimal bmin = binEdges[inputLength-1];
			// Built from a double, but 1.0 is exact, so this is exactly one.
			BigDecimal one = new BigDecimal(1.);
			
			return value.subtract(value.subtract(bmax).divide(bmin.subtract(bmax),0,BigDecimal.ROUND_CEILING).subtract(one).multiply(bmin.subtract(bmax)));
		}
		
		BigDecimal wrapUpCeil(BigDecimal value) {
			BigDecimal bmax = binEdges[0];
			BigDecimal bmin = binEdges[inputLength-1];
			BigDecimal one = new BigDecimal(1.);
			
			return value.add(bmin.subtract(value).divide(bmin.subtract(bmax),0,BigDecimal.ROUND_CEILING).subtract(one).multiply(bmin.subtract(bmax)));
		}
		
		BigDecimal wrapUpFloor(BigDecimal value) {
			BigDecimal bmax = binEdges[0];
			BigDecimal bmin = binEdges[inputLength-1];
			
			return value.add(bmin.subtract(value).divide(bmin.subtract(bmax),0,BigDecimal.ROUND_FLOOR).multiply(bmin.subtract(bmax)));
		}
	
	/**
	 * numValues equal bins need numValues+1 edges. Lower 0, upper 10 and numValues 4 give 0, 2.5,
	 * 5, 7.5, 10.
	 */
	double[] createUniformDoubles() {
		double a,b;
		a = dataMap.getLowerDouble();
		b = (dataMap.getUpperDouble() - a) / numValues;
		
		double[] breakpoints = new double[numValues+1];
		for (int i=0; i<=numValues; i++) {
			breakpoints[i] = a + b*i;
		}
		
		return breakpoints;
	}
	
	/**
	 * Each edge is scaled from the lower time and then truncated to whole milliseconds, so the
	 * rounding does not add up from edge to edge.
	 */
	Date[] createUniformDates() {
		long a;
		double b;
		a = dataMap.getLowerTime();
		b = (dataMap.getUpperTime() - a) / numValues;
		
		Date[] bins = new Date[numValues+1];
		for (int i=0; i<=numValues; i++) {
			bins[i] = new Date( a + (long)(b * i) );
		}
		
		return bins;
	}
	
	BigDecimal[] createUniformDecimals() {
		BigDecimal a,b;
		a = dataMap.getLowerBigDecimal();
		b = dataMap.getUpperBigDecimal().subtract(a).divide(new BigDecimal((double) numValues),Common.MAX_BIG_DECIMAL_SCALE,BigDecimal.ROUND_HALF_UP);
		
		BigDecimal[] bins = new BigDecimal[numValues+1];
		for (int i=0; i<=numValues; i++) {
			bins[i] = a.add( b.multiply(new BigDecimal((double) i)) );
		}
		
		return bins;
	}
	
    /**
     * This maps the 'val' values through the map specified into 'result'.
     * Nothing is returned.
     * @param breakpoints array of doubles which define the interval divisions
     * @param source the input data to be mapped
     * @param lvals array of values to use for interval
     * @param delvals array of values to use for out-of-range points
     * @param result the receiving array - already allocated to proper length
     */
    					
    public void nonUniformMapValues(double[] breakpoints, double[] source, double[] lvals, double[] delvals, double[] result)
    {	
    	// inputLength and breakpoints are stored first because findBinIndex reads them from the
    	// fields. lvals needs one entry per bin, breakpoints.length-1 in all.
    	int i, index;
    	
    	this.inputLength = breakpoints.length;
    	this.breakpoints = breakpoints;
		
		boolean imask = (this.inputNullMask == null);
		boolean inputHasNulls = !imask;
		boolean ns = (this.inputNullMask2 == null);

		// Fast path when neither mask is present. It skips the per-element null checks.
		if (imask && ns) { // short version
			for (i=0; i<this.valueCount; i++) {
				index = findBinIndex(source[i]);
				
				// Only USE_DEFAULT and USE_NULL act here. For any other behavior result[i] is left
				// as it was.
				if (index == -1) { // NO_DATA
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						// Only delvals[0] is ever used.
						if (delvals == null)				/* NULL marker */
							this.markNull(i);
						else
							result[i] = delvals[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						this.markNull(i);
				} 
				else  { // valid index - normal result
					result[i] = lvals[index];
				}
			}
		}
		else {
			for (i=0; i<this.valueCount; i++) {
				
				// Null input entries are marked and never looked up.
				if (inputHasNulls && this.inputNullMask.getNull(i))
					markNull(i);
				
				else {
					index = findBinIndex(source[i]);
					
					if (index == -1) { // NO_DATA
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (delvals == null)				/* NULL marker */
								this.markNull(i);
							else
								result[i] = delvals[0];
						}
						else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
							this.markNull(i);
					} // end index == -1
					else if (ns || !this.inputNullMask2.getNull(index)) { // NON_NULL marker
						result[i] = lvals[index];  // normal result
					} /* end index != -1 */ 
					else {
						// The value fell in a bin that inputNullMask2 marks null.
						markNull(i);
					}
				} // end of else 

			} // end for-loop
		} // end of if-else 
    } // end method
    
    					
    /**
     * Same as the double[] overload, writing float results.
     */
    public void nonUniformMapValues(double[] breakpoints, double[] source, float[] lvals, float[] delvals, float[] result)
    {	
    	int i, index;
    	
    	this.inputLength = breakpoints.length;
    	this.breakpoints = breakpoints;
		
		boolean imask = (this.inputNullMask == null);
		boolean inputHasNulls = !imask;
		boolean ns = (this.inputNullMask2 == null);

		if (imask && ns) { // short version
			for (i=0; i<this.valueCount; i++) {
				index = findBinIndex(source[i]);
				
				if (index == -1) { // NO_DATA
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (delvals == null)				/* NULL marker */
							this.markNull(i);
						else
							result[i] = delvals[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						this.markNull(i);
				} 
				else  { // valid index - normal result
					result[i] = lvals[index];
				}
			}
		}
		else {
			for (i=0; i<this.valueCount; i++) {
				
				if (inputHasNulls && this.inputNullMask.getNull(i))
					markNull(i);
				
				else {
					index = findBinIndex(source[i]);
					
					if (index == -1) { // NO_DATA
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (delvals == null)				/* NULL marker */
								this.markNull(i);
							else
								result[i] = delvals[0];
						}
						else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
							this.markNull(i);
					} // end index == -1
					else if (ns || !this.inputNullMask2.getNull(index)) { // NON_NULL marker
						result[i] = lvals[index];  // normal result
					} /* end index != -1 */ 
					else {
						markNull(i);
					}
				} // end of else 

			} // end for-loop
		} // end of if-else 
    } // end method
    
    					
    /**
     * Same as the double[] overload, writing long results.
     */
    public void nonUniformMapValues(double[] breakpoints, double[] source, long[] lvals, long[] delvals, long[] result)
    {	
    	int i, index;
    	
    	this.inputLength = breakpoints.length;
    	this.breakpoints = breakpoints;
		
		boolean imask = (this.inputNullMask == null);
		boolean inputHasNulls = !imask;
		boolean ns = (this.inputNullMask2 == null);

		if (imask && ns) { // short version
			for (i=0; i<this.valueCount; i++) {
				index = findBinIndex(source[i]);
				
				if (index == -1) { // NO_DATA
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (delvals == null)				/* NULL marker */
							this.markNull(i);
						else
							result[i] = delvals[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						this.markNull(i);
				} 
				else  { // valid index - normal result
					result[i] = lvals[index];
				}
			}
		}
		else {
			for (i=0; i<this.valueCount; i++) {
				
				if (inputHasNulls && this.inputNullMask.getNull(i))
					markNull(i);
				
				else {
					index = findBinIndex(source[i]);
					
					if (index == -1) { // NO_DATA
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (delvals == null)				/* NULL marker */
								this.markNull(i);
							else
								result[i] = delvals[0];
						}
						else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
							this.markNull(i);
					} // end index == -1
					else if (ns || !this.inputNullMask2.getNull(index)) { // NON_NULL marker
						result[i] = lvals[index];  // normal result
					} /* end index != -1 */ 
					else {
						markNull(i);
					}
				} // end of else 

			} // end for-loop
		} // end of if-else 
    } // end method
    
    					
    /**
     * Same as the double[] overload, writing int results.
     */
    public void nonUniformMapValues(double[] breakpoints, double[] source, int[] lvals, int[] delvals, int[] result)
    {	
    	int i, index;
    	
    	this.inputLength = breakpoints.length;
    	this.breakpoints = breakpoints;
		
		boolean imask = (this.inputNullMask == null);
		boolean inputHasNulls = !imask;
		boolean ns = (this.inputNullMask2 == null);

		if (imask && ns) { // short version
			for (i=0; i<this.valueCount; i++) {
				index = findBinIndex(source[i]);
				
				if (index == -1) { // NO_DATA
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (delvals == null)				/* NULL marker */
							this.markNull(i);
						else
							result[i] = delvals[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						this.markNull(i);
				} 
				else  { // valid index - normal result
					result[i] = lvals[index];
				}
			}
		}
		else {
			for (i=0; i<this.valueCount; i++) {
				
				if (inputHasNulls && this.inputNullMask.getNull(i))
					markNull(i);
				
				else {
					index = findBinIndex(source[i]);
					
					if (index == -1) { // NO_DATA
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (delvals == null)				/* NULL marker */
								this.markNull(i);
							else
								result[i] = delvals[0];
						}
						else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
							this.markNull(i);
					} // end index == -1
					else if (ns || !this.inputNullMask2.getNull(index)) { // NON_NULL marker
						result[i] = lvals[index];  // normal result
					} /* end index != -1 */ 
					else {
						markNull(i);
					}
				} // end of else 

			} // end for-loop
		} // end of if-else 
    } // end method
    
    					
    /**
     * Same as the double[] overload, writing short results.
     */
    public void nonUniformMapValues(double[] breakpoints, double[] source, short[] lvals, short[] delvals, short[] result)
    {	
    	int i, index;
    	
    	this.inputLength = breakpoints.length;
    	this.breakpoints = breakpoints;
		
		boolean imask = (this.inputNullMask == null);
		boolean inputHasNulls = !imask;
		boolean ns = (this.inputNullMask2 == null);

		if (imask && ns) { // short version
			for (i=0; i<this.valueCount; i++) {
				index = findBinIndex(source[i]);
				
				if (index == -1) { // NO_DATA
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (delvals == null)				/* NULL marker */
							this.markNull(i);
						else
							result[i] = delvals[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						this.markNull(i);
				} 
				else  { // valid index - normal result
					result[i] = lvals[index];
				}
			}
		}
		else {
			for (i=0; i<this.valueCount; i++) {
				
				if (inputHasNulls && this.inputNullMask.getNull(i))
					markNull(i);
				
				else {
					index = findBinIndex(source[i]);
					
					if (index == -1) { // NO_DATA
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (delvals == null)				/* NULL marker */
								this.markNull(i);
							else
								result[i] = delvals[0];
						}
						else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
							this.markNull(i);
					} // end index == -1
					else if (ns || !this.inputNullMask2.getNull(index)) { // NON_NULL marker
						result[i] = lvals[index];  // normal result
					} /* end index != -1 */ 
					else {
						markNull(i);
					}
				} // end of else 

			} // end for-loop
		} // end of if-else 
    } // end method


	/**
	 * Byte overload, with double inputs. Precondition: inputValues and resultArray hold at least
	 * valueCount entries, and outputValuesAtNewLocations has an entry for every index findBinIndex
	 * can return. The loops run to valueCount, not to any array length. With valueCount 0 nothing
	 * is written, but breakpoints is still replaced.
	 */
	public void nonUniformMapValues(double[] newBreakpoints, 
		double[] inputValues, byte[] outputValuesAtNewLocations, 
		byte[] defaultValue, byte[] resultArray) 
	{

		// set the breakpoints on this instance
		this.inputLength = newBreakpoints.length;

		// findBinIndex is given only the value, so this call's breakpoints are handed over through
		// these fields. They must be set before either loop runs.
		this.breakpoints = newBreakpoints;

		// handle null
		boolean noValuesNull = (inputNullMask == null) ? true : false;
		// Its only job is to guard the inputNullMask dereference below. It is always the negation
		// of noValuesNull.
		boolean someValuesNull = (noValuesNull) ? false : true;
		// When this is true, inputNullMask2 is never read.
		boolean noBreakpointsNull = (inputNullMask2 == null) ? true : false;

		// first test for special simple cases
		if (noValuesNull && noBreakpointsNull) {
			// With neither mask present, every value is looked up and no per-value null test runs.
			// The results match what the general loop below would produce.
			for (int i = 0; i < this.valueCount; i++)  
			{
				// -1 marks a value with no bin. Any other result is used directly as an index into
				// outputValuesAtNewLocations.
				int breakpointIndex = findBinIndex(inputValues[i]);
				if (breakpointIndex == -1)
				{
					// If the behavior is neither USE_DEFAULT nor USE_NULL, resultArray[i] keeps
					// its prior value and markNull is not called.
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						// Only defaultValue[0] is used, for every out-of-range value. A null array
						// falls back to markNull, and an empty non-null array throws
						// ArrayIndexOutOfBoundsException.
						if (defaultValue == null)
							this.markNull(i);
						else
							resultArray[i] = defaultValue[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						this.markNull(i);
				}
				else
				{
					resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
				}
			}
			// Skips the general loop, which would only repeat the same work.
			return;
		}

		// A slot passed to markNull is never written here, so it keeps whatever resultArray held
		// before, 0 for a fresh byte array. Only the null mark tells it apart from a real 0.
		for (int i = 0; i < this.valueCount; i++)  
		{
			// A null input is marked without a lookup. Its stored number therefore never reaches
			// findBinIndex and can never pick up the default.
			if (someValuesNull && this.inputNullMask.getNull(i))
			{
				this.markNull(i);
			}
			else
			{
				int breakpointIndex = findBinIndex(inputValues[i]);
				if (breakpointIndex == -1)
				{
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValue == null)
							this.markNull(i);
						else
							resultArray[i] = defaultValue[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						this.markNull(i);
				}
				else
				{
					// The per-bin mask is indexed by bin, not by value. For example, with bins 0
					// to 2 and bin 1 marked null, every value landing in bin 1 is marked null,
					// even though the value itself is present.
					if ((!noBreakpointsNull) && this.inputNullMask2.getNull(breakpointIndex))
					{
						this.markNull(i);
					}
					else
					{
						resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
					}
				}
			}
		}
	}

	/**
	 * Same rules as the byte overload. Entries are copied by reference, so resultArray shares
	 * PointFloat2 instances with outputValuesAtNewLocations. Every out-of-range slot filled from
	 * the default shares defaultValue[0].
	 */
	public void nonUniformMapValues(double[] newBreakpoints, 
		double[] inputValues, PointFloat2[] outputValuesAtNewLocations, 
		PointFloat2[] defaultValue, PointFloat2[] resultArray) 
	{
		// set the breakpoints on this instance
		this.inputLength = newBreakpoints.length;
		this.breakpoints = newBreakpoints;

		// handle null
		boolean noValuesNull = (inputNullMask == null) ? true : false;
		boolean someValuesNull = (noValuesNull) ? false : true;
		boolean noBreakpointsNull = (inputNullMask2 == null) ? true : false;

		// first test for special simple cases
		if (noValuesNull && noBreakpointsNull) {
			for (int i = 0; i < this.valueCount; i++)  
			{
				int breakpointIndex = findBinIndex(inputValues[i]);
				if (breakpointIndex == -1)
				{
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						// All slots that take the default hold the same instance.
						if (defaultValue == null)
							this.markNull(i);
						else
							resultArray[i] = defaultValue[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						this.markNull(i);
				}
				else
				{
					resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
				}
			}
			return;
		}

		for (int i = 0; i < this.valueCount; i++)  
		{
			if (someValuesNull && this.inputNullMask.getNull(i))
			{
				this.markNull(i);
			}
			else
			{
				int breakpointIndex = findBinIndex(inputValues[i]);
				if (breakpointIndex == -1)
				{
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValue == null)
							this.markNull(i);
						else
							resultArray[i] = defaultValue[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						this.markNull(i);
				}
				else
				{
					// Bin nulls are looked up by breakpointIndex, not by i.
					if ((!noBreakpointsNull) && this.inputNullMask2.getNull(breakpointIndex))
					{
						this.markNull(i);
					}
					else
					{
						resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
					}
				}
			}
		}
	}

	/**
	 * Same rules as the byte overload. resultArray shares PointFloat3 instances with
	 * outputValuesAtNewLocations and with defaultValue[0].
	 */
	public void nonUniformMapValues(double[] newBreakpoints, 
		double[] inputValues, PointFloat3[] outputValuesAtNewLocations, 
		PointFloat3[] defaultValue, PointFloat3[] resultArray) 
	{

		// set the breakpoints on this instance
		this.inputLength = newBreakpoints.length;
		this.breakpoints = newBreakpoints;

		// handle null
		boolean noValuesNull = (inputNullMask == null) ? true : false;
		boolean someValuesNull = (noValuesNull) ? false : true;
		boolean noBreakpointsNull = (inputNullMask2 == null) ? true : false;

		// first test for special simple cases
		if (noValuesNull && noBreakpointsNull) {
			for (int i = 0; i < this.valueCount; i++)  
			{
				int breakpointIndex = findBinIndex(inputValues[i]);
				if (breakpointIndex == -1)
				{
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						// All slots that take the default hold the same instance.
						if (defaultValue == null)
							this.markNull(i);
						else
							resultArray[i] = defaultValue[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						this.markNull(i);
				}
				else
				{
					resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
				}
			}
			return;
		}
		for (int i = 0; i < this.valueCount; i++)  
		{
			if (someValuesNull && this.inputNullMask.getNull(i))
			{
				this.markNull(i);
			}
			else
			{
				int breakpointIndex = findBinIndex(inputValues[i]);
				if (breakpointIndex == -1)
				{
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValue == null)
							this.markNull(i);
						else
							resultArray[i] = defaultValue[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						this.markNull(i);
				}
				else
				{
					// Bin nulls are looked up by breakpointIndex, not by i.
					if ((!noBreakpointsNull) && this.inputNullMask2.getNull(breakpointIndex))
					{
						this.markNull(i);
					}
					else
					{
						resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
					}
				}
			}
		}
	}

	/**
	 * Same rules as the byte overload. Date is mutable and entries are shared, not copied, so
	 * changing one Date in place changes every slot and table entry that holds it.
	 */
	public void nonUniformMapValues(double[] newBreakpoints, 
		double[] inputValues, Date[] outputValuesAtNewLocations, 
		Date[] defaultValue, Date[] resultArray) 
	{

		// set the breakpoints on this instance
		this.inputLength = newBreakpoints.length;
		this.breakpoints = newBreakpoints;

		// handle null
		boolean noValuesNull = (inputNullMask == null) ? true : false;
		boolean someValuesNull = (noValuesNull) ? false : true;
		boolean noBreakpointsNull = (inputNullMask2 == null) ? true : false;        

		// first test for special simple cases
		if (noValuesNull && noBreakpointsNull) {
			for (int i = 0; i < this.valueCount; i++)  
			{
				int breakpointIndex = findBinIndex(inputValues[i]);
				if (breakpointIndex == -1)
				{
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						// All slots that take the default hold the same Date.
						if (defaultValue == null)
							this.markNull(i);
						else
							resultArray[i] = defaultValue[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						this.markNull(i);
				}
				else
				{
					resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
				}
			}
			return;
		}

		for (int i = 0; i < this.valueCount; i++)  
		{
			if (someValuesNull && this.inputNullMask.getNull(i))
			{
				this.markNull(i);
			}
			else
			{
				int breakpointIndex = findBinIndex(inputValues[i]);
				if (breakpointIndex == -1)
				{
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValue == null)
							this.markNull(i);
						else
							resultArray[i] = defaultValue[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						this.markNull(i);
				}
				else
				{
					// Bin nulls are looked up by breakpointIndex, not by i.
					if ((!noBreakpointsNull) && this.inputNullMask2.getNull(breakpointIndex))
					{
						this.markNull(i);
					}
					else
					{
						resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
					}
				}
			}
		}
	}

	/**
	 * Same rules as the byte overload, with Color outputs shared by reference with the table and
	 * the default.
	 */
	public void nonUniformMapValues(double[] newBreakpoints, 
		double[] inputValues, Color[] outputValuesAtNewLocations, 
		Color[] defaultValue, Color[] resultArray) 
	{

		// set the breakpoints on this instance
		this.inputLength = newBreakpoints.length;
		this.breakpoints = newBreakpoints;

		// handle null
		boolean noValuesNull = (inputNullMask == null) ? true : false;
		boolean someValuesNull = (noValuesNull) ? false : true;
		boolean noBreakpointsNull = (inputNullMask2 == null) ? true : false;

		// first test for special simple cases
		if (noValuesNull && noBreakpointsNull) {
			for (int i = 0; i < this.valueCount; i++)  
			{
				int breakpointIndex = findBinIndex(inputValues[i]);
				if (breakpointIndex == -1)
				{
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValue == null)
							this.markNull(i);
						else
							resultArray[i] = defaultValue[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						this.markNull(i);
				}
				else
				{
					resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
				}
			}
			return;
		}

		for (int i = 0; i < this.valueCount; i++)  
		{
			if (someValuesNull && this.inputNullMask.getNull(i))
			{
				this.markNull(i);
			}
			else
			{
				int breakpointIndex = findBinIndex(inputValues[i]);
				if (breakpointIndex == -1)
				{
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValue == null)
							this.markNull(i);
						else
							resultArray[i] = defaultValue[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						this.markNull(i);
				}
				else
				{
					// Bin nulls are looked up by breakpointIndex, not by i.
					if ((!noBreakpointsNull) && this.inputNullMask2.getNull(breakpointIndex))
					{
						this.markNull(i);
					}
					else
					{
						resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
					}
				}
			}
		}
	}

	/**
	 * Same rules as the byte overload. A slot passed to markNull keeps its prior reference, which
	 * is null in a fresh array.
	 */
	public void nonUniformMapValues(double[] newBreakpoints, 
		double[] inputValues, String[] outputValuesAtNewLocations, 
		String[] defaultValue, String[] resultArray) 
	{

		// set the breakpoints on this instance
		this.inputLength = newBreakpoints.length;
		this.breakpoints = newBreakpoints;

		// handle null
		boolean noValuesNull = (inputNullMask == null) ? true : false;
		boolean someValuesNull = (noValuesNull) ? false : true;
		boolean noBreakpointsNull = (inputNullMask2 == null) ? true : false;

		// first test for special simple cases
		if (noValuesNull && noBreakpointsNull) {
			for (int i = 0; i < this.valueCount; i++)  
			{
				int breakpointIndex = findBinIndex(inputValues[i]);
				if (breakpointIndex == -1)
				{
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValue == null)
							this.markNull(i);
						else
							resultArray[i] = defaultValue[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						this.markNull(i);
				}
				else
				{
					resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
				}
			}
			return;
		}

		for (int i = 0; i < this.valueCount; i++)  
		{
			if (someValuesNull && this.inputNullMask.getNull(i))
			{
				this.markNull(i);
			}
			else
			{
				int breakpointIndex = findBinIndex(inputValues[i]);
				if (breakpointIndex == -1)
				{
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValue == null)
							this.markNull(i);
						else
							resultArray[i] = defaultValue[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						this.markNull(i);
				}
				else
				{
					// Bin nulls are looked up by breakpointIndex, not by i.
					if ((!noBreakpointsNull) && this.inputNullMask2.getNull(breakpointIndex))
					{
						this.markNull(i);
					}
					else
					{
						resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
					}
				}
			}
		}
	}

	/**
	 * Same rules as the byte overload, with BigDecimal outputs shared by reference with the table
	 * and the default.
	 */
	public void nonUniformMapValues(double[] newBreakpoints, 
		double[] inputValues, BigDecimal[] outputValuesAtNewLocations, 
		BigDecimal[] defaultValue, BigDecimal[] resultArray) 
	{

		// set the breakpoints on this instance
		this.inputLength = newBreakpoints.length;
		this.breakpoints = newBreakpoints;

		// handle null
		boolean noValuesNull = (inputNullMask == null) ? true : false;
		boolean someValuesNull = (noValuesNull) ? false : true;
		boolean noBreakpointsNull = (inputNullMask2 == null) ? true : false;

		// first test for special simple cases
		if (noValuesNull && noBreakpointsNull) {
			for (int i = 0; i < this.valueCount; i++)  
			{
				int breakpointIndex = findBinIndex(inputValues[i]);
				if (breakpointIndex == -1)
				{
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValue == null)
							this.markNull(i);
						else
							resultArray[i] = defaultValue[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						this.markNull(i);
				}
				else
				{
					resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
				}
			}
			return;
		}

		for (int i = 0; i < this.valueCount; i++)  
		{
			if (someValuesNull && this.inputNullMask.getNull(i))
			{
				this.markNull(i);
			}
			else
			{
				int breakpointIndex = findBinIndex(inputValues[i]);
				if (breakpointIndex == -1)
				{
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValue == null)
							this.markNull(i);
						else
							resultArray[i] = defaultValue[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						this.markNull(i);
				}
				else
				{
					// Bin nulls are looked up by breakpointIndex, not by i.
					if ((!noBreakpointsNull) && this.inputNullMask2.getNull(breakpointIndex))
					{
						this.markNull(i);
					}
					else
					{
						resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
					}
				}
			}
		}
	}

	/**
	 * Same rules as the byte overload, for any element type. If resultArray's runtime type is
	 * narrower than a stored element, Java throws ArrayStoreException at that assignment. Earlier
	 * slots will already have been written by then.
	 */
	public void nonUniformMapValues(double[] newBreakpoints, 
		double[] inputValues, Object[] outputValuesAtNewLocations, 
		Object[] defaultValue, Object[] resultArray) 
	{

		// set the breakpoints on this instance
		this.inputLength = newBreakpoints.length;
		this.breakpoints = newBreakpoints;

		// handle null
		boolean noValuesNull = (inputNullMask == null) ? true : false;
		boolean someValuesNull = (noValuesNull) ? false : true;
		boolean noBreakpointsNull = (inputNullMask2 == null) ? true : false;   

		// first test for special simple cases
		if (noValuesNull && noBreakpointsNull) {
			for (int i = 0; i < this.valueCount; i++)  
			{

				int breakpointIndex = findBinIndex(inputValues[i]);
				if (breakpointIndex == -1)
				{
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						// The default's runtime type must also fit resultArray's runtime element
						// type.
						if (defaultValue == null)
							this.markNull(i);
						else
							resultArray[i] = defaultValue[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						this.markNull(i);
				}
				else
				{
					resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
				}
			}
			return;
		}


		for (int i = 0; i < this.valueCount; i++)  
		{
			if (someValuesNull && this.inputNullMask.getNull(i))
			{
				this.markNull(i);
			}
			else
			{
				int breakpointIndex = findBinIndex(inputValues[i]);
				if (breakpointIndex == -1)
				{
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValue == null)
							this.markNull(i);
						else
							resultArray[i] = defaultValue[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						this.markNull(i);
				}
				else
				{
					// Bin nulls are looked up by breakpointIndex, not by i.
					if ((!noBreakpointsNull) && this.inputNullMask2.getNull(breakpointIndex))
					{
						this.markNull(i);
					}
					else
					{
						resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
					}
				}
			}
		}
	}

	/**
	 * Float inputs with double outputs. Otherwise the same rules as the byte overload. Marked
	 * slots keep their prior value, 0.0 in a fresh array.
	 */
	public void nonUniformMapValues(double[] newBreakpoints, 
		float[] inputValues, double[] outputValuesAtNewLocations, 
		double[] defaultValue, double[] resultArray) 
	{

		// set the breakpoints on this instance
		this.inputLength = newBreakpoints.length;
		this.breakpoints = newBreakpoints;

		// handle null
		boolean noValuesNull = (inputNullMask == null) ? true : false;
		boolean someValuesNull = (noValuesNull) ? false : true;
		boolean noBreakpointsNull = (inputNullMask2 == null) ? true : false;

		// first test for special simple cases
		if (noValuesNull && noBreakpointsNull) {
			for (int i = 0; i < this.valueCount; i++)  
			{
				int breakpointIndex = findBinIndex(inputValues[i]);
				if (breakpointIndex == -1)
				{
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValue == null)
							this.markNull(i);
						else
							resultArray[i] = defaultValue[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						this.markNull(i);
				}
				else
				{
					resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
				}
			}
			return;
		}

		for (int i = 0; i < this.valueCount; i++)  
		{
			if (someValuesNull && this.inputNullMask.getNull(i))
			{
				this.markNull(i);
			}
			else
			{
				int breakpointIndex = findBinIndex(inputValues[i]);
				if (breakpointIndex == -1)
				{
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValue == null)
							this.markNull(i);
						else
							resultArray[i] = defaultValue[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						this.markNull(i);
				}
				else
				{
					// Bin nulls are looked up by breakpointIndex, not by i.
					if ((!noBreakpointsNull) && this.inputNullMask2.getNull(breakpointIndex))
					{
						this.markNull(i);
					}
					else
					{
						resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
					}
				}
			}
		}
	}

	/**
	 * Float inputs and outputs. Otherwise the same rules as the byte overload. Marked slots keep
	 * their prior value, 0.0f in a fresh array.
	 */
	public void nonUniformMapValues(double[] newBreakpoints, 
		float[] inputValues, float[] outputValuesAtNewLocations, 
		float[] defaultValue, float[] resultArray) 
	{

		// set the breakpoints on this instance
		this.inputLength = newBreakpoints.length;
		this.breakpoints = newBreakpoints;

		// handle null
		boolean noValuesNull = (inputNullMask == null) ? true : false;
		boolean someValuesNull = (noValuesNull) ? false : true;
		boolean noBreakpointsNull = (inputNullMask2 == null) ? true : false;

		// first test for special simple cases
		if (noValuesNull && noBreakpointsNull) {
			for (int i = 0; i < this.valueCount; i++)  
			{
				int breakpointIndex = findBinIndex(inputValues[i]);
				if (breakpointIndex == -1)
				{
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValue == null)
							this.markNull(i);
						else
							resultArray[i] = defaultValue[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						this.markNull(i);
				}
				else
				{
					resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
				}
			}
			return;
		}

		for (int i = 0; i < this.valueCount; i++)  
		{
			if (someValuesNull && this.inputNullMask.getNull(i))
			{
				this.markNull(i);
			}
			else
			{
				int breakpointIndex = findBinIndex(inputValues[i]);
				if (breakpointIndex == -1)
				{
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValue == null)
							this.markNull(i);
						else
							resultArray[i] = defaultValue[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						this.markNull(i);
				}
				else
				{
					// Bin nulls are looked up by breakpointIndex, not by i.
					if ((!noBreakpointsNull) && this.inputNullMask2.getNull(breakpointIndex))
					{
						this.markNull(i);
					}
					else
					{
						resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
					}
				}
			}
		}
	}

	/**
	 * Float inputs with long outputs. Otherwise the same rules as the byte overload. Marked slots
	 * keep their prior value, 0 in a fresh array.
	 */
	public void nonUniformMapValues(double[] newBreakpoints, 
		float[] inputValues, long[] outputValuesAtNewLocations, 
		long[] defaultValue, long[] resultArray) 
	{

		// set the breakpoints on this instance
		this.inputLength = newBreakpoints.length;
		this.breakpoints = newBreakpoints;

		// handle null
		boolean noValuesNull = (inputNullMask == null) ? true : false;
		boolean someValuesNull = (noValuesNull) ? false : true;
		boolean noBreakpointsNull = (inputNullMask2 == null) ? true : false;

		// first test for special simple cases
		if (noValuesNull && noBreakpointsNull) {
			for (int i = 0; i < this.valueCount; i++)  
			{
				int breakpointIndex = findBinIndex(inputValues[i]);
				if (breakpointIndex == -1)
				{
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValue == null)
							this.markNull(i);
						else
							resultArray[i] = defaultValue[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						this.markNull(i);
				}
				else
				{
					resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
				}
			}
			return;
		}

		for (int i = 0; i < this.valueCount; i++)  
		{
			if (someValuesNull && this.inputNullMask.getNull(i))
			{
				this.markNull(i);
			}
			else
			{
				int breakpointIndex = findBinIndex(inputValues[i]);
				if (breakpointIndex == -1)
				{
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValue == null)
							this.markNull(i);
						else
							resultArray[i] = defaultValue[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						this.markNull(i);
				}
				else
				{
					// Bin nulls are looked up by breakpointIndex, not by i.
					if ((!noBreakpointsNull) && this.inputNullMask2.getNull(breakpointIndex))
					{
						this.markNull(i);
					}
					else
					{
						resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
					}
				}
			}
		}
	}

	/**
	 * Float inputs with int outputs. Otherwise the same rules as the byte overload. Marked slots
	 * keep their prior value, 0 in a fresh array.
	 */
	public void nonUniformMapValues(double[] newBreakpoints, 
		float[] inputValues, int[] outputValuesAtNewLocations, 
		int[] defaultValue, int[] resultArray) 
	{

		// set the breakpoints on this instance
		this.inputLength = newBreakpoints.length;
		this.breakpoints = newBreakpoints;

		// handle null
		boolean noValuesNull = (inputNullMask == null) ? true : false;
		boolean someValuesNull = (noValuesNull) ? false : true;
		boolean noBreakpointsNull = (inputNullMask2 == null) ? true : false;

		// first test for special simple cases
		if (noValuesNull && noBreakpointsNull) {
			for (int i = 0; i < this.valueCount; i++)  
			{
				int breakpointIndex = findBinIndex(inputValues[i]);
				if (breakpointIndex == -1)
				{
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValue == null)
							this.markNull(i);
						else
							resultArray[i] = defaultValue[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						this.markNull(i);
				}
				else
				{
					resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
				}
			}
			return;
		}

		for (int i = 0; i < this.valueCount; i++)  
		{
			if (someValuesNull && this.inputNullMask.getNull(i))
			{
				this.markNull(i);
			}
			else
			{
				int breakpointIndex = findBinIndex(inputValues[i]);
				if (breakpointIndex == -1)
				{
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValue == null)
							this.markNull(i);
						else
							resultArray[i] = defaultValue[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						this.markNull(i);
				}
				else
				{
					// Bin nulls are looked up by breakpointIndex, not by i.
					if ((!noBreakpointsNull) && this.inputNullMask2.getNull(breakpointIndex))
					{
						this.markNull(i);
					}
					else
					{
						resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
					}
				}
			}
		}
	}

	/**
	 * Float inputs with short outputs. Otherwise the same rules as the byte overload. Marked slots
	 * keep their prior value, 0 in a fresh array.
	 */
	public void nonUniformMapValues(double[] newBreakpoints, 
		float[] inputValues, short[] outputValuesAtNewLocations, 
		short[] defaultValue, short[] resultArray) 
	{

		// set the breakpoints on this instance
		this.inputLength = newBreakpoints.length;
		this.breakpoints = newBreakpoints;

		// handle null
		boolean noValuesNull = (inputNullMask == null) ? true : false;
		boolean someValuesNull = (noValuesNull) ? false : true;
		boolean noBreakpointsNull = (inputNullMask2 == null) ? true : false;

		// first test for special simple cases
		if (noValuesNull && noBreakpointsNull) {
			for (int i = 0; i < this.valueCount; i++)  
			{   
				int breakpointIndex = findBinIndex(inputValues[i]);
				if (breakpointIndex == -1)
				{
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValue == null)
							this.markNull(i);
						else
							resultArray[i] = defaultValue[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						this.markNull(i);
				}
				else
				{
					resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
				}
			}
			return;
		}

		for (int i = 0; i < this.valueCount; i++)  
		{
			if (someValuesNull && this.inputNullMask.getNull(i))
			{
				this.markNull(i);
			}
			else
			{
				int breakpointIndex = findBinIndex(inputValues[i]);
				if (breakpointIndex == -1)
				{
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValue == null)
							this.markNull(i);
						else
							resultArray[i] = defaultValue[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						this.markNull(i);
				}
				else
				{
					// Bin nulls are looked up by breakpointIndex, not by i.
					if ((!noBreakpointsNull) && this.inputNullMask2.getNull(breakpointIndex))
					{
						this.markNull(i);
					}
					else
					{
						resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
					}
				}
			}
		}
	}

	// non-uniformly-spaced breakpoints:
	public void nonUniformMapValues(double[] inBreak, float[] inData, byte[] tableData, byte[] defaultValue, byte[] outData)
	{
		// Each call stores the breakpoints in fields before mapping because findBinIndex is given
		// only the value, so it must read the current breakpoints from this instance. Moving these
		// two lines after the loop would search the previous call's breakpoints. Every call
		// overwrites these fields, so two calls running at once on one instance would interfere.
		// valueCount, dataMap and both masks are not set here and must already hold this call's
		// values.
		inputLength = inBreak.length;
		breakpoints = inBreak;

		// The masks are tested once per call, not once per value. The second loop runs when either
		// mask is present, so it can run with inputNullMask null and only the table mask set. In
		// that case use_input_null_mask is what keeps getNull from being called on a null mask.
		final boolean no_input_null_mask = inputNullMask == null;
		final boolean use_input_null_mask = no_input_null_mask ? false : true;
		final boolean no_table_null_mask = inputNullMask2 == null;
		// With no masks at all, this loop skips every mask test. For the same inputs it gives the
		// same outputs as the masked loop would with both masks absent, so any change to the mapping
		// rules must be made in both loops.
		if (no_input_null_mask && no_table_null_mask)
		{
			// markNull receives no reference to outData, so at positions marked null outData keeps
			// whatever it held before the call. Readers must check the null marks rather than trust
			// outData at those positions.
			for (int i = 0; i < valueCount; i++)
			{
				int bin_index = findBinIndex(inData[i]);
				// A result of -1 is taken to mean the value lies in no bin. Any other result is used
				// directly as an index into tableData, so tableData must have an entry for every index
				// findBinIndex can return.
				if (bin_index == -1)
				{
					// The behavior is read again for each out-of-range value. A behavior other than
					// USE_DEFAULT or USE_NULL writes nothing and calls no markNull, leaving outData[i]
					// as it was. dataMap must be non-null whenever some value falls outside every bin,
					// but it is not read when all values land in bins.
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValue == null)
							markNull(i);
						else
						{
							// Only the first element of defaultValue is used, so a default array of any
							// length acts as a single value. A non-null but empty array throws
							// ArrayIndexOutOfBoundsException at the first out-of-range value.
							outData[i] = defaultValue[0];
						}
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						// Under USE_NULL a given default value is ignored.
						markNull(i);
					}
				}
				else
					// Use the bin index to get the intended value
					outData[i] = tableData[bin_index];
			}
		}
		else
		{
			// Same rules as the unmasked loop, plus the two mask checks: the input mask first, by
			// position, then the table mask, by bin.
			for (int i = 0; i < valueCount; i++)
			{
				// The input mask is checked before the bin lookup. A value flagged null in the input
				// is therefore never binned and never receives the default, even under USE_DEFAULT.
				// This mask is indexed by input position i, like inData.
				if (use_input_null_mask && inputNullMask.getNull(i))
				{
					markNull(i);
				}
				else
				{
					int bin_index = findBinIndex(inData[i]);
					if (bin_index == -1)
					{
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
						{
							if (defaultValue == null)
								markNull(i);
							else
							{
								outData[i] = defaultValue[0];
							}
						}
						else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						{
							markNull(i);
						}
					}
					else
					{
						// Use the bin index to get the intended value
						if ((null != inputNullMask2) && (null != inputNullMask2) && inputNullMask2.getNull(bin_index))
						{
							// inputNullMask2 is indexed by bin, not by input. If findBinIndex returns 2,
							// entry 2 of that mask is read; when it is set, every input falling into bin
							// 2 becomes null and tableData[2] is never copied.
							markNull(i);
						}
						else
							outData[i] = tableData[bin_index];
					}
				}

			}
		}
	}

	// non-uniformly-spaced breakpoints:
	public void nonUniformMapValues(double[] inBreak, float[] inData, PointFloat2[] tableData, PointFloat2[] defaultValue, PointFloat2[] outData)
	{
		// PointFloat2 variant. The table element itself is stored in outData, not a copy, so all
		// inputs in the same bin share one instance. The single default element is shared by every
		// out-of-range input.
		inputLength = inBreak.length;
		breakpoints = inBreak;

		final boolean no_input_null_mask = inputNullMask == null;
		final boolean use_input_null_mask = no_input_null_mask ? false : true;
		final boolean no_table_null_mask = inputNullMask2 == null;
		if (no_input_null_mask && no_table_null_mask)
		{
			for (int i = 0; i < valueCount; i++)
			{
				int bin_index = findBinIndex(inData[i]);
				if (bin_index == -1)
				{
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValue == null)
							markNull(i);
						else
						{
							outData[i] = defaultValue[0];
						}
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						markNull(i);
					}
				}
				else
					// Use the bin index to get the intended value
					outData[i] = tableData[bin_index];
			}
		}
		else
		{
			for (int i = 0; i < valueCount; i++)
			{
				if (use_input_null_mask && inputNullMask.getNull(i))
				{
					markNull(i);
				}
				else
				{
					int bin_index = findBinIndex(inData[i]);
					if (bin_index == -1)
					{
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
						{
							if (defaultValue == null)
								markNull(i);
							else
							{
								outData[i] = defaultValue[0];
							}
						}
						else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						{
							markNull(i);
						}
					}
					else
					{
						// Use the bin index to get the intended value
						if ((null != inputNullMask2) && (null != inputNullMask2) && inputNullMask2.getNull(bin_index))
						{
							markNull(i);
						}
						else
							outData[i] = tableData[bin_index];
					}
				}

			}
		}
	}

	// non-uniformly-spaced breakpoints:
	public void nonUniformMapValues(double[] inBreak, float[] inData, PointFloat3[] tableData, PointFloat3[] defaultValue, PointFloat3[] outData)
	{
		// PointFloat3 variant. As with the other reference types, outputs hold the very table or
		// default instances, so several outData entries may point to one object.
		inputLength = inBreak.length;
		breakpoints = inBreak;

		final boolean no_input_null_mask = inputNullMask == null;
		final boolean use_input_null_mask = no_input_null_mask ? false : true;
		final boolean no_table_null_mask = inputNullMask2 == null;
		if (no_input_null_mask && no_table_null_mask)
		{
			for (int i = 0; i < valueCount; i++)
			{
				int bin_index = findBinIndex(inData[i]);
				if (bin_index == -1)
				{
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValue == null)
							markNull(i);
						else
						{
							outData[i] = defaultValue[0];
						}
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						markNull(i);
					}
				}
				else
					// Use the bin index to get the intended value
					outData[i] = tableData[bin_index];
			}
		}
		else
		{
			for (int i = 0; i < valueCount; i++)
			{
				if (use_input_null_mask && inputNullMask.getNull(i))
				{
					markNull(i);
				}
				else
				{
					int bin_index = findBinIndex(inData[i]);
					if (bin_index == -1)
					{
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
						{
							if (defaultValue == null)
								markNull(i);
							else
							{
								outData[i] = defaultValue[0];
							}
						}
						else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						{
							markNull(i);
						}
					}
					else
					{
						// Use the bin index to get the intended value
						if ((null != inputNullMask2) && (null != inputNullMask2) && inputNullMask2.getNull(bin_index))
						{
							markNull(i);
						}
						else
							outData[i] = tableData[bin_index];
					}
				}

			}
		}
	}

	// non-uniformly-spaced breakpoints:
	public void nonUniformMapValues(double[] inBreak, float[] inData, Date[] tableData, Date[] defaultValue, Date[] outData)
	{
		// Date variant. Date is mutable and outputs hold the table or default instances themselves.
		// Changing one output entry afterward also changes its source entry and every other output
		// that shares it.
		inputLength = inBreak.length;
		breakpoints = inBreak;

		final boolean no_input_null_mask = inputNullMask == null;
		final boolean use_input_null_mask = no_input_null_mask ? false : true;
		final boolean no_table_null_mask = inputNullMask2 == null;
		if (no_input_null_mask && no_table_null_mask)
		{
			for (int i = 0; i < valueCount; i++)
			{
				int bin_index = findBinIndex(inData[i]);
				if (bin_index == -1)
				{
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValue == null)
							markNull(i);
						else
						{
							outData[i] = defaultValue[0];
						}
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						markNull(i);
					}
				}
				else
					// Use the bin index to get the intended value
					outData[i] = tableData[bin_index];
			}
		}
		else
		{
			for (int i = 0; i < valueCount; i++)
			{
				if (use_input_null_mask && inputNullMask.getNull(i))
				{
					markNull(i);
				}
				else
				{
					int bin_index = findBinIndex(inData[i]);
					if (bin_index == -1)
					{
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
						{
							if (defaultValue == null)
								markNull(i);
							else
							{
								outData[i] = defaultValue[0];
							}
						}
						else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						{
							markNull(i);
						}
					}
					else
					{
						// Use the bin index to get the intended value
						if ((null != inputNullMask2) && (null != inputNullMask2) && inputNullMask2.getNull(bin_index))
						{
							markNull(i);
						}
						else
							outData[i] = tableData[bin_index];
					}
				}

			}
		}
	}

	// non-uniformly-spaced breakpoints:
	public void nonUniformMapValues(double[] inBreak, float[] inData, Color[] tableData, Color[] defaultValue, Color[] outData)
	{
		// Color variant. Outputs hold the table or default instances, so entries in the same bin
		// refer to the same Color object.
		inputLength = inBreak.length;
		breakpoints = inBreak;

		final boolean no_input_null_mask = inputNullMask == null;
		final boolean use_input_null_mask = no_input_null_mask ? false : true;
		final boolean no_table_null_mask = inputNullMask2 == null;
		if (no_input_null_mask && no_table_null_mask)
		{
			for (int i = 0; i < valueCount; i++)
			{
				int bin_index = findBinIndex(inData[i]);
				if (bin_index == -1)
				{
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValue == null)
							markNull(i);
						else
						{
							outData[i] = defaultValue[0];
						}
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						markNull(i);
					}
				}
				else
					// Use the bin index to get the intended value
					outData[i] = tableData[bin_index];
			}
		}
		else
		{
			for (int i = 0; i < valueCount; i++)
			{
				if (use_input_null_mask && inputNullMask.getNull(i))
				{
					markNull(i);
				}
				else
				{
					int bin_index = findBinIndex(inData[i]);
					if (bin_index == -1)
					{
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
						{
							if (defaultValue == null)
								markNull(i);
							else
							{
								outData[i] = defaultValue[0];
							}
						}
						else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						{
							markNull(i);
						}
					}
					else
					{
						// Use the bin index to get the intended value
						if ((null != inputNullMask2) && (null != inputNullMask2) && inputNullMask2.getNull(bin_index))
						{
							markNull(i);
						}
						else
							outData[i] = tableData[bin_index];
					}
				}

			}
		}
	}

	// non-uniformly-spaced breakpoints:
	public void nonUniformMapValues(double[] inBreak, float[] inData, String[] tableData, String[] defaultValue, String[] outData)
	{
		// String variant. A null element inside tableData or defaultValue is copied into outData as
		// null without a markNull call. It therefore differs from a null produced through the masks
		// or the out-of-range rules.
		inputLength = inBreak.length;
		breakpoints = inBreak;

		final boolean no_input_null_mask = inputNullMask == null;
		final boolean use_input_null_mask = no_input_null_mask ? false : true;
		final boolean no_table_null_mask = inputNullMask2 == null;
		if (no_input_null_mask && no_table_null_mask)
		{
			for (int i = 0; i < valueCount; i++)
			{
				int bin_index = findBinIndex(inData[i]);
				if (bin_index == -1)
				{
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValue == null)
							markNull(i);
						else
						{
							outData[i] = defaultValue[0];
						}
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						markNull(i);
					}
				}
				else
					// Use the bin index to get the intended value
					outData[i] = tableData[bin_index];
			}
		}
		else
		{
			for (int i = 0; i < valueCount; i++)
			{
				if (use_input_null_mask && inputNullMask.getNull(i))
				{
					markNull(i);
				}
				else
				{
					int bin_index = findBinIndex(inData[i]);
					if (bin_index == -1)
					{
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
						{
							if (defaultValue == null)
								markNull(i);
							else
							{
								outData[i] = defaultValue[0];
							}
						}
						else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						{
							markNull(i);
						}
					}
					else
					{
						// Use the bin index to get the intended value
						if ((null != inputNullMask2) && (null != inputNullMask2) && inputNullMask2.getNull(bin_index))
						{
							markNull(i);
						}
						else
							outData[i] = tableData[bin_index];
					}
				}

			}
		}
	}

	// non-uniformly-spaced breakpoints:
	public void nonUniformMapValues(double[] inBreak, float[] inData, BigDecimal[] tableData, BigDecimal[] defaultValue, BigDecimal[] outData)
	{
		// BigDecimal variant. BigDecimal is immutable, so sharing one table instance among many
		// outputs cannot carry a change from one output to another.
		inputLength = inBreak.length;
		breakpoints = inBreak;

		final boolean no_input_null_mask = inputNullMask == null;
		final boolean use_input_null_mask = no_input_null_mask ? false : true;
		final boolean no_table_null_mask = inputNullMask2 == null;
		if (no_input_null_mask && no_table_null_mask)
		{
			for (int i = 0; i < valueCount; i++)
			{
				int bin_index = findBinIndex(inData[i]);
				if (bin_index == -1)
				{
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValue == null)
							markNull(i);
						else
						{
							outData[i] = defaultValue[0];
						}
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						markNull(i);
					}
				}
				else
					// Use the bin index to get the intended value
					outData[i] = tableData[bin_index];
			}
		}
		else
		{
			for (int i = 0; i < valueCount; i++)
			{
				if (use_input_null_mask && inputNullMask.getNull(i))
				{
					markNull(i);
				}
				else
				{
					int bin_index = findBinIndex(inData[i]);
					if (bin_index == -1)
					{
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
						{
							if (defaultValue == null)
								markNull(i);
							else
							{
								outData[i] = defaultValue[0];
							}
						}
						else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						{
							markNull(i);
						}
					}
					else
					{
						// Use the bin index to get the intended value
						if ((null != inputNullMask2) && (null != inputNullMask2) && inputNullMask2.getNull(bin_index))
						{
							markNull(i);
						}
						else
							outData[i] = tableData[bin_index];
					}
				}

			}
		}
	}

	// non-uniformly-spaced breakpoints:
	public void nonUniformMapValues(double[] inBreak, float[] inData, Object[] tableData, Object[] defaultValue, Object[] outData)
	{
		// Object variant. Java arrays are covariant, so outData may be a narrower array passed as
		// Object[]. Storing a table or default element whose runtime type that array does not accept
		// throws ArrayStoreException partway through, after earlier entries are already written.
		inputLength = inBreak.length;
		breakpoints = inBreak;

		final boolean no_input_null_mask = inputNullMask == null;
		final boolean use_input_null_mask = no_input_null_mask ? false : true;
		final boolean no_table_null_mask = inputNullMask2 == null;
		if (no_input_null_mask && no_table_null_mask)
		{
			for (int i = 0; i < valueCount; i++)
			{
				int bin_index = findBinIndex(inData[i]);
				if (bin_index == -1)
				{
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValue == null)
							markNull(i);
						else
						{
							outData[i] = defaultValue[0];
						}
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						markNull(i);
					}
				}
				else
					// Use the bin index to get the intended value
					outData[i] = tableData[bin_index];
			}
		}
		else
		{
			for (int i = 0; i < valueCount; i++)
			{
				if (use_input_null_mask && inputNullMask.getNull(i))
				{
					markNull(i);
				}
				else
				{
					int bin_index = findBinIndex(inData[i]);
					if (bin_index == -1)
					{
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
						{
							if (defaultValue == null)
								markNull(i);
							else
							{
								outData[i] = defaultValue[0];
							}
						}
						else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						{
							markNull(i);
						}
					}
					else
					{
						// Use the bin index to get the intended value
						if ((null != inputNullMask2) && (null != inputNullMask2) && inputNullMask2.getNull(bin_index))
						{
							markNull(i);
						}
						else
							outData[i] = tableData[bin_index];
					}
				}

			}
		}
	}

	// non-uniformly-spaced breakpoints:
	public void nonUniformMapValues(double[] inBreak, long[] inData, double[] tableData, double[] defaultValue, double[] outData)
	{
		// From here on the inputs are long rather than float. Table, default and output share one
		// primitive type, so each output is a plain copy of the table value with no conversion or
		// rounding.
		inputLength = inBreak.length;
		breakpoints = inBreak;

		final boolean no_input_null_mask = inputNullMask == null;
		final boolean use_input_null_mask = no_input_null_mask ? false : true;
		final boolean no_table_null_mask = inputNullMask2 == null;
		if (no_input_null_mask && no_table_null_mask)
		{
			for (int i = 0; i < valueCount; i++)
			{
				int bin_index = findBinIndex(inData[i]);
				if (bin_index == -1)
				{
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValue == null)
							markNull(i);
						else
						{
							outData[i] = defaultValue[0];
						}
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						markNull(i);
					}
				}
				else
					// Use the bin index to get the intended value
					outData[i] = tableData[bin_index];
			}
		}
		else
		{
			for (int i = 0; i < valueCount; i++)
			{
				if (use_input_null_mask && inputNullMask.getNull(i))
				{
					markNull(i);
				}
				else
				{
					int bin_index = findBinIndex(inData[i]);
					if (bin_index == -1)
					{
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
						{
							if (defaultValue == null)
								markNull(i);
							else
							{
								outData[i] = defaultValue[0];
							}
						}
						else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						{
							markNull(i);
						}
					}
					else
					{
						// Use the bin index to get the intended value
						if ((null != inputNullMask2) && (null != inputNullMask2) && inputNullMask2.getNull(bin_index))
						{
							markNull(i);
						}
						else
							outData[i] = tableData[bin_index];
					}
				}

			}
		}
	}

	// non-uniformly-spaced breakpoints:
	public void nonUniformMapValues(double[] inBreak, long[] inData, float[] tableData, float[] defaultValue, float[] outData)
	{
		// long inputs mapped to float outputs. The float table value is copied unchanged; only the
		// bin choice depends on the long input.
		inputLength = inBreak.length;
		breakpoints = inBreak;

		final boolean no_input_null_mask = inputNullMask == null;
		final boolean use_input_null_mask = no_input_null_mask ? false : true;
		final boolean no_table_null_mask = inputNullMask2 == null;
		if (no_input_null_mask && no_table_null_mask)
		{
			for (int i = 0; i < valueCount; i++)
			{
				int bin_index = findBinIndex(inData[i]);
				if (bin_index == -1)
				{
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValue == null)
							markNull(i);
						else
						{
							outData[i] = defaultValue[0];
						}
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						markNull(i);
					}
				}
				else
					// Use the bin index to get the intended value
					outData[i] = tableData[bin_index];
			}
		}
		else
		{
			for (int i = 0; i < valueCount; i++)
			{
				if (use_input_null_mask && inputNullMask.getNull(i))
				{
					markNull(i);
				}
				else
				{
					int bin_index = findBinIndex(inData[i]);
					if (bin_index == -1)
					{
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
						{
							if (defaultValue == null)
								markNull(i);
							else
							{
								outData[i] = defaultValue[0];
							}
						}
						else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						{
							markNull(i);
						}
					}
					else
					{
						// Use the bin index to get the intended value
						if ((null != inputNullMask2) && (null != inputNullMask2) && inputNullMask2.getNull(bin_index))
						{
							markNull(i);
						}
						else
							outData[i] = tableData[bin_index];
					}
				}

			}
		}
	}

	// non-uniformly-spaced breakpoints:
	public void nonUniformMapValues(double[] inBreak, long[] inData, long[] tableData, long[] defaultValue, long[] outData)
	{
		// long inputs mapped to long outputs. The mapped value comes from tableData, never from the
		// input itself, so inputs in one bin all receive the same long.
		inputLength = inBreak.length;
		breakpoints = inBreak;

		final boolean no_input_null_mask = inputNullMask == null;
		final boolean use_input_null_mask = no_input_null_mask ? false : true;
		final boolean no_table_null_mask = inputNullMask2 == null;
		if (no_input_null_mask && no_table_null_mask)
		{
			for (int i = 0; i < valueCount; i++)
			{
				int bin_index = findBinIndex(inData[i]);
				if (bin_index == -1)
				{
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValue == null)
							markNull(i);
						else
						{
							outData[i] = defaultValue[0];
						}
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						markNull(i);
					}
				}
				else
					// Use the bin index to get the intended value
					outData[i] = tableData[bin_index];
			}
		}
		else
		{
			for (int i = 0; i < valueCount; i++)
			{
				if (use_input_null_mask && inputNullMask.getNull(i))
				{
					markNull(i);
				}
				else
				{
					int bin_index = findBinIndex(inData[i]);
					if (bin_index == -1)
					{
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
						{
							if (defaultValue == null)
								markNull(i);
							else
							{
								outData[i] = defaultValue[0];
							}
						}
						else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						{
							markNull(i);
						}
					}
					else
					{
						// Use the bin index to get the intended value
						if ((null != inputNullMask2) && (null != inputNullMask2) && inputNullMask2.getNull(bin_index))
						{
							markNull(i);
						}
						else
							outData[i] = tableData[bin_index];
					}
				}

			}
		}
	}

	// non-uniformly-spaced breakpoints:
	public void nonUniformMapValues(double[] inBreak, long[] inData, int[] tableData, int[] defaultValue, int[] outData)
	{
		// long inputs mapped to int outputs. Each output is the int table value, copied as is.
		inputLength = inBreak.length;
		breakpoints = inBreak;

		final boolean no_input_null_mask = inputNullMask == null;
		final boolean use_input_null_mask = no_input_null_mask ? false : true;
		final boolean no_table_null_mask = inputNullMask2 == null;
		if (no_input_null_mask && no_table_null_mask)
		{
			for (int i = 0; i < valueCount; i++)
			{
				int bin_index = findBinIndex(inData[i]);
				if (bin_index == -1)
				{
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValue == null)
							markNull(i);
						else
						{
							outData[i] = defaultValue[0];
						}
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						markNull(i);
					}
				}
				else
					// Use the bin index to get the intended value
					outData[i] = tableData[bin_index];
			}
		}
		else
		{
			for (int i = 0; i < valueCount; i++)
			{
				if (use_input_null_mask && inputNullMask.getNull(i))
				{
					markNull(i);
				}
				else
				{
					int bin_index = findBinIndex(inData[i]);
					if (bin_index == -1)
					{
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
						{
							if (defaultValue == null)
								markNull(i);
							else
							{
								outData[i] = defaultValue[0];
							}
						}
						else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						{
							markNull(i);
						}
					}
					else
					{
						// Use the bin index to get the intended value
						if ((null != inputNullMask2) && (null != inputNullMask2) && inputNullMask2.getNull(bin_index))
						{
							markNull(i);
						}
						else
							outData[i] = tableData[bin_index];
					}
				}

			}
		}
	}

	// non-uniformly-spaced breakpoints:
	public void nonUniformMapValues(double[] inBreak, long[] inData, short[] tableData, short[] defaultValue, short[] outData)
	{
		// long inputs mapped to short outputs. Each output is the short table value, copied as is,
		// so no narrowing of the input ever takes place.
		inputLength = inBreak.length;
		breakpoints = inBreak;

		final boolean no_input_null_mask = inputNullMask == null;
		final boolean use_input_null_mask = no_input_null_mask ? false : true;
		final boolean no_table_null_mask = inputNullMask2 == null;
		if (no_input_null_mask && no_table_null_mask)
		{
			for (int i = 0; i < valueCount; i++)
			{
				int bin_index = findBinIndex(inData[i]);
				if (bin_index == -1)
				{
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValue == null)
							markNull(i);
						else
						{
							outData[i] = defaultValue[0];
						}
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						markNull(i);
					}
				}
				else
					// Use the bin index to get the intended value
					outData[i] = tableData[bin_index];
			}
		}
		else
		{
			for (int i = 0; i < valueCount; i++)
			{
				if (use_input_null_mask && inputNullMask.getNull(i))
				{
					markNull(i);
				}
				else
				{
					int bin_index = findBinIndex(inData[i]);
					if (bin_index == -1)
					{
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
						{
							if (defaultValue == null)
								markNull(i);
							else
							{
								outData[i] = defaultValue[0];
							}
						}
						else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						{
							markNull(i);
						}
					}
					else
					{
						// Use the bin index to get the intended value
						if ((null != inputNullMask2) && (null != inputNullMask2) && inputNullMask2.getNull(bin_index))
						{
							markNull(i);
						}
						else
							outData[i] = tableData[bin_index];
					}
				}

			}
		}
	}

	/**
	 * Byte version. Each output i gets inputData of the bin holding inputValues[i]. Out-of-range
	 * values take dataDefaultVal[0] or are marked null, as dataMap directs.
	 */
	public void nonUniformMapValues(double[] breakpoints, long[] inputValues, byte[] inputData, byte[] dataDefaultVal, byte[] outputData) {
		// These fields keep this call's breakpoints and length after the call returns. The
		// instance therefore reflects whichever call ran last.
		this.inputLength =  breakpoints.length ;
		this.breakpoints =  breakpoints;

		boolean nonNullInputs = true;
		boolean nonNullData = true;
		int bin;

		if (inputNullMask == null) nonNullInputs = false;
		if (inputNullMask2 == null) nonNullData = false;

		// With neither mask present, this loop skips every mask test. Otherwise it gives the same
		// results as the loop below.
		if (nonNullInputs == false && nonNullData == false) {
			// valueCount bounds the loop, so inputValues and outputData must each hold at least
			// valueCount entries. valueCount is not checked against either array's length.
			for (int i=0; i < this.valueCount; i++) {
				// A long converts to double exactly only up to 2^53 in magnitude. For example,
				// 9007199254740993 becomes 9007199254740992, so nearby large inputs can fall into
				// the same bin.
				bin  =  findBinIndex((double) inputValues[i]);
				if (bin == -1) { // the value is out of range, use default or null
					// If the behavior is neither USE_DEFAULT nor USE_NULL, nothing is written and
					// markNull is not called. outputData[i] then keeps whatever it held before the
					// call.
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						  // Only dataDefaultVal[0] is used. A null array falls back to marking the
						  // element null. A non-null array must hold at least one element, or the
						  // read below throws.
						  if (dataDefaultVal == null) {
							  markNull(i);
						  } else {
							  outputData[i] = dataDefaultVal[0];
						  }
						} else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) { 
							markNull(i);
						}
					} else {
						// bin is used directly as an index, so inputData needs an entry for every
						// bin index findBinIndex can return.
						outputData[i] =  inputData[bin];
					}
			}
		} else  {
			for (int i=0; i < this.valueCount; i++) {
				// The && short-circuits, so inputNullMask is read only when it exists. This loop
				// also runs when only inputNullMask2 is set, and then every input is treated as
				// present.
				if (nonNullInputs == true && inputNullMask.getNull(i)) {
					// A nulled position is never written in outputData. Its old content stays, and
					// the null mark is the only record that it holds no value.
					markNull(i);
				} else {
					bin  =  findBinIndex((double)  inputValues[i]);
					// Out-of-range handling here matches the fast loop, but this path is reached
					// only for inputs that are not null.
					if (bin == -1) { // the value is out of range, use default or null
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (dataDefaultVal == null) {
								markNull(i);
							} else {
								outputData[i] = dataDefaultVal[0];
							}
						  } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) { 
							  markNull(i);
						  }
					} else {
						// check to see if the bin is null
						if ((nonNullData == true) && (inputNullMask2.getNull(bin)) ) {
							markNull(i);
						} else {
							outputData[i] = inputData[bin];
						}
					}
				}
			}
		} 

	}


	/**
	 * PointFloat2 version, with the same rules as the byte version. Outputs hold references to the
	 * input or default objects.
	 */
	public void nonUniformMapValues(double[] breakpoints, long[] inputValues, PointFloat2[] inputData, PointFloat2[] dataDefaultVal, PointFloat2[] outputData) {
		this.inputLength =  breakpoints.length ;
		this.breakpoints =  breakpoints;

		boolean nonNullInputs = true;
		boolean nonNullData = true;
		int bin;

		if (inputNullMask == null) nonNullInputs = false;
		if (inputNullMask2 == null) nonNullData = false;

		if (nonNullInputs == false && nonNullData == false) {
			for (int i=0; i < this.valueCount; i++) {
				bin  =  findBinIndex((double) inputValues[i]);
				if (bin == -1) { // the value is out of range, use default or null
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						  if (dataDefaultVal == null) {
							  markNull(i);
						  } else {
							  // Every out-of-range output receives the same default object, so
							  // they all share it.
							  outputData[i] = dataDefaultVal[0];
						  }
						} else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) { 
							markNull(i);
						}
					} else { 
						// For object types, outputData[i] refers to the same PointFloat2 as
						// inputData[bin], and no copy is made. Every output in one bin shares that
						// single object.
						outputData[i] =  inputData[bin];
					}
			}
		} else  {
			for (int i=0; i < this.valueCount; i++) {
				// A null input is marked before any lookup, so findBinIndex never sees its value.
				if (nonNullInputs == true && inputNullMask.getNull(i)) {
					markNull(i);
				} else {
					bin  =  findBinIndex((double)  inputValues[i]);
					if (bin == -1) { // the value is out of range, use default or null
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (dataDefaultVal == null) {
								markNull(i);
							} else {
								outputData[i] = dataDefaultVal[0];
							}
						  } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) { 
							  markNull(i);
						  }
					} else  {
						// check to see if the bin is null
						if ((nonNullData == true) && (inputNullMask2.getNull(bin)) ) {
							markNull(i);
						} else  {
							outputData[i] = inputData[bin];
						}
					}
				}
			}
		}            

	}


	/**
	 * PointFloat3 version, with the same rules as the byte version. Outputs share the bin's
	 * objects.
	 */
	public void nonUniformMapValues(double[] breakpoints, long[] inputValues, PointFloat3[] inputData, PointFloat3[] dataDefaultVal, PointFloat3[] outputData) {
		this.inputLength =  breakpoints.length ;
		this.breakpoints =  breakpoints;

		boolean nonNullInputs = true;
		boolean nonNullData = true;
		int bin;

		if (inputNullMask == null) nonNullInputs = false;
		if (inputNullMask2 == null) nonNullData = false;

		if (nonNullInputs == false && nonNullData == false) {
			for (int i=0; i < this.valueCount; i++) {
				bin  =  findBinIndex((double) inputValues[i]);
				if (bin == -1) { // the value is out of range, use default or null
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						  if (dataDefaultVal == null) {
							  markNull(i);
						  } else {
							  outputData[i] = dataDefaultVal[0];
						  }
						} else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
							markNull(i);
						}
				} else {
					outputData[i] = inputData[bin];
				}
			}
		} else  {
			for (int i=0; i < this.valueCount; i++) {
				// A null input short-circuits here, so neither the lookup nor the default is used
				// for it.
				if (nonNullInputs == true && inputNullMask.getNull(i)) {
					markNull(i);
				} else {
					bin  =  findBinIndex((double) inputValues[i]);
					// Out-of-range handling here matches the fast loop, applied only to inputs
					// that are not null.
					if (bin == -1) { // the value is out of range, use default or null
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (dataDefaultVal == null) {
								markNull(i);
							} else {
								outputData[i] = dataDefaultVal[0];
							}
						  } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
							  markNull(i);
						  }
					} else {
						// check to see if the bin is null
						if ((nonNullData == true) && (inputNullMask2.getNull(bin)) ) {
							markNull(i);
						} else {
							outputData[i] = inputData[bin];
						}
					}
				}
			}
		}

	}


	/**
	 * Date version, with the same rules as the byte version. Outputs share the bin's Date objects.
	 */
	public void nonUniformMapValues(double[] breakpoints, long[] inputValues, Date[] inputData, Date[] dataDefaultVal, Date[] outputData) {
		this.inputLength =  breakpoints.length ;
		this.breakpoints =  breakpoints;

		boolean nonNullInputs = true;
		boolean nonNullData = true;
		int bin;

		if (inputNullMask == null) nonNullInputs = false;
		if (inputNullMask2 == null) nonNullData = false;

		if (nonNullInputs == false && nonNullData == false) {
			for (int i=0; i < this.valueCount; i++) {
				bin  =  findBinIndex((double) inputValues[i]);
				if (bin == -1) { // the value is out of range, use default or null
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						  if (dataDefaultVal == null) {
							  markNull(i);
						  } else {
							  // All out-of-range outputs share this one Date object.
							  outputData[i] = dataDefaultVal[0];
						  }
						} else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) { 
							markNull(i);
						}
					} else {
						// Date is mutable. Because outputs share the bin's Date object, changing
						// one output changes the bin entry and every other output in that bin.
						outputData[i] =  inputData[bin];
					}
			}
		} else  {
			for (int i=0; i < this.valueCount; i++) {
				if (nonNullInputs == true && inputNullMask.getNull(i)) {
					markNull(i);
				} else {
					bin  =  findBinIndex((double)  inputValues[i]);
					if (bin == -1) { // the value is out of range, use default or null
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (dataDefaultVal == null) {
								markNull(i);
							} else {
								outputData[i] = dataDefaultVal[0];
							}
						  } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) { 
							  markNull(i);
						  }
					} else {
						// check to see if the bin is null
						if ((nonNullData == true) && (inputNullMask2.getNull(bin)) ) {
							markNull(i);
						} else {
							outputData[i] = inputData[bin];
						}
					}
				}
			}
		}
	}



	/**
	 * Color version, with the same rules as the byte version. Outputs share the bin's Color
	 * objects.
	 */
	public void nonUniformMapValues(double[] breakpoints, long[] inputValues, Color[] inputData, Color[] dataDefaultVal, Color[] outputData) {
		this.inputLength =  breakpoints.length ;
		this.breakpoints =  breakpoints;

		boolean nonNullInputs = true;
		boolean nonNullData = true;
		int bin;

		if (inputNullMask == null) nonNullInputs = false;
		if (inputNullMask2 == null) nonNullData = false;

		if (nonNullInputs == false && nonNullData == false) {
			for (int i=0; i < this.valueCount; i++) {
				bin  =  findBinIndex((double) inputValues[i]);
				if (bin == -1) { // the value is out of range, use default or null
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (dataDefaultVal == null) {
							markNull(i);
						} else {
							outputData[i] = dataDefaultVal[0];
						}
					 } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) { 
							markNull(i);
					 }
					} else {
						outputData[i] =  inputData[bin];
					}
			}
		} else  {
			for (int i=0; i < this.valueCount; i++) {
				if (nonNullInputs == true && inputNullMask.getNull(i)) {
					markNull(i);
				} else {
					bin  =  findBinIndex((double) inputValues[i]);
					if (bin == -1) { // the value is out of range, use default or null
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (dataDefaultVal == null) {
								markNull(i);
							} else {
								outputData[i] = dataDefaultVal[0];
							}
						  } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) { 
							  markNull(i);
						  }
					} else {
						// check to see if the bin is null
						if ((nonNullData == true) && (inputNullMask2.getNull(bin)) ) {
							markNull(i);
						} else {
							outputData[i] = inputData[bin];
						}
					}
				}
			}
		}

	}


	/**
	 * String version, with the same rules as the byte version. Outputs hold the bin's String
	 * references.
	 */
	public void nonUniformMapValues(double[] breakpoints, long[] inputValues, String[] inputData, String[] dataDefaultVal, String[] outputData) {
		this.inputLength =  breakpoints.length ;
		this.breakpoints =  breakpoints;

		boolean nonNullInputs = true;
		boolean nonNullData = true;
		int bin;

		if (inputNullMask == null) nonNullInputs = false;
		if (inputNullMask2 == null) nonNullData = false;

		if (nonNullInputs == false && nonNullData == false) {
			for (int i=0; i < this.valueCount; i++) {
				bin  =  findBinIndex((double) inputValues[i]);
				if (bin == -1) { // the value is out of range, use default or null
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						  if (dataDefaultVal == null) {
							  markNull(i);
						  } else {
							  outputData[i] = dataDefaultVal[0];
						  }
						} else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) { 
							markNull(i);
						}
					} else {
						outputData[i] =  inputData[bin];
					}
			}
		} else  {
			for (int i=0; i < this.valueCount; i++) {
				if (nonNullInputs == true && inputNullMask.getNull(i)) {
					markNull(i);
				} else {
					bin  =  findBinIndex((double) inputValues[i]);
					if (bin == -1) { // the value is out of range, use default or null
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (dataDefaultVal == null) {
								markNull(i);
							} else {
								outputData[i] = dataDefaultVal[0];
							}
						  } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) { 
							  markNull(i);
						  }
					} else {
						// check to see if the bin is null
						if ((nonNullData == true) && (inputNullMask2.getNull(bin)) ) {
							markNull(i);
						} else {
							outputData[i] = inputData[bin];
						}
					}
				}
			}
		}

	}


	/**
	 * BigDecimal version, with the same rules as the byte version. Outputs hold the bin's
	 * BigDecimal references.
	 */
	public void nonUniformMapValues(double[] breakpoints, long[] inputValues, BigDecimal[] inputData, BigDecimal[] dataDefaultVal, BigDecimal[] outputData) {
		this.inputLength =  breakpoints.length ;
		this.breakpoints =  breakpoints;

		boolean nonNullInputs = true;
		boolean nonNullData = true;
		int bin;

		if (inputNullMask == null) nonNullInputs = false;
		if (inputNullMask2 == null) nonNullData = false;

		if (nonNullInputs == false && nonNullData == false) {
			for (int i=0; i < this.valueCount; i++) {
				bin  =  findBinIndex((double) inputValues[i]);
				if (bin == -1) { // the value is out of range, use default or null
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						  if (dataDefaultVal == null) {
							  markNull(i);
						  } else {
							  outputData[i] = dataDefaultVal[0];
						  }
						} else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) { 
							markNull(i);
						}
					} else {
						outputData[i] =  inputData[bin];
					}
			} 
		} else  {
			for (int i=0; i < this.valueCount; i++) {
				if (nonNullInputs == true && inputNullMask.getNull(i)) {
					markNull(i);
				} else {
					bin  =  findBinIndex((double) inputValues[i]);
					if (bin == -1) { // the value is out of range, use default or null
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (dataDefaultVal == null) {
								markNull(i);
							} else {
								outputData[i] = dataDefaultVal[0];
							}
						  } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) { 
							  markNull(i);
						  }
					} else {
						// check to see if the bin is null
						if ((nonNullData == true) && (inputNullMask2.getNull(bin)) ) {
							markNull(i);
						} else {
							outputData[i] = inputData[bin];
						}
					}
				}
			}
		}

	}


	/**
	 * Object version, with the same rules as the byte version. Any element type can be passed
	 * through, and outputs refer to the same objects as inputData.
	 */
	public void nonUniformMapValues(double[] breakpoints, long[] inputValues, Object[] inputData, Object[] dataDefaultVal, Object[] outputData) {
		this.inputLength =  breakpoints.length ;
		this.breakpoints =  breakpoints;

		boolean nonNullInputs = true;
		boolean nonNullData = true;
		int bin;

		if (inputNullMask == null) nonNullInputs = false;
		if (inputNullMask2 == null) nonNullData = false;

		if (nonNullInputs == false && nonNullData == false) {
			for (int i=0; i < this.valueCount; i++) {
				bin  =  findBinIndex((double) inputValues[i]);
				if (bin == -1) { // the value is out of range, use default or null
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						  if (dataDefaultVal == null) {
							  markNull(i);
						  } else {
							  outputData[i] = dataDefaultVal[0];
						  }
						} else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) { 
							markNull(i);
						}
					} else {
						// Assigning into an Object[] that was created with a narrower element type
						// throws ArrayStoreException if the entry does not fit.
						outputData[i] =  inputData[bin];
					}
			}
		} else  {
			for (int i=0; i < this.valueCount; i++) {
				if (nonNullInputs == true && inputNullMask.getNull(i)) {
					markNull(i);
				} else {
					bin  =  findBinIndex((double) inputValues[i]);
					if (bin == -1) { // the value is out of range, use default or null
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (dataDefaultVal == null) {
								markNull(i);
							} else {
								outputData[i] = dataDefaultVal[0];
							}
						  } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) { 
							  markNull(i);
						  }
					} else {
						// check to see if the bin is null
						if ((nonNullData == true) && (inputNullMask2.getNull(bin)) ) {
							markNull(i);
						} else {
							outputData[i] = inputData[bin];
						}
					}
				}

			}
		}

	}

	/**
	 * Double version, taking int inputs. Every int converts to double exactly, so the
	 * long-precision limit does not apply here.
	 */
	public void nonUniformMapValues(double[] breakpoints, int[] inputValues, double[] inputData, double[] dataDefaultVal, double[] outputData) {
		this.inputLength =  breakpoints.length ;
		this.breakpoints =  breakpoints;

		boolean nonNullInputs = true;
		boolean nonNullData = true;
		int bin;

		if (inputNullMask == null) nonNullInputs = false;
		if (inputNullMask2 == null) nonNullData = false;

		if (nonNullInputs == false && nonNullData == false) {
			for (int i=0; i < this.valueCount; i++) {
				// An int widens to double with no loss, so the value compared against the
				// breakpoints equals the input.
				bin  =  findBinIndex((double) inputValues[i]);
				if (bin == -1) { // the value is out of range, use default or null
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						  if (dataDefaultVal == null) {
							  markNull(i);
						  } else {
							  outputData[i] = dataDefaultVal[0];
						  }
						} else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) { 
							markNull(i);
						}
					} else {
						outputData[i] =  inputData[bin];
					}
			}
		} else  {
			for (int i=0; i < this.valueCount; i++) {
				if (nonNullInputs == true && inputNullMask.getNull(i)) {
					markNull(i);
				} else {
					bin  =  findBinIndex((double) inputValues[i]);
					if (bin == -1) { // the value is out of range, use default or null
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (dataDefaultVal == null) {
								markNull(i);
							} else {
								outputData[i] = dataDefaultVal[0];
							}
						  } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) { 
							  markNull(i);
						  }
					} else {
						// check to see if the bin is null
						if ((nonNullData == true) && (inputNullMask2.getNull(bin)) ) {
							markNull(i);
						} else {
							outputData[i] = inputData[bin];
						}
					}
				}
			}
		}

	}


	/**
	 * Float version, taking int inputs, with the same null and out-of-range rules as the byte
	 * version.
	 */
	public void nonUniformMapValues(double[] breakpoints, int[] inputValues, float[] inputData, float[] dataDefaultVal, float[] outputData) {
		this.inputLength =  breakpoints.length ;
		this.breakpoints =  breakpoints;

		boolean nonNullInputs = true;
		boolean nonNullData = true;
		int bin;

		if (inputNullMask == null) nonNullInputs = false;
		if (inputNullMask2 == null) nonNullData = false;

		if (nonNullInputs == false && nonNullData == false) {
			for (int i=0; i < this.valueCount; i++) {
				bin  =  findBinIndex((double) inputValues[i]);
				if (bin == -1) { // the value is out of range, use default or null
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						  if (dataDefaultVal == null) {
							  markNull(i);
						  } else {
							  // The default float is copied by value, so later changes to
							  // dataDefaultVal do not affect outputs already written.
							  outputData[i] = dataDefaultVal[0];
						  }
						} else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) { 
							markNull(i);
						}
					} else {
						outputData[i] =  inputData[bin];
					}
			}
		} else  {
			for (int i=0; i < this.valueCount; i++) {
				if (nonNullInputs == true && inputNullMask.getNull(i)) {
					markNull(i);
				} else {
					bin  =  findBinIndex((double) inputValues[i]);
					if (bin == -1) { // the value is out of range, use default or null
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (dataDefaultVal == null) {
								markNull(i);
							} else {
								outputData[i] = dataDefaultVal[0];
							}
						  } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) { 
							  markNull(i);
						  }
					} else {
						// check to see if the bin is null
						if ((nonNullData == true) && (inputNullMask2.getNull(bin)) ) {
							markNull(i);
						} else {
							outputData[i] = inputData[bin];
						}
					}
				}
			}
		}

	}


	/**
	 * Long version, taking int inputs. Only the lookup values are converted, and the long data is
	 * copied unchanged.
	 */
	public void nonUniformMapValues(double[] breakpoints, int[] inputValues, long[] inputData, long[] dataDefaultVal, long[] outputData) {
		this.inputLength =  breakpoints.length ;
		this.breakpoints =  breakpoints;

		boolean nonNullInputs = true;
		boolean nonNullData = true;
		int bin;

		if (inputNullMask == null) nonNullInputs = false;
		if (inputNullMask2 == null) nonNullData = false;

		if (nonNullInputs == false && nonNullData == false) {
			for (int i=0; i < this.valueCount; i++) {
				bin  =  findBinIndex((double) inputValues[i]);
				if (bin == -1) { // the value is out of range, use default or null
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						  if (dataDefaultVal == null) {
							  markNull(i);
						  } else {
							  // The default long is copied by value into each out-of-range
							  // position.
							  outputData[i] = dataDefaultVal[0];
						  }
						} else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) { 
							markNull(i);
						}
					} else {
						outputData[i] =  inputData[bin];
					}
			}
		} else  {
			for (int i=0; i < this.valueCount; i++) {
				if (nonNullInputs == true && inputNullMask.getNull(i)) {
					markNull(i);
				} else {
					bin  =  findBinIndex((double) inputValues[i]);
					if (bin == -1) { // the value is out of range, use default or null
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (dataDefaultVal == null) {
								markNull(i);
							} else {
								outputData[i] = dataDefaultVal[0];
							}
						  } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) { 
							  markNull(i);
						  }
					} else {
						// check to see if the bin is null
						if ((nonNullData == true) && (inputNullMask2.getNull(bin)) ) {
							markNull(i);
						} else {
							outputData[i] = inputData[bin];
						}
					}
				}
			}
		}
	}

	/**
	 * Int version, taking int inputs, with the same null and out-of-range rules as the byte
	 * version.
	 */
	public void nonUniformMapValues(double[] breakpoints, int[] inputValues, int[] inputData, int[] dataDefaultVal, int[] outputData) {
		this.inputLength =  breakpoints.length ;
		this.breakpoints =  breakpoints;

		boolean nonNullInputs = true;
		boolean nonNullData = true;
		int bin;

		if (inputNullMask == null) nonNullInputs = false;
		if (inputNullMask2 == null) nonNullData = false;

		if (nonNullInputs == false && nonNullData == false) {
			for (int i=0; i < this.valueCount; i++) {
				bin  =  findBinIndex((double) inputValues[i]);
				if (bin == -1) { // the value is out of range, use default or null
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						  if (dataDefaultVal == null) {
							  markNull(i);
						  } else {
							  // The default int is copied by value into each out-of-range
							  // position.
							  outputData[i] = dataDefaultVal[0];
						  }
						} else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) { 
							markNull(i);
						}
					} else {
						outputData[i] =  inputData[bin];
					}
			}
		} else  {
			for (int i=0; i < this.valueCount; i++) {
				if (nonNullInputs == true && inputNullMask.getNull(i)) {
					markNull(i);
				} else {
					bin  =  findBinIndex((double) inputValues[i]);
					if (bin == -1) { // the value is out of range, use default or null
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (dataDefaultVal == null) {
								markNull(i);
							} else {
								outputData[i] = dataDefaultVal[0];
							}
						  } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) { 
							  markNull(i);
						  }
					} else {
						// check to see if the bin is null
						if ((nonNullData == true) && (inputNullMask2.getNull(bin)) ) {
							markNull(i);
						} else {
							outputData[i] = inputData[bin];
						}
					}
				}

			}
		}
	}


	/**
	 * Short version, taking int inputs, with the same null and out-of-range rules as the byte
	 * version.
	 */
	public void nonUniformMapValues(double[] breakpoints, int[] inputValues, short[] inputData, short[] dataDefaultVal, short[] outputData) {
		this.inputLength =  breakpoints.length ;
		this.breakpoints =  breakpoints;

		boolean nonNullInputs = true;
		boolean nonNullData = true;
		int bin;

		if (inputNullMask == null) nonNullInputs = false;
		if (inputNullMask2 == null) nonNullData = false;

		if (nonNullInputs == false && nonNullData == false) {
			for (int i=0; i < this.valueCount; i++) {
				bin  =  findBinIndex((double) inputValues[i]);
				if (bin == -1) { // the value is out of range, use default or null
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						  if (dataDefaultVal == null) {
							  markNull(i);
						  } else {
							  // The default short is copied by value into each out-of-range
							  // position.
							  outputData[i] = dataDefaultVal[0];
						  }
						} else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) { 
							markNull(i);
						}
					} else {
						outputData[i] =  inputData[bin];
					}
			}
		} else  {
			for (int i=0; i < this.valueCount; i++) {
				if (nonNullInputs == true && inputNullMask.getNull(i)) {
					markNull(i);
				} else {
					bin  =  findBinIndex((double) inputValues[i]);
					if (bin == -1) { // the value is out of range, use default or null
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (dataDefaultVal == null) {
								markNull(i);
							} else {
								outputData[i] = dataDefaultVal[0];
							}
						  } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) { 
							  markNull(i);
						  }
					} else {
						// check to see if the bin is null
						if ((nonNullData == true) && (inputNullMask2.getNull(bin)) ) {
							markNull(i);
						} else {
							outputData[i] = inputData[bin];
						}
					}
				}

			}
		}
	}

	/**
	 * Maps each input value to the value of the bin it falls in.
	 * @param breakpoints   lower bounds of the bins
	 * @param inputArray    values to map
	 * @param outputValues  value for each bin
	 * @param defaultValues "out of range" default value in its first element, used for
	 * out of range behavior of "USE_DEFAULT"; may be null
	 * @param values        array receiving the mapped values
	 */
	public void nonUniformMapValues(
		double [] breakpoints,
		int [] inputArray, 
		byte [] outputValues,
		byte [] defaultValues,
		byte [] values)
	{
		// Both fields are stored before any lookup and stay set after return. A later call on the
		// same instance replaces them, so one instance should not map with two breakpoint sets at
		// once.
		inputLength = breakpoints.length;
		this.breakpoints = breakpoints;
		// The mask fields are sampled once here, and the branch chosen below depends only on these
		// flags.
		boolean noInputNullMask = (inputNullMask ==  null);
		// The masked branch also runs when only inputNullMask2 exists. Without this flag it would
		// call getNull on a null inputNullMask.
		boolean inputMaskPresent = !noInputNullMask;
		// Used only to choose the fast path. The masked branch tests inputNullMask2 against null
		// itself.
		boolean noInputNullMask2 = (inputNullMask2 ==  null);
		int currInputIndex;

		// Fast path, taken only when neither mask exists, so no per-value mask test is made. If
		// either mask is present, the branch below runs and tests each mask on its own.
		if (noInputNullMask && noInputNullMask2)		// no null masks
		{
			// Only positions 0 to valueCount-1 are written. Any later positions in values keep
			// what they held.
			for (int i = 0; i < valueCount; i++)
			{
				// Worked flow: if this returns 2, values[i] becomes outputValues[2]. outputValues
				// needs an entry for every index the lookup can return. Only -1 is handled as out
				// of range.
				currInputIndex = findBinIndex(inputArray[i]);
				// If it is off the start of the array then check out of range
				if (currInputIndex == -1)
				{
					// Out-of-range rule: USE_DEFAULT writes defaultValues[0], or marks null when
					// no defaults were given. USE_NULL marks null. Any other behavior leaves
					// values[i] as the caller supplied it, so the output array must already hold a
					// usable value there. The behavior is fetched again for every out-of-range
					// value.
					if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						// A null defaults array falls back to null marking. A non-null empty array
						// throws ArrayIndexOutOfBoundsException at defaultValues[0].
						if (defaultValues == null)
							markNull(i);
						else
							values[i] = defaultValues[0];
					}
					else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						markNull(i);
					// else leave current value alone
				}
				else
					values[i] = outputValues[currInputIndex];
			}
		}
		else
		{
			//for each value,
			for (int i = 0; i < valueCount; i++)
			{
				//    if this position in inputNullMask is null
				if (inputMaskPresent && inputNullMask.getNull(i))
				{
					//         mark the corresponding output position as null
					markNull(i);
				}
				else
				{
					// find input value in breakpoints
					currInputIndex = findBinIndex(inputArray[i]);
					// If it is off the start of the array then check out of range
					if (currInputIndex == -1)
					{
						// Same out-of-range rule as the fast path. It is reached only for values
						// not marked null in inputNullMask, so a null input never reaches the bin
						// lookup.
						if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
						{
							if (defaultValues == null)
								markNull(i);
							else
							{
								// The bin mask does not apply here. An out-of-range value gets the
								// default even when inputNullMask2 exists.
								values[i] = defaultValues[0];
							}
						}
						else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
							markNull(i);
						// else leave current value alone
					}
					// If the bin's value is null then mark null.  Otherwise copy the bin's value.
					else if (inputNullMask2 != null && inputNullMask2.getNull(currInputIndex))
					{
						// This test follows the -1 check, so inputNullMask2 is only ever indexed
						// with a found bin index. A bin marked null makes every value in it null,
						// even though outputValues holds an entry for that bin.
						markNull(i);
					}
					else
						values[i] = outputValues[currInputIndex];
				}
			}
		}
	}
	/**
	 * Maps each input value to the value of the bin it falls in.
	 * @param breakpoints   lower bounds of the bins
	 * @param inputArray    values to map
	 * @param outputValues  value for each bin
	 * @param defaultValues "out of range" default value in its first element, used for
	 * out of range behavior of "USE_DEFAULT"; may be null
	 * @param values        array receiving the mapped values
	 */
	public void nonUniformMapValues(
		double [] breakpoints,
		int [] inputArray, 
		PointFloat2 [] outputValues,
		PointFloat2 [] defaultValues,
		PointFloat2 [] values)
	{
		// Same field and precondition rules as the byte overload. breakpoints and inputLength are
		// replaced for the instance.
		inputLength = breakpoints.length;
		this.breakpoints = breakpoints;
		boolean noInputNullMask = (inputNullMask ==  null);
		boolean inputMaskPresent = !noInputNullMask;
		boolean noInputNullMask2 = (inputNullMask2 ==  null);
		int currInputIndex;

		// Fast path when neither mask exists. Otherwise the masked branch below handles the two
		// masks independently.
		if (noInputNullMask && noInputNullMask2)		// no null masks
		{
			for (int i = 0; i < valueCount; i++)
			{
				// Assigning an array element copies the reference. Every value in the same bin
				// shares one PointFloat2 object with outputValues, so changing one output point
				// changes all of them.
				currInputIndex = findBinIndex(inputArray[i]);
					// If it is off the start of the array then check out of range
					if (currInputIndex == -1)
					{
						if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
						{
							// With defaults given, every out-of-range value shares the single
							// object defaultValues[0]. With none, the value is marked null.
							if (defaultValues == null)
								markNull(i);
							else
								values[i] = defaultValues[0];
						}
						else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
							markNull(i);
						// else leave current value alone
					}
					else
						values[i] = outputValues[currInputIndex];
			}
		}
		else
		{
				//for each value,
				for (int i = 0; i < valueCount; i++)
				{
					//    if this position in inputNullMask is null
					if (inputMaskPresent && inputNullMask.getNull(i))
					{
						//         mark the corresponding output position as null
						markNull(i);
					}
					else
					{
						// find input value in breakpoints
						currInputIndex = findBinIndex(inputArray[i]);
						// If it is off the start of the array then check out of range
						if (currInputIndex == -1)
						{
							// Reached only when the input position is not marked null. The bin
							// mask is not consulted for out-of-range values.
							if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
							{
								if (defaultValues == null)
									markNull(i);
								else
									values[i] = defaultValues[0];
							}
							else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
								markNull(i);
							// else leave current value alone
						}
						// If the bin's value is null then mark null.  Otherwise copy the bin's value.
						else if (inputNullMask2 != null && inputNullMask2.getNull(currInputIndex))
						{
							// Indexed by bin, not by position. A null bin makes every value
							// falling into it null.
							markNull(i);
						}
						else
							values[i] = outputValues[currInputIndex];
					}
				}
		}
	}
	/**
	 * Maps each input value to the value of the bin it falls in.
	 * @param breakpoints   lower bounds of the bins
	 * @param inputArray    values to map
	 * @param outputValues  value for each bin
	 * @param defaultValues "out of range" default value in its first element, used for
	 * out of range behavior of "USE_DEFAULT"; may be null
	 * @param values        array receiving the mapped values
	 */
	public void nonUniformMapValues(
		double [] breakpoints,
		int [] inputArray, 
		PointFloat3 [] outputValues,
		PointFloat3 [] defaultValues,
		PointFloat3 [] values)
	{
		// Same field and precondition rules as the byte overload. The loop reads at most
		// valueCount entries of inputArray.
		inputLength = breakpoints.length;
		this.breakpoints = breakpoints;
		int currInputIndex;
		boolean noInputNullMask = (inputNullMask ==  null);
		boolean inputMaskPresent = !noInputNullMask;
		boolean noInputNullMask2 = (inputNullMask2 ==  null);

		if (noInputNullMask && noInputNullMask2)		// no null masks
		{
			for (int i = 0; i < valueCount; i++)
			{
				// Mapped entries are the PointFloat3 objects held in outputValues, not copies.
				// Values sharing a bin share one object.
				currInputIndex = findBinIndex(inputArray[i]);
				// If it is off the start of the array then check out of range
				if (currInputIndex == -1)
				{
					// USE_DEFAULT writes defaultValues[0], shared by every out-of-range value.
					// USE_NULL marks null. Any other behavior leaves the existing entry.
					if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
							markNull(i);
						else
							values[i] = defaultValues[0];
					}
					else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						markNull(i);
					// else leave current value alone
				}
				else
					values[i] = outputValues[currInputIndex];
			}
		}
		else
		{
				//for each value,
				for (int i = 0; i < valueCount; i++)
				{
					//    if this position in inputNullMask is null
					if (inputMaskPresent && inputNullMask.getNull(i))
					{
						//         mark the corresponding output position as null
						markNull(i);
					}
					else
					{
						// find input value in breakpoints
						currInputIndex = findBinIndex(inputArray[i]);
						// If it is off the start of the array then check out of range
						if (currInputIndex == -1)
						{
							if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
							{
								if (defaultValues == null)
									markNull(i);
								else
									values[i] = defaultValues[0];
							}
							else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
								markNull(i);
							// else leave current value alone
						}
						// If the bin's value is null then mark null.  Otherwise copy the bin's value.
						else if (inputNullMask2 != null && inputNullMask2.getNull(currInputIndex))
						{
							// The bin mask is checked only after a bin was found, never with -1.
							markNull(i);
						}
						else
							values[i] = outputValues[currInputIndex];
					}
				}
		}
	}
	/**
	 * Maps each input value to the value of the bin it falls in.
	 * @param breakpoints   lower bounds of the bins
	 * @param inputArray    values to map
	 * @param outputValues  value for each bin
	 * @param defaultValues "out of range" default value in its first element, used for
	 * out of range behavior of "USE_DEFAULT"; may be null
	 * @param values        array receiving the mapped values
	 */
	public void nonUniformMapValues(
		double [] breakpoints,
		int [] inputArray, 
		Date [] outputValues,
		Date [] defaultValues,
		Date [] values)
	{
		// Same field and precondition rules as the byte overload.
		inputLength = breakpoints.length;
		this.breakpoints = breakpoints;
		int currInputIndex;
		boolean noInputNullMask = (inputNullMask ==  null);
		boolean inputMaskPresent = !noInputNullMask;
		boolean noInputNullMask2 = (inputNullMask2 ==  null);

		if (noInputNullMask && noInputNullMask2)		// no null masks
		{
			for (int i = 0; i < valueCount; i++)
			{
				// Date is mutable, and each mapped entry is the same Date object as in
				// outputValues. Calling setTime on one output changes every value in that bin, and
				// the table entry too.
				currInputIndex = findBinIndex(inputArray[i]);
				// If it is off the start of the array then check out of range
				if (currInputIndex == -1)
				{
					// Every out-of-range value given the default refers to the one Date in
					// defaultValues[0].
					if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
							markNull(i);
						else
							values[i] = defaultValues[0];
					}
					else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						markNull(i);
					// else leave current value alone
				}
				else
					values[i] = outputValues[currInputIndex];
			}
		}
		else
		{
				//for each value,
				for (int i = 0; i < valueCount; i++)
				{
					//    if this position in inputNullMask is null
					if (inputMaskPresent && inputNullMask.getNull(i))
					{
						//         mark the corresponding output position as null
						markNull(i);
					}
					else
					{
						// find input value in breakpoints
						currInputIndex = findBinIndex(inputArray[i]);
						// If it is off the start of the array then check out of range
						if (currInputIndex == -1)
						{
							// Reached only for input positions not marked null. A null input never
							// reaches the bin lookup.
							if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
							{
								if (defaultValues == null)
									markNull(i);
								else
									values[i] = defaultValues[0];
							}
							else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
								markNull(i);
							// else leave current value alone
						}
						// If the bin's value is null then mark null.  Otherwise copy the bin's value.
						else if (inputNullMask2 != null && inputNullMask2.getNull(currInputIndex))
						{
							// A bin marked null in inputNullMask2 wins over its Date in
							// outputValues.
							markNull(i);
						}
						else
							values[i] = outputValues[currInputIndex];
					}
				}
		}
	}
	/**
	 * Maps each input value to the value of the bin it falls in.
	 * @param breakpoints   lower bounds of the bins
	 * @param inputArray    values to map
	 * @param outputValues  value for each bin
	 * @param defaultValues "out of range" default value in its first element, used for
	 * out of range behavior of "USE_DEFAULT"; may be null
	 * @param values        array receiving the mapped values
	 */
	public void nonUniformMapValues(
		double [] breakpoints,
		int [] inputArray, 
		Color [] outputValues,
		Color [] defaultValues,
		Color [] values)
	{
		// Same field and precondition rules as the byte overload.
		inputLength = breakpoints.length;
		this.breakpoints = breakpoints;
		int currInputIndex;
		boolean noInputNullMask = (inputNullMask ==  null);
		boolean inputMaskPresent = !noInputNullMask;
		boolean noInputNullMask2 = (inputNullMask2 ==  null);

		if (noInputNullMask && noInputNullMask2)		// no null masks
		{
			for (int i = 0; i < valueCount; i++)
			{
				// Output entries are the Color objects from outputValues, shared by reference
				// across every value in the same bin.
				currInputIndex = findBinIndex(inputArray[i]);
				// If it is off the start of the array then check out of range
				if (currInputIndex == -1)
				{
					// For any behavior other than USE_DEFAULT or USE_NULL, values[i] keeps
					// whatever Color the caller left there, including null.
					if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
							markNull(i);
						else
							values[i] = defaultValues[0];
					}
					else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						markNull(i);
					// else leave current value alone
				}
				else
					values[i] = outputValues[currInputIndex];
			}
		}
		else
		{
				//for each value,
				for (int i = 0; i < valueCount; i++)
				{
					//    if this position in inputNullMask is null
					if (inputMaskPresent && inputNullMask.getNull(i))
					{
						//         mark the corresponding output position as null
						markNull(i);
					}
					else
					{
						// find input value in breakpoints
						currInputIndex = findBinIndex(inputArray[i]);
						// If it is off the start of the array then check out of range
						if (currInputIndex == -1)
						{
							if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
							{
								if (defaultValues == null)
									markNull(i);
								else
									values[i] = defaultValues[0];
							}
							else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
								markNull(i);
							// else leave current value alone
						}
						// If the bin's value is null then mark null.  Otherwise copy the bin's value.
						else if (inputNullMask2 != null && inputNullMask2.getNull(currInputIndex))
						{
							// The bin mask is indexed by bin, so one null bin marks many output
							// positions.
							markNull(i);
						}
						else
							values[i] = outputValues[currInputIndex];
					}
				}
		}
	}
	/**
	 * Maps each input value to the value of the bin it falls in.
	 * @param breakpoints   lower bounds of the bins
	 * @param inputArray    values to map
	 * @param outputValues  value for each bin
	 * @param defaultValues "out of range" default value in its first element, used for
	 * out of range behavior of "USE_DEFAULT"; may be null
	 * @param values        array receiving the mapped values
	 */
	public void nonUniformMapValues(
		double [] breakpoints,
		int [] inputArray, 
		String [] outputValues,
		String [] defaultValues,
		String [] values)
	{
		// Same field and precondition rules as the byte overload.
		inputLength = breakpoints.length;
		this.breakpoints = breakpoints;
		int currInputIndex;
		boolean noInputNullMask = (inputNullMask ==  null);
		boolean inputMaskPresent = !noInputNullMask;
		boolean noInputNullMask2 = (inputNullMask2 ==  null);

		if (noInputNullMask && noInputNullMask2)		// no null masks
		{
			for (int i = 0; i < valueCount; i++)
			{
				// Each output entry is the String reference from outputValues for the found bin.
				currInputIndex = findBinIndex(inputArray[i]);
				// If it is off the start of the array then check out of range
				if (currInputIndex == -1)
				{
					// A null defaultValues array turns USE_DEFAULT into null marking for
					// out-of-range values.
					if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
							markNull(i);
						else
							values[i] = defaultValues[0];
					}
					else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						markNull(i);
					// else leave current value alone
				}
				else
					values[i] = outputValues[currInputIndex];
			}
		}
		else
		{
				//for each value,
				for (int i = 0; i < valueCount; i++)
				{
					//    if this position in inputNullMask is null
					if (inputMaskPresent && inputNullMask.getNull(i))
					{
						//         mark the corresponding output position as null
						markNull(i);
					}
					else
					{
						// find input value in breakpoints
						currInputIndex = findBinIndex(inputArray[i]);
						// If it is off the start of the array then check out of range
						if (currInputIndex == -1)
						{
							if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
							{
								if (defaultValues == null)
									markNull(i);
								else
									values[i] = defaultValues[0];
							}
							else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
								markNull(i);
							// else leave current value alone
						}
						// If the bin's value is null then mark null.  Otherwise copy the bin's value.
						else if (inputNullMask2 != null && inputNullMask2.getNull(currInputIndex))
						{
							// Checked only after a real bin index was found. A null bin overrides
							// its String.
							markNull(i);
						}
						else
							values[i] = outputValues[currInputIndex];
					}
				}
		}
	}
	/**
	 * Maps each input value to the value of the bin it falls in.
	 * @param breakpoints   lower bounds of the bins
	 * @param inputArray    values to map
	 * @param outputValues  value for each bin
	 * @param defaultValues "out of range" default value in its first element, used for
	 * out of range behavior of "USE_DEFAULT"; may be null
	 * @param values        array receiving the mapped values
	 */
	public void nonUniformMapValues(
		double [] breakpoints,
		int [] inputArray, 
		BigDecimal [] outputValues,
		BigDecimal [] defaultValues,
		BigDecimal [] values)
	{
		// Same field and precondition rules as the byte overload.
		inputLength = breakpoints.length;
		this.breakpoints = breakpoints;
		int currInputIndex;
		boolean noInputNullMask = (inputNullMask ==  null);
		boolean inputMaskPresent = !noInputNullMask;
		boolean noInputNullMask2 = (inputNullMask2 ==  null);

		if (noInputNullMask && noInputNullMask2)		// no null masks
		{
			for (int i = 0; i < valueCount; i++)
			{
				// Output entries are the BigDecimal references from outputValues for each found
				// bin.
				currInputIndex = findBinIndex(inputArray[i]);
				// If it is off the start of the array then check out of range
				if (currInputIndex == -1)
				{
					// Only defaultValues[0] is read. Any further entries in the defaults array are
					// never used.
					if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
							markNull(i);
						else
							values[i] = defaultValues[0];
					}
					else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						markNull(i);
					// else leave current value alone
				}
				else
					values[i] = outputValues[currInputIndex];
			}
		}
		else
		{
				//for each value,
				for (int i = 0; i < valueCount; i++)
				{
					//    if this position in inputNullMask is null
					if (inputMaskPresent && inputNullMask.getNull(i))
					{
						//         mark the corresponding output position as null
						markNull(i);
					}
					else
					{
						// find input value in breakpoints
						currInputIndex = findBinIndex(inputArray[i]);
						// If it is off the start of the array then check out of range
						if (currInputIndex == -1)
						{
							if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
							{
								if (defaultValues == null)
									markNull(i);
								else
									values[i] = defaultValues[0];
							}
							else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
								markNull(i);
							// else leave current value alone
						}
						// If the bin's value is null then mark null.  Otherwise copy the bin's value.
						else if (inputNullMask2 != null && inputNullMask2.getNull(currInputIndex))
						{
							markNull(i);
						}
						else
							values[i] = outputValues[currInputIndex];
					}
				}
		}
	}
	/**
	 * Maps each input value to the value of the bin it falls in.
	 * @param breakpoints   lower bounds of the bins
	 * @param inputArray    values to map
	 * @param outputValues  value for each bin
	 * @param defaultValues "out of range" default value in its first element, used for
	 * out of range behavior of "USE_DEFAULT"; may be null
	 * @param values        array receiving the mapped values
	 */
	public void nonUniformMapValues(
		double [] breakpoints,
		int [] inputArray, 
		Object [] outputValues,
		Object [] defaultValues,
		Object [] values)
	{
		// Same field and precondition rules as the byte overload.
		inputLength = breakpoints.length;
		this.breakpoints = breakpoints;
		int currInputIndex;
		boolean noInputNullMask = (inputNullMask ==  null);
		boolean inputMaskPresent = !noInputNullMask;
		boolean noInputNullMask2 = (inputNullMask2 ==  null);

		if (noInputNullMask && noInputNullMask2)		// no null masks
		{
			for (int i = 0; i < valueCount; i++)
			{
				// values may be a subtype array at run time. Storing an element of another class
				// from outputValues or defaultValues then throws ArrayStoreException.
				currInputIndex = findBinIndex(inputArray[i]);
				// If it is off the start of the array then check out of range
				if (currInputIndex == -1)
				{
					// The out-of-range rule matches the other overloads: a default, null marking,
					// or the entry left unchanged.
					if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
							markNull(i);
						else
							values[i] = defaultValues[0];
					}
					else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						markNull(i);
					// else leave current value alone
				}
				else
					values[i] = outputValues[currInputIndex];
			}
		}
		else
		{
				//for each value,
				for (int i = 0; i < valueCount; i++)
				{
					//    if this position in inputNullMask is null
					if (inputMaskPresent && inputNullMask.getNull(i))
					{
						//         mark the corresponding output position as null
						markNull(i);
					}
					else
					{
						// find input value in breakpoints
						currInputIndex = findBinIndex(inputArray[i]);
						// If it is off the start of the array then check out of range
						if (currInputIndex == -1)
						{
							if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
							{
								if (defaultValues == null)
									markNull(i);
								else
									values[i] = defaultValues[0];
							}
							else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
								markNull(i);
							// else leave current value alone
						}
						// If the bin's value is null then mark null.  Otherwise copy the bin's value.
						else if (inputNullMask2 != null && inputNullMask2.getNull(currInputIndex))
						{
							// A bin marked null in inputNullMask2 makes every value falling into
							// it null.
							markNull(i);
						}
						else
							values[i] = outputValues[currInputIndex];
					}
				}
		}
	}
	/**
	 * Maps each input value to the value of the bin it falls in.
	 * @param breakpoints   lower bounds of the bins
	 * @param inputArray    values to map
	 * @param outputValues  value for each bin
	 * @param defaultValues "out of range" default value in its first element, used for
	 * out of range behavior of "USE_DEFAULT"; may be null
	 * @param values        array receiving the mapped values
	 */
	public void nonUniformMapValues(
		double [] breakpoints,
		short [] inputArray, 
		double [] outputValues,
		double [] defaultValues,
		double [] values)
	{
		// This overload takes short input and primitive outputs. Output copies are plain value
		// copies, so positions never share state.
		inputLength = breakpoints.length;
		this.breakpoints = breakpoints;
		int currInputIndex;

		boolean noInputNullMask = (inputNullMask ==  null);
		boolean inputMaskPresent = !noInputNullMask;
		boolean noInputNullMask2 = (inputNullMask2 ==  null);

		if (noInputNullMask && noInputNullMask2)		// no null masks
		{
			for (int i = 0; i < valueCount; i++)
			{
				// The short input value is handed to the same bin lookup as int input.
				currInputIndex = findBinIndex(inputArray[i]);
				// If it is off the start of the array then check out of range
				if (currInputIndex == -1)
				{
					// For any behavior other than USE_DEFAULT or USE_NULL, values[i] keeps the
					// double the caller placed there.
					if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
							markNull(i);
						else
							values[i] = defaultValues[0];
					}
					else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						markNull(i);
					// else leave current value alone
				}
				else
					values[i] = outputValues[currInputIndex];
			}
		}
		else
		{
				//for each value,
				for (int i = 0; i < valueCount; i++)
				{
					//    if this position in inputNullMask is null
					if (inputMaskPresent && inputNullMask.getNull(i))
					{
						//         mark the corresponding output position as null
						markNull(i);
					}
					else
					{
						// find input value in breakpoints
						currInputIndex = findBinIndex(inputArray[i]);
						// If it is off the start of the array then check out of range
						if (currInputIndex == -1)
						{
							if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
							{
								if (defaultValues == null)
									markNull(i);
								else
									values[i] = defaultValues[0];
							}
							else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
								markNull(i);
							// else leave current value alone
						}
						// If the bin's value is null then mark null.  Otherwise copy the bin's value.
						else if (inputNullMask2 != null && inputNullMask2.getNull(currInputIndex))
						{
							// The bin mask is consulted only after a bin index other than -1 was
							// found.
							markNull(i);
						}
						else
							values[i] = outputValues[currInputIndex];
					}
				}
		}
	}
	/**
	 * Maps each input value to the value of the bin it falls in.
	 * @param breakpoints   lower bounds of the bins
	 * @param inputArray    values to map
	 * @param outputValues  value for each bin
	 * @param defaultValues "out of range" default value in its first element, used for
	 * out of range behavior of "USE_DEFAULT"; may be null
	 * @param values        array receiving the mapped values
	 */
	public void nonUniformMapValues(
		double [] breakpoints,
		short [] inputArray, 
		float [] outputValues,
		float [] defaultValues,
		float [] values)
	{
		// Same field and precondition rules as the byte overload, with short input.
		inputLength = breakpoints.length;
		this.breakpoints = breakpoints;
		boolean noInputNullMask = (inputNullMask ==  null);
		boolean inputMaskPresent = !noInputNullMask;
		boolean noInputNullMask2 = (inputNullMask2 ==  null);
		int currInputIndex;

		if (noInputNullMask && noInputNullMask2)		// no null masks
		{
			for (int i = 0; i < valueCount; i++)
			{
				// A found index selects outputValues at that index, so outputValues must cover
				// every index the lookup can return.
				currInputIndex = findBinIndex(inputArray[i]);
				// If it is off the start of the array then check out of range
				if (currInputIndex == -1)
				{
					// USE_DEFAULT with a non-null defaults array copies the float in
					// defaultValues[0].
					if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
							markNull(i);
						else
							values[i] = defaultValues[0];
					}
					else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						markNull(i);
					// else leave current value alone
				}
				else
					values[i] = outputValues[currInputIndex];
			}
		}
		else
		{
				//for each value,
				for (int i = 0; i < valueCount; i++)
				{
					//    if this position in inputNullMask is null
					if (inputMaskPresent && inputNullMask.getNull(i))
					{
						//         mark the corresponding output position as null
						markNull(i);
					}
					else
					{
						// find input value in breakpoints
						currInputIndex = findBinIndex(inputArray[i]);
						// If it is off the start of the array then check out of range
						if (currInputIndex == -1)
						{
							if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
							{
								if (defaultValues == null)
									markNull(i);
								else
									values[i] = defaultValues[0];
							}
							else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
								markNull(i);
							// else leave current value alone
						}
						// If the bin's value is null then mark null.  Otherwise copy the bin's value.
						else if (inputNullMask2 != null && inputNullMask2.getNull(currInputIndex))
						{
							// A null bin overrides its float value for every position mapped to
							// it.
							markNull(i);
						}
						else
							values[i] = outputValues[currInputIndex];
					}
				}
		}
	}
	/**
	 * Maps each input value to the value of the bin it falls in.
	 * @param breakpoints   lower bounds of the bins
	 * @param inputArray    values to map
	 * @param outputValues  value for each bin
	 * @param defaultValues "out of range" default value in its first element, used for
	 * out of range behavior of "USE_DEFAULT"; may be null
	 * @param values        array receiving the mapped values
	 */
	public void nonUniformMapValues(
		double [] breakpoints,
		short [] inputArray, 
		long [] outputValues,
		long [] defaultValues,
		long [] values)
	{
		// Same field and precondition rules as the byte overload, with short input.
		inputLength = breakpoints.length;
		this.breakpoints = breakpoints;
		int currInputIndex;

		boolean noInputNullMask = (inputNullMask ==  null);
		boolean inputMaskPresent = !noInputNullMask;
		boolean noInputNullMask2 = (inputNullMask2 ==  null);

		if (noInputNullMask && noInputNullMask2)		// no null masks
		{
			for (int i = 0; i < valueCount; i++)
			{
				// Output entries are primitive long copies of the bin's value.
				currInputIndex = findBinIndex(inputArray[i]);
				// If it is off the start of the array then check out of range
				if (currInputIndex == -1)
				{
					// For USE_DEFAULT, an empty non-null defaults array throws
					// ArrayIndexOutOfBoundsException at index 0.
					if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
							markNull(i);
						else
							values[i] = defaultValues[0];
					}
					else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						markNull(i);
					// else leave current value alone
				}
				else
					values[i] = outputValues[currInputIndex];
			}
		}
		else
		{
				//for each value,
				for (int i = 0; i < valueCount; i++)
				{
					//    if this position in inputNullMask is null
					if (inputMaskPresent && inputNullMask.getNull(i))
					{
						//         mark the corresponding output position as null
						markNull(i);
					}
					else
					{
						// find input value in breakpoints
						currInputIndex = findBinIndex(inputArray[i]);
						// If it is off the start of the array then check out of range
						if (currInputIndex == -1)
						{
							if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
							{
								if (defaultValues == null)
									markNull(i);
								else
									values[i] = defaultValues[0];
							}
							else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
								markNull(i);
							// else leave current value alone
						}
						// If the bin's value is null then mark null.  Otherwise copy the bin's value.
						else if (inputNullMask2 != null && inputNullMask2.getNull(currInputIndex))
						{
							// Indexed by bin, not by value position.
							markNull(i);
						}
						else
							values[i] = outputValues[currInputIndex];
					}
				}
		}
	}
	/**
	 * Maps each input value to the value of the bin it falls in.
	 * @param breakpoints   lower bounds of the bins
	 * @param inputArray    values to map
	 * @param outputValues  value for each bin
	 * @param defaultValues "out of range" default value in its first element, used for
	 * out of range behavior of "USE_DEFAULT"; may be null
	 * @param values        array receiving the mapped values
	 */
	public void nonUniformMapValues(
		double [] breakpoints,
		short [] inputArray, 
		int [] outputValues,
		int [] defaultValues,
		int [] values)
	{
		// Same field and precondition rules as the byte overload, with short input.
		inputLength = breakpoints.length;
		this.breakpoints = breakpoints;
		int currInputIndex;

		boolean noInputNullMask = (inputNullMask ==  null);
		boolean inputMaskPresent = !noInputNullMask;
		boolean noInputNullMask2 = (inputNullMask2 ==  null);

		if (noInputNullMask && noInputNullMask2)		// no null masks
		{
			for (int i = 0; i < valueCount; i++)
			{
				// Output entries are primitive int copies of the bin's value.
				currInputIndex = findBinIndex(inputArray[i]);
				// If it is off the start of the array then check out of range
				if (currInputIndex == -1)
				{
					// For any behavior other than USE_DEFAULT or USE_NULL, values[i] keeps its
					// prior int.
					if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
							markNull(i);
						else
							values[i] = defaultValues[0];
					}
					else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						markNull(i);
					// else leave current value alone
				}
				else
					values[i] = outputValues[currInputIndex];
			}
		}
		else
		{
				//for each value,
				for (int i = 0; i < valueCount; i++)
				{
					//    if this position in inputNullMask is null
					if (inputMaskPresent && inputNullMask.getNull(i))
					{
						//         mark the corresponding output position as null
						markNull(i);
					}
					else
					{
						// find input value in breakpoints
						currInputIndex = findBinIndex(inputArray[i]);
						// If it is off the start of the array then check out of range
						if (currInputIndex == -1)
						{
							if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
							{
								if (defaultValues == null)
									markNull(i);
								else
									values[i] = defaultValues[0];
							}
							else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
								markNull(i);
							// else leave current value alone
						}
						// If the bin's value is null then mark null.  Otherwise copy the bin's value.
						else if (inputNullMask2 != null && inputNullMask2.getNull(currInputIndex))
						{
							// The bin mask is reached only for values whose own input is not
							// marked null.
							markNull(i);
						}
						else
							values[i] = outputValues[currInputIndex];
					}
				}
		}
	}
	/**
	 * Maps each input value to the value of the bin it falls in.
	 * @param breakpoints   lower bounds of the bins
	 * @param inputArray    values to map
	 * @param outputValues  value for each bin
	 * @param defaultValues "out of range" default value in its first element, used for
	 * out of range behavior of "USE_DEFAULT"; may be null
	 * @param values        array receiving the mapped values
	 */
	public void nonUniformMapValues(
		double [] breakpoints,
		short [] inputArray, 
		short [] outputValues,
		short [] defaultValues,
		short [] values)
	{
		// Same field and precondition rules as the byte overload. Input and output are both short
		// here.
		inputLength = breakpoints.length;
		this.breakpoints = breakpoints;
		int currInputIndex;

		boolean noInputNullMask = (inputNullMask ==  null);
		boolean inputMaskPresent = !noInputNullMask;
		boolean noInputNullMask2 = (inputNullMask2 ==  null);

		if (noInputNullMask && noInputNullMask2)		// no null masks
		{
			for (int i = 0; i < valueCount; i++)
			{
				// The found bin index selects the short in outputValues at that index, and only -1
				// is taken as out of range.
				currInputIndex = findBinIndex(inputArray[i]);
				// If it is off the start of the array then check out of range
				if (currInputIndex == -1)
				{
					// USE_DEFAULT copies defaultValues[0], or marks null when defaults are absent.
					// USE_NULL always marks null.
					if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
							markNull(i);
						else
							values[i] = defaultValues[0];
					}
					else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						markNull(i);
					// else leave current value alone
				}
				else
					values[i] = outputValues[currInputIndex];
			}
		}
		else
		{
				//for each value,
				for (int i = 0; i < valueCount; i++)
				{
					//    if this position in inputNullMask is null
					if (inputMaskPresent && inputNullMask.getNull(i))
					{
						//         mark the corresponding output position as null
						markNull(i);
					}
					else
					{
						// find input value in breakpoints
						currInputIndex = findBinIndex(inputArray[i]);
						// If it is off the start of the array then check out of range
						if (currInputIndex == -1)
						{
							if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
							{
								if (defaultValues == null)
									markNull(i);
								else
									values[i] = defaultValues[0];
							}
							else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
								markNull(i);
							// else leave current value alone
						}
						// If the bin's value is null then mark null.  Otherwise copy the bin's value.
						else if (inputNullMask2 != null && inputNullMask2.getNull(currInputIndex))
						{
							// Checked after the -1 test, so inputNullMask2 never sees an index of
							// -1.
							markNull(i);
						}
						else
							values[i] = outputValues[currInputIndex];
					}
				}
		}
	}

	// Each input value is mapped to the table entry of the bin it falls in;
	// values outside all bins follow the data map's out-of-range behavior.
	public void nonUniformMapValues(double[] breakpoints,
		short[] inValues, byte[] table, byte[] defaults, byte[] outValues) {

		int i = 0;
		int index = 0;
		boolean noInputNulls = false;
		boolean hasInputNulls = false;
		boolean noOutputNulls = false;

		this.inputLength = breakpoints.length;
		this.breakpoints = breakpoints;

		// The unmasked loop below runs only when both masks are absent. If either mask is set, the
		// masked loop handles the input check and the bin check together.
		noInputNulls = (this.inputNullMask == null);
		hasInputNulls = !noInputNulls;
		noOutputNulls = (this.inputNullMask2 == null);

		if (noInputNulls && noOutputNulls) {
			for (i=0;i<this.valueCount;i++) {
				index = findBinIndex(inValues[i]);
				// An index of -1 means the value fell in no bin, and table is not read for it.
				if (index == -1) {
					// Any behavior other than USE_DEFAULT or USE_NULL leaves outValues[i]
					// unassigned, so it keeps whatever the caller put there.
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						// Only defaults[0] is ever read, so a single default serves every
						// out-of-range value. A null defaults array makes the position null
						// instead.
						if (defaults == null)
							markNull(i);
						else
							outValues[i] = defaults[0];
					} else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(i);
					}
				} else {
					// Example: if findBinIndex returns 2 for inValues[0], outValues[0] receives
					// table[2]. table needs an entry for every index findBinIndex can return.
					outValues[i] = table[index];
				}
			}
			// Returning here keeps the masked loop below from visiting the same positions a second
			// time.
			return;
		}

		for (i=0;i<this.valueCount;i++) {
			// The input null check comes first, so a null input is never looked up, and neither a
			// default nor a table value is written for it.
			if (hasInputNulls && this.inputNullMask.getNull(i)) {
				markNull(i);
			} else {
				index = findBinIndex(inValues[i]);
				if (index == -1) {
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaults == null)
							markNull(i);
						else
							outValues[i] = defaults[0];
					} else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(i);
					}
				} else {
					// Example: if inputNullMask2 marks bin 1 as null, every input landing in bin 1
					// is marked null and table[1] is never copied out.
					if (this.inputNullMask2 != null && this.inputNullMask2.getNull(index))
						markNull(i);
					else
						outValues[i] = table[index];
				}
			}
		}
	}

	/**
	 * Follows the same rules as the byte-table overload above, with PointFloat2 entries.
	 * outValues[i] receives the same reference held in table or defaults, so all positions mapped
	 * to one bin share one object.
	 */
	public void nonUniformMapValues(double[] breakpoints, short[] inValues, 
		PointFloat2[] table, PointFloat2[] defaults, PointFloat2[] outValues) {

		int i = 0;
		int index = 0;
		boolean noInputNulls = false;
		boolean hasInputNulls = false;
		boolean noOutputNulls = false;

		this.inputLength = breakpoints.length;
		this.breakpoints = breakpoints;

		noInputNulls = (this.inputNullMask == null);
		hasInputNulls = !noInputNulls;
		noOutputNulls = (this.inputNullMask2 == null);

		if (noInputNulls && noOutputNulls) {
			for (i=0;i<this.valueCount;i++) {
				index = findBinIndex(inValues[i]);
				if (index == -1) {
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaults == null)
							markNull(i);
						else
							outValues[i] = defaults[0];
					} else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(i);
					}
				} else {
					// Several output positions can end up holding the identical table element
					// here.
					outValues[i] = table[index];
				}
			}
			return;
		}

		for (i=0;i<this.valueCount;i++) {
			if (hasInputNulls && this.inputNullMask.getNull(i)) {
				markNull(i);
			} else {
				index = findBinIndex(inValues[i]);
				if (index == -1) {
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaults == null)
							markNull(i);
						else
							outValues[i] = defaults[0];
					} else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(i);
					}
				} else {
					if (this.inputNullMask2 != null && this.inputNullMask2.getNull(index))
						markNull(i);
					else
						outValues[i] = table[index];
				}
			}
		}
	}

	/**
	 * Follows the same rules with PointFloat3 entries. Output positions share the table's or the
	 * default's element objects rather than getting their own.
	 */
	public void nonUniformMapValues(double[] breakpoints, short[] inValues, 
		PointFloat3[] table, PointFloat3[] defaults, PointFloat3[] outValues) {

		int i = 0;
		int index = 0;
		boolean noInputNulls = false;
		boolean hasInputNulls = false;
		boolean noOutputNulls = false;

		this.inputLength = breakpoints.length;
		this.breakpoints = breakpoints;

		noInputNulls = (this.inputNullMask == null);
		hasInputNulls = !noInputNulls;
		noOutputNulls = (this.inputNullMask2 == null);

		if (noInputNulls && noOutputNulls) {
			for (i=0;i<this.valueCount;i++) {
				index = findBinIndex(inValues[i]);
				if (index == -1) {
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaults == null)
							markNull(i);
						else
							outValues[i] = defaults[0];
					} else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(i);
					}
				} else {
					// When a bin is hit, the element of table itself is stored, not a new point.
					outValues[i] = table[index];
				}
			}
			return;
		}

		for (i=0;i<this.valueCount;i++) {
			if (hasInputNulls && this.inputNullMask.getNull(i)) {
				markNull(i);
			} else {
				index = findBinIndex(inValues[i]);
				if (index == -1) {
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaults == null)
							markNull(i);
						else
							outValues[i] = defaults[0];
					} else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(i);
					}
				} else {
					if (this.inputNullMask2 != null && this.inputNullMask2.getNull(index))
						markNull(i);
					else
						outValues[i] = table[index];
				}
			}
		}
	}

	/**
	 * Follows the same rules with Date entries. Date is mutable, so changing one output element
	 * also changes the table entry and every other output mapped to the same bin.
	 */
	public void nonUniformMapValues(double[] breakpoints, short[] inValues, 
		Date[] table, Date[] defaults, Date[] outValues) {

		int i = 0;
		int index = 0;
		boolean noInputNulls = false;
		boolean hasInputNulls = false;
		boolean noOutputNulls = false;

		this.inputLength = breakpoints.length;
		this.breakpoints = breakpoints;

		noInputNulls = (this.inputNullMask == null);
		hasInputNulls = !noInputNulls;
		noOutputNulls = (this.inputNullMask2 == null);

		if (noInputNulls && noOutputNulls) {
			for (i=0;i<this.valueCount;i++) {
				index = findBinIndex(inValues[i]);
				if (index == -1) {
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaults == null)
							markNull(i);
						else
							outValues[i] = defaults[0];
					} else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(i);
					}
				} else {
					// defaults[0] likewise becomes shared by every out-of-range position that uses
					// it.
					outValues[i] = table[index];
				}
			}
			return;
		}

		for (i=0;i<this.valueCount;i++) {
			if (hasInputNulls && this.inputNullMask.getNull(i)) {
				markNull(i);
			} else {
				index = findBinIndex(inValues[i]);
				if (index == -1) {
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaults == null)
							markNull(i);
						else
							outValues[i] = defaults[0];
					} else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(i);
					}
				} else {
					if (this.inputNullMask2 != null && this.inputNullMask2.getNull(index))
						markNull(i);
					else
						outValues[i] = table[index];
				}
			}
		}
	}

	/**
	 * Follows the same rules with Color entries. Each output position refers to the table's or the
	 * default's Color object.
	 */
	public void nonUniformMapValues(double[] breakpoints, short[] inValues, 
		Color[] table, Color[] defaults, Color[] outValues) {

		int i = 0;
		int index = 0;
		boolean noInputNulls = false;
		boolean hasInputNulls = false;
		boolean noOutputNulls = false;

		this.inputLength = breakpoints.length;
		this.breakpoints = breakpoints;

		noInputNulls = (this.inputNullMask == null);
		hasInputNulls = !noInputNulls;
		noOutputNulls = (this.inputNullMask2 == null);

		if (noInputNulls && noOutputNulls) {
			for (i=0;i<this.valueCount;i++) {
				index = findBinIndex(inValues[i]);
				if (index == -1) {
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaults == null)
							markNull(i);
						else
							outValues[i] = defaults[0];
					} else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(i);
					}
				} else {
					outValues[i] = table[index];
				}
			}
			return;
		}

		for (i=0;i<this.valueCount;i++) {
			if (hasInputNulls && this.inputNullMask.getNull(i)) {
				markNull(i);
			} else {
				index = findBinIndex(inValues[i]);
				if (index == -1) {
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaults == null)
							markNull(i);
						else
							outValues[i] = defaults[0];
					} else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(i);
					}
				} else {
					if (this.inputNullMask2 != null && this.inputNullMask2.getNull(index))
						markNull(i);
					else
						outValues[i] = table[index];
				}
			}
		}
	}

	/**
	 * Follows the same rules with String entries. An out-of-range position under an unhandled
	 * behavior keeps its earlier string, which may be null.
	 */
	public void nonUniformMapValues(double[] breakpoints, short[] inValues, 
		String[] table, String[] defaults, String[] outValues) {

		int i = 0;
		int index = 0;
		boolean noInputNulls = false;
		boolean hasInputNulls = false;
		boolean noOutputNulls = false;

		this.inputLength = breakpoints.length;
		this.breakpoints = breakpoints;

		noInputNulls = (this.inputNullMask == null);
		hasInputNulls = !noInputNulls;
		noOutputNulls = (this.inputNullMask2 == null);

		if (noInputNulls && noOutputNulls) {
			for (i=0;i<this.valueCount;i++) {
				index = findBinIndex(inValues[i]);
				if (index == -1) {
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaults == null)
							markNull(i);
						else
							outValues[i] = defaults[0];
					} else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(i);
					}
				} else {
					outValues[i] = table[index];
				}
			}
			return;
		}

		for (i=0;i<this.valueCount;i++) {
			if (hasInputNulls && this.inputNullMask.getNull(i)) {
				markNull(i);
			} else {
				index = findBinIndex(inValues[i]);
				if (index == -1) {
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaults == null)
							markNull(i);
						else
							outValues[i] = defaults[0];
					} else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(i);
					}
				} else {
					if (this.inputNullMask2 != null && this.inputNullMask2.getNull(index))
						markNull(i);
					else
						outValues[i] = table[index];
				}
			}
		}
	}

	/**
	 * Follows the same rules with BigDecimal entries. Each output position refers to the table's
	 * or the default's element.
	 */
	public void nonUniformMapValues(double[] breakpoints, short[] inValues, 
		BigDecimal[] table, BigDecimal[] defaults, BigDecimal[] outValues) {

		int i = 0;
		int index = 0;
		boolean noInputNulls = false;
		boolean hasInputNulls = false;
		boolean noOutputNulls = false;

		this.inputLength = breakpoints.length;
		this.breakpoints = breakpoints;

		noInputNulls = (this.inputNullMask == null);
		hasInputNulls = !noInputNulls;
		noOutputNulls = (this.inputNullMask2 == null);

		if (noInputNulls && noOutputNulls) {
			for (i=0;i<this.valueCount;i++) {
				index = findBinIndex(inValues[i]);
				if (index == -1) {
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaults == null)
							markNull(i);
						else
							outValues[i] = defaults[0];
					} else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(i);
					}
				} else {
					outValues[i] = table[index];
				}
			}
			return;
		}

		for (i=0;i<this.valueCount;i++) {
			if (hasInputNulls && this.inputNullMask.getNull(i)) {
				markNull(i);
			} else {
				index = findBinIndex(inValues[i]);
				if (index == -1) {
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaults == null)
							markNull(i);
						else
							outValues[i] = defaults[0];
					} else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(i);
					}
				} else {
					if (this.inputNullMask2 != null && this.inputNullMask2.getNull(index))
						markNull(i);
					else
						outValues[i] = table[index];
				}
			}
		}
	}

	// mapping from short to Object is generic
	public void nonUniformMapValues(double[] breakpoints, short[] inValues, 
		Object[] table, Object[] defaults, Object[] outValues) {

		int i = 0;
		int index = 0;
		boolean noInputNulls = false;
		boolean hasInputNulls = false;
		boolean noOutputNulls = false;

		this.inputLength = breakpoints.length;
		this.breakpoints = breakpoints;

		noInputNulls = (this.inputNullMask == null);
		hasInputNulls = !noInputNulls;
		noOutputNulls = (this.inputNullMask2 == null);

		if (noInputNulls && noOutputNulls) {
			for (i=0;i<this.valueCount;i++) {
				index = findBinIndex(inValues[i]);
				if (index == -1) {
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaults == null)
							markNull(i);
						else
							outValues[i] = defaults[0];
					} else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(i);
					}
				} else {
					// Elements are stored by reference into an Object[] whose runtime type may be
					// narrower. If a table element does not fit the runtime element type of
					// outValues, this assignment throws ArrayStoreException.
					outValues[i] = table[index];
				}
			}
			return;
		}

		for (i=0;i<this.valueCount;i++) {
			if (hasInputNulls && this.inputNullMask.getNull(i)) {
				markNull(i);
			} else {
				index = findBinIndex(inValues[i]);
				if (index == -1) {
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaults == null)
							markNull(i);
						else
							outValues[i] = defaults[0];
					} else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(i);
					}
				} else {
					// The bin-null check only applies after a successful lookup. Out-of-range
					// values are governed by the behavior setting alone.
					if (this.inputNullMask2 != null && this.inputNullMask2.getNull(index))
						markNull(i);
					else
						outValues[i] = table[index];
				}
			}
		}
	}

	/**
	 * Maps byte inputs through a double table. Elements are copied by value. A position that is
	 * marked null, or that falls out of range under an unhandled behavior, is not assigned in
	 * outValues and keeps its previous value.
	 */
	public void nonUniformMapValues(double[] breakpoints, byte[] inValues, 
		double[] table, double[] defaults, double[] outValues) {

		int i = 0;
		int index = 0;
		boolean noInputNulls = false;
		boolean hasInputNulls = false;
		boolean noOutputNulls = false;

		this.inputLength = breakpoints.length;
		this.breakpoints = breakpoints;

		noInputNulls = (this.inputNullMask == null);
		hasInputNulls = !noInputNulls;
		noOutputNulls = (this.inputNullMask2 == null);

		if (noInputNulls && noOutputNulls) {
			for (i=0;i<this.valueCount;i++) {
				index = findBinIndex(inValues[i]);
				if (index == -1) {
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaults == null)
							markNull(i);
						else
							outValues[i] = defaults[0];
					} else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(i);
					}
				} else {
					// inValues is a byte array here, but the bin rules match the short-input
					// overloads.
					outValues[i] = table[index];
				}
			}
			return;
		}

		for (i=0;i<this.valueCount;i++) {
			if (hasInputNulls && this.inputNullMask.getNull(i)) {
				markNull(i);
			} else {
				index = findBinIndex(inValues[i]);
				if (index == -1) {
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaults == null)
							markNull(i);
						else
							outValues[i] = defaults[0];
					} else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(i);
					}
				} else {
					if (this.inputNullMask2 != null && this.inputNullMask2.getNull(index))
						markNull(i);
					else
						outValues[i] = table[index];
				}
			}
		}
	}

	/**
	 * Maps byte inputs through a float table, with the same null and out-of-range order as the
	 * double overload. outValues is never assigned for positions that are marked null.
	 */
	public void nonUniformMapValues(double[] breakpoints, byte[] inValues, 
		float[] table, float[] defaults, float[] outValues) {

		int i = 0;
		int index = 0;
		boolean noInputNulls = false;
		boolean hasInputNulls = false;
		boolean noOutputNulls = false;

		this.inputLength = breakpoints.length;
		this.breakpoints = breakpoints;

		noInputNulls = (this.inputNullMask == null);
		hasInputNulls = !noInputNulls;
		noOutputNulls = (this.inputNullMask2 == null);

		if (noInputNulls && noOutputNulls) {
			for (i=0;i<this.valueCount;i++) {
				index = findBinIndex(inValues[i]);
				if (index == -1) {
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaults == null)
							markNull(i);
						else
							outValues[i] = defaults[0];
					} else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(i);
					}
				} else {
					// table[index] is copied by value, so later changes to table do not reach
					// outValues.
					outValues[i] = table[index];
				}
			}
			return;
		}

		for (i=0;i<this.valueCount;i++) {
			if (hasInputNulls && this.inputNullMask.getNull(i)) {
				markNull(i);
			} else {
				index = findBinIndex(inValues[i]);
				if (index == -1) {
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaults == null)
							markNull(i);
						else
							outValues[i] = defaults[0];
					} else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(i);
					}
				} else {
					if (this.inputNullMask2 != null && this.inputNullMask2.getNull(index))
						markNull(i);
					else
						outValues[i] = table[index];
				}
			}
		}
	}

	/**
	 * Maps byte inputs through a long table, following the same rules. Each output position
	 * receives its own copy of the table value.
	 */
	public void nonUniformMapValues(double[] breakpoints, byte[] inValues, 
		long[] table, long[] defaults, long[] outValues) {

		int i = 0;
		int index = 0;
		boolean noInputNulls = false;
		boolean hasInputNulls = false;
		boolean noOutputNulls = false;

		this.inputLength = breakpoints.length;
		this.breakpoints = breakpoints;

		noInputNulls = (this.inputNullMask == null);
		hasInputNulls = !noInputNulls;
		noOutputNulls = (this.inputNullMask2 == null);

		if (noInputNulls && noOutputNulls) {
			for (i=0;i<this.valueCount;i++) {
				// A byte input is passed to the bin lookup directly, so the value range covered by
				// breakpoints needs to match the byte range for hits to occur.
				index = findBinIndex(inValues[i]);
				if (index == -1) {
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaults == null)
							markNull(i);
						else
							outValues[i] = defaults[0];
					} else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(i);
					}
				} else {
					outValues[i] = table[index];
				}
			}
			return;
		}

		for (i=0;i<this.valueCount;i++) {
			if (hasInputNulls && this.inputNullMask.getNull(i)) {
				markNull(i);
			} else {
				index = findBinIndex(inValues[i]);
				if (index == -1) {
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaults == null)
							markNull(i);
						else
							outValues[i] = defaults[0];
					} else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(i);
					}
				} else {
					if (this.inputNullMask2 != null && this.inputNullMask2.getNull(index))
						markNull(i);
					else
						outValues[i] = table[index];
				}
			}
		}
	}

	/**
	 * Maps byte inputs through an int table, following the same rules. When defaults is null,
	 * out-of-range positions are marked null rather than set.
	 */
	public void nonUniformMapValues(double[] breakpoints, byte[] inValues, 
		int[] table, int[] defaults, int[] outValues) {

		int i = 0;
		int index = 0;
		boolean noInputNulls = false;
		boolean hasInputNulls = false;
		boolean noOutputNulls = false;

		this.inputLength = breakpoints.length;
		this.breakpoints = breakpoints;

		noInputNulls = (this.inputNullMask == null);
		hasInputNulls = !noInputNulls;
		noOutputNulls = (this.inputNullMask2 == null);

		if (noInputNulls && noOutputNulls) {
			for (i=0;i<this.valueCount;i++) {
				index = findBinIndex(inValues[i]);
				if (index == -1) {
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaults == null)
							markNull(i);
						else
							outValues[i] = defaults[0];
					} else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(i);
					}
				} else {
					// Positions that hit a bin always receive table[index], because no mask is
					// present on this path.
					outValues[i] = table[index];
				}
			}
			return;
		}

		for (i=0;i<this.valueCount;i++) {
			if (hasInputNulls && this.inputNullMask.getNull(i)) {
				markNull(i);
			} else {
				index = findBinIndex(inValues[i]);
				if (index == -1) {
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaults == null)
							markNull(i);
						else
							outValues[i] = defaults[0];
					} else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(i);
					}
				} else {
					if (this.inputNullMask2 != null && this.inputNullMask2.getNull(index))
						markNull(i);
					else
						outValues[i] = table[index];
				}
			}
		}
	}

	/**
	 * Maps byte inputs through a short table, following the same rules. Input nulls are checked by
	 * position and table nulls by bin index.
	 */
	public void nonUniformMapValues(double[] breakpoints, byte[] inValues, 
		short[] table, short[] defaults, short[] outValues) {

		int i = 0;
		int index = 0;
		boolean noInputNulls = false;
		boolean hasInputNulls = false;
		boolean noOutputNulls = false;

		this.inputLength = breakpoints.length;
		this.breakpoints = breakpoints;

		noInputNulls = (this.inputNullMask == null);
		hasInputNulls = !noInputNulls;
		noOutputNulls = (this.inputNullMask2 == null);

		if (noInputNulls && noOutputNulls) {
			for (i=0;i<this.valueCount;i++) {
				index = findBinIndex(inValues[i]);
				if (index == -1) {
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaults == null)
							markNull(i);
						else
							outValues[i] = defaults[0];
					} else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(i);
					}
				} else {
					outValues[i] = table[index];
				}
			}
			return;
		}

		for (i=0;i<this.valueCount;i++) {
			// A null input stops processing for its position before the out-of-range behavior is
			// consulted.
			if (hasInputNulls && this.inputNullMask.getNull(i)) {
				markNull(i);
			} else {
				index = findBinIndex(inValues[i]);
				if (index == -1) {
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaults == null)
							markNull(i);
						else
							outValues[i] = defaults[0];
					} else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(i);
					}
				} else {
					// inputNullMask2 is checked with the bin index, so its length must cover every
					// index findBinIndex can return.
					if (this.inputNullMask2 != null && this.inputNullMask2.getNull(index))
						markNull(i);
					else
						outValues[i] = table[index];
				}
			}
		}
	}

	// Maps each input to the table entry of its bin; out-of-range inputs get the default or a null
	public void nonUniformMapValues(double[] breakpoints,
			byte[] _inputs, byte[] _table, byte[] _defaults, byte[] _outputs) {
		// Both fields are overwritten on every call, so one instance cannot run two mappings at
		// once. valueCount and inputNullMask are only read here, so the caller must set them for
		// these inputs first.
		inputLength = breakpoints.length;
		this.breakpoints = breakpoints;
		boolean inputHasNulls = (inputNullMask != null);
		boolean tableHasNulls = (inputNullMask2 != null);
		// Tested once, so the common case with no masks runs without per-element mask checks.
		if(!inputHasNulls && !tableHasNulls) {
			for(int inputIndex = 0; inputIndex < valueCount; inputIndex++) {
				// Inputs are signed bytes, so a raw 0xFF widens to -1 and is binned as a negative
				// number. A bin index of -1 sends the value down the out-of-range branch.
				int ii = findBinIndex(_inputs[inputIndex]);
				if(ii == -1) {
					// Only USE_DEFAULT and USE_NULL change anything. Under any other policy the
					// output slot keeps whatever it held before and is not marked null.
					if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						// With no default configured, USE_DEFAULT falls back to a null rather than
						// failing.
						if(_defaults == null) {
							markNull(inputIndex);
						} else {
							// Only the first default is used, whatever the array's length. An
							// empty defaults array throws here.
							_outputs[inputIndex] = _defaults[0];
						}
					} else if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(inputIndex);
					}
				} else {
					// ii must be below _table.length; a table shorter than the bin count throws
					// here.
					_outputs[inputIndex] = _table[ii];
				}
			}
		} else {
			for(int inputIndex = 0; inputIndex < valueCount; inputIndex++) {
				// An input null wins: the value is never binned, and this method leaves its output
				// slot unwritten.
				if(inputHasNulls&& inputNullMask.getNull(inputIndex)) {
					markNull(inputIndex);
				} else {
					int ii = findBinIndex(_inputs[inputIndex]);
					if(ii == -1) {
						if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if(_defaults == null) {
								markNull(inputIndex);
							} else {
								_outputs[inputIndex] = _defaults[0];
							}
						} else if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
							markNull(inputIndex);
						}
					} else {
						// The table mask is indexed by bin ii, not by inputIndex. If table entry 2
						// is flagged, every valid input landing in bin 2 becomes null. The null
						// test is needed because this loop also runs when only the input mask
						// exists.
						if(inputNullMask2 != null&& inputNullMask2.getNull(ii)) {
							markNull(inputIndex);
						} else {
							_outputs[inputIndex] = _table[ii];
						}
					}
				}
			}
		}
	}

	/**
	 * Same rules as the byte-table version. Table entries are stored by reference, so output slots
	 * share the table's PointFloat2 objects.
	 */
	public void nonUniformMapValues(double[] breakpoints,
			byte[] _inputs, PointFloat2[] _table, PointFloat2[] _defaults, PointFloat2[] _outputs) {
		inputLength = breakpoints.length;
		this.breakpoints = breakpoints;
		boolean inputHasNulls = (inputNullMask != null);
		boolean tableHasNulls = (inputNullMask2 != null);
		if(!inputHasNulls && !tableHasNulls) {
			for(int inputIndex = 0; inputIndex < valueCount; inputIndex++) {
				int ii = findBinIndex(_inputs[inputIndex]);
				if(ii == -1) {
					if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if(_defaults == null) {
							markNull(inputIndex);
						} else {
							_outputs[inputIndex] = _defaults[0];
						}
					} else if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(inputIndex);
					}
				} else {
					// Every input in bin ii points at the same PointFloat2. Changing one output
					// point changes the table entry and every other output in that bin.
					_outputs[inputIndex] = _table[ii];
				}
			}
		} else {
			for(int inputIndex = 0; inputIndex < valueCount; inputIndex++) {
				if(inputHasNulls&& inputNullMask.getNull(inputIndex)) {
					markNull(inputIndex);
				} else {
					int ii = findBinIndex(_inputs[inputIndex]);
					if(ii == -1) {
						if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if(_defaults == null) {
								markNull(inputIndex);
							} else {
								_outputs[inputIndex] = _defaults[0];
							}
						} else if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
							markNull(inputIndex);
						}
					} else {
						if(inputNullMask2 != null&& inputNullMask2.getNull(ii)) {
							markNull(inputIndex);
						} else {
							_outputs[inputIndex] = _table[ii];
						}
					}
				}
			}
		}
	}

	/**
	 * Same rules as the byte-table version; outputs share the table's PointFloat3 objects rather
	 * than holding separate points.
	 */
	public void nonUniformMapValues(double[] breakpoints,
			byte[] _inputs, PointFloat3[] _table, PointFloat3[] _defaults, PointFloat3[] _outputs) {
		inputLength = breakpoints.length;
		this.breakpoints = breakpoints;
		boolean inputHasNulls = (inputNullMask != null);
		boolean tableHasNulls = (inputNullMask2 != null);
		if(!inputHasNulls && !tableHasNulls) {
			for(int inputIndex = 0; inputIndex < valueCount; inputIndex++) {
				int ii = findBinIndex(_inputs[inputIndex]);
				if(ii == -1) {
					if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if(_defaults == null) {
							markNull(inputIndex);
						} else {
							_outputs[inputIndex] = _defaults[0];
						}
					} else if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(inputIndex);
					}
				} else {
					_outputs[inputIndex] = _table[ii];
				}
			}
		} else {
			for(int inputIndex = 0; inputIndex < valueCount; inputIndex++) {
				if(inputHasNulls&& inputNullMask.getNull(inputIndex)) {
					markNull(inputIndex);
				} else {
					int ii = findBinIndex(_inputs[inputIndex]);
					if(ii == -1) {
						if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if(_defaults == null) {
								markNull(inputIndex);
							} else {
								_outputs[inputIndex] = _defaults[0];
							}
						} else if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
							markNull(inputIndex);
						}
					} else {
						if(inputNullMask2 != null&& inputNullMask2.getNull(ii)) {
							markNull(inputIndex);
						} else {
							_outputs[inputIndex] = _table[ii];
						}
					}
				}
			}
		}
	}

	/**
	 * Same rules as the byte-table version. Date is mutable and entries are shared by reference,
	 * so altering one output Date alters the table entry and every other output in its bin.
	 */
	public void nonUniformMapValues(double[] breakpoints,
			byte[] _inputs, Date[] _table, Date[] _defaults, Date[] _outputs) {
		inputLength = breakpoints.length;
		this.breakpoints = breakpoints;
		boolean inputHasNulls = (inputNullMask != null);
		boolean tableHasNulls = (inputNullMask2 != null);
		if(!inputHasNulls && !tableHasNulls) {
			for(int inputIndex = 0; inputIndex < valueCount; inputIndex++) {
				int ii = findBinIndex(_inputs[inputIndex]);
				if(ii == -1) {
					if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if(_defaults == null) {
							markNull(inputIndex);
						} else {
							_outputs[inputIndex] = _defaults[0];
						}
					} else if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(inputIndex);
					}
				} else {
					_outputs[inputIndex] = _table[ii];
				}
			}
		} else {
			for(int inputIndex = 0; inputIndex < valueCount; inputIndex++) {
				if(inputHasNulls&& inputNullMask.getNull(inputIndex)) {
					markNull(inputIndex);
				} else {
					int ii = findBinIndex(_inputs[inputIndex]);
					if(ii == -1) {
						if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if(_defaults == null) {
								markNull(inputIndex);
							} else {
								_outputs[inputIndex] = _defaults[0];
							}
						} else if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
							markNull(inputIndex);
						}
					} else {
						if(inputNullMask2 != null&& inputNullMask2.getNull(ii)) {
							markNull(inputIndex);
						} else {
							_outputs[inputIndex] = _table[ii];
						}
					}
				}
			}
		}
	}

	/**
	 * Same rules as the byte-table version; out-of-range values take _defaults[0] under
	 * USE_DEFAULT and outputs share the table's Color objects.
	 */
	public void nonUniformMapValues(double[] breakpoints,
			byte[] _inputs, Color[] _table, Color[] _defaults, Color[] _outputs) {
		inputLength = breakpoints.length;
		this.breakpoints = breakpoints;
		boolean inputHasNulls = (inputNullMask != null);
		boolean tableHasNulls = (inputNullMask2 != null);
		if(!inputHasNulls && !tableHasNulls) {
			for(int inputIndex = 0; inputIndex < valueCount; inputIndex++) {
				int ii = findBinIndex(_inputs[inputIndex]);
				if(ii == -1) {
					if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if(_defaults == null) {
							markNull(inputIndex);
						} else {
							_outputs[inputIndex] = _defaults[0];
						}
					} else if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(inputIndex);
					}
				} else {
					_outputs[inputIndex] = _table[ii];
				}
			}
		} else {
			for(int inputIndex = 0; inputIndex < valueCount; inputIndex++) {
				if(inputHasNulls&& inputNullMask.getNull(inputIndex)) {
					markNull(inputIndex);
				} else {
					int ii = findBinIndex(_inputs[inputIndex]);
					if(ii == -1) {
						if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if(_defaults == null) {
								markNull(inputIndex);
							} else {
								_outputs[inputIndex] = _defaults[0];
							}
						} else if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
							markNull(inputIndex);
						}
					} else {
						if(inputNullMask2 != null&& inputNullMask2.getNull(ii)) {
							markNull(inputIndex);
						} else {
							_outputs[inputIndex] = _table[ii];
						}
					}
				}
			}
		}
	}

	/**
	 * Same rules as the byte-table version. A null String inside _table is copied through as is;
	 * only the null masks mark an output null.
	 */
	public void nonUniformMapValues(double[] breakpoints,
			byte[] _inputs, String[] _table, String[] _defaults, String[] _outputs) {
		inputLength = breakpoints.length;
		this.breakpoints = breakpoints;
		boolean inputHasNulls = (inputNullMask != null);
		boolean tableHasNulls = (inputNullMask2 != null);
		if(!inputHasNulls && !tableHasNulls) {
			for(int inputIndex = 0; inputIndex < valueCount; inputIndex++) {
				int ii = findBinIndex(_inputs[inputIndex]);
				if(ii == -1) {
					if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if(_defaults == null) {
							markNull(inputIndex);
						} else {
							_outputs[inputIndex] = _defaults[0];
						}
					} else if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(inputIndex);
					}
				} else {
					_outputs[inputIndex] = _table[ii];
				}
			}
		} else {
			for(int inputIndex = 0; inputIndex < valueCount; inputIndex++) {
				if(inputHasNulls&& inputNullMask.getNull(inputIndex)) {
					markNull(inputIndex);
				} else {
					int ii = findBinIndex(_inputs[inputIndex]);
					if(ii == -1) {
						if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if(_defaults == null) {
								markNull(inputIndex);
							} else {
								_outputs[inputIndex] = _defaults[0];
							}
						} else if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
							markNull(inputIndex);
						}
					} else {
						if(inputNullMask2 != null&& inputNullMask2.getNull(ii)) {
							markNull(inputIndex);
						} else {
							_outputs[inputIndex] = _table[ii];
						}
					}
				}
			}
		}
	}

	/**
	 * Same rules as the byte-table version; under USE_DEFAULT every out-of-range input receives
	 * the same BigDecimal instance.
	 */
	public void nonUniformMapValues(double[] breakpoints,
			byte[] _inputs, BigDecimal[] _table, BigDecimal[] _defaults, BigDecimal[] _outputs) {
		inputLength = breakpoints.length;
		this.breakpoints = breakpoints;
		boolean inputHasNulls = (inputNullMask != null);
		boolean tableHasNulls = (inputNullMask2 != null);
		if(!inputHasNulls && !tableHasNulls) {
			for(int inputIndex = 0; inputIndex < valueCount; inputIndex++) {
				int ii = findBinIndex(_inputs[inputIndex]);
				if(ii == -1) {
					if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if(_defaults == null) {
							markNull(inputIndex);
						} else {
							_outputs[inputIndex] = _defaults[0];
						}
					} else if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(inputIndex);
					}
				} else {
					_outputs[inputIndex] = _table[ii];
				}
			}
		} else {
			for(int inputIndex = 0; inputIndex < valueCount; inputIndex++) {
				if(inputHasNulls&& inputNullMask.getNull(inputIndex)) {
					markNull(inputIndex);
				} else {
					int ii = findBinIndex(_inputs[inputIndex]);
					if(ii == -1) {
						if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if(_defaults == null) {
								markNull(inputIndex);
							} else {
								_outputs[inputIndex] = _defaults[0];
							}
						} else if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
							markNull(inputIndex);
						}
					} else {
						if(inputNullMask2 != null&& inputNullMask2.getNull(ii)) {
							markNull(inputIndex);
						} else {
							_outputs[inputIndex] = _table[ii];
						}
					}
				}
			}
		}
	}

	/**
	 * Same rules as the byte-table version. Java arrays are covariant, so if _outputs is really a
	 * narrower array type than _table's elements, a store throws ArrayStoreException at runtime.
	 */
	public void nonUniformMapValues(double[] breakpoints,
			byte[] _inputs, Object[] _table, Object[] _defaults, Object[] _outputs) {
		inputLength = breakpoints.length;
		this.breakpoints = breakpoints;
		boolean inputHasNulls = (inputNullMask != null);
		boolean tableHasNulls = (inputNullMask2 != null);
		if(!inputHasNulls && !tableHasNulls) {
			for(int inputIndex = 0; inputIndex < valueCount; inputIndex++) {
				int ii = findBinIndex(_inputs[inputIndex]);
				if(ii == -1) {
					if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if(_defaults == null) {
							markNull(inputIndex);
						} else {
							_outputs[inputIndex] = _defaults[0];
						}
					} else if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(inputIndex);
					}
				} else {
					_outputs[inputIndex] = _table[ii];
				}
			}
		} else {
			for(int inputIndex = 0; inputIndex < valueCount; inputIndex++) {
				if(inputHasNulls&& inputNullMask.getNull(inputIndex)) {
					markNull(inputIndex);
				} else {
					int ii = findBinIndex(_inputs[inputIndex]);
					if(ii == -1) {
						if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if(_defaults == null) {
								markNull(inputIndex);
							} else {
								_outputs[inputIndex] = _defaults[0];
							}
						} else if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
							markNull(inputIndex);
						}
					} else {
						if(inputNullMask2 != null&& inputNullMask2.getNull(ii)) {
							markNull(inputIndex);
						} else {
							_outputs[inputIndex] = _table[ii];
						}
					}
				}
			}
		}
	}

	/**
	 * Maps double inputs onto the destination's double values and returns outputNullMask as it
	 * stands after mapping.
	 */
	public NullMask mapValues(double[] inValues, double[] outValues) {
		Array destValues = dataMap.getDestinationValues();
		// The destination must hold doubles; any other native type throws ClassCastException here.
		double[] nativeArray = (double[]) destValues.getNativeArray();
		numValues = destValues.getNumValues();
		// Destination nulls become the table mask, replacing any earlier one, and are looked up by
		// bin.
		inputNullMask2 = dataMap.getDestinationNullMask();
		Object defaultVal = dataMap.getDefaultValue2();
		double[] defaultArray = null;
		if(defaultVal == null) {
			defaultArray = null;
		} else {
			try {
				ArrayDouble ad;
				// An array default is coerced as a whole, though only its first element is ever
				// written to outputs.
				if(defaultVal.getClass().isArray()) {
					ad = new ArrayDouble(new Array(defaultVal));
				} else {
					ad = new ArrayDouble(new Dimensions(1));
					// A scalar default must be boxed as exactly Double. An Integer 5, for example,
					// fails this cast and surfaces as the Error below.
					ad.setValue(0, (Double) defaultVal);
				}
				defaultArray = ad.getNativeArrayDouble();
			} catch(Throwable err) {
				// Any coercion failure, including a wrong boxed type, ends the call here before
				// any output is written.
				throw new Error("failed to coerce the default value");
			}
		}
		// Cleared so that a mask left from an earlier call on this instance is never returned.
		outputNullMask = null;
		// All three modes share one binning path. Relative bounds and source bounds give the
		// breakpoints directly; any other mode gets breakpoints from createUniformDoubles.
		if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			// The bounds array must also hold doubles, or this cast throws.
			nonUniformMapValues((double[]) dataMap.getRelativeBounds().getNativeArray(), inValues,
					nativeArray, defaultArray, outValues);
		} else if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			nonUniformMapValues((double[]) dataMap.getSourceBounds().getNativeArray(),
					inValues, nativeArray, defaultArray, outValues);
		} else {
			nonUniformMapValues(createUniformDoubles(), inValues,
					nativeArray, defaultArray, outValues);
		}
		return outputNullMask;
	}

	/**
	 * Float destination: a scalar default must be boxed as Float, so a Double such as 1.5 fails
	 * the cast below.
	 */
	public NullMask mapValues(double[] inValues, float[] outValues) {
		Array destValues = dataMap.getDestinationValues();
		float[] nativeArray = (float[]) destValues.getNativeArray();
		numValues = destValues.getNumValues();
		inputNullMask2 = dataMap.getDestinationNullMask();
		Object defaultVal = dataMap.getDefaultValue2();
		float[] defaultArray = null;
		if(defaultVal == null) {
			defaultArray = null;
		} else {
			try {
				ArrayFloat ad;
				if(defaultVal.getClass().isArray()) {
					ad = new ArrayFloat(new Array(defaultVal));
				} else {
					ad = new ArrayFloat(new Dimensions(1));
					ad.setValue(0, (Float) defaultVal);
				}
				defaultArray = ad.getNativeArrayFloat();
			} catch(Throwable err) {
				throw new Error("failed to coerce the default value");
			}
		}
		outputNullMask = null;
		if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			nonUniformMapValues((double[]) dataMap.getRelativeBounds().getNativeArray(), inValues,
					nativeArray, defaultArray, outValues);
		} else if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			nonUniformMapValues((double[]) dataMap.getSourceBounds().getNativeArray(),
					inValues, nativeArray, defaultArray, outValues);
		} else {
			nonUniformMapValues(createUniformDoubles(), inValues,
					nativeArray, defaultArray, outValues);
		}
		return outputNullMask;
	}

	/**
	 * Long destination: a scalar default must be a Long, so an Integer default fails the cast
	 * below.
	 */
	public NullMask mapValues(double[] inValues, long[] outValues) {
		Array destValues = dataMap.getDestinationValues();
		long[] nativeArray = (long[]) destValues.getNativeArray();
		numValues = destValues.getNumValues();
		inputNullMask2 = dataMap.getDestinationNullMask();
		Object defaultVal = dataMap.getDefaultValue2();
		long[] defaultArray = null;
		if(defaultVal == null) {
			defaultArray = null;
		} else {
			try {
				ArrayLong ad;
				if(defaultVal.getClass().isArray()) {
					ad = new ArrayLong(new Array(defaultVal));
				} else {
					ad = new ArrayLong(new Dimensions(1));
					ad.setValue(0, (Long) defaultVal);
				}
				defaultArray = ad.getNativeArrayLong();
			} catch(Throwable err) {
				throw new Error("failed to coerce the default value");
			}
		}
		outputNullMask = null;
		if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			nonUniformMapValues((double[]) dataMap.getRelativeBounds().getNativeArray(), inValues,
					nativeArray, defaultArray, outValues);
		} else if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			nonUniformMapValues((double[]) dataMap.getSourceBounds().getNativeArray(),
					inValues, nativeArray, defaultArray, outValues);
		} else {
			nonUniformMapValues(createUniformDoubles(), inValues,
					nativeArray, defaultArray, outValues);
		}
		return outputNullMask;
	}

	/**
	 * Int destination: a scalar default must be an Integer; a Short or Long fails the cast below.
	 */
	public NullMask mapValues(double[] inValues, int[] outValues) {
		Array destValues = dataMap.getDestinationValues();
		int[] nativeArray = (int[]) destValues.getNativeArray();
		numValues = destValues.getNumValues();
		inputNullMask2 = dataMap.getDestinationNullMask();
		Object defaultVal = dataMap.getDefaultValue2();
		int[] defaultArray = null;
		if(defaultVal == null) {
			defaultArray = null;
		} else {
			try {
				ArrayInt ad;
				if(defaultVal.getClass().isArray()) {
					ad = new ArrayInt(new Array(defaultVal));
				} else {
					ad = new ArrayInt(new Dimensions(1));
					ad.setValue(0, (Integer) defaultVal);
				}
				defaultArray = ad.getNativeArrayInt();
			} catch(Throwable err) {
				throw new Error("failed to coerce the default value");
			}
		}
		outputNullMask = null;
		if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			nonUniformMapValues((double[]) dataMap.getRelativeBounds().getNativeArray(), inValues,
					nativeArray, defaultArray, outValues);
		} else if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			nonUniformMapValues((double[]) dataMap.getSourceBounds().getNativeArray(),
					inValues, nativeArray, defaultArray, outValues);
		} else {
			nonUniformMapValues(createUniformDoubles(), inValues,
					nativeArray, defaultArray, outValues);
		}
		return outputNullMask;
	}

	/**
	 * Short destination: the literal 5 autoboxes to Integer and fails the cast below, so the
	 * default must be boxed from (short) 5.
	 */
	public NullMask mapValues(double[] inValues, short[] outValues) {
		Array destValues = dataMap.getDestinationValues();
		short[] nativeArray = (short[]) destValues.getNativeArray();
		numValues = destValues.getNumValues();
		inputNullMask2 = dataMap.getDestinationNullMask();
		Object defaultVal = dataMap.getDefaultValue2();
		short[] defaultArray = null;
		if(defaultVal == null) {
			defaultArray = null;
		} else {
			try {
				ArrayShort ad;
				if(defaultVal.getClass().isArray()) {
					ad = new ArrayShort(new Array(defaultVal));
				} else {
					ad = new ArrayShort(new Dimensions(1));
					ad.setValue(0, (Short) defaultVal);
				}
				defaultArray = ad.getNativeArrayShort();
			} catch(Throwable err) {
				throw new Error("failed to coerce the default value");
			}
		}
		outputNullMask = null;
		if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			nonUniformMapValues((double[]) dataMap.getRelativeBounds().getNativeArray(), inValues,
					nativeArray, defaultArray, outValues);
		} else if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			nonUniformMapValues((double[]) dataMap.getSourceBounds().getNativeArray(),
					inValues, nativeArray, defaultArray, outValues);
		} else {
			nonUniformMapValues(createUniformDoubles(), inValues,
					nativeArray, defaultArray, outValues);
		}
		return outputNullMask;
	}

	/**
	 * Byte destination: a scalar default must be a Byte; any wider boxed type fails the cast
	 * below.
	 */
	public NullMask mapValues(double[] inValues, byte[] outValues) {
		Array destValues = dataMap.getDestinationValues();
		byte[] nativeArray = (byte[]) destValues.getNativeArray();
		numValues = destValues.getNumValues();
		inputNullMask2 = dataMap.getDestinationNullMask();
		Object defaultVal = dataMap.getDefaultValue2();
		byte[] defaultArray = null;
		if(defaultVal == null) {
			defaultArray = null;
		} else {
			try {
				ArrayByte ad;
				if(defaultVal.getClass().isArray()) {
					ad = new ArrayByte(new Array(defaultVal));
				} else {
					ad = new ArrayByte(new Dimensions(1));
					ad.setValue(0, (Byte) defaultVal);
				}
				defaultArray = ad.getNativeArrayByte();
			} catch(Throwable err) {
				throw new Error("failed to coerce the default value");
			}
		}
		outputNullMask = null;
		if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			nonUniformMapValues((double[]) dataMap.getRelativeBounds().getNativeArray(), inValues,
					nativeArray, defaultArray, outValues);
		} else if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			nonUniformMapValues((double[]) dataMap.getSourceBounds().getNativeArray(),
					inValues, nativeArray, defaultArray, outValues);
		} else {
			nonUniformMapValues(createUniformDoubles(), inValues,
					nativeArray, defaultArray, outValues);
		}
		return outputNullMask;
	}

	/**
	 * Float inputs with a double destination; the default rules match the double-input version, so
	 * a scalar default must be a Double.
	 */
	public NullMask mapValues(float[] inValues, double[] outValues) {
		Array destValues = dataMap.getDestinationValues();
		double[] nativeArray = (double[]) destValues.getNativeArray();
		numValues = destValues.getNumValues();
		inputNullMask2 = dataMap.getDestinationNullMask();
		Object defaultVal = dataMap.getDefaultValue2();
		double[] defaultArray = null;
		if(defaultVal == null) {
			defaultArray = null;
		} else {
			try {
				ArrayDouble ad;
				if(defaultVal.getClass().isArray()) {
					ad = new ArrayDouble(new Array(defaultVal));
				} else {
					ad = new ArrayDouble(new Dimensions(1));
					ad.setValue(0, (Double) defaultVal);
				}
				defaultArray = ad.getNativeArrayDouble();
			} catch(Throwable err) {
				throw new Error("failed to coerce the default value");
			}
		}
		outputNullMask = null;
		if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			nonUniformMapValues((double[]) dataMap.getRelativeBounds().getNativeArray(), inValues,
					nativeArray, defaultArray, outValues);
		} else if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			nonUniformMapValues((double[]) dataMap.getSourceBounds().getNativeArray(),
					inValues, nativeArray, defaultArray, outValues);
		} else {
			nonUniformMapValues(createUniformDoubles(), inValues,
					nativeArray, defaultArray, outValues);
		}
		return outputNullMask;
	}

	/**
	 * Implement a map for primitive values
	 * @param input array of input values to be mapped
	 * @param output array of output values
	 * @return NullMask mask indicating validity of output values
	 */
	public NullMask mapValues(float[] input, float[] output) {
		float[] destinations;
		double[] bounds;
		float[] defaultVals;

		Array destinations2 = dataMap.getDestinationValues();
		// The destination array must be stored as float[] to match the output. Any other native
		// type throws ClassCastException here, outside the try, so it is not turned into the Error
		// below.
		destinations = (float[])destinations2.getNativeArray();
		numValues = destinations2.getNumValues();

		inputNullMask2 = dataMap.getDestinationNullMask();

		// A null default stays null rather than becoming an empty array. A scalar default becomes
		// a one-element array, and an array default is converted whole. For example, Float 2.5f
		// gives float[]{2.5f}.
		Object defaultVal = dataMap.getDefaultValue2();
		try {
			if (defaultVal == null) {
				defaultVals = null;
			} else {
				ArrayFloat defaultVals2;
				// The array check must come first, because the boxed cast in the else branch would
				// fail on an array object.
				if (defaultVal.getClass().isArray()) {
					defaultVals2 = new ArrayFloat(new Array(defaultVal));
				} else {
					defaultVals2 = new ArrayFloat(new Dimensions(1));
					// The scalar must be boxed as exactly Float. A Double or Integer default fails
					// this cast, and the catch below reports it as an Error.
					defaultVals2.setValue(0, (Float)defaultVal);
				}
				defaultVals = defaultVals2.getNativeArrayFloat();
			}
		} catch (Throwable th) {
			// Any failure while coercing the default, including the cast above, surfaces as this
			// Error carrying only the message. The caught Throwable is not attached as its cause.
			throw new Error("failed to coerce the default value");
		}
		// This is cleared before mapping, so a mask left by an earlier call is never returned from
		// this one.
		outputNullMask = null;
		// Only the two non-uniform kinds read bounds from the data map. Every other BinMappingEnum
		// value falls through to createUniformDoubles.
		if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			// Relative bounds must be stored as double[] whatever the input or output type. The
			// same rule holds for source bounds below.
			bounds = (double[])dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		}
		else if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			bounds = (double[])dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		} else {
			// All three branches end in the same call and differ only in the bounds. Uniform
			// mapping is therefore run as the non-uniform case with computed bounds.
			bounds = createUniformDoubles();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		}

		// The field is returned, not a local, so the result is whatever the mapping step left
		// there, or null.
		return outputNullMask;
	}

	/**
	 * Implement a map for primitive values
	 * @param input array of input values to be mapped
	 * @param output array of output values
	 * @return NullMask mask indicating validity of output values
	 */
	public NullMask mapValues(float[] input, long[] output) {
		// These are the same steps as the float-to-float overload. Here destinations must be
		// stored as long[], and a scalar default must be a Long.
		long[] destinations;
		long[] defaultVals;
		double[] bounds;

		Array destinations2 = dataMap.getDestinationValues();
		destinations = (long[])destinations2.getNativeArray();
		numValues = destinations2.getNumValues();

		inputNullMask2 = dataMap.getDestinationNullMask();

		Object defaultVal = dataMap.getDefaultValue2();
		try {
			if (defaultVal == null) {
				defaultVals = null;
			} else {
				ArrayLong defaultVals2;
				if (defaultVal.getClass().isArray()) {
					defaultVals2 = new ArrayLong(new Array(defaultVal));
				} else {
					defaultVals2 = new ArrayLong(new Dimensions(1));
					// An Integer default is not widened, so this cast fails and becomes the Error
					// below. Long 7L gives long[]{7}.
					defaultVals2.setValue(0, (Long)defaultVal);
				}
				defaultVals = defaultVals2.getNativeArrayLong();
			}
		} catch (Throwable th) {
			throw new Error("failed to coerce the default value");
		}
		outputNullMask = null;
		if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			bounds = (double[])dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		}
		else if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			bounds = (double[])dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		} else {
			bounds = createUniformDoubles();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		}

		return outputNullMask;
	}

	/**
	 * Implement a map for primitive values
	 * @param input array of input values to be mapped
	 * @param output array of output values
	 * @return NullMask mask indicating validity of output values
	 */
	public NullMask mapValues(float[] input, int[] output) {
		// These are the same steps with int[] destinations. Bounds stay double[] even though both
		// the data and the default are integral.
		int[] destinations;
		int[] defaultVals;
		double[] bounds;

		Array destinations2 = dataMap.getDestinationValues();
		destinations = (int[])destinations2.getNativeArray();
		numValues = destinations2.getNumValues();

		inputNullMask2 = dataMap.getDestinationNullMask();

		Object defaultVal = dataMap.getDefaultValue2();
		try {
			if (defaultVal == null) {
				defaultVals = null;
			} else {
				ArrayInt defaultVals2;
				if (defaultVal.getClass().isArray()) {
					defaultVals2 = new ArrayInt(new Array(defaultVal));
				} else {
					defaultVals2 = new ArrayInt(new Dimensions(1));
					// Only an Integer passes this cast; a Short or Long default fails. Integer 3
					// gives int[]{3}.
					defaultVals2.setValue(0, (Integer)defaultVal);
				}
				defaultVals = defaultVals2.getNativeArrayInt();
			}
		} catch (Throwable th) {
			throw new Error("failed to coerce the default value");
		}
		outputNullMask = null;
		if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			bounds = (double[])dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		}
		else if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			bounds = (double[])dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		} else {
			bounds = createUniformDoubles();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		}

		return outputNullMask;
	}

	/**
	 * Implement a map for primitive values
	 * @param input array of input values to be mapped
	 * @param output array of output values
	 * @return NullMask mask indicating validity of output values
	 */
	public NullMask mapValues(float[] input, short[] output) {
		// These are the same steps with short[] destinations, so the destination array must be
		// stored as short[].
		short[] destinations;
		short[] defaultVals;
		double[] bounds;

		Array destinations2 = dataMap.getDestinationValues();
		destinations = (short[])destinations2.getNativeArray();
		numValues = destinations2.getNumValues();

		inputNullMask2 = dataMap.getDestinationNullMask();

		Object defaultVal = dataMap.getDefaultValue2();
		try {
			if (defaultVal == null) {
				defaultVals = null;
			} else {
				ArrayShort defaultVals2;
				if (defaultVal.getClass().isArray()) {
					defaultVals2 = new ArrayShort(new Array(defaultVal));
				} else {
					defaultVals2 = new ArrayShort(new Dimensions(1));
					// A default written as a plain int literal boxes to Integer, not Short, and
					// fails this cast. A boxed (short) 4 gives short[]{4}.
					defaultVals2.setValue(0, (Short)defaultVal);
				}
				defaultVals = defaultVals2.getNativeArrayShort();
			}
		} catch (Throwable th) {
			throw new Error("failed to coerce the default value");
		}
		outputNullMask = null;
		if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			bounds = (double[])dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		}
		else if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			bounds = (double[])dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		} else {
			bounds = createUniformDoubles();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		}

		return outputNullMask;
	}

	/**
	 * Implement a map for primitive values
	 * @param input array of input values to be mapped
	 * @param output array of output values
	 * @return NullMask mask indicating validity of output values
	 */
	public NullMask mapValues(float[] input, byte[] output) {
		// These are the same steps with byte[] destinations, so the destination array must be
		// stored as byte[].
		byte[] destinations;
		byte[] defaultVals;
		double[] bounds;

		Array destinations2 = dataMap.getDestinationValues();
		destinations = (byte[])destinations2.getNativeArray();
		numValues = destinations2.getNumValues();

		inputNullMask2 = dataMap.getDestinationNullMask();

		Object defaultVal = dataMap.getDefaultValue2();
		try {
			if (defaultVal == null) {
				defaultVals = null;
			} else {
				ArrayByte defaultVals2;
				if (defaultVal.getClass().isArray()) {
					defaultVals2 = new ArrayByte(new Array(defaultVal));
				} else {
					defaultVals2 = new ArrayByte(new Dimensions(1));
					// Only a Byte passes this cast; an Integer holding a small value still fails.
					// A boxed (byte) 9 gives byte[]{9}.
					defaultVals2.setValue(0, (Byte)defaultVal);
				}
				defaultVals = defaultVals2.getNativeArrayByte();
			}
		} catch (Throwable th) {
			throw new Error("failed to coerce the default value");
		}
		outputNullMask = null;
		if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			bounds = (double[])dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		}
		else if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			bounds = (double[])dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		} else {
			bounds = createUniformDoubles();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		}

		return outputNullMask;
	}

	/**
	 * Implement a map for primitive values
	 * @param input array of input values to be mapped
	 * @param output array of output values
	 * @return NullMask mask indicating validity of output values
	 */
	public NullMask mapValues(long[] input, double[] output) {
		// The input is long[] while the bounds stay double[]. The input type only selects which
		// nonUniformMapValues overload runs.
		double[] destinations;
		double[] defaultVals;
		double[] bounds;

		Array destinations2 = dataMap.getDestinationValues();
		destinations = (double[])destinations2.getNativeArray();
		numValues = destinations2.getNumValues();

		inputNullMask2 = dataMap.getDestinationNullMask();

		Object defaultVal = dataMap.getDefaultValue2();
		try {
			if (defaultVal == null) {
				defaultVals = null;
			} else {
				ArrayDouble defaultVals2;
				if (defaultVal.getClass().isArray()) {
					defaultVals2 = new ArrayDouble(new Array(defaultVal));
				} else {
					defaultVals2 = new ArrayDouble(new Dimensions(1));
					// A Double is required even though the inputs are long, so a Long default
					// fails this cast. Double -1.0 gives double[]{-1.0}.
					defaultVals2.setValue(0, (Double)defaultVal);
				}
				defaultVals = defaultVals2.getNativeArrayDouble();
			}
		} catch (Throwable th) {
			throw new Error("failed to coerce the default value");
		}
		outputNullMask = null;
		if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			bounds = (double[])dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		}
		else if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			bounds = (double[])dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		} else {
			bounds = createUniformDoubles();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		}

		return outputNullMask;
	}

	/**
	 * Implement a map for primitive values
	 * @param input array of input values to be mapped
	 * @param output array of output values
	 * @return NullMask mask indicating validity of output values
	 */
	public NullMask mapValues(long[] input, float[] output) {
		// These are the long-input steps with float[] destinations. A scalar default must be a
		// Float, not a Double.
		float[] destinations;
		float[] defaultVals;
		double[] bounds;

		Array destinations2 = dataMap.getDestinationValues();
		destinations = (float[])destinations2.getNativeArray();
		numValues = destinations2.getNumValues();

		inputNullMask2 = dataMap.getDestinationNullMask();

		Object defaultVal = dataMap.getDefaultValue2();
		try {
			if (defaultVal == null) {
				defaultVals = null;
			} else {
				ArrayFloat defaultVals2;
				if (defaultVal.getClass().isArray()) {
					defaultVals2 = new ArrayFloat(new Array(defaultVal));
				} else {
					defaultVals2 = new ArrayFloat(new Dimensions(1));
					// A default written as a plain decimal literal boxes to Double and fails this
					// cast. Float 1.5f gives float[]{1.5f}.
					defaultVals2.setValue(0, (Float)defaultVal);
				}
				defaultVals = defaultVals2.getNativeArrayFloat();
			}
		} catch (Throwable th) {
			throw new Error("failed to coerce the default value");
		}
		outputNullMask = null;
		if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			bounds = (double[])dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		}
		else if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			bounds = (double[])dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		} else {
			bounds = createUniformDoubles();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		}

		return outputNullMask;
	}

	/**
	 * Implement a map for primitive values
	 * @param input array of input values to be mapped
	 * @param output array of output values
	 * @return NullMask mask indicating validity of output values
	 */
	public NullMask mapValues(long[] input, long[] output) {
		// Input, output and destinations are all long here, but bounds are still read and cast as
		// double[].
		long[] destinations;
		long[] defaultVals;
		double[] bounds;

		Array destinations2 = dataMap.getDestinationValues();
		destinations = (long[])destinations2.getNativeArray();
		numValues = destinations2.getNumValues();

		inputNullMask2 = dataMap.getDestinationNullMask();

		Object defaultVal = dataMap.getDefaultValue2();
		try {
			if (defaultVal == null) {
				defaultVals = null;
			} else {
				ArrayLong defaultVals2;
				if (defaultVal.getClass().isArray()) {
					defaultVals2 = new ArrayLong(new Array(defaultVal));
				} else {
					defaultVals2 = new ArrayLong(new Dimensions(1));
					// An Integer default fails this cast even though every int fits in a long.
					defaultVals2.setValue(0, (Long)defaultVal);
				}
				defaultVals = defaultVals2.getNativeArrayLong();
			}
		} catch (Throwable th) {
			throw new Error("failed to coerce the default value");
		}
		outputNullMask = null;
		if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			bounds = (double[])dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		}
		else if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			bounds = (double[])dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		} else {
			bounds = createUniformDoubles();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		}

		return outputNullMask;
	}

	/**
	 * Implement a map for primitive values
	 * @param input array of input values to be mapped
	 * @param output array of output values
	 * @return NullMask mask indicating validity of output values
	 */
	public NullMask mapValues(long[] input, int[] output) {
		// These are the long-input steps with int[] destinations, so the destination array must be
		// stored as int[].
		int[] destinations;
		int[] defaultVals;
		double[] bounds;

		Array destinations2 = dataMap.getDestinationValues();
		destinations = (int[])destinations2.getNativeArray();
		numValues = destinations2.getNumValues();

		inputNullMask2 = dataMap.getDestinationNullMask();

		Object defaultVal = dataMap.getDefaultValue2();
		try {
			if (defaultVal == null) {
				defaultVals = null;
			} else {
				ArrayInt defaultVals2;
				if (defaultVal.getClass().isArray()) {
					defaultVals2 = new ArrayInt(new Array(defaultVal));
				} else {
					defaultVals2 = new ArrayInt(new Dimensions(1));
					// A Long default fails this cast, even one whose value fits in an int.
					defaultVals2.setValue(0, (Integer)defaultVal);
				}
				defaultVals = defaultVals2.getNativeArrayInt();
			}
		} catch (Throwable th) {
			throw new Error("failed to coerce the default value");
		}
		outputNullMask = null;
		if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			bounds = (double[])dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		}
		else if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			bounds = (double[])dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		} else {
			bounds = createUniformDoubles();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		}

		return outputNullMask;
	}

	/**
	 * Implement a map for primitive values
	 * @param input array of input values to be mapped
	 * @param output array of output values
	 * @return NullMask mask indicating validity of output values
	 */
	public NullMask mapValues(long[] input, short[] output) {
		// These are the long-input steps with short[] destinations, so the destination array must
		// be stored as short[].
		short[] destinations;
		short[] defaultVals;
		double[] bounds;

		Array destinations2 = dataMap.getDestinationValues();
		destinations = (short[])destinations2.getNativeArray();
		numValues = destinations2.getNumValues();

		inputNullMask2 = dataMap.getDestinationNullMask();

		Object defaultVal = dataMap.getDefaultValue2();
		try {
			if (defaultVal == null) {
				defaultVals = null;
			} else {
				ArrayShort defaultVals2;
				if (defaultVal.getClass().isArray()) {
					defaultVals2 = new ArrayShort(new Array(defaultVal));
				} else {
					defaultVals2 = new ArrayShort(new Dimensions(1));
					// A plain int literal boxes to Integer and fails this cast. Only a boxed short
					// passes.
					defaultVals2.setValue(0, (Short)defaultVal);
				}
				defaultVals = defaultVals2.getNativeArrayShort();
			}
		} catch (Throwable th) {
			throw new Error("failed to coerce the default value");
		}
		outputNullMask = null;
		if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			bounds = (double[])dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		}
		else if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			bounds = (double[])dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		} else {
			bounds = createUniformDoubles();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		}

		return outputNullMask;
	}

	/**
	 * Implement a map for primitive values
	 * @param input array of input values to be mapped
	 * @param output array of output values
	 * @return NullMask mask indicating validity of output values
	 */
	public NullMask mapValues(long[] input, byte[] output) {
		// These are the long-input steps with byte[] destinations, so the destination array must
		// be stored as byte[].
		byte[] destinations;
		byte[] defaultVals;
		double[] bounds;

		Array destinations2 = dataMap.getDestinationValues();
		destinations = (byte[])destinations2.getNativeArray();
		numValues = destinations2.getNumValues();

		inputNullMask2 = dataMap.getDestinationNullMask();

		Object defaultVal = dataMap.getDefaultValue2();
		try {
			if (defaultVal == null) {
				defaultVals = null;
			} else {
				ArrayByte defaultVals2;
				if (defaultVal.getClass().isArray()) {
					defaultVals2 = new ArrayByte(new Array(defaultVal));
				} else {
					defaultVals2 = new ArrayByte(new Dimensions(1));
					// Only a Byte passes this cast. A default boxed as Integer or Short becomes
					// the Error below.
					defaultVals2.setValue(0, (Byte)defaultVal);
				}
				defaultVals = defaultVals2.getNativeArrayByte();
			}
		} catch (Throwable th) {
			throw new Error("failed to coerce the default value");
		}
		outputNullMask = null;
		if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			bounds = (double[])dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		}
		else if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			bounds = (double[])dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		} else {
			bounds = createUniformDoubles();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		}

		return outputNullMask;
	}

	/**
	 * Implement a map for primitive values
	 * @param input array of input values to be mapped
	 * @param output array of output values
	 * @return NullMask mask indicating validity of output values
	 */
	public NullMask mapValues(int[] input, double[] output) {
		// The input is int[] while the bounds stay double[]. The input type only selects which
		// nonUniformMapValues overload runs.
		double[] destinations;
		double[] defaultVals;
		double[] bounds;

		Array destinations2 = dataMap.getDestinationValues();
		destinations = (double[])destinations2.getNativeArray();
		numValues = destinations2.getNumValues();

		inputNullMask2 = dataMap.getDestinationNullMask();

		Object defaultVal = dataMap.getDefaultValue2();
		try {
			if (defaultVal == null) {
				defaultVals = null;
			} else {
				ArrayDouble defaultVals2;
				if (defaultVal.getClass().isArray()) {
					defaultVals2 = new ArrayDouble(new Array(defaultVal));
				} else {
					defaultVals2 = new ArrayDouble(new Dimensions(1));
					// A Double is required even though the inputs are int, so an Integer default
					// fails this cast. Double 0.5 gives double[]{0.5}.
					defaultVals2.setValue(0, (Double)defaultVal);
				}
				defaultVals = defaultVals2.getNativeArrayDouble();
			}
		} catch (Throwable th) {
			throw new Error("failed to coerce the default value");
		}
		outputNullMask = null;
		if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			bounds = (double[])dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		}
		else if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			bounds = (double[])dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		} else {
			bounds = createUniformDoubles();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		}

		return outputNullMask;
	}

	/**
	 * Implement a map for primitive values
	 * @param input array of input values to be mapped
	 * @param output array of output values
	 * @return NullMask mask indicating validity of output values
	 */
	public NullMask mapValues(int[] input, float[] output) {
		// These are the int-input steps with float[] destinations. A scalar default must be a
		// Float.
		float[] destinations;
		float[] defaultVals;
		double[] bounds;

		Array destinations2 = dataMap.getDestinationValues();
		destinations = (float[])destinations2.getNativeArray();
		numValues = destinations2.getNumValues();

		inputNullMask2 = dataMap.getDestinationNullMask();

		Object defaultVal = dataMap.getDefaultValue2();
		try {
			if (defaultVal == null) {
				defaultVals = null;
			} else {
				ArrayFloat defaultVals2;
				if (defaultVal.getClass().isArray()) {
					defaultVals2 = new ArrayFloat(new Array(defaultVal));
				} else {
					defaultVals2 = new ArrayFloat(new Dimensions(1));
					// A Double default fails this cast. A boxed float such as 2.0f gives
					// float[]{2.0f}.
					defaultVals2.setValue(0, (Float)defaultVal);
				}
				defaultVals = defaultVals2.getNativeArrayFloat();
			}
		} catch (Throwable th) {
			throw new Error("failed to coerce the default value");
		}
		outputNullMask = null;
		if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			bounds = (double[])dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		}
		else if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			bounds = (double[])dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		} else {
			bounds = createUniformDoubles();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		}

		return outputNullMask;
	}

	/**
	 * Implement a map for primitive values
	 * @param input array of input values to be mapped
	 * @param output array of output values
	 * @return NullMask mask indicating validity of output values
	 */
	public NullMask mapValues(int[] input, long[] output) {
		// These are the int-input steps with long[] destinations, so the destination array must be
		// stored as long[].
		long[] destinations;
		long[] defaultVals;
		double[] bounds;

		Array destinations2 = dataMap.getDestinationValues();
		destinations = (long[])destinations2.getNativeArray();
		numValues = destinations2.getNumValues();

		inputNullMask2 = dataMap.getDestinationNullMask();

		Object defaultVal = dataMap.getDefaultValue2();
		try {
			if (defaultVal == null) {
				defaultVals = null;
			} else {
				ArrayLong defaultVals2;
				if (defaultVal.getClass().isArray()) {
					defaultVals2 = new ArrayLong(new Array(defaultVal));
				} else {
					defaultVals2 = new ArrayLong(new Dimensions(1));
					// An Integer default is not widened to Long, so it fails this cast and becomes
					// the Error below.
					defaultVals2.setValue(0, (Long)defaultVal);
				}
				defaultVals = defaultVals2.getNativeArrayLong();
			}
		} catch (Throwable th) {
			throw new Error("failed to coerce the default value");
		}
		outputNullMask = null;
		if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			bounds = (double[])dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		}
		else if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			bounds = (double[])dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		} else {
			bounds = createUniformDoubles();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		}

		return outputNullMask;
	}

	/**
	 * Implement a map for primitive values
	 * @param input array of input values to be mapped
	 * @param output array of output values
	 * @return NullMask mask indicating validity of output values
	 */
	public NullMask mapValues(int[] input, int[] output) {
		// Input, output and destinations are all int here, but bounds are still read and cast as
		// double[].
		int[] destinations;
		int[] defaultVals;
		double[] bounds;

		Array destinations2 = dataMap.getDestinationValues();
		destinations = (int[])destinations2.getNativeArray();
		numValues = destinations2.getNumValues();

		inputNullMask2 = dataMap.getDestinationNullMask();

		Object defaultVal = dataMap.getDefaultValue2();
		try {
			if (defaultVal == null) {
				defaultVals = null;
			} else {
				ArrayInt defaultVals2;
				if (defaultVal.getClass().isArray()) {
					defaultVals2 = new ArrayInt(new Array(defaultVal));
				} else {
					defaultVals2 = new ArrayInt(new Dimensions(1));
					// Only an Integer passes this cast; a Long or Short default fails. Integer 12
					// gives int[]{12}.
					defaultVals2.setValue(0, (Integer)defaultVal);
				}
				defaultVals = defaultVals2.getNativeArrayInt();
			}
		} catch (Throwable th) {
			throw new Error("failed to coerce the default value");
		}
		outputNullMask = null;
		if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			bounds = (double[])dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		}
		else if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			bounds = (double[])dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		} else {
			bounds = createUniformDoubles();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		}

		return outputNullMask;
	}

	/**
	 * Implement a map for primitive values
	 * @param input array of input values to be mapped
	 * @param output array of output values
	 * @return NullMask mask indicating validity of output values
	 */
	public NullMask mapValues(int[] input, short[] output) {
		// These are the int-input steps with short[] destinations, so the destination array must
		// be stored as short[].
		short[] destinations;
		short[] defaultVals;
		double[] bounds;

		Array destinations2 = dataMap.getDestinationValues();
		destinations = (short[])destinations2.getNativeArray();
		numValues = destinations2.getNumValues();

		inputNullMask2 = dataMap.getDestinationNullMask();

		Object defaultVal = dataMap.getDefaultValue2();
		try {
			if (defaultVal == null) {
				defaultVals = null;
			} else {
				ArrayShort defaultVals2;
				if (defaultVal.getClass().isArray()) {
					defaultVals2 = new ArrayShort(new Array(defaultVal));
				} else {
					defaultVals2 = new ArrayShort(new Dimensions(1));
					// A plain int literal boxes to Integer and fails this cast. Only a boxed short
					// passes.
					defaultVals2.setValue(0, (Short)defaultVal);
				}
				defaultVals = defaultVals2.getNativeArrayShort();
			}
		} catch (Throwable th) {
			throw new Error("failed to coerce the default value");
		}
		outputNullMask = null;
		if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			bounds = (double[])dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		}
		else if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			bounds = (double[])dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		} else {
			bounds = createUniformDoubles();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		}

		return outputNullMask;
	}

	/**
	 * Implement a map for primitive values
	 * @param input array of input values to be mapped
	 * @param output array of output values
	 * @return NullMask mask indicating validity of output values
	 */
	public NullMask mapValues(int[] input, byte[] output) {
		// These are the int-input steps with byte[] destinations, so the destination array must be
		// stored as byte[].
		byte[] destinations;
		byte[] defaultVals;
		double[] bounds;

		Array destinations2 = dataMap.getDestinationValues();
		destinations = (byte[])destinations2.getNativeArray();
		numValues = destinations2.getNumValues();

		inputNullMask2 = dataMap.getDestinationNullMask();

		Object defaultVal = dataMap.getDefaultValue2();
		try {
			if (defaultVal == null) {
				defaultVals = null;
			} else {
				ArrayByte defaultVals2;
				if (defaultVal.getClass().isArray()) {
					defaultVals2 = new ArrayByte(new Array(defaultVal));
				} else {
					defaultVals2 = new ArrayByte(new Dimensions(1));
					// Only a Byte passes this cast. A boxed (byte) 3 gives byte[]{3}, while
					// Integer 3 becomes the Error below.
					defaultVals2.setValue(0, (Byte)defaultVal);
				}
				defaultVals = defaultVals2.getNativeArrayByte();
			}
		} catch (Throwable th) {
			throw new Error("failed to coerce the default value");
		}
		outputNullMask = null;
		if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			bounds = (double[])dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		}
		else if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			bounds = (double[])dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		} else {
			bounds = createUniformDoubles();
			nonUniformMapValues(bounds, input, destinations, defaultVals, output);
		}

		return outputNullMask;
	}

	/**
	 * Maps short input to int output. Returns the mask left in outputNullMask by the dispatch, or
	 * null if none was set.
	 */
	public NullMask mapValues(short input[], int output[]) {
		Array dmDstVals = dataMap.getDestinationValues();
		// The destination values must be held natively as int[] to match this overload's output.
		// Otherwise ClassCastException is thrown before the dispatch runs, and output is left
		// untouched.
		int dstVals[] = (int[]) dmDstVals.getNativeArray();
		numValues = dmDstVals.getNumValues();
		// This holds the destination values' null mask; no null mask of the input array is read
		// here.
		inputNullMask2 = dataMap.getDestinationNullMask();

		int defValueRaw[] = null;
		Object defObj = dataMap.getDefaultValue2();
		// With no default, defValueRaw stays null and is passed on as null.
		if (defObj != null) {
			try {
				ArrayInt defArray;
				if (defObj.getClass().isArray()) {
					// An array default of any element type is wrapped in a generic Array first,
					// and the typed ArrayInt is built from that wrapper.
					defArray = new ArrayInt(new Array(defObj));
				} else {
					defArray = new ArrayInt(new Dimensions(1));
					// A scalar default must be boxed as exactly Integer. A Short, Long or Double
					// default fails this cast and ends up as the Error below. A default of 7
					// becomes the one-element array {7}.
					defArray.setValue(0, (Integer) defObj);
				}
				defValueRaw = defArray.getNativeArrayInt();
			}
			catch (Throwable t) {
				// Any failure while building the default, including a wrong boxed type, ends the
				// call as an Error rather than an Exception, so a caller catching Exception will
				// not intercept it. The caught throwable is not attached.
				throw new Error("failed to coerce the default value");
			}
		}

		// The returned mask is whatever this field holds after the dispatch. Clearing it first
		// keeps a mask left by an earlier call from being returned for this one.
		outputNullMask = null;

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			// The relative bounds must be stored natively as double[]. Any other type throws
			// ClassCastException here, outside the try block, so it propagates unchanged rather
			// than becoming the Error above.
			double[] relRange =
					(double[]) dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(
					relRange, input, dstVals, defValueRaw, output);
		} else if (
				dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			// The source bounds have the same requirement: the native array must be double[], or
			// ClassCastException propagates.
			double[] boundsVals =
					(double[]) dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(
					boundsVals, input, dstVals, defValueRaw, output);
		} else // UNIFORM
		{
			// Every bin mapping other than the two non-uniform values lands here, including a null
			// one, because the == tests above are false for null. The uniform case is turned into
			// a double array so that the same nonUniformMapValues routine serves all three modes.
			double[] simRange = createUniformDoubles();
			nonUniformMapValues(simRange, input, dstVals, defValueRaw, output);
		}

		return outputNullMask;
	}

	/**
	 * Short-output counterpart: the destination values must be short[].
	 */
	public NullMask mapValues(short input[], short output[]) {
		Array dmDstVals = dataMap.getDestinationValues();
		short dstVals[] = (short[]) dmDstVals.getNativeArray();
		numValues = dmDstVals.getNumValues();
		inputNullMask2 = dataMap.getDestinationNullMask();

		short defValueRaw[] = null;
		Object defObj = dataMap.getDefaultValue2();
		if (defObj != null) {
			try {
				ArrayShort defArray;
				if (defObj.getClass().isArray()) {
					defArray = new ArrayShort(new Array(defObj));
				} else {
					defArray = new ArrayShort(new Dimensions(1));
					// A scalar default must be a Short. A plain literal such as 3 boxes as an
					// Integer, so it needs an explicit (short) cast to pass here.
					defArray.setValue(0, (Short) defObj);
				}
				defValueRaw = defArray.getNativeArrayShort();
			}
			catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}

		outputNullMask = null;

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double[] relRange =
					(double[]) dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(
					relRange, input, dstVals, defValueRaw, output);
		} else if (
				dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double[] boundsVals =
					(double[]) dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(
					boundsVals, input, dstVals, defValueRaw, output);
		} else // UNIFORM
		{
			double[] simRange = createUniformDoubles();
			nonUniformMapValues(simRange, input, dstVals, defValueRaw, output);
		}

		return outputNullMask;
	}

	/**
	 * Long-output counterpart: the destination values must be long[].
	 */
	public NullMask mapValues(short input[], long output[]) {
		Array dmDstVals = dataMap.getDestinationValues();
		long dstVals[] = (long[]) dmDstVals.getNativeArray();
		numValues = dmDstVals.getNumValues();
		inputNullMask2 = dataMap.getDestinationNullMask();

		long defValueRaw[] = null;
		Object defObj = dataMap.getDefaultValue2();
		if (defObj != null) {
			try {
				ArrayLong defArray;
				if (defObj.getClass().isArray()) {
					defArray = new ArrayLong(new Array(defObj));
				} else {
					defArray = new ArrayLong(new Dimensions(1));
					// A scalar default must be a Long. A literal 5 boxes as an Integer and fails;
					// it must be written as 5L.
					defArray.setValue(0, (Long) defObj);
				}
				defValueRaw = defArray.getNativeArrayLong();
			}
			catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}

		outputNullMask = null;

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double[] relRange =
					(double[]) dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(
					relRange, input, dstVals, defValueRaw, output);
		} else if (
				dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double[] boundsVals =
					(double[]) dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(
					boundsVals, input, dstVals, defValueRaw, output);
		} else // UNIFORM
		{
			double[] simRange = createUniformDoubles();
			nonUniformMapValues(simRange, input, dstVals, defValueRaw, output);
		}

		return outputNullMask;
	}

	/**
	 * Float-output counterpart: the destination values must be float[].
	 */
	public NullMask mapValues(short input[], float output[]) {
		Array dmDstVals = dataMap.getDestinationValues();
		float dstVals[] = (float[]) dmDstVals.getNativeArray();
		numValues = dmDstVals.getNumValues();
		inputNullMask2 = dataMap.getDestinationNullMask();

		float defValueRaw[] = null;
		Object defObj = dataMap.getDefaultValue2();
		if (defObj != null) {
			try {
				ArrayFloat defArray;
				if (defObj.getClass().isArray()) {
					defArray = new ArrayFloat(new Array(defObj));
				} else {
					defArray = new ArrayFloat(new Dimensions(1));
					// A scalar default must be a Float. A literal 1.0 boxes as a Double and fails;
					// it must be written as 1.0f.
					defArray.setValue(0, (Float) defObj);
				}
				defValueRaw = defArray.getNativeArrayFloat();
			}
			catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}

		outputNullMask = null;

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double[] relRange =
					(double[]) dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(
					relRange, input, dstVals, defValueRaw, output);
		} else if (
				dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double[] boundsVals =
					(double[]) dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(
					boundsVals, input, dstVals, defValueRaw, output);
		} else // UNIFORM
		{
			double[] simRange = createUniformDoubles();
			nonUniformMapValues(simRange, input, dstVals, defValueRaw, output);
		}

		return outputNullMask;
	}

	/**
	 * Double-output counterpart: the destination values must be double[], and a scalar default
	 * must be a Double.
	 */
	public NullMask mapValues(short input[], double output[]) {
		Array dmDstVals = dataMap.getDestinationValues();
		double dstVals[] = (double[]) dmDstVals.getNativeArray();
		numValues = dmDstVals.getNumValues();
		inputNullMask2 = dataMap.getDestinationNullMask();

		double defValueRaw[] = null;
		Object defObj = dataMap.getDefaultValue2();
		if (defObj != null) {
			try {
				ArrayDouble defArray;
				if (defObj.getClass().isArray()) {
					defArray = new ArrayDouble(new Array(defObj));
				} else {
					defArray = new ArrayDouble(new Dimensions(1));
					defArray.setValue(0, (Double) defObj);
				}
				defValueRaw = defArray.getNativeArrayDouble();
			}
			catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}

		outputNullMask = null;

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double[] relRange =
					(double[]) dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(
					relRange, input, dstVals, defValueRaw, output);
		} else if (
				dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double[] boundsVals =
					(double[]) dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(
					boundsVals, input, dstVals, defValueRaw, output);
		} else // UNIFORM
		{
			double[] simRange = createUniformDoubles();
			nonUniformMapValues(simRange, input, dstVals, defValueRaw, output);
		}
		return outputNullMask;
	}

	/**
	 * Byte-output counterpart: the destination values must be byte[], and a scalar default must be
	 * a Byte, which needs an explicit (byte) cast on a literal.
	 */
	public NullMask mapValues(short input[], byte output[]) {
		Array dmDstVals = dataMap.getDestinationValues();
		byte dstVals[] = (byte[]) dmDstVals.getNativeArray();
		numValues = dmDstVals.getNumValues();
		inputNullMask2 = dataMap.getDestinationNullMask();

		byte defValueRaw[] = null;
		Object defObj = dataMap.getDefaultValue2();
		if (defObj != null) {
			try {
				ArrayByte defArray;
				if (defObj.getClass().isArray()) {
					defArray = new ArrayByte(new Array(defObj));
				} else {
					defArray = new ArrayByte(new Dimensions(1));
					defArray.setValue(0, (Byte) defObj);
				}
				defValueRaw = defArray.getNativeArrayByte();
			}
			catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}

		outputNullMask = null;

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double[] relRange =
					(double[]) dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(
					relRange, input, dstVals, defValueRaw, output);
		} else if (
				dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double[] boundsVals =
					(double[]) dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(
					boundsVals, input, dstVals, defValueRaw, output);
		} else // UNIFORM
		{
			double[] simRange = createUniformDoubles();
			nonUniformMapValues(simRange, input, dstVals, defValueRaw, output);
		}

		return outputNullMask;
	}

	/**
	 * Same steps for byte input with int output. The destination values must be int[], and a
	 * scalar default must be an Integer.
	 */
	public NullMask mapValues(byte input[], int output[]) {
		Array dmDstVals = dataMap.getDestinationValues();
		int dstVals[] = (int[]) dmDstVals.getNativeArray();
		numValues = dmDstVals.getNumValues();
		inputNullMask2 = dataMap.getDestinationNullMask();

		int defValueRaw[] = null;
		Object defObj = dataMap.getDefaultValue2();
		if (defObj != null) {
			try {
				ArrayInt defArray;
				if (defObj.getClass().isArray()) {
					defArray = new ArrayInt(new Array(defObj));
				} else {
					defArray = new ArrayInt(new Dimensions(1));
					defArray.setValue(0, (Integer) defObj);
				}
				defValueRaw = defArray.getNativeArrayInt();
			}
			catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}

		outputNullMask = null;

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double[] relRange =
					(double[]) dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(
					relRange, input, dstVals, defValueRaw, output);
		} else if (
				dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double[] boundsVals =
					(double[]) dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(
					boundsVals, input, dstVals, defValueRaw, output);
		} else // UNIFORM
		{
			double[] simRange = createUniformDoubles();
			nonUniformMapValues(simRange, input, dstVals, defValueRaw, output);
		}

		return outputNullMask;
	}

	/**
	 * Byte input with short output. The destination values must be short[], and a scalar default
	 * must be a Short.
	 */
	public NullMask mapValues(byte input[], short output[]) {
		Array dmDstVals = dataMap.getDestinationValues();
		short dstVals[] = (short[]) dmDstVals.getNativeArray();
		numValues = dmDstVals.getNumValues();
		inputNullMask2 = dataMap.getDestinationNullMask();

		short defValueRaw[] = null;
		Object defObj = dataMap.getDefaultValue2();
		if (defObj != null) {
			try {
				ArrayShort defArray;
				if (defObj.getClass().isArray()) {
					defArray = new ArrayShort(new Array(defObj));
				} else {
					defArray = new ArrayShort(new Dimensions(1));
					defArray.setValue(0, (Short) defObj);
				}
				defValueRaw = defArray.getNativeArrayShort();
			}
			catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}

		outputNullMask = null;

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double[] relRange =
					(double[]) dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(
					relRange, input, dstVals, defValueRaw, output);
		} else if (
				dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double[] boundsVals =
					(double[]) dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(
					boundsVals, input, dstVals, defValueRaw, output);
		} else // UNIFORM
		{
			double[] simRange = createUniformDoubles();
			nonUniformMapValues(simRange, input, dstVals, defValueRaw, output);
		}

		return outputNullMask;
	}

	/**
	 * Byte input with long output. The destination values must be long[], and a scalar default
	 * must be a Long.
	 */
	public NullMask mapValues(byte input[], long output[]) {
		Array dmDstVals = dataMap.getDestinationValues();
		long dstVals[] = (long[]) dmDstVals.getNativeArray();
		numValues = dmDstVals.getNumValues();
		inputNullMask2 = dataMap.getDestinationNullMask();

		long defValueRaw[] = null;
		Object defObj = dataMap.getDefaultValue2();
		if (defObj != null) {
			try {
				ArrayLong defArray;
				if (defObj.getClass().isArray()) {
					defArray = new ArrayLong(new Array(defObj));
				} else {
					defArray = new ArrayLong(new Dimensions(1));
					defArray.setValue(0, (Long) defObj);
				}
				defValueRaw = defArray.getNativeArrayLong();
			}
			catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}

		outputNullMask = null;

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double[] relRange =
					(double[]) dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(
					relRange, input, dstVals, defValueRaw, output);
		} else if (
				dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double[] boundsVals =
					(double[]) dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(
					boundsVals, input, dstVals, defValueRaw, output);
		} else // UNIFORM
		{
			double[] simRange = createUniformDoubles();
			nonUniformMapValues(simRange, input, dstVals, defValueRaw, output);
		}

		return outputNullMask;
	}

	/**
	 * Byte input with float output. The destination values must be float[], and a scalar default
	 * must be a Float.
	 */
	public NullMask mapValues(byte input[], float output[]) {
		Array dmDstVals = dataMap.getDestinationValues();
		float dstVals[] = (float[]) dmDstVals.getNativeArray();
		numValues = dmDstVals.getNumValues();
		inputNullMask2 = dataMap.getDestinationNullMask();

		float defValueRaw[] = null;
		Object defObj = dataMap.getDefaultValue2();
		if (defObj != null) {
			try {
				ArrayFloat defArray;
				if (defObj.getClass().isArray()) {
					defArray = new ArrayFloat(new Array(defObj));
				} else {
					defArray = new ArrayFloat(new Dimensions(1));
					defArray.setValue(0, (Float) defObj);
				}
				defValueRaw = defArray.getNativeArrayFloat();
			}
			catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}

		outputNullMask = null;

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double[] relRange =
					(double[]) dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(
					relRange, input, dstVals, defValueRaw, output);
		} else if (
				dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double[] boundsVals =
					(double[]) dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(
					boundsVals, input, dstVals, defValueRaw, output);
		} else // UNIFORM
		{
			double[] simRange = createUniformDoubles();
			nonUniformMapValues(simRange, input, dstVals, defValueRaw, output);
		}

		return outputNullMask;
	}

	/**
	 * Byte input with double output. The destination values must be double[], and a scalar default
	 * must be a Double.
	 */
	public NullMask mapValues(byte input[], double output[]) {
		Array dmDstVals = dataMap.getDestinationValues();
		double dstVals[] = (double[]) dmDstVals.getNativeArray();
		numValues = dmDstVals.getNumValues();
		inputNullMask2 = dataMap.getDestinationNullMask();

		double defValueRaw[] = null;
		Object defObj = dataMap.getDefaultValue2();
		if (defObj != null) {
			try {
				ArrayDouble defArray;
				if (defObj.getClass().isArray()) {
					defArray = new ArrayDouble(new Array(defObj));
				} else {
					defArray = new ArrayDouble(new Dimensions(1));
					defArray.setValue(0, (Double) defObj);
				}
				defValueRaw = defArray.getNativeArrayDouble();
			}
			catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}

		outputNullMask = null;

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double[] relRange =
					(double[]) dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(
					relRange, input, dstVals, defValueRaw, output);
		} else if (
				dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double[] boundsVals =
					(double[]) dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(
					boundsVals, input, dstVals, defValueRaw, output);
		} else // UNIFORM
		{
			double[] simRange = createUniformDoubles();
			nonUniformMapValues(simRange, input, dstVals, defValueRaw, output);
		}
		return outputNullMask;
	}

	/**
	 * Byte input with byte output. The destination values must be byte[], and a scalar default
	 * must be a Byte.
	 */
	public NullMask mapValues(byte input[], byte output[]) {
		Array dmDstVals = dataMap.getDestinationValues();
		byte dstVals[] = (byte[]) dmDstVals.getNativeArray();
		numValues = dmDstVals.getNumValues();
		inputNullMask2 = dataMap.getDestinationNullMask();

		byte defValueRaw[] = null;
		Object defObj = dataMap.getDefaultValue2();
		if (defObj != null) {
			try {
				ArrayByte defArray;
				if (defObj.getClass().isArray()) {
					defArray = new ArrayByte(new Array(defObj));
				} else {
					defArray = new ArrayByte(new Dimensions(1));
					defArray.setValue(0, (Byte) defObj);
				}
				defValueRaw = defArray.getNativeArrayByte();
			}
			catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}

		outputNullMask = null;

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double[] relRange =
					(double[]) dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(
					relRange, input, dstVals, defValueRaw, output);
		} else if (
				dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double[] boundsVals =
					(double[]) dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(
					boundsVals, input, dstVals, defValueRaw, output);
		} else // UNIFORM
		{
			double[] simRange = createUniformDoubles();
			nonUniformMapValues(simRange, input, dstVals, defValueRaw, output);
		}

		return outputNullMask;
	}

	/**
	 * Double input with PointFloat2 output. The destination values must be PointFloat2[]. A single
	 * PointFloat2 default becomes a one-element array, and a PointFloat2[] default takes the array
	 * path.
	 */
	public NullMask mapValues(double input[], PointFloat2 output[]) {
		Array dmDstVals = dataMap.getDestinationValues();
		PointFloat2 dstVals[] = (PointFloat2[]) dmDstVals.getNativeArray();
		numValues = dmDstVals.getNumValues();
		inputNullMask2 = dataMap.getDestinationNullMask();

		PointFloat2 defValueRaw[] = null;
		Object defObj = dataMap.getDefaultValue2();
		if (defObj != null) {
			try {
				ArrayPointFloat2 defArray;
				if (defObj.getClass().isArray()) {
					defArray = new ArrayPointFloat2(new Array(defObj));
				} else {
					defArray = new ArrayPointFloat2(new Dimensions(1));
					defArray.setValue(0, (PointFloat2) defObj);
				}
				defValueRaw = defArray.getNativeArrayPointFloat2();
			}
			catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}

		outputNullMask = null;

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double[] relRange =
					(double[]) dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(
					relRange, input, dstVals, defValueRaw, output);
		} else if (
				dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double[] boundsVals =
					(double[]) dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(
					boundsVals, input, dstVals, defValueRaw, output);
		} else // UNIFORM
		{
			double[] simRange = createUniformDoubles();
			nonUniformMapValues(simRange, input, dstVals, defValueRaw, output);
		}

		return outputNullMask;
	}

	/**
	 * Double input with PointFloat3 output. The destination values must be PointFloat3[], and a
	 * single PointFloat3 default becomes a one-element array.
	 */
	public NullMask mapValues(double input[], PointFloat3 output[]) {
		Array dmDstVals = dataMap.getDestinationValues();
		PointFloat3 dstVals[] = (PointFloat3[]) dmDstVals.getNativeArray();
		numValues = dmDstVals.getNumValues();
		inputNullMask2 = dataMap.getDestinationNullMask();

		PointFloat3 defValueRaw[] = null;
		Object defObj = dataMap.getDefaultValue2();
		if (defObj != null) {
			try {
				ArrayPointFloat3 defArray;
				if (defObj.getClass().isArray()) {
					defArray = new ArrayPointFloat3(new Array(defObj));
				} else {
					defArray = new ArrayPointFloat3(new Dimensions(1));
					defArray.setValue(0, (PointFloat3) defObj);
				}
				defValueRaw = defArray.getNativeArrayPointFloat3();
			}
			catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}

		outputNullMask = null;

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double[] relRange =
					(double[]) dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(
					relRange, input, dstVals, defValueRaw, output);
		} else if (
				dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double[] boundsVals =
					(double[]) dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(
					boundsVals, input, dstVals, defValueRaw, output);
		} else // UNIFORM
		{
			double[] simRange = createUniformDoubles();
			nonUniformMapValues(simRange, input, dstVals, defValueRaw, output);
		}

		return outputNullMask;
	}

	/**
	 * Double input with Date output. The destination values must be Date[], and a scalar default
	 * must be a Date.
	 */
	public NullMask mapValues(double input[], Date output[]) {
		Array dmDstVals = dataMap.getDestinationValues();
		Date dstVals[] = (Date[]) dmDstVals.getNativeArray();
		numValues = dmDstVals.getNumValues();
		inputNullMask2 = dataMap.getDestinationNullMask();

		Date defValueRaw[] = null;
		Object defObj = dataMap.getDefaultValue2();
		if (defObj != null) {
			try {
				ArrayDate defArray;
				if (defObj.getClass().isArray()) {
					defArray = new ArrayDate(new Array(defObj));
				} else {
					defArray = new ArrayDate(new Dimensions(1));
					defArray.setValue(0, (Date) defObj);
				}
				defValueRaw = defArray.getNativeArrayDate();
			}
			catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}

		outputNullMask = null;

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double[] relRange =
					(double[]) dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(
					relRange, input, dstVals, defValueRaw, output);
		} else if (
				dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double[] boundsVals =
					(double[]) dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(
					boundsVals, input, dstVals, defValueRaw, output);
		} else // UNIFORM
		{
			double[] simRange = createUniformDoubles();
			nonUniformMapValues(simRange, input, dstVals, defValueRaw, output);
		}

		return outputNullMask;
	}

	/**
	 * Double input with Color output. The destination values must be Color[], and a scalar default
	 * must be a Color.
	 */
	public NullMask mapValues(double input[], Color output[]) {
		Array dmDstVals = dataMap.getDestinationValues();
		Color dstVals[] = (Color[]) dmDstVals.getNativeArray();
		numValues = dmDstVals.getNumValues();
		inputNullMask2 = dataMap.getDestinationNullMask();

		Color defValueRaw[] = null;
		Object defObj = dataMap.getDefaultValue2();
		if (defObj != null) {
			try {
				ArrayColor defArray;
				if (defObj.getClass().isArray()) {
					defArray = new ArrayColor(new Array(defObj));
				} else {
					defArray = new ArrayColor(new Dimensions(1));
					defArray.setValue(0, (Color) defObj);
				}
				defValueRaw = defArray.getNativeArrayColor();
			}
			catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}

		outputNullMask = null;

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double[] relRange =
					(double[]) dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(
					relRange, input, dstVals, defValueRaw, output);
		} else if (
				dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double[] boundsVals =
					(double[]) dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(
					boundsVals, input, dstVals, defValueRaw, output);
		} else // UNIFORM
		{
			double[] simRange = createUniformDoubles();
			nonUniformMapValues(simRange, input, dstVals, defValueRaw, output);
		}

		return outputNullMask;
	}

	/**
	 * Double input with String output. The destination values must be String[]. A single String
	 * default becomes a one-element array, while a String[] default takes the array path.
	 */
	public NullMask mapValues(double input[], String output[]) {
		Array dmDstVals = dataMap.getDestinationValues();
		String dstVals[] = (String[]) dmDstVals.getNativeArray();
		numValues = dmDstVals.getNumValues();
		inputNullMask2 = dataMap.getDestinationNullMask();

		String defValueRaw[] = null;
		Object defObj = dataMap.getDefaultValue2();
		if (defObj != null) {
			try {
				ArrayString defArray;
				if (defObj.getClass().isArray()) {
					defArray = new ArrayString(new Array(defObj));
				} else {
					defArray = new ArrayString(new Dimensions(1));
					defArray.setValue(0, (String) defObj);
				}
				defValueRaw = defArray.getNativeArrayString();
			}
			catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}

		outputNullMask = null;

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double[] relRange =
					(double[]) dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(
					relRange, input, dstVals, defValueRaw, output);
		} else if (
				dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double[] boundsVals =
					(double[]) dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(
					boundsVals, input, dstVals, defValueRaw, output);
		} else // UNIFORM
		{
			double[] simRange = createUniformDoubles();
			nonUniformMapValues(simRange, input, dstVals, defValueRaw, output);
		}

		return outputNullMask;
	}

	/**
	 * Take the input numeric data and map it to the BigDecimal values of the
	 * binned map.
	 *
	 * @param input_data input array of native double values
	 * @param output_data return array of mapped native BigDecimal values
	 * @return NullMask of resultant NULL values
	 */
	public NullMask mapValues(double[] input_data, java.math.BigDecimal[] output_data) {
		// destination is the data, source is the bounds
		Array destValues = dataMap.getDestinationValues();
		// The native array is cast to the output element type, so the data map's destination values
		// must be stored as BigDecimal. Any other type throws ClassCastException here, before anything
		// is written to output_data.
		BigDecimal[] destArray =
				(BigDecimal[])destValues.getNativeArray();
		// Set before the bounds are built or mapping runs, so anything later in this call that reads
		// it sees this destination's count rather than one left by an earlier call.
		numValues = destValues.getNumValues();
		// Refreshed on every call, like numValues, so it always matches the destination array fetched
		// above.
		inputNullMask2=dataMap.getDestinationNullMask();

		// A null default leaves defaultValue2_array null, and that null is what the mapping step
		// receives.
		Object defaultValue2 = dataMap.getDefaultValue2();
		BigDecimal[] defaultValue2_array =
			null;
		if (defaultValue2 != null) {
			try {
			ArrayBigDecimal coerced;
			// An array default is wrapped in an Array and converted as a whole to the destination
			// element type.
			if (defaultValue2.getClass().isArray()) {
				coerced = new ArrayBigDecimal(new Array(defaultValue2));
			} else {
				// A single default becomes a one-element array, so the mapping step always gets either
				// null or an array. For example, one BigDecimal default becomes a BigDecimal array of
				// length 1.
				coerced = new ArrayBigDecimal(new Dimensions(1));
				// A default that is not a BigDecimal fails this cast and ends up in the catch below.
				coerced.setValue(0, (BigDecimal)defaultValue2);
			}
			defaultValue2_array = coerced.getNativeArrayBigDecimal();
			} catch (Throwable e2) {
				 // Any failure, including a default of the wrong type, surfaces as an Error with this
				 // fixed message. The original exception is not attached, so the message is all the caller
				 // sees.
				 throw new Error("failed to coerce the default value");
			}
		}

		// Cleared before mapping so that a mask from an earlier call is never returned. It stays null
		// unless the mapping step assigns it.
		outputNullMask = null;

		// All three modes share nonUniformMapValues and differ only in which bounds array is passed.
		// Each bounds array is cast to double[], so bounds must be stored as doubles whatever the
		// input type.
		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			Array array = dataMap.getRelativeBounds();
			// Relative bounds are passed as they are stored; this method does no scaling of its own.
			nonUniformMapValues((double[])array.getNativeArray(), input_data,
													destArray,defaultValue2_array,output_data);
		} else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			// Absolute mode takes the source bounds directly.
			Array array = dataMap.getSourceBounds();
			nonUniformMapValues((double[])array.getNativeArray(), input_data,
													destArray,defaultValue2_array,output_data);
		} else {
			// any other bin mapping uses uniform bounds
			double[] doubleArray = createUniformDoubles();
			// Every mode other than the two nonuniform ones gets uniform bounds, rebuilt on every call
			// after numValues has been set.
			nonUniformMapValues(doubleArray, input_data,
													destArray,defaultValue2_array,output_data);
		}

		// The caller receives the current object. A later call on this instance resets the field to
		// null but does not change the reference already returned.
		return(outputNullMask);
	}

	/**
	 * Take the input numeric data and map it to the Object values of the
	 * binned map.
	 *
	 * @param input_data input array of native double values
	 * @param output_data return array of mapped native Object values
	 * @return NullMask of resultant NULL values
	 */
	public NullMask mapValues(double[] input_data, java.lang.Object[] output_data) {
		// destination is the data, source is the bounds
		Array destValues = dataMap.getDestinationValues();
		// Destination values must be stored as an Object array, or this cast throws before any output
		// is written.
		Object[] destArray =
				(Object[])destValues.getNativeArray();
		numValues = destValues.getNumValues();
		inputNullMask2=dataMap.getDestinationNullMask();

		Object defaultValue2 = dataMap.getDefaultValue2();
		Object[] defaultValue2_array =
			null;
		if (defaultValue2 != null) {
			try {
			ArrayObject coerced;
			if (defaultValue2.getClass().isArray()) {
				coerced = new ArrayObject(new Array(defaultValue2));
			} else {
				coerced = new ArrayObject(new Dimensions(1));
				// There is no cast here, so any non-array object is accepted as the single default value.
				coerced.setValue(0, defaultValue2);
			}
			defaultValue2_array = coerced.getNativeArrayObject();
			} catch (Throwable e2) {
				 // The same fixed-message Error is thrown as in the other overloads; the cause is dropped.
				 throw new Error("failed to coerce the default value");
			}
		}

		outputNullMask = null;

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			Array array = dataMap.getRelativeBounds();
			nonUniformMapValues((double[])array.getNativeArray(), input_data,
													destArray,defaultValue2_array,output_data);
		} else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			Array array = dataMap.getSourceBounds();
			nonUniformMapValues((double[])array.getNativeArray(), input_data,
													destArray,defaultValue2_array,output_data);
		} else {
			// any other bin mapping uses uniform bounds
			double[] doubleArray = createUniformDoubles();
			nonUniformMapValues(doubleArray, input_data,
													destArray,defaultValue2_array,output_data);
		}

		return(outputNullMask);
	}

	/**
	 * Take the input numeric data and map it to the PointFloat2 values of the
	 * binned map.
	 *
	 * @param input_data input array of native float values
	 * @param output_data return array of mapped native PointFloat2 values
	 * @return NullMask of resultant NULL values
	 */
	public NullMask mapValues(float[] input_data, PointFloat2[] output_data) {
		// destination is the data, source is the bounds
		Array destValues = dataMap.getDestinationValues();
		// Destination values must be stored as PointFloat2, or this cast throws ClassCastException.
		PointFloat2[] destArray =
				(PointFloat2[])destValues.getNativeArray();
		numValues = destValues.getNumValues();
		inputNullMask2=dataMap.getDestinationNullMask();

		Object defaultValue2 = dataMap.getDefaultValue2();
		PointFloat2[] defaultValue2_array =
			null;
		if (defaultValue2 != null) {
			try {
			ArrayPointFloat2 coerced;
			if (defaultValue2.getClass().isArray()) {
				coerced = new ArrayPointFloat2(new Array(defaultValue2));
			} else {
				coerced = new ArrayPointFloat2(new Dimensions(1));
				// A default that is not a PointFloat2 fails this cast and is reported through the Error
				// below.
				coerced.setValue(0, (PointFloat2)defaultValue2);
			}
			defaultValue2_array = coerced.getNativeArrayPointFloat2();
			} catch (Throwable e2) {
				 throw new Error("failed to coerce the default value");
			}
		}

		outputNullMask = null;

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			Array array = dataMap.getRelativeBounds();
			// The input stays float[], so the float overload of nonUniformMapValues is selected, while
			// the bounds are still double.
			nonUniformMapValues((double[])array.getNativeArray(), input_data,
													destArray,defaultValue2_array,output_data);
		} else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			Array array = dataMap.getSourceBounds();
			nonUniformMapValues((double[])array.getNativeArray(), input_data,
													destArray,defaultValue2_array,output_data);
		} else {
			// any other bin mapping uses uniform bounds
			double[] doubleArray = createUniformDoubles();
			nonUniformMapValues(doubleArray, input_data,
													destArray,defaultValue2_array,output_data);
		}

		return(outputNullMask);
	}

	/**
	 * Take the input numeric data and map it to the PointFloat3 values of the
	 * binned map.
	 *
	 * @param input_data input array of native float values
	 * @param output_data return array of mapped native PointFloat3 values
	 * @return NullMask of resultant NULL values
	 */
	public NullMask mapValues(float[] input_data, PointFloat3[] output_data) {
		// destination is the data, source is the bounds
		Array destValues = dataMap.getDestinationValues();
		// Destination values must be stored as PointFloat3, or this cast throws ClassCastException.
		PointFloat3[] destArray =
				(PointFloat3[])destValues.getNativeArray();
		numValues = destValues.getNumValues();
		inputNullMask2=dataMap.getDestinationNullMask();

		Object defaultValue2 = dataMap.getDefaultValue2();
		PointFloat3[] defaultValue2_array =
			null;
		if (defaultValue2 != null) {
			try {
			ArrayPointFloat3 coerced;
			if (defaultValue2.getClass().isArray()) {
				coerced = new ArrayPointFloat3(new Array(defaultValue2));
			} else {
				coerced = new ArrayPointFloat3(new Dimensions(1));
				// A default that is not a PointFloat3 fails this cast and is reported through the Error
				// below.
				coerced.setValue(0, (PointFloat3)defaultValue2);
			}
			defaultValue2_array = coerced.getNativeArrayPointFloat3();
			} catch (Throwable e2) {
				 throw new Error("failed to coerce the default value");
			}
		}

		outputNullMask = null;

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			Array array = dataMap.getRelativeBounds();
			nonUniformMapValues((double[])array.getNativeArray(), input_data,
													destArray,defaultValue2_array,output_data);
		} else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			Array array = dataMap.getSourceBounds();
			nonUniformMapValues((double[])array.getNativeArray(), input_data,
													destArray,defaultValue2_array,output_data);
		} else {
			// any other bin mapping uses uniform bounds
			double[] doubleArray = createUniformDoubles();
			nonUniformMapValues(doubleArray, input_data,
													destArray,defaultValue2_array,output_data);
		}

		return(outputNullMask);
	}

	/**
	 * Take the input numeric data and map it to the Date values of the
	 * binned map.
	 *
	 * @param input_data input array of native float values
	 * @param output_data return array of mapped native Date values
	 * @return NullMask of resultant NULL values
	 */
	public NullMask mapValues(float[] input_data, java.util.Date[] output_data) {
		// destination is the data, source is the bounds
		Array destValues = dataMap.getDestinationValues();
		// Destination values must be stored as Date, or this cast throws ClassCastException.
		Date[] destArray =
				(Date[])destValues.getNativeArray();
		numValues = destValues.getNumValues();
		inputNullMask2=dataMap.getDestinationNullMask();

		Object defaultValue2 = dataMap.getDefaultValue2();
		Date[] defaultValue2_array =
			null;
		if (defaultValue2 != null) {
			try {
			ArrayDate coerced;
			if (defaultValue2.getClass().isArray()) {
				coerced = new ArrayDate(new Array(defaultValue2));
			} else {
				coerced = new ArrayDate(new Dimensions(1));
				// A default that is not a Date fails this cast and is reported through the Error below.
				coerced.setValue(0, (Date)defaultValue2);
			}
			defaultValue2_array = coerced.getNativeArrayDate();
			} catch (Throwable e2) {
				 throw new Error("failed to coerce the default value");
			}
		}

		outputNullMask = null;

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			Array array = dataMap.getRelativeBounds();
			nonUniformMapValues((double[])array.getNativeArray(), input_data,
													destArray,defaultValue2_array,output_data);
		} else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			Array array = dataMap.getSourceBounds();
			nonUniformMapValues((double[])array.getNativeArray(), input_data,
													destArray,defaultValue2_array,output_data);
		} else {
			// any other bin mapping uses uniform bounds
			double[] doubleArray = createUniformDoubles();
			nonUniformMapValues(doubleArray, input_data,
													destArray,defaultValue2_array,output_data);
		}

		return(outputNullMask);
	}

	/**
	 * Take the input numeric data and map it to the Color values of the
	 * binned map.
	 *
	 * @param input_data input array of native float values
	 * @param output_data return array of mapped native Color values
	 * @return NullMask of resultant NULL values
	 */
	public NullMask mapValues(float[] input_data, java.awt.Color[] output_data) {
		// destination is the data, source is the bounds
		Array destValues = dataMap.getDestinationValues();
		// Destination values must be stored as Color, or this cast throws ClassCastException.
		Color[] destArray =
				(Color[])destValues.getNativeArray();
		numValues = destValues.getNumValues();
		inputNullMask2=dataMap.getDestinationNullMask();

		Object defaultValue2 = dataMap.getDefaultValue2();
		Color[] defaultValue2_array =
			null;
		if (defaultValue2 != null) {
			try {
			ArrayColor coerced;
			if (defaultValue2.getClass().isArray()) {
				coerced = new ArrayColor(new Array(defaultValue2));
			} else {
				coerced = new ArrayColor(new Dimensions(1));
				// A default that is not a Color fails this cast and is reported through the Error below.
				coerced.setValue(0, (Color)defaultValue2);
			}
			defaultValue2_array = coerced.getNativeArrayColor();
			} catch (Throwable e2) {
				 throw new Error("failed to coerce the default value");
			}
		}

		outputNullMask = null;

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			Array array = dataMap.getRelativeBounds();
			nonUniformMapValues((double[])array.getNativeArray(), input_data,
													destArray,defaultValue2_array,output_data);
		} else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			Array array = dataMap.getSourceBounds();
			nonUniformMapValues((double[])array.getNativeArray(), input_data,
													destArray,defaultValue2_array,output_data);
		} else {
			// any other bin mapping uses uniform bounds
			double[] doubleArray = createUniformDoubles();
			nonUniformMapValues(doubleArray, input_data,
													destArray,defaultValue2_array,output_data);
		}

		return(outputNullMask);
	}

	/**
	 * Take the input numeric data and map it to the String values of the
	 * binned map.
	 *
	 * @param input_data input array of native float values
	 * @param output_data return array of mapped native String values
	 * @return NullMask of resultant NULL values
	 */
	public NullMask mapValues(float[] input_data, java.lang.String[] output_data) {
		// destination is the data, source is the bounds
		Array destValues = dataMap.getDestinationValues();
		// Destination values must be stored as String, or this cast throws ClassCastException.
		String[] destArray =
				(String[])destValues.getNativeArray();
		numValues = destValues.getNumValues();
		inputNullMask2=dataMap.getDestinationNullMask();

		Object defaultValue2 = dataMap.getDefaultValue2();
		String[] defaultValue2_array =
			null;
		if (defaultValue2 != null) {
			try {
			ArrayString coerced;
			if (defaultValue2.getClass().isArray()) {
				coerced = new ArrayString(new Array(defaultValue2));
			} else {
				coerced = new ArrayString(new Dimensions(1));
				// A default that is not a String fails this cast and is reported through the Error below.
				coerced.setValue(0, (String)defaultValue2);
			}
			defaultValue2_array = coerced.getNativeArrayString();
			} catch (Throwable e2) {
				 throw new Error("failed to coerce the default value");
			}
		}

		outputNullMask = null;

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			Array array = dataMap.getRelativeBounds();
			nonUniformMapValues((double[])array.getNativeArray(), input_data,
													destArray,defaultValue2_array,output_data);
		} else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			Array array = dataMap.getSourceBounds();
			nonUniformMapValues((double[])array.getNativeArray(), input_data,
													destArray,defaultValue2_array,output_data);
		} else {
			// any other bin mapping uses uniform bounds
			double[] doubleArray = createUniformDoubles();
			nonUniformMapValues(doubleArray, input_data,
													destArray,defaultValue2_array,output_data);
		}

		return(outputNullMask);
	}

	/**
	 * Take the input numeric data and map it to the BigDecimal values of the
	 * binned map.
	 *
	 * @param input_data input array of native float values
	 * @param output_data return array of mapped native BigDecimal values
	 * @return NullMask of resultant NULL values
	 */
	public NullMask mapValues(float[] input_data, java.math.BigDecimal[] output_data) {
		// destination is the data, source is the bounds
		Array destValues = dataMap.getDestinationValues();
		// This is the same as the double overload, except that the float input selects the float form
		// of nonUniformMapValues.
		BigDecimal[] destArray =
				(BigDecimal[])destValues.getNativeArray();
		numValues = destValues.getNumValues();
		inputNullMask2=dataMap.getDestinationNullMask();

		Object defaultValue2 = dataMap.getDefaultValue2();
		BigDecimal[] defaultValue2_array =
			null;
		if (defaultValue2 != null) {
			try {
			ArrayBigDecimal coerced;
			if (defaultValue2.getClass().isArray()) {
				coerced = new ArrayBigDecimal(new Array(defaultValue2));
			} else {
				coerced = new ArrayBigDecimal(new Dimensions(1));
				coerced.setValue(0, (BigDecimal)defaultValue2);
			}
			defaultValue2_array = coerced.getNativeArrayBigDecimal();
			} catch (Throwable e2) {
				 throw new Error("failed to coerce the default value");
			}
		}

		outputNullMask = null;

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			Array array = dataMap.getRelativeBounds();
			nonUniformMapValues((double[])array.getNativeArray(), input_data,
													destArray,defaultValue2_array,output_data);
		} else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			Array array = dataMap.getSourceBounds();
			nonUniformMapValues((double[])array.getNativeArray(), input_data,
													destArray,defaultValue2_array,output_data);
		} else {
			// any other bin mapping uses uniform bounds
			double[] doubleArray = createUniformDoubles();
			nonUniformMapValues(doubleArray, input_data,
													destArray,defaultValue2_array,output_data);
		}

		return(outputNullMask);
	}

	/**
	 * Take the input numeric data and map it to the Object values of the
	 * binned map.
	 *
	 * @param input_data input array of native float values
	 * @param output_data return array of mapped native Object values
	 * @return NullMask of resultant NULL values
	 */
	public NullMask mapValues(float[] input_data, java.lang.Object[] output_data) {
		// destination is the data, source is the bounds
		Array destValues = dataMap.getDestinationValues();
		// Destination values must be stored as an Object array, or this cast throws before any output
		// is written.
		Object[] destArray =
				(Object[])destValues.getNativeArray();
		numValues = destValues.getNumValues();
		inputNullMask2=dataMap.getDestinationNullMask();

		Object defaultValue2 = dataMap.getDefaultValue2();
		Object[] defaultValue2_array =
			null;
		if (defaultValue2 != null) {
			try {
			ArrayObject coerced;
			if (defaultValue2.getClass().isArray()) {
				coerced = new ArrayObject(new Array(defaultValue2));
			} else {
				coerced = new ArrayObject(new Dimensions(1));
				// There is no cast here, so any non-array object is accepted as the single default value.
				coerced.setValue(0, defaultValue2);
			}
			defaultValue2_array = coerced.getNativeArrayObject();
			} catch (Throwable e2) {
				 throw new Error("failed to coerce the default value");
			}
		}

		outputNullMask = null;

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			Array array = dataMap.getRelativeBounds();
			nonUniformMapValues((double[])array.getNativeArray(), input_data,
													destArray,defaultValue2_array,output_data);
		} else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			Array array = dataMap.getSourceBounds();
			nonUniformMapValues((double[])array.getNativeArray(), input_data,
													destArray,defaultValue2_array,output_data);
		} else {
			// any other bin mapping uses uniform bounds
			double[] doubleArray = createUniformDoubles();
			nonUniformMapValues(doubleArray, input_data,
													destArray,defaultValue2_array,output_data);
		}

		return(outputNullMask);
	}

	/**
	 * Take the input numeric data and map it to the PointFloat2 values of the
	 * binned map.
	 *
	 * @param input_data input array of native long values
	 * @param output_data return array of mapped native PointFloat2 values
	 * @return NullMask of resultant NULL values
	 */
	public NullMask mapValues(long[] input_data, PointFloat2[] output_data) {
		// destination is the data, source is the bounds
		Array destValues = dataMap.getDestinationValues();
		// Destination values must be stored as PointFloat2, or this cast throws ClassCastException.
		PointFloat2[] destArray =
				(PointFloat2[])destValues.getNativeArray();
		numValues = destValues.getNumValues();
		inputNullMask2=dataMap.getDestinationNullMask();

		Object defaultValue2 = dataMap.getDefaultValue2();
		PointFloat2[] defaultValue2_array =
			null;
		if (defaultValue2 != null) {
			try {
			ArrayPointFloat2 coerced;
			if (defaultValue2.getClass().isArray()) {
				coerced = new ArrayPointFloat2(new Array(defaultValue2));
			} else {
				coerced = new ArrayPointFloat2(new Dimensions(1));
				coerced.setValue(0, (PointFloat2)defaultValue2);
			}
			defaultValue2_array = coerced.getNativeArrayPointFloat2();
			} catch (Throwable e2) {
				 throw new Error("failed to coerce the default value");
			}
		}

		outputNullMask = null;

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			Array array = dataMap.getRelativeBounds();
			// The input stays long[], so the long overload of nonUniformMapValues is selected against
			// double bounds.
			nonUniformMapValues((double[])array.getNativeArray(), input_data,
													destArray,defaultValue2_array,output_data);
		} else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			Array array = dataMap.getSourceBounds();
			nonUniformMapValues((double[])array.getNativeArray(), input_data,
													destArray,defaultValue2_array,output_data);
		} else {
			// any other bin mapping uses uniform bounds
			double[] doubleArray = createUniformDoubles();
			nonUniformMapValues(doubleArray, input_data,
													destArray,defaultValue2_array,output_data);
		}

		return(outputNullMask);
	}

	/**
	 * Take the input numeric data and map it to the PointFloat3 values of the
	 * binned map.
	 *
	 * @param input_data input array of native long values
	 * @param output_data return array of mapped native PointFloat3 values
	 * @return NullMask of resultant NULL values
	 */
	public NullMask mapValues(long[] input_data, PointFloat3[] output_data) {
		// destination is the data, source is the bounds
		Array destValues = dataMap.getDestinationValues();
		// Destination values must be stored as PointFloat3, or this cast throws ClassCastException.
		PointFloat3[] destArray =
				(PointFloat3[])destValues.getNativeArray();
		numValues = destValues.getNumValues();
		inputNullMask2=dataMap.getDestinationNullMask();

		Object defaultValue2 = dataMap.getDefaultValue2();
		PointFloat3[] defaultValue2_array =
			null;
		if (defaultValue2 != null) {
			try {
			ArrayPointFloat3 coerced;
			if (defaultValue2.getClass().isArray()) {
				coerced = new ArrayPointFloat3(new Array(defaultValue2));
			} else {
				coerced = new ArrayPointFloat3(new Dimensions(1));
				coerced.setValue(0, (PointFloat3)defaultValue2);
			}
			defaultValue2_array = coerced.getNativeArrayPointFloat3();
			} catch (Throwable e2) {
				 throw new Error("failed to coerce the default value");
			}
		}

		outputNullMask = null;

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			Array array = dataMap.getRelativeBounds();
			nonUniformMapValues((double[])array.getNativeArray(), input_data,
													destArray,defaultValue2_array,output_data);
		} else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			Array array = dataMap.getSourceBounds();
			nonUniformMapValues((double[])array.getNativeArray(), input_data,
													destArray,defaultValue2_array,output_data);
		} else {
			// any other bin mapping uses uniform bounds
			double[] doubleArray = createUniformDoubles();
			nonUniformMapValues(doubleArray, input_data,
													destArray,defaultValue2_array,output_data);
		}

		return(outputNullMask);
	}

	/**
	 * Take the input numeric data and map it to the Date values of the
	 * binned map.
	 *
	 * @param input_data input array of native long values
	 * @param output_data return array of mapped native Date values
	 * @return NullMask of resultant NULL values
	 */
	public NullMask mapValues(long[] input_data, java.util.Date[] output_data) {
		// destination is the data, source is the bounds
		Array destValues = dataMap.getDestinationValues();
		// Destination values must be stored as Date, or this cast throws ClassCastException.
		Date[] destArray =
				(Date[])destValues.getNativeArray();
		numValues = destValues.getNumValues();
		inputNullMask2=dataMap.getDestinationNullMask();

		Object defaultValue2 = dataMap.getDefaultValue2();
		Date[] defaultValue2_array =
			null;
		if (defaultValue2 != null) {
			try {
			ArrayDate coerced;
			if (defaultValue2.getClass().isArray()) {
				coerced = new ArrayDate(new Array(defaultValue2));
			} else {
				coerced = new ArrayDate(new Dimensions(1));
				coerced.setValue(0, (Date)defaultValue2);
			}
			defaultValue2_array = coerced.getNativeArrayDate();
			} catch (Throwable e2) {
				 throw new Error("failed to coerce the default value");
			}
		}

		outputNullMask = null;

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			Array array = dataMap.getRelativeBounds();
			nonUniformMapValues((double[])array.getNativeArray(), input_data,
													destArray,defaultValue2_array,output_data);
		} else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			Array array = dataMap.getSourceBounds();
			nonUniformMapValues((double[])array.getNativeArray(), input_data,
													destArray,defaultValue2_array,output_data);
		} else {
			// any other bin mapping uses uniform bounds
			double[] doubleArray = createUniformDoubles();
			nonUniformMapValues(doubleArray, input_data,
													destArray,defaultValue2_array,output_data);
		}

		return(outputNullMask);
	}

	/**
	 * Take the input numeric data and map it to the Color values of the
	 * binned map.
	 *
	 * @param input_data input array of native long values
	 * @param output_data return array of mapped native Color values
	 * @return NullMask of resultant NULL values
	 */
	public NullMask mapValues(long[] input_data, java.awt.Color[] output_data) {
		// destination is the data, source is the bounds
		Array destValues = dataMap.getDestinationValues();
		// Destination values must be stored as Color, or this cast throws ClassCastException.
		Color[] destArray =
				(Color[])destValues.getNativeArray();
		numValues = destValues.getNumValues();
		inputNullMask2=dataMap.getDestinationNullMask();

		Object defaultValue2 = dataMap.getDefaultValue2();
		Color[] defaultValue2_array =
			null;
		if (defaultValue2 != null) {
			try {
			ArrayColor coerced;
			if (defaultValue2.getClass().isArray()) {
				coerced = new ArrayColor(new Array(defaultValue2));
			} else {
				coerced = new ArrayColor(new Dimensions(1));
				coerced.setValue(0, (Color)defaultValue2);
			}
			defaultValue2_array = coerced.getNativeArrayColor();
			} catch (Throwable e2) {
				 throw new Error("failed to coerce the default value");
			}
		}

		outputNullMask = null;

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			Array array = dataMap.getRelativeBounds();
			nonUniformMapValues((double[])array.getNativeArray(), input_data,
													destArray,defaultValue2_array,output_data);
		} else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			Array array = dataMap.getSourceBounds();
			nonUniformMapValues((double[])array.getNativeArray(), input_data,
													destArray,defaultValue2_array,output_data);
		} else {
			// any other bin mapping uses uniform bounds
			double[] doubleArray = createUniformDoubles();
			nonUniformMapValues(doubleArray, input_data,
													destArray,defaultValue2_array,output_data);
		}

		return(outputNullMask);
	}

	/**
	 * Take the input numeric data and map it to the String values of the
	 * binned map.
	 *
	 * @param input_data input array of native long values
	 * @param output_data return array of mapped native String values
	 * @return NullMask of resultant NULL values
	 */
	public NullMask mapValues(long[] input_data, java.lang.String[] output_data) {
		// destination is the data, source is the bounds
		Array destValues = dataMap.getDestinationValues();
		// Destination values must be stored as String, or this cast throws ClassCastException.
		String[] destArray =
				(String[])destValues.getNativeArray();
		numValues = destValues.getNumValues();
		inputNullMask2=dataMap.getDestinationNullMask();

		Object defaultValue2 = dataMap.getDefaultValue2();
		String[] defaultValue2_array =
			null;
		if (defaultValue2 != null) {
			try {
			ArrayString coerced;
			if (defaultValue2.getClass().isArray()) {
				coerced = new ArrayString(new Array(defaultValue2));
			} else {
				coerced = new ArrayString(new Dimensions(1));
				coerced.setValue(0, (String)defaultValue2);
			}
			defaultValue2_array = coerced.getNativeArrayString();
			} catch (Throwable e2) {
				 throw new Error("failed to coerce the default value");
			}
		}

		outputNullMask = null;

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			Array array = dataMap.getRelativeBounds();
			nonUniformMapValues((double[])array.getNativeArray(), input_data,
													destArray,defaultValue2_array,output_data);
		} else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			Array array = dataMap.getSourceBounds();
			nonUniformMapValues((double[])array.getNativeArray(), input_data,
													destArray,defaultValue2_array,output_data);
		} else {
			// any other bin mapping uses uniform bounds
			double[] doubleArray = createUniformDoubles();
			nonUniformMapValues(doubleArray, input_data,
													destArray,defaultValue2_array,output_data);
		}

		return(outputNullMask);
	}

	/**
	 * Take the input numeric data and map it to the BigDecimal values of the
	 * binned map.
	 *
	 * @param input_data input array of native long values
	 * @param output_data return array of mapped native BigDecimal values
	 * @return NullMask of resultant NULL values
	 */
	public NullMask mapValues(long[] input_data, java.math.BigDecimal[] output_data) {
		// destination is the data, source is the bounds
		Array destValues = dataMap.getDestinationValues();
		// Destination values must be stored as BigDecimal, or this cast throws ClassCastException.
		BigDecimal[] destArray =
				(BigDecimal[])destValues.getNativeArray();
		numValues = destValues.getNumValues();
		inputNullMask2=dataMap.getDestinationNullMask();

		Object defaultValue2 = dataMap.getDefaultValue2();
		BigDecimal[] defaultValue2_array =
			null;
		if (defaultValue2 != null) {
			try {
			ArrayBigDecimal coerced;
			if (defaultValue2.getClass().isArray()) {
				coerced = new ArrayBigDecimal(new Array(defaultValue2));
			} else {
				coerced = new ArrayBigDecimal(new Dimensions(1));
				coerced.setValue(0, (BigDecimal)defaultValue2);
			}
			defaultValue2_array = coerced.getNativeArrayBigDecimal();
			} catch (Throwable e2) {
				 throw new Error("failed to coerce the default value");
			}
		}

		outputNullMask = null;

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			Array array = dataMap.getRelativeBounds();
			nonUniformMapValues((double[])array.getNativeArray(), input_data,
													destArray,defaultValue2_array,output_data);
		} else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			Array array = dataMap.getSourceBounds();
			nonUniformMapValues((double[])array.getNativeArray(), input_data,
													destArray,defaultValue2_array,output_data);
		} else {
			// any other bin mapping uses uniform bounds
			double[] doubleArray = createUniformDoubles();
			nonUniformMapValues(doubleArray, input_data,
													destArray,defaultValue2_array,output_data);
		}

		return(outputNullMask);
	}

	/**
	 * Take the input numeric data and map it to the Object values of the
	 * binned map.
	 *
	 * @param input_data input array of native long values
	 * @param output_data return array of mapped native Object values
	 * @return NullMask of resultant NULL values
	 */
	public NullMask mapValues(long[] input_data, java.lang.Object[] output_data) {
		// destination is the data, source is the bounds
		Array destValues = dataMap.getDestinationValues();
		// Destination values must be stored as an Object array, or this cast throws before any output
		// is written.
		Object[] destArray =
				(Object[])destValues.getNativeArray();
		numValues = destValues.getNumValues();
		inputNullMask2=dataMap.getDestinationNullMask();

		Object defaultValue2 = dataMap.getDefaultValue2();
		Object[] defaultValue2_array =
			null;
		if (defaultValue2 != null) {
			try {
			ArrayObject coerced;
			if (defaultValue2.getClass().isArray()) {
				coerced = new ArrayObject(new Array(defaultValue2));
			} else {
				coerced = new ArrayObject(new Dimensions(1));
				// There is no cast here, so any non-array object is accepted as the single default value.
				coerced.setValue(0, defaultValue2);
			}
			defaultValue2_array = coerced.getNativeArrayObject();
			} catch (Throwable e2) {
				 throw new Error("failed to coerce the default value");
			}
		}

		outputNullMask = null;

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			Array array = dataMap.getRelativeBounds();
			nonUniformMapValues((double[])array.getNativeArray(), input_data,
													destArray,defaultValue2_array,output_data);
		} else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			Array array = dataMap.getSourceBounds();
			nonUniformMapValues((double[])array.getNativeArray(), input_data,
													destArray,defaultValue2_array,output_data);
		} else {
			// any other bin mapping uses uniform bounds
			double[] doubleArray = createUniformDoubles();
			nonUniformMapValues(doubleArray, input_data,
													destArray,defaultValue2_array,output_data);
		}

		return(outputNullMask);
	}

	public NullMask mapValues(int[] sourceArray, PointFloat2[] destButMappedArray) {
		Array destValsArr = dataMap.getDestinationValues();
		// Throws ClassCastException if the map's destination values are not stored as PointFloat2.
		// This cast sits outside the try below, so that failure propagates as-is and is not turned
		// into the default-value Error.
		PointFloat2[] destMappedIn= (PointFloat2[])destValsArr.getNativeArray();
		// Stored in a field rather than passed as an argument, and written before the mapping call
		// below, so that it describes this call's destination values. The count comes from
		// getNumValues, not from the length of the native array.
		numValues = destValsArr.getNumValues();
		inputNullMask2 = dataMap.getDestinationNullMask();

		// convert default values if they are defined
		PointFloat2[] defaultValues2;
		Object defaultValue = dataMap.getDefaultValue2();
		if (defaultValue == null)
			defaultValues2 = null;
		else {
			// Any failure while coercing is rethrown as an Error with a fixed message, so callers
			// never see the underlying exception type. One such failure is a default that is
			// neither an array nor a PointFloat2, which makes the cast below throw.
			try {
				// An array default supplies several defaults. A single value is wrapped in a
				// one-element array, so the mapping helper always receives either null or an
				// array.
				if (defaultValue.getClass().isArray()) {
				   defaultValues2=(new ArrayPointFloat2(new Array(defaultValue))).getNativeArrayPointFloat2();
				}
				else {
					ArrayPointFloat2 newArr = new ArrayPointFloat2(new Dimensions(1));
					newArr.setValue(0, (PointFloat2)defaultValue);
					defaultValues2=newArr.getNativeArrayPointFloat2();
				}
			} catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}
		// Reset before mapping so that a mask left over from an earlier call on this instance is
		// never returned. A null result therefore means nothing during this call set a mask.
		outputNullMask = null;
		// The three modes differ only in where the bin bounds come from: the relative bounds, the
		// absolute source bounds, or bounds built by createUniformDoubles. All of them end in the
		// same nonUniformMapValues call with the same remaining arguments.
		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			// The relative bounds must be stored as doubles. Any other native element type throws
			// ClassCastException here, before any mapping is done.
			double[] relativeBounds = (double[]) dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(relativeBounds, sourceArray, destMappedIn, defaultValues2,
								destButMappedArray);
		} else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			// The same rule applies to the source bounds: they must be stored as doubles, or this
			// cast throws.
			double[] sourceBounds = (double[]) dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(sourceBounds, sourceArray, destMappedIn, defaultValues2,
								destButMappedArray);
		} else {
			// Every bin mapping other than the two non-uniform ones falls through to uniform
			// bounds, so a mode not named above is still mapped rather than rejected.
			double[] bounds = createUniformDoubles();
			nonUniformMapValues(bounds, sourceArray, destMappedIn, defaultValues2, destButMappedArray);            
		}
		// The mask left by this call, or null if none was set, as described where the field is
		// reset.
		return outputNullMask;
	}

	/**
	 * Same steps as the int overload for PointFloat2, with PointFloat3 as both the destination and
	 * the default type.
	 */
	public NullMask mapValues(int[] sourceArray, PointFloat3[] destButMappedArray) {
		Array destValsArr = dataMap.getDestinationValues();
		PointFloat3[] destMappedIn= (PointFloat3[])destValsArr.getNativeArray();
		numValues = destValsArr.getNumValues();
		inputNullMask2 = dataMap.getDestinationNullMask();

		// convert default values if they are defined
		PointFloat3[] defaultValues3;
		Object defaultValue = dataMap.getDefaultValue2();
		if (defaultValue == null)
			defaultValues3 = null;
		else {
			try {
				if (defaultValue.getClass().isArray()) {
				   defaultValues3=(new ArrayPointFloat3(new Array(defaultValue))).getNativeArrayPointFloat3();
				}
				else {
					ArrayPointFloat3 newArr = new ArrayPointFloat3(new Dimensions(1));
					newArr.setValue(0, (PointFloat3)defaultValue);
					defaultValues3=newArr.getNativeArrayPointFloat3();
				}
			} catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}
		outputNullMask = null;
		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double[] relativeBounds = (double[]) dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(relativeBounds, sourceArray, destMappedIn, defaultValues3,
								destButMappedArray);
		} else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double[] sourceBounds = (double[]) dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(sourceBounds, sourceArray, destMappedIn, defaultValues3,
								destButMappedArray);
		} else {
			double[] bounds = createUniformDoubles();
			nonUniformMapValues(bounds, sourceArray, destMappedIn, defaultValues3, destButMappedArray);            
		}
		return outputNullMask;
	}

	/**
	 * Same steps as the int overload for PointFloat2, with Date as both the destination and the
	 * default type.
	 */
	public NullMask mapValues(int[] sourceArray, Date[] destButMappedArray) {
		Array destValsArr = dataMap.getDestinationValues();
		Date[] destMappedIn= (Date[])destValsArr.getNativeArray();
		numValues = destValsArr.getNumValues();
		inputNullMask2 = dataMap.getDestinationNullMask();

		// convert default values if they are defined
		Date[] defaultValuesDate;
		Object defaultValue = dataMap.getDefaultValue2();
		if (defaultValue == null)
			defaultValuesDate = null;
		else {
			try {
				if (defaultValue.getClass().isArray()) {
				   defaultValuesDate=(new ArrayDate(new Array(defaultValue))).getNativeArrayDate();
				}
				else {
					ArrayDate newArr = new ArrayDate(new Dimensions(1));
					// A default that is not a Date, for example a number of milliseconds, fails
					// this cast and surfaces as the Error below.
					newArr.setValue(0, (Date)defaultValue);
					defaultValuesDate=newArr.getNativeArrayDate();
				}
			} catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}
		outputNullMask = null;
		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double[] relativeBounds = (double[]) dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(relativeBounds, sourceArray, destMappedIn, defaultValuesDate,
								destButMappedArray);
		} else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double[] sourceBounds = (double[]) dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(sourceBounds, sourceArray, destMappedIn, defaultValuesDate,
								destButMappedArray);
		} else {
			double[] bounds = createUniformDoubles();
			nonUniformMapValues(bounds, sourceArray, destMappedIn, defaultValuesDate, destButMappedArray);            
		}
		return outputNullMask;
	}

	/**
	 * Same steps as the int overload for PointFloat2, with Color as both the destination and the
	 * default type.
	 */
	public NullMask mapValues(int[] sourceArray, Color[] destButMappedArray) {
		Array destValsArr = dataMap.getDestinationValues();
		Color[] destMappedIn= (Color[])destValsArr.getNativeArray();
		numValues = destValsArr.getNumValues();
		inputNullMask2 = dataMap.getDestinationNullMask();

		// convert default values if they are defined
		Color[] defaultValuesColor;
		Object defaultValue = dataMap.getDefaultValue2();
		if (defaultValue == null)
			defaultValuesColor = null;
		else {
			try {
				if (defaultValue.getClass().isArray()) {
				   defaultValuesColor=(new ArrayColor(new Array(defaultValue))).getNativeArrayColor();
				}
				else {
					ArrayColor newArr = new ArrayColor(new Dimensions(1));
					// A default that is not a Color fails this cast and surfaces as the Error
					// below.
					newArr.setValue(0, (Color)defaultValue);
					defaultValuesColor=newArr.getNativeArrayColor();
				}
			} catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}
		outputNullMask = null;
		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double[] relativeBounds = (double[]) dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(relativeBounds, sourceArray, destMappedIn, defaultValuesColor,
								destButMappedArray);
		} else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double[] sourceBounds = (double[]) dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(sourceBounds, sourceArray, destMappedIn, defaultValuesColor,
								destButMappedArray);
		} else {
			double[] bounds = createUniformDoubles();
			nonUniformMapValues(bounds, sourceArray, destMappedIn, defaultValuesColor, destButMappedArray);            
		}
		return outputNullMask;
	}

	/**
	 * Same steps as the int overload for PointFloat2, with String as both the destination and the
	 * default type.
	 */
	public NullMask mapValues(int[] sourceArray, String[] destButMappedArray) {
		Array destValsArr = dataMap.getDestinationValues();
		String[] destMappedIn= (String[])destValsArr.getNativeArray();
		numValues = destValsArr.getNumValues();
		inputNullMask2 = dataMap.getDestinationNullMask();

		// convert default values if they are defined
		String[] defaultValuesString;
		Object defaultValue = dataMap.getDefaultValue2();
		if (defaultValue == null)
			defaultValuesString = null;
		else {
			try {
				if (defaultValue.getClass().isArray()) {
				   defaultValuesString=(new ArrayString(new Array(defaultValue))).getNativeArrayString();
				}
				else {
					ArrayString newArr = new ArrayString(new Dimensions(1));
					// A default that is not a String, such as a number, fails this cast rather
					// than being converted to text.
					newArr.setValue(0, (String)defaultValue);
					defaultValuesString=newArr.getNativeArrayString();
				}
			} catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}
		outputNullMask = null;
		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double[] relativeBounds = (double[]) dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(relativeBounds, sourceArray, destMappedIn, defaultValuesString,
								destButMappedArray);
		} else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double[] sourceBounds = (double[]) dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(sourceBounds, sourceArray, destMappedIn, defaultValuesString,
								destButMappedArray);
		} else {
			double[] bounds = createUniformDoubles();
			nonUniformMapValues(bounds, sourceArray, destMappedIn, defaultValuesString, destButMappedArray);            
		}
		return outputNullMask;
	}

	/**
	 * Same steps as the int overload for PointFloat2, with BigDecimal as both the destination and
	 * the default type.
	 */
	public NullMask mapValues(int[] sourceArray, BigDecimal[] destButMappedArray) {
		Array destValsArr = dataMap.getDestinationValues();
		BigDecimal[] destMappedIn= (BigDecimal[])destValsArr.getNativeArray();
		numValues = destValsArr.getNumValues();
		inputNullMask2 = dataMap.getDestinationNullMask();

		// convert default values if they are defined
		BigDecimal[] defaultValuesBigDecimal;
		Object defaultValue = dataMap.getDefaultValue2();
		if (defaultValue == null)
			defaultValuesBigDecimal = null;
		else {
			try {
				if (defaultValue.getClass().isArray()) {
				   defaultValuesBigDecimal=(new ArrayBigDecimal(new Array(defaultValue))).getNativeArrayBigDecimal();
				}
				else {
					ArrayBigDecimal newArr = new ArrayBigDecimal(new Dimensions(1));
					// A numeric default of another class, such as a Double or Integer, fails this
					// cast instead of being converted to BigDecimal.
					newArr.setValue(0, (BigDecimal)defaultValue);
					defaultValuesBigDecimal=newArr.getNativeArrayBigDecimal();
				}
			} catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}
		outputNullMask = null;
		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double[] relativeBounds = (double[]) dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(relativeBounds, sourceArray, destMappedIn, defaultValuesBigDecimal,
								destButMappedArray);
		} else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double[] sourceBounds = (double[]) dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(sourceBounds, sourceArray, destMappedIn, defaultValuesBigDecimal,
								destButMappedArray);
		} else {
			double[] bounds = createUniformDoubles();
			nonUniformMapValues(bounds, sourceArray, destMappedIn, defaultValuesBigDecimal, destButMappedArray);            
		}
		return outputNullMask;
	}

	/**
	 * Catch-all for reference destinations. Java picks the most specific overload at compile time,
	 * so a String[], Date[], Color[], BigDecimal[], PointFloat2[] or PointFloat3[] argument
	 * reaches its own overload. Only other element types, or arrays whose static type is Object[],
	 * land here.
	 */
	public NullMask mapValues(int[] sourceArray, Object[] destButMappedArray) {
		Array destValsArr = dataMap.getDestinationValues();
		// The cast to Object[] accepts any array of references, because Java arrays are covariant.
		// It fails only when the native array holds primitives.
		Object[] destMappedIn= (Object[])destValsArr.getNativeArray();
		numValues = destValsArr.getNumValues();
		inputNullMask2 = dataMap.getDestinationNullMask();

		// convert default values if they are defined
		Object[] defaultValuesObject;
		Object defaultValue = dataMap.getDefaultValue2();
		if (defaultValue == null)
			defaultValuesObject = null;
		else {
			try {
				// Any array default, whatever its element type, goes through ArrayObject. A
				// failure there surfaces as the Error below.
				if (defaultValue.getClass().isArray()) {
				   defaultValuesObject=(new ArrayObject(new Array(defaultValue))).getNativeArrayObject();
				}
				else {
					ArrayObject newArr = new ArrayObject(new Dimensions(1));
					// No cast here, so any single non-array default object is accepted as a
					// one-element default.
					newArr.setValue(0, defaultValue);
					defaultValuesObject=newArr.getNativeArrayObject();
				}
			} catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}
		outputNullMask = null;
		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double[] relativeBounds = (double[]) dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(relativeBounds, sourceArray, destMappedIn, defaultValuesObject,
								destButMappedArray);
		} else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double[] sourceBounds = (double[]) dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(sourceBounds, sourceArray, destMappedIn, defaultValuesObject,
								destButMappedArray);
		} else {
			double[] bounds = createUniformDoubles();
			nonUniformMapValues(bounds, sourceArray, destMappedIn, defaultValuesObject, destButMappedArray);            
		}
		return outputNullMask;
	}

	/**
	 * Same steps as the int overload for PointFloat2. Only the source element type differs: short
	 * values go to the mapping helper.
	 */
	public NullMask mapValues(short[] sourceArray, PointFloat2[] destButMappedArray) {
		Array destValsArr = dataMap.getDestinationValues();
		PointFloat2[] destMappedIn= (PointFloat2[])destValsArr.getNativeArray();
		numValues = destValsArr.getNumValues();
		inputNullMask2 = dataMap.getDestinationNullMask();

		// convert default values if they are defined
		PointFloat2[] defaultValues2;
		Object defaultValue = dataMap.getDefaultValue2();
		if (defaultValue == null)
			defaultValues2 = null;
		else {
			try {
				if (defaultValue.getClass().isArray()) {
				   defaultValues2=(new ArrayPointFloat2(new Array(defaultValue))).getNativeArrayPointFloat2();
				}
				else {
					ArrayPointFloat2 newArr = new ArrayPointFloat2(new Dimensions(1));
					newArr.setValue(0, (PointFloat2)defaultValue);
					defaultValues2=newArr.getNativeArrayPointFloat2();
				}
			} catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}
		outputNullMask = null;
		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double[] relativeBounds = (double[]) dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(relativeBounds, sourceArray, destMappedIn, defaultValues2,
								destButMappedArray);
		} else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double[] sourceBounds = (double[]) dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(sourceBounds, sourceArray, destMappedIn, defaultValues2,
								destButMappedArray);
		} else {
			double[] bounds = createUniformDoubles();
			nonUniformMapValues(bounds, sourceArray, destMappedIn, defaultValues2, destButMappedArray);            
		}
		return outputNullMask;
	}

	/**
	 * Same steps as the int overload for PointFloat3, with a short source array.
	 */
	public NullMask mapValues(short[] sourceArray, PointFloat3[] destButMappedArray) {
		Array destValsArr = dataMap.getDestinationValues();
		PointFloat3[] destMappedIn= (PointFloat3[])destValsArr.getNativeArray();
		numValues = destValsArr.getNumValues();
		inputNullMask2 = dataMap.getDestinationNullMask();

		// convert default values if they are defined
		PointFloat3[] defaultValues3;
		Object defaultValue = dataMap.getDefaultValue2();
		if (defaultValue == null)
			defaultValues3 = null;
		else {
			try {
				if (defaultValue.getClass().isArray()) {
				   defaultValues3=(new ArrayPointFloat3(new Array(defaultValue))).getNativeArrayPointFloat3();
				}
				else {
					ArrayPointFloat3 newArr = new ArrayPointFloat3(new Dimensions(1));
					newArr.setValue(0, (PointFloat3)defaultValue);
					defaultValues3=newArr.getNativeArrayPointFloat3();
				}
			} catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}
		outputNullMask = null;
		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double[] relativeBounds = (double[]) dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(relativeBounds, sourceArray, destMappedIn, defaultValues3,
								destButMappedArray);
		} else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double[] sourceBounds = (double[]) dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(sourceBounds, sourceArray, destMappedIn, defaultValues3,
								destButMappedArray);
		} else {
			double[] bounds = createUniformDoubles();
			nonUniformMapValues(bounds, sourceArray, destMappedIn, defaultValues3, destButMappedArray);            
		}
		return outputNullMask;
	}

	/**
	 * Same steps as the int overload for Date, with a short source array.
	 */
	public NullMask mapValues(short[] sourceArray, Date[] destButMappedArray) {
		Array destValsArr = dataMap.getDestinationValues();
		Date[] destMappedIn= (Date[])destValsArr.getNativeArray();
		numValues = destValsArr.getNumValues();
		inputNullMask2 = dataMap.getDestinationNullMask();

		// convert default values if they are defined
		Date[] defaultValuesDate;
		Object defaultValue = dataMap.getDefaultValue2();
		if (defaultValue == null)
			defaultValuesDate = null;
		else {
			try {
				if (defaultValue.getClass().isArray()) {
				   defaultValuesDate=(new ArrayDate(new Array(defaultValue))).getNativeArrayDate();
				}
				else {
					ArrayDate newArr = new ArrayDate(new Dimensions(1));
					newArr.setValue(0, (Date)defaultValue);
					defaultValuesDate=newArr.getNativeArrayDate();
				}
			} catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}
		outputNullMask = null;
		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double[] relativeBounds = (double[]) dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(relativeBounds, sourceArray, destMappedIn, defaultValuesDate,
								destButMappedArray);
		} else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double[] sourceBounds = (double[]) dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(sourceBounds, sourceArray, destMappedIn, defaultValuesDate,
								destButMappedArray);
		} else {
			double[] bounds = createUniformDoubles();
			nonUniformMapValues(bounds, sourceArray, destMappedIn, defaultValuesDate, destButMappedArray);            
		}
		return outputNullMask;
	}

	/**
	 * Same steps as the int overload for Color, with a short source array.
	 */
	public NullMask mapValues(short[] sourceArray, Color[] destButMappedArray) {
		Array destValsArr = dataMap.getDestinationValues();
		Color[] destMappedIn= (Color[])destValsArr.getNativeArray();
		numValues = destValsArr.getNumValues();
		inputNullMask2 = dataMap.getDestinationNullMask();

		// convert default values if they are defined
		Color[] defaultValuesColor;
		Object defaultValue = dataMap.getDefaultValue2();
		if (defaultValue == null)
			defaultValuesColor = null;
		else {
			try {
				if (defaultValue.getClass().isArray()) {
				   defaultValuesColor=(new ArrayColor(new Array(defaultValue))).getNativeArrayColor();
				}
				else {
					ArrayColor newArr = new ArrayColor(new Dimensions(1));
					newArr.setValue(0, (Color)defaultValue);
					defaultValuesColor=newArr.getNativeArrayColor();
				}
			} catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}
		outputNullMask = null;
		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double[] relativeBounds = (double[]) dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(relativeBounds, sourceArray, destMappedIn, defaultValuesColor,
								destButMappedArray);
		} else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double[] sourceBounds = (double[]) dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(sourceBounds, sourceArray, destMappedIn, defaultValuesColor,
								destButMappedArray);
		} else {
			double[] bounds = createUniformDoubles();
			nonUniformMapValues(bounds, sourceArray, destMappedIn, defaultValuesColor, destButMappedArray);            
		}
		return outputNullMask;
	}

	/**
	 * Same steps as the int overload for String, with a short source array.
	 */
	public NullMask mapValues(short[] sourceArray, String[] destButMappedArray) {
		Array destValsArr = dataMap.getDestinationValues();
		String[] destMappedIn= (String[])destValsArr.getNativeArray();
		numValues = destValsArr.getNumValues();
		inputNullMask2 = dataMap.getDestinationNullMask();

		// convert default values if they are defined
		String[] defaultValuesString;
		Object defaultValue = dataMap.getDefaultValue2();
		if (defaultValue == null)
			defaultValuesString = null;
		else {
			try {
				if (defaultValue.getClass().isArray()) {
				   defaultValuesString=(new ArrayString(new Array(defaultValue))).getNativeArrayString();
				}
				else {
					ArrayString newArr = new ArrayString(new Dimensions(1));
					newArr.setValue(0, (String)defaultValue);
					defaultValuesString=newArr.getNativeArrayString();
				}
			} catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}
		outputNullMask = null;
		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double[] relativeBounds = (double[]) dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(relativeBounds, sourceArray, destMappedIn, defaultValuesString,
								destButMappedArray);
		} else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double[] sourceBounds = (double[]) dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(sourceBounds, sourceArray, destMappedIn, defaultValuesString,
								destButMappedArray);
		} else {
			double[] bounds = createUniformDoubles();
			nonUniformMapValues(bounds, sourceArray, destMappedIn, defaultValuesString, destButMappedArray);            
		}
		return outputNullMask;
	}

	/**
	 * Same steps as the int overload for BigDecimal, with a short source array.
	 */
	public NullMask mapValues(short[] sourceArray, BigDecimal[] destButMappedArray) {
		Array destValsArr = dataMap.getDestinationValues();
		BigDecimal[] destMappedIn= (BigDecimal[])destValsArr.getNativeArray();
		numValues = destValsArr.getNumValues();
		inputNullMask2 = dataMap.getDestinationNullMask();

		// convert default values if they are defined
		BigDecimal[] defaultValuesBigDecimal;
		Object defaultValue = dataMap.getDefaultValue2();
		if (defaultValue == null)
			defaultValuesBigDecimal = null;
		else {
			try {
				if (defaultValue.getClass().isArray()) {
				   defaultValuesBigDecimal=(new ArrayBigDecimal(new Array(defaultValue))).getNativeArrayBigDecimal();
				}
				else {
					ArrayBigDecimal newArr = new ArrayBigDecimal(new Dimensions(1));
					newArr.setValue(0, (BigDecimal)defaultValue);
					defaultValuesBigDecimal=newArr.getNativeArrayBigDecimal();
				}
			} catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}
		outputNullMask = null;
		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double[] relativeBounds = (double[]) dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(relativeBounds, sourceArray, destMappedIn, defaultValuesBigDecimal,
								destButMappedArray);
		} else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double[] sourceBounds = (double[]) dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(sourceBounds, sourceArray, destMappedIn, defaultValuesBigDecimal,
								destButMappedArray);
		} else {
			double[] bounds = createUniformDoubles();
			nonUniformMapValues(bounds, sourceArray, destMappedIn, defaultValuesBigDecimal, destButMappedArray);            
		}
		return outputNullMask;
	}

	/**
	 * Same steps as the int overload for Object, with a short source array. Overload resolution
	 * picks this one only when no more specific destination type matches.
	 */
	public NullMask mapValues(short[] sourceArray, Object[] destButMappedArray) {
		Array destValsArr = dataMap.getDestinationValues();
		Object[] destMappedIn= (Object[])destValsArr.getNativeArray();
		numValues = destValsArr.getNumValues();
		inputNullMask2 = dataMap.getDestinationNullMask();

		// convert default values if they are defined
		Object[] defaultValuesObject;
		Object defaultValue = dataMap.getDefaultValue2();
		if (defaultValue == null)
			defaultValuesObject = null;
		else {
			try {
				if (defaultValue.getClass().isArray()) {
				   defaultValuesObject=(new ArrayObject(new Array(defaultValue))).getNativeArrayObject();
				}
				else {
					ArrayObject newArr = new ArrayObject(new Dimensions(1));
					newArr.setValue(0, defaultValue);
					defaultValuesObject=newArr.getNativeArrayObject();
				}
			} catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}
		outputNullMask = null;
		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double[] relativeBounds = (double[]) dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(relativeBounds, sourceArray, destMappedIn, defaultValuesObject,
								destButMappedArray);
		} else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double[] sourceBounds = (double[]) dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(sourceBounds, sourceArray, destMappedIn, defaultValuesObject,
								destButMappedArray);
		} else {
			double[] bounds = createUniformDoubles();
			nonUniformMapValues(bounds, sourceArray, destMappedIn, defaultValuesObject, destButMappedArray);            
		}
		return outputNullMask;
	}

	/**
	 * Same steps as the int overload for PointFloat2, with a byte source array.
	 */
	public NullMask mapValues(byte[] sourceArray, PointFloat2[] destButMappedArray) {
		Array destValsArr = dataMap.getDestinationValues();
		PointFloat2[] destMappedIn= (PointFloat2[])destValsArr.getNativeArray();
		numValues = destValsArr.getNumValues();
		inputNullMask2 = dataMap.getDestinationNullMask();

		// convert default values if they are defined
		PointFloat2[] defaultValues2;
		Object defaultValue = dataMap.getDefaultValue2();
		if (defaultValue == null)
			defaultValues2 = null;
		else {
			try {
				if (defaultValue.getClass().isArray()) {
				   defaultValues2=(new ArrayPointFloat2(new Array(defaultValue))).getNativeArrayPointFloat2();
				}
				else {
					ArrayPointFloat2 newArr = new ArrayPointFloat2(new Dimensions(1));
					newArr.setValue(0, (PointFloat2)defaultValue);
					defaultValues2=newArr.getNativeArrayPointFloat2();
				}
			} catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}
		outputNullMask = null;
		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double[] relativeBounds = (double[]) dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(relativeBounds, sourceArray, destMappedIn, defaultValues2,
								destButMappedArray);
		} else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double[] sourceBounds = (double[]) dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(sourceBounds, sourceArray, destMappedIn, defaultValues2,
								destButMappedArray);
		} else {
			double[] bounds = createUniformDoubles();
			nonUniformMapValues(bounds, sourceArray, destMappedIn, defaultValues2, destButMappedArray);            
		}
		return outputNullMask;
	}

	/**
	 * Same steps as the int overload for PointFloat3, with a byte source array.
	 */
	public NullMask mapValues(byte[] sourceArray, PointFloat3[] destButMappedArray) {
		Array destValsArr = dataMap.getDestinationValues();
		PointFloat3[] destMappedIn= (PointFloat3[])destValsArr.getNativeArray();
		numValues = destValsArr.getNumValues();
		inputNullMask2 = dataMap.getDestinationNullMask();

		// convert default values if they are defined
		PointFloat3[] defaultValues3;
		Object defaultValue = dataMap.getDefaultValue2();
		if (defaultValue == null)
			defaultValues3 = null;
		else {
			try {
				if (defaultValue.getClass().isArray()) {
				   defaultValues3=(new ArrayPointFloat3(new Array(defaultValue))).getNativeArrayPointFloat3();
				}
				else {
					ArrayPointFloat3 newArr = new ArrayPointFloat3(new Dimensions(1));
					newArr.setValue(0, (PointFloat3)defaultValue);
					defaultValues3=newArr.getNativeArrayPointFloat3();
				}
			} catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}
		outputNullMask = null;
		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double[] relativeBounds = (double[]) dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(relativeBounds, sourceArray, destMappedIn, defaultValues3,
								destButMappedArray);
		} else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double[] sourceBounds = (double[]) dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(sourceBounds, sourceArray, destMappedIn, defaultValues3,
								destButMappedArray);
		} else {
			double[] bounds = createUniformDoubles();
			nonUniformMapValues(bounds, sourceArray, destMappedIn, defaultValues3, destButMappedArray);            
		}
		return outputNullMask;
	}

	/**
	 * Same steps as the int overload for Date, with a byte source array.
	 */
	public NullMask mapValues(byte[] sourceArray, Date[] destButMappedArray) {
		Array destValsArr = dataMap.getDestinationValues();
		Date[] destMappedIn= (Date[])destValsArr.getNativeArray();
		numValues = destValsArr.getNumValues();
		inputNullMask2 = dataMap.getDestinationNullMask();

		// convert default values if they are defined
		Date[] defaultValuesDate;
		Object defaultValue = dataMap.getDefaultValue2();
		if (defaultValue == null)
			defaultValuesDate = null;
		else {
			try {
				if (defaultValue.getClass().isArray()) {
				   defaultValuesDate=(new ArrayDate(new Array(defaultValue))).getNativeArrayDate();
				}
				else {
					ArrayDate newArr = new ArrayDate(new Dimensions(1));
					newArr.setValue(0, (Date)defaultValue);
					defaultValuesDate=newArr.getNativeArrayDate();
				}
			} catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}
		outputNullMask = null;
		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double[] relativeBounds = (double[]) dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(relativeBounds, sourceArray, destMappedIn, defaultValuesDate,
								destButMappedArray);
		} else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double[] sourceBounds = (double[]) dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(sourceBounds, sourceArray, destMappedIn, defaultValuesDate,
								destButMappedArray);
		} else {
			double[] bounds = createUniformDoubles();
			nonUniformMapValues(bounds, sourceArray, destMappedIn, defaultValuesDate, destButMappedArray);            
		}
		return outputNullMask;
	}

	/**
	 * Maps input into output using the destination colors. Returns the output null mask produced
	 * during the mapping, or null if nothing set one.
	 */
	public NullMask mapValues(byte[] input, Color[] output) {
		Array outputArray = dataMap.getDestinationValues();
		Color[] outputBytes = (Color[]) (outputArray.getNativeArray());
		numValues = outputArray.getNumValues();
		// The destination mask must be fetched before mapping, because the mapping loops read it
		// through the field.
		inputNullMask2 = dataMap.getDestinationNullMask();

		Color[] dv = null;
		// A scalar default is wrapped into a one-element array so every mapping loop can read it
		// as defaultValues[0]. An array default keeps all its entries, but only the first one is
		// ever used.
		Object defaultValue = dataMap.getDefaultValue2();
		if (defaultValue != null) {
			try {
				ArrayColor tempDefault = null;
				if (defaultValue.getClass().isArray())
					tempDefault = new ArrayColor(new Array(defaultValue));
				else {
					tempDefault = new ArrayColor(new Dimensions(1));
					tempDefault.setValue(0, (Color) (defaultValue));
				}
				dv = tempDefault.getNativeArrayColor();
			}
			catch (Throwable t) {
				// Any failure while coercing the default is rethrown as an Error, including a
				// ClassCastException from a default of the wrong type. The original cause is not
				// kept.
				throw new Error("failed to coerce the default value");
			}
		}

		// Reset so a mask left by an earlier call is never returned for this one.
		outputNullMask = null;
		// The bin boundaries depend on the mapping mode. Relative mode uses the relative bounds,
		// absolute mode uses the source bounds, and any other mode builds uniform bounds.
		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double[] relBounds = (double[]) (dataMap.getRelativeBounds().getNativeArray());
			nonUniformMapValues(relBounds, input, outputBytes, dv, output);
		}
		else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double[] sourceBounds = (double[]) (dataMap.getSourceBounds().getNativeArray());
			nonUniformMapValues(sourceBounds, input, outputBytes, dv, output);
		}
		else {
			// This branch covers every mode other than the two nonuniform ones, including any
			// value added to BinMappingEnum later.
			double[] bounds = createUniformDoubles();
			nonUniformMapValues(bounds, input, outputBytes, dv, output);
		}

		return outputNullMask;
	}

	/**
	 * Same steps as the Color overload, for String destination values.
	 */
	public NullMask mapValues(byte[] input, String[] output) {

		Array outputArray = dataMap.getDestinationValues();
		String[] outputBytes = (String[]) (outputArray.getNativeArray());
		numValues = outputArray.getNumValues();
		inputNullMask2 = dataMap.getDestinationNullMask();

		String[] dv = null;
		Object defaultValue = dataMap.getDefaultValue2();
		if (defaultValue != null) {
			try {
				ArrayString tempDefault = null;
				if (defaultValue.getClass().isArray())
					tempDefault = new ArrayString(new Array(defaultValue));
				else {
					tempDefault = new ArrayString(new Dimensions(1));
					// A non-String scalar default fails this cast and surfaces as the Error below.
					tempDefault.setValue(0, (String) (defaultValue));
				}
				dv = tempDefault.getNativeArrayString();

			}
			catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}

		outputNullMask = null;
		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double[] relBounds = (double[]) (dataMap.getRelativeBounds().getNativeArray());
			nonUniformMapValues(relBounds, input, outputBytes, dv, output);
		}
		else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double[] sourceBounds = (double[]) (dataMap.getSourceBounds().getNativeArray());
			nonUniformMapValues(sourceBounds, input, outputBytes, dv, output);
		}
		else {
			double[] bounds = createUniformDoubles();
			nonUniformMapValues(bounds, input, outputBytes, dv, output);
		}

		return outputNullMask;
	}

	/**
	 * Same steps as the Color overload, for BigDecimal destination values. The default must be a
	 * BigDecimal, or an array that ArrayBigDecimal accepts.
	 */
	public NullMask mapValues(byte[] input, BigDecimal[] output) {

		Array outputArray = dataMap.getDestinationValues();
		BigDecimal[] outputBytes = (BigDecimal[]) (outputArray.getNativeArray());
		numValues = outputArray.getNumValues();
		inputNullMask2 = dataMap.getDestinationNullMask();

		BigDecimal[] dv = null;
		Object defaultValue = dataMap.getDefaultValue2();
		if (defaultValue != null) {
			try {
				ArrayBigDecimal tempDefault = null;
				if (defaultValue.getClass().isArray())
					tempDefault = new ArrayBigDecimal(new Array(defaultValue));
				else {
					tempDefault = new ArrayBigDecimal(new Dimensions(1));
					tempDefault.setValue(0, (BigDecimal) (defaultValue));
				}
				dv = tempDefault.getNativeArrayBigDecimal();
			}
			catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}

		outputNullMask = null;
		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double[] relBounds = (double[]) (dataMap.getRelativeBounds().getNativeArray());
			nonUniformMapValues(relBounds, input, outputBytes, dv, output);
		}
		else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double[] sourceBounds = (double[]) (dataMap.getSourceBounds().getNativeArray());
			nonUniformMapValues(sourceBounds, input, outputBytes, dv, output);
		}
		else {
			double[] bounds = createUniformDoubles();
			nonUniformMapValues(bounds, input, outputBytes, dv, output);
		}

		return outputNullMask;
	}

	/**
	 * Same steps as the Color overload, for Object destination values.
	 */
	public NullMask mapValues(byte[] input, Object[] output) {
		Array outputArray = dataMap.getDestinationValues();
		Object[] outputBytes = (Object[]) (outputArray.getNativeArray());
		numValues = outputArray.getNumValues();
		inputNullMask2 = dataMap.getDestinationNullMask();

		Object[] dv = null;
		Object defaultValue = dataMap.getDefaultValue2();
		if (defaultValue != null) {
			try {
				ArrayObject tempDefault = null;
				if (defaultValue.getClass().isArray())
					tempDefault = new ArrayObject(new Array(defaultValue));
				else {
					tempDefault = new ArrayObject(new Dimensions(1));
					// No cast is needed here, so any non-array default object is accepted as it
					// is.
					tempDefault.setValue(0, defaultValue);
				}
				dv = tempDefault.getNativeArrayObject();
			}
			catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}

		outputNullMask = null;
		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double[] relBounds = (double[]) (dataMap.getRelativeBounds().getNativeArray());
			nonUniformMapValues(relBounds, input, outputBytes, dv, output);
		}
		else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double[] sourceBounds = (double[]) (dataMap.getSourceBounds().getNativeArray());
			nonUniformMapValues(sourceBounds, input, outputBytes, dv, output);
		}
		else {
			double[] bounds = createUniformDoubles();
			nonUniformMapValues(bounds, input, outputBytes, dv, output);
		}

		return outputNullMask;
	}

	/**
	 * For each of the first valueCount entries, looks up the bin of sourceValues[i] and copies
	 * legendValues[bin] into legendValue[i]. A lookup result of -1 is out of range. With
	 * USE_DEFAULT, out-of-range entries take defaultValues[0], or are marked null when there is no
	 * default. With USE_NULL, they are marked null. Under any other behavior, legendValue[i] is
	 * left as it was. Example: a value in bin 2 gets legendValues[2].
	 */
	public void nonUniformMapValues(Date[] sourceBounds, Date[] sourceValues, double[] legendValues, double[] defaultValues, double[] legendValue) {
		int i;
		// This call overwrites the shared bin state, so concurrent calls on one instance would
		// disturb each other.
		inputLength = sourceBounds.length;
		bins = sourceBounds;
		boolean fastInput = (inputNullMask == null);
		boolean inputMask = !fastInput;
		boolean fastOutput = (inputNullMask2 == null);
		// Fast path when neither mask is present. It skips all per-entry mask checks, and its
		// results match the masked path.
		if (fastInput && fastOutput) {
			for (i = 0; i < valueCount; i++) {
				int j = findBinIndex(sourceValues[i]);
				// With no destination mask, a found bin is copied without any null check.
				if (j == -1) {
					if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaultValues == null)
							markNull(i);
						else
							legendValue[i] = defaultValues[0];
					}
					else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						markNull(i);
				}
				else
					legendValue[i] = legendValues[j];
			}
		}
		else {
			// Masked path, used when at least one of the two masks is present.
			for (i = 0; i < valueCount; i++) {
				// An input entry that is null is marked null before any bin lookup, so its value
				// is never read.
				if (inputMask && inputNullMask.getNull(i))
					markNull(i);
				else {

					int j = findBinIndex(sourceValues[i]);
					if (j == -1) {
						if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							// The default is used without checking the destination mask, so an
							// out-of-range entry is never nulled through that mask.
							if (defaultValues == null)
								markNull(i);
							else
								legendValue[i] = defaultValues[0];
						}
						else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
							markNull(i);
					}
					else {
						// The destination mask is indexed by bin j, not by input position i. A
						// null legend entry therefore nulls every input that falls into that bin.
						// Re-checking for null is needed because this path also runs when only the
						// input mask is present.
						if (inputNullMask2 != null && inputNullMask2.getNull(j))
							markNull(i);
						else
							legendValue[i] = legendValues[j];
					}

				}
			}
		}
	}

	/**
	 * Same rules as the double overload, applied to float legend values.
	 */
	public void nonUniformMapValues(Date[] sourceBounds, Date[] sourceValues, float[] legendValues, float[] defaultValues, float[] legendValue) {
		int i;
		inputLength = sourceBounds.length;
		bins = sourceBounds;
		boolean fastInput = (inputNullMask == null);
		boolean inputMask = !fastInput;
		boolean fastOutput = (inputNullMask2 == null);
		if (fastInput && fastOutput) {
			for (i = 0; i < valueCount; i++) {
				int j = findBinIndex(sourceValues[i]);
				if (j == -1) {
					if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaultValues == null)
							markNull(i);
						else
							legendValue[i] = defaultValues[0];
					}
					else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						markNull(i);
				}
				else
					legendValue[i] = legendValues[j];
			}
		}
		else {
			for (i = 0; i < valueCount; i++) {
				if (inputMask && inputNullMask.getNull(i))
					markNull(i);
				else {

					int j = findBinIndex(sourceValues[i]);
					if (j == -1) {
						if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (defaultValues == null)
								markNull(i);
							else
								legendValue[i] = defaultValues[0];
						}
						else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
							markNull(i);
					}
					else {
						if (inputNullMask2 != null && inputNullMask2.getNull(j))
							markNull(i);
						else
							legendValue[i] = legendValues[j];
					}

				}
			}
		}
	}

	/**
	 * Same rules as the double overload, applied to long legend values.
	 */
	public void nonUniformMapValues(Date[] sourceBounds, Date[] sourceValues, long[] legendValues, long[] defaultValues, long[] legendValue) {
		int i;
		inputLength = sourceBounds.length;
		bins = sourceBounds;
		boolean fastInput = (inputNullMask == null);
		boolean inputMask = !fastInput;
		boolean fastOutput = (inputNullMask2 == null);
		if (fastInput && fastOutput) {
			for (i = 0; i < valueCount; i++) {
				int j = findBinIndex(sourceValues[i]);
				if (j == -1) {
					if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaultValues == null)
							markNull(i);
						else
							legendValue[i] = defaultValues[0];
					}
					else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						markNull(i);
				}
				else
					legendValue[i] = legendValues[j];
			}
		}
		else {
			for (i = 0; i < valueCount; i++) {
				if (inputMask && inputNullMask.getNull(i))
					markNull(i);
				else {

					int j = findBinIndex(sourceValues[i]);
					if (j == -1) {
						if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (defaultValues == null)
								markNull(i);
							else
								legendValue[i] = defaultValues[0];
						}
						else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
							markNull(i);
					}
					else {
						if (inputNullMask2 != null && inputNullMask2.getNull(j))
							markNull(i);
						else
							legendValue[i] = legendValues[j];
					}

				}
			}
		}
	}

	/**
	 * Same rules as the double overload, applied to int legend values.
	 */
	public void nonUniformMapValues(Date[] sourceBounds, Date[] sourceValues, int[] legendValues, int[] defaultValues, int[] legendValue) {
		int i;
		inputLength = sourceBounds.length;
		bins = sourceBounds;
		boolean fastInput = (inputNullMask == null);
		boolean inputMask = !fastInput;
		boolean fastOutput = (inputNullMask2 == null);
		if (fastInput && fastOutput) {
			for (i = 0; i < valueCount; i++) {
				int j = findBinIndex(sourceValues[i]);
				if (j == -1) {
					if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaultValues == null)
							markNull(i);
						else
							legendValue[i] = defaultValues[0];
					}
					else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						markNull(i);
				}
				else
					legendValue[i] = legendValues[j];
			}
		}
		else {
			for (i = 0; i < valueCount; i++) {
				if (inputMask && inputNullMask.getNull(i))
					markNull(i);
				else {

					int j = findBinIndex(sourceValues[i]);
					if (j == -1) {
						if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (defaultValues == null)
								markNull(i);
							else
								legendValue[i] = defaultValues[0];
						}
						else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
							markNull(i);
					}
					else {
						if (inputNullMask2 != null && inputNullMask2.getNull(j))
							markNull(i);
						else
							legendValue[i] = legendValues[j];
					}

				}
			}
		}
	}

	/**
	 * Same rules as the double overload, applied to short legend values.
	 */
	public void nonUniformMapValues(Date[] sourceBounds, Date[] sourceValues, short[] legendValues, short[] defaultValues, short[] legendValue) {
		int i;
		inputLength = sourceBounds.length;
		bins = sourceBounds;
		boolean fastInput = (inputNullMask == null);
		boolean inputMask = !fastInput;
		boolean fastOutput = (inputNullMask2 == null);
		if (fastInput && fastOutput) {
			for (i = 0; i < valueCount; i++) {
				int j = findBinIndex(sourceValues[i]);
				if (j == -1) {
					if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaultValues == null)
							markNull(i);
						else
							legendValue[i] = defaultValues[0];
					}
					else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						markNull(i);
				}
				else
					legendValue[i] = legendValues[j];
			}
		}
		else {
			for (i = 0; i < valueCount; i++) {
				if (inputMask && inputNullMask.getNull(i))
					markNull(i);
				else {

					int j = findBinIndex(sourceValues[i]);
					if (j == -1) {
						if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (defaultValues == null)
								markNull(i);
							else
								legendValue[i] = defaultValues[0];
						}
						else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
							markNull(i);
					}
					else {
						if (inputNullMask2 != null && inputNullMask2.getNull(j))
							markNull(i);
						else
							legendValue[i] = legendValues[j];
					}

				}
			}
		}
	}

	/**
	 * Same rules as the double overload, applied to byte legend values.
	 */
	public void nonUniformMapValues(Date[] sourceBounds, Date[] sourceValues, byte[] legendValues, byte[] defaultValues, byte[] legendValue) {
		int i;
		inputLength = sourceBounds.length;
		bins = sourceBounds;
		boolean fastInput = (inputNullMask == null);
		boolean inputMask = !fastInput;
		boolean fastOutput = (inputNullMask2 == null);
		if (fastInput && fastOutput) {
			for (i = 0; i < valueCount; i++) {
				int j = findBinIndex(sourceValues[i]);
				if (j == -1) {
					if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaultValues == null)
							markNull(i);
						else
							legendValue[i] = defaultValues[0];
					}
					else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						markNull(i);
				}
				else
					legendValue[i] = legendValues[j];
			}
		}
		else {
			for (i = 0; i < valueCount; i++) {
				if (inputMask && inputNullMask.getNull(i))
					markNull(i);
				else {

					int j = findBinIndex(sourceValues[i]);
					if (j == -1) {
						if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (defaultValues == null)
								markNull(i);
							else
								legendValue[i] = defaultValues[0];
						}
						else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
							markNull(i);
					}
					else {
						if (inputNullMask2 != null && inputNullMask2.getNull(j))
							markNull(i);
						else
							legendValue[i] = legendValues[j];
					}

				}
			}
		}
	}

	/**
	 * Same rules as the double overload, applied to PointFloat2 legend values. Output slots
	 * receive references to the legend or default points.
	 */
	public void nonUniformMapValues(Date[] sourceBounds, Date[] sourceValues, PointFloat2[] legendValues, PointFloat2[] defaultValues, PointFloat2[] legendValue) {
		int i;
		inputLength = sourceBounds.length;
		bins = sourceBounds;
		boolean fastInput = (inputNullMask == null);
		boolean inputMask = !fastInput;
		boolean fastOutput = (inputNullMask2 == null);
		if (fastInput && fastOutput) {
			for (i = 0; i < valueCount; i++) {
				int j = findBinIndex(sourceValues[i]);
				if (j == -1) {
					if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaultValues == null)
							markNull(i);
						else
							legendValue[i] = defaultValues[0];
					}
					else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						markNull(i);
				}
				else
					legendValue[i] = legendValues[j];
			}
		}
		else {
			for (i = 0; i < valueCount; i++) {
				if (inputMask && inputNullMask.getNull(i))
					markNull(i);
				else {

					int j = findBinIndex(sourceValues[i]);
					if (j == -1) {
						if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (defaultValues == null)
								markNull(i);
							else
								legendValue[i] = defaultValues[0];
						}
						else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
							markNull(i);
					}
					else {
						if (inputNullMask2 != null && inputNullMask2.getNull(j))
							markNull(i);
						else
							legendValue[i] = legendValues[j];
					}

				}
			}
		}
	}

	/**
	 * Same rules as the double overload, applied to PointFloat3 legend values. Output slots
	 * receive references to the legend or default points.
	 */
	public void nonUniformMapValues(Date[] sourceBounds, Date[] sourceValues, PointFloat3[] legendValues, PointFloat3[] defaultValues, PointFloat3[] legendValue) {
		int i;
		inputLength = sourceBounds.length;
		bins = sourceBounds;
		boolean fastInput = (inputNullMask == null);
		boolean inputMask = !fastInput;
		boolean fastOutput = (inputNullMask2 == null);
		if (fastInput && fastOutput) {
			for (i = 0; i < valueCount; i++) {
				int j = findBinIndex(sourceValues[i]);
				if (j == -1) {
					if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaultValues == null)
							markNull(i);
						else
							legendValue[i] = defaultValues[0];
					}
					else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						markNull(i);
				}
				else
					legendValue[i] = legendValues[j];
			}
		}
		else {
			for (i = 0; i < valueCount; i++) {
				if (inputMask && inputNullMask.getNull(i))
					markNull(i);
				else {

					int j = findBinIndex(sourceValues[i]);
					if (j == -1) {
						if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (defaultValues == null)
								markNull(i);
							else
								legendValue[i] = defaultValues[0];
						}
						else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
							markNull(i);
					}
					else {
						if (inputNullMask2 != null && inputNullMask2.getNull(j))
							markNull(i);
						else
							legendValue[i] = legendValues[j];
					}

				}
			}
		}
	}

	/**
	 * Same rules as the double overload, applied to Date legend values. Output slots receive
	 * references to the legend or default Date objects.
	 */
	public void nonUniformMapValues(Date[] sourceBounds, Date[] sourceValues, Date[] legendValues, Date[] defaultValues, Date[] legendValue) {
		int i;
		inputLength = sourceBounds.length;
		bins = sourceBounds;
		boolean fastInput = (inputNullMask == null);
		boolean inputMask = !fastInput;
		boolean fastOutput = (inputNullMask2 == null);
		if (fastInput && fastOutput) {
			for (i = 0; i < valueCount; i++) {
				int j = findBinIndex(sourceValues[i]);
				if (j == -1) {
					if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaultValues == null)
							markNull(i);
						else
							legendValue[i] = defaultValues[0];
					}
					else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						markNull(i);
				}
				else
					legendValue[i] = legendValues[j];
			}
		}
		else {
			for (i = 0; i < valueCount; i++) {
				if (inputMask && inputNullMask.getNull(i))
					markNull(i);
				else {

					int j = findBinIndex(sourceValues[i]);
					if (j == -1) {
						if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (defaultValues == null)
								markNull(i);
							else
								legendValue[i] = defaultValues[0];
						}
						else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
							markNull(i);
					}
					else {
						if (inputNullMask2 != null && inputNullMask2.getNull(j))
							markNull(i);
						else
							legendValue[i] = legendValues[j];
					}

				}
			}
		}
	}

	/**
	 * Same rules as the double overload, applied to Color legend values. Output slots receive
	 * references to the legend or default colors.
	 */
	public void nonUniformMapValues(Date[] sourceBounds, Date[] sourceValues, Color[] legendValues, Color[] defaultValues, Color[] legendValue) {
		int i;
		inputLength = sourceBounds.length;
		bins = sourceBounds;
		boolean fastInput = (inputNullMask == null);
		boolean inputMask = !fastInput;
		boolean fastOutput = (inputNullMask2 == null);
		if (fastInput && fastOutput) {
			for (i = 0; i < valueCount; i++) {
				int j = findBinIndex(sourceValues[i]);
				if (j == -1) {
					if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaultValues == null)
							markNull(i);
						else
							legendValue[i] = defaultValues[0];
					}
					else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
						markNull(i);
				}
				else
					legendValue[i] = legendValues[j];
			}
		}
		else {
			for (i = 0; i < valueCount; i++) {
				if (inputMask && inputNullMask.getNull(i))
					markNull(i);
				else {

					int j = findBinIndex(sourceValues[i]);
					if (j == -1) {
						if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (defaultValues == null)
								markNull(i);
							else
								legendValue[i] = defaultValues[0];
						}
						else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
							markNull(i);
					}
					else {
						if (inputNullMask2 != null && inputNullMask2.getNull(j))
							markNull(i);
						else
							legendValue[i] = legendValues[j];
					}

				}
			}
		}
	}

	 /**
		* map each input value onto the destination value of the bin that contains it,
		* applying the out of range behavior and the null masks.
		*/
	 public void nonUniformMapValues(Date[] bins
															 ,Date[] values
															 ,String[] destinationValues
															 ,String[] defaultValue
															 ,String[] result)
	 {
		 //acquire the length from the bins array.
		 inputLength = bins.length;
		//accept the supplied bins array.
		this.bins = bins;

		//make sure we can properly process the null values.
		boolean hasInputDataMask = inputNullMask != null;
		// Without either mask the shorter loop below runs; with one or both, the guarded loop further
		// down runs. When no entry is marked null, both loops give the same result.
		boolean hasDestinationNullMask = inputNullMask2 != null;

		if (!hasInputDataMask && !hasDestinationNullMask){
			for (int i=0;i<valueCount;i++){
				int bin = findBinIndex(values[i]);
				// An out-of-range value follows the data map's out-of-range behavior. USE_DEFAULT writes
				// the first default element, or marks null when there is no default. USE_NULL marks null.
				// Any other behavior writes nothing, so result[i] keeps whatever the caller put there.
				if (bin == -1){
					if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT){
						// Only defaultValue[0] is ever used. Later elements of a multi-element default are
						// ignored.
						if (defaultValue == null)
							markNull(i);
						else
							result[i] = defaultValue[0];
					}
					else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL){
						markNull(i);
					}
				}
				else{
					// bin must be a valid index into destinationValues. If there are more bins than
					// destination values, this line throws ArrayIndexOutOfBoundsException.
					result[i] = destinationValues[bin];
				}
			}
			return;
		}


		for (int i=0;i<valueCount;i++){
			// The input mask is checked before the bin lookup. A null input therefore stays null even
			// when its value would fall in a bin, and findBinIndex is never called for it.
			if (hasInputDataMask && inputNullMask.getNull(i)){
				markNull(i);
			}
			else{
				int bin = findBinIndex(values[i]);
				if (bin == -1){
					//assign the correct default value.
					if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT){
						if (defaultValue == null)
							markNull(i);
						else
							result[i] = defaultValue[0];
					}
					else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL){
						markNull(i);
					}
				}else{
					// The destination mask is looked up by bin. A bin whose destination is marked null
					// yields a null output instead of destinationValues[bin].
					if (hasDestinationNullMask && inputNullMask2.getNull(bin))
						markNull(i);
					else
						result[i] = destinationValues[bin];
				}
			}
		}
	 }

	 /**
		* map each input value onto the destination value of the bin that contains it,
		* applying the out of range behavior and the null masks.
		*/
	 public void nonUniformMapValues(Date[] bins
															 ,Date[] values
															 ,Object[] destinationValues
															 ,Object[] defaultValue
															 ,Object[] result)
	 {
		 //acquire the length from the bins array.
		 inputLength = bins.length;
		//accept the supplied bins array.
		this.bins = bins;

		//make sure we can properly process the null values.
		boolean hasInputDataMask = inputNullMask != null;
		boolean hasDestinationNullMask = inputNullMask2 != null;

		// Same rules as the String overload: the fast path when there are no masks, the input mask
		// checked before the bin lookup, the destination mask looked up by bin, and only
		// defaultValue[0] used.
		if (!hasInputDataMask && !hasDestinationNullMask){
			for (int i=0;i<valueCount;i++){
				int bin = findBinIndex(values[i]);
				if (bin == -1){
					if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT){
						if (defaultValue == null)
							markNull(i);
						else
							result[i] = defaultValue[0];
					}
					else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL){
						markNull(i);
					}
				}
				else{
					result[i] = destinationValues[bin];
				}
			}
			return;
		}


		for (int i=0;i<valueCount;i++){
			if (hasInputDataMask && inputNullMask.getNull(i)){
				markNull(i);
			}
			else{
				int bin = findBinIndex(values[i]);
				if (bin == -1){
					//assign the correct default value.
					if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT){
						if (defaultValue == null)
							markNull(i);
						else
							result[i] = defaultValue[0];
					}
					else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL){
						markNull(i);
					}
				}else{
					if (hasDestinationNullMask && inputNullMask2.getNull(bin))
						markNull(i);
					else
						result[i] = destinationValues[bin];
				}
			}
		}
	 }

		 /**
			* Maps Date inputs to double destinations. The destination values, the destination null mask
			* and the default are read fresh from the data map on every call.
			*/
		 public NullMask mapValues(Date[] input, double[] result) 
	 {
		Array destVals     = dataMap.getDestinationValues();
		// The destination array must hold doubles. Any other native type throws ClassCastException
		// here, outside the coercion guard below.
		double[] dest = (double[])destVals.getNativeArray();
		 this.numValues = destVals.getNumValues();
		 // This must be set before nonUniformMapValues runs, because that method reads it to choose
		 // between the unmasked and the masked loop.
		 inputNullMask2      = dataMap.getDestinationNullMask();
		 Object defaultValue     = dataMap.getDefaultValue2();
		double[] nativeDefault = null;
		 // A null default leaves nativeDefault null. USE_DEFAULT then marks out-of-range values null.
		 if (defaultValue == null){
				 nativeDefault = null;
		 }
		 else{
			try{
			 ArrayDouble ad;
			// An array default is wrapped whole, and a scalar becomes a one-element array; only element
			// 0 is used either way. For example, a Double default of 2.5 gives {2.5}.
			if (defaultValue.getClass().isArray())
				ad = new ArrayDouble(new Array(defaultValue));
			else{
				ad = new ArrayDouble(new Dimensions(1));
				// A scalar default must already be a Double. An Integer such as 3 fails this cast, and the
				// catch below turns that into an Error.
				ad.setValue(0, (Double)defaultValue);
			}
			 nativeDefault = ad.getNativeArrayDouble();
			}
			catch(Throwable t){
					// Any failure during coercion, including a ClassCastException from the cast above,
					// surfaces as this Error. The original throwable is not attached.
					throw new Error("failed to coerce the default value");
			}
		 }

		 // Cleared so that a mask from an earlier call is never returned.
		 this.outputNullMask = null;
		 // NONUNIFORM_RELATIVE takes its edges from the relative bounds and NONUNIFORM_ABSOLUTE from
		 // the source bounds. Every other bin mapping value builds edges with createUniformDates. The
		 // bounds arrays must hold Dates, or these casts throw ClassCastException.
		 if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE)
			 this.nonUniformMapValues((Date[])dataMap.getRelativeBounds().getNativeArray()
																	 ,input
																	 ,dest
																	 ,nativeDefault
																	 ,result);
		 else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
			 this.nonUniformMapValues((Date[])dataMap.getSourceBounds().getNativeArray()
																	,input
																	,dest
																	,nativeDefault
																	,result);
		 else
			 this.nonUniformMapValues(this.createUniformDates()
																	 ,input
																	 ,dest
																	 ,nativeDefault
																	 ,result);
		return this.outputNullMask; // possibly null
	}

		 /**
			* Same steps as the double mapping, for float destinations.
			*/
		 public NullMask mapValues(Date[] input, float[] result) 
	 {
		Array destVals     = dataMap.getDestinationValues();
		float[] dest = (float[])destVals.getNativeArray();
		 this.numValues = destVals.getNumValues();
		 inputNullMask2      = dataMap.getDestinationNullMask();
		 Object defaultValue     = dataMap.getDefaultValue2();
		float[] nativeDefault = null;
		 if (defaultValue == null){
				 nativeDefault = null;
		 }
		 else{
			try{
			 ArrayFloat af;
			if (defaultValue.getClass().isArray())
				af = new ArrayFloat(new Array(defaultValue));
			else{
				af = new ArrayFloat(new Dimensions(1));
				// A scalar default must be a Float. A Double such as 2.5 fails this cast and ends in the
				// Error below.
				af.setValue(0, (Float)defaultValue);
			}
			 nativeDefault = af.getNativeArrayFloat();
			}
			catch(Throwable t){
					throw new Error("failed to coerce the default value");
			}
		 }

		 this.outputNullMask = null;
		 if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE)
			 this.nonUniformMapValues((Date[])dataMap.getRelativeBounds().getNativeArray()
																	 ,input
																	 ,dest
																	 ,nativeDefault
																	 ,result);
		 else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
			 this.nonUniformMapValues((Date[])dataMap.getSourceBounds().getNativeArray()
																	,input
																	,dest
																	,nativeDefault
																 ,result);
		 else
			 this.nonUniformMapValues(this.createUniformDates()
																	 ,input
																	 ,dest
																	 ,nativeDefault
																	 ,result);
		return this.outputNullMask; // possibly null
	}

		 /**
			* Same steps as the double mapping, for long destinations.
			*/
		 public NullMask mapValues(Date[] input, long[] result) 
	 {
		Array destVals     = dataMap.getDestinationValues();
		long[] dest = (long[]) destVals.getNativeArray();
		 this.numValues = destVals.getNumValues();
		 inputNullMask2      = dataMap.getDestinationNullMask();
		 Object defaultValue     = dataMap.getDefaultValue2();
		long[] nativeDefault = null;
		 if (defaultValue == null){
				 nativeDefault = null;
		 }
		 else{
			try{
			 ArrayLong al;
			if (defaultValue.getClass().isArray())
				al = new ArrayLong(new Array(defaultValue));
			else{
				al = new ArrayLong(new Dimensions(1));
				// A scalar default must be a Long. An Integer such as 7 fails this cast.
				al.setValue(0, (Long)defaultValue);
			}
			 nativeDefault = al.getNativeArrayLong();
			}
			catch(Throwable t){
					throw new Error("failed to coerce the default value");
			}
		 }

		 this.outputNullMask = null;
		 if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE)
			 this.nonUniformMapValues((Date[])dataMap.getRelativeBounds().getNativeArray()
																	 ,input
																	 ,dest
																	 ,nativeDefault
																	 ,result);
		 else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
			 this.nonUniformMapValues((Date[])dataMap.getSourceBounds().getNativeArray()
																	,input
																	,dest
																	,nativeDefault
																	,result);
		 else
			 this.nonUniformMapValues(this.createUniformDates()
																	 ,input
																	 ,dest
																	 ,nativeDefault
																	 ,result);
		return this.outputNullMask; // possibly null
	}


		 public NullMask mapValues(Date[] input, int[] result) 
	 {
		Array destVals     = dataMap.getDestinationValues();
		int[] dest = (int[])destVals.getNativeArray();
		 this.numValues = destVals.getNumValues();
		 inputNullMask2      = dataMap.getDestinationNullMask();
		 Object defaultValue     = dataMap.getDefaultValue2();
		int[] nativeDefault = null;
		 if (defaultValue == null){
				 nativeDefault = null;
		 }
		 else{
			try{
			 ArrayInt ai;
			if (defaultValue.getClass().isArray())
				ai = new ArrayInt(new Array(defaultValue));
			else{
				ai = new ArrayInt(new Dimensions(1));
				// A scalar default must be an Integer. A Long such as 7L fails this cast.
				ai.setValue(0, (Integer)defaultValue);
			}
			 nativeDefault = ai.getNativeArrayInt();
			}
			catch(Throwable t){
					throw new Error("failed to coerce the default value");
			}
		 }

		 this.outputNullMask = null;
		 if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE)
			 this.nonUniformMapValues((Date[])dataMap.getRelativeBounds().getNativeArray()
																	 ,input
																	 ,dest
																	 ,nativeDefault
																	 ,result);
		 else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
			 this.nonUniformMapValues((Date[])dataMap.getSourceBounds().getNativeArray()
																	,input
																	,dest
																	,nativeDefault
																	,result);
		 else
			 this.nonUniformMapValues(this.createUniformDates()
																	 ,input
																	 ,dest
																	 ,nativeDefault
																	 ,result);
		return this.outputNullMask; // possibly null
	}

		 public NullMask mapValues(Date[] input, short[] result) 
	 {
		Array destVals     = dataMap.getDestinationValues();
		short[] dest = (short[])destVals.getNativeArray();
		 this.numValues = destVals.getNumValues();
		 inputNullMask2      = dataMap.getDestinationNullMask();
		 Object defaultValue     = dataMap.getDefaultValue2();
		short[] nativeDefault = null;
		 if (defaultValue == null){
				 nativeDefault = null;
		 }
		 else{
			try{
			 ArrayShort as;
			if (defaultValue.getClass().isArray())
				as = new ArrayShort(new Array(defaultValue));
			else{
				as = new ArrayShort(new Dimensions(1));
				// A scalar default must be a Short. A plain literal such as 1 autoboxes to Integer and
				// fails here.
				as.setValue(0, (Short)defaultValue);
			}
			 nativeDefault = as.getNativeArrayShort();
			}
			catch(Throwable t){
					throw new Error("failed to coerce the default value");
			}
		 }

		 this.outputNullMask = null;
		 if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE)
			 this.nonUniformMapValues((Date[])dataMap.getRelativeBounds().getNativeArray()
																	 ,input
																	 ,dest
																	 ,nativeDefault
																	 ,result);
		 else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
			 this.nonUniformMapValues((Date[])dataMap.getSourceBounds().getNativeArray()
																	,input
																	,dest
																	,nativeDefault
																	,result);
		 else
			 this.nonUniformMapValues(this.createUniformDates()
																	 ,input
																	 ,dest
																	 ,nativeDefault
																	 ,result);
		return this.outputNullMask; // possibly null
	}

		 public NullMask mapValues(Date[] input, byte[] result) 
	 {
		Array destVals     = dataMap.getDestinationValues();
		byte[] dest = (byte[])destVals.getNativeArray();
		 this.numValues = destVals.getNumValues();
		 inputNullMask2      = dataMap.getDestinationNullMask();
		 Object defaultValue     = dataMap.getDefaultValue2();
		byte[] nativeDefault = null;
		 if (defaultValue == null){
				 nativeDefault = null;
		 }
		 else{
			try{
			 ArrayByte ab;
			if (defaultValue.getClass().isArray())
				ab = new ArrayByte(new Array(defaultValue));
			else{
				ab = new ArrayByte(new Dimensions(1));
				// A scalar default must be a Byte. An Integer fails this cast.
				ab.setValue(0, (Byte)defaultValue);
			}
			 nativeDefault = ab.getNativeArrayByte();
			}
			catch(Throwable t){
					throw new Error("failed to coerce the default value");
			}
		 }

		 this.outputNullMask = null;
		 if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE)
			 this.nonUniformMapValues((Date[])dataMap.getRelativeBounds().getNativeArray()
																	 ,input
																	 ,dest
																	 ,nativeDefault
																	 ,result);
		 else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
			 this.nonUniformMapValues((Date[])dataMap.getSourceBounds().getNativeArray()
																	,input
																	,dest
																	,nativeDefault
																	,result);
		 else
			 this.nonUniformMapValues(this.createUniformDates()
																	 ,input
																	 ,dest
																	 ,nativeDefault
																	 ,result);
		return this.outputNullMask; // possibly null
	}

		 public NullMask mapValues(Date[] input, PointFloat2[] result) 
	 {
		Array destVals = dataMap.getDestinationValues();
		PointFloat2[] dest = (PointFloat2[])destVals.getNativeArray();
		 this.numValues = destVals.getNumValues();
		 inputNullMask2      = dataMap.getDestinationNullMask();
		 Object defaultValue     = dataMap.getDefaultValue2();
		PointFloat2[] nativeDefault = null;
		 if (defaultValue == null){
				 nativeDefault = null;
		 }
		 else{
			try{
			 ArrayPointFloat2 apf2;
			if (defaultValue.getClass().isArray())
				apf2= new ArrayPointFloat2(new Array(defaultValue));
			else{
				apf2 = new ArrayPointFloat2(new Dimensions(1));
				// A scalar default must be a PointFloat2. A PointFloat3 fails this cast.
				apf2.setValue(0, (PointFloat2)defaultValue);
			}
			 nativeDefault = apf2.getNativeArrayPointFloat2();
				}
			catch(Throwable t){
					throw new Error("failed to coerce the default value");
			}
		 }

		 this.outputNullMask = null;
		 if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE)
			 this.nonUniformMapValues((Date[])dataMap.getRelativeBounds().getNativeArray()
																	 ,input
																	 ,dest
																	 ,nativeDefault
																	 ,result);
		 else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
			 this.nonUniformMapValues((Date[])dataMap.getSourceBounds().getNativeArray()
																	,input
																	,dest
																	,nativeDefault
																	,result);
		 else
			 this.nonUniformMapValues(this.createUniformDates()
																	 ,input
																	 ,dest
																	 ,nativeDefault
																	 ,result);
		return this.outputNullMask; // possibly null
	}

		 public NullMask mapValues(Date[] input, PointFloat3[] result) 
	 {
		Array destVals = dataMap.getDestinationValues();
		PointFloat3[] dest = (PointFloat3[])destVals.getNativeArray();
		 this.numValues = destVals.getNumValues();
		 inputNullMask2      = dataMap.getDestinationNullMask();
		 Object defaultValue     = dataMap.getDefaultValue2();
		PointFloat3[] nativeDefault = null;
		 if (defaultValue == null){
				 nativeDefault = null;
		 }
		 else{
			try{
			 ArrayPointFloat3 apf3;
			if (defaultValue.getClass().isArray())
				apf3= new ArrayPointFloat3(new Array(defaultValue));
			else{
				apf3 = new ArrayPointFloat3(new Dimensions(1));
				apf3.setValue(0, (PointFloat3)defaultValue);
			}
			 nativeDefault = apf3.getNativeArrayPointFloat3();
		}
			catch(Throwable t){
					throw new Error("failed to coerce the default value");
			}
		 }

		 this.outputNullMask = null;
		 if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE)
			 this.nonUniformMapValues((Date[])dataMap.getRelativeBounds().getNativeArray()
																	 ,input
																	 ,dest
																	 ,nativeDefault
																	 ,result);
		 else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
			 this.nonUniformMapValues((Date[])dataMap.getSourceBounds().getNativeArray()
																	,input
																	,dest
																	,nativeDefault
																	,result);
		 else
			 this.nonUniformMapValues(this.createUniformDates()
																	 ,input
																	 ,dest
																	 ,nativeDefault
																	 ,result);
		return this.outputNullMask; // possibly null
	}

		 public NullMask mapValues(Date[] input, Date[] result) 
	 {
		Array destVals = dataMap.getDestinationValues();
		Date[] dest = (Date[]) destVals.getNativeArray();
		 this.numValues = destVals.getNumValues();
		 inputNullMask2      = dataMap.getDestinationNullMask();
		 Object defaultValue     = dataMap.getDefaultValue2();
		Date[] nativeDefault = null;
		 if (defaultValue == null){
				 nativeDefault = null;
		 }
		 else{
			try{
			 ArrayDate ad;
			if (defaultValue.getClass().isArray())
				ad = new ArrayDate(new Array(defaultValue));
			else{
				ad = new ArrayDate(new Dimensions(1));
				// A scalar default must be a Date.
				ad.setValue(0, (Date)defaultValue);
			}
			 nativeDefault = ad.getNativeArrayDate();
			}
			catch(Throwable t){
					throw new Error("failed to coerce the default value");
			}
		 }

		 this.outputNullMask = null;
		 if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE)
			 this.nonUniformMapValues((Date[])dataMap.getRelativeBounds().getNativeArray()
																	 ,input
																	 ,dest
																	 ,nativeDefault
																	 ,result);
		 else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
			 this.nonUniformMapValues((Date[])dataMap.getSourceBounds().getNativeArray()
																	,input
																	,dest
																	,nativeDefault
																	,result);
		 else
			 this.nonUniformMapValues(this.createUniformDates()
																	 ,input
																	 ,dest
																	 ,nativeDefault
																	 ,result);
		return this.outputNullMask; // possibly null
	}

		 public NullMask mapValues(Date[] input, Color[] result) 
	 {
		Array destVals = dataMap.getDestinationValues();
		Color[] dest = (Color[]) destVals.getNativeArray();
		 this.numValues = destVals.getNumValues();
		 inputNullMask2      = dataMap.getDestinationNullMask();
		 Object defaultValue     = dataMap.getDefaultValue2();
		Color[] nativeDefault = null;
		 if (defaultValue == null){
				 nativeDefault = null;
		 }
		 else{
			try{
			 ArrayColor ac;
			if (defaultValue.getClass().isArray())
				ac = new ArrayColor(new Array(defaultValue));
			else{
				ac = new ArrayColor(new Dimensions(1));
				// A scalar default must be a Color.
				ac.setValue(0, (Color)defaultValue);
			}
			 nativeDefault = ac.getNativeArrayColor();
			}
			catch(Throwable t){
					throw new Error("failed to coerce the default value");
			}
		 }

		 this.outputNullMask = null;
		 if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE)
			 this.nonUniformMapValues((Date[])dataMap.getRelativeBounds().getNativeArray()
																	 ,input
																	 ,dest
																	 ,nativeDefault
																	 ,result);
		 else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
			 this.nonUniformMapValues((Date[])dataMap.getSourceBounds().getNativeArray()
																	,input
																	,dest
																	,nativeDefault
																	,result);
		 else
			 this.nonUniformMapValues(this.createUniformDates()
																	 ,input
																	 ,dest
																	 ,nativeDefault
																	 ,result);
		return this.outputNullMask; // possibly null
	}

		 public NullMask mapValues(Date[] input, String[] result) 
	 {
		Array destVals = dataMap.getDestinationValues();
		String[] dest = (String[]) destVals.getNativeArray();
		 this.numValues = destVals.getNumValues();
		 inputNullMask2      = dataMap.getDestinationNullMask();
		 Object defaultValue     = dataMap.getDefaultValue2();
		String[] nativeDefault = null;
		 if (defaultValue == null){
				 nativeDefault = null;
		 }
		 else{
			try{
			 ArrayString as;
			if (defaultValue.getClass().isArray())
				as = new ArrayString(new Array(defaultValue));
			else{
				as = new ArrayString(new Dimensions(1));
				// A scalar default must be a String. Other objects are not converted to text; they fail
				// the cast.
				as.setValue(0, (String)defaultValue);
			}
			 nativeDefault = as.getNativeArrayString();
			}
			catch(Throwable t){
					throw new Error("failed to coerce the default value");
			}
		 }

		 this.outputNullMask = null;
		 if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE)
			 this.nonUniformMapValues((Date[])dataMap.getRelativeBounds().getNativeArray()
																	 ,input
																	 ,dest
																	 ,nativeDefault
																	 ,result);
		 else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
			 this.nonUniformMapValues((Date[])dataMap.getSourceBounds().getNativeArray()
																	,input
																	,dest
																	,nativeDefault
																	,result);
		 else
			 this.nonUniformMapValues(this.createUniformDates()
																	 ,input
																	 ,dest
																	 ,nativeDefault
																	 ,result);
		return this.outputNullMask; // possibly null
	}

		 public NullMask mapValues(Date[] input, Object[] result) 
	 {
		Array destVals     = dataMap.getDestinationValues();
		Object[] dest = (Object[])destVals.getNativeArray();
		 this.numValues = destVals.getNumValues();
		 inputNullMask2      = dataMap.getDestinationNullMask();
		 Object defaultValue     = dataMap.getDefaultValue2();
		Object[] nativeDefault = null;
		 if (defaultValue == null){
				 nativeDefault = null;
		 }
		 else{
			try{
			 ArrayObject ao;
			if (defaultValue.getClass().isArray())
				ao = new ArrayObject(new Array(defaultValue));
			else{
				ao = new ArrayObject(new Dimensions(1));
				// There is no cast here, so any non-array object is accepted as the default.
				ao.setValue(0, defaultValue);
			}
			 nativeDefault = ao.getNativeArrayObject();
			}
			catch(Throwable t){
					throw new Error("failed to coerce the default value");
			}
		 }

		 this.outputNullMask = null;
		 if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE)
			 this.nonUniformMapValues((Date[])dataMap.getRelativeBounds().getNativeArray()
																	 ,input
																	 ,dest
																	 ,nativeDefault
																	 ,result);
		 else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
			 this.nonUniformMapValues((Date[])dataMap.getSourceBounds().getNativeArray()
																	,input
																	,dest
																	,nativeDefault
																	,result);
		 else
			 this.nonUniformMapValues(this.createUniformDates()
																	 ,input
																	 ,dest
																	 ,nativeDefault
																	 ,result);
		return this.outputNullMask; // possibly null
	}

	 /**
		* map each input value onto the destination value of the bin that contains it,
		* applying the out of range behavior and the null masks.
		*/
	 public void nonUniformMapValues(BigDecimal [] bins
															 ,BigDecimal [] values
															 ,double[] destinationValues
															 ,double[] defaultValue
															 ,double[] result)
	 {
		 //acquire the length from the bins array.
		 inputLength = bins.length;
		//accept the supplied bins array.
		this.binEdges = bins;

		//fast path when neither null mask is present.
		if ((inputNullMask == null) && (inputNullMask2 == null)){
			// Without masks, every element of values goes through findBinIndex, including any null
			// element.
			for (int i=0;i<valueCount;i++){
				int bin = findBinIndex(values[i]);
				if (bin == -1){
					if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT){
						if (defaultValue == null)
							markNull(i);
						else
							result[i] = defaultValue[0];
					}
					else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL){
						markNull(i);
					}
				}
				else{
					result[i] = destinationValues[bin];
				}
			}
			return;
		}

		//make sure we can properly process the null values.
		boolean hasInputDataMask = inputNullMask != null;
		boolean hasDestinationNullMask = inputNullMask2 != null;

		// The same rules as the Date overloads apply; only the edge field (binEdges) and the element
		// types differ.
		for (int i=0;i<valueCount;i++){
			if (hasInputDataMask && inputNullMask.getNull(i)){
				markNull(i);
			}
			else{
				int bin = findBinIndex(values[i]);
				if (bin == -1){
					if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT){
						if (defaultValue == null)
							markNull(i);
						else
							result[i] = defaultValue[0];
					}
					else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL){
						markNull(i);
					}
				} else{
					if (hasDestinationNullMask && inputNullMask2.getNull(bin))
						markNull(i);
					else{
						result[i] = destinationValues[bin];
					}
				}
			}
		}
	}

	 /**
		* map each input value onto the destination value of the bin that contains it,
		* applying the out of range behavior and the null masks.
		*/
	 public void nonUniformMapValues(BigDecimal [] bins
															 ,BigDecimal [] values
															 ,float[] destinationValues
															 ,float[] defaultValue
															 ,float[] result)
	 {
		 //acquire the length from the bins array.
		 inputLength = bins.length;
		//accept the supplied bins array.
		this.binEdges = bins;

		//fast path when neither null mask is present.
		if ((inputNullMask == null) && (inputNullMask2 == null)){
			// Same logic as the double overload, for float arrays.
			for (int i=0;i<valueCount;i++){
				int bin = findBinIndex(values[i]);
				if (bin == -1){
					if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT){
						if (defaultValue == null)
							markNull(i);
						else
							result[i] = defaultValue[0];
					}
					else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL){
						markNull(i);
					}
				}
				else{
					result[i] = destinationValues[bin];
				}
			}
			return;
		}

		//make sure we can properly process the null values.
		boolean hasInputDataMask = inputNullMask != null;
		boolean hasDestinationNullMask = inputNullMask2 != null;

		for (int i=0;i<valueCount;i++){
			if (hasInputDataMask && inputNullMask.getNull(i)){
				markNull(i);
			}
			else{
				int bin = findBinIndex(values[i]);
				if (bin == -1){
					if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT){
						if (defaultValue == null)
							markNull(i);
						else
							result[i] = defaultValue[0];
					}
					else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL){
						markNull(i);
					}
				} else{
					if (hasDestinationNullMask && inputNullMask2.getNull(bin))
						markNull(i);
					else{
						result[i] = destinationValues[bin];
					}
				}
			}
		}
	}

	// Looks up the bin of each input value and copies that bin's value; values outside
	// every bin get the default value or a null, as the data map's out-of-range behavior says.
	public void nonUniformMapValues(BigDecimal[] binEdges, BigDecimal[] inputValues, 
									long[] sourceValues, long[] defaultValues, long[] destinationValues)
	{
		// inputLength counts edges, not inputs. Both fields are set before the loop because
		// findBinIndex reads the stored edges.
		inputLength = binEdges.length;

		this.binEdges = binEdges;
		boolean isInputMaskNull = (inputNullMask == null);             
		boolean hasInputMask = !isInputMaskNull;

		boolean isInputMask2Null = (this.inputNullMask2 == null);

		// With neither mask present the per-entry null checks are skipped. The result matches the
		// masked loop with no flags set.
		if (isInputMaskNull && isInputMask2Null) {
			for (int i = 0; i < valueCount; i++) {
				// -1 means the value lies in no bin. A non-negative j indexes sourceValues and
				// inputNullMask2, so both need one entry per bin.
				int j = findBinIndex(inputValues[i]);
				if (j == -1) {
					// Only USE_DEFAULT and USE_NULL write anything. Under any other behavior,
					// destinationValues[i] and its null flag keep what they held before the call.
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						// A missing default falls back to null instead of leaving the entry unset.
						// Only defaultValues[0] is used, however long the array is.
						if (defaultValues == null) 
							markNull(i);
						else
							destinationValues[i] = defaultValues[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(i);
					}
				}
				else
					destinationValues[i] = sourceValues[j];
			}
		}
		else
		{
			// Per entry, a null input wins first, then out-of-range handling. After that, a null
			// destination value for the found bin makes the output null too.
			for (int i = 0; i < valueCount; i++) {
				// A flagged input is never looked up, so its inputValues entry never reaches
				// findBinIndex.
				if (hasInputMask && inputNullMask.getNull(i))      
					markNull(i);
				else {
					int j = findBinIndex(inputValues[i]);
					if (j == -1) {
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (defaultValues == null)
								markNull(i);
							else
								destinationValues[i] = defaultValues[0];
						}
						else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
							markNull(i);
					}
					else if ((inputNullMask2 != null) && (inputNullMask2.getNull(j)))
						markNull(i);
					else
						destinationValues[i] = sourceValues[j];
				}
			}
		}
	}

	/**
	 * int counterpart of the long[] overload. Keep the steps and null rules of all overloads in
	 * step, since only the element type differs.
	 */
	public void nonUniformMapValues(BigDecimal[] binEdges, BigDecimal[] inputValues, 
									int[] sourceValues, int[] defaultValues, int[] destinationValues)
	{
		inputLength = binEdges.length;

		this.binEdges = binEdges;
		boolean isInputMaskNull = (inputNullMask == null);             
		boolean hasInputMask = !isInputMaskNull;

		boolean isInputMask2Null = (this.inputNullMask2 == null);

		if (isInputMaskNull && isInputMask2Null) {
			for (int i = 0; i < valueCount; i++) {
				int j = findBinIndex(inputValues[i]);
				if (j == -1) {
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaultValues == null) 
							markNull(i);
						else
							destinationValues[i] = defaultValues[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(i);
					}
				}
				else
					destinationValues[i] = sourceValues[j];
			}
		}
		else
		{
			for (int i = 0; i < valueCount; i++) {
				if (hasInputMask && inputNullMask.getNull(i))      
					markNull(i);
				else {
					int j = findBinIndex(inputValues[i]);
					if (j == -1) {
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (defaultValues == null)
								markNull(i);
							else
								destinationValues[i] = defaultValues[0];
						}
						else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
							markNull(i);
					}
					else if ((inputNullMask2 != null) && (inputNullMask2.getNull(j)))
						markNull(i);
					else
						destinationValues[i] = sourceValues[j];
				}
			}
		}
	}

	/**
	 * short counterpart of the long[] overload, with identical rules.
	 */
	public void nonUniformMapValues(BigDecimal[] binEdges, BigDecimal[] inputValues,
									short[] sourceValues, short[] defaultValues, short[] destinationValues)
	{
		inputLength = binEdges.length;

		this.binEdges = binEdges;
		boolean isInputMaskNull = (inputNullMask == null);             
		boolean hasInputMask = !isInputMaskNull;

		boolean isInputMask2Null = (this.inputNullMask2 == null);

		if (isInputMaskNull && isInputMask2Null) {
			for (int i = 0; i < valueCount; i++) {
				int j = findBinIndex(inputValues[i]);
				if (j == -1) {
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaultValues == null) 
							markNull(i);
						else
							destinationValues[i] = defaultValues[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(i);
					}
				}
				else
					destinationValues[i] = sourceValues[j];
			}
		}
		else
		{
			for (int i = 0; i < valueCount; i++) {
				if (hasInputMask && inputNullMask.getNull(i))      
					markNull(i);
				else {
					int j = findBinIndex(inputValues[i]);
					if (j == -1) {
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (defaultValues == null)
								markNull(i);
							else
								destinationValues[i] = defaultValues[0];
						}
						else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
							markNull(i);
					}
					else if ((inputNullMask2 != null) && (inputNullMask2.getNull(j)))
						markNull(i);
					else
						destinationValues[i] = sourceValues[j];
				}
			}
		}
	}

	/**
	 * byte counterpart of the long[] overload, with identical rules.
	 */
	public void nonUniformMapValues(BigDecimal[] binEdges, BigDecimal[] inputValues,
									byte[] sourceValues, byte[] defaultValues, byte[] destinationValues)
	{
		inputLength = binEdges.length;

		this.binEdges = binEdges;
		boolean isInputMaskNull = (inputNullMask == null);             
		boolean hasInputMask = !isInputMaskNull;

		boolean isInputMask2Null = (this.inputNullMask2 == null);

		if (isInputMaskNull && isInputMask2Null) {
			for (int i = 0; i < valueCount; i++) {
				int j = findBinIndex(inputValues[i]);
				if (j == -1) {
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaultValues == null) 
							markNull(i);
						else
							destinationValues[i] = defaultValues[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(i);
					}
				}
				else
					destinationValues[i] = sourceValues[j];
			}
		}
		else
		{
			for (int i = 0; i < valueCount; i++) {
				if (hasInputMask && inputNullMask.getNull(i))      
					markNull(i);
				else {
					int j = findBinIndex(inputValues[i]);
					if (j == -1) {
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (defaultValues == null)
								markNull(i);
							else
								destinationValues[i] = defaultValues[0];
						}
						else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
							markNull(i);
					}
					else if ((inputNullMask2 != null) && (inputNullMask2.getNull(j)))
						markNull(i);
					else
						destinationValues[i] = sourceValues[j];
				}
			}
		}
	}

	/**
	 * Each output receives the same PointFloat2 object as its bin's source entry or
	 * defaultValues[0]. Several outputs can therefore share one instance, and changing one changes
	 * them all.
	 */
	public void nonUniformMapValues(BigDecimal[] binEdges, BigDecimal[] inputValues,
									PointFloat2[] sourceValues, PointFloat2[] defaultValues, PointFloat2[] destinationValues)
	{
		inputLength = binEdges.length;

		this.binEdges = binEdges;
		boolean isInputMaskNull = (inputNullMask == null);             
		boolean hasInputMask = !isInputMaskNull;

		boolean isInputMask2Null = (this.inputNullMask2 == null);

		if (isInputMaskNull && isInputMask2Null) {
			for (int i = 0; i < valueCount; i++) {
				int j = findBinIndex(inputValues[i]);
				if (j == -1) {
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaultValues == null) 
							markNull(i);
						else
							destinationValues[i] = defaultValues[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(i);
					}
				}
				else
					destinationValues[i] = sourceValues[j];
			}
		}
		else
		{
			for (int i = 0; i < valueCount; i++) {
				if (hasInputMask && inputNullMask.getNull(i))      
					markNull(i);
				else {
					int j = findBinIndex(inputValues[i]);
					if (j == -1) {
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (defaultValues == null)
								markNull(i);
							else
								destinationValues[i] = defaultValues[0];
						}
						else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
							markNull(i);
					}
					else if ((inputNullMask2 != null) && (inputNullMask2.getNull(j)))
						markNull(i);
					else
						destinationValues[i] = sourceValues[j];
				}
			}
		}
	}

	/**
	 * As the PointFloat2 overload: outputs share the PointFloat3 objects of sourceValues and
	 * defaultValues.
	 */
	public void nonUniformMapValues(BigDecimal[] binEdges, BigDecimal[] inputValues,
									PointFloat3[] sourceValues, PointFloat3[] defaultValues, PointFloat3[] destinationValues)
	{
		inputLength = binEdges.length;

		this.binEdges = binEdges;
		boolean isInputMaskNull = (inputNullMask == null);             
		boolean hasInputMask = !isInputMaskNull;

		boolean isInputMask2Null = (this.inputNullMask2 == null);

		if (isInputMaskNull && isInputMask2Null) {
			for (int i = 0; i < valueCount; i++) {
				int j = findBinIndex(inputValues[i]);
				if (j == -1) {
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaultValues == null) 
							markNull(i);
						else
							destinationValues[i] = defaultValues[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(i);
					}
				}
				else
					destinationValues[i] = sourceValues[j];
			}
		}
		else
		{
			for (int i = 0; i < valueCount; i++) {
				if (hasInputMask && inputNullMask.getNull(i))      
					markNull(i);
				else {
					int j = findBinIndex(inputValues[i]);
					if (j == -1) {
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (defaultValues == null)
								markNull(i);
							else
								destinationValues[i] = defaultValues[0];
						}
						else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
							markNull(i);
					}
					else if ((inputNullMask2 != null) && (inputNullMask2.getNull(j)))
						markNull(i);
					else
						destinationValues[i] = sourceValues[j];
				}
			}
		}
	}

	/**
	 * Outputs share the Date objects of sourceValues and defaultValues, so mutating one output
	 * date mutates every entry mapped to the same bin.
	 */
	public void nonUniformMapValues(BigDecimal[] binEdges, BigDecimal[] inputValues,
									Date[] sourceValues, Date[] defaultValues, Date[] destinationValues)
	{
		inputLength = binEdges.length;

		this.binEdges = binEdges;
		boolean isInputMaskNull = (inputNullMask == null);             
		boolean hasInputMask = !isInputMaskNull;

		boolean isInputMask2Null = (this.inputNullMask2 == null);

		if (isInputMaskNull && isInputMask2Null) {
			for (int i = 0; i < valueCount; i++) {
				int j = findBinIndex(inputValues[i]);
				if (j == -1) {
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaultValues == null) 
							markNull(i);
						else
							destinationValues[i] = defaultValues[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(i);
					}
				}
				else
					destinationValues[i] = sourceValues[j];
			}
		}
		else
		{
			for (int i = 0; i < valueCount; i++) {
				if (hasInputMask && inputNullMask.getNull(i))      
					markNull(i);
				else {
					int j = findBinIndex(inputValues[i]);
					if (j == -1) {
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (defaultValues == null)
								markNull(i);
							else
								destinationValues[i] = defaultValues[0];
						}
						else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
							markNull(i);
					}
					else if ((inputNullMask2 != null) && (inputNullMask2.getNull(j)))
						markNull(i);
					else
						destinationValues[i] = sourceValues[j];
				}
			}
		}
	}

	/**
	 * BigDecimal counterpart; outputs hold the same objects as sourceValues or defaultValues.
	 */
	public void nonUniformMapValues(BigDecimal[] binEdges, BigDecimal[] inputValues,
									BigDecimal[] sourceValues, BigDecimal[] defaultValues, BigDecimal[] destinationValues)
	{
		inputLength = binEdges.length;

		this.binEdges = binEdges;
		boolean isInputMaskNull = (inputNullMask == null);             
		boolean hasInputMask = !isInputMaskNull;

		boolean isInputMask2Null = (this.inputNullMask2 == null);

		if (isInputMaskNull && isInputMask2Null) {
			for (int i = 0; i < valueCount; i++) {
				int j = findBinIndex(inputValues[i]);
				if (j == -1) {
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaultValues == null) 
							markNull(i);
						else
							destinationValues[i] = defaultValues[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(i);
					}
				}
				else
					destinationValues[i] = sourceValues[j];
			}
		}
		else
		{
			for (int i = 0; i < valueCount; i++) {
				if (hasInputMask && inputNullMask.getNull(i))      
					markNull(i);
				else {
					int j = findBinIndex(inputValues[i]);
					if (j == -1) {
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (defaultValues == null)
								markNull(i);
							else
								destinationValues[i] = defaultValues[0];
						}
						else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
							markNull(i);
					}
					else if ((inputNullMask2 != null) && (inputNullMask2.getNull(j)))
						markNull(i);
					else
						destinationValues[i] = sourceValues[j];
				}
			}
		}
	}

	/**
	 * Color counterpart; outputs hold the same objects as sourceValues or defaultValues.
	 */
	public void nonUniformMapValues(BigDecimal[] binEdges, BigDecimal[] inputValues,
									Color[] sourceValues, Color[] defaultValues, Color[] destinationValues)
	{
		inputLength = binEdges.length;

		this.binEdges = binEdges;
		boolean isInputMaskNull = (inputNullMask == null);             
		boolean hasInputMask = !isInputMaskNull;

		boolean isInputMask2Null = (this.inputNullMask2 == null);

		if (isInputMaskNull && isInputMask2Null) {
			for (int i = 0; i < valueCount; i++) {
				int j = findBinIndex(inputValues[i]);
				if (j == -1) {
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaultValues == null) 
							markNull(i);
						else
							destinationValues[i] = defaultValues[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(i);
					}
				}
				else
					destinationValues[i] = sourceValues[j];
			}
		}
		else
		{
			for (int i = 0; i < valueCount; i++) {
				if (hasInputMask && inputNullMask.getNull(i))      
					markNull(i);
				else {
					int j = findBinIndex(inputValues[i]);
					if (j == -1) {
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (defaultValues == null)
								markNull(i);
							else
								destinationValues[i] = defaultValues[0];
						}
						else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
							markNull(i);
					}
					else if ((inputNullMask2 != null) && (inputNullMask2.getNull(j)))
						markNull(i);
					else
						destinationValues[i] = sourceValues[j];
				}
			}
		}
	}

	/**
	 * String counterpart; outputs hold the same objects as sourceValues or defaultValues.
	 */
	public void nonUniformMapValues(BigDecimal[] binEdges, BigDecimal[] inputValues,
									String[] sourceValues, String[] defaultValues, String[] destinationValues)
	{
		inputLength = binEdges.length;

		this.binEdges = binEdges;
		boolean isInputMaskNull = (inputNullMask == null);             
		boolean hasInputMask = !isInputMaskNull;

		boolean isInputMask2Null = (this.inputNullMask2 == null);

		if (isInputMaskNull && isInputMask2Null) {
			for (int i = 0; i < valueCount; i++) {
				int j = findBinIndex(inputValues[i]);
				if (j == -1) {
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaultValues == null) 
							markNull(i);
						else
							destinationValues[i] = defaultValues[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(i);
					}
				}
				else
					destinationValues[i] = sourceValues[j];
			}
		}
		else
		{
			for (int i = 0; i < valueCount; i++) {
				if (hasInputMask && inputNullMask.getNull(i))      
					markNull(i);
				else {
					int j = findBinIndex(inputValues[i]);
					if (j == -1) {
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (defaultValues == null)
								markNull(i);
							else
								destinationValues[i] = defaultValues[0];
						}
						else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
							markNull(i);
					}
					else if ((inputNullMask2 != null) && (inputNullMask2.getNull(j)))
						markNull(i);
					else
						destinationValues[i] = sourceValues[j];
				}
			}
		}
	}

	/**
	 * Object counterpart. Java resolves each call to the most specific overload, so this one only
	 * runs for reference arrays that match none of the typed overloads.
	 */
	public void nonUniformMapValues(BigDecimal[] binEdges, BigDecimal[] inputValues,
									Object[] sourceValues, Object[] defaultValues, Object[] destinationValues)
	{
		inputLength = binEdges.length;

		this.binEdges = binEdges;
		boolean isInputMaskNull = (inputNullMask == null);             
		boolean hasInputMask = !isInputMaskNull;

		boolean isInputMask2Null = (this.inputNullMask2 == null);

		if (isInputMaskNull && isInputMask2Null) {
			for (int i = 0; i < valueCount; i++) {
				int j = findBinIndex(inputValues[i]);
				if (j == -1) {
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaultValues == null) 
							markNull(i);
						else
							destinationValues[i] = defaultValues[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(i);
					}
				}
				else
					destinationValues[i] = sourceValues[j];
			}
		}
		else
		{
			for (int i = 0; i < valueCount; i++) {
				if (hasInputMask && inputNullMask.getNull(i))      
					markNull(i);
				else {
					int j = findBinIndex(inputValues[i]);
					if (j == -1) {
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (defaultValues == null)
								markNull(i);
							else
								destinationValues[i] = defaultValues[0];
						}
						else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
							markNull(i);
					}
					else if ((inputNullMask2 != null) && (inputNullMask2.getNull(j)))
						markNull(i);
					else
						destinationValues[i] = sourceValues[j];
				}
			}
		}
	}

	/**
	 * Maps inputValues through the data map into outputValues and returns the output null mask.
	 * The destination array must hold a float[] natively, or the cast throws ClassCastException.
	 */
	public NullMask mapValues(BigDecimal[] inputValues, float[] outputValues)
	{
		float[] destinationValues;
		float[] defaultValues;
		BigDecimal[] bounds;

		// Create destination values.
		Array destinationArray = this.dataMap.getDestinationValues();
		destinationValues = (float[])destinationArray.getNativeArray();
		numValues = destinationArray.getNumValues();

		// Create destination null mask
		this.inputNullMask2 = this.dataMap.getDestinationNullMask();						          

		// Coerce default value to array of floats.
		Object defaultValue = this.dataMap.getDefaultValue2();
		// Without a default value, defaultValues stays null, so out-of-range entries become null
		// even under USE_DEFAULT.
		if (defaultValue == null)
			defaultValues = null;
		else {
			try {
				ArrayFloat defaultValueAF;
				// An array default is converted through Array and ArrayFloat. A scalar must
				// already be a Float, because the cast does not convert other boxed numbers; a
				// Double default fails.
				if (defaultValue.getClass().isArray()) {
					Array defaultValueArray = new Array(defaultValue);
					defaultValueAF = new ArrayFloat(defaultValueArray);
				}
				else {
					Dimensions dim1 = new Dimensions(1);
					defaultValueAF = new ArrayFloat(dim1);
					defaultValueAF.setValue(0, (Float)defaultValue);
				}
				defaultValues = defaultValueAF.getNativeArrayFloat();
			}
			catch (Throwable t) {
				// Any failure in the coercion, including a ClassCastException from the cast,
				// becomes an Error carrying only this message.
				throw new Error("failed to coerce the default value");
			}
		}

		// Clear the output null mask.
		outputNullMask = null;

		// Do non-uniform mapping.
		if (this.dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			// The bounds arrays serve as bin edges and must hold BigDecimal natively. Any bin
			// mapping other than the two nonuniform ones takes its edges from
			// createUniformDecimals.
			bounds = (BigDecimal[])(this.dataMap.getRelativeBounds().getNativeArray());
			nonUniformMapValues(bounds, inputValues, destinationValues, defaultValues, outputValues);
		}
		else if (this.dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			bounds = (BigDecimal[])(this.dataMap.getSourceBounds().getNativeArray());
			nonUniformMapValues(bounds, inputValues, destinationValues, defaultValues, outputValues);
		}
		else {
			BigDecimal[] uniformBounds = createUniformDecimals();
			nonUniformMapValues(uniformBounds, inputValues, destinationValues, defaultValues, outputValues);
		}
		// The mask was cleared before mapping, so it holds only what markNull recorded during this
		// call.
		return outputNullMask;
	}

	/**
	 * double counterpart of the float[] version. The destination array must hold a double[], and a
	 * scalar default must be a Double.
	 */
	public NullMask mapValues(BigDecimal[] inputValues, double[] outputValues)
	{
		double[] destinationValues;
		double[] defaultValues;
		BigDecimal[] bounds;

		// Create destination values.
		Array destinationArray = this.dataMap.getDestinationValues();
		destinationValues = (double[])destinationArray.getNativeArray();
		numValues = destinationArray.getNumValues();

		// Create destination null mask
		this.inputNullMask2 = this.dataMap.getDestinationNullMask();						          

		// Coerce default value to array of doubles.
		Object defaultValue = this.dataMap.getDefaultValue2();
		if (defaultValue == null)
			defaultValues = null;
		else {
			try {
				ArrayDouble defaultValueAD;
				if (defaultValue.getClass().isArray()) {
					Array defaultValueArray = new Array(defaultValue);
					defaultValueAD = new ArrayDouble(defaultValueArray);
				}
				else {
					Dimensions dim1 = new Dimensions(1);
					defaultValueAD = new ArrayDouble(dim1);
					defaultValueAD.setValue(0, (Double)defaultValue);
				}
				defaultValues = defaultValueAD.getNativeArrayDouble();
			}
			catch (Throwable t) {
				// Any failure in the coercion, including a failed Double cast, becomes an Error
				// with only this message.
				throw new Error("failed to coerce the default value");
			}
		}

		// Clear the output null mask.
		outputNullMask = null;

		// Do non-uniform mapping.
		if (this.dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			bounds = (BigDecimal[])(this.dataMap.getRelativeBounds().getNativeArray());
			nonUniformMapValues(bounds, inputValues, destinationValues, defaultValues, outputValues);
		}
		else if (this.dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			bounds = (BigDecimal[])(this.dataMap.getSourceBounds().getNativeArray());
			nonUniformMapValues(bounds, inputValues, destinationValues, defaultValues, outputValues);
		}
		else {
			BigDecimal[] uniformBounds = createUniformDecimals();
			nonUniformMapValues(uniformBounds, inputValues, destinationValues, defaultValues, outputValues);
		}
		return outputNullMask;
	}

	/**
	 * long counterpart of the float[] version. The destination array must hold a long[], and a
	 * scalar default must be a Long; an Integer default fails the cast.
	 */
	public NullMask mapValues(BigDecimal[] inputValues, long[] outputValues)
	{
		long[] destinationValues;
		long[] defaultValues;
		BigDecimal[] bounds;

		// Create destination values.
		Array destinationArray = this.dataMap.getDestinationValues();
		destinationValues = (long[])destinationArray.getNativeArray();
		numValues = destinationArray.getNumValues();

		// Create destination null mask
		this.inputNullMask2 = this.dataMap.getDestinationNullMask();						          

		// Coerce default value to array of longs.
		Object defaultValue = this.dataMap.getDefaultValue2();
		if (defaultValue == null)
			defaultValues = null;
		else {
			try {
				ArrayLong defaultValueAL;
				if (defaultValue.getClass().isArray()) {
					Array defaultValueArray = new Array(defaultValue);
					defaultValueAL = new ArrayLong(defaultValueArray);
				}
				else {
					Dimensions dim1 = new Dimensions(1);
					defaultValueAL = new ArrayLong(dim1);
					defaultValueAL.setValue(0, (Long)defaultValue);
				}
				defaultValues = defaultValueAL.getNativeArrayLong();
			}
			catch (Throwable t) {
				// Any failure in the coercion, including a failed Long cast, becomes an Error with
				// only this message.
				throw new Error("failed to coerce the default value");
			}
		}

		// Clear the output null mask.
		outputNullMask = null;

		// Do non-uniform mapping.
		if (this.dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			bounds = (BigDecimal[])(this.dataMap.getRelativeBounds().getNativeArray());
			nonUniformMapValues(bounds, inputValues, destinationValues, defaultValues, outputValues);
		}
		else if (this.dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			bounds = (BigDecimal[])(this.dataMap.getSourceBounds().getNativeArray());
			nonUniformMapValues(bounds, inputValues, destinationValues, defaultValues, outputValues);
		}
		else {
			BigDecimal[] uniformBounds = createUniformDecimals();
			nonUniformMapValues(uniformBounds, inputValues, destinationValues, defaultValues, outputValues);
		}
		return outputNullMask;
	}

	/**
	 * Maps BigDecimal inputs into int outputs. The destination values must be stored as int[], and
	 * a single default must be an Integer; any other default type ends in an Error. Returns
	 * outputNullMask, which stays null unless the bin step sets it.
	 */
	public  NullMask mapValues(BigDecimal[] inputs, int[] outputs)
	{
		// The cast needs the destination array to hold exactly int elements. A mismatch throws
		// ClassCastException, which is not caught here.
		Array array = dataMap.getDestinationValues();
		int[] destinationValues = (int[]) array.getNativeArray();
		// The bin step takes no count or mask argument, so the destination count and its null mask
		// are stored in fields before it runs.
		numValues = array.getNumValues();

		inputNullMask2 = dataMap.getDestinationNullMask();

		Object defaultValueObj = dataMap.getDefaultValue2();
		int[] defaultValues = null;
		// A null default leaves defaultValues null, and it is passed on that way.
		if (defaultValueObj == null)
			defaultValues = null;
		else
		{
			try
			{
				ArrayInt arrayInt;
				// An array default is wrapped as it is. A single value becomes a one-element
				// array, so the bin step always sees an array or null.
				if (defaultValueObj.getClass().isArray())
				{
					arrayInt = new ArrayInt(new Array(defaultValueObj));
				}
				else
				{
					arrayInt = new ArrayInt(new Dimensions(1));
					arrayInt.setValue(0,((Integer)defaultValueObj).intValue());
				}
				defaultValues = arrayInt.getNativeArrayInt();
			}
			catch (Throwable t)
			{
				// Any failure, including a ClassCastException from a default of the wrong boxed
				// type, is rethrown as an Error without the cause.
				throw new Error("failed to coerce the default value");
			}
		}
		// The field outlives the call, so without this reset a mask from an earlier call would be
		// returned.
		outputNullMask = null; // reset null mask

		// Relative mode bins against the relative bounds and absolute mode against the source
		// bounds. Any other mode counts as uniform and gets bounds built by createUniformDecimals.
		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE)
		{
			BigDecimal[] bounds = (BigDecimal[])dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(bounds, inputs, destinationValues, defaultValues, outputs);
		}
		else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
		{
			BigDecimal[] bounds = (BigDecimal[])dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(bounds, inputs, destinationValues, defaultValues, outputs);
		}
		else // uniform
		{
			nonUniformMapValues(
				createUniformDecimals(),
				inputs, destinationValues, defaultValues, outputs);
		}
		return outputNullMask;
	}


	/**
	 * Same steps as the int overload, for short outputs. A single default must be a Short, so an
	 * Integer default ends in an Error.
	 */
	public  NullMask mapValues(BigDecimal[] inputs, short[] outputs)
	{
		Array array = dataMap.getDestinationValues();
		// The destination values must be stored as short[]; an int[] store fails this cast.
		short[] destinationValues = (short[]) array.getNativeArray();
		numValues = array.getNumValues();

		inputNullMask2 = dataMap.getDestinationNullMask();

		Object defaultValueObj = dataMap.getDefaultValue2();
		short[] defaultValues = null;
		if (defaultValueObj == null)
			defaultValues = null;
		else
		{
			try
			{
				ArrayShort arrayShort;
				if (defaultValueObj.getClass().isArray())
				{
					arrayShort = new ArrayShort(new Array(defaultValueObj));
				}
				else
				{
					arrayShort = new ArrayShort(new Dimensions(1));
					arrayShort.setValue(0,((Short)defaultValueObj).shortValue());
				}
				defaultValues = arrayShort.getNativeArrayShort();
			}
			catch (Throwable t)
			{
				throw new Error("failed to coerce the default value");
			}
		}
		outputNullMask = null; // reset null mask

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE)
		{
			BigDecimal[] bounds = (BigDecimal[])dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(bounds, inputs, destinationValues, defaultValues, outputs);
		}
		else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
		{
			BigDecimal[] bounds = (BigDecimal[])dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(bounds, inputs, destinationValues, defaultValues, outputs);
		}
		else // uniform
		{
			nonUniformMapValues(
				createUniformDecimals(),
				inputs, destinationValues, defaultValues, outputs);
		}
		return outputNullMask;
	}


	/**
	 * Same steps as the int overload, for byte outputs. A single default must be a Byte.
	 */
	public  NullMask mapValues(BigDecimal[] inputs, byte[] outputs)
	{
		Array array = dataMap.getDestinationValues();
		byte[] destinationValues = (byte[]) array.getNativeArray();
		numValues = array.getNumValues();

		inputNullMask2 = dataMap.getDestinationNullMask();

		Object defaultValueObj = dataMap.getDefaultValue2();
		byte[] defaultValues = null;
		if (defaultValueObj == null)
			defaultValues = null;
		else
		{
			try
			{
				ArrayByte arrayByte;
				if (defaultValueObj.getClass().isArray())
				{
					arrayByte = new ArrayByte(new Array(defaultValueObj));
				}
				else
				{
					arrayByte = new ArrayByte(new Dimensions(1));
					arrayByte.setValue(0,((Byte)defaultValueObj).byteValue());
				}
				defaultValues = arrayByte.getNativeArrayByte();
			}
			catch (Throwable t)
			{
				throw new Error("failed to coerce the default value");
			}
		}
		outputNullMask = null; // reset null mask

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE)
		{
			BigDecimal[] bounds = (BigDecimal[])dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(bounds, inputs, destinationValues, defaultValues, outputs);
		}
		else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
		{
			BigDecimal[] bounds = (BigDecimal[])dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(bounds, inputs, destinationValues, defaultValues, outputs);
		}
		else // uniform
		{
			nonUniformMapValues(
				createUniformDecimals(),
				inputs, destinationValues, defaultValues, outputs);
		}
		return outputNullMask;
	}


	/**
	 * Same steps as the int overload, for PointFloat2 outputs. A single default must be a
	 * PointFloat2.
	 */
	public  NullMask mapValues(BigDecimal[] inputs, PointFloat2[] outputs)
	{
		Array array = dataMap.getDestinationValues();
		PointFloat2[] destinationValues = (PointFloat2[]) array.getNativeArray();
		numValues = array.getNumValues();

		inputNullMask2 = dataMap.getDestinationNullMask();

		Object defaultValueObj = dataMap.getDefaultValue2();
		PointFloat2[] defaultValues = null;
		if (defaultValueObj == null)
			defaultValues = null;
		else
		{
			try
			{
				ArrayPointFloat2 arrayPointFloat2;
				if (defaultValueObj.getClass().isArray())
				{
					arrayPointFloat2 = new ArrayPointFloat2(new Array(defaultValueObj));
				}
				else
				{
					arrayPointFloat2 = new ArrayPointFloat2(new Dimensions(1));
					arrayPointFloat2.setValue(0,(PointFloat2)defaultValueObj);
				}
				defaultValues = arrayPointFloat2.getNativeArrayPointFloat2();
			}
			catch (Throwable t)
			{
				throw new Error("failed to coerce the default value");
			}
		}
		outputNullMask = null; // reset null mask

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE)
		{
			BigDecimal[] bounds = (BigDecimal[])dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(bounds, inputs, destinationValues, defaultValues, outputs);
		}
		else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
		{
			BigDecimal[] bounds = (BigDecimal[])dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(bounds, inputs, destinationValues, defaultValues, outputs);
		}
		else // uniform
		{
			nonUniformMapValues(
				createUniformDecimals(),
				inputs, destinationValues, defaultValues, outputs);
		}
		return outputNullMask;
	}


	/**
	 * Same steps as the int overload, for PointFloat3 outputs. A single default must be a
	 * PointFloat3, not a PointFloat2.
	 */
	public  NullMask mapValues(BigDecimal[] inputs, PointFloat3[] outputs)
	{
		Array array = dataMap.getDestinationValues();
		PointFloat3[] destinationValues = (PointFloat3[]) array.getNativeArray();
		numValues = array.getNumValues();

		inputNullMask2 = dataMap.getDestinationNullMask();

		Object defaultValueObj = dataMap.getDefaultValue2();
		PointFloat3[] defaultValues = null;
		if (defaultValueObj == null)
			defaultValues = null;
		else
		{
			try
			{
				ArrayPointFloat3 arrayPointFloat3;
				if (defaultValueObj.getClass().isArray())
				{
					arrayPointFloat3 = new ArrayPointFloat3(new Array(defaultValueObj));
				}
				else
				{
					arrayPointFloat3 = new ArrayPointFloat3(new Dimensions(1));
					arrayPointFloat3.setValue(0,(PointFloat3)defaultValueObj);
				}
				defaultValues = arrayPointFloat3.getNativeArrayPointFloat3();
			}
			catch (Throwable t)
			{
				throw new Error("failed to coerce the default value");
			}
		}
		outputNullMask = null; // reset null mask

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE)
		{
			BigDecimal[] bounds = (BigDecimal[])dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(bounds, inputs, destinationValues, defaultValues, outputs);
		}
		else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
		{
			BigDecimal[] bounds = (BigDecimal[])dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(bounds, inputs, destinationValues, defaultValues, outputs);
		}
		else // uniform
		{
			nonUniformMapValues(
				createUniformDecimals(),
				inputs, destinationValues, defaultValues, outputs);
		}
		return outputNullMask;
	}


	/**
	 * Same steps as the int overload, for Date outputs. A single default must be a Date.
	 */
	public  NullMask mapValues(BigDecimal[] inputs, Date[] outputs)
	{
		Array array = dataMap.getDestinationValues();
		Date[] destinationValues = (Date[]) array.getNativeArray();
		numValues = array.getNumValues();

		inputNullMask2 = dataMap.getDestinationNullMask();

		Object defaultValueObj = dataMap.getDefaultValue2();
		Date[] defaultValues = null;
		if (defaultValueObj == null)
			defaultValues = null;
		else
		{
			try
			{
				ArrayDate arrayDate;
				if (defaultValueObj.getClass().isArray())
				{
					arrayDate = new ArrayDate(new Array(defaultValueObj));
				}
				else
				{
					arrayDate = new ArrayDate(new Dimensions(1));
					arrayDate.setValue(0,((Date)defaultValueObj));
				}
				defaultValues = arrayDate.getNativeArrayDate();
			}
			catch (Throwable t)
			{
				throw new Error("failed to coerce the default value");
			}
		}
		outputNullMask = null; // reset null mask

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE)
		{
			BigDecimal[] bounds = (BigDecimal[])dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(bounds, inputs, destinationValues, defaultValues, outputs);
		}
		else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
		{
			BigDecimal[] bounds = (BigDecimal[])dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(bounds, inputs, destinationValues, defaultValues, outputs);
		}
		else // uniform
		{
			nonUniformMapValues(
				createUniformDecimals(),
				inputs, destinationValues, defaultValues, outputs);
		}
		return outputNullMask;
	}


	/**
	 * Same steps as the int overload, for BigDecimal outputs. The bounds still come from dataMap,
	 * not from the inputs.
	 */
	public  NullMask mapValues(BigDecimal[] inputs, BigDecimal[] outputs)
	{
		Array array = dataMap.getDestinationValues();
		BigDecimal[] destinationValues = (BigDecimal[]) array.getNativeArray();
		numValues = array.getNumValues();

		inputNullMask2 = dataMap.getDestinationNullMask();

		Object defaultValueObj = dataMap.getDefaultValue2();
		BigDecimal[] defaultValues = null;
		if (defaultValueObj == null)
			defaultValues = null;
		else
		{
			try
			{
				ArrayBigDecimal arrayBigDecimal;
				if (defaultValueObj.getClass().isArray())
				{
					arrayBigDecimal = new ArrayBigDecimal(new Array(defaultValueObj));
				}
				else
				{
					arrayBigDecimal = new ArrayBigDecimal(new Dimensions(1));
					arrayBigDecimal.setValue(0,((BigDecimal)defaultValueObj));
				}
				defaultValues = arrayBigDecimal.getNativeArrayBigDecimal();
			}
			catch (Throwable t)
			{
				throw new Error("failed to coerce the default value");
			}
		}
		outputNullMask = null; // reset null mask

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE)
		{
			BigDecimal[] bounds = (BigDecimal[])dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(bounds, inputs, destinationValues, defaultValues, outputs);
		}
		else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
		{
			BigDecimal[] bounds = (BigDecimal[])dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(bounds, inputs, destinationValues, defaultValues, outputs);
		}
		else // uniform
		{
			nonUniformMapValues(
				createUniformDecimals(),
				inputs, destinationValues, defaultValues, outputs);
		}
		return outputNullMask;
	}


	/**
	 * Same steps as the int overload, for Color outputs. A single default must be a Color.
	 */
	public  NullMask mapValues(BigDecimal[] inputs, Color[] outputs)
	{
		Array array = dataMap.getDestinationValues();
		Color[] destinationValues = (Color[]) array.getNativeArray();
		numValues = array.getNumValues();

		inputNullMask2 = dataMap.getDestinationNullMask();

		Object defaultValueObj = dataMap.getDefaultValue2();
		Color[] defaultValues = null;
		if (defaultValueObj == null)
			defaultValues = null;
		else
		{
			try
			{
				ArrayColor arrayColor;
				if (defaultValueObj.getClass().isArray())
				{
					arrayColor = new ArrayColor(new Array(defaultValueObj));
				}
				else
				{
					arrayColor = new ArrayColor(new Dimensions(1));
					arrayColor.setValue(0,((Color)defaultValueObj));
				}
				defaultValues = arrayColor.getNativeArrayColor();
			}
			catch (Throwable t)
			{
				throw new Error("failed to coerce the default value");
			}
		}
		outputNullMask = null; // reset null mask

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE)
		{
			BigDecimal[] bounds = (BigDecimal[])dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(bounds, inputs, destinationValues, defaultValues, outputs);
		}
		else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
		{
			BigDecimal[] bounds = (BigDecimal[])dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(bounds, inputs, destinationValues, defaultValues, outputs);
		}
		else // uniform
		{
			nonUniformMapValues(
				createUniformDecimals(),
				inputs, destinationValues, defaultValues, outputs);
		}
		return outputNullMask;
	}


	/**
	 * Same steps as the int overload, for String outputs. A single default must be a String.
	 */
	public  NullMask mapValues(BigDecimal[] inputs, String[] outputs)
	{
		Array array = dataMap.getDestinationValues();
		String[] destinationValues = (String[]) array.getNativeArray();
		numValues = array.getNumValues();

		inputNullMask2 = dataMap.getDestinationNullMask();

		Object defaultValueObj = dataMap.getDefaultValue2();
		String[] defaultValues = null;
		if (defaultValueObj == null)
			defaultValues = null;
		else
		{
			try
			{
				ArrayString arrayString;
				if (defaultValueObj.getClass().isArray())
				{
					arrayString = new ArrayString(new Array(defaultValueObj));
				}
				else
				{
					arrayString = new ArrayString(new Dimensions(1));
					arrayString.setValue(0,((String)defaultValueObj));
				}
				defaultValues = arrayString.getNativeArrayString();
			}
			catch (Throwable t)
			{
				throw new Error("failed to coerce the default value");
			}
		}
		outputNullMask = null; // reset null mask

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE)
		{
			BigDecimal[] bounds = (BigDecimal[])dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(bounds, inputs, destinationValues, defaultValues, outputs);
		}
		else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
		{
			BigDecimal[] bounds = (BigDecimal[])dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(bounds, inputs, destinationValues, defaultValues, outputs);
		}
		else // uniform
		{
			nonUniformMapValues(
				createUniformDecimals(),
				inputs, destinationValues, defaultValues, outputs);
		}
		return outputNullMask;
	}


	/**
	 * Same steps as the int overload, for Object outputs. Any single default is accepted, since it
	 * is stored without a cast.
	 */
	public  NullMask mapValues(BigDecimal[] inputs, Object[] outputs)
	{
		Array array = dataMap.getDestinationValues();
		Object[] destinationValues = (Object[]) array.getNativeArray();
		numValues = array.getNumValues();

		inputNullMask2 = dataMap.getDestinationNullMask();

		Object defaultValueObj = dataMap.getDefaultValue2();
		Object[] defaultValues = null;
		if (defaultValueObj == null)
			defaultValues = null;
		else
		{
			try
			{
				ArrayObject arrayObject;
				if (defaultValueObj.getClass().isArray())
				{
					arrayObject = new ArrayObject(new Array(defaultValueObj));
				}
				else
				{
					arrayObject = new ArrayObject(new Dimensions(1));
					arrayObject.setValue(0,defaultValueObj);
				}
				defaultValues = arrayObject.getNativeArrayObject();
			}
			catch (Throwable t)
			{
				throw new Error("failed to coerce the default value");
			}
		}
		outputNullMask = null; // reset null mask

		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE)
		{
			BigDecimal[] bounds = (BigDecimal[])dataMap.getRelativeBounds().getNativeArray();
			nonUniformMapValues(bounds, inputs, destinationValues, defaultValues, outputs);
		}
		else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
		{
			BigDecimal[] bounds = (BigDecimal[])dataMap.getSourceBounds().getNativeArray();
			nonUniformMapValues(bounds, inputs, destinationValues, defaultValues, outputs);
		}
		else // uniform
		{
			nonUniformMapValues(
				createUniformDecimals(),
				inputs, destinationValues, defaultValues, outputs);
		}
		return outputNullMask;
	}

	/**
	 * Maps the input data to mapped data.
	 */
	public IDataMap.Result mapValues(Dimensions dims, double[] in, NullMask nullMask)
	{
		// Picks the output array type from the destination type, fills it, and returns it with the
		// mask from the typed step. The mask passed in is kept only in inputNullMask and is not
		// returned.
		Class destinationType = dataMap.getDestinationType();
		Array result = null;

		// For example, dims of 4 by 3 give valueCount 12. The output array is built from the same
		// dims, so it holds that many values.
		valueCount = dims.calculateProduct();
		dimensions = dims;
		inputNullMask = nullMask;

		// Primitive destinations must be given as the primitive class, such as double.class. The
		// boxed Double.class matches none of the branches and ends in the Error below. Only the
		// exact classes listed here match, so a subclass of Date or Color also ends in that Error.
		if (destinationType == (Class)Double.TYPE)
		{
			// no output range constraints
			ArrayDouble res = new ArrayDouble(dims);
			double[] out = res.getNativeArrayDouble();
			// nullMask now holds the mask returned by the typed step, which may be null even when
			// the input mask was not.
			nullMask = mapValues(in,out);
			result = res;
		}
		else if (destinationType == (Class)Float.TYPE)
		{
			// no output range constraints
			ArrayFloat res = new ArrayFloat(dims);
			float[] out = res.getNativeArrayFloat();
			nullMask = mapValues(in,out);
			result = res;
		}
		else if (destinationType == (Class)Long.TYPE)
		{
			// no output range constraints
			ArrayLong res = new ArrayLong(dims);
			long[] out = res.getNativeArrayLong();
			nullMask = mapValues(in,out);
			result = res;
		}
		else if (destinationType == (Class)Integer.TYPE)
		{
			// no output range constraints
			ArrayInt res = new ArrayInt(dims);
			int[] out = res.getNativeArrayInt();
			nullMask = mapValues(in,out);
			result = res;
		}
		else if (destinationType == (Class)Short.TYPE)
		{
			// no output range constraints
			ArrayShort res = new ArrayShort(dims);
			short[] out = res.getNativeArrayShort();
			nullMask = mapValues(in,out);
			result = res;
		}
		else if (destinationType == (Class)Byte.TYPE)
		{
			// no output range constraints
			ArrayByte res = new ArrayByte(dims);
			byte[] out = res.getNativeArrayByte();
			nullMask = mapValues(in,out);
			result = res;
		}
		else if (destinationType == PointFloat3.class)
		{
			// no output range constraints
			ArrayPointFloat3 res = new ArrayPointFloat3(dims);
			PointFloat3[] out = res.getNativeArrayPointFloat3();
			nullMask = mapValues(in,out);
			result = res;
		}
		else if (destinationType == PointFloat2.class)
		{
			// no output range constraints
			ArrayPointFloat2 res = new ArrayPointFloat2(dims);
			PointFloat2[] out = res.getNativeArrayPointFloat2();
			nullMask = mapValues(in,out);
			result = res;
		}
		else if (destinationType == Color.class)
		{
			// Object destinations are checked after the primitive and point types, but the order
			// does not matter, because every test is an exact class match.
			ArrayColor res = new ArrayColor(dims);
			Color[] out = res.getNativeArrayColor();
			nullMask = mapValues(in,out);
			result = res;
		}
		else if (destinationType == Date.class)
		{
			ArrayDate res = new ArrayDate(dims);
			Date[] out = res.getNativeArrayDate();
			nullMask = mapValues(in,out);
			result = res;
		}
		else if (destinationType == BigDecimal.class)
		{
			ArrayBigDecimal res = new ArrayBigDecimal(dims);
			BigDecimal[] out = res.getNativeArrayBigDecimal();
			nullMask = mapValues(in,out);
			result = res;
		}
		else if (destinationType == String.class)
		{
			ArrayString res = new ArrayString(dims);
			String[] out = res.getNativeArrayString();
			nullMask = mapValues(in,out);
			result = res;
		}
		else if (destinationType == Object.class)
		{
			ArrayObject res = new ArrayObject(dims);
			Object[] out = res.getNativeArrayObject();
			nullMask = mapValues(in,out);
			result = res;
		}
		else throw new Error("unknown destination mapping type");

		// The array is returned with the same dims as the input, so callers can index both alike.
		return new IDataMap.Result(result, nullMask);
	}

	/**
	 * Maps the input data to mapped data.
	 */
	public IDataMap.Result mapValues(Dimensions dims, float[] in, NullMask nullMask)
	{
		// Same as the double overload, for float input. The type checks and the Error for an
		// unknown destination type are identical.
		Class destinationType = dataMap.getDestinationType();
		Array result = null;

		// Overwrites the count, dims and input mask left by any earlier call, whether that call
		// took double or float input.
		valueCount = dims.calculateProduct();
		dimensions = dims;
		inputNullMask = nullMask;

		if (destinationType == (Class)Double.TYPE)
		{
			// no output range constraints
			ArrayDouble res = new ArrayDouble(dims);
			double[] out = res.getNativeArrayDouble();
			nullMask = mapValues(in,out);
			result = res;
		}
		else if (destinationType == (Class)Float.TYPE)
		{
			// no output range constraints
			ArrayFloat res = new ArrayFloat(dims);
			float[] out = res.getNativeArrayFloat();
			nullMask = mapValues(in,out);
			result = res;
		}
		else if (destinationType == (Class)Long.TYPE)
		{
			// no output range constraints
			ArrayLong res = new ArrayLong(dims);
			long[] out = res.getNativeArrayLong();
			nullMask = mapValues(in,out);
			result = res;
		}
		else if (destinationType == (Class)Integer.TYPE)
		{
			// no output range constraints
			ArrayInt res = new ArrayInt(dims);
			int[] out = res.getNativeArrayInt();
			nullMask = mapValues(in,out);
			result = res;
		}
		else if (destinationType == (Class)Short.TYPE)
		{
			// no output range constraints
			ArrayShort res = new ArrayShort(dims);
			short[] out = res.getNativeArrayShort();
			nullMask = mapValues(in,out);
			result = res;
		}
		else if (destinationType == (Class)Byte.TYPE)
		{
			// no output range constraints
			ArrayByte res = new ArrayByte(dims);
			byte[] out = res.getNativeArrayByte();
			nullMask = mapValues(in,out);
			result = res;
		}
		else if (destinationType == PointFloat3.class)
		{
			// no output range constraints
			ArrayPointFloat3 res = new ArrayPointFloat3(dims);
			PointFloat3[] out = res.getNativeArrayPointFloat3();
			nullMask = mapValues(in,out);
			result = res;
		}
		else if (destinationType == PointFloat2.class)
		{
			// no output range constraints
			ArrayPointFloat2 res = new ArrayPointFloat2(dims);
			PointFloat2[] out = res.getNativeArrayPointFloat2();
			nullMask = mapValues(in,out);
			result = res;
		}
		else if (destinationType == Color.class)
		{
			ArrayColor res = new ArrayColor(dims);
			Color[] out = res.getNativeArrayColor();
			nullMask = mapValues(in,out);
			result = res;
		}
		else if (destinationType == Date.class)
		{
			ArrayDate res = new ArrayDate(dims);
			Date[] out = res.getNativeArrayDate();
			nullMask = mapValues(in,out);
			result = res;
		}
		else if (destinationType == BigDecimal.class)
		{
			ArrayBigDecimal res = new ArrayBigDecimal(dims);
			BigDecimal[] out = res.getNativeArrayBigDecimal();
			nullMask = mapValues(in,out);
			result = res;
		}
		else if (destinationType == String.class)
		{
			ArrayString res = new ArrayString(dims);
			String[] out = res.getNativeArrayString();
			nullMask = mapValues(in,out);
			result = res;
		}
		else if (destinationType == Object.class)
		{
			ArrayObject res = new ArrayObject(dims);
			Object[] out = res.getNativeArrayObject();
			nullMask = mapValues(in,out);
			result = res;
		}
		else throw new Error("unknown destination mapping type");

		// nullMask here is the output mask, not the one passed in.
		return new IDataMap.Result(result, nullMask);
	}

	/**
	 * Entry point for long source values. The branch chain only selects the output array type;
	 * each destination type matches at most one branch.
	 */
	public IDataMap.Result mapValues(Dimensions dims, long[] values, NullMask inputNullMask){
		Class destinationType = dataMap.getDestinationType();
		Array result=null;
		NullMask nullMask=null;
		// These three fields are set before any output array is allocated, so they already
		// describe this call when the two-argument mapValues runs. valueCount is the product of
		// the dimension sizes, e.g. 12 for dimensions of 4 by 3.
		valueCount = dims.calculateProduct();
		dimensions = dims;
		this.inputNullMask = inputNullMask;
		// Class objects are compared by identity, which is exact because a class has a single
		// Class instance per loader. Primitive literals are distinct from their wrappers: a
		// destination type of Double.class matches no branch here and ends in the Error below.
		if (destinationType==double.class) {
			// The output takes the input's dimensions, so its shape always matches the source.
			ArrayDouble arr = new ArrayDouble(dims);
			// Overload resolution picks the two-argument mapValues from both the source array type
			// and the native destination array type. Its return value becomes the result's null
			// mask.
			nullMask = mapValues(values, arr.getNativeArrayDouble());
			result = arr;
		}
		else if (destinationType==float.class) {
			ArrayFloat arr = new ArrayFloat(dims);
			nullMask = mapValues(values, arr.getNativeArrayFloat());
			result = arr;
		}
		else if (destinationType==long.class) {
			ArrayLong arr = new ArrayLong(dims);
			nullMask = mapValues(values, arr.getNativeArrayLong());
			result = arr;
		}
		else if (destinationType==int.class) {
			ArrayInt arr = new ArrayInt(dims);
			nullMask = mapValues(values, arr.getNativeArrayInt());
			result = arr;
		}
		else if (destinationType==short.class) {
			ArrayShort arr = new ArrayShort(dims);
			nullMask = mapValues(values, arr.getNativeArrayShort());
			result = arr;
		}
		else if (destinationType==byte.class) {
			ArrayByte arr = new ArrayByte(dims);
			nullMask = mapValues(values, arr.getNativeArrayByte());
			result = arr;
		}
		else if (destinationType == PointFloat3.class) {
			ArrayPointFloat3 arr = new ArrayPointFloat3(dims);
			nullMask = mapValues(values, arr.getNativeArrayPointFloat3());
			result = arr;
		}
		else if (destinationType == PointFloat2.class) {
			ArrayPointFloat2 arr = new ArrayPointFloat2(dims);
			nullMask = mapValues(values, arr.getNativeArrayPointFloat2());
			result = arr;
		}
		else if (destinationType == Color.class) {
			ArrayColor arr = new ArrayColor(dims);
			nullMask = mapValues(values, arr.getNativeArrayColor());
			result = arr;
		}
		else if (destinationType == Date.class) {
			ArrayDate arr = new ArrayDate(dims);
			nullMask = mapValues(values, arr.getNativeArrayDate());
			result = arr;
		}
		else if (destinationType == BigDecimal.class) {
			ArrayBigDecimal arr = new ArrayBigDecimal(dims);
			nullMask = mapValues(values, arr.getNativeArrayBigDecimal());
			result = arr;
		}
		else if (destinationType == String.class) {
			ArrayString arr = new ArrayString(dims);
			nullMask = mapValues(values, arr.getNativeArrayString());
			result = arr;
		}
		else if (destinationType == Object.class) {
			ArrayObject arr = new ArrayObject(dims);
			nullMask = mapValues(values, arr.getNativeArrayObject());
			result = arr;
		}
		else throw new Error("unknown destination mapping type");
		// The typed wrapper, not the native array it exposed, is paired with the mask.
		return new IDataMap.Result(result, nullMask);
	}

	/**
	 * Same dispatch as the long[] overload, for int source values. When a destination type is
	 * added, the branches must stay in step across all six overloads.
	 */
	public IDataMap.Result mapValues(Dimensions dims, int[] values, NullMask inputNullMask){
		Class destinationType = dataMap.getDestinationType();
		Array result=null;
		NullMask nullMask=null;
		valueCount = dims.calculateProduct();
		dimensions = dims;
		this.inputNullMask = inputNullMask;
		if (destinationType==double.class) {
			ArrayDouble arr = new ArrayDouble(dims);
			nullMask = mapValues(values, arr.getNativeArrayDouble());
			result = arr;
		}
		else if (destinationType==float.class) {
			ArrayFloat arr = new ArrayFloat(dims);
			nullMask = mapValues(values, arr.getNativeArrayFloat());
			result = arr;
		}
		else if (destinationType==long.class) {
			ArrayLong arr = new ArrayLong(dims);
			nullMask = mapValues(values, arr.getNativeArrayLong());
			result = arr;
		}
		else if (destinationType==int.class) {
			ArrayInt arr = new ArrayInt(dims);
			nullMask = mapValues(values, arr.getNativeArrayInt());
			result = arr;
		}
		else if (destinationType==short.class) {
			ArrayShort arr = new ArrayShort(dims);
			nullMask = mapValues(values, arr.getNativeArrayShort());
			result = arr;
		}
		else if (destinationType==byte.class) {
			ArrayByte arr = new ArrayByte(dims);
			nullMask = mapValues(values, arr.getNativeArrayByte());
			result = arr;
		}
		else if (destinationType == PointFloat3.class) {
			ArrayPointFloat3 arr = new ArrayPointFloat3(dims);
			nullMask = mapValues(values, arr.getNativeArrayPointFloat3());
			result = arr;
		}
		else if (destinationType == PointFloat2.class) {
			ArrayPointFloat2 arr = new ArrayPointFloat2(dims);
			nullMask = mapValues(values, arr.getNativeArrayPointFloat2());
			result = arr;
		}
		else if (destinationType == Color.class) {
			ArrayColor arr = new ArrayColor(dims);
			nullMask = mapValues(values, arr.getNativeArrayColor());
			result = arr;
		}
		else if (destinationType == Date.class) {
			ArrayDate arr = new ArrayDate(dims);
			nullMask = mapValues(values, arr.getNativeArrayDate());
			result = arr;
		}
		else if (destinationType == BigDecimal.class) {
			ArrayBigDecimal arr = new ArrayBigDecimal(dims);
			nullMask = mapValues(values, arr.getNativeArrayBigDecimal());
			result = arr;
		}
		else if (destinationType == String.class) {
			ArrayString arr = new ArrayString(dims);
			nullMask = mapValues(values, arr.getNativeArrayString());
			result = arr;
		}
		else if (destinationType == Object.class) {
			ArrayObject arr = new ArrayObject(dims);
			nullMask = mapValues(values, arr.getNativeArrayObject());
			result = arr;
		}
		else throw new Error("unknown destination mapping type");
		return new IDataMap.Result(result, nullMask);
	}

	/**
	 * Same dispatch as the long[] overload, for short source values.
	 */
	public IDataMap.Result mapValues(Dimensions dims, short[] values, NullMask inputNullMask){
		Class destinationType = dataMap.getDestinationType();
		Array result=null;
		NullMask nullMask=null;
		valueCount = dims.calculateProduct();
		dimensions = dims;
		this.inputNullMask = inputNullMask;
		if (destinationType==double.class) {
			ArrayDouble arr = new ArrayDouble(dims);
			nullMask = mapValues(values, arr.getNativeArrayDouble());
			result = arr;
		}
		else if (destinationType==float.class) {
			ArrayFloat arr = new ArrayFloat(dims);
			nullMask = mapValues(values, arr.getNativeArrayFloat());
			result = arr;
		}
		else if (destinationType==long.class) {
			ArrayLong arr = new ArrayLong(dims);
			nullMask = mapValues(values, arr.getNativeArrayLong());
			result = arr;
		}
		else if (destinationType==int.class) {
			ArrayInt arr = new ArrayInt(dims);
			nullMask = mapValues(values, arr.getNativeArrayInt());
			result = arr;
		}
		else if (destinationType==short.class) {
			ArrayShort arr = new ArrayShort(dims);
			nullMask = mapValues(values, arr.getNativeArrayShort());
			result = arr;
		}
		else if (destinationType==byte.class) {
			ArrayByte arr = new ArrayByte(dims);
			nullMask = mapValues(values, arr.getNativeArrayByte());
			result = arr;
		}
		else if (destinationType == PointFloat3.class) {
			ArrayPointFloat3 arr = new ArrayPointFloat3(dims);
			nullMask = mapValues(values, arr.getNativeArrayPointFloat3());
			result = arr;
		}
		else if (destinationType == PointFloat2.class) {
			ArrayPointFloat2 arr = new ArrayPointFloat2(dims);
			nullMask = mapValues(values, arr.getNativeArrayPointFloat2());
			result = arr;
		}
		else if (destinationType == Color.class) {
			ArrayColor arr = new ArrayColor(dims);
			nullMask = mapValues(values, arr.getNativeArrayColor());
			result = arr;
		}
		else if (destinationType == Date.class) {
			ArrayDate arr = new ArrayDate(dims);
			nullMask = mapValues(values, arr.getNativeArrayDate());
			result = arr;
		}
		else if (destinationType == BigDecimal.class) {
			ArrayBigDecimal arr = new ArrayBigDecimal(dims);
			nullMask = mapValues(values, arr.getNativeArrayBigDecimal());
			result = arr;
		}
		else if (destinationType == String.class) {
			ArrayString arr = new ArrayString(dims);
			nullMask = mapValues(values, arr.getNativeArrayString());
			result = arr;
		}
		else if (destinationType == Object.class) {
			ArrayObject arr = new ArrayObject(dims);
			nullMask = mapValues(values, arr.getNativeArrayObject());
			result = arr;
		}
		else throw new Error("unknown destination mapping type");
		return new IDataMap.Result(result, nullMask);
	}

	/**
	 * Same dispatch as the long[] overload, for byte source values.
	 */
	public IDataMap.Result mapValues(Dimensions dims, byte[] values, NullMask inputNullMask){
		Class destinationType = dataMap.getDestinationType();
		Array result=null;
		NullMask nullMask=null;
		valueCount = dims.calculateProduct();
		dimensions = dims;
		this.inputNullMask = inputNullMask;
		if (destinationType==double.class) {
			ArrayDouble arr = new ArrayDouble(dims);
			nullMask = mapValues(values, arr.getNativeArrayDouble());
			result = arr;
		}
		else if (destinationType==float.class) {
			ArrayFloat arr = new ArrayFloat(dims);
			nullMask = mapValues(values, arr.getNativeArrayFloat());
			result = arr;
		}
		else if (destinationType==long.class) {
			ArrayLong arr = new ArrayLong(dims);
			nullMask = mapValues(values, arr.getNativeArrayLong());
			result = arr;
		}
		else if (destinationType==int.class) {
			ArrayInt arr = new ArrayInt(dims);
			nullMask = mapValues(values, arr.getNativeArrayInt());
			result = arr;
		}
		else if (destinationType==short.class) {
			ArrayShort arr = new ArrayShort(dims);
			nullMask = mapValues(values, arr.getNativeArrayShort());
			result = arr;
		}
		else if (destinationType==byte.class) {
			ArrayByte arr = new ArrayByte(dims);
			nullMask = mapValues(values, arr.getNativeArrayByte());
			result = arr;
		}
		else if (destinationType == PointFloat3.class) {
			ArrayPointFloat3 arr = new ArrayPointFloat3(dims);
			nullMask = mapValues(values, arr.getNativeArrayPointFloat3());
			result = arr;
		}
		else if (destinationType == PointFloat2.class) {
			ArrayPointFloat2 arr = new ArrayPointFloat2(dims);
			nullMask = mapValues(values, arr.getNativeArrayPointFloat2());
			result = arr;
		}
		else if (destinationType == Color.class) {
			ArrayColor arr = new ArrayColor(dims);
			nullMask = mapValues(values, arr.getNativeArrayColor());
			result = arr;
		}
		else if (destinationType == Date.class) {
			ArrayDate arr = new ArrayDate(dims);
			nullMask = mapValues(values, arr.getNativeArrayDate());
			result = arr;
		}
		else if (destinationType == BigDecimal.class) {
			ArrayBigDecimal arr = new ArrayBigDecimal(dims);
			nullMask = mapValues(values, arr.getNativeArrayBigDecimal());
			result = arr;
		}
		else if (destinationType == String.class) {
			ArrayString arr = new ArrayString(dims);
			nullMask = mapValues(values, arr.getNativeArrayString());
			result = arr;
		}
		else if (destinationType == Object.class) {
			ArrayObject arr = new ArrayObject(dims);
			nullMask = mapValues(values, arr.getNativeArrayObject());
			result = arr;
		}
		else throw new Error("unknown destination mapping type");
		return new IDataMap.Result(result, nullMask);
	}

	/**
	 * Same dispatch and field updates as the other overloads, for Date source values.
	 */
	public IDataMap.Result mapValues(Dimensions dims, Date[] values, NullMask inputNullMask){
		Class destinationType = dataMap.getDestinationType();
		Array result=null;
		NullMask nullMask=null;
		valueCount = dims.calculateProduct();
		dimensions = dims;
		this.inputNullMask = inputNullMask;
		if (destinationType==double.class) {
			ArrayDouble arr = new ArrayDouble(dims);
			nullMask = mapValues(values, arr.getNativeArrayDouble());
			result = arr;
		}
		else if (destinationType==float.class) {
			ArrayFloat arr = new ArrayFloat(dims);
			nullMask = mapValues(values, arr.getNativeArrayFloat());
			result = arr;
		}
		else if (destinationType==long.class) {
			ArrayLong arr = new ArrayLong(dims);
			nullMask = mapValues(values, arr.getNativeArrayLong());
			result = arr;
		}
		else if (destinationType==int.class) {
			ArrayInt arr = new ArrayInt(dims);
			nullMask = mapValues(values, arr.getNativeArrayInt());
			result = arr;
		}
		else if (destinationType==short.class) {
			ArrayShort arr = new ArrayShort(dims);
			nullMask = mapValues(values, arr.getNativeArrayShort());
			result = arr;
		}
		else if (destinationType==byte.class) {
			ArrayByte arr = new ArrayByte(dims);
			nullMask = mapValues(values, arr.getNativeArrayByte());
			result = arr;
		}
		else if (destinationType == PointFloat3.class) {
			ArrayPointFloat3 arr = new ArrayPointFloat3(dims);
			nullMask = mapValues(values, arr.getNativeArrayPointFloat3());
			result = arr;
		}
		else if (destinationType == PointFloat2.class) {
			ArrayPointFloat2 arr = new ArrayPointFloat2(dims);
			nullMask = mapValues(values, arr.getNativeArrayPointFloat2());
			result = arr;
		}
		else if (destinationType == Color.class) {
			ArrayColor arr = new ArrayColor(dims);
			nullMask = mapValues(values, arr.getNativeArrayColor());
			result = arr;
		}
		else if (destinationType == Date.class) {
			ArrayDate arr = new ArrayDate(dims);
			nullMask = mapValues(values, arr.getNativeArrayDate());
			result = arr;
		}
		else if (destinationType == BigDecimal.class) {
			ArrayBigDecimal arr = new ArrayBigDecimal(dims);
			nullMask = mapValues(values, arr.getNativeArrayBigDecimal());
			result = arr;
		}
		else if (destinationType == String.class) {
			ArrayString arr = new ArrayString(dims);
			nullMask = mapValues(values, arr.getNativeArrayString());
			result = arr;
		}
		else if (destinationType == Object.class) {
			ArrayObject arr = new ArrayObject(dims);
			nullMask = mapValues(values, arr.getNativeArrayObject());
			result = arr;
		}
		else throw new Error("unknown destination mapping type");
		return new IDataMap.Result(result, nullMask);
	}

	/**
	 * Same dispatch and field updates as the other overloads, for BigDecimal source values.
	 */
	public IDataMap.Result mapValues(Dimensions dims, BigDecimal[] values, NullMask inputNullMask){
		Class destinationType = dataMap.getDestinationType();
		Array result=null;
		NullMask nullMask=null;
		valueCount = dims.calculateProduct();
		dimensions = dims;
		this.inputNullMask = inputNullMask;
		if (destinationType==double.class) {
			ArrayDouble arr = new ArrayDouble(dims);
			nullMask = mapValues(values, arr.getNativeArrayDouble());
			result = arr;
		}
		else if (destinationType==float.class) {
			ArrayFloat arr = new ArrayFloat(dims);
			nullMask = mapValues(values, arr.getNativeArrayFloat());
			result = arr;
		}
		else if (destinationType==long.class) {
			ArrayLong arr = new ArrayLong(dims);
			nullMask = mapValues(values, arr.getNativeArrayLong());
			result = arr;
		}
		else if (destinationType==int.class) {
			ArrayInt arr = new ArrayInt(dims);
			nullMask = mapValues(values, arr.getNativeArrayInt());
			result = arr;
		}
		else if (destinationType==short.class) {
			ArrayShort arr = new ArrayShort(dims);
			nullMask = mapValues(values, arr.getNativeArrayShort());
			result = arr;
		}
		else if (destinationType==byte.class) {
			ArrayByte arr = new ArrayByte(dims);
			nullMask = mapValues(values, arr.getNativeArrayByte());
			result = arr;
		}
		else if (destinationType == PointFloat3.class) {
			ArrayPointFloat3 arr = new ArrayPointFloat3(dims);
			nullMask = mapValues(values, arr.getNativeArrayPointFloat3());
			result = arr;
		}
		else if (destinationType == PointFloat2.class) {
			ArrayPointFloat2 arr = new ArrayPointFloat2(dims);
			nullMask = mapValues(values, arr.getNativeArrayPointFloat2());
			result = arr;
		}
		else if (destinationType == Color.class) {
			ArrayColor arr = new ArrayColor(dims);
			nullMask = mapValues(values, arr.getNativeArrayColor());
			result = arr;
		}
		else if (destinationType == Date.class) {
			ArrayDate arr = new ArrayDate(dims);
			nullMask = mapValues(values, arr.getNativeArrayDate());
			result = arr;
		}
		else if (destinationType == BigDecimal.class) {
			ArrayBigDecimal arr = new ArrayBigDecimal(dims);
			nullMask = mapValues(values, arr.getNativeArrayBigDecimal());
			result = arr;
		}
		else if (destinationType == String.class) {
			ArrayString arr = new ArrayString(dims);
			nullMask = mapValues(values, arr.getNativeArrayString());
			result = arr;
		}
		else if (destinationType == Object.class) {
			ArrayObject arr = new ArrayObject(dims);
			nullMask = mapValues(values, arr.getNativeArrayObject());
			result = arr;
		}
		else throw new Error("unknown destination mapping type");
		return new IDataMap.Result(result, nullMask);
	}

}
