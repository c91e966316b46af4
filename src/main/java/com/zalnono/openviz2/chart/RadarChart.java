package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;

public class RadarChart extends RadarChartImpl {

    private static final String copyright = "Copyright 1997-2000 Example Vendor";

	public static final int E_INVALID_AXIS_INDEX	= 1;
	public static final int E_INVALID_SERIES_INDEX	= 2;
	public static final int E_INVALID_INPUT_FIELD	= 3;
	public static final int E_INVALID_NUM_AXES		= 4;

	/**
	 *  Creates a new RadarChart with the default label "RadarChart"
	 */
	public RadarChart() {
		this("RadarChart");
	}
	/**
	 *  Creates a new RadarChart with the specified label
	 *      @param label
	 */
	public RadarChart(String label) {
		super(label, true);
	}
	
	/**
	 *  Resets one or all of the RadarChart properties to its (their) default
	 *  value(s)
	 *      @param property
	 */
	public synchronized void resetProperty(RadarChartPropertyEnum property) {
		// Ensure valid enumerator
		if (!(property instanceof RadarChartPropertyEnum)) {
			// A null property also ends here, since instanceof is false for null.
			throw new IllegalArgumentException(
					"Invalid reset property enumerator specified as argument");
		}
		// Set range over which reset operation(s) performed
		int first = (property == RadarChartPropertyEnum.ALL) ? RadarChartPropertyEnum.INPUT_FIELD
				.getValue()
				: property.getValue();
		int last = (property == RadarChartPropertyEnum.ALL) ? RadarChartPropertyEnum.AUTO_LAYOUT
				.getValue()
				: property.getValue();
		// Values from INPUT_FIELD to AUTO_LAYOUT must stay consecutive and in the same order as
		// _attArray below. For example, SHOW_POINTS (6) minus INPUT_FIELD (2) gives slot 4, which
		// is _generatePoints.
		int offset = RadarChartPropertyEnum.INPUT_FIELD.getValue();
		boolean bUpdate = false;
		// List of attributes in same order as enumerator values
		IAttribute[] _attArray = new IAttribute[] {
			null,
			_generateAllAxes,
			_generateAllSeries,
			_generateLines,
			_generatePoints,
			_generateBackground,
			_generateTickLines,
			_generateTickMarks,
			_generateAxisLabels,
			_generateAxisTitles,
			_numTickMarks,
			_tickMarkLength,
			_startAngle,
			_axleRadius,
			_normalizeAllAxes,
			_autoLayout
		};
		// Traverse range performing reset operation for each property
		// On each reset determine whether an update should be sent
		for (int index=first; index<=last; ++index) {
			// First check attribute for non-null value (except inputField)
			if (_attArray[index - offset] != null) {
				// An update is needed only if some reset attribute had a user-set value. Once
				// bUpdate is true, later attributes are still reset but no longer queried.
				bUpdate = bUpdate || (_attArray[index - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
				_attArray[index - offset].resetValue();
				}
			// If not, it must be inputField
			else if (index == RadarChartPropertyEnum.INPUT_FIELD.getValue()) {
				// Clearing the input field always triggers an update.
				bUpdate = true;
				_inputField.setSource(null);
				}
			}
		if (bUpdate) sendUpdateNeeded();
	}
	
	}
