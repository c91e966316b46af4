package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.layout.LogBaseEnum;

import java.math.BigDecimal;

/**
 * Default logarithmic axis map.  Maps values along logarithmic axis to coordinates by
 * a simple scaling operation.
 */

public class LogAxisMapImpl implements ILogAxisMapInfo
{

	/*=============================================================================*/
	/*  PUBLIC CONSTRUCTORS/FINALIZER                                              */
	/*=============================================================================*/

	/**
	 * Constructor.
	 * <p>
	 * @param base     The base for log transformation
	 * @param values   The data type and the minimum and maximum values to be mapped
	 *                    to the coordinate extents.
	 * @param currencyFormat The currency format
	 */
    public LogAxisMapImpl( LogBaseEnum base, Array values, ICurrencyFormat currencyFormat )
	{
        // The base is stored and returned by getBase only; both mapping methods below always use
        // base 10.
        this.base = base;
		// Set coordinate extents to default values.
		_coordinateExtents = new ArrayFloat( new Dimensions( 2 ) );
		// Default coordinate extents are 0 to 1, so the value extents map onto a unit range.
		_coordinateExtents.setValue( 0, 0.0f );
		_coordinateExtents.setValue( 1, 1.0f );

		// Set value extents.
		if (values.getDataClass() == bigDecimalClass)
			_valueExtents = new ArrayBigDecimal( values );
		else if (Common.isDataTypeNumeric( values.getDataClass() ))
			_valueExtents = new ArrayDouble( values );

		// Set currency format.
		_currencyFormat = currencyFormat;	
	}


	/**
	 * Constructor.
	 * <p>
	 * @param base     The base for log transformation
	 * @param values   The data type and the minimum and maximum values to be mapped
	 *                    to the coordinate extents.
	 * @param coordinateExtents  The minimum and maximum coordinates for the extents.
	 * @param currencyFormat The currency format
	 */
    public LogAxisMapImpl( LogBaseEnum base, Array values,Array coordinateExtents, ICurrencyFormat currencyFormat  )
	{
        this.base = base;
		
		// Only elements 0 and 1 of the given coordinate extents are read.
		_coordinateExtents = new ArrayFloat( coordinateExtents );


		// Check that coordinate extents are properly specified
		float a = _coordinateExtents.getValue( 0 );
		float b = _coordinateExtents.getValue( 1 );
		// Equal extents pass this check, and the forward map then sends every in-range value to
		// that one coordinate. setCoordinateExtents rejects equal extents.
		if ( a > b ) throw new IllegalArgumentException( "Invalid coordinate extents" );	

		// Set value extents.
		if (values.getDataClass() == bigDecimalClass)
			_valueExtents = new ArrayBigDecimal( values );
		else if (Common.isDataTypeNumeric( values.getDataClass() ))
			_valueExtents = new ArrayDouble( values );

		// Set currency format.
		_currencyFormat = currencyFormat;	
	}


	/*=============================================================================*/
	/*  PUBLIC NON-STATIC METHODS                                                  */
	/*=============================================================================*/

	/**
	 * Get label string.
	 * @return Label
	 */
	public String getLabel() 
	{
		return _label;
	}

	/**
	 * Get unit string.
	 * @return Unit
	 */
	public String getUnit() 
	{
		return _unit;
	}

	/**
	 * Get the data class for this axis.
	 * @return Data class
	 */
	public Class getDataClass() 
	{
		// Reflects the stored extents array, which the constructors convert to ArrayBigDecimal or
		// ArrayDouble, so it may differ from the class of the values first passed in.
		return _valueExtents.getDataClass();
	}

	/**
	 * Get the value extents.
	 * @return The minimum and maximum data values that are mapped to the coordinate
	 * extents.
	 */
	public Array getValueExtents( ) 
	{
		return _valueExtents;
	}

	/**
	 * Get the coordinate extents.
	 * @return The minimum and maximum coordinates for the extents.
	 */
	public ArrayFloat getCoordinateExtents( ) 
	{
		// Returns the stored array itself, so changes made by the caller alter this map.
		return _coordinateExtents;
	}


	/** 
	 * Map values along a logarithmic axis to coordinates.
	 * @param values Array of values to map; values outside the
	 * range specified by the <code>getValueExtents</code> method are masked.
	 * @param pNullMask  Null mask; if <code> null</code>,
	 * then no elements are masked.
	 * @return Resulting ArrayFloat, and null mask (if any values are masked).
	 * @exception IllegalStateException Invalid data type
	 */
	public IAxisMap.ArrayResult mapValuesToCoordinates( Array values, NullMask pNullMask ) 
	{  		

		// Create output array.
		Dimensions inputDims = values.getDimensions();
		// Output has the input's dimensions; masked elements are not written.
		ArrayFloat outputArray = new ArrayFloat( inputDims );

		// Create null mask for output (to be grown)
		NullMask outputNullMask = new NullMask( inputDims );

		// The constructors and setValueExtents store either an ArrayBigDecimal or an ArrayDouble;
		// the casts below depend on that.
		if (getDataClass() == bigDecimalClass)
		{
			// Create matrix transformation (see below).
			ArrayBigDecimal valueExtents = (ArrayBigDecimal) _valueExtents;
			// Input values are converted to the extents' type so the range tests and logs use one
			// representation.
			ArrayBigDecimal vals = new ArrayBigDecimal( values );

			// Loop through values and map them.
			int numValues = vals.getNumValues();


			// Forward map is coord = m*log10(v) + b. Example: extents 1..1000 onto 0..1 give m =
			// 1/3 and b = 0, so 10 maps to about 0.333 and 100 to about 0.667.
			double m,b;

			// Get log scaling M: m = (y2-y1)/(log(x2)-log(x1))
			if (valueExtents.getValue( 1 ).equals( valueExtents.getValue( 0 ) ) )  
				m = 0;
			else
				m = ( _coordinateExtents.getValue( 1 ) -
				_coordinateExtents.getValue( 0 ) )/( 
					Common.log10(valueExtents.getValue( 1 ).doubleValue() )- 					
					Common.log10(valueExtents.getValue( 0 ).doubleValue() ) );

			// Find Y intercept:
			b = _coordinateExtents.getValue( 0 ) - Common.log10(valueExtents.getValue( 0 ).doubleValue()) *  m;

			// order bounds
			BigDecimal min = valueExtents.getValue( 0 );
			// Bounds are ordered only for the range test. m and b still use the extents as given,
			// so descending extents reverse the axis. Example: 1000..1 onto 0..1 gives m = -1/3
			// and b = 1, so 1000 maps to 0.
			BigDecimal max = valueExtents.getValue( 1 );
			if (min.compareTo( max ) > 0)
			{
				BigDecimal tmp = min;
				min = max;
				max = tmp;
			}

			// The input mask is consulted only when it marks at least one element; otherwise the
			// loop below runs without it.
			if ( pNullMask != null && pNullMask.hasNullValues() )
			{   // Map values.
				for ( int i = 0 ; i < numValues ; i++ )
				{      
					BigDecimal v = vals.getValue( i );
					if ( ( pNullMask.getNull( i ) ) ||
						( v.compareTo( min ) < 0 ) || (v.compareTo( max ) > 0 ) )
					{
						// Null inputs and values outside the extents become null in the output
						// instead of being clamped.
						outputNullMask.setNull( i, true );
						continue;
					}
					//transform this point
					double mapped = m * Common.log10( v.doubleValue() ) + b;
					// Map.
					outputArray.setValue( i, (float) mapped );
				}

			}
			else
			{   // Map values.
				for ( int i = 0 ; i < numValues ; i++ )
				{
					BigDecimal v = vals.getValue( i );
					if ( ( (v.compareTo( min ) < 0 ) || (v.compareTo( max ) > 0 ) ) )
					{
						outputNullMask.setNull( i, true );
						continue;
					}
					//transform this point
					double mapped = m * Common.log10( v.doubleValue() ) + b;
					// Map.
					outputArray.setValue( i, (float) mapped );
				}
			}
	
		}
		else //numeric 
		{
			// Reached for any extents that are not BigDecimal; non-numeric types are rejected
			// here.
			if ( !Common.isDataTypeNumeric( getDataClass() ) )
			{
				throw new java.lang.IllegalStateException(  "Invalid data type" );
			}

			// Create matrix transformation (see below).
			ArrayDouble valueExtents = (ArrayDouble) _valueExtents;
			ArrayDouble vals = new ArrayDouble( values );

			// Loop through values and map them.
			int numValues = vals.getNumValues();

			// Same formula as the BigDecimal branch, computed on doubles.
			double m,b;
        	
			// Get log scaling M: m = (y2-y1)/(log(x2)-log(x1))
			if (  valueExtents.getValue( 1 ) ==  valueExtents.getValue( 0 ) )  
				m = 0;
			else
				m = ( _coordinateExtents.getValue( 1 ) -
				_coordinateExtents.getValue( 0 ) )/( 
					Common.log10( valueExtents.getValue( 1 ) )- 					
					Common.log10( valueExtents.getValue( 0 ) ) );

			// Find Y intercept:
			b = _coordinateExtents.getValue( 0 ) - Common.log10( valueExtents.getValue( 0 )) *  m;

			// order bounds
			double min = valueExtents.getValue( 0 );
			// As above, ordering affects only the masking test, not the direction of the map.
			double max = valueExtents.getValue( 1 );
			if ( min > max )
			{
				double tmp = min;
				min = max;
				max = tmp;
			}

			if ( pNullMask != null && pNullMask.hasNullValues() )
			{   // Map values.
				for ( int i = 0 ; i < numValues ; i++ )
				{      
					double v = vals.getValue( i );
					if ( ( pNullMask.getNull( i ) ) ||
						( v < min ) || (v > max ) )
					{
						outputNullMask.setNull( i, true );
						continue;
					}
					//transform this point
					v =    m * Common.log10( v ) + b;
					// Map.
					outputArray.setValue( i, (float) v );
				}

			}
			else
			{   // Map values.
				for ( int i = 0 ; i < numValues ; i++ )
				{
					double v = vals.getValue( i );
					if ( ( (v < min ) || (v > max ) ) )
					{
						outputNullMask.setNull( i, true );
						continue;
					}
					//transform this point
					v =    m * Common.log10( v ) + b;
					// Map.
					outputArray.setValue( i, (float) v );
				}
			}
		} // end else not BigDecimal

		// Callers get a null mask only when at least one element was masked.
		if ( !outputNullMask.hasNullValues() ) outputNullMask = null;
		return new IAxisMap.ArrayResult( outputArray, outputNullMask );
	}


	/** 
	 * Map coordinates to values along the axis.
	 * The values are in the range specified by the <code> getValueExtents</code> method.
	 * @param pCoordinates <code>ArrayFloat</code> containing the coordinates
	 * @param pNullMask	specifies which elements of coordinates are null
	 * @return Resulting array of values, and null mask.
	 * @exception IllegalStateException Invalid state
	 */
	public IAxisMap.ArrayResult mapCoordinatesToValues( ArrayFloat pCoordinates, NullMask pNullMask )
	{

		// Create output array.
		Array outputArray = null;

		// Create null mask for output (to be grown)
        NullMask outputNullMask = null;		
		// Inverse of the forward map: value = 10^(m*coord + b). Example: extents 1..1000 over 0..1
		// give m = 3 and b = 0, so coordinate 0.5 maps back to about 31.62. With equal coordinate
		// extents m is 0 and the single in-range coordinate maps back to extent 0.
		double m, b;
		
		if (getDataClass() == bigDecimalClass)
		{
			// Output has the coordinate array's dimensions and is filled in place below.
			ArrayBigDecimal vals = new ArrayBigDecimal(  new Dimensions( pCoordinates.getDimensions() ));

			// Create matrix transformation (see below).
			ArrayBigDecimal valueExtents = (ArrayBigDecimal)  _valueExtents;

			// Loop through coords and map them.
			int numValues = vals.getNumValues();
        
			outputArray = vals;
			// Get log scaling M: m = (log(x2)-log(x1))/(y2-y1)
			if ( _coordinateExtents.getValue( 1 ) == _coordinateExtents.getValue( 0 ) )  
				m = 0;
			else
				m = ( Common.log10(valueExtents.getValue( 1 ).doubleValue()) -
				 Common.log10(valueExtents.getValue( 0 ).doubleValue()) )/( 
					_coordinateExtents.getValue( 1 ) -					
					_coordinateExtents.getValue( 0 ) );

			// Find Y intercept:
			b = Common.log10(valueExtents.getValue( 0 ).doubleValue()) - m * _coordinateExtents.getValue( 0 ) ;

			// The range test takes extent 0 as the lower bound. Every constructor and setter keeps
			// coordinate extent 0 at or below extent 1.
			if ( pNullMask != null && pNullMask.hasNullValues() )
			{   // Map values.
				// Each result goes through new BigDecimal(double), which keeps the exact binary
				// value of the computed double.
				for ( int i = 0 ; i < numValues ; i++ )
				{      
					float a = pCoordinates.getValue( i );
				
					if ( ( pNullMask.getNull( i ) ) ||
						( a < _coordinateExtents.getValue( 0 ) ) || (a > _coordinateExtents.getValue( 1  ) ) )
					{
						// Create output null mask (if necessary).
						if ( outputNullMask == null )
							outputNullMask = new NullMask( new Dimensions( vals.getDimensions() ));
						// The output mask is created on the first masked element, so it stays null
						// when nothing is masked.
						outputNullMask.setNull( i, true );
						continue;
					}

					// Inverse map.
					vals.setValue( i, new BigDecimal(Math.pow( 10.0, m * (double) a  + b) ));
				}

			}
			else
			{   // Map values.
				for ( int i = 0 ; i < numValues ; i++ )
				{
					float a = pCoordinates.getValue( i );
				
					if ( ( a < _coordinateExtents.getValue( 0 ) ) || (a > _coordinateExtents.getValue( 1 ) ) )
					{
						// Create output null mask (if necessary).
						if ( outputNullMask == null )
							outputNullMask = new NullMask( new Dimensions( vals.getDimensions() ));
						outputNullMask.setNull( i, true );
						continue;
					}

					// Inverse map.
					vals.setValue( i, new BigDecimal(Math.pow( 10.0, m * (double) a  + b) ) );
				}
			}
	
		}
		else
		// numeric 
		{
			if ( !Common.isDataTypeNumeric( getDataClass() ) )
			{
				throw new java.lang.IllegalStateException(  "Invalid data type" );
			}

			// Create matrix transformation (see below).
			ArrayDouble valueExtents = (ArrayDouble) _valueExtents;

			// Same inverse formula on doubles; the output dimensions follow the coordinates.
			ArrayDouble vals = new ArrayDouble( new Dimensions( pCoordinates.getDimensions() ));

			// Loop through coords and map them.
			int numValues = vals.getNumValues();

			outputArray = vals;
			
			// Get log scaling M: m = (log(x2)-log(x1))/(y2-y1)
			if ( _coordinateExtents.getValue( 1 ) == _coordinateExtents.getValue( 0 ) )  
				m = 0;
			else
				m = ( Common.log10(valueExtents.getValue( 1 ) ) -
				Common.log10(valueExtents.getValue( 0 ) ) )/( 
					_coordinateExtents.getValue( 1 ) -					
					_coordinateExtents.getValue( 0 ) );

			// Find Y intercept:
			b = Common.log10(valueExtents.getValue( 0 )) - m * _coordinateExtents.getValue( 0 ) ;

			if ( pNullMask != null && pNullMask.hasNullValues() )
			{   // Map values.
				for ( int i = 0 ; i < numValues ; i++ )
				{      
					float a = pCoordinates.getValue( i );
				
					if ( ( pNullMask.getNull( i ) ) ||
						( a < _coordinateExtents.getValue( 0 ) ) || (a > _coordinateExtents.getValue( 1) ) )
					{
						// Create output null mask (if necessary).
						if ( outputNullMask == null )
							outputNullMask = new NullMask( new Dimensions( vals.getDimensions() ));
						outputNullMask.setNull( i, true );
						continue;
					}

					// Inverse map.
					vals.setValue( i, (Math.pow( 10.0, m * (double) a + b) ));
				}

			}
			else
			{   // Map values.
				for ( int i = 0 ; i < numValues ; i++ )
				{
					float a = pCoordinates.getValue( i );
				
					if ( ( a < _coordinateExtents.getValue( 0 ) ) || (a > _coordinateExtents.getValue( 1 ) ) )
					{
						// Create output null mask (if necessary).
						if ( outputNullMask == null )
							outputNullMask = new NullMask( new Dimensions( vals.getDimensions() ));
						outputNullMask.setNull( i, true );
						continue;
					}

					// Inverse map.
					vals.setValue( i, (Math.pow( 10.0, m * (double) a + b) ));
				}
			}
		} // end else not BigDecimal

		return new IAxisMap.ArrayResult( outputArray, outputNullMask );

	}

	/**
	 * Returns the base for converting coordinate values to axis values
	 * @return LogBaseEnum
	 */
    public LogBaseEnum getBase() { return base; }

	/**
	 * Returns the currency format interface for this logarithmic axis object
	 * @return ICurrencyFormat  
	 */
	public ICurrencyFormat getCurrencyFormat()
	{
		return _currencyFormat;
	}

	/**
	 * Set label string.
	 * @param label Label
	 */
	public void setLabel (String label)
	{
	    _label = label;
	}

	/**
	 * Set unit string.
	 * @param unit Unit
	 */
	public void setUnit (String unit)
	{
		_unit = unit;
	}


	/**
	 * Sets the base for converting coordinate values to axis values
	 * @param base LogBaseEnum
	 */
    public void setBase( LogBaseEnum base ) { this.base = base; }

	/**
	 * Sets the ranges of values along this logarithmic axis from the
	 * Array object supplied. Valid value types: BigDecimal and numeric types.
	 * @param valueExtents The range of values along this logarithmic axis
	 * @exception IllegalArgumentException Invalid data type
	 */	
	public void setValueExtents( Array valueExtents )
	{
		if (valueExtents.getDataClass() == bigDecimalClass)
			_valueExtents = new ArrayBigDecimal( valueExtents );
		else if (Common.isDataTypeNumeric( valueExtents.getDataClass() ))
			_valueExtents = new ArrayDouble( valueExtents );
		else throw new IllegalArgumentException( "Invalid data type" );
	}

	/**
	 * Sets the coordinate extents to map values along logarithmic axis to from
	 * an ArrayFloat.
	 * @param coordExtents The range of coordinates of this logarithmic axis
	 * @exception IllegalArgumentException Invalid coordinates extents
	 */
	public void setCoordinateExtents( ArrayFloat coordExtents )
	{
		// Check that coordinate extents are properly specified
		float a = coordExtents.getValue( 0 );
		float b = coordExtents.getValue( 1 );
		// Unlike the four-argument constructor, equal extents are rejected here.
		if ( a >= b ) throw new IllegalArgumentException( "Invalid coordinate extents" );	
		// Keeps the caller's array by reference, so later edits to it change the mapping.
		_coordinateExtents = coordExtents;
	}	

	
	/*=============================================================================*/
	/*  PRIVATE NON-STATIC METHODS/VARIABLES                                          */
	/*=============================================================================*/

	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	/** The value extents. */
	protected Array _valueExtents;
	/** The coordinate extents. */
	protected ArrayFloat _coordinateExtents;
	/** Label. */
	protected String _label;
	/** Unit. */
	protected String _unit;
	/** currency format. */
	protected ICurrencyFormat _currencyFormat;
	/** The base to convert values to coordinates */
	LogBaseEnum base;

	/**
	 * Compared by identity against getDataClass() results to choose the BigDecimal code paths.
	 */
	static Class bigDecimalClass =   loadClass( "java.math.BigDecimal" );

	static Class loadClass(String className)
	{
		// Turns the checked exception into an error so the class can be loaded from a static
		// initializer.
		try	{return Class.forName(className);} 
		catch ( ClassNotFoundException exception)
		{throw new NoClassDefFoundError(exception.getMessage());}
	}
}
