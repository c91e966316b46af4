package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Maps each scalar data value to a 2D or 3D point. A locate step finds the key segment that holds
 * the value and the position within it, then blends the pair of points at that segment, either
 * straight or along an arc. Each locate step passes its result through instance fields, so one
 * instance must not run two of these methods at the same time.
 */
public class LinearMapper {
  private LinearDataMap.DataMap dataMap;
  int count;
  double[] doubleKeys;
  /**
   * When null, every row counts as valid. When set, it is consulted for rows 0 to count2 - 1.
   */
  NullMask nullMask;
  /**
   * Row count for every loop below. The data and output arrays must hold at least this many
   * entries.
   */
  int count2;
  /**
   * Indexed by segment, one angle per pair of neighbouring points; interpolateRotated reads it.
   */
  ArrayDouble angles;
  /**
   * Must hold an ArrayPointFloat2 indexed by segment whenever interpolateRotated runs.
   */
  Array cachedArray;

  /**
   * Holds the result of the last successful locate call: index is the lower point of the segment
   * and fraction the position within it. Both are overwritten on every call and must be read
   * before the next one.
   */
  double fraction;
  int index;
  /**
   * The BigDecimal variants read this instead of fraction after locateDecimal succeeds.
   */
  BigDecimal fractionDecimal;

  // Rotates the start direction by the segment's angle and scales it to the interpolated length
  private PointFloat2 interpolateRotated(double t, int keyIndex, PointFloat2[] points) {
    // keyIndex must be at most points.length - 2, because the following point is read as well.
    PointFloat2 p0 = points[keyIndex];
    PointFloat2 p1 = points[keyIndex + 1];
    // The cast throws ClassCastException if cachedArray holds another array type. The direction
    // comes from this entry; p1 contributes only its length.
    PointFloat2 a = ((ArrayPointFloat2)cachedArray).getValue(keyIndex);
    double ang = angles.getValue(keyIndex);
    // The angle is scaled by t, so t = 0 gives no turn and t = 1 gives the full segment angle.
    double r = Math.cos(ang * t);
    double s = Math.sin(ang * t);
    double m0 = p0.length();
    double m1 = p1.length();
    // The magnitude is blended linearly while the direction turns. Example: |p0| = 2, |p1| = 4 and
    // t = 0.5 give 3.
    m0 = m0 + t * (m1 - m0);
    // This turns a through -ang * t, which is clockwise for a positive angle. Example: a = (1, 0),
    // ang = pi / 2, t = 0.5 and a blended length of 3 give r = s ≈ 0.7071, so the result is about
    // (2.121, -2.121). At t = 0 the result is a scaled by |p0|, and at t = 1 it is a turned
    // through the full angle and scaled by |p1|.
    double x = m0 * (r * a.getValue(0) + s * a.getValue(1));
    double y = m0 * (r * a.getValue(1) - s * a.getValue(0));
    // The arithmetic is in double and is narrowed to float only here.
    return new PointFloat2((float)x, (float)y);
  }

  // 2D double linear interpolation
  private PointFloat2 lerpPoint(double t, PointFloat2 p0, PointFloat2 p1) {
    // t = 0 yields p0 and t = 1 yields p1; t outside [0, 1] extrapolates past the ends. Example:
    // p0 = (1, 2), p1 = (3, 6) and t = 0.25 give (1.5, 3).
    double x = p0.getValue(0) + (t * (p1.getValue(0) - p0.getValue(0)));
    double y = p0.getValue(1) + (t * (p1.getValue(1) - p0.getValue(1)));
    // Narrowed to float only after the blend.
    return new PointFloat2((float)x, (float)y);
  }

  // 2D straight interpolation for double values
  void interpolateDoubleSegment2D(double[] doubleData, PointFloat2[] points, PointFloat2[] outputPoints, PointFloat2[] outData) {
    // start is always 0, so every row from 0 to count2 - 1 is visited.
    int start = 0;
    // The masked and unmasked loops differ only in the null check, so a change to one must also be
    // made to the other.
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        // A masked row goes to markNull and its data value is never read, so that value may hold
        // anything.
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        // A true result means index and fraction now describe the segment for row i. On false this
        // loop writes nothing to outData[i], which keeps whatever locateDouble or an earlier write
        // left there.
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          // index must be below points.length - 1 here, so at least two points are needed.
          PointFloat2 point0 = points[this.index];
          PointFloat2 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          PointFloat2 point0 = points[this.index];
          PointFloat2 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    }
  }

  // 2D spherical interpolation for double values
  void interpolateDoublePoint2D(double[] doubleData, PointFloat2[] points, PointFloat2[] outputPoints, PointFloat2[] outData) {
    int start = 0;
    // interpolateRotated reads angles and cachedArray by segment index, so they must match this
    // points array before the loop starts. This call stays ahead of the loop for that reason.
    prepareWrapPoints(points);
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          // index and fraction come from the locateDouble call just above, so no other locate call
          // may run between the two.
          outData[i] = interpolateRotated(this.fraction, this.index, points);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          outData[i] = interpolateRotated(this.fraction, this.index, points);
        }
      }
    }
  }

  // 3D straight interpolation for double values
  void interpolateDoubleSegment3D(double[] doubleData, PointFloat3[] points, PointFloat3[] outputPoints, PointFloat3[] outData) {
    int start = 0;
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          PointFloat3 point0 = points[this.index];
          PointFloat3 point1 = points[this.index + 1];
          // The 3D straight variants follow the 2D pattern with three-component points, and index
          // + 1 must again be a valid index into points.
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          PointFloat3 point0 = points[this.index];
          PointFloat3 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    }
  }

  // 3D spherical interpolation for double values
  void interpolateDoublePoint3D(double[] doubleData, PointFloat3[] points, PointFloat3[] outputPoints, PointFloat3[] outData) {
    int start = 0;
    // The same ordering rule applies in 3D: the segment tables must match points before any row is
    // blended.
    prepareWrapPoints(points);
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          outData[i] = interpolateRotated(this.fraction, this.index, points);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateDouble(doubleData[i], i, outputPoints, outData)) {
          outData[i] = interpolateRotated(this.fraction, this.index, points);
        }
      }
    }
  }

  // 2D straight interpolation for float values
  void interpolateFloatSegment2D(float[] doubleData, PointFloat2[] points, PointFloat2[] outputPoints, PointFloat2[] outData) {
    int start = 0;
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        // Same pattern as the double variant; only the locate call differs by element type.
        if (locateFloat(doubleData[i], i, outputPoints, outData)) {
          PointFloat2 point0 = points[this.index];
          PointFloat2 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateFloat(doubleData[i], i, outputPoints, outData)) {
          PointFloat2 point0 = points[this.index];
          PointFloat2 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    }
  }

  // 2D spherical interpolation for float values
  void interpolateFloatPoint2D(float[] doubleData, PointFloat2[] points, PointFloat2[] outputPoints, PointFloat2[] outData) {
    int start = 0;
    prepareWrapPoints(points);
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateFloat(doubleData[i], i, outputPoints, outData)) {
          outData[i] = interpolateRotated(this.fraction, this.index, points);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateFloat(doubleData[i], i, outputPoints, outData)) {
          outData[i] = interpolateRotated(this.fraction, this.index, points);
        }
      }
    }
  }

  // 3D straight interpolation for float values
  void interpolateFloatSegment3D(float[] doubleData, PointFloat3[] points, PointFloat3[] outputPoints, PointFloat3[] outData) {
    int start = 0;
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateFloat(doubleData[i], i, outputPoints, outData)) {
          PointFloat3 point0 = points[this.index];
          PointFloat3 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateFloat(doubleData[i], i, outputPoints, outData)) {
          PointFloat3 point0 = points[this.index];
          PointFloat3 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    }
  }

  // 3D spherical interpolation for float values
  void interpolateFloatPoint3D(float[] doubleData, PointFloat3[] points, PointFloat3[] outputPoints, PointFloat3[] outData) {
    int start = 0;
    prepareWrapPoints(points);
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateFloat(doubleData[i], i, outputPoints, outData)) {
          outData[i] = interpolateRotated(this.fraction, this.index, points);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateFloat(doubleData[i], i, outputPoints, outData)) {
          outData[i] = interpolateRotated(this.fraction, this.index, points);
        }
      }
    }
  }

  // 2D straight interpolation for long values
  void interpolateLongSegment2D(long[] doubleData, PointFloat2[] points, PointFloat2[] outputPoints, PointFloat2[] outData) {
    int start = 0;
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateLong(doubleData[i], i, outputPoints, outData)) {
          PointFloat2 point0 = points[this.index];
          PointFloat2 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateLong(doubleData[i], i, outputPoints, outData)) {
          PointFloat2 point0 = points[this.index];
          PointFloat2 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    }
  }

  // 2D spherical interpolation for long values
  void interpolateLongPoint2D(long[] doubleData, PointFloat2[] points, PointFloat2[] outputPoints, PointFloat2[] outData) {
    int start = 0;
    prepareWrapPoints(points);
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          // This variant uses else-if where the others use continue. The effect is the same: a
          // masked row never reaches locateLong.
          markNull(i);
        } else if (locateLong(doubleData[i], i, outputPoints, outData)) {
          outData[i] = interpolateRotated(this.fraction, this.index, points);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateLong(doubleData[i], i, outputPoints, outData)) {
          outData[i] = interpolateRotated(this.fraction, this.index, points);
        }
      }
    }
  }

  // 3D straight interpolation for long values
  void interpolateLongSegment3D(long[] doubleData, PointFloat3[] points, PointFloat3[] outputPoints, PointFloat3[] outData) {
    int start = 0;
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateLong(doubleData[i], i, outputPoints, outData)) {
          PointFloat3 point0 = points[this.index];
          PointFloat3 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateLong(doubleData[i], i, outputPoints, outData)) {
          PointFloat3 point0 = points[this.index];
          PointFloat3 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    }
  }

  // 3D spherical interpolation for long values
  void interpolateLongPoint3D(long[] doubleData, PointFloat3[] points, PointFloat3[] outputPoints, PointFloat3[] outData) {
    int start = 0;
    prepareWrapPoints(points);
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
        } else if (locateLong(doubleData[i], i, outputPoints, outData)) {
          outData[i] = interpolateRotated(this.fraction, this.index, points);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateLong(doubleData[i], i, outputPoints, outData)) {
          outData[i] = interpolateRotated(this.fraction, this.index, points);
        }
      }
    }
  }

  // 2D straight interpolation for int values
  void interpolateIntSegment2D(int[] doubleData, PointFloat2[] points, PointFloat2[] outputPoints, PointFloat2[] outData) {
    int start = 0;
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateInt(doubleData[i], i, outputPoints, outData)) {
          PointFloat2 point0 = points[this.index];
          PointFloat2 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateInt(doubleData[i], i, outputPoints, outData)) {
          PointFloat2 point0 = points[this.index];
          PointFloat2 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    }
  }

  // 2D spherical interpolation for int values
  void interpolateIntPoint2D(int[] doubleData, PointFloat2[] points, PointFloat2[] outputPoints, PointFloat2[] outData) {
    int start = 0;
    prepareWrapPoints(points);
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateInt(doubleData[i], i, outputPoints, outData)) {
          outData[i] = interpolateRotated(this.fraction, this.index, points);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateInt(doubleData[i], i, outputPoints, outData)) {
          outData[i] = interpolateRotated(this.fraction, this.index, points);
        }
      }
    }
  }

  // 3D straight interpolation for int values
  void interpolateIntSegment3D(int[] doubleData, PointFloat3[] points, PointFloat3[] outputPoints, PointFloat3[] outData) {
    int start = 0;
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateInt(doubleData[i], i, outputPoints, outData)) {
          PointFloat3 point0 = points[this.index];
          PointFloat3 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateInt(doubleData[i], i, outputPoints, outData)) {
          PointFloat3 point0 = points[this.index];
          PointFloat3 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    }
  }

  // 3D spherical interpolation for int values
  void interpolateIntPoint3D(int[] doubleData, PointFloat3[] points, PointFloat3[] outputPoints, PointFloat3[] outData) {
    int start = 0;
    prepareWrapPoints(points);
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateInt(doubleData[i], i, outputPoints, outData)) {
          outData[i] = interpolateRotated(this.fraction, this.index, points);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateInt(doubleData[i], i, outputPoints, outData)) {
          outData[i] = interpolateRotated(this.fraction, this.index, points);
        }
      }
    }
  }

  // 2D straight interpolation for short values
  void interpolateShortSegment2D(short[] doubleData, PointFloat2[] points, PointFloat2[] outputPoints, PointFloat2[] outData) {
    int start = 0;
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateShort(doubleData[i], i, outputPoints, outData)) {
          PointFloat2 point0 = points[this.index];
          PointFloat2 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateShort(doubleData[i], i, outputPoints, outData)) {
          PointFloat2 point0 = points[this.index];
          PointFloat2 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    }
  }

  // 2D spherical interpolation for short values
  void interpolateShortPoint2D(short[] doubleData, PointFloat2[] points, PointFloat2[] outputPoints, PointFloat2[] outData) {
    int start = 0;
    prepareWrapPoints(points);
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateShort(doubleData[i], i, outputPoints, outData)) {
          outData[i] = interpolateRotated(this.fraction, this.index, points);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateShort(doubleData[i], i, outputPoints, outData)) {
          outData[i] = interpolateRotated(this.fraction, this.index, points);
        }
      }
    }
  }

  // 3D straight interpolation for short values
  void interpolateShortSegment3D(short[] doubleData, PointFloat3[] points, PointFloat3[] outputPoints, PointFloat3[] outData) {
    int start = 0;
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateShort(doubleData[i], i, outputPoints, outData)) {
          PointFloat3 point0 = points[this.index];
          PointFloat3 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateShort(doubleData[i], i, outputPoints, outData)) {
          PointFloat3 point0 = points[this.index];
          PointFloat3 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    }
  }

  // 3D spherical interpolation for short values
  void interpolateShortPoint3D(short[] doubleData, PointFloat3[] points, PointFloat3[] outputPoints, PointFloat3[] outData) {
    int start = 0;
    prepareWrapPoints(points);
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateShort(doubleData[i], i, outputPoints, outData)) {
          outData[i] = interpolateRotated(this.fraction, this.index, points);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateShort(doubleData[i], i, outputPoints, outData)) {
          outData[i] = interpolateRotated(this.fraction, this.index, points);
        }
      }
    }
  }

  // 2D straight interpolation for byte values
  void interpolateByteSegment2D(byte[] doubleData, PointFloat2[] points, PointFloat2[] outputPoints, PointFloat2[] outData) {
    int start = 0;
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateByte(doubleData[i], i, outputPoints, outData)) {
          PointFloat2 point0 = points[this.index];
          PointFloat2 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateByte(doubleData[i], i, outputPoints, outData)) {
          PointFloat2 point0 = points[this.index];
          PointFloat2 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    }
  }

  // 2D spherical interpolation for byte values
  void interpolateBytePoint2D(byte[] doubleData, PointFloat2[] points, PointFloat2[] outputPoints, PointFloat2[] outData) {
    int start = 0;
    prepareWrapPoints(points);
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateByte(doubleData[i], i, outputPoints, outData)) {
          outData[i] = interpolateRotated(this.fraction, this.index, points);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateByte(doubleData[i], i, outputPoints, outData)) {
          outData[i] = interpolateRotated(this.fraction, this.index, points);
        }
      }
    }
  }

  // 3D straight interpolation for byte values
  void interpolateByteSegment3D(byte[] doubleData, PointFloat3[] points, PointFloat3[] outputPoints, PointFloat3[] outData) {
    int start = 0;
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateByte(doubleData[i], i, outputPoints, outData)) {
          PointFloat3 point0 = points[this.index];
          PointFloat3 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateByte(doubleData[i], i, outputPoints, outData)) {
          PointFloat3 point0 = points[this.index];
          PointFloat3 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    }
  }

  // 3D spherical interpolation for byte values
  void interpolateBytePoint3D(byte[] doubleData, PointFloat3[] points, PointFloat3[] outputPoints, PointFloat3[] outData) {
    int start = 0;
    prepareWrapPoints(points);
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateByte(doubleData[i], i, outputPoints, outData)) {
          outData[i] = interpolateRotated(this.fraction, this.index, points);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateByte(doubleData[i], i, outputPoints, outData)) {
          outData[i] = interpolateRotated(this.fraction, this.index, points);
        }
      }
    }
  }

  // 2D straight interpolation for Date values
  void interpolateDateSegment2D(Date[] doubleData, PointFloat2[] points, PointFloat2[] outputPoints, PointFloat2[] outData) {
    int start = 0;
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        // A masked row is skipped before locateDate, so a null Date at a masked position is never
        // passed on.
        if (locateDate(doubleData[i], i, outputPoints, outData)) {
          PointFloat2 point0 = points[this.index];
          PointFloat2 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateDate(doubleData[i], i, outputPoints, outData)) {
          PointFloat2 point0 = points[this.index];
          PointFloat2 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    }
  }

  // 2D spherical interpolation for Date values
  void interpolateDatePoint2D(Date[] doubleData, PointFloat2[] points, PointFloat2[] outputPoints, PointFloat2[] outData) {
    int start = 0;
    prepareWrapPoints(points);
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateDate(doubleData[i], i, outputPoints, outData)) {
          outData[i] = interpolateRotated(this.fraction, this.index, points);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateDate(doubleData[i], i, outputPoints, outData)) {
          outData[i] = interpolateRotated(this.fraction, this.index, points);
        }
      }
    }
  }

  // 3D straight interpolation for Date values
  void interpolateDateSegment3D(Date[] doubleData, PointFloat3[] points, PointFloat3[] outputPoints, PointFloat3[] outData) {
    int start = 0;
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateDate(doubleData[i], i, outputPoints, outData)) {
          PointFloat3 point0 = points[this.index];
          PointFloat3 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateDate(doubleData[i], i, outputPoints, outData)) {
          PointFloat3 point0 = points[this.index];
          PointFloat3 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fraction, point0, point1);
        }
      }
    }
  }

  // 3D spherical interpolation for Date values
  void interpolateDatePoint3D(Date[] doubleData, PointFloat3[] points, PointFloat3[] outputPoints, PointFloat3[] outData) {
    int start = 0;
    prepareWrapPoints(points);
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateDate(doubleData[i], i, outputPoints, outData)) {
          outData[i] = interpolateRotated(this.fraction, this.index, points);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateDate(doubleData[i], i, outputPoints, outData)) {
          outData[i] = interpolateRotated(this.fraction, this.index, points);
        }
      }
    }
  }

  // 2D straight interpolation for BigDecimal values
  void interpolateDecimalSegment2D(BigDecimal[] doubleData, PointFloat2[] points, PointFloat2[] outputPoints, PointFloat2[] outData) {
    int start = 0;
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateDecimal(doubleData[i], i, outputPoints, outData)) {
          PointFloat2 point0 = points[this.index];
          PointFloat2 point1 = points[this.index + 1];
          // BigDecimal rows read fractionDecimal, not fraction. doubleValue rounds it to the
          // nearest double before the blend.
          outData[i] = lerpPoint(this.fractionDecimal.doubleValue(), point0, point1);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateDecimal(doubleData[i], i, outputPoints, outData)) {
          PointFloat2 point0 = points[this.index];
          PointFloat2 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fractionDecimal.doubleValue(), point0, point1);
        }
      }
    }
  }

  // 2D spherical interpolation for BigDecimal values
  void interpolateDecimalPoint2D(BigDecimal[] doubleData, PointFloat2[] points, PointFloat2[] outputPoints, PointFloat2[] outData) {
    int start = 0;
    prepareWrapPoints(points);
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateDecimal(doubleData[i], i, outputPoints, outData)) {
          // The angle and length are scaled by fractionDecimal converted to double, as in the
          // straight BigDecimal case.
          outData[i] = interpolateRotated(this.fractionDecimal.doubleValue(), this.index, points);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateDecimal(doubleData[i], i, outputPoints, outData)) {
          outData[i] = interpolateRotated(this.fractionDecimal.doubleValue(), this.index, points);
        }
      }
    }
  }

  // 3D straight interpolation for BigDecimal values
  void interpolateDecimalSegment3D(BigDecimal[] doubleData, PointFloat3[] points, PointFloat3[] outputPoints, PointFloat3[] outData) {
    int start = 0;
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateDecimal(doubleData[i], i, outputPoints, outData)) {
          PointFloat3 point0 = points[this.index];
          PointFloat3 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fractionDecimal.doubleValue(), point0, point1);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateDecimal(doubleData[i], i, outputPoints, outData)) {
          PointFloat3 point0 = points[this.index];
          PointFloat3 point1 = points[this.index + 1];
          outData[i] = lerpPoint(this.fractionDecimal.doubleValue(), point0, point1);
        }
      }
    }
  }

  // 3D spherical interpolation for BigDecimal values
  void interpolateDecimalPoint3D(BigDecimal[] doubleData, PointFloat3[] points, PointFloat3[] outputPoints, PointFloat3[] outData) {
    int start = 0;
    prepareWrapPoints(points);
    if ((this.nullMask != null)) {
      for (int i = start; i < this.count2; i++) {
        if (this.nullMask.getNull(i)) {
          markNull(i);
          continue;
        }
        if (locateDecimal(doubleData[i], i, outputPoints, outData)) {
          outData[i] = interpolateRotated(this.fractionDecimal.doubleValue(), this.index, points);
        }
      }
    } else {
      for (int i = start; i < this.count2; i++) {
        if (locateDecimal(doubleData[i], i, outputPoints, outData)) {
          outData[i] = interpolateRotated(this.fractionDecimal.doubleValue(), this.index, points);
        }
      }
    }
  }

  // Chooses straight or spherical interpolation from the data map's setting
  void interpolateDoubles2D(double[] oneValue, PointFloat2[] twoValues, PointFloat2[] twoAnswers, PointFloat2[] oneAnswers) {
    // SPHERICAL_SHORTEST and SPHERICAL_LONGEST run the same method here, so this dispatch by
    // itself makes no difference between them. Any other setting matches no branch and leaves the
    // output array untouched. dataMap must be set before any dispatcher runs.
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT) {
      interpolateDoubleSegment2D(oneValue, twoValues, twoAnswers, oneAnswers);
    } else if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST) {
      interpolateDoublePoint2D(oneValue, twoValues, twoAnswers, oneAnswers);
    } else if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST) {
      interpolateDoublePoint2D(oneValue, twoValues, twoAnswers, oneAnswers);
    }
  }

  /**
   * min and max are passed on unchanged. No null mask check and no per-row locate happens at this
   * level.
   */
  void interpolateDoubleRange2D(double min, double max, PointFloat2[] twoValues, PointFloat2[] twoAnswers, PointFloat2[] noAnswers) {
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT) {
      interpolateLinear2(min, max, twoValues, twoAnswers, noAnswers);
    } else if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST) {
      interpolateSpherical2(min, max, twoValues, twoAnswers, noAnswers);
    } else if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST) {
      interpolateSpherical2(min, max, twoValues, twoAnswers, noAnswers);
    }
  }

  void interpolateDoubles3D(double[] oneValue, PointFloat3[] twoValues, PointFloat3[] twoAnswers, PointFloat3[] oneAnswers) {
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT) {
      interpolateDoubleSegment3D(oneValue, twoValues, twoAnswers, oneAnswers);
    } else if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST) {
      interpolateDoublePoint3D(oneValue, twoValues, twoAnswers, oneAnswers);
    } else if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST) {
      interpolateDoublePoint3D(oneValue, twoValues, twoAnswers, oneAnswers);
    }
  }

  /**
   * In 3D, the two spherical settings again share one routine at this level.
   */
  void interpolateDoubleRange3D(double min, double max, PointFloat3[] twoValues, PointFloat3[] twoAnswers, PointFloat3[] noAnswers) {
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT) {
      interpolateLinear3(min, max, twoValues, twoAnswers, noAnswers);
    } else if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST) {
      interpolateSpherical3(min, max, twoValues, twoAnswers, noAnswers);
    } else if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST) {
      interpolateSpherical3(min, max, twoValues, twoAnswers, noAnswers);
    }
  }

  void interpolateFloats2D(float[] oneValue, PointFloat2[] twoValues, PointFloat2[] twoAnswers, PointFloat2[] oneAnswers) {
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT) {
      interpolateFloatSegment2D(oneValue, twoValues, twoAnswers, oneAnswers);
    } else if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST) {
      interpolateFloatPoint2D(oneValue, twoValues, twoAnswers, oneAnswers);
    } else if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST) {
      interpolateFloatPoint2D(oneValue, twoValues, twoAnswers, oneAnswers);
    }
  }

  /**
   * The float range goes to the same named routines as the double range.
   */
  void interpolateFloatRange2D(float min, float max, PointFloat2[] twoValues, PointFloat2[] twoAnswers, PointFloat2[] noAnswers) {
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT) {
      interpolateLinear2(min, max, twoValues, twoAnswers, noAnswers);
    } else if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST) {
      interpolateSpherical2(min, max, twoValues, twoAnswers, noAnswers);
    } else if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST) {
      interpolateSpherical2(min, max, twoValues, twoAnswers, noAnswers);
    }
  }

  void interpolateFloats3D(float[] oneValue, PointFloat3[] twoValues, PointFloat3[] twoAnswers, PointFloat3[] oneAnswers) {
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT) {
      interpolateFloatSegment3D(oneValue, twoValues, twoAnswers, oneAnswers);
    } else if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST) {
      interpolateFloatPoint3D(oneValue, twoValues, twoAnswers, oneAnswers);
    } else if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST) {
      interpolateFloatPoint3D(oneValue, twoValues, twoAnswers, oneAnswers);
    }
  }

  void interpolateFloatRange3D(float min, float max, PointFloat3[] twoValues, PointFloat3[] twoAnswers, PointFloat3[] noAnswers) {
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT) {
      interpolateLinear3(min, max, twoValues, twoAnswers, noAnswers);
    } else if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST) {
      interpolateSpherical3(min, max, twoValues, twoAnswers, noAnswers);
    } else if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST) {
      interpolateSpherical3(min, max, twoValues, twoAnswers, noAnswers);
    }
  }

  /**
   * Long data follows the same dispatch, and any unlisted setting again leaves the output
   * untouched.
   */
  void interpolateLongs2D(long[] oneValue, PointFloat2[] twoValues, PointFloat2[] twoAnswers, PointFloat2[] oneAnswers) {
    if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.STRAIGHT) {
      interpolateLongSegment2D(oneValue, twoValues, twoAnswers, oneAnswers);
    } else if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST) {
      interpolateLongPoint2D(oneValue, twoValues, twoAnswers, oneAnswers);
    } else if (this.dataMap.getCoordinateInterpolation2() == CoordinateInterpolationEnum.SPHERICAL_LONGEST) {
      interpolateLongPoint2D(oneValue, twoValues, twoAnswers, oneAnswers);
    }
  }

}
