/*
 * Lays out a date-time axis: each update checks the connected axis map, fills unset attributes
 * with derived defaults, plans which time element and step carry the labels and major tick marks,
 * and turns that plan into tick mark, label, unit, text and tick line data for AxisBase to build.
 * The order is fixed. updateDateTime runs updateAttributes, then translateAttributes, which calls
 * planTimeElements before the translate steps, then generateDateTime, and each step reads fields
 * set by the ones before it, such as _startDays, _axleLength, _labelActualSize and the plan
 * fields. Placement across the axle is shared state: the min and max offset and gap fields are
 * cleared at the start of translateAttributes and grown by tick marks, label levels, the master
 * label, the unit and the text in that order, each stacked past the last. Day numbers reach the
 * axle only through the map's mapValuesToCoordinates, so time the map compresses can collapse to
 * one coordinate.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.axis.util.ComparePrecision;
import com.zalnono.openviz2.axis.util.DateTimeAttributes;
import com.zalnono.openviz2.axis.util.DateTimeFormatter;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IDateTimeAxisMapUtil;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.layout.AxisTimeElementEnum;
import com.zalnono.openviz2.viewer.Context;
import java.awt.Color;
import java.text.DateFormatSymbols;
import java.util.Date;
import java.util.Vector;

/**
 * This is the base for axes with date and time coordinates. It registers the date-time style
 * attributes (one set of label and unit properties per time element, the custom periods and the
 * master label) on the attribute list and turns them, on every update, into the tick mark, label,
 * unit and text data that AxisBase draws.
 * <p>
 * The axis works over an axis map with Date data that supports IDateTimeAxisMapUtil. Dates are
 * handled as day numbers of DateTimeAttributes (1.0 is midnight at the start of 1 January 1601)
 * and placed on the axle through the coordinates the map gives them, so a time line compressed by
 * the map (weekends, holidays, time periods) is followed.
 * <p>
 * The labels come in levels, one per time element, from the finest labelled element (the time
 * element resolution) outward through the coarser elements of the date-time scale, up to the
 * maximum number of label levels. The master label, beyond them, names the span of the axis in the
 * next coarser element. Major tick marks sit at every step of the major tick mark time element.
 * <p>
 * Each update fills every attribute the user left unset with a derived default, stored with
 * source mode UNSET so that it is derived again on the next update.
 */
public abstract class DateTimeAxisBase extends AxisBase
{
    private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

    /**
     * The time elements from the finest to the coarsest, in the order of AxisTimeElementEnum. The
     * index of an element here is the index of its master label level format.
     */
    protected static final AxisTimeElementEnum[] TIME_ELEMENTS = {
        AxisTimeElementEnum.SECOND,
        AxisTimeElementEnum.MINUTE,
        AxisTimeElementEnum.HOUR,
        AxisTimeElementEnum.DAY,
        AxisTimeElementEnum.WEEK,
        AxisTimeElementEnum.PERIOD_OF_A_FORTNIGHT,
        AxisTimeElementEnum.MONTH,
        AxisTimeElementEnum.PERIOD_OF_28_DAYS,
        AxisTimeElementEnum.PERIOD_OF_30_DAYS,
        AxisTimeElementEnum.QUARTER,
        AxisTimeElementEnum.PERIOD_OF_4_MONTHS,
        AxisTimeElementEnum.YEAR
    };

    /**
     * Mean length of each time element of TIME_ELEMENTS, in days.
     */
    protected static final double[] TIME_ELEMENT_DAYS = {
        1.0 / 86400.0, 1.0 / 1440.0, 1.0 / 24.0, 1.0, 7.0, 14.0, 30.436875, 28.0, 30.0, 91.310625, 121.7475, 365.2425
    };

    /**
     * Steps, in units of each time element of TIME_ELEMENTS, among which the automatic layout
     * chooses. The regular steps divide the next coarser element evenly; the irregular ones may
     * not.
     */
    protected static final int[][] REGULAR_STEPS = {
        {1, 2, 5, 10, 15, 30},
        {1, 2, 5, 10, 15, 30},
        {1, 2, 3, 4, 6, 12},
        {1},
        {1},
        {1},
        {1, 2, 3, 4, 6},
        {1},
        {1},
        {1, 2},
        {1},
        {1, 2, 5, 10, 20, 25, 50, 100, 200, 250, 500, 1000}
    };
    /**
     * steps(element) picks this table when the time element algorithm is
     * REGULAR_OR_IRREGULAR_STEP. Rows are indexed like TIME_ELEMENTS; a day, for example, may then
     * step by 1, 2, 5, 7, 10 or 15 where the regular table allows only 1. Each row is listed
     * smallest first: fittingStep returns the first entry that fits, and planTimeElements falls
     * back to the last entry when none does.
     */
    protected static final int[][] IRREGULAR_STEPS = {
        {1, 2, 5, 10, 15, 30},
        {1, 2, 5, 10, 15, 30},
        {1, 2, 3, 4, 6, 12},
        {1, 2, 5, 7, 10, 15},
        {1, 2, 4},
        {1, 2},
        {1, 2, 3, 4, 6},
        {1, 2, 3},
        {1, 2, 3},
        {1, 2},
        {1},
        {1, 2, 5, 10, 20, 25, 50, 100, 200, 250, 500, 1000}
    };

    /**
     * Room along the axle that one label needs. On an X axis labels sit side by side: a label
     * takes X_LABEL_CHARACTER_ROOM label sizes per character plus X_LABEL_GAP label sizes of gap,
     * and at least X_LABEL_MIN_ROOM label sizes. On a Y axis labels are stacked and take
     * Y_LABEL_ROOM label sizes each.
     */
    protected static final double X_LABEL_CHARACTER_ROOM = 0.6;
    /**
     * A 10-character label at label size 0.05 needs 0.05 * (10 * 0.6 + 0.6) = 0.33 along the axle.
     * A 1-character label would need 0.05 * 1.2 = 0.06, but the minimum of 1.5 sizes raises it to
     * 0.075.
     */
    protected static final double X_LABEL_GAP = 0.6;
    protected static final double X_LABEL_MIN_ROOM = 1.5;
    /**
     * The text length is ignored on a Y axis: at label size 0.05 each label takes 0.1 of axle.
     */
    protected static final double Y_LABEL_ROOM = 2.0;

    /**
     * Most labels a level may have; a finer level is left out rather than drawn with more.
     */
    protected static final int MAX_LEVEL_LABELS = 2000;

    /**
     * The label and unit properties of one time element, or of the custom periods. The attributes
     * are registered on the attribute list of the axis under the prefix of the element, such as
     * "dayLabelSize". Every setter asks the axis for an update unless the value was already set by
     * the user to the same thing.
     */
    protected final class TimeElementStyle
    {
        /**
         * Read as NaN while unset; translateAxisLabelAttributes then uses the axis label size for
         * that level.
         */
        final AttributeNumber labelSize;
        /**
         * EXCLUDE drops this element's level in labelLevels; for the custom periods only INCLUDE
         * adds their level.
         */
        final AttributeEnum labelElement;
        /**
         * A null value makes the level use the axis label ends.
         */
        final AttributeEnum labelEnds;
        /**
         * For DAY, levelFormat uses the day format of the date-time scale instead unless the user
         * set this attribute.
         */
        final AttributeString labelLevelFormat;
        /**
         * Full names in the first half and abbreviated ones in the second; name() picks a half by
         * the label name format, and doSimpleRangeChecking requires exact lengths for day, week,
         * month and quarter.
         */
        final AttributeObject names;
        /**
         * translateAxisUnitAttributes uses the unit size of the finest label level's element when
         * the axis unit size is unset.
         */
        final AttributeNumber unitSize;
        final AttributeEnum unitElement;
        /**
         * Starts as an empty string, so automaticUnitText finds no unit for an element until a
         * name is given.
         */
        final AttributeString unitName;

        /**
         * The attributes go onto the enclosing axis's list, so the prefix makes each element's
         * attribute names distinct, such as "monthLabelSize" next to "dayLabelSize".
         */
        TimeElementStyle(String prefix, String format, String[] defaultNames, AxisElementStatusEnum element)
        {
            // One shared list: every style's attributes sit beside the axis attributes.
            AttributeList list = getAttributeList();
            // Unset sizes follow the label and unit sizes of the axis.
            labelSize = new AttributeNumber(prefix + "LabelSize", AttributeBehaviorModeEnum.NONE, false);
            list.addAttribute(labelSize);
            // The initial display status is the one passed in, which is EXCLUDE only for the
            // custom periods.
            labelElement = new AttributeEnum(prefix + "LabelElement", element, AttributeBehaviorModeEnum.NONE, false);
            list.addAttribute(labelElement);
            // Unset ends follow the label ends of the axis.
            labelEnds = new AttributeEnum(prefix + "LabelEnds", AttributeBehaviorModeEnum.NONE, false);
            list.addAttribute(labelEnds);
            labelLevelFormat = new AttributeString(prefix + "LabelLevelFormat", format, AttributeBehaviorModeEnum.NONE, false);
            list.addAttribute(labelLevelFormat);
            // The default may be null for elements without names; name() then returns null and
            // formatDays leaves that code for DateTimeFormatter.
            names = new AttributeObject(prefix + "LabelNames", defaultNames, AttributeBehaviorModeEnum.NONE, false);
            list.addAttribute(names);
            unitSize = new AttributeNumber(prefix + "UnitSize", AttributeBehaviorModeEnum.NONE, false);
            list.addAttribute(unitSize);
            // Units of each element start included, but with an empty name they produce no text.
            unitElement = new AttributeEnum(prefix + "UnitElement", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false);
            list.addAttribute(unitElement);
            unitName = new AttributeString(prefix + "UnitName", "", AttributeBehaviorModeEnum.NONE, false);
            list.addAttribute(unitName);
        }

        /**
         * The attributes in the order of the names style property enumeration, from LABEL_SIZE.
         */
        IAttribute[] attributes()
        {
            // Position i holds the attribute of the enum value LABEL_SIZE + i, so resetProperty
            // indexes this array by value minus base; the order must match the names style
            // enumeration.
            return new IAttribute[] {labelSize, labelElement, labelEnds, labelLevelFormat, names, unitSize, unitElement, unitName};
        }

        /**
         * The attributes in the order of the numbers style property enumeration, which has no
         * names.
         */
        IAttribute[] numberAttributes()
        {
            // Without names, unit size sits at index 4 here but at 5 in attributes(), matching the
            // numbers enumeration, which has no names entry.
            return new IAttribute[] {labelSize, labelElement, labelEnds, labelLevelFormat, unitSize, unitElement, unitName};
        }

        double getLabelSize()
        {
            // NaN stands for unset, so a stored 0 stays distinguishable.
            return (labelSize.getValue() != null) ? labelSize.getValue().doubleValue() : Double.NaN;
        }

        void setLabelSize(double value)
        {
            // Same rule as the axis setters: return early only when an equal value came from the
            // user. Since NaN never equals anything, the first call while unset always stores.
            if ((getLabelSize() == value) && (labelSize.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
                return;
            labelSize.setValue(new Double(value));
            sendUpdateNeeded();
        }

        AxisElementStatusEnum getLabelElement()
        {
            return (AxisElementStatusEnum) labelElement.getValue();
        }

        void setLabelElement(AxisElementStatusEnum value)
        {
            if ((getLabelElement() == value) && (labelElement.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
                return;
            labelElement.setValue(value);
            sendUpdateNeeded();
        }

        AxisElementEndsEnum getLabelEnds()
        {
            return (AxisElementEndsEnum) labelEnds.getValue();
        }

        void setLabelEnds(AxisElementEndsEnum value)
        {
            if ((getLabelEnds() == value) && (labelEnds.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
                return;
            labelEnds.setValue(value);
            sendUpdateNeeded();
        }

        String getLabelLevelFormat()
        {
            return labelLevelFormat.getValue();
        }

        void setLabelLevelFormat(String value)
        {
            String current = getLabelLevelFormat();
            // A null current format never short-circuits, and a null argument replaces a stored
            // format because equals(null) is false.
            if ((current != null) && current.equals(value) && (labelLevelFormat.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
                return;
            labelLevelFormat.setValue(value);
            sendUpdateNeeded();
        }

        String[] getNames()
        {
            return (String[]) names.getValue();
        }

        void setNames(String[] value)
        {
            // Arrays are not compared, so every call stores the array and asks for an update.
            names.setValue(value);
            sendUpdateNeeded();
        }

        double getUnitSize()
        {
            return (unitSize.getValue() != null) ? unitSize.getValue().doubleValue() : Double.NaN;
        }

        void setUnitSize(double value)
        {
            if ((getUnitSize() == value) && (unitSize.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
                return;
            unitSize.setValue(new Double(value));
            sendUpdateNeeded();
        }

        AxisElementStatusEnum getUnitElement()
        {
            return (AxisElementStatusEnum) unitElement.getValue();
        }

        void setUnitElement(AxisElementStatusEnum value)
        {
            if ((getUnitElement() == value) && (unitElement.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
                return;
            unitElement.setValue(value);
            sendUpdateNeeded();
        }

        String getUnitName()
        {
            return unitName.getValue();
        }

        void setUnitName(String value)
        {
            String current = getUnitName();
            if ((current != null) && current.equals(value) && (unitName.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
                return;
            unitName.setValue(value);
            sendUpdateNeeded();
        }
    }

    /**
     * One label level as laid out: its time element (null for the custom periods and the master
     * label), and per label the axle coordinate, the day number, the text and the color.
     */
    private static final class LabelLevel
    {
        /**
         * Null for the custom periods and the master label; a level with a null element gets the
         * plain label text color in addIntervalLabels.
         */
        AxisTimeElementEnum element;
        TimeElementStyle style;
        /**
         * The four vectors are parallel: index i of each describes the same label, which add keeps
         * in step.
         */
        Vector coordinates = new Vector();
        Vector days = new Vector();
        Vector texts = new Vector();
        Vector colors = new Vector();
        double size;
        AxisElementEndsEnum ends;

        int count()
        {
            // Any of the four vectors would do, since add appends to all of them.
            return texts.size();
        }

        /**
         * The day is stored beside the coordinate and text so a label keeps the date it stands
         * for.
         */
        void add(double coordinate, double day, String text, Color color)
        {
            coordinates.addElement(new Double(coordinate));
            days.addElement(new Double(day));
            texts.addElement(text);
            colors.addElement(color);
        }
    }

    /*
     * Date-time axis attributes.
     */
    protected AttributeEnum _dateTimeScale;
    /**
     * Left unset, planTimeElements writes its chosen element here with source mode UNSET, so the
     * getter reports the last choice and the next update chooses again.
     */
    protected AttributeEnum _timeElementResolution;

    /*
     * Date-time style attributes.
     */
    protected AttributeEnum _majorTickMarkTimeElement;
    protected AttributeObject _majorTickMarkDateTimeReference;
    protected AttributeNumber _majorTickMarkDateTimeStep;
    protected AttributeEnum _labelAlignment;
    /**
     * A null color means not set; labelColor checks for null before using any of these four.
     */
    protected AttributeColor _saturdayLabelTextColor;
    protected AttributeColor _sundayLabelTextColor;
    protected AttributeColor _holidayLabelTextColor;
    protected AttributeColor _timePeriodLabelTextColor;
    /**
     * Four strings: full morning, full afternoon, then the abbreviated forms, which name() selects
     * by adding 2 to the index when names are abbreviated.
     */
    protected AttributeObject _timeLabelQualifiers;
    protected AttributeEnum _labelNameFormat;
    protected AttributeEnum _timeElementAlgorithm;
    /**
     * Starts at 3. Values of 0 or less are rejected by doSimpleRangeChecking when set; labelLevels
     * applies the limit only when it is positive.
     */
    protected AttributeNumber _maximumLabelLevels;
    /**
     * LARGEST_TIME_ELEMENT drops the coarsest levels first, SMALLEST_TIME_ELEMENT the finest.
     */
    protected AttributeEnum _labelLevelsReduction;

    /**
     * Label and unit properties per time element, indexed like TIME_ELEMENTS, and of the custom
     * periods.
     */
    protected TimeElementStyle[] _timeElementStyles;
    /**
     * The custom periods are not in TIME_ELEMENTS, so their style is kept apart and is reached
     * directly, not through style().
     */
    protected TimeElementStyle _customPeriodStyle;

    /*
     * Master label style attributes.
     */
    protected AttributeNumber _masterLabelSize;
    protected AttributeEnum _masterLabelElement;
    /**
     * Indexed like TIME_ELEMENTS; masterLabelText falls back to "%Y" when the array is null or too
     * short.
     */
    protected AttributeObject _masterLabelLevelFormats;
    protected AttributeEnum _masterLabelOrder;
    /**
     * When set, replaces the computed master label text: a Date is formatted with the element's
     * master format, any other object through toString.
     */
    protected AttributeObject _masterLabelValue;
    /**
     * Given in the units of the matching units attribute; evaluateMasterLabelCoordinates resolves
     * it into _masterLabelFirstPosition.
     */
    protected AttributeObject _firstMasterLabelPosition;
    protected AttributeObject _secondMasterLabelPosition;
    protected AttributeEnum _firstMasterLabelPositionUnits;
    protected AttributeEnum _secondMasterLabelPositionUnits;
    protected AttributeNumber _masterLabelTextAngle;
    protected AttributeEnum _masterLabelTextHorizontalAlignment;
    protected AttributeEnum _masterLabelTextVerticalAlignment;
    protected AttributeEnum _masterLabelTextJustification;

    /**
     * Master label position along and across the axis, in the coordinates of the first and second
     * position attributes, and in the plane of the axis.
     */
    protected AttributeNumber _masterLabelFirstPosition;
    /**
     * The resolved positions are not put on the attribute list; they hold results of the update,
     * not user input.
     */
    protected AttributeNumber _masterLabelSecondPosition;
    protected AttributeNumber _masterLabelXPosition;
    protected AttributeNumber _masterLabelYPosition;

    /**
     * Room taken on each side of the axle, across it, by the elements laid out so far (offsets),
     * and the clearance the last of them asks for (gaps).
     */
    protected double _xMinOffset;
    /**
     * Min-side offsets and gaps are zero or negative and max-side ones zero or positive. For
     * example, a right-justified tick mark of length 0.09 on an X axis sets _yMinOffset to -0.09.
     */
    protected double _yMinOffset;
    protected double _xMaxOffset;
    protected double _yMaxOffset;
    protected double _xMinGap;
    protected double _yMinGap;
    protected double _xMaxGap;
    /**
     * A gap is the clearance the outermost element wants beyond it; the next element uses the
     * larger of its own clearance and this gap.
     */
    protected double _yMaxGap;

    /**
     * Ends of the tick line span, in the plane of the axis, before transformation.
     */
    protected double _majorTickLineXMin;
    /**
     * Only the Y parts of these spans are transformed, by translateMajorTickLineAttributes and
     * translateMinorTickLineAttributes.
     */
    protected double _majorTickLineYMin;
    protected double _majorTickLineXMax;
    protected double _majorTickLineYMax;
    protected double _minorTickLineXMin;
    protected double _minorTickLineYMin;
    protected double _minorTickLineXMax;
    protected double _minorTickLineYMax;

    /**
     * Label size and angle as laid out, in the units of the label size attribute.
     */
    protected double _labelActualSize;
    /**
     * Set in updateAttributes from the label text angle, relative to the axle; the output angle is
     * added only when measuring and placing.
     */
    protected double _labelActualAngle;

    /**
     * Day numbers of the start and end of the axis, from the axis map.
     */
    protected double _startDays;
    /**
     * May be smaller than _startDays for a reversed map, which is why the layout code mostly works
     * with min and max of the two.
     */
    protected double _endDays;

    /**
     * The axis map, as date-time utility, while an update runs.
     */
    protected IDateTimeAxisMapUtil _dateTimeAxisMap;

    /**
     * Formats day numbers with the codes of DateTimeFormatter.
     */
    protected DateTimeFormatter _formatter;

    /**
     * Time element of the finest label level as laid out by the last update.
     */
    protected AxisTimeElementEnum _labelTimeElement;

    /**
     * Unit and title taken from the axis map on each update.
     */
    private AttributeString mapUnit;
    /**
     * Set with source mode UNSET when the map has no label, which translateAxisTextAttributes
     * treats as no title.
     */
    private AttributeString mapLabel;

    /**
     * The class name is used as the default object name.
     */
    protected DateTimeAxisBase()
    {
        // The string is only the object name given to AxisBase.
        this("DateTimeAxisBase");
    }

    protected DateTimeAxisBase(String objectName)
    {
        // The attribute list must exist before the attributes below are added, so super runs
        // first.
        super(objectName);

        // Set again in updateAttributes on each update.
        _coordinate = AxisCoordinateEnum.DATE_TIME;
        // The formatter gets this axis, and formatDays, alignedUnit and labelColor all move its
        // current date with setDateTime before reading it.
        _formatter = new DateTimeFormatter(this);

        AttributeList list = this.getAttributeList();

        // The default scale string lists year, month, day, hour, minute and second, which
        // scaleElements turns into those six time elements.
        _dateTimeScale = new AttributeEnum("dateTimeScale", AxisDateTimeScaleEnum.CCYYMMDDhhmmss,
                                    AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_dateTimeScale);

        // Unset, the resolution is the finest element whose labels fit along the axle.
        _timeElementResolution = new AttributeEnum("timeElementResolution", AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_timeElementResolution);

        // Unset, the major tick marks follow the finest label level.
        _majorTickMarkTimeElement = new AttributeEnum("majorTickMarkTimeElement", AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_majorTickMarkTimeElement);

        _majorTickMarkDateTimeReference = new AttributeObject("majorTickMarkDateTimeReference", AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_majorTickMarkDateTimeReference);

        _majorTickMarkDateTimeStep = new AttributeNumber("majorTickMarkDateTimeStep", AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_majorTickMarkDateTimeStep);

        // TICK_MARK_INTERVAL centres each finest-level label in the visible part of its interval;
        // TICK_MARK puts it at the start of its unit.
        _labelAlignment = new AttributeEnum("labelAlignment", AxisLabelAlignmentEnum.TICK_MARK_INTERVAL,
                                    AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_labelAlignment);

        // Unset colors leave those labels in the label text color.
        _saturdayLabelTextColor = new AttributeColor("saturdayLabelTextColor", AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_saturdayLabelTextColor);
        _sundayLabelTextColor = new AttributeColor("sundayLabelTextColor", AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_sundayLabelTextColor);
        _holidayLabelTextColor = new AttributeColor("holidayLabelTextColor", AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_holidayLabelTextColor);
        _timePeriodLabelTextColor = new AttributeColor("timePeriodLabelTextColor", AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_timePeriodLabelTextColor);

        // The qualifiers of the hours of the morning and afternoon, in full and abbreviated.
        String[] amPm = new DateFormatSymbols().getAmPmStrings();
        // Indexes 0 and 1 are the full forms, 2 and 3 their first characters, which gives the four
        // entries checkNames expects.
        _timeLabelQualifiers = new AttributeObject("timeLabelQualifiers",
            new String[] {amPm[0], amPm[1], amPm[0].substring(0, 1), amPm[1].substring(0, 1)},
            AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_timeLabelQualifiers);

        // FULL takes the first half of every name array; ABBREVIATED the second.
        _labelNameFormat = new AttributeEnum("labelNameFormat", AxisLabelNameFormatEnum.FULL,
                                    AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_labelNameFormat);

        // REGULAR_STEP keeps automatic steps to the regular table first; see planTimeElements for
        // how the passes run.
        _timeElementAlgorithm = new AttributeEnum("timeElementAlgorithm", TimeElementAlgorithmEnum.REGULAR_STEP,
                                    AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_timeElementAlgorithm);

        // Three levels at most, not counting the master label.
        _maximumLabelLevels = new AttributeNumber("maximumLabelLevels", new Integer(3),
                                    AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_maximumLabelLevels);

        // With the default, the coarsest levels go first and the master label then names the next
        // coarser element of the scale.
        _labelLevelsReduction = new AttributeEnum("labelLevelsReduction", LabelLevelsReductionEnum.LARGEST_TIME_ELEMENT,
                                    AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_labelLevelsReduction);

        /*
         * Label formats use the codes of DateTimeFormatter, and a few of this axis: %N, %E and %q
         * write the month, day and quarter names of the label names, %V the week designator, %P
         * the time label qualifier, %A the number of the period of 28 days and %B that of the
         * period of 30 days within the year.
         */
        DateFormatSymbols symbols = new DateFormatSymbols();
        // Seven full then seven short names, the 14 that checkNames requires.
        String[] dayNames = new String[14];
        String[] weekdays = symbols.getWeekdays();
        String[] shortWeekdays = symbols.getShortWeekdays();
        // With Calendar numbering, i = 0 reads index (1 % 7) + 1 = 2, Monday, and i = 6 reads (7 %
        // 7) + 1 = 1, Sunday, which matches the day of week numbering labelColor tests, where 6 is
        // Saturday and 7 is Sunday.
        for (int i = 0; i < 7; i++)
        {
            // Monday first: Calendar numbers Sunday 1, Monday 2.
            dayNames[i] = weekdays[(i + 1) % 7 + 1];
            dayNames[i + 7] = shortWeekdays[(i + 1) % 7 + 1];
        }
        // Full months then short months, 24 in all; only the first 12 entries of each
        // DateFormatSymbols array are read.
        String[] monthNames = new String[24];
        String[] months = symbols.getMonths();
        String[] shortMonths = symbols.getShortMonths();
        for (int i = 0; i < 12; i++)
        {
            monthNames[i] = months[i];
            monthNames[i + 12] = shortMonths[i];
        }
        // Four full then four short quarter names, the 8 checkNames requires.
        String[] quarterNames = {"Quarter 1", "Quarter 2", "Quarter 3", "Quarter 4", "Q1", "Q2", "Q3", "Q4"};
        // Full designator then abbreviated; %V writes one of them before the week number.
        String[] weekDesignators = {"Week ", "W"};

        // The slot order must follow TIME_ELEMENTS, since style() looks up a slot by elementIndex.
        _timeElementStyles = new TimeElementStyle[TIME_ELEMENTS.length];
        _timeElementStyles[0] = new TimeElementStyle("second", "%S", null, AxisElementStatusEnum.INCLUDE);
        _timeElementStyles[1] = new TimeElementStyle("minute", "%H:%I", null, AxisElementStatusEnum.INCLUDE);
        _timeElementStyles[2] = new TimeElementStyle("hour", "%H", null, AxisElementStatusEnum.INCLUDE);
        _timeElementStyles[3] = new TimeElementStyle("day", "%d", dayNames, AxisElementStatusEnum.INCLUDE);
        // The designator from %V comes first, then the week number.
        _timeElementStyles[4] = new TimeElementStyle("week", "%V%W", weekDesignators, AxisElementStatusEnum.INCLUDE);
        _timeElementStyles[5] = new TimeElementStyle("fortnight", "%F", null, AxisElementStatusEnum.INCLUDE);
        _timeElementStyles[6] = new TimeElementStyle("month", "%N", monthNames, AxisElementStatusEnum.INCLUDE);
        _timeElementStyles[7] = new TimeElementStyle("periodOf28Days", "%A", null, AxisElementStatusEnum.INCLUDE);
        _timeElementStyles[8] = new TimeElementStyle("periodOf30Days", "%B", null, AxisElementStatusEnum.INCLUDE);
        _timeElementStyles[9] = new TimeElementStyle("quarter", "%q", quarterNames, AxisElementStatusEnum.INCLUDE);
        _timeElementStyles[10] = new TimeElementStyle("periodOf4Months", "%T", null, AxisElementStatusEnum.INCLUDE);
        _timeElementStyles[11] = new TimeElementStyle("year", "%Y", null, AxisElementStatusEnum.INCLUDE);
        // Custom periods are labelled only when asked for.
        _customPeriodStyle = new TimeElementStyle("customPeriod", "", null, AxisElementStatusEnum.EXCLUDE);

        // Unset, the master label uses the label size as laid out.
        _masterLabelSize = new AttributeNumber("masterLabelSize", AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_masterLabelSize);
        _masterLabelElement = new AttributeEnum("masterLabelElement", AxisElementStatusEnum.INCLUDE,
                                    AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_masterLabelElement);
        // One format per time element, in the order of TIME_ELEMENTS.
        _masterLabelLevelFormats = new AttributeObject("masterLabelLevelFormats", new String[] {
            "%d %N %Y %H:%I:%S", "%d %N %Y %H:%I", "%d %N %Y %H:00", "%d %N %Y", "%V%W %Y", "%F %Y",
            "%N %Y", "%A %Y", "%B %Y", "%q %Y", "%T %Y", "%Y"}, AttributeBehaviorModeEnum.NONE, false);
        // Eleven formats carry a date and time part and the coarsest just the year; their count
        // must stay TIME_ELEMENTS.length for checkNames.
        list.addAttribute(_masterLabelLevelFormats);
        // ASCENDING writes the first unit before the last; DESCENDING reverses them.
        _masterLabelOrder = new AttributeEnum("masterLabelOrder", AxisMasterLabelOrderEnum.ASCENDING,
                                    AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_masterLabelOrder);
        _masterLabelValue = new AttributeObject("masterLabelValue", AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_masterLabelValue);
        _firstMasterLabelPosition = new AttributeObject("firstMasterLabelPosition", AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_firstMasterLabelPosition);
        _secondMasterLabelPosition = new AttributeObject("secondMasterLabelPosition", AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_secondMasterLabelPosition);
        // Both positions default to workbox units; DOMAIN units need a connected map, checked in
        // evaluateMasterLabelCoordinates.
        _firstMasterLabelPositionUnits = new AttributeEnum("firstMasterLabelPositionUnits", AxisCoordinateUnitsEnum.WORKBOX,
                                    AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_firstMasterLabelPositionUnits);
        _secondMasterLabelPositionUnits = new AttributeEnum("secondMasterLabelPositionUnits", AxisCoordinateUnitsEnum.WORKBOX,
                                    AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_secondMasterLabelPositionUnits);
        // Unset, the master label takes the label angle as laid out.
        _masterLabelTextAngle = new AttributeNumber("masterLabelTextAngle", AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_masterLabelTextAngle);
        _masterLabelTextHorizontalAlignment = new AttributeEnum("masterLabelTextHorizontalAlignment",
                                    AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_masterLabelTextHorizontalAlignment);
        _masterLabelTextVerticalAlignment = new AttributeEnum("masterLabelTextVerticalAlignment",
                                    AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_masterLabelTextVerticalAlignment);
        _masterLabelTextJustification = new AttributeEnum("masterLabelTextJustification",
                                    AttributeBehaviorModeEnum.NONE, false);
        list.addAttribute(_masterLabelTextJustification);

        // These four use a shorter constructor and stay off the attribute list; they hold results
        // written by the update.
        _masterLabelFirstPosition = new AttributeNumber("masterLabelFirstPosition", AttributeBehaviorModeEnum.NONE);
        _masterLabelSecondPosition = new AttributeNumber("masterLabelSecondPosition", AttributeBehaviorModeEnum.NONE);
        _masterLabelXPosition = new AttributeNumber("masterLabelXPosition", AttributeBehaviorModeEnum.NONE);
        _masterLabelYPosition = new AttributeNumber("masterLabelYPosition", AttributeBehaviorModeEnum.NONE);
        // Seeding with 0 and UNSET lets the getters return 0 before the first update.
        _masterLabelFirstPosition.setValue(new Double(0), AttributeSourceModeEnum.UNSET);
        _masterLabelSecondPosition.setValue(new Double(0), AttributeSourceModeEnum.UNSET);

        // Neither map attribute is added to the list; updateAttributes rewrites both from the axis
        // map on every update.
        mapUnit = new AttributeString("unit", AttributeBehaviorModeEnum.NONE, true);
        mapLabel = new AttributeString("title", AttributeBehaviorModeEnum.NONE, true);

        // Zero until the first update sets real values.
        _labelActualSize = 0.0;
        _labelActualAngle = 0.0;
        // DAY until planTimeElements runs, so automaticUnitText has an element to read before the
        // first plan.
        _labelTimeElement = AxisTimeElementEnum.DAY;
    }

    /**
     * The style of a time element.
     */
    protected final TimeElementStyle style(AxisTimeElementEnum element)
    {
        // An element missing from TIME_ELEMENTS, or null, gets the DAY style through the fallback
        // in elementIndex.
        return _timeElementStyles[elementIndex(element)];
    }

    /**
     * Index of a time element in TIME_ELEMENTS; DAY for null.
     */
    protected static int elementIndex(AxisTimeElementEnum element)
    {
        // A linear scan over twelve entries, compared by identity.
        for (int i = 0; i < TIME_ELEMENTS.length; i++)
            if (TIME_ELEMENTS[i] == element)
                return i;
        // Index 3 is DAY in TIME_ELEMENTS.
        return 3;
    }

    /*
     * Public properties
     */

    public final synchronized AxisColorMapValueEnum getColorMapValue()
    {
        return getColorMapValue2();
    }

    public final synchronized void setColorMapValue(final AxisColorMapValueEnum colorMapValue)
    {
        setColorMapValue2(colorMapValue);
    }

    public final synchronized AxisDateTimeScaleEnum getDateTimeScale()
    {
        return (AxisDateTimeScaleEnum) _dateTimeScale.getValue();
    }

    public final synchronized void setDateTimeScale(AxisDateTimeScaleEnum value)
    {
        // The setter pattern of this axis: an equal value returns early only if it came from the
        // user, so a setter can turn a derived default into the same value set by the user.
        if ((getDateTimeScale() == value) && (_dateTimeScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _dateTimeScale.setValue(value);
        sendUpdateNeeded();
    }

    /**
     * The finest labelled time element; while unset, the one chosen by the last update.
     */
    public final synchronized AxisTimeElementEnum getTimeElementResolution()
    {
        // Before the first update of an axis with no user value this is null.
        return (AxisTimeElementEnum) _timeElementResolution.getValue();
    }

    public final synchronized void setTimeElementResolution(AxisTimeElementEnum value)
    {
        if ((getTimeElementResolution() == value) && (_timeElementResolution.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _timeElementResolution.setValue(value);
        sendUpdateNeeded();
    }

    /*
     * year style
     */

    final double getYearLabelSize()
    {
        // Each per-element accessor below delegates to the style at its element's index, so it
        // changes the attribute registered under that element's prefix, here the "year" ones.
        return style(AxisTimeElementEnum.YEAR).getLabelSize();
    }

    final void setYearLabelSize(double value)
    {
        style(AxisTimeElementEnum.YEAR).setLabelSize(value);
    }

    final AxisElementStatusEnum getYearLabelElement()
    {
        return style(AxisTimeElementEnum.YEAR).getLabelElement();
    }

    final void setYearLabelElement(AxisElementStatusEnum value)
    {
        style(AxisTimeElementEnum.YEAR).setLabelElement(value);
    }

    final AxisElementEndsEnum getYearLabelEnds()
    {
        return style(AxisTimeElementEnum.YEAR).getLabelEnds();
    }

    final void setYearLabelEnds(AxisElementEndsEnum value)
    {
        style(AxisTimeElementEnum.YEAR).setLabelEnds(value);
    }

    final String getYearLabelLevelFormat()
    {
        return style(AxisTimeElementEnum.YEAR).getLabelLevelFormat();
    }

    final void setYearLabelLevelFormat(String value)
    {
        style(AxisTimeElementEnum.YEAR).setLabelLevelFormat(value);
    }

    final double getYearUnitSize()
    {
        return style(AxisTimeElementEnum.YEAR).getUnitSize();
    }

    final void setYearUnitSize(double value)
    {
        style(AxisTimeElementEnum.YEAR).setUnitSize(value);
    }

    final AxisElementStatusEnum getYearUnitElement()
    {
        return style(AxisTimeElementEnum.YEAR).getUnitElement();
    }

    final void setYearUnitElement(AxisElementStatusEnum value)
    {
        style(AxisTimeElementEnum.YEAR).setUnitElement(value);
    }

    final String getYearUnitName()
    {
        return style(AxisTimeElementEnum.YEAR).getUnitName();
    }

    final void setYearUnitName(String value)
    {
        style(AxisTimeElementEnum.YEAR).setUnitName(value);
    }

    /*
     * quarter style
     */

    final double getQuarterLabelSize()
    {
        return style(AxisTimeElementEnum.QUARTER).getLabelSize();
    }

    final void setQuarterLabelSize(double value)
    {
        style(AxisTimeElementEnum.QUARTER).setLabelSize(value);
    }

    final AxisElementStatusEnum getQuarterLabelElement()
    {
        return style(AxisTimeElementEnum.QUARTER).getLabelElement();
    }

    final void setQuarterLabelElement(AxisElementStatusEnum value)
    {
        style(AxisTimeElementEnum.QUARTER).setLabelElement(value);
    }

    final AxisElementEndsEnum getQuarterLabelEnds()
    {
        return style(AxisTimeElementEnum.QUARTER).getLabelEnds();
    }

    final void setQuarterLabelEnds(AxisElementEndsEnum value)
    {
        style(AxisTimeElementEnum.QUARTER).setLabelEnds(value);
    }

    final String getQuarterLabelLevelFormat()
    {
        return style(AxisTimeElementEnum.QUARTER).getLabelLevelFormat();
    }

    final void setQuarterLabelLevelFormat(String value)
    {
        style(AxisTimeElementEnum.QUARTER).setLabelLevelFormat(value);
    }

    final double getQuarterUnitSize()
    {
        return style(AxisTimeElementEnum.QUARTER).getUnitSize();
    }

    final void setQuarterUnitSize(double value)
    {
        style(AxisTimeElementEnum.QUARTER).setUnitSize(value);
    }

    final AxisElementStatusEnum getQuarterUnitElement()
    {
        return style(AxisTimeElementEnum.QUARTER).getUnitElement();
    }

    final void setQuarterUnitElement(AxisElementStatusEnum value)
    {
        style(AxisTimeElementEnum.QUARTER).setUnitElement(value);
    }

    final String getQuarterUnitName()
    {
        return style(AxisTimeElementEnum.QUARTER).getUnitName();
    }

    final void setQuarterUnitName(String value)
    {
        style(AxisTimeElementEnum.QUARTER).setUnitName(value);
    }

    /**
     * The quarter names array holds eight names, full then abbreviated, as checkNames requires.
     */
    final String[] getQuarterLabelNames()
    {
        return style(AxisTimeElementEnum.QUARTER).getNames();
    }

    final void setQuarterLabelNames(String[] value)
    {
        style(AxisTimeElementEnum.QUARTER).setNames(value);
    }

    /*
     * month style
     */

    final double getMonthLabelSize()
    {
        return style(AxisTimeElementEnum.MONTH).getLabelSize();
    }

    final void setMonthLabelSize(double value)
    {
        style(AxisTimeElementEnum.MONTH).setLabelSize(value);
    }

    final AxisElementStatusEnum getMonthLabelElement()
    {
        return style(AxisTimeElementEnum.MONTH).getLabelElement();
    }

    final void setMonthLabelElement(AxisElementStatusEnum value)
    {
        style(AxisTimeElementEnum.MONTH).setLabelElement(value);
    }

    final AxisElementEndsEnum getMonthLabelEnds()
    {
        return style(AxisTimeElementEnum.MONTH).getLabelEnds();
    }

    final void setMonthLabelEnds(AxisElementEndsEnum value)
    {
        style(AxisTimeElementEnum.MONTH).setLabelEnds(value);
    }

    final String getMonthLabelLevelFormat()
    {
        return style(AxisTimeElementEnum.MONTH).getLabelLevelFormat();
    }

    final void setMonthLabelLevelFormat(String value)
    {
        style(AxisTimeElementEnum.MONTH).setLabelLevelFormat(value);
    }

    final double getMonthUnitSize()
    {
        return style(AxisTimeElementEnum.MONTH).getUnitSize();
    }

    final void setMonthUnitSize(double value)
    {
        style(AxisTimeElementEnum.MONTH).setUnitSize(value);
    }

    final AxisElementStatusEnum getMonthUnitElement()
    {
        return style(AxisTimeElementEnum.MONTH).getUnitElement();
    }

    final void setMonthUnitElement(AxisElementStatusEnum value)
    {
        style(AxisTimeElementEnum.MONTH).setUnitElement(value);
    }

    final String getMonthUnitName()
    {
        return style(AxisTimeElementEnum.MONTH).getUnitName();
    }

    final void setMonthUnitName(String value)
    {
        style(AxisTimeElementEnum.MONTH).setUnitName(value);
    }

    /**
     * Twenty-four names: twelve full months, then twelve abbreviated.
     */
    final String[] getMonthLabelNames()
    {
        return style(AxisTimeElementEnum.MONTH).getNames();
    }

    final void setMonthLabelNames(String[] value)
    {
        style(AxisTimeElementEnum.MONTH).setNames(value);
    }

    /*
     * week style
     */

    final double getWeekLabelSize()
    {
        return style(AxisTimeElementEnum.WEEK).getLabelSize();
    }

    final void setWeekLabelSize(double value)
    {
        style(AxisTimeElementEnum.WEEK).setLabelSize(value);
    }

    final AxisElementStatusEnum getWeekLabelElement()
    {
        return style(AxisTimeElementEnum.WEEK).getLabelElement();
    }

    final void setWeekLabelElement(AxisElementStatusEnum value)
    {
        style(AxisTimeElementEnum.WEEK).setLabelElement(value);
    }

    final AxisElementEndsEnum getWeekLabelEnds()
    {
        return style(AxisTimeElementEnum.WEEK).getLabelEnds();
    }

    final void setWeekLabelEnds(AxisElementEndsEnum value)
    {
        style(AxisTimeElementEnum.WEEK).setLabelEnds(value);
    }

    final String getWeekLabelLevelFormat()
    {
        return style(AxisTimeElementEnum.WEEK).getLabelLevelFormat();
    }

    final void setWeekLabelLevelFormat(String value)
    {
        style(AxisTimeElementEnum.WEEK).setLabelLevelFormat(value);
    }

    final double getWeekUnitSize()
    {
        return style(AxisTimeElementEnum.WEEK).getUnitSize();
    }

    final void setWeekUnitSize(double value)
    {
        style(AxisTimeElementEnum.WEEK).setUnitSize(value);
    }

    final AxisElementStatusEnum getWeekUnitElement()
    {
        return style(AxisTimeElementEnum.WEEK).getUnitElement();
    }

    final void setWeekUnitElement(AxisElementStatusEnum value)
    {
        style(AxisTimeElementEnum.WEEK).setUnitElement(value);
    }

    final String getWeekUnitName()
    {
        return style(AxisTimeElementEnum.WEEK).getUnitName();
    }

    final void setWeekUnitName(String value)
    {
        style(AxisTimeElementEnum.WEEK).setUnitName(value);
    }

    /**
     * The week's names array holds the designators, written by the %V code.
     */
    final String[] getWeekLabelDesignators()
    {
        return style(AxisTimeElementEnum.WEEK).getNames();
    }

    final void setWeekLabelDesignators(String[] value)
    {
        style(AxisTimeElementEnum.WEEK).setNames(value);
    }

    /*
     * day style
     */

    final double getDayLabelSize()
    {
        return style(AxisTimeElementEnum.DAY).getLabelSize();
    }

    final void setDayLabelSize(double value)
    {
        style(AxisTimeElementEnum.DAY).setLabelSize(value);
    }

    final AxisElementStatusEnum getDayLabelElement()
    {
        return style(AxisTimeElementEnum.DAY).getLabelElement();
    }

    final void setDayLabelElement(AxisElementStatusEnum value)
    {
        style(AxisTimeElementEnum.DAY).setLabelElement(value);
    }

    final AxisElementEndsEnum getDayLabelEnds()
    {
        return style(AxisTimeElementEnum.DAY).getLabelEnds();
    }

    final void setDayLabelEnds(AxisElementEndsEnum value)
    {
        style(AxisTimeElementEnum.DAY).setLabelEnds(value);
    }

    final String getDayLabelLevelFormat()
    {
        return style(AxisTimeElementEnum.DAY).getLabelLevelFormat();
    }

    final void setDayLabelLevelFormat(String value)
    {
        style(AxisTimeElementEnum.DAY).setLabelLevelFormat(value);
    }

    final double getDayUnitSize()
    {
        return style(AxisTimeElementEnum.DAY).getUnitSize();
    }

    final void setDayUnitSize(double value)
    {
        style(AxisTimeElementEnum.DAY).setUnitSize(value);
    }

    final AxisElementStatusEnum getDayUnitElement()
    {
        return style(AxisTimeElementEnum.DAY).getUnitElement();
    }

    final void setDayUnitElement(AxisElementStatusEnum value)
    {
        style(AxisTimeElementEnum.DAY).setUnitElement(value);
    }

    final String getDayUnitName()
    {
        return style(AxisTimeElementEnum.DAY).getUnitName();
    }

    final void setDayUnitName(String value)
    {
        style(AxisTimeElementEnum.DAY).setUnitName(value);
    }

    /**
     * Fourteen names, Monday first, full then abbreviated.
     */
    final String[] getDayLabelNames()
    {
        return style(AxisTimeElementEnum.DAY).getNames();
    }

    final void setDayLabelNames(String[] value)
    {
        style(AxisTimeElementEnum.DAY).setNames(value);
    }

    /*
     * hour style
     */

    final double getHourLabelSize()
    {
        return style(AxisTimeElementEnum.HOUR).getLabelSize();
    }

    final void setHourLabelSize(double value)
    {
        style(AxisTimeElementEnum.HOUR).setLabelSize(value);
    }

    final AxisElementStatusEnum getHourLabelElement()
    {
        return style(AxisTimeElementEnum.HOUR).getLabelElement();
    }

    final void setHourLabelElement(AxisElementStatusEnum value)
    {
        style(AxisTimeElementEnum.HOUR).setLabelElement(value);
    }

    final AxisElementEndsEnum getHourLabelEnds()
    {
        return style(AxisTimeElementEnum.HOUR).getLabelEnds();
    }

    final void setHourLabelEnds(AxisElementEndsEnum value)
    {
        style(AxisTimeElementEnum.HOUR).setLabelEnds(value);
    }

    final String getHourLabelLevelFormat()
    {
        return style(AxisTimeElementEnum.HOUR).getLabelLevelFormat();
    }

    final void setHourLabelLevelFormat(String value)
    {
        style(AxisTimeElementEnum.HOUR).setLabelLevelFormat(value);
    }

    final double getHourUnitSize()
    {
        return style(AxisTimeElementEnum.HOUR).getUnitSize();
    }

    final void setHourUnitSize(double value)
    {
        style(AxisTimeElementEnum.HOUR).setUnitSize(value);
    }

    final AxisElementStatusEnum getHourUnitElement()
    {
        return style(AxisTimeElementEnum.HOUR).getUnitElement();
    }

    final void setHourUnitElement(AxisElementStatusEnum value)
    {
        style(AxisTimeElementEnum.HOUR).setUnitElement(value);
    }

    final String getHourUnitName()
    {
        return style(AxisTimeElementEnum.HOUR).getUnitName();
    }

    final void setHourUnitName(String value)
    {
        style(AxisTimeElementEnum.HOUR).setUnitName(value);
    }

    /*
     * minute style
     */

    final double getMinuteLabelSize()
    {
        return style(AxisTimeElementEnum.MINUTE).getLabelSize();
    }

    final void setMinuteLabelSize(double value)
    {
        style(AxisTimeElementEnum.MINUTE).setLabelSize(value);
    }

    final AxisElementStatusEnum getMinuteLabelElement()
    {
        return style(AxisTimeElementEnum.MINUTE).getLabelElement();
    }

    final void setMinuteLabelElement(AxisElementStatusEnum value)
    {
        style(AxisTimeElementEnum.MINUTE).setLabelElement(value);
    }

    final AxisElementEndsEnum getMinuteLabelEnds()
    {
        return style(AxisTimeElementEnum.MINUTE).getLabelEnds();
    }

    final void setMinuteLabelEnds(AxisElementEndsEnum value)
    {
        style(AxisTimeElementEnum.MINUTE).setLabelEnds(value);
    }

    final String getMinuteLabelLevelFormat()
    {
        return style(AxisTimeElementEnum.MINUTE).getLabelLevelFormat();
    }

    final void setMinuteLabelLevelFormat(String value)
    {
        style(AxisTimeElementEnum.MINUTE).setLabelLevelFormat(value);
    }

    final double getMinuteUnitSize()
    {
        return style(AxisTimeElementEnum.MINUTE).getUnitSize();
    }

    final void setMinuteUnitSize(double value)
    {
        style(AxisTimeElementEnum.MINUTE).setUnitSize(value);
    }

    final AxisElementStatusEnum getMinuteUnitElement()
    {
        return style(AxisTimeElementEnum.MINUTE).getUnitElement();
    }

    final void setMinuteUnitElement(AxisElementStatusEnum value)
    {
        style(AxisTimeElementEnum.MINUTE).setUnitElement(value);
    }

    final String getMinuteUnitName()
    {
        return style(AxisTimeElementEnum.MINUTE).getUnitName();
    }

    final void setMinuteUnitName(String value)
    {
        style(AxisTimeElementEnum.MINUTE).setUnitName(value);
    }

    /*
     * second style
     */

    final double getSecondLabelSize()
    {
        return style(AxisTimeElementEnum.SECOND).getLabelSize();
    }

    final void setSecondLabelSize(double value)
    {
        style(AxisTimeElementEnum.SECOND).setLabelSize(value);
    }

    final AxisElementStatusEnum getSecondLabelElement()
    {
        return style(AxisTimeElementEnum.SECOND).getLabelElement();
    }

    final void setSecondLabelElement(AxisElementStatusEnum value)
    {
        style(AxisTimeElementEnum.SECOND).setLabelElement(value);
    }

    final AxisElementEndsEnum getSecondLabelEnds()
    {
        return style(AxisTimeElementEnum.SECOND).getLabelEnds();
    }

    final void setSecondLabelEnds(AxisElementEndsEnum value)
    {
        style(AxisTimeElementEnum.SECOND).setLabelEnds(value);
    }

    final String getSecondLabelLevelFormat()
    {
        return style(AxisTimeElementEnum.SECOND).getLabelLevelFormat();
    }

    final void setSecondLabelLevelFormat(String value)
    {
        style(AxisTimeElementEnum.SECOND).setLabelLevelFormat(value);
    }

    final double getSecondUnitSize()
    {
        return style(AxisTimeElementEnum.SECOND).getUnitSize();
    }

    final void setSecondUnitSize(double value)
    {
        style(AxisTimeElementEnum.SECOND).setUnitSize(value);
    }

    final AxisElementStatusEnum getSecondUnitElement()
    {
        return style(AxisTimeElementEnum.SECOND).getUnitElement();
    }

    final void setSecondUnitElement(AxisElementStatusEnum value)
    {
        style(AxisTimeElementEnum.SECOND).setUnitElement(value);
    }

    final String getSecondUnitName()
    {
        return style(AxisTimeElementEnum.SECOND).getUnitName();
    }

    final void setSecondUnitName(String value)
    {
        style(AxisTimeElementEnum.SECOND).setUnitName(value);
    }

    /*
     * custom periods style
     */

    final double getCustomPeriodLabelSize()
    {
        // The custom period accessors use _customPeriodStyle directly, because style() would map
        // an unknown element to DAY.
        return _customPeriodStyle.getLabelSize();
    }

    final void setCustomPeriodLabelSize(double value)
    {
        _customPeriodStyle.setLabelSize(value);
    }

    final AxisElementStatusEnum getCustomPeriodLabelElement()
    {
        return _customPeriodStyle.getLabelElement();
    }

    final void setCustomPeriodLabelElement(AxisElementStatusEnum value)
    {
        _customPeriodStyle.setLabelElement(value);
    }

    final AxisElementEndsEnum getCustomPeriodLabelEnds()
    {
        return _customPeriodStyle.getLabelEnds();
    }

    final void setCustomPeriodLabelEnds(AxisElementEndsEnum value)
    {
        _customPeriodStyle.setLabelEnds(value);
    }

    final String getCustomPeriodLabelLevelFormat()
    {
        return _customPeriodStyle.getLabelLevelFormat();
    }

    final void setCustomPeriodLabelLevelFormat(String value)
    {
        _customPeriodStyle.setLabelLevelFormat(value);
    }

    final double getCustomPeriodUnitSize()
    {
        return _customPeriodStyle.getUnitSize();
    }

    final void setCustomPeriodUnitSize(double value)
    {
        _customPeriodStyle.setUnitSize(value);
    }

    final AxisElementStatusEnum getCustomPeriodUnitElement()
    {
        return _customPeriodStyle.getUnitElement();
    }

    final void setCustomPeriodUnitElement(AxisElementStatusEnum value)
    {
        _customPeriodStyle.setUnitElement(value);
    }

    final String getCustomPeriodUnitName()
    {
        return _customPeriodStyle.getUnitName();
    }

    final void setCustomPeriodUnitName(String value)
    {
        _customPeriodStyle.setUnitName(value);
    }

    final String[] getCustomPeriodLabelNames()
    {
        return _customPeriodStyle.getNames();
    }

    final void setCustomPeriodLabelNames(String[] value)
    {
        _customPeriodStyle.setNames(value);
    }


    /**
     * Time element of the major tick marks; while unset, the one chosen by the last update.
     */
    final AxisTimeElementEnum getMajorTickMarkTimeElement()
    {
        // Null before the first plan unless the user set it; afterwards the element
        // planTimeElements chose.
        return (AxisTimeElementEnum) _majorTickMarkTimeElement.getValue();
    }

    final void setMajorTickMarkTimeElement(AxisTimeElementEnum value)
    {
        if ((getMajorTickMarkTimeElement() == value) && (_majorTickMarkTimeElement.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _majorTickMarkTimeElement.setValue(value);
        sendUpdateNeeded();
    }

    /**
     * Number of time elements between major tick marks; while unset, the one chosen by the last update.
     */
    final int getMajorTickMarkDateTimeStep()
    {
        // 0 when no value is stored, which is never a valid step.
        if (_majorTickMarkDateTimeStep.getValue() != null)
            return _majorTickMarkDateTimeStep.getValue().intValue();
        return 0;
    }

    final void setMajorTickMarkDateTimeStep(int value)
    {
        if ((getMajorTickMarkDateTimeStep() == value) && (_majorTickMarkDateTimeStep.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        // Stored as an Integer; getters read it back through intValue.
        _majorTickMarkDateTimeStep.setValue(new Integer(value));
        sendUpdateNeeded();
    }

    /**
     * Whether the labels of the finest level sit at their tick marks or in the middle of their intervals.
     */
    final AxisLabelAlignmentEnum getLabelAlignment()
    {
        // Only the finest level uses this; coarser levels always centre their labels.
        return (AxisLabelAlignmentEnum) _labelAlignment.getValue();
    }

    final void setLabelAlignment(AxisLabelAlignmentEnum value)
    {
        if ((getLabelAlignment() == value) && (_labelAlignment.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _labelAlignment.setValue(value);
        sendUpdateNeeded();
    }

    /**
     * Whether names, designators and qualifiers are written in full or abbreviated.
     */
    final AxisLabelNameFormatEnum getLabelNameFormat()
    {
        return (AxisLabelNameFormatEnum) _labelNameFormat.getValue();
    }

    final void setLabelNameFormat(AxisLabelNameFormatEnum value)
    {
        if ((getLabelNameFormat() == value) && (_labelNameFormat.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _labelNameFormat.setValue(value);
        sendUpdateNeeded();
    }

    /**
     * Whether automatic steps must divide the next coarser time element evenly.
     */
    final TimeElementAlgorithmEnum getTimeElementAlgorithm()
    {
        // Compared in planTimeElements and steps() against REGULAR_OR_IRREGULAR_STEP only; any
        // other value behaves like REGULAR_STEP.
        return (TimeElementAlgorithmEnum) _timeElementAlgorithm.getValue();
    }

    final void setTimeElementAlgorithm(TimeElementAlgorithmEnum value)
    {
        if ((getTimeElementAlgorithm() == value) && (_timeElementAlgorithm.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _timeElementAlgorithm.setValue(value);
        sendUpdateNeeded();
    }

    /**
     * Most label levels, not counting the master label.
     */
    final int getMaximumLabelLevels()
    {
        // 0 when no value is stored, and labelLevels applies no limit for 0 or less.
        if (_maximumLabelLevels.getValue() != null)
            return _maximumLabelLevels.getValue().intValue();
        return 0;
    }

    final void setMaximumLabelLevels(int value)
    {
        if ((getMaximumLabelLevels() == value) && (_maximumLabelLevels.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _maximumLabelLevels.setValue(new Integer(value));
        sendUpdateNeeded();
    }

    /**
     * Which levels are left out when there are more than the maximum: the smallest or the largest time elements.
     */
    final LabelLevelsReductionEnum getLabelLevelsReduction()
    {
        // Only SMALLEST_TIME_ELEMENT is tested in labelLevels; any other value drops from the
        // coarse end.
        return (LabelLevelsReductionEnum) _labelLevelsReduction.getValue();
    }

    final void setLabelLevelsReduction(LabelLevelsReductionEnum value)
    {
        if ((getLabelLevelsReduction() == value) && (_labelLevelsReduction.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _labelLevelsReduction.setValue(value);
        sendUpdateNeeded();
    }

    /**
     * Size of the master label; NaN while unset, the label size then being used.
     */
    final double getMasterLabelSize()
    {
        // NaN while unset, as masterLabel then falls back to the label size.
        if (_masterLabelSize.getValue() != null)
            return _masterLabelSize.getValue().doubleValue();
        return Double.NaN;
    }

    final void setMasterLabelSize(double value)
    {
        if ((getMasterLabelSize() == value) && (_masterLabelSize.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _masterLabelSize.setValue(new Double(value));
        sendUpdateNeeded();
    }

    /**
     * Whether the master label is drawn.
     */
    final AxisElementStatusEnum getMasterLabelElement()
    {
        return (AxisElementStatusEnum) _masterLabelElement.getValue();
    }

    final void setMasterLabelElement(AxisElementStatusEnum value)
    {
        if ((getMasterLabelElement() == value) && (_masterLabelElement.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _masterLabelElement.setValue(value);
        sendUpdateNeeded();
    }

    /**
     * Order of the first and last time elements in a master label that spans several.
     */
    final AxisMasterLabelOrderEnum getMasterLabelOrder()
    {
        return (AxisMasterLabelOrderEnum) _masterLabelOrder.getValue();
    }

    final void setMasterLabelOrder(AxisMasterLabelOrderEnum value)
    {
        if ((getMasterLabelOrder() == value) && (_masterLabelOrder.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _masterLabelOrder.setValue(value);
        sendUpdateNeeded();
    }

    /**
     * Units of the first master label position.
     */
    final AxisCoordinateUnitsEnum getFirstMasterLabelPositionUnits()
    {
        return (AxisCoordinateUnitsEnum) _firstMasterLabelPositionUnits.getValue();
    }

    final void setFirstMasterLabelPositionUnits(AxisCoordinateUnitsEnum value)
    {
        if ((getFirstMasterLabelPositionUnits() == value) && (_firstMasterLabelPositionUnits.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _firstMasterLabelPositionUnits.setValue(value);
        sendUpdateNeeded();
    }

    /**
     * Units of the second master label position.
     */
    final AxisCoordinateUnitsEnum getSecondMasterLabelPositionUnits()
    {
        return (AxisCoordinateUnitsEnum) _secondMasterLabelPositionUnits.getValue();
    }

    final void setSecondMasterLabelPositionUnits(AxisCoordinateUnitsEnum value)
    {
        if ((getSecondMasterLabelPositionUnits() == value) && (_secondMasterLabelPositionUnits.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _secondMasterLabelPositionUnits.setValue(value);
        sendUpdateNeeded();
    }

    /**
     * Text angle of the master label relative to the axle; NaN while unset.
     */
    final double getMasterLabelTextAngle()
    {
        if (_masterLabelTextAngle.getValue() != null)
            return _masterLabelTextAngle.getValue().doubleValue();
        return Double.NaN;
    }

    final void setMasterLabelTextAngle(double value)
    {
        if ((getMasterLabelTextAngle() == value) && (_masterLabelTextAngle.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _masterLabelTextAngle.setValue(new Double(value));
        sendUpdateNeeded();
    }

    /**
     * Horizontal alignment of the master label.
     */
    final TextHorizontalAlignmentEnum getMasterLabelTextHorizontalAlignment()
    {
        return (TextHorizontalAlignmentEnum) _masterLabelTextHorizontalAlignment.getValue();
    }

    final void setMasterLabelTextHorizontalAlignment(TextHorizontalAlignmentEnum value)
    {
        if ((getMasterLabelTextHorizontalAlignment() == value) && (_masterLabelTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _masterLabelTextHorizontalAlignment.setValue(value);
        sendUpdateNeeded();
    }

    /**
     * Vertical alignment of the master label.
     */
    final TextVerticalAlignmentEnum getMasterLabelTextVerticalAlignment()
    {
        return (TextVerticalAlignmentEnum) _masterLabelTextVerticalAlignment.getValue();
    }

    final void setMasterLabelTextVerticalAlignment(TextVerticalAlignmentEnum value)
    {
        if ((getMasterLabelTextVerticalAlignment() == value) && (_masterLabelTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _masterLabelTextVerticalAlignment.setValue(value);
        sendUpdateNeeded();
    }

    /**
     * Justification of the lines of the master label.
     */
    final TextJustificationEnum getMasterLabelTextJustification()
    {
        return (TextJustificationEnum) _masterLabelTextJustification.getValue();
    }

    final void setMasterLabelTextJustification(TextJustificationEnum value)
    {
        if ((getMasterLabelTextJustification() == value) && (_masterLabelTextJustification.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _masterLabelTextJustification.setValue(value);
        sendUpdateNeeded();
    }

    final Color getSaturdayLabelTextColor()
    {
        return _saturdayLabelTextColor.getValue();
    }

    final void setSaturdayLabelTextColor(Color value)
    {
        Color current = getSaturdayLabelTextColor();
        // A null current color never short-circuits; storing null again clears the special color
        // so labelColor falls back.
        if ((current != null) && current.equals(value) && (_saturdayLabelTextColor.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _saturdayLabelTextColor.setValue(value);
        sendUpdateNeeded();
    }

    final Color getSundayLabelTextColor()
    {
        return _sundayLabelTextColor.getValue();
    }

    final void setSundayLabelTextColor(Color value)
    {
        Color current = getSundayLabelTextColor();
        if ((current != null) && current.equals(value) && (_sundayLabelTextColor.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _sundayLabelTextColor.setValue(value);
        sendUpdateNeeded();
    }

    final Color getHolidayLabelTextColor()
    {
        return _holidayLabelTextColor.getValue();
    }

    final void setHolidayLabelTextColor(Color value)
    {
        Color current = getHolidayLabelTextColor();
        if ((current != null) && current.equals(value) && (_holidayLabelTextColor.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _holidayLabelTextColor.setValue(value);
        sendUpdateNeeded();
    }

    final Color getTimePeriodLabelTextColor()
    {
        return _timePeriodLabelTextColor.getValue();
    }

    final void setTimePeriodLabelTextColor(Color value)
    {
        Color current = getTimePeriodLabelTextColor();
        if ((current != null) && current.equals(value) && (_timePeriodLabelTextColor.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _timePeriodLabelTextColor.setValue(value);
        sendUpdateNeeded();
    }

    final Object getMajorTickMarkDateTimeReference()
    {
        return _majorTickMarkDateTimeReference.getValue();
    }

    final void setMajorTickMarkDateTimeReference(Object value)
    {
        // No comparison: every call stores and asks for an update. doSimpleRangeChecking accepts
        // only a Date or a String here.
        _majorTickMarkDateTimeReference.setValue(value);
        sendUpdateNeeded();
    }

    final String[] getTimeLabelQualifiers()
    {
        return (String[]) _timeLabelQualifiers.getValue();
    }

    final void setTimeLabelQualifiers(String[] value)
    {
        // Arrays are stored without comparison; checkNames later requires exactly four entries.
        _timeLabelQualifiers.setValue(value);
        sendUpdateNeeded();
    }

    final String[] getMasterLabelLevelFormats()
    {
        return (String[]) _masterLabelLevelFormats.getValue();
    }

    final void setMasterLabelLevelFormats(String[] value)
    {
        // checkNames requires one format per time element, twelve in all.
        _masterLabelLevelFormats.setValue(value);
        sendUpdateNeeded();
    }

    final Object getMasterLabelValue()
    {
        return _masterLabelValue.getValue();
    }

    final void setMasterLabelValue(Object value)
    {
        // Any object is accepted; masterLabelText formats a Date and uses toString for anything
        // else.
        _masterLabelValue.setValue(value);
        sendUpdateNeeded();
    }

    final Object getFirstMasterLabelPosition()
    {
        return _firstMasterLabelPosition.getValue();
    }

    final void setFirstMasterLabelPosition(Object value)
    {
        // Stored as given; its units decide how evaluateMasterLabelCoordinates reads it.
        _firstMasterLabelPosition.setValue(value);
        sendUpdateNeeded();
    }

    final Object getSecondMasterLabelPosition()
    {
        return _secondMasterLabelPosition.getValue();
    }

    final void setSecondMasterLabelPosition(Object value)
    {
        _secondMasterLabelPosition.setValue(value);
        sendUpdateNeeded();
    }


    /*
     * Resets. Each reset restores the default of the named attributes, or of every attribute of
     * the style for ALL, and asks for an update when one of them had been set by the user.
     */

    private void resetAttributes(IAttribute[] attributes, int first, int last)
    {
        // Resets the attributes from index first to last inclusive and asks for one update at
        // most.
        boolean changed = false;
        for (int i = first; i <= last; i++)
        {
            // Null slots are skipped, so an array may leave gaps.
            if (attributes[i] == null)
                continue;
            if (attributes[i].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
                changed = true;
            // Each attribute is reset even when it was never set, so derived defaults are cleared
            // as well.
            attributes[i].resetValue();
        }
        if (changed)
            sendUpdateNeeded();
    }

    /**
     * Resets the attributes of a property enumeration whose values, from the given base value,
     * follow the order of the array; ALL resets every one of them.
     */
    private void resetProperty(IAttribute[] attributes, int value, int base, boolean all)
    {
        // For a single property the index is value minus base; a value outside the array, for
        // example one that belongs to no attribute, resets nothing.
        if (all)
            resetAttributes(attributes, 0, attributes.length - 1);
        else if (value - base >= 0 && value - base < attributes.length)
            resetAttributes(attributes, value - base, value - base);
    }

    final void resetStyle(DateTimeStylePropertyEnum property)
    {
        // The parameter already has this type, so only null fails the check and gets an
        // IllegalArgumentException.
        if (!(property instanceof DateTimeStylePropertyEnum))
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
        // The order must follow DateTimeStylePropertyEnum from MAJOR_TICK_MARK_TIME_ELEMENT,
        // because the index is the enum value minus that base.
        IAttribute[] attributes = {
            _majorTickMarkTimeElement, _majorTickMarkDateTimeReference, _majorTickMarkDateTimeStep, _labelAlignment,
            _saturdayLabelTextColor, _sundayLabelTextColor, _holidayLabelTextColor, _timePeriodLabelTextColor,
            _timeLabelQualifiers, _labelNameFormat, _timeElementAlgorithm, _maximumLabelLevels, _labelLevelsReduction
        };
        resetProperty(attributes, property.getValue(), DateTimeStylePropertyEnum.MAJOR_TICK_MARK_TIME_ELEMENT.getValue(),
                      property == DateTimeStylePropertyEnum.ALL);
    }

    final void resetNumbersStyle(AxisTimeElementEnum element, DateTimeNumbersStylePropertyEnum property)
    {
        if (!(property instanceof DateTimeNumbersStylePropertyEnum))
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
        // numberAttributes leaves out the names, so unit size sits one slot lower than in
        // resetNamesStyle.
        resetProperty(style(element).numberAttributes(), property.getValue(),
                      DateTimeNumbersStylePropertyEnum.LABEL_SIZE.getValue(), property == DateTimeNumbersStylePropertyEnum.ALL);
    }

    final void resetNamesStyle(AxisTimeElementEnum element, DateTimeNamesStylePropertyEnum property)
    {
        if (!(property instanceof DateTimeNamesStylePropertyEnum))
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
        resetProperty(style(element).attributes(), property.getValue(),
                      DateTimeNamesStylePropertyEnum.LABEL_SIZE.getValue(), property == DateTimeNamesStylePropertyEnum.ALL);
    }

    final void resetDesignatorsStyle(DateTimeDesignatorsStylePropertyEnum property)
    {
        if (!(property instanceof DateTimeDesignatorsStylePropertyEnum))
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
        // The designators are the names of the WEEK style, so the full attribute array applies.
        resetProperty(style(AxisTimeElementEnum.WEEK).attributes(), property.getValue(),
                      DateTimeDesignatorsStylePropertyEnum.LABEL_SIZE.getValue(), property == DateTimeDesignatorsStylePropertyEnum.ALL);
    }

    final void resetCustomPeriodsStyle(DateTimeCustomPeriodsStylePropertyEnum property)
    {
        if (!(property instanceof DateTimeCustomPeriodsStylePropertyEnum))
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
        // Uses the custom period style directly, since custom periods have no slot in
        // TIME_ELEMENTS.
        resetProperty(_customPeriodStyle.attributes(), property.getValue(),
                      DateTimeCustomPeriodsStylePropertyEnum.LABEL_SIZE.getValue(), property == DateTimeCustomPeriodsStylePropertyEnum.ALL);
    }

    final void resetMasterLabelStyle(DateTimeMasterLabelStylePropertyEnum property)
    {
        if (!(property instanceof DateTimeMasterLabelStylePropertyEnum))
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
        // The order must follow DateTimeMasterLabelStylePropertyEnum from LABEL_SIZE.
        IAttribute[] attributes = {
            _masterLabelSize, _masterLabelElement, _masterLabelLevelFormats, _masterLabelOrder, _masterLabelValue,
            _firstMasterLabelPosition, _secondMasterLabelPosition, _firstMasterLabelPositionUnits,
            _secondMasterLabelPositionUnits, _masterLabelTextAngle, _masterLabelTextHorizontalAlignment,
            _masterLabelTextVerticalAlignment, _masterLabelTextJustification
        };
        resetProperty(attributes, property.getValue(), DateTimeMasterLabelStylePropertyEnum.LABEL_SIZE.getValue(),
                      property == DateTimeMasterLabelStylePropertyEnum.ALL);
    }

    /*
     * Master label position
     */

    /**
     * First position of the master label, along the axis, as resolved by
     * evaluateMasterLabelCoordinates.
     */
    final double getMasterLabelFirstPosition()
    {
        // 0 when no value is stored, which matches the seed written in the constructor.
        return (_masterLabelFirstPosition.getValue() != null) ? _masterLabelFirstPosition.getValue().doubleValue() : 0.0;
    }

    /**
     * Second position of the master label, across the axis, as resolved by
     * evaluateMasterLabelCoordinates.
     */
    final double getMasterLabelSecondPosition()
    {
        return (_masterLabelSecondPosition.getValue() != null) ? _masterLabelSecondPosition.getValue().doubleValue() : 0.0;
    }

    /**
     * Resolves the first and second master label positions given in workbox or axis map
     * coordinates into the coordinates of the axis, as evaluateAxisUnitTextCoordinates does for
     * the unit and text. Positions that were not given stay 0 and unset.
     */
    protected void evaluateMasterLabelCoordinates()
    {
        // limits holds the workbox minima of x, y and z at indexes 2, 1 and 0 and their maxima at
        // 4, 5 and 6, so limits[3 - p] and limits[3 + p] are the ends along the component p = 1, 2
        // or 3 taken from a plane value.
        double[] limits = getWorkboxLimits();

        // Cleared on every call so a position removed since the last update does not linger.
        _masterLabelFirstPosition.setValue(new Double(0), AttributeSourceModeEnum.UNSET);
        _masterLabelSecondPosition.setValue(new Double(0), AttributeSourceModeEnum.UNSET);

        // Any source mode other than UNSET counts as given.
        if (_firstMasterLabelPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
        {
            AxisMapSourceProxy axisMapSourceProxy = _getAxisMapSource();
            double originCoordinate, endCoordinate, originWorkboxValue, endWorkboxValue;
            // The first position runs along the axle, so its span is the plane component of the
            // axis direction.
            if (_direction.getValue() == AxisDirectionEnum.X)
            {
                originCoordinate = limits[3 - Math.abs(_xPlane)];
                endCoordinate = limits[3 + Math.abs(_xPlane)];
            }
            else
            {
                originCoordinate = limits[3 - Math.abs(_yPlane)];
                endCoordinate = limits[3 + Math.abs(_yPlane)];
            }
            // The workbox values are the limits of the axis's own component: X uses indexes 2 and
            // 4, Y 1 and 5, and any other axis 0 and 6.
            if (_axis.getValue() == AxisEnum.X)
            {
                originWorkboxValue = limits[2];
                endWorkboxValue = limits[4];
            }
            else if (_axis.getValue() == AxisEnum.Y)
            {
                originWorkboxValue = limits[1];
                endWorkboxValue = limits[5];
            }
            else
            {
                originWorkboxValue = limits[0];
                endWorkboxValue = limits[6];
            }
            // DOMAIN units need the axis map to convert, so an unconnected map throws with code
            // 181.
            if (!axisMapSourceProxy.isConnected()
                && _firstMasterLabelPositionUnits.getValue() == AxisCoordinateUnitsEnum.DOMAIN)
                throwAxisException(181);
            // Origins and span lengths are passed as absolute sizes, so a reversed workbox still
            // gives positive lengths.
            setPositionCoordinate(axisMapSourceProxy, _firstMasterLabelPosition, _firstMasterLabelPositionUnits,
                originCoordinate, Math.abs(endCoordinate - originCoordinate),
                originWorkboxValue, Math.abs(endWorkboxValue - originWorkboxValue), _masterLabelFirstPosition);
        }

        if (_secondMasterLabelPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
        {
            AxisMapSourceProxy axisMapSourceProxy;
            double originCoordinate, endCoordinate, originWorkboxValue, endWorkboxValue;
            if (_direction.getValue() == AxisDirectionEnum.X)
            {
                // The second position runs across the axle, so it uses the plane component of the
                // other direction.
                originCoordinate = limits[3 - Math.abs(_yPlane)];
                endCoordinate = limits[3 + Math.abs(_yPlane)];
            }
            else
            {
                originCoordinate = limits[3 - Math.abs(_xPlane)];
                endCoordinate = limits[3 + Math.abs(_xPlane)];
            }
            // The second position is measured along the other axis, with its map.
            if (_axis.getValue() == AxisEnum.X)
            {
                // An X axis takes the Y map for the cross direction; a Y or any other axis takes
                // the X map.
                axisMapSourceProxy = _getYAxisMap();
                originWorkboxValue = limits[1];
                endWorkboxValue = limits[5];
            }
            else
            {
                axisMapSourceProxy = _getXAxisMap();
                originWorkboxValue = limits[2];
                endWorkboxValue = limits[4];
            }
            if (!axisMapSourceProxy.isConnected()
                && _secondMasterLabelPositionUnits.getValue() == AxisCoordinateUnitsEnum.DOMAIN)
                throwAxisException(181);
            setPositionCoordinate(axisMapSourceProxy, _secondMasterLabelPosition, _secondMasterLabelPositionUnits,
                originCoordinate, Math.abs(endCoordinate - originCoordinate),
                originWorkboxValue, Math.abs(endWorkboxValue - originWorkboxValue), _masterLabelSecondPosition);
        }
    }

    /**
     * In 3D, sets the master label position in the plane of the axis from its first and second
     * positions: the first goes to X when the first coordinate of the plane is the axis's own,
     * otherwise to Y, and the second to the other one. Positions not given stay unset.
     */
    protected void setMasterLabelLocalCoordinates()
    {
        _masterLabelXPosition.setValue(new Double(0), AttributeSourceModeEnum.UNSET);
        _masterLabelYPosition.setValue(new Double(0), AttributeSourceModeEnum.UNSET);

        // Gives 1, 2 or 3 for the component of the axis as laid out, the same numbering the plane
        // values use.
        int ownPlane = (_actualAxis == AxisEnum.X) ? 1 : ((_actualAxis == AxisEnum.Y) ? 2 : 3);
        // For example, a Y axis has ownPlane 2; on a plane whose |_xPlane| is 2 the first position
        // goes to X and the second to Y, otherwise the other way round.
        boolean firstOnX = (Math.abs(_xPlane) == ownPlane);
        if (_masterLabelFirstPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
        {
            // Copied into a new Double so the resolved and local attributes hold separate objects.
            Double value = new Double(_masterLabelFirstPosition.getValue().doubleValue());
            if (firstOnX)
                _masterLabelXPosition.setValue(value);
            else
                _masterLabelYPosition.setValue(value);
        }
        if (_masterLabelSecondPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
        {
            Double value = new Double(_masterLabelSecondPosition.getValue().doubleValue());
            if (firstOnX)
                _masterLabelYPosition.setValue(value);
            else
                _masterLabelXPosition.setValue(value);
        }
    }

    // update

    /**
     * Rebuilds the axis from the axis map and the attributes: the axle and the attribute
     * defaults first, then the tick mark, label, unit, text and tick line data, and finally the
     * geometry.
     */
    protected final void updateDateTime(Context context)
    {
        // updateAttributes must run first: it sets the time line, axle and label size that
        // translateAttributes reads, whose data generateDateTime then builds.
        updateAttributes(context);
        translateAttributes(context);
        generateDateTime(context);
    }

    /**
     * Resolves the time line from the axis map and the workbox, sets up the axle and fills the
     * attributes the user left unset with derived defaults.
     */
    protected final void updateAttributes(Context context)
    {
        // The checks run in this order and the first failure throws: map not connected (131), no
        // axis map (130), data not Date (157), no date-time utility (158).
        double[] workboxLimits = getWorkboxLimits();
        double[] workboxDimensions = getWorkboxDimensions();

        AxisMapSourceProxy axisMapProxy = _getAxisMapSource();
        if (!axisMapProxy.isConnected())
            throwAxisException(131);
        IAxisMap axisMap = axisMapProxy.getSource().getAxisMap();
        if (axisMap == null)
            throwAxisException(130);
        if (axisMap.getDataClass() != Date.class)
            throwAxisException(157);
        if (!(axisMap instanceof IDateTimeAxisMapUtil))
            throwAxisException(158);
        // Kept for coordinatesOf, labelColor and the custom periods, which query the map during
        // the same update.
        _dateTimeAxisMap = (IDateTimeAxisMapUtil) axisMap;
        _coordinate = AxisCoordinateEnum.DATE_TIME;

        // Quarters start at the first quarter month of the map.
        _calendar.setFirstQuarterMonth(_dateTimeAxisMap.getFirstQuarterMonth());
        // Calendar and formatter get the same first quarter month, so quarter units and the %q
        // code agree.
        _formatter.setFirstQuarterMonth(_dateTimeAxisMap.getFirstQuarterMonth());

        // An absent map label becomes an UNSET empty string, which translateAxisTextAttributes
        // reads as no title.
        if (axisMap.getLabel() != null)
            mapLabel.setValue(axisMap.getLabel());
        else
            mapLabel.setValue("", AttributeSourceModeEnum.UNSET);
        if (axisMap.getUnit() != null)
            mapUnit.setValue(axisMap.getUnit());
        else
            mapUnit.setValue("", AttributeSourceModeEnum.UNSET);

        // The time line runs from the start to the end date-time of the map.
        _startDays = _calendar.objectDateToDays(_dateTimeAxisMap.getStartDateTime());
        // Both ends go through the calendar, so the time line is in day numbers from here on.
        _endDays = _calendar.objectDateToDays(_dateTimeAxisMap.getEndDateTime());
        // Equal ends within precision throw with both dates, because every span and unit count
        // below would be zero.
        if (ComparePrecision.reallyIdentical(_startDays, _endDays, 1.0))
            throwAxisException(140, _calendar.daysToDate(_startDays).toString(), _calendar.daysToDate(_endDays).toString());

        // An X-direction axle runs from the minimum to the maximum of its x component at the
        // minimum y; a Y-direction axle runs along y at the minimum x.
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

        // An unset cross is written with source mode UNSET so it is derived again next time; a set
        // cross moves the whole axle across.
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

        // Both follow the cross unless set, and are stored with UNSET so they track later cross
        // changes.
        if (_referenceCross.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _referenceCross.setValue(new Double(_cross.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);
        if (_tickLineCross.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _tickLineCross.setValue(new Double(_cross.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);

        // The labels face away from the workbox: an unset justification follows where the cross
        // lies relative to the middle of the workbox range across the axis.
        if (_justification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
        {
            double axleMin, axleMax;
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
            // A workbox whose minimum is above its maximum flips the comparison, so beyondMiddle
            // still means toward the far edge.
            if (axleMin < axleMax)
                beyondMiddle = ComparePrecision.reallyGreater(_cross.getValue().doubleValue(), test, 1.0);
            else
                beyondMiddle = ComparePrecision.reallySmaller(_cross.getValue().doubleValue(), test, 1.0);
            // For example, an X axis over y from 0 to 1 with its cross at 0 is not beyond 0.5, so
            // it gets RIGHT and its labels stack on the negative y side, away from the workbox. A
            // Y axis with its cross at x = 1 is beyond the middle and also gets RIGHT.
            boolean rightJustify = ((_direction.getValue() == AxisDirectionEnum.X)) ? !beyondMiddle : beyondMiddle;
            _justification.setValue(rightJustify ? AxisJustificationEnum.RIGHT : AxisJustificationEnum.LEFT,
                                    AttributeSourceModeEnum.UNSET);
        }

        // The axle color follows the line color while unset.
        if (_axleColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _axleColor.setValue(_lineColor.getValue(), AttributeSourceModeEnum.UNSET);

        // The length is taken as absolute, so a reversed workbox gives a positive length.
        if ((_direction.getValue() == AxisDirectionEnum.X))
            _axleLength = Math.abs(workboxLimits[3 + Math.abs(_xPlane)] - workboxLimits[3 - Math.abs(_xPlane)]);
        else
            _axleLength = Math.abs(workboxLimits[3 + Math.abs(_yPlane)] - workboxLimits[3 - Math.abs(_yPlane)]);
        // A zero-length axle throws with code 94 before any division by _axleLength.
        if (ComparePrecision.reallyIdentical(_axleLength, 0.0, 1.0))
            throwAxisException(94, Double.toString(_axleLength));

        // The reference axle length, set by AxisBase, is the base for the default label and axle
        // width sizes below.
        evaluateReferenceAxleLength(context, _axleLength, workboxDimensions);
        if (ComparePrecision.reallyIdentical(_referenceAxleLength, 0.0, 1.0))
            throwAxisException(94, Double.toString(_referenceAxleLength));

        // The axle runs over the coordinates of the map, from its start to its end coordinate.
        ArrayFloat coordinateExtents = axisMap.getCoordinateExtents();
        // The axle runs over map coordinates, not workbox values; axlePosition scales them onto
        // _axleLength.
        _axleStart = coordinateExtents.getValue(0);
        _axleEnd = coordinateExtents.getValue(1);
        // Equal start and end coordinates throw with code 159, because axlePosition divides by
        // their difference.
        if (ComparePrecision.reallyIdentical(_axleStart, _axleEnd, 1.0))
            throwAxisException(159, Double.toString(_axleStart), Double.toString(_axleEnd));

        // The color map value defaults to the workbox position.
        if (_colorMapValue.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _colorMapValue.setValue(AxisColorMapValueEnum.WORKBOX, AttributeSourceModeEnum.UNSET);

        // The color map is fed axle coordinates as doubles.
        _colorMapInputDataType = double.class;
        // A color map that cannot take doubles throws with code 193 and the map's name.
        if (!checkColorMapInputDataTypeSupport(_colorMapInputDataType))
            throwAxisException(193, _colorMap.getName());
        checkColorMapOutputDataType();
        /*
         * Mark the axle as specified and construct it.
         */
        _axleSpecified = true;
        // constructAxle runs only after the axle is marked as specified and its start, end and
        // length are known.
        constructAxle();

        // Label fonts follow the default fonts unless they were provided.
        if (_labelFontFamily.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _labelFontFamily.setValue(_fontFamily.getValue(), AttributeSourceModeEnum.UNSET);
        // Like the family above, style and weight fall back to the axis defaults with source mode
        // UNSET, so they change with them.
        if (_labelFontStyle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _labelFontStyle.setValue(_fontStyle.getValue(), AttributeSourceModeEnum.UNSET);
        if (_labelFontWeight.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _labelFontWeight.setValue(_fontWeight.getValue(), AttributeSourceModeEnum.UNSET);

        // The deviation angle is read by defaultTextAngle for every default text angle below.
        _axisDeviationAngle = computeAxisDeviationAngle(context);
        // Sets _pointToWorkbox, which converts point sizes for billboard text sized by font size.
        computePointsToWorkBoxUnitsFactor(context);

        // Only billboard text sized by font size is measured in points; all other sizes are in
        // workbox units.
        boolean pointSizes = (_textMode.getValue() == TextModeEnum.BILLBOARD)
            && (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE);

        /*
         * Minimum font size: one point for billboard text sized in points, a tiny fraction of the
         * axle otherwise.
         */
        if (_minimumFontSize.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
        {
            // One point, or EPSILON_FACTOR times the axle length in workbox units.
            if (pointSizes)
                _minimumFontSize.setValue(new Double(1.0), AttributeSourceModeEnum.UNSET);
            else
                _minimumFontSize.setValue(new Double(EPSILON_FACTOR * _axleLength), AttributeSourceModeEnum.UNSET);
        }
        else
        {
            // A user minimum below that floor throws with code 190.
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
            // For example, a reference axle length of 2.0 gives 0.1 in workbox units; in points
            // with _pointToWorkbox at 0.01 that becomes 0.1 / 0.01 = 10 points, unless the minimum
            // font size is larger.
            if (pointSizes)
                _labelSize.setValue(new Double(Math.max(.05 * _referenceAxleLength / _pointToWorkbox,
                    _minimumFontSize.getValue().doubleValue())), AttributeSourceModeEnum.UNSET);
            else
                _labelSize.setValue(new Double(Math.max(.05 * _referenceAxleLength,
                    _minimumFontSize.getValue().doubleValue())), AttributeSourceModeEnum.UNSET);
        }
        else
        {
            // A user label size below one point, or below the workbox floor, throws with code 14.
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
            // unscaledLabelSize is the label size in workbox units whatever the text mode, used
            // only for the default axle width.
            unscaledLabelSize = _labelSize.getValue().doubleValue() * _pointToWorkbox;
        }
        else
            unscaledLabelSize = _labelSize.getValue().doubleValue();

        // Stays in the attribute's units, points or workbox; labelWorkboxSize converts it when
        // room is measured.
        _labelActualSize = _labelSize.getValue().doubleValue();

        // The axle width defaults to the smaller of 0.3% of the reference axle length and a
        // quarter of the label size, in points.
        if (_axleWidth.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _axleWidth.setValue(new Double(Math.min(.003 * _referenceAxleLength, .25 * unscaledLabelSize)
                / _pointToWorkbox), AttributeSourceModeEnum.UNSET);

        // Major tick marks take the line color and the justification of the axis.
        if (_majorTickMarkColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _majorTickMarkColor.setValue(_lineColor.getValue(), AttributeSourceModeEnum.UNSET);
        // Any justification other than LEFT makes the tick marks RIGHT.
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
        // Minor tick marks follow the major justification, which itself may be derived.
        if (_minorTickMarkJustification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _minorTickMarkJustification.setValue(_majorTickMarkJustification.getValue(), AttributeSourceModeEnum.UNSET);

        // Labels take the text color and the justification of the axis.
        if (_labelTextColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _labelTextColor.setValue(_textColor.getValue(), AttributeSourceModeEnum.UNSET);
        // An unset label justification follows the axis justification, derived or not.
        if (_labelJustification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _labelJustification.setValue(_justification.getValue(), AttributeSourceModeEnum.UNSET);

        /*
         * The label text angle defaults to 0 degrees on an X axis and -90 degrees otherwise,
         * relative to the axle, flipped by 180 degrees when the text would read upside down.
         */
        if (_labelTextAngle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
        {
            // The base angle is 0 on an X axis and -90 on any other before the upside-down turn.
            _labelTextAngle.setValue(new Double(defaultTextAngle(_labelTextAngle,
                (_direction.getValue() == AxisDirectionEnum.X) ? 0.0 : -90.0,
                _restrictLabelBillboardTextAngle)), AttributeSourceModeEnum.UNSET);
        }

        // The alignment is computed once when either part is unset, and only the unset parts take
        // it, so a user-set part is kept.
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
        // The angle as laid out, relative to the axle; translateAxisLabelAttributes adds the
        // output angle for measuring.
        _labelActualAngle = _labelTextAngle.getValue().doubleValue();

        // Labels are filtered when a filtering policy is chosen.
        _removeBehindAndObscuredLabels = (_labelFiltering.getValue() != LabelFilteringEnum.NONE);

        // The unit takes the text color and the justification of the axis.
        if (_unitTextColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _unitTextColor.setValue(_textColor.getValue(), AttributeSourceModeEnum.UNSET);
        // The unit justification follows the axis justification while unset.
        if (_unitJustification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _unitJustification.setValue(_justification.getValue(), AttributeSourceModeEnum.UNSET);

        // A set unit size is checked here only for being below one point, or exactly 0 in workbox
        // units; negative values are caught by doSimpleRangeChecking.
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

        // Units use the same base angles as labels, with their own billboard restriction.
        if (_unitTextAngle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
        {
            _unitTextAngle.setValue(new Double(defaultTextAngle(_unitTextAngle,
                (_direction.getValue() == AxisDirectionEnum.X) ? 0.0 : -90.0,
                _restrictUnitBillboardTextAngle)), AttributeSourceModeEnum.UNSET);
        }

        // The unit alignment follows the same rule as the label alignment: the unset parts only.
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
        // The title justification follows the axis justification while unset.
        if (_textJustification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _textJustification.setValue(_justification.getValue(), AttributeSourceModeEnum.UNSET);

        // Unlike the unit size, the text size is checked only when the user set it.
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

        // The title alignment follows the same rule as the label and unit alignment.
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
        // Each tick line color and color style follows its tick mark while unset.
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
            // On an X axis the span has one x value and runs from the minimum to the maximum y of
            // the tick line plane.
            _majorTickLineXMin = workboxLimits[3 - Math.abs(_xTickLinePlane)];
            _majorTickLineYMin = workboxLimits[3 - Math.abs(_yTickLinePlane)];
            _majorTickLineXMax = workboxLimits[3 - Math.abs(_xTickLinePlane)];
            _majorTickLineYMax = workboxLimits[3 + Math.abs(_yTickLinePlane)];
        }
        else
        {
            // On a Y axis the span has one y value and runs across the x range instead.
            _majorTickLineXMin = workboxLimits[3 - Math.abs(_xTickLinePlane)];
            _majorTickLineYMin = workboxLimits[3 - Math.abs(_yTickLinePlane)];
            _majorTickLineXMax = workboxLimits[3 + Math.abs(_xTickLinePlane)];
            _majorTickLineYMax = workboxLimits[3 - Math.abs(_yTickLinePlane)];
        }
        // Minor tick lines share the major span.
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
        // For example, if the sum normalizes to 110 degrees, the default -90 becomes 90 so the
        // text does not read upside down; exactly 90 or 270 is not turned.
        double normalized = normalizeAngle(angle + _axisDeviationAngle + _outputAngle);
        if (ComparePrecision.reallyGreater(normalized, 90., 1.0)
            && ComparePrecision.reallySmaller(normalized, 270., 1.0))
            angle += 180;
        // In billboard mode the turned angle is then clipped to the element's allowed range.
        if (_textMode.getValue() == TextModeEnum.BILLBOARD)
            angle = restrictTextAngle((BillboardTextAngleRangeEnum) restriction.getValue(), angle);
        return angle;
    }

    /**
     * Label size in workbox units: billboard text sized in points is converted.
     */
    protected final double labelWorkboxSize()
    {
        // Use this, not _labelActualSize, wherever room along or across the axle is compared.
        return workboxSize(_labelActualSize);
    }

    /**
     * A text size in workbox units: billboard text sized in points is converted.
     */
    protected final double workboxSize(double size)
    {
        // For example, 12 points with _pointToWorkbox at 0.01 gives 0.12 workbox units; any other
        // mode returns the size unchanged.
        if (_textMode.getValue() == TextModeEnum.BILLBOARD
            && _billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
            return size * _pointToWorkbox;
        return size;
    }

    /*
     * Time line
     */

    /**
     * Count of units of a time element from the origin of the calendar to a day number.
     */
    protected final double units(AxisTimeElementEnum element, double days)
    {
        // A fractional count: a day number halfway through a month gives a value halfway between
        // two whole month units.
        return _calendar.getTimeElementFromDays(element, days);
    }

    /**
     * Day number at which a count of units of a time element starts.
     */
    protected final double unitDays(AxisTimeElementEnum element, double units)
    {
        // The inverse of units: a whole unit count gives the day number at which that unit starts.
        return _calendar.getDaysFromTimeElement(element, units);
    }

    /**
     * Axle coordinates of day numbers, through the axis map. Days a second or less outside the
     * time line are taken at its ends; days further outside give NaN.
     */
    protected final double[] coordinatesOf(double[] days)
    {
        // For example, with a time line from day 100 to day 110, day 110.000005, under a second
        // past the end, maps as day 110, while day 111 gives NaN.
        int n = days.length;
        double[] coordinates = new double[n];
        if (n == 0)
            return coordinates;
        double low = Math.min(_startDays, _endDays);
        double high = Math.max(_startDays, _endDays);
        double tolerance = 1.0 / 86400.0;
        ArrayDate dates = new ArrayDate(new Dimensions(n));
        boolean[] outside = new boolean[n];
        for (int i = 0; i < n; i++)
        {
            double day = days[i];
            if (day < low - tolerance || day > high + tolerance)
            {
                outside[i] = true;
                // An outside day still needs a date in the array so the whole batch maps in one
                // call; the outside flag later turns its result into NaN.
                day = low;
            }
            // Clamping pulls days within the one-second tolerance onto the ends, so the map is
            // only asked for dates on its time line.
            day = Math.max(low, Math.min(high, day));
            dates.setValue(i, _calendar.daysToDate(day));
        }
        // One batched call for all days; null mask entries, days the map cannot place, also become
        // NaN.
        IAxisMap.ArrayResult result = ((IAxisMap) _dateTimeAxisMap).mapValuesToCoordinates(dates, null);
        ArrayFloat mapped = new ArrayFloat(result.getResultArray());
        NullMask nullMask = result.getNullMask();
        for (int i = 0; i < n; i++)
        {
            if (outside[i] || ((nullMask != null) && nullMask.getNull(i)))
                coordinates[i] = Double.NaN;
            else
                coordinates[i] = mapped.getValue(i);
        }
        return coordinates;
    }

    /**
     * The time elements of the date-time scale, from the coarsest to the finest, and the day
     * format the scale gives its days ("%j" for the day of the year, "%E" for the day of the
     * week, "%d" for the day of the month).
     */
    protected final AxisTimeElementEnum[] scaleElements(String[] dayFormat)
    {
        // The scale's string form is read left to right. CCYYMMDDhhmmss gives YEAR, MONTH, DAY
        // with %d, HOUR, MINUTE and SECOND. Longer codes are tried before their prefixes, so DDD
        // wins over DD and D, and M28 and M30 over MM; an unknown character is skipped, and the
        // last day code sets the day format.
        String tag = String.valueOf(_dateTimeScale.getValue());
        Vector elements = new Vector();
        // The default holds when the scale has no day code at all.
        dayFormat[0] = "%d";
        int i = 0;
        while (i < tag.length())
        {
            if (tag.startsWith("CCYY", i)) { elements.addElement(AxisTimeElementEnum.YEAR); i += 4; }
            else if (tag.startsWith("Qq", i)) { elements.addElement(AxisTimeElementEnum.QUARTER); i += 2; }
            else if (tag.startsWith("M28", i)) { elements.addElement(AxisTimeElementEnum.PERIOD_OF_28_DAYS); i += 3; }
            else if (tag.startsWith("M30", i)) { elements.addElement(AxisTimeElementEnum.PERIOD_OF_30_DAYS); i += 3; }
            else if (tag.startsWith("MM", i)) { elements.addElement(AxisTimeElementEnum.MONTH); i += 2; }
            else if (tag.startsWith("FF", i)) { elements.addElement(AxisTimeElementEnum.PERIOD_OF_A_FORTNIGHT); i += 2; }
            else if (tag.startsWith("Www", i)) { elements.addElement(AxisTimeElementEnum.WEEK); i += 3; }
            else if (tag.startsWith("DDD", i)) { elements.addElement(AxisTimeElementEnum.DAY); dayFormat[0] = "%j"; i += 3; }
            else if (tag.startsWith("DD", i)) { elements.addElement(AxisTimeElementEnum.DAY); dayFormat[0] = "%d"; i += 2; }
            else if (tag.startsWith("D", i)) { elements.addElement(AxisTimeElementEnum.DAY); dayFormat[0] = "%E"; i += 1; }
            else if (tag.startsWith("X", i)) { elements.addElement(AxisTimeElementEnum.PERIOD_OF_4_MONTHS); i += 1; }
            else if (tag.startsWith("hh", i)) { elements.addElement(AxisTimeElementEnum.HOUR); i += 2; }
            else if (tag.startsWith("mm", i)) { elements.addElement(AxisTimeElementEnum.MINUTE); i += 2; }
            else if (tag.startsWith("ss", i)) { elements.addElement(AxisTimeElementEnum.SECOND); i += 2; }
            else i++;
        }
        // Returned coarsest first when the scale string runs from large to small, which is how
        // planTimeElements and labelLevels read it.
        AxisTimeElementEnum[] result = new AxisTimeElementEnum[elements.size()];
        elements.copyInto(result);
        return result;
    }

    /**
     * Format of the labels of a time element: its label level format, except that the day
     * format follows the date-time scale while it is not set.
     */
    protected final String levelFormat(AxisTimeElementEnum element, String dayFormat)
    {
        // For example, DAY on a scale with DDD gets "%j" unless the user set the day format; any
        // other element uses its own format.
        TimeElementStyle style = style(element);
        if (element == AxisTimeElementEnum.DAY && style.labelLevelFormat.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
            return dayFormat;
        return style.getLabelLevelFormat();
    }

    /**
     * Picks from a name array: its first half holds the full names, its second half the
     * abbreviated ones.
     */
    private String name(String[] names, int index, int count)
    {
        // For example, month index 2 with count 12 reads names[2], or names[14] when abbreviated;
        // a missing array or an index past its end gives null, so the code is left for
        // DateTimeFormatter.
        if (names == null)
            return null;
        boolean abbreviated = (_labelNameFormat.getValue() == AxisLabelNameFormatEnum.ABBREVIATED);
        int i = index + (abbreviated ? count : 0);
        if (i < 0 || i >= names.length)
            return null;
        return names[i];
    }

    /**
     * Formats a day number: the codes of DateTimeFormatter, after the codes of this axis (%N, %E,
     * %q, %V, %P, %A and %B) are replaced from the label names, designators and qualifiers.
     */
    protected final String formatDays(double days, String format)
    {
        // A null format gives an empty label.
        if (format == null)
            return "";
        // The formatter must hold this day before the month, weekday, quarter and hour getters
        // below are read.
        _formatter.setDateTime(days);
        StringBuffer expanded = new StringBuffer();
        int n = format.length();
        for (int i = 0; i < n; i++)
        {
            char c = format.charAt(i);
            // Plain characters and a lone trailing % are copied as they are.
            if (c != '%' || i + 1 >= n)
            {
                expanded.append(c);
                continue;
            }
            char code = format.charAt(i + 1);
            String replacement = null;
            switch (code)
            {
                case 'N':
                    replacement = name(style(AxisTimeElementEnum.MONTH).getNames(), _formatter.getMonth() - 1, 12);
                    break;
                case 'E':
                    replacement = name(style(AxisTimeElementEnum.DAY).getNames(), _formatter.getDayOfWeek() - 1, 7);
                    break;
                case 'q':
                    replacement = name(style(AxisTimeElementEnum.QUARTER).getNames(), _formatter.getQuarter() - 1, 4);
                    break;
                case 'V':
                    // The designator has no index of its own: it is entry 0, or entry 1 when
                    // abbreviated. A missing designator becomes empty so %V does not reach the
                    // formatter.
                    replacement = name(style(AxisTimeElementEnum.WEEK).getNames(), 0, 1);
                    if (replacement == null)
                        replacement = "";
                    break;
                case 'P':
                    // Hours before 12 take the morning qualifier, the rest the afternoon one.
                    replacement = name((String[]) _timeLabelQualifiers.getValue(), (_formatter.getHours() < 12) ? 0 : 1, 2);
                    break;
                case 'A':
                    // The period numbers are written as plain integers, not through name arrays.
                    replacement = Integer.toString(_formatter.getMonth28());
                    break;
                case 'B':
                    replacement = Integer.toString(_formatter.getMonth30());
                    break;
                default:
                    break;
            }
            if (replacement != null)
            {
                // Percent signs in a name stand for themselves.
                for (int k = 0; k < replacement.length(); k++)
                {
                    if (replacement.charAt(k) == '%')
                        expanded.append('%');
                    expanded.append(replacement.charAt(k));
                }
            }
            else
                expanded.append('%').append(code);
            // Skips the code character just handled.
            i++;
        }
        // The remaining codes, those this axis does not replace, are expanded by
        // DateTimeFormatter.
        return _formatter.formatDateTime(days, expanded.toString());
    }

    /**
     * Steps among which the automatic layout chooses for a time element: the regular ones, or
     * the regular and irregular ones.
     */
    protected final int[] steps(AxisTimeElementEnum element, boolean irregular)
    {
        // Both tables are indexed by the element's position in TIME_ELEMENTS, with DAY for unknown
        // elements.
        return irregular ? IRREGULAR_STEPS[elementIndex(element)] : REGULAR_STEPS[elementIndex(element)];
    }

    /**
     * Steps a time element may take with the time element algorithm.
     */
    protected final int[] steps(AxisTimeElementEnum element)
    {
        // Only REGULAR_OR_IRREGULAR_STEP selects the irregular table here.
        return steps(element, _timeElementAlgorithm.getValue() == TimeElementAlgorithmEnum.REGULAR_OR_IRREGULAR_STEP);
    }

    /**
     * Room along the axle that a label of a time element needs: on an X axis in proportion to
     * the longest of the labels of the start, middle and end of the axis, on a Y axis a fixed
     * number of label sizes.
     */
    protected final double labelRoom(AxisTimeElementEnum element, String format)
    {
        // Room is in workbox units, the same units as _axleLength, which fittingStep compares it
        // with.
        double size = labelWorkboxSize();
        if (_direction.getValue() != AxisDirectionEnum.X)
            return Y_LABEL_ROOM * size;
        // The three samples approximate the longest label; Math.max keeps every sampled day number
        // at 1.0 or more.
        int characters = 0;
        double[] samples = {_startDays, 0.5 * (_startDays + _endDays), _endDays};
        for (int i = 0; i < samples.length; i++)
            characters = Math.max(characters, formatDays(Math.max(1.0, samples[i]), format).length());
        // For example, labels up to 8 characters at workbox size 0.05 need 0.05 * max(1.5, 8 * 0.6
        // + 0.6) = 0.27.
        return size * Math.max(X_LABEL_MIN_ROOM, characters * X_LABEL_CHARACTER_ROOM + X_LABEL_GAP);
    }

    /**
     * Number of units of a time element that the axis spans.
     */
    protected final double spanUnits(AxisTimeElementEnum element)
    {
        // For example, unit counts of 10.5 at the start and 13.5 at the end give a span of 3; the
        // order of the ends does not matter.
        return Math.abs(units(element, _endDays) - units(element, _startDays));
    }

    /**
     * The smallest step of a time element, among the given ones, for which its labels fit along
     * the axle, or 0 if none does.
     */
    protected final int fittingStep(AxisTimeElementEnum element, String format, int[] candidates)
    {
        // For example, a 30-day span with room 0.1 on an axle of length 1.0 and candidates 1, 2,
        // 5: step 1 gives 31 labels needing 3.1, step 2 gives 16 needing 1.6, and step 5 gives 7
        // needing 0.7, which fits, so 5 is returned.
        double span = spanUnits(element);
        double room = labelRoom(element, format);
        for (int i = 0; i < candidates.length; i++)
        {
            double count = Math.floor(span / candidates[i]) + 1;
            if (count * room <= _axleLength && count <= MAX_LEVEL_LABELS)
                return candidates[i];
        }
        return 0;
    }

    /**
     * The smallest step of a time element, among those of the time element algorithm, for which
     * its labels fit along the axle, or 0 if none does.
     */
    protected final int fittingStep(AxisTimeElementEnum element, String format)
    {
        return fittingStep(element, format, steps(element));
    }

    /**
     * The first unit, at or after the given one, whose calendar value is a multiple of the step:
     * years divisible by it, months and quarters from the start of the year, days from the start
     * of the month, hours, minutes and seconds from the start of the day.
     */
    protected final double alignedUnit(AxisTimeElementEnum element, int step, double fromUnits)
    {
        // The small epsilon keeps a value just under a whole number, from rounding, on that whole
        // number.
        long first = (long) Math.floor(fromUnits + 1e-9);
        if (step <= 1)
            return first;
        // At most step units are tried. For example, with months and step 3 from a unit whose
        // month number is 5 (value 4), the next unit has value 5 and the one after value 6, which
        // divides, so the third unit is returned. If none divides, the first is returned.
        for (long n = first; n < first + step; n++)
        {
            _formatter.setDateTime(unitDays(element, n));
            int value;
            if (element == AxisTimeElementEnum.YEAR)
                value = _formatter.getYear();
            else if (element == AxisTimeElementEnum.QUARTER)
                value = _formatter.getQuarter() - 1;
            else if (element == AxisTimeElementEnum.MONTH)
                value = _formatter.getMonth() - 1;
            else if (element == AxisTimeElementEnum.WEEK)
                value = _formatter.getWeek() - 1;
            else if (element == AxisTimeElementEnum.DAY)
                value = _formatter.getDayOfMonth() - 1;
            else if (element == AxisTimeElementEnum.HOUR)
                value = _formatter.getHours();
            else if (element == AxisTimeElementEnum.MINUTE)
                value = _formatter.getMinutes();
            else if (element == AxisTimeElementEnum.SECOND)
                value = _formatter.getSeconds();
            else
                value = (int) n;
            // Elements without their own calendar value, such as fortnights and the period
            // elements, test the unit count itself.
            if (value % step == 0)
                return n;
        }
        return first;
    }

    /**
     * Day numbers of the units ref + k * step of a time element that lie within the time line,
     * in the order of the axle.
     */
    protected final double[] unitStarts(AxisTimeElementEnum element, double reference, double step)
    {
        // For example, units from 10.2 to 14.7 with reference 0 and step 2 give kStart ceil(5.1) =
        // 6 and kEnd floor(7.35) = 7, so units 12 and 14 are returned as day numbers.
        double u0 = units(element, _startDays);
        double u1 = units(element, _endDays);
        double low = Math.min(u0, u1);
        double high = Math.max(u0, u1);
        long kStart = (long) Math.ceil((low - reference) / step - 1e-9);
        long kEnd = (long) Math.floor((high - reference) / step + 1e-9);
        // No matching unit gives an empty array, and more than MAX_LEVEL_LABELS are cut off at the
        // limit.
        int count = (int) Math.max(0, Math.min(kEnd - kStart + 1, MAX_LEVEL_LABELS));
        double[] days = new double[count];
        for (int i = 0; i < count; i++)
            days[i] = unitDays(element, reference + (kStart + i) * step);
        // A reversed time line reverses the days, so they follow the axle from its start.
        if (_startDays > _endDays)
        {
            for (int i = 0; i < count / 2; i++)
            {
                double swap = days[i];
                days[i] = days[count - 1 - i];
                days[count - 1 - i] = swap;
            }
        }
        return days;
    }

    /*
     * Layout plan of the last update: the finest labelled element and its step, and the element,
     * step and reference of the major tick marks.
     */
    private AxisTimeElementEnum planLabelElement;
    /**
     * These plan fields are written by planTimeElements and read by the translate steps of the
     * same update, so they must not be used before it runs.
     */
    private int planLabelStep;
    private double planLabelReference;
    private AxisTimeElementEnum planTickElement;
    private int planTickStep;
    private double planTickReference;
    private AxisTimeElementEnum[] planScale;
    private String planDayFormat;

    /**
     * Chooses the finest labelled time element and its step, and the time element, step and
     * reference of the major tick marks, from the attributes or, where they are unset, from the
     * room the labels need along the axle.
     */
    protected final void planTimeElements()
    {
        // One-slot array so scaleElements can return the day format beside the elements.
        String[] dayFormat = new String[1];
        planScale = scaleElements(dayFormat);
        planDayFormat = dayFormat[0];
        // An empty scale falls back to year, month and day.
        if (planScale.length == 0)
            planScale = new AxisTimeElementEnum[] {AxisTimeElementEnum.YEAR, AxisTimeElementEnum.MONTH, AxisTimeElementEnum.DAY};

        /*
         * The label element: the one set, else the finest element of the scale whose labels fit
         * at one of its steps, else the coarsest one.
         */
        AxisTimeElementEnum labelElement = null;
        int labelStep = 0;
        if (_timeElementResolution.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER
            && _timeElementResolution.getValue() instanceof AxisTimeElementEnum)
        {
            labelElement = (AxisTimeElementEnum) _timeElementResolution.getValue();
            // A user resolution keeps its element even when no step fits; the largest candidate
            // step is then used, even if the labels overlap.
            labelStep = fittingStep(labelElement, levelFormat(labelElement, planDayFormat));
            if (labelStep == 0)
            {
                int[] candidates = steps(labelElement);
                labelStep = candidates[candidates.length - 1];
            }
        }
        else
        {
            // With REGULAR_STEP the regular steps of every element are tried before the irregular
            // ones; with REGULAR_OR_IRREGULAR_STEP both at once, element by element.
            boolean irregularFirst = (_timeElementAlgorithm.getValue() == TimeElementAlgorithmEnum.REGULAR_OR_IRREGULAR_STEP);
            // With REGULAR_OR_IRREGULAR_STEP the loop starts at pass 1 and uses only the irregular
            // table, which holds the regular steps too; otherwise pass 0 tries the regular table
            // and pass 1 the irregular one.
            for (int pass = irregularFirst ? 1 : 0; pass < 2 && labelElement == null; pass++)
            {
                // Scans from the finest element of the scale toward the coarsest, so the first
                // element that fits is the finest one that does.
                for (int i = planScale.length - 1; i >= 0 && labelElement == null; i--)
                {
                    int step = fittingStep(planScale[i], levelFormat(planScale[i], planDayFormat),
                                           steps(planScale[i], pass == 1));
                    if (step > 0)
                    {
                        labelElement = planScale[i];
                        labelStep = step;
                    }
                }
            }
            if (labelElement == null)
            {
                // For example, with 5,000,000 years, the largest year step 1000 gives 5000 labels,
                // over the limit, so it widens to 10,000, giving 500.
                labelElement = planScale[0];
                int[] candidates = steps(labelElement);
                labelStep = candidates[candidates.length - 1];
                // The coarsest element may still have too many units: widen its step.
                while (spanUnits(labelElement) / labelStep > MAX_LEVEL_LABELS)
                    labelStep *= 10;
            }
            // Stored as UNSET so getTimeElementResolution reports the choice while the next update
            // still chooses again.
            _timeElementResolution.setValue(labelElement, AttributeSourceModeEnum.UNSET);
        }

        /*
         * The tick marks: the element and step set, else those of the labels; the reference set,
         * else the first aligned unit of the time line.
         */
        AxisTimeElementEnum tickElement = labelElement;
        // A user tick element is kept only if it really is a time element; otherwise the label
        // element is written back with UNSET.
        if (_majorTickMarkTimeElement.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER
            && _majorTickMarkTimeElement.getValue() instanceof AxisTimeElementEnum)
            tickElement = (AxisTimeElementEnum) _majorTickMarkTimeElement.getValue();
        else
            _majorTickMarkTimeElement.setValue(tickElement, AttributeSourceModeEnum.UNSET);

        int tickStep;
        if (_majorTickMarkDateTimeStep.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
        {
            // A user step of 0 or less throws with code 139. When the tick and label elements
            // match, the labels take the user step so they stay on the marks.
            tickStep = _majorTickMarkDateTimeStep.getValue().intValue();
            if (tickStep <= 0)
                throwAxisException(139, Integer.toString(tickStep), _majorTickMarkDateTimeStep.getName());
            if (tickElement == labelElement)
                labelStep = tickStep;
        }
        else
        {
            if (tickElement == labelElement)
                tickStep = labelStep;
            else
            {
                // A tick element other than the label element gets its own fitting step, or 1 if
                // none fits.
                tickStep = fittingStep(tickElement, levelFormat(tickElement, planDayFormat));
                if (tickStep == 0)
                    tickStep = 1;
            }
            // Written with UNSET so the getter shows the step used and the next update derives it
            // again.
            _majorTickMarkDateTimeStep.setValue(new Integer(tickStep), AttributeSourceModeEnum.UNSET);
        }
        // Never more tick marks than a level may have labels.
        while (spanUnits(tickElement) / tickStep > MAX_LEVEL_LABELS)
            tickStep *= 10;

        // Starts from the earlier end, so alignment works the same on a reversed time line.
        double start = Math.min(units(tickElement, _startDays), units(tickElement, _endDays));
        double tickReference;
        // A given reference is turned into a whole unit count of the tick element; otherwise the
        // first unit aligned with the step from the start of the time line is used.
        if (_majorTickMarkDateTimeReference.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
            && _majorTickMarkDateTimeReference.getValue() != null)
            tickReference = Math.floor(units(tickElement, objectDateToDays(_majorTickMarkDateTimeReference)) + 1e-9);
        else
            tickReference = alignedUnit(tickElement, tickStep, start);

        double labelStart = Math.min(units(labelElement, _startDays), units(labelElement, _endDays));
        // Labels share the tick reference when they share its element, so label and tick mark
        // positions coincide.
        double labelReference = (tickElement == labelElement) ? tickReference : alignedUnit(labelElement, labelStep, labelStart);

        planLabelElement = labelElement;
        planLabelStep = labelStep;
        planLabelReference = labelReference;
        planTickElement = tickElement;
        planTickStep = tickStep;
        planTickReference = tickReference;
        // Also kept in _labelTimeElement for the unit text and size of the finest level.
        _labelTimeElement = labelElement;
    }

    /**
     * Turns the style attributes into the tick mark, label, unit, text and tick line data,
     * stacking the elements outward from the axle on the side of their justification.
     */
    protected final void translateAttributes(Context context)
    {
        // The room beside the axle starts empty on every update and is built up by the translate
        // steps in their call order.
        _yMaxOffset = 0.0;
        _xMaxOffset = 0.0;
        _yMinOffset = 0.0;
        _xMinOffset = 0.0;

        _yMaxGap = 0.0;
        _xMaxGap = 0.0;
        _yMinGap = 0.0;
        _xMinGap = 0.0;

        // Each translate step sets its flag again when it produces data.
        _labelSpecified = false;
        _majorTickMarkSpecified = false;
        _minorTickMarkSpecified = false;
        _unitSpecified = false;
        _textSpecified = false;
        _majorTickLineSpecified = false;
        _minorTickLineSpecified = false;

        // Planning must come first: the tick marks and labels both read the plan fields.
        planTimeElements();
        // Major tick marks come before minor ones, which read _majorTickMarkData, and before the
        // labels, which stack past them.
        translateMajorTickMarkAttributes();
        translateMinorTickMarkAttributes();
        translateAxisLabelAttributes(context);
        translateAxisUnitAttributes(context);
        translateAxisTextAttributes(context);
        translateMajorTickLineAttributes();
        translateMinorTickLineAttributes();
    }

    /**
     * Fills in the tick mark defaults derived from the label size and builds one user-defined
     * major tick mark at every step of the major tick mark time element, at its coordinate unless
     * the step before lies there too (left-out time takes no room on the axle), then
     * records the room the tick marks take beside the axle.
     */
    protected final void translateMajorTickMarkAttributes()
    {
        // For example, a label workbox size of 0.1 gives a tick mark length of 0.09 and a
        // clearance of 0.0225; widths follow the axle width.
        double labelSize = labelWorkboxSize();

        if (_majorTickMarkLength.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _majorTickMarkLength.setValue(new Double(0.9 * labelSize), AttributeSourceModeEnum.UNSET);
        if (_majorTickMarkWidth.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _majorTickMarkWidth.setValue(new Double(_axleWidth.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);
        if (_majorTickLineWidth.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _majorTickLineWidth.setValue(new Double(_majorTickMarkWidth.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);
        if (_majorTickMarkClearance.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _majorTickMarkClearance.setValue(new Double(0.25 * _majorTickMarkLength.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);

        // Forced every update so AxisBase draws the marks from _majorTickMarkData, not from a
        // regular step.
        _majorTickMarkStepOption.setValue(AxisMajorTickMarkStepEnum.STEP);
        _majorTickMarkBaseLayout.setValue(AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED);
        // The base step spans the whole axle, with its references at the two ends.
        _majorTickMarkBaseStep = Math.abs(_axleEnd - _axleStart);
        _majorTickMarkNormalizedFirstReference.setValue(new Double(_axleStart));
        _majorTickMarkNormalizedSecondReference.setValue(new Double(_axleEnd));

        double[] days = unitStarts(planTickElement, planTickReference, planTickStep);
        double[] coordinates = coordinatesOf(days);
        // NaN marks are dropped, and so is a mark whose coordinate equals the one just before it,
        // as happens when the map compresses time to zero length.
        int count = 0;
        for (int i = 0; i < coordinates.length; i++)
            if (!Double.isNaN(coordinates[i]) && (i == 0 || coordinates[i] != coordinates[i - 1]))
                count++;

        // The second loop uses the same test as the count, so k ends equal to count and the array
        // is full.
        _majorTickMarkData = new MajorTickMarkData[count];
        int k = 0;
        for (int i = 0; i < coordinates.length; i++)
        {
            if (Double.isNaN(coordinates[i]) || (i > 0 && coordinates[i] == coordinates[i - 1]))
                continue;
            MajorTickMarkData data = new MajorTickMarkData();
            data.setValue(coordinates[i]);
            setUserDefinedTickMark(data);
            _majorTickMarkData[k++] = data;
        }
        _majorTickMarkDataCount = count;

        if (_majorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE)
        {
            double length = _majorTickMarkLength.getValue().doubleValue();
            double clearance = _majorTickMarkClearance.getValue().doubleValue();
            // On an X axis RIGHT puts the marks on the negative y side and LEFT on the positive
            // side; any other value splits length and clearance evenly between both sides.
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
                // On a Y axis the sides swap: RIGHT takes positive x and LEFT negative x.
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
        // Set even when the marks are excluded, since the data still exists.
        _majorTickMarkSpecified = true;
    }

    /**
     * Length, offset and direction of a user-defined major tick mark, from the tick mark length
     * and justification: RIGHT draws it on the negative side, LEFT on the positive side, and any
     * other justification centers it on the axle.
     */
    private void setUserDefinedTickMark(MajorTickMarkData data)
    {
        // For example, a centred mark of length 0.09 gets length 0.09 and offset -0.045, so it
        // crosses the axle evenly.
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
        // The direction is Y for the marks of both X and Y axes.
        data.setDirection(AxisDirectionEnum.Y);
        data.setShared(true);
        data.setInclude(true);
    }

    /*
     * Labels
     */

    /**
     * Color of a label of a time element at a day: the holiday, Saturday or Sunday color for
     * days, the time period color for hours, minutes and seconds within a time period, where
     * those colors are set, else the label text color.
     */
    private Color labelColor(AxisTimeElementEnum element, double day)
    {
        if (element == AxisTimeElementEnum.DAY)
        {
            // A holiday color wins over the weekend colors, and a color that is not set is
            // skipped.
            if (_holidayLabelTextColor.getValue() != null && _dateTimeAxisMap.isHoliday(day))
                return _holidayLabelTextColor.getValue();
            _formatter.setDateTime(day);
            // The formatter numbers the week from Monday, so 6 is Saturday and 7 Sunday.
            int dayOfWeek = _formatter.getDayOfWeek();
            if (dayOfWeek == 6 && _saturdayLabelTextColor.getValue() != null)
                return _saturdayLabelTextColor.getValue();
            if (dayOfWeek == 7 && _sundayLabelTextColor.getValue() != null)
                return _sundayLabelTextColor.getValue();
        }
        else if (element == AxisTimeElementEnum.HOUR || element == AxisTimeElementEnum.MINUTE
                 || element == AxisTimeElementEnum.SECOND)
        {
            // Hours, minutes and seconds inside a time period of the map take the time period
            // color when it is set.
            if (_timePeriodLabelTextColor.getValue() != null && _dateTimeAxisMap.isWithinTimePeriods(day))
                return _timePeriodLabelTextColor.getValue();
        }
        // Every other element, including unset special colors, falls back to the label text color.
        return _labelTextColor.getValue();
    }

    /**
     * The labels of the finest level: one per step of its time element, at the start of the
     * unit (TICK_MARK) or in the middle of the part of the step that lies on the axle, when at
     * least half of it does (TICK_MARK_INTERVAL).
     */
    private LabelLevel finestLevel()
    {
        // Uses the plan's element, step and reference, so planTimeElements must have run.
        LabelLevel level = new LabelLevel();
        AxisTimeElementEnum element = planLabelElement;
        level.element = element;
        level.style = style(element);
        String format = levelFormat(element, planDayFormat);
        double step = planLabelStep;

        if (_labelAlignment.getValue() == AxisLabelAlignmentEnum.TICK_MARK)
        {
            // Labels sit at unit starts; NaN coordinates are dropped, but unlike tick marks,
            // repeated coordinates are kept.
            double[] days = unitStarts(element, planLabelReference, step);
            double[] coordinates = coordinatesOf(days);
            for (int i = 0; i < days.length; i++)
                if (!Double.isNaN(coordinates[i]))
                    level.add(coordinates[i], days[i], formatDays(days[i], format), labelColor(element, days[i]));
            return level;
        }

        // Intervals: one more before the first start, so that a partial first step is seen.
        double low = Math.min(_startDays, _endDays);
        // For example, units from 10.4 to 13.6 with reference 10 and step 1 give kStart floor(0.4)
        // = 0 and kEnd ceil(3.6) - 1 = 3, so the intervals 10-11 through 13-14 are tried.
        double high = Math.max(_startDays, _endDays);
        double u0 = Math.min(units(element, _startDays), units(element, _endDays));
        double u1 = Math.max(units(element, _startDays), units(element, _endDays));
        long kStart = (long) Math.floor((u0 - planLabelReference) / step + 1e-9);
        long kEnd = (long) Math.ceil((u1 - planLabelReference) / step - 1e-9) - 1;
        // Too many intervals yields an empty level, not a cut-off one.
        if (kEnd - kStart + 1 > MAX_LEVEL_LABELS)
            return level;
        Vector starts = new Vector();
        Vector middles = new Vector();
        for (long k = kStart; k <= kEnd; k++)
        {
            double d0 = unitDays(element, planLabelReference + k * step);
            double d1 = unitDays(element, planLabelReference + (k + 1) * step);
            double c0 = Math.max(d0, low);
            double c1 = Math.min(d1, high);
            // In the example, 10.4 to 11 shows 0.6 of its step and is kept; starting at 10.6 it
            // would show 0.4 and be dropped.
            if (c1 <= c0 || (c1 - c0) < 0.5 * (d1 - d0))
                continue;
            starts.addElement(new Double(d0));
            middles.addElement(new double[] {c0, c1});
        }
        // The label text is that of the interval's unit start, even if that start lies before the
        // axis.
        addIntervalLabels(level, starts, middles, format);
        return level;
    }

    /**
     * The labels of a coarser level: one per unit of its time element that shows on the axle,
     * in the middle of the part that does.
     */
    private LabelLevel coarserLevel(AxisTimeElementEnum element)
    {
        LabelLevel level = new LabelLevel();
        level.element = element;
        level.style = style(element);
        String format = levelFormat(element, planDayFormat);
        double low = Math.min(_startDays, _endDays);
        double high = Math.max(_startDays, _endDays);
        // The epsilons stop an end that falls exactly on a unit boundary from adding the next
        // unit: an end at 13.0 gives n1 = 12.
        long n0 = (long) Math.floor(Math.min(units(element, _startDays), units(element, _endDays)) + 1e-9);
        long n1 = (long) Math.floor(Math.max(units(element, _startDays), units(element, _endDays)) - 1e-9);
        // Too many units yields an empty level.
        if (n1 - n0 + 1 > MAX_LEVEL_LABELS)
            return level;
        Vector starts = new Vector();
        Vector middles = new Vector();
        for (long n = n0; n <= n1; n++)
        {
            double d0 = unitDays(element, n);
            double d1 = unitDays(element, n + 1);
            double c0 = Math.max(d0, low);
            double c1 = Math.min(d1, high);
            // Every unit with any visible part gets a label; there is no half-step rule here.
            if (c1 <= c0)
                continue;
            starts.addElement(new Double(d0));
            middles.addElement(new double[] {c0, c1});
        }
        addIntervalLabels(level, starts, middles, format);
        return level;
    }

    /**
     * The labels of the custom periods: for every day of the axis, one label in the middle of
     * each time period of the axis map that shows on the axle, named by the custom period label
     * names, else by the custom period label level format, else "Period n".
     */
    private LabelLevel customPeriodLevel()
    {
        LabelLevel level = new LabelLevel();
        level.style = _customPeriodStyle;
        // Entries come in start and end pairs; an odd last entry is ignored because numPeriods
        // rounds down.
        Object[] periods = _dateTimeAxisMap.getTimePeriods();
        if (periods == null || periods.length < 2)
            return level;
        double low = Math.min(_startDays, _endDays);
        double high = Math.max(_startDays, _endDays);
        long firstDay = (long) Math.floor(low);
        long lastDay = (long) Math.floor(high);
        int numPeriods = periods.length / 2;
        // The label count is days times periods; over MAX_LEVEL_LABELS the level stays empty.
        if ((lastDay - firstDay + 1) * numPeriods > MAX_LEVEL_LABELS)
            return level;
        String[] names = _customPeriodStyle.getNames();
        String format = _customPeriodStyle.getLabelLevelFormat();
        Vector starts = new Vector();
        Vector middles = new Vector();
        Vector texts = new Vector();
        for (long day = firstDay; day <= lastDay; day++)
        {
            for (int p = 0; p < numPeriods; p++)
            {
                double a = _calendar.objectDateToDays(periods[2 * p]);
                double b = _calendar.objectDateToDays(periods[2 * p + 1]);
                // Only the time of day of each period end is used; min and max make a reversed
                // pair work. For example, fractions 0.375 and 0.5 give the span from day + 0.375
                // to day + 0.5 on every day.
                double fa = a - Math.floor(a);
                double fb = b - Math.floor(b);
                double d0 = day + Math.min(fa, fb);
                double d1 = day + Math.max(fa, fb);
                double c0 = Math.max(d0, low);
                double c1 = Math.min(d1, high);
                if (c1 <= c0)
                    continue;
                String text;
                // The text comes from the matching name, else the format applied to the period's
                // start, else the period's number counted from 1.
                if (names != null && p < names.length && names[p] != null)
                    text = names[p];
                else if (format != null && format.length() > 0)
                    text = formatDays(d0, format);
                else
                    text = "Period " + (p + 1);
                starts.addElement(new Double(d0));
                middles.addElement(new double[] {c0, c1});
                texts.addElement(text);
            }
        }
        // All ends are mapped in one call, two coordinates per candidate.
        double[] ends = new double[2 * middles.size()];
        for (int i = 0; i < middles.size(); i++)
        {
            ends[2 * i] = ((double[]) middles.elementAt(i))[0];
            ends[2 * i + 1] = ((double[]) middles.elementAt(i))[1];
        }
        double[] coordinates = coordinatesOf(ends);
        for (int i = 0; i < middles.size(); i++)
        {
            // A period mapped to zero width, or with an end off the axle, gets no label.
            if (Double.isNaN(coordinates[2 * i]) || Double.isNaN(coordinates[2 * i + 1])
                || coordinates[2 * i] == coordinates[2 * i + 1])
                continue;
            double day = ((Double) starts.elementAt(i)).doubleValue();
            // Custom period labels take the plain label text color, never the weekend or holiday
            // colors.
            level.add(0.5 * (coordinates[2 * i] + coordinates[2 * i + 1]), day, (String) texts.elementAt(i),
                      _labelTextColor.getValue());
        }
        return level;
    }

    /**
     * Adds one label per interval that takes room on the axle, in the middle of the coordinates
     * of its visible part, with the text of the start of its unit.
     */
    private void addIntervalLabels(LabelLevel level, Vector starts, Vector visible, String format)
    {
        // starts holds each unit's start day and visible holds the clipped day range, pair by
        // pair.
        int n = visible.size();
        double[] ends = new double[2 * n];
        for (int i = 0; i < n; i++)
        {
            ends[2 * i] = ((double[]) visible.elementAt(i))[0];
            ends[2 * i + 1] = ((double[]) visible.elementAt(i))[1];
        }
        double[] coordinates = coordinatesOf(ends);
        for (int i = 0; i < n; i++)
        {
            // Intervals with an end off the axle or squeezed to zero width by the map are skipped.
            if (Double.isNaN(coordinates[2 * i]) || Double.isNaN(coordinates[2 * i + 1])
                || coordinates[2 * i] == coordinates[2 * i + 1])
                continue;
            double day = ((Double) starts.elementAt(i)).doubleValue();
            // The stored day is the visible start when the unit began before the axis; the text
            // and color use the unit's own start.
            level.add(0.5 * (coordinates[2 * i] + coordinates[2 * i + 1]), Math.max(day, ends[2 * i]),
                      formatDays(day, format), labelColor(level.element, day));
        }
    }

    /**
     * The text of the master label: its value when set (a date formatted like the master label
     * of the element), else the unit of the given element that the axis shows, or its first and
     * last units, in the master label order, when it spans several.
     */
    private String masterLabelText(AxisTimeElementEnum element)
    {
        String[] formats = (String[]) _masterLabelLevelFormats.getValue();
        // Uses the master format at the element's index, or "%Y" when the array is missing or too
        // short.
        String format = (formats != null && elementIndex(element) < formats.length) ? formats[elementIndex(element)] : "%Y";
        if (_masterLabelValue.getLocalSourceMode() != AttributeSourceModeEnum.UNSET && _masterLabelValue.getValue() != null)
        {
            Object value = _masterLabelValue.getValue();
            // A Date value is formatted with the element's master format; other objects, such as a
            // String, are used as they are.
            if (value instanceof Date)
                return formatDays(_calendar.dateToDays((Date) value), format);
            return value.toString();
        }
        double low = Math.min(_startDays, _endDays);
        double high = Math.max(_startDays, _endDays);
        // For example, an axis from unit 24.0 to 26.0 gives first 24 and last floor(26 - 1e-9) =
        // 25, so two units are named.
        double first = Math.floor(units(element, low) + 1e-9);
        // The end of the axis belongs to the unit it ends, not to the next one.
        double last = Math.floor(units(element, high) - 1e-9);
        // An axis that ends before the next unit starts names just one unit.
        if (last < first)
            last = first;
        String firstText = formatDays(unitDays(element, first), format);
        if (last == first)
            return firstText;
        String lastText = formatDays(unitDays(element, last), format);
        // DESCENDING writes the later unit first.
        if (_masterLabelOrder.getValue() == AxisMasterLabelOrderEnum.DESCENDING)
            return lastText + " - " + firstText;
        return firstText + " - " + lastText;
    }

    /**
     * The label levels, from the axle outward: the finest level, the custom periods when they
     * are included, and the coarser elements of the date-time scale. Levels whose label element
     * is excluded are left out, and so are the levels beyond the maximum number: the largest
     * time elements for LARGEST_TIME_ELEMENT, the smallest for SMALLEST_TIME_ELEMENT. Sets the
     * element of the master label in master[0], or null when it names nothing beyond the levels.
     */
    private Vector labelLevels(AxisTimeElementEnum[] master)
    {
        Vector elements = new Vector();
        // The finest level comes first, nearest the axle, unless its element is excluded.
        if (style(planLabelElement).getLabelElement() != AxisElementStatusEnum.EXCLUDE)
            elements.addElement(planLabelElement);
        int finest = elementIndex(planLabelElement);
        // Walks the scale from fine to coarse, keeping only elements coarser than the finest one;
        // contains keeps an element that appears twice in the scale from adding a second level.
        for (int i = planScale.length - 1; i >= 0; i--)
        {
            AxisTimeElementEnum element = planScale[i];
            if (elementIndex(element) <= finest)
                continue;
            if (style(element).getLabelElement() == AxisElementStatusEnum.EXCLUDE)
                continue;
            if (!elements.contains(element))
                elements.addElement(element);
        }

        // For example, DAY, MONTH and YEAR with a maximum of 2 drop YEAR under
        // LARGEST_TIME_ELEMENT and DAY under SMALLEST_TIME_ELEMENT, in which case MONTH is built
        // as a coarser level, not with the finest-level plan.
        int maximum = _maximumLabelLevels.getValue().intValue();
        if (maximum > 0)
        {
            while (elements.size() > maximum)
            {
                if (_labelLevelsReduction.getValue() == LabelLevelsReductionEnum.SMALLEST_TIME_ELEMENT)
                    elements.removeElementAt(0);
                else
                    elements.removeElementAt(elements.size() - 1);
            }
        }

        // The master label names the next coarser element of the scale.
        int coarsest = elements.isEmpty() ? finest : elementIndex((AxisTimeElementEnum) elements.lastElement());
        // In the LARGEST example, MONTH is the coarsest kept, so YEAR, the first coarser element
        // of the scale, becomes the master element; with nothing coarser it stays null.
        master[0] = null;
        for (int i = planScale.length - 1; i >= 0; i--)
        {
            if (elementIndex(planScale[i]) > coarsest)
            {
                master[0] = planScale[i];
                break;
            }
        }

        Vector levels = new Vector();
        for (int i = 0; i < elements.size(); i++)
        {
            AxisTimeElementEnum element = (AxisTimeElementEnum) elements.elementAt(i);
            // Only the planned finest element gets the step and alignment of the plan; the others
            // get one label per unit.
            LabelLevel level = (element == planLabelElement) ? finestLevel() : coarserLevel(element);
            levels.addElement(level);
            // Custom periods, when included, become the second level from the axle, right after
            // the first.
            if (i == 0 && _customPeriodStyle.getLabelElement() == AxisElementStatusEnum.INCLUDE)
                levels.addElement(customPeriodLevel());
        }
        // With no time element levels the custom periods stand alone.
        if (elements.isEmpty() && _customPeriodStyle.getLabelElement() == AxisElementStatusEnum.INCLUDE)
            levels.addElement(customPeriodLevel());
        return levels;
    }

    /**
     * Builds the label data: the levels from the axle outward, each past the room taken by the
     * tick marks and the levels before it on the side of the label justification, and the
     * master label beyond them.
     */
    protected final void translateAxisLabelAttributes(Context context)
    {
        // The counts and flags are reset first, so an excluded label element leaves no stale data.
        _labelDataCount = 0;
        _labelLevelCount = 0;
        _labelBoundingBoxes = false;
        _labelFormattedText = false;
        _polygonOverlapUtil.clearBoundingBoxes();

        // Excluded labels return before any level is built; generateDateTime then leaves the label
        // element alone.
        if (_labelElement.getValue() != AxisElementStatusEnum.INCLUDE)
            return;

        AxisTimeElementEnum[] master = new AxisTimeElementEnum[1];
        Vector levels = labelLevels(master);

        // xi and yi pick the components of a 3D point that hold the plane's x and y.
        int xi = XWALL[_wall] - 1;
        int yi = YWALL[_wall] - 1;
        boolean xDirection = (_direction.getValue() == AxisDirectionEnum.X);

        // Defaults to a quarter of the label workbox size, written with UNSET.
        if (_labelClearance.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _labelClearance.setValue(new Double(0.25 * labelWorkboxSize()), AttributeSourceModeEnum.UNSET);
        // Follows the horizontal alignment while unset: LEFT gives START, RIGHT gives END.
        if (_labelTextJustification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _labelTextJustification.setValue(justificationFor((TextHorizontalAlignmentEnum) _labelTextHorizontalAlignment.getValue()),
                                             AttributeSourceModeEnum.UNSET);

        double clearance = _labelClearance.getValue().doubleValue();
        // The absolute angle is used for measuring and overlap boxes; labels themselves store only
        // the relative angle.
        double angle = _labelActualAngle + _outputAngle;
        TextHorizontalAlignmentEnum horizontal = (TextHorizontalAlignmentEnum) _labelTextHorizontalAlignment.getValue();
        TextVerticalAlignmentEnum vertical = (TextVerticalAlignmentEnum) _labelTextVerticalAlignment.getValue();
        AxisJustificationEnum justification = (AxisJustificationEnum) _labelJustification.getValue();

        IDataMap colorMap = null;
        if (_labelColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE)
            colorMap = _getColorMap();
        // One input array is reused for every label's color lookup.
        ArrayDouble colorInput = new ArrayDouble(new Dimensions(1));

        Vector data = new Vector();
        boolean firstLevel = true;

        for (int l = 0; l < levels.size(); l++)
        {
            LabelLevel level = (LabelLevel) levels.elementAt(l);
            int count = level.count();
            if (count == 0)
                continue;

            // A level size that is set wins; NaN falls back to the label size as laid out.
            double size = Double.isNaN(level.style.getLabelSize()) ? _labelActualSize : level.style.getLabelSize();
            AxisElementEndsEnum ends = (level.style.getLabelEnds() != null) ?
                level.style.getLabelEnds() : (AxisElementEndsEnum) _labelEnds.getValue();

            // How far the labels reach across the axle on either side of their anchors.
            ArrayPointFloat3[] boxes = new ArrayPointFloat3[count];
            boolean[] formatted = new boolean[count];
            double minDisplacement = 0.0, maxDisplacement = 0.0;
            // Each label is measured at its point on the axle with no offset, so the extents
            // across the axle are relative to the axle.
            for (int i = 0; i < count; i++)
            {
                String text = (String) level.texts.elementAt(i);
                formatted[i] = hasFormattingTags(text);
                _labelFormattedText = _labelFormattedText || formatted[i];
                double along = axlePosition(((Double) level.coordinates.elementAt(i)).doubleValue());
                double x = xDirection ? _xStart + along : _xStart;
                double y = xDirection ? _yStart : _yStart + along;
                boxes[i] = measureText(context, text, formatted[i], x, y, angle, size, horizontal, vertical,
                    AxisElementEnum.LABEL, _labelFontFamily, _labelFontStyle, _labelFontWeight);
                double[] across = xDirection ? range(boxes[i], yi, y) : range(boxes[i], xi, x);
                minDisplacement = (i == 0) ? across[0] : Math.min(minDisplacement, across[0]);
                maxDisplacement = (i == 0) ? across[1] : Math.max(maxDisplacement, across[1]);
            }

            // One offset per level, so all its labels sit on one line past everything stacked
            // before.
            double offset = stackOffset(justification, clearance, minDisplacement, maxDisplacement);

            ArrayPointFloat3 boundingPoints = new ArrayPointFloat3(new Dimensions(0));
            Vector boxed = new Vector();
            for (int i = 0; i < count; i++)
            {
                LabelUnitTextData label = new LabelUnitTextData();
                double coordinate = ((Double) level.coordinates.elementAt(i)).doubleValue();
                double along = axlePosition(coordinate);

                // The first label of each level after the first marks the start of a new level.
                label.setNextLevel(!firstLevel && i == 0);
                label.setLevel(_labelLevelCount);
                if (colorMap != null)
                {
                    colorInput.setValue(0, AxisValueToColorMapInputDoubleValue(coordinate));
                    label.setColor(((ArrayColor) colorMap.mapValues(colorInput, null).getArray()).getValue(0));
                }
                else
                    label.setColor((Color) level.colors.elementAt(i));
                label.setRelativeAngle(_labelActualAngle);
                label.setSize(size);
                label.setTextHorizontalAlignment(horizontal);
                label.setTextVerticalAlignment(vertical);
                label.setTextJustification((TextJustificationEnum) _labelTextJustification.getValue());
                label.setFontFamily(_labelFontFamily.getValue());
                label.setFontStyle((FontStyleEnum) _labelFontStyle.getValue());
                label.setFontWeight((FontWeightEnum) _labelFontWeight.getValue());
                label.setElement(AxisElementEnum.LABEL);
                label.setFormattedText(formatted[i]);
                label.setString((String) level.texts.elementAt(i));

                // For example, SUPPRESS_ENDS with five labels hides the labels at index 0 and 4
                // but keeps them in the data.
                boolean suppressed = ((ends == AxisElementEndsEnum.SUPPRESS_FIRST || ends == AxisElementEndsEnum.SUPPRESS_ENDS) && i == 0)
                    || ((ends == AxisElementEndsEnum.SUPPRESS_LAST || ends == AxisElementEndsEnum.SUPPRESS_ENDS) && i == count - 1);
                label.setInclude(!suppressed);

                double x = xDirection ? _xStart + along : _xStart + offset;
                double y = xDirection ? _yStart + offset : _yStart + along;
                // Positions are worked out in the plane of the axis, then mapped through the
                // affine coefficients _a1 to _c2.
                label.setX(x * _a1 + y * _b1 + _c1);
                label.setY(x * _a2 + y * _b2 + _c2);

                if (_removeBehindAndObscuredLabels && !suppressed)
                {
                    // Four corners per label, shifted by the level offset across the axle, in the
                    // same order as boxed, so the k-th filter flag belongs to the k-th boxed
                    // label.
                    for (int k = 0; k < 4; k++)
                    {
                        PointFloat3 point = new PointFloat3(boxes[i].getValue(k));
                        if (xDirection)
                            point.setValue(yi, (float) offset + point.getValue(yi));
                        else
                            point.setValue(xi, (float) offset + point.getValue(xi));
                        boundingPoints.pushBack(point);
                    }
                    boxed.addElement(label);
                }
                data.addElement(label);
            }

            // Each level is filtered on its own, with the filtering policy of the axis.
            if (_removeBehindAndObscuredLabels && !boxed.isEmpty())
            {
                // Boxes are cleared per level, so labels of different levels never hide each
                // other.
                _polygonOverlapUtil.clearBoundingBoxes();
                _polygonOverlapUtil.projectWorldCoordinatesToWindow(context, _matrix.getMatrix(), boundingPoints);
                _polygonOverlapUtil.addBoundingBoxes(boundingPoints, (LabelFilteringEnum) _labelFiltering.getValue());
                _polygonOverlapUtil.filterBehindAndObscuredBoundingBoxes();
                Vector filtered = _polygonOverlapUtil.getFilterOutBoundingBoxes();
                if (filtered.size() > 0)
                {
                    // Only the first result array is read; each true entry turns the matching
                    // label off.
                    boolean[] out = (boolean[]) filtered.elementAt(0);
                    for (int k = 0; k < boxed.size() && k < out.length; k++)
                        if (out[k])
                            ((LabelUnitTextData) boxed.elementAt(k)).setInclude(false);
                }
            }

            firstLevel = false;
            _labelLevelCount++;
        }

        // The master label, a level of its own beyond the others.
        if (_masterLabelElement.getValue() == AxisElementStatusEnum.INCLUDE
            && (master[0] != null || _masterLabelValue.getLocalSourceMode() != AttributeSourceModeEnum.UNSET))
        {
            // Without a master element, only a set master value gets here, and it is formatted
            // like the finest level's element.
            LabelUnitTextData label = masterLabel(context, (master[0] != null) ? master[0] : planLabelElement, !firstLevel);
            if (label != null)
            {
                data.addElement(label);
                _labelLevelCount++;
            }
        }

        _labelData = new LabelUnitTextData[data.size()];
        data.copyInto(_labelData);
        _labelDataCount = _labelData.length;
        // With no labels the level count is set to 1 and _labelSpecified stays false.
        if (_labelDataCount > 0)
            _labelSpecified = true;
        else
            _labelLevelCount = 1;
    }

    /**
     * Across-axle offset of the anchors of a level of text whose extents across the axle, from
     * its anchor, are minDisplacement to maxDisplacement: past the room already taken on the side
     * of the justification, by the larger of the clearance and the gap left by the element
     * before. The room taken then grows by the level.
     */
    private double stackOffset(AxisJustificationEnum justification, double clearance,
                               double minDisplacement, double maxDisplacement)
    {
        // For example, an X axis with RIGHT justification, _yMinOffset -0.09 and gap -0.0225 after
        // tick marks, clearance 0.025, and a level reaching from -0.05 to 0: offset = -0.09 -
        // 0.025 - 0 = -0.115, and the new _yMinOffset is -0.05 - 0.115 = -0.165.
        double offset;
        if (_direction.getValue() == AxisDirectionEnum.X)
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
        return offset;
    }

    /**
     * The master label: centered along the axle beyond the label levels, unless its position was
     * given, with its own size, angle and alignment where those are set, else those of the
     * labels.
     */
    private LabelUnitTextData masterLabel(Context context, AxisTimeElementEnum element, boolean newLevel)
    {
        String text = masterLabelText(element);
        // An empty text gives no master label and no extra level.
        if (text == null || text.length() == 0)
            return null;

        boolean xDirection = (_direction.getValue() == AxisDirectionEnum.X);
        int xi = XWALL[_wall] - 1;
        int yi = YWALL[_wall] - 1;

        // Each property not set falls back to the labels as laid out.
        double size = (_masterLabelSize.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) ?
            _masterLabelSize.getValue().doubleValue() : _labelActualSize;
        double relativeAngle = (_masterLabelTextAngle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) ?
            _masterLabelTextAngle.getValue().doubleValue() : _labelActualAngle;
        TextHorizontalAlignmentEnum horizontal;
        TextVerticalAlignmentEnum vertical;
        // The derived alignment follows the master angle, not the label angle.
        AxisTextAlignmentData alignment = getTextAlignment(AxisElementEnum.LABEL, relativeAngle);
        horizontal = (_masterLabelTextHorizontalAlignment.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) ?
            (TextHorizontalAlignmentEnum) _masterLabelTextHorizontalAlignment.getValue() : alignment.getHorizontalAlignment();
        vertical = (_masterLabelTextVerticalAlignment.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) ?
            (TextVerticalAlignmentEnum) _masterLabelTextVerticalAlignment.getValue() : alignment.getVerticalAlignment();
        TextJustificationEnum textJustification = (_masterLabelTextJustification.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) ?
            (TextJustificationEnum) _masterLabelTextJustification.getValue() : justificationFor(horizontal);

        boolean formatted = hasFormattingTags(text);
        _labelFormattedText = _labelFormattedText || formatted;
        double angle = relativeAngle + _outputAngle;

        // The default anchor is the middle of the axle.
        double x = xDirection ? _xStart + _axleLength / 2.0 : _xStart;
        double y = xDirection ? _yStart : _yStart + _axleLength / 2.0;
        // Set only by setMasterLabelLocalCoordinates; an unset coordinate keeps the default.
        boolean xSet = _masterLabelXPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET;
        boolean ySet = _masterLabelYPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET;
        if (xSet)
            x = _masterLabelXPosition.getValue().doubleValue();
        if (ySet)
            y = _masterLabelYPosition.getValue().doubleValue();

        // Across the axle, an unset position stacks the master label beyond the levels.
        if ((xDirection && !ySet) || (!xDirection && !xSet))
        {
            // Only the position across the axle is stacked; a set cross position is used as given.
            ArrayPointFloat3 box = measureText(context, text, formatted, x, y, angle, size, horizontal, vertical,
                AxisElementEnum.LABEL, _labelFontFamily, _labelFontStyle, _labelFontWeight);
            double[] across = xDirection ? range(box, yi, y) : range(box, xi, x);
            // The master label stacks with the label justification and clearance, past the last
            // label level.
            double offset = stackOffset((AxisJustificationEnum) _labelJustification.getValue(),
                _labelClearance.getValue().doubleValue(), across[0], across[1]);
            if (xDirection)
                y = _yStart + offset;
            else
                x = _xStart + offset;
        }
        // The resolved position is kept with its old source mode, so a derived position stays
        // UNSET and is worked out again next time.
        _masterLabelXPosition.setValue(new Double(x), _masterLabelXPosition.getLocalSourceMode());
        _masterLabelYPosition.setValue(new Double(y), _masterLabelYPosition.getLocalSourceMode());

        LabelUnitTextData label = new LabelUnitTextData();
        label.setNextLevel(newLevel);
        label.setLevel(_labelLevelCount);
        // The master label takes the plain label text color, not a color scale.
        label.setColor(_labelTextColor.getValue());
        label.setRelativeAngle(relativeAngle);
        label.setSize(size);
        label.setTextHorizontalAlignment(horizontal);
        label.setTextVerticalAlignment(vertical);
        label.setTextJustification(textJustification);
        label.setFontFamily(_labelFontFamily.getValue());
        label.setFontStyle((FontStyleEnum) _labelFontStyle.getValue());
        label.setFontWeight((FontWeightEnum) _labelFontWeight.getValue());
        label.setElement(AxisElementEnum.LABEL);
        label.setFormattedText(formatted);
        label.setString(text);
        label.setInclude(true);
        label.setX(x * _a1 + y * _b1 + _c1);
        label.setY(x * _a2 + y * _b2 + _c2);
        return label;
    }

    /**
     * Unit text of the axis when neither the unit text attribute nor the axis map gives one: the
     * unit name of the finest label level, while its unit element is included; null if there is
     * none.
     */
    private String automaticUnitText()
    {
        // A map unit wins over element units, even an empty one.
        if (mapUnit.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
            return mapUnit.getValue();
        TimeElementStyle style = style(_labelTimeElement);
        // Only an included, non-empty unit name of the finest level's element counts.
        if (style.getUnitElement() == AxisElementStatusEnum.INCLUDE && style.getUnitName() != null
            && style.getUnitName().length() > 0)
            return style.getUnitName();
        return null;
    }

    /**
     * Builds the tick marks and geometry. The ends of the label levels are already suppressed in
     * the label data, so the label ends of the axis are turned off while the elements are
     * generated; without any label the label element is excluded. Both are restored afterwards
     * with their source modes.
     */
    protected final void generateDateTime(Context context)
    {
        AxisElementEndsEnum labelEnds = (AxisElementEndsEnum) _labelEnds.getValue();
        AttributeSourceModeEnum labelEndsSourceMode = _labelEnds.getLocalSourceMode();
        AxisElementStatusEnum labelElementStatus = (AxisElementStatusEnum) _labelElement.getValue();
        AttributeSourceModeEnum labelElementSourceMode = _labelElement.getLocalSourceMode();
        // True only when labels were asked for but none came out; the label element is then
        // excluded while the geometry is built.
        boolean noLabels = (_labelDataCount == 0) && (labelElementStatus == AxisElementStatusEnum.INCLUDE);

        _labelEnds.setValue(AxisElementEndsEnum.SUPPRESS_NONE, AttributeSourceModeEnum.UNSET);
        if (noLabels)
            _labelElement.setValue(AxisElementStatusEnum.EXCLUDE, AttributeSourceModeEnum.UNSET);
        // finally restores the label ends and element with their source modes, even if building
        // throws, so user values are not lost.
        try
        {
            constructElements();
            generateElements(context);
        }
        finally
        {
            _labelEnds.setValue(labelEnds, labelEndsSourceMode);
            if (noLabels)
                _labelElement.setValue(labelElementStatus, labelElementSourceMode);
        }
    }
    /**
     * Fills in the minor tick mark defaults derived from the major tick marks and, when minor
     * tick marks or lines are drawn, sets the minor step and layout and records the room the
     * minor tick marks take beside the axle.
     */
    protected final void translateMinorTickMarkAttributes()
    {
        // For example, a major tick mark length of 0.09 gives a minor length of 0.045 and a
        // clearance of 0.01125.
        if (_minorTickMarkLength.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _minorTickMarkLength.setValue(new Double(0.5d * _majorTickMarkLength.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);
        if (_minorTickMarkWidth.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _minorTickMarkWidth.setValue(new Double(0.5d * _majorTickMarkWidth.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);
        if (_minorTickLineWidth.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _minorTickLineWidth.setValue(new Double(_minorTickMarkWidth.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);
        if (_minorTickMarkClearance.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _minorTickMarkClearance.setValue(new Double(0.25d * _minorTickMarkLength.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);

        IDataMap colorMap = _getColorMap();
        // The step is also worked out for a color-scale axle, which needs it even without minor
        // marks.
        if ((_minorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE) ||
            (_minorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE) ||
            ((_axleColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE) && (colorMap != null)))
        {
            int frequency = _minorTickMarkFrequency.getValue().intValue();
            // The minor step splits the first major interval into frequency + 1 parts; without two
            // major tick marks, half the axle is split instead.
            if (_majorTickMarkDataCount > 1)
            {
                // For example, major marks at 0.0 and 0.2 with frequency 3 give a minor step of
                // 0.2 / 4 = 0.05; only the first interval is measured.
                _minorTickMarkStep = Math.abs(_majorTickMarkData[1].getValue() - _majorTickMarkData[0].getValue())
                    / (frequency + 1);
            }
            else
            {
                // With fewer than two major marks, half the axle span is split instead.
                _minorTickMarkStep = 0.5d * Math.abs(_axleEnd - _axleStart) / (frequency + 1);
            }

            if (_minorTickMarkRange.getValue() == AxisMinorTickMarkRangeEnum.EXTENDED)
                _minorTickMarkStepLayout.setValue(AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP);
            else
                _minorTickMarkStepLayout.setValue(AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP);

            if (_minorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE)
            {
                // Here Math.min and Math.max only widen the room the major marks set.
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

    /**
     * Distance along the axle from its start to the given axle value.
     */
    protected final double axlePosition(double axleValue)
    {
        // For example, an axle from 0 to 100 with length 2 places value 25 at 0.5; a reversed axle
        // from 100 to 0 places it at 1.5.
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
        // xi, yi and zi pick the components of the 3D point that hold plane x, plane y and the
        // plane level.
        int xi = XWALL[_wall] - 1;
        int yi = YWALL[_wall] - 1;
        int zi = ZWALL[_wall] - 1;

        // Temporary attributes hold the alignment because evaluateTextOrientationAlignment takes
        // attributes, and the context reads the values back from them afterwards.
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
        // The text is measured on the plane of the axis, at its plane level.
        at.setValue(zi, (float) _planeLevel);

        ArrayPointFloat3 box;
        // The font settings made for measuring are undone even if measuring throws.
        context.saveFontAttributes();
        try
        {
            context.setTextVerticalAlignment((TextVerticalAlignmentEnum) verticalAlignment.getValue());
            context.setTextHorizontalAlignment((TextHorizontalAlignmentEnum) horizontalAlignment.getValue());
            setTextAttributesToContext(context, element, 0, family, style, weight, _textMode, angle);

            // Billboard text sized by font size sets a font size; other billboard text sets a
            // scale; non-billboard text also needs baseline and up vectors.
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
            // The extents come from the context with the settings above in force, before the
            // finally block restores them.
            box = context.getTextExtents(text, formatted, at, null);
        }
        finally
        {
            context.restoreFontAttributes();
        }

        // For billboard text the extents are rebuilt from the anchor, alignment and angle.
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
        // For example, corners with y values 0.3, 0.35, 0.3, 0.35 around origin 0.3 give the range
        // 0 to 0.05; only the first four points are read.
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
     * Lays out the unit text: the unit text attribute, or else the unit of the axis map. On an X
     * axis it sits in the middle of the axle, past the labels on the side of its justification;
     * on a Y axis it sits beyond the end of the axle.
     */
    protected final void translateAxisUnitAttributes(Context context)
    {
        // labelSize is in the label size units, and unitSize is the label size in workbox units.
        double labelSize = _labelActualSize;
        double unitSize = labelWorkboxSize();
        boolean pointSizes = (_textMode.getValue() == TextModeEnum.BILLBOARD)
            && (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE);

        int x = XWALL[_wall] - 1;
        int y = YWALL[_wall] - 1;

        // The unit size follows the unit size of the finest label level, else the label size.
        if (_unitSize.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
        {
            // The unit size falls back to the unit size of the finest level's element, and that to
            // the label size, written with UNSET.
            double elementUnitSize = style(_labelTimeElement).getUnitSize();
            _unitSize.setValue(new Double(Double.isNaN(elementUnitSize) ? labelSize : elementUnitSize),
                               AttributeSourceModeEnum.UNSET);
        }

        // A quarter of the unit size, converted to workbox units in point mode.
        if (_unitClearance.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _unitClearance.setValue(new Double(0.25 * _unitSize.getValue().doubleValue() * (pointSizes ? _pointToWorkbox : 1.0)),
                                    AttributeSourceModeEnum.UNSET);

        if (_unitTextJustification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _unitTextJustification.setValue(justificationFor((TextHorizontalAlignmentEnum) _unitTextHorizontalAlignment.getValue()),
                                            AttributeSourceModeEnum.UNSET);

        _unitDataCount = 0;
        // The defaults above are filled in even when the unit is excluded.
        if (_unitElement.getValue() != AxisElementStatusEnum.INCLUDE)
            return;

        if (_unitText.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
            || automaticUnitText() != null)
        {
            _unitData = new LabelUnitTextData[1];
            _unitData[0] = new LabelUnitTextData();
            // A unit text that is set wins over the map unit and the element unit.
            String text = (_unitText.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) ?
                _unitText.getValue() : automaticUnitText();
            _unitData[0].setString(text);

            // An empty text still creates the data slot but leaves the count at 0.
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
                // Each unit font property falls back to the axis default when unset.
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
                // The default anchor is the middle of an X axle, or the start of a Y axle, before
                // any shift.
                if (_unitXPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                    xPos = xDirection ? _xStart + _axleLength / 2.0 : _xStart;
                else
                    xPos = _unitXPosition.getValue().doubleValue();
                if (_unitYPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                    yPos = xDirection ? _yStart : _yEnd;
                else
                    yPos = _unitYPosition.getValue().doubleValue();

                // The text is measured only when one coordinate has to be derived.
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
                    // The unit keeps at least the label clearance from the axis.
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
                        // On an X axis the unit stacks past the labels like a level, with the same
                        // formula as stackOffset.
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
                            // A Y-axis unit sits beyond the end of the axle; billboard text on a
                            // negative y plane is shifted by its top extent, other text by its
                            // bottom extent.
                            if (_textMode.getValue() == TextModeEnum.BILLBOARD && _yPlane < 0)
                                shift = yExtent[1];
                            else
                                shift = -yExtent[0];
                            yPos = _yEnd + unitSize + labelClearance + shift;
                        }
                        _unitYPosition.setValue(new Double(yPos), AttributeSourceModeEnum.UNSET);
                    }
                }

                // The color follows the axle position of the anchor when the unit uses a color
                // scale.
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
        // The title defaults to the label size as laid out.
        double size = _labelActualSize;
        boolean pointSizes = (_textMode.getValue() == TextModeEnum.BILLBOARD)
            && (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE);
        int x = XWALL[_wall] - 1;
        int y = YWALL[_wall] - 1;

        // INITIALIZED is treated like unset here, so only a user size survives.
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

        // A title needs a set text or a map label; the text attribute wins.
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
                // The default anchor is the middle of the axle.
                if (_textXPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                    xPos = xDirection ? _xStart + _axleLength / 2.0 : _xStart;
                else
                    xPos = _textXPosition.getValue().doubleValue();
                if (_textYPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                    yPos = xDirection ? _yStart : _yStart + _axleLength / 2.0;
                else
                    yPos = _textYPosition.getValue().doubleValue();

                // As for the unit, the text is measured only when a coordinate has to be derived.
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
                        // On a Y axis the title stacks along x past the labels and unit; on an X
                        // axis it stays at the middle.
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
                        // On an X axis the title stacks along y past the labels and unit on the
                        // side of the text justification.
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
        // Other color styles, or no color map, give the fixed color.
        if (colorStyle.getValue() != AxisColorStyleEnum.COLOR_SCALE)
            return fixed;
        IDataMap colorMap = _getColorMap();
        if (colorMap == null)
            return fixed;
        // For example, an axle from 0 to 100 with length 2 and an anchor 0.5 from its start gives
        // axis value 25.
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
        // Only the y ends of the span are transformed; they are recomputed on every update.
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
     * Picks the alignment of a label, unit or text from its justification and the band its
     * angle falls in: near 0 degrees (up to 15 or above 345), up to 165, up to 195 and up to 345.
     * Units of an axis other than X use the 90 degree quadrants instead.
     */
    protected final AxisTextAlignmentData getTextAlignment(AxisElementEnum element, double angle)
    {
        // Rows are chosen by justification, RIGHT for row 0, and columns by the angle band. For
        // example, a label at 0 degrees with RIGHT gets CENTER and TOP, so it hangs below its
        // anchor; with LEFT it gets CENTER and BOTTOM.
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

        // A negative angle is folded into 0 to 360: -30 becomes 330, and -90 becomes 270, which
        // falls in band 3, so a RIGHT-justified label at -90 gets LEFT and MIDDLE.
        double a = Math.abs(angle) % 360.0;
        if (angle < 0.0)
            a = 360.0 - a;

        // Only units of an axis other than X use the quadrant tables.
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

        // Any other element returns an empty alignment.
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
        // An unset attribute passes. A set value that is null, or any attribute that is not an
        // AttributeEnum, fails the check.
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
        // Only a set, non-null, negative value counts.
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
        // String.valueOf writes "null" for a missing value, which the error message then shows.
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
            {_majorTickMarkColorStyle, AxisColorStyleEnum.class, new Integer(74)},
            {_majorTickMarkElement, AxisElementStatusEnum.class, new Integer(77)},
            {_majorTickMarkEnds, AxisElementEndsEnum.class, new Integer(78)},
            {_minorTickMarkJustification, AxisTickMarkJustificationEnum.class, new Integer(79)},
            {_minorTickMarkRange, AxisMinorTickMarkRangeEnum.class, new Integer(80)},
            {_minorTickMarkColorStyle, AxisColorStyleEnum.class, new Integer(83)},
            {_minorTickMarkElement, AxisElementStatusEnum.class, new Integer(86)},
            {_restrictLabelBillboardTextAngle, BillboardTextAngleRangeEnum.class, new Integer(179)},
            {_labelFontStyle, FontStyleEnum.class, new Integer(98)},
            {_labelFontWeight, FontWeightEnum.class, new Integer(99)},
            {_labelJustification, AxisJustificationEnum.class, new Integer(38)},
            {_labelTextHorizontalAlignment, TextHorizontalAlignmentEnum.class, new Integer(41)},
            {_labelTextVerticalAlignment, TextVerticalAlignmentEnum.class, new Integer(42)},
            {_labelTextJustification, TextJustificationEnum.class, new Integer(194)},
            {_labelColorStyle, AxisColorStyleEnum.class, new Integer(43)},
            {_labelElement, AxisElementStatusEnum.class, new Integer(47)},
            {_labelEnds, AxisElementEndsEnum.class, new Integer(48)},
            {_labelFiltering, LabelFilteringEnum.class, new Integer(206)},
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
        // The table is checked in order, and the first foreign value throws with its code, its
        // text and its name.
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
        // Only set attributes are checked; a negative style counts like any other negative number.
        for (int i = 0; i < numbers.length; i++)
        {
            AttributeNumber attribute = (AttributeNumber) numbers[i][0];
            if (negative(attribute))
                throwAxisException(((Integer) numbers[i][1]).intValue(), text(attribute), attribute.getName());
        }

        // The minor tick mark frequency counts the marks between two major ones.
        if (_minorTickMarkFrequency.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
        {
            // Accepted frequencies run from 1 to 100 inclusive.
            int frequency = _minorTickMarkFrequency.getValue().intValue();
            if (frequency < 1 || frequency > 100)
                throwAxisException(81, Integer.toString(frequency), _minorTickMarkFrequency.getName());
        }

        // Date-time enumerations.
        Object[][] dateTimeEnums = {
            {_dateTimeScale, AxisDateTimeScaleEnum.class, new Integer(137)},
            {_timeElementResolution, AxisTimeElementEnum.class, new Integer(138)},
            {_majorTickMarkTimeElement, AxisTimeElementEnum.class, new Integer(138)},
            {_labelAlignment, AxisLabelAlignmentEnum.class, new Integer(142)},
            {_labelNameFormat, AxisLabelNameFormatEnum.class, new Integer(148)},
            {_masterLabelOrder, AxisMasterLabelOrderEnum.class, new Integer(185)},
            {_firstMasterLabelPositionUnits, AxisCoordinateUnitsEnum.class, new Integer(186)},
            {_secondMasterLabelPositionUnits, AxisCoordinateUnitsEnum.class, new Integer(186)},
            {_timeElementAlgorithm, TimeElementAlgorithmEnum.class, new Integer(187)},
            {_labelLevelsReduction, LabelLevelsReductionEnum.class, new Integer(189)},
        };
        // The date-time enumerations are checked after the shared ones, in the same way.
        for (int i = 0; i < dateTimeEnums.length; i++)
        {
            IAttribute attribute = (IAttribute) dateTimeEnums[i][0];
            if (invalidEnum(attribute, (Class) dateTimeEnums[i][1]))
                throwAxisException(((Integer) dateTimeEnums[i][2]).intValue(), text(attribute), attribute.getName());
        }

        // A set step of 0 or less throws with code 139 and the value.
        if (_majorTickMarkDateTimeStep.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
            && _majorTickMarkDateTimeStep.getValue().intValue() <= 0)
            throwAxisException(139, text(_majorTickMarkDateTimeStep), _majorTickMarkDateTimeStep.getName());
        // A step is only meaningful for a given time element.
        if (_majorTickMarkDateTimeStep.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER
            && _majorTickMarkTimeElement.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
            throwAxisException(152, _majorTickMarkTimeElement.getName());
        // A set maximum of 0 or less throws with code 188.
        if (_maximumLabelLevels.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
            && _maximumLabelLevels.getValue().intValue() <= 0)
            throwAxisException(188, text(_maximumLabelLevels), _maximumLabelLevels.getName());

        // Name arrays hold the full names, then the abbreviated ones.
        checkNames(_timeLabelQualifiers, 4, 143);
        // The counts match the arrays the constructor builds: 14 day names, 2 designators, 24
        // month names and 8 quarter names.
        checkNames(style(AxisTimeElementEnum.DAY).names, 14, 144);
        checkNames(style(AxisTimeElementEnum.WEEK).names, 2, 145);
        checkNames(style(AxisTimeElementEnum.MONTH).names, 24, 146);
        checkNames(style(AxisTimeElementEnum.QUARTER).names, 8, 147);
        // One master format per time element, twelve in all.
        checkNames(_masterLabelLevelFormats, TIME_ELEMENTS.length, 184);

        // A reference must be a date the calendar can hold.
        if (_majorTickMarkDateTimeReference.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
            && _majorTickMarkDateTimeReference.getValue() != null)
        {
            // Only a Date or a String passes; any other object throws with code 150.
            Object reference = _majorTickMarkDateTimeReference.getValue();
            if (!(reference instanceof Date) && !(reference instanceof String))
                throwAxisException(150, reference.toString(), _majorTickMarkDateTimeReference.getName());
        }
    }

    /**
     * A name array set on this axis must hold exactly the given number of names.
     */
    private void checkNames(AttributeObject attribute, int count, int code)
    {
        // An unset or null array passes unchecked.
        if (attribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET || attribute.getValue() == null)
            return;
        Object value = attribute.getValue();
        // A value that is not a String array counts as length -1 and so always fails.
        int length = (value instanceof String[]) ? ((String[]) value).length : -1;
        if (length != count)
            throwAxisException(code, Integer.toString(length), attribute.getName());
    }
}
