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
import java.util.Vector;

/**
Base class for axis components.
*/
public abstract class AxisBase extends ComponentSceneNode implements IContextDispatched, IAxisComponent {

	/**
	 * The notice is held in a private constant; nothing in this class reads it.
	 */
	static final private String copyrightNotice =
		"Copyright 1997-2000 Example Vendor";
	
    // For each wall, these arrays give which dimension receives the first, second and third
    // axis coordinate.
    // The actual usage is -1 because Java starts the index with 0.
    protected static final int XWALL[] = {2, 1, 1, 3, 3, 2};
    /**
     * Worked example for wall 0: XWALL, YWALL and ZWALL give 2, 3 and 1. After subtracting 1, the
     * first coordinate goes to y, the second to z and the plane level to x. For wall 2 they map
     * straight to x, y and z.
     */
    protected static final int YWALL[] = {3, 3, 2, 2, 1, 1};
    protected static final int ZWALL[] = {1, 2, 3, 1, 2, 3};
    
    /**
     * Coefficients of the linear map from a label's (x, y) to the two in-plane wall coordinates,
     * giving first = x*_d1 + y*_e1 + _f1 and second = x*_d2 + y*_e2 + _f2.
     */
    protected double _d1, _d2;
    protected double _e1, _e2;
    protected double _f1,_f2;
    
    protected double _planeLevel;
    protected int _wall;
    protected double _rollAngle;    // roll angle added to the rotation of billboard text
    protected boolean _measuring; // if measuring then don't create actual nodes

    /**
     * Only the first _unitDataCount entries are read. A _unitLevelCount of zero means a single
     * level. A positive value caps how many extra levels the next-level markers can open.
     */
    protected LabelUnitTextData _unitData[];
    protected int _unitDataCount;
    protected int _unitLevelCount;

    // attributes for axis text mode
    protected AttributeEnum _textMode;
    protected AttributeEnum _billboardTextSizeMode;
    protected AttributeString _unitFontFamily;
    protected AttributeEnum _unitFontStyle;
    protected AttributeEnum _unitFontWeight;

    /**
     * These vectors are indexed by level number after empty levels have been compacted away. The
     * attribute vectors all grow together, one entry per level.
     */
    protected Vector _axisUnitGeom;
    protected Vector _axisUnitHorizontal;
    protected Vector _axisUnitVertical;
    protected Vector _axisUnitJustification;
    protected Vector _axisUnitFontSize;
    protected Vector _axisUnitTextScale;
    protected Vector _axisUnitTextRotation;
    protected Vector _axisUnitUpVector;
    protected Vector _axisUnitBaselineVector;
    protected Vector _axisUnitFontFamily;
    protected Vector _axisUnitFontStyle;
    protected Vector _axisUnitFontWeight;
    protected Vector _axisUnitTextMode;
    protected Vector _axisUnitBillboardTextSizeMode;
    
    /**
     * Builds one text geometry node per non-empty label level. When measuring, it only feeds the
     * label text extents into updateAxisExtents and creates no nodes.
     */
    protected final void generateAxisUnit(Context context) {

        // With no labels there is nothing to place, and the _unitData[...] reads below would be
        // out of range.
        if (_unitDataCount <= 0)
            return;

        // determine actual axes we're working in
        int wX = XWALL[_wall] - 1;
        // _wall must be in 0..5, the length of the wall tables.
        int wY = YWALL[_wall] - 1;
        int wZ = ZWALL[_wall] - 1;

        int numLevel = 0;
        // Arrays are sized by the absolute value so a negative level count cannot give a negative
        // size. numLevel can never exceed _unitLevelCount, so these indices stay in range.
        int connectivityCount[] = new int[Math.abs(_unitLevelCount) + 1];           
        int unitConnectivityCount[] = new int[Math.abs(_unitLevelCount) + 1];
        int unitConnectivity[] = new int[Math.abs(_unitLevelCount) + 1];

        // For each level, unitConnectivity holds the index of its first entry in _unitData.
        // connectivityCount holds how many consecutive entries it spans. unitConnectivityCount
        // holds how many of those are included.
        if (_unitLevelCount != 0) {
            // multilevel axis unit labels
            unitConnectivityCount[numLevel] = 0;
            connectivityCount[numLevel] = 0;
            unitConnectivity[numLevel] = 0;

            // Worked example: 5 labels with next-level set on entries 2 and 4 and _unitLevelCount
            // 2 give three levels: start 0 with 2 entries, start 2 with 2 entries, start 4 with 1
            // entry. If entry 0 itself opens a level, level 0 keeps a count of 0.
            for (int u = 0; u < _unitDataCount; u++) {
                // Once the cap is reached, further next-level markers fall into the last level.
                // With a negative level count this never opens a level, so every label lands in
                // level 0.
                if (_unitData[u].getNextLevel() && (numLevel < _unitLevelCount)) {
                    numLevel++;
                    connectivityCount[numLevel] = 1;
                    unitConnectivity[numLevel] = u;
                } else
                    connectivityCount[numLevel]++;
            }
        } else {
            // single level axis units
            connectivityCount[numLevel] = _unitDataCount;
            unitConnectivityCount[numLevel] = _unitDataCount;
            unitConnectivity[numLevel] = 0;
        }

        // Excluded labels still occupy their slots in _unitData and count towards
        // connectivityCount. Only included labels are counted here.
        for (int l = 0; l <= numLevel; l++) {
            int c = 0;
            int u = 0;
            int p = unitConnectivity[l];
            while (c < connectivityCount[l]) {
                if (_unitData[p].getInclude()) {
                    u++;
                }
                c++;
                p++;
            }
            unitConnectivityCount[l] = u;
        }

        // compact out levels with no included axis labels in them
        if (numLevel > 0) {
            // Non-empty levels are shifted down so levels 0..numLevel hold only levels with
            // included labels. Entries above the new numLevel are left stale and are not read.
            int toLevel = -1;
            for (int l = 0; l <= numLevel; l++) {
                if (unitConnectivityCount[l] > 0) {
                    toLevel++;
                    if (toLevel != l) {
                        unitConnectivityCount[toLevel] = unitConnectivityCount[l];
                        unitConnectivity[toLevel] = unitConnectivity[l];
                        connectivityCount[toLevel] = connectivityCount[l];
                    }
                }
            }
            // When every level is empty, level 0 keeps an included count of 0. All later loops
            // then skip it, and no geometry is touched.
            if (toLevel == -1) {
                // no valid axis units are present
                numLevel = 0;
            } else {
                numLevel = toLevel;
            }
        }

        // up and baseline are output buffers, refilled by each evaluateTextOrientationAlignment
        // call. The two alignment attributes below are scratch values, used only by the measuring
        // and debug paths.
        double[] baseline = new double[3];
        double[] up = new double[3];

        // supplemental attributes
        AttributeEnum horizontalAlignment = new AttributeEnum("textHorizontalAlignment",
                AttributeBehaviorModeEnum.INHERITABLE);
        AttributeEnum verticalAlignment = new AttributeEnum("textVerticalAlignment",
                AttributeBehaviorModeEnum.INHERITABLE);

        // Node positions and strings are per label. All text attributes are per level.
        if (!_measuring) {
            // Set geometries and get and set attributes for text mode
            for (int l = 0; l <= numLevel; l++) {
                if (unitConnectivityCount[l] > 0) {
                    // Only included labels become nodes, so the node arrays are sized by the
                    // included count, not by the level span.
                    int numUnits = unitConnectivityCount[l];
                    Dimensions dims = new Dimensions(numUnits);
                    ArrayPointFloat3 nodes = new ArrayPointFloat3(dims);
                    ArrayString strings = new ArrayString(dims);
                    ArrayColor colors = new ArrayColor(dims);

                    int c = 0;
                    int u = 0;
                    int p = unitConnectivity[l];
                    while (c < connectivityCount[l]) {
                        if (!_unitData[p].getInclude()) {
                            c++;
                            p++;
                            continue; // don't include data array if its marked to exclude
                        }

                        // The position uses the wall mapping: in-plane values go to dimensions wX
                        // and wY, and _planeLevel to wZ. Example: x = 2, y = 0, _d1 = 0.5, _f1 = 1
                        // gives 2.0 for the first coordinate.
                        double axisLen0 = _unitData[p].getX();
                        double axisLen1;
                        axisLen1 = _unitData[p].getY();
                        double axisVer;

                        PointFloat3 referencePoint = new PointFloat3();
                        axisVer = axisLen0;
                        referencePoint.setValue(wX, (float)(axisVer * _d1 + axisLen1 * _e1 + _f1));
                        referencePoint.setValue(wY, (float)(axisVer * _d2 + axisLen1 * _e2 + _f2));
                        referencePoint.setValue(wZ, (float)_planeLevel);

                        nodes.setValue(u, referencePoint);
                        strings.setValue(u, _unitData[p].getString());
                        colors.setValue(u, _unitData[p].getColor());
                        // Records the compacted level and the index within that level's node
                        // arrays. Excluded labels are skipped, so u can be smaller than p -
                        // unitConnectivity[l].
                        _unitData[p].setCellLevel(l);
                        _unitData[p].setCellIndex(u);

                        u++;
                        c++;
                        p++;
                    }

                    // add node
                    int firstElement = unitConnectivity[l];
                    DataArrayBase nodesData = new DataArray(strings);
                    // The text tag comes from the level's first entry, even if that entry is
                    // excluded. The same entry supplies every per-level attribute set below, so
                    // per-label differences in alignment, size, angle or font are not carried into
                    // the node.
                    if (_unitData[firstElement].getFormattedText())
                        nodesData.setTag(DataTagEnum.FORMATTED_TEXT);
                    else
                        nodesData.setTag(DataTagEnum.SIMPLE_TEXT);
                    DataArray nodeArray = new DataArray(nodes);
                    UnstructuredMesh mesh = new UnstructuredMesh(nodeArray);
                    // put all indices in one cellSet
                    mesh.addCellSet(new PointCellSet(nodes.getNumValues()));
                    FieldBase nodeField = new FieldBase(mesh);
                    nodeField.addNodeData(nodesData);

                    // node colors
                    DataArrayBase nodesColorData = new DataArray(colors);
                    nodesColorData.setTag(DataTagEnum.COLOR);
                    nodeField.addNodeData(nodesColorData);

                    // A level's node is created and added as a child only once. Later calls
                    // replace its field and make it visible again, so the scene graph does not
                    // gain duplicate children.
                    if (_axisUnitGeom.size() < l + 1) {
                        _axisUnitGeom.addElement(new GeometrySceneNode(nodeField));
                        addChild((GeometrySceneNode) _axisUnitGeom.elementAt(l));
                    } else {
                        ((GeometrySceneNode)_axisUnitGeom.elementAt(l)).setField(nodeField);
                        ((GeometrySceneNode)_axisUnitGeom.elementAt(l)).setVisible(true);
                    }
                    
                    // The size of the horizontal vector stands for all fourteen attribute vectors.
                    // They are appended together, and each attribute is registered once on that
                    // level's node attribute list.
                    if (_axisUnitHorizontal.size() < l + 1) {
                        // add and init attributes for text mode
                        AttributeList attrl = ((GeometrySceneNode)_axisUnitGeom.elementAt(l)).getAttributeList();
                        _axisUnitHorizontal.addElement(new AttributeEnum("textHorizontalAlignment",
                                        AttributeBehaviorModeEnum.INHERITABLE));
                        attrl.addAttribute((AttributeEnum)_axisUnitHorizontal.elementAt(l));
                        _axisUnitVertical.addElement(new AttributeEnum("textVerticalAlignment",
                                        AttributeBehaviorModeEnum.INHERITABLE));
                        attrl.addAttribute((AttributeEnum)_axisUnitVertical.elementAt(l));
                        _axisUnitJustification.addElement(new AttributeEnum("textJustification",
                                        AttributeBehaviorModeEnum.INHERITABLE));
                        attrl.addAttribute((AttributeEnum)_axisUnitJustification.elementAt(l));
                        _axisUnitFontSize.addElement(new AttributeNumber("fontSize",
                                        AttributeBehaviorModeEnum.INHERITABLE));
                        attrl.addAttribute((AttributeNumber)_axisUnitFontSize.elementAt(l));
                        _axisUnitTextRotation.addElement(new AttributeNumber("textRotation",
                                        AttributeBehaviorModeEnum.INHERITABLE));
                        attrl.addAttribute((AttributeNumber)_axisUnitTextRotation.elementAt(l));
                        _axisUnitTextScale.addElement(new AttributeNumber("textScale",
                                        AttributeBehaviorModeEnum.INHERITABLE));
                        attrl.addAttribute((AttributeNumber)_axisUnitTextScale.elementAt(l));
                        _axisUnitUpVector.addElement(new AttributePointFloat3("textUpVector",
                                        AttributeBehaviorModeEnum.INHERITABLE));
                        attrl.addAttribute((AttributePointFloat3)_axisUnitUpVector.elementAt(l));
                        _axisUnitBaselineVector.addElement(new AttributePointFloat3("textBaselineVector",
                                        AttributeBehaviorModeEnum.INHERITABLE));
                        attrl.addAttribute((AttributePointFloat3)_axisUnitBaselineVector.elementAt(l));
                        _axisUnitFontFamily.addElement(new AttributeString("fontFamily",
                                        AttributeBehaviorModeEnum.INHERITABLE));
                        attrl.addAttribute((AttributeString)_axisUnitFontFamily.elementAt(l));
                        _axisUnitFontStyle.addElement(new AttributeEnum("fontStyle",
                                        AttributeBehaviorModeEnum.INHERITABLE));
                        attrl.addAttribute((AttributeEnum)_axisUnitFontStyle.elementAt(l));
                        _axisUnitFontWeight.addElement(new AttributeEnum("fontWeight",
                                        AttributeBehaviorModeEnum.INHERITABLE));
                        attrl.addAttribute((AttributeEnum)_axisUnitFontWeight.elementAt(l));
                        _axisUnitTextMode.addElement(new AttributeEnum("textMode",
                                        AttributeBehaviorModeEnum.INHERITABLE));
                        attrl.addAttribute((AttributeEnum)_axisUnitTextMode.elementAt(l));
                        _axisUnitBillboardTextSizeMode.addElement(new AttributeEnum("billboardTextSizeMode",
                                        AttributeBehaviorModeEnum.INHERITABLE));
                        attrl.addAttribute((AttributeEnum)_axisUnitBillboardTextSizeMode.elementAt(l));
                    }
                    // get attribute values from first axis element
                    int l0 = unitConnectivity[l];
                    ((AttributeEnum)_axisUnitHorizontal.elementAt(l)).setValue(_unitData[l0].getTextHorizontalAlignment());
                    ((AttributeEnum)_axisUnitVertical.elementAt(l)).setValue(_unitData[l0].getTextVerticalAlignment());
                    ((AttributeEnum)_axisUnitJustification.elementAt(l)).setValue(_unitData[l0].getTextJustification());

                    // evaluate angles to compute required geometric orientation
                    evaluateTextOrientationAlignment(_unitData[l0].getAngle(), up, baseline,
                            (AttributeEnum)_axisUnitHorizontal.elementAt(l), 
                            (AttributeEnum)_axisUnitVertical.elementAt(l));
                    // The alignment attributes are set before evaluateTextOrientationAlignment is
                    // called, which then fills up and baseline for this level.
                    PointFloat3 baselineVector = new PointFloat3((float)baseline[0], (float)baseline[1], (float)baseline[2]);
                    PointFloat3 upVector = new PointFloat3((float)up[0], (float)up[1], (float)up[2]);
                    // Billboard text is sized either by font size or by text scale, according to
                    // the billboard size mode, and is turned by the label angle plus _rollAngle.
                    // Other modes are sized by text scale and oriented by the up and baseline
                    // vectors.
                    if (_textMode.getValue() == TextModeEnum.BILLBOARD) {
                        // set font size or text scale depending on billboard text size mode
                        if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE) {
                            if (_axisUnitFontSize.elementAt(l) != null)
                                ((AttributeNumber)_axisUnitFontSize.elementAt(l)).setValue(new Double(_unitData[l0].getSize()));
                        } else {
                            if (_axisUnitTextScale.elementAt(l) != null)
                                ((AttributeNumber)_axisUnitTextScale.elementAt(l)).setValue(new Double(_unitData[l0].getSize()));
                        }
                        if (_axisUnitTextRotation.elementAt(l) != null) 
                            ((AttributeNumber)_axisUnitTextRotation.elementAt(l)).setValue(new Double(_unitData[l0].getAngle() + _rollAngle));
                    } else {
                        if (_axisUnitTextScale.elementAt(l) != null) 
                            ((AttributeNumber)_axisUnitTextScale.elementAt(l)).setValue(new Double(_unitData[l0].getSize()));
                        if (_axisUnitUpVector.elementAt(l) != null) 
                            ((AttributePointFloat3)_axisUnitUpVector.elementAt(l)).setValue(upVector);
                        if (_axisUnitBaselineVector.elementAt(l) != null) 
                            ((AttributePointFloat3)_axisUnitBaselineVector.elementAt(l)).setValue(baselineVector);
                    }

                    // set common attributes
                    if (_axisUnitFontFamily.elementAt(l) != null)
                        ((AttributeString)_axisUnitFontFamily.elementAt(l)).setValue(_unitData[l0].getFontFamily());
                    if (_axisUnitFontStyle.elementAt(l) != null)
                        ((AttributeEnum)_axisUnitFontStyle.elementAt(l)).setValue(_unitData[l0].getFontStyle());
                    if (_axisUnitFontWeight.elementAt(l) != null)
                        ((AttributeEnum)_axisUnitFontWeight.elementAt(l)).setValue(_unitData[l0].getFontWeight());
                    
                    // figure out if there is an override on the text mode and use it if present, otherwise use the inherited value
                    if (_axisUnitTextMode.elementAt(l) != null) {
                        // A locally set text mode is copied to the level. Otherwise the level
                        // value is reset so the level node inherits the mode. The billboard size
                        // mode below follows the same rule.
                        if (_textMode.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
                            ((AttributeEnum)_axisUnitTextMode.elementAt(l)).setValue(_textMode.getValue());
                        } else {
                            ((AttributeEnum)_axisUnitTextMode.elementAt(l)).resetValue();
                        }
                    } 
                    if (_axisUnitBillboardTextSizeMode.elementAt(l) != null) {
                        if (_billboardTextSizeMode.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
                            ((AttributeEnum)_axisUnitBillboardTextSizeMode.elementAt(l)).setValue(_billboardTextSizeMode.getValue());
                        } else {
                            ((AttributeEnum)_axisUnitBillboardTextSizeMode.elementAt(l)).resetValue();
                        }
                    }
                } // unit count check
            } // levels loop

        } else {
            // Create the text extents and compute the bounds
            context.saveFontAttributes();
            // Font state is saved and restored in finally so the per-label settings below never
            // leak into the context, even if measuring throws.
            try {
                for (int l = 0; l <= numLevel; l++) {
                    if (unitConnectivityCount[l] > 0) {

                        // The formatted flag is per level and is taken from its first entry,
                        // matching the non-measuring path.
                        boolean formattedLevel = _unitData[unitConnectivity[l]].getFormattedText();
                        // process the components of a level
                        int c = 0;
                        int u = 0;
                        int p = unitConnectivity[l];

                        while (c < connectivityCount[l]) {

                            if (!_unitData[p].getInclude()) {
                                c++;
                                p++;
                                continue; // don't include data array if its marked to exclude
                            }

                            // set text alignment and orientation
                            horizontalAlignment.setValue(_unitData[p].getTextHorizontalAlignment());
                            verticalAlignment.setValue(_unitData[p].getTextVerticalAlignment());
                            evaluateTextOrientationAlignment(_unitData[p].getAngle(), up, baseline, 
                                    horizontalAlignment, verticalAlignment);
                            PointFloat3 baselineVector = new PointFloat3((float)baseline[0], (float)baseline[1], (float)baseline[2]);
                            PointFloat3 upVector = new PointFloat3((float)up[0], (float)up[1], (float)up[2]);
                            
                            // Unlike the non-measuring path, measuring applies each label's own
                            // alignment, angle and size. The context alignment is taken from the
                            // attributes after evaluateTextOrientationAlignment has received them.
                            context.setTextHorizontalAlignment((TextHorizontalAlignmentEnum)horizontalAlignment.getValue());
                            context.setTextVerticalAlignment((TextVerticalAlignmentEnum)verticalAlignment.getValue());
                            
                            setTextAttributesToContext(context, AxisElementEnum.UNIT, _unitData[p].getLevel(),
                                           _unitFontFamily, _unitFontStyle, _unitFontWeight, _textMode, _unitData[p].getAngle());

                            double axisLen0 = _unitData[p].getX();
                            double axisLen1;
                            axisLen1 = _unitData[p].getY();
                            double axisVer;

                            PointFloat3 referencePoint = new PointFloat3();
                            axisVer = axisLen0;
                            referencePoint.setValue(wX, (float)(axisVer * _d1 + axisLen1 * _e1 + _f1));
                            referencePoint.setValue(wY, (float)(axisVer * _d2 + axisLen1 * _e2 + _f2));
                            referencePoint.setValue(wZ, (float)_planeLevel);

                            ArrayPointFloat3 extents = null;
                            // for axis units we need to factor in baseline vector and roll angle
                            if (_textMode.getValue() == TextModeEnum.BILLBOARD) {
                                if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE) 
                                    context.setFontSize(_unitData[p].getSize());
                                else 
                                    context.setTextScale(_unitData[p].getSize());
                                context.setTextRotation(_unitData[p].getAngle() + _rollAngle);
                            } else {
                                context.setTextScale(_unitData[p].getSize());
                                context.setTextBaselineVector(baselineVector);
                                context.setTextUpVector(upVector);
                            }

                            // Extents come from the same reference point, size and orientation the
                            // label is drawn with, so the axis bounds cover the placed text.
                            extents =
                                context.getTextExtents(_unitData[p].getString(), formattedLevel, referencePoint, null);
                            updateAxisExtents(extents);
                                 
                            u++;
                            c++;
                            p++;
                        } // unit loop

                    } // count check
                } // level loop
            } finally {
                context.restoreFontAttributes();
            }
        } // if measuring

    
        // create text extents data nodes for axis units
        if (Debug.on()) {
            // Debug outlines are built only when real nodes are built. New child nodes are added
            // on every call rather than reused.
            if (!_measuring) {
                // Create the text extents 
                context.saveFontAttributes();
                try {
                    for (int l = 0; l <= numLevel; l++) {
                        if (unitConnectivityCount[l] > 0) {

                            boolean formattedLevel = _unitData[unitConnectivity[l]].getFormattedText();
                            // process the components of a level
                            int c = 0;
                            int u = 0;
                            int p = unitConnectivity[l];

                            while (c < connectivityCount[l]) {

                                if (!_unitData[p].getInclude()) {
                                    c++;
                                    p++;
                                    continue; // don't include data array if its marked to exclude
                                }

                                // set text alignment and orientation
                                horizontalAlignment.setValue(_unitData[p].getTextHorizontalAlignment());
                                verticalAlignment.setValue(_unitData[p].getTextVerticalAlignment());
                                evaluateTextOrientationAlignment(_unitData[p].getAngle(), up, baseline, 
                                        horizontalAlignment, verticalAlignment);
                                PointFloat3 baselineVector = new PointFloat3((float)baseline[0], (float)baseline[1], (float)baseline[2]);
                                PointFloat3 upVector = new PointFloat3((float)up[0], (float)up[1], (float)up[2]);
                                
                                context.setTextHorizontalAlignment((TextHorizontalAlignmentEnum)horizontalAlignment.getValue());
                                context.setTextVerticalAlignment((TextVerticalAlignmentEnum)verticalAlignment.getValue());
                                
                                setTextAttributesToContext(context, AxisElementEnum.UNIT, _unitData[p].getLevel(),
                                               _unitFontFamily, _unitFontStyle, _unitFontWeight, _textMode,
                                               _unitData[p].getAngle());

                                double axisLen0 = _unitData[p].getX();
                                double axisLen1;
                                axisLen1 = _unitData[p].getY();
                                double axisVer;

                                PointFloat3 referencePoint = new PointFloat3();
                                axisVer = axisLen0;
                                referencePoint.setValue(wX, (float)(axisVer * _d1 + axisLen1 * _e1 + _f1));
                                referencePoint.setValue(wY, (float)(axisVer * _d2 + axisLen1 * _e2 + _f2));
                                referencePoint.setValue(wZ, (float)_planeLevel);

                                ArrayPointFloat3 extents = null;
                                // for axis units we need to factor in baseline vector and roll angle
                                if (_textMode.getValue() == TextModeEnum.BILLBOARD) {
                                    if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE) 
                                        context.setFontSize(_unitData[p].getSize());
                                    else 
                                        context.setTextScale(_unitData[p].getSize());
                                    context.setTextRotation(_unitData[p].getAngle() + _rollAngle);
                                } else {
                                    context.setTextScale(_unitData[p].getSize());
                                    context.setTextBaselineVector(baselineVector);
                                    context.setTextUpVector(upVector);
                                }

                                extents =
                                    context.getTextExtents(_unitData[p].getString(), formattedLevel, referencePoint, null);

                                // take extents and add a point to form loop of 5
                                double Xbl = extents.getValue(0).getValue(0);
                                double Ybl = extents.getValue(0).getValue(1);
                                double Zbl = extents.getValue(0).getValue(2);
                                double Xbr = extents.getValue(1).getValue(0);
                                double Ybr = extents.getValue(1).getValue(1);
                                double Zbr = extents.getValue(1).getValue(2);
                                double Xtr = extents.getValue(2).getValue(0);
                                double Ytr = extents.getValue(2).getValue(1);
                                double Ztr = extents.getValue(2).getValue(2);
                                double Xtl = extents.getValue(3).getValue(0);
                                double Ytl = extents.getValue(3).getValue(1);
                                double Ztl = extents.getValue(3).getValue(2);

                                // The four extents corners are closed into a loop of 5 points by
                                // repeating corner 0. This relies on getTextExtents returning at
                                // least four points.
                                extents.pushBack(extents.getValue(0));
                                // create geometry for text outline
                                UnstructuredField extentsField = new UnstructuredField(extents);
                                // put line strip cell set
                                extentsField.addCellSet(new LineStripCellSet(4));
                                AttributeSceneNode unitTextExtents = new GeometrySceneNode(extentsField);
                                addChild(unitTextExtents);
                                
                                // In billboard mode a second box is drawn around the text with
                                // zero margins. unitTextExtents is reassigned to that node, so the
                                // line attributes below go only on it.
                                if (_textMode.getValue() == TextModeEnum.BILLBOARD) {
    
                                    // draw the text box
                                    ArrayPointFloat3 textbox;
                                    // compute axis extents
                                    textbox = context.getTextExtents(_unitData[p].getString(), formattedLevel, referencePoint, null);
                                    buildAxisTextExtentsWithMargins(referencePoint, _unitData[p].getTextHorizontalAlignment(),
                                        _unitData[p].getTextVerticalAlignment(),
                                    _unitData[p].getAngle(), _planeLevel, 0.0, 0.0, textbox);
                                    textbox.pushBack(textbox.getValue(0));
                                    // create the nodes
                                    UnstructuredField textboxField = new UnstructuredField(textbox);
                                    textboxField.addCellSet(new LineStripCellSet(4));
                                    unitTextExtents = new GeometrySceneNode(textboxField);
                                    addChild(unitTextExtents);
                                
                                }

                                // draw text outline, so set line attributes
                                AttributeList attList = unitTextExtents.getAttributeList();
    
                                // The outline uses line width 1 and pattern index 0, set on the
                                // last outline node added for this label.
                                AttributeNumber ss = new AttributeNumber("lineWidth",
                                                                         AttributeBehaviorModeEnum.INHERITABLE);
                                ss.setValue(new Double(1));
                                attList.addAttribute(ss);
                        
                                AttributeNumber linePattern = new AttributeNumber("linePatternIndex",
                                                                        AttributeBehaviorModeEnum.INHERITABLE);
                                linePattern.setValue(new Integer(0));
                                attList.addAttribute(linePattern);
                                
                                u++;
                                c++;
                                p++;
                            } // unit loop

                        } // count check
                    } // level loop
                } finally {
                    context.restoreFontAttributes();
                }
            } // if measuring
        } // if debugging is on

    }
    
}
