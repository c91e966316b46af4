package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.util.Common;
import java.math.BigDecimal;
import java.util.Date;

/** Takes an input data set and a range value and produces an output data
 * set which consists of the input data linearly interpolated into the range.
*/

public class LinearMapper
{
	private LinearDataMap.DataMap dataMap;
	/**
	 * When null, no input position is treated as masked.
	 */
	NullMask nullMask;
	/**
	 * The number of positions every method processes. Inputs and hit must hold at least this many.
	 */
	int count2;
	// interpolation position between range[index] and range[index+1]
	double fraction;
	/**
	 * The lower of the two range positions bracketing the current value. It is always read
	 * together with index+1.
	 */
	int index;
	/**
	 * The interpolation weight used by the BigDecimal paths in place of fraction.
	 */
	BigDecimal fractionDecimal;

	//************************
	//Input interpolation methods
	//************************

	
	void interpolateIntsIntoLongs(int[] in, long[] range, long[] breaks, long[] hit)
	{
		// nullMask is tested once per call, and when it is null no position counts as masked.
		// Masked positions go to markNull and skip locate, so in[i] is never read for them and an
		// earlier element's index and fraction are never applied. The loop runs to count2, not
		// in.length, so in and hit need at least count2 elements.
		boolean checkNull = (nullMask!=null);
		
		for (int i=0; i<count2; i++)
		{
			if(checkNull && nullMask.getNull(i))
			{
				markNull(i);
				continue;
			}

			// index and fraction are read only when locateDouble returns true. hit[i] then becomes
			// range[index] plus fraction of the gap to range[index+1], so index+1 must be a valid
			// range position. When it returns false, hit[i] is not written here.
			if(locateDouble(in[i],i, breaks,hit))
				hit[i] = (long)(range[index] + fraction*(range[index+1]-range[index]));
		}
	}
	void interpolateIntsIntoInts(int[] in, int[] range, int[] breaks, int[] hit)
	{
		boolean checkNull = (nullMask!=null);

		for (int i=0; i<count2; i++)
		{
			if(checkNull && nullMask.getNull(i))
			{
				markNull(i);
				continue;
			}
			
			if(locateDouble(in[i],i, breaks,hit))
				hit[i] = (int)(range[index] + fraction*(range[index+1]-range[index]));
		}
	}
	/**
	 * Short operands are promoted to int before the subtraction, so the gap between two range
	 * entries cannot wrap.
	 */
	void interpolateIntsIntoShorts(int[] in, short[] range, short[] breaks, short[] hit)
	{
		boolean checkNull = (nullMask!=null);

		for (int i=0; i<count2; i++)
		{
			if(checkNull && nullMask.getNull(i))
			{
				markNull(i);
				continue;
			}
			
			if(locateDouble(in[i],i, breaks,hit))
				hit[i] = (short)(range[index] + fraction*(range[index+1]-range[index]));
		}
	}
	/**
	 * The sum is formed in double and the cast truncates toward zero. A range of 10 to 20 at
	 * fraction 0.25 gives 12.5 and stores 12, and -10 to -20 gives -12.5 and stores -12. Byte
	 * operands are promoted to int before the subtraction, so the gap itself cannot wrap.
	 */
	void interpolateIntsIntoBytes(int[] in, byte[] range, byte[] breaks, byte[] hit)
	{
		boolean checkNull = (nullMask!=null);

		for (int i=0; i<count2; i++)
		{
			if(checkNull && nullMask.getNull(i))
			{
				markNull(i);
				continue;
			}
			
			if(locateDouble(in[i],i, breaks,hit))
				hit[i] = (byte)(range[index] + fraction*(range[index+1]-range[index]));
		}
	}
	void interpolateShortsIntoLongs(short[] in, long[] range, long[] breaks, long[] hit)
	{
		boolean checkNull = (nullMask!=null);

		for (int i=0; i<count2; i++)
		{
			if(checkNull && nullMask.getNull(i))
			{
				markNull(i);
				continue;
			}
			
			if(locateDouble(in[i],i, breaks,hit))
				hit[i] = (long)(range[index] + fraction*(range[index+1]-range[index]));
		}
	}
	void interpolateShortsIntoInts(short[] in, int[] range, int[] breaks, int[] hit)
	{
		boolean checkNull = (nullMask!=null);

		for (int i=0; i<count2; i++)
		{
			if(checkNull && nullMask.getNull(i))
			{
				markNull(i);
				continue;
			}
			
			if(locateDouble(in[i],i, breaks,hit))
				hit[i] = (int)(range[index] + fraction*(range[index+1]-range[index]));
		}
	}
	void interpolateShortsIntoShorts(short[] in, short[] range, short[] breaks, short[] hit)
	{
		boolean checkNull = (nullMask!=null);

		for (int i=0; i<count2; i++)
		{
			if(checkNull && nullMask.getNull(i))
			{
				markNull(i);
				continue;
			}
			
			if(locateDouble(in[i],i, breaks,hit))
				hit[i] = (short)(range[index] + fraction*(range[index+1]-range[index]));
		}
	}
	void interpolateShortsIntoBytes(short[] in, byte[] range, byte[] breaks, byte[] hit)
	{
		boolean checkNull = (nullMask!=null);

		for (int i=0; i<count2; i++)
		{
			if(checkNull && nullMask.getNull(i))
			{
				markNull(i);
				continue;
			}
			
			if(locateDouble(in[i],i, breaks,hit))
				hit[i] = (byte)(range[index] + fraction*(range[index+1]-range[index]));
		}
	}
	void interpolateBytesIntoLongs(byte[] in, long[] range, long[] breaks, long[] hit)
	{
		boolean checkNull = (nullMask!=null);

		for (int i=0; i<count2; i++)
		{
			if(checkNull && nullMask.getNull(i))
			{
				markNull(i);
				continue;
			}
			
			if(locateDouble(in[i],i, breaks,hit))
				hit[i] = (long)(range[index] + fraction*(range[index+1]-range[index]));
		}
	}
	void interpolateBytesIntoInts(byte[] in, int[] range, int[] breaks, int[] hit)
	{
		boolean checkNull = (nullMask!=null);

		for (int i=0; i<count2; i++)
		{
			if(checkNull && nullMask.getNull(i))
			{
				markNull(i);
				continue;
			}
			
			if(locateDouble(in[i],i, breaks,hit))
				hit[i] = (int)(range[index] + fraction*(range[index+1]-range[index]));
		}
	}
	void interpolateBytesIntoShorts(byte[] in, short[] range, short[] breaks, short[] hit)
	{
		boolean checkNull = (nullMask!=null);

		for (int i=0; i<count2; i++)
		{
			if(checkNull && nullMask.getNull(i))
			{
				markNull(i);
				continue;
			}
			
			if(locateDouble(in[i],i, breaks,hit))
				hit[i] = (short)(range[index] + fraction*(range[index+1]-range[index]));
		}
	}
	void interpolateBytesIntoBytes(byte[] in, byte[] range, byte[] breaks, byte[] hit)
	{
		boolean checkNull = (nullMask!=null);

		for (int i=0; i<count2; i++)
		{
			if(checkNull && nullMask.getNull(i))
			{
				markNull(i);
				continue;
			}
			
			if(locateDouble(in[i],i, breaks,hit))
				hit[i] = (byte)(range[index] + fraction*(range[index+1]-range[index]));
		}
	}
	void interpolateDatesIntoLongs(Date[] in, long[] range, long[] breaks, long[] hit)
	{
		boolean checkNull = (nullMask!=null);

		for (int i=0; i<count2; i++)
		{
			if(checkNull && nullMask.getNull(i))
			{
				markNull(i);
				continue;
			}
			
			// Date inputs are located with locateDate but weighted by fraction, like the numeric
			// inputs.
			if(locateDate(in[i],i, breaks,hit))
				hit[i] = (long)(range[index] + fraction*(range[index+1]-range[index]));
		}
	}
	void interpolateDatesIntoInts(Date[] in, int[] range, int[] breaks, int[] hit)
	{
		boolean checkNull = (nullMask!=null);

		for (int i=0; i<count2; i++)
		{
			if(checkNull && nullMask.getNull(i))
			{
				markNull(i);
				continue;
			}
			
			if(locateDate(in[i],i, breaks,hit))
				hit[i] = (int)(range[index] + fraction*(range[index+1]-range[index]));
		}
	}
	void interpolateDatesIntoShorts(Date[] in, short[] range, short[] breaks, short[] hit)
	{
		boolean checkNull = (nullMask!=null);

		for (int i=0; i<count2; i++)
		{
			if(checkNull && nullMask.getNull(i))
			{
				markNull(i);
				continue;
			}
			
			if(locateDate(in[i],i, breaks,hit))
				hit[i] = (short)(range[index] + fraction*(range[index+1]-range[index]));
		}
	}
	//Date to byte
	void interpolateDatesIntoBytes(Date[] in, byte[] range, byte[] breaks, byte[] hit)
	{
		boolean checkNull = (nullMask!=null);

		for (int i=0; i<count2; i++)
		{
			if(checkNull && nullMask.getNull(i))
			{
				markNull(i);
				continue;
			}
			
			if(locateDate(in[i],i, breaks,hit))
				hit[i] = (byte)(range[index] + fraction*(range[index+1]-range[index]));
		}
	}

	//BigDecimal to long
	void interpolateBigDecimalsIntoLongs(BigDecimal[] in, long[] range, long[] breaks, long[] hit)
	{
		boolean checkNull = (nullMask!=null);

		for (int i=0; i<count2; i++)
		{
			if(checkNull && nullMask.getNull(i))
			{
				markNull(i);
				continue;
			}

			// BigDecimal inputs take their weight from fractionDecimal rather than fraction. It is
			// converted to double before it scales the gap, so the result has double precision,
			// not decimal precision.
			if(locateDecimal(in[i],i, breaks,hit))
				hit[i] = (long)(range[index] + fractionDecimal.doubleValue()*(range[index+1]-range[index]));
		}
	}

	//BigDecimal to int
	void interpolateBigDecimalsIntoInts(BigDecimal[] in, int[] range, int[] breaks, int[] hit)
	{
		boolean checkNull = (nullMask!=null);

		for (int i=0; i<count2; i++)
		{
			if(checkNull && nullMask.getNull(i))
			{
				markNull(i);
				continue;
			}

			if(locateDecimal(in[i],i, breaks,hit))
				hit[i] = (int)(range[index] + fractionDecimal.doubleValue()*(range[index+1]-range[index]));
		}
	}

	//BigDecimal to Short
	void interpolateBigDecimalsIntoShorts(BigDecimal[] in, short[] range, short[] breaks, short[] hit)
	{
		boolean checkNull = (nullMask!=null);

		for (int i=0; i<count2; i++)
		{
			if(checkNull && nullMask.getNull(i))
			{
				markNull(i);
				continue;
			}

			if(locateDecimal(in[i],i, breaks,hit))
				hit[i] = (short)(range[index] + fractionDecimal.doubleValue()*(range[index+1]-range[index]));
		}
	}

	// BigDecimal to Bytes
	void interpolateBigDecimalsIntoBytes(BigDecimal[] in, byte[] range, byte[] breaks, byte[] hit)
	{
		boolean checkNull = (nullMask!=null);

		for (int i=0; i<count2; i++)
		{
			if(checkNull && nullMask.getNull(i))
			{
				markNull(i);
				continue;
			}

			if(locateDecimal(in[i],i, breaks,hit))
				hit[i] = (byte)(range[index] + fractionDecimal.doubleValue()*(range[index+1]-range[index]));
		}
	}


////////////////////////////////////

	void interpolateDoubleRangeIntoLongs(double start, double end, long[] range, long[] breaks, long[] hit)
	{
		// Range generators never consult nullMask, so every position from 0 to count2-1 is
		// located.
		double nextIn = start;
		// The step spreads end - start over count2 samples, and the last sample is start +
		// (count2-1)*step, so end is never reached. For example, 0 to 10 over 5 gives 0, 2, 4, 6,
		// 8. With count2 zero the division yields infinity or NaN, but the loop body never runs.
		double inStep = (end-start)/count2;

		for (int i=0; i<count2; i++)
		{
			if(locateDouble(nextIn,i, breaks, hit))
				hit[i] = (long)(range[index] + fraction*(range[index+1]-range[index]));
			nextIn = nextIn + inStep;
		}
	}
	void interpolateDoubleRangeIntoInts(double start, double end, int[] range, int[] breaks, int[] hit)
	{
		double nextIn = start;
		double inStep = (end-start)/count2;

		for (int i=0; i<count2; i++)
		{
			if(locateDouble(nextIn,i, breaks, hit))
				hit[i] = (int)(range[index] + fraction*(range[index+1]-range[index]));
			nextIn = nextIn + inStep;
		}
	}
	void interpolateDoubleRangeIntoShorts(double start, double end, short[] range, short[] breaks, short[] hit)
	{
		double nextIn = start;
		double inStep = (end-start)/count2;

		for (int i=0; i<count2; i++)
		{
			if(locateDouble(nextIn,i, breaks, hit))
				hit[i] = (short)(range[index] + fraction*(range[index+1]-range[index]));
			nextIn = nextIn + inStep;
		}
	}
	void interpolateDoubleRangeIntoBytes(double start, double end, byte[] range, byte[] breaks, byte[] hit)
	{
		double nextIn = start;
		double inStep = (end-start)/count2;

		for (int i=0; i<count2; i++)
		{
			if(locateDouble(nextIn,i, breaks, hit))
				hit[i] = (byte)(range[index] + fraction*(range[index+1]-range[index]));
			nextIn = nextIn + inStep;
		}
	}
	void interpolateFloatRangeIntoLongs(float start, float end, long[] range, long[] breaks, long[] hit)
	{
		double nextIn = start;
		// end - start is subtracted in float before widening, so the step carries float precision
		// only.
		double inStep = (double)(end-start)/count2;

		for (int i=0; i<count2; i++)
		{
			if(locateDouble(nextIn,i, breaks, hit))
				hit[i] = (long)(range[index] + fraction*(range[index+1]-range[index]));
			nextIn = nextIn + inStep;
		}
	}
	void interpolateFloatRangeIntoInts(float start, float end, int[] range, int[] breaks, int[] hit)
	{
		double nextIn = start;
		double inStep = (double)(end-start)/count2;

		for (int i=0; i<count2; i++)
		{
			if(locateDouble(nextIn,i, breaks, hit))
				hit[i] = (int)(range[index] + fraction*(range[index+1]-range[index]));
			nextIn = nextIn + inStep;
		}
	}
	void interpolateFloatRangeIntoShorts(float start, float end, short[] range, short[] breaks, short[] hit)
	{
		double nextIn = start;
		double inStep = (double)(end-start)/count2;

		for (int i=0; i<count2; i++)
		{
			if(locateDouble(nextIn,i, breaks, hit))
				hit[i] = (short)(range[index] + fraction*(range[index+1]-range[index]));
			nextIn = nextIn + inStep;
		}
	}
	void interpolateFloatRangeIntoBytes(float start, float end, byte[] range, byte[] breaks, byte[] hit)
	{
		double nextIn = start;
		double inStep = (double)(end-start)/count2;

		for (int i=0; i<count2; i++)
		{
			if(locateDouble(nextIn,i, breaks, hit))
				hit[i] = (byte)(range[index] + fraction*(range[index+1]-range[index]));
			nextIn = nextIn + inStep;
		}
	}
	void interpolateLongRangeIntoLongs(long start, long end, long[] range, long[] breaks, long[] hit)
	{
		double nextIn = start;
		double inStep = (double)(end-start)/count2;

		for (int i=0; i<count2; i++)
		{
			if(locateDouble(nextIn,i, breaks, hit))
				hit[i] = (long)(range[index] + fraction*(range[index+1]-range[index]));
			nextIn = nextIn + inStep;
		}
	}
	void interpolateLongRangeIntoInts(long start, long end, int[] range, int[] breaks, int[] hit)
	{
		double nextIn = start;
		double inStep = (double)(end-start)/count2;

		for (int i=0; i<count2; i++)
		{
			if(locateDouble(nextIn,i, breaks, hit))
				hit[i] = (int)(range[index] + fraction*(range[index+1]-range[index]));
			nextIn = nextIn + inStep;
		}
	}
	void interpolateLongRangeIntoShorts(long start, long end, short[] range, short[] breaks, short[] hit)
	{
		double nextIn = start;
		double inStep = (double)(end-start)/count2;

		for (int i=0; i<count2; i++)
		{
			if(locateDouble(nextIn,i, breaks, hit))
				hit[i] = (short)(range[index] + fraction*(range[index+1]-range[index]));
			nextIn = nextIn + inStep;
		}
	}
	void interpolateLongRangeIntoBytes(long start, long end, byte[] range, byte[] breaks, byte[] hit)
	{
		double nextIn = start;
		double inStep = (double)(end-start)/count2;

		for (int i=0; i<count2; i++)
		{
			if(locateDouble(nextIn,i, breaks, hit))
				hit[i] = (byte)(range[index] + fraction*(range[index+1]-range[index]));
			nextIn = nextIn + inStep;
		}
	}
	void interpolateIntRangeIntoLongs(int start, int end, long[] range, long[] breaks, long[] hit)
	{
		double nextIn = start;
		double inStep = (double)(end-start)/count2;

		for (int i=0; i<count2; i++)
		{
			if(locateDouble(nextIn,i, breaks, hit))
				hit[i] = (long)(range[index] + fraction*(range[index+1]-range[index]));
			nextIn = nextIn + inStep;
		}
	}
	void interpolateIntRangeIntoInts(int start, int end, int[] range, int[] breaks, int[] hit)
	{
		double nextIn = start;
		double inStep = (double)(end-start)/count2;

		for (int i=0; i<count2; i++)
		{
			if(locateDouble(nextIn,i, breaks, hit))
				hit[i] = (int)(range[index] + fraction*(range[index+1]-range[index]));
			nextIn = nextIn + inStep;
		}
	}
	void interpolateIntRangeIntoShorts(int start, int end, short[] range, short[] breaks, short[] hit)
	{
		double nextIn = start;
		double inStep = (double)(end-start)/count2;

		for (int i=0; i<count2; i++)
		{
			if(locateDouble(nextIn,i, breaks, hit))
				hit[i] = (short)(range[index] + fraction*(range[index+1]-range[index]));
			nextIn = nextIn + inStep;
		}
	}
	void interpolateIntRangeIntoBytes(int start, int end, byte[] range, byte[] breaks, byte[] hit)
	{
		double nextIn = start;
		double inStep = (double)(end-start)/count2;

		for (int i=0; i<count2; i++)
		{
			if(locateDouble(nextIn,i, breaks, hit))
				hit[i] = (byte)(range[index] + fraction*(range[index+1]-range[index]));
			nextIn = nextIn + inStep;
		}
	}
	void interpolateShortRangeIntoLongs(short start, short end, long[] range, long[] breaks, long[] hit)
	{
		double nextIn = start;
		double inStep = (double)(end-start)/count2;

		for (int i=0; i<count2; i++)
		{
			if(locateDouble(nextIn,i, breaks, hit))
				hit[i] = (long)(range[index] + fraction*(range[index+1]-range[index]));
			nextIn = nextIn + inStep;
		}
	}
	void interpolateShortRangeIntoInts(short start, short end, int[] range, int[] breaks, int[] hit)
	{
		double nextIn = start;
		double inStep = (double)(end-start)/count2;

		for (int i=0; i<count2; i++)
		{
			if(locateDouble(nextIn,i, breaks, hit))
				hit[i] = (int)(range[index] + fraction*(range[index+1]-range[index]));
			nextIn = nextIn + inStep;
		}
	}
	void interpolateShortRangeIntoShorts(short start, short end, short[] range, short[] breaks, short[] hit)
	{
		double nextIn = start;
		double inStep = (double)(end-start)/count2;

		for (int i=0; i<count2; i++)
		{
			if(locateDouble(nextIn,i, breaks, hit))
				hit[i] = (short)(range[index] + fraction*(range[index+1]-range[index]));
			nextIn = nextIn + inStep;
		}
	}
	void interpolateShortRangeIntoBytes(short start, short end, byte[] range, byte[] breaks, byte[] hit)
	{
		double nextIn = start;
		double inStep = (double)(end-start)/count2;

		for (int i=0; i<count2; i++)
		{
			if(locateDouble(nextIn,i, breaks, hit))
				hit[i] = (byte)(range[index] + fraction*(range[index+1]-range[index]));
			nextIn = nextIn + inStep;
		}
	}
	void interpolateByteRangeIntoLongs(byte start, byte end, long[] range, long[] breaks, long[] hit)
	{
		double nextIn = start;
		double inStep = (double)(end-start)/count2;

		for (int i=0; i<count2; i++)
		{
			if(locateDouble(nextIn,i, breaks, hit))
				hit[i] = (long)(range[index] + fraction*(range[index+1]-range[index]));
			nextIn = nextIn + inStep;
		}
	}
	void interpolateByteRangeIntoInts(byte start, byte end, int[] range, int[] breaks, int[] hit)
	{
		double nextIn = start;
		double inStep = (double)(end-start)/count2;

		for (int i=0; i<count2; i++)
		{
			if(locateDouble(nextIn,i, breaks, hit))
				hit[i] = (int)(range[index] + fraction*(range[index+1]-range[index]));
			nextIn = nextIn + inStep;
		}
	}
	void interpolateByteRangeIntoShorts(byte start, byte end, short[] range, short[] breaks, short[] hit)
	{
		double nextIn = start;
		double inStep = (double)(end-start)/count2;

		for (int i=0; i<count2; i++)
		{
			if(locateDouble(nextIn,i, breaks, hit))
				hit[i] = (short)(range[index] + fraction*(range[index+1]-range[index]));
			nextIn = nextIn + inStep;
		}
	}
	void interpolateByteRangeIntoBytes(byte start, byte end, byte[] range, byte[] breaks, byte[] hit)
	{
		double nextIn = start;
		double inStep = (double)(end-start)/count2;

		for (int i=0; i<count2; i++)
		{
			if(locateDouble(nextIn,i, breaks, hit))
				hit[i] = (byte)(range[index] + fraction*(range[index+1]-range[index]));
			nextIn = nextIn + inStep;
		}
	}
	void interpolateDateRangeIntoLongs(Date start, Date end, long[] range, long[] breaks, long[] hit)
	{
		// start and end must be non-null because getTime() is called on both. Samples begin at
		// start and advance in count2 steps, so end itself is never produced.
		long nextIn = start.getTime();
		long inStep = end.getTime() - nextIn;
		double step = (double)inStep/count2;

		for (int i=0; i<count2; i++)
		{
			// A fresh Date is built for every sample from the current millisecond count.
			if(locateDate(new Date(nextIn),i, breaks, hit))
				hit[i] = (long)(range[index] + fraction*(range[index+1]-range[index]));
			// The compound assignment narrows nextIn + step back to long on every pass, so the
			// fractional millisecond is dropped each time. Ten milliseconds over count2 = 4 gives
			// a step of 2.5 and samples 0, 2, 4, 6 rather than 0, 2.5, 5, 7.5.
			nextIn += step;
		}
	}
	//BigDecimal Range into Long
	void interpolateBigDecimalRangeIntoLongs(BigDecimal start, BigDecimal end, long[] range, long[] breaks, long[] hit)
	{
		// count2 must be positive here. With zero the divisor is a BigDecimal zero and divide
		// throws ArithmeticException, whereas the double paths just skip the loop. The int count2
		// converts to double exactly, so the divisor has no rounding. For example, 0 to 1 over 3
		// gives a step of 0.333... to 28 places.
		BigDecimal nextIn = start;
		// scale 28, rounding mode 4 (half up)
		BigDecimal inStep = end.subtract(start).divide(new BigDecimal((double)count2), 28, 4);
		// This rounded step is added on every pass, so its rounding builds up over the count2
		// additions.
		inStep = Common.rescale(inStep);

		for (int i=0; i<count2; i++)
		{
			if(locateDecimal(nextIn,i, breaks, hit))
				hit[i] = (long)(range[index] + fractionDecimal.doubleValue()*(range[index+1]-range[index]));
			nextIn = nextIn.add(inStep);
		}
	}
	void interpolateDateRangeIntoInts(Date start, Date end, int[] range, int[] breaks, int[] hit)
	{
		long nextIn = start.getTime();
		long inStep = end.getTime() - nextIn;
		double step = (double)inStep/count2;

		for (int i=0; i<count2; i++)
		{
			if(locateDate(new Date(nextIn),i, breaks, hit))
				hit[i] = (int)(range[index] + fraction*(range[index+1]-range[index]));
			nextIn += step;
		}
	}
	//Int out
	void interpolateBigDecimalRangeIntoInts(BigDecimal start, BigDecimal end, int[] range, int[] breaks, int[] hit)
	{
		BigDecimal nextIn = start;
		BigDecimal inStep = end.subtract(start).divide(new BigDecimal((double)count2), 28, 4);
		inStep = Common.rescale(inStep);

		for (int i=0; i<count2; i++)
		{
			if(locateDecimal(nextIn,i, breaks, hit))
				hit[i] = (int)(range[index] + fractionDecimal.doubleValue()*(range[index+1]-range[index]));
			nextIn = nextIn.add(inStep);
		}
	}

	
	void interpolateDateRangeIntoShorts(Date start, Date end, short[] range, short[] breaks, short[] hit)
	{
		long nextIn = start.getTime();
		long inStep = end.getTime() - nextIn;
		double step = (double)inStep/count2;

		for (int i=0; i<count2; i++)
		{
			if(locateDate(new Date(nextIn),i, breaks, hit))
				hit[i] = (short)(range[index] + fraction*(range[index+1]-range[index]));
			nextIn += step;
		}
	}
	//Short out
	void interpolateBigDecimalRangeIntoShorts(BigDecimal start, BigDecimal end, short[] range, short[] breaks, short[] hit)
	{
		BigDecimal nextIn = start;
		BigDecimal inStep = end.subtract(start).divide(new BigDecimal((double)count2), 28, 4);
		inStep = Common.rescale(inStep);

		for (int i=0; i<count2; i++)
		{
			if(locateDecimal(nextIn,i, breaks, hit))
				hit[i] = (short)(range[index] + fractionDecimal.doubleValue()*(range[index+1]-range[index]));
			nextIn = nextIn.add(inStep);
		}
	}
	
	void interpolateDateRangeIntoBytes(Date start, Date end, byte[] range, byte[] breaks, byte[] hit)
	{
		long nextIn = start.getTime();
		long inStep = end.getTime() - nextIn;
		double step = (double)inStep/count2;

		for (int i=0; i<count2; i++)
		{
			if(locateDate(new Date(nextIn),i, breaks, hit))
				hit[i] = (byte)(range[index] + fraction*(range[index+1]-range[index]));
			nextIn += step;
		}
	}

}
