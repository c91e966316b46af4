package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;

/** 
 * The ParallelCoordinatesChart component is a chart that uses radar-like axis to
 * represent the values of N-dimensional data points.
 */

public class ParallelCoordinatesChart extends RadarChartImpl
{
	/** Copyright info */
	private static final String copyright = "Copyright 1997-2000 Example Corp";

	// error codes
    public static final int E_INVALID_AXIS_INDEX = 1;
    public static final int E_INVALID_SERIES_INDEX = 2;
    public static final int E_INVALID_INPUT_FIELD = 3;
    public static final int E_INVALID_NUM_AXES = 4;

	public ParallelCoordinatesChart()
	{
		// The no-argument form uses the class name as the default component name.
		this( "ParallelCoordinatesChart" );
	}
	
    /**
     * The constructor for the ParallelCoordinatesChart class.
     * @param name A string which specifies a name for the ParallelCoordinatesChart.
     */
    public ParallelCoordinatesChart( String name )
    {
        super( name, false );
    }
    
    
    /**
     * Resets a property to its initial state.
     * @param propertyEnum ParallelCoordinatesChartPropertyEnum choosing the property to be reset.
     */
    public synchronized void resetProperty(ParallelCoordinatesChartPropertyEnum propertyEnum)
    {
        // validate property enum parameter
        if ( propertyEnum instanceof ParallelCoordinatesChartPropertyEnum)
        {
            // This allows ALL to match all the other properties
            int startProperty = (propertyEnum == ParallelCoordinatesChartPropertyEnum.ALL) ? ParallelCoordinatesChartPropertyEnum.INPUT_FIELD.getValue() : propertyEnum.getValue();
            // ALL expands to the whole range from INPUT_FIELD (2) to AUTO_LAYOUT (16). Any other
            // constant resets only itself.
            int endProperty = (propertyEnum == ParallelCoordinatesChartPropertyEnum.ALL) ? ParallelCoordinatesChartPropertyEnum.AUTO_LAYOUT.getValue() : propertyEnum.getValue();
            // Array slot = enum value - INPUT_FIELD value. For example, SHOW_LINES is 5, and 5 - 2
            // = 3 selects _generateLines. The array order must match the enum numbering.
            int inputField = ParallelCoordinatesChartPropertyEnum.INPUT_FIELD.getValue();
            boolean updateNeeded = false;
            
            // array of all the possible attributes to reset
            IAttribute[] localAttributes = { null,  _generateAllAxes, _generateAllSeries,
                                             _generateLines, _generatePoints,
                                             _generateBackground, _generateTickLines, 
                                             _generateTickMarks, 
                                             _generateAxisLabels, _generateAxisTitles,
                                             _numTickMarks, _tickMarkLength,
                                             _axleRadius, _normalizeAllAxes,
                                             _autoLayout
                                           };
                                           
        
            // reset every property between startProperty and endProperty
            for ( int j = startProperty; j <= endProperty ; j++)
            {
                // Slot 0 is null because the input field is not an IAttribute. It is handled by
                // the else branch instead.
                if (localAttributes[j-inputField] != null)
                {
                    // keep track if this property was set by the user to determine if we need to send an update
                    updateNeeded = updateNeeded || (localAttributes[j-inputField].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
                    // Only values set by the user cause an update. Resetting a value that is
                    // already at its default stays silent.
                    localAttributes[j-inputField].resetValue();
                }
                else if (j == ParallelCoordinatesChartPropertyEnum.INPUT_FIELD.getValue())
                {
					// Disconnecting the input field always counts as a change, whatever its
					// previous state.
					_inputField.setSource(null);
                    updateNeeded = true;
                }
            }

            // A single update is sent after the whole range is reset, not one per property.
            if (updateNeeded)
                sendUpdateNeeded();
        }
        else
        {
            // The parameter type already guarantees the class, so only a null argument reaches
            // this branch.
            throw new java.lang.IllegalArgumentException("Invalid reset property enumerator specified as argument");
        }
    }

}
