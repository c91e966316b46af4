package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.axis.util.ComparePrecision;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.CameraTypeEnum;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;

public abstract class AxisBase extends ComponentSceneNode
        implements IContextDispatched, IAxisComponent {

    // Axis internal variables
    protected AxisEnum _actualAxis;

    // Axis Placement
    protected double _xStart;
    protected double _xEnd;
    protected double _yStart;
    protected double _yEnd;
    protected double _planeLevel;
    protected double _rollAngle;
    protected double _outputAngle;
    protected double _axisDeviationAngle;
    protected double _pointToWorkbox;
    protected int _xPlane;
    protected int _yPlane;
    protected int _wall;
    protected double _referenceAxleLength;

    protected AttributeEnum _textMode;

    // Text Attributes
    protected AttributeString _labelFontFamily;
    protected AttributeEnum _labelFontStyle;
    protected AttributeEnum _labelFontWeight;

    protected AttributeMatrix4x4 _matrix;

    /**
     * Indexed by _wall, which must be 0 to 5. Each entry gives the 1-based world coordinate for
     * the wall's local x, y and normal, and the six columns are the six permutations of {1, 2, 3}.
     * For example, wall 0 maps local x to world y, local y to z and the normal to x.
     */
    protected static final int XWALL[] = {2, 1, 1, 3, 3, 2};
    protected static final int YWALL[] = {3, 3, 2, 2, 1, 1};
    protected static final int ZWALL[] = {1, 2, 3, 1, 2, 3};

    protected AttributeEnum _direction;
    
    protected AttributeEnum _axisDimension;
    protected AttributeEnum _axisScope;

    /**
     * Chooses the pair of axes for this axis's labels. axesToUse is both input and output. Returns
     * plane, which is filled in as 0 or 1 when it is passed as -1.
     */
    protected int permutateAxes(
        Context context,
        double[] axisPoints,
        double[] projectionBoundingBox,
        int[] axesToUse,
        int plane) {

        double numpoi = 0;
        double[] poin1 = new double[3];
        double[] poin2 = new double[3];
        double sine = 0;
        for (int i=0; i < 3; i++) {
            // The step is 10% of the smallest bounding-box extent, taken from the index pairs (4,
            // 2), (5, 1) and (6, 0). Extents of 10, 4 and 20 give numpoi = 0.4.
            if (i == 0)
                numpoi = 0.1 * Math.abs(projectionBoundingBox[3 + i + 1] -
                    projectionBoundingBox[3 - i - 1]);
            else
                numpoi = Math.min(numpoi, 0.1 *
                    Math.abs(projectionBoundingBox[3 + i + 1] -
                        projectionBoundingBox[3 - i - 1]));
        }
        // A zero extent would make every projected step degenerate, so fall back to a fixed 0.1.
        if (numpoi == 0.0) {
            numpoi = 0.1;
        }

        IReadOnlyCamera camera = context.getCamera();
        Matrix4x4 viewPlatformTransform = camera.getViewTransform();
        Matrix4x4 projection = camera.getProjection();

        Matrix4x4 aspectToCamera = Matrix4x4.createScale(context.getViewport().getAspectRatio(), 1.0, 1.0);
            
        Matrix4x4 matrix = new Matrix4x4(_matrix.getMatrix());
        Matrix4x4 concatenatedMatrix;
        concatenatedMatrix = matrix;
        // The premultiply order yields aspect * projection * view * workbox. Points are therefore
        // placed by the workbox matrix first and scaled by the viewport aspect last. Reordering
        // these calls changes the measured angles.
        concatenatedMatrix.premultiply(viewPlatformTransform);
        concatenatedMatrix.premultiply(projection);
        concatenatedMatrix.premultiply(aspectToCamera);
        double max = 0;
        double theta = 0;
        double ange = 0;
        double sine1 = 0;
        double cosine2;

        // Steps i = 1, 2, 3 move +numpoi along z, y, x, and i = -3, -2, -1 move -numpoi along x,
        // y, z. Of these six screen directions, keep the one with the largest sine, which is the
        // one pointing most upward.
        for (int i=-3; i < 4; i++) {
            for (int j=0; j < 3; j++) {
                poin1[j] = axisPoints[j];
                poin2[j] = axisPoints[j];
            }
            if (i != 0) {
                if (i > 0) {
                    poin2[3 - i] = axisPoints[3 - i] + numpoi;
                } else {
                    poin2[3 + i] = axisPoints[3 + i] - numpoi;
                }
                PointFloat4 clipPoint1 = new PointFloat4();
                PointFloat4 clipPoint2 = new PointFloat4();
                clipPoint1.setValue(0, (float)poin1[0]);
                clipPoint1.setValue(1, (float)poin1[1]);
                clipPoint1.setValue(2, (float)poin1[2]);
                clipPoint1.setValue(3, (float)1.0);
                clipPoint2.setValue(0, (float)poin2[0]);
                clipPoint2.setValue(1, (float)poin2[1]);
                clipPoint2.setValue(2, (float)poin2[2]);
                clipPoint2.setValue(3, (float)1.0);
                concatenatedMatrix.transform(clipPoint1, clipPoint1);
                concatenatedMatrix.transform(clipPoint2, clipPoint2);
                PointFloat3 projPoint1 = new PointFloat3(clipPoint1.project());
                PointFloat3 projPoint2 = new PointFloat3(clipPoint2.project());

                double deltaX = projPoint2.getValue(0) - projPoint1.getValue(0);
                ange = Math.atan2(projPoint2.getValue(1) - projPoint1.getValue(1),
                    deltaX);
                cosine2 = Math.cos(ange);
                sine = Math.sin(ange);
                if (i == -3) {
                    theta = cosine2;
                    sine1 = sine;
                    max = sine1;
                } else if (sine > max) {
                    max = sine;
                    theta = cosine2;
                    sine1 = sine;
                }
            }
        }
        int kax1 = 0;
        int kax2 = 0;
        boolean first = true;
        int k = 0;
        // k is the 0-based index of this axis; any value other than X or Y counts as Z.
        if (_actualAxis == AxisEnum.X) {
            k = 0;
        } else if (_actualAxis == AxisEnum.Y) {
            k = 1;
        } else {
            k = 2;
        }

        for (int i=0; i < 4; i++) {
            for (int j = 0; j < 3; j++) {
                poin1[j] = axisPoints[j];
                poin2[j] = axisPoints[j];
            }

            int j = axesToUse[1];
            // axesToUse holds signed 1-based axis numbers: the magnitude picks the coordinate and
            // the sign the direction. For example, -2 steps numpoi along -y. A zero in
            // axesToUse[1] makes the integer division throw ArithmeticException.
            poin2[Math.abs(j) - 1] = axisPoints[Math.abs(j) - 1] +
                (double) (j / Math.abs(j)) * numpoi;
            PointFloat4 clipPoint1 = new PointFloat4();
            PointFloat4 clipPoint2 = new PointFloat4();
            clipPoint1.setValue(0, (float)poin1[0]);
            clipPoint1.setValue(1, (float)poin1[1]);
            clipPoint1.setValue(2, (float)poin1[2]);
            clipPoint1.setValue(3, (float)1.0);
            clipPoint2.setValue(0, (float)poin2[0]);
            clipPoint2.setValue(1, (float)poin2[1]);
            clipPoint2.setValue(2, (float)poin2[2]);
            clipPoint2.setValue(3, (float)1.0);
            concatenatedMatrix.transform(clipPoint1, clipPoint1);
            concatenatedMatrix.transform(clipPoint2, clipPoint2);
            PointFloat3 projPoint1 = new PointFloat3(clipPoint1.project());
            PointFloat3 projPoint2 = new PointFloat3(clipPoint2.project());

            double deltaX = projPoint2.getValue(0) - projPoint1.getValue(0);
            ange = Math.atan2(projPoint2.getValue(1) - projPoint1.getValue(1),
                deltaX);
            cosine2 = Math.cos(ange);
            sine = Math.sin(ange);
            // This is cos(ange - upAngle), where upAngle is the most upward screen direction found
            // above. The winner is the pair whose second axis points most nearly that way on
            // screen.
            double cosine3 = (theta * cosine2) +
                (sine1 * sine);
            if (plane == -1) {
                if (i == 0) {
                    max = cosine3;
                    kax1 = axesToUse[0];
                    kax2 = axesToUse[1];
                }
                else if (ComparePrecision.reallyGreater (cosine3, max, 1.0)) {
                    max = cosine3;
                    kax1 = axesToUse[0];
                    kax2 = axesToUse[1];
                }
                else if (ComparePrecision.reallyIdentical (cosine3, max, 1.0)) {
                    // On a tie within the ComparePrecision tolerance, prefer the candidate whose
                    // second axis points left on screen (cosine2 < 0).
                    if (cosine2 < 0)  {
                        max = cosine3;
                        kax1 = axesToUse[0];
                        kax2 = axesToUse[1];
                    }
                }
            }
            else {
                // When plane is 0 or 1, the candidate must agree with it. For plane 0 the first
                // axis must be this axis (k + 1); for plane 1 it must not be. If no rotation
                // qualifies, axesToUse ends up as {0, 0}.
                if ((((k + 1) == Math.abs(axesToUse[0]) && plane == 0) ||
                     ((k + 1) != (Math.abs(axesToUse[0])) && plane == 1))) {
                    if (first) {
                        first = false;
                        max = cosine3;
                        kax1 = axesToUse[0];
                        kax2 = axesToUse[1];
                    } else {
                        boolean gDecision = false, eDecision = false;
                        gDecision = ComparePrecision.reallyGreater (cosine3, max, 1.0) ;
                        eDecision = (ComparePrecision.reallyIdentical (cosine3, max, 1.0) &&
                                     cosine2 < 0);                        
                        if (gDecision || eDecision) {
                            max = cosine3;
                            kax1 = axesToUse[0];
                            kax2 = axesToUse[1];
                        }
                    }
                }
            }
            // Rotates the pair (a, b) to (b, -a). After four passes the pair is back where it
            // started, so every in-plane orientation is scored once.
            j = axesToUse[1];
            axesToUse[1] = -axesToUse[0];
            axesToUse[0] = j;
        }

        axesToUse[0] = kax1;
        axesToUse[1] = kax2;

        // Derive the plane from the winner: 0 when its first axis is this axis itself, 1
        // otherwise.
        if (plane == -1) {
            if ((k + 1) == Math.abs(axesToUse[0])) {
                plane = 0;
            } else {
                plane = 1;
            }
        }

        return (plane);
    }

    /**
     * Returns the on-screen angle of the axis line, in degrees. As a side effect it sets
     * _rollAngle, which computePointsToWorkBoxUnitsFactor reads, so this must run before that
     * method.
     */
    protected double computeAxisDeviationAngle(Context context) {

        int i = XWALL[_wall] - 1;
        int j = YWALL[_wall] - 1;
        int k = ZWALL[_wall] - 1;

        float[] a = new float[3];
        float[] b = new float[3];

        a[i] = (float)_xStart;
        a[j] = (float)_yStart;
        a[k] = (float)_planeLevel;

        b[i] = (float)_xEnd;
        b[j] = (float)_yEnd;
        b[k] = (float)_planeLevel;
        IReadOnlyCamera camera = context.getCamera();
        Matrix4x4 viewPlatformTransform =
            camera.getViewTransform();
        Matrix4x4 projection = camera.getProjection();

        Matrix4x4 aspectToCamera = Matrix4x4.createScale(context.getViewport().getAspectRatio(), 1.0, 1.0);
            
        Matrix4x4 matrix = new Matrix4x4(_matrix.getMatrix());
 
        Matrix4x4 concatenatedMatrix;
        concatenatedMatrix = matrix;
        concatenatedMatrix.premultiply(viewPlatformTransform);
        concatenatedMatrix.premultiply(projection);
        concatenatedMatrix.premultiply(aspectToCamera);

        PointFloat4 clipPoint1 = new PointFloat4(a[0], a[1], a[2], 1.0f);
        PointFloat4 clipPoint2 = new PointFloat4(b[0], b[1], b[2], 1.0f);

        concatenatedMatrix.transform(clipPoint1, clipPoint1);

        concatenatedMatrix.transform(clipPoint2, clipPoint2);

        PointFloat3  projPoint1 = new PointFloat3(clipPoint1.project());
        PointFloat3  projPoint2 = new PointFloat3(clipPoint2.project());
        double angleTemp = Math.atan2(projPoint2.getValue(1) -
            projPoint1.getValue(1),
            projPoint2.getValue(0) -
            projPoint1.getValue(0));

        double radAngle = Common.radiansToDegrees(angleTemp);

        // A Y-direction axis is measured from vertical, hence the 90-degree shift. A negative
        // plane flips the reading by 180 degrees so that it follows the axis's reversed side.
        if (_direction.getValue() == AxisDirectionEnum.Y) {
            radAngle -= 90;
            if (_yPlane < 0) radAngle += 180;
        } else {
            if (_xPlane < 0) radAngle += 180;
        }

        radAngle = normalizeAngle(radAngle);

        // Only billboard text is rolled to follow the axis. Other modes keep a zero roll.
        if (_textMode.getValue() == TextModeEnum.BILLBOARD) {
            _rollAngle = radAngle;
        } else {
            _rollAngle = 0;
        }

        return radAngle;
    }

    /**
     * Measures how many world units one font point covers. It renders "0" at font size 10 at the
     * origin, first unrotated and then at 90 degrees if the first try is degenerate.
     */
    protected void computePointsToWorkBoxUnitsFactor(Context context) {

        int i = XWALL[_wall] - 1;
        int j = YWALL[_wall] - 1;
        int k = ZWALL[_wall] - 1;

        float[] a = new float[3];
        float[] b = new float[3];

        a[i] = 1.0f;
        a[j] = 0.0f;
        a[k] = 0.0f;

        b[i] = 0.0f;
        b[j] = 1.0f;
        b[k] = 0.0f;

        PointFloat3 w2c = new PointFloat3(0.0f, 0.0f, 0.0f);
        PointFloat3 w2cY = new PointFloat3(b[0], b[1], b[2]);

        PointFloat3 w2cX = new PointFloat3(a[0], a[1], a[2]);
        
        PointFloat3 updir = null;
        double[] angles = {0.0, 90.0};

        w2c.setValue(i, (float)0.0);
        w2c.setValue(j, (float)0.0);
        w2c.setValue(k, (float)0.0);
        // The font state is changed below for measurement only. The finally block restores it, and
        // it also runs on the early return.
        context.saveFontAttributes();
        try {
            context.setTextVerticalAlignment(TextVerticalAlignmentEnum.MIDDLE);
            context.setTextHorizontalAlignment(TextHorizontalAlignmentEnum.CENTER);
            for (int ixx = 0; ixx < 2; ixx++) {
                double angl1 = 0;
                angl1 = angles[ixx];

                setTextAttributesToContext(context,
                    AxisElementEnum.LABEL,
                    -1,
                    _labelFontFamily,
                    _labelFontStyle,
                    _labelFontWeight,
                    _textMode,
                    angl1 - _rollAngle);
                
                // Non-billboard modes are switched to billboard for measurement, with the rotation
                // applied directly.
                if (_textMode.getValue() != TextModeEnum.BILLBOARD) {
                    context.setTextMode(TextModeEnum.BILLBOARD);
                    context.setTextRotation(angl1);
                }
                context.setBillboardTextSizeMode(BillboardTextSizeModeEnum.FONT_SIZE);
                context.setFontSize(10.0);
                ArrayPointFloat3 ptxtsize = context.getTextExtents("0", false, w2c, updir);

                double dx = ptxtsize.getValue(3).getValue(0) - ptxtsize.getValue(0).getValue(0);
                double dy = ptxtsize.getValue(3).getValue(1) - ptxtsize.getValue(0).getValue(1);
                double dz = ptxtsize.getValue(3).getValue(2) - ptxtsize.getValue(0).getValue(2);
                double mxp = Math.sqrt(Math.pow(dx,2) + Math.pow(dy,2) + Math.pow(dz,2));
                // If the corner 0 to corner 3 distance is zero or not finite, use the 0 to 1 edge
                // scaled by 1.3 instead.
                if (mxp == 0 || Double.isInfinite(mxp) || Double.isNaN(mxp)) {
                    dx = ptxtsize.getValue(1).getValue(0) - ptxtsize.getValue(0).getValue(0);
                    dy = ptxtsize.getValue(1).getValue(1) - ptxtsize.getValue(0).getValue(1);
                    dz = ptxtsize.getValue(1).getValue(2) - ptxtsize.getValue(0).getValue(2);
                    mxp = 1.3 * Math.sqrt(Math.pow(dx,2) + Math.pow(dy,2) + Math.pow(dz,2));
                }
                if (mxp == 0 || Double.isInfinite(mxp) || Double.isNaN(mxp)) {
                    _pointToWorkbox = 0;
                } else {
                    // Dividing by the font size of 10 gives units per point. A span of 0.5 yields
                    // 0.05.
                    _pointToWorkbox = mxp / 10;
                }

                if (Debug.on()) {
                    double p00 = ptxtsize.getValue(0).getValue(0), p01 = ptxtsize.getValue(0).getValue(1), p02 = ptxtsize.getValue(0).getValue(2);
                    double p10 = ptxtsize.getValue(1).getValue(0), p11 = ptxtsize.getValue(1).getValue(1), p12 = ptxtsize.getValue(1).getValue(2);
                    double p20 = ptxtsize.getValue(2).getValue(0), p21 = ptxtsize.getValue(2).getValue(1), p22 = ptxtsize.getValue(2).getValue(2);
                    double p30 = ptxtsize.getValue(3).getValue(0), p31 = ptxtsize.getValue(3).getValue(1), p32 = ptxtsize.getValue(3).getValue(2);
                }

                // Stop at the first usable measurement. If both angles fail, use 0.01 so that
                // callers never get zero.
                if (_pointToWorkbox != 0) return;
                else if (ixx == angles.length - 1) _pointToWorkbox = 0.01;
            }
            return;
        } finally {
            context.restoreFontAttributes();
        }
    }

    //Helper method, determines the Dimension (2D vs. 3D) of this Axis
    protected void determineDimension(Context context) {
        //If the dimension is not set, attempt to determine it
        if (_axisDimension.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
            //If the camera is 2D, then the dimension should be 2D
            if (context.getCamera().getType() == CameraTypeEnum.TWO_D) {
                _axisDimension.setValue(AxisDimensionEnum.TWO_D, AttributeSourceModeEnum.UNSET);
            }
            //If the workbox matrix is 0 determant, then its 2D
            else if ( Common.isZero(_matrix.getMatrix().determinant()) ) {
                _axisDimension.setValue(AxisDimensionEnum.TWO_D, AttributeSourceModeEnum.UNSET);
            }
            else {
                //Otherwise, the dimension is 3D
                _axisDimension.setValue(AxisDimensionEnum.THREE_D, AttributeSourceModeEnum.UNSET);
            }
        }
        //Otherwise, if the value is not an enumeration type, then throw an exception
        else if ( !(_axisDimension.getValue() instanceof AxisDimensionEnum ) ) {
            // A value that was explicitly set must be an AxisDimensionEnum; anything else is
            // reported through throwAxisException.
            throwAxisException(164, _axisDimension.getValue().toString(), _axisDimension.getName());

        }
    }

    //Helper method, process the ReferenceAxleLength based on AxisScopeEnum
    protected void evaluateReferenceAxleLength(Context context, double rangeX, double[] maxLengths) {
        _referenceAxleLength = 0;
        
        //Local scope means no evaluation, simply default to the rangeX value
        if (_axisScope.getValue() == AxisScopeEnum.LOCAL) {
            _referenceAxleLength = rangeX;
        }
        else {
            
            //If the DIMENSION mode is UNSET, call determineDimension()
            if (_axisDimension.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
                determineDimension(context);
            }

            //Otherwise Global Scope calculations will be done
                
            int nonZeroLength = 0;
        
            //First determine what axises to get world values for
            //Based on the Dimension, omit the z-axis
            if ( _axisDimension.getValue() == AxisDimensionEnum.TWO_D ) {
                //Do different things for the scope types
                if ( _axisScope.getValue() == AxisScopeEnum.GLOBAL_MIN ) {
                    if ( maxLengths[0] != 0 ) {
                        _referenceAxleLength = maxLengths[0];
                    }
                    if ( maxLengths[1] != 0 ) {
                        _referenceAxleLength = Math.min(maxLengths[1], _referenceAxleLength);
                    }
                }
                else if ( _axisScope.getValue() == AxisScopeEnum.GLOBAL_MAX ) {
                    if ( maxLengths[0] != 0 ) {
                        _referenceAxleLength = maxLengths[0];
                    }
                    if ( maxLengths[1] != 0 ) {
                        _referenceAxleLength = Math.max(maxLengths[1], _referenceAxleLength);
                    }
                }
                else {
                    //This is the default OVERALL scope type
                    for ( int idx = 0; idx < 2; ++idx ) {
                        if ( maxLengths[idx] != 0 ) {
                            _referenceAxleLength += maxLengths[idx];
                            ++nonZeroLength;
                        }
                    }
                    
                    //If nonZeroLength is more than 1, then we need to average the sum
                    if ( nonZeroLength > 1 ) {
                        _referenceAxleLength /= nonZeroLength;
                    }
                }
            }
            else {
                //Do different things for the scope types
                if ( _axisScope.getValue() == AxisScopeEnum.GLOBAL_MIN ) {
                    if ( maxLengths[0] != 0 ) {
                        _referenceAxleLength = maxLengths[0];
                    }
                    if ( maxLengths[1] != 0 ) {
                        _referenceAxleLength = Math.min(maxLengths[1], _referenceAxleLength);
                    }
                    if ( maxLengths[2] != 0 ) {
                        _referenceAxleLength = Math.min(maxLengths[2], _referenceAxleLength);
                    }
                }
                else if ( _axisScope.getValue() == AxisScopeEnum.GLOBAL_MAX ) {
                    if ( maxLengths[0] != 0 ) {
                        _referenceAxleLength = maxLengths[0];
                    }
                    if ( maxLengths[1] != 0 ) {
                        _referenceAxleLength = Math.max(maxLengths[1], _referenceAxleLength);
                    }
                    if ( maxLengths[2] != 0 ) {
                        _referenceAxleLength = Math.max(maxLengths[2], _referenceAxleLength);
                    }
                }
                else {
                    //This is the default OVERALL scope type
                    for ( int idx = 0; idx < 3; ++idx ) {
                        if ( maxLengths[idx] != 0 ) {
                            _referenceAxleLength += maxLengths[idx];
                            ++nonZeroLength;
                        }
                    }
                    
                    //If nonZeroLength is more than 1, then we need to average the sum
                    if ( nonZeroLength > 1 ) {
                        _referenceAxleLength /= nonZeroLength;
                    }
                }
                
            }
        }
    }
    
    /**
     * Snaps text to the nearest quarter turn in screen terms, never upside down. The 135 to 225
     * band maps to 0 rather than 180. The result is expressed in the text's own frame, which is
     * why the deviation and output angles are subtracted.
     */
    protected double restrictTextAngle(BillboardTextAngleRangeEnum angleRestrict, double angle) {
        double axisAngleSput = 0;

        if (angleRestrict == BillboardTextAngleRangeEnum.NO_RESTRICTION) {
            return angle;
        }
        // ZERO_DEGREE keeps the text level on screen whatever the input angle.
        if (angleRestrict == BillboardTextAngleRangeEnum.ZERO_DEGREE) {
            return 0 - _axisDeviationAngle - _outputAngle;
        }

        // Example: angle 100 with deviation 20 and output 0 gives 120, which falls in the 45 to
        // 135 band. The method returns 90 - 20 = 70.
        axisAngleSput = normalizeAngle(angle + _axisDeviationAngle + _outputAngle);
        if (ComparePrecision.reallySmaller(axisAngleSput, 45.0, 1.0)) {
            axisAngleSput = 0 - _axisDeviationAngle - _outputAngle;
        } else if (ComparePrecision.reallySmaller(axisAngleSput, 135.0, 1.0)){
            axisAngleSput = 90 - _axisDeviationAngle - _outputAngle;
        } else if (ComparePrecision.reallySmaller(axisAngleSput, 225.0, 1.0)) {
            axisAngleSput = 0 - _axisDeviationAngle - _outputAngle;
        } else if (ComparePrecision.reallySmaller(axisAngleSput, 315.0, 1.0)) {
            axisAngleSput = 270 - _axisDeviationAngle - _outputAngle;
        } else {
            axisAngleSput = 0 - _axisDeviationAngle - _outputAngle;
        }
        return axisAngleSput;
    }

}
