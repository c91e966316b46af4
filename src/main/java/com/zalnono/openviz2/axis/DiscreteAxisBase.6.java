package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.field.IDiscreteAxisMapBase;
import com.zalnono.openviz2.fw.field.IHierarchicalAxisMapInfo;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.viewer.Context;

import java.awt.Color;
import java.util.Vector;

/** Base class for axes that map discrete (categorical) values, laid out either
    as a classic axis or as a hierarchical axis.
*/
public abstract class DiscreteAxisBase extends AxisBase 
{
   /** The discrete axis map supplying the values of the axis. */
   private IDiscreteAxisMapBase discreteAxisMap;

   /** Hierarchical information of the axis map (node indices per depth). */
   private IHierarchicalAxisMapInfo hierarchicalAxisMap;

   /** Current minimum and maximum axle extent. */
   protected double _xMinOffset, _yMinOffset, _xMaxOffset, _yMaxOffset;

   /** Current minimum and maximum side extent. */
   protected double _xMinGap, _yMinGap, _xMaxGap, _yMaxGap;

   /** Flag indicating whether hierarchical scale is specified. */
   protected boolean _hierarchicalScale;

   /** Bin positions along the axle (element 0 is used). */
   private Vector baseValues;

   /** Per label level, the first bin index covered by each label. */
   private Vector binIndicesByDepth;

   /** Per label level, the last bin index covered by each label. */
   private Vector labelLevels;

   /** Per label level, the label strings. */
   private Vector labelStrings;

   /** Minimum and maximum displacement, actual label size and formatted text flag
       (each a Vector indexed by level).
   */
   protected Vector _labelMinDisplacement, _labelMaxDisplacement,
                    _labelActualSize, _labelFormattedText;

   /** Start label tick level. */
   protected int _startLabelLevel;

   /** End label tick level. */
   protected int _endLabelLevel;

   /** Current label tick level. */
   protected int _currentLabelLevel;

   /** Labels background quads (indexed by level, then by label). */
   protected Vector _labelBackground;

   /** The attribute for hierarchical layout mode. */
   protected AttributeEnum _hierarchicalLayout;


   /** Builds the label data (position, color, font, bounding boxes) of all label levels. */
   protected final void translateAxisLabelAttributes(Context context)
      {
       IDataMap colorMap = null;
       // Subtracting one turns the wall table entries into zero-based component indices for
       // PointFloat3.setValue.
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

        // For the axis-wide style the color map is fetched up front. Hierarchical levels may
        // override the style and fetch it later.
        if (_labelColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE)
           colorMap = _getColorMap();

        // Create array of label data

        _labelDataCount = 0;
        // This counts levels that actually place labels, starting from the first one.
        _labelLevelCount = 1;
        _labelBoundingBoxes = false;

        // The data array is sized for every label of every level in range. Slots of skipped levels
        // stay unused, and _labelDataCount records how many were actually filled.
        int labelCount = 0;
        for ( int n = _startLabelLevel; n <= _endLabelLevel; n++ )
           { 
            labelCount += ((ArrayString) labelStrings.elementAt(n)).getNumValues();
           }

        double labelSize = ((Double) _labelActualSize.elementAt(_endLabelLevel)).doubleValue();
        if (_hierarchicalScale == false)
           {
            double size;
            // In billboard mode with FONT_SIZE sizing, the size is in points and is converted to
            // workbox units; otherwise it is used as is.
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
                 // The default clearance is a quarter of the label size and is stored with source
                 // mode UNSET. It therefore stays a default and is recomputed on each call.
                 // Example: billboard text of 12 points at _pointToWorkbox 0.005 gives size 0.06
                 // and clearance 0.015.
                 _labelClearance.setValue(new Double(0.25 * size), 
                                          AttributeSourceModeEnum.UNSET
                                         );
                }

            // An unset justification follows the horizontal alignment: LEFT gives START, RIGHT
            // gives END, and anything else gives MIDDLE. It is also kept as UNSET so it tracks
            // later alignment changes.
            if ( _labelTextJustification.getLocalSourceMode() == 
                 AttributeSourceModeEnum.UNSET
               )
                { 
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
            // In hierarchical mode, the axis-wide default clearance is derived from the start
            // level's size. Each level gets its own defaults further down.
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
                 _labelClearance.setValue(new Double(0.25 * size), 
                                          AttributeSourceModeEnum.UNSET
                                         );
                }

            // Any layout other than CLASSIC restarts both offset stacks from the tick marks and
            // draws cell boxes, but only if there is at least one label.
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
            // Only element 0 of baseValues is used. Its length sets how many per-bin edges are
            // kept.
            binCount = ((ArrayFloat) baseValues.elementAt(0)).getNumValues();
            minOffsets = new double[binCount];
            maxOffsets = new double[binCount];
            boundingBins = new int[2];
           }

        // Boxes from an earlier call must not take part in this call's overlap filtering.
        _polygonOverlapUtil.clearBoundingBoxes();
        Vector levelNodeIndices = new Vector();

        if ( labelCount > 0 )
           {
            _labelData = new LabelUnitTextData[labelCount];
            for ( int n = 0; n < labelCount; n++ )
                { _labelData[n] = new LabelUnitTextData(); }

            if ( _labelBoundingBoxes )
               {
                // Every bin's stored edge starts at the axle line, so cells of the first level
                // begin at offset zero.
                for ( int n = 0; n < binCount; n++ )
                    {
                     minOffsets[n] = 0.0;
                     maxOffsets[n] = 0.0;
                    }
               }

            // Levels run from _endLabelLevel down to _startLabelLevel. The level handled first
            // sits nearest the axle, and each later level stacks outward from the edges left by
            // the one before.
            _currentLabelLevel = _endLabelLevel;
            while( _currentLabelLevel >= _startLabelLevel )
               {
                Dimensions emptyDimensions = new Dimensions(0);
                ArrayPointFloat3 boundingPoints = new ArrayPointFloat3(emptyDimensions);
                ArrayInt labelIndices = new ArrayInt(emptyDimensions);
                AxisLabelsLevel level = null;

                // A break out of this block skips the level entirely: it places no labels, does
                // not move the offsets and adds no entry to levelNodeIndices. _currentLabelLevel
                // still decrements.
                processLevel:
                   {
                    AxisElementStatusEnum element;
                    LabelFilteringEnum filtering;

                    if (_hierarchicalScale)
                        {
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

                    ArrayInt nodeIndices = null;
                    if (_hierarchicalScale)
                        nodeIndices = this.hierarchicalAxisMap.getNodeIndicesAtDepth(_currentLabelLevel);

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
                        // Per-level default clearance, computed from this level's own size and
                        // kept UNSET like the axis-wide one.
                        if ( labelClearance.getLocalSourceMode() == 
                            AttributeSourceModeEnum.UNSET
                           )
                            { labelClearance.setValue(new Double(0.25 * size), 
                                             AttributeSourceModeEnum.UNSET
                                            );
                            }
                        clearance = labelClearance.getValue().doubleValue();

                        AttributeEnum labelTextJustification = level._getLabelTextJustification();
                        if ( labelTextJustification.getLocalSourceMode() == 
                             AttributeSourceModeEnum.UNSET
                           )
                           { 
                            // This uses the alignment computed for this call rather than the
                            // stored attribute, so per-level defaults follow the current
                            // alignment.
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
                        // The color map is fetched lazily, at most once, the first time a level
                        // asks for COLOR_SCALE.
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
                    // Color scale falls back to the fixed text color when no color map is
                    // available.
                    if ((labelColorStyle == AxisColorStyleEnum.COLOR_SCALE) && (colorMap != null))
                        useFixedColor = false;

                    boolean done = false;
                    boolean firstLabel = true;
                    AxisElementData data = new AxisElementData();
                    int lastIndex = -1;
                    while (!done)
                        {
                         // The values read when done is true are discarded. Only a non-final call
                         // yields a label.
                         done = nextLabelValue(data);
                         int binNumber = data.getIndex();
                         double value = data.getValue();
                         String text = data.getText();
                         if (done)
                             break;

                         // labelNo runs across all levels and starts at -1, so the first label
                         // fills slot 0 and slots follow processing order.
                         labelNo++;

                         if ( _labelBoundingBoxes )
                            {
                             // binNumber from nextLabelValue is 1-based, hence the -1. For the
                             // current level, these give the first and last bin the label spans.
                             boundingBins[0] =
                               ((ArrayInt) binIndicesByDepth.elementAt(_currentLabelLevel)).getValue(binNumber-1);
                             boundingBins[1] =
                               ((ArrayInt) labelLevels.elementAt(_currentLabelLevel)).getValue(binNumber-1);
                            }

                         // Offsets are computed once per level at its first label, so every label
                         // of a level shares the same cross-axle offset and the cumulative edges
                         // advance exactly once per level.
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
                                          // On the first non-classic hierarchical level, the stack
                                          // starts beyond the minor tick marks on that side. Ticks
                                          // justified toward this side count in full and CENTER
                                          // counts half, e.g. length 0.1 gives -0.05; otherwise it
                                          // starts at the axle.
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

                                      // The level is pushed away from the axle past the previous
                                      // level's outer edge (_yMinOffset) and a gap that is the
                                      // larger of this level's clearance and the previous one
                                      // (both negative here, so Math.min picks the larger
                                      // magnitude). Subtracting the label's max displacement puts
                                      // its top edge on that line. Example: _yMinOffset -0.05,
                                      // clearance 0.02, _yMinGap 0, max displacement 0.03 gives
                                      // offset -0.10.
                                      offset = _yMinOffset + Math.min(-clearance, _yMinGap) -
                                           ((Double) _labelMaxDisplacement.elementAt(
                                             _currentLabelLevel)).doubleValue();
                                      // The new outer edge is the label's lowest extent. With min
                                      // displacement -0.04, the example gives -0.14, or -0.16 in
                                      // tabular layout, where an extra clearance pads the cell on
                                      // its outer side.
                                      _yMinOffset = ((Double) _labelMinDisplacement.elementAt(
                                             _currentLabelLevel)).doubleValue() + offset + tabularClearance;
                                      // Stored so the next level keeps at least this clearance,
                                      // even if its own clearance is smaller.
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

                                      // Mirror of the minimum-side rule on the positive side:
                                      // previous edge plus the larger gap, minus the label's min
                                      // displacement, so its lower edge sits on the gap line.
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

                         // Hierarchical labels carry the node index of their bin at this depth,
                         // and classic labels carry the zero-based bin index.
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

                         // Bin 1 is the first label of the level and the level's string count is
                         // the last. Suppressed labels are still created but marked excluded.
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

                         // Positions are first built in axis-local terms: along the axle from
                         // _xStart or _yStart, and across it by the level offset. The _a/_b/_c
                         // coefficients then map them to output coordinates.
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
                                 // Along the axle, the cell runs from the base position of its
                                 // first bin to that of its last bin, measured relative to
                                 // _axleStart like the label anchor.
                                 x1 = _xStart + ((ArrayFloat) baseValues.elementAt(
                                         0)).getValue(boundingBins[0]) - _axleStart;
                                 x2 = _xStart + ((ArrayFloat) baseValues.elementAt(
                                         0)).getValue(boundingBins[1]) - _axleStart;

                                 if ( labelJustification ==
                                      AxisJustificationEnum.RIGHT
                                    )
                                       { y1 = _yStart + minOffsets[boundingBins[0]];
                                         // Across the axle, the cell runs from the edge left at
                                         // its first bin by the previous level to this level's new
                                         // edge. The new edge is then stored for the next level.
                                         // Only the first bin's entry is read and written.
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

                         // Only included labels take part in overlap filtering, so suppressed ends
                         // never hide other labels.
                         if ( _removeBehindAndObscuredLabels &&
                              _labelData[labelNo].isInclude()
                            )
                            {
                             for (int vertex = 0; vertex < 4; vertex++)
                                 {
                                  // The level's precomputed background quad for this bin is
                                  // shifted across the axle by the level offset, on the y
                                  // component for an X axis and on x otherwise.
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

                             // Each group of four pushed points belongs to one label, so entry n2
                             // here names the _labelData slot for the n2-th box of the level.
                             labelIndices.pushBack(labelNo);
                            }
                        }

                    if ( _removeBehindAndObscuredLabels )
                       {
                        // Boxes are projected to the window and registered per level, so each
                        // level's own filtering mode applies to its boxes.
                        _polygonOverlapUtil.projectWorldCoordinatesToWindow(context, _matrix.getMatrix(), boundingPoints);
                        _polygonOverlapUtil.addBoundingBoxes(boundingPoints,
                            filtering);
                        // One entry is added here for each addBoundingBoxes call, in the same
                        // order, so index n1 of filterOutBoundingBoxes matches index n1 of
                        // levelNodeIndices below.
                        levelNodeIndices.addElement(labelIndices);
                       }

                    // labelNo is the last filled slot, so this is the number of filled entries. It
                    // only changes for levels that were not skipped.
                    _labelDataCount = labelNo+1;
                   }

                _currentLabelLevel--;
               }

            if (_removeBehindAndObscuredLabels)
                {         
                 // Filtering runs once, after all levels are registered, so overlaps between
                 // levels are considered together.
                 _polygonOverlapUtil.filterBehindAndObscuredBoundingBoxes();
                 Vector filterOutBoundingBoxes = _polygonOverlapUtil.getFilterOutBoundingBoxes();

                 // Each flag marks a box that the overlap utility filtered out. Its position maps
                 // back through levelNodeIndices to the global label number, which is then
                 // excluded.
                 for ( int n1 = 0; n1 < filterOutBoundingBoxes.size(); n1++ )
                     for ( int n2 = 0; n2 < ((ArrayInt) levelNodeIndices.elementAt(n1)).getNumValues(); n2++ )
                         if ( ((boolean[]) filterOutBoundingBoxes.elementAt(n1))[n2] )
                            { _labelData[((ArrayInt) levelNodeIndices.elementAt(n1)).getValue(n2)].
                                 setInclude(false);
                            }
                }

            // This is set only when at least one label exists. With no labels, the data array is
            // left untouched.
            _labelSpecified = true;
           }
      }
}
