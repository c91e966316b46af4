package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.BoundsIntervalEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.OuterOpenBoundEnum;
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
	int numValues;
	int inputLength;
	/**
	 * Used only to size the output null mask when the first null is marked.
	 */
	Dimensions dimensions;
	NullMask inputNullMask;
	/**
	 * Indexed by bin, not by source position. A bin marked null turns every value falling in it
	 * null.
	 */
	NullMask inputNullMask2;
	NullMask outputNullMask;

// Breakpoints array and bins
	double[] breakpoints;
	/**
	 * Read through inputLength, like breakpoints and binEdges, so inputLength must match the
	 * length of the array in use.
	 */
	Date[] bins;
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
		// The two-argument divide keeps the scale of the difference, so the step is rounded to
		// that scale.
		b = dataMap.getUpperBigDecimal().subtract(a).divide(new BigDecimal((double) numValues),4);
		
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
		boolean foo = !imask;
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
				if (foo && this.inputNullMask.getNull(i))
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
		boolean foo = !imask;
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
				
				if (foo && this.inputNullMask.getNull(i))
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
		boolean foo = !imask;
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
				
				if (foo && this.inputNullMask.getNull(i))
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
		boolean foo = !imask;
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
				
				if (foo && this.inputNullMask.getNull(i))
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
		boolean foo = !imask;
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
				
				if (foo && this.inputNullMask.getNull(i))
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
    
    
}
