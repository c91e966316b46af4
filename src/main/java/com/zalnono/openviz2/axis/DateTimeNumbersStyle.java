package com.zalnono.openviz2.axis;

//---------------------------------------------------------------------------
/**
 * The style (label size, unit size, etc) for the elements of a DateTimeAxis
 * that are displayed with numbers. Every setting is forwarded to the parent axes.
 * @see com.zalnono.openviz2.axis.IDateTimeNumbersStyle
 */
class DateTimeNumbersStyle implements IDateTimeNumbersStyle 	
 {
	private static final java.lang.String copyright = "Copyright 1997-2000 Example Vendor";

	/**
	 * Holds DateTimeAxisBase instances, because every get and set casts each element to that type.
	 * Getters read only element 0, while setters write to every element.
	 */
	protected java.util.Vector _vecParents = new java.util.Vector();
	/**
	 * SECOND, MINUTE and HOUR each select their own accessors on the parent. Any other value, YEAR
	 * included, falls through to the year accessors.
	 */
	protected com.zalnono.openviz2.layout.AxisTimeElementEnum _timeElement;

//---------------------------------------------------------------------------

	protected DateTimeNumbersStyle(DateTimeAxisBase parent, com.zalnono.openviz2.layout.AxisTimeElementEnum timeElement)
	{
		super();
		// This first parent is the one every getter reads from.
		_vecParents.addElement(parent);
		_timeElement = timeElement;
	}

//---------------------------------------------------------------------------

	// Creates a style without parents; they are added with setParent().
	protected DateTimeNumbersStyle(com.zalnono.openviz2.layout.AxisTimeElementEnum timeElement)
	{
		// With no parent yet, the getters throw ArrayIndexOutOfBoundsException from elementAt(0)
		// and the setters do nothing. At least one setParent call must come before any read.
		super();
		_timeElement = timeElement;
	}

	// Adds another axis that this style forwards its settings to.
	protected void setParent(AxisBase parent)
	{
		// The parent is cast to DateTimeAxisBase on the next get or set, so a parent of another
		// type fails there rather than here. Insertion order matters, because the first parent
		// added answers all getters. Duplicates are not checked, so a parent added twice receives
		// every setter call twice.
		_vecParents.addElement(parent);
	}

	/**
	 * Leaves the style empty. Getters then throw until setParent adds a parent again, and setters
	 * become no-ops.
	 */
	protected void removeParents()
	{
		_vecParents.removeAllElements();
	}

//---------------------------------------------------------------------------

	/**
	 * Get the size of the text (in scene units) of the text labels along the 
	 * axis for this element.
	 * <p>This applies to the seconds, minutes, hours, years elements.</p>
	*/
	public final synchronized double getLabelSize()
	{
		// Reads the first parent only. This matches the others only while every change goes
		// through this style's setters, because a value set directly on another parent is not
		// reflected here.
		if (_timeElement == com.zalnono.openviz2.layout.AxisTimeElementEnum.SECOND)
			return ((DateTimeAxisBase) _vecParents.elementAt(0)).getSecondLabelSize();
		else if (_timeElement == com.zalnono.openviz2.layout.AxisTimeElementEnum.MINUTE)
			return ((DateTimeAxisBase) _vecParents.elementAt(0)).getMinuteLabelSize();
		else if (_timeElement == com.zalnono.openviz2.layout.AxisTimeElementEnum.HOUR)
			return ((DateTimeAxisBase) _vecParents.elementAt(0)).getHourLabelSize();
		else
			return ((DateTimeAxisBase) _vecParents.elementAt(0)).getYearLabelSize();
	}

	/**
	 * Set the size of the text (in scene units) of the text labels along the 
	 * axis for this element.
	 * <p>This applies to the seconds, minutes, hours, years elements.</p>
	*/
	public final synchronized void setLabelSize(double labelSize)
	{
			// Set all vectored entries
		if (_timeElement == com.zalnono.openviz2.layout.AxisTimeElementEnum.SECOND)
		{
			// Writes to every parent so they stay in step with the one the getter reads. With an
			// empty list nothing happens and no error is raised. The lock held is this style
			// object, so it does not serialize calls made directly on the parents.
			for (int i = 0; i < _vecParents.size(); i++)
				((DateTimeAxisBase) _vecParents.elementAt(i)).setSecondLabelSize(labelSize);
		}
		else if (_timeElement == com.zalnono.openviz2.layout.AxisTimeElementEnum.MINUTE)
		{
			for (int i = 0; i < _vecParents.size(); i++)
				((DateTimeAxisBase) _vecParents.elementAt(i)).setMinuteLabelSize(labelSize);
		}
		else if (_timeElement == com.zalnono.openviz2.layout.AxisTimeElementEnum.HOUR)
		{
			for (int i = 0; i < _vecParents.size(); i++)
				((DateTimeAxisBase) _vecParents.elementAt(i)).setHourLabelSize(labelSize);
		}
		else
		{
			for (int i = 0; i < _vecParents.size(); i++)
				((DateTimeAxisBase) _vecParents.elementAt(i)).setYearLabelSize(labelSize);
		}
	}

	/**
	 * Get whether to show the text labels along the 
	 * axis for this element.
	 * <p>This applies to the seconds, minutes, hours, years elements.</p>
	*/
	public final synchronized AxisElementStatusEnum getLabelElement()
	{
		// Same dispatch as getLabelSize: only the first parent is consulted, and non-matching
		// elements are treated as YEAR.
		if (_timeElement == com.zalnono.openviz2.layout.AxisTimeElementEnum.SECOND)
			return ((DateTimeAxisBase) _vecParents.elementAt(0)).getSecondLabelElement();
		else if (_timeElement == com.zalnono.openviz2.layout.AxisTimeElementEnum.MINUTE)
			return ((DateTimeAxisBase) _vecParents.elementAt(0)).getMinuteLabelElement();
		else if (_timeElement == com.zalnono.openviz2.layout.AxisTimeElementEnum.HOUR)
			return ((DateTimeAxisBase) _vecParents.elementAt(0)).getHourLabelElement();
		else 
			return ((DateTimeAxisBase) _vecParents.elementAt(0)).getYearLabelElement();
	}

	/**
	 * Set whether to show the text labels along the 
	 * axis for this element.
	 * <p>This applies to the seconds, minutes, hours, years elements.</p>
	*/
	public synchronized void setLabelElement(AxisElementStatusEnum labelElement)
	{
			// Set all vectored entries
		if (_timeElement == com.zalnono.openviz2.layout.AxisTimeElementEnum.SECOND)
		{
			// Unlike most setters here, this method is not final, so a subclass may override it
			// and change how the value reaches the parents.
			for (int i = 0; i < _vecParents.size(); i++)
				((DateTimeAxisBase) _vecParents.elementAt(i)).setSecondLabelElement(labelElement);
		}
		else if (_timeElement == com.zalnono.openviz2.layout.AxisTimeElementEnum.MINUTE)
		{
			for (int i = 0; i < _vecParents.size(); i++)
				((DateTimeAxisBase) _vecParents.elementAt(i)).setMinuteLabelElement(labelElement);
		}
		else if (_timeElement == com.zalnono.openviz2.layout.AxisTimeElementEnum.HOUR)
		{
			for (int i = 0; i < _vecParents.size(); i++)
				((DateTimeAxisBase) _vecParents.elementAt(i)).setHourLabelElement(labelElement);
		}
		else
		{
			for (int i = 0; i < _vecParents.size(); i++)
				((DateTimeAxisBase) _vecParents.elementAt(i)).setYearLabelElement(labelElement);
		}
	}

	/**
	 * Get where to clamp the text labels along the 
	 * axis for this element.
	 * <p>This applies to the seconds, minutes, hours, years elements.</p>
	*/
	public final synchronized AxisElementEndsEnum getLabelEnds()
	{
		// Reads the first parent only; see getLabelSize.
		if (_timeElement == com.zalnono.openviz2.layout.AxisTimeElementEnum.SECOND)
			return ((DateTimeAxisBase) _vecParents.elementAt(0)).getSecondLabelEnds();
		else if (_timeElement == com.zalnono.openviz2.layout.AxisTimeElementEnum.MINUTE)
			return ((DateTimeAxisBase) _vecParents.elementAt(0)).getMinuteLabelEnds();
		else if (_timeElement == com.zalnono.openviz2.layout.AxisTimeElementEnum.HOUR)
			return ((DateTimeAxisBase) _vecParents.elementAt(0)).getHourLabelEnds();
		else
			return ((DateTimeAxisBase) _vecParents.elementAt(0)).getYearLabelEnds();
	}

	/**
	 * Set where to clamp the text labels along the 
	 * axis for this element.
	 * <p>This applies to the seconds, minutes, hours, years elements.</p>
	*/
	public final synchronized void setLabelEnds(AxisElementEndsEnum labelEnds)
	{
			// Set all vectored entries
		if (_timeElement == com.zalnono.openviz2.layout.AxisTimeElementEnum.SECOND)
		{
			// Every parent gets the same value; an empty parent list makes this a no-op.
			for (int i = 0; i < _vecParents.size(); i++)
				((DateTimeAxisBase) _vecParents.elementAt(i)).setSecondLabelEnds(labelEnds);
		}
		else if (_timeElement == com.zalnono.openviz2.layout.AxisTimeElementEnum.MINUTE)
		{
			for (int i = 0; i < _vecParents.size(); i++)
				((DateTimeAxisBase) _vecParents.elementAt(i)).setMinuteLabelEnds(labelEnds);
		}
		else if (_timeElement == com.zalnono.openviz2.layout.AxisTimeElementEnum.HOUR)
		{
			for (int i = 0; i < _vecParents.size(); i++)
				((DateTimeAxisBase) _vecParents.elementAt(i)).setHourLabelEnds(labelEnds);
		}
		else
		{
			for (int i = 0; i < _vecParents.size(); i++)
				((DateTimeAxisBase) _vecParents.elementAt(i)).setYearLabelEnds(labelEnds);
		}
	}

	/**
	 * Get the format of the label levels for this element.
	 * <p>This applies to the seconds, minutes, hours, years elements.</p>
	*/
	public final synchronized java.lang.String getLabelLevelFormat()
	{
		// Returns the first parent's format unchanged, with no conversion done here.
		if (_timeElement == com.zalnono.openviz2.layout.AxisTimeElementEnum.SECOND)
			return ((DateTimeAxisBase) _vecParents.elementAt(0)).getSecondLabelLevelFormat();
		else if (_timeElement == com.zalnono.openviz2.layout.AxisTimeElementEnum.MINUTE)
			return ((DateTimeAxisBase) _vecParents.elementAt(0)).getMinuteLabelLevelFormat();
		else if (_timeElement == com.zalnono.openviz2.layout.AxisTimeElementEnum.HOUR)
			return ((DateTimeAxisBase) _vecParents.elementAt(0)).getHourLabelLevelFormat();
		else
			return ((DateTimeAxisBase) _vecParents.elementAt(0)).getYearLabelLevelFormat();
	}

	/**
	 * Set the format of the label levels for this element.
	 * <p>This applies to the seconds, minutes, hours, years elements.</p>
	*/
	public final synchronized void setLabelLevelFormat(java.lang.String labelLevelFormat)
	{
			// Set all vectored entries
		if (_timeElement == com.zalnono.openviz2.layout.AxisTimeElementEnum.SECOND)
		{
			// The same format string is passed to every parent.
			for (int i = 0; i < _vecParents.size(); i++)
				((DateTimeAxisBase) _vecParents.elementAt(i)).setSecondLabelLevelFormat(labelLevelFormat);
		}
		else if (_timeElement == com.zalnono.openviz2.layout.AxisTimeElementEnum.MINUTE)
		{
			for (int i = 0; i < _vecParents.size(); i++)
				((DateTimeAxisBase) _vecParents.elementAt(i)).setMinuteLabelLevelFormat(labelLevelFormat);
		}
		else if (_timeElement == com.zalnono.openviz2.layout.AxisTimeElementEnum.HOUR)
		{
			for (int i = 0; i < _vecParents.size(); i++)
				((DateTimeAxisBase) _vecParents.elementAt(i)).setHourLabelLevelFormat(labelLevelFormat);
		}
		else
		{
			for (int i = 0; i < _vecParents.size(); i++)
				((DateTimeAxisBase) _vecParents.elementAt(i)).setYearLabelLevelFormat(labelLevelFormat);
		}
	}

	/**
	 * Get the size of the text (in scene units) of the unit name label along 
	 * the axis for this element.
	 * <p>This applies to the seconds, minutes, hours, years elements.</p>
	*/
	public final synchronized double getUnitSize()
	{
		if (_timeElement == com.zalnono.openviz2.layout.AxisTimeElementEnum.SECOND)
			return ((DateTimeAxisBase) _vecParents.elementAt(0)).getSecondUnitSize();
		else if (_timeElement == com.zalnono.openviz2.layout.AxisTimeElementEnum.MINUTE)
			return ((DateTimeAxisBase) _vecParents.elementAt(0)).getMinuteUnitSize();
		else if (_timeElement == com.zalnono.openviz2.layout.AxisTimeElementEnum.HOUR)
			return ((DateTimeAxisBase) _vecParents.elementAt(0)).getHourUnitSize();
		else
			return ((DateTimeAxisBase) _vecParents.elementAt(0)).getYearUnitSize();
	}

	/**
	 * Set the size of the text (in scene units) of the unit name label along 
	 * the axis for this element.
	 * <p>This applies to the seconds, minutes, hours, years elements.</p>
	*/
	public final synchronized void setUnitSize(double unitSize)
	{
			// Set all vectored entries
		if (_timeElement == com.zalnono.openviz2.layout.AxisTimeElementEnum.SECOND)
		{
			for (int i = 0; i < _vecParents.size(); i++)
				((DateTimeAxisBase) _vecParents.elementAt(i)).setSecondUnitSize(unitSize);
		}
		else if (_timeElement == com.zalnono.openviz2.layout.AxisTimeElementEnum.MINUTE)
		{
			for (int i = 0; i < _vecParents.size(); i++)
				((DateTimeAxisBase) _vecParents.elementAt(i)).setMinuteUnitSize(unitSize);
		}
		else if (_timeElement == com.zalnono.openviz2.layout.AxisTimeElementEnum.HOUR)
		{
			for (int i = 0; i < _vecParents.size(); i++)
				((DateTimeAxisBase) _vecParents.elementAt(i)).setHourUnitSize(unitSize);
		}
		else
		{
			for (int i = 0; i < _vecParents.size(); i++)
				((DateTimeAxisBase) _vecParents.elementAt(i)).setYearUnitSize(unitSize);
		}
	}

	/**
	 * Get whether to show the unit name label along 
	 * the axis for this element.
	 * <p>This applies to the seconds, minutes, hours, years elements.</p>
	*/
	public final synchronized AxisElementStatusEnum getUnitElement()
	{
		// Reads the first parent only; see getLabelSize.
		if (_timeElement == com.zalnono.openviz2.layout.AxisTimeElementEnum.SECOND)
			return ((DateTimeAxisBase) _vecParents.elementAt(0)).getSecondUnitElement();
		else if (_timeElement == com.zalnono.openviz2.layout.AxisTimeElementEnum.MINUTE)
			return ((DateTimeAxisBase) _vecParents.elementAt(0)).getMinuteUnitElement();
		else if (_timeElement == com.zalnono.openviz2.layout.AxisTimeElementEnum.HOUR)
			return ((DateTimeAxisBase) _vecParents.elementAt(0)).getHourUnitElement();
		else 
			return ((DateTimeAxisBase) _vecParents.elementAt(0)).getYearUnitElement();
	}

	/**
	 * Set whether to show the unit name label along 
	 * the axis for this element.
	 * <p>This applies to the seconds, minutes, hours, years elements.</p>
	*/
	public synchronized void setUnitElement(AxisElementStatusEnum unitElement)
	{
			// Set all vectored entries
		if (_timeElement == com.zalnono.openviz2.layout.AxisTimeElementEnum.SECOND)
		{
			// This setter is not final either, so a subclass override replaces the forwarding to
			// all parents.
			for (int i = 0; i < _vecParents.size(); i++)
				((DateTimeAxisBase) _vecParents.elementAt(i)).setSecondUnitElement(unitElement);
		}
		else if (_timeElement == com.zalnono.openviz2.layout.AxisTimeElementEnum.MINUTE)
		{
			for (int i = 0; i < _vecParents.size(); i++)
				((DateTimeAxisBase) _vecParents.elementAt(i)).setMinuteUnitElement(unitElement);
		}
		else if (_timeElement == com.zalnono.openviz2.layout.AxisTimeElementEnum.HOUR)
		{
			for (int i = 0; i < _vecParents.size(); i++)
				((DateTimeAxisBase) _vecParents.elementAt(i)).setHourUnitElement(unitElement);
		}
		else
		{
			for (int i = 0; i < _vecParents.size(); i++)
				((DateTimeAxisBase) _vecParents.elementAt(i)).setYearUnitElement(unitElement);
		}
	}

	/**
	 * Get the unit name label string.
	 * <p>This applies to the seconds, minutes, hours, years elements.</p>
	*/
	public final synchronized java.lang.String getUnitName()
	{
		// Reads the first parent only; see getLabelSize.
		if (_timeElement == com.zalnono.openviz2.layout.AxisTimeElementEnum.SECOND)
			return ((DateTimeAxisBase) _vecParents.elementAt(0)).getSecondUnitName();
		else if (_timeElement == com.zalnono.openviz2.layout.AxisTimeElementEnum.MINUTE)
			return ((DateTimeAxisBase) _vecParents.elementAt(0)).getMinuteUnitName();
		else if (_timeElement == com.zalnono.openviz2.layout.AxisTimeElementEnum.HOUR)
			return ((DateTimeAxisBase) _vecParents.elementAt(0)).getHourUnitName();
		else
			return ((DateTimeAxisBase) _vecParents.elementAt(0)).getYearUnitName();
	}

	/**
	 * Set the unit name label string.
	 * <p>This applies to the seconds, minutes, hours, years elements.</p>
	*/
	public final synchronized void setUnitName(java.lang.String unitName)
	{
			// Set all vectored entries
		if (_timeElement == com.zalnono.openviz2.layout.AxisTimeElementEnum.SECOND)
		{
			for (int i = 0; i < _vecParents.size(); i++)
				((DateTimeAxisBase) _vecParents.elementAt(i)).setSecondUnitName(unitName);
		}
		else if (_timeElement == com.zalnono.openviz2.layout.AxisTimeElementEnum.MINUTE)
		{
			for (int i = 0; i < _vecParents.size(); i++)
				((DateTimeAxisBase) _vecParents.elementAt(i)).setMinuteUnitName(unitName);
		}
		else if (_timeElement == com.zalnono.openviz2.layout.AxisTimeElementEnum.HOUR)
		{
			for (int i = 0; i < _vecParents.size(); i++)
				((DateTimeAxisBase) _vecParents.elementAt(i)).setHourUnitName(unitName);
		}
		else
		{
			for (int i = 0; i < _vecParents.size(); i++)
				((DateTimeAxisBase) _vecParents.elementAt(i)).setYearUnitName(unitName);
		}
	}

	/**
	 * Call this method to reset a numbers style property to its default value.
	 * @param enumProperty A member of <code>DateTimeNumbersStylePropertyEnum</code>
	 *
	 * @see com.zalnono.openviz2.axis.DateTimeNumbersStylePropertyEnum
	*/
	public final synchronized void resetProperty(DateTimeNumbersStylePropertyEnum enumProperty)
	{
		// Passes both this style's element and the property, so each parent resets that property
		// for this element only. Every parent is reset, in list order.
		for (int i = 0; i < _vecParents.size(); i++)
			((DateTimeAxisBase) _vecParents.elementAt(i)).resetNumbersStyle(_timeElement, enumProperty);
	}

}
