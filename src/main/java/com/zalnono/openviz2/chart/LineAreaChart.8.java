package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.fw.util.ImageMapAreaParser;
import com.zalnono.openviz2.viewer.Context;
import java.util.Vector;

public class LineAreaChart extends ComponentSceneNode
                    implements   IContextDispatched,
                                 IChartComponent         
  {
  private final static String copyrightNotice =
          "Copyright 1997-2000 Example Vendor";
  private final static String productCode = "OV241/40419";

	private int baseIndex = 0;

  private AttributeEnum chartType;
  private AttributeEnum staircaseStyle;

	private AttributeBoolean showLabels;
  private AttributeObject dataSource;
  
  private AttributeBoolean connectNulls;
	private AttributeNumber baseOffset;
  private AttributeNumber baseValue2;
  private AttributeBoolean showLabels2;
  private	AttributeString imageMapTemplate;

  private AttributeMatrix4x4 transform;
  private SeriesAxisMapSource seriesAxisMap;
	private AttributeMatrix4x4 baseMatrix = null;
	private Matrix4x4 axisMatrix = null;
  
  private CurrencyFormat currencyFormat;

  private Vector seriesList = new Vector();		// of LineAreaSeries

  // work area for building chart
  
  boolean               stacked;
  IField                field;		// input field data
  int                   pointCount;		// number of points in each series
  double                categoryWidth;
  double                valueOrigin;
  double[]              valueArray;		// values for all points
  double[]              categoryPositions;
  double				baseline;


  // svg templates
  private LineAreaChartSVGTemplateInterpreter svgInterpreter = null;
  

  // band states: whether the current value lies above, inside or below the underlying coordinates
  private int stateNone = 0;
  private int stateAbove = 1;
  private int stateInside = 2;
  private int stateBelow = 3;


  private void buildSeriesGeometry(Context context)

    {
    // apply staircase offset
    double staircaseOffset = 0.0;
      if (staircaseStyle.getValue() == StaircaseStyleEnum.CENTER)
        staircaseOffset = 0.5;
      else if (staircaseStyle.getValue() == StaircaseStyleEnum.RIGHT)
        staircaseOffset = 1.0;

    // get miscellaneous attributes for series building
    boolean connectNulls = this.connectNulls.getValue();
    double  baseValue = baseValue2.getValue().doubleValue(),
            baseOffset = stacked ? 0.0 : this.baseOffset.getValue().doubleValue();
    double  baseLevel = baseline;

    // create image map parser
    ImageMapAreaParser parser = null;
    IDataArrayCollection nodeData = null;
    // Image map strings are built only when the template was set locally. Otherwise parser and
    // nodeData stay null, and a null tagString is pushed for every area coordinate.
    if (imageMapTemplate.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
      { 
      parser = new ImageMapAreaParser(imageMapTemplate.getValue());
      nodeData = field.getNodeDataCollection();
      }

	
	// initialize baseline and chart coordinates

    CoordList chartCoords = new CoordList(),
              seriesCoords = new CoordList(),
              areaCoords = new CoordList();
    
    // Before the first series, every category holds a flat coordinate at the baseline, with both
    // hi and lo equal to baseLevel.
    for (int i = 0; i < pointCount; i++)
      chartCoords.addCoord(new Coord(
        categoryPositions[i],
        baseLevel,
        baseLevel,
        true
        ));

	// baseMatrix is null when declared, so it must be assigned before this method runs.
	axisMatrix = createAxisOrderMatrix();
	baseMatrix.setMatrix(axisMatrix);
    
    // set position of base line in non-stacked mode to that of value base
    double valueBase = valueOrigin - categoryWidth * (baseValue + 0.5 * baseOffset);

    // process series in order
    int numSeries = this.seriesList.size();
    int seriesOffset = 0;		// offset into value array for start of series
    for (int series = 0; series < numSeries; series++)

      {
      LineAreaSeries chartSeries = getSeries2(series);
      // seriesCoords now holds what the previous series left in chartCoords, and this series
      // writes its own outline into chartCoords, so each series is measured against the one before
      // it.
      seriesCoords.moveCoords(chartCoords);

      // create output field
      ArrayPointFloat3 fieldPoints = new ArrayPointFloat3(new Dimensions(0));
      ArrayDouble colorArray = new ArrayDouble(new Dimensions(0));
      UnstructuredField chartField = new UnstructuredField(fieldPoints);

      ArrayString labelSource = new ArrayString(new Dimensions(0));
      ArrayInt seriesPositions = new ArrayInt(new Dimensions(0));


      int state = stateNone;				// band state: above, below, inside, or none
      
      NullMask mask = chartSeries.getMask();

      // are we using colors?
      double[] dataColors = chartSeries.getColorArray();
      // Per-point colors need both a color index on the series and a non-null color array. Without
      // them, currColor stays 0.0.
      boolean useColors = chartSeries.isColorIndexSet() && dataColors != null;
      
      double currColor = 0.0;
      if (useColors)

        currColor = dataColors[0];
        
      
      if (parser != null)

        {
        parser.loadKeyword("Value", chartSeries.getValueIndexAsInt());
        parser.setCurrencyFormat(currencyFormat);
        }

	  // things involved with the SVG/SVT templates
	  if (svgInterpreter.hasTemplate2())
	  {
		  svgInterpreter.addToSeriesIndexList(series);
		  svgInterpreter.addToSeriesIdList(series);

		  // get the template string for that series number and add it onto the current point
		  try
		  {
			  String seriesLocalSVGFormat = svgInterpreter.getSVGSeriesString(series);   
			  chartSeries.getSceneNodeAttributes().setSVGFormat(seriesLocalSVGFormat);
		  }
		  catch (Error e)
		  {
			  // Only Error is caught here and rethrown as a component exception with code 15;
			  // runtime exceptions pass through unchanged.
			  throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 15, e.getMessage());
		  }
	  }

      // loop on points
      
      int positionIndex = 0;		// point index recorded for the current band segment
      // This seeds the loop, so on the first pass prevValue equals the first point's value.
      double currValue = valueArray[seriesOffset];		// value (height) of current point
      int oldCoordIndex = 0;		// index of original coordinate of the current point
      
      // we can have more than one point in each loop iteration
      for (int j = 0; j < pointCount;)
      
        {
        // rotate current point to previous
        double prevValue = currValue;
        double prevColor = currColor;
        int    oldCoordIndex2 = oldCoordIndex;
      
        currValue = valueArray[seriesOffset + j];

        // get color for current point
        if (useColors)

        	currColor = dataColors[j];
          
        // build image map string for point
        String tagString = null;
        if (parser != null)
          tagString = parser.getString(series, j, nodeData);

		
        // The first point uses coordinate 0. Later points go through findNextOriginal, because
        // seriesCoords can hold extra crossover coordinates between two points' own coordinates.
        if (j != 0)
          oldCoordIndex = findNextOriginal(seriesCoords, oldCoordIndex);
        
        // if this point is a null point
        if   (!connectNulls
              && mask != null && mask.getNull(j))
        
          {
          // close current band
          addBandCells(chartField, fieldPoints, areaCoords, valueBase, useColors,
              colorArray, labelSource, chartSeries, seriesPositions);
          // Each band gets fresh label and position arrays, so the next band starts empty.
          labelSource = new ArrayString(new Dimensions(0));
          seriesPositions = new ArrayInt(new Dimensions(0));
          
          // restart band
          state = stateNone;
          }
          
        // skip over null points
        while (mask != null && mask.getNull(j))

          {
          // advance to next point
          j += 1;
          if (j >= pointCount)
            break;
            
          // obtain value and color of next point
          currValue = valueArray[seriesOffset + j];
          if (useColors)

        	currColor = dataColors[j];
          
          // advance to next original coordinate
          oldCoordIndex = findNextOriginal(seriesCoords, oldCoordIndex);
          }
        
        // if not at end of series then add area points to output
        if (j < pointCount)

          {
          // if an area is in progress
          if (state != stateNone)

            {
            Coord startCoord = seriesCoords.elementAt(oldCoordIndex2),
                  endCoord = seriesCoords.elementAt(oldCoordIndex);
            // Until the crossover, the band keeps the previous point's value and color.
            double bandValue = prevValue;
            double bandColor = prevColor;
            
            // The value switches from the previous point to the current one at this category. For
            // example, a start of 2 and an end of 3 give 2.5 with CENTER, 3 with RIGHT, and 2
            // otherwise.
            double crossoverCategory = startCoord.getCat()
              + staircaseOffset * (endCoord.getCat() - startCoord.getCat());
            
            // add all points to area (handling crossover if needed)
            boolean crossed = false;
            // The walk starts at the coordinate after the previous point's own coordinate.
            oldCoordIndex2++;
            while (true)

              {
              Coord nextCoord = seriesCoords.elementAt(oldCoordIndex2);
              double startCategory = startCoord.getCat(),
                     endCategory = nextCoord.getCat();
              
              // see if we are at crossover
              if (!crossed && endCategory >= crossoverCategory)

                {
                // set position of crossover point
                endCategory = crossoverCategory;
                
                // switch to values of current point
                bandValue = currValue;
                bandColor = currColor;
                crossed = true;

                // add split in chart coordinates
                chartCoords.addCoord(new Coord(
                    endCategory,
                    Math.max(prevValue, startCoord.getValHi()),
                    Math.min(prevValue, startCoord.getValLo())
                  ));
                  
	            chartCoords.addCoord(new Coord(
	                endCategory,
	                Math.max(bandValue, startCoord.getValHi()),
	                Math.min(bandValue, startCoord.getValLo())
	              ));
                }

              // copy band segment to field
              if (state == stateAbove)
                
                {
                  areaCoords.addCoord(new Coord(
                    startCategory, prevValue, startCoord.getValHi(),
                    prevColor,
                    true, true));
                    
                  areaCoords.addCoord(new Coord(
                    endCategory, prevValue, startCoord.getValHi(), prevColor,
                    false, false));
                    
                  // labelSource and seriesPositions get one entry per areaCoords entry, so every
                  // branch that adds two area coordinates also pushes two labels and two
                  // positions.
                  labelSource.pushBack(tagString);
                  labelSource.pushBack(tagString);
                  
                  seriesPositions.pushBack(positionIndex);
                  seriesPositions.pushBack(positionIndex);
                  
                }
              else if (state == stateBelow)
                
                {
                  areaCoords.addCoord(new Coord(
                    startCategory, startCoord.getValLo(), prevValue,
                    prevColor,
                    true, true));
                    
                  areaCoords.addCoord(new Coord(
                    endCategory, startCoord.getValLo(), prevValue, prevColor,
                    false, false));
                    
                  labelSource.pushBack(tagString);
                  labelSource.pushBack(tagString);

                  seriesPositions.pushBack(positionIndex);
                  seriesPositions.pushBack(positionIndex);                  
                }
                
              // above high point
              if (bandValue > nextCoord.getValHi())
              
                {
                // if just coming out start band
                if (state != stateAbove)

                  {
                  // first close any band
                  addBandCells(chartField, fieldPoints, areaCoords, valueBase,
                    useColors, colorArray, labelSource, chartSeries, seriesPositions);
                  labelSource = new ArrayString(new Dimensions(0));
                  seriesPositions = new ArrayInt(new Dimensions(0));
                  }

                // at the current point's own coordinate
                if (oldCoordIndex2 == oldCoordIndex)

                  {
                  positionIndex = j;
                  // At the point's own coordinate, the last recorded position moves to j when the
                  // new value reaches higher above the underlying series than the previous one
                  // did.
                  int numValues = seriesPositions.getNumValues();
                  if (numValues > 0 && bandValue > prevValue)
                    seriesPositions.setValue(numValues - 1, positionIndex);
                  }
      
                // band coordinates
          			areaCoords.addCoord(new Coord(
            			endCategory, bandValue, nextCoord.getValHi(), bandColor,
            			false, false
            			));
                    
          			areaCoords.addCoord(new Coord(
            			nextCoord.getCat(),
			            bandValue,
			            nextCoord.getValHi(),
			            bandColor,
            			nextCoord.original(), nextCoord.original()
            			));

                // line chart coordinates
          			chartCoords.addCoord(new Coord(
          			  nextCoord.getCat(),
	            		bandValue, nextCoord.getValLo(), nextCoord.original()
	            		));
                  
                // update label
                labelSource.pushBack(tagString);
                labelSource.pushBack(tagString);

                seriesPositions.pushBack(positionIndex);
                seriesPositions.pushBack(positionIndex);                  

                // set current state
                state = stateAbove;
                }
                
              // below low point
              else if (bandValue < nextCoord.getValLo())

                {
                // if just coming out start band
                if (state != stateBelow)

                  {
                  // first close any band
                  addBandCells(chartField, fieldPoints, areaCoords, valueBase,
                    useColors, colorArray, labelSource, chartSeries, seriesPositions);
                  labelSource = new ArrayString(new Dimensions(0));
                  seriesPositions = new ArrayInt(new Dimensions(0));
                  }

                // at the current point's own coordinate
                if (oldCoordIndex2 == oldCoordIndex)

                  {
                  positionIndex = j;
                  // This mirrors the above case: the position moves to j when the new value
                  // reaches lower.
                  int numValues = seriesPositions.getNumValues();
                  if (numValues > 0 && bandValue < prevValue)
                    seriesPositions.setValue(numValues - 1, positionIndex);
                  }
      
                // band coordinates
          			areaCoords.addCoord(new Coord(
            			endCategory, nextCoord.getValLo(), bandValue, bandColor,
            			false, false
	            		));
	            
          			areaCoords.addCoord(new Coord(
            			nextCoord.getCat(),
			            nextCoord.getValLo(),
			            bandValue,
			            bandColor,
            			nextCoord.original(),
			            nextCoord.original()
            			));
            			
                // line chart coordinates
          			chartCoords.addCoord(new Coord(
            			nextCoord.getCat(), nextCoord.getValHi(), bandValue,
	            		nextCoord.original()
            			));
            			
	              // update label
    	          labelSource.pushBack(tagString);
        	      labelSource.pushBack(tagString);

                if (oldCoordIndex2 == oldCoordIndex)
                  positionIndex = j;
                  
                seriesPositions.pushBack(positionIndex);
                seriesPositions.pushBack(positionIndex);                  

                // set current state
                state = stateBelow;
                }
                
              // inside point
              else
              
                {
                // if just coming in close band
                if (state != stateInside)

                  {
                  // first close any band
                  addBandCells(chartField, fieldPoints, areaCoords, valueBase,
                    useColors, colorArray, labelSource, chartSeries, seriesPositions);
                  labelSource = new ArrayString(new Dimensions(0));
                  seriesPositions = new ArrayInt(new Dimensions(0));
                  
                  }

        	    if (oldCoordIndex2 == oldCoordIndex)
                  positionIndex = j;
      
                // line chart coordinates
          			chartCoords.addCoord(new Coord(nextCoord));

                // set current state
                state = stateInside;
                }
                
              // update previous values
              prevValue = bandValue;
              prevColor = bandColor;
              startCoord = nextCoord;

              // break from loop if last coord
              if (oldCoordIndex2 == oldCoordIndex)
                break;
              oldCoordIndex2++;
              }
            }
                
          // no area in progress
          else
            {
            // if not just starting series then copy in old values
            if (oldCoordIndex2 != 0)
              {
              if (!connectNulls)
                {
                Coord startCoord = seriesCoords.elementAt(oldCoordIndex2++);
                Coord nextCoord = seriesCoords.elementAt(oldCoordIndex2);
                chartCoords.addCoord(new Coord(
                  startCoord.getCat(), nextCoord.getValHi(), nextCoord.getValLo()
                  ));
                // The copy stops before oldCoordIndex, because that coordinate is added below with
                // the current value.
                chartCoords.copyCoords(seriesCoords, oldCoordIndex2, oldCoordIndex - oldCoordIndex2);
                chartCoords.addCoord(new Coord(
                  seriesCoords.elementAt(oldCoordIndex).getCat(), nextCoord.getValHi(),
                  nextCoord.getValLo()
                  ));
                }
              else
                {
                chartCoords.copyCoords(seriesCoords, oldCoordIndex2, oldCoordIndex - oldCoordIndex2);
                }
              }

            // get current coordinate
            Coord currCoord = seriesCoords.elementAt(oldCoordIndex);

            // above high coordinate
            if (currValue > currCoord.getValHi())

              {
            
              chartCoords.addCoord(new Coord(
                currCoord.getCat(), currValue, currCoord.getValLo(),
                false, false, true
                ));
            
              state = stateAbove;
              }
                
              // below low coordinate
            else if (currValue < currCoord.getValLo())

              {
              chartCoords.addCoord(new Coord(
                currCoord.getCat(), currCoord.getValHi(), currValue,
                false, false, true
                ));
            
              state = stateBelow;
              }
                
            // inside coordinates
            else
            
              {
              chartCoords.addCoord(new Coord(currCoord));
              state = stateInside;
              }
            }

          // advance to next point
          j += 1;
      		continue;
          }

        // we are all done: indicate last point in chart path for this series
        if (oldCoordIndex - oldCoordIndex2 > 0)

          {
          Coord startCoord = seriesCoords.elementAt(oldCoordIndex2++);
          
          chartCoords.addCoord(new Coord(
            startCoord.getCat(), startCoord.getValHi(), startCoord.getValLo()
            ));
            
          }
        
        // copy rest of the series coordinates
        chartCoords.copyCoords(seriesCoords, oldCoordIndex2, oldCoordIndex - oldCoordIndex2 + 1);
        break;
          
        // end for each point loop
        }

	  // add in final part of band
      addBandCells(chartField, fieldPoints, areaCoords, valueBase,
        useColors, colorArray, labelSource, chartSeries, seriesPositions);
      
	  // set colormap
	  if (useColors)
	    chartField.addArrayAsNodeData(colorArray).setTag(DataTagEnum.COLOR);
	    
      // update series ivar to reference chart field
      ((LineAreaSeries) this.seriesList.elementAt(series)).setChartField(chartField);
      
      // add the points if the property is true
      if (showLabels2.getValue()) addSeriesPoints(series, valueBase,
        useColors, dataColors, parser, nodeData, context);
	  
	  addSeriesLabels(series, valueBase);
      
      // advance series
      seriesOffset += pointCount;
      
    // end for each series loop
    }

  // end buildSeriesGeometry()
  }
  


}
