/*
 * Serves a chart component's category axis map through an AxisMapSource created with the name
 * outputCategoryAxisMap. On each getAxisMap call it asks the chart to rebuild the map, then
 * returns the inherited _data.
 */
package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IDataSourceComponent;
import com.zalnono.openviz2.fw.field.IAxisMap;

/**
* Allows the Category Axis map to be queried.
*
*/

public class CategoryAxisMapSource extends AxisMapSource
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

	IChartComponent chartComponent;

	public CategoryAxisMapSource(IDataSourceComponent source)
	{
		super(source, "outputCategoryAxisMap");
		// Only chart components can refresh the map; for any other source, chartComponent stays
		// null.
		if (source instanceof IChartComponent) {
		   chartComponent = (IChartComponent)source;
		}
	}

	/**
	*
	* Updates the category axis map of the chart component before
	* returning it.
	* 
	*/
	public IAxisMap getAxisMap() 
	{
		try {
			chartComponent.updateCategoryAxisMap();
		} catch (ComponentException e) {
			// A failed update is reported as a component exception event only when the chart is a
			// scene node; otherwise it is dropped, and the current _data is returned either way.
			if (chartComponent instanceof ComponentSceneNode) {
				((ComponentSceneNode) chartComponent)
				.generateComponentExceptionEvent(e);
			}
		}
		return (_data);
	}
}
