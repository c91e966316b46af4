package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;

/** 
 * The IAxis interface provides the basic functionality of an axis. 
 *
 */
public interface IAxis
{
    /**
     * Gets the scope of this Axis. 
     *    
     * @return  The scope of this Axis.
     *    
     */
    AxisScopeEnum getAxisScope();
    /**
     * Sets the scope of this Axis. 
     *    
     * @param   axisScope
     *              The scope of this Axis.
     *    
     */
    void setAxisScope(AxisScopeEnum axisScope);
    /**
     * Gets the Axis Color Mape Value object which specifies display of a specified 
     *     axis property as a color map. 
     *     
     * @return  The Axis Color Mape Value object which specifies display of a specified 
     *     axis property as a color map.
     */
    AxisColorMapValueEnum getColorMapValue();
    /**
     * Sets the Axis Color Mape Value object which specifies display of a specified 
     *     axis property as a color map. 
     *     
     * @param   colorMapValue
     *              An Axis Color Mape Value object which specifies display of a specified 
     *     axis property as a color map.
     */
    void setColorMapValue(AxisColorMapValueEnum colorMapValue);
    /**
     * Gets the text mode for the axis's text. 
     *    
     * @return  The text mode for the axis's text.
     *    
     */
    TextModeEnum getTextMode();
    /**
     * Sets the text mode for the axis's text. 
     *    
     * @param   textMode
     *              The text mode for the axis's text.
     *    
     */
    void setTextMode(TextModeEnum textMode);
    /**
     * Gets the billboard text size mode for the axis's text. 
     *    
     * @return  The billboard text size mode for the axis's text.
     *    
     */
    BillboardTextSizeModeEnum getBillboardTextSizeMode();
    /**
     * Sets the billboard text size mode for the axis's text. 
     *    
     * @param   sizeMode
     *              The billboard text size mode for the axis's text.
     *    
     */
    void setBillboardTextSizeMode(BillboardTextSizeModeEnum sizeMode);
    /**
     * Gets how the axis scales its values. For example, the axis can scale values as 1, 
     *     10, 100, or in some other unique way. 
     *     
     * @return  An  Axis Scale Resolution object which controls how the axis scales its 
     *     values.
     */
    AxisScaleResolutionEnum getScaleResolution();
    /**
     * Sets how the axis scales its values. For example, the axis can scale values as 1, 
     *     10, 100, or in some other unique way. 
     *     
     * @param   scaleResolution
     *              An  Axis Scale Resolution object which controls how the axis scales 
     *     its values.
     */
    void setScaleResolution(AxisScaleResolutionEnum scaleResolution);
    /**
     * Gets the 3D orientation of the axis's text. Provides a utility routine that maps 
     *     the axis directly onto a conventional 3D axes, allowing the axis to be 
     *     oriented appropriately along the X, Y, or Z axis. For example, if you create 
     *     a Y axis and the orientation to the Y axis, the orientation properties for 
     *     the axis is configured properly. Rather than leaving the axis with default 
     *     values, reconfigure the axis for a correct orientation. 
     *     
     * @return  The 3D orientation of the axis's text.
     */
    Axis3DOrientationEnum getOrientation();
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
     */
    void setOrientation(Axis3DOrientationEnum orientation);
    /**
     * Gets the justification value used to justify the location of the axis relative 
     *     to the other axes in the axis group line. By default, axes justify themselves 
     *     around the notional center of each graph. For most applications, that action 
     *     suffices. However, for some applications, in particular floor tile graphs, 
     *     where the axes from multiple graphs can become aligned in any given compass 
     *     direction, the default order of axes may be disconcerting. Justification lets 
     *     you force the axis into a major position or minor position within a given 
     *     compass direction, as well as specify specialized justification, such as the 
     *     center position across two contributing graphs within a compass direction. 
     *     
     * @return  A justification value used to justify the location of the axis relative 
     *     to the other axes in the axis group line.
     */
    AxisJustificationEnum getJustification();
    /**
     * Sets the justification value used to justify the location of the axis relative 
     *     to the other axes in the axis group line. By default, axes justify themselves 
     *     around the notional center of each graph. For most applications, that action 
     *     suffices. However, for some applications, in particular floor tile graphs, 
     *     where the axes from multiple graphs can become aligned in any given compass 
     *     direction, the default order of axes may be disconcerting. Justification lets 
     *     you force the axis into a major position or minor position within a given 
     *     compass direction, as well as specify specialized justification, such as the 
     *     center position across two contributing graphs within a compass direction. 
     *     
     * @param   justification
     *              A justification value used to justify the location of the axis 
     *     relative to the other axes in the axis group line.
     */
    void setJustification(AxisJustificationEnum justification);
    /**
     * Gets a value that specifies whether the axis's location and font size are 
     *     automatically adjusted when parent graph's view matrix changes. 
     *     
     * @return  A value that specifies whether the axis is automatically adjusted when 
     *     parent graph's view matrix changes.
     */
    boolean getAutoLayout();
    /**
     * Sets a value that specifies whether the axis's location and font size are 
     *     automatically adjusted when parent graph's view matrix changes. 
     *     
     * @param   autoLayout
     *              A value that specifies whether the axis is automatically adjusted when 
     *     parent graph's view matrix changes.
     */
    void setAutoLayout(boolean autoLayout);
    /**
     * Gets the minimum supported font size. 
     *    
     * @return  The minimum supported font size.
     *    
     */
    public double getMinimumFontSize();
    /**
     * Sets the minimum supported font size. 
     *    
     * @param   minimumFontSize
     *              The minimum supported font size.
     *    
     */
    public void setMinimumFontSize(double minimumFontSize);
    /**
     * Gets a Axle Line object. The axle defines the basic shape of an axis. 
     *    
     * @return  A  Axle Line object which is used to display axle of the axis, and any 
     *     major or minor tick marks or labels it may contain. 
     */
    IAxle getAxle();
    /**
     * Gets a Major Tick Marks object. 
     *    
     * @return  A  Axis Major Tick Marks object which renders major tick marks along the 
     *     axle at the locations of major ticks as indicated by the value spacing. 
     */
    IMajorTickMarks getMajorTickMarks();
    /**
     * Gets a Minor Tick Marks object. 
     *    
     * @return  A  Axis Minor Tick Marks object which renders minor tick marks along the 
     *     axle at the locations of minor ticks as indicated by the value spacing. 
     */
    IMinorTickMarks getMinorTickMarks();
    /**
     * Gets the axis labels applied to the major tick marks. You can make all labels 
     *     visible or hidden, and choose which labels appear. You can set the update 
     *     behavior for the labels' names, and whether the string is actually the name 
     *     for the label in the list.
     *          
     * @return  A collection of axis label objects which are used to label the major 
     *     ticks of the axle.
     */
    IAxisLabels getLabels();
    /**
     * Gets a  Axis Unit object. 
     *    
     * @return  A Axis Unit object which represents the display units for the axis.
     *    
     */
    IAxisUnit getUnit();
    /**
     * Gets a  Axis Text object. 
     *    
     * @return  An  Axis Text  object which displays the title of the axis. 
     *    
     */
    IAxisText getText();
    /**
     * Gets a  Major Tick Lines object.
     *    
     * @return  A  Major Tick Lines object which renders lines between the axis's 
     *     origin-center point or edge point and its associated major tick mark. 
     */
    IMajorTickLines getMajorTickLines();
    /**
     * Gets a  Minor Tick Lines object. 
     *    
     * @return  A  Minor Tick Lines object which renders lines between the axis's 
     *     origin-center point or edge point and its associated minor tick mark. 
     */
    IMinorTickLines getMinorTickLines();
    /**
     * Restore defaults to a specified property.
     * 
     */
    public void resetProperty(AxisPropertyEnum property);
}
