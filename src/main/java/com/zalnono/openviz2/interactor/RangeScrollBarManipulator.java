/*
 * Builds and drives a 3D range scroll bar: eight pickable parts (a full bar, two split bars, two
 * arrows, a movable box and its min and max end boxes) sit along a unit track under one range
 * matrix that updateLayout derives from axis, plane, position, size, offsets and units. Dragging
 * the box or an end box projects pointer motion onto the track's screen direction to move
 * lowerPosition and upperPosition, while pressing an arrow or the bar starts a timer that steps
 * both. updateValuesFromPositions maps the positions into minValue and maxValue within the range,
 * and fireRangeChanged passes them to listeners.
 */
package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.awt.ITimer;
import com.zalnono.openviz2.fw.awt.SwingTimer;
import com.zalnono.openviz2.fw.awt.Timer;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.ConvexPolygonCellSet;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.TriangleCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GenerateNormalsEnum;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * RangeScrollBarManipulator is a scroll bar whose movable box selects a
 * range of values.  The box can be dragged as a whole, its minimum and
 * maximum ends can be dragged separately, and clicking the arrows or the
 * bar moves the range by the small or large change.
 * The parallel offset and perpendicular offset are applied relative to the
 * position of the scroll bar.
 */
public class RangeScrollBarManipulator extends DragManipulatorBase implements IRangeScrollBarManipulator, ActionListener
{
    //--------------------------------------------------------------------------------
    // Constants

    /** The copyright notice. */    
    private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

    // Basic size parameters for the scroll bar.
    private static final float unitValue = 1.0f;
    /**
     * Part cross-sections in part units. sizeStepA is the bar thickness and sizeStepC the arrow
     * and end-box thickness. sizeStepB is the divisor updateLayout uses for height and width, so
     * the default size of 0.2 gives a scale of 1 and a height of 0.4 doubles it.
     */
    private static final float sizeStepA = 0.1f;
    private static final float sizeStepB = 0.2f;
    private static final float sizeStepC = 0.2f;
    /**
     * Length of the unsplit bar along the track. Centered at 0.5 by barTransformAttr, it spans 0.1
     * to 0.9, the gap between the arrows, which occupy 0 to 0.1 and 0.9 to 1.0.
     */
    private static final float maxFraction = 0.8f;
    private static final float minorOffsetA = 0.1f;
    private static final float minorOffsetB = 0.1f;
    private static final float minorOffsetC = 0.1f;
    private static final float ratioA = 0.2f;
    private static final float ratioB = 0.2f;
    /**
     * Length along the track of the arrows and of the min and max end boxes. rebuildAppearance
     * halves it into ratioD for the bevels of the FANCY shapes, and updateBarLayout subtracts the
     * same 0.1 from the box length so the box fits between the end boxes.
     */
    private static final float ratioC = 0.1f;
    /**
     * Cross-section of the movable box. It lies between the 0.1 bar thickness and the 0.2 arrow
     * thickness, so in the default layout the box stands out from the bar and sits inside the
     * arrows' outline.
     */
    private static final float wideRatio = 0.15f;

    //--------------------------------------------------------------------------------
    // Private Members

    /** The axis to which this manipulator is aligned. */
    private AxisEnum axis = AxisEnum.X;

    /** The plane to which this manipulator is aligned. */
    private AxesPlaneEnum plane = AxesPlaneEnum.XY;

    /** The most prominent plane when using prominent orientation. */
    private AxesPlaneEnum prominentPlane = AxesPlaneEnum.XY;

    /** The center of the manipulator. */
    private PointFloat3 position = new PointFloat3(0.0f, 0.0f, 0.0f);

    // Nodes for the manipulator parts
    private GroupSceneNode leftArrowNode = new GroupSceneNode();
    private GroupSceneNode rightArrowNode = new GroupSceneNode();
    private GroupSceneNode boxNode = new GroupSceneNode();
    private GroupSceneNode barNode = new GroupSceneNode();
    private GroupSceneNode lowerBarNode = new GroupSceneNode();
    private GroupSceneNode upperBarNode = new GroupSceneNode();
    private GroupSceneNode minBoxNode = new GroupSceneNode();
    private GroupSceneNode maxBoxNode = new GroupSceneNode();
    /**
     * Per-part geometry groups. createGeometry hangs a matrix attribute on each and passes it to
     * _setPartGeometry with false, and rebuildAppearance empties and refills them with
     * GeometrySceneNodes for the current appearance.
     */
    private GroupSceneNode leftArrowGeomNode = new GroupSceneNode();
    private GroupSceneNode rightArrowGeomNode = new GroupSceneNode();
    private GroupSceneNode boxGeomNode = new GroupSceneNode();
    private GroupSceneNode barGeomNode = new GroupSceneNode();
    private GroupSceneNode lowerBarGeomNode = new GroupSceneNode();
    private GroupSceneNode upperBarGeomNode = new GroupSceneNode();
    private GroupSceneNode minBoxGeomNode = new GroupSceneNode();
    private GroupSceneNode maxBoxGeomNode = new GroupSceneNode();
    /**
     * Second geometry group per part, passed to _setPartGeometry with true. It carries the same
     * matrix attribute object as the matching group above, and every appearance branch fills it
     * with its own nodes over the same field.
     */
    private GroupSceneNode leftArrowMirrorNode = new GroupSceneNode();
    private GroupSceneNode rightArrowMirrorNode = new GroupSceneNode();
    private GroupSceneNode boxMirrorNode = new GroupSceneNode();
    private GroupSceneNode barMirrorNode = new GroupSceneNode();
    private GroupSceneNode lowerBarMirrorNode = new GroupSceneNode();
    private GroupSceneNode upperBarMirrorNode = new GroupSceneNode();
    private GroupSceneNode minBoxMirrorNode = new GroupSceneNode();
    private GroupSceneNode maxBoxMirrorNode = new GroupSceneNode();

    // Attributes which define the geometry of the manipulator (and sub parts)
    /** The attribute leftArrowMatrixAttr. */
    private AttributeMatrix4x4 leftArrowMatrixAttr =
        new AttributeMatrix4x4(
            "matrix",
            new Matrix4x4(),
            new PointFloat3(),
            AttributeBehaviorModeEnum.BINARY_OPERATION);
    /** The attribute rightArrowMatrixAttr. */
    private AttributeMatrix4x4 rightArrowMatrixAttr =
        new AttributeMatrix4x4(
            "matrix",
            new Matrix4x4(),
            new PointFloat3(),
            AttributeBehaviorModeEnum.BINARY_OPERATION);
    /** The attribute barMatrixAttr. */
    private AttributeMatrix4x4 barMatrixAttr =
        new AttributeMatrix4x4(
            "matrix",
            new Matrix4x4(),
            new PointFloat3(),
            AttributeBehaviorModeEnum.BINARY_OPERATION);
    /** The attribute boxMatrixAttr. */
    private AttributeMatrix4x4 boxMatrixAttr =
        new AttributeMatrix4x4(
            "matrix",
            new Matrix4x4(),
            new PointFloat3(),
            AttributeBehaviorModeEnum.BINARY_OPERATION);
    /** The attribute minBoxMatrixAttr. */
    private AttributeMatrix4x4 minBoxMatrixAttr =
        new AttributeMatrix4x4(
            "matrix",
            new Matrix4x4(),
            new PointFloat3(),
            AttributeBehaviorModeEnum.BINARY_OPERATION);
    /** The attribute maxBoxMatrixAttr. */
    private AttributeMatrix4x4 maxBoxMatrixAttr =
        new AttributeMatrix4x4(
            "matrix",
            new Matrix4x4(),
            new PointFloat3(),
            AttributeBehaviorModeEnum.BINARY_OPERATION);

    // Attributes used in building the scene internally
    /** The attribute rangeMatrixAttr. */
    private AttributeMatrix4x4 rangeMatrixAttr =
        new AttributeMatrix4x4(
            "matrix",
            new Matrix4x4(),
            new PointFloat3(),
            AttributeBehaviorModeEnum.BINARY_OPERATION);
    /** The attribute leftArrowTransformAttr. */
    private AttributeMatrix4x4 leftArrowTransformAttr =
        new AttributeMatrix4x4(
            "matrix",
            new Matrix4x4(),
            new PointFloat3(),
            AttributeBehaviorModeEnum.BINARY_OPERATION);
    /** The attribute rightArrowTransformAttr. */
    private AttributeMatrix4x4 rightArrowTransformAttr =
        new AttributeMatrix4x4(
            "matrix",
            new Matrix4x4(),
            new PointFloat3(),
            AttributeBehaviorModeEnum.BINARY_OPERATION);
    /** The attribute boxTransformAttr. */
    private AttributeMatrix4x4 boxTransformAttr =
        new AttributeMatrix4x4(
            "matrix",
            new Matrix4x4(),
            new PointFloat3(),
            AttributeBehaviorModeEnum.BINARY_OPERATION);
    /** The attribute barTransformAttr. */
    private AttributeMatrix4x4 barTransformAttr =
        new AttributeMatrix4x4(
            "matrix",
            new Matrix4x4(),
            new PointFloat3(),
            AttributeBehaviorModeEnum.BINARY_OPERATION);
    /** The attribute upperBarMatrixAttr. */
    private AttributeMatrix4x4 upperBarMatrixAttr =
        new AttributeMatrix4x4(
            "matrix",
            new Matrix4x4(),
            new PointFloat3(),
            AttributeBehaviorModeEnum.BINARY_OPERATION);
    /** The attribute lowerBarMatrixAttr. */
    private AttributeMatrix4x4 lowerBarMatrixAttr =
        new AttributeMatrix4x4(
            "matrix",
            new Matrix4x4(),
            new PointFloat3(),
            AttributeBehaviorModeEnum.BINARY_OPERATION);
    /** The attribute minBoxTransformAttr. */
    private AttributeMatrix4x4 minBoxTransformAttr =
        new AttributeMatrix4x4(
            "matrix",
            new Matrix4x4(),
            new PointFloat3(),
            AttributeBehaviorModeEnum.BINARY_OPERATION);
    /** The attribute maxBoxTransformAttr. */
    private AttributeMatrix4x4 maxBoxTransformAttr =
        new AttributeMatrix4x4(
            "matrix",
            new Matrix4x4(),
            new PointFloat3(),
            AttributeBehaviorModeEnum.BINARY_OPERATION);
    /** The attribute baseMatrixAttr. */
    private AttributeMatrix4x4 baseMatrixAttr =
        new AttributeMatrix4x4(
            "matrix",
            AttributeBehaviorModeEnum.INHERITABLE);

    // Attribute used to specify manipulator appearance.
    // These have behavior INHERITABLE.
    /** The attribute leftArrowColor. */
    private AttributeColor leftArrowColor =
        new AttributeColor(
            "surfaceColor",
            new java.awt.Color((float) 0.3137254901960784, (float) 0.3137254901960784, (float) 0.3137254901960784),
            AttributeBehaviorModeEnum.INHERITABLE);
    /** The attribute rightArrowColor. */
    private AttributeColor rightArrowColor =
        new AttributeColor(
            "surfaceColor",
            new java.awt.Color((float) 0.3137254901960784, (float) 0.3137254901960784, (float) 0.3137254901960784),
            AttributeBehaviorModeEnum.INHERITABLE);
    /** The attribute arrowActiveColor. */
    private AttributeColor arrowActiveColor =
        new AttributeColor(
            "surfaceColor",
            new java.awt.Color(1.0f, 1.0f, 0.0f),
            AttributeBehaviorModeEnum.INHERITABLE);
    /** The attribute boxColor. */
    private AttributeColor boxColor =
        new AttributeColor(
            "surfaceColor",
            new java.awt.Color((float) 0.5098039215686275, (float) 0.5098039215686275, (float) 0.5098039215686275),
            AttributeBehaviorModeEnum.INHERITABLE);
    /** The attribute boxActiveColor. */
    private AttributeColor boxActiveColor =
        new AttributeColor(
            "surfaceColor",
            new java.awt.Color(1.0f, 1.0f, 0.0f),
            AttributeBehaviorModeEnum.INHERITABLE);
    /** The attribute barColor. */
    private AttributeColor barColor =
        new AttributeColor(
            "surfaceColor",
            new java.awt.Color((float) 0.6274509803921569, (float) 0.6274509803921569, (float) 0.6274509803921569),
            AttributeBehaviorModeEnum.INHERITABLE);
    /** The attribute barActiveColor. */
    private AttributeColor barActiveColor =
        new AttributeColor(
            "surfaceColor",
            new java.awt.Color(1.0f, 1.0f, 0.0f),
            AttributeBehaviorModeEnum.INHERITABLE);
    /** The attribute minBoxColor. */
    private AttributeColor minBoxColor =
        new AttributeColor(
            "surfaceColor",
            new java.awt.Color((float) 0.5098039215686275, (float) 0.5098039215686275, (float) 0.5098039215686275),
            AttributeBehaviorModeEnum.INHERITABLE);
    /** The attribute maxBoxColor. */
    private AttributeColor maxBoxColor =
        new AttributeColor(
            "surfaceColor",
            new java.awt.Color((float) 0.5098039215686275, (float) 0.5098039215686275, (float) 0.5098039215686275),
            AttributeBehaviorModeEnum.INHERITABLE);
    /** The attribute leftArrowPickable. */
    private AttributeBoolean leftArrowPickable =
        new AttributeBoolean("pickableSceneNode", Boolean.TRUE, AttributeBehaviorModeEnum.INHERITABLE);
    /** The attribute rightArrowPickable. */
    private AttributeBoolean rightArrowPickable =
        new AttributeBoolean("pickableSceneNode", Boolean.TRUE, AttributeBehaviorModeEnum.INHERITABLE);
    /** The attribute boxPickable. */
    private AttributeBoolean boxPickable =
        new AttributeBoolean("pickableSceneNode", Boolean.TRUE, AttributeBehaviorModeEnum.INHERITABLE);
    /** The attribute barPickable. */
    private AttributeBoolean barPickable =
        new AttributeBoolean("pickableSceneNode", Boolean.TRUE, AttributeBehaviorModeEnum.INHERITABLE);
    /** The attribute minBoxPickable. */
    private AttributeBoolean minBoxPickable =
        new AttributeBoolean("pickableSceneNode", Boolean.TRUE, AttributeBehaviorModeEnum.INHERITABLE);
    /** The attribute maxBoxPickable. */
    private AttributeBoolean maxBoxPickable =
        new AttributeBoolean("pickableSceneNode", Boolean.TRUE, AttributeBehaviorModeEnum.INHERITABLE);
    /** The attribute normalGeneration. */
    private AttributeEnum normalGeneration =
        new AttributeEnum("generateNormals", GenerateNormalsEnum.CELL, AttributeBehaviorModeEnum.INHERITABLE);

    /** Common vector. */
    private PointFloat3 unitXVector = new PointFloat3(1.0f, 0.0f, 0.0f);
    
    // Default size for scroll bar track
    private double defaultTrackLength = 0.6000000089406967;

    /** Minimum range value. */
    private float rangeMin = 0.0f;
    /** Maximum range value. */
    private float rangeMax = 1.0f;

    // Misc properties
    private boolean alwaysSendEvent = true;

    /** Prominent orientation flag. */    
    private boolean prominentOrientation = false;
    
    // Flag indicating that the prominent plane has been determined
    private boolean prominentPlaneSet = false;

    /**
     * Requested scroll bar size. updateLayout reads each value either as workbox units or as a
     * percentage, depending on the matching units attribute. Width and height start at sizeStepB,
     * which updateLayout divides by, so the defaults produce a unit scale.
     */
    private float lengthSize = 1.0f;
    private float widthSize = sizeStepB;
    private float heightSize = sizeStepB;
    /**
     * Part-space anchors of the range ends: the min end box is centered at barStart +
     * lowerPosition and the max end box at barEnd + upperPosition. With the default positions 0
     * and 0.6 these are 0.15 and 0.85, which places the box between the arrows. boxStartOffset is
     * the point a box drag measures the projected track from.
     */
    private float boxStartOffset = 0.15f;
    private float barStart = 0.15f;
    private float barEnd = 0.25f;

    /**
     * Selected values in range units. updateValuesFromPositions derives them from the positions
     * and clamps each to [rangeMin, rangeMax]; setValues writes them directly and derives the
     * positions from them.
     */
    private float minValue = 0.0f;
    private float maxValue = 1.0f;

    /**
     * Track lengths that map the full range onto each end's position. By default rangeMax maps to
     * 0.6 for both ends, so moving an end by 0.06 changes its value by a tenth of the range.
     */
    private float lowerTrackLength = 0.6f;
    private float upperTrackLength = 0.6f;

    /**
     * lowerPosition and upperPosition are the track coordinates of the two ends, kept between 0
     * and their track length. The drag origins start as copies of them at press or drag start and
     * collect every step and pointer delta without clamping. The positions are then recomputed
     * from the origins and clamped.
     */
    private float lowerPosition = 0.0f;
    private float upperPosition = (float) defaultTrackLength;
    private float lowerDragOrigin = 0.0f;
    private float upperDragOrigin = 0.0f;
    /**
     * Field initializers run in declaration order, so upperPosition already holds 0.6 here and the
     * initial span is 0.6. Clamping in drags and tracking uses this span to keep the box width
     * fixed when one end reaches a track limit.
     */
    private float positionSpan = upperPosition - lowerPosition;
    
    // Small change for arrows
    private float smallChange = 0.1f;

    // Large change for bar
    private float largeChange = 0.1f;

    // Small change for arrows, in track units
    private float smallChangeStep = 0.01f;

    // Large change for bar, in track units
    private float largeChangeStep = 0.01f;

    // Step applied while tracking a click on the arrows or the bar
    private float dragStep = 0.0f;

    /**
     * Where a bar press happened, in part units along the track measured from the range matrix
     * origin. updateTrackedPosition stops the box once its center reaches this point.
     */
    private float dragCenterOffset = 0.0f;

    // Full length of track
    private float trackScale = (float) defaultTrackLength;

    /**
     * Raw offsets of the scroll bar center. Before updateLayout adds each to one world axis,
     * computeOffset converts it with the matching units attribute and signs it with the matching
     * modifier.
     */
    private float parallelOffset = 0.0f;
    private float perpendicularOffset = 0.0f;
    /**
     * Modifier and units settings are attributes, and the constructor adds them to the root node's
     * attribute list. AUTO, the default modifier, gives the offset the sign of the center
     * coordinate on that axis.
     */
    private AttributeEnum parallelOffsetModifierAttr =
        new AttributeEnum(
                "scrollBarParallelOffsetModifier",
                ScrollBarOffsetModifierEnum.AUTO,
                AttributeBehaviorModeEnum.NONE);
    private AttributeEnum perpendicularOffsetModifierAttr =
        new AttributeEnum(
                "scrollBarPerpendicularOffsetModifier",
                ScrollBarOffsetModifierEnum.AUTO,
                AttributeBehaviorModeEnum.NONE);

    /**
     * Units for the offsets and sizes. Any value other than WORKBOX makes drawComponent and
     * setProminentPlane rerun updateLayout on each draw, because the result then depends on the
     * workbox size attributes, which can change without any setter being called.
     */
    private AttributeEnum parallelOffsetUnitsAttr =
        new AttributeEnum(
                "scrollBarParallelOffsetUnits",
                ScrollBarSizeUnitsEnum.WORKBOX,
                AttributeBehaviorModeEnum.NONE);
    private AttributeEnum perpendicularOffsetUnitsAttr =
        new AttributeEnum(
                "scrollBarPerpendicularOffsetUnits",
                ScrollBarSizeUnitsEnum.WORKBOX,
                AttributeBehaviorModeEnum.NONE);
    /**
     * Position units. With WORKBOX_PERCENT the position is a percentage of the workbox on each
     * axis, with 50 at the center; any other value uses the position as given.
     */
    private AttributeEnum positionUnitsAttr =
        new AttributeEnum(
                "scrollBarPositionUnits",
                ScrollBarPositionUnitsEnum.WORKBOX,
                AttributeBehaviorModeEnum.NONE);
    private AttributeEnum lengthUnitsAttr =
        new AttributeEnum(
                "scrollBarLengthUnits",
                ScrollBarSizeUnitsEnum.WORKBOX,
                AttributeBehaviorModeEnum.NONE);
    private AttributeEnum widthUnitsAttr =
        new AttributeEnum(
                "scrollBarWidthUnits",
                ScrollBarSizeUnitsEnum.WORKBOX,
                AttributeBehaviorModeEnum.NONE);
    private AttributeEnum heightUnitsAttr =
        new AttributeEnum(
                "scrollBarHeightUnits",
                ScrollBarSizeUnitsEnum.WORKBOX,
                AttributeBehaviorModeEnum.NONE);

    //
    // Attributes for base offset and size.
    //
    private AttributeNumber originXAttr = new AttributeNumber("xOrigin", AttributeBehaviorModeEnum.INHERITABLE, true);
    private AttributeNumber originYAttr = new AttributeNumber("yOrigin", AttributeBehaviorModeEnum.INHERITABLE, true);
    private AttributeNumber originZAttr = new AttributeNumber("zOrigin", AttributeBehaviorModeEnum.INHERITABLE, true);
    /**
     * Workbox sizes read by getSizeValues. An axis whose attribute has source mode UNSET is taken
     * as 2, so percent units default to fractions of a size-2 box.
     */
    private AttributeNumber sizeXAttr = new AttributeNumber("xSize", AttributeBehaviorModeEnum.INHERITABLE, true);
    private AttributeNumber sizeYAttr = new AttributeNumber("ySize", AttributeBehaviorModeEnum.INHERITABLE, true);
    private AttributeNumber sizeZAttr = new AttributeNumber("zSize", AttributeBehaviorModeEnum.INHERITABLE, true);

    //--------------------------------------------------------------------------------
    // Private Constants

    /** The percent base. */
    private static final int percentBase = 50;
    
    //--------------------------------------------------------------------------------
    // Private Members

    // How often to track when the mouse is down (milliseconds)
    private int trackingInterval = percentBase;
    
    /** The appearance of the manipulator. */
    private ManipulatorAppearanceEnum appearance = ManipulatorAppearanceEnum.PLAIN;

    /** Vector of registered RangeChangeListeners. */
    private Vector<RangeChangeListener> rangeListeners = new Vector<RangeChangeListener>();
    
    // Tracking timer interval
    private int defaultTrackingInterval = percentBase * 2;

    // Timer for tracking
    private ITimer trackingTimer;
    
    // Time of most recent update
    private long lastTrackTime;
    
    /** Flag indicating tracking. */
    private boolean tracking = false;

    /** Splitting flag. */    
    private boolean splitBar = false;

    //--------------------------------------------------------------------------------
    // Public Methods

    public RangeScrollBarManipulator()
    {
        // The constructor builds the scene in a fixed order. Parts join the geometry group, then
        // attributes are attached to the root, group and part nodes, then part scales are created.
        // Appearance, layout and _build run next, and only then are the drag triggers and the
        // tracking timer set up.
        super("RangeScrollBarManipulator");

        // Set owner of manipulator sceneGraph
        ((ManipulatorGroupSceneNode) _geometryRoot).setOwner(this);

        // Prepare the manipulator part nodes
        _geometryGroup.addChild(barNode);
        _geometryGroup.addChild(lowerBarNode);
        _geometryGroup.addChild(upperBarNode);
        _geometryGroup.addChild(leftArrowNode);
        _geometryGroup.addChild(rightArrowNode);
        _geometryGroup.addChild(boxNode);
        _geometryGroup.addChild(minBoxNode);
        _geometryGroup.addChild(maxBoxNode);

        // Since we haven't set the range explicitly, the range values
        // will be the default
        double range = rangeMax-rangeMin;

        // Initialize the small and large change drag values
        smallChangeStep = (float)((smallChange / range) * trackScale);
        // Small and large changes are converted to track units as change / range * trackScale, so
        // the default 0.1 on the range [0, 1] with trackScale 0.6 is a step of 0.06. setRange,
        // setSmallChange, setLargeChange and resetProperty repeat this formula whenever one of its
        // inputs changes.
        largeChangeStep = (float)((largeChange / range) * trackScale);

        // Initialize attribute values
        leftArrowColor.setValue(new java.awt.Color((float) 0.3137254901960784, (float) 0.3137254901960784,
                (float) 0.3137254901960784));
        rightArrowColor.setValue(new java.awt.Color((float) 0.3137254901960784, (float) 0.3137254901960784,
                (float) 0.3137254901960784));
        boxColor.setValue(new java.awt.Color((float) 0.5098039215686275, (float) 0.5098039215686275,
                (float) 0.5098039215686275));
        boxActiveColor.setValue(new java.awt.Color(1.0f, 1.0f, 0.0f));
        barColor.setValue(new java.awt.Color((float) 0.6274509803921569, (float) 0.6274509803921569,
                (float) 0.6274509803921569));
        barActiveColor.setValue(new java.awt.Color(1.0f, 1.0f, 0.0f));
        arrowActiveColor.setValue(new java.awt.Color(1.0f, 1.0f, 0.0f));
        minBoxColor.setValue(new java.awt.Color((float) 0.5098039215686275, (float) 0.5098039215686275,
                (float) 0.5098039215686275));
        maxBoxColor.setValue(new java.awt.Color((float) 0.5098039215686275, (float) 0.5098039215686275, 
                (float) 0.5098039215686275));
        leftArrowPickable.setValue(Boolean.TRUE);
        rightArrowPickable.setValue(Boolean.TRUE);
        boxPickable.setValue(Boolean.TRUE);
        barPickable.setValue(Boolean.TRUE);
        minBoxPickable.setValue(Boolean.TRUE);
        maxBoxPickable.setValue(Boolean.TRUE);
        normalGeneration.setValue(GenerateNormalsEnum.CELL);

        // Root attributes. baseMatrixAttr is the matrix setProminentPlane inverts to bring the
        // camera into workbox space, updateLayout and computeOffset read the units and modifier
        // attributes, and the size attributes feed getSizeValues.
        AttributeList attributeList = _geometryRoot.getAttributeList();

        // Add matrix attribute for positioning base to the _manipulator root node
        attributeList.addAttribute(baseMatrixAttr);

        // Add ScrollBar offset attributes to _manipulator root node
        attributeList.addAttribute(parallelOffsetModifierAttr);
        attributeList.addAttribute(perpendicularOffsetModifierAttr);
        attributeList.addAttribute(parallelOffsetUnitsAttr);
        attributeList.addAttribute(perpendicularOffsetUnitsAttr);
        attributeList.addAttribute(positionUnitsAttr);
        attributeList.addAttribute(lengthUnitsAttr);
        attributeList.addAttribute(widthUnitsAttr);
        attributeList.addAttribute(heightUnitsAttr);

        // Add base origin and size attributes, for positioning purposes
        attributeList.addAttribute(originXAttr);
        attributeList.addAttribute(originYAttr);
        attributeList.addAttribute(originZAttr);
        attributeList.addAttribute(sizeXAttr);
        attributeList.addAttribute(sizeYAttr);
        attributeList.addAttribute(sizeZAttr);

        // Add matrix transform for manipulator parts
        AttributeList geometryGroupAttrs = _geometryGroup.getAttributeList();
        // rangeMatrixAttr on the geometry group orients, scales and places all eight parts at
        // once. updateLayout rewrites it, and the press and drag code projects part-space points
        // through it to find screen directions.
        geometryGroupAttrs.addAttribute(rangeMatrixAttr);

        // Add normal generation attribute
        geometryGroupAttrs.addAttribute(normalGeneration);

        // For each part, add matrix and appearance attributes, as well as picking
        // priority
        _addPart("LeftArrow", leftArrowNode);
        // Each part node gets its own transform, color and pickable flag, and the active color is
        // added to the node that _findPart returns for the part. The same pattern repeats below
        // for every part.
        AttributeList nodeAttributes = leftArrowNode.getAttributeList();
        nodeAttributes.addAttribute(leftArrowTransformAttr);
        nodeAttributes.addAttribute(leftArrowColor);
        nodeAttributes.addAttribute(leftArrowPickable);
        // Left arrow centered at 0.05 along the track. With its 0.1 length it covers 0 to 0.1, and
        // the right arrow at 0.95 covers 0.9 to 1.0, the two ends of the unit track.
        leftArrowTransformAttr.setTranslation(new PointFloat3(0.05f, 0.0f, 0.0f));
        GroupSceneNode leftArrowPickNode =
            (GroupSceneNode) _findPart(leftArrowNode, true);
        leftArrowPickNode.getAttributeList().addAttribute(arrowActiveColor);

        _addPart("RightArrow", rightArrowNode);
        nodeAttributes = rightArrowNode.getAttributeList();
        nodeAttributes.addAttribute(rightArrowTransformAttr);
        nodeAttributes.addAttribute(rightArrowColor);
        nodeAttributes.addAttribute(rightArrowPickable);
        rightArrowTransformAttr.setTranslation(new PointFloat3(0.95f, 0.0f, 0.0f));
        GroupSceneNode rightArrowPickNode =
            (GroupSceneNode) _findPart(rightArrowNode, true);
        rightArrowPickNode.getAttributeList().addAttribute(arrowActiveColor);

        // All three bar parts are created, but rebuildAppearance gives geometry to either the full
        // bar or the two split bars, depending on splitBar. The three parts share the same
        // barTransformAttr, barColor and barPickable objects.
        _addPart("Bar", barNode);
        _addPart("LowerBar", lowerBarNode);
        _addPart("UpperBar", upperBarNode);
        nodeAttributes = barNode.getAttributeList();
        nodeAttributes.addAttribute(barTransformAttr);
        nodeAttributes.addAttribute(barColor);
        nodeAttributes.addAttribute(barPickable);
        nodeAttributes = lowerBarNode.getAttributeList();
        nodeAttributes.addAttribute(barTransformAttr);
        nodeAttributes.addAttribute(barColor);
        nodeAttributes.addAttribute(barPickable);
        nodeAttributes = upperBarNode.getAttributeList();
        nodeAttributes.addAttribute(barTransformAttr);
        nodeAttributes.addAttribute(barColor);
        nodeAttributes.addAttribute(barPickable);
        // This one shared translation moves all three bar parts to 0.5, the middle of the track.
        barTransformAttr.setTranslation(new PointFloat3(0.5f, 0.0f, 0.0f));
        GroupSceneNode barPickNode =
            (GroupSceneNode) _findPart(barNode, true);
        barPickNode.getAttributeList().addAttribute(barActiveColor);
        GroupSceneNode lowerBarPickNode =
            (GroupSceneNode) _findPart(lowerBarNode, true);
        lowerBarPickNode.getAttributeList().addAttribute(barActiveColor);
        GroupSceneNode upperBarPickNode =
            (GroupSceneNode) _findPart(upperBarNode, true);
        upperBarPickNode.getAttributeList().addAttribute(barActiveColor);

        // No translation is set for the box or the end boxes here. updateBarLayout places them
        // from the positions when updateLayout runs at the end of the constructor.
        _addPart("Box", boxNode);
        nodeAttributes = boxNode.getAttributeList();
        nodeAttributes.addAttribute(boxTransformAttr);
        nodeAttributes.addAttribute(boxColor);
        nodeAttributes.addAttribute(boxPickable);
        GroupSceneNode boxPickNode =
            (GroupSceneNode) _findPart(boxNode, true);
        boxPickNode.getAttributeList().addAttribute(boxActiveColor);

        _addPart("MinBox", minBoxNode);
        nodeAttributes = minBoxNode.getAttributeList();
        nodeAttributes.addAttribute(minBoxTransformAttr);
        nodeAttributes.addAttribute(minBoxColor);
        nodeAttributes.addAttribute(minBoxPickable);
        GroupSceneNode minBoxPickNode =
            (GroupSceneNode) _findPart(minBoxNode, true);
        // The box and both end boxes share boxActiveColor, so setActiveColor and getActiveColor
        // treat them as one.
        minBoxPickNode.getAttributeList().addAttribute(boxActiveColor);

        _addPart("MaxBox", maxBoxNode);
        nodeAttributes = maxBoxNode.getAttributeList();
        nodeAttributes.addAttribute(maxBoxTransformAttr);
        nodeAttributes.addAttribute(maxBoxColor);
        nodeAttributes.addAttribute(maxBoxPickable);
        GroupSceneNode maxBoxPickNode =
            (GroupSceneNode) _findPart(maxBoxNode, true);
        maxBoxPickNode.getAttributeList().addAttribute(boxActiveColor);

        // build the manipulator geometry
        createGeometry();

        // update the manipulator appearance
        rebuildAppearance();
        // createGeometry runs first because rebuildAppearance may replace the arrow matrices it
        // sets. updateLayout then fills the range matrix and part placement, and _build comes
        // last. setSplitBar repeats these last three calls in the same order.
        updateLayout();
        _build();

        // Add default triggers to the dragger
        _dragHandler.addTrigger(1, 0, PointerInputEvent.PRESS_EVENT, null);
        // The three triggers cover the press, drag and release phases of one pointer gesture, with
        // identical arguments.
        _dragHandler.addTrigger(1, 0, PointerInputEvent.DRAG_EVENT, null);
        _dragHandler.addTrigger(1, 0, PointerInputEvent.RELEASE_EVENT, null);

        // Create tracking timer
        try {
            // SwingTimer is tried first. Because Throwable is caught, if its construction throws
            // anything, an Error included, the fallback Timer is created with the same interval
            // and listener. actionPerformed accepts ticks only from whichever object ends up in
            // trackingTimer.
            trackingTimer = new SwingTimer(trackingInterval, this);
        }
        catch (Throwable exc) {
            trackingTimer = new Timer(trackingInterval, this);
        }
    }

    //--------------------------------------------------------------------------------
    // Public Methods

    /**
     * Use split bar rendering.
     * When set to true, the manipulator's bar is split in two around the
     * movable box.
     *
     * <p>The default is false (no splitting).
     */
    public void setSplitBar(boolean value)
    {
        // rebuildAppearance moves geometry between the full bar and the split bars, updateLayout
        // repositions everything, and _build runs last, as in the constructor.
        splitBar = value;
        rebuildAppearance();
        updateLayout();
        _build();
    }

    /**
     * Get the split bar rendering flag.
     *
     * @return the split bar flag value
     */
    public boolean getSplitBar()
    {
        return splitBar;
    }

    /**
     * Set the use prominent orientation flag.
     * When this flag is set, the scroll bar is automatically oriented
     * to be most prominently displayed to the user on the screen.
     * Therefore, the plane will be ignored and set to whatever is required
     * to make the scroll bar visible
     *
     * @param promFlag if TRUE, turn on prominent orientation
     */
    public void setProminentOrientation(boolean promFlag)
    {
        // Only stores the flag; nothing is laid out here. The next updateLayout uses
        // prominentPlane, which stays XY until setProminentPlane picks a plane, and drawComponent
        // calls setProminentPlane on every draw while the flag is on.
        prominentOrientation = promFlag;
    }

    /**
     * Get the prominent orientation flag.
     *
     * @return the prominent orientation flag value
     */
    public boolean getProminentOrientation()
    {
        return prominentOrientation;
    }

     /**
      * Draw this component.
      *
      * @param context the context
      */
    public void drawComponent(Context context)
    {
        // Change the plane to be most prominently displayed
        if (prominentOrientation)
        {
            // With prominent orientation on, setProminentPlane decides whether a layout is needed.
            // Otherwise the layout is recomputed on each draw only when a position, size or offset
            // unit depends on the workbox size. When all units are WORKBOX, the setters alone keep
            // the layout current.
            setProminentPlane(context);
        }
        else if (
            positionUnitsAttr.getValue() == ScrollBarPositionUnitsEnum.WORKBOX_PERCENT ||
            lengthUnitsAttr.getValue() != ScrollBarSizeUnitsEnum.WORKBOX ||
            widthUnitsAttr.getValue() != ScrollBarSizeUnitsEnum.WORKBOX ||
            heightUnitsAttr.getValue() != ScrollBarSizeUnitsEnum.WORKBOX ||
            parallelOffsetUnitsAttr.getValue() != ScrollBarSizeUnitsEnum.WORKBOX ||
            perpendicularOffsetUnitsAttr.getValue() != ScrollBarSizeUnitsEnum.WORKBOX)
        {
            // Recompute layout in case workbox properties changed
            updateLayout();
        }
    }

    /**
     * Both positions are captured as drag origins first, so tracking steps accumulate from the
     * state at the press. Every press returns true, whichever part was hit.
     */
    public boolean dragManipPointerPress(PointerInputEvent e, Object data)
    {
        lowerDragOrigin = lowerPosition;
        upperDragOrigin = upperPosition;

        // A press on an arrow or any bar part starts auto-repeat tracking. A press on the box or
        // an end box does nothing more here; those parts move only through the drag hooks.
        if (_activePart == leftArrowNode ||
            _activePart == rightArrowNode ||
            _activePart == barNode ||
            _activePart == lowerBarNode ||
            _activePart == upperBarNode)
        {
            // The box is activated for the duration of tracking. The checks below and
            // updateTrackedPosition still test _activePart for the part that was pressed.
            _activatePart(boxNode, true);
            if (_activePart == leftArrowNode)
            {
                // Arrows move by the small step: on every tick the left arrow subtracts it from
                // both ends and the right arrow adds it.
                dragStep = -smallChangeStep;
            }
            else if (_activePart == rightArrowNode)
            {
                dragStep = smallChangeStep;
            }
            else if (_activePart == barNode ||
                     _activePart == lowerBarNode ||
                     _activePart == upperBarNode)
            {

                // For the bar, the step is +/- large change depending on
                // which side of the middle of the movable box the pointer
                // is on in screen space.

                Matrix4x4 xform =
                    _getAccumulatedMatrixWithProjection(rangeMatrixAttr.getFullMatrix());
                double sign;

                // Get center point
                float barMin = barStart + lowerPosition;
                float barMax = barEnd + upperPosition;
                float middle = 0.5f * (barMin + barMax);

                // Projects the middle of the box and the track point at 1.0 through the full
                // matrix, projection included. The screen vector between them points toward higher
                // values, because with both ends inside their tracks the middle is at most 0.8,
                // below 1.0.
                PointFloat4 start = new PointFloat4(middle, 0.0f, 0.0f, 1.0f);
                PointFloat4 end = new PointFloat4(1.0f, 0.0f, 0.0f, 1.0f);

                xform.transform(start, start);

                PointFloat3 projStart = start.project();

                xform.transform(end, end);

                PointFloat3 vector = end.project().subtract(projStart);

                // Force Z component of vector to 0, since we're
                // only interested in 2D offset
                vector.setValue(2, 0f);

                // Vector from the projected box middle to the pointer in normalized device
                // coordinates, flattened to 2D like the track vector above.
                PointFloat3 start2Pointer =
                    new PointFloat3(_ndcX-projStart.getValue(0),
                                    _ndcY-projStart.getValue(1), 0);

                // A positive dot product means the pointer lies on the high-value side of the box,
                // so the bar press pages upward; zero or negative pages downward.
                if (vector.dotProduct(start2Pointer) > 0)
                {
                    sign = 1;
                }
                else
                {
                    sign = -1;
                }

                // With default settings this is +0.06 or -0.06 track units per tick.
                dragStep = (float)(largeChangeStep * sign);

                // Need current position of pointer with respect to the
                // center line of the bar.
                PointFloat4 origin = new PointFloat4(0.0f, 0.0f, 0.0f, 1.0f);
                // The pointer is next measured from part coordinate 0 rather than from the box.
                // dragCenterOffset is then an absolute track coordinate that can be compared with
                // barMin in updateTrackedPosition.
                xform.transform(origin, origin);

                // start point
                PointFloat3 proj = origin.project();

                PointFloat3 barVector = end.project().subtract(proj);

                // Force Z component of vector to 0, since we're
                // only interested in 2D offset
                barVector.setValue(2, 0f);

                start2Pointer =
                    new PointFloat3(_ndcX-proj.getValue(0),
                                    _ndcY-proj.getValue(1), 0);
                // The screen length is taken before normalize rescales barVector to unit length.
                // It is the divisor that turns a screen distance into a fraction of the 0-to-1
                // track.
                double barLength = barVector.length();

                // Normalize bar vector, and compute offset
                // of pointer with respect to that vector.
                barVector.normalize();
                // The dot product with the unit vector gives the screen distance along the bar,
                // and dividing by the projected length gives part units. A click halfway between
                // the projected 0 and 1 yields 0.5.
                dragCenterOffset = (float)(start2Pointer.dotProduct(barVector) / barLength);
            }
            // The first step is applied at once and committed, so a single click moves the range
            // and notifies listeners even if the timer never repeats. Later ticks pass false.
            updateTrackedPosition(true);
            // actionPerformed compares against this time to hold off repeats for 400 ms after the
            // press.
            lastTrackTime = System.currentTimeMillis();
            Debug.assert_(!tracking);
            // tracking lets actionPerformed step the range and tells dragManipPointerRelease that
            // it has tracking to end. Box and end-box drags never set it.
            tracking = true;
            trackingTimer.start();
        }
        return true;
    }

    /**
     * Only a release that ends arrow or bar tracking does any work here: the timer stops, the
     * pressed part is deactivated, the active part reverts to the box and an interactor event is
     * fired. Releases that end box drags are left to _endDrag. Always returns true.
     */
    public boolean dragManipPointerRelease(PointerInputEvent e, Object data)
    {
        if (tracking)
        {
            tracking = false;
            trackingTimer.stop();
            _activatePart(_activePart, false);
            _activePart = boxNode;
            fireInteractorEvent();
        }
        
        return true;
    }

    /**
     * Set the range for the scrollbar.
     * The default range is [0,1].
     *
     * @param min the min range value
     * @param max the max range value
     *
     * @exception IllegalArgumentException
     *          if (min >= max)
     */
    public void setRange(float min, float max)
    {
        // Rejects empty or inverted ranges, since every mapping divides by rangeMax - rangeMin.
        // The positions are kept and the values rederived, so the box stays where it is and takes
        // new values. For example, positions 0 and 0.6 with the new range [10, 20] give values 10
        // and 20.
        if (max <= min)
            throw new IllegalArgumentException("setRange: invalid range");

        rangeMin = min;
        rangeMax = max;
        updateValuesFromPositions();
        double range = rangeMax-rangeMin;
        // Initialize the small and large change drag values
        smallChangeStep = (float)((smallChange / range) * trackScale);
        // trackScale is fixed, so only the range width changes the steps. Shrinking the range from
        // [0, 1] to [0, 0.5] doubles the small step from 0.06 to 0.12 track units.
        largeChangeStep = (float)((largeChange / range) * trackScale);
    }

    /**
     * Get the range values for this scrollbar.
     *
     * @return a float[2] containing the min and max range values in [0],[1]
     */
    public float[] getRange()
    {
        // Returns a new array on each call, so writing to it does not change the range.
        float[] result = new float[2];

        result[0] = rangeMin;
        result[1] = rangeMax;

        return result;
    }

    /**
     * Set the location of this manipulator when drawn.
     * The default location is <0,0,0>.
     *
     * @param x The x value of the location
     * @param y The y value of the location
     * @param z The z value of the location
     */
    public void setPosition(float x, float y, float z)
    {
        // updateLayout reads this as workbox coordinates, or, with WORKBOX_PERCENT position units,
        // as percentages. On a size-2 workbox, 0 and 100 map to -1 and 1, and 75 maps to 0.5.
        position = new PointFloat3(x,y,z);
        updateLayout();
    }

    /**
     * Get the location of this manipulator when drawn.
     *
     * @return the location of the manipulator
     */
    public PointFloat3 getPosition()
    {
        return new PointFloat3(position);
    }

    /* 
     * Set the overall size of this manipulator when drawn.
     * The default is 1.0x0.2x0.2.
     *
     * @param length The length (i.e. x) of the manipulator
     * @param width The width (i.e. y) of the manipulator
     * @param height The height (i.e. z) of the manipulator
     */
    public void setSize(float length, float width, float height)
    {
        // updateLayout turns these into scale factors by dividing length by unitValue and width
        // and height by sizeStepB, so a size of 2.0, 0.4, 0.4 doubles every dimension. Height
        // scales the part y axis and width scales the part z axis.
        lengthSize = length;
        heightSize = height;
        widthSize = width;

        updateLayout();
    }

    /**
     * Get the size of this manipulator.
     *
     * @return the dimensions of the manipulator
     */
    public PointFloat3 getSize()
    {
        return new PointFloat3(lengthSize, 
                                            widthSize, heightSize);
    }

    /**
     * Set the axis which this manipulator is aligned with.
     * The default axis is X.
     *
     * @param axis the axis to set (values X/Y/Z)
     */
    public void setAxis(AxisEnum axis)
    {
        // updateLayout chooses the orientation branch from the axis and plane together. Each axis
        // has one plane with its own branch (ZX for X, YZ for Y, ZX for Z), and every other plane
        // falls to that axis's default branch.
        this.axis = axis;
        updateLayout();
    }

    /**
     * Get the axis which this manipulator is aligned with.
     *
     * @return the axis
     */
    public AxisEnum getAxis()
    {
        return axis;
    }

    /**
     * Set the plane which this manipulator is aligned with.
     * The default plane is XY.
     *
     * @param plane the plane (values XY/YZ/ZX)
     */
    public void setPlane(AxesPlaneEnum plane)
    {
        // While prominent orientation is on, updateLayout ignores this value and uses
        // prominentPlane instead. The stored plane is kept and takes effect again when the flag is
        // cleared.
        this.plane = plane;
        updateLayout();
    }

    /**
     * Get the plane which this manipulator is aligned with.
     *
     * @return the plane
     */
    public AxesPlaneEnum getPlane()
    {
        return plane;
    }

    /**
     * Set the min and max values for this scrollbar.
     * The default values are 0 and 1.
     *
     * @param min the min value
     * @param max the max value
     *
     * @exception IllegalArgumentException
     *          if min or max is out of range
     */
    public void setValues(float min, float max)
    {
        // Checks each value only against the range. Positions are linear in the values: with range
        // [0, 10] and track lengths of 0.6, values 2 and 8 give positions 0.12 and 0.48.
        if (max > rangeMax || min < rangeMin)
            throw new IllegalArgumentException(
                "setValues: values out of range");

        minValue = min;
        maxValue = max;
        lowerPosition =
            ((lowerTrackLength/(rangeMax-rangeMin)) * (minValue-rangeMin));
        upperPosition =
            ((upperTrackLength/(rangeMax-rangeMin)) * (maxValue-rangeMin));
        // Recomputed so that later clamping in drags and tracking preserves the new width.
        positionSpan = upperPosition - lowerPosition;
        // The range matrix does not depend on the values, so only the box, end boxes and split
        // bars are repositioned. No range event is sent.
        updateBarLayout();
    }

    /**
     * Get the min and max values for this scrollbar.
     *
     * @return a float[2] array containing the min and max values in [0],[1]
     */
    public float[] getValues()
    {
        float[] result = new float[2];

        result[0] = minValue;
        result[1] = maxValue;

        return result;
    }

    /**
     * Set the color of the active part of the manipulator.
     * The default color is yellow.
     *
     * @param c The color to set
     */
    public void setActiveColor(Color c)
    {
        // The three active-color attributes are each shared by several pick nodes:
        // arrowActiveColor by both arrows, barActiveColor by the three bar parts, and
        // boxActiveColor by the box and both end boxes. One call therefore recolors every part.
        arrowActiveColor.setValue(c);
        barActiveColor.setValue(c);
        boxActiveColor.setValue(c);
    }

    /**
     * Get the color of the active part of the manipulator.
     *
     * @return the color
     */
    public Color getActiveColor()
    {
        // Reads only the box attribute; after setActiveColor all three attributes hold the same
        // color.
        return boxActiveColor.getValue();
    }
            
    /**
     * Set the large change for this scrollbar.
     * This is the amount by which the range moves when you click the bar.
     * The default amount is 0.1f.
     *
     * @param change the large change value
     *
     * @exception IllegalArgumentException
     *          if (change > rangeRange).
     */
    public void setLargeChange(float change)
    {
        // Checks the change against the range width. The track step is change / range *
        // trackScale, so a change of 2 on the range [0, 10] moves the box 0.12 track units per bar
        // click.
        if (change > (rangeMax-rangeMin))
            throw new IllegalArgumentException("setLargeChange: invalid value");

        largeChange = change;
        double range = rangeMax-rangeMin;
        // Initialize the large change drag value
        largeChangeStep = (float)((largeChange / range) * trackScale);
    }

    /**
     * Get the large change for this scrollbar.
     *
     * @return the large range change value
     */
    public float getLargeChange()
    {
        return largeChange;
    }

    /**
     * Set the small change for this scrollbar.
     * This is the amount by which the range moves when you click an arrow.
     * The default amount is 0.1f.
     *
     * @param change the small change value
     * @exception IllegalArgumentException
     *          if (change > rangeRange).
     */
    public void setSmallChange(float change)
    {
        // Same check and conversion as setLargeChange, applied to the arrow step.
        if (change > (rangeMax-rangeMin))
            throw new IllegalArgumentException("setSmallChange: invalid value");

        smallChange = change;
        double range = rangeMax-rangeMin;
        // Initialize the smallChange drag value
        smallChangeStep = (float)((smallChange / range) * trackScale);
    }

    /**
     * Get the small change for this scrollbar.
     *
     * @return the small range change value
     */
    public float getSmallChange()
    {
        return smallChange;
    }

    /**
     * Set the AlwaysSendEvent flag.
     * If TRUE, always send an event from the scrollbar when its range changes
     * value.  If FALSE, send an event only after the value stops moving (at
     * the end of a drag).
     * The default setting is TRUE.
     *
     * @param flag the flag value
     */
    public void setAlwaysSendEvent(boolean flag)
    {
        // Read by fireRangeChanged. When false, only committed events reach listeners; those come
        // from _endDrag and from the first step of an arrow or bar press.
        alwaysSendEvent = flag;
    }

    /**
     * Get the alway send event flag.
     * If TRUE, always send an event from the scrollbar when its range changes
     * value.  If FALSE, send an event only after the value stops moving (at
     * the end of a drag).
     *
     * @return the always send event flag
     */
    public boolean getAlwaysSendEvent()
    {
        return alwaysSendEvent;
    }

    /**
     * Set the appearance of the manipulator.
     *
     * @param appearance the appearance setting
     */
    public void setAppearance(ManipulatorAppearanceEnum appearance)
    {
        // Unlike setSplitBar, no updateLayout follows here: the appearance changes part geometry
        // and arrow matrices but not the range matrix or the positions.
        this.appearance = appearance;
        rebuildAppearance();
        _build();
    }

    /**
     * Get the apperance of this manipulator.
     *
     * @return the appearance
     */
    public ManipulatorAppearanceEnum getAppearance()
    {
        return appearance;
    }

    /**
     * Set the parallel direction offset for the manipulator.  This is
     * an offset relative to the center position in the direction
     * of the axis for the manipulator.
     *
     * @param offset the offset
     */
    public void setParallelOffset(float offset)
    {
        // updateLayout adds the converted value to one of the two world axes other than the bar's
        // own. For axis X it moves the center along Y in the default plane and along Z in plane
        // ZX.
        parallelOffset = offset;
        updateLayout();
    }

    /**
     * Get the parallel direction offset for the manipulator.  This is
     * an offset relative to the center position in the direction
     * of the axis for the manipulator.
     *
     * @return the parallel direction offset
     */
    public float getParallelOffset()
    {
        return parallelOffset;
    }

    /**
     * Set the perpendicular direction offset for the manipulator.  This is
     * an offset relative to the center position in the direction
     * of the plane for the manipulator.
     *
     * @param offset the offset
     */
    public void setPerpendicularOffset(float offset)
    {
        // updateLayout adds this to the third world axis, the one used by neither the bar axis nor
        // the parallel offset: Z for axis X in the default plane, and Y for axis X in plane ZX.
        perpendicularOffset = offset;
        updateLayout();
    }

    /**
     * Get the perpendicular direction offset for the manipulator.  This is
     * an offset relative to the center position in the direction
     * of the plane for the manipulator.
     *
     * @return the offset
     */
    public float getPerpendicularOffset()
    {
        return perpendicularOffset;
    }

    /**
     * Set the parallel direction offset modifier for the manipulator.  
     * This modifies the effect of the offset relative to the 
     * center position in the direction
     * of the axis for the manipulator.
     *
     * @param modifier the modifier (NONE, AUTO_POSITIVE, AUTO_NEGATIVE, AUTO)
     */
    public void setParallelOffsetModifier(ScrollBarOffsetModifierEnum modifier)
    {
        // Stored in the root attribute. computeOffset applies it during updateLayout, which runs
        // immediately.
        parallelOffsetModifierAttr.setValue(modifier);
        updateLayout();
    }

    /**
     * Get the parallel direction offset modifier for the manipulator.
     * This modifies the effect of the offset relative to the 
     * center position in the direction
     * of the axis for the manipulator.
     *
     * @return the modifier
     */
    public ScrollBarOffsetModifierEnum getParallelOffsetModifier()
    {
        return (ScrollBarOffsetModifierEnum) parallelOffsetModifierAttr.getValue();
    }

    /**
     * Set the perpendicular direction offset modifier for the manipulator.
     * This modifies the effect of the offset relative to the 
     * center position in the direction
     * of the plane for the manipulator.
     *
     * @param modifier the modifier (NONE, AUTO_POSITIVE, AUTO_NEGATIVE, AUTO)
     */
    public void setPerpendicularOffsetModifier(ScrollBarOffsetModifierEnum modifier)
    {
        // Works like the parallel modifier, applied to the perpendicular offset.
        perpendicularOffsetModifierAttr.setValue(modifier);
        updateLayout();
    }

    /**
     * Get the perpendicular direction offset modifier for the manipulator.
     * This modifies the effect of the offset relative to the 
     * center position in the direction
     * of the plane for the manipulator.
     *
     * @return the modifier
     */
    public ScrollBarOffsetModifierEnum getPerpendicularOffsetModifier()
    {
        return (ScrollBarOffsetModifierEnum) perpendicularOffsetModifierAttr.getValue();
    }

    /** Set the units with which the position should be interpreted. 
     * The default units are workbox coordinates.
      *
      * @param units the position units
      */
    public void setPositionUnits(ScrollBarPositionUnitsEnum units)
    {
        // The instanceof test is false only for null, so a null argument is rejected with
        // IllegalArgumentException before the attribute is touched.
        if (!(units instanceof ScrollBarPositionUnitsEnum))
            throw new IllegalArgumentException(
                 "Invalid position units specified as argument");

        positionUnitsAttr.setValue(units);
        updateLayout();
    }

    /**
     * Get the units with which the position should be interpreted.
      *
      * @return the position units
      */
    public ScrollBarPositionUnitsEnum getPositionUnits()
    {
        return (ScrollBarPositionUnitsEnum) positionUnitsAttr.getValue();
    }

    /** Set the units with which the length should be interpreted. 
     * The default units are workbox coordinates.
      *
      * @param units the length units
      */
    public void setLengthUnits(ScrollBarSizeUnitsEnum units)
    {
        // As in setPositionUnits, only null fails the instanceof test and raises the exception.
        if (!(units instanceof ScrollBarSizeUnitsEnum))
            throw new IllegalArgumentException(
                 "Invalid length units specified as argument");

        lengthUnitsAttr.setValue(units);
        updateLayout();
    }

    /** Get the units with which the length should be interpreted.
      *
      * @return the length units
      */
    public ScrollBarSizeUnitsEnum getLengthUnits()
    {
        return (ScrollBarSizeUnitsEnum) lengthUnitsAttr.getValue();
    }

    /** Set the units with which the width should be interpreted. 
     * The default units are workbox coordinates.
  * 
  * @param units the width units
  */
    public void setWidthUnits(ScrollBarSizeUnitsEnum units)
    {
        // Null is the only value rejected here; any enum value is stored and applied by the
        // updateLayout call below.
        if (!(units instanceof ScrollBarSizeUnitsEnum))
            throw new IllegalArgumentException(
                 "Invalid width units specified as argument");

        widthUnitsAttr.setValue(units);
        updateLayout();
    }

    /** Get the units with which the width should be interpreted.
  * 
  * @return the width units
  */
    public ScrollBarSizeUnitsEnum getWidthUnits()
    {
        return (ScrollBarSizeUnitsEnum) widthUnitsAttr.getValue();
    }

    /** Set the units with which the height should be interpreted. 
     * The default units are workbox coordinates.
  * 
  * @param units the height units
  */
    public void setHeightUnits(ScrollBarSizeUnitsEnum units)
    {
        // Same null-only check as the other size units; the new height units take effect in the
        // immediate updateLayout.
        if (!(units instanceof ScrollBarSizeUnitsEnum))
            throw new IllegalArgumentException(
                 "Invalid height units specified as argument");

        heightUnitsAttr.setValue(units);
        updateLayout();
    }

    /** Get the units with which the height should be interpreted.
  * 
  * @return the height units
  */
    public ScrollBarSizeUnitsEnum getHeightUnits()
    {
        return (ScrollBarSizeUnitsEnum) heightUnitsAttr.getValue();
    }

    /** Set the units with which the parallel offset should be interpreted. 
     * The default units are workbox coordinates.
  * 
  * @param units the parallel offset units
  */
    public void setParallelOffsetUnits(ScrollBarSizeUnitsEnum units)
    {
        // No instanceof check here. The value goes straight into the attribute that computeOffset
        // reads during the layout that follows.
        parallelOffsetUnitsAttr.setValue(units);
        updateLayout();
    }

    /** Get the units with which the parallel offset should be interpreted.
  * 
  * @return the parallel offset units
  */
    public ScrollBarSizeUnitsEnum getParallelOffsetUnits()
    {
        return (ScrollBarSizeUnitsEnum)
            parallelOffsetUnitsAttr.getValue();
    }

    /** Set the units with which the perpendicular offset should be interpreted. 
     * The default units are workbox coordinates.
  * 
  * @param units the perpendicular offset units
  */
    public void setPerpendicularOffsetUnits(ScrollBarSizeUnitsEnum units)
    {
        // Same as setParallelOffsetUnits, for the attribute computeOffset reads for the
        // perpendicular offset.
        perpendicularOffsetUnitsAttr.setValue(units);
        updateLayout();
    }

    /** Get the units with which the perpendicular offset should be interpreted.
  * 
  * @return the perpendicular offset units
  */
    public ScrollBarSizeUnitsEnum getPerpendicularOffsetUnits()
    {
        return (ScrollBarSizeUnitsEnum)
            perpendicularOffsetUnitsAttr.getValue();
    }

    /**
     * Resets one property, or with ALL every property whose enum value lies between RANGE and
     * PERPENDICULAR_OFFSET_UNITS, in value order. Fields change inside the loop and the dependent
     * updates run once afterwards. The method is synchronized on the instance, the same lock that
     * guards the listener list. A null property is rejected.
     */
    public synchronized void resetProperty(RangeScrollBarManipulatorPropertyEnum property)
    {

        // Verify the parameter
        if (!(property instanceof RangeScrollBarManipulatorPropertyEnum))
            throw new IllegalArgumentException(
                 "Invalid reset property enumerator specified as argument");

        // These flags defer the expensive updates, so a reset of ALL rebuilds appearance,
        // positions, range steps, layout and the scene at most once each, in that order.
        boolean layoutFlag = false;
        boolean buildFlag = false;
        boolean rangeFlag = false;
        boolean valueFlag = false;

        // Use this number to loop ALL properties
        int start = (property == RangeScrollBarManipulatorPropertyEnum.ALL) ?
                RangeScrollBarManipulatorPropertyEnum.RANGE.getValue() :
                property.getValue();
        // A single property gives start == end, so the loop runs once. ALL walks the whole value
        // span, and any value that matches no branch is skipped.
        int end = (property == RangeScrollBarManipulatorPropertyEnum.ALL) ?
                   RangeScrollBarManipulatorPropertyEnum.PERPENDICULAR_OFFSET_UNITS.getValue() :
                   property.getValue();

        int rangeIndex = RangeScrollBarManipulatorPropertyEnum.RANGE.getValue();

        for (int propIndex = start; propIndex <= end; propIndex++)
        {
            // The range is reset directly rather than through setRange, so the values and steps
            // are rederived only after the loop.
            if (propIndex == RangeScrollBarManipulatorPropertyEnum.RANGE.getValue())
            {
                // For range use 0...1 range
                rangeMin = 0.0f;
                rangeMax = 1.0f;
                rangeFlag = true;
            }
            else if (propIndex == RangeScrollBarManipulatorPropertyEnum.POSITION.getValue())
            {
                // Returns to the origin, which updateLayout interprets in the current position
                // units.
                layoutFlag = true;
                position = new PointFloat3(0.0f, 0.0f, 0.0f);
            }
            else if (propIndex == RangeScrollBarManipulatorPropertyEnum.SIZE.getValue())
            {
                layoutFlag = true;
                lengthSize = 1.0f;
                // Length returns to 1 and width and height to 0.2, the size that gives a unit
                // scale in updateLayout.
                heightSize = 1.0f * sizeStepB;
                widthSize = 1.0f * sizeStepB;
            }
            else if (propIndex == RangeScrollBarManipulatorPropertyEnum.AXIS.getValue())
            {
                layoutFlag = true;
                axis = AxisEnum.X;
            }
            else if (propIndex == RangeScrollBarManipulatorPropertyEnum.PLANE.getValue())
            {
                layoutFlag = true;
                plane = AxesPlaneEnum.XY;
            }
            else if (propIndex == RangeScrollBarManipulatorPropertyEnum.VALUES.getValue())
            {
                // The default values 0..1 must lie within the range
                if (1.0f > rangeMax || 0.0f < rangeMin)
                {
                    // The default values need a range that contains [0, 1]. With ALL, RANGE has
                    // the lowest index in the loop, so the range is already [0, 1] when this check
                    // runs. A single VALUES reset on a range such as [5, 10] throws.
                    throw new IllegalArgumentException(
                        "Cannot reset current min and max values - min or max value is out of range");
                }
                else
                {
                    // Only the values are set here; valueFlag rederives the positions after the
                    // loop.
                    minValue = 0.0f;
                    maxValue = 1.0f;
                    valueFlag = true;
                }
            }
            else if (propIndex == RangeScrollBarManipulatorPropertyEnum.SMALL_CHANGE.getValue())
            {
                // Goes through the setter, so the step is recomputed at once. The call throws if
                // the current range is narrower than 0.1, and the large-change reset below behaves
                // the same.
                setSmallChange(0.1f);
            }
            else if (propIndex == RangeScrollBarManipulatorPropertyEnum.LARGE_CHANGE.getValue())
            {
                setLargeChange(0.1f);
            }
            else if (propIndex == RangeScrollBarManipulatorPropertyEnum.APPEARANCE.getValue())
            {
                buildFlag = true;
                // Only the field changes here; buildFlag makes rebuildAppearance and _build run
                // after the loop.
                appearance = ManipulatorAppearanceEnum.PLAIN;
            }
            else if (propIndex == RangeScrollBarManipulatorPropertyEnum.ACTIVE_COLOR.getValue())
            {
                // Applied immediately through setActiveColor to all three active-color attributes.
                setActiveColor(new java.awt.Color(1.0f, 1.0f, 0.0f));
            }
            else if (propIndex == RangeScrollBarManipulatorPropertyEnum.ALWAYS_SEND_EVENT.getValue())
            {
                // From now on, listeners receive an event on every change, not only on commits.
                alwaysSendEvent = true;
            }
            else if (propIndex == RangeScrollBarManipulatorPropertyEnum.SPLIT_BAR.getValue())
            {
                // The switch between bar variants happens in rebuildAppearance, queued through
                // buildFlag.
                splitBar = false;
                buildFlag = true;
            }
            else if (propIndex == RangeScrollBarManipulatorPropertyEnum.PROMINENT_ORIENTATION.getValue())
            {
                layoutFlag = true;
                // Clearing the flag makes updateLayout use plane again. prominentPlane and
                // prominentPlaneSet keep their earlier values for when the flag is turned back on.
                prominentOrientation = false;
            }
            else if (propIndex == RangeScrollBarManipulatorPropertyEnum.PARALLEL_OFFSET.getValue())
            {
                layoutFlag = true;
                parallelOffset = 0;
            }
            else if (propIndex == RangeScrollBarManipulatorPropertyEnum.PERPENDICULAR_OFFSET.getValue())
            {
                layoutFlag = true;
                perpendicularOffset = 0;
            }
            else if (propIndex == RangeScrollBarManipulatorPropertyEnum.PARALLEL_OFFSET_MODIFIER.getValue())
            {
                layoutFlag = true;
                // Modifier and units resets write the root attributes directly and rely on
                // layoutFlag to apply them.
                parallelOffsetModifierAttr.setValue(ScrollBarOffsetModifierEnum.AUTO);
            }
            else if (propIndex == RangeScrollBarManipulatorPropertyEnum.PERPENDICULAR_OFFSET_MODIFIER.getValue())
            {
                layoutFlag = true;
                perpendicularOffsetModifierAttr.setValue(ScrollBarOffsetModifierEnum.AUTO);
            }
            else if (propIndex == RangeScrollBarManipulatorPropertyEnum.PARALLEL_OFFSET_UNITS.getValue())
            {
                layoutFlag = true;
                parallelOffsetUnitsAttr.setValue(ScrollBarSizeUnitsEnum.WORKBOX);
            }
            else if (propIndex == RangeScrollBarManipulatorPropertyEnum.PERPENDICULAR_OFFSET_UNITS.getValue())
            {
                layoutFlag = true;
                perpendicularOffsetUnitsAttr.setValue(ScrollBarSizeUnitsEnum.WORKBOX);
            }
        }

        // Appearance is rebuilt before positions and layout are updated, the same order the
        // constructor uses.
        if (buildFlag)
        {
            rebuildAppearance();
        }
        // If new values were set, update the positions of the
        // range manipulator parts
        if (valueFlag)
        {
            // Same mapping as setValues; values 0 and 1 on the range [0, 1] give positions 0 and
            // 0.6.
            lowerPosition =
                ((lowerTrackLength/(rangeMax-rangeMin)) * (minValue-rangeMin));
            upperPosition =
                ((upperTrackLength/(rangeMax-rangeMin)) * (maxValue-rangeMin));
            positionSpan = upperPosition - lowerPosition;
            updateBarLayout();
        }
        // Need to re-calc internal values
        if (rangeFlag)
        {
            // The range changed but the positions did not, so the values are rederived from the
            // positions. If VALUES was also reset, the positions already match and the values stay
            // 0 and 1.
            updateValuesFromPositions();
            double range = rangeMax-rangeMin;
            // Initialize the smallChange and largeChange drag values
            smallChangeStep = (float)((smallChange / range) * trackScale);
            largeChangeStep = (float)((largeChange / range) * trackScale);
        }
        // updateLayout also calls updateBarLayout, so part placement is current even when only
        // layout properties were reset.
        if (layoutFlag)
            updateLayout();
        if (buildFlag)
            _build();
    }

    protected final void _finishUpdate()
    {
        // The manipulator does not use the standard update method...
        // updateLayout is always called directly instead.
    }

    /**
     * Captures both positions as drag origins; updateDragPosition adds each drag event's projected
     * delta to them. Returns false.
     */
    protected boolean _startDrag(float x, float y)
    {
        // Store initial drag position
        lowerDragOrigin = lowerPosition;
        upperDragOrigin = upperPosition;
        return false;
    }

    /**
     * Always sends a committed event at the end of a drag, so listeners that ignore uncommitted
     * events still receive the final min and max.
     */
    protected boolean _endDrag(float x, float y)
    {
        fireRangeChanged(true);
        return false;
    }

    /**
     * Arrow and bar parts return false here. For the box and the end boxes the result comes from
     * updateDragPosition, which is always true, so every such drag event sends a range event,
     * subject to alwaysSendEvent.
     */
    protected boolean _extendDrag(float x, float y)
    {
        // If the user is dragging an arrow or the bar, don't actually drag
        // anything... clicking the arrow or the bar produces movement
        // in the pointer press handler and the tracking timer.
        if (_activePart == leftArrowNode ||
            _activePart == rightArrowNode ||
            _activePart == barNode ||
            _activePart == lowerBarNode ||
            _activePart == upperBarNode)
            return false;

        boolean result = false;

        boolean shift = false;
        // The pointer motion is projected onto the screen-space direction
        // of the manipulator's axis to find how far to move along it.

        result = updateDragPosition(x, y);

        // Values are derived after the positions move, so the event carries the new min and max.
        updateValuesFromPositions();
        // Send event (subject to the always send flag)
        if (result)
            fireRangeChanged(false);
        return result;
    }

    /**
     * Add a RangeChangeListener interface to the list of listeners
     * to be called when the range changes value 
     *
     * @param listener the RangeChangeListener
     */
    public synchronized void addRangeChangeListener(RangeChangeListener listener)
    {
        // Holds the instance lock, the same lock fireRangeChanged takes while copying the list.
        // Vector accepts duplicates, so a listener added twice is called twice per event.
        rangeListeners.addElement(listener);
    }

    /**
     * Remove a RangeChangeListener interface from the list of listeners
     * to be called when the range changes value 
     *
     * @param listener the RangeChangeListener
     */
    public synchronized void removeRangeChangeListener(RangeChangeListener listener)
    {
        // Removes only the first matching entry. A listener removed while an event is being
        // dispatched still receives that event, because dispatch iterates over a copy.
        rangeListeners.removeElement(listener);
    }

    /////////////////////////////////////////////////////////////////////////////
    // Private Methods
    /////////////////////////////////////////////////////////////////////////////

    /**
     * Fire an event signaling that the range value has changed.
     *
     * @param commit if true, changes are to be committed
     */
    private final void fireRangeChanged(boolean commit)
    {
        // Only send an event iff the alwaysSendEvent flag is set, OR,
        // the alwaysSendEvent flag is not set, but the commit flag is
        // specified.
        if (alwaysSendEvent ||
            (!alwaysSendEvent && commit))
        {
            // One event holding the current min, max and commit flag is shared by all listeners of
            // this call.
            RangeChangeEvent event = new RangeChangeEvent(this, minValue, maxValue, commit);
            
            Vector<RangeChangeListener> v;
            
            synchronized (this)
            { 
                // The list is cloned under the lock and iterated outside it. Listeners can
                // therefore add or remove listeners during dispatch without affecting this loop,
                // and the lock is not held while they run.
                v = (Vector<RangeChangeListener>) rangeListeners.clone();
            }
            
            // Listeners are called on the calling thread, in the order they were registered.
            for (int i = 0; i < v.size(); i++)
                v.elementAt(i).rangeChanged(event);
        }
    }

    //
    // Update the manipulator geometry and orientation in response
    // to a change in position, axis, plane or size.
    //
    private void updateLayout()
    {
        // Builds the range matrix in steps. The center comes from position and units, an
        // orientation matrix and two offsets come from axis and plane, and the three sizes come
        // from their units. Scale, orientation and the center translation are then combined, and
        // finally the box and bars are repositioned.
        float xOffset = 0.0f;
        float yOffset = 0.0f;
        float zOffset = 0.0f;
        float parallelWorkboxSize = 0.0f;
        float perpendicularSize1 = 0.0f;
        float perpendicularSize2 = 0.0f;

        // Read once here and passed to every computeOffset call below.
        ScrollBarOffsetModifierEnum parallelOffsetModifier
            = (ScrollBarOffsetModifierEnum) parallelOffsetModifierAttr.getValue();
        ScrollBarOffsetModifierEnum perpendicularOffsetModifier
            = (ScrollBarOffsetModifierEnum) perpendicularOffsetModifierAttr.getValue();

        // Orientation matrix for the manipulator; filled in below
        // according to axis and plane.
        Matrix4x4 matrix = new Matrix4x4();
        // The diagonal entries are cleared so that each branch below sets exactly the nonzero
        // entries of its orientation.
        matrix.setValue(0, 0, 0.0);
        matrix.setValue(1, 1, 0.0);
        matrix.setValue(2, 2, 0.0);

        // With prominent orientation on, the plane chosen by setProminentPlane replaces the stored
        // plane; it is XY until one has been chosen.
        AxesPlaneEnum plane2use = plane;
        // If using prominent plane, override plane setting with this
        // setting.
        if (prominentOrientation)
        {
            plane2use = prominentPlane;
        }

        // getBaseOffset is always zero, so the percent center is measured from the origin. The
        // sizes come from the root attributes or default to 2.
        float[] baseOffset = getBaseOffset();
        float[] sizeValues = getSizeValues();

        float xCenterValue, yCenterValue, zCenterValue;
        // Percent center: base + size/2 * (p/50 - 1). On a size-2 axis, 50 gives 0, 0 gives -1 and
        // 100 gives 1.
        if (positionUnitsAttr.getValue() == ScrollBarPositionUnitsEnum.WORKBOX_PERCENT)
        {
            xCenterValue = baseOffset[0] + (sizeValues[0] * 0.5f) *
                (position.getValue(0)/percentBase - 1.0f);
            yCenterValue = baseOffset[1] + (sizeValues[1] * 0.5f) *
                (position.getValue(1)/percentBase - 1.0f);
            zCenterValue = baseOffset[2] + (sizeValues[2] * 0.5f) *
                (position.getValue(2)/percentBase - 1.0f);
        }
        else
        {
            // Any other position units use the position directly as workbox coordinates.
            xCenterValue = position.getValue(0);
            yCenterValue = position.getValue(1);
            zCenterValue = position.getValue(2);
        }

        // For axis X, the workbox x size is the parallel size used by a WORKBOX_PERCENT length.
        if (axis == AxisEnum.X)
        {
            parallelWorkboxSize = sizeValues[0];

            // In plane ZX the parallel offset goes to Z and the perpendicular offset to Y, and the
            // workbox Z and Y sizes become the height and width references. The default branch
            // below uses Y and Z the other way round.
            if (plane2use == AxesPlaneEnum.ZX)
            {
                matrix.setValue(0, 0, 1.0);
                matrix.setValue(2, 1, -1.0);
                matrix.setValue(1, 2, 1.0);
                zOffset = computeOffset(parallelOffsetModifier, zCenterValue, parallelOffset,
                    AxisEnum.Z, parallelOffsetUnitsAttr);
                yOffset = computeOffset(
                    perpendicularOffsetModifier, yCenterValue, perpendicularOffset,
                    AxisEnum.Y, perpendicularOffsetUnitsAttr);
                perpendicularSize1 = sizeValues[2];
                perpendicularSize2 = sizeValues[1];
            }
            else
            {
                // Default... plane is XY.  No need to swizzle at all.
                matrix.setValue(0, 0, 1.0);
                // Default for axis X, taken for planes XY and YZ: an identity orientation.
                matrix.setValue(1, 1, 1.0);
                matrix.setValue(2, 2, 1.0);
                // Parallel offset along Y and perpendicular along Z; height percentages refer to
                // the workbox Y size and width percentages to the Z size.
                yOffset = computeOffset(
                    parallelOffsetModifier, yCenterValue, parallelOffset,
                    AxisEnum.Y, parallelOffsetUnitsAttr);
                zOffset = computeOffset(
                    perpendicularOffsetModifier, zCenterValue, perpendicularOffset,
                    AxisEnum.Z, perpendicularOffsetUnitsAttr);
                perpendicularSize1 = sizeValues[1];
                perpendicularSize2 = sizeValues[2];
            }
        }
        else if (axis == AxisEnum.Y)
        {
            // For axis Y, the workbox y size is the parallel size.
            parallelWorkboxSize = sizeValues[1];

            // Plane YZ: parallel offset along Z and perpendicular along X; height refers to the Z
            // size and width to the X size.
            if (plane2use == AxesPlaneEnum.YZ)
            {
                matrix.setValue(2, 1, -1.0);
                matrix.setValue(1, 0, 1.0);
                matrix.setValue(0, 2, -1.0);
                zOffset = computeOffset(parallelOffsetModifier, zCenterValue, parallelOffset,
                    AxisEnum.Z, parallelOffsetUnitsAttr);
                xOffset = computeOffset(perpendicularOffsetModifier, xCenterValue, perpendicularOffset,
                    AxisEnum.X, perpendicularOffsetUnitsAttr);
                perpendicularSize1 = sizeValues[2];
                perpendicularSize2 = sizeValues[0];
            }
            else
            {
                // Default for axis Y, taken for planes XY and ZX: parallel offset along X and
                // perpendicular along Z; height refers to X and width to Z.
                matrix.setValue(0, 1, -1.0);
                matrix.setValue(1, 0, 1.0);
                matrix.setValue(2, 2, 1.0);
                xOffset = computeOffset(parallelOffsetModifier, xCenterValue, parallelOffset,
                    AxisEnum.X, parallelOffsetUnitsAttr);
                zOffset = computeOffset(perpendicularOffsetModifier, zCenterValue, perpendicularOffset,
                    AxisEnum.Z, perpendicularOffsetUnitsAttr);
                perpendicularSize1 = sizeValues[0];
                perpendicularSize2 = sizeValues[2];
            }
        }
        else if (axis == AxisEnum.Z)
        {
            // For axis Z, the workbox z size is the parallel size.
            parallelWorkboxSize = sizeValues[2];

            // Plane ZX: parallel offset along X and perpendicular along Y; height refers to X and
            // width to Y.
            if (plane2use == AxesPlaneEnum.ZX)
            {
                matrix.setValue(2, 0, 1.0);
                matrix.setValue(0, 1, 1.0);
                matrix.setValue(1, 2, 1.0);
                xOffset = computeOffset(parallelOffsetModifier, xCenterValue, parallelOffset,
                    AxisEnum.X, parallelOffsetUnitsAttr);
                yOffset = computeOffset(perpendicularOffsetModifier, yCenterValue, perpendicularOffset,
                    AxisEnum.Y, perpendicularOffsetUnitsAttr);
                perpendicularSize1 = sizeValues[0];
                perpendicularSize2 = sizeValues[1];
            }
            else
            {
                // Default for axis Z, taken for planes XY and YZ: parallel offset along Y and
                // perpendicular along X; height refers to Y and width to X.
                matrix.setValue(2, 0, 1.0);
                matrix.setValue(1, 1, 1.0);
                matrix.setValue(0, 2, -1.0);
                yOffset = computeOffset(parallelOffsetModifier, yCenterValue, parallelOffset,
                    AxisEnum.Y, parallelOffsetUnitsAttr);
                xOffset = computeOffset(perpendicularOffsetModifier, xCenterValue, perpendicularOffset,
                    AxisEnum.X, perpendicularOffsetUnitsAttr);
                perpendicularSize1 = sizeValues[1];
                perpendicularSize2 = sizeValues[0];
            }
        }
        else
        {
            // Must not have an "axis" value that we expect... bad time!!
            Debug.assert_(false);
        }

        // Length in workbox units. X, Y or Z percent takes that workbox size, WORKBOX_PERCENT
        // takes the size along the bar's axis, and anything else uses lengthSize as given. For
        // example, 50 percent of a size-2 workbox gives a length of 1.
        float lValue,wValue,hValue;

        if (lengthUnitsAttr.getValue() == ScrollBarSizeUnitsEnum.X_WORKBOX_PERCENT)
            lValue = sizeValues[0]*lengthSize/100.0f;
        else if (lengthUnitsAttr.getValue() == ScrollBarSizeUnitsEnum.Y_WORKBOX_PERCENT)
            lValue = sizeValues[1]*lengthSize/100.0f;
        else if (lengthUnitsAttr.getValue() == ScrollBarSizeUnitsEnum.Z_WORKBOX_PERCENT)
            lValue = sizeValues[2]*lengthSize/100.0f;
        else if (lengthUnitsAttr.getValue() == ScrollBarSizeUnitsEnum.WORKBOX_PERCENT)
            lValue = parallelWorkboxSize*(lengthSize/100.0f);
        else
            lValue = lengthSize;
        
        // Width follows the same rules, with WORKBOX_PERCENT referring to the perpendicularSize2
        // chosen in the axis branch above.
        if (widthUnitsAttr.getValue() == ScrollBarSizeUnitsEnum.X_WORKBOX_PERCENT)
            wValue = sizeValues[0]*widthSize/100.0f;
        else if (widthUnitsAttr.getValue() == ScrollBarSizeUnitsEnum.Y_WORKBOX_PERCENT)
            wValue = sizeValues[1]*widthSize/100.0f;
        else if (widthUnitsAttr.getValue() == ScrollBarSizeUnitsEnum.Z_WORKBOX_PERCENT)
            wValue = sizeValues[2]*widthSize/100.0f;
        else if (widthUnitsAttr.getValue() == ScrollBarSizeUnitsEnum.WORKBOX_PERCENT)
            wValue = perpendicularSize2*(widthSize/100.0f);
        else
            wValue = widthSize;

        // Height follows the same rules, with WORKBOX_PERCENT referring to perpendicularSize1.
        if (heightUnitsAttr.getValue() == ScrollBarSizeUnitsEnum.X_WORKBOX_PERCENT)
            hValue = sizeValues[0]*heightSize/100.0f;
        else if (heightUnitsAttr.getValue() == ScrollBarSizeUnitsEnum.Y_WORKBOX_PERCENT)
            hValue = sizeValues[1]*heightSize/100.0f;
        else if (heightUnitsAttr.getValue() == ScrollBarSizeUnitsEnum.Z_WORKBOX_PERCENT)
            hValue = sizeValues[2]*heightSize/100.0f;
        else if (heightUnitsAttr.getValue() == ScrollBarSizeUnitsEnum.WORKBOX_PERCENT)
            hValue = perpendicularSize1*(heightSize/100.0f);
        else
            hValue = heightSize;

        // Scale the matrix by the defined sizes
        Matrix4x4 xformMatrix = Matrix4x4.createScale(
            lValue/unitValue,
            hValue/sizeStepB,
            wValue/sizeStepB);

        // The scale puts length on part x, height on part y and width on part z, each relative to
        // the defaults 1, 0.2 and 0.2, so the default size gives a scale of (1, 1, 1). The
        // orientation matrix is then combined with it.
        xformMatrix.premultiply(matrix);
        // The translation is set separately after the matrix, so the center plus the offsets
        // becomes the position of the part-space origin.
        rangeMatrixAttr.setMatrix(xformMatrix);

        rangeMatrixAttr.setTranslation(
            new PointFloat3(xCenterValue+xOffset,
                            (yCenterValue+yOffset),
                            (zCenterValue+zOffset)));

        // Any layout change also repositions the box, end boxes and split bars from the current
        // positions.
        updateBarLayout();
    }

    /**
     * Update the positions and sizes of the movable box, the min and max
     * boxes and the split bars after a drag or when the min/max values
     * are set directly.
     */
    private void updateBarLayout()
    {
        // Update box positions
        float barMin = barStart + lowerPosition;
        // Centers of the min and max end boxes in part space; the box is centered halfway between
        // them.
        float barMax = barEnd + upperPosition;
        float xTransform = 0.5f*(barMin + barMax);

        // The box's x scale is the gap between the end-box centers minus one end-box length of
        // 0.1, so the box fills the space between their inner faces. By default that is 0.85 -
        // 0.15 - 0.1 = 0.6.
        boxTransformAttr.getLocalMatrix().setValue(0, 0, barMax - barMin - 0.1f);
        boxTransformAttr.setTranslation(new PointFloat3(xTransform, 0, 0));

        // The end boxes sit at the range ends, by default at 0.15 and 0.85.
        minBoxTransformAttr.setTranslation(new PointFloat3(barMin, 0, 0));
        maxBoxTransformAttr.setTranslation(new PointFloat3(barMax, 0, 0));

        //Update separate bar sizes and positions
        float barWidth = lowerPosition;
        // The lower split bar is lowerPosition long and starts at -0.4, the low end of the
        // 0.8-long bar in its own space. lowerPosition 0.2 gives a bar centered at -0.3; at
        // lowerPosition 0 the bar has zero length.
        xTransform = -0.4f + barWidth/2.0f;
        lowerBarMatrixAttr.setMatrix(
            Matrix4x4.createScale(barWidth, sizeStepA*unitValue, sizeStepA*unitValue));
        lowerBarMatrixAttr.setTranslation(new PointFloat3(xTransform, 0, 0));

        // The upper split bar covers what is left of the upper track and ends at 0.4.
        // upperPosition 0.5 on the 0.6 track gives a length of 0.1 centered at 0.35; at the
        // default 0.6 the bar has zero length.
        barWidth = upperTrackLength - upperPosition;
        xTransform = 0.4f - barWidth/2.0f;
        upperBarMatrixAttr.setMatrix(
            Matrix4x4.createScale(barWidth, sizeStepA*unitValue, sizeStepA*unitValue));
        upperBarMatrixAttr.setTranslation(new PointFloat3(xTransform, 0, 0));
    }

    /**
     * Update the element positions in response to a drag operation.
     * The pointer motion relative to the drag start is projected onto the
     * screen-space direction of the manipulator's axis; depending on which
     * part is being dragged, the movable box or one of its ends is moved.
     *
     * @param pointerX the x pointer for the drag.
     * @param pointerY the y pointer for the drag.
     * @return always true
     */
    final boolean updateDragPosition(float pointerX, float pointerY)
    {
        // Transformation needs to have projection in order for
        // transformation of a point's X component to be consistent with
        // drag motion.
        Matrix4x4 xform =
            _getAccumulatedMatrixWithProjection(rangeMatrixAttr.getFullMatrix());
        // Box and end-box drags turn a screen-space pointer delta into track units by projecting
        // it onto the screen image of the relevant track segment. Any other active part leaves the
        // positions alone and only refreshes the part layout.
        PointFloat3 mappedVector, start2Pointer;

        // For the box, the track runs from boxStartOffset over trackScale, and both ends move by
        // the same amount.
        if (_activePart == boxNode)
        {
            // Dragging the box: the drag delta is projected along the
            // screen projection of the track.

            PointFloat4 start = new PointFloat4(boxStartOffset, 0, 0, 1.0f);
            PointFloat4 end = new PointFloat4(boxStartOffset + trackScale, 0, 0, 1.0f);

            xform.transform(start, start);
            xform.transform(end, end);

            // Projected screen vector of the track. Its Z is dropped because only the on-screen
            // direction matters.
            mappedVector = end.project().subtract(start.project());

            // Force Z component of vector to 0, since we're
            // only interested in 2D offset
            mappedVector.setValue(2, 0f);

            // Pointer delta for this drag event, in normalized device coordinates.
            start2Pointer =
                new PointFloat3(pointerX - _ndcX,
                                pointerY - _ndcY, 0);

            // A zero length means the track is seen end-on. The origins then stay unchanged, but
            // the positions are still reset and clamped.
            float length = mappedVector.length();
            // If length is non-zero (can be zero if the track is
            // seen end-on)
            if (!Common.isZero(length))
            {

                // Normalize distance
                mappedVector.normalize();

                // Get the distance in this direction, put it back into
                // track units
                double adjust = (start2Pointer.dotProduct(mappedVector) / length) * trackScale;

                // The fraction of the projected track covered by the pointer, times trackScale,
                // gives track units: moving the pointer half the projected length shifts both ends
                // by 0.3.
                lowerDragOrigin = (float)(lowerDragOrigin + adjust);
                upperDragOrigin = (float)(upperDragOrigin + adjust);
            }

            // Clamping preserves the span. At the low limit the lower end goes to 0 and the upper
            // end follows, so a span of 0.3 with lower at -0.1 becomes 0 and 0.3; the high limit
            // works the other way. The origins keep the unclamped values, so moving back first
            // undoes the overshoot.
            lowerPosition = lowerDragOrigin;
            upperPosition = upperDragOrigin;
            if (lowerPosition < 0)
            {
                lowerPosition = 0;
                upperPosition = lowerPosition + positionSpan;
            }
            else if (upperPosition > upperTrackLength)
            {
                upperPosition = upperTrackLength;
                lowerPosition = upperPosition - positionSpan;
            }
        }
        else if (_activePart == minBoxNode)
        {
            // Dragging the lower range "box"
            PointFloat4 start = new PointFloat4(barStart, 0, 0, 1.0f);
            // The min end box measures against the lower track, from barStart over
            // lowerTrackLength, and only the lower origin moves.
            PointFloat4 end = new PointFloat4(barStart + lowerTrackLength, 0, 0, 1.0f);

            xform.transform(start, start);
            xform.transform(end, end);

            mappedVector = end.project().subtract(start.project());

            // Force Z component of vector to 0, since we're
            // only interested in 2D offset
            mappedVector.setValue(2, 0.0f);

            start2Pointer = new PointFloat3(pointerX - _ndcX, pointerY - _ndcY, 0);

            float vecLength = mappedVector.length();

            if (!Common.isZero(vecLength))
            {
                // Normalize distance
                mappedVector.normalize();

                // Converts the pointer motion into lower-track units as in the box branch, but
                // scaled by lowerTrackLength.
                double adjust = (start2Pointer.dotProduct(mappedVector) / vecLength) * lowerTrackLength;
                lowerDragOrigin = (float)(lowerDragOrigin + adjust);
            }

            // The lower end is clamped to its own track; the upper end does not move.
            lowerPosition = lowerDragOrigin;
            if (lowerPosition > lowerTrackLength)
            {
                lowerPosition = lowerTrackLength;
            }
            else if (lowerPosition < 0)
            {
                lowerPosition = 0;
            }

            // Span recomputed from the clamped ends; a negative span means the min end crossed the
            // max end.
            positionSpan = upperPosition - lowerPosition;

            // If the span becomes negative, set the position span to
            // a small positive value
            if (positionSpan < 0)
            {
                // The crossed min end is pulled back to upperPosition + barEnd - positionSpan -
                // barStart. With the defaults 0.15 and 0.25 and a span of 0.1 this equals
                // upperPosition, so the min end stops at the max end.
                positionSpan = 0.1f;
                lowerPosition = upperPosition + barEnd - positionSpan - barStart;
            }
        }
        else if (_activePart == maxBoxNode)
        {
            // Dragging the upper range "box"
            PointFloat4 start = new PointFloat4(barEnd, 0, 0, 1.0f);
            // The max end box measures against the upper track, from barEnd over upperTrackLength,
            // and only the upper origin moves.
            PointFloat4 end = new PointFloat4(barEnd + upperTrackLength, 0, 0, 1.0f);

            xform.transform(start, start);
            xform.transform(end, end);

            mappedVector = end.project().subtract(start.project());

            // Force Z component of vector to 0, since we're
            // only interested in 2D offset
            mappedVector.setValue(2, 0.0f);

            start2Pointer = new PointFloat3(pointerX - _ndcX, pointerY - _ndcY, 0);

            float vecLength = mappedVector.length();

            if (!Common.isZero(vecLength))
            {
                // Normalize vector
                mappedVector.normalize();

                // Converted into upper-track units, with upperTrackLength as the scale.
                double adjust = (start2Pointer.dotProduct(mappedVector) / vecLength) * upperTrackLength;
                upperDragOrigin = (float)(upperDragOrigin + adjust);
            }

            upperPosition = upperDragOrigin;
            upperPosition = upperDragOrigin;

            // The upper end is clamped to its own track; the lower end does not move.
            if (upperPosition > upperTrackLength)
            {
                upperPosition = upperTrackLength;
            }
            else if (upperPosition < 0)
            {
                upperPosition = 0;
            }

            // If the span becomes negative, set the position span to
            // a positive epsilon (0.1f)
            positionSpan = upperPosition - lowerPosition;
            if (positionSpan < 0)
            {
                positionSpan = 0.1f;
                // Mirror of the min-box case: with the defaults this sets upperPosition equal to
                // lowerPosition, so the max end stops at the min end.
                upperPosition = lowerPosition + barStart + positionSpan - barEnd;
            }
        }

        // Part placement is refreshed for every branch; the caller derives the values and sends
        // the event.
        updateBarLayout();
        return true;
    }

    /**
     * Compute a parallel or perpendicular offset using the input
     * values.
     * 
     * @param modifier the direction modifier
     * @param position the center position along the offset axis
     * @param offset the offset value
     * @param axis the axis associated with the offset
     * @param unitsAttr the attribute holding the offset units
     * @return the computed offset
     */
    private float computeOffset(
            ScrollBarOffsetModifierEnum modifier,
            float position,
            float offset,
            AxisEnum axis,
            AttributeEnum unitsAttr)
    {
        // Scales the offset by the workbox size for percent units, then takes its sign from the
        // modifier and the center coordinate on the same axis. For example, 10 percent on a size-2
        // Y axis becomes 0.2.
        float[] sizeValues = getSizeValues();
        ScrollBarSizeUnitsEnum units = (ScrollBarSizeUnitsEnum) unitsAttr.getValue();

        // First modify the offset based on the units
        if (units == ScrollBarSizeUnitsEnum.WORKBOX_PERCENT)
        {
            // WORKBOX_PERCENT refers to the axis the offset is applied along; the X, Y and Z
            // percent units below each refer to a fixed axis instead.
            if (axis == AxisEnum.X)
            {
                offset *= sizeValues[0]/100.0f;
            }
            else if (axis == AxisEnum.Y)
            {
                offset *= sizeValues[1]/100.0f;
            }
            else
            {
                offset *= sizeValues[2]/100.0f;
            }
        }
        else if (units == ScrollBarSizeUnitsEnum.X_WORKBOX_PERCENT)
        {
            // Fixed-axis percentages ignore the axis argument. Any other units leave the offset in
            // workbox units.
            offset *= sizeValues[0]/100.0f;
        }
        else if (units == ScrollBarSizeUnitsEnum.Y_WORKBOX_PERCENT)
        {
            offset *= sizeValues[1]/100.0f;
        }
        else if (units == ScrollBarSizeUnitsEnum.Z_WORKBOX_PERCENT)
        {
            offset *= sizeValues[2]/100.0f;
        }

        // Next apply any direction constraints
        if (modifier == ScrollBarOffsetModifierEnum.NONE)
        {
            // NONE keeps the offset and its sign exactly as given.
            return offset;
        }
        else if (modifier == ScrollBarOffsetModifierEnum.AUTO)
        {
            // AUTO: a center within 1e-7 of zero drops the offset. Otherwise the magnitude takes
            // the center's sign, which pushes the bar away from the workbox middle; a center of
            // -0.5 with an offset of 0.2 or -0.2 gives -0.2.
            if (Common.isZero(position, 1.0e-7f))
            {
                // Position is at the center
                return 0.0f;
            }
            else if ((position) > 0)
            {
                return Math.abs(offset);
            }
            else
            {
                return -Math.abs(offset);
            }
        }
        else if (modifier == ScrollBarOffsetModifierEnum.AUTO_POSITIVE)
        {
            // AUTO_POSITIVE differs from AUTO only at the center, where it uses +|offset|.
            if (Common.isZero(position, 1.0e-7f))
            {
                // Position is at the center
                return Math.abs(offset);
            }
            else if ((position) > 0)
            {
                return Math.abs(offset);
            }
            else
            {
                return -Math.abs(offset);
            }
        }
        else if (modifier == ScrollBarOffsetModifierEnum.AUTO_NEGATIVE)
        {
            // AUTO_NEGATIVE differs from AUTO only at the center, where it uses -|offset|.
            if (Common.isZero(position, 1.0e-7f))
            {
                // Position is at the center
                return -Math.abs(offset);
            }
            else if ((position) > 0)
            {
                return Math.abs(offset);
            }
            else
            {
                return -Math.abs(offset);
            }
        }

        // Reached only for a modifier that matches none of the four values, null included; the
        // offset is then dropped.
        return (0.0f);

    }

/**
 * Update the local min and max values based on the current range
 * endpoint positions.
 */
    private void updateValuesFromPositions()
    {
        // Calculate new min and max range values in the new range
        minValue = rangeMin + ((rangeMax-rangeMin)/lowerTrackLength)*lowerPosition;
        // Inverse of the setValues mapping: value = rangeMin + range / trackLength * position. On
        // the range [10, 20] with a track of 0.6, position 0.3 gives 15.
        maxValue = rangeMin + ((rangeMax-rangeMin)/upperTrackLength)*upperPosition;

        // Make sure the range values aren't beyond the min and max
        if (maxValue > rangeMax)
            maxValue = rangeMax;
        else if (maxValue < rangeMin)
            maxValue = rangeMin;

        // Each value is clamped into the range on its own, and the span is recomputed from the
        // positions afterwards.
        if (minValue > rangeMax)
            minValue = rangeMax;
        else if (minValue < rangeMin)
            minValue = rangeMin;

        // Update the range span
        positionSpan = upperPosition - lowerPosition;
    }

/**
 * Create the scaling attributes for the manipulator's parts and attach
 * the part geometry nodes.
 */
    private void createGeometry()
    {
        // Size the left arrow
        Matrix4x4 arrowScale = Matrix4x4.createScale(ratioC*unitValue, sizeStepC*unitValue, sizeStepC*unitValue);
        // An arrow scale of 0.1 along the track and 0.2 across turns the unit geometry into a 0.1
        // x 0.2 x 0.2 block. The same attribute object is added to the geometry and mirror groups,
        // so the setMatrix calls in rebuildAppearance reach both.
        leftArrowMatrixAttr.setMatrix(arrowScale);
        leftArrowGeomNode.getAttributeList().addAttribute(leftArrowMatrixAttr);
        _setPartGeometry(leftArrowNode, leftArrowGeomNode, false);
        leftArrowMirrorNode.getAttributeList().addAttribute(leftArrowMatrixAttr);
        _setPartGeometry(leftArrowNode, leftArrowMirrorNode, true);

        // Size the right arrow
        arrowScale = Matrix4x4.createScale(ratioC*unitValue, sizeStepC*unitValue, sizeStepC*unitValue);
        rightArrowMatrixAttr.setMatrix(arrowScale);
        rightArrowGeomNode.getAttributeList().addAttribute(rightArrowMatrixAttr);
        _setPartGeometry(rightArrowNode, rightArrowGeomNode, false);
        rightArrowMirrorNode.getAttributeList().addAttribute(rightArrowMatrixAttr);
        _setPartGeometry(rightArrowNode, rightArrowMirrorNode, true);

        // Size the box
        Matrix4x4 boxScale = Matrix4x4.createScale(unitValue, wideRatio*unitValue, wideRatio*unitValue);
        // The box starts at 1 x 0.15 x 0.15; updateBarLayout then sets the x scale of
        // boxTransformAttr to the actual box length.
        boxMatrixAttr.setMatrix(boxScale);
        boxGeomNode.getAttributeList().addAttribute(boxMatrixAttr);
        _setPartGeometry(boxNode, boxGeomNode, false);
        boxMirrorNode.getAttributeList().addAttribute(boxMatrixAttr);
        _setPartGeometry(boxNode, boxMirrorNode, true);

        // Size the bars
        Matrix4x4 barScale = Matrix4x4.createScale(0.4f, sizeStepA*unitValue, sizeStepA*unitValue);
        // Split bars get provisional 0.4 lengths at -0.2 and 0.2, and updateBarLayout replaces
        // both from the positions. Neither their groups nor the full bar's are attached to parts
        // here; rebuildAppearance attaches either the full bar or the split bars, depending on
        // splitBar.
        lowerBarMatrixAttr.setMatrix(barScale);
        lowerBarMatrixAttr.setTranslation(new PointFloat3(-0.2f, 0, 0));
        lowerBarGeomNode.getAttributeList().addAttribute(lowerBarMatrixAttr);
        lowerBarMirrorNode.getAttributeList().addAttribute(lowerBarMatrixAttr);
        barScale = Matrix4x4.createScale(0.4f, sizeStepA*unitValue, sizeStepA*unitValue);
        upperBarMatrixAttr.setMatrix(barScale);
        upperBarMatrixAttr.setTranslation(new PointFloat3(0.2f, 0, 0));
        upperBarGeomNode.getAttributeList().addAttribute(upperBarMatrixAttr);
        upperBarMirrorNode.getAttributeList().addAttribute(upperBarMatrixAttr);
        // The full bar is 0.8 long and 0.1 thick.
        barScale = Matrix4x4.createScale(maxFraction*unitValue, sizeStepA*unitValue, sizeStepA*unitValue);
        barMatrixAttr.setMatrix(barScale);
        barGeomNode.getAttributeList().addAttribute(barMatrixAttr);
        barMirrorNode.getAttributeList().addAttribute(barMatrixAttr);

        // Size the min and max boxes
        Matrix4x4 minMaxBoxScale = Matrix4x4.createScale(ratioC*unitValue, sizeStepC*unitValue, sizeStepC*unitValue);
        // The end boxes share the arrow scale of 0.1 x 0.2 x 0.2.
        minBoxMatrixAttr.setMatrix(minMaxBoxScale);
        minBoxGeomNode.getAttributeList().addAttribute(minBoxMatrixAttr);
        _setPartGeometry(minBoxNode, minBoxGeomNode, false);
        minBoxMirrorNode.getAttributeList().addAttribute(minBoxMatrixAttr);
        _setPartGeometry(minBoxNode, minBoxMirrorNode, true);
        minMaxBoxScale = Matrix4x4.createScale(ratioC*unitValue, sizeStepC*unitValue, sizeStepC*unitValue);
        maxBoxMatrixAttr.setMatrix(minMaxBoxScale);
        maxBoxGeomNode.getAttributeList().addAttribute(maxBoxMatrixAttr);
        _setPartGeometry(maxBoxNode, maxBoxGeomNode, false);
        maxBoxMirrorNode.getAttributeList().addAttribute(maxBoxMatrixAttr);
        _setPartGeometry(maxBoxNode, maxBoxMirrorNode, true);
    }

/**
 * Empty the manipulator parts and rebuild them for the current
 * appearance and split bar setting.
 */
    private void rebuildAppearance()
    {
        // First, remove all the part geometry
        leftArrowGeomNode.removeAllChildren();
        // Every geometry and mirror group is emptied first, so each appearance branch adds its
        // children to empty groups.
        rightArrowGeomNode.removeAllChildren();
        boxGeomNode.removeAllChildren();
        barGeomNode.removeAllChildren();
        lowerBarGeomNode.removeAllChildren();
        upperBarGeomNode.removeAllChildren();
        minBoxGeomNode.removeAllChildren();
        maxBoxGeomNode.removeAllChildren();
        // Remove the reflected part geometry
        leftArrowMirrorNode.removeAllChildren();
        rightArrowMirrorNode.removeAllChildren();
        boxMirrorNode.removeAllChildren();
        barMirrorNode.removeAllChildren();
        lowerBarMirrorNode.removeAllChildren();
        upperBarMirrorNode.removeAllChildren();
        minBoxMirrorNode.removeAllChildren();
        maxBoxMirrorNode.removeAllChildren();

        // Clear the bar part geometry
        _setPartGeometry(barNode, new GroupSceneNode(), false);
        _setPartGeometry(barNode, new GroupSceneNode(), true);
        barNode.removeAllChildren();
        _setPartGeometry(lowerBarNode, new GroupSceneNode(), false);
        _setPartGeometry(lowerBarNode, new GroupSceneNode(), true);
        lowerBarNode.removeAllChildren();
        _setPartGeometry(upperBarNode, new GroupSceneNode(), false);
        _setPartGeometry(upperBarNode, new GroupSceneNode(), true);
        upperBarNode.removeAllChildren();

        // Set up the bar parts so that they use the appropriate
        // geometry.
        if (splitBar)
        {
            // If a split bar is specified, use the part geometry that
            // has been built for the upper and lower bars
            _setPartGeometry(lowerBarNode, lowerBarGeomNode, false);
            // Split bar: the lower and upper bar parts get the groups whose matrices
            // updateBarLayout sizes from the positions.
            _setPartGeometry(lowerBarNode, lowerBarMirrorNode, true);
            _setPartGeometry(upperBarNode, upperBarGeomNode, false);
            _setPartGeometry(upperBarNode, upperBarMirrorNode, true);
        }
        else
        {
            // If no split bar is specified, use the normal bar part
            // geometry
            _setPartGeometry(barNode, barGeomNode, false);
            // Full bar: a single 0.8-long bar under the box.
            _setPartGeometry(barNode, barMirrorNode, true);
        }

        // Half the arrow length, 0.05, used as the bevel size for the FANCY shapes.
        final float ratioD = ratioC*0.5f;

        // PLAIN: one unit cube field is shared by every part. Each part wraps it in its own
        // GeometrySceneNode and takes its size from its matrix attributes.
        if (appearance == ManipulatorAppearanceEnum.PLAIN)
        {
            // Build the normals from the geometry
            normalGeneration.setValue(GenerateNormalsEnum.CELL);

            // Cube
            ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(8));

            // For cube corner i, x comes from bit 0, y from bit 1 and z from bit 2 of i, with a
            // set bit meaning +0.5; for example, corner 5 is (0.5, -0.5, 0.5).
            points.setValue(0, new PointFloat3(-0.5f, -0.5f, -0.5f));
            points.setValue(1, new PointFloat3(0.5f, -0.5f, -0.5f));
            points.setValue(2, new PointFloat3(-0.5f, 0.5f, -0.5f));
            points.setValue(3, new PointFloat3(0.5f, 0.5f, -0.5f));
            points.setValue(4, new PointFloat3(-0.5f, -0.5f, 0.5f));
            points.setValue(5, new PointFloat3(0.5f, -0.5f, 0.5f));
            points.setValue(6, new PointFloat3(-0.5f, 0.5f, 0.5f));
            points.setValue(7, new PointFloat3(0.5f, 0.5f, 0.5f));

            // Six quads of four indices, one per face; 0, 2, 3, 1 is the -z face and 0, 1, 5, 4
            // the -y face.
            ArrayInt quadIndices = new ArrayInt(new Dimensions(4,6));

            quadIndices.setValue(0, 0);
            quadIndices.setValue(1, 2);
            quadIndices.setValue(2, 3);
            quadIndices.setValue(3, 1);

            quadIndices.setValue(4, 4);
            quadIndices.setValue(5, 6);
            quadIndices.setValue(6, 2);
            quadIndices.setValue(7, 0);

            quadIndices.setValue(8, 4);
            quadIndices.setValue(9, 5);
            quadIndices.setValue(10, 7);
            quadIndices.setValue(11, 6);

            quadIndices.setValue(12, 5);
            quadIndices.setValue(13, 1);
            quadIndices.setValue(14, 3);
            quadIndices.setValue(15, 7);

            quadIndices.setValue(16, 7);
            quadIndices.setValue(17, 3);
            quadIndices.setValue(18, 2);
            quadIndices.setValue(19, 6);

            quadIndices.setValue(20, 0);
            quadIndices.setValue(21, 1);
            quadIndices.setValue(22, 5);
            quadIndices.setValue(23, 4);

            // A single quad cell set; normals are generated per cell because normalGeneration is
            // CELL.
            UnstructuredField quadField = new UnstructuredField(points);
            QuadrilateralCellSet quadCellSet =
                new QuadrilateralCellSet(quadIndices);
            quadField.addCellSet(quadCellSet);
        
            // Each part gets its own node, but all nodes share the one field.
            GeometrySceneNode geomNode = new GeometrySceneNode(quadField);
            leftArrowGeomNode.addChild(geomNode);
            GeometrySceneNode mirrorNode = new GeometrySceneNode(quadField);
            leftArrowMirrorNode.addChild(mirrorNode);
            geomNode = new GeometrySceneNode(quadField);
            rightArrowGeomNode.addChild(geomNode);
            mirrorNode = new GeometrySceneNode(quadField);
            rightArrowMirrorNode.addChild(mirrorNode);
            geomNode = new GeometrySceneNode(quadField);
            barGeomNode.addChild(geomNode);
            geomNode = new GeometrySceneNode(quadField);
            lowerBarGeomNode.addChild(geomNode);
            geomNode = new GeometrySceneNode(quadField);
            upperBarGeomNode.addChild(geomNode);
            mirrorNode = new GeometrySceneNode(quadField);
            barMirrorNode.addChild(mirrorNode);
            mirrorNode = new GeometrySceneNode(quadField);
            lowerBarMirrorNode.addChild(mirrorNode);
            mirrorNode = new GeometrySceneNode(quadField);
            upperBarMirrorNode.addChild(mirrorNode);
            geomNode = new GeometrySceneNode(quadField);
            boxGeomNode.addChild(geomNode);
            mirrorNode = new GeometrySceneNode(quadField);
            boxMirrorNode.addChild(mirrorNode);
            geomNode = new GeometrySceneNode(quadField);
            minBoxGeomNode.addChild(geomNode);
            mirrorNode = new GeometrySceneNode(quadField);
            minBoxMirrorNode.addChild(mirrorNode);
            geomNode = new GeometrySceneNode(quadField);
            maxBoxGeomNode.addChild(geomNode);
            mirrorNode = new GeometrySceneNode(quadField);
            maxBoxMirrorNode.addChild(mirrorNode);
        }

        else if (appearance == ManipulatorAppearanceEnum.SIMPLE)
        {
            // Build the normals from the geometry
            normalGeneration.setValue(GenerateNormalsEnum.CELL);

            // Cube
            ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(8));

            // SIMPLE uses the plain cube for the bars and the box, a notched block for the arrows
            // and a grooved block for the end boxes.
            points.setValue(0, new PointFloat3(-0.5f, -0.5f, -0.5f));
            points.setValue(1, new PointFloat3(0.5f, -0.5f, -0.5f));
            points.setValue(2, new PointFloat3(-0.5f, 0.5f, -0.5f));
            points.setValue(3, new PointFloat3(0.5f, 0.5f, -0.5f));
            points.setValue(4, new PointFloat3(-0.5f, -0.5f, 0.5f));
            points.setValue(5, new PointFloat3(0.5f, -0.5f, 0.5f));
            points.setValue(6, new PointFloat3(-0.5f, 0.5f, 0.5f));
            points.setValue(7, new PointFloat3(0.5f, 0.5f, 0.5f));

            ArrayInt quadIndices = new ArrayInt(new Dimensions(4,6));

            quadIndices.setValue(0, 0);
            quadIndices.setValue(1, 2);
            quadIndices.setValue(2, 3);
            quadIndices.setValue(3, 1);

            quadIndices.setValue(4, 4);
            quadIndices.setValue(5, 6);
            quadIndices.setValue(6, 2);
            quadIndices.setValue(7, 0);

            quadIndices.setValue(8, 4);
            quadIndices.setValue(9, 5);
            quadIndices.setValue(10, 7);
            quadIndices.setValue(11, 6);

            quadIndices.setValue(12, 5);
            quadIndices.setValue(13, 1);
            quadIndices.setValue(14, 3);
            quadIndices.setValue(15, 7);

            quadIndices.setValue(16, 7);
            quadIndices.setValue(17, 3);
            quadIndices.setValue(18, 2);
            quadIndices.setValue(19, 6);

            quadIndices.setValue(20, 0);
            quadIndices.setValue(21, 1);
            quadIndices.setValue(22, 5);
            quadIndices.setValue(23, 4);

            UnstructuredField quadField = new UnstructuredField(points);
            QuadrilateralCellSet quadCellSet =
                new QuadrilateralCellSet(quadIndices);
            quadField.addCellSet(quadCellSet);
        
            // Add to group nodes
            GeometrySceneNode geomNode;
            // Bars and box take the cube here; the arrows and end boxes are filled further down.
            geomNode = new GeometrySceneNode(quadField);
            barGeomNode.addChild(geomNode);
            geomNode = new GeometrySceneNode(quadField);
            lowerBarGeomNode.addChild(geomNode);
            geomNode = new GeometrySceneNode(quadField);
            upperBarGeomNode.addChild(geomNode);
            geomNode = new GeometrySceneNode(quadField);
            barMirrorNode.addChild(geomNode);
            geomNode = new GeometrySceneNode(quadField);
            lowerBarMirrorNode.addChild(geomNode);
            geomNode = new GeometrySceneNode(quadField);
            upperBarMirrorNode.addChild(geomNode);
            geomNode = new GeometrySceneNode(quadField);
            boxGeomNode.addChild(geomNode);
            geomNode = new GeometrySceneNode(quadField);
            boxMirrorNode.addChild(geomNode);

            // Cube with arrow notches for the arrows
            points = new ArrayPointFloat3(new Dimensions(20));

            points.setValue(0, new PointFloat3(-0.5f, -0.5f, -0.5f));
            points.setValue(1, new PointFloat3(0.5f, -0.5f, -0.5f));
            points.setValue(2, new PointFloat3(-0.5f, 0.5f, -0.5f));
            points.setValue(3, new PointFloat3(0.5f, 0.5f, -0.5f));
            points.setValue(4, new PointFloat3(-0.5f, -0.5f, 0.5f));
            points.setValue(5, new PointFloat3(0.5f, -0.5f, 0.5f));
            points.setValue(6, new PointFloat3(-0.5f, 0.5f, 0.5f));
            points.setValue(7, new PointFloat3(0.5f, 0.5f, 0.5f));

            // Notch triangles sit on four faces: 8-10 on -z, 11-13 on +z, 14-16 on -y and 17-19 on
            // +y. Each has its apex at x = -0.4 and its base at x = 0.4, so the notch points
            // toward -x.
            points.setValue(8, new PointFloat3(-0.4f, 0.0f, -0.5f));
            points.setValue(9, new PointFloat3(0.4f, -0.4f, -0.5f));
            points.setValue(10, new PointFloat3(0.4f, 0.4f, -0.5f));

            points.setValue(11, new PointFloat3(-0.4f, 0.0f, 0.5f));
            points.setValue(12, new PointFloat3(0.4f, -0.4f, 0.5f));
            points.setValue(13, new PointFloat3(0.4f, 0.4f, 0.5f));

            points.setValue(14, new PointFloat3(-0.4f, -0.5f, 0.0f));
            points.setValue(15, new PointFloat3(0.4f, -0.5f, 0.4f));
            points.setValue(16, new PointFloat3(0.4f, -0.5f, -0.4f));

            points.setValue(17, new PointFloat3(-0.4f, 0.5f, 0.0f));
            points.setValue(18, new PointFloat3(0.4f, 0.5f, 0.4f));
            points.setValue(19, new PointFloat3(0.4f, 0.5f, -0.4f));

            // 68 indices for 18 polygons (four faces of one triangle and three quads each, plus
            // two end quads) and 19 offsets, the last of which is the total, 68.
            ArrayInt polygonIndices = new ArrayInt(new Dimensions(68));
            ArrayInt polygonOffsets = new ArrayInt(new Dimensions(19));

            // Define vertex indices in polygon order, and the start
            // offset of each polygon.
            int idx = 0;
            int pidx = 0;

            // +z face around the notch
            polygonOffsets.setValue(idx, pidx);       idx++;
            // The +z face is split into a triangle and three quads around notch triangle 11-12-13;
            // the notch itself is left to the triangle cell set below.
            polygonIndices.setValue(pidx, 4);         pidx++;
            polygonIndices.setValue(pidx, 11);        pidx++;
            polygonIndices.setValue(pidx, 6);         pidx++;
            polygonOffsets.setValue(idx, pidx);       idx++;
            polygonIndices.setValue(pidx, 4);         pidx++;
            polygonIndices.setValue(pidx, 5);         pidx++;
            polygonIndices.setValue(pidx, 12);        pidx++;
            polygonIndices.setValue(pidx, 11);        pidx++;
            polygonOffsets.setValue(idx, pidx);       idx++;
            polygonIndices.setValue(pidx, 12);        pidx++;
            polygonIndices.setValue(pidx, 5);         pidx++;
            polygonIndices.setValue(pidx, 7);         pidx++;
            polygonIndices.setValue(pidx, 13);        pidx++;
            polygonOffsets.setValue(idx, pidx);       idx++;
            polygonIndices.setValue(pidx, 6);         pidx++;
            polygonIndices.setValue(pidx, 11);        pidx++;
            polygonIndices.setValue(pidx, 13);        pidx++;
            polygonIndices.setValue(pidx, 7);         pidx++;
            // -z face around the notch
            polygonOffsets.setValue(idx, pidx);       idx++;
            // Same split on the -z face, around notch 8-9-10.
            polygonIndices.setValue(pidx, 0);         pidx++;
            polygonIndices.setValue(pidx, 2);         pidx++;
            polygonIndices.setValue(pidx, 8);         pidx++;
            polygonOffsets.setValue(idx, pidx);       idx++;
            polygonIndices.setValue(pidx, 0);         pidx++;
            polygonIndices.setValue(pidx, 8);         pidx++;
            polygonIndices.setValue(pidx, 9);         pidx++;
            polygonIndices.setValue(pidx, 1);         pidx++;
            polygonOffsets.setValue(idx, pidx);       idx++;
            polygonIndices.setValue(pidx, 1);         pidx++;
            polygonIndices.setValue(pidx, 9);         pidx++;
            polygonIndices.setValue(pidx, 10);        pidx++;
            polygonIndices.setValue(pidx, 3);         pidx++;
            polygonOffsets.setValue(idx, pidx);       idx++;
            polygonIndices.setValue(pidx, 8);         pidx++;
            polygonIndices.setValue(pidx, 2);         pidx++;
            polygonIndices.setValue(pidx, 3);         pidx++;
            polygonIndices.setValue(pidx, 10);        pidx++;
            // +y face around the notch
            polygonOffsets.setValue(idx, pidx);       idx++;
            polygonIndices.setValue(pidx, 6);         pidx++;
            polygonIndices.setValue(pidx, 17);        pidx++;
            polygonIndices.setValue(pidx, 2);         pidx++;
            polygonOffsets.setValue(idx, pidx);       idx++;
            polygonIndices.setValue(pidx, 6);         pidx++;
            polygonIndices.setValue(pidx, 7);         pidx++;
            polygonIndices.setValue(pidx, 18);        pidx++;
            polygonIndices.setValue(pidx, 17);        pidx++;
            polygonOffsets.setValue(idx, pidx);       idx++;
            polygonIndices.setValue(pidx, 18);        pidx++;
            polygonIndices.setValue(pidx, 7);         pidx++;
            polygonIndices.setValue(pidx, 3);         pidx++;
            polygonIndices.setValue(pidx, 19);        pidx++;
            polygonOffsets.setValue(idx, pidx);       idx++;
            polygonIndices.setValue(pidx, 17);        pidx++;
            polygonIndices.setValue(pidx, 19);        pidx++;
            polygonIndices.setValue(pidx, 3);         pidx++;
            polygonIndices.setValue(pidx, 2);         pidx++;
            // -y face around the notch
            polygonOffsets.setValue(idx, pidx);       idx++;
            polygonIndices.setValue(pidx, 0);         pidx++;
            polygonIndices.setValue(pidx, 14);        pidx++;
            polygonIndices.setValue(pidx, 4);         pidx++;
            polygonOffsets.setValue(idx, pidx);       idx++;
            polygonIndices.setValue(pidx, 0);         pidx++;
            polygonIndices.setValue(pidx, 1);         pidx++;
            polygonIndices.setValue(pidx, 16);        pidx++;
            polygonIndices.setValue(pidx, 14);        pidx++;
            polygonOffsets.setValue(idx, pidx);       idx++;
            polygonIndices.setValue(pidx, 16);        pidx++;
            polygonIndices.setValue(pidx, 1);         pidx++;
            polygonIndices.setValue(pidx, 5);         pidx++;
            polygonIndices.setValue(pidx, 15);        pidx++;
            polygonOffsets.setValue(idx, pidx);       idx++;
            polygonIndices.setValue(pidx, 4);         pidx++;
            polygonIndices.setValue(pidx, 14);        pidx++;
            polygonIndices.setValue(pidx, 15);        pidx++;
            polygonIndices.setValue(pidx, 5);         pidx++;
            // End faces
            polygonOffsets.setValue(idx, pidx);       idx++;
            // The end faces at x = -0.5 and x = 0.5 have no notch.
            polygonIndices.setValue(pidx, 0);         pidx++;
            polygonIndices.setValue(pidx, 4);         pidx++;
            polygonIndices.setValue(pidx, 6);         pidx++;
            polygonIndices.setValue(pidx, 2);         pidx++;
            polygonOffsets.setValue(idx, pidx);       idx++;
            polygonIndices.setValue(pidx, 5);         pidx++;
            polygonIndices.setValue(pidx, 1);         pidx++;
            polygonIndices.setValue(pidx, 3);         pidx++;
            polygonIndices.setValue(pidx, 7);         pidx++;
            // The closing offset, 68, marks the end of the last polygon.
            polygonOffsets.setValue(idx, pidx);

            UnstructuredField arrowField = new UnstructuredField(points);
            // Polygons with differing vertex counts are described by the index array plus the
            // start offset of each polygon.
            arrowField.addCellSet(new ConvexPolygonCellSet(polygonIndices, polygonOffsets));

            // The four notch triangles form their own cell set so they can carry separate cell
            // colors.
            ArrayInt triangleIndices = new ArrayInt(new Dimensions(12));

            // Arrow notch
            triangleIndices.setValue(0, 11);
            triangleIndices.setValue(1, 12);
            triangleIndices.setValue(2, 13);

            triangleIndices.setValue(3, 9);
            triangleIndices.setValue(4, 8);
            triangleIndices.setValue(5, 10);

            triangleIndices.setValue(6, 14);
            triangleIndices.setValue(7, 16);
            triangleIndices.setValue(8, 15);

            triangleIndices.setValue(9, 17);
            triangleIndices.setValue(10, 18);
            triangleIndices.setValue(11, 19);

            CellSetBase triCellSet =
                new TriangleCellSet(triangleIndices);
            arrowField.addCellSet(triCellSet);

            // One black color per notch triangle, attached as cell data tagged as color.
            Color[] colors = new Color[4];

            colors[0] = java.awt.Color.black;
            colors[1] = java.awt.Color.black;
            colors[2] = java.awt.Color.black;
            colors[3] = java.awt.Color.black;

            DataArrayBase faceColor = new DataArray(colors);
            faceColor.setTag(DataTagEnum.COLOR);
            triCellSet.addCellData(faceColor);

            // Both arrows have the same geometry; the right arrow is
            // mirrored so that the notch points the other way.
            Matrix4x4 matrix = new Matrix4x4();

            // Negating x and z is a half turn about y, so the notch points the other way without
            // mirroring the shape. Both matrices are diagonal, so the order of premultiply does
            // not matter; the result is diag(-0.1, 0.2, -0.2).
            matrix.setValue(0, 0, -1);
            matrix.setValue(2, 2, -1);

            Matrix4x4 arrowScale = Matrix4x4.createScale(ratioC*unitValue, sizeStepC*unitValue, sizeStepC*unitValue);
            // These replace the arrow matrices set by createGeometry. The left arrow keeps the
            // plain scale, with its notch toward -x, and the right arrow gets the turned one.
            leftArrowMatrixAttr.setMatrix(arrowScale);
            matrix.premultiply(arrowScale);
            rightArrowMatrixAttr.setMatrix(matrix);

            // Add geometries as appropriate to part nodes
            geomNode = new GeometrySceneNode(arrowField);
            // Both arrows wrap the same notched field; only their matrices differ.
            leftArrowGeomNode.addChild(geomNode);
            GeometrySceneNode mirrorNode = new GeometrySceneNode(arrowField);
            leftArrowMirrorNode.addChild(mirrorNode);
            geomNode = new GeometrySceneNode(arrowField);
            rightArrowGeomNode.addChild(geomNode);
            mirrorNode = new GeometrySceneNode(arrowField);
            rightArrowMirrorNode.addChild(mirrorNode);

            // Cube with grooves for the min/max boxes
            points = new ArrayPointFloat3(new Dimensions(56));

            // End-box block: eight cube corners first, then groove outlines. Points 8-19 outline
            // three grooves on the -z face at x in [-0.45, -0.25], [-0.1, 0.1] and [0.25, 0.45];
            // points 20-31 repeat them on +z, 32-43 on -y and 44-55 on +y.
            points.setValue(0, new PointFloat3(-0.5f, -0.5f, -0.5f));
            points.setValue(1, new PointFloat3(0.5f, -0.5f, -0.5f));
            points.setValue(2, new PointFloat3(-0.5f, 0.5f, -0.5f));
            points.setValue(3, new PointFloat3(0.5f, 0.5f, -0.5f));
            points.setValue(4, new PointFloat3(-0.5f, -0.5f, 0.5f));
            points.setValue(5, new PointFloat3(0.5f, -0.5f, 0.5f));
            points.setValue(6, new PointFloat3(-0.5f, 0.5f, 0.5f));
            points.setValue(7, new PointFloat3(0.5f, 0.5f, 0.5f));

            points.setValue(8, new PointFloat3(-0.45f, -0.45f, -0.5f));
            points.setValue(9, new PointFloat3(-0.25f, -0.45f, -0.5f));
            points.setValue(10, new PointFloat3(-0.45f, 0.45f, -0.5f));
            points.setValue(11, new PointFloat3(-0.25f, 0.45f, -0.5f));

            points.setValue(12, new PointFloat3(-0.1f, -0.45f, -0.5f));
            points.setValue(13, new PointFloat3(0.1f, -0.45f, -0.5f));
            points.setValue(14, new PointFloat3(-0.1f, 0.45f, -0.5f));
            points.setValue(15, new PointFloat3(0.1f, 0.45f, -0.5f));

            points.setValue(16, new PointFloat3(0.25f, -0.45f, -0.5f));
            points.setValue(17, new PointFloat3(0.45f, -0.45f, -0.5f));
            points.setValue(18, new PointFloat3(0.25f, 0.45f, -0.5f));
            points.setValue(19, new PointFloat3(0.45f, 0.45f, -0.5f));

            points.setValue(20, new PointFloat3(-0.45f, -0.45f, 0.5f));
            points.setValue(21, new PointFloat3(-0.25f, -0.45f, 0.5f));
            points.setValue(22, new PointFloat3(-0.45f, 0.45f, 0.5f));
            points.setValue(23, new PointFloat3(-0.25f, 0.45f, 0.5f));

            points.setValue(24, new PointFloat3(-0.1f, -0.45f, 0.5f));
            points.setValue(25, new PointFloat3(0.1f, -0.45f, 0.5f));
            points.setValue(26, new PointFloat3(-0.1f, 0.45f, 0.5f));
            points.setValue(27, new PointFloat3(0.1f, 0.45f, 0.5f));

            points.setValue(28, new PointFloat3(0.25f, -0.45f, 0.5f));
            points.setValue(29, new PointFloat3(0.45f, -0.45f, 0.5f));
            points.setValue(30, new PointFloat3(0.25f, 0.45f, 0.5f));
            points.setValue(31, new PointFloat3(0.45f, 0.45f, 0.5f));

            points.setValue(32, new PointFloat3(-0.45f, -0.5f, 0.45f));
            points.setValue(33, new PointFloat3(-0.25f, -0.5f, 0.45f));
            points.setValue(34, new PointFloat3(-0.45f, -0.5f, -0.45f));
            points.setValue(35, new PointFloat3(-0.25f, -0.5f, -0.45f));

            points.setValue(36, new PointFloat3(-0.1f, -0.5f, 0.45f));
            points.setValue(37, new PointFloat3(0.1f, -0.5f, 0.45f));
            points.setValue(38, new PointFloat3(-0.1f, -0.5f, -0.45f));
            points.setValue(39, new PointFloat3(0.1f, -0.5f, -0.45f));

            points.setValue(40, new PointFloat3(0.25f, -0.5f, 0.45f));
            points.setValue(41, new PointFloat3(0.45f, -0.5f, 0.45f));
            points.setValue(42, new PointFloat3(0.25f, -0.5f, -0.45f));
            points.setValue(43, new PointFloat3(0.45f, -0.5f, -0.45f));

            points.setValue(44, new PointFloat3(-0.45f, 0.5f, 0.45f));
            points.setValue(45, new PointFloat3(-0.25f, 0.5f, 0.45f));
            points.setValue(46, new PointFloat3(-0.45f, 0.5f, -0.45f));
            points.setValue(47, new PointFloat3(-0.25f, 0.5f, -0.45f));

            points.setValue(48, new PointFloat3(-0.1f, 0.5f, 0.45f));
            points.setValue(49, new PointFloat3(0.1f, 0.5f, 0.45f));
            points.setValue(50, new PointFloat3(-0.1f, 0.5f, -0.45f));
            points.setValue(51, new PointFloat3(0.1f, 0.5f, -0.45f));

            points.setValue(52, new PointFloat3(0.25f, 0.5f, 0.45f));
            points.setValue(53, new PointFloat3(0.45f, 0.5f, 0.45f));
            points.setValue(54, new PointFloat3(0.25f, 0.5f, -0.45f));
            points.setValue(55, new PointFloat3(0.45f, 0.5f, -0.45f));

            // 104 indices for 26 quads: on each of the four side faces, four quads around the
            // grooves and two between them, plus the two end quads.
            quadIndices = new ArrayInt(new Dimensions(104));

            // Define vertex indices in polygon order.
            idx = 0;
            // The first four quads frame the +z face around the grooves; the next two fill the
            // gaps between grooves 20-23, 24-27 and 28-31.
            quadIndices.setValue(idx, 4);        idx++;
            quadIndices.setValue(idx, 5);        idx++;
            quadIndices.setValue(idx, 29);        idx++;
            quadIndices.setValue(idx, 20);        idx++;
            quadIndices.setValue(idx, 4);        idx++;
            quadIndices.setValue(idx, 20);        idx++;
            quadIndices.setValue(idx, 22);        idx++;
            quadIndices.setValue(idx, 6);        idx++;
            quadIndices.setValue(idx, 6);        idx++;
            quadIndices.setValue(idx, 22);        idx++;
            quadIndices.setValue(idx, 31);        idx++;
            quadIndices.setValue(idx, 7);        idx++;
            quadIndices.setValue(idx, 5);        idx++;
            quadIndices.setValue(idx, 7);        idx++;
            quadIndices.setValue(idx, 31);        idx++;
            quadIndices.setValue(idx, 29);        idx++;
            quadIndices.setValue(idx, 21);        idx++;
            quadIndices.setValue(idx, 24);        idx++;
            quadIndices.setValue(idx, 26);        idx++;
            quadIndices.setValue(idx, 23);        idx++;
            quadIndices.setValue(idx, 25);        idx++;
            quadIndices.setValue(idx, 28);        idx++;
            quadIndices.setValue(idx, 30);        idx++;
            quadIndices.setValue(idx, 27);        idx++;
            quadIndices.setValue(idx, 0);        idx++;
            quadIndices.setValue(idx, 2);        idx++;
            quadIndices.setValue(idx, 10);        idx++;
            quadIndices.setValue(idx, 8);        idx++;
            quadIndices.setValue(idx, 0);        idx++;
            quadIndices.setValue(idx, 8);        idx++;
            quadIndices.setValue(idx, 17);        idx++;
            quadIndices.setValue(idx, 1);        idx++;
            quadIndices.setValue(idx, 2);        idx++;
            quadIndices.setValue(idx, 3);        idx++;
            quadIndices.setValue(idx, 19);        idx++;
            quadIndices.setValue(idx, 10);        idx++;
            quadIndices.setValue(idx, 19);        idx++;
            quadIndices.setValue(idx, 3);        idx++;
            quadIndices.setValue(idx, 1);        idx++;
            quadIndices.setValue(idx, 17);        idx++;
            quadIndices.setValue(idx, 9);        idx++;
            quadIndices.setValue(idx, 11);        idx++;
            quadIndices.setValue(idx, 14);        idx++;
            quadIndices.setValue(idx, 12);        idx++;
            quadIndices.setValue(idx, 13);        idx++;
            quadIndices.setValue(idx, 15);        idx++;
            quadIndices.setValue(idx, 18);        idx++;
            quadIndices.setValue(idx, 16);        idx++;
            quadIndices.setValue(idx, 6);        idx++;
            quadIndices.setValue(idx, 7);        idx++;
            quadIndices.setValue(idx, 53);        idx++;
            quadIndices.setValue(idx, 44);        idx++;
            quadIndices.setValue(idx, 6);        idx++;
            quadIndices.setValue(idx, 44);        idx++;
            quadIndices.setValue(idx, 46);        idx++;
            quadIndices.setValue(idx, 2);        idx++;
            quadIndices.setValue(idx, 2);        idx++;
            quadIndices.setValue(idx, 46);        idx++;
            quadIndices.setValue(idx, 55);        idx++;
            quadIndices.setValue(idx, 3);        idx++;
            quadIndices.setValue(idx, 3);        idx++;
            quadIndices.setValue(idx, 55);        idx++;
            quadIndices.setValue(idx, 53);        idx++;
            quadIndices.setValue(idx, 7);        idx++;
            quadIndices.setValue(idx, 45);        idx++;
            quadIndices.setValue(idx, 48);        idx++;
            quadIndices.setValue(idx, 50);        idx++;
            quadIndices.setValue(idx, 47);        idx++;
            quadIndices.setValue(idx, 49);        idx++;
            quadIndices.setValue(idx, 52);        idx++;
            quadIndices.setValue(idx, 54);        idx++;
            quadIndices.setValue(idx, 51);        idx++;
            quadIndices.setValue(idx, 4);        idx++;
            quadIndices.setValue(idx, 32);        idx++;
            quadIndices.setValue(idx, 41);        idx++;
            quadIndices.setValue(idx, 5);        idx++;
            quadIndices.setValue(idx, 4);        idx++;
            quadIndices.setValue(idx, 0);        idx++;
            quadIndices.setValue(idx, 34);        idx++;
            quadIndices.setValue(idx, 32);        idx++;
            quadIndices.setValue(idx, 0);        idx++;
            quadIndices.setValue(idx, 1);        idx++;
            quadIndices.setValue(idx, 43);        idx++;
            quadIndices.setValue(idx, 34);        idx++;
            quadIndices.setValue(idx, 43);        idx++;
            quadIndices.setValue(idx, 1);        idx++;
            quadIndices.setValue(idx, 5);        idx++;
            quadIndices.setValue(idx, 41);        idx++;
            quadIndices.setValue(idx, 33);        idx++;
            quadIndices.setValue(idx, 35);        idx++;
            quadIndices.setValue(idx, 38);        idx++;
            quadIndices.setValue(idx, 36);        idx++;
            quadIndices.setValue(idx, 37);        idx++;
            quadIndices.setValue(idx, 39);        idx++;
            quadIndices.setValue(idx, 42);        idx++;
            quadIndices.setValue(idx, 40);        idx++;
            quadIndices.setValue(idx, 0);        idx++;
            quadIndices.setValue(idx, 4);        idx++;
            quadIndices.setValue(idx, 6);        idx++;
            quadIndices.setValue(idx, 2);        idx++;
            quadIndices.setValue(idx, 5);        idx++;
            quadIndices.setValue(idx, 1);        idx++;
            quadIndices.setValue(idx, 3);        idx++;
            quadIndices.setValue(idx, 7);

            // The block field gets two cell sets: the faces above and the groove quads below.
            UnstructuredField splitBoxField = new UnstructuredField(points);
            CellSetBase splitBoxCellSet = 
                new QuadrilateralCellSet(quadIndices);
            splitBoxField.addCellSet(splitBoxCellSet);

            // 48 indices for the 12 groove quads, three on each side face.
            quadIndices = new ArrayInt(new Dimensions(48));

            // Grooves

            // Define vertex indices in polygon order.
            idx = 0;
            quadIndices.setValue(idx, 8);        idx++;
            quadIndices.setValue(idx, 10);        idx++;
            quadIndices.setValue(idx, 11);        idx++;
            quadIndices.setValue(idx, 9);        idx++;
            quadIndices.setValue(idx, 12);        idx++;
            quadIndices.setValue(idx, 14);        idx++;
            quadIndices.setValue(idx, 15);        idx++;
            quadIndices.setValue(idx, 13);        idx++;
            quadIndices.setValue(idx, 16);        idx++;
            quadIndices.setValue(idx, 18);        idx++;
            quadIndices.setValue(idx, 19);        idx++;
            quadIndices.setValue(idx, 17);        idx++;
            quadIndices.setValue(idx, 20);        idx++;
            quadIndices.setValue(idx, 21);        idx++;
            quadIndices.setValue(idx, 23);        idx++;
            quadIndices.setValue(idx, 22);        idx++;
            quadIndices.setValue(idx, 24);        idx++;
            quadIndices.setValue(idx, 25);        idx++;
            quadIndices.setValue(idx, 27);        idx++;
            quadIndices.setValue(idx, 26);        idx++;
            quadIndices.setValue(idx, 28);        idx++;
            quadIndices.setValue(idx, 29);        idx++;
            quadIndices.setValue(idx, 31);        idx++;
            quadIndices.setValue(idx, 30);        idx++;
            quadIndices.setValue(idx, 32);        idx++;
            quadIndices.setValue(idx, 34);        idx++;
            quadIndices.setValue(idx, 35);        idx++;
            quadIndices.setValue(idx, 33);        idx++;
            quadIndices.setValue(idx, 36);        idx++;
            quadIndices.setValue(idx, 38);        idx++;
            quadIndices.setValue(idx, 39);        idx++;
            quadIndices.setValue(idx, 37);        idx++;
            quadIndices.setValue(idx, 40);        idx++;
            quadIndices.setValue(idx, 42);        idx++;
            quadIndices.setValue(idx, 43);        idx++;
            quadIndices.setValue(idx, 41);        idx++;
            quadIndices.setValue(idx, 44);        idx++;
            quadIndices.setValue(idx, 45);        idx++;
            quadIndices.setValue(idx, 47);        idx++;
            quadIndices.setValue(idx, 46);        idx++;
            quadIndices.setValue(idx, 48);        idx++;
            quadIndices.setValue(idx, 49);        idx++;
            quadIndices.setValue(idx, 51);        idx++;
            quadIndices.setValue(idx, 50);        idx++;
            quadIndices.setValue(idx, 52);        idx++;
            quadIndices.setValue(idx, 53);        idx++;
            quadIndices.setValue(idx, 55);        idx++;
            quadIndices.setValue(idx, 54);

            CellSetBase polygonCellSet =
                new QuadrilateralCellSet(quadIndices);
            splitBoxField.addCellSet(polygonCellSet);

            // One black color per groove quad, so the grooves show as dark strips.
            colors = new Color[12];

            colors[0] = java.awt.Color.black;
            colors[1] = java.awt.Color.black;
            colors[2] = java.awt.Color.black;
            colors[3] = java.awt.Color.black;
            colors[4] = java.awt.Color.black;
            colors[5] = java.awt.Color.black;
            colors[6] = java.awt.Color.black;
            colors[7] = java.awt.Color.black;
            colors[8] = java.awt.Color.black;
            colors[9] = java.awt.Color.black;
            colors[10] = java.awt.Color.black;
            colors[11] = java.awt.Color.black;

            faceColor = new DataArray(colors);
            faceColor.setTag(DataTagEnum.COLOR);
            polygonCellSet.addCellData(faceColor);

            GeometrySceneNode mapGeomNode;

            // Both end boxes wrap the same grooved field.
            mapGeomNode = new GeometrySceneNode(splitBoxField);
            minBoxGeomNode.addChild(mapGeomNode);
            mapGeomNode = new GeometrySceneNode(splitBoxField);
            minBoxMirrorNode.addChild(mapGeomNode);
            mapGeomNode = new GeometrySceneNode(splitBoxField);
            maxBoxGeomNode.addChild(mapGeomNode);
            mapGeomNode = new GeometrySceneNode(splitBoxField);
            maxBoxMirrorNode.addChild(mapGeomNode);
        }
        else if (appearance == ManipulatorAppearanceEnum.FANCY)
        {
            // Build the normals from the geometry
            normalGeneration.setValue(GenerateNormalsEnum.CELL);

            // Bevelled box with an arrow head, used for both arrows
            ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(132));

            // With ratioD at 0.05, edge is 0.45 and innerX is 0.4; innerX is the x where the body
            // starts to taper toward the front.
            final float edge = 0.5f - ratioD;
            final float innerX = 0.5f - 2.0f * ratioD;

            // Points 0-7 form an octagon at the back end, x = -0.5 (a square with 0.05 bevels);
            // points 8-15 repeat the same octagon at x = 0.4.
            points.setValue(0, new PointFloat3(-0.5f, -edge, -0.5f));
            points.setValue(1, new PointFloat3(-0.5f, edge, -0.5f));
            points.setValue(2, new PointFloat3(-0.5f, 0.5f, -edge));
            points.setValue(3, new PointFloat3(-0.5f, 0.5f, edge));
            points.setValue(4, new PointFloat3(-0.5f, edge, 0.5f));
            points.setValue(5, new PointFloat3(-0.5f, -edge, 0.5f));
            points.setValue(6, new PointFloat3(-0.5f, -0.5f, edge));
            points.setValue(7, new PointFloat3(-0.5f, -0.5f, -edge));

            points.setValue(8, new PointFloat3(innerX, -edge, -0.5f));
            points.setValue(9, new PointFloat3(innerX, edge, -0.5f));
            points.setValue(10, new PointFloat3(innerX, 0.5f, -edge));
            points.setValue(11, new PointFloat3(innerX, 0.5f, edge));
            points.setValue(12, new PointFloat3(innerX, edge, 0.5f));
            points.setValue(13, new PointFloat3(innerX, -edge, 0.5f));
            points.setValue(14, new PointFloat3(innerX, -0.5f, edge));
            points.setValue(15, new PointFloat3(innerX, -0.5f, -edge));

            // Points 16-19 form the square front face at x = 0.5, 0.45 from the axis, which the
            // body tapers down to.
            points.setValue(16, new PointFloat3(0.5f, -edge, -edge));
            points.setValue(17, new PointFloat3(0.5f, edge, -edge));
            points.setValue(18, new PointFloat3(0.5f, edge, edge));
            points.setValue(19, new PointFloat3(0.5f, -edge, edge));

            // Points 20-27 are the arrow head bases, one pair per face at x = -0.4, 0.2 either
            // side of the face center. Points 28-31 are the apexes at x = 0.3 on each face, so the
            // heads point toward +x.
            points.setValue(20, new PointFloat3(-0.4f, -0.2f, -0.5f));
            points.setValue(21, new PointFloat3(-0.4f, 0.2f, -0.5f));
            points.setValue(22, new PointFloat3(-0.4f, 0.5f, -0.2f));
            points.setValue(23, new PointFloat3(-0.4f, 0.5f, 0.2f));
            points.setValue(24, new PointFloat3(-0.4f, 0.2f, 0.5f));
            points.setValue(25, new PointFloat3(-0.4f, -0.2f, 0.5f));
            points.setValue(26, new PointFloat3(-0.4f, -0.5f, 0.2f));
            points.setValue(27, new PointFloat3(-0.4f, -0.5f, -0.2f));

            points.setValue(28, new PointFloat3(0.3f, 0.0f, -0.5f));
            points.setValue(29, new PointFloat3(0.3f, 0.5f, 0.0f));
            points.setValue(30, new PointFloat3(0.3f, 0.0f, 0.5f));
            points.setValue(31, new PointFloat3(0.3f, -0.5f, 0.0f));

            // Recessed arrow heads on each face
            float capInset = 0.1f;
            // The recessed head is shorter and sunk below the face: its base is at x = -0.3, its
            // apex at x = 0.1, and it lies 0.4 from the axis instead of 0.5.
            float tipRatio = 0.2f;
            float tipX = -0.4f + 0.5f * tipRatio;
            float tipSide = 0.2f - 0.433f * tipRatio;
            float capOffset = 0.5f - capInset;

            points.setValue(32, new PointFloat3(tipX, -tipSide, -capOffset));
            points.setValue(33, new PointFloat3(tipX, tipSide, -capOffset));
            points.setValue(34, new PointFloat3(tipX, capOffset, -tipSide));
            points.setValue(35, new PointFloat3(tipX, capOffset, tipSide));
            points.setValue(36, new PointFloat3(tipX, tipSide, capOffset));
            points.setValue(37, new PointFloat3(tipX, -tipSide, capOffset));
            points.setValue(38, new PointFloat3(tipX, -capOffset, tipSide));
            points.setValue(39, new PointFloat3(tipX, -capOffset, -tipSide));

            points.setValue(40, new PointFloat3(0.3f - tipRatio, 0.0f, -capOffset));
            points.setValue(41, new PointFloat3(0.3f - tipRatio, capOffset, 0.0f));
            points.setValue(42, new PointFloat3(0.3f - tipRatio, 0.0f, capOffset));
            points.setValue(43, new PointFloat3(0.3f - tipRatio, -capOffset, 0.0f));

            // 176 indices for 46 polygons and 47 offsets, the last of which is the total, 176.
            ArrayInt polygonPoints = new ArrayInt(new Dimensions(176));
            ArrayInt polygonOffsets = new ArrayInt(new Dimensions(47));

            int idx = 0;
            int pidx = 0;
            // Back end
            polygonOffsets.setValue(idx, pidx);                  idx++;
            // The back end is one octagon, with its vertices listed in the reverse order of points
            // 0-7.
            polygonPoints.setValue(pidx, 7);                     pidx++;
            polygonPoints.setValue(pidx, 6);                     pidx++;
            polygonPoints.setValue(pidx, 5);                     pidx++;
            polygonPoints.setValue(pidx, 4);                     pidx++;
            polygonPoints.setValue(pidx, 3);                     pidx++;
            polygonPoints.setValue(pidx, 2);                     pidx++;
            polygonPoints.setValue(pidx, 1);                     pidx++;
            polygonPoints.setValue(pidx, 0);                     pidx++;
            // Bevels
            polygonOffsets.setValue(idx, pidx);                  idx++;
            polygonPoints.setValue(pidx, 0);                     pidx++;
            polygonPoints.setValue(pidx, 8);                     pidx++;
            polygonPoints.setValue(pidx, 15);                    pidx++;
            polygonPoints.setValue(pidx, 7);                     pidx++;
            polygonOffsets.setValue(idx, pidx);                  idx++;
            polygonPoints.setValue(pidx, 2);                     pidx++;
            polygonPoints.setValue(pidx, 10);                    pidx++;
            polygonPoints.setValue(pidx, 9);                     pidx++;
            polygonPoints.setValue(pidx, 1);                     pidx++;
            polygonOffsets.setValue(idx, pidx);                  idx++;
            polygonPoints.setValue(pidx, 4);                     pidx++;
            polygonPoints.setValue(pidx, 12);                    pidx++;
            polygonPoints.setValue(pidx, 11);                    pidx++;
            polygonPoints.setValue(pidx, 3);                     pidx++;
            polygonOffsets.setValue(idx, pidx);                  idx++;
            polygonPoints.setValue(pidx, 6);                     pidx++;
            polygonPoints.setValue(pidx, 14);                    pidx++;
            polygonPoints.setValue(pidx, 13);                    pidx++;
            polygonPoints.setValue(pidx, 5);                     pidx++;
            // Front taper
            polygonOffsets.setValue(idx, pidx);                  idx++;
            // Four quads and four triangles taper the octagon at x = 0.4 down to the square front.
            polygonPoints.setValue(pidx, 16);                    pidx++;
            polygonPoints.setValue(pidx, 8);                     pidx++;
            polygonPoints.setValue(pidx, 9);                     pidx++;
            polygonPoints.setValue(pidx, 17);                    pidx++;
            polygonOffsets.setValue(idx, pidx);                  idx++;
            polygonPoints.setValue(pidx, 17);                    pidx++;
            polygonPoints.setValue(pidx, 10);                    pidx++;
            polygonPoints.setValue(pidx, 11);                    pidx++;
            polygonPoints.setValue(pidx, 18);                    pidx++;
            polygonOffsets.setValue(idx, pidx);                  idx++;
            polygonPoints.setValue(pidx, 18);                    pidx++;
            polygonPoints.setValue(pidx, 12);                    pidx++;
            polygonPoints.setValue(pidx, 13);                    pidx++;
            polygonPoints.setValue(pidx, 19);                    pidx++;
            polygonOffsets.setValue(idx, pidx);                  idx++;
            polygonPoints.setValue(pidx, 19);                    pidx++;
            polygonPoints.setValue(pidx, 14);                    pidx++;
            polygonPoints.setValue(pidx, 15);                    pidx++;
            polygonPoints.setValue(pidx, 16);                    pidx++;
            polygonOffsets.setValue(idx, pidx);                  idx++;
            polygonPoints.setValue(pidx, 16);                    pidx++;
            polygonPoints.setValue(pidx, 15);                    pidx++;
            polygonPoints.setValue(pidx, 8);                     pidx++;
            polygonOffsets.setValue(idx, pidx);                  idx++;
            polygonPoints.setValue(pidx, 17);                    pidx++;
            polygonPoints.setValue(pidx, 9);                     pidx++;
            polygonPoints.setValue(pidx, 10);                    pidx++;
            polygonOffsets.setValue(idx, pidx);                  idx++;
            polygonPoints.setValue(pidx, 18);                    pidx++;
            polygonPoints.setValue(pidx, 11);                    pidx++;
            polygonPoints.setValue(pidx, 12);                    pidx++;
            polygonOffsets.setValue(idx, pidx);                  idx++;
            polygonPoints.setValue(pidx, 19);                    pidx++;
            polygonPoints.setValue(pidx, 13);                    pidx++;
            polygonPoints.setValue(pidx, 14);                    pidx++;
            // Front end
            polygonOffsets.setValue(idx, pidx);                  idx++;
            polygonPoints.setValue(pidx, 16);                    pidx++;
            polygonPoints.setValue(pidx, 17);                    pidx++;
            polygonPoints.setValue(pidx, 18);                    pidx++;
            polygonPoints.setValue(pidx, 19);                    pidx++;
            // Faces around the arrow heads
            polygonOffsets.setValue(idx, pidx);                  idx++;
            // Each side face is tiled by three quads and one triangle that leave the arrow head
            // outline open; for the -z face the outline is 20, 21 and apex 28.
            polygonPoints.setValue(pidx, 0);                     pidx++;
            polygonPoints.setValue(pidx, 1);                     pidx++;
            polygonPoints.setValue(pidx, 21);                    pidx++;
            polygonPoints.setValue(pidx, 20);                    pidx++;
            polygonOffsets.setValue(idx, pidx);                  idx++;
            polygonPoints.setValue(pidx, 0);                     pidx++;
            polygonPoints.setValue(pidx, 20);                    pidx++;
            polygonPoints.setValue(pidx, 28);                    pidx++;
            polygonPoints.setValue(pidx, 8);                     pidx++;
            polygonOffsets.setValue(idx, pidx);                  idx++;
            polygonPoints.setValue(pidx, 8);                     pidx++;
            polygonPoints.setValue(pidx, 28);                    pidx++;
            polygonPoints.setValue(pidx, 9);                     pidx++;
            polygonOffsets.setValue(idx, pidx);                  idx++;
            polygonPoints.setValue(pidx, 1);                     pidx++;
            polygonPoints.setValue(pidx, 9);                     pidx++;
            polygonPoints.setValue(pidx, 28);                    pidx++;
            polygonPoints.setValue(pidx, 21);                    pidx++;
            polygonOffsets.setValue(idx, pidx);                  idx++;
            polygonPoints.setValue(pidx, 2);                     pidx++;
            polygonPoints.setValue(pidx, 3);                     pidx++;
            polygonPoints.setValue(pidx, 23);                    pidx++;
            polygonPoints.setValue(pidx, 22);                    pidx++;
            polygonOffsets.setValue(idx, pidx);                  idx++;
            polygonPoints.setValue(pidx, 2);                     pidx++;
            polygonPoints.setValue(pidx, 22);                    pidx++;
            polygonPoints.setValue(pidx, 29);                    pidx++;
            polygonPoints.setValue(pidx, 10);                    pidx++;
            polygonOffsets.setValue(idx, pidx);                  idx++;
            polygonPoints.setValue(pidx, 10);                    pidx++;
            polygonPoints.setValue(pidx, 29);                    pidx++;
            polygonPoints.setValue(pidx, 11);                    pidx++;
            polygonOffsets.setValue(idx, pidx);                  idx++;
            polygonPoints.setValue(pidx, 3);                     pidx++;
            polygonPoints.setValue(pidx, 11);                    pidx++;
            polygonPoints.setValue(pidx, 29);                    pidx++;
            polygonPoints.setValue(pidx, 23);                    pidx++;
            polygonOffsets.setValue(idx, pidx);                  idx++;
            polygonPoints.setValue(pidx, 4);                     pidx++;
            polygonPoints.setValue(pidx, 5);                     pidx++;
            polygonPoints.setValue(pidx, 25);                    pidx++;
            polygonPoints.setValue(pidx, 24);                    pidx++;
            polygonOffsets.setValue(idx, pidx);                  idx++;
            polygonPoints.setValue(pidx, 4);                     pidx++;
            polygonPoints.setValue(pidx, 24);                    pidx++;
            polygonPoints.setValue(pidx, 30);                    pidx++;
            polygonPoints.setValue(pidx, 12);                    pidx++;
            polygonOffsets.setValue(idx, pidx);                  idx++;
            polygonPoints.setValue(pidx, 12);                    pidx++;
            polygonPoints.setValue(pidx, 30);                    pidx++;
            polygonPoints.setValue(pidx, 13);                    pidx++;
            polygonOffsets.setValue(idx, pidx);                  idx++;
            polygonPoints.setValue(pidx, 5);                     pidx++;
            polygonPoints.setValue(pidx, 13);                    pidx++;
            polygonPoints.setValue(pidx, 30);                    pidx++;
            polygonPoints.setValue(pidx, 25);                    pidx++;
            polygonOffsets.setValue(idx, pidx);                  idx++;
            polygonPoints.setValue(pidx, 6);                     pidx++;
            polygonPoints.setValue(pidx, 7);                     pidx++;
            polygonPoints.setValue(pidx, 27);                    pidx++;
            polygonPoints.setValue(pidx, 26);                    pidx++;
            polygonOffsets.setValue(idx, pidx);                  idx++;
            polygonPoints.setValue(pidx, 6);                     pidx++;
            polygonPoints.setValue(pidx, 26);                    pidx++;
            polygonPoints.setValue(pidx, 31);                    pidx++;
            polygonPoints.setValue(pidx, 14);                    pidx++;
            polygonOffsets.setValue(idx, pidx);                  idx++;
            polygonPoints.setValue(pidx, 14);                    pidx++;
            polygonPoints.setValue(pidx, 31);                    pidx++;
            polygonPoints.setValue(pidx, 15);                    pidx++;
            polygonOffsets.setValue(idx, pidx);                  idx++;
            polygonPoints.setValue(pidx, 7);                     pidx++;
            polygonPoints.setValue(pidx, 15);                    pidx++;
            polygonPoints.setValue(pidx, 31);                    pidx++;
            polygonPoints.setValue(pidx, 27);                    pidx++;
            // Arrow head caps
            polygonOffsets.setValue(idx, pidx);                  idx++;
            // Sunken triangular caps of the four arrow heads.
            polygonPoints.setValue(pidx, 32);                    pidx++;
            polygonPoints.setValue(pidx, 33);                    pidx++;
            polygonPoints.setValue(pidx, 40);                    pidx++;
            polygonOffsets.setValue(idx, pidx);                  idx++;
            polygonPoints.setValue(pidx, 34);                    pidx++;
            polygonPoints.setValue(pidx, 35);                    pidx++;
            polygonPoints.setValue(pidx, 41);                    pidx++;
            polygonOffsets.setValue(idx, pidx);                  idx++;
            polygonPoints.setValue(pidx, 36);                    pidx++;
            polygonPoints.setValue(pidx, 37);                    pidx++;
            polygonPoints.setValue(pidx, 42);                    pidx++;
            polygonOffsets.setValue(idx, pidx);                  idx++;
            polygonPoints.setValue(pidx, 38);                    pidx++;
            polygonPoints.setValue(pidx, 39);                    pidx++;
            polygonPoints.setValue(pidx, 43);                    pidx++;
            // Arrow head walls
            polygonOffsets.setValue(idx, pidx);                  idx++;
            // Three walls per head join the face outline to its sunken cap.
            polygonPoints.setValue(pidx, 20);                    pidx++;
            polygonPoints.setValue(pidx, 21);                    pidx++;
            polygonPoints.setValue(pidx, 33);                    pidx++;
            polygonPoints.setValue(pidx, 32);                    pidx++;
            polygonOffsets.setValue(idx, pidx);                  idx++;
            polygonPoints.setValue(pidx, 21);                    pidx++;
            polygonPoints.setValue(pidx, 28);                    pidx++;
            polygonPoints.setValue(pidx, 40);                    pidx++;
            polygonPoints.setValue(pidx, 33);                    pidx++;
            polygonOffsets.setValue(idx, pidx);                  idx++;
            polygonPoints.setValue(pidx, 28);                    pidx++;
            polygonPoints.setValue(pidx, 20);                    pidx++;
            polygonPoints.setValue(pidx, 32);                    pidx++;
            polygonPoints.setValue(pidx, 40);                    pidx++;
            polygonOffsets.setValue(idx, pidx);                  idx++;
            polygonPoints.setValue(pidx, 22);                    pidx++;
            polygonPoints.setValue(pidx, 23);                    pidx++;
            polygonPoints.setValue(pidx, 35);                    pidx++;
            polygonPoints.setValue(pidx, 34);                    pidx++;
            polygonOffsets.setValue(idx, pidx);                  idx++;
            polygonPoints.setValue(pidx, 23);                    pidx++;
            polygonPoints.setValue(pidx, 29);                    pidx++;
            polygonPoints.setValue(pidx, 41);                    pidx++;
            polygonPoints.setValue(pidx, 35);                    pidx++;
            polygonOffsets.setValue(idx, pidx);                  idx++;
            polygonPoints.setValue(pidx, 29);                    pidx++;
            polygonPoints.setValue(pidx, 22);                    pidx++;
            polygonPoints.setValue(pidx, 34);                    pidx++;
            polygonPoints.setValue(pidx, 41);                    pidx++;
            polygonOffsets.setValue(idx, pidx);                  idx++;
            polygonPoints.setValue(pidx, 24);                    pidx++;
            polygonPoints.setValue(pidx, 25);                    pidx++;
            polygonPoints.setValue(pidx, 37);                    pidx++;
            polygonPoints.setValue(pidx, 36);                    pidx++;
            polygonOffsets.setValue(idx, pidx);                  idx++;
            polygonPoints.setValue(pidx, 25);                    pidx++;
            polygonPoints.setValue(pidx, 30);                    pidx++;
            polygonPoints.setValue(pidx, 42);                    pidx++;
            polygonPoints.setValue(pidx, 37);                    pidx++;
            polygonOffsets.setValue(idx, pidx);                  idx++;
            polygonPoints.setValue(pidx, 30);                    pidx++;
            polygonPoints.setValue(pidx, 24);                    pidx++;
            polygonPoints.setValue(pidx, 36);                    pidx++;
            polygonPoints.setValue(pidx, 42);                    pidx++;
            polygonOffsets.setValue(idx, pidx);                  idx++;
            polygonPoints.setValue(pidx, 26);                    pidx++;
            polygonPoints.setValue(pidx, 27);                    pidx++;
            polygonPoints.setValue(pidx, 39);                    pidx++;
            polygonPoints.setValue(pidx, 38);                    pidx++;
            polygonOffsets.setValue(idx, pidx);                  idx++;
            polygonPoints.setValue(pidx, 27);                    pidx++;
            polygonPoints.setValue(pidx, 31);                    pidx++;
            polygonPoints.setValue(pidx, 43);                    pidx++;
            polygonPoints.setValue(pidx, 39);                    pidx++;
            polygonOffsets.setValue(idx, pidx);                  idx++;
            polygonPoints.setValue(pidx, 31);                    pidx++;
            polygonPoints.setValue(pidx, 26);                    pidx++;
            polygonPoints.setValue(pidx, 38);                    pidx++;
            polygonPoints.setValue(pidx, 43);                    pidx++;
            // The closing offset, 176, marks the end of the last polygon.
            polygonOffsets.setValue(idx, pidx);

            UnstructuredField fancyBoxField = new UnstructuredField(points);
            CellSetBase fancyBoxCellSet = 
                new ConvexPolygonCellSet(polygonPoints,polygonOffsets);
            fancyBoxField.addCellSet(fancyBoxCellSet);

            // Both arrows have the same geometry; the left arrow is
            // mirrored so that the head points the other way.
            Matrix4x4 matrix = new Matrix4x4();

            // In this appearance the left arrow gets the turned matrix, because the fancy heads
            // point toward +x and the unturned right arrow already points outward.
            matrix.setValue(0, 0, -1);
            matrix.setValue(2, 2, -1);

            // Set up the scaling vector that equalizes all parts
            Matrix4x4 arrowScale = Matrix4x4.createScale(
                ratioC*unitValue,
                sizeStepC*unitValue,
                sizeStepC*unitValue);
            rightArrowMatrixAttr.setMatrix(arrowScale);
            matrix.premultiply(arrowScale);
            leftArrowMatrixAttr.setMatrix(matrix);

            GeometrySceneNode mapGeomNode;
            mapGeomNode = new GeometrySceneNode(fancyBoxField);
            leftArrowGeomNode.addChild(mapGeomNode);
            mapGeomNode = new GeometrySceneNode(fancyBoxField);
            leftArrowMirrorNode.addChild(mapGeomNode);
            mapGeomNode = new GeometrySceneNode(fancyBoxField);
            rightArrowGeomNode.addChild(mapGeomNode);
            mapGeomNode = new GeometrySceneNode(fancyBoxField);
            rightArrowMirrorNode.addChild(mapGeomNode);

            // Bevelled box for the bars and the movable box
            ArrayPointFloat3 flatPoints = new ArrayPointFloat3(new Dimensions(16));

            // Bevelled block for the bars and the box: an octagon at x = -0.5 (points 0-7) and one
            // at x = 0.5 (points 8-15), bevelled by ratioD.
            flatPoints.setValue(0, new PointFloat3(-0.5f, -0.5f, -0.5f + ratioD));
            flatPoints.setValue(1, new PointFloat3(-0.5f, -0.5f + ratioD, -0.5f));
            flatPoints.setValue(2, new PointFloat3(-0.5f, 0.5f - ratioD, -0.5f));
            flatPoints.setValue(3, new PointFloat3(-0.5f, 0.5f, -0.5f + ratioD));
            flatPoints.setValue(4, new PointFloat3(-0.5f, 0.5f, 0.5f - ratioD));
            flatPoints.setValue(5, new PointFloat3(-0.5f, 0.5f - ratioD, 0.5f));
            flatPoints.setValue(6, new PointFloat3(-0.5f, -0.5f + ratioD, 0.5f));
            flatPoints.setValue(7, new PointFloat3(-0.5f, -0.5f, 0.5f - ratioD));

            flatPoints.setValue(8, new PointFloat3(0.5f, -0.5f, -0.5f + ratioD));
            flatPoints.setValue(9, new PointFloat3(0.5f, -0.5f + ratioD, -0.5f));
            flatPoints.setValue(10, new PointFloat3(0.5f, 0.5f - ratioD, -0.5f));
            flatPoints.setValue(11, new PointFloat3(0.5f, 0.5f, -0.5f + ratioD));
            flatPoints.setValue(12, new PointFloat3(0.5f, 0.5f, 0.5f - ratioD));
            flatPoints.setValue(13, new PointFloat3(0.5f, 0.5f - ratioD, 0.5f));
            flatPoints.setValue(14, new PointFloat3(0.5f, -0.5f + ratioD, 0.5f));
            flatPoints.setValue(15, new PointFloat3(0.5f, -0.5f, 0.5f - ratioD));

            // 56 indices for 14 quads: three quads close each octagonal end and eight form the
            // sides.
            polygonPoints = new ArrayInt(new Dimensions(56));

            // Define vertex indices in polygon order.
            polygonPoints.setValue(0, 0);
            polygonPoints.setValue(1, 7);
            polygonPoints.setValue(2, 6);
            polygonPoints.setValue(3, 1);

            polygonPoints.setValue(4, 1);
            polygonPoints.setValue(5, 6);
            polygonPoints.setValue(6, 5);
            polygonPoints.setValue(7, 2);

            polygonPoints.setValue(8, 2);
            polygonPoints.setValue(9, 5);
            polygonPoints.setValue(10, 4);
            polygonPoints.setValue(11, 3);

            polygonPoints.setValue(12, 8);
            polygonPoints.setValue(13, 9);
            polygonPoints.setValue(14, 14);
            polygonPoints.setValue(15, 15);

            polygonPoints.setValue(16, 9);
            polygonPoints.setValue(17, 10);
            polygonPoints.setValue(18, 13);
            polygonPoints.setValue(19, 14);

            polygonPoints.setValue(20, 10);
            polygonPoints.setValue(21, 11);
            polygonPoints.setValue(22, 12);
            polygonPoints.setValue(23, 13);

            polygonPoints.setValue(24, 0);
            polygonPoints.setValue(25, 1);
            polygonPoints.setValue(26, 9);
            polygonPoints.setValue(27, 8);

            polygonPoints.setValue(28, 1);
            polygonPoints.setValue(29, 2);
            polygonPoints.setValue(30, 10);
            polygonPoints.setValue(31, 9);

            polygonPoints.setValue(32, 2);
            polygonPoints.setValue(33, 3);
            polygonPoints.setValue(34, 11);
            polygonPoints.setValue(35, 10);

            polygonPoints.setValue(36, 3);
            polygonPoints.setValue(37, 4);
            polygonPoints.setValue(38, 12);
            polygonPoints.setValue(39, 11);

            polygonPoints.setValue(40, 4);
            polygonPoints.setValue(41, 5);
            polygonPoints.setValue(42, 13);
            polygonPoints.setValue(43, 12);

            polygonPoints.setValue(44, 5);
            polygonPoints.setValue(45, 6);
            polygonPoints.setValue(46, 14);
            polygonPoints.setValue(47, 13);

            polygonPoints.setValue(48, 6);
            polygonPoints.setValue(49, 7);
            polygonPoints.setValue(50, 15);
            polygonPoints.setValue(51, 14);

            polygonPoints.setValue(52, 7);
            polygonPoints.setValue(53, 0);
            polygonPoints.setValue(54, 8);
            polygonPoints.setValue(55, 15);
        
            QuadrilateralCellSet quadCellSet =
                new QuadrilateralCellSet(polygonPoints);
            UnstructuredField quadField = new UnstructuredField(flatPoints);
            quadField.addCellSet(quadCellSet);

            GeometrySceneNode geomNode;
            GeometrySceneNode mirrorNode;
            // The bars and the box share this bevelled field through separate nodes.
            geomNode = new GeometrySceneNode(quadField);
            barGeomNode.addChild(geomNode);
            geomNode = new GeometrySceneNode(quadField);
            lowerBarGeomNode.addChild(geomNode);
            geomNode = new GeometrySceneNode(quadField);
            upperBarGeomNode.addChild(geomNode);
            mirrorNode = new GeometrySceneNode(quadField);
            barMirrorNode.addChild(mirrorNode);
            mirrorNode = new GeometrySceneNode(quadField);
            lowerBarMirrorNode.addChild(mirrorNode);
            mirrorNode = new GeometrySceneNode(quadField);
            upperBarMirrorNode.addChild(mirrorNode);
            geomNode = new GeometrySceneNode(quadField);
            boxGeomNode.addChild(geomNode);
            mirrorNode = new GeometrySceneNode(quadField);
            boxMirrorNode.addChild(mirrorNode);

            // Ridged box for the min and max boxes
            ArrayPointFloat3 planePoints =
                new ArrayPointFloat3(new Dimensions(3,88));
            for (idx = 0; idx < 264; idx++)
            {
                planePoints.setValue(idx, new PointFloat3());
            }

            // The ridges are laid out in sevenths of the face width.
            final float lineStep = 1/7.0f;

            int face;

            // Build the four side faces; the odd faces swap the second
            // and third coordinates.
            for (face = 0; face < 4; face++)
            {
                // Coordinate 0 runs along the bar on every face. Faces 0 and 2 vary coordinate 1
                // and sit at z = 0.5; faces 1 and 3 vary coordinate 2 and sit at y = 0.5.
                int nidz = 0;
                int nidy,nidx;

                if (face == 0 || face == 2)
                {
                    nidy = 1;
                    nidx = 2;
                }
                else
                {
                    nidy = 2;
                    nidx = 1;
                }

                // Face corners
                planePoints.getValue(22*face+ 0).setValue(nidz, -0.5f);
                planePoints.getValue(22*face+ 0).setValue(nidy, -edge);
                planePoints.getValue(22*face+ 0).setValue(nidx, 0.5f);

                planePoints.getValue(22*face+ 1).setValue(nidz, 0.5f);
                planePoints.getValue(22*face+ 1).setValue(nidy, -edge);
                planePoints.getValue(22*face+ 1).setValue(nidx, 0.5f);

                planePoints.getValue(22*face+ 2).setValue(nidz, -0.5f);
                planePoints.getValue(22*face+ 2).setValue(nidy, edge);
                planePoints.getValue(22*face+ 2).setValue(nidx, 0.5f);

                planePoints.getValue(22*face+ 3).setValue(nidz, 0.5f);
                planePoints.getValue(22*face+ 3).setValue(nidy, edge);
                planePoints.getValue(22*face+ 3).setValue(nidx, 0.5f);

                // Ridge outlines
                planePoints.getValue(22*face+ 4).setValue(nidz, -(0.5f-lineStep));
                planePoints.getValue(22*face+ 4).setValue(nidy, -(edge-lineStep));
                planePoints.getValue(22*face+ 4).setValue(nidx, 0.5f);

                planePoints.getValue(22*face+ 5).setValue(nidz, -(0.5f-2*lineStep));
                planePoints.getValue(22*face+ 5).setValue(nidy, -(edge-lineStep));
                planePoints.getValue(22*face+ 5).setValue(nidx, 0.5f);

                planePoints.getValue(22*face+ 6).setValue(nidz, -(0.5f-3*lineStep));
                planePoints.getValue(22*face+ 6).setValue(nidy, -(edge-lineStep));
                planePoints.getValue(22*face+ 6).setValue(nidx, 0.5f);

                planePoints.getValue(22*face+ 7).setValue(nidz, 0.5f-3*lineStep);
                planePoints.getValue(22*face+ 7).setValue(nidy, -(edge-lineStep));
                planePoints.getValue(22*face+ 7).setValue(nidx, 0.5f);

                planePoints.getValue(22*face+ 8).setValue(nidz, 0.5f-2*lineStep);
                planePoints.getValue(22*face+ 8).setValue(nidy, -(edge-lineStep));
                planePoints.getValue(22*face+ 8).setValue(nidx, 0.5f);

                planePoints.getValue(22*face+ 9).setValue(nidz, 0.5f-lineStep);
                planePoints.getValue(22*face+ 9).setValue(nidy, -(edge-lineStep));
                planePoints.getValue(22*face+ 9).setValue(nidx, 0.5f);

                planePoints.getValue(22*face+10).setValue(nidz, -(0.5f-lineStep));
                planePoints.getValue(22*face+10).setValue(nidy, edge-lineStep);
                planePoints.getValue(22*face+10).setValue(nidx, 0.5f);

                planePoints.getValue(22*face+11).setValue(nidz, -(0.5f-2*lineStep));
                planePoints.getValue(22*face+11).setValue(nidy, edge-lineStep);
                planePoints.getValue(22*face+11).setValue(nidx, 0.5f);

                planePoints.getValue(22*face+12).setValue(nidz, -(0.5f-3*lineStep));
                planePoints.getValue(22*face+12).setValue(nidy, edge-lineStep);
                planePoints.getValue(22*face+12).setValue(nidx, 0.5f);

                planePoints.getValue(22*face+13).setValue(nidz, 0.5f-3*lineStep);
                planePoints.getValue(22*face+13).setValue(nidy, edge-lineStep);
                planePoints.getValue(22*face+13).setValue(nidx, 0.5f);

                planePoints.getValue(22*face+14).setValue(nidz, 0.5f-2*lineStep);
                planePoints.getValue(22*face+14).setValue(nidy, edge-lineStep);
                planePoints.getValue(22*face+14).setValue(nidx, 0.5f);

                planePoints.getValue(22*face+15).setValue(nidz, 0.5f-lineStep);
                planePoints.getValue(22*face+15).setValue(nidy, edge-lineStep);
                planePoints.getValue(22*face+15).setValue(nidx, 0.5f);

                // Recessed ridge points
                planePoints.getValue(22*face+16).setValue(nidz, -(0.5f-1.5f*lineStep));
                planePoints.getValue(22*face+16).setValue(nidy, -(edge-1.5f*lineStep));
                planePoints.getValue(22*face+16).setValue(nidx, 0.5f-0.25f*lineStep);

                planePoints.getValue(22*face+17).setValue(nidz, 0.f);
                planePoints.getValue(22*face+17).setValue(nidy, -(edge-1.5f*lineStep));
                planePoints.getValue(22*face+17).setValue(nidx, 0.5f-0.25f*lineStep);

                planePoints.getValue(22*face+18).setValue(nidz, 0.5f-1.5f*lineStep);
                planePoints.getValue(22*face+18).setValue(nidy, -(edge-1.5f*lineStep));
                planePoints.getValue(22*face+18).setValue(nidx, 0.5f-0.25f*lineStep);

                planePoints.getValue(22*face+19).setValue(nidz, -(0.5f-1.5f*lineStep));
                planePoints.getValue(22*face+19).setValue(nidy, edge-1.5f*lineStep);
                planePoints.getValue(22*face+19).setValue(nidx, 0.5f-0.25f*lineStep);

                planePoints.getValue(22*face+20).setValue(nidz, 0.f);
                planePoints.getValue(22*face+20).setValue(nidy, edge-1.5f*lineStep);
                planePoints.getValue(22*face+20).setValue(nidx, 0.5f-0.25f*lineStep);

                planePoints.getValue(22*face+21).setValue(nidz, 0.5f-1.5f*lineStep);
                planePoints.getValue(22*face+21).setValue(nidy, edge-1.5f*lineStep);
                planePoints.getValue(22*face+21).setValue(nidx, 0.5f-0.25f*lineStep);
                // Negating that coordinate for all 22 points moves face 1 to y = -0.5 and face 2
                // to z = -0.5.
                if (face == 1)
                {
                    // Mirror the face in Y
                    for (int fidx = 0; fidx < 22; fidx++)
                    {
                        planePoints.getValue(22*face+fidx).setValue(
                            1,-planePoints.getValue(22*face+fidx).getValue(1));
                    }
                }
                else if (face == 2)
                {
                    // Mirror the face in Z
                    for (int fidx = 0; fidx < 22; fidx++)
                    {
                        planePoints.getValue(22*face+fidx).setValue(
                            2,-planePoints.getValue(22*face+fidx).getValue(2));
                    }
                }
            }

            // 516 indices: 114 per face for 38 triangles on each of the four faces, then 60
            // indices for 20 triangles that close the bevels and ends.
            ArrayInt tricellPointIndices = new ArrayInt(new Dimensions(516));

            // Triangles for each of the four side faces
            for (face = 0; face < 4; face++)
            {
                // Triangles index into each face's 22-point block, so the same pattern serves all
                // four faces.
                tricellPointIndices.setValue(114*face+  0, 22*face+0);
                tricellPointIndices.setValue(114*face+  1, 22*face+1);
                tricellPointIndices.setValue(114*face+  2, 22*face+7);
                tricellPointIndices.setValue(114*face+  3, 22*face+0);
                tricellPointIndices.setValue(114*face+  4, 22*face+7);
                tricellPointIndices.setValue(114*face+  5, 22*face+6);
                tricellPointIndices.setValue(114*face+  6, 22*face+0);
                tricellPointIndices.setValue(114*face+  7, 22*face+6);
                tricellPointIndices.setValue(114*face+  8, 22*face+5);
                tricellPointIndices.setValue(114*face+  9, 22*face+0);
                tricellPointIndices.setValue(114*face+ 10, 22*face+5);
                tricellPointIndices.setValue(114*face+ 11, 22*face+4);
                tricellPointIndices.setValue(114*face+ 12, 22*face+0);
                tricellPointIndices.setValue(114*face+ 13, 22*face+4);
                tricellPointIndices.setValue(114*face+ 14, 22*face+10);
                tricellPointIndices.setValue(114*face+ 15, 22*face+0);
                tricellPointIndices.setValue(114*face+ 16, 22*face+10);
                tricellPointIndices.setValue(114*face+ 17, 22*face+2);
                tricellPointIndices.setValue(114*face+ 18, 22*face+1);
                tricellPointIndices.setValue(114*face+ 19, 22*face+8);
                tricellPointIndices.setValue(114*face+ 20, 22*face+7);
                tricellPointIndices.setValue(114*face+ 21, 22*face+1);
                tricellPointIndices.setValue(114*face+ 22, 22*face+9);
                tricellPointIndices.setValue(114*face+ 23, 22*face+8);
                tricellPointIndices.setValue(114*face+ 24, 22*face+1);
                tricellPointIndices.setValue(114*face+ 25, 22*face+15);
                tricellPointIndices.setValue(114*face+ 26, 22*face+9);
                tricellPointIndices.setValue(114*face+ 27, 22*face+1);
                tricellPointIndices.setValue(114*face+ 28, 22*face+3);
                tricellPointIndices.setValue(114*face+ 29, 22*face+15);
                tricellPointIndices.setValue(114*face+ 30, 22*face+2);
                tricellPointIndices.setValue(114*face+ 31, 22*face+10);
                tricellPointIndices.setValue(114*face+ 32, 22*face+11);
                tricellPointIndices.setValue(114*face+ 33, 22*face+2);
                tricellPointIndices.setValue(114*face+ 34, 22*face+11);
                tricellPointIndices.setValue(114*face+ 35, 22*face+12);
                tricellPointIndices.setValue(114*face+ 36, 22*face+2);
                tricellPointIndices.setValue(114*face+ 37, 22*face+12);
                tricellPointIndices.setValue(114*face+ 38, 22*face+13);
                tricellPointIndices.setValue(114*face+ 39, 22*face+2);
                tricellPointIndices.setValue(114*face+ 40, 22*face+13);
                tricellPointIndices.setValue(114*face+ 41, 22*face+3);
                tricellPointIndices.setValue(114*face+ 42, 22*face+3);
                tricellPointIndices.setValue(114*face+ 43, 22*face+13);
                tricellPointIndices.setValue(114*face+ 44, 22*face+14);
                tricellPointIndices.setValue(114*face+ 45, 22*face+3);
                tricellPointIndices.setValue(114*face+ 46, 22*face+14);
                tricellPointIndices.setValue(114*face+ 47, 22*face+15);
                tricellPointIndices.setValue(114*face+ 48, 22*face+5);
                tricellPointIndices.setValue(114*face+ 49, 22*face+6);
                tricellPointIndices.setValue(114*face+ 50, 22*face+12);
                tricellPointIndices.setValue(114*face+ 51, 22*face+5);
                tricellPointIndices.setValue(114*face+ 52, 22*face+12);
                tricellPointIndices.setValue(114*face+ 53, 22*face+11);
                tricellPointIndices.setValue(114*face+ 54, 22*face+7);
                tricellPointIndices.setValue(114*face+ 55, 22*face+8);
                tricellPointIndices.setValue(114*face+ 56, 22*face+14);
                tricellPointIndices.setValue(114*face+ 57, 22*face+7);
                tricellPointIndices.setValue(114*face+ 58, 22*face+14);
                tricellPointIndices.setValue(114*face+ 59, 22*face+13);
                // These triangles connect the outline points to the sunken points 16-21, forming
                // the ridges.
                tricellPointIndices.setValue(114*face+ 60, 22*face+4);
                tricellPointIndices.setValue(114*face+ 61, 22*face+5);
                tricellPointIndices.setValue(114*face+ 62, 22*face+16);
                tricellPointIndices.setValue(114*face+ 63, 22*face+5);
                tricellPointIndices.setValue(114*face+ 64, 22*face+19);
                tricellPointIndices.setValue(114*face+ 65, 22*face+16);
                tricellPointIndices.setValue(114*face+ 66, 22*face+5);
                tricellPointIndices.setValue(114*face+ 67, 22*face+11);
                tricellPointIndices.setValue(114*face+ 68, 22*face+19);
                tricellPointIndices.setValue(114*face+ 69, 22*face+19);
                tricellPointIndices.setValue(114*face+ 70, 22*face+11);
                tricellPointIndices.setValue(114*face+ 71, 22*face+10);
                tricellPointIndices.setValue(114*face+ 72, 22*face+4);
                tricellPointIndices.setValue(114*face+ 73, 22*face+19);
                tricellPointIndices.setValue(114*face+ 74, 22*face+10);
                tricellPointIndices.setValue(114*face+ 75, 22*face+4);
                tricellPointIndices.setValue(114*face+ 76, 22*face+16);
                tricellPointIndices.setValue(114*face+ 77, 22*face+19);
                tricellPointIndices.setValue(114*face+ 78, 22*face+6);
                tricellPointIndices.setValue(114*face+ 79, 22*face+7);
                tricellPointIndices.setValue(114*face+ 80, 22*face+17);
                tricellPointIndices.setValue(114*face+ 81, 22*face+7);
                tricellPointIndices.setValue(114*face+ 82, 22*face+20);
                tricellPointIndices.setValue(114*face+ 83, 22*face+17);
                tricellPointIndices.setValue(114*face+ 84, 22*face+7);
                tricellPointIndices.setValue(114*face+ 85, 22*face+13);
                tricellPointIndices.setValue(114*face+ 86, 22*face+20);
                tricellPointIndices.setValue(114*face+ 87, 22*face+20);
                tricellPointIndices.setValue(114*face+ 88, 22*face+13);
                tricellPointIndices.setValue(114*face+ 89, 22*face+12);
                tricellPointIndices.setValue(114*face+ 90, 22*face+6);
                tricellPointIndices.setValue(114*face+ 91, 22*face+20);
                tricellPointIndices.setValue(114*face+ 92, 22*face+12);
                tricellPointIndices.setValue(114*face+ 93, 22*face+6);
                tricellPointIndices.setValue(114*face+ 94, 22*face+17);
                tricellPointIndices.setValue(114*face+ 95, 22*face+20);
                tricellPointIndices.setValue(114*face+ 96, 22*face+8);
                tricellPointIndices.setValue(114*face+ 97, 22*face+9);
                tricellPointIndices.setValue(114*face+ 98, 22*face+18);
                tricellPointIndices.setValue(114*face+ 99, 22*face+9);
                tricellPointIndices.setValue(114*face+100, 22*face+21);
                tricellPointIndices.setValue(114*face+101, 22*face+18);
                tricellPointIndices.setValue(114*face+102, 22*face+9);
                tricellPointIndices.setValue(114*face+103, 22*face+15);
                tricellPointIndices.setValue(114*face+104, 22*face+21);
                tricellPointIndices.setValue(114*face+105, 22*face+21);
                tricellPointIndices.setValue(114*face+106, 22*face+15);
                tricellPointIndices.setValue(114*face+107, 22*face+14);
                tricellPointIndices.setValue(114*face+108, 22*face+8);
                tricellPointIndices.setValue(114*face+109, 22*face+21);
                tricellPointIndices.setValue(114*face+110, 22*face+14);
                tricellPointIndices.setValue(114*face+111, 22*face+8);
                tricellPointIndices.setValue(114*face+112, 22*face+18);
                tricellPointIndices.setValue(114*face+113, 22*face+21);
            }
            // Close the bevelled edges and the ends
            tricellPointIndices.setValue(456,  2);
            tricellPointIndices.setValue(457,  3);
            tricellPointIndices.setValue(458, 69);
            tricellPointIndices.setValue(459,  2);
            tricellPointIndices.setValue(460, 69);
            tricellPointIndices.setValue(461, 68);
            tricellPointIndices.setValue(462, 24);
            tricellPointIndices.setValue(463, 25);
            tricellPointIndices.setValue(464,  1);
            tricellPointIndices.setValue(465, 24);
            tricellPointIndices.setValue(466,  1);
            tricellPointIndices.setValue(467,  0);
            tricellPointIndices.setValue(468, 46);
            tricellPointIndices.setValue(469, 47);
            tricellPointIndices.setValue(470, 67);
            tricellPointIndices.setValue(471, 46);
            tricellPointIndices.setValue(472, 67);
            tricellPointIndices.setValue(473, 66);
            tricellPointIndices.setValue(474, 44);
            tricellPointIndices.setValue(475, 45);
            tricellPointIndices.setValue(476, 22);
            tricellPointIndices.setValue(477, 45);
            tricellPointIndices.setValue(478, 23);
            tricellPointIndices.setValue(479, 22);
            tricellPointIndices.setValue(480, 25);
            tricellPointIndices.setValue(481, 23);
            tricellPointIndices.setValue(482,  1);
            tricellPointIndices.setValue(483,  1);
            tricellPointIndices.setValue(484, 23);
            tricellPointIndices.setValue(485, 45);
            tricellPointIndices.setValue(486,  1);
            tricellPointIndices.setValue(487, 45);
            tricellPointIndices.setValue(488,  3);
            tricellPointIndices.setValue(489,  3);
            tricellPointIndices.setValue(490, 45);
            tricellPointIndices.setValue(491, 47);
            tricellPointIndices.setValue(492,  3);
            tricellPointIndices.setValue(493, 47);
            tricellPointIndices.setValue(494, 69);
            tricellPointIndices.setValue(495, 69);
            tricellPointIndices.setValue(496, 47);
            tricellPointIndices.setValue(497, 67);
            tricellPointIndices.setValue(498, 24);
            tricellPointIndices.setValue(499, 22);
            tricellPointIndices.setValue(500,  0);
            tricellPointIndices.setValue(501,  0);
            tricellPointIndices.setValue(502, 22);
            tricellPointIndices.setValue(503, 44);
            tricellPointIndices.setValue(504,  0);
            tricellPointIndices.setValue(505, 44);
            tricellPointIndices.setValue(506,  2);
            tricellPointIndices.setValue(507,  2);
            tricellPointIndices.setValue(508, 44);
            tricellPointIndices.setValue(509, 46);
            tricellPointIndices.setValue(510,  2);
            tricellPointIndices.setValue(511, 46);
            tricellPointIndices.setValue(512, 68);
            tricellPointIndices.setValue(513, 68);
            tricellPointIndices.setValue(514, 46);
            tricellPointIndices.setValue(515, 66);

            // Both end boxes wrap the same ridged field.
            UnstructuredField ridgedBoxField = new UnstructuredField(planePoints);
            ridgedBoxField.addCellSet(new TriangleCellSet(tricellPointIndices));

            mapGeomNode = new GeometrySceneNode(ridgedBoxField);
            minBoxGeomNode.addChild(mapGeomNode);
            mapGeomNode = new GeometrySceneNode(ridgedBoxField);
            minBoxMirrorNode.addChild(mapGeomNode);
            mapGeomNode = new GeometrySceneNode(ridgedBoxField);
            maxBoxGeomNode.addChild(mapGeomNode);
            mapGeomNode = new GeometrySceneNode(ridgedBoxField);
            maxBoxMirrorNode.addChild(mapGeomNode);
        }
        else if (appearance == ManipulatorAppearanceEnum.TWO_D)
        {
            // 2D appearance
            normalGeneration.setValue(GenerateNormalsEnum.NONE);

            // Default line width
            AttributeNumber widthAttr = new AttributeNumber(
                "lineWidth",
                new Double(0.5),
                AttributeBehaviorModeEnum.INHERITABLE);

            // One line-width attribute object is shared by every 2D geometry node.
            widthAttr.setValue(new Double(0.5));

            // Flat unit square at z = 0 for the bars; TWO_D turns off normal generation.
            ArrayPointFloat3 flatPoints =
                new ArrayPointFloat3(new Dimensions(4));
            ArrayInt lineIndices = new ArrayInt(new Dimensions(4));
            GeometrySceneNode geomNode;
            GeometrySceneNode mirrorNode;
            Color colors[];
            DataArrayBase lineColor;

            flatPoints.setValue(0, new PointFloat3(-0.5f, -0.5f, 0f));
            flatPoints.setValue(1, new PointFloat3(0.5f, -0.5f, 0f));
            flatPoints.setValue(2, new PointFloat3(0.5f, 0.5f, 0f));
            flatPoints.setValue(3, new PointFloat3(-0.5f, 0.5f, 0f));

            // One quad fills the square.
            ArrayInt quadIndices = new ArrayInt(new Dimensions(4,1));
            quadIndices.setValue(0, 0);
            quadIndices.setValue(1, 1);
            quadIndices.setValue(2, 2);
            quadIndices.setValue(3, 3);
            QuadrilateralCellSet quadCells = new QuadrilateralCellSet(
                quadIndices);
            UnstructuredField quadField = new UnstructuredField(flatPoints);
            quadField.addCellSet(quadCells);

            lineIndices.setValue(0, 0);
            lineIndices.setValue(1, 1);
            lineIndices.setValue(2, 2);
            lineIndices.setValue(3, 2);
            LineCellSet lineCellSet = new LineCellSet(lineIndices);

            colors = new Color[4];

            colors[0] = new java.awt.Color(0f, 0f, 0f);
            colors[1] = new java.awt.Color(1f, 1f, 1f);

            lineColor = new DataArray(colors);
            lineColor.setTag(DataTagEnum.COLOR);
            lineCellSet.addCellData(lineColor);

            quadField.addCellSet(lineCellSet);

            // The bars use this field through separate nodes, each carrying the shared line width.
            geomNode = new GeometrySceneNode(quadField);
            geomNode.getAttributeList().addAttribute(widthAttr);
            barGeomNode.addChild(geomNode);
            mirrorNode = new GeometrySceneNode(quadField);
            mirrorNode.getAttributeList().addAttribute(widthAttr);
            lowerBarGeomNode.addChild(mirrorNode);
            geomNode = new GeometrySceneNode(quadField);
            geomNode.getAttributeList().addAttribute(widthAttr);
            upperBarGeomNode.addChild(geomNode);
            geomNode = new GeometrySceneNode(quadField);
            geomNode.getAttributeList().addAttribute(widthAttr);
            barMirrorNode.addChild(geomNode);
            mirrorNode = new GeometrySceneNode(quadField);
            mirrorNode.getAttributeList().addAttribute(widthAttr);
            lowerBarMirrorNode.addChild(mirrorNode);
            mirrorNode = new GeometrySceneNode(quadField);
            mirrorNode.getAttributeList().addAttribute(widthAttr);
            upperBarMirrorNode.addChild(mirrorNode);

            flatPoints = new ArrayPointFloat3(new Dimensions(8));

            int idx = 0;
            // End boxes: an outer square (points 0-3) and an inner square (points 4-7) at 0.35,
            // both outlined.
            flatPoints.setValue(idx, new PointFloat3(-0.5f, -0.5f, 0f));        idx++;
            flatPoints.setValue(idx, new PointFloat3(0.5f, -0.5f, 0f));        idx++;
            flatPoints.setValue(idx, new PointFloat3(0.5f, 0.5f, 0f));        idx++;
            flatPoints.setValue(idx, new PointFloat3(-0.5f, 0.5f, 0f));        idx++;
            flatPoints.setValue(idx, new PointFloat3(-0.35f, -0.35f, 0f));        idx++;
            flatPoints.setValue(idx, new PointFloat3(0.35f, -0.35f, 0f));        idx++;
            flatPoints.setValue(idx, new PointFloat3(0.35f, 0.35f, 0f));        idx++;
            flatPoints.setValue(idx, new PointFloat3(-0.35f, 0.35f, 0f));        idx++;

            quadIndices = new ArrayInt(new Dimensions(4,1));
            idx = 0;
            quadIndices.setValue(idx, 0);        idx++;
            quadIndices.setValue(idx, 1);        idx++;
            quadIndices.setValue(idx, 2);        idx++;
            quadIndices.setValue(idx, 3);        idx++;
            QuadrilateralCellSet quadCellSet = new QuadrilateralCellSet(
                quadIndices);
            quadField = new UnstructuredField(flatPoints);
            quadField.addCellSet(quadCellSet);

            // Eight line segments, four for each square.
            lineIndices = new ArrayInt(new Dimensions(16));
            idx = 0;
            lineIndices.setValue(idx, 0);        idx++;
            lineIndices.setValue(idx, 1);        idx++;
            lineIndices.setValue(idx, 1);        idx++;
            lineIndices.setValue(idx, 2);        idx++;
            lineIndices.setValue(idx, 2);        idx++;
            lineIndices.setValue(idx, 3);        idx++;
            lineIndices.setValue(idx, 3);        idx++;
            lineIndices.setValue(idx, 0);        idx++;
            lineIndices.setValue(idx, 4);        idx++;
            lineIndices.setValue(idx, 5);        idx++;
            lineIndices.setValue(idx, 5);        idx++;
            lineIndices.setValue(idx, 6);        idx++;
            lineIndices.setValue(idx, 6);        idx++;
            lineIndices.setValue(idx, 7);        idx++;
            lineIndices.setValue(idx, 7);        idx++;
            lineIndices.setValue(idx, 4);
            lineCellSet = new LineCellSet(lineIndices);

            colors = new Color[8];

            idx = 0;
            // One color per segment: the outer square's bottom and right edges are black and its
            // top and left edges white, while the inner square is colored the other way round.
            colors[idx] = new java.awt.Color(0f, 0f, 0f);        idx++;
            colors[idx] = new java.awt.Color(0f, 0f, 0f);        idx++;
            colors[idx] = new java.awt.Color(1f, 1f, 1f);        idx++;
            colors[idx] = new java.awt.Color(1f, 1f, 1f);        idx++;
            colors[idx] = new java.awt.Color(1f, 1f, 1f);        idx++;
            colors[idx] = new java.awt.Color(1f, 1f, 1f);        idx++;
            colors[idx] = new java.awt.Color(0f, 0f, 0f);        idx++;
            colors[idx] = new java.awt.Color(0f, 0f, 0f);

            lineColor = new DataArray(colors);
            lineColor.setTag(DataTagEnum.COLOR);
            lineCellSet.addCellData(lineColor);

            quadField.addCellSet(lineCellSet);

            // Both end boxes wrap this field.
            geomNode = new GeometrySceneNode(quadField);
            geomNode.getAttributeList().addAttribute(widthAttr);
            minBoxGeomNode.addChild(geomNode);
            mirrorNode = new GeometrySceneNode(quadField);
            mirrorNode.getAttributeList().addAttribute(widthAttr);
            minBoxMirrorNode.addChild(mirrorNode);
            geomNode = new GeometrySceneNode(quadField);
            geomNode.getAttributeList().addAttribute(widthAttr);
            maxBoxGeomNode.addChild(geomNode);
            mirrorNode = new GeometrySceneNode(quadField);
            mirrorNode.getAttributeList().addAttribute(widthAttr);
            maxBoxMirrorNode.addChild(mirrorNode);

            flatPoints = new ArrayPointFloat3(new Dimensions(4));

            flatPoints.setValue(0, new PointFloat3(-0.5f, -0.5f, 0f));
            flatPoints.setValue(1, new PointFloat3(0.5f, -0.5f, 0f));
            flatPoints.setValue(2, new PointFloat3(0.5f, 0.5f, 0f));
            flatPoints.setValue(3, new PointFloat3(-0.5f, 0.5f, 0f));

            quadIndices = new ArrayInt(new Dimensions(4,1));
            quadIndices.setValue(0, 0);
            quadIndices.setValue(1, 1);
            quadIndices.setValue(2, 2);
            quadIndices.setValue(3, 3);
            quadCells = new QuadrilateralCellSet(quadIndices);
            quadField = new UnstructuredField(flatPoints);
            quadField.addCellSet(quadCells);

            lineIndices = new ArrayInt(new Dimensions(4));
            lineIndices.setValue(0, 0);
            lineIndices.setValue(1, 1);
            lineIndices.setValue(2, 2);
            lineIndices.setValue(3, 2);
            lineCellSet = new LineCellSet(lineIndices);

            colors = new Color[4];

            colors[0] = new java.awt.Color(0f, 0f, 0f);
            colors[1] = new java.awt.Color(1f, 1f, 1f);

            lineColor = new DataArray(colors);
            lineColor.setTag(DataTagEnum.COLOR);
            lineCellSet.addCellData(lineColor);

            quadField.addCellSet(lineCellSet);

            // The box uses its own square field.
            geomNode = new GeometrySceneNode(quadField);
            geomNode.getAttributeList().addAttribute(widthAttr);
            boxGeomNode.addChild(geomNode);
            mirrorNode = new GeometrySceneNode(quadField);
            mirrorNode.getAttributeList().addAttribute(widthAttr);
            boxMirrorNode.addChild(mirrorNode);

            // Set up the scaling vector that equalizes all parts
            Matrix4x4 arrowScale = Matrix4x4.createScale(
                ratioC*unitValue,
                sizeStepC*unitValue,
                sizeStepC*unitValue);

            // In TWO_D both arrows keep the plain scale; each arrow's direction comes from the
            // triangle in its geometry.
            leftArrowMatrixAttr.setMatrix(arrowScale);
            rightArrowMatrixAttr.setMatrix(arrowScale);

            flatPoints = new ArrayPointFloat3(new Dimensions(7));
            idx = 0;
            flatPoints.setValue(idx, new PointFloat3(-0.5f, -0.5f, 0f));        idx++;
            flatPoints.setValue(idx, new PointFloat3(0.5f, -0.5f, 0f));        idx++;
            flatPoints.setValue(idx, new PointFloat3(0.5f, 0.5f, 0f));        idx++;
            flatPoints.setValue(idx, new PointFloat3(-0.5f, 0.5f, 0f));        idx++;
            // Points 4-6 are the left arrow's triangle, with its apex at x = -0.4, pointing toward
            // -x.
            flatPoints.setValue(idx, new PointFloat3(-0.4f, 0.0f, 0f));        idx++;
            flatPoints.setValue(idx, new PointFloat3(0.4f, -0.4f, 0f));        idx++;
            flatPoints.setValue(idx, new PointFloat3(0.4f, 0.4f, 0f));

            quadIndices = new ArrayInt(new Dimensions(4,1));
            idx = 0;
            quadIndices.setValue(idx, 0);        idx++;
            quadIndices.setValue(idx, 1);        idx++;
            quadIndices.setValue(idx, 2);        idx++;
            quadIndices.setValue(idx, 3);        idx++;
            quadCellSet = new QuadrilateralCellSet(
                quadIndices);
            quadField = new UnstructuredField(flatPoints);
            quadField.addCellSet(quadCellSet);

            lineIndices = new ArrayInt(new Dimensions(8));
            idx = 0;
            lineIndices.setValue(idx, 0);        idx++;
            lineIndices.setValue(idx, 1);        idx++;
            lineIndices.setValue(idx, 1);        idx++;
            lineIndices.setValue(idx, 2);        idx++;
            lineIndices.setValue(idx, 2);        idx++;
            lineIndices.setValue(idx, 3);        idx++;
            lineIndices.setValue(idx, 3);        idx++;
            lineIndices.setValue(idx, 0);
            lineCellSet = new LineCellSet(lineIndices);

            colors = new Color[4];

            // Outline colors: bottom and right edges black, top and left edges white.
            colors[0] = colors[1] = new java.awt.Color(0f, 0f, 0f);
            colors[2] = colors[3] = new java.awt.Color(1f, 1f, 1f);

            lineColor = new DataArray(colors);
            lineColor.setTag(DataTagEnum.COLOR);
            lineCellSet.addCellData(lineColor);

            quadField.addCellSet(lineCellSet);

            TriangleCellSet triCellSet;

            // The triangle is a separate black cell set on the same field.
            ArrayInt triangleIndices = new ArrayInt(new Dimensions(3));

            triangleIndices.setValue(0, 4);
            triangleIndices.setValue(1, 5);
            triangleIndices.setValue(2, 6);

            triCellSet = new TriangleCellSet(triangleIndices);

            colors = new Color[3];

            colors[0] = colors[1] = colors[2] = new java.awt.Color(0f, 0f, 0f);

            lineColor = new DataArray(colors);
            lineColor.setTag(DataTagEnum.COLOR);
            triCellSet.addCellData(lineColor);

            quadField.addCellSet(triCellSet);

            geomNode = new GeometrySceneNode(quadField);
            geomNode.getAttributeList().addAttribute(widthAttr);
            leftArrowGeomNode.addChild(geomNode);
            mirrorNode = new GeometrySceneNode(quadField);
            mirrorNode.getAttributeList().addAttribute(widthAttr);
            leftArrowMirrorNode.addChild(mirrorNode);

            flatPoints = new ArrayPointFloat3(new Dimensions(7));
            idx = 0;
            flatPoints.setValue(idx, new PointFloat3(-0.5f, -0.5f, 0f));        idx++;
            flatPoints.setValue(idx, new PointFloat3(0.5f, -0.5f, 0f));        idx++;
            flatPoints.setValue(idx, new PointFloat3(0.5f, 0.5f, 0f));        idx++;
            flatPoints.setValue(idx, new PointFloat3(-0.5f, 0.5f, 0f));        idx++;
            // The right arrow's triangle has its apex at x = 0.4, pointing toward +x.
            flatPoints.setValue(idx, new PointFloat3(-0.4f, -0.4f, 0f));        idx++;
            flatPoints.setValue(idx, new PointFloat3(-0.4f, 0.4f, 0f));        idx++;
            flatPoints.setValue(idx, new PointFloat3(0.4f, 0.0f, 0f));

            quadIndices = new ArrayInt(new Dimensions(4,1));
            idx = 0;
            quadIndices.setValue(idx, 0);        idx++;
            quadIndices.setValue(idx, 1);        idx++;
            quadIndices.setValue(idx, 2);        idx++;
            quadIndices.setValue(idx, 3);        idx++;
            quadCellSet = new QuadrilateralCellSet(
                quadIndices);
            quadField = new UnstructuredField(flatPoints);
            quadField.addCellSet(quadCellSet);

            lineIndices = new ArrayInt(new Dimensions(8));
            idx = 0;
            lineIndices.setValue(idx, 0);        idx++;
            lineIndices.setValue(idx, 1);        idx++;
            lineIndices.setValue(idx, 1);        idx++;
            lineIndices.setValue(idx, 2);        idx++;
            lineIndices.setValue(idx, 2);        idx++;
            lineIndices.setValue(idx, 3);        idx++;
            lineIndices.setValue(idx, 3);        idx++;
            lineIndices.setValue(idx, 0);
            lineCellSet = new LineCellSet(lineIndices);

            colors = new Color[4];

            colors[0] = colors[1] = new java.awt.Color(0f, 0f, 0f);
            colors[2] = colors[3] = new java.awt.Color(1f, 1f, 1f);

            lineColor = new DataArray(colors);
            lineColor.setTag(DataTagEnum.COLOR);
            lineCellSet.addCellData(lineColor);

            quadField.addCellSet(lineCellSet);

            triangleIndices = new ArrayInt(new Dimensions(3));

            triangleIndices.setValue(0, 4);
            triangleIndices.setValue(1, 5);
            triangleIndices.setValue(2, 6);

            triCellSet = new TriangleCellSet(triangleIndices);

            colors = new Color[3];

            colors[0] = colors[1] = colors[2] = new java.awt.Color(0f, 0f, 0f);

            lineColor = new DataArray(colors);
            lineColor.setTag(DataTagEnum.COLOR);
            triCellSet.addCellData(lineColor);

            quadField.addCellSet(triCellSet);

            geomNode = new GeometrySceneNode(quadField);
            geomNode.getAttributeList().addAttribute(widthAttr);
            rightArrowGeomNode.addChild(geomNode);
            mirrorNode = new GeometrySceneNode(quadField);
            mirrorNode.getAttributeList().addAttribute(widthAttr);
            rightArrowMirrorNode.addChild(mirrorNode);
        }
    }

    /**
     * Get the time (in msec) between updates to the value when tracking of
     * clicks/motions is in effect.
     * <P>
     * Unless otherwise set, the default interval is 50 msec.
     *
     * @return the time (in msec) between updates
     */
    public int getTrackingInterval()
    {
        return trackingInterval;
    }

    /**
     * Set the tracking interval.
     *
     * @param t the time interval
     */
    public void setTrackingInterval(int t)
    {
        // Passes the new period to the timer. The 400 ms hold-off in actionPerformed is separate
        // and does not change.
        trackingInterval = t;
        trackingTimer.setDelay(trackingInterval);
    }

    /**
     * This method is invoked by the timer presently in use for auto-repeat
     * clicking and tracking.
     *
     * @param e the ActionEvent
     */
    public void actionPerformed(ActionEvent e)
    {
        // Only ticks from trackingTimer are handled.
        if ( e.getSource() != trackingTimer ) return;
 
        // Initial delay before auto-repeat starts
        if (System.currentTimeMillis() - lastTrackTime < 400L)
            return;
 
        // After the 400 ms hold-off, every tick steps once, since ticks do not update
        // lastTrackTime; at the default 50 ms interval that is about twenty steps a second.
        if (tracking)
            updateTrackedPosition(false);
    }

    /**
     * Move the range by the current drag step while an arrow or the bar
     * is held down, then update the layout and values.
     *
     * @param commit flag to commit the update through listeners.
     */
    void updateTrackedPosition(boolean commit)
    {
        // Steps the range by dragStep during arrow or bar tracking and clamps it to the track
        // while keeping the span. Bar paging stops at the click point. Afterwards the parts,
        // values and listeners are refreshed.
        if (_activePart == leftArrowNode ||
            _activePart == rightArrowNode ||
            _activePart == barNode ||
            _activePart == lowerBarNode ||
            _activePart == upperBarNode)
        {
            // The step is added to the origins, so each tick recomputes the positions from
            // unclamped totals.
            lowerDragOrigin += dragStep;
            upperDragOrigin += dragStep;
            lowerPosition = lowerDragOrigin;
            upperPosition = upperDragOrigin;
            // Both limit checks run. Pushing past the low end pins the lower end to 0 and keeps
            // the span.
            if (lowerPosition < 0)
            {
                lowerPosition = 0;
                upperPosition = lowerPosition + positionSpan;
            }
            // Past the high end, the upper end is pinned to the track length and the lower end
            // follows at the span.
            if (upperPosition > upperTrackLength)
            {
                upperPosition = upperTrackLength;
                lowerPosition = upperPosition - positionSpan;
            }
            if (_activePart == barNode ||
                _activePart == lowerBarNode ||
                _activePart == upperBarNode)
            {
                // Stop the movable box once it reaches the click point.
                float barMin = barStart + lowerPosition;
                float barMax = barEnd + upperPosition;
                float barLength = barMax-barMin;
                // limit is the barMin at which the center between the end boxes sits at the click
                // point: a click at 0.7 with end boxes 0.3 apart gives 0.55.
                float limit = dragCenterOffset - (barLength/2.0f);
                if (dragStep > 0)
                {
                    if (barMin > limit)
                    {
                        // Paging up stops once barMin passes the limit. In the example above, with
                        // steps of 0.06, barMin is set back to 0.55 and the center lands on 0.7.
                        // Paging down mirrors this.
                        lowerPosition = limit - barStart;
                        upperPosition = lowerPosition + positionSpan;
                    }
                }
                else
                {
                    if (barMin < limit)
                    {
                        lowerPosition = limit - barStart;
                        upperPosition = lowerPosition + positionSpan;
                    }
                }
            }
        }
        else
        {
            // If the active part isn't the bar or the arrows, something
            // is terribly wrong.
            Debug.assert_(false);
        }
        
        // Part placement is updated first, then the values from the new positions, so both events
        // carry the tracked result.
        updateBarLayout();
        updateValuesFromPositions();        
        // Only the first step at the press is committed. Ticks pass false, and those events are
        // suppressed when alwaysSendEvent is false.
        fireRangeChanged(commit);
        fireInteractorEvent();
    }

    /**
     * Get the offset from the workbox center.
     *
     * @return a float array containing baseOffset <x,y,z>, always zero
     */
    private float[] getBaseOffset()
    {
        // A new zero array on each call. Every center calculation adds it, so percent positions
        // are measured around the origin.
        return new float[] {0.0f, 0.0f, 0.0f};
    }

    /////////////////////////////////////////////////////////////////////////////
    // getSizeValues
    /**
     * Get the size values for x,y, and z that are set up as attributes
     * within the attribute list of this manipulator.  If a value is set
     * for an attribute, then that value is used for the layout.
     * Otherwise, the default size of 2 is used.
     *
     * @return a float array containing sizeValues <x,y,z>
     */
    /////////////////////////////////////////////////////////////////////////////
    private float[] getSizeValues()
    {
        // Each axis defaults to 2 and is replaced by its root attribute value when that attribute
        // is not UNSET. The values are returned in a new array.
        float[] values = new float[3];

        // Init values
        values[0] = 2.0f;
        values[1] = values[0];
        values[2] = values[0];

        // Get the attribute values if they are set in manipulator
        // attribute list.
        if (sizeXAttr.getSourceMode() != AttributeSourceModeEnum.UNSET)
            values[0] = (float)sizeXAttr.getValue().doubleValue();
        if (sizeYAttr.getSourceMode() != AttributeSourceModeEnum.UNSET)
            values[1] = (float)sizeYAttr.getValue().doubleValue();
        if (sizeZAttr.getSourceMode() != AttributeSourceModeEnum.UNSET)
            values[2] = (float)sizeZAttr.getValue().doubleValue();

        return values;
    }

    /////////////////////////////////////////////////////////////////////////////
    // setProminentPlane
    /**
      * Sets the plane of the scroll bar so that its width and height span
      * the most prominent plane in the display... this plane is implicitly determined
      * by the center of the scroll bar and where the camera is located.
      *
      * @param context the drawing context
      */
    /////////////////////////////////////////////////////////////////////////////
    protected void setProminentPlane(Context context)
    {
        // Picks the plane from the camera's position. Of the two axes other than the bar's, the
        // one along which the camera is farther from the bar's reference point becomes the plane
        // normal, so the bar faces the viewer. A new layout is done only when the plane changes or
        // the layout depends on the workbox size.
        int index = 0;
        double barCenter[] = new double[3];
        // These starting values are overwritten from the camera before use.
        double cameraCoords[] = new double[] {0.0, 0.0, 4.0};
        double difference = 0.0;

        float[] baseOffset = getBaseOffset();
        float[] sizeValues = getSizeValues();

        // Get the center of the scroll bar in center coordinates
        float xCenterValue, yCenterValue, zCenterValue;

        if (positionUnitsAttr.getValue() == ScrollBarPositionUnitsEnum.WORKBOX_PERCENT)
        {
            xCenterValue = baseOffset[0] + (sizeValues[0] * 0.5f) *
                (position.getValue(0)/percentBase - 1.0f);
            yCenterValue = baseOffset[1] + (sizeValues[1] * 0.5f) *
                (position.getValue(1)/percentBase - 1.0f);
            zCenterValue = baseOffset[2] + (sizeValues[2] * 0.5f) *
                (position.getValue(2)/percentBase - 1.0f);
        }
        else
        {
            xCenterValue = position.getValue(0);
            yCenterValue = position.getValue(1);
            zCenterValue = position.getValue(2);
        }

        float parallelLength = 0;
        if (lengthUnitsAttr.getValue() == ScrollBarSizeUnitsEnum.X_WORKBOX_PERCENT)
            parallelLength = sizeValues[0]*lengthSize/100.0f;
        else if (lengthUnitsAttr.getValue() == ScrollBarSizeUnitsEnum.Y_WORKBOX_PERCENT)
            parallelLength = sizeValues[1]*lengthSize/100.0f;
        else if (lengthUnitsAttr.getValue() == ScrollBarSizeUnitsEnum.Z_WORKBOX_PERCENT)
            parallelLength = sizeValues[2]*lengthSize/100.0f;
        else if (lengthUnitsAttr.getValue() == ScrollBarSizeUnitsEnum.WORKBOX)
            parallelLength = lengthSize;
        
        int primaryOrientation;
        if (axis == AxisEnum.X)
        {
            if (lengthUnitsAttr.getValue() == ScrollBarSizeUnitsEnum.WORKBOX_PERCENT)
            {
                parallelLength = (sizeValues[0]*lengthSize/100.0f);
            }

            // primaryOrientation is the bar axis counted from 1, matching index + 1 in the loop
            // below, so the loop skips the bar's own axis.
            primaryOrientation = 1;
            // The reference point is the center shifted along the bar's axis by half of
            // lengthSize.
            barCenter[0] = xCenterValue + lengthSize/2.0;
            barCenter[1] = yCenterValue;
            barCenter[2] = zCenterValue;
        }
        else if (axis == AxisEnum.Y)
        {
            if (lengthUnitsAttr.getValue() == ScrollBarSizeUnitsEnum.WORKBOX_PERCENT)
            {
                parallelLength = (sizeValues[1]*lengthSize/100.0f);
            }

            primaryOrientation = 2;
            barCenter[0] = xCenterValue;
            barCenter[1] = yCenterValue + lengthSize/2.0;
            barCenter[2] = zCenterValue;
        }
        else
        {
            if (lengthUnitsAttr.getValue() == ScrollBarSizeUnitsEnum.WORKBOX_PERCENT)
            {
                parallelLength = (sizeValues[2]*lengthSize/100.0f);
            }

            primaryOrientation = 3;
            barCenter[0] = xCenterValue;
            barCenter[1] = yCenterValue;
            barCenter[2] = zCenterValue + lengthSize/2.0;
        }

        IReadOnlyCamera camera = context.getCamera();
        // The camera position is moved into workbox space through the inverse of the base matrix.
        Matrix4x4 localMatrix = new Matrix4x4(baseMatrixAttr.getMatrix());
        double det = localMatrix.determinant();

        // A singular base matrix has no inverse. An Error rather than an exception is thrown, so
        // catch clauses for Exception do not stop it.
        if (Common.isZero(det))
            throw new Error("Degenerate matrix");

        Matrix4x4 mi = localMatrix.invert(det);

        PointFloat3 cameraPosition = camera.getPosition();

        // Convert camera coordinates to workbox space
        mi.transform(cameraPosition, cameraPosition);        

        cameraCoords[0] = cameraPosition.getValue(0);
        cameraCoords[1] = cameraPosition.getValue(1);
        cameraCoords[2] = cameraPosition.getValue(2);
        
        // The first axis considered sets the best distance, and a later axis replaces it only when
        // strictly farther, so ties keep the lower axis. For a bar along X with reference point
        // (0.5, 0, 0) and camera (0, 0, 4), y differs by 0 and z by 4, so XY is chosen.
        int bestOrientation = 2;
        double distance = 0;

        boolean setValue = true;

        // Find the axis (other than the scroll bar's own) along which the
        // camera is farthest from the scroll bar
        for (index = 0; index < 3; index++)
        {
            if ((index+1) == primaryOrientation)
            {
                continue;
            }
            difference = barCenter[index] - cameraCoords[index];
            if (setValue)
            {
                bestOrientation = index;
                distance = Math.abs(difference);
                setValue = false;
            }
            else
            {
                double currentDifference = Math.abs(difference);
                if (currentDifference > distance)
                {
                    bestOrientation = index;
                    distance = currentDifference;
                }
            }
        }

        // convert bestOrientation (0,1,2) to an AxesPlaneEnum value
        AxesPlaneEnum promPlane;
        // Maps the axis of greatest separation to the plane normal to it: x to YZ, y to ZX and z
        // to XY.
        switch (bestOrientation)
        {
            case 0:
                promPlane = AxesPlaneEnum.YZ;
                break;
            case 1:
                promPlane = AxesPlaneEnum.ZX;
                break;
            default:
                promPlane = AxesPlaneEnum.XY;
        }

        // If the plane is unchanged, the layout is redone only when units depend on the workbox
        // size, as in drawComponent. The first call, or a new plane, stores the plane and always
        // lays out.
        if (prominentPlaneSet && promPlane == prominentPlane)
        {
            // If the layout depends on the workbox size, we need to update
            // the layout.
            if (positionUnitsAttr.getValue() == ScrollBarPositionUnitsEnum.WORKBOX_PERCENT ||
                lengthUnitsAttr.getValue() != ScrollBarSizeUnitsEnum.WORKBOX ||
                widthUnitsAttr.getValue() != ScrollBarSizeUnitsEnum.WORKBOX ||
                heightUnitsAttr.getValue() != ScrollBarSizeUnitsEnum.WORKBOX ||
                parallelOffsetUnitsAttr.getValue() != ScrollBarSizeUnitsEnum.WORKBOX ||
                perpendicularOffsetUnitsAttr.getValue() != ScrollBarSizeUnitsEnum.WORKBOX)
            {
                updateLayout();
            }
        }

        else
        {
            // Set the prominent plane as the new plane, and update
            prominentPlaneSet = true;
            prominentPlane = promPlane;
            updateLayout();
        }
    }
}
