/*
 * Holds one axis's placement and drawing settings for the axis system: which axis it is, the two
 * cross values, its plane, 3D orientation and 2D use, and flags for the scale and tick lines on
 * each side. The constructor chooses axis-specific defaults and then common ones. Every other
 * method only reads or stores one field, with no checks, no null handling and no notification, so
 * any value is accepted and any follow-up work after a change falls to the caller.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.AxisEnum;

/**
 *  Per-axis settings of the axis system, with defaults chosen by axis.
 *
 */
class AxisSystemData
{

    private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

    protected AxisCoordinateEnum _coordinateType;
    /**
     * _axis and _axisType start equal, but setAxis and setAxisType change them independently.
     */
    protected AxisEnum _axis;
    protected AxisEnum _axisType;
    protected AxisCrossValueEnum _firstCross;
    protected AxisCrossValueEnum _secondCross;

    protected Axis3DOrientationEnum _orientation;
    /**
     * Starts true for X and Y and false for Z.
     */
    protected boolean _enableIn2D;

    protected Axis3DPlaneEnum _plane;

    protected AxisScaleVisibilityEnum _scaleElement;

    /**
     * _includeScale sits beside the six side flags; nothing in this class ties it to them.
     */
    protected boolean _includeScale;
    protected boolean _leftScale;
    protected boolean _rightScale;
    protected boolean _topScale;
    protected boolean _bottomScale;
    protected boolean _frontScale;
    protected boolean _backScale;
    /**
     * Both intersecting-plane values are plain ints that start at 0 and are stored without a range
     * check.
     */
    protected int _firstIntersectingPlane;
    protected int _secondIntersectingPlane;

    protected Axis3DPlaneEnum _tickLinePlane;

    /**
     * Starts BEHIND for every axis, while the scale element starts VISIBLE.
     */
    protected AxisTickLineVisibilityEnum _tickLineElement;

    protected boolean _includeTickLine;
    protected boolean _leftTickLine;
    protected boolean _rightTickLine;
    protected boolean _topTickLine;
    protected boolean _bottomTickLine;
    protected boolean _frontTickLine;
    protected boolean _backTickLine;

    /**
     * With no argument the object takes the X defaults.
     */
    AxisSystemData()
    {
        this(AxisEnum.X);
    }
    /**
     * Anything other than X or Y, null included, falls to the last branch and gets the Z defaults,
     * with _axis set to Z.
     */
    AxisSystemData(AxisEnum axis)
    {
        // SET DEFAULTS --x
        if (axis == AxisEnum.X)
        {
            _axis = AxisEnum.X;
            _axisType = AxisEnum.X;

            // The two cross values name the two other axes: Y and Z for X, X and Z for Y, X and Y
            // for Z.
            _firstCross = AxisCrossValueEnum.YMIN;
            _secondCross = AxisCrossValueEnum.ZMIN;

            // The tick-line plane matches the axis plane for each axis: XY for X, YZ for Y, XZ for
            // Z.
            _plane = Axis3DPlaneEnum.XY;
            _enableIn2D = true;
            _tickLinePlane = Axis3DPlaneEnum.XY;
        }
        else
        // SET DEFAULTS -- y
        if (axis == AxisEnum.Y)
        {
            _axis = AxisEnum.Y;
            _axisType = AxisEnum.Y;

            _firstCross = AxisCrossValueEnum.XMIN;
            _secondCross = AxisCrossValueEnum.ZMIN;

            _plane = Axis3DPlaneEnum.YZ;
            _enableIn2D = true;
            _tickLinePlane = Axis3DPlaneEnum.YZ;
        }
        else
        // SET DEFAULTS -- z
        {
            _axis = AxisEnum.Z;
            _axisType = AxisEnum.Z;

            _firstCross = AxisCrossValueEnum.XMIN;
            _secondCross = AxisCrossValueEnum.YMIN;

            _plane = Axis3DPlaneEnum.XZ;
            // Z is the only axis that starts disabled in 2D.
            _enableIn2D = false;
            _tickLinePlane = Axis3DPlaneEnum.XZ;
        }

        // The settings from here on are the same for all three axes.
        _coordinateType = AxisCoordinateEnum.NUMERIC;

        _orientation = Axis3DOrientationEnum.PROMINENT;

        _scaleElement = AxisScaleVisibilityEnum.VISIBLE;

        // All scale and tick-line flags start true, so by default nothing is left out on any side.
        _includeScale = true;
        _leftScale = true;
        _rightScale = true;
        _topScale = true;
        _bottomScale = true;
        _frontScale = true;
        _backScale = true;
        _firstIntersectingPlane = 0;
        _secondIntersectingPlane = 0;

        _tickLineElement = AxisTickLineVisibilityEnum.BEHIND;

        _includeTickLine = true;
        _leftTickLine = true;
        _rightTickLine = true;
        _topTickLine = true;
        _bottomTickLine = true;
        _frontTickLine = true;
        _backTickLine = true;

    }
    final AxisCoordinateEnum getCoordinateType()
    {
        return _coordinateType;
    }
    final void setCoordinateType(AxisCoordinateEnum coordType)
    {
        _coordinateType = coordType;
    }

    final AxisEnum getAxis()
    {
        return _axis;
    }

    /**
     * Changing _axis leaves the cross values and planes chosen by the constructor in place.
     */
    final void setAxis(AxisEnum axis)
    {
        _axis = axis;
    }

    final AxisEnum getAxisType()
    {
        return _axisType;
    }

    final void setAxisType(AxisEnum at)
    {
        _axisType = at;
    }

    final AxisCrossValueEnum getFirstCross()
    {
        return _firstCross;
    }

    /**
     * Stored as given; no check that the value refers to an axis other than _axis.
     */
    final void setFirstCross(AxisCrossValueEnum firstCross)
    {


        _firstCross = firstCross;
    }
    final AxisCrossValueEnum getSecondCross()
    {
        return _secondCross;
    }
    final void setSecondCross(AxisCrossValueEnum secondCross)
    {


        _secondCross = secondCross;
    }

    final Axis3DOrientationEnum getOrientation()
    {
        return _orientation;
    }
    final void setOrientation(Axis3DOrientationEnum or)
    {
        _orientation = or;
    }

    final boolean isEnableIn2D()
    {
        return _enableIn2D;
    }
    final void setEnableIn2D(boolean eIn2D)
    {
        _enableIn2D = eIn2D;
    }

    /**
     * The plane is kept apart from _tickLinePlane; setting one does not move the other.
     */
    final Axis3DPlaneEnum getPlane()
    {
        return _plane;
    }
    final void setPlane(Axis3DPlaneEnum plane)
    {
        _plane = plane;
    }

    final AxisScaleVisibilityEnum getScaleElement()
    {
        return _scaleElement;
    }

    final void setScaleElement(AxisScaleVisibilityEnum elem)
    {
        _scaleElement = elem;
    }

    final boolean isIncludeScale()
    {
        return _includeScale;
    }
    final void setIncludeScale(boolean incScale)
    {
        _includeScale = incScale;
    }

    final boolean isLeftScale()
    {
        return _leftScale;
    }
    final void setLeftScale(boolean lScale)
    {
        _leftScale = lScale;
    }

    final boolean isRightScale()
    {
        return _rightScale;
    }
    final void setRightScale(boolean rScale)
    {
        _rightScale = rScale;
    }

    final boolean isTopScale()
    {
        return _topScale;
    }
    final void setTopScale(boolean tScale)
    {
        _topScale = tScale;
    }

    final boolean isBottomScale()
    {
        return _bottomScale;
    }
    final void setBottomScale(boolean botScale)
    {
        _bottomScale = botScale;
    }

    final boolean isFrontScale()
    {
        return _frontScale;
    }
    final void setFrontScale(boolean frontScale)
    {
        _frontScale = frontScale;
    }

    final boolean isBackScale()
    {
        return _backScale;
    }
    final void setBackScale(boolean backScale)
    {
        _backScale = backScale;
    }

    /**
     * Returns the stored int as is, 0 unless setFirstIntersectingPlane changed it.
     */
    final int getFirstIntersectingPlane()
    {
        return _firstIntersectingPlane;
    }
    final void setFirstIntersectingPlane(int fInt)
    {
        _firstIntersectingPlane = fInt;
    }

    final int getSecondIntersectingPlane()
    {
        return _secondIntersectingPlane;
    }
    final void setSecondIntersectingPlane(int sInt)
    {
        _secondIntersectingPlane = sInt;
    }

    final Axis3DPlaneEnum getTickLinePlane()
    {
        return _tickLinePlane;
    }
    final void setTickLinePlane(Axis3DPlaneEnum tLPlane)
    {
        _tickLinePlane = tLPlane;
    }

    /**
     * Tick-line visibility is held apart from _scaleElement, so the scale and its tick lines can
     * be shown differently.
     */
    final AxisTickLineVisibilityEnum getTickLineElement()
    {
        return _tickLineElement;
    }
    final void setTickLineElement(AxisTickLineVisibilityEnum tLElem)
    {
        _tickLineElement = tLElem;
    }

    final boolean isIncludeTickLine()
    {
        return _includeTickLine;
    }
    /**
     * Like _includeScale, this flag is stored on its own and does not change the side tick-line
     * flags.
     */
    final void setIncludeTickLine(boolean incTickLine)
    {
        _includeTickLine = incTickLine;
    }

    final boolean isLeftTickLine()
    {
        return _leftTickLine;
    }
    final void setLeftTickLine(boolean lTickLine)
    {
        _leftTickLine = lTickLine;
    }

    final boolean isRightTickLine()
    {
        return _rightTickLine;
    }
    final void setRightTickLine(boolean rTickLine)
    {
        _rightTickLine = rTickLine;
    }

    final boolean isTopTickLine()
    {
        return _topTickLine;
    }
    final void setTopTickLine(boolean tTickLine)
    {
        _topTickLine = tTickLine;
    }

    final boolean isBottomTickLine()
    {
        return _bottomTickLine;
    }
    final void setBottomTickLine(boolean botTickLine)
    {
        _bottomTickLine = botTickLine;
    }

    final boolean isFrontTickLine()
    {
        return _frontTickLine;
    }
    final void setFrontTickLine(boolean frontTickLine)
    {
        _frontTickLine = frontTickLine;
    }

    final boolean isBackTickLine()
    {
        return _backTickLine;
    }
    /**
     * As with every setter here, only this one side flag changes; the matching scale flag
     * _backScale stays as it was.
     */
    final void setBackTickLine(boolean backTickLine)
    {
        _backTickLine = backTickLine;
    }
}
