package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viewer.GenerateNormalsEnum;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.awt.Color;
import java.util.Vector;

/**
 * A rectangle manipulator placed in one axis plane. The range extents are mapped onto the
 * manipulator's extents in the scene, and the rectangle covers the part of the range given by
 * the value extents. Dragging the fill or the outline moves the rectangle; dragging one of the
 * eight handles moves the edges it sits on. Each change is sent to the ExtentsChangeListeners as
 * an ExtentsChangeEvent that holds the value extents.
 * <p>
 * The plane's first and second axes are X and Y for XY, Y and Z for YZ, and Z and X for ZX, as
 * for DragRectangleInteractor. Extents are given per world axis; the extent along the axis
 * normal to the plane only places the plane (at its centre), and the value along it is carried
 * unchanged.
 * <p>
 * The geometry is built as a unit square (-0.5 to 0.5) in local x and y. planeTransform places
 * the square onto the extents, rectangleTransform scales and moves it onto the value extents,
 * and each handle has its own translation to a corner or edge of the rectangle.
 */
public class RectangleManipulator extends DragManipulatorBase
{
    private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

    //-----------------------------
    // Constants

    /**
     * Handle size as a fraction of the unit square: 5% across and 2% deep, applied through each
     * handle's scale matrix.
     */
    static final float handleSize  = 5f / 100f;
    static final float handleDepth = 2f / 100f;

    /**
     * The handles, in the order they are added after the fill and the outline. The direction of
     * a handle says which edges it moves: +1 the maximum, -1 the minimum and 0 neither, along
     * the plane's first (U) and second (V) axis.
     */
    static final String[] handleNames = {"HandleN", "HandleNE", "HandleE", "HandleSE",
                                         "HandleS", "HandleSW", "HandleW", "HandleNW"};
    static final int[] handleDirectionU = {0, 1, 1, 1, 0, -1, -1, -1};
    static final int[] handleDirectionV = {1, 1, 0, -1, -1, -1, 0, 1};

    static final Color defaultColor           = new Color(0.50980395f, 0.50980395f, 0.50980395f);
    static final Color defaultActiveColor     = new Color(1f, 1f, 0f);
    static final Color defaultFillColor       = new Color(0.7058824f, 0.7058824f, 0.7058824f);
    static final Color defaultActiveFillColor = new Color(1f, 1f, 0f);
    static final Color handleColor            = new Color(0.7058824f, 0.7058824f, 0.7058824f);
    static final float defaultFillOpacity     = 0.5f;

    //-----------------------------
    // Properties

    AxesPlaneEnum plane = AxesPlaneEnum.XY;
    boolean restricted = true;
    boolean alwaysSendEvent = true;
    private ManipulatorAppearanceEnum appearance = ManipulatorAppearanceEnum.PLAIN;

    /** The box in the scene that the range extents are mapped onto, per world axis. */
    float[] extentMin = {-0.5f, -0.5f, -0.5f};
    float[] extentMax = {0.5f, 0.5f, 0.5f};

    /** The overall range of the manipulator, per world axis. */
    float[] rangeMin = {0f, 0f, 0f};
    float[] rangeMax = {1f, 1f, 1f};

    /**
     * The rectangle as fractions of the range, per world axis: 0 is the range minimum and 1 its
     * maximum. The drag code updates these, and the value extents are derived from them; only
     * setValueExtents goes the other way. While restricted, they stay within 0..1.
     */
    float[] normalizedMin = {0.25f, 0.25f, 0.25f};
    float[] normalizedMax = {0.75f, 0.75f, 0.75f};

    /** The value extents, derived from the normalized ones. */
    float[] valueMin = {0.25f, 0.25f, 0.25f};
    float[] valueMax = {0.75f, 0.75f, 0.75f};

    /**
     * The value extents restored by resetProperty(VALUE_EXTENTS). setRangeExtents updates them.
     */
    float[] defaultValueMin = {0.25f, 0.25f, 0.25f};
    float[] defaultValueMax = {0.75f, 0.75f, 0.75f};

    /**
     * Normalized extents built up during a drag. Unlike normalizedMin and normalizedMax they are
     * not clamped, so after dragging past the range the pointer has to come back over the
     * overshoot before the rectangle moves again.
     */
    float[] dragMin = new float[3];
    float[] dragMax = new float[3];

    //--------------------------------
    // Geometry Child Nodes

    GroupSceneNode fillGroup    = new GroupSceneNode();
    GroupSceneNode outlineGroup = new GroupSceneNode();
    GroupSceneNode[] handleGroups = new GroupSceneNode[8];

    GroupSceneNode fillGeometry       = new GroupSceneNode();
    GroupSceneNode fillGeometryAlt    = new GroupSceneNode();
    GroupSceneNode outlineGeometry    = new GroupSceneNode();
    GroupSceneNode outlineGeometryAlt = new GroupSceneNode();
    GroupSceneNode[] handleGeometry    = new GroupSceneNode[8];
    GroupSceneNode[] handleGeometryAlt = new GroupSceneNode[8];

    //--------------------------------
    // Attributes

    AttributeMatrix4x4 planeTransform     = new AttributeMatrix4x4("matrix", new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);
    AttributeMatrix4x4 rectangleTransform = new AttributeMatrix4x4("matrix", new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);
    AttributeMatrix4x4[] handleTranslations = new AttributeMatrix4x4[8];
    AttributeMatrix4x4[] handleScaleMatrices = new AttributeMatrix4x4[8];

    AttributeColor  lineColorAttribute       = new AttributeColor("lineColor", defaultColor, AttributeBehaviorModeEnum.INHERITABLE);
    AttributeColor  activeLineColorAttribute = new AttributeColor("lineColor", defaultActiveColor, AttributeBehaviorModeEnum.INHERITABLE);
    AttributeNumber lineWidthAttribute       = new AttributeNumber("lineWidth", new Double(1.0), AttributeBehaviorModeEnum.INHERITABLE);
    AttributeNumber linePatternAttribute     = new AttributeNumber("linePatternIndex", new Integer(0), AttributeBehaviorModeEnum.INHERITABLE);

    AttributeColor  fillColorAttribute       = new AttributeColor("surfaceColor", defaultFillColor, AttributeBehaviorModeEnum.INHERITABLE);
    AttributeColor  activeFillColorAttribute = new AttributeColor("surfaceColor", defaultActiveFillColor, AttributeBehaviorModeEnum.INHERITABLE);
    AttributeNumber fillOpacityAttribute     = new AttributeNumber("surfaceOpacity", new Double(defaultFillOpacity), AttributeBehaviorModeEnum.INHERITABLE);

    AttributeColor  handleColorAttribute       = new AttributeColor("surfaceColor", handleColor, AttributeBehaviorModeEnum.INHERITABLE);
    AttributeColor  activeHandleColorAttribute = new AttributeColor("surfaceColor", defaultActiveColor, AttributeBehaviorModeEnum.INHERITABLE);
    AttributeEnum   normalsAttribute           = new AttributeEnum("generateNormals", GenerateNormalsEnum.CELL, AttributeBehaviorModeEnum.INHERITABLE);

    // Event Listener List
    private Vector _extentsChangeListeners = new Vector();

    //--------------------------------
    // Constructor

    public RectangleManipulator()
    {
        super("RectangleManipulator");

        // The whole manipulator is placed by one transform on the geometry group.
        _geometryGroup.getAttributeList().addAttribute(planeTransform);

        // Fill and outline come first, so a handle drawn over them is the part that a pick
        // activates: ManipulatorBase makes the last selected part in child order the active one.
        _geometryGroup.addChild(fillGroup);
        _geometryGroup.addChild(outlineGroup);

        _addPart("Fill", fillGroup);
        AttributeList attributes = fillGroup.getAttributeList();
        attributes.addAttribute(rectangleTransform);
        attributes.addAttribute(fillOpacityAttribute);
        fillGeometry.getAttributeList().addAttribute(fillColorAttribute);
        fillGeometryAlt.getAttributeList().addAttribute(activeFillColorAttribute);
        _setPartGeometry(fillGroup, fillGeometry, false);
        _setPartGeometry(fillGroup, fillGeometryAlt, true);

        _addPart("Outline", outlineGroup);
        attributes = outlineGroup.getAttributeList();
        // The same rectangleTransform object goes into the fill and outline lists, so one change
        // moves both.
        attributes.addAttribute(rectangleTransform);
        attributes.addAttribute(lineWidthAttribute);
        attributes.addAttribute(linePatternAttribute);
        outlineGeometry.getAttributeList().addAttribute(lineColorAttribute);
        outlineGeometryAlt.getAttributeList().addAttribute(activeLineColorAttribute);
        _setPartGeometry(outlineGroup, outlineGeometry, false);
        _setPartGeometry(outlineGroup, outlineGeometryAlt, true);

        // The handles are siblings of the rectangle parts, not children, so they keep their size
        // while the rectangle is resized. Their translations follow the rectangle's corners and
        // edges.
        Matrix4x4 handleScale = Matrix4x4.createScale(handleSize, handleSize, handleDepth);
        for (int i = 0; i < handleNames.length; i++)
        {
            handleGroups[i] = new GroupSceneNode();
            handleGeometry[i] = new GroupSceneNode();
            handleGeometryAlt[i] = new GroupSceneNode();
            handleTranslations[i] = new AttributeMatrix4x4("matrix", new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);
            handleScaleMatrices[i] = new AttributeMatrix4x4("matrix", new Matrix4x4(handleScale), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);

            _geometryGroup.addChild(handleGroups[i]);
            _addPart(handleNames[i], handleGroups[i]);

            attributes = handleGroups[i].getAttributeList();
            attributes.addAttribute(handleColorAttribute);
            attributes.addAttribute(handleTranslations[i]);
            attributes.addAttribute(normalsAttribute);

            // The same scale attribute goes into both containers of a handle, so the two always
            // match. The active color overrides the inherited handle color.
            handleGeometry[i].getAttributeList().addAttribute(handleScaleMatrices[i]);
            handleGeometryAlt[i].getAttributeList().addAttribute(handleScaleMatrices[i]);
            handleGeometryAlt[i].getAttributeList().addAttribute(activeHandleColorAttribute);
            _setPartGeometry(handleGroups[i], handleGeometry[i], false);
            _setPartGeometry(handleGroups[i], handleGeometryAlt[i], true);
        }

        buildAppearanceGeometry();
        updatePlaneTransform();
        updateRectangleGeometry();
        _build();

        // drag triggers that move and resize the rectangle
        _dragHandler.addTrigger(1, 0, PointerInputEvent.PRESS_EVENT, null);
        _dragHandler.addTrigger(1, 0, PointerInputEvent.DRAG_EVENT, null);
        _dragHandler.addTrigger(1, 0, PointerInputEvent.RELEASE_EVENT, null);
    }

    //--------------------------------
    // Public Members

    /**
     * Sets the size and position of the manipulator in the scene. The range extents are mapped
     * onto these extents along the plane's two axes; along the normal axis the plane sits at the
     * centre of the extents.
     */
    public void setExtents(float minX, float minY, float minZ, float maxX, float maxY, float maxZ)
    {
        // Equal minimum and maximum are allowed and flatten the manipulator along that axis. Only
        // an inverted pair throws, and then nothing is changed.
        if (maxX < minX || maxY < minY || maxZ < minZ)
        {
            throw new IllegalArgumentException("Invalid extents");
        }
        extentMin[0] = minX; extentMin[1] = minY; extentMin[2] = minZ;
        extentMax[0] = maxX; extentMax[1] = maxY; extentMax[2] = maxZ;
        updatePlaneTransform();
    }

    public PointFloat3[] getExtents()
    {
        PointFloat3[] extents = new PointFloat3[2];
        extents[0] = new PointFloat3(extentMin[0], extentMin[1], extentMin[2]);
        extents[1] = new PointFloat3(extentMax[0], extentMax[1], extentMax[2]);
        return extents;
    }

    /**
     * Sets the overall range of the manipulator. The rectangle keeps its place on the
     * manipulator, and the value extents are recomputed in the new range; they also become the
     * value extents that resetProperty(VALUE_EXTENTS) returns to. Example: a rectangle covering
     * the middle half with range 0..100 gives value extents 25..75.
     */
    public void setRangeExtents(float minX, float minY, float minZ, float maxX, float maxY, float maxZ)
    {
        if (maxX < minX || maxY < minY || maxZ < minZ)
        {
            throw new IllegalArgumentException("Invalid extents");
        }
        rangeMin[0] = minX; rangeMin[1] = minY; rangeMin[2] = minZ;
        rangeMax[0] = maxX; rangeMax[1] = maxY; rangeMax[2] = maxZ;
        syncValuesFromNormalized();
        for (int axis = 0; axis < 3; axis++)
        {
            defaultValueMin[axis] = valueMin[axis];
            defaultValueMax[axis] = valueMax[axis];
        }
    }

    public PointFloat3[] getRangeExtents()
    {
        PointFloat3[] extents = new PointFloat3[2];
        extents[0] = new PointFloat3(rangeMin[0], rangeMin[1], rangeMin[2]);
        extents[1] = new PointFloat3(rangeMax[0], rangeMax[1], rangeMax[2]);
        return extents;
    }

    /**
     * Sets the extents of the rectangle, in range units. While the manipulator is restricted,
     * extents outside the range throw instead of being clamped, and nothing is changed. No
     * listener is called from here; events are only fired from the drag callbacks.
     */
    public void setValueExtents(float minX, float minY, float minZ, float maxX, float maxY, float maxZ)
    {
        float[] min = {minX, minY, minZ};
        float[] max = {maxX, maxY, maxZ};
        for (int axis = 0; axis < 3; axis++)
        {
            if (max[axis] < min[axis])
            {
                throw new IllegalArgumentException("Invalid extents");
            }
            if (restricted && (min[axis] < rangeMin[axis] || max[axis] > rangeMax[axis]))
            {
                throw new IllegalArgumentException("value extents out of range");
            }
        }
        setNormalizedFromValues(min, max);
        updateRectangleGeometry();
    }

    public PointFloat3[] getValueExtents()
    {
        PointFloat3[] extents = new PointFloat3[2];
        extents[0] = new PointFloat3(valueMin[0], valueMin[1], valueMin[2]);
        extents[1] = new PointFloat3(valueMax[0], valueMax[1], valueMax[2]);
        return extents;
    }

    /**
     * Sets the plane in which the rectangle lies. The value extents are kept; only the mapping
     * into the scene changes.
     */
    public void setPlane(AxesPlaneEnum plane)
    {
        this.plane = plane;
        updatePlaneTransform();
        updateRectangleGeometry();
    }

    public AxesPlaneEnum getPlane()
    {
        return plane;
    }

    /**
     * Sets whether the rectangle is kept within the range. While restricted, a drag cannot move
     * or resize the rectangle beyond the range, and setValueExtents rejects extents outside it.
     * Turning the restriction on pulls a rectangle that lies outside back into the range.
     */
    public void setRestricted(boolean restricted)
    {
        this.restricted = restricted;
        if (restricted)
        {
            for (int axis = 0; axis < 3; axis++)
            {
                clampNormalized(axis, 0);
            }
            syncValuesFromNormalized();
            updateRectangleGeometry();
        }
    }

    public boolean getRestricted()
    {
        return restricted;
    }

    /**
     * Sets the color of the outline while the manipulator is active, which is also the color of
     * the active handles.
     */
    public void setActiveColor(Color color)
    {
        activeLineColorAttribute.setValue(color);
        activeHandleColorAttribute.setValue(color);
    }

    public Color getActiveColor()
    {
        return activeLineColorAttribute.getValue();
    }

    /** Sets the color of the outline. */
    public void setColor(Color color)
    {
        lineColorAttribute.setValue(color);
    }

    public Color getColor()
    {
        return lineColorAttribute.getValue();
    }

    /** Sets the fill color while the manipulator is active. */
    public void setActiveFillColor(Color color)
    {
        activeFillColorAttribute.setValue(color);
    }

    public Color getActiveFillColor()
    {
        return activeFillColorAttribute.getValue();
    }

    /** Sets the fill color. */
    public void setFillColor(Color color)
    {
        fillColorAttribute.setValue(color);
    }

    public Color getFillColor()
    {
        return fillColorAttribute.getValue();
    }

    /** Sets the opacity of the fill, from 0 (transparent) to 1 (opaque). */
    public void setFillOpacity(float opacity)
    {
        fillOpacityAttribute.setValue(new Double(opacity));
    }

    public float getFillOpacity()
    {
        return fillOpacityAttribute.getValue().floatValue();
    }

    /** Sets the line width of the outline. */
    public void setLineWidth(float lineWidth)
    {
        lineWidthAttribute.setValue(new Double(lineWidth));
    }

    public float getLineWidth()
    {
        return lineWidthAttribute.getValue().floatValue();
    }

    /** Sets the line pattern index of the outline; the default is 0. */
    public void setLinePatternIndex(int patternID)
    {
        linePatternAttribute.setValue(new Integer(patternID));
    }

    public int getLinePatternIndex()
    {
        return linePatternAttribute.getValue().intValue();
    }

    /**
     * Sets the appearance of the manipulator: PLAIN, SIMPLE and TWO_D draw flat handles, FANCY
     * draws them as small boxes. Changing the appearance rebuilds the part geometry.
     */
    public void setAppearance(ManipulatorAppearanceEnum appearance)
    {
        this.appearance = appearance;
        buildAppearanceGeometry();
        _build();
    }

    public ManipulatorAppearanceEnum getAppearance()
    {
        return appearance;
    }

    /**
     * Sets whether an ExtentsChangeEvent is sent on every step of a drag. When false, only the
     * event at the end of the drag is sent; its completed flag is true.
     */
    public void setAlwaysSendEvent(boolean alwaysSendEvent)
    {
        this.alwaysSendEvent = alwaysSendEvent;
    }

    public boolean getAlwaysSendEvent()
    {
        return alwaysSendEvent;
    }

    /**
     * Reset the specified property to its default value.
     */
    public synchronized void resetProperty(RectangleManipulatorPropertyEnum property)
    {
        // A null argument fails this test, so null is rejected with IllegalArgumentException.
        if (!(property instanceof RectangleManipulatorPropertyEnum))
        {
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
        }

        // ALL walks every value from EXTENTS to APPEARANCE. A single property gives one pass.
        int start = (property == RectangleManipulatorPropertyEnum.ALL) ?
                RectangleManipulatorPropertyEnum.EXTENTS.getValue() : property.getValue();
        int finish = (property == RectangleManipulatorPropertyEnum.ALL) ?
                RectangleManipulatorPropertyEnum.APPEARANCE.getValue() : property.getValue();

        boolean changedAppearance = false;
        boolean changedPlane = false;
        boolean changedRectangle = false;

        for (int id = start; id <= finish; id++)
        {
            if (id == RectangleManipulatorPropertyEnum.EXTENTS.getValue())
            {
                changedPlane = true;
                for (int axis = 0; axis < 3; axis++)
                {
                    extentMin[axis] = -0.5f;
                    extentMax[axis] = 0.5f;
                }
            }
            else if (id == RectangleManipulatorPropertyEnum.VALUE_EXTENTS.getValue())
            {
                // Returns to the value extents last fixed by setRangeExtents, which are 0.25 to
                // 0.75 at construction.
                changedRectangle = true;
                setNormalizedFromValues(defaultValueMin, defaultValueMax);
            }
            else if (id == RectangleManipulatorPropertyEnum.RANGE_EXTENTS.getValue())
            {
                // The rectangle keeps its place on the manipulator, and the value extents are
                // recomputed within 0..1.
                for (int axis = 0; axis < 3; axis++)
                {
                    rangeMin[axis] = 0f;
                    rangeMax[axis] = 1f;
                }
                syncValuesFromNormalized();
                for (int axis = 0; axis < 3; axis++)
                {
                    defaultValueMin[axis] = valueMin[axis];
                    defaultValueMax[axis] = valueMax[axis];
                }
            }
            else if (id == RectangleManipulatorPropertyEnum.PLANE.getValue())
            {
                changedPlane = true;
                changedRectangle = true;
                plane = AxesPlaneEnum.XY;
            }
            else if (id == RectangleManipulatorPropertyEnum.ACTIVE_COLOR.getValue())
            {
                setActiveColor(defaultActiveColor);
            }
            else if (id == RectangleManipulatorPropertyEnum.COLOR.getValue())
            {
                setColor(defaultColor);
            }
            else if (id == RectangleManipulatorPropertyEnum.LINE_WIDTH.getValue())
            {
                lineWidthAttribute.setValue(new Double(1.0));
            }
            else if (id == RectangleManipulatorPropertyEnum.LINE_PATTERN_INDEX.getValue())
            {
                linePatternAttribute.setValue(new Integer(0));
            }
            else if (id == RectangleManipulatorPropertyEnum.ACTIVE_FILL_COLOR.getValue())
            {
                setActiveFillColor(defaultActiveFillColor);
            }
            else if (id == RectangleManipulatorPropertyEnum.FILL_COLOR.getValue())
            {
                setFillColor(defaultFillColor);
            }
            else if (id == RectangleManipulatorPropertyEnum.FILL_OPACITY.getValue())
            {
                fillOpacityAttribute.setValue(new Double(defaultFillOpacity));
            }
            else if (id == RectangleManipulatorPropertyEnum.ALWAYS_SEND_EVENT.getValue())
            {
                alwaysSendEvent = true;
            }
            else if (id == RectangleManipulatorPropertyEnum.RESTRICTED.getValue())
            {
                setRestricted(true);
            }
            else if (id == RectangleManipulatorPropertyEnum.APPEARANCE.getValue())
            {
                changedAppearance = true;
                appearance = ManipulatorAppearanceEnum.PLAIN;
            }
        }
        // Scene updates are deferred until after the loop so that ALL rebuilds once: geometry
        // first, then matrices, then _build.
        if (changedAppearance)
        {
            buildAppearanceGeometry();
        }
        if (changedPlane)
        {
            updatePlaneTransform();
        }
        if (changedRectangle)
        {
            updateRectangleGeometry();
        }
        if (changedAppearance)
        {
            _build();
        }
    }

    /**
     * Adds an ExtentsChangeListener, which is called when the rectangle is dragged.
     */
    public synchronized void addExtentsChangeListener(ExtentsChangeListener listener)
    {
        // Duplicates are kept, so a listener added twice is called twice; removeElement removes
        // only the first occurrence.
        _extentsChangeListeners.addElement(listener);
    }

    /**
     * Removes an ExtentsChangeListener.
     */
    public synchronized void removeExtentsChangeListener(ExtentsChangeListener listener)
    {
        _extentsChangeListeners.removeElement(listener);
    }

    //--------------------------------
    // Methods for handling mouse event states.

    protected boolean _startDrag(float ndcX, float ndcY)
    {
        // Each drag starts from the current rectangle; later drag steps are added to this.
        for (int axis = 0; axis < 3; axis++)
        {
            dragMin[axis] = normalizedMin[axis];
            dragMax[axis] = normalizedMax[axis];
        }
        return false;
    }

    protected boolean _extendDrag(float ndcX, float ndcY)
    {
        // The rectangle moves first, then the value extents are derived from the clamped
        // position, and only then is the event built, so it carries the new extents.
        boolean result = updateFromDrag(ndcX, ndcY);
        if (result)
        {
            syncValuesFromNormalized();
            updateRectangleGeometry();
            fireExtentsChanged(false);
        }
        return result;
    }

    protected boolean _endDrag(float ndcX, float ndcY)
    {
        // This event is sent whatever alwaysSendEvent says. It is the only one listeners get
        // when alwaysSendEvent is false.
        fireExtentsChanged(true);
        return false;
    }

    /**
     * Activates all parts once a part is active, so the whole manipulator shows its active
     * colors together. _activePart stays the picked part, which decides what a drag does.
     */
    protected void _finishUpdate()
    {
        if (_activePart == null)
        {
            return;
        }
        _activatePart(fillGroup, true);
        _activatePart(outlineGroup, true);
        for (int i = 0; i < handleGroups.length; i++)
        {
            _activatePart(handleGroups[i], true);
        }
    }

    //--------------------------------
    // Private Methods

    /**
     * Sends an ExtentsChangeEvent with the value extents to every listener, on every call while
     * alwaysSendEvent is true, and otherwise only when completed is true.
     */
    private void fireExtentsChanged(boolean completed)
    {
        if (alwaysSendEvent || completed)
        {
            ExtentsChangeEvent event = new ExtentsChangeEvent(this,
                    valueMin[0], valueMin[1], valueMin[2],
                    valueMax[0], valueMax[1], valueMax[2], completed);

            Vector listeners;
            synchronized (this)
            {
                // Listeners are copied under the lock and called outside it, so a listener may
                // add or remove listeners during its callback.
                listeners = (Vector)_extentsChangeListeners.clone();
            }
            for (int i = 0; i < listeners.size(); i++)
            {
                ((ExtentsChangeListener)listeners.elementAt(i)).extentsChanged(event);
            }
        }
    }

    /**
     * Returns the world axis of the plane's first (0) or second (1) axis, or of its normal (2):
     * X, Y and Z for XY; Y, Z and X for YZ; Z, X and Y for ZX.
     */
    private int planeAxis(int which)
    {
        int first = 0;
        if (plane == AxesPlaneEnum.YZ)
        {
            first = 1;
        }
        else if (plane == AxesPlaneEnum.ZX)
        {
            first = 2;
        }
        return (first + which) % 3;
    }

    /**
     * Moves the dragged part by the pointer motion since the last step. The unit square's local
     * x and y axes are projected to normalized device coordinates, and the pointer motion from
     * (_ndcX, _ndcY) is expressed in those two screen directions. Since the unit square spans the
     * whole range, the two coefficients are the motion as fractions of the range. Example: if
     * the square is drawn 0.4 wide on screen and the pointer moves 0.1 along its x axis, the
     * rectangle moves by a quarter of the range along the plane's first axis.
     *
     * @return false if the plane is seen edge-on and nothing was moved, true otherwise
     */
    boolean updateFromDrag(float ndcX, float ndcY)
    {
        Matrix4x4 xform = _getAccumulatedMatrixWithProjection(planeTransform.getFullMatrix());

        PointFloat4 origin = new PointFloat4(0f, 0f, 0f, 1f);
        PointFloat4 axisS = new PointFloat4(1f, 0f, 0f, 1f);
        PointFloat4 axisT = new PointFloat4(0f, 1f, 0f, 1f);
        xform.transform(origin, origin);
        xform.transform(axisS, axisS);
        xform.transform(axisT, axisT);

        PointFloat3 screenOrigin = origin.project();
        PointFloat3 screenS = axisS.project().subtract(screenOrigin);
        PointFloat3 screenT = axisT.project().subtract(screenOrigin);

        // Solve drag = a * screenS + b * screenT in the screen plane; depth is dropped.
        double sx = screenS.getValue(0), sy = screenS.getValue(1);
        double tx = screenT.getValue(0), ty = screenT.getValue(1);
        double det = sx * ty - sy * tx;
        // When the plane is seen edge-on, its two axes are parallel on screen and the motion
        // cannot be split between them, so such a drag leaves the rectangle unchanged.
        if (Common.isZero(det))
        {
            return false;
        }
        double dx = ndcX - _ndcX;
        double dy = ndcY - _ndcY;
        float a = (float)((dx * ty - dy * tx) / det);
        float b = (float)((sx * dy - sy * dx) / det);

        int u = planeAxis(0);
        int v = planeAxis(1);

        int directionU = 0, directionV = 0;
        boolean moving = (_activePart == fillGroup || _activePart == outlineGroup);
        for (int i = 0; i < handleGroups.length; i++)
        {
            if (_activePart == handleGroups[i])
            {
                directionU = handleDirectionU[i];
                directionV = handleDirectionV[i];
            }
        }
        if (!moving && directionU == 0 && directionV == 0)
        {
            // No part of this manipulator is active.
            return false;
        }

        if (moving)
        {
            dragMin[u] += a; dragMax[u] += a;
            dragMin[v] += b; dragMax[v] += b;
        }
        else
        {
            if (directionU > 0) dragMax[u] += a;
            if (directionU < 0) dragMin[u] += a;
            if (directionV > 0) dragMax[v] += b;
            if (directionV < 0) dragMin[v] += b;
        }

        // The rectangle is rebuilt from the drag extents on every step and then clamped.
        normalizedMin[u] = dragMin[u]; normalizedMax[u] = dragMax[u];
        normalizedMin[v] = dragMin[v]; normalizedMax[v] = dragMax[v];
        if (moving)
        {
            clampNormalized(u, 0);
            clampNormalized(v, 0);
        }
        else
        {
            clampNormalized(u, directionU);
            clampNormalized(v, directionV);
        }
        return true;
    }

    /**
     * Keeps the normalized extents of one axis in order and, while restricted, within 0..1.
     * moved says which edge was dragged: +1 the maximum, -1 the minimum, 0 both (a move, which
     * keeps the width by shifting the rectangle back into the range). A resized edge stops at
     * the other edge, giving a rectangle of zero width rather than an inverted one.
     */
    private void clampNormalized(int axis, int moved)
    {
        if (moved == 0)
        {
            if (restricted)
            {
                float width = normalizedMax[axis] - normalizedMin[axis];
                if (normalizedMin[axis] < 0f)
                {
                    normalizedMin[axis] = 0f;
                    normalizedMax[axis] = Math.min(width, 1f);
                }
                else if (normalizedMax[axis] > 1f)
                {
                    normalizedMax[axis] = 1f;
                    normalizedMin[axis] = Math.max(1f - width, 0f);
                }
            }
        }
        else if (moved > 0)
        {
            if (restricted && normalizedMax[axis] > 1f)
                normalizedMax[axis] = 1f;
            if (normalizedMax[axis] < normalizedMin[axis])
                normalizedMax[axis] = normalizedMin[axis];
        }
        else
        {
            if (restricted && normalizedMin[axis] < 0f)
                normalizedMin[axis] = 0f;
            if (normalizedMin[axis] > normalizedMax[axis])
                normalizedMin[axis] = normalizedMax[axis];
        }
    }

    /**
     * Maps the normalized extents onto the range: 0 gives the range minimum and 1 its maximum.
     * Example with range 0..10: normalized 0.25 gives 2.5.
     */
    void syncValuesFromNormalized()
    {
        for (int axis = 0; axis < 3; axis++)
        {
            float span = rangeMax[axis] - rangeMin[axis];
            valueMin[axis] = rangeMin[axis] + normalizedMin[axis] * span;
            valueMax[axis] = rangeMin[axis] + normalizedMax[axis] * span;
        }
    }

    /**
     * The inverse of syncValuesFromNormalized. A range of zero width maps every value to the
     * middle of the manipulator.
     */
    private void setNormalizedFromValues(float[] min, float[] max)
    {
        for (int axis = 0; axis < 3; axis++)
        {
            float span = rangeMax[axis] - rangeMin[axis];
            if (Common.isZero(span))
            {
                normalizedMin[axis] = normalizedMax[axis] = 0.5f;
            }
            else
            {
                normalizedMin[axis] = (min[axis] - rangeMin[axis]) / span;
                normalizedMax[axis] = (max[axis] - rangeMin[axis]) / span;
            }
            valueMin[axis] = min[axis];
            valueMax[axis] = max[axis];
        }
    }

    /**
     * Rebuilds planeTransform, which places the unit square onto the extents. Local x runs along
     * the plane's first axis and is scaled to the extent there, local y likewise along the
     * second axis, and local z along the normal keeps unit length. The translation is the centre
     * of the extents. Example: in the XY plane with X extents -1..3, the square is 4 wide and
     * centred at x = 1.
     */
    private void updatePlaneTransform()
    {
        int u = planeAxis(0);
        int v = planeAxis(1);
        int n = planeAxis(2);

        Matrix4x4 m = new Matrix4x4();
        // A new Matrix4x4 starts as identity. Clearing the diagonal lets each local axis be
        // written into the row of its world axis, leaving one nonzero entry per row and column.
        m.setValue(0, 0, 0.0);
        m.setValue(1, 1, 0.0);
        m.setValue(2, 2, 0.0);
        m.setValue(u, 0, extentMax[u] - extentMin[u]);
        m.setValue(v, 1, extentMax[v] - extentMin[v]);
        m.setValue(n, 2, 1.0);

        planeTransform.setMatrix(m);
        planeTransform.setTranslation(new PointFloat3(
                (extentMin[0] + extentMax[0]) * 0.5f,
                (extentMin[1] + extentMax[1]) * 0.5f,
                (extentMin[2] + extentMax[2]) * 0.5f));
    }

    /**
     * Moves and scales the fill and the outline onto the normalized extents, and moves each
     * handle to its corner or edge. Example: normalized x 0.25..0.75 gives a width of 0.5 and a
     * centre of 0 in the unit square.
     */
    private void updateRectangleGeometry()
    {
        int u = planeAxis(0);
        int v = planeAxis(1);

        float widthS = normalizedMax[u] - normalizedMin[u];
        float widthT = normalizedMax[v] - normalizedMin[v];
        float centreS = (normalizedMin[u] + normalizedMax[u]) * 0.5f - 0.5f;
        float centreT = (normalizedMin[v] + normalizedMax[v]) * 0.5f - 0.5f;

        rectangleTransform.setMatrix(Matrix4x4.createScale(widthS, widthT, 1.0));
        rectangleTransform.setTranslation(new PointFloat3(centreS, centreT, 0f));

        for (int i = 0; i < handleGroups.length; i++)
        {
            handleTranslations[i].setTranslation(new PointFloat3(
                    centreS + handleDirectionU[i] * widthS * 0.5f,
                    centreT + handleDirectionV[i] * widthT * 0.5f,
                    0f));
        }
    }

    /**
     * Fills the geometry containers for the current appearance. All containers are emptied
     * first, so each appearance change replaces the geometry instead of stacking another copy.
     */
    private void buildAppearanceGeometry()
    {
        fillGeometry.removeAllChildren();
        fillGeometryAlt.removeAllChildren();
        outlineGeometry.removeAllChildren();
        outlineGeometryAlt.removeAllChildren();
        for (int i = 0; i < handleGroups.length; i++)
        {
            handleGeometry[i].removeAllChildren();
            handleGeometryAlt[i].removeAllChildren();
        }

        // fill: one quad over the unit square
        ArrayPointFloat3 square = new ArrayPointFloat3(new Dimensions(4));
        square.setValue(0, new PointFloat3(-.5f, -.5f, 0f));
        square.setValue(1, new PointFloat3(.5f, -.5f, 0f));
        square.setValue(2, new PointFloat3(.5f, .5f, 0f));
        square.setValue(3, new PointFloat3(-.5f, .5f, 0f));
        UnstructuredField field = new UnstructuredField(square);
        field.addCellSet(new QuadrilateralCellSet(1));
        // One field feeds both scene nodes, but each container gets its own node.
        fillGeometry.addChild(new GeometrySceneNode(field));
        fillGeometryAlt.addChild(new GeometrySceneNode(field));

        // outline: vertices come in pairs, one pair per edge
        ArrayPointFloat3 outline = new ArrayPointFloat3(new Dimensions(8));
        outline.setValue(0, new PointFloat3(-.5f, -.5f, 0f));
        outline.setValue(1, new PointFloat3(.5f, -.5f, 0f));
        outline.setValue(2, new PointFloat3(.5f, -.5f, 0f));
        outline.setValue(3, new PointFloat3(.5f, .5f, 0f));
        outline.setValue(4, new PointFloat3(.5f, .5f, 0f));
        outline.setValue(5, new PointFloat3(-.5f, .5f, 0f));
        outline.setValue(6, new PointFloat3(-.5f, .5f, 0f));
        outline.setValue(7, new PointFloat3(-.5f, -.5f, 0f));
        field = new UnstructuredField(outline);
        field.addCellSet(new LineCellSet(4));
        outlineGeometry.addChild(new GeometrySceneNode(field));
        outlineGeometryAlt.addChild(new GeometrySceneNode(field));

        // handles: built as a unit shape centred on the origin; each handle's scale matrix sizes
        // it and its translation places it.
        UnstructuredField handleField;
        if (appearance == ManipulatorAppearanceEnum.FANCY)
        {
            handleField = buildBoxField();
        }
        else
        {
            // PLAIN, SIMPLE and TWO_D share the flat handle.
            handleField = new UnstructuredField(square);
            handleField.addCellSet(new QuadrilateralCellSet(1));
        }
        for (int i = 0; i < handleGroups.length; i++)
        {
            handleGeometry[i].addChild(new GeometrySceneNode(handleField));
            handleGeometryAlt[i].addChild(new GeometrySceneNode(handleField));
        }
    }

    /**
     * Builds a unit cube centred on the origin, as six outward-facing quads.
     */
    private UnstructuredField buildBoxField()
    {
        ArrayPointFloat3 corners = new ArrayPointFloat3(new Dimensions(8));
        corners.setValue(0, new PointFloat3(-.5f, -.5f, -.5f));
        corners.setValue(1, new PointFloat3(.5f, -.5f, -.5f));
        corners.setValue(2, new PointFloat3(.5f, .5f, -.5f));
        corners.setValue(3, new PointFloat3(-.5f, .5f, -.5f));
        corners.setValue(4, new PointFloat3(-.5f, -.5f, .5f));
        corners.setValue(5, new PointFloat3(.5f, -.5f, .5f));
        corners.setValue(6, new PointFloat3(.5f, .5f, .5f));
        corners.setValue(7, new PointFloat3(-.5f, .5f, .5f));

        int[] faces = {
            0, 3, 2, 1,   // back  (-z)
            4, 5, 6, 7,   // front (+z)
            0, 1, 5, 4,   // bottom (-y)
            3, 7, 6, 2,   // top   (+y)
            0, 4, 7, 3,   // left  (-x)
            1, 2, 6, 5    // right (+x)
        };
        ArrayInt connectivity = new ArrayInt(new Dimensions(faces.length));
        for (int i = 0; i < faces.length; i++)
        {
            connectivity.setValue(i, faces[i]);
        }

        UnstructuredField field = new UnstructuredField(corners);
        field.addCellSet(new QuadrilateralCellSet(connectivity));
        return field;
    }
}
