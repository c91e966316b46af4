package com.zalnono.openviz2.filter;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.util.Common;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Maps each position to an output by linear blending between keys[index] and keys[index+1]. The
 * map* methods take one position per element and honour nullMask; the interpolate* methods
 * generate count2 evenly spaced positions from start. Each blend reads index and fraction from
 * fields, not locals, so one instance cannot serve two mapping calls at once.
 */
public class LinearMapper {
	private LinearDataMap.DataMap dataMap;
	int count;

	double[] doubleKeys;
	Date[] dateKeys;
	BigDecimal[] decimalKeys;
	NullMask nullMask;

	/**
	 * Every loop processes count2 elements, so positions and destArray must hold at least this
	 * many.
	 */
	int count2;

	// interpolation state of the last successful lookup
	double fraction;
	/**
	 * keys[index+1] is read after every successful lookup, so index must be below keys.length - 1
	 * whenever a lookup succeeds.
	 */
	int index;
	BigDecimal fractionDecimal;
	
	void interpolateBytesToDates(byte start, byte end, Date[] keys, Date[] data, Date[] destArray)
	{
		double keyValue = (double)start;
		// Samples step from start by delta for count2 steps, so end itself is never reached: 0 to
		// 10 with count2 5 gives 0, 2, 4, 6, 8. Repeated addition lets rounding error build up in
		// keyValue. With count2 zero the loop does not run.
		double delta = (end-start) / (double)count2;
		for (int i=0; i<count2; i++) {
			// destArray[i] is assigned here only when the lookup succeeds; otherwise the slot
			// keeps whatever locateDouble left in it.
			if (locateDouble(keyValue, i, data,  destArray)) {
				// Keys are blended as millisecond times, and the cast truncates toward zero.
				destArray[i] = new Date((long)(keys[index].getTime() + fraction * (keys[index+1].getTime() - keys[index].getTime())));
			}
			keyValue = keyValue + delta;
		}
	}

	void mapDoublesToDecimals(double[] positions, BigDecimal[] keys, BigDecimal[] data, BigDecimal[] destArray)
	{
	    // The check is done once per call. Entries flagged in nullMask go to markNull, and their
	    // position is never read. The interpolate methods do not consult the mask.
	    boolean hasNullMask = nullMask != null;
		for (int i=0; i<count2; i++) {
		    // The mask is indexed by output element, so it must cover count2 entries.
		    if (hasNullMask && nullMask.getNull(i)) {
		        markNull(i);
		    } else
		    if (locateDouble(positions[i], i, data,  destArray)) {
		        // new BigDecimal(double) keeps the exact binary value of fraction, so 0.1 brings
		        // 55 decimal places and the result's scale grows to match.
		        destArray[i] = keys[index].add(new BigDecimal(fraction).multiply(keys[index+1].subtract(keys[index])));
			}
		}
	}
	
	void mapFloatsToDecimals(float[] positions, BigDecimal[] keys, BigDecimal[] data, BigDecimal[] destArray)
	{
	    boolean hasNullMask = nullMask != null;
		for (int i=0; i<count2; i++) {
		    if (hasNullMask && nullMask.getNull(i)) {
		        markNull(i);
		    } else
		    if (locateDouble(positions[i], i, data,  destArray)) {
	            destArray[i] = keys[index].add(new BigDecimal(fraction).multiply(keys[index+1].subtract(keys[index])));
			}
		}
	}
	
	void mapLongsToDecimals(long[] positions, BigDecimal[] keys, BigDecimal[] data, BigDecimal[] destArray)
	{
	    boolean hasNullMask = nullMask != null;
		for (int i=0; i<count2; i++) {
		    if (hasNullMask && nullMask.getNull(i)) {
		        markNull(i);
		    } else
		    if (locateDouble(positions[i], i, data,  destArray)) {
	            destArray[i] = keys[index].add(new BigDecimal(fraction).multiply(keys[index+1].subtract(keys[index])));
			}
		}
	}
	
	void mapIntsToDecimals(int[] positions, BigDecimal[] keys, BigDecimal[] data, BigDecimal[] destArray)
	{
	    boolean hasNullMask = nullMask != null;
		for (int i=0; i<count2; i++) {
		    if (hasNullMask && nullMask.getNull(i)) {
		        markNull(i);
		    } else
		    if (locateDouble(positions[i], i, data,  destArray)) {
	            destArray[i] = keys[index].add(new BigDecimal(fraction).multiply(keys[index+1].subtract(keys[index])));
			}
		}
	}
	
	void mapShortsToDecimals(short[] positions, BigDecimal[] keys, BigDecimal[] data, BigDecimal[] destArray)
	{
	    boolean hasNullMask = nullMask != null;
		for (int i=0; i<count2; i++) {
		    if (hasNullMask && nullMask.getNull(i)) {
		        markNull(i);
		    } else
		    if (locateDouble(positions[i], i, data,  destArray)) {
	            destArray[i] = keys[index].add(new BigDecimal(fraction).multiply(keys[index+1].subtract(keys[index])));
			}
		}
	}
	
	void mapBytesToDecimals(byte[] positions, BigDecimal[] keys, BigDecimal[] data, BigDecimal[] destArray)
	{
	    boolean hasNullMask = nullMask != null;
		for (int i=0; i<count2; i++) {
		    if (hasNullMask && nullMask.getNull(i)) {
		        markNull(i);
		    } else
		    if (locateDouble(positions[i], i, data,  destArray)) {
	            destArray[i] = keys[index].add(new BigDecimal(fraction).multiply(keys[index+1].subtract(keys[index])));
			}
		}
	}
	
	void mapDatesToDecimals(Date[] positions, BigDecimal[] keys, BigDecimal[] data, BigDecimal[] destArray)
	{
		boolean hasNullMask = nullMask != null;
		for (int i=0; i<count2; i++) {
		    if (hasNullMask && nullMask.getNull(i)) {
		        markNull(i);
		    } else
    		if (locateDate(positions[i], i, data,  destArray)) {
    	        // The date lookup path still blends with the double fraction, not fractionDecimal.
    	        destArray[i] = keys[index].add(new BigDecimal(fraction).multiply(keys[index+1].subtract(keys[index])));
    		}
		}
	}

	void interpolateDoublesToDecimals(double start, double end, BigDecimal[] keys, BigDecimal[] data, BigDecimal[] destArray)
	{
		double keyValue = (double)start;
		double delta = (end-start) / (double)count2;
		for (int i=0; i<count2; i++) {
			if (locateDouble(keyValue, i, data,  destArray)) {
		        destArray[i] = keys[index].add(new BigDecimal(fraction).multiply(keys[index+1].subtract(keys[index])));
			}
			keyValue = keyValue + delta;
		}
	}
	
	void interpolateFloatsToDecimals(float start, float end, BigDecimal[] keys, BigDecimal[] data, BigDecimal[] destArray)
	{
		double keyValue = (double)start;
		// The span is a float subtraction, so it carries float precision before being widened.
		double delta = (end-start) / (double)count2;
		for (int i=0; i<count2; i++) {
			if (locateDouble(keyValue, i, data,  destArray)) {
		        destArray[i] = keys[index].add(new BigDecimal(fraction).multiply(keys[index+1].subtract(keys[index])));
			}
			keyValue = keyValue + delta;
		}
	}
	
	void interpolateLongsToDecimals(long start, long end, BigDecimal[] keys, BigDecimal[] data, BigDecimal[] destArray)
	{
		double keyValue = (double)start;
		// end - start is computed in long arithmetic before widening, so the span must fit in a
		// long.
		double delta = (end-start) / (double)count2;
		for (int i=0; i<count2; i++) {
			if (locateDouble(keyValue, i, data,  destArray)) {
		        destArray[i] = keys[index].add(new BigDecimal(fraction).multiply(keys[index+1].subtract(keys[index])));
			}
			keyValue = keyValue + delta;
		}
	}
	
	void interpolateIntsToDecimals(int start, int end, BigDecimal[] keys, BigDecimal[] data, BigDecimal[] destArray)
	{
		double keyValue = (double)start;
		// end - start is computed in int arithmetic before widening, so the span must fit in an
		// int.
		double delta = (end-start) / (double)count2;
		for (int i=0; i<count2; i++) {
			if (locateDouble(keyValue, i, data,  destArray)) {
		        destArray[i] = keys[index].add(new BigDecimal(fraction).multiply(keys[index+1].subtract(keys[index])));
			}
			keyValue = keyValue + delta;
		}
	}
	
	void interpolateShortsToDecimals(short start, short end, BigDecimal[] keys, BigDecimal[] data, BigDecimal[] destArray)
	{
		double keyValue = (double)start;
		double delta = (end-start) / (double)count2;
		for (int i=0; i<count2; i++) {
			if (locateDouble(keyValue, i, data,  destArray)) {
		        destArray[i] = keys[index].add(new BigDecimal(fraction).multiply(keys[index+1].subtract(keys[index])));
			}
			keyValue = keyValue + delta;
		}
	}
	
	void interpolateBytesToDecimals(byte start, byte end, BigDecimal[] keys, BigDecimal[] data, BigDecimal[] destArray)
	{
		double keyValue = (double)start;
		double delta = (end-start) / (double)count2;
		for (int i=0; i<count2; i++) {
			if (locateDouble(keyValue, i, data,  destArray)) {
		        destArray[i] = keys[index].add(new BigDecimal(fraction).multiply(keys[index+1].subtract(keys[index])));
			}
			keyValue = keyValue + delta;
		}
	}
	
	void interpolateDecimalsToDates(BigDecimal start, BigDecimal end, Date[] keys, Date[] data, Date[] destArray)
	{
		BigDecimal keyValue = start;
		// Divides to 28 decimal places with rounding mode 4, ROUND_HALF_UP. count2 must be
		// positive, because a zero divisor throws ArithmeticException before the loop starts.
		BigDecimal delta = Common.rescale(end.subtract(start).divide(new BigDecimal((double)count2), 28, 4));
		for (int i=0; i<count2; i++) {
			if (locateDecimal(keyValue, i, data,  destArray)) {
				// After locateDecimal the blend reads fractionDecimal, not fraction. Its double
				// value scales the millisecond gap, and the cast truncates toward zero.
				destArray[i] = new Date((long)(keys[index].getTime() + fractionDecimal.doubleValue() * (keys[index+1].getTime() - keys[index].getTime())));
			}
			keyValue = keyValue.add(delta);
		}
	}
	
	void interpolateTimesToDates(Date start, Date end, Date[] keys, Date[] data, Date[] destArray)
	{
		long keyValue = start.getTime();
		// The span is taken in long milliseconds, then divided as a double.
		double delta = (double)(end.getTime() - keyValue) / (double)count2;
		for (int i=0; i<count2; i++) {
			if (locateDate(new Date(keyValue), i, data,  destArray)) {
				destArray[i] = new Date((long)(keys[index].getTime() + fraction * (keys[index+1].getTime() - keys[index].getTime())));
			}
			// The running key is truncated to whole milliseconds every step, so a fractional delta
			// is lost each time. Start 0, end 10, count2 4 gives delta 2.5 and keys 0, 2, 4, 6
			// rather than 0, 2.5, 5, 7.5.
			keyValue = (long)(((double)keyValue) + delta);
		}
	}
	
	void interpolateDecimalsToDecimals(BigDecimal start, BigDecimal end, BigDecimal[] keys, BigDecimal[] data, BigDecimal[] destArray)
	{
		BigDecimal keyValue = start;
		// As in interpolateDecimalsToDates, a count2 of zero throws here rather than producing an
		// empty result.
		BigDecimal delta = Common.rescale(end.subtract(start).divide(new BigDecimal((double)count2), 28, 4));
		for (int i=0; i<count2; i++) {
			if (locateDecimal(keyValue, i, data,  destArray)) {
		        destArray[i] = keys[index].add(fractionDecimal.multiply(keys[index+1].subtract(keys[index])));
			}
			keyValue = keyValue.add(delta);
		}
	}
	
	private java.awt.Color blendRgb(double fraction, Color value1, Color value2)
	{
		int r = (int)(value1.getRed() + fraction * (value2.getRed() - value1.getRed()));
		int g = (int)(value1.getGreen() + fraction * (value2.getGreen() - value1.getGreen()));
		int b = (int)(value1.getBlue() + fraction * (value2.getBlue() - value1.getBlue()));
		
		// Color rejects components outside 0..255 with IllegalArgumentException, so fraction must
		// stay within [0, 1]. The casts truncate: red 0 to 255 at fraction 0.5 gives 127.
		Color newColor = new Color(r, g, b);
		return newColor;
	}
	
	// The red, green and blue channels carry hue, saturation and brightness here;
	// the hue is blended in increasing direction, wrapping past 255.
	private java.awt.Color blendHueIncreasing(double fraction, Color value1, Color value2)
	{
		int newH;
		int oldRed = value1.getRed();
		int newRed = value2.getRed();
		if (newRed - oldRed > 0) {
			newH = (int)(oldRed + fraction * (newRed - oldRed));
		}
		else {
			// Equal hues also land here and sweep a full turn. 200 to 50 at fraction 1 gives 200 +
			// (-150 + 255) = 305, wrapped to 50.
			newH = (int)(oldRed + fraction * ((newRed - oldRed) + 255));
			// The seam is 255, not 256, because getHSBColor uses only the fractional part of the
			// hue, so 255/255 and 0/255 are the same hue. With fraction in [0, 1] one subtraction
			// is enough.
			if (newH > 255) newH = newH - 255;
		}

		int g = (int)(value1.getGreen() + fraction * (value2.getGreen() - value1.getGreen()));
		int b = (int)(value1.getBlue() + fraction * (value2.getBlue() - value1.getBlue()));

		return java.awt.Color.getHSBColor(((float)newH)/255, ((float)g)/255, ((float)b)/255);
	}
	
	// Hue blended in decreasing direction, wrapping below 0.
	private java.awt.Color blendHueDecreasing(double fraction, Color value1, Color value2)
	{
		int newH;
		int oldRed = value1.getRed();
		int newRed = value2.getRed();
		if (newRed - oldRed < 0) {
			newH = (int)(oldRed + fraction * (newRed - oldRed));
		}
		else {
			// Equal hues also land here and sweep a full turn downward. 50 to 200 at fraction 1
			// gives 50 + (150 - 255) = -55, wrapped to 200.
			newH = (int)(oldRed + fraction * ((newRed - oldRed) - 255));
			// The cast truncates toward zero, so -2.5 becomes -2 before this adds 255 to give 253.
			if (newH < 0) newH = newH + 255;
		}

		int g = (int)(value1.getGreen() + fraction * (value2.getGreen() - value1.getGreen()));
		int b = (int)(value1.getBlue() + fraction * (value2.getBlue() - value1.getBlue()));

		return java.awt.Color.getHSBColor(((float)newH)/255, ((float)g)/255, ((float)b)/255);
	}
	
	/**
	 * Takes the direct path when the hues differ by more than 127 and otherwise goes round through
	 * the 255/0 seam. 10 to 60 at fraction 0.5 gives 10 + 0.5 * (50 - 255) = -92.5, truncated to
	 * -92, then 163.
	 */
	private java.awt.Color blendHueWrapShort(double fraction, Color value1, Color value2)
	{
		int oldRed = value1.getRed();
		int newRed = value2.getRed();
		int newH;
		// A difference of exactly 127 falls to the wrapping branch.
		if (Math.abs(newRed - oldRed) > 127) 
			newH = (int)(oldRed + fraction * (newRed - oldRed));
		else {
			if (newRed - oldRed > 0) {
				newH = (int)(oldRed + fraction * ((newRed - oldRed) - 255));
				if (newH < 0) newH = newH + 255;
			} else {
				newH = (int)(oldRed + fraction * ((newRed - oldRed) + 255));
				if (newH > 255) newH = newH - 255;
			}
		}
		
		int g = (int)(value1.getGreen() + fraction * (value2.getGreen() - value1.getGreen()));
		int b = (int)(value1.getBlue() + fraction * (value2.getBlue() - value1.getBlue()));

		return java.awt.Color.getHSBColor(((float)newH)/255, ((float)g)/255, ((float)b)/255);
	}
	
	/**
	 * Takes the direct path when the hues differ by less than 127 and otherwise goes round through
	 * the 255/0 seam. 10 to 60 at fraction 0.5 gives 35; 10 to 240 gives 10 + 0.5 * (230 - 255) =
	 * -2.5, truncated to -2, then 253.
	 */
	private java.awt.Color blendHueWrapLong(double fraction, Color value1, Color value2)
	{
		int oldRed = value1.getRed();
		int newRed = value2.getRed();		
		
		int newH;
		// A difference of exactly 127 falls to the wrapping branch.
		if (Math.abs(newRed - oldRed) < 127) 
			newH = (int)(oldRed + fraction * (newRed - oldRed));
		else {
			if (newRed - oldRed > 0) {
				newH = (int)(oldRed + fraction * ((newRed - oldRed) - 255));
				if (newH < 0) newH = newH + 255;
			} else {
				newH = (int)(oldRed + fraction * ((newRed - oldRed) + 255));
				if (newH > 255) newH = newH - 255;
			}			
		}
			
		int g = (int)(value1.getGreen() + fraction * (value2.getGreen() - value1.getGreen()));
		int b = (int)(value1.getBlue() + fraction * (value2.getBlue() - value1.getBlue()));

		return java.awt.Color.getHSBColor(((float)newH)/255, ((float)g)/255, ((float)b)/255);
	}
	
	void mapDoublesToRgb(double[] positions, Color[] keys, Color[] data, Color[] destArray)
	{
		boolean hasNullMask = nullMask != null;
		for (int i=0; i<count2; i++) {
		    if (hasNullMask && nullMask.getNull(i)) {
		        markNull(i);
		    } else
			if (locateDouble(positions[i], i, data,  destArray)) {
				destArray[i] = blendRgb(fraction, keys[index], keys[index+1]);
			}
		}
	}
	
	void mapDoublesToWrapLong(double[] positions, Color[] keys, Color[] data, Color[] destArray)
	{
		boolean hasNullMask = nullMask != null;
		for (int i=0; i<count2; i++) {
		    if (hasNullMask && nullMask.getNull(i)) {
		        markNull(i);
		    } else
			if (locateDouble(positions[i], i, data,  destArray)) {
				destArray[i] = blendHueWrapLong(fraction, keys[index], keys[index+1]);
			}
		}
	}
	
	void mapDoublesToWrapShort(double[] positions, Color[] keys, Color[] data, Color[] destArray)
	{
		boolean hasNullMask = nullMask != null;
		for (int i=0; i<count2; i++) {
		    if (hasNullMask && nullMask.getNull(i)) {
		        markNull(i);
		    } else
			if (locateDouble(positions[i], i, data,  destArray)) {
				destArray[i] = blendHueWrapShort(fraction, keys[index], keys[index+1]);
			}
		}
	}
	
	void mapDoublesToIncreasing(double[] positions, Color[] keys, Color[] data, Color[] destArray)
	{
		boolean hasNullMask = nullMask != null;
		for (int i=0; i<count2; i++) {
		    if (hasNullMask && nullMask.getNull(i)) {
		        markNull(i);
		    } else
			if (locateDouble(positions[i], i, data,  destArray)) {
				destArray[i] = blendHueIncreasing(fraction, keys[index], keys[index+1]);
			}
		}
	}
	
	void mapDoublesToDecreasing(double[] positions, Color[] keys, Color[] data, Color[] destArray)
	{
		boolean hasNullMask = nullMask != null;
		for (int i=0; i<count2; i++) {
		    if (hasNullMask && nullMask.getNull(i)) {
		        markNull(i);
		    } else
			if (locateDouble(positions[i], i, data,  destArray)) {
				destArray[i] = blendHueDecreasing(fraction, keys[index], keys[index+1]);
			}
		}
	}
	
	void mapFloatsToRgb(float[] positions, Color[] keys, Color[] data, Color[] destArray)
	{
		boolean hasNullMask = nullMask != null;
		for (int i=0; i<count2; i++) {
		    if (hasNullMask && nullMask.getNull(i)) {
		        markNull(i);
		    } else
			if (locateDouble((double)positions[i], i, data,  destArray)) {
				destArray[i] = blendRgb(fraction, keys[index], keys[index+1]);
			}
		}
	}
	
	void mapFloatsToWrapLong(float[] positions, Color[] keys, Color[] data, Color[] destArray)
	{
		boolean hasNullMask = nullMask != null;
		for (int i=0; i<count2; i++) {
		    if (hasNullMask && nullMask.getNull(i)) {
		        markNull(i);
		    } else
			if (locateDouble((double)positions[i], i, data,  destArray)) {
				destArray[i] = blendHueWrapLong(fraction, keys[index], keys[index+1]);
			}
		}
	}
	
	void mapFloatsToWrapShort(float[] positions, Color[] keys, Color[] data, Color[] destArray)
	{
		boolean hasNullMask = nullMask != null;
		for (int i=0; i<count2; i++) {
		    if (hasNullMask && nullMask.getNull(i)) {
		        markNull(i);
		    } else
			if (locateDouble((double)positions[i], i, data,  destArray)) {
				destArray[i] = blendHueWrapShort(fraction, keys[index], keys[index+1]);
			}
		}
	}
	
	void mapFloatsToIncreasing(float[] positions, Color[] keys, Color[] data, Color[] destArray)
	{
		boolean hasNullMask = nullMask != null;
		for (int i=0; i<count2; i++) {
		    if (hasNullMask && nullMask.getNull(i)) {
		        markNull(i);
		    } else
			if (locateDouble((double)positions[i], i, data,  destArray)) {
				destArray[i] = blendHueIncreasing(fraction, keys[index], keys[index+1]);
			}
		}
	}
	
	void mapFloatsToDecreasing(float[] positions, Color[] keys, Color[] data, Color[] destArray)
	{
		boolean hasNullMask = nullMask != null;
		for (int i=0; i<count2; i++) {
		    if (hasNullMask && nullMask.getNull(i)) {
		        markNull(i);
		    } else
			if (locateDouble((double)positions[i], i, data,  destArray)) {
				destArray[i] = blendHueDecreasing(fraction, keys[index], keys[index+1]);
			}
		}
	}
	
	void mapLongsToRgb(long[] positions, Color[] keys, Color[] data, Color[] destArray)
	{
		boolean hasNullMask = nullMask != null;
		for (int i=0; i<count2; i++) {
		    if (hasNullMask && nullMask.getNull(i)) {
		        markNull(i);
		    } else
			if (locateDouble((double)positions[i], i, data,  destArray)) {
				destArray[i] = blendRgb(fraction, keys[index], keys[index+1]);
			}
		}
	}
	
	void mapLongsToWrapLong(long[] positions, Color[] keys, Color[] data, Color[] destArray)
	{
		boolean hasNullMask = nullMask != null;
		for (int i=0; i<count2; i++) {
		    if (hasNullMask && nullMask.getNull(i)) {
		        markNull(i);
		    } else
			if (locateDouble((double)positions[i], i, data,  destArray)) {
				destArray[i] = blendHueWrapLong(fraction, keys[index], keys[index+1]);
			}
		}
	}
	
	void mapLongsToWrapShort(long[] positions, Color[] keys, Color[] data, Color[] destArray)
	{
		boolean hasNullMask = nullMask != null;
		for (int i=0; i<count2; i++) {
		    if (hasNullMask && nullMask.getNull(i)) {
		        markNull(i);
		    } else
			if (locateDouble((double)positions[i], i, data,  destArray)) {
				destArray[i] = blendHueWrapShort(fraction, keys[index], keys[index+1]);
			}
		}
	}
	
	void mapLongsToIncreasing(long[] positions, Color[] keys, Color[] data, Color[] destArray)
	{
		boolean hasNullMask = nullMask != null;
		for (int i=0; i<count2; i++) {
		    if (hasNullMask && nullMask.getNull(i)) {
		        markNull(i);
		    } else
			if (locateDouble((double)positions[i], i, data,  destArray)) {
				destArray[i] = blendHueIncreasing(fraction, keys[index], keys[index+1]);
			}
		}
	}
	
	void mapLongsToDecreasing(long[] positions, Color[] keys, Color[] data, Color[] destArray)
	{
		boolean hasNullMask = nullMask != null;
		for (int i=0; i<count2; i++) {
		    if (hasNullMask && nullMask.getNull(i)) {
		        markNull(i);
		    } else
			if (locateDouble((double)positions[i], i, data,  destArray)) {
				destArray[i] = blendHueDecreasing(fraction, keys[index], keys[index+1]);
			}
		}
	}
	
	void mapIntsToRgb(int[] positions, Color[] keys, Color[] data, Color[] destArray)
	{
		boolean hasNullMask = nullMask != null;
		for (int i=0; i<count2; i++) {
		    if (hasNullMask && nullMask.getNull(i)) {
		        markNull(i);
		    } else
			if (locateDouble((double)positions[i], i, data,  destArray)) {
				destArray[i] = blendRgb(fraction, keys[index], keys[index+1]);
			}
		}
	}
	
	void mapIntsToWrapLong(int[] positions, Color[] keys, Color[] data, Color[] destArray)
	{
		boolean hasNullMask = nullMask != null;
		for (int i=0; i<count2; i++) {
		    if (hasNullMask && nullMask.getNull(i)) {
		        markNull(i);
		    } else
			if (locateDouble((double)positions[i], i, data,  destArray)) {
				destArray[i] = blendHueWrapLong(fraction, keys[index], keys[index+1]);
			}
		}
	}
	
	void mapIntsToWrapShort(int[] positions, Color[] keys, Color[] data, Color[] destArray)
	{
		boolean hasNullMask = nullMask != null;
		for (int i=0; i<count2; i++) {
		    if (hasNullMask && nullMask.getNull(i)) {
		        markNull(i);
		    } else
			if (locateDouble((double)positions[i], i, data,  destArray)) {
				destArray[i] = blendHueWrapShort(fraction, keys[index], keys[index+1]);
			}
		}
	}
	
	void mapIntsToIncreasing(int[] positions, Color[] keys, Color[] data, Color[] destArray)
	{
		boolean hasNullMask = nullMask != null;
		for (int i=0; i<count2; i++) {
		    if (hasNullMask && nullMask.getNull(i)) {
		        markNull(i);
		    } else
			if (locateDouble((double)positions[i], i, data,  destArray)) {
				destArray[i] = blendHueIncreasing(fraction, keys[index], keys[index+1]);
			}
		}
	}
	
	void mapIntsToDecreasing(int[] positions, Color[] keys, Color[] data, Color[] destArray)
	{
		boolean hasNullMask = nullMask != null;
		for (int i=0; i<count2; i++) {
		    if (hasNullMask && nullMask.getNull(i)) {
		        markNull(i);
		    } else
			if (locateDouble((double)positions[i], i, data,  destArray)) {
				destArray[i] = blendHueDecreasing(fraction, keys[index], keys[index+1]);
			}
		}
	}
	
	void mapShortsToRgb(short[] positions, Color[] keys, Color[] data, Color[] destArray)
	{
		boolean hasNullMask = nullMask != null;
		for (int i=0; i<count2; i++) {
		    if (hasNullMask && nullMask.getNull(i)) {
		        markNull(i);
		    } else
			if (locateDouble((double)positions[i], i, data,  destArray)) {
				destArray[i] = blendRgb(fraction, keys[index], keys[index+1]);
			}
		}
	}
	
	void mapShortsToWrapLong(short[] positions, Color[] keys, Color[] data, Color[] destArray)
	{
		boolean hasNullMask = nullMask != null;
		for (int i=0; i<count2; i++) {
		    if (hasNullMask && nullMask.getNull(i)) {
		        markNull(i);
		    } else
			if (locateDouble((double)positions[i], i, data,  destArray)) {
				destArray[i] = blendHueWrapLong(fraction, keys[index], keys[index+1]);
			}
		}
	}
	
	void mapShortsToWrapShort(short[] positions, Color[] keys, Color[] data, Color[] destArray)
	{
		boolean hasNullMask = nullMask != null;
		for (int i=0; i<count2; i++) {
		    if (hasNullMask && nullMask.getNull(i)) {
		        markNull(i);
		    } else
			if (locateDouble((double)positions[i], i, data,  destArray)) {
				destArray[i] = blendHueWrapShort(fraction, keys[index], keys[index+1]);
			}
		}
	}
}
