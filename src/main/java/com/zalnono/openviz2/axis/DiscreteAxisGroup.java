/*
 * Groups the discrete axes of one axis system so that settings they share can be read and written
 * once. Each setter loops over every axis in _vecAxis, while each getter reports the first axis's
 * value, so at least one axis must be added through addAxis before any getter runs. Selection
 * queries ask each axis in turn and either return the first hit or merge the non-null per-axis
 * lists into one new SelectionList. applyGroupStatus and applyTickLineStatus push include/exclude
 * statuses onto a single axis, taking each status first from this group's shared element objects,
 * then from the AxisGroup given to setAxisGroup, then from a fixed default.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionList;

import java.util.Vector;

/**
 * The discrete axis group class handles all common properties of all the
 * discrete axes in a group. Has facilities to propagate changes to all the 
 * axes in its groups.
 */

public class DiscreteAxisGroup extends GroupSceneNode implements IDiscreteAxisGroup
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";
    /**
     * Returned unchanged by getReleaseInfo.
     */
    private static final String releaseVersion = "OV241/40419";

    protected AxisSystem _parent;
    /**
     * Fallback source of element statuses in applyGroupStatus and applyTickLineStatus; it stays
     * null until setAxisGroup is called.
     */
    protected AxisGroup _axisGroup;
    /**
     * Holds the DiscreteAxis objects in the order addAxis appended them; index 0 answers every
     * getter and is the first axis asked by each selection query.
     */
    protected Vector _vecAxis;
    protected AxisSystemAxle _axle;
    protected AxisSystemMajorTickMarks _majorTickMarks;
    protected AxisSystemMinorTickMarks _minorTickMarks;
    protected AxisSystemAxisLabels _axisLabels;
    protected DiscreteStyle _discreteStyle;
    protected AxisSystemAxisUnit _axisUnit;
    protected AxisSystemAxisText _axisText;
    protected AxisSystemMajorTickLines _majorTickLines;
    protected AxisSystemMinorTickLines _minorTickLines;
    protected AxisSystemHierarchicalStyle _hierarchicalStyle;

    public final synchronized IAxle getAxle()
    {
        return _axle;
    }

    public final synchronized IMajorTickMarks getMajorTickMarks()
    {
        return _majorTickMarks;
    }

    public final synchronized IMinorTickMarks getMinorTickMarks()
    {
        return _minorTickMarks;
    }

    public final synchronized IAxisLabels getLabels()
    {
        return _axisLabels;
    }

    public final synchronized IAxisUnit getUnit()
    {
        return _axisUnit;
    }

    public final synchronized IAxisText getText()
    {
        return _axisText;
    }

    public final synchronized IMajorTickLines getMajorTickLines()
    {
        return _majorTickLines;
    }

    public final synchronized IMinorTickLines getMinorTickLines()
    {
        return _minorTickLines;
    }

    public final synchronized IDiscreteStyle getDiscreteStyle()
    {
        return _discreteStyle;
    }

    public final synchronized IHierarchicalStyle getHierarchicalStyle()
    {
        return _hierarchicalStyle;
    }

    /**
     * The eight element objects are built against the owning system, and the two style objects
     * take no argument; none of the ten is tied to an axis until addAxis calls setParent on it.
     */
    public DiscreteAxisGroup(AxisSystem parent)
    {
        _parent = parent;
        _vecAxis = new Vector();
        // register elements
        _axle = new AxisSystemAxle(_parent);
        _majorTickMarks = new AxisSystemMajorTickMarks(_parent);
        _minorTickMarks = new AxisSystemMinorTickMarks(_parent);
        _axisLabels = new AxisSystemAxisLabels(_parent);
        _axisUnit = new AxisSystemAxisUnit(_parent);
        _axisText = new AxisSystemAxisText(_parent);
        _majorTickLines = new AxisSystemMajorTickLines(_parent);
        _minorTickLines = new AxisSystemMinorTickLines(_parent);
        // register styles
        _discreteStyle = new DiscreteStyle();
        _hierarchicalStyle = new AxisSystemHierarchicalStyle();
        setPassLayout(true);
    }

    /**
     * Reads only axis 0, on the assumption that the setters keep every axis equal. On an empty
     * group, elementAt(0) throws ArrayIndexOutOfBoundsException, and the same holds for each
     * getter of this pattern below.
     */
    public final synchronized AxisColorMapValueEnum getColorMapValue()
    {
        return (((IDiscreteAxis)_vecAxis.elementAt(0)).getColorMapValue());
    }

    /**
     * Writes the same value to every axis in turn, so the axes stay equal for the getter; on an
     * empty group the loop does nothing.
     */
    public final synchronized void setColorMapValue(AxisColorMapValueEnum value)
    {
        for (int i = 0; i < _vecAxis.size(); i++)
            ((IDiscreteAxis)_vecAxis.elementAt(i)).setColorMapValue(value);
    }

    public final synchronized TextModeEnum getTextMode()
    {
        return (((IDiscreteAxis)_vecAxis.elementAt(0)).getTextMode());
    }

    public final synchronized void setTextMode(TextModeEnum value)
    {
        for (int i = 0; i < _vecAxis.size(); i++)
            ((IDiscreteAxis)_vecAxis.elementAt(i)).setTextMode(value);
    }

    public final synchronized BillboardTextSizeModeEnum getBillboardTextSizeMode()
    {
        return (((IDiscreteAxis)_vecAxis.elementAt(0)).getBillboardTextSizeMode());
    }

    public final synchronized void setBillboardTextSizeMode(BillboardTextSizeModeEnum value)
    {
        for (int i = 0; i < _vecAxis.size(); i++)
            ((IDiscreteAxis)_vecAxis.elementAt(i)).setBillboardTextSizeMode(value);
    }

    public final synchronized AxisScaleResolutionEnum getScaleResolution()
    {
        return (((IDiscreteAxis)_vecAxis.elementAt(0)).getScaleResolution());
    }

    public final synchronized void setScaleResolution(AxisScaleResolutionEnum value)
    {
        for (int i = 0; i < _vecAxis.size(); i++)
            ((IDiscreteAxis)_vecAxis.elementAt(i)).setScaleResolution(value);
    }

    public final synchronized Axis3DOrientationEnum getOrientation()
    {
        return (((IDiscreteAxis)_vecAxis.elementAt(0)).getOrientation());
    }

    public final synchronized void setOrientation(Axis3DOrientationEnum value)
    {
        for (int i = 0; i < _vecAxis.size(); i++)
            ((IDiscreteAxis)_vecAxis.elementAt(i)).setOrientation(value);
    }

    public final synchronized AxisJustificationEnum getJustification()
    {
        return (((IDiscreteAxis)_vecAxis.elementAt(0)).getJustification());
    }

    public final synchronized void setJustification(AxisJustificationEnum value)
    {
        for (int i = 0; i < _vecAxis.size(); i++)
            ((IDiscreteAxis)_vecAxis.elementAt(i)).setJustification(value);
    }

    public final synchronized double getMinimumFontSize()
    {
        return (((IDiscreteAxis)_vecAxis.elementAt(0)).getMinimumFontSize());
    }

    public final synchronized void setMinimumFontSize(double value)
    {
        for (int i = 0; i < _vecAxis.size(); i++)
            ((IDiscreteAxis)_vecAxis.elementAt(i)).setMinimumFontSize(value);
    }

    public String getReleaseInfo()
    {
        return (releaseVersion);
    }

    /**
     * Returns the answer of the first axis, in addition order, that recognises the selection, or
     * null when none does or the group is empty.
     */
    public synchronized AxisElementEnum getSelectedAxisElement(ISelectionList sl)
    {
        AxisElementEnum s = null;
        for (int i = 0; i < _vecAxis.size(); i++)
        {
            s = ((IDiscreteAxis)_vecAxis.elementAt(i)).getSelectedAxisElement(sl);
            if (s != null)
                break;
        }
        return (s);
    }

    /**
     * Unlike the single-value queries, this one collects the per-axis lists into one fresh
     * SelectionList. It returns null rather than an empty list when no axis contributes; for
     * example, if axes 0 and 2 return lists and axis 1 returns null, the result holds the two
     * lists in that order.
     */
    public synchronized ISelectionList getAxisElementSelectionList(AxisElementEnum e)
    {
        ISelectionList list = null;
        ISelectionList tempList = null;
        for (int i = 0; i < _vecAxis.size(); i++)
        {
            tempList = ((IDiscreteAxis)_vecAxis.elementAt(i)).getAxisElementSelectionList(e);
            if (tempList != null) 
            {
                if (list == null)
                    list = new SelectionList();
                list.add(tempList);
            }
        }
        return (list);
    }

    public synchronized String getSelectedString(ISelectionList sl)
    {
        String s = null;
        for (int i = 0; i < _vecAxis.size(); i++)
        {
            s = ((IDiscreteAxis)_vecAxis.elementAt(i)).getSelectedString(sl);
            if (s != null)
                break;
        }
        return (s);
    }

    /**
     * -1 means "not found", both from each axis and as the result; the loop stops at the first
     * axis that returns any other value.
     */
    public synchronized int getSelectedTreeNodeIndex(ISelectionList sl)
    {
        int t = -1;
        for (int i = 0; i < _vecAxis.size(); i++)
        {
            t = ((IDiscreteAxis)_vecAxis.elementAt(i)).getSelectedTreeNodeIndex(sl);
            if (t != -1)
                break;
        }
        return (t);
    }

    public synchronized int getSelectedBinIndex(ISelectionList sl)
    {
        int t = -1;
        for (int i = 0; i < _vecAxis.size(); i++)
        {
            t = ((IDiscreteAxis)_vecAxis.elementAt(i)).getSelectedBinIndex(sl);
            if (t != -1)
                break;
        }
        return (t);
    }

    /**
     * Follows the same merge rule as getAxisElementSelectionList: a new list is created only when
     * some axis returns a non-null list.
     */
    public synchronized ISelectionList getTreeNodeIndexSelectionList(int d)
    {
        ISelectionList list = null;
        ISelectionList tempList = null;
        for (int i = 0; i < _vecAxis.size(); i++)
        {
            tempList = ((IDiscreteAxis)_vecAxis.elementAt(i)).getTreeNodeIndexSelectionList(d);
            if (tempList != null)
            {
                if (list == null)
                    list = new SelectionList();
                list.add(tempList);
            }
        }
        return (list);
    }

    public synchronized ISelectionList getBinIndexSelectionList(int d)
    {
        ISelectionList list = null;
        ISelectionList tempList = null;
        for (int i = 0; i < _vecAxis.size(); i++)
        {
            tempList = ((IDiscreteAxis)_vecAxis.elementAt(i)).getBinIndexSelectionList(d);
            if (tempList != null)
            {
                if (list == null)
                    list = new SelectionList();
                list.add(tempList);
            }
        }
        return (list);
    }

    /**
     * A null argument fails the instanceof test and raises IllegalArgumentException; any non-null
     * value of the declared type passes.
     */
    public synchronized void resetProperty(DiscreteAxisGroupPropertyEnum e)
    {
        if ((e instanceof DiscreteAxisGroupPropertyEnum) == false)
            throw new IllegalArgumentException(
                "Invalid reset property enumerator specified as argument");
        
        // ALL widens the range to every group property, from COLOR_MAP_VALUE (2) to
        // BILLBOARD_TEXT_SIZE_MODE (8); any other value gives a range of just itself.
        int nStart  = (e == DiscreteAxisGroupPropertyEnum.ALL) ? 
            DiscreteAxisGroupPropertyEnum.COLOR_MAP_VALUE.getValue() : e.getValue();
        int nEnd    = (e == DiscreteAxisGroupPropertyEnum.ALL) ?
            DiscreteAxisGroupPropertyEnum.BILLBOARD_TEXT_SIZE_MODE.getValue() : e.getValue();
        // Subtracting COLOR_MAP_VALUE's value turns a group enum value into an index in eaEnums.
        // For example, TEXT_MODE is 5, and 5 - 2 = 3 selects DiscreteAxisPropertyEnum.TEXT_MODE;
        // for ALL the loop runs i = 2..8, giving indexes 0..6.
        int nOffset = DiscreteAxisGroupPropertyEnum.COLOR_MAP_VALUE.getValue();

        // The order here must match the group enum's values 2 to 8, because the two enums number
        // the same properties differently (for example, TEXT_MODE is 5 in the group enum and 8 in
        // the axis enum). Reordering either one resets the wrong property.
        DiscreteAxisPropertyEnum[] eaEnums = 
        {
            DiscreteAxisPropertyEnum.COLOR_MAP_VALUE       ,
            DiscreteAxisPropertyEnum.JUSTIFICATION         ,
            DiscreteAxisPropertyEnum.SCALE_RESOLUTION      ,
            DiscreteAxisPropertyEnum.TEXT_MODE             ,
            DiscreteAxisPropertyEnum.ORIENTATION           ,
            DiscreteAxisPropertyEnum.MINIMUM_FONT_SIZE     ,
            DiscreteAxisPropertyEnum.BILLBOARD_TEXT_SIZE_MODE
        };
       
        for (int i = nStart; i <= nEnd; i++)
        {
            // Iterate through all the axes and reset its value.
            for (int j = 0; j < _vecAxis.size(); j++)
                ((IDiscreteAxis)_vecAxis.elementAt(j)).resetProperty(eaEnums[i - nOffset]);
        }
    }

    /**
     * Appends the axis and then calls setParent with it on all ten shared element and style
     * objects, so each one learns of every axis in the group.
     */
    final void addAxis(DiscreteAxis axis)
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
        _discreteStyle.setParent(axis);
        _hierarchicalStyle.setParent(axis);
    }

    /**
     * Undoes every addAxis at once by clearing the axis list and calling removeParents on the same
     * ten objects that addAxis updates.
     */
    final void removeAxes()
    {
        _vecAxis.removeAllElements();
        _axle.removeParents();
        _majorTickMarks.removeParents();
        _minorTickMarks.removeParents();
        _axisLabels.removeParents();
        _axisUnit.removeParents();
        _axisText.removeParents();
        _majorTickLines.removeParents();
        _minorTickLines.removeParents();
        _discreteStyle.removeParents();
        _hierarchicalStyle.removeParents();
    }

    final void setAxisGroup(AxisGroup axisGroup)
    {
        _axisGroup = axisGroup;
    }

    /**
     * Sets each element of one axis to INCLUDE or EXCLUDE. When included is true, each status
     * comes from this group if set here, otherwise from _axisGroup if set there, otherwise from
     * the defaults below. Falling back dereferences _axisGroup, so setAxisGroup must be called
     * first.
     */
    final void applyGroupStatus(boolean included, DiscreteAxis axis)
    {
        AxisElementStatusEnum groupStatus, axleStatus, labelsStatus, textStatus, unitStatus,
            majorTickMarksStatus, minorTickMarksStatus;

        // Defaults apply only when neither this group nor the axis group sets a status: every
        // element is included except minor tick marks.
        groupStatus = axleStatus = labelsStatus = textStatus = unitStatus =
            majorTickMarksStatus = AxisElementStatusEnum.INCLUDE;
        // Minor tick marks are excluded by default
        minorTickMarksStatus = AxisElementStatusEnum.EXCLUDE;

        if (included)
        {
            // getting the status of elements from this group, else from the axis group, and applying it to the axis.
            if (hasAxleElement())
                axleStatus = getAxleElement();
            else
            {
                if (_axisGroup.isAxleElementSet())
                    axleStatus = _axisGroup.getAxleElement();
            }
            setAxleElement(axis, axleStatus);

            if (hasAxisLabelsElement())
                labelsStatus = getAxisLabelsElement();
            else
            {
                if (_axisGroup.isAxisLabelsElementSet())
                    labelsStatus = _axisGroup.getAxisLabelsElement();
            }
            setAxisLabelsElement(axis, labelsStatus);

            if (hasAxisTextElement())
                textStatus = getAxisTextElement();
            else
            {
                if (_axisGroup.isAxisTextElementSet())
                    textStatus = _axisGroup.getAxisTextElement();
            }
            setAxisTextElement(axis, textStatus);

            if (hasAxisUnitElement())
                unitStatus = getAxisUnitElement();
            else
            {
                if (_axisGroup.isAxisUnitElementSet())
                    unitStatus = _axisGroup.getAxisUnitElement();
            }
            setAxisUnitElement(axis, unitStatus);

            if (hasMajorTickMarksElement())
                majorTickMarksStatus = getMajorTickMarksElement();
            else
            {
                if (_axisGroup.isMajorTickMarksElementSet())
                    majorTickMarksStatus = _axisGroup.getMajorTickMarksElement();
            }
            setMajorTickMarksElement(axis, majorTickMarksStatus);

            if (hasMinorTickMarksElement())
                minorTickMarksStatus = getMinorTickMarksElement();
            else
            {
                if (_axisGroup.isMinorTickMarksElementSet())
                    minorTickMarksStatus = _axisGroup.getMinorTickMarksElement();
            }
            setMinorTickMarksElement(axis, minorTickMarksStatus);

            // The labels status resolved above seeds the level loop, so a level 0 with no status
            // of its own takes the plain labels status.
            groupStatus = labelsStatus;

            // An unset level keeps the status of the previous level
            for (int i = 0; i < _hierarchicalStyle.getNumLevels(); i++)
            {
                if (hasElementAtIndex(i))
                    labelsStatus = getElementAtIndex(i);
                setHierarchicalElement(axis, i, labelsStatus);
            }
        }
        else
        {
            // Setting Status of axis group components to exclude
            setAxleElement(axis, AxisElementStatusEnum.EXCLUDE);
            setAxisLabelsElement(axis, AxisElementStatusEnum.EXCLUDE);
            setAxisTextElement(axis, AxisElementStatusEnum.EXCLUDE);
            setAxisUnitElement(axis, AxisElementStatusEnum.EXCLUDE);
            setMajorTickMarksElement(axis, AxisElementStatusEnum.EXCLUDE);
            setMinorTickMarksElement(axis, AxisElementStatusEnum.EXCLUDE);
            for (int i = 0; i < _hierarchicalStyle.getNumLevels(); i++)
                setHierarchicalElement(axis, i, AxisElementStatusEnum.EXCLUDE);
        }
    }

    /**
     * Applies the same precedence as applyGroupStatus (this group, then _axisGroup, then the
     * default) but only to the two tick-line elements, whose defaults are major INCLUDE and minor
     * EXCLUDE.
     */
    final void applyTickLineStatus(boolean included, DiscreteAxis axis)
    {
        AxisElementStatusEnum gridLines, gridMinorLines;
        gridLines = AxisElementStatusEnum.INCLUDE;
        gridMinorLines = AxisElementStatusEnum.EXCLUDE;
        if (included)
        {
            // getting the status of elements from this group, else from the axis group, and applying it to the axis.
            if (hasMajorTickLinesElement())
                gridLines = getMajorTickLinesElement();
            else
            {
                if (_axisGroup.isMajorTickLinesElementSet())
                    gridLines = _axisGroup.getMajorTickLinesElement();
            }
            setMajorTickLinesElement(axis, gridLines);

            if (hasMinorTickLinesElement())
                gridMinorLines = getMinorTickLinesElement();
            else
            {
                if (_axisGroup.isMinorTickLinesElementSet())
                    gridMinorLines = _axisGroup.getMinorTickLinesElement();
            }
            setMinorTickLinesElement(axis, gridMinorLines);
        }
        else
        {
            // Setting Status of axis group components to exclude
            setMajorTickLinesElement(axis, AxisElementStatusEnum.EXCLUDE);
            setMinorTickLinesElement(axis, AxisElementStatusEnum.EXCLUDE);
        }
    }

    /**
     * The has/get pairs below read this group's shared objects, and applyGroupStatus calls get
     * only after has has returned true.
     */
    boolean hasAxleElement()
    {
        return (_axle.isAxleElementSet());
    }

    AxisElementStatusEnum getAxleElement()
    {
        return (_axle.getAxleElement());
    }

    /**
     * Each set helper writes the status on the axis's own element rather than on the group's
     * shared one.
     */
    void setAxleElement(DiscreteAxis axis, AxisElementStatusEnum status)
    {
        AxleElement elem = axis.getAxle();
        elem.setElement(status);
    }

    boolean hasAxisLabelsElement()
    {
        return (_axisLabels.isAxisLabelsElementSet());
    }

    AxisElementStatusEnum getAxisLabelsElement()
    {
        return (_axisLabels.getAxisLabelsElement());
    }

    void setAxisLabelsElement(DiscreteAxis axis, AxisElementStatusEnum status)
    {
        AxisLabelsElement elem = axis.getLabels();
        elem.setElement(status);
    }

    boolean hasAxisUnitElement()
    {
        return (_axisUnit.isAxisUnitElementSet());
    }

    AxisElementStatusEnum getAxisUnitElement()
    {
        return (_axisUnit.getAxisUnitElement());
    }

    void setAxisUnitElement(DiscreteAxis axis, AxisElementStatusEnum status)
    {
        AxisUnitElement elem = axis.getUnit();
        elem.setElement(status);
    }

    boolean hasAxisTextElement()
    {
        return (_axisText.isAxisTextElementSet());
    }

    AxisElementStatusEnum getAxisTextElement()
    {
        return (_axisText.getAxisTextElement());
    }

    void setAxisTextElement(DiscreteAxis axis, AxisElementStatusEnum status)
    {
        AxisTextElement elem = axis.getText();
        elem.setElement(status);
    }

    boolean hasMajorTickMarksElement()
    {
        return (_majorTickMarks.isMajorTickMarksElementSet());
    }

    AxisElementStatusEnum getMajorTickMarksElement()
    {
        return (_majorTickMarks.getMajorTickMarksElement());
    }

    void setMajorTickMarksElement(DiscreteAxis axis, AxisElementStatusEnum status)
    {
        MajorTickMarksElement elem = axis.getMajorTickMarks();
        elem.setElement(status);
    }

    boolean hasMinorTickMarksElement()
    {
        return (_minorTickMarks.isMinorTickMarksElementSet());
    }

    AxisElementStatusEnum getMinorTickMarksElement()
    {
        return (_minorTickMarks.getMinorTickMarksElement());
    }

    void setMinorTickMarksElement(DiscreteAxis axis, AxisElementStatusEnum status)
    {
        MinorTickMarksElement elem = axis.getMinorTickMarks();
        elem.setElement(status);
    }
        
    boolean hasMajorTickLinesElement()
    {
        return (_majorTickLines.isMajorTickLinesElementSet());
    }

    AxisElementStatusEnum getMajorTickLinesElement()
    {
        return (_majorTickLines.getMajorTickLinesElement());
    }

    void setMajorTickLinesElement(DiscreteAxis axis, AxisElementStatusEnum status)
    {
        MajorTickLinesElement elem = axis.getMajorTickLines();
        elem.setElement(status);
    }

    boolean hasMinorTickLinesElement()
    {
        return (_minorTickLines.isMinorTickLinesElementSet());
    }

    AxisElementStatusEnum getMinorTickLinesElement()
    {
        return (_minorTickLines.getMinorTickLinesElement());
    }

    void setMinorTickLinesElement(DiscreteAxis axis, AxisElementStatusEnum status)
    {
        MinorTickLinesElement elem = axis.getMinorTickLines();
        elem.setElement(status);
    }
        
    boolean hasElementAtIndex(int index)
    {
        return (_hierarchicalStyle.isElementSetAtIndex(index));
    }

    AxisElementStatusEnum getElementAtIndex(int index)
    {
        return (_hierarchicalStyle.getElementAtIndex(index));
    }

    /**
     * The index counts the hierarchical style's set levels, and getLevelAtIndex turns it into the
     * depth whose labels element on the axis is updated.
     */
    void setHierarchicalElement(DiscreteAxis axis, int index, AxisElementStatusEnum status)
    {
        int level = _hierarchicalStyle.getLevelAtIndex(index);
        AxisLabelsElement elem = axis.getHierarchicalStyle().getLabelsAtDepth(level);
        elem.setElement(status);
    }
}
