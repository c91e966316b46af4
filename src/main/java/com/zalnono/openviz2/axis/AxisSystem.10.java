package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.axis.util.ComparePrecision;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.ComponentExceptionListener;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;

/**
 * Scene node that lays out 12 axes in three groups of four, X, Y and Z. For each view it decides
 * where each axis's tick line and scale go and whether they are drawn.
 */
public class AxisSystem extends ComponentSceneNode implements IContextDispatched, ComponentExceptionListener, IAxisSystem, IAxisComponent, IAxis
{
    /**
     * This is three groups of four axes. Group loops use 4 * i through 4 * i + 3.
     */
    private static final int axisCount = 12;

    private I2DAxisSystem         twoDAxisSystem;
    private IScales               scales;
    private NumericAxisGroup[]    numericAxisGroups    = new NumericAxisGroup[3];
    private DiscreteAxisGroup[]   discreteAxisGroups   = new DiscreteAxisGroup[3];
    private AxisBase[]            axes2                = new AxisBase[axisCount];

    private AxisSystemData[]      axisData             = new AxisSystemData[13];

    /**
     * The orientation value for each axis type decides how a tick-line plane is chosen in
     * categorizeScaleAndTickLinePlanes.
     */
    protected AttributeEnum       _xOrientation;
    protected AttributeEnum       _yOrientation;
    protected AttributeEnum       _zOrientation;

    /**
     * Include status for each scale, by visibility element and by the pair of sides the scale was
     * given.
     */
    protected AttributeEnum       _visibleXScale;
    protected AttributeEnum       _visibleYScale;
    protected AttributeEnum       _visibleZScale;
    protected AttributeEnum       _hiddenXScale;
    protected AttributeEnum       _hiddenYScale;
    protected AttributeEnum       _hiddenZScale;
    protected AttributeEnum       _blockingXScale;
    protected AttributeEnum       _blockingYScale;
    protected AttributeEnum       _blockingZScale;
    protected AttributeEnum       _topLeftXScale;
    protected AttributeEnum       _topLeftYScale;
    protected AttributeEnum       _topLeftZScale;
    protected AttributeEnum       _topRightXScale;
    protected AttributeEnum       _topRightYScale;
    protected AttributeEnum       _topRightZScale;
    protected AttributeEnum       _topFrontXScale;
    protected AttributeEnum       _topFrontYScale;
    protected AttributeEnum       _topFrontZScale;
    protected AttributeEnum       _topBackXScale;
    protected AttributeEnum       _topBackYScale;
    protected AttributeEnum       _topBackZScale;
    protected AttributeEnum       _bottomLeftXScale;
    protected AttributeEnum       _bottomLeftYScale;
    protected AttributeEnum       _bottomLeftZScale;
    protected AttributeEnum       _bottomRightXScale;
    protected AttributeEnum       _bottomRightYScale;
    protected AttributeEnum       _bottomRightZScale;
    protected AttributeEnum       _bottomFrontXScale;
    protected AttributeEnum       _bottomFrontYScale;
    protected AttributeEnum       _bottomFrontZScale;
    protected AttributeEnum       _bottomBackXScale;
    protected AttributeEnum       _bottomBackYScale;
    protected AttributeEnum       _bottomBackZScale;
    protected AttributeEnum       _frontLeftXScale;
    protected AttributeEnum       _frontLeftYScale;
    protected AttributeEnum       _frontLeftZScale;
    protected AttributeEnum       _frontRightXScale;
    protected AttributeEnum       _frontRightYScale;
    protected AttributeEnum       _frontRightZScale;
    protected AttributeEnum       _leftBackXScale;
    protected AttributeEnum       _leftBackYScale;
    protected AttributeEnum       _leftBackZScale;
    protected AttributeEnum       _rightBackXScale;
    protected AttributeEnum       _rightBackYScale;
    protected AttributeEnum       _rightBackZScale;

    /**
     * Include status for each tick line, by visibility element and by the side it was given.
     */
    protected AttributeEnum       _behindXTickLine;
    protected AttributeEnum       _behindYTickLine;
    protected AttributeEnum       _behindZTickLine;
    protected AttributeEnum       _blockingXTickLine;
    protected AttributeEnum       _blockingYTickLine;
    protected AttributeEnum       _blockingZTickLine;
    protected AttributeEnum       _leftXTickLine;
    protected AttributeEnum       _leftYTickLine;
    protected AttributeEnum       _leftZTickLine;
    protected AttributeEnum       _rightXTickLine;
    protected AttributeEnum       _rightYTickLine;
    protected AttributeEnum       _rightZTickLine;
    protected AttributeEnum       _topXTickLine;
    protected AttributeEnum       _topYTickLine;
    protected AttributeEnum       _topZTickLine;
    protected AttributeEnum       _bottomXTickLine;
    protected AttributeEnum       _bottomYTickLine;
    protected AttributeEnum       _bottomZTickLine;
    protected AttributeEnum       _frontXTickLine;
    protected AttributeEnum       _frontYTickLine;
    protected AttributeEnum       _frontZTickLine;
    protected AttributeEnum       _backXTickLine;
    protected AttributeEnum       _backYTickLine;
    protected AttributeEnum       _backZTickLine;

    /**
     * Box size along each axis. A MIN or MAX cross lies at minus or plus half of it.
     */
    protected AttributeNumber     _xSize;
    protected AttributeNumber     _ySize;
    protected AttributeNumber     _zSize;

    protected AttributeMatrix4x4  _matrix;

    /**
     * Recomputes, for axes 0 to 11, the tick-line plane, the scale element, the intersecting
     * planes, the side flags and the include flags, based on the current camera and viewport. It
     * requires axisData[0..11], their crosses and elements, the size attributes and _matrix to be
     * set. attachPoint must hold at least 7 values.
     */
    final protected void categorizeScaleAndTickLinePlanes(Context context, double[] attachPoint)
    {
        IReadOnlyCamera camera = context.getCamera();
        // The camera matrices are read on every call, so the result follows the current view.
        Matrix4x4 viewMatrix = camera.getViewTransform();
        Matrix4x4 projMatrix = camera.getProjection();

        // Scale x by the aspect ratio of the viewport.
        Matrix4x4 toViewportMatrix = Matrix4x4.createScale(context.getViewport().getAspectRatio(), 1.0, 1.0);

        // make a copy of the matrix, so we can premultiply with the
        // view matrix, projection matrix and the toViewportMatrix
        // premultiply takes the current matrix and multiplies it by
        // the matrix that was passed in. e.g. After the calls to
        // premultiply, the transform will be: toViewportMatrix*
        // projMatrix * viewMatrix * _matrix
        Matrix4x4 mtx = new Matrix4x4(_matrix.getMatrix());
        mtx.premultiply(viewMatrix);
        mtx.premultiply(projMatrix);
        mtx.premultiply(toViewportMatrix);

        // Make an array of 6 extents
        // offset 0 is min screen x
        // offset 1 is max screen x
        // offset 2 is min screen y
        // offset 3 is max screen y
        // offset 4 is min z
        // offset 5 is max z
        float[] extents = new float[6];
        // Flags handed to updateTickLineProjectedExtents together with the extents
        boolean[] visibleExtents = new boolean[]
                { true, true, true, true, true, true };

        // This holds one projected point per axis, 12 in total, indexed the same way as axisData.
        Dimensions twelve = new Dimensions(12);
        ArrayPointFloat3 screenPts = new ArrayPointFloat3(twelve);

        for (int i = 0; i < 3; i++)
        {
            Axis3DPlaneEnum first = null, second = null;
            double[] position = new double[3];
            double[] position2 = new double[3];

            switch (i)
            {
                case 0: // XAxes
                    first = Axis3DPlaneEnum.XZ;
                    second = Axis3DPlaneEnum.XY;
                    // Along its own direction, an axis sits at the midpoint of two attachPoint
                    // entries. For example, attachPoint[4] = 10 and attachPoint[2] = -2 give 4.
                    // The indices used here and below require attachPoint to have at least 7
                    // entries.
                    position[0] = (attachPoint[4] + attachPoint[2]) / 2.0;
                    break;
                case 1: // YAxes
                    first = Axis3DPlaneEnum.YZ;
                    second = Axis3DPlaneEnum.XY;
                    position[1] = (attachPoint[5] + attachPoint[1]) / 2.0;
                    break;
                case 2: // ZAxes
                    first = Axis3DPlaneEnum.YZ;
                    second = Axis3DPlaneEnum.XZ;
                    position[2] = (attachPoint[6] + attachPoint[0]) / 2.0;
                    break;
            }

            // Run through each axis and figure out which planes it can fit on
            int end = (i + 1) * 4;
            int begin = (i) * 4;

            boolean matchesFirst = false;
            boolean matchesSecond = false;

            Axis3DOrientationEnum orientation;
            // The orientation is read from the type of entry 4 * i only. This assumes all four
            // entries of a group share one axis type.
            if (this.axisData[(i * 4)].getAxisType() == AxisEnum.X)
            {
                orientation = ((Axis3DOrientationEnum) _xOrientation.getValue());
            }
            else if (this.axisData[(i * 4)].getAxisType() == AxisEnum.Y)
            {
                orientation = ((Axis3DOrientationEnum) _yOrientation.getValue());
            }
            else
            {
                orientation = ((Axis3DOrientationEnum) _zOrientation.getValue());
            }

            for (int j = begin; j < end; j++)
            {
                AxisCrossValueEnum firstCross = this.axisData[j].getFirstCross();
                AxisCrossValueEnum secondCross = this.axisData[j].getSecondCross();
                // Under PROMINENT the tick-line plane is left as it is. Under the other
                // orientations it is chosen here.
                if (orientation != Axis3DOrientationEnum.PROMINENT)
                {
                    for (int k = begin; k < end; k++)
                    {
                        // The flags are reset for each candidate, so after the loop they describe
                        // only the last entry checked.
                        matchesFirst = matchesSecond = false;
                        // This looks for another BEHIND axis in the group whose tick line lies on
                        // one of this axis's planes at the same cross. PERPENDICULAR takes the
                        // other plane of the match. Any other orientation takes the matching
                        // plane.
                        if (this.axisData[k].getTickLineElement() == AxisTickLineVisibilityEnum.BEHIND)
                        {
                            matchesFirst = (this.axisData[k].getTickLinePlane() == first && this.axisData[k]
                                    .getFirstCross() == firstCross);
                            matchesSecond = (this.axisData[k].getTickLinePlane() == second && this.axisData[k]
                                    .getSecondCross() == secondCross);

                            if (matchesFirst)
                            {
                                if (orientation == Axis3DOrientationEnum.PERPENDICULAR)
                                {
                                    this.axisData[j].setPlane(second);
                                }
                                else
                                {
                                    this.axisData[j].setPlane(first);
                                }
                                break;
                            }
                            else if (matchesSecond)
                            {
                                if (orientation == Axis3DOrientationEnum.PERPENDICULAR)
                                {
                                    this.axisData[j].setPlane(first);
                                }
                                else
                                {
                                    this.axisData[j].setPlane(second);
                                }
                                break;
                            }
                        }
                    }
                    // When no match is found, the fallback is the first plane for PERPENDICULAR
                    // and the second plane otherwise. Since the flags are reset for each k, they
                    // reflect the last entry examined, or the matching entry if the loop broke
                    // early.
                    if (!matchesFirst && !matchesSecond)
                    {
                        if (orientation == Axis3DOrientationEnum.PERPENDICULAR)
                        {
                            this.axisData[j].setPlane(first);
                        }
                        else
                        {
                            this.axisData[j].setPlane(second);
                        }
                    }
                }

                // Figure out what scales we can include
                if (this.axisData[j].getScaleElement() != AxisScaleVisibilityEnum.VISIBLE)
                {
                    // look for axes with tick lines behind on both planes
                    // of this axis.
                    boolean matchesX = false;
                    boolean matchesY = false;
                    for (int k = begin; k < end; k++)
                    {
                        if (this.axisData[k].getTickLineElement() == AxisTickLineVisibilityEnum.BEHIND)
                        {
                            // Matches accumulate across the group, so the two planes may be
                            // covered by different BEHIND axes.
                            matchesX = matchesX
                                    || (this.axisData[k].getTickLinePlane() == first && this.axisData[k]
                                            .getFirstCross() == firstCross);
                            matchesY = matchesY
                                    || (this.axisData[k].getTickLinePlane() == second && this.axisData[k]
                                            .getSecondCross() == secondCross);
                            if (matchesX && matchesY)
                            {
                                // both planes are behind, so we can hide this scale
                                this.axisData[j].setScaleElement(AxisScaleVisibilityEnum.HIDDEN);
                                break;
                            }
                        }
                    }

                    if (!matchesX || !matchesY)
                    {
                        // Can't hide it so it "blocks" others.
                        this.axisData[j].setScaleElement(AxisScaleVisibilityEnum.BLOCKING);
                    }
                }

                // Check the plane matches on both sides
                matchesFirst = matchesSecond = false;
                // This records, for each of the axis's two planes, an entry in the group whose
                // tick line lies on that plane at the same cross. The last match seen before both
                // planes are found wins. If nothing matches, the setter is not called and the
                // index from the previous call stays in place. Line 638 then uses that index into
                // axisData.
                for (int k = begin; k < end; k++)
                {
                    matchesFirst = matchesFirst
                            || (this.axisData[k].getTickLinePlane() == first && this.axisData[k].getFirstCross() == firstCross);
                    if (this.axisData[k].getTickLinePlane() == first && this.axisData[k].getFirstCross() == firstCross)
                    {
                        this.axisData[j].setFirstIntersectingPlane(k);
                    }

                    matchesSecond = matchesSecond
                            || (this.axisData[k].getTickLinePlane() == second && this.axisData[k].getSecondCross() == secondCross);
                    if (this.axisData[k].getTickLinePlane() == second && this.axisData[k].getSecondCross() == secondCross)
                    {
                        this.axisData[j].setSecondIntersectingPlane(k);
                    }
                    if (matchesFirst && matchesSecond)
                    {
                        break;
                    }
                }

                // Get the 3D co-ordinates of the cross values
                double firstCoord = 0.0f, secondCoord = 0.0f;
                // A cross value maps to half the size attribute on that axis, with a negative sign
                // for MIN. For example, _xSize = 8 gives -4 for XMIN and 4 for XMAX. A cross other
                // than these six leaves the coordinate at 0.
                if (this.axisData[j].getFirstCross() == AxisCrossValueEnum.XMIN)
                {
                    firstCoord = -(_xSize.getValue().doubleValue() / 2.0);
                }
                else if (this.axisData[j].getFirstCross() == AxisCrossValueEnum.XMAX)
                {
                    firstCoord = _xSize.getValue().doubleValue() / 2.0;
                }
                else if (this.axisData[j].getFirstCross() == AxisCrossValueEnum.YMIN)
                {
                    firstCoord = -(_ySize.getValue().doubleValue() / 2.0);
                }
                else if (this.axisData[j].getFirstCross() == AxisCrossValueEnum.YMAX)
                {
                    firstCoord = _ySize.getValue().doubleValue() / 2.0;
                }
                else if (this.axisData[j].getFirstCross() == AxisCrossValueEnum.ZMIN)
                {
                    firstCoord = -(_zSize.getValue().doubleValue() / 2.0);
                }
                else if (this.axisData[j].getFirstCross() == AxisCrossValueEnum.ZMAX)
                {
                    firstCoord = _zSize.getValue().doubleValue() / 2.0;
                }

                if (this.axisData[j].getSecondCross() == AxisCrossValueEnum.XMIN)
                {
                    secondCoord = -(_xSize.getValue().doubleValue() / 2.0);
                }
                else if (this.axisData[j].getSecondCross() == AxisCrossValueEnum.XMAX)
                {
                    secondCoord = _xSize.getValue().doubleValue() / 2.0;
                }
                else if (this.axisData[j].getSecondCross() == AxisCrossValueEnum.YMIN)
                {
                    secondCoord = -(_ySize.getValue().doubleValue() / 2.0);
                }
                else if (this.axisData[j].getSecondCross() == AxisCrossValueEnum.YMAX)
                {
                    secondCoord = _ySize.getValue().doubleValue() / 2.0;
                }
                else if (this.axisData[j].getSecondCross() == AxisCrossValueEnum.ZMIN)
                {
                    secondCoord = -(_zSize.getValue().doubleValue() / 2.0);
                }
                else if (this.axisData[j].getSecondCross() == AxisCrossValueEnum.ZMAX)
                {
                    secondCoord = _zSize.getValue().doubleValue() / 2.0;
                }

                // The point projected for each axis lies at its crosses on the two other
                // coordinates. The coordinate lying within its tick-line plane is then moved to
                // that plane's midpoint, taken from attachPoint, so the projected point is the
                // middle of the tick-line plane at the axis.
                switch (i)
                {
                    case 0: // XAxes
                    {
                        position[1] = firstCoord;
                        position[2] = secondCoord;
                        position2[0] = position[0];
                        if (this.axisData[j].getTickLinePlane() == Axis3DPlaneEnum.XZ)
                        {
                            position2[2] = (attachPoint[6] + attachPoint[0]) / 2.0;
                            position2[1] = position[1];
                        }
                        else
                        {
                            position2[1] = (attachPoint[5] + attachPoint[1]) / 2.0;
                            position2[2] = position[2];
                        }
                        break;
                    }

                    case 1: // YAxes
                    {
                        position[0] = firstCoord;
                        position[2] = secondCoord;
                        position2[1] = position[1];
                        if (this.axisData[j].getTickLinePlane() == Axis3DPlaneEnum.YZ)
                        {
                            position2[2] = (attachPoint[6] + attachPoint[0]) / 2.0;
                            position2[0] = position[0];
                        }
                        else
                        {
                            position2[0] = (attachPoint[4] + attachPoint[2]) / 2.0;
                            position2[2] = position[2];
                        }
                        break;
                    }

                    case 2: // ZAxes
                    {
                        position[0] = firstCoord;
                        position[1] = secondCoord;
                        position2[2] = position[2];
                        if (this.axisData[j].getTickLinePlane() == Axis3DPlaneEnum.YZ)
                        {
                            position2[1] = (attachPoint[5] + attachPoint[1]) / 2.0;
                            position2[0] = position[0];
                        }
                        else
                        {
                            position2[0] = (attachPoint[4] + attachPoint[2]) / 2.0;
                            position2[1] = position[1];
                        }
                        break;
                    }
                }

                // clear the side flags of the scale and the tick line
                this.axisData[j].setLeftScale(false);
                this.axisData[j].setRightScale(false);
                this.axisData[j].setTopScale(false);
                this.axisData[j].setBottomScale(false);
                this.axisData[j].setFrontScale(false);
                this.axisData[j].setBackScale(false);
                this.axisData[j].setLeftTickLine(false);
                this.axisData[j].setRightTickLine(false);
                this.axisData[j].setTopTickLine(false);
                this.axisData[j].setBottomTickLine(false);
                this.axisData[j].setFrontTickLine(false);
                this.axisData[j].setBackTickLine(false);

                // The point is homogeneous with w = 1, so the full translation in mtx applies. It
                // is transformed in place before being projected.
                PointFloat4 origPt = new PointFloat4((float) position2[0],
                        (float) position2[1], (float) position2[2], 1.0f);
                mtx.transform(origPt, origPt);
                PointFloat3 projPt = new PointFloat3(origPt.project());

                // Screen points are stored by axis index j. The side picking later relies on this
                // to map a matched coordinate back to its axis.
                screenPts.setValue(j, projPt);

                // Check every extent to see if the projected point is past it
                for (int k = 0; k < 6; k++)
                {
                    updateTickLineProjectedExtents(j, k, visibleExtents, extents, projPt);
                }

            }
        }

        // Now that the extents are known, pick the axes whose projected
        // points lie on each side of them to carry the tick lines; the axis
        // opposite a picked one takes the opposite side. While fewer than
        // two axes are found on a side, move that extent on to the next
        // projected point and try again.
        boolean[][] hasAxis = new boolean[][]
                { new boolean[]
                        { false, false, false, false, false, false },
                { false, false, false, false, false, false } };
        // One flag per axis. Being picked only keeps an axis from being chosen directly again. Its
        // partner can still be marked through the opposite side.
        boolean[] picked = new boolean[]
                { false, false, false, false, false, false, false, false, false, false, false, false };

        int index = 0;
        boolean maxFirst = true;
        // Only sides 0, 2 and 4 are walked as the primary side. Sides 1, 3 and 5 get their axes
        // only through the opposite-side assignment below, so the odd cases in the switch blocks
        // just below are not entered from here.
        for (int side = 0; side < 6; side += 2)
        {
            // Index selects the screen coordinate that is compared: 0 for x, 1 for y, 2 for z,
            // matching the pairs in extents. maxFirst sets which way the extent steps when a side
            // still lacks axes.
            switch (side)
            {
                case 0: // Left
                    index = 0;
                    maxFirst = true;
                    break;
                case 1: // Right
                    index = 0;
                    maxFirst = false;
                    break;
                case 2: // Top
                    index = 1;
                    maxFirst = false;
                    break;
                case 3: // Bottom
                    index = 1;
                    maxFirst = true;
                    break;
                case 4: // Front
                    index = 2;
                    maxFirst = true;
                    break;
                case 5: // Back
                    index = 2;
                    maxFirst = false;
                    break;
            }

            int pass = 0;
            // A side is complete once both of its slots are filled, meaning two axes. The loop is
            // capped at 12 passes, one per projected point, so a side that never gets two axes
            // stops after the last pass with whatever it has.
            while (pass < 12 && (!hasAxis[0][side] || !hasAxis[1][side]))
            {
                pass++;
                for (int group = 0; group < 3; group++)
                {
                    int groupEnd = (group + 1) * 4;
                    int groupStart = group * 4;
                    int oppositeSide = 0;
                    for (int k = groupStart; k < groupEnd; k++)
                    {
                        // Partner of axis k inside its own group of four: 4 * (k / 4) keeps the
                        // group and (k + 2) % 4 swaps position 0 with 2 and 1 with 3. For example,
                        // k = 5 gives 4 + 7 % 4 = 7, and k = 7 gives 4 + 9 % 4 = 5. Whenever an
                        // axis takes a side, its partner is given the opposite side.
                        int opposite = 4 * (k / 4) + (k + 2) % 4;
                        // This is an exact float comparison, so an axis is taken only when its
                        // projected coordinate equals the extent bit for bit. After a step, that
                        // holds because line 625 copies a projected coordinate into the extent. An
                        // axis already marked as picked is not chosen directly again.
                        if (extents[side] == screenPts.getValue(k).getValue(index)
                                && (!hasAxis[0][side] || !hasAxis[1][side]) && !picked[k])
                        {
                            switch (side)
                            {
                                case 0:
                                    this.axisData[k].setLeftTickLine(true);
                                    picked[k] = true;
                                    break;
                                case 1:
                                    this.axisData[k].setRightTickLine(true);
                                    picked[k] = true;
                                    break;
                                case 2:
                                    this.axisData[k].setTopTickLine(true);
                                    picked[k] = true;
                                    break;
                                case 3:
                                    this.axisData[k].setBottomTickLine(true);
                                    picked[k] = true;
                                    break;
                                case 4:
                                    this.axisData[k].setFrontTickLine(true);
                                    picked[k] = true;
                                    break;
                                case 5:
                                    this.axisData[k].setBackTickLine(true);
                                    picked[k] = true;
                                    break;
                            }
                            // The first pick fills slot 0 of the side and the second fills slot 1.
                            // A pick made while both slots are already filled sets slot 1 again.
                            if (hasAxis[0][side])
                            {
                                hasAxis[1][side] = true;
                            }
                            else
                            {
                                hasAxis[0][side] = true;
                            }

                            // Opposite sides come in pairs: left and right, top and bottom, front
                            // and back.
                            switch (side)
                            {
                                case 0:
                                    oppositeSide = 1;
                                    break;
                                case 1:
                                    oppositeSide = 0;
                                    break;
                                case 2:
                                    oppositeSide = 3;
                                    break;
                                case 3:
                                    oppositeSide = 2;
                                    break;
                                case 4:
                                    oppositeSide = 5;
                                    break;
                                case 5:
                                    oppositeSide = 4;
                                    break;
                            }
                            switch (oppositeSide)
                            {
                                case 0:
                                    this.axisData[opposite].setLeftTickLine(true);
                                    picked[opposite] = true;
                                    break;
                                case 1:
                                    this.axisData[opposite].setRightTickLine(true);
                                    picked[opposite] = true;
                                    break;
                                case 2:
                                    this.axisData[opposite].setTopTickLine(true);
                                    picked[opposite] = true;
                                    break;
                                case 3:
                                    this.axisData[opposite].setBottomTickLine(true);
                                    picked[opposite] = true;
                                    break;
                                case 4:
                                    this.axisData[opposite].setFrontTickLine(true);
                                    picked[opposite] = true;
                                    break;
                                case 5:
                                    this.axisData[opposite].setBackTickLine(true);
                                    picked[opposite] = true;
                                    break;
                            }
                            if (hasAxis[0][oppositeSide])
                            {
                                hasAxis[1][oppositeSide] = true;
                            }
                            else
                            {
                                hasAxis[0][oppositeSide] = true;
                            }
                            // This break leaves only the scan of the current group once the
                            // opposite side has two axes. The remaining groups are still scanned
                            // in this pass.
                            if (hasAxis[0][oppositeSide] && hasAxis[1][oppositeSide])
                            {
                                break;
                            }
                        }
                    }
                }

                // The extent is stepped only while the side still lacks two axes, so the next pass
                // compares against a new coordinate.
                if (!hasAxis[0][side] || !hasAxis[1][side])
                {
                    // move the extent on to the next projected point
                    float next = extents[side + 1];
                    // This moves the extent by one point. When maxFirst is true, it takes the
                    // smallest of the 12 coordinates that lies above the current extent and below
                    // extents[side + 1]. Otherwise it takes the largest coordinate below the
                    // current extent and above extents[side + 1]. Both tests go through
                    // ComparePrecision with 1.0f. If no point qualifies, the extent becomes
                    // extents[side + 1].
                    for (int k = 0; k < 12; k++)
                    {
                        if (maxFirst)
                        {
                            if (ComparePrecision.reallySmallerFloat(screenPts.getValue(k).getValue(index), next, 1.0f)
                                    && ComparePrecision.reallyGreaterFloat(screenPts.getValue(k).getValue(index), extents[side], 1.0f))
                            {
                                next = screenPts.getValue(k).getValue(index);
                            }
                        }
                        else if (ComparePrecision.reallyGreaterFloat(screenPts.getValue(k).getValue(index), next, 1.0f)
                                && ComparePrecision.reallySmallerFloat(screenPts.getValue(k).getValue(index), extents[side], 1.0f))
                        {
                            next = screenPts.getValue(k).getValue(index);
                        }
                    }
                    extents[side] = next;
                }
            }
        }

        // A scale takes the sides of the tick lines on its intersecting planes
        for (int k = 0; k < axisCount; k++)
        {
            int firstIntersectingPlaneIndex = this.axisData[k].getFirstIntersectingPlane();
            int secondIntersectingPlaneIndex = this.axisData[k].getSecondIntersectingPlane();

            for (int m = 0; m < 2; m++)
            {
                // This is an index into axisData, and it comes from setFirstIntersectingPlane or
                // setSecondIntersectingPlane above.
                int plane = (m == 0 ? firstIntersectingPlaneIndex
                        : secondIntersectingPlaneIndex);
                boolean visible = false;
                for (int n = 0; n < 6; n++)
                {
                    switch (n)
                    {
                        case 0:
                            visible = this.axisData[plane].isLeftTickLine();
                            break;
                        case 1:
                            visible = this.axisData[plane].isRightTickLine();
                            break;
                        case 2:
                            visible = this.axisData[plane].isTopTickLine();
                            break;
                        case 3:
                            visible = this.axisData[plane].isBottomTickLine();
                            break;
                        case 4:
                            visible = this.axisData[plane].isFrontTickLine();
                            break;
                        case 5:
                            visible = this.axisData[plane].isBackTickLine();
                            break;
                    }
                    if (visible)
                    {
                        switch (n)
                        {
                            case 0:
                                this.axisData[k].setLeftScale(true);
                                break;
                            case 1:
                                this.axisData[k].setRightScale(true);
                                break;
                            case 2:
                                this.axisData[k].setTopScale(true);
                                break;
                            case 3:
                                this.axisData[k].setBottomScale(true);
                                break;
                            case 4:
                                this.axisData[k].setFrontScale(true);
                                break;
                            case 5:
                                this.axisData[k].setBackScale(true);
                                break;
                        }
                        // Only one side is taken per plane.
                        break;
                    }
                }
            }
        }

        // These flags are built in two steps. First the include status for the scale's or tick
        // line's visibility element is ANDed in. Then the status for the sides it was given is
        // ANDed in. For example, a visible X scale flagged top and left stays included only if
        // both _visibleXScale and _topLeftXScale are INCLUDE.
        for (int i = 0; i < 3; i++)
        {

            int axisStart = 0, axisEnd = 4;
            axisEnd = (i + 1) * 4;
            axisStart = i * 4;

            for (int j = axisStart; j < axisEnd; j++)
            {
                // Both include flags start at true on every call and can only be narrowed below.
                this.axisData[j].setIncludeScale(true);
                this.axisData[j].setIncludeTickLine(true);
                if (this.axisData[j].getAxisType() == AxisEnum.X)
                {
                    // Setup the tick line and labels
                    if (this.axisData[j].getScaleElement() == AxisScaleVisibilityEnum.VISIBLE)
                    {
                        this.axisData[j].setIncludeScale(this.axisData[j].isIncludeScale()
                                && (_visibleXScale.getValue() == AxisElementStatusEnum.INCLUDE));
                    }
                    else if (this.axisData[j].getScaleElement() == AxisScaleVisibilityEnum.HIDDEN)
                    {
                        this.axisData[j].setIncludeScale(this.axisData[j].isIncludeScale()
                                && (_hiddenXScale.getValue() == AxisElementStatusEnum.INCLUDE));
                    }
                    else if (this.axisData[j].getScaleElement() == AxisScaleVisibilityEnum.BLOCKING)
                    {
                        this.axisData[j].setIncludeScale(this.axisData[j].isIncludeScale()
                                && (_blockingXScale.getValue() == AxisElementStatusEnum.INCLUDE));
                    }

                    // adjust the include flags.
                    this.axisData[j].setIncludeScale(this.axisData[j].isIncludeScale()
                            && ((this.axisData[j].isTopScale() && this.axisData[j].isLeftScale()
                                    && _topLeftXScale.getValue() == AxisElementStatusEnum.INCLUDE)
                                    || (this.axisData[j].isTopScale()
                                            && this.axisData[j].isRightScale() && _topRightXScale
                                            .getValue() == AxisElementStatusEnum.INCLUDE)
                                    || (this.axisData[j].isTopScale()
                                            && this.axisData[j].isFrontScale() && _topFrontXScale
                                            .getValue() == AxisElementStatusEnum.INCLUDE)
                                    || (this.axisData[j].isTopScale()
                                            && this.axisData[j].isBackScale() && _topBackXScale
                                            .getValue() == AxisElementStatusEnum.INCLUDE)
                                    || (this.axisData[j].isBottomScale()
                                            && this.axisData[j].isLeftScale() && _bottomLeftXScale
                                            .getValue() == AxisElementStatusEnum.INCLUDE)
                                    || (this.axisData[j].isBottomScale()
                                            && this.axisData[j].isRightScale() && _bottomRightXScale
                                            .getValue() == AxisElementStatusEnum.INCLUDE)
                                    || (this.axisData[j].isBottomScale()
                                            && this.axisData[j].isFrontScale() && _bottomFrontXScale
                                            .getValue() == AxisElementStatusEnum.INCLUDE)
                                    || (this.axisData[j].isBottomScale()
                                            && this.axisData[j].isBackScale() && _bottomBackXScale
                                            .getValue() == AxisElementStatusEnum.INCLUDE)
                                    || (this.axisData[j].isFrontScale()
                                            && this.axisData[j].isLeftScale() && _frontLeftXScale
                                            .getValue() == AxisElementStatusEnum.INCLUDE)
                                    || (this.axisData[j].isFrontScale()
                                            && this.axisData[j].isRightScale() && _frontRightXScale
                                            .getValue() == AxisElementStatusEnum.INCLUDE)
                                    || (this.axisData[j].isLeftScale()
                                            && this.axisData[j].isBackScale() && _leftBackXScale
                                            .getValue() == AxisElementStatusEnum.INCLUDE)
                                    || (this.axisData[j].isRightScale()
                                            && this.axisData[j].isBackScale() && _rightBackXScale
                                            .getValue() == AxisElementStatusEnum.INCLUDE)));

                    // Only BLOCKING and BEHIND tick lines are filtered here. Any other element
                    // value skips this step and goes straight to the side check.
                    if (this.axisData[j].getTickLineElement() == AxisTickLineVisibilityEnum.BLOCKING)
                    {
                        this.axisData[j].setIncludeTickLine(this.axisData[j]
                                .isIncludeTickLine()
                                && (_blockingXTickLine.getValue() == AxisElementStatusEnum.INCLUDE));
                    }
                    else if (this.axisData[j].getTickLineElement() == AxisTickLineVisibilityEnum.BEHIND)
                    {
                        this.axisData[j].setIncludeTickLine(this.axisData[j]
                                .isIncludeTickLine()
                                && (_behindXTickLine.getValue() == AxisElementStatusEnum.INCLUDE));
                    }

                    // adjust include flags
                    this.axisData[j].setIncludeTickLine(this.axisData[j]
                            .isIncludeTickLine()
                            && ((this.axisData[j].isLeftTickLine() && _leftXTickLine.getValue() == AxisElementStatusEnum.INCLUDE)
                                    || (this.axisData[j].isRightTickLine() && _rightXTickLine.getValue() == AxisElementStatusEnum.INCLUDE)
                                    || (this.axisData[j].isTopTickLine() && _topXTickLine.getValue() == AxisElementStatusEnum.INCLUDE)
                                    || (this.axisData[j].isBottomTickLine() && _bottomXTickLine.getValue() == AxisElementStatusEnum.INCLUDE)
                                    || (this.axisData[j].isFrontTickLine() && _frontXTickLine.getValue() == AxisElementStatusEnum.INCLUDE) || (this.axisData[j]
                                    .isBackTickLine() && _backXTickLine.getValue() == AxisElementStatusEnum.INCLUDE)));
                }
                else if (this.axisData[j].getAxisType() == AxisEnum.Y)
                {
                    // Setup the tick line and labels
                    if (this.axisData[j].getScaleElement() == AxisScaleVisibilityEnum.VISIBLE)
                    {
                        this.axisData[j].setIncludeScale(this.axisData[j].isIncludeScale()
                                && (_visibleYScale.getValue() == AxisElementStatusEnum.INCLUDE));
                    }
                    else if (this.axisData[j].getScaleElement() == AxisScaleVisibilityEnum.HIDDEN)
                    {
                        this.axisData[j].setIncludeScale(this.axisData[j].isIncludeScale()
                                && (_hiddenYScale.getValue() == AxisElementStatusEnum.INCLUDE));
                    }
                    else if (this.axisData[j].getScaleElement() == AxisScaleVisibilityEnum.BLOCKING)
                    {
                        this.axisData[j].setIncludeScale(this.axisData[j].isIncludeScale()
                                && (_blockingYScale.getValue() == AxisElementStatusEnum.INCLUDE));
                    }

                    // adjust the include flags.
                    this.axisData[j].setIncludeScale(this.axisData[j].isIncludeScale()
                            && ((this.axisData[j].isTopScale() && this.axisData[j].isLeftScale() && _topLeftYScale
                                    .getValue() == AxisElementStatusEnum.INCLUDE)
                                    || (this.axisData[j].isTopScale()
                                            && this.axisData[j].isRightScale() && _topRightYScale
                                            .getValue() == AxisElementStatusEnum.INCLUDE)
                                    || (this.axisData[j].isTopScale()
                                            && this.axisData[j].isFrontScale() && _topFrontYScale
                                            .getValue() == AxisElementStatusEnum.INCLUDE)
                                    || (this.axisData[j].isTopScale()
                                            && this.axisData[j].isBackScale() && _topBackYScale
                                            .getValue() == AxisElementStatusEnum.INCLUDE)
                                    || (this.axisData[j].isBottomScale()
                                            && this.axisData[j].isLeftScale() && _bottomLeftYScale
                                            .getValue() == AxisElementStatusEnum.INCLUDE)
                                    || (this.axisData[j].isBottomScale()
                                            && this.axisData[j].isRightScale() && _bottomRightYScale
                                            .getValue() == AxisElementStatusEnum.INCLUDE)
                                    || (this.axisData[j].isBottomScale()
                                            && this.axisData[j].isFrontScale() && _bottomFrontYScale
                                            .getValue() == AxisElementStatusEnum.INCLUDE)
                                    || (this.axisData[j].isBottomScale()
                                            && this.axisData[j].isBackScale() && _bottomBackYScale
                                            .getValue() == AxisElementStatusEnum.INCLUDE)
                                    || (this.axisData[j].isFrontScale()
                                            && this.axisData[j].isLeftScale() && _frontLeftYScale
                                            .getValue() == AxisElementStatusEnum.INCLUDE)
                                    || (this.axisData[j].isFrontScale()
                                            && this.axisData[j].isRightScale() && _frontRightYScale
                                            .getValue() == AxisElementStatusEnum.INCLUDE)
                                    || (this.axisData[j].isLeftScale()
                                            && this.axisData[j].isBackScale() && _leftBackYScale
                                            .getValue() == AxisElementStatusEnum.INCLUDE)
                                    || (this.axisData[j].isRightScale()
                                            && this.axisData[j].isBackScale() && _rightBackYScale
                                            .getValue() == AxisElementStatusEnum.INCLUDE)));

                    if (this.axisData[j].getTickLineElement() == AxisTickLineVisibilityEnum.BLOCKING)
                    {
                        this.axisData[j].setIncludeTickLine(this.axisData[j]
                                .isIncludeTickLine()
                                && (_blockingYTickLine.getValue() == AxisElementStatusEnum.INCLUDE));
                    }
                    else if (this.axisData[j].getTickLineElement() == AxisTickLineVisibilityEnum.BEHIND)
                    {
                        this.axisData[j].setIncludeTickLine(this.axisData[j]
                                .isIncludeTickLine()
                                && (_behindYTickLine.getValue() == AxisElementStatusEnum.INCLUDE));
                    }

                    // adjust include flags
                    this.axisData[j].setIncludeTickLine(this.axisData[j]
                            .isIncludeTickLine()
                            && ((this.axisData[j].isLeftTickLine() && _leftYTickLine.getValue() == AxisElementStatusEnum.INCLUDE)
                                    || (this.axisData[j].isRightTickLine() && _rightYTickLine.getValue() == AxisElementStatusEnum.INCLUDE)
                                    || (this.axisData[j].isTopTickLine() && _topYTickLine.getValue() == AxisElementStatusEnum.INCLUDE)
                                    || (this.axisData[j].isBottomTickLine() && _bottomYTickLine.getValue() == AxisElementStatusEnum.INCLUDE)
                                    || (this.axisData[j].isFrontTickLine() && _frontYTickLine.getValue() == AxisElementStatusEnum.INCLUDE) || (this.axisData[j]
                                    .isBackTickLine() && _backYTickLine.getValue() == AxisElementStatusEnum.INCLUDE)));
                }
                else
                {
                    // Setup the tick line and labels
                    if (this.axisData[j].getScaleElement() == AxisScaleVisibilityEnum.VISIBLE)
                    {
                        this.axisData[j].setIncludeScale(this.axisData[j].isIncludeScale()
                                && (_visibleZScale.getValue() == AxisElementStatusEnum.INCLUDE));
                    }
                    else if (this.axisData[j].getScaleElement() == AxisScaleVisibilityEnum.HIDDEN)
                    {
                        this.axisData[j].setIncludeScale(this.axisData[j].isIncludeScale()
                                && (_hiddenZScale.getValue() == AxisElementStatusEnum.INCLUDE));
                    }
                    else if (this.axisData[j].getScaleElement() == AxisScaleVisibilityEnum.BLOCKING)
                    {
                        this.axisData[j].setIncludeScale(this.axisData[j].isIncludeScale()
                                && (_blockingZScale.getValue() == AxisElementStatusEnum.INCLUDE));
                    }

                    // adjust the include flags.
                    this.axisData[j].setIncludeScale(this.axisData[j].isIncludeScale()
                            && ((this.axisData[j].isTopScale() && this.axisData[j].isLeftScale() && _topLeftZScale
                                    .getValue() == AxisElementStatusEnum.INCLUDE)
                                    || (this.axisData[j].isTopScale()
                                            && this.axisData[j].isRightScale() && _topRightZScale
                                            .getValue() == AxisElementStatusEnum.INCLUDE)
                                    || (this.axisData[j].isTopScale()
                                            && this.axisData[j].isFrontScale() && _topFrontZScale
                                            .getValue() == AxisElementStatusEnum.INCLUDE)
                                    || (this.axisData[j].isTopScale()
                                            && this.axisData[j].isBackScale() && _topBackZScale
                                            .getValue() == AxisElementStatusEnum.INCLUDE)
                                    || (this.axisData[j].isBottomScale()
                                            && this.axisData[j].isLeftScale() && _bottomLeftZScale
                                            .getValue() == AxisElementStatusEnum.INCLUDE)
                                    || (this.axisData[j].isBottomScale()
                                            && this.axisData[j].isRightScale() && _bottomRightZScale
                                            .getValue() == AxisElementStatusEnum.INCLUDE)
                                    || (this.axisData[j].isBottomScale()
                                            && this.axisData[j].isFrontScale() && _bottomFrontZScale
                                            .getValue() == AxisElementStatusEnum.INCLUDE)
                                    || (this.axisData[j].isBottomScale()
                                            && this.axisData[j].isBackScale() && _bottomBackZScale
                                            .getValue() == AxisElementStatusEnum.INCLUDE)
                                    || (this.axisData[j].isFrontScale()
                                            && this.axisData[j].isLeftScale() && _frontLeftZScale
                                            .getValue() == AxisElementStatusEnum.INCLUDE)
                                    || (this.axisData[j].isFrontScale()
                                            && this.axisData[j].isRightScale() && _frontRightZScale
                                            .getValue() == AxisElementStatusEnum.INCLUDE)
                                    || (this.axisData[j].isLeftScale()
                                            && this.axisData[j].isBackScale() && _leftBackZScale
                                            .getValue() == AxisElementStatusEnum.INCLUDE)
                                    || (this.axisData[j].isRightScale()
                                            && this.axisData[j].isBackScale() && _rightBackZScale
                                            .getValue() == AxisElementStatusEnum.INCLUDE)));

                    if (this.axisData[j].getTickLineElement() == AxisTickLineVisibilityEnum.BLOCKING)
                    {
                        this.axisData[j].setIncludeTickLine(this.axisData[j]
                                .isIncludeTickLine()
                                && (_blockingZTickLine.getValue() == AxisElementStatusEnum.INCLUDE));
                    }
                    else if (this.axisData[j].getTickLineElement() == AxisTickLineVisibilityEnum.BEHIND)
                    {
                        this.axisData[j].setIncludeTickLine(this.axisData[j]
                                .isIncludeTickLine()
                                && (_behindZTickLine.getValue() == AxisElementStatusEnum.INCLUDE));
                    }

                    // adjust include flags
                    this.axisData[j].setIncludeTickLine(this.axisData[j]
                            .isIncludeTickLine()
                            && ((this.axisData[j].isLeftTickLine() && _leftZTickLine.getValue() == AxisElementStatusEnum.INCLUDE)
                                    || (this.axisData[j].isRightTickLine() && _rightZTickLine.getValue() == AxisElementStatusEnum.INCLUDE)
                                    || (this.axisData[j].isTopTickLine() && _topZTickLine.getValue() == AxisElementStatusEnum.INCLUDE)
                                    || (this.axisData[j].isBottomTickLine() && _bottomZTickLine.getValue() == AxisElementStatusEnum.INCLUDE)
                                    || (this.axisData[j].isFrontTickLine() && _frontZTickLine.getValue() == AxisElementStatusEnum.INCLUDE) || (this.axisData[j]
                                    .isBackTickLine() && _backZTickLine.getValue() == AxisElementStatusEnum.INCLUDE)));

                }

                // Debug output, one line per axis, showing the resulting plane, crosses and
                // elements.
                if (Debug.on())
                {
                    System.out.println("Axis no:" + Integer.toString(j) + ", TickLine Plane:"
                            + this.axisData[j].getTickLinePlane().toString() + ", First Cross:"
                            + this.axisData[j].getFirstCross().toString() + ", Second Cross:"
                            + this.axisData[j].getSecondCross().toString() + ", Scale Element:"
                            + this.axisData[j].getScaleElement().toString() + ", Tick Line element:"
                            + this.axisData[j].getTickLineElement().toString());
                }
            }
        }
    }
}
