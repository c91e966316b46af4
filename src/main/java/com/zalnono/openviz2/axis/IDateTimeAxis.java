package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.layout.AxisTimeElementEnum;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;

/** 
 * The IDateTimeAxis interface is the interface to a DateTimeAxis. 
 *
 */
public interface IDateTimeAxis
{

    /**
     * Gets the dimension of the axis object. 
     * @return  The dimension of the axis object.
     */
    public AxisDimensionEnum getAxisDimension();
    /**
     * Sets the dimension of the axis object. 
     * @param   axisDimension
     *              The dimension of the axis object.
     */
    public void setAxisDimension(AxisDimensionEnum axisDimension);
    /**
     * Gets the data axis, to which this axis is connected. 
     * @return  The data axis, to which this axis is connected.
     */
    public AxisEnum getAxis();
    /**
     * Sets the data axis, to which this axis is connected. 
     * @param   dataAxis
     *              The data axis, to which this axis is connected.
     */
    public void setAxis(AxisEnum dataAxis);
    /**
     * Gets the scope of this Axis. 
     * @return  The scope of this Axis.
     */
    public AxisScopeEnum getAxisScope();
    /**
     * Sets the scope of this Axis. 
     * @param   axisScope
     *              The scope of this Axis.
     */
    public void setAxisScope(AxisScopeEnum axisScope);
    /**
     * Gets the values that will be mapped to colors by this axis. 
     * @return  The data that will be mapped to colors by this axis.
     */
    public IDataMapSource getColorMap();
    /**
     * Sets the values that will be mapped to colors by this axis. 
     * @param   colorMap
     *              The data that will be mapped to colors by this axis.
     */
    public void setColorMap(IDataMapSource colorMap);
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
     * @param   axisColorMap
     *              A color map object which specifies display of a specified axis 
     *     property as a color map.
     */
    public void setColorMapValue(AxisColorMapValueEnum axisColorMap);
    /**
     * Gets the text mode for the axis's text. 
     * @return  The text mode for the axis's text.
     */
    public TextModeEnum getTextMode();
    /**
     * Sets the text mode for the axis's text. 
     * @param   textMode
     *              The text mode for the axis's text.
     */
    public void setTextMode(TextModeEnum textMode);
    /**
     * Gets the billboard text size mode for the axis's text. 
     * @return  The text size mode for the axis's text.
     */
    public BillboardTextSizeModeEnum getBillboardTextSizeMode();
    /**
     * Sets the billboard text size mode for the axis's text. 
     * @param   textSizeMode
     *              The text size mode for the axis's text.
     */
    public void setBillboardTextSizeMode(BillboardTextSizeModeEnum textSizeMode);
    /**
     * Connects the axis create date-time scale and axis coordinate attributes for the 
     *     generated geometry. 
     * @param   axisMap
     *              An axis map object, which converts data values to world coordinates.
     */
    public void connectAxisMap(IAxisMapSource axisMap);
    /**
     * Gets how the axis scales its values. For example, the axis can scale values as 
     *     1, 10, 100, or in some other unique way. 
     * @return  An AxisScaleResolution object which controls how the axis scales its 
     *     values.
     */
    public AxisScaleResolutionEnum getScaleResolution();
    /**
     * Sets how the axis scales its values. For example, the axis can scale values as 
     *     1, 10, 100, or in some other unique way. 
     * @param   scaleResolution
     *              An AxisScaleResolution object which controls how the axis scales its 
     *     values.
     */
    public void setScaleResolution(AxisScaleResolutionEnum scaleResolution);
    /**
     * Gets the axis's time scaling characteristics. 
     *     
     * @return  The axis time scaling characteristics.
     */
    public AxisDateTimeScaleEnum getDateTimeScale();
    /**
     * Sets the axis time scaling characteristics. 
     *     
     * @param   dateTimeScale
     *              The axis time scaling characteristics.
     */
    public void setDateTimeScale(AxisDateTimeScaleEnum dateTimeScale);
    /**
     * Gets the 3D plane with which the axis axle line is constructed. 
     *     
     * @return  A Axis3DPlane object with which the axis axle line is constructed.
     */
    public Axis3DPlaneEnum getPlane();
    /**
     * Sets the 3D plane with which the axis axle line is constructed. 
     *     
     * @param   plane
     *              A Axis3DPlane object with which the axis axle line is constructed.
     */
    public void setPlane(Axis3DPlaneEnum plane);
    /**
     * Gets the 3D Orientation class to use to orient axis. Provides a utility routine 
     *     that maps the axis directly onto a conventional 3D axis, allowing the axis to 
     *     be oriented appropriately along the X, Y, or Z axis. For example, if you 
     *     create a Y axis and orient it to the Y axis, the axis orientation properties 
     *     are configured properly. You do not need to leave the axis with default 
     *     values, and reconfigure the axis for a correct orientation. 
     *    
     * @return   The 3D Orientation class to use to orient axis.
     *     
     *     
     */
    public Axis3DOrientationEnum getOrientation();
    /**
     * Sets the 3D orientation of the axis's text. Provides a utility routine that maps 
     *     the axis directly onto a conventional 3D axes, allowing the axis to be 
     *     oriented appropriately along the X, Y, or Z axis. For example, if you create 
     *     a Y axis and the orientation to the Y axis, the orientation properties for 
     *     the axis is configured properly. Rather than leaving the axis with default 
     *     values, reconfigure the axis for a correct orientation. 
     *     
     * @param   orientation
     *              The 3D orientation of the axis's text.
     *     
     *     
     */
    public void setOrientation(Axis3DOrientationEnum orientation);
    /**
     * Gets the placement of the tick lines along the axle line (top or bottom). 
     *    
     * @return  The placement of the tick lines along the axle line (top or bottom).
     *    
     */
    public Axis3DPlaneEnum getTickLinePlane();
    /**
     * Sets the placement of the tick lines along the axle line (top or bottom). 
     *    
     * @param   tickLinePlane
     *              The placement of the tick lines along the axle line (top or bottom).
     *    
     */
    public void setTickLinePlane(Axis3DPlaneEnum tickLinePlane);
    /**
     * Gets the justification the axis use to line up with other axes in the same 
     *     distributed group. 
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
     * Gets a value that specifies whether the axis's location and font size are 
     *     automatically adjusted when parent graph's view matrix changes. 
     * @return  A value that specifies whether the axis is automatically adjusted when 
     *     parent graph's view matrix changes.
     */
    public boolean getAutoLayout();
    /**
     * Sets a value that specifies whether the axis's location and font size are 
     *     automatically adjusted when parent graph's view matrix changes. 
     * @param   autoLayout
     *              A value that specifies whether the axis is automatically adjusted when 
     *     parent graph's view matrix changes.
     */
    public void setAutoLayout(boolean autoLayout);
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
     * @return  A Axle Line object which is used to display axle of the axis, and any 
     *     major or minor tick marks or labels it may contain. 
     */
    public IAxle getAxle();
    /**
     * Gets the Major Tick Marks object. 
     * @return  A  Axis Major Tick Marks object which renders major tick marks along the 
     *     axle at the locations of major ticks as indicated by the value spacing. 
     */
    public IMajorTickMarks getMajorTickMarks();
    /**
     * Gets the Minor Tick Marks object. 
     * @return  A  Axis Minor Tick Marks object which renders minor tick marks along the 
     *     axle at the locations of minor ticks as indicated by the value spacing. 
     */
    public IMinorTickMarks getMinorTickMarks();
    /**
     * Gets the axis labels applied to the major tick marks. You can make all labels 
     *     visible or hidden, and choose which labels appear. You can set the update 
     *     behavior for the labels' names, and whether the string is actually the name 
     *     for the label in the list.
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
     * @return  An Axis Text  object which displays the title of the axis. 
     */
    public IAxisText getText();
    /**
     * Gets the Major Tick Lines object.
     * @return  A Major Tick Lines object which renders lines between the axis's 
     *     origin-center point or edge point and its associated major tick mark. 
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
     * Gets the Axis Cross object. 
     * @return AxisCross
     *    
     */
    public IAxisCross getCross();
    /**
     * Gets a AxisElement object that indicates the specified picked scene node is 
     *     connect to the axis group. The PickedElement method determines if the picked 
     *     geometry is associated with the IDateTimeAxis component. If so, the element 
     *     of the axis that generated the pick is returned. 
     *     
     * @param   pickedSceneNode
     *              
     */
    public AxisElementEnum getPickedAxisElement(GeometrySceneNode pickedSceneNode);
    /**
     * Gives the accesses to the string selected.
     */
    public String getPickedString(GeometrySceneNode pickedSceneNode, int index);
    /**
     * Gets a  AxisElement object that indicates the specified  SelectionList is 
     *     connected to this axis. 
     *    
     * @param   selectionList
     *              
     *    
     */
    public AxisElementEnum getSelectedAxisElement(ISelectionList selectionList);
    /**
     * Gets the selection list object for one of the various types of geometries that 
     *     make up the axis. 
     *    
     * @param   element
     *              An AxisElement object which identifies a component of the axis 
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
    public void resetProperty(DateTimeAxisPropertyEnum property);
}
