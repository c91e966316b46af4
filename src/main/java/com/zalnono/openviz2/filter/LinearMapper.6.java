package com.zalnono.openviz2.filter;
import com.zalnono.openviz2.fw.NullMask;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

// Maps source values of each type to colours by blending between the colour stops of the data map.
public class LinearMapper {
	 
	 private LinearDataMap.DataMap dataMap;
	 
	 int count;
	 
	 double[] doubleKeys;
	 Date[] dateKeys;
	 BigDecimal[] decimalKeys;
	 
	 /**
	  * When null, no entry is treated as null and every entry goes straight to locate.
	  */
	 NullMask nullMask;
	 
	 /**
	  * Number of entries each interpolate loop visits. values, resultColors and the null mask must
	  * all cover at least this many positions.
	  */
	 int size;
	 
	 // Set by the locate methods: the blend fraction and the index of the lower colour stop.
	 double fraction;
	 int index;
	 /**
	  * Read in place of fraction by the BigDecimal overloads, which convert it with doubleValue()
	  * when blending.
	  */
	 BigDecimal fractionDecimal;
	 
	 /**
	  * Widening a short to double is exact and keeps the sign, so entries are located as values
	  * from -32768 to 32767.
	  */
	 void interpolateHsvClockwise(short[] values, Color[] keyColors, Color[] sampleColors, Color[] resultColors) {
		  // Read once per call; the mask is not looked up again inside the loop.
		  boolean handleNulls = nullMask != null;
		  // The bound is size, not values.length, so a longer array is only partly coloured.
		  for(int i = 0; i < size; i++) {
			   // The mask is tested before locate, so a masked entry never reaches locate,
			   // whatever the values array holds at that position.
			   if(handleNulls && nullMask.getNull(i)) {
					markNull(i);
			   } else if(locateDouble((double) values[i], i, sampleColors, resultColors)) {
					// index and fraction are fields written by the locate call just above, so this
					// read must stay after that call. Because the per-entry result travels through
					// shared fields, one mapper must not run two of these loops at the same time.
					// keyColors must hold an entry at index + 1, so locate may report true only
					// when a colour stop follows the lower one.
					resultColors[i] = blendHueIncreasing(fraction, keyColors[index], keyColors[index + 1]);
			   }
		  }
	 }
 
	 /**
	  * Same loop as interpolateHsvClockwise(short[]); only the blend call differs. The shorts are
	  * still located as signed doubles.
	  */
	 void interpolateHsvCounterclockwise(short[] values, Color[] keyColors, Color[] sampleColors, Color[] resultColors) {
		  boolean handleNulls = nullMask != null;
		  for(int i = 0; i < size; i++) {
			   if(handleNulls && nullMask.getNull(i)) {
					markNull(i);
			   } else if(locateDouble((double) values[i], i, sampleColors, resultColors)) {
					resultColors[i] = blendHueDecreasing(fraction, keyColors[index], keyColors[index + 1]);
			   }
		  }
	 }

	 /**
	  * Java bytes are signed, so each entry is located as a value from -128 to 127. For example,
	  * (byte)0xFF is located as -1.0, not 255.0.
	  */
	 void interpolateRgb(byte[] values, Color[] keyColors, Color[] sampleColors, Color[] resultColors) {
		  boolean handleNulls = nullMask != null;
		  for(int i = 0; i < size; i++) {
			   if(handleNulls && nullMask.getNull(i)) {
					markNull(i);
			   } else if(locateDouble((double) values[i], i, sampleColors, resultColors)) {
					resultColors[i] = blendRgb(fraction, keyColors[index], keyColors[index + 1]);
			   }
		  }
	 }
	 
	 /**
	  * Same loop as interpolateRgb(byte[]), with the same signed reading of each byte; only the
	  * blend call differs.
	  */
	 void interpolateHsvShortest(byte[] values, Color[] keyColors, Color[] sampleColors, Color[] resultColors) {
		  boolean handleNulls = nullMask != null;
		  for(int i = 0; i < size; i++) {
			   if(handleNulls && nullMask.getNull(i)) {
					markNull(i);
			   } else if(locateDouble((double) values[i], i, sampleColors, resultColors)) {
					resultColors[i] = blendHueWrapLong(fraction, keyColors[index], keyColors[index + 1]);
			   }
		  }
	 }
	 
	 /**
	  * Same loop as interpolateRgb(byte[]), with the same signed reading of each byte; only the
	  * blend call differs.
	  */
	 void interpolateHsvLongest(byte[] values, Color[] keyColors, Color[] sampleColors, Color[] resultColors) {
		  boolean handleNulls = nullMask != null;
		  for(int i = 0; i < size; i++) {
			   if(handleNulls && nullMask.getNull(i)) {
					markNull(i);
			   } else if(locateDouble((double) values[i], i, sampleColors, resultColors)) {
					resultColors[i] = blendHueWrapShort(fraction, keyColors[index], keyColors[index + 1]);
			   }
		  }
	 }

	 /**
	  * Byte loop for the clockwise mode. Entries are signed, as in interpolateRgb(byte[]).
	  */
	 void interpolateHsvClockwise(byte[] values, Color[] keyColors, Color[] sampleColors, Color[] resultColors) {
		  boolean handleNulls = nullMask != null;
		  for(int i = 0; i < size; i++) {
			   if(handleNulls && nullMask.getNull(i)) {
					markNull(i);
			   } else if(locateDouble((double) values[i], i, sampleColors, resultColors)) {
					resultColors[i] = blendHueIncreasing(fraction, keyColors[index], keyColors[index + 1]);
			   }
		  }
	 }
	 
	 /**
	  * Byte loop for the counterclockwise mode. Entries are signed, as in interpolateRgb(byte[]).
	  */
	 void interpolateHsvCounterclockwise(byte[] values, Color[] keyColors, Color[] sampleColors, Color[] resultColors) {
		  boolean handleNulls = nullMask != null;
		  for(int i = 0; i < size; i++) {
			   if(handleNulls && nullMask.getNull(i)) {
					markNull(i);
			   } else if(locateDouble((double) values[i], i, sampleColors, resultColors)) {
					resultColors[i] = blendHueDecreasing(fraction, keyColors[index], keyColors[index + 1]);
			   }
		  }
	 }
	 
	 /**
	  * Because the null mask is checked first, a null Date at a masked index is never passed to
	  * locateDate. A null at an unmasked index is passed on.
	  */
	 void interpolateRgb(Date[] values, Color[] keyColors, Color[] sampleColors, Color[] resultColors) {
		  boolean handleNulls = nullMask != null;
		  for(int i = 0; i < size; i++) {
			   if(handleNulls && nullMask.getNull(i)) {
					markNull(i);
			   } else if(locateDate(values[i], i, sampleColors, resultColors)) {
					resultColors[i] = blendRgb(fraction, keyColors[index], keyColors[index + 1]);
			   }
		  }
	 }
	 
	 /**
	  * Same loop as interpolateRgb(Date[]), with the mask checked before locateDate; only the
	  * blend call differs.
	  */
	 void interpolateHsvShortest(Date[] values, Color[] keyColors, Color[] sampleColors, Color[] resultColors) {
		  boolean handleNulls = nullMask != null;
		  for(int i = 0; i < size; i++) {
			   if(handleNulls && nullMask.getNull(i)) {
					markNull(i);
			   } else if(locateDate(values[i], i, sampleColors, resultColors)) {
					resultColors[i] = blendHueWrapLong(fraction, keyColors[index], keyColors[index + 1]);
			   }
		  }
	 }
	 
	 /**
	  * Same loop as interpolateRgb(Date[]), with the mask checked before locateDate; only the
	  * blend call differs.
	  */
	 void interpolateHsvLongest(Date[] values, Color[] keyColors, Color[] sampleColors, Color[] resultColors) {
		  boolean handleNulls = nullMask != null;
		  for(int i = 0; i < size; i++) {
			   if(handleNulls && nullMask.getNull(i)) {
					markNull(i);
			   } else if(locateDate(values[i], i, sampleColors, resultColors)) {
					resultColors[i] = blendHueWrapShort(fraction, keyColors[index], keyColors[index + 1]);
			   }
		  }
	 }
	 
	 /**
	  * Date loop for the clockwise mode. It reads the double fraction field, not fractionDecimal.
	  */
	 void interpolateHsvClockwise(Date[] values, Color[] keyColors, Color[] sampleColors, Color[] resultColors) {
		  boolean handleNulls = nullMask != null;
		  for(int i = 0; i < size; i++) {
			   if(handleNulls && nullMask.getNull(i)) {
					markNull(i);
			   } else if(locateDate(values[i], i, sampleColors, resultColors)) {
					resultColors[i] = blendHueIncreasing(fraction, keyColors[index], keyColors[index + 1]);
			   }
		  }
	 }
	 
	 /**
	  * Date loop for the counterclockwise mode. It reads the double fraction field, not
	  * fractionDecimal.
	  */
	 void interpolateHsvCounterclockwise(Date[] values, Color[] keyColors, Color[] sampleColors, Color[] resultColors) {
		  boolean handleNulls = nullMask != null;
		  for(int i = 0; i < size; i++) {
			   if(handleNulls && nullMask.getNull(i)) {
					markNull(i);
			   } else if(locateDate(values[i], i, sampleColors, resultColors)) {
					resultColors[i] = blendHueDecreasing(fraction, keyColors[index], keyColors[index + 1]);
			   }
		  }
	 }
	 
	 /**
	  * locateDecimal works in BigDecimal and leaves its fraction in fractionDecimal. That fraction
	  * becomes a double only at blend time, so precision is lost once, after the stop has been
	  * chosen.
	  */
	 void interpolateRgb(BigDecimal[] values, Color[] keyColors, Color[] sampleColors, Color[] resultColors) {
		  boolean handleNulls = nullMask != null;
		  for(int i = 0; i < size; i++) {
			   if(handleNulls && nullMask.getNull(i)) {
					markNull(i);
			   } else if(locateDecimal(values[i], i, sampleColors, resultColors)) {
					resultColors[i] = blendRgb(fractionDecimal.doubleValue(), keyColors[index], keyColors[index + 1]);
			   }
		  }
	 }

	 /**
	  * Same loop as interpolateRgb(BigDecimal[]); fractionDecimal is turned into a double only
	  * when blending.
	  */
	 void interpolateHsvShortest(BigDecimal[] values, Color[] keyColors, Color[] sampleColors, Color[] resultColors) {
		  boolean handleNulls = nullMask != null;
		  for(int i = 0; i < size; i++) {
			   if(handleNulls && nullMask.getNull(i)) {
					markNull(i);
			   } else if(locateDecimal(values[i], i, sampleColors, resultColors)) {
					resultColors[i] = blendHueWrapLong(fractionDecimal.doubleValue(), keyColors[index], keyColors[index + 1]);
			   }
		  }
	 }
	 
	 /**
	  * Same loop as interpolateRgb(BigDecimal[]); fractionDecimal is turned into a double only
	  * when blending.
	  */
	 void interpolateHsvLongest(BigDecimal[] values, Color[] keyColors, Color[] sampleColors, Color[] resultColors) {
		  boolean handleNulls = nullMask != null;
		  for(int i = 0; i < size; i++) {
			   if(handleNulls && nullMask.getNull(i)) {
					markNull(i);
			   } else if(locateDecimal(values[i], i, sampleColors, resultColors)) {
					resultColors[i] = blendHueWrapShort(fractionDecimal.doubleValue(), keyColors[index], keyColors[index + 1]);
			   }
		  }
	 }

	 /**
	  * BigDecimal loop for the clockwise mode. It blends with fractionDecimal, not fraction.
	  */
	 void interpolateHsvClockwise(BigDecimal[] values, Color[] keyColors, Color[] sampleColors, Color[] resultColors) {
		  boolean handleNulls = nullMask != null;
		  for(int i = 0; i < size; i++) {
			   if(handleNulls && nullMask.getNull(i)) {
					markNull(i);
			   } else if(locateDecimal(values[i], i, sampleColors, resultColors)) {
					resultColors[i] = blendHueIncreasing(fractionDecimal.doubleValue(), keyColors[index], keyColors[index + 1]);
			   }
		  }
	 }
	 
	 /**
	  * BigDecimal loop for the counterclockwise mode. It blends with fractionDecimal, not
	  * fraction.
	  */
	 void interpolateHsvCounterclockwise(BigDecimal[] values, Color[] keyColors, Color[] sampleColors, Color[] resultColors) {
		  boolean handleNulls = nullMask != null;
		  for(int i = 0; i < size; i++) {
			   if(handleNulls && nullMask.getNull(i)) {
					markNull(i);
			   } else if(locateDecimal(values[i], i, sampleColors, resultColors)) {
					resultColors[i] = blendHueDecreasing(fractionDecimal.doubleValue(), keyColors[index], keyColors[index + 1]);
			   }
		  }
	 }
	 
	 /**
	  * Chooses a loop by the data map's colour interpolation mode, reading the mode again for each
	  * comparison. A mode equal to none of the five constants falls through every branch and
	  * leaves resultColors untouched.
	  */
	 void interpolateArray(double[] values, Color[] sampleColors, Color[] resultColors) {
		  if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.RGB) {
				// The RGB branch takes its stop colours from getDestinationValues. The HSV
				// branches take theirs from getDestinationColors.
				mapDoublesToRgb(values, (Color[])dataMap.getDestinationValues().getNativeArray(), sampleColors, resultColors);
		  } else {
				Color[] val = ((Color[])dataMap.getDestinationColors().getNativeArray());
				if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_SHORTEST) {
					 mapDoublesToWrapLong(values, val, sampleColors, resultColors);
				} else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_LONGEST) {
					 mapDoublesToWrapShort(values, val, sampleColors, resultColors);
				} else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_CLOCKWISE) {
					 mapDoublesToIncreasing(values, val, sampleColors, resultColors);
				} else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_COUNTERCLOCKWISE) {
					 mapDoublesToDecreasing(values, val, sampleColors, resultColors);
				}
		  }
	 }
	 
	 /**
	  * Same dispatch as interpolateArray(double[]), for a span given by its first and last values
	  * instead of a values array. An unmatched mode again writes nothing.
	  */
	 void interpolateRange(double first, double last, Color[] sampleColors, Color[] resultColors) {
		  if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.RGB) {
				interpolateDoubleRangeRgb(first, last, (Color[])dataMap.getDestinationValues().getNativeArray(), sampleColors, resultColors);
		  } else {
				Color[] val = ((Color[])dataMap.getDestinationColors().getNativeArray());
				if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_SHORTEST) {
					 interpolateDoubleRangeHsvShortest(first, last, val, sampleColors, resultColors);
				} else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_LONGEST) {
					 interpolateDoubleRangeHsvLongest(first, last, val, sampleColors, resultColors);
				} else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_CLOCKWISE) {
					 interpolateDoubleRangeHsvClockwise(first, last, val, sampleColors, resultColors);
				} else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_COUNTERCLOCKWISE) {
					 interpolateDoubleRangeHsvCounterclockwise(first, last, val, sampleColors, resultColors);
				}
		  }
	 }
	 
	 /**
	  * Float values go to the mapFloats methods by mode. An unmatched mode writes nothing.
	  */
	 void interpolateArray(float[] values, Color[] sampleColors, Color[] resultColors) {
		  if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.RGB) {
				mapFloatsToRgb(values, (Color[])dataMap.getDestinationValues().getNativeArray(), sampleColors, resultColors);
		  } else {
				Color[] val = ((Color[])dataMap.getDestinationColors().getNativeArray());
				if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_SHORTEST) {
					 mapFloatsToWrapLong(values, val, sampleColors, resultColors);
				} else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_LONGEST) {
					 mapFloatsToWrapShort(values, val, sampleColors, resultColors);
				} else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_CLOCKWISE) {
					 mapFloatsToIncreasing(values, val, sampleColors, resultColors);
				} else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_COUNTERCLOCKWISE) {
					 mapFloatsToDecreasing(values, val, sampleColors, resultColors);
				}
		  }
	 }
	 
	 /**
	  * Float span version of interpolateRange. An unmatched mode writes nothing.
	  */
	 void interpolateRange(float first, float last, Color[] sampleColors, Color[] resultColors) {
		  if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.RGB) {
				interpolateFloatRangeRgb(first, last, (Color[])dataMap.getDestinationValues().getNativeArray(), sampleColors, resultColors);
		  } else {
				Color[] val = ((Color[])dataMap.getDestinationColors().getNativeArray());
				if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_SHORTEST) {
					 interpolateFloatRangeHsvShortest(first, last, val, sampleColors, resultColors);
				} else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_LONGEST) {
					 interpolateFloatRangeHsvLongest(first, last, val, sampleColors, resultColors);
				} else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_CLOCKWISE) {
					 interpolateFloatRangeHsvClockwise(first, last, val, sampleColors, resultColors);
				} else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_COUNTERCLOCKWISE) {
					 interpolateFloatRangeHsvCounterclockwise(first, last, val, sampleColors, resultColors);
				}
		  }
	 }
	 
	 /**
	  * Long values go to the mapLongs methods by mode. An unmatched mode writes nothing.
	  */
	 void interpolateArray(long[] values, Color[] sampleColors, Color[] resultColors) {
		  if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.RGB) {
				mapLongsToRgb(values, (Color[])dataMap.getDestinationValues().getNativeArray(), sampleColors, resultColors);
		  } else {
				Color[] val = ((Color[])dataMap.getDestinationColors().getNativeArray());
				if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_SHORTEST) {
					 mapLongsToWrapLong(values, val, sampleColors, resultColors);
				} else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_LONGEST) {
					 mapLongsToWrapShort(values, val, sampleColors, resultColors);
				} else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_CLOCKWISE) {
					 mapLongsToIncreasing(values, val, sampleColors, resultColors);
				} else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_COUNTERCLOCKWISE) {
					 mapLongsToDecreasing(values, val, sampleColors, resultColors);
				}
		  }
	 }
	 
	 /**
	  * Long span version of interpolateRange. An unmatched mode writes nothing.
	  */
	 void interpolateRange(long first, long last, Color[] sampleColors, Color[] resultColors) {
		  if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.RGB) {
				interpolateLongRangeRgb(first, last, (Color[])dataMap.getDestinationValues().getNativeArray(), sampleColors, resultColors);
		  } else {
				Color[] val = ((Color[])dataMap.getDestinationColors().getNativeArray());
				if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_SHORTEST) {
					 interpolateLongRangeHsvShortest(first, last, val, sampleColors, resultColors);
				} else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_LONGEST) {
					 interpolateLongRangeHsvLongest(first, last, val, sampleColors, resultColors);
				} else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_CLOCKWISE) {
					 interpolateLongRangeHsvClockwise(first, last, val, sampleColors, resultColors);
				} else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_COUNTERCLOCKWISE) {
					 interpolateLongRangeHsvCounterclockwise(first, last, val, sampleColors, resultColors);
				}
		  }
	 }
	 
	 /**
	  * Int values go to the mapInts methods by mode. An unmatched mode writes nothing.
	  */
	 void interpolateArray(int[] values, Color[] sampleColors, Color[] resultColors) {
		  if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.RGB) {
				mapIntsToRgb(values, (Color[])dataMap.getDestinationValues().getNativeArray(), sampleColors, resultColors);
		  } else {
				Color[] val = ((Color[])dataMap.getDestinationColors().getNativeArray());
				if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_SHORTEST) {
					 mapIntsToWrapLong(values, val, sampleColors, resultColors);
				} else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_LONGEST) {
					 mapIntsToWrapShort(values, val, sampleColors, resultColors);
				} else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_CLOCKWISE) {
					 mapIntsToIncreasing(values, val, sampleColors, resultColors);
				} else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_COUNTERCLOCKWISE) {
					 mapIntsToDecreasing(values, val, sampleColors, resultColors);
				}
		  }
	 }
	 
	 /**
	  * Int span version of interpolateRange. An unmatched mode writes nothing.
	  */
	 void interpolateRange(int first, int last, Color[] sampleColors, Color[] resultColors) {
		  if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.RGB) {
				interpolateIntRangeRgb(first, last, (Color[])dataMap.getDestinationValues().getNativeArray(), sampleColors, resultColors);
		  } else {
				Color[] val = ((Color[])dataMap.getDestinationColors().getNativeArray());
				if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_SHORTEST) {
					 interpolateIntRangeHsvShortest(first, last, val, sampleColors, resultColors);
				} else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_LONGEST) {
					 interpolateIntRangeHsvLongest(first, last, val, sampleColors, resultColors);
				} else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_CLOCKWISE) {
					 interpolateIntRangeHsvClockwise(first, last, val, sampleColors, resultColors);
				} else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_COUNTERCLOCKWISE) {
					 interpolateIntRangeHsvCounterclockwise(first, last, val, sampleColors, resultColors);
				}
		  }
	 }
	 
	 /**
	  * The two directional HSV modes run the short loops in this class. The other modes go to the
	  * mapShorts methods.
	  */
	 void interpolateArray(short[] values, Color[] sampleColors, Color[] resultColors) {
		  if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.RGB) {
				mapShortsToRgb(values, (Color[])dataMap.getDestinationValues().getNativeArray(), sampleColors, resultColors);
		  } else {
				Color[] val = ((Color[])dataMap.getDestinationColors().getNativeArray());
				if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_SHORTEST) {
					 mapShortsToWrapLong(values, val, sampleColors, resultColors);
				} else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_LONGEST) {
					 mapShortsToWrapShort(values, val, sampleColors, resultColors);
				} else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_CLOCKWISE) {
					 interpolateHsvClockwise(values, val, sampleColors, resultColors);
				} else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_COUNTERCLOCKWISE) {
					 interpolateHsvCounterclockwise(values, val, sampleColors, resultColors);
				}
		  }
	 }
	 
	 /**
	  * Short span version of interpolateRange. An unmatched mode writes nothing.
	  */
	 void interpolateRange(short first, short last, Color[] sampleColors, Color[] resultColors) {
		  if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.RGB) {
				interpolateShortRangeRgb(first, last, (Color[])dataMap.getDestinationValues().getNativeArray(), sampleColors, resultColors);
		  } else {
				Color[] val = ((Color[])dataMap.getDestinationColors().getNativeArray());
				if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_SHORTEST) {
					 interpolateShortRangeHsvShortest(first, last, val, sampleColors, resultColors);
				} else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_LONGEST) {
					 interpolateShortRangeHsvLongest(first, last, val, sampleColors, resultColors);
				} else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_CLOCKWISE) {
					 interpolateShortRangeHsvClockwise(first, last, val, sampleColors, resultColors);
				} else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_COUNTERCLOCKWISE) {
					 interpolateShortRangeHsvCounterclockwise(first, last, val, sampleColors, resultColors);
				}
		  }
	 }
	 
	 /**
	  * All five byte modes run the loops in this class, and each one locates the entries as signed
	  * values.
	  */
	 void interpolateArray(byte[] values, Color[] sampleColors, Color[] resultColors) {
		  if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.RGB) {
				interpolateRgb(values, (Color[])dataMap.getDestinationValues().getNativeArray(), sampleColors, resultColors);
		  } else {
				Color[] val = ((Color[])dataMap.getDestinationColors().getNativeArray());
				if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_SHORTEST) {
					 interpolateHsvShortest(values, val, sampleColors, resultColors);
				} else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_LONGEST) {
					 interpolateHsvLongest(values, val, sampleColors, resultColors);
				} else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_CLOCKWISE) {
					 interpolateHsvClockwise(values, val, sampleColors, resultColors);
				} else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_COUNTERCLOCKWISE) {
					 interpolateHsvCounterclockwise(values, val, sampleColors, resultColors);
				}
		  }
	 }
	 
	 /**
	  * Byte span version of interpolateRange. An unmatched mode writes nothing.
	  */
	 void interpolateRange(byte first, byte last, Color[] sampleColors, Color[] resultColors) {
		  if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.RGB) {
				interpolateByteRangeRgb(first, last, (Color[])dataMap.getDestinationValues().getNativeArray(), sampleColors, resultColors);
		  } else {
				Color[] val = ((Color[])dataMap.getDestinationColors().getNativeArray());
				if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_SHORTEST) {
					 interpolateByteRangeHsvShortest(first, last, val, sampleColors, resultColors);
				} else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_LONGEST) {
					 interpolateByteRangeHsvLongest(first, last, val, sampleColors, resultColors);
				} else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_CLOCKWISE) {
					 interpolateByteRangeHsvClockwise(first, last, val, sampleColors, resultColors);
				} else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_COUNTERCLOCKWISE) {
					 interpolateByteRangeHsvCounterclockwise(first, last, val, sampleColors, resultColors);
				}
		  }
	 }
	 
	 /**
	  * All five Date modes run the loops in this class through locateDate.
	  */
	 void interpolateArray(Date[] values, Color[] sampleColors, Color[] resultColors) {
		  if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.RGB) {
				interpolateRgb(values, (Color[])dataMap.getDestinationValues().getNativeArray(), sampleColors, resultColors);
		  } else {
				Color[] val = ((Color[])dataMap.getDestinationColors().getNativeArray());
				if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_SHORTEST) {
					 interpolateHsvShortest(values, val, sampleColors, resultColors);
				} else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_LONGEST) {
					 interpolateHsvLongest(values, val, sampleColors, resultColors);
				} else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_CLOCKWISE) {
					 interpolateHsvClockwise(values, val, sampleColors, resultColors);
				} else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_COUNTERCLOCKWISE) {
					 interpolateHsvCounterclockwise(values, val, sampleColors, resultColors);
				}
		  }
	 }
	 
	 /**
	  * Date span version of interpolateRange. An unmatched mode writes nothing.
	  */
	 void interpolateRange(Date first, Date last, Color[] sampleColors, Color[] resultColors) {
		  if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.RGB) {
				interpolateDateRangeRgb(first, last, (Color[])dataMap.getDestinationValues().getNativeArray(), sampleColors, resultColors);
		  } else {
				Color[] val = ((Color[])dataMap.getDestinationColors().getNativeArray());
				if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_SHORTEST) {
					 interpolateDateRangeHsvShortest(first, last, val, sampleColors, resultColors);
				} else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_LONGEST) {
					 interpolateDateRangeHsvLongest(first, last, val, sampleColors, resultColors);
				} else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_CLOCKWISE) {
					 interpolateDateRangeHsvClockwise(first, last, val, sampleColors, resultColors);
				} else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_COUNTERCLOCKWISE) {
					 interpolateDateRangeHsvCounterclockwise(first, last, val, sampleColors, resultColors);
				}
		  }
	 }
	 
	 /**
	  * All five BigDecimal modes run the loops in this class, which blend with the double form of
	  * fractionDecimal.
	  */
	 void interpolateArray(BigDecimal[] values, Color[] sampleColors, Color[] resultColors) {
		  if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.RGB) {
				interpolateRgb(values, (Color[])dataMap.getDestinationValues().getNativeArray(), sampleColors, resultColors);
		  } else {
				Color[] val = ((Color[])dataMap.getDestinationColors().getNativeArray());
				if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_SHORTEST) {
					 interpolateHsvShortest(values, val, sampleColors, resultColors);
				} else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_LONGEST) {
					 interpolateHsvLongest(values, val, sampleColors, resultColors);
				} else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_CLOCKWISE) {
					 interpolateHsvClockwise(values, val, sampleColors, resultColors);
				} else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_COUNTERCLOCKWISE) {
					 interpolateHsvCounterclockwise(values, val, sampleColors, resultColors);
				}
		  }
	 }
	 
	 /**
	  * BigDecimal span version of interpolateRange. An unmatched mode writes nothing.
	  */
	 void interpolateRange(BigDecimal first, BigDecimal last, Color[] sampleColors, Color[] resultColors) {
		  if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.RGB) {
				interpolateDecimalRangeRgb(first, last, (Color[])dataMap.getDestinationValues().getNativeArray(), sampleColors, resultColors);
		  } else {
				Color[] val = ((Color[])dataMap.getDestinationColors().getNativeArray());
				if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_SHORTEST) {
					 interpolateDecimalRangeHsvShortest(first, last, val, sampleColors, resultColors);
				} else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_LONGEST) {
					 interpolateDecimalRangeHsvLongest(first, last, val, sampleColors, resultColors);
				} else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_CLOCKWISE) {
					 interpolateDecimalRangeHsvClockwise(first, last, val, sampleColors, resultColors);
				} else if(dataMap.getColorInterpolation2() == ColorInterpolationEnum.HSV_COUNTERCLOCKWISE) {
					 interpolateDecimalRangeHsvCounterclockwise(first, last, val, sampleColors, resultColors);
				}
		  }
	 }
}
