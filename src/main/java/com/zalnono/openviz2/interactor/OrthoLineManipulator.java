/*
 * Implements a draggable 3D line manipulator: a line with three box handles that slides along one
 * local axis, placed by a root matrix onto a chosen axis plane and scaled to a world box. Public
 * setters change fields and then refresh either the transforms (updateGeometryMatrices,
 * updateHandleTranslations) or the shape nodes (buildAppearanceGeometry followed by _build).
 * During a drag, _startDrag seeds accumulatedValue and _extendDrag projects pointer motion onto
 * the screen image of the slide axis. It then clamps the result to ±normalizedLimit, maps it into
 * [rangeMin, rangeMax] and notifies listeners, and _endDrag sends a final event. Two inverse
 * linear maps keep the normalized position and the user value in step.
 */
package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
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
import com.zalnono.openviz2.fw.base.AttributeSceneNode;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.ConvexPolygonCellSet;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viewer.GenerateNormalsEnum;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.awt.Color;
import java.util.Vector;

/**
 * Uses these members of DragManipulatorBase: _geometryGroup, _dragHandler, _activePart, _ndcX and
 * _ndcY. It also uses the part helpers _addPart, _findPart, _setPartGeometry, _activatePart and
 * _build, and _getAccumulatedMatrixWithProjection. Everything this class draws hangs below
 * _geometryGroup.
 */
public class OrthoLineManipulator extends DragManipulatorBase implements IOrthoLineManipulator
{
   private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
   
    //-----------------------------
	//Constants
    static final float unitLength    = 1.0f;   
    /**
     * Handle box size in the manipulator's local units. attachPartGeometry scales the unit cube by
     * handleLength along x, handleHeight along y and handleWidth along z, the slide axis, so each
     * handle is 0.05 long along the line and 0.02 across.
     */
    static final float handleLength  = 0.05f;
    static final float handleWidth   = 0.02f;
    static final float handleHeight  = 0.02f;

    //-----------------------------
	// Attributes
	
    // Range
    double normalizedValue       = 0.0;
    /**
     * Running position during a drag; this value is not clamped. _startDrag copies normalizedValue
     * into it, and updateFromDrag adds each projected pointer step. Only the copy written back to
     * normalizedValue is clamped. After an overshoot past the limit, the handles stay pinned until
     * the running total comes back inside.
     */
    double accumulatedValue      = 0.0;
    /**
     * Half-length of the slide: normalizedValue stays in [-0.5, 0.5], matching the axis line,
     * which runs from -0.5 to 0.5 along local z. setValue and updateValue map this interval
     * linearly onto [rangeMin, rangeMax].
     */
    double normalizedLimit       = 0.5;
    /**
     * User-facing value range; both conversion formulas scale by rangeMax - rangeMin, and
     * resetProperty restores 0 and 1.
     */
    float rangeMin               = 0.0f;
    float rangeMax               = 1.0f;
    
    AxesPlaneEnum plane       = AxesPlaneEnum.XY;  // default plane of manipulation (XY)
    boolean        flip        = false;             // use the alternate orientation within the plane
    
	// Events 
    boolean alwaysSendEvent         = true;
    
    // Appearance
    boolean showHandles         = true;
    /**
     * Current user value, written by updateValue (clamped into the range), by setValue (rejected
     * outside it) and by the VALUE reset, which copies defaultValue.
     */
    float value                 = 0.0f;   
    /**
     * Value restored by resetProperty(VALUE). setRange and the RANGE reset set it to whatever
     * value the current handle position maps to in the new range.
     */
    float defaultValue          = 0.0f;
    /**
     * World box the manipulator fills. updateGeometryMatrices scales by max - min on each axis and
     * centres the manipulator on the box midpoint; the defaults give a unit box at the origin.
     */
    float extentMinX            = -0.5f;
    float extentMinY            = -0.5f;
    float extentMinZ            = -0.5f;
    float extentMaxX            = 0.5f;
    float extentMaxY            = 0.5f;
    float extentMaxZ            = 0.5f;
    float unitSize              = unitLength;

    /**
     * Selects which of the four shape sets buildAppearanceGeometry creates. Any other value, null
     * included, leaves the geometry and pick groups empty.
     */
    private ManipulatorAppearanceEnum appearance = ManipulatorAppearanceEnum.PLAIN;
	
	//--------------------------------
	// Geometry Child Nodes
	GroupSceneNode lineGroup                    = new GroupSceneNode();
	GroupSceneNode axisZGroup                   = new GroupSceneNode();
	GroupSceneNode leftHandleGroup              = new GroupSceneNode();
	GroupSceneNode middleHandleGroup            = new GroupSceneNode();
	GroupSceneNode rightHandleGroup             = new GroupSceneNode();

	/**
	 * Leaf groups that hold the shape nodes. attachPartGeometry registers each one with its part
	 * once, and buildAppearanceGeometry only empties and refills their children, so the part
	 * structure survives appearance changes.
	 */
	GroupSceneNode lineGeometryGroup            = new GroupSceneNode();
	GroupSceneNode linePickGroup                = new GroupSceneNode();
	GroupSceneNode axisZGeometryGroup			= new GroupSceneNode();
	GroupSceneNode leftHandleGeometryGroup      = new GroupSceneNode();
	GroupSceneNode middleHandleGeometryGroup    = new GroupSceneNode();
	GroupSceneNode rightHandleGeometryGroup     = new GroupSceneNode();
	GroupSceneNode leftHandlePickGroup          = new GroupSceneNode();
	GroupSceneNode middleHandlePickGroup        = new GroupSceneNode();
	GroupSceneNode rightHandlePickGroup         = new GroupSceneNode();

	// Attributes for line geometry
	AttributeColor  lineColorAttribute             = new AttributeColor("lineColor", new Color(0.50980395f, 0.50980395f, 0.50980395f), AttributeBehaviorModeEnum.INHERITABLE);
	/**
	 * Uses the same attribute name as lineColorAttribute. The constructor adds it to the node
	 * _findPart(lineGroup, true) returns rather than to lineGroup, and setActiveColor keeps it
	 * equal to activeSurfaceColorAttribute.
	 */
	AttributeColor  activeLineColorAttribute       = new AttributeColor("lineColor", new Color(1.0f, 1.0f, 0.0f), AttributeBehaviorModeEnum.INHERITABLE);
	AttributeNumber lineWidthAttribute             = new AttributeNumber("lineWidth", new Double(1.0), AttributeBehaviorModeEnum.INHERITABLE);
	AttributeNumber linePatternAttribute           = new AttributeNumber("linePatternIndex", new Integer(0), AttributeBehaviorModeEnum.INHERITABLE);
	/**
	 * Holds only a translation (0, 0, normalizedValue), written by updateHandleTranslations. The
	 * line therefore slides along local z while staying parallel to local x.
	 */
	AttributeMatrix4x4 	lineTransformAttribute     = new AttributeMatrix4x4("matrix",new Matrix4x4(), new PointFloat3(),AttributeBehaviorModeEnum.BINARY_OPERATION);
	/**
	 * Root transform on _geometryGroup. It combines an axis permutation for plane and flip, the
	 * extent scale, and the box centre as translation, and updateGeometryMatrices rebuilds it.
	 * updateFromDrag reads its full matrix to find where the slide axis falls on screen.
	 */
	AttributeMatrix4x4 	planeMatrixAttribute       = new AttributeMatrix4x4("matrix",new Matrix4x4(), new PointFloat3(),AttributeBehaviorModeEnum.BINARY_OPERATION);
	
	// Attributes for the Z axis geometry
	AttributeMatrix4x4 	axisZMatrixAttribute             = new AttributeMatrix4x4("matrix",new Matrix4x4(), new PointFloat3(),AttributeBehaviorModeEnum.BINARY_OPERATION);
	AttributeColor      axisZColorAttribute              = new AttributeColor("lineColor", new Color(1.0f, 0.0f, 0.0f), AttributeBehaviorModeEnum.INHERITABLE);
	AttributeNumber     axisZWidthAttribute              = new AttributeNumber("lineWidth", new Double(2.0), AttributeBehaviorModeEnum.INHERITABLE);
	/**
	 * Placed on the axis part's _findPart node, with false as the value of 'pickableSceneNode'.
	 */
	AttributeBoolean    pickableAttribute2               = new AttributeBoolean("pickableSceneNode", Boolean.FALSE, AttributeBehaviorModeEnum.INHERITABLE);

	// Attributes for handle geometry
	AttributeEnum    generateNormalsAttribute          = new AttributeEnum("generateNormals", GenerateNormalsEnum.CELL, AttributeBehaviorModeEnum.INHERITABLE);
    /**
     * One instance is shared by all three handle groups, so changing it recolours every handle at
     * once. The same holds for activeSurfaceColorAttribute on their _findPart nodes.
     */
    AttributeColor     surfaceColorAttribute           = new AttributeColor("surfaceColor", new Color(0.7058824f, 0.7058824f, 0.7058824f), AttributeBehaviorModeEnum.INHERITABLE);
	AttributeColor     activeSurfaceColorAttribute     = new AttributeColor("surfaceColor", new Color(1.0f, 1.0f, 0.0f), AttributeBehaviorModeEnum.INHERITABLE);
	/**
	 * Per-handle placement. The constructor fixes x at -0.475, 0 or 0.475,
	 * updateHandleTranslations overwrites z with normalizedValue, and y stays 0.
	 */
	AttributeMatrix4x4 leftHandleMatrixAttribute       = new AttributeMatrix4x4("matrix",new Matrix4x4(), new PointFloat3(),AttributeBehaviorModeEnum.BINARY_OPERATION);
	AttributeMatrix4x4 middleHandleMatrixAttribute     = new AttributeMatrix4x4("matrix",new Matrix4x4(), new PointFloat3(),AttributeBehaviorModeEnum.BINARY_OPERATION);
	AttributeMatrix4x4 rightHandleMatrixAttribute      = new AttributeMatrix4x4("matrix",new Matrix4x4(), new PointFloat3(),AttributeBehaviorModeEnum.BINARY_OPERATION);
	/**
	 * Fixed box scale for each handle. attachPartGeometry adds the same instance to both the
	 * display group and the pick group of its handle, so the picked shape always matches the drawn
	 * size.
	 */
	AttributeMatrix4x4 leftHandleScaleAttribute        = new AttributeMatrix4x4("matrix",new Matrix4x4(), new PointFloat3(),AttributeBehaviorModeEnum.BINARY_OPERATION);
	AttributeMatrix4x4 middleHandleScaleAttribute      = new AttributeMatrix4x4("matrix",new Matrix4x4(), new PointFloat3(),AttributeBehaviorModeEnum.BINARY_OPERATION);
	AttributeMatrix4x4 rightHandleScaleAttribute       = new AttributeMatrix4x4("matrix",new Matrix4x4(), new PointFloat3(),AttributeBehaviorModeEnum.BINARY_OPERATION);
	
	
	/**
	* Vector that will hold all the valueChangeListeners registered on this manipulator.
	*/
	protected  Vector _valueChangeListeners = new Vector();

	//-------------------------------
	//Constructor & Methods
	public OrthoLineManipulator() 
	{
		// The base is constructed first, so _geometryGroup and _dragHandler exist before the five
		// part groups are attached to _geometryGroup in the order line, axis, left, middle, right.
		super("OrthoLineManipulator");
		// set up the scene graph
		_geometryGroup.addChild(lineGroup);
		_geometryGroup.addChild(axisZGroup);
		_geometryGroup.addChild(leftHandleGroup);
		_geometryGroup.addChild(middleHandleGroup);
		_geometryGroup.addChild(rightHandleGroup);

		//attributes	 
		lineColorAttribute.setValue(new Color(0.50980395f, 0.50980395f, 0.50980395f));
		// These calls repeat the values given to the field initialisers; the same colours, widths
		// and pattern are what resetProperty restores.
		activeLineColorAttribute.setValue(new Color(1.0f, 1.0f, 0.0f));
		lineWidthAttribute.setValue(new Double(1.0));
		linePatternAttribute.setValue(new Integer(0));
		axisZColorAttribute.setValue(new Color(1.0f, 0.0f, 0.0f));
		axisZWidthAttribute.setValue(new Double(2.0));
		pickableAttribute2.setValue(Boolean.FALSE);
		generateNormalsAttribute.setValue(GenerateNormalsEnum.CELL);
	    surfaceColorAttribute.setValue(new Color(0.7058824f, 0.7058824f, 0.7058824f));
		activeSurfaceColorAttribute.setValue(new Color(1.0f, 1.0f, 0.0f));

		//add final transform attribute to root
		AttributeList  geoAtts = _geometryGroup.getAttributeList();
		// The plane matrix sits on the root, so one transform places every part.
		// generateNormalsAttribute also sits there, and buildAppearanceGeometry switches it
		// between CELL and NONE.
		geoAtts.addAttribute(planeMatrixAttribute);
		
		//add attributes to root
		geoAtts.addAttribute(generateNormalsAttribute);
		
		// add groups to parts list
		_addPart("Line", lineGroup);
	
		//attributes for line geometry
		AttributeList  lineAtts = lineGroup.getAttributeList();
		// lineGroup carries its own slide translation plus the normal line look. The active line
		// colour goes instead on the node _findPart(lineGroup, true) returns.
		lineAtts.addAttribute(lineTransformAttribute);
		lineAtts.addAttribute(lineColorAttribute);
		lineAtts.addAttribute(lineWidthAttribute);
		lineAtts.addAttribute(linePatternAttribute);
		
		((IGroupSceneNode)_findPart(lineGroup, true)).getAttributeList().addAttribute(activeLineColorAttribute);

		_addPart("AxisZ", axisZGroup);
				  		
		//attributes for axis geometry
		axisZGroup.getAttributeList().addAttribute(axisZMatrixAttribute);
		// The axis matrix stays on axisZGroup itself, while width, colour and the non-pickable
		// flag go on the axis part's _findPart node.
		AttributeList  axisZAtts = ((IGroupSceneNode)_findPart(axisZGroup, true)).getAttributeList();
		axisZAtts.addAttribute(axisZWidthAttribute);
		axisZAtts.addAttribute(axisZColorAttribute);
		axisZAtts.addAttribute(pickableAttribute2);
		
		_addPart("LeftHandle", leftHandleGroup);
		
		//attributes for left handle
	    AttributeList   leftAtts = leftHandleGroup.getAttributeList();
		// The handles sit at -0.475, 0 and 0.475 on local x. With a handle 0.05 long, and the
		// scale applied inside this translation, the end handles reach from 0.45 to the line ends
		// at ±0.5.
		leftHandleMatrixAttribute.setTranslation(new PointFloat3(-.475f, 0.0f, 0.0f));
	    leftAtts.addAttribute(leftHandleMatrixAttribute);
	    leftAtts.addAttribute(surfaceColorAttribute);
	    leftHandleGroup.setVisible(showHandles);
	    ((IGroupSceneNode)_findPart(leftHandleGroup, true)).getAttributeList().addAttribute(activeSurfaceColorAttribute);

		_addPart("MiddleHandle", middleHandleGroup);
		
		//attributes for middle handle
		AttributeList   middleAtts = middleHandleGroup.getAttributeList();
	    middleHandleMatrixAttribute.setTranslation(new PointFloat3(0.0f, 0.0f, 0.0f));
	    middleAtts.addAttribute(middleHandleMatrixAttribute);
	    middleAtts.addAttribute(surfaceColorAttribute);
	    middleHandleGroup.setVisible(showHandles);
	    ((IGroupSceneNode)_findPart(middleHandleGroup, true)).getAttributeList().addAttribute(activeSurfaceColorAttribute);

       	_addPart("RightHandle", rightHandleGroup);
       	
       	//attributes for right handle
       	AttributeList   rightAtts = rightHandleGroup.getAttributeList();
	    rightHandleMatrixAttribute.setTranslation(new PointFloat3(.475f, 0.0f, 0.0f));
	    rightAtts.addAttribute(rightHandleMatrixAttribute);
	    rightAtts.addAttribute(surfaceColorAttribute);
	    ((IGroupSceneNode)_findPart(rightHandleGroup, true)).getAttributeList().addAttribute(activeSurfaceColorAttribute);
	    rightHandleGroup.setVisible(showHandles);
	    	    
	    // Set up the geometry for the parts
	    attachPartGeometry();
	    // attachPartGeometry, just above, wires the leaf groups into the parts.
	    // buildAppearanceGeometry then fills them, and updateGeometryMatrices sets the root and
	    // handle transforms before _build. In this class _build follows every call of
	    // buildAppearanceGeometry.
	    buildAppearanceGeometry();
	    updateGeometryMatrices();
	    
	    // Build the parts.
	    _build();
	   
	    // Add drag controls to the viz window's default set of triggers. 
		_dragHandler.addTrigger(1, 0, PointerInputEvent.PRESS_EVENT, null);
		
		// The three pointer phases, press, drag and release, are registered with otherwise
		// identical arguments.
		_dragHandler.addTrigger(1, 0, PointerInputEvent.DRAG_EVENT, null);
		
		_dragHandler.addTrigger(1, 0, PointerInputEvent.RELEASE_EVENT, null);
	}

	/**
	 * Changes only the mapping, not the handle position: updateValue recomputes value from the
	 * unchanged normalizedValue. Example: with the handle centred (normalizedValue 0), a new range
	 * of 10 to 20 makes value 15, and defaultValue becomes 15 too. No listener is notified and the
	 * geometry is untouched.
	 */
	public void setRange(float min, float max)
	{
	    rangeMin = min;
	    rangeMax = max;
	    updateValue();
        defaultValue = value;
	}
	
	/**
	 * Returns a new two-element array holding {rangeMin, rangeMax}; writing into it does not
	 * change the range.
	 */
	public float[] getRange() 
	{ 
	    float range[] = new float[2];
		range[0] = rangeMin; 
		range[1] = rangeMax; 
		return(range); 
	}  

    /**
     * Set the size and position of the manipulator in world space.
     * The extent along the axis normal to the active plane is ignored
     * and the unit length is used instead.
     */
	public void setExtents(float minX, float minY, float minZ, float maxX, float maxY, float maxZ)
    {
       // Equal min and max pass and give a zero scale on that axis. A rejected call throws before
       // any field changes, so the previous extents and matrix stay in place.
       if (maxX < minX || maxY < minY || maxZ < minZ)
	   {
            throw new IllegalArgumentException("Invalid extents");
	   }
       extentMinX = minX;
       extentMinY = minY;
       extentMinZ = minZ;
       extentMaxX = maxX;
       extentMaxY = maxY;
       extentMaxZ = maxZ;
       // Rebuilds the root matrix at once, and through it also rewrites the line and handle
       // translations from the current normalizedValue.
       updateGeometryMatrices();
    }
    

	/**
	 * Returns two new points, the minimum corner first and the maximum corner second.
	 */
	public PointFloat3[] getExtents()
	{
        PointFloat3 []extents  = new PointFloat3[2];
        extents[0] = new PointFloat3(extentMinX, extentMinY, extentMinZ);
        extents[1] = new PointFloat3(extentMaxX, extentMaxY, extentMaxZ);
        return(extents);
    }


    /**
     * Set the plane that this manipulator is to be parallel and mapped to.
     * The manipulator is scaled to the extents along the two axes of the plane
     * and to the unit length defined by the field unitLength along the axis
     * normal to the plane.
     * @param planeParam is an AxesPlaneEnum object with the values XY, YZ and ZX.
     */
    public void setPlane(AxesPlaneEnum planeParam)
    {
       // The field is assigned before the rebuild, so a null or unrecognised plane is stored and
       // then makes updateGeometryMatrices throw IllegalStateException.
       plane  = planeParam;
       updateGeometryMatrices();
    }

    public AxesPlaneEnum getPlane()
    {
        return(plane);
    }


    /**
     * Sets the flip value. When the flip value is false, the default
     * orientation is used. When the flip value is true, an alternate
     * orientation within the plane is used.
     */
	public void setFlip(boolean flipParam)
	{
	    // Only selects a different axis permutation in updateGeometryMatrices; value and handle
	    // position are unaffected.
	    flip = flipParam;	
	    updateGeometryMatrices();
	}
	
	public boolean getFlip()
	{
	    return(flip);
	}

    /**
     * Set the value within the range specified by setRange. Since values are restricted to
     * lie within the specified range, exceptions will be thrown if the value is outside of
     * the range.
     */
    public void setValue(float value)
    {
       //verify args
       if(value < rangeMin || value > rangeMax) 
       {
          throw new IllegalArgumentException("value out of range");
       }
       // Reached only for rangeMin <= value <= rangeMax. The normalized position below is the
       // inverse of updateValue: with range 0 to 1 and value 0.75, -0.5 + 0.75 * 2 * 0.5 gives
       // 0.25. Unlike a drag, this moves the handles but sends no ValueChangeEvent.
       this.value = value;
       // compute normalized value from  value
       normalizedValue = (float)(-normalizedLimit + ((this.value - rangeMin)/(rangeMax - rangeMin) * 2.0 * normalizedLimit));
       //reset geometry
       updateHandleTranslations();
    }

    public float getValue()
    {
        return(value);
    }


    /**
     * Set active color
     */
	public void setActiveColor(Color activeColor) 
	{ 
	    // Both active attributes change together, so the line and the handles highlight in the
	    // same colour.
	    activeSurfaceColorAttribute.setValue(activeColor);
	    activeLineColorAttribute.setValue(activeColor);
    }   
	 
	public Color getActiveColor() 
	{ 
	    // Reads the line attribute. Every shown writer sets it and the surface attribute to the
	    // same colour, so either would give the same answer.
	    return(activeLineColorAttribute.getValue());
    } 
    	 
    /**Set line color*/
	public void setColor(Color color) 
	{ 
	    lineColorAttribute.setValue(color);
    } 	 
	public Color getColor() 
	{ 
	    return(lineColorAttribute.getValue());
    }
    
    /**Sets the line width of the manipulator*/
    public void setLineWidth(float lineWidth)
    {
        // Stored as a Double, the type the attribute was created with; getLineWidth narrows it
        // back to float.
        lineWidthAttribute.setValue(new Double(lineWidth));
    }
    
    public float getLineWidth()
    {
        return(lineWidthAttribute.getValue().floatValue());
    }
    
    /**Sets the line pattern index; the default is 0.
     */
    public void setLinePatternIndex(int patternID)
    {
        linePatternAttribute.setValue(new Integer(patternID));
    }

    public int getLinePatternIndex()
    {
        return(linePatternAttribute.getValue().intValue());
    }

  
    /**
     * Set the appearance of the manipulator.
     * Possible values are PLAIN, SIMPLE, FANCY and TWO_D.
     * <p>
     * Changing the appearance causes the
     * part geometry to be reset.
     */
    public void setAppearance(ManipulatorAppearanceEnum appearanceParam)
    {
	    // Only the shape nodes are rebuilt. The transforms live on part groups that survive the
	    // rebuild, so no matrix update is needed, and _build follows just as in the constructor.
	    appearance = appearanceParam;
	    buildAppearanceGeometry();
	    _build();
    }

    public ManipulatorAppearanceEnum getAppearance()
    {
    	return(appearance);
    }


    /**
     * Set this flag to turn off or on the sending
     * of valueChanged method calls to registered listeners.
     * If set to true or by default, fire a valueChange event
     * after every change of value. When false, only fire a valueChange
     * event when the mouse button is released. The event's
     * fireAtMouseUp boolean is true only for the event sent
     * when the mouse button is released.
     */
    public void setAlwaysSendEvent(boolean state)
    {
        // fireValueChanged reads this flag on each call, so a change takes effect from the next
        // event, even in the middle of a drag.
        alwaysSendEvent = state;
    }
    
    /**Sets the visibility of the center and end handles 
       @see getShowHandles
     */
    public void setShowHandles(boolean state)
    {
        // Shows or hides only the three handle part groups; the line and axis parts keep their
        // visibility.
        showHandles = state;
        leftHandleGroup.setVisible(showHandles);
        middleHandleGroup.setVisible(showHandles);
        rightHandleGroup.setVisible(showHandles);
    }

    /**Returns true if the center and end handles are visible
       @see setShowHandles
     */
    public boolean getShowHandles()
    {
        return(showHandles);
    }
    
    public boolean getAlwaysSendEvent()
    {
        return(alwaysSendEvent);
    }

    /**
     * Reset the specified property to its default value.
     */
    public synchronized void resetProperty(OrthoLineManipulatorPropertyEnum  itemParam)
    {
	    // A parameter of this declared type fails instanceof only when it is null. This check
	    // therefore rejects null with IllegalArgumentException before anything is reset.
	    if(!(itemParam instanceof OrthoLineManipulatorPropertyEnum))
	    {
	        throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
	    }
        boolean changedAppearance = false;
        boolean changedMatrices  = false;

		// ALL expands to every integer id from RANGE up to SHOW_HANDLES inclusive, while any other
		// item visits just its own id. This needs those two to be the lowest and highest ids; an
		// id that matches no branch below does nothing.
		int startID = (itemParam == OrthoLineManipulatorPropertyEnum.ALL) ? 
				OrthoLineManipulatorPropertyEnum.RANGE.getValue() : itemParam.getValue();
			
		int endID =(itemParam == OrthoLineManipulatorPropertyEnum.ALL) ? 
				OrthoLineManipulatorPropertyEnum.SHOW_HANDLES.getValue() : itemParam.getValue();

		int	rangeID = OrthoLineManipulatorPropertyEnum.RANGE.getValue();

        for(int id = startID; id <= endID; id++)
        {
           // For ALL, RANGE is the first id visited, so the new defaultValue is in place before
           // the VALUE branch copies it into value.
           if(id == rangeID)
           {
	            // Back to the range 0 to 1, keeping the handle where it is: value is recomputed
	            // from normalizedValue and becomes the new default.
	            rangeMin     = 0.0f;
	            rangeMax     = 1.0f;
                updateValue();
                defaultValue = value;
	       }
	       else if(id == OrthoLineManipulatorPropertyEnum.EXTENTS.getValue())
	       {
	            // Matrix work is deferred through changedMatrices, so resetting ALL rebuilds the
	            // transforms once, after every field is restored.
	            changedMatrices = true;
                extentMinX   = -0.5f;
                extentMinY   = -0.5f;
                extentMinZ   = -0.5f;
                extentMaxX   = 0.5f;
                extentMaxY   = 0.5f;
                extentMaxZ   = 0.5f;
	       
	       }
	       else if(id == OrthoLineManipulatorPropertyEnum.PLANE.getValue())
	       {
	            changedMatrices = true;
	            plane = AxesPlaneEnum.XY;
	       }
           else if(id == OrthoLineManipulatorPropertyEnum.FLIP.getValue())
	       {
	            changedMatrices = true;
	            flip  = false;
	       }
	        else if(id == OrthoLineManipulatorPropertyEnum.VALUE.getValue())
	       {
	            // normalizedValue is derived from defaultValue with the same formula setValue
	            // uses. updateGeometryMatrices after the loop then moves the line and handles to
	            // it.
	            changedMatrices = true;
	            value = defaultValue;
	            normalizedValue = (float)(-normalizedLimit + ((value - rangeMin)/(rangeMax - rangeMin) * 2.0 * normalizedLimit));
	       }
	       else if(id == OrthoLineManipulatorPropertyEnum.ACTIVE_COLOR.getValue())
	       {
	            // Colour, width and pattern resets write attributes directly or through setters,
	            // so none of them needs a geometry rebuild.
	            setActiveColor(new Color(1.0f, 1.0f, 0.0f));
	       }
	       else if(id == OrthoLineManipulatorPropertyEnum.COLOR.getValue())
	       {
	                setColor(new Color(0.50980395f, 0.50980395f, 0.50980395f));
	       }
	       else if(id == OrthoLineManipulatorPropertyEnum.LINE_WIDTH.getValue())
	       {
	                lineWidthAttribute.setValue(new Double(1.0));
	       }
	       else if(id == OrthoLineManipulatorPropertyEnum.LINE_PATTERN_INDEX.getValue())
	       {
	                linePatternAttribute.setValue(new Integer(0));
	       }
	       else if(id== OrthoLineManipulatorPropertyEnum.ALWAYS_SEND_EVENT.getValue())
	       {
	                alwaysSendEvent =  true;
	       }
	       else if(id == OrthoLineManipulatorPropertyEnum.APPEARANCE.getValue())
	       {
	            // Only flagged here; the shapes are rebuilt once, after the loop.
	            changedAppearance = true;
		        appearance = ManipulatorAppearanceEnum.PLAIN;
	       }
           else if(id == OrthoLineManipulatorPropertyEnum.SHOW_HANDLES.getValue())
           {
                // Goes through setShowHandles so the three handle groups become visible right
                // away.
                setShowHandles(true);
           }
	    }
	    // After the loop the order is new shapes first, then transforms, then _build, the same
	    // sequence the constructor uses.
	    if(changedAppearance)
	    {
	        buildAppearanceGeometry(); 
	    }
	    if(changedMatrices)
	    {
	       updateGeometryMatrices();
	    }
	    if(changedAppearance)
	    {
		    _build();
	    }
    }

    // Methods for handling mouse event states.
    protected boolean _startDrag(float ndcX, float ndcY) 
    {
        // Seeds the running total with the current position, so a drag continues from where the
        // handles are rather than from the centre.
        accumulatedValue = normalizedValue;
        return(false);
    }
    
    protected boolean _endDrag(float ndcX, float ndcY) 
    {
      // Always sends a final event with fireAtMouseUp true, whatever alwaysSendEvent says.
      // Listeners that ignore intermediate events therefore still receive the settled value.
      fireValueChanged(true);
      return(false);
    }
    
    protected boolean _extendDrag(float ndcX, float ndcY) 
    {
      // Pointer motion first updates normalizedValue and the handle transforms, then updateValue
      // maps it to value. The event built in fireValueChanged therefore carries the new value.
      boolean ret  = updateFromDrag(ndcX, ndcY); 
      updateValue();
      fireValueChanged(false);
      return(ret);
    }
    
    /** 
     * Adds a valueChangeListener to process post value change notification. 
     */
    public synchronized void addValueChangeListener(ValueChangeListener l)
	{
         // Vector allows duplicates: a listener added twice is called twice per event.
         _valueChangeListeners.addElement(l);
    }

    /** 
     * Removes a valueChangeListener.
     */
    public synchronized void removeValueChangeListener(ValueChangeListener l)
	{
         // Removes only the first entry equal to l; a listener that is not registered is ignored.
         _valueChangeListeners.removeElement(l);
    }
	
    // Method to notify all listeners when the value changes. 
    private void fireValueChanged(boolean fireAtMouseUp)
    {
	   // If the flag is set to always send events, fire the event whenever this
	   // method is called. If the flag is false, fire the event only when
	   // the fireAtMouseUp parameter is true.
	   if (alwaysSendEvent || !(alwaysSendEvent) && fireAtMouseUp)  
	   {
		  // The condition above reduces to alwaysSendEvent || fireAtMouseUp. A single event
		  // object, holding value as it is at this moment, goes to every listener.
		  ValueChangeEvent event = new ValueChangeEvent(this, value, fireAtMouseUp);
		  Vector listeners;
          synchronized (this)
		  {
              // The list is copied under the lock, and listeners are called after the lock is
              // released. A listener may add or remove listeners inside valueChanged; such changes
              // apply from the next event.
              listeners = (Vector)_valueChangeListeners.clone();
          }
          for (int i=0; i < listeners.size(); i++) 
		 {
               ((ValueChangeListener)listeners.elementAt(i)).valueChanged(event);
          }
		}
	 }

	// Activates all parts once a part is active.
	protected void _finishUpdate()
	{
		// Does nothing until some part is active. Once one is, all five parts are activated so the
		// whole manipulator switches to its active look together.
		if(_activePart == null)
		{
			return;
		}
		
		_activatePart(lineGroup, true);		
		_activatePart(axisZGroup, true);
		_activatePart(leftHandleGroup, true);		
		_activatePart(middleHandleGroup, true);		
		_activatePart(rightHandleGroup, true);
	}

	/**
	 * Writes normalizedValue into the z translation of the line and of each handle, keeping each
	 * handle's x offset. It runs after every change of normalizedValue: from setValue,
	 * updateFromDrag and updateGeometryMatrices. It returns true on every path.
	 */
	private boolean updateHandleTranslations()
	{
	    // Update all the handle and line transforms
	    lineTransformAttribute.setTranslation(new PointFloat3(0, 0, (float)normalizedValue));
	    
	    PointFloat3 leftHTransValue = leftHandleMatrixAttribute.getTranslation();
	    leftHTransValue.setValue(2, (float)normalizedValue);
	    leftHandleMatrixAttribute.setTranslation(leftHTransValue);
	
	    PointFloat3 middleHTransValue = middleHandleMatrixAttribute.getTranslation();
	    middleHTransValue.setValue(2, (float)normalizedValue);
	    middleHandleMatrixAttribute.setTranslation(middleHTransValue);
	    
	    PointFloat3 rightHTransValue = rightHandleMatrixAttribute.getTranslation();
	    rightHTransValue.setValue(2, (float)normalizedValue);
	    rightHandleMatrixAttribute.setTranslation(rightHTransValue);
	    return(true);
	}
	
	/**
	 * Builds the root transform from plane, flip and extents. The identity's diagonal is cleared
	 * first, so each branch fills exactly three unit entries, one per row and one per column. The
	 * result is an axis permutation with at most one sign change that lays the local slide frame
	 * onto the chosen plane.
	 */
	private void updateGeometryMatrices()
	{  
	    Matrix4x4   m        = new Matrix4x4(); 
	    m.setValue(0, 0, 0.0);
	    m.setValue(1, 1, 0.0);
	    m.setValue(2, 2, 0.0);
	    // Box sizes along each world axis. Each one starts as the scale for its axis, and the
	    // branch below replaces the axis normal to the plane with unitLength.
	    float extentX = extentMaxX - extentMinX;
	    float extentY = extentMaxY - extentMinY;
        float extentZ = extentMaxZ - extentMinZ;
	     
        float scaleX = extentX;
        float scaleY = extentY;
        float scaleZ = extentZ;

	    if(plane == AxesPlaneEnum.XY) 
		{
			if(flip)
			{
				m.setValue(1, 0, 1.0);
				m.setValue(2, 1, 1.0);
				m.setValue(0, 2, 1.0);
			}
			else
			{
				m.setValue(0, 0, 1.0);
				m.setValue(2, 1, -1.0);
				m.setValue(1, 2, 1.0);				
			}
			// Z, the axis normal to XY, gets unitLength (1.0) instead of the z extent. YZ and ZX
			// do the same for x and y respectively.
			scaleZ = unitLength;
		}
		else if (plane == AxesPlaneEnum.YZ) 
		{
			if(flip)
			{
				m.setValue(2, 0, 1.0);
				m.setValue(0, 1, 1.0);
				m.setValue(1, 2, 1.0);
			}
			else
			{
				m.setValue(1, 0, -1.0);
				m.setValue(0, 1, 1.0);
				m.setValue(2, 2, 1.0);
			}
			scaleX = unitLength;
		}
		else if (plane == AxesPlaneEnum.ZX) 
		{
			if(flip)
			{
				// For ZX with flip the matrix stays the identity, so local axes coincide with
				// world axes before scaling.
				m.setValue(0, 0, 1.0);
				m.setValue(1, 1, 1.0);
				m.setValue(2, 2, 1.0);
			}
			else
			{
				m.setValue(2, 0, -1.0);
				m.setValue(1, 1, 1.0);
				m.setValue(0, 2, 1.0);
			}
			scaleY = unitLength;
		}
		else
		{
			// Reached for null or any plane other than the three handled. The throw comes before
			// planeMatrixAttribute changes, so the old transform stays in place.
			throw new IllegalStateException("invalid plane");    	
		}

        // The extent scale is folded into the permutation matrix; the translation is set
        // separately on the attribute below.
        m.premultiply(Matrix4x4.createScale(scaleX, scaleY, scaleZ));
        //translate by the center point
		float transX = (extentMaxX + extentMinX)*0.5f;
		// The translation is the box centre. Example: extents in x from 0 to 4 give scaleX 4 and
		// transX (4 + 0) * 0.5 = 2, so a local span of -0.5 to 0.5 on the axis that lands on world
		// x covers 0 to 4.
		float transY = (extentMaxY + extentMinY)*0.5f;
		float transZ = (extentMaxZ + extentMinZ)*0.5f;

		planeMatrixAttribute.setMatrix(m);
		planeMatrixAttribute.setTranslation(new PointFloat3(transX,transY,transZ));
		// Handle transforms are refreshed here as well; this is how the VALUE reset moves the
		// handles through changedMatrices.
		updateHandleTranslations();
		
	    // The axis line's own transform is a zero translation, so it stays centred while the line
	    // slides along it.
	    axisZMatrixAttribute.setTranslation(new PointFloat3(0, 0, 0));
	}
	
	// Computes the value from the normalized position of the manipulator
	void updateValue()
	{
	   // Inverse of the setValue formula. Example: with range 10 to 20 and normalizedValue 0.25,
	   // 10 + 10 / 1.0 * (0.25 + 0.5) = 17.5. The clamp below stops float round-off at the ends
	   // from pushing value outside the range.
	   value = (float)(rangeMin + (rangeMax - rangeMin)/(2.0 * normalizedLimit) * (normalizedValue + normalizedLimit));
	   // Make sure roundoff errors haven't made the value out of range        
	   if(value > rangeMax)
	   {
	        value = rangeMax;
	   }
	   else if(value < rangeMin)
	   {
	        value = rangeMin;
	   }
	}
	
	/**
	 * Turns the pointer motion since the last stored position into slide distance in local units.
	 * It returns true on every path.
	 */
	boolean updateFromDrag(float ndcX, float ndcY)
	{     
       // Now, create a 2D vector of the difference between the drag vector and the
       // manip vector, in the the plane 
       Matrix4x4 m = _getAccumulatedMatrixWithProjection(planeMatrixAttribute.getFullMatrix());
       // Carries two local points, the origin and (0, 0, 1), one unit along the slide axis,
       // through the plane matrix and the base's accumulated matrix with projection. Their
       // projected difference is the on-screen image of one unit of slide.
       PointFloat4 VM0 = new PointFloat4(0.0f, 0.0f, 0.0f, 1.0f);
       PointFloat4 VM1 = new PointFloat4(VM0.getValue(0), VM0.getValue(1), 1.0f, 1.0f);
       m.transform(VM0, VM0);
       m.transform(VM1, VM1);
       VM0.project();
       VM1.project();
       PointFloat3 v = new PointFloat3(VM1.project().subtract(VM0.project()));
       // The depth component is dropped, so only on-screen direction and length are compared with
       // the pointer motion, which is 2D.
       v.setValue(2,0.0f); 
       // Pointer motion from the position the base keeps in _ndcX and _ndcY, in the same
       // normalized device coordinates.
       PointFloat3 dragVec = new PointFloat3(ndcX - _ndcX, ndcY - _ndcY, 0.0f);

	   // We want to project the drag vector onto the plane's vector, using a
	   // a normalized plane vector.
	   
	   float vecLength =   v.length();            
       // When the slide axis projects to almost a point, as when it points at the viewer, the step
       // is skipped and the running total keeps its last value.
       if(!Common.isZero(vecLength))
       {
           // Normalize the plane vector
           v.normalize();
           // Find the magnitude of the dragvec along the plane's vector
           double magnitude  = (dragVec.dotProduct(v))/vecLength;
           // The dot product with the unit direction gives screen distance along the axis, and
           // dividing by the screen length of one unit converts it to local units. Example: a
           // screen image of (0.5, 0) and a pointer step of (0.1, 0) give 0.1 / 0.5 = 0.2 units of
           // slide.
           accumulatedValue += magnitude;
       }
	    normalizedValue = accumulatedValue;
	    // Make sure the normalizedValue doesn't go over the max range
	    if(java.lang.Math.abs(normalizedValue)> normalizedLimit)
	    {
	        // Clamped to ±normalizedLimit; for example 0.7 becomes 0.5 and -0.9 becomes -0.5,
	        // while accumulatedValue keeps the unclamped total.
	        normalizedValue =(normalizedValue>0) ? (1.0f*normalizedLimit): (-1.0f*normalizedLimit);
	    }
	    updateHandleTranslations();
	    return(true);
	}

    /**
     * Wires each leaf group into its part once: display groups with the pick flag false, pick
     * groups and the axis geometry group with true. Handle groups also get their fixed box scale
     * here. buildAppearanceGeometry never touches that scale, so it survives appearance changes.
     */
    private void attachPartGeometry() 
    {
 	   //set line geometries
       _setPartGeometry(lineGroup, lineGeometryGroup, false);
       _setPartGeometry(lineGroup, linePickGroup, true);
        
       _setPartGeometry(axisZGroup, axisZGeometryGroup, true);

	    //left handle
	    Matrix4x4 m  =  Matrix4x4.createScale(handleLength, handleHeight, handleWidth);
	    // The same scale attribute instance goes into the display group and the pick group; the
	    // second setMatrix call passes the same m and leaves it unchanged.
	    AttributeList   scaleAtts = leftHandleGeometryGroup.getAttributeList(); 
	    leftHandleScaleAttribute.setMatrix(m);
	    scaleAtts.addAttribute(leftHandleScaleAttribute);
        _setPartGeometry(leftHandleGroup, leftHandleGeometryGroup, false);
	    
	    AttributeList  pickAtts = leftHandlePickGroup.getAttributeList(); 
	    leftHandleScaleAttribute.setMatrix(m);
	    pickAtts.addAttribute(leftHandleScaleAttribute);
	    _setPartGeometry(leftHandleGroup, leftHandlePickGroup, true);

	    //middle handle      
	    m  =  Matrix4x4.createScale(handleLength, handleHeight, handleWidth);
	    AttributeList   cScaleAtts = middleHandleGeometryGroup.getAttributeList(); 
	    middleHandleScaleAttribute.setMatrix(m);
	    cScaleAtts.addAttribute(middleHandleScaleAttribute);
      	_setPartGeometry(middleHandleGroup, middleHandleGeometryGroup, false);
	
          
	    AttributeList  cPickAtts = middleHandlePickGroup.getAttributeList(); 
	    middleHandleScaleAttribute.setMatrix(m);
	    cPickAtts.addAttribute(middleHandleScaleAttribute);
      	_setPartGeometry(middleHandleGroup, middleHandlePickGroup, true);

	    //right handle
	    m  =  Matrix4x4.createScale(handleLength, handleHeight, handleWidth);

	    AttributeList   rScaleAtts = rightHandleGeometryGroup.getAttributeList(); 
	    rightHandleScaleAttribute.setMatrix(m);
	    rScaleAtts.addAttribute(rightHandleScaleAttribute);
      	_setPartGeometry(rightHandleGroup, rightHandleGeometryGroup, false);

	    AttributeList  rPickAtts = rightHandlePickGroup.getAttributeList(); 
	    rightHandleScaleAttribute.setMatrix(m);
	    rPickAtts.addAttribute(rightHandleScaleAttribute);
	    _setPartGeometry(rightHandleGroup, rightHandlePickGroup, true);	    
    }

    /**
     * Replaces the shape nodes for the current appearance. All nine leaf groups are emptied first,
     * so repeated calls replace geometry rather than pile it up. Each branch builds the slide line
     * along local x from -0.5 to 0.5 and the axis line along local z from -0.5 to 0.5. It then
     * builds one handle field shared by six nodes, a display node and a pick node for each handle.
     */
    private void buildAppearanceGeometry() 
    {
	    // Remove any existing geometry.    
	    lineGeometryGroup.removeAllChildren(); 
	    linePickGroup.removeAllChildren();
	    axisZGeometryGroup.removeAllChildren(); 
	   
	    leftHandleGeometryGroup.removeAllChildren(); 
	    middleHandleGeometryGroup.removeAllChildren(); 
	    rightHandleGeometryGroup.removeAllChildren();
	   
	    leftHandlePickGroup.removeAllChildren(); 
	    middleHandlePickGroup.removeAllChildren(); 
	    rightHandlePickGroup.removeAllChildren();

	    // PLAIN: a plain unit cube for each handle, with normals generated per cell.
	    if(appearance == ManipulatorAppearanceEnum.PLAIN)
	    {
	      //set normals
	      generateNormalsAttribute.setValue(GenerateNormalsEnum.CELL);

           // Set up line geometry
           ArrayPointFloat3 lvec = new ArrayPointFloat3(new Dimensions(2));
           // One field feeds both the drawn line node and its pick node, so the two always have
           // the same shape.
           lvec.setValue(0, new PointFloat3(-0.5f, 0.0f, 0.0f));
           lvec.setValue(1, new PointFloat3(0.5f, 0.0f, 0.0f));
           LineCellSet lln = new LineCellSet(1);
           UnstructuredField lic = new UnstructuredField(lvec);
           lic.addCellSet(lln);            
           new GeometrySceneNode(lic);
           GeometrySceneNode lsn = new GeometrySceneNode(lic);  
           lineGeometryGroup.addChild(lsn); 
           GeometrySceneNode psn = new GeometrySceneNode(lic);  
           linePickGroup.addChild(psn); 

           ArrayPointFloat3 lvec1 = new ArrayPointFloat3(new Dimensions(2));
           // Track along local z, the direction the line slides; the normalized limit of ±0.5
           // keeps the line between these end points.
           lvec1.setValue(0,new PointFloat3(0.0f, 0.0f, -0.5f));
           lvec1.setValue(1,new PointFloat3(0.0f, 0.0f, 0.5f));
           LineCellSet lln1 = new LineCellSet(1);
           UnstructuredField lic1 = new UnstructuredField(lvec1);
           lic1.addCellSet(lln1);
           GeometrySceneNode lsn1 = new GeometrySceneNode(lic1);
           GeometrySceneNode psn1 = new GeometrySceneNode(lic1);
           axisZGeometryGroup.addChild(psn1);

           // Set up geometry for the handles.
           ArrayPointFloat3 pvec = new ArrayPointFloat3(new Dimensions(8));
           // -z face of the cube
           pvec.setValue(0, new PointFloat3(-0.5f, -0.5f, -0.5f));
	       // Corners of the unit cube: indices 0 to 3 lie at z = -0.5 and 4 to 7 at z = +0.5, and
	       // within each set x changes fastest, then y.
	       pvec.setValue(1, new PointFloat3(0.5f, -0.5f, -0.5f));
	       pvec.setValue(2, new PointFloat3(-0.5f, 0.5f, -0.5f));
	       pvec.setValue(3, new PointFloat3(0.5f, 0.5f, -0.5f));
	       // +z face
	       pvec.setValue(4, new PointFloat3(-0.5f, -0.5f, 0.5f));
	       pvec.setValue(5, new PointFloat3(0.5f, -0.5f, 0.5f));
	       pvec.setValue(6, new PointFloat3(-0.5f, 0.5f, 0.5f));
	       pvec.setValue(7, new PointFloat3(0.5f, 0.5f, 0.5f));
       
	       // Six faces of four indices each, laid out 4 by 6, labelled by the face each quad lies
	       // on. For example, 0, 2, 3, 1 uses the four corners at z = -0.5.
	       ArrayInt vind2 = new ArrayInt(new Dimensions(4, 6));
	       // -z
	       vind2.setValue(0, 0);
	       vind2.setValue(1, 2);
	       vind2.setValue(2, 3);
	       vind2.setValue(3, 1);
	       // -x
	       vind2.setValue(4, 4);
	       vind2.setValue(5, 6);
	       vind2.setValue(6, 2);
	       vind2.setValue(7, 0);
	       // +z
	       vind2.setValue(8, 4);
	       vind2.setValue(9, 5);
	       vind2.setValue(10, 7);
	       vind2.setValue(11, 6);
	       // +x
	       vind2.setValue(12, 5);
	       vind2.setValue(13, 1);
	       vind2.setValue(14, 3);
	       vind2.setValue(15, 7);
	       // +y
	       vind2.setValue(16, 7);
	       vind2.setValue(17, 3);
	       vind2.setValue(18, 2);
	       vind2.setValue(19, 6);
	       // -y
	       vind2.setValue(20, 0);
	       vind2.setValue(21, 1);
	       vind2.setValue(22, 5);
	       vind2.setValue(23, 4);
	       // The single field u is shared by all six handle nodes, so drawn and pick shapes are
	       // identical for every handle.
	       QuadrilateralCellSet q = new QuadrilateralCellSet(vind2);
	       UnstructuredField u = new UnstructuredField(pvec);
	       u.addCellSet(q);
	       GeometrySceneNode sn = new GeometrySceneNode(u);
	       
	       // Create all the nodes
	       leftHandleGeometryGroup.addChild(sn); 
	       GeometrySceneNode leftPickNode = new GeometrySceneNode(u);
	       leftHandlePickGroup.addChild(leftPickNode);
	       
	       middleHandleGeometryGroup.addChild(new GeometrySceneNode(u)); 
	       GeometrySceneNode pickNode = new GeometrySceneNode(u);
	       middleHandlePickGroup.addChild( pickNode);
	       
	       rightHandleGeometryGroup.addChild(new GeometrySceneNode(u));
	       GeometrySceneNode rPick = new GeometrySceneNode(u);
	       rightHandlePickGroup.addChild(rPick);

	    }
	    else if(appearance == ManipulatorAppearanceEnum.SIMPLE)
	    {
	       // set normals
	     generateNormalsAttribute.setValue(GenerateNormalsEnum.CELL);

	     // Set up line geometry
	     ArrayPointFloat3 lvec = new ArrayPointFloat3(new Dimensions(2));
	     // SIMPLE: a cube with grooved faces and dark outlines around the grooves, given a quarter
	     // turn before use.
	     lvec.setValue(0,new PointFloat3(-0.5f, 0.0f, 0.0f));
	     lvec.setValue(1,new PointFloat3(0.5f, 0.0f, 0.0f));
 
	     LineCellSet lln = new LineCellSet(1);
	     UnstructuredField lic = new UnstructuredField(lvec);
	     lic.addCellSet(lln);
	
	     new GeometrySceneNode(lic);
	     GeometrySceneNode lsn = new GeometrySceneNode(lic);
	     lineGeometryGroup.addChild(lsn);
	     	
   	     GeometrySceneNode psn = new GeometrySceneNode(lic);  
	     linePickGroup.addChild(psn); 
		   	 
	     ArrayPointFloat3 lvec1 = new ArrayPointFloat3(new Dimensions(2));
	     lvec1.setValue(0,new PointFloat3(0.0f, 0.0f, -0.5f));
	     lvec1.setValue(1,new PointFloat3(0.0f, 0.0f, 0.5f));
	   
	    LineCellSet lln1 = new LineCellSet(1);
	    UnstructuredField lic1 = new UnstructuredField(lvec1);
	    lic1.addCellSet(lln1);
	    GeometrySceneNode lsn1 = new GeometrySceneNode(lic1);
	    GeometrySceneNode psn1 = new GeometrySceneNode(lic1);
	    axisZGeometryGroup.addChild(psn1);
      		 
		// Set up geometry for cube handles
		ArrayPointFloat3 v = new ArrayPointFloat3(new Dimensions(40));
		// face -z	
	   	v.setValue(0, new PointFloat3(-0.5f, -0.5f, -0.5f));
	   	// Vertices 0 to 7 are the cube corners. Vertices 8 to 15 and 16 to 23 are rings inset to
	   	// ±0.4, with inner bands at ±0.1, on the z = -0.5 and z = +0.5 faces. Vertices 24 to 31
	   	// and 32 to 39 do the same on the x = -0.5 and x = +0.5 faces.
	   	v.setValue(1, new PointFloat3(0.5f, -0.5f, -0.5f));
	   	v.setValue(2, new PointFloat3(-0.5f, 0.5f, -0.5f));
	   	v.setValue(3, new PointFloat3(0.5f, 0.5f, -0.5f));
	   	// face +z
	   	v.setValue(4, new PointFloat3(-0.5f, -0.5f, 0.5f));
	   	v.setValue(5, new PointFloat3(0.5f, -0.5f, 0.5f));
	   	v.setValue(6, new PointFloat3(-0.5f, 0.5f, 0.5f));
	   	v.setValue(7, new PointFloat3(0.5f, 0.5f, 0.5f));
	   	// edge -z facing
	   	v.setValue(8, new PointFloat3(-.4f, -.4f, -0.5f));
	   	v.setValue(9, new PointFloat3(0.4f, -.4f, -0.5f));
	   	v.setValue(10, new PointFloat3(-.4f, -.1f, -0.5f));
	   	v.setValue(11, new PointFloat3(0.4f, -.1f, -0.5f));
	   	v.setValue(12, new PointFloat3(-.4f, 0.1f, -0.5f));
	   	v.setValue(13, new PointFloat3(0.4f, 0.1f, -0.5f));
	   	v.setValue(14, new PointFloat3(-.4f, 0.4f, -0.5f));
	   	v.setValue(15, new PointFloat3(0.4f, 0.4f, -0.5f));
	   	// edge +z facing
	   	v.setValue(16, new PointFloat3(-.4f, -.4f, 0.5f));
	   	v.setValue(17, new PointFloat3(0.4f, -.4f, 0.5f));
	   	v.setValue(18, new PointFloat3(-.4f, -.1f, 0.5f));
	   	v.setValue(19, new PointFloat3(0.4f, -.1f, 0.5f));
	   	v.setValue(20, new PointFloat3(-.4f, 0.1f, 0.5f));
	   	v.setValue(21, new PointFloat3(0.4f, 0.1f, 0.5f));
	   	v.setValue(22, new PointFloat3(-.4f, 0.4f, 0.5f));
	   	v.setValue(23, new PointFloat3(0.4f, 0.4f, 0.5f));
	   	// face	-x
	   	v.setValue(24, new PointFloat3(-0.5f, -.4f, -.4f));
	   	v.setValue(25, new PointFloat3(-0.5f, -.4f, 0.4f));
	   	v.setValue(26, new PointFloat3(-0.5f, -.1f, -.4f));
	   	v.setValue(27, new PointFloat3(-0.5f, -.1f, 0.4f));
	   	v.setValue(28, new PointFloat3(-0.5f, 0.1f, -.4f));
	   	v.setValue(29, new PointFloat3(-0.5f, 0.1f, 0.4f));
	   	v.setValue(30, new PointFloat3(-0.5f, 0.4f, -.4f));
	   	v.setValue(31, new PointFloat3(-0.5f, 0.4f, 0.4f));
	   	// face +x
	   	v.setValue(32, new PointFloat3(0.5f, -0.4f, 0.4f));
	   	v.setValue(33, new PointFloat3(0.5f, -0.4f, -0.4f));
	   	v.setValue(34, new PointFloat3(0.5f, -0.1f, 0.4f));
	   	v.setValue(35, new PointFloat3(0.5f, -0.1f, -0.4f));
	   	v.setValue(36, new PointFloat3(0.5f, 0.1f, 0.4f));
	   	v.setValue(37, new PointFloat3(0.5f, 0.1f, -0.4f));
	   	v.setValue(38, new PointFloat3(0.5f, 0.4f, 0.4f));
	   	v.setValue(39, new PointFloat3(0.5f, 0.4f, -0.4f));
       
	   	// rotate 90 degrees
	   	Matrix4x4 m = new Matrix4x4();
	   	// Starting from the identity, clearing (1,1) and (2,2) and setting (2,1) to -1 and (1,2)
	   	// to 1 swaps the y and z roles with one sign change, a quarter turn about local x.
	   	m.setValue(1, 1, 0.0);
	    m.setValue(2, 2, 0.0);
	   	m.setValue(2, 1, -1.0);
	   	m.setValue(1, 2, 1.0);
   
	   	for(int i = 0; i< 40; i++)
	   	{
	   	    // The loop bound 40 must equal the vertex count above. Each vertex is transformed with
	   	    // the same point as source and destination, and the indices below refer to the turned
	   	    // points.
	   	    m.transform(v.getValue(i), v.getValue(i));
	   	}

	   	// generate index list
	   	ArrayInt   indices = new ArrayInt(new Dimensions(88));// 22 * 4 
	   	// Top's part.
	   	// face part
	   	indices.setValue(0, 4);
	   	// 88 indices form 22 quads of four, grouped by region in the labels; the last two quads
	   	// close the remaining sides.
	   	indices.setValue(1, 5);
	   	indices.setValue(2, 17);
	   	indices.setValue(3, 16);

	   	indices.setValue(4, 4);
	   	indices.setValue(5, 16);
	   	indices.setValue(6, 22);
	   	indices.setValue(7, 6);

	   	indices.setValue(8, 22);
	   	indices.setValue(9, 23);
	   	indices.setValue(10, 7);
	   	indices.setValue(11, 6);

	   	indices.setValue(12, 17);
	   	indices.setValue(13, 5);
	   	indices.setValue(14, 7);
	   	indices.setValue(15, 23);
	
	   	// line part
	   	indices.setValue(16, 18);
	   	indices.setValue(17, 19);
	   	indices.setValue(18, 21);
	   	indices.setValue(19, 20);
 
	   	// Bottom's part

	  	indices.setValue(20, 0);
	   	indices.setValue(21, 8);
	   	indices.setValue(22, 9);
	   	indices.setValue(23, 1);

	   	indices.setValue(24, 0);
	   	indices.setValue(25, 2);
	   	indices.setValue(26, 14);
	   	indices.setValue(27, 8);

	   	indices.setValue(28, 14);
	   	indices.setValue(29, 2);
	  	indices.setValue(30, 3);
	   	indices.setValue(31, 15);

	   	indices.setValue(32, 9);
	   	indices.setValue(33, 15);
	   	indices.setValue(34, 3);
	   	indices.setValue(35, 1);

	   	indices.setValue(36, 10);
	   	indices.setValue(37, 12);
	   	indices.setValue(38, 13);
	   	indices.setValue(39, 11);
       
	   	// back part
	   	indices.setValue(40, 0);
	   	indices.setValue(41, 4);
	   	indices.setValue(42, 25);
	   	indices.setValue(43, 24);
	   	indices.setValue(44, 0);
	   	indices.setValue(45, 24);
	   	indices.setValue(46, 30);
	   	indices.setValue(47, 2);
       	indices.setValue(48, 30);
	   	indices.setValue(49, 31);
	   	indices.setValue(50, 6);
	   	indices.setValue(51, 2);
       	indices.setValue(52, 25);
	   	indices.setValue(53, 4);
	   	indices.setValue(54, 6);
	   	indices.setValue(55, 31);
	   	indices.setValue(56, 26);
	   	indices.setValue(57, 27);
	   	indices.setValue(58, 29);
	   	indices.setValue(59, 28);
	   	// front part
	   	indices.setValue(60, 5);
	   	indices.setValue(61, 1);
	   	indices.setValue(62, 33);
	   	indices.setValue(63, 32);
	   	indices.setValue(64, 5);
	   	indices.setValue(65, 32);
	   	indices.setValue(66, 38);
	   	indices.setValue(67, 7);
	   	indices.setValue(68, 38);
	   	indices.setValue(69, 39);
	   	indices.setValue(70, 3);
	   	indices.setValue(71, 7);
	   	indices.setValue(72, 3);
	   	indices.setValue(73, 39);
	   	indices.setValue(74, 33);
	   	indices.setValue(75, 1);
	   	indices.setValue(76, 34);
	   	indices.setValue(77, 35);
	   	indices.setValue(78, 37);
	   	indices.setValue(79, 36);
	   	// Sides part
	   	indices.setValue(80, 6);
	   	indices.setValue(81, 7);
	   	indices.setValue(82, 3);
	   	indices.setValue(83, 2);

	   	indices.setValue(84, 0);
	   	indices.setValue(85, 1);
	   	indices.setValue(86, 5);
	   	indices.setValue(87, 4);
	   	
	   	UnstructuredField u = new UnstructuredField(v);
	   	QuadrilateralCellSet c = new QuadrilateralCellSet(indices);
	   	u.addCellSet(c);
	   	// Add outlines
	   	ArrayInt   indices1 = new ArrayInt(new Dimensions(32));
	   	// A second quad cell set over the same vertices traces the eight groove rings: 32 indices,
	   	// eight cells.
	   	indices1.setValue(0, 20);
	   	indices1.setValue(1, 21);
	   	indices1.setValue(2, 23);
	   	indices1.setValue(3, 22);

	   	indices1.setValue(4, 16);
	   	indices1.setValue(5, 17);
	   	indices1.setValue(6, 19);
	   	indices1.setValue(7, 18);

	   	indices1.setValue(8, 12);
	   	indices1.setValue(9, 14);
	   	indices1.setValue(10, 15);
	   	indices1.setValue(11, 13);

	   	indices1.setValue(12, 8);
	   	indices1.setValue(13, 10);
	   	indices1.setValue(14, 11);
	   	indices1.setValue(15, 9);

	   	indices1.setValue(16, 28);
	   	indices1.setValue(17, 29);
	   	indices1.setValue(18, 31);
	   	indices1.setValue(19, 30);

	   	indices1.setValue(20, 24);
	   	indices1.setValue(21, 25);
	   	indices1.setValue(22, 27);
	   	indices1.setValue(23, 26);

	   	indices1.setValue(24, 36);
	   	indices1.setValue(25, 37);
	   	indices1.setValue(26, 39);
	   	indices1.setValue(27, 38);

	   	indices1.setValue(28, 32);
	   	indices1.setValue(29, 33);
	   	indices1.setValue(30, 35);
	   	indices1.setValue(31, 34);
           
        CellSetBase d = new QuadrilateralCellSet(indices1);
	   	Color[] col2 = new Color[8];
	   	Color c1 = new Color(0.0f, 0.0f, 0.0f);

	   	// Eight colours for the eight outline cells, all black, tagged COLOR and attached as cell
	   	// data of the outline set only.
	   	col2[7] = c1;
	   	col2[6] = c1;
	   	col2[5] = c1;
	   	col2[4] = c1;
	   	col2[3] = c1;
	   	col2[2] = c1;
	   	col2[1] = c1;
	   	col2[0] = c1;
	
	   	DataArrayBase da = new DataArray(col2);
	   	da.setTag(DataTagEnum.COLOR);
	   	d.addCellData(da);
	   	u.addCellSet(d);

	   	// As in PLAIN, one field u is shared by the display and pick nodes of all three handles.
	   	GeometrySceneNode  gsn = new GeometrySceneNode(u);
	    leftHandleGeometryGroup.addChild(gsn); 
	    GeometrySceneNode gp    = new GeometrySceneNode(u);
	    leftHandlePickGroup.addChild(gp);
	    
	    middleHandleGeometryGroup.addChild(new GeometrySceneNode(u)); 
	    GeometrySceneNode pickNode = new GeometrySceneNode(u);
	    middleHandlePickGroup.addChild( pickNode); 

	    rightHandleGeometryGroup.addChild(new GeometrySceneNode(u));
	    GeometrySceneNode rPick = new GeometrySceneNode(u);
	    rightHandlePickGroup.addChild(rPick);
	}
	else if(appearance == ManipulatorAppearanceEnum.FANCY)
	{
	      // set normals
	    generateNormalsAttribute.setValue(GenerateNormalsEnum.CELL);
	    // Set up line geometry
		ArrayPointFloat3 lvec = new ArrayPointFloat3(new Dimensions(2));
		// FANCY: a bevelled cube with grooves on four faces and a smaller inner box, built from
		// convex polygons of three or four corners.
		lvec.setValue(0,new PointFloat3(-0.5f, 0.0f, 0.0f));
		lvec.setValue(1,new PointFloat3(0.5f, 0.0f, 0.0f));
		LineCellSet lln = new LineCellSet(1);
		UnstructuredField lic = new UnstructuredField(lvec);
		lic.addCellSet(lln);
	    new GeometrySceneNode(lic);
	    GeometrySceneNode lgeo1 = new GeometrySceneNode(lic);
	    lineGeometryGroup.addChild(lgeo1); 
	    GeometrySceneNode lgeo2 = new GeometrySceneNode(lic);  
	    linePickGroup.addChild(lgeo2); 
	    
		ArrayPointFloat3 lvec1 = new ArrayPointFloat3(new Dimensions(2));
		lvec1.setValue(0,new PointFloat3(0.0f, 0.0f, -0.5f));
		lvec1.setValue(1,new PointFloat3(0.0f, 0.0f, 0.5f));
		LineCellSet lln1 = new LineCellSet(1);
		UnstructuredField lic1 = new UnstructuredField(lvec1);
		lic1.addCellSet(lln1);
		GeometrySceneNode lsn1 = new GeometrySceneNode(lic1);
		GeometrySceneNode psn1 = new GeometrySceneNode(lic1);
		axisZGeometryGroup.addChild(psn1);

		// Set up geometry for fancy handles
		
		// inset factor
		float inset = 0.05f;
		// inset 0.05 cuts the cube corners: vertices 0 to 23 are bevel points 0.05 in from each
		// edge, and 24 to 55 are groove rings on four faces as in SIMPLE. Vertices 56 to 71 form a
		// smaller 0.6 by 0.5 by 0.6 box whose corners are listed again from 64 in a different
		// order for the side polygons.
		ArrayPointFloat3 v = new ArrayPointFloat3(new Dimensions(72));
		// face -z	
	   	v.setValue(0, new PointFloat3(-0.5f, -0.5f + inset, -0.5f + inset));
	   	v.setValue(1, new PointFloat3(-0.5f + inset, -0.5f, -0.5f + inset));
	   	v.setValue(2, new PointFloat3(0.5f - inset, -0.5f, -0.5f + inset));
	   	v.setValue(3, new PointFloat3(0.5f, -0.5f + inset, -0.5f + inset));

	   	v.setValue(4, new PointFloat3(-0.5f, 0.5f - inset, -0.5f + inset));
	   	v.setValue(5, new PointFloat3(-0.5f + inset, 0.5f, -0.5f + inset));
	   	v.setValue(6, new PointFloat3(0.5f - inset, 0.5f, -0.5f + inset));
	   	v.setValue(7, new PointFloat3(0.5f, 0.5f - inset, -0.5f + inset));

	   	v.setValue(8, new PointFloat3(-0.5f + inset, -0.5f + inset, -0.5f));
	   	v.setValue(9, new PointFloat3(0.5f - inset, -0.5f + inset, -0.5f));
	   	v.setValue(10, new PointFloat3(-0.5f + inset, 0.5f - inset, -0.5f));
	   	v.setValue(11, new PointFloat3(0.5f - inset, 0.5f - inset, -0.5f));
        // face +z
	   	v.setValue(12, new PointFloat3(-0.5f, -0.5f + inset, 0.5f - inset));
	   	v.setValue(13, new PointFloat3(-0.5f + inset, -0.5f, 0.5f - inset));
	   	v.setValue(14, new PointFloat3(0.5f - inset, -0.5f, 0.5f - inset));
	   	v.setValue(15, new PointFloat3(0.5f, -0.5f + inset, 0.5f - inset));

	   	v.setValue(16, new PointFloat3(-0.5f, 0.5f - inset, 0.5f - inset));
	   	v.setValue(17, new PointFloat3(-0.5f + inset, 0.5f, 0.5f - inset));
	   	v.setValue(18, new PointFloat3(0.5f - inset, 0.5f, 0.5f - inset));
	   	v.setValue(19, new PointFloat3(0.5f, 0.5f - inset, 0.5f - inset));

	   	v.setValue(20, new PointFloat3(-0.5f + inset, -0.5f + inset, 0.5f));
	   	v.setValue(21, new PointFloat3(0.5f - inset, -0.5f + inset, 0.5f));
	   	v.setValue(22, new PointFloat3(-0.5f + inset, 0.5f - inset, 0.5f));
	   	v.setValue(23, new PointFloat3(0.5f - inset, 0.5f - inset, 0.5f));
	   	// top
	   	v.setValue(24, new PointFloat3(-0.4f, -0.4f, -0.5f));
	   	v.setValue(25, new PointFloat3(0.4f, -0.4f, -0.5f));
	   	v.setValue(26, new PointFloat3(-0.4f, -0.1f, -0.5f));
	   	v.setValue(27, new PointFloat3(0.4f, -0.1f, -0.5f));
	   	v.setValue(28, new PointFloat3(-0.4f, 0.1f, -0.5f));
	   	v.setValue(29, new PointFloat3(0.4f, 0.1f, -0.5f));
	   	v.setValue(30, new PointFloat3(-0.4f, 0.4f, -0.5f));
	   	v.setValue(31, new PointFloat3(0.4f, 0.4f, -0.5f));
	   	// bottom
	   	v.setValue(32, new PointFloat3(-0.4f, -0.4f, 0.5f));
	   	v.setValue(33, new PointFloat3(0.4f, -0.4f, 0.5f));
	   	v.setValue(34, new PointFloat3(-0.4f, -0.1f, 0.5f));
	   	v.setValue(35, new PointFloat3(0.4f, -0.1f, 0.5f));
	   	v.setValue(36, new PointFloat3(-0.4f, 0.1f, 0.5f));
	   	v.setValue(37, new PointFloat3(0.4f, 0.1f, 0.5f));
	   	v.setValue(38, new PointFloat3(-0.4f, 0.4f, 0.5f));
	   	v.setValue(39, new PointFloat3(0.4f, 0.4f, 0.5f));
	   	// face	-x
	   	v.setValue(40, new PointFloat3(-0.5f, -0.4f, -0.4f));
	   	v.setValue(41, new PointFloat3(-0.5f, -0.4f, 0.4f));
	   	v.setValue(42, new PointFloat3(-0.5f, -0.1f, -0.4f));
	   	v.setValue(43, new PointFloat3(-0.5f, -0.1f, 0.4f));
	   	v.setValue(44, new PointFloat3(-0.5f, 0.1f, -0.4f));
	   	v.setValue(45, new PointFloat3(-0.5f, 0.1f, 0.4f));
	   	v.setValue(46, new PointFloat3(-0.5f, 0.4f, -0.4f));
	   	v.setValue(47, new PointFloat3(-0.5f, 0.4f, 0.4f));
	   	// face +x
	   	v.setValue(48, new PointFloat3(0.5f, -0.4f, 0.4f));
	   	v.setValue(49, new PointFloat3(0.5f, -0.4f, -0.4f));
	   	v.setValue(50, new PointFloat3(0.5f, -0.1f, 0.4f));
	   	v.setValue(51, new PointFloat3(0.5f, -0.1f, -0.4f));
	   	v.setValue(52, new PointFloat3(0.5f, 0.1f, 0.4f));
	   	v.setValue(53, new PointFloat3(0.5f, 0.1f, -0.4f));
	   	v.setValue(54, new PointFloat3(0.5f, 0.4f, 0.4f));
	   	v.setValue(55, new PointFloat3(0.5f, 0.4f, -0.4f));
	   	// small cube
	   	v.setValue(56, new PointFloat3(-0.3f, -0.25f, -0.3f));
	   	v.setValue(57, new PointFloat3(0.3f, -0.25f, -0.3f));
	   	v.setValue(58, new PointFloat3(-0.3f, 0.25f, -0.3f));
	   	v.setValue(59, new PointFloat3(0.3f, 0.25f, -0.3f));
	   	v.setValue(60, new PointFloat3(-0.3f, -0.25f, 0.3f));
	   	v.setValue(61, new PointFloat3(0.3f, -0.25f, 0.3f));
	   	v.setValue(62, new PointFloat3(-0.3f, 0.25f, 0.3f));
	   	v.setValue(63, new PointFloat3(0.3f, 0.25f, 0.3f));

	   	v.setValue(64, new PointFloat3(-0.3f, -0.25f, -0.3f));
	   	v.setValue(65, new PointFloat3(-0.3f, -0.25f, 0.3f));
	   	v.setValue(66, new PointFloat3(-0.3f, 0.25f, -0.3f));
	   	v.setValue(67, new PointFloat3(-0.3f, 0.25f, 0.3f));

	   	v.setValue(68, new PointFloat3(0.3f, -0.25f, 0.3f));
	   	v.setValue(69, new PointFloat3(0.3f, -0.25f, -0.3f));
	   	v.setValue(70, new PointFloat3(0.3f, 0.25f, 0.3f));
	   	v.setValue(71, new PointFloat3(0.3f, 0.25f, -0.3f));
       
	  
	   	// rotate 90 degrees
	   	Matrix4x4 m = new Matrix4x4();
	   	// The same quarter turn about local x as in SIMPLE; the loop bound 72 must equal the
	   	// vertex count.
	   	m.setValue(1, 1, 0.0);
	   	m.setValue(2, 2, 0.0);
	   	m.setValue(2, 1, -1.0);
	   	m.setValue(1, 2, 1.0);
       
	   	for(int i = 0; i< 72; i++)
	   	{
	   	    m.transform(v.getValue(i), v.getValue(i));
	   	}
       
	   	// generate index list
	   	ArrayInt   indices = new ArrayInt(new Dimensions(144+64+64));
	   	// cind advances once per index written, so the polygons are laid down in the order the
	   	// polyStarts table expects.
	   	int cind = 0;
	   	// Top's part.
	   	// face part
	   	indices.setValue(cind++, 20);
	   	indices.setValue(cind++, 32);
	   	indices.setValue(cind++, 38);
	   	indices.setValue(cind++, 22);

	   	indices.setValue(cind++, 22);
	   	indices.setValue(cind++, 38);
	   	indices.setValue(cind++, 39);
	   	indices.setValue(cind++, 23);

	   	indices.setValue(cind++, 39);
	   	indices.setValue(cind++, 33);
	   	indices.setValue(cind++, 21);
	   	indices.setValue(cind++, 23);

	   	indices.setValue(cind++, 20);
	   	indices.setValue(cind++, 21);
	   	indices.setValue(cind++, 33);
	   	indices.setValue(cind++, 32);

	   	// line part
	   	indices.setValue(cind++, 34);
	   	indices.setValue(cind++, 35);
	   	indices.setValue(cind++, 37);
	   	indices.setValue(cind++, 36);
       
	   	// Bottom's part

	   	indices.setValue(cind++, 13);
	   	indices.setValue(cind++, 14);
	   	indices.setValue(cind++, 21);
	   	indices.setValue(cind++, 20);

	   	indices.setValue(cind++, 12);
	   	indices.setValue(cind++, 20);
	   	indices.setValue(cind++, 22);
	   	indices.setValue(cind++, 16);

	   	indices.setValue(cind++, 22);
	   	indices.setValue(cind++, 23);
	   	indices.setValue(cind++, 18);
	   	indices.setValue(cind++, 17);

	   	indices.setValue(cind++, 21);
	   	indices.setValue(cind++, 15);
	  	indices.setValue(cind++, 19);
	   	indices.setValue(cind++, 23);

	   	indices.setValue(cind++, 13);
	   	indices.setValue(cind++, 20);
	   	indices.setValue(cind++, 12);
	   	indices.setValue(cind++, 16);

	   	indices.setValue(cind++, 22);
	   	indices.setValue(cind++, 17);
	   	indices.setValue(cind++, 23);
	   	indices.setValue(cind++, 19);

	   	indices.setValue(cind++, 18);
	   	indices.setValue(cind++, 14);
	   	indices.setValue(cind++, 15);
	   	indices.setValue(cind++, 21);
       
	   	indices.setValue(cind++, 8);
	   	indices.setValue(cind++, 10);
	   	indices.setValue(cind++, 30);
	   	indices.setValue(cind++, 24);

	   	indices.setValue(cind++, 10);
	   	indices.setValue(cind++, 11);
	   	indices.setValue(cind++, 31);
	   	indices.setValue(cind++, 30);

	   	indices.setValue(cind++, 31);
	   	indices.setValue(cind++, 11);
	   	indices.setValue(cind++, 9);
	   	indices.setValue(cind++, 25);

	   	indices.setValue(cind++, 8);
	   	indices.setValue(cind++, 24);
	   	indices.setValue(cind++, 25);
	   	indices.setValue(cind++, 9);    
  
	   	indices.setValue(cind++, 26);
	   	indices.setValue(cind++, 28);
	   	indices.setValue(cind++, 29);
	   	indices.setValue(cind++, 27);
	   	// back part
	   	indices.setValue(cind++, 1);
	   	indices.setValue(cind++, 8);
	   	indices.setValue(cind++, 9);
	   	indices.setValue(cind++, 2);

	   	indices.setValue(cind++, 0);
	   	indices.setValue(cind++, 4);
	   	indices.setValue(cind++, 10);
	   	indices.setValue(cind++, 8);

	   	indices.setValue(cind++, 10);
	   	indices.setValue(cind++, 5);
	   	indices.setValue(cind++, 6);
	   	indices.setValue(cind++, 11);

	   	indices.setValue(cind++, 11);
	   	indices.setValue(cind++, 7);
	   	indices.setValue(cind++, 3);
	   	indices.setValue(cind++, 9);
       
        // front part
	   	indices.setValue(cind++, 1);
	   	indices.setValue(cind++, 0);
	   	indices.setValue(cind++, 8);
	   	indices.setValue(cind++, 4);

	   	indices.setValue(cind++, 5);
	   	indices.setValue(cind++, 10);
	   	indices.setValue(cind++, 11);
	   	indices.setValue(cind++, 6);

	   	indices.setValue(cind++, 7);
	   	indices.setValue(cind++, 2);
	   	indices.setValue(cind++, 9);
	   	indices.setValue(cind++, 3);
	   	// top
	   	// back part
	   	indices.setValue(cind++, 0);
	   	indices.setValue(cind++, 40);
	   	indices.setValue(cind++, 46);
	   	indices.setValue(cind++, 4);

	   	indices.setValue(cind++, 4);
	   	indices.setValue(cind++, 46);
	   	indices.setValue(cind++, 47);
	   	indices.setValue(cind++, 16);

	   	indices.setValue(cind++, 16);
	   	indices.setValue(cind++, 47);
	   	indices.setValue(cind++, 41);
	   	indices.setValue(cind++, 12);

	   	indices.setValue(cind++, 0);
	   	indices.setValue(cind++, 12);
	   	indices.setValue(cind++, 41);
	   	indices.setValue(cind++, 40);

	   	indices.setValue(cind++, 42);
	   	indices.setValue(cind++, 43);
	   	indices.setValue(cind++, 45);
	   	indices.setValue(cind++, 44);

	   	// back part
	   	indices.setValue(cind++, 15);
	   	indices.setValue(cind++, 48);
	   	indices.setValue(cind++, 54);
	   	indices.setValue(cind++, 19);

	   	indices.setValue(cind++, 19);
	   	indices.setValue(cind++, 54);
	   	indices.setValue(cind++, 55);
	   	indices.setValue(cind++, 7);

	   	indices.setValue(cind++, 7);
	   	indices.setValue(cind++, 55);
	   	indices.setValue(cind++, 49);
	   	indices.setValue(cind++, 3);

	  	indices.setValue(cind++, 15);
	   	indices.setValue(cind++, 3);
	   	indices.setValue(cind++, 49);
	   	indices.setValue(cind++, 48);

	   	indices.setValue(cind++, 50);
	   	indices.setValue(cind++, 51);
	   	indices.setValue(cind++, 53);
	   	indices.setValue(cind++, 52);
       
  	   	// front part
	   	indices.setValue(cind++, 17);
	   	indices.setValue(cind++, 18);
	   	indices.setValue(cind++, 6);
	   	indices.setValue(cind++, 5);

	   	indices.setValue(cind++, 18);
	   	indices.setValue(cind++, 19);
	   	indices.setValue(cind++, 7);
	   	indices.setValue(cind++, 6);

	   	indices.setValue(cind++, 16);
	   	indices.setValue(cind++, 17);
	   	indices.setValue(cind++, 5);
	   	indices.setValue(cind++, 4);

	   	indices.setValue(cind++, 13);
	   	indices.setValue(cind++, 1);
	   	indices.setValue(cind++, 2);
	   	indices.setValue(cind++, 14);

	   	indices.setValue(cind++, 14);
	   	indices.setValue(cind++, 2);
	   	indices.setValue(cind++, 3);
	   	indices.setValue(cind++, 15);
       
  	   	indices.setValue(cind++, 13);
	   	indices.setValue(cind++, 1);
	    indices.setValue(cind++, 0);
	   	indices.setValue(cind++, 12);
   
  	   	// Left part
	   	indices.setValue(cind++, 32);
	   	indices.setValue(cind++, 60);
	   	indices.setValue(cind++, 34);
	   	indices.setValue(cind++, 34);
	   	indices.setValue(cind++, 60);
	   	indices.setValue(cind++, 61);
	   	indices.setValue(cind++, 35);
	   	indices.setValue(cind++, 61);
	   	indices.setValue(cind++, 33);
	   	indices.setValue(cind++, 35);
	   	indices.setValue(cind++, 32);
	   	indices.setValue(cind++, 33);
	   	indices.setValue(cind++, 61);
	   	indices.setValue(cind++, 60);
	   	// Right part
	   	indices.setValue(cind++, 36);
	   	indices.setValue(cind++, 62);
	   	indices.setValue(cind++, 38);

	   	indices.setValue(cind++, 38);
	   	indices.setValue(cind++, 62);
	   	indices.setValue(cind++, 63);
	   	indices.setValue(cind++, 39);

	   	indices.setValue(cind++, 63);
	  	indices.setValue(cind++, 37);
	   	indices.setValue(cind++, 39);
	   	indices.setValue(cind++, 36);

	   	indices.setValue(cind++, 37);
	   	indices.setValue(cind++, 63);
	   	indices.setValue(cind++, 62);

  	   	// bottom part
	    indices.setValue(cind++, 24);
  	    indices.setValue(cind++, 56);
	    indices.setValue(cind++, 26);

	    indices.setValue(cind++, 26);
	    indices.setValue(cind++, 56);
	    indices.setValue(cind++, 57);
	    indices.setValue(cind++, 27);
    
  	   	indices.setValue(cind++, 27);
	    indices.setValue(cind++, 57);
	    indices.setValue(cind++, 25);
	    indices.setValue(cind++, 24);
    
  	   	indices.setValue(cind++, 25);
	    indices.setValue(cind++, 57);
	    indices.setValue(cind++, 56);

  	   	// top part
	    indices.setValue(cind++, 28);
  	    indices.setValue(cind++, 30);
	    indices.setValue(cind++, 58);

	    indices.setValue(cind++, 30);
	    indices.setValue(cind++, 31);
	    indices.setValue(cind++, 59);
	    indices.setValue(cind++, 58);
    
  	   	indices.setValue(cind++, 31);
	    indices.setValue(cind++, 29);
	    indices.setValue(cind++, 59);

	    indices.setValue(cind++, 28);
	    indices.setValue(cind++, 58);
	    indices.setValue(cind++, 59);
	    indices.setValue(cind++, 29);

  	   	// Left part
	   	indices.setValue(cind++, 40);
	   	indices.setValue(cind++, 64);
	   	indices.setValue(cind++, 42);
	   	indices.setValue(cind++, 42);
	   	indices.setValue(cind++, 64);
	   	indices.setValue(cind++, 65);
	   	indices.setValue(cind++, 43);
	   	indices.setValue(cind++, 43);
	   	indices.setValue(cind++, 65);
	   	indices.setValue(cind++, 41);
	   	indices.setValue(cind++, 40);
	   	indices.setValue(cind++, 41);
	   	indices.setValue(cind++, 65);
	   	indices.setValue(cind++, 64);
	   	// Right part
	   	indices.setValue(cind++, 44);
	   	indices.setValue(cind++, 66);
	   	indices.setValue(cind++, 46);

	   	indices.setValue(cind++, 46);
	   	indices.setValue(cind++, 66);
	   	indices.setValue(cind++, 67);
	   	indices.setValue(cind++, 47);

	   	indices.setValue(cind++, 47);
	  	indices.setValue(cind++, 67);
	   	indices.setValue(cind++, 45);
	   	indices.setValue(cind++, 44);

	   	indices.setValue(cind++, 45);
	   	indices.setValue(cind++, 67);
	   	indices.setValue(cind++, 66);

  	   	// bottom part
	    indices.setValue(cind++, 48);
  	    indices.setValue(cind++, 68);
	    indices.setValue(cind++, 50);

	    indices.setValue(cind++, 50);
	    indices.setValue(cind++, 68);
	    indices.setValue(cind++, 69);
	    indices.setValue(cind++, 51);
    
  	   	indices.setValue(cind++, 51);
	    indices.setValue(cind++, 69);
	    indices.setValue(cind++, 49);
	    indices.setValue(cind++, 48);
    
  	   	indices.setValue(cind++, 49);
	    indices.setValue(cind++, 69);
	    indices.setValue(cind++, 68);

  	   	// top part
	    indices.setValue(cind++, 52);
  	    indices.setValue(cind++, 70);
	    indices.setValue(cind++, 54);

	    indices.setValue(cind++, 54);
	    indices.setValue(cind++, 70);
	    indices.setValue(cind++, 71);
	    indices.setValue(cind++, 55);
    
  	   	indices.setValue(cind++, 55);
	    indices.setValue(cind++, 71);
	    indices.setValue(cind++, 53);
	    indices.setValue(cind++, 52);
     
  	   	indices.setValue(cind++, 53);
	    indices.setValue(cind++, 71);
	    indices.setValue(cind++, 70);

       	
   	    ArrayInt  polyStarts = new ArrayInt(new Dimensions(75));
   	    // polyStarts holds the first index of each polygon. Its final entry, 272, equals the 144 +
   	    // 64 + 64 slots allocated for indices, so 75 entries delimit 74 polygons, and each gap of
   	    // 3 or 4 is that polygon's corner count.
   	    polyStarts.setValue(0, 0);
   	    
	    polyStarts.setValue(1, 4);
   	    polyStarts.setValue(2, 8);
	    polyStarts.setValue(3, 12);
	    polyStarts.setValue(4, 16);
	    polyStarts.setValue(5, 20);

	    polyStarts.setValue(6, 24);
	    polyStarts.setValue(7, 28);
	    polyStarts.setValue(8, 32);
	    polyStarts.setValue(9, 36);
	    // bottom polys
	    polyStarts.setValue(10, 39);
	    // Example: entries 9 and 10 are 36 and 39, so polygon 9 is the triangle formed by index
	    // slots 36, 37 and 38.
	    polyStarts.setValue(11, 42);
	    // top polys
	    polyStarts.setValue(12, 45);
	    polyStarts.setValue(13, 48);
	    // top face
	    polyStarts.setValue(14, 52);
	    polyStarts.setValue(15, 56);
	    polyStarts.setValue(16, 60);
	    polyStarts.setValue(17, 64);
	    polyStarts.setValue(18, 68);

	    polyStarts.setValue(19, 72);
	    polyStarts.setValue(20, 76);
	    polyStarts.setValue(21, 80);
	    polyStarts.setValue(22, 84);
	    polyStarts.setValue(23, 87);
	    polyStarts.setValue(24, 90);
	    polyStarts.setValue(25, 93);
	    polyStarts.setValue(26, 96);
	    // back face
	    polyStarts.setValue(27, 100);
	    polyStarts.setValue(28, 104);
	    polyStarts.setValue(29, 108);
	    polyStarts.setValue(30, 112);
	    polyStarts.setValue(31, 116);
	    polyStarts.setValue(32, 120);
	    polyStarts.setValue(33, 124);
	    polyStarts.setValue(34, 128);
	    // front face
	    polyStarts.setValue(35, 132);
	    polyStarts.setValue(36, 136);
	    polyStarts.setValue(37, 140);
	    polyStarts.setValue(38, 144);
	    polyStarts.setValue(39, 148);
	    polyStarts.setValue(40, 152);
	    polyStarts.setValue(41, 156);
	    // left
	    polyStarts.setValue(42, 160);
	    polyStarts.setValue(43, 163);
	    polyStarts.setValue(44, 167);
	    polyStarts.setValue(45, 170);

	    polyStarts.setValue(46, 174);
	    polyStarts.setValue(47, 177);
	    polyStarts.setValue(48, 181);
	    polyStarts.setValue(49, 184);
	   	// right
	    polyStarts.setValue(50, 188);
	    polyStarts.setValue(51, 191);
	    polyStarts.setValue(52, 195);
	    polyStarts.setValue(53, 198);

	    polyStarts.setValue(54, 202);
	    polyStarts.setValue(55, 205);
	    polyStarts.setValue(56, 209);
	    polyStarts.setValue(57, 212);
	   	// bottom
	    polyStarts.setValue(58, 216);
	    polyStarts.setValue(59, 219);
	    polyStarts.setValue(60, 223);
	    polyStarts.setValue(61, 226);
	    
	    polyStarts.setValue(62, 230);
	   	polyStarts.setValue(63, 233);
	   	polyStarts.setValue(64, 237);
	   	polyStarts.setValue(65, 240);

		// top
	    polyStarts.setValue(66, 244);
	    polyStarts.setValue(67, 247);
	   	polyStarts.setValue(68, 251);
	   	polyStarts.setValue(69, 254);
	   	// small faces
	   	// center line
	    polyStarts.setValue(70, 258);
	   	polyStarts.setValue(71, 261);
	   	polyStarts.setValue(72, 265);
	   	polyStarts.setValue(73, 268);

   	    polyStarts.setValue(74, 272);

        // Set up the Unstructured Field
	   	UnstructuredField u = new UnstructuredField(v);
	   	// ConvexPolygonCellSet reads the flat index list through these offsets; unlike SIMPLE,
	   	// this appearance adds no outline cell set.
	   	ConvexPolygonCellSet c = new ConvexPolygonCellSet(indices, polyStarts);
	   	u.addCellSet(c);

	   	GeometrySceneNode   gsn = new GeometrySceneNode(u);
	    leftHandleGeometryGroup.addChild(gsn); 
	    GeometrySceneNode   gp = new GeometrySceneNode(u);
	    leftHandlePickGroup.addChild(gp);
	    	    
	    middleHandleGeometryGroup.addChild(new GeometrySceneNode(u)); 
	    GeometrySceneNode   pickNode = new GeometrySceneNode(u);
	    middleHandlePickGroup.addChild( pickNode); 
	    
	    rightHandleGeometryGroup.addChild(new GeometrySceneNode(u));
	    GeometrySceneNode   rPickNode = new GeometrySceneNode(u);
	    rightHandlePickGroup.addChild(rPickNode);
	}
	else if(appearance == ManipulatorAppearanceEnum.TWO_D)
	{

	    // setnormals
	                generateNormalsAttribute.setValue(GenerateNormalsEnum.NONE);
	                // TWO_D: flat handles with no generated normals. w is a separate width of 0.5
	                // that goes only on the handle nodes below, not on the line or the axis.
	                AttributeNumber  w = new AttributeNumber("lineWidth", new Double(0.5), AttributeBehaviorModeEnum.INHERITABLE);
	                w.setValue(new Double(0.5));
	
	                // Set up line geometry
	                ArrayPointFloat3 lvec = new ArrayPointFloat3(new Dimensions(2));
	                lvec.setValue(0,new PointFloat3(-0.5f, 0.0f, 0.0f));
	                lvec.setValue(1,new PointFloat3(0.5f, 0.0f, 0.0f));
	                LineCellSet lln = new LineCellSet(1);
	                UnstructuredField lic = new UnstructuredField(lvec);
	                lic.addCellSet(lln);
	    
	                GeometrySceneNode   lsnx = new GeometrySceneNode(lic);
	    
	                GeometrySceneNode lsn = new GeometrySceneNode(lic);
	                lineGeometryGroup.addChild(lsn);
	    
	                GeometrySceneNode psn = new GeometrySceneNode(lic);  
	                linePickGroup.addChild(psn);
	
	                ArrayPointFloat3 lvec1 = new ArrayPointFloat3(new Dimensions(2));
	                lvec1.setValue(0,new PointFloat3(0.0f, 0.0f, -0.5f));
	                lvec1.setValue(1,new PointFloat3(0.0f, 0.0f, 0.5f));
	
	                LineCellSet lln1 = new LineCellSet(1);
	                UnstructuredField lic1 = new UnstructuredField(lvec1);
	                lic1.addCellSet(lln1);
	                GeometrySceneNode lsn1 = new GeometrySceneNode(lic1);
	                GeometrySceneNode psn1 = new GeometrySceneNode(lic1);
	                axisZGeometryGroup.addChild(psn1);
	
	                ArrayPointFloat3 v = new ArrayPointFloat3(new Dimensions(4 + 4));
	                // Eight points in the local y = 0 plane, spread in x and z: an outer square of
	                // side 1 (points 0 to 3) and an inner square of side 0.7 (points 4 to 7). No
	                // quarter turn is applied in this appearance.
	                v.setValue(0, new PointFloat3(-0.5f, 0.0f, -0.5f));
	                v.setValue(1, new PointFloat3(0.5f, 0.0f, -0.5f));
	                v.setValue(2, new PointFloat3(0.5f, 0.0f, 0.5f));
	                v.setValue(3, new PointFloat3(-0.5f, 0.0f, 0.5f));
	                // inner points
	                v.setValue(4, new PointFloat3(-0.35f, 0.0f, -0.35f));
	                v.setValue(5, new PointFloat3(0.35f, 0.0f, -0.35f));
	                v.setValue(6, new PointFloat3(0.35f, 0.0f, 0.35f));
	                v.setValue(7, new PointFloat3(-0.35f, 0.0f, 0.35f));
	                // One quad, laid out 4 by 1, fills the outer square.
	                ArrayInt vind2 = new ArrayInt(new Dimensions(4, 1));
	                vind2.setValue(0, 0);
	                vind2.setValue(1, 1);
	                vind2.setValue(2, 2);
	                vind2.setValue(3, 3);
	                QuadrilateralCellSet q = new QuadrilateralCellSet(vind2);
	                UnstructuredField u = new UnstructuredField(v);
	                u.addCellSet(q);
	              
	               // Add outlines
	               ArrayInt   indices1 = new ArrayInt(new Dimensions(16));
	               // Sixteen indices in pairs make eight segments: 0-1, 1-2, 2-3, 3-0 around the
	               // outer square, then 4-5, 5-6, 6-7, 7-4 around the inner one.
	               indices1.setValue(0, 0);
	               indices1.setValue(1, 1);
	               indices1.setValue(2, 1);
	               indices1.setValue(3, 2);

	               indices1.setValue(4, 2);
	               indices1.setValue(5, 3);
	               indices1.setValue(6, 3);
	               indices1.setValue(7, 0);

	               indices1.setValue(8, 4);
	               indices1.setValue(9, 5);
	               indices1.setValue(10, 5);
	                indices1.setValue(11, 6);

	               indices1.setValue(12, 6);
	               indices1.setValue(13, 7);
	               indices1.setValue(14, 7);
	               indices1.setValue(15, 4);

           
	               LineCellSet  d = new LineCellSet(indices1);
	               Color[]  col2 = new Color[8];
	               Color c1 = new Color(0.0f, 0.0f, 0.0f);
	    
	                // One colour per segment, in the order listed: segments 0, 1, 6 and 7 are
	                // black and segments 2 to 5 are white. The outer square is therefore black on
	                // the two edges through point 1, and the inner square is white on its
	                // corresponding edges.
	                col2[7] = c1;
	                col2[6] = c1; 
	    
	                col2[1] = c1;
	                col2[0] = c1;
	    
	                c1 = new Color(1.0f, 1.0f, 1.0f);
	    
	                col2[5] = c1;
	                col2[4] = c1;
	                col2[3] = c1;
	                col2[2] = c1;
	    
	                DataArrayBase  da = new DataArray(col2);
	                da.setTag(DataTagEnum.COLOR);
	                d.addCellData(da);
	                u.addCellSet(d);

	                AttributeSceneNode gsn = new GeometrySceneNode(u);
	                // The same width attribute instance goes on all six handle nodes; each node is
	                // its own GeometrySceneNode but shares the field u.
	                gsn.getAttributeList().addAttribute(w);
	                leftHandleGeometryGroup.addChild(gsn); 
	                AttributeSceneNode gp = new GeometrySceneNode(u);
	                gp.getAttributeList().addAttribute(w);
	                leftHandlePickGroup.addChild(gp);
	    
	                gsn = new GeometrySceneNode(u);
	                gsn.getAttributeList().addAttribute(w);
	                middleHandleGeometryGroup.addChild(gsn); 
	                gp = new GeometrySceneNode(u);
	                gp.getAttributeList().addAttribute(w);
	                middleHandlePickGroup.addChild(gp); 
	    
                    gsn = new GeometrySceneNode(u);
	                gsn.getAttributeList().addAttribute(w);
	                rightHandleGeometryGroup.addChild(gsn); 
	                gp = new GeometrySceneNode(u);
	                gp.getAttributeList().addAttribute(w);
	                rightHandlePickGroup.addChild(gp);
	}
 
  }
}
