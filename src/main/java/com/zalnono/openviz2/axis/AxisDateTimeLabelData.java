package com.zalnono.openviz2.axis;

/**
 * This class contains Axis3D date/time label properties that are not independently
 * settable by the user. They are used internally in axis label
 * generation and rendering.
 *
 */
class AxisDateTimeLabelData
{
private static final String copyrightNotice =
	"Copyright 1997-2000 Example Vendor";

	// PROTECTED INTERFACE

	protected AxisDateTimeLabelData()
	{
		// Every field gets an explicit starting value. Only _incrementIndex, _minStep and _maxStep
		// start at one; the other numeric fields start at zero.
		_count				= 0;
		_incrementIndex		= 1;
		_minXDisplacement	= 0.0;
		_maxXDisplacement	= 0.0;
		_minYDisplacement	= 0.0;
		_maxYDisplacement	= 0.0;
		_crossOffset		= 0.0;
		_first				= 0.0;
		_last				= 0.0;
		_step				= 0.0;
		_initialStep		= 0.0;
		_size				= 0.0;
		// The enum fields start at a definite constant rather than null, so their getters return a
		// usable value before any setter is called. Only _pattern starts as null.
		_nameFormat			= AxisLabelNameFormatEnum.FULL;
		_status				= AxisElementStatusEnum.INCLUDE;
		_ends				= AxisElementEndsEnum.SUPPRESS_NONE;
		_algorithm			= TimeElementAlgorithmEnum.REGULAR_STEP;
		// Typed as the base Enum, so an instance of any Enum subclass can be stored here. Code
		// that casts it must know which subclass was stored.
		_pattern			= null;
		_patternTable 		= 0;
		_patternMaxTable	= 0;
		_patternIndex		= 0;
		_patternValue		= 0.0;
		_patternStartIndex	= 0;
		_minStep			= 1.0;
		_maxStep			= 1.0;
		_formattedText		= false;
	}

	// PACKAGE INTERFACE

	final int getCount()
	{
		// The accessors are package-private and final, but the fields are protected, so package
		// code can read or write them directly and bypass these methods.
		return _count;
	}

	/**
	 * Setters store values exactly as given, with no range, order or null check. For example, a
	 * negative count is kept, and so is a first label location greater than the last.
	 */
	final void setCount(int iValue)
	{
		_count = iValue;
	}

	final int getIncrementIndex()
	{
		return _incrementIndex;
	}

	final void setIncrementIndex(int iValue)
	{
		_incrementIndex = iValue;
	}

	final double getMinXDisplacement()
	{
		return _minXDisplacement;
	}

	final void setMinXDisplacement(double dbValue)
	{
		_minXDisplacement = dbValue;
	}
	
	final double getMaxXDisplacement()
	{
		return _maxXDisplacement;
	}

	final void setMaxXDisplacement(double dbValue)
	{
		_maxXDisplacement = dbValue;
	}

	final double getMinYDisplacement()
	{
		return _minYDisplacement;
	}

	final void setMinYDisplacement(double dbValue)
	{
		_minYDisplacement = dbValue;
	}

	final double getMaxYDisplacement()
	{
		return _maxYDisplacement;
	}

	final void setMaxYDisplacement(double dbValue)
	{
		_maxYDisplacement = dbValue;
	}

	final double getCrossOffset()
	{
		return _crossOffset;
	}

	final void setCrossOffset(double dbValue)
	{
		_crossOffset = dbValue;
	}

	final double getFirst()
	{
		return _first;
	}

	final void setFirst(double dbValue)
	{
		_first = dbValue;
	}

	final double getLast()
	{
		return _last;
	}

	final void setLast(double dbValue)
	{
		_last = dbValue;
	}

	final double getStep()
	{
		return _step;
	}

	final void setStep(double dbValue)
	{
		_step = dbValue;
	}

	final double getInitialStep()
	{
		return _initialStep;
	}

	final void setInitialStep(double dbValue)
	{
		_initialStep = dbValue;
	}

	final double getSize()
	{
		return _size;
	}

	final void setSize(double dbValue)
	{
		_size = dbValue;
	}

	final AxisLabelNameFormatEnum getNameFormat()
	{
		return _nameFormat;
	}

	final void setNameFormat(AxisLabelNameFormatEnum nfValue)
	{
		_nameFormat = nfValue;
	}

	final AxisElementStatusEnum getStatus()
	{
		return _status;
	}

	final void setStatus(AxisElementStatusEnum seValue)
	{
		_status = seValue;
	}

	final AxisElementEndsEnum getEnds()
	{
		return _ends;
	}

	final void setEnds(AxisElementEndsEnum eeValue)
	{
		_ends = eeValue;
	}

	final TimeElementAlgorithmEnum getAlgorithm()
	{
		return _algorithm;
	}

	final void setAlgorithm(TimeElementAlgorithmEnum aeValue)
	{
		_algorithm = aeValue;
	}

	final com.zalnono.openviz2.fw.util.Enum getPattern()
	{
		return _pattern;
	}

	/**
	 * Stores the reference as given. Null is accepted, and getPattern then returns null.
	 */
	final void setPattern(com.zalnono.openviz2.fw.util.Enum ptValue)
	{
		_pattern = ptValue;
	}

	final int getPatternTable()
	{
		return _patternTable;
	}

	final void setPatternTable(int iValue)
	{
		_patternTable = iValue;
	}

	final int getPatternMaxTable()
	{
		return _patternMaxTable;
	}

	final void setPatternMaxTable(int iValue)
	{
		_patternMaxTable = iValue;
	}

	final int getPatternIndex()
	{
		return _patternIndex;
	}

	final void setPatternIndex(int iValue)
	{
		_patternIndex = iValue;
	}

	final double getPatternValue()
	{
		return _patternValue;
	}

	final void setPatternValue(double dbValue)
	{
		_patternValue = dbValue;
	}

	final int getPatternStartIndex()
	{
		return _patternStartIndex;
	}

	final void setPatternStartIndex(int iValue)
	{
		_patternStartIndex = iValue;
	}

	final double getMinStep()
	{
		return _minStep;
	}

	/**
	 * The minimum and maximum steps are set independently, and nothing here keeps _minStep at or
	 * below _maxStep.
	 */
	final void setMinStep(double dbValue)
	{
		_minStep = dbValue;
	}

	final double getMaxStep()
	{
		return _maxStep;
	}

	final void setMaxStep(double dbValue)
	{
		_maxStep = dbValue;
	}

	final boolean isFormattedText()
	{
		return _formattedText;
	}

	/**
	 * Starts false. No other field here changes when this flag is set.
	 */
	final void setFormattedText(boolean bValue)
	{
		_formattedText = bValue;
	}

	// Instance Variables

	// Number of labels to generate.
	protected	int										_count;

	// Index of the increment to generate.
	protected	int										_incrementIndex;

	// Least displacement from the baseline, in the X direction (for text).
	protected	double								_minXDisplacement;

	// Greatest displacement from the baseline, in the X direction (for text).
	protected	double								_maxXDisplacement;

	// Least displacement from the baseline, in the Y direction (for text).
	protected	double								_minYDisplacement;

	// Greatest displacement from the baseline, in the Y direction (for text).
	protected	double								_maxYDisplacement;

	// Where to draw the axis.
	protected	double								_crossOffset;

	// Location of the first label.
	protected	double								_first;

	// Location of the last label.
	protected	double								_last;

	// Regular step for labels.
	protected	double								_step;

	// Initial step length.
	protected	double								_initialStep;

	// Size of the step.
	protected	double								_size;

	// Style for the date/time text.
	protected	AxisLabelNameFormatEnum	_nameFormat;

	// Status of the label.
	protected	AxisElementStatusEnum	_status;

	// Support for partial labels at ends
	protected	AxisElementEndsEnum	_ends;

	// Specified algorithm for generating time steps
	protected	TimeElementAlgorithmEnum	_algorithm;

	// Specified pattern to draw
	protected	com.zalnono.openviz2.fw.util.Enum	_pattern;

	// Pattern table to be displayed
	protected	int										_patternTable;

	// Largest pattern table
	protected	int										_patternMaxTable;

	// Pattern label to be displayed
	protected	int										_patternIndex;

	// Value of pattern label
	protected	double								_patternValue;

	// Starting index into pattern
	protected	int										_patternStartIndex;

	// Minimum step to generate
	protected	double								_minStep;

	// Maximum step to generate
	protected	double								_maxStep;

	// Is a text label formatted, or a rotated character string?
	protected	boolean								_formattedText;
}
