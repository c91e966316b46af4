/*
 * Holds the label settings of one depth of a hierarchical discrete axis in seventeen attributes of
 * its own, apart from the axis-wide ones. The axis links a level with setParent and setLevel and
 * reads the raw attributes through the package-private _get accessors while it lays out that
 * depth. The public IAxisLabels getters and setters work on those same attribute objects. After
 * storing a value, each setter calls updateNeeded, which reaches the parent's sendUpdateNeeded, so
 * changes made before setParent only store values. resetProperty maps AxisLabelsPropertyEnum
 * values onto the same attributes by position.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;

import java.awt.Color;

/**
 * The label properties of one depth of a hierarchical discrete axis. Unlike AxisLabels, which
 * forwards to the label attributes of its axes, a labels level holds its own attributes: the
 * axis reads them through the _get... accessors while it lays out that depth, and fills every
 * attribute the user left unset with a default derived from the axis-wide label attributes.
 * Those defaults are stored with source mode UNSET, so they are derived again on each update.
 * <p>
 * Each setter stores the value and asks the parent axis for an update, unless the value was
 * already set by the user to the same thing, following the label setters of AxisBase.
 */
class AxisLabelsLevel implements IAxisLabels
{
    private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

    /**
     * The axis whose depth this object describes; it is asked for an update when a property
     * changes. Null until setParent is called, and setters then change the value only.
     */
    protected DiscreteAxisBase _parent;

    /**
     * The depth of the hierarchical axis these labels belong to. 0 is the root depth.
     */
    protected int _level;

    /**
     * Every attribute is created with behavior mode NONE and false as the last constructor
     * argument, and none is added to an attribute list here, so they are reached only through this
     * object's accessors.
     */
    protected AttributeEnum _labelJustification;
    protected AttributeNumber _labelSize;
    protected AttributeNumber _labelTextAngle;
    protected AttributeEnum _restrictLabelBillboardTextAngle;
    protected AttributeEnum _labelTextHorizontalAlignment;
    protected AttributeEnum _labelTextVerticalAlignment;
    protected AttributeEnum _labelTextJustification;
    protected AttributeColor _labelTextColor;
    protected AttributeEnum _labelColorStyle;
    protected AttributeNumber _labelClearance;
    protected AttributeString _labelFontFamily;
    protected AttributeEnum _labelFontStyle;
    protected AttributeEnum _labelFontWeight;
    protected AttributeEnum _labelElement;
    protected AttributeEnum _labelEnds;
    protected AttributeEnum _behindAndObscuredLabels;
    protected AttributeEnum _labelFiltering;

    /**
     * Creates a labels level at depth 0 with no parent. Every attribute starts unset except the
     * billboard text angle restriction, which starts at NO_RESTRICTION as on the axis.
     */
    protected AxisLabelsLevel()
    {
        // The depth stays 0 until setLevel is called.
        _level = 0;
        _labelJustification = new AttributeEnum("labelJustification", AttributeBehaviorModeEnum.NONE, false);
        _labelSize = new AttributeNumber("labelSize", AttributeBehaviorModeEnum.NONE, false);
        _labelTextAngle = new AttributeNumber("labelTextAngle", AttributeBehaviorModeEnum.NONE, false);
        // This is the only attribute given an initial value; the others read as null until set, so
        // the numeric getters return NaN and the enum getters null.
        _restrictLabelBillboardTextAngle = new AttributeEnum("restrictLabelBillboardTextAngle", BillboardTextAngleRangeEnum.NO_RESTRICTION,
            AttributeBehaviorModeEnum.NONE, false);
        _labelTextHorizontalAlignment = new AttributeEnum("labelTextHorizontalAlignment", AttributeBehaviorModeEnum.NONE, false);
        _labelTextVerticalAlignment = new AttributeEnum("labelTextVerticalAlignment", AttributeBehaviorModeEnum.NONE, false);
        _labelTextJustification = new AttributeEnum("labelTextJustification", AttributeBehaviorModeEnum.NONE, false);
        _labelTextColor = new AttributeColor("labelTextColor", AttributeBehaviorModeEnum.NONE, false);
        _labelColorStyle = new AttributeEnum("labelColorStyle", AttributeBehaviorModeEnum.NONE, false);
        _labelClearance = new AttributeNumber("labelClearance", AttributeBehaviorModeEnum.NONE, false);
        _labelFontFamily = new AttributeString("labelFontFamily", AttributeBehaviorModeEnum.NONE, false);
        _labelFontStyle = new AttributeEnum("labelFontStyle", AttributeBehaviorModeEnum.NONE, false);
        _labelFontWeight = new AttributeEnum("labelFontWeight", AttributeBehaviorModeEnum.NONE, false);
        _labelElement = new AttributeEnum("labelElement", AttributeBehaviorModeEnum.NONE, false);
        _labelEnds = new AttributeEnum("labelEnds", AttributeBehaviorModeEnum.NONE, false);
        _behindAndObscuredLabels = new AttributeEnum("behindAndObscuredLabels", AttributeBehaviorModeEnum.NONE, false);
        _labelFiltering = new AttributeEnum("labelFiltering", AttributeBehaviorModeEnum.NONE, false);
    }

    /**
     * Setting the parent does not ask for an update by itself.
     */
    protected void setParent(DiscreteAxisBase parent)
    {
        _parent = parent;
    }

    /**
     * Changing the depth does not ask the parent for an update.
     */
    protected void setLevel(int level)
    {
        _level = level;
    }

    protected int getLevel()
    {
        return _level;
    }

    /**
     * Asks the parent axis to lay itself out again.
     */
    private void updateNeeded()
    {
        // The null check lets setters run on a level that is not yet attached; the value is stored
        // and no update is asked for.
        if (_parent != null)
            _parent.sendUpdateNeeded();
    }

    /*
     * Attribute accessors used by the axis while it lays out this depth.
     */

    final AttributeEnum _getLabelJustification()
    {
        // The _get accessors return the attribute objects themselves, not their values, so a
        // caller sees the source mode and can change the same attribute the setters change.
        return _labelJustification;
    }

    final AttributeNumber _getLabelSize()
    {
        return _labelSize;
    }

    final AttributeNumber _getLabelTextAngle()
    {
        return _labelTextAngle;
    }

    final AttributeEnum _getRestrictLabelBillboardTextAngle()
    {
        return _restrictLabelBillboardTextAngle;
    }

    final AttributeEnum _getLabelTextHorizontalAlignment()
    {
        return _labelTextHorizontalAlignment;
    }

    final AttributeEnum _getLabelTextVerticalAlignment()
    {
        return _labelTextVerticalAlignment;
    }

    final AttributeEnum _getLabelTextJustification()
    {
        return _labelTextJustification;
    }

    final AttributeColor _getLabelTextColor()
    {
        return _labelTextColor;
    }

    final AttributeEnum _getLabelColorStyle()
    {
        return _labelColorStyle;
    }

    final AttributeNumber _getLabelClearance()
    {
        return _labelClearance;
    }

    final AttributeString _getLabelFontFamily()
    {
        return _labelFontFamily;
    }

    final AttributeEnum _getLabelFontStyle()
    {
        return _labelFontStyle;
    }

    final AttributeEnum _getLabelFontWeight()
    {
        return _labelFontWeight;
    }

    final AttributeEnum _getLabelElement()
    {
        return _labelElement;
    }

    final AttributeEnum _getLabelEnds()
    {
        return _labelEnds;
    }

    final AttributeEnum _getBehindAndObscuredLabels()
    {
        return _behindAndObscuredLabels;
    }

    final AttributeEnum _getLabelFiltering()
    {
        return _labelFiltering;
    }

    /*
     * IAxisLabels
     */

    public final synchronized AxisJustificationEnum getJustification()
    {
        // The cast of a null value gives null, so this returns null while the attribute is unset.
        return (AxisJustificationEnum) _labelJustification.getValue();
    }

    public final synchronized void setJustification(AxisJustificationEnum value)
    {
        // Enums are compared by identity. The early return needs both an equal value and a value
        // the user set. Calling setJustification(RIGHT) twice stores and updates once; if RIGHT
        // had been written as a derived default instead, the call stores it again and asks for an
        // update.
        if ((getJustification() == value) && (_labelJustification.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _labelJustification.setValue(value);
        updateNeeded();
    }

    /**
     * Returns NaN while the value is unset and no default has been derived yet.
     */
    public final synchronized double getSize()
    {
        // A null value means unset; it is reported as NaN, not 0, so callers can tell unset from a
        // real zero.
        if (_labelSize.getValue() != null)
            return _labelSize.getValue().doubleValue();
        return Double.NaN;
    }

    public final synchronized void setSize(double value)
    {
        // NaN never compares equal, so while the size is unset getSize() == value is false and the
        // first call always stores. Passing NaN itself also always stores and asks for an update.
        if ((getSize() == value) && (_labelSize.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        // The double is boxed because the attribute holds a Number.
        _labelSize.setValue(new Double(value));
        updateNeeded();
    }

    /**
     * Returns NaN while the value is unset and no default has been derived yet.
     */
    public final synchronized double getTextAngle()
    {
        if (_labelTextAngle.getValue() != null)
            return _labelTextAngle.getValue().doubleValue();
        return Double.NaN;
    }

    public final synchronized void setTextAngle(double value)
    {
        if ((getTextAngle() == value) && (_labelTextAngle.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _labelTextAngle.setValue(new Double(value));
        updateNeeded();
    }

    public final synchronized BillboardTextAngleRangeEnum getRestrictBillboardTextAngle()
    {
        return (BillboardTextAngleRangeEnum) _restrictLabelBillboardTextAngle.getValue();
    }

    public final synchronized void setRestrictBillboardTextAngle(BillboardTextAngleRangeEnum value)
    {
        if ((getRestrictBillboardTextAngle() == value) && (_restrictLabelBillboardTextAngle.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _restrictLabelBillboardTextAngle.setValue(value);
        updateNeeded();
    }

    public final synchronized TextHorizontalAlignmentEnum getTextHorizontalAlignment()
    {
        return (TextHorizontalAlignmentEnum) _labelTextHorizontalAlignment.getValue();
    }

    public final synchronized void setTextHorizontalAlignment(TextHorizontalAlignmentEnum value)
    {
        if ((getTextHorizontalAlignment() == value) && (_labelTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _labelTextHorizontalAlignment.setValue(value);
        updateNeeded();
    }

    public final synchronized TextVerticalAlignmentEnum getTextVerticalAlignment()
    {
        return (TextVerticalAlignmentEnum) _labelTextVerticalAlignment.getValue();
    }

    public final synchronized void setTextVerticalAlignment(TextVerticalAlignmentEnum value)
    {
        if ((getTextVerticalAlignment() == value) && (_labelTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _labelTextVerticalAlignment.setValue(value);
        updateNeeded();
    }

    public final synchronized TextJustificationEnum getTextJustification()
    {
        return (TextJustificationEnum) _labelTextJustification.getValue();
    }

    public final synchronized void setTextJustification(TextJustificationEnum value)
    {
        if ((getTextJustification() == value) && (_labelTextJustification.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _labelTextJustification.setValue(value);
        updateNeeded();
    }

    public final synchronized Color getTextColor()
    {
        // Null while unset.
        return _labelTextColor.getValue();
    }

    public final synchronized void setTextColor(Color value)
    {
        Color current = getTextColor();
        // A null current value skips equals, so the first color is always stored. Passing null
        // while a color is stored also stores, because equals(null) is false.
        if ((current != null) && current.equals(value) && (_labelTextColor.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _labelTextColor.setValue(value);
        updateNeeded();
    }

    public final synchronized AxisColorStyleEnum getColorStyle()
    {
        return (AxisColorStyleEnum) _labelColorStyle.getValue();
    }

    public final synchronized void setColorStyle(AxisColorStyleEnum value)
    {
        if ((getColorStyle() == value) && (_labelColorStyle.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _labelColorStyle.setValue(value);
        updateNeeded();
    }

    /**
     * Returns NaN while the value is unset and no default has been derived yet.
     */
    public final synchronized double getClearance()
    {
        if (_labelClearance.getValue() != null)
            return _labelClearance.getValue().doubleValue();
        return Double.NaN;
    }

    /**
     * Equivalent to getClearance(), as on AxisLabels.
     */
    public final synchronized double getLabelClearance()
    {
        // Both names read the same attribute, so a change through setClearance shows in either
        // getter.
        return getClearance();
    }

    public final synchronized void setClearance(double value)
    {
        if ((getClearance() == value) && (_labelClearance.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _labelClearance.setValue(new Double(value));
        updateNeeded();
    }

    public final synchronized String getFontFamily()
    {
        return _labelFontFamily.getValue();
    }

    public final synchronized void setFontFamily(String value)
    {
        String current = getFontFamily();
        // Font family follows the same null rules as the text color: an unset family never
        // short-circuits, and a null argument replaces a stored name.
        if ((current != null) && current.equals(value) && (_labelFontFamily.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _labelFontFamily.setValue(value);
        updateNeeded();
    }

    public final synchronized FontStyleEnum getFontStyle()
    {
        return (FontStyleEnum) _labelFontStyle.getValue();
    }

    public final synchronized void setFontStyle(FontStyleEnum value)
    {
        if ((getFontStyle() == value) && (_labelFontStyle.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _labelFontStyle.setValue(value);
        updateNeeded();
    }

    public final synchronized FontWeightEnum getFontWeight()
    {
        return (FontWeightEnum) _labelFontWeight.getValue();
    }

    public final synchronized void setFontWeight(FontWeightEnum value)
    {
        if ((getFontWeight() == value) && (_labelFontWeight.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _labelFontWeight.setValue(value);
        updateNeeded();
    }

    public final synchronized AxisElementStatusEnum getElement()
    {
        return (AxisElementStatusEnum) _labelElement.getValue();
    }

    public final synchronized void setElement(AxisElementStatusEnum value)
    {
        if ((getElement() == value) && (_labelElement.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _labelElement.setValue(value);
        updateNeeded();
    }

    public final synchronized AxisElementEndsEnum getEnds()
    {
        return (AxisElementEndsEnum) _labelEnds.getValue();
    }

    public final synchronized void setEnds(AxisElementEndsEnum value)
    {
        if ((getEnds() == value) && (_labelEnds.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _labelEnds.setValue(value);
        updateNeeded();
    }

    public final synchronized AxisElementStatusEnum getBehindAndObscured()
    {
        return (AxisElementStatusEnum) _behindAndObscuredLabels.getValue();
    }

    public final synchronized void setBehindAndObscured(AxisElementStatusEnum value)
    {
        if ((getBehindAndObscured() == value) && (_behindAndObscuredLabels.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _behindAndObscuredLabels.setValue(value);
        updateNeeded();
    }

    public final synchronized LabelFilteringEnum getFiltering()
    {
        return (LabelFilteringEnum) _labelFiltering.getValue();
    }

    public final synchronized void setFiltering(LabelFilteringEnum value)
    {
        if ((getFiltering() == value) && (_labelFiltering.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        _labelFiltering.setValue(value);
        updateNeeded();
    }

    /**
     * Resets one property of this depth, or all of them for ALL, to unset. The array follows the
     * order of AxisLabelsPropertyEnum from SIZE to FILTERING, as AxisBase.resetLabelProperties
     * does. An update is asked for only when a reset attribute had been set by the user.
     */
    public synchronized void resetProperty(AxisLabelsPropertyEnum property)
    {
        // The parameter already has this type, so the check fails only for null; a null property
        // gives IllegalArgumentException, not NullPointerException.
        if (!(property instanceof AxisLabelsPropertyEnum))
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

        // Index i holds the attribute of enum value SIZE + i. For example, TEXT_COLOR has value 12
        // and lands on index 12 - 2 = 10, _labelTextColor. _behindAndObscuredLabels has no slot,
        // so no property value resets it.
        IAttribute[] attributes = new IAttribute[] {
            _labelSize,
            _labelFontFamily,
            _labelFontStyle,
            _labelFontWeight,
            _labelTextAngle,
            _restrictLabelBillboardTextAngle,
            _labelJustification,
            _labelTextHorizontalAlignment,
            _labelTextVerticalAlignment,
            _labelTextJustification,
            _labelTextColor,
            _labelColorStyle,
            _labelClearance,
            _labelElement,
            _labelEnds,
            _labelFiltering
        };

        // SIZE has value 2; subtracting it turns enum values into array indexes.
        int minValue = AxisLabelsPropertyEnum.SIZE.getValue();
        // ALL spans SIZE to FILTERING, values 2 to 17, which are indexes 0 to 15, the whole array.
        // Any other property gives a range of one.
        int lowerLimit = (property == AxisLabelsPropertyEnum.ALL) ? minValue : property.getValue();
        int upperLimit = (property == AxisLabelsPropertyEnum.ALL) ?
            AxisLabelsPropertyEnum.FILTERING.getValue() : property.getValue();

        boolean changed = false;
        for (int i = lowerLimit; i <= upperLimit; i++)
        {
            // Only a value the user set counts as a change; derived or never-set attributes do not
            // trigger an update.
            if (attributes[i - minValue].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
                changed = true;
            // Each attribute in the range is reset whether or not the user had set it.
            attributes[i - minValue].resetValue();
        }
        // The parent is asked for a new layout only when a user value was discarded.
        if (changed)
            updateNeeded();
    }
}
