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
 * Axis scene node whose labels lie in one of six wall planes. Label positions come in plane
 * coordinates U and V and are mapped to x, y and z through the basis fields and wall tables below.
 */
public abstract class AxisBase extends ComponentSceneNode
    implements IContextDispatched, IAxisComponent
{
    private static final String copyrightNotice = "Copyright 1997-2000 Example Software";
    // the following maps the three axes to x, y, and z coordinates based on the
    // two axes which define the plane.
    protected static final int[] XWALL = {2, 1, 1, 3, 3, 2};
    protected static final int[] YWALL = {3, 3, 2, 2, 1, 1};
    protected static final int[] ZWALL = {1, 2, 3, 1, 2, 3};
    protected double _d1, _d2; // U basis vector
    protected double _e1, _e2; // V basis vector
    protected double _f1, _f2; // location of the origin of the plane
    /**
     * Constant coordinate written into component zw of every label position.
     */
    protected double _planeLevel;
    protected int _wall; // which wall is this (0-5)
    /**
     * Added to the label angle for billboard text rotation only; 3D text does not use it.
     */
    protected double _rollAngle;

    /**
     * Selects between building label geometry and only measuring label extents in
     * generateAxisLabels.
     */
    protected boolean _measuring; // are we measuring
    /**
     * Entries 0 to _labelDataCount - 1 are read. An entry flagged as a major tick starts a new
     * label level when multi-level labels are on.
     */
    protected LabelUnitTextData[] _labelData;
    protected int _labelDataCount;
    /**
     * 0 puts all labels in a single level; a positive value allows up to that many levels after
     * level 0.
     */
    protected int _labelLevelCount;

    // label attributes
    protected AttributeEnum _textMode;
    /**
     * These two modes decide which per-level attributes are written; each is copied to the levels
     * only when set locally on this axis.
     */
    protected AttributeEnum _billboardTextSizeMode;

    protected AttributeString _labelFontFamily;
    protected AttributeEnum _labelFontStyle;
    protected AttributeEnum _labelFontWeight;
    protected AttributeEnum _labelEnds;

    /**
     * Indexed by compacted label level: element l of each vector below belongs to node l of
     * _axisLabelGeom.
     */
    protected Vector _axisLabelGeom;
    protected Vector _axisLabelHorizontal;
    protected Vector _axisLabelVertical;
    protected Vector _axisLabelJustification;
    protected Vector _axisLabelFontSize;
    protected Vector _axisLabelTextScale;
    protected Vector _axisLabelTextRotation;
    protected Vector _axisLabelUpVector;
    protected Vector _axisLabelBaselineVector;
    protected Vector _axisLabelFontFamily;
    protected Vector _axisLabelFontStyle;
    protected Vector _axisLabelFontWeight;
    protected Vector _axisLabelTextMode;
    protected Vector _axisLabelBillboardTextSizeMode;


    /**
        Generates label geometry based on the labels that have been
        computed
    */
    protected final void generateAxisLabels(Context context)
    {
        int i, j, n, m, l;
        int numValidLabels;                 // number of labels that will actually be drawn
        int numLabelLevels;                 // number of levels of labels
        int[] numLabels;                    // number of labels per level
        int[] valLabels;                    // valid number of labels per level
        int[] numLabelsBefore;              // number of labels above this level
        ArrayPointFloat3 labelPoints;
        ArrayString txtStrs;
        ArrayColor clrs;
        int xw, yw, zw;
        Dimensions dim;
        PointFloat3 pnt;
        FieldBase fld;
        DataArrayBase dat;

        PointCellSet pntcs;             // this handles points only...
        UnstructuredMesh usm = null;
        UnstructuredField usf;

        double lu, lv;
        PointFloat3 pf3_upVector;       // used for orientation of billboard text
        PointFloat3 pf3_baselineVector;         // used for orientation of 3d text

        // numValidLabels serves only this early exit. SUPPRESS_ENDS removes two, so an axis with
        // two labels or fewer returns here before any geometry or extents are touched, and label
        // nodes from an earlier call are left as they were.
        numValidLabels = _labelDataCount;
        if((_labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST)||
                (_labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS))
            numValidLabels--;
        if((_labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST)||
                (_labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS))
            numValidLabels--;
        if(numValidLabels <= 0) return;

        // The wall tables hold 1-based coordinate indices, hence the - 1. For _wall 0 this gives
        // xw 1, yw 2, zw 0, so U/V positions go into the y and z components and _planeLevel into
        // x.
        xw = XWALL[_wall] - 1;
        yw = YWALL[_wall] - 1;
        zw = ZWALL[_wall] - 1;

        numLabelLevels = 0;   // start with just the one level
        // Level 0 holds the labels before the first major tick, and each major tick can open one
        // more level, so the arrays need |_labelLevelCount| + 1 slots. A negative count still
        // sizes the arrays, but the loop below never opens a level, because numLabelLevels <
        // _labelLevelCount is false; every label then lands in level 0.
        numLabels = new int[Math.abs(_labelLevelCount) + 1];
        valLabels = new int[Math.abs(_labelLevelCount) + 1];
        numLabelsBefore = new int[Math.abs(_labelLevelCount) + 1];

        // if multi-level labels are enabled, find out how many labels at each level
        if(_labelLevelCount != 0) {
            valLabels[numLabelLevels] = 0;          // no valid labels yet
            numLabels[numLabelLevels] = 0;          // zero the counters
            numLabelsBefore[numLabelLevels] = 0;
            // A major tick opens a new level that starts at that tick and counts it. Every
            // following label joins that level until the next major tick. Labels before the first
            // major tick stay in level 0, and once _labelLevelCount levels are open, further major
            // ticks are counted into the last one. Example: seven labels with major ticks at 0 and
            // 4 and a count of 2 give numLabels {0, 4, 3} and numLabelsBefore {0, 0, 4}.
            for(j = 0; j < _labelDataCount; j++) {
                if(_labelData[j].isMajorTick() && (numLabelLevels < _labelLevelCount)) {
                    numLabelLevels++;   // new level of labels
                    numLabels[numLabelLevels] = 1;  // we have a major tick value
                    // this is the index in _labelData of the label data for this level
                    numLabelsBefore[numLabelLevels] = j;
                }
                else
                    numLabels[numLabelLevels]++;  // count one more tick at this level
            }
        }
        else {          // single level labels - each label is part of the same level
            numLabels[numLabelLevels] = _labelDataCount;
            valLabels[numLabelLevels] = _labelDataCount;
            numLabelsBefore[numLabelLevels] = 0;
        }

        // easy stuff done - remove the end labels (if they aren't to be drawn)
        // from the number to draw (valLabels) and set the starting pointer of
        // those which are going to be drawn (numLabelsBefore)
        for(l = 0; l <= numLabelLevels; l++) {
            n = numLabels[l];   // this is the total number of labels in this level
            // SUPPRESS_FIRST and SUPPRESS_ENDS drop the first entry of every level, not just of
            // the whole axis, by moving that level's start one entry forward.
            if((_labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST)||
                    (_labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS)) {
                n--;    // subtract one because we aren't going to draw it
                numLabelsBefore[l]++;       // advance the pointer
            }
            if((_labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST)||
                    (_labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS)) {
                // The last entry of a level is subtracted only when it is valid. An invalid last
                // entry stays in the range and is skipped later by the validity checks, so at that
                // end no valid label is removed.
                m = numLabelsBefore[l];
                if(_labelData[m + n - 1].isValid())
                    n--;    // subtract one because we aren't going to draw it
            }
            numLabels[l] = n;   // this is the number we are going to draw for this level
            // Provisional; the next pass replaces valLabels with the count of valid entries only.
            valLabels[l] = n;   // this is the true number (some may not be valid - bad)
        }

        // find out the number of _valid_ labels and remove any levels that might be empty
        // (may be an empty level because the only label data in the level is invalid)
        for(l = 0; l <= numLabelLevels; l++) {
            // After suppression a level's count can be zero or negative; for example, an empty
            // level 0 under SUPPRESS_FIRST gives -1. The loop then does not run and valLabels is
            // 0.
            n = 0;
            m = numLabelsBefore[l];
            for(j = 0; j < numLabels[l]; j++) {
                if(_labelData[m].isValid())
                    n++;
                m++;
            }
            valLabels[l] = n;
        }

        // get rid of any levels with no valid data
        if(numLabelLevels > 0) {    // only compress if there is more than one level
            // have some levels without any valid label data - get rid of them
            i = -1;     // first level we find with _valid_ label data
            for(l = 0; l <= numLabelLevels; l++) {
                if(valLabels[l] > 0) {
                    if(++i != l) {
                        valLabels[i] = valLabels[l];
                        numLabelsBefore[i] = numLabelsBefore[l];
                        numLabels[i] = numLabels[l];
                    }
                }
            }
            // numLabelLevels is the highest level index, not a count, hence i rather than i + 1.
            // When no level has valid labels it falls back to 0, and valLabels[0] is still 0, so
            // nothing is drawn or measured.
            numLabelLevels = (i == -1) ? 0 : i; // -1 because we increment to the next available level
        }

        // Output buffers for evaluateTextOrientationAlignment: pointF is read back as the text up
        // vector and pointD as the baseline vector. They are reused for every level and label.
        double[] pointF = new double[3];
        double[] pointD = new double[3];

        // Scratch attributes for the per-label paths. They carry each label's alignment into
        // evaluateTextOrientationAlignment and are read back afterwards, so the context receives
        // whatever that call leaves in them.
        AttributeEnum tAtt_horz = new AttributeEnum("textHorizontalAlignment",
            AttributeBehaviorModeEnum.INHERITABLE);
        AttributeEnum tAtt_vert = new AttributeEnum("textVerticalAlignment",
            AttributeBehaviorModeEnum.INHERITABLE);
        TextHorizontalAlignmentEnum tAlignHorz;
        TextVerticalAlignmentEnum tAlignVert;

        // Without measuring, one point field per level is built or refreshed. While measuring, no
        // scene node is touched and each valid label's extents go to updateAxisExtents.
        if (!_measuring) {

            for(l = 0; l <= numLabelLevels; l++) {
                if(valLabels[l] > 0) {      // there is some valid data
                    n = valLabels[l];   // this is the number of actual labels we draw
                    dim = new Dimensions(n);
                    labelPoints = new ArrayPointFloat3(dim);
                    txtStrs = new ArrayString(dim);
                    clrs = new ArrayColor(dim);

                    // j counts only valid labels and indexes the per-level arrays of size
                    // valLabels[l]; m walks every entry in the level's range.
                    j = 0;          // start with first one
                    m = numLabelsBefore[l];     // index into ALL labels (valid or not)
                    for(i = 0; i < numLabels[l]; i++) {
                        if(_labelData[m].isValid()) {
                            lu = _labelData[m].getU();
                            lv = _labelData[m].getV();

                            // set the xyz location
                            pnt = new PointFloat3();
                            // Maps plane coordinates onto the wall: component xw = lu*_d1 + lv*_e1
                            // + _f1, and component yw likewise with _d2, _e2, _f2. Example: d =
                            // (1, 0), e = (0, 1), f = (5, 0), lu 2, lv 3 give 7 and 3.
                            pnt.setValue(xw, (float)(lu * _d1 + lv * _e1 + _f1));
                            pnt.setValue(yw, (float)(lu * _d2 + lv * _e2 + _f2));
                            pnt.setValue(zw, (float)_planeLevel);
                            labelPoints.setValue(j, pnt);

                            // set the text data
                            txtStrs.setValue(j, _labelData[m].getText());

                            // set the color
                            clrs.setValue(j, _labelData[m].getColor());

                            // this points back to the actual label data
                            _labelData[m].setLevel(l);     // set the level
                            _labelData[m].setIndex(j);     // this is the index into THIS label array
                            j++;    // next index
                        }
                        m++;        // next index in list of all labels
                    }

                    // check who wants format text  for this level
                    n = numLabelsBefore[l];

                    dat = new DataArray(txtStrs);
                    if (_labelData[n].isFormatted()) {
                            ((DataArray)dat).setTag(DataTagEnum.FORMATTED_TEXT);
                    }
                    else {
                        ((DataArray)dat).setTag(DataTagEnum.SIMPLE_TEXT);
                    }

                    DataArray dataArray = new DataArray(labelPoints);
                    usm = new UnstructuredMesh(dataArray);
                    pntcs = new PointCellSet(labelPoints.getNumValues());

                    usm.addCellSet(pntcs);
                    fld = new FieldBase(usm);
                    fld.addNodeData(dat);
                    dat = new DataArray(clrs);
                    ((DataArray)dat).setTag(DataTagEnum.COLOR);
                    fld.addNodeData(dat);

                    // Compaction leaves no gaps and levels are visited in order, so when a node is
                    // missing, l equals the vector size and elementAt(l) is the node just added.
                    // Existing nodes are reused with the new field and made visible again.
                    if(_axisLabelGeom.size() < l + 1)  {
                        _axisLabelGeom.addElement(new GeometrySceneNode(fld));
                        addChild((GeometrySceneNode)_axisLabelGeom.elementAt(l));
                    }
                    else {
                        ((GeometrySceneNode)_axisLabelGeom.elementAt(l)).setField(fld);
                        ((GeometrySceneNode)_axisLabelGeom.elementAt(l)).setVisible(true);
                    }

                    // setup the attributes for this level
                    if(_axisLabelHorizontal.size() < l + 1) {
                            AttributeList al1 =
                                    ((GeometrySceneNode)_axisLabelGeom.elementAt(l)).getAttributeList();
                            _axisLabelHorizontal.addElement(
                                    new AttributeEnum("textHorizontalAlignment", // name
                                                      AttributeBehaviorModeEnum.INHERITABLE));
                        al1.addAttribute((AttributeEnum)_axisLabelHorizontal.elementAt(l));

                            _axisLabelVertical.addElement(
                                    new AttributeEnum("textVerticalAlignment", // name
                                                      AttributeBehaviorModeEnum.INHERITABLE));
                        al1.addAttribute((AttributeEnum)_axisLabelVertical.elementAt(l));

                            _axisLabelJustification.addElement(
                                new AttributeEnum("textJustification", // name
                                                  AttributeBehaviorModeEnum.INHERITABLE));
                        al1.addAttribute(
                                (AttributeEnum)_axisLabelJustification.elementAt(l));

                            _axisLabelFontSize.addElement(
                                    new AttributeNumber("fontSize", // name
                                                        AttributeBehaviorModeEnum.INHERITABLE));
                        al1.addAttribute(
                                (AttributeNumber)_axisLabelFontSize.elementAt(l));

                            _axisLabelTextRotation.addElement(
                                new AttributeNumber("textRotation", // name
                                                    AttributeBehaviorModeEnum.INHERITABLE));
                        al1.addAttribute(
                                (AttributeNumber)_axisLabelTextRotation.elementAt(l));

                            _axisLabelTextScale.addElement(
                                new AttributeNumber("textScale", // name
                                                            AttributeBehaviorModeEnum.INHERITABLE));
                        al1.addAttribute(
                                (AttributeNumber)_axisLabelTextScale.elementAt(l));
                            _axisLabelUpVector.addElement(
                                new AttributePointFloat3("textUpVector", // name
                                                        AttributeBehaviorModeEnum.INHERITABLE));
                        al1.addAttribute(
                                (AttributePointFloat3)_axisLabelUpVector.elementAt(l));
                            _axisLabelBaselineVector.addElement(
                                new AttributePointFloat3("textBaselineVector", // name
                                                        AttributeBehaviorModeEnum.INHERITABLE));
                        al1.addAttribute(
                                (AttributePointFloat3)_axisLabelBaselineVector.elementAt(l));
                            _axisLabelFontFamily.addElement(
                                new AttributeString("fontFamily", // name
                                                        AttributeBehaviorModeEnum.INHERITABLE));
                        al1.addAttribute(
                                (AttributeString)_axisLabelFontFamily.elementAt(l));
                            _axisLabelFontStyle.addElement(
                                new AttributeEnum("fontStyle", // name
                                                  AttributeBehaviorModeEnum.INHERITABLE));
                        al1.addAttribute(
                                (AttributeEnum)_axisLabelFontStyle.elementAt(l));
                            _axisLabelFontWeight.addElement(
                                new AttributeEnum("fontWeight", // name
                                                  AttributeBehaviorModeEnum.INHERITABLE));
                        al1.addAttribute(
                                (AttributeEnum)_axisLabelFontWeight.elementAt(l));
                            _axisLabelTextMode.addElement(
                                new AttributeEnum("textMode", // name
                                                  AttributeBehaviorModeEnum.INHERITABLE));
                        al1.addAttribute(
                                (AttributeEnum)_axisLabelTextMode.elementAt(l));
                            _axisLabelBillboardTextSizeMode.addElement(
                                new AttributeEnum("billboardTextSizeMode", // name
                                                      AttributeBehaviorModeEnum.INHERITABLE));
                        al1.addAttribute(
                                (AttributeEnum)_axisLabelBillboardTextSizeMode.elementAt(l));


                    }

                    // Alignment, justification, angle, scale and font for the whole level are
                    // taken from that same first entry; the other entries' values do not reach the
                    // level attributes.
                    n = numLabelsBefore[l];
                    ((AttributeEnum)_axisLabelHorizontal.elementAt(l)).setValue(
                                    _labelData[n].getHorizontalAlignment());
                    ((AttributeEnum)_axisLabelVertical.elementAt(l)).setValue(
                                    _labelData[n].getVerticalAlignment());
                    ((AttributeEnum)_axisLabelJustification.elementAt(l)).setValue(
                                    _labelData[n].getJustification());

                    // now evaluate lowlevel context stuff for orientation
                    // it is orientation dependent

                    // get the orientation information
                    evaluateTextOrientationAlignment( _labelData[n].getAngle(),
                        pointF, pointD,(AttributeEnum)_axisLabelHorizontal.elementAt(l),
                        (AttributeEnum)_axisLabelVertical.elementAt(l));

                    pf3_baselineVector =
                        new PointFloat3((float)pointD[0],(float)pointD[1],(float)pointD[2]);
                    pf3_upVector =
                        new PointFloat3((float)pointF[0],(float)pointF[1],(float)pointF[2]);

                    // Billboard mode writes the scale to fontSize or textScale, depending on the
                    // size mode, and adds _rollAngle to the rotation. 3D mode writes the scale and
                    // the up and baseline vectors instead. Attributes not written in the current
                    // mode keep whatever an earlier call left in them.
                    if (_textMode.getValue() == TextModeEnum.BILLBOARD)  { // We're in billboard mode.
                        if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE) { // We're in fontsize mode.
                            if (_axisLabelFontSize.elementAt(l) != null) {
                                ((AttributeNumber)_axisLabelFontSize.elementAt(l)).setValue(
                                    new Double(_labelData[n].getScale()));
                            }
                        }
                        else {                                 // We're in BillboardTextSize textscale mode.
                            if (_axisLabelTextScale.elementAt(l) != null) {
                               ((AttributeNumber)_axisLabelTextScale.elementAt(l)).setValue(
                                    new Double(_labelData[n].getScale()));
                            }
                        }
                        // We need to add the roll the angle for the view we are in
                        if (_axisLabelTextRotation.elementAt(l) != null) {
                            ((AttributeNumber)_axisLabelTextRotation.elementAt(l)).setValue(
                                new Double(_labelData[n].getAngle() + _rollAngle));
                        }
                    }
                    else {                                    // We're in 3d mode.
                        // update the textscale
                        if (_axisLabelTextScale.elementAt(l) != null) {
                            ((AttributeNumber)_axisLabelTextScale.elementAt(l)).setValue(
                                new Double(_labelData[n].getScale()));
                        }
                        if (_axisLabelUpVector.elementAt(l) != null) {
                            ((AttributePointFloat3)_axisLabelUpVector.elementAt(l)).setValue(pf3_upVector);
                        }

                        if (_axisLabelBaselineVector.elementAt(l) != null) {
                            ((AttributePointFloat3)_axisLabelBaselineVector.elementAt(l)).setValue(pf3_baselineVector);
                        }
                    }

                    if (_axisLabelFontFamily.elementAt(l) != null) {
                        ((AttributeString)_axisLabelFontFamily.elementAt(l)).setValue( _labelData[n].getFontFamily());
                    }

                    if (_axisLabelFontStyle.elementAt(l) != null) {
                        ((AttributeEnum)_axisLabelFontStyle.elementAt(l)).setValue( _labelData[n].getFontStyle());
                    }

                    if (_axisLabelFontWeight.elementAt(l) != null) {
                        ((AttributeEnum)_axisLabelFontWeight.elementAt(l)).setValue( _labelData[n].getFontWeight());
                    }
                    if (_axisLabelTextMode.elementAt(l) != null) {
                        // The mode is copied onto the level only when this axis sets it locally;
                        // otherwise the level attribute is reset rather than given the value this
                        // axis merely inherits.
                        if (_textMode.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
                            ((AttributeEnum)_axisLabelTextMode.elementAt(l)).setValue( _textMode.getValue());
                        }
                        else {
                            ((AttributeEnum)_axisLabelTextMode.elementAt(l)).resetValue();
                        }
                    }

                    if (_axisLabelBillboardTextSizeMode.elementAt(l) != null) {
                        if (_billboardTextSizeMode.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
                            ((AttributeEnum)_axisLabelBillboardTextSizeMode.elementAt(l)).setValue( _billboardTextSizeMode.getValue());
                        }
                        else {
                            ((AttributeEnum)_axisLabelBillboardTextSizeMode.elementAt(l)).resetValue();
                        }
                    }
                }
            }
        }
        else {  // measuring only
            PointFloat3 pf1;

            // The per-label setters below change the shared context. The save here and the restore
            // in finally put the font state back even when measuring throws.
            context.saveFontAttributes();
            try {
            for(l = 0; l <= numLabelLevels; l++) {
                if(valLabels[l] > 0) {      // there is some valid data
                        // check who wants format text  for this level
                    n = numLabelsBefore[l];

                    // Formatting is decided once per level from its first entry and applied to
                    // every label's extent.
                    boolean is_formatted = _labelData[n].isFormatted();
                    m = numLabelsBefore[l];     // index into ALL labels (valid or not)
                    for(i = 0; i < numLabels[l]; i++) {
                        if(_labelData[m].isValid()) {
                            tAtt_horz.setValue(_labelData[m].getHorizontalAlignment());
                            tAtt_vert.setValue(_labelData[m].getVerticalAlignment());
                            evaluateTextOrientationAlignment(_labelData[m].getAngle(),
                                pointF,pointD,tAtt_horz,tAtt_vert);
                            pf3_baselineVector =
                                new PointFloat3((float)pointD[0],(float)pointD[1],(float)pointD[2]);
                            pf3_upVector =
                                new PointFloat3((float)pointF[0],(float)pointF[1],(float)pointF[2]);
                            tAlignHorz =
                                (TextHorizontalAlignmentEnum)tAtt_horz.getValue();
                            tAlignVert =
                                (TextVerticalAlignmentEnum)tAtt_vert.getValue();

                            context.setTextHorizontalAlignment(tAlignHorz);
                            context.setTextVerticalAlignment(tAlignVert);
                            // Alignment goes to the context before this call, and scale, rotation
                            // and vectors after it, so the later values are the ones in the
                            // context when getTextExtents runs.
                            setTextAttributesToContext(context,
                                AxisElementEnum.LABEL,
                                _labelData[m].getTextAttributes(),
                                _labelFontFamily,
                                _labelFontStyle,
                                _labelFontWeight,
                                _textMode,
                                _labelData[m].getAngle());

                            lu = _labelData[m].getU();
                            lv = _labelData[m].getV();

                            // set the xyz location
                            pf1 = new PointFloat3();
                            pf1.setValue(xw, (float)(lu * _d1 + lv * _e1 + _f1));
                            pf1.setValue(yw, (float)(lu * _d2 + lv * _e2 + _f2));
                            pf1.setValue(zw, (float)_planeLevel);

                            AttributeList attributeList = null;

                            if (_textMode.getValue() == TextModeEnum.BILLBOARD) { // We're in billboard mode.
                                if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE) { // We're in fontsize mode.
                                    context.setFontSize(_labelData[m].getScale());
                                }
                                else {                                 // We're in textsize mode.
                                    context.setTextScale(_labelData[m].getScale());
                                }
                                context.setTextRotation(_labelData[m].getAngle() + _rollAngle);
                            }
                            else {          // we're in 3D mode

                                context.setTextScale(_labelData[m].getScale());
                                context.setTextBaselineVector(pf3_baselineVector);
                                context.setTextUpVector(pf3_upVector);

                            }

                            updateAxisExtents(context.getTextExtents(_labelData[m].getText(), is_formatted, pf1, null));

                        }
                        m++;        // next index in list of all labels
                    }
                }
            }

            }
            finally  {
                context.restoreFontAttributes();
            }
        }

        // Debug overlay that outlines each label's extents with new child nodes. They are added on
        // every non-measuring call, and nothing here removes them.
        if(Debug.on() && !_measuring)  {

                PointFloat3 pf1;
            // Same save and restore pairing as the measuring path.
            context.saveFontAttributes();
            try {
                for(l = 0; l <= numLabelLevels; l++) {
                if(valLabels[l] > 0) {      // there is some valid data


                        n = numLabelsBefore[l];

                        // whether the labels of this level are formatted text
                        boolean is_formatted = _labelData[n].isFormatted();

                    m = numLabelsBefore[l];     // index into ALL labels (valid or not)
                    for(i = 0; i < numLabels[l]; i++) {
                        if(_labelData[m].isValid()) {
                            tAtt_horz.setValue(_labelData[m].getHorizontalAlignment());
                            tAtt_vert.setValue(_labelData[m].getVerticalAlignment());
                            evaluateTextOrientationAlignment(_labelData[m].getAngle(),
                                pointF,pointD,tAtt_horz,tAtt_vert);
                            pf3_baselineVector =
                                new PointFloat3((float)pointD[0],(float)pointD[1],(float)pointD[2]);
                            pf3_upVector =
                                new PointFloat3((float)pointF[0],(float)pointF[1],(float)pointF[2]);
                            tAlignHorz =
                                (TextHorizontalAlignmentEnum)tAtt_horz.getValue();
                            tAlignVert =
                                (TextVerticalAlignmentEnum)tAtt_vert.getValue();

                            context.setTextHorizontalAlignment(tAlignHorz);
                            context.setTextVerticalAlignment(tAlignVert);
                            setTextAttributesToContext(context,
                                AxisElementEnum.LABEL,
                                _labelData[m].getTextAttributes(),
                                _labelFontFamily,
                                _labelFontStyle,
                                _labelFontWeight,
                                _textMode,
                                _labelData[m].getAngle());

                            lu = _labelData[m].getU();
                            lv = _labelData[m].getV();

                            // set the xyz location
                            pf1 = new PointFloat3();
                            pf1.setValue(xw, (float)(lu * _d1 + lv * _e1 + _f1));
                            pf1.setValue(yw, (float)(lu * _d2 + lv * _e2 + _f2));
                            pf1.setValue(zw, (float)_planeLevel);

                            AttributeList attributeList = null;

                            if (_textMode.getValue() == TextModeEnum.BILLBOARD) { // We're in billboard mode.
                                if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE) { // We're in fontsize mode.
                                    context.setFontSize(_labelData[m].getScale());
                                }
                                else {                                 // We're in textsize mode.
                                    context.setTextScale(_labelData[m].getScale());
                                }
                                context.setTextRotation(_labelData[m].getAngle() + _rollAngle);
                            }
                            else {          // we're in 3D mode

                                context.setTextScale(_labelData[m].getScale());
                                context.setTextBaselineVector(pf3_baselineVector);
                                context.setTextUpVector(pf3_upVector);

                            }


                            // Four corners are read from the result, so getTextExtents is expected
                            // to return at least four points here.
                            ArrayPointFloat3 textExtents = context.getTextExtents(_labelData[m].getText(), is_formatted, pf1, null);

                            double xArray0D = textExtents.getValue(0).getValue(0);
                            double yArray0D = textExtents.getValue(0).getValue(1);
                            double zArray0D = textExtents.getValue(0).getValue(2);

                            double xArray1D = textExtents.getValue(1).getValue(0);
                            double yArray1D = textExtents.getValue(1).getValue(1);
                            double zArray1D = textExtents.getValue(1).getValue(2);

                            double xArray2D = textExtents.getValue(2).getValue(0);
                            double yArray2D = textExtents.getValue(2).getValue(1);
                            double zArray2D = textExtents.getValue(2).getValue(2);

                            double xArray3D = textExtents.getValue(3).getValue(0);
                            double yArray3D = textExtents.getValue(3).getValue(1);
                            double zArray3D = textExtents.getValue(3).getValue(2);


                            // close the outline of the text extents
                            textExtents.pushBack(textExtents.getValue(0));
                            usf = new UnstructuredField(textExtents);
                            usf.addCellSet(new LineStripCellSet(4));
                            AttributeSceneNode fGSN = (AttributeSceneNode)new GeometrySceneNode(usf);
                            addChild(fGSN);

                            if (_textMode.getValue() == TextModeEnum.BILLBOARD) { // We're in billboard mode.
                                // in this mode also outline the extents rebuilt with margins
                                // around the label point.

                                AttributeSceneNode fGSN1 = null;
                                // A fresh array, so the one already closed and drawn above is not
                                // reused for the margin outline.
                                ArrayPointFloat3 textExtents1 = context.getTextExtents(_labelData[m].getText(), is_formatted, pf1, null);

                                // Both margins are passed as 0.
                                buildAxisTextExtentsWithMargins(
                                    pf1,
                                    _labelData[m].getHorizontalAlignment(),
                                    _labelData[m].getVerticalAlignment(),
                                    _labelData[m].getAngle(),
                                    _planeLevel,
                                    0,
                                    0,
                                    textExtents1);

                                textExtents1.pushBack(textExtents1.getValue(0));
                                UnstructuredField usf1 = new UnstructuredField(textExtents1);
                                usf1.addCellSet(new LineStripCellSet(4));
                                // fGSN now refers to the margin outline, so in billboard mode the
                                // line attributes below go onto that node alone.
                                fGSN = (AttributeSceneNode)new GeometrySceneNode(usf1);
                                addChild(fGSN);
                            }
                            attributeList = fGSN.getAttributeList();
                            // Each outline node gets lineWidth 1 and linePatternIndex 0 as local
                            // attributes.
                            AttributeNumber attributeNumber1 = new AttributeNumber("lineWidth", AttributeBehaviorModeEnum.INHERITABLE);
                            attributeNumber1.setValue(new Double(1.0));
                            attributeList.addAttribute(attributeNumber1);

                            AttributeNumber attributeNumber = new AttributeNumber("linePatternIndex", AttributeBehaviorModeEnum.INHERITABLE);
                            attributeNumber.setValue(new Integer(0));
                            attributeList.addAttribute(attributeNumber);



                        }
                        m++;        // next index in list of all labels
                    }
                }
                        }
            }
            finally {
                context.restoreFontAttributes();
            }
        }
    }

}
