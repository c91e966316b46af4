package com.zalnono.openviz2.chart;

/**
 * One contour level of a ContourChart, as handed out by its getCurve and getPickedCurve
 * methods. Each setting is tri-state: a getter returns null when no value of the curve's own
 * is set, and the chart's setting applies then; setting null removes the curve's own value.
 */
public interface IContourCurve
{
    /**
     * Returns the level of the curve.
     * @return the contour level.
     */
    public double getLevel();

    /**
     * Returns whether the curve is drawn, or null if not set on this curve.
     * @return the curve's own setting, or null.
     */
    public Boolean getShowCurve();

    /**
     * Sets whether the curve is drawn; null removes the setting.
     * @param showCurve the setting, or null.
     */
    public void setShowCurve(Boolean showCurve);

    /**
     * Returns whether the curve's labels are drawn, or null if not set on this curve.
     * @return the curve's own setting, or null.
     */
    public Boolean getShowLabels();

    /**
     * Sets whether the curve's labels are drawn; null removes the setting.
     * @param showLabels the setting, or null.
     */
    public void setShowLabels(Boolean showLabels);

    /**
     * Returns the text of the curve's labels, or null if not set on this curve.
     * @return the label text, or null.
     */
    public String getLabelText();

    /**
     * Sets the text of the curve's labels; null removes the setting.
     * @param labelText the label text, or null.
     */
    public void setLabelText(String labelText);

    /**
     * Returns the distance between labels along the curve, or null if not set on this curve.
     * @return the label spacing, or null.
     */
    public Double getLabelSpacing();

    /**
     * Sets the distance between labels along the curve; null removes the setting.
     * @param labelSpacing the label spacing, or null.
     */
    public void setLabelSpacing(Double labelSpacing);

    /**
     * Returns the size of the curve's labels, or null if not set on this curve.
     * @return the label size, or null.
     */
    public Double getLabelSize();

    /**
     * Sets the size of the curve's labels; null removes the setting.
     * @param labelSize the label size, or null.
     */
    public void setLabelSize(Double labelSize);

    /**
     * Removes the curve's own value of one or all of its properties.
     * @param property the property, or ALL.
     */
    public void resetProperty(ContourCurvePropertyEnum property);
}
