package com.zalnono.openviz2.fw.base;

/**
 * IChartComponent is implemented by charts: their category, series and value axis-map sources
 * ask them to rebuild those axis maps.
 */
public interface IChartComponent {
    public void updateCategoryAxisMap();
    public void updateSeriesAxisMap();
    public void updateValueAxisMap();
}
