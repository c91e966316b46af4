package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.layout.AxisTimeElementEnum;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionList;

import java.util.Vector;

/**
 * A group scene node for date time axes.  Property values set on this group are applied
 * to all date time axes that are members of the group.
 */
public class DateTimeAxisGroup extends GroupSceneNode implements IDateTimeAxisGroup
{
    private static final String COPYRIGHT_NOTICE =
    	"Copyright 1997-2000 Example Vendor";

    private static final String RELEASE_INFO =
    	"OV241/40419";



    // /////////////////////////////
    // Public Bean Method Declarations
    // /////////////////////////////

    /**
    * Gets the bean that can modify the axle properties of this group's object.  The returned bean object is a
    * one-to-many object.
    * Any modifications to the returned object's properties will set the same values
    * to this group's object's properties.
    * @return IAxle bean.
    */
    public final synchronized IAxle getAxle()
    {
        // Returns the same instance on every call. Property changes through it reach every axis
        // registered by addAxis at that moment.
        return _axle;
    }

    /**
    * Gets the bean that can modify the major tick mark properties of this group's object.  The returned bean
    * object is a one-to-many object.
    * Any modifications to the returned object's properties will set the same values
    * to this group's object's properties.
    * @return IMajorTickMarks bean.
    */
    public final synchronized IMajorTickMarks getMajorTickMarks()
    {
        return _majorTickMarks;
    }

    /**
    * Gets the bean that can modify the minor tick mark properties of this group's object.  The returned bean
    * object is a one-to-many object.
    * Any modifications to the returned object's properties will set the same values
    * to this group's object's properties.
    * @return IMinorTickMarks bean.
    */
    public final synchronized IMinorTickMarks getMinorTickMarks()
    {
        return _minorTickMarks;
    }

    /**
    * Gets the bean that can modify the axis label properties of this group's object.  The returned bean
    * object is a one-to-many object.
    * Any modifications to the returned object's properties will set the same values
    * to this group's object's properties.
    * @return IAxisLabels bean.
    */
    public final synchronized IAxisLabels getLabels()
    {
        return _axisLabels;
    }

    /**
    * Gets the bean that can modify the axis unit properties of this group's object.  The returned bean
    * object is a one-to-many object.
    * Any modifications to the returned object's properties will set the same values
    * to this group's object's properties.
    * @return IAxisUnit bean.
    */
    public final synchronized IAxisUnit getUnit()
    {
        return _axisUnit;
    }

    /**
    * Gets the bean that can modify the axis text properties of this group's object.  The returned bean
    * object is a one-to-many object.
    * Any modifications to the returned object's properties will set the same values
    * to this group's object's properties.
    * @return IAxisText bean.
    */
    public final synchronized IAxisText getText()
    {
        return _axisText;
    }

    /**
    * Gets the bean that can modify the major tick line properties of this group's object.  The returned bean
    * object is a one-to-many object.
    * Any modifications to the returned object's properties will set the same values
    * to this group's object's properties.
    * @return IMajorTickLines bean.
    */
    public final synchronized IMajorTickLines getMajorTickLines()
    {
        return _majorTickLines;
    }

    /**
    * Gets the bean that can modify the minor tick line properties of this group's object.  The returned bean
    * object is a one-to-many object.
    * Any modifications to the returned object's properties will set the same values
    * to this group's object's properties.
    * @return IMinorTickLines bean.
    */
    public final synchronized IMinorTickLines getMinorTickLines()
    {
        return _minorTickLines;
    }
  
    /**
    * Gets the bean that can modify the date time style properties of this group's object.  The returned bean
    * object is a one-to-many object.
    * Any modifications to the returned object's properties will set the same values
    * to this group's object's properties.
    * @return IDateTimeStyle bean.
    */
    public final synchronized IDateTimeStyle getDateTimeStyle()
    {
        return _dateTimeStyle;
    }
  
    /**
    * Gets this group's enumerated value indicating what type of data should be mapped to color when
    * creating the colormap object for the DSG object model.
    * <p>
    * This group master's colormap value applies to all group members.
    * @return AxisColorMapValueEnum.
    *
    */
    public final synchronized AxisColorMapValueEnum getColorMapValue()
    {
        // Reports the first member's value only. The setter below writes every member, so members
        // agree unless one was changed directly. With no members, Vector.elementAt(0) throws
        // ArrayIndexOutOfBoundsException instead of returning a default.
        return ((IDateTimeAxis)_vecAxis.elementAt(0)).getColorMapValue();
    }
    /**
    * Sets this group's enumerated value indicating what type of data should be mapped to color when
    * creating the colormap object for the DSG object model.
    * <p>
    * This group master's colormap value applies to all group members.
    * @param acmve The AxisColorMapValueEnum value.
    *
    */
    public final synchronized void setColorMapValue(AxisColorMapValueEnum acmve)
    {
        // The value is stored only on the current members, never on the group itself. With no
        // members it is dropped, and an axis added later through addAxis does not receive it.
        for (int i=0; i < _vecAxis.size(); i++)
        { 
            ((IDateTimeAxis)_vecAxis.elementAt(i)).setColorMapValue(acmve);
        }
    }

    /**
    * Gets the appropriate <tt>AxisDateTimeScaleEnum</tt> enumerated value for this date time axis group.
    * @return The current <tt>AxisDateTimeScaleEnum</tt> enumerated value.
    */
    public final synchronized AxisDateTimeScaleEnum getDateTimeScale()
    {
        // First member's value. Throws ArrayIndexOutOfBoundsException when the group has no
        // members.
        return ((IDateTimeAxis)_vecAxis.elementAt(0)).getDateTimeScale();
    }
    /**
    * Sets the appropriate <tt>AxisDateTimeScaleEnum</tt> enumerated value for this date time axis group.
    * @param adtse The <tt>AxisDateTimeScaleEnum</tt> enumerated value.
    */
    public final synchronized void setDateTimeScale(AxisDateTimeScaleEnum adtse)
    {
        for (int i=0; i < _vecAxis.size(); i++)
        { 
            ((IDateTimeAxis)_vecAxis.elementAt(i)).setDateTimeScale(adtse);
        }
    }

    /**
    * Gets the appropriate <tt>AxisTimeElementEnum</tt> enumerated value for this date time axis group.
    * @return The current <tt>AxisTimeElementEnum</tt> enumerated value.
    */
    public final synchronized AxisTimeElementEnum getTimeElementResolution()
    {
        // First member's value. Throws ArrayIndexOutOfBoundsException when the group has no
        // members.
        return ((IDateTimeAxis)_vecAxis.elementAt(0)).getTimeElementResolution();
    }
    /**
    * Sets the appropriate <tt>AxisTimeElementEnum</tt> enumerated value for this date time axis group.
    * @param atee The <tt>AxisTimeElementEnum</tt> enumerated value.
    */
    public final synchronized void setTimeElementResolution(AxisTimeElementEnum atee)
    {
        for (int i=0; i < _vecAxis.size(); i++)
        { 
            ((IDateTimeAxis)_vecAxis.elementAt(i)).setTimeElementResolution(atee);
        }
    }

    /**
    * Gets the appropriate <tt>TextModeEnum</tt> enumerated value for this time axis group.
    * @return The current <tt>TextModeEnum</tt> enumerated value.
    */
    public final synchronized TextModeEnum getTextMode()
    {
        // First member's value. Throws ArrayIndexOutOfBoundsException when the group has no
        // members.
        return ((IDateTimeAxis)_vecAxis.elementAt(0)).getTextMode();
    }
    /**
    * Sets the appropriate <tt>TextModeEnum</tt> enumerated value for this time axis group.
    * @param tme The <tt>TextModeEnum</tt> enumerated value.
    */
    public final synchronized void setTextMode(TextModeEnum tme)
    {
        for (int i=0; i < _vecAxis.size(); i++)
        { 
            ((IDateTimeAxis)_vecAxis.elementAt(i)).setTextMode(tme);
        }
    }


    /**
    * Gets the appropriate <tt>BillboardTextSizeModeEnum</tt> enumerated value for this time axis group.
    * @return The current <tt>BillboardTextSizeModeEnum</tt> enumerated value.
    */
    public final synchronized BillboardTextSizeModeEnum getBillboardTextSizeMode()
    {
        return ((IDateTimeAxis)_vecAxis.elementAt(0)).getBillboardTextSizeMode();
    }
    /**
    * Sets the appropriate <tt>BillboardTextSizeModeEnum</tt> enumerated value for this time axis group.
    * @param btsme The <tt>BillboardTextSizeModeEnum</tt> enumerated value.
    */
    public final synchronized void setBillboardTextSizeMode(BillboardTextSizeModeEnum btsme)
    {
        for (int i=0; i < _vecAxis.size(); i++)
        { 
            ((IDateTimeAxis)_vecAxis.elementAt(i)).setBillboardTextSizeMode(btsme);
        }
    }


    /**
    * Gets the appropriate <tt>AxisScaleResolutionEnum</tt> enumerated value for this time axis group.
    * @return The current <tt>AxisScaleResolutionEnum</tt> enumerated value.
    */
    public final synchronized AxisScaleResolutionEnum getScaleResolution()
    {
        return ((IDateTimeAxis)_vecAxis.elementAt(0)).getScaleResolution();
    }
    /**
    * Sets the appropriate <tt>AxisScaleResolutionEnum</tt> enumerated value for this time axis group.
    * @param asre The <tt>AxisScaleResolutionEnum</tt> enumerated value.
    */
    public final synchronized void setScaleResolution(AxisScaleResolutionEnum asre)
    {
        for (int i=0; i < _vecAxis.size(); i++)
        { 
            ((IDateTimeAxis)_vecAxis.elementAt(i)).setScaleResolution(asre);
        }
    }

    /**
    * Gets the appropriate <tt>DSG Orientation</tt> enumerated value for this time axis group.
    * @return The current <tt>Orientation</tt> enumerated value.
    */
    public final synchronized Axis3DOrientationEnum getOrientation()
    {
        return ((IDateTimeAxis)_vecAxis.elementAt(0)).getOrientation();
    }
    /**
    * Sets the appropriate <tt>DSG Orientation</tt> enumerated value for this time axis group.
    * @param adoe The <tt>DSG Orientation</tt> enumerated value.
    */
    public final synchronized void setOrientation(Axis3DOrientationEnum adoe)
    {
        for (int i=0; i < _vecAxis.size(); i++)
        { 
            ((IDateTimeAxis)_vecAxis.elementAt(i)).setOrientation(adoe);
        }
    }

    /**
    * Gets the appropriate <tt>AxisJustificationEnum</tt> enumerated value for this time axis group.
    * @return The current <tt>Justification</tt> enumerated value.
    */
    public final synchronized AxisJustificationEnum getJustification()
    {
        return ((IDateTimeAxis)_vecAxis.elementAt(0)).getJustification();
    }
    /**
    * Sets the appropriate <tt>AxisJustificationEnum</tt> enumerated value for this time axis group.
    * @param aje The <tt>AxisJustificationEnum</tt> enumerated value.
    */
    public final synchronized void setJustification(AxisJustificationEnum aje)
    {
        for (int i=0; i < _vecAxis.size(); i++)
        { 
            ((IDateTimeAxis)_vecAxis.elementAt(i)).setJustification(aje);
        }
    }

    /**
    * Gets the minimum font size for text in labels and text objects.  
    * @return The current minimum font size.
    */
    public final synchronized double getMinimumFontSize()
    {
        // First member's value. Throws ArrayIndexOutOfBoundsException when the group has no
        // members.
        return ((IDateTimeAxis)_vecAxis.elementAt(0)).getMinimumFontSize();
    }
    /**
    * Sets the minimum font size for text in labels and text objects.  
    * @param d The minimum font size.
    */
    public final synchronized void setMinimumFontSize(double d)
    {
        // Written to the current members only; an empty group keeps nothing.
        for (int i=0; i < _vecAxis.size(); i++)
        { 
            ((IDateTimeAxis)_vecAxis.elementAt(i)).setMinimumFontSize(d);
        }
    }

    /**
    * Gets the release info string.
    * @return The release info string.
    */
    public String getReleaseInfo()
    { 
        // Not synchronized because it returns only a constant.
        return RELEASE_INFO;
    }

    /**
     * Get the selected axis element enumerator for each group member.  If there is a 
     * discrepancy between group members, the first whose selection matches the selection list is 
     * used.
     * @param iSelectionList The selection list.
     * @return The axis element enumerator, or null if no group member matches.
     */
    public synchronized AxisElementEnum getSelectedAxisElement(ISelectionList iSelectionList)
    {
        // Members are asked in the order they were added. The first non-null answer wins and later
        // members are not asked. An empty group returns null.
        AxisElementEnum aee = null;

        for (int i=0; i < _vecAxis.size(); i++)
        { 
            aee = ((IDateTimeAxis)_vecAxis.elementAt(i)).getSelectedAxisElement(iSelectionList);
            if (aee != null)
                return aee;
        }
        return null;
    }
    /**
     * Get the selection list object based upon the axis element enumerator.  The selection
     * lists of all group members are collected into one list.
     * @param aee The axis element type enumerator.
     * @return The selectionlist bean.
     */
    public synchronized ISelectionList getAxisElementSelectionList(AxisElementEnum aee)
    {
        ISelectionList iSelectionList = null;
        ISelectionList iSelectionListTemp = null;

        for (int i=0; i < _vecAxis.size(); i++)
        { 
            iSelectionListTemp = ((IDateTimeAxis)_vecAxis.elementAt(i)).getAxisElementSelectionList(aee);
            if (iSelectionListTemp != null)
            {
                // The combined list is created only once a member returns one. The result is null,
                // not an empty list, when the group has no members or no member has a list for
                // aee.
                if (iSelectionList == null)
                    iSelectionList = new SelectionList();
                iSelectionList.add(iSelectionListTemp);
            }
        }

        return iSelectionList ;
    }
    /**
     * Get the string associated with a particular selection list.  If there is a
     * discrepancy between group members, then the initial string associated with any selection list
     * in the group is returned.
     * @param iSelectionList The selection list.
     * @return The selected string.
     */
    public synchronized String getSelectedString(ISelectionList iSelectionList)
    {
        String s = null;

        for (int i=0; i < _vecAxis.size(); i++)
        { 
            // First non-null string in member order wins. Null when no member recognises the list
            // or the group is empty.
            s = ((IDateTimeAxis)_vecAxis.elementAt(i)).getSelectedString(iSelectionList);
            if (s != null)
                return s;
        }
        return null;
    }


   /**
    * Resets the specified DateTimeAxisGroup property in this group's members to the default value.  
    * @param dtagpe The DateTimeAxisGroup property enumerator to reset.
    */
    public synchronized void resetProperty(DateTimeAxisGroupPropertyEnum dtagpe)
    {
        // The parameter type already makes this test pass for any non-null argument, so it rejects
        // only null. A null argument raises IllegalArgumentException here rather than a
        // NullPointerException at getValue below.
        if (!(dtagpe instanceof com.zalnono.openviz2.axis.DateTimeAxisGroupPropertyEnum))
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
    
        // ALL expands to the whole span from DATE_TIME_SCALE to BILLBOARD_TEXT_SIZE_MODE. Any
        // other value gives a one-element span, with iFirst equal to iLast. The nine array entries
        // below cover that span only if those two are the lowest and highest group property
        // values.
        int iFirst = (dtagpe == DateTimeAxisGroupPropertyEnum.ALL) 
                        ? DateTimeAxisGroupPropertyEnum.DATE_TIME_SCALE.getValue() 
                        : dtagpe.getValue();
        int iLast = (dtagpe == DateTimeAxisGroupPropertyEnum.ALL) 
                        ? DateTimeAxisGroupPropertyEnum.BILLBOARD_TEXT_SIZE_MODE.getValue() 
                        : dtagpe.getValue();

        // Offset of the first group property value into the array below.
        int iOffset = DateTimeAxisGroupPropertyEnum.DATE_TIME_SCALE.getValue();
        // The slot for a group property is its enum value minus the value of DATE_TIME_SCALE. So
        // this array must list the member properties in the same order as the group enum values,
        // with no gaps. For example, if DATE_TIME_SCALE had value 3, a group property of value 6
        // would reset slot 3, TEXT_MODE. A new group property needs its counterpart at the
        // matching slot here. Otherwise the reset hits the wrong member property or runs past the
        // end of the array.
        final DateTimeAxisPropertyEnum[] atePropertyEnum    = new DateTimeAxisPropertyEnum[]
        {
            DateTimeAxisPropertyEnum.DATE_TIME_SCALE,
            DateTimeAxisPropertyEnum.JUSTIFICATION,
            DateTimeAxisPropertyEnum.SCALE_RESOLUTION,
            DateTimeAxisPropertyEnum.TEXT_MODE,
            DateTimeAxisPropertyEnum.ORIENTATION,
            DateTimeAxisPropertyEnum.TIME_ELEMENT_RESOLUTION,
            DateTimeAxisPropertyEnum.MINIMUM_FONT_SIZE,
            DateTimeAxisPropertyEnum.COLOR_MAP_VALUE,
            DateTimeAxisPropertyEnum.BILLBOARD_TEXT_SIZE_MODE
        };
    
        // Each property is reset on every member before the next property is handled. With no
        // members, both loops do nothing.
        for (int i=iFirst; i <= iLast; i++)
        {
            for (int j=0; j < _vecAxis.size(); j++)
            {
                ((IDateTimeAxis)_vecAxis.elementAt(j)).resetProperty(atePropertyEnum[i-iOffset]);
            }
        }
    }


    /**
     * The beans are built once here against the axis system. This class never replaces them, so
     * the bean getters always return these same instances. Member axes are attached afterward
     * through addAxis.
     */
    public DateTimeAxisGroup(AxisSystem parent)
    {
        _parent = parent;
        _vecAxis = new Vector();
    
        // Instantiate the group members
        _axle = new AxisSystemAxle(_parent);
        _majorTickMarks = new AxisSystemMajorTickMarks(_parent);
        _minorTickMarks = new AxisSystemMinorTickMarks(_parent);
        _axisLabels = new AxisSystemAxisLabels(_parent);
        _axisUnit = new AxisSystemAxisUnit(_parent);
        _axisText = new AxisSystemAxisText(_parent);
        _majorTickLines = new AxisSystemMajorTickLines(_parent);
        _minorTickLines = new AxisSystemMinorTickLines(_parent);
        _dateTimeStyle = new AxisSystemDateTimeStyle(_parent);

        setPassLayout(true);
    }

    /**
     * Appends the axis to the member list and registers it with every bean, keeping the list and
     * the beans' targets in step. removeAllAxes undoes both. A repeated axis is not checked for,
     * so the member list would hold it twice. Unlike the public accessors, this is not
     * synchronized on the group.
     */
    final void addAxis(DateTimeAxis axis)
    {
        _vecAxis.addElement(axis);
    
        _axle.setParent(axis);
        _majorTickMarks.setParent(axis);
        _minorTickMarks.setParent(axis);
        _axisLabels.setParent(axis);
        _axisUnit.setParent(axis);
        _axisText.setParent(axis);
        _majorTickLines.setParent(axis);
        _minorTickLines.setParent(axis);
        _dateTimeStyle.setParent(axis);
    }
    final void removeAllAxes()
    {
        // Clears the member list and every bean's targets together. Until an axis is added again,
        // the group getters that read the first member throw.
        _vecAxis.removeAllElements();
    
        _axle.removeParents();
        _majorTickMarks.removeParents();
        _minorTickMarks.removeParents();
        _axisLabels.removeParents();
        _axisUnit.removeParents();
        _axisText.removeParents();
        _majorTickLines.removeParents();
        _minorTickLines.removeParents();
        _dateTimeStyle.removeParents();
    }
    /**
     * Sets every element status on one member axis. Statuses are written to that axis only; this
     * group's beans and the shared axis group are read and never changed. With intrinsic
     * properties off, everything is excluded regardless of what either group holds. The stored
     * settings come back on the next call with the flag on.
     */
    final void applyElementStatuses(boolean bIntrinsicPropertiesOn, DateTimeAxis axis)
    {
        AxisElementStatusEnum aeseLabels = AxisElementStatusEnum.INCLUDE;
        AxisElementStatusEnum aeseUnit = AxisElementStatusEnum.INCLUDE;
        AxisElementStatusEnum aeseText = AxisElementStatusEnum.INCLUDE;
        AxisElementStatusEnum aeseMinorTickMarks = AxisElementStatusEnum.EXCLUDE;
        AxisElementStatusEnum aeseMajorTickMarks = AxisElementStatusEnum.INCLUDE;
        AxisElementStatusEnum aeseAxle = AxisElementStatusEnum.INCLUDE;
    
        // Each element takes the first of three sources: the value set explicitly on this date
        // time group, then the value set on the shared axis group, then the default assigned
        // above. The defaults are INCLUDE for everything except minor tick marks, which are
        // EXCLUDE.
        if (bIntrinsicPropertiesOn)
        {
            // Axle Group Axis Element
            if (isAxleElementSet()) 
            { 
                aeseAxle = getAxleElement(); 
            }
            else
            {
                // _axisGroup is read only when this group holds no explicit value. So setAxisGroup
                // must have run before this fallback is needed, or this call throws
                // NullPointerException.
                if (_axisGroup.isAxleElementSet()) 
                { 
                    aeseAxle = _axisGroup.getAxleElement(); 
                }
            }
            setAxleElement(axis, aeseAxle);

            // AxisLabels Group Axis Element
            if (isAxisLabelsElementSet()) 
            { 
                aeseLabels = getAxisLabelsElement(); 
            }
            else
            {
                if (_axisGroup.isAxisLabelsElementSet()) 
                { 
                    aeseLabels = _axisGroup.getAxisLabelsElement(); 
                }
            }
            // The labels status resolved here is the default for every per-period label element
            // below. It must therefore be settled before them.
            setAxisLabelsElement(axis, aeseLabels);

            // AxisText Group Axis Element
            if (isAxisTextElementSet()) 
            { 
                aeseText = getAxisTextElement(); 
            }
            else
            {
                if (_axisGroup.isAxisTextElementSet()) 
                { 
                    aeseText = _axisGroup.getAxisTextElement(); 
                }
            }
            setAxisTextElement(axis, aeseText);

            // AxisUnit Group Axis Element
            if (isAxisUnitElementSet()) 
            { 
                aeseUnit = getAxisUnitElement(); 
            }
            else
            {
                if (_axisGroup.isAxisUnitElementSet()) 
                { 
                    aeseUnit = _axisGroup.getAxisUnitElement(); 
                }
            }
            // The unit status resolved here is likewise the default for every per-period unit
            // element below.
            setAxisUnitElement(axis, aeseUnit);


            // MajorTickMarks Group Axis Element
            if (isMajorTickMarksElementSet()) 
            { 
                aeseMajorTickMarks = getMajorTickMarksElement(); 
            }
            else
            {
                if (_axisGroup.isMajorTickMarksElementSet()) 
                { 
                    aeseMajorTickMarks = _axisGroup.getMajorTickMarksElement(); 
                }
            }
            setMajorTickMarksElement(axis, aeseMajorTickMarks);

            // MinorTickMarks Group Axis Element
            if (isMinorTickMarksElementSet()) 
            { 
                aeseMinorTickMarks = getMinorTickMarksElement(); 
            }
            else
            {
                if (_axisGroup.isMinorTickMarksElementSet()) 
                { 
                    aeseMinorTickMarks = _axisGroup.getMinorTickMarksElement(); 
                }
            }
            setMinorTickMarksElement(axis, aeseMinorTickMarks);

            // MasterLabels Group Axis Element
            AxisElementStatusEnum aeseMasterLabelsElement = AxisElementStatusEnum.EXCLUDE;
            // The master label ignores both the axis labels status and the shared axis group. It
            // is EXCLUDE unless set on this group's date time style.
            if (isMasterLabelElementSet()) 
                aeseMasterLabelsElement = getMasterLabelElement();
            setMasterLabelElement(axis, aeseMasterLabelsElement);

            // SecondsLabels Group Axis Element
            AxisElementStatusEnum aeseSecondsLabelsElement = aeseLabels;
            // Each per-period label element defaults to the resolved axis labels status and
            // consults only this group's date time style, never the shared axis group. For
            // example, labels excluded on the axis group with nothing set here leaves every period
            // label excluded as well.
            if (isSecondsLabelElementSet()) 
                aeseSecondsLabelsElement = getSecondsLabelElement();
            setSecondsLabelElement(axis, aeseSecondsLabelsElement);

            // MinutesLabels Group Axis Element
            AxisElementStatusEnum aeseMinutesLabelsElement = aeseLabels;
            if (isMinutesLabelElementSet()) 
                aeseMinutesLabelsElement = getMinutesLabelElement();
            setMinutesLabelElement(axis, aeseMinutesLabelsElement);

            // HoursLabels Group Axis Element
            AxisElementStatusEnum aeseHoursLabelsElement = aeseLabels;
            if (isHoursLabelElementSet()) 
                aeseHoursLabelsElement = getHoursLabelElement();
            setHoursLabelElement(axis, aeseHoursLabelsElement);

            // DaysLabels Group Axis Element
            AxisElementStatusEnum aeseDaysLabelsElement = aeseLabels;
            if (isDaysLabelElementSet()) 
                aeseDaysLabelsElement = getDaysLabelElement();
            setDaysLabelElement(axis, aeseDaysLabelsElement);

            // WeeksLabels Group Axis Element
            AxisElementStatusEnum aeseWeeksLabelsElement = aeseLabels;
            if (isWeeksLabelElementSet()) 
                aeseWeeksLabelsElement = getWeeksLabelElement();
            setWeeksLabelElement(axis, aeseWeeksLabelsElement);

            // MonthsLabels Group Axis Element
            AxisElementStatusEnum aeseMonthsLabelsElement = aeseLabels;
            if (isMonthsLabelElementSet()) 
                aeseMonthsLabelsElement = getMonthsLabelElement();
            setMonthsLabelElement(axis, aeseMonthsLabelsElement);

            // QuartersLabels Group Axis Element
            AxisElementStatusEnum aeseQuartersLabelsElement = aeseLabels;
            if (isQuartersLabelElementSet()) 
                aeseQuartersLabelsElement = getQuartersLabelElement();
            setQuartersLabelElement(axis, aeseQuartersLabelsElement);

            // YearsLabels Group Axis Element
            AxisElementStatusEnum aeseYearsLabelsElement = aeseLabels;
            if (isYearsLabelElementSet()) 
                aeseYearsLabelsElement = getYearsLabelElement();
            setYearsLabelElement(axis, aeseYearsLabelsElement);

            // CustomPeriodsLabels Group Axis Element
            AxisElementStatusEnum aeseCustomPeriodsLabelsElement = aeseLabels;
            if (isCustomPeriodsLabelElementSet()) 
                aeseCustomPeriodsLabelsElement = getCustomPeriodsLabelElement();
            setCustomPeriodsLabelElement(axis, aeseCustomPeriodsLabelsElement);

            // SecondsUnit Group Axis Element
            AxisElementStatusEnum aeseSecondsUnitElement = aeseUnit;
            // Each per-period unit element follows aeseUnit unless set on this group's date time
            // style. The shared axis group is not consulted.
            if (isSecondsUnitElementSet()) 
                aeseSecondsUnitElement = getSecondsUnitElement();
            setSecondsUnitElement(axis, aeseSecondsUnitElement);

            // MinutesUnit Group Axis Element
            AxisElementStatusEnum aeseMinutesUnitElement = aeseUnit;
            if (isMinutesUnitElementSet()) 
                aeseMinutesUnitElement = getMinutesUnitElement();
            setMinutesUnitElement(axis, aeseMinutesUnitElement);

            // HoursUnit Group Axis Element
            AxisElementStatusEnum aeseHoursUnitElement = aeseUnit;
            if (isHoursUnitElementSet()) 
                aeseHoursUnitElement = getHoursUnitElement();
            setHoursUnitElement(axis, aeseHoursUnitElement);

            // DaysUnit Group Axis Element
            AxisElementStatusEnum aeseDaysUnitElement = aeseUnit;
            if (isDaysUnitElementSet()) 
                aeseDaysUnitElement = getDaysUnitElement();
            setDaysUnitElement(axis, aeseDaysUnitElement);

            // WeeksUnit Group Axis Element
            AxisElementStatusEnum aeseWeeksUnitElement = aeseUnit;
            if (isWeeksUnitElementSet()) 
                aeseWeeksUnitElement = getWeeksUnitElement();
            setWeeksUnitElement(axis, aeseWeeksUnitElement);

            // MonthsUnit Group Axis Element
            AxisElementStatusEnum aeseMonthsUnitElement = aeseUnit;
            if (isMonthsUnitElementSet()) 
                aeseMonthsUnitElement = getMonthsUnitElement();
            setMonthsUnitElement(axis, aeseMonthsUnitElement);

            // QuartersUnit Group Axis Element
            AxisElementStatusEnum aeseQuartersUnitElement = aeseUnit;
            if (isQuartersUnitElementSet()) 
                aeseQuartersUnitElement = getQuartersUnitElement();
            setQuartersUnitElement(axis, aeseQuartersUnitElement);

            // YearsUnit Group Axis Element
            AxisElementStatusEnum aeseYearsUnitElement = aeseUnit;
            if (isYearsUnitElementSet()) 
                aeseYearsUnitElement = getYearsUnitElement();
            setYearsUnitElement(axis, aeseYearsUnitElement);

            // CustomPeriodsUnit Group Axis Element
            AxisElementStatusEnum aeseCustomPeriodsUnitElement = aeseUnit;
            if (isCustomPeriodsUnitElementSet()) 
                aeseCustomPeriodsUnitElement = getCustomPeriodsUnitElement();
            setCustomPeriodsUnitElement(axis, aeseCustomPeriodsUnitElement);
        }
        else 
        {
            // All layout geometry is not displayed.
            setAxleElement(axis,AxisElementStatusEnum.EXCLUDE);
            setAxisLabelsElement(axis,AxisElementStatusEnum.EXCLUDE);
            setAxisTextElement(axis,AxisElementStatusEnum.EXCLUDE);
            setAxisUnitElement(axis,AxisElementStatusEnum.EXCLUDE);
            setMajorTickMarksElement(axis,AxisElementStatusEnum.EXCLUDE);
            setMinorTickMarksElement(axis,AxisElementStatusEnum.EXCLUDE);
            setMasterLabelElement(axis,AxisElementStatusEnum.EXCLUDE);
            setSecondsLabelElement(axis,AxisElementStatusEnum.EXCLUDE);
            setMinutesLabelElement(axis,AxisElementStatusEnum.EXCLUDE);
            setHoursLabelElement(axis,AxisElementStatusEnum.EXCLUDE);
            setDaysLabelElement(axis,AxisElementStatusEnum.EXCLUDE);
            setWeeksLabelElement(axis,AxisElementStatusEnum.EXCLUDE);
            setMonthsLabelElement(axis,AxisElementStatusEnum.EXCLUDE);
            setQuartersLabelElement(axis,AxisElementStatusEnum.EXCLUDE);
            setYearsLabelElement(axis,AxisElementStatusEnum.EXCLUDE);
            setCustomPeriodsLabelElement(axis,AxisElementStatusEnum.EXCLUDE);
            setSecondsUnitElement(axis,AxisElementStatusEnum.EXCLUDE);
            setMinutesUnitElement(axis,AxisElementStatusEnum.EXCLUDE);
            setHoursUnitElement(axis,AxisElementStatusEnum.EXCLUDE);
            setDaysUnitElement(axis,AxisElementStatusEnum.EXCLUDE);
            setWeeksUnitElement(axis,AxisElementStatusEnum.EXCLUDE);
            setMonthsUnitElement(axis,AxisElementStatusEnum.EXCLUDE);
            setQuartersUnitElement(axis,AxisElementStatusEnum.EXCLUDE);
            setYearsUnitElement(axis,AxisElementStatusEnum.EXCLUDE);
            setCustomPeriodsUnitElement(axis,AxisElementStatusEnum.EXCLUDE);
        }
    }
    /**
     * Same precedence as applyElementStatuses: this group, then the shared axis group, then the
     * default. With tick lines off, both are excluded whatever either group holds.
     */
    final void applyTickLineStatuses(boolean bTickLinesOn, DateTimeAxis axis)
    {
        // Defaults used when neither group sets a value: minor lines EXCLUDE, major lines INCLUDE.
        AxisElementStatusEnum aeseMinorTickLines = AxisElementStatusEnum.EXCLUDE;
        AxisElementStatusEnum aeseMajorTickLines = AxisElementStatusEnum.INCLUDE;

        if (bTickLinesOn)
        {
            // Major Tick Line Group Axis Element
            if (isMajorTickLinesElementSet()) 
            { 
                aeseMajorTickLines = getMajorTickLinesElement(); 
            }
            else
            {
                // Reached only when this group has no explicit value, and needs setAxisGroup to
                // have run first.
                if (_axisGroup.isMajorTickLinesElementSet()) 
                { 
                    aeseMajorTickLines = _axisGroup.getMajorTickLinesElement(); 
                }
            }
            setMajorTickLinesElement(axis, aeseMajorTickLines);

            // Minor Tick Line Group Axis Element
            if (isMinorTickLinesElementSet()) 
            { 
                aeseMinorTickLines = getMinorTickLinesElement(); 
            }
            else
            {
                if (_axisGroup.isMinorTickLinesElementSet()) 
                { 
                    aeseMinorTickLines = _axisGroup.getMinorTickLinesElement(); 
                }
            }
            setMinorTickLinesElement(axis, aeseMinorTickLines);
        }
        else 
        {
            // Tick Lines are not displayed.
            setMajorTickLinesElement(axis,AxisElementStatusEnum.EXCLUDE);
            setMinorTickLinesElement(axis,AxisElementStatusEnum.EXCLUDE);
        }
    }
    /**
     * Supplies the fallback source for both apply methods. It must be set before they need a value
     * this group does not hold.
     */
    final void setAxisGroup(AxisGroup axisGroup)
    {
       _axisGroup = axisGroup;
    }
    
    // //////////////////////////////////////
    // Protected Data Declarations
    // //////////////////////////////////////
    protected AxisSystem _parent;
    /**
     * Null until setAxisGroup runs.
     */
    protected AxisGroup _axisGroup;
    /**
     * Member axes in addAxis order. The order decides which member the getters and the first-match
     * lookups report.
     */
    protected Vector _vecAxis;

    // Group members
    protected AxisSystemAxle _axle;
    protected AxisSystemMajorTickMarks _majorTickMarks;
    protected AxisSystemMinorTickMarks _minorTickMarks;
    protected AxisSystemAxisLabels _axisLabels;
    protected AxisSystemDateTimeStyle _dateTimeStyle;
    protected AxisSystemAxisUnit _axisUnit;
    protected AxisSystemAxisText _axisText;
    protected AxisSystemMajorTickLines _majorTickLines;
    protected AxisSystemMinorTickLines _minorTickLines;

    /**
     * The is/get helpers read this group's own beans. The set helpers write straight to the given
     * axis's beans, which is why the apply methods change one axis and leave the group's settings
     * alone.
     */
    boolean isAxleElementSet()
    {
        return _axle.isAxleElementSet();
    }
    AxisElementStatusEnum getAxleElement()
    {
        return _axle.getAxleElement();
    }
    void setAxleElement(DateTimeAxis axis, AxisElementStatusEnum aese)
    {
        axis.getAxle().setElement(aese);
    }
    boolean isAxisLabelsElementSet()
    {
        return _axisLabels.isAxisLabelsElementSet();
    }
    AxisElementStatusEnum getAxisLabelsElement()
    {
        return _axisLabels.getAxisLabelsElement();
    }
    void setAxisLabelsElement(DateTimeAxis axis, AxisElementStatusEnum aese)
    {
        axis.getLabels().setElement(aese);
    }
    boolean isAxisUnitElementSet()
    {
        return _axisUnit.isAxisUnitElementSet();
    }
    AxisElementStatusEnum getAxisUnitElement()
    {
        return _axisUnit.getAxisUnitElement();
    }
    void setAxisUnitElement(DateTimeAxis axis, AxisElementStatusEnum aese)
    {
        axis.getUnit().setElement(aese);
    }
    boolean isAxisTextElementSet()
    {
        return _axisText.isAxisTextElementSet();
    }
    AxisElementStatusEnum getAxisTextElement()
    {
        return _axisText.getAxisTextElement();
    }
    void setAxisTextElement(DateTimeAxis axis, AxisElementStatusEnum aese)
    {
        axis.getText().setElement(aese);
    }
    boolean isMajorTickMarksElementSet()
    {
        return _majorTickMarks.isMajorTickMarksElementSet();
    }
    AxisElementStatusEnum getMajorTickMarksElement()
    {
        return _majorTickMarks.getMajorTickMarksElement();
    }
    void setMajorTickMarksElement(DateTimeAxis axis, AxisElementStatusEnum aese)
    {
        axis.getMajorTickMarks().setElement(aese);
    }
    boolean isMinorTickMarksElementSet()
    {
        return _minorTickMarks.isMinorTickMarksElementSet();
    }
    AxisElementStatusEnum getMinorTickMarksElement()
    {
        return _minorTickMarks.getMinorTickMarksElement();
    }
    void setMinorTickMarksElement(DateTimeAxis axis, AxisElementStatusEnum aese)
    {
        axis.getMinorTickMarks().setElement(aese);
    }
    boolean isMajorTickLinesElementSet()
    {
        return _majorTickLines.isMajorTickLinesElementSet();
    }
    AxisElementStatusEnum getMajorTickLinesElement()
    {
        return _majorTickLines.getMajorTickLinesElement();
    }
    void setMajorTickLinesElement(DateTimeAxis axis, AxisElementStatusEnum aese)
    {
        axis.getMajorTickLines().setElement(aese);
    }
    boolean isMinorTickLinesElementSet()
    {
        return _minorTickLines.isMinorTickLinesElementSet();
    }
    AxisElementStatusEnum getMinorTickLinesElement()
    {
        return _minorTickLines.getMinorTickLinesElement();
    }
    void setMinorTickLinesElement(DateTimeAxis axis, AxisElementStatusEnum aese)
    {
        axis.getMinorTickLines().setElement(aese);
    }

    boolean isMasterLabelElementSet()
    {
        return _dateTimeStyle.isMasterLabelElementSet();
    }
    AxisElementStatusEnum getMasterLabelElement()
    {
        return _dateTimeStyle.getMasterLabelElement();
    }
    void setMasterLabelElement(DateTimeAxis axis, AxisElementStatusEnum aese)
    {
        axis.getDateTimeStyle().getMaster().setLabelElement(aese);
    }
    boolean isSecondsLabelElementSet()
    {
        return _dateTimeStyle.isSecondsElementSet();
    }
    AxisElementStatusEnum getSecondsLabelElement()
    {
        return _dateTimeStyle.getSecondsElement();
    }
    void setSecondsLabelElement(DateTimeAxis axis, AxisElementStatusEnum aese)
    {
        axis.getDateTimeStyle().getSeconds().setLabelElement(aese);
    }
    boolean isMinutesLabelElementSet()
    {
        return _dateTimeStyle.isMinutesElementSet();
    }
    AxisElementStatusEnum getMinutesLabelElement()
    {
        return _dateTimeStyle.getMinutesElement();
    }
    void setMinutesLabelElement(DateTimeAxis axis, AxisElementStatusEnum aese)
    {
        axis.getDateTimeStyle().getMinutes().setLabelElement(aese);
    }
    boolean isHoursLabelElementSet()
    {
        return _dateTimeStyle.isHoursElementSet();
    }
    AxisElementStatusEnum getHoursLabelElement()
    {
        return _dateTimeStyle.getHoursElement();
    }
    void setHoursLabelElement(DateTimeAxis axis, AxisElementStatusEnum aese)
    {
        axis.getDateTimeStyle().getHours().setLabelElement(aese);
    }
    boolean isDaysLabelElementSet()
    {
        return _dateTimeStyle.isDaysElementSet();
    }
    AxisElementStatusEnum getDaysLabelElement()
    {
        return _dateTimeStyle.getDaysElement();
    }
    void setDaysLabelElement(DateTimeAxis axis, AxisElementStatusEnum aese)
    {
        axis.getDateTimeStyle().getDays().setLabelElement(aese);
    }
    boolean isWeeksLabelElementSet()
    {
        return _dateTimeStyle.isWeeksElementSet();
    }
    AxisElementStatusEnum getWeeksLabelElement()
    {
        return _dateTimeStyle.getWeeksElement();
    }
    void setWeeksLabelElement(DateTimeAxis axis, AxisElementStatusEnum aese)
    {
        axis.getDateTimeStyle().getWeeks().setLabelElement(aese);
    }
    boolean isMonthsLabelElementSet()
    {
        return _dateTimeStyle.isMonthsElementSet();
    }
    AxisElementStatusEnum getMonthsLabelElement()
    {
        return _dateTimeStyle.getMonthsElement();
    }
    void setMonthsLabelElement(DateTimeAxis axis, AxisElementStatusEnum aese)
    {
        axis.getDateTimeStyle().getMonths().setLabelElement(aese);
    }
    boolean isQuartersLabelElementSet()
    {
        return _dateTimeStyle.isQuartersElementSet();
    }
    AxisElementStatusEnum getQuartersLabelElement()
    {
        return _dateTimeStyle.getQuartersElement();
    }
    void setQuartersLabelElement(DateTimeAxis axis, AxisElementStatusEnum aese)
    {
        axis.getDateTimeStyle().getQuarters().setLabelElement(aese);
    }
    boolean isYearsLabelElementSet()
    {
        return _dateTimeStyle.isYearsElementSet();
    }
    AxisElementStatusEnum getYearsLabelElement()
    {
        return _dateTimeStyle.getYearsElement();
    }
    void setYearsLabelElement(DateTimeAxis axis, AxisElementStatusEnum aese)
    {
        axis.getDateTimeStyle().getYears().setLabelElement(aese);
    }
    boolean isCustomPeriodsLabelElementSet()
    {
        return _dateTimeStyle.isCustomPeriodsElementSet();
    }
    AxisElementStatusEnum getCustomPeriodsLabelElement()
    {
        return _dateTimeStyle.getCustomPeriodsElement();
    }
    void setCustomPeriodsLabelElement(DateTimeAxis axis, AxisElementStatusEnum aese)
    {
        axis.getDateTimeStyle().getCustomPeriods().setLabelElement(aese);
    }


    boolean isSecondsUnitElementSet()
    {
        return _dateTimeStyle.isSecondsUnitSet();
    }
    AxisElementStatusEnum getSecondsUnitElement()
    {
        return _dateTimeStyle.getSecondsUnit();
    }
    void setSecondsUnitElement(DateTimeAxis axis, AxisElementStatusEnum aese)
    {
        axis.getDateTimeStyle().getSeconds().setUnitElement(aese);
    }
    boolean isMinutesUnitElementSet()
    {
        return _dateTimeStyle.isMinutesUnitSet();
    }
    AxisElementStatusEnum getMinutesUnitElement()
    {
        return _dateTimeStyle.getMinutesUnit();
    }
    void setMinutesUnitElement(DateTimeAxis axis, AxisElementStatusEnum aese)
    {
        axis.getDateTimeStyle().getMinutes().setUnitElement(aese);
    }
    boolean isHoursUnitElementSet()
    {
        return _dateTimeStyle.isHoursUnitSet();
    }
    AxisElementStatusEnum getHoursUnitElement()
    {
        return _dateTimeStyle.getHoursUnit();
    }
    void setHoursUnitElement(DateTimeAxis axis, AxisElementStatusEnum aese)
    {
        axis.getDateTimeStyle().getHours().setUnitElement(aese);
    }
    boolean isDaysUnitElementSet()
    {
        return _dateTimeStyle.isDaysUnitSet();
    }
    AxisElementStatusEnum getDaysUnitElement()
    {
        return _dateTimeStyle.getDaysUnit();
    }
    void setDaysUnitElement(DateTimeAxis axis, AxisElementStatusEnum aese)
    {
        axis.getDateTimeStyle().getDays().setUnitElement(aese);
    }
    boolean isWeeksUnitElementSet()
    {
        return _dateTimeStyle.isWeeksUnitSet();
    }
    AxisElementStatusEnum getWeeksUnitElement()
    {
        return _dateTimeStyle.getWeeksUnit();
    }
    void setWeeksUnitElement(DateTimeAxis axis, AxisElementStatusEnum aese)
    {
        axis.getDateTimeStyle().getWeeks().setUnitElement(aese);
    }
    boolean isMonthsUnitElementSet()
    {
        return _dateTimeStyle.isMonthsUnitSet();
    }
    AxisElementStatusEnum getMonthsUnitElement()
    {
        return _dateTimeStyle.getMonthsUnit();
    }
    void setMonthsUnitElement(DateTimeAxis axis, AxisElementStatusEnum aese)
    {
        axis.getDateTimeStyle().getMonths().setUnitElement(aese);
    }
    boolean isQuartersUnitElementSet()
    {
        return _dateTimeStyle.isQuartersUnitSet();
    }
    AxisElementStatusEnum getQuartersUnitElement()
    {
        return _dateTimeStyle.getQuartersUnit();
    }
    void setQuartersUnitElement(DateTimeAxis axis, AxisElementStatusEnum aese)
    {
        axis.getDateTimeStyle().getQuarters().setUnitElement(aese);
    }
    boolean isYearsUnitElementSet()
    {
        return _dateTimeStyle.isYearsUnitSet();
    }
    AxisElementStatusEnum getYearsUnitElement()
    {
        return _dateTimeStyle.getYearsUnit();
    }
    void setYearsUnitElement(DateTimeAxis axis, AxisElementStatusEnum aese)
    {
        axis.getDateTimeStyle().getYears().setUnitElement(aese);
    }
    boolean isCustomPeriodsUnitElementSet()
    {
        return _dateTimeStyle.isCustomPeriodsUnitSet();
    }
    AxisElementStatusEnum getCustomPeriodsUnitElement()
    {
        return _dateTimeStyle.getCustomPeriodsUnit();
    }
    void setCustomPeriodsUnitElement(DateTimeAxis axis, AxisElementStatusEnum aese)
    {
        axis.getDateTimeStyle().getCustomPeriods().setUnitElement(aese);
    }

}
