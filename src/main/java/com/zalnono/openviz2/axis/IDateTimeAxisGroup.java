package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.layout.AxisTimeElementEnum;
import com.zalnono.openviz2.viewer.ISelectionList;

/** 
 * The IDateTimeAxisGroup interface is the interface to a DateTimeAxisGroup. 
 *
 */
public interface IDateTimeAxisGroup
{
    /**
     * Gets the Axis Color Map Value object which specifies display of a specified axis 
     *     property as a color map. 
     * @return  A color map object which specifies display of a specified axis property 
     *     as a color map.
     */
    public AxisColorMapValueEnum getColorMapValue();
    /**
     * Sets the Axis Color Map Value object which specifies display of a specified axis 
     *     property as a color map. 
     * @param   colorMapValue
     *              A color map object which specifies display of a specified axis 
     *     property as a color map.
     */
    public void setColorMapValue(AxisColorMapValueEnum colorMapValue);
    /**
     * Gets the textMode for the axis's text. 
     * @return  The textMode for the axis's text.
     */
    public TextModeEnum getTextMode();
    /**
     * Sets the textMode for the axis's text. 
     * @param   textMode
     *              The textMode for the axis's text.
     */
    public void setTextMode(TextModeEnum textMode);
    /**
     * Gets the billboard textSizeMode for the axis's text. 
     * @return  The text size mode for the axis's text.
     */
    public BillboardTextSizeModeEnum getBillboardTextSizeMode();
    /**
     * Sets the billboard textSizeMode for the axis's text. 
     * @param   textSizeMode
     *              The text size mode for the axis's text.
     */
    public void setBillboardTextSizeMode(BillboardTextSizeModeEnum textSizeMode);
    /**
     * Gets how the axis scales its values. For example, the axis can scale values as 
     *     1, 10, 100, or in some other unique way. 
     *    
     * @return  An  Axis Scale Resolution object which controls how the axis scales its 
     *     values.
     */
    public AxisScaleResolutionEnum getScaleResolution();
    /**
     * Sets how the axis scales its values. For example, the axis can scale values as 
     *     1, 10, 100, or in some other unique way. 
     * @param   scaleResolution
     *              An  Axis Scale Resolution object which controls how the axis scales its 
     *     values.
     */
    public void setScaleResolution(AxisScaleResolutionEnum scaleResolution);
    /**
     * Gets the axis's time scaling characteristics. 
     * @return  The axis time scaling characteristics.
     */
    public AxisDateTimeScaleEnum getDateTimeScale();
    /**
     * Sets the axis time scaling characteristics. 
     * @param   dateTimeScale
     *              The axis time scaling characteristics.
     */
    public void setDateTimeScale(AxisDateTimeScaleEnum dateTimeScale);
    /**
     * Gets the 3D Orientation class to use to orient axis. Provides a utility routine 
     *     that maps the axis directly onto a conventional 3D axis, allowing the axis to 
     *     be oriented appropriately along the X, Y, or Z axis. For example, if you 
     *     create a Y axis and orient it to the Y axis, the axis orientation properties 
     *     are configured properly. You do not need to leave the axis with default 
     *     values, and reconfigure the axis for a correct orientation. 
     *     
     * @return  The 3D Orientation class to use to orient axis.
     */
    public Axis3DOrientationEnum getOrientation();
    /**
     * Sets the 3D Orientation class to use to orient axis. Provides a utility routine 
     *     that maps the axis directly onto a conventional 3D axis, allowing the axis to 
     *     be oriented appropriately along the X, Y, or Z axis. For example, if you 
     *     create a Y axis and orient it to the Y axis, the axis orientation properties 
     *     are configured properly. You do not need to leave the axis with default 
     *     values, and reconfigure the axis for a correct orientation. 
     * @param   orientation
     *              The 3D Orientation class to use to orient axis.
     */
    public void setOrientation(Axis3DOrientationEnum orientation);
    /**
     * Gets the justification the axis use to line up with other axes in the same 
     *     distributed group. 
     *    
     * @return  The justification the axis use to line up with other axes in the same 
     *     distributed group.
     */
    public AxisJustificationEnum getJustification();
    /**
     * Sets the justification the axis use to line up with other axes in the same 
     *     distributed group. 
     * @param   justification
     *              The justification the axis use to line up with other axes in the same 
     *     distributed group.
     */
    public void setJustification(AxisJustificationEnum justification);
    /**
     * Gets the finest time units for the time axis.
     * @return  The finest time units for the time axis.
     */
    public AxisTimeElementEnum getTimeElementResolution();
    /**
     * Sets the finest time units for the time axis.
     * @param   resolution
     *              The finest time units for the time axis.
     */
    public void setTimeElementResolution(AxisTimeElementEnum resolution);
    /**
     * Gets the minimum supported font size. 
     * @return  The minimum supported font size.
     */
    public double getMinimumFontSize();
    /**
     * Sets the minimum supported font size. 
     * @param   minimumFontSize
     *              The minimum supported font size.
     */
    public void setMinimumFontSize(double minimumFontSize);
    /**
     * Gets the Axle Line object. The axle defines the basic shape of an axis. 
     * @return  A  Axle Line object which is used to display axle of the axis, and any 
     *     major or minor tick marks or labels it may contain. 
     */
    public IAxle getAxle();
    /**
     * Gets the Major Tick Marks object. 
     * @return  An Axis Major Tick Marks object which renders major tick marks along the 
     *     axle at the locations of major ticks as indicated by the value spacing. 
     */
    public IMajorTickMarks getMajorTickMarks();
    /**
     * Gets the Minor Tick Marks object. 
     * @return  An Axis Minor Tick Marks object which renders minor tick marks along the 
     *     axle at the locations of minor ticks as indicated by the value spacing. 
     */
    public IMinorTickMarks getMinorTickMarks();
    /**
     * Gets the axis labels applied to the major tick marks. You can make all labels 
     *     visible or hidden, and choose which labels appear. You can set the update 
     *     behavior for the labels' names, and whether the string is actually the name 
     *     for the label in the list.
     *          
     * @return  A collection of axis label objects which are used to label the major 
     *     ticks of the axle.
     */
    public IAxisLabels getLabels();
    /**
     * Gets the Axis Unit object. 
     * @return  A Axis Unit object which represents the display units for the axis.
     */
    public IAxisUnit getUnit();
    /**
     * Gets the Axis Text object. 
     * @return  An Axis Text object which displays the title of the axis. 
     */
    public IAxisText getText();
    /**
     * Gets the Major Tick Lines object.
     * @return  A Major Tick Lines object which renders lines between the axis's origin-
     *     center point or edge point and its associated major tick mark. 
     */
    public IMajorTickLines getMajorTickLines();
    /**
     * Gets the Minor Tick Lines object. 
     * @return  A Minor Tick Lines object which renders lines between the axis's origin-
     *     center point or edge point and its associated minor tick mark. 
     */
    public IMinorTickLines getMinorTickLines();
    /**
     * Use the DateTimeStyle object to apply a date time style to the date time axis.
     * @return  A getDateTimeStyle object which applies a date time style to a date time 
     *     axis.
     */
    public IDateTimeStyle getDateTimeStyle();
    /**
     * Gets a  AxisElement object that indicates the specified  SelectionList is 
     *     connected to this axis. 
     * @param   selectionList
     *              
     */
    public AxisElementEnum getSelectedAxisElement(ISelectionList selectionList);
    /**
     * Gets the selection list object for one of the various types of geometries that 
     *     make up the axis.
     * @param   element
     *              An AxisElementEnum object which identifies a component of the axis.
     */
    public ISelectionList getAxisElementSelectionList(AxisElementEnum element);
    /**
     * Gives the accesses to the string selected.
     */
    public String getSelectedString(ISelectionList selectionList);
    /**
     * Restore defaults to a specified property.
     *
     */
    public void resetProperty(DateTimeAxisGroupPropertyEnum property);
}
