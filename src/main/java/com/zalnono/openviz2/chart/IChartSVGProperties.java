package com.zalnono.openviz2.chart;

/**
 * The SVG settings of a chart, as handed out by the chart's getSVGProperties method: the
 * templates that add SVG markup to the chart's items, labels, series and chart, and the chart id
 * that the generated ids start with.
 */
public interface IChartSVGProperties
{
    /**
     * Adds an XML template to the ones applied when SVG output is generated.
     * @param xmlTemplate the template.
     */
    public void addTemplate(String xmlTemplate);

    /**
     * Removes all templates.
     */
    public void clearTemplates();

    /**
     * Sets the id that the generated chart, series and item ids start with.
     * @param chartID the chart id.
     */
    public void setChartID(String chartID);

    /**
     * Returns the id that the generated chart, series and item ids start with.
     * @return the chart id.
     */
    public String getChartID();

    /**
     * Resets one or all of the SVG properties to their default values.
     * @param property the property to reset, or ALL.
     */
    public void resetProperty(ChartSVGPropertiesPropertyEnum property);
}
