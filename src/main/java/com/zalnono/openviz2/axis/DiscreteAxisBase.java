/*
 * Lays out an axis whose values are discrete bins, or a tree of nested bins, before the shared
 * AxisBase code draws it. updateDiscrete runs four stages in a fixed order. updateAttributes reads
 * the connected axis map into per-level label strings and positions and fills unset attributes
 * with defaults. analyseAxis measures label text level by level and changes angle, size or
 * filtering until the labels stop overlapping. The translate methods turn the results into tick,
 * label, unit and text data, pushing running offsets outward from the axle, and generateDiscrete
 * emits the elements. Every stage indexes the shared per-level Vectors by label level.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.axis.util.ComparePrecision;
import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBase;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IBinnedAxisMapInfo;
import com.zalnono.openviz2.fw.field.IDiscreteAxisMapBase;
import com.zalnono.openviz2.fw.field.IHierarchicalAxisMapInfo;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.ArrayFormatter;
import com.zalnono.openviz2.viewer.Context;
import java.awt.Color;
import java.util.Vector;

  /**
   * This is the base for axes with discrete coordinates. It registers the discrete label and
   * hierarchical style attributes on the attribute list and owns the per-label working vectors
   * that subclasses fill in.
   * <p>
   * The axis works over a discrete or hierarchical axis map. Each update rebuilds the label strings
   * and positions from the connected map and fills every attribute the user left unset with a
   * derived default. Discrete labels are arranged in levels: per-level data lives in vectors
   * indexed by label level, and levels _startLabelLevel through _endLabelLevel are visible.
   * <p>
   * It also provides one validation pass over the axis attributes. When _hierarchicalScale is set,
   * labels are grouped by level and each level's own label attributes are validated too.
   */
  public abstract class DiscreteAxisBase extends AxisBase 
  {
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    // label/discrete gap length factor

    protected static final double LABEL_DISCRETE_GAP_FACTOR = 1.0;

    // discrete label size factor

    protected static final double DISCRETE_LABEL_SIZE_FACTOR = 0.05;

    // axle width and length factors

    protected static final double AXLE_WIDTH_LENGTH_FACTOR = 0.003;
    /**
     * Second bound on the default axle width, which is the smaller of 0.003 times the reference
     * axle length and 0.25 times the label size, divided by the points-to-workbox factor. With a
     * reference length of 10 and a label size of 0.5 the two candidates are 0.03 and 0.125, so
     * 0.03 is used.
     */
    protected static final double AXLE_WIDTH_LABEL_SIZE_FACTOR = 0.25;

    // maximum label size

    protected static final double LABEL_MAXIMUM_SIZE_FACTOR = 0.5;

    // major and minor tick mark length and width factors

    protected static final double MAJOR_TICK_MARK_LENGTH_FACTOR = 0.9;
    /**
     * Default minor tick mark length as a fraction of the major tick mark length, so a major
     * length of 0.45 gives 0.225. The tabular and fence branch of translateMajorTickMarkAttributes
     * and translateMinorTickMarkAttributes both derive the minor default with this factor and get
     * the same value.
     */
    protected static final double MINOR_TICK_MARK_LENGTH_FACTOR = 0.5;
    /**
     * Default minor tick mark width as a fraction of the major tick mark width, which itself
     * defaults to the axle width.
     */
    protected static final double MINOR_TICK_MARK_WIDTH_FACTOR = 0.5;

    // tick mark clearance factors

    protected static final double MAJOR_TICK_MARK_CLEARANCE_FACTOR = 0.25;
    /**
     * Default minor tick mark clearance as a fraction of the minor tick mark length, so a minor
     * length of 0.2 gives a clearance of 0.05.
     */
    protected static final double MINOR_TICK_MARK_CLEARANCE_FACTOR = 0.25;

    // label clearance factor

    protected static final double LABEL_CLEARANCE_FACTOR = 0.25;

    // unit clearance factor

    protected static final double UNIT_CLEARANCE_FACTOR = 0.25;

    // text clearance factor

    protected static final double TEXT_CLEARANCE_FACTOR = 0.25;

    // major tick mark reduction factor

    protected static final double MAJOR_TICK_MARK_REDUCTION_FACTOR = 0.7;

    // the discrete axis map supplying the values of the axis, and the hierarchical information
    // of the axis map (node indices per depth); hierarchicalAxisMap is assigned only when the
    // map is hierarchical and never cleared, so it is read only while _hierarchicalScale is true

    private IDiscreteAxisMapBase discreteAxisMap;
    /**
     * translateAxisLabelAttributes also reads this map for the node indices at a depth, which a
     * hierarchical label stores in place of its bin index.
     */
    private IHierarchicalAxisMapInfo hierarchicalAxisMap;

    // minimum and maximum offsets

    // These are the outermost extents already occupied on each side of the axle (the current
    // minimum and maximum axle extent), measured from _xStart/_yStart. The gaps are the
    // clearances requested by the last element placed there. Minimum-side gaps are stored
    // negated.

    protected double _xMinOffset;
    /**
     * Every translate pass resets these to zero. Tick marks write them first; labels, unit and
     * text then move them further out, each element placing itself beyond the current value plus
     * the wider of its own clearance and the recorded gap.
     */
    protected double _yMinOffset;
    protected double _xMaxOffset;
    protected double _yMaxOffset;

    // minimum and maximum gap positions

    protected double _xMinGap;
    /**
     * A later element takes max(gap, own clearance) on the maximum side, or min on the minimum
     * side where both are negative, so the wider clearance separates neighbours. For example, a
     * gap of -0.11 against a clearance of 0.125 leaves 0.125 of space below the axle.
     */
    protected double _yMinGap;
    protected double _xMaxGap;
    protected double _yMaxGap;

    // indicate if discrete axis is hierarchical scale; true only when the map is hierarchical
    // and the hierarchical style attribute is enabled. When true, doSimpleRangeChecking also
    // validates _hierarchicalLayout and every label level; when false, both are ignored.

    protected boolean _hierarchicalScale;

    // intermediate vectors, indexed by label level
    //
    // labelPositions: ArrayFloat of the axle positions of the labels of every level; it must
    //   hold an entry at _endLabelLevel + 1 for the classic layout.
    // baseValues: ArrayFloat of the axle positions of the bin range coordinates (the label
    //   boundary coordinates); element 0 is used, indexed through binIndicesByDepth and
    //   labelLevels.
    // binIndicesByDepth: ArrayInt, for each level the index in baseValues of the lower boundary
    //   (the first bin) of each label.
    // labelLevels: ArrayInt, for each level the index in baseValues of the upper boundary (the
    //   bin range that ends the group) of each label.
    // labelStrings: ArrayString of label texts, kept in step with labelPositions. Its size sets
    //   how many label levels doSimpleRangeChecking walks, so it must be non-null before that
    //   method runs on an axis with _hierarchicalScale set.

    private Vector labelPositions;
    private Vector binPositions;
    private Vector baseValues;
    private Vector binIndicesByDepth;
    private Vector labelLevels;
    private Vector labelStrings;

    // label layout angle, label minimum and maximum displacement and
    // actual label size (each a Vector indexed by level; _labelActualSize holds Double)

    protected Vector _labelAngleIndex;
    /**
     * _labelAngleIndex holds Integer indexes into the candidate angle table of modifyLabelLayout.
     * The displacement vectors hold Double extents of the level's text across the axle, which
     * testLabelOverlap measures from the cross position it used.
     */
    protected Vector _labelMinDisplacement;
    protected Vector _labelMaxDisplacement;
    /**
     * Each level's entry starts at the label size attribute or the level's own size, and
     * modifyLabelLayout may shrink it by a factor of 0.8 per step but never below the minimum font
     * size.
     */
    protected Vector _labelActualSize;

    // label count (Integer objects, the number of labels for every depth in the axis hierarchy)

    protected Vector _labelCount;

    // labels that get filtered out (on each level a boolean[] of flags)

    protected Vector _filterOutLabels;

    // labels and their formatted text (formatted text flag of each label at each level)

    protected Vector _formattedTextLabels;

    // filtering status (flags for obstruction filtering at each level)

    protected Vector _filtering;

    // size reduction factors

    protected Vector _sizeReduction;

    // formatted label text (flags for formatted text label at each level)

    protected Vector _labelFormattedText;

    // start, end and current label levels: numbers of the first and last visible label levels,
    // and of the label level currently being processed

    protected int _startLabelLevel;
    /**
     * analyseAxis sets this to the number of label string levels minus one: 2 for a hierarchy of
     * maximum depth 2, and 0 for a flat scale.
     */
    protected int _endLabelLevel;
    /**
     * Shared iteration state. analyseAxis advances it through nextLabelLevel, the tick and label
     * translate methods loop it downward from _endLabelLevel, and per-level getters such as
     * _getLabelTextAngle read it, so after any of these loops it holds whatever that loop left.
     */
    protected int _currentLabelLevel;

    // label backgrounds (background quads / text extents, indexed by level, then by label)

    protected Vector _labelBackground;

    // unit and title attributes; the unit and title text are taken from the axis map, and
    // labelFormat is the text used for the unit when no unit text is set

    private AttributeString labelFormat;
    /**
     * updateAttributes overwrites both attributes on every update, either with the map's label and
     * unit or as unset when the map has none. The unit and text translate methods check that
     * source mode to decide whether to emit anything.
     */
    private AttributeString labelTextAttribute;

    // position of major and minor tick line: corners of the plane that holds the major tick
    // lines; the minor tick line fields always copy these values. The extents are in axis-local
    // coordinates, and the translate methods convert only their Y values.

    protected double _majorTickLineXMin;
    /**
     * For an X axis the plane sits at the low X limit and spans the low to the high Y limit; a Y
     * axis mirrors this. The corners come from the workbox limit entries at 3 minus and 3 plus the
     * absolute tick line plane values.
     */
    protected double _majorTickLineYMin;
    protected double _majorTickLineXMax;
    protected double _majorTickLineYMax;
    protected double _minorTickLineXMin;
    protected double _minorTickLineYMin;
    protected double _minorTickLineXMax;
    protected double _minorTickLineYMax;

    // discrete axis properties; _hierarchicalLayout is the layout of the labels of a hierarchical
    // scale

    protected AttributeBoolean _hierarchicalStyleEnabled;
    protected AttributeEnum _hierarchicalLayout;

    // _labelFitting and _labelRotation are validated whether or not _hierarchicalScale is set, so
    // both must be non-null before doSimpleRangeChecking runs. When _maxLabelLength is not UNSET,
    // labels longer than its value are clipped with _labelEllipsis.

    protected AttributeEnum _labelFitting;
    /**
     * The constructor gives _labelFitting no default; isValidToIterate fills it for each level,
     * choosing a fixed or fitted size with filtering depending on whether a label size was set.
     */
    protected AttributeEnum _labelRotation;
    /**
     * _maxLabelLength has no default either, and getMaxLabelLength reports 0 while its value is
     * null.
     */
    protected AttributeNumber _maxLabelLength;
    protected AttributeString _labelEllipsis;
    /**
     * The prefix is added only in the hierarchical branch of updateAttributes, before ellipsis
     * clipping, and only to labels whose bin is flagged in the map's rollup null mask at that
     * depth.
     */
    protected AttributeString _rolledUpLabelPrefix;
    /**
     * Defaults to the pattern that inserts the value unchanged; formatLabel expands it for every
     * label string.
     */
    protected AttributeString _labelFormat;

    /**
     * Uses the class name as the object name.
     */
    protected DiscreteAxisBase()
    {
      this("DiscreteAxisBase");
    }

    /**
     * Registers the discrete and hierarchical style attributes on the attribute list inherited
     * from AxisBase and creates the empty per-level vectors, which the update stages clear and
     * refill on every update.
     */
    protected DiscreteAxisBase(String objectName)
    {
      super(objectName);

      _coordinate = AxisCoordinateEnum.DISCRETE;

      AttributeList list = this.getAttributeList();
  
      // On by default, so a hierarchical axis map gives a hierarchical scale unless the user turns
      // this off.
      _hierarchicalStyleEnabled = new AttributeBoolean("hierarchicalStyleEnabled", new Boolean(true),
                                    AttributeBehaviorModeEnum.NONE, false);
      list.addAttribute(_hierarchicalStyleEnabled);

      // Classic by default; the tick mark and label translate methods switch between classic,
      // fence and tabular behaviour on this value.
      _hierarchicalLayout = new AttributeEnum("hierarchicalLayout", AxisHierarchicalLayoutEnum.CLASSIC,
                                    AttributeBehaviorModeEnum.NONE, false);
      list.addAttribute(_hierarchicalLayout);

      // No default is given here; isValidToIterate picks one before the first overlap test of each
      // level.
      _labelFitting = new AttributeEnum("labelFitting", AttributeBehaviorModeEnum.NONE, false);
      list.addAttribute(_labelFitting);

      // Counter-clockwise by default; modifyLabelLayout negates or adjusts each candidate angle
      // for the other rotation settings.
      _labelRotation = new AttributeEnum("labelRotation", AxisLabelRotationEnum.COUNTER_CLOCKWISE,
                                    AttributeBehaviorModeEnum.NONE, false);
      list.addAttribute(_labelRotation);

      _labelEllipsis = new AttributeString("labelEllipsis", "...", AttributeBehaviorModeEnum.NONE, false);
      list.addAttribute(_labelEllipsis);

      _rolledUpLabelPrefix = new AttributeString("rolledUpLabelPrefix", "+", AttributeBehaviorModeEnum.NONE, false);
      list.addAttribute(_rolledUpLabelPrefix);

      // Left without a value, so clipping with the ellipsis stays off until the user sets a
      // length.
      _maxLabelLength = new AttributeNumber("maxLabelLength", AttributeBehaviorModeEnum.NONE, false);
      list.addAttribute(_maxLabelLength);

      // Registered as discreteLabelFormat. It is a separate attribute from the private labelFormat
      // field, which holds the unit text.
      _labelFormat = new AttributeString("discreteLabelFormat", "%v", AttributeBehaviorModeEnum.NONE, false);
      list.addAttribute(_labelFormat);

      // All per-level working vectors start empty. The update stages clear them before refilling,
      // so entries from an earlier map are not read by level index.
      labelPositions = new Vector();
      baseValues = new Vector();
      binIndicesByDepth = new Vector();
      labelLevels = new Vector();
      labelStrings = new Vector();
      _labelAngleIndex = new Vector();
      _labelMinDisplacement = new Vector();
      _labelMaxDisplacement = new Vector();
      _labelActualSize = new Vector();
      _labelCount = new Vector();
      _filterOutLabels = new Vector();
      _formattedTextLabels = new Vector();
      _filtering = new Vector();
      _sizeReduction = new Vector();
      _labelFormattedText = new Vector();
      _labelBackground = new Vector();

      // Neither attribute is added to the attribute list here; updateAttributes sets both from the
      // axis map on each update.
      labelFormat = new AttributeString("unit", AttributeBehaviorModeEnum.NONE, true);
      labelTextAttribute = new AttributeString("title", AttributeBehaviorModeEnum.NONE, true);
    }

    /*
     * Get axis color map value
     */
    public final synchronized AxisColorMapValueEnum getColorMapValue()
    {
      // Delegates to the AxisBase accessor while holding this object's monitor.
      return getColorMapValue2();
    }

    /*
     * Set axis color map value
     */
    public final synchronized void setColorMapValue(final AxisColorMapValueEnum colorMapValue)
    {
      // updateAttributes replaces the value with WORKBOX only while the attribute's local source
      // mode is unset.
      setColorMapValue2(colorMapValue);
    }

    final boolean getHierarchicalStyleEnabled()
    {
      // Reads the value whether or not the user set it; the constructor default is true.
      return _hierarchicalStyleEnabled.getValue();
    }

    final void setHierarchicalStyleEnabled(boolean isEnabled)
    {
      // Returns early only when the stored value already equals the argument and the user set it.
      // An equal default value still goes through setValue and requests an update.
      if (getHierarchicalStyleEnabled() == isEnabled && 
          _hierarchicalStyleEnabled.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
        return;

      _hierarchicalStyleEnabled.setValue(new Boolean(isEnabled));

      // _hierarchicalScale is recomputed from this flag only the next time updateAttributes runs.
      sendUpdateNeeded();
    }

    final AxisHierarchicalLayoutEnum getHierarchicalLayout()
    {
      // The cast expects an AxisHierarchicalLayoutEnum; doSimpleRangeChecking tests the type only
      // while the scale is hierarchical.
      return (AxisHierarchicalLayoutEnum)_hierarchicalLayout.getValue();
    }

    final void setHierarchicalLayout(AxisHierarchicalLayoutEnum layout)
    {
      // Same early-return rule as setHierarchicalStyleEnabled: the value must be equal and the
      // source mode must be user-set.
      if (getHierarchicalLayout() == layout && _hierarchicalLayout.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
        return;

      _hierarchicalLayout.setValue(layout);

      sendUpdateNeeded();
    }

    final AxisLabelFittingEnum getLabelFitting()
    {
      // The constructor gives this attribute no default; isValidToIterate fills it from the label
      // size source mode while it is unset.
      return (AxisLabelFittingEnum)_labelFitting.getValue();
    }

    final void setLabelFitting(AxisLabelFittingEnum labelFitting)
    {
      if (getLabelFitting() == labelFitting && _labelFitting.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
        return;

      _labelFitting.setValue(labelFitting);

      sendUpdateNeeded();
    }

    final AxisLabelRotationEnum getLabelRotation()
    {
      return (AxisLabelRotationEnum)_labelRotation.getValue();
    }

    final void setLabelRotation(AxisLabelRotationEnum labelRotation)
    {
      if (getLabelRotation() == labelRotation && _labelRotation.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
        return;

      _labelRotation.setValue(labelRotation);

      sendUpdateNeeded();
    }

    final int getMaxLabelLength()
    {
      // Reports 0 while the attribute value is null instead of unboxing it.
      int length = 0;

      if (_maxLabelLength.getValue() != null)
        length = _maxLabelLength.getValue().intValue();

      return length;
    }

    final void setMaxLabelLength(int maxLabelLength)
    {
      if (getMaxLabelLength() == maxLabelLength && _maxLabelLength.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
        return;

      // updateAttributes clips labels with this length only when the attribute's source mode is
      // not unset.
      _maxLabelLength.setValue(new Integer(maxLabelLength));

      sendUpdateNeeded();
    }

    final String getLabelEllipsis()
    {
      return _labelEllipsis.getValue();
    }

    final void setLabelEllipsis(String labelEllipsis)
    {
      // The comparison is between references, not string contents, so an equal but distinct string
      // still reaches setValue and requests an update.
      if (getLabelEllipsis() == labelEllipsis && _labelEllipsis.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
        return;

      _labelEllipsis.setValue(labelEllipsis);

      sendUpdateNeeded();
    }

    final String getRolledUpLabelPrefix()
    {
      return _rolledUpLabelPrefix.getValue();
    }

    final void setRolledUpLabelPrefix(String rolledUpLabelPrefix)
    {
      if (getRolledUpLabelPrefix() == rolledUpLabelPrefix && _rolledUpLabelPrefix.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
        return;

      _rolledUpLabelPrefix.setValue(rolledUpLabelPrefix);

      sendUpdateNeeded();
    }

    final String getLabelFormat()
    {
      // Returns the pattern that formatLabel expands; the stored label strings change only on the
      // next updateAttributes.
      return _labelFormat.getValue();
    }

    final void setLabelFormat(String labelFormat)
    {
      if (getLabelFormat() == labelFormat && _labelFormat.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
        return;

      _labelFormat.setValue(labelFormat);

      sendUpdateNeeded();
    }

    /**
     * Resets one discrete style attribute, or all five for ALL, and requests an update only if at
     * least one of them had been set by the user. The array order must follow the enum values from
     * LABEL_FITTING to LABEL_FORMAT, because enum value i resets element i minus the LABEL_FITTING
     * value. The rolled-up label prefix belongs to the hierarchical list instead.
     */
    final void resetDiscreteStyleProperty(DiscreteStylePropertyEnum style)
    {
      int start;
      int end;
      boolean updateNeeded = false;

      IAttribute[] discreteStyleProperties = { _labelFitting, _labelRotation,
                                  _maxLabelLength, _labelEllipsis, _labelFormat };

      // instanceof is false for null, so a null argument is rejected here; any non-null argument
      // already has the parameter type.
      if (!(style instanceof DiscreteStylePropertyEnum))
      {
        throw(new java.lang.IllegalArgumentException("Invalid reset property enumerator specified as argument"));
      }

      // For ALL the range covers every value from LABEL_FITTING to LABEL_FORMAT; for any other
      // argument start and end are both that argument's value.
      start = (style == DiscreteStylePropertyEnum.ALL) ? DiscreteStylePropertyEnum.LABEL_FITTING.getValue() :
								    style.getValue();

      end = (style == DiscreteStylePropertyEnum.ALL) ? DiscreteStylePropertyEnum.LABEL_FORMAT.getValue() :
	                                                      style.getValue();

      int offset = DiscreteStylePropertyEnum.LABEL_FITTING.getValue();
                                                            
      for (int i = start; i <= end; i++)
      {
        // The test runs before resetValue so it sees the mode the user left, and updateNeeded
        // stays true once any attribute in the range was user-set.
        updateNeeded = (updateNeeded || discreteStyleProperties[i - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);

        discreteStyleProperties[i - offset].resetValue();
      }

      // No update is requested when every reset attribute was already at its default state.
      if (updateNeeded == true)
        sendUpdateNeeded();
    }

    /**
     * Same scheme as resetDiscreteStyleProperty, over the three hierarchical attributes ordered
     * from ENABLED to ROLLED_UP_LABEL_PREFIX.
     */
    final void resetHierarchicalStyleProperty(HierarchicalStylePropertyEnum style)
    {
      int start;
      int end;
      boolean updateNeeded = false;

      IAttribute[] hierarchicalStyleProperties = { _hierarchicalStyleEnabled,
                                    _hierarchicalLayout, _rolledUpLabelPrefix };

      if (!(style instanceof HierarchicalStylePropertyEnum))
      {
        throw(new java.lang.IllegalArgumentException("Invalid reset property enumerator specified as argument"));
      }

      start = (style == HierarchicalStylePropertyEnum.ALL) ? HierarchicalStylePropertyEnum.ENABLED.getValue() :
								    style.getValue();

      end = (style == HierarchicalStylePropertyEnum.ALL) ? HierarchicalStylePropertyEnum.ROLLED_UP_LABEL_PREFIX.getValue() :
	                                                      style.getValue();

      // Subtracting the ENABLED value turns enum values into array indexes; if ENABLED were 5,
      // ROLLED_UP_LABEL_PREFIX would have to be 7 to reach the last element.
      int offset = HierarchicalStylePropertyEnum.ENABLED.getValue();

      for (int i = start; i <= end; i++)
      {
        updateNeeded = (updateNeeded || hierarchicalStyleProperties[i - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);

        hierarchicalStyleProperties[i - offset].resetValue();
      }

      if (updateNeeded == true)
        sendUpdateNeeded();
    }

    // returns the labels level for the given index; this base version has none

    AxisLabelsLevel getLabelsLevel(int labelsLevelIndex)
    {
      // Subclasses with per-level label attributes return them here. With this base version, every
      // hierarchical branch that asks for a level gets null and either falls back to the axis-wide
      // attributes, skips the level, or in the tick mark method returns early.
      return null;
    }

    // returns whether the axis has a labels level for the given index; this base version has none

    boolean hasLabelsLevel(int labelsLevelIndex)
    {
      // Paired with getLabelsLevel; updateAttributes and doSimpleRangeChecking test it before
      // asking for a level.
      return false;
    }

    // update

    protected final void updateDiscrete(Context context)
    {
      // update state model

      updateAttributes(context);

      // analyse axis

      analyseAxis(context);

      // translate attributes

      translateAttributes(context);

      // generate discrete data

      generateDiscrete(context);
    }

    /**
     * Reads the connected axis map into the label strings, label counts, filter flags and label
     * positions, fixes the axle geometry, and fills every unset attribute with a default derived
     * from the workbox, the axle length, the label size or another attribute. It raises errors
     * through throwAxisException when no map is connected, the map is not discrete, or a length or
     * size fails its check. analyseAxis needs the counts, strings and positions it leaves, and the
     * translate methods need _axleStart and _axleEnd.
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
        // The map is fetched only after the connection check has passed.
        IAxisMap axisMap = axisMapProxy.getSource().getAxisMap();

        // A null map and a map that is not discrete raise the same error through
        // throwAxisException.
        if (axisMap == null)
            throwAxisException(130);
        if (!(axisMap instanceof IDiscreteAxisMapBase))
            throwAxisException(130);

        this.discreteAxisMap = (IDiscreteAxisMapBase) axisMap;
        // A hierarchical map gives a hierarchical scale only while the hierarchical style
        // attribute is on; otherwise it is laid out from its flat bin labels and values.
        if (axisMap instanceof IHierarchicalAxisMapInfo)
        {
            hierarchicalAxisMap = (IHierarchicalAxisMapInfo) axisMap;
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
        // The three vectors are cleared together and refilled with one entry per level in the same
        // order, so index n of each refers to the same level.
        _filterOutLabels.removeAllElements();
        labelStrings.removeAllElements();
        _labelCount.removeAllElements();

        /*
         * Record the label strings from the strings array if present. Otherwise
         * format the numbers in the values array into strings.
         */
        if (_hierarchicalScale)
        {
            // One level per depth from 0 through the maximum depth inclusive, so a map of maximum
            // depth 2 gives three levels.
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
                _labelCount.addElement(new Integer(labelCount));
                labelStrings.addElement(new ArrayString(levelLabels
                    .getDimensions()));

                // The strings are stored unformatted here. Formatting, the rolled-up prefix and
                // clipping are applied per label later, in the loop that computes the hierarchical
                // positions.
                for (int j = 0; j < levelLabels.getNumValues(); j++)
                {
                    // get the labels from @levelLabels as strings
                    String label = levelLabelsFormatter.getString(j);

                    // update the label string used by the axis
                    ((ArrayString) labelStrings.elementAt(depthLevel))
                        .setValue(j, label);
                }
                // An empty level gets a null flag array. nextLabelValue never indexes it, because
                // the first number it produces already exceeds the count of 0.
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
            // The label source is chosen in order: the map's bin labels, then the bin range labels
            // of a binned map, then the map's values formatted as strings. A string source is used
            // only when it has exactly numberOfBins entries.
            ArrayString labelStringArray = discreteAxisMap.getBinLabels();
            // Tried only when the bin labels are missing or of the wrong length; with 4 bins, 3
            // bin labels lead here.
            if (axisMap instanceof IBinnedAxisMapInfo
                && (numberOfBins != 0)
                && (labelStringArray == null || labelStringArray
                    .getNumValues() != numberOfBins))
            {
                labelStringArray = ((IBinnedAxisMapInfo) axisMap)
                    .getBinRangeLabels();
            }
            // Falls back to the values when neither string source matches the bin count. With zero
            // bins this branch is skipped and the next one stores either the bin labels or an
            // empty array.
            if (numberOfBins != 0
                && (labelStringArray == null || labelStringArray
                    .getNumValues() != numberOfBins))
            {
                // The string array takes the values array's dimensions, so its length follows the
                // values rather than numberOfBins.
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

                    // Clipping follows formatting, so the length limit applies to the final text
                    // including any literal parts of the format.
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
                // Reached when the labels match the bin count or there are no bins; with no bins
                // and no labels, an empty string array still gives labelStrings one level.
                if (labelStringArray != null)
                {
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
                    labelStrings.addElement(new ArrayString(new Dimensions(0)));
                }
            }
            // One flag per bin, all false as Java initializes them; filtering later sets a flag
            // when it removes that label.
            if (numberOfBins != 0)
                _filterOutLabels.addElement(new boolean[numberOfBins]);
            else
                _filterOutLabels.addElement(null);
        }

        // The axle runs from the low to the high X workbox limit for an X axis, at the low Y
        // limit; a Y axis runs in Y at the low X limit. The limits are read around entry 3 using
        // the absolute plane values.
        if ((_direction.getValue() == AxisDirectionEnum.X))
        {
            _xStart = workboxLimits[3 - Math.abs(_xPlane)];
            _yStart = workboxLimits[3 - Math.abs(_yPlane)];
            _xEnd = workboxLimits[3 + Math.abs(_xPlane)];
            _yEnd = workboxLimits[3 - Math.abs(_yPlane)];
        }
        else
        {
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
            // An unset cross defaults to the axle's own starting coordinate across the axis,
            // stored with unset mode so the next update recomputes it.
            if ((_direction.getValue() == AxisDirectionEnum.X))
                _cross.setValue(new Double(_yStart),
                    AttributeSourceModeEnum.UNSET);
            else
                _cross.setValue(new Double(_xStart),
                    AttributeSourceModeEnum.UNSET);
        }
        else
        {
            // A user cross moves the whole axle: both across-axis coordinates take the cross
            // value, so the axle stays parallel to its direction.
            if ((_direction.getValue() == AxisDirectionEnum.X))
            {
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
            // Compares the cross with the middle of the workbox range across the axis. For an X
            // axis with limits -1 to 1, a cross of 0.5 lies above the middle 0, so the labels
            // justify left, and -0.5 gives right. Y axes invert the choice, and a reversed range
            // uses the smaller-than test so the result follows the actual geometry.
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
            double test = .5 * (axleMin + axleMax);
            // ComparePrecision is used with a tolerance factor of 1.0, so a cross within tolerance
            // of the middle is not greater and gives right justification on an X axis with an
            // ascending range.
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
            // Defaults copied from another attribute keep unset mode, so a later line color change
            // reaches them on the next update.
            _axleColor.setValue(_lineColor.getValue(),
                AttributeSourceModeEnum.UNSET);
        }

        /*
         * Calculate the axle length. The axle is the visible portion of the
         * axis that will span the specified axle range.
         */
        double unscaledAxleLength;
        // The signed plane values are used here, but the absolute difference removes the sign:
        // limits 2 and 6 give a length of 4 either way.
        if ((_direction.getValue() == AxisDirectionEnum.X))
            unscaledAxleLength = Math.abs(workboxLimits[3 + _xPlane]
                - workboxLimits[3 - _xPlane]);
        else
            unscaledAxleLength = Math.abs(workboxLimits[3 + _yPlane]
                - workboxLimits[3 - _yPlane]);
        _axleLength = unscaledAxleLength;

        /*
         * Check the axle length.
         */
        if (ComparePrecision.reallyIdentical(_axleLength, 0.0, 1.0))
        {
            // An axle length within the ComparePrecision tolerance of zero is rejected before any
            // position is scaled by it.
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
            // evaluateReferenceAxleLength sets this length, which scales the default label size
            // and axle width, so it gets the same zero check.
            throwAxisException(94, Double.toString(_referenceAxleLength));
        }

        // Get information about the bins
        ArrayFloat extents = discreteAxisMap.getCoordinateExtents();

        // Compute the axle scaling and offset.
        labelPositions.removeAllElements();
        // a,b are scaling and offset values to map coordinates
        // in data space to the coordinates of the axis in world space
        double a = _axleLength / (extents.getValue(1) - extents.getValue(0));
        // a and b map data coordinates linearly so that the first extent lands at minus half the
        // axle length and the second at plus half, centring the axle on 0. With extents 0 and 10
        // and an axle length of 4, a is 0.4 and b is -2, so coordinate 5 maps to 0 and 10 maps to
        // 2.
        double b = -extents.getValue(0) * a - .5 * _axleLength;

        // first calculate the label positions
        if (!_hierarchicalScale)
        {
            // labels only on the first level, so do it now
            // creates an entry in labels positions
            ArrayFloat coordinates = discreteAxisMap.getCoordinates();
            // A flat scale has one position level, with one entry per label taken from the map's
            // bin coordinates.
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
            // These are the bin boundaries in data coordinates: each label group is bounded by two
            // of them, and the extra level below holds numberBinRangeValues - 1 midpoints, one per
            // bin.
            int numberBinRangeValues = binRangeCoordinates.getNumValues();
            // binsDepth gives each bin's depth and decides where a group ends; rollupStatus
            // selects the labels that get the rolled-up prefix.
            ArrayInt binsDepth = hierarchicalAxisMap.getBinDepths();
            NullMask rollupStatus = hierarchicalAxisMap.getBinRollupStatus();

            // necessary storage
            baseValues.removeAllElements();
            // Cleared only on the hierarchical path; the tick, label and overlap code reads these
            // vectors only while _hierarchicalScale is set.
            binIndicesByDepth.removeAllElements();
            labelLevels.removeAllElements();

            // compute the location of each level of labels
            for (int currentLevel = 0; currentLevel <= maxDepth; currentLevel++)
            {
                ArrayInt levelBinIndices = hierarchicalAxisMap
                    .getBinIndicesAtDepth(currentLevel);
                int lengthThisLevel = levelBinIndices.getNumValues();
                ArrayFloat currentLevelCoord = new ArrayFloat(new Dimensions(
                    lengthThisLevel));
                ArrayFloat currentBaseValues = new ArrayFloat(new Dimensions(
                    lengthThisLevel + 1));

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
                    // groupIndex bounds the search: it is the start of the next group at this
                    // level, or the last boundary index for the level's final group.
                    if (i == (lengthThisLevel - 1))
                        groupIndex = numberBinRangeValues - 1;
                    else
                        groupIndex = levelBinIndices.getValue(i + 1);

                    // groupEnd stops at the first bin shallower than this level,
                    // or at groupIndex
                    int groupEnd = levelBinIndices.getValue(i) + 1;

                    // groupEnd walks right from the bin after the group start while bins lie at
                    // this depth or deeper. With boundaries 0,1,2,3,4, bin depths 0,1,0,1 and
                    // level-0 groups starting at bins 0 and 2, the first group stops at 2 and the
                    // second runs to 4, so the two labels sit at 1 and 3.
                    while (groupEnd < groupIndex)
                    {
                        // A bin shallower than the current level closes the group even before the
                        // next group start.
                        if (currentLevel > binsDepth.getValue(groupEnd))
                            break;
                        groupEnd++;
                    }

                    // the label sits in the middle of its group
                    double parentCoord = .5 * (binRangeCoordinates
                            .getValue(levelBinIndices.getValue(i))
                            + binRangeCoordinates.getValue(groupEnd));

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
                    if (rollupStatus.getNull(levelBinIndices.getValue(i))
                        && (binsDepth.getValue(levelBinIndices.getValue(i)) == currentLevel))
                    {
                        // The prefix is added only when the bin's rollup mask entry is null and
                        // the bin lies at exactly this depth.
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
                // Positions are added in level order, so labelPositions index currentLevel matches
                // labelStrings index currentLevel.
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
            // After the loop labelPositions holds maxDepth + 2 levels: one per depth plus a final
            // level with a point midway in each bin, which the classic layout uses for tick marks.
            // baseValues holds a single array of the mapped boundaries.
            baseValues.addElement(new ArrayFloat(new Dimensions(
                numberBinRangeValues)));
            // With boundaries 0,1,2,3,4 mapped by a = 1 and b = -2, the extra level becomes -1.5,
            // -0.5, 0.5 and 1.5.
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
            // Each level is sorted by position with its strings carried along. The loop runs over
            // labelStrings, so the extra midpoint level of a hierarchical scale, which has no
            // strings, keeps map order.
            tandemSortLabels(
                j,
                0,
                ((ArrayString) labelStrings.elementAt(j)).getNumValues() - 1);
        }

        /*
         * Set up the axle start and end.
         */
        _axleStart = a * extents.getValue(0) + b;
        // With a and b as above, these come out as minus and plus half the axle length.
        _axleEnd = a * extents.getValue(1) + b;

        // An axle whose start and end lie within tolerance of each other is rejected before any
        // element is built.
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
        // The input type is fixed to double, matching the double values
        // AxisValueToColorMapInputDoubleValue produces for labels, unit and text.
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
            // Label fonts copy the general font with unset mode, so a change to the general font
            // reaches the labels on the next update.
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
            // In billboard mode with font-size sizing, sizes are in points and the floor is 1;
            // otherwise sizes are in workbox units and the floor is 5e-14 times the axle length.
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
            // A user minimum below the same floor is rejected rather than raised.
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
            // The default label size is the larger of 5 percent of the reference axle length and
            // the minimum font size; in point units the 5 percent is first divided by
            // _pointToWorkbox. A reference length of 10 gives 0.5 in workbox units.
            if ((_textMode.getValue() == TextModeEnum.BILLBOARD)
                && (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE))
                _labelSize.setValue(new Double(Math.max(DISCRETE_LABEL_SIZE_FACTOR
                    * _referenceAxleLength / _pointToWorkbox, _minimumFontSize
                    .getValue().doubleValue())),
                    AttributeSourceModeEnum.UNSET);
            else
                _labelSize.setValue(new Double(Math.max(DISCRETE_LABEL_SIZE_FACTOR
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

        // unscaledLabelSize is the label size in workbox units in either text mode, so it can be
        // compared with lengths.
        double unscaledLabelSize;
        if ((_textMode.getValue() == TextModeEnum.BILLBOARD)
            && (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE))
        {
            // In point units a size above half the axle length converted to points is rejected,
            // but only when the size is at most 1; larger sizes pass this test.
            if ((_labelSize.getValue().doubleValue() > LABEL_MAXIMUM_SIZE_FACTOR * _axleLength
                / _pointToWorkbox)
                && (_labelSize.getValue().doubleValue() <= 1.0))
                throwAxisException(31, Double.toString(_axleLength));
            unscaledLabelSize = _labelSize.getValue().doubleValue()
                * _pointToWorkbox;
        }
        else
            unscaledLabelSize = _labelSize.getValue().doubleValue();

        // Per-level sizes set by the user are checked against the same floors as the axis-wide
        // size; unset levels are skipped because they receive the axis-wide value further down.
        if (_hierarchicalScale)
        {
            for (int i = 0; i < labelStrings.size(); i++)
            {
                AxisLabelsLevel levelAttrs;
                // Levels the subclass does not provide are skipped.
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
                            if (labelSizeAttr.getValue().doubleValue() > LABEL_MAXIMUM_SIZE_FACTOR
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
            _axleWidth.setValue(new Double(Math.min(AXLE_WIDTH_LENGTH_FACTOR
                * _referenceAxleLength, AXLE_WIDTH_LABEL_SIZE_FACTOR * unscaledLabelSize)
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
            // Tick marks follow the axis justification: LEFT gives LEFT and every other value
            // gives RIGHT, so CENTER tick marks occur only when the user sets them.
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
            // Minor ticks copy the major tick justification, whether that was user-set or
            // defaulted just above.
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
            // The default label angle is 0 for an X axis and -90 for a Y axis. It is flipped by
            // 180 when the on-screen angle, after adding the axis deviation and output angles,
            // lies strictly between 90 and 270.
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
            if (ComparePrecision.reallyGreater(normalized, 90., 1.0)
                && ComparePrecision.reallySmaller(normalized, 270., 1.0))
            {
                _labelTextAngle.setValue(new Double(_labelTextAngle
                    .getValue().doubleValue()
                    + 180), AttributeSourceModeEnum.UNSET);
            }
            // In billboard mode restrictTextAngle then constrains the angle to the range of the
            // label restriction attribute.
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

        // Alignment is derived from the final label angle through getTextAlignment, and only the
        // unset half is filled, so a user horizontal alignment can sit next to a derived vertical
        // one.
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

        // Hidden-label filtering is off unless a level or the axis-wide attribute asks for it;
        // isValidToIterate, testLabelOverlap and translateAxisLabelAttributes read this flag.
        _removeBehindAndObscuredLabels = false;

        if (_hierarchicalScale)
        {
            for (int i = 0; i < labelStrings.size(); i++)
            {
                AxisLabelsLevel levelAttrs;

                // Each provided level inherits every unset per-level attribute from the axis-wide
                // value computed above, so these copies must run after the label defaults.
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
                        // The level clearance is copied only when the axis-wide clearance has a
                        // value; otherwise it stays unset and translateAxisLabelAttributes derives
                        // it from the level's label size.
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
                        // Level 0 is excluded by default when there are several levels, so the
                        // root shows only if the user asks for it; a single-level axis copies the
                        // axis-wide status.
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
                        // One filtering level is enough to turn on the collection of label
                        // background quads for every level.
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
            // Unit and text sizes are only validated here; their defaults come later from the
            // actual label size. In workbox units only exactly zero is rejected, while negatives
            // are caught by doSimpleRangeChecking.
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
            // Same default-and-flip rule as the label angle.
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
            // Only a user-set text size is validated; translateAxisTextAttributes overwrites unset
            // and initialized sizes with the label size.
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
            // The title defaults to angle 0 on both axis directions before the same flip and
            // billboard restriction.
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
            // Tick line colors and color styles inherit from the tick marks, which inherit from
            // the line color, so one line color change reaches all of them while none is set.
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
            // The major tick line plane runs across the axis: for an X axis it is fixed at the low
            // X limit and spans the low to the high Y limit, and a Y axis mirrors this. Only the
            // corners' Y values are used by translateMajorTickLineAttributes.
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

    /**
     * Quicksort the labels of level "i" between indexes "p" and "r" by position,
     * moving each label together with its position.
     */
    protected final void tandemSortLabels (final int i, final int p, final int r)
    {
      // Quicksort with the middle element as pivot. The pivot is swapped to p, positions below it
      // are gathered after it, and it is then swapped to the end of that run at j. On positions
      // 3,1,2 the pivot 1 moves to the front giving 1,3,2, nothing is smaller so j stays at p, and
      // the right part 3,2 is sorted next. Equal positions stay right of the pivot.
      if (p >= r) return;

      // separate elements
      swapLabels (i, p, (p+r)/2);
      int j = p;
      for (int k = p+1; k <= r; k++)
      {
        // The pivot stays at p throughout the scan, and only strictly smaller positions move left.
        if (((ArrayFloat)labelPositions.elementAt(i)).getValue(k) < ((ArrayFloat)labelPositions.elementAt(i)).getValue(p))
        {
          j++;
          swapLabels (i, j, k);
        }
      }
      swapLabels (i, p, j);

      // recursively process subarrays
      tandemSortLabels (i, p, j-1);
      tandemSortLabels (i, j+1, r);
    }

    /**
     * Swap the labels at the "p" and "q" indexes.<p>
     * Both "position" and "label" vectors are evolved in a tandem "side-by-side" manner to prevent labels from detaching from their respective positions.
     * @param i int the index of the specific "position"/"label" pair.
     * @param p int the index of the element to swap.
     * @param q int the index of the element to swap.
     */
    protected final void swapLabels (final int i, final int p, final int q)
    {
      // Both arrays of the level must be at least as long as the larger index. Positions and
      // strings move together so each text stays with its coordinate.
      if (p == q) return;

      // swap "position" elements
      float temp = ((ArrayFloat)labelPositions.elementAt(i)).getValue(p);
      ((ArrayFloat)labelPositions.elementAt(i)).setValue(p,((ArrayFloat)labelPositions.elementAt(i)).getValue(q));
      ((ArrayFloat)labelPositions.elementAt(i)).setValue(q, temp);
      // swap "label" elements
      String temp2 = ((ArrayString)labelStrings.elementAt(i)).getValue(p);
      ((ArrayString)labelStrings.elementAt(i)).setValue(p,((ArrayString)labelStrings.elementAt(i)).getValue(q));
      ((ArrayString)labelStrings.elementAt(i)).setValue(q, temp2);
    }

    /**
     * Perform an iterative all-label overlap analysis and adjust the layout parameters to obtain the most suitable rendering.<p>
     * <b>Description:</b><br>
     * <ul>
     * <li>Each iteration starts with a "next label level" definition via a <code>nextLabelLevel()</code> call.
     * <li>While labels of a level overlap, <code>modifyLabelLayout()</code> is called; if it cannot change the layout,
     * the level is finalized with a "true" overlap test and the loop for that level exits.
     * <li>Levels that are not valid to iterate are finalized directly with a "true" overlap test.
     * </ul>
     * @param cc Context the rendering context.
     */
    protected final void analyseAxis(Context cc)
    {
      // Levels run from 0 to the last label string level; _currentLabelLevel starts one below 0 so
      // the first nextLabelLevel call moves it to 0.
      _startLabelLevel = 0;
      _currentLabelLevel = _startLabelLevel - 1;
      _endLabelLevel = labelStrings.size() - 1;

      // The per-level vectors are cleared so isValidToIterate can append exactly one entry per
      // level in order, since later code reads them by level index.
      _formattedTextLabels.removeAllElements();
      _labelAngleIndex.removeAllElements();
      _sizeReduction.removeAllElements();
      _labelFormattedText.removeAllElements();
      _filtering.removeAllElements();

      _labelMinDisplacement.removeAllElements();
      _labelMaxDisplacement.removeAllElements();
      _labelActualSize.removeAllElements();
      _labelBackground.removeAllElements();

      // overlap iteration per label level
      while (nextLabelLevel())
      {
        // isValidToIterate is called for every level, even when it returns false, because it
        // appends that level's entries to the shared vectors.
        if (isValidToIterate())
        {
          // The first test uses the reference cross and plane level and may set filter flags.
          boolean overlap = testLabelOverlap(cc, false); // test overlap
          boolean levelCompleteWithoutOverlap = true;
          // Each pass lets modifyLabelLayout change the angle, size or filtering of this level and
          // measures again. The loop ends when no overlap remains or when modifyLabelLayout
          // reports that it changed nothing.
          while (overlap) // if there is overlap
          {
            levelCompleteWithoutOverlap = modifyLabelLayout(); // do a sparse/font minify cycle
            if (!levelCompleteWithoutOverlap) // if nothing happens then forget level and exit
            {
              // need to finalize prev successful
              testLabelOverlap(cc, true);
              break;
            }
            overlap = testLabelOverlap(cc, false);
          }
          // here label fits without overlap
          if (levelCompleteWithoutOverlap && _removeBehindAndObscuredLabels) testLabelOverlap(cc, true);
        }
        else
        {
          // need to finalize prev successful
          testLabelOverlap(cc, true);
        }
      }
    }

    // *************************************************************************************
    // METHOD : translateAttributes (Context)
    // *************************************************************************************
    protected final void translateAttributes (Context cc)
    {
      // reset axle render orientation offsets
      _yMaxOffset = 0.0;
      // Every translate pass starts from an empty axle neighbourhood. The tick, label, unit and
      // text methods then push these offsets outward in the call order below, so reordering those
      // calls changes where each element lands.
      _xMaxOffset = 0.0;
      _yMinOffset = 0.0;
      _xMinOffset = 0.0;

      _yMaxGap = 0.0;
      _xMaxGap = 0.0;
      _yMinGap = 0.0;
      _xMinGap = 0.0;

      // The specified flags are cleared so each element counts only if its translate method
      // produces it this time.
      _labelSpecified = false;
      _majorTickMarkSpecified = false;
      _minorTickMarkSpecified = false;

      _unitSpecified = false;
      _textSpecified = false;
      _majorTickLineSpecified = false;
      _minorTickLineSpecified = false;

      // The axle width default is recomputed from the actual size of the last label level, which
      // analyseAxis may have shrunk. For a label shrunk to 0.4 with a reference length of 100,
      // this gives min(0.3, 0.1) = 0.1 before division by _pointToWorkbox.
      double labelActualSize;
      // get last label size; billboard font sizes are converted from points to workbox units
      if (_textMode.getValue() == TextModeEnum.BILLBOARD && _billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
        labelActualSize = ((Double)_labelActualSize.elementAt(_endLabelLevel)).doubleValue() * _pointToWorkbox;
      else
        labelActualSize = ((Double)_labelActualSize.elementAt(_endLabelLevel)).doubleValue();

      // validate default "axle width" - automatic local mode
      if (_axleWidth.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
        _axleWidth.setValue(new Double (Math.min(_referenceAxleLength * AXLE_WIDTH_LENGTH_FACTOR, labelActualSize * AXLE_WIDTH_LABEL_SIZE_FACTOR) / _pointToWorkbox), AttributeSourceModeEnum.UNSET);

      // process "axis" properties
      translateMajorTickMarkAttributes();
      // Major tick marks go first, because the minor tick defaults and step read the major length,
      // width and data, and labels stack outside the offsets the ticks leave.
      translateMinorTickMarkAttributes();
      translateAxisLabelAttributes(cc);
      translateAxisUnitAttributes(cc);
      translateAxisTextAttributes(cc);
      translateMajorTickLineAttributes();
      translateMinorTickLineAttributes();
    }

    /**
     * Derives the default major tick length, width, line width and clearance from the last label
     * level's actual size. When any tick mark or tick line is drawn, or the axle uses a color
     * scale, it then builds _majorTickMarkData for the active layout and records how far the ticks
     * reach from the axle. A last-level size of 0.5 gives a length of 0.45 and a clearance of
     * 0.1125.
     */
    protected final void translateMajorTickMarkAttributes()
    {
        double majorTickLabelSize;
        if (_textMode.getValue() == TextModeEnum.BILLBOARD &&
            _billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE) {
            majorTickLabelSize = ((Double)(_labelActualSize.elementAt(_endLabelLevel))).doubleValue() * _pointToWorkbox;
        }
        else {
            majorTickLabelSize = ((Double)(_labelActualSize.elementAt(_endLabelLevel))).doubleValue();
        }

        if (_majorTickMarkLength.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
            // Defaults are stored with unset mode, so the next update recomputes them from the new
            // label size.
            _majorTickMarkLength.setValue(new Double(MAJOR_TICK_MARK_LENGTH_FACTOR * majorTickLabelSize), AttributeSourceModeEnum.UNSET);
        }
        if (_majorTickMarkWidth.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
            // The default width follows the axle width, and the default tick line width follows
            // the tick width.
            _majorTickMarkWidth.setValue(new Double(_axleWidth.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);
        }
        if (_majorTickLineWidth.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
            _majorTickLineWidth.setValue(new Double(_majorTickMarkWidth.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);
        }
        if (_majorTickMarkClearance.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
            _majorTickMarkClearance.setValue(new Double(MAJOR_TICK_MARK_CLEARANCE_FACTOR*_majorTickMarkLength.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);
        }

        IDataMap colorMap = _getColorMap();

        // Tick data is also built when only minor ticks, tick lines or a color-scale axle are
        // drawn, since the minor tick step is derived from it; the layout is marked user defined.
        if (_majorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE ||
            _minorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE ||
            _majorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE ||
            _minorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE ||
            (_axleColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE) && colorMap != null)
        {
            _majorTickMarkBaseLayout.setValue(AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED);

            // The array is sized as an upper bound for each layout: one tick per bin midpoint for
            // classic, two per label plus one per bin boundary for fence, three per label plus one
            // per boundary for tabular. With 5 boundaries and levels of 2 and 4 labels, fence
            // needs 2*(2+4)+5 = 17 entries.
            if (_hierarchicalScale) {
                int totalSize = 0;
                int optionalSize;
                if (_hierarchicalLayout.getValue() == AxisHierarchicalLayoutEnum.CLASSIC) {						
                    // Index _endLabelLevel + 1 is the extra midpoint level, which exists only for
                    // a hierarchical scale.
                    optionalSize = ((ArrayFloat)(labelPositions.elementAt(_endLabelLevel + 1))).getNumValues();
                    totalSize += optionalSize;
                }
                else if (_hierarchicalLayout.getValue() == AxisHierarchicalLayoutEnum.FENCE) {
                    // These sizing loops leave _currentLabelLevel at _startLabelLevel - 1.
                    for (_currentLabelLevel = _endLabelLevel; _currentLabelLevel >= _startLabelLevel; _currentLabelLevel--) {
                        optionalSize = 2 * (((Integer)(_labelCount.elementAt(_currentLabelLevel))).intValue());
                        totalSize += optionalSize;
                    }
                    optionalSize = ((ArrayFloat)(baseValues.elementAt(0))).getNumValues();
                    totalSize += (optionalSize);
                }
                else {
                    for (_currentLabelLevel = _endLabelLevel; _currentLabelLevel >= _startLabelLevel; _currentLabelLevel--) {
                        optionalSize = 3 * (((Integer)(_labelCount.elementAt(_currentLabelLevel))).intValue());
                        totalSize += optionalSize;
                    }
                    optionalSize = ((ArrayFloat)(baseValues.elementAt(0))).getNumValues();
                    totalSize += (optionalSize);
                }
                _majorTickMarkData = new MajorTickMarkData[totalSize];
            }
            else {
                _majorTickMarkData = new MajorTickMarkData[((Integer)(_labelCount.elementAt(_endLabelLevel))).intValue()];
            }

            int majorTickSpecifiedCount = 0;
            double majorTickStart, majorTickLength;

            // RIGHT ticks hang from the axle toward the negative across-axis direction, LEFT ticks
            // toward the positive one, and any other justification centres them. A centred tick of
            // length 0.45 starts at -0.225.
            if (_majorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.RIGHT)
            {
                majorTickStart = 0;
                majorTickLength = -_majorTickMarkLength.getValue().doubleValue();
            }
            else if (_majorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.LEFT)
            {
                majorTickStart = 0;
                majorTickLength = _majorTickMarkLength.getValue().doubleValue();
            }
            else
            {
                majorTickStart = -_majorTickMarkLength.getValue().doubleValue()/2.;
                majorTickLength = _majorTickMarkLength.getValue().doubleValue();
            }

            if (_hierarchicalScale) {
                if (_hierarchicalLayout.getValue() == AxisHierarchicalLayoutEnum.CLASSIC) {
                    // Classic layout: one shared tick at each bin midpoint of the extra position
                    // level.
                    for (int i = 0; i < ((ArrayFloat)(labelPositions.elementAt(_endLabelLevel + 1))).getNumValues(); i++) {
                        boolean identicalTicks = false;
                        boolean filterOut = false;
                        int j, k;
                        //detecting if the tick to be added identical to one of those already added,
                        //providing the condition that the scaleResolutio is kept homogeneous
                        if (_scaleResolution.getValue() == AxisScaleResolutionEnum.COARSE) {
                            // In coarse resolution, a midpoint that coincides with a label
                            // position on any level takes that label's filter flag, searching from
                            // the deepest level and stopping at the first match, so a filtered
                            // label loses its tick. In fine resolution every midpoint keeps its
                            // tick.
                            for (j = _endLabelLevel; j >= _startLabelLevel && !identicalTicks; j--) {
                                for (k = 0; k < ((Integer)(_labelCount.elementAt(j))).intValue(); k++) {
                                    if ((ComparePrecision.reallyIdenticalFloat(((ArrayFloat)(labelPositions.elementAt(j))).getValue(k),
                                        ((ArrayFloat)(labelPositions.elementAt(_endLabelLevel + 1))).getValue(i), 1.0f))) {
                                        identicalTicks = true;
                                        filterOut = ((boolean[])_filterOutLabels.elementAt(j))[k];
                                        break;
                                    }
                                }
                            }
                        }
                        if (!filterOut) { //as false for fine
                            _majorTickMarkData[majorTickSpecifiedCount] = new MajorTickMarkData();
                            _majorTickMarkData[majorTickSpecifiedCount].setValue(((ArrayFloat)(labelPositions.elementAt(_endLabelLevel + 1))).getValue(i));
                            _majorTickMarkData[majorTickSpecifiedCount].setLength(majorTickLength);
                            _majorTickMarkData[majorTickSpecifiedCount].setYOffset(majorTickStart);
                            _majorTickMarkData[majorTickSpecifiedCount].setDirection(AxisDirectionEnum.Y);
                            _majorTickMarkData[majorTickSpecifiedCount].setShared(true);
                            _majorTickMarkData[majorTickSpecifiedCount].setInclude(true);
                            majorTickSpecifiedCount++;
                        }
                    }
                    //hiding the end ticks as requested
                    for (int i = 0; i < majorTickSpecifiedCount; i++) {
                        // End suppression counts accepted ticks, so when the first midpoint was
                        // filtered out, SUPPRESS_FIRST hides the first tick that remains.
                        if ((_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST && i == 0) ||
                            (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS && 
                            (i == majorTickSpecifiedCount - 1 ||i == 0)) ||
                            (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST &&
                            i == majorTickSpecifiedCount - 1))
                        {
                            _majorTickMarkData[i].setInclude(false);
                        }
                        else
                        {
                            _majorTickMarkData[i].setInclude(true);
                        }
                    }
                }
                else { //tabular or fence
                    int offset, k;
                    int[] linkingIndices;

                    // offset is the number of bin boundaries. axleRightOffset and axleLeftOffset
                    // track, per boundary, how far the ticks placed so far reach on each side, so
                    // a tick on an outer level starts where the inner one ended.
                    offset = ((ArrayFloat)baseValues.elementAt(0)).getNumValues();

                    double[] axleRightOffset = new double[offset];
                    double[] axleLeftOffset = new double[offset];
                    double lastLevelLeftOffset = 0;
                    double lastLevelRightOffset = 0;

                    //minor tick length defaults to half the major tick length
                    if (_minorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE) {
                        // The innermost extent starts at the minor tick reach, so the first
                        // level's boundary ticks extend beyond minor ticks; the minor length
                        // default is set here for that. A centred minor tick of 0.2 reaches 0.1 on
                        // each side.
                        if (_minorTickMarkLength.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
                            _minorTickMarkLength.setValue(new Double(MINOR_TICK_MARK_LENGTH_FACTOR * _majorTickMarkLength.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);
                        }
                        if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.RIGHT)
                        {
                            lastLevelLeftOffset = 0;
                            lastLevelRightOffset = -_minorTickMarkLength.getValue().doubleValue();
                        }
                        else if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.LEFT)
                        {
                            lastLevelLeftOffset = _minorTickMarkLength.getValue().doubleValue();
                            lastLevelRightOffset = 0;
                        }
                        else
                        {
                            lastLevelRightOffset = -_minorTickMarkLength.getValue().doubleValue()/2.;
                            lastLevelLeftOffset = _minorTickMarkLength.getValue().doubleValue()/2.;
                        }
                    }
                    else {
                        lastLevelRightOffset = 0;
                        lastLevelLeftOffset = 0;
                    }

                    double cumulativeTabularOffset = 0;

                    for (int k2 = 0; k2 < offset; k2++) {
                        axleRightOffset[k2] = 0;
                        axleLeftOffset[k2] = 0;
                    }

                    // Levels are walked from the deepest to the shallowest, so each outer level
                    // stacks beyond the previous one.
                    for (_currentLabelLevel = _endLabelLevel; _currentLabelLevel >= _startLabelLevel; _currentLabelLevel--) {
                        double tickLength, tickStart;

                        AxisLabelsLevel level = getLabelsLevel(_currentLabelLevel);
                        // A level the subclass does not provide ends the whole method here, before
                        // _majorTickMarkDataCount is stored and before _majorTickMarkSpecified is
                        // set.
                        if (level == null)
                            return;
                        AxisElementStatusEnum tempElement = level.getElement();
                        // Empty or excluded levels add no ticks and do not move the running
                        // offsets.
                        if (((ArrayString)(labelStrings.elementAt(_currentLabelLevel))).getNumValues() == 0 ||
                            tempElement == AxisElementStatusEnum.EXCLUDE) {
                            continue;
                        }

                        AxisJustificationEnum justify = (AxisJustificationEnum)level._getLabelJustification().getValue();
                        double tickValue = ((Double)(_labelActualSize.elementAt(_currentLabelLevel))).doubleValue();
                        double majorTickLabelSize2;
                        if (_textMode.getValue() == TextModeEnum.BILLBOARD &&
                            _billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE) {
                            majorTickLabelSize2 = tickValue * _pointToWorkbox;
                        }
                        else {
                            majorTickLabelSize2 = tickValue;
                        }

                        // The level clearance defaults to a quarter of the level's label size in
                        // workbox units.
                        AttributeNumber attribute = level._getLabelClearance();
                        if (attribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                            attribute.setValue(new Double(LABEL_CLEARANCE_FACTOR*majorTickLabelSize2), AttributeSourceModeEnum.UNSET);

                        tickValue = attribute.getValue().doubleValue();

                        double cumulativeDisplacement;
                        // cumulativeDisplacement is the level's text depth across the axle, its
                        // max minus min displacement, plus the clearance, signed by side; the
                        // tabular layout adds one more clearance. Displacements of -0.5 and 0 with
                        // a clearance of 0.1 on the left side give 0.6, and tabular raises the
                        // step to 0.7.
                        if (justify == AxisJustificationEnum.RIGHT) {
                            cumulativeDisplacement = (((Double)(_labelMinDisplacement.elementAt(_currentLabelLevel))).doubleValue() -
                                                    ((Double)(_labelMaxDisplacement.elementAt(_currentLabelLevel))).doubleValue() - tickValue);
                            if (_hierarchicalLayout.getValue() == AxisHierarchicalLayoutEnum.TABULAR) {
                                cumulativeTabularOffset = -tickValue;
                            }
                            else {
                                cumulativeTabularOffset = 0;
                            }
                        }
                        else {
                            cumulativeDisplacement = (((Double)(_labelMaxDisplacement.elementAt(_currentLabelLevel))).doubleValue() -
                                                    ((Double)(_labelMinDisplacement.elementAt(_currentLabelLevel))).doubleValue() + tickValue);
                            if (_hierarchicalLayout.getValue() == AxisHierarchicalLayoutEnum.TABULAR) {
                                cumulativeTabularOffset = tickValue;
                            }
                            else {
                                cumulativeTabularOffset = 0;
                            }
                        }

                        for (int k2 = 0; k2 < ((Integer)(_labelCount.elementAt(_currentLabelLevel))).intValue() ; k2++) {
                            // Each label adds a tick at its lower boundary and one at its upper
                            // boundary.
                            linkingIndices = new int[2];
                            linkingIndices[0] = ((ArrayInt)(binIndicesByDepth.elementAt(_currentLabelLevel))).getValue(k2);
                            linkingIndices[1] = ((ArrayInt)(labelLevels.elementAt(_currentLabelLevel))).getValue(k2);

                            for (int l = 0; l < 2; l++) {
                                k = linkingIndices[l];

                                // The lower boundary is skipped when it equals the previous
                                // label's upper boundary, which already got a tick on this level.
                                if (k2 > 0 && l == 0 && linkingIndices[l] == ((ArrayInt)(labelLevels.elementAt(_currentLabelLevel))).getValue(k2 - 1)) {//avoiding tick duplication, overplotting at the crossing from one bin level to another
                                    continue;
                                }
                                //detecting if the tick to be added is equivalent to the one which has been skipped previosly,
                                //providing the condition that the scaleResolutio is kept homogeneous
                                if (_scaleResolution.getValue() == AxisScaleResolutionEnum.COARSE && 
                                    k2 < ((Integer)(_labelCount.elementAt(_currentLabelLevel))).intValue() - 1
                                    && l == 1 && linkingIndices[l] == ((ArrayInt)(binIndicesByDepth.elementAt(_currentLabelLevel))).getValue(k2 + 1)) {
                                    // In coarse resolution, a boundary shared by two adjacent
                                    // labels that are both filtered out gets no tick.
                                    if  (((boolean[])_filterOutLabels.elementAt(_currentLabelLevel))[k2] &&
                                        ((boolean[])_filterOutLabels.elementAt(_currentLabelLevel))[k2 + 1]) {
                                        continue;
                                    }
                                }
                                // The tick runs from the boundary's current reach to this level's
                                // new outer edge, and the reach is updated. A minor reach of 0.25,
                                // a boundary reach of 0 and a step of 0.7 give a length of 0.95
                                // starting at 0, after which the boundary reaches 0.95.
                                if (justify == AxisJustificationEnum.RIGHT) {
                                    tickLength = lastLevelRightOffset - axleRightOffset[k] + cumulativeDisplacement + cumulativeTabularOffset;
                                    tickStart = axleRightOffset[k];
                                    axleRightOffset[k] += tickLength;
                                }
                                else {
                                    tickLength = lastLevelLeftOffset - axleLeftOffset[k] + cumulativeDisplacement + cumulativeTabularOffset;
                                    tickStart = axleLeftOffset[k];
                                    axleLeftOffset[k] += tickLength;
                                }
                                _majorTickMarkData[majorTickSpecifiedCount] = new MajorTickMarkData();
                                _majorTickMarkData[majorTickSpecifiedCount].setValue(((ArrayFloat)(baseValues.elementAt(0))).getValue(k));
                                _majorTickMarkData[majorTickSpecifiedCount].setLength(tickLength);
                                _majorTickMarkData[majorTickSpecifiedCount].setYOffset(tickStart);
                                _majorTickMarkData[majorTickSpecifiedCount].setDirection(AxisDirectionEnum.Y);
                                _majorTickMarkData[majorTickSpecifiedCount].setShared(false);
                                // Here end suppression tests the boundary index rather than the
                                // tick count, so only ticks at the very first or last boundary of
                                // the axis are hidden.
                                if ((_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST && k == 0) ||
                                    (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS && (k == offset - 1 || k == 0)) ||
                                    (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST && k == offset - 1)) {
                                    _majorTickMarkData[majorTickSpecifiedCount].setInclude(false);
                                }
                                else {
                                    _majorTickMarkData[majorTickSpecifiedCount].setInclude(true);
                                }
                                majorTickSpecifiedCount++;
                            }
                        }

                        double levelOffset;
                        if (justify == AxisJustificationEnum.RIGHT) {
                            // The level's outer edge becomes the starting point for the next level
                            // and the offset of this level's along-axle tabular ticks.
                            levelOffset = lastLevelRightOffset += cumulativeDisplacement + cumulativeTabularOffset;
                        }
                        else {
                            levelOffset = lastLevelLeftOffset += cumulativeDisplacement + cumulativeTabularOffset;
                        }

                        // The accumulated edge and the major tick clearance become the occupied
                        // extent and gap on the labels' side, replacing the values from earlier
                        // levels; the unit and text placement start from them.
                        if (_direction.getValue() == AxisDirectionEnum.X) {
                            if (justify == AxisJustificationEnum.RIGHT) {
                                _yMinOffset = lastLevelRightOffset;
                                _yMinGap = -_majorTickMarkClearance.getValue().doubleValue();								
                            }
                            else {
                                _yMaxOffset = lastLevelLeftOffset;
                                _yMaxGap = _majorTickMarkClearance.getValue().doubleValue();
                            }
                        }
                        else {
                            if (justify == AxisJustificationEnum.RIGHT) {
                                _xMaxOffset = lastLevelLeftOffset;
                                _xMaxGap = _majorTickMarkClearance.getValue().doubleValue();
                            }
                            else {
                                _xMinOffset = lastLevelRightOffset;
                                _xMinGap = -_majorTickMarkClearance.getValue().doubleValue();
                            }
                        }

                        if (_hierarchicalLayout.getValue() == AxisHierarchicalLayoutEnum.TABULAR) {
                            // Tabular layout adds one tick per label parallel to the axle at the
                            // level's outer edge. The lower boundary is stored as the value and
                            // the upper boundary position through setLength. The intermediate
                            // color count is the bins spanned times one more than the minor
                            // frequency, minus one, so 2 bins with frequency 1 give 3.
                            for (int l = 0; l < ((Integer)(_labelCount.elementAt(_currentLabelLevel))).intValue(); l++) {
                                _majorTickMarkData[majorTickSpecifiedCount] = new MajorTickMarkData();
                                _majorTickMarkData[majorTickSpecifiedCount].setValue(((ArrayFloat)(baseValues.elementAt(0))).getValue
                                                                (((ArrayInt)(binIndicesByDepth.elementAt(_currentLabelLevel))).getValue(l)));
                                _majorTickMarkData[majorTickSpecifiedCount].setLength(((ArrayFloat)(baseValues.elementAt(0))).getValue
                                                                (((ArrayInt)(labelLevels.elementAt(_currentLabelLevel))).getValue(l)));
                                _majorTickMarkData[majorTickSpecifiedCount].setYOffset(levelOffset);
                                _majorTickMarkData[majorTickSpecifiedCount].setDirection(AxisDirectionEnum.X);
                                _majorTickMarkData[majorTickSpecifiedCount].setShared(false);
                                _majorTickMarkData[majorTickSpecifiedCount].setInclude(true);
                                _majorTickMarkData[majorTickSpecifiedCount].setNumIntermediateColors(((((ArrayInt)(labelLevels.elementAt(_currentLabelLevel))).getValue(l)) -
                                                                            (((ArrayInt)(binIndicesByDepth.elementAt(_currentLabelLevel))).getValue(l)))
                                                                            *(_minorTickMarkFrequency.getValue().intValue() + 1) - 1);
                                majorTickSpecifiedCount++;
                            } 
                        }
                    }

                    // Finally every boundary gets a zero-length, shared, excluded entry, which
                    // uses the per-boundary slots reserved in the sizing above.
                    for (int k2 = 0; k2 < offset; k2++) {
                        _majorTickMarkData[majorTickSpecifiedCount] = new MajorTickMarkData();
                        _majorTickMarkData[majorTickSpecifiedCount].setValue(((ArrayFloat)(baseValues.elementAt(0))).getValue(k2));
                        _majorTickMarkData[majorTickSpecifiedCount].setLength(0.0);
                        _majorTickMarkData[majorTickSpecifiedCount].setYOffset(0.0);
                        _majorTickMarkData[majorTickSpecifiedCount].setDirection(AxisDirectionEnum.Y);
                        _majorTickMarkData[majorTickSpecifiedCount].setShared(true);
                        _majorTickMarkData[majorTickSpecifiedCount].setInclude(false);
                        majorTickSpecifiedCount++;
                    }

                }
            }
            else {
                // Flat scale: one tick per label of the last level. Fine resolution keeps every
                // tick; coarse resolution leaves out ticks of filtered labels, so fewer entries of
                // the array are used.
                majorTickSpecifiedCount = 0;
                for (int i = 0; i < ((Integer)(_labelCount.elementAt(_endLabelLevel))).intValue(); i++) {
                    if (_scaleResolution.getValue() == AxisScaleResolutionEnum.FINE) {
                           _majorTickMarkData[majorTickSpecifiedCount] = new MajorTickMarkData();
                           _majorTickMarkData[majorTickSpecifiedCount].setValue(((ArrayFloat)(labelPositions.elementAt(_endLabelLevel))).getValue(i));
                           _majorTickMarkData[majorTickSpecifiedCount].setLength(majorTickLength);
                           _majorTickMarkData[majorTickSpecifiedCount].setYOffset(majorTickStart);
                           majorTickSpecifiedCount++;							   
                    }
                    else {
                        if (!((boolean[])_filterOutLabels.elementAt(_endLabelLevel))[i]) {
                               _majorTickMarkData[majorTickSpecifiedCount] = new MajorTickMarkData();
                               _majorTickMarkData[majorTickSpecifiedCount].setValue(((ArrayFloat)(labelPositions.elementAt(_endLabelLevel))).getValue(i));
                               _majorTickMarkData[majorTickSpecifiedCount].setLength(majorTickLength);
                               _majorTickMarkData[majorTickSpecifiedCount].setYOffset(majorTickStart);
                               majorTickSpecifiedCount++;							
                        }
                    }
                }
                for (int i = 0; i < majorTickSpecifiedCount; i++) {
                    if ((_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST && i == 0) ||
                        (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS && 
                        (i == majorTickSpecifiedCount - 1 ||i == 0)) ||
                        (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST &&
                        i == majorTickSpecifiedCount - 1))
                    {
                        _majorTickMarkData[i].setInclude(false);
                    }
                    else
                    {
                        _majorTickMarkData[i].setInclude(true);
                    }
                }
            }

            // Later readers are bounded by this count, not by the array length; the array may have
            // unused trailing slots.
            _majorTickMarkDataCount = majorTickSpecifiedCount;

            // For flat and classic scales the occupied extent is the plain tick reach: on an X
            // axis with RIGHT ticks of length 0.45 and clearance 0.1125, _yMinOffset becomes -0.45
            // and _yMinGap -0.1125. Fence and tabular layouts set these inside their loop.
            if ((_majorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE) && (!_hierarchicalScale ||
                (_hierarchicalScale && _hierarchicalLayout.getValue() == AxisHierarchicalLayoutEnum.CLASSIC))) {
                if (_direction.getValue() == AxisDirectionEnum.X)
                {
                    if (_majorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.RIGHT)
                    {
                        _yMinOffset = -_majorTickMarkLength.getValue().doubleValue();
                        _yMinGap = -_majorTickMarkClearance.getValue().doubleValue();
                    }
                    else if (_majorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.LEFT)
                    {
                        _yMaxOffset = _majorTickMarkLength.getValue().doubleValue();
                        _yMaxGap = _majorTickMarkClearance.getValue().doubleValue();
                    }
                    else
                    {
                        _yMinOffset = -_majorTickMarkLength.getValue().doubleValue()/2.;
                        _yMaxOffset =_majorTickMarkLength.getValue().doubleValue()/2.;
                        _yMinGap = -_majorTickMarkClearance.getValue().doubleValue()/2.;
                        _yMaxGap = _majorTickMarkClearance.getValue().doubleValue()/2.;
                    }
                }
                else {
                    // On a Y axis, RIGHT justification claims the maximum X side and LEFT the
                    // minimum, the reverse of the X axis case.
                    if (_majorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.RIGHT)
                    {
                        _xMaxOffset = _majorTickMarkLength.getValue().doubleValue();
                        _xMaxGap = _majorTickMarkClearance.getValue().doubleValue();
                    }
                    else if (_majorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.LEFT)
                    {
                        _xMinOffset = -_majorTickMarkLength.getValue().doubleValue();
                        _xMinGap = -_majorTickMarkClearance.getValue().doubleValue();
                    }
                    else
                    {
                        _xMinOffset = -_majorTickMarkLength.getValue().doubleValue()/2.;
                        _xMaxOffset =_majorTickMarkLength.getValue().doubleValue()/2.;
                        _xMinGap = -_majorTickMarkClearance.getValue().doubleValue()/2.;
                        _xMaxGap = _majorTickMarkClearance.getValue().doubleValue()/2.;
                    }
                }
            }

            _majorTickMarkSpecified = true;
        }
    }

    /**
     * Fills in defaults for the unset minor tick mark length, width, line width and clearance,
     * derived from the major tick mark attributes. When minor tick marks, minor tick lines or a
     * color scale axle are drawn, it also sets the minor tick step and step layout and widens the
     * axis offsets and gaps to make room for the minor tick marks.
     */
    protected final void translateMinorTickMarkAttributes()
    {
        // Defaults form a chain: minor length from the major length, minor width from the major
        // width, minor line width from the minor width, and clearance from the minor length. A
        // major length of 0.45 gives a minor length of 0.225 and a clearance of 0.05625.
        Double value = null;

        /** Minor tick mark length and width defaulting */
        if (_minorTickMarkLength.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
        {
            value = new Double(MINOR_TICK_MARK_LENGTH_FACTOR * _majorTickMarkLength.getValue().doubleValue());
            _minorTickMarkLength.setValue(value, AttributeSourceModeEnum.UNSET);
        }

        if (_minorTickMarkWidth.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
        {
            value =  new Double(MINOR_TICK_MARK_WIDTH_FACTOR * _majorTickMarkWidth.getValue().doubleValue());
            _minorTickMarkWidth.setValue(value, AttributeSourceModeEnum.UNSET);
        }

        /** Minor tick line width defaulting */
        if (_minorTickLineWidth.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
        {
            value =  new Double(_minorTickMarkWidth.getValue().doubleValue());
            _minorTickLineWidth.setValue(value, AttributeSourceModeEnum.UNSET);
        }

        /** Minor tick mark clearance defaulting */
        if (_minorTickMarkClearance.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
        {
           value =  new Double(MINOR_TICK_MARK_CLEARANCE_FACTOR * _minorTickMarkLength.getValue().doubleValue());
           _minorTickMarkClearance.setValue(value, AttributeSourceModeEnum.UNSET);
        }

        // Minor tick mark step and step layout values are pre-computed

        IDataMap colorMap = _getColorMap();
        if ((_minorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE) ||
            (_minorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE) ||
            ((_axleColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE) && (colorMap != null)))
        {
            // In the extended range the spacing of the first two major tick entries is split into
            // frequency + 1 parts, so ticks at 0 and 1 with frequency 4 give a step of 0.2. With
            // fewer than two entries, half the axle span is split instead.
            if (_minorTickMarkRange.getValue() ==  AxisMinorTickMarkRangeEnum.EXTENDED)
            {
                if (_majorTickMarkDataCount > 1)
                {
                    _minorTickMarkStep = Math.abs(_majorTickMarkData[1].getValue() -
                                                  _majorTickMarkData[0].getValue()) /
                                                 (_minorTickMarkFrequency.getValue().intValue() + 1);
                }
                else
                {
                    _minorTickMarkStep = 0.5d * Math.abs(_axleEnd - _axleStart) /
                                                 (_minorTickMarkFrequency.getValue().intValue() + 1);
                }
                _minorTickMarkStepLayout.setValue(AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP);
            }
            else
            {
                _minorTickMarkStepLayout.setValue(AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP);
            }

            // Minor tick reach widens the recorded extents with min and max, so it never shrinks
            // the space the major ticks already claimed; on the RIGHT side a minor length of 0.225
            // leaves _yMinOffset at -0.45 when major ticks reach that far.
            if (_minorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE)
            {
                if (_direction.getValue() == AxisDirectionEnum.X)
                {
                    if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.RIGHT)
                    {
                        _yMinOffset = Math.min(-_minorTickMarkLength.getValue().doubleValue(), _yMinOffset);
                        _yMinGap = Math.min(-_minorTickMarkClearance.getValue().doubleValue(), _yMinGap);
                    }
                    else if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.LEFT)
                    {
                        _yMaxOffset = Math.max(_minorTickMarkLength.getValue().doubleValue(), _yMaxOffset);
                        _yMaxGap = Math.max(_minorTickMarkClearance.getValue().doubleValue(), _yMaxGap);
                    }
                    else
                    {
                        _yMinOffset = Math.min(-_minorTickMarkLength.getValue().doubleValue() / 2d, _yMinOffset);
                        _yMaxOffset = Math.max(_minorTickMarkLength.getValue().doubleValue() / 2d, _yMaxOffset);
                        _yMinGap = Math.min(-_minorTickMarkClearance.getValue().doubleValue() / 2d, _yMinGap);
                        _yMaxGap = Math.max(_minorTickMarkClearance.getValue().doubleValue() / 2d, _yMaxGap);
                    }
                }
                else
                {
                    if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.RIGHT)
                    {
                        _xMaxOffset = Math.max(_minorTickMarkLength.getValue().doubleValue(), _xMaxOffset);
                        _xMaxGap = Math.max(_minorTickMarkClearance.getValue().doubleValue(), _xMaxGap);
                    }
                    else if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.LEFT)
                    {
                        _xMinOffset = Math.min(-_minorTickMarkLength.getValue().doubleValue(), _xMinOffset);
                        _xMinGap = Math.min(-_minorTickMarkClearance.getValue().doubleValue(), _xMinGap);
                    }
                    else
                    {
                        _xMinOffset = Math.min(-_minorTickMarkLength.getValue().doubleValue() / 2d, _xMinOffset);
                        _xMaxOffset = Math.max(_minorTickMarkLength.getValue().doubleValue() / 2d, _xMaxOffset);
                        _xMinGap = Math.min(-_minorTickMarkClearance.getValue().doubleValue() / 2d, _xMinGap);
                        _xMaxGap = Math.max(_minorTickMarkClearance.getValue().doubleValue() / 2d, _xMaxGap);
                    }
                }
            }
            _minorTickMarkSpecified = true;
        }
    }

    /** Builds the label data (position, color, font, bounding boxes) of all label levels. */
    protected final void translateAxisLabelAttributes(Context context)
       {
        // Builds one LabelUnitTextData per unfiltered label on the visible levels, walking from
        // the deepest level to the shallowest. The first label of each level fixes the level's
        // across-axis offset from the running offsets and the displacements measured by
        // testLabelOverlap, then pushes the offsets past the level for the next level, the unit
        // and the text. Fence and tabular labels also get a bounding cell. With filtering on,
        // labels whose projected background is hidden or obscured are excluded.
        IDataMap colorMap = null;
        // The XWALL, YWALL and ZWALL entries minus one are used as component indexes of a
        // PointFloat3; the across-axis shift of the background points goes into yIndex or xIndex.
        int xIndex = AxisBase.XWALL[_wall] - 1;
        int yIndex = AxisBase.YWALL[_wall] - 1;
        int zIndex = AxisBase.ZWALL[_wall] - 1;
        Dimensions dimensions = new Dimensions(1);
        ArrayDouble colorInput = new ArrayDouble(dimensions);
        new ArrayColor(dimensions);
        AttributeEnum labelTextVerticalAlignment =
                                  new AttributeEnum("textVerticalAlignment");
        AttributeEnum labelTextHorizontalAlignment =
                                  new AttributeEnum("textHorizontalAlignment");
        double offset = 0.0;
        double clearance = 0.0;
        TextJustificationEnum textJustification = null;
        AxisJustificationEnum labelJustification = null;
        AxisColorStyleEnum labelColorStyle = null;
        Color labelColor = null;
        double labelAngle = 0.0;
        AxisElementEndsEnum labelEnds = null;
        int labelNo = -1;
        boolean firstLevel = true;
        boolean resetMinOffset = false;
        boolean resetMaxOffset = false;

         if (_labelColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE)
            colorMap = _getColorMap();

         // Create array of label data

         _labelDataCount = 0;
         // Counts levels that produced labels: it starts at 1 and grows at the first label of each
         // later level.
         _labelLevelCount = 1;
         _labelBoundingBoxes = false;

         // labelCount sums the strings of every visible level, including excluded levels and
         // filtered labels, so the array may have unused trailing entries; _labelDataCount records
         // how many were filled.
         int labelCount = 0;
         for ( int n = _startLabelLevel; n <= _endLabelLevel; n++ )
            { 
             labelCount += ((ArrayString) labelStrings.elementAt(n)).getNumValues();
            }

         double labelSize = ((Double) _labelActualSize.elementAt(_endLabelLevel)).doubleValue();
         // A flat scale uses the same label attributes for all labels, so they are resolved once
         // here; a hierarchical scale resolves them per level inside the loop.
         if (_hierarchicalScale == false)
            {
             double size;
             if ( (_textMode.getValue() == TextModeEnum.BILLBOARD) &&
                  (_billboardTextSizeMode.getValue() == 
                   BillboardTextSizeModeEnum.FONT_SIZE)
                 )
                 { size = labelSize * _pointToWorkbox; }
             else
                { size = labelSize; }

             /* Default values for clearance and label text justification */
             if ( _labelClearance.getLocalSourceMode() == 
                  AttributeSourceModeEnum.UNSET
                )
                 { 
                  // Clearance defaults to a quarter of the last level's actual size in workbox
                  // units, so a size of 0.5 gives 0.125.
                  _labelClearance.setValue(new Double(LABEL_CLEARANCE_FACTOR * size), 
                                           AttributeSourceModeEnum.UNSET
                                          );
                 }

             if ( _labelTextJustification.getLocalSourceMode() == 
                  AttributeSourceModeEnum.UNSET
                )
                 { 
                  // Text justification follows the horizontal alignment: LEFT gives START, RIGHT
                  // gives END, and anything else gives MIDDLE.
                  if ( _labelTextHorizontalAlignment.getValue() ==
                       TextHorizontalAlignmentEnum.LEFT
                     )
                     { _labelTextJustification.setValue(TextJustificationEnum.START, 
                                                     AttributeSourceModeEnum.UNSET
                                                         );
                     }
                  else if ( _labelTextHorizontalAlignment.getValue() ==
                            TextHorizontalAlignmentEnum.RIGHT
                          )
                     { _labelTextJustification.setValue(TextJustificationEnum.END, 
                                                     AttributeSourceModeEnum.UNSET
                                                         );
                     }
                  else
                     { _labelTextJustification.setValue(TextJustificationEnum.MIDDLE, 
                                                     AttributeSourceModeEnum.UNSET
                                                         );
                     }
                 }

             clearance = _labelClearance.getValue().doubleValue();
             textJustification = (TextJustificationEnum) _labelTextJustification.getValue();
             labelJustification = (AxisJustificationEnum)
                                        _labelJustification.getValue();
             labelColorStyle = (AxisColorStyleEnum) _labelColorStyle.getValue();
             labelColor = _labelTextColor.getValue();
             labelAngle = _labelTextAngle.getValue().doubleValue();
             labelEnds = (AxisElementEndsEnum) _labelEnds.getValue();
            }
         else
            {
             // A hierarchical scale takes the default axis-wide clearance from the first level's
             // actual size rather than the last.
             double startLabelSize = ((Double) _labelActualSize.elementAt(
                                            _startLabelLevel)).doubleValue();
             double size;
             if ( (_textMode.getValue() == TextModeEnum.BILLBOARD) &&
                  (_billboardTextSizeMode.getValue() == 
                   BillboardTextSizeModeEnum.FONT_SIZE)
                 )
                 { size = startLabelSize * _pointToWorkbox; }
             else
                { size = startLabelSize; }

             if ( _labelClearance.getLocalSourceMode() == 
                  AttributeSourceModeEnum.UNSET
                )
                 { 
                  _labelClearance.setValue(new Double(LABEL_CLEARANCE_FACTOR * size), 
                                           AttributeSourceModeEnum.UNSET
                                          );
                 }

             // Fence and tabular layouts restart both offsets at the first level that reaches
             // them, using only the minor tick reach instead of what the major tick method left.
             // Bounding cells are built only when there are labels.
             if ( _hierarchicalLayout.getValue() != 
                  AxisHierarchicalLayoutEnum.CLASSIC
                )
                 {
                  resetMaxOffset = true;
                  resetMinOffset = true;

                  if ( labelCount > 0 )
                     _labelBoundingBoxes = true;
                 }
            }

         int binCount = 0;
         double[] minOffsets = null;
         double[] maxOffsets = null;
         int[] boundingBins = null;

         if ( _labelBoundingBoxes )
            { 
             // minOffsets and maxOffsets hold, per bin boundary, the outer edge reached by cells
             // drawn so far on that side, so an outer level's cell starts where the inner cell at
             // the same lower boundary ended.
             binCount = ((ArrayFloat) baseValues.elementAt(0)).getNumValues();
             minOffsets = new double[binCount];
             maxOffsets = new double[binCount];
             boundingBins = new int[2];
            }

         // Bounding boxes from an earlier pass are dropped before this pass collects new ones.
         _polygonOverlapUtil.clearBoundingBoxes();
         // Receives one ArrayInt per level that collects backgrounds, in the same order as the
         // boxes added to _polygonOverlapUtil, so the filter result can be mapped back to label
         // numbers.
         Vector levelNodeIndices = new Vector();

         if ( labelCount > 0 )
            {
             _labelData = new LabelUnitTextData[labelCount];
             for ( int n = 0; n < labelCount; n++ )
                 { _labelData[n] = new LabelUnitTextData(); }

             if ( _labelBoundingBoxes )
                {
                 for ( int n = 0; n < binCount; n++ )
                     {
                      minOffsets[n] = 0.0;
                      maxOffsets[n] = 0.0;
                     }
                }

             // Deepest level first, matching the tick mark order, so the offsets grow outward
             // level by level.
             _currentLabelLevel = _endLabelLevel;
             while( _currentLabelLevel >= _startLabelLevel )
                {
                 Dimensions emptyDimensions = new Dimensions(0);
                 ArrayPointFloat3 boundingPoints = new ArrayPointFloat3(emptyDimensions);
                 ArrayInt labelIndices = new ArrayInt(emptyDimensions);
                 AxisLabelsLevel level = null;

                 // Breaking out of processLevel skips the level's labels but still steps down to
                 // the next level.
                 processLevel:
                    {
                     AxisElementStatusEnum element;
                     LabelFilteringEnum filtering;

                     if (_hierarchicalScale)
                         {
                          // A hierarchical level without a subclass level object is skipped
                          // entirely.
                          if ((level = getLabelsLevel(_currentLabelLevel)) == null)
                             break processLevel;
                          element = level.getElement();
                          filtering = level.getFiltering();
                         }
                      else
                         {
                          element = (AxisElementStatusEnum) _labelElement.getValue();
                          filtering = (LabelFilteringEnum) _labelFiltering.getValue();
                         }

                     if ( (((ArrayString) labelStrings.elementAt(_currentLabelLevel)).getNumValues() == 0) ||
                          (element == AxisElementStatusEnum.EXCLUDE)
                        )
                         break processLevel;

                     // Node indices of the depth are stored with each hierarchical label in place
                     // of its bin index.
                     ArrayInt nodeIndices = null;
                     if (_hierarchicalScale)
                         nodeIndices = this.hierarchicalAxisMap.getNodeIndicesAtDepth(_currentLabelLevel);

                     // These getters read _currentLabelLevel, so they return the alignment of the
                     // level being processed.
                     labelTextVerticalAlignment.setValue(_getLabelTextVerticalAlignment());
                     labelTextHorizontalAlignment.setValue(_getLabelTextHorizontalAlignment());

                     double levelLabelSize = ((Double) _labelActualSize.elementAt(
                                                    _currentLabelLevel)).doubleValue();

                     AttributeString fontFamilyAttribute;
                     AttributeEnum fontStyleAttribute;
                     AttributeEnum fontWeightAttribute;

                     if (_hierarchicalScale)
                        {
                         double size;
                         if ( (_textMode.getValue() == TextModeEnum.BILLBOARD) &&
                              (_billboardTextSizeMode.getValue() == 
                               BillboardTextSizeModeEnum.FONT_SIZE)
                            )
                             { size = levelLabelSize * _pointToWorkbox; }
                         else
                             { size = levelLabelSize; }

                         /* Default values for clearance and label text justification
                            depend upon the label level
                         */
                         AttributeNumber labelClearance = level._getLabelClearance();
                         // A level's clearance defaults to a quarter of that level's own label
                         // size.
                         if ( labelClearance.getLocalSourceMode() == 
                             AttributeSourceModeEnum.UNSET
                            )
                             { labelClearance.setValue(new Double(LABEL_CLEARANCE_FACTOR * size), 
                                              AttributeSourceModeEnum.UNSET
                                             );
                             }
                         clearance = labelClearance.getValue().doubleValue();

                         AttributeEnum labelTextJustification = level._getLabelTextJustification();
                         if ( labelTextJustification.getLocalSourceMode() == 
                              AttributeSourceModeEnum.UNSET
                            )
                            { 
                             if ( labelTextHorizontalAlignment.getValue() ==
                                  TextHorizontalAlignmentEnum.LEFT
                                )
                               { labelTextJustification.setValue(TextJustificationEnum.START, 
                                                      AttributeSourceModeEnum.UNSET
                                                     );
                                }
                             else if ( labelTextHorizontalAlignment.getValue() ==
                                       TextHorizontalAlignmentEnum.RIGHT
                                     )
                               { labelTextJustification.setValue(TextJustificationEnum.END, 
                                                       AttributeSourceModeEnum.UNSET
                                                      );
                               }
                             else
                                { labelTextJustification.setValue(TextJustificationEnum.MIDDLE, 
                                                       AttributeSourceModeEnum.UNSET
                                                      );
                                }
                            }

                         textJustification = (TextJustificationEnum) labelTextJustification.getValue();
                         labelJustification = (AxisJustificationEnum)
                                        level._getLabelJustification().getValue();
                         labelColorStyle = (AxisColorStyleEnum)
                                            level._getLabelColorStyle().getValue();
                         // The color map is fetched on demand when a level uses color-scale
                         // coloring even though the axis-wide style does not.
                         if ((labelColorStyle == AxisColorStyleEnum.COLOR_SCALE) &&
                             (colorMap == null)
                            )
                             colorMap = _getColorMap();

                         labelColor = level._getLabelTextColor().getValue();
                         labelAngle = level._getLabelTextAngle().getValue().doubleValue();
                         labelEnds = (AxisElementEndsEnum) level._getLabelEnds().getValue();
                         fontFamilyAttribute = level._getLabelFontFamily();
                         fontStyleAttribute = level._getLabelFontStyle();
                         fontWeightAttribute = level._getLabelFontWeight();
                        }
                     else
                        {
                         fontFamilyAttribute = _labelFontFamily;
                         fontStyleAttribute = _labelFontStyle;
                         fontWeightAttribute = _labelFontWeight;
                        }

                     String labelFontFamily = fontFamilyAttribute.getValue();
                     FontStyleEnum labelFontStyle = (FontStyleEnum) fontStyleAttribute.getValue();
                     FontWeightEnum labelFontWeight = (FontWeightEnum) fontWeightAttribute.getValue();

                     boolean useFixedColor = true;
                     if ((labelColorStyle == AxisColorStyleEnum.COLOR_SCALE) && (colorMap != null))
                         useFixedColor = false;

                     boolean done = false;
                     boolean firstLabel = true;
                     AxisElementData data = new AxisElementData();
                     int lastIndex = -1;
                     // nextLabelValue skips filtered labels and returns true once the level is
                     // exhausted; the data from that last call is not used.
                     while (!done)
                         {
                          done = nextLabelValue(data);
                          int binNumber = data.getNumber();
                          double value = data.getValue();
                          String text = data.getString();
                          if (done)
                              break;

                          labelNo++;

                          // binNumber is 1-based, hence the -1 when reading the label's group
                          // boundaries.
                          if ( _labelBoundingBoxes )
                             {
                              boundingBins[0] =
                                ((ArrayInt) binIndicesByDepth.elementAt(_currentLabelLevel)).getValue(binNumber-1);
                              boundingBins[1] =
                                ((ArrayInt) labelLevels.elementAt(_currentLabelLevel)).getValue(binNumber-1);
                             }

                          // The level offset is computed once, at its first unfiltered label, and
                          // shared by every label of the level.
                          if ( firstLabel )
                             {
                              firstLabel = false;
                              int levelFirstLabel = labelNo;

                              /* The minimum and maximum offsets of the level are
                                 cumulative: the displacement of the previous level
                                 plus the clearance, minus the opposite displacement
                                 of this level.
                              */
                              if ( _direction.getValue() == AxisDirectionEnum.X )
                                { if (labelJustification == AxisJustificationEnum.RIGHT)
                                     { if ( resetMinOffset )
                                          {
                                           // In the reset case the minimum side restarts at the
                                           // reach of RIGHT or CENTER minor ticks, or at 0 for
                                           // other minor justifications or when minor ticks are
                                           // excluded.
                                           if ( _minorTickMarkElement.getValue() ==
                                                AxisElementStatusEnum.INCLUDE
                                              )
                                              {
                                               if ( _minorTickMarkJustification.getValue() ==
                                                    AxisTickMarkJustificationEnum.RIGHT
                                                  ) 
                                                  { _yMinOffset = -_minorTickMarkLength.getValue().doubleValue(); }
                                               else if ( _minorTickMarkJustification.getValue() ==
                                                         AxisTickMarkJustificationEnum.CENTER
                                                       )
                                                  { _yMinOffset = -_minorTickMarkLength.getValue().doubleValue() / 2.0; }
                                               else
                                                  { _yMinOffset = 0.0; }
                                              }
                                           else
                                              { _yMinOffset = 0.0; }
                                           resetMinOffset = false;
                                          }

                                       double tabularClearance;
                                       if ( _hierarchicalScale &&
                                            (_hierarchicalLayout.getValue() == 
                                             AxisHierarchicalLayoutEnum.TABULAR)
                                          )
                                          { tabularClearance = -clearance; }
                                       else
                                          { tabularClearance = 0.0; }

                                       // The level is anchored so its text top, the max
                                       // displacement, sits the wider clearance below the current
                                       // edge, and the edge moves to its text bottom. With an edge
                                       // of -0.45, a gap of -0.11, a clearance of 0.125 and
                                       // displacements -0.5 and 0, the offset is -0.575 and the
                                       // new edge -1.075; tabular subtracts one more clearance.
                                       offset = _yMinOffset + Math.min(-clearance, _yMinGap) -
                                            ((Double) _labelMaxDisplacement.elementAt(
                                              _currentLabelLevel)).doubleValue();
                                       _yMinOffset = ((Double) _labelMinDisplacement.elementAt(
                                              _currentLabelLevel)).doubleValue() + offset + tabularClearance;
                                       _yMinGap = -clearance;
                                     }
                                  else
                                     { if ( resetMaxOffset )
                                          {
                                           if ( _minorTickMarkElement.getValue() ==
                                                AxisElementStatusEnum.INCLUDE
                                              )
                                              {
                                               if ( _minorTickMarkJustification.getValue() ==
                                                    AxisTickMarkJustificationEnum.LEFT
                                                  ) 
                                                  { _yMaxOffset = _minorTickMarkLength.getValue().doubleValue(); }
                                               else if ( _minorTickMarkJustification.getValue() ==
                                                         AxisTickMarkJustificationEnum.CENTER
                                                       )
                                                  { _yMaxOffset = _minorTickMarkLength.getValue().doubleValue() / 2.0; }
                                               else
                                                  { _yMaxOffset = 0.0; }
                                              }
                                           else
                                              { _yMaxOffset = 0.0; }
                                           resetMaxOffset = false;
                                          }

                                       double tabularClearance;
                                       if ( _hierarchicalScale &&
                                            (_hierarchicalLayout.getValue() == 
                                             AxisHierarchicalLayoutEnum.TABULAR)
                                          )
                                          { tabularClearance = clearance; }
                                       else
                                          { tabularClearance = 0.0; }

                                       // Mirror of the RIGHT case on the positive side: the text
                                       // bottom sits the wider clearance above the edge, and the
                                       // edge moves to the text top.
                                       offset = _yMaxOffset + Math.max(clearance, _yMaxGap) -
                                            ((Double) _labelMinDisplacement.elementAt(
                                              _currentLabelLevel)).doubleValue();
                                       _yMaxOffset = ((Double) _labelMaxDisplacement.elementAt(
                                              _currentLabelLevel)).doubleValue() + offset + tabularClearance;
                                       _yMaxGap = clearance;
                                     }
                                }
                              else if (labelJustification == AxisJustificationEnum.RIGHT)
                                { if ( resetMaxOffset )
                                     {
                                      if ( _minorTickMarkElement.getValue() ==
                                           AxisElementStatusEnum.INCLUDE
                                         )
                                         {
                                          if ( _minorTickMarkJustification.getValue() ==
                                               AxisTickMarkJustificationEnum.LEFT
                                             ) 
                                             { _xMaxOffset = _minorTickMarkLength.getValue().doubleValue(); }
                                          else if ( _minorTickMarkJustification.getValue() ==
                                                    AxisTickMarkJustificationEnum.CENTER
                                                  )
                                             { _xMaxOffset = _minorTickMarkLength.getValue().doubleValue() / 2.0; }
                                          else
                                             { _xMaxOffset = 0.0; }
                                         }
                                      else
                                         { _xMaxOffset = 0.0; }
                                      resetMaxOffset = false;
                                     }

                                  double tabularClearance;
                                  if ( _hierarchicalScale &&
                                       (_hierarchicalLayout.getValue() == 
                                        AxisHierarchicalLayoutEnum.TABULAR)
                                     )
                                     { tabularClearance = clearance; }
                                  else
                                     { tabularClearance = 0.0; }

                                  // On a Y axis, RIGHT labels stack on the maximum X side and LEFT
                                  // labels on the minimum side, with the same anchoring rule.
                                  offset = _xMaxOffset + Math.max(clearance, _xMaxGap) -
                                       ((Double) _labelMinDisplacement.elementAt(
                                         _currentLabelLevel)).doubleValue();
                                  _xMaxOffset = ((Double) _labelMaxDisplacement.elementAt(
                                         _currentLabelLevel)).doubleValue() + offset + tabularClearance;
                                  _xMaxGap = clearance;
                                }
                              else
                                { if ( resetMinOffset )
                                     {
                                      if ( _minorTickMarkElement.getValue() ==
                                           AxisElementStatusEnum.INCLUDE
                                         )
                                         {
                                          if ( _minorTickMarkJustification.getValue() ==
                                               AxisTickMarkJustificationEnum.RIGHT
                                             ) 
                                             { _xMinOffset = -_minorTickMarkLength.getValue().doubleValue(); }
                                          else if ( _minorTickMarkJustification.getValue() ==
                                                    AxisTickMarkJustificationEnum.CENTER
                                                  )
                                             { _xMinOffset = -_minorTickMarkLength.getValue().doubleValue() / 2.0; }
                                          else
                                             { _xMinOffset = 0.0; }
                                         }
                                      else
                                         { _xMinOffset = 0.0; }
                                      resetMinOffset = false;
                                     }

                                  double tabularClearance;
                                  if ( _hierarchicalScale &&
                                       (_hierarchicalLayout.getValue() == 
                                        AxisHierarchicalLayoutEnum.TABULAR)
                                     )
                                     { tabularClearance = -clearance; }
                                  else
                                     { tabularClearance = 0.0; }

                                  offset = _xMinOffset + Math.min(-clearance, _xMinGap) -
                                       ((Double) _labelMaxDisplacement.elementAt(
                                         _currentLabelLevel)).doubleValue();
                                  _xMinOffset = ((Double) _labelMinDisplacement.elementAt(
                                         _currentLabelLevel)).doubleValue() + offset + tabularClearance;
                                  _xMinGap = -clearance;
                                }

                              // The first label of every level but the first starts a new level
                              if ( firstLevel )
                                 {
                                  // The first label produced overall does not start a level; the
                                  // first label of every later non-empty level does, and
                                  // _labelLevelCount counts those.
                                  firstLevel = false;
                                  _labelData[labelNo].setNextLevel(false);
                                 }
                              else
                                 {
                                  _labelLevelCount++;
                                  _labelData[labelNo].setNextLevel(true);
                                 }
                             }
                          else
                             {
                              _labelData[labelNo].setNextLevel(false);
                             }

                          if ( useFixedColor )
                             {
                              _labelData[labelNo].setColor(labelColor);
                             }
                          else
                             {
                              // Color-scale labels map their axle position through the color map
                              // one value at a time.
                              colorInput.setValue(0, AxisValueToColorMapInputDoubleValue(value));
                              ArrayColor colors = (ArrayColor) colorMap.mapValues(colorInput, null).getArray();
                              _labelData[labelNo].setColor(colors.getValue(0));
                             }

                          _labelData[labelNo].setRelativeAngle(labelAngle);
                          _labelData[labelNo].setSize(levelLabelSize);
                          _labelData[labelNo].setTextHorizontalAlignment(
                                         (TextHorizontalAlignmentEnum)
                                         labelTextHorizontalAlignment.getValue());
                          _labelData[labelNo].setTextVerticalAlignment(
                                         (TextVerticalAlignmentEnum)
                                         labelTextVerticalAlignment.getValue());
                          _labelData[labelNo].setTextJustification(textJustification);
                          _labelData[labelNo].setFontFamily(labelFontFamily);
                          _labelData[labelNo].setFontStyle(labelFontStyle);
                          _labelData[labelNo].setFontWeight(labelFontWeight);

                          _labelData[labelNo].setElement(AxisElementEnum.LABEL);

                          if ( _hierarchicalScale &&
                               (nodeIndices != null)
                             )
                             { _labelData[labelNo].
                                  setNodeIndex(nodeIndices.getValue(binNumber-1));
                             }
                          else
                             { _labelData[labelNo].
                                  setBinIndex(binNumber-1);
                             }

                          // End suppression uses the bin number within the level, so when bin 1
                          // was filtered out, SUPPRESS_FIRST hides nothing because the first
                          // visible label is bin 2.
                          if ( ( (labelEnds == 
                                  AxisElementEndsEnum.SUPPRESS_FIRST) && 
                                 (binNumber == 1)
                               ) ||
                               ( (labelEnds == 
                                  AxisElementEndsEnum.SUPPRESS_ENDS) && 
                                 ( (binNumber == ((ArrayString) labelStrings.
                                    elementAt(_currentLabelLevel)).getNumValues()) ||
                                   (binNumber == 1)
                                 )
                               ) ||
                               ( (labelEnds == 
                                  AxisElementEndsEnum.SUPPRESS_LAST) && 
                                 (binNumber == ((ArrayString) labelStrings.
                                    elementAt(_currentLabelLevel)).getNumValues())
                               )
                             )
                             { _labelData[labelNo].setInclude(false); }
                          else
                             { _labelData[labelNo].setInclude(true); }

                          _labelData[labelNo].setLevel(_currentLabelLevel);
                          _labelData[labelNo].setFormattedText(
                                ((Boolean) _labelFormattedText.elementAt(_currentLabelLevel)).booleanValue()
                                                               );

                          // Positions are taken from the axle start: a label at -1.5 on an axle
                          // starting at -2 lies 0.5 along from _xStart or _yStart, and the
                          // across-axis coordinate adds the level offset. The pair is then
                          // combined with the _a1 to _c2 coefficients.
                          double axisPosition = value - _axleStart;
                          _labelData[labelNo].setString(text);

                          double x, y;
                          if ( _direction.getValue() ==
                               AxisDirectionEnum.X
                             )
                             { x = _xStart + axisPosition;
                               y = _yStart + offset;
                             }
                          else
                             { x = _xStart + offset;
                               y = _yStart + axisPosition;
                             }

                          _labelData[labelNo].setX(x * _a1 + y * _b1 + _c1);
                          _labelData[labelNo].setY(x * _a2 + y * _b2 + _c2);

                          if ( _labelBoundingBoxes )
                             {
                              double x1, x2, y1, y2;
                              if ( _direction.getValue() ==
                                   AxisDirectionEnum.X
                                 )
                                 {
                                  // Cell corners run along the axle between the group's lower and
                                  // upper boundaries, and across it from the stored edge at the
                                  // lower boundary to the edge this level just reached, which is
                                  // then stored for outer levels.
                                  x1 = _xStart + ((ArrayFloat) baseValues.elementAt(
                                          0)).getValue(boundingBins[0]) - _axleStart;
                                  x2 = _xStart + ((ArrayFloat) baseValues.elementAt(
                                          0)).getValue(boundingBins[1]) - _axleStart;

                                  if ( labelJustification ==
                                       AxisJustificationEnum.RIGHT
                                     )
                                        { y1 = _yStart + minOffsets[boundingBins[0]];
                                          minOffsets[boundingBins[0]] = _yMinOffset;
                                          y2 = _yStart + minOffsets[boundingBins[0]];
                                        }
                                  else
                                        { y1 = _yStart + maxOffsets[boundingBins[0]];
                                          maxOffsets[boundingBins[0]] = _yMaxOffset;
                                          y2 = _yStart + maxOffsets[boundingBins[0]];
                                        }
                                 }
                              else
                                 {
                                  y1 = _yStart + ((ArrayFloat) baseValues.elementAt(
                                          0)).getValue(boundingBins[0]) - _axleStart;
                                  y2 = _yStart + ((ArrayFloat) baseValues.elementAt(
                                          0)).getValue(boundingBins[1]) - _axleStart;

                                  if ( labelJustification ==
                                       AxisJustificationEnum.RIGHT
                                     )
                                        { x1 = _xStart + maxOffsets[boundingBins[0]];
                                          maxOffsets[boundingBins[0]] = _xMaxOffset;
                                          x2 = _xStart + maxOffsets[boundingBins[0]];
                                        }
                                  else
                                        { x1 = _xStart + minOffsets[boundingBins[0]];
                                          minOffsets[boundingBins[0]] = _xMinOffset;
                                          x2 = _xStart + minOffsets[boundingBins[0]];
                                        }
                                 }

                              /* Bounding box vertices of the label cell */
                              _labelData[labelNo].setXBoundingVertex(0,
                                         (float) (x1 * _a1 + y1 * _b1 + _c1));
                              _labelData[labelNo].setYBoundingVertex(0,
                                         (float) (x1 * _a2 + y1 * _b2 + _c2));
                              _labelData[labelNo].setXBoundingVertex(1,
                                         (float) (x2 * _a1 + y1 * _b1 + _c1));
                              _labelData[labelNo].setYBoundingVertex(1,
                                         (float) (x2 * _a2 + y1 * _b2 + _c2));
                              _labelData[labelNo].setXBoundingVertex(2,
                                         (float) (x2 * _a1 + y2 * _b1 + _c1));
                              _labelData[labelNo].setYBoundingVertex(2,
                                         (float) (x2 * _a2 + y2 * _b2 + _c2));
                              _labelData[labelNo].setXBoundingVertex(3,
                                         (float) (x1 * _a1 + y2 * _b1 + _c1));
                              _labelData[labelNo].setYBoundingVertex(3,
                                         (float) (x1 * _a2 + y2 * _b2 + _c2));
                             }

                          // Background quads recorded by testLabelOverlap were measured at the
                          // axle, so they are shifted across it by the level offset before
                          // projection to window coordinates.
                          if ( _removeBehindAndObscuredLabels &&
                               _labelData[labelNo].getInclude()
                             )
                             {
                              for (int vertex = 0; vertex < 4; vertex++)
                                  {
                                   PointFloat3 point = new PointFloat3(
                                       ((ArrayPointFloat3[]) _labelBackground.elementAt(_currentLabelLevel))[binNumber-1].getValue(vertex));

                                   if ( _direction.getValue() ==
                                        AxisDirectionEnum.X
                                      )
                                          point.setValue(yIndex, (float) offset + point.getValue(yIndex));
                                   else
                                          point.setValue(xIndex, (float) offset + point.getValue(xIndex));

                                   boundingPoints.pushBack(point);
                                  }

                              labelIndices.pushBack(labelNo);
                             }
                         }

                     // Boxes are added per level with that level's filtering mode, and
                     // labelIndices keeps the label numbers in the same order.
                     if ( _removeBehindAndObscuredLabels )
                        {
                         _polygonOverlapUtil.projectWorldCoordinatesToWindow(context, _matrix.getMatrix(), boundingPoints);
                         _polygonOverlapUtil.addBoundingBoxes(boundingPoints,
                             filtering);
                         levelNodeIndices.addElement(labelIndices);
                        }

                     _labelDataCount = labelNo+1;
                    }

                 _currentLabelLevel--;
                }

             if (_removeBehindAndObscuredLabels)
                 {         
                  // The overlap utility returns one flag array per added level; flag n2 of level
                  // n1 excludes the label whose number sits at the same place in levelNodeIndices.
                  _polygonOverlapUtil.filterBehindAndObscuredBoundingBoxes();
                  Vector filterOutBoundingBoxes = _polygonOverlapUtil.getFilterOutBoundingBoxes();

                  for ( int n1 = 0; n1 < filterOutBoundingBoxes.size(); n1++ )
                      for ( int n2 = 0; n2 < ((ArrayInt) levelNodeIndices.elementAt(n1)).getNumValues(); n2++ )
                          if ( ((boolean[]) filterOutBoundingBoxes.elementAt(n1))[n2] )
                             { _labelData[((ArrayInt) levelNodeIndices.elementAt(n1)).getValue(n2)].
                                  setInclude(false);
                             }
                 }

             _labelSpecified = true;
            }
       }

    /***
     * Updates scale unit text attribute settings.

     * @param context							Current rendering context.
     */

    protected final void translateAxisUnitAttributes(	Context context	)
        {
        // Places the unit text as the single entry of _unitData. The size comes from the first
        // included label level. The position defaults to the middle of an X axle or the end of a Y
        // axle, and when either coordinate is unset the text extents are measured so the unit can
        // be stacked outside the running offsets. Nothing is produced when the unit element is
        // excluded, when neither a unit text nor a map unit exists, or when the text is empty.
        IDataMap bgr = null;
        double labelSize, unitSize, offset;
        double xPos=0, yPos=0;

        // Select the label level to measure

        int startLabelLevel = this._startLabelLevel;

        // Adjust _startLabelLevel if hierachial scaling

        if(this._hierarchicalScale)
            {
            // On a hierarchical scale the first level whose element is INCLUDE supplies the size;
            // if none qualifies, the start level is used.
            for(int lab = this._startLabelLevel; lab <= this._endLabelLevel; ++lab)
                {
                AxisLabelsLevel labelsLevel = null;
                if((labelsLevel = this.getLabelsLevel(lab)) != null)
                    {
                    if(labelsLevel.getElement() == AxisElementStatusEnum.INCLUDE)
                        {
                        startLabelLevel = lab;
                        break;
                        }
                    }
                }
            }

        labelSize = ((Double)this._labelActualSize.elementAt(startLabelLevel)).doubleValue();
        // unitSize is the workbox-unit size used for spacing, while the stored _unitSize default
        // stays in the label's own units.
        unitSize = labelSize;

        if (_textMode.getValue() == TextModeEnum.BILLBOARD)
            {
            if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
                unitSize *= _pointToWorkbox;
            }

        int x = XWALL[_wall]-1;
        int y = YWALL[_wall]-1;
        int z = ZWALL[_wall]-1;

        Dimensions unitsdp = new Dimensions( 1 );
        ArrayDouble indata = new ArrayDouble( unitsdp );


        ArrayColor tempColor = new ArrayColor(unitsdp);
        AttributeEnum unitVertical = new AttributeEnum( "textVerticalAlignment" );
        AttributeEnum unitHorizontal = new AttributeEnum( "textHorizontalAlignment" );


        if ( _unitColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE )
            bgr = _getColorMap();

        // An unset unit size copies the label size of the chosen level.
        if (_unitSize.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _unitSize.setValue(new Double(labelSize), AttributeSourceModeEnum.UNSET);

        // Unit clearance defaults to a quarter of the unit size, converted to workbox units in
        // point mode, so a unit size of 0.5 gives 0.125.
        if (_unitClearance.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            {
            if (_textMode.getValue() == TextModeEnum.BILLBOARD)
                {
                if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
                    _unitClearance.setValue (new Double(UNIT_CLEARANCE_FACTOR*_unitSize.getValue().doubleValue()*_pointToWorkbox), AttributeSourceModeEnum.UNSET);
                else
                    _unitClearance.setValue (new Double(UNIT_CLEARANCE_FACTOR*_unitSize.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);
                }
            else
                _unitClearance.setValue(new Double(UNIT_CLEARANCE_FACTOR*_unitSize.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);
            }

        if (_unitTextJustification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            {
            if ( _unitTextHorizontalAlignment.getValue() == TextHorizontalAlignmentEnum.LEFT )
                _unitTextJustification.setValue( TextJustificationEnum.START, AttributeSourceModeEnum.UNSET );
            else if ( _unitTextHorizontalAlignment.getValue() == TextHorizontalAlignmentEnum.RIGHT )
                _unitTextJustification.setValue( TextJustificationEnum.END, AttributeSourceModeEnum.UNSET );
            else
                _unitTextJustification.setValue( TextJustificationEnum.MIDDLE, AttributeSourceModeEnum.UNSET );
            }


        String unitFamily;
        FontStyleEnum unitStyle;
        FontWeightEnum unitWeight;
        boolean unitFormattedText;


        //
        // Initialize the space occupied by the unit text.
        //

        unitFamily = (_unitFontFamily.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) ? _unitFontFamily.getValue() : _fontFamily.getValue();
        // Each font attribute falls back to the general font when its unit-specific attribute is
        // unset, independently of the other two.
        unitStyle = (_unitFontStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) ? (FontStyleEnum)_unitFontStyle.getValue() : (FontStyleEnum)_fontStyle.getValue();
        unitWeight = (_unitFontWeight.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) ? (FontWeightEnum)_unitFontWeight.getValue() : (FontWeightEnum)_fontWeight.getValue();

        _unitDataCount = 0;

        if (_unitElement.getValue() == AxisElementStatusEnum.INCLUDE)
            {
            // A user unit text takes precedence over the unit from the axis map.
            if (_unitText.getLocalSourceMode() != AttributeSourceModeEnum.UNSET || labelFormat.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
                {
                _unitData = new LabelUnitTextData[1];
                _unitData[0] = new LabelUnitTextData();
                if (_unitText.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
                    _unitData[0].setString(_unitText.getValue());
                else
                    _unitData[0].setString(labelFormat.getValue());

                // An empty string leaves _unitDataCount at 0, yet _unitSpecified is still set
                // below.
                if (_unitData[0].getString().length() > 0)
                    {
                    // Fill in the unit text data.

                    unitFormattedText = hasFormattingTags( _unitData[0].getString() );
                    _unitFormattedText = unitFormattedText;

                    unitVertical.setValue ( _unitTextVerticalAlignment.getValue () );
                    unitHorizontal.setValue ( _unitTextHorizontalAlignment.getValue () );

                    _unitData[0].setAngle(_unitTextAngle.getValue().doubleValue());
                    _unitData[0].setSize(_unitSize.getValue().doubleValue());
                    _unitData[0].setTextHorizontalAlignment((TextHorizontalAlignmentEnum)unitHorizontal.getValue());
                    _unitData[0].setTextVerticalAlignment((TextVerticalAlignmentEnum)unitVertical.getValue());
                    _unitData[0].setTextJustification((TextJustificationEnum)_unitTextJustification.getValue());
                    _unitData[0].setFontFamily(unitFamily);
                    _unitData[0].setFontStyle(unitStyle);
                    _unitData[0].setFontWeight(unitWeight);
                    _unitData[0].setElement(AxisElementEnum.UNIT);
                    _unitData[0].setInclude(true);
                    _unitData[0].setFormattedText(unitFormattedText);


                    // Don't initialize _unitXPosition and _unitYPosition here - see below

                    // Compute unitsXPos, unitsYPos and settings to compute extents based on current text mode

                    if (_unitXPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                        {
                        // Provisional anchor: the middle of the axle for an X axis, or the axle's
                        // X with its Y end for a Y axis. It is used to measure the extents and
                        // replaced below when unset.
                        if (_direction.getValue() == AxisDirectionEnum.X)
                            xPos = _xStart + _axleLength/2.0;
                        else
                            xPos = _xStart;
                        }
                    else
                        xPos = _unitXPosition.getValue().doubleValue();

                    if (_unitYPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                        {
                        if (_direction.getValue() == AxisDirectionEnum.X)
                            yPos = _yStart;
                        else
                            yPos = _yEnd;
                        }
                    else
                        yPos = _unitYPosition.getValue().doubleValue();

                    //
                    // Collect text extents.
                    //

                    if ((_unitXPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) ||
                        (_unitYPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET))
                        {
                        // Collect temporary text extents

                        offset = _labelClearance.getValue().doubleValue();
                        // offset is the label clearance, taken from the chosen level on a
                        // hierarchical scale; it competes with the unit clearance when the unit
                        // goes beside a Y axis.
                        AxisLabelsLevel labelsLevel = null;
                        if(_hierarchicalScale)
                            {
                            if((labelsLevel = this.getLabelsLevel(startLabelLevel)) != null)
                                offset = labelsLevel.getClearance();
                            }
                        ArrayPointFloat3 box;
                        double[] baseline = new double[3];
                        double[] up = new double[3];

                        double angle = _unitTextAngle.getValue().doubleValue() + _outputAngle;

                        evaluateTextOrientationAlignment(angle, up, baseline, unitHorizontal, unitVertical);

                        PointFloat3 basePt = new PointFloat3((float)baseline[0],(float)baseline[1],(float)baseline[2]);
                        PointFloat3 upPt = new PointFloat3((float)up[0],(float)up[1],(float)up[2]);
                        PointFloat3 at = new PointFloat3( 0.0F, 0.0F, 0.0F );

                        at.setValue( x, (float)xPos );	// Coordinates of the unit text in the plane
                        at.setValue( y, (float)yPos );
                        at.setValue( z, (float)_planeLevel );
                        // Font state is saved here and restored in the finally block, so the
                        // context regains its previous font settings even if measuring throws.
                        context.saveFontAttributes();
                        try
                            {
                            //
                            // Set up to render text
                            //

                            context.setTextVerticalAlignment( (TextVerticalAlignmentEnum)unitVertical.getValue() );
                            context.setTextHorizontalAlignment( (TextHorizontalAlignmentEnum)unitHorizontal.getValue() );
                            setTextAttributesToContext( context, AxisElementEnum.UNIT, 0, _unitFontFamily, _unitFontStyle, _unitFontWeight, _textMode, angle );

                            if (_textMode.getValue() == TextModeEnum.BILLBOARD)
                                {
                                if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
                                    context.setFontSize( _unitSize.getValue().doubleValue() );
                                else
                                    context.setTextScale( _unitSize.getValue().doubleValue() );
                                }
                            else
                                {
                                context.setTextScale( _unitSize.getValue().doubleValue() );
                                context.setTextBaselineVector( basePt );
                                context.setTextUpVector( upPt );
                                }

                            //
                            // Get text extents.
                            //

                            box = context.getTextExtents( _unitData[0].getString(), _unitFormattedText, at, null);
                            }
                        finally
                            {
                            context.restoreFontAttributes();
                            }

                        // In billboard mode buildAxisTextExtents adjusts the measured box before
                        // its bounds are taken.
                        if (_textMode.getValue() == TextModeEnum.BILLBOARD)
                            buildAxisTextExtents( at, _unitData[0].getTextHorizontalAlignment(), _unitData[0].getTextVerticalAlignment(), angle, _planeLevel, box );

                        // The box's four corners give the text bounds in the two axle-plane
                        // coordinates; subtracting the anchor turns them into offsets from it.
                        double minYPos, maxYPos, minXPos, maxXPos;
                        minYPos = maxYPos = box.getValue(0).getValue(y);
                        minXPos = maxXPos = box.getValue(0).getValue(x);
                        for (int maxi=1; maxi<4; maxi++)
                            {
                            minYPos = Math.min( minYPos, box.getValue(maxi).getValue(y));
                            maxYPos = Math.max( maxYPos, box.getValue(maxi).getValue(y));
                            minXPos = Math.min( minXPos, box.getValue(maxi).getValue(x));
                            maxXPos = Math.max( maxXPos, box.getValue(maxi).getValue(x));
                            }

                        // Compute text extents offsets by subtracting the anchor coordinates.

                        double xMin = minXPos - xPos;
                        double xMax = maxXPos - xPos;
                        double yMin = minYPos - yPos;
                        double yMax = maxYPos - yPos;

                        //
                        // Compute the anchor coordinates by combining offsets and standard layout amounts.
                        //

                        if (_unitXPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                            {
                            // Beside a Y axis the unit sits past the major tick, twice the wider
                            // clearance and one unit size, shifted by its own extent so its near
                            // edge faces the axis. A tick of 0.45, a clearance of 0.125, a size of
                            // 0.5 and an xMin of 0 on the right put it 1.2 from the axle.
                            if (_direction.getValue() == AxisDirectionEnum.X)
                                xPos = _xStart + _axleLength/2.0;
                            else
                                {
                                if ( _unitJustification.getValue() == AxisJustificationEnum.RIGHT )
                                    {
                                    double labelClearance = Math.max( offset, _unitClearance.getValue().doubleValue() );
                                    xPos = _xStart + _majorTickMarkLength.getValue().doubleValue() + labelClearance*2 + unitSize - xMin;
                                    }
                                else
                                    {
                                    double labelClearance = Math.max( offset, _unitClearance.getValue().doubleValue() );
                                    xPos = _xStart - _majorTickMarkLength.getValue().doubleValue() - labelClearance*2 - unitSize - xMax;
                                    }
                                }

                            _unitXPosition.setValue ( new Double( xPos ), AttributeSourceModeEnum.UNSET );
                            }

                        if (_unitYPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                            {
                            double shift;
                            // Below or above an X axis the unit is stacked outside the current
                            // extent like a label level. On the minimum side, an edge of -1.075, a
                            // gap and clearance of 0.125 and a yMax of 0.2 give a shift of -1.4,
                            // and with a yMin of -0.3 the edge moves to -1.7.
                            if (_direction.getValue() == AxisDirectionEnum.X)
                                {
                                if ( _unitJustification.getValue() == AxisJustificationEnum.RIGHT )
                                    {
                                    shift = _yMinOffset + Math.min( _yMinGap, -_unitClearance.getValue().doubleValue() ) - yMax;
                                    yPos = _yStart + shift;
                                    _yMinOffset = shift + yMin;
                                    _yMinGap = -_unitClearance.getValue().doubleValue();
                                    }
                                else
                                    {
                                    shift = _yMaxOffset + Math.max( _yMaxGap, _unitClearance.getValue().doubleValue() ) - yMin;
                                    yPos = _yStart + shift;
                                    _yMaxOffset = shift + yMax;
                                    _yMaxGap = _unitClearance.getValue().doubleValue();
                                    }
                                }
                            else
                                {
                                // Above a Y axis, billboard text on a negative plane uses its top
                                // extent instead of its bottom one.
                                if (_textMode.getValue() == TextModeEnum.BILLBOARD )
                                    {
                                    if ( _yPlane < 0 )
                                        shift = yMax;
                                    else
                                        shift = -yMin;
                                    }
                                else
                                    shift = -yMin;

                                yPos = _yEnd + unitSize + Math.max( offset, _unitClearance.getValue().doubleValue()) + shift;
                                }

                            _unitYPosition.setValue ( new Double( yPos ), AttributeSourceModeEnum.UNSET );
                            }
                        }

                    // Determine the color to use

                    if (_unitColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE && bgr != null)
                        {
                        double axlePos;

                        // The anchor's distance from the axle start is mapped back into axle
                        // coordinates, so a unit at the middle of an axle from -2 to 2 gets 0.
                        if (_direction.getValue() == AxisDirectionEnum.X)
                            axlePos = _axleStart + ( _axleEnd - _axleStart ) * ( xPos - _xStart ) / _axleLength;
                        else
                            axlePos = _axleStart + ( _axleEnd - _axleStart ) * ( yPos - _yStart ) / _axleLength;

                        indata.setValue(0, AxisValueToColorMapInputDoubleValue( axlePos ) );

                        tempColor = (ArrayColor)bgr.mapValues(indata, null).getArray();
                        _unitData[0].setColor(tempColor.getValue(0));
                        }
                    else
                        _unitData[0].setColor(_unitTextColor.getValue());

                    // Transform the unit text position for visibility determination.

                    _unitData[0].setX(xPos*_a1+yPos*_b1+_c1);
                    _unitData[0].setY(xPos*_a2+yPos*_b2+_c2);

                    _unitDataCount = 1;
                    }
                }

            // Set whenever the unit element is included, even when no text was produced.
            _unitSpecified = true;
            }
        }

    // Translate the text attributes specified by the application program
    // into the text data of the axis, positioned relative to the axle.
    protected final void translateAxisTextAttributes(Context context)
    {
        // Places the title text the same way as the unit: the size comes from the first included
        // label level, clearance and justification get defaults, and when a coordinate is unset
        // the text extents are measured so the title can be stacked outside the running offsets.
        // Beside a Y axis the title goes outside the X offsets at mid-axle; on an X axis it sits
        // at mid-axle outside the Y offsets.
        IDataMap colorMapRef = null;

        int label_index = _startLabelLevel;
        if (_hierarchicalScale)
        {
            for (int i = _startLabelLevel; i <= _endLabelLevel; i++)
            {
                AxisLabelsLevel thelevel = null;
                thelevel = getLabelsLevel(i);
                if (thelevel != null && thelevel.getElement() == AxisElementStatusEnum.INCLUDE)
                {
                    label_index = i;
                    break;
                }
            }
        }

        double size = ((Double) _labelActualSize.elementAt(label_index)).doubleValue();

        int xDim = XWALL[_wall] - 1;
        int yDim = YWALL[_wall] - 1;
        int zDim = ZWALL[_wall] - 1;

        Dimensions unitDims = new Dimensions(1);
        ArrayDouble inputArray = new ArrayDouble(unitDims);
        ArrayColor resultArray = new ArrayColor(unitDims);

        AttributeEnum textVerticalAlignment = new AttributeEnum("textVerticalAlignment");
        AttributeEnum textHorizontalAlignment = new AttributeEnum("textHorizontalAlignment");

        // obtain color map, if defined
        if (_textColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE)
            colorMapRef = _getColorMap();

        // Set the text size, if not specified
        if (_textSize.getLocalSourceMode() == AttributeSourceModeEnum.UNSET ||
            _textSize.getLocalSourceMode() == AttributeSourceModeEnum.INITIALIZED)
            _textSize.setValue(new Double(size), AttributeSourceModeEnum.UNSET);

        // Set the text clearance, if not specified
        if (_textClearance.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
        {
            // Clearance defaults to a quarter of the text size in workbox units; the text size was
            // just set from the label size when not user-set, so 0.5 gives 0.125.
            if (_textMode.getValue() == TextModeEnum.BILLBOARD &&
                _billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
                _textClearance.setValue(new Double(TEXT_CLEARANCE_FACTOR * _textSize.getValue().doubleValue() * _pointToWorkbox),
                                        AttributeSourceModeEnum.UNSET);
            else
                _textClearance.setValue(new Double(TEXT_CLEARANCE_FACTOR * _textSize.getValue().doubleValue()),
                                        AttributeSourceModeEnum.UNSET);
        }

        // Set the text justification, if not specified
        if (_textTextJustification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
        {
            if (_textTextHorizontalAlignment.getValue() == TextHorizontalAlignmentEnum.LEFT)
                _textTextJustification.setValue(TextJustificationEnum.START, AttributeSourceModeEnum.UNSET);
            else if (_textTextHorizontalAlignment.getValue() == TextHorizontalAlignmentEnum.RIGHT)
                _textTextJustification.setValue(TextJustificationEnum.END, AttributeSourceModeEnum.UNSET);
            else
                _textTextJustification.setValue(TextJustificationEnum.MIDDLE, AttributeSourceModeEnum.UNSET);
        }

        // get text font-related attributes
        String family;
        if (_textFontFamily.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
            family = _textFontFamily.getValue();
        else
            family = _fontFamily.getValue();

        FontStyleEnum style;
        if (_textFontStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
            style = (FontStyleEnum) _textFontStyle.getValue();
        else
            style = (FontStyleEnum) _fontStyle.getValue();

        FontWeightEnum weight;
        if (_textFontWeight.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
            weight = (FontWeightEnum) _textFontWeight.getValue();
        else
            weight = (FontWeightEnum) _fontWeight.getValue();

        _textDataCount = 0;
        if (_textElement.getValue() == AxisElementStatusEnum.INCLUDE)
        {
            // A user text takes precedence over the axis map label held in labelTextAttribute.
            if (_textText.getLocalSourceMode() != AttributeSourceModeEnum.UNSET ||
                labelTextAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
            {
                // Allocate and initialize the text data
                _textData = new LabelUnitTextData[1];

                _textData[0] = new LabelUnitTextData();

                if (_textText.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
                    _textData[0].setString(_textText.getValue());
                else
                    _textData[0].setString(labelTextAttribute.getValue());

                if (_textData[0].getString().length() > 0)
                {
                    _textFormattedText = hasFormattingTags(_textData[0].getString());

                    textVerticalAlignment.setValue(_textTextVerticalAlignment.getValue());
                    textHorizontalAlignment.setValue(_textTextHorizontalAlignment.getValue());
                    _textData[0].setRelativeAngle(_textTextAngle.getValue().doubleValue());
                    _textData[0].setSize(_textSize.getValue().doubleValue());
                    _textData[0].setTextHorizontalAlignment((TextHorizontalAlignmentEnum) textHorizontalAlignment.getValue());
                    _textData[0].setTextVerticalAlignment((TextVerticalAlignmentEnum) textVerticalAlignment.getValue());
                    _textData[0].setTextJustification((TextJustificationEnum) _textTextJustification.getValue());
                    _textData[0].setFontFamily(family);
                    _textData[0].setFontStyle(style);
                    _textData[0].setFontWeight(weight);
                    _textData[0].setElement(AxisElementEnum.TEXT);
                    _textData[0].setInclude(true);
                    _textData[0].setFormattedText(_textFormattedText);

                    // set text position based on axis direction, if values were not specified
                    double xpos;
                    if (_textXPosition.getLocalSourceMode() == 
                        AttributeSourceModeEnum.UNSET)
                    { 
                        if (_direction.getValue() == AxisDirectionEnum.X)
                            xpos = _xStart + (_axleLength / 2.0); 
                        else 
                            xpos = _xStart;
                    }
                    else 
                        xpos = _textXPosition.getValue().doubleValue();

                    double ypos;
                    if (_textYPosition.getLocalSourceMode() == 
                        AttributeSourceModeEnum.UNSET) 
                    {
                        if (_direction.getValue() == AxisDirectionEnum.X)
                            ypos = _yStart;
                        else
                            ypos = _yStart + (_axleLength / 2.0);
                    }
                    else 
                        ypos = _textYPosition.getValue().doubleValue();

                    // compute bounding box for axis text
                    if (_textXPosition.getLocalSourceMode() == 
                        AttributeSourceModeEnum.UNSET || 
                        _textYPosition.getLocalSourceMode() == 
                        AttributeSourceModeEnum.UNSET) 
                    {
                        double[] bs = new double[3];
                        double[] up = new double[3];

                        double atext = _textTextAngle.getValue().doubleValue() + _outputAngle;

                        evaluateTextOrientationAlignment(atext, up, bs, textHorizontalAlignment, textVerticalAlignment);

                        PointFloat3 baseLine = new PointFloat3((float)bs[0], (float)bs[1], (float)bs[2]);
                        PointFloat3 upVector = new PointFloat3((float)up[0], (float)up[1], (float)up[2]);
                        PointFloat3 textPoint = new PointFloat3(0, 0, 0);
                        textPoint.setValue(xDim, (float)xpos);
                        textPoint.setValue(yDim, (float)ypos);
                        textPoint.setValue(zDim, (float)_planeLevel);

                        ArrayPointFloat3 extents;

                        // Same save-and-restore pattern as the unit measurement.
                        context.saveFontAttributes();
                        try
                        {
                            context.setTextVerticalAlignment((TextVerticalAlignmentEnum) textVerticalAlignment.getValue());
                            context.setTextHorizontalAlignment((TextHorizontalAlignmentEnum) textHorizontalAlignment.getValue());

                            setTextAttributesToContext(context, AxisElementEnum.TEXT, 0, 
                                                        _textFontFamily, _textFontStyle, 
                                                        _textFontWeight, _textMode, atext);

                            if (_textMode.getValue() == TextModeEnum.BILLBOARD)
                            {
                                if (_billboardTextSizeMode.getValue() == 
                                    BillboardTextSizeModeEnum.FONT_SIZE)
                                     context.setFontSize(_textSize.getValue().doubleValue());
                                else
                                    context.setTextScale(_textSize.getValue().doubleValue());
                            }
                            else
                            {
                                context.setTextScale(_textSize.getValue().doubleValue());
                                context.setTextBaselineVector(baseLine);
                                context.setTextUpVector(upVector);
                            }

                            extents = context.getTextExtents(_textData[0].getString(), _textFormattedText,
                                                        textPoint, null);
                        }
                        finally
                        {
                            context.restoreFontAttributes();
                        }
                        if (_textMode.getValue() == TextModeEnum.BILLBOARD)
                            buildAxisTextExtents(textPoint, _textData[0].getTextHorizontalAlignment(),
                                                 _textData[0].getTextVerticalAlignment(), atext,
                                                 _planeLevel, extents);

                        double minP, maxP, minQ, maxQ;
                        minP = maxP = extents.getValue(0).getValue(yDim);
                        minQ = maxQ = extents.getValue(0).getValue(xDim);
                        for (int i = 1; i < 4; i++)
                        {
                            minP = Math.min(minP, extents.getValue(i).getValue(yDim));
                            maxP = Math.max(maxP, extents.getValue(i).getValue(yDim));
                            minQ = Math.min(minQ, extents.getValue(i).getValue(xDim));
                            maxQ = Math.max(maxQ, extents.getValue(i).getValue(xDim));
                        }

                        double minX = minQ - xpos;
                        double minY = minP - ypos;
                        double maxX = maxQ - xpos;
                        double maxY = maxP - ypos;

                        // Beside a Y axis the title goes outside the X extent on its justified
                        // side, and the extent moves past it. An edge of 1.2, a gap of 0.1, a
                        // clearance of 0.125 and a minX of 0 put the anchor 1.325 out, and with a
                        // maxX of 0.4 the edge becomes 1.725.
                        if (_textXPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) 
                        {
                            if (_direction.getValue() == AxisDirectionEnum.X)
                                xpos = _xStart + (_axleLength/2.0); 
                            else if (_textJustification.getValue() == AxisJustificationEnum.RIGHT)
                            {
                                double xofs = _xMaxOffset + Math.max(_xMaxGap, _textClearance.getValue().doubleValue()) - minX;
                                xpos = _xStart + xofs;

                                _xMaxOffset = maxX + xofs;
                                _xMaxGap = _textClearance.getValue().doubleValue();
                            }
                            else
                            {
                                double xofs = _xMinOffset + Math.min(_xMinGap, -_textClearance.getValue().doubleValue()) - maxX;
                                xpos = _xStart + xofs;

                                _xMinOffset = minX + xofs;
                                _xMinGap = -_textClearance.getValue().doubleValue();
                            }

                            _textXPosition.setValue(new Double(xpos), AttributeSourceModeEnum.UNSET);
                        }

                        if (_textYPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) 
                        {
                            if (_direction.getValue() == AxisDirectionEnum.X)
                            {
                                if (_textJustification.getValue() == AxisJustificationEnum.RIGHT)
                                {
                                    double yofs = _yMinOffset + Math.min(_yMinGap, -_textClearance.getValue().doubleValue()) - maxY;
                                    ypos = _yStart + yofs;

                                    _yMinOffset = minY + yofs;
                                    _yMinGap = -_textClearance.getValue().doubleValue();
                                }
                                else
                                {
                                    double yofs = _yMaxOffset + Math.max(_yMaxGap, _textClearance.getValue().doubleValue()) - minY;
                                    ypos = _yStart + yofs;

                                    _yMaxOffset = maxY + yofs;
                                    _yMaxGap = _textClearance.getValue().doubleValue();
                                }
                            }
                            else
                                ypos = _yStart + (_axleLength/2.0); 

                            _textYPosition.setValue(new Double(ypos), AttributeSourceModeEnum.UNSET);
                        }
                    }

                    if (_textColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE &&
                        colorMapRef != null)
                    {
                        // map text position along axle to data space, based on position along axle
                        double pos;
                        // Same mapping from anchor position to axle coordinate as for the unit.
                        if (_direction.getValue() == AxisDirectionEnum.X)
                            pos = _axleStart + (_axleEnd - _axleStart) * (xpos - _xStart) / _axleLength;
                        else
                            pos = _axleStart + (_axleEnd - _axleStart) * (ypos - _yStart) / _axleLength;

                        inputArray.setValue(0, AxisValueToColorMapInputDoubleValue(pos));

                        resultArray = (ArrayColor) colorMapRef.mapValues(inputArray, null).getArray();
                        _textData[0].setColor(resultArray.getValue(0));
                    }
                    else
                        _textData[0].setColor(_textTextColor.getValue());

                    _textData[0].setX(xpos * _a1 + ypos * _b1 + _c1);
                    _textData[0].setY(xpos * _a2 + ypos * _b2 + _c2);

                    _textDataCount = 1;
                }
            }
            _textSpecified = true;
        }
    }

    /**
     * Converts the tick line plane corners into transformed Y values with the _a2, _b2 and _c2
     * coefficients; when tick lines are excluded, _majorTickLineSpecified stays false from
     * translateAttributes.
     */
    protected final void translateMajorTickLineAttributes()
    {
        if (_majorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE)
        {
            _majorTickLineTransformedYStart = _majorTickLineXMin * _a2 + _majorTickLineYMin * _b2 + _c2;
            _majorTickLineTransformedYEnd   = _majorTickLineXMax * _a2 + _majorTickLineYMax * _b2 + _c2;

            _majorTickLineSpecified = true;
        }
    }

    // Translate the minor tick line extents into transformed coordinates.
    protected final void translateMinorTickLineAttributes()
    {
        // updateAttributes copies the major corners into the minor fields, so both tick lines get
        // the same extent.
        if (_minorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE)
        {
            _minorTickLineTransformedYStart = _minorTickLineXMin * _a2 + _minorTickLineYMin * _b2 + _c2;
            _minorTickLineTransformedYEnd   = _minorTickLineXMax * _a2 + _minorTickLineYMax * _b2 + _c2;

            _minorTickLineSpecified = true;
        }
    }    

    /**
     * Builds the elements from the translated data. Ticks whose label was filtered out are
     * shortened first. Then end suppression and the label element status are overridden while
     * generateElements runs, and the values and source modes are put back afterwards. The label
     * and tick data already carry include flags from end suppression and filtering by this point.
     */
    protected final void generateDiscrete(Context context)
    {
        constructElements();

        // compute whether line and tick marks are to be generated
        boolean generateLine_TickMarks = _scaleResolution.getValue() != AxisScaleResolutionEnum.COARSE &&
                                         (_majorTickMarkElement.getValue() != AxisElementStatusEnum.EXCLUDE ||
                                          _majorTickLineElement.getValue() != AxisElementStatusEnum.EXCLUDE) &&
                                         (!_hierarchicalScale || _hierarchicalLayout.getValue() == AxisHierarchicalLayoutEnum.CLASSIC);

        // for hierarchical axes with classic label layout, match major tick marks to corresponding
        // labels so that the tick of a filtered-out label can be reduced
        if (generateLine_TickMarks)
        {
            // Shortening applies only in non-coarse resolution, when major tick marks or tick
            // lines are on, and for flat or classic scales.
            for (int i = 0; i < _majorTickMarkDataCount; i++)
            {
                boolean filterOut;
                if (_hierarchicalScale && _hierarchicalLayout.getValue() == AxisHierarchicalLayoutEnum.CLASSIC)
                {
                    int level, j;
                    boolean found = false;
                    filterOut = false;

                    // In classic layout, tick i is matched to the first label, searching from the
                    // deepest level, whose lower bin index equals i; a tick with no such label
                    // keeps its size.
                    for (level = _endLabelLevel; level >= _startLabelLevel; level--)
                    {
                        for (j = 0; j < ((Integer) _labelCount.elementAt(level)).intValue(); j++)
                        {
                            if (i == (((ArrayInt) binIndicesByDepth.elementAt(level)).getValue(j)))
                            {
                                found = true;
                                filterOut = ((boolean[]) _filterOutLabels.elementAt(level))[j];
                                break;
                            }
                        }
                        if (found)
                            break;
                    }
                }
                else
                    filterOut = ((boolean[]) _filterOutLabels.elementAt(_endLabelLevel))[i];

                // A suppressed label's tick is scaled by 0.7 in length, offset and width, so a
                // length of 0.45 and an offset of -0.225 become 0.315 and -0.1575.
                if (filterOut)
                {
                    // reduce size of discrete tick mark when its corresponding label is suppressed
                    _majorTickMarkData[i].setLength(MAJOR_TICK_MARK_REDUCTION_FACTOR * _majorTickMarkData[i].getLength());
                    _majorTickMarkData[i].setYOffset(MAJOR_TICK_MARK_REDUCTION_FACTOR * _majorTickMarkData[i].getYOffset());
                    _majorTickMarkData[i].setTickMarkWidth(MAJOR_TICK_MARK_REDUCTION_FACTOR * _majorTickMarkData[i].getTickMarkWidth());
                    _majorTickMarkData[i].setShortened(true);
                }
            }
        }

        // Temporarily disable end suppression of labels and major tick marks while the
        // elements are generated.

        AxisElementEndsEnum labelEnds = (AxisElementEndsEnum) _labelEnds.getValue();
        // Both value and source mode are saved, so the restore keeps a user setting marked as the
        // user's.
        AttributeSourceModeEnum labelEndsSourceMode = _labelEnds.getLocalSourceMode();
        _labelEnds.setValue(AxisElementEndsEnum.SUPPRESS_NONE, AttributeSourceModeEnum.UNSET);

        AxisElementEndsEnum majorTickMarkEnds = (AxisElementEndsEnum) _majorTickMarkEnds.getValue();
        AttributeSourceModeEnum majorTickMarkEndsSourceMode = _majorTickMarkEnds.getLocalSourceMode();
        _majorTickMarkEnds.setValue(AxisElementEndsEnum.SUPPRESS_NONE, AttributeSourceModeEnum.UNSET);

        // Temporarily set the label element status to INCLUDE if there are any labels.

        AxisElementStatusEnum labelElementStatus = (AxisElementStatusEnum) _labelElement.getValue();
        AttributeSourceModeEnum labelElementStatusSourceMode = _labelElement.getLocalSourceMode();
        // The label element is forced to INCLUDE only when some label data exists.
        if (_labelDataCount > 0)
            _labelElement.setValue(AxisElementStatusEnum.INCLUDE, AttributeSourceModeEnum.UNSET);

        generateElements(context);

        // restore label and tick mark end styles and label element status
        _labelEnds.setValue(labelEnds, labelEndsSourceMode);
        _labelElement.setValue(labelElementStatus, labelElementStatusSourceMode);
        _majorTickMarkEnds.setValue(majorTickMarkEnds, majorTickMarkEndsSourceMode);
    }

    /**
     * Appends this level's starting entries to every per-level vector, so it must run exactly once
     * per level in ascending order; the starting size is the axis-wide label size or the subclass
     * level's size. It then picks a default fitting mode and reports whether the overlap loop may
     * change the layout: on a Y axis only when fitting is enabled, and on an X axis also when the
     * angle or either alignment is unset and so can be changed.
     */
    protected final boolean isValidToIterate()
    {
        boolean resize = false;

        AxisLabelsLevel currentLabelLevel;
        // Angle index 0 selects 0 degrees in modifyLabelLayout's table; filtering starts off and
        // the displacements start at 0 until testLabelOverlap measures them.
        _labelAngleIndex.addElement(new Integer(0));
        _filtering.addElement(new Boolean(false));
        _labelMinDisplacement.addElement(new Double(0.0));
        _labelMaxDisplacement.addElement(new Double(0.0));
        _labelFormattedText.addElement(new Boolean(false));
        double actualSize = this._labelSize.getValue().doubleValue();
        if (_hierarchicalScale) {
            currentLabelLevel = null;
            if ((currentLabelLevel = getLabelsLevel(_currentLabelLevel)) != null) {
                actualSize = currentLabelLevel.getSize();
            }
        }
        _labelActualSize.addElement(new Double(actualSize));
        int labelCount = ((Integer) _labelCount.elementAt(_currentLabelLevel)).intValue();
        if (labelCount > 0)
        {
            // Formatting flags are computed once per label here, and testLabelOverlap reads them
            // to measure each text the way it will be drawn.
            _formattedTextLabels.addElement(new boolean[labelCount]);
            for (int i = 0; i < labelCount; i++)
            {
                ((boolean [])_formattedTextLabels.elementAt(_currentLabelLevel))[i] = hasFormattingTags((((ArrayString)labelStrings.elementAt(_currentLabelLevel))).getValue(i));
            }
            if (this._removeBehindAndObscuredLabels)
                _labelBackground.addElement(new ArrayPointFloat3[labelCount]);
        }
        else
        {
            _formattedTextLabels.addElement(null);
            _labelBackground.addElement(null);
        }

        // choose the default fitting from whether a label size was set
        if (_labelFitting.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
        {
            // The default is written to the axis-wide attribute with unset mode, so it is decided
            // again for every level: a level with a set size gets fixed size with filtering,
            // otherwise fitted size with filtering.
            currentLabelLevel = null;
            if ((!_hierarchicalScale)
                || ((currentLabelLevel = getLabelsLevel(_currentLabelLevel)) == null))
            {
                if (_labelSize.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
                    _labelFitting.setValue(AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING, AttributeSourceModeEnum.UNSET);
                else
                    _labelFitting.setValue(AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING, AttributeSourceModeEnum.UNSET);
            }
            else
            {
                if (currentLabelLevel._getLabelSize().getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
                    _labelFitting.setValue(AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING, AttributeSourceModeEnum.UNSET);
                else
                    _labelFitting.setValue(AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING, AttributeSourceModeEnum.UNSET);
            }
        }

        // Every mode listed enables the overlap loop; enableOffsetAngle marks the fitted modes,
        // whose size may be shrunk once all angles have been tried.
        boolean enableLabelFitting = _labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE ||
                                     _labelFitting.getValue() == AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING ||
                                     _labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING ||
                                     _labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS ||
                                     _labelFitting.getValue() == AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS;

        boolean enableOffsetAngle = (_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE ||
                                     _labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING ||
                                     _labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS);

        _sizeReduction.addElement(new Boolean(enableOffsetAngle));

        if (_direction.getValue() == AxisDirectionEnum.Y)
        {
            if (enableLabelFitting)
                resize = true;
        }
        else
        {
            currentLabelLevel = null;
            if ((!_hierarchicalScale)
                || ((currentLabelLevel = getLabelsLevel(_currentLabelLevel)) == null))
            {
                if (enableLabelFitting || _labelTextAngle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET ||
                                          _labelTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET ||
                                          _labelTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                    resize = true;
            }
            else
            {
                AttributeBase textAngle = currentLabelLevel._getLabelTextAngle(); 
                AttributeBase horizontalAlignment = currentLabelLevel._getLabelTextHorizontalAlignment(); 
                AttributeBase verticalAlignment = currentLabelLevel._getLabelTextVerticalAlignment(); 
                if (enableLabelFitting || textAngle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET ||
                                          horizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET ||
                                          verticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                    resize = true;
            }
        }

        return resize;
    }

    /**
     * Returns whether label i on the level given by the first argument should be filtered out, and
     * may filter a different label instead. Plain filtering modes always filter. The
     * except-at-ends modes never filter label 0. For the last label they filter the nearest
     * earlier visible label, stopping before label 0, keep the last, and return false even if none
     * was found; any other label is filtered. With five labels where label 4 overlaps and label 3
     * is visible, label 3 is marked and label 4 stays.
     */
    protected final boolean isValidToFilter(int labelCount, int i)
    {
        boolean resize = false;
        if (_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING ||
          _labelFitting.getValue() == AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING)
        {
            resize = true;
        }
        else if (_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS ||
                   _labelFitting.getValue() == AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS)
        {
            if (i != 0)
            {
                if (((Integer)_labelCount.elementAt(labelCount)).intValue() == (i+1))
                {
                    // the last label stays; filter out the nearest visible one before it
                    for (int j = i-1; j > 0; j--)
                    {
                        if (!((boolean [])_filterOutLabels.elementAt(labelCount))[j])
                        {
                            ((boolean [])_filterOutLabels.elementAt(labelCount))[j] = true;
                            return resize;
                        }
                    }
                }
                else
                {
                    resize = true;
                }
            }
        }
        return resize;
    }

    /**
     * Decides whether an overlap still counts after filtering. In the except-at-ends modes it
     * counts only when i is not 0 and some interior label, 1 through count minus 2, is still
     * visible, so once every interior label is filtered the two ends are accepted. Other modes
     * return the resize argument unchanged.
     */
    protected final boolean isValidToOverlap(boolean resize, int labelCount, int i)
    {
        if (_labelFitting.getValue () == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS ||
          _labelFitting.getValue() == AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS)
        {
            resize = false;
            if (i != 0)
            {
                for (int j = 1; j < ((Integer)_labelCount.elementAt(labelCount)).intValue() - 1; j++)
                {
                    if (!((boolean [])_filterOutLabels.elementAt(labelCount))[j])
                    {
                        resize = true;
                        return resize;
                    }
                }
            }
        }
        return resize;
    }

    /**
     * Makes one change to the current level's layout and reports whether anything changed;
     * analyseAxis stops iterating on false. Once filtering is on for the level, only the
     * except-at-ends modes return true again.
     */
    protected final boolean modifyLabelLayout()
    {
        // candidate label angles, tried in order
        double [] labelAngles = {0.0, 30.0, 45.0, 60.0, 90.0};
        boolean resize = false;

        AxisLabelsLevel currentLabelLevel = null;

        if (((Boolean) _filtering.elementAt(_currentLabelLevel)).booleanValue() == false)
        {

            // A Y axis tries no angles. Fitted modes shrink the size by 0.8 per call, from 1.0 to
            // 0.8 to 0.64 and so on. When a step goes below the minimum font size, the size is
            // clamped and the filtering modes switch filtering on, while plain fitted size returns
            // false. Fixed size with filtering turns filtering on at once.
            if (_direction.getValue() == AxisDirectionEnum.Y)
            {
                if (_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE ||
                _labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING ||
                _labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS)
                {
                    _labelActualSize.setElementAt(new Double (((Double)_labelActualSize.elementAt(_currentLabelLevel)).doubleValue() * 0.8), _currentLabelLevel);
                    if (((Double) _labelActualSize.elementAt(_currentLabelLevel)).doubleValue() < _minimumFontSize.getValue().doubleValue())
                    {
                        _labelActualSize.setElementAt(new Double (_minimumFontSize.getValue().doubleValue()),_currentLabelLevel);
                        if (_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING ||
                          _labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS)
                        {
                            _filtering.setElementAt(new Boolean (true),_currentLabelLevel);
                            resize = true;
                        }
                    }
                    else
                    {
                        resize = true;
                    }
                    // _setLabelSize writes the shrunk size into the unset label size attribute of
                    // the axis or level, so later code sees it.
                    _setLabelSize(((Double) _labelActualSize.elementAt(_currentLabelLevel)).doubleValue());
                }
                else if (_labelFitting.getValue() == AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING ||
                    _labelFitting.getValue() == AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS)
                {
                    _filtering.setElementAt(new Boolean (true),_currentLabelLevel);
                    resize = true;
                }
            }
            else
            {
                // try the next label angle, else filter the labels
                currentLabelLevel = null;
                // On an X axis the layout may change when a fitted mode is active or the angle or
                // an alignment is unset, the same test as in isValidToIterate.
                if ((!_hierarchicalScale)
                    || ((currentLabelLevel = getLabelsLevel(_currentLabelLevel)) == null))
                {
                    if (_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE ||
                    _labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING ||
                    _labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS 
                    || _labelTextAngle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET ||
                    _labelTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET ||
                    _labelTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                        resize = true;
                }
                else
                {
                    AttributeBase textAngle = currentLabelLevel._getLabelTextAngle(); 
                    AttributeBase horizontalAlignment = currentLabelLevel._getLabelTextHorizontalAlignment(); 
                    AttributeBase verticalAlignment = currentLabelLevel._getLabelTextVerticalAlignment(); 
                    resize = _labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE ||
                       _labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING ||
                       _labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS ||
                       textAngle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET ||
                       horizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET ||
                       verticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET;					
                }
                if (resize)
                {
                    boolean changeSize = false;
                    // The index advances before use, so the first call moves from the initial 0
                    // degrees to 30; after 90 the index reaches 5, past the table.
                    _labelAngleIndex.setElementAt(new Integer(((Integer) _labelAngleIndex.elementAt(_currentLabelLevel)).intValue()+1),_currentLabelLevel);


                    // With all five angles tried, fitted modes that still allow size reduction
                    // wrap back to 0 degrees and shrink the size by 0.8; otherwise the index steps
                    // back to 90 and the branch below may turn filtering on instead.
                    if (((Integer) _labelAngleIndex.elementAt(_currentLabelLevel)).intValue() + 1 > labelAngles.length)
                    {
                        if (((Boolean) _sizeReduction.elementAt(_currentLabelLevel)).booleanValue() == true && (_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE ||
                        _labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING ||
                        _labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS))
                        {
                            _labelAngleIndex.setElementAt(new Integer(0),_currentLabelLevel);
                            changeSize = true;
                        }
                        else
                        {
                                _labelAngleIndex.setElementAt(new Integer(((Integer)_labelAngleIndex.elementAt(_currentLabelLevel)).intValue()-1), _currentLabelLevel);
                            resize = false;
                        }
                    }

                    if (resize)
                    {
                        double angle = labelAngles[((Integer)(_labelAngleIndex.elementAt(_currentLabelLevel))).intValue()];

                        // CLOCKWISE negates the candidate; the right-justified variants negate it
                        // by justification and again for a negative Y plane before
                        // adjustLabelRotationAngle is applied.
                        if(_labelRotation.getValue() == AxisLabelRotationEnum.CLOCKWISE)
                        {
                            angle = -angle;
                        }
                        else if(_labelRotation.getValue() == AxisLabelRotationEnum.RIGHT_JUSTIFIED_CLOCKWISE)
                        {
                            if(_labelJustification.getValue() == AxisJustificationEnum.RIGHT)									
                                angle = -angle;											
                            if(_yPlane < 0)									
                                angle = -angle;									
                            angle = adjustLabelRotationAngle(angle);								
                        }
                        else if(_labelRotation.getValue() == AxisLabelRotationEnum.RIGHT_JUSTIFIED_COUNTER_CLOCKWISE)
                        {
                            if(_labelJustification.getValue() != AxisJustificationEnum.RIGHT)									
                                angle = -angle;											
                            if(_yPlane < 0)									
                                angle = -angle;						
                            angle = adjustLabelRotationAngle(angle);								
                        }

                        AttributeNumber textAngle;
                        if (_hierarchicalScale)
                            textAngle = currentLabelLevel._getLabelTextAngle();
                        else
                            textAngle = this._labelTextAngle;

                        // Only an unset angle is changed; a user angle stays, although the index
                        // still advances.
                        if (textAngle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                        {
                            textAngle.setValue(new Double(angle), AttributeSourceModeEnum.UNSET);

                            double labelAngle = textAngle.getValue().doubleValue();

                            double outputAxisAngle = normalizeAngle(labelAngle + _axisDeviationAngle + _outputAngle);

                            // Same 180-degree flip between 90 and 270 on screen as in
                            // updateAttributes.
                            if (ComparePrecision.reallyGreater(outputAxisAngle, 90.0, 1.) &&
                                ComparePrecision.reallySmaller(outputAxisAngle, 270.0, 1.))
                            {
                                textAngle.setValue(new Double(textAngle.getValue().doubleValue() + 180.0), AttributeSourceModeEnum.UNSET);
                            }
                            if (this._textMode.getValue() == TextModeEnum.BILLBOARD)
                            {
                                BillboardTextAngleRangeEnum allowedAngleRange;
                                if (_hierarchicalScale)
                                    allowedAngleRange = currentLabelLevel.getRestrictBillboardTextAngle();
                                else
                                    allowedAngleRange = (BillboardTextAngleRangeEnum)this._restrictLabelBillboardTextAngle.getValue();						
                                textAngle.setValue(new Double(restrictTextAngle(allowedAngleRange, 
                                                    textAngle.getValue().doubleValue())), AttributeSourceModeEnum.UNSET);
                                // A ZERO_DEGREE billboard range allows no other angle, so the
                                // index jumps to the last entry and the next call ends the angle
                                // search.
                                if (allowedAngleRange == BillboardTextAngleRangeEnum.ZERO_DEGREE)
                                    _labelAngleIndex.setElementAt(new Integer(labelAngles.length-1),_currentLabelLevel);	
                            }
                        }

                        AttributeEnum attributeEnum;
                        if (_hierarchicalScale)
                            attributeEnum = currentLabelLevel._getLabelTextHorizontalAlignment();
                        else
                            attributeEnum = this._labelTextHorizontalAlignment;

                        AttributeEnum attributeEnum2;
                        if (_hierarchicalScale)
                            attributeEnum2 = currentLabelLevel._getLabelTextVerticalAlignment();
                        else
                            attributeEnum2 = this._labelTextVerticalAlignment;

                        // Unset alignments follow the new angle through getTextAlignment.
                        if (attributeEnum.getLocalSourceMode() == AttributeSourceModeEnum.UNSET ||
                            attributeEnum2.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                        {
                            AxisTextAlignmentData textAlignData = getTextAlignment(AxisElementEnum.LABEL, textAngle.getValue().doubleValue());
                            if(attributeEnum.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                                attributeEnum.setValue(textAlignData.getHorizontalAlignment(), AttributeSourceModeEnum.UNSET);
                            if(attributeEnum2.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                                attributeEnum2.setValue(textAlignData.getVerticalAlignment(), AttributeSourceModeEnum.UNSET);
                        }

                        if (changeSize)
                        {
                            _labelActualSize.setElementAt(new Double (((Double)_labelActualSize.elementAt(_currentLabelLevel)).doubleValue() * 0.8), _currentLabelLevel);
                            // Once the size hits the minimum font size, size reduction is turned
                            // off for the level, so the next time the angles run out the search
                            // does not wrap.
                            if (((Double) _labelActualSize.elementAt(_currentLabelLevel)).doubleValue() < _minimumFontSize.getValue().doubleValue())
                            {
                                _sizeReduction.setElementAt(new Boolean (false), _currentLabelLevel);

                                _labelActualSize.setElementAt(new Double (_minimumFontSize.getValue().doubleValue()),_currentLabelLevel);
                            }

                            _setLabelSize(((Double) _labelActualSize.elementAt(_currentLabelLevel)).doubleValue());
                        }

                  }
                  else if (_labelFitting.getValue() == AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING ||
                         _labelFitting.getValue() == AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS ||
                         _labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING ||
                         _labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS)
                  {
                      // When the angles are used up without a size change, any filtering mode
                      // switches filtering on.
                      _filtering.setElementAt (new Boolean(true),_currentLabelLevel);
                      resize = true;
                  }
                }
                else if (_labelFitting.getValue() == AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING ||
                         _labelFitting.getValue() == AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS )
                {
                    // When the layout cannot change at all on an X axis, the fixed-size filtering
                    // modes switch filtering on directly.
                    _filtering.setElementAt (new Boolean(true), _currentLabelLevel);

                    resize = true;
                }
            }
        }
        else if (_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS ||
                 _labelFitting.getValue() == AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS)
        {
            // With filtering already on, the except-at-ends modes ask for another pass so
            // testLabelOverlap can filter more labels.
            resize = true;
        }
        return resize;
    }

    /**
     * Tests whether the labels of the current level overlap; with filtering on, marks the
     * labels to filter out. Also stores the minimum and maximum displacement of the labels.
     */
    protected final boolean testLabelOverlap(Context context, boolean labelSubdiv) {
        // Walks the unfiltered labels of the current level, measuring each text's extents in the
        // context and comparing each label with the last accepted one. Flat and classic labels
        // obstruct when the previous label's far extent plus a margin passes the current label's
        // near extent, or when their rotated quads intersect. Fence and tabular labels obstruct
        // when their extents plus margin leave their group boundaries. With labelSubdiv false,
        // obstructed labels are filtered if filtering is on; with it true, the pass measures at
        // the axle itself.
        boolean obstructed = false;
        int loopCount = 0;
        AxisElementData inspectLabel = new AxisElementData();
        // The first call fetches the first label; the loop fetches the second and measures both on
        // loopCount 2.
        boolean noMoreLabels = nextLabelValue(inspectLabel);
        int labelNumber = inspectLabel.getNumber();
        double xValue = inspectLabel.getValue();
        String xString = inspectLabel.getString();
        loopCount++;
        // Remembers the first label's 1-based number for that label's own boundary test.
        int startingLabelPos = labelNumber;
        String prevXString = null;
        double overlapWidth = 0.0;
        double minBound = 0.0;
        double maxBound = 0.0;
        double firstOffsetWithAxle = 0.0;
        double prevXValue = 0.0;
        double prevLabelOffset = 0.0;
        double minLabelRight = 0.0;
        double maxLabelRight = 0.0;
        double minAxleEnd = 0.0;
        double maxAxleEnd = 0.0;
        double prevLabelPolygon[] = new double[10];
        double labelPolygon[] = new double[10];
        int xi = AxisBase.XWALL[_wall] - 1;
        int yi = AxisBase.YWALL[_wall] - 1;
        int zi = AxisBase.ZWALL[_wall] - 1;
        double lastLabelX[] = new double[3];
        double lastLabelY[] = new double[3];
        // The level's angle from _getLabelTextAngle plus the output angle orients every
        // measurement in this pass.
        double finalOutputAngle = _getLabelTextAngle() + _outputAngle;
        boolean rightAngle = true;
        boolean hierarchicalLayout = false;

        AttributeEnum verticalAlignment = new AttributeEnum("textVerticalAlignment");
        verticalAlignment.setValue(_getLabelTextVerticalAlignment());
        AttributeEnum horizontalAlignment = new AttributeEnum("textHorizontalAlignment");
        horizontalAlignment.setValue(_getLabelTextHorizontalAlignment());
        evaluateTextOrientationAlignment(finalOutputAngle, lastLabelY, lastLabelX, horizontalAlignment, verticalAlignment);
        PointFloat3 labelTextBaselineVector =
            new PointFloat3((float) lastLabelX[0], (float) lastLabelX[1], (float) lastLabelX[2]);
        PointFloat3 labelTextUpVector =
            new PointFloat3((float) lastLabelY[0], (float) lastLabelY[1], (float) lastLabelY[2]);
        PointFloat3 labelOrigin = new PointFloat3(0.0f, 0.0f, 0.0f);
        double labelBoxSize;

        // In case of billboard text with fixed size (i.e. specified with font size),
        // box size for label is calculated within specified font size
        if (_textMode.getValue() == TextModeEnum.BILLBOARD
            && _billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE) {
            // labelBoxSize is the level size in workbox units and serves as the margin for
            // horizontal labels.
            labelBoxSize = ((Double) this._labelActualSize.elementAt(this._currentLabelLevel)).doubleValue()
                * _pointToWorkbox;
        } else {
            labelBoxSize = ((Double) this._labelActualSize.elementAt(this._currentLabelLevel)).doubleValue();
        }

        // definition of margins around the labels
        if (!noMoreLabels) {
            // Fence and tabular layouts use half the tick width in workbox units as margin, taking
            // the user major tick width, the user axle width or the same default as the axle
            // width, and use the boundary test at any angle. An axle width of 0.03 with
            // _pointToWorkbox 1 gives a margin of 0.015.
            if (this._hierarchicalScale
                && this._hierarchicalLayout.getValue() != AxisHierarchicalLayoutEnum.CLASSIC) {
                double tickWidth;
                if (_majorTickMarkWidth.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
                    if (_axleWidth.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
                        double tickLabelSize;
                        if (_textMode.getValue() == TextModeEnum.BILLBOARD
                            && _billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE) {
                            tickLabelSize = ((Double) this._labelActualSize.elementAt(this._currentLabelLevel)).doubleValue()
                                * _pointToWorkbox;
                        } else {
                            tickLabelSize = ((Double) this._labelActualSize.elementAt(this._currentLabelLevel)).doubleValue();
                        }
                        tickWidth = Math.min(this._referenceAxleLength * AXLE_WIDTH_LENGTH_FACTOR, tickLabelSize * AXLE_WIDTH_LABEL_SIZE_FACTOR) / _pointToWorkbox;
                    } else {
                        tickWidth = _axleWidth.getValue().doubleValue();
                    }
                } else {
                    tickWidth = _majorTickMarkWidth.getValue().doubleValue();
                }
                firstOffsetWithAxle = 0.5 * tickWidth * _pointToWorkbox;
                rightAngle = true;
                hierarchicalLayout = true;
            } else {
                // Other layouts give labels at 0 or 180 degrees a margin of one label size and
                // others none; multiples of 90 use the extent test and any other angle the polygon
                // test.
                double angle = normalizeAngle(_getLabelTextAngle());
                if (ComparePrecision.reallyIdentical(angle, 0.0, 1.0)
                    || ComparePrecision.reallyIdentical(angle, 180.0, 1.0)
                    || ComparePrecision.reallyIdentical(angle, 360.0, 1.0)) {
                    firstOffsetWithAxle = 1.0 * labelBoxSize;
                } else {
                    firstOffsetWithAxle = 0.0;
                }
                if (ComparePrecision.reallyIdentical(angle, 0.0, 1.0)
                    || ComparePrecision.reallyIdentical(angle, 90.0, 1.0)
                    || ComparePrecision.reallyIdentical(angle, 180.0, 1.0)
                    || ComparePrecision.reallyIdentical(angle, 270.0, 1.0)
                    || ComparePrecision.reallyIdentical(angle, 360.0, 1.0)) {
                    rightAngle = true;
                    hierarchicalLayout = false;
                } else {
                    rightAngle = false;
                    hierarchicalLayout = false;
                }
            }
            prevXValue = xValue;
            prevXString = xString;

            prevLabelOffset = xValue - _axleStart;
        }

        // extents of the last accepted label
        ArrayPointFloat3 labelBackExtents2 = null;
        ArrayPointFloat3 labelExtents2 = null;

        // save the context font attributes; they are restored once the calculations are done
        context.saveFontAttributes();
        double labelCross;
        // Font state is restored in the finally block whatever the loop does.
        try {
            context.setTextVerticalAlignment((TextVerticalAlignmentEnum) verticalAlignment.getValue());
            context.setTextHorizontalAlignment((TextHorizontalAlignmentEnum) horizontalAlignment.getValue());

            verticalAlignment.setValue(this._getLabelTextVerticalAlignment());
            horizontalAlignment.setValue(this._getLabelTextHorizontalAlignment());

            setTextAttributesToContext(
                context,
                AxisElementEnum.LABEL,
                this._currentLabelLevel,
                this._labelFontFamily,
                this._labelFontStyle,
                this._labelFontWeight,
                this._textMode,
                finalOutputAngle);

            double labelPlaneLevel;
            // The final pass measures at the axle itself, while the iterative passes use the
            // reference cross and plane level.
            if (labelSubdiv) {
                if (_direction.getValue() == AxisDirectionEnum.X) {
                    labelCross = _yStart;
                } else {
                    labelCross = _xStart;
                }
                labelPlaneLevel = _planeLevel;
            } else {
                labelCross = _referenceCross.getValue().doubleValue();
                labelPlaneLevel = _referencePlaneLevel;
            }

            while (!noMoreLabels) {
                noMoreLabels = nextLabelValue(inspectLabel);
                labelNumber = inspectLabel.getNumber();
                xValue = inspectLabel.getValue();
                xString = inspectLabel.getString();
                loopCount++;
                // with a single label, the first label is measured against itself
                if (noMoreLabels && (loopCount == 2)) {
                    xValue = prevXValue;
                    xString = prevXString;
                } else if (noMoreLabels) {
                    break;
                }
                // Offsets are distances from the axle start along the axle.
                double labelOffset = xValue - this._axleStart;

                // On loopCount 2 the first label is measured and becomes the previous label for
                // the first comparison.
                if (loopCount == 2) {
                    // extents of the first label
                    this._labelFormattedText.setElementAt(
                        new Boolean(((boolean[]) _formattedTextLabels.elementAt(_currentLabelLevel))[0]),
                        _currentLabelLevel);

                    if (_direction.getValue() == AxisDirectionEnum.X) {
                        labelOrigin.setValue(xi, (float) (this._xStart + prevLabelOffset));
                        labelOrigin.setValue(yi, (float) labelCross);
                    } else {
                        labelOrigin.setValue(xi, (float) labelCross);
                        labelOrigin.setValue(yi, (float) (this._yStart + prevLabelOffset));
                    }
                    labelOrigin.setValue(zi, (float) labelPlaneLevel);

                    if (_textMode.getValue() == TextModeEnum.BILLBOARD) {
                        if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE) {
                            context.setFontSize(((Double) this._labelActualSize.elementAt(this._currentLabelLevel)));
                        } else {
                            context.setTextScale(
                                ((Double) this._labelActualSize.elementAt(this._currentLabelLevel)).doubleValue());
                        }
                    } else {
                        context.setTextScale(
                            ((Double) this._labelActualSize.elementAt(this._currentLabelLevel)).doubleValue());
                        context.setTextBaselineVector(labelTextBaselineVector);
                        context.setTextUpVector(labelTextUpVector);
                    }
                    labelExtents2 =
                        context.getTextExtents(prevXString, ((Boolean) _labelFormattedText.elementAt(_currentLabelLevel)).booleanValue(), labelOrigin, null);

                    // Each point is replaced with a new PointFloat3, so the stored background
                    // holds its own points rather than those of labelExtents2, which is handed to
                    // buildAxisTextExtentsWithMargins below.
                    if (_removeBehindAndObscuredLabels) {
                        ((ArrayPointFloat3[]) this._labelBackground.elementAt(_currentLabelLevel))[0] =
                            labelExtents2.pseudoclonePointFloat3();
                        for (int bz = 0; bz < labelExtents2.getNumValues(); bz++) {
                            ((ArrayPointFloat3[]) this._labelBackground.elementAt(_currentLabelLevel))[0].setValue(
                                bz,
                                new PointFloat3(labelExtents2.getValue(bz)));
                        }
                    }

                    // labelBackExtents2 keeps the extents without margins and is used for the
                    // displacement range and the bin-boundary tests; labelExtents2 receives the
                    // margins and is used for the overlap tests.
                    labelBackExtents2 = labelExtents2.pseudoclonePointFloat3();
                    for (int bz = 0; bz < labelExtents2.getNumValues(); bz++) {
                        labelBackExtents2.setValue(bz, new PointFloat3(labelExtents2.getValue(bz)));
                    }

                    if (_textMode.getValue() == TextModeEnum.BILLBOARD) {
                        this.buildAxisTextExtents(
                            labelOrigin,
                            (TextHorizontalAlignmentEnum) horizontalAlignment.getValue(),
                            (TextVerticalAlignmentEnum) verticalAlignment.getValue(),
                            finalOutputAngle,
                            labelPlaneLevel,
                            labelBackExtents2);
                    }

                    this.buildAxisTextExtentsWithMargins(
                        labelOrigin,
                        (TextHorizontalAlignmentEnum) horizontalAlignment.getValue(),
                        (TextVerticalAlignmentEnum) verticalAlignment.getValue(),
                        finalOutputAngle,
                        labelPlaneLevel,
                        firstOffsetWithAxle,
                        firstOffsetWithAxle,
                        labelExtents2);

                    // Displacement bounds start from the first label's bare extents across the
                    // axle and widen with every later label.
                    if (_direction.getValue() == AxisDirectionEnum.X) {
                        minAxleEnd = maxAxleEnd = labelBackExtents2.getValue(0).getValue(yi);
                        for (int k = 1; k < 4; k++) {
                            minAxleEnd = Math.min(minAxleEnd, labelBackExtents2.getValue(k).getValue(yi));
                            maxAxleEnd = Math.max(maxAxleEnd, labelBackExtents2.getValue(k).getValue(yi));
                        }
                    } else {
                        minLabelRight = maxLabelRight = labelBackExtents2.getValue(0).getValue(xi);
                        for (int k = 1; k < 4; k++) {
                            minLabelRight = Math.min(minLabelRight, labelBackExtents2.getValue(k).getValue(xi));
                            maxLabelRight = Math.max(maxLabelRight, labelBackExtents2.getValue(k).getValue(xi));
                        }
                    }

                    // closed polygon of the label corners, for the overlap test of rotated labels
                    if (!rightAngle) {
                        for (int k = 0; k < 4; k++) {
                            int l = 2 * k;
                            int m = l + 1;
                            prevLabelPolygon[l] = labelExtents2.getValue(k).getValue(xi);
                            prevLabelPolygon[m] = labelExtents2.getValue(k).getValue(yi);
                        }
                        prevLabelPolygon[8] = prevLabelPolygon[0];
                        prevLabelPolygon[9] = prevLabelPolygon[1];
                    }
                }

                // extents of the current label
                boolean nextFormattedFlag;
                // A single label reuses the flag of label 1; otherwise the current label's flag is
                // used, and the level flag becomes true once any label has formatting tags.
                if (noMoreLabels && (loopCount == 2)) {
                    nextFormattedFlag = ((boolean[]) _formattedTextLabels.elementAt(_currentLabelLevel))[0];
                } else {
                    nextFormattedFlag = ((boolean[]) _formattedTextLabels.elementAt(_currentLabelLevel))[labelNumber - 1];
                }
                _labelFormattedText.setElementAt(
                    new Boolean(((Boolean) _labelFormattedText.elementAt(_currentLabelLevel)).booleanValue() || nextFormattedFlag),
                    _currentLabelLevel);

                if (_direction.getValue() == AxisDirectionEnum.X) {
                    labelOrigin.setValue(xi, (float) (this._xStart + labelOffset));
                    labelOrigin.setValue(yi, (float) (labelCross));
                } else {
                    labelOrigin.setValue(xi, (float) (labelCross));
                    labelOrigin.setValue(yi, (float) (this._yStart + labelOffset));
                }
                labelOrigin.setValue(zi, (float) (labelPlaneLevel));

                if (_textMode.getValue() == TextModeEnum.BILLBOARD) {
                    if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE) {
                        context.setFontSize((Double) _labelActualSize.elementAt(_currentLabelLevel));
                    } else {
                        context.setTextScale(((Double) _labelActualSize.elementAt(_currentLabelLevel)).doubleValue());
                    }
                } else {
                    context.setTextScale(((Double) _labelActualSize.elementAt(_currentLabelLevel)).doubleValue());
                    context.setTextBaselineVector(labelTextBaselineVector);
                    context.setTextUpVector(labelTextUpVector);
                }
                ArrayPointFloat3 labelExtents =
                    context.getTextExtents(xString, nextFormattedFlag, labelOrigin, null);

                // The fetch that ends the level is not stored; a lone label was already stored as
                // the first.
                if (!noMoreLabels && _removeBehindAndObscuredLabels) {
                    ((ArrayPointFloat3[]) this._labelBackground.elementAt(_currentLabelLevel))[labelNumber - 1] =
                        labelExtents.pseudoclonePointFloat3();
                    for (int bz = 0; bz < labelExtents.getNumValues(); bz++) {
                        ((ArrayPointFloat3[]) this._labelBackground.elementAt(_currentLabelLevel))[labelNumber - 1].setValue(
                            bz,
                            new PointFloat3(labelExtents.getValue(bz)));
                    }
                }

                ArrayPointFloat3 labelBackExtents = labelExtents.pseudoclonePointFloat3();
                for (int bz = 0; bz < labelExtents.getNumValues(); bz++) {
                    labelBackExtents.setValue(bz, new PointFloat3(labelExtents.getValue(bz)));
                }

                if (_textMode.getValue() == TextModeEnum.BILLBOARD) {
                    this.buildAxisTextExtents(
                        labelOrigin,
                        (TextHorizontalAlignmentEnum) horizontalAlignment.getValue(),
                        (TextVerticalAlignmentEnum) verticalAlignment.getValue(),
                        finalOutputAngle,
                        labelPlaneLevel,
                        labelBackExtents);
                }

                this.buildAxisTextExtentsWithMargins(
                    labelOrigin,
                    (TextHorizontalAlignmentEnum) horizontalAlignment.getValue(),
                    (TextVerticalAlignmentEnum) verticalAlignment.getValue(),
                    finalOutputAngle,
                    labelPlaneLevel,
                    firstOffsetWithAxle,
                    firstOffsetWithAxle,
                    labelExtents);

                if (_direction.getValue() == AxisDirectionEnum.X) {
                    for (int k = 0; k < 4; k++) {
                        minAxleEnd = Math.min(minAxleEnd, labelBackExtents.getValue(k).getValue(yi));
                        maxAxleEnd = Math.max(maxAxleEnd, labelBackExtents.getValue(k).getValue(yi));
                    }
                } else {
                    for (int k = 0; k < 4; k++) {
                        minLabelRight = Math.min(minLabelRight, labelBackExtents.getValue(k).getValue(xi));
                        maxLabelRight = Math.max(maxLabelRight, labelBackExtents.getValue(k).getValue(xi));
                    }
                }

                if (!rightAngle) {
                    for (int k = 0; k < 4; k++) {
                        int l = 2 * k;
                        int m = l + 1;
                        labelPolygon[l] = labelExtents.getValue(k).getValue(xi);
                        labelPolygon[m] = labelExtents.getValue(k).getValue(yi);
                    }

                    labelPolygon[8] = labelPolygon[0];
                    labelPolygon[9] = labelPolygon[1];
                }

                // Single label: in fence and tabular layouts it is obstructed when its extent plus
                // margin crosses its group's lower or upper boundary; otherwise a lone label never
                // obstructs.
                if (noMoreLabels && (loopCount == 2)) {
                    // single label: in a hierarchical layout, check it against its boundaries
                    if (hierarchicalLayout) {
                        if (_direction.getValue() == AxisDirectionEnum.X) {
                            double maxExtent;
                            double minExtent = maxExtent = labelBackExtents2.getValue(0).getValue(xi);
                            for (int k = 1; k < 4; k++) {
                                minExtent = Math.min(minExtent, labelBackExtents2.getValue(k).getValue(xi));
                                maxExtent = Math.max(maxExtent, labelBackExtents2.getValue(k).getValue(xi));
                            }
                            minBound = minExtent - firstOffsetWithAxle;
                            maxBound = maxExtent + firstOffsetWithAxle;
                        } else {
                            double maxExtent;
                            double minExtent = maxExtent = labelBackExtents2.getValue(0).getValue(yi);
                            for (int k = 1; k < 4; k++) {
                                minExtent = Math.min(minExtent, labelBackExtents2.getValue(k).getValue(yi));
                                maxExtent = Math.max(maxExtent, labelBackExtents2.getValue(k).getValue(yi));
                            }
                            minBound = minExtent - firstOffsetWithAxle;
                            maxBound = maxExtent + firstOffsetWithAxle;
                        }

                        obstructed = maxBound > ((ArrayFloat) this.baseValues.elementAt(0)).getValue(
                            ((ArrayInt) this.labelLevels.elementAt(_currentLabelLevel)).getValue(startingLabelPos - 1))
                            || minBound < ((ArrayFloat) this.baseValues.elementAt(0)).getValue(((ArrayInt) this.binIndicesByDepth.elementAt(_currentLabelLevel)).getValue(startingLabelPos - 1));
                    } else {
                        obstructed = false;
                    }
                } else if (rightAngle) {
                    if (_direction.getValue() == AxisDirectionEnum.X) {
                        if (hierarchicalLayout) {
                            // the first label is checked against its boundaries too
                            if (loopCount == 2) {
                                double maxExtent;
                                double minExtent = maxExtent = labelBackExtents2.getValue(0).getValue(xi);
                                for (int k = 1; k < 4; k++) {
                                    minExtent = Math.min(minExtent, labelBackExtents2.getValue(k).getValue(xi));
                                    maxExtent = Math.max(maxExtent, labelBackExtents2.getValue(k).getValue(xi));
                                }
                                obstructed = maxExtent + firstOffsetWithAxle
                                        > ((ArrayFloat) this.baseValues.elementAt(0)).getValue(((ArrayInt) this.labelLevels.elementAt(_currentLabelLevel)).getValue(startingLabelPos - 1))
                                    || minExtent - firstOffsetWithAxle
                                        < ((ArrayFloat) this.baseValues.elementAt(0)).getValue(((ArrayInt) this.binIndicesByDepth.elementAt(_currentLabelLevel)).getValue(startingLabelPos - 1));

                                if (!labelSubdiv
                                    && obstructed
                                    && ((Boolean) _filtering.elementAt(_currentLabelLevel)).booleanValue()) {
                                    ((boolean[]) _filterOutLabels.elementAt(_currentLabelLevel))[startingLabelPos - 1] =
                                        isValidToFilter(_currentLabelLevel, startingLabelPos - 1);
                                    obstructed =
                                        isValidToOverlap(false, _currentLabelLevel, startingLabelPos - 1);
                                }
                            }
                            double maxExtent;
                            double minExtent = maxExtent = labelBackExtents.getValue(0).getValue(xi);
                            for (int k = 1; k < 4; k++) {
                                maxExtent = Math.max(maxExtent, labelBackExtents.getValue(k).getValue(xi));
                                minExtent = Math.min(minExtent, labelBackExtents.getValue(k).getValue(xi));
                            }
                            minBound = minExtent - firstOffsetWithAxle;
                            maxBound = maxExtent + firstOffsetWithAxle;
                        } else {
                            // overlap of the previous label with the current one
                            double maxExtent = labelExtents2.getValue(0).getValue(xi);
                            double minExtent = labelExtents.getValue(0).getValue(xi);
                            for (int k = 1; k < 4; k++) {
                                maxExtent = Math.max(maxExtent, labelExtents2.getValue(k).getValue(xi));
                                minExtent = Math.min(minExtent, labelExtents.getValue(k).getValue(xi));
                            }
                            overlapWidth = maxExtent - minExtent + firstOffsetWithAxle;
                        }
                    } else if (hierarchicalLayout) {
                        // the first label is checked against its boundaries too
                        if (loopCount == 2) {
                            double maxExtent;
                            double minExtent = maxExtent = labelBackExtents2.getValue(0).getValue(yi);
                            for (int k = 1; k < 4; k++) {
                                minExtent = Math.min(minExtent, labelBackExtents2.getValue(k).getValue(yi));
                                maxExtent = Math.max(maxExtent, labelBackExtents2.getValue(k).getValue(yi));
                            }
                            obstructed = maxExtent + firstOffsetWithAxle
                                    > ((ArrayFloat) this.baseValues.elementAt(0)).getValue(((ArrayInt) this.labelLevels.elementAt(_currentLabelLevel)).getValue(startingLabelPos - 1))
                                || minExtent - firstOffsetWithAxle
                                    < ((ArrayFloat) this.baseValues.elementAt(0)).getValue(((ArrayInt) this.binIndicesByDepth.elementAt(_currentLabelLevel)).getValue(startingLabelPos - 1));
                            if (!labelSubdiv
                                && obstructed
                                && ((Boolean) _filtering.elementAt(_currentLabelLevel)).booleanValue()) {
                                ((boolean[]) _filterOutLabels.elementAt(_currentLabelLevel))[startingLabelPos - 1] =
                                    isValidToFilter(_currentLabelLevel, startingLabelPos - 1);
                                obstructed =
                                    isValidToOverlap(false, _currentLabelLevel, startingLabelPos - 1);
                            }
                        }
                        double maxExtent;
                        double minExtent = maxExtent = labelBackExtents.getValue(0).getValue(yi);
                        for (int k = 1; k < 4; k++) {
                            maxExtent = Math.max(maxExtent, labelBackExtents.getValue(k).getValue(yi));
                            minExtent = Math.min(minExtent, labelBackExtents.getValue(k).getValue(yi));
                        }
                        minBound = minExtent - firstOffsetWithAxle;
                        maxBound = maxExtent + firstOffsetWithAxle;
                    } else {
                        // overlap of the previous label with the current one
                        double maxExtent = labelExtents2.getValue(0).getValue(yi);
                        double minExtent = labelExtents.getValue(0).getValue(yi);
                        for (int k = 1; k < 4; k++) {
                            maxExtent = Math.max(maxExtent, labelExtents2.getValue(k).getValue(yi));
                            minExtent = Math.min(minExtent, labelExtents.getValue(k).getValue(yi));
                        }
                        overlapWidth = maxExtent - minExtent + firstOffsetWithAxle;
                    }

                    // An earlier true result stays; a new boundary crossing counts only when the
                    // two labels sit at different positions.
                    if (hierarchicalLayout) {
                        obstructed = obstructed
                            || (maxBound > ((ArrayFloat) this.baseValues.elementAt(0)).getValue(((ArrayInt) this.labelLevels.elementAt(_currentLabelLevel)).getValue(labelNumber - 1))
                                || minBound < ((ArrayFloat) this.baseValues.elementAt(0)).getValue(((ArrayInt) this.binIndicesByDepth.elementAt(_currentLabelLevel)).getValue(labelNumber - 1)))
                            && !ComparePrecision.reallyIdentical(
                                labelOffset,
                                prevLabelOffset,
                                1.0);
                    } else {
                        // Labels at the same axle position never count as overlapping.
                        obstructed =
                            (overlapWidth > 0.0)
                                && !ComparePrecision.reallyIdentical(
                                    labelOffset,
                                    prevLabelOffset,
                                    1.0);
                    }
                } else {
                    // rotated labels: polygon overlap test
                    obstructed =
                        !ComparePrecision.reallyIdentical(labelOffset, prevLabelOffset, 1.0)
                            && _polygonOverlapUtil.isOverlap(
                                prevLabelPolygon,
                                labelPolygon);
                }

                // Only iterative passes filter: the obstructed label is marked through
                // isValidToFilter, and isValidToOverlap decides whether the overlap still counts.
                // Without filtering, the first overlap ends the pass.
                if (!labelSubdiv && obstructed) {
                    //Is the label type filtering ?
                    if (((Boolean) _filtering.elementAt(_currentLabelLevel)).booleanValue()) {
                        if (hierarchicalLayout) {
                            if (noMoreLabels && loopCount == 2) {
                                ((boolean[]) _filterOutLabels.elementAt(_currentLabelLevel))[startingLabelPos - 1] = isValidToFilter(_currentLabelLevel,startingLabelPos - 1);
                                obstructed = isValidToOverlap(true, _currentLabelLevel, startingLabelPos - 1);
                            } else {
                                ((boolean[]) _filterOutLabels.elementAt(_currentLabelLevel))[labelNumber - 1] = isValidToFilter(_currentLabelLevel,labelNumber - 1);
                                obstructed = isValidToOverlap(true, _currentLabelLevel, labelNumber - 1);
                            }
                        } else {
                            ((boolean[]) _filterOutLabels.elementAt(_currentLabelLevel))[labelNumber - 1] = isValidToFilter(_currentLabelLevel,labelNumber - 1);
                            obstructed = isValidToOverlap(true, _currentLabelLevel, labelNumber - 1);
                        }
                    } else {
                        // without filtering, stop at the first overlap
                        noMoreLabels = true;
                    }
                } else {
                    // the current label becomes the previous one for the next test
                    prevXValue = xValue;
                    prevXString = xString;
                    prevLabelOffset = labelOffset;
                    // A filtered or obstructed label never becomes the previous one, so the next
                    // label is compared with the last accepted label.
                    labelBackExtents2 = labelBackExtents;
                    labelExtents2 = labelExtents;
                    if (!rightAngle) {
                        for (int k = 0; k < 10; k++) {
                            prevLabelPolygon[k] = labelPolygon[k];
                        }
                    }
                }
            }
        } finally {
            context.restoreFontAttributes();
        }

        // Displacements are stored relative to the cross used in this pass;
        // translateAxisLabelAttributes combines them with the running offsets to stack levels.
        if (_direction.getValue() == AxisDirectionEnum.X) {
            this._labelMinDisplacement.setElementAt(
                new Double(minAxleEnd - labelCross),
                _currentLabelLevel);
            this._labelMaxDisplacement.setElementAt(
                new Double(maxAxleEnd - labelCross),
                _currentLabelLevel);
        } else {
            this._labelMinDisplacement.setElementAt(
                new Double(minLabelRight - labelCross),
                _currentLabelLevel);
            this._labelMaxDisplacement.setElementAt(
                new Double(maxLabelRight - labelCross),
                _currentLabelLevel);
        }
        // In flat and classic layouts each comparison replaces the result, so the value returned
        // is the outcome of the last comparison.
        return obstructed;
    }

    // Advances to the next unfiltered label; returns true once the current level is exhausted.
    protected final boolean nextLabelValue(AxisElementData data) {
        //get current value
        data.setNumber(data.getNumber()+1);
        // Label numbers are 1-based, so number i refers to entry i-1 of the level's arrays.
        // Starting from 0 on a level of three labels whose second is filtered, successive calls
        // give labels 1 and 3 and then report the end at number 4.
        int i = data.getNumber();

        //check if end level
        boolean endLevel = i > ((Integer)_labelCount.elementAt(_currentLabelLevel)).intValue();
        // Filtered labels are skipped until a visible one is found or the count is passed; the
        // flag array is read only while the number is within the count.
        if (!endLevel) {
            //check if a filtered label
            boolean[] fol = (boolean[])_filterOutLabels.elementAt(_currentLabelLevel);

            //while !endlevel && filtered
            while (!endLevel && fol[i-1]) {
                //get next
                data.setNumber(data.getNumber()+1);
                i = data.getNumber();
                endLevel = i > ((Integer)_labelCount.elementAt(_currentLabelLevel)).intValue();
            }
        }

        // At the end of the level the value and string keep what the previous call set.
        if (!endLevel) {
            //finish data
            data.setValue(((ArrayFloat)labelPositions.elementAt(_currentLabelLevel)).getValue(i-1));
            data.setString(((ArrayString)labelStrings.elementAt(_currentLabelLevel)).getValue(i-1));
        }

        return endLevel;
    }

    /**
     * Chooses horizontal and vertical alignment for label, unit or title text from its angle and
     * justification. The angle is brought into 0 to 360 and bucketed: up to 15 degrees gives index
     * 0, up to 165 gives 1, up to 195 gives 2, up to 345 gives 3, and above that 0 again. Row 0 is
     * used for RIGHT justification and row 1 otherwise, so a LEFT-justified label at 0 degrees
     * gets CENTER and BOTTOM, and a RIGHT-justified one CENTER and TOP.
     */
    protected final AxisTextAlignmentData getTextAlignment(AxisElementEnum aee, double angle) {
        //tables for alignment
        TextHorizontalAlignmentEnum[][] h = {{TextHorizontalAlignmentEnum.CENTER, 
                                              TextHorizontalAlignmentEnum.RIGHT,
                                              TextHorizontalAlignmentEnum.CENTER,
                                              TextHorizontalAlignmentEnum.LEFT},
                                             {TextHorizontalAlignmentEnum.CENTER, 
                                              TextHorizontalAlignmentEnum.LEFT,
                                              TextHorizontalAlignmentEnum.CENTER,
                                              TextHorizontalAlignmentEnum.RIGHT}};
        TextVerticalAlignmentEnum[][] v = {{TextVerticalAlignmentEnum.TOP,
                                            TextVerticalAlignmentEnum.MIDDLE,
                                            TextVerticalAlignmentEnum.BOTTOM,
                                            TextVerticalAlignmentEnum.MIDDLE},
                                           {TextVerticalAlignmentEnum.BOTTOM,
                                            TextVerticalAlignmentEnum.MIDDLE,
                                            TextVerticalAlignmentEnum.TOP,
                                            TextVerticalAlignmentEnum.MIDDLE}};

        TextHorizontalAlignmentEnum[][] hr = {{TextHorizontalAlignmentEnum.LEFT, 
                                               TextHorizontalAlignmentEnum.RIGHT,
                                               TextHorizontalAlignmentEnum.RIGHT,
                                               TextHorizontalAlignmentEnum.LEFT},
                                              {TextHorizontalAlignmentEnum.LEFT, 
                                               TextHorizontalAlignmentEnum.LEFT,
                                               TextHorizontalAlignmentEnum.RIGHT,
                                               TextHorizontalAlignmentEnum.RIGHT}};
        TextVerticalAlignmentEnum[][] vr = {{TextVerticalAlignmentEnum.TOP,
                                             TextVerticalAlignmentEnum.TOP,
                                             TextVerticalAlignmentEnum.BOTTOM,
                                             TextVerticalAlignmentEnum.BOTTOM},
                                            {TextVerticalAlignmentEnum.BOTTOM,
                                             TextVerticalAlignmentEnum.TOP,
                                             TextVerticalAlignmentEnum.TOP,
                                             TextVerticalAlignmentEnum.BOTTOM}};

        //default index
        int index = 0;

        AxisTextAlignmentData data = new AxisTextAlignmentData();

        //sanitize angle (0<=x<=360)
        double a = Math.abs(angle) % 360.0;
        // -90 becomes 90 after abs and modulo, then 270; -360 becomes 0 and then 360, which falls
        // past 345 and maps to index 0.
        if (angle < 0.0) {
            a = 360.0 - a;
        } 

        if (aee == AxisElementEnum.LABEL || aee == AxisElementEnum.TEXT) {
            if (ComparePrecision.reallyIdenticalOrSmaller(a, 15.0, 1.0)) {
                index = 0;
            } else if (ComparePrecision.reallyIdenticalOrSmaller(a, 165.0, 1.0)) {
                index = 1;
            } else if (ComparePrecision.reallyIdenticalOrSmaller(a, 195.0, 1.0)) {
                index = 2;
            } else if (ComparePrecision.reallyIdenticalOrSmaller(a, 345.0, 1.0)) {
                index = 3;
            } else {
                index = 0;
            } 
        } else if (aee == AxisElementEnum.UNIT) {
            if (_direction.getValue() == AxisDirectionEnum.X) {
                if (ComparePrecision.reallyIdenticalOrSmaller(a, 15.0, 1.0)) {
                    index = 0;
                } else if (ComparePrecision.reallyIdenticalOrSmaller(a, 165.0, 1.0)) {
                    index = 1;
                } else if (ComparePrecision.reallyIdenticalOrSmaller(a, 195.0, 1.0)) {
                    index = 2;
                } else if (ComparePrecision.reallyIdenticalOrSmaller(a, 345.0, 1.0)) {
                    index = 3;
                } else {
                    index = 0;
                } 
            } else {
                // A Y-axis unit uses 90-degree quadrants and the hr and vr tables: -90 gives 270,
                // which is not below 270, so index 3, and a LEFT-justified unit then gets RIGHT
                // and BOTTOM.
                if (ComparePrecision.reallySmaller(a, 90.0, 1.0)) {
                    index = 0;
                } else if (ComparePrecision.reallySmaller(a, 180.0, 1.0)) {
                    index = 1;
                } else if (ComparePrecision.reallySmaller(a, 270.0, 1.0)) {
                    index = 2;
                } else {
                    index = 3;
                } 
            }
        }

        if (aee == AxisElementEnum.LABEL) {
            int j;
            if (_labelJustification.getValue() == AxisJustificationEnum.RIGHT) {
                j = 0;
            } else {
                j = 1;
            }

            data.setHorizontalAlignment(h[j][index]);
            data.setVerticalAlignment(v[j][index]);
        }else if (aee == AxisElementEnum.TEXT) {
            int j;
            if (_textJustification.getValue() == AxisJustificationEnum.RIGHT) {
                j = 0;
            } else {
                j = 1;
            }

            data.setHorizontalAlignment(h[j][index]);
            data.setVerticalAlignment(v[j][index]);
        } else if (aee == AxisElementEnum.UNIT) {
            int j;
            if (_unitJustification.getValue() == AxisJustificationEnum.RIGHT) {
                j = 0;
            } else {
                j = 1;
            }

            if (_direction.getValue() == AxisDirectionEnum.X) {
                data.setHorizontalAlignment(h[j][index]);
                data.setVerticalAlignment(v[j][index]);
            } else {
                data.setHorizontalAlignment(hr[j][index]);
                data.setVerticalAlignment(vr[j][index]);
            }
        }

        return data;
    }

    /**
     * Check validity of many attribute settings.
     */
    protected final void doSimpleRangeChecking() {
        // Validates only attributes that are not unset. Enumerated attributes must hold their
        // expected enum type; sizes, widths, lengths, clearances and styles must not be negative;
        // and the minor tick frequency must lie in 1 to 100. Each failure calls throwAxisException
        // with the value and the attribute name.
        if (_axisOrder.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_axisOrder.getValue() instanceof AxisOrderEnum)) {
            throwAxisException(165, _axisOrder.getValue().toString(), _axisOrder
                    .getName());
        }
        if (_axisScope.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_axisScope.getValue() instanceof AxisScopeEnum)) {
            throwAxisException(166, _axisScope.getValue().toString(), _axisScope
                    .getName());
        }
        if (_justification.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_justification.getValue() instanceof AxisJustificationEnum)) {
            throwAxisException(33, _justification.getValue().toString(), _justification
                    .getName());
        }
        if (_scaleResolution.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_scaleResolution.getValue() instanceof AxisScaleResolutionEnum)) {
            throwAxisException(34, _scaleResolution.getValue()
                    .toString(), _scaleResolution.getName());
        }
        if (_textMode.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_textMode.getValue() instanceof TextModeEnum)) {
            throwAxisException(109, _textMode.getValue().toString(), _textMode
                    .getName());
        }

        if (_billboardTextSizeMode.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_billboardTextSizeMode.getValue() instanceof BillboardTextSizeModeEnum)) {
            throwAxisException(207, _billboardTextSizeMode
                    .getValue().toString(), _billboardTextSizeMode.getName());
        }

        // The color map value must also differ from DOMAIN.
        if (_colorMapValue.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !((_colorMapValue.getValue() instanceof AxisColorMapValueEnum) && (_colorMapValue.getValue() != AxisColorMapValueEnum.DOMAIN))) {
            throwAxisException(180, _colorMapValue.getValue().toString(), _colorMapValue
                    .getName());
        }

        if (_axleColorStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_axleColorStyle.getValue() instanceof AxisColorStyleEnum)) {
            throwAxisException(35, _axleColorStyle.getValue()
                    .toString(), _axleColorStyle.getName());
        }
        if (_axleElement.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_axleElement.getValue() instanceof AxisElementStatusEnum)) {
            throwAxisException(36, _axleElement.getValue().toString(),
                    _axleElement.getName());
        }
        if (_axleStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET && _axleStyle.getValue().intValue() < 0) {
            throwAxisException(104, Integer.toString(_axleStyle.getValue()
                    .intValue()), _axleStyle.getName());
        }
        if (_axleWidth.getLocalSourceMode() != AttributeSourceModeEnum.UNSET && _axleWidth.getValue().doubleValue() < 0) {
            throwAxisException(37, Double.toString(_axleWidth.getValue()
                    .doubleValue()), _axleWidth.getName());
        }

        // The hierarchical layout is checked only on a hierarchical scale.
        if (_hierarchicalScale && _hierarchicalLayout.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_hierarchicalLayout.getValue() instanceof AxisHierarchicalLayoutEnum)) {
            throwAxisException(198, _hierarchicalLayout.getValue()
                    .toString(), _hierarchicalLayout.getName());
        }

        if (_majorTickMarkJustification.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_majorTickMarkJustification.getValue() instanceof AxisTickMarkJustificationEnum)) {
            throwAxisException(70, _majorTickMarkJustification
                    .getValue().toString(), _majorTickMarkJustification.getName());
        }

        if (_majorTickMarkColorStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_majorTickMarkColorStyle.getValue() instanceof AxisColorStyleEnum)) {
            throwAxisException(74, _majorTickMarkColorStyle
                    .getValue().toString(), _majorTickMarkColorStyle.getName());
        }

        if (_majorTickMarkElement.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_majorTickMarkElement.getValue() instanceof AxisElementStatusEnum)) {
            throwAxisException(77, _majorTickMarkElement.getValue()
                    .toString(), _majorTickMarkElement.getName());
        }

        if (_majorTickMarkEnds.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_majorTickMarkEnds.getValue() instanceof AxisElementEndsEnum)) {
            throwAxisException(78, _majorTickMarkEnds.getValue()
                    .toString(), _majorTickMarkEnds.getName());
        }

        if (_majorTickMarkLength.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && _majorTickMarkLength.getValue().doubleValue() < 0) {
            throwAxisException(73, Double.toString(_majorTickMarkLength
                    .getValue().doubleValue()), _majorTickMarkLength.getName());
        }

        if (_majorTickMarkStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && _majorTickMarkStyle.getValue().intValue() < 0) {
            throwAxisException(105, Integer.toString(_majorTickMarkStyle
                    .getValue().intValue()), _majorTickMarkStyle.getName());
        }

        if (_majorTickMarkWidth.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && _majorTickMarkWidth.getValue().doubleValue() < 0) {
            throwAxisException(75, Double.toString(_majorTickMarkWidth
                    .getValue().doubleValue()), _majorTickMarkWidth.getName());
        }

        if (_majorTickMarkClearance.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && _majorTickMarkClearance.getValue().doubleValue() < 0) {
            throwAxisException(76, Double
                    .toString(_majorTickMarkClearance.getValue().doubleValue()), _majorTickMarkClearance.getName());
        }

        if (_minorTickMarkJustification.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_minorTickMarkJustification.getValue() instanceof AxisTickMarkJustificationEnum)) {
            throwAxisException(79, _minorTickMarkJustification
                    .getValue().toString(), _minorTickMarkJustification.getName());
        }

        if (_minorTickMarkRange.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_minorTickMarkRange.getValue() instanceof AxisMinorTickMarkRangeEnum)) {
            throwAxisException(80, _minorTickMarkRange.getValue()
                    .toString(), _minorTickMarkRange.getName());
        }

        if (_minorTickMarkColorStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_minorTickMarkColorStyle.getValue() instanceof AxisColorStyleEnum)) {
            throwAxisException(83, _minorTickMarkColorStyle
                    .getValue().toString(), _minorTickMarkColorStyle.getName());
        }

        if (_minorTickMarkElement.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_minorTickMarkElement.getValue() instanceof AxisElementStatusEnum)) {
            throwAxisException(86, _minorTickMarkElement.getValue()
                    .toString(), _minorTickMarkElement.getName());
        }

        // isOutsideRange receives the value, 1 and 100, so 0 and 101 fail while 1 and 100 pass.
        if (_minorTickMarkFrequency.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && isOutsideRange(_minorTickMarkFrequency.getValue().intValue(), 1, 100)) {
            throwAxisException(81, Integer
                    .toString(_minorTickMarkFrequency.getValue().intValue()), _minorTickMarkFrequency.getName());
        }

        if (_minorTickMarkLength.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && _minorTickMarkLength.getValue().doubleValue() < 0) {
            throwAxisException(82, Double.toString(_minorTickMarkLength
                    .getValue().doubleValue()), _minorTickMarkLength.getName());
        }

        if (_minorTickMarkStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && _minorTickMarkStyle.getValue().intValue() < 0) {
            throwAxisException(106, Integer.toString(_minorTickMarkStyle
                    .getValue().intValue()), _minorTickMarkStyle.getName());
        }

        if (_minorTickMarkWidth.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && _minorTickMarkWidth.getValue().doubleValue() < 0) {
            throwAxisException(84, Double.toString(_minorTickMarkWidth
                    .getValue().doubleValue()), _minorTickMarkWidth.getName());
        }

        if (_minorTickMarkClearance.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && _minorTickMarkClearance.getValue().doubleValue() < 0) {
            throwAxisException(85, Double
                    .toString(_minorTickMarkClearance.getValue().doubleValue()), _minorTickMarkClearance.getName());
        }

        if (_restrictLabelBillboardTextAngle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_restrictLabelBillboardTextAngle.getValue() instanceof BillboardTextAngleRangeEnum)) {
            throwAxisException(179,
                    _restrictLabelBillboardTextAngle.getValue().toString(), _restrictLabelBillboardTextAngle
                            .getName());
        }

        if (_labelFontStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_labelFontStyle.getValue() instanceof FontStyleEnum)) {
            throwAxisException(98, _labelFontStyle.getValue().toString(),
                    _labelFontStyle.getName());
        }

        if (_labelFontWeight.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_labelFontWeight.getValue() instanceof FontWeightEnum)) {
            throwAxisException(99, _labelFontWeight.getValue().toString(),
                    _labelFontWeight.getName());
        }

        if (_labelJustification.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_labelJustification.getValue() instanceof AxisJustificationEnum)) {
            throwAxisException(38,
                    _labelJustification.getValue().toString(), _labelJustification.getName());
        }

        if (_labelTextHorizontalAlignment.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_labelTextHorizontalAlignment.getValue() instanceof TextHorizontalAlignmentEnum)) {
            throwAxisException(41,
                    _labelTextHorizontalAlignment.getValue().toString(), _labelTextHorizontalAlignment.getName());
        }

        if (_labelTextVerticalAlignment.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_labelTextVerticalAlignment.getValue() instanceof TextVerticalAlignmentEnum)) {
            throwAxisException(42,
                    _labelTextVerticalAlignment.getValue().toString(), _labelTextVerticalAlignment.getName());
        }

        if (_labelTextJustification.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_labelTextJustification.getValue() instanceof TextJustificationEnum)) {
            throwAxisException(194,
                    _labelTextJustification.getValue().toString(), _labelTextJustification.getName());
        }

        if (_labelColorStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_labelColorStyle.getValue() instanceof AxisColorStyleEnum)) {
            throwAxisException(43,
                    _labelColorStyle.getValue().toString(), _labelColorStyle.getName());
        }

        if (_labelFitting.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_labelFitting.getValue() instanceof AxisLabelFittingEnum)) {
            throwAxisException(160,
                    _labelFitting.getValue().toString(), _labelFitting.getName());
        }

        if (_labelElement.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_labelElement.getValue() instanceof AxisElementStatusEnum)) {
            throwAxisException(47,
                    _labelElement.getValue().toString(), _labelElement.getName());
        }

        if (_labelEnds.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_labelEnds.getValue() instanceof AxisElementEndsEnum)) {
            throwAxisException(48, _labelEnds.getValue().toString(),
                    _labelEnds.getName());
        }

        if (_labelSize.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && _labelSize.getValue().doubleValue() < 0) {
            throwAxisException(39,
                    Double.toString(_labelSize.getValue().doubleValue()), _labelSize.getName());
        }

        if (_labelClearance.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && _labelClearance.getValue().doubleValue() < 0) {
            throwAxisException(40, Double.toString(_labelClearance
                    .getValue().doubleValue()), _labelClearance.getName());
        }

        if(_labelRotation.getLocalSourceMode() != AttributeSourceModeEnum.UNSET &&
                !(_labelRotation.getValue() instanceof AxisLabelRotationEnum)) {
            throwAxisException(197, _labelRotation.getValue().toString(),
                    _labelRotation.getName());
        }

        if(_labelFiltering.getLocalSourceMode() != AttributeSourceModeEnum.UNSET &&
                !(_labelFiltering.getValue() instanceof LabelFilteringEnum)) {
            throwAxisException(206, _labelFiltering.getValue().toString(),
                    _labelFiltering.getName());
        }

        // Per-level label attributes of a hierarchical scale
        if (_hierarchicalScale) {
            // One pass per label string level; levels the subclass does not provide are skipped.
            for (int i = 0; i < labelStrings.size(); i++) {
                if (hasLabelsLevel(i)) {
                    AxisLabelsLevel ll = getLabelsLevel(i);
                    if (ll != null) {
                        AttributeEnum at;
                        at = ll._getRestrictLabelBillboardTextAngle();
                        if (at.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                                && !(at.getValue() instanceof BillboardTextAngleRangeEnum)) {
                            throwAxisException(179,
                                    at.getValue().toString(), at.getName());
                        }

                        at = ll._getLabelJustification();
                        if (at.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                                && !(at.getValue() instanceof AxisJustificationEnum)) {
                            throwAxisException(38, at.getValue().toString(), at
                                    .getName());
                        }
                        AttributeNumber an = ll._getLabelSize();
                        if (an.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                                && an.getValue().doubleValue() < 0) {
                            throwAxisException(39, Double.toString(an.getValue()
                                    .doubleValue()), an.getName());
                        }
                        an = ll._getLabelClearance();
                        if (an.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                                && an.getValue().doubleValue() < 0) {
                            throwAxisException(40, Double.toString(an.getValue()
                                    .doubleValue()), an.getName());
                        }

                        at = ll._getLabelTextHorizontalAlignment();
                        if (at.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                                && !(at.getValue() instanceof TextHorizontalAlignmentEnum)) {
                            throwAxisException(41,
                                    at.getValue().toString(), at.getName());
                        }

                        at = ll._getLabelTextVerticalAlignment();
                        if (at.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                                && !(at.getValue() instanceof TextVerticalAlignmentEnum)) {
                            throwAxisException(42,
                                    at.getValue().toString(), at.getName());
                        }

                        at = ll._getLabelTextJustification();
                        if (at.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                                && !(at.getValue() instanceof TextJustificationEnum)) {
                            throwAxisException(194, at.getValue().toString(), at
                                    .getName());
                        }
                        at = ll._getLabelColorStyle();
                        if (at.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                                && !(at.getValue() instanceof AxisColorStyleEnum)) {
                            throwAxisException(43, at.getValue().toString(), at.getName());
                        }
                        at = ll._getLabelFontStyle();
                        if (at.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                                && !(at.getValue() instanceof FontStyleEnum)) {
                            throwAxisException(98, at.getValue().toString(), at.getName());
                        }
                        at = ll._getLabelFontWeight();
                        if (at.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                                && !(at.getValue() instanceof FontWeightEnum)) {
                            throwAxisException(99, at.getValue().toString(), at.getName());
                        }

                        at = ll._getLabelElement();
                        if (at.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                                && !(at.getValue() instanceof AxisElementStatusEnum)) {
                            throwAxisException(47, at.getValue().toString(), at.getName());
                        }
                        at = ll._getLabelEnds();
                        if (at.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                                && !(at.getValue() instanceof AxisElementEndsEnum)) {
                            throwAxisException(48, at.getValue().toString(), at.getName());
                        }

                        at = ll._getLabelFiltering();
                        if (at.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                                && !(at.getValue() instanceof LabelFilteringEnum)) {
                            throwAxisException(206, at.getValue().toString(), at.getName());
                        }
                    }
                }
            }
        }

        if (_restrictUnitBillboardTextAngle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_restrictUnitBillboardTextAngle.getValue() instanceof BillboardTextAngleRangeEnum)) {
            throwAxisException(179,
                    _restrictUnitBillboardTextAngle.getValue().toString(), _restrictUnitBillboardTextAngle.getName());
        }

        if (_unitFontStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_unitFontStyle.getValue() instanceof FontStyleEnum)) {
            throwAxisException(100, _unitFontStyle.getValue().toString(),
                    _unitFontStyle.getName());
        }

        if (_unitFontWeight.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_unitFontWeight.getValue() instanceof FontWeightEnum)) {
            throwAxisException(101, _unitFontWeight.getValue().toString(),
                    _unitFontWeight.getName());
        }

        if (_unitJustification.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_unitJustification.getValue() instanceof AxisJustificationEnum)) {
            throwAxisException(49, _unitJustification.getValue()
                    .toString(), _unitJustification.getName());
        }

        if (_unitTextHorizontalAlignment.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_unitTextHorizontalAlignment.getValue() instanceof TextHorizontalAlignmentEnum)) {
            throwAxisException(52,
                    _unitTextHorizontalAlignment.getValue().toString(), _unitTextHorizontalAlignment.getName());
        }

        if (_unitTextVerticalAlignment.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_unitTextVerticalAlignment.getValue() instanceof TextVerticalAlignmentEnum)) {
            throwAxisException(53, _unitTextVerticalAlignment
                    .getValue().toString(), _unitTextVerticalAlignment.getName());
        }

        if (_unitTextJustification.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_unitTextJustification.getValue() instanceof TextJustificationEnum)) {
            throwAxisException(195, _unitTextJustification.getValue()
                    .toString(), _unitTextJustification.getName());
        }

        if (_unitColorStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_unitColorStyle.getValue() instanceof AxisColorStyleEnum)) {
            throwAxisException(54, _unitColorStyle.getValue().toString(), _unitColorStyle
                    .getName());
        }

        if (_unitElement.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_unitElement.getValue() instanceof AxisElementStatusEnum)) {
            throwAxisException(55, _unitElement.getValue().toString(), _unitElement
                    .getName());
        }

        if (_unitClearance.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && _unitClearance.getValue().doubleValue() < 0) {
            throwAxisException(50, Double.toString(_unitClearance
                    .getValue().doubleValue()), _unitClearance.getName());
        }

        if (_unitSize.getLocalSourceMode() != AttributeSourceModeEnum.UNSET && _unitSize.getValue().doubleValue() < 0) {
            throwAxisException(51, Double.toString(_unitSize.getValue()
                    .doubleValue()), _unitSize.getName());
        }

        if (_restrictTextBillboardTextAngle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_restrictTextBillboardTextAngle.getValue() instanceof BillboardTextAngleRangeEnum)) {
            throwAxisException(179,
                    _restrictTextBillboardTextAngle.getValue().toString(), _restrictTextBillboardTextAngle
                            .getName());
        }

        if (_textFontStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_textFontStyle.getValue() instanceof FontStyleEnum)) {
            throwAxisException(102, _textFontStyle.getValue().toString(),
                    _textFontStyle.getName());
        }

        if (_textFontWeight.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_textFontWeight.getValue() instanceof FontWeightEnum)) {
            throwAxisException(103, _textFontWeight.getValue().toString(),
                    _textFontWeight.getName());
        }

        if (_textJustification.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_textJustification.getValue() instanceof AxisJustificationEnum)) {
            throwAxisException(56,
                    _textJustification.getValue().toString(), _textJustification.getName());
        }

        if (_textTextHorizontalAlignment.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_textTextHorizontalAlignment.getValue() instanceof TextHorizontalAlignmentEnum)) {
            throwAxisException(58, _textTextHorizontalAlignment
                    .getValue().toString(), _textTextHorizontalAlignment.getName());
        }

        if (_textTextVerticalAlignment.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_textTextVerticalAlignment.getValue() instanceof TextVerticalAlignmentEnum)) {
            throwAxisException(59, _textTextVerticalAlignment
                    .getValue().toString(), _textTextVerticalAlignment.getName());
        }

        if (_textTextJustification.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_textTextJustification.getValue() instanceof TextJustificationEnum)) {
            throwAxisException(196, _textTextJustification.getValue()
                    .toString(), _textTextJustification.getName());
        }

        if (_textColorStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_textColorStyle.getValue() instanceof AxisColorStyleEnum)) {
            throwAxisException(60, _textColorStyle.getValue().toString(), _textColorStyle
                    .getName());
        }

        if (_textElement.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_textElement.getValue() instanceof AxisElementStatusEnum)) {
            throwAxisException(62, _textElement.getValue().toString(), _textElement
                    .getName());
        }

        if (_textSize.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && _textSize.getValue().doubleValue() < 0) {
            throwAxisException(57, Double
                    .toString(_textSize.getValue().doubleValue()), _textSize.getName());
        }

        if (_textClearance.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && _textClearance.getValue().doubleValue() < 0) {
            throwAxisException(61, Double.toString(_textClearance
                    .getValue().doubleValue()), _textClearance.getName());
        }

        if (_majorTickLineStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && _majorTickLineStyle.getValue().intValue() < 0) {
            throwAxisException(107, Integer.toString(_majorTickLineStyle
                    .getValue().intValue()), _majorTickLineStyle.getName());
        }
        if (_majorTickLineWidth.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && _majorTickLineWidth.getValue().doubleValue() < 0) {
            throwAxisException(63, Double.toString(_majorTickLineWidth
                    .getValue().doubleValue()), _majorTickLineWidth.getName());
        }
        if (_majorTickLineColorStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_majorTickLineColorStyle.getValue() instanceof AxisColorStyleEnum)) {
            throwAxisException(64, _majorTickLineColorStyle.getValue()
                    .toString(), _majorTickLineColorStyle.getName());
        }
        if (_majorTickLineElement.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_majorTickLineElement.getValue() instanceof AxisElementStatusEnum)) {
            throwAxisException(65, _majorTickLineElement.getValue()
                    .toString(), _majorTickLineElement.getName());
        }
        if (_majorTickLineEnds.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_majorTickLineEnds.getValue() instanceof AxisElementEndsEnum)) {
            throwAxisException(66, _majorTickLineEnds.getValue()
                    .toString(), _majorTickLineEnds.getName());
        }
        if (_minorTickLineStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && _minorTickLineStyle.getValue().intValue() < 0) {
            throwAxisException(108, Integer.toString(_minorTickLineStyle
                    .getValue().intValue()), _minorTickLineStyle.getName());
        }
        if (_minorTickLineWidth.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && _minorTickLineWidth.getValue().doubleValue() < 0) {
            throwAxisException(67, Double.toString(_minorTickLineWidth
                    .getValue().doubleValue()), _minorTickLineWidth.getName());
        }
        if (_minorTickLineColorStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_minorTickLineColorStyle.getValue() instanceof AxisColorStyleEnum)) {
            throwAxisException(68, _minorTickLineColorStyle.getValue()
                    .toString(), _minorTickLineColorStyle.getName());
        }
        if (_minorTickLineElement.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && !(_minorTickLineElement.getValue() instanceof AxisElementStatusEnum)) {
            throwAxisException(69, _minorTickLineElement.getValue()
                    .toString(), _minorTickLineElement.getName());
        }
    }

    /**
     * Returns true when startIndex lies below endIndex or above scaleSize.
     **/
    protected final boolean isOutsideRange(int startIndex, int endIndex, 
        int scaleSize)
    {
        // The first argument is tested against the second as lower bound and the third as upper
        // bound, both inclusive; with 1 and 100, the values 0 and 101 are outside.
        if (startIndex < endIndex || startIndex > scaleSize)
            return true;
        return false;
    }

   /**
    * Converts an axis value to the input value of the color map.
    * When the color map value is WORKBOX_PERCENT, the result is the
    * percentage of the axle span from the axle start; otherwise the
    * axis value is returned as is.
    **/
    protected double AxisValueToColorMapInputDoubleValue(double thisAxisValue)
    {
        double result;
        // An axle from -2 to 2 maps the value 1 to 75 percent and -2 to 0; any other color map
        // value passes the axle coordinate through unchanged.
        if (_colorMapValue.getValue() == AxisColorMapValueEnum.WORKBOX_PERCENT)
        {
            result = (100 * (thisAxisValue - _axleStart) /
                    (_axleEnd - _axleStart));
        }
        // otherwise, just return the value of this axis.
        else
        {
            result = thisAxisValue;
        }
        return result;
    }

   /**
     * Takes styling information and sets it in the context
     */
    protected void setTextAttributesToContext(Context context,
            AxisElementEnum element,
            int labelLevel,
            AttributeString labelFontFamily,
            AttributeEnum labelFontStyle,
            AttributeEnum labelFontWeight,
            AttributeEnum labelTextMode,
            double labelTextAngle)
    {
        // Labels of a hierarchical scale take the provided level's fonts instead of the arguments;
        // unit, title and flat labels use the attributes passed in.
        if (element == AxisElementEnum.LABEL && _hierarchicalScale)
        {
            if (hasLabelsLevel(labelLevel))
            {
               AxisLabelsLevel lbl = getLabelsLevel(labelLevel);
                   if (lbl != null)
                   {
                       labelFontFamily = lbl._getLabelFontFamily();
                       labelFontStyle = lbl._getLabelFontStyle();
                       labelFontWeight = lbl._getLabelFontWeight();
                   }
               }
           }
        context.setFontFamily(labelFontFamily.getValue());
        context.setFontStyle((FontStyleEnum)labelFontStyle.getValue());
        context.setFontWeight((FontWeightEnum)labelFontWeight.getValue());
        context.setTextMode((TextModeEnum)labelTextMode.getValue());
        // Billboard text gets the label angle plus the roll angle as its rotation; other modes
        // rely on the baseline and up vectors the caller sets.
        if (labelTextMode.getValue() == TextModeEnum.BILLBOARD)
            context.setTextRotation(labelTextAngle + _rollAngle);
        context.setBillboardTextSizeMode((BillboardTextSizeModeEnum)
                _billboardTextSizeMode.getValue());
    }

    /**
      * Advances to the next label level; returns false when the last
      * level has already been reached.
      */
    protected boolean nextLabelLevel()
    {
        // Returns false once the end level is reached and then leaves the level unchanged;
        // otherwise it advances by one.
        if (_currentLabelLevel >= _endLabelLevel) return false;
        _currentLabelLevel++;
        return true;
    }

    /**
      * Return vertical alignment desired for the axis labels
      */
    protected TextVerticalAlignmentEnum _getLabelTextVerticalAlignment()
    {
          TextVerticalAlignmentEnum alignment = (TextVerticalAlignmentEnum) 
          _labelTextVerticalAlignment.getValue();
          AxisLabelsLevel lbl = null;
          // The current level's value wins when the subclass provides that level; otherwise the
          // axis-wide value is returned. The two getters below follow the same rule.
          if (_hierarchicalScale)
          {	  
              lbl = getLabelsLevel(_currentLabelLevel);
              if (lbl != null)
                  return (TextVerticalAlignmentEnum)
                    lbl._getLabelTextVerticalAlignment().getValue();
          }
          return alignment;
    }

    /**
      * Return horizontal alignment desired for the axis labels
      */
    protected TextHorizontalAlignmentEnum _getLabelTextHorizontalAlignment()
    {
          TextHorizontalAlignmentEnum alignment = (TextHorizontalAlignmentEnum)
                                 _labelTextHorizontalAlignment.getValue();
          AxisLabelsLevel lbl;
          if (_hierarchicalScale)
          {
              lbl = getLabelsLevel(_currentLabelLevel);
              if (lbl != null)
                  return (TextHorizontalAlignmentEnum)
                    lbl._getLabelTextHorizontalAlignment().getValue();
          }
          return alignment;
    }

    /**
      * Return desired angle of axis labels
      */
    protected double _getLabelTextAngle()
    {
          double angle = _labelTextAngle.getValue().doubleValue();
          AxisLabelsLevel lbl;
          if (_hierarchicalScale)
          {
              lbl = getLabelsLevel(_currentLabelLevel);
              if (lbl != null)
                  return lbl._getLabelTextAngle().getValue().doubleValue();
        }
          return angle;
    }

     /**
      * Set desired angle of axis labels
      */
    protected void _setLabelTextAngle(double angle)
    {
        // Writes only an unset attribute and keeps the unset mode, so the value stays a default
        // that the next update may recompute. On a hierarchical scale with no level object nothing
        // is written.
        if (_hierarchicalScale)
        {
            AxisLabelsLevel lbl = getLabelsLevel(_currentLabelLevel);
            if (lbl != null)
            {
                AttributeNumber labelTextAngle = lbl._getLabelTextAngle();
                if (labelTextAngle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                    labelTextAngle.setValue(new Double(angle),AttributeSourceModeEnum.UNSET);
            }
        }
        else if (_labelTextAngle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _labelTextAngle.setValue(new Double(angle),AttributeSourceModeEnum.UNSET);
    }

     /**
      * Set desired size of axis labels
      */
    protected void _setLabelSize(double size)
    {
        // Keeps the unset size attribute of the axis or current level in step with
        // _labelActualSize, which holds the working size; a user-set size is left alone.
        if (_hierarchicalScale)
        {
            AxisLabelsLevel lbl = getLabelsLevel(_currentLabelLevel);
            if (lbl != null)
            {
                  AttributeNumber labelSize = lbl._getLabelSize();
                  if (labelSize.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                      labelSize.setValue(new Double(size),AttributeSourceModeEnum.UNSET);
            }
        }
        else if (_labelSize.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
          _labelSize.setValue(new Double(size),AttributeSourceModeEnum.UNSET);
    }    

     /**
      * Formats the label based on the default formatString (labelFormat attribute).
      * Valid formatString values are plain text, %v, which is replaced
      * with the string value generated from the underlying axis value,
      * and %%, which yields a literal %.
      */
    protected String formatLabel(String inStr)
    {
        // Expands the label format for one input string: %v becomes the input, %% a single
        // percent, any other two-character % sequence is copied as is, and a trailing % is kept.
        // With input 5, the format '%v kg' gives '5 kg', '100%%' gives '100%', and '%x' stays
        // '%x'.
        String fmt = _labelFormat.getValue();

        // A null or empty format gives an empty label.
        if (fmt == null)
            return new String("");

        int len = fmt.length();
        if (len == 0)
            return new String("");

        int pos;
        pos = fmt.indexOf('%', 0);
        // A format without % is returned for every label and ignores the input, so 'N/A' labels
        // every bin 'N/A'.
        if (pos == -1)
            return new String(fmt);

        boolean flag = true;
        String retVal = "";
        String midRetVal;
        pos = 0;

        while (flag)
        {
            int pos1 = fmt.indexOf('%', pos);

            // With no further %, the rest of the format is appended and the loop ends.
            if (pos1 == -1)
            {
                retVal = retVal + fmt.substring(pos);
                flag = false;
            }
            else
            {
                // Text before the % is copied; pos then points at the % and pos1 at the character
                // after it.
                midRetVal = retVal + fmt.substring(pos, pos1);
                pos = pos1;
                pos1++;

                if (pos1 < len)
                {
                    if (fmt.regionMatches(pos1, "v", 0, 1))
                    {
                        retVal = midRetVal + inStr;
                    }
                    else if (fmt.regionMatches(pos1, "%", 0, 1))
                    {
                        retVal = midRetVal + "%";
                    }
                    else 
                    {
                        retVal = midRetVal + fmt.substring(pos, pos+2);
                    }
                    // Skips the % and the character after it; the loop ends when this reaches the
                    // end of the format.
                    pos+= 2;
                    if (pos >= len)
                        flag = false;
                }
                else
                {
                    // A % as the last character is copied literally.
                    retVal = midRetVal + fmt.substring(pos);
                    flag = false;
                }
            }
        }
        return retVal;
    }

  }
