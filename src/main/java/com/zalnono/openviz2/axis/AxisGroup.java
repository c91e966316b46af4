package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;

import java.util.Vector;

/**
	Groups the axes of an axis system and their shared element properties
*/
class AxisGroup  {
	private static final String copyright = "Copyright 1997-2000 Example Software";

	protected AxisSystem _parent;
	/**
	 * Filled by attachAxis with AxisBase instances, and every read casts to AxisBase. Duplicates
	 * are kept, so attaching the same axis twice makes each setter apply to it twice.
	 */
	protected Vector   _vecAxis;
	/**
	 * All attached axes share these eight element objects. Each element receives every attached
	 * axis through setParent.
	 */
	protected AxisSystemAxle  _axle;
	protected AxisSystemMajorTickMarks  _majorTickMarks;
	protected AxisSystemMinorTickMarks  _minorTickMarks;
	protected AxisSystemAxisLabels  _axisLabels;
	protected AxisSystemAxisUnit  _axisUnit;
	protected AxisSystemAxisText  _axisText;
	protected AxisSystemMajorTickLines  _majorTickLines;
	protected AxisSystemMinorTickLines  _minorTickLines;

    /**
     *  Returns the axle
     *
     * @return The axle
     */
	public final synchronized IAxle getAxle() {
        // Returns the object created in the constructor. This class assigns it only there, so
        // callers may hold on to it.
        return _axle;
    }

    /**
     *  Returns the Major Tick Marks
     *
     * @return The major tick marks
     */
	public final synchronized IMajorTickMarks getMajorTickMarks() {
        return _majorTickMarks;
    }

    /**
     *  Returns the Minor Tick Marks
     *
     * @return The minor tick marks
     */
	public final synchronized IMinorTickMarks getMinorTickMarks() {
        return _minorTickMarks;
    }

    /**
     *  Returns the Axis Labels
     *
     * @return The axis labels
     */
	public final synchronized IAxisLabels getLabels() {
        return _axisLabels;
    }

    /**
     *  Returns the Axis Unit
     *
     * @return The axis unit
     */
	public final synchronized IAxisUnit getUnit() {
        return _axisUnit;
    }

    /**
     *  Returns the Axis Text
     *
     * @return The axis text
     */
	public final synchronized IAxisText getText() {
        return _axisText;
    }

    /**
     *  Returns the Major Tick Lines
     *
     * @return The major tick lines
     */
	public final synchronized IMajorTickLines getMajorTickLines() {
        return _majorTickLines;
    }

    /**
     *  Returns the minor tick lines
     *
     * @return The minor tick lines
     */
	public final synchronized IMinorTickLines getMinorTickLines() {
        return _minorTickLines;
    }

    /**
     *  Constructor
     *
     * @param system The parent axis system
     */
	public AxisGroup(AxisSystem system) {
		// The axis list starts empty, so every group getter that reads element 0 throws
		// ArrayIndexOutOfBoundsException until attachAxis has run.
		_parent = system;
		_vecAxis = new Vector ();

		// The elements get the system now but no axis until attachAxis.
		_axle 			= new AxisSystemAxle(system);
		_majorTickMarks	= new AxisSystemMajorTickMarks(system);
		_minorTickMarks	= new AxisSystemMinorTickMarks(system);
		_axisLabels		= new AxisSystemAxisLabels(system);
		_axisUnit		= new AxisSystemAxisUnit(system);
		_axisText		= new AxisSystemAxisText(system);
		_majorTickLines	= new AxisSystemMajorTickLines(system);
		_minorTickLines	= new AxisSystemMinorTickLines(system);
	}

    /**
     * Retrieves the type of data used for color map
     *
     * @return COLORMAP values
     */
	public final synchronized AxisColorMapValueEnum getColorMapValue()		{ return ((AxisBase) _vecAxis.elementAt (0)).getColorMapValue2 (); }
    /**
     * Sets the type of data used for color map
     *
     * @param colorMapValue COLORMAP values
     */
	public final synchronized void setColorMapValue(AxisColorMapValueEnum colorMapValue) {
		// The value goes to every attached axis but is not kept here, so an axis attached later
		// keeps its own setting. The getter reads only the first axis. With no axes attached this
		// does nothing.
		for (int i=0; i<_vecAxis.size (); i++)
			((AxisBase) _vecAxis.elementAt (i)).setColorMapValue2 (colorMapValue);
	}

    /**
     * Retrieves the text modes
     *
     * @return The text mode enumerated constant
     */
	public final synchronized TextModeEnum getTextMode()		{ return ((AxisBase) _vecAxis.elementAt (0)).getTextMode (); }
    /**
     * Sets the text modes
     *
     * @param textMode The text modes
     */
	public final synchronized void setTextMode(TextModeEnum textMode) {
		// The getter reports only the first axis, which matches the others only if each was set
		// through this group.
		for (int i=0; i<_vecAxis.size (); i++)
			((AxisBase) _vecAxis.elementAt (i)).setTextMode (textMode);
	}

    /**
     * Retrieves the mode which determines how text size is calculated for billboard text
     *
     * @return mode that determines how text size is calculated
     */
	public final synchronized BillboardTextSizeModeEnum getBillboardTextSizeMode()		{ return ((AxisBase) _vecAxis.elementAt (0)).getBillboardTextSizeMode (); }
    /**
     * Sets the mode which determines how text size is calculated for billboard text
     *
     * @param billboardTextSizeMode mode that determines how text size is calculated
     */
	public final synchronized void setBillboardTextSizeMode(BillboardTextSizeModeEnum billboardTextSizeMode) {
		for (int i=0; i<_vecAxis.size (); i++)
			((AxisBase) _vecAxis.elementAt (i)).setBillboardTextSizeMode (billboardTextSizeMode);
	}

    /**
     * Retrieves the resolution used to scale the axis system
     *
     * @return  axis scale resolution
     */
	public final synchronized AxisScaleResolutionEnum getScaleResolution()		{ return ((AxisBase) _vecAxis.elementAt (0)).getScaleResolution (); }
    /**
     * Sets the resolution used to scale the axis system
     *
     * @param scaleResolution axis scale resolution
     */
	public final synchronized void setScaleResolution(AxisScaleResolutionEnum scaleResolution) {
		for (int i=0; i<_vecAxis.size (); i++)
			((AxisBase) _vecAxis.elementAt (i)).setScaleResolution (scaleResolution);
	}

    /**
     * Retrieves the axis orientation 
     *
     * @return The axis orientation in 3D
     */
	public final synchronized Axis3DOrientationEnum getOrientation()		{ return ((AxisBase) _vecAxis.elementAt (0)).getOrientation (); }
    /**
     * Sets the axis orientation in 3D
     *
     * @param orientation The axis orientation in 3D
     */
	public final synchronized void setOrientation(Axis3DOrientationEnum orientation) {
		for (int i=0; i<_vecAxis.size (); i++)
			((AxisBase) _vecAxis.elementAt (i)).setOrientation (orientation);
	}

    /**
     * Retrieves the axis justification for text anchor positions
     *
     * @return The axis justification
     */
	public final synchronized AxisJustificationEnum getJustification()		{ return ((AxisBase) _vecAxis.elementAt (0)).getJustification (); }
    /**
     * Sets the axis justification for text anchor positions
     *
     * @param justification The axis justification
     */
	public final synchronized void setJustification(AxisJustificationEnum justification) {
		for (int i=0; i<_vecAxis.size (); i++)
			((AxisBase) _vecAxis.elementAt (i)).setJustification (justification);
	}

    /**
     * Returns the minimum font size for the axis
     *
     * @return The minimum font size
     */
	public final synchronized double getMinimumFontSize()		{ return ((AxisBase) _vecAxis.elementAt (0)).getMinimumFontSize(); }

    /**
     * Sets the minimum font size for all axis elements
     *
     * @param minimumFontSize The minimum font size
     */
	public final synchronized void setMinimumFontSize(double minimumFontSize) {
		for (int i=0; i<_vecAxis.size (); i++)
			((AxisBase) _vecAxis.elementAt (i)).setMinimumFontSize(minimumFontSize);
	}

	/** Attaches the components of the specified axis to this axis system group
	  * */
	final void attachAxis(AxisBase axis)
	{
		// The first axis attached is the one every group getter reads.
		_vecAxis.addElement (axis);

		_axle.setParent(axis);
		_majorTickMarks.setParent(axis);
		_minorTickMarks.setParent(axis);
		_axisLabels.setParent(axis);
		_axisUnit.setParent(axis);
		_axisText.setParent(axis);
		_majorTickLines.setParent(axis);
		_minorTickLines.setParent(axis);
	}

	/** Detaches all axes from this axis system group
	  * */
	final void detachAllAxes()
	{
		// Clears both the list and every element's parents. Afterwards the group getters throw
		// until another axis is attached.
		_vecAxis.removeAllElements ();

		_axle.removeParents();
		_majorTickMarks.removeParents();
		_minorTickMarks.removeParents();
		_axisLabels.removeParents();
		_axisUnit.removeParents();
		_axisText.removeParents();
		_majorTickLines.removeParents();
		_minorTickLines.removeParents();
	}

	/** Resets the specified property from this axis system group
	  * */
	final void resetProperty(AxisGroupPropertyEnum property)
	{
		// The parameter type already guarantees the enum, so this test fails only for null. A null
		// argument therefore raises IllegalArgumentException.
		if (!(property instanceof AxisGroupPropertyEnum) )
		{
			throw new IllegalArgumentException ("Invalid reset property enumerator specified as argument");
		}

		// ALL covers every property from JUSTIFICATION through BILLBOARD_TEXT_SIZE_MODE
		int first = (property == AxisGroupPropertyEnum.ALL) ? AxisGroupPropertyEnum.JUSTIFICATION.getValue() : property.getValue();
		int last = (property == AxisGroupPropertyEnum.ALL) ? AxisGroupPropertyEnum.BILLBOARD_TEXT_SIZE_MODE.getValue() : property.getValue();
		// j - offset must fall in 0..5. A property valued outside
		// JUSTIFICATION..BILLBOARD_TEXT_SIZE_MODE would index past the array, and the array order
		// must follow the group enum's value order. For example, a TEXT_MODE valued two above
		// JUSTIFICATION maps to axisProperties[2].
		int offset = AxisGroupPropertyEnum.JUSTIFICATION.getValue();

		// indexed by the group property value relative to JUSTIFICATION
		AxisPropertyEnum[] axisProperties = { AxisPropertyEnum.JUSTIFICATION, AxisPropertyEnum.SCALE_RESOLUTION,
				AxisPropertyEnum.TEXT_MODE, AxisPropertyEnum.MINIMUM_FONT_SIZE, AxisPropertyEnum.COLOR_MAP_VALUE,
				AxisPropertyEnum.BILLBOARD_TEXT_SIZE_MODE };

		// Properties form the outer loop and axes the inner one, so each axis is reset once per
		// property in range. ALL therefore makes six calls per axis, and with no axes attached
		// nothing is reset.
		for (int j = first; j <= last; j++)
			for (int i = 0; i < _vecAxis.size(); i++)
				((AxisBase) _vecAxis.elementAt(i)).resetProperties (axisProperties[j - offset]);
	}

	/** Returns true if the axle element is set, false otherwise */
	boolean isAxleElementSet()
		{ return (_axle.isAxleElementSet()); }

	/** Returns the current setting of the axle element */
	AxisElementStatusEnum getAxleElement()
		{ return (_axle.getAxleElement()); }

	/** Returns true if the axis labels element is set, false otherwise */
	boolean isAxisLabelsElementSet()
		{ return (_axisLabels.isAxisLabelsElementSet()); }

	/** Returns the current setting of the axis labels element */
	AxisElementStatusEnum getAxisLabelsElement()
		{ return (_axisLabels.getAxisLabelsElement()); }

	/** Returns true if the axis unit element is set, false otherwise */
	boolean isAxisUnitElementSet()
		{ return (_axisUnit.isAxisUnitElementSet()); }

	/** Returns the current setting of the axis unit element */
	AxisElementStatusEnum getAxisUnitElement()
		{ return (_axisUnit.getAxisUnitElement()); }

	/** Returns true if the axis text element is set, false otherwise */
	boolean isAxisTextElementSet()
		{ return (_axisText.isAxisTextElementSet()); }

	/** Returns the current setting of the axis text element */
	AxisElementStatusEnum getAxisTextElement()
		{ return (_axisText.getAxisTextElement()); }

	/** Returns true if the major tick marks element is set, false otherwise */
	boolean isMajorTickMarksElementSet()
		{ return (_majorTickMarks.isMajorTickMarksElementSet()); }

	/** Returns the current setting of the major tick marks element */
	AxisElementStatusEnum getMajorTickMarksElement()
		{ return (_majorTickMarks.getMajorTickMarksElement()); }

	/** Returns true if the minor tick marks element is set, false otherwise */
	boolean isMinorTickMarksElementSet()
		{ return (_minorTickMarks.isMinorTickMarksElementSet()); }

	/** Returns the current setting of the minor tick marks element */
	AxisElementStatusEnum getMinorTickMarksElement()
		{ return (_minorTickMarks.getMinorTickMarksElement()); }

	/** Returns true if the major tick lines element is set, false otherwise */
	boolean isMajorTickLinesElementSet()
		{ return (_majorTickLines.isMajorTickLinesElementSet()); }

	/** Returns the current setting of the major tick lines element */
	AxisElementStatusEnum getMajorTickLinesElement()
		{ return (_majorTickLines.getMajorTickLinesElement()); }

	/** Returns true if the minor tick lines element is set, false otherwise */
	boolean isMinorTickLinesElementSet()
		{ return (_minorTickLines.isMinorTickLinesElementSet()); }

	/** Returns the current setting of the minor tick lines element */
	AxisElementStatusEnum getMinorTickLinesElement()
		{ return (_minorTickLines.getMinorTickLinesElement()); }


}
