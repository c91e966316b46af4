package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.util.Common;
import java.util.Vector;

public class LineAreaChart extends ComponentSceneNode implements
		IContextDispatched,IChartComponent
{
private static final String snm_fileCopyright =
"Copyright 1997-2000 Acme Visuals";
private static final String pvcslabel =
"OV241/40419";
private int m_nState = 0;
//-- Attributes --------------------------------------------------------------
private AttributeEnum m_attrChartType;
private AttributeEnum m_localSourceMode;
private AttributeBoolean m_cumulativeMode;
private AttributeObject m_Value;
private AttributeBoolean m_pickEnable;
private AttributeNumber m_cumulativeDivisor;
private AttributeNumber m_numberAttribute;
private AttributeDataMap m_dataMap;
//---------- XY use data source ---------------
private AxisMapSourceProxy m_proxyXYDataMapSource;

private SeriesAxisMapSource m_localSourceMap;
private boolean m_needsProcessed;
private Vector seriesList = new Vector<>();
IField m_inputField;
int m_nNumValues;
boolean m_bValueRangeValid;
double[] m_aAccumulatedResult;
double[] m_fAccumulatedMaxResult;
double[] m_fAccumulatedMinResult;
double[] m_aValueRange;
private double m_fCachedZMin;
private double m_fCachedZMax;
Class m_cachedValueClass;
double m_fBaseLinePosition;

private void computeValueRange()
{
	// the range is only recomputed after it has been invalidated
	if( m_bValueRangeValid )
	{
		return;
	}

	IAxisMap map = null;
	if( m_proxyXYDataMapSource.isConnected() )
    {
		map = m_proxyXYDataMapSource.getSource().getAxisMap();
	}

	double dValue = 0.0;
	if( m_Value.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER )
	{
		 // A non-numeric map turns the user value into a coordinate. If the mapping yields null,
		 // the value stays 0.
		 if( map != null && !isNumericMap( map ) )
		 {
			 IAxisMap.ArrayResult result = map.mapValuesToCoordinates(
					ArrayUtil.createArrayFromScalar( m_Value.getValue() ), null );
			 if( result.getNullMask() == null ||
				 !result.getNullMask().hasNullValues() )
			 {
				 dValue = ((ArrayFloat)result.getResultArray()).
						getValue(0);
			 }
		 }
		 else if( m_Value.getValue() instanceof Number )
			dValue = ((Number)m_Value.getValue()).doubleValue();
	}

	// 1. get the data arrays and the null masks for each series, 
	// 2. Compute the total stacked (if stacked) result to compute cached value ranges.
	// 3. updates the individual series value caches

	int nSeries = seriesList.size();// number of series to be computed
	// Series-major layout: series i, value j sits at i * m_nNumValues + j. With 3 series of 4
	// values, series 2 value 1 is at index 9.
	m_aAccumulatedResult = new double[nSeries * m_nNumValues];// space for each sum per x value
	m_fAccumulatedMaxResult = new double[m_nNumValues];
	m_fAccumulatedMinResult = new double[m_nNumValues];
    for( int i = 0; i < m_nNumValues; i++)
	{
		m_fAccumulatedMaxResult[ i ] = m_fAccumulatedMinResult[ i ] = 0.0;
	}
	int nRef = 0;
	for(int i = 0; i < nSeries; i++, nRef+=m_nNumValues) 
	{	
		int nData = getSeries2(i).getValueIndexAsInt();	
		FieldAdapter fa=new FieldAdapter(m_inputField);
		DataArrayAdapter da=new DataArrayAdapter();
		fa.getNodeData(nData,da);

		// Overwritten for every series, so the class of the last series is kept.
		m_cachedValueClass=da.getDataClass();

		ArrayDouble aData;
		NullMask nullMask;
		// With a non-numeric map, values are turned into coordinates before stacking, so the
		// accumulated results are coordinates.
		if( map != null && !isNumericMap( map ) )
		{
			IAxisMap.ArrayResult result = 
				map.mapValuesToCoordinates( da.getValues(),
					da.getNullMask());
			aData = new ArrayDouble( result.getResultArray() );
			nullMask = result.getNullMask();	

			getSeries2( i ).setMaskOwned( nullMask );
		}
		else
		{
			Array aValues=da.getValues();

			// Without a non-numeric map, value data must be numeric to be summed.
			if (!Common.isDataTypeNumeric(aValues.getDataType()))
			{
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
					12,
					"Unsupported data type for value data");
			}
			aData = new ArrayDouble(aValues);
			nullMask = da.getNullMask();

			getSeries2( i ).setMask( nullMask );
		}

		//
		// color array
		//
		if (getSeries2(i).isColorIndexSet())
		{
			int nIndex=getSeries2(i).getColorIndexAsInteger();			
			IDataArray value = m_inputField.getNodeDataCollection().
							getDataArray(nIndex);
			getSeries2(i).setColorArray(value.getValues());
		}

		//
		// glyph array
		//
		if (LineAreaSeries.callNeedsLabelUpdate(getSeries2(i)))
		{
			int nIndex=getSeries2(i).getGlyphIndex();
			IDataArray value = m_inputField.getNodeDataCollection().
							getDataArray(nIndex);
			getSeries2(i).setPrimaryArray(value.getValues(),value.getNullMask());
		}

		//
		// line width array
		//
		if (LineAreaSeries.callIsPickable(getSeries2(i)))
		{   
			int nIndex=getSeries2(i).getLineWidthIndex();
			IDataArray value = m_inputField.getNodeDataCollection().
							getDataArray(nIndex);
			getSeries2(i).setSecondaryArray(value.getValues(),value.getNullMask());
		}

		//
		// line pattern array
		//
		if (LineAreaSeries.callHasSeriesData(getSeries2(i)))
		{
			int nIndex=getSeries2(i).getLinePatternArrayIndex();
			IDataArray value = m_inputField.getNodeDataCollection().
							getDataArray(nIndex);
			getSeries2(i).setTertiaryArray(value.getValues(),value.getNullMask());			
		}
					
		if( ( m_attrChartType.getValue() != 
				ChartTypeEnum.GRID ) &&
			( m_attrChartType.getValue() !=
				ChartTypeEnum.OVERLAP ) )
		{
			// stacked: positive and negative values are summed separately
			for(int j = 0; j < m_nNumValues; j++)
			{
				if( nullMask != null && nullMask.getNull( j ) )
					continue;

				double value = aData.getValue( j );
				if( value >= 0.0 )
				{
			 		m_fAccumulatedMaxResult[j]+=value;
					m_aAccumulatedResult[ nRef + j ] = 
						m_fAccumulatedMaxResult[ j ];
				}
				else
				{
			 		m_fAccumulatedMinResult[j]+=value;
					m_aAccumulatedResult[ nRef + j ] = 
						m_fAccumulatedMinResult[ j ];
				}
			}
		}
		else 
		{
			for(int j = 0; j < m_nNumValues; j++)
			{
				if( nullMask != null && nullMask.getNull( j ) )
					continue;

				double value = aData.getValue( j );
				// Max and min start at 0, so each column's extremes always include 0.
				m_aAccumulatedResult[ nRef + j ] = value;

				if( value > m_fAccumulatedMaxResult[j] )
					m_fAccumulatedMaxResult[j] = value;
				else if( value < m_fAccumulatedMinResult[j] )
					m_fAccumulatedMinResult[j] = value;
			}
		}
	} // end for
	
	if( m_attrChartType.getValue() == ChartTypeEnum.PERCENT )
	{
		double fFactor[] = new double[ m_nNumValues ];
	    for( int i = 0; i < m_nNumValues; i++)
		{
			// In stacked charts max is never below 0 and min never above it, so equality means an
			// all-zero column. A factor of 0 avoids dividing by zero and zeroes its entries.
			if( m_fAccumulatedMaxResult[ i ] == 
				m_fAccumulatedMinResult[ i ] )
			{
				m_fAccumulatedMaxResult[ i ] = m_fAccumulatedMinResult[ i ] = 0.0;
				fFactor[ i ] = 0.0;
				continue;
			}
			// Scales the column's full span to 100. For max 30 and min -10 the factor is 2.5,
			// giving 75 and -25.
			fFactor[ i ] = 100.0/( m_fAccumulatedMaxResult[ i ] - m_fAccumulatedMinResult[ i ] );
			m_fAccumulatedMaxResult[ i ] *= fFactor[ i ];
			m_fAccumulatedMinResult[ i ] *= fFactor[ i ];
		}
		nRef = 0;
		for(int i = 0; i < nSeries; i++, nRef+=m_nNumValues) 
		{
			// Masked entries are skipped; they were never written and stay 0.
			if( getSeries2( i ).hasMask() )
		 	{
				NullMask mask = getSeries2( i ).getMask();
				for(int j = 0; j < m_nNumValues; j++)
				{
					if( mask.getNull( j ) )
						continue;
					m_aAccumulatedResult[ nRef + j ] *= fFactor[ j ];
				}
			}
			else
			{
				for(int j = 0; j < m_nNumValues; j++)
				{
					m_aAccumulatedResult[ nRef + j ] *= fFactor[ j ];
				}
			}
		}
	}

	double fMinResult, fMaxResult;
	// A user-set value seeds the range, so it always lies inside it.
	if( m_Value.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER )
	{
		fMinResult = dValue;
		fMaxResult = dValue;
	}
	else
	{
		fMinResult = 1E20;
		fMaxResult = -1e-20;
	}
	nRef = 0;
	for(int i = 0; i < nSeries; i++, nRef+=m_nNumValues) 
	{
		NullMask mask = getSeries2( i ).getMask();
        for(int j = 0; j < m_nNumValues; j++)
    	{
			if( mask == null ||
				!mask.getNull( j ) )
			{
				double val = m_aAccumulatedResult[ nRef + j ];
	        	if( val < fMinResult )
					fMinResult = val;
				if( val > fMaxResult )
					fMaxResult = val;
			}
		}
	}

	if( m_attrChartType.getValue() == 
			ChartTypeEnum.PERCENT )
	{
		// Percent charts always report a fixed 0..100 range of doubles, whatever the input class
		// was.
		m_cachedValueClass = double.class;
		m_aValueRange = new double[2];
		m_aValueRange[0] = 0.0;
		m_aValueRange[1] = 100.0;
	}
	else
	{
		m_aValueRange = new double[2];
		m_aValueRange[0] = fMinResult;
		m_aValueRange[1] = fMaxResult;
		m_aValueRange = Common.niceLimits( m_aValueRange );
	}
	
	if( map != null )
	{
		// A numeric map holds the baseline in value space. It is clamped to the value extents, or
		// defaults to the lower extent, and is then mapped to a coordinate.
		if( isNumericMap( map ) )
		{
			ArrayDouble valueArray = new ArrayDouble( 
					m_proxyXYDataMapSource.getSource().getAxisMap().getValueExtents() );
			if( m_Value.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER )
			{
				if( dValue < valueArray.getValue( 0 ) )
					dValue = valueArray.getValue( 0 );
				if( dValue > valueArray.getValue( 1 ) )
					dValue = valueArray.getValue( 1 );
			}
			else
 				dValue = valueArray.getValue( 0 );

			ArrayDouble oneMap = new ArrayDouble(
					new Dimensions(1) );
			oneMap.setValue( 0, dValue );	
			m_fBaseLinePosition = ( (ArrayFloat)m_proxyXYDataMapSource.getSource().getAxisMap().mapValuesToCoordinates( 
				oneMap, null ).getResultArray() ).getValue( 0 );
		}
		else
		{
			// Here dValue is already a coordinate, so it is clamped to the coordinate extents
			// instead.
			ArrayDouble valueArray = new ArrayDouble(
				m_proxyXYDataMapSource.getSource().getAxisMap().getCoordinateExtents() );
			if( m_Value.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER )
			{
				if( dValue < valueArray.getValue( 0 ) )
					dValue = valueArray.getValue( 0 );
				if( dValue > valueArray.getValue( 1 ) )
					dValue = valueArray.getValue( 1 );
			}
			else
 				dValue = valueArray.getValue( 0 );

			m_fBaseLinePosition = dValue;
		}
	}
	else
	{
 		// Without a map, a user value is used only if it lies above the smallest result. Otherwise
 		// the lower nice limit is the baseline.
 		if( m_Value.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER )
		{
			if( dValue > fMinResult )
				m_fBaseLinePosition = dValue;
			else
				m_fBaseLinePosition = m_aValueRange[0];
 		}
		else
			m_fBaseLinePosition = m_aValueRange[0];
	}

   // get the cached value range limits from the coordinate
   // limits of the map if defined.
   if( map != null )
   {
        // With a map, the cached limits come from its coordinate extents and not from the data
        // range.
        ArrayFloat mapExtents = map.getCoordinateExtents();
	   m_fCachedZMin = 	mapExtents.getValue( 0 );
	   m_fCachedZMax = 	mapExtents.getValue( 1 );
    }
    else
    {
	    m_fCachedZMin = m_aValueRange[0];
	    m_fCachedZMax = m_aValueRange[1];
    }

	// with a numeric map, look for the values that cannot be converted to coordinates.
	if( map != null && isNumericMap( map ) )
	{	
		// Reused for every series; each pass overwrites all m_nNumValues entries.
		double aValues[] = new double[ m_nNumValues ];
		nRef = 0;
		for(int i = 0; i < nSeries; i++, nRef+=m_nNumValues) 
		{
			NullMask mask = getSeries2( i ).getMask();
			for(int j = 0; j < m_nNumValues; j++)
	    	{
				aValues[ j ] = 
					m_aAccumulatedResult[ nRef + j ];
			}
			// With a numeric map, the accumulated results are replaced in place by their
			// coordinates.
			float[] afValues = ( (ArrayFloat)m_proxyXYDataMapSource.getSource().getAxisMap().mapValuesToCoordinates( 
					new ArrayDouble( aValues ), null ).getResultArray() ).getNativeArrayFloat();
	        for(int j = 0; j < m_nNumValues; j++)
	    	{
				if( mask == null ||
					!mask.getNull( j ) )
				{
					// A value the map cannot place comes back as negative infinity. It is masked
					// out instead of stored.
					if( afValues[j] == Float.NEGATIVE_INFINITY  )						
					{
						// values that cannot be mapped are masked out
						if( mask == null )
						{
							// A series with no mask gets a new one sized to the value count. An
							// existing mask is fetched writable before it is changed.
							mask = new NullMask( new Dimensions( m_nNumValues ));
							getSeries2( i ).setMaskOwned( mask );
						}
						else
							mask = getSeries2( i ).getWritableMask();
						mask.setNull( j, true );
					}
					else
						m_aAccumulatedResult[ nRef + j ] = afValues[j];
				}
	        }
		}
	}

	// Both flags are cleared only after every cache is filled. An exception part-way leaves the
	// range marked invalid.
	m_bValueRangeValid = true;
	m_needsProcessed = false;
}

}
