package com.zalnono.openviz2.filter;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Maps data values onto coordinates interpolated between control points. There is one overload per
 * value type: mapSamples* handle arrays of values, and mapSpan* step across a min..max range in
 * count2 equal increments. The 2 and 3 suffixes select PointFloat2 or PointFloat3 output.
 */
public class LinearMapper
{
    private LinearDataMap.DataMap dataMap;
    int count;
    double[] doubleKeys;
    int count2;
    /**
     * Set outside these methods and read after each locateDouble call, as the blend weight between
     * pts[index] and pts[index + 1]. Because these are shared per-instance fields, one instance
     * must not run two mappings at the same time.
     */
    double fraction;
    int index;

    /**
     * Dispatches on the data map's coordinate interpolation mode. SPHERICAL_SHORTEST and
     * SPHERICAL_LONGEST reach the same routine with the same arguments. Any other mode leaves
     * results untouched.
     */
    void mapSpan2(long min, long max, PointFloat2[] pts, PointFloat2[] ks, PointFloat2[] results)
    {
        // The mode is read again in each branch rather than once, so every comparison sees the
        // current value from dataMap.
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT)
            this.interpolateLinear2(min, max, pts, ks, results);
        else
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
            this.interpolateSpherical2(min, max, pts, ks, results);
        else
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            this.interpolateSpherical2(min, max, pts, ks, results);
    }

    void mapSamples3(long x[], PointFloat3[] pts, PointFloat3[] ks, PointFloat3[] results)
    {
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT)
            this.interpolateLongSegment3D(x, pts, ks, results);
        else
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
            this.interpolateLongPoint3D(x, pts, ks, results);
        else
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            this.interpolateLongPoint3D(x, pts, ks, results);
    }

    void mapSpan3(long min, long max, PointFloat3[] pts, PointFloat3[] ks, PointFloat3[] results)
    {
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT)
            this.interpolateLinear3(min, max, pts, ks, results);
        else
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
            this.interpolateSpherical3(min, max, pts, ks, results);
        else
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            this.interpolateSpherical3(min, max, pts, ks, results);
    }

    void mapSamples2(int x[], PointFloat2[] pts, PointFloat2[] ks, PointFloat2[] results)
    {
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT)
            this.interpolateIntSegment2D(x, pts, ks, results);
        else
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
            this.interpolateIntPoint2D(x, pts, ks, results);
        else
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            this.interpolateIntPoint2D(x, pts, ks, results);
    }

    void mapSpan2(int min, int max, PointFloat2[] pts, PointFloat2[] ks, PointFloat2[] results)
    {
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT)
            this.interpolateLinear2(min, max, pts, ks, results);
        else
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
            this.interpolateSpherical2(min, max, pts, ks, results);
        else
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            this.interpolateSpherical2(min, max, pts, ks, results);
    }

    void mapSamples3(int x[], PointFloat3[] pts, PointFloat3[] ks, PointFloat3[] results)
    {
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT)
            this.interpolateIntSegment3D(x, pts, ks, results);
        else
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
            this.interpolateIntPoint3D(x, pts, ks, results);
        else
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            this.interpolateIntPoint3D(x, pts, ks, results);
    }

    void mapSpan3(int min, int max, PointFloat3[] pts, PointFloat3[] ks, PointFloat3[] results)
    {
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT)
            this.interpolateLinear3(min, max, pts, ks, results);
        else
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
            this.interpolateSpherical3(min, max, pts, ks, results);
        else
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            this.interpolateSpherical3(min, max, pts, ks, results);
    }

    void mapSamples2(short x[], PointFloat2[] pts, PointFloat2[] ks, PointFloat2[] results)
    {
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT)
            this.interpolateShortSegment2D(x, pts, ks, results);
        else
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
            this.interpolateShortPoint2D(x, pts, ks, results);
        else
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            this.interpolateShortPoint2D(x, pts, ks, results);
    }

    void mapSpan2(short min, short max, PointFloat2[] pts, PointFloat2[] ks, PointFloat2[] results)
    {
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT)
            this.interpolateLinear2(min, max, pts, ks, results);
        else
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
            this.interpolateSpherical2(min, max, pts, ks, results);
        else
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            this.interpolateSpherical2(min, max, pts, ks, results);
    }

    void mapSamples3(short x[], PointFloat3[] pts, PointFloat3[] ks, PointFloat3[] results)
    {
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT)
            this.interpolateShortSegment3D(x, pts, ks, results);
        else
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
            this.interpolateShortPoint3D(x, pts, ks, results);
        else
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            this.interpolateShortPoint3D(x, pts, ks, results);
    }

    /**
     * The straight mode uses the shared short-range interpolateLinear3. Unlike the int and long
     * overloads, the spherical modes here go to prepareShortRangePoints3.
     */
    void mapSpan3(short min, short max, PointFloat3[] pts, PointFloat3[] ks, PointFloat3[] results)
    {
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT)
            this.interpolateLinear3(min, max, pts, ks, results);
        else
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
            this.prepareShortRangePoints3(min, max, pts, ks, results);
        else
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            this.prepareShortRangePoints3(min, max, pts, ks, results);
    }

    void mapSamples2(byte x[], PointFloat2[] pts, PointFloat2[] ks, PointFloat2[] results)
    {
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT)
            this.interpolateByteSegment2D(x, pts, ks, results);
        else
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
            this.interpolateBytePoint2D(x, pts, ks, results);
        else
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            this.interpolateBytePoint2D(x, pts, ks, results);
    }

    /**
     * For bytes, both the straight and the spherical modes use byte-specific routines instead of
     * the interpolateLinear2 and interpolateSpherical2 family.
     */
    void mapSpan2(byte min, byte max, PointFloat2[] pts, PointFloat2[] ks, PointFloat2[] results)
    {
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT)
            this.fillByteRangePoints2(min, max, pts, ks, results);
        else
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
            this.prepareByteRangePoints2(min, max, pts, ks, results);
        else
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            this.prepareByteRangePoints2(min, max, pts, ks, results);
    }

    void mapSamples3(byte x[], PointFloat3[] pts, PointFloat3[] ks, PointFloat3[] results)
    {
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT)
            this.interpolateByteSegment3D(x, pts, ks, results);
        else
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
            this.interpolateBytePoint3D(x, pts, ks, results);
        else
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            this.interpolateBytePoint3D(x, pts, ks, results);
    }

    void mapSpan3(byte min, byte max, PointFloat3[] pts, PointFloat3[] ks, PointFloat3[] results)
    {
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT)
            this.fillByteRangePoints3(min, max, pts, ks, results);
        else
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
            this.prepareByteRangePoints3(min, max, pts, ks, results);
        else
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            this.prepareByteRangePoints3(min, max, pts, ks, results);
    }

    void mapSamples2(Date x[], PointFloat2[] pts, PointFloat2[] ks, PointFloat2[] results)
    {
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT)
            this.interpolateDateSegment2D(x, pts, ks, results);
        else
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
            this.interpolateDatePoint2D(x, pts, ks, results);
        else
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            this.interpolateDatePoint2D(x, pts, ks, results);
    }

    /**
     * Date and BigDecimal ranges are handed to type-specific routines in every mode, because
     * neither type takes part in the primitive double arithmetic below.
     */
    void mapSpan2(Date min, Date max, PointFloat2[] pts, PointFloat2[] ks, PointFloat2[] results)
    {
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT)
            this.fillDateRangePoints2(min, max, pts, ks, results);
        else
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
            this.prepareDateRangePoints2(min, max, pts, ks, results);
        else
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            this.prepareDateRangePoints2(min, max, pts, ks, results);
    }

    void mapSamples3(Date x[], PointFloat3[] pts, PointFloat3[] ks, PointFloat3[] results)
    {
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT)
            this.interpolateDateSegment3D(x, pts, ks, results);
        else
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
            this.interpolateDatePoint3D(x, pts, ks, results);
        else
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            this.interpolateDatePoint3D(x, pts, ks, results);
    }

    void mapSpan3(Date min, Date max, PointFloat3[] pts, PointFloat3[] ks, PointFloat3[] results)
    {
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT)
            this.fillDateRangePoints3(min, max, pts, ks, results);
        else
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
            this.prepareDateRangePoints3(min, max, pts, ks, results);
        else
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            this.prepareDateRangePoints3(min, max, pts, ks, results);
    }

    void mapSamples2(BigDecimal x[], PointFloat2[] pts, PointFloat2[] ks, PointFloat2[] results)
    {
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT)
            this.interpolateDecimalSegment2D(x, pts, ks, results);
        else
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
            this.interpolateDecimalPoint2D(x, pts, ks, results);
        else
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            this.interpolateDecimalPoint2D(x, pts, ks, results);
    }

    void mapSpan2(BigDecimal min, BigDecimal max, PointFloat2[] pts, PointFloat2[] ks, PointFloat2[] results)
    {
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT)
            this.fillDecimalRangePoints2(min, max, pts, ks, results);
        else
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
            this.prepareDecimalRangePoints2(min, max, pts, ks, results);
        else
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            this.prepareDecimalRangePoints2(min, max, pts, ks, results);
    }

    void mapSamples3(BigDecimal x[], PointFloat3[] pts, PointFloat3[] ks, PointFloat3[] results)
    {
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT)
            this.interpolateDecimalSegment3D(x, pts, ks, results);
        else
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
            this.interpolateDecimalPoint3D(x, pts, ks, results);
        else
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            this.interpolateDecimalPoint3D(x, pts, ks, results);
    }

    void mapSpan3(BigDecimal min, BigDecimal max, PointFloat3[] pts, PointFloat3[] ks, PointFloat3[] results)
    {
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT)
            this.fillDecimalRangePoints3(min, max, pts, ks, results);
        else
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
            this.prepareDecimalRangePoints3(min, max, pts, ks, results);
        else
        if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            this.prepareDecimalRangePoints3(min, max, pts, ks, results);
    }

    /**
     * Produces count2 evenly spaced samples starting at min. Each sample located by locateDouble
     * is written to results[i] as a straight blend of the two control points around it.
     */
    void interpolateLinear2(double min, double max, PointFloat2[] pts, PointFloat2[] ks, PointFloat2[] results)
    {
        double d = min;
        double step = (max - min) / (double)this.count2;
        // d is advanced by repeated addition, so late samples can drift slightly from min + i *
        // step. Exactly count2 samples are produced and max itself is never sampled. For example,
        // min = 0, max = 10, count2 = 4 gives step 2.5 and samples 0, 2.5, 5, 7.5. When count2 is
        // 0 the step is infinite or NaN, but the loop body never runs.
        for (int i = 0; i < this.count2; i++, d += step)
        {
            // The fraction and index fields are read right after locateDouble returns true, so
            // they are taken as describing sample d. index + 1 must be a valid position in pts;
            // when locateDouble returns false, results[i] is not written by this loop.
            if (locateDouble(d, i, ks, results))
                results[i] = lerpPoint(this.fraction, pts[index], pts[index + 1]);
        }
    }

    /**
     * This is the same stepping as the straight version, but each located sample is produced by
     * interpolateRotated instead of a straight blend.
     */
    void interpolateSpherical2(double min, double max, PointFloat2[] pts, PointFloat2[] ks, PointFloat2[] results)
    {
        // This runs once, before any sample, so every sample of this span sees pts in the state
        // clearPoints leaves it.
        clearPoints(pts);
        double d = min;
        double step = (max - min) / (double)this.count2;
        for (int i = 0; i < this.count2; i++, d += step)
        {
            if (locateDouble(d, i, ks, results))
                results[i] = interpolateRotated(this.fraction, index, pts);
        }
    }

    void interpolateLinear3(double min, double max, PointFloat3[] pts, PointFloat3[] ks, PointFloat3[] results)
    {
        double d = min;
        double step = (max - min) / (double)this.count2;
        for (int i = 0; i < this.count2; i++, d += step)
        {
            if (locateDouble(d, i, ks, results))
                results[i] = lerpPoint(this.fraction, pts[index], pts[index + 1]);
        }
    }

    void interpolateSpherical3(double min, double max, PointFloat3[] pts, PointFloat3[] ks, PointFloat3[] results)
    {
        clearPoints(pts);
        double d = min;
        double step = (max - min) / (double)this.count2;
        for (int i = 0; i < this.count2; i++, d += step)
        {
            if (locateDouble(d, i, ks, results))
                results[i] = interpolateRotated(this.fraction, index, pts);
        }
    }

    void interpolateLinear2(float min, float max, PointFloat2[] pts, PointFloat2[] ks, PointFloat2[] results)
    {
        double d = min;
        // The difference is computed in float and only then widened, so the step carries float
        // precision even though d and the loop run in double.
        double step = (max - min) / (double)this.count2;
        for (int i = 0; i < this.count2; i++, d += step)
        {
            if (locateDouble(d, i, ks, results))
                results[i] = lerpPoint(this.fraction, pts[index], pts[index + 1]);
        }
    }

    void interpolateSpherical2(float min, float max, PointFloat2[] pts, PointFloat2[] ks, PointFloat2[] results)
    {
        clearPoints(pts);
        double d = min;
        double step = (max - min) / (double)this.count2;
        for (int i = 0; i < this.count2; i++, d += step)
        {
            if (locateDouble(d, i, ks, results))
                results[i] = interpolateRotated(this.fraction, index, pts);
        }
    }

    void interpolateLinear3(float min, float max, PointFloat3[] pts, PointFloat3[] ks, PointFloat3[] results)
    {
        double d = min;
        double step = (max - min) / (double)this.count2;
        for (int i = 0; i < this.count2; i++, d += step)
        {
            if (locateDouble(d, i, ks, results))
                results[i] = lerpPoint(this.fraction, pts[index], pts[index + 1]);
        }
    }

    void interpolateSpherical3(float min, float max, PointFloat3[] pts, PointFloat3[] ks, PointFloat3[] results)
    {
        clearPoints(pts);
        double d = min;
        double step = (max - min) / (double)this.count2;
        for (int i = 0; i < this.count2; i++, d += step)
        {
            if (locateDouble(d, i, ks, results))
                results[i] = interpolateRotated(this.fraction, index, pts);
        }
    }

    /**
     * The long range is stepped in double, so for long values the computed sample positions are
     * exact only while they stay within double's 53-bit mantissa.
     */
    void interpolateLinear2(long min, long max, PointFloat2[] pts, PointFloat2[] ks, PointFloat2[] results)
    {
        double d = min;
        // The difference max - min is taken in long before widening to double, so it wraps when
        // the range is wider than Long.MAX_VALUE, and very large spans lose low-order digits in
        // the conversion.
        double step = (double)(max - min) / (double)this.count2;
        for (int i = 0; i < this.count2; i++, d += step)
        {
            if (locateDouble(d, i, ks, results))
                results[i] = lerpPoint(this.fraction, pts[index], pts[index + 1]);
        }
    }

    void interpolateSpherical2(long min, long max, PointFloat2[] pts, PointFloat2[] ks, PointFloat2[] results)
    {
        clearPoints(pts);
        double d = min;
        double step = (double)(max - min) / (double)this.count2;
        for (int i = 0; i < this.count2; i++, d += step)
        {
            if (locateDouble(d, i, ks, results))
                results[i] = interpolateRotated(this.fraction, index, pts);
        }
    }

    void interpolateLinear3(long min, long max, PointFloat3[] pts, PointFloat3[] ks, PointFloat3[] results)
    {
        double d = min;
        double step = (double)(max - min) / (double)this.count2;
        for (int i = 0; i < this.count2; i++, d += step)
        {
            if (locateDouble(d, i, ks, results))
                results[i] = lerpPoint(this.fraction, pts[index], pts[index + 1]);
        }
    }

    void interpolateSpherical3(long min, long max, PointFloat3[] pts, PointFloat3[] ks, PointFloat3[] results)
    {
        clearPoints(pts);
        double d = min;
        double step = (double)(max - min) / (double)this.count2;
        for (int i = 0; i < this.count2; i++, d += step)
        {
            if (locateDouble(d, i, ks, results))
                results[i] = interpolateRotated(this.fraction, index, pts);
        }
    }

    void interpolateLinear2(int min, int max, PointFloat2[] pts, PointFloat2[] ks, PointFloat2[] results)
    {
        double d = (double)min;
        // The difference is taken in int before the cast, so it wraps when max - min exceeds
        // Integer.MAX_VALUE; for example min = -2000000000 and max = 2000000000 gives a negative
        // step.
        double step = (double)(max - min) / (double)this.count2;
        for (int i = 0; i < this.count2; i++, d += step)
        {
            if (locateDouble(d, i, ks, results))
                results[i] = lerpPoint(this.fraction, pts[index], pts[index + 1]);
        }
    }

    void interpolateSpherical2(int min, int max, PointFloat2[] pts, PointFloat2[] ks, PointFloat2[] results)
    {
        clearPoints(pts);
        double d = min;
        double step = (double)(max - min) / (double)this.count2;
        for (int i = 0; i < this.count2; i++, d += step)
        {
            if (locateDouble(d, i, ks, results))
                results[i] = interpolateRotated(this.fraction, index, pts);
        }
    }

    void interpolateLinear3(int min, int max, PointFloat3[] pts, PointFloat3[] ks, PointFloat3[] results)
    {
        double d = (double)min;
        double step = (double)(max - min) / (double)this.count2;
        for (int i = 0; i < this.count2; i++, d += step)
        {
            if (locateDouble(d, i, ks, results))
                results[i] = lerpPoint(this.fraction, pts[index], pts[index + 1]);
        }
    }

    void interpolateSpherical3(int min, int max, PointFloat3[] pts, PointFloat3[] ks, PointFloat3[] results)
    {
        clearPoints(pts);
        double d = min;
        double step = (double)(max - min) / (double)this.count2;
        for (int i = 0; i < this.count2; i++, d += step)
        {
            if (locateDouble(d, i, ks, results))
                results[i] = interpolateRotated(this.fraction, index, pts);
        }
    }

    void interpolateLinear2(short min, short max, PointFloat2[] pts, PointFloat2[] ks, PointFloat2[] results)
    {
        double d = (double)min;
        // Both shorts are promoted to int before subtracting, so max - min cannot wrap here,
        // unlike the int and long overloads.
        double step = (double)(max - min) / (double)this.count2;
        for (int i = 0; i < this.count2; i++, d += step)
        {
            // This uses the same pts[index], pts[index + 1] bounds rule as the other straight
            // overloads.
            if (locateDouble(d, i, ks, results))
                results[i] = lerpPoint(this.fraction, pts[this.index], pts[this.index + 1]);
        }
    }

    void interpolateSpherical2(short min, short max, PointFloat2[] pts, PointFloat2[] ks, PointFloat2[] results)
    {
        clearPoints(pts);
        double d = (double)min;
        double step = (double)(max - min) / (double)this.count2;
        for (int i = 0; i < this.count2; i++, d += step)
        {
            if (locateDouble(d, i, ks, results))
                results[i] = interpolateRotated(this.fraction, this.index, pts);
        }
    }

    void interpolateLinear3(short min, short max, PointFloat3[] pts, PointFloat3[] ks, PointFloat3[] results)
    {
        double d = (double)min;
        double step = (double)(max - min) / (double)this.count2;
        for (int i = 0; i < this.count2; i++, d += step)
        {
            if (locateDouble(d, i, ks, results))
                results[i] = lerpPoint(this.fraction, pts[this.index], pts[this.index + 1]);
        }
    }
}
