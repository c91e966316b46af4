package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.PointFloat3;

/**
 * The properties of the labels that a chart generates, as handed out by the chart's and the
 * series' getLabelProperties methods. A property that is not set on a series is taken from its
 * chart.
 */
public interface ILabelProperties
{
    /**
     * True if each label is connected to its data point with a line.
     * @return the label leaders mode.
     */
    public boolean getShowLabelLeaders();

    /**
     * Sets the label leaders mode. Default is off.
     * @param showLabelLeaders the new mode.
     */
    public void setShowLabelLeaders(boolean showLabelLeaders);

    /**
     * True if labels are surrounded by a border. Default is off.
     * @return the label borders mode.
     */
    public boolean getShowLabelBorders();

    /**
     * Sets the label borders mode.
     * @param showLabelBorders the new mode.
     */
    public void setShowLabelBorders(boolean showLabelBorders);

    /**
     * True if labels have a background. Default is off.
     * @return the label backgrounds mode.
     */
    public boolean getShowLabelBackgrounds();

    /**
     * Sets the label backgrounds mode.
     * @param showLabelBackgrounds the new mode.
     */
    public void setShowLabelBackgrounds(boolean showLabelBackgrounds);

    /**
     * Returns a copy of the offset of the labels from their data points. Default is (0,0,0).
     * @return the label offset.
     */
    public PointFloat3 getLabelOffset();

    /**
     * Sets the offset of the labels from their data points; null stands for (0,0,0).
     * @param labelOffset the new offset.
     */
    public void setLabelOffset(PointFloat3 labelOffset);

    /**
     * Resets one or all of the label properties to their default values.
     * @param property the property to reset, or ALL.
     */
    public void resetProperty(LabelPropertiesPropertyEnum property);
}
