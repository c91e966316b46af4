package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.BarNodeStretchStyleEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.GenericField;
import com.zalnono.openviz2.fw.field.GenericMesh;
import com.zalnono.openviz2.fw.field.ICellSetCollection;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.ITransform;
import com.zalnono.openviz2.fw.field.LinearTransform;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.TransformAdapter;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.util.Vector;

/**
 *  This class manages the field information for a barchart bar.
 *  
 *  Since a bar consists of a number of sections, the bar node
 *  maintains a list of shapes that make up the final image.
 *
 *  Those shapes can have stretch style End, Single or Multiple.
 *  Based on the stretch style, shapes will be resized automatically
 *  to fill the height of the bar.
 *
 */
class BarChartBarNode extends GroupSceneNode {

    /**
     * Entry i holds the style of shapes[i] and matches shapeBounds[i].
     */
    class BNSVector extends Vector {
        BarNodeStretchStyleEnum getStyle(int i) {
            return (BarNodeStretchStyleEnum) elementAt(i);
        }
    };
    private double width;  /** total bar width */
    private double height; /** total bar height */
    private double depth;  /** total bar depth */
    private double repetitionSize;   /** height of repeating pattern */
    private BNSVector stretchStyles; /** vector of BarNodeStretchStyle for an entry in the shapes vector */
    private Vector shapeBounds; /** cached shape bounds for each shape */
    private Matrix4x4 axisMatrix; /** matrix specifying axis ordering */
    private Matrix4x4 combinedMatrix; /** matrix combining the axis matrix with the user-specified transform */
    private Matrix4x4 transform; /** matrix from user, to be combined with axisMatrix before being used */
    private PointFloat3 scale; /** scaling from the scale matrix */
    private AxisOrderEnum axisOrder; /** final axis order of the bar chart */
    Vector shapes = new Vector();

    /**
     * Constructor.
     *
     */
    public BarChartBarNode(BarChart barChart) {
        super();
        this.barChart = barChart;
        stretchStyles = new BNSVector();
        shapeBounds = new Vector();
        initDefaults();
    }
    private BarChart barChart = null;

    /**
     * Copy constructor.
     *
     */
    public BarChartBarNode(BarChartBarNode srcNode) {
        super();
        // Vector.clone copies only the list, so adding or removing shapes in one node does not
        // affect the other. The field and bounds objects are shared.
        shapes = (Vector) srcNode.shapes.clone();
        barChart = srcNode.barChart;
        width = srcNode.width;
        height = srcNode.height;
        depth = srcNode.depth;
        repetitionSize = srcNode.repetitionSize;
        stretchStyles = (BNSVector) srcNode.stretchStyles.clone();
        shapeBounds = (Vector) srcNode.shapeBounds.clone();
        axisMatrix = new Matrix4x4(srcNode.axisMatrix);
        combinedMatrix = new Matrix4x4(srcNode.combinedMatrix);
        transform = new Matrix4x4(srcNode.transform);
        axisOrder = srcNode.axisOrder;
        scale = new PointFloat3(srcNode.scale);
    }

    /**
     * Construct a BarChartBarNode.
     */
    public BarChartBarNode() {
        super();
        stretchStyles = new BNSVector();
        shapeBounds = new Vector();
        initDefaults();
    }

    /**
     * Initializes the object.
     *
     */
    private void initDefaults() {
        // initialize properties to some reasonable defaults
        repetitionSize = 0.0;
        depth = 0.0;
        height = 0.0;
        width = 0.0;
        axisOrder = AxisOrderEnum.XYZ;
        scale = new PointFloat3(1.0f, 1.0f, 1.0f);
        axisMatrix = Matrix4x4.createIdentity();
        transform = Matrix4x4.createIdentity();
        // This starts combinedMatrix = axisMatrix × transform, which every setter keeps.
        combinedMatrix = new Matrix4x4(axisMatrix);
        combinedMatrix.multiply(transform);
    }

    /**
     * Adds a shape to the bar
     *
     * @param shapeSource the shape to add
     * @param stretchStyle the type of stretching for this shape.
     */
    public void addShape(IFieldSource shapeSource, BarNodeStretchStyleEnum stretchStyle) {
        new FieldSourceProxy(barChart, "addShape").connect(shapeSource);
        IField field = shapeSource.getField();

        // shapes, stretchStyles and shapeBounds are appended in the same order, so one index
        // refers to the same shape in all three.
        shapes.addElement(field);
        initShape(field, stretchStyle);
    }

    /**
     * Remove all shapes from the bar.
     */
    public void removeAllShapes() {
        shapes.removeAllElements();
        stretchStyles.removeAllElements();
        shapeBounds.removeAllElements();
    }

    /**
     * Update the layout of the bar chart bar.
     */
    public void update() {
        Matrix4x4 cmbngMatrix = new Matrix4x4(combinedMatrix);

        // A single-swap axis order (YXZ, ZYX or XZY) with an identity transform gives a
        // determinant of -1. Mirroring X here brings it back to +1, so the attribute matrix never
        // carries a reflection. The cyclic orders XYZ, ZXY and YZX already give +1 and are left
        // alone.
        if (cmbngMatrix.determinant() < 0.0) {
            double[] flipValues = {-1.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 1.0};
            Matrix4x4 flipXMatrix = new Matrix4x4(flipValues);
            cmbngMatrix.multiply(flipXMatrix);
        }
        addMatrixAttribute(cmbngMatrix);
        layoutBars();
    }

    /**
     * Set the height of the bar chart bar.
     *
     * @param h the total height of the bar
     */
    public void setHeight(double h) {
        height = h;
    }

    /**
     * Get the height of the bar.
     *
     * @return result the total height of the bar
     */
    public double getHeight() {
        return height;
    }

    /**
     * Get the height of the bar aspect-corrected.
     *
     * @return result the total height of the bar aspect-corrected
     */
    public double getAspectHeight() {
        // The absolute value is used because layout always builds upward, and negative heights are
        // flipped later in addBarGeometry.
        return Math.abs(height) * getAspectCorrection();
    }

    /**
     * Set the width of the bar chart bar.
     *
     * @param w the total width of the bar
     */
    public void setWidth(double w) {
        width = w;
    }

    /**
     * Get the width of the bar.
     *
     * @return result the total width of the bar
     */
    public double getWidth() {
        return width;
    }

    /**
     * Set the depth of the bar chart bar.
     *
     * @param d the total depth of the bar
     */
    public void setDepth(double d) {
        depth = d;
    }

    /**
     * Get the depth of the bar.
     *
     * @return the depth of the bar
     */
    public double getDepth() {
        return depth;
    }

    /**
     * Set the height of the repetition size.
     *
     * @param m the height of the repeating pattern
     */
    public void setRepetitionSize(double m) {
        repetitionSize = m;
    }

    /**
     * Get the total repetition size.
     *
     * @return the total repetition size
     */
    public double getRepetitionSize() {
        return repetitionSize;
    }

    /**
     * Get the total repetition size aspect corrected.
     *
     * @return the total repetition size aspect corrected
     */
    public double getAspectRepetitionSize() {
        return repetitionSize * getAspectCorrection();
    }

    /**
     * Array k becomes column k of a 16-value layout stored row by row, so that dst[row * 4 + k] =
     * srcK[row].
     */
    private void interleaveColumns(double dst[], double src0[], double src1[], double src2[], double src3[]) {
        dst[0] = src0[0];
        dst[1] = src1[0];
        dst[2] = src2[0];
        dst[3] = src3[0];

        dst[4] = src0[1];
        dst[5] = src1[1];
        dst[6] = src2[1];
        dst[7] = src3[1];

        dst[8] = src0[2];
        dst[9] = src1[2];
        dst[10] = src2[2];
        dst[11] = src3[2];

        dst[12] = src0[3];
        dst[13] = src1[3];
        dst[14] = src2[3];
        dst[15] = src3[3];
    }

    /**
     * Set the axis ordering for this bar.
     *
     * @param axisOrder1 the axis order for the bar.
     */
    public void setAxisOrder(AxisOrderEnum axisOrder1) {

        double[] x_values = {1.0, 0.0, 0.0, 0.0};
        double[] y_values = {0.0, 1.0, 0.0, 0.0};
        double[] z_values = {0.0, 0.0, 1.0, 0.0};
        double[] w_values = {0.0, 0.0, 0.0, 1.0};

        double[] values = new double[16];

        int type = axisOrder1.getValue();

        // Any axis order not listed below leaves all 16 values zero.
        if (type == AxisOrderEnum.XYZ.getValue()) {

            // XYZ
            interleaveColumns(values, x_values, y_values, z_values, w_values);
        } else if (type == AxisOrderEnum.ZXY.getValue()) {

            // ZXY
            interleaveColumns(values, z_values, x_values, y_values, w_values);
        } else if (type == AxisOrderEnum.YZX.getValue()) {

            // YZX
            interleaveColumns(values, y_values, z_values, x_values, w_values);
        } else if (type == AxisOrderEnum.YXZ.getValue()) {

            // YXZ
            interleaveColumns(values, y_values, x_values, z_values, w_values);
        } else if (type == AxisOrderEnum.ZYX.getValue()) {

            // ZYX
            interleaveColumns(values, z_values, y_values, x_values, w_values);
        } else if (type == AxisOrderEnum.XZY.getValue()) {

            // XZY
            interleaveColumns(values, x_values, z_values, y_values, w_values);
        }

        axisMatrix = new Matrix4x4(values);
        axisOrder = axisOrder1;  // save the type
        // combinedMatrix must be recomputed as axisMatrix times transform whenever either factor
        // changes.
        combinedMatrix = new Matrix4x4(axisMatrix);
        combinedMatrix.multiply(transform);
    }

    /**
     * Set a transform for this bar.
     *
     * @param transform1 the transform to apply to the bar
     */
    public void setTransform(Matrix4x4 transform1) {
        // combinedMatrix is rebuilt from the current axisMatrix, so the order in which
        // setAxisOrder and setTransform are called does not matter.
        transform = new Matrix4x4(transform1);
        combinedMatrix = new Matrix4x4(axisMatrix);
        combinedMatrix.multiply(transform);
    }

    /**
     * Set the scale applied to the entire bar.
     *
     * @param scaleMatrix the matrix representing the bar chart scaling
     * in X, Y, and Z, respectively
     */
    public void setScaleMatrix(Matrix4x4 scaleMatrix) {
        Matrix4x4 cpyMatrix = new Matrix4x4(scaleMatrix);
        double[] scaleValues = new double[3];

        scaleValues[0] = cpyMatrix.getXScale();
        scaleValues[1] = cpyMatrix.getYScale();
        scaleValues[2] = cpyMatrix.getZScale();
        for (int i = 0; i < 3; i++) {
            // A zero scale is replaced by 1, so the X component used as a divisor in
            // getAspectCorrection is never zero because of this method.
            if (Common.isZero(scaleValues[i])) {
                scaleValues[i] = 1.0;
            }
            scale.setValue(i, (float) scaleValues[i]);
        }
    }

    /**
     * Retrieve the stretch style for an element.
     *
     * @param index the element index
     *
     * @return the stretch style
     */
    public BarNodeStretchStyleEnum getStretchStyle(int index) {
        return stretchStyles.getStyle(index);
    }

    /**
     * Returns the correction factor to be applied to heights
     * and repetition sizes to account for axis order and
     * non-uniform scaling.
     *
     * @return the correction factor
     */
    protected double getAspectCorrection() {
        PointFloat3 result1 = new PointFloat3();
        axisMatrix.transform(scale, result1);

        // This is the ratio of the second to the first component of the scale after the axis
        // permutation. With XYZ and scale (2, 4, 1) it is 4 / 2 = 2.
        return result1.getValue(1) / result1.getValue(0);
    }

    /**
     * Initialize a shape element.
     *
     * <p>Caches handy data about the shape and adds it to the
     * list of shapes for this bar chart bar.
     *
     * @param shapeField The field object
     * @param style the stretch style for this shape
     */
    protected void initShape(IField shapeField, BarNodeStretchStyleEnum style) {
        // The style and bounds are appended in step with shapes, so index i matches in all three
        // lists.
        stretchStyles.addElement(style);

        // Cache the bounds to save many iterator traversals.
        ArrayPointFloat3 boundsLoc = getFieldBounds(shapeField);

        shapeBounds.addElement(boundsLoc);
    }

    public int numShapes() {
        return shapes.size();
    }

    public IField getShape(int i) {
        return (IField) shapes.elementAt(i);
    }

    /**
     * Add the bar's combined transform matrix as an attribute to
     * all the polymesh icon nodes.
     *
     * @param m the matrix to apply as an attribute.
     */
    private void addMatrixAttribute(Matrix4x4 m) {
        AttributeMatrix4x4 attr = new AttributeMatrix4x4("matrix", new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);

        // The caller's matrix is copied, so scaling Y here leaves it unchanged.
        Matrix4x4 um = new Matrix4x4(m);

        // undo the aspect correction along the Y axis in the attribute matrix
        Matrix4x4 divMatrix = Matrix4x4.createIdentity();
        // Layout heights are multiplied by the aspect correction, and this Y scale by its
        // reciprocal undoes that. A correction of 2 halves Y in the matrix.
        divMatrix.setValue(1, 1, 1.0 / getAspectCorrection());
        um.multiply(divMatrix);

        attr.setMatrix(um);
        // add the attribute to this group node
        getAttributeList().addAttribute(attr);
    }

    /**
     * Lays out the various shapes into the bar.
     */
    private void layoutBars() {
        float h = (float) getAspectHeight();
        float m = (float) getAspectRepetitionSize();	// height of the repetition pattern
        int shapeStyleCntEnd = 0;      // total count of End style shapes
        int shapeStyleCntMultiple = 0; // total count of Multiple style shapes
        int shapeStyleCntSingle = 0;   // total count of Single style shapes
        // The counts only decide which branch below applies. Styles other than these three are not
        // counted.
        for (int i=0; i<stretchStyles.size(); i++) {
            int value = stretchStyles.getStyle(i).getValue();
            if (value == BarNodeStretchStyleEnum.Single.getValue()) {
                shapeStyleCntSingle++;
            }
            else if (value == BarNodeStretchStyleEnum.End.getValue())  {
                shapeStyleCntEnd++;
            }
            else if (value == BarNodeStretchStyleEnum.Multiple.getValue()) {
                shapeStyleCntMultiple++;
            }
        }

        // calculate the number of times the pattern should be repeated.
        int numRepeatMMinusH;

        // With 0 < m <= h, the repetition count is h/m rounded up. For example, h=10 and m=3 gives
        // ratio 3.33, so 4 repetitions.
        if (!(m == 0.0) && !(m > h)) {
            float ratio = h / m;
            numRepeatMMinusH = (int) ratio;
            if (ratio > (int) ratio) {
                numRepeatMMinusH++;
            }
        } // if the repetition size has not been specified, then set the repetition
        // size to the total Y size of the bar and set the number of repetitions
        // to 1.
        else {
            // In this branch m becomes |height| times the aspect correction, which equals h. The
            // whole bar is therefore one repetition.
            numRepeatMMinusH = 1;
            setRepetitionSize(Math.abs((height)));
            m = (float) getAspectRepetitionSize();
        }

        // calulate the bounding values
        float sumEndLength     = sumLengthForStyle(BarNodeStretchStyleEnum.End);
        float sumMultipleLength = sumLengthForStyle(BarNodeStretchStyleEnum.Multiple);
        float sumSingleLength  = sumLengthForStyle(BarNodeStretchStyleEnum.Single);
        float hMinusi          = h;  // track the amount of the bar still remaining
        float Yvalue           = 0;  // track the bar cumulative Y value as we go along

        int r;
        // loop, generating as many repetitions of the repeating pattern that is needed to fill the bar
        for (r = 0; r < numRepeatMMinusH; r++) {

            // number of times the "Multiple" shapes are repeated in this repetition
            int repeatIter = 0;

            // the last repetition may be shorter than the repetition size
            float mMinusi;
            // The last repetition gets whatever height is left. With h=10 and m=3 the four
            // repetitions are 3, 3, 3 and 1 tall.
            if (hMinusi < m) {
                mMinusi = hMinusi;
            } else {
                mMinusi = m;
            }

            // update the hMinusi value as we go through the repetitions
            hMinusi -= m;

            Vector myScaleFactorsV = new Vector();

            int multipleFound = 0;

                                           // set the default scale factors (for end style)
            float baseUnifiedScaleFactor = 1.0f;      // uniform scale factor applied to all "single" shapes
            float multipleUnifiedScaleFactor = 1.0f;  // uniform scale factor applied to all "multiple" shapes only
            float endScaleFactor = 1.0f;              // end scale factor which varies per repetition

            // If there are "Single" style elements defined and the End and Multiple elements leave
            // space, scale the "single" elements to fill up the remaining space.
            if (shapeStyleCntSingle > 0) {
                float unifiedHReqd = sumEndLength + sumMultipleLength;
                if (unifiedHReqd < mMinusi) {
                    // End and Multiple shapes keep scale 1 here, and the Single shapes share the
                    // leftover space. For example, mMinusi=3, End=0.5, Multiple=1 and Single=0.5
                    // give 3.0. repeatIter stays 0, so Multiple shapes are drawn once.
                    baseUnifiedScaleFactor = (mMinusi - unifiedHReqd) / sumSingleLength;
                    multipleFound = 1;
                }
            }

            // if space wasn't found for "single" shapes, hide them and stretch the "multiple"
            // shapes over the space left by the End shapes.
            if (shapeStyleCntMultiple > 0) {

                if (multipleFound == 0) {
                    if (sumEndLength < mMinusi) {
                        // try dividing the remaining space by the total allowable "Multiple" style geometry height.
                        baseUnifiedScaleFactor = 0.0f;
                        // For example, mMinusi=3 and End=0.5 with Multiple=1 give 2.5.
                        // computeRepeatCount then turns this into 3 copies of each Multiple shape.
                        multipleUnifiedScaleFactor = (mMinusi - sumEndLength) / sumMultipleLength;

                        // how many times will this shape be repeated?
                        repeatIter = computeRepeatCount(multipleUnifiedScaleFactor);
                        multipleFound = 1;
                    }
                }
            }

            // the shapes should fit in the repeating pattern length.
            if (multipleFound != 0) {

                for (int i = 0; i < stretchStyles.size(); i++) {

                    float scale;

                    // What style were we just looking at?
                    BarNodeStretchStyleEnum current = stretchStyles.getStyle(i);

                    // pick the scale factor matching the style
                    if (current.getValue() == BarNodeStretchStyleEnum.Single.getValue()) {
                        scale = baseUnifiedScaleFactor;
                    } else if (current.getValue() == BarNodeStretchStyleEnum.Multiple.getValue()) {
                        scale = multipleUnifiedScaleFactor;
                    } else if (current.getValue() == (BarNodeStretchStyleEnum.End.getValue())) {
                        scale = endScaleFactor;
                    } else {
                        scale = 0.0f;
                    }

                    // The factor is 0 for an unknown style, so that shape is skipped.
                    myScaleFactorsV.addElement( new Float(scale));
                }
            } // the complete set of shapes cannot fit into the repetition unit.
            // Only the End style geometry is drawn, repeated as many whole times as
            // possible, and the remaining portion is filled with partially shown End geometry.
            else {
                // Neither Single nor Multiple shapes fit, so only End shapes are drawn, and every
                // other shape gets factor 0. Each pass of the loop below places one full-size set
                // of End shapes. The offset mMinusi - mValue is the height already used in this
                // repetition.
                float mValue = mMinusi;

                // place the first part of the geometry in the repetition.  This is the simple case
                // where the End scale factor is 1.0 and all of the End shapes will be completely
                // visible within the repetition pattern.
                while (sumEndLength > 0.0f && sumEndLength <= mValue) {
                    // the scale factor associated with the first part of the pattern will be 1
                    for (int i = 0; i < stretchStyles.size(); i++) {
                        endScaleFactor = 0.0f;
                        // Non-End shapes get factor 0 and are not drawn in this full-size pass.
                        if (stretchStyles.getStyle(i).getValue() == BarNodeStretchStyleEnum.End.getValue()) {
                            endScaleFactor = 1.0f;
                        }

                        myScaleFactorsV.addElement( new Float(endScaleFactor) );
                    }
                    addBarGeometry(Yvalue + (mMinusi - mValue), myScaleFactorsV, 0);
                    myScaleFactorsV.removeAllElements();

                    mValue -= sumEndLength;
                }

                // process the last repetition block where only a portion of the end shape can be
                // shown.
                float remaining = mValue;
                for (int i = 0; i < stretchStyles.size(); i++) {
                    endScaleFactor = 0.0f;

                    if (stretchStyles.getStyle(i).getValue() == BarNodeStretchStyleEnum.End.getValue()) {
                        // check to see if this particular end shape can be fully drawn within the
                        // repetition.  If it cannot then set the end scale factor to be the ratio
                        // of stuff that can be put in.  Keep track of the remaining space as it is whittled away.
                        float endLength = getShapeLength(i);
                        // End shapes are cut in index order. Once remaining reaches 0, later End
                        // shapes get 0 / endLength = 0 and are not drawn.
                        if (endLength <= remaining) {
                            endScaleFactor = 1.0f;
                            remaining -= endLength;
                        } else {
                            endScaleFactor = remaining / endLength;
                            remaining      = 0.0f;
                        }
                    }
                    myScaleFactorsV.addElement( new Float(endScaleFactor) );
                }
                addBarGeometry(Yvalue + (mMinusi - mValue), myScaleFactorsV, 0);
                // The vector is emptied after each call, so the generic add below runs only for
                // the branch where all styles fit.
                myScaleFactorsV.removeAllElements();
            }

            // add the pieces of the bar to a node
            if (myScaleFactorsV.size() != 0) {
                addBarGeometry(Yvalue, myScaleFactorsV, repeatIter);

                // reset the scale factor vector
                myScaleFactorsV.removeAllElements();
            }

            // update the y-value
            Yvalue += mMinusi;
        }
    }

    // utility function sums the lengths of the shapes with the style
    // matching the passed style.
    private float sumLengthForStyle(BarNodeStretchStyleEnum passedstyle) {
        float itemlength = 0.0f;
      
        for (int i = 0; i < stretchStyles.size(); i++) {
            if (stretchStyles.getStyle(i).getValue() == passedstyle.getValue()) {
                itemlength += getShapeLength(i);
            }
        }
        return itemlength;
    }

    private float getShapeLength(int i) {
        ArrayPointFloat3 m_loc = (ArrayPointFloat3) shapeBounds.elementAt(i);
        float sdx = m_loc.getValue(1).getValue(0) - m_loc.getValue(0).getValue(0);
        float sdy = m_loc.getValue(1).getValue(1) - m_loc.getValue(0).getValue(1);

        // This gives the height a shape takes when scaled uniformly to the bar width. A shape 2
        // wide and 1 tall in a bar 4 wide gives 4 / 2 = 2.
        float sratio = sdx / sdy;

        return (float) (width / sratio);
    }

    private void addBarGeometry(float y, Vector scalefactV, int repeatIterCnt) {
        // An empty vector means nothing is left to place for this call.
        if (scalefactV.size() == 0) {
            return;
        }

        // loop Through group of bar shapes
        for (int h = 0; h < numShapes(); h++) {
            // scalefactV is indexed in step with shapes, so it needs at least numShapes() entries.
            float scalef = ((Float) scalefactV.elementAt(h)).floatValue();
            if (scalef != 0) {
                IField fld = getShape(h);
                if (fld != null) {

                    // get the mesh
                    IMesh mesh = fld.getMesh();

                    // get the field data
                    IDataArrayCollection dataCollection = fld.getNodeDataCollection();

                    ITransform transform = fld.getTransform();
                    // A shape without a mesh or node data is skipped, and the other shapes are
                    // still placed.
                    if ((mesh == null) || (dataCollection == null)) {
                        // They must have given us an invalid shape field.
                        continue;
                    }

                    // get the user's transform matrix
                    Matrix4x4 user_xform = null;
                    if (transform != null) {
                        TransformAdapter ta = new TransformAdapter(transform);
						user_xform = ta.getMatrix();
                    }

                    // grab the bounds from the cached vector
                    ArrayPointFloat3 minPnt = (ArrayPointFloat3) shapeBounds.elementAt(h);
                    float x = minPnt.getValue(1).getValue(0) - minPnt.getValue(0).getValue(0);
                    float y1 = minPnt.getValue(1).getValue(1) - minPnt.getValue(0).getValue(1);
                    float z = minPnt.getValue(1).getValue(2) - minPnt.getValue(0).getValue(2);

                    float adj =  x / y1;

                    if ((stretchStyles.getStyle(h)).getValue() == BarNodeStretchStyleEnum.End.getValue()) {
                        // add the shape to a new geometry scene node.
                        if (scalef < 1.0) {
                            // In order to clip the shape, we must use our cached shape bounds,
                            // which were generated when the shape was added.
                            // These have the user's transform applied to them already, so we have
                            // to pass in the transform so that the clipMesh fucntion can reverse
                            // it internally.
                            mesh = clipMesh(mesh, scalef, user_xform);
                            scalef = 1.0f;
                        }
                    }
                    float xScale = 1.0f;   // default to no scaling on x-axis
                    float zScale = 1.0f;   // default to no scaling on z-axis

                    // A flat extent keeps scale 1 instead of dividing by zero.
                    if (x != 0.0f) {

                        xScale = (float) width / x;
                    }

                    if (z != 0.0f) {
                        zScale = (float) depth / z;
                    }

                    // yScale starts from xScale, which keeps the shape's own proportions, and
                    // scalef then stretches it.
                    float yScale = xScale * scalef ;   // default to uniform scaling
                    int numRepetitions = 1;

                    if ((repeatIterCnt != 0) && ((stretchStyles.getStyle(h)).getValue() == (BarNodeStretchStyleEnum.Multiple.getValue()))) {
                        numRepetitions = repeatIterCnt;
                        // Each copy gets 1/numRepetitions of the stretched height, and the copies
                        // are stacked. For example, y1=1, xScale=2, scalef=2.5 and 3 copies give
                        // yScale about 1.667 each, 5 in total.
                        yScale /= numRepetitions;
                    }
                    // figure out  the scale neccessary to span the distance from the total bar width
                    // to the size of the shape.  This scale will be unique
                    // on a per shape basis.
                    Matrix4x4 scale_mtrx = Matrix4x4.createScale(xScale, yScale, zScale);
					// second matrix translates shape back to origin
					PointFloat3 transvec = new PointFloat3(-(minPnt.getValue(1).getValue(0) + minPnt.getValue(0).getValue(0)) / 2, -(minPnt.getValue(0).getValue(1)), -(minPnt.getValue(1).getValue(2) + minPnt.getValue(0).getValue(2)) / 2);

                    // combine the transform with a negative translation so thaat the shape will properly
                    // be translated back to the origin.  After
                    // this matrix is concatenated with the scale, we multiply the optional user matrix
                    // over top of that.
                    Matrix4x4 translation_xform = Matrix4x4.createTranslation(transvec);
					
					Matrix4x4 shapeMatrix;
                    for (int j = 0; j < numRepetitions; j++) {
						// copy of the user's transform matrix
                        if (user_xform != null) {
                            shapeMatrix = new Matrix4x4(user_xform);
                        } else {
                            shapeMatrix = null;
                        }

						// this moves the shape up to its position in the bar
						Matrix4x4 xlate = Matrix4x4.createTranslation(new PointFloat3(0.0f, y, 0.0f));

						// flip the shape for negative bar heights
						Matrix4x4 combined = Matrix4x4.createIdentity();

						// Layout uses |height|, so a bar with negative height is built upward and
						// then turned by about half a turn.
						if (height < 0.0) {
							Matrix4x4 flipXMatrix = Matrix4x4.createEulerRotation(0.0, 0.0, 3.141592);
							combined.multiply(flipXMatrix);
						}
						// The product order is flip, lift, scale, centre, then the user matrix.
						// The centring values come from bounds that already include the user
						// matrix, so that matrix must stay the innermost factor.
						combined.multiply(xlate);
						combined.multiply(scale_mtrx);
						combined.multiply(translation_xform);
						if (shapeMatrix != null) {
							combined.multiply(shapeMatrix);
						}

                        GenericField gf = new GenericField(mesh, dataCollection, new LinearTransform(combined));
                        addChild(new GeometrySceneNode(gf));
                        // the next shape is stacked on top of this one
                        y += (y1 * yScale);
					}
                }
            }
        }
    }

    // This function returns a vector with the actual bounds of the mesh, with the transform
    // applied, defined by the first and last entries in the vector.
    private static ArrayPointFloat3 getTransformedBounds(IMesh mesh, Matrix4x4 transform) {
        // convert the interface
        MeshAdapter adapter = new MeshAdapter(mesh);
        // get the coordinates
        DataArrayAdapter positions = new DataArrayAdapter();
        adapter.getCoordinates(positions);
        ArrayPointFloat3 mesh_bounds = new ArrayPointFloat3(positions.getExtents());

        ArrayPointFloat3 return_vec = new ArrayPointFloat3(new Dimensions(2));
		return_vec.setValue(0, new PointFloat3());
		return_vec.setValue(1, new PointFloat3());
       
        // These are the eight corners of the untransformed extents box. They are transformed first
        // and then re-boxed, so the result encloses a rotated box too.
        PointFloat3 v0 = new PointFloat3(mesh_bounds.getValue(0).getValue(0), mesh_bounds.getValue(0).getValue(1), mesh_bounds.getValue(0).getValue(2));
        PointFloat3 v1 = new PointFloat3(mesh_bounds.getValue(0).getValue(0), mesh_bounds.getValue(1).getValue(1), mesh_bounds.getValue(0).getValue(2));
        PointFloat3 v2 = new PointFloat3(mesh_bounds.getValue(1).getValue(0), mesh_bounds.getValue(1).getValue(1), mesh_bounds.getValue(0).getValue(2));
        PointFloat3 v3 = new PointFloat3(mesh_bounds.getValue(1).getValue(0), mesh_bounds.getValue(0).getValue(1), mesh_bounds.getValue(0).getValue(2));
        PointFloat3 v4 = new PointFloat3(mesh_bounds.getValue(0).getValue(0), mesh_bounds.getValue(0).getValue(1), mesh_bounds.getValue(1).getValue(2));
        PointFloat3 v5 = new PointFloat3(mesh_bounds.getValue(0).getValue(0), mesh_bounds.getValue(1).getValue(1), mesh_bounds.getValue(1).getValue(2));
        PointFloat3 v6 = new PointFloat3(mesh_bounds.getValue(1).getValue(0), mesh_bounds.getValue(1).getValue(1), mesh_bounds.getValue(1).getValue(2));
        PointFloat3 v7 = new PointFloat3(mesh_bounds.getValue(1).getValue(0), mesh_bounds.getValue(0).getValue(1), mesh_bounds.getValue(1).getValue(2));
        PointFloat3 mask[] = new PointFloat3[8];
        PointFloat3 mask2[] = new PointFloat3[8];

		mask[0] = v0;
		mask[1] = v1;
		mask[2] = v2;
		mask[3] = v3;
		mask[4] = v4;
		mask[5] = v5;
		mask[6] = v6;
		mask[7] = v7;

        // A null transform is treated as identity.
        if (transform == null) {
            // setup an identity matrix.
            transform = Matrix4x4.createIdentity();
        }

        // iterate to transform the data
        for (int i = 0; i < 8; i++) {
			mask2[i] = new PointFloat3();
            transform.transform(mask[i], mask2[i]);
        }

        // iterate over the data to find the min and max values for each axis
        for (int i = 0; i < 8; i++) {
            for (int ii = 0; ii < 3; ii++) {
                // i == 0 seeds both min and max from the first corner. Index 0 of the result holds
                // the minimum and index 1 the maximum.
                if (((i == 0)) || (return_vec.getValue(0).getValue(ii) > (mask2[i].getValue(ii)))) {
					return_vec.getValue(0).setValue(ii, mask2[i].getValue(ii));
                }
                if (((i == 0)) || (return_vec.getValue(1).getValue(ii) < (mask2[i].getValue(ii)))) {
					return_vec.getValue(1).setValue(ii, mask2[i].getValue(ii));
				}
            }
        }

        return return_vec;
    }

    // This function returns a vector with the bounds of the field's mesh, with the field's
    // transform applied, defined by the first and last entries in the vector.
    private static ArrayPointFloat3 getFieldBounds(IField field) {
        // convert the interface
        FieldAdapter adapter = new FieldAdapter(field);
        MeshAdapter meshAdapter = new MeshAdapter();
        adapter.getMesh(meshAdapter);
        TransformAdapter transformAdapter = new TransformAdapter();
        adapter.getTransform(transformAdapter);
		Matrix4x4 matrix = transformAdapter.getMatrix();

		// The bounds include the field's own transform. addBarGeometry relies on this when it
		// centres and clips the shape.
		return getTransformedBounds(meshAdapter.getInterface(), matrix);
	}

    // routine computes how many times a "Multiple" shape is repeated, choosing
    // the whole number closest in ratio to the given scale factor.
    private static int computeRepeatCount(float iter) {
        // The function picks between the whole numbers on either side of iter, by whichever ratio
        // is closer to 1. 2.5 gives 3 (1.2 < 1.25), 2.2 gives 2, and ties give the lower number.
        float mn = (int) iter;
        float mx = (int) (iter + 1.0f);

        // When iter is below 1, mn is 0 and 1 is returned, so a non-negative iter never yields 0
        // copies.
        if (mn == 0) {
            return (int) mx;
        } else {
            if ((mx / iter) < (iter / mn)) {
                return (int) mx;
            } else {
                return (int) mn;
            }
        }
    }
    // This function Clips the mesh based on a user-specified YScale factor ALONG
    // the user defined y axis.
    private static IMesh clipMesh(IMesh meshInterface, float scaleFactor, Matrix4x4 userMatrix) {
        // check for the no work case
        if (scaleFactor == 1.0f) {
            return (meshInterface);
        }
        // convert the interface
        MeshAdapter adapter = new MeshAdapter(meshInterface);
        // get the coordinates
        DataArrayAdapter positions = new DataArrayAdapter();
        adapter.getCoordinates(positions);
        // copy the mesh positions
        ArrayPointFloat3 vPositions = new ArrayPointFloat3((Array) positions.getValues().clone());

        if (userMatrix == null) {
            // setup an identity matrix.
            userMatrix = new Matrix4x4();
        }
        // The same corner-box method as the cached bounds is used, so the cut height matches them.
        ArrayPointFloat3 meshBounds = getTransformedBounds(meshInterface, userMatrix);

        // compute the clip height from the transformed bounds of the shape
        float maxY_shape = meshBounds.getValue(1).getValue(1);
        float minY_shape = meshBounds.getValue(0).getValue(1);

        // This is the cut height in transformed space. For example, bounds from y=0 to y=2 with
        // scaleFactor 0.25 cut at 0.5.
        float maxY_bar = (maxY_shape - minY_shape) * scaleFactor + minY_shape;

        // compute the inverse of the user's matrix, to bring the clipped
        // coordinates back into the mesh's own space.
        Matrix4x4 inverse_user_matrix = new Matrix4x4(userMatrix);
        inverse_user_matrix.invert();

        // apply the user's transform to the mesh coordinates
        // so that they are expressed in the same units as max_y_bar.
        for (int i = 0; i < vPositions.getNumValues(); i++) {
            PointFloat3 theItemPoint = new PointFloat3();
            PointFloat3 item = vPositions.getNativeArrayPointFloat3()[i];

            userMatrix.transform(item, theItemPoint);
            vPositions.getNativeArrayPointFloat3()[i] = theItemPoint;
        }

        // squeeze each point above the max_y_bar value to just above the max_y_bar value.
        for (int i = 0; i < vPositions.getNumValues(); i++) {
            PointFloat3 theItemPoint = vPositions.getValue(i);
            // No vertex or cell is removed, so the mesh topology stays unchanged. Points above the
            // cut keep 0.1% of their overshoot, so a point at 2.0 with a cut at 0.5 ends at
            // 0.5015.
            if (theItemPoint.getValue(1) > maxY_bar) {
                float distanceOutsideOfCut = theItemPoint.getValue(1) - maxY_bar;
                // create a small visible top
                theItemPoint.setValue(1, (float) (maxY_bar + distanceOutsideOfCut * 0.001));
            }
        }

        // Apply the inverse of the user's transform to the mesh coordinates
        // so we can pass them on to the rest of the pipeline as if the
        // user's transform had been applied.
        for (int i = 0; i < vPositions.getNumValues(); i++) {
            PointFloat3 theItemPoint = new PointFloat3();
            PointFloat3 item = vPositions.getNativeArrayPointFloat3()[i];

            inverse_user_matrix.transform(item, theItemPoint);
            vPositions.getNativeArrayPointFloat3()[i] = theItemPoint;
        }

        // make the new mesh here
        ICellSetCollection cellSetCollection = meshInterface.getCellSetCollection();
        // The cell sets and cell data of the source mesh are reused, and only the point positions
        // are replaced.
        IDataArrayCollection dataArrayCollection = meshInterface.getCellSetDataCollection();

        if ((cellSetCollection == null) || (dataArrayCollection == null)) {
            // They must have given us an invalid shape field.
            return null;
        }
        DataArray icon_positions = new DataArray(vPositions);
        return new GenericMesh(adapter.getType(), icon_positions, cellSetCollection, dataArrayCollection);
    }
}
