package com.zalnono.openviz2.axis;
import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentExceptionListener;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.viewer.Context;

/**
 * Axis system scene node. It holds per-axis scale and tick line attributes for X, Y and Z, plus
 * three levels of axis groups. Resetting a property sends an update only when a user-set value was
 * cleared or a group reset was passed on.
 */
public class AxisSystem extends ComponentSceneNode implements IContextDispatched, ComponentExceptionListener, IAxisSystem, IAxisComponent, IAxis
{
    private static final String	COPYRIGHT =
						"Copyright 1997-2000 Example Vendor";
    
    public String getReleaseInfo()
    {
	return ("OV241/40419");
    }

    
    private I2DAxisSystem twoDAxisSystem;
    private I3DAxisSystem axisSystem3D;

    private IScales primaryScales;
    /**
     * This field backs getSecondaryScales().
     */
    private IScales scales;
    private IScales tertiaryScales;


    private ITickLines primaryTickLines;
    private ITickLines secondaryTickLines;
    private ITickLines tertiaryTickLines;
    
    private IXScales xScales;
    private IYScales yScales;


    /**
     * Slot 0 holds the primary group, 1 the secondary and 2 the tertiary, matching the getters
     * below. Each array has exactly three slots.
     */
    private GroupSceneNode[]		groupNodes = new GroupSceneNode[3];
    private NumericAxisGroup[]		numericAxisGroups2 = new NumericAxisGroup[3];
    private DiscreteAxisGroup[]		discreteAxisGroups2 = new DiscreteAxisGroup[3];
    private DateTimeAxisGroup[]		dateTimeAxisGroups2 = new DateTimeAxisGroup[3];

    private AxisGroup axisGroup;

    protected AttributeBoolean _autoLayout;
    protected AttributeEnum _axisDimension;
    protected AxisMapSourceProxy _xAxisMap;
    protected AxisMapSourceProxy _yAxisMap;
    protected AxisMapSourceProxy _zAxisMap;
    protected AttributeDataMap _xColorMap;
    protected AttributeDataMap _yColorMap;
    protected AttributeEnum _xOrientation;
    protected AttributeEnum _yOrientation;
    protected AttributeEnum _zOrientation;
    protected AttributeEnum _visibleXScale;
    protected AttributeEnum _visibleYScale;
    protected AttributeEnum _visibleZScale;
    protected AttributeEnum _hiddenXScale;
    protected AttributeEnum _hiddenYScale;
    protected AttributeEnum _hiddenZScale;
    protected AttributeEnum _blockingXScale;
    protected AttributeEnum _blockingYScale;
    protected AttributeEnum _blockingZScale;
    protected AttributeEnum _topLeftXScale;
    protected AttributeEnum _topLeftYScale;
    protected AttributeEnum _topLeftZScale;
    protected AttributeEnum _topRightXScale;
    protected AttributeEnum _topRightYScale;
    protected AttributeEnum _topRightZScale;
    protected AttributeEnum _topFrontXScale;
    protected AttributeEnum _topFrontYScale;
    protected AttributeEnum _topFrontZScale;
    protected AttributeEnum _topBackXScale;
    protected AttributeEnum _topBackYScale;
    protected AttributeEnum _topBackZScale;
    protected AttributeEnum _bottomLeftXScale;
    protected AttributeEnum _bottomLeftYScale;
    protected AttributeEnum _bottomLeftZScale;
    protected AttributeEnum _bottomRightXScale;
    protected AttributeEnum _bottomRightYScale;
    protected AttributeEnum _bottomRightZScale;
    protected AttributeEnum _bottomFrontXScale;
    protected AttributeEnum _bottomFrontYScale;
    protected AttributeEnum _bottomFrontZScale;
    protected AttributeEnum _bottomBackXScale;
    protected AttributeEnum _bottomBackYScale;
    protected AttributeEnum _bottomBackZScale;
    protected AttributeEnum _frontLeftXScale;
    protected AttributeEnum _frontLeftYScale;
    protected AttributeEnum _frontLeftZScale;
    protected AttributeEnum _frontRightXScale;
    protected AttributeEnum _frontRightYScale;
    protected AttributeEnum _frontRightZScale;
    protected AttributeEnum _leftBackXScale;
    protected AttributeEnum _leftBackYScale;
    protected AttributeEnum _leftBackZScale;
    protected AttributeEnum _rightBackXScale;
    protected AttributeEnum _rightBackYScale;
    protected AttributeEnum _rightBackZScale;
    protected AttributeEnum _behindXTickLine;
    protected AttributeEnum _behindYTickLine;
    protected AttributeEnum _behindZTickLine;
    protected AttributeEnum _blockingXTickLine;
    protected AttributeEnum _blockingYTickLine;
    protected AttributeEnum _blockingZTickLine;
    protected AttributeEnum _leftXTickLine;
    protected AttributeEnum _leftYTickLine;
    protected AttributeEnum _leftZTickLine;
    protected AttributeEnum _rightXTickLine;
    protected AttributeEnum _rightYTickLine;
    protected AttributeEnum _rightZTickLine;
    protected AttributeEnum _topXTickLine;
    protected AttributeEnum _topYTickLine;
    protected AttributeEnum _topZTickLine;
    protected AttributeEnum _bottomXTickLine;
    protected AttributeEnum _bottomYTickLine;
    protected AttributeEnum _bottomZTickLine;
    protected AttributeEnum _frontXTickLine;
    protected AttributeEnum _frontYTickLine;
    protected AttributeEnum _frontZTickLine;
    protected AttributeEnum _backXTickLine;
    protected AttributeEnum _backYTickLine;
    protected AttributeEnum _backZTickLine;
    protected AttributeEnum _bottomXScale;
    protected AttributeEnum _topXScale;
    protected AttributeEnum _leftXScale;
    protected AttributeEnum _rightXScale;
    protected AttributeEnum _bottomYScale;
    protected AttributeEnum _topYScale;
    protected AttributeEnum _leftYScale;
    protected AttributeEnum _rightYScale;
    

    //
    // Accessors to aggregates
    //
    public synchronized I2DAxisSystem getTwoD() { return twoDAxisSystem; }
    
    public synchronized I3DAxisSystem getThreeD() { return axisSystem3D; }




    /**
    * Returns primary scales interface reference.
    * @return IScales interface
    */
    final IScales getPrimaryScales()
    {
        return (primaryScales);
    }


    /**
    * Returns secondary scales interface reference.
    * @return IScales interface
    */
    final IScales getSecondaryScales()
    {
        return (scales);
    }


    /**
    * Returns tertiary scales interface reference.
    * @return IScales interface
    */
    final IScales getTertiaryScales()
    {
        return (tertiaryScales);
    }


    /**
    * Returns primary tick lines interface reference.
    * @return ITickLines interface
    */
    final ITickLines getPrimaryTickLines()
    {
        return (primaryTickLines);
    }


    /**
    * Returns secondary tick lines interface reference.
    * @return ITickLines interface
    */
    final ITickLines getSecondaryTickLines()
    {
        return (secondaryTickLines);
    }


    /**
    * Returns tertiary tick lines interface reference.
    * @return ITickLines interface
    */
    final ITickLines getTertiaryTickLines()
    {
        return (tertiaryTickLines);
    }


    /**
    * Returns X scales interface reference.
    * @return IXScales interface
    */
    final IXScales getXScales()
    {
        return (xScales);
    }

    /**
    * Returns Y scales interface reference.
    * @return IYScales interface
    */
    final IYScales getYScales()
    {
        return (yScales);
    }


    /**
    * Returns primary axis group node interface reference of components 
	* contained in the axis system.
    * @return IGroupSceneNode interface
    */
    final IGroupSceneNode getPrimaryAxisNode()
    {
		// createAxes() runs before the slot is read, so the returned node is whatever that call
		// leaves in groupNodes.
		createAxes();
        return(groupNodes[0]);
    }

    /**
    * Returns primary numeric axis group interface reference of components 
	* contained in the axis system.
    * @return INumericAxisGroup interface
    */
    final INumericAxisGroup getPrimaryNumericAxisGroup()
    {
        // This getter does not call createAxes(). It returns the slot as it stands, and the slot
        // starts out null.
        return (numericAxisGroups2[0]);
    }   

    /**
    * Returns primary discrete axis group interface reference of components 
	* contained in the axis system.
    * @return IDiscreteAxisGroup interface
    */
    final IDiscreteAxisGroup getPrimaryDiscreteAxisGroup()
    {
        return (discreteAxisGroups2[0]);
    }   

    /**
    * Returns primary date/time axis group interface reference of components 
	* contained in the axis system.
    * @return IDateTimeAxisGroup interface
    */
    final IDateTimeAxisGroup getPrimaryDateTimeAxisGroup()
    {
        return (dateTimeAxisGroups2[0]);
    }   


    /**
    * Returns secondary axis group node interface reference of components 
	* contained in the axis system.
    * @return IGroupSceneNode interface
    */
    final IGroupSceneNode getSecondaryAxisNode()
    {
		createAxes();
        return (groupNodes[1]);
    }

    /**
    * Returns secondary numeric axis group interface reference of components 
	* contained in the axis system.
    * @return INumericAxisGroup interface
    */
    final INumericAxisGroup getSecondaryNumericAxisGroup()
    {
        return (numericAxisGroups2[1]);
    }   

    /**
    * Returns secondary discrete axis group interface reference of components 
	* contained in the axis system.
    * @return IDiscreteAxisGroup interface
    */
    final IDiscreteAxisGroup getSecondaryDiscreteAxisGroup()
    {
        return (discreteAxisGroups2[1]);
    }   

    /**
    * Returns secondary date/time axis group interface reference of components 
	* contained in the axis system.
    * @return IDateTimeAxisGroup interface
    */
    final IDateTimeAxisGroup getSecondaryDateTimeAxisGroup()
    {
        return (dateTimeAxisGroups2[1]);
    }   


    /**
    * Returns tertiary axis group node interface reference of components 
	* contained in the axis system.
    * @return IGroupSceneNode interface
    */
    final IGroupSceneNode getTertiaryAxisNode()
    {
		createAxes();
        return (groupNodes[2]);
    }

    /**
    * Returns tertiary numeric axis group interface reference of components 
	* contained in the axis system.
    * @return INumericAxisGroup interface
    */
    final INumericAxisGroup getTertiaryNumericAxisGroup()
    {
        return (numericAxisGroups2[2]);
    }   

    /**
    * Returns tertiary discrete axis group interface reference of components 
	* contained in the axis system.
    * @return IDiscreteAxisGroup interface
    */
    final IDiscreteAxisGroup getTertiaryDiscreteAxisGroup()
    {
        return (discreteAxisGroups2[2]);
    }   

    /**
    * Returns tertiary date/time axis group interface reference of components 
	* contained in the axis system.
    * @return IDateTimeAxisGroup interface
    */
    final IDateTimeAxisGroup getTertiaryDateTimeAxisGroup()
    {
        return (dateTimeAxisGroups2[2]);
    }   


    /**
     * Returns the current axis line status for the left edge of the Y-axis.
     *
     * @return  AxisElementStatusEnum
     *
     * @see     AxisElementStatusEnum
     */
    final AxisElementStatusEnum getLeftYScale() { return (AxisElementStatusEnum)_leftYScale.getValue(); }


    /**
     * Sets the axis line status for the left edge of the Y-axis.
     *
     * @param   status the current axis element status for the left edge of Y-axis
     *
     * @see     AxisElementStatusEnum
     */
    final void setLeftYScale(AxisElementStatusEnum status) 
    { 
		// This returns early only when the value is equal and already set by the user. An equal
		// value from any other source is still written, and an update is still sent.
		if ((getLeftYScale() == status) && (_leftYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
			return;
		else
		{
			_leftYScale.setValue(status);
			sendUpdateNeeded();
		}
	}


    /**
     * Returns the axis line status for the right edge of the Y-axis.
     *
     * @return  AxisElementStatusEnum
     *
     * @see     AxisElementStatusEnum
     */
    final AxisElementStatusEnum getRightYScale() { return (AxisElementStatusEnum)_rightYScale.getValue(); }


    /**
     * Sets the axis line status for the right edge of the Y-axis.
     *
     * @param   status the current axis element status for the right edge of Y-axis
     *
     * @see     AxisElementStatusEnum
     */
    final void setRightYScale(AxisElementStatusEnum status) 
    { 
		// This skips only when the value is equal and already set by the user. Otherwise it writes
		// the value and sends an update.
		if ((getRightYScale() == status) && (_rightYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
			return;
		else
		{
			_rightYScale.setValue(status);
			sendUpdateNeeded();
		}
    }


	final void resetScales(AxisEnum axis, ScalesPropertyEnum property)
	{
		// For a parameter of this declared type, instanceof is false only for null. A null
		// argument therefore ends in IllegalArgumentException, and nothing is reset.
		if ( !(property instanceof ScalesPropertyEnum) )
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
		
		boolean needUpdate = false;
		// ALL expands to the whole VISIBLE..RIGHT_BACK range. Any other value gives a range of
		// one, so the loop resets a single attribute.
		int firstPropertyVal 	= (property == ScalesPropertyEnum.ALL) ? ScalesPropertyEnum.VISIBLE.getValue() : property.getValue();
		int lastPropertyVal 	= (property == ScalesPropertyEnum.ALL) ? ScalesPropertyEnum.RIGHT_BACK.getValue() : property.getValue();
	
		// Enum values are turned into array slots by subtracting VISIBLE's value. VISIBLE maps to
		// slot 0, and for ALL the loop walks every slot up to RIGHT_BACK.
		int offset = ScalesPropertyEnum.VISIBLE.getValue();
		// Any axis other than X or Y falls through to the Z attributes.
		if (axis == AxisEnum.X)
		{
			// The order here must follow the ScalesPropertyEnum values from VISIBLE to RIGHT_BACK.
			// If either one is reordered, a different attribute is reset or the index runs past
			// the array. The Y and Z arrays below keep the same order.
			IAttribute[] attributeArray = {
				_visibleXScale, _hiddenXScale, _blockingXScale, _topLeftXScale, _topRightXScale,
				_topFrontXScale, _topBackXScale, _bottomLeftXScale, _bottomRightXScale, _bottomFrontXScale,
				_bottomBackXScale, _frontLeftXScale, _frontRightXScale, _leftBackXScale, _rightBackXScale };
			
			for (int i = firstPropertyVal; i <= lastPropertyVal ; i++)
			{
				// The source mode is read before resetValue(), so the test sees whether the user
				// had set this entry. Once needUpdate is true the || skips the read, but
				// resetValue() still runs for every index in the range.
				needUpdate = needUpdate || 
						(attributeArray[i - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
				attributeArray[i - offset].resetValue();
			}
		}
		else if (axis == AxisEnum.Y)
		{
			IAttribute[] attributeArray = {
					_visibleYScale, _hiddenYScale, _blockingYScale, _topLeftYScale, _topRightYScale,
					_topFrontYScale, _topBackYScale, _bottomLeftYScale, _bottomRightYScale, _bottomFrontYScale,
					_bottomBackYScale, _frontLeftYScale, _frontRightYScale, _leftBackYScale, _rightBackYScale };
			for (int i = firstPropertyVal; i <= lastPropertyVal ; i++)
			{
				needUpdate = needUpdate || 
						(attributeArray[i - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
				attributeArray[i - offset].resetValue();
			}
		}
		else
		{
			IAttribute[] attributeArray = {
					_visibleZScale, _hiddenZScale, _blockingZScale, _topLeftZScale, _topRightZScale,
					_topFrontZScale, _topBackZScale, _bottomLeftZScale, _bottomRightZScale, _bottomFrontZScale,
					_bottomBackZScale, _frontLeftZScale, _frontRightZScale, _leftBackZScale, _rightBackZScale };
			for (int i = firstPropertyVal; i <= lastPropertyVal ; i++)
			{
				needUpdate = needUpdate || 
						(attributeArray[i - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
				attributeArray[i - offset].resetValue();
			}
		}
		// An update is sent only if at least one reset entry had been set by the user. Resetting
		// entries that were not user-set sends nothing.
		if (needUpdate)
			sendUpdateNeeded();
	}



	final void resetTickLines(AxisEnum axis, TickLinesPropertyEnum property)
	{
		if ( !(property instanceof TickLinesPropertyEnum) )
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
			
		boolean needUpdate = false;
		// ALL expands to BEHIND..BACK, and any other value resets one tick line attribute.
		int firstPropertyVal 	= (property == TickLinesPropertyEnum.ALL) ? TickLinesPropertyEnum.BEHIND.getValue() : property.getValue();
		int lastPropertyVal 	= (property == TickLinesPropertyEnum.ALL) ? TickLinesPropertyEnum.BACK.getValue() : property.getValue();
	
		int offset = TickLinesPropertyEnum.BEHIND.getValue();
		// Any axis other than X or Y falls through to the Z attributes.
		if (axis == AxisEnum.X)
		{
			// The order must follow TickLinesPropertyEnum from BEHIND to BACK, eight slots per
			// axis. The Y and Z arrays below repeat the same order.
			IAttribute[] attributeArray = {
					_behindXTickLine, _blockingXTickLine, _leftXTickLine, _rightXTickLine, 
					_topXTickLine, _bottomXTickLine, _frontXTickLine, _backXTickLine };
			for (int i = firstPropertyVal; i <= lastPropertyVal ; i++)
			{
				needUpdate = needUpdate ||
						(attributeArray[i - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
				attributeArray[i - offset].resetValue();
			}
		}
		else if (axis == AxisEnum.Y)
		{
			IAttribute[] attributeArray = {
					_behindYTickLine, _blockingYTickLine, _leftYTickLine, _rightYTickLine, 
					_topYTickLine, _bottomYTickLine, _frontYTickLine, _backYTickLine };
			for (int i = firstPropertyVal; i <= lastPropertyVal ; i++)
			{
				needUpdate = needUpdate ||
						(attributeArray[i - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
				attributeArray[i - offset].resetValue();
			}
		}
		else
		{
			IAttribute[] attributeArray = {
					_behindZTickLine, _blockingZTickLine, _leftZTickLine, _rightZTickLine, 
					_topZTickLine, _bottomZTickLine, _frontZTickLine, _backZTickLine };
			for (int i = firstPropertyVal; i <= lastPropertyVal ; i++)
			{
				needUpdate = needUpdate ||
						(attributeArray[i - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
				attributeArray[i - offset].resetValue();
			}
		}
		if (needUpdate)
			sendUpdateNeeded();
	}



	final void resetXScales(XScalesPropertyEnum property)
	{
		if ( !(property instanceof XScalesPropertyEnum) )
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
			
		boolean needUpdate = false;
		int firstPropertyVal 	= (property == XScalesPropertyEnum.ALL) ? XScalesPropertyEnum.BOTTOM.getValue() : property.getValue();
		int lastPropertyVal 	= (property == XScalesPropertyEnum.ALL) ? XScalesPropertyEnum.RIGHT.getValue() : property.getValue();
	
		int offset = XScalesPropertyEnum.BOTTOM.getValue();
		// The slots follow XScalesPropertyEnum from BOTTOM to RIGHT: bottom, top, left, right.
		IAttribute[] attributeArray = {
				_bottomXScale, _topXScale, _leftXScale, _rightXScale };
		for (int i = firstPropertyVal; i <= lastPropertyVal ; i++)
		{
			needUpdate = needUpdate || 
					(attributeArray[i - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
			attributeArray[i - offset].resetValue();
		}
		if (needUpdate)
			sendUpdateNeeded();
	}


	final void resetYScales(YScalesPropertyEnum property)
	{
		if ( !(property instanceof YScalesPropertyEnum) )
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
			
		boolean needUpdate = false;
		int firstPropertyVal	= (property == YScalesPropertyEnum.ALL) ? YScalesPropertyEnum.LEFT.getValue() : property.getValue();
		int lastPropertyVal 	= (property == YScalesPropertyEnum.ALL) ? YScalesPropertyEnum.TOP.getValue() : property.getValue();
	
		int offset = YScalesPropertyEnum.LEFT.getValue();
		// The Y order is left, right, bottom, top, unlike the X order. Each array has to match its
		// own enum, with LEFT at slot 0.
		IAttribute[] attributeArray = {
				_leftYScale, _rightYScale, _bottomYScale, _topYScale };
		for (int i = firstPropertyVal; i <= lastPropertyVal ; i++)
		{
			needUpdate = needUpdate || 
					(attributeArray[i - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
			attributeArray[i - offset].resetValue();
		}
		if (needUpdate)
			sendUpdateNeeded();
	}


	
	final void resetTwoDProperties(TwoDAxisSystemPropertyEnum property)
	{
		if ( !(property instanceof TwoDAxisSystemPropertyEnum) )
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
			
		boolean needUpdate = false;
		int firstPropertyVal = (property == TwoDAxisSystemPropertyEnum.ALL) ? TwoDAxisSystemPropertyEnum.X_TICKLINES.getValue() : property.getValue();
		int lastPropertyVal = (property == TwoDAxisSystemPropertyEnum.ALL) ? TwoDAxisSystemPropertyEnum.Y_TICKLINES.getValue() : property.getValue();
	
		int offset = TwoDAxisSystemPropertyEnum.X_TICKLINES.getValue();
		// X_TICKLINES maps to the X behind tick line and Y_TICKLINES to the Y behind tick line.
		// Order must match the enum with X_TICKLINES at slot 0.
		IAttribute[] attributeArray = {
				_behindXTickLine, _behindYTickLine };
		for (int i = firstPropertyVal; i <= lastPropertyVal ; i++)
		{
			needUpdate = needUpdate ||
					(attributeArray[i - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
			attributeArray[i - offset].resetValue();
		}
		if (needUpdate)
			sendUpdateNeeded();
	}



	final void resetThreeDProperties(ThreeDAxisSystemPropertyEnum property)
	{
		if ( !(property instanceof ThreeDAxisSystemPropertyEnum) )
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
			
		boolean needUpdate = false;
		int firstPropertyVal = (property == ThreeDAxisSystemPropertyEnum.ALL) ? ThreeDAxisSystemPropertyEnum.X_ORIENTATION.getValue() : property.getValue();
		int lastPropertyVal = (property == ThreeDAxisSystemPropertyEnum.ALL) ? ThreeDAxisSystemPropertyEnum.Z_ORIENTATION.getValue() : property.getValue();
	
		int offset = ThreeDAxisSystemPropertyEnum.X_ORIENTATION.getValue();
		// The slots follow ThreeDAxisSystemPropertyEnum from X_ORIENTATION to Z_ORIENTATION.
		IAttribute[] attributeArray = {
				_xOrientation, _yOrientation, _zOrientation };
		for (int i = firstPropertyVal; i <= lastPropertyVal ; i++)
		{
			needUpdate = needUpdate ||
					(attributeArray[i - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
			attributeArray[i - offset].resetValue();
		}
		if (needUpdate)
			sendUpdateNeeded();
	}


  	/**
  	 * This takes the same range scheme as the reset methods above. ALL covers AUTO_LAYOUT through
  	 * Z_COLOR_MAP.
  	 */
  	public final synchronized void resetProperty(AxisSystemPropertyEnum property)
	{
		if ( !(property instanceof AxisSystemPropertyEnum) )
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
			
		boolean needUpdate = false;
		int firstPropertyVal = (property == AxisSystemPropertyEnum.ALL) ? AxisSystemPropertyEnum.AUTO_LAYOUT.getValue() : property.getValue();
		int lastPropertyVal = (property == AxisSystemPropertyEnum.ALL) ? AxisSystemPropertyEnum.Z_COLOR_MAP.getValue() : property.getValue();
	
		int offset = AxisSystemPropertyEnum.AUTO_LAYOUT.getValue();
		// null entries are the axis maps, which are reset by clearing their source
		IAttribute[] attributeArray = {
				_autoLayout, _axisDimension, _axisScope, null, null, null, _xColorMap, _yColorMap, _zColorMap
		};
		
		for (int i = firstPropertyVal; i <= lastPropertyVal ; i++)
		{
			// Null slots are the three axis maps. Clearing a map's source does not set needUpdate,
			// so resetting only an axis map sends no update from this method.
			if (attributeArray[i - offset] != null)
			{
				needUpdate = needUpdate ||
						(attributeArray[i - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
				attributeArray[i - offset].resetValue();
			}
			else if (i == AxisSystemPropertyEnum.X_AXIS_MAP.getValue())
				_xAxisMap.setSource(null);
			else if (i == AxisSystemPropertyEnum.Y_AXIS_MAP.getValue())
				_yAxisMap.setSource(null);
			else if (i == AxisSystemPropertyEnum.Z_AXIS_MAP.getValue())
				_zAxisMap.setSource(null);
		}
		if (needUpdate)
			sendUpdateNeeded();
	}




	/**
	 * Here ALL covers AXIS_DIMENSION through BILLBOARD_TEXT_SIZE_MODE.
	 */
	public synchronized void resetProperty(AxisPropertyEnum property)
	{
		if ( !(property instanceof AxisPropertyEnum) )
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
			
		boolean needUpdate = false;
		int firstPropertyVal = (property == AxisPropertyEnum.ALL) ? AxisPropertyEnum.AXIS_DIMENSION.getValue() : property.getValue();
		int lastPropertyVal = (property == AxisPropertyEnum.ALL) ? AxisPropertyEnum.BILLBOARD_TEXT_SIZE_MODE.getValue() : property.getValue();
	
		int offset = AxisPropertyEnum.AXIS_DIMENSION.getValue();
		// Slots follow the AxisPropertyEnum values starting at AXIS_DIMENSION. A null slot marks a
		// property that is reset through axisGroup or through the orientation branch below, not
		// through an attribute of this class.
		IAttribute[] attributeArray = {
				_axisDimension, _axisScope, null, null, null, null, null, null, _autoLayout, null
		};
		
		for (int i = firstPropertyVal; i <= lastPropertyVal ; i++)
		{
			if (attributeArray[i - offset] != null)
			{
				needUpdate = needUpdate ||
						(attributeArray[i - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
				attributeArray[i - offset].resetValue();
			}
			else if (property == AxisPropertyEnum.JUSTIFICATION)
			{
				// Resets passed to axisGroup always count as a change, because the group's source
				// mode is not checked here.
				needUpdate = true;
				axisGroup.resetProperty(AxisGroupPropertyEnum.JUSTIFICATION);
			}
			else if (property == AxisPropertyEnum.SCALE_RESOLUTION)
			{
				needUpdate = true;
				axisGroup.resetProperty(AxisGroupPropertyEnum.SCALE_RESOLUTION);
			}
			else if (property == AxisPropertyEnum.TEXT_MODE)
			{
				needUpdate = true;
				axisGroup.resetProperty(AxisGroupPropertyEnum.TEXT_MODE);
			}
			else if (property == AxisPropertyEnum.MINIMUM_FONT_SIZE)
			{
				needUpdate = true;
				axisGroup.resetProperty(AxisGroupPropertyEnum.MINIMUM_FONT_SIZE);
			}
			else if (property == AxisPropertyEnum.COLOR_MAP_VALUE)
			{
				needUpdate = true;
				axisGroup.resetProperty(AxisGroupPropertyEnum.COLOR_MAP_VALUE);
			}
			else if (property == AxisPropertyEnum.ORIENTATION)
			{
				// ORIENTATION covers all three axes. Each orientation is checked for a user
				// setting before its own reset.
				needUpdate = needUpdate ||
						(_xOrientation.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
				_xOrientation.resetValue();
				needUpdate = needUpdate ||
						(_yOrientation.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
				_yOrientation.resetValue();
				needUpdate = needUpdate ||
						(_zOrientation.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
				_zOrientation.resetValue();
			}
			else if (property == AxisPropertyEnum.BILLBOARD_TEXT_SIZE_MODE)
			{
				needUpdate = true;
				axisGroup.resetProperty(AxisGroupPropertyEnum.BILLBOARD_TEXT_SIZE_MODE);
			}
		}
		if (needUpdate)
			sendUpdateNeeded();
	}


    /**
     * This only marks the system dirty; no update is sent from here.
     */
    public synchronized void contextUpdate(Context ctx) 
    {
	dirty = true; 
    }



}
