package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.axis.util.ComparePrecision;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.CurrencyFormatPropertyEnum;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IBinnedAxisMapInfo;
import com.zalnono.openviz2.fw.field.ILogAxisMapInfo;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.ArrayFormatter;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.layout.LogBaseEnum;
import com.zalnono.openviz2.viewer.Context;
import java.awt.Color;
import java.math.BigDecimal;

/**
 * This is the base for axes with numeric coordinates: linear, base 10 logarithmic and binned
 * scales, with double or BigDecimal (currency) values. It registers the numeric, linear, log10,
 * currency and bin style attributes on the attribute list and turns them, on every update, into
 * the tick mark, label, unit and text data that AxisBase draws.
 * <p>
 * The scale follows the connected axis map. A map with base 10 logarithmic info gives a LOG10
 * axis whose axle runs over the base 10 logarithms of the value extents; a binned map with
 * numeric data gives a BINNED axis (while the bin style is enabled) whose axle runs over the bin
 * coordinates; any other numeric map gives a LINEAR axis over the value extents. BigDecimal data
 * selects the CURRENCY coordinate, whose tick values are kept as BigDecimal.
 * <p>
 * Each update fills every attribute the user left unset with a derived default, stored with
 * source mode UNSET so that it is derived again on the next update.
 */
public abstract class NumericAxisBase extends AxisBase
{
    private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

    /**
     * Bounds of the automatic number of major tick intervals. The automatic step is the 1, 2 or
     * 5 times a power of ten that comes closest to the number of intervals for which the labels
     * have room along the axle.
     */
    protected static final int MIN_AUTOMATIC_INTERVALS = 2;
    protected static final int MAX_AUTOMATIC_INTERVALS = 10;

    /**
     * Room along the axle that one label needs. An X axis labels side by side: a label takes
     * X_LABEL_CHARACTER_ROOM label sizes per character plus one label size of gap, and at least
     * X_LABEL_MIN_ROOM label sizes. On a Y axis labels are stacked and take Y_LABEL_ROOM_FACTOR
     * label sizes each.
     */
    protected static final double X_LABEL_CHARACTER_ROOM = 0.7;
    protected static final double X_LABEL_MIN_ROOM = 2.0;
    protected static final double Y_LABEL_ROOM_FACTOR = 2.0;

    /**
     * Largest magnitude shown in plain notation by AUTO_FORMAT, and smallest nonzero one.
     */
    protected static final double AUTO_FORMAT_MAX = 1e9;
    protected static final double AUTO_FORMAT_MIN = 1e-4;

    /**
     * LINEAR, LOG10 or BINNED, resolved from the axis map on each update.
     */
    protected AxisTypeEnum _type;

    /**
     * Room taken on each side of the axle, across it, by the elements laid out so far (offsets),
     * and the clearance the last of them asks for (gaps). Each element placed further out starts
     * beyond the offset plus the larger of its own clearance and the gap.
     */
    protected double _xMinOffset;
    protected double _yMinOffset;
    protected double _xMaxOffset;
    protected double _yMaxOffset;
    protected double _xMinGap;
    protected double _yMinGap;
    protected double _xMaxGap;
    protected double _yMaxGap;

    /**
     * Ends of the tick line span, in the plane of the axis, before transformation.
     */
    protected double _majorTickLineXMin;
    protected double _majorTickLineYMin;
    protected double _majorTickLineXMax;
    protected double _majorTickLineYMax;
    protected double _minorTickLineXMin;
    protected double _minorTickLineYMin;
    protected double _minorTickLineXMax;
    protected double _minorTickLineYMax;

    /**
     * Size of the labels as laid out, in the units of the label size attribute. The bin label
     * fitting can make it smaller than the label size.
     */
    protected double _labelActualSize;

    /**
     * Text angle of the labels as laid out, relative to the axle. The bin label rotation can
     * turn it away from the label text angle attribute.
     */
    protected double _labelActualAngle;

    /*
     * Numeric style: the number format of the labels.
     */
    protected AttributeEnum _labelFormat;
    protected AttributeNumber _labelDecimalPlaces;
    protected AttributeNumber _labelPower;
    protected AttributeEnum _labelZeroFractions;
    protected AttributeString _labelDecimalPoint;
    protected AttributeString _labelPlusSign;
    protected AttributeString _labelMinusSign;
    protected AttributeString _label3DigitSpacer;
    protected AttributeNumber _labelScaleFactor;
    protected AttributeString _labelPositiveFormat;
    protected AttributeString _labelNegativeFormat;

    /*
     * Linear style: layout of the major tick marks of a linear scale, in axis values.
     */
    protected AttributeEnum _majorTickMarkLayout;
    protected AttributeNumber _majorTickMarkFirstReference;
    protected AttributeNumber _majorTickMarkSecondReference;
    protected AttributeNumber _majorTickMarkStep;

    /*
     * Log10 style: the major tick marks and labels of a base 10 logarithmic scale. The reference
     * is an axis value (not its logarithm) and the step a number of decades.
     */
    protected AttributeEnum _majorTickMarkLog10Pattern;
    protected AttributeNumber _majorTickMarkLog10Reference;
    protected AttributeNumber _majorTickMarkLog10Step;
    protected AttributeEnum _labelLog10Pattern;

    /*
     * Linear and log10 currency styles: the same for BigDecimal values.
     */
    protected AttributeEnum _currencyMajorTickMarkLayout;
    protected AttributeObject _currencyMajorTickMarkFirstReference;
    protected AttributeObject _currencyMajorTickMarkSecondReference;
    protected AttributeObject _currencyMajorTickMarkStep;
    protected AttributeEnum _currencyMajorTickMarkLog10Pattern;
    protected AttributeObject _currencyMajorTickMarkLog10Reference;
    protected AttributeObject _currencyMajorTickMarkLog10Step;
    protected AttributeEnum _currencyLabelLog10Pattern;

    /*
     * Bin style: labels of a binned scale.
     */
    protected AttributeBoolean _binStyleEnabled;
    protected AttributeEnum _labelFitting;
    protected AttributeString _binLabelFormat;
    protected AttributeEnum _binLabelAlignment;
    protected AttributeEnum _labelRotation;
    protected AttributeNumber _maxLabelLength;
    protected AttributeString _labelEllipsis;

    /*
     * Currency style: currency labels. The symbol, decimal point, negative sign, grouping,
     * leading zero, format strings and decimal places are those of _currencyFormat, which also
     * takes over, for every one of them the user did not set, the currency format of a
     * logarithmic or binned axis map.
     */
    protected AttributeBoolean _currencyStyleEnabled;
    protected AttributeNumber _currencyLabelPower;
    protected AttributeObject _currencyLabelScaleFactor;
    protected CurrencyFormat _currencyFormat;

    /**
     * Unit and title taken from the axis map on each update. They are not registered on the
     * attribute list: the unit and text attributes set by the user take precedence.
     */
    private AttributeString mapUnit;
    private AttributeString mapLabel;

    /**
     * The class name is used as the default object name.
     */
    protected NumericAxisBase()
    {
        this("NumericAxisBase");
    }

    protected NumericAxisBase(String objectName)
    {
        super(objectName);

        // Numeric until an update finds a BigDecimal axis map.
        _coordinate = AxisCoordinateEnum.NUMERIC;
        _type = AxisTypeEnum.LINEAR;

        AttributeList list = this.getAttributeList();

        _labelFormat = new AttributeEnum("labelFormat", AxisLabelFormatEnum.AUTO_FORMAT,
                                    AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_labelFormat);

        // Unset decimal places and power are derived from the label values.
        _labelDecimalPlaces = new AttributeNumber("labelDecimalPlaces", AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_labelDecimalPlaces);

        _labelPower = new AttributeNumber("labelPower", AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_labelPower);

        _labelZeroFractions = new AttributeEnum("labelZeroFractions", AxisLabelZeroFractionsEnum.OMIT_ZEROS,
                                    AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_labelZeroFractions);

        _labelDecimalPoint = new AttributeString("labelDecimalPoint", ".", AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_labelDecimalPoint);

        _labelPlusSign = new AttributeString("labelPlusSign", "", AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_labelPlusSign);

        _labelMinusSign = new AttributeString("labelMinusSign", "-", AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_labelMinusSign);

        _label3DigitSpacer = new AttributeString("label3DigitSpacer", "", AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_label3DigitSpacer);

        _labelScaleFactor = new AttributeNumber("labelScaleFactor", new Double(1.0), AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_labelScaleFactor);

        // In the formats "%s" stands for the sign (the plus sign of a positive value, the minus
        // sign of a negative one), "%v" for the digits and "%%" for a percent sign.
        _labelPositiveFormat = new AttributeString("labelPositiveFormat", "%s%v", AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_labelPositiveFormat);

        _labelNegativeFormat = new AttributeString("labelNegativeFormat", "%s%v", AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_labelNegativeFormat);

        _majorTickMarkLayout = new AttributeEnum("majorTickMarkLayout", AxisMajorTickMarkLayoutEnum.NICE_START_END,
                                    AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_majorTickMarkLayout);

        // Unset references and step are derived from the axle on each update.
        _majorTickMarkFirstReference = new AttributeNumber("majorTickMarkFirstReference", AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_majorTickMarkFirstReference);

        _majorTickMarkSecondReference = new AttributeNumber("majorTickMarkSecondReference", AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_majorTickMarkSecondReference);

        _majorTickMarkStep = new AttributeNumber("majorTickMarkStep", AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_majorTickMarkStep);

        _majorTickMarkLog10Pattern = new AttributeEnum("majorTickMarkLog10Pattern", AxisLog10Enum.ONE,
                                    AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_majorTickMarkLog10Pattern);

        _majorTickMarkLog10Reference = new AttributeNumber("majorTickMarkLog10Reference", new Double(1.0),
                                    AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_majorTickMarkLog10Reference);

        _majorTickMarkLog10Step = new AttributeNumber("majorTickMarkLog10Step", new Double(1.0),
                                    AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_majorTickMarkLog10Step);

        _labelLog10Pattern = new AttributeEnum("labelLog10Pattern", AxisLog10Enum.ONE,
                                    AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_labelLog10Pattern);

        _currencyMajorTickMarkLayout = new AttributeEnum("currencyMajorTickMarkLayout",
                                    AxisMajorTickMarkLayoutEnum.NICE_START_END, AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_currencyMajorTickMarkLayout);

        _currencyMajorTickMarkFirstReference = new AttributeObject("currencyMajorTickMarkFirstReference",
                                    AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_currencyMajorTickMarkFirstReference);

        _currencyMajorTickMarkSecondReference = new AttributeObject("currencyMajorTickMarkSecondReference",
                                    AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_currencyMajorTickMarkSecondReference);

        _currencyMajorTickMarkStep = new AttributeObject("currencyMajorTickMarkStep",
                                    AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_currencyMajorTickMarkStep);

        _currencyMajorTickMarkLog10Pattern = new AttributeEnum("currencyMajorTickMarkLog10Pattern", AxisLog10Enum.ONE,
                                    AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_currencyMajorTickMarkLog10Pattern);

        _currencyMajorTickMarkLog10Reference = new AttributeObject("currencyMajorTickMarkLog10Reference",
                                    BigDecimal.valueOf(1), AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_currencyMajorTickMarkLog10Reference);

        _currencyMajorTickMarkLog10Step = new AttributeObject("currencyMajorTickMarkLog10Step",
                                    BigDecimal.valueOf(1), AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_currencyMajorTickMarkLog10Step);

        _currencyLabelLog10Pattern = new AttributeEnum("currencyLabelLog10Pattern", AxisLog10Enum.ONE,
                                    AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_currencyLabelLog10Pattern);

        _binStyleEnabled = new AttributeBoolean("binStyleEnabled", new Boolean(true),
                                    AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_binStyleEnabled);

        _labelFitting = new AttributeEnum("labelFitting", AxisLabelFittingEnum.FIXED_LABEL_SIZE,
                                    AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_labelFitting);

        // "%s" stands for the start value of a bin and "%e" for its end value. An empty format
        // takes the labels of the axis map.
        _binLabelFormat = new AttributeString("binLabelFormat", "", AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_binLabelFormat);

        _binLabelAlignment = new AttributeEnum("binLabelAlignment", AxisLabelAlignmentEnum.TICK_MARK_INTERVAL,
                                    AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_binLabelAlignment);

        _labelRotation = new AttributeEnum("labelRotation", AxisLabelRotationEnum.COUNTER_CLOCKWISE,
                                    AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_labelRotation);

        // No default: bin labels are cut only after a maximum length is given.
        _maxLabelLength = new AttributeNumber("maxLabelLength", AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_maxLabelLength);

        _labelEllipsis = new AttributeString("labelEllipsis", "...", AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_labelEllipsis);

        _currencyStyleEnabled = new AttributeBoolean("currencyStyleEnabled", new Boolean(true),
                                    AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_currencyStyleEnabled);

        _currencyLabelPower = new AttributeNumber("currencyLabelPower", new Integer(0),
                                    AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_currencyLabelPower);

        _currencyLabelScaleFactor = new AttributeObject("currencyLabelScaleFactor", BigDecimal.valueOf(1),
                                    AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_currencyLabelScaleFactor);

        // The currency format asks this axis for an update when one of its properties changes.
        _currencyFormat = new CurrencyFormat(this);

        mapUnit = new AttributeString("unit", AttributeBehaviorModeEnum.NONE, true);
        mapLabel = new AttributeString("title", AttributeBehaviorModeEnum.NONE, true);

        _labelActualSize = 0.0;
        _labelActualAngle = 0.0;
    }

    /*
     * Get axis color map value
     */
    public final synchronized AxisColorMapValueEnum getColorMapValue()
    {
        return getColorMapValue2();
    }

    /*
     * Set axis color map value
     */
    public final synchronized void setColorMapValue(final AxisColorMapValueEnum colorMapValue)
    {
        setColorMapValue2(colorMapValue);
    }

    /**
     * Number format of the labels: plain (AUTO_FORMAT), exponential or powers of ten.
     */
    final AxisLabelFormatEnum getLabelFormat()
    {
        return (AxisLabelFormatEnum) _labelFormat.getValue();
    }

    final void setLabelFormat(AxisLabelFormatEnum value)
    {
        if ((getLabelFormat() == value) && (_labelFormat.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _labelFormat.setValue(value);
        sendUpdateNeeded();
    }

    /**
     * Decimal places of the labels; -1 while unset, the places then being derived from the label values.
     */
    final int getLabelDecimalPlaces()
    {
        if (_labelDecimalPlaces.getValue() != null)
            return _labelDecimalPlaces.getValue().intValue();
        return -1;
    }

    final void setLabelDecimalPlaces(int value)
    {
        if ((getLabelDecimalPlaces() == value) && (_labelDecimalPlaces.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _labelDecimalPlaces.setValue(new Integer(value));
        sendUpdateNeeded();
    }

    /**
     * Exponent of the exponential label formats; 0 while unset, the exponent then being derived from each value.
     */
    final int getLabelPower()
    {
        if (_labelPower.getValue() != null)
            return _labelPower.getValue().intValue();
        return 0;
    }

    final void setLabelPower(int value)
    {
        if ((getLabelPower() == value) && (_labelPower.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _labelPower.setValue(new Integer(value));
        sendUpdateNeeded();
    }

    /**
     * Whether trailing zeros of the decimal places are kept.
     */
    final AxisLabelZeroFractionsEnum getLabelZeroFractions()
    {
        return (AxisLabelZeroFractionsEnum) _labelZeroFractions.getValue();
    }

    final void setLabelZeroFractions(AxisLabelZeroFractionsEnum value)
    {
        if ((getLabelZeroFractions() == value) && (_labelZeroFractions.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _labelZeroFractions.setValue(value);
        sendUpdateNeeded();
    }

    /**
     * Decimal point of the labels.
     */
    final String getLabelDecimalPoint()
    {
        return _labelDecimalPoint.getValue();
    }

    final void setLabelDecimalPoint(String value)
    {
        String current = getLabelDecimalPoint();
        if ((current != null) && current.equals(value) && (_labelDecimalPoint.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _labelDecimalPoint.setValue(value);
        sendUpdateNeeded();
    }

    /**
     * Sign put before positive label values.
     */
    final String getLabelPlusSign()
    {
        return _labelPlusSign.getValue();
    }

    final void setLabelPlusSign(String value)
    {
        String current = getLabelPlusSign();
        if ((current != null) && current.equals(value) && (_labelPlusSign.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _labelPlusSign.setValue(value);
        sendUpdateNeeded();
    }

    /**
     * Sign put before negative label values.
     */
    final String getLabelMinusSign()
    {
        return _labelMinusSign.getValue();
    }

    final void setLabelMinusSign(String value)
    {
        String current = getLabelMinusSign();
        if ((current != null) && current.equals(value) && (_labelMinusSign.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _labelMinusSign.setValue(value);
        sendUpdateNeeded();
    }

    /**
     * Separator put between groups of three digits of the integer part.
     */
    final String getLabel3DigitSpacer()
    {
        return _label3DigitSpacer.getValue();
    }

    final void setLabel3DigitSpacer(String value)
    {
        String current = getLabel3DigitSpacer();
        if ((current != null) && current.equals(value) && (_label3DigitSpacer.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _label3DigitSpacer.setValue(value);
        sendUpdateNeeded();
    }

    /**
     * Factor applied to the axis values before they are formatted.
     */
    final double getLabelScaleFactor()
    {
        if (_labelScaleFactor.getValue() != null)
            return _labelScaleFactor.getValue().doubleValue();
        return 1.0;
    }

    final void setLabelScaleFactor(double value)
    {
        if ((getLabelScaleFactor() == value) && (_labelScaleFactor.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _labelScaleFactor.setValue(new Double(value));
        sendUpdateNeeded();
    }

    /**
     * Format of positive labels: "%s" is the sign, "%v" the digits.
     */
    final String getLabelPositiveFormat()
    {
        return _labelPositiveFormat.getValue();
    }

    final void setLabelPositiveFormat(String value)
    {
        String current = getLabelPositiveFormat();
        if ((current != null) && current.equals(value) && (_labelPositiveFormat.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _labelPositiveFormat.setValue(value);
        sendUpdateNeeded();
    }

    /**
     * Format of negative labels: "%s" is the sign, "%v" the digits.
     */
    final String getLabelNegativeFormat()
    {
        return _labelNegativeFormat.getValue();
    }

    final void setLabelNegativeFormat(String value)
    {
        String current = getLabelNegativeFormat();
        if ((current != null) && current.equals(value) && (_labelNegativeFormat.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _labelNegativeFormat.setValue(value);
        sendUpdateNeeded();
    }

    /**
     * Layout of the major tick marks of a linear scale.
     */
    final AxisMajorTickMarkLayoutEnum getMajorTickMarkLayout()
    {
        return (AxisMajorTickMarkLayoutEnum) _majorTickMarkLayout.getValue();
    }

    final void setMajorTickMarkLayout(AxisMajorTickMarkLayoutEnum value)
    {
        if ((getMajorTickMarkLayout() == value) && (_majorTickMarkLayout.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _majorTickMarkLayout.setValue(value);
        sendUpdateNeeded();
    }

    /**
     * First reference value of the major tick marks; NaN while unset.
     */
    final double getMajorTickMarkFirstReference()
    {
        if (_majorTickMarkFirstReference.getValue() != null)
            return _majorTickMarkFirstReference.getValue().doubleValue();
        return Double.NaN;
    }

    final void setMajorTickMarkFirstReference(double value)
    {
        if ((getMajorTickMarkFirstReference() == value) && (_majorTickMarkFirstReference.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _majorTickMarkFirstReference.setValue(new Double(value));
        sendUpdateNeeded();
    }

    /**
     * Second reference value of the major tick marks; NaN while unset.
     */
    final double getMajorTickMarkSecondReference()
    {
        if (_majorTickMarkSecondReference.getValue() != null)
            return _majorTickMarkSecondReference.getValue().doubleValue();
        return Double.NaN;
    }

    final void setMajorTickMarkSecondReference(double value)
    {
        if ((getMajorTickMarkSecondReference() == value) && (_majorTickMarkSecondReference.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _majorTickMarkSecondReference.setValue(new Double(value));
        sendUpdateNeeded();
    }

    /**
     * Step between major tick marks of a linear scale; NaN while unset.
     */
    final double getMajorTickMarkStep()
    {
        if (_majorTickMarkStep.getValue() != null)
            return _majorTickMarkStep.getValue().doubleValue();
        return Double.NaN;
    }

    final void setMajorTickMarkStep(double value)
    {
        if ((getMajorTickMarkStep() == value) && (_majorTickMarkStep.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _majorTickMarkStep.setValue(new Double(value));
        sendUpdateNeeded();
    }

    /**
     * Values of each decade marked by a major tick mark on a log10 scale.
     */
    final AxisLog10Enum getMajorTickMarkLog10Pattern()
    {
        return (AxisLog10Enum) _majorTickMarkLog10Pattern.getValue();
    }

    final void setMajorTickMarkLog10Pattern(AxisLog10Enum value)
    {
        if ((getMajorTickMarkLog10Pattern() == value) && (_majorTickMarkLog10Pattern.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _majorTickMarkLog10Pattern.setValue(value);
        sendUpdateNeeded();
    }

    /**
     * Axis value from which the decades of a log10 scale are counted.
     */
    final double getMajorTickMarkLog10Reference()
    {
        if (_majorTickMarkLog10Reference.getValue() != null)
            return _majorTickMarkLog10Reference.getValue().doubleValue();
        return 1.0;
    }

    final void setMajorTickMarkLog10Reference(double value)
    {
        if ((getMajorTickMarkLog10Reference() == value) && (_majorTickMarkLog10Reference.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _majorTickMarkLog10Reference.setValue(new Double(value));
        sendUpdateNeeded();
    }

    /**
     * Number of decades between major tick marks of a log10 scale.
     */
    final double getMajorTickMarkLog10Step()
    {
        if (_majorTickMarkLog10Step.getValue() != null)
            return _majorTickMarkLog10Step.getValue().doubleValue();
        return 1.0;
    }

    final void setMajorTickMarkLog10Step(double value)
    {
        if ((getMajorTickMarkLog10Step() == value) && (_majorTickMarkLog10Step.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _majorTickMarkLog10Step.setValue(new Double(value));
        sendUpdateNeeded();
    }

    /**
     * Values of each decade labelled on a log10 scale.
     */
    final AxisLog10Enum getLabelLog10Pattern()
    {
        return (AxisLog10Enum) _labelLog10Pattern.getValue();
    }

    final void setLabelLog10Pattern(AxisLog10Enum value)
    {
        if ((getLabelLog10Pattern() == value) && (_labelLog10Pattern.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _labelLog10Pattern.setValue(value);
        sendUpdateNeeded();
    }

    /**
     * Layout of the major tick marks of a linear currency scale.
     */
    final AxisMajorTickMarkLayoutEnum getCurrencyMajorTickMarkLayout()
    {
        return (AxisMajorTickMarkLayoutEnum) _currencyMajorTickMarkLayout.getValue();
    }

    final void setCurrencyMajorTickMarkLayout(AxisMajorTickMarkLayoutEnum value)
    {
        if ((getCurrencyMajorTickMarkLayout() == value) && (_currencyMajorTickMarkLayout.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _currencyMajorTickMarkLayout.setValue(value);
        sendUpdateNeeded();
    }

    /**
     * First reference value of the major tick marks of a currency scale; null while unset.
     */
    final BigDecimal getCurrencyMajorTickMarkFirstReference()
    {
        return (BigDecimal) _currencyMajorTickMarkFirstReference.getValue();
    }

    final void setCurrencyMajorTickMarkFirstReference(BigDecimal value)
    {
        Object current = _currencyMajorTickMarkFirstReference.getValue();
        if ((current != null) && current.equals(value) && (_currencyMajorTickMarkFirstReference.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _currencyMajorTickMarkFirstReference.setValue(value);
        sendUpdateNeeded();
    }

    /**
     * Second reference value of the major tick marks of a currency scale; null while unset.
     */
    final BigDecimal getCurrencyMajorTickMarkSecondReference()
    {
        return (BigDecimal) _currencyMajorTickMarkSecondReference.getValue();
    }

    final void setCurrencyMajorTickMarkSecondReference(BigDecimal value)
    {
        Object current = _currencyMajorTickMarkSecondReference.getValue();
        if ((current != null) && current.equals(value) && (_currencyMajorTickMarkSecondReference.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _currencyMajorTickMarkSecondReference.setValue(value);
        sendUpdateNeeded();
    }

    /**
     * Step between major tick marks of a linear currency scale; null while unset.
     */
    final BigDecimal getCurrencyMajorTickMarkStep()
    {
        return (BigDecimal) _currencyMajorTickMarkStep.getValue();
    }

    final void setCurrencyMajorTickMarkStep(BigDecimal value)
    {
        Object current = _currencyMajorTickMarkStep.getValue();
        if ((current != null) && current.equals(value) && (_currencyMajorTickMarkStep.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _currencyMajorTickMarkStep.setValue(value);
        sendUpdateNeeded();
    }

    /**
     * Values of each decade marked by a major tick mark on a log10 currency scale.
     */
    final AxisLog10Enum getCurrencyMajorTickMarkLog10Pattern()
    {
        return (AxisLog10Enum) _currencyMajorTickMarkLog10Pattern.getValue();
    }

    final void setCurrencyMajorTickMarkLog10Pattern(AxisLog10Enum value)
    {
        if ((getCurrencyMajorTickMarkLog10Pattern() == value) && (_currencyMajorTickMarkLog10Pattern.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _currencyMajorTickMarkLog10Pattern.setValue(value);
        sendUpdateNeeded();
    }

    /**
     * Axis value from which the decades of a log10 currency scale are counted.
     */
    final BigDecimal getCurrencyMajorTickMarkLog10Reference()
    {
        return (BigDecimal) _currencyMajorTickMarkLog10Reference.getValue();
    }

    final void setCurrencyMajorTickMarkLog10Reference(BigDecimal value)
    {
        Object current = _currencyMajorTickMarkLog10Reference.getValue();
        if ((current != null) && current.equals(value) && (_currencyMajorTickMarkLog10Reference.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _currencyMajorTickMarkLog10Reference.setValue(value);
        sendUpdateNeeded();
    }

    /**
     * Number of decades between major tick marks of a log10 currency scale.
     */
    final BigDecimal getCurrencyMajorTickMarkLog10Step()
    {
        return (BigDecimal) _currencyMajorTickMarkLog10Step.getValue();
    }

    final void setCurrencyMajorTickMarkLog10Step(BigDecimal value)
    {
        Object current = _currencyMajorTickMarkLog10Step.getValue();
        if ((current != null) && current.equals(value) && (_currencyMajorTickMarkLog10Step.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _currencyMajorTickMarkLog10Step.setValue(value);
        sendUpdateNeeded();
    }

    /**
     * Values of each decade labelled on a log10 currency scale.
     */
    final AxisLog10Enum getCurrencyLabelLog10Pattern()
    {
        return (AxisLog10Enum) _currencyLabelLog10Pattern.getValue();
    }

    final void setCurrencyLabelLog10Pattern(AxisLog10Enum value)
    {
        if ((getCurrencyLabelLog10Pattern() == value) && (_currencyLabelLog10Pattern.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _currencyLabelLog10Pattern.setValue(value);
        sendUpdateNeeded();
    }

    /**
     * Whether a binned axis map is drawn as bins (tick marks at the bin boundaries).
     */
    final boolean getBinStyleEnabled()
    {
        return _binStyleEnabled.getValue();
    }

    final void setBinStyleEnabled(boolean value)
    {
        if ((getBinStyleEnabled() == value) && (_binStyleEnabled.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _binStyleEnabled.setValue(new Boolean(value));
        sendUpdateNeeded();
    }

    /**
     * How bin labels that do not fit their room are handled.
     */
    final AxisLabelFittingEnum getLabelFitting()
    {
        return (AxisLabelFittingEnum) _labelFitting.getValue();
    }

    final void setLabelFitting(AxisLabelFittingEnum value)
    {
        if ((getLabelFitting() == value) && (_labelFitting.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _labelFitting.setValue(value);
        sendUpdateNeeded();
    }

    /**
     * Format of the bin labels: "%s" is the start value of a bin, "%e" its end value.
     */
    final String getBinLabelFormat()
    {
        return _binLabelFormat.getValue();
    }

    final void setBinLabelFormat(String value)
    {
        String current = getBinLabelFormat();
        if ((current != null) && current.equals(value) && (_binLabelFormat.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _binLabelFormat.setValue(value);
        sendUpdateNeeded();
    }

    /**
     * Whether bin labels sit at the bin boundaries or in the middle of the bins.
     */
    final AxisLabelAlignmentEnum getBinLabelAlignment()
    {
        return (AxisLabelAlignmentEnum) _binLabelAlignment.getValue();
    }

    final void setBinLabelAlignment(AxisLabelAlignmentEnum value)
    {
        if ((getBinLabelAlignment() == value) && (_binLabelAlignment.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _binLabelAlignment.setValue(value);
        sendUpdateNeeded();
    }

    /**
     * Direction in which bin labels are turned when they still overlap after fitting.
     */
    final AxisLabelRotationEnum getLabelRotation()
    {
        return (AxisLabelRotationEnum) _labelRotation.getValue();
    }

    final void setLabelRotation(AxisLabelRotationEnum value)
    {
        if ((getLabelRotation() == value) && (_labelRotation.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _labelRotation.setValue(value);
        sendUpdateNeeded();
    }

    /**
     * Longest bin label, in characters; 0 while unset.
     */
    final int getMaxLabelLength()
    {
        if (_maxLabelLength.getValue() != null)
            return _maxLabelLength.getValue().intValue();
        return 0;
    }

    final void setMaxLabelLength(int value)
    {
        if ((getMaxLabelLength() == value) && (_maxLabelLength.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _maxLabelLength.setValue(new Integer(value));
        sendUpdateNeeded();
    }

    /**
     * Marker that ends a bin label cut to the longest label length.
     */
    final String getLabelEllipsis()
    {
        return _labelEllipsis.getValue();
    }

    final void setLabelEllipsis(String value)
    {
        String current = getLabelEllipsis();
        if ((current != null) && current.equals(value) && (_labelEllipsis.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _labelEllipsis.setValue(value);
        sendUpdateNeeded();
    }

    /**
     * Whether currency values are labelled in the currency format.
     */
    final boolean getCurrencyStyleEnabled()
    {
        return _currencyStyleEnabled.getValue();
    }

    final void setCurrencyStyleEnabled(boolean value)
    {
        if ((getCurrencyStyleEnabled() == value) && (_currencyStyleEnabled.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _currencyStyleEnabled.setValue(new Boolean(value));
        sendUpdateNeeded();
    }

    /**
     * Power of ten by which currency values are divided before they are formatted.
     */
    final int getCurrencyLabelPower()
    {
        if (_currencyLabelPower.getValue() != null)
            return _currencyLabelPower.getValue().intValue();
        return 0;
    }

    final void setCurrencyLabelPower(int value)
    {
        if ((getCurrencyLabelPower() == value) && (_currencyLabelPower.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _currencyLabelPower.setValue(new Integer(value));
        sendUpdateNeeded();
    }

    /**
     * Factor applied to currency values before they are formatted.
     */
    final BigDecimal getCurrencyLabelScaleFactor()
    {
        return (BigDecimal) _currencyLabelScaleFactor.getValue();
    }

    final void setCurrencyLabelScaleFactor(BigDecimal value)
    {
        Object current = _currencyLabelScaleFactor.getValue();
        if ((current != null) && current.equals(value) && (_currencyLabelScaleFactor.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _currencyLabelScaleFactor.setValue(value);
        sendUpdateNeeded();
    }


    /*
     * Currency style properties kept by the currency format. Its setters ask this axis for an
     * update; the number of decimal places must lie between 0 and 26.
     */

    final int getCurrencyLabelDecimalPlaces()
    {
        return _currencyFormat.getDecimalPlaces();
    }

    final void setCurrencyLabelDecimalPlaces(int value)
    {
        _currencyFormat.setDecimalPlaces(value);
    }

    final String getCurrencySymbol()
    {
        return _currencyFormat.getCurrencySymbol();
    }

    final void setCurrencySymbol(String value)
    {
        _currencyFormat.setCurrencySymbol(value);
    }

    final String getCurrencyDecimalPoint()
    {
        return _currencyFormat.getDecimalPoint();
    }

    final void setCurrencyDecimalPoint(String value)
    {
        _currencyFormat.setDecimalPoint(value);
    }

    final String getCurrencyNegativeSign()
    {
        return _currencyFormat.getNegativeSign();
    }

    final void setCurrencyNegativeSign(String value)
    {
        _currencyFormat.setNegativeSign(value);
    }

    final int getCurrencyGroupingSize()
    {
        return _currencyFormat.getGroupingSize();
    }

    final void setCurrencyGroupingSize(int value)
    {
        _currencyFormat.setGroupingSize(value);
    }

    final String getCurrencyGroupingSpacer()
    {
        return _currencyFormat.getGroupingSpacer();
    }

    final void setCurrencyGroupingSpacer(String value)
    {
        _currencyFormat.setGroupingSpacer(value);
    }

    final boolean getCurrencyLeadingZero()
    {
        return _currencyFormat.getLeadingZero();
    }

    final void setCurrencyLeadingZero(boolean value)
    {
        _currencyFormat.setLeadingZero(value);
    }

    final String getCurrencyPositiveFormat()
    {
        return _currencyFormat.getPositiveFormat();
    }

    final void setCurrencyPositiveFormat(String value)
    {
        _currencyFormat.setPositiveFormat(value);
    }

    final String getCurrencyNegativeFormat()
    {
        return _currencyFormat.getNegativeFormat();
    }

    final void setCurrencyNegativeFormat(String value)
    {
        _currencyFormat.setNegativeFormat(value);
    }

    /*
     * Resets. Each reset restores the default of the named attributes, or of every attribute of
     * the style for ALL, and asks for an update when one of them had been set by the user.
     */

    /**
     * Resets the attributes at indexes first..last of the array, where the array lists the
     * attributes of a property enumeration in the order of its values.
     */
    private void resetAttributes(IAttribute[] attributes, int first, int last)
    {
        boolean changed = false;
        for (int i = first; i <= last; i++)
        {
            if (attributes[i] == null)
                continue;
            if (attributes[i].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
                changed = true;
            attributes[i].resetValue();
        }
        if (changed)
            sendUpdateNeeded();
    }

    final void resetStyleProperties(NumericStylePropertyEnum property)
    {
        if (!(property instanceof NumericStylePropertyEnum))
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

        // Indexed by enum value minus the LABEL_FORMAT value.
        IAttribute[] attributes = {
            _labelFormat, _labelDecimalPlaces, _labelPower, _labelZeroFractions, _labelDecimalPoint,
            _labelPlusSign, _labelMinusSign, _label3DigitSpacer, _labelScaleFactor,
            _labelPositiveFormat, _labelNegativeFormat
        };
        int base = NumericStylePropertyEnum.LABEL_FORMAT.getValue();
        if (property == NumericStylePropertyEnum.ALL)
            resetAttributes(attributes, 0, attributes.length - 1);
        else
            resetAttributes(attributes, property.getValue() - base, property.getValue() - base);
    }

    final void resetLinearStyle(LinearStylePropertyEnum property)
    {
        if (!(property instanceof LinearStylePropertyEnum))
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

        IAttribute[] attributes = {
            _majorTickMarkLayout, _majorTickMarkFirstReference, _majorTickMarkSecondReference, _majorTickMarkStep
        };
        int base = LinearStylePropertyEnum.MAJOR_TICKMARK_LAYOUT.getValue();
        if (property == LinearStylePropertyEnum.ALL)
            resetAttributes(attributes, 0, attributes.length - 1);
        else
            resetAttributes(attributes, property.getValue() - base, property.getValue() - base);
    }

    final void resetLog10Style(Log10StylePropertyEnum property)
    {
        if (!(property instanceof Log10StylePropertyEnum))
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

        IAttribute[] attributes = {
            _majorTickMarkLog10Pattern, _majorTickMarkLog10Reference, _majorTickMarkLog10Step, _labelLog10Pattern
        };
        int base = Log10StylePropertyEnum.MAJOR_TICK_MARK_PATTERN.getValue();
        if (property == Log10StylePropertyEnum.ALL)
            resetAttributes(attributes, 0, attributes.length - 1);
        else
            resetAttributes(attributes, property.getValue() - base, property.getValue() - base);
    }

    final void resetLinearCurrencyStyle(LinearCurrencyStylePropertyEnum property)
    {
        if (!(property instanceof LinearCurrencyStylePropertyEnum))
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

        IAttribute[] attributes = {
            _currencyMajorTickMarkLayout, _currencyMajorTickMarkFirstReference,
            _currencyMajorTickMarkSecondReference, _currencyMajorTickMarkStep
        };
        int base = LinearCurrencyStylePropertyEnum.MAJOR_TICKMARK_LAYOUT.getValue();
        if (property == LinearCurrencyStylePropertyEnum.ALL)
            resetAttributes(attributes, 0, attributes.length - 1);
        else
            resetAttributes(attributes, property.getValue() - base, property.getValue() - base);
    }

    final void resetLog10CurrencyStyle(Log10CurrencyStylePropertyEnum property)
    {
        if (!(property instanceof Log10CurrencyStylePropertyEnum))
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

        IAttribute[] attributes = {
            _currencyMajorTickMarkLog10Pattern, _currencyMajorTickMarkLog10Reference,
            _currencyMajorTickMarkLog10Step, _currencyLabelLog10Pattern
        };
        int base = Log10CurrencyStylePropertyEnum.MAJOR_TICK_MARK_PATTERN.getValue();
        if (property == Log10CurrencyStylePropertyEnum.ALL)
            resetAttributes(attributes, 0, attributes.length - 1);
        else
            resetAttributes(attributes, property.getValue() - base, property.getValue() - base);
    }

    final void resetBinStyle(BinStylePropertyEnum property)
    {
        if (!(property instanceof BinStylePropertyEnum))
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

        IAttribute[] attributes = {
            _binStyleEnabled, _labelFitting, _binLabelFormat, _binLabelAlignment, _labelRotation,
            _maxLabelLength, _labelEllipsis
        };
        int base = BinStylePropertyEnum.ENABLED.getValue();
        if (property == BinStylePropertyEnum.ALL)
            resetAttributes(attributes, 0, attributes.length - 1);
        else
            resetAttributes(attributes, property.getValue() - base, property.getValue() - base);
    }

    /**
     * Resets every currency style property.
     */
    final void resetCurrencyStyle()
    {
        resetCurrencyStyle(CurrencyStylePropertyEnum.ALL);
    }

    /**
     * Resets one currency style property, or all of them for ALL. The properties kept by the
     * currency format are reset there, which asks for an update itself.
     */
    final void resetCurrencyStyle(CurrencyStylePropertyEnum property)
    {
        if (!(property instanceof CurrencyStylePropertyEnum))
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

        if (property == CurrencyStylePropertyEnum.ALL)
        {
            _currencyFormat.resetProperty(CurrencyFormatPropertyEnum.ALL);
            sendUpdateNeeded();
            resetAttributes(new IAttribute[] {_currencyStyleEnabled, _currencyLabelPower, _currencyLabelScaleFactor}, 0, 2);
        }
        else if (property == CurrencyStylePropertyEnum.ENABLED)
            resetAttributes(new IAttribute[] {_currencyStyleEnabled}, 0, 0);
        else if (property == CurrencyStylePropertyEnum.LABEL_POWER)
            resetAttributes(new IAttribute[] {_currencyLabelPower}, 0, 0);
        else if (property == CurrencyStylePropertyEnum.LABEL_SCALE_FACTOR)
            resetAttributes(new IAttribute[] {_currencyLabelScaleFactor}, 0, 0);
        else
        {
            // The currency format resets without asking for an update, so the axis asks itself.
            if (property == CurrencyStylePropertyEnum.LABEL_DECIMAL_PLACES)
                _currencyFormat.resetProperty(CurrencyFormatPropertyEnum.DECIMAL_PLACES);
            else if (property == CurrencyStylePropertyEnum.LABEL_CURRENCY_SYMBOL)
                _currencyFormat.resetProperty(CurrencyFormatPropertyEnum.CURRENCY_SYMBOL);
            else if (property == CurrencyStylePropertyEnum.LABEL_DECIMAL_POINT)
                _currencyFormat.resetProperty(CurrencyFormatPropertyEnum.DECIMAL_POINT);
            else if (property == CurrencyStylePropertyEnum.LABEL_NEGATIVE_SIGN)
                _currencyFormat.resetProperty(CurrencyFormatPropertyEnum.NEGATIVE_SIGN);
            else if (property == CurrencyStylePropertyEnum.LABEL_GROUPING_SIZE)
                _currencyFormat.resetProperty(CurrencyFormatPropertyEnum.GROUPING_SIZE);
            else if (property == CurrencyStylePropertyEnum.LABEL_GROUPING_SPACER)
                _currencyFormat.resetProperty(CurrencyFormatPropertyEnum.GROUPING_SPACER);
            else if (property == CurrencyStylePropertyEnum.LABEL_LEADING_ZERO)
                _currencyFormat.resetProperty(CurrencyFormatPropertyEnum.LEADING_ZERO);
            else if (property == CurrencyStylePropertyEnum.LABEL_POSITIVE_FORMAT)
                _currencyFormat.resetProperty(CurrencyFormatPropertyEnum.POSITIVE_FORMAT);
            else if (property == CurrencyStylePropertyEnum.LABEL_NEGATIVE_FORMAT)
                _currencyFormat.resetProperty(CurrencyFormatPropertyEnum.NEGATIVE_FORMAT);
            sendUpdateNeeded();
        }
    }

    // update

    /**
     * Rebuilds the axis from the axis map and the attributes: the axle and the attribute
     * defaults first, then the tick mark, label, unit, text and tick line data, and finally the
     * geometry.
     */
    protected final void updateNumeric(Context context)
    {
        // update state model
        updateAttributes(context);

        // translate attributes
        translateAttributes(context);

        // generate numeric data
        generateNumeric(context);
    }

    /**
     * Resolves the scale from the axis map and the workbox, sets up the axle and fills the
     * attributes the user left unset with derived defaults.
     */
    protected final void updateAttributes(Context context)
    {
        double[] workboxLimits = getWorkboxLimits();
        double[] workboxDimensions = getWorkboxDimensions();

        AxisMapSourceProxy axisMapProxy = _getAxisMapSource();
        if (!axisMapProxy.isConnected())
            throwAxisException(131);
        IAxisMap axisMap = axisMapProxy.getSource().getAxisMap();

        // A numeric axis needs numeric data: string and date maps belong to the discrete and
        // date-time axes.
        if (axisMap == null)
            throwAxisException(130);
        Class dataClass = axisMap.getDataClass();
        if (!Common.isDataTypeNumeric(dataClass))
            throwAxisException(130);

        /*
         * Resolve the scale type. The bin style decides whether a binned map is drawn as bins or
         * as a plain linear scale over its value extents. Only base 10 logarithms are drawn as a
         * logarithmic scale; other bases are treated as linear.
         */
        if ((axisMap instanceof IBinnedAxisMapInfo) && _binStyleEnabled.getValue().booleanValue())
            _type = AxisTypeEnum.BINNED;
        else if ((axisMap instanceof ILogAxisMapInfo) &&
                 (((ILogAxisMapInfo) axisMap).getBase() == LogBaseEnum.BASE_10))
            _type = AxisTypeEnum.LOG10;
        else
            _type = AxisTypeEnum.LINEAR;

        // Bins are laid out by coordinate, so only the values of a linear or log10 BigDecimal map
        // are carried as currency.
        if ((dataClass == BigDecimal.class) && (_type != AxisTypeEnum.BINNED))
            _coordinate = AxisCoordinateEnum.CURRENCY;
        else
            _coordinate = AxisCoordinateEnum.NUMERIC;

        // The currency format of the map fills the currency style properties the user left unset.
        ICurrencyFormat mapCurrencyFormat = null;
        if (axisMap instanceof ILogAxisMapInfo)
            mapCurrencyFormat = ((ILogAxisMapInfo) axisMap).getCurrencyFormat();
        else if (axisMap instanceof IBinnedAxisMapInfo)
            mapCurrencyFormat = ((IBinnedAxisMapInfo) axisMap).getCurrencyFormat();
        else if (axisMap instanceof com.zalnono.openviz2.fw.field.ILinearAxisMapInfo)
            mapCurrencyFormat = ((com.zalnono.openviz2.fw.field.ILinearAxisMapInfo) axisMap).getCurrencyFormat();
        if (mapCurrencyFormat != null)
            _currencyFormat.updateCurrencyFormat(mapCurrencyFormat);

        /*
         * Set the title from the axis map label and the unit from the axis map unit, or unset them
         * if there are none.
         */
        if (axisMap.getLabel() != null)
            mapLabel.setValue(axisMap.getLabel());
        else
            mapLabel.setValue("", AttributeSourceModeEnum.UNSET);

        if (axisMap.getUnit() != null)
            mapUnit.setValue(axisMap.getUnit());
        else
            mapUnit.setValue("", AttributeSourceModeEnum.UNSET);

        /*
         * The axle spans the workbox along the axis direction, at the low limit of the other
         * direction. Workbox limits are addressed around index 3: plane value p reads its low limit
         * at 3-|p| and its high limit at 3+|p|.
         */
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
         * If the cross position was not provided, the axle lies on the low limit across it;
         * otherwise the axle is moved to the cross.
         */
        if (_cross.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
        {
            if ((_direction.getValue() == AxisDirectionEnum.X))
                _cross.setValue(new Double(_yStart), AttributeSourceModeEnum.UNSET);
            else
                _cross.setValue(new Double(_xStart), AttributeSourceModeEnum.UNSET);
        }
        else
        {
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

        // The reference and tick line crosses follow the cross unless they were provided.
        if (_referenceCross.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _referenceCross.setValue(new Double(_cross.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);
        if (_tickLineCross.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _tickLineCross.setValue(new Double(_cross.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);

        /*
         * If the justification was not provided, choose it from where the cross lies relative to
         * the middle of the workbox range across the axis, so that the labels face outward.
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
            double test = .5 * (axleMin + axleMax);
            boolean beyondMiddle;
            if (axleMin < axleMax)
                beyondMiddle = ComparePrecision.reallyGreater(_cross.getValue().doubleValue(), test, 1.0);
            else
                beyondMiddle = ComparePrecision.reallySmaller(_cross.getValue().doubleValue(), test, 1.0);
            if ((_direction.getValue() == AxisDirectionEnum.X))
                rightJustify = !beyondMiddle;
            else
                rightJustify = beyondMiddle;

            _justification.setValue(rightJustify ? AxisJustificationEnum.RIGHT : AxisJustificationEnum.LEFT,
                                    AttributeSourceModeEnum.UNSET);
        }

        // The axle color follows the line color unless it was provided.
        if (_axleColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _axleColor.setValue(_lineColor.getValue(), AttributeSourceModeEnum.UNSET);

        /*
         * The axle length is the workbox extent along the axis.
         */
        if ((_direction.getValue() == AxisDirectionEnum.X))
            _axleLength = Math.abs(workboxLimits[3 + Math.abs(_xPlane)] - workboxLimits[3 - Math.abs(_xPlane)]);
        else
            _axleLength = Math.abs(workboxLimits[3 + Math.abs(_yPlane)] - workboxLimits[3 - Math.abs(_yPlane)]);

        if (ComparePrecision.reallyIdentical(_axleLength, 0.0, 1.0))
            throwAxisException(94, Double.toString(_axleLength));

        evaluateReferenceAxleLength(context, _axleLength, workboxDimensions);

        if (ComparePrecision.reallyIdentical(_referenceAxleLength, 0.0, 1.0))
            throwAxisException(94, Double.toString(_referenceAxleLength));

        /*
         * Set up the axle start and end: the coordinate extents of a binned map, the (base 10
         * logarithms of the) value extents otherwise. Index 0 of the extents lies at the start of
         * the axle.
         */
        if (_type == AxisTypeEnum.BINNED)
        {
            ArrayFloat coordinateExtents = axisMap.getCoordinateExtents();
            _axleStart = coordinateExtents.getValue(0);
            _axleEnd = coordinateExtents.getValue(1);
            _currencyAxleStart = null;
            _currencyAxleEnd = null;
        }
        else if (_coordinate == AxisCoordinateEnum.CURRENCY)
        {
            ArrayBigDecimal valueExtents = new ArrayBigDecimal(axisMap.getValueExtents());
            BigDecimal start = valueExtents.getValue(0);
            BigDecimal end = valueExtents.getValue(1);
            if (_type == AxisTypeEnum.LOG10)
            {
                if ((start.signum() <= 0) || (end.signum() <= 0))
                    throwAxisException(177, start.toString(), end.toString());
                start = new BigDecimal(Common.log10(start.doubleValue()));
                end = new BigDecimal(Common.log10(end.doubleValue()));
            }
            _currencyAxleStart = start;
            _currencyAxleEnd = end;
            _axleStart = start.doubleValue();
            _axleEnd = end.doubleValue();
        }
        else
        {
            ArrayDouble valueExtents = new ArrayDouble(axisMap.getValueExtents());
            double start = valueExtents.getValue(0);
            double end = valueExtents.getValue(1);
            if (_type == AxisTypeEnum.LOG10)
            {
                if ((start <= 0.0) || (end <= 0.0))
                    throwAxisException(177, Double.toString(start), Double.toString(end));
                start = Common.log10(start);
                end = Common.log10(end);
            }
            _axleStart = start;
            _axleEnd = end;
            _currencyAxleStart = null;
            _currencyAxleEnd = null;
        }

        // Identical ends leave nothing to divide the axle by.
        if (ComparePrecision.reallyIdentical(_axleStart, _axleEnd, Math.max(1.0, Math.abs(_axleStart))))
        {
            if (_type == AxisTypeEnum.LOG10)
                throwAxisException(200, Double.toString(_axleStart), Double.toString(_axleEnd));
            else if (_type == AxisTypeEnum.BINNED)
                throwAxisException(159, Double.toString(_axleStart), Double.toString(_axleEnd));
            else
                throwAxisException(12, Double.toString(_axleStart), Double.toString(_axleEnd));
        }

        // The color map value defaults to the workbox position.
        if (_colorMapValue.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _colorMapValue.setValue(AxisColorMapValueEnum.WORKBOX, AttributeSourceModeEnum.UNSET);

        // The color map is fed axis values as doubles, or as BigDecimal on a currency scale.
        _colorMapInputDataType = (_coordinate == AxisCoordinateEnum.CURRENCY) ? BigDecimal.class : double.class;
        if (!checkColorMapInputDataTypeSupport(_colorMapInputDataType))
            throwAxisException(192, _colorMap.getName());
        checkColorMapOutputDataType();

        /*
         * Mark the axle as specified and construct it.
         */
        _axleSpecified = true;
        constructAxle();

        // Label fonts follow the default fonts unless they were provided.
        if (_labelFontFamily.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _labelFontFamily.setValue(_fontFamily.getValue(), AttributeSourceModeEnum.UNSET);
        if (_labelFontStyle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _labelFontStyle.setValue(_fontStyle.getValue(), AttributeSourceModeEnum.UNSET);
        if (_labelFontWeight.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _labelFontWeight.setValue(_fontWeight.getValue(), AttributeSourceModeEnum.UNSET);

        _axisDeviationAngle = computeAxisDeviationAngle(context);
        computePointsToWorkBoxUnitsFactor(context);

        boolean pointSizes = (_textMode.getValue() == TextModeEnum.BILLBOARD)
            && (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE);

        /*
         * Minimum font size: one point for billboard text sized in points, a tiny fraction of the
         * axle otherwise.
         */
        if (_minimumFontSize.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
        {
            if (pointSizes)
                _minimumFontSize.setValue(new Double(1.0), AttributeSourceModeEnum.UNSET);
            else
                _minimumFontSize.setValue(new Double(EPSILON_FACTOR * _axleLength), AttributeSourceModeEnum.UNSET);
        }
        else
        {
            double minimum = pointSizes ? 1.0 : EPSILON_FACTOR * _axleLength;
            if (_minimumFontSize.getValue().doubleValue() < minimum)
                throwAxisException(190, Double.toString(_minimumFontSize.getValue().doubleValue()));
        }

        /*
         * The label size defaults to 5% of the reference axle length, and never less than the
         * minimum font size.
         */
        if (_labelSize.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
        {
            if (pointSizes)
                _labelSize.setValue(new Double(Math.max(.05 * _referenceAxleLength / _pointToWorkbox,
                    _minimumFontSize.getValue().doubleValue())), AttributeSourceModeEnum.UNSET);
            else
                _labelSize.setValue(new Double(Math.max(.05 * _referenceAxleLength,
                    _minimumFontSize.getValue().doubleValue())), AttributeSourceModeEnum.UNSET);
        }
        else
        {
            if (pointSizes)
            {
                if (_labelSize.getValue().doubleValue() < 1.0)
                    throwAxisException(14, Double.toString(_labelSize.getValue().doubleValue()));
            }
            else
            {
                if (_labelSize.getValue().doubleValue() < EPSILON_FACTOR * _axleLength)
                    throwAxisException(14, Double.toString(_labelSize.getValue().doubleValue()));
            }
        }

        double unscaledLabelSize;
        if (pointSizes)
        {
            if ((_labelSize.getValue().doubleValue() > .5 * _axleLength / _pointToWorkbox)
                && (_labelSize.getValue().doubleValue() <= 1.0))
                throwAxisException(31, Double.toString(_axleLength));
            unscaledLabelSize = _labelSize.getValue().doubleValue() * _pointToWorkbox;
        }
        else
            unscaledLabelSize = _labelSize.getValue().doubleValue();

        _labelActualSize = _labelSize.getValue().doubleValue();

        // The axle width defaults to the smaller of 0.3% of the reference axle length and a
        // quarter of the label size, in points.
        if (_axleWidth.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _axleWidth.setValue(new Double(Math.min(.003 * _referenceAxleLength, .25 * unscaledLabelSize)
                / _pointToWorkbox), AttributeSourceModeEnum.UNSET);

        // Major tick marks take the line color and the justification of the axis.
        if (_majorTickMarkColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _majorTickMarkColor.setValue(_lineColor.getValue(), AttributeSourceModeEnum.UNSET);
        if (_majorTickMarkJustification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
        {
            if (_justification.getValue() == AxisJustificationEnum.LEFT)
                _majorTickMarkJustification.setValue(AxisTickMarkJustificationEnum.LEFT, AttributeSourceModeEnum.UNSET);
            else
                _majorTickMarkJustification.setValue(AxisTickMarkJustificationEnum.RIGHT, AttributeSourceModeEnum.UNSET);
        }

        // Minor tick marks take the line color and the major tick mark justification.
        if (_minorTickMarkColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _minorTickMarkColor.setValue(_lineColor.getValue(), AttributeSourceModeEnum.UNSET);
        if (_minorTickMarkJustification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _minorTickMarkJustification.setValue(_majorTickMarkJustification.getValue(), AttributeSourceModeEnum.UNSET);

        // Labels take the text color and the justification of the axis.
        if (_labelTextColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _labelTextColor.setValue(_textColor.getValue(), AttributeSourceModeEnum.UNSET);
        if (_labelJustification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _labelJustification.setValue(_justification.getValue(), AttributeSourceModeEnum.UNSET);

        /*
         * The label text angle defaults to 0 degrees on an X axis and -90 degrees otherwise,
         * relative to the axle, flipped by 180 degrees when the text would read upside down.
         */
        if (_labelTextAngle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
        {
            _labelTextAngle.setValue(new Double(defaultTextAngle(_labelTextAngle,
                (_direction.getValue() == AxisDirectionEnum.X) ? 0.0 : -90.0,
                _restrictLabelBillboardTextAngle)), AttributeSourceModeEnum.UNSET);
        }

        if (_labelTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET
            || _labelTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
        {
            AxisTextAlignmentData alignment = getTextAlignment(AxisElementEnum.LABEL,
                _labelTextAngle.getValue().doubleValue());
            if (_labelTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                _labelTextHorizontalAlignment.setValue(alignment.getHorizontalAlignment(), AttributeSourceModeEnum.UNSET);
            if (_labelTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                _labelTextVerticalAlignment.setValue(alignment.getVerticalAlignment(), AttributeSourceModeEnum.UNSET);
        }
        _labelActualAngle = _labelTextAngle.getValue().doubleValue();

        // Labels are filtered when a filtering policy is chosen.
        _removeBehindAndObscuredLabels = (_labelFiltering.getValue() != LabelFilteringEnum.NONE);

        // The unit takes the text color and the justification of the axis.
        if (_unitTextColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _unitTextColor.setValue(_textColor.getValue(), AttributeSourceModeEnum.UNSET);
        if (_unitJustification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _unitJustification.setValue(_justification.getValue(), AttributeSourceModeEnum.UNSET);

        if (_unitSize.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
        {
            if (pointSizes)
            {
                if (_unitSize.getValue().doubleValue() < 1.0)
                    throwAxisException(29, Double.toString(_unitSize.getValue().doubleValue()));
            }
            else if (_unitSize.getValue().doubleValue() == 0.0)
                throwAxisException(29, Double.toString(_unitSize.getValue().doubleValue()));
        }

        if (_unitTextAngle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
        {
            _unitTextAngle.setValue(new Double(defaultTextAngle(_unitTextAngle,
                (_direction.getValue() == AxisDirectionEnum.X) ? 0.0 : -90.0,
                _restrictUnitBillboardTextAngle)), AttributeSourceModeEnum.UNSET);
        }

        if (_unitTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET
            || _unitTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
        {
            AxisTextAlignmentData alignment = getTextAlignment(AxisElementEnum.UNIT,
                _unitTextAngle.getValue().doubleValue());
            if (_unitTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                _unitTextHorizontalAlignment.setValue(alignment.getHorizontalAlignment(), AttributeSourceModeEnum.UNSET);
            if (_unitTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                _unitTextVerticalAlignment.setValue(alignment.getVerticalAlignment(), AttributeSourceModeEnum.UNSET);
        }

        // The text takes the text color and the justification of the axis.
        if (_textTextColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _textTextColor.setValue(_textColor.getValue(), AttributeSourceModeEnum.UNSET);
        if (_textJustification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _textJustification.setValue(_justification.getValue(), AttributeSourceModeEnum.UNSET);

        if (_textSize.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
        {
            if (pointSizes)
            {
                if (_textSize.getValue().doubleValue() < 1.0)
                    throwAxisException(30, Double.toString(_textSize.getValue().doubleValue()));
            }
            else if (_textSize.getValue().doubleValue() == 0.0)
                throwAxisException(30, Double.toString(_textSize.getValue().doubleValue()));
        }

        // The title runs along the axle.
        if (_textTextAngle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
        {
            _textTextAngle.setValue(new Double(defaultTextAngle(_textTextAngle, 0.0,
                _restrictTextBillboardTextAngle)), AttributeSourceModeEnum.UNSET);
        }

        if (_textTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET
            || _textTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
        {
            AxisTextAlignmentData alignment = getTextAlignment(AxisElementEnum.TEXT,
                _textTextAngle.getValue().doubleValue());
            if (_textTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                _textTextHorizontalAlignment.setValue(alignment.getHorizontalAlignment(), AttributeSourceModeEnum.UNSET);
            if (_textTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                _textTextVerticalAlignment.setValue(alignment.getVerticalAlignment(), AttributeSourceModeEnum.UNSET);
        }

        // Tick lines take the colors of the tick marks.
        if (_majorTickLineColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _majorTickLineColor.setValue(_majorTickMarkColor.getValue(), AttributeSourceModeEnum.UNSET);
        if (_majorTickLineColorStyle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _majorTickLineColorStyle.setValue(_majorTickMarkColorStyle.getValue(), AttributeSourceModeEnum.UNSET);
        if (_minorTickLineColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _minorTickLineColor.setValue(_minorTickMarkColor.getValue(), AttributeSourceModeEnum.UNSET);
        if (_minorTickLineColorStyle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _minorTickLineColorStyle.setValue(_minorTickMarkColorStyle.getValue(), AttributeSourceModeEnum.UNSET);

        /*
         * Tick lines run across the workbox in the tick line plane: across y on an X axis, across
         * x on a Y axis.
         */
        if ((_direction.getValue() == AxisDirectionEnum.X))
        {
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
        _minorTickLineXMin = _majorTickLineXMin;
        _minorTickLineYMin = _majorTickLineYMin;
        _minorTickLineXMax = _majorTickLineXMax;
        _minorTickLineYMax = _majorTickLineYMax;
    }

    /**
     * Default text angle, relative to the axle: the given angle, turned by 180 degrees when the
     * text would read upside down (an absolute angle strictly between 90 and 270 degrees), then
     * restricted to the billboard range of the element in billboard mode.
     */
    private double defaultTextAngle(AttributeNumber angleAttribute, double angle, AttributeEnum restriction)
    {
        double normalized = normalizeAngle(angle + _axisDeviationAngle + _outputAngle);
        if (ComparePrecision.reallyGreater(normalized, 90., 1.0)
            && ComparePrecision.reallySmaller(normalized, 270., 1.0))
            angle += 180;
        if (_textMode.getValue() == TextModeEnum.BILLBOARD)
            angle = restrictTextAngle((BillboardTextAngleRangeEnum) restriction.getValue(), angle);
        return angle;
    }

    /**
     * Label size in workbox units: billboard text sized in points is converted.
     */
    protected final double labelWorkboxSize()
    {
        if (_textMode.getValue() == TextModeEnum.BILLBOARD
            && _billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
            return _labelActualSize * _pointToWorkbox;
        return _labelActualSize;
    }

    /**
     * Turns the style attributes into the tick mark, label, unit, text and tick line data,
     * stacking the elements outward from the axle on the side of their justification.
     */
    protected final void translateAttributes(Context context)
    {
        _yMaxOffset = 0.0;
        _xMaxOffset = 0.0;
        _yMinOffset = 0.0;
        _xMinOffset = 0.0;

        _yMaxGap = 0.0;
        _xMaxGap = 0.0;
        _yMinGap = 0.0;
        _xMinGap = 0.0;

        _labelSpecified = false;
        _majorTickMarkSpecified = false;
        _minorTickMarkSpecified = false;
        _unitSpecified = false;
        _textSpecified = false;
        _majorTickLineSpecified = false;
        _minorTickLineSpecified = false;

        translateMajorTickMarkAttributes();
        translateMinorTickMarkAttributes();
        translateAxisLabelAttributes(context);
        translateAxisUnitAttributes(context);
        translateAxisTextAttributes(context);
        translateMajorTickLineAttributes();
        translateMinorTickLineAttributes();
    }

    /**
     * Fills in the tick mark defaults derived from the label size, lays the major tick marks out
     * for the scale type and records the room they take beside the axle. The major tick marks
     * are always laid out, because the labels of linear scales sit at them.
     */
    protected final void translateMajorTickMarkAttributes()
    {
        double labelSize = labelWorkboxSize();

        // Length 0.9 times the label size, width of the axle, clearance a quarter of the length.
        if (_majorTickMarkLength.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _majorTickMarkLength.setValue(new Double(0.9 * labelSize), AttributeSourceModeEnum.UNSET);
        if (_majorTickMarkWidth.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _majorTickMarkWidth.setValue(new Double(_axleWidth.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);
        if (_majorTickLineWidth.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _majorTickLineWidth.setValue(new Double(_majorTickMarkWidth.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);
        if (_majorTickMarkClearance.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _majorTickMarkClearance.setValue(new Double(0.25 * _majorTickMarkLength.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);

        // Tick values are axle values, rescaled onto the axle when drawn.
        _majorTickMarkStepOption.setValue(AxisMajorTickMarkStepEnum.STEP);

        if (_type == AxisTypeEnum.BINNED)
            layoutBinTickMarks();
        else if (_type == AxisTypeEnum.LOG10)
            layoutLog10TickMarks();
        else if (_coordinate == AxisCoordinateEnum.CURRENCY)
            layoutLinearCurrencyTickMarks();
        else
            layoutLinearTickMarks();

        // Build the tick data now: the labels and the minor tick marks are placed from it.
        constructMajorTickMarks();

        if (_majorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE)
        {
            double length = _majorTickMarkLength.getValue().doubleValue();
            double clearance = _majorTickMarkClearance.getValue().doubleValue();
            // Right justification puts the marks on the negative side across an X axis and on the
            // positive side across a Y axis.
            if (_direction.getValue() == AxisDirectionEnum.X)
            {
                if (_majorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.RIGHT)
                {
                    _yMinOffset = -length;
                    _yMinGap = -clearance;
                }
                else if (_majorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.LEFT)
                {
                    _yMaxOffset = length;
                    _yMaxGap = clearance;
                }
                else
                {
                    _yMinOffset = -length / 2.;
                    _yMaxOffset = length / 2.;
                    _yMinGap = -clearance / 2.;
                    _yMaxGap = clearance / 2.;
                }
            }
            else
            {
                if (_majorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.RIGHT)
                {
                    _xMaxOffset = length;
                    _xMaxGap = clearance;
                }
                else if (_majorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.LEFT)
                {
                    _xMinOffset = -length;
                    _xMinGap = -clearance;
                }
                else
                {
                    _xMinOffset = -length / 2.;
                    _xMaxOffset = length / 2.;
                    _xMinGap = -clearance / 2.;
                    _xMaxGap = clearance / 2.;
                }
            }
        }

        _majorTickMarkSpecified = true;
    }

    /**
     * The 1, 2 or 5 times a power of ten that divides the given range into at most the number
     * of intervals for which the labels have room along the axle, between
     * MIN_AUTOMATIC_INTERVALS and MAX_AUTOMATIC_INTERVALS. For example a range of 0 to 87 on an
     * axle with room for eight labels gives a step of 20.
     */
    protected final double automaticStep(double range)
    {
        double room;
        if (_direction.getValue() == AxisDirectionEnum.X)
        {
            // The labels of the axle ends stand for the widest labels.
            String[] texts = new String[2];
            if (_coordinate == AxisCoordinateEnum.CURRENCY)
                formatCurrencyValues(new BigDecimal[] {_currencyAxleStart, _currencyAxleEnd},
                                     new double[] {_axleStart, _axleEnd}, texts);
            else
                formatValues(new double[] {_axleStart, _axleEnd}, texts);
            // Formatting tags take no room.
            int characters = Math.max(texts[0].replaceAll("<[^>]*>", "").length(),
                                      texts[1].replaceAll("<[^>]*>", "").length());
            room = labelWorkboxSize() * Math.max(X_LABEL_MIN_ROOM, characters * X_LABEL_CHARACTER_ROOM + 1.0);
        }
        else
            room = labelWorkboxSize() * Y_LABEL_ROOM_FACTOR;
        int intervals = MAX_AUTOMATIC_INTERVALS;
        if (room > 0.0)
            intervals = (int) Math.floor(_axleLength / room);
        intervals = Math.max(MIN_AUTOMATIC_INTERVALS, Math.min(MAX_AUTOMATIC_INTERVALS, intervals));

        range = Math.abs(range);
        if (range == 0.0)
            return 1.0;
        double rough = range / intervals;
        double power = Math.pow(10.0, Math.floor(Common.log10(rough)));
        double fraction = rough / power;
        // The smallest nice step not finer than the rough one, so that at most the chosen
        // number of intervals results.
        double nice;
        if (fraction <= 1.0)
            nice = 1.0;
        else if (fraction <= 2.0)
            nice = 2.0;
        else if (fraction <= 5.0)
            nice = 5.0;
        else
            nice = 10.0;
        return nice * power;
    }

    /**
     * Maps the layout of the linear style onto the layout used to build the tick values.
     * NICE_START_END puts the marks at the multiples of the step within the axle.
     */
    private static AxisMajorTickMarkBaseLayoutEnum baseLayout(AxisMajorTickMarkLayoutEnum layout)
    {
        if (layout == null || layout == AxisMajorTickMarkLayoutEnum.NICE_START_END)
            return AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE;
        return (AxisMajorTickMarkBaseLayoutEnum)
            AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE.matchTag(layout.toString());
    }

    /**
     * Whether a base layout places its tick marks from the first (1) or second (2) reference.
     */
    private static boolean usesReference(AxisMajorTickMarkBaseLayoutEnum layout, int which)
    {
        String tag = layout.toString();
        if (which == 1)
            return (layout == AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE) || (tag.indexOf("START_REFERENCE") >= 0);
        return tag.indexOf("END_REFERENCE") >= 0;
    }

    /**
     * Linear scale: the step and references of the linear style, derived from the axle where
     * they are unset. The default first reference is the first multiple of the step at or after
     * the axle start, and the default second reference the last one at or before the axle end.
     */
    private void layoutLinearTickMarks()
    {
        AxisMajorTickMarkBaseLayoutEnum layout = baseLayout((AxisMajorTickMarkLayoutEnum) _majorTickMarkLayout.getValue());
        _majorTickMarkBaseLayout.setValue(layout);

        double step;
        if (_majorTickMarkStep.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
        {
            step = Math.abs(_majorTickMarkStep.getValue().doubleValue());
            if (ComparePrecision.reallyIdentical(step, 0.0, Math.abs(_axleEnd - _axleStart)))
                throwAxisException(27, Double.toString(step));
        }
        else
        {
            step = automaticStep(_axleEnd - _axleStart);
            _majorTickMarkStep.setValue(new Double(step), AttributeSourceModeEnum.UNSET);
        }
        _majorTickMarkBaseStep = step;

        double low = Math.min(_axleStart, _axleEnd);
        double high = Math.max(_axleStart, _axleEnd);
        double firstMultiple = step * Math.ceil(low / step - 1e-9);
        double lastMultiple = step * Math.floor(high / step + 1e-9);
        boolean increasing = _axleStart <= _axleEnd;

        double first, second;
        if (_majorTickMarkFirstReference.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
            first = _majorTickMarkFirstReference.getValue().doubleValue();
        else
        {
            first = increasing ? firstMultiple : lastMultiple;
            _majorTickMarkFirstReference.setValue(new Double(first), AttributeSourceModeEnum.UNSET);
        }
        if (_majorTickMarkSecondReference.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
            second = _majorTickMarkSecondReference.getValue().doubleValue();
        else
        {
            second = increasing ? lastMultiple : firstMultiple;
            _majorTickMarkSecondReference.setValue(new Double(second), AttributeSourceModeEnum.UNSET);
        }

        checkReferences(layout, first, second, low, high);

        _majorTickMarkNormalizedFirstReference.setValue(new Double(first));
        _majorTickMarkNormalizedSecondReference.setValue(new Double(second));
    }

    /**
     * References given for a layout that uses them must lie within the axle and must not meet.
     */
    private void checkReferences(AxisMajorTickMarkBaseLayoutEnum layout, double first, double second,
                                 double low, double high)
    {
        double precision = Math.max(1.0, Math.max(Math.abs(low), Math.abs(high)));
        boolean usesFirst = usesReference(layout, 1);
        boolean usesSecond = usesReference(layout, 2);
        if (usesFirst && layout != AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE
            && (ComparePrecision.reallySmaller(first, low, precision) || ComparePrecision.reallyGreater(first, high, precision)))
            throwAxisException(17, new String[] {Double.toString(first), Double.toString(low), Double.toString(high)});
        if (usesSecond
            && (ComparePrecision.reallySmaller(second, low, precision) || ComparePrecision.reallyGreater(second, high, precision)))
            throwAxisException(18, new String[] {Double.toString(second), Double.toString(low), Double.toString(high)});
        if (usesFirst && usesSecond && ComparePrecision.reallyIdentical(first, second, precision))
            throwAxisException(19, Double.toString(first), Double.toString(second));
    }

    /**
     * Linear currency scale: as the linear scale, with the BigDecimal step and references of the
     * linear currency style.
     */
    private void layoutLinearCurrencyTickMarks()
    {
        AxisMajorTickMarkBaseLayoutEnum layout =
            baseLayout((AxisMajorTickMarkLayoutEnum) _currencyMajorTickMarkLayout.getValue());
        _majorTickMarkBaseLayout.setValue(layout);

        BigDecimal range = _currencyAxleEnd.subtract(_currencyAxleStart).abs();
        BigDecimal step;
        if (_currencyMajorTickMarkStep.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
            && _currencyMajorTickMarkStep.getValue() != null)
        {
            step = ((BigDecimal) _currencyMajorTickMarkStep.getValue()).abs();
            if (step.signum() == 0)
                throwAxisException(27, step.toString());
        }
        else
        {
            step = new BigDecimal(Double.toString(automaticStep(range.doubleValue())));
            _currencyMajorTickMarkStep.setValue(step, AttributeSourceModeEnum.UNSET);
        }
        _currencyMajorTickMarkBaseStep = step;
        _majorTickMarkBaseStep = step.doubleValue();

        BigDecimal low = _currencyAxleStart.min(_currencyAxleEnd);
        BigDecimal high = _currencyAxleStart.max(_currencyAxleEnd);
        BigDecimal firstMultiple = low.divide(step, 0, BigDecimal.ROUND_CEILING).multiply(step);
        BigDecimal lastMultiple = high.divide(step, 0, BigDecimal.ROUND_FLOOR).multiply(step);
        boolean increasing = _currencyAxleStart.compareTo(_currencyAxleEnd) <= 0;

        BigDecimal first, second;
        if (_currencyMajorTickMarkFirstReference.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
            && _currencyMajorTickMarkFirstReference.getValue() != null)
            first = (BigDecimal) _currencyMajorTickMarkFirstReference.getValue();
        else
        {
            first = increasing ? firstMultiple : lastMultiple;
            _currencyMajorTickMarkFirstReference.setValue(first, AttributeSourceModeEnum.UNSET);
        }
        if (_currencyMajorTickMarkSecondReference.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
            && _currencyMajorTickMarkSecondReference.getValue() != null)
            second = (BigDecimal) _currencyMajorTickMarkSecondReference.getValue();
        else
        {
            second = increasing ? lastMultiple : firstMultiple;
            _currencyMajorTickMarkSecondReference.setValue(second, AttributeSourceModeEnum.UNSET);
        }

        checkReferences(layout, first.doubleValue(), second.doubleValue(), low.doubleValue(), high.doubleValue());

        _currencyMajorTickMarkNormalizedFirstReference.setValue(first);
        _currencyMajorTickMarkNormalizedSecondReference.setValue(second);
        _majorTickMarkNormalizedFirstReference.setValue(new Double(first.doubleValue()));
        _majorTickMarkNormalizedSecondReference.setValue(new Double(second.doubleValue()));
    }

    /**
     * Log10 scale. The axle runs over logarithms, so the step is a number of decades and the
     * reference is the logarithm of the reference value. With the pattern ONE the marks are
     * laid out at every step from the reference; the other patterns also mark multiples within
     * each marked decade, as user-defined tick marks.
     */
    private void layoutLog10TickMarks()
    {
        double reference, step;
        AxisLog10Enum pattern;
        if (_coordinate == AxisCoordinateEnum.CURRENCY)
        {
            BigDecimal referenceValue = (BigDecimal) _currencyMajorTickMarkLog10Reference.getValue();
            BigDecimal stepValue = (BigDecimal) _currencyMajorTickMarkLog10Step.getValue();
            if (referenceValue == null || referenceValue.signum() <= 0)
                throwAxisException(177, String.valueOf(referenceValue), String.valueOf(referenceValue));
            if (stepValue == null || stepValue.signum() <= 0)
                throwAxisException(139, String.valueOf(stepValue), _currencyMajorTickMarkLog10Step.getName());
            reference = Common.log10(referenceValue.doubleValue());
            step = stepValue.doubleValue();
            pattern = (AxisLog10Enum) _currencyMajorTickMarkLog10Pattern.getValue();
        }
        else
        {
            double referenceValue = _majorTickMarkLog10Reference.getValue().doubleValue();
            if (referenceValue <= 0.0)
                throwAxisException(177, Double.toString(referenceValue), Double.toString(referenceValue));
            step = _majorTickMarkLog10Step.getValue().doubleValue();
            if (step <= 0.0)
                throwAxisException(139, Double.toString(step), _majorTickMarkLog10Step.getName());
            reference = Common.log10(referenceValue);
            pattern = (AxisLog10Enum) _majorTickMarkLog10Pattern.getValue();
        }

        _majorTickMarkBaseStep = step;
        _majorTickMarkNormalizedFirstReference.setValue(new Double(reference));
        _majorTickMarkNormalizedSecondReference.setValue(new Double(reference));
        if (_coordinate == AxisCoordinateEnum.CURRENCY)
        {
            _currencyMajorTickMarkBaseStep = new BigDecimal(step);
            _currencyMajorTickMarkNormalizedFirstReference.setValue(new BigDecimal(reference));
            _currencyMajorTickMarkNormalizedSecondReference.setValue(new BigDecimal(reference));
        }

        if (pattern == null || pattern == AxisLog10Enum.ONE)
        {
            _majorTickMarkBaseLayout.setValue(AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE);
            return;
        }

        double[] values = log10PatternValues(pattern, reference, step);
        _majorTickMarkBaseLayout.setValue(AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED);
        _majorTickMarkData = new MajorTickMarkData[values.length];
        for (int i = 0; i < values.length; i++)
        {
            _majorTickMarkData[i] = new MajorTickMarkData();
            _majorTickMarkData[i].setValue(values[i]);
            if (_coordinate == AxisCoordinateEnum.CURRENCY)
                _majorTickMarkData[i].setCurrencyValue(new BigDecimal(values[i]));
            setUserDefinedTickMark(_majorTickMarkData[i]);
        }
        _majorTickMarkDataCount = values.length;
    }

    /**
     * The logarithms of the values a log10 pattern marks within the axle: in every decade
     * reference + k * step, each multiplier of the pattern times the power of ten. The values
     * run from the axle start to the axle end.
     */
    protected final double[] log10PatternValues(AxisLog10Enum pattern, double reference, double step)
    {
        int[] multipliers = pattern.getMultipliers();
        double low = Math.min(_axleStart, _axleEnd);
        double high = Math.max(_axleStart, _axleEnd);
        double tolerance = 1e-9 * Math.max(1.0, high - low);
        java.util.Vector found = new java.util.Vector();

        // The decades are reference + k * step, from the one that starts at or before the low end.
        long kStart = (long) Math.floor((low - reference) / step) - 1;
        long kEnd = (long) Math.ceil((high - reference) / step) + 1;
        for (long k = kStart; k <= kEnd; k++)
        {
            double decade = reference + k * step;
            for (int m = 0; m < multipliers.length; m++)
            {
                double value = decade + Common.log10(multipliers[m]);
                // Multipliers only fill one decade, even when the step spans several.
                if (Common.log10(multipliers[m]) >= 1.0)
                    continue;
                if (value >= low - tolerance && value <= high + tolerance)
                    found.addElement(new Double(value));
            }
        }
        double[] values = new double[found.size()];
        for (int i = 0; i < values.length; i++)
            values[i] = ((Double) found.elementAt(i)).doubleValue();
        java.util.Arrays.sort(values);
        if (_axleStart > _axleEnd)
        {
            for (int i = 0; i < values.length / 2; i++)
            {
                double swap = values[i];
                values[i] = values[values.length - 1 - i];
                values[values.length - 1 - i] = swap;
            }
        }
        return values;
    }

    /**
     * Length, offset and direction of a user-defined major tick mark, from the tick mark length
     * and justification: RIGHT draws it on the negative side, LEFT on the positive side, and any
     * other justification centers it on the axle.
     */
    private void setUserDefinedTickMark(MajorTickMarkData data)
    {
        double length = _majorTickMarkLength.getValue().doubleValue();
        if (_majorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.RIGHT)
        {
            data.setLength(-length);
            data.setYOffset(0.0);
        }
        else if (_majorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.LEFT)
        {
            data.setLength(length);
            data.setYOffset(0.0);
        }
        else
        {
            data.setLength(length);
            data.setYOffset(-length / 2);
        }
        data.setDirection(AxisDirectionEnum.Y);
        data.setShared(true);
        data.setInclude(true);
    }

    /**
     * Binned scale: one user-defined major tick mark at every bin boundary, at its coordinate.
     */
    private void layoutBinTickMarks()
    {
        IBinnedAxisMapInfo binnedMap = (IBinnedAxisMapInfo) _getAxisMapSource().getSource().getAxisMap();
        ArrayFloat boundaries = binnedMap.getBinRangeCoordinates();
        int count = (boundaries == null) ? 0 : boundaries.getNumValues();

        _majorTickMarkBaseLayout.setValue(AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED);
        _majorTickMarkBaseStep = Math.abs(_axleEnd - _axleStart);
        _majorTickMarkNormalizedFirstReference.setValue(new Double(_axleStart));
        _majorTickMarkNormalizedSecondReference.setValue(new Double(_axleEnd));

        _majorTickMarkData = new MajorTickMarkData[count];
        for (int i = 0; i < count; i++)
        {
            _majorTickMarkData[i] = new MajorTickMarkData();
            _majorTickMarkData[i].setValue(boundaries.getValue(i));
            setUserDefinedTickMark(_majorTickMarkData[i]);
        }
        _majorTickMarkDataCount = count;
    }

    /**
     * Value of a major tick mark as a double: the BigDecimal value on a currency scale.
     */
    private double tickValue(int i)
    {
        if (_coordinate == AxisCoordinateEnum.CURRENCY && _majorTickMarkData[i].getCurrencyValue() != null)
            return _majorTickMarkData[i].getCurrencyValue().doubleValue();
        return _majorTickMarkData[i].getValue();
    }

    /**
     * Fills in the minor tick mark defaults derived from the major tick marks and, when minor
     * tick marks or lines are drawn, sets the minor step and layout and records the room the
     * minor tick marks take beside the axle.
     */
    protected final void translateMinorTickMarkAttributes()
    {
        if (_minorTickMarkLength.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _minorTickMarkLength.setValue(new Double(0.5d * _majorTickMarkLength.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);
        if (_minorTickMarkWidth.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _minorTickMarkWidth.setValue(new Double(0.5d * _majorTickMarkWidth.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);
        if (_minorTickLineWidth.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _minorTickLineWidth.setValue(new Double(_minorTickMarkWidth.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);
        if (_minorTickMarkClearance.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _minorTickMarkClearance.setValue(new Double(0.25d * _minorTickMarkLength.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);

        IDataMap colorMap = _getColorMap();
        if ((_minorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE) ||
            (_minorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE) ||
            ((_axleColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE) && (colorMap != null)))
        {
            int frequency = _minorTickMarkFrequency.getValue().intValue();
            // The minor step splits the first major interval into frequency + 1 parts; without two
            // major tick marks, half the axle is split instead.
            if (_majorTickMarkDataCount > 1)
            {
                _minorTickMarkStep = Math.abs(tickValue(1) - tickValue(0)) / (frequency + 1);
                if (_coordinate == AxisCoordinateEnum.CURRENCY && _majorTickMarkData[0].getCurrencyValue() != null
                    && _majorTickMarkData[1].getCurrencyValue() != null)
                    _currencyMinorTickMarkStep = _majorTickMarkData[1].getCurrencyValue()
                        .subtract(_majorTickMarkData[0].getCurrencyValue()).abs()
                        .divide(BigDecimal.valueOf(frequency + 1), CURRENCY_AXIS_DEFAULT_MAX_DECIMAL, BigDecimal.ROUND_HALF_UP);
            }
            else
            {
                _minorTickMarkStep = 0.5d * Math.abs(_axleEnd - _axleStart) / (frequency + 1);
                if (_coordinate == AxisCoordinateEnum.CURRENCY)
                    _currencyMinorTickMarkStep = _currencyAxleEnd.subtract(_currencyAxleStart).abs()
                        .divide(BigDecimal.valueOf(2L * (frequency + 1)), CURRENCY_AXIS_DEFAULT_MAX_DECIMAL, BigDecimal.ROUND_HALF_UP);
            }

            if (_minorTickMarkRange.getValue() == AxisMinorTickMarkRangeEnum.EXTENDED)
                _minorTickMarkStepLayout.setValue(AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP);
            else
                _minorTickMarkStepLayout.setValue(AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP);

            if (_minorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE)
            {
                double length = _minorTickMarkLength.getValue().doubleValue();
                double clearance = _minorTickMarkClearance.getValue().doubleValue();
                // Minor tick marks only widen the room the major ones already take.
                if (_direction.getValue() == AxisDirectionEnum.X)
                {
                    if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.RIGHT)
                    {
                        _yMinOffset = Math.min(-length, _yMinOffset);
                        _yMinGap = Math.min(-clearance, _yMinGap);
                    }
                    else if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.LEFT)
                    {
                        _yMaxOffset = Math.max(length, _yMaxOffset);
                        _yMaxGap = Math.max(clearance, _yMaxGap);
                    }
                    else
                    {
                        _yMinOffset = Math.min(-length / 2d, _yMinOffset);
                        _yMaxOffset = Math.max(length / 2d, _yMaxOffset);
                        _yMinGap = Math.min(-clearance / 2d, _yMinGap);
                        _yMaxGap = Math.max(clearance / 2d, _yMaxGap);
                    }
                }
                else
                {
                    if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.RIGHT)
                    {
                        _xMaxOffset = Math.max(length, _xMaxOffset);
                        _xMaxGap = Math.max(clearance, _xMaxGap);
                    }
                    else if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.LEFT)
                    {
                        _xMinOffset = Math.min(-length, _xMinOffset);
                        _xMinGap = Math.min(-clearance, _xMinGap);
                    }
                    else
                    {
                        _xMinOffset = Math.min(-length / 2d, _xMinOffset);
                        _xMaxOffset = Math.max(length / 2d, _xMaxOffset);
                        _xMinGap = Math.min(-clearance / 2d, _xMinGap);
                        _xMaxGap = Math.max(clearance / 2d, _xMaxGap);
                    }
                }
            }
            _minorTickMarkSpecified = true;
        }
    }

    /*
     * Labels
     */

    /**
     * The labels of the axis before layout: for each one its position as an axle value, its
     * text, the axis value that feeds the color map, and the index of its bin (-1 off a binned
     * scale).
     */
    private static final class NumericLabels
    {
        int count;
        double[] axleValues;
        String[] texts;
        double[] colorValues;
        int[] binIndices;

        NumericLabels(int n)
        {
            count = n;
            axleValues = new double[n];
            texts = new String[n];
            colorValues = new double[n];
            binIndices = new int[n];
            for (int i = 0; i < n; i++)
                binIndices[i] = -1;
        }
    }

    /**
     * Builds the label values and texts for the scale type: the major tick mark values of a
     * linear scale, the values of the label pattern of a log10 scale, and the bin boundaries or
     * bins of a binned scale.
     */
    private NumericLabels computeLabels()
    {
        NumericLabels labels;
        if (_type == AxisTypeEnum.BINNED)
            return computeBinLabels();

        if (_type == AxisTypeEnum.LOG10)
        {
            AxisLog10Enum pattern;
            double reference, step;
            if (_coordinate == AxisCoordinateEnum.CURRENCY)
            {
                pattern = (AxisLog10Enum) _currencyLabelLog10Pattern.getValue();
                reference = Common.log10(((BigDecimal) _currencyMajorTickMarkLog10Reference.getValue()).doubleValue());
                step = ((BigDecimal) _currencyMajorTickMarkLog10Step.getValue()).doubleValue();
            }
            else
            {
                pattern = (AxisLog10Enum) _labelLog10Pattern.getValue();
                reference = Common.log10(_majorTickMarkLog10Reference.getValue().doubleValue());
                step = _majorTickMarkLog10Step.getValue().doubleValue();
            }
            if (pattern == null)
                pattern = AxisLog10Enum.ONE;
            double[] logs = log10PatternValues(pattern, reference, step);
            labels = new NumericLabels(logs.length);
            double[] values = new double[logs.length];
            for (int i = 0; i < logs.length; i++)
            {
                labels.axleValues[i] = logs[i];
                labels.colorValues[i] = logs[i];
                values[i] = Math.pow(10.0, logs[i]);
            }
            if (_coordinate == AxisCoordinateEnum.CURRENCY)
            {
                BigDecimal[] currencyValues = new BigDecimal[logs.length];
                for (int i = 0; i < logs.length; i++)
                    currencyValues[i] = new BigDecimal(Double.toString(values[i]));
                formatCurrencyValues(currencyValues, values, labels.texts);
            }
            else
                formatValues(values, labels.texts);
            return labels;
        }

        // Linear: a label at every major tick mark.
        labels = new NumericLabels(_majorTickMarkDataCount);
        double[] values = new double[_majorTickMarkDataCount];
        BigDecimal[] currencyValues = new BigDecimal[_majorTickMarkDataCount];
        for (int i = 0; i < _majorTickMarkDataCount; i++)
        {
            // The tick values of a currency scale are kept as BigDecimal only.
            currencyValues[i] = _majorTickMarkData[i].getCurrencyValue();
            if (_coordinate == AxisCoordinateEnum.CURRENCY && currencyValues[i] != null)
                values[i] = currencyValues[i].doubleValue();
            else
                values[i] = _majorTickMarkData[i].getValue();
            if (currencyValues[i] == null)
                currencyValues[i] = new BigDecimal(Double.toString(values[i]));
            labels.axleValues[i] = values[i];
            labels.colorValues[i] = values[i];
        }
        if (_coordinate == AxisCoordinateEnum.CURRENCY)
            formatCurrencyValues(currencyValues, values, labels.texts);
        else
            formatValues(values, labels.texts);
        return labels;
    }

    /**
     * Labels of a binned scale. At TICK_MARK alignment a label marks every bin boundary with its
     * value; at TICK_MARK_INTERVAL a label sits in the middle of every bin, with the text of the
     * bin label format, or else the labels of the axis map, or else "start - end".
     */
    private NumericLabels computeBinLabels()
    {
        IBinnedAxisMapInfo binnedMap = (IBinnedAxisMapInfo) _getAxisMapSource().getSource().getAxisMap();
        ArrayFloat boundaryCoordinates = binnedMap.getBinRangeCoordinates();
        int boundaries = (boundaryCoordinates == null) ? 0 : boundaryCoordinates.getNumValues();
        int bins = Math.max(0, boundaries - 1);

        // Boundary values as numbers, and formatted with the numeric or currency style.
        String[] boundaryTexts = new String[boundaries];
        double[] boundaryValues = new double[boundaries];
        if (boundaries > 0)
        {
            if (binnedMap.getDataClass() == BigDecimal.class)
            {
                ArrayBigDecimal rangeValues = new ArrayBigDecimal(binnedMap.getBinRangeValues());
                BigDecimal[] currencyValues = new BigDecimal[boundaries];
                for (int i = 0; i < boundaries; i++)
                {
                    currencyValues[i] = rangeValues.getValue(boundaryRangeIndex(i, bins));
                    boundaryValues[i] = currencyValues[i].doubleValue();
                }
                formatCurrencyValues(currencyValues, boundaryValues, boundaryTexts);
            }
            else
            {
                ArrayDouble rangeValues = new ArrayDouble(binnedMap.getBinRangeValues());
                for (int i = 0; i < boundaries; i++)
                    boundaryValues[i] = rangeValues.getValue(boundaryRangeIndex(i, bins));
                formatValues(boundaryValues, boundaryTexts);
            }
        }

        NumericLabels labels;
        if (_binLabelAlignment.getValue() == AxisLabelAlignmentEnum.TICK_MARK)
        {
            labels = new NumericLabels(boundaries);
            for (int i = 0; i < boundaries; i++)
            {
                labels.axleValues[i] = boundaryCoordinates.getValue(i);
                labels.colorValues[i] = boundaryCoordinates.getValue(i);
                labels.texts[i] = boundaryTexts[i];
                // A boundary belongs to the bin it starts; the last one to the last bin.
                labels.binIndices[i] = Math.min(i, bins - 1);
            }
        }
        else
        {
            labels = new NumericLabels(bins);
            String format = _binLabelFormat.getValue();
            ArrayString mapLabels = binnedMap.getBinLabels();
            if (mapLabels == null || mapLabels.getNumValues() != bins)
                mapLabels = binnedMap.getBinRangeLabels();
            if (mapLabels != null && mapLabels.getNumValues() != bins)
                mapLabels = null;
            for (int i = 0; i < bins; i++)
            {
                labels.axleValues[i] = 0.5 * (boundaryCoordinates.getValue(i) + boundaryCoordinates.getValue(i + 1));
                labels.colorValues[i] = labels.axleValues[i];
                labels.binIndices[i] = i;
                if (format != null && format.length() > 0)
                    labels.texts[i] = expandBinFormat(format, boundaryTexts[i], boundaryTexts[i + 1]);
                else if (mapLabels != null)
                    labels.texts[i] = mapLabels.getValue(i);
                else
                    labels.texts[i] = expandBinFormat("%s - %e", boundaryTexts[i], boundaryTexts[i + 1]);
            }
        }

        // Bin labels longer than the maximum label length end with the ellipsis.
        if (_maxLabelLength.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
        {
            for (int i = 0; i < labels.count; i++)
                labels.texts[i] = addEllipsisToString(labels.texts[i], _maxLabelLength.getValue().intValue(),
                                                      _labelEllipsis.getValue());
        }
        return labels;
    }

    /**
     * Index, in the bin range values of a binned map, of the value of a bin boundary. The range
     * values come in pairs, the low and high value of every bin; boundary i is the low value of
     * bin i, and the last boundary the high value of the last bin.
     */
    private static int boundaryRangeIndex(int boundary, int bins)
    {
        return (boundary < bins) ? 2 * boundary : 2 * bins - 1;
    }

    /**
     * Replaces "%s" with the start text, "%e" with the end text and "%%" with a percent sign.
     * Any other token is kept as it is.
     */
    private static String expandBinFormat(String format, String start, String end)
    {
        StringBuffer result = new StringBuffer();
        int n = format.length();
        for (int i = 0; i < n; i++)
        {
            char c = format.charAt(i);
            if (c == '%' && i + 1 < n)
            {
                char code = format.charAt(i + 1);
                if (code == 's') { result.append(start); i++; continue; }
                if (code == 'e') { result.append(end); i++; continue; }
                if (code == '%') { result.append('%'); i++; continue; }
            }
            result.append(c);
        }
        return result.toString();
    }

    /**
     * Formats values with the currency format when the currency style is enabled, else with the
     * numeric style. Currency values are multiplied by the currency scale factor and divided by
     * ten to the currency label power first.
     */
    private void formatCurrencyValues(BigDecimal[] currencyValues, double[] values, String[] texts)
    {
        if (!_currencyStyleEnabled.getValue().booleanValue())
        {
            formatValues(values, texts);
            return;
        }
        BigDecimal factor = (BigDecimal) _currencyLabelScaleFactor.getValue();
        if (factor == null)
            factor = BigDecimal.valueOf(1);
        int power = _currencyLabelPower.getValue().intValue();
        for (int i = 0; i < currencyValues.length; i++)
        {
            BigDecimal value = currencyValues[i].multiply(factor).movePointLeft(power);
            texts[i] = _currencyFormat.getString(value);
        }
    }

    /**
     * Formats label values with the numeric style: the values are multiplied by the label scale
     * factor, then written in plain, exponential ("1.5E3") or power of ten
     * ("1.5x10&lt;sup&gt;3&lt;/sup&gt;") notation. AUTO_FORMAT writes plain numbers unless a
     * label power is set or a magnitude lies outside AUTO_FORMAT_MIN to AUTO_FORMAT_MAX, and
     * then uses the exponential notation. The NO_MULTIPLIERS formats leave out a mantissa of 1.
     * Unset decimal places are the fewest that show every value exactly.
     */
    protected final void formatValues(double[] values, String[] texts)
    {
        int n = values.length;
        double factor = getLabelScaleFactor();
        double[] scaled = new double[n];
        for (int i = 0; i < n; i++)
            scaled[i] = values[i] * factor;

        AxisLabelFormatEnum format = (AxisLabelFormatEnum) _labelFormat.getValue();
        boolean powerSet = _labelPower.getLocalSourceMode() != AttributeSourceModeEnum.UNSET;

        boolean exponential = (format != null) && (format != AxisLabelFormatEnum.AUTO_FORMAT);
        if (!exponential)
        {
            if (powerSet)
                exponential = true;
            else
            {
                for (int i = 0; i < n; i++)
                {
                    double magnitude = Math.abs(scaled[i]);
                    if (magnitude >= AUTO_FORMAT_MAX || (magnitude != 0.0 && magnitude < AUTO_FORMAT_MIN))
                        exponential = true;
                }
            }
            if (exponential)
                format = AxisLabelFormatEnum.EE_FORMAT;
        }

        double[] mantissas = new double[n];
        int[] exponents = new int[n];
        for (int i = 0; i < n; i++)
        {
            if (!exponential)
            {
                mantissas[i] = scaled[i];
                continue;
            }
            int exponent;
            if (powerSet)
                exponent = _labelPower.getValue().intValue();
            else if (scaled[i] == 0.0)
                exponent = 0;
            else
                exponent = (int) Math.floor(Common.log10(Math.abs(scaled[i])) + 1e-12);
            exponents[i] = exponent;
            mantissas[i] = scaled[i] / Math.pow(10.0, exponent);
        }

        int decimals;
        if (_labelDecimalPlaces.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
            decimals = _labelDecimalPlaces.getValue().intValue();
        else
            decimals = decimalPlacesFor(mantissas);

        boolean omitZeros = (_labelZeroFractions.getValue() != AxisLabelZeroFractionsEnum.INCLUDE_ZEROS);
        for (int i = 0; i < n; i++)
        {
            double mantissa = mantissas[i];
            int exponent = exponents[i];
            BigDecimal rounded = new BigDecimal(Double.toString(Math.abs(mantissa))).setScale(decimals, BigDecimal.ROUND_HALF_UP);
            // Rounding can carry a free mantissa to ten: 9.99 with one decimal place is 1.0E1.
            if (exponential && !powerSet && rounded.compareTo(BigDecimal.valueOf(10)) >= 0)
            {
                exponent++;
                mantissa = mantissa / 10.0;
                rounded = new BigDecimal(Double.toString(Math.abs(mantissa))).setScale(decimals, BigDecimal.ROUND_HALF_UP);
            }
            boolean negative = (mantissa < 0.0) && (rounded.signum() != 0);
            String digits = digitString(rounded, omitZeros, !exponential);

            // Zero has no power of ten.
            if (exponential && rounded.signum() != 0)
            {
                boolean noMultiplier = (rounded.compareTo(BigDecimal.valueOf(1)) == 0) &&
                    (format == AxisLabelFormatEnum.EE_FORMAT_NO_MULTIPLIERS ||
                     format == AxisLabelFormatEnum.TEN_FORMAT_NO_MULTIPLIERS);
                if (format == AxisLabelFormatEnum.TEN_FORMAT || format == AxisLabelFormatEnum.TEN_FORMAT_NO_MULTIPLIERS)
                    digits = (noMultiplier ? "" : digits + "x") + "10<sup>" + exponent + "</sup>";
                else
                    digits = (noMultiplier ? "" : digits) + "E" + exponent;
            }

            String sign = negative ? _labelMinusSign.getValue() : _labelPlusSign.getValue();
            String pattern = negative ? _labelNegativeFormat.getValue() : _labelPositiveFormat.getValue();
            texts[i] = expandNumberFormat(pattern, sign, digits);
        }
    }

    /**
     * The fewest decimal places, up to AXIS_DEFAULT_MAX_DECIMAL, that show every value exactly.
     */
    private static int decimalPlacesFor(double[] values)
    {
        for (int decimals = 0; decimals < AXIS_DEFAULT_MAX_DECIMAL; decimals++)
        {
            double scale = Math.pow(10.0, decimals);
            boolean exact = true;
            for (int i = 0; i < values.length && exact; i++)
            {
                double shifted = Math.abs(values[i]) * scale;
                exact = Math.abs(shifted - Math.rint(shifted)) <= Math.max(1e-6, shifted * 1e-12);
            }
            if (exact)
                return decimals;
        }
        return AXIS_DEFAULT_MAX_DECIMAL;
    }

    /**
     * Writes a rounded magnitude with the label decimal point, without trailing zeros of the
     * fraction when asked, and with the 3 digit spacer between the groups of the integer part.
     */
    private String digitString(BigDecimal magnitude, boolean omitZeros, boolean group)
    {
        String plain = magnitude.toPlainString();
        String integerPart = plain;
        String fraction = "";
        int point = plain.indexOf('.');
        if (point >= 0)
        {
            integerPart = plain.substring(0, point);
            fraction = plain.substring(point + 1);
        }
        if (omitZeros)
        {
            int end = fraction.length();
            while (end > 0 && fraction.charAt(end - 1) == '0')
                end--;
            fraction = fraction.substring(0, end);
        }
        String spacer = _label3DigitSpacer.getValue();
        if (group && spacer != null && spacer.length() > 0 && integerPart.length() > 3)
        {
            StringBuffer grouped = new StringBuffer();
            int first = integerPart.length() % 3;
            if (first == 0)
                first = 3;
            grouped.append(integerPart.substring(0, first));
            for (int i = first; i < integerPart.length(); i += 3)
                grouped.append(spacer).append(integerPart.substring(i, i + 3));
            integerPart = grouped.toString();
        }
        if (fraction.length() == 0)
            return integerPart;
        String decimalPoint = _labelDecimalPoint.getValue();
        return integerPart + ((decimalPoint == null) ? "." : decimalPoint) + fraction;
    }

    /**
     * Replaces "%s" with the sign, "%v" with the digits and "%%" with a percent sign. A null or
     * empty format gives the sign followed by the digits.
     */
    private static String expandNumberFormat(String format, String sign, String digits)
    {
        if (sign == null)
            sign = "";
        if (format == null || format.length() == 0)
            return sign + digits;
        StringBuffer result = new StringBuffer();
        int n = format.length();
        for (int i = 0; i < n; i++)
        {
            char c = format.charAt(i);
            if (c == '%' && i + 1 < n)
            {
                char code = format.charAt(i + 1);
                if (code == 's') { result.append(sign); i++; continue; }
                if (code == 'v') { result.append(digits); i++; continue; }
                if (code == '%') { result.append('%'); i++; continue; }
            }
            result.append(c);
        }
        return result.toString();
    }

    /**
     * Distance along the axle from its start to the given axle value.
     */
    protected final double axlePosition(double axleValue)
    {
        return _axleLength * (axleValue - _axleStart) / (_axleEnd - _axleStart);
    }

    /**
     * Measures a text laid out at the given point of the axis plane with the given absolute
     * angle, size and alignment. Returns the extents of the text in world coordinates; the
     * first four points are its corners.
     */
    protected final ArrayPointFloat3 measureText(Context context, String text, boolean formatted,
        double x, double y, double angle, double size,
        TextHorizontalAlignmentEnum horizontal, TextVerticalAlignmentEnum vertical,
        AxisElementEnum element, AttributeString family, AttributeEnum style, AttributeEnum weight)
    {
        int xi = XWALL[_wall] - 1;
        int yi = YWALL[_wall] - 1;
        int zi = ZWALL[_wall] - 1;

        AttributeEnum horizontalAlignment = new AttributeEnum("textHorizontalAlignment");
        horizontalAlignment.setValue(horizontal);
        AttributeEnum verticalAlignment = new AttributeEnum("textVerticalAlignment");
        verticalAlignment.setValue(vertical);

        double[] baseline = new double[3];
        double[] up = new double[3];
        evaluateTextOrientationAlignment(angle, up, baseline, horizontalAlignment, verticalAlignment);

        PointFloat3 basePoint = new PointFloat3((float) baseline[0], (float) baseline[1], (float) baseline[2]);
        PointFloat3 upPoint = new PointFloat3((float) up[0], (float) up[1], (float) up[2]);
        PointFloat3 at = new PointFloat3(0.0F, 0.0F, 0.0F);
        at.setValue(xi, (float) x);
        at.setValue(yi, (float) y);
        at.setValue(zi, (float) _planeLevel);

        ArrayPointFloat3 box;
        // The font settings made for measuring are undone even if measuring throws.
        context.saveFontAttributes();
        try
        {
            context.setTextVerticalAlignment((TextVerticalAlignmentEnum) verticalAlignment.getValue());
            context.setTextHorizontalAlignment((TextHorizontalAlignmentEnum) horizontalAlignment.getValue());
            setTextAttributesToContext(context, element, 0, family, style, weight, _textMode, angle);

            if (_textMode.getValue() == TextModeEnum.BILLBOARD)
            {
                if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
                    context.setFontSize(size);
                else
                    context.setTextScale(size);
            }
            else
            {
                context.setTextScale(size);
                context.setTextBaselineVector(basePoint);
                context.setTextUpVector(upPoint);
            }
            box = context.getTextExtents(text, formatted, at, null);
        }
        finally
        {
            context.restoreFontAttributes();
        }

        if (_textMode.getValue() == TextModeEnum.BILLBOARD)
            buildAxisTextExtents(at, horizontal, vertical, angle, _planeLevel, box);
        return box;
    }

    /**
     * Smallest and largest coordinate of the four corners of a measured text, along the given
     * component, relative to the origin.
     */
    private static double[] range(ArrayPointFloat3 box, int component, double origin)
    {
        double min = box.getValue(0).getValue(component);
        double max = min;
        for (int k = 1; k < 4; k++)
        {
            min = Math.min(min, box.getValue(k).getValue(component));
            max = Math.max(max, box.getValue(k).getValue(component));
        }
        return new double[] {min - origin, max - origin};
    }

    /**
     * Builds the label data: positions along the axle, text, color, font and alignment, and the
     * distance from the axle past the tick marks on the side of the label justification. Bin
     * labels are first fitted to their bins.
     */
    protected final void translateAxisLabelAttributes(Context context)
    {
        _labelDataCount = 0;
        _labelLevelCount = 1;
        _labelBoundingBoxes = false;
        _labelFormattedText = false;
        _polygonOverlapUtil.clearBoundingBoxes();

        if (_labelElement.getValue() != AxisElementStatusEnum.INCLUDE)
            return;

        NumericLabels labels = computeLabels();
        int count = labels.count;
        if (count == 0)
            return;

        int xi = XWALL[_wall] - 1;
        int yi = YWALL[_wall] - 1;
        boolean xDirection = (_direction.getValue() == AxisDirectionEnum.X);

        // The default clearance is a quarter of the label size.
        if (_labelClearance.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _labelClearance.setValue(new Double(0.25 * labelWorkboxSize()), AttributeSourceModeEnum.UNSET);

        boolean[] formatted = new boolean[count];
        for (int i = 0; i < count; i++)
        {
            formatted[i] = hasFormattingTags(labels.texts[i]);
            _labelFormattedText = _labelFormattedText || formatted[i];
        }

        double[] along = new double[count];
        for (int i = 0; i < count; i++)
            along[i] = axlePosition(labels.axleValues[i]);

        boolean[] include = new boolean[count];
        for (int i = 0; i < count; i++)
            include[i] = true;

        TextHorizontalAlignmentEnum horizontal = (TextHorizontalAlignmentEnum) _labelTextHorizontalAlignment.getValue();
        TextVerticalAlignmentEnum vertical = (TextVerticalAlignmentEnum) _labelTextVerticalAlignment.getValue();

        if (_type == AxisTypeEnum.BINNED)
        {
            fitBinLabels(context, labels, formatted, along, include);
            horizontal = (TextHorizontalAlignmentEnum) _labelTextHorizontalAlignment.getValue();
            vertical = (TextVerticalAlignmentEnum) _labelTextVerticalAlignment.getValue();
        }

        // An unset text justification follows the horizontal alignment.
        if (_labelTextJustification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
        {
            if (horizontal == TextHorizontalAlignmentEnum.LEFT)
                _labelTextJustification.setValue(TextJustificationEnum.START, AttributeSourceModeEnum.UNSET);
            else if (horizontal == TextHorizontalAlignmentEnum.RIGHT)
                _labelTextJustification.setValue(TextJustificationEnum.END, AttributeSourceModeEnum.UNSET);
            else
                _labelTextJustification.setValue(TextJustificationEnum.MIDDLE, AttributeSourceModeEnum.UNSET);
        }

        double angle = _labelActualAngle + _outputAngle;
        double clearance = _labelClearance.getValue().doubleValue();

        /*
         * Measure every label at the axle to find how far the labels reach on either side of
         * their anchors, across the axle.
         */
        ArrayPointFloat3[] boxes = new ArrayPointFloat3[count];
        double minDisplacement = 0.0;
        double maxDisplacement = 0.0;
        boolean first = true;
        for (int i = 0; i < count; i++)
        {
            double x = xDirection ? _xStart + along[i] : _xStart;
            double y = xDirection ? _yStart : _yStart + along[i];
            boxes[i] = measureText(context, labels.texts[i], formatted[i], x, y, angle, _labelActualSize,
                horizontal, vertical, AxisElementEnum.LABEL, _labelFontFamily, _labelFontStyle, _labelFontWeight);
            double[] across = xDirection ? range(boxes[i], yi, y) : range(boxes[i], xi, x);
            if (first)
            {
                minDisplacement = across[0];
                maxDisplacement = across[1];
                first = false;
            }
            else
            {
                minDisplacement = Math.min(minDisplacement, across[0]);
                maxDisplacement = Math.max(maxDisplacement, across[1]);
            }
        }

        /*
         * The labels go past the room already taken on the side of their justification, by the
         * larger of their clearance and the clearance of the element before them.
         */
        AxisJustificationEnum justification = (AxisJustificationEnum) _labelJustification.getValue();
        double offset;
        if (xDirection)
        {
            if (justification == AxisJustificationEnum.RIGHT)
            {
                offset = _yMinOffset + Math.min(-clearance, _yMinGap) - maxDisplacement;
                _yMinOffset = minDisplacement + offset;
                _yMinGap = -clearance;
            }
            else
            {
                offset = _yMaxOffset + Math.max(clearance, _yMaxGap) - minDisplacement;
                _yMaxOffset = maxDisplacement + offset;
                _yMaxGap = clearance;
            }
        }
        else
        {
            if (justification == AxisJustificationEnum.RIGHT)
            {
                offset = _xMaxOffset + Math.max(clearance, _xMaxGap) - minDisplacement;
                _xMaxOffset = maxDisplacement + offset;
                _xMaxGap = clearance;
            }
            else
            {
                offset = _xMinOffset + Math.min(-clearance, _xMinGap) - maxDisplacement;
                _xMinOffset = minDisplacement + offset;
                _xMinGap = -clearance;
            }
        }

        IDataMap colorMap = null;
        if (_labelColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE)
            colorMap = _getColorMap();
        ArrayDouble colorInput = new ArrayDouble(new Dimensions(1));

        _labelData = new LabelUnitTextData[count];
        ArrayPointFloat3 boundingPoints = new ArrayPointFloat3(new Dimensions(0));
        int[] boxedLabels = new int[count];
        int boxed = 0;
        for (int i = 0; i < count; i++)
        {
            LabelUnitTextData data = new LabelUnitTextData();
            _labelData[i] = data;

            data.setNextLevel(false);
            data.setLevel(0);
            if (colorMap != null)
            {
                colorInput.setValue(0, AxisValueToColorMapInputDoubleValue(labels.colorValues[i]));
                ArrayColor colors = (ArrayColor) colorMap.mapValues(colorInput, null).getArray();
                data.setColor(colors.getValue(0));
            }
            else
                data.setColor(_labelTextColor.getValue());

            data.setRelativeAngle(_labelActualAngle);
            data.setSize(_labelActualSize);
            data.setTextHorizontalAlignment(horizontal);
            data.setTextVerticalAlignment(vertical);
            data.setTextJustification((TextJustificationEnum) _labelTextJustification.getValue());
            data.setFontFamily(_labelFontFamily.getValue());
            data.setFontStyle((FontStyleEnum) _labelFontStyle.getValue());
            data.setFontWeight((FontWeightEnum) _labelFontWeight.getValue());
            data.setElement(AxisElementEnum.LABEL);
            data.setBinIndex(labels.binIndices[i]);
            data.setInclude(include[i]);
            data.setFormattedText(formatted[i]);
            data.setString(labels.texts[i]);

            double x, y;
            if (xDirection)
            {
                x = _xStart + along[i];
                y = _yStart + offset;
            }
            else
            {
                x = _xStart + offset;
                y = _yStart + along[i];
            }
            data.setX(x * _a1 + y * _b1 + _c1);
            data.setY(x * _a2 + y * _b2 + _c2);

            // The measured corners, moved across the axle by the offset, take part in filtering.
            if (_removeBehindAndObscuredLabels && include[i])
            {
                for (int k = 0; k < 4; k++)
                {
                    PointFloat3 point = new PointFloat3(boxes[i].getValue(k));
                    if (xDirection)
                        point.setValue(yi, (float) offset + point.getValue(yi));
                    else
                        point.setValue(xi, (float) offset + point.getValue(xi));
                    boundingPoints.pushBack(point);
                }
                boxedLabels[boxed++] = i;
            }
        }
        _labelDataCount = count;

        if (_removeBehindAndObscuredLabels && boxed > 0)
        {
            _polygonOverlapUtil.projectWorldCoordinatesToWindow(context, _matrix.getMatrix(), boundingPoints);
            _polygonOverlapUtil.addBoundingBoxes(boundingPoints, (LabelFilteringEnum) _labelFiltering.getValue());
            _polygonOverlapUtil.filterBehindAndObscuredBoundingBoxes();
            java.util.Vector filtered = _polygonOverlapUtil.getFilterOutBoundingBoxes();
            if (filtered.size() > 0)
            {
                boolean[] out = (boolean[]) filtered.elementAt(0);
                for (int k = 0; k < boxed && k < out.length; k++)
                    if (out[k])
                        _labelData[boxedLabels[k]].setInclude(false);
            }
        }

        _labelSpecified = true;
    }

    /**
     * Fits bin labels to the room along the axle: the room of a label centered in its bin is the
     * bin, that of a label at a boundary reaches halfway to its neighbors. The FITTED label
     * fittings shrink the labels, not below the minimum font size, until the widest fits; the
     * fittings WITH_FILTERING then leave out labels that still run into the label before them,
     * keeping the first and last ones with EXCEPT_AT_ENDS. Labels that still overlap are turned
     * across the axle in the direction of the label rotation, when the label text angle was
     * not set.
     */
    private void fitBinLabels(Context context, NumericLabels labels, boolean[] formatted, double[] along, boolean[] include)
    {
        int count = labels.count;
        if (count == 0)
            return;
        boolean xDirection = (_direction.getValue() == AxisDirectionEnum.X);
        int xi = XWALL[_wall] - 1;
        int yi = YWALL[_wall] - 1;

        double angle = _labelActualAngle + _outputAngle;
        TextHorizontalAlignmentEnum horizontal = (TextHorizontalAlignmentEnum) _labelTextHorizontalAlignment.getValue();
        TextVerticalAlignmentEnum vertical = (TextVerticalAlignmentEnum) _labelTextVerticalAlignment.getValue();

        // Extent of every label along the axle, relative to its anchor.
        double[] low = new double[count];
        double[] high = new double[count];
        for (int i = 0; i < count; i++)
        {
            double x = xDirection ? _xStart + along[i] : _xStart;
            double y = xDirection ? _yStart : _yStart + along[i];
            ArrayPointFloat3 box = measureText(context, labels.texts[i], formatted[i], x, y, angle, _labelActualSize,
                horizontal, vertical, AxisElementEnum.LABEL, _labelFontFamily, _labelFontStyle, _labelFontWeight);
            double[] extent = xDirection ? range(box, xi, x) : range(box, yi, y);
            low[i] = extent[0];
            high[i] = extent[1];
        }

        AxisLabelFittingEnum fitting = (AxisLabelFittingEnum) _labelFitting.getValue();
        boolean fitted = fitting == AxisLabelFittingEnum.FITTED_LABEL_SIZE
            || fitting == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING
            || fitting == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS;
        boolean filtering = fitting == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING
            || fitting == AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING
            || fitting == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS
            || fitting == AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS;
        boolean keepEnds = fitting == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS
            || fitting == AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS;

        if (fitted)
        {
            double ratio = 1.0;
            for (int i = 0; i < count; i++)
            {
                double room;
                if (_binLabelAlignment.getValue() == AxisLabelAlignmentEnum.TICK_MARK)
                {
                    double before = (i > 0) ? Math.abs(along[i] - along[i - 1]) : Double.MAX_VALUE;
                    double after = (i < count - 1) ? Math.abs(along[i + 1] - along[i]) : Double.MAX_VALUE;
                    room = Math.min(before, after);
                    if (room == Double.MAX_VALUE)
                        room = _axleLength;
                }
                else
                    room = binWidth(i, along, count);
                double width = high[i] - low[i];
                if (width > 0.0 && room < width)
                    ratio = Math.min(ratio, room / width);
            }
            if (ratio < 1.0)
            {
                double size = Math.max(_labelActualSize * ratio, _minimumFontSize.getValue().doubleValue());
                double scale = size / _labelActualSize;
                _labelActualSize = size;
                for (int i = 0; i < count; i++)
                {
                    low[i] *= scale;
                    high[i] *= scale;
                }
            }
        }

        if (filtering)
        {
            int last = -1;
            for (int i = 0; i < count; i++)
            {
                boolean end = keepEnds && (i == 0 || i == count - 1);
                if (last >= 0 && overlaps(along, low, high, last, i))
                {
                    if (end && i == count - 1 && last != 0)
                    {
                        // The last label is kept; the one before it makes room.
                        include[last] = false;
                        last = i;
                    }
                    else if (!end)
                        include[i] = false;
                    else
                        last = i;
                }
                else
                    last = i;
            }
        }

        // Labels that still overlap are turned across the axle.
        boolean overlapping = false;
        int previous = -1;
        for (int i = 0; i < count && !overlapping; i++)
        {
            if (!include[i])
                continue;
            if (previous >= 0 && overlaps(along, low, high, previous, i))
                overlapping = true;
            previous = i;
        }
        if (overlapping && xDirection && _labelTextAngle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
        {
            AxisLabelRotationEnum rotation = (AxisLabelRotationEnum) _labelRotation.getValue();
            double turned = (rotation == AxisLabelRotationEnum.CLOCKWISE
                || rotation == AxisLabelRotationEnum.RIGHT_JUSTIFIED_CLOCKWISE) ? -90.0 : 90.0;
            _labelActualAngle = turned;
            AxisTextAlignmentData alignment = getTextAlignment(AxisElementEnum.LABEL, turned);
            if (_labelTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                _labelTextHorizontalAlignment.setValue(alignment.getHorizontalAlignment(), AttributeSourceModeEnum.UNSET);
            if (_labelTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                _labelTextVerticalAlignment.setValue(alignment.getVerticalAlignment(), AttributeSourceModeEnum.UNSET);
            // The right-justified rotations end every label at the same distance from the axle.
            if (_labelTextJustification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET
                && (rotation == AxisLabelRotationEnum.RIGHT_JUSTIFIED_CLOCKWISE
                    || rotation == AxisLabelRotationEnum.RIGHT_JUSTIFIED_COUNTER_CLOCKWISE))
                _labelTextJustification.setValue(TextJustificationEnum.END, AttributeSourceModeEnum.UNSET);
        }
    }

    /**
     * Length along the axle of the bin whose label is the given one, from the bin boundaries
     * halfway between neighboring label positions.
     */
    private double binWidth(int i, double[] along, int count)
    {
        IBinnedAxisMapInfo binnedMap = (IBinnedAxisMapInfo) _getAxisMapSource().getSource().getAxisMap();
        ArrayFloat boundaries = binnedMap.getBinRangeCoordinates();
        if (boundaries != null && i + 1 < boundaries.getNumValues())
            return Math.abs(axlePosition(boundaries.getValue(i + 1)) - axlePosition(boundaries.getValue(i)));
        return _axleLength / Math.max(1, count);
    }

    /**
     * Whether the labels a and b run into each other along the axle.
     */
    private static boolean overlaps(double[] along, double[] low, double[] high, int a, int b)
    {
        double aLow = along[a] + low[a], aHigh = along[a] + high[a];
        double bLow = along[b] + low[b], bHigh = along[b] + high[b];
        return (aLow < bHigh) && (bLow < aHigh);
    }

    /**
     * Lays out the unit text: the unit text attribute, or else the unit of the axis map. On an X
     * axis it sits in the middle of the axle, past the labels on the side of its justification;
     * on a Y axis it sits beyond the end of the axle.
     */
    protected final void translateAxisUnitAttributes(Context context)
    {
        double labelSize = _labelActualSize;
        double unitSize = labelWorkboxSize();
        boolean pointSizes = (_textMode.getValue() == TextModeEnum.BILLBOARD)
            && (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE);

        int x = XWALL[_wall] - 1;
        int y = YWALL[_wall] - 1;

        if (_unitSize.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _unitSize.setValue(new Double(labelSize), AttributeSourceModeEnum.UNSET);

        if (_unitClearance.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _unitClearance.setValue(new Double(0.25 * _unitSize.getValue().doubleValue() * (pointSizes ? _pointToWorkbox : 1.0)),
                                    AttributeSourceModeEnum.UNSET);

        if (_unitTextJustification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _unitTextJustification.setValue(justificationFor((TextHorizontalAlignmentEnum) _unitTextHorizontalAlignment.getValue()),
                                            AttributeSourceModeEnum.UNSET);

        _unitDataCount = 0;
        if (_unitElement.getValue() != AxisElementStatusEnum.INCLUDE)
            return;

        if (_unitText.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
            || mapUnit.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
        {
            _unitData = new LabelUnitTextData[1];
            _unitData[0] = new LabelUnitTextData();
            String text = (_unitText.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) ?
                _unitText.getValue() : mapUnit.getValue();
            _unitData[0].setString(text);

            if (text != null && text.length() > 0)
            {
                _unitFormattedText = hasFormattingTags(text);
                TextHorizontalAlignmentEnum horizontal = (TextHorizontalAlignmentEnum) _unitTextHorizontalAlignment.getValue();
                TextVerticalAlignmentEnum vertical = (TextVerticalAlignmentEnum) _unitTextVerticalAlignment.getValue();

                _unitData[0].setAngle(_unitTextAngle.getValue().doubleValue());
                _unitData[0].setRelativeAngle(_unitTextAngle.getValue().doubleValue());
                _unitData[0].setSize(_unitSize.getValue().doubleValue());
                _unitData[0].setTextHorizontalAlignment(horizontal);
                _unitData[0].setTextVerticalAlignment(vertical);
                _unitData[0].setTextJustification((TextJustificationEnum) _unitTextJustification.getValue());
                _unitData[0].setFontFamily((_unitFontFamily.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) ?
                    _unitFontFamily.getValue() : _fontFamily.getValue());
                _unitData[0].setFontStyle((FontStyleEnum) ((_unitFontStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) ?
                    _unitFontStyle.getValue() : _fontStyle.getValue()));
                _unitData[0].setFontWeight((FontWeightEnum) ((_unitFontWeight.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) ?
                    _unitFontWeight.getValue() : _fontWeight.getValue()));
                _unitData[0].setElement(AxisElementEnum.UNIT);
                _unitData[0].setInclude(true);
                _unitData[0].setFormattedText(_unitFormattedText);

                double xPos, yPos;
                boolean xDirection = (_direction.getValue() == AxisDirectionEnum.X);
                if (_unitXPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                    xPos = xDirection ? _xStart + _axleLength / 2.0 : _xStart;
                else
                    xPos = _unitXPosition.getValue().doubleValue();
                if (_unitYPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                    yPos = xDirection ? _yStart : _yEnd;
                else
                    yPos = _unitYPosition.getValue().doubleValue();

                if ((_unitXPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) ||
                    (_unitYPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET))
                {
                    double angle = _unitTextAngle.getValue().doubleValue() + _outputAngle;
                    ArrayPointFloat3 box = measureText(context, text, _unitFormattedText, xPos, yPos, angle,
                        _unitSize.getValue().doubleValue(), horizontal, vertical, AxisElementEnum.UNIT,
                        _unitFontFamily, _unitFontStyle, _unitFontWeight);
                    double[] xExtent = range(box, x, xPos);
                    double[] yExtent = range(box, y, yPos);
                    double clearance = _unitClearance.getValue().doubleValue();
                    double labelClearance = Math.max(_labelClearance.getValue() == null ? 0.0 :
                        _labelClearance.getValue().doubleValue(), clearance);

                    if (_unitXPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                    {
                        if (xDirection)
                            xPos = _xStart + _axleLength / 2.0;
                        else if (_unitJustification.getValue() == AxisJustificationEnum.RIGHT)
                            xPos = _xStart + _majorTickMarkLength.getValue().doubleValue() + labelClearance * 2 + unitSize - xExtent[0];
                        else
                            xPos = _xStart - _majorTickMarkLength.getValue().doubleValue() - labelClearance * 2 - unitSize - xExtent[1];
                        _unitXPosition.setValue(new Double(xPos), AttributeSourceModeEnum.UNSET);
                    }

                    if (_unitYPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                    {
                        if (xDirection)
                        {
                            double shift;
                            if (_unitJustification.getValue() == AxisJustificationEnum.RIGHT)
                            {
                                shift = _yMinOffset + Math.min(_yMinGap, -clearance) - yExtent[1];
                                _yMinOffset = shift + yExtent[0];
                                _yMinGap = -clearance;
                            }
                            else
                            {
                                shift = _yMaxOffset + Math.max(_yMaxGap, clearance) - yExtent[0];
                                _yMaxOffset = shift + yExtent[1];
                                _yMaxGap = clearance;
                            }
                            yPos = _yStart + shift;
                        }
                        else
                        {
                            double shift;
                            if (_textMode.getValue() == TextModeEnum.BILLBOARD && _yPlane < 0)
                                shift = yExtent[1];
                            else
                                shift = -yExtent[0];
                            yPos = _yEnd + unitSize + labelClearance + shift;
                        }
                        _unitYPosition.setValue(new Double(yPos), AttributeSourceModeEnum.UNSET);
                    }
                }

                _unitData[0].setColor(elementColor(_unitColorStyle, _unitTextColor.getValue(), xPos, yPos));
                _unitData[0].setX(xPos * _a1 + yPos * _b1 + _c1);
                _unitData[0].setY(xPos * _a2 + yPos * _b2 + _c2);
                _unitDataCount = 1;
            }
        }
        _unitSpecified = true;
    }

    /**
     * Lays out the axis text, the title: the text attribute, or else the label of the axis map.
     * It sits in the middle of the axle, past the labels and unit on the side of its
     * justification.
     */
    protected final void translateAxisTextAttributes(Context context)
    {
        double size = _labelActualSize;
        boolean pointSizes = (_textMode.getValue() == TextModeEnum.BILLBOARD)
            && (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE);
        int x = XWALL[_wall] - 1;
        int y = YWALL[_wall] - 1;

        if (_textSize.getLocalSourceMode() == AttributeSourceModeEnum.UNSET ||
            _textSize.getLocalSourceMode() == AttributeSourceModeEnum.INITIALIZED)
            _textSize.setValue(new Double(size), AttributeSourceModeEnum.UNSET);

        if (_textClearance.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _textClearance.setValue(new Double(.25 * _textSize.getValue().doubleValue() * (pointSizes ? _pointToWorkbox : 1.0)),
                                    AttributeSourceModeEnum.UNSET);

        if (_textTextJustification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _textTextJustification.setValue(justificationFor((TextHorizontalAlignmentEnum) _textTextHorizontalAlignment.getValue()),
                                            AttributeSourceModeEnum.UNSET);

        _textDataCount = 0;
        if (_textElement.getValue() != AxisElementStatusEnum.INCLUDE)
            return;

        if (_textText.getLocalSourceMode() != AttributeSourceModeEnum.UNSET ||
            mapLabel.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
        {
            _textData = new LabelUnitTextData[1];
            _textData[0] = new LabelUnitTextData();
            String text = (_textText.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) ?
                _textText.getValue() : mapLabel.getValue();
            _textData[0].setString(text);

            if (text != null && text.length() > 0)
            {
                _textFormattedText = hasFormattingTags(text);
                TextHorizontalAlignmentEnum horizontal = (TextHorizontalAlignmentEnum) _textTextHorizontalAlignment.getValue();
                TextVerticalAlignmentEnum vertical = (TextVerticalAlignmentEnum) _textTextVerticalAlignment.getValue();

                _textData[0].setRelativeAngle(_textTextAngle.getValue().doubleValue());
                _textData[0].setSize(_textSize.getValue().doubleValue());
                _textData[0].setTextHorizontalAlignment(horizontal);
                _textData[0].setTextVerticalAlignment(vertical);
                _textData[0].setTextJustification((TextJustificationEnum) _textTextJustification.getValue());
                _textData[0].setFontFamily((_textFontFamily.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) ?
                    _textFontFamily.getValue() : _fontFamily.getValue());
                _textData[0].setFontStyle((FontStyleEnum) ((_textFontStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) ?
                    _textFontStyle.getValue() : _fontStyle.getValue()));
                _textData[0].setFontWeight((FontWeightEnum) ((_textFontWeight.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) ?
                    _textFontWeight.getValue() : _fontWeight.getValue()));
                _textData[0].setElement(AxisElementEnum.TEXT);
                _textData[0].setInclude(true);
                _textData[0].setFormattedText(_textFormattedText);

                boolean xDirection = (_direction.getValue() == AxisDirectionEnum.X);
                double xPos, yPos;
                if (_textXPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                    xPos = xDirection ? _xStart + _axleLength / 2.0 : _xStart;
                else
                    xPos = _textXPosition.getValue().doubleValue();
                if (_textYPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                    yPos = xDirection ? _yStart : _yStart + _axleLength / 2.0;
                else
                    yPos = _textYPosition.getValue().doubleValue();

                if (_textXPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET ||
                    _textYPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                {
                    double angle = _textTextAngle.getValue().doubleValue() + _outputAngle;
                    ArrayPointFloat3 box = measureText(context, text, _textFormattedText, xPos, yPos, angle,
                        _textSize.getValue().doubleValue(), horizontal, vertical, AxisElementEnum.TEXT,
                        _textFontFamily, _textFontStyle, _textFontWeight);
                    double[] xExtent = range(box, x, xPos);
                    double[] yExtent = range(box, y, yPos);
                    double clearance = _textClearance.getValue().doubleValue();

                    if (_textXPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                    {
                        if (xDirection)
                            xPos = _xStart + _axleLength / 2.0;
                        else if (_textJustification.getValue() == AxisJustificationEnum.RIGHT)
                        {
                            double shift = _xMaxOffset + Math.max(_xMaxGap, clearance) - xExtent[0];
                            xPos = _xStart + shift;
                            _xMaxOffset = xExtent[1] + shift;
                            _xMaxGap = clearance;
                        }
                        else
                        {
                            double shift = _xMinOffset + Math.min(_xMinGap, -clearance) - xExtent[1];
                            xPos = _xStart + shift;
                            _xMinOffset = xExtent[0] + shift;
                            _xMinGap = -clearance;
                        }
                        _textXPosition.setValue(new Double(xPos), AttributeSourceModeEnum.UNSET);
                    }

                    if (_textYPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                    {
                        if (xDirection)
                        {
                            if (_textJustification.getValue() == AxisJustificationEnum.RIGHT)
                            {
                                double shift = _yMinOffset + Math.min(_yMinGap, -clearance) - yExtent[1];
                                yPos = _yStart + shift;
                                _yMinOffset = yExtent[0] + shift;
                                _yMinGap = -clearance;
                            }
                            else
                            {
                                double shift = _yMaxOffset + Math.max(_yMaxGap, clearance) - yExtent[0];
                                yPos = _yStart + shift;
                                _yMaxOffset = yExtent[1] + shift;
                                _yMaxGap = clearance;
                            }
                        }
                        else
                            yPos = _yStart + _axleLength / 2.0;
                        _textYPosition.setValue(new Double(yPos), AttributeSourceModeEnum.UNSET);
                    }
                }

                _textData[0].setColor(elementColor(_textColorStyle, _textTextColor.getValue(), xPos, yPos));
                _textData[0].setX(xPos * _a1 + yPos * _b1 + _c1);
                _textData[0].setY(xPos * _a2 + yPos * _b2 + _c2);
                _textDataCount = 1;
            }
        }
        _textSpecified = true;
    }

    /**
     * Text justification that follows a horizontal alignment: LEFT gives START, RIGHT gives END
     * and any other alignment MIDDLE.
     */
    private static TextJustificationEnum justificationFor(TextHorizontalAlignmentEnum alignment)
    {
        if (alignment == TextHorizontalAlignmentEnum.LEFT)
            return TextJustificationEnum.START;
        if (alignment == TextHorizontalAlignmentEnum.RIGHT)
            return TextJustificationEnum.END;
        return TextJustificationEnum.MIDDLE;
    }

    /**
     * Color of a unit or text anchored at the given point: the color map at the axis value
     * where the anchor lies along the axle for the COLOR_SCALE style, else the fixed color.
     */
    private Color elementColor(AttributeEnum colorStyle, Color fixed, double xPos, double yPos)
    {
        if (colorStyle.getValue() != AxisColorStyleEnum.COLOR_SCALE)
            return fixed;
        IDataMap colorMap = _getColorMap();
        if (colorMap == null)
            return fixed;
        double position;
        if (_direction.getValue() == AxisDirectionEnum.X)
            position = _axleStart + (_axleEnd - _axleStart) * (xPos - _xStart) / _axleLength;
        else
            position = _axleStart + (_axleEnd - _axleStart) * (yPos - _yStart) / _axleLength;
        ArrayDouble input = new ArrayDouble(new Dimensions(1));
        input.setValue(0, AxisValueToColorMapInputDoubleValue(position));
        return ((ArrayColor) colorMap.mapValues(input, null).getArray()).getValue(0);
    }

    /**
     * Transforms the span of the major tick lines across the workbox.
     */
    protected final void translateMajorTickLineAttributes()
    {
        if (_majorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE)
        {
            _majorTickLineTransformedYStart = _majorTickLineXMin * _a2 + _majorTickLineYMin * _b2 + _c2;
            _majorTickLineTransformedYEnd = _majorTickLineXMax * _a2 + _majorTickLineYMax * _b2 + _c2;
            _majorTickLineSpecified = true;
        }
    }

    /**
     * Transforms the span of the minor tick lines across the workbox.
     */
    protected final void translateMinorTickLineAttributes()
    {
        if (_minorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE)
        {
            _minorTickLineTransformedYStart = _minorTickLineXMin * _a2 + _minorTickLineYMin * _b2 + _c2;
            _minorTickLineTransformedYEnd = _minorTickLineXMax * _a2 + _minorTickLineYMax * _b2 + _c2;
            _minorTickLineSpecified = true;
        }
    }

    /**
     * Builds the tick marks and geometry. Without any label the label element is excluded while
     * the elements are generated, and restored afterwards with its source mode.
     */
    protected final void generateNumeric(Context context)
    {
        AxisElementStatusEnum labelElementStatus = (AxisElementStatusEnum) _labelElement.getValue();
        AttributeSourceModeEnum labelElementSourceMode = _labelElement.getLocalSourceMode();
        boolean noLabels = (_labelDataCount == 0) && (labelElementStatus == AxisElementStatusEnum.INCLUDE);
        if (noLabels)
            _labelElement.setValue(AxisElementStatusEnum.EXCLUDE, AttributeSourceModeEnum.UNSET);
        try
        {
            constructElements();
            generateElements(context);
        }
        finally
        {
            if (noLabels)
                _labelElement.setValue(labelElementStatus, labelElementSourceMode);
        }
    }

    /**
     * Picks the alignment of a label, unit or text from its justification and the band its
     * angle falls in: near 0 degrees (up to 15 or above 345), up to 165, up to 195 and up to 345.
     * Units of an axis other than X use the 90 degree quadrants instead.
     */
    protected final AxisTextAlignmentData getTextAlignment(AxisElementEnum element, double angle)
    {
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

        AxisTextAlignmentData data = new AxisTextAlignmentData();

        double a = Math.abs(angle) % 360.0;
        if (angle < 0.0)
            a = 360.0 - a;

        boolean quadrants = (element == AxisElementEnum.UNIT) && (_direction.getValue() != AxisDirectionEnum.X);
        int index;
        if (quadrants)
        {
            if (ComparePrecision.reallySmaller(a, 90.0, 1.0))
                index = 0;
            else if (ComparePrecision.reallySmaller(a, 180.0, 1.0))
                index = 1;
            else if (ComparePrecision.reallySmaller(a, 270.0, 1.0))
                index = 2;
            else
                index = 3;
        }
        else
        {
            if (ComparePrecision.reallyIdenticalOrSmaller(a, 15.0, 1.0))
                index = 0;
            else if (ComparePrecision.reallyIdenticalOrSmaller(a, 165.0, 1.0))
                index = 1;
            else if (ComparePrecision.reallyIdenticalOrSmaller(a, 195.0, 1.0))
                index = 2;
            else if (ComparePrecision.reallyIdenticalOrSmaller(a, 345.0, 1.0))
                index = 3;
            else
                index = 0;
        }

        AttributeEnum justification;
        if (element == AxisElementEnum.LABEL)
            justification = _labelJustification;
        else if (element == AxisElementEnum.TEXT)
            justification = _textJustification;
        else if (element == AxisElementEnum.UNIT)
            justification = _unitJustification;
        else
            return data;

        // RIGHT justification selects row 0, any other value row 1.
        int j = (justification.getValue() == AxisJustificationEnum.RIGHT) ? 0 : 1;
        if (quadrants)
        {
            data.setHorizontalAlignment(hr[j][index]);
            data.setVerticalAlignment(vr[j][index]);
        }
        else
        {
            data.setHorizontalAlignment(h[j][index]);
            data.setVerticalAlignment(v[j][index]);
        }
        return data;
    }

    /**
     * Whether an attribute set on this axis holds a value that is not an instance of the given
     * class.
     */
    private static boolean invalidEnum(IAttribute attribute, Class enumClass)
    {
        if (attribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            return false;
        Object value = (attribute instanceof AttributeEnum) ? (Object) ((AttributeEnum) attribute).getValue() : null;
        return !enumClass.isInstance(value);
    }

    /**
     * Whether a number set on this axis is negative.
     */
    private static boolean negative(AttributeNumber attribute)
    {
        return attribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
            && attribute.getValue() != null && attribute.getValue().doubleValue() < 0;
    }

    private static String text(IAttribute attribute)
    {
        Object value = null;
        if (attribute instanceof AttributeEnum)
            value = ((AttributeEnum) attribute).getValue();
        else if (attribute instanceof AttributeNumber)
            value = ((AttributeNumber) attribute).getValue();
        else if (attribute instanceof AttributeObject)
            value = ((AttributeObject) attribute).getValue();
        return String.valueOf(value);
    }

    /**
     * Checks the attributes set on this axis. The checks run in a fixed order and the first that
     * fails throws, with the offending value and the attribute name; attributes left unset are
     * not checked.
     */
    protected final void doSimpleRangeChecking()
    {
        // Enumerated attributes and the code reported when one holds a foreign value.
        Object[][] enums = {
            {_axisOrder, AxisOrderEnum.class, new Integer(165)},
            {_axisScope, AxisScopeEnum.class, new Integer(166)},
            {_justification, AxisJustificationEnum.class, new Integer(33)},
            {_scaleResolution, AxisScaleResolutionEnum.class, new Integer(34)},
            {_textMode, TextModeEnum.class, new Integer(109)},
            {_billboardTextSizeMode, BillboardTextSizeModeEnum.class, new Integer(207)},
            {_axleColorStyle, AxisColorStyleEnum.class, new Integer(35)},
            {_axleElement, AxisElementStatusEnum.class, new Integer(36)},
            {_majorTickMarkJustification, AxisTickMarkJustificationEnum.class, new Integer(70)},
            {_majorTickMarkLayout, AxisMajorTickMarkLayoutEnum.class, new Integer(71)},
            {_currencyMajorTickMarkLayout, AxisMajorTickMarkLayoutEnum.class, new Integer(71)},
            {_majorTickMarkColorStyle, AxisColorStyleEnum.class, new Integer(74)},
            {_majorTickMarkElement, AxisElementStatusEnum.class, new Integer(77)},
            {_majorTickMarkEnds, AxisElementEndsEnum.class, new Integer(78)},
            {_minorTickMarkJustification, AxisTickMarkJustificationEnum.class, new Integer(79)},
            {_minorTickMarkRange, AxisMinorTickMarkRangeEnum.class, new Integer(80)},
            {_minorTickMarkColorStyle, AxisColorStyleEnum.class, new Integer(83)},
            {_minorTickMarkElement, AxisElementStatusEnum.class, new Integer(86)},
            {_majorTickMarkLog10Pattern, AxisLog10Enum.class, new Integer(178)},
            {_labelLog10Pattern, AxisLog10Enum.class, new Integer(178)},
            {_currencyMajorTickMarkLog10Pattern, AxisLog10Enum.class, new Integer(178)},
            {_currencyLabelLog10Pattern, AxisLog10Enum.class, new Integer(178)},
            {_restrictLabelBillboardTextAngle, BillboardTextAngleRangeEnum.class, new Integer(179)},
            {_labelFontStyle, FontStyleEnum.class, new Integer(98)},
            {_labelFontWeight, FontWeightEnum.class, new Integer(99)},
            {_labelJustification, AxisJustificationEnum.class, new Integer(38)},
            {_labelTextHorizontalAlignment, TextHorizontalAlignmentEnum.class, new Integer(41)},
            {_labelTextVerticalAlignment, TextVerticalAlignmentEnum.class, new Integer(42)},
            {_labelTextJustification, TextJustificationEnum.class, new Integer(194)},
            {_labelColorStyle, AxisColorStyleEnum.class, new Integer(43)},
            {_labelFormat, AxisLabelFormatEnum.class, new Integer(44)},
            {_labelZeroFractions, AxisLabelZeroFractionsEnum.class, new Integer(46)},
            {_labelElement, AxisElementStatusEnum.class, new Integer(47)},
            {_labelEnds, AxisElementEndsEnum.class, new Integer(48)},
            {_labelFiltering, LabelFilteringEnum.class, new Integer(206)},
            {_labelFitting, AxisLabelFittingEnum.class, new Integer(160)},
            {_labelRotation, AxisLabelRotationEnum.class, new Integer(197)},
            {_binLabelAlignment, AxisLabelAlignmentEnum.class, new Integer(142)},
            {_restrictUnitBillboardTextAngle, BillboardTextAngleRangeEnum.class, new Integer(179)},
            {_unitFontStyle, FontStyleEnum.class, new Integer(100)},
            {_unitFontWeight, FontWeightEnum.class, new Integer(101)},
            {_unitJustification, AxisJustificationEnum.class, new Integer(49)},
            {_unitTextHorizontalAlignment, TextHorizontalAlignmentEnum.class, new Integer(52)},
            {_unitTextVerticalAlignment, TextVerticalAlignmentEnum.class, new Integer(53)},
            {_unitTextJustification, TextJustificationEnum.class, new Integer(195)},
            {_unitColorStyle, AxisColorStyleEnum.class, new Integer(54)},
            {_unitElement, AxisElementStatusEnum.class, new Integer(55)},
            {_restrictTextBillboardTextAngle, BillboardTextAngleRangeEnum.class, new Integer(179)},
            {_textFontStyle, FontStyleEnum.class, new Integer(102)},
            {_textFontWeight, FontWeightEnum.class, new Integer(103)},
            {_textJustification, AxisJustificationEnum.class, new Integer(56)},
            {_textTextHorizontalAlignment, TextHorizontalAlignmentEnum.class, new Integer(58)},
            {_textTextVerticalAlignment, TextVerticalAlignmentEnum.class, new Integer(59)},
            {_textTextJustification, TextJustificationEnum.class, new Integer(196)},
            {_textColorStyle, AxisColorStyleEnum.class, new Integer(60)},
            {_textElement, AxisElementStatusEnum.class, new Integer(62)},
            {_majorTickLineColorStyle, AxisColorStyleEnum.class, new Integer(64)},
            {_majorTickLineElement, AxisElementStatusEnum.class, new Integer(65)},
            {_majorTickLineEnds, AxisElementEndsEnum.class, new Integer(66)},
            {_minorTickLineColorStyle, AxisColorStyleEnum.class, new Integer(68)},
            {_minorTickLineElement, AxisElementStatusEnum.class, new Integer(69)},
        };
        for (int i = 0; i < enums.length; i++)
        {
            IAttribute attribute = (IAttribute) enums[i][0];
            if (invalidEnum(attribute, (Class) enums[i][1]))
                throwAxisException(((Integer) enums[i][2]).intValue(), text(attribute), attribute.getName());
        }

        // DOMAIN belongs to the enumeration but is no value for a numeric axis.
        if (_colorMapValue.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
            && !((_colorMapValue.getValue() instanceof AxisColorMapValueEnum)
                 && (_colorMapValue.getValue() != AxisColorMapValueEnum.DOMAIN)))
            throwAxisException(180, text(_colorMapValue), _colorMapValue.getName());

        // Numbers that must not be negative; styles are checked as integers.
        Object[][] numbers = {
            {_axleStyle, new Integer(104)},
            {_axleWidth, new Integer(37)},
            {_majorTickMarkLength, new Integer(73)},
            {_majorTickMarkStyle, new Integer(105)},
            {_majorTickMarkWidth, new Integer(75)},
            {_majorTickMarkClearance, new Integer(76)},
            {_majorTickMarkStep, new Integer(72)},
            {_minorTickMarkLength, new Integer(82)},
            {_minorTickMarkStyle, new Integer(106)},
            {_minorTickMarkWidth, new Integer(84)},
            {_minorTickMarkClearance, new Integer(85)},
            {_labelSize, new Integer(39)},
            {_labelClearance, new Integer(40)},
            {_unitClearance, new Integer(50)},
            {_unitSize, new Integer(51)},
            {_textSize, new Integer(57)},
            {_textClearance, new Integer(61)},
            {_majorTickLineStyle, new Integer(107)},
            {_majorTickLineWidth, new Integer(63)},
            {_minorTickLineStyle, new Integer(108)},
            {_minorTickLineWidth, new Integer(67)},
        };
        for (int i = 0; i < numbers.length; i++)
        {
            AttributeNumber attribute = (AttributeNumber) numbers[i][0];
            if (negative(attribute))
                throwAxisException(((Integer) numbers[i][1]).intValue(), text(attribute), attribute.getName());
        }

        // The minor tick mark frequency counts the marks between two major ones.
        if (_minorTickMarkFrequency.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
        {
            int frequency = _minorTickMarkFrequency.getValue().intValue();
            if (frequency < 1 || frequency > 100)
                throwAxisException(81, Integer.toString(frequency), _minorTickMarkFrequency.getName());
        }

        // Label decimal places stay within what a double can show.
        if (_labelDecimalPlaces.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
        {
            int places = _labelDecimalPlaces.getValue().intValue();
            if (places < 0 || places > AXIS_DEFAULT_MAX_DECIMAL)
                throwAxisException(45, Integer.toString(places), _labelDecimalPlaces.getName());
        }

        // Log10 steps count decades and must be positive.
        if (_majorTickMarkLog10Step.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
            && _majorTickMarkLog10Step.getValue().doubleValue() <= 0.0)
            throwAxisException(139, text(_majorTickMarkLog10Step), _majorTickMarkLog10Step.getName());
        if (_currencyMajorTickMarkLog10Step.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
            && !((_currencyMajorTickMarkLog10Step.getValue() instanceof BigDecimal)
                 && ((BigDecimal) _currencyMajorTickMarkLog10Step.getValue()).signum() > 0))
            throwAxisException(139, text(_currencyMajorTickMarkLog10Step), _currencyMajorTickMarkLog10Step.getName());
        if (_currencyMajorTickMarkStep.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
            && !((_currencyMajorTickMarkStep.getValue() instanceof BigDecimal)
                 && ((BigDecimal) _currencyMajorTickMarkStep.getValue()).signum() >= 0))
            throwAxisException(72, text(_currencyMajorTickMarkStep), _currencyMajorTickMarkStep.getName());
    }
}
