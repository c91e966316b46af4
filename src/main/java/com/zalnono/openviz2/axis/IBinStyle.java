package com.zalnono.openviz2.axis;

/** 
 * The IBinStyle interface allows you to apply bin styles to the axis labels in the 
 *     range between the ticks or the range in the tick location.
 *
 */
public interface IBinStyle
{
    /**
     * Gets whether this style is currently enabled.
     * 
     * @return  Whether this style is currently enabled.
     *
     */
    public boolean getEnabled();
    /**
     * Sets whether this style should be currently enabled. It can be toggled to quickly 
     *     enable or disable the styling of these labels.
     * 
     * @param   enabled
     *              Whether this style is currently enabled.
     */
    public void setEnabled(boolean enabled);
    /**
     * Gets the way a label is handled when it does not fit within its space. 
     *          
     * @return  A label fitting value that determines how labels are handled when they do 
     *     not fit within their Axis Coordinates cell.
     */
    public AxisLabelFittingEnum getLabelFitting();
    /**
     * Sets the way a label is handled when it does not fit within its space. 
     *          
     * @param   labelFitting
     *              A label fitting value that determines how labels are handled when they 
     *     do not fit within their Axis Coordinates cell.
     */
    public void setLabelFitting(AxisLabelFittingEnum labelFitting);
    /**
     * Gets the label's format.             
     *          
     * @return  A string containing the label's format. 
     */
    public String getLabelFormat();
    /**
     * Sets the label's format.             
     *          
     * @param   format
     *              A string containing the label's format. 
     */
    public void setLabelFormat(String format);
    /**
     * Gets the label alignment value.             
     *          
     * @return  A label alignment value which specifies whether the axis label is aligned 
     *     to positive or negative side of its axis tick marks. 
     */
    public AxisLabelAlignmentEnum getLabelAlignment();
    /**
     * Sets the label alignment value.             
     *          
     * @param   labelAlignment
     *              A label alignment value which specifies whether the axis label is 
     *     aligned to positive or negative side of its axis tick marks. 
     */
    public void setLabelAlignment(AxisLabelAlignmentEnum labelAlignment);
    /**
     * Sets the label rotation value.             
     *          
     * @param   labelRotation
     *              A label rotation value which specifies how to rotate axis labels in 
     *     the case when label fitting value is set to horizontal. The rotation is 
     *     valid unless label fitting value is set to bounds, in wich case labels are 
     *     shrinked to fit into its bounding box. 
     */
    public void setLabelRotation(AxisLabelRotationEnum labelRotation);
    /**
     * Gets the label rotation value.             
     *          
     * @return  A label rotation value which specifies how to rotate axis labels in the 
     *     case when label fitting value is set to horizontal. The rotation is valid 
     *     unless label fitting value is set to bounds, in wich case labels are shrinked 
     *     to fit into its bounding box. 
     */
    public AxisLabelRotationEnum getLabelRotation();
    /**
     * Gets the maximim label length before it gets truncated.             
     *          
     * @return  The maximum label length.
     */
    public int getMaxLabelLength();
    /**
     * Sets the maximim label length before it gets truncated.             
     *          
     * @param   maxLabelLength
     *              The maximum label length.
     */
    public void setMaxLabelLength(int maxLabelLength);
    /**
     * Gets the string that is appended to the visible part of a label to indicate it 
     *     has been truncated. If the user leaves the string empty no ellipsis is 
     *     applied. The truncations happen only when a label can not fit in its bounding 
     *     box and cannot be rotated to fit in it.             
     *          
     * @return  The ellipsis string.
     */
    public String getLabelEllipsis();
    /**
     * Sets the string that is appended to the visible part of a label to indicate it 
     *     has been truncated. If the user leaves the string empty no ellipsis is 
     *     applied. The truncations happen only when a label can not fit in its bounding 
     *     box and cannot be rotated to fit in it.             
     *          
     * @param   labelEllipsis
     *              The ellipsis string.
     */
    public void setLabelEllipsis(String labelEllipsis);
    /**
     * Restore defaults to a specified property.
     */
    public void resetProperty(BinStylePropertyEnum property);
}
