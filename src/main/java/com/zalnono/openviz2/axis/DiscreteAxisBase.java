package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.field.IDiscreteAxisMapBase;
import com.zalnono.openviz2.fw.field.IHierarchicalAxisMapInfo;
import com.zalnono.openviz2.viewer.Context;
import java.util.Vector;

  /**
   * This is the base for axes with discrete coordinates. It registers the discrete label and
   * hierarchical style attributes on the attribute list and owns the per-label working vectors
   * that subclasses fill in.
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
    protected static final double AXLE_WIDTH_LABEL_SIZE_FACTOR = 0.25;

    // maximum label size

    protected static final double LABEL_MAXIMUM_SIZE_FACTOR = 0.5;

    // major and minor tick mark length and width factors

    protected static final double MAJOR_TICK_MARK_LENGTH_FACTOR = 0.9;
    protected static final double MINOR_TICK_MARK_LENGTH_FACTOR = 0.5;
    protected static final double MINOR_TICK_MARK_WIDTH_FACTOR = 0.5;

    // tick mark clearance factors

    protected static final double MAJOR_TICK_MARK_CLEARANCE_FACTOR = 0.25;
    protected static final double MINOR_TICK_MARK_CLEARANCE_FACTOR = 0.25;

    // label clearance factor

    protected static final double LABEL_CLEARANCE_FACTOR = 0.25;

    // unit clearance factor

    protected static final double UNIT_CLEARANCE_FACTOR = 0.25;

    // text clearance factor

    protected static final double TEXT_CLEARANCE_FACTOR = 0.25;

    // major tick mark reduction factor

    protected static final double MAJOR_TICK_MARK_REDUCTION_FACTOR = 0.7;

    private IDiscreteAxisMapBase discreteAxisMap;
    private IHierarchicalAxisMapInfo hierarchicalAxisMap;

    // minimum and maximum offsets

    protected double _xMinOffset;
    protected double _yMinOffset;
    protected double _xMaxOffset;
    protected double _yMaxOffset;

    // minimum and maximum gap positions

    protected double _xMinGap;
    protected double _yMinGap;
    protected double _xMaxGap;
    protected double _yMaxGap;

    // indicate if discrete axis is hierarchical scale

    protected boolean _hierarchicalScale;

    // intermediate vectors

    private Vector labelPositions;
    private Vector baseValues;
    private Vector binIndicesByDepth;
    private Vector labelLevels;
    private Vector labelStrings;

    // label layout angle, label minimum and maximum displacement and
    // actual label size

    protected Vector _labelAngleIndex;
    protected Vector _labelMinDisplacement;
    protected Vector _labelMaxDisplacement;
    protected Vector _labelActualSize;

    // label count

    protected Vector _labelCount;

    // labels that get filtered out

    protected Vector _filterOutLabels;

    // labels and their formatted text

    protected Vector _formattedTextLabels;

    // filtering status

    protected Vector _filtering;

    // size reduction factors

    protected Vector _sizeReduction;

    // formatted label text

    protected Vector _labelFormattedText;

    // start, end and current label levels

    protected int _startLabelLevel;
    protected int _endLabelLevel;
    protected int _currentLabelLevel;

    // label backgrounds

    protected Vector _labelBackground;

    // unit and title attributes

    private AttributeString labelFormat;
    private AttributeString labelTextAttribute;

    // position of major and minor tick line

    protected double _majorTickLineXMin;
    protected double _majorTickLineYMin;
    protected double _majorTickLineXMax;
    protected double _majorTickLineYMax;
    protected double _minorTickLineXMin;
    protected double _minorTickLineYMin;
    protected double _minorTickLineXMax;
    protected double _minorTickLineYMax;

    // discrete axis properties

    protected AttributeBoolean _hierarchicalStyleEnabled;
    protected AttributeEnum _hierarchicalLayout;

    protected AttributeEnum _labelFitting;
    protected AttributeEnum _labelRotation;
    protected AttributeNumber _maxLabelLength;
    protected AttributeString _labelEllipsis;
    protected AttributeString _rolledUpLabelPrefix;
    protected AttributeString _labelFormat;

    /**
     * The class name is used as the default object name.
     */
    protected DiscreteAxisBase()
    {
      this("DiscreteAxisBase");
    }

    protected DiscreteAxisBase(String objectName)
    {
      super(objectName);

      // The coordinate kind is fixed to DISCRETE for every subclass, whichever constructor is
      // used.
      _coordinate = AxisCoordinateEnum.DISCRETE;

      AttributeList list = this.getAttributeList();
  
      // Each attribute is added to the attribute list so that it can be looked up by the name
      // given here. These names are separate from the field names; for example, _labelFormat is
      // registered as "discreteLabelFormat".
      _hierarchicalStyleEnabled = new AttributeBoolean("hierarchicalStyleEnabled", new Boolean(true),
                                    AttributeBehaviorModeEnum.NONE, false);
      list.addAttribute(_hierarchicalStyleEnabled);

      _hierarchicalLayout = new AttributeEnum("hierarchicalLayout", AxisHierarchicalLayoutEnum.CLASSIC,
                                    AttributeBehaviorModeEnum.NONE, false);
      list.addAttribute(_hierarchicalLayout);

      // No default value is passed here or for maxLabelLength. getLabelFitting may therefore
      // return null, and getMaxLabelLength falls back to 0.
      _labelFitting = new AttributeEnum("labelFitting", AttributeBehaviorModeEnum.NONE, false);
      list.addAttribute(_labelFitting);

      _labelRotation = new AttributeEnum("labelRotation", AxisLabelRotationEnum.COUNTER_CLOCKWISE,
                                    AttributeBehaviorModeEnum.NONE, false);
      list.addAttribute(_labelRotation);

      _labelEllipsis = new AttributeString("labelEllipsis", "...", AttributeBehaviorModeEnum.NONE, false);
      list.addAttribute(_labelEllipsis);

      _rolledUpLabelPrefix = new AttributeString("rolledUpLabelPrefix", "+", AttributeBehaviorModeEnum.NONE, false);
      list.addAttribute(_rolledUpLabelPrefix);

      _maxLabelLength = new AttributeNumber("maxLabelLength", AttributeBehaviorModeEnum.NONE, false);
      list.addAttribute(_maxLabelLength);

      _labelFormat = new AttributeString("discreteLabelFormat", "%v", AttributeBehaviorModeEnum.NONE, false);
      list.addAttribute(_labelFormat);

      // Every working vector starts empty and is created once per instance, so none of them is
      // null after construction.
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

      // These two attributes use the names "unit" and "title" and, unlike the ones above, are not
      // added to the attribute list.
      labelFormat = new AttributeString("unit", AttributeBehaviorModeEnum.NONE, true);
      labelTextAttribute = new AttributeString("title", AttributeBehaviorModeEnum.NONE, true);
    }

    /*
     * Get axis color map value
     */
    public final synchronized AxisColorMapValueEnum getColorMapValue()
    {
      // This delegates under the instance lock, so it is serialized with other synchronized
      // members of this object.
      return getColorMapValue2();
    }

    /*
     * Set axis color map value
     */
    public final synchronized void setColorMapValue(final AxisColorMapValueEnum colorMapValue)
    {
      setColorMapValue2(colorMapValue);
    }

    final boolean getHierarchicalStyleEnabled()
    {
      return _hierarchicalStyleEnabled.getValue();
    }

    final void setHierarchicalStyleEnabled(boolean isEnabled)
    {
      // This returns early only when the value is unchanged and already set by the user. An equal
      // value that is not yet user-set still goes through setValue and sendUpdateNeeded. The other
      // setters follow the same rule.
      if (getHierarchicalStyleEnabled() == isEnabled && 
          _hierarchicalStyleEnabled.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
        return;

      _hierarchicalStyleEnabled.setValue(new Boolean(isEnabled));

      sendUpdateNeeded();
    }

    final AxisHierarchicalLayoutEnum getHierarchicalLayout()
    {
      return (AxisHierarchicalLayoutEnum)_hierarchicalLayout.getValue();
    }

    final void setHierarchicalLayout(AxisHierarchicalLayoutEnum layout)
    {
      if (getHierarchicalLayout() == layout && _hierarchicalLayout.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
        return;

      _hierarchicalLayout.setValue(layout);

      sendUpdateNeeded();
    }

    final AxisLabelFittingEnum getLabelFitting()
    {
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
      // A null attribute value, as before any value is set, is reported as 0.
      int length = 0;

      if (_maxLabelLength.getValue() != null)
        length = _maxLabelLength.getValue().intValue();

      return length;
    }

    final void setMaxLabelLength(int maxLabelLength)
    {
      if (getMaxLabelLength() == maxLabelLength && _maxLabelLength.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
        return;

      _maxLabelLength.setValue(new Integer(maxLabelLength));

      sendUpdateNeeded();
    }

    final String getLabelEllipsis()
    {
      return _labelEllipsis.getValue();
    }

    final void setLabelEllipsis(String labelEllipsis)
    {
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
      return _labelFormat.getValue();
    }

    /**
     * Passing null is not rejected here; the value is handed to the attribute as given.
     */
    final void setLabelFormat(String labelFormat)
    {
      if (getLabelFormat() == labelFormat && _labelFormat.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
        return;

      _labelFormat.setValue(labelFormat);

      sendUpdateNeeded();
    }

    final void resetDiscreteStyleProperty(DiscreteStylePropertyEnum style)
    {
      int start;
      int end;
      boolean updateNeeded = false;

      // The order of this array must match DiscreteStylePropertyEnum, whose values from
      // LABEL_FITTING through LABEL_FORMAT must be consecutive, because entries are found by i -
      // offset. For ALL the loop covers indices 0 to 4, so LABEL_FORMAT must equal LABEL_FITTING
      // plus 4. Otherwise the wrong attribute is reset or the index runs past the array.
      IAttribute[] discreteStyleProperties = { _labelFitting, _labelRotation,
                                  _maxLabelLength, _labelEllipsis, _labelFormat };

      // The parameter is already of this type, so this test fails only for null, which is rejected
      // with IllegalArgumentException.
      if (!(style instanceof DiscreteStylePropertyEnum))
      {
        throw(new java.lang.IllegalArgumentException("Invalid reset property enumerator specified as argument"));
      }

      // For a single property, start equals end and the loop runs once.
      start = (style == DiscreteStylePropertyEnum.ALL) ? DiscreteStylePropertyEnum.LABEL_FITTING.getValue() :
								    style.getValue();

      end = (style == DiscreteStylePropertyEnum.ALL) ? DiscreteStylePropertyEnum.LABEL_FORMAT.getValue() :
	                                                      style.getValue();

      int offset = DiscreteStylePropertyEnum.LABEL_FITTING.getValue();
                                                            
      for (int i = start; i <= end; i++)
      {
        // The source mode is read before resetValue, so the test sees the state before the reset.
        // Every attribute in the range is reset, but only one that was set by the user causes
        // sendUpdateNeeded.
        updateNeeded = (updateNeeded || discreteStyleProperties[i - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);

        discreteStyleProperties[i - offset].resetValue();
      }

      if (updateNeeded == true)
        sendUpdateNeeded();
    }

    final void resetHierarchicalStyleProperty(HierarchicalStylePropertyEnum style)
    {
      int start;
      int end;
      boolean updateNeeded = false;

      // The same rule applies here: HierarchicalStylePropertyEnum values from ENABLED through
      // ROLLED_UP_LABEL_PREFIX must be consecutive and in this order. For ALL,
      // ROLLED_UP_LABEL_PREFIX must equal ENABLED plus 2.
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
      return null;
    }

    // returns whether the axis has a labels level for the given index; this base version has none

    boolean hasLabelsLevel(int labelsLevelIndex)
    {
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

  }
