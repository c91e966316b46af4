package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;

//////////////////////////////////////////////////////////////////////////////////////////////////
/// @class AxisBase AxisBase.java "com/zalnono/openviz2/axis/AxisBase.java"
///        <p> This class is the base class for some axis components.  It handles certain elements
///        of the axis's coordinates and layout.</p>
//////////////////////////////////////////////////////////////////////////////////////////////////
public abstract class AxisBase extends ComponentSceneNode implements IContextDispatched, IAxisComponent
{
    static private final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

    //direction in which the axis is drawn (along which axis?)
    protected AttributeEnum _direction;

    //x, y, and z values for planes, in terms of x, y, and z
    protected int _xPlane, _yPlane, _zPlane;
    //x, y, and z values for tick line planes, in terms of x, y, and z
    protected int _xTickLinePlane, _yTickLinePlane, _zTickLinePlane;

    //cross values for the tick line plane and the reference plane
    protected AttributeNumber _tickLineCross;
    protected AttributeNumber _referenceCross;

    //levels for tick line plane, plane, and reference plane
    protected double _tickLinePlaneLevel, _planeLevel, _referencePlaneLevel;

    /**
     * This selects the coordinate the axis runs along. Any value other than X or Y is treated as
     * Z.
     */
    protected AxisEnum _actualAxis;

    //whether or no text should always face the camera.
    protected AttributeEnum _textMode;

    /**
     * This matrix must be invertible. The camera position is mapped through its inverse before
     * distances are compared.
     */
    protected AttributeMatrix4x4 _matrix;
    protected AttributeNumber _firstCross;
    protected AttributeNumber _secondCross;
    protected AttributeEnum _plane;
    protected AttributeEnum _orientation;
    protected AttributeEnum _tickLinePlane;
    protected AttributeNumber _unitFirstPosition;
    protected AttributeNumber _unitSecondPosition;
    protected AttributeNumber _textFirstPosition;
    protected AttributeNumber _textSecondPosition;
    protected AttributeNumber _cross;
    protected AttributeNumber _unitXPosition;
    protected AttributeNumber _unitYPosition;
    protected AttributeNumber _textXPosition;
    protected AttributeNumber _textYPosition;

    /**
     * Derives the axis layout fields from the plane, orientation and cross attributes.
     * @param context the context providing the camera.
     */
    void computeAxisLayout(Context context)
    {
        {//compute the intersections
            double[] firstCrossPt = new double[3];
            double[] secondCrossPt = new double[3];
            double[] camPt = {0, 0 , 4};
            _xPlane = 1;
            _yPlane = 2;
            _zPlane = 3;

            // Coordinate c (1 = x, 2 = y, 3 = z) is read from limits[3-c] and limits[3+c]. For
            // example, x uses limits[2] and limits[4], and z uses limits[0] and limits[6].
            double[] limits = getWorkboxLimits();
            getWorkboxDimensions();

            //first error check attributes
            if (_plane.getLocalSourceMode()!=AttributeSourceModeEnum.UNSET &&
                !(_plane.getValue() instanceof Axis3DPlaneEnum))
                throwAxisException(95, _plane.getValue().toString(),
                                   _plane.getName());
            if (_tickLinePlane.getLocalSourceMode()!=AttributeSourceModeEnum.UNSET &&
                !(_tickLinePlane.getValue() instanceof Axis3DPlaneEnum))
                throwAxisException(96, _tickLinePlane.getValue().toString(),
                                   _tickLinePlane.getName());
            if (_orientation.getLocalSourceMode()!=AttributeSourceModeEnum.UNSET &&
                !(_orientation.getValue() instanceof Axis3DOrientationEnum))
                throwAxisException(97, _orientation.getValue().toString(),
                                   _orientation.getName());

            int axis=0, cross1=0, cross2=0, plane=1;
            if (_actualAxis==AxisEnum.X)
            {
                axis = 0;
            }
            else if (_actualAxis==AxisEnum.Y)
            {
                axis = 1;
            }
            else
            {
                axis = 2;
            }
            // axis is 0-based, but cross1 and cross2 are the 1-based numbers of the other two
            // coordinates in cyclic order: X gives 2,3, Y gives 3,1 and Z gives 1,2.
            cross1 = (axis+1)%3+1;
            cross2 = (axis+2)%3+1;

            IReadOnlyCamera cam = context.getCamera();

            // A singular matrix is rejected with code 163 before inversion. The camera position is
            // then mapped into the same space as the limits so the distances below compare like
            // with like.
            Matrix4x4 ma9 = new Matrix4x4(_matrix.getMatrix());
            double det = ma9.determinant();
            if (Common.isZero(det))
                throwAxisException(163);
            Matrix4x4 ma9Inverse = ma9.invert(det);
            PointFloat3 oldCamPt = cam.getPosition();
            ma9Inverse.transform(oldCamPt, oldCamPt);
            camPt[0] = oldCamPt.getValue(0);
            camPt[1] = oldCamPt.getValue(1);
            camPt[2] = oldCamPt.getValue(2);

            //check plane and tickline plane for invalidity
            if (_plane.getLocalSourceMode()!=AttributeSourceModeEnum.UNSET)
            {
                // A plane perpendicular to the axis cannot contain it, so X rejects YZ, Y rejects
                // XZ and Z rejects XY. Only locally set values are checked here.
                if (_actualAxis==AxisEnum.X)
                {
                    if (_plane.getValue()==Axis3DPlaneEnum.YZ)
                        throwAxisException(87);
                }
                else if (_actualAxis==AxisEnum.Y)
                {
                    if (_plane.getValue()==Axis3DPlaneEnum.XZ)
                    throwAxisException(88);
                }
                else
                {
                    if (_plane.getValue()==Axis3DPlaneEnum.XY)
                    throwAxisException(89);
                }
            }

            if (_tickLinePlane.getLocalSourceMode()!=AttributeSourceModeEnum.UNSET)
            {
                if (_actualAxis==AxisEnum.X)
                {
                    if (_tickLinePlane.getValue()==Axis3DPlaneEnum.YZ)
                        throwAxisException(90);
                }
                else if (_actualAxis==AxisEnum.Y)
                {
                    if (_tickLinePlane.getValue()==Axis3DPlaneEnum.XZ)
                        throwAxisException(91);
                }
                else
                {
                    if (_tickLinePlane.getValue()==Axis3DPlaneEnum.XY)
                        throwAxisException(92);
                }
            }

            int minAndMax[] = new int[3];
            int permutation[] = new int[3];

            // The axis coordinate is fixed at the middle of its range, e.g. limits[2]=0 and
            // limits[4]=10 give 5 for an X axis. It stays there for both corner points.
            firstCrossPt[axis]=(limits[3-(axis+1)]+
                                limits[3+(axis+1)])/2;
            secondCrossPt[axis]=firstCrossPt[axis];

            int bestFirstCross, bestSecondCross, bestFirstCrossSecond;
            int bestSecondCrossSecond;
            double firstCrossValue, secondCrossValue;
            bestFirstCross=bestSecondCross=bestFirstCrossSecond = bestSecondCrossSecond=0;
            firstCrossValue=secondCrossValue=0;

            //go through all corner options and find the ones closest to and farthest from the camera
            for (int firstOption=0; firstOption<2; firstOption++)
            {
                for (int secondOption=0; secondOption<2; secondOption++)
                {
                    firstCrossPt[cross1-1]=limits[3-cross1] +
                        (firstOption%2)*(limits[3+cross1]-limits[3-cross1]);
                    firstCrossPt[cross2-1]=limits[3-cross2] +
                        (secondOption%2)*(limits[3+cross2]-limits[3-cross2]);

                    //squared distance from the camera
                    double currentValue=0;
                    for (int i=0; i<3; i++)
                    {
                        currentValue = currentValue + ((camPt[i]-firstCrossPt[i])*
                                                       (camPt[i]-firstCrossPt[i]));
                    }

                    // The first corner seeds both the nearest and the farthest record. Because the
                    // comparisons are strict, a tie keeps the earlier corner.
                    if (firstOption==0 && secondOption==0)
                    {
                        bestFirstCross = firstOption;
                        bestSecondCross = firstOption;
                        bestFirstCrossSecond = secondOption;
                        bestSecondCrossSecond = secondOption;
                        firstCrossValue = secondCrossValue = currentValue;
                    }
                    if (currentValue < firstCrossValue)
                    {
                        firstCrossValue = currentValue;
                        bestFirstCross = firstOption;
                        bestFirstCrossSecond = secondOption;
                    }
                    if (currentValue > secondCrossValue)
                    {
                        secondCrossValue = currentValue;
                        bestSecondCross = firstOption;
                        bestSecondCrossSecond = secondOption;
                    }
                }
            }//end for (best 3D plane)

            // From here firstCrossPt is the corner nearest the camera and secondCrossPt the
            // farthest one.
            firstCrossPt[cross1-1] = limits[3-cross1] +
                                      bestFirstCross%2 *(limits[3+cross1]-limits[3-cross1]);
            firstCrossPt[cross2-1] = limits[3-cross2] +
                                      bestFirstCrossSecond%2 *
                                          (limits[3+cross2]-limits[3-cross2]);
            secondCrossPt[cross1-1] = limits[3-cross1] +
                                      bestSecondCross%2 *(limits[3+cross1]-limits[3-cross1]);
            secondCrossPt[cross2-1] = limits[3-cross2] +
                                      bestSecondCrossSecond%2 *
                                          (limits[3+cross2]-limits[3-cross2]);

            // Here plane is 1-based and becomes the non-axis coordinate along which the camera is
            // farthest from the nearest corner. A tie keeps the lower coordinate.
            double maxDist = 0;
            boolean firstTime = true;
            for (int i=0; i<3; i++)
            {
                if (i+1==axis+1)
                    continue;
                double disti=firstCrossPt[i]-camPt[i];
                if (firstTime)
                {
                    firstTime=false;
                    maxDist=Math.abs(disti);
                    plane=i+1;
                }
                else if (Math.abs(disti)>maxDist)
                {
                    maxDist=Math.abs(disti);
                    plane=i+1;
                }
            }
            // The chosen coordinate goes last, e.g. plane=3 gives {1,2,3} and plane=1 gives
            // {2,3,1}.
            permutation[0] = plane%3+1;
            permutation[1] = (plane+1)%3+1;
            permutation[2] = plane;

            // Defaults are written with source mode UNSET, so the UNSET tests later in this method
            // and on the next call still treat the tick line plane as derived. With PERPENDICULAR
            // and a plane not matched below, the current value is left as it is.
            if (_tickLinePlane.getLocalSourceMode()==AttributeSourceModeEnum.UNSET)
            {
                if (_actualAxis==AxisEnum.X)
                {
                    if (_plane.getLocalSourceMode()!=AttributeSourceModeEnum.UNSET)
                    {
                        if (_orientation.getValue()==Axis3DOrientationEnum.PERPENDICULAR)
                        {
                            if (_plane.getValue()==Axis3DPlaneEnum.XZ)
                            {
                                _tickLinePlane.setValue
                                    (Axis3DPlaneEnum.XY, AttributeSourceModeEnum.UNSET);
                            }
                            else if (_plane.getValue()==Axis3DPlaneEnum.XY)
                            {
                                _tickLinePlane.setValue
                                    (Axis3DPlaneEnum.XZ, AttributeSourceModeEnum.UNSET);
                            }
                        }
                        else if (_orientation.getValue()==Axis3DOrientationEnum.PARALLEL)
                        {
                            _tickLinePlane.setValue
                                (_plane.getValue(), AttributeSourceModeEnum.UNSET);
                        }
                        else //_orientation==Axis3DOrientationEnum.PROMINENT
                        {
                            _tickLinePlane.setValue
                                (Axis3DPlaneEnum.XY, AttributeSourceModeEnum.UNSET);
                        }
                    }
                    else//plane attribute not set
                    {
                        _tickLinePlane.setValue
                            (Axis3DPlaneEnum.XY, AttributeSourceModeEnum.UNSET);
                    }
                }//end if X
                else if (_actualAxis==AxisEnum.Y)
                {
                    if (_plane.getLocalSourceMode()!=AttributeSourceModeEnum.UNSET)
                    {
                        if (_orientation.getValue()==Axis3DOrientationEnum.PERPENDICULAR)
                        {
                            if (_plane.getValue()==Axis3DPlaneEnum.YZ)
                            {
                                _tickLinePlane.setValue
                                    (Axis3DPlaneEnum.XY, AttributeSourceModeEnum.UNSET);
                            }
                            else if (_plane.getValue()==Axis3DPlaneEnum.XY)
                            {
                                _tickLinePlane.setValue
                                    (Axis3DPlaneEnum.YZ, AttributeSourceModeEnum.UNSET);
                            }
                        }
                        else if (_orientation.getValue()==Axis3DOrientationEnum.PARALLEL)
                        {
                            _tickLinePlane.setValue(_plane.getValue(),
                                                     AttributeSourceModeEnum.UNSET);
                        }
                        else //_orientation==Axis3DOrientationEnum.PROMINENT
                        {
                            _tickLinePlane.setValue
                                (Axis3DPlaneEnum.YZ,AttributeSourceModeEnum.UNSET);
                        }
                    }
                    else //plane attribute not set
                    {
                        _tickLinePlane.setValue
                            (Axis3DPlaneEnum.YZ, AttributeSourceModeEnum.UNSET);
                    }
                }
                else //_actualAxis==AxisEnum.Z
                {
                    if (_plane.getLocalSourceMode()!=AttributeSourceModeEnum.UNSET)
                    {
                        if (_orientation.getValue()==Axis3DOrientationEnum.PERPENDICULAR)
                        {
                            if (_plane.getValue()==Axis3DPlaneEnum.YZ)
                            {
                                _tickLinePlane.setValue
                                    (Axis3DPlaneEnum.XZ, AttributeSourceModeEnum.UNSET);
                            }
                            else if (_plane.getValue()==Axis3DPlaneEnum.XZ)
                            {
                                _tickLinePlane.setValue
                                    (Axis3DPlaneEnum.YZ, AttributeSourceModeEnum.UNSET);
                            }
                        }
                        else if (_orientation.getValue()==Axis3DOrientationEnum.PARALLEL)
                        {
                            _tickLinePlane.setValue(_plane.getValue(),
                                                     AttributeSourceModeEnum.UNSET);
                        }
                        else //_orientation==Axis3DOrientationEnum.PROMINENT
                        {
                            _tickLinePlane.setValue
                                (Axis3DPlaneEnum.XZ, AttributeSourceModeEnum.UNSET);
                        }
                    }
                    else //plane attribute not set
                        _tickLinePlane.setValue
                            (Axis3DPlaneEnum.XZ, AttributeSourceModeEnum.UNSET);
                }
            }

            // The first pass has no earlier direction, hence -1. Its result is passed to the plane
            // pass, and that result is passed to the tick line pass.
            int firstDirection = permutateAxes(context, firstCrossPt, limits, permutation, -1);
            evaluateAxisCrossCoordinates();

            // Unset crosses default to the limits[3-c] end of each non-axis coordinate. The first
            // cross is always the lower-numbered one: X gets y from limits[1] and z from
            // limits[0], Y gets x and z, and Z gets x and y.
            if (_firstCross.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            {
                if (_actualAxis==AxisEnum.X)
                    _firstCross.setValue
                        (new Double(limits[(1)]), AttributeSourceModeEnum.UNSET);
                else if (_actualAxis==AxisEnum.Y)
                    _firstCross.setValue
                        (new Double(limits[(2)]), AttributeSourceModeEnum.UNSET);
                else //_actualAxis==AxisEnum.Z
                    _firstCross.setValue
                        (new Double(limits[(2)]), AttributeSourceModeEnum.UNSET);
            }
            if (_secondCross.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            {
                if (_actualAxis==AxisEnum.X)
                    _secondCross.setValue
                        (new Double(limits[(0)]), AttributeSourceModeEnum.UNSET);
                else if (_actualAxis==AxisEnum.Y)
                    _secondCross.setValue
                        (new Double(limits[(0)]), AttributeSourceModeEnum.UNSET);
                else //_actualAxis==AxisEnum.Z
                    _secondCross.setValue
                        (new Double(limits[(1)]), AttributeSourceModeEnum.UNSET);
            } //end setting unset crosses to current workbox

            double referencePlaneLevelTemp, referenceCrossTemp;
            // In billboard mode the reference comes from the farthest corner. Otherwise it equals
            // the cross values. Either way the lower-numbered coordinate comes first.
            if (_textMode.getValue()==TextModeEnum.BILLBOARD)
            {
                if (_actualAxis==AxisEnum.X)
                {
                    referencePlaneLevelTemp=secondCrossPt[1];
                    referenceCrossTemp=secondCrossPt[2];
                }
                else if (_actualAxis==AxisEnum.Y)
                {
                    referencePlaneLevelTemp=secondCrossPt[0];
                    referenceCrossTemp=secondCrossPt[2];
                }
                else
                {
                    referencePlaneLevelTemp=secondCrossPt[0];
                    referenceCrossTemp=secondCrossPt[1];
                }
            }

            else //text mode==ATTACHED
            {
                referencePlaneLevelTemp = _firstCross.getValue().doubleValue();
                referenceCrossTemp = _secondCross.getValue().doubleValue();
            }

            int min = 0;
            //put the first and second cross values on the two non-axis coordinates
            int crossCount = 0;
            // firstCrossPt now holds the cross values on the two non-axis coordinates and the
            // middle on the axis coordinate. The camera-side tests below use this point.
            for (int i=0; i<3; i++)
            {
                if (i+1==axis+1)
                    continue;
                if (crossCount==0)
                    firstCrossPt[i]=(_firstCross.getValue()).doubleValue();
                else
                    firstCrossPt[i]=(_secondCross.getValue()).doubleValue();
                crossCount++;
            }

            //normal vector for plane is in direction from plane to camera
            if (_plane.getLocalSourceMode()==AttributeSourceModeEnum.UNSET)
            {
                // min ends up as the non-axis index with the largest camera distance, and it is
                // used only by the PROMINENT test further down. tempPlane becomes a non-axis index
                // other than the tick line plane's normal.
                boolean set2 = true;
                double distI;
                double minDist=0;
                int tickPlane;
                int tempPlane = 0;
                if (_tickLinePlane.getValue()==
                    Axis3DPlaneEnum.YZ)
                    tickPlane=0;
                else if (_tickLinePlane.getValue()==
                         Axis3DPlaneEnum.XZ)
                    tickPlane=1;
                else
                    tickPlane=2;

                for (int i=0; i<3; i++)
                {
                    if (i+1==axis+1)
                        continue;
                    distI=firstCrossPt[i]-camPt[i];
                    if (i!=tickPlane)
                        tempPlane=i;
                    if (set2)
                    {
                        min = i;
                        set2 = false;
                        minDist = Math.abs(distI);
                    }
                    else if (Math.abs(distI) > minDist)
                    {
                        min = i;
                        minDist = Math.abs(distI);
                    }

                }
                // The derived plane takes tempPlane as its normal: 0 gives YZ, 1 gives XZ and 2
                // gives XY. It is stored as UNSET, so the override at the end of this block still
                // applies.
                switch (tempPlane)
                {
                    case 0:
                        _plane.setValue
                            (Axis3DPlaneEnum.YZ, AttributeSourceModeEnum.UNSET);
                        break;
                    case 1:
                        _plane.setValue
                            (Axis3DPlaneEnum.XZ, AttributeSourceModeEnum.UNSET);
                        break;
                    case 2:
                        _plane.setValue
                            (Axis3DPlaneEnum.XY, AttributeSourceModeEnum.UNSET);
                        break;
                }
            }

            // From here plane is a 0-based normal index, unlike the 1-based value used above.
            if (_plane.getValue()==Axis3DPlaneEnum.YZ)
                plane=0;
            else if (_plane.getValue()==Axis3DPlaneEnum.XZ)
                plane=1;
            else
                plane=2;

            // The plane's two in-plane coordinates come first and its normal last, all 1-based,
            // e.g. XY (plane=2) gives {1,2,3} and YZ (plane=0) gives {2,3,1}.
            minAndMax[0] = (plane+1)%3+1;
            minAndMax[1] = (plane+2)%3+1;
            minAndMax[2] = plane+1;

            // A negative first entry records that the camera lies on the negative side of the
            // plane along its normal. Only the sign changes, so later code reads the coordinate
            // through Math.abs.
            if (camPt[plane]-firstCrossPt[plane] < 0)
                minAndMax[0] = -minAndMax[0];

            int direction = permutateAxes(context, firstCrossPt, limits, minAndMax, firstDirection);

            _xPlane = minAndMax[0];
            _yPlane = minAndMax[1];
            _zPlane = minAndMax[2];


            // A direction other than 0 or 1 leaves _direction unchanged.
            switch (direction)
            {
                case 0:
                    _direction.setValue(AxisDirectionEnum.X);
                    break;
                case 1:
                    _direction.setValue(AxisDirectionEnum.Y);
                    break;
            }


            // When the plane's normal is the lower-numbered non-axis coordinate, its level is the
            // first cross and the in-plane cross is the second; otherwise the two swap. For an X
            // axis that means the XZ plane takes its level from the first cross (y).
            if (plane==Math.min(cross1, cross2)-1)
            {
                _planeLevel=_firstCross.getValue().doubleValue();
                _cross.setValue(new Double(_secondCross.getValue().doubleValue()));
                _referencePlaneLevel = referencePlaneLevelTemp;
                _referenceCross.setValue
                    (new Double(referenceCrossTemp));
            }

            else
            {
                _planeLevel=_secondCross.getValue().doubleValue();
                _cross.setValue(new Double(_firstCross.getValue().doubleValue()));
                _referencePlaneLevel = referenceCrossTemp;
                _referenceCross.setValue
                    (new Double(referencePlaneLevelTemp));
            }

            // The same mapping and sign rule as for the plane, now applied to the tick line plane.
            if (_tickLinePlane.getValue()==
                Axis3DPlaneEnum.YZ)
                plane=0;
            else if (_tickLinePlane.getValue()==
                     Axis3DPlaneEnum.XZ)
                plane=1;
            else
                plane=2;

            minAndMax[0] = (plane+1)%3+1;
            minAndMax[1] = (plane+2)%3+1;
            minAndMax[2] = plane+1;

            if (camPt[plane]-firstCrossPt[plane] < 0)
                minAndMax[0] = -minAndMax[0];


            //set tick line planes
            permutateAxes(context, firstCrossPt, limits, minAndMax, direction);

            _xTickLinePlane = minAndMax[0];
            _yTickLinePlane = minAndMax[1];
            _zTickLinePlane = minAndMax[2];

            if (plane==Math.min(cross1, cross2)-1)
            {
                _tickLinePlaneLevel=_firstCross.getValue().doubleValue();
                _tickLineCross.setValue(new Double(_secondCross.getValue
                    ().doubleValue()));
            }
            else
            {
                // The reference pair is swapped here so that the copy into the plane below reads
                // it in level, cross order. The swap must stay ahead of that copy.
                _tickLinePlaneLevel=_secondCross.getValue().doubleValue();
                _tickLineCross.setValue
                    (new Double(_firstCross.getValue().doubleValue()));
                //reflect tick line reference
                double tempHolder = referencePlaneLevelTemp;
                referencePlaneLevelTemp=referenceCrossTemp;
                referenceCrossTemp=tempHolder;

            }

            // Only a derived plane is replaced by the tick line plane. A locally set plane is
            // never overridden here.
            if (_plane.getLocalSourceMode()==AttributeSourceModeEnum.UNSET)
            {
                if (_orientation.getValue()==Axis3DOrientationEnum.PROMINENT)
                {
                    // With PROMINENT, the tick line plane is used only when its normal is the
                    // non-axis coordinate farthest from the camera.
                    if (min==plane)
                    {//copy tick line plane into plane
                        _xPlane=_xTickLinePlane;
                        _yPlane=_yTickLinePlane;
                        _zPlane=_zTickLinePlane;
                        _plane.setValue
                            (_tickLinePlane.getValue(), AttributeSourceModeEnum.UNSET);
                        _planeLevel=_tickLinePlaneLevel;
                        _cross.setValue
                            (new Double(_tickLineCross.getValue().doubleValue()));
                        _referencePlaneLevel = referencePlaneLevelTemp;
                        _referenceCross.setValue
                            (new Double(referenceCrossTemp));

                    }
                } //end if PROMINENT
                else if (_orientation.getValue()==Axis3DOrientationEnum.PARALLEL)
                {//copy tick line plane into plane
                    _xPlane=_xTickLinePlane;
                    _yPlane=_yTickLinePlane;
                    _zPlane=_zTickLinePlane;
                    _plane.setValue
                        (_tickLinePlane.getValue(), AttributeSourceModeEnum.UNSET);
                    _planeLevel=_tickLinePlaneLevel;
                    _cross.setValue
                        (new Double(_tickLineCross.getValue().doubleValue()));
                    _referencePlaneLevel = referencePlaneLevelTemp;
                    _referenceCross.setValue
                        (new Double(referenceCrossTemp));
                }
            } //end if (_plane unset)
        }

        // These run after the plane, level and cross fields above have their final values for this
        // call.
        evaluateAxisCrossOffsets();
        evaluateAxisUnitTextCoordinates();

        {
            //set the unit and text position attributes from the first/second
            //position attributes, after initializing them

            _unitXPosition.setValue(new Double(0), AttributeSourceModeEnum.UNSET);
            _unitYPosition.setValue(new Double(0), AttributeSourceModeEnum.UNSET);
            _textXPosition.setValue(new Double(0), AttributeSourceModeEnum.UNSET);
            _textYPosition.setValue(new Double(0), AttributeSourceModeEnum.UNSET);

            // The positions were all just reset to 0, so a first or second attribute that is no
            // longer set falls back to 0 instead of keeping an old value.
            if (_unitFirstPosition.getLocalSourceMode()!=AttributeSourceModeEnum.UNSET)
            {
              if (_actualAxis==AxisEnum.X)
              {
                // The first position goes to X when the plane's first in-plane coordinate is the
                // axis's own coordinate, and otherwise to Y. The sign of _xPlane is ignored. For
                // example, an X axis in a plane with _xPlane of -1 puts the first value on X.
                if (Math.abs(_xPlane)==1)
                  _unitXPosition.setValue
                      (new Double(_unitFirstPosition.getValue().doubleValue()));
                else
                  _unitYPosition.setValue
                      (new Double(_unitFirstPosition.getValue().doubleValue()));
              }
              else if (_actualAxis==AxisEnum.Y)
              {
                if (Math.abs(_xPlane)==2)
                  _unitXPosition.setValue
                      (new Double(_unitFirstPosition.getValue().doubleValue()));
                else
                  _unitYPosition.setValue
                      (new Double(_unitFirstPosition.getValue().doubleValue()));
              }
              else  //_actualAxis==AxisEnum.Z
              {
                if (Math.abs(_xPlane)==3)
                  _unitXPosition.setValue
                      (new Double(_unitFirstPosition.getValue().doubleValue()));
                else
                  _unitYPosition.setValue
                      (new Double(_unitFirstPosition.getValue().doubleValue()));
              }
            }//end of unit first
            // The second position always takes whichever of X and Y the first position did not.
            if (_unitSecondPosition.getLocalSourceMode()!=AttributeSourceModeEnum.UNSET)
            {
              if (_actualAxis==AxisEnum.X)
              {
                if (Math.abs(_xPlane)==1)
                  _unitYPosition.setValue
                      (new Double(_unitSecondPosition.getValue().doubleValue()));
                else
                  _unitXPosition.setValue
                      (new Double(_unitSecondPosition.getValue().doubleValue()));
              }
              else if (_actualAxis==AxisEnum.Y)
              {
                if (Math.abs(_xPlane)==2)
                  _unitYPosition.setValue
                      (new Double(_unitSecondPosition.getValue().doubleValue()));
                else
                  _unitXPosition.setValue
                      (new Double(_unitSecondPosition.getValue().doubleValue()));
              }
              else  //_actualAxis==AxisEnum.Z
              {
                if (Math.abs(_xPlane)==3)
                  _unitYPosition.setValue
                      (new Double(_unitSecondPosition.getValue().doubleValue()));
                else
                  _unitXPosition.setValue
                      (new Double(_unitSecondPosition.getValue().doubleValue()));
              }
            }//end of unit second
            if (_textFirstPosition.getLocalSourceMode()!=AttributeSourceModeEnum.UNSET)
            {
              if (_actualAxis==AxisEnum.X)
              {
                if (Math.abs(_xPlane)==1)
                  _textXPosition.setValue
                      (new Double(_textFirstPosition.getValue().doubleValue()));
                else
                  _textYPosition.setValue
                      (new Double(_textFirstPosition.getValue().doubleValue()));
              }
              else if (_actualAxis==AxisEnum.Y)
              {
                if (Math.abs(_xPlane)==2)
                  _textXPosition.setValue
                      (new Double(_textFirstPosition.getValue().doubleValue()));
                else
                  _textYPosition.setValue
                      (new Double(_textFirstPosition.getValue().doubleValue()));
              }
              else  //_actualAxis==AxisEnum.Z
              {
                if (Math.abs(_xPlane)==3)
                  _textXPosition.setValue
                      (new Double(_textFirstPosition.getValue().doubleValue()));
                else
                  _textYPosition.setValue
                      (new Double(_textFirstPosition.getValue().doubleValue()));
              }
            }//end of text first
            if (_textSecondPosition.getLocalSourceMode()!=AttributeSourceModeEnum.UNSET)
            {
              if (_actualAxis==AxisEnum.X)
              {
                if (Math.abs(_xPlane)==1)
                  _textYPosition.setValue
                      (new Double(_textSecondPosition.getValue().doubleValue()));
                else
                  _textXPosition.setValue
                      (new Double(_textSecondPosition.getValue().doubleValue()));
              }
              else if (_actualAxis==AxisEnum.Y)
              {
                if (Math.abs(_xPlane)==2)
                  _textYPosition.setValue
                      (new Double(_textSecondPosition.getValue().doubleValue()));
                else
                  _textXPosition.setValue
                      (new Double(_textSecondPosition.getValue().doubleValue()));
              }
              else  //_actualAxis==AxisEnum.Z
              {
                if (Math.abs(_xPlane)==3)
                  _textYPosition.setValue
                      (new Double(_textSecondPosition.getValue().doubleValue()));
                else
                  _textXPosition.setValue
                      (new Double(_textSecondPosition.getValue().doubleValue()));
              }
            }//end of text second
        }
    }
}//end class AxisBase
