package com.zalnono.openviz2.axis;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.viewer.Context;
import java.util.Vector;

// Base class for discrete axes.
// Provides processing of text, line, and tick mark primitives.
public abstract class DiscreteAxisBase extends AxisBase
{
    /**
     * These are the outermost extents already occupied on each side of the axle, measured from
     * _xStart/_yStart. The gaps are the clearances requested by the last element placed there.
     * Minimum-side gaps are stored negated.
     */
    protected double _xMinOffset;
    protected double _yMinOffset;
    protected double _xMaxOffset;
    protected double _yMaxOffset;
    protected double _xMinGap;
    protected double _yMinGap;
    protected double _xMaxGap;
    protected double _yMaxGap;

    protected boolean _hierarchicalScale;
    /**
     * These vectors are indexed by label level. _labelActualSize holds Double, _labelCount
     * Integer, _filterOutLabels boolean[] and binIndicesByDepth ArrayInt.
     */
    private Vector binPositions;
    private Vector binIndicesByDepth;
    private Vector labelLevels;
    protected Vector _labelActualSize;
    protected Vector _labelCount;
    protected Vector _filterOutLabels;
    protected int _startLabelLevel;
    protected int _endLabelLevel;

    private AttributeString labelFormat;
    private AttributeString labelTextAttribute;

    /**
     * Tick line extents are in axis-local coordinates. The translate methods convert only their Y
     * values.
     */
    protected double _majorTickLineXMin;  
    protected double _majorTickLineYMin;
    protected double _majorTickLineXMax;
    protected double _majorTickLineYMax;
    protected double _minorTickLineXMin;
    protected double _minorTickLineYMin;
    protected double _minorTickLineXMax;
    protected double _minorTickLineYMax;

    protected AttributeEnum _hierarchicalLayout;
    
	// Translate the text attributes specified by the application program
	// into the text data of the axis, positioned relative to the axle.
    protected final void translateAxisTextAttributes(Context context)
    {
        IDataMap colorMapRef = null;

        // With a hierarchical scale, the first included level from the start level sets the text
        // size. If none is included, the start level is used.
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

        // XWALL, YWALL and ZWALL are indexed by _wall. Subtracting one gives the zero-based
        // component used with PointFloat3.setValue.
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
            // The default clearance is a quarter of the text size. In billboard font-size mode the
            // size is in points, so it is converted. For example, size 12 with _pointToWorkbox
            // 0.01 gives 0.03.
            if (_textMode.getValue() == TextModeEnum.BILLBOARD &&
                _billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
                _textClearance.setValue(new Double(.25 * _textSize.getValue().doubleValue() * _pointToWorkbox),
                                        AttributeSourceModeEnum.UNSET);
            else
                _textClearance.setValue(new Double(.25 * _textSize.getValue().doubleValue()),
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
        // Axis-text font settings override the general font settings only when set locally.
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

        // Reset first, so that excluded text, unset text or an empty string leaves no text to
        // draw.
        _textDataCount = 0;
        if (_textElement.getValue() == AxisElementStatusEnum.INCLUDE)
        {
            // Text is built only when either text attribute is set locally. _textText takes
            // precedence over labelTextAttribute.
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
                    // This provisional anchor is only the origin for measuring extents. Unset
                    // positions are recomputed below.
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

                        // The finally block restores the context's font state even if measuring
                        // the text throws.
                        context.saveFontAttributes();
                        try
                        {
                            context.setTextVerticalAlignment((TextVerticalAlignmentEnum) textVerticalAlignment.getValue());
                            context.setTextHorizontalAlignment((TextHorizontalAlignmentEnum) textHorizontalAlignment.getValue());

                            setTextAttributesToContext(context, AxisElementEnum.TEXT, 0, 
                                                        _textFontFamily, _textFontStyle, 
                                                        _textFontWeight, _textMode, atext);

                            // Billboard font-size mode measures in points. Every other mode uses a
                            // scale, and non-billboard text also needs its orientation vectors.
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

                        // P follows the y component and Q the x component of the four corner
                        // points returned for the text.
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

                        // These are the extents relative to the provisional anchor, so they stay
                        // valid after the anchor is moved.
                        double minX = minQ - xpos;
                        double minY = minP - ypos;
                        double maxX = maxQ - xpos;
                        double maxY = maxP - ypos;

                        if (_textXPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) 
                        {
                            if (_direction.getValue() == AxisDirectionEnum.X)
                                xpos = _xStart + (_axleLength/2.0); 
                            else if (_textJustification.getValue() == AxisJustificationEnum.RIGHT)
                            {
                                // Right-justified text on a Y axis stacks outward on the positive
                                // X side. The offset puts the text's left edge one gap past the
                                // outermost extent already used. For example, with _xMaxOffset
                                // 1.0, _xMaxGap 0.1, clearance 0.2 and minX -0.5, xofs is 1.7 and
                                // the left edge lands at 1.2.
                                double xofs = _xMaxOffset + Math.max(_xMaxGap, _textClearance.getValue().doubleValue()) - minX;
                                xpos = _xStart + xofs;

                                // Record this text's right edge and clearance so the next element
                                // on this side is placed beyond it. With maxX 0.5 and xofs 1.7,
                                // _xMaxOffset becomes 2.2.
                                _xMaxOffset = maxX + xofs;
                                _xMaxGap = _textClearance.getValue().doubleValue();
                            }
                            else
                            {
                                // This mirrors the positive side. Gaps on the minimum side are
                                // negative, so Math.min picks the larger clearance, and the text's
                                // right edge sits that far below the current minimum extent.
                                double xofs = _xMinOffset + Math.min(_xMinGap, -_textClearance.getValue().doubleValue()) - maxX;
                                xpos = _xStart + xofs;

                                _xMinOffset = minX + xofs;
                                _xMinGap = -_textClearance.getValue().doubleValue();
                            }

                            // Store the value with UNSET so the position is still treated as
                            // unspecified and is recomputed on the next pass.
                            _textXPosition.setValue(new Double(xpos), AttributeSourceModeEnum.UNSET);
                        }

                        if (_textYPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) 
                        {
                            if (_direction.getValue() == AxisDirectionEnum.X)
                            {
                                // On an X axis, RIGHT justification places the text on the
                                // negative Y side. Every other justification places it on the
                                // positive side.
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
                        // This is a linear map from the anchor's position along the axle into the
                        // data range. A text centred on the axle maps to the midpoint of
                        // _axleStart and _axleEnd.
                        if (_direction.getValue() == AxisDirectionEnum.X)
                            pos = _axleStart + (_axleEnd - _axleStart) * (xpos - _xStart) / _axleLength;
                        else
                            pos = _axleStart + (_axleEnd - _axleStart) * (ypos - _yStart) / _axleLength;

                        inputArray.setValue(0, AxisValueToColorMapInputDoubleValue(pos));

                        // Only the first mapped color is used, matching the single input value.
                        resultArray = (ArrayColor) colorMapRef.mapValues(inputArray, null).getArray();
                        _textData[0].setColor(resultArray.getValue(0));
                    }
                    else
                        _textData[0].setColor(_textTextColor.getValue());

                    // The affine coefficients carry the axis-local anchor into output coordinates.
                    _textData[0].setX(xpos * _a1 + ypos * _b1 + _c1);
                    _textData[0].setY(xpos * _a2 + ypos * _b2 + _c2);

                    _textDataCount = 1;
                }
            }
            // This is set whenever the text element is included, even if no text was produced.
            _textSpecified = true;
        }
    }

    /**
     * Translate the major tick line extents into transformed coordinates. Only the Y extent is
     * transformed, using the second row of the affine coefficients.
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
        if (_minorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE)
        {
            _minorTickLineTransformedYStart = _minorTickLineXMin * _a2 + _minorTickLineYMin * _b2 + _c2;
            _minorTickLineTransformedYEnd   = _minorTickLineXMax * _a2 + _minorTickLineYMax * _b2 + _c2;

            _minorTickLineSpecified = true;
        }
    }    

    protected final void generateDiscrete(Context context)
    {
        // Elements must be constructed before their tick mark data can be adjusted below.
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
            for (int i = 0; i < _majorTickMarkDataCount; i++)
            {
                boolean filterOut;
                if (_hierarchicalScale && _hierarchicalLayout.getValue() == AxisHierarchicalLayoutEnum.CLASSIC)
                {
                    int level, j;
                    boolean found = false;
                    filterOut = false;

                    // Search from the deepest level back to the start level. The first level whose
                    // bin indices contain tick i decides the filtering. If no level contains it,
                    // the tick is not filtered.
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

                if (filterOut)
                {
                    // reduce size of discrete tick mark when its corresponding label is suppressed
                    _majorTickMarkData[i].setInsideLength(0.7 * _majorTickMarkData[i].getInsideLength());
                    _majorTickMarkData[i].setOutsideLength(0.7 * _majorTickMarkData[i].getOutsideLength());
                    _majorTickMarkData[i].setThickness(0.7 * _majorTickMarkData[i].getThickness());
                    _majorTickMarkData[i].setFilteredOut(true);
                }
            }
        }
        
        // Temporarily disable end suppression of labels and major tick marks while the
        // elements are generated.

        AxisElementEndsEnum labelEnds = (AxisElementEndsEnum) _labelEnds.getValue();
        // Save the local source mode as well as the value, so the restore also brings back whether
        // the value had been set explicitly.
        AttributeSourceModeEnum labelEndsSourceMode = _labelEnds.getLocalSourceMode();
        _labelEnds.setValue(AxisElementEndsEnum.SUPPRESS_NONE, AttributeSourceModeEnum.UNSET);

        AxisElementEndsEnum majorTickMarkEnds = (AxisElementEndsEnum) _majorTickMarkEnds.getValue();
        AttributeSourceModeEnum majorTickMarkEndsSourceMode = _majorTickMarkEnds.getLocalSourceMode();
        _majorTickMarkEnds.setValue(AxisElementEndsEnum.SUPPRESS_NONE, AttributeSourceModeEnum.UNSET);

        // Temporarily set the label element status to INCLUDE if there are any labels.

        AxisElementStatusEnum labelElementStatus = (AxisElementStatusEnum) _labelElement.getValue();
        AttributeSourceModeEnum labelElementStatusSourceMode = _labelElement.getLocalSourceMode();
        // Labels are forced to INCLUDE only when label data exists. Otherwise the caller's status
        // stays in effect during generation.
        if (_labelDataCount > 0)
            _labelElement.setValue(AxisElementStatusEnum.INCLUDE, AttributeSourceModeEnum.UNSET);

        // The overrides above are in effect only during this call. They are restored right after.
        generateElements(context);

        // restore label and tick mark end styles and label element status
        _labelEnds.setValue(labelEnds, labelEndsSourceMode);
        _labelElement.setValue(labelElementStatus, labelElementStatusSourceMode);
        _majorTickMarkEnds.setValue(majorTickMarkEnds, majorTickMarkEndsSourceMode);
    }
}
