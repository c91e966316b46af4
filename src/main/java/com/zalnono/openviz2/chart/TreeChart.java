package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.DataMapSourceProxy;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm;
import com.zalnono.openviz2.fw.base.SimpleFieldDispatcher;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.TreeCellSetAdapter;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import java.awt.Color;
import java.util.Vector;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.field.CellSetAdapter;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IHierarchicalAxisMapInfo;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.LinearAxisMapImpl;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.TreeField;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.ImageMapAreaParser;
import com.zalnono.openviz2.viewer.CameraTypeEnum;
import com.zalnono.openviz2.viewer.ISelectedCellSet;
import com.zalnono.openviz2.viewer.ISelectedSceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionList;
import java.util.Enumeration;

/**
 * Per-depth state lives in three parallel Vectors (_levelNodes, _levelEdges, _levelNodeBorders)
 * whose element i serves depth i; addLevels appends to all three together, so code indexes them
 * with the same level number. Edges leaving a node are built at that node's depth, not at the
 * child's depth.
 */
public class TreeChart extends ComponentSceneNode implements ISimpleFieldDispatched
{
    /**
     * Root group for all per-depth edge scene nodes: simpleUpdate adds each level's TreeLevelEdges
     * under it, and getPickedType and getEdgeIndexFromPick recognise edge picks by this parent.
     * Its own attribute list carries the chart-wide edge label, image map and text/font
     * attributes, all created INHERITABLE.
     */
    private class TreeEdges extends GroupSceneNode implements ITreeChartEdgeAttributes
    {
        private TreeChartEdgeAttributes edgeAttributes;

        /**
         * Constructor.
         */
        public TreeEdges() {
            // Registers the label template, image map template and text/font attributes on this
            // group's own attribute list; drawComponent later reads and writes the edge text mode,
            // font size and text scale through getAttributes().
            _edgeAttributes = new TreeChartEdgeAttributes(super.getAttributeList());
        }

        public IAttributeSceneNode getAttributeSceneNode()
        {
            return this;
        }

        /**
         * Get the image map attributes.
         * 
         * @return the image map attributes
         */
        public ITemplateParserAttributes getImageMapAttributes() {
            // Returns the same object that getImageMapTemplateAttributes returns, typed as the
            // public ITemplateParserAttributes interface.
            return _edgeAttributes.getImageMapAttributes();
        }

        /**
         * Get the label attributes.
         * 
         * @return the label attributes
         */
        public ITemplateParserAttributes getLabelAttributes() {
            return _edgeAttributes.getLabelAttributes();
        }

        /**
         * Get the edge attributes.
         * 
         * @return the edge attributes
         */
        public TreeChartEdgeAttributes getAttributes() {
            return _edgeAttributes;
        }

        /**
         * Get the label template attributes.
         * 
         * @return the label template attributes
         */
        public LabelTemplateAttributes getLabelTemplateAttributes() {
            return _edgeAttributes.getLabelTemplateAttributes();
        }

        /**
         * Get the image map template attributes.
         * 
         * @return the image map template attributes
         */
        public ImageMapTemplateAttributes getImageMapTemplateAttributes() {
            return _edgeAttributes.getImageMapTemplateAttributes();
        }
        /**
         * Label, image map and text/font attributes of the edge root; assigned once in the
         * constructor and never replaced.
         */
        private TreeChartEdgeAttributes _edgeAttributes;
    }

    /**
     * The node attributes.
     */
    private class TreeChartNodeAttributes extends TreeChartCommonAttributes {
        /**
         * Adds nodeStyle and nodeColor to the common label, image map and text attributes; the
         * same class backs the root TreeNodes group and every per-depth TreeLevelNodes, each on
         * its own attribute list. Both attributes are created INHERITABLE; the getters test
         * getSourceMode, while the setters mostly test getLocalSourceMode.
         */
        private AttributeEnum _nodeStyleAttribute;

        private AttributeColor _nodeColorAttribute;

        /**
         * Constructor.
         */
        public TreeChartNodeAttributes(AttributeList attributeList) {
            super(attributeList);
            // Per-depth levels use this constructor, so their nodeStyle has no initial value and
            // getNodeStyle returns null while its source mode is UNSET.
            _nodeStyleAttribute = new AttributeEnum("nodeStyle", AttributeBehaviorModeEnum.INHERITABLE, true);
            _nodeColorAttribute = new AttributeColor("nodeColor", AttributeBehaviorModeEnum.INHERITABLE, true);

            attributeList.addAttribute(_nodeStyleAttribute);
            attributeList.addAttribute(_nodeColorAttribute);
        }

        /**
         * Constructor.
         */
        public TreeChartNodeAttributes(AttributeList attributeList, TreeChartNodeStyleEnum nodeStyleAttributeValue) {
            super(attributeList);
            // Used by the root TreeNodes, which TreeChart constructs with RECTANGLE, so the
            // chart-wide node style has a value from the start.
            _nodeStyleAttribute = new AttributeEnum("nodeStyle", nodeStyleAttributeValue, AttributeBehaviorModeEnum.INHERITABLE,
                    true);
            _nodeColorAttribute = new AttributeColor("nodeColor", AttributeBehaviorModeEnum.INHERITABLE, true);

            attributeList.addAttribute(_nodeStyleAttribute);
            attributeList.addAttribute(_nodeColorAttribute);
        }

        /**
         * Get image map attributes
         * 
         * @return The image map attributes
         */
        public synchronized ITemplateParserAttributes getImageMapAttributes() {
            // Same object as getImageMapTemplateAttributes, exposed through
            // ITemplateParserAttributes.
            return super.getImageMapTemplateAttributes();
        }

        /**
         * Get label attributes
         * 
         * @return The label attributes
         */
        public synchronized ITemplateParserAttributes getLabelAttributes() {
            return super.getLabelTemplateAttributes();
        }

        /**
         * Get node style.
         * 
         * @return The node style
         */
        public synchronized TreeChartNodeStyleEnum getNodeStyle() {
            // Null means no style is available; getNodeStyle2 hands this level value to every node
            // when no per-node style array is loaded, and drawNodeShape generates no shape for
            // null because it matches none of its style branches.
            if (_nodeStyleAttribute.getSourceMode() == AttributeSourceModeEnum.UNSET)
                return null;
            else
                return (TreeChartNodeStyleEnum) _nodeStyleAttribute.getValue();
        }

        /**
         * Set node style.
         * 
         * @param newValue
         *        The new node style
         */
        public synchronized void setNodeStyle(TreeChartNodeStyleEnum newValue) {
            // Null clears only a local value; if nothing is set locally the call returns without
            // requesting an update. A non-null value identical to a value the user already set is
            // ignored as well.
            if (newValue == null) {
                if (_nodeStyleAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
                    _nodeStyleAttribute.resetValue();
                else
                    return;
            } else {
                TreeChartNodeStyleEnum nsv = (TreeChartNodeStyleEnum) _nodeStyleAttribute.getValue();
                if (_nodeStyleAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER && newValue == nsv)
                    return;
                _nodeStyleAttribute.setValue(newValue);
            }
            // Reached only when the stored value actually changed, so repeated identical calls do
            // not trigger a redraw.
            sendUpdateNeeded();
        }

        /**
         * Get node color.
         * 
         * @return The node color
         */
        public synchronized Color getNodeColor() {
            if (_nodeColorAttribute.getSourceMode() == AttributeSourceModeEnum.UNSET)
                return null;
            else {
                // Returns a fresh opaque copy: Color(int) ignores alpha, so a stored color with
                // alpha 128 comes back with alpha 255.
                return new Color(_nodeColorAttribute.getValue().getRGB());
            }
        }

        /**
         * Set node color.
         * 
         * @param newValue
         *        The new node color
         */
        public synchronized void setNodeColor(Color newValue) {
            // Null resets the attribute unless its overall source mode is UNSET; a non-null color
            // equal to a locally stored one returns early, so no redundant update is sent.
            if (newValue == null) {
                if (_nodeColorAttribute.getSourceMode() == AttributeSourceModeEnum.UNSET)
                    return;
                else
                    _nodeColorAttribute.resetValue();
            } else {
                if (_nodeColorAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                        && _nodeColorAttribute.getValue().equals(newValue))
                    return;
                _nodeColorAttribute.setValue(newValue);
            }
            sendUpdateNeeded();
        }

        /**
         * Reset the values of the specified tree chart node attribute properties
         * 
         * @param propertyToReset
         *        The property(ies) to reset
         */
        public synchronized void resetProperty(TreeChartNodeAttributesPropertyEnum propertyToReset) {
            // Maps each enumerator code to an array slot by subtracting NODE_COLOR's code, so
            // NODE_COLOR is slot 0 and NODE_STYLE must be the next code to land in slot 1; ALL
            // walks from NODE_COLOR through NODE_STYLE. An update is requested only when a reset
            // attribute had been set by the user; restoring the default color alone requests none.
            int firstCode;
            int lastCode;
            int beginCode;
            boolean needsUpdate = false;
            // The node color slot is empty: resetting it restores the default color instead
            IAttribute[] attribute = { null, _nodeStyleAttribute };
            // The parameter already has this type, so the test fails only for null, which raises
            // IllegalArgumentException instead of resetting anything.
            if (propertyToReset instanceof TreeChartNodeAttributesPropertyEnum) {
                if (propertyToReset == TreeChartNodeAttributesPropertyEnum.ALL) {
                    firstCode = TreeChartNodeAttributesPropertyEnum.NODE_COLOR.getValue();
                    lastCode = TreeChartNodeAttributesPropertyEnum.NODE_STYLE.getValue();
                } else
                    firstCode = lastCode = propertyToReset.getValue();
                beginCode = TreeChartNodeAttributesPropertyEnum.NODE_COLOR.getValue();

                for (int i = firstCode; i <= lastCode; i++) {
                    if (attribute[i - beginCode] != null) {
                        needsUpdate = needsUpdate || attribute[i - beginCode].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
                        attribute[i - beginCode].resetValue();
                    } else {
                        // setDefaultColor writes with source mode INITIALIZED, so isColorSet still
                        // reports a color after this reset.
                        if (i == TreeChartNodeAttributesPropertyEnum.NODE_COLOR.getValue())
                            setDefaultColor();
                    }
                }
                if (needsUpdate)
                    sendUpdateNeeded();
            } else
                throw (new IllegalArgumentException("Invalid reset property enumerator specified as argument"));
            return;
        }

        /**
         * Answer if the color was set
         * 
         * @return true if the color attribute is not unset
         */
        public boolean isColorSet() {
            // True for any color this attribute knows, including the INITIALIZED default;
            // initLevelBuilders uses it to decide whether node builders generate filled surfaces.
            return _nodeColorAttribute.getSourceMode() != AttributeSourceModeEnum.UNSET;
        }

        /**
         * Set to default color
         */
        public void setDefaultColor() {
            // Writes a light blue (red and green 0.5, blue 1.0) with INITIALIZED source mode,
            // which counts as set for isColorSet but not as SET_BY_USER for the update checks in
            // the setters and resetProperty.
            _nodeColorAttribute.setValue(new Color(0.5f, 0.5f, 1.0f), AttributeSourceModeEnum.INITIALIZED);
        }
    }

    /**
     * The attributes for a tree level's nodes.
     */
    private class TreeLevelNodes extends GeometrySceneNode implements ITreeChartNodeAttributes {
        /**
         * TreeLevelNodes is the GeometrySceneNode holding one depth's node geometry; simpleUpdate
         * attaches it under _nodes and a NodeLevelManager fills it. This field holds its per-depth
         * style, color, template and text attributes.
         */
        private TreeChartNodeAttributes _nodeAttributes;

        /**
         * Constructor.
         */
        public TreeLevelNodes() {
            super(null);
            // The scene node receives its field later through TreeLevelManager.createGeometry, and
            // loses it again in clear().
            _nodeAttributes = new TreeChartNodeAttributes(super.getAttributeList());
        }

        /**
         * Get the scene node that contains the attributes.
         * 
         * @return The scene node that contains the attributes
         */
        public IAttributeSceneNode getAttributeSceneNode() {
            return this;
        }

        /**
         * Get the image map attributes for the nodes.
         * 
         * @return The image map attributes for the nodes
         */
        public ITemplateParserAttributes getImageMapAttributes() {
            return _nodeAttributes.getImageMapAttributes();
        }

        /**
         * Get the label attributes for the nodes.
         * 
         * @return The label attributes for the nodes
         */
        public ITemplateParserAttributes getLabelAttributes() {
            return _nodeAttributes.getLabelAttributes();
        }

        /**
         * Get node style.
         * 
         * @return The node style for the nodes
         */
        public TreeChartNodeStyleEnum getNodeStyle() {
            return _nodeAttributes.getNodeStyle();
        }

        /**
         * Set node style.
         * 
         * @param newValue
         *        The new style for the nodes
         */
        public void setNodeStyle(TreeChartNodeStyleEnum newValue) {
            _nodeAttributes.setNodeStyle(newValue);
        }

        /**
         * Get node color.
         * 
         * @return The node color for the nodes
         */
        public Color getNodeColor() {
            return _nodeAttributes.getNodeColor();
        }

        /**
         * Set node color.
         * 
         * @param newValue
         *        The new node color for the nodes
         */
        public void setNodeColor(Color newValue) {
            _nodeAttributes.setNodeColor(newValue);
        }

        /**
         * Reset the values of the specified tree chart node attribute properties.
         * 
         * @param propertyToReset
         *        The property(ies) to reset
         */
        public void resetProperty(TreeChartNodeAttributesPropertyEnum propertyToReset) {
            _nodeAttributes.resetProperty(propertyToReset);
        }

        /**
         * Get the node attributes.
         * 
         * @return The node attributes
         */
        public TreeChartNodeAttributes getAttributes() {
            return _nodeAttributes;
        }

        /**
         * Get the label template attributes.
         * 
         * @return The label template attributes
         */
        public LabelTemplateAttributes getLabelTemplateAttributes() {
            return _nodeAttributes.getLabelTemplateAttributes();
        }

        /**
         * Get the image map template attributes.
         * 
         * @return The image map template attributes
         */
        public ImageMapTemplateAttributes getImageMapTemplateAttributes() {
            return _nodeAttributes.getImageMapTemplateAttributes();
        }

        /**
         * Apply the node color to the surface and point attributes when a color is set
         */
        public void setColorAttributes() {
            // Called by drawComponent just before the level's geometry is created, so a level
            // color, or the default one, overrides the surface and point colors; with no color
            // known the geometry attributes are left as they were.
            if (_nodeAttributes.isColorSet()) {
                Color color = _nodeAttributes.getNodeColor();
                getSurfaceAttributes().setSurfaceColor(color);
                getPointAttributes().setPointColor(color);
            }
        }
    }

    /**
     * The nodes of a tree.
     */
    private class TreeNodes extends GroupSceneNode implements ITreeChartNodeAttributes {
        /**
         * Root group for the per-depth node scene nodes; getPickedType and getNodeIndexFromPick
         * recognise node picks by this parent, and its attributes hold the chart-wide node style,
         * color, templates and text settings.
         */
        private TreeChartNodeAttributes _nodeAttributes;

        /**
         * Constructor.
         */
        public TreeNodes(TreeChartNodeStyleEnum nodeStyle) {
            // TreeChart passes RECTANGLE, which becomes the chart-wide starting node style.
            _nodeAttributes = new TreeChartNodeAttributes(super.getAttributeList(), nodeStyle);
        }

        /**
         * Get the scene node that contains the attributes.
         * 
         * @return The scene node that contains the attributes
         */
        public IAttributeSceneNode getAttributeSceneNode() {
            return this;
        }

        /**
         * Get the image map attributes for the nodes.
         * 
         * @return The image map attributes for the nodes
         */
        public ITemplateParserAttributes getImageMapAttributes() {
            return _nodeAttributes.getImageMapAttributes();
        }

        /**
         * Get the label attributes for the nodes.
         * 
         * @return The label attributes for the nodes
         */
        public ITemplateParserAttributes getLabelAttributes() {
            return _nodeAttributes.getLabelAttributes();
        }

        /**
         * Get node style.
         * 
         * @return The node style for the nodes
         */
        public TreeChartNodeStyleEnum getNodeStyle() {
            return _nodeAttributes.getNodeStyle();
        }

        /**
         * Set node style.
         * 
         * @param newValue
         *        The new style for the nodes
         */
        public void setNodeStyle(TreeChartNodeStyleEnum newValue) {
            _nodeAttributes.setNodeStyle(newValue);
        }

        /**
         * Get node color.
         * 
         * @return The node color for the nodes
         */
        public Color getNodeColor() {
            return _nodeAttributes.getNodeColor();
        }

        /**
         * Set node color.
         * 
         * @param newValue
         *        The new node color for the nodes
         */
        public void setNodeColor(Color newValue) {
            _nodeAttributes.setNodeColor(newValue);
        }

        /**
         * Reset the values of the specified tree chart node attribute properties.
         * 
         * @param propertyToReset
         *        The property(ies) to reset
         */
        public void resetProperty(TreeChartNodeAttributesPropertyEnum propertyToReset) {
            _nodeAttributes.resetProperty(propertyToReset);
        }

        /**
         * Get the node attributes.
         * 
         * @return The node attributes
         */
        public TreeChartNodeAttributes getAttributes() {
            return _nodeAttributes;
        }

        /**
         * Get the label template attributes.
         * 
         * @return The label template attributes
         */
        public LabelTemplateAttributes getLabelTemplateAttributes() {
            return _nodeAttributes.getLabelTemplateAttributes();
        }

        /**
         * Get the image map template attributes.
         * 
         * @return The image map template attributes
         */
        public ImageMapTemplateAttributes getImageMapTemplateAttributes() {
            return _nodeAttributes.getImageMapTemplateAttributes();
        }
    }

    private static final String copyright = "Copyright 1997-2001 Example Corp";
    /**
     * Returned as is by getReleaseInfo.
     */
    private final static String productCode = "OV241/40419";

    /**
     * Codes carried by the ComponentExceptions this class throws, e.g. E_INVALID_FIELD when
     * simpleUpdate gets a field without a tree mesh or coordinates, or E_INVALID_NODE_DATA_INDEX
     * when an index attribute lies outside the field's node data.
     */
    public static final int E_INVALID_FIELD = 1;
    public static final int E_INVALID_AXIS_MAP = 2;
    public static final int E_INVALID_NODE_DATA_INDEX = 3;
    public static final int E_INVALID_NODE_DATA_ARRAY = 4;
    /**
     * Raised when the Context cannot report text extents during automatic text scaling.
     */
    public static final int E_EXTENTS_QUERY_FAILED = 5;
    /**
     * Wraps any Error thrown by the layout algorithm while computing tree coordinates.
     */
    public static final int E_ALGORITHM_FAILED = 6;
    /**
     * Used whenever a selection cannot be resolved: a malformed ISelectionList, a null scene node,
     * or a scene node outside this chart's groups.
     */
    public static final int E_INVALID_PICKED_ELEMENT = 7;
    /**
     * Raised when a node's depth does not match any built level while creating a selection list.
     */
    public static final int E_INVALID_TREE_NODE_INDEX = 8;
    /**
     * Raised when the nodeScaleMap fails to map the node scale values.
     */
    public static final int E_SCALE_MAP_FAILED = 9;
    public static final int E_INVALID_TREE_EDGE_INDEX = 10;
    /**
     * Raised for nodeStyleMap problems: no output type for the input data class, invalid mapped
     * output, or any failure while mapping.
     */
    public static final int E_GLYPH_MAP_FAILED = 11;
    public static final int E_INVALID_EDGE_DATA_INDEX = 12;
    public static final int E_INVALID_EDGE_DATA_ARRAY = 13;

    /**
     * Input port named inputField; setInputField and connectInputField feed it, and resetProperty
     * for the input-field code disconnects it.
     */
    FieldSourceProxy fieldSourceProxy;
    /**
     * Output port outputField: layoutField publishes either the input field unchanged or a new
     * TreeField carrying the laid-out coordinates.
     */
    FieldSource fieldSource;
    AxisMapSource xAxisMapSource;
    AxisMapSource yAxisMapSource;
    AxisMapSource zAxisMapSource;
    /**
     * Input port inputAxisMap; when connected with a map, the map must implement
     * IHierarchicalAxisMapInfo, whose rollup status drives the rollup symbols.
     */
    AxisMapSourceProxy axisMapSourceProxy;
    /**
     * Output axis map whose bounds updateAxisMaps derives from the node boxes.
     */
    AxisMapSource outputXAxisMap;
    AxisMapSource      secondaryAxisMapSource;
    AxisMapSource      tertiaryAxisMapSource;
    AxisMapSource outputYAxisMap;
    AxisMapSource outputZAxisMap;

    /**
     * When null, the field's own coordinates are used and drawComponent infers the tree direction
     * with collectDirections; otherwise the algorithm supplies both coordinates and direction.
     */
    protected ITreeLayoutAlgorithm _layoutAlgorithm;

    /**
     * Decides whether the border builders and the rollup symbol builders generate outlines; its
     * attribute name is showNodeBorder.
     */
    protected AttributeBoolean _showBorder;

    /**
     * Base node size, default (1,1,1); computeNodeSize permutes it by the axis order and
     * multiplies it by the node's scale value.
     */
    protected AttributePointFloat3 _nodeSize;
    /**
     * Index attributes that select one node data array of the input field by position; while an
     * index is UNSET the matching per-node feature is off and the global setting applies.
     */
    protected AttributeNumber _nodeColorIndex;
    protected AttributeNumber _nodeScaleIndex;
    private AttributeNumber nodeStyleIndex;
    private AttributeNumber borderColorIndex;
    private AttributeNumber showRollupSymbolsIndex;
    /**
     * These two select edge arrays from the cell data of the tree cell set, not from node data.
     */
    private AttributeNumber showChildArrowsIndex;
    private AttributeNumber showParentArrowsIndex;

    /**
     * Optional data maps: nodeScaleMap converts the node scale data before use, nodeStyleMap
     * converts node style data into styles or glyphs and may become the chart's glyph map in
     * drawComponent.
     */
    private DataMapSourceProxy nodeScaleMapProxy;
    private DataMapSourceProxy nodeStyleMapProxy;

    /**
     * Chart-wide arrow switches, consulted for an edge only when no per-edge arrow array was
     * loaded.
     */
    protected AttributeBoolean _showParentArrows;
    protected AttributeBoolean _showChildArrows;
    /**
     * Default RIGHT_ANGLE; NONE makes drawNode skip edges entirely, and every style other than
     * plain straight lines needs a known tree direction.
     */
    protected AttributeEnum _edgeStyle;
    /**
     * Applied to the edge root's line attributes in drawComponent when set; per-edge colors from
     * edgeColorIndex go through the builders instead.
     */
    protected AttributeColor _edgeColor;
    /**
     * Edge indices select per-edge arrays from the tree cell set's cell data; applyCellData checks
     * them against the cell count.
     */
    protected AttributeNumber _edgeColorIndex;
    protected AttributeNumber _edgeLineWidthIndex;
    protected AttributeNumber _edgeLinePatternIndex;

    /**
     * Default XY; fixes planeAxes and crossAxis in updateAxisIndices, the base rotation in
     * drawNodeShape, and which two scale factors updateScaleTransform equalises.
     */
    protected AttributeEnum _nodePlane;
    protected AttributeBoolean _showRollupSymbols;
    /**
     * Default 0.3 on each axis; it sizes each symbol's ellipse, pushes edges and labels along the
     * tree axis, and pads the output axis bounds.
     */
    protected AttributePointFloat3 _rollupSymbolSize;

    /**
     * Default 0.2 per axis; addArrowhead uses the planeAxes[1] component as arrowhead length and
     * half the planeAxes[0] component as half-width.
     */
    protected AttributePointFloat3 _arrowSize;
    /**
     * Default 0.25: the LEADER and LEADER_ARCS trunk is this fraction of the shortest
     * parent-to-child run along the tree axis.
     */
    protected AttributeNumber _leaderScale;
    /**
     * When true, drawNodeLabel measures every node label, and drawComponent writes the smallest
     * fitting scale into both node and edge text attributes.
     */
    protected AttributeBoolean _autoScaleText;
    /**
     * Default CENTER; it also decides whether style-NONE nodes with labels are joined at their
     * center or at their box outline.
     */
    protected AttributeEnum _nodeLabelPosition;

    protected AttributeString _edgeLabelTemplate;
    protected AttributeString _edgeLabelNullString;

    /**
     * INHERITABLE with no initial value; createAxisTransform turns it into an axis permutation
     * matrix, or null for XYZ or no value.
     */
    private AttributeEnum axisOrder;

    /**
     * The chart's own inheritable matrix; updateScaleTransform reads its scale factors after
     * dropping the translation.
     */
    protected AttributeMatrix4x4 _matrix;
    /**
     * A second attribute also named matrix, shared by the node, edge, border and rollup groups;
     * updateScaleTransform stores _scaleTransform in it.
     */
    protected AttributeMatrix4x4 _scaleMatrix;
    /**
     * Last applied equalising scale; null forces updateScaleTransform to report a change, which
     * happens after clearCachedData or a text mode switch.
     */
    protected Matrix4x4 _scaleTransform;
    /**
     * Translation-free copy of _matrix from the last rebuild; billboard auto-scaling compares
     * against it to detect zoom changes.
     */
    protected Matrix4x4 _fullMatrix;
    /**
     * Axis-order permutation recomputed by every updateScaleTransform; null means XYZ.
     * computeNodeSize and drawComponent read it.
     */
    protected Matrix4x4 _axisTransform;

    /**
     * Scene roots: the three groups hold the per-depth children, and the two rollup nodes hold one
     * field each for minus and plus symbols.
     */
    protected TreeNodes _nodes;
    protected TreeEdges _edges;
    protected GroupSceneNode _nodeBorders;
    protected GeometrySceneNode _minusRollupSymbols;
    protected GeometrySceneNode _plusRollupSymbols;

    /**
     * Per-depth managers kept in parallel: NodeLevelManager, EdgeLevelManager and plain
     * TreeLevelManager for borders. They only grow, through addLevels.
     */
    protected Vector _levelNodes;
    protected Vector _levelEdges;
    protected Vector _levelNodeBorders;

    //--------------------------------------------------------------------

    /**
     * This class subclasses TreeLevelManager in order to do the node specific tasks: setting the current
     * image map area and initializing the templates of the level's TreeLevelNodes.
     */
    private class NodeLevelManager extends TreeLevelManager
    {
        /**
         * Ties one depth's TreeLevelNodes to the build; setImageMapArea and initTemplates act on
         * this node's own template attributes.
         */
        private TreeLevelNodes treeLevelNodes;
        private final TreeChart chart;
 {
                  this.chart = TreeChart.this;
                }

        /**
     *
     * @param treeLevelNodes
     */
        public NodeLevelManager(TreeLevelNodes treeLevelNodes)
        {
            // The superclass keeps the node as the scene node whose field createGeometry later
            // sets.
            super(treeLevelNodes);
            this.treeLevelNodes = treeLevelNodes;
        }

        /**
         * Evaluates the level's image map template for one node index (first parser argument fixed
         * at 0) against the node data collection; the builder is told an area exists only when the
         * template yields a string. It writes to the inherited current builder, so setBuilder must
         * already have run in initLevelBuilders.
         */
        public void setImageMapArea(int arrayIndex, IDataArrayCollection dummy)
        {
            treeLevelNodes.getImageMapTemplateAttributes().setCurrentImageMapArea(_builder, 0, arrayIndex, dummy);
        }

        /**
         * Initializes the labelling and image map templates
         */
        public void initTemplates()
        {
            // Rebuilds both parsers from the current attribute values, so template changes take
            // effect only at the next initLevelBuilders; hasTemplate, which drawNode tests,
            // reflects this call.
            treeLevelNodes.getLabelTemplateAttributes().initTemplate();
            treeLevelNodes.getImageMapTemplateAttributes().initTemplate();
        }

        /**
         * Return the TreeLevelNodes of this level manager.
         */
        public TreeLevelNodes getTreeLevelNodes()
        {
            return treeLevelNodes;
        }
    }
    ;



    /**
     * Manages a level of TreeChart edges
     */
    private class EdgeLevelManager extends TreeLevelManager
    {
        /**
         * Ties one depth's TreeLevelEdges to the build; used by the edge helpers through the
         * current level.
         */
        private TreeLevelEdges treeLevelEdges;
        private final TreeChart chart;
 {
                  this.chart = TreeChart.this;
                }

        /**
     *
     * @param treeLevelEdges
     */
        public EdgeLevelManager(TreeLevelEdges treeLevelEdges)
        {
            // The superclass keeps the edge node as the scene node that createGeometry fills.
            super(treeLevelEdges);
            this.treeLevelEdges = treeLevelEdges;
        }

        /**
         * Specifies a particular area in the image map to be associated with the geometry
         */
        public void setImageMapArea(int arrayIndex, IDataArrayCollection dummy)
        {
            // Same as the node version, but called with an edge id and evaluated against the edge
            // (cell) data collection.
            treeLevelEdges.getImageMapTemplateAttributes().setCurrentImageMapArea(_builder, 0, arrayIndex, dummy);
        }

        /**
         * Initializes the labelling and image map templates
         */
        public void initTemplates()
        {
            // Must run before edges are generated so addEdgeLabelAtMidpoint's hasTemplate test
            // sees the current template.
            treeLevelEdges.getLabelTemplateAttributes().initTemplate();
            treeLevelEdges.getImageMapTemplateAttributes().initTemplate();
        }

        public TreeLevelEdges getTreeLevelEdges()
        {
            return treeLevelEdges;
        }
    }
    ;

   /**
    * Prepares a fresh build: first every level's templates, so hasTemplate is right during
    * drawNode, then one new ShapeBuilder per level for edges, nodes and borders, plus the two
    * rollup builders when rollups are enabled. It relies on updateAxisIndices having run, since
    * applyLabelAlignment reads labelAxes, and on ensureLevelCount having made the vectors at least
    * numLevels long.
    */
   private void initLevelBuilders()
   {
      int numLevels = this.cellSetAdapter.getNumLevels();

      for (int i = 0; i < numLevels; i++)
      {
         NodeLevelManager nodeManager = (NodeLevelManager) this._levelNodes.elementAt(i);

         nodeManager.initTemplates();

         EdgeLevelManager edgeManager = (EdgeLevelManager) this._levelEdges.elementAt(i);

         edgeManager.initTemplates();
      }

      int cellsPerLevel = 0;

      for (int i = 0; i < numLevels; i++)
      {
         ShapeBuilder edgeBuilder = new ShapeBuilder();
         EdgeLevelManager edgeManager = (EdgeLevelManager) this._levelEdges.elementAt(i);

         edgeManager.setBuilder(edgeBuilder);

         TextAndFontAttributes labelAttributes = edgeManager.getTreeLevelEdges().getAttributes().getTextAndFontAttributes();
         // Edge labels are always aligned as centered text, whatever the node label position is.
         applyLabelAlignment(TreeChartLabelPositionEnum.CENTER, labelAttributes);
      }

      // minusRollupBuilder collects minus symbols and edgeShapeBuilder the plus symbols;
      // drawComponent moves them into _minusRollupSymbols and _plusRollupSymbols. With rollups off
      // both stay null, and drawRollupSymbol is not reached because isRollupSymbolVisible returns
      // false.
      if (rollupEnabled)
      {
         minusRollupBuilder = new ShapeBuilder();
         edgeShapeBuilder = new ShapeBuilder();
      }
      else
      {
         minusRollupBuilder = null;
         edgeShapeBuilder = null;
      }

      for (int i = 0; i < numLevels; i++)
      {
         NodeLevelManager nodeManager = (NodeLevelManager) this._levelNodes.elementAt(i);
         // Surfaces are filled only when a color is known for the level (set, inherited or the
         // INITIALIZED default) or per-node colors were loaded; otherwise node shapes get no
         // surface.
         boolean surfaceColorIsSet = nodeManager.getTreeLevelNodes().getAttributes().isColorSet() || 
                                     nodeColorValues != null;

         ShapeBuilder nodeBuilder = new ShapeBuilder();

         // Node builders never make outlines; the border builder at the same depth receives the
         // identical shape and draws only its outline, and only when showBorder is on.
         nodeBuilder.setCreateBorder(false);
         nodeBuilder.setCreateSurface(surfaceColorIsSet);
         nodeManager.setBuilder(nodeBuilder);

         TreeLevelManager borderManager = (TreeLevelManager) this._levelNodeBorders.elementAt(i);
         ShapeBuilder borderBuilder = new ShapeBuilder();
         borderBuilder.setCreateBorder(getShowBorder());
         borderBuilder.setCreateSurface(false);
         
         borderManager.setBuilder(borderBuilder);
         
         TextAndFontAttributes labelAttributes = nodeManager.getTreeLevelNodes().getAttributes().getTextAndFontAttributes();
         applyLabelAlignment(this.getNodeLabelPosition(), labelAttributes);
      }

      // accumulatedOffset 0 together with built true tells updateAutoScale that the next measured
      // label seeds the minimum text scale.
      this.accumulatedOffset = 0;
      this.built = true;
   }

   /**
    * Arguments are the parent node, its child nodes with their matching edge ids, and whether the
    * parent's depth has a node label template. Styled edges need a tree axis; without a tree
    * direction every edge becomes a straight line, whatever the edge style.
    */
   private void drawEdges(int parentNodeNumber, ArrayInt levelNodes, ArrayInt orientations,
                          boolean generateGlyphs)
   {
      if (this.treeDirection != null && this.treeDirection.getTreeAxis() >= 0)
      {
         createStyledEdges(parentNodeNumber, levelNodes, orientations, generateGlyphs);
         return;
      }

      createLevelLines(parentNodeNumber, levelNodes, orientations, generateGlyphs);
   }

   /**
    * Returns the directions (axis plus sign) along which every child of nodeNum lies strictly on
    * one side of it, kept only where each non-leaf descendant agrees. For parent (0,0,0) with
    * children (1,-2,0) and (1,3,0), axes 2 and 1 are rejected because the children touch or
    * straddle the parent's coordinate, and axis 0 gives TreeDirection(0, false). drawComponent
    * uses the first entry when no layout algorithm is set.
    */
   private Vector collectDirections(int nodeNum)
   {
      Vector theseDirections = new Vector();

      ArrayInt childNodes = this.cellSetAdapter.getChildNodes(nodeNum);
      int numChildren = childNodes.getNumValues();

      // No children means no direction can be derived; when a non-leaf child returns this empty
      // vector, its parent's result becomes empty too.
      if (numChildren == 0)
      {
         return theseDirections;
      }

      PointFloat3 cmin = new PointFloat3(), cmax = new PointFloat3();
      // bounding box of the child positions
      for (int i = 0; i < numChildren; i++)
      {
         int pointNum = childNodes.getValue(i);
         PointFloat3 ppoint = this.nodePositions.getValue(pointNum);

         // The first child seeds both corners of the children's bounding box; later children only
         // widen it.
         for (int j = 2; j >= 0; j--)
         {
            float val = ppoint.getValue(j);

            if (i == 0 || val < cmin.getValue(j))
            {
               cmin.setValue(j, val);
            }
            if (i == 0 || val > cmax.getValue(j))
            {
               cmax.setValue(j, val);
            }
         }
      }

      PointFloat3 parentPoint = this.nodePositions.getValue(nodeNum);

      // maxDiff keeps the smallest child spread among the axes accepted so far; an axis is
      // appended when it is the first accepted or its spread is no larger, so several directions
      // can be returned.
      float maxDiff = .0f;
      boolean firstPassThrough = false;
      for (int i = 2; i >= 0; i--)
      {
         float pc = cmin.getValue(i) - parentPoint.getValue(i);
         float qc = cmax.getValue(i) - parentPoint.getValue(i);

         // Skips axes where the children's range touches or contains the parent's coordinate, i.e.
         // where the parent does not sit entirely before or after all its children.
         if ((pc <= .0f && qc >= .0f) || (pc >= .0f && qc <= .0f))
         {
            continue;
         }

         if (firstPassThrough == false || Math.abs(cmax.getValue(i) - cmin.getValue(i)) <= maxDiff)
         {
            maxDiff = Math.abs(cmax.getValue(i) - cmin.getValue(i));
            firstPassThrough = true;
            // Children below the parent on this axis make the direction reversed.
            if (pc < .0f)
            {
               theseDirections.addElement(new ITreeLayoutAlgorithm.TreeDirection(i, true));
            }
            else
            {
               theseDirections.addElement(new ITreeLayoutAlgorithm.TreeDirection(i, false));
            }
         }
      }
      // no axis separates the parent from all of its children
      if (theseDirections.size() == 0)
      {
         return theseDirections;
      }

      // Each non-leaf child must support the same directions: an entry missing from the child's
      // own result is dropped, and a child with no usable direction empties the whole result at
      // once.
      for (int i = 0; i < numChildren; i++)
      {
         int childNum = childNodes.getValue(i);
         if (this.cellSetAdapter.isLeaf(childNum))
         {
            continue;
         }

         Vector childDirections = collectDirections(childNum);
         if (childDirections.size() == 0)
         {
            return childDirections;
         }

         for (int j = 0; j < theseDirections.size(); j++)
         {
            ITreeLayoutAlgorithm.TreeDirection td = (ITreeLayoutAlgorithm.TreeDirection) theseDirections.elementAt(j);
            boolean found = false;
            for (Enumeration e = childDirections.elements(); e.hasMoreElements();)
            {
               ITreeLayoutAlgorithm.TreeDirection dir = (ITreeLayoutAlgorithm.TreeDirection) e.nextElement();
               if (dir.equals(td))
               {
                  found = true;
                  // Removing the matched entry means one child entry can confirm only one parent
                  // entry.
                  childDirections.removeElement(dir);
                  break;
               }
            }
            if (!found)
            {
               // Stepping j back compensates for the shift after removal, so the following entry
               // is not skipped.
               theseDirections.removeElementAt(j--);
            }
         }
      }
      return theseDirections;
   }

   /**
    * Pulls the single color (and its null flag) at index out of a per-item color array and makes
    * it the builder's current color. With no color array the builder's current color is left
    * untouched; nodes pass useTransparency true, edges false.
    */
   private void applyColorAt(ShapeBuilder builder, int index, Array colorValues, NullMask nullMask,
                             boolean useTransparency)
   {
      if (colorValues == null)
      {
         return;
      }

      ArrayInt ai = new ArrayInt(new Dimensions(1));

      ai.setValue(0, index);
      Array colorArray = colorValues.getValuesAtIndices(ai);

      NullMask iosColorNullMask = null;
      if (nullMask != null)
      {
         iosColorNullMask = nullMask.getNullMaskAtIndices(ai);
      }
      builder.setCurrentColor(true, colorArray, iosColorNullMask, useTransparency);
   }

   /**
    * Same one-element extraction as applyColorAt, setting the builder's current line width for one
    * edge; no array leaves the width unchanged.
    */
   private void applyLineWidthAt(ShapeBuilder builder, int index, Array lineVals, NullMask lineNullMask)
   {
      if (lineVals == null)
      {
         return;
      }

      ArrayInt ai = new ArrayInt(new Dimensions(1));

      ai.setValue(0, index);
      Array theVals = lineVals.getValuesAtIndices(ai);

      NullMask iosNullMask = null;
      if (lineNullMask != null)
      {
         iosNullMask = lineNullMask.getNullMaskAtIndices(ai);
      }
      builder.setCurrentLineWidth(true, theVals, iosNullMask);
   }

   /**
    * Same one-element extraction for the line pattern of one edge.
    */
   private void applyLinePatternAt(ShapeBuilder builder, int index, Array lPatternVals, NullMask lPatternNullMask)
   {
      if (lPatternVals == null)
      {
         return;
      }

      ArrayInt ai = new ArrayInt(new Dimensions(1));

      ai.setValue(0, index);
      Array theVals = lPatternVals.getValuesAtIndices(ai);

      NullMask iosNullMask = null;
      if (lPatternNullMask != null)
      {
         iosNullMask = lPatternNullMask.getNullMaskAtIndices(ai);
      }

      builder.setCurrentLinePattern(true, theVals, iosNullMask);
   }

   /**
    * Same one-element extraction for the border color; used for node borders and rollup symbol
    * outlines, always with a node index.
    */
   private void applyBorderColorAt(ShapeBuilder builder, int index, Array colorValues, NullMask nullMask)
   {
      if (colorValues == null)
      {
         return;
      }

      ArrayInt ai = new ArrayInt(new Dimensions(1));

      ai.setValue(0, index);
      Array colorArray = colorValues.getValuesAtIndices(ai);

      NullMask iosColorNullMask = null;
      if (nullMask != null)
      {
         iosColorNullMask = nullMask.getNullMaskAtIndices(ai);
      }
      builder.setCurrentBorderColor(true, colorArray, iosColorNullMask);
   }
   
   /**
    * Same one-element extraction for the glyph: the node's style value becomes the builder's
    * current glyph.
    */
   private void applyGlyphAt(ShapeBuilder builder, int index, Array glyphVals, NullMask lineNullMask)
   {
      if (glyphVals == null)
      {
         return;
      }

      ArrayInt ai = new ArrayInt(new Dimensions(1));

      ai.setValue(0, index);
      Array theVals = glyphVals.getValuesAtIndices(ai);

      NullMask iosNullMask = null;
      if (lineNullMask != null)
      {
         iosNullMask = lineNullMask.getNullMaskAtIndices(ai);
      }
      builder.setCurrentGlyph(true, theVals, iosNullMask);
   }

   /**
    * Uses the fill builder of the level being drawn, so drawNode must already have set
    * currentLevel.
    */
   private void applyNodeColor(int index)
   {
      ShapeBuilder nodeBuilder = ((TreeLevelManager) _levelNodes.elementAt(currentLevel)).getBuilder();
      applyColorAt(nodeBuilder, index, this.nodeColorValues, this.nodeColorMask, true);
   }

   /**
    * Border colors go to the border builder of the same depth, not to the fill builder.
    */
   private void applyNodeBorderColor(int index)
   {
      ShapeBuilder nodeBuilder = ((TreeLevelManager) _levelNodeBorders.elementAt(currentLevel)).getBuilder();
      applyBorderColorAt(nodeBuilder, index, this.borderColorValues, this.borderColorNullMask);
   }

   /**
    * Image map area for a node, evaluated through the current depth's node template with the node
    * data collection.
    */
   private void setNodeImageMapArea(int nodeNum)
   {
      // Set nodes image map area
      NodeLevelManager nodeManager = (NodeLevelManager) _levelNodes.elementAt(currentLevel);
      nodeManager.setImageMapArea(nodeNum, nodeDataCollection);
   }

   /**
    * Edge helpers address the current depth's edge builder, i.e. the parent's depth, since edges
    * are drawn from the parent's drawNode call.
    */
   private void applyEdgeColor(int index)
   {
      ShapeBuilder edgeBuilder = ((TreeLevelManager) _levelEdges.elementAt(currentLevel)).getBuilder();

      applyColorAt(edgeBuilder, index, this.edgeColorArray, this.edgeColorMask, false);
   }

   private void applyEdgeLineWidth(int index)
   {
      ShapeBuilder edgeBuilder = ((TreeLevelManager) _levelEdges.elementAt(currentLevel)).getBuilder();

      applyLineWidthAt(edgeBuilder, index, this.edgeLineWidthValues, this.edgeLineWidthMask);
   }

   private void applyEdgeLinePattern(int index)
   {
      ShapeBuilder edgeBuilder = ((TreeLevelManager) _levelEdges.elementAt(currentLevel)).getBuilder();

      applyLinePatternAt(edgeBuilder, index, this.edgeLinePatternValues, this.edgeLinePatternMask);
   }

   private void setEdgeImageMapArea(int edgeNum)
   {
      // Set edges image map area
      EdgeLevelManager edgeManager = (EdgeLevelManager) _levelEdges.elementAt(currentLevel);

      edgeManager.setImageMapArea(edgeNum, edgeDataCollection);
   }

   /**
    * Wraps addArrowhead into a new five-point strip; addArrowhead moves parentPoint in place, so
    * the caller's end point shifts toward sourcePoint.
    */
   private ArrayPointFloat3 createArrowhead(PointFloat3 sourcePoint, PointFloat3 parentPoint)
   {
      ArrayPointFloat3 arrowPts = new ArrayPointFloat3(new Dimensions(0));

      addArrowhead(sourcePoint, parentPoint, arrowPts);

      return arrowPts;
   }

   /**
    * Appends a dart-shaped arrowhead whose sharp point is the original parentPoint and whose back
    * lies toward sourcePoint. In the XY plane with arrowSize (0.2,0.2,0.2), parentPoint (0,0,0)
    * and sourcePoint (0,10,0), the barbs land at (±0.1,0.2,0) and the notch at (0,0.1,0); the
    * strip is notch, (0.1,0.2,0), (0,0,0), (-0.1,0.2,0), notch. parentPoint itself moves to the
    * notch, and the original point is returned so callers can continue a line from it.
    */
   private PointFloat3 addArrowhead(PointFloat3 sourcePoint, PointFloat3 parentPoint, ArrayPointFloat3 arrowPts)
   {
      // add arrowhead
      // Get vector from source to target
      PointFloat3 sourceToParent = PointFloat3.subtract(sourcePoint, parentPoint);

      // get a perpendicular vector, negate it as the normal comes out with the
      // wrong direction
      PointFloat3 perp = new PointFloat3();

      // Without a tree direction the perpendicular is the in-plane normal of the segment; with one
      // it is formed from the tree axis and planeAxes[0], which is the same vector whenever the
      // tree axis is planeAxes[1].
      if (this.treeDirection == null)
      {
         perp.setValue(this.planeAxes[0], sourceToParent.getValue(this.planeAxes[1]));
         perp.setValue(this.planeAxes[1], -sourceToParent.getValue(this.planeAxes[0]));
      }
      else
      {
         int treeAxis = this.treeDirection.getTreeAxis();
         perp.setValue(this.planeAxes[0], sourceToParent.getValue(treeAxis));
         perp.setValue(treeAxis, -sourceToParent.getValue(this.planeAxes[0]));
      }

      // Both vectors are normalised before scaling, so the arrowhead size does not depend on the
      // segment's length.
      sourceToParent.normalize();
      perp.normalize();
      // size arrowhead relative to line segment
      double lengthScale;
      double widthScale;

      // Length comes from the planeAxes[1] component of arrowSize and half-width from half of its
      // planeAxes[0] component.
      lengthScale = this.getArrowSize().getValue(this.planeAxes[1]);
      widthScale = this.getArrowSize().getValue(this.planeAxes[0]) / 2;
      sourceToParent.multiply((float) lengthScale);
      perp.multiply((float) widthScale);

      // arrowhead triangle
      PointFloat3 headPt1 = new PointFloat3(parentPoint);

      headPt1.add(sourceToParent);
      headPt1.add(perp);

      PointFloat3 headPt2 = new PointFloat3(parentPoint);

      headPt2.add(sourceToParent);
      headPt2.subtract(perp);

      // Halving places the notch half an arrow length back from the point.
      sourceToParent.divide(2);

      PointFloat3 centerPt = new PointFloat3(parentPoint);

      // Moves the caller's parentPoint in place; callers such as createLevelLines and addEdgeLabel
      // then work with the shifted end point.
      parentPoint.add(sourceToParent);

      PointFloat3 tipPt = new PointFloat3(parentPoint);

      arrowPts.pushBack(tipPt);
      arrowPts.pushBack(headPt1);
      arrowPts.pushBack(centerPt);
      arrowPts.pushBack(headPt2);
      arrowPts.pushBack(tipPt);

      return centerPt;
   }

   /**
    * Draws a rollup symbol just beyond parentPoint along the tree axis: an ellipse sized by
    * rollupSymbolSize with a minus inside, or a plus when previouslyDrawn is true, which callers
    * pass for hidden leaves. parentPoint is advanced by the full symbol length so edges start past
    * the symbol. The object id is the node index passed as edgeNum, which lets
    * getNodeIndexFromPick map a symbol pick straight back to the node.
    */
   private void drawRollupSymbol(int edgeNum, PointFloat3 parentPoint, boolean previouslyDrawn)
   {
      boolean reversed = this.treeDirection.isReversed();
      int treeAxis = this.treeDirection.getTreeAxis();
      float treeAxisPosition = parentPoint.getValue(treeAxis);
      float rollupAxisLength = this._rollupSymbolSize.getValue().getValue(treeAxis);

      // create the box at the arrow location
      if (reversed)
      {
         // Reversed trees grow toward decreasing coordinates, so the symbol goes on the negative
         // side of the anchor.
         rollupAxisLength = -rollupAxisLength;
      }

      PointFloat3 boxPosition = new PointFloat3(parentPoint);

      // The symbol's centre is half a symbol length from the anchor: with size 0.3 and the anchor
      // at 5.0 on the tree axis it sits at 5.15, and parentPoint moves to 5.3.
      boxPosition.setValue(this.treeDirection.getTreeAxis(), treeAxisPosition + rollupAxisLength / 2);

      parentPoint.setValue(this.treeDirection.getTreeAxis(), treeAxisPosition + rollupAxisLength);

      // Plus symbols go into edgeShapeBuilder, minus symbols into minusRollupBuilder.
      ShapeBuilder rollupBuilder = previouslyDrawn ? edgeShapeBuilder : minusRollupBuilder;

      rollupBuilder.setObjectId(edgeNum);
      rollupBuilder.setCreateBorder(this.getShowBorder());
      applyBorderColorAt(rollupBuilder, edgeNum, this.borderColorValues, this.borderColorNullMask);

      int widthAxis = planeAxes[0];
      Matrix4x4 tm;
      
      tm = Matrix4x4.createTranslation(boxPosition);

      int sumOfAxes = widthAxis + treeAxis;
      // Rotates the ellipse into the plane of widthAxis and treeAxis: axes summing to 1 (X and Y)
      // get one quarter turn, axes summing to 3 (Y and Z) two, and X with Z (sum 2) none.
      if(sumOfAxes == 1)
         tm.multiply(Matrix4x4.createEulerRotation(-1.570796326794895, 0, 0));
      else if(sumOfAxes == 3)
            tm.multiply(Matrix4x4.createEulerRotation(-1.570796326794895, 1.570796326794895, 0));
 
      
      rollupBuilder.setTransform(tm);
     
      float elWidth = this.getRollupSymbolSize().getValue(widthAxis) / 2;
      float elHeight = this.getRollupSymbolSize().getValue(treeAxis) / 2;

      rollupBuilder.generateEllipse(0, 0, 0, elWidth, elHeight);
      // The transform is cleared right away so the sign lines below, given in absolute
      // coordinates, are not transformed again.
      rollupBuilder.setTransform(Matrix4x4.createIdentity());

      // Turns off the per-item border color before the sign lines are generated.
      rollupBuilder.setCurrentBorderColor(false, null, null);

      // create horizontal\vertical line
      float length0 = elWidth * 0f, length1 = elWidth * .6f;
      float length2 = elHeight * 0f, length3 = elHeight * .6f;

      // Offsets relative to the symbol centre: 60% of the half-width across and 60% of the
      // half-height along the tree axis; the zero entries produce the centre points of a plus.
      float[] lengthChoices = new float[] { 
         -length1, -length0, length0, length1};

      float[] vertChoices = new float[] { 
         -length2, length2, length3, length2};

      // determine number of points
      int numPoints = 4;
      // A minus needs 4 strip points (its bar traced there and back), a plus 12; one extra slot
      // repeats the first point to close the strip.
      if (previouslyDrawn)
         numPoints = 12;

      ArrayPointFloat3 nodePos = new ArrayPointFloat3(new Dimensions(numPoints + 1));

      for (int i = 0; i < numPoints / 2; i++)
      {
         // For a plus with half sizes 0.15 the strip, relative to the centre, runs left (-0.09,0)
         // twice, centre, up (0,0.09) twice, centre, right twice, centre, down twice, centre, and
         // back to left; for a minus it runs left, left, right, right, left.
         int sign = i / 2;
         int sign2 = (i + 1) / 2;
         // positive
         PointFloat3 pt = new PointFloat3(boxPosition);
         // size of minus(+)
         pt.setValue(widthAxis, boxPosition.getValue(widthAxis) + lengthChoices[sign]);
         pt.setValue(treeAxis, boxPosition.getValue(treeAxis) + vertChoices[sign2]);
         nodePos.setValue(i, pt);

         if (i == 0)
         {
            nodePos.setValue(numPoints, pt);
         }
         // negative
         pt = new PointFloat3(boxPosition);
         // size of minus
         pt.setValue(widthAxis, boxPosition.getValue(widthAxis) - lengthChoices[sign]);
         pt.setValue(treeAxis, boxPosition.getValue(treeAxis) - vertChoices[sign2]);

         nodePos.setValue(i + numPoints / 2, pt);
      }
      rollupBuilder.generateLineStrip(nodePos);
   }

   /**
    * Point where the line from the ellipse centre ePosition toward position crosses an
    * axis-aligned ellipse in the node plane; eSize is the full size, halved here into semi-axes a
    * and b. It solves (x/a)^2 + (y/b)^2 = 1 with x = m*y: for a = b = 1 and direction (1,1), m = 1
    * and x = y ≈ 0.707. The cross-axis coordinate stays that of ePosition.
    */
   private PointFloat3 ellipseIntersection(PointFloat3 ePosition, PointFloat3 eSize, PointFloat3 position)
   {
      // intersection of the line towards position with the ellipse outline
      PointFloat3 curEdge = PointFloat3.subtract(position, ePosition);
      float curX = eSize.getValue(this.planeAxes[0]) / 2;
      float curY = eSize.getValue(this.planeAxes[1]) / 2;
      float px = curEdge.getValue(planeAxes[0]);
      float py = curEdge.getValue(planeAxes[1]);

      double yIntercept = 0;
      double xIntercept = 0;

      // A direction with no planeAxes[1] component meets the ellipse at ±a along planeAxes[0],
      // signed like px.
      if (Common.isZero(py))
      {
         xIntercept = curX * px < 0 ? -curX : curX;
      }
      else
      {
         double m = px / py;

         yIntercept = Math.sqrt(1.0 / (m * m / (curX * curX) + 1.0f / (curY * curY)));
         // The square root is positive, so the sign of py chooses the upper or lower half of the
         // ellipse.
         yIntercept = yIntercept * py < 0 ? -yIntercept : yIntercept;
         xIntercept = m * yIntercept;
      }

      PointFloat3 iPoint = new PointFloat3();

      iPoint.setValue(this.planeAxes[0], (float) xIntercept);
      iPoint.setValue(this.planeAxes[1], (float) yIntercept);

      iPoint = PointFloat3.add(ePosition, iPoint);

      return iPoint;
   }

   /**
    * Returns -t, where sourcePos + t·(targetPos − sourcePos) meets the infinite line through
    * nodePos and urCornerPos; callers therefore compute sourcePos − s·(targetPos − sourcePos). A
    * side parallel to the segment divides by zero and yields an infinite or NaN value, which the
    * callers' s < 0 && s > bound test rejects.
    */
   private double intersectionParameter(PointFloat3 sourcePos, PointFloat3 targetPos, PointFloat3 nodePos,
                                        PointFloat3 urCornerPos)
   {
      PointFloat3 vLabelToParent = new PointFloat3(targetPos);

      vLabelToParent.subtract(sourcePos);

      PointFloat3 vTargetToSource = new PointFloat3(urCornerPos);

      vTargetToSource.subtract(nodePos);

      PointFloat3 vNormal = new PointFloat3();

      // In-plane normal of the side, formed as (e1, −e0) on planeAxes.
      vNormal.setValue(planeAxes[0], vTargetToSource.getValue(planeAxes[1]));
      vNormal.setValue(planeAxes[1], -vTargetToSource.getValue(planeAxes[0]));

      double normDotPrps = vNormal.dotProduct(vLabelToParent);

      PointFloat3 v2 = PointFloat3.subtract(sourcePos, nodePos);
      double normDotW = vNormal.dotProduct(v2);

      double s = normDotW / normDotPrps;

      return s;
   }

   /**
    * Clips the segment from the box centre sourcePos toward targetPos at the box outline: it
    * halves labelSize in place, walks the four sides from the lower-left corner, and keeps the
    * negative parameter nearest zero. Centre (0,0), size (2,1), target (4,0): the right side gives
    * s = −0.25, the left +0.25 (rejected), top and bottom are parallel, so the result is (1,0). If
    * no side yields s in (−1,0), boundX stays −1 and the result equals targetPos.
    */
   private PointFloat3 computeLabelAnchor(PointFloat3 sourcePos, PointFloat3 labelSize, PointFloat3 targetPos)
   {

      labelSize.divide(2);

      double boundX = -1;
      // find the closest intersection of the line to the target with the label box edges
      PointFloat3 vLastPos = new PointFloat3(sourcePos);

      vLastPos.setValue(planeAxes[0], vLastPos.getValue(planeAxes[0]) - labelSize.getValue(planeAxes[0]));
      vLastPos.setValue(planeAxes[1], vLastPos.getValue(planeAxes[1]) - labelSize.getValue(planeAxes[1]));

      for (int i = 0; i < 4; i++)
      {
         PointFloat3 vNextPos = new PointFloat3(sourcePos);
         // Corners visited for i = 0..3 are (+x,−y), (+x,+y), (−x,+y), (−x,−y), so each pass tests
         // one side: bottom, right, top, left.
         float xOffset = (i / 2 == 0 ? labelSize.getValue(planeAxes[0])
            : -labelSize.getValue(planeAxes[0]));
         float yOffset = (((i + 1) / 2) % 2 == 0 ? -labelSize.getValue(planeAxes[1])
            : labelSize.getValue(planeAxes[1]));

         vNextPos.setValue(planeAxes[0], vNextPos.getValue(planeAxes[0]) + xOffset);
         vNextPos.setValue(planeAxes[1], vNextPos.getValue(planeAxes[1]) + yOffset);
         double s = intersectionParameter(sourcePos, targetPos, vLastPos, vNextPos);

         vLastPos = vNextPos;

         // keep the negative value closest to zero
         if (s < 0 && s > boundX)
         {
            boundX = s;
         }
      }

      PointFloat3 vLabelToParent = PointFloat3.subtract(targetPos, sourcePos);

      PointFloat3 vBoxOffset = new PointFloat3(sourcePos);

      vBoxOffset.subtract(vLabelToParent.multiply((float)boundX));

      return vBoxOffset;
   }



    /**
     * This inner class contains all the LevelManager elements for one level. This includes the GeometrySceneNode and
     * the current builder being used for this level. After the geometries are created, the builder will be nulled out
     * and the _sceneNode field will be set to the new fields.
     */
    private class TreeLevelManager
    {
        /**
         * PickMap associated with contents
         */
        protected GeometryBuilder.PickMap _pickMap;
        /**
         * GeometrySceneNode for displaying contents
         */
        protected GeometrySceneNode _sceneNode;
        /**
         * ShapeBuilder used for creating the nodes and edges
         */
        protected ShapeBuilder _builder;
        /**
         * A TreeLevelManager holds one depth's scene node, its current ShapeBuilder and, after
         * createGeometry, that builder's PickMap. Per drawComponent: clear() from
         * clearLevelGeometry, setBuilder() in initLevelBuilders, geometry generated during
         * drawNode, then createGeometry().
         */
        private final TreeChart owner;
 {
            this.owner = TreeChart.this;
        }

        /**
         * Create a new TreeLevelManager with the specified parent GeometrySceneNode.
         */
        public TreeLevelManager(GeometrySceneNode sceneNode)
        {
            _sceneNode = sceneNode;
        }

        /**
         * Get the GeometrySceneNode associated with this level's manager object.
         *
         * @return GeometrySceneNode for this level.
         */
        public GeometrySceneNode getSceneNode()
        {
            return _sceneNode;
        }

        /**
         * Get the PickMap associated with this level's manager object. The PickMap will be null until createGeometry()
         * gets invoked.
         *
         * @return PickMap for this level.
         */
        public GeometryBuilder.PickMap getPickMap()
        {
            return _pickMap;
        }

        /**
         * Set the builder to use for this level. After the build has been pushed into the GeometrySceneNode, it will
         * be nulled out.
         */
        public void setBuilder(ShapeBuilder builder)
        {
            // Replaces any builder left from an earlier build; the apply and draw helpers fetch it
            // through getBuilder during the tree walk.
            _builder = builder;
        }

        /**
         * @return the ShapeBuilder used for this level of nodes or edges
         */
        public ShapeBuilder getBuilder()
        {
            return _builder;
        }

        /**
         * Moves the builder's field into the scene node and keeps its pick map for selection; the
         * builder is dropped, so a second call without setBuilder does nothing and the pick map
         * lasts until clear().
         */
        public void createGeometry()
        {
            if (_builder != null)
            {
                _sceneNode.setField(_builder.getField());
                _pickMap = _builder.getPickMap();
                _builder = null;
            }
        }

        /**
         * Empties the scene node and forgets the pick map, so getPickMap returns null until the
         * next createGeometry.
         */
        public void clear()
        {
            _sceneNode.setField(null);
            _builder = null;
            _pickMap = null;
        }
    }
    ;
    
    ///////////////////////////////////////////////////////////////////////////////
    /// This function returns a TreeChartNodeStyleEnum enumeration for the identified node
    ///////////////////////////////////////////////////////////////////////////////
    private TreeChartNodeStyleEnum getNodeStyle2(int id, int level) {
     
        // if no node style array, return default node style
        if (nodeStyleValues == null) {
            // Without a per-node style array every node takes the style of its depth's
            // TreeLevelNodes, which may be null when nothing is set.
            return (((NodeLevelManager) _levelNodes.elementAt(level)).getTreeLevelNodes()).getNodeStyle();
        } 
        
        // glyphMapSet true means the style array holds TreeChartNodeStyleEnum values, read per
        // node with a null entry meaning NONE; false means it holds glyph sources, so every node
        // is drawn as GLYPH and applyGlyphAt picks its glyph.
        if (glyphMapSet) {
            if ((nodeStyleNullMask == null) || (nodeStyleNullMask.getNull(id) == false))
            {
                return (TreeChartNodeStyleEnum) new ArrayObject(nodeStyleValues).getValue(id);                   
            } else {
                return TreeChartNodeStyleEnum.NONE;
            }
            
        } else {
            return TreeChartNodeStyleEnum.GLYPH;            
        }
    }
        
    ///////////////////////////////////////////////////////////////////////////////
    /// This function draws the tree starting at a given node recursively
    /// traversing the tree in depth first order.
    ///////////////////////////////////////////////////////////////////////////////
    private void drawNode(int id, int level) {
        int i, numValues;

        
        // currentLevel must be set before any helper runs, since they all pick builders by it, and
        // every recursive call reassigns it. A node whose coordinates are masked null returns
        // before drawing anything, so its whole subtree is skipped.
        currentLevel = level;
        // if no position for the node, return
        if ((nodeCoordinatesNullMask != null) && (nodeCoordinatesNullMask.getNull(id) == true))
            return;

        // get the node style
        TreeChartNodeStyleEnum style = getNodeStyle2(id, level);        
        // draw the node according to its style
        if (style == TreeChartNodeStyleEnum.GLYPH) {
            // Glyph nodes become a point carrying a glyph and other styles a generated shape; NONE
            // draws nothing but the node still gets its label and edges.
            drawGlyph(id);
        } else if (style != TreeChartNodeStyleEnum.NONE) {
            drawNodeShape(id, style);
        }
        
        // get the label text
        boolean labelTemplateAttributes = ((NodeLevelManager) _levelNodes.elementAt(level)).getTreeLevelNodes().getLabelTemplateAttributes().hasTemplate();
        // hasTemplate reflects the parser built by initTemplates; the same flag goes to drawEdges
        // as its last argument, where it decides whether style-NONE parents with centered labels
        // are joined at their box outline.
        if (labelTemplateAttributes)
            drawNodeLabel(id, ((NodeLevelManager) _levelNodes.elementAt(level)).getTreeLevelNodes().getLabelTemplateAttributes().getString(0,id,nodeDataCollection));

        // get the children of the node 
        ArrayInt childNodes = cellSetAdapter.getChildNodes(id);
        // childNodes and childEdges are read in parallel: entry i of each describes the same
        // child.
        ArrayInt childEdges = (cellSetAdapter.getChildEdges(id));

        // render the edges
        if (getEdgeStyle() != TreeChartEdgeStyleEnum.NONE)
            drawEdges(id, childNodes, childEdges, labelTemplateAttributes);
        
        // for each node in childNodes, recursively call drawNode 
        numValues = childNodes.getNumValues();
        // Edges are generated before recursing because each recursive call changes currentLevel;
        // children are visited in child-list order, depth first.
        for (i = 0; i < numValues; i++) {
            drawNode(childNodes.getValue(i), level + 1);
        }
    }

    ///////////////////////////////////////////////////////////////////////////////
    /// This function draws the identified node as a glyph.
    ///////////////////////////////////////////////////////////////////////////////
    private void drawGlyph(int id) {
        ShapeBuilder b;

        // get builder
        b = ((TreeLevelManager) _levelNodes.elementAt(currentLevel)).getBuilder();
            // A masked scale value yields null, and the node gets no glyph, color or image map
            // area at all.
            PointFloat3 size = computeNodeSize(id);
            if (size == null) 
                return;
        
        // set id
        b.setObjectId(id);
        
        // set color
        applyNodeColor(id);

        // store image map area
        setNodeImageMapArea(id);
          
        // set glyph scale
        b.setCurrentGlyphScale(true, size);
        
        // Only a per-node style array supplies a glyph per point; otherwise the builder's current
        // glyph is left as it is.
        if (nodeStyleValues != null) {
            applyGlyphAt(b, id, nodeStyleValues, nodeStyleNullMask);
        }

        // generate a point at the location of the node
        b.generatePoint(nodePositions.getValue(id));
        
    }
    
    ///////////////////////////////////////////////////////////////////////////////
    /// This function draws the identified node
    ///////////////////////////////////////////////////////////////////////////////
    private void drawNodeShape(int id, TreeChartNodeStyleEnum style) {
        ShapeBuilder b;
        ShapeBuilder b2;
                
        b = ((TreeLevelManager) _levelNodes.elementAt(currentLevel)).getBuilder();
        b2 = ((TreeLevelManager) _levelNodeBorders.elementAt(currentLevel)).getBuilder();
        // The fill builder (b) and the border builder (b2) of the current depth receive the same
        // shape; a null size from a masked scale draws nothing.
        PointFloat3 size = computeNodeSize(id);
        if (size == null) 
                return;
        // Halving turns width and height into the half-extents the generators take, e.g. size 2 ×
        // 1 gives x = 1 and y = 0.5.
        size.divide(2); // factor 1/2 into size for radii and half-sided rects
        // compute rotation matrix based on tree chart plane

        double[] angles = new double[3];
        angles[0] = 0.0;
        angles[1] = 0.0;
        angles[2] = 0.0;
        // The rectangle and triangle calls below are the XZ variants, so XY nodes get a quarter
        // turn about x and YZ nodes a further quarter turn about y, while XZ nodes need no
        // rotation.
        if (getNodePlane() == TreeChartPlaneEnum.XY)
            angles[0] = -1.570796326794895;
        else if (getNodePlane() == TreeChartPlaneEnum.YZ) {
            angles[0] = -1.570796326794895; // 1st rot about x axis
            angles[1] = -1.570796326794895; // 2nd rot about y axis
        }
        Matrix4x4 rot = Matrix4x4.createEulerRotation(angles[0], angles[1], angles[2]);

        // if axes swapped, additional rotation about the cross axis is required
        if (axesSwapped) {
            // When the tree axis was planeAxes[0], updateAxisIndices swapped the plane axes; an
            // extra quarter turn about the cross axis keeps the shape's width and height on the
            // swapped axes.
            angles[planeAxes[0]] = 0;
            angles[planeAxes[1]] = 0;
            angles[crossAxis] = 1.570796326794895;
            Matrix4x4 rot2 = Matrix4x4.createEulerRotation(angles[0], angles[1], angles[2]);
            rot = rot2.multiply(rot);
        }

        // set ID
        b.setObjectId(id);
        // Fill and border share the node index as object id, so getNodeIndexFromPick resolves a
        // border pick directly to the node.
        b2.setObjectId(id);

        // set transform to node center point
        Matrix4x4 t = Matrix4x4.createTranslation(nodePositions.getValue(id));
        if (rot != null)
            t.multiply(rot);
        b.setTransform(t);
        b2.setTransform(t);

        // set fill color for primitive
        applyNodeColor(id);
        applyNodeBorderColor(id);

        // store image map area
        setNodeImageMapArea(id);
        
        // invoke builder generate call
        float x = size.getValue(planeAxes[0]);
        // x and y follow planeAxes, so after a swap the node's tree-axis extent is used as y.
        float y = size.getValue(planeAxes[1]);

        if (style == TreeChartNodeStyleEnum.CIRCLE) {
            b.generateEllipse(0f, 0f, 0f, x, y);            
            b2.generateEllipse(0f, 0f, 0f, x, y);            
        } else if (style == TreeChartNodeStyleEnum.RECTANGLE) {
            // The rectangle spans ±x by ±y; the triangle has base corners (−x,−y) and (x,−y) and
            // apex (0,y), the same outline getTriangleEdgePoint clips against.
            b.generateRectangleXZ(-x, -y, x, y, 0f);            
            b2.generateRectangleXZ(-x, -y, x, y, 0f);            
        } else if (style == TreeChartNodeStyleEnum.TRIANGLE) {
            b.generateTriangleXZ(-x, -y, x, -y, 0f, y, 0f);            
            b2.generateTriangleXZ(-x, -y, x, -y, 0f, y, 0f);            
        }
        // Resetting to identity keeps label text and other later primitives on these builders
        // untransformed.
        b.setTransform(Matrix4x4.createIdentity());
        b2.setTransform(Matrix4x4.createIdentity());
    }


    // add an edge label halfway between the parent and the child point
    private void addEdgeLabel(int labelIndex, int colorIndex, PointFloat3 parent, PointFloat3 child) 
    {
        // Midpoint as parent plus half of (child − parent): (0,0,0) and (4,2,0) give (2,1,0).
        PointFloat3 l = new PointFloat3(parent);
        l.add(PointFloat3.subtract(child, parent).divide(2));
        addEdgeLabelAtMidpoint(labelIndex, colorIndex, l);
    }

    // add the label of edge i at the given point, if the level has a label template
    private void addEdgeLabelAtMidpoint(int i, int colorIndex, PointFloat3 pt) 
    {
        ShapeBuilder b;
        
        b = ((TreeLevelManager) _levelEdges.elementAt(currentLevel)).getBuilder();
        
        // buildLabels template
        if ( ((EdgeLevelManager) _levelEdges.elementAt(currentLevel)).getTreeLevelEdges().getLabelTemplateAttributes().hasTemplate()) {
            // The label's object id is the edge id plus labelStartIndex, so pick indices at or
            // above labelStartIndex identify edge labels.
            String s = ((EdgeLevelManager) _levelEdges.elementAt(currentLevel)).getTreeLevelEdges().getLabelTemplateAttributes().getString(0, i,edgeDataCollection);
            
            b.setObjectId(i + labelStartIndex);
            // Text is emitted with the per-item color switched off, so the last edge color set on
            // the builder does not carry over to the label.
            b.setCurrentColor(false, null, null);
            b.setCurrentTextFormattedString(true, s);
            b.generateText(pt);
        }
    }
    
    /**
     * Pushes the label text state onto the Context for measuring: saves the current font state,
     * uses size and scale 1, the resolved text and billboard modes, and any text attribute that is
     * not UNSET. On success the state stays pushed and the caller must call restoreFont; on
     * failure it is restored here before the ComponentException is thrown.
     */
    private void applyFontAttributes(Context c, TextAndFontAttributes txtAttrs) 
    {
        double maxTextWidth = 1.f;
        
        try 
        {
            c.saveFontAttributes();

            // set base font size and scale
            c.setTextScale(maxTextWidth);
            c.setFontSize(maxTextWidth);
            c.setTextMode(textMode);
            c.setBillboardTextSizeMode(billboardTextSizeMode);
            
            // apply custom attributes
            if ((txtAttrs.getTextBaselineVector().getSourceMode() != AttributeSourceModeEnum.UNSET))
                c.setTextBaselineVector(txtAttrs.getTextBaselineVector().getValue());
            if ((txtAttrs.getTextUpVector().getSourceMode() != AttributeSourceModeEnum.UNSET))
                c.setTextUpVector(txtAttrs.getTextUpVector().getValue());
            if ((txtAttrs.getFontFamily().getSourceMode() != AttributeSourceModeEnum.UNSET))
                c.setFontFamily(txtAttrs.getFontFamily().getValue());
            if ((txtAttrs.getFontWeight().getSourceMode() != AttributeSourceModeEnum.UNSET))
                c.setFontWeight(((FontWeightEnum) txtAttrs.getFontWeight().getValue()));
            if ((txtAttrs.getFontStyle().getSourceMode() != AttributeSourceModeEnum.UNSET))
                c.setFontStyle(((FontStyleEnum) txtAttrs.getFontStyle().getValue()));
            if ((txtAttrs.getTextJustification().getSourceMode() != AttributeSourceModeEnum.UNSET))
                c.setTextJustification(((TextJustificationEnum) txtAttrs.getTextJustification().getValue()));
            if ((txtAttrs.getTextRotation().getSourceMode() != AttributeSourceModeEnum.UNSET))
            {
                Number n = txtAttrs.getTextRotation().getValue();
                if (n != null)
                    c.setTextRotation(n.doubleValue());
            }
        }
        catch(Exception e1) {
            c.restoreFontAttributes();            
            throw new ComponentException(this,
                                                    ExceptionTypeEnum.COMPONENT,
                                                    E_EXTENTS_QUERY_FAILED,
                                                    "Failed to get label extents");
        }                
        
    }

    /**
     * Pops the font state that applyFontAttributes saved.
     */
    private void restoreFont(Context c) {
        c.restoreFontAttributes();
    }
    
    /**
     * Largest scale at which the label, measured at scale 1, fits inside the node along both plane
     * axes with 10% padding. Node 2 × 1 and label extents 4 × 0.5 give 1.8/4 = 0.45 and 0.9/0.5 =
     * 1.8, so 0.45 is returned.
     */
    private double computeTextScale(Context c, PointFloat3 size, String label) {
        ArrayPointFloat3 offsets = new ArrayPointFloat3(new Dimensions(4));
        double maxTextWidth = 1.f;
        PointFloat3 _nodeSize = new PointFloat3(size);
        ArrayPointFloat3 extents;
        try 
        {    
            // compute the text extents
            extents = c.getTextExtents(label, true, origin, null);
        } 
        catch(Exception e1) {
            throw new ComponentException(this,
                                                    ExceptionTypeEnum.COMPONENT,
                                                    E_EXTENTS_QUERY_FAILED,
                                                    "Failed to get label extents");
        }                
        // determine maximum text scale that leaves a 10 percent "padding" 
        // around the label along both plane axes.
        double padding = 0.10;
        for(int i=0; i<2; i++) 
        {
            // Extents are four corner points; the spread on each axis is max − min over them.
            double dist = _nodeSize.getValue(planeAxes[i]) * (1.-padding);
            double min = extents.getValue(0).getValue(planeAxes[i]);
            double max = min;
          
            // compute min and max
            for(int j=1; j<4; j++) 
            {
                double pt = extents.getValue(j).getValue(planeAxes[i]);
                if( pt < min ) min = pt;
                if( pt > max ) max = pt;
            }
          
            double d = dist / java.lang.Math.abs(max-min);
            if( i==0 || d < maxTextWidth )
                maxTextWidth = d;
        }
        return maxTextWidth;
    }

    /**
     * Finds a font size at which the label fits the node (no padding) by repeated measurement: if
     * the size-1 label fits with room to spare it jumps to twice the fit ratio, then shrinks by
     * ratio × 0.95 until the ratio exceeds 1 or the retries run out. With a first ratio of 10 and
     * extents linear in size: 20, then ratio 0.5 gives 9.5, then ratio ≈1.05 stops and 9.5 is
     * returned. A label that does not fit with room at size 1 returns 1.
     */
    private double computeBillboardTextScale(Context c, PointFloat3 size, String label) {
        ArrayPointFloat3 offsets = new ArrayPointFloat3(new Dimensions(4));
        double maxTextWidth = 1.f;
        PointFloat3 _nodeSize = new PointFloat3(size);
        ArrayPointFloat3 extents;
        // compute the text extents starting with point size = 1,
        // then adjust the point size until the label fits the node.
        double point_size = 1.0;
        boolean done = false;
        int loopcount = 0;
        while (!done)
        {
            try 
            {    
                    c.setFontSize(point_size);
                    extents = c.getTextExtents(label, true, origin, null);
            } 
            catch(Exception e1) {
                throw new ComponentException(this,
                                                        ExceptionTypeEnum.COMPONENT,
                                                        E_EXTENTS_QUERY_FAILED,
                                                        "Failed to get label extents");
            }                
                
            maxTextWidth = 0.0;
                    for(int i=0; i<2; i++) 
                    {
                        double dist = _nodeSize.getValue(planeAxes[i]);
                        double min = extents.getValue(0).getValue(planeAxes[i]);
                        double max = min;
                      
                        // compute min and max
                        for(int j=1; j<4; j++) 
                        {
                            double pt = extents.getValue(j).getValue(planeAxes[i]);
                            if( pt < min ) min = pt;
                            if( pt > max ) max = pt;
                        }
                      
                        double d = dist / java.lang.Math.abs(max-min);
                        if( i==0 || d < maxTextWidth )
                            maxTextWidth = d;
                    }

            // First pass only: a ratio of 1 or less at size 1 ends the search at size 1.
            if (loopcount == 0)
            {
            // initial iteration: see if we're big enough
            if ((point_size * maxTextWidth) > 1.0)
            {
                point_size = point_size * maxTextWidth * 2.0;
            }
            else
            {
                point_size = 1.0;
                done = true;
            }
            }
            else if ((maxTextWidth > 1.0) || (loopcount > 5))
            done = true;
            else
            point_size = point_size * maxTextWidth * 0.95; // new point size
                    
            // At most seven measurements are made; the loopcount > 5 test ends the seventh pass.
            loopcount++;
        }

        return point_size;
    }

    // update the smallest text scale needed so the label fits its node
    private void updateAutoScale(PointFloat3 nodeSize, String nodeLabel)
    {
        // Null sizes and empty labels are skipped. The text mode and billboard size mode choose
        // between the font-size search and the plain scale, and the result replaces
        // accumulatedOffset on the first measurement of a build (built true) or when smaller, so
        // the chart keeps the smallest value over all labels: 0.8, 0.5 and 0.6 leave 0.5.
        if ( (nodeSize != null) && ((nodeLabel.length() > 0)))
        {
            // compute the maximum text size
            applyFontAttributes(
                        context, 
                        ((NodeLevelManager)_levelNodes.elementAt(currentLevel)).getTreeLevelNodes().getAttributes().getTextAndFontAttributes());
            
            double sc;
            if (textMode == TextModeEnum.BILLBOARD && billboardTextSizeMode == BillboardTextSizeModeEnum.FONT_SIZE)
                sc = computeBillboardTextScale(context, nodeSize, nodeLabel);
            else
                sc = computeTextScale(context, nodeSize, nodeLabel);
            // built true means no label was measured yet in this build; the first measurement
            // clears it.
            if (built || (sc < accumulatedOffset)) {
                built = false;
                accumulatedOffset = sc;
            }
            // Pops the font state pushed by applyFontAttributes.
            restoreFont(context);
        }        
    }
        
    ///////////////////////////////////////////////////////////////////////////////
    /// This function draws the identified node's label
    ///////////////////////////////////////////////////////////////////////////////
    private void drawNodeLabel(int id, String strLabel) {
        PointFloat3 pt = null;
        int k = -1;
        float s = 0;
        // validate parameters
        if (strLabel == null || strLabel.length() == 0)
            return;
                
        // computeNodeSize returns null for a masked scale; updateAutoScale skips that case.
        PointFloat3 size = computeNodeSize(id);
                   
        // add autoScale code
        if (getAutoScaleText())
            updateAutoScale(size, strLabel);        

        // depending on the node  label position setting, 
        // generate a point at the center of the node        
        if (getNodeLabelPosition() == TreeChartLabelPositionEnum.CENTER)
        {
            // Positions use labelAxes, the node-plane axes before any swap, so LEFT/RIGHT move
            // along the plane's original first axis even when the tree runs along it.
            pt = nodePositions.getValue(id);
        }
        // generate a point to the left of the node
        else if (getNodeLabelPosition() == TreeChartLabelPositionEnum.LEFT) {
            k = labelAxes[0];
            s = -1.0f;
            float offset = 0.05f;
            pt = new PointFloat3(nodePositions.getValue(id));
            // Side labels start 5% of the node width beyond its edge: width 2 puts the anchor 1.1
            // from the centre.
            pt.setValue(labelAxes[0], pt.getValue(labelAxes[0]) - size.getValue(labelAxes[0]) * (0.5f+ offset));
        }
        // generate a point to the right of the node
        else if (getNodeLabelPosition() == TreeChartLabelPositionEnum.RIGHT) 
        {
            k = labelAxes[0];
            s = 1.0f;
            float offset = 0.05f;
            pt = new PointFloat3(nodePositions.getValue(id));
            pt.setValue(labelAxes[0], pt.getValue(labelAxes[0]) + size.getValue(labelAxes[0]) * (0.5f + offset));
        } 
        // generate a point above the node
        else if (getNodeLabelPosition() == TreeChartLabelPositionEnum.TOP) {
            k = labelAxes[1];
            s = 1.0f;
            pt = new PointFloat3(nodePositions.getValue(id));
            // Top and bottom labels sit exactly on the node's edge; the vertical alignment from
            // applyLabelAlignment keeps the text outside the node.
            float offset = size.getValue(labelAxes[1])*.5f; 
            pt.setValue(labelAxes[1], pt.getValue(labelAxes[1]) + offset);
        } 
        // generate a point below the node
        else if (getNodeLabelPosition() == TreeChartLabelPositionEnum.BOTTOM) {
            k = labelAxes[1];
            s = -1.0f;
            pt = new PointFloat3(nodePositions.getValue(id));
            float offset = (float) (size.getValue(labelAxes[1])*.5); 
            pt.setValue(labelAxes[1], pt.getValue(labelAxes[1]) - offset);                
        }
        // account for rollup symbols or arrows in label position
        if (treeDirection != null) 
        {
            // k is the axis the label was pushed along and s its sign; CENTER leaves k at −1,
            // which never equals the tree axis, so centered labels get no extra shift.
            int axis = treeDirection.getTreeAxis();
            boolean rev_a = treeDirection.isReversed();
            boolean rev_b = s < 0;
            // Tree along +y: a TOP label (s = 1) matches the tree direction and is pushed past the
            // rollup symbol by its size (0.3 by default) when rollups are enabled, while a BOTTOM
            // label moves down by the arrow size instead.
            if (axis == k) 
            {
                float offset = 0.0f;
                // label on the side matching the tree direction: rollup symbol
                if ((rev_a == rev_b)) 
                {
                    float roll_h = getRollupSymbolSize().getValue(axis);
                    if (rollupEnabled) 
                    {
                        offset += roll_h * s;
                    }
                } 
                // other side: arrow
                else 
                {
                    // On the opposite side, it clears the arrow when per-node child arrow values
                    // are set or child arrows are shown.
                    if ( ((childArrowArray != null) ||
                        (getShowChildArrows() == true))
                        ) 
                    {
                        offset += getArrowSize().getValue(axis) * s;
                    }
                }                
                pt.setValue(k, pt.getValue(k) + offset);
            }
        }
        
        // Label text goes to the current depth's node builder with object id node index +
        // labelStartIndex, which getPickedType classifies as NODE_LABEL.
        ShapeBuilder b = ((TreeLevelManager) _levelNodes.elementAt(currentLevel)).getBuilder();
        
        // set id
        b.setObjectId(id + labelStartIndex);
        
        // invoke builder  
        b.setCurrentTextFormattedString(true, strLabel);
        b.setCurrentColor(false, null, null);
        b.generateText(pt);
        
    }
    
    ///////////////////////////////////////////////////////////////////////////////
    /// Determines if the array 'values' is a valid NodeStyleMap Mapping
    ///////////////////////////////////////////////////////////////////////////////
    private boolean isNodeStyleArray(Array values, NullMask nullMask) throws Error {
        // Returns false if the non-null values are IFieldSources, true if they are
        // TreeChartNodeStyleEnums or if every value is null. Throws Error for
        // values of any other type or of mixed types.
            Class lastClass;
        lastClass = null;
        for (int i = 0; i < values.getNumValues(); i++) {
            if (nullMask != null && nullMask.getNull(i)) continue;
            Object o = java.lang.reflect.Array.get(values.getNativeArray(), i);

            Class newClass;
            // The Class objects are cached in static fields on first use; only identity
            // comparisons between them matter here.
            if (o instanceof TreeChartNodeStyleEnum)
                newClass = (nodeStyleEnumClass != null) ? nodeStyleEnumClass : (nodeStyleEnumClass = TreeChartNodeStyleEnum.classForName("com.zalnono.openviz2.chart.TreeChartNodeStyleEnum"));
            else if (o instanceof IFieldSource)
                newClass = (fieldSourceInterfaceClass != null) ? fieldSourceInterfaceClass : (fieldSourceInterfaceClass = TreeChartNodeStyleEnum.classForName("com.zalnono.openviz2.fw.base.IFieldSource"));
             else 
                throw new Error("values must be of type TreeChartNodeStyleEnum or IFieldSource");
            if (lastClass == null)
                lastClass = newClass;
            else if (lastClass != newClass)
                throw new Error("values must all be of the same type, either TreeChartNodeStyleEnum or IFieldSource but not both");
        }
        Class fieldSourceClassLoad = (fieldSourceInterfaceClass != null) ? fieldSourceInterfaceClass : (fieldSourceInterfaceClass = TreeChartNodeStyleEnum.classForName("com.zalnono.openviz2.fw.base.IFieldSource"));
        // Compares against the IFieldSource class even when no value was seen, so an all-null
        // array yields true.
        return (lastClass != fieldSourceClassLoad);
    }

    /**
     * Classifies a pick: rollup symbol nodes by identity, everything else by the picked node's
     * parent group, with pick indices at or above labelStartIndex counted as labels. A node under
     * _nodes or _edges that matches no level manager leaves the result null.
     */
    private synchronized TreeChartSelectedTypeEnum getPickedType(ISceneNode node, int cellSet, int cell)
    {
        TreeChartSelectedTypeEnum type = null;

        if (node == null)
        {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_PICKED_ELEMENT, 
                "the picked scene node is null");
        }

        if (node == _minusRollupSymbols)
        {
            type = TreeChartSelectedTypeEnum.MINUS_ROLLUP_SYMBOL;
        }
        else if (node == _plusRollupSymbols)
        {
            type = TreeChartSelectedTypeEnum.PLUS_ROLLUP_SYMBOL;
        }
        else
        {
            IGroupSceneNode parent = node.getParentSceneNode();

            if(parent == _edges)
            {
                for (Enumeration e = _levelEdges.elements(); e.hasMoreElements(); )
                {
                    TreeLevelManager levelManager = (EdgeLevelManager)e.nextElement();
                    if (node == levelManager.getSceneNode())
                    {
                        int index = levelManager.getPickMap().getPickedIndex(cellSet, cell);
                        if (index < labelStartIndex) 
                        {
                            type = TreeChartSelectedTypeEnum.EDGE;
                        }
                        else
                        {
                            type = TreeChartSelectedTypeEnum.EDGE_LABEL;
                        }
                        break;
                    }
                }
            }
            else if(parent == _nodes)
            {
                for (Enumeration e = _levelNodes.elements(); e.hasMoreElements(); )
                {
                    TreeLevelManager levelManager = (NodeLevelManager)e.nextElement();
                    if (node == levelManager.getSceneNode())
                    {
                        int index = levelManager.getPickMap().getPickedIndex(cellSet, cell);
                        if (index < labelStartIndex) 
                        {
                            type = TreeChartSelectedTypeEnum.NODE;
                        }
                        else
                        {
                            type = TreeChartSelectedTypeEnum.NODE_LABEL;
                        }
                        break;
                    }
                }
            }
            else if(parent == _nodeBorders)
            {
                // Border geometry carries no labels, so every border pick is a node.
                type = TreeChartSelectedTypeEnum.NODE;
            }
            else
            {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_PICKED_ELEMENT,
                    "the picked element was not part of the tree");
            }
        }

        return type;
    }

    /**
     * @param selectionList the ISelectionList corresponding to a tree node or
     * rollup symbol
     * @return the index of the corresponding node, or -1 if no level of nodes
     * holds the picked scene node.
     */
    public synchronized int getSelectedNode(ISelectionList selectionList)
    {
        // Errors raised while reading the selection list (null list, missing scene node or cell
        // set) are rethrown as ComponentException with E_INVALID_PICKED_ELEMENT.
        SelectedItem selectedItem;
        try
        {
            selectedItem = new SelectedItem(selectionList);
        }
        catch(Error e)
        {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_PICKED_ELEMENT,
                e.getMessage());
        }

        return getNodeIndexFromPick(selectedItem.getSceneNode(), selectedItem.getCellSetIndex(), selectedItem.getCellIndex());
    }

    /**
     * Rollup pick maps return the node index directly, because drawRollupSymbol uses the node
     * index as object id. Node-level picks at or above labelStartIndex are labels and are shifted
     * back: with a largest node index of 9, label id 13 becomes node 3. Border picks are already
     * node indices.
     */
    private synchronized int getNodeIndexFromPick(ISceneNode node, int cellSet, int cell)
    {
        int nodeIndex = -1;

        try
        {
            if (node == _plusRollupSymbols)
            {
                nodeIndex = _pickMapPlusRollupSymbols.getPickedIndex(cellSet, cell);
            }
            else if (node == _minusRollupSymbols)
            {
                nodeIndex = _pickMapMinusRollupSymbols.getPickedIndex(cellSet, cell);        
            }
            else
            {                
                IGroupSceneNode parent = node.getParentSceneNode();
                
                if (parent == _nodes)
                {
                    for (Enumeration e = _levelNodes.elements(); e.hasMoreElements(); )
                    {
                        TreeLevelManager levelManager = (NodeLevelManager)e.nextElement();
                        if (node == levelManager.getSceneNode())
                        {
                            nodeIndex = levelManager.getPickMap().getPickedIndex(cellSet, cell);
                            if (nodeIndex >= labelStartIndex) nodeIndex -= labelStartIndex;
                            break;
                        }
                    }
                }
                else if(parent == _nodeBorders)
                {
                    for (Enumeration e = _levelNodeBorders.elements(); e.hasMoreElements(); )
                    {
                        TreeLevelManager levelManager = (TreeLevelManager)e.nextElement();
                        if (node == levelManager.getSceneNode())
                        {
                            nodeIndex = levelManager.getPickMap().getPickedIndex(cellSet, cell);
                            break;
                        }
                    }
                }
                else
                {
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_PICKED_ELEMENT,
                        "the picked element was not a valid rollup symbol or tree node");
                }
            }
        }
        catch(Error e)
        {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_PICKED_ELEMENT,
                e.getMessage());
        }
        
        return nodeIndex;
    }

    /**
     * @param selectionList the ISelectionList corresponding to a tree edge
     * @return the index of the corresponding edge, or -1 if no level of edges
     * holds the picked scene node.
     */
    public synchronized int getSelectedEdge(ISelectionList selectionList)
    {
        SelectedItem selectedItem;
        try
        {
            selectedItem = new SelectedItem(selectionList);
        }
        catch(Error e)
        {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_PICKED_ELEMENT,
                e.getMessage());
        }

        return getEdgeIndexFromPick(selectedItem.getSceneNode(), selectedItem.getCellSetIndex(), selectedItem.getCellIndex());
    }

    /**
     * Only scene nodes under _edges are accepted; label ids are shifted back by labelStartIndex
     * just as for nodes.
     */
    private synchronized int getEdgeIndexFromPick(ISceneNode node, int cellSet, int cell)
    {
        int edgeIndex = -1;

        try
        {
            IGroupSceneNode parent = node.getParentSceneNode();

            if (parent == _edges)
            {
                for (Enumeration e = _levelEdges.elements(); e.hasMoreElements(); )
                {
                    TreeLevelManager levelManager = (EdgeLevelManager)e.nextElement();
                    if (node == levelManager.getSceneNode())
                    {
                        edgeIndex = levelManager.getPickMap().getPickedIndex(cellSet, cell);
                        if (edgeIndex >= labelStartIndex) edgeIndex -= labelStartIndex;
                        break;
                    }
                }
            }
            else
            {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_PICKED_ELEMENT,
                    "the picked element was not a valid tree edge");
            }
        }
        catch(Error e)
        {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_PICKED_ELEMENT,
                e.getMessage());
        }

        return edgeIndex;
    }

    /**
     * @param index the node index
     * @return ISelectionList of picked objects associated with the specified node
    */
    private synchronized SelectionList createNodeSelectionList(int index, int startIndex)
    {
        SelectionList selectionList = new SelectionList();

        // A node's cell set index equals its depth, because each depth has its own scene node;
        // startIndex 0 selects the shape and labelStartIndex its label.
        int cellSet = cellSetAdapter.getNodeDepth(index);

        // Depths outside the existing levels are rejected; the level's pick map exists only once
        // drawComponent has built it.
        if(cellSet < 0 || cellSet >= _levelNodes.size())
        {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_TREE_NODE_INDEX,
                    "invalid tree node index specified");
        }

        TreeLevelManager levelManager = (TreeLevelManager)_levelNodes.elementAt(cellSet);
        levelManager.getPickMap().selectObject(index+startIndex, levelManager.getSceneNode(), selectionList);

        return selectionList;
    }

    public synchronized SelectionList getNodeSelectionList(int index)
    {
        return createNodeSelectionList(index, 0);
    }

    /**
     * Selects the node's label rather than its shape by offsetting the object id with
     * labelStartIndex.
     */
    public synchronized SelectionList getNodeLabelSelectionList(int index)
    {
        return createNodeSelectionList(index, this.labelStartIndex);
    }

   /**
     * @param index the current index
     * @return ISelectionList of picked objects associated with the specified tree index
    */
    private synchronized SelectionList createEdgeSelectionList(int index, int startIndex)
    {
        SelectionList selectionList = new SelectionList();

        // Edges are built at their parent's depth, so the parent's depth selects the level.
        int parentNode = cellSetAdapter.getParentNodeFromEdge(index);

        int cellSet = cellSetAdapter.getNodeDepth(parentNode);

        if(cellSet < 0 || cellSet >= _levelEdges.size())
        {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_TREE_EDGE_INDEX,
                    "invalid tree edge index specified");
        }

        TreeLevelManager levelManager = (TreeLevelManager)_levelEdges.elementAt(cellSet);
        levelManager.getPickMap().selectObject(index+startIndex, levelManager.getSceneNode(), selectionList);

        return selectionList;
    }

    public synchronized SelectionList getEdgeSelectionList(int index)
    {
        return createEdgeSelectionList(index, 0);
    }

    public synchronized SelectionList getEdgeLabelSelectionList(int index)
    {
        return createEdgeSelectionList(index, this.labelStartIndex);
    }


    /**
     * @param index the node index
     * @return ISelectionList of picked objects associated with the minus/plus rollup symbols belonging to the
     *            specified node
    */
    public synchronized SelectionList getRollupSymbolSelectionList(int index)
    {
        // Selects the node's symbol in both the minus and the plus pick map; a map that is null
        // (no build with rollups enabled) is skipped.
        SelectionList selectionList = new SelectionList();

        if (_pickMapMinusRollupSymbols != null)
            _pickMapMinusRollupSymbols.selectObject(index, _minusRollupSymbols, selectionList);
        if (_pickMapPlusRollupSymbols != null)
            _pickMapPlusRollupSymbols.selectObject(index, _plusRollupSymbols, selectionList);

        return selectionList;
    }

    public String getReleaseInfo()
    {
        return productCode;
    }

    /**
     * Rebuilds the tree levels from the input field.
     */
    public synchronized void simpleUpdate(IField field)
        throws ComponentException
    {
        // Tears down and rebuilds the scene structure: detach all children, clear caches and level
        // geometry, then validate, lay out, publish axis maps and mark dirty. A null field leaves
        // the chart empty with layoutDirty false from clearCachedData, so drawComponent does
        // nothing.
        try
        {
            removeAllChildren();
            
            _nodes.removeAllChildren();
            _edges.removeAllChildren();
            _nodeBorders.removeAllChildren();
    
            clearCachedData();
    
            clearLevelGeometry();
            
            // nothing more to do if no field
            if (field == null)
                return;
            
            // The field must have a tree mesh with a non-empty coordinate array; any other input
            // raises E_INVALID_FIELD.
            IMesh mesh = field.getMesh();
            if (mesh == null)
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                             E_INVALID_FIELD,
                                             "Input field does not have a mesh");
            if (mesh.getType() != MeshTypeEnum.TREE)
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                             E_INVALID_FIELD,
                                             "Input field must have a tree mesh");
            IDataArray coordinates = mesh.getCoordinates();
            if (coordinates == null)
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                             E_INVALID_FIELD,
                                             "Input field must have coordinates");
            if (coordinates.getNumValues() == 0)
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                             E_INVALID_FIELD,
                                             "Input field must have coordinates");
            
            IHierarchicalAxisMapInfo hierarchicalAxisMapInfo = null;
            // An unconnected port or an empty axis map is accepted and simply disables rollup
            // symbols in layoutField; a connected map that is not hierarchical is an error.
            if (axisMapSourceProxy.isConnected())
            {
                IAxisMap axisMap = axisMapSourceProxy.getSource().getAxisMap();
                if (axisMap != null)
                {
                    if (!(axisMap instanceof IHierarchicalAxisMapInfo))
                        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                                     E_INVALID_AXIS_MAP,
                                                     "Invalid axismap specified");
                    hierarchicalAxisMapInfo = (IHierarchicalAxisMapInfo)axisMap;
                }
            }
            // layoutField must come first: it sets cellSetAdapter, nodeCoordinates and the level
            // count that updateAxisMaps and the loop below rely on.
            layoutField(field, hierarchicalAxisMapInfo);
    
            updateAxisMaps();
    
            markLayoutDirty();
    
            int numLevels = cellSetAdapter.getNumLevels();
            // Each depth's node, edge and border scene nodes are attached under their group in
            // depth order.
            for (int cellSetIndex = 0; cellSetIndex < numLevels; cellSetIndex++)
            {
                _nodes.addChild(((TreeLevelManager)_levelNodes.elementAt(cellSetIndex)).getSceneNode());
                _edges.addChild(((TreeLevelManager)_levelEdges.elementAt(cellSetIndex)).getSceneNode());
                _nodeBorders.addChild(((TreeLevelManager)_levelNodeBorders.elementAt(cellSetIndex)).getSceneNode());
            }
    
            // Rollup nodes hang directly under the chart rather than under a group; getPickedType
            // recognises them by identity.
            addChild(_minusRollupSymbols);
            addChild(_plusRollupSymbols);
    
            addChild(_nodes);
            addChild(_edges);
            addChild(_nodeBorders);
        }
        catch (Error e)
        {
            // An Error during the update clears cached data and is then passed on to the caller.
            // The children added before the failure stay attached.
            clearCachedData();
            throw e;
        }
    }
    
    /**
     * Draws the component
     */
    public synchronized void drawComponent(Context context)
    {
        // Geometry is rebuilt only after simpleUpdate marked the layout dirty; the flag is not
        // cleared here, so every later call re-checks updateScaleTransform.
        if(!layoutDirty)
            return;
    
        TextModeEnum mode;
        // A user-set text mode on the node root wins; otherwise it follows the camera (BILLBOARD
        // for 2D, THREE_D otherwise) and is stored as CALCULATED on the nodes and, unless the user
        // set it there, on the edges.
        if (_nodes.getAttributes().getTextAndFontAttributes().getTextMode().getSourceMode()== 
            AttributeSourceModeEnum.SET_BY_USER)
        {
            mode = (TextModeEnum) _nodes.getAttributes().
                getTextAndFontAttributes().getTextMode().getValue();
        }
        else
        {
            // Textmode for 2D and Textmode for 3D
            if (context.getCamera().getType() == CameraTypeEnum.TWO_D)
                mode = TextModeEnum.BILLBOARD;
            else
                mode = TextModeEnum.THREE_D;
            _nodes.getAttributes().getTextAndFontAttributes().getTextMode().setValue(mode, AttributeSourceModeEnum.CALCULATED);
        
            if (_edges.getAttributes().getTextAndFontAttributes().getTextMode().getSourceMode()!= 
                AttributeSourceModeEnum.SET_BY_USER)
            {
                _edges.getAttributes().getTextAndFontAttributes().getTextMode().
                       setValue(mode, AttributeSourceModeEnum.CALCULATED);
            }
        }           
        // A text mode change drops _scaleTransform so updateScaleTransform reports a change and
        // the labels are rebuilt.
        if (textMode != mode)
            _scaleTransform = null;
        textMode = mode;

        // Read from the node root only; the same mode governs node and edge text scaling below.
        billboardTextSizeMode = (BillboardTextSizeModeEnum)_nodes.getAttributes().getTextAndFontAttributes().getBillboardTextSizeMode().getValue();

        // Nothing changed since the last build, so the existing geometry is kept.
        if(!updateScaleTransform(context))
            return;
        
        clearLevelGeometry();
        // Stored for updateAutoScale, which measures labels during the tree walk.
        this.context = context;
        int numLevels = cellSetAdapter.getNumLevels();

        // Takes the algorithm's direction when one is attached, otherwise infers one;
        // updateAxisIndices below depends on the result.
        if (_layoutAlgorithm != null) 
        {
            treeDirection = _layoutAlgorithm.getTreeDirection();
            if (treeDirection != null)
            {
                int axis = treeDirection.getTreeAxis();
                if (axis > -1 && axis < 3)
                {
                    // With a non-XYZ axis order the tree axis is pushed through the permutation
                    // and the first axis with a positive result becomes the tree axis; if the
                    // transform sends the old axis's unit vector to +z, the tree axis becomes 2.
                    if(_axisTransform != null)
                    {
                        // map the tree axis through the axis transform
                        PointFloat3 p = new PointFloat3();
                        p.setValue(axis, 1.0f);
                        _axisTransform.transform(p,p);
                        for (int i=0; i < 3; i++)
                        {
                            if (p.getValue(i) > 0) 
                            {
                                axis = i;
                                break;   
                            }
                        }

                        treeDirection = new ITreeLayoutAlgorithm.TreeDirection(axis, treeDirection.isReversed());
                    }
                }
            }
        }
        else
        {
            Vector directions = collectDirections(cellSetAdapter.getRootNode());
            if (directions.size() == 0)
                treeDirection = null;
            else
                treeDirection = (ITreeLayoutAlgorithm.TreeDirection)directions.elementAt(0);
        }

        // Must follow the tree direction, which decides the axis swap, and precede
        // initLevelBuilders, which reads labelAxes.
        updateAxisIndices();

        initLevelBuilders();

        int rootNode = cellSetAdapter.getRootNode();
        // _scaleTransform is pushed on the context only for the duration of the walk, which is
        // when label extents are measured.
        context.pushMatrix(_scaleTransform);
 
        drawNode(rootNode, 0);

        context.popMatrix();

        // unit glyph size for the nodes
        _nodes.getGlyphAttributes().setGlyphSize(new PointFloat3(1,1,1));

        // When styles arrive as glyph values rather than TreeChartNodeStyleEnum values, the
        // nodeStyleMap source is installed as this chart's glyph map; the glyph size just above is
        // unit because drawGlyph sets a per-point glyph scale.
        if (nodeStyleValues != null && !glyphMapSet)
        {
            // use the default glyph map
            getGlyphAttributes().setGlyphMap(nodeStyleMapProxy.getSource());
        }

        // Each node level gets its color attributes before its geometry is created.
        for (Enumeration e= _levelNodes.elements(); e.hasMoreElements(); )
        {
            NodeLevelManager levelManager = (NodeLevelManager)e.nextElement();

            // Initialize the color properties for the generated geometry.
            levelManager.getTreeLevelNodes().setColorAttributes();

            // Create the geometry for this level of nodes.
            levelManager.createGeometry();         
        }

        // Create the geometry for this level of node Borders.
        for (Enumeration e = _levelNodeBorders.elements();e.hasMoreElements();)
        {
            TreeLevelManager levelManager = (TreeLevelManager)e.nextElement();
            levelManager.createGeometry();
        }

        // A chart-wide edge color goes to the edge root's line attributes; per-edge colors were
        // already set point by point through the builders.
        Color edgeColor = getEdgeColor();
        if (edgeColor != null)
            _edges.getLineAttributes().setLineColor(edgeColor);

        for (Enumeration e = _levelEdges.elements(); e.hasMoreElements();)
        {
            TreeLevelManager treeLevelManager = (TreeLevelManager)e.nextElement();
            treeLevelManager.createGeometry();
        }

        // Rollup builders exist only if rollups were enabled; their pick maps are kept for
        // selection, and both builders are released either way.
        if (rollupEnabled)
        {
            _minusRollupSymbols.setField(minusRollupBuilder.getField());
            _plusRollupSymbols.setField(edgeShapeBuilder.getField());

            _pickMapMinusRollupSymbols = minusRollupBuilder.getPickMap();
            _pickMapPlusRollupSymbols = edgeShapeBuilder.getPickMap();
        }
        minusRollupBuilder = null;
        edgeShapeBuilder = null;

        // Auto-scaling result: a positive accumulatedOffset is written as CALCULATED into the font
        // size in billboard font-size mode and into the text scale otherwise, on both nodes and
        // edges, skipping any value the user set. Without a measurement the non-user values are
        // reset.
        TextAndFontAttributes edgeText = _edges.getAttributes().getTextAndFontAttributes();
        TextAndFontAttributes nodeText = _nodes.getAttributes().getTextAndFontAttributes();
        // now override the font size or textscale
        if (accumulatedOffset > 0.0)
        {
            if(textMode == TextModeEnum.BILLBOARD && billboardTextSizeMode == BillboardTextSizeModeEnum.FONT_SIZE)
            {
                if (nodeText.getFontSize().getSourceMode() != 
                    AttributeSourceModeEnum.SET_BY_USER)
                    nodeText.getFontSize().
                        setValue(new Double(accumulatedOffset), 
                        AttributeSourceModeEnum.CALCULATED);
                if (edgeText.getFontSize().getSourceMode() != 
                    AttributeSourceModeEnum.SET_BY_USER)
                    edgeText.getFontSize().setValue(new 
                        Double(accumulatedOffset), 
                        AttributeSourceModeEnum.CALCULATED);
            }
            else
            {
                if (nodeText.getTextScale().getSourceMode() != 
                    AttributeSourceModeEnum.SET_BY_USER)
                    nodeText.getTextScale().
                        setValue(new Double(accumulatedOffset), 
                        AttributeSourceModeEnum.CALCULATED);
                if (edgeText.getTextScale().getSourceMode() != 
                    AttributeSourceModeEnum.SET_BY_USER)
                    edgeText.getTextScale().
                        setValue(new Double(accumulatedOffset), 
                        AttributeSourceModeEnum.CALCULATED);
            }
        }
        else
        {
            if (nodeText.getFontSize().getSourceMode() != 
                AttributeSourceModeEnum.SET_BY_USER)
                nodeText.getFontSize().resetValue();
            if (edgeText.getFontSize().getSourceMode() != 
                AttributeSourceModeEnum.SET_BY_USER)
                edgeText.getFontSize().resetValue();
            if (nodeText.getTextScale().getSourceMode() != 
                AttributeSourceModeEnum.SET_BY_USER)
                nodeText.getTextScale().resetValue();
            if (edgeText.getTextScale().getSourceMode() != 
                AttributeSourceModeEnum.SET_BY_USER)
                edgeText.getTextScale().resetValue();
        }

        // Clearing dirty flags on the roots and on every level means the next updateScaleTransform
        // check sees only later changes.
        _nodes.getAttributeList().clearDirties();
        _edges.getAttributeList().clearDirties();
        for (int treeLevelIndex=0; treeLevelIndex < numLevels; treeLevelIndex++)
        {
            ((TreeLevelManager)_levelNodes.elementAt(treeLevelIndex)).getSceneNode().
                            getAttributeList().clearDirties();
            ((TreeLevelManager)_levelEdges.elementAt(treeLevelIndex)).getSceneNode().
                            getAttributeList().clearDirties();
            ((TreeLevelManager)_levelNodeBorders.elementAt(treeLevelIndex)).getSceneNode().
                            getAttributeList().clearDirties();
        }
    }



    /**
     * Set the value of the edge color index. A value of null resets it.
     */
    public synchronized void setEdgeColorIndex(Integer edgeColorIndex)
    {
        // Null resets a set index; a non-null value is stored only when the attribute is UNSET or
        // holds a different value, and only a real change requests an update. The other index
        // setters below follow the same rule.
        if (edgeColorIndex == null)
        {
            if (_edgeColorIndex.getSourceMode() != AttributeSourceModeEnum.UNSET)
            {
                _edgeColorIndex.resetValue();
            }
            else
            {
                return;
            }
        }
        else if (_edgeColorIndex.getSourceMode() == AttributeSourceModeEnum.UNSET || !_edgeColorIndex.getValue().equals(edgeColorIndex))
        {
            _edgeColorIndex.setValue(edgeColorIndex);
        }
        else
        {
            return;
        }
        sendUpdateNeeded();
    }



    /**
     * Returns null while UNSET, otherwise a fresh Integer built from the stored number.
     */
    public synchronized Integer getEdgeLineWidthIndex()
    {
        if (_edgeLineWidthIndex.getSourceMode() == AttributeSourceModeEnum.UNSET) 
            return null;
        else 
            return new Integer(_edgeLineWidthIndex.getValue().intValue());
    }



    public synchronized void setEdgeLineWidthIndex(Integer edgeLineWidthIndex)
    {
        if (edgeLineWidthIndex == null)
        {
            if (_edgeLineWidthIndex.getSourceMode() != AttributeSourceModeEnum.UNSET)
            {
                _edgeLineWidthIndex.resetValue();
            }
            else
            {
                return;
            }
        }
        else if (_edgeLineWidthIndex.getSourceMode() == AttributeSourceModeEnum.UNSET || !_edgeLineWidthIndex.getValue().equals(edgeLineWidthIndex))
        {
            _edgeLineWidthIndex.setValue(edgeLineWidthIndex);
        }
        else
        {
            return;
        }
        sendUpdateNeeded();
    }



    public synchronized Integer getEdgeLinePatternIndex()
    {
        if (_edgeLinePatternIndex.getSourceMode() == AttributeSourceModeEnum.UNSET) 
            return null;
        else 
            return new Integer(_edgeLinePatternIndex.getValue().intValue());
    }



    public synchronized void setEdgeLinePatternIndex(Integer edgeLinePatternIndex)
    {
        if (edgeLinePatternIndex == null)
        {
            if (_edgeLinePatternIndex.getSourceMode() != AttributeSourceModeEnum.UNSET)
            {
                _edgeLinePatternIndex.resetValue();
            }
            else
            {
                return;
            }
        }
        else if (_edgeLinePatternIndex.getSourceMode() == AttributeSourceModeEnum.UNSET || !_edgeLinePatternIndex.getValue().equals(edgeLinePatternIndex))
        {
            _edgeLinePatternIndex.setValue(edgeLinePatternIndex);
        }
        else
        {
            return;
        }
        sendUpdateNeeded();
    }


    /**
     * Per-node rollup flags: applyNodeData requires byte, short or int data and treats any
     * non-zero entry as show.
     */
    public synchronized Integer getShowRollupSymbolsIndex()
    {
        if (showRollupSymbolsIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
            return null;
        else
            return new Integer(showRollupSymbolsIndex.getValue().intValue());
    }

    public synchronized void setShowRollupSymbolsIndex(Integer rollupSymbolsIndex)
    {
        if (rollupSymbolsIndex == null)
        {
            if (showRollupSymbolsIndex.getSourceMode() != AttributeSourceModeEnum.UNSET)
            {
                showRollupSymbolsIndex.resetValue();
            }
            else
            {
                return;
            }
        }
        else if (showRollupSymbolsIndex.getSourceMode() == AttributeSourceModeEnum.UNSET || !showRollupSymbolsIndex.getValue().equals(rollupSymbolsIndex))
        {
            showRollupSymbolsIndex.setValue(rollupSymbolsIndex);
        }
        else
        {
            return;
        }
        sendUpdateNeeded();
    }

    /**
     * Per-edge child arrow flags from cell data; isChildArrowVisible treats zero and null entries
     * as hidden.
     */
    public synchronized Integer getShowChildArrowsIndex()
    {
        if (showChildArrowsIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
            return null;
        else
            return new Integer(showChildArrowsIndex.getValue().intValue());
    }

    public synchronized void setShowChildArrowsIndex(Integer childArrowsIndex)
    {
        if (childArrowsIndex == null)
        {
            if (showChildArrowsIndex.getSourceMode() != AttributeSourceModeEnum.UNSET)
            {
                showChildArrowsIndex.resetValue();
            }
            else
            {
                return;
            }
        }
        else if (showChildArrowsIndex.getSourceMode() == AttributeSourceModeEnum.UNSET || !showChildArrowsIndex.getValue().equals(childArrowsIndex))
        {
            showChildArrowsIndex.setValue(childArrowsIndex);
        }
        else
        {
            return;
        }
        sendUpdateNeeded();
    }

    /**
     * Per-edge parent arrow flags from cell data, read the same way as the child flags.
     */
    public synchronized Integer getShowParentArrowsIndex()
    {
        if (showParentArrowsIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
            return null;
        else
            return new Integer(showParentArrowsIndex.getValue().intValue());
    }

    public synchronized void setShowParentArrowsIndex(Integer parentArrowsIndex)
    {
        if (parentArrowsIndex == null)
        {
            if (showParentArrowsIndex.getSourceMode() != AttributeSourceModeEnum.UNSET)
            {
                showParentArrowsIndex.resetValue();
            }
            else
            {
                return;
            }
        }
        else if (showParentArrowsIndex.getSourceMode() == AttributeSourceModeEnum.UNSET || !showParentArrowsIndex.getValue().equals(parentArrowsIndex))
        {
            showParentArrowsIndex.setValue(parentArrowsIndex);
        }
        else
        {
            return;
        }
        sendUpdateNeeded();
    }


    /**
     * Get the value of the current label position.
     *
     * @return Label Postion; one of TreeChartLabelPositionEnum (Postion of label attached to node).
     */
    public final synchronized TreeChartLabelPositionEnum getNodeLabelPosition()
    {
        // The attribute is created with CENTER as its value.
        return (TreeChartLabelPositionEnum)_nodeLabelPosition.getValue();
    }



    /**
     * Set the value of the current label position.
     *
     * @param labelPosition Label Postion to set; one of TreeChartLabelPositionEnum (Postion of 
     * label attached to node).
     */
    public final synchronized void setNodeLabelPosition(TreeChartLabelPositionEnum labelPosition)
    {
        // Identity comparison on the enum; an unchanged position requests no update.
        if (getNodeLabelPosition() == labelPosition)
        {
            return;
        }
        _nodeLabelPosition.setValue(labelPosition);
        sendUpdateNeeded();
        return;
    }



    /**
     * Whether or not the plus and minus rollup symbols are displayed.
     *
     * @return Whether or not the plus and minus rollup symbols are displayed.
     */
    public final synchronized boolean getShowRollupSymbols()
    {
        return _showRollupSymbols.getValue();
    }



    /**
     * Set whether or not the plus and minus rollup symbols are displayed.
     *
     * @param showRollupSymbols Whether or not the plus and minus rollup symbols are displayed.
     */
    public final synchronized void setShowRollupSymbols(boolean showRollupSymbols)
    {
        // layoutField reads this flag when it decides rollupEnabled, together with the
        // hierarchical axis map.
        if (getShowRollupSymbols() == showRollupSymbols)
        {
            return;
        }
        _showRollupSymbols.setValue(new Boolean(showRollupSymbols));
        sendUpdateNeeded();
        return;
    }



    /**
     * Whether or not the text is currently being scaled.
     *
     * @return Whether or not the text is currently being scaled.
     */
    public final synchronized boolean getAutoScaleText()
    {
        return _autoScaleText.getValue();
    }



    /**
     * Set whether or not the text is currently being scaled.
     *
     * @param autoScaleText Whether or not the text is currently being scaled.
     */
    public final synchronized void setAutoScaleText(boolean autoScaleText)
    {
        if (getAutoScaleText() == autoScaleText)
        {
            return;
        }
        _autoScaleText.setValue(new Boolean(autoScaleText));
        sendUpdateNeeded();
        return;
    }



    /**
     * Get the value of the leader scale.
     *
     * @return Leader Scale
     */
    public final synchronized double getLeaderScale()
    {
        return _leaderScale.getValue().doubleValue();
    }



    /**
     * Set the value of the leader scale.
     *
     * @param leaderScale Leader Scale
     */
    public final synchronized void setLeaderScale(double leaderScale)
    {
        // Exact double comparison; any different value, however small, requests an update.
        if (getLeaderScale() == leaderScale)
        {
            return;
        }
        _leaderScale.setValue(new Double(leaderScale));
        sendUpdateNeeded();
        return;
    }



    /**
     * Get the arrow size.
     *
     * @return Arrow Size
     */
    public final synchronized PointFloat3 getArrowSize()
    {
        return _arrowSize.getValue();
    }



    /**
     * Set the arrow size.
     *
     * @param arrowSize Arrow size.
     */
    public final synchronized void setArrowSize(PointFloat3 arrowSize)
    {
        // Stores a copy, so later changes to the caller's point do not reach the chart.
        if (getArrowSize().equals(arrowSize))
        {
            return;
        }
        _arrowSize.setValue(new PointFloat3(arrowSize));
        sendUpdateNeeded();
        return;
    }



    /**
     * Get the value of the plane (e.g., XY, YZ, etc.) of the nodes.
     *
     * @return Node Plane; one of TreeChartPlaneEnum
     */
    public final synchronized TreeChartPlaneEnum getNodePlane()
    {
        return (TreeChartPlaneEnum)_nodePlane.getValue();
    }



    /**
     * Set the value of the plane (e.g., XY, YZ, etc.) of the nodes.
     *
     * @param plane Node Plane; one of TreeChartPlaneEnum
     */
    public final synchronized void setNodePlane(TreeChartPlaneEnum plane)
    {
        if (getNodePlane() == plane)
        {
            return;
        }
        // The plane decides planeAxes, the node rotation and which scale factors are equalised at
        // the next draw.
        _nodePlane.setValue(plane);
        sendUpdateNeeded();
        return;
    }



    /**
     * Get the axis order
     *
     * @return the kind of axis order in use
     */
    public final synchronized AxisOrderEnum getAxisOrder()
    {
        return (AxisOrderEnum)axisOrder.getValue();
    }



    /**
     * Set the kind of axis order that should be used
     *
     * @param order the kind of axis order that should be used.
     */
    public final synchronized void setAxisOrder(AxisOrderEnum order) {
        if (getAxisOrder() == order)
            return;
        axisOrder.setValue(order);
        sendUpdateNeeded();
        return;
    }



    /**
     * Get the current tree layout algorithm instance.
     *
     * @return Layout algorithm
     */
    public synchronized ITreeLayoutAlgorithm getTreeLayoutAlgorithm()
    {
        return _layoutAlgorithm;
    }



    /**
     * Sets the tree layout algorithm instance, detaching the previous one.
     *
     * @param layoutAlgorithm Layout algorithm
     */
    public synchronized void setTreeLayoutAlgorithm(ITreeLayoutAlgorithm layoutAlgorithm)
    {
        // Detaches the old algorithm before attaching the new one; null leaves the chart using the
        // input coordinates.
        if (layoutAlgorithm == _layoutAlgorithm)
        {
            return;
        }
        if (_layoutAlgorithm != null)
        {
            _layoutAlgorithm.unattachedComponent(this);
        }

        _layoutAlgorithm = layoutAlgorithm;
        if (layoutAlgorithm != null)
        {
            layoutAlgorithm.attachedComponent(this);
        }
        sendUpdateNeeded();
        return;
    }



    /**
     * Reset a property to its base value or appropriate default value.  For example,
     * resetProperty(INPUT_FIELD) clears the TreeChart's input field.  If the
     * specified property value is TreeChartPropertyEnum.ALL, all user settable
     * properties in TreeChart are reset.
     *
     * @param propertyEnum One of TreeChartPropertyEnum
     */
    public synchronized void resetProperty(TreeChartPropertyEnum propertyEnum)
    {
        // Only null fails this test, and it is rejected.
        if (!(propertyEnum instanceof TreeChartPropertyEnum))
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
        // ALL walks every code from INPUT_FIELD to EDGE_LINE_PATTERN_INDEX; attributes[code −
        // INPUT_FIELD's code] holds the matching attribute, so the array order must follow the
        // enumerator codes.
        int minRange = (propertyEnum == TreeChartPropertyEnum.ALL ? TreeChartPropertyEnum.INPUT_FIELD.getValue()
            : propertyEnum.getValue());
        int maxRange = (propertyEnum == TreeChartPropertyEnum.ALL ? TreeChartPropertyEnum.EDGE_LINE_PATTERN_INDEX.getValue()
            : propertyEnum.getValue());
        int innerRange = TreeChartPropertyEnum.INPUT_FIELD.getValue();

        boolean sendUpdate = false;
        // Null slots stand for properties that are not attributes; for the codes it recognises the
        // loop disconnects a port or detaches the layout algorithm, and for the other null slots
        // it does nothing.
        IAttribute attributes[] =
            {null, null, null, _nodeSize, _arrowSize, _rollupSymbolSize, _nodeScaleIndex, _showBorder,
            _showRollupSymbols, _nodes._nodeAttributes._nodeStyleAttribute, _nodes._nodeAttributes._nodeColorAttribute, _nodeColorIndex, _showParentArrows, _showChildArrows, _edgeStyle, _edgeColor,
            _edgeColorIndex, _nodeLabelPosition, _nodePlane, _leaderScale, axisOrder, null, _autoScaleText, nodeStyleIndex,
            null, borderColorIndex, showRollupSymbolsIndex, showChildArrowsIndex, showParentArrowsIndex, _edgeLineWidthIndex, _edgeLinePatternIndex};

        for (int index = minRange; index <= maxRange; index++)
        {
            if (attributes[index - innerRange] != null)
            {
                // An attribute reset requests an update only if the user had set the value.
                sendUpdate = (sendUpdate || attributes[index - innerRange].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
                attributes[index - innerRange].resetValue();
            }
            else
            if (index == TreeChartPropertyEnum.INPUT_FIELD.getValue())
            {
                sendUpdate = true;
                fieldSourceProxy.setSource(null);
            }
            else
            if (index == TreeChartPropertyEnum.INPUT_AXIS_MAP.getValue())
            {
                sendUpdate = true;
                axisMapSourceProxy.setSource(null);
            }
            else
            if (index == TreeChartPropertyEnum.NODE_SCALE_MAP.getValue())
            {
                sendUpdate = true;
                nodeScaleMapProxy.setSource(null);
            }
            else
            if (index == TreeChartPropertyEnum.TREE_LAYOUT_ALGORITHM.getValue())
            {
                // Resetting the layout requests an update only when an algorithm was attached.
                if (_layoutAlgorithm != null)
                {
                    sendUpdate = true;
                    _layoutAlgorithm.unattachedComponent(this);
                }
                _layoutAlgorithm = null;
            }
            else
            if (index == TreeChartPropertyEnum.NODE_STYLE_MAP.getValue())
            {
                sendUpdate = true;
                nodeStyleMapProxy.setSource(null);
            }
        }
        if (sendUpdate)
            sendUpdateNeeded();
    }



    /**
     * Set the label text template and null string for the nodes at the specified
     * depth or level of the tree.
     *
     * @param index Tree level
     * @param labelTemplate Label template
     * @param nullString Null string
     */
     public synchronized void addNodeLabelTemplate(int index, String labelTemplate, String nullString)
    {
        // addLevels grows the per-depth vectors, so a template can be set for a depth the current
        // tree does not reach yet. No update is requested; initLevelBuilders reads the template at
        // the next rebuild.
        addLevels(index + 1);
        ((NodeLevelManager)_levelNodes.elementAt(index)).getTreeLevelNodes().getLabelTemplateAttributes().setTemplate(labelTemplate);
        ((NodeLevelManager)_levelNodes.elementAt(index)).getTreeLevelNodes().getLabelTemplateAttributes().setNullString(nullString);
    }



    /**
     * Set the label text template and null string of the label text template for Nodes.
     *
     * @param labelTemplate Label template
     * @param nullString Null string
     */
     public synchronized void addNodeLabelTemplate(String labelTemplate, String nullString)
    {
        // Sets the template on the node root's attributes rather than on a single depth.
        _nodes.getLabelTemplateAttributes().setTemplate(labelTemplate);
        _nodes.getLabelTemplateAttributes().setNullString(nullString);
    }



    /**
     * Clear the label template string and null string.
     */
     public synchronized void clearAllNodeLabelTemplates()
    {
        _nodes.getLabelTemplateAttributes().setTemplate(null);
        _nodes.getLabelTemplateAttributes().setNullString(null);
        // Clears the root and every existing depth; depths added later start without a local
        // template.
        for (int i = 0; i < _levelNodes.size(); i++)
        {
            ((NodeLevelManager)_levelNodes.elementAt(i)).getTreeLevelNodes().getLabelTemplateAttributes().setTemplate(null);
            ((NodeLevelManager)_levelNodes.elementAt(i)).getTreeLevelNodes().getLabelTemplateAttributes().setNullString(null);
        }
    }



    /**
     * Set the label text template and null string for the edges at the specified
     * depth or level of the tree.
     *
     * @param index Tree level
     * @param labelTemplate Label template to be added
     * @param nullString Null string to be added
     */
     public synchronized void addEdgeLabelTemplate(int index, String labelTemplate, String nullString)
    {
        // Same as the node version: missing depths are created first so the index is always valid.
        addLevels(index + 1);
        ((EdgeLevelManager)_levelEdges.elementAt(index)).getTreeLevelEdges().getLabelTemplateAttributes().setTemplate(labelTemplate);
        ((EdgeLevelManager)_levelEdges.elementAt(index)).getTreeLevelEdges().getLabelTemplateAttributes().setNullString(nullString);
    }



    /**
     * Set the label text template and null string of the label text template for Edges.
     *
     * @param labelTemplate Label template to be added
     * @param nullString Null string to be added
     */
     public synchronized void addEdgeLabelTemplate(String labelTemplate, String nullString)
    {
        _edges.getLabelTemplateAttributes().setTemplate(labelTemplate);
        _edges.getLabelTemplateAttributes().setNullString(nullString);
    }



    /**
     * Clear the label template string and null string.
     */
     public synchronized void clearAllEdgeLabelTemplates()
    {
        _edges.getLabelTemplateAttributes().setTemplate(null);
        _edges.getLabelTemplateAttributes().setNullString(null);
        for (int i=0; i < _levelEdges.size(); i++)
        {
            ((EdgeLevelManager)_levelEdges.elementAt(i)).getTreeLevelEdges().getLabelTemplateAttributes().setTemplate(null);
            ((EdgeLevelManager)_levelEdges.elementAt(i)).getTreeLevelEdges().getLabelTemplateAttributes().setNullString(null);
        }
    }




    /**
     * Get the edges sub object
     *
     * @return Edges
     */
    public synchronized IAttributeSceneNode getEdges()
    {
        return _edges;
    }



    /**
     * Get the edges sub object
     *
     * @return Edges
     */
    public synchronized IAttributeSceneNode getEdgeLabels()
    {
        // Edge labels share the edge scene nodes, so this returns the same object as getEdges.
        return _edges;
    }


    /**
     * Get the minusRollupSymbol sub object
     * 
     * @return minusRollupSymbol
     */
    public synchronized IAttributeSceneNode getMinusRollupSymbols()
    {
        return _minusRollupSymbols;
    }

    /**
     * Get the plusRollupSymbol sub object
     * 
     * @return plusRollupSymbol
     */
    public synchronized IAttributeSceneNode getPlusRollupSymbols()
    {
        return _plusRollupSymbols;
    }


    /**
     * Get the nodes sub object
     *
     * @return Nodes
     */
    public synchronized IAttributeSceneNode getNodes()
    {
        return _nodes;
    }



    /**
     * Get the node borders sub object
     *
     * @return Node Borders
     */
    public synchronized IAttributeSceneNode getNodeBorders()
    {
        return _nodeBorders;
    }



    /**
     * Get the nodes sub object
     *
     * @return Nodes
     */
    public synchronized IAttributeSceneNode getNodeLabels()
    {
        // Node labels share the node scene nodes, so this returns the same object as getNodes.
        return _nodes;
    }



    /**
     * Get the nodes at a particular depth of the graph or tree.
     *
     * @return Nodes
     */
    public synchronized ITreeChartNodeAttributes getNodesAtDepth(int depth)
    {
        // Asking for a depth beyond the current tree creates it, and every depth before it, in
        // advance.
        addLevels(depth + 1);
        return ((NodeLevelManager)_levelNodes.elementAt(depth)).getTreeLevelNodes();
    }



    /**
     * Get the node borders sub object at a particular depth of the graph or tree.
     *
     * @return Node Borders
     */
    public synchronized IAttributeSceneNode getNodeBordersAtDepth(int depth)
    {
        addLevels(depth + 1);
        return ((TreeLevelManager)_levelNodeBorders.elementAt(depth)).getSceneNode();
    }



    /**
     * Get the edges sub object at a particular depth of the graph or tree.
     *
     * @return Edges
     */
    public synchronized ITreeChartEdgeAttributes getEdgesAtDepth(int depth)
    {
        addLevels(depth + 1);
        return ((EdgeLevelManager)_levelEdges.elementAt(depth)).getTreeLevelEdges();
    }



    /**
     * Return the selected type enumeration based upon the specified
     * selection list.
     * @param selectionList the selection information that is to be interpreted
     * @return TreeChartSelectedTypeEnum
     * @throws ComponentException
     */
    public synchronized TreeChartSelectedTypeEnum getTypeOfSelection(ISelectionList selectionList)
    {
        SelectedItem selItem;
        try
        {
            selItem = new SelectedItem(selectionList);
        }
        catch (Error err)
        {
          throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_PICKED_ELEMENT, err.getMessage());
        }
        catch (RuntimeException err)
        {
          throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_PICKED_ELEMENT, err.getMessage());
        }
        // Both Error and RuntimeException from reading the selection are reported as
        // E_INVALID_PICKED_ELEMENT before classification.
        return getPickedType(selItem.getSceneNode(), selItem.getCellSetIndex(), selItem.getCellIndex());
    }

    /**
     * Pick maps of the rollup symbol fields, set by drawComponent when rollups are enabled and
     * cleared by clearLevelGeometry.
     */
    protected GeometryBuilder.PickMap _pickMapMinusRollupSymbols;
    protected GeometryBuilder.PickMap _pickMapPlusRollupSymbols;

    /**
     * Set by simpleUpdate after a successful layout and cleared only by clearCachedData;
     * drawComponent does nothing while it is false.
     */
    private boolean layoutDirty;
    
    private Array nodeScaleArray;
    /**
     * Scale values per node, possibly produced by nodeScaleMap; null means every node uses the
     * base size.
     */
    private Array nodeScaleValues;
    private NullMask nodeScaleNullMask;
    /**
     * Per-node colors and border colors indexed by node; their null masks mark entries without a
     * value.
     */
    private Array nodeColorValues;
    private NullMask nodeColorMask;
    private Array borderColorValues;
    private NullMask borderColorNullMask;
    /**
     * Per-node style data: TreeChartNodeStyleEnum values when glyphMapSet is true, glyph values
     * otherwise.
     */
    private Array nodeStyleValues;
    private NullMask nodeStyleNullMask;
    private boolean glyphMapSet;
    /**
     * nodeCoordinates are the layout (or input) positions; nodePositions are those positions after
     * the inverse scale and axis permutation, rebuilt by updateScaleTransform.
     */
    private ArrayPointFloat3 nodePositions;
    private ArrayPointFloat3 nodeCoordinates;
    private NullMask nodeCoordinatesNullMask;
    /**
     * Rollup status from the hierarchical axis map; a null entry for a leaf node's first leaf
     * marks it hidden, which makes createStyledEdges draw a plus symbol.
     */
    private NullMask nodeDataNullMask;
    /**
     * Per-edge arrays indexed by edge id, checked against the cell count in applyCellData.
     */
    private Array edgeColorArray;
    private NullMask edgeColorMask;
    private Array edgeLineWidthValues;
    private NullMask edgeLineWidthMask;
    private Array edgeLinePatternValues;
    private NullMask edgeLinePatternMask;
    
    private ArrayShort showRollupSymbolArray;
    
    private NullMask showRollupSymbolMask;
    
    private ArrayShort showChildArrowArray;
    
    private NullMask showChildArrowMask;
    /**
     * Per-node rollup flags and per-edge child/parent arrow flags as shorts; non-zero means show,
     * null entries hide.
     */
    private ArrayShort rollupSymbolArray;
    private NullMask rollupSymbolMask;
    private ArrayShort childArrowArray;
    private NullMask childArrowMask;
    private ArrayShort parentArrowArray;
    private NullMask parentArrowNullMask;
    /**
     * Text mode and billboard size mode resolved for the current build.
     */
    private TextModeEnum textMode;
    private BillboardTextSizeModeEnum billboardTextSizeMode;
    /**
     * One more than the largest node index; label object ids are offset by it, and pick indices
     * below it count as shapes or lines.
     */
    private int labelStartIndex;
    /**
     * Axis and sign of tree growth for the current build, or null when none could be determined.
     */
    private ITreeLayoutAlgorithm.TreeDirection treeDirection;
    /**
     * crossAxis is the axis perpendicular to the node plane; planeAxes holds the two plane axes,
     * swapped so planeAxes[1] is the tree axis whenever the tree runs in the plane, and labelAxes
     * keeps them unswapped.
     */
    private int crossAxis;
    private int[] planeAxes;
    private int[] labelAxes;
    private boolean axesSwapped;
    /**
     * Data collections handed to the label and image map templates for nodes and edges.
     */
    private IDataArrayCollection nodeDataCollection;
    private IDataArrayCollection edgeDataCollection;
    /**
     * Adapter over cell set 0 of the input mesh; the source of levels, children, edges, depths and
     * cell data.
     */
    private TreeCellSetAdapter cellSetAdapter;

/** Used by styled edges to find the edge intersection, given node position, size and
    the other node's position */
    private PointFloat3 getStyledEdgePoint(TreeChartNodeStyleEnum style, PointFloat3 nodeLoc, PointFloat3 nodeSize, PointFloat3 otherNodeLoc)
        {
        // Without a size (masked scale), or with a zero width or height, the line ends at the node
        // centre.
        if (nodeSize == null)
            return new PointFloat3(nodeLoc);
        
        float a = nodeSize.getValue(planeAxes[0]);
        float b = nodeSize.getValue(planeAxes[1]);

        if (Common.isZero(a) || Common.isZero(b))
            return new PointFloat3(nodeLoc);
        //
        // Calculate point of intersection between node glyph and a line
        // to another node center.

        if (style == TreeChartNodeStyleEnum.CIRCLE)
            return ellipseIntersection(nodeLoc, nodeSize, otherNodeLoc);
        
        // Rectangles, glyphs and NONE nodes are all clipped to their bounding box;
        // computeLabelAnchor halves nodeSize in place, so callers pass a freshly computed size.
        if (style == TreeChartNodeStyleEnum.RECTANGLE)
            return computeLabelAnchor(nodeLoc, nodeSize, otherNodeLoc);

        if (style == TreeChartNodeStyleEnum.GLYPH)
            return computeLabelAnchor(nodeLoc, nodeSize, otherNodeLoc);
        
        if (style == TreeChartNodeStyleEnum.NONE)
            return computeLabelAnchor(nodeLoc, nodeSize, otherNodeLoc);
        
        if (style == TreeChartNodeStyleEnum.TRIANGLE)
            return getTriangleEdgePoint(nodeLoc, nodeSize, otherNodeLoc);
        
            // Any other style, including null, yields null.
            return null;
        }

/** Used by styled edges to compute the intersection of the line to another node with the
    edge of a triangular node. The largest negative intersection parameter over the
    triangle's three sides gives the edge point. Halves nodeSize in place. */
    private PointFloat3 getTriangleEdgePoint(PointFloat3 nodeLoc, PointFloat3 nodeSize, PointFloat3 otherNodeLoc)
        {
        // Node at the origin with size (2,2) has corners (−1,−1), (1,−1) and (0,1); toward (0,−4)
        // the bottom side gives s = −0.25 and the point (0,−1). If no side yields s in (−1,0), d
        // stays −1 and the result is otherNodeLoc.
        PointFloat3 halfSize = nodeSize;
        PointFloat3 w0, w1;
        double d = -1, r;
        
        halfSize.divide(2);

        w0 = new PointFloat3(nodeLoc);
        w1 = new PointFloat3(nodeLoc);

        w0.setValue(planeAxes[0], w0.getValue(planeAxes[0]) - halfSize.getValue(planeAxes[0]));
        w0.setValue(planeAxes[1], w0.getValue(planeAxes[1]) - halfSize.getValue(planeAxes[1]));
        w1.setValue(planeAxes[0], w1.getValue(planeAxes[0]) + halfSize.getValue(planeAxes[0]));
        w1.setValue(planeAxes[1], w1.getValue(planeAxes[1]) - halfSize.getValue(planeAxes[1]));
        
        PointFloat3[] pt = new PointFloat3[3];
        pt[0] = w0;
        pt[1] = w1;
        pt[2] = new PointFloat3(nodeLoc);
        pt[2].setValue(planeAxes[1], pt[2].getValue(planeAxes[1]) + halfSize.getValue(planeAxes[1]));
        
        for (int i = 0; i < 3; i++)
            {
            // The modulo closes the outline: sides are bottom, right corner to apex, and apex back
            // to the left corner.
            if ((r = intersectionParameter(nodeLoc, otherNodeLoc, pt[i], pt[(i + 1) % 3])) < 0 && r > d)
                d = r;
            }
        
        //
        // Calculate the edge intersection point
        //
        PointFloat3 v = PointFloat3.subtract(otherNodeLoc, nodeLoc);
        PointFloat3 w = new PointFloat3(nodeLoc);
        w.subtract(v.multiply((float)d));
        
        return w;		
        }

/**
 * Draws a straight edge from the given node to each of its children, with arrowheads where enabled.
 */
private void createLevelLines(int levelId, ArrayInt branchNodes, ArrayInt branchEdges, boolean centerLabels)
    {

    // levelId is the parent node index; branchNodes and branchEdges are its children and their
    // edge ids, and centerLabels says whether the parent's depth has a label template.
    int branchCount = branchNodes.getNumValues();
    if (branchCount == 0)
        return;
    
    PointFloat3 nodePoint = nodePositions.getValue(levelId);

    
    // Every line uses the edge builder of the current (parent) depth.
    ShapeBuilder builder = ((TreeLevelManager)_levelEdges.elementAt(currentLevel)).getBuilder();
    
    // Draw straight lines from parent to each child. Use nearest points on styled edges of parent and children
    // if applicable.
    for (int i = 0; i < branchCount; i++)
        {
        PointFloat3 otherNodePoint;
        int edgeId = branchEdges.getValue(i);
        // Per-edge state is set before each primitive: object id, color, width, pattern and image
        // map area.
        builder.setObjectId(edgeId);
        applyEdgeColor(edgeId);
        applyEdgeLineWidth(edgeId);
        applyEdgeLinePattern(edgeId);
        setEdgeImageMapArea(edgeId);

        int currentNodeLevel = branchNodes.getValue(i);

        // Child arrows sit at the child end of the line and parent arrows at the parent end.
        boolean arrowOnChild = isChildArrowVisible(edgeId);
        boolean arrowOnParent = isParentArrowVisible(edgeId);

        otherNodePoint = nodePositions.getValue(currentNodeLevel);
    
        
        // Parent and child count as one column when their cross-axis coordinates match; the rule
        // below then clips the line to the node outline.
        boolean sameColumn = Common.isZero(nodePoint.getValue(crossAxis) - otherNodePoint.getValue(crossAxis));

        // An unstyled node without a centered label is joined at its center, as is a node in another
        // column unless it is a glyph; otherwise the line ends on the node's styled edge.
        
        TreeChartNodeStyleEnum style = getNodeStyle2(levelId, currentLevel);
        PointFloat3 fromPoint;
        if (style == TreeChartNodeStyleEnum.NONE && (!centerLabels || getNodeLabelPosition() != TreeChartLabelPositionEnum.CENTER))
            fromPoint = new PointFloat3(nodePoint);
        else if (sameColumn || style == TreeChartNodeStyleEnum.GLYPH)
            {
            PointFloat3 anchorSize = computeNodeSize(levelId);			
            fromPoint = getStyledEdgePoint(style, nodePoint, anchorSize, otherNodePoint);
            }
        else
            fromPoint = new PointFloat3(nodePoint);

        
        
        // The child's style and template come from the next depth, which exists because
        // ensureLevelCount created a level for every depth of the tree.
        TreeChartNodeStyleEnum otherStyle = getNodeStyle2(currentNodeLevel, currentLevel + 1);
        boolean hasTemplate = ((NodeLevelManager)_levelNodes.elementAt(currentLevel + 1)).getTreeLevelNodes().getLabelTemplateAttributes().hasTemplate();
        
        PointFloat3 toPoint;
        if (otherStyle == TreeChartNodeStyleEnum.NONE && (!hasTemplate || getNodeLabelPosition() != TreeChartLabelPositionEnum.CENTER))
            toPoint = new PointFloat3(otherNodePoint);
        else if (sameColumn || otherStyle == TreeChartNodeStyleEnum.GLYPH)
            {
            PointFloat3 otherAnchorSize = computeNodeSize(currentNodeLevel);
            toPoint = getStyledEdgePoint(otherStyle, otherNodePoint, otherAnchorSize, nodePoint);
            }
        else
            toPoint = new PointFloat3(otherNodePoint);
    
        
        // Now create the line with arrowheads at the enabled ends.
        ArrayPointFloat3 points = null;
        // createArrowhead moves its second argument toward the first by half an arrow length, so
        // an arrow at the child also shortens toPoint, and the label midpoint follows.
        if (arrowOnChild)
            points = createArrowhead(fromPoint, toPoint);
        ArrayPointFloat3 childPoints = null;
        if (arrowOnParent)
            childPoints = createArrowhead(toPoint, fromPoint);
        
        if (childPoints != null && points != null)
            {
            // Arrowheads at both ends: join both strips into one line
            ArrayUtil.appendArray(childPoints, points);
            builder.generateLineStrip(childPoints);
            }
        else if (childPoints != null)
            {
            // One arrowhead only: close the line at the other end point
            childPoints.pushBack(toPoint);
            builder.generateLineStrip(childPoints);
            }
        else if (points != null)
            {
            // One arrowhead only: close the line at the other end point
            points.pushBack(fromPoint);
            builder.generateLineStrip(points);
            }
        else
            builder.generateLine(fromPoint, toPoint);

        // Label at the midpoint of the possibly shortened line.
        addEdgeLabel(edgeId, currentNodeLevel, fromPoint, toPoint);
        }
    }

/**
 * Draws the edges from the given node to its children in the current edge style, and the node's rollup
 * symbol where enabled.
 */
private void createStyledEdges(int levelId, ArrayInt branchNodes, ArrayInt branchEdges, boolean centerLabels)
    {
    
    int branchCount = branchNodes.getNumValues();

    // Rollup visibility is per node and stays false unless rollups were enabled in layoutField.
    boolean makeRollupSymbols = isRollupSymbolVisible(levelId);

    // Parent anchor: the node centre shifted half its size toward the children along the tree
    // axis, or the centre for unlabeled NONE nodes.
    PointFloat3 fromPoint = computeNodeAnchor(levelId, true, centerLabels);
    
    // A leaf only gets a symbol when rollups apply to it and its first leaf is null in the rollup
    // status; that symbol is a plus.
    if (branchCount == 0)
        { 
        if (!makeRollupSymbols)
            return;
        
        int firstLeaf = cellSetAdapter.getFirstLeaf(levelId);
        boolean isHiddenNode = nodeDataNullMask.getNull(firstLeaf);
        if (!isHiddenNode)
            return;
        
        drawRollupSymbol(levelId, fromPoint, isHiddenNode);
        return;
        }
    
    ShapeBuilder builder = ((TreeLevelManager)_levelEdges.elementAt(currentLevel)).getBuilder();
    
    int treeAxis = treeDirection.getTreeAxis();

    //
    // Find the shortest run along the tree axis from this node to its children
    //
    float maxRun = 0;

    // hasTemplate for the children's depth decides whether style-NONE children are anchored at
    // their box edge.
    boolean hasTemplate = ((NodeLevelManager)_levelNodes.elementAt(currentLevel + 1)).getTreeLevelNodes().getLabelTemplateAttributes().hasTemplate();

    
    for (int i = 0; i < branchCount; i++)
        {
        PointFloat3 childPoint = computeNodeAnchor(branchNodes.getValue(i), false, hasTemplate);
        float testCoord = childPoint.getValue(treeAxis);
        float run = testCoord - fromPoint.getValue(treeAxis);

        // The run keeps its sign, and the first child seeds the minimum by magnitude. With
        // children at runs 40 and 60, maxRun becomes 40.
        if (i == 0 || Math.abs(run) < Math.abs(maxRun))
            maxRun = run;
        }

    PointFloat3 currentPoint;
    boolean leader;
    float dogLeg = 0;
    TreeChartEdgeStyleEnum theEdgeStyle = getEdgeStyle();
    // RIGHT_ANGLE turns at half the shortest run, LEADER and LEADER_ARCS at leaderScale times it
    // (run 40 with scale 0.25 gives 10); STRAIGHT_LINE and ARCS start directly at the parent
    // anchor.
    if (theEdgeStyle == TreeChartEdgeStyleEnum.RIGHT_ANGLE)
        {
        leader = true;
        dogLeg = maxRun / 2;
        }
    else if (theEdgeStyle != TreeChartEdgeStyleEnum.LEADER && theEdgeStyle != TreeChartEdgeStyleEnum.LEADER_ARCS)
        {
        leader = false;
        }
    else
        {
        leader = true;
        dogLeg = maxRun * (float)getLeaderScale();
        }

    
    // Drawn before the trunk because drawRollupSymbol moves fromPoint past the minus symbol, so
    // every edge starts beyond it.
    if (makeRollupSymbols)
        drawRollupSymbol(levelId, fromPoint, false);
    
    ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(0));
    if (leader)
        {
        // The shared trunk takes the first edge's id and attributes; it is emitted as part of that
        // edge's strip.
        int edgeId = branchEdges.getValue(0);
        builder.setObjectId(edgeId);
        applyEdgeColor(edgeId);
        applyEdgeLineWidth(edgeId);
        applyEdgeLinePattern(edgeId);
        setEdgeImageMapArea(edgeId);

        currentPoint = new PointFloat3(fromPoint);
        currentPoint.setValue(treeAxis, fromPoint.getValue(treeAxis) + dogLeg);

        // points holds the trunk from the anchor to its end, currentPoint; only the first child's
        // strip appends it (reversed), later strips stop at currentPoint.
        points.pushBack(fromPoint);
        points.pushBack(currentPoint);
        }
    else
        {
        currentPoint = new PointFloat3(fromPoint);
        points.pushBack(fromPoint);
        }

    // An arrow at the parent end splits an edge: the part built so far is drawn, then the line
    // continues from the arrowhead.

    if (theEdgeStyle == TreeChartEdgeStyleEnum.STRAIGHT_LINE)
        {
        // Straight style: each strip runs from the child, or its arrowhead, back to currentPoint,
        // the parent anchor.
        for (int i = 0; i < branchCount; i++)
            {
            int edgeId = branchEdges.getValue(i);
            builder.setObjectId(edgeId);
            applyEdgeColor(edgeId);
            applyEdgeLineWidth(edgeId);
            applyEdgeLinePattern(edgeId);
            setEdgeImageMapArea(edgeId);

            int child = branchNodes.getValue(i);
            PointFloat3 childPoint = computeNodeAnchor(child, false, hasTemplate);

            boolean arrowOnParent = isParentArrowVisible(edgeId);

            ArrayPointFloat3 childPoints = null;
            // A child arrow is built from currentPoint toward childPoint, which it also shortens
            // by half an arrow length.
            if (isChildArrowVisible(edgeId))
                childPoints = createArrowhead(currentPoint, childPoint);
            else
                {
                childPoints = new ArrayPointFloat3(new Dimensions(0));
                childPoints.pushBack(childPoint);
                }

            if (arrowOnParent) 
                {
                // Place the arrow at a percentage of the distance, not at an absolute distance
                float parentPercent = (float).15;
                // currentPoint (0,0,0) and child (0,10,0) put the parent arrow's point at 15% of
                // the way, (0,1.5,0), pointing back toward the parent.
                PointFloat3 arrowPointBase = PointFloat3.add(currentPoint, PointFloat3.subtract(childPoint, currentPoint).multiply(parentPercent));
                PointFloat3 arrowPoint = addArrowhead(childPoint, arrowPointBase, childPoints);
                // The part from the child up to the arrow is emitted now; the strip then restarts
                // at the arrow's point so the remainder reaches the parent.
                builder.generateLineStrip(childPoints);
                childPoints.setValue(0, arrowPoint);
                childPoints.setNumValues(1);
                }

            
            if (i == 0)
                {
                for (int k = points.getNumValues() - 1; k >= 0; k--)
                    childPoints.pushBack(points.getValue(k));
                }
            else
                {
                childPoints.pushBack(currentPoint);
                }

            // Now draw the consolidated lines
            builder.generateLineStrip(childPoints);

            // Label midway between currentPoint and the possibly shortened child point.
            addEdgeLabel(edgeId, child, currentPoint, childPoint);
            }
        return;
        }

    if (theEdgeStyle == TreeChartEdgeStyleEnum.LEADER)
        {
        for (int i = 0; i < branchCount; i++)
            {
            int edgeId = branchEdges.getValue(i);
            builder.setObjectId(edgeId);
            applyEdgeColor(edgeId);
            applyEdgeLineWidth(edgeId);
            applyEdgeLinePattern(edgeId);
            setEdgeImageMapArea(edgeId);

            int child = branchNodes.getValue(i);
            PointFloat3 childPoint = computeNodeAnchor(child, false, hasTemplate);

            // Leader style: each branch ends with a straight run of dogLeg along the tree axis
            // into the child, joined to the trunk end.
            PointFloat3 earlyPoint = new PointFloat3(childPoint);
            earlyPoint.setValue(treeAxis, earlyPoint.getValue(treeAxis) - dogLeg);

            boolean arrowOnParent = isParentArrowVisible(edgeId);

            ArrayPointFloat3 childPoints;
            if (isChildArrowVisible(edgeId))
                childPoints = createArrowhead(earlyPoint, childPoint);
            else
                {
                childPoints = new ArrayPointFloat3(new Dimensions(0));
                childPoints.pushBack(childPoint);
                }
            childPoints.pushBack(earlyPoint);

            if (arrowOnParent) 
                {
                // Place the arrow at a percentage of the distance, not at an absolute distance
                float parentPercent = (float).15;
                // The parent arrow sits 15% of the way from the trunk end to the start of that
                // final run.
                PointFloat3 arrowPointBase = PointFloat3.add(currentPoint, PointFloat3.subtract(earlyPoint, currentPoint).multiply(parentPercent));
                PointFloat3 arrowPoint = addArrowhead(earlyPoint, arrowPointBase, childPoints);
                builder.generateLineStrip(childPoints);
                childPoints.setValue(0, arrowPoint);
                childPoints.setNumValues(1);
                }

            if (i == 0)
                {
                for (int k = points.getNumValues() - 1; k >= 0; k--)
                    childPoints.pushBack(points.getValue(k));
                }
            else
                {
                childPoints.pushBack(currentPoint);
                }

            // Now draw the consolidated lines
            builder.generateLineStrip(childPoints);

            // Label on the slanted part, between the trunk end and the start of the final run.
            addEdgeLabel(edgeId, child, currentPoint, earlyPoint);
            }
        return;
        }

    if (theEdgeStyle == TreeChartEdgeStyleEnum.RIGHT_ANGLE)
        {
        for (int i = 0; i < branchCount; i++)
            {
            int edgeId = branchEdges.getValue(i);
            builder.setObjectId(edgeId);
            applyEdgeColor(edgeId);
            applyEdgeLineWidth(edgeId);
            applyEdgeLinePattern(edgeId);
            setEdgeImageMapArea(edgeId);

            int child = branchNodes.getValue(i);
            PointFloat3 childPoint = computeNodeAnchor(child, false, hasTemplate);

            // Corner of the right angle, level with the leader end
            PointFloat3 cornerPoint = new PointFloat3(childPoint);
            // The corner shares the child's other coordinates and the trunk end's tree coordinate,
            // giving an L from trunk to child.
            cornerPoint.setValue(treeAxis, currentPoint.getValue(treeAxis));

            boolean arrowOnParent = isParentArrowVisible(edgeId);

            ArrayPointFloat3 childPoints;
            if (isChildArrowVisible(edgeId))
                childPoints = createArrowhead(cornerPoint, childPoint);
            else
                {
                childPoints = new ArrayPointFloat3(new Dimensions(0));
                childPoints.pushBack(childPoint);
                }

            if (arrowOnParent) 
                {
                // Place the arrow half an arrow length from the corner
                double arrowLength = getArrowSize().getValue(planeAxes[1]);
                // The parent arrow goes half an arrow length past the corner toward the child;
                // with arrow size 0.2 that is 0.1.
                PointFloat3 arrowPointBase = PointFloat3.add(cornerPoint, PointFloat3.subtract(childPoint, cornerPoint).normalize().multiply((float)(arrowLength / 2.0)));
                PointFloat3 arrowPoint = addArrowhead(childPoint, arrowPointBase, childPoints);
                builder.generateLineStrip(childPoints);
                childPoints.setValue(0, arrowPoint);
                childPoints.setNumValues(1);
                }
            childPoints.pushBack(cornerPoint);

            if (i == 0)
                {
                for (int k = points.getNumValues() - 1; k >= 0; k--)
                    childPoints.pushBack(points.getValue(k));
                }
            else
                {
                childPoints.pushBack(currentPoint);
                }

            // Now draw the consolidated lines
            builder.generateLineStrip(childPoints);

            // Label on the final leg, between the corner and the child.
            addEdgeLabel(edgeId, child, cornerPoint, childPoint);
            }
        return;
        }

    if (theEdgeStyle == TreeChartEdgeStyleEnum.ARCS)
        {
        for (int i = 0; i < branchCount; i++)
            {
            int edgeId = branchEdges.getValue(i);
            builder.setObjectId(edgeId);
            applyEdgeColor(edgeId);
            applyEdgeLineWidth(edgeId);
            applyEdgeLinePattern(edgeId);
            setEdgeImageMapArea(edgeId);

            int child = branchNodes.getValue(i);
            PointFloat3 childPoint = computeNodeAnchor(child, false, hasTemplate);

            boolean arrowOnParent = isParentArrowVisible(edgeId);

            ArrayPointFloat3 childPoints;
            if (isChildArrowVisible(edgeId))
                {
                // Child arrowhead points along the tree axis, starting one run back from the child
                PointFloat3 earlyPoint = new PointFloat3(childPoint);
                // For arcs the child arrow's tail sits one shortest run back along the tree axis,
                // so it points along the tree axis into the child.
                earlyPoint.setValue(treeAxis, earlyPoint.getValue(treeAxis) - maxRun);
                childPoints = createArrowhead(earlyPoint, childPoint);
                }
            else
                {
                childPoints = new ArrayPointFloat3(new Dimensions(0));
                }

            // Now compute the data points for the curve
            PointFloat3 curveOrigin = new PointFloat3(currentPoint);
            // The arc is a quarter ellipse about curveOrigin, which takes the child's tree
            // coordinate and currentPoint's other coordinates; aVec spans the tree axis and bVec
            // the rest.
            curveOrigin.setValue(treeAxis, childPoint.getValue(treeAxis));

            PointFloat3 aVec = PointFloat3.subtract(currentPoint, curveOrigin);
            PointFloat3 bVec = PointFloat3.subtract(childPoint, curveOrigin);
            
            PointFloat3 p1 = null;
            PointFloat3 p2 = null;
            // k = 15 gives angle π/2, where cos 0 and sin 1 place the point at the child; k = 0
            // gives angle 0 and the point at currentPoint, so 16 points are produced.
            for (int k = 15; k >= 0; k--)
                {
                // Quarter arc in 15 steps, from the child end toward the parent end
                double curveAngle = (1.570796326795 * k) / ((double)15);

                PointFloat3 point = new PointFloat3(curveOrigin);
                for (int axisId = 0; axisId < 3; axisId++)
                    {
                    if (axisId == treeAxis)
                        point.setValue(axisId, point.getValue(axisId) + (float)Math.cos(curveAngle) * aVec.getValue(axisId));
                    else
                        point.setValue(axisId, point.getValue(axisId) + (float)Math.sin(curveAngle) * bVec.getValue(axisId));
                    }

                // k = 10 lies 60 degrees along the arc.
                if (k == 10)
                    {
                    // Point used to place the edge label
                    p1 = new PointFloat3(point);
                }
                
                // At k = 4 (24 degrees) the parent arrowhead is built from the previous point (k =
                // 5) toward this one, i.e. pointing toward the parent; the strip so far is emitted
                // and restarted at the arrow.
                if(arrowOnParent && k == 4)
                    {
                    PointFloat3 arrowPoint = addArrowhead(p2, point, childPoints);
                    builder.generateLineStrip(childPoints);
                    childPoints.setValue(0, arrowPoint);
                    childPoints.setNumValues(1);
                    }
                else
                    childPoints.pushBack(point);
                p2 = point;
                }

            // Without a leader, points holds only fromPoint, which equals the arc's last point; it
            // is appended once, to the first child's strip.
            if (i == 0)
                {
                for (int k = points.getNumValues() - 1; k >= 0; k--)
                    childPoints.pushBack(points.getValue(k));
                }

            // Now draw the consolidated lines
            builder.generateLineStrip(childPoints);

            // The label sits on the arc itself rather than at a straight-line midpoint.
            addEdgeLabelAtMidpoint(edgeId, child, p1);
            }
            return;
        }

    if (theEdgeStyle == TreeChartEdgeStyleEnum.LEADER_ARCS)
        {
        //
        // Dog leg with curves
        //
        for (int i = 0; i < branchCount; i++)
            {
            int edgeId = branchEdges.getValue(i);
            builder.setObjectId(edgeId);
            applyEdgeColor(edgeId);
            applyEdgeLineWidth(edgeId);
            applyEdgeLinePattern(edgeId);
            setEdgeImageMapArea(edgeId);

            int child = branchNodes.getValue(i);
            PointFloat3 childPoint = computeNodeAnchor(child, false, hasTemplate);

            PointFloat3 earlyPoint = new PointFloat3(childPoint);
            // LEADER_ARCS: a straight final run of dogLeg into the child, with the quarter arc
            // bridging from the trunk end to the start of that run.
            earlyPoint.setValue(treeAxis, earlyPoint.getValue(treeAxis) - dogLeg);

            boolean arrowOnParent = isParentArrowVisible(edgeId);

            ArrayPointFloat3 childPoints;
            if (isChildArrowVisible(edgeId))
                childPoints = createArrowhead(earlyPoint, childPoint);
            else
                {
                childPoints = new ArrayPointFloat3(new Dimensions(0));
                childPoints.pushBack(childPoint);
                }

            // Now compute the data points for the curve
            PointFloat3 curveOrigin = new PointFloat3(currentPoint);
            // The arc's origin takes the final run's tree coordinate, so the arc meets both the
            // trunk end and the run's start.
            curveOrigin.setValue(treeAxis, earlyPoint.getValue(treeAxis));

            PointFloat3 aVec = PointFloat3.subtract(currentPoint, curveOrigin);
            PointFloat3 bVec = PointFloat3.subtract(earlyPoint, curveOrigin);
            
            PointFloat3 p1 = null, p2 = null;
            for (int k = 15; k >= 0; k--)
                {
                // Quarter arc in 15 steps, from the child end toward the parent end
                double curveAngle = (1.570796326795 * k) / ((double)15);

                PointFloat3 point = new PointFloat3(curveOrigin);
                for (int axisId = 0; axisId < 3; axisId++)
                    {
                    if (axisId == treeAxis)
                        point.setValue(axisId, point.getValue(axisId) + (float)Math.cos(curveAngle) * aVec.getValue(axisId));
                    else
                        point.setValue(axisId, point.getValue(axisId) + (float)Math.sin(curveAngle) * bVec.getValue(axisId));
                    }

                if (k == 10)
                    {
                    // Point used to place the edge label
                    p1 = new PointFloat3(point);
                }
                
                if(arrowOnParent && k == 4)
                    {
                    PointFloat3 arrowPoint = addArrowhead(p2, point, childPoints);
                    builder.generateLineStrip(childPoints);
                    childPoints.setValue(0, arrowPoint);
                    childPoints.setNumValues(1);
                    }
                else
                    childPoints.pushBack(point);
                p2 = point;
                }
            
            if (i == 0)
                {
                for (int k = points.getNumValues() - 1; k >= 0; k--)
                    childPoints.pushBack(points.getValue(k));
                }

            
            builder.generateLineStrip(childPoints);

            // The label sits on the arc, 60 degrees along it.
            addEdgeLabelAtMidpoint(edgeId, child, p1);
            }
        return;
        }
    }

/**
 * Measures the extent of the text "0" and tells whether it differs from the last measurement,
 * which it then replaces.
 */
private boolean textSizeChanged(Context context)
    {
    // Tolerance is 0.1 in each dimension; width is corner 1 minus corner 0 on x and height corner
    // 2 minus corner 1 on y, and the cache is updated on every call, so each call sees only the
    // change since the previous one.
    String text = "0";
    new ArrayPointFloat3(new Dimensions(4));
    ArrayPointFloat3 textExtents = context.getTextExtents(text, true, origin, null);
    double width = textExtents.getValue(1).getValue(0) - textExtents.getValue(0).getValue(0);
    double height = textExtents.getValue(2).getValue(1) - textExtents.getValue(1).getValue(1);
    boolean changed;
    if (Common.isEqual(width, lastTextWidth, 0.1) && Common.isEqual(height, lastTextHeight, 0.1))
        changed = false;
    else
        changed = true;
    lastTextWidth = width;
    lastTextHeight = height;
    return changed;
    }
    /**
     * Context of the current drawComponent call, used by updateAutoScale during the walk.
     */
    private Context context;
    /**
     * true until the first label of a build is measured; see updateAutoScale.
     */
    private boolean built;
    /**
     * Smallest text scale or font size found in the current build, 0 when none.
     */
    private double accumulatedOffset;
    /**
     * Set by layoutField: true only with a hierarchical axis map that returned rollup status and
     * with rollups requested globally or per node.
     */
    private boolean rollupEnabled;

    /**
     * Loads every per-node array selected by an index attribute: the index must lie within the
     * field's node data count, the array must hold one value per node, and the values are cached
     * with their null mask. An UNSET index clears the matching cache.
     */
    private void applyNodeData(int numNodes, FieldAdapter fieldAdapter) {
        int numNodeData = fieldAdapter.getNumNodeData();
        nodeDataCollection = fieldAdapter.getInterface().getNodeDataCollection();
    
        Integer nodeScaleIndex = getNodeScaleIndex();
        if (nodeScaleIndex != null) {
            if ( (nodeScaleIndex.intValue() < 0) || (nodeScaleIndex.intValue() >= numNodeData) )
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_INDEX, "Invalid nodeScaleIndex specified");
                
            DataArrayAdapter dataArrayAdapter = new DataArrayAdapter();
            fieldAdapter.getNodeData(nodeScaleIndex, dataArrayAdapter);
            if (dataArrayAdapter.getNumValues() != numNodes)
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_ARRAY, 
                                "the number of values in the nodeScaleArray does not match the number of tree nodes");
            // With a nodeScaleMap connected the raw values are mapped first; any failure becomes
            // E_SCALE_MAP_FAILED.
            if (nodeScaleMapProxy.isConnected()) {
                try {
                    IDataMap.Result result = nodeScaleMapProxy.getSource().getDataMap().mapValues(dataArrayAdapter.getValues(), dataArrayAdapter.getNullMask());
                    nodeScaleValues = result.getArray();
                    nodeScaleNullMask = result.getNullMask();
                } catch (Error e) {
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_SCALE_MAP_FAILED, "failed to map values using nodeScalemap");
                } catch (Throwable throwable) {
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_SCALE_MAP_FAILED, "failed to map values using nodeScalemap");
                }
            } else {
                nodeScaleValues = dataArrayAdapter.getValues();
                nodeScaleNullMask = dataArrayAdapter.getNullMask();
            }
        } else {
            nodeScaleValues = null;
            nodeScaleNullMask = null;
        }

        Integer nodeColorIndex = getNodeColorIndex();
        if (nodeColorIndex != null) {
            if ( (nodeColorIndex.intValue() < 0) || (nodeColorIndex.intValue() >= numNodeData) )
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_INDEX, "Invalid nodeColorIndex specified");
                
            DataArrayAdapter dataArrayAdapter = new DataArrayAdapter();
            fieldAdapter.getNodeData(nodeColorIndex, dataArrayAdapter);
            if (dataArrayAdapter.getNumValues() != numNodes)
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_ARRAY, 
                                "the number of values in the nodeColorArray does not match the number of tree nodes");
            nodeColorValues = dataArrayAdapter.getValues();
            nodeColorMask = dataArrayAdapter.getNullMask();
        } else {
            nodeColorValues = null;
            nodeColorMask = null;
        }

        Integer borderColorIndex = getBorderColorIndex();
        if (borderColorIndex != null) {
            if ( (borderColorIndex.intValue() < 0) || (borderColorIndex.intValue() >= numNodeData) )
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_INDEX, "Invalid borderColorIndex specified");
                
            DataArrayAdapter dataArrayAdapter = new DataArrayAdapter();
            fieldAdapter.getNodeData(borderColorIndex, dataArrayAdapter);
            if (dataArrayAdapter.getNumValues() != numNodes)
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_ARRAY, 
                                "the number of values in the borderColorArray does not match the number of tree nodes");
            borderColorValues = dataArrayAdapter.getValues();
            borderColorNullMask = dataArrayAdapter.getNullMask();
        } else {
            borderColorValues = null;
            borderColorNullMask = null;
        }

        Integer showRollupSymbolsIndex = getShowRollupSymbolsIndex();
        if (showRollupSymbolsIndex != null) {
            if ( (showRollupSymbolsIndex.intValue() < 0) || (showRollupSymbolsIndex.intValue() >= numNodeData) )
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_INDEX, "Invalid showRollupSymbolsIndex specified");
                
            DataArrayAdapter dataArrayAdapter = new DataArrayAdapter();
            fieldAdapter.getNodeData(showRollupSymbolsIndex, dataArrayAdapter);
            if (dataArrayAdapter.getNumValues() != numNodes)
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_ARRAY, 
                            "the number of values in the showRollupSymbolsIndex does not match the number of tree nodes");
            Class dataClass = dataArrayAdapter.getDataClass();
            // Rollup flags must be integer-typed so they can be held as shorts; floating-point
            // data is rejected.
            if ( (dataClass != byte.class) && (dataClass != short.class) && (dataClass != int.class))
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_ARRAY, 
                            "the values in the showRollupSymbols array must be of byte, short or integer type");
            rollupSymbolArray = new ArrayShort(dataArrayAdapter.getValues());
            rollupSymbolMask = dataArrayAdapter.getNullMask();
        } else {
            rollupSymbolArray = null;
            rollupSymbolMask = null;
        }

        Integer nodeStyleIndex = getNodeStyleIndex();
        if (nodeStyleIndex != null) {
            if ( (nodeStyleIndex.intValue() < 0) || (nodeStyleIndex.intValue() >= numNodeData) )
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_INDEX, "Invalid nodeStyleIndex specified");

            DataArrayAdapter dataArrayAdapter = new DataArrayAdapter();
            fieldAdapter.getNodeData(nodeStyleIndex, dataArrayAdapter);
            if (dataArrayAdapter.getNumValues() != numNodes)
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_ARRAY, 
                                "the number of values in the nodeStyle array does not match the number of tree nodes");
            Class dataClass = dataArrayAdapter.getDataClass();
            Array glyphValues = null;
            NullMask glyphMask = null;

            // The mapped output is used only if isNodeStyleArray accepts it; otherwise the raw
            // nodeStyle values are kept. glyphMapSet records which case applied.
            if (nodeStyleMapProxy.isConnected()) {
                try {
                    IDataMap dataMap = nodeStyleMapProxy.getSource().getDataMap();
                    if (dataMap != null) {
                        // A map that reports no output type for the data's class cannot handle it;
                        // inside this try block that failure, like any other, is reported as
                        // E_GLYPH_MAP_FAILED with the generic mapping message.
                        if (dataMap.getOutputDataType(dataClass) == null)
                            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_GLYPH_MAP_FAILED, 
                                "failed to determine output type of the nodeStyleMap, nodeStyle array possibly of invalid type");
                        IDataMap.Result result = dataMap.mapValues(dataArrayAdapter.getValues(), dataArrayAdapter.getNullMask());
                        Array mappedDataArray = result.getArray();
                        NullMask mappedNullMask = result.getNullMask();
                        try {
                            glyphMapSet = isNodeStyleArray(mappedDataArray, mappedNullMask);
                        } catch (Error error) {
                            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_GLYPH_MAP_FAILED, 
                                "invalid output from nodeStyleMap, "+error.getMessage());
                        }
                        // Mapped TreeChartNodeStyleEnum values are used directly; when the mapped
                        // output is glyph sources the raw values are kept instead, and
                        // drawComponent later installs the map as the glyph map.
                        if (glyphMapSet) {
                            glyphValues = mappedDataArray;
                            glyphMask = mappedNullMask;
                        } else {
                            glyphValues = dataArrayAdapter.getValues();
                            glyphMask = dataArrayAdapter.getNullMask();
                        }
                    }
                } catch (Throwable throwable) {
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_GLYPH_MAP_FAILED, 
                                        "failed to map values using nodeStyleMap");
                }
            }
            // No map, or a map source without a data map: the raw values themselves must be style
            // enums or field sources.
            if (glyphValues == null) {
                glyphValues = dataArrayAdapter.getValues();
                glyphMask = dataArrayAdapter.getNullMask();
                try {
                    glyphMapSet = isNodeStyleArray(glyphValues, glyphMask);
                } catch (Error error) {
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_ARRAY, 
                                "invalid nodeStyle array, "+error.getMessage());
                }
            }
            // The chosen style values and mask are stored in nodeStyleValues and nodeStyleNullMask.
            nodeStyleValues = glyphValues;
            nodeStyleNullMask = glyphMask;
        } else {
            nodeStyleValues = null;
            nodeStyleNullMask = null;
        }
    }

    private void applyCellData() {
        // Per-edge arrays come from the cell data of the tree cell set, each checked against the
        // number of cells; cellSetAdapter must already be assigned.
        edgeDataCollection = cellSetAdapter.getInterface().getCellDataCollection();
        int numCellData = cellSetAdapter.getNumCellData();

        Integer edgeColorIndex = getEdgeColorIndex();
        if (edgeColorIndex != null) {
            if ( (edgeColorIndex.intValue() < 0) || (edgeColorIndex.intValue() >= numCellData) )
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EDGE_DATA_INDEX, "Invalid edgeColorIndex specified");
                
            DataArrayAdapter dataArrayAdapter = new DataArrayAdapter();
            cellSetAdapter.getCellData(edgeColorIndex, dataArrayAdapter);
            if (dataArrayAdapter.getNumValues() != cellSetAdapter.getNumCells())
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EDGE_DATA_ARRAY, 
                            "the number of values in edgeColorArray does not match the number of edges");
            edgeColorArray = dataArrayAdapter.getValues();
            edgeColorMask = dataArrayAdapter.getNullMask();
        } else {
            edgeColorArray = null;
            edgeColorMask = null;
        }

        Integer edgeLineWidthIndex = getEdgeLineWidthIndex();
        if (edgeLineWidthIndex != null) {
            if ( (edgeLineWidthIndex.intValue() < 0) || (edgeLineWidthIndex.intValue() >= numCellData) )
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EDGE_DATA_INDEX, "Invalid edgeLineWidthIndex specified");
                
            DataArrayAdapter dataArrayAdapter = new DataArrayAdapter();
            cellSetAdapter.getCellData(edgeLineWidthIndex, dataArrayAdapter);
            if (dataArrayAdapter.getNumValues() != cellSetAdapter.getNumCells())
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EDGE_DATA_ARRAY, 
                            "the number of values in edgeLineWidthArray does not match the number of edges");
            edgeLineWidthValues = dataArrayAdapter.getValues();
            edgeLineWidthMask = dataArrayAdapter.getNullMask();
        } else {
            edgeLineWidthValues = null;
            edgeLineWidthMask = null;
        }

        Integer edgeLinePatternIndex = getEdgeLinePatternIndex();
        if (edgeLinePatternIndex != null) {
            if ( (edgeLinePatternIndex.intValue() < 0) || (edgeLinePatternIndex.intValue() >= numCellData) )
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EDGE_DATA_INDEX, "Invalid edgeLinePatternIndex specified");
                
            DataArrayAdapter dataArrayAdapter = new DataArrayAdapter();
            cellSetAdapter.getCellData(edgeLinePatternIndex, dataArrayAdapter);
            if (dataArrayAdapter.getNumValues() != cellSetAdapter.getNumCells())
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EDGE_DATA_ARRAY, 
                            "the number of values in edgeLinePatternArray does not match the number of edges");
            edgeLinePatternValues = dataArrayAdapter.getValues();
            edgeLinePatternMask = dataArrayAdapter.getNullMask();
        } else {
            edgeLinePatternValues = null;
            edgeLinePatternMask = null;
        }

        Integer showChildArrowsIndex = getShowChildArrowsIndex();
        if (showChildArrowsIndex != null) {
            if ( (showChildArrowsIndex.intValue() < 0) || (showChildArrowsIndex.intValue() >= numCellData) )
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EDGE_DATA_INDEX, "Invalid showChildArrowsIndex specified");
                
            DataArrayAdapter dataArrayAdapter = new DataArrayAdapter();
            cellSetAdapter.getCellData(showChildArrowsIndex, dataArrayAdapter);
            if (dataArrayAdapter.getNumValues() != cellSetAdapter.getNumCells())
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EDGE_DATA_ARRAY, 
                        "the number of values in showChildArrows array does not match the number of edges");
            Class dataClass = dataArrayAdapter.getDataClass();
            if ( (dataClass != byte.class) && (dataClass != short.class) && (dataClass != int.class))
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EDGE_DATA_ARRAY, 
                            "the values in the showChildArrows array must be of byte, short or integer type");
            // The showChildArrows values are stored in childArrowArray and childArrowMask.
            childArrowArray = new ArrayShort(dataArrayAdapter.getValues());
            childArrowMask = dataArrayAdapter.getNullMask();
        } else {
            childArrowArray = null;
            childArrowMask = null;
        }

        Integer showParentArrowsIndex = getShowParentArrowsIndex();
        if (showParentArrowsIndex != null) {
            if ( (showParentArrowsIndex.intValue() < 0) || (showParentArrowsIndex.intValue() >= numCellData) )
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EDGE_DATA_INDEX, "Invalid showParentArrowsIndex specified");
                
            DataArrayAdapter dataArrayAdapter = new DataArrayAdapter();
            cellSetAdapter.getCellData(showParentArrowsIndex, dataArrayAdapter);
            if (dataArrayAdapter.getNumValues() != cellSetAdapter.getNumCells())
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EDGE_DATA_ARRAY, 
                        "the number of values in showParentArrows array does not match the number of edges");
            Class dataClass = dataArrayAdapter.getDataClass();
            if ( (dataClass != byte.class) && (dataClass != short.class) && (dataClass != int.class))
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EDGE_DATA_ARRAY, 
                            "the values in the showParentArrows array must be of byte, short or integer type");
            parentArrowArray = new ArrayShort(dataArrayAdapter.getValues());
            parentArrowNullMask = dataArrayAdapter.getNullMask();
        } else {
            parentArrowArray = null;
            parentArrowNullMask = null;
        }
    }

    /**
     * Order matters here: cellSetAdapter must be assigned before applyCellData reads it, and
     * applyNodeData must run before the rollup check, which reads rollupSymbolArray.
     */
    private void layoutField(IField field, IHierarchicalAxisMapInfo hierarchicalInfo) { 
        // Adapters read the mesh coordinates and cell set 0; cellSetAdapter keeps that cell set
        // for the rest of the build.
        FieldAdapter fieldAdapter = new FieldAdapter(field);
        MeshAdapter meshAdapter = new MeshAdapter();
        fieldAdapter.getMesh(meshAdapter);

        DataArrayAdapter dataArrayAdapter = new DataArrayAdapter();
        meshAdapter.getCoordinates(dataArrayAdapter);
        TreeCellSetAdapter treeCellSetAdapter = new TreeCellSetAdapter();
        meshAdapter.getCellSet(0, treeCellSetAdapter);
        cellSetAdapter = treeCellSetAdapter;

        ArrayPointFloat3 arrayPointFloat3 = new ArrayPointFloat3(dataArrayAdapter.getValues());
        NullMask nullMask = dataArrayAdapter.getNullMask();

        int numNodes = arrayPointFloat3.getNumValues();

        // apply node data
        applyNodeData(numNodes, fieldAdapter);

        // apply cell data
        applyCellData();

        // Rollup symbols need a hierarchical axis map plus a request (global flag or per-node
        // flags); a map with no rollup status, or a global request without such a map, only
        // produces a warning event and leaves rollups off.
        if (hierarchicalInfo != null) {
            if ( (getShowRollupSymbols()) || (rollupSymbolArray != null) ) {
                nodeDataNullMask = hierarchicalInfo.getBinRollupStatus();
                if (nodeDataNullMask == null) {
                    rollupEnabled = false;
                    generateComponentExceptionEvent(new ComponentException(this, ExceptionTypeEnum.WARNING, E_INVALID_AXIS_MAP, 
                        "hierarchical axismap returned no rollup information, cannot show rollup symbols"));
                } else rollupEnabled = true;
            } else {
                rollupEnabled = false;
                nodeDataNullMask = null;
            }
        } else {
            rollupEnabled = false;
            nodeDataNullMask = null;
            if (getShowRollupSymbols())
                generateComponentExceptionEvent(new ComponentException(this, ExceptionTypeEnum.WARNING, E_INVALID_AXIS_MAP, 
                    "cannot show rollup status without a valid hierarchical axismap being attached"));
        }
        // Creates scene nodes for any depth not yet present; existing levels and their attributes
        // are kept.
        ensureLevelCount();
        // Label ids start past the largest node index, e.g. at 10 when nodes run from 0 to 9.
        labelStartIndex = cellSetAdapter.getMaxNode() + 1;

        // Without a layout algorithm the input coordinates and the input field pass through
        // unchanged.
        if (_layoutAlgorithm == null) {		
            nodeCoordinates = arrayPointFloat3;
            nodeCoordinatesNullMask = nullMask;
            fieldSource.setField(field);
            return;
        }

        ArrayInt arrayInt = cellSetAdapter.getNodeConnectivityList();
        try {
            // The algorithm receives the base node size and the per-node scales, then returns
            // coordinates for the connectivity list; its Errors become E_ALGORITHM_FAILED.
            _layoutAlgorithm.setNodeSize(getNodeSize());
            _layoutAlgorithm.setNodeScales(nodeScaleValues, nodeScaleNullMask);
            ITreeLayoutAlgorithm.Result result = _layoutAlgorithm.getTreeCoordinates(arrayInt);
            nodeCoordinates = result.getCoordinates();
            nodeCoordinatesNullMask = result.getNullMask();
        } catch (Error error) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_ALGORITHM_FAILED, error.getMessage());
        }
        // The output field is rebuilt around the new coordinates; node data, the cell data of cell
        // set 0 and the cell set data are then copied over.
        TreeField treeField = new TreeField(nodeCoordinates, arrayInt);

        int numData = fieldAdapter.getNumNodeData();
        for (int i=0; i<numData; i++) {
            DataArrayAdapter nodeDataArrayAdapter = new DataArrayAdapter();
            fieldAdapter.getNodeData(i, nodeDataArrayAdapter);
            treeField.addNodeData(nodeDataArrayAdapter.getInterface());
        }
        
        CellSetAdapter cellSetAdapter = new TreeCellSetAdapter(); 
        meshAdapter.getCellSet(0, cellSetAdapter);
        CellSetBase treeCellSet = treeField.getCellSet();
        numData = cellSetAdapter.getNumCellData();
        for (int i=0; i<numData; i++) {
            DataArrayAdapter nodeDataArrayAdapter = new DataArrayAdapter();
            cellSetAdapter.getCellData(i, nodeDataArrayAdapter);
            treeCellSet.addCellData(nodeDataArrayAdapter.getInterface());
        }

        numData = meshAdapter.getNumCellSetData();
        for (int i=0; i<numData; i++) {
            DataArrayAdapter nodeDataArrayAdapter = new DataArrayAdapter();
            meshAdapter.getCellSetData(i, nodeDataArrayAdapter);
            treeField.addCellSetData(nodeDataArrayAdapter.getInterface());
        }
    
        fieldSource.setField(treeField);
    }

    /**
     * Bounds the laid-out nodes for the output axis maps: each node contributes its box (centre ±
     * half size), masked or null coordinates are skipped, and the result is padded by the rollup
     * symbol size. Nodes at x = 0 and x = 4 with size 1 give −0.5 to 4.5, widened to −0.8 to 4.8
     * by the default 0.3.
     */
    private void updateAxisMaps() {
        PointFloat3 currentNode, min = null, max = null;
        int numNodes = nodeCoordinates.getNumValues();
        boolean isFirstPoint = true;
        for (int i=0; i<numNodes; i++) {
            if ((nodeCoordinatesNullMask != null) && (nodeCoordinatesNullMask.getNull(i)))
                continue;
            currentNode = nodeCoordinates.getValue(i);
            if (currentNode == null)
                continue;
            PointFloat3 p1 = new PointFloat3(currentNode);
            PointFloat3 p2 = new PointFloat3(currentNode);
            PointFloat3 size = computeNodeSize(i);
            if (size != null) {
                size.divide(2.0f);
                p1.subtract(size);
                p2.add(size);
            }

            if (isFirstPoint) {
                isFirstPoint = false;
                min = p1;
                max = p2;
            } else {
                for (int j=0; j<3; j++) {
                    if (p1.getValue(j) < min.getValue(j))
                        min.setValue(j, p1.getValue(j));
                    if (p2.getValue(j) > max.getValue(j))
                        max.setValue(j, p2.getValue(j));
                }
            }
        }

        // take the rollup symbol size into account
        PointFloat3 symbolSize = getRollupSymbolSize();
        min.subtract(symbolSize);
        max.add(symbolSize);

        ArrayDouble[] bounds = new ArrayDouble[3];
        for (int i=0; i<3; i++) {
            bounds[i] = new ArrayDouble(new Dimensions(2));
            // ensure a non-empty range on each axis
            if (Common.isEqual(min.getValue(i),max.getValue(i))) {
                min.setValue(i, min.getValue(i)-0.5f);
                max.setValue(i, max.getValue(i)+0.5f);
            }
            bounds[i].setValue(0, min.getValue(i));
            bounds[i].setValue(1, max.getValue(i));
        }

        // The x, y and z bounds feed outputXAxisMap, outputYAxisMap and outputZAxisMap in that order.
        LinearAxisMapImpl linearAxisMap = new LinearAxisMapImpl(bounds[0], bounds[0]);
            outputXAxisMap.setAxisMap(linearAxisMap);
        linearAxisMap = new LinearAxisMapImpl(bounds[1], bounds[1]);
            outputYAxisMap.setAxisMap(linearAxisMap);
        linearAxisMap = new LinearAxisMapImpl(bounds[2], bounds[2]);
            outputZAxisMap.setAxisMap(linearAxisMap);
    }
    private ShapeBuilder minusRollupBuilder;
    private ShapeBuilder edgeShapeBuilder;

    /**
     * Depth of the node being drawn; set by drawNode and read by every apply and draw helper to
     * pick builders.
     */
    int currentLevel;
    
    
    /**
     * Decides whether drawComponent must rebuild and, if so, recomputes nodePositions. It
     * equalises the two node-plane scales of _matrix: scales (2, 4, 1) in XY give minimum 2, a
     * scale transform of (1, 0.5, 2), and node coordinates multiplied by the inverse (1, 2, 0.5)
     * combined with the axis permutation, so shapes drawn under _scaleMatrix see equal plane
     * scales.
     */
    private boolean updateScaleTransform(Context context)
    {
        boolean changed;
        double minScale;
        double xScale, yScale, zScale;
        Matrix4x4 fullMatrix = _matrix.getMatrix();
        
        // drop the translation part; only the scale is of interest here
        fullMatrix.setValue(0, 3, 0.0);
        fullMatrix.setValue(1, 3, 0.0);
        fullMatrix.setValue(2, 3, 0.0);
        xScale = fullMatrix.getXScale();
        yScale = fullMatrix.getYScale();
        zScale = fullMatrix.getZScale();
        if (getNodePlane() == TreeChartPlaneEnum.XY) {
            minScale = (xScale<yScale?xScale:yScale);
        }
        else if (getNodePlane() == TreeChartPlaneEnum.YZ) {
            minScale = (yScale<zScale?yScale:zScale);
        }
        else if (getNodePlane() == TreeChartPlaneEnum.XZ) {
            minScale = (xScale<zScale?xScale:zScale);
        }
        else
            throw new Error("invalid node plane enum");
        Matrix4x4 scaleTransform = Matrix4x4.createScale(minScale/xScale,
                                                         minScale/yScale,
                                                         minScale/zScale);
        Matrix4x4 invScaleTransform = Matrix4x4.createScale(xScale/minScale,
                                                         yScale/minScale,
                                                         zScale/minScale);
        
        _axisTransform = createAxisTransform();
        if (_axisTransform != null)
            invScaleTransform = invScaleTransform.multiply(_axisTransform);
        
        // A change is any difference above 1e-8 in the scale transform, or a dirty attribute list
        // on the node or edge root or on any level's node or edge scene node.
        changed = (_scaleTransform == null || !_scaleTransform.epsilonEquals(scaleTransform, 1.0E-8));
        if (!changed) {
            if (_nodes.getAttributeList().getDirtyFlag())
                changed = true;
            else if (_edges.getAttributeList().getDirtyFlag())
                changed = true;
            else {
                int i;
                int n = cellSetAdapter.getNumLevels();
                
                for (i = 0; i < n; ++i) {
                    if (((TreeLevelManager) _levelNodes.elementAt(i)).getSceneNode().getAttributeList().getDirtyFlag()) {
                        changed = true;
                        break;
                    }
                    if (((TreeLevelManager) _levelEdges.elementAt(i)).getSceneNode().getAttributeList().getDirtyFlag()) {
                        changed = true;
                        break;
                    }
                }
            }
        }
        
        // In billboard auto-scale mode the font-size variant re-measures text on every call and
        // counts a size change only when nothing else changed and a label was measured in the last
        // build; any change in the translation-free matrix also counts.
        if (textMode == TextModeEnum.BILLBOARD && getAutoScaleText()) {
            if (billboardTextSizeMode == BillboardTextSizeModeEnum.FONT_SIZE) {
                boolean b = textSizeChanged(context);
                
                if (!changed && !built)
                    changed = b;
            }
            if (!changed)
                changed = !_fullMatrix.epsilonEquals(fullMatrix, 1.0E-8);
        }
        
        if (changed) {
            int i;
            int n = nodeCoordinates.getNumValues();
            
            // Positions are recomputed for all nodes, masked ones included.
            nodePositions = new ArrayPointFloat3(new Dimensions(n));
            
            for (i = 0; i < n; ++i) {
                nodePositions.setValue(i, new PointFloat3());
            }
            
            invScaleTransform.transform(nodeCoordinates.getNativeArrayPointFloat3(), nodePositions.getNativeArrayPointFloat3());
            
            _scaleTransform = scaleTransform;
            _fullMatrix = fullMatrix;
            _scaleMatrix.setValue(_scaleTransform);
        }
        
        return changed;
    }
    
    
    /**
     * Forgets all per-field data and sets layoutDirty false, so drawComponent stays idle until
     * simpleUpdate succeeds again; a null _scaleTransform makes the next updateScaleTransform
     * report a change.
     */
    private void clearCachedData()
    {
        layoutDirty = false;
        
        _scaleTransform = null;
        built = true;
        
        nodeDataCollection = null;
        edgeDataCollection = null;
        
        nodePositions = null;
        nodeDataNullMask = null;
        nodeScaleArray = null;
        nodeScaleNullMask = null;
        nodeColorValues = null;
        nodeColorMask = null;
        nodeStyleValues = null;
        nodeStyleNullMask = null;
        edgeColorArray = null;
        edgeColorMask = null;
        edgeLineWidthValues = null;
        edgeLineWidthMask = null;
        edgeLinePatternValues = null;
        edgeLinePatternMask = null;
        borderColorValues = null;
        borderColorNullMask = null;
        showRollupSymbolArray = null;
        showRollupSymbolMask = null;
        showChildArrowArray = null;
        showChildArrowMask = null;
        parentArrowArray = null;
        parentArrowNullMask = null;
    }
    
    
    private void markLayoutDirty()
    {
        layoutDirty = true;
    }
    
    
    /**
     * Base size permuted by the axis order, then scaled per node: a PointFloat3 scale multiplies
     * componentwise after the same permutation, a numeric one uniformly, so size (1,1,1) with
     * scale 2.5 gives (2.5,2.5,2.5). A null scale entry returns null, which callers treat as no
     * shape, and unsupported data types raise E_INVALID_NODE_DATA_ARRAY.
     */
    private PointFloat3 computeNodeSize(int nodeIndex)
    {
        Array                    array;
        PointFloat3              basePt;
        PointFloat3              pt;
        float                    scale;
        
        basePt = new PointFloat3(getNodeSize());
        if (_axisTransform != null)
            _axisTransform.transform(basePt, basePt);
        if (nodeScaleValues == null)
            return basePt;
        
        if (nodeScaleNullMask != null && nodeScaleNullMask.getNull(nodeIndex))
            return null;
        pt = new PointFloat3(basePt);
        array = nodeScaleValues;
        if (array.getDataClass() == PointFloat3.class) {
            PointFloat3 scc = ((PointFloat3[]) array.getNativeArray())[nodeIndex];
            scc = new PointFloat3(scc);
            if (_axisTransform != null)
                _axisTransform.transform(scc, scc);
            pt.scale(scc);
        }
        else {
            if (array.getDataClass() ==  byte.class)
                scale = ((byte []) array.getNativeArray())[nodeIndex];
            else if (array.getDataClass() ==  short.class)
                scale = ((short []) array.getNativeArray())[nodeIndex];
            else if (array.getDataClass() ==  int.class)
                scale = ((int []) array.getNativeArray())[nodeIndex];
            else if (array.getDataClass() ==  float.class)
                scale = ((float []) array.getNativeArray())[nodeIndex];
            else if (array.getDataClass() ==  double.class)
                scale = (float) ((double []) array.getNativeArray())[nodeIndex];
            else
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_ARRAY, "invalid data array type specified by nodeScaleIndex");
            pt.multiply(scale);
        }
        return pt;
    }    
    
    /**
     * Where a styled edge attaches to a node: the centre shifted half the node's tree-axis size
     * toward the children for a parent and toward the parent for a child. Node at y = 5 with size
     * 1 and the tree along +y: parent anchor 5.5, child anchor 4.5. Unlabeled NONE nodes, a null
     * size, or a tree axis equal to the cross axis keep the centre.
     */
    PointFloat3 computeNodeAnchor(int
    nodeIndex, boolean parentNode, boolean altLabelCenter) {
        PointFloat3                   anchorPt;
        PointFloat3                   nodePt;
        PointFloat3                   shapeScale;
        int                           treeAxis;
        int                           level;
        float                         delta;
        boolean                       reversed;
        
        level = currentLevel;
        
        nodePt = nodePositions.getValue(nodeIndex);
        
        shapeScale = computeNodeSize(nodeIndex);
        
        treeAxis = treeDirection.getTreeAxis();
        // A child's style is read at the next depth, a parent's at the current one.
        TreeChartNodeStyleEnum style =  getNodeStyle2(nodeIndex, (parentNode ? level : level + 1));
        if (style == TreeChartNodeStyleEnum.NONE) {
            if (!altLabelCenter || getNodeLabelPosition() != TreeChartLabelPositionEnum.CENTER)
                return new PointFloat3(nodePt);
        }
        
        // shift the anchor by half the node size along the tree axis
        if (treeAxis != crossAxis && shapeScale != null) {
            reversed = treeDirection.isReversed();
            delta = (shapeScale.getValue(treeAxis)/2f);
            if (reversed) {
                delta = -delta;
            }
            if (!parentNode) {
                delta = -delta;
            }
            anchorPt = new PointFloat3(nodePt);
            anchorPt.setValue(treeAxis, delta + anchorPt.getValue(treeAxis));
            return(anchorPt);
        }
        else
            return(new PointFloat3(nodePt));
    }
    
    
    /**
     * Sets planeAxes and crossAxis for the node plane, copies the plane axes to labelAxes, then
     * swaps planeAxes when the tree runs along planeAxes[0]: XY with the tree along x gives
     * planeAxes (1, 0) and axesSwapped true, while labelAxes stay (0, 1).
     */
    private void updateAxisIndices()
    {
        if (getNodePlane() == TreeChartPlaneEnum.XY) {
            planeAxes[0] = 0;
            planeAxes[1] = 1;
            crossAxis = 2;
        }
        else if (getNodePlane() == TreeChartPlaneEnum.YZ) {
            planeAxes[0] = 2;
            planeAxes[1] = 1;
            crossAxis = 0;
        }
        else if (getNodePlane() == TreeChartPlaneEnum.XZ) {
            planeAxes[0] = 0;
            planeAxes[1] = 2;
            crossAxis = 1;
        }
        labelAxes[0] = planeAxes[0];
        labelAxes[1] = planeAxes[1];
        
        if (treeDirection != null && treeDirection.getTreeAxis() == planeAxes[0]) {
            axesSwapped = true;
            int tmp = planeAxes[0];
            planeAxes[0] = planeAxes[1];
            planeAxes[1] = tmp;
        }
        else
            axesSwapped = false;
    }
    
    
    /**
     * Returns the 4 × 4 permutation matrix for the axis order (each array has a single 1 in every
     * row and column of its upper 3 × 3), or null for XYZ and for an order with no value.
     */
    private Matrix4x4 createAxisTransform() 
    {
        Matrix4x4    axisTransform = null;
        double [] zxyTx = {
            0, 1, 0, 0,
            0, 0, 1, 0,
            1, 0, 0, 0,
            0, 0, 0, 1};
        
        double [] yzxTx = {
            0, 0, 1, 0,
            1, 0, 0, 0,
            0, 1, 0, 0,
            0, 0, 0, 1};
        
        double [] yxzTx = {
            0, 1, 0, 0,
            1, 0, 0, 0,
            0, 0, 1, 0,
            0, 0, 0, 1};
        
        double [] zyxTx = {
            0, 0, 1, 0,
            0, 1, 0, 0,
            1, 0, 0, 0,
            0, 0, 0, 1};
        
        double [] xzyTx = {
            1, 0, 0, 0,
            0, 0, 1, 0,
            0, 1, 0, 0,
            0, 0, 0, 1};
        
        AxisOrderEnum    axisOrder;
        
        axisOrder = getAxisOrder();
        
        if (axisOrder == AxisOrderEnum.XYZ)
            axisTransform = null;
        else if (axisOrder == AxisOrderEnum.ZXY)
            axisTransform = new Matrix4x4(zxyTx);
        else if (axisOrder == AxisOrderEnum.YZX)
            axisTransform = new Matrix4x4(yzxTx);
        else if (axisOrder == AxisOrderEnum.YXZ)
            axisTransform = new Matrix4x4(yxzTx);
        else if (axisOrder == AxisOrderEnum.ZYX)
            axisTransform = new Matrix4x4(zyxTx);
        else if (axisOrder == AxisOrderEnum.XZY)
            axisTransform = new Matrix4x4(xzyTx);
        
        return(axisTransform);
    }

    /**
     * Maps the label position to text alignment so the text extends away from the node: LEFT
     * right-aligns, RIGHT left-aligns, TOP aligns the text bottom, BOTTOM its top, CENTER centres.
     * User-set values are left alone; the rest are written as CALCULATED, with the up vector along
     * labelAxes[1] and the baseline along labelAxes[0].
     */
    private void applyLabelAlignment(TreeChartLabelPositionEnum pos, TextAndFontAttributes attrs)
    {
        TextVerticalAlignmentEnum        vAlign;
        TextHorizontalAlignmentEnum      hAlign;
        
        vAlign = TextVerticalAlignmentEnum.MIDDLE;
        hAlign = TextHorizontalAlignmentEnum.CENTER;
        if (pos == TreeChartLabelPositionEnum.CENTER) {
            vAlign = TextVerticalAlignmentEnum.MIDDLE;
            hAlign = TextHorizontalAlignmentEnum.CENTER;
        }
        else if (pos == TreeChartLabelPositionEnum.LEFT) {
            vAlign = TextVerticalAlignmentEnum.MIDDLE;
            hAlign = TextHorizontalAlignmentEnum.RIGHT;
        }
        else if (pos == TreeChartLabelPositionEnum.RIGHT) {
            vAlign = TextVerticalAlignmentEnum.MIDDLE;
            hAlign = TextHorizontalAlignmentEnum.LEFT;
        }
        else if (pos == TreeChartLabelPositionEnum.TOP) {
            vAlign = TextVerticalAlignmentEnum.BOTTOM;
            hAlign = TextHorizontalAlignmentEnum.CENTER;
        }
        else if (pos == TreeChartLabelPositionEnum.BOTTOM) {
            vAlign = TextVerticalAlignmentEnum.TOP;
            hAlign = TextHorizontalAlignmentEnum.CENTER;
        }
        
        if (attrs.getTextHorizontalAlignment().getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
            attrs.getTextHorizontalAlignment().setValue(hAlign, AttributeSourceModeEnum.CALCULATED);
        if (attrs.getTextVerticalAlignment().getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
            attrs.getTextVerticalAlignment().setValue(vAlign, AttributeSourceModeEnum.CALCULATED);
        
        if (attrs.getTextUpVector().getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            PointFloat3 vector = new PointFloat3();
            vector.setValue(labelAxes[1], 1f);
            attrs.getTextUpVector().setValue(vector, AttributeSourceModeEnum.CALCULATED);
        }
        
        if (attrs.getTextBaselineVector().getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            PointFloat3 vector = new PointFloat3();
            vector.setValue(labelAxes[0], 1f);
            attrs.getTextBaselineVector().setValue(vector, AttributeSourceModeEnum.CALCULATED);
        }
    }
    
    
    /**
     * Empties the rollup fields, their pick maps, and every level's scene node, builder and pick
     * map; the three level vectors have the same length, so one count serves all of them.
     */
    private void clearLevelGeometry()
    {
        int i,n;
        n = _levelNodes.size();
        _minusRollupSymbols.setField(null);
        _plusRollupSymbols.setField(null);
        
        _pickMapMinusRollupSymbols = null;
        _pickMapPlusRollupSymbols = null;
        for (i = 0; i < n; ++i) {
            ((TreeLevelManager) _levelNodes.elementAt(i)).clear();
            ((TreeLevelManager) _levelEdges.elementAt(i)).clear();
            ((TreeLevelManager) _levelNodeBorders.elementAt(i)).clear();
        }
    }
    
    
    private void ensureLevelCount()
    {
        int i;
        
        i = cellSetAdapter.getNumLevels();
        addLevels(i);
    }
    
    /**
     * Appends node, edge and border managers until numLevels depths exist; levels are never
     * removed, so a smaller tree keeps its extra levels, emptied by clearLevelGeometry.
     */
    private void addLevels(int numLevels)
    {
        int i;
        int count;
        GeometrySceneNode                           node;
        TreeLevelEdges                              edges;
        TreeLevelNodes                              nodes;
        
        count = numLevels - _levelNodes.size();
        for (i = 0; i < count; ++i) {
            nodes = new TreeLevelNodes();
            _levelNodes.add(new NodeLevelManager(nodes));
            
            edges = new TreeLevelEdges();
            _levelEdges.add(new EdgeLevelManager(edges));
            
            node = new GeometrySceneNode(null);
            _levelNodeBorders.add(new TreeLevelManager(node));
        }
    }
    
    
    /**
     * The argument is an edge id; without a per-edge array the global showChildArrows applies, a
     * null entry hides the arrow and any non-zero value shows it.
     */
    private boolean isChildArrowVisible(int nodeIndex)
    {
        if (childArrowArray == null)
            return(getShowChildArrows());
        if (childArrowMask != null && childArrowMask.getNull(nodeIndex))
            return(false);
        return(childArrowArray.getValue(nodeIndex) != 0);
    }
    
    
    /**
     * Same rule as isChildArrowVisible, using the parent arrow array and the global
     * showParentArrows.
     */
    private boolean isParentArrowVisible(int nodeIndex)
    {
        if (parentArrowArray == null)
            return(getShowParentArrows());
        if (parentArrowNullMask != null && parentArrowNullMask.getNull(nodeIndex))
            return(false);
        return(parentArrowArray.getValue(nodeIndex) != 0);
    }
    
    /**
     * Per-node rollup flag: off unless rollups are enabled, and with no flag array every node
     * qualifies.
     */
    private boolean isRollupSymbolVisible(int nodeIndex)
    {
        if (!rollupEnabled)
            return(false);
        
        if (rollupSymbolArray == null)
            return(rollupEnabled);
        
        if (rollupSymbolMask != null && rollupSymbolMask.getNull(nodeIndex))
            return(false);
        
        return(rollupSymbolArray.getValue(nodeIndex) != 0);
    }
    
    
    /**
     * Reads the first selected scene node, its first selected cell set and that cell set's first
     * cell; any missing piece raises an Error, which the public selection methods convert to
     * ComponentException.
     */
    private class SelectedItem
    {
        private ISceneNode           sceneNode;
        
        private int                  cellSetIndex;
        
        private int                  cellIndex;
        
        public SelectedItem(ISelectionList selectionList)
        {
            ISceneNode sn;
            ISelectedSceneNode selectedSceneNode;
            ISelectedCellSet   cellSet;
            
            if (selectionList == null)
                throw new Error("the selection list was null");

            selectedSceneNode = selectionList.getSelectedSceneNode(0);
            if (selectedSceneNode == null)
                throw new Error("the selected scene node is null");
            
            sn = selectedSceneNode.getSceneNode();
            if (sn == null)
                throw new Error("the selected scene node is null");
            
            cellSet = selectedSceneNode.getSelectedCellSet(0);
            if (cellSet == null)
                throw new Error("the selected scene node is null");
            sceneNode = sn;
            cellSetIndex = cellSet.getIndex();
            cellIndex = cellSet.getSelectedCell(0);
        }

        public ISceneNode getSceneNode() { return(sceneNode); }
        
        public int getCellSetIndex() { return(cellSetIndex); }
        
        public int getCellIndex() { return(cellIndex); }
    }
    double levelOffset = 0.0;
    double levelSpacing = 0.0;

    /**
     * Static, so one instance is shared by every TreeChart.
     *
     * Extents are measured at this point, so only their differences are used.
     */
    static PointFloat3 origin = new PointFloat3(0, 0, 0);
    /**
     * Extents of "0" from the previous textSizeChanged call.
     */
    double lastTextWidth = 0;
    double lastTextHeight = 0;
    /**
     * Class objects cached by isNodeStyleArray and shared by all instances.
     */
    static Class nodeStyleEnumClass;
    static Class fieldSourceInterfaceClass;
    private final int unsetIndex = 0;

    /**
     * Constructs though super class hierarchy with the default name of "TreeChart".
     */
    public TreeChart()
    {
        this("TreeChart");
    }

    /**
     * Constructs though super class heirarchy..
     */
    public TreeChart(String name)
    {
        // The scene roots and level vectors are created first, because the attribute setup below
        // adds _scaleMatrix to the roots' attribute lists.
        super(name);
        AttributeList attributeList;
        _nodes = new TreeNodes(com.zalnono.openviz2.chart.TreeChartNodeStyleEnum.RECTANGLE);
        _edges = new TreeEdges();

        _nodeBorders = new GroupSceneNode();

        _levelNodes = new Vector();
        _levelEdges = new Vector();
        _levelNodeBorders = new Vector();

        _minusRollupSymbols = new GeometrySceneNode(null);
        _plusRollupSymbols = new GeometrySceneNode(null);

        attributeList = getAttributeList();
        _nodeSize = new AttributePointFloat3("nodeSize", new PointFloat3(1, 1, 1));
        attributeList.addAttribute(_nodeSize);
        _nodeScaleIndex = new AttributeNumber("nodeScaleIndex");
        attributeList.addAttribute(_nodeScaleIndex);
        // The attribute names do not always match the accessors. This one is "showNodeBorder"
        // behind get/setShowBorder. Lookups by name must use that string.
        _showBorder = new AttributeBoolean("showNodeBorder", new Boolean(true));
        attributeList.addAttribute(_showBorder);
        _nodeColorIndex = new AttributeNumber("nodeColorIndex");
        attributeList.addAttribute(_nodeColorIndex);
        _rollupSymbolSize = new AttributePointFloat3("rollupSymbolSize", new PointFloat3(0.3f, 0.3f, 0.3f));
        attributeList.addAttribute(_rollupSymbolSize);
        _arrowSize = new AttributePointFloat3("arrowSize", new PointFloat3(0.2f, 0.2f, 0.2f));
        attributeList.addAttribute(_arrowSize);

        _showChildArrows = new AttributeBoolean("showChildArrows", new Boolean(false));
        attributeList.addAttribute(_showChildArrows);
        _showParentArrows = new AttributeBoolean("showParentArrows", new Boolean(false));
        attributeList.addAttribute(_showParentArrows);
        _edgeStyle = new AttributeEnum("edgeStyle", com.zalnono.openviz2.chart.TreeChartEdgeStyleEnum.RIGHT_ANGLE);
        attributeList.addAttribute(_edgeStyle);
        _edgeColor = new AttributeColor("edgeColor");
        attributeList.addAttribute(_edgeColor);
        _edgeColorIndex = new AttributeNumber("edgeColorIndex");
        attributeList.addAttribute(_edgeColorIndex);
        _edgeLineWidthIndex = new AttributeNumber("edgeLineWidthIndex");
        attributeList.addAttribute(_edgeLineWidthIndex);
        _edgeLinePatternIndex = new AttributeNumber("edgeLinePatternIndex");
        attributeList.addAttribute(_edgeLinePatternIndex);

        _nodeLabelPosition = new AttributeEnum("nodeLabelPosition",
                                               com.zalnono.openviz2.chart.TreeChartLabelPositionEnum.CENTER);
        attributeList.addAttribute(_nodeLabelPosition);
        _showRollupSymbols = new AttributeBoolean("showRollupSymbols", new Boolean(false));
        attributeList.addAttribute(_showRollupSymbols);
        _autoScaleText = new AttributeBoolean("autoScaleText", new Boolean(false));
        attributeList.addAttribute(_autoScaleText);
        _leaderScale = new AttributeNumber("leaderScale", new Double(0.25));
        attributeList.addAttribute(_leaderScale);

        // No initial value: createAxisTransform maps an order with no value to null, the same as
        // XYZ.
        axisOrder = new AttributeEnum("axisOrder", AttributeBehaviorModeEnum.INHERITABLE,
                                      true);
        attributeList.addAttribute(axisOrder);

        _nodePlane = new AttributeEnum("nodePlane", com.zalnono.openviz2.chart.TreeChartPlaneEnum.XY);
        attributeList.addAttribute(_nodePlane);

        // nodeStyleIndex backs get/setNodeStyleIndex.
        nodeStyleIndex = new AttributeNumber("nodeStyleIndex");
        attributeList.addAttribute(nodeStyleIndex);

        borderColorIndex = new AttributeNumber("borderColorIndex");
        attributeList.addAttribute(borderColorIndex);

        showRollupSymbolsIndex = new AttributeNumber("showRollupSymbolsIndex");
        attributeList.addAttribute(showRollupSymbolsIndex);
        showChildArrowsIndex = new AttributeNumber("showChildArrowsIndex");
        attributeList.addAttribute(showChildArrowsIndex);
        showParentArrowsIndex = new AttributeNumber("showParentArrowsIndex");
        attributeList.addAttribute(showParentArrowsIndex);

        _matrix = new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE);
        attributeList.addAttribute(_matrix);

        // Separate matrix attribute shared by the child scene nodes
        _scaleMatrix = new AttributeMatrix4x4("matrix",
                                              AttributeBehaviorModeEnum.INHERITABLE);
        // One attribute object goes into all five lists, so a single setValue in
        // updateScaleTransform reaches every child group.
        _nodes.getAttributeList().addAttribute(_scaleMatrix);
        _edges.getAttributeList().addAttribute(_scaleMatrix);
        _minusRollupSymbols.getAttributeList().addAttribute(_scaleMatrix);
        _plusRollupSymbols.getAttributeList().addAttribute(_scaleMatrix);
        _nodeBorders.getAttributeList().addAttribute(_scaleMatrix);

        // create source proxies
        fieldSourceProxy = new FieldSourceProxy(this, "inputField");

        // Registers the proxies as input sources; fieldSource and the three axis maps are
        // registered as outputs below.
        _addInputDataSource(fieldSourceProxy);

        axisMapSourceProxy = new AxisMapSourceProxy(this, "inputAxisMap");

        _addInputDataSource(axisMapSourceProxy);

        fieldSource = new FieldSource(this, "outputField");
        _addOutputDataSource(fieldSource);

        nodeScaleMapProxy = new DataMapSourceProxy(this, "nodeScaleMap");
        _addInputDataSource(nodeScaleMapProxy);

        nodeStyleMapProxy = new DataMapSourceProxy(this, "nodeStyleMap");
        _addInputDataSource(nodeStyleMapProxy);

        // Output axis maps are X, Y, then Z.
        outputXAxisMap = new AxisMapSource(this, "outputXAxisMap");
        _addOutputDataSource(outputXAxisMap);
        outputYAxisMap = new AxisMapSource(this, "outputYAxisMap");
        _addOutputDataSource(outputYAxisMap);
        outputZAxisMap = new AxisMapSource(this, "outputZAxisMap");
        _addOutputDataSource(outputZAxisMap);

        // create dispatcher
        this._setDispatcher(new SimpleFieldDispatcher(this));

        // Gives the node root the INITIALIZED default color, which its isColorSet reports as set.
        _nodes.getAttributes().setDefaultColor();

        // init cached items
        clearCachedData();

        _layoutAlgorithm = null;

        // Init scratch arrays
        planeAxes = new int[2];
        // planeAxes and labelAxes are filled by updateAxisIndices on every rebuild.
        labelAxes = new int[2];
    }

    public synchronized void setInputField(IFieldSource source)
    {
        fieldSourceProxy.setSource(source);
    }

    public synchronized void connectInputField(IFieldSource source)
    {
        fieldSourceProxy.connect(source);
    }

  public synchronized void setInputAxisMap(IAxisMapSource source) {
      axisMapSourceProxy.setSource(source);
  }

    public synchronized void connectInputAxisMap(IAxisMapSource source)
    {
        axisMapSourceProxy.connect(source);
    }

    public synchronized IFieldSource getOutputField()
    {
        return fieldSource;
    }

    public synchronized AxisMapSource getOutputXAxisMap()
    {
        return outputXAxisMap;
    }

    public synchronized AxisMapSource getOutputYAxisMap()
    {
        return outputYAxisMap;
    }

    public synchronized AxisMapSource getOutputZAxisMap()
    {
        return outputZAxisMap;
    }

    /**
     * Requests an update; applyNodeData reads the map at the next layout.
     */
    public final synchronized void setNodeScaleMap(IDataMapSource source)
    {
        nodeScaleMapProxy.setSource(source);
        sendUpdateNeeded();
    }

    public final synchronized void connectNodeScaleMap(IDataMapSource source)
    {
        nodeScaleMapProxy.connect(source);
        sendUpdateNeeded();
    }

    public final synchronized void setNodeStyleMap(IDataMapSource source)
    {
        nodeStyleMapProxy.setSource(source);
        sendUpdateNeeded();
    }

    public final synchronized void connectNodeStyleMap(IDataMapSource source)
    {
        nodeStyleMapProxy.connect(source);
        sendUpdateNeeded();
    }

    /**
     * Returns the node size.
     *
     * @return node size
     */
    public final synchronized PointFloat3 getNodeSize()
    {
        return _nodeSize.getValue();
    }

    /**
     * Sets the node size to new value.
     *
     * @param size Point3 containing x, y and z sizes of node
     */
    public final synchronized void setNodeSize(PointFloat3 size)
    {
        // Null is rejected with an Error, an equal size returns early, and otherwise a copy is
        // stored.
        if (size == null)
        {
            throw new Error(
                "invalid node size value, must be non-null");
        }

        if (getNodeSize().equals(size))
            return;

        _nodeSize.setValue(new PointFloat3(size));
        sendUpdateNeeded();
    }

    /**
     *        Returns the roll up symbol size.
     *
     *        @return PointFloat3 containing x, y and z roll up symbol size.
     */
    public final synchronized PointFloat3 getRollupSymbolSize()
    {
        return _rollupSymbolSize.getValue();
    }

    /**
     *        Sets the roll up symbol size to new value.
     *
     *        @param size Point3 containing x, y and z sizes of the roll up symbol
     */
    public final synchronized void setRollupSymbolSize(PointFloat3 size)
    {
        if (size == null)
        {
            throw new Error(
                "invalid rollupStatus size value, must be non-null");
        }

        if (getRollupSymbolSize().equals(size))
            return;

        _rollupSymbolSize.setValue(new PointFloat3(size));
        sendUpdateNeeded();
    }

    public synchronized Integer getNodeScaleIndex()
    {
        if (_nodeScaleIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
        {
            return null;
        }
        return new Integer(_nodeScaleIndex.getValue().intValue());
    }

    public synchronized void setNodeScaleIndex(Integer integer)
    {
        if (integer == null)
        {
            if (_nodeScaleIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
            {
                return;
            }
            _nodeScaleIndex.resetValue();
        }
        else
        {
            if (_nodeScaleIndex.getSourceMode() != AttributeSourceModeEnum.UNSET &&
                _nodeScaleIndex.getValue().equals(integer))
            {
                return;
            }
            _nodeScaleIndex.setValue(integer);
        }
        sendUpdateNeeded();
    }

    /**
     *        Determines whether the border will be drawn around the node.
     *
     *        @return true if border will be drawn.
     */
    public final synchronized boolean getShowBorder()
    {
        return _showBorder.getValue();
    }

    /**
     *        Enables or disables drawing of a border around a node.
     *
     *        @param show new value for showBorder attribute.
     *
     */
    public final synchronized void setShowBorder(boolean show)
    {
        if (getShowBorder() == show)
            return;

        _showBorder.setValue(new Boolean(show));
        sendUpdateNeeded();
    }

    /**
     *        Returns the global node style.
     *
     *        @return global node style.
     */
    public final synchronized com.zalnono.openviz2.chart.TreeChartNodeStyleEnum getNodeStyle()
    {
        // The chart-wide style lives on the node root; per-depth styles are set through
        // getNodesAtDepth.
        return _nodes.getNodeStyle();
    }

    /**
     *        Sets the global node style.
     *
     *        @param style new global node style
     */
    public final synchronized void setNodeStyle(com.zalnono.openviz2.chart.TreeChartNodeStyleEnum style)
    {
        _nodes.setNodeStyle(style);
    }

    /*
     * Returns the index into the NodeStyleMap, where the additional information about
     * the node style follows for this node.
     * @return index into NodeStyleMap.
     */
    public synchronized Integer getNodeStyleIndex()
    {
        if (nodeStyleIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
        {
            return null;
        }
        return new Integer(nodeStyleIndex.getValue().intValue());

    }

    /**
     * Sets the node style index.
     * @param integer - new node style index.
     */
    public synchronized void setNodeStyleIndex(Integer integer)
    {
        if (integer == null)
        {
            if (nodeStyleIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
            {
                return;
            }
            nodeStyleIndex.resetValue();
        }
        else
        {
            if (nodeStyleIndex.getSourceMode() != AttributeSourceModeEnum.UNSET &&
                nodeStyleIndex.getValue().equals(integer))
            {
                return;
            }
            nodeStyleIndex.setValue(integer);
        }
        sendUpdateNeeded();
    }

    /**
     *        Returns the global node color as a Color object.
     *
     *        @return global node color as a Color object.
     */
    public synchronized Color getNodeColor()
    {
        return _nodes.getNodeColor();
    }

    /**
     *        Sets the global node color. The color can be set with a Color object.
     *
     *        @param color new node color
     */
    public synchronized void setNodeColor(Color color)
    {
        _nodes.setNodeColor(color);
    }

    /**
     *  Returns the index into the node color map whose contents specify the color.
     *        @return index into node color map
     */
    public synchronized Integer getNodeColorIndex()
    {
        if (_nodeColorIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
        {
            return null;
        }
        return new Integer(_nodeColorIndex.getValue().intValue());
    }

    /**
     *  Sets the index into the global node color map for the node color.
     *
     *        @param integer index into node color map
     */
    public synchronized void setNodeColorIndex(Integer integer)
    {
        if (integer == null)
        {
            if (_nodeColorIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
            {
                return;
            }
            _nodeColorIndex.resetValue();
        }
        else
        {
            if (_nodeColorIndex.getSourceMode() != AttributeSourceModeEnum.UNSET &&
                _nodeColorIndex.getValue().equals(integer))
            {
                return;
            }
            _nodeColorIndex.setValue(integer);
        }
        sendUpdateNeeded();
    }

    /**
     *  Returns the index into the node border color map whose contents specify the color.
     *        @return index into node border color map
     */
    public synchronized Integer getBorderColorIndex()
    {
        if (borderColorIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
        {
            return null;
        }
        return new Integer(borderColorIndex.getValue().intValue());
    }

    /**
     *  Sets the index into the global node border color map for the border color.
     *
     *        @param integer index into node border color map
     */
    public synchronized void setBorderColorIndex(Integer integer)
    {
        if (integer == null)
        {
            if (borderColorIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
            {
                return;
            }
            borderColorIndex.resetValue();
        }
        else
        {
            if (borderColorIndex.getSourceMode() != AttributeSourceModeEnum.UNSET &&
                borderColorIndex.getValue().equals(integer))
            {
                return;
            }
            borderColorIndex.setValue(integer);
        }
        sendUpdateNeeded();
    }

    /**
     *        Determines whether to draw arrows from parent to child node (pointing to the
     *        child node).
     *
     *        @return true if arrows will be drawn from parent to child nodes.
     */
    public final synchronized boolean getShowParentArrows()
    {
        return _showParentArrows.getValue();
    }

    /**
     *        Enables or disables drawing arrows from the parent to child node (pointing to
     *        the child node) for all edges.
     *
     *        @param show new value for showParentArrows attribute.
     *
     */
    public final synchronized void setShowParentArrows(boolean show)
    {
        if (getShowParentArrows() == show)
            return;

        _showParentArrows.setValue(new Boolean(show));
        sendUpdateNeeded();
    }

    /**
     *        Determines whether to draw arrows from child to parent node (pointing to the
     *        parent node).
     *
     *        @return true if arrows will be drawn from child to parent nodes.
     */
    public final synchronized boolean getShowChildArrows()
    {
        return _showChildArrows.getValue();
    }

    /**
     *        Enables or disables drawing arrows from the child to parent node (pointing to
     *        the parent node) for all edges.
     *
     *        @param show new value for showChildArrows attribute.
     *
     */
    public final synchronized void setShowChildArrows(boolean show)
    {
        if (getShowChildArrows() == show)
            return;

        _showChildArrows.setValue(new Boolean(show));
        sendUpdateNeeded();
    }

    /**
     *        Returns the edge style.
     *
     *        @return the edge style
     *        @see TreeChartEdgeStyleEnum
     */
    public final synchronized com.zalnono.openviz2.chart.TreeChartEdgeStyleEnum getEdgeStyle()
    {
        return (com.zalnono.openviz2.chart.TreeChartEdgeStyleEnum)_edgeStyle.getValue();
    }

    /**
     *        Sets the edge style.
     *
     *        @param style the edge style
     *        @see TreeChartEdgeStyleEnum
     */
    public final synchronized void setEdgeStyle(com.zalnono.openviz2.chart.TreeChartEdgeStyleEnum style)
    {
        if (getEdgeStyle() == style)
            return;

        _edgeStyle.setValue(style);
        sendUpdateNeeded();
    }

    /**
     *        Returns the edge color as a Color object.
     *
     *        @return global edge color as a Color object.
     */
    public synchronized Color getEdgeColor()
    {
        // Opaque copy built from the RGB value, as for node colors; null while unset, which leaves
        // the edge line color alone in drawComponent.
        if (_edgeColor.getSourceMode() == AttributeSourceModeEnum.UNSET)
        {
            return null;
        }
        return new Color(_edgeColor.getValue().getRGB());
    }

    /**
     *        Sets the edge color. The color can be set with a Color object.
     *
     *        @param color new edge color
     */
    public synchronized void setEdgeColor(Color color)
    {
        if (color == null)
        {
            if (_edgeColor.getSourceMode() == AttributeSourceModeEnum.UNSET)
            {
                return;
            }
            _edgeColor.resetValue();
        }
        else
        {
            if (_edgeColor.getSourceMode() != AttributeSourceModeEnum.UNSET &&
                _edgeColor.getValue().equals(color))
            {
                return;
            }
            _edgeColor.setValue(color);
        }
        sendUpdateNeeded();
    }

    /**
     *        Returns the index into the edge color map whose contents specify the color of this edge.
     *        @return index into edge color map
     */
    public synchronized Integer getEdgeColorIndex()
    {
        if (_edgeColorIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
        {
            return null;
        }
        return new Integer(_edgeColorIndex.getValue().intValue());
    }
    private static final String COPYRIGHT = "Copyright 1997-2001 Example Corp";
    private static final String BUILD_ID = "OV241/40419";

    /**
     * Text and font attributes registered on a node or edge attribute list: TreeChart reads the
     * text mode and billboard size mode from them, writes calculated alignment, vectors, font size
     * and text scale, and applyFontAttributes copies the set ones onto a Context for measuring.
     */
    private class TextAndFontAttributes {
        protected AttributeEnum _billboardTextSizeMode;

        protected AttributeEnum _textMode;

        protected AttributeEnum _textHorizontalAlignment;

        protected AttributeEnum _textVerticalAlignment;

        protected AttributePointFloat3 _textUpVector;

        protected AttributePointFloat3 _textBaselineVector;

        protected AttributeNumber _textScale;

        protected AttributeNumber _fontSize;

        protected AttributeString _fontFamily;

        protected AttributeEnum _fontStyle;

        protected AttributeEnum _fontWeight;

        protected AttributeEnum _textJustification;

        protected AttributeNumber _textRotation;

        public TextAndFontAttributes(AttributeList attributeList) {
            _billboardTextSizeMode = new AttributeEnum("billboardTextSizeMode", AttributeBehaviorModeEnum.INHERITABLE, true);
            attributeList.addAttribute(_billboardTextSizeMode);
            _textMode = new AttributeEnum("textMode", AttributeBehaviorModeEnum.INHERITABLE, true);
            attributeList.addAttribute(_textMode);
            _textVerticalAlignment = new AttributeEnum("textVerticalAlignment", AttributeBehaviorModeEnum.INHERITABLE, false);
            attributeList.addAttribute(_textVerticalAlignment);
            _textHorizontalAlignment = new AttributeEnum("textHorizontalAlignment", AttributeBehaviorModeEnum.INHERITABLE,
                    false);
            attributeList.addAttribute(_textHorizontalAlignment);
            _textUpVector = new AttributePointFloat3("textUpVector", AttributeBehaviorModeEnum.INHERITABLE, false);
            attributeList.addAttribute(_textUpVector);
            _textBaselineVector = new AttributePointFloat3("textBaselineVector", AttributeBehaviorModeEnum.INHERITABLE, false);
            attributeList.addAttribute(_textBaselineVector);
            _textScale = new AttributeNumber("textScale", AttributeBehaviorModeEnum.INHERITABLE, false);
            attributeList.addAttribute(_textScale);
            _fontSize = new AttributeNumber("fontSize", AttributeBehaviorModeEnum.INHERITABLE, false);
            attributeList.addAttribute(_fontSize);
            _fontFamily = new AttributeString("fontFamily", AttributeBehaviorModeEnum.INHERITABLE, true);
            attributeList.addAttribute(_fontFamily);
            _fontStyle = new AttributeEnum("fontStyle", AttributeBehaviorModeEnum.INHERITABLE, true);
            attributeList.addAttribute(_fontStyle);
            _fontWeight = new AttributeEnum("fontWeight", AttributeBehaviorModeEnum.INHERITABLE, true);
            attributeList.addAttribute(_fontWeight);
            _textJustification = new AttributeEnum("textJustification", AttributeBehaviorModeEnum.INHERITABLE, true);
            attributeList.addAttribute(_textJustification);
            _textRotation = new AttributeNumber("textRotation", AttributeBehaviorModeEnum.INHERITABLE, true);
            attributeList.addAttribute(_textRotation);
        }

        public AttributeEnum getTextMode() {
            return _textMode;
        }

        public AttributeEnum getBillboardTextSizeMode() {
            return _billboardTextSizeMode;
        }

        public AttributeEnum getTextHorizontalAlignment() {
            return _textHorizontalAlignment;
        }

        public AttributeEnum getTextVerticalAlignment() {
            return _textVerticalAlignment;
        }

        public AttributePointFloat3 getTextBaselineVector() {
            return _textBaselineVector;
        }

        public AttributePointFloat3 getTextUpVector() {
            return _textUpVector;
        }

        public AttributeNumber getTextScale() {
            return _textScale;
        }

        public AttributeNumber getFontSize() {
            return _fontSize;
        }

        public AttributeString getFontFamily() {
            return _fontFamily;
        }

        public AttributeEnum getFontWeight() {
            return _fontWeight;
        }

        public AttributeEnum getFontStyle() {
            return _fontStyle;
        }

        public AttributeEnum getTextJustification() {
            return _textJustification;
        }

        public AttributeNumber getTextRotation() {
            return _textRotation;
        }
    }

    /**
     * ImageMapTemplateAttributes implements the ITemplateParserAttributes interface.
     */
    private class ImageMapTemplateAttributes extends TemplateAttributes {
        public ImageMapTemplateAttributes(AttributeList attributeList) {
            // Registers attributes named imageMapTemplate and imageMapNullString.
            super("imageMapTemplate", "imageMapNullString", attributeList);
        }

        /**
         * Sets the current image map area of the shape builder from the string
         * produced by the image map template.
         * 
         * @param shapeBuilder
         *        the ShapeBuilder to populate
         */
        public void setCurrentImageMapArea(ShapeBuilder shapeBuilder, int vertexCount, int indexCount,
                IDataArrayCollection dataArrayCollection) {
            // determine if we should set href/alt in imagemap
            String imageMapResult = getString(vertexCount, indexCount, dataArrayCollection);
            // With no parser, or a null result from the template, the builder's image map area is
            // marked absent.
            shapeBuilder.setCurrentImageMapArea(imageMapResult != null, imageMapResult);
        }
    }

    /**
     * LabelTemplateAttributes implements the ITemplateParserAttributes interface.
     */
    private class LabelTemplateAttributes extends TemplateAttributes {
        public LabelTemplateAttributes(AttributeList attributeList) {
            // Registers attributes named labelTemplate and labelNullString.
            super("labelTemplate", "labelNullString", attributeList);
        }
    }

    /**
     * TemplateAttributes implements the ITemplateParserAttributes interface.
     */
    private class TemplateAttributes implements ITemplateParserAttributes {
        /**
         * Constructor
         * 
         * @param templateAttributeName
         *        Name of the template attribute
         * @param nullStringAttributeName
         *        Name of null string attribute
         * @param attributeList
         *        Attribute list
         */
        public TemplateAttributes(String templateAttributeName, String nullStringAttributeName, AttributeList attributeList) {
            // Both strings are INHERITABLE attributes on the owner's list; the parser is built
            // later by initTemplate.
            _templateAttribute = new AttributeString(templateAttributeName, AttributeBehaviorModeEnum.INHERITABLE, true);
            _nullStringAttribute = new AttributeString(nullStringAttributeName, AttributeBehaviorModeEnum.INHERITABLE, true);

            attributeList.addAttribute(_templateAttribute);
            attributeList.addAttribute(_nullStringAttribute);

            _imageMapAreaParser = null;
        }

        /**
         * Get the template.
         * 
         * @return Template (may be null)
         */
        public synchronized String getTemplate() {
            // Returns null while the template attribute is UNSET.
            String value = null;

            if (_templateAttribute.getSourceMode() != AttributeSourceModeEnum.UNSET)
                value = _templateAttribute.getValue();
            return value;
        }

        /**
         * Set the template.
         * 
         * @param newValue
         *        New template value (may be null)
         */
        public synchronized void setTemplate(String newValue) {
            // Null resets the attribute rather than storing null; nothing is re-parsed until
            // initTemplate runs.
            if (newValue == null)
                _templateAttribute.resetValue();
            else
                _templateAttribute.setValue(newValue);
            return;
        }

        /**
         * Get the null string.
         * 
         * @return Null string (may be null)
         */
        public synchronized String getNullString() {
            String value = null;

            if (_nullStringAttribute.getSourceMode() != AttributeSourceModeEnum.UNSET)
                value = _nullStringAttribute.getValue();
            return value;
        }

        /**
         * Set the null string.
         * 
         * @param newValue
         *        New null string value (may be null)
         */
        public synchronized void setNullString(String newValue) {
            if (newValue == null)
                _nullStringAttribute.resetValue();
            else
                _nullStringAttribute.setValue(newValue);
            return;
        }

        /**
         * Reset the values of the specified template properties
         * 
         * @param propertyToReset
         *        The property(ies) to reset
         */
        public synchronized void resetProperty(TemplateParserAttributesPropertyEnum propertyToReset) {
            int firstCode;
            int lastCode;
            int beginCode;
            IAttribute[] attribute = { _templateAttribute, _nullStringAttribute };
            // Codes are taken relative to TEMPLATE, so TEMPLATE is slot 0 and NULL_STRING must
            // follow it to land in slot 1; null raises IllegalArgumentException.
            if (propertyToReset instanceof TemplateParserAttributesPropertyEnum) {
                if (propertyToReset == TemplateParserAttributesPropertyEnum.ALL) {
                    firstCode = TemplateParserAttributesPropertyEnum.TEMPLATE.getValue();
                    lastCode = TemplateParserAttributesPropertyEnum.NULL_STRING.getValue();
                } else
                    firstCode = lastCode = propertyToReset.getValue();

                beginCode = TemplateParserAttributesPropertyEnum.TEMPLATE.getValue();

                for (int i = firstCode; i <= lastCode; i++) {
                    attribute[i - beginCode].resetValue();
                }
            } else
                throw (new IllegalArgumentException("Invalid reset property enumerator specified as argument"));
            return;
        }

        /**
         * Init template
         */
        public void initTemplate() {
            String template;
            String nullString;

            // The parser is discarded first, so a template that became null leaves hasTemplate
            // false.
            _imageMapAreaParser = null;

            // Get values for parsing
            template = _templateAttribute.getValue();
            if (template == null)
                return;
            nullString = _nullStringAttribute.getValue();

            // Init template
            _imageMapAreaParser = new ImageMapAreaParser(template);
            if (nullString != null) {
                // Only set the null string on the parser when one is defined
                _imageMapAreaParser.setNullString(nullString);
            }
            return;
        }

        /**
         * Get the string produced by the template, or null if no template is initialized.
         * 
         * @param vertexCount
         *        First index passed to the parser
         * @param indexCount
         *        Second index passed to the parser
         * @param dataArrayCollection
         *        Data array collection
         */
        public String getString(int vertexCount, int indexCount, IDataArrayCollection dataArrayCollection) {
            String result = null;
            if (_imageMapAreaParser != null)
                result = _imageMapAreaParser.getString(vertexCount, indexCount, dataArrayCollection);
            return result;
        }

        /**
         * Check if a template has been initialized.
         * 
         * @return true if a template parser exists
         */
        public boolean hasTemplate() {
            return _imageMapAreaParser != null;
        }

        // Attributes
        private AttributeString _templateAttribute;

        private AttributeString _nullStringAttribute;

        // Objects
        private ImageMapAreaParser _imageMapAreaParser;
    }

    /**
     * Bundle of label template, image map template and text/font attributes, all registered on the
     * attribute list it is given; the node and edge attribute classes extend it.
     */
    private class TreeChartCommonAttributes {
        private LabelTemplateAttributes _labelTemplateAttributes;

        private ImageMapTemplateAttributes _imageMapTemplateAttributes;

        private TextAndFontAttributes _textAndFontAttributes;

        /**
         * Constructor
         */
        public TreeChartCommonAttributes(AttributeList attributeList) {
            _labelTemplateAttributes = new LabelTemplateAttributes(attributeList);
            _imageMapTemplateAttributes = new ImageMapTemplateAttributes(attributeList);
            _textAndFontAttributes = new TextAndFontAttributes(attributeList);
        }

        /**
         * Get the label template attributes
         * 
         * @return The label template attributes
         */
        LabelTemplateAttributes getLabelTemplateAttributes() {
            return _labelTemplateAttributes;
        }

        /**
         * Get the image map template attributes
         * 
         * @return The image map template attributes
         */
        ImageMapTemplateAttributes getImageMapTemplateAttributes() {
            return _imageMapTemplateAttributes;
        }

        /**
         * Get the text and font attributes
         * 
         * @return The text and font attributes
         */
        TextAndFontAttributes getTextAndFontAttributes() {
            return _textAndFontAttributes;
        }
    }

    /**
     * The edge attributes.
     */
    private class TreeChartEdgeAttributes extends TreeChartCommonAttributes {
        /**
         * Constructor.
         */
        public TreeChartEdgeAttributes(AttributeList attributeList) {
            super(attributeList);
        }

        /**
         * Get image map attributes
         * 
         * @return The image map attributes
         */
        public synchronized ITemplateParserAttributes getImageMapAttributes() {
            return super.getImageMapTemplateAttributes();
        }

        /**
         * Get label attributes
         * 
         * @return The label attributes
         */
        public synchronized ITemplateParserAttributes getLabelAttributes() {
            return super.getLabelTemplateAttributes();
        }
    }

    /**
     * The edges of a tree level.
     */
    private class TreeLevelEdges extends GeometrySceneNode implements ITreeChartEdgeAttributes {
        /**
         * A TreeLevelEdges is one depth's edge scene node: an EdgeLevelManager fills it and
         * simpleUpdate attaches it under _edges; this field holds its label, image map and text
         * attributes.
         */
        private TreeChartEdgeAttributes _edgeAttributes;

        /**
         * Constructor.
         */
        public TreeLevelEdges() {
            super(null);
            _edgeAttributes = new TreeChartEdgeAttributes(super.getAttributeList());
        }

        /**
         * Get the scene node that contains the attributes.
         * 
         * @return The scene node that contains the attributes
         */
        public IAttributeSceneNode getAttributeSceneNode() {
            return this;
        }

        /**
         * Get the image map attributes.
         * 
         * @return the image map attributes
         */
        public ITemplateParserAttributes getImageMapAttributes() {
            return _edgeAttributes.getImageMapAttributes();
        }

        /**
         * Get the label attributes.
         * 
         * @return the label attributes
         */
        public ITemplateParserAttributes getLabelAttributes() {
            return _edgeAttributes.getLabelAttributes();
        }

        /**
         * Get the attributes.
         * 
         * @return the attributes
         */
        public TreeChartEdgeAttributes getAttributes() {
            return _edgeAttributes;
        }

        /**
         * Get the label template attributes.
         * 
         * @return the label template attributes
         */
        public LabelTemplateAttributes getLabelTemplateAttributes() {
            return _edgeAttributes.getLabelTemplateAttributes();
        }

        /**
         * Get the image map template attributes.
         * 
         * @return the image map template attributes
         */
        public ImageMapTemplateAttributes getImageMapTemplateAttributes() {
            return _edgeAttributes.getImageMapTemplateAttributes();
        }
    }
}
