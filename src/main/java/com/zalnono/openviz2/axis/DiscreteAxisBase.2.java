package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.axis.util.ComparePrecision;
import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IBinnedAxisMapInfo;
import com.zalnono.openviz2.fw.field.IDiscreteAxisMapBase;
import com.zalnono.openviz2.fw.field.IHierarchicalAxisMapInfo;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.util.ArrayFormatter;
import com.zalnono.openviz2.viewer.Context;
import java.util.Vector;

/**
 * Axis over a discrete or hierarchical axis map. Each update rebuilds the label strings and
 * positions from the connected map and fills every attribute the user left unset with a derived
 * default.
 */
public abstract class DiscreteAxisBase extends AxisBase
{
    private IDiscreteAxisMapBase     discreteAxisMap;

    /**
     * Assigned only when the map is hierarchical and never cleared, so it is read only while
     * _hierarchicalScale is true.
     */
    private IHierarchicalAxisMapInfo hierarchicalAxisMap;

    /**
     * True only when the map is hierarchical and the hierarchical style attribute is enabled.
     */
    protected boolean                _hierarchicalScale;

    // labelPositions is a vector of ArrayFloat objects holding the axle
    // positions of the labels of every level.
    private Vector                   labelPositions;

    // baseValues is a vector of ArrayFloat objects holding the axle
    // positions of the bin range coordinates.
    private Vector                   baseValues;

    // binIndicesByDepth is a vector of ArrayInt objects holding, for every
    // depth, the bin indices of the labels at that depth.
    private Vector                   binIndicesByDepth;

    // labelLevels is a vector of ArrayInt objects holding, for every depth,
    // the index of the bin range that ends the group of each label.
    private Vector                   labelLevels;

    // labelStrings is a vector of ArrayString objects.
    private Vector                   labelStrings;

    // _labelCount is a vector of Integer objects which represent the number 
    // of labels for every depth in the axis hierarchy.
    protected Vector                 _labelCount;

    // _filterOutLabels is a vector of boolean arrays, one per depth, flagging
    // the labels that are to be filtered out.
    protected Vector                 _filterOutLabels;

    // unit and title text taken from the axis map
    private AttributeString          labelFormat;

    private AttributeString          labelTextAttribute;

    /**
     * Corners of the plane that holds the major tick lines, in workbox coordinates. The minor tick
     * line fields below always copy these values.
     */
    protected double                 _majorTickLineXMin;

    protected double                 _majorTickLineYMin;

    protected double                 _majorTickLineXMax;

    protected double                 _majorTickLineYMax;

    protected double                 _minorTickLineXMin;

    protected double                 _minorTickLineYMin;

    protected double                 _minorTickLineXMax;

    protected double                 _minorTickLineYMax;

    // label display attributes
    protected AttributeBoolean       _hierarchicalStyleEnabled;

    /**
     * When this is not UNSET, labels longer than its value are clipped with _labelEllipsis.
     */
    protected AttributeNumber        _maxLabelLength;

    protected AttributeString        _labelEllipsis;

    protected AttributeString        _rolledUpLabelPrefix;

    /**
     * Resolves the axis from the current axis map and workbox. Later steps read earlier results:
     * label strings before positions, axle length before sizes, and axis defaults before per-level
     * defaults.
     */
    protected final void updateAttributes(Context context)
    {
	/*
	 * Get the workbox limits.
	 */
	double[] workboxLimits = getWorkboxLimits();

	/*
	 * Get the workbox dimensions.
	 */
	double[] workboxDimensions = getWorkboxDimensions();

	/*
	 * Get the axis map source.
	 */
	AxisMapSourceProxy axisMapProxy = _getAxisMapSource();

	/*
	 * Set the axis map value.
	 */
	if (!axisMapProxy.isConnected())
	    throwAxisException(131);
	// Reached only after the connection check above; an unconnected source stops the update before
	// getSource is used.
	IAxisMap axisMap = axisMapProxy.getSource().getAxisMap();

	if (axisMap == null)
	    throwAxisException(130);
	if (!(axisMap instanceof IDiscreteAxisMapBase))
	    throwAxisException(130);

	// The cast relies on the null and type checks above having stopped any map that is not
	// discrete.
	this.discreteAxisMap = (IDiscreteAxisMapBase) axisMap;
	if (axisMap instanceof IHierarchicalAxisMapInfo)
	{
	    hierarchicalAxisMap = (IHierarchicalAxisMapInfo) axisMap;
	    // A non-hierarchical map always gives a flat scale, whatever the style attribute says.
	    _hierarchicalScale = _hierarchicalStyleEnabled.getValue();
	}
	else
	    _hierarchicalScale = false;

	/*
	 * Set the title from the axis map label, or unset it if there is none.
	 */

	if (axisMap.getLabel() != null)
	    labelTextAttribute.setValue(axisMap.getLabel());
	else
	    labelTextAttribute.setValue("", AttributeSourceModeEnum.UNSET);

	/*
	 * Set the unit if necessary.
	 */
	if (axisMap.getUnit() != null)
	    labelFormat.setValue(axisMap.getUnit());
	else
	    labelFormat.setValue("", AttributeSourceModeEnum.UNSET);

	/*
	 * Construct the label strings for the data map. First get the labels
	 * that have been applied by the data map. If they have not been
	 * provided, use the data map bin labels and pass them through the
	 * string formatter. If those haven't been provided, pass the data map
	 * bin values through the string formatter.
	 */
	int numberOfBins = discreteAxisMap.getNumBins();
	// These vectors are emptied on every update and refilled with one entry per depth, so their
	// index is the depth.
	_filterOutLabels.removeAllElements();
	labelStrings.removeAllElements();
	_labelCount.removeAllElements();

	/*
	 * Record the label strings from the strings array if present. Otherwise
	 * format the numbers in the values array into strings.
	 */
	if (_hierarchicalScale)
	{
	    // Depths run from 0 to maxDepth inclusive, giving maxDepth+1 entries in each per-depth
	    // vector.
	    int maxDepth = hierarchicalAxisMap.getMaxDepth();
	    for (int depthLevel = 0; depthLevel <= maxDepth; depthLevel++)
	    {
		// get all the labels at this depth level
		Array levelLabels = hierarchicalAxisMap
		    .getValuesAtDepth(depthLevel);
		ArrayFormatter levelLabelsFormatter = new ArrayFormatter(
		    levelLabels);
		// add the label count at this depth level to its vector
		int labelCount = levelLabels.getNumValues();
		// _labelCount, labelStrings and _filterOutLabels stay parallel: entry d describes depth d.
		_labelCount.addElement(new Integer(labelCount));
		labelStrings.addElement(new ArrayString(levelLabels
		    .getDimensions()));

		// Hierarchical labels are stored unformatted here. formatLabel, the rolled-up prefix and
		// the ellipsis are applied once, later in the position pass, after these strings have been
		// rebuilt from scratch.
		for (int j = 0; j < levelLabels.getNumValues(); j++)
		{
		    // get the labels from @levelLabels as strings
		    String label = levelLabelsFormatter.getString(j);

		    // update the label string used by the axis
		    ((ArrayString) labelStrings.elementAt(depthLevel))
			.setValue(j, label);
		}
		// An empty level stores null rather than a zero-length flag array, so readers must check
		// for null.
		if (labelCount != 0)
		    _filterOutLabels.addElement(new boolean[labelCount]);
		else
		    _filterOutLabels.addElement(null);
	    }
	}
	else
	{
	    // non-hierarchical scale
	    _labelCount.addElement(new Integer(numberOfBins));
	    // Bin labels are used only when their count matches numberOfBins. Otherwise a binned map's
	    // range labels are tried, and failing those the bin values are formatted.
	    ArrayString labelStringArray = discreteAxisMap.getBinLabels();
	    if (axisMap instanceof IBinnedAxisMapInfo
		&& (numberOfBins != 0)
		&& (labelStringArray == null || labelStringArray
		    .getNumValues() != numberOfBins))
	    {
		// Range labels are consulted only for binned maps with at least one bin.
		labelStringArray = ((IBinnedAxisMapInfo) axisMap)
		    .getBinRangeLabels();
	    }
	    if (numberOfBins != 0
		&& (labelStringArray == null || labelStringArray
		    .getNumValues() != numberOfBins))
	    {
		// Last fallback: the array is sized from the values' dimensions, and each value is
		// formatted as a label.
		Array levelLabels = discreteAxisMap.getValues();
		labelStrings.addElement(new ArrayString(levelLabels
		    .getDimensions()));
		ArrayFormatter levelLabelsFormatter = new ArrayFormatter(
		    levelLabels);

		for (int i = 0; i < levelLabels.getNumValues(); i++)
		{
		    // get the labels from @levelLabels and format them
		    String label = formatLabel(levelLabelsFormatter
			.getString(i));

		    // Ellipsis clipping applies only when a maximum label length was provided.
		    if (_maxLabelLength
			.getSourceMode() != AttributeSourceModeEnum.UNSET)
			((ArrayString) labelStrings.elementAt(0))
			    .setValue(i, addEllipsisToString(label,
				_maxLabelLength.getValue().intValue(),
				_labelEllipsis.getValue()));
		    else
			((ArrayString) labelStrings.elementAt(0)).setValue(i,
			    label);
		}
	    }
	    else
	    {
		if (labelStringArray != null)
		{
		    // In this branch, when there are bins, the label array has exactly numberOfBins
		    // entries.
		    labelStrings.addElement(new ArrayString(new Dimensions(
			numberOfBins)));

		    for (int i = 0; i < labelStringArray.getNumValues(); i++)
		    {
			// get the bin labels from @labelsArray
			String label = formatLabel(labelStringArray
			    .getValue(i));

			if (_maxLabelLength
			    .getSourceMode() != AttributeSourceModeEnum.UNSET)
			    ((ArrayString) labelStrings.elementAt(0))
				.setValue(i, addEllipsisToString(label,
				    _maxLabelLength.getValue().intValue(),
				    _labelEllipsis.getValue()));
			else
			    ((ArrayString) labelStrings.elementAt(0)).setValue(
				i, label);
		    }
		}
		else
		{
		    // With no bins and no labels, the flat level still gets an empty string array, so
		    // labelStrings always has element 0.
		    labelStrings.addElement(new ArrayString(new Dimensions(0)));
		}
	    }
	    // Same rule as the hierarchical branch: null marks an empty level.
	    if (numberOfBins != 0)
		_filterOutLabels.addElement(new boolean[numberOfBins]);
	    else
		_filterOutLabels.addElement(null);
	}

	if ((_direction.getValue() == AxisDirectionEnum.X))
	{
	    // Workbox limits are addressed around index 3: a plane value p reads its low limit at
	    // 3-|p| and its high limit at 3+|p|. For p = 1 that is entries 2 and 4. An X axis spans
	    // the x limits at the low y limit.
	    _xStart = workboxLimits[3 - Math.abs(_xPlane)];
	    _yStart = workboxLimits[3 - Math.abs(_yPlane)];
	    _xEnd = workboxLimits[3 + Math.abs(_xPlane)];
	    _yEnd = workboxLimits[3 - Math.abs(_yPlane)];
	}
	else
	{
	    // A Y axis spans the y limits at the low x limit.
	    _xStart = workboxLimits[3 - Math.abs(_xPlane)];
	    _yStart = workboxLimits[3 - Math.abs(_yPlane)];
	    _xEnd = workboxLimits[3 - Math.abs(_xPlane)];
	    _yEnd = workboxLimits[3 + Math.abs(_yPlane)];
	}

	/*
	 * If the cross position was not provided, override to the end of the
	 * axle. Otherwise, override to provided value.
	 */

	if (_cross.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
	{
	    // Defaults are written with the UNSET mode. This keeps them apart from user-provided
	    // values, which is what the check above tests for.
	    if ((_direction.getValue() == AxisDirectionEnum.X))
		_cross.setValue(new Double(_yStart),
		    AttributeSourceModeEnum.UNSET);
	    else
		_cross.setValue(new Double(_xStart),
		    AttributeSourceModeEnum.UNSET);
	}
	else
	{
	    if ((_direction.getValue() == AxisDirectionEnum.X))
	    {
		// A provided cross moves the axle to that coordinate. Start and end share it so the axle
		// stays parallel to its direction.
		_yStart = _cross.getValue().doubleValue();
		_yEnd = _yStart;
	    }
	    else
	    {
		_xStart = _cross.getValue().doubleValue();
		_xEnd = _xStart;
	    }
	}

	/*
	 * If the reference cross position was not provided, override to the
	 * cross value.
	 */
	if (_referenceCross.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
	    _referenceCross.setValue(new Double(_cross.getValue()
		.doubleValue()), AttributeSourceModeEnum.UNSET);
	/*
	 * If the tick line cross position was not provided, override to the
	 * cross value.
	 */
	if (_tickLineCross.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
	    _tickLineCross.setValue(
		new Double(_cross.getValue().doubleValue()),
		AttributeSourceModeEnum.UNSET);

	/*
	 * If the justification was not provided, choose right or left
	 * justification from where the cross lies relative to the middle of
	 * the workbox range across the axis.
	 */
	if (_justification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
	{
	    double axleMin, axleMax;
	    boolean rightJustify;

	    if ((_direction.getValue() == AxisDirectionEnum.X))
	    {
		axleMin = workboxLimits[3 - Math.abs(_yPlane)];
		axleMax = workboxLimits[3 + Math.abs(_yPlane)];
	    }
	    else
	    {
		axleMin = workboxLimits[3 - Math.abs(_xPlane)];
		axleMax = workboxLimits[3 + Math.abs(_xPlane)];
	    }
	    // The justification side depends on whether the cross is beyond the midpoint of the
	    // workbox range across the axis. For a range of 0..10 (midpoint 5), an X axis crossing at
	    // 8 gets LEFT and one crossing at 2 gets RIGHT; the Y axis takes the opposite side. A
	    // cross exactly at the midpoint gives RIGHT for X and LEFT for Y.
	    double test = .5 * (axleMin + axleMax);
	    // When the limits run high to low, reallySmaller replaces reallyGreater so the same side
	    // is chosen as for an increasing range.
	    if (axleMin < axleMax)
		if ((_direction.getValue() == AxisDirectionEnum.X))
		    rightJustify = ((ComparePrecision.reallyGreater(
			_cross.getValue().doubleValue(), test, 1.0)) ? false
			: true);
		else
		    rightJustify = ((ComparePrecision.reallyGreater(
			_cross.getValue().doubleValue(), test, 1.0)) ? true
			: false);
	    else
		if ((_direction.getValue() == AxisDirectionEnum.X))
		    rightJustify = ((ComparePrecision.reallySmaller(_cross
			.getValue().doubleValue(), test, 1.0)) ? false : true);
		else
		    rightJustify = ((ComparePrecision.reallySmaller(_cross
			.getValue().doubleValue(), test, 1.0)) ? true : false);

	    if (rightJustify)

		_justification.setValue(AxisJustificationEnum.RIGHT,
		    AttributeSourceModeEnum.UNSET);
	    else
		_justification.setValue(AxisJustificationEnum.LEFT,
		    AttributeSourceModeEnum.UNSET);
	}

	/*
	 * If the axle color was not provided, override to the same as the line
	 * color.
	 */
	if (_axleColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
	{
	    // Written after the line color is resolved, so the axle inherits it.
	    _axleColor.setValue(_lineColor.getValue(),
		AttributeSourceModeEnum.UNSET);
	}

	/*
	 * Calculate the axle length. The axle is the visible portion of the
	 * axis that will span the specified axle range.
	 */
	double unscaledAxleLength;
	// The absolute difference makes the sign of the plane value irrelevant here.
	if ((_direction.getValue() == AxisDirectionEnum.X))
	    unscaledAxleLength = Math.abs(workboxLimits[3 + _xPlane]
		- workboxLimits[3 - _xPlane]);
	else
	    unscaledAxleLength = Math.abs(workboxLimits[3 + _yPlane]
		- workboxLimits[3 - _yPlane]);
	// No scaling is applied; the axle length equals the workbox extent along the axis.
	_axleLength = unscaledAxleLength;

	/*
	 * Check the axle length.
	 */
	if (ComparePrecision.reallyIdentical(_axleLength, 0.0, 1.0))
	{
	    // A zero length is refused here because it is the divisor in the scale factor below.
	    throwAxisException(94, Double.toString(_axleLength));
	}

	/*
	 * Evaluate the reference axle length.
	 */
	evaluateReferenceAxleLength(context, _axleLength, workboxDimensions);

	/*
	 * Check the reference axle length.
	 */
	if (ComparePrecision.reallyIdentical(_referenceAxleLength, 0.0, 1.0))
	{
	    // The reference length feeds the default label size and axle width, so zero is refused.
	    throwAxisException(94, Double.toString(_referenceAxleLength));
	}

	// Get information about the bins
	ArrayFloat extents = discreteAxisMap.getCoordinateExtents();

	// Compute the axle scaling and offset.
	labelPositions.removeAllElements();
	// a,b are scaling and offset values to map coordinates
	// in data space to the coordinates of the axis in world space
	double a = _axleLength / (extents.getValue(1) - extents.getValue(0));
	// Maps data coordinates so the extents fill the axle and sit centred on zero. For extents
	// 0..10 and an axle length of 4, a = 0.4 and b = -2, so 0 maps to -2, 5 to 0 and 10 to 2. The
	// zero-length checks above must stay ahead of this division.
	double b = -extents.getValue(0) * a - .5 * _axleLength;

	// first calculate the label positions
	if (!_hierarchicalScale)
	{
	    // labels only on the first level, so do it now
	    // creates an entry in labels positions
	    ArrayFloat coordinates = discreteAxisMap.getCoordinates();
	    // The flat level gets one position per bin, taken from the bin coordinates through the
	    // same a and b.
	    labelPositions.addElement(new ArrayFloat(new Dimensions(
		((Integer) _labelCount.elementAt(0)).intValue())));
	    // positions label along the axis based on its location in data space
	    for (int i = 0; i < ((Integer) _labelCount.elementAt(0)).intValue(); i++)
	    {
		((ArrayFloat) labelPositions.elementAt(0)).setValue(i,
		    (float) (a * coordinates.getValue(i) + b));
	    }
	}
	else
	{
	    // labels on more than one level, group labels in parents based on
	    // location of children
	    int maxDepth = hierarchicalAxisMap.getMaxDepth();
	    // the bin range coordinates are necessary since we need to know
	    // where a group begins, the coordinates only specify the center
	    // value of a leaf bin, not a group
	    ArrayFloat binRangeCoordinates = discreteAxisMap
		.getBinRangeCoordinates();
	    // The bin range coordinates mark group boundaries; the last group ends at index
	    // numberBinRangeValues - 1.
	    int numberBinRangeValues = binRangeCoordinates.getNumValues();
	    ArrayInt binsDepth = hierarchicalAxisMap.getBinDepths();
	    // A bin gets the rolled-up prefix only when its entry in this mask is null and its own
	    // depth equals the level being built. The prefix is added before ellipsis clipping so that
	    // clipping never cuts the prefix.
	    NullMask rollupCalls = hierarchicalAxisMap.getBinRollupStatus();

	    // necessary storage
	    baseValues.removeAllElements();
	    binIndicesByDepth.removeAllElements();
	    labelLevels.removeAllElements();

	    // compute the location of each level of labels
	    for (int currentLevel = 0; currentLevel <= maxDepth; currentLevel++)
	    {
		ArrayInt levelBinIndices = hierarchicalAxisMap
		    .getBinIndicesAtDepth(currentLevel);
		// Each level gets a label position, a bin index and a group end for each of its labels.
		int lengthThisLevel = levelBinIndices.getNumValues();
		ArrayFloat currentLevelCoord = new ArrayFloat(new Dimensions(
		    lengthThisLevel));
		ArrayFloat currentBaseValues = new ArrayFloat(new Dimensions(
		    lengthThisLevel + 1));

		// Maps each label at this depth back to its index in the flat bin arrays.
		binIndicesByDepth.addElement(new ArrayInt(new Dimensions(
		    lengthThisLevel)));
		labelLevels.addElement(new ArrayInt(new Dimensions(
		    lengthThisLevel)));

		// for every bin at this level
		for (int i = 0; i < lengthThisLevel; i++)
		{
		    // i is the group index in the current level array
		    // groupIndex is the start of the next group at this level,
		    // or the last bin range index
		    int groupIndex;
		    // The last label's group runs to the final bin range coordinate. Any other group is
		    // bounded by the next label's starting bin.
		    if (i == (lengthThisLevel - 1))
			groupIndex = numberBinRangeValues - 1;
		    else
			groupIndex = levelBinIndices.getValue(i + 1);

		    // groupEnd stops at the first bin shallower than this level,
		    // or at groupIndex
		    int groupEnd = levelBinIndices.getValue(i) + 1;

		    // Extends the group over following bins at this depth or deeper, stopping at the first
		    // shallower bin. With level-0 bin indices [0, 3], bin depths [0, 1, 1, 0, 1] and 6 bin
		    // range values, the first group runs 0..3 and the last runs 4..5.
		    while (groupEnd < groupIndex)
		    {
			if (currentLevel > binsDepth.getValue(groupEnd))
			    break;
			groupEnd++;
		    }

		    // the label sits in the middle of its group
		    double parentCoord = .5 * (binRangeCoordinates
			    .getValue(levelBinIndices.getValue(i))
			    + binRangeCoordinates.getValue(groupEnd));

		    // The label sits midway between the bin range coordinate at the group's first bin and
		    // the one at groupEnd. In the example above, the first label is centred between
		    // coordinates 0 and 3.
		    currentLevelCoord.setValue(i, (float) (parentCoord));
		    // save a mapping from this array to the flat array we normally get
		    ((ArrayInt) binIndicesByDepth.elementAt(currentLevel))
			    .setValue(i, levelBinIndices.getValue(i));
		    // save position end of the parents children
		    ((ArrayInt) labelLevels.elementAt(currentLevel)).setValue(i,
			groupEnd);

		    // apply outgoing formatting
		    String name = ((ArrayString) labelStrings
			    .elementAt(currentLevel)).getValue(i);
		    ((ArrayString) labelStrings.elementAt(currentLevel))
			    .setValue(i, formatLabel(name));

		    // test for roll ups at this level
		    if (rollupCalls.getNull(levelBinIndices.getValue(i))
			&& (binsDepth.getValue(levelBinIndices.getValue(i)) == currentLevel))
		    {
			String value = ((ArrayString) labelStrings
				.elementAt(currentLevel)).getValue(i);
			((ArrayString) labelStrings.elementAt(currentLevel))
				.setValue(i, _rolledUpLabelPrefix.getValue()
					+ value);
		    }

		    // apply clipping if necessary, after RollupLabelPrefix is 
		    // added to prevent clipping of the prefix itself    
		    if (_maxLabelLength
			.getSourceMode() != AttributeSourceModeEnum.UNSET)
		    {
			String value = ((ArrayString) labelStrings
				.elementAt(currentLevel)).getValue(i);
			((ArrayString) labelStrings.elementAt(currentLevel))
				.setValue(i, addEllipsisToString(
				    value,
				    _maxLabelLength.getValue().intValue(),
				    _labelEllipsis.getValue()));
		    }
		}
		// Label positions go through the same a and b as the flat scale, so every level shares one
		// axle mapping.
		labelPositions.addElement(new ArrayFloat(new Dimensions(
		    lengthThisLevel)));
		for (int i = 0; i < lengthThisLevel; i++)
		{
		    ((ArrayFloat) labelPositions.elementAt(currentLevel))
			    .setValue(i,
				(float) (a
					* currentLevelCoord.getValue(i) + b));
		}
	    }

	    // one more level of positions, halfway between each pair of
	    // adjacent bin range coordinates
	    labelPositions.addElement(new ArrayFloat(new Dimensions(
		numberBinRangeValues - 1)));
	    // baseValues holds a single entry: every bin range coordinate mapped onto the axle.
	    baseValues.addElement(new ArrayFloat(new Dimensions(
		numberBinRangeValues)));
	    for (int i = 0; i < numberBinRangeValues - 1; i++)
	    {
		((ArrayFloat) labelPositions.elementAt(maxDepth + 1)).setValue(
		    i,
		    (float) (a * (.5 * (binRangeCoordinates.getValue(i) + binRangeCoordinates
			.getValue(i + 1))) + b));
	    }
	    for (int i = 0; i < numberBinRangeValues; i++)
	    {
		((ArrayFloat) baseValues.elementAt(0)).setValue(i,
		    (float) (a * binRangeCoordinates.getValue(i) + b));
	    }
	}

	// Sort the labels of every level.
	for (int j = 0; j < labelStrings.size(); j++)
	{
	    // Runs only after every level's strings and positions exist. An empty level passes a high
	    // bound of -1.
	    tandemSortLabels(
		j,
		0,
		((ArrayString) labelStrings.elementAt(j)).getNumValues() - 1);
	}

	/*
	 * Set up the axle start and end.
	 */
	_axleStart = a * extents.getValue(0) + b;
	_axleEnd = a * extents.getValue(1) + b;

	// By construction _axleStart is -_axleLength/2 and _axleEnd is +_axleLength/2 (for a length of
	// 4, -2 and 2), so this only fires when rounding collapses the two.
	if (ComparePrecision.reallyIdentical(_axleStart, _axleEnd, 1.0))
	{
	    throwAxisException(159, Double.toString(_axleStart), Double
		.toString(_axleEnd));
	}

	/*
	 * Set the color map value.
	 */
	if (_colorMapValue.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
	    _colorMapValue.setValue(AxisColorMapValueEnum.WORKBOX,
		AttributeSourceModeEnum.UNSET);

	/*
	 * Check if the color map input data type is supported.
	 */
	_colorMapInputDataType = double.class;
	// The color map is fed axle coordinates as doubles.
	if (!checkColorMapInputDataTypeSupport(_colorMapInputDataType))
	    throwAxisException(192, _colorMap.getName());

	/*
	 * Check if the color map output data type is supported.
	 */
	checkColorMapOutputDataType();

	/*
	 * Mark the axle as specified.
	 */
	_axleSpecified = true;

	/*
	 * Construct the axle.
	 */
	constructAxle();

	/*
	 * If the label font family was not provided, override to the same as
	 * the default font family.
	 */
	if (_labelFontFamily.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
	{
	    _labelFontFamily.setValue(_fontFamily.getValue(),
		AttributeSourceModeEnum.UNSET);
	}

	/*
	 * If the label font style was not provided, override to the same as the
	 * default font style.
	 */
	if (_labelFontStyle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
	{
	    _labelFontStyle.setValue(_fontStyle.getValue(),
		AttributeSourceModeEnum.UNSET);
	}

	/*
	 * If the label font weight was not provided, override to the same as
	 * the default font weight.
	 */
	if (_labelFontWeight.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
	{
	    _labelFontWeight.setValue(_fontWeight.getValue(),
		AttributeSourceModeEnum.UNSET);
	}

	/*
	 * Compute the axis deviation angle.
	 */
	_axisDeviationAngle = computeAxisDeviationAngle(context);

	/*
	 * Compute the points-to-work box conversion factor.
	 */
	computePointsToWorkBoxUnitsFactor(context);

	/*
	 * Set the minimum font size.
	 */
	if (_minimumFontSize.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
	{
	    // In billboard font-size mode, sizes are in points with a floor of 1. Otherwise they are
	    // workbox units with a floor of 5e-14 times the axle length (2e-13 for a length of 4).
	    if ((_textMode.getValue() == TextModeEnum.BILLBOARD)
		&& (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE))
	    {
		_minimumFontSize.setValue(new Double(1.0),
		    AttributeSourceModeEnum.UNSET);
	    }
	    else
	    {
		_minimumFontSize.setValue(new Double(5e-14
		    * _axleLength), AttributeSourceModeEnum.UNSET);
	    }
	}
	else
	{
	    if ((_textMode.getValue() == TextModeEnum.BILLBOARD)
		&& (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE))
	    {
		if (_minimumFontSize.getValue().doubleValue() < 1.0)
		    throwAxisException(190,
			Double.toString(_minimumFontSize.getValue()
			    .doubleValue()));
	    }
	    else
	    {
		if (_minimumFontSize.getValue().doubleValue() < 5e-14
		    * _axleLength)
		    throwAxisException(190,
			Double.toString(_minimumFontSize.getValue()
			    .doubleValue()));
	    }
	}

	/*
	 * Verify the label size. If it was not specified by the user, set it to
	 * the maximum of 5% of the reference axle length or the minimum font
	 * size.
	 */
	if (_labelSize.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
	{
	    // The default is 5% of the reference axle length, converted to points in billboard
	    // font-size mode. A reference length of 2 with 0.01 workbox units per point gives 10
	    // points. This relies on the points factor computed above.
	    if ((_textMode.getValue() == TextModeEnum.BILLBOARD)
		&& (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE))
		_labelSize.setValue(new Double(Math.max(.05
		    * _referenceAxleLength / _pointToWorkbox, _minimumFontSize
		    .getValue().doubleValue())),
		    AttributeSourceModeEnum.UNSET);
	    else
		_labelSize.setValue(new Double(Math.max(.05
		    * _referenceAxleLength, _minimumFontSize.getValue()
		    .doubleValue())), AttributeSourceModeEnum.UNSET);
	}
	else
	{
	    if ((_textMode.getValue() == TextModeEnum.BILLBOARD)
		&& (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE))
	    {
		if (_labelSize.getValue().doubleValue() < 1.0)
		    throwAxisException(14,
			Double.toString(_labelSize.getValue().doubleValue()));
	    }
	    else
	    {
		if (_labelSize.getValue().doubleValue() < 5e-14
		    * _axleLength)
		    throwAxisException(14,
			Double.toString(_labelSize.getValue().doubleValue()));
	    }
	}

	double unscaledLabelSize;
	// unscaledLabelSize is always in workbox units; point sizes are multiplied by the points
	// factor.
	if ((_textMode.getValue() == TextModeEnum.BILLBOARD)
	    && (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE))
	{
	    if ((_labelSize.getValue().doubleValue() > .5 * _axleLength
		/ _pointToWorkbox)
		&& (_labelSize.getValue().doubleValue() <= 1.0))
		throwAxisException(31, Double.toString(_axleLength));
	    unscaledLabelSize = _labelSize.getValue().doubleValue()
		* _pointToWorkbox;
	}
	else
	    unscaledLabelSize = _labelSize.getValue().doubleValue();

	// Only level sizes that were provided are validated here. Unset ones are copied later from
	// _labelSize, which has already passed these checks.
	if (_hierarchicalScale)
	{
	    for (int i = 0; i < labelStrings.size(); i++)
	    {
		AxisLabelsLevel levelAttrs;
		if (hasLabelsLevel(i))
		{
		    levelAttrs = getLabelsLevel(i);
		}
		else
		    continue;

		if (levelAttrs != null)
		{
		    AttributeNumber labelSizeAttr = levelAttrs._getLabelSize();
		    if (labelSizeAttr.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
		    {
			if ((_textMode.getValue() == TextModeEnum.BILLBOARD)
			    && (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE))
			{
			    if (labelSizeAttr.getValue().doubleValue() < 1.0)
				throwAxisException(14, Double.toString(labelSizeAttr
				    .getValue().doubleValue()));
			    if (labelSizeAttr.getValue().doubleValue() > .5
				* _axleLength / _pointToWorkbox
				&& labelSizeAttr.getValue()
				    .doubleValue() <= 1.0)
				throwAxisException(31, Double
				    .toString(_axleLength));
			}
			else
			{
			    if (labelSizeAttr.getValue().doubleValue() < 5e-14
				* _axleLength)
				throwAxisException(
				    14,
				    Double.toString(labelSizeAttr
					.getValue().doubleValue()));
			}
		    }
		}
	    }
	}

	/*
	 * Verify the axle width. If it hasn't been specified, make it the
	 * smaller of 0.3% of the reference axle length and 25% of the label
	 * size.
	 */
	if (_axleWidth.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
	    _axleWidth.setValue(new Double(Math.min(.003
		* _referenceAxleLength, .25 * unscaledLabelSize)
		/ _pointToWorkbox), AttributeSourceModeEnum.UNSET);

	/*
	 * If the major tick mark color was not provided, override to the same
	 * as the line color.
	 */
	if (_majorTickMarkColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
	{
	    _majorTickMarkColor.setValue(_lineColor.getValue(),
		AttributeSourceModeEnum.UNSET);
	}

	/*
	 * If the major tick mark justification was not provided, override to
	 * the same as the justification.
	 */
	if (_majorTickMarkJustification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
	{
	    // Any justification other than LEFT maps to a RIGHT tick mark justification.
	    if (_justification.getValue() == AxisJustificationEnum.LEFT)
		_majorTickMarkJustification.setValue(
		    AxisTickMarkJustificationEnum.LEFT,
		    AttributeSourceModeEnum.UNSET);
	    else
		_majorTickMarkJustification.setValue(
		    AxisTickMarkJustificationEnum.RIGHT,
		    AttributeSourceModeEnum.UNSET);
	}

	/*
	 * If the minor tick mark color was not provided, override to the same
	 * as the line color.
	 */
	if (_minorTickMarkColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
	{
	    _minorTickMarkColor.setValue(_lineColor.getValue(),
		AttributeSourceModeEnum.UNSET);
	}

	/*
	 * If the minor tick mark justification was not provided, override to
	 * the same as the major tick mark justification.
	 */
	if (_minorTickMarkJustification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
	{
	    // Follows the major tick mark justification after that one has been resolved just above.
	    _minorTickMarkJustification.setValue(_majorTickMarkJustification
		.getValue(), AttributeSourceModeEnum.UNSET);
	}

	/*
	 * If the label text color was not provided, override to the same as the
	 * text color.
	 */
	if (_labelTextColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
	{
	    _labelTextColor.setValue(_textColor.getValue(),
		AttributeSourceModeEnum.UNSET);
	}

	/*
	 * If the label justification was not provided, override to the
	 * justification.
	 */
	if (_labelJustification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
	{
	    _labelJustification.setValue(_justification.getValue(),
		AttributeSourceModeEnum.UNSET);
	}

	/*
	 * If the label text angle was not provided, determine the default.
	 */
	if (_labelTextAngle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
	{
	    // The default is 0 degrees for an X axis and -90 degrees otherwise, before the flip and
	    // billboard restriction below.
	    if ((_direction.getValue() == AxisDirectionEnum.X))
		_labelTextAngle.setValue(new Double(0),
		    AttributeSourceModeEnum.UNSET);
	    else
		_labelTextAngle.setValue(new Double(-90),
		    AttributeSourceModeEnum.UNSET);

	    // Normalize the text angle
	    double normalized = normalizeAngle(_labelTextAngle.getValue()
		.doubleValue()
		+ _axisDeviationAngle + _outputAngle);
	    // An effective angle strictly between 90 and 270 degrees, after adding the deviation and
	    // output angles, flips the stored angle by 180 degrees. For example, an effective angle of
	    // 200 flips.
	    if (ComparePrecision.reallyGreater(normalized, 90., 1.0)
		&& ComparePrecision.reallySmaller(normalized, 270., 1.0))
	    {
		_labelTextAngle.setValue(new Double(_labelTextAngle
		    .getValue().doubleValue()
		    + 180), AttributeSourceModeEnum.UNSET);
	    }
	    // The billboard restriction is applied after the flip, so it sees the flipped angle.
	    if (_textMode.getValue() == TextModeEnum.BILLBOARD)
	    {
		BillboardTextAngleRangeEnum range = (BillboardTextAngleRangeEnum) _restrictLabelBillboardTextAngle
		    .getValue();
		_labelTextAngle
		    .setValue(new Double(restrictTextAngle(range,
			_labelTextAngle.getValue().doubleValue())),
			AttributeSourceModeEnum.UNSET);
	    }
	}

	/*
	 * Set label horizontal and vertical text alignments if not set by user.
	 */
	AxisTextAlignmentData getTextAlignment = null;

	// Alignments are computed from the resolved angle whenever either one is unset. A provided
	// alignment is kept as it is.
	if (_labelTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET
	    || _labelTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
	{
	    getTextAlignment = getTextAlignment(AxisElementEnum.LABEL,
		_labelTextAngle.getValue().doubleValue());

	    if (_labelTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		_labelTextHorizontalAlignment.setValue(getTextAlignment
		    .getHorizontalAlignment(),
		    AttributeSourceModeEnum.UNSET);

	    if (_labelTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		_labelTextVerticalAlignment.setValue(getTextAlignment
		    .getVerticalAlignment(),
		    AttributeSourceModeEnum.UNSET);
	}

	// Reset on every update. It is set again below if the axis or any level filters labels.
	_removeBehindAndObscuredLabels = false;

	// Per-level defaults are copied from the axis-level values resolved above, so this block must
	// stay after them.
	if (_hierarchicalScale)
	{
	    for (int i = 0; i < labelStrings.size(); i++)
	    {
		AxisLabelsLevel levelAttrs;

		if ((levelAttrs = getLabelsLevel(i)) != null)
		{
		    /*
		     * If the justification was not provided, override to the
		     * default value.
		     */
		    AttributeEnum labelJustificationAttr = levelAttrs
			._getLabelJustification();
		    if (labelJustificationAttr.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		    {
			labelJustificationAttr.setValue(_labelJustification
			    .getValue(), AttributeSourceModeEnum.UNSET);
		    }

		    /*
		     * If the label size was not provided, copy the default
		     * value.
		     */
		    AttributeNumber labelSizeAttr = levelAttrs._getLabelSize();
		    if (labelSizeAttr.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		    {
			labelSizeAttr.setValue(
			    new Double(_labelSize.getValue().doubleValue()),
			    AttributeSourceModeEnum.UNSET);
		    }

		    /*
		     * If the label text angle was not provided, copy the
		     * default value.
		     */
		    AttributeNumber labelTextAngleAttr = levelAttrs
			._getLabelTextAngle();
		    if (labelTextAngleAttr.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		    {
			labelTextAngleAttr.setValue(new Double(_labelTextAngle
			    .getValue().doubleValue()),
			    AttributeSourceModeEnum.UNSET);
		    }

		    /*
		     * If the label billboard text angle restriction was not
		     * provided, copy the default value.
		     */
		    AttributeEnum restrictLabelBillboardTextAngleAttr = levelAttrs
			._getRestrictLabelBillboardTextAngle();
		    if (restrictLabelBillboardTextAngleAttr
			.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		    {
			restrictLabelBillboardTextAngleAttr
			    .setValue(_restrictLabelBillboardTextAngle
				.getValue(),
				AttributeSourceModeEnum.UNSET);
		    }

		    /*
		     * If the label text horizontal alignment was not provided,
		     * copy the default value.
		     */
		    AttributeEnum labelTextHorizontalAlignmentAttr = levelAttrs
			._getLabelTextHorizontalAlignment();
		    if (labelTextHorizontalAlignmentAttr.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		    {
			labelTextHorizontalAlignmentAttr
			    .setValue(_labelTextHorizontalAlignment.getValue(),
				AttributeSourceModeEnum.UNSET);
		    }

		    /*
		     * If the label text vertical alignment was not provided,
		     * copy the default value.
		     */
		    AttributeEnum labelTextVerticalAlignmentAttr = levelAttrs
			._getLabelTextVerticalAlignment();
		    if (labelTextVerticalAlignmentAttr.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		    {
			labelTextVerticalAlignmentAttr
			    .setValue(_labelTextVerticalAlignment.getValue(),
				AttributeSourceModeEnum.UNSET);
		    }

		    /*
		     * If the label text justification was not provided, copy
		     * the default value.
		     */
		    AttributeEnum labelTextJustificationAttr = levelAttrs
			._getLabelTextJustification();
		    if (labelTextJustificationAttr.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		    {
			labelTextJustificationAttr.setValue(_labelTextJustification
			    .getValue(), AttributeSourceModeEnum.UNSET);
		    }

		    /*
		     * If the label text color was not provided, copy the
		     * default value.
		     */
		    AttributeColor labelTextColorAttr = levelAttrs
			._getLabelTextColor();
		    if (labelTextColorAttr.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		    {
			labelTextColorAttr
			    .setValue(_labelTextColor.getValue(),
				AttributeSourceModeEnum.UNSET);
		    }

		    /*
		     * If the label color style was not provided, copy the
		     * default value.
		     */
		    AttributeEnum labelTextColorStyleAttr = levelAttrs
			._getLabelColorStyle();
		    if (labelTextColorStyleAttr.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		    {
			labelTextColorStyleAttr.setValue(_labelColorStyle
			    .getValue(), AttributeSourceModeEnum.UNSET);
		    }

		    /*
		     * If the label clearance was not provided, copy the
		     * default value.
		     */
		    AttributeNumber labelTextClearanceAttr = levelAttrs
			._getLabelClearance();
		    if (labelTextClearanceAttr.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		    {
			// Clearance is copied only when the axis has a value; otherwise the level stays unset.
			if (_labelClearance.getValue() != null)
			{
			    labelTextClearanceAttr
				.setValue(new Double(_labelClearance.getValue()
				    .doubleValue()),
				    AttributeSourceModeEnum.UNSET);
			}
		    }

		    /*
		     * If the label family was not provided, copy the default
		     * value.
		     */
		    AttributeString labelFontFamilyAttr = levelAttrs
			._getLabelFontFamily();
		    if (labelFontFamilyAttr.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		    {
			labelFontFamilyAttr.setValue(_labelFontFamily.getValue(),
			    AttributeSourceModeEnum.UNSET);
		    }

		    /*
		     * If the label style was not provided, copy the default
		     * value.
		     */
		    AttributeEnum labelFontStyleAttr = levelAttrs
			._getLabelFontStyle();
		    if (labelFontStyleAttr.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		    {
			labelFontStyleAttr.setValue(_labelFontStyle.getValue(),
			    AttributeSourceModeEnum.UNSET);
		    }

		    /*
		     * If the label weight was not provided, copy the default
		     * value.
		     */
		    AttributeEnum labelFontWeightAttr = levelAttrs
			._getLabelFontWeight();
		    if (labelFontWeightAttr.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		    {
			labelFontWeightAttr.setValue(_labelFontWeight.getValue(),
			    AttributeSourceModeEnum.UNSET);
		    }

		    /*
		     * If the label element was not provided, exclude the root
		     * level when there are several levels; otherwise copy the
		     * default value.
		     */
		    AttributeEnum labelElementAttr = levelAttrs
			._getLabelElement();
		    if (labelElementAttr.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		    {
			// With more than one level, the root level's labels default to excluded.
			if ((i == 0) && (labelStrings.size() > 1))
			{
			    labelElementAttr
				.setValue(AxisElementStatusEnum.EXCLUDE,
				    AttributeSourceModeEnum.UNSET);
			}
			else
			    labelElementAttr.setValue(_labelElement.getValue(),
				AttributeSourceModeEnum.UNSET);
		    }

		    /*
		     * If the label ends was not provided, copy the default
		     * value.
		     */
		    AttributeEnum labelEndsAttr = levelAttrs._getLabelEnds();
		    if (labelEndsAttr.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		    {
			labelEndsAttr.setValue(_labelEnds.getValue(),
			    AttributeSourceModeEnum.UNSET);
		    }

		    /*
		     * If the label filtering was not provided, copy the default
		     * value.
		     */
		    AttributeEnum labelFilteringAttr = levelAttrs
			._getLabelFiltering();
		    if (labelFilteringAttr.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		    {
			labelFilteringAttr.setValue(_labelFiltering.getValue(),
			    AttributeSourceModeEnum.UNSET);
		    }

		    /*
		     * Turn on the filtering flag if this level filters labels.
		     */
		    if (!_removeBehindAndObscuredLabels
			&& (labelFilteringAttr.getValue() != LabelFilteringEnum.NONE))
		    {
			// Any one filtering level turns on removal for the whole axis.
			_removeBehindAndObscuredLabels = true;
		    }
		}
	    }
	}

	/*
	 * Check to see if labels will be removed due to filtering attributes.
	 */
	if (!_removeBehindAndObscuredLabels
	    && _labelFiltering.getValue() != LabelFilteringEnum.NONE)
	{
	    _removeBehindAndObscuredLabels = true;
	}

	/*
	 * If the unit text color was not provided, override to the same as the
	 * default text color.
	 */
	if (_unitTextColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
	{
	    _unitTextColor.setValue(_textColor.getValue(),
		AttributeSourceModeEnum.UNSET);
	}

	/*
	 * If the unit justification was not provided, override to the
	 * justification.
	 */
	if (_unitJustification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
	{
	    _unitJustification.setValue(_justification.getValue(),
		AttributeSourceModeEnum.UNSET);
	}

	/*
	 * Validate the unit size if it was set.
	 */
	if (_unitSize.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
	{
	    // In billboard font-size mode the unit size must be at least 1. Outside that mode, only an
	    // exact zero is refused.
	    if ((_textMode.getValue() == TextModeEnum.BILLBOARD)
		&& (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE))
	    {
		if (_unitSize.getValue().doubleValue() < 1.0)
		    throwAxisException(29,
			Double.toString(_unitSize.getValue().doubleValue()));
	    }
	    else
	    {
		if (_unitSize.getValue().doubleValue() == 0.0)
		    throwAxisException(29,
			Double.toString(_unitSize.getValue().doubleValue()));
	    }
	}

	/*
	 * If the unit text angle was not provided, determine the default.
	 */
	if (_unitTextAngle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
	{
	    if ((_direction.getValue() == AxisDirectionEnum.X))
		_unitTextAngle.setValue(new Double(0),
		    AttributeSourceModeEnum.UNSET);
	    else
		_unitTextAngle.setValue(new Double(-90),
		    AttributeSourceModeEnum.UNSET);

	    // Normalize the text angle
	    double normalized = normalizeAngle(_unitTextAngle.getValue()
		.doubleValue()
		+ _axisDeviationAngle + _outputAngle);
	    if (ComparePrecision.reallyGreater(normalized, 90., 1.0)
		&& ComparePrecision.reallySmaller(normalized, 270., 1.0))
	    {
		_unitTextAngle.setValue(new Double(_unitTextAngle.getValue()
		    .doubleValue()
		    + 180), AttributeSourceModeEnum.UNSET);
	    }
	    if (_textMode.getValue() == TextModeEnum.BILLBOARD)
	    {
		BillboardTextAngleRangeEnum range = (BillboardTextAngleRangeEnum) _restrictUnitBillboardTextAngle
		    .getValue();
		_unitTextAngle
		    .setValue(new Double(restrictTextAngle(range,
			_unitTextAngle.getValue().doubleValue())),
			AttributeSourceModeEnum.UNSET);
	    }
	}

	/*
	 * Set unit text horizontal and vertical text alignments if not set by
	 * user.
	 */

	if (_unitTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET
	    || _unitTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
	{
	    getTextAlignment = getTextAlignment(AxisElementEnum.UNIT,
		_unitTextAngle.getValue().doubleValue());

	    if (_unitTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		_unitTextHorizontalAlignment.setValue(getTextAlignment
		    .getHorizontalAlignment(),
		    AttributeSourceModeEnum.UNSET);

	    if (_unitTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		_unitTextVerticalAlignment.setValue(getTextAlignment
		    .getVerticalAlignment(),
		    AttributeSourceModeEnum.UNSET);
	}

	/*
	 * If the text text color was not provided, override to the same as the
	 * default text color.
	 */
	if (_textTextColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
	{
	    _textTextColor.setValue(_textColor.getValue(),
		AttributeSourceModeEnum.UNSET);
	}

	/*
	 * If the text justification was not provided, override to the
	 * justification.
	 */
	if (_textJustification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
	{
	    _textJustification.setValue(_justification.getValue(),
		AttributeSourceModeEnum.UNSET);
	}

	/*
	 * Validate the text size if the user provided a value.
	 */

	if (_textSize.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
	{
	    // Validated only when set by the user, unlike the unit size, which is checked for any mode
	    // other than UNSET.
	    if ((_textMode.getValue() == TextModeEnum.BILLBOARD)
		&& (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE))
	    {
		if (_textSize.getValue().doubleValue() < 1.0)
		    throwAxisException(30,
			Double.toString(_textSize.getValue().doubleValue()));
	    }
	    else
	    {
		if (_textSize.getValue().doubleValue() == 0.0)
		    throwAxisException(30,
			Double.toString(_textSize.getValue().doubleValue()));
	    }
	}

	/*
	 * If the text text angle was not provided, determine the default.
	 */
	if (_textTextAngle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
	{
	    // The default text angle is 0 degrees for both directions.
	    _textTextAngle.setValue(new Double(0), AttributeSourceModeEnum.UNSET);

	    // Normalize the text angle
	    double normalized = normalizeAngle(_textTextAngle.getValue()
		.doubleValue()
		+ _axisDeviationAngle + _outputAngle);
	    if (ComparePrecision.reallyGreater(normalized, 90., 1.0)
		&& ComparePrecision.reallySmaller(normalized, 270., 1.0))
	    {
		_textTextAngle.setValue(new Double(_textTextAngle.getValue()
		    .doubleValue()
		    + 180), AttributeSourceModeEnum.UNSET);
	    }
	    if (_textMode.getValue() == TextModeEnum.BILLBOARD)
	    {
		BillboardTextAngleRangeEnum range = (BillboardTextAngleRangeEnum) _restrictTextBillboardTextAngle
		    .getValue();
		_textTextAngle.setValue(new Double(restrictTextAngle(range,
		    _textTextAngle.getValue().doubleValue())),
		    AttributeSourceModeEnum.UNSET);
	    }
	}

	/*
	 * Set text horizontal and vertical text alignments if not set by user.
	 */

	if (_textTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET
	    || _textTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
	{
	    getTextAlignment = getTextAlignment(AxisElementEnum.TEXT,
		_textTextAngle.getValue().doubleValue());

	    if (_textTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		_textTextHorizontalAlignment.setValue(getTextAlignment
		    .getHorizontalAlignment(),
		    AttributeSourceModeEnum.UNSET);

	    if (_textTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		_textTextVerticalAlignment.setValue(getTextAlignment
		    .getVerticalAlignment(),
		    AttributeSourceModeEnum.UNSET);
	}

	/*
	 * If the major tick line color was not provided, override to the same
	 * as the major tick mark color.
	 */
	if (_majorTickLineColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
	{
	    // Reads the major tick mark color, which may itself have defaulted to the line color
	    // above.
	    _majorTickLineColor.setValue(_majorTickMarkColor.getValue(),
		AttributeSourceModeEnum.UNSET);
	}

	/*
	 * If the major tick line color style was not provided, override to the
	 * major tick mark color style.
	 */
	if (_majorTickLineColorStyle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
	{
	    _majorTickLineColorStyle.setValue(_majorTickMarkColorStyle
		.getValue(), AttributeSourceModeEnum.UNSET);
	}

	/*
	 * Decide where the major tick line should be based on its plane
	 * and the workbox limits
	 */
	if ((_direction.getValue() == AxisDirectionEnum.X))
	{
	    // For an X axis the tick lines run across y at the low x limit; for a Y axis they run
	    // across x at the low y limit. The minor tick lines copy these four values at the end.
	    _majorTickLineXMin = workboxLimits[3 - Math.abs(_xTickLinePlane)];
	    _majorTickLineYMin = workboxLimits[3 - Math.abs(_yTickLinePlane)];
	    _majorTickLineXMax = workboxLimits[3 - Math.abs(_xTickLinePlane)];
	    _majorTickLineYMax = workboxLimits[3 + Math.abs(_yTickLinePlane)];
	}
	else
	{
	    _majorTickLineXMin = workboxLimits[3 - Math.abs(_xTickLinePlane)];
	    _majorTickLineYMin = workboxLimits[3 - Math.abs(_yTickLinePlane)];
	    _majorTickLineXMax = workboxLimits[3 + Math.abs(_xTickLinePlane)];
	    _majorTickLineYMax = workboxLimits[3 - Math.abs(_yTickLinePlane)];
	}

	/*
	 * If the minor tick line color was not provided, override to the same
	 * as the minor tick mark color.
	 */
	if (_minorTickLineColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
	{
	    _minorTickLineColor.setValue(_minorTickMarkColor.getValue(),
		AttributeSourceModeEnum.UNSET);
	}

	/*
	 * If the minor tick line color style was not provided, override to the
	 * minor tick mark color style.
	 */
	if (_minorTickLineColorStyle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
	{
	    _minorTickLineColorStyle.setValue(_minorTickMarkColorStyle
		.getValue(), AttributeSourceModeEnum.UNSET);
	}

	/*
	 * define the minor tick line plane vertices
	 */
	_minorTickLineXMin = _majorTickLineXMin;
	_minorTickLineYMin = _majorTickLineYMin;
	_minorTickLineXMax = _majorTickLineXMax;
	_minorTickLineYMax = _majorTickLineYMax;

    }

} /* Endclass */
