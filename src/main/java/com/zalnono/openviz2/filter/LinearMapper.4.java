package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.util.Common;
import java.math.BigDecimal;
import java.util.Date;

// Fills destination arrays by interpolating between mapped source values.
public class LinearMapper {
	/**
	 * The interpolation methods never read this field.
	 */
	private LinearDataMap.DataMap dataMap;

	/**
	 * A null mask means no slot is treated as null.
	 */
	NullMask nullMask;
    
	/**
	 * This is the number of destination slots to fill and the bound of every loop. times, when
	 * given, must have at least this many entries.
	 */
	int count2;
    /**
     * The mapDouble and mapDate callers read this right after a true result, so those calls must
     * leave it set for the current slot.
     */
    double fraction;
    /**
     * This is the lower of the two source entries blended for the current slot, read only after a
     * true map result.
     */
    int index;
    /**
     * The mapDecimal callers, and the Date range over BigDecimal values, read this instead of
     * fraction.
     */
    BigDecimal fractionDecimal;

	void interpolate(BigDecimal origin, BigDecimal delta, byte[] src,
						byte[] idest, byte[] ddest) {
		BigDecimal pos = origin;
		// scale 28, half-up rounding
		BigDecimal vector = Common.rescale(delta.subtract(origin).divide(
				new BigDecimal((double) count2), 28, 4));
		for (int i = 0; i < count2; i++) {
			if (mapDecimal(pos, i, idest, ddest)) {
				// The byte values are widened to double, so the blend is done in double before the
				// final narrowing.
				double val = (double) src[index];
				// Casting the double result to byte drops the fractional part toward zero. 1 + 0.5
				// * (2 - 1) = 1.5 stores 1, and -1 + 0.5 * (-2 - -1) = -1.5 stores -1.
				ddest[i] = (byte) (val + (fractionDecimal.doubleValue() * ((double) src[index+1] - val)));
			}
			pos = pos.add(vector);
		}
	}

	void interpolate(Date wstart, Date wend, BigDecimal[] source, BigDecimal[] idest, BigDecimal[] ddest) {
		long start = wstart.getTime();
		long end = wend.getTime();
		double interval = (double) (end - start) / (double) count2;
        // start is a long, so += turns start + interval back into whole milliseconds each step,
        // truncating toward zero. For example, a 10 ms window with count2 3 gives an interval of
        // 3.33 and samples at +0, +3 and +6 ms.
        for (int i = 0; i < count2; start += interval, i++)
            if (mapDate(new Date(start), i, idest, ddest)) {
            	BigDecimal val = source[index];
            	// This mapDate caller reads fractionDecimal rather than fraction, because the
            	// values being interpolated are BigDecimal.
            	ddest[i] = val.add(fractionDecimal.multiply(source[index+1].subtract(val)));
            }
	}

	void interpolate(double[] times, float[] source, float[] idest, float[] ddest) {
		// The test is done once because nullMask is not reassigned inside the loop. With no mask,
		// every slot below count2 is mapped.
		boolean doCheckNulls = (nullMask != null);
        for (int i = 0; i < count2; i++) {
            // The mask is indexed by destination slot i, the same index used for times. A slot
            // flagged null goes to markNull and skips mapping, so index and fraction are not read
            // for it.
            if (doCheckNulls && nullMask.getNull(i))
            	markNull(i);
            else
	            if (mapDouble(times[i], i, idest, ddest)) {
	            	double val = (double) source[index];
	                // In the float overloads the difference is taken in float and only then
	                // widened, while val is already a double. The double overloads subtract in
	                // double.
	                ddest[i] = (float) (val + (fraction * (source[index+1] - source[index])));
	            }
        }
	}

	void interpolate(double[] times, double[] source, double[] idest, double[] ddest) {
		boolean doCheckNulls = (nullMask != null);
        for (int i = 0; i < count2; i++) {
            if (doCheckNulls && nullMask.getNull(i))
            	markNull(i);
            else
	            if (mapDouble(times[i], i, idest, ddest)) {
	            	double val = source[index];
	                ddest[i] = val + (fraction * (source[index+1] - val));
	            }
        }
	}

	void interpolate(float[] times, float[] source, float[] idest, float[] ddest) {
		boolean doCheckNulls = (nullMask != null);
        for (int i = 0; i < count2; i++) {
            if (doCheckNulls && nullMask.getNull(i))
            	markNull(i);
            else
            if (mapDouble(times[i], i, idest, ddest)) {
            	double val = (double) source[index];
                ddest[i] = (float) (val + (fraction * (source[index+1] - source[index])));
            }
        }
	}

	void interpolate(float[] times, double[] source, double[] idest, double[] ddest) {
		boolean doCheckNulls = (nullMask != null);
        for (int i = 0; i < count2; i++) {
            if (doCheckNulls && nullMask.getNull(i))
            	markNull(i);
            else
            if (mapDouble(times[i], i, idest, ddest)) {
            	double val = source[index];
                ddest[i] = val + (fraction * (source[index+1] - val));
            }
        }
	}

	void interpolate(long[] times, float[] source, float[] idest, float[] ddest) {
		boolean doCheckNulls = (nullMask != null);
        for (int i = 0; i < count2; i++) {
            if (doCheckNulls && nullMask.getNull(i))
            	markNull(i);
            else
            if (mapDouble(times[i], i, idest, ddest)) {
            	double val = (double) source[index];
                ddest[i] = (float) (val + (fraction * (source[index+1] - source[index])));
            }
        }
	}

	void interpolate(long[] times, double[] source, double[] idest, double[] ddest) {
		boolean doCheckNulls = (nullMask != null);
        for (int i = 0; i < count2; i++) {
            if (doCheckNulls && nullMask.getNull(i))
            	markNull(i);
            else
            if (mapDouble(times[i], i, idest, ddest)) {
            	double val = source[index];
                ddest[i] = val + (fraction * (source[index+1] - val));
            }
        }
	}

	void interpolate(int[] times, float[] source, float[] idest, float[] ddest) {
		boolean doCheckNulls = (nullMask != null);
        for (int i = 0; i < count2; i++) {
            if (doCheckNulls && nullMask.getNull(i))
            	markNull(i);
            else
            if (mapDouble(times[i], i, idest, ddest)) {
            	double val = (double) source[index];
                ddest[i] = (float) (val + (fraction * (source[index+1] - source[index])));
            }
        }
	}

	void interpolate(int[] times, double[] source, double[] idest, double[] ddest) {
		boolean doCheckNulls = (nullMask != null);
        for (int i = 0; i < count2; i++) {
            if (doCheckNulls && nullMask.getNull(i))
            	markNull(i);
            else
            if (mapDouble(times[i], i, idest, ddest)) {
            	double val = source[index];
                ddest[i] = val + (fraction * (source[index+1] - val));
            }
        }
	}

	void interpolate(short[] times, float[] source, float[] idest, float[] ddest) {
		boolean doCheckNulls = (nullMask != null);
        for (int i = 0; i < count2; i++) {
            if (doCheckNulls && nullMask.getNull(i))
            	markNull(i);
            else
            if (mapDouble(times[i], i, idest, ddest)) {
            	double val = (double) source[index];
                ddest[i] = (float) (val + (fraction * (source[index+1] - source[index])));
            }
        }
	}

	void interpolate(short[] times, double[] source, double[] idest, double[] ddest) {
		boolean doCheckNulls = (nullMask != null);
        for (int i = 0; i < count2; i++) {
            if (doCheckNulls && nullMask.getNull(i))
            	markNull(i);
            else
            if (mapDouble(times[i], i, idest, ddest)) {
            	double val = source[index];
                ddest[i] = val + (fraction * (source[index+1] - val));
            }
        }
	}

	void interpolate(byte[] times, float[] source, float[] idest, float[] ddest) {
		boolean doCheckNulls = (nullMask != null);
        for (int i = 0; i < count2; i++) {
            if (doCheckNulls && nullMask.getNull(i))
            	markNull(i);
            else
            if (mapDouble(times[i], i, idest, ddest)) {
            	double val = (double) source[index];
                ddest[i] = (float) (val + (fraction * (source[index+1] - source[index])));
            }
        }
	}

	void interpolate(byte[] times, double[] source, double[] idest, double[] ddest) {
		boolean doCheckNulls = (nullMask != null);
        for (int i = 0; i < count2; i++) {
            if (doCheckNulls && nullMask.getNull(i))
            	markNull(i);
            else
            if (mapDouble(times[i], i, idest, ddest)) {
            	double val = source[index];
                ddest[i] = val + (fraction * (source[index+1] - val));
            }
        }
	}

	void interpolate(Date[] times, float[] source, float[] idest, float[] ddest) {
		boolean doCheckNulls = (nullMask != null);
        for (int i = 0; i < count2; i++) {
            if (doCheckNulls && nullMask.getNull(i))
            	markNull(i);
            else
            if (mapDate(times[i], i, idest, ddest)) {
            	double val = (double) source[index];
                ddest[i] = (float) (val + (fraction * (source[index+1] - source[index])));
            }
        }
	}

	void interpolate(Date[] times, double[] source, double[] idest, double[] ddest) {
		boolean doCheckNulls = (nullMask != null);
        for (int i = 0; i < count2; i++) {
            if (doCheckNulls && nullMask.getNull(i))
            	markNull(i);
            else
            if (mapDate(times[i], i, idest, ddest)) {
            	double val = source[index];
                ddest[i] = val + (fraction * (source[index+1] - val));
            }
        }
	}

	void interpolate(BigDecimal[] times, float[] source, float[] idest, float[] ddest) {
		boolean doCheckNulls = (nullMask != null);
        for (int i = 0; i < count2; i++) {
            if (doCheckNulls && nullMask.getNull(i))
            	markNull(i);
            else
            if (mapDecimal(times[i], i, idest, ddest)) {
            	double val = (double) source[index];
                // The BigDecimal fraction is converted to double, so the blend itself runs in
                // double precision.
                ddest[i] = (float) (val + (fractionDecimal.doubleValue() * (source[index+1] - source[index])));
            }
        }
	}

	void interpolate(BigDecimal[] times, double[] source, double[] idest, double[] ddest) {
		boolean doCheckNulls = (nullMask != null);
        for (int i = 0; i < count2; i++) {
            if (doCheckNulls && nullMask.getNull(i))
            	markNull(i);
            else
            if (mapDecimal(times[i], i, idest, ddest)) {
            	double val = source[index];
                ddest[i] = val + (fractionDecimal.doubleValue() * (source[index+1] - val));
            }
        }
	}

	void interpolate(double ostart, double oend, float[] source, float[] idest, float[] ddest) {
		double time = ostart;
		// Samples start at ostart and advance by (oend - ostart) / count2, so oend itself is never
		// sampled. For example, 0 to 10 with count2 4 maps 0, 2.5, 5 and 7.5. The range overloads
		// never consult nullMask, so every slot below count2 goes through mapDouble.
		double interval = (oend - ostart) / (double) count2;
        for (int i = 0; i < count2; time += interval, i++)
            if (mapDouble(time, i, idest, ddest)) {
            	double val = (double) source[index];
                ddest[i] = (float) (val + (fraction * (source[index+1] - source[index])));
            }
	}

	void interpolate(double ostart, double oend, double[] source, double[] idest, double[] ddest) {
		double time = ostart;
		double interval = (oend - ostart) / (double) count2;
        for (int i = 0; i < count2; time += interval, i++)
            if (mapDouble(time, i, idest, ddest)) {
            	double val = source[index];
                ddest[i] = val + (fraction * (source[index+1] - val));
            }
	}

	void interpolate(float ostart, float oend, float[] source, float[] idest, float[] ddest) {
		double time = (double) ostart;
		double interval = (double) (oend - ostart) / (double) count2;
        for (int i = 0; i < count2; time += interval, i++)
            if (mapDouble(time, i, idest, ddest)) {
            	double val = (double) source[index];
                ddest[i] = (float) (val + (fraction * (source[index+1] - source[index])));
            }
	}

	void interpolate(float ostart, float oend, double[] source, double[] idest, double[] ddest) {
		double time = (double) ostart;
		double interval = (double) (oend - ostart) / (double) count2;
        for (int i = 0; i < count2; time += interval, i++)
            if (mapDouble(time, i, idest, ddest)) {
            	double val = source[index];
                ddest[i] = val + (fraction * (source[index+1] - val));
            }
	}

	void interpolate(long ostart, long oend, float[] source, float[] idest, float[] ddest) {
		double time = (double) ostart;
		double interval = (double) (oend - ostart) / (double) count2;
        for (int i = 0; i < count2; time += interval, i++)
            if (mapDouble(time, i, idest, ddest)) {
            	double val = (double) source[index];
                ddest[i] = (float) (val + (fraction * (source[index+1] - source[index])));
            }
	}

	void interpolate(long ostart, long oend, double[] source, double[] idest, double[] ddest) {
		double time = (double) ostart;
		double interval = (double) (oend - ostart) / (double) count2;
        for (int i = 0; i < count2; time += interval, i++)
            if (mapDouble(time, i, idest, ddest)) {
            	double val = source[index];
                ddest[i] = val + (fraction * (source[index+1] - val));
            }
	}

	void interpolate(int ostart, int oend, float[] source, float[] idest, float[] ddest) {
		double time = (double) ostart;
		double interval = (double) (oend - ostart) / (double) count2;
        for (int i = 0; i < count2; time += interval, i++)
            if (mapDouble(time, i, idest, ddest)) {
            	double val = (double) source[index];
                ddest[i] = (float) (val + (fraction * (source[index+1] - source[index])));
            }
	}

	void interpolate(int ostart, int oend, double[] source, double[] idest, double[] ddest) {
		double time = (double) ostart;
		double interval = (double) (oend - ostart) / (double) count2;
        for (int i = 0; i < count2; time += interval, i++)
            if (mapDouble(time, i, idest, ddest)) {
            	double val = source[index];
                ddest[i] = val + (fraction * (source[index+1] - val));
            }
	}

	void interpolate(short ostart, short oend, float[] source, float[] idest, float[] ddest) {
		double time = (double) ostart;
		// The short and byte ends are widened to double before subtracting.
		double interval = ((double) oend - (double) ostart) / (double) count2;
        for (int i = 0; i < count2; time += interval, i++)
            if (mapDouble(time, i, idest, ddest)) {
            	double val = (double) source[index];
                ddest[i] = (float) (val + (fraction * (source[index+1] - source[index])));
            }
	}

	void interpolate(short ostart, short oend, double[] source, double[] idest, double[] ddest) {
		double time = (double) ostart;
		// The short and byte ends are widened to double before subtracting, as in the float
		// overload.
		double interval = ((double) oend - (double) ostart) / (double) count2;
        for (int i = 0; i < count2; time += interval, i++)
            if (mapDouble(time, i, idest, ddest)) {
            	double val = source[index];
                ddest[i] = val + (fraction * (source[index+1] - val));
            }
	}

	void interpolate(byte ostart, byte oend, float[] source, float[] idest, float[] ddest) {
		double time = (double) ostart;
		double interval = ((double) oend - (double) ostart) / (double) count2;
        for (int i = 0; i < count2; time += interval, i++)
            if (mapDouble(time, i, idest, ddest)) {
            	double val = (double) source[index];
                ddest[i] = (float) (val + (fraction * (source[index+1] - source[index])));
            }
	}

	void interpolate(byte ostart, byte oend, double[] source, double[] idest, double[] ddest) {
		double time = (double) ostart;
		double interval = ((double) oend - (double) ostart) / (double) count2;
        for (int i = 0; i < count2; time += interval, i++)
            if (mapDouble(time, i, idest, ddest)) {
            	double val = source[index];
                ddest[i] = val + (fraction * (source[index+1] - val));
            }
	}

	void interpolate(Date wstart, Date wend, float[] source, float[] idest, float[] ddest) {
		long start = wstart.getTime();
		long end = wend.getTime();
		double interval = (double) (end - start) / (double) count2;
        // As with the BigDecimal-valued Date range, each step is truncated back to a whole
        // millisecond.
        for (int i = 0; i < count2; start += interval, i++)
            if (mapDate(new Date(start), i, idest, ddest)) {
            	double val = (double) source[index];
                ddest[i] = (float) (val + (fraction * (source[index+1] - source[index])));
            }
	}

	void interpolate(Date wstart, Date wend, double[] source, double[] idest, double[] ddest) {
		long start = wstart.getTime();
		long end = wend.getTime();
		double interval = (double) (end - start) / (double) count2;
        // Each step is truncated back to a whole millisecond, as in the other Date range
        // overloads.
        for (int i = 0; i < count2; start += interval, i++)
            if (mapDate(new Date(start), i, idest, ddest)) {
            	double val = source[index];
                ddest[i] = val + (fraction * (source[index+1] - val));
            }
	}

	void interpolate(BigDecimal origin, BigDecimal delta, float[] source,
						float[] idest, float[] ddest) {
		BigDecimal pos = origin;
		// Rounding mode 4 is half-up at scale 28. With count2 zero the divide throws
		// ArithmeticException.
		BigDecimal vector = Common.rescale(delta.subtract(origin).divide(
				new BigDecimal((double) count2), 28, 4));
		for (int i = 0; i < count2; i++) {
			// The position is advanced only after mapping, so slot 0 is mapped at origin exactly.
			// Because BigDecimal addition is exact, slot i sits at origin + i * vector, and the
			// only rounding comes from vector itself.
			if (mapDecimal(pos, i, idest, ddest)) {
				double val = (double) source[index];
				ddest[i] = (float) (val + (fractionDecimal.doubleValue() * (source[index+1] - source[index])));
			}
			pos = pos.add(vector);
		}
	}

	void interpolate(BigDecimal origin, BigDecimal delta, double[] source,
						double[] idest, double[] ddest) {
		BigDecimal pos = origin;
		// This uses the same step as the float overload: scale 28, half-up, and it throws when
		// count2 is zero.
		BigDecimal vector = Common.rescale(delta.subtract(origin).divide(
				new BigDecimal((double) count2), 28, 4));
		for (int i = 0; i < count2; i++) {
			if (mapDecimal(pos, i, idest, ddest)) {
				double val = source[index];
				ddest[i] = val + (fractionDecimal.doubleValue() * (source[index+1] - val));
			}
			pos = pos.add(vector);
		}
	}

	void interpolate(double[] times, Date[] source, Date[] idest, Date[] ddest) {
		boolean doCheckNulls = (nullMask != null);
        for (int i = 0; i < count2; i++) {
            if (doCheckNulls && nullMask.getNull(i))
            	markNull(i);
            else
            if (mapDouble(times[i], i, idest, ddest)) {
                // The interpolated offset is cast to long, truncating toward zero. From 1000 to
                // 1003 ms with fraction 0.5 this gives 1001, not 1001.5. Every filled slot gets
                // its own new Date.
                long val = source[index].getTime();
                ddest[i] = new Date((long) (val + (fraction * (source[index+1].getTime() - val))));
            }
        }
	}

	void interpolate(float[] times, Date[] source, Date[] idest, Date[] ddest) {
		boolean doCheckNulls = (nullMask != null);
        for (int i = 0; i < count2; i++) {
            if (doCheckNulls && nullMask.getNull(i))
            	markNull(i);
            else
            if (mapDouble(times[i], i, idest, ddest)) {
                long val = source[index].getTime();
                ddest[i] = new Date((long) (val + (fraction * (source[index+1].getTime() - val))));
            }
        }
	}

	void interpolate(long[] times, Date[] source, Date[] idest, Date[] ddest) {
		boolean doCheckNulls = (nullMask != null);
        for (int i = 0; i < count2; i++) {
            if (doCheckNulls && nullMask.getNull(i))
            	markNull(i);
            else
            if (mapDouble(times[i], i, idest, ddest)) {
                long val = source[index].getTime();
                ddest[i] = new Date((long) (val + (fraction * (source[index+1].getTime() - val))));
            }
        }
	}

	void interpolate(int[] times, Date[] source, Date[] idest, Date[] ddest) {
		boolean doCheckNulls = (nullMask != null);
        for (int i = 0; i < count2; i++) {
            if (doCheckNulls && nullMask.getNull(i))
            	markNull(i);
            else
            if (mapDouble(times[i], i, idest, ddest)) {
                long val = source[index].getTime();
                ddest[i] = new Date((long) (val + (fraction * (source[index+1].getTime() - val))));
            }
        }
	}

	void interpolate(short[] times, Date[] source, Date[] idest, Date[] ddest) {
		boolean doCheckNulls = (nullMask != null);
        for (int i = 0; i < count2; i++) {
            if (doCheckNulls && nullMask.getNull(i))
            	markNull(i);
            else
            if (mapDouble(times[i], i, idest, ddest)) {
                long val = source[index].getTime();
                ddest[i] = new Date((long) (val + (fraction * (source[index+1].getTime() - val))));
            }
        }
	}

	void interpolate(byte[] times, Date[] source, Date[] idest, Date[] ddest) {
		boolean doCheckNulls = (nullMask != null);
        for (int i = 0; i < count2; i++) {
            if (doCheckNulls && nullMask.getNull(i))
            	markNull(i);
            else
            if (mapDouble(times[i], i, idest, ddest)) {
                long val = source[index].getTime();
                ddest[i] = new Date((long) (val + (fraction * (source[index+1].getTime() - val))));
            }
        }
	}

	/**
	 * For Date positions, mapDate selects index and fraction in place of mapDouble.
	 */
	void interpolate(Date[] times, Date[] source, Date[] idest, Date[] ddest) {
		boolean doCheckNulls = (nullMask != null);
        for (int i = 0; i < count2; i++) {
            if (doCheckNulls && nullMask.getNull(i))
            	markNull(i);
            else
            if (mapDate(times[i], i, idest, ddest)) {
                long val = source[index].getTime();
                ddest[i] = new Date((long) (val + (fraction * (source[index+1].getTime() - val))));
            }
        }
	}

	void interpolate(BigDecimal[] times, Date[] source, Date[] idest, Date[] ddest) {
		boolean doCheckNulls = (nullMask != null);
        for (int i = 0; i < count2; i++) {
            if (doCheckNulls && nullMask.getNull(i))
            	markNull(i);
            else
            if (mapDecimal(times[i], i, idest, ddest)) {
                long val = source[index].getTime();
                ddest[i] = new Date((long) (val + (fractionDecimal.doubleValue() * (source[index+1].getTime() - val))));
            }
        }
	}

	void interpolate(BigDecimal[] times, BigDecimal[] source, BigDecimal[] idest, BigDecimal[] ddest) {
		boolean doCheckNulls = (nullMask != null);
        for (int i = 0; i < count2; i++) {
            if (doCheckNulls && nullMask.getNull(i))
            	markNull(i);
            else
            if (mapDecimal(times[i], i, idest, ddest)) {
            	BigDecimal val = source[index];
            	// No rounding happens here. The product's scale is the sum of fractionDecimal's
            	// scale and the difference's scale, so the result's scale can exceed that of the
            	// source values.
            	ddest[i] = val.add(fractionDecimal.multiply(source[index+1].subtract(val)));
            }
        }
	}

	void interpolate(double ostart, double oend, Date[] source, Date[] idest, Date[] ddest) {
		double time = ostart;
		double interval = (oend - ostart) / (double) count2;
        for (int i = 0; i < count2; time += interval, i++)
            if (mapDouble(time, i, idest, ddest)) {
            	long val = source[index].getTime();
                ddest[i] = new Date((long) (val + (fraction * (source[index+1].getTime() - val))));
            }
	}

	void interpolate(float ostart, float oend, Date[] source, Date[] idest, Date[] ddest) {
		double time = (double) ostart;
		double interval = (double) (oend - ostart) / (double) count2;
        for (int i = 0; i < count2; time += interval, i++)
            if (mapDouble(time, i, idest, ddest)) {
            	long val = source[index].getTime();
                ddest[i] = new Date((long) (val + (fraction * (source[index+1].getTime() - val))));
            }
	}

	void interpolate(long ostart, long oend, Date[] source, Date[] idest, Date[] ddest) {
		double time = (double) ostart;
		double interval = (double) (oend - ostart) / (double) count2;
        for (int i = 0; i < count2; time += interval, i++)
            if (mapDouble(time, i, idest, ddest)) {
            	long val = source[index].getTime();
                ddest[i] = new Date((long) (val + (fraction * (source[index+1].getTime() - val))));
            }
	}

	void interpolate(int ostart, int oend, Date[] source, Date[] idest, Date[] ddest) {
		double time = (double) ostart;
		double interval = (double) (oend - ostart) / (double) count2;
        for (int i = 0; i < count2; time += interval, i++)
            if (mapDouble(time, i, idest, ddest)) {
            	long val = source[index].getTime();
                ddest[i] = new Date((long) (val + (fraction * (source[index+1].getTime() - val))));
            }
	}

	void interpolate(short ostart, short oend, Date[] source, Date[] idest, Date[] ddest) {
		double time = (double) ostart;
		double interval = ((double) oend - (double) ostart) / (double) count2;
        for (int i = 0; i < count2; time += interval, i++)
            if (mapDouble(time, i, idest, ddest)) {
            	long val = source[index].getTime();
                ddest[i] = new Date((long) (val + (fraction * (source[index+1].getTime() - val))));
            }
	}

}
