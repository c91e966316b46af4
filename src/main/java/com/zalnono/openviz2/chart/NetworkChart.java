/*
 * Builds a network chart component from nodes and edges, each keyed by a caller object or by a
 * generated Long, and each able to carry its own data values. Changes only set dirty flags and
 * request an update. simpleUpdate then rebuilds the ordered node and edge vectors, turns the
 * attached data into typed data arrays, binds the index attributes to those arrays, and publishes
 * a field and x, y and z axis maps. drawComponent later computes scaled anchor positions and sends
 * shapes, labels and optional SVG fragments to three shape builders, whose geometry fills the
 * node, node-border and edge groups. Picking maps a scene node and pick index back to a key; label
 * pick ids are offset by elementCount.
 */
package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.DataMapSourceProxy;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.viewer.CameraTypeEnum;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import java.awt.Color;
import java.util.Hashtable;
import java.util.Vector;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayLong;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.LinearAxisMapImpl;
import com.zalnono.openviz2.fw.field.NetworkMesh;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.ArrayFormatter;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.fw.util.ImageMapAreaParser;
import com.zalnono.openviz2.fw.util.SVGStringOutput;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.fw.util.TypeUtil;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;
import com.zalnono.openviz2.viewer.ISelectedCellSet;
import com.zalnono.openviz2.viewer.ISelectedSceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionList;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Enumeration;

/**
 * Draws a network of nodes and edges.
 */
public class NetworkChart extends ComponentSceneNode implements ISimpleDispatched
{
    /**
     * Geometry scene node with its own label template, image-map template and text/font
     * attributes. Each NetworkManager owns one of these, and the manager's builder supplies the
     * field it displays.
     */
    private class NetworkScene extends GeometrySceneNode implements INetworkChartAttributes 
    {
        private NetworkChartAttributes attributes;

        public NetworkScene() 
        {
			// Starts with no field; NetworkManager.createGeometry later hands it the field built
			// by the manager's ShapeBuilder.
			super(null);
			// The attribute bundle registers its template and text attributes in this node's own
			// attribute list, so they are set per scene node.
			attributes = new NetworkChartAttributes(super.getAttributeList());
        }
      
		public ITemplateParserAttributes getImageMapAttributes()
		{
			return attributes.getImageMapAttributes();
		}

		public ITemplateParserAttributes getLabelAttributes()
		{
			return attributes.getLabelAttributes();
		}

		public NetworkChartAttributes getAttributes()
		{
			return attributes;
		}

		public LabelTemplateAttributes getLabelTemplateAttributes()
		{
			return attributes.getLabelTemplateAttributes2();
		}

		public ImageMapTemplateAttributes getImageMapTemplateAttributes()
		{
			return attributes.getImageMapTemplateAttributes2();
		}
		
		/**
		 * Sets the surface and point colors together, so shaped nodes (surfaces) and glyph nodes
		 * (points) from the same builder take the same color; drawComponent calls it with
		 * getNodeColor when that is non-null.
		 */
		public void setColorAttributes(Color color)
		{
			getSurfaceAttributes().setSurfaceColor(color);			
			getPointAttributes().setPointColor(color);
		}
    };

    /**
     * Pairs one scene node with the ShapeBuilder that fills it during a single draw. The order is
     * setBuilder (initBuilders), then drawing through getBuilder, then createGeometry. The pick
     * map it keeps afterwards is what the selection methods use to turn picked cells into node or
     * edge indices.
     */
    private class NetworkManager {
        // Member variables
        protected GeometryBuilder.PickMap _pickMap;
        /**
         * Owned scene node; it is created once in the chart constructor and re-added to its group
         * on each update.
         */
        protected NetworkScene _sceneNode;
        /**
         * Builder for the current draw; null outside the span from initBuilders to createGeometry.
         */
        protected ShapeBuilder _builder;

        public NetworkManager(NetworkScene sceneNode) {
            _sceneNode = sceneNode;
        }

        public NetworkScene getNetworkScene() {
            return _sceneNode;
        }

        public GeometrySceneNode getSceneNode() {
            return _sceneNode;
        }

        public GeometryBuilder.PickMap getPickMap() {
            return _pickMap;
        }

        public void setBuilder(ShapeBuilder builder) {
            _builder = builder;
        }

        public ShapeBuilder getBuilder() {
            return _builder;
        }

        /**
         * Moves the builder's field into the scene node and keeps its pick map. The builder is
         * then dropped, so a second call before the next setBuilder changes nothing and the field
         * already shown stays in place.
         */
        public void createGeometry() {
            if (_builder != null) {
                _sceneNode.setField(_builder.getField());

                _pickMap = _builder.getPickMap();

                // After this line getBuilder returns null, so every draw call that uses the
                // builder must come before createGeometry.
                _builder = null;
            }
        }

        /**
         * Drops the shown field, the builder and the pick map; getPickMap returns null until the
         * next createGeometry. simpleUpdate and drawComponent both start by clearing all three
         * managers.
         */
        public void clear() {
            _sceneNode.setField(null);
            _builder = null;
            _pickMap = null;
        }

        /**
         * Passes 0 as the first number and the row as the second to the image-map template, the
         * same order drawElements uses when it asks the label template for node strings.
         */
        public void setImageMapArea(int row, IDataArrayCollection data) {
            _sceneNode.getImageMapTemplateAttributes().setCurrentImageMapArea(_builder, 0, row, data);
        }

        /**
         * Rebuilds both template parsers from their current attribute values. It has to run before
         * hasTemplate or getString is used in a draw, or those calls would still see the parsers
         * from the previous draw.
         */
        public void initTemplates() {
            _sceneNode.getLabelTemplateAttributes().initTemplate();
            _sceneNode.getImageMapTemplateAttributes().initTemplate();
        }
    }

    /**
     * Network node holding a display label, a caller position, the index given by rebuildNetwork,
     * and every edge that touches it. An edge whose two ends are this node is listed twice,
     * because createEdge adds it once for each end.
     */
    private class NetworkNode extends NetworkObject implements INetworkNode {
        private String label;
        private PointFloat3 position;
        private Vector edges;
        private int index;

        NetworkNode() {
            // -1 means no index yet; rebuildNetwork sets it to the node's place in nodeObjects.
            index = -1;

            // create & initialize the vector of edges
            edges = new Vector();

            // init the default position
            position = new PointFloat3((float) 0, (float) 0, (float) 0);
        }

        /// accessor for the attached unique identifier
        /// @return object uniquely identifying the node
        public synchronized Object getNodeKey() {
            // The key is the one stored by createNode2: the caller's key, or a generated Long.
            return getKey();
        }

        /// gets the user-specified string
        /// @return the user-specified string
        public synchronized String getLabel() {
            return label;
        }

        /// sets the user-specified string
        /// @param label the user-specified string
        public synchronized void setLabel(String label) {
            this.label = label;
            // A label change marks node data dirty because addKeyData copies the labels into the
            // optional key data array.
            _component.markNodeDataDirty();
        }

        /// gets the user-specified position of the node
        /// @return the user-specified position of the node
        public synchronized PointFloat3 getPosition() {
            return position;
        }

        /// sets the user-specified position of the node
        /// @param position the user-specified position of the node
        public synchronized void setPosition(PointFloat3 position) {
            // A null position is refused here. A non-null position is kept by reference, not
            // copied.
            if (position == null)
                throw new ComponentException(
                    _component,
                    ExceptionTypeEnum.COMPONENT,
                    E_INVALID_ARG,
                    "non-null position must be specified");

            this.position = position;
            // Only bordersDirty is set, so the next simpleUpdate refreshes nodePositions without
            // renumbering nodes or rebuilding data arrays.
            _component.markNodePositionsDirty();
        }

        /// accessor for the attached user data
        /// @return the attached user data
        public synchronized Object getData() {
            return _data;
        }

        /// sets the attached user data
        /// @param data the attached user data
        public synchronized void setData(Object data) {
            _data = data;
            // New data makes simpleUpdate rebuild the node data arrays and redo the scale, color,
            // border and style bindings.
            _component.markNodeDataDirty();
        }

        /// gets the number of edges connected to this node
        /// @return the number of edges connected to this node
        public synchronized int getNumEdges() {
            return edges.size();
        }

        /// gets the indexed edge
        /// @param index the index of the edge to be retrieved
        /// @return the indexed edge
        public synchronized INetworkEdge getEdge(int index) {
            // Valid indices are 0 to getNumEdges()-1; anything else raises E_INVALID_EDGE_INDEX.
            if ((index < 0) || (index >= edges.size()))
                throw new ComponentException(
                    _component,
                    ExceptionTypeEnum.COMPONENT,
                    E_INVALID_EDGE_INDEX,
                    "invalid edge index specified");

            return (INetworkEdge) edges.elementAt(index);
        }

        /**
         * No duplicate check; createEdge and the key setters decide when an edge is added.
         */
        void addEdge(NetworkEdge edge) {
            edges.addElement(edge);
        }

        /**
         * Vector.removeElement removes only the first match, so a self edge listed twice loses one
         * entry per call.
         */
        void removeEdge2(NetworkEdge edge) {
            edges.removeElement(edge);
        }

        /**
         * Returns the live vector, not a copy; removeNode walks it directly.
         */
        Vector getEdges2() {
            return edges;
        }

        int getIndex() {
            return index;
        }

        /**
         * Written only while rebuildNetwork orders the nodes; buildEdgeIndices and drawing read
         * it.
         */
        void setIndex(int newIndex) {
            index = newIndex;
        }

    }

    /**
     * Network edge with its two endpoint nodes, optional intermediate path points, the index given
     * by rebuildNetwork, and its slice (pathStart, pathCount) in the packed path array.
     */
    private class NetworkEdge extends NetworkObject implements INetworkEdge {
        NetworkNode startNode;
        NetworkNode endNode;
        /**
         * Intermediate points between the two nodes; null means the edge is a single segment.
         */
        ArrayPointFloat3 positionList;
        int index;
        /**
         * Offset of this edge's first path point in edgePathLocations and edgeEndPositions.
         */
        int pathStart;
        int pathCount;

        /**
         * The index and the path start begin at -1, meaning not yet assigned. The path count
         * starts at 0.
         */
        NetworkEdge() {
            startNode = null;
            endNode = null;
            index = -1;
            pathStart = -1;
            pathCount = 0;
        }

        /// accessor for the attached unique identifier
        /// @return object uniquely identifying the edge
        public synchronized Object getEdgeKey() {
            return getKey();
        }

        /// accessor for the start node attached unique identifier
        /// @return object uniquely identifying the start node
        public synchronized Object getStartNodeKey() {
            // Null while no start node is set, and after removeNode has cleared the reference.
            if (startNode == null)
                return null;

            return startNode.getNodeKey();
        }

        /// sets the start node
        /// @param key the attached unique identifier of the node to be set as the start node
        public synchronized void setStartNodeKey(Object key) {
            // Null keys are refused here; other keys, node objects included, are resolved by
            // findNode.
            if (key == null)
                throw new ComponentException(
                    _component,
                    ExceptionTypeEnum.COMPONENT,
                    E_INVALID_KEY,
                    "invalid null key specified");

            // findNode also accepts a NetworkNode, which is replaced by its own key before the
            // lookup.
            NetworkNode node = _component.findNode(key);
            if (node == null)
                throw new ComponentException(
                    _component,
                    ExceptionTypeEnum.COMPONENT,
                    E_INVALID_KEY,
                    "could not find the specified node");

            // remove the edge from the start node edge vector
            if (startNode != null)
                startNode.removeEdge2(this);

            // add the edge to the new start node edge vector
            node.addEdge(this);

            // set the start node reference
            setStartNodeRef(node);

            // A changed endpoint changes connectivity, so the whole network is renumbered on the
            // next update.
            _component.markNodesDirty();
        }

        /// accessor for the end node attached unique identifier
        /// @return object uniquely identifying the end node
        public synchronized Object getEndNodeKey() {
            if (endNode == null)
                return null;

            return endNode.getNodeKey();
        }

        /// sets the end node
        /// @param key the attached unique identifier of the node to be set as the end node
        public synchronized void setEndNodeKey(Object key) {
            // Same rules as setStartNodeKey, applied to the end node.
            if (key == null)
                throw new ComponentException(
                    _component,
                    ExceptionTypeEnum.COMPONENT,
                    E_INVALID_KEY,
                    "invalid null key specified");

            NetworkNode node = _component.findNode(key);
            if (node == null)
                throw new ComponentException(
                    _component,
                    ExceptionTypeEnum.COMPONENT,
                    E_INVALID_KEY,
                    "could not find the specified node");

            // remove the edge from the end node edge vector
            if (endNode != null)
                endNode.removeEdge2(this);

            // add the edge to the new end node edge vector
            node.addEdge(this);

            // set the end node reference
            setEndNodeRef(node);

            // Connectivity changed, so a full rebuild is requested, as for the start node.
            _component.markNodesDirty();
        }

        /// accessor for the attached user data
        /// @return the attached user data
        public synchronized Object getData() {
            return _data;
        }

        /// sets the attached user data
        /// @param data the attached user data
        public synchronized void setData(Object data) {
            _data = data;
            // Edge data feeds only the cell data arrays and the edge bindings, so only
            // edgeDataDirty is set.
            _component.markEdgeDataDirty();
        }

        /// gets the edge positions array
        /// @return the edge positions array
        public synchronized ArrayPointFloat3 getPositions() {
            return positionList;
        }

        /// sets the edge positions array
        /// @param positions the edge positions array
        public synchronized void setPositions(ArrayPointFloat3 positions) {
            // Kept by reference. The points are copied into edgePathLocations only during
            // rebuildNetwork, which is why a full rebuild is marked.
            positionList = positions;
            _component.markNodesDirty();
        }

        /// gets the edge start node
        /// @return the edge start node
        public synchronized INetworkNode getStartNode() {
            return startNode;
        }

        /// gets the edge end node
        /// @return the edge end node
        public synchronized INetworkNode getEndNode() {
            return endNode;
        }

        /**
         * These package-level accessors skip synchronization; the chart uses them inside its own
         * synchronized update and draw paths.
         */
        NetworkNode getStartNodeRef() {
            return startNode;
        }

        NetworkNode getEndNodeRef() {
            return endNode;
        }

        void setStartNodeRef(NetworkNode _startNode) {
            startNode = _startNode;
        }

        void setEndNodeRef(NetworkNode _endNode) {
            endNode = _endNode;
        }

        int getIndex() {
            return index;
        }

        void setIndex(int index) {
            this.index = index;
        }

        int getPathStart() {
            return pathStart;
        }

        void setPathStart(int index) {
            pathStart = index;
        }

        int getPathCount() {
            return pathCount;
        }

        void setPathCount(int index) {
            pathCount = index;
        }
    }
    
    /**
     * Group scene node with the same attribute bundle as NetworkScene. The chart has three: nodes,
     * node borders and edges. drawComponent reads the node and edge groups' text attributes, and
     * each group holds the matching manager's scene node as its child.
     */
    private class NetworkGroup extends GroupSceneNode implements INetworkChartAttributes 
    {
        private NetworkChartAttributes attributes;

        public NetworkGroup() 
        {
			// Registers the template and text/font attributes in this group's own list.
			attributes = new NetworkChartAttributes(super.getAttributeList());
        }
      
		public ITemplateParserAttributes getImageMapAttributes()
		{
			return attributes.getImageMapAttributes();
		}

		public ITemplateParserAttributes getLabelAttributes()
		{
			return attributes.getLabelAttributes();
		}

		public NetworkChartAttributes getAttributes()
		{
			return attributes;
		}

		public LabelTemplateAttributes getLabelTemplateAttributes()
		{
			return attributes.getLabelTemplateAttributes2();
		}

		public ImageMapTemplateAttributes getImageMapTemplateAttributes()
		{
			return attributes.getImageMapTemplateAttributes2();
		}
    };
    
	/**
	 * Hashtable for caller-supplied keys. KeyGeneratorMap extends it to generate the keys, and
	 * createNode2 and createEdge pick one kind on first use and keep it.
	 */
	private class Map extends Hashtable
	{
		private Map()
		{
		}

		/**
		 * Always false for this map.
		 *
		 * Tells callers whether the key they supply is kept (false) or replaced by a generated one
		 * (true).
		 */
		public boolean isKeyGenerator()
		{
			return false;
		}

		/**
		 * Returns the key just stored, never the previous mapping. A duplicate key still
		 * overwrites the old value silently.
		 *
		 * Unlike Hashtable.put, this returns the key the value was stored under, not the previous
		 * value, so callers can treat this map and KeyGeneratorMap alike. Hashtable still rejects
		 * a null key or value with NullPointerException.
		 */
		public Object put(Object key, Object value)
		{
			super.put(key, value);
			return key;
		}
	}

    /**
     * Bundles the label template, image-map template and text/font attribute sets; each
     * constructor registers its attributes in the list passed here.
     */
    private class NetworkChartAttributes implements INetworkChartAttributes {

        private LabelTemplateAttributes labelTemplate;
        private ImageMapTemplateAttributes imageMapTemplate;
        private TextAndFontAttributes textAndFont;

        public NetworkChartAttributes(AttributeList list) {
            // Each set is built on the same list, so all of them live in the owner's attribute
            // list.
            labelTemplate = new LabelTemplateAttributes(list);
            imageMapTemplate = new ImageMapTemplateAttributes(list);
            textAndFont = new TextAndFontAttributes(list);
        }

        LabelTemplateAttributes getLabelTemplateAttributes2() {
            return labelTemplate;
        }
        ImageMapTemplateAttributes getImageMapTemplateAttributes2() {
            return imageMapTemplate;
        }
        TextAndFontAttributes getTextAndFontAttributes() {
            return textAndFont;
        }
        /**
         * Interface views of the two template sets. The *2 accessors return the concrete types the
         * chart needs for initTemplate and setCurrentImageMapArea.
         */
        public synchronized ITemplateParserAttributes getImageMapAttributes() {
            return getImageMapTemplateAttributes2();
        }
        public synchronized ITemplateParserAttributes getLabelAttributes() {
            return getLabelTemplateAttributes2();
        }
    }

    /**
     * Thirteen inheritable text and font attributes, created and registered in the constructor and
     * exposed through getters. applyTextAttributes copies the set ones into a Context, and
     * drawComponent and applyLabelAlignment write calculated values back.
     */
    private class TextAndFontAttributes {
        protected com.zalnono.openviz2.fw.attribute.AttributeEnum _billboardTextSizeMode;
        protected com.zalnono.openviz2.fw.attribute.AttributeEnum _textMode;
        protected com.zalnono.openviz2.fw.attribute.AttributeEnum _textHorizontalAlignment;
        protected com.zalnono.openviz2.fw.attribute.AttributeEnum _textVerticalAlignment;
        protected com.zalnono.openviz2.fw.attribute.AttributePointFloat3 _textUpVector;
        protected com.zalnono.openviz2.fw.attribute.AttributePointFloat3 _textBaselineVector;
        protected com.zalnono.openviz2.fw.attribute.AttributeNumber _textScale;
        protected com.zalnono.openviz2.fw.attribute.AttributeNumber _fontSize;
        protected com.zalnono.openviz2.fw.attribute.AttributeString _fontFamily;
        protected com.zalnono.openviz2.fw.attribute.AttributeEnum _fontStyle;
        protected com.zalnono.openviz2.fw.attribute.AttributeEnum _fontWeight;
        protected com.zalnono.openviz2.fw.attribute.AttributeEnum _textJustification;
        protected com.zalnono.openviz2.fw.attribute.AttributeNumber _textRotation;

        /**
         * Every attribute is INHERITABLE. The third constructor argument is true for some and
         * false for others and is passed through unchanged.
         */
        public TextAndFontAttributes(AttributeList list) {
            // Create attributes.
            _billboardTextSizeMode =
                new com.zalnono.openviz2.fw.attribute.AttributeEnum(
                    "billboardTextSizeMode",
                    AttributeBehaviorModeEnum.INHERITABLE,
                    true);
            list.addAttribute(_billboardTextSizeMode);

            _textMode =
                new com.zalnono.openviz2.fw.attribute.AttributeEnum(
                    "textMode",
                    AttributeBehaviorModeEnum.INHERITABLE,
                    true);
            list.addAttribute(_textMode);

            _textVerticalAlignment =
                new com.zalnono.openviz2.fw.attribute.AttributeEnum(
                    "textVerticalAlignment",
                    AttributeBehaviorModeEnum.INHERITABLE,
                    false);
            list.addAttribute(_textVerticalAlignment);

            _textHorizontalAlignment =
                new com.zalnono.openviz2.fw.attribute.AttributeEnum(
                    "textHorizontalAlignment",
                    AttributeBehaviorModeEnum.INHERITABLE,
                    false);
            list.addAttribute(_textHorizontalAlignment);

            _textUpVector =
                new com.zalnono.openviz2.fw.attribute.AttributePointFloat3(
                    "textUpVector",
                    AttributeBehaviorModeEnum.INHERITABLE,
                    false);
            list.addAttribute(_textUpVector);

            _textBaselineVector =
                new com.zalnono.openviz2.fw.attribute.AttributePointFloat3(
                    "textBaselineVector",
                    AttributeBehaviorModeEnum.INHERITABLE,
                    false);
            list.addAttribute(_textBaselineVector);

            _textScale =
                new com.zalnono.openviz2.fw.attribute.AttributeNumber(
                    "textScale",
                    AttributeBehaviorModeEnum.INHERITABLE,
                    false);
            list.addAttribute(_textScale);

            _fontSize =
                new com.zalnono.openviz2.fw.attribute.AttributeNumber(
                    "fontSize",
                    AttributeBehaviorModeEnum.INHERITABLE,
                    false);
            list.addAttribute(_fontSize);

            _fontFamily =
                new com.zalnono.openviz2.fw.attribute.AttributeString(
                    "fontFamily",
                    AttributeBehaviorModeEnum.INHERITABLE,
                    true);
            list.addAttribute(_fontFamily);

            _fontStyle =
                new com.zalnono.openviz2.fw.attribute.AttributeEnum(
                    "fontStyle",
                    AttributeBehaviorModeEnum.INHERITABLE,
                    true);
            list.addAttribute(_fontStyle);

            _fontWeight =
                new com.zalnono.openviz2.fw.attribute.AttributeEnum(
                    "fontWeight",
                    AttributeBehaviorModeEnum.INHERITABLE,
                    true);
            list.addAttribute(_fontWeight);

            _textJustification =
                new com.zalnono.openviz2.fw.attribute.AttributeEnum(
                    "textJustification",
                    AttributeBehaviorModeEnum.INHERITABLE,
                    true);
            list.addAttribute(_textJustification);

            _textRotation =
                new com.zalnono.openviz2.fw.attribute.AttributeNumber(
                    "textRotation",
                    AttributeBehaviorModeEnum.INHERITABLE,
                    true);
            list.addAttribute(_textRotation);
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
     * A template string and a null-replacement string stored as attributes, plus an
     * ImageMapAreaParser that initTemplate builds from them. getString and hasTemplate work only
     * through that parser.
     */
    private class TemplateAttributes implements ITemplateParserAttributes {
        private AttributeString templateAttribute;
        private AttributeString nullStringAttribute;
        private ImageMapAreaParser imageMapParser;

        public TemplateAttributes(
            String name,
            String nullStringName,
            AttributeList list) {
            templateAttribute =
                new AttributeString(
                    name,
                    AttributeBehaviorModeEnum.INHERITABLE,
                    true);

            nullStringAttribute =
                new AttributeString(
                    nullStringName,
                    AttributeBehaviorModeEnum.INHERITABLE,
                    true);

            list.addAttribute(templateAttribute);
            list.addAttribute(nullStringAttribute);

            // No parser until initTemplate runs, so hasTemplate is false and getString returns
            // null.
            imageMapParser = null;
        }

        /**
         * Returns null when the attribute was never set, even though getValue might still return
         * something.
         */
        public synchronized String getTemplate() {
            if (templateAttribute.getSourceMode()
                == AttributeSourceModeEnum.UNSET)
                return null;

            return templateAttribute.getValue();
        }
        /**
         * Null resets the attribute rather than storing null.
         */
        public synchronized void setTemplate(String inputString) {
            if (inputString == null)
                templateAttribute.resetValue();
            else
                templateAttribute.setValue(inputString);
        }

        public synchronized String getNullString() {
            if (nullStringAttribute.getSourceMode()
                == AttributeSourceModeEnum.UNSET)
                return null;

            return nullStringAttribute.getValue();
        }

        public synchronized void setNullString(String inputString) {
            if (inputString == null)
                nullStringAttribute.resetValue();
            else
                nullStringAttribute.setValue(inputString);
        }

        /// Resets a property from among the template properties by resetting its attribute's value
        /// @param tpape The property to reset
        public synchronized void resetProperty(TemplateParserAttributesPropertyEnum tpape) {
            // The parameter is already typed as the enum, so this test fails only for a null
            // argument.
            if (!(tpape instanceof TemplateParserAttributesPropertyEnum)) {
                throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
            }

            // For ALL the loop runs from TEMPLATE's value to NULL_STRING's; otherwise it covers
            // just the given value. attrs is indexed by value minus TEMPLATE's value, so the
            // template must map to attrs[0] and the null string to attrs[1].
            int i = (tpape == TemplateParserAttributesPropertyEnum.ALL)
                ? TemplateParserAttributesPropertyEnum.TEMPLATE.getValue()
                : tpape.getValue();
            int iLast = (tpape == TemplateParserAttributesPropertyEnum.ALL)
                ? TemplateParserAttributesPropertyEnum.NULL_STRING.getValue()
                : tpape.getValue();
            int iFirst = TemplateParserAttributesPropertyEnum.TEMPLATE.getValue();

            IAttribute[] attrs = new IAttribute[2];
            attrs[0] = templateAttribute;
            attrs[1] = nullStringAttribute;

            // Each attribute in the range is reset to its default.
            for (; i <= iLast; i++) {
                IAttribute attr = attrs[i - iFirst];
                attr.resetValue();
            }
        }

        /**
         * Reads getValue directly, without the source-mode test used by getTemplate, and builds a
         * new parser only when a template value exists. The old parser is discarded first, so a
         * removed template also turns hasTemplate off.
         */
        public void initTemplate() {
            imageMapParser = null;

            String template = templateAttribute.getValue();
            if (template == null)
                return;

            String nullString = nullStringAttribute.getValue();

            imageMapParser = new ImageMapAreaParser(template);
            // The null string is applied only when one is set, so the parser keeps its own default
            // otherwise.
            if (nullString != null)
                imageMapParser.setNullString(nullString);
        }

        /**
         * Delegates to the parser; null when initTemplate found no template.
         */
        public String getString(
            int recordNum,
            int componentNum,
            IDataArrayCollection fieldData) {
            String rval = null;

            if (imageMapParser != null) {
                rval = imageMapParser.getString(recordNum, componentNum, fieldData);
            }

            return rval;
        }

        /**
         * True only after initTemplate found a non-null template.
         */
        public boolean hasTemplate() {
            return imageMapParser != null;
        }

    }

        /**
         * Image-map template stored under the attribute names imageMapTemplate and
         * imageMapNullString.
         */
        private class ImageMapTemplateAttributes extends TemplateAttributes {
        public ImageMapTemplateAttributes(AttributeList list) {
            super("imageMapTemplate", "imageMapNullString", list);
        }

        /// invoke the current template and set the result as the current image map area
        /// @param builder the builder object for the creation of the node or edge/arrow
        /// @param compNum the component number
        /// @param recordNum the record number
        /// @param fieldData array collection containing field data
        public void setCurrentImageMapArea(ShapeBuilder builder, int compNum, int recordNum,
                                          IDataArrayCollection fieldData) {
            // A null string switches the image-map area off (first argument false) for the next
            // generated object instead of leaving the previous area in effect.
            String str = getString(compNum, recordNum, fieldData);
            builder.setCurrentImageMapArea(str != null, str);
        }
    }

    /**
     * Label template stored under labelTemplate and labelNullString; drawElements and
     * drawEdgeLabel use it for node and edge label text.
     */
    private class LabelTemplateAttributes extends TemplateAttributes {
        public LabelTemplateAttributes(AttributeList list) {
            super("labelTemplate", "labelNullString", list);
        }
    }

    /**
     * Same pattern as the other index setters: null resets only if something is set, an equal
     * value returns early, and any real change marks edge data dirty so bindEdgeAttributes rereads
     * the color column.
     */
    public synchronized void setEdgeColorIndex(Integer ec)
    {		
        if (ec == null)
            if (_edgeColorIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
                return;
            else
                _edgeColorIndex.resetValue();
        else
        {
            // The equality test runs only when a value is set, because getValue on an unset
            // attribute could return a default.
            if (_edgeColorIndex.getSourceMode() != AttributeSourceModeEnum.UNSET && _edgeColorIndex.getValue().equals(ec))
                return;
            _edgeColorIndex.setValue(ec);
        }
        markEdgeDataDirty();
    }

    public synchronized Integer getShowStartArrowsIndex()
    { 
        // Null when unset; otherwise a new Integer from the stored number's intValue, so a stored
        // 2.7 reads back as 2.
        return (showStartArrowsIndex.getSourceMode() == AttributeSourceModeEnum.UNSET) ? null : new Integer(showStartArrowsIndex.getValue().intValue());
    }

    /**
     * Changes which edge data column gives per-edge start-arrow flags; an equal value or a reset
     * of an unset attribute does not mark edge data dirty.
     */
    public synchronized void setShowStartArrowsIndex(Integer fi)
    {
        if (fi == null)
            if (showStartArrowsIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
                return;
            else
                showStartArrowsIndex.resetValue();
        else
        {
            if (showStartArrowsIndex.getSourceMode() != AttributeSourceModeEnum.UNSET && showStartArrowsIndex.getValue().equals(fi))
                return;
            showStartArrowsIndex.setValue(fi);
        }
        // Edge data dirty makes bindEdgeAttributes rebuild startArrowFlags on the next update.
        markEdgeDataDirty();
    }

    public synchronized Integer getShowEndArrowsIndex()
    { 
        return (showEndArrowsIndex.getSourceMode() == AttributeSourceModeEnum.UNSET) ? null : new Integer(showEndArrowsIndex.getValue().intValue());
    }

    /**
     * Same as setShowStartArrowsIndex, for the end-arrow column.
     */
    public synchronized void setShowEndArrowsIndex(Integer fi)
    {
        if (fi == null)
            if (showEndArrowsIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
                return;
            else
                showEndArrowsIndex.resetValue();
        else
        {
            if (showEndArrowsIndex.getSourceMode() != AttributeSourceModeEnum.UNSET && showEndArrowsIndex.getValue().equals(fi))
                return;
            showEndArrowsIndex.setValue(fi);
        }
        markEdgeDataDirty();
    }

    public synchronized Integer getEdgeLineWidthIndex()
    { 
        return (_edgeLineWidthIndex.getSourceMode() == AttributeSourceModeEnum.UNSET) ? null : new Integer(_edgeLineWidthIndex.getValue().intValue());
    }

    /**
     * Chooses the edge data column that gives per-edge line widths; the column is converted to
     * doubles in bindEdgeAttributes.
     */
    public synchronized void setEdgeLineWidthIndex(Integer fi)
    {
        if (fi == null)
            if (_edgeLineWidthIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
                return;
            else
                _edgeLineWidthIndex.resetValue();
        else
        {
            if (_edgeLineWidthIndex.getSourceMode() != AttributeSourceModeEnum.UNSET && _edgeLineWidthIndex.getValue().equals(fi))
                return;
            _edgeLineWidthIndex.setValue(fi);
        }
        markEdgeDataDirty();
    }

    public synchronized Integer getEdgeLinePatternIndex()
    { 
        return (_edgeLinePatternIndex.getSourceMode() == AttributeSourceModeEnum.UNSET) ? null : new Integer(_edgeLinePatternIndex.getValue().intValue());
    }

    /**
     * Chooses the edge data column that gives per-edge line patterns; the column is converted to
     * ints in bindEdgeAttributes.
     */
    public synchronized void setEdgeLinePatternIndex(Integer fi)
    {
        if (fi == null)
            if (_edgeLinePatternIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
                return;
            else
                _edgeLinePatternIndex.resetValue();
        else
        {
            if (_edgeLinePatternIndex.getSourceMode() != AttributeSourceModeEnum.UNSET && _edgeLinePatternIndex.getValue().equals(fi))
                return;
            _edgeLinePatternIndex.setValue(fi);
        }
        markEdgeDataDirty();
    }

    public final synchronized NetworkChartLabelPositionEnum getNodeLabelPosition(){
        return (NetworkChartLabelPositionEnum)_nodeLabelPosition.getValue();
    }

    /**
     * Requests an update without setting a dirty flag. Label position is read only while drawing,
     * so no data rebuild is needed.
     */
    public final synchronized void setNodeLabelPosition(NetworkChartLabelPositionEnum p0){
        if (getNodeLabelPosition() == p0) return;
        _nodeLabelPosition.setValue(p0);
        sendUpdateNeeded();
    }

    public final synchronized boolean getAutoScaleText(){
        return _autoScaleText.getValue();
    }

    public final synchronized void setAutoScaleText(boolean p0){
        if (getAutoScaleText() == p0) return;
        // Compares the primitive value first so an unchanged flag does not request an update.
        _autoScaleText.setValue(new java.lang.Boolean(p0));
        sendUpdateNeeded();
    }

    public final synchronized PointFloat3 getArrowSize(){
        return _arrowSize.getValue();
    }

    public final synchronized void setArrowSize(PointFloat3 p0){
        // Compares by equals and then stores a copy, so later changes to the caller's point do not
        // reach the attribute.
        if (getArrowSize().equals(p0)) return;
        _arrowSize.setValue(new PointFloat3(p0));
        sendUpdateNeeded();
    }

    public final synchronized NetworkChartPlaneEnum getNodePlane(){
        return (NetworkChartPlaneEnum)_nodePlane.getValue();
    }

    public final synchronized void setNodePlane(NetworkChartPlaneEnum p0){
        // The node plane controls planeAxes, node rotation and label axes, all read during
        // drawing, so only an update is requested.
        if (getNodePlane() == p0) return;
        _nodePlane.setValue(p0);
        sendUpdateNeeded();
    }

    public final synchronized AxisOrderEnum getAxisOrder()
    {
        return (AxisOrderEnum)axisOrder.getValue();
    }

    public final synchronized void setAxisOrder(AxisOrderEnum p0)
    {
        // Axis order feeds the permutation matrices used for anchors, text vectors and the SVG
        // transform.
        if (getAxisOrder() == p0)
            return;
        axisOrder.setValue(p0);
        sendUpdateNeeded();
    }

    /**
     * Counts every stored node; before the first createNode the map is null and the count is 0.
     */
    public synchronized long getNumNodes(){if (nodeMap == null) return 0; else return nodeMap.size();}

    /**
     * Counts every stored edge, including edges that rebuildNetwork leaves out because an endpoint
     * was removed.
     */
    public synchronized long getNumEdges(){if (edgeMap == null) return 0; else return edgeMap.size();}

    /**
     * Discards both maps, so the next createNode or createEdge may again choose between caller
     * keys and generated keys. The next update finds no nodeMap and returns with the outputs
     * cleared.
     */
    public synchronized void reset()
    {
        clearMaps();
        markNodesDirty();
    }

    public synchronized INetworkNode createNode(){ return createNode2(null);}

    public synchronized INetworkNode createNode(Object key){ return createNode2(key);}

    public synchronized INetworkNode getNode(Object key){return findNode(key);}

    /**
     * Null or unknown keys raise E_INVALID_KEY. The node's edges are not removed: each loses its
     * reference to this node, which makes rebuildNetwork skip it, while the other endpoint still
     * lists it.
     */
    public synchronized void removeNode(Object key)
    {
        if (key == null)
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_KEY,  "invalid null key specified");
        NetworkNode node = findNode(key);
        if (node == null)
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_KEY,  "could not find the specified node");
        Enumeration e = node.getEdges2().elements();
        while(e.hasMoreElements())
        {
            NetworkEdge edge = (NetworkEdge)e.nextElement();
            // Compares references, so both ends are cleared for a self edge.
            if (edge.getStartNode() == node) edge.setStartNodeRef(null);
            if ( edge.getEndNode() == node) edge.setEndNodeRef(null);
        }
        // Only the node entry goes; edgeMap still holds the detached edges.
        nodeMap.remove(key);
        markNodesDirty();
    }

    public synchronized INetworkEdge createEdge(Object start, Object end)
    {return createEdge(null, start, end);}

    /**
     * A null key asks for generated edge keys, a non-null key for caller keys. The first call
     * fixes the mode for edgeMap, and mixing the two raises E_INVALID_KEY until reset discards the
     * map.
     */
    public synchronized INetworkEdge createEdge(Object key, Object start, Object end)
    {
        if (key == null)
            if (edgeMap == null)
            {
                edgeMap = new KeyGeneratorMap();
            }
            else
            {
                if (!edgeMap.isKeyGenerator())
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_KEY,  "inconsistient use of createEdge, either all edge keys must be specified or none");
            }
        else
            if (edgeMap == null)
                edgeMap = new Map();
            else
                if (edgeMap.isKeyGenerator())
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_KEY,  "inconsistient use of createEdge, either all edge keys must be specified or none");

        // Duplicates can only happen with caller keys, because generated keys are unique.
        if (!edgeMap.isKeyGenerator() && edgeMap.get(key) != null)
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_KEY,  "the edge specified by the key \"" + key.toString() + "\" already exists");
        
        // Missing endpoints are created with the given keys. A null start or end asks for a
        // generated node key, which fails if the node map already uses caller keys.
        NetworkNode startNode = getOrCreateNode(start);
        NetworkNode endNode = getOrCreateNode(end);
        NetworkEdge edge = new NetworkEdge();
        edge.setComponent(this);
        edge.setStartNodeRef(startNode);
        edge.setEndNodeRef(endNode);
        // Both endpoints list the edge, so an edge from a node to itself appears twice in that
        // node's list.
        startNode.addEdge(edge);
        endNode.addEdge(edge);

        // put returns the stored key, the caller's key or the generated Long, and the edge keeps
        // that key for later lookups.
        edge.setKey(edgeMap.put(key,edge));
        markNodesDirty();
        return edge;
    } 

    public synchronized INetworkEdge getEdge(Object key){ return findEdge(key);}

    /**
     * Null or unknown keys raise E_INVALID_KEY. The edge is unlinked from both endpoints that are
     * still set, then removed from the map, and a full rebuild is requested.
     */
    public synchronized void removeEdge(Object key)
    {
        if (key == null)
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_KEY,  "invalid null key specified");
        NetworkEdge edge = findEdge(key);
        if (edge == null)
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_KEY,  "could not find the specified edge");
        if (edge.getStartNode() != null)
        {
            // The endpoint is found again through its key, so an endpoint that was already removed
            // from the map is skipped.
            NetworkNode node = findNode(edge.getStartNodeKey());
            if (node != null)
                node.removeEdge2(edge);
        }
        if (edge.getEndNode() != null)
        {
            NetworkNode node = findNode(edge.getEndNodeKey());
            if (node != null)
                node.removeEdge2(edge);
        }
        edgeMap.remove(key);
        markNodesDirty();
    }

    /**
     * The node group carries both the node shapes and the node labels, so the same object is
     * returned here and from getNodeLabels.
     */
    public synchronized INetworkChartAttributes getNodes(){return _node;}

    public synchronized IAttributeSceneNode getNodeLabels(){ return _node;}

    public synchronized IAttributeSceneNode getNodeBorders(){ return _nodeBorder;}

    /**
     * The edge group carries both the edge lines and the edge labels.
     */
    public synchronized INetworkChartAttributes getEdges(){ return _edge;}

    public synchronized IAttributeSceneNode getEdgeLabels(){ return _edge;}

    /**
     * Reads the first picked scene node, cell set and cell. Errors and runtime exceptions from
     * reading the list become E_INVALID_PICKED_ELEMENT.
     */
    public synchronized NetworkChartSelectedTypeEnum getTypeOfSelection(ISelectionList sl)
    {
        SelectedItem selectedItem;
        try
        { selectedItem = new SelectedItem(sl);}
        catch(Error e)
        { throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_PICKED_ELEMENT,  e.getMessage());}
        catch(RuntimeException e)
        { throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_PICKED_ELEMENT,  e.getMessage());}
        return selectedTypeOf(selectedItem.getSceneNode(), selectedItem.getCellSetIndex(), selectedItem.getCellIndex());
    }

    /**
     * Chooses the element type from the picked node's parent group, then tells shapes from labels
     * by pick index: labels were generated with ids offset by elementCount. With 3 nodes and 5
     * edges, elementCount is 6, so a node pick index of 8 is NODE_LABEL. A scene node inside the
     * group that is not the manager's node leaves the result null.
     */
    private synchronized NetworkChartSelectedTypeEnum selectedTypeOf(ISceneNode sn, int csi, int ci)
    {
        NetworkChartSelectedTypeEnum type = null;
        if (sn != null)
        {
            IGroupSceneNode gsn = sn.getParentSceneNode();
            if (gsn == _edge)
            {
                if (sn == _edgeManager.getSceneNode())
                    if (_edgeManager.getPickMap().getPickedIndex(csi, ci) < elementCount)
                        type = NetworkChartSelectedTypeEnum.EDGE;
                    else
                        type = NetworkChartSelectedTypeEnum.EDGE_LABEL;
            }
            else if (gsn == _node)
            {
                if (sn == _nodeManager.getSceneNode())
                    if (_nodeManager.getPickMap().getPickedIndex(csi, ci) < elementCount)
                        type = NetworkChartSelectedTypeEnum.NODE;
                    else
                        type = NetworkChartSelectedTypeEnum.NODE_LABEL;
            }
            else if (gsn == _nodeBorder)
            {
                if (sn == _nodeBorderManager.getSceneNode())
                {
                    // Border geometry has no labels, so any border pick is NODE_BORDER; the pick
                    // map lookup result is not compared.
                    _nodeBorderManager.getPickMap().getPickedIndex(csi, ci);
                    type = NetworkChartSelectedTypeEnum.NODE_BORDER;
                }
            }
            else
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_PICKED_ELEMENT,  "the picked element was not part of the Network");
        }
        else
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_PICKED_ELEMENT,  "the picked scene node is null");
        return type;
    }

    /**
     * Only Error from SelectedItem is wrapped here; returns the node key, or null when the pick
     * does not resolve to a node.
     */
    public synchronized Object getSelectedNode(ISelectionList sl)
    {
        SelectedItem selectedItem;
        try
        { selectedItem = new SelectedItem(sl);}
        catch(Error e)
        { throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_PICKED_ELEMENT,  e.getMessage());}
        return getNodeKey2(selectedNodeIndex(selectedItem.getSceneNode(), selectedItem.getCellSetIndex(), selectedItem.getCellIndex()));
    }

    /**
     * Returns -1 when the scene node belongs to a network group but is not that group's manager
     * node. Picks outside the node and border groups raise E_INVALID_PICKED_ELEMENT, and a null sn
     * is caught only if the resulting failure is an Error.
     */
    private synchronized int selectedNodeIndex(ISceneNode sn, int csi, int ci)
    {
        int index = -1;
        try
        {
            IGroupSceneNode gn = sn.getParentSceneNode();

            if (gn == _node)
                {
                    if (sn == _nodeManager.getSceneNode())
                    {
                        // Example: with elementCount 6, a pick of label id 8 becomes node index 2,
                        // the same index a pick on the node shape would give.
                        index = _nodeManager.getPickMap().getPickedIndex(csi, ci);
                        if (index >= elementCount) index -= elementCount; // this one was from the labels
                    }
                }
                else if (gn == _nodeBorder)
                {
                    if (sn == _nodeBorderManager.getSceneNode())
                    {
                        index = _nodeBorderManager.getPickMap().getPickedIndex(csi, ci);
                        // there are no labels for the boarders
                    }
                }
                else
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_PICKED_ELEMENT,  "the picked element was not a valid network node");
        }
        catch(Error e)
        { throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_PICKED_ELEMENT,  e.getMessage());}
        return index;
    }

    /**
     * Works like getSelectedNode, but only for the edge group.
     */
    public synchronized Object getSelectedEdge(ISelectionList sl)
    {
        SelectedItem selectedItem;
        try
        { selectedItem = new SelectedItem(sl);}
        catch(Error e)
        { throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_PICKED_ELEMENT,  e.getMessage());}
        return getEdgeKey2(selectedEdgeIndex(selectedItem.getSceneNode(), selectedItem.getCellSetIndex(), selectedItem.getCellIndex()));
    }

    /**
     * Label picks are folded back onto the edge index; anything outside the edge group raises
     * E_INVALID_PICKED_ELEMENT.
     */
    private synchronized int selectedEdgeIndex(ISceneNode sn, int csi, int ci)
    {
        int index = -1;
        try
        {
            IGroupSceneNode gn = sn.getParentSceneNode();

            if (gn == _edge)
            {
                if (sn == _edgeManager.getSceneNode())
                {
                    index = _edgeManager.getPickMap().getPickedIndex(csi, ci);
                    if (index >= elementCount)
                        index -= elementCount;  // this one was from the labels
                }
            }
            else
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_PICKED_ELEMENT,  "the picked element was not a valid network edge");
        }
        catch(Error e)
        { throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_PICKED_ELEMENT,  e.getMessage());}
        return index;
    }

    /**
     * nodeIndex may run a pending update first. The node is then selected in both the node and the
     * border geometry, so the result covers the shape and its border.
     */
    public synchronized SelectionList getNodeSelectionList(Object key)
    {
        SelectionList sl = new SelectionList();
        int index = nodeIndex(key);
        _nodeManager.getPickMap().selectObject(index, _nodeManager.getSceneNode(), sl);
        _nodeBorderManager.getPickMap().selectObject(index, _nodeBorderManager.getSceneNode(), sl);
        return sl;
    }

    public synchronized SelectionList getNodeLabelSelectionList(Object key)
    {
        SelectionList sl = new SelectionList();
        int index = nodeIndex(key);
        // Labels were generated with object id index + elementCount, so the same offset selects
        // the label rather than the shape.
        _nodeManager.getPickMap().selectObject(index+elementCount, _nodeManager.getSceneNode(), sl);
        return sl;
    }

    public synchronized SelectionList getEdgeSelectionList(Object key)
    {
        SelectionList sl = new SelectionList();
        int index = edgeIndex(key);
        // Only the line geometry is selected; the edge label uses the offset id shown below.
        _edgeManager.getPickMap().selectObject(index, _edgeManager.getSceneNode(), sl);
        return sl;
    }

    public synchronized SelectionList getEdgeLabelSelectionList(Object key)
    {
        SelectionList sl = new SelectionList();
        int index = edgeIndex(key);
        _edgeManager.getPickMap().selectObject(index+elementCount, _edgeManager.getSceneNode(), sl);
        return sl;
    }

    /**
     * Resets one property, or all with ALL. Each listed attribute is reset only when it was set
     * locally by the user, and an update is sent only if something was reset. The two data-map
     * entries have no attribute and are handled by disconnecting their proxies.
     */
    public synchronized void resetProperty(NetworkChartPropertyEnum property)
    {
        if (!(property instanceof NetworkChartPropertyEnum))
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
        // For ALL the range runs from NODE_SCALE_MAP to EDGE_LINE_PATTERN_INDEX; otherwise it is
        // the single value.
        int s = property == NetworkChartPropertyEnum.ALL ? NetworkChartPropertyEnum.NODE_SCALE_MAP.getValue() : property.getValue();
        int e = property == NetworkChartPropertyEnum.ALL ? NetworkChartPropertyEnum.EDGE_LINE_PATTERN_INDEX.getValue() : property.getValue();
        // The attributes array is indexed by enum value minus NODE_SCALE_MAP's value. Its order
        // must follow the enum's value order, so a property two above NODE_SCALE_MAP resets
        // axisOrder.
        int inc = NetworkChartPropertyEnum.NODE_SCALE_MAP.getValue();
        boolean reset = false;

        // the two null entries stand for the node scale and node style maps
        IAttribute []attributes = {
            null, null, axisOrder, addKeysAsNodeData, 
            
            _autoScaleText, _nodeLabelPosition, _nodePlane, 
            _nodeSize, _nodeStyle, _nodeColor, _edgeColor, _arrowSize, _showBorder, 
            _showStartArrows, _showEndArrows,
            _nodeColorIndex, _nodeScaleIndex, nodeStyleIndex, borderColorIndex, 
            _edgeColorIndex, showStartArrowsIndex, showEndArrowsIndex, _edgeLineWidthIndex, _edgeLinePatternIndex
        };

        for(int i = s; i <= e; i++)
            if (attributes[i - inc] != null)
            {
                // reset records whether any attribute had a user value; the assignment below sets
                // it as well.
                reset = reset || attributes[i - inc].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
                if (attributes[i - inc].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
                {
                    attributes[i - inc].resetValue();
                    reset = true;
                    // Node color goes back to the constructor's default color marked INITIALIZED
                    // instead of staying unset, so the node builder keeps creating surfaces after
                    // the reset.
                    if (i == NetworkChartPropertyEnum.NODE_COLOR.getValue())
                        _nodeColor.setValue( new Color(0.5f, 0.5f, 1),AttributeSourceModeEnum.INITIALIZED);
                }
                // The index properties are rebound in simpleUpdate, so node or edge data is marked
                // dirty even when they held no user value. This relies on the enum placing the
                // node index properties together and the edge index properties together.
                if (i >= NetworkChartPropertyEnum.NODE_COLOR_INDEX.getValue() && i <= NetworkChartPropertyEnum.BORDER_COLOR_INDEX.getValue())
                    markNodeDataDirty();
                if (i >= NetworkChartPropertyEnum.EDGE_COLOR_INDEX.getValue() && i <= NetworkChartPropertyEnum.EDGE_LINE_PATTERN_INDEX.getValue())
                    markEdgeDataDirty();
            }
            else if (i == NetworkChartPropertyEnum.NODE_SCALE_MAP.getValue())
            {
                // Disconnecting the scale map makes updateNodeDataArrays use the raw scale column;
                // markNodeDataDirty also requests the update.
                nodeScaleMapProxy.setSource(null);
                markNodeDataDirty();
            }
            else if (i == NetworkChartPropertyEnum.NODE_STYLE_MAP.getValue())
            {
                nodeStyleMapProxy.setSource(null);
                markNodeDataDirty();
            }
        if (reset)
            sendUpdateNeeded();
    }

    /**
     * Returns the fixed product code constant.
     */
    public String getReleaseInfo()
    { return productCode; }

    /**
     * Runs any pending simpleUpdate at once, so index lookups read indices that match the current
     * maps.
     */
    void updateIfNeeded()
    {
        if (needsUpdate())
            simpleUpdate();
    }
    
	private static final String copyrightNotice = "Copyright 1997-2001 Northwind Graphics";

	/**
	* Product code.
	*/
	private static final String productCode         = "OV241/40419";

  AxisMapSource axisMapSource;
  private AttributeNumber numberAttribute;

    /**
     * Error codes 
     **/
    public static final int E_INVALID_ARG = 1;
    public static final int E_FIELD_CREATION = 2;
    /**
     * checkDataSize raises its invalid-data errors with the literal 3, so those and size
     * mismatches share this code.
     */
    public static final int E_ARRAY_SIZE_MISMATCH = 3;
    public static final int E_INVALID_DATA_ELEMENT = 4;
    public static final int E_INVALID_NODE_DATA_INDEX = 5;
    public static final int E_INVALID_NODE_DATA_ARRAY = 6;
    public static final int E_INVALID_EDGE_DATA_INDEX = 7;
    public static final int E_INVALID_EDGE_DATA_ARRAY = 8;
    public static final int E_EXTENTS_QUERY_FAILED = 9;    
    public static final int E_SCALE_MAP_FAILED = 10;
    public static final int E_STYLE_MAP_FAILED = 11;
    /**
     * Raised by the selection methods when a pick cannot be resolved to part of this chart.
     */
    public static final int E_INVALID_PICKED_ELEMENT = 12;
    public static final int E_INVALID_KEY = 13;
    public static final int E_INVALID_EDGE_INDEX = 14;
    /**
     * Sent as a WARNING event by drawEdge, not thrown, when an edge joins a node to itself without
     * path points.
     */
    public static final int E_SELF_CONNECTING_NODE_EDGE = 15;
    public static final int E_INVALID_SVG_TEMPLATE = 16;

  
    /**
     * Output field with node positions, line connectivity and the node and edge data arrays. It is
     * set to null at the start of each update and replaced when geometry was rebuilt.
     */
    FieldSource fieldSource;

    /**
     * Axis maps published from the node bounds computed in updateBounds.
     */
    AxisMapSource xAxisMap, yAxisMap, zAxisMap;

   private AttributeNumber firstNumberAttribute;
   private AttributeNumber secondNumberAttribute;
   private AttributeNumber thirdNumberAttribute;
   private AttributeNumber fourthNumberAttribute;
    
    protected AttributeEnum _nodePlane;
	protected AttributeEnum _nodeStyle;
	protected AttributeColor _nodeColor;
	protected AttributeDataMap _nodeColorMap;
	protected AttributeBoolean _showBorder;
	/**
	 * Base node size, scaled per node by the nodeScaleIndex column in computeNodeSize.
	 */
	protected AttributePointFloat3 _nodeSize;
	protected AttributeNumber _nodeColorIndex;
	protected AttributeNumber _nodeScaleIndex;
	/**
	 * Index of the node data column that gives node styles; updateNodeDataArrays resolves it into
	 * nodeStyleData.
	 */
	private AttributeNumber nodeStyleIndex;
	private AttributeNumber borderColorIndex;
	protected AttributeDataMap _borderColorMap;
	protected AttributeColor _borderLineColor;
	/**
	 * Index of the edge data column that gives per-edge start-arrow flags.
	 */
	private AttributeNumber showStartArrowsIndex;
	private AttributeNumber showEndArrowsIndex;
	/**
	 * Input ports for optional data maps: one turns the scale column into scale values, the other
	 * turns the style column into styles or glyph sources.
	 */
	private DataMapSourceProxy nodeScaleMapProxy;
	private DataMapSourceProxy nodeStyleMapProxy;
  private AttributeBoolean booleanAttribute;
	protected AttributeBoolean _showStartArrows;
	protected AttributeBoolean _showEndArrows;
	protected AttributeColor _edgeColor;
	protected AttributeColor _edgeLineColor;
	protected AttributeNumber _edgeColorIndex;
	protected AttributeDataMap _edgeColorMap;
	protected AttributeNumber _edgeLineWidthIndex;
	protected AttributeNumber _edgeLinePatternIndex;
	/**
	 * Arrow size. addArrowVertices reads the height from component planeAxes[1] and the full width
	 * from component planeAxes[0].
	 */
	protected AttributePointFloat3 _arrowSize;
	protected AttributeBoolean _autoScaleText;
	protected AttributeEnum _nodeLabelPosition;
	private AttributeBoolean addKeysAsNodeData;
	private AttributeEnum axisOrder;
	protected AttributeMatrix4x4 _matrix;  // matrix attribute to modify node's transform.
	/**
	 * The same instance is registered in all three group lists, and updateScaleTransform writes
	 * _scaleTransform into it.
	 */
	protected AttributeMatrix4x4 _scaleMatrix;  // matrix attribute to modify node's transform.
	/**
	 * Null forces updateScaleTransform to recompute. resetScale clears it, and so does
	 * drawComponent when the text mode changes.
	 */
	protected Matrix4x4 _scaleTransform;
	/**
	 * Component matrix with its translation removed, as last used to compute anchors; billboard
	 * auto-scaling compares against it.
	 */
	protected Matrix4x4 _fullMatrix;
	
	/**
	 * Group scene nodes re-added as children on each update; each holds its manager's scene node.
	 */
	protected NetworkGroup _node;
	protected NetworkGroup _nodeBorder;
	protected NetworkGroup _edge;
	protected NetworkManager _nodeManager;
	protected NetworkManager _nodeBorderManager;
	protected NetworkManager _edgeManager;

   private Map primaryMap;
   private Map secondaryMap;
  private Map map;
  private Vector vector;
	/**
	 * Null until the first createNode or createEdge; after that either a Map of caller keys or a
	 * KeyGeneratorMap, fixed until reset.
	 */
	private Map nodeMap;
    private Map edgeMap;
    /**
     * Nodes in index order: the entry at position i has getIndex() == i after rebuildNetwork.
     */
    private Vector nodeObjects;
    /**
     * Only edges with both endpoints, in index order, matching the pairs in edgeConnectivity.
     */
    private Vector edges;
    /**
     * Node data arrays for the output field. When addKeysAsNodeData is on, the key label array
     * comes first, so user columns start at index 1.
     */
    private Vector nodeDataArrays2;
    private Vector edgeDataArrays;
    /**
     * Set by markScaleDirty at the end of a successful update and cleared by resetScale;
     * drawComponent draws nothing while it is false.
     */
    private boolean initialized = false;
    /**
     * Per-node scale values, mapped through nodeScaleMap when one is connected; null when no scale
     * index is set.
     */
    private Array nodeValues;
    private NullMask nodeScaleNullMask;
    private Array nodeColorData;
    private NullMask nodeColorMask;
    private Array borderColorData;
    private NullMask borderColorMask;
	private Array nodeStyleData;
	private NullMask nodeStyleMask;
    /**
     * True when the style values are enums and are read per node; false when they are field
     * sources, in which case every node is drawn as a glyph and the style map becomes the glyph
     * map.
     */
    private boolean glyphMapSet = false;
    /**
     * Caller positions by node index, refreshed when positions are dirty; bounds and SVG extents
     * use these raw positions.
     */
    private ArrayPointFloat3 nodePositions;
    /**
     * Node positions after the inverse of the in-plane scale correction; shapes, labels and edges
     * are placed at these anchors.
     */
    private ArrayPointFloat3 labelAnchors;
    /**
     * Path points for all edges, packed end to end. Each edge reads pathCount points from
     * pathStart, via the transformed copy edgeEndPositions.
     */
    private ArrayPointFloat3 edgePathLocations;
    /**
     * Transformed copy of edgePathLocations built with the same scale correction as labelAnchors;
     * drawEdge reads path points from here.
     */
    private ArrayPointFloat3 edgeEndPositions;
    /**
     * Two node indices per edge, start then end, in edge index order.
     */
    private ArrayInt edgeConnectivity;
    private Array edgeColorData;
    private NullMask edgeColorMask;
    /**
     * Per-edge start-arrow values as shorts; non-zero shows the arrow. Null means the global
     * showStartArrows applies.
     */
    private ArrayShort startArrowFlags;
    private NullMask startArrowMask;
    private ArrayShort endArrowFlags;
    private NullMask endArrowMask;
    /**
     * Per-edge line widths as doubles, or null when no width index is set.
     */
    private ArrayDouble edgeLineWidths;
    private NullMask edgeLineWidthMask;
    private ArrayInt edgeLinePatterns;
    private NullMask edgeLinePatternMask;

    // stored ordering info
    private int m_normal_axis;
    private int [] m_plane_axis;
    /**
     * Text mode chosen in the last drawComponent; a change clears _scaleTransform.
     */
    private TextModeEnum textMode;
    private BillboardTextSizeModeEnum billboardTextSizeMode;
	/**
	 * Data-space bounds from updateBounds, padded on flat axes; they are passed to the SVG
	 * interpreter as chart extents.
	 */
	private PointFloat3 boundsMin;
	private PointFloat3 boundsMax;
	/**
	 * Set by drawElements to the larger of node and edge count plus one. Label object ids are
	 * offset by it so picks can tell labels from shapes.
	 */
	private int elementCount;

    // Ignores the key passed in and stores each value under the next sequential Long key.
    /**
     * class used to create map where keys are auto generated
     */
    private class KeyGeneratorMap extends Map
    {
        /**
         * Next key to hand out, starting at 0, so the first three generated keys are 0L, 1L and
         * 2L.
         */
        private long nextKey;

        private KeyGeneratorMap()
        {
            super();
            nextKey = 0L;
        }

        public boolean isKeyGenerator()
        {
            return true;
        }

        public Object put(Object key, Object value)
        {
            // Keys are never reused: after removing key 1 the next node still gets 3.
            Long generatedKey = new Long(nextKey++);
            super.put(generatedKey, value);
            return generatedKey;
        }
    }
	/**
	 * Set by markNodesDirty. When true, simpleUpdate renumbers nodes and edges, rebuilds
	 * connectivity and sets all the other dirty flags.
	 */
	private boolean hasNodeData;
	/**
	 * Set by markNodeDataDirty. When true, simpleUpdate rebuilds the node data arrays and the node
	 * bindings.
	 */
	private boolean hasEdgeData;
    /**
     * Set by markEdgeDataDirty. When true, simpleUpdate rebuilds the edge data arrays and the edge
     * bindings.
     */
    private boolean edgeDataDirty;
    /**
     * Set by markNodePositionsDirty. When true, simpleUpdate copies node positions into
     * nodePositions again.
     */
    private boolean bordersDirty;    
	/**
	 * Holds the axis normal to the node plane, set by updateAxes: 2 for XY, 0 for YZ, 1 for XZ.
	 * drawEdge uses it to test whether an edge lies in that plane.
	 */
	private int lastEdgeCount;
    /**
     * Set to 1 in the constructor; updateAxes compares it with planeAxes[0], and arrow
     * construction uses it as the out-of-baseline axis.
     */
    private int normalAxis;
    /**
     * The two in-plane axis indices, possibly swapped by updateAxes; node widths and heights are
     * read along these.
     */
    private int[] planeAxes;
    /**
     * The unswapped in-plane axes, used to offset node labels and to build the text up and
     * baseline vectors.
     */
    private int[] labelAxes;
  private IDataArrayCollection dataArrayCollection;
    /**
     * True when updateAxes swapped planeAxes; drawNodeShape then adds a quarter turn about the
     * plane normal.
     */
    private boolean axesSwapped;
    /**
     * Node data collection of the output field, used by the label and image-map templates and by
     * SVG array tags.
     */
    private IDataArrayCollection nodeDataArrays;
    private IDataArrayCollection cellDataCollection;
	/**
	 * Context from the most recent drawComponent; updateMinTextScale measures label text with it.
	 */
	private Context context;
	private CameraTypeEnum cameraType;
	/**
	 * True means the next computed label scale replaces fontSize outright. initBuilders and
	 * resetScale set it, and updateMinTextScale clears it after the first label.
	 */
	private boolean autoCamera;

  
  /**
   * Returns the midpoint of the longest segment of a polyline; ties keep the earlier segment. For
   * (0,0,0), (1,0,0), (4,0,0) the segments are 1 and 3 long, so the result is (2.5,0,0).
   */
  private PointFloat3 getMidpointOfLongestSegment(ArrayPointFloat3 values)
  {
    int longestIndex = 0;
    float longestLen = 0;
    for (int i = 0; i < values.getNumValues() - 1; i++)
    {
        PointFloat3 p1 = new PointFloat3(values.getValue(i));
        p1.subtract(values.getValue(i + 1));
        float len = p1.length();
        if (len > longestLen)
      {
            longestIndex = i;
            longestLen = len;
        }
    }
    PointFloat3 lab = new PointFloat3(values.getValue(longestIndex + 1));
    lab.subtract(values.getValue(longestIndex));
    PointFloat3 labp = new PointFloat3(values.getValue(longestIndex));
    labp.add(lab.divide(2.0f));
    return labp;
  }
  
  /**
   * Places an edge label halfway between two points: (0,0,0) and (2,4,0) give (1,2,0).
   */
  private void drawEdgeLabelBetween(int index, 
                                    PointFloat3 p1,
                                    PointFloat3 p2)
  {
    PointFloat3 p = new PointFloat3(p1);
    p.add(PointFloat3.subtract(p2, p1).divide(2.0f));
    drawEdgeLabel(index, p);
  }
  
  /**
   * Draws edge label text only when a label template exists. The label gets object id index +
   * elementCount so picking classifies it as EDGE_LABEL, and the current color binding is switched
   * off before the text is generated.
   */
  private void drawEdgeLabel(int index, PointFloat3 p)
  {
    ShapeBuilder bld = _edgeManager.getBuilder();
    
    if (_edgeManager.getNetworkScene().getLabelTemplateAttributes().hasTemplate() == true) {
      String text = _edgeManager.getNetworkScene().getLabelTemplateAttributes()
        .getString(0, index, cellDataCollection);
      
      if (svgInterpreter.hasTemplate()) {
        
        // The SVG format is set just for this text and cleared right after, so it does not carry
        // over to the next generated object.
        bld.setCurrentSVGFormat(true, svgInterpreter.getEdgeLabelString());
      }

      bld.setObjectId(index + elementCount);
      bld.setCurrentColor(false, null, null);
      bld.setCurrentTextFormattedString(true, text);
      bld.generateText(p);

      if (svgInterpreter.hasTemplate()) {
        bld.setCurrentSVGFormat(false, null, false);
      }
    }
  }
  
 
  /**
   * Saves the context font state, sets text scale and font size to 1 so extents are measured at
   * unit size, then copies each text and font attribute that has been set. On failure the saved
   * state is restored and E_EXTENTS_QUERY_FAILED is thrown. On success the caller must call
   * restoreTextAttributes.
   */
  private void applyTextAttributes(Context context, 
                                   TextAndFontAttributes textAttributes)
  {
    double scale = 1.0;

    try {
      context.saveFontAttributes();
      context.setTextScale(scale);
      context.setFontSize(scale);

      // Text mode and billboard size mode come from the values drawComponent chose, not from the
      // attributes.
      context.setTextMode(textMode);
      context.setBillboardTextSizeMode(billboardTextSizeMode);

      if (textAttributes.getTextBaselineVector().getSourceMode() !=
          AttributeSourceModeEnum.UNSET)
        context.setTextBaselineVector(textAttributes.getTextBaselineVector().getValue());

      if (textAttributes.getTextUpVector().getSourceMode() !=
          AttributeSourceModeEnum.UNSET)
       context.setTextUpVector(textAttributes.getTextUpVector().getValue());

      if (textAttributes.getFontFamily().getSourceMode() !=
          AttributeSourceModeEnum.UNSET)
       context.setFontFamily(textAttributes.getFontFamily().getValue());

      // font weight
      if (textAttributes.getFontWeight().getSourceMode() !=
          AttributeSourceModeEnum.UNSET)
       context.setFontWeight((FontWeightEnum)
                             textAttributes.getFontWeight().getValue());

      // font style
      if (textAttributes.getFontStyle().getSourceMode() !=
          AttributeSourceModeEnum.UNSET)
       context.setFontStyle((FontStyleEnum)
                            textAttributes.getFontStyle().getValue());

      if (textAttributes.getTextJustification().getSourceMode() !=
          AttributeSourceModeEnum.UNSET)
      {
       context.setTextJustification(
         (TextJustificationEnum)textAttributes.getTextJustification().getValue());
      }

      if (textAttributes.getTextRotation().getSourceMode() !=
          AttributeSourceModeEnum.UNSET)
      {
          Number rotation = textAttributes.getTextRotation().getValue();
          // A set attribute can still hold a null number, which is skipped.
          if (rotation != null)
          {
             context.setTextRotation(rotation.doubleValue());
          }
      }

   }
   catch(Exception ex){
      context.restoreFontAttributes();
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_EXTENTS_QUERY_FAILED,
                                   "Failed to get label extents");
   }
  }

  private void restoreTextAttributes(Context context)
  {
    context.restoreFontAttributes();
  }
  
  /**
   * Measures the text at unit size and returns the largest scale that fits the label inside the
   * node. The fit width is the larger of the two in-plane node dimensions less 10% padding, and
   * the smallest width/extent ratio over the three axes wins. For plane dimensions 2 by 1 the
   * width is 1.8; text spanning 3 in x and 0.5 in y gives 0.6 and 3.6, so 0.6 is returned. It is 0
   * when nothing can be measured.
   */
  private double computeTextScale(Context context,
                                  PointFloat3 planeDimensions,
                                  String text)
  {
    double smallestBillboardScale = 0;

    ArrayPointFloat3 textExtents = new ArrayPointFloat3(new Dimensions(4));

    PointFloat3 planeDimCopy = new PointFloat3(planeDimensions);
    // Node dimensions are permuted by the axis order so they line up with the axes of the text
    // extents.
    getAxisOrderMatrix().transform(planeDimCopy,planeDimCopy);
    try {
      textExtents = 
        context.getTextExtents(text, true, origin, null);
    }
    catch(Exception ex){
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_EXTENTS_QUERY_FAILED,
                                   "Failed to get label extents");
    }

    double padding = 0.1;

    // compute billboard scale to fit inside the plane...
    double maxLabelXWidth = planeDimCopy.getValue(planeAxes[0]) * (1 - padding);
    if (maxLabelXWidth < (planeDimCopy.getValue(planeAxes[1]) * (1 - padding)))
    {
      maxLabelXWidth = planeDimCopy.getValue(planeAxes[1]) * (1 - padding);
    }

    // measure the text extent along each axis and keep the smallest
    // factor that fits it into the plane
    double billboardScale;
    for (int i = 0; i < 3; i++)
    {
      double min = textExtents.getValue(0).getValue(i);
      double max = min;
      for (int j = 1; j < 4; j++)
      {
        double val = textExtents.getValue(j).getValue(i);
        if (val < min)
          min = val;
        if (val > max)
          max = val;
      }
      // Zero-width axes are skipped so they cannot produce a division by zero.
      if (!Common.isZero(max - min))
      {
        if (!Common.isZero(maxLabelXWidth))
        {
          billboardScale = maxLabelXWidth / Math.abs(max - min);

          if ((smallestBillboardScale == 0) || (billboardScale < smallestBillboardScale))
            smallestBillboardScale = billboardScale;
        }
      }
    }

    return smallestBillboardScale;
  }

  /**
   * Searches for a font size at which the label fits the node, measuring only x and y extents.
   * Pass 0 measures at size 1 and jumps to twice the fitting size. Each later pass multiplies by
   * the new ratio times 0.95 until the ratio exceeds 1 or six passes have followed the first, so
   * there are at most seven measurements. Example: ratio 4 gives 8; at 8 a ratio of 0.5 gives 3.8;
   * at 3.8 a ratio of 1.05 stops the search at 3.8.
   */
  private double computeFontSizeToFit(Context context,
                                     PointFloat3 planeDimensions,
                                     String text)
  {
    ArrayPointFloat3 textExtents = new ArrayPointFloat3(new Dimensions(4));

    PointFloat3 planeDimCopy = new PointFloat3(planeDimensions);
    getAxisOrderMatrix().transform(planeDimCopy,planeDimCopy);

    double fontSize=1.0;
    int iteration = 0;
    while (true) {
      
      try {

        context.setFontSize(fontSize);

         textExtents = 
           context.getTextExtents(text, true, origin, null);
      }
      catch(Exception ex){
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_EXTENTS_QUERY_FAILED,
                                     "Failed to get label extents");
      }

      // compute font scale to fit inside the plane...
      double fontScale = 0;
      double padding = 0.1;
      double labelXWidth = planeDimCopy.getValue(planeAxes[0]) * (1 - padding);
      if (labelXWidth < (planeDimCopy.getValue(planeAxes[1]) * (1 - padding)))
      {
        labelXWidth = planeDimCopy.getValue(planeAxes[1]) * (1 - padding);
      }
      
      // check the X and Y height of the text extent and see if this
      // is bigger than the planeDimensions along each
      // if so, compute the normalized factor and store the smallest one.
      for (int i = 0; i < 2; i++)
      {
        double min = textExtents.getValue(0).getValue(i);
        double max = min;
        for (int j = 1; j < 4; j++)
        {
          double val = textExtents.getValue(j).getValue(i);
          if (val < min)
            min = val;
          if (val > max)
            max = val;
        }
        if (!Common.isZero(max - min) && !Common.isZero(labelXWidth))
        {
          double newFontScale = labelXWidth / Math.abs(max - min);

          if((fontScale == 0) ||
             (newFontScale < fontScale)) {
            fontScale = newFontScale;
          }
        }
      }
      
      // first pass: start from twice the fitting size (or 1 if that is
      // not larger); later passes shrink until the text fits or the
      // pass limit is reached
      if(iteration==0) {
        // If the text already fits at size 1, or nothing measurable was found (ratio 0), the
        // result is 1.
        if ((fontSize * fontScale) <= 1) {
          fontSize = 1;
          break;
        }
        
        fontSize *= fontScale;
        fontSize *= 2;
      } else {
        // A ratio above 1 means the text fits at the current size.
        if((fontScale > 1) || (iteration > 5)) {
          break;
        }

        fontSize *= fontScale;
        fontSize *= .95;
      }

      iteration++;
    }
    
    return fontSize;
  }
  
  /**
   * Updates fontSize with this label's fitting scale. The first label after initBuilders sets it,
   * and later labels can only lower it, so labels giving 0.6, 0.4 and 0.9 leave 0.4. The node
   * group's text attributes are used for measuring.
   */
  private void updateMinTextScale(PointFloat3 planeDimensions,
                                  String text)
  {
    double currentScale = 0;

    if ((null == planeDimensions) || (text.length() <= 0))
      return;
  
    // Update cached min scale value
    applyTextAttributes(context, _node.getAttributes().getTextAndFontAttributes());

    // Billboard text sized by font size needs an actual font size; every other mode uses a text
    // scale factor.
    if (textMode == TextModeEnum.BILLBOARD &&
        billboardTextSizeMode == BillboardTextSizeModeEnum.FONT_SIZE)
    {
      currentScale = computeFontSizeToFit(context,
                                          planeDimensions,
                                          text);
    }
    else
    {
      currentScale = computeTextScale(context,
                                      planeDimensions,
                                      text);
    }

    // The autoCamera check makes the first label's value win even if it is larger than the
    // fontSize left from an earlier draw.
    if ((autoCamera == true) || 
        (currentScale < fontSize))
    {
      autoCamera = false;
      fontSize = currentScale;
    }

    restoreTextAttributes(context);
  }

  /**
   * Nodes hidden by a null scale value get no label, because computeNodeSize returns null for
   * them. The label is offset from the node anchor along labelAxes by the chosen position and is
   * given object id index + elementCount.
   */
  private void drawNodeLabel(int index, String text)
  {
    if ((null == text) || (text.length() == 0))
      return;

    // Get the size of the bounding box node bodies
    PointFloat3 planeDimensions = computeNodeSize(index);
    
    if(null == planeDimensions) {
      return;
    }

    if(getAutoScaleText()) {
      updateMinTextScale(planeDimensions, text);
    }

    PointFloat3 c = null;
    int dim = -1;
    float dir = 0;
    
    if(getNodeLabelPosition() == 
       NetworkChartLabelPositionEnum.CENTER) 
    {
      // CENTER uses the anchor itself, without copying it.
      c = labelAnchors.getValue(index);
      
    } else if(getNodeLabelPosition() == 
              NetworkChartLabelPositionEnum.LEFT) {
      dim = labelAxes[0];
      dir = -1;
      
      // LEFT and RIGHT move the label by half the node width plus 5%. With anchor x 3 and width 2,
      // LEFT gives 3 - 2*0.55 = 1.9.
      float allowance = 0.05f;        // how close should the label be to the node?
      c = new PointFloat3(labelAnchors.getValue(index));
      c.setValue(labelAxes[0],
                 c.getValue(labelAxes[0]) -
                 (planeDimensions.getValue(labelAxes[0]) * (0.5f + allowance)));
    }
    else if(getNodeLabelPosition() == 
              NetworkChartLabelPositionEnum.RIGHT) {
      dim = labelAxes[0];
      dir = 1;
      
      float allowance = 0.05f;       // how close should the label be to the node?
      c = new PointFloat3(labelAnchors.getValue(index));
      c.setValue(labelAxes[0],
                 c.getValue(labelAxes[0]) +
                 (planeDimensions.getValue(labelAxes[0]) * (0.5f + allowance)));
    }
    else if(getNodeLabelPosition() == 
              NetworkChartLabelPositionEnum.TOP) {
      dim = labelAxes[1];
      dir = 1;
      
      // TOP and BOTTOM move by exactly half the node height, without the 5% allowance: anchor y 3
      // and height 1 give 3.5 for TOP.
      c = new PointFloat3(labelAnchors.getValue(index));
      c.setValue(labelAxes[1],
                 c.getValue(labelAxes[1]) +
                 (planeDimensions.getValue(labelAxes[1]) * 0.5f));
    } else if(getNodeLabelPosition() == 
            NetworkChartLabelPositionEnum.BOTTOM) {
      
      dim = labelAxes[1];
      dir = -1;
      
      c = new PointFloat3(labelAnchors.getValue(index));
      c.setValue(labelAxes[1],
                 c.getValue(labelAxes[1]) -
                 (planeDimensions.getValue(labelAxes[1]) * 0.5f));
    }
    
    ShapeBuilder bld = _nodeManager.getBuilder();

    // For SVG the node box is built around the raw position, using components 0 and 1 as x and y
    // and component 2 as depth, with width and height taken along planeAxes.
    if(svgInterpreter.hasTemplate()) {
      PointFloat3 pos = nodePositions.getValue(index);

      float planeBBoxLeft = pos.getValue(0) -
        (planeDimensions.getValue(planeAxes[0]) * 0.5f);
      
      float planeBBoxBottom = pos.getValue(1) -
        (planeDimensions.getValue(planeAxes[1]) * 0.5f);

      float planeBBoxRight = pos.getValue(0) +
        (planeDimensions.getValue(planeAxes[0]) * 0.5f);
      
      float planeBBoxTop = pos.getValue(1) +
        (planeDimensions.getValue(planeAxes[1]) * 0.5f);
      
      float planeNormalValue = pos.getValue(2);
        
      svgInterpreter.setNodeExtents(planeBBoxLeft, 
                                    planeBBoxBottom,
                                    planeBBoxRight, 
                                    planeBBoxTop,
                                    planeNormalValue);
      
      String labelString = svgInterpreter.getNodeLabelString(index, pos);
      
      bld.setCurrentSVGFormat(true, labelString);
    }

    bld.setObjectId(index + elementCount);
    
    bld.setCurrentTextFormattedString(true, text);
    // The current color binding is switched off so the label is not tinted by the node's data
    // color.
    bld.setCurrentColor(false, null, null);
    bld.generateText(c);
    
    if(svgInterpreter.hasTemplate()) {
      bld.setCurrentSVGFormat(false, null, false);
    }

  }
  
  ////////////////////////////
  // Node rendering methods //
  ////////////////////////////

  static Class nodeStyleEnumClass;

  /**
   * Cached Class objects for the two value kinds accepted in style arrays; each is resolved by
   * name on first use and reused.
   */
  static Class fieldSourceInterfaceClass;
  
  /**
   * Checks the non-null style values: each must be a NetworkChartNodeStyleEnum or an IFieldSource,
   * and they may not mix. It returns false only when the values are IFieldSource objects, and true
   * for enums or when every value is null. [CIRCLE, null, RECTANGLE] gives true, [fs1, fs2] false,
   * and [CIRCLE, fs1] throws an Error, which the callers wrap.
   */
  private boolean hasFieldSourceStyles(Array styles,
                                       NullMask nullMask)
    throws Error
  {
    Class previousType = null;
    
    for (int i = 0; i < styles.getNumValues(); i++) {
      if (nullMask != null && nullMask.getNull(i))
        continue;
      // Reflective get boxes primitive elements, so any kind of native array can be checked.
      Object obj = java.lang.reflect.Array.get(styles.getNativeArray(), i);

      // See if each object is a a legitimate type
      Class type;
      if (obj instanceof NetworkChartNodeStyleEnum) {
        type = nodeStyleEnumClass == null ? (nodeStyleEnumClass = NetworkChartNodeStyleEnum.class$("com.zalnono.openviz2.chart.NetworkChartNodeStyleEnum"))
          : nodeStyleEnumClass;
      } else if (obj instanceof IFieldSource) {
        type = fieldSourceInterfaceClass == null ? (fieldSourceInterfaceClass = NetworkChartNodeStyleEnum.class$("com.zalnono.openviz2.fw.base.IFieldSource"))
          : fieldSourceInterfaceClass;
      } else
        throw new Error("values must be of type NetworkChartNodeStyleEnum or IFieldSource");
      // See if we have a mix of objects, i.e both NodeStyleEnums and
      // IFieldSource objects
      if (previousType == null)
        previousType = type;
      else if (previousType != type)
        throw new Error("values must all be of the same type, either NetworkChartNodeStyleEnum or IFieldSource but not both");
    }

    // True unless the values are IFieldSource objects
    boolean result = previousType != (fieldSourceInterfaceClass == null ? (fieldSourceInterfaceClass = NetworkChartNodeStyleEnum.class$("com.zalnono.openviz2.fw.base.IFieldSource"))
      : fieldSourceInterfaceClass);
    return result;
  }

  /**
   * Reads the scale, color, border color and style columns that the index attributes name. Each
   * set index must be within the column count, and its column must hold exactly one value per
   * node. An unset index clears the cached arrays so drawing falls back to the global attribute.
   */
  private void updateNodeDataArrays(int numNodes,
                                    Vector dataArrays)
  {

    int dataArrayCount = dataArrays.size();

    Integer nodeScaleIndex = getNodeScaleIndex();
    DataArrayBase dataArray;

    if (nodeScaleIndex != null)	{
      // Example: with 3 node columns, index 3 or -1 raises E_INVALID_NODE_DATA_INDEX.
      if ((nodeScaleIndex.intValue() < 0) || (nodeScaleIndex.intValue() >= dataArrayCount)) {
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_INDEX, "Invalid nodeScaleIndex specified");
      }
      dataArray = (DataArrayBase)dataArrays.elementAt(nodeScaleIndex.intValue());
      DataArrayAdapter adapter = new DataArrayAdapter(dataArray);
      // With 4 nodes, a 5-value column raises E_INVALID_NODE_DATA_ARRAY; a column built by
      // buildDataArrays has exactly one value per node.
      if (adapter.getNumValues() != numNodes) {
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_ARRAY, "the number of values in the nodeScaleArray does not match the number of Network nodes");
      }
      // if a data map is set, get the values from the data map
      if (nodeScaleMapProxy.isConnected()) {
        try {
          // Scale values go through the connected data map. Any failure, Error or not, is reported
          // as E_SCALE_MAP_FAILED without its original message.
          IDataMap.Result result = nodeScaleMapProxy.getSource().getDataMap().mapValues(adapter.getValues(), adapter.getNullMask());
          nodeValues = result.getArray();
          nodeScaleNullMask = result.getNullMask();
        } catch (Error e) {
          throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_SCALE_MAP_FAILED, "failed to map values using nodeScalemap");
        } catch (Throwable e) {
          throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_SCALE_MAP_FAILED, "failed to map values using nodeScalemap");
        }
      } else {
        nodeValues = adapter.getValues();
        nodeScaleNullMask = adapter.getNullMask();
      }
    } else {
      nodeValues = null;
      nodeScaleNullMask = null;
    }

    Integer nodeColorIndex = getNodeColorIndex();
    if (nodeColorIndex != null)	{
      if ((nodeColorIndex.intValue() < 0) ||
          (nodeColorIndex.intValue() >= dataArrayCount)) {
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_INDEX, "Invalid nodeColorIndex specified");
      }
      dataArray = (DataArrayBase)dataArrays.elementAt(nodeColorIndex.intValue());
      DataArrayAdapter adapter = new DataArrayAdapter(dataArray);
      if (adapter.getNumValues() != numNodes) {
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_ARRAY, "the number of values in the nodeColorArray does not match the number of Network nodes");
      }
      // Color columns are kept raw; color maps are applied later by the builders and by
      // computeColor.
      nodeColorData = adapter.getValues();
      nodeColorMask = adapter.getNullMask();
    } else {
      nodeColorData = null;
      nodeColorMask = null;
    }

    Integer borderColorIndex = getBorderColorIndex();
    if (borderColorIndex != null) {
      if ((borderColorIndex.intValue() < 0) ||
          (borderColorIndex.intValue() >= dataArrayCount)) {
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_INDEX, "Invalid borderColorIndex specified");
      }
      dataArray = (DataArrayBase)dataArrays.elementAt(borderColorIndex.intValue());
      DataArrayAdapter adapter = new DataArrayAdapter(dataArray);
      if (adapter.getNumValues() != numNodes) {
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_ARRAY, "the number of values in the borderColorArray does not match the number of Network nodes");
      }
      borderColorData = adapter.getValues();
      borderColorMask = adapter.getNullMask();
    } else {
      borderColorData = null;
      borderColorMask = null;
    }

    Integer nodeStyleIndex = getNodeStyleIndex();
    if (nodeStyleIndex != null)
    {
      if ((nodeStyleIndex.intValue() < 0) || (nodeStyleIndex.intValue() >= dataArrayCount))
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_INDEX, "Invalid nodeStyleIndex specified");
      dataArray = (DataArrayBase)dataArrays.elementAt(nodeStyleIndex.intValue());
      DataArrayAdapter adapter = new DataArrayAdapter(dataArray);
      if (adapter.getNumValues() != numNodes)
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_ARRAY, "the number of values in the nodeStyle array does not match the number of Network nodes");

      // The column's element class is used to ask the style map what type it would produce.
      Class dataType = adapter.getDataClass();

      Array nodeStyle = null;
      NullMask nodeStyleNulls = null;

      // if a data map is set, get the values from the data map
      if (nodeStyleMapProxy.isConnected())
        try
      {
        // A connected proxy whose source has no data map leaves nodeStyle null, so the raw column
        // is used below.
        IDataMap dataMap = nodeStyleMapProxy.getSource().getDataMap();
        if (dataMap != null)
        {
          if (dataMap.getOutputDataType(dataType) == null)
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_STYLE_MAP_FAILED, "failed to determine output type of the nodeStyleMap, nodeStyle array possibly of invalid type");

          IDataMap.Result result = dataMap.mapValues(adapter.getValues(), adapter.getNullMask());
          Array nodeStyleFromMap = result.getArray();
          NullMask nodeStyleFromMapNulls = result.getNullMask();

          try
          {
            // Classifies the map's output: enum output sets glyphMapSet true, field-source output
            // sets it false.
            glyphMapSet = hasFieldSourceStyles(nodeStyleFromMap, nodeStyleFromMapNulls);
          }
          catch (Error e)
          {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_STYLE_MAP_FAILED, "invalid output from nodeStyleMap, " + e.getMessage());
          }
          // With enum output the mapped styles are drawn per node. With field-source output the
          // raw column is kept, and drawComponent installs the style map itself as the glyph map.
          if (glyphMapSet)
          {
            nodeStyle = nodeStyleFromMap;
            nodeStyleNulls = nodeStyleFromMapNulls;
          }
          else
          {
            nodeStyle = adapter.getValues();
            nodeStyleNulls = adapter.getNullMask();
          }
        }
      }
      catch (Throwable e)
      {
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_STYLE_MAP_FAILED, "failed to map values using nodeStyleMap");
      }

      // With no usable map the raw column must contain only enums or only field sources.
      if (nodeStyle == null)
      {
        nodeStyle = adapter.getValues();
        nodeStyleNulls = adapter.getNullMask();
        try
        {
          glyphMapSet = hasFieldSourceStyles(nodeStyle, nodeStyleNulls);
        }
        catch (Error e)
        {
          throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_ARRAY, "invalid nodeStyle array, " + e.getMessage());
        }
      }
      nodeStyleData = nodeStyle;
      nodeStyleMask = nodeStyleNulls;
    }
    else
    {
      nodeStyleData = null;
      nodeStyleMask = null;
    }
  }
	/**
	 * Smallest fitting label scale or font size found while drawing; 0 means none, and
	 * drawComponent then resets the calculated text sizes.
	 */
	private double fontSize;

    /**
     * SimpleDispatched Component base class simple update
     *
     */
    public synchronized void simpleUpdate() throws ComponentException {

        // Set by any stage that changed something; the output field and cell set are rebuilt only
        // when it is true.
        boolean geometryDirty = false;
        int nodeCount2, edgeCount;

        // Managers, geometry, the output field and the axis maps are cleared first, so an
        // exception or the early return below leaves no output from the previous state.
        try {

            // clear all managers
            clearManagers();

            // reset scaling properties
            resetScale();

            // clear all geometry
            _node.removeAllChildren();
            _nodeBorder.removeAllChildren();
            // The groups are emptied here and get their manager scene nodes back at the end of a
            // successful update.
            _edge.removeAllChildren();

            // mark field dirty
            fieldSource.setField(null);

            // reset axis maps
            xAxisMap.setAxisMap(null);
            yAxisMap.setAxisMap(null);
            zAxisMap.setAxisMap(null);

            // With no nodes the update returns here with the outputs cleared and initialized
            // false, so nothing is drawn. The dirty flags are not reset on this path.
            nodeCount2 = 0;
            edgeCount = 0;
            if (nodeMap != null && nodeMap.size() != 0) {
                nodeCount2 = nodeObjects.size();
                edgeCount = edges.size();
            } else return;

            // After renumbering, every other stage is forced to run, because data arrays, bindings
            // and positions are all indexed by the new node and edge order.
            if (hasNodeData) {
                nodeObjects.removeAllElements();
                edges.removeAllElements();
                rebuildNetwork();
                nodeCount2 = nodeObjects.size();
                edgeCount = edges.size();
                // Must follow rebuildNetwork, because it reads the node indices just assigned.
                edgeConnectivity = buildEdgeIndices();
                hasEdgeData = true;
                edgeDataDirty = true;
                bordersDirty = true;
                geometryDirty = true;
                hasNodeData = false;
            }

            // The key array goes in before the user columns, so with addKeysAsNodeData on, user
            // column 0 sits at index 1 and the node index attributes must count from there.
            if (hasEdgeData) {
                nodeDataArrays2.removeAllElements();
                addKeyData();
                buildDataArrays("node", nodeObjects, nodeDataArrays2);
                // Bindings are validated against the node count of this rebuild.
                updateNodeDataArrays(nodeCount2, nodeDataArrays2);
                geometryDirty = true;
                hasEdgeData = false;
            }

            if (edgeDataDirty) {
                edgeDataArrays.removeAllElements();
                // Edge columns come only from edges that have both endpoints, so their lengths
                // match edgeCount.
                buildDataArrays("edge", edges, edgeDataArrays);
                bindEdgeAttributes(edgeCount, edgeDataArrays);
                geometryDirty = true;
                edgeDataDirty = false;
            }

            if (bordersDirty) {
                // Copies each node's position reference into index order; updateBounds and
                // updateScaleTransform read this array.
                nodePositions = new ArrayPointFloat3(new Dimensions(nodeCount2));
                for (int i = 0; i < nodeCount2; i++) {
                    NetworkNode node = (NetworkNode)nodeObjects.get(i);
                    nodePositions.setValue(i, node.getPosition());
                }

                geometryDirty = true;
                bordersDirty = false;
            }

            // update field and cell set
            if (geometryDirty) {
                // The mesh takes the node positions; the line cell set takes two node indices per
                // edge.
                NetworkMesh mesh;
                DataArray dataPositions = new DataArray(nodePositions);
                mesh = new NetworkMesh(dataPositions);

                if (mesh == null) throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                        E_FIELD_CREATION,
                        "Failed to create output mesh");

                CellSetBase cellSet = new LineCellSet(edgeConnectivity);
                if (cellSet == null) throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                        E_FIELD_CREATION,
                        "Failed to create output network cellset");
                mesh.addCellSet(cellSet);

                FieldBase field = new FieldBase(mesh);
                if (field == null) throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                        E_FIELD_CREATION,
                        "Failed to create output field");

                // add node arrays to group
                Enumeration enum2 = nodeDataArrays2.elements();
                // Node and edge data arrays go into the field in the order they were built, so
                // template array tags and index attributes use the same numbering.
                while (enum2.hasMoreElements())
                    field.addNodeData((DataArray) enum2.nextElement());

                // add cell arrays to group
                Enumeration enum3 = edgeDataArrays.elements();
                while (enum3.hasMoreElements())
                    cellSet.addCellData((DataArray) enum3.nextElement());

                fieldSource.setField(field);
                // Templates and SVG tags read these collections while drawing.
                nodeDataArrays = field.getNodeDataCollection();
                cellDataCollection = cellSet.getCellDataCollection();
            }

            // Bounds depend on positions and node scale values, so they are computed after both
            // are current.
            updateBounds();

            // Sets initialized so drawComponent will draw again.
            markScaleDirty();

            _node.addChild(_nodeManager.getSceneNode());
            _nodeBorder.addChild(_nodeBorderManager.getSceneNode());
            _edge.addChild(_edgeManager.getSceneNode());

            // The groups are re-added to this component on every successful update.
            addChild(_node);
            addChild(_nodeBorder);
            addChild(_edge);

        }
        catch (ComponentException e) {

            // On failure the scale state is reset and the node and edge vectors and data arrays
            // are emptied before rethrowing, without reaching resetDirtyFlags.
            resetScale();
            clearNetwork();
            clearDataArrays();

            throw e;
        }

        // Reached only on success; all four flags end false.
        resetDirtyFlags();

    }

    /**
     * Draws the component in the viewer
     *
     * @param context Context
     */
    public synchronized void drawComponent(Context context) {

        TextModeEnum textMode;

        if (!initialized) return;

        this.context = context;

        cameraType = context.getCamera().getType();

        // A user text mode wins. Otherwise billboard is used for a 2D camera and 3D for any other
        // camera, stored as CALCULATED on the node group and, unless the user set it there, on the
        // edge group.
        if (_node.getAttributes().getTextAndFontAttributes().getTextMode().getSourceMode()
                == AttributeSourceModeEnum.SET_BY_USER) {
            textMode = (TextModeEnum) _node.getAttributes().getTextAndFontAttributes().getTextMode().getValue();
        } else {
            if (cameraType == CameraTypeEnum.TWO_D) {
                textMode = TextModeEnum.BILLBOARD;
            } else {
                textMode = TextModeEnum.THREE_D;
            }
            _node.getAttributes().getTextAndFontAttributes().getTextMode().setValue(
                    textMode,
                    AttributeSourceModeEnum.CALCULATED);
            if (_edge.getAttributes().getTextAndFontAttributes().getTextMode().getSourceMode()
                    != AttributeSourceModeEnum.SET_BY_USER) {
                _edge.getAttributes().getTextAndFontAttributes().getTextMode().setValue(
                        textMode,
                        AttributeSourceModeEnum.CALCULATED);
            }
        }

        // A new text mode forces updateScaleTransform to rebuild anchors and geometry.
        if (this.textMode != textMode) {
            this._scaleTransform = null;
        }
        this.textMode = textMode;
        this.billboardTextSizeMode = (BillboardTextSizeModeEnum) _node.getAttributes().getTextAndFontAttributes().
                getBillboardTextSizeMode().getValue();

        // False means the scale, attributes and text size are unchanged, so the geometry from the
        // last draw is kept and nothing is rebuilt.
        if (!updateScaleTransform(context)) return;

        // Old geometry and pick maps are dropped before new builders are made.
        clearManagers();

        // updateAxes must run before drawing, because shapes, labels, arrows and clipping read
        // planeAxes, labelAxes and lastEdgeCount.
        updateAxes();

        initBuilders();

        if (svgInterpreter.hasTemplate()) {

            try {
                // SVG setup must come before drawElements, because node and edge SVG strings are
                // generated while drawing, through the world-to-window transform built here.
                svgInterpreter.initialize(
                        context,
                        _matrix.getMatrix(),
                        (AxisOrderEnum) axisOrder.getValue(),
                        nodeDataArrays,
                        cellDataCollection);
                svgInterpreter.setChartBounds(
                        boundsMin,
                        boundsMax);
            }
            catch (Error e) {
                throw new ComponentException(this,
                        ExceptionTypeEnum.COMPONENT,
                        E_INVALID_SVG_TEMPLATE,
                        e.getMessage());
            }
        }

        // Drawing runs under the in-plane scale correction; finally pops it even if drawing
        // throws.
        context.pushMatrix(_scaleTransform);

        try {
            drawElements();
        } finally {
            context.popMatrix();
        }

        // glyph attrs
        _node.getGlyphAttributes().setGlyphSize(new PointFloat3(1f, 1f, 1f));
        // The glyph map is taken from the node style map only when node style data exist and the
        // map has not been marked as already set.
        if (nodeStyleData != null && !glyphMapSet) {
            // With field-source styles (glyphMapSet false) the style map source becomes this
            // component's glyph map; with enum styles per-node styles are used instead.
            this.getGlyphAttributes().setGlyphMap(nodeStyleMapProxy.getSource());
        }

        // node colors
        Color color = getNodeColor();
        if (color != null) {
            _nodeManager.getNetworkScene().setColorAttributes(color);
        }

        // Geometry must be taken after drawing is finished, because createGeometry drops each
        // builder.
        _nodeManager.createGeometry();

        // node borders
        _nodeBorderManager.createGeometry();

        // edge colors
        color = getEdgeColor();
        if (color != null) {
            _edge.getLineAttributes().setLineColor(color);
        }

        _edgeManager.createGeometry();

        // set node and edge text size and font
        TextAndFontAttributes edgeAttrs = _edge.getAttributes().getTextAndFontAttributes();
        TextAndFontAttributes nodeAttrs = _node.getAttributes().getTextAndFontAttributes();
        // Writes the computed value as CALCULATED to either font size (billboard text sized by
        // font) or text scale (every other mode), leaving user-set values alone; with fontSize 3.8
        // in billboard font-size mode both groups get font size 3.8. With no value, calculated
        // sizes are reset.
        if (fontSize > 0d) {
            if (textMode == TextModeEnum.BILLBOARD &&
                billboardTextSizeMode == BillboardTextSizeModeEnum.FONT_SIZE) {
                if (nodeAttrs.getFontSize().getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
                    nodeAttrs.getFontSize().setValue(new Double(fontSize), AttributeSourceModeEnum.CALCULATED);
                }

                if (edgeAttrs.getFontSize().getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
                    edgeAttrs.getFontSize().setValue(new Double(fontSize), AttributeSourceModeEnum.CALCULATED);
                }
            } else {
                if (nodeAttrs.getTextScale().getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
                    nodeAttrs.getTextScale().setValue(new Double(fontSize), AttributeSourceModeEnum.CALCULATED);
                }

                if (edgeAttrs.getTextScale().getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
                    edgeAttrs.getTextScale().setValue(new Double(fontSize), AttributeSourceModeEnum.CALCULATED);
                }
            }
        } else {
            if (nodeAttrs.getFontSize().getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
                nodeAttrs.getFontSize().resetValue();
            }

            if (edgeAttrs.getFontSize().getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
                edgeAttrs.getFontSize().resetValue();
            }

            if (nodeAttrs.getTextScale().getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
                nodeAttrs.getTextScale().resetValue();
            }

            if (edgeAttrs.getTextScale().getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
                edgeAttrs.getTextScale().resetValue();
            }
        }

        // clear attribute dirty flags
        _node.getAttributeList().clearDirties();
        _nodeBorder.getAttributeList().clearDirties();
        _edge.getAttributeList().clearDirties();
        _nodeManager.getSceneNode().getAttributeList().clearDirties();
        _nodeBorderManager.getSceneNode().getAttributeList().clearDirties();
        _edgeManager.getSceneNode().getAttributeList().clearDirties();

        if (svgInterpreter.hasTemplate()) {

            // Generate SVG
            try {
                // The whole-chart SVG is produced after all node and edge fragments exist;
                // template failures become E_INVALID_SVG_TEMPLATE.
                String svg = svgInterpreter.getSVGChartString();
                getSceneNodeAttributes().setSVGFormat(
                        svg);
            }
            catch (Error e) {
                throw new ComponentException(this,
                        ExceptionTypeEnum.COMPONENT,
                        E_INVALID_SVG_TEMPLATE,
                        e.getMessage());
            }
        }
    }

    /**
     * Also frees the key-mode choice: the next create call decides between caller and generated
     * keys again.
     */
    private void clearMaps() {

        nodeMap = null;
        edgeMap = null;
    }

    /**
     * Returns the node for the key, creating it if it does not exist
     *
     * @param key Object
     * @return NetworkNode
     */
    private NetworkNode getOrCreateNode(Object key) {

        NetworkNode node;

        // findNode also accepts a NetworkNode and returns null for a null key, in which case
        // createNode2 generates a key.
        node = findNode(key);
        if (node == null) node = createNode2(key);

        return node;
    }

    /**
     * create a node in the network; a null key lets the map generate the keys
     *
     * @param key Object
     * @return NetworkNode
     */
    private NetworkNode createNode2(Object key) {

        // A null key asks for generated keys. The first call fixes the node map mode, and mixing
        // modes raises E_INVALID_KEY until reset.
        Object nodeKey;
        NetworkNode node = null;

        // check for consistency between specified keys and generated keys
        if (key == null) {
            if (nodeMap == null) {
                nodeMap = new KeyGeneratorMap();
            } else if (!nodeMap.isKeyGenerator()) {
                throw new ComponentException(
                        this,
                        ExceptionTypeEnum.COMPONENT,
                        E_INVALID_KEY,
                        "inconsistient use of createNode, either all node keys must be specified or none");
            }
        } else {
            if (nodeMap == null) {
                nodeMap = new Map();
            } else if (nodeMap.isKeyGenerator()) {
                throw new ComponentException(
                        this,
                        ExceptionTypeEnum.COMPONENT,
                        E_INVALID_KEY,
                        "inconsistient use of createNode, either all node keys must be specified or none");
            }
        }

        // check if this key is being reused
        if (!nodeMap.isKeyGenerator() && nodeMap.get(key) != null) {
            // Reusing a caller key is refused rather than overwriting the existing node.
            throw new ComponentException(
                    this,
                    ExceptionTypeEnum.COMPONENT,
                    E_INVALID_KEY,
                    "the node specified by the key \"" + key.toString() + " \" already exists");
        }

        node = new NetworkNode();

        // put returns the stored key, the caller's key or a new Long from 0 upward.
        nodeKey = nodeMap.put(key, node);

        node.setKey(nodeKey);

        // The component must be set before setLabel, because setLabel calls
        // _component.markNodeDataDirty.
        node.setComponent(this);

        // The default label is the key's string, so generated key 0 gets the label "0".
        node.setLabel(nodeKey.toString());

        // The new node changes the structure, so nodes are renumbered on the next update.
        markNodesDirty();

        return node;
    }

    /**
     * query the node associated with the node key
     *
     * @param key Object
     * @return NetworkNode
     */
    private NetworkNode findNode(Object key) {

        // Returns null for a null key or when no node has been created yet, unlike findEdge, which
        // throws on a null key.
        if (key == null) return null;
        if (nodeMap == null) return null;

        // A node object passed as a key is replaced by its own key.
        if (key instanceof NetworkNode) key = ((NetworkNode) key).getNodeKey();

        return (NetworkNode) nodeMap.get(key);
    }

    /**
     * query the edge associated with the edge key
     *
     * @param key Object
     * @return NetworkEdge
     */
    private NetworkEdge findEdge(Object key) {

        // Null keys are refused with E_INVALID_KEY; an empty edge map returns null.
        if (key == null) {
            throw new ComponentException(
                    this,
                    ExceptionTypeEnum.COMPONENT,
                    E_INVALID_KEY,
                    "invalid null key specified");
        }

        if (edgeMap == null) return null;

        // An edge object passed as a key is replaced by its own key.
        if (key instanceof NetworkEdge) key = ((NetworkEdge) key).getEdgeKey();

        return (NetworkEdge) edgeMap.get(key);
    }

    /**
     * Return position of node given a key
     *
     * @param key Object
     * @return int
     */
    private int nodeIndex(Object key) {

        NetworkNode node;

        // -1 for a null or unknown key; otherwise the node's index after any pending update has
        // run.
        if (key == null) return -1;

        updateIfNeeded();

        node = findNode(key);
        if (node == null) return -1;

        return node.getIndex();
    }

    /**
     * Returns the key of the node
     *
     * @param index int
     * @return Object
     */
    private Object getNodeKey2(int index) {

        updateIfNeeded();

        // Out-of-range indices, including the -1 from an unresolved pick, return null.
        if (index < 0 || index >= nodeObjects.size()) return null;

        return (((NetworkNode) nodeObjects.elementAt(index)).getKey());
    }

    /**
     * given the key of an edge returns the edge index
     *
     * @param key Object
     * @return int
     */
    private int edgeIndex(Object key) {

        NetworkEdge edge;

        // -1 for a null key or when no edge exists yet; any pending update runs first so the index
        // is current.
        if (key == null) return -1;

        updateIfNeeded();

        edge = findEdge(key);
        if (edge == null) return -1;

        return edge.getIndex();
    }

    /**
     * Returns the key of the edge
     *
     * @param index int
     * @return Object
     */
    private Object getEdgeKey2(int index) {

        updateIfNeeded();

        // Out-of-range indices return null, as for nodes.
        if (index < 0 || index >= edges.size()) return null;

        return (((NetworkEdge) edges.elementAt(index)).getKey());
    }

    /**
     * Called when nodes have been added, so the network is rebuilt
     *
     */
    private void markNodesDirty() {

        // Structure changed; simpleUpdate will renumber everything.
        hasNodeData = true;
        sendUpdateNeeded();
    }

    /**
     * Called when node user defined data arrays have changed
     *
     */
    private void markNodeDataDirty() {

        // Node data changed; this sets hasEdgeData, which simpleUpdate uses for the node data
        // arrays.
        hasEdgeData = true;
        sendUpdateNeeded();
    }

    /**
     * Called when edge attributes or user defined data arrays have changed
     *
     */
    private void markEdgeDataDirty() {

        // Edge data or edge index attributes changed.
        edgeDataDirty = true;
        sendUpdateNeeded();
    }

    /**
     * Called when node x,y,z attributes have changed
     *
     */
    private void markNodePositionsDirty() {

        // Node positions changed; this sets bordersDirty, which refreshes nodePositions.
        bordersDirty = true;
        sendUpdateNeeded();
    }

    /**
     * Builds one double column from the objects' data at index. A null object, or a null element
     * inside an object's array, is masked, and the mask is attached only if something was masked.
     * Nodes with data {1.0, "x"} and null give [1.0, masked].
     */
    private DataArray toDoubleDataArray(Vector objects, int index) {

        ArrayDouble doubleArray;
        NullMask nullMask;
        DataArray dataArray;
        boolean hasNullValue = false;
        int count = objects.size();

        // create double data array and nullmask array
        doubleArray = new ArrayDouble(new Dimensions(count));
        nullMask = new NullMask(new Dimensions(count));
        for (int i = 0; i < count; i++) {

            Object value = ((NetworkObject) objects.elementAt(i)).getData();

            // resolveDataType chose double for this column, so the values here are Numbers.
            Number number = numberValue(value, index);
            if (number == null) {
                hasNullValue = true;
                nullMask.setNull(i, true);
            } else {
                doubleArray.setValue(i, number.doubleValue());
            }

        }

        dataArray = new DataArray(doubleArray);

        // set nullmask if one value is null
        if (hasNullValue) {
            dataArray.setNullMask(nullMask);
        }

        return dataArray;
    }

    private DataArray toFloatDataArray(Vector objects, int index) {

        ArrayFloat floatArray;
        NullMask nullMask;
        DataArray dataArray;
        boolean hasNullValue = false;
        int count = objects.size();

        // create float data array and nullmask array
        floatArray = new ArrayFloat(new Dimensions(count));
        nullMask = new NullMask(new Dimensions(count));
        for (int i = 0; i < count; i++) {

            Object value = ((NetworkObject) objects.elementAt(i)).getData();

            Number number = numberValue(value, index);
            if (number == null) {
                hasNullValue = true;
                nullMask.setNull(i, true);
            } else {
                floatArray.setValue(i, number.floatValue());
            }

        }

        dataArray = new DataArray(floatArray);

        // set nullmask if one value is null
        if (hasNullValue) {
            dataArray.setNullMask(nullMask);
        }

        return dataArray;
    }

    private DataArray toLongDataArray(Vector objects, int index) {

        ArrayLong longArray;
        NullMask nullMask;
        DataArray dataArray;
        boolean hasNullValue = false;
        int count = objects.size();

        // create long data array and nullmask array
        longArray = new ArrayLong(new Dimensions(count));
        nullMask = new NullMask(new Dimensions(count));
        for (int i = 0; i < count; i++) {

            Object value = ((NetworkObject) objects.elementAt(i)).getData();

            Number number = numberValue(value, index);
            if (number == null) {
                hasNullValue = true;
                nullMask.setNull(i, true);
            } else {
                longArray.setValue(i, number.longValue());
            }

        }

        dataArray = new DataArray(longArray);

        // set nullmask if one value is null
        if (hasNullValue) {
            dataArray.setNullMask(nullMask);
        }

        return dataArray;
    }

    /**
     * Int column; values outside the int range wrap as Number.intValue defines.
     */
    private DataArray toIntDataArray(Vector objects, int index) {

        ArrayInt intArray;
        NullMask nullMask;
        DataArray dataArray;
        boolean hasNullValue = false;
        int count = objects.size();

        // create int data array and nullmask array
        intArray = new ArrayInt(new Dimensions(count));
        nullMask = new NullMask(new Dimensions(count));
        for (int i = 0; i < count; i++) {

            Object value = ((NetworkObject) objects.elementAt(i)).getData();

            Number number = numberValue(value, index);
            if (number == null) {
                hasNullValue = true;
                nullMask.setNull(i, true);
            } else {
                intArray.setValue(i, number.intValue());
            }

        }

        dataArray = new DataArray(intArray);

        // set nullmask if one value is null
        if (hasNullValue) {
            dataArray.setNullMask(nullMask);
        }

        return dataArray;
    }

    /**
     * Short column; Number.shortValue keeps the low 16 bits, so 70000 becomes 4464.
     */
    private DataArray toShortDataArray(Vector objects, int index) {

        ArrayShort shortArray;
        NullMask nullMask;
        DataArray dataArray;
        boolean hasNullValue = false;
        int count = objects.size();

        // create short data array and nullmask array
        shortArray = new ArrayShort(new Dimensions(count));
        nullMask = new NullMask(new Dimensions(count));
        for (int i = 0; i < count; i++) {

            Object value = ((NetworkObject) objects.elementAt(i)).getData();

            Number number = numberValue(value, index);
            if (number == null) {
                hasNullValue = true;
                nullMask.setNull(i, true);
            } else {
                shortArray.setValue(i, number.shortValue());
            }

        }

        dataArray = new DataArray(shortArray);

        // set nullmask if one value is null
        if (hasNullValue) {
            dataArray.setNullMask(nullMask);
        }

        return dataArray;
    }

    /**
     * Byte column; Number.byteValue keeps the low 8 bits, so 300 becomes 44.
     */
    private DataArray toByteDataArray(Vector objects, int index) {

        ArrayByte byteArray;
        NullMask nullMask;
        DataArray dataArray;
        boolean hasNullValue = false;
        int count = objects.size();

        // create byte data array and nullmask array
        byteArray = new ArrayByte(new Dimensions(count));
        nullMask = new NullMask(new Dimensions(count));
        for (int i = 0; i < count; i++) {

            Object value = ((NetworkObject) objects.elementAt(i)).getData();

            Number number = numberValue(value, index);
            if (number == null) {
                hasNullValue = true;
                nullMask.setNull(i, true);
            } else {
                byteArray.setValue(i, number.byteValue());
            }

        }

        dataArray = new DataArray(byteArray);

        // set nullmask if one value is null
        if (hasNullValue) {
            dataArray.setNullMask(nullMask);
        }

        return dataArray;
    }

    /**
     * String column; non-array data is stored through toString, and null array elements are
     * masked.
     */
    private DataArray toStringDataArray(Vector objects, int index) {

        ArrayString stringArray;
        NullMask nullMask;
        DataArray dataArray;
        boolean hasNullValue = false;
        int count = objects.size();

        // create string data array and nullmask array
        stringArray = new ArrayString(new Dimensions(count));
        nullMask = new NullMask(new Dimensions(count));
        for (int i = 0; i < count; i++) {

            Object value = ((NetworkObject) objects.elementAt(i)).getData();

            String string = stringValue(value, index);
            if (string == null) {
                hasNullValue = true;
                nullMask.setNull(i, true);
            } else {
                stringArray.setValue(i, string);
            }

        }

        dataArray = new DataArray(stringArray);

        // set nullmask if one value is null
        if (hasNullValue) {
            dataArray.setNullMask(nullMask);
        }

        return dataArray;
    }

    /**
     * Date column; non-null values are cast to Date.
     */
    private DataArray toDateDataArray(Vector objects, int index) {

        ArrayDate dateArray;
        NullMask nullMask;
        DataArray dataArray;
        boolean hasNullValue = false;
        int count = objects.size();

        // create date data array and nullmask array
        dateArray = new ArrayDate(new Dimensions(count));
        nullMask = new NullMask(new Dimensions(count));
        for (int i = 0; i < count; i++) {

            Object value = ((NetworkObject) objects.elementAt(i)).getData();

            Date date = dateValue(value, index);
            if (date == null) {
                hasNullValue = true;
                nullMask.setNull(i, true);
            } else {
                dateArray.setValue(i, date);
            }

        }

        dataArray = new DataArray(dateArray);

        // set nullmask if one value is null
        if (hasNullValue) {
            dataArray.setNullMask(nullMask);
        }

        return dataArray;
    }

    /**
     * BigDecimal column; BigDecimal values are kept, other numbers go through doubleValue.
     */
    private DataArray toBigDecimalDataArray(Vector objects, int index) {

        ArrayBigDecimal decArray;
        NullMask nullMask;
        DataArray dataArray;
        boolean hasNullValue = false;
        int count = objects.size();

        // create big decimal data array and nullmask array
        decArray = new ArrayBigDecimal(new Dimensions(count));
        nullMask = new NullMask(new Dimensions(count));
        for (int i = 0; i < count; i++) {

            Object value = ((NetworkObject) objects.elementAt(i)).getData();

            BigDecimal decimal = decimalValue(value, index);
            if (decimal == null) {
                hasNullValue = true;
                nullMask.setNull(i, true);
            } else {
                decArray.setValue(i, decimal);
            }

        }

        dataArray = new DataArray(decArray);

        // set nullmask if one value is null
        if (hasNullValue) {
            dataArray.setNullMask(nullMask);
        }

        return dataArray;
    }

    /**
     * Base class of network nodes and edges
     *
     */
    private abstract class NetworkObject {
        /**
         * Chart that receives dirty notifications; null until setComponent, and the node and edge
         * setters dereference it.
         */
        protected NetworkChart _component;
        /**
         * Key stored by the node or edge map.
         */
        protected Object _key;
        /**
         * Caller data: null, a single value, or an array with one value per data column.
         */
        protected Object _data;

    /**
     * The enclosing chart, captured at construction.
     */
    private final NetworkChart owner;

    public NetworkObject()
    {
      owner = NetworkChart.this;


      this._component = null;
    }

        public void setComponent(NetworkChart component) {
            _component = component;
        }

        public void setKey(Object key) {
            _key = key;
        }

        public Object getKey() {
            return _key;
        }

        public abstract Object getData();

        protected abstract void setData(Object data);
    }

  /**
   * Color column built like the numeric ones: null values are masked and the mask is attached only
   * when something was masked.
   */
  private DataArray colorArray(Vector data, int pos)
  {
    int size;
    int i;
    boolean sawNulls;
    ArrayColor arr;
    NullMask nm;
    Color value;

    size = data.size();
    sawNulls = false;
    arr = new ArrayColor(new Dimensions(size));
    nm = new NullMask(new Dimensions(size));

    for (i = 0; i < size; i++)
    {
      value = colorValue(((NetworkObject) data.elementAt(i)).getData(), pos);
      if (value == null)
      {
        sawNulls = true;
        nm.setNull(i, true);
      }
      else
      {
        arr.setValue(i, value);
      }
    }

    DataArray da = new DataArray(arr);
    if (sawNulls)
    {
      da.setNullMask(nm);
    }

    return da;
  }

  /**
   * Object column used for node style enums, so a style index can name a column of styles.
   */
  private DataArray objectArray(Vector data, int pos)
  {
    int size;
    int i;
    boolean sawNulls;
    ArrayObject arr;
    NullMask nm;
    Object value;

    size = data.size();
    sawNulls = false;
    arr = new ArrayObject(new Dimensions(size));
    nm = new NullMask(new Dimensions(size));

    for (i = 0; i < size; i++)
    {
      value = objectValue(((NetworkObject) data.elementAt(i)).getData(), pos);
      if (value == null)
      {
        sawNulls = true;
        nm.setNull(i, true);
      }
      else
      {
        arr.setValue(i, value);
      }
    }

    DataArray da = new DataArray(arr);
    if (sawNulls)
    {
      da.setNullMask(nm);
    }

    return da;
  }

  /**
   * A non-array value is used for every pos, so a scalar Date acts as a one-column value; null
   * gives null.
   */
  private Date dateValue(Object value, int pos)
  {
    // object is null
    if (value == null)
    {
      return (null);
    }

    // object is not an array
    if (!value.getClass().isArray())
    {
      return ((Date) value);
    }

    return ((Date) java.lang.reflect.Array.get(value, pos));
  }

  /**
   * Same rule as dateValue, for Color values.
   */
  private Color colorValue(Object value, int pos)
  {
    // object is null
    if (value == null)
    {
      return (null);
    }

    // object is not an array
    if (!value.getClass().isArray())
    {
      return ((Color) value);
    }

    return ((Color) java.lang.reflect.Array.get(value, pos));
  }

  private Object objectValue(Object value, int pos)
  {
    // object is null
    if (value == null)
    {
      return (null);
    }

    // object is not an array
    if (!value.getClass().isArray())
    {
      return (value);
    }

    return (java.lang.reflect.Array.get(value, pos));
  }

  /**
   * Converts through doubleValue for non-BigDecimal numbers, so 0.1 becomes the exact binary value
   * of the double 0.1.
   */
  private BigDecimal decimalValue(Object value, int pos)
  {
    Object o;

    // object is null
    if (value == null)
    {
      return (null);
    }

    if (!value.getClass().isArray())
    {
      o = value;
    }
    else
    {
      o = java.lang.reflect.Array.get(value, pos);
    }

    if (o instanceof BigDecimal)
    {
      return (BigDecimal) o;
    }

    return new BigDecimal(((Number) o).doubleValue());
  }

  /**
   * Same rule as dateValue, cast to Number.
   */
  private Number numberValue(Object value, int pos)
  {
    // object is null
    if (value == null)
    {
      return (null);
    }

    // object is not an array
    if (!value.getClass().isArray())
    {
      return ((Number) value);
    }

    return ((Number) java.lang.reflect.Array.get(value, pos));
  }

  /**
   * Same rule as dateValue, but a non-array value goes through toString and a null array element
   * gives null.
   */
  private String stringValue(Object value, int pos)
  {
    // object is null
    if (value == null)
    {
      return (null);
    }

    // object is not an array
    if (!value.getClass().isArray())
    {
      return (value.toString());
    }

    Object obj = (java.lang.reflect.Array.get(value, pos));
    if (obj == null)
    {
      return (null);
    }
    else
    {
      return (obj.toString());
    }
  }

  /**
   * Adds one string column of node labels ahead of the user columns when addKeysAsNodeData is on.
   * The labels default to key strings but follow setLabel, and the column has no null mask.
   */
  private void addKeyData()
  {
    int listSize = nodeObjects.size();
    DataArray da;
    if (this.getAddKeysAsNodeData())
    {
      ArrayString arr = new ArrayString(new Dimensions(listSize));

      for (int i = 0; i < listSize; i++)
      {
        arr.setValue(i, ((NetworkNode) nodeObjects.elementAt(i)).getLabel());
      }
      da = new DataArray(arr);
      nodeDataArrays2.addElement(da);
    }
  }

  /**
   * Turns per-object data into typed columns: checkDataSize fixes the column count,
   * resolveDataType picks one type per column, and a converter fills each column. Two nodes with
   * data {1, 2.5} and {3, 4.5} give an int column and a double column.
   */
  private void buildDataArrays(String arrayType, Vector data, Vector dataArrays)
  {
    int numDataArrays = checkDataSize(arrayType, data);
    DataArray da;
    Vector types;
    Class type;
    int i;

    // figure out element types of data arrays
    types = new Vector();
    for (i = 0; i < numDataArrays; i++)
    {
      // resolveDataType reads element 0, which is safe because numDataArrays is 0 when the vector
      // is empty.
      types.addElement(resolveDataType(i, arrayType, data));
    }

    // now create the data arrays
    for (i = 0; i < numDataArrays; i++)
    {
      da = null;

      type = (Class) types.elementAt(i);
      // Numeric types are compared as primitive classes, because getElementType unwraps wrapper
      // classes.
      if (type == Double.TYPE)
      {
        da = toDoubleDataArray(data, i);
      }
      else if (type == Float.TYPE)
      {
        da = toFloatDataArray(data, i);
      }
      else if (type == Long.TYPE)
      {
        da = toLongDataArray(data, i);
      }
      else if (type == Integer.TYPE)
      {
        da = toIntDataArray(data, i);
      }
      else if (type == Short.TYPE)
      {
        da = toShortDataArray(data, i);
      }
      else if (type == Byte.TYPE)
      {
        da = toByteDataArray(data, i);
      }
      else if (type == Color.class)
      {
        da = colorArray(data, i);
      }
      else if (type == Date.class)
      {
        da = toDateDataArray(data, i);
      }
      else if (type == String.class)
      {
        da = toStringDataArray(data, i);
      }
      else if (type == BigDecimal.class)
      {
        da = toBigDecimalDataArray(data, i);
      }
      else if (type == NetworkChartNodeStyleEnum.class)
      {
        da = objectArray(data, i);
      }
      else
      {
        // Other types throw a plain Error, which the ComponentException catch in simpleUpdate does
        // not handle.
        throw new Error("unsupported/unknown data type");
      }
      dataArrays.addElement(da);
    }
  }

  /**
   * Packs each edge as a pair of node indices. With A, B, C at indices 0, 1, 2, the edges A→B and
   * B→C give [0, 1, 1, 2]. It relies on rebuildNetwork having left out edges that lack an
   * endpoint.
   */
  private ArrayInt buildEdgeIndices()
  {
    final int dim = 2;
    int listSize = edges.size();
    ArrayInt ai = new ArrayInt(new Dimensions(listSize * dim));
    NetworkEdge edge;

    for (int i = 0; i < listSize; i++)
    {
      edge = (NetworkEdge) edges.elementAt(i);
      ai.setValue(i * dim + 0, (edge.getStartNodeRef()).getIndex());
      ai.setValue(i * dim + 1, (edge.getEndNodeRef()).getIndex());
    }

    return (ai);
  }

  /**
   * Returns the common number of data columns. Null data counts 0, a scalar 1 and an array its
   * length, and 0 and 1 may mix, giving 1. Counts [0, 1, 0] give 1; [2, 3] or [0, 2] raise
   * E_ARRAY_SIZE_MISMATCH.
   */
  private int checkDataSize(String arrayType, Vector data)
  {
    int vectorSize = data.size();
    NetworkObject netObj;
    int numItems;
    int itemCount;
    int i;

    if (vectorSize == 0)
    {
      return (0);
    }
    netObj = (NetworkObject) data.elementAt(0);
    numItems = getDataLength(netObj.getData());
    if (numItems == -1)
    {
      String exMsg = arrayType + " " + "\"" + netObj.getKey().toString() + "\" " + "has invalid data ";
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 3, exMsg);
    }

    for (i = 1; i < vectorSize; i++)
    {
      netObj = (NetworkObject) data.elementAt(i);
      itemCount = getDataLength(netObj.getData());
      if (itemCount == -1)
      {
        String exMsg = arrayType + " " + "\"" + netObj.getKey().toString() + "\" " + "has invalid data ";
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 3, exMsg);
      }

      // A count of 0 after a count of 1 is accepted; the converters mask the missing value.
      if (numItems == 1 && itemCount == 0)
      {
        continue;
      }

      if (numItems == 0 && itemCount == 1)
      {
        // ensures that arrays with all empty are 0
        numItems = 1;
        continue;
      }

      // Past the 0/1 cases, counts must match exactly.
      if (itemCount != numItems)
      {
        String exMsg = "encountered data array size mismatch at " + arrayType + " " + "\"" + netObj.getKey().toString();
        exMsg += "\". Was expecting " + Integer.toString(numItems) + " item(s), ";
        exMsg += "got " + Integer.toString(itemCount) + " item(s).";
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_ARRAY_SIZE_MISMATCH, exMsg);
      }
    }

    return (numItems);
  }

  /**
   * 0 for null, 1 for a non-array value, otherwise the array length.
   */
  private int getDataLength(Object obj)
  {
    if (obj == null)
    {
      return (0);
    }

    if (!obj.getClass().isArray())
    {
      return (1);
    }

    return (java.lang.reflect.Array.getLength(obj));
  }

  /**
   * Finds the type of column pos across all objects. Null entries are skipped, differing types are
   * combined through TypeUtil.promoteTypes, and a failed promotion or an all-null column raises
   * E_INVALID_DATA_ELEMENT. If the first object has no data, the next non-null type is taken.
   */
  private Class resolveDataType(int pos, String type, Vector data)
  {
    int length = data.size();
    Class type1 = null;
    Class type2;
    NetworkObject netObj;
    Class new_type;

    // start with the first element. if that's all that we have, then just return it.
    netObj = (NetworkObject) data.elementAt(0);
    // The first element is read outside the try below, so only later elements have their Errors
    // wrapped.
    type1 = getElementType(netObj.getData(), pos);

    // otherwise need to determine which of the types is greater.
    for (int i = 1; i < length; i++)
    {
      netObj = (NetworkObject) data.elementAt(i);
      Object obj = netObj.getData();
      try
      {
        new_type = getElementType(obj, pos);
      }
      catch (Error ex)
      {
        String exMsg = "encountered problems extracting data for " + type + " " + "\"";
        exMsg += netObj.getKey().toString() + "\" at element " + Integer.toString(pos) + ": ";
        exMsg += ex.getMessage();
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ELEMENT, exMsg);
      }

      if (type1 == null)
      {
        type1 = new_type;
        continue;
      }

      if (type1 == new_type)
      {
        continue;
      }

      // Example: a column with two different numeric types stays valid only if promoteTypes finds
      // a common type.
      type2 = TypeUtil.promoteTypes(new_type, type1);
      if (type2 == null)
      {
        String exMsg = "failed to promote type for " + type + " " + "\"";
        exMsg += netObj.getKey().toString() + " \" at element " + Integer.toString(pos) + "from :";
        exMsg += new_type.toString() + " to " + type1.toString();
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ELEMENT, exMsg);
      }
      else
      {
        type1 = type2;
      }
    }

    if (type1 == null)
    {
      String exMsg = "all values are empty/null" + " " + "for " + type + " " + "data values at position";
      exMsg += Integer.toString(pos);
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ELEMENT, exMsg);
    }

    return (type1);
  }

  /**
   * Null for null data or a null array element; otherwise the element class passed through
   * TypeUtil.getPrimitiveType, which buildDataArrays compares with primitive classes and with
   * Color, Date, String, BigDecimal and the node style enum.
   */
  private Class getElementType(Object obj, int pos)
  {
    Object value;
    Class type = null;

    // if null return null
    if (obj == null)
    {
      return (null);
    }

    type = obj.getClass();

    if (type.isArray())
    {
      value = java.lang.reflect.Array.get(obj, pos);
      // if null, then return null
      if (value == null)
      {
        return (null);
      }
      type = TypeUtil.getPrimitiveType(value.getClass());
    }

    else
    {
      // get the primitive type if this is a wrapper
      type = TypeUtil.getPrimitiveType(type);
    }

    return (type);
  }

  /**
   * Renumbers nodes and edges in Hashtable enumeration order, which is not creation order, and
   * collects the edges that have both endpoints. It also packs their path points into
   * edgePathLocations.
   */
  private void rebuildNetwork()
  {
    NetworkNode node;
    NetworkEdge edge;
    Array pathArray;
    Enumeration en;

    int index = 0;
    int pathCount = 0;
    int pathTotal = 0;

    // clear any objects previously in network
    clearNetwork();

    // reset path location array
    edgePathLocations = new ArrayPointFloat3(new Dimensions(0));

    // build vector of nodes & set IDs in node objects
    if (nodeMap != null)
    {
      en = nodeMap.elements();
      while (en.hasMoreElements())
      {
        node = (NetworkNode) en.nextElement();
        // Index equals position in nodeObjects, so buildEdgeIndices and nodePositions share this
        // numbering.
        node.setIndex(index++);
        nodeObjects.add(node);
      }
    }

    // build vector of edges & positions data and set the data info
    index = 0;
    if (edgeMap != null)
    {
      en = edgeMap.elements();
      while (en.hasMoreElements())
      {
        edge = (NetworkEdge) en.nextElement();

        INetworkNode startNode = edge.getStartNode();
        INetworkNode endNode = edge.getEndNode();
        // Edges missing an endpoint are skipped before they take an index, so edge indices stay
        // equal to positions in edges.
        if (startNode == null || endNode == null)
        {
          continue;
        }

        // store information about the edge...ensure both nodes defined
        edge.setIndex(index++);

        // add to the edge vector
        edges.add(edge);

        // collect position data
        pathArray = edge.getPositions();
        if (pathArray != null)
        {
          // Path points of all kept edges are packed into edgePathLocations, and each edge records
          // its point count and its offset there. With 3, none and 2 points, the offsets are 0 and
          // 3 and the total is 5. An edge without positions gets a count of 0 and keeps its
          // previous path start.
          pathCount = pathArray.getNumValues();
          edge.setPathCount(pathCount);
          edge.setPathStart(pathTotal);
          ArrayUtil.appendArray(edgePathLocations, pathArray);
          pathTotal += pathCount;
        }
        else
        {
          edge.setPathCount(0);
        }
      }
    }
  }

  private void clearDataArrays()
  {
    nodeDataArrays2.removeAllElements();
    edgeDataArrays.removeAllElements();
  }

  private void clearNetwork()
  {
    nodeObjects.removeAllElements();
    edges.removeAllElements();
  }

  /**
   * Style for node pos. With no style column the global nodeStyle applies. With field-source
   * styles (glyphMapSet false) every node is GLYPH. Otherwise a masked entry gives NONE and any
   * other entry gives its enum, so [CIRCLE, null] gives CIRCLE then NONE.
   */
  private NetworkChartNodeStyleEnum resolveNodeStyle(int pos)
  {
    if (nodeStyleData == null)
    {
      return (this.getNodeStyle());
    }

    if (!this.glyphMapSet)
    {
      return (NetworkChartNodeStyleEnum.GLYPH);
    }

    if (nodeStyleMask != null && nodeStyleMask.getNull(pos) == true)
    {
      return (NetworkChartNodeStyleEnum.NONE);
    }

    ArrayObject objArray = new ArrayObject(nodeStyleData);
    return ((NetworkChartNodeStyleEnum) objArray.getValue(pos));
  }

  /**
   * resolveFillColor also binds the data color into the builder; its return is non-null only when
   * an SVG template exists. Otherwise the node color attribute is returned, for the SVG fragment.
   */
  private Color resolveNodeColor(int pos)
  {
    Color color;

    color = resolveFillColor(_nodeManager.getBuilder(), pos, nodeColorData, nodeColorMask, true, _nodeColorMap);
    
    if (color == null)
    {
      color = _nodeColor.getValue();
    }
    
    return color;
  }

  /**
   * Same as resolveNodeColor, but for the border builder, falling back to the border group's line
   * color.
   */
  private Color resolveNodeBorderColor(int pos)
  {
    Color color;

    color = resolveBorderColor(_nodeBorderManager.getBuilder(), pos, borderColorData, borderColorMask, _borderColorMap);
    
    if (color == null)
    {
      color = _borderLineColor.getValue();
    }
    
    return color;
  }

  private void setNodeImageMapArea(int pos)
  {
    _nodeManager.setImageMapArea(pos, nodeDataArrays);
  }

  /**
   * Falls back from the data color to edgeColor and then to the edge group's line color; the
   * result feeds the SVG edge tags.
   */
  private Color resolveEdgeColor(int pos)
  {
    Color color = resolveFillColor(_edgeManager.getBuilder(), pos, edgeColorData, edgeColorMask, false, _edgeColorMap);
    
    if (color == null)
    {
      color = _edgeColor.getValue();
    }
    
    if (color == null)
    {
      color = _edgeLineColor.getValue();
    }
    
    return color;
  }

  private void setEdgeImageMapArea(int pos)
  {
    _edgeManager.setImageMapArea(pos, cellDataCollection);
  }

  // applies the edge line width data to an edge
  private void applyEdgeWidth(int pos)
  {
    applyLineWidth(_edgeManager.getBuilder(), pos, edgeLineWidths, edgeLineWidthMask);
  }

  // applies the edge line index data to an edge
  private void applyEdgeIndex(int pos)
  {
    applyLinePattern(_edgeManager.getBuilder(), pos, edgeLinePatterns, edgeLinePatternMask);
  }

  /**
   * Draws every node shape and its label, then every edge. Edges come last because drawEdge clips
   * to node outlines and reads the same anchors.
   */
  private void drawElements()
  {
    String str;

    int numNodes = nodeObjects.size();
    int numEdges = edges.size();
    int maxPath = Math.max(numNodes, numEdges);

    // With 3 nodes and 5 edges, elementCount is 6: shape ids 0 to 4 stay below it and node labels
    // use 6 to 8.
    elementCount = maxPath + 1;

    for (int i = 0; i < numNodes; i++)
    {
      NetworkChartNodeStyleEnum style = resolveNodeStyle(i);

      // NONE draws no shape, but a label can still be drawn below.
      if (style == NetworkChartNodeStyleEnum.GLYPH)
      {
        drawGlyphNode(i);
      }
      else if (style == NetworkChartNodeStyleEnum.NONE)
      {
        // do nothing
      }
      else
      {
        drawNodeShape(i, style);
      }

      // Node labels exist only when a label template is set; the text comes from the template over
      // the node data collection.
      if (this._nodeManager.getNetworkScene().getLabelTemplateAttributes().hasTemplate())
      {
        str = this._nodeManager.getNetworkScene().getLabelTemplateAttributes().getString(0, i, nodeDataArrays);
        this.drawNodeLabel(i, str);
      }
    }

    for (int i = 0; i < numEdges; i++)
    {
      drawEdge(i);
    }
  }

  /**
   * Draws node pos as a glyph point at its anchor, scaled to the full node size. A node hidden by
   * a null scale value is skipped, image-map area included.
   */
  private void drawGlyphNode(int pos)
  {
    ShapeBuilder nodeBuilder = _nodeManager.getBuilder();
    PointFloat3 pf;
    pf = computeNodeSize(pos);
    if (pf == null)
    {
      return;
    }

    nodeBuilder.setObjectId(pos);

    Color color = resolveNodeColor(pos);

    setNodeImageMapArea(pos);

    nodeBuilder.setCurrentGlyphScale(true, pf);
    if (this.nodeStyleData != null)
    {
      // Per-node glyph values apply only when style data exists; otherwise the group's glyph map
      // decides.
      applyGlyph(nodeBuilder, pos, this.nodeStyleData, this.nodeStyleMask);
    }

    if (this.svgInterpreter.hasTemplate())
    {
      PointFloat3 nodePos;
      float halfWidth;
      float halfHeight;

      nodePos = nodePositions.getValue(pos);

      // SVG extents use half the node size on each side of the raw position.
      halfWidth = pf.getValue(planeAxes[0]) / 2.0f;
      halfHeight = pf.getValue(planeAxes[1]) / 2.0f;

      this.svgInterpreter.setNodeExtents(nodePos.getValue(0) - halfWidth, nodePos
              .getValue(1)
              - halfHeight, nodePos.getValue(0) + halfWidth, nodePos.getValue(1) + halfHeight, nodePos.getValue(2));

      this.svgInterpreter.setNodeColor2(color);
      nodeBuilder.setCurrentSVGFormat(true, this.svgInterpreter.getNodeString(pos, nodePos));
    }

    nodeBuilder.generatePoint(labelAnchors.getValue(pos));

    if (this.svgInterpreter.hasTemplate())
    {
      nodeBuilder.setCurrentSVGFormat(false, null, false);
    }
  }

  /**
   * Draws a circle, rectangle or triangle for node pos, together with a matching border shape in
   * the border builder. Both get the same object id, translation and rotation, so picking either
   * resolves to the same node.
   */
  private void drawNodeShape(int pos, NetworkChartNodeStyleEnum style)
  {
    ShapeBuilder nodeBuilder = _nodeManager.getBuilder();
    ShapeBuilder nodeBorderBuilder = _nodeBorderManager.getBuilder();
    PointFloat3 pf;
    pf = computeNodeSize(pos);
    if (pf == null)
    {
      return;
    }

    // shapes are generated from half extents
    pf.divide(2.0f);

    double[] orientation = new double[3];
    orientation[0] = 0.0;
    orientation[1] = 0.0;
    orientation[2] = 0.0;

    // The rectangle and triangle generators work in the XZ plane. XY and YZ nodes are turned by
    // -π/2 about the listed axes, and XZ nodes keep no rotation.
    if (this.getNodePlane() == NetworkChartPlaneEnum.XY)
    {
      orientation[0] = -1.570796326794895;
    }

    else if (this.getNodePlane() == NetworkChartPlaneEnum.YZ)
    {
      orientation[0] = -1.570796326794895;
      orientation[1] = -1.570796326794895;
    }

    Matrix4x4 rotation = Matrix4x4.createEulerRotation(orientation[0], orientation[1], orientation[2]);

    // When updateAxes swapped the plane axes, an extra quarter turn about the axis in
    // lastEdgeCount is applied first.
    if (this.axesSwapped)
    {
      orientation[planeAxes[0]] = 0.0;
      orientation[planeAxes[1]] = 0.0;

      orientation[lastEdgeCount] = 1.570796326794895;
      rotation = Matrix4x4.createEulerRotation(orientation[0], orientation[1], orientation[2]).multiply(
              rotation);

    }

    // set object ID so we are pickable
    nodeBuilder.setObjectId(pos);
    nodeBorderBuilder.setObjectId(pos);

    // The shapes are built around the origin, then translated to the anchor and rotated by the
    // combined transform.
    Matrix4x4 transForm = Matrix4x4.createTranslation(labelAnchors.getValue(pos));
    Matrix4x4 borderTransform = Matrix4x4.createTranslation(labelAnchors.getValue(pos));

    if (rotation != null)
    {
      transForm.multiply(rotation);
      borderTransform.multiply(rotation);
    }
    nodeBuilder.setTransform(transForm);
    nodeBorderBuilder.setTransform(borderTransform);

    Color color = resolveNodeColor(pos);
    Color borderColor = resolveNodeBorderColor(pos);
    setNodeImageMapArea(pos);

    float width = pf.getValue(planeAxes[0]);
    float height = pf.getValue(planeAxes[1]);

    if (this.svgInterpreter.hasTemplate())
    {
      PointFloat3 nodePos;

      nodePos = nodePositions.getValue(pos);

      // SVG extents span the half-extents on each side of the raw position.
      this.svgInterpreter.setNodeExtents(nodePos.getValue(0) - width, nodePos.getValue(1) - height, nodePos
              .getValue(0)
              + width, nodePos.getValue(1) + height, nodePos.getValue(2));

      this.svgInterpreter.setNodeColor2(color);
      nodeBuilder.setCurrentSVGFormat(true, this.svgInterpreter.getNodeString(pos, nodePos), true);

      this.svgInterpreter.setNodeBorderColor(borderColor);
      nodeBorderBuilder.setCurrentSVGFormat(true, this.svgInterpreter.getNodeBorderString(pos), true);
    }

    if (style == NetworkChartNodeStyleEnum.CIRCLE)
    {
      nodeBuilder.generateEllipse(0.0f, 0.0f, 0.0f, width, height);
      nodeBorderBuilder.generateEllipse(0.0f, 0.0f, 0.0f, width, height);
    }
    else if (style == NetworkChartNodeStyleEnum.RECTANGLE)
    {
      nodeBuilder.generateRectangleXZ(-width, -height, width, height, 0.0f);
      nodeBorderBuilder.generateRectangleXZ(-width, -height, width, height, 0.0f);
    }
    else if (style == NetworkChartNodeStyleEnum.TRIANGLE)
    {
      nodeBuilder.generateTriangleXZ(-width, -height, width, -height, 0.0f, height, 0.0f);
      nodeBorderBuilder.generateTriangleXZ(-width, -height, width, -height, 0.0f, height, 0.0f);
    }

    if (this.svgInterpreter.hasTemplate())
    {
      nodeBuilder.setCurrentSVGFormat(false, null, false);
      nodeBorderBuilder.setCurrentSVGFormat(false, null, false);
    }

    // set transform back (ensures that it won't be applied
    // to other objects)
    nodeBuilder.setTransform(Matrix4x4.createIdentity());
    nodeBorderBuilder.setTransform(Matrix4x4.createIdentity());
  }
	/**
	 * Extents of the probe string from the previous hasTextSizeChanged call.
	 */
	double lastTextWidth = 0.0f;
	double lastTextHeight = 0.0f;
	/**
	 * Shared origin point passed to every text extent query.
	 */
	static PointFloat3 origin = new PointFloat3(0,0,0);
	/**
	 * SVG template interpreter; its hasTemplate decides whether any SVG fragments are generated.
	 */
	private NetworkChartSVGTemplateInterpreter svgInterpreter = new NetworkChartSVGTemplateInterpreter("NetworkChart");

    /**
    * Clear all the added renderables from the managers.
    */
    private void clearManagers()
    {
        _nodeManager.clear();
        _nodeBorderManager.clear();
        _edgeManager.clear();
    }

    /**
    * Sets the dirty flags to false.
    */
    private void resetDirtyFlags()
    {
        hasNodeData = false;
        hasEdgeData = false;
        edgeDataDirty = false;
        bordersDirty = false;
    }

    /**
    * Computes the Color based upon the data map and the value passed in.
    */
    private Color computeColor(AttributeDataMap map,	Array array, NullMask mask)
    {
        Color color = new Color(255, 255, 255);

        if (map.getSourceMode() != AttributeSourceModeEnum.UNSET)
        {
            IDataMapSource source = map.getValue();

            if (source != null)
            {
                IDataMap dataMap = source.getDataMap();
                if (dataMap != null)
                {
                    IDataMap.Result result = dataMap.mapValues(array, mask);
                    NullMask nullMask = result.getNullMask();
                    Array mArray = result.getArray();

                    if (((nullMask != null) && (nullMask.getNull(0) == true)))
                    {
                        color = null;
                    }
                    else
                    {
                        ArrayColor mappedValue = new ArrayColor(mArray);
                        color = mappedValue.getValue(0);
                    }
                }
            }
        }
        else
        {
            if (((mask != null) && (mask.getNull(0) == true)))
            {
                color = null;
            }
            else
            {
                ArrayColor array2 = new ArrayColor(array);
                color = array2.getValue(0);
            }
        }

        return color;
    }

    /**
     * The interpreter is also the public SVG properties object.
     */
    public final synchronized IChartSVGProperties getSVGProperties()
    {
        return svgInterpreter;
    }

    /**
     * SVG template interpreter for the chart. Flags such as inNode or inEdge record which element
     * is being rendered, so getTagArgument answers only the tags that fit. Each get*String call
     * sets its flag, renders and clears it, while edges stay open from startEdge until finishEdge.
     */
    private class NetworkChartSVGTemplateInterpreter extends ChartSVGTemplateInterpreter
    {
        Matrix4x4 transform;
        Context context;
        boolean inNode = false;
        boolean inNodeBorder = false;
        boolean inNodeLabel = false;
        boolean inEdge = false;
        boolean inEdgeLabel = false;
        int nodeIndex = -1;
        int edgeIndex = -1;
        int edgeStartIndex = -1;
        int edgeEndIndex = -1;
        float edgeStartX = 0;
        float edgeStartY = 0;
        float edgeEndX = 0;
        float edgeEndY = 0;
        float minXCoord = 0;
        float maxXCoord = 0;
        float minYCoord = 0;
        float maxYCoord = 0;
        PointFloat3 nodeCoord = null;
        float nodeX = -1;
        float nodeY = -1;
        Extents extents = null;
        Color nodeColor = null;
        Color nodeBorderColor = null;
        Color edgeColor = null;
        String edgePath = null;
        String edgeCoords = null;
        IDataArrayCollection dataArrays2 = null;
        IDataArrayCollection edgeDataArrays = null;

        NetworkChartSVGTemplateInterpreter(String s)
        {
            super(s);
        }

        /**
         * Registers the per-element foreach names, resets the base interpreter and builds the
         * world-to-window transform from the camera. The data collections are stored for array
         * tags.
         */
        public void initialize(Context c, Matrix4x4 transform, AxisOrderEnum order, IDataArrayCollection nodeDataArrays, IDataArrayCollection edgeDataArrays)
        {
            clearRangeArguments();
            setForeachArguments("chart");
            addForeachArgument("node");
            addForeachArgument("nodeBorder");
            addForeachArgument("nodeLabel");
            addForeachArgument("edge");
            addForeachArgument("edgeLabel");

            super.initialize(null);
            this.context = c;
            this.context = c;
            this.transform = buildTransform(c, transform, order);
            dataArrays2 = nodeDataArrays;
            this.edgeDataArrays = edgeDataArrays;
        }

        /**
         * Stores the index, world position and window position of the node, renders the node tag,
         * then clears them so later tags outside a node return null.
         */
        public String getNodeString(int index, PointFloat3 worldCoords)
        {
            nodeIndex = index;
            nodeCoord = new PointFloat3(worldCoords);
            PointFloat3 projectedPoint = toWindowCoords(new PointFloat4(worldCoords));
            nodeX = projectedPoint.getValue(0);
            nodeY = projectedPoint.getValue(1);
            inNode = true;
            String result = getSVGTagString("node", -1, -1);
            inNode = false;
            nodeIndex = -1;
            nodeX = -1;
            nodeY = -1;
            nodeCoord = null;
            return result;
        }

        /**
         * Same as getNodeString but renders nodeLabel; nodeCoord is not cleared afterwards.
         */
        public String getNodeLabelString(int index, PointFloat3 worldCoords)
        {
            nodeIndex = index;
            nodeCoord = new PointFloat3(worldCoords);
            PointFloat3 projectedPoint = toWindowCoords(new PointFloat4(worldCoords));
            nodeX = projectedPoint.getValue(0);
            nodeY = projectedPoint.getValue(1);
            inNodeLabel = true;
            String result = getSVGTagString("nodeLabel", -1, -1);
            nodeX = -1;
            nodeY = -1;
            inNodeLabel = false;
            nodeIndex = -1;
            return result;
        }

        /**
         * Only the index is set, so node coordinate tags read whatever nodeCoord holds; a null one
         * makes the tag fall into the catch and give null.
         */
        public String getNodeBorderString(int index)
        {
            nodeIndex = index;
            inNodeBorder = true;
            String result = getSVGTagString("nodeBorder", -1, -1);
            inNodeBorder = false;
            nodeIndex = -1;
            return result;
        }

        /**
         * Opens an edge: projects the endpoints and builds an SVG path and a coordinate list, from
         * the given points or from the endpoints. Two points (10,20) and (30,40) give "M 10.0 20.0
         * L 30.0 40.0" and "[ [ 10.0, 20.0 ], [ 30.0, 40.0 ] ]". Edge and edge-label tags stay
         * active until finishEdge.
         */
        public void startEdge(int edgeIndex, PointFloat3 startCoord, PointFloat3 endCoord, ArrayPointFloat3 edge, int startIndex, int endIndex, Color color)
        {
            this.edgeIndex = edgeIndex;
            edgeStartIndex = startIndex;
            edgeEndIndex = endIndex;
            edgeColor = color;
            PointFloat3 startProjectedPoint = toWindowCoords(new PointFloat4(startCoord));
            edgeStartX = startProjectedPoint.getValue(0);
            edgeStartY = startProjectedPoint.getValue(1);
            PointFloat3 endProjectedPoint = toWindowCoords(new PointFloat4(endCoord));
            edgeEndX = endProjectedPoint.getValue(0);
            edgeEndY = endProjectedPoint.getValue(1);
            if (edge != null)
            {
                PointFloat3 firstPoint = toWindowCoords(new PointFloat4(edge.getValue(0)));
                edgePath = "M " + firstPoint.getValue(0) + " " + firstPoint.getValue(1);
                edgeCoords = "[ [ " + firstPoint.getValue(0) + ", " + firstPoint.getValue(1) + " ], ";
                int edgeCount = edge.getNumValues();
                for (int i=1; i < edgeCount; i++)
                {
                    PointFloat3 nextPoint = toWindowCoords(new PointFloat4(edge.getValue(i)));
                    edgePath = edgePath + "  L " + nextPoint.getValue(0) + " " + nextPoint.getValue(1);
                    if (i == edgeCount-1)
                    {
                        edgeCoords = edgeCoords + "[ " + nextPoint.getValue(0) + ", " + nextPoint.getValue(1) + " ] ]";
                    }
                    else
                    {
                        edgeCoords = edgeCoords + "[ " + nextPoint.getValue(0) + ", " + nextPoint.getValue(1) + " ], ";
                    }
                }
            }
            else
            {
                edgePath = "M " + edgeStartX + " " + edgeStartY;
                edgePath = edgePath + "  L " + edgeEndX + " " + edgeEndY;
                edgeCoords = "[ [ " + edgeStartX + ", " + edgeStartY + " ], ";
                edgeCoords = edgeCoords + "[ " + edgeEndX + ", " + edgeEndY + " ] ]";
            }
            inEdge = true;
            inEdgeLabel = true;
        }

        public void finishEdge()
        {
            inEdge = false;
            inEdgeLabel = false;
            edgeIndex = -1;
            edgePath = null;
            edgeCoords = null;
        }

        /**
         * Throws Error outside startEdge/finishEdge; drawEdge calls it only in between.
         */
        public String getEdgeString()
        {
            if (inEdge == false)
            {
                throw new Error("Attempted to get edge SVG string when no edge specified.");
            }
            return getSVGTagString("edge", -1, -1);
        }

        public String getEdgeLabelString()
        {
            if (inEdgeLabel == false)
            {
                throw new Error("Attempted to get edge label SVG string when no edge label specified.");
            }
            return getSVGTagString("edgeLabel", -1, -1);
        }

        // Build a transform to go from world coordinates to window coordinates
        private Matrix4x4 buildTransform(Context c, Matrix4x4 cs_xform, AxisOrderEnum order)
        {
            // The result maps a point through the axis order, the component matrix, the camera
            // view and the projection.
            IReadOnlyCamera cam = c.getCamera();
            Matrix4x4 viewXform = cam.getViewTransform();
            Matrix4x4 projXform = cam.getProjection();

            Matrix4x4 result = new Matrix4x4(cs_xform);
            result.multiply(getAxisOrderMatrix());
            result.premultiply(viewXform);
            result.premultiply(projXform);
            return result;
        }

        // Takes a point in world coordinates and transforms it into window coordinates
        private PointFloat3 toWindowCoords(PointFloat4 worldCoords)
        {
            // The homogeneous point is transformed, projected to normalized device coordinates and
            // mapped to the viewport.
            PointFloat4 p1 = new PointFloat4(worldCoords);
            transform.transform(p1,p1);

            PointFloat3 p2 = new PointFloat3(p1.project());

            Viewport vp = context.getViewport();
            p2 = vp.normalizedDeviceToWindow(p2);
            // y is flipped so it counts down from the top, as SVG expects: height 400 and window y
            // 100 give 300.
            p2.setValue(1, vp.getHeight() - p2.getValue(1));
            return p2;
        }

        // Get the window coordinates of the corners (SW, SE, NW, NE) of a rectangle given by
        // x0..x1, y0..y1 and a z-coordinate in world coordinates, together with its window extents.
        private void computeCorners(float x0, float y0, float x1, float y1, float z, PointFloat3 coords[], float extents[])
        {
            // Extents come from the SW and NE corners only, which suits any projection that keeps
            // the rectangle axis-aligned on screen.
            PointFloat4 sw = new PointFloat4(x0, y0, z, 1);
            PointFloat4 se = new PointFloat4(x1, y0, z, 1);
            PointFloat4 nw = new PointFloat4(x0, y1, z, 1);
            PointFloat4 ne = new PointFloat4(x1, y1, z, 1);

            PointFloat3 swwin = toWindowCoords(sw);
            PointFloat3 sewin = toWindowCoords(se);
            PointFloat3 nwwin = toWindowCoords(nw);
            PointFloat3 newin = toWindowCoords(ne);

            float ymin;
            float ymax;
            if (swwin.getValue(1) < newin.getValue(1))
            {
                ymin = swwin.getValue(1);
                ymax = newin.getValue(1);
            }
            else
            {
                ymin = newin.getValue(1);
                ymax = swwin.getValue(1);
            }
            float height = ymax - ymin;
            float xmin;
            float xmax;
            if (swwin.getValue(0) < newin.getValue(0))
            {
                xmin = swwin.getValue(0);
                xmax = newin.getValue(0);
            }
            else
            {
                xmin = newin.getValue(0);
                xmax = swwin.getValue(0);
            }
            float width = xmax - xmin;
            extents[0] = ymax;
            extents[1] = ymin;
            extents[2] = xmin;
            extents[3] = xmax;
            extents[4] = width;
            extents[5] = height;
            coords[0] = swwin;
            coords[1] = sewin;
            coords[2] = nwwin;
            coords[3] = newin;
        }

        void setEdgeStart(PointFloat3 coord)
        {
            // Ignored unless an edge is open.
            if (inEdge != true)
            {
                return;
            }
            PointFloat3 winCoord = toWindowCoords(new PointFloat4(coord));
            edgeStartX = winCoord.getValue(0);
            edgeStartY = winCoord.getValue(1);
        }

        void setEdgeEnd(PointFloat3 coord)
        {
            if (inEdge != true)
            {
                return;
            }

            PointFloat3 winCoord = toWindowCoords(new PointFloat4(coord));
            edgeEndX = winCoord.getValue(0);
            edgeEndY = winCoord.getValue(1);
        }

        void setNodeColor2(Color color)
        {
            nodeColor = color;
        }

        void setNodeBorderColor(Color color)
        {
            nodeBorderColor = color;
        }

        /**
         * Projects a world rectangle and stores its window extents for the node tags.
         */
        void setNodeExtents(float x0, float y0, float x1, float y1, float z)
        {
            float extents[] = new float[6];
            PointFloat3 coords[] = new PointFloat3[4];

            computeCorners(x0, y0, x1, y1, z, coords, extents);
            PointFloat3 sw = coords[0];
            PointFloat3 se = coords[1];
            PointFloat3 nw = coords[2];
            PointFloat3 ne = coords[3];
            float ymax = extents[0];
            float ymin = extents[1];
            float xmin = extents[2];
            float xmax = extents[3];
            float width = extents[4];
            float height = extents[5];
            this.extents = new Extents(sw, se, ne, nw, width, height, ymax, ymin, xmin, xmax);
        }

        void setChartBounds(PointFloat3 min, PointFloat3 max)
        {
            // All four corners use the minimum z.
            float minX = min.getValue(0);
            float minY = min.getValue(1);
            float maxX = max.getValue(0);
            float maxY = max.getValue(1);
            float z = min.getValue(2);
            float extents[] = new float[6];
            PointFloat3 coords[] = new PointFloat3[4];

            computeCorners(minX, minY, maxX, maxY, z, coords, extents);
            PointFloat3 sw = coords[0];
            PointFloat3 se = coords[1];
            PointFloat3 nw = coords[2];
            PointFloat3 ne = coords[3];
            float ymax = extents[0];
            float ymin = extents[1];
            float xmin = extents[2];
            float xmax = extents[3];

            super.setChartExtents(sw, se, ne, nw, extents[4], extents[5], ymax, ymin, xmin, xmax);
            minXCoord = minX;
            maxXCoord = maxX;
            minYCoord = minY;
            maxYCoord = maxY;
        }

        /**
         * Answers a template tag from the current element's state, or null when it does not apply.
         * Exceptions from the lookups give null, but an array tag failure is rethrown as an Error,
         * which the outer Exception catch does not stop. Tags not handled here go to the base
         * interpreter.
         */
        protected String getTagArgument(String tag, int index, int seriesIndex)
        {
            try
            {
                if (tag.equals("nodeIndex"))
                {
                    if (inNode || inNodeBorder || inNodeLabel)
                    {
                        return Integer.toString(nodeIndex);
                    }
                    else
                    {
                        return null;
                    }
                }
                else if (tag.equals("nodeXCoord"))
                {
                    if (inNode || inNodeBorder || inNodeLabel)
                    {
                        return Float.toString(nodeCoord.getValue(0));
                    }
                    else
                    {
                        return null;
                    }
                }
                else if (tag.equals("nodeYCoord"))
                {
                    if (inNode || inNodeBorder || inNodeLabel)
                    {
                        return Float.toString(nodeCoord.getValue(1));
                    }
                    else
                    {
                        return null;
                    }
                }
                else if (tag.equals("nodeX"))
                {
                    if (inNode || inNodeBorder || inNodeLabel)
                    {
                        return Float.toString(nodeX);
                    }
                    else
                    {
                        return null;
                    }
                }
                else if (tag.equals("nodeY"))
                {
                    if (inNode || inNodeBorder || inNodeLabel)
                    {
                        return Float.toString(nodeY);
                    }
                    else
                    {
                        return null;
                    }
                }
                else if (tag.equals("nodeBottom"))
                {
                    if (inNode || inNodeBorder || inNodeLabel)
                    {
                        return Float.toString(extents.bottom);
                    }
                    else
                    {
                        return null;
                    }
                }
                else if (tag.equals("nodeTop"))
                {
                    if (inNode || inNodeBorder || inNodeLabel)
                    {
                        return Float.toString(extents.top);
                    }
                    else
                    {
                        return null;
                    }
                }
                else if (tag.equals("nodeLeft"))
                {
                    if (inNode || inNodeBorder || inNodeLabel)
                    {
                        return Float.toString(extents.left);
                    }
                    else
                    {
                        return null;
                    }
                }
                else if (tag.equals("nodeRight"))
                {
                    if (inNode || inNodeBorder || inNodeLabel)
                    {
                        return Float.toString(extents.right);
                    }
                    else
                    {
                        return null;
                    }
                }
                else if (tag.equals("nodeWidth"))
                {
                    if (inNode || inNodeBorder || inNodeLabel)
                    {
                        return Float.toString(extents.width);
                    }
                    else
                    {
                        return null;
                    }
                }
                else if (tag.equals("nodeHeight"))
                {
                    if (inNode || inNodeBorder || inNodeLabel)
                    {
                        return Float.toString(extents.height);
                    }
                    else
                    {
                        return null;
                    }
                }
                else if (tag.equals("nodeColor"))
                {
                    if (inNode)
                    {
                        return SVGStringOutput.colorToSVGString(nodeColor);
                    }
                    else
                    {
                        return null;
                    }
                }
                else if (tag.equals("nodeBorderColor"))
                {
                    if (inNodeBorder)
                    {
                        return SVGStringOutput.colorToSVGString(nodeBorderColor);
                    }
                    else
                    {
                        return null;
                    }
                }
                else if (tag.equals("edgeColor"))
                {
                    if (inEdge || inEdgeLabel)
                    {
                        return SVGStringOutput.colorToSVGString(edgeColor);
                    }
                    else
                    {
                        return null;
                    }
                }
                else if (tag.equals("edgeIndex"))
                {
                    if (inEdge || inEdgeLabel)
                    {
                        return Integer.toString(edgeIndex);
                    }
                    else
                    {
                        return null;
                    }
                }
                else if (tag.equals("edgeStartIndex"))
                {
                    if (inEdge || inEdgeLabel)
                    {
                        return Integer.toString(edgeStartIndex);
                    }
                    else
                    {
                        return null;
                    }
                }
                else if (tag.equals("edgeEndIndex"))
                {
                    if (inEdge || inEdgeLabel)
                    {
                        return Integer.toString(edgeEndIndex);
                    }
                    else
                    {
                        return null;
                    }
                }
                else if (tag.equals("edgeStartX"))
                {
                    if (inEdge || inEdgeLabel)
                    {
                        return Float.toString(edgeStartX);
                    }
                    else
                    {
                        return null;
                    }
                }
                else if (tag.equals("edgeStartY"))
                {
                    if (inEdge || inEdgeLabel)
                    {
                        return Float.toString(edgeStartY);
                    }
                    else
                    {
                        return null;
                    }
                }
                else if (tag.equals("edgeEndX"))
                {
                    if (inEdge || inEdgeLabel)
                    {
                        return Float.toString(edgeEndX);
                    }
                    else
                    {
                        return null;
                    }
                }
                else if (tag.equals("edgeEndY"))
                {
                    if (inEdge || inEdgeLabel)
                    {
                        return Float.toString(edgeEndY);
                    }
                    else
                    {
                        return null;
                    }
                }
                else if (tag.equals("edgePath"))
                {
                    if (inEdge || inEdgeLabel)
                    {
                        return new String(edgePath);
                    }
                    else
                    {
                        return null;
                    }
                }
                else if (tag.equals("edgeCoords"))
                {
                    if (inEdge || inEdgeLabel)
                    {
                        return new String(edgeCoords);
                    }
                    else
                    {
                        return null;
                    }
                }
                else if (tag.equals("minXCoord"))
                {
                    return Float.toString(minXCoord);
                }
                else if (tag.equals("maxXCoord"))
                {
                    return Float.toString(maxXCoord);
                }
                else if (tag.equals("minYCoord"))
                {
                    return Float.toString(minYCoord);
                }
                else if (tag.equals("maxYCoord"))
                {
                    return Float.toString(maxYCoord);
                }
                else if (tag.startsWith("array"))
                {
                    IDataArrayCollection dataArrays;
                    if (inNode || inNodeLabel || inNodeBorder)
                    {
                        dataArrays = dataArrays2;
                    }
                    else if (inEdge || inEdgeLabel)
                    {
                        dataArrays = edgeDataArrays;
                    }
                    else
                    {
                        return null;
                    }
                    try
                    {
                        // "array3" reads data array 3 at the current node index, or at the edge
                        // index when an edge is open.
                        String arrayId = tag.substring(5);
                        if (arrayId.length() > 0)
                        {
                            IDataArray array = dataArrays.getDataArray(Integer.valueOf(arrayId));
                            ArrayFormatter formatter = new ArrayFormatter(array);
                            return formatter.getString((inNode || inNodeLabel || inNodeBorder) ? nodeIndex : edgeIndex);
                        }
                    }
                    catch (Exception e)
                    {
                        throw new Error(e.getMessage());
                    }
                }
                else if (tag.equals("seriesId"))
                {
                    return null;
                }
                else if (tag.equals("seriesIndex"))
                {
                    return null;
                }
                else if (tag.equals("itemId"))
                {
                    return null;
                }
                else if (tag.equals("itemIndex"))
                {
                    return null;
                }
            }
            catch (Exception e)
            {
                return null;
            }

            return super.getTagArgument(tag, index, seriesIndex);
        }

        /**
         * No tag here takes an argument list.
         */
        protected Vector getTagArgumentList(String s)
        {
            return null;
        }
    }

    /**
     * First picked scene node, its first cell set and first selected cell. Missing parts raise
     * Error, which the selection methods convert.
     */
    private class SelectedItem
    {
        private ISceneNode sceneNode;
        private int cellSetIndex;
        private int cellIndex;

        public SelectedItem(ISelectionList otherList)
        {
            if (otherList == null)
                throw new Error("the selection list was null");

            ISelectedSceneNode selectedSceneNode =
                otherList.getSelectedSceneNode(0);
            if (selectedSceneNode == null)
                throw new Error("the selected scene node is null");
            ISceneNode node = selectedSceneNode.getSceneNode();
            if (node == null)
                throw new Error("the selected scene node is null");
            ISelectedCellSet selectedCellSet =
                selectedSceneNode.getSelectedCellSet(0);
            if (selectedCellSet == null)
                throw new Error("the selected scene node is null");

            this.sceneNode = node;
            this.cellSetIndex = selectedCellSet.getIndex();
            this.cellIndex = selectedCellSet.getSelectedCell(0);
        }

        public ISceneNode getSceneNode()
        {
            return sceneNode;
        }

        public int getCellSetIndex()
        {
            return cellSetIndex;
        }

        public int getCellIndex()
        {
            return cellIndex;
        }
    }

   //==========================================================
   // Instance Methods
   //==========================================================

   private void drawEdge(int i) {
      // Draws edge i: applies color, width, pattern and image-map bindings, picks arrow
      // visibility, clips the ends to the node outlines, builds the line (with arrows and path
      // points) and places the label.
      NetworkEdge edge = (NetworkEdge)edges.elementAt(i);

      ShapeBuilder shapeBuilder = _edgeManager.getBuilder();

      shapeBuilder.setObjectId(i);

      Color color = resolveEdgeColor(i);

      applyEdgeWidth(i);
      applyEdgeIndex(i);

      setEdgeImageMapArea(i);

      // Per-edge arrow data overrides the global flag; a masked entry hides the arrow even when
      // the global flag is on.
      boolean showStartArrow = _showStartArrows.getValue();
      if (startArrowFlags != null) {
         if (startArrowMask != null && startArrowMask.getNull(i)) {
            showStartArrow = false;
         } else {
            showStartArrow = (startArrowFlags.getValue(i) != 0);
         }
      }
      boolean showEndArrow = _showEndArrows.getValue();
      if (endArrowFlags != null) {
         if (endArrowMask != null && endArrowMask.getNull(i)) {
            showEndArrow = false;
         } else {
            showEndArrow = (endArrowFlags.getValue(i) != 0);
         }
      }

      int sourceNodeIndex = edge.getStartNodeRef().getIndex();
      int destNodeIndex = edge.getEndNodeRef().getIndex();

      PointFloat3 sourcePoint = labelAnchors.getValue(sourceNodeIndex);
      PointFloat3 destPoint = labelAnchors.getValue(destNodeIndex);

      // a is the point the source end points toward and b the point the destination end points
      // toward. Without path points they are the opposite anchors; with path points they are the
      // first and last path points.
      PointFloat3 a = destPoint;
      PointFloat3 b = sourcePoint;

      ArrayPointFloat3 pathPoints = null;
      ArrayPointFloat3 linePoints = null;

      int segmentCount = 0;
      // pathCount is the number of path points for this edge. They are read from edgeEndPositions
      // starting at pathStart, and the first one is the one next to the source.
      if ((segmentCount = edge.getPathCount()) > 0) {
         pathPoints = edgeEndPositions.getSubarrayPointFloat3(edge.getPathStart(), segmentCount);
         a = pathPoints.getValue(0);
         b = pathPoints.getValue(segmentCount - 1);
      } else if (sourceNodeIndex == destNodeIndex) {
         // self connecting node edge without path, warn
         generateComponentExceptionEvent(new ComponentException(this,
               ExceptionTypeEnum.WARNING,
               E_SELF_CONNECTING_NODE_EDGE,
               "A self connecting node edge with no path detected, will not be shown"));
      }

      // True when the source and a have the same coordinate on the plane normal, meaning the
      // segment lies in the node plane.
      boolean axisEdge = Common.isZero(sourcePoint.getValue(lastEdgeCount) - a.getValue(lastEdgeCount));
      NetworkChartNodeStyleEnum symbolShape = resolveNodeStyle(sourceNodeIndex);
      boolean hasTemplate = _nodeManager.getNetworkScene().getLabelTemplateAttributes().hasTemplate();
      if (symbolShape != NetworkChartNodeStyleEnum.NONE || hasTemplate && getNodeLabelPosition() == NetworkChartLabelPositionEnum.CENTER) {
         // The end is clipped to the node outline when the segment lies in the plane, when the
         // node is a glyph, or when the camera is 2D; in any other case the end stays at the node
         // centre.
         if (!axisEdge && symbolShape != NetworkChartNodeStyleEnum.GLYPH && cameraType != CameraTypeEnum.TWO_D) {
            sourcePoint = new PointFloat3(sourcePoint);
         } else {
            sourcePoint = computeNodeIntersection(symbolShape, sourcePoint, computeNodeSize(sourceNodeIndex), a);
            // Without path points the destination end now points at the clipped source point.
            if (segmentCount == 0) {
               b = sourcePoint;
            }
         }
      } else {
         sourcePoint = new PointFloat3(sourcePoint);
      }

      axisEdge = Common.isZero(destPoint.getValue(lastEdgeCount) - b.getValue(lastEdgeCount));
      symbolShape = resolveNodeStyle(destNodeIndex);
      hasTemplate = _nodeManager.getNetworkScene().getLabelTemplateAttributes().hasTemplate();
      if (symbolShape != NetworkChartNodeStyleEnum.NONE || hasTemplate && getNodeLabelPosition() == NetworkChartLabelPositionEnum.CENTER) {
         if (!axisEdge && symbolShape != NetworkChartNodeStyleEnum.GLYPH && cameraType != CameraTypeEnum.TWO_D) {
            destPoint = new PointFloat3(destPoint);
         } else {
            destPoint = computeNodeIntersection(symbolShape, destPoint, computeNodeSize(destNodeIndex), b);
            if (segmentCount == 0) {
               a = destPoint;
            }
         }
      } else {
         destPoint = new PointFloat3(destPoint);
      }

      // if no arrows, draw a plain line or polyline
      ArrayPointFloat3 sourceArrowPoints = null;
      if (showStartArrow) {
         // addArrowVertices moves its `to` argument half the arrow height toward a, so sourcePoint
         // itself changes, and the later line, label and SVG use the moved point.
         sourceArrowPoints = buildArrow(a, sourcePoint);
      }

      ArrayPointFloat3 destArrowPoints = null;
      if (showEndArrow) {
         destArrowPoints = buildArrow(b, destPoint);
      }

      ArrayPointFloat3 edgePoints = null;

      // The strip runs source arrow, path points, then destination arrow. With both arrows and no
      // path it is the two five-point arrow outlines joined.
      if (sourceArrowPoints != null && destArrowPoints != null) {
         if (segmentCount > 0) {
            ArrayUtil.appendArray(sourceArrowPoints, pathPoints);
         }
         ArrayUtil.appendArray(sourceArrowPoints, destArrowPoints);
         edgePoints = sourceArrowPoints;
      } else if (sourceArrowPoints != null) {
         if (segmentCount > 0) {
            ArrayUtil.appendArray(sourceArrowPoints, pathPoints);
         }
         sourceArrowPoints.pushBack(destPoint);
         edgePoints = sourceArrowPoints;
      } else if (destArrowPoints != null) {
         edgePoints = new ArrayPointFloat3(new Dimensions(0));
         edgePoints.pushBack(sourcePoint);
         if (segmentCount > 0) {
            ArrayUtil.appendArray(edgePoints, pathPoints);
         }
         ArrayUtil.appendArray(edgePoints, destArrowPoints);
      } else if (segmentCount > 0) {

         // No arrows was specified on the edge, so build in sourcePoint to destPoint
         edgePoints = new ArrayPointFloat3(new Dimensions(segmentCount + 2));
         edgePoints.setValue(0, sourcePoint);
         for (int j = 0; j < segmentCount; j++) {
            edgePoints.setValue(j + 1, pathPoints.getValue(j));
         }
         edgePoints.setValue(segmentCount + 1, destPoint);
      }

      if (svgInterpreter.hasTemplate()) {
         svgInterpreter.startEdge(i, sourcePoint, destPoint, edgePoints, sourceNodeIndex, destNodeIndex, color);

         shapeBuilder.setCurrentSVGFormat(true, svgInterpreter.getEdgeString(), true);
      }

      // No arrows and no path: a single straight segment.
      if (edgePoints == null) {
         shapeBuilder.generateLine(sourcePoint, destPoint);
      } else {
         shapeBuilder.generateLineStrip(edgePoints);
      }

      if (svgInterpreter.hasTemplate()) {
         shapeBuilder.setCurrentSVGFormat(false, null, false);
      }

      // With a path the label sits on the middle of the longest strip segment; otherwise it sits
      // halfway between the two ends.
      if (segmentCount > 0) {
         PointFloat3 midPoint = getMidpointOfLongestSegment(edgePoints);
         drawEdgeLabel(i, midPoint);
      } else {
         drawEdgeLabelBetween(i, sourcePoint, destPoint);
      }
      if (svgInterpreter.hasTemplate()) {
         svgInterpreter.finishEdge();
      }
   }

   /**
    * Measures the probe string "0" and reports a change when its width or height moves by 0.1 or
    * more from the last call. The stored values are updated on every call.
    */
   private boolean hasTextSizeChanged(Context context) {
      // rebuild billboard text if text size changed

      String heightString = "0";
      ArrayPointFloat3 pointFloat3 = new ArrayPointFloat3(new Dimensions(4));
      ArrayPointFloat3 bounds = context.getTextExtents(heightString,
            true,
            origin,
            null);

      double textWidth = bounds.getValue(1).getValue(0) - bounds.getValue(0).getValue(0);
      double textHeight = bounds.getValue(2).getValue(1) - bounds.getValue(1).getValue(1);

      boolean changed;
      if (Common.isEqual(textWidth, lastTextWidth, 0.1) &&
            Common.isEqual(textHeight, lastTextHeight, 0.1)) {
         changed = false;
      } else {
         changed = true;
      }

      lastTextWidth = textWidth;
      lastTextHeight = textHeight;

      return changed;
   }

   /**
    * Recomputes the in-plane scale correction and the anchors when needed. The translation is
    * removed from the component matrix, and the smaller of the two in-plane axis scales is kept.
    * Scale transform and inverse follow from it: x 2, y 1, z 1 on XY give scale 1, scaleTransform
    * (0.5,1,1) and inverse (2,1,1), so a node at (3,4,0) under XYZ order gets anchor (6,4,0).
    * Returns whether anything was rebuilt.
    */
   private boolean updateScaleTransform(Context context) {
      Matrix4x4 currentMatrix = new Matrix4x4(_matrix.getMatrix());

      // drop the translation part of the matrix
      double translateX = 0.0;
      double translateY = 0.0;
      double translateZ = 0.0;

      currentMatrix.setValue(0, 3, translateX);
      currentMatrix.setValue(1, 3, translateY);
      currentMatrix.setValue(2, 3, translateZ);

      double xScale = currentMatrix.getXScale();
      double yScale = currentMatrix.getYScale();
      double zScale = currentMatrix.getZScale();

      // smallest scale of the two axes on our plane
      double scale;

      if (getNodePlane() == NetworkChartPlaneEnum.XY) {
         scale = (xScale < yScale) ? xScale : yScale;
      } else
      if (getNodePlane() == NetworkChartPlaneEnum.YZ) {
         scale = (yScale < zScale) ? yScale : zScale;
      } else
      if (getNodePlane() == NetworkChartPlaneEnum.XZ) {
         scale = (xScale < zScale) ? xScale : zScale;
      } else {
         // An unknown plane value is refused with an Error.
         throw new Error("invalid node plane enum");
      }

      Matrix4x4 scaleTransform = Matrix4x4.createScale(scale / xScale, scale / yScale,
            scale / zScale);
      Matrix4x4 inverseScaleTransform = Matrix4x4.createScale(xScale / scale, yScale / scale, zScale / scale);

      // Differences up to 1e-8 count as unchanged.
      boolean changed = _scaleTransform == null ||
            !_scaleTransform.epsilonEquals(scaleTransform, 1e-08);

      if (!changed) {
         // Attribute edits on the groups or manager scene nodes also force a rebuild, since
         // drawComponent clears those flags only after drawing.
         if (_node.getAttributeList().getDirtyFlag()) {
            changed = true;
         }
         else if (_nodeBorder.getAttributeList().getDirtyFlag()) {
            changed = true;
         }
         else if (_edge.getAttributeList().getDirtyFlag()) {
            changed = true;
         }
      }

      if (!changed) {
         if (_nodeManager.getSceneNode().getAttributeList().getDirtyFlag()) {
            changed = true;
         }
         else if (_edgeManager.getSceneNode().getAttributeList().getDirtyFlag()) {
            changed = true;
         }
      }

      // In billboard mode with auto-scaled text, a changed probe text size triggers a rebuild only
      // once autoCamera is false. A changed full matrix triggers one as well.
      if (textMode == TextModeEnum.BILLBOARD  &&  getAutoScaleText()) {
         if (billboardTextSizeMode == BillboardTextSizeModeEnum.FONT_SIZE) {
            boolean textSizeChanged = hasTextSizeChanged(context);
            if (!changed  &&  !autoCamera)
               changed = textSizeChanged;
         }
         if (!changed) {
            changed = !_fullMatrix.epsilonEquals(currentMatrix, 1e-08);
         }
      }

      if (changed) {
         int nodePositionsCount = nodePositions.getNumValues();

         labelAnchors = new ArrayPointFloat3(new Dimensions(nodePositionsCount));
         for (int i = 0; i < nodePositionsCount; i++) {
            labelAnchors.setValue(i, new PointFloat3());
         }

         // Anchors are permuted into axis order, scaled by the inverse correction, and permuted
         // back, so the correction applies along the ordered axes.
         getAxisOrderMatrix().transform(nodePositions.getNativeArrayPointFloat3(), labelAnchors.getNativeArrayPointFloat3());
         inverseScaleTransform.transform(labelAnchors.getNativeArrayPointFloat3(), labelAnchors.getNativeArrayPointFloat3());
         getInverseAxisOrderMatrix().transform(labelAnchors.getNativeArrayPointFloat3(), labelAnchors.getNativeArrayPointFloat3());

         int edgePathLocationCount = edgePathLocations.getNumValues();

         edgeEndPositions = new ArrayPointFloat3(new Dimensions(edgePathLocationCount));
         for (int i = 0; i < edgePathLocationCount; i++) {
            edgeEndPositions.setValue(i, new PointFloat3());
         }

         // Path points get the same treatment, so edges stay attached to the anchors.
         getAxisOrderMatrix().transform(edgePathLocations.getNativeArrayPointFloat3(), edgeEndPositions.getNativeArrayPointFloat3());
         inverseScaleTransform.transform(edgeEndPositions.getNativeArrayPointFloat3(), edgeEndPositions.getNativeArrayPointFloat3());
         getInverseAxisOrderMatrix().transform(edgeEndPositions.getNativeArrayPointFloat3(), edgeEndPositions.getNativeArrayPointFloat3());

         _scaleTransform = scaleTransform;
         _fullMatrix = currentMatrix;

         // Publishing through the shared attribute updates all three groups at once.
         _scaleMatrix.setValue(_scaleTransform);
      }

      return changed;
   }

   /**
    * Blocks drawing until the next successful update and forces the next draw to recompute scale
    * and label size.
    */
   private void resetScale() {
      initialized = false;
      _scaleTransform = null;
      autoCamera = true;
   }

   private void markScaleDirty() {
      initialized = true;
   }

   /**
    * Base node size times the node's scale value. A PointFloat3 value scales each component, a
    * number scales all three, so size (1,1,1) with 2.5 gives (2.5,2.5,2.5). A masked value returns
    * null, which hides the node and its label. Long and other classes raise
    * E_INVALID_NODE_DATA_ARRAY.
    */
   private PointFloat3 computeNodeSize(int nodeIndex) {
      PointFloat3 value = getNodeSize();

      // add size attribute if valid
      Object v = null;

      PointFloat3 result;
      if (nodeValues == null) {
         result = new PointFloat3(value);
      } else {
         if (nodeScaleNullMask != null &&
             nodeScaleNullMask.getNull(nodeIndex)) {
            return null;
         }

         result = new PointFloat3(value);
         Class dataClass;
         dataClass = nodeValues.getDataClass();
         if (dataClass == com.zalnono.openviz2.fw.PointFloat3.class) {
            result.scale(((PointFloat3[])nodeValues.getNativeArray())[nodeIndex]);
         } else {
            float scaleValue;
            if (dataClass == byte.class) {
               scaleValue = ((byte[])nodeValues.getNativeArray())[nodeIndex];
            } else if (dataClass == short.class) {
               scaleValue = ((short[])nodeValues.getNativeArray())[nodeIndex];
            } else if (dataClass == int.class) {
               scaleValue = ((int[])nodeValues.getNativeArray())[nodeIndex];
            } else if (dataClass == float.class) {
               scaleValue = ((float[])nodeValues.getNativeArray())[nodeIndex];
            } else if (dataClass == double.class) {
               scaleValue = (float)((double[])nodeValues.getNativeArray())[nodeIndex];
            } else {
               throw new ComponentException(this,
                  ExceptionTypeEnum.COMPONENT,
                  E_INVALID_NODE_DATA_ARRAY,
                  "invalid data array type specified by nodeScaleIndex");
            }
            result.multiply(scaleValue);
         }
      }

      return result;
   }

   /**
    * Sets the in-plane axes and the normal axis for the current node plane, keeps an unswapped
    * copy for labels, and swaps the in-plane pair when normalAxis equals the first one.
    */
   private void updateAxes() {
      if (getNodePlane() == NetworkChartPlaneEnum.XY) {
         planeAxes[0] = 0;
         planeAxes[1] = 1;
         lastEdgeCount = 2;
      } else
      if (getNodePlane() == NetworkChartPlaneEnum.YZ) {
         planeAxes[0] = 2;
         planeAxes[1] = 1;
         lastEdgeCount = 0;
      } else
      if (getNodePlane() == NetworkChartPlaneEnum.XZ) {
         planeAxes[0] = 0;
         planeAxes[1] = 2;
         lastEdgeCount = 1;
      }

      labelAxes[0] = planeAxes[0];
      labelAxes[1] = planeAxes[1];

      if (normalAxis == planeAxes[0]) {
         axesSwapped = true;

         int tmp = planeAxes[0];
         planeAxes[0] = planeAxes[1];
         planeAxes[1] = tmp;
      } else {
         axesSwapped = false;
      }
   }

   /**
    * Edge labels are always centred on their point.
    */
   private void updateEdgeLabelAlignment() {
      applyLabelAlignment(NetworkChartLabelPositionEnum.CENTER, _edge.getAttributes().getTextAndFontAttributes());
   }

   private void updateNodeLabelAlignment() {
      applyLabelAlignment(getNodeLabelPosition(), _node.getAttributes().getTextAndFontAttributes());
   }

   /**
    * Returns the permutation matrix for the axis order: identity for XYZ, null for a value
    * matching none of the six.
    */
   private Matrix4x4 getAxisOrderMatrix() {
      Matrix4x4 buildMatrix = null;

      double[] zxyValues = new double[] {0.0, 1.0, 0.0, 0.0,
                                         0.0, 0.0, 1.0, 0.0,
                                         1.0, 0.0, 0.0, 0.0,
                                         0.0, 0.0, 0.0, 1.0};

      double[] yzxValues = new double[] {0.0, 0.0, 1.0, 0.0,
                                         1.0, 0.0, 0.0, 0.0,
                                         0.0, 1.0, 0.0, 0.0,
                                         0.0, 0.0, 0.0, 1.0};

      double[] yxzValues = new double[] {0.0, 1.0, 0.0, 0.0,
                                         1.0, 0.0, 0.0, 0.0,
                                         0.0, 0.0, 1.0, 0.0,
                                         0.0, 0.0, 0.0, 1.0};

      double[] zyxValues = new double[] {0.0, 0.0, 1.0, 0.0,
                                         0.0, 1.0, 0.0, 0.0,
                                         1.0, 0.0, 0.0, 0.0,
                                         0.0, 0.0, 0.0, 1.0};

      double[] xzyValues = new double[] {1.0, 0.0, 0.0, 0.0,
                                         0.0, 0.0, 1.0, 0.0,
                                         0.0, 1.0, 0.0, 0.0,
                                         0.0, 0.0, 0.0, 1.0};
      AxisOrderEnum axisOrder = getAxisOrder();
      if (axisOrder == AxisOrderEnum.XYZ) {
         Matrix4x4 ident = new Matrix4x4();
         buildMatrix = Matrix4x4.createIdentity();
      } else
      if (axisOrder == AxisOrderEnum.ZXY) {
         buildMatrix = new Matrix4x4(zxyValues);
      } else
      if (axisOrder == AxisOrderEnum.YZX) {
         buildMatrix = new Matrix4x4(yzxValues);
      } else
      if (axisOrder == AxisOrderEnum.YXZ) {
         buildMatrix = new Matrix4x4(yxzValues);
      } else
      if (axisOrder == AxisOrderEnum.ZYX) {
         buildMatrix = new Matrix4x4(zyxValues);
      } else
      if (axisOrder == AxisOrderEnum.XZY) {
         buildMatrix = new Matrix4x4(xzyValues);
      }

      return buildMatrix;
   }

   /**
    * Each table is the transpose of the forward one: ZXY and YZX trade tables, while YXZ, ZYX and
    * XZY swap a single pair and reuse their own.
    */
   private Matrix4x4 getInverseAxisOrderMatrix() {
      Matrix4x4 buildMatrix = null;

      double[] zxyValues = new double[] {0.0, 0.0, 1.0, 0.0,
                                         1.0, 0.0, 0.0, 0.0,
                                         0.0, 1.0, 0.0, 0.0,
                                         0.0, 0.0, 0.0, 1.0};

      double[] yzxValues = new double[] {0.0, 1.0, 0.0, 0.0,
                                         0.0, 0.0, 1.0, 0.0,
                                         1.0, 0.0, 0.0, 0.0,
                                         0.0, 0.0, 0.0, 1.0};

      double[] yxzValues = new double[] {0.0, 1.0, 0.0, 0.0,
                                         1.0, 0.0, 0.0, 0.0,
                                         0.0, 0.0, 1.0, 0.0,
                                         0.0, 0.0, 0.0, 1.0};

      double[] zyxValues = new double[] {0.0, 0.0, 1.0, 0.0,
                                         0.0, 1.0, 0.0, 0.0,
                                         1.0, 0.0, 0.0, 0.0,
                                         0.0, 0.0, 0.0, 1.0};

      double[] xzyValues = new double[] {1.0, 0.0, 0.0, 0.0,
                                         0.0, 0.0, 1.0, 0.0,
                                         0.0, 1.0, 0.0, 0.0,
                                         0.0, 0.0, 0.0, 1.0};
      AxisOrderEnum axisOrder = getAxisOrder();
      if (axisOrder == AxisOrderEnum.XYZ) {
         Matrix4x4 ident = new Matrix4x4();
         buildMatrix = Matrix4x4.createIdentity();
      } else
      if (axisOrder == AxisOrderEnum.ZXY) {
         buildMatrix = new Matrix4x4(zxyValues);
      } else
      if (axisOrder == AxisOrderEnum.YZX) {
         buildMatrix = new Matrix4x4(yzxValues);
      } else
      if (axisOrder == AxisOrderEnum.YXZ) {
         buildMatrix = new Matrix4x4(yxzValues);
      } else
      if (axisOrder == AxisOrderEnum.ZYX) {
         buildMatrix = new Matrix4x4(zyxValues);
      } else
      if (axisOrder == AxisOrderEnum.XZY) {
         buildMatrix = new Matrix4x4(xzyValues);
      }
      return buildMatrix;
   }

   /**
    * Chooses the alignment that keeps a label outside the node: LEFT aligns text to the right so
    * it ends at the anchor, TOP aligns to the bottom. Up and baseline vectors follow labelAxes,
    * and on XY under XYZ they are (0,1,0) and (1,0,0). User-set values are left alone.
    */
   private void applyLabelAlignment(NetworkChartLabelPositionEnum labelPosition,
         TextAndFontAttributes attributes) {
      TextVerticalAlignmentEnum vertAlign = TextVerticalAlignmentEnum.MIDDLE;
      TextHorizontalAlignmentEnum horiAlign = TextHorizontalAlignmentEnum.CENTER;

      if (labelPosition == NetworkChartLabelPositionEnum.CENTER) {
         vertAlign = TextVerticalAlignmentEnum.MIDDLE;
         horiAlign = TextHorizontalAlignmentEnum.CENTER;
      } else
      if (labelPosition == NetworkChartLabelPositionEnum.LEFT) {
         vertAlign = TextVerticalAlignmentEnum.MIDDLE;
         horiAlign = TextHorizontalAlignmentEnum.RIGHT;
      } else
      if (labelPosition == NetworkChartLabelPositionEnum.RIGHT) {
         vertAlign = TextVerticalAlignmentEnum.MIDDLE;
         horiAlign = TextHorizontalAlignmentEnum.LEFT;
      } else
      if (labelPosition == NetworkChartLabelPositionEnum.TOP) {
         vertAlign = TextVerticalAlignmentEnum.BOTTOM;
         horiAlign = TextHorizontalAlignmentEnum.CENTER;
      } else
      if (labelPosition == NetworkChartLabelPositionEnum.BOTTOM) {
         vertAlign = TextVerticalAlignmentEnum.TOP;
         horiAlign = TextHorizontalAlignmentEnum.CENTER;
      }

      if (attributes.getTextHorizontalAlignment().getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
         attributes.getTextHorizontalAlignment().setValue(horiAlign, AttributeSourceModeEnum.CALCULATED);
      }

      if (attributes.getTextVerticalAlignment().getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
         attributes.getTextVerticalAlignment().setValue(vertAlign, AttributeSourceModeEnum.CALCULATED);
      }

      Matrix4x4 axisOrderMatrix = getAxisOrderMatrix();
      if (attributes.getTextUpVector().getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
         PointFloat3 upVector = new PointFloat3();
         upVector.setValue(labelAxes[1], 1.0f);
         if (axisOrderMatrix != null) {
            axisOrderMatrix.transform(upVector, upVector);
         }
         attributes.getTextUpVector().setValue(upVector, AttributeSourceModeEnum.CALCULATED);
      }
      if (attributes.getTextBaselineVector().getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
         PointFloat3 bvec = new PointFloat3();
         bvec.setValue(labelAxes[0], 1.0f);
         if (axisOrderMatrix != null) {
            axisOrderMatrix.transform(bvec, bvec);
         }
         attributes.getTextBaselineVector().setValue(bvec, AttributeSourceModeEnum.CALCULATED);
      }
   }

    
    /**
     * Reads the edge color, arrow, width and pattern columns named by the edge index attributes.
     * Each is checked for range and for exactly one value per edge, and an unset index clears its
     * arrays.
     */
    private void bindEdgeAttributes(int numEdges, Vector edgeData)
    {
        int edgeDataSize = edgeData.size();

        Integer colorIndex = getEdgeColorIndex();
        if (colorIndex != null)
        {
            if (colorIndex.intValue() < 0 || colorIndex.intValue() >= edgeDataSize)
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EDGE_DATA_INDEX, "Invalid edgeColorIndex specified");

            DataArrayBase dataArray = (DataArrayBase)edgeData.elementAt(colorIndex);
            DataArrayAdapter adapter = new DataArrayAdapter(dataArray); 
            if (adapter.getNumValues() != numEdges)
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EDGE_DATA_ARRAY, "the number of values in edgeColorArray does not match the number of edges");
            edgeColorData = adapter.getValues();
            edgeColorMask = adapter.getNullMask();
        }
        else
        {
            edgeColorData = null;
            edgeColorMask = null;
        }

        
        
        Integer showStartArrowsIndex = getShowStartArrowsIndex();
        if (showStartArrowsIndex != null)
        {
            
            if (showStartArrowsIndex.intValue() < 0 || showStartArrowsIndex.intValue() >= edgeDataSize)
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EDGE_DATA_INDEX, "Invalid showStartArrowsIndex specified");
            
            // get the data, check the size, them create the array
            DataArrayBase dataArray = (DataArrayBase)edgeData.elementAt(showStartArrowsIndex);
            DataArrayAdapter adapter = new DataArrayAdapter(dataArray); 
            if (adapter.getNumValues() != numEdges)
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EDGE_DATA_ARRAY, "the number of values in showStartArrows array does not match the number of edges");
            
            // validate the datatype
            Class dataClass = adapter.getDataClass();
            // Arrow flags must be byte, short or int columns; floating or other columns raise
            // E_INVALID_EDGE_DATA_ARRAY.
            if (dataClass != byte.class && dataClass != short.class && dataClass != int.class)
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EDGE_DATA_ARRAY, "the values in the showStartArrows array must be of byte, short or integer type");
            
            // Start-arrow values are kept in startArrowFlags/startArrowMask, and end-arrow values in
            // endArrowFlags/endArrowMask.
            startArrowFlags = new ArrayShort(adapter.getValues());
            startArrowMask = adapter.getNullMask();
        }
        else
        {
            startArrowFlags = null;
            startArrowMask = null;
        }


        
        Integer showEndArrowsIndex = getShowEndArrowsIndex();
        if (showEndArrowsIndex != null)
        {
            if (showEndArrowsIndex.intValue() < 0 || showEndArrowsIndex.intValue() >= edgeDataSize)
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EDGE_DATA_INDEX, "Invalid showEndArrowsIndex specified");

            
                
            // get the data from the Vector and convert to a DataArray
            DataArrayBase dataArray = (DataArrayBase)edgeData.elementAt(showEndArrowsIndex);
            DataArrayAdapter adapter = new DataArrayAdapter(dataArray); 
            if (adapter.getNumValues() != numEdges)
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EDGE_DATA_ARRAY, "the number of values in showEndArrows array does not match the number of edges");
            
            // validate the datatype
            Class dataClass = adapter.getDataClass();
            if (dataClass != byte.class && dataClass != short.class && dataClass != int.class)
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EDGE_DATA_ARRAY, "the values in the showEndArrows array must be of byte, short or integer type");
            
            endArrowFlags = new ArrayShort(adapter.getValues());
            endArrowMask = adapter.getNullMask();
        }
        else
        {
            endArrowFlags = null;
            endArrowMask = null;
        }

        
        
        Integer edgeLineWidthIndex = getEdgeLineWidthIndex();
        if (edgeLineWidthIndex != null)
        {
            
            if ((edgeLineWidthIndex.intValue() < 0) || (edgeLineWidthIndex.intValue() >= edgeDataSize))
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EDGE_DATA_INDEX, "Invalid edgeLineWidthIndex specified");


            // get the data from the Vector and convert to a DataArray
            DataArrayBase dataArray = (DataArrayBase)edgeData.elementAt(edgeLineWidthIndex);
            DataArrayAdapter adapter = new DataArrayAdapter(dataArray); 
            if (adapter.getNumValues() != numEdges)
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EDGE_DATA_ARRAY, "the number of values in edgeLineWidth array does not match the number of edges");

            // Width columns are converted to doubles and pattern columns to ints before drawing.
            edgeLineWidths = new ArrayDouble(adapter.getValues());
            edgeLineWidthMask = adapter.getNullMask();
        }
        else
        {
            edgeLineWidths = null;
            edgeLineWidthMask = null;
        }


        
        Integer edgeLinePatternIndex = getEdgeLinePatternIndex();
        if (edgeLinePatternIndex != null)
        {
            
            if (edgeLinePatternIndex.intValue() < 0 || edgeLinePatternIndex.intValue() >= edgeDataSize)
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EDGE_DATA_INDEX, "Invalid edgeLinePatternIndex specified");

            
            // get the data from the Vector and convert to a DataArray
            DataArrayBase dataArray = (DataArrayBase)edgeData.elementAt(edgeLinePatternIndex);
            DataArrayAdapter adapter = new DataArrayAdapter(dataArray); 
            if (adapter.getNumValues() != numEdges)
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EDGE_DATA_ARRAY, "the number of values in edgeLinePattern array does not match the number of edges");
            
            edgeLinePatterns = new ArrayInt(adapter.getValues());
            edgeLinePatternMask = adapter.getNullMask();
        }
        else
        {
            edgeLinePatterns = null;
            edgeLinePatternMask = null;
        }
    }

    
/**
 * Defines the chart's data box by getting the minimum and maximum
 * extents in the x, y, and z directions.  Note that since we have 
 * freedom of position for the chart shape, we need to make this
 * calculation somewhat complicated.
 */    
private void updateBounds()
{
    PointFloat3 min = null;
    PointFloat3 max = null;

    int numNodes = nodePositions.getNumValues();
    
    boolean firstTime = true;
    for (int i=0; i < numNodes; i++)
    {
        PointFloat3 nodePos = nodePositions.getValue(i);
        if (nodePos != null)
        {
            // move the center from the center to the lower left corner
            PointFloat3 shapeSize = computeNodeSize(i);
            if (shapeSize != null)
            {
                shapeSize.divide(2);
                PointFloat3 shapeMin = new PointFloat3(nodePos);
                PointFloat3 shapeMax = new PointFloat3(nodePos);
                shapeMin.subtract(shapeSize);
                shapeMax.add(shapeSize);
                if (firstTime)
                {
                    min = shapeMin;
                    max = shapeMax;
                    firstTime = false;
                }
                else
                {
                    for (int xyz=0; xyz < 3; xyz++ )
                    {
                        if (shapeMin.getValue(xyz) < min.getValue(xyz))
                            min.setValue(xyz, shapeMin.getValue(xyz));
                        if (shapeMax.getValue(xyz) > max.getValue(xyz))
                            max.setValue(xyz, shapeMax.getValue(xyz));
                    }
                }
            }
        }
    }
    
    ArrayDouble[] dataArrays = new ArrayDouble[3];
    for (int xyz=0; xyz < 3; xyz++ )
    {
        // convert the individual coordinate data to Arrays
        dataArrays[xyz] = new ArrayDouble(new Dimensions(2));
        if (Common.isEqual(min.getValue(xyz), max.getValue(xyz)))
        {
            // the data is flat, which does not work for automatic axis scaling.  
            // add some extra space to ensure the axes are created
            min.setValue(xyz,  min.getValue(xyz) - 0.5f);
            max.setValue(xyz,  max.getValue(xyz) + 0.5f);
        }
        dataArrays[xyz].setValue(0, min.getValue(xyz));
        dataArrays[xyz].setValue(1, max.getValue(xyz));
    }
    
    // Keep the data-coordinate bounds.
    boundsMin = new PointFloat3(min);
    boundsMax = new PointFloat3(max);

    // update the axis maps
    xAxisMap.setAxisMap(new LinearAxisMapImpl(dataArrays[0], dataArrays[0]));
    yAxisMap.setAxisMap(new LinearAxisMapImpl(dataArrays[1], dataArrays[1]));
    zAxisMap.setAxisMap(new LinearAxisMapImpl(dataArrays[2], dataArrays[2]));
}

    
/**
 * Initializes the node/edge builders for creating the visual representation of the network chart.
 */
private void initBuilders()
{
    // init the templates for the node and edge managers
    _nodeManager.initTemplates();
    _nodeBorderManager.initTemplates();
    _edgeManager.initTemplates();

    // the edges can only bind variables whose values are the same for the vertices
    // forming the ends, so we don't need to create an edge builder for each edge,
    // one will suffice
    updateEdgeLabelAlignment(); 
    // One edge builder is shared by all edges, with its binding values set again for each edge.
    ShapeBuilder edgeBuilder = new ShapeBuilder();
    edgeBuilder.setAxisOrder(getAxisOrder());
    _edgeManager.setBuilder(edgeBuilder);
    
    updateNodeLabelAlignment();
    
    // create the builders that are shared between the nodes.  The builders are fairly
    // cheap to create.
    boolean createSurface = (_nodeColor.getLocalSourceMode() != AttributeSourceModeEnum.UNSET || nodeColorData != null);
    ShapeBuilder builder = new ShapeBuilder();
    builder.setAxisOrder(getAxisOrder());
    // The node builder makes no borders and the border builder makes only borders, as controlled
    // by showBorder, so each manager holds one kind of geometry.
    builder.setCreateBorder(false);
    builder.setCreateSurface(createSurface);
    _nodeManager.setBuilder(builder);

    builder = new ShapeBuilder();
    builder.setAxisOrder(getAxisOrder());
    builder.setCreateBorder(getShowBorder());
    builder.setCreateSurface(false);
    _nodeBorderManager.setBuilder(builder);
    
    // Label scaling restarts here, so the first label in this draw sets fontSize.
    fontSize = 0.0f;
    autoCamera = true;
}

    
// extract the color specs from the bound arrays and update the shape builders and
// strcture fields if necessary
private Color resolveFillColor(ShapeBuilder builder, int index, Array nodeBindings, NullMask nodeStylesNullMask, boolean filled, AttributeDataMap map)
{
    // Binds the single value at index, with its null mask, as the builder's current color. A
    // computed color is returned only for SVG output, otherwise null.
    if (nodeBindings == null)
        return null;
    ArrayInt indexes = new ArrayInt(new Dimensions(1));
    indexes.setValue(0, index);
    Array bindingValues = nodeBindings.getValuesAtIndices(indexes);
    NullMask nullMask = null;
    if (nodeStylesNullMask != null)
        nullMask = nodeStylesNullMask.getNullMaskAtIndices(indexes);
    builder.setCurrentColor(true, bindingValues, nullMask, filled);
    if (svgInterpreter.hasTemplate())
        return computeColor(map, bindingValues, nullMask);
    return null;
}

private Color resolveBorderColor(ShapeBuilder builder, int index, Array nodeBindings, NullMask nodeStylesNullMask, AttributeDataMap map)
{
    if (nodeBindings == null)
        return null;
    ArrayInt indexes = new ArrayInt(new Dimensions(1));
    indexes.setValue(0, index);
    // A one-element index array pulls out just this object's value and mask.
    Array bindingValues = nodeBindings.getValuesAtIndices(indexes);
    NullMask nullMask = null;
    if (nodeStylesNullMask != null)
        nullMask = nodeStylesNullMask.getNullMaskAtIndices(indexes);
    builder.setCurrentBorderColor(true, bindingValues, nullMask);        
    if (svgInterpreter.hasTemplate())
        return computeColor(map, bindingValues, nullMask);
    return null;
}

// extract the glyph set from the node arrays and update the shape builders if necessary
private void applyGlyph(ShapeBuilder builder, int index, Array nodeBindings, NullMask nodeStylesNullMask)
{
    if (nodeBindings == null)
        return;
    ArrayInt indexes = new ArrayInt(new Dimensions(1));
    indexes.setValue(0, index);
    Array bindingValues = nodeBindings.getValuesAtIndices(indexes);
    NullMask nullMask = null;
    if (nodeStylesNullMask != null)
        nullMask = nodeStylesNullMask.getNullMaskAtIndices(indexes);
    // The glyph value for this node overrides the group glyph map for the next generated point.
    builder.setCurrentGlyph(true, bindingValues, nullMask);        
}

// extract the line width from the edge data and update the shape builders if necessary
private void applyLineWidth(ShapeBuilder builder, int index, Array nodeBindings, NullMask nodeStylesNullMask)
{
    if (nodeBindings == null)
        return;
    ArrayInt indexes = new ArrayInt(new Dimensions(1));
    indexes.setValue(0, index);
    Array bindingValues = nodeBindings.getValuesAtIndices(indexes);
    NullMask nullMask = null;
    if (nodeStylesNullMask != null)
        nullMask = nodeStylesNullMask.getNullMaskAtIndices(indexes);
    builder.setCurrentLineWidth(true, bindingValues, nullMask);        
}

// extract the line pattern from the edge data and update the shape builders if necessary
private void applyLinePattern(ShapeBuilder builder, int index, Array nodeBindings, NullMask nodeStylesNullMask)
{
    if (nodeBindings == null)
        return;
    ArrayInt indexes = new ArrayInt(new Dimensions(1));
    indexes.setValue(0, index);
    Array bindingValues = nodeBindings.getValuesAtIndices(indexes);
    NullMask nullMask = null;
    if (nodeStylesNullMask != null)
        nullMask = nodeStylesNullMask.getNullMaskAtIndices(indexes);
    builder.setCurrentLinePattern(true, bindingValues, nullMask);        
}

/**
 * Returns the five-point closed arrow outline; the stop position from addArrowVertices is not
 * used.
 */
private ArrayPointFloat3 buildArrow(PointFloat3 from, PointFloat3 to)
{
    ArrayPointFloat3 data = new ArrayPointFloat3(new Dimensions(0));
    addArrowVertices(from, to, data);
    return data;
}

/**
 * Adds the vertices needed to produce an arrows at the beginning or
 * end of an edge to the given data and returns the location of the 
 * edge to draw.
 * @param from starting edge point
 * @param to ending edge point and arrow center position
 * @param data vector to hold the arrow points
 * @return position where the edge should stop
 */
private PointFloat3 addArrowVertices(PointFloat3 from, PointFloat3 to, ArrayPointFloat3 data)
{
    // compute the distance vector
    PointFloat3 distance = PointFloat3.subtract(from, to);

    // create the perpendicular direction
    PointFloat3 perp = new PointFloat3();
    // The perpendicular lies in the plane of planeAxes[0] and normalAxis. For to (0,0,0), from
    // (2,0,0) on XY with arrow size (0.2,0.2,0.2), the points are (0.1,0,0), (0.2,-0.1,0),
    // (0,0,0), (0.2,0.1,0), (0.1,0,0), and the caller's `to` ends at (0.1,0,0).
    perp.setValue(planeAxes[0], distance.getValue(normalAxis));
    perp.setValue(normalAxis, -distance.getValue(planeAxes[0]));

    // normalize both directions
    distance.normalize();
    perp.normalize();
    
    // create the arrow height/width vectors
    double arrowHeight = getArrowSize().getValue(planeAxes[1]);
    double arrowWidth = getArrowSize().getValue(planeAxes[0]) / 2;
    distance.multiply((float) arrowHeight);
    perp.multiply((float) arrowWidth);
    
    // create the outside points of the arrow triangle
    PointFloat3 pos1 = new PointFloat3(to);
    pos1.add(distance);
    pos1.add(perp);

    PointFloat3 pos2 = new PointFloat3(to);
    pos2.add(distance);
    pos2.subtract(perp);

    // compute the center of the arrow triangle
    distance.divide(2f);
    PointFloat3 center = new PointFloat3(to);
    to.add(distance);
    
    PointFloat3 pos3 = new PointFloat3(to);
    data.pushBack(pos3);    // center top
    data.pushBack(pos1);
    
    data.pushBack(center);   // bottom point
    
    data.pushBack(pos2);
    data.pushBack(pos3);    // close the polygon
    return center;
}

/**
 * Finds where the ray from the centre toward dest meets the ellipse with half-axes equal to half
 * the node size. Size 2 by 2 with dest offset (3,0) gives (1,0), offset (0,4) gives (0,1), and
 * offset (1,1) gives (0.7071,0.7071).
 */
private PointFloat3 circleIntersection(PointFloat3 origin, PointFloat3 size, PointFloat3 dest)
{
    PointFloat3 diff = PointFloat3.subtract(dest, origin);
    float X0 = size.getValue(planeAxes[0]) / 2;
    float Y0 = size.getValue(planeAxes[1]) / 2;

    float x0 = diff.getValue(planeAxes[0]);
    float y0 = diff.getValue(planeAxes[1]);

    double Y1;
    double X1;
    // A purely horizontal direction is handled on its own to avoid dividing by y0.
    if (Common.isZero(y0))
    {
        Y1 = 0;
        X1 = X0;
        if (X1*x0 < 0)
            X1 = -X1;
    }
    else
    {
        double a = x0 / y0;
        Y1 = Math.sqrt(1.0F / (a*a/(X0*X0) + 1.0F/(Y0*Y0)));
        if (Y1*y0 < 0)
            Y1 = -Y1;
        X1 = a * Y1;
    }
    PointFloat3 delta = new PointFloat3();
    delta.setValue(planeAxes[0], (float)X1);
    delta.setValue(planeAxes[1], (float)Y1);
    return PointFloat3.add(origin, delta);
}

// compute the parametric parameter of an edge that intersects another edge
private double edgeParameter(PointFloat3 p1, PointFloat3 p2, PointFloat3 q1, PointFloat3 q2)
{
    // P(t) = p1 + t*(p2-p1)
    PointFloat3 diff_p = new PointFloat3(p2);
    diff_p.subtract(p1);
    
    // Q(s)
    PointFloat3 diff_q = new PointFloat3(q2);
    diff_q.subtract(q1);
    
    // perpendicular Q hat vector (in plane only)
    PointFloat3 perp_q = new PointFloat3();
    perp_q.setValue(planeAxes[0], diff_q.getValue(planeAxes[1]));
    perp_q.setValue(planeAxes[1], -diff_q.getValue(planeAxes[0]));
    
    // the denominator is zero when the two lines are parallel
    double denominator = perp_q.dotProduct(diff_p);
    
    // compute the disance between the two edges
    PointFloat3 diff_pq = PointFloat3.subtract(p1, q1);
    // compute t in the parametric definition of the segment (0 - 1) is along segment
    double t = perp_q.dotProduct(diff_pq)/denominator;
    
    // Returns t in a negated form: the crossing lies at p1 - t*(p2-p1). From (0,0) toward (4,0),
    // the side (1,-1)-(1,1) gives t = -0.25, a crossing at (1,0). A parallel side gives an
    // infinite or NaN t, which the callers' test rejects.
    return t;
}

// find where the edge crosses the outline of a rectangular node and shorten the edge to it
private PointFloat3 rectangleIntersection(PointFloat3 origin, PointFloat3 size, PointFloat3 dest)
{
    
    // size is halved in place; computeNodeIntersection passes a fresh value from computeNodeSize.
    size.divide(2);

    double lowek = -1;

    // iterate around the edges of a rectangular and look for the location this edge crosses it first
    PointFloat3 corners = new PointFloat3(origin);
    corners.setValue(planeAxes[0], corners.getValue(planeAxes[0]) - size.getValue(planeAxes[0]));
    corners.setValue(planeAxes[1], corners.getValue(planeAxes[1]) - size.getValue(planeAxes[1]));
    // Walks the sides bottom, right, top and left, starting at the lower-left corner.
    for (int i=0; i < 4; i++)
    {
        PointFloat3 next = new PointFloat3(origin);
        float xOffset = (i/2 == 0) ? size.getValue(planeAxes[0]) : -size.getValue(planeAxes[0]);
        float yOffset = (((i+1)/2)%2 == 0) ? -size.getValue(planeAxes[1]) : size.getValue(planeAxes[1]);
        next.setValue(planeAxes[0], next.getValue(planeAxes[0]) + xOffset);
        next.setValue(planeAxes[1], next.getValue(planeAxes[1]) + yOffset);
        double k = edgeParameter(origin, dest, corners,  next);
        corners = next;

        // Keeps the negative t closest to zero, the nearest side crossed toward dest. If none lies
        // in (-1, 0), the result is dest itself.
        if (k < 0  &&  k > lowek)
        {
            if (lowek == -1)
                lowek = k;
            else
                lowek = k;
        }
    }

    PointFloat3 ray = PointFloat3.subtract(dest, origin);
        
    PointFloat3 newPoint = new PointFloat3(origin);
    newPoint.subtract(ray.multiply((float)lowek));

    return newPoint;
}


// find where the edge crosses the outline of a triangular node and shorten the edge to it
private PointFloat3 triangleIntersection(PointFloat3 origin, PointFloat3 size, PointFloat3 dest)
{
  
    size.divide(2);

    double lowek = -1;

    // iterate over the edges of the triangle to look for intersections
    PointFloat3 [] corners = new PointFloat3[3];
    // The corners are lower-left, lower-right and the apex above the centre, matching the triangle
    // drawn in drawNodeShape.
    corners[0] = new PointFloat3(origin);
    corners[1] = new PointFloat3(origin);
    corners[2] = new PointFloat3(origin);
    corners[0].setValue(planeAxes[0], corners[0].getValue(planeAxes[0]) - size.getValue(planeAxes[0]));
    corners[1].setValue(planeAxes[0], corners[1].getValue(planeAxes[0]) + size.getValue(planeAxes[0]));
    corners[0].setValue(planeAxes[1], corners[0].getValue(planeAxes[1]) - size.getValue(planeAxes[1]));
    corners[1].setValue(planeAxes[1], corners[1].getValue(planeAxes[1]) - size.getValue(planeAxes[1]));
    corners[2].setValue(planeAxes[1], corners[2].getValue(planeAxes[1]) + size.getValue(planeAxes[1]));

    for (int i=0; i < 3; i++)
    {
        double k = edgeParameter(origin, dest, corners[i],  corners[(i+1)%3]);
        if (k < 0  &&  k > lowek)
        {
            if (lowek == -1)
                lowek = k;
            else
                lowek = k;
        }
    }

    PointFloat3 ray = PointFloat3.subtract(dest, origin);
        
    PointFloat3 newPoint = new PointFloat3(origin);
    newPoint.subtract(ray.multiply((float)lowek));

    return newPoint;
}


/**
 * Returns a copy of the centre when the size is null or zero in either in-plane direction. GLYPH
 * and NONE are clipped as rectangles, and an unlisted style gives null.
 */
private PointFloat3 computeNodeIntersection(NetworkChartNodeStyleEnum style, PointFloat3 origin, PointFloat3 size, PointFloat3 dest)
{
    if (size == null)
        return new PointFloat3(origin);

    float x = size.getValue(planeAxes[0]);
    float y = size.getValue(planeAxes[1]);
    if (Common.isZero(x) || Common.isZero(y))
        return new PointFloat3(origin);

    // move the edge to intersect with the node
    if (style == NetworkChartNodeStyleEnum.CIRCLE)
        return circleIntersection(origin, size, dest);
    else if (style == NetworkChartNodeStyleEnum.RECTANGLE)
        return rectangleIntersection(origin, size, dest);
    else if (style == NetworkChartNodeStyleEnum.GLYPH)
        return rectangleIntersection(origin, size, dest);
    else if (style == NetworkChartNodeStyleEnum.NONE)
        return rectangleIntersection(origin, size, dest);
    else if (style == NetworkChartNodeStyleEnum.TRIANGLE)
        return triangleIntersection(origin, size, dest);
    else 
        return null;
}

    /**
     * Constructor
     */
    public NetworkChart()
    {
        // The default component name is "NetworkChart".
        this("NetworkChart");
    }

    /**
     * Constructor
     *
     * @param name Object name
     */
    public NetworkChart(String name)
    {
        // Sets up the vectors and output sources, then the groups and managers, then each
        // attribute in its list, the data-map input ports and the dispatcher. planeAxes and
        // labelAxes are created last, and updateAxes fills them before any drawing.
        super(name);

        // make sure all maps and references are reset
        clearMaps();

        // create node & edge caches  
       	nodeObjects = new Vector();
        edges = new Vector();
       	nodeDataArrays2 = new Vector();
        edgeDataArrays = new Vector();
        fieldSource = new FieldSource(this, "outputField");
        // Registering the field and the three axis maps makes them this component's output ports.
        NetworkChart.this._addOutputDataSource(fieldSource);
        xAxisMap = new AxisMapSource(this, "outputXAxisMap");
        NetworkChart.this._addOutputDataSource(xAxisMap);
        yAxisMap = new AxisMapSource(this, "outputYAxisMap");
        NetworkChart.this._addOutputDataSource(yAxisMap);
        zAxisMap = new AxisMapSource(this, "outputZAxisMap");
        NetworkChart.this._addOutputDataSource(zAxisMap);
   
        _node = new NetworkGroup();
        _nodeBorder = new NetworkGroup();
        _edge = new NetworkGroup();
        
        _nodeManager = new NetworkManager(new NetworkScene());
        _nodeBorderManager = new NetworkManager(new NetworkScene());
        _edgeManager = new NetworkManager(new NetworkScene());

        AttributeList attributeList = getAttributeList();
        // whether keys are added as node data to the output field
        // default is false
        addKeysAsNodeData = new AttributeBoolean("addKeysAsNodeData", new Boolean(false));
        attributeList.addAttribute(addKeysAsNodeData);
        
        _nodeSize = new AttributePointFloat3("nodeSize", new PointFloat3(1, 1, 1));
        attributeList.addAttribute(_nodeSize);

        _nodeStyle = new AttributeEnum("nodeStyle", NetworkChartNodeStyleEnum.RECTANGLE);
        attributeList.addAttribute(_nodeStyle);
        
        _nodeColor = new AttributeColor("nodeColor");
        attributeList.addAttribute(_nodeColor);  
        // The default node color is marked INITIALIZED rather than SET_BY_USER, so resetProperty
        // leaves it alone but initBuilders still creates surfaces.
        _nodeColor.setValue(new Color(0.5f, 0.5f, 1.0f), AttributeSourceModeEnum.INITIALIZED);
        
        _nodeScaleIndex = new AttributeNumber("nodeScaleIndex");
        attributeList.addAttribute(_nodeScaleIndex);

        _showBorder = new AttributeBoolean("showBorder", new Boolean(true));
        attributeList.addAttribute(_showBorder);

        nodeStyleIndex = new AttributeNumber("nodeStyleIndex");
        attributeList.addAttribute(nodeStyleIndex);
        
        _nodeColorIndex = new AttributeNumber("nodeColorIndex");
        attributeList.addAttribute(_nodeColorIndex);
        
        borderColorIndex = new AttributeNumber("borderColorIndex");
        attributeList.addAttribute(borderColorIndex);
        
        // Border and edge line colors both use the name "lineColor", but each sits in its own
        // group's list.
        _borderLineColor = new AttributeColor("lineColor", AttributeBehaviorModeEnum.INHERITABLE);
        _nodeBorder.getAttributeList().addAttribute(_borderLineColor);
        
        _arrowSize = new AttributePointFloat3("arrowSize", new PointFloat3(0.2f, 0.2f, 0.2f));
        attributeList.addAttribute(_arrowSize);
        
        _showStartArrows = new AttributeBoolean("showStartArrows", new Boolean(false));
        attributeList.addAttribute(_showStartArrows);
        
        _showEndArrows = new AttributeBoolean("showEndArrows", new Boolean(false));
        attributeList.addAttribute(_showEndArrows);
        
        _edgeColor = new AttributeColor("edgeColor");
        attributeList.addAttribute(_edgeColor);  
        
        _edgeLineColor = new AttributeColor("lineColor", AttributeBehaviorModeEnum.INHERITABLE);
        _edge.getAttributeList().addAttribute(_edgeLineColor);  
        
        _edgeColorIndex = new AttributeNumber("edgeColorIndex");
        attributeList.addAttribute(_edgeColorIndex);
        
        showStartArrowsIndex = new AttributeNumber("showStartArrowsIndex");
        attributeList.addAttribute(showStartArrowsIndex);
        
        showEndArrowsIndex = new AttributeNumber("showEndArrowsIndex");
        attributeList.addAttribute(showEndArrowsIndex);
        
        _edgeLineWidthIndex = new AttributeNumber("edgeLineWidthIndex");
        attributeList.addAttribute(_edgeLineWidthIndex);

        _edgeLinePatternIndex = new AttributeNumber("edgeLinePatternIndex");
        attributeList.addAttribute(_edgeLinePatternIndex);
        
        _nodeLabelPosition = new AttributeEnum("nodeLabelPosition", NetworkChartLabelPositionEnum.CENTER);
        attributeList.addAttribute(_nodeLabelPosition);

        _autoScaleText = new AttributeBoolean("autoScaleText", new Boolean(false));
        attributeList.addAttribute(_autoScaleText);

        axisOrder = new AttributeEnum("axisOrder", AttributeBehaviorModeEnum.INHERITABLE, true);
        attributeList.addAttribute(axisOrder);
       
        _nodePlane = new AttributeEnum("nodePlane", NetworkChartPlaneEnum.XY);
        attributeList.addAttribute(_nodePlane);

        _matrix = new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE);
        attributeList.addAttribute(_matrix);

        _scaleMatrix = new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE);
        // The same scale matrix instance is registered in all three group lists.
        _node.getAttributeList().addAttribute(_scaleMatrix);
        _nodeBorder.getAttributeList().addAttribute(_scaleMatrix);
        _edge.getAttributeList().addAttribute(_scaleMatrix);

        // Each group has its own colorMap; computeColor reads the one passed for nodes, borders or
        // edges.
        _nodeColorMap = new AttributeDataMap("colorMap", AttributeBehaviorModeEnum.INHERITABLE, true);
        _node.getAttributeList().addAttribute(_nodeColorMap);
        
        _borderColorMap = new AttributeDataMap("colorMap", AttributeBehaviorModeEnum.INHERITABLE, true);
        _nodeBorder.getAttributeList().addAttribute(_borderColorMap);
        
        _edgeColorMap = new AttributeDataMap("colorMap", AttributeBehaviorModeEnum.INHERITABLE, true);
        _edge.getAttributeList().addAttribute(_edgeColorMap);  
        
        nodeScaleMapProxy = new DataMapSourceProxy(this, "nodeScaleMap");
        // Input ports for the scale and style data maps.
        _addInputDataSource(this.nodeScaleMapProxy);  
        nodeStyleMapProxy = new DataMapSourceProxy(this, "nodeStyleMap");
        _addInputDataSource(this.nodeStyleMapProxy);
        
        this._setDispatcher(new SimpleDispatcher(this));
 
        // set defaults
        resetScale();
 		lastTextWidth = 0.0;
   		lastTextHeight = 0.0;
   		
   		planeAxes = new int[2];
   		labelAxes = new int[2];
   		// normalAxis stays 1 unless changed elsewhere; updateAxes compares it with the first plane
   		// axis.
   		normalAxis = 1;
    }

    /**
     * Get output field data source.
     * @return Output data interface
     */
    public synchronized IFieldSource getOutputField()
    {
    	 return fieldSource;
    }
    
    public synchronized AxisMapSource getOutputXAxisMap()
    {
        return xAxisMap;
    }

    public synchronized AxisMapSource getOutputYAxisMap()
    {
        return yAxisMap;
    }

    public synchronized AxisMapSource getOutputZAxisMap()
    {
        return zAxisMap;
    }

    /**
     * Input DataMapSourceProxy ports. 
     * The input data source is used to scale the nodes.
     */
    public final synchronized void setNodeScaleMap(IDataMapSource source)
    {
    	// Node data is marked dirty so scale values are remapped on the next update.
    	nodeScaleMapProxy.setSource(source);
        markNodeDataDirty();
    }
    
    public final synchronized void connectNodeScaleMap(IDataMapSource newSource)
    {
    	// Same effect as setNodeScaleMap, through the proxy's connect call.
    	nodeScaleMapProxy.connect(newSource);
        markNodeDataDirty();
    }

    /**
     * Input DataMapSourceProxy ports. 
     * The input data source is used to define node styles.
     */
    public final synchronized void setNodeStyleMap(IDataMapSource source)
    {
    	// Node data is marked dirty so styles are reclassified and remapped on the next update.
    	nodeStyleMapProxy.setSource(source);
        markNodeDataDirty();
    }
    
    public final synchronized void connectNodeStyleMap(IDataMapSource newSource)
    {
    	nodeStyleMapProxy.connect(newSource);
        markNodeDataDirty();
    }
    
    /**
     * State flag to control whether keys are added as node data.
     * @return boolean 
     */
    public synchronized boolean getAddKeysAsNodeData()
    {
        return addKeysAsNodeData.getValue().booleanValue();
    }

    /**
     * Sets whether keys are added as node data. 
     *
     * @param addKeysAsNodeData boolean
     */
    public synchronized void setAddKeysAsNodeData(boolean addKeysAsNodeData)
    {
        // An unchanged value returns early, so node data is not marked dirty.
        if (this.addKeysAsNodeData.getValue().booleanValue() == addKeysAsNodeData)
            return;

        this.addKeysAsNodeData.setValue(new Boolean(addKeysAsNodeData));
        markNodeDataDirty();
    }

	
	/**
	 * Returns the size of the nodes.
	 * @return PointFloat3 value
	 */
	public final synchronized PointFloat3 getNodeSize() 
	{
		return _nodeSize.getValue();
	}

    /**
     * Set the size of the nodes shown in the scene.
     *
     * @param size The size of the nodes, must be non-null.
     */
    public final synchronized void setNodeSize(PointFloat3 size)
    {
        // A null size is refused with a plain Error, not a ComponentException.
        if (size == null)
        {
            throw new Error("invalid node size value, must be non-null");
        }
 
		if (getNodeSize().equals(size))
            return;

		// A copy is stored, so later changes to the caller's point have no effect.
		_nodeSize.setValue(new PointFloat3(size));

    	this.sendUpdateNeeded();
    }

   /**
     * Get the index of the data used to scale the nodes.
     * @return Integer value, or null if unset
     */
    public synchronized Integer getNodeScaleIndex()
    {
        if (_nodeScaleIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)  
        {
            return null;
        }
        return new Integer(_nodeScaleIndex.getValue().intValue());
    }

    /**
     * Sets the index of the data used to scale the nodes.
     *
     * @param value new scale index, or null
     */
    public synchronized void setNodeScaleIndex(Integer value)
    {
        // Null resets the scale index, which stops per-node scaling on the next update; an equal
        // value returns early.
        if (value == null) 
        { 
            if (_nodeScaleIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
                return;
        	_nodeScaleIndex.resetValue();
        }
        else
        {
            if ((_nodeScaleIndex.getSourceMode() != AttributeSourceModeEnum.UNSET) && 
				_nodeScaleIndex.getValue().equals(value))
                return;
        	_nodeScaleIndex.setValue(value);
        }
   
       markNodeDataDirty();
     }

    /**
     * Get whether the node borders are shown.
     * @return boolean value
     */
    public final synchronized boolean getShowBorder()
    {
        return _showBorder.getValue().booleanValue();
    }

    /**
     * Set whether the node borders are shown.
     * @param show True to show the borders
     */
    public final synchronized void setShowBorder(boolean show)
    {
        // Border creation is decided in initBuilders on each draw.
        if (getShowBorder() == show) 
            return;

        _showBorder.setValue(new Boolean(show));

    	this.sendUpdateNeeded();
    }

	public final synchronized NetworkChartNodeStyleEnum getNodeStyle() 
	{
		return(NetworkChartNodeStyleEnum)_nodeStyle.getValue();
	}

    /**
     * Set the node style.
     * @param nodeStyle node style
     */
    public final synchronized void setNodeStyle(NetworkChartNodeStyleEnum nodeStyle)
    {
        // Compared by identity; the style is read per node while drawing.
        if (getNodeStyle() == nodeStyle) 
            return;

        _nodeStyle.setValue(nodeStyle);

    	this.sendUpdateNeeded();
    }

   /**
     * Get the index of the data used to pick node styles.
     * @return Integer value, or null if unset
     */
    public synchronized Integer getNodeStyleIndex()
    {
		if(nodeStyleIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
		{
			return null;
		}
		return new Integer(this.nodeStyleIndex.getValue().intValue());
    }

    /**
     * Sets the index of the data used to pick node styles.
     *
     * @param value New style index, or null to reset to default.
     */
    public synchronized void setNodeStyleIndex(Integer value)
    {
        // Null resets to the global style; any change marks node data dirty so styles are rebound.
        if(value == null)
        {
        	if (nodeStyleIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
				return;
			nodeStyleIndex.resetValue();
        }
        else
        {
        	if ((nodeStyleIndex.getSourceMode() != AttributeSourceModeEnum.UNSET) && this.nodeStyleIndex.getValue().equals(value))
            	return;
        	nodeStyleIndex.setValue(value);
    	}   
        
        markNodeDataDirty();
    }
 
   /**
     * Node color.
     * @return Color
     **/
    public synchronized Color getNodeColor()
    {
        // Null when unset. new Color(int) builds an opaque color, so any alpha in the stored color
        // is not returned.
        if (_nodeColor.getSourceMode() == AttributeSourceModeEnum.UNSET)
        {
            return null;
        }
        return new Color(_nodeColor.getValue().getRGB());
    }

    /**
     * Set new node color.
     * @param value new color value or null.
     **/
    public synchronized void setNodeColor(Color value)
    {
        // Only an update is requested; initBuilders reads the local source mode on the next draw
        // to decide surface creation.
        if (value == null)
        {
            if (_nodeColor.getSourceMode() == AttributeSourceModeEnum.UNSET)
                return;
            _nodeColor.resetValue();
        }
        else
        {
            if ((_nodeColor.getSourceMode() != AttributeSourceModeEnum.UNSET) && _nodeColor.getValue().equals(value))
                return;
            _nodeColor.setValue(value);
        }
 
        sendUpdateNeeded();
   }

   /**
     * Get the index of the data used to color the nodes.
     * @return Integer value, or null if unset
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
	 * Sets the index of the data used to color the nodes. 
	 *
	 * @param value New color index, or null to reset to default.
	 */
	public synchronized void setNodeColorIndex(Integer value)
	{
		// Null resets to the attribute color; any change marks node data dirty so the color column
		// is rebound.
		if (value == null) 
	    { 
			if (_nodeColorIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
                return;
			_nodeColorIndex.resetValue();
		}
		else
		{
			if ((_nodeColorIndex.getSourceMode() != AttributeSourceModeEnum.UNSET) && _nodeColorIndex.getValue().equals(value))
    			return;
			_nodeColorIndex.setValue(value);
    	}

		markNodeDataDirty();
	}

     /**
     * Get the index of the data used to color the node borders.
     * @return Integer value, or null if unset
     */
    public synchronized Integer getBorderColorIndex()
    {
    	if(borderColorIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
		{
			return null;
		}
		return new Integer(borderColorIndex.getValue().intValue());
    }

    /**
     * Sets the index of the data used to color the node borders.
     *
     * @param value New border color index, or null to reset to default.
     */
    public synchronized void setBorderColorIndex(Integer value)
    {
        // Null resets to the border line color; any change marks node data dirty so the border
        // column is rebound.
        if(value == null)
        {
        	if (borderColorIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
				return;
			borderColorIndex.resetValue();
        }
        else
        {
        	if ((borderColorIndex.getSourceMode() != AttributeSourceModeEnum.UNSET) && borderColorIndex.getValue().equals(value))
            	return;
        	borderColorIndex.setValue(value);
    	}
        
        markNodeDataDirty();
    }
 
    /**
     * Get whether arrows are shown at the start of the edges.
     * @return boolean value 
     */
    public final synchronized boolean getShowStartArrows()
    {
        return _showStartArrows.getValue().booleanValue();
    }

    /**
     * Set whether arrows are shown at the start of the edges.
     *
     * @param show set arrow at the from node
     */
    public final synchronized void setShowStartArrows(boolean show)
    {
        // Per-edge arrow data, when bound, overrides this flag edge by edge.
        if (getShowStartArrows() == show) 
            return;

        _showStartArrows.setValue(new Boolean(show));
        this.sendUpdateNeeded();
    }
    
    /**
     * Get whether arrows are shown at the end of the edges.
     * @return boolean value 
     */
    public final synchronized boolean getShowEndArrows()
    {
        return _showEndArrows.getValue().booleanValue();
    }

    /**
     * Set whether arrows are shown at the end of the edges. 
     *
     * @param show set arrow at the to node
     */
    public final synchronized void setShowEndArrows(boolean show)
    {
        if (getShowEndArrows() == show) 
            return;

        _showEndArrows.setValue(new Boolean(show));
        this.sendUpdateNeeded();
    }

    /**
     * Edge color.
      * @return Color value
     **/
    public synchronized Color getEdgeColor()
    {
        // Null when unset; as with getNodeColor, the returned color is opaque.
        if (this._edgeColor.getSourceMode() == AttributeSourceModeEnum.UNSET)
        {
            return null;
        }
        return new Color(this._edgeColor.getValue().getRGB());
   }

    /**
     * Set new edge color.
     * @param value new color value or null.
    **/

    public synchronized void setEdgeColor(Color value)
    {
        // An unset edge color makes drawComponent leave the edge group's line color alone.
        if (value == null)
        {
            if (this._edgeColor.getSourceMode() == AttributeSourceModeEnum.UNSET)
                return;
            this._edgeColor.resetValue();
        }
        else
        {
            if ((this._edgeColor.getSourceMode() != AttributeSourceModeEnum.UNSET) && this._edgeColor.getValue().equals(value))
                return;
            this._edgeColor.setValue(value);
        }
 
        sendUpdateNeeded();
   }

   /**
     * Index of data field for edge color.
     * @return Integer value, or null if unset
     **/
    public synchronized Integer getEdgeColorIndex()
    {
        if (this._edgeColorIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
        {
            return null;
        }
        return new Integer(_edgeColorIndex.getValue().intValue());
   }

    private static final String copyright = "Copyright 1997-2001 Example Vendor";
}
