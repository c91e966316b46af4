package com.zalnono.openviz2.chart;

/**
 * The tick mark settings of a ContourChart, as handed out by its getContourTickAttributes
 * method. Ticks are drawn on the closed curves that enclose no other closed curve of their
 * level or of the neighbouring levels.
 */
public interface IContourTickAttributes
{
    public boolean getShowTicks();
    public void setShowTicks(boolean showTicks);

    /**
     * Returns the distance between ticks, or null if not set.
     * @return the tick spacing, or null.
     */
    public Double getTickSpacing();
    public void setTickSpacing(Double tickSpacing);

    /**
     * Returns the size of the ticks, or null if not set.
     * @return the tick size, or null.
     */
    public Double getTickSize();
    public void setTickSize(Double tickSize);

    public TickOrientationEnum getTickOrientation();
    public void setTickOrientation(TickOrientationEnum tickOrientation);

    public TickSymbolEnum getTickSymbol();
    public void setTickSymbol(TickSymbolEnum tickSymbol);

    /**
     * Sets one or all of the properties back to their defaults.
     * @param property the property, or ALL.
     */
    public void resetProperty(ContourTickAttributesPropertyEnum property);
}
