package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.util.Common;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Per-map state for sampling colour ranges and interpolating points between keys. The range loops
 * read fraction, index and fractionDecimal from fields right after each accepts call, so one
 * instance can drive only one interpolation at a time.
 */
public class LinearMapper {
    private LinearDataMap.DataMap dataMap;
    int count;
    double[] doubleKeys;
    Date[] dateKeys;
    BigDecimal[] decimalKeys;
    double doubleMax;
    int count2;
    /**
     * Filled once by prepareSlerp3 or prepareSlerp2 and reused while angles is non-null.
     * cachedArray holds an ArrayPointFloat3 after prepareSlerp3 but an ArrayPointFloat2 after
     * prepareSlerp2, and slerpPoint3 casts it to the 3D type, so slerpPoint3 only works on a cache
     * built by prepareSlerp3.
     */
    ArrayDouble angles;
    ArrayPointFloat3 cachedPoints;
    Array cachedArray;
    double fraction;
    int index;
    BigDecimal fractionDecimal;

    /**
     * All interpolateRange overloads fill out with count2 evenly spaced samples starting at from.
     * A sample is written only when the accepts call returns true; other slots of out are left as
     * they were.
     */
    void interpolateRangeRgb( double from, double to, Color[] colors, Color[] keys, Color[] out )
    {
        // The last sample is to - step, not to. For example, from 0, to 10 and count2 5 give step
        // 2 and samples 0, 2, 4, 6, 8.
        double step = (to - from)/count2;
        double current = from;
        // With count2 zero or negative the loop body never runs, so out is untouched even though
        // step is then infinite or NaN.
        for (int i=0; i<count2; i++, current += step) {
            // The blend reads colors[index+1], so index must be at most colors.length - 2 whenever
            // the accepts call returns true.
            if (acceptsDouble(current, i, keys, out))
                out[i] = blendRgb(fraction, colors[index], colors[index+1]);
        }
    }

    void interpolateRangeHueWrapLong( double from, double to, Color[] colors, Color[] keys, Color[] out )
    {
        double step = (to - from)/count2;
        double current = from;
        for (int i=0; i<count2; i++, current += step) {
            if (acceptsDouble(current, i, keys, out))
                out[i] = blendHueWrapLong(fraction, colors[index], colors[index+1]);
        }
    }

    void interpolateRangeHueWrapShort( double from, double to, Color[] colors, Color[] keys, Color[] out )
    {
        double step = (to - from)/count2;
        double current = from;
        for (int i=0; i<count2; i++, current += step) {
            if (acceptsDouble(current, i, keys, out))
                out[i] = blendHueWrapShort(fraction, colors[index], colors[index+1]);
        }
    }

    void interpolateRangeHueIncreasing( double from, double to, Color[] colors, Color[] keys, Color[] out )
    {
        double step = (to - from)/count2;
        double current = from;
        for (int i=0; i<count2; i++, current += step) {
            if (acceptsDouble(current, i, keys, out))
                out[i] = blendHueIncreasing(fraction, colors[index], colors[index+1]);
        }
    }

    void interpolateRangeHueDecreasing( double from, double to, Color[] colors, Color[] keys, Color[] out )
    {
        double step = (to - from)/count2;
        double current = from;
        for (int i=0; i<count2; i++, current += step) {
            if (acceptsDouble(current, i, keys, out))
                out[i] = blendHueDecreasing(fraction, colors[index], colors[index+1]);
        }
    }

    void interpolateRangeRgb( float from, float to, Color[] colors, Color[] keys, Color[] out )
    {
        double step = (double)(to - from)/count2;
        double current = from;
        for (int i=0; i<count2; i++, current += step) {
            if (acceptsDouble(current, i, keys, out))
                out[i] = blendRgb(fraction, colors[index], colors[index+1]);
        }
    }

    void interpolateRangeHueWrapLong( float from, float to, Color[] colors, Color[] keys, Color[] out )
    {
        double step = (double)(to - from)/count2;
        double current = from;
        for (int i=0; i<count2; i++, current += step) {
            if (acceptsDouble(current, i, keys, out))
                out[i] = blendHueWrapLong(fraction, colors[index], colors[index+1]);
        }
    }

    void interpolateRangeHueWrapShort( float from, float to, Color[] colors, Color[] keys, Color[] out )
    {
        double step = (double)(to - from)/count2;
        double current = from;
        for (int i=0; i<count2; i++, current += step) {
            if (acceptsDouble(current, i, keys, out))
                out[i] = blendHueWrapShort(fraction, colors[index], colors[index+1]);
        }
    }

    void interpolateRangeHueIncreasing( float from, float to, Color[] colors, Color[] keys, Color[] out )
    {
        double step = (double)(to - from)/count2;
        double current = from;
        for (int i=0; i<count2; i++, current += step) {
            if (acceptsDouble(current, i, keys, out))
                out[i] = blendHueIncreasing(fraction, colors[index], colors[index+1]);
        }
    }

    void interpolateRangeHueDecreasing( float from, float to, Color[] colors, Color[] keys, Color[] out )
    {
        double step = (double)(to - from)/count2;
        double current = from;
        for (int i=0; i<count2; i++, current += step) {
            if (acceptsDouble(current, i, keys, out))
                out[i] = blendHueDecreasing(fraction, colors[index], colors[index+1]);
        }
    }

    void interpolateRangeRgb( long from, long to, Color[] colors, Color[] keys, Color[] out )
    {
        double step = (double)(to - from)/count2;
        double current = from;
        for (int i=0; i<count2; i++, current += step) {
            if (acceptsDouble(current, i, keys, out))
                out[i] = blendRgb(fraction, colors[index], colors[index+1]);
        }
    }

    void interpolateRangeHueWrapLong( long from, long to, Color[] colors, Color[] keys, Color[] out )
    {
        double step = (double)(to - from)/count2;
        double current = from;
        for (int i=0; i<count2; i++, current += step) {
            if (acceptsDouble(current, i, keys, out))
                out[i] = blendHueWrapLong(fraction, colors[index], colors[index+1]);
        }
    }

    void interpolateRangeHueWrapShort( long from, long to, Color[] colors, Color[] keys, Color[] out )
    {
        double step = (double)(to - from)/count2;
        double current = from;
        for (int i=0; i<count2; i++, current += step) {
            if (acceptsDouble(current, i, keys, out))
                out[i] = blendHueWrapShort(fraction, colors[index], colors[index+1]);
        }
    }

    void interpolateRangeHueIncreasing( long from, long to, Color[] colors, Color[] keys, Color[] out )
    {
        double step = (double)(to - from)/count2;
        double current = from;
        for (int i=0; i<count2; i++, current += step) {
            if (acceptsDouble(current, i, keys, out))
                out[i] = blendHueIncreasing(fraction, colors[index], colors[index+1]);
        }
    }

    void interpolateRangeHueDecreasing( long from, long to, Color[] colors, Color[] keys, Color[] out )
    {
        double step = (double)(to - from)/count2;
        double current = from;
        for (int i=0; i<count2; i++, current += step) {
            if (acceptsDouble(current, i, keys, out))
                out[i] = blendHueDecreasing(fraction, colors[index], colors[index+1]);
        }
    }

    void interpolateRangeRgb( int from, int to, Color[] colors, Color[] keys, Color[] out )
    {
        double step = (double)(to - from)/count2;
        double current = from;
        for (int i=0; i<count2; i++, current += step) {
            if (acceptsDouble(current, i, keys, out))
                out[i] = blendRgb(fraction, colors[index], colors[index+1]);
        }
    }

    void interpolateRangeHueWrapLong( int from, int to, Color[] colors, Color[] keys, Color[] out )
    {
        double step = (double)(to - from)/count2;
        double current = from;
        for (int i=0; i<count2; i++, current += step) {
            if (acceptsDouble(current, i, keys, out))
                out[i] = blendHueWrapLong(fraction, colors[index], colors[index+1]);
        }
    }

    void interpolateRangeHueWrapShort( int from, int to, Color[] colors, Color[] keys, Color[] out )
    {
        double step = (double)(to - from)/count2;
        double current = from;
        for (int i=0; i<count2; i++, current += step) {
            if (acceptsDouble(current, i, keys, out))
                out[i] = blendHueWrapShort(fraction, colors[index], colors[index+1]);
        }
    }

    void interpolateRangeHueIncreasing( int from, int to, Color[] colors, Color[] keys, Color[] out )
    {
        double step = (double)(to - from)/count2;
        double current = from;
        for (int i=0; i<count2; i++, current += step) {
            if (acceptsDouble(current, i, keys, out))
                out[i] = blendHueIncreasing(fraction, colors[index], colors[index+1]);
        }
    }

    void interpolateRangeHueDecreasing( int from, int to, Color[] colors, Color[] keys, Color[] out )
    {
        double step = (double)(to - from)/count2;
        double current = from;
        for (int i=0; i<count2; i++, current += step) {
            if (acceptsDouble(current, i, keys, out))
                out[i] = blendHueDecreasing(fraction, colors[index], colors[index+1]);
        }
    }

    void interpolateRangeRgb( short from, short to, Color[] colors, Color[] keys, Color[] out )
    {
        double step = (double)(to - from)/count2;
        double current = from;
        for (int i=0; i<count2; i++, current += step) {
            if (acceptsDouble(current, i, keys, out))
                out[i] = blendRgb(fraction, colors[index], colors[index+1]);
        }
    }

    void interpolateRangeHueWrapLong( short from, short to, Color[] colors, Color[] keys, Color[] out )
    {
        double step = (double)(to - from)/count2;
        double current = from;
        for (int i=0; i<count2; i++, current += step) {
            if (acceptsDouble(current, i, keys, out))
                out[i] = blendHueWrapLong(fraction, colors[index], colors[index+1]);
        }
    }

    void interpolateRangeHueWrapShort( short from, short to, Color[] colors, Color[] keys, Color[] out )
    {
        double step = (double)(to - from)/count2;
        double current = from;
        for (int i=0; i<count2; i++, current += step) {
            if (acceptsDouble(current, i, keys, out))
                out[i] = blendHueWrapShort(fraction, colors[index], colors[index+1]);
        }
    }

    void interpolateRangeHueIncreasing( short from, short to, Color[] colors, Color[] keys, Color[] out )
    {
        double step = (double)(to - from)/count2;
        double current = from;
        for (int i=0; i<count2; i++, current += step) {
            if (acceptsDouble(current, i, keys, out))
                out[i] = blendHueIncreasing(fraction, colors[index], colors[index+1]);
        }
    }

    void interpolateRangeHueDecreasing( short from, short to, Color[] colors, Color[] keys, Color[] out )
    {
        double step = (double)(to - from)/count2;
        double current = from;
        for (int i=0; i<count2; i++, current += step) {
            if (acceptsDouble(current, i, keys, out))
                out[i] = blendHueDecreasing(fraction, colors[index], colors[index+1]);
        }
    }

    void interpolateRangeRgb( byte from, byte to, Color[] colors, Color[] keys, Color[] out )
    {
        double step = (double)(to - from)/count2;
        double current = from;
        for (int i=0; i<count2; i++, current += step) {
            if (acceptsDouble(current, i, keys, out))
                out[i] = blendRgb(fraction, colors[index], colors[index+1]);
        }
    }

    void interpolateRangeHueWrapLong( byte from, byte to, Color[] colors, Color[] keys, Color[] out )
    {
        double step = (double)(to - from)/count2;
        double current = from;
        for (int i=0; i<count2; i++, current += step) {
            if (acceptsDouble(current, i, keys, out))
                out[i] = blendHueWrapLong(fraction, colors[index], colors[index+1]);
        }
    }

    void interpolateRangeHueWrapShort( byte from, byte to, Color[] colors, Color[] keys, Color[] out )
    {
        double step = (double)(to - from)/count2;
        double current = from;
        for (int i=0; i<count2; i++, current += step) {
            if (acceptsDouble(current, i, keys, out))
                out[i] = blendHueWrapShort(fraction, colors[index], colors[index+1]);
        }
    }

    void interpolateRangeHueIncreasing( byte from, byte to, Color[] colors, Color[] keys, Color[] out )
    {
        double step = (double)(to - from)/count2;
        double current = from;
        for (int i=0; i<count2; i++, current += step) {
            if (acceptsDouble(current, i, keys, out))
                out[i] = blendHueIncreasing(fraction, colors[index], colors[index+1]);
        }
    }

    void interpolateRangeHueDecreasing( byte from, byte to, Color[] colors, Color[] keys, Color[] out )
    {
        double step = (double)(to - from)/count2;
        double current = from;
        for (int i=0; i<count2; i++, current += step) {
            if (acceptsDouble(current, i, keys, out))
                out[i] = blendHueDecreasing(fraction, colors[index], colors[index+1]);
        }
    }

    void interpolateRangeHueWrapLong( Date from, Date to, Color[] colors, Color[] keys, Color[] out )
    {
        // Dates are stepped in epoch milliseconds.
        long current = from.getTime();
        double step = (double)(to.getTime() - current)/count2;
        // The sum is truncated to a long on every step, so the fractional part of step is lost
        // each time. For example, from 0 ms to 10 ms with count2 4 gives step 2.5 but samples 0,
        // 2, 4 and 6 ms, not 0, 2.5, 5 and 7.5.
        for (int i=0; i<count2; i++, current = (long)(current + step)) {
            if (acceptsDate(new Date(current), i, keys, out))
                out[i] = blendHueWrapLong(fraction, colors[index], colors[index+1]);
        }
    }

    void interpolateRangeHueWrapShort( Date from, Date to, Color[] colors, Color[] keys, Color[] out )
    {
        long current = from.getTime();
        double step = (double)(to.getTime() - current)/count2;
        for (int i=0; i<count2; i++, current = (long)(current + step)) {
            if (acceptsDate(new Date(current), i, keys, out))
                out[i] = blendHueWrapShort(fraction, colors[index], colors[index+1]);
        }
    }

    void interpolateRangeRgb( Date from, Date to, Color[] colors, Color[] keys, Color[] out )
    {
        long current = from.getTime();
        double step = (double)(to.getTime() - current)/count2;
        for (int i=0; i<count2; i++, current = (long)(current + step)) {
            if (acceptsDate(new Date(current), i, keys, out))
                out[i] = blendRgb(fraction, colors[index], colors[index+1]);
        }
    }

    void interpolateRangeHueDecreasing( Date from, Date to, Color[] colors, Color[] keys, Color[] out )
    {
        long current = from.getTime();
        double step = (double)(to.getTime() - current)/count2;
        for (int i=0; i<count2; i++, current = (long)(current + step)) {
            if (acceptsDate(new Date(current), i, keys, out))
                out[i] = blendHueDecreasing(fraction, colors[index], colors[index+1]);
        }
    }

    void interpolateRangeHueIncreasing( Date from, Date to, Color[] colors, Color[] keys, Color[] out )
    {
        long current = from.getTime();
        double step = (double)(to.getTime() - current)/count2;
        for (int i=0; i<count2; i++, current = (long)(current + step)) {
            if (acceptsDate(new Date(current), i, keys, out))
                out[i] = blendHueIncreasing(fraction, colors[index], colors[index+1]);
        }
    }

    /**
     * Decimal overloads step exactly in BigDecimal. The only rounding is the step itself, which is
     * rounded to 28 decimal places before Common.rescale.
     */
    void interpolateRangeRgb( BigDecimal from, BigDecimal to, Color[] colors, Color[] keys, Color[] out )
    {
        BigDecimal delta = to;
        delta = delta.subtract(from);
        // Unlike the double overloads, count2 zero makes divide throw ArithmeticException before
        // the loop starts.
        BigDecimal step = delta.divide(new BigDecimal((double)count2), 28, BigDecimal.ROUND_HALF_UP);
        step = Common.rescale(step);
        BigDecimal current = from;
        for (int i=0; i<count2; i++, current = current.add(step)) {
            // These overloads blend with fractionDecimal, not fraction.
            if (acceptsDecimal(current, i, keys, out))
                out[i] = blendRgb(fractionDecimal.doubleValue(), colors[index], colors[index+1]);
        }
    }       

    void interpolateRangeHueWrapLong( BigDecimal from, BigDecimal to, Color[] colors, Color[] keys, Color[] out )
    {
        BigDecimal delta = to;
        delta = delta.subtract(from);
        BigDecimal step = delta.divide(new BigDecimal((double)count2), 28, BigDecimal.ROUND_HALF_UP);
        step = Common.rescale(step);
        BigDecimal current = from;
        for (int i=0; i<count2; i++, current = current.add(step)) {
            if (acceptsDecimal(current, i, keys, out))
                out[i] = blendHueWrapLong(fractionDecimal.doubleValue(), colors[index], colors[index+1]);
        }
    }       

    void interpolateRangeHueWrapShort( BigDecimal from, BigDecimal to, Color[] colors, Color[] keys, Color[] out )
    {
        BigDecimal delta = to;
        delta = delta.subtract(from);
        BigDecimal step = delta.divide(new BigDecimal((double)count2), 28, BigDecimal.ROUND_HALF_UP);
        step = Common.rescale(step);
        BigDecimal current = from;
        for (int i=0; i<count2; i++, current = current.add(step)) {
            if (acceptsDecimal(current, i, keys, out))
                out[i] = blendHueWrapShort(fractionDecimal.doubleValue(), colors[index], colors[index+1]);
        }
    }       

    void interpolateRangeHueDecreasing( BigDecimal from, BigDecimal to, Color[] colors, Color[] keys, Color[] out )
    {
        BigDecimal delta = to;
        delta = delta.subtract(from);
        BigDecimal step = delta.divide(new BigDecimal((double)count2), 28, BigDecimal.ROUND_HALF_UP);
        step = Common.rescale(step);
        BigDecimal current = from;
        for (int i=0; i<count2; i++, current = current.add(step)) {
            if (acceptsDecimal(current, i, keys, out))
                out[i] = blendHueDecreasing(fractionDecimal.doubleValue(), colors[index], colors[index+1]);
        }
    }       

    void interpolateRangeHueIncreasing( BigDecimal from, BigDecimal to, Color[] colors, Color[] keys, Color[] out )
    {
        BigDecimal delta = to;
        delta = delta.subtract(from);
        BigDecimal step = delta.divide(new BigDecimal((double)count2), 28, BigDecimal.ROUND_HALF_UP);
        step = Common.rescale(step);
        BigDecimal current = from;
        for (int i=0; i<count2; i++, current = current.add(step)) {
            if (acceptsDecimal(current, i, keys, out))
                out[i] = blendHueIncreasing(fractionDecimal.doubleValue(), colors[index], colors[index+1]);
        }
    }       

    /**
     * Builds, per segment between points i and i+1, the turning angle, the rotation axis and the
     * unit start point used by slerpPoint3. It needs at least count points and does nothing if
     * angles is already set, even when points differ from the ones the cache was built from.
     */
    void prepareSlerp3( PointFloat3[] points )
    {
        if (angles != null)
            return;

        // prepare rotation angles, rotation axes and normalized segment start points
        ArrayDouble nave = new ArrayDouble(new Dimensions(count-1));
        ArrayPointFloat3 rota = new ArrayPointFloat3(new Dimensions(count-1));
        ArrayPointFloat3 point0s = new ArrayPointFloat3(new Dimensions(count-1));
        for (int i=0; i<(count-1); i++) {
            PointFloat3 point0 = points[i];
            PointFloat3 point1 = points[i+1];
            PointFloat3 point0norm = new PointFloat3(point0);
            point0norm.normalize();
            point0s.setValue(i, point0norm);
            PointFloat3 point1norm = new PointFloat3(point1);
            point1norm.normalize();
            rota.setValue(i, point1norm);
            // The cosine must be taken before the cross product below overwrites point1norm.
            double cosine = point0norm.dotProduct(point1norm);
            // the normalized end point is turned into the rotation axis in place
            point1norm.crossProduct(point0norm);
            // This is the length of a cross product, so sine is never negative here. The turning
            // direction comes from the axis, not from a sign as in prepareSlerp2.
            double sine = point1norm.length();

            double angle = Math.acos(cosine);
            // Only opposite-facing points (cosine below zero, no cross product) need a made-up
            // axis. Parallel points keep angle 0.
            if (cosine < 0) {
                // if zero sine
                if (Common.isZero(sine)) {
                    angle = 3.14159265358979;
                    // pick any axis perpendicular to the start point
                    point1norm.setValue(0, 1.0F);
                    point1norm.setValue(1, 1.0F);
                    point1norm.setValue(2, 1.0F);
                    if (point0.getValue(0)!=0)
                        point1norm.setValue(0, (float)((double)(-point0.getValue(1) - point0.getValue(2))/point0.getValue(0)));
                    else if (point0.getValue(1)!=0)
                        point1norm.setValue(1, (float)((double)(-point0.getValue(0) - point0.getValue(2))/point0.getValue(1)));
                    else
                        point1norm.setValue(2, (float)((double)(-point0.getValue(0) - point0.getValue(1))/point0.getValue(2)));
                }
            }

            // Going the long way subtracts one full turn, so the rotation runs the other direction
            // round. For example, a quarter turn of about 1.5708 becomes about -4.7124.
            if (dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST) {
                angle -= 6.283185307178;
            }

            nave.setValue(i, angle);
            // The rotation in slerpPoint3 assumes a unit axis. The made-up perpendicular axis
            // above is generally not unit length.
            point1norm.normalize();
        }

        // cache results in fields
        angles = nave;
        cachedPoints = rota;
        cachedArray = point0s;
    }

    /**
     * Spherical interpolation within segment index: the unit start point is turned by phi times
     * the segment angle about the cached axis, then scaled by a length interpolated linearly
     * between the two end points. phi 0 gives cos1 1 and sin1 0, which returns point0 itself. Call
     * prepareSlerp3 first.
     */
    private PointFloat3 slerpPoint3( double phi, int index, PointFloat3[] points )
    {
        // get segment end points, rotation axis and normalized start point
        PointFloat3 point0 = points[index];
        PointFloat3 point1 = points[index+1];
        PointFloat3 rota = cachedPoints.getValue(index);
        PointFloat3 point0n = ((ArrayPointFloat3)cachedArray).getValue(index);
        double theta = angles.getValue(index);
        double cos1 = Math.cos(theta*phi);
        double sin1 = Math.sin(theta*phi);

        // interpolate raw magnitude
        double mag0 = point0.length();
        double magDelta = point1.length() - mag0;
        // For example, end lengths 2 and 4 with phi 0.25 give a magnitude of 2.5.
        double mag = mag0 + phi*magDelta;
        double nax = rota.getValue(0);
        double nay = rota.getValue(1);
        double naz = rota.getValue(2);
        // rotate the normalized start point about the axis
        double x = (cos1 + nax*nax*(1.0 - cos1))*point0n.getValue(0)
                + (nax*nay*(1.0 - cos1) + naz*sin1)*point0n.getValue(1)
                + (nax*naz*(1.0 - cos1) - nay*sin1)*point0n.getValue(2);
        double y = (nax*nay*(1.0 - cos1) - naz*sin1)*point0n.getValue(0)
                + (cos1 + nay*nay*(1.0 - cos1))*point0n.getValue(1)
                + (nay*naz*(1.0 - cos1) + nax*sin1)*point0n.getValue(2);
        double z = (nax*naz*(1.0 - cos1) + nay*sin1)*point0n.getValue(0)
                + (nay*naz*(1.0 - cos1) - nax*sin1)*point0n.getValue(1)
                + (cos1 + naz*naz*(1.0 - cos1))*point0n.getValue(2);
        // The rotated vector has unit length, so multiplying by mag gives the interpolated radius.
        PointFloat3 point = new PointFloat3((float)(x*mag), (float)(y*mag), (float)(z*mag));
        return point;
    }

    /**
     * Straight-line interpolation. phi 0 gives point0 and phi 1 gives point1, and values outside 0
     * to 1 extrapolate. The arithmetic is done in double and narrowed to float only at the end.
     */
    private PointFloat3 lerpPoint( double phi, PointFloat3 point0, PointFloat3 point1 )
    {
        double x = point0.getValue(0) + phi*(point1.getValue(0) - point0.getValue(0));
        double y = point0.getValue(1) + phi*(point1.getValue(1) - point0.getValue(1));
        double z = point0.getValue(2) + phi*(point1.getValue(2) - point0.getValue(2));
        PointFloat3 point = new PointFloat3((float)x, (float)y, (float)z);
        return point;
    }

    /**
     * 2D counterpart of prepareSlerp3. No axis is needed because the sign of the angle carries the
     * turning direction, so cachedPoints is not set here.
     */
    void prepareSlerp2( PointFloat2[] points )
    {
        if (angles != null)
            return;

        // prepare angle of rotation and normalized intermediate points
        ArrayDouble nave = new ArrayDouble(new Dimensions(count-1));
        ArrayPointFloat2 point0s = new ArrayPointFloat2(new Dimensions(count-1));
        for (int i=0; i<(count-1); i++) {
            PointFloat2 point0 = points[i];
            PointFloat2 point1 = points[i+1];
            PointFloat2 point0norm = new PointFloat2(point0);
            point0norm.normalize();
            point0s.setValue(i, point0norm);
            PointFloat2 point1norm = new PointFloat2(point1);
            point1norm.normalize();
            double cosine = point1norm.dotProduct(point0norm);
            // The signed 2D cross product gives the turning direction that is applied below.
            double sine = PointFloat2.crossProduct(point0norm, point1norm);

            double theta = Math.acos(cosine);

            // if zero sine
            if ((cosine < 0) && (Common.isZero(sine))) {
                // Opposite-facing points are pinned to a half turn. Either direction is equally
                // valid for them.
                theta = 3.14159265358979;
            }

            // The long-way adjustment comes before the sign flip, so the flip reverses the
            // adjusted angle. For example, a clockwise quarter turn, the long way round, gives
            // about -4.7124 and then 4.7124.
            if (dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST) {
                theta -= 6.283185307178;
            }

            if (sine < 0)
                theta = -theta;

            nave.setValue(i, theta);
        }

        // cache results in fields
        angles = nave;
        cachedArray = point0s;
    }
}
