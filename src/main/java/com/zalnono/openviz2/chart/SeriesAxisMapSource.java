package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IDataSourceComponent;
import com.zalnono.openviz2.fw.field.IAxisMap;

/*
 * class SeriesAxisMapSource
 */

/**
*
* SeriesAxisMapSource is an IAxisMap source for the outputSeriesAxisMap output 
* of a class implementing the IMappedSeries interface.
* <br><br>
* SeriesAxisMapSource is used internally by the API and access by auto-generated 
* code. Users should not need to construct or call any of the methods directly.
*/
public class SeriesAxisMapSource extends AxisMapSource
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

 /** @object SeriesAxisMapSource
*
* Users should not need to construct or call any of the methods directly.
* SeriesAxisMapSource is an IAxisMap source for the outputSeriesAxisMap output
* of a class implementing the IMappedSeries interface.
**/
    
    IChartComponent chartComponent;


    public SeriesAxisMapSource(IDataSourceComponent owner)
    {
        // The output name has to match the chart's outputSeriesAxisMap property, which the bean
        // info exposes under the same name.
        super(owner, "outputSeriesAxisMap");
        // Only a chart owner is kept. For any other owner, chartComponent stays null.
        if (owner instanceof IChartComponent)
        {
            chartComponent = (IChartComponent)owner;
        }        
    }


    /**
    * Needed to ensure seriesAxisMap is up to date.
    */

    public IAxisMap getAxisMap()
    {
        try
        {
            // The series map is refreshed on every read, so callers get the current _data and not
            // a stale one.
            chartComponent.updateSeriesAxisMap();
        }
        catch (ComponentException e)
        {
            // The exception is not rethrown. It is reported as an event only for scene nodes, and
            // _data is returned either way.
            if (chartComponent instanceof ComponentSceneNode)
                ((ComponentSceneNode)chartComponent).generateComponentExceptionEvent(e);
        }

        return _data;
    }
}
/*@method IAxisMap getAxisMap() //Java*/


/*end*/
