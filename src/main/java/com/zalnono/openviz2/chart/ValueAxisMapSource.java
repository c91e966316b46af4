/*
 * Serves a chart's value axis map as an output source: each read asks the owning chart to update
 * that map, then returns the inherited data. A failed update is not thrown; when the chart is a
 * scene node it is reported as a component exception event.
 */
package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IDataSourceComponent;
import com.zalnono.openviz2.fw.field.IAxisMap;

/**
 * ValueAxisMapSource class
 * <P>
 * <B> Description: </B> This class is an IAxisMap source component for the exported
 *     value axis map.
 **/
public class ValueAxisMapSource extends AxisMapSource
{
   /**
    * Constructor
    */
   public ValueAxisMapSource(IDataSourceComponent owner)
   {
      super(owner, "outputValueAxisMap");
      if (owner instanceof IChartComponent)
      {
         chartComponent = (IChartComponent)owner;
      }
   }

   /**
    * @inheritDoc
    */
   public IAxisMap getAxisMap()
   {
      try
      {
         chartComponent.updateValueAxisMap();
      }
      catch (ComponentException ex)
      {
         if (chartComponent instanceof ComponentSceneNode)
         {
            ((ComponentSceneNode)chartComponent).generateComponentExceptionEvent(ex);
         }
      }
      return _data;
   }

   /**
    * Set only when the constructor's owner is a chart component, else left null.
    */
   IChartComponent chartComponent;
}
