package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.base.AttributeSceneNode;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

/**
 * Base for axis components that draw labels on one of six walls. The three tables below give, for
 * each wall, which 1-based point component receives the 2D x, the 2D y and the constant plane
 * level.
 */
public abstract class AxisBase extends ComponentSceneNode implements IContextDispatched, IAxisComponent
{
    private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

    /**
     * Indexed by _wall in [0..5]. Across XWALL, YWALL and ZWALL each column is a permutation of 1,
     * 2, 3. For wall 0 that is 2, 3, 1: 2D x goes to component index 1, 2D y to index 2, and the
     * plane level to index 0.
     */
    protected static final int[] XWALL = {2, 1, 1, 3, 3, 2};
    protected static final int[] YWALL = {3, 3, 2, 2, 1, 1};
    protected static final int[] ZWALL = {1, 2, 3, 1, 2 ,3};

    // coefficients mapping 2D label coordinates onto the wall
    protected double _d1;
    protected double _d2;
    protected double _e1;
    protected double _e2;

    // 2D origin of the plane.
    protected double _f1;
    protected double _f2;
    
    // constant 3d coordinate of the wall
    protected double _planeLevel;

    // zero-based axis orientation enumeration, [0...5]
    protected int _wall;

    // Indicates the amount of text roll to add to the text scene node.
    protected double _rollAngle;

    // Used to indicate that we're in the phase of initializing the text information and that 
    // we do not yet want to render it (just want to set up text sizing information).
    protected boolean _measuring;

    // Used to cache all label text information for processing
    protected LabelUnitTextData[] _textData;
    /**
     * Only the first _textDataCount entries of _textData are read, so the array must hold at least
     * that many.
     */
    protected int _textDataCount;

    // for billboard text
    protected AttributeEnum _textMode;
    protected AttributeEnum _billboardTextSizeMode;

    protected AttributeString _textFontFamily; // default text font family used for axes text
    protected AttributeEnum _textFontStyle; // default font style
    protected AttributeEnum _textFontWeight; // default font weight

    protected GeometrySceneNode _axisTextGeom;
    protected AttributeEnum _axisTextHorizontal;
    protected AttributeEnum _axisTextVertical;
    protected AttributeEnum _axisTextJustification;
    protected AttributeNumber _axisTextFontSize;
    protected AttributeNumber _axisTextTextScale;
    protected AttributeNumber _axisTextTextRotation;
    protected AttributePointFloat3 _axisTextUpVector;
    protected AttributePointFloat3 _axisTextBaselineVector;
    protected AttributeString _axisTextFontFamily; // text font family used for a particular label (may be different from the base font family)
    protected AttributeEnum _axisTextFontStyle; // text font style used for a particular label (may be different from the base font style)
    protected AttributeEnum _axisTextFontWeight; // text font weight used for a particular label (may be different from the base font weight)
    protected AttributeEnum _axisTextTextMode;
    protected AttributeEnum _axisTextBillboardTextSizeMode;

    /**
     * This method creates all of the datafields and axis text objects.
     */
    protected final void generateAxisText(Context context)
    {
        // Create label tick points.  Need to check to make sure that _textDataCount isn't 0.
        if (_textDataCount <= 0)
        {
            // With no labels nothing is created or updated, and any existing text geometry is left
            // as it is. The check also keeps _textData[0] from being read below.
            return;
        }
        Dimensions labelDim = new Dimensions(_textDataCount);	
        ArrayPointFloat3 labelPoints = new ArrayPointFloat3(labelDim);
        ArrayString labels = new ArrayString(labelDim);
        ArrayColor colors = new ArrayColor(labelDim);
        // The wall tables are 1-based while PointFloat3 components are 0-based. A _wall outside
        // [0..5] throws ArrayIndexOutOfBoundsException.
        int xWall = XWALL[_wall] - 1;
        int yWall = YWALL[_wall] - 1;
        int zWall = ZWALL[_wall] - 1;
        for (int i = 0; i < _textDataCount; i++)
        {
            double x = _textData[i].getX();
            double y = _textData[i].getY();
            PointFloat3 pf = new PointFloat3();
            // Affine map from 2D label coordinates to the wall. For example, with _d1 = 2, _e1 = 0
            // and _f1 = 0.5, a label at x = 3 lands at 6.5 on this component.
            pf.setValue(xWall, (float)(x*_d1 + y*_e1 + _f1));
            pf.setValue(yWall, (float)(x*_d2 + y*_e2 + _f2));
            pf.setValue(zWall, (float)_planeLevel);
            labelPoints.setValue(i, pf);
            labels.setValue(i, _textData[i].getString());
            colors.setValue(i, _textData[i].getColor());
        }

        // for calculating text angles
        double[] baseline = new double[3];		// used to hold baseline vector
        // Output buffers filled by evaluateTextOrientationAlignment. They are reused for every
        // label.
        double[] up = new double[3];			// used to hold up vector

        // Scratch attributes for the per-label alignment. They are handed to
        // evaluateTextOrientationAlignment and read back only after that call, so whatever it
        // leaves in them is what the context receives.
        AttributeEnum textHorizontalAlignment = new AttributeEnum("textHorizontalAlignment",
            AttributeBehaviorModeEnum.INHERITABLE);
        AttributeEnum textVerticalAlignment = new AttributeEnum("textVerticalAlignment",
            AttributeBehaviorModeEnum.INHERITABLE);

        // Saving off the axis text font attributes prior to setting the attributes based on
        // the component text attributes.  These are pushed onto the attribute stack after the axis text
        // font attributes have already been put on the stack.  This is done to ensure that component
        // overrides are taken into account.  Thus the context attributes must be saved off at the time
        // that the component text attributes (i.e. _textFontFamily, etc) were updated.
        if (_measuring)
        {
            // Every change made to the context in the loop below is undone by
            // restoreFontAttributes in the finally block, even if measuring throws.
            context.saveFontAttributes();
            try
            {
                // The formatted-text flag of the first label applies to all labels.
                boolean formattedText = _textData[0].getFormattedText();
                for (int i = 0; i < _textDataCount; i++)
                {
                    // Necessary to set justification for the measure algorithm which uses the context's
                    // justification value to determine the text starting point.
                    textHorizontalAlignment.setValue(_textData[i].getTextHorizontalAlignment());
                    textVerticalAlignment.setValue(_textData[i].getTextVerticalAlignment());

                    evaluateTextOrientationAlignment(_textData[i].getAngle(), up, baseline, textHorizontalAlignment, textVerticalAlignment);
                    PointFloat3 textBaselineVector = new PointFloat3((float)baseline[0], (float)baseline[1], (float)baseline[2]);
                    PointFloat3 textUpVector = new PointFloat3((float)up[0], (float)up[1], (float)up[2]);

                    context.setTextHorizontalAlignment((TextHorizontalAlignmentEnum)textHorizontalAlignment.getValue());
                    context.setTextVerticalAlignment((TextVerticalAlignmentEnum)textVerticalAlignment.getValue());

                    // Size, scale, rotation and vectors are set after this call, so for those
                    // settings the per-label values below are what stay in effect.
                    setTextAttributesToContext(context, AxisElementEnum.TEXT, 0, _textFontFamily, _textFontStyle, _textFontWeight, 
                        _textMode, _textData[i].getAngle());

                    double x = _textData[i].getX();
                    double y = _textData[i].getY();
                    PointFloat3 pf = new PointFloat3();
                    pf.setValue(xWall, (float)(x*_d1 + y*_e1 + _f1));
                    pf.setValue(yWall, (float)(x*_d2 + y*_e2 + _f2));
                    pf.setValue(zWall, (float)_planeLevel);

                    // In billboard mode the label size goes either to font size or to text scale,
                    // depending on the size mode, and the rotation includes the roll. Otherwise
                    // the size is always a text scale and orientation comes from the up and
                    // baseline vectors.
                    if (_textMode.getValue() == TextModeEnum.BILLBOARD)
                    {
                        if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
                        {
                            context.setFontSize(_textData[i].getSize());
                        }
                        else
                        {
                            context.setTextScale(_textData[i].getSize());
                        }
                        context.setTextRotation(_textData[i].getAngle() + _rollAngle);
                    }
                    else
                    {
                        context.setTextScale(_textData[i].getSize());
                        context.setTextBaselineVector(textBaselineVector);
                        context.setTextUpVector(textUpVector);
                    }

                    // Update the text bounds
                    updateAxisExtents(context.getTextExtents(_textData[i].getString(), formattedText, pf, null));
                }
            }
            finally
            {
                // Now restore back to the context settings which were in place prior to the pushing of 
                // the axis text font attributes.
                context.restoreFontAttributes();
            }
        }
        else
        {
            // Create simple text strings field
            // Since label strings values may contain either simple or formatted text we need to determine which it
            // is from labels data member.
            DataArrayBase ds = new DataArray(labels);
            // As in measuring, the first label decides whether all strings are tagged as formatted
            // or simple text.
            if (_textData[0].getFormattedText())
            {
                ds.setTag(DataTagEnum.FORMATTED_TEXT);
            }
            else
            {
                ds.setTag(DataTagEnum.SIMPLE_TEXT);
            }

            // Label positions are the mesh nodes. The text and color arrays are node data aligned
            // to them by index.
            DataArray da = new DataArray(labelPoints);
            // Label points contain the positions of the tick mark labels, which are also the positions of the text.
            UnstructuredMesh axisDataMesh = new UnstructuredMesh(da);
            // One point cell per label.
            axisDataMesh.addCellSet(new PointCellSet(labelPoints.getNumValues()));
            FieldBase axisTextField = new FieldBase(axisDataMesh);
            axisTextField.addNodeData(ds);
            ds = new DataArray(colors);
            ds.setTag(DataTagEnum.COLOR);
            axisTextField.addNodeData(ds);

            // The text geometry child is added only once. Later calls swap in the new field and
            // make the node visible again.
            if (_axisTextGeom == null)
            {
                _axisTextGeom = new GeometrySceneNode(axisTextField);
                addChild(_axisTextGeom);
            }
            else
            {
                _axisTextGeom.setField(axisTextField);
                _axisTextGeom.setVisible(true);
            }

            // Now process the attributes
            if (_axisTextHorizontal == null)
            {
                AttributeList axisTextAttributeList = _axisTextGeom.getAttributeList();

                _axisTextHorizontal = new AttributeEnum("textHorizontalAlignment", AttributeBehaviorModeEnum.INHERITABLE);
                axisTextAttributeList.addAttribute(_axisTextHorizontal);
                _axisTextVertical = new AttributeEnum("textVerticalAlignment", AttributeBehaviorModeEnum.INHERITABLE);
                axisTextAttributeList.addAttribute(_axisTextVertical);

                _axisTextJustification = new AttributeEnum("textJustification", AttributeBehaviorModeEnum.INHERITABLE);
                axisTextAttributeList.addAttribute(_axisTextJustification);

                _axisTextFontSize = new AttributeNumber("fontSize", AttributeBehaviorModeEnum.INHERITABLE);
                axisTextAttributeList.addAttribute(_axisTextFontSize);

                _axisTextTextRotation = new AttributeNumber("textRotation", AttributeBehaviorModeEnum.INHERITABLE);	
                axisTextAttributeList.addAttribute(_axisTextTextRotation);

                _axisTextTextScale = new AttributeNumber("textScale", AttributeBehaviorModeEnum.INHERITABLE);	
                axisTextAttributeList.addAttribute(_axisTextTextScale);

                _axisTextUpVector = new AttributePointFloat3("textUpVector", AttributeBehaviorModeEnum.INHERITABLE);
                axisTextAttributeList.addAttribute(_axisTextUpVector);

                _axisTextBaselineVector = new AttributePointFloat3("textBaselineVector",
                    AttributeBehaviorModeEnum.INHERITABLE);
                axisTextAttributeList.addAttribute(_axisTextBaselineVector);

                _axisTextFontFamily = new AttributeString("fontFamily", AttributeBehaviorModeEnum.INHERITABLE);
                axisTextAttributeList.addAttribute(_axisTextFontFamily);

                _axisTextFontStyle = new AttributeEnum("fontStyle", AttributeBehaviorModeEnum.INHERITABLE);
                axisTextAttributeList.addAttribute(_axisTextFontStyle);

                _axisTextFontWeight = new AttributeEnum("fontWeight", AttributeBehaviorModeEnum.INHERITABLE);
                axisTextAttributeList.addAttribute(_axisTextFontWeight);

                _axisTextTextMode = new AttributeEnum("textMode", AttributeBehaviorModeEnum.INHERITABLE);
                axisTextAttributeList.addAttribute(_axisTextTextMode);

                _axisTextBillboardTextSizeMode = new AttributeEnum("billboardTextSizeMode", AttributeBehaviorModeEnum.INHERITABLE);
                axisTextAttributeList.addAttribute(_axisTextBillboardTextSizeMode);
            }

            if (_axisTextHorizontal != null)
            {
                _axisTextHorizontal.setValue(_textData[0].getTextHorizontalAlignment());
            }

            if (_axisTextVertical != null)
            {
                _axisTextVertical.setValue(_textData[0].getTextVerticalAlignment());
            }

            if (_axisTextJustification != null)
            {
                _axisTextJustification.setValue(_textData[0].getTextJustification());
            }

            // Only generate axis text scene attributes for the first label.  All other label scene attributes
            // are not generated.  Reasoning behind this is that the Axis' texts are created in the same 
            // GeometrySceneNode and each text attribute is applied to all text, so only need to process
            // the information once.  Unfortunately this prevents text attributes from being specified per label.
            evaluateTextOrientationAlignment(_textData[0].getAngle(), up, baseline, _axisTextHorizontal, _axisTextVertical);
            PointFloat3 textBaselineVector = new PointFloat3((float)baseline[0], (float)baseline[1], (float)baseline[2]);
            PointFloat3 textUpVector = new PointFloat3((float)up[0], (float)up[1], (float)up[2]);

            if (_textMode.getValue() == TextModeEnum.BILLBOARD)
            {
                if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
                {
                    if (_axisTextFontSize != null)
                    {
                        _axisTextFontSize.setValue(new Double(_textData[0].getSize()));
                    }
                }
                else
                {
                    if (_axisTextTextScale != null)
                    {
                        _axisTextTextScale.setValue(new Double(_textData[0].getSize()));
                    }
                }
                if (_axisTextTextRotation != null)
                {
                    _axisTextTextRotation.setValue(new Double(_textData[0].getAngle() + _rollAngle));
                }
            }
            else
            {
                if (_axisTextTextScale != null)
                {
                    _axisTextTextScale.setValue(new Double(_textData[0].getSize()));
                }
                if (_axisTextUpVector != null)
                {
                    _axisTextUpVector.setValue(textUpVector);
                }
                if (_axisTextBaselineVector != null)
                {
                    _axisTextBaselineVector.setValue(textBaselineVector);
                }
            }

            if (_axisTextFontFamily != null)
            {
                _axisTextFontFamily.setValue(_textData[0].getFontFamily());
            }

            if (_axisTextFontStyle != null)
            {
                _axisTextFontStyle.setValue(_textData[0].getFontStyle());
            }

            if (_axisTextFontWeight != null)
            {
                _axisTextFontWeight.setValue(_textData[0].getFontWeight());
            }

            if (_axisTextTextMode != null)
            {
                // Pass along the component's text mode to the text geometry only if it is set
                if (_textMode.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
                {
                    _axisTextTextMode.setValue(_textMode.getValue());
                }
                else
                {
                    _axisTextTextMode.resetValue();
                }
            }

            if (_axisTextBillboardTextSizeMode != null)
            {
                // Pass along the component's billboard text size mode to the text geometry only if it is set
                if (_billboardTextSizeMode.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
                {
                    _axisTextBillboardTextSizeMode.setValue(_billboardTextSizeMode.getValue());
                }
                else
                {
                    _axisTextBillboardTextSizeMode.resetValue();
                }
            }
        }

        // If debug is on draw lines indicating the text (or text anchor) extents bounds.
        // Draw these lines in the context of the text attributes which are determined by the labels data.
        // Remember to save the text atttibutes for restoration after addition of the text-based attributes.
        if (Debug.on())
        {
            // Note that since this is for debug purposes only, it is ok to skip this step if the axis has
            // indicated that it is in a text measurement phase (which skips creation of the axis text geometry).
            if (!_measuring)
            {
                // The context changes made per label are restored in the finally block.
                context.saveFontAttributes();
                try
                {
                    boolean formattedText = _textData[0].getFormattedText();

                    for (int i = 0; i < _textDataCount; i++)
                    {
                        // Necessary to set justification for the measure algorithm which uses the context's
                        // justification value to determine the text starting point.
                        textHorizontalAlignment.setValue(_textData[i].getTextHorizontalAlignment());
                        textVerticalAlignment.setValue(_textData[i].getTextVerticalAlignment());

                        evaluateTextOrientationAlignment(_textData[i].getAngle(), up, baseline, textHorizontalAlignment, textVerticalAlignment);
                        PointFloat3 textBaselineVector = new PointFloat3((float)baseline[0], (float)baseline[1], (float)baseline[2]);
                        PointFloat3 textUpVector = new PointFloat3((float)up[0], (float)up[1], (float)up[2]);

                        context.setTextHorizontalAlignment((TextHorizontalAlignmentEnum)textHorizontalAlignment.getValue());
                        context.setTextVerticalAlignment((TextVerticalAlignmentEnum)textVerticalAlignment.getValue());

                        setTextAttributesToContext(context, AxisElementEnum.TEXT, 0, _textFontFamily, _textFontStyle, _textFontWeight, 
                            _textMode, _textData[i].getAngle());

                        double s = _textData[i].getX();
                        double t = _textData[i].getY();

                        PointFloat3 pf = new PointFloat3();
                        pf.setValue(xWall, (float)(s*_d1 + t*_e1 + _f1));
                        pf.setValue(yWall, (float)(s*_d2 + t*_e2 + _f2));
                        pf.setValue(zWall, (float)_planeLevel);

                        if (_textMode.getValue() == TextModeEnum.BILLBOARD)
                        {
                            if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
                            {
                                context.setFontSize(_textData[i].getSize());
                            }
                            else
                            {
                                context.setTextScale(_textData[i].getSize());
                            }
                            context.setTextRotation(_textData[i].getAngle() + _rollAngle);
                        }
                        else
                        {
                            context.setTextScale(_textData[i].getSize());
                            context.setTextBaselineVector(textBaselineVector);
                            context.setTextUpVector(textUpVector);
                        }

                        // Generate the text extents geometry in the coordinate system of geometry that it is used.

                        ArrayPointFloat3 textExtentsGeometry = context.getTextExtents(_textData[i].getString(), formattedText, pf, null);
                        double x0 = textExtentsGeometry.getValue(0).getValue(0);
                        double y0 = textExtentsGeometry.getValue(0).getValue(1);
                        double z0 = textExtentsGeometry.getValue(0).getValue(2);
                        double x1 = textExtentsGeometry.getValue(1).getValue(0);
                        double y1 = textExtentsGeometry.getValue(1).getValue(1);
                        double z1 = textExtentsGeometry.getValue(1).getValue(2);
                        double x2 = textExtentsGeometry.getValue(2).getValue(0);
                        double y2 = textExtentsGeometry.getValue(2).getValue(1);
                        double z2 = textExtentsGeometry.getValue(2).getValue(2);
                        double x3 = textExtentsGeometry.getValue(3).getValue(0);
                        double y3 = textExtentsGeometry.getValue(3).getValue(1);
                        double z3 = textExtentsGeometry.getValue(3).getValue(2);

                        // duplicate the first point to close the box
                        textExtentsGeometry.pushBack(textExtentsGeometry.getValue(0));

                        UnstructuredField textExtentsField = new UnstructuredField(textExtentsGeometry);
                        textExtentsField.addCellSet(new LineStripCellSet(4));

                        AttributeSceneNode textExtentsScene = new GeometrySceneNode(textExtentsField);
                        addChild(textExtentsScene);

                        // If in billboard mode then create a second version of the text extents
                        if (_textMode.getValue() == TextModeEnum.BILLBOARD)
                        {
                            ArrayPointFloat3 billboardTextExtentsGeometry = null;

                            // A fresh extents array is fetched and passed to buildAxisTextExtents
                            // with the label's anchor, alignment, angle and plane level, giving a
                            // second box for billboard labels.
                            billboardTextExtentsGeometry = context.getTextExtents(_textData[i].getString(), formattedText, pf, null);
                            buildAxisTextExtents(pf, _textData[i].getTextHorizontalAlignment(), 
                                _textData[i].getTextVerticalAlignment(), _textData[i].getAngle(), _planeLevel,
                                billboardTextExtentsGeometry);

                            billboardTextExtentsGeometry.pushBack(billboardTextExtentsGeometry.getValue(0));

                            UnstructuredField billboardTextExtentsField = new UnstructuredField(billboardTextExtentsGeometry);
                            billboardTextExtentsField.addCellSet(new LineStripCellSet(4));

                            textExtentsScene = new GeometrySceneNode(billboardTextExtentsField);
                            addChild(textExtentsScene);
                        }

                        // In billboard mode textExtentsScene now refers to the second box, so only
                        // that box gets these line attributes and the first box gets none.
                        AttributeList lineAttributes = textExtentsScene.getAttributeList();

                        // A one-unit width and pattern index 0 are set explicitly on each outline
                        // node.
                        AttributeNumber lineWidth = new AttributeNumber("lineWidth", AttributeBehaviorModeEnum.INHERITABLE);
                        lineWidth.setValue(new Double(1.0));
                        lineAttributes.addAttribute(lineWidth);

                        AttributeNumber linePatternIndex = new AttributeNumber("linePatternIndex", AttributeBehaviorModeEnum.INHERITABLE);
                        linePatternIndex.setValue(new Integer(0));
                        lineAttributes.addAttribute(linePatternIndex);
                    }
                }
                finally
                {
                    context.restoreFontAttributes();
                }
            }
        }
    }

}
