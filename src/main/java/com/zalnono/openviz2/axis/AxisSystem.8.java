package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.BinMappingEnum;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentExceptionListener;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IBinnedAxisMapInfo;
import com.zalnono.openviz2.fw.field.IBinnedDateTimeAxisMapInfo;
import com.zalnono.openviz2.fw.field.IDateTimeAxisMapUtil;
import com.zalnono.openviz2.fw.field.IDiscreteAxisMapBase;
import com.zalnono.openviz2.fw.util.Common;

import java.util.Vector;

/**
 * Represents an axis system, i.e. a volume frame.  For each of the X, Y and Z
 * directions the axis system holds four numeric, four discrete and four
 * date-time axes, and shows the kind that fits the connected axis map.
 */
public class AxisSystem
        extends ComponentSceneNode
        implements IContextDispatched, ComponentExceptionListener,
        IAxisSystem, IAxisComponent, IAxis {

    /**
     * Builds the fixed pool of axes once: for each of X, Y and Z, one numeric, one discrete and
     * one date-time group, each holding four axes of its kind. createAxes later picks which group
     * each direction shows.
     */
    protected final void createDefaultAxes() {
        AxisEnum[] axisEnums = new AxisEnum[3];

        axisEnums[0] = AxisEnum.X;
        axisEnums[1] = AxisEnum.Y;
        axisEnums[2] = AxisEnum.Z;

        // Four axes of each kind per direction, so each kind fills 3 * 4 = 12 slots.
        int k = 4;
        for (int i = 0; i < 3; i++) {
            numericAxisGroups2[i] = new NumericAxisGroup(this);
            numericAxisGroups2[i].setAxisGroup(axisGroup);

            discreteAxisGroups2[i] = new DiscreteAxisGroup(this);
            discreteAxisGroups2[i].setAxisGroup(axisGroup);

            dateTimeAxisGroups2[i] = new DateTimeAxisGroup(this);
            dateTimeAxisGroups2[i].setAxisGroup(axisGroup);

            for (int j = 0; j < k; j++) {
                // Direction-major index: X uses slots 0-3, Y uses 4-7 and Z uses 8-11. For
                // example, Y (i = 1) with j = 2 gives 1 * 4 + 2 = 6. createAxes relies on this
                // layout when it reads j, j + 4 and j + 8.
                int l = i * k + j;
                AxisEnum axisEnum = axisEnums[i];

                numericAxes[l] = new NumericAxis();
                numericAxes[l].setAxis(axisEnum);
                // Exceptions raised by every axis, shown or not, are reported to this axis system.
                numericAxes[l].addComponentExceptionListener(this);
                numericAxisGroups2[i].addAxis((NumericAxis) numericAxes[l]);
                // Every axis of every kind is attached to the shared axisGroup, whichever kind is
                // shown.
                axisGroup.attachAxis(numericAxes[l]);

                axes2[l] = new DiscreteAxis();
                axes2[l].setAxis(axisEnum);
                axes2[l].addComponentExceptionListener(this);
                discreteAxisGroups2[i].addAxis((DiscreteAxis) axes2[l]);
                axisGroup.attachAxis(axes2[l]);

                dateTimeAxes[l] = new DateTimeAxis();
                dateTimeAxes[l].setAxis(axisEnum);
                dateTimeAxes[l].addComponentExceptionListener(this);
                dateTimeAxisGroups2[i].addAxis((DateTimeAxis) dateTimeAxes[l]);
                axisGroup.attachAxis(dateTimeAxes[l]);
            }
        }
    }

    /**
     * Creates the axes held by the axis system.
     */
    protected final void createAxes() {
        AxisEnum[] axisEnums = new AxisEnum[3];

        axisEnums[0] = AxisEnum.X;
        axisEnums[1] = AxisEnum.Y;
        axisEnums[2] = AxisEnum.Z;

        // one row per axis order: XYZ, ZXY, YZX, YXZ, ZYX, XZY
        int appearancePermutations[][] =
                {{0, 1, 2},
                        {1, 2, 0},
                        {2, 0, 1},
                        {1, 0, 2},
                        {2, 1, 0},
                        {0, 2, 1}};

        //check if the input has changed to a different bin mapping and change enabled to true
        if (enabled == false) {
            // While no rebuild is pending, only a binned date-time map whose bin mapping differs
            // from the one recorded at the last rebuild forces a new one. Other map changes leave
            // the axes as they are.
            for (int i = 0; i < 3; i++) {
                IAxisMapSource a = null;
                IAxisMap m = null;
                if (i == 0) {
                    // A connected component axis map takes precedence over the plain axis map. The
                    // same order is used wherever a source is picked below.
                    if (_componentXAxisMap.isConnected()) {
                        a = (IAxisMapSource) _componentXAxisMap.getSource();
                    } else if (_xAxisMap.isConnected()) {
                        a = (IAxisMapSource) _xAxisMap.getSource();
                    }
                } else if (i == 1) {
                    if (_componentYAxisMap.isConnected()) {
                        a = (IAxisMapSource) _componentYAxisMap.getSource();
                    } else if (_yAxisMap.isConnected()) {
                        a = (IAxisMapSource) _yAxisMap.getSource();
                    }
                } else if (i == 2) {
                    if (_componentZAxisMap.isConnected()) {
                        a = (IAxisMapSource) _componentZAxisMap.getSource();
                    } else if (_zAxisMap.isConnected()) {
                        a = (IAxisMapSource) _zAxisMap.getSource();
                    }
                }

                //check the bin mapping
                if ((a != null) && ((m = a.getAxisMap()) != null)) {
                    if (m instanceof IBinnedDateTimeAxisMapInfo) {
                        IBinnedDateTimeAxisMapInfo ip = (IBinnedDateTimeAxisMapInfo) m;

                        if (ip.getBinMapping() != binMappings[i]) {
                            enabled = true;
                        }
                    }
                }
            }
        }

        // Rebuilds the shown groups, the axis slots and the 2D overrides. Afterwards the enabled
        // flag is cleared, so later calls do nothing until a rebuild is requested again.
        if (enabled == true) {
            // An axis order outside the six listed keeps permutation 0, the XYZ layout.
            int perm = 0;
            if (_axisOrder.getValue() == AxisOrderEnum.XYZ) {
                perm = 0;
            } else if (_axisOrder.getValue() == AxisOrderEnum.ZXY) {
                perm = 1;
            } else if (_axisOrder.getValue() == AxisOrderEnum.YZX) {
                perm = 2;
            } else if (_axisOrder.getValue() == AxisOrderEnum.YXZ) {
                perm = 3;
            } else if (_axisOrder.getValue() == AxisOrderEnum.ZYX) {
                perm = 4;
            } else if (_axisOrder.getValue() == AxisOrderEnum.XZY) {
                perm = 5;
            }

            for (int i = 0; i < 3; i++) {
                if (groupNodes[i] != null) {
                    // The shown group is emptied first because every axis it should show is added
                    // again below, in the current dimension and order.
                    groupNodes[i].removeAllChildren();
                }

                for (int j = 0; j < 4; j++) {
                    // Example for ZXY (perm 1) and X (i = 0): row {1, 2, 0} gives 1 * 4 + j, so
                    // X's axes go to slots 4-7 of axes, axisData and axisAttributes.
                    int axisIndex = appearancePermutations[perm][i] * (12 / 3) + j;
                    AxisEnum axisEnum = AxisEnum.X;
                    IAxisMapSource a = null;
                    IAxisMap m = null;
                    IDateTimeAxisMapUtil dm = null;
                    IDiscreteAxisMapBase dp = null;
                    IBinnedAxisMapInfo ip = null;
                    IBinnedDateTimeAxisMapInfo dip = null;

                    if (i == 0) {
                        if (_componentXAxisMap.isConnected()) {
                            a = (IAxisMapSource) _componentXAxisMap.getSource();
                        } else if (_xAxisMap.isConnected()) {
                            a = (IAxisMapSource) _xAxisMap.getSource();
                        }
                        axisEnum = AxisEnum.X;
                    } else if (i == 1) {
                        if (_componentYAxisMap.isConnected()) {
                            a = (IAxisMapSource) _componentYAxisMap.getSource();
                        } else if (_yAxisMap.isConnected()) {
                            a = (IAxisMapSource) _yAxisMap.getSource();
                        }
                        axisEnum = AxisEnum.Y;
                    } else if (i == 2) {
                        if (_componentZAxisMap.isConnected()) {
                            a = (IAxisMapSource) _componentZAxisMap.getSource();
                        } else if (_zAxisMap.isConnected()) {
                            a = (IAxisMapSource) _zAxisMap.getSource();
                        }
                        axisEnum = AxisEnum.Z;
                    }

                    // With no source or no axis map, the slot is left untouched and no axis is
                    // added, so after the clearing above this direction shows no axes.
                    if ((a != null) && ((m = a.getAxisMap()) != null)) {
                        if (m instanceof IDiscreteAxisMapBase) {
                            dp = (IDiscreteAxisMapBase) m;
                        }

                        if (m instanceof IDateTimeAxisMapUtil) {
                            dm = (IDateTimeAxisMapUtil) m;
                        }

                        // For binned date-time maps the bin mapping decides the kind.
                        // NONUNIFORM_RELATIVE drops the discrete view so the axis stays date-time.
                        // UNIFORM drops the date-time view so the axis falls through to discrete
                        // or numeric. The mapping is recorded for the bin mapping check at the
                        // start of this method.
                        if (m instanceof IBinnedDateTimeAxisMapInfo) {
                            dip = (IBinnedDateTimeAxisMapInfo) m;
                            binMappings[i] = dip.getBinMapping();
                            if (binMappings[i] ==
                                    BinMappingEnum.NONUNIFORM_RELATIVE) {
                                dp = null;
                            } else if (binMappings[i] ==
                                    BinMappingEnum.UNIFORM) {
                                dm = null;
                            }
                        }

                        // A binned map with numeric data sets ip, which keeps the axis numeric
                        // even when the map is also discrete.
                        if ((m instanceof IBinnedAxisMapInfo) &&
                                (Common.isDataTypeNumeric(m.getDataClass()))) {
                            ip = (IBinnedAxisMapInfo) m;
                        }

                        AxisBase curAxis;

                        // Precedence of kinds: date-time first, then discrete (only without ip),
                        // otherwise numeric. Numeric is also used for maps of neither kind.
                        if (dm != null) {
                            // If a group of another kind is shown for this direction, it is
                            // detached and all three kind slots are cleared. This lets the
                            // matching group be attached next. It runs once per direction, because
                            // later j iterations find the matching group already set.
                            if (((numericAxisGroups[i] != null) ||
                                    (discreteAxisGroups[i] != null)) &&
                                    (groupNodes[i] != null)) {
                                GroupSceneNode tempNode = groupNodes[i];
                                groupNodes[i] = null;
                                removeChild(tempNode);
                                numericAxisGroups[i] = null;
                                discreteAxisGroups[i]= null;
                                dateTimeAxisGroups[i] = null;
                            }

                            // Reuses the group built in createDefaultAxes rather than creating a
                            // new one.
                            if (dateTimeAxisGroups[i] == null) {
                                dateTimeAxisGroups[i] = dateTimeAxisGroups2[i];
                                groupNodes[i] = dateTimeAxisGroups[i];
                                addChild(dateTimeAxisGroups[i]);
                            }

                            // The axis instance is chosen by direction (j + 4 * i), not by the
                            // permuted axisIndex. The permutation only moves which slot the axis
                            // is stored in.
                            switch (i) {
                                case 0:
                                    curAxis = dateTimeAxes[j];
                                    break;
                                case 1:
                                    curAxis = dateTimeAxes[j + 4];
                                    break;
                                default:
                                    curAxis = dateTimeAxes[j + 8];
                                    break;
                            }

                            // In 2D, an axis is shown only if its axisData entry enables it for
                            // 2D. Its coordinate type is still recorded.
                            if (_axisDimension.getValue() == AxisDimensionEnum.THREE_D ||
                                    (axisData[axisIndex].isEnableIn2D() == true)) {
                                if (groupNodes[i] != null)
                                     groupNodes[i].addChild(curAxis);
                            }
                            axisData[axisIndex].setCoordinateType(AxisCoordinateEnum.DATE_TIME);
                        } else if ((ip == null) && (dp != null)) {
                            if (((numericAxisGroups[i] != null) ||
                                    (dateTimeAxisGroups[i] != null)) &&
                                    (groupNodes[i] != null)) {
                                GroupSceneNode tempNode = groupNodes[i];
                                groupNodes[i] = null;
                                removeChild(tempNode);
                                numericAxisGroups[i] = null;
                                dateTimeAxisGroups[i] = null;
                                discreteAxisGroups[i] = null;
                            }

                            if (discreteAxisGroups[i] == null) {
                                discreteAxisGroups[i] = discreteAxisGroups2[i];
                                groupNodes[i] = discreteAxisGroups[i];
                                addChild(discreteAxisGroups[i]);
                            }

                            switch (i) {
                                case 0:
                                    curAxis = axes2[j];
                                    break;
                                case 1:
                                    curAxis = axes2[j + 4];
                                    break;
                                default:
                                    curAxis = axes2[j + 8];
                                    break;
                            }

                            if (_axisDimension.getValue() == AxisDimensionEnum.THREE_D ||
                                    (axisData[axisIndex].isEnableIn2D() == true)) {
                                if (groupNodes[i] != null)
                                     groupNodes[i].addChild(curAxis);
                            }
                            axisData[axisIndex].setCoordinateType(AxisCoordinateEnum.DISCRETE);
                        } else {
                            if (((discreteAxisGroups[i] != null) ||
                                    (dateTimeAxisGroups[i] != null)) &&
                                    (groupNodes[i] != null)) {
                                GroupSceneNode tempNode = groupNodes[i];
                                groupNodes[i] = null;
                                removeChild(tempNode);
                                discreteAxisGroups[i] = null;
                                dateTimeAxisGroups[i] = null;
                                numericAxisGroups[i] = null;
                            }

                            if (numericAxisGroups[i] == null) {
                                numericAxisGroups[i] = numericAxisGroups2[i];
                                groupNodes[i] = numericAxisGroups[i];
                                addChild(numericAxisGroups[i]);
                            }

                            switch (i) {
                                case 0:
                                    curAxis = numericAxes[j];
                                    break;
                                case 1:
                                    curAxis = numericAxes[j + 4];
                                    break;
                                default:
                                    curAxis = numericAxes[j + 8];
                                    break;
                            }

                            if ((_axisDimension.getValue() == AxisDimensionEnum.THREE_D) ||
                                    (axisData[axisIndex].isEnableIn2D() == true)) {
                                if (groupNodes[i] != null)
                                     groupNodes[i].addChild(curAxis);
                            }
                            axisData[axisIndex].setCoordinateType(AxisCoordinateEnum.NUMERIC);
                        }

                        axisData[axisIndex].setAxisType(axisEnum);
                        // axes follows the permuted layout, unlike the three pool arrays.
                        axes[axisIndex] = curAxis;

                        // Each axis is connected to all three axis maps, not only to the map of
                        // its own direction.
                        if (_componentXAxisMap.isConnected()) {
                            IAxisMapSource mapSrc = (IAxisMapSource)
                                    _componentXAxisMap.getSource();
                            axes[axisIndex]._connectXAxisMap(mapSrc);
                        } else if (_xAxisMap.isConnected()) {
                            IAxisMapSource mapSrc =
                                    (IAxisMapSource) _xAxisMap.getSource();
                            axes[axisIndex]._connectXAxisMap(mapSrc);
                        }
                        if (_componentYAxisMap.isConnected()) {
                            IAxisMapSource mapSrc = (IAxisMapSource)
                                    _componentYAxisMap.getSource();
                            axes[axisIndex]._connectYAxisMap(mapSrc);
                        } else if (_yAxisMap.isConnected()) {
                            IAxisMapSource mapSrc =
                                    (IAxisMapSource) _yAxisMap.getSource();
                            axes[axisIndex]._connectYAxisMap(mapSrc);
                        }
                        if (_componentZAxisMap.isConnected()) {
                            IAxisMapSource mapSrc = (IAxisMapSource)
                                    _componentZAxisMap.getSource();
                            axes[axisIndex]._connectZAxisMap(mapSrc);
                        } else if (_zAxisMap.isConnected()) {
                            IAxisMapSource mapSrc =
                                    (IAxisMapSource) _zAxisMap.getSource();
                            axes[axisIndex]._connectZAxisMap(mapSrc);
                        }

                        // Caches the axis's "plane" attribute in the same permuted slot.
                        AttributeList localAtts = axes[axisIndex].getAttributeList();
                        axisAttributes[axisIndex] =
                                localAtts.lookupAttribute("plane");
                    }
                }
            }

            // The index order of this array ties each attribute to its saved entry in
            // componentList and componentListAlt. Saving and restoring both walk it by index, so
            // any change must be made here only.
            AttributeEnum tempAttPtrs[] = {_visibleXScale,
                    _hiddenXScale,
                    _blockingXScale,
                    _topFrontXScale,
                    _bottomFrontXScale,
                    _frontLeftXScale,
                    _frontRightXScale,
                    _topBackXScale,
                    _bottomBackXScale,
                    _leftBackXScale,
                    _rightBackXScale,
                    _topLeftXScale,
                    _topRightXScale,
                    _bottomLeftXScale,
                    _bottomRightXScale,
                    _visibleYScale,
                    _hiddenYScale,
                    _blockingYScale,
                    _frontLeftYScale,
                    _frontRightYScale,
                    _topFrontYScale,
                    _bottomFrontYScale,
                    _leftBackYScale,
                    _rightBackYScale,
                    _topBackYScale,
                    _bottomBackYScale,
                    _topLeftYScale,
                    _topRightYScale,
                    _bottomLeftYScale,
                    _bottomRightYScale,
                    _behindXTickLine,
                    _behindYTickLine};

            int len = tempAttPtrs.length;
            // Entering or staying in 2D saves each attribute's value together with its local
            // source mode. The restore below can then return attributes that were not set locally
            // to their earlier source mode.
            if (_axisDimension.getValue() != AxisDimensionEnum.THREE_D) {
                // remember the 3D settings so they can be restored later
                componentList.clear();
                componentListAlt.clear();

                for (int i = 0; i < len; i++) {
                    componentList.addElement(tempAttPtrs[i].getValue());
                    componentListAlt.addElement(tempAttPtrs[i].getLocalSourceMode());
                }

                // Fixed 2D layout: only the visible, hidden, blocking, bottom-front and front-left
                // scales are included for X and Y.
                _visibleXScale.setValue(AxisElementStatusEnum.INCLUDE);
                _hiddenXScale.setValue(AxisElementStatusEnum.INCLUDE);
                _blockingXScale.setValue(AxisElementStatusEnum.INCLUDE);
                _topFrontXScale.setValue(AxisElementStatusEnum.EXCLUDE);
                _bottomFrontXScale.setValue(AxisElementStatusEnum.INCLUDE);
                _frontLeftXScale.setValue(AxisElementStatusEnum.INCLUDE);
                _frontRightXScale.setValue(AxisElementStatusEnum.EXCLUDE);
                _topBackXScale.setValue(AxisElementStatusEnum.EXCLUDE);
                _bottomBackXScale.setValue(AxisElementStatusEnum.EXCLUDE);
                _leftBackXScale.setValue(AxisElementStatusEnum.EXCLUDE);
                _rightBackXScale.setValue(AxisElementStatusEnum.EXCLUDE);
                _topLeftXScale.setValue(AxisElementStatusEnum.EXCLUDE);
                _topRightXScale.setValue(AxisElementStatusEnum.EXCLUDE);
                _bottomLeftXScale.setValue(AxisElementStatusEnum.EXCLUDE);
                _bottomRightXScale.setValue(AxisElementStatusEnum.EXCLUDE);

                _visibleYScale.setValue(AxisElementStatusEnum.INCLUDE);
                _hiddenYScale.setValue(AxisElementStatusEnum.INCLUDE);
                _blockingYScale.setValue(AxisElementStatusEnum.INCLUDE);
                _frontLeftYScale.setValue(AxisElementStatusEnum.INCLUDE);
                _frontRightYScale.setValue(AxisElementStatusEnum.EXCLUDE);
                _topFrontYScale.setValue(AxisElementStatusEnum.EXCLUDE);
                _bottomFrontYScale.setValue(AxisElementStatusEnum.INCLUDE);
                _leftBackYScale.setValue(AxisElementStatusEnum.EXCLUDE);
                _rightBackYScale.setValue(AxisElementStatusEnum.EXCLUDE);
                _topBackYScale.setValue(AxisElementStatusEnum.EXCLUDE);
                _bottomBackYScale.setValue(AxisElementStatusEnum.EXCLUDE);
                _topLeftYScale.setValue(AxisElementStatusEnum.EXCLUDE);
                _topRightYScale.setValue(AxisElementStatusEnum.EXCLUDE);
                _bottomLeftYScale.setValue(AxisElementStatusEnum.EXCLUDE);
                _bottomRightYScale.setValue(AxisElementStatusEnum.EXCLUDE);

                // In 2D the behind tick lines follow the X and Y tick line settings.
                _behindXTickLine.setValue(_xTickLine.getValue());
                _behindYTickLine.setValue(_yTickLine.getValue());
            } else if (dimension != AxisDimensionEnum.THREE_D) {
                for (int i = 0; i < len; i++) {
                    tempAttPtrs[i].setValue((com.zalnono.openviz2.fw.util.Enum) componentList.elementAt(i),
                            (AttributeSourceModeEnum) componentListAlt.elementAt(i));
                }

                componentList.clear();
                componentListAlt.clear();
            }

            // Records the state this rebuild was made for, which later calls compare against.
            dimension = (AxisDimensionEnum) getAxisDimension();
            axisOrder = (AxisOrderEnum) _axisOrder.getValue();
            enabled = false;
        }
    }

    private IScales scales;
    /**
     * Per direction, the group currently attached as a child of this node. The swap code keeps at
     * most one of the three kind slots non-null.
     */
    private GroupSceneNode[] groupNodes = new GroupSceneNode[3];
    private NumericAxisGroup[] numericAxisGroups = new NumericAxisGroup[3];
    private DiscreteAxisGroup[] discreteAxisGroups = new DiscreteAxisGroup[3];
    private DateTimeAxisGroup[] dateTimeAxisGroups = new DateTimeAxisGroup[3];
    /**
     * The persistent groups made in createDefaultAxes, swapped in and out of the slots above.
     */
    private NumericAxisGroup[] numericAxisGroups2 = new NumericAxisGroup[3];
    private DiscreteAxisGroup[] discreteAxisGroups2 = new DiscreteAxisGroup[3];
    private DateTimeAxisGroup[] dateTimeAxisGroups2 = new DateTimeAxisGroup[3];
    private AxisGroup axisGroup;
    /**
     * Filled through the axis order permutation in createAxes.
     */
    private AxisBase axes[] = new AxisBase[13];
    /**
     * Indexed by direction * 4 + axis, as laid out in createDefaultAxes.
     */
    private AxisBase numericAxes[] = new AxisBase[12];
    private AxisBase[] axes2 = new AxisBase[12];
    private AxisBase[] dateTimeAxes = new AxisBase[12];
    /**
     * Saved 2D-entry values and their source modes, parallel to the attribute array in createAxes.
     */
    private Vector componentList = new Vector();
    private Vector componentListAlt = new Vector();
    private AxisSystemData axisData[] = new AxisSystemData[13];

    // "plane" attribute of each axis
    private IAttribute axisAttributes[] = new IAttribute[13];
    /**
     * True while a rebuild is pending. It starts true so the first createAxes call builds the
     * axes.
     */
    private boolean enabled = true;
    /**
     * Dimension at the last rebuild, used to detect the return from 2D to 3D.
     */
    private AxisDimensionEnum dimension = AxisDimensionEnum.THREE_D;
    private AxisOrderEnum axisOrder = AxisOrderEnum.XYZ;
    /**
     * Last bin mapping seen per direction, recorded only for binned date-time maps. It stays null
     * until such a map is seen.
     */
    private BinMappingEnum binMappings[] = new BinMappingEnum[3];

    protected AttributeEnum _axisDimension;
    protected AttributeEnum _axisOrder;
    protected AxisMapSourceProxy _xAxisMap;
    protected AxisMapSourceProxy _yAxisMap;
    protected AxisMapSourceProxy _zAxisMap;
    protected AxisMapSourceProxy _componentXAxisMap;
    protected AxisMapSourceProxy _componentYAxisMap;
    protected AxisMapSourceProxy _componentZAxisMap;

    protected AttributeEnum _visibleXScale;
    protected AttributeEnum _visibleYScale;
    protected AttributeEnum _hiddenXScale;
    protected AttributeEnum _hiddenYScale;
    protected AttributeEnum _blockingXScale;
    protected AttributeEnum _blockingYScale;
    protected AttributeEnum _topLeftXScale;
    protected AttributeEnum _topLeftYScale;
    protected AttributeEnum _topRightXScale;
    protected AttributeEnum _topRightYScale;
    protected AttributeEnum _topFrontXScale;
    protected AttributeEnum _topFrontYScale;
    protected AttributeEnum _topBackXScale;
    protected AttributeEnum _topBackYScale;
    protected AttributeEnum _bottomLeftXScale;
    protected AttributeEnum _bottomLeftYScale;
    protected AttributeEnum _bottomRightXScale;
    protected AttributeEnum _bottomRightYScale;
    protected AttributeEnum _bottomFrontXScale;
    protected AttributeEnum _bottomFrontYScale;
    protected AttributeEnum _bottomBackXScale;
    protected AttributeEnum _bottomBackYScale;
    protected AttributeEnum _frontLeftXScale;
    protected AttributeEnum _frontLeftYScale;
    protected AttributeEnum _frontRightXScale;
    protected AttributeEnum _frontRightYScale;
    protected AttributeEnum _leftBackXScale;
    protected AttributeEnum _leftBackYScale;
    protected AttributeEnum _rightBackXScale;
    protected AttributeEnum _rightBackYScale;
    protected AttributeEnum _behindXTickLine;
    protected AttributeEnum _behindYTickLine;
    protected AttributeEnum _xTickLine;
    protected AttributeEnum _yTickLine;
}
