package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayLong;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.DataMapSourceProxy;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.NetworkMesh;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.viewer.CameraTypeEnum;
import com.zalnono.openviz2.viewer.Context;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class NetworkChart extends ComponentSceneNode implements ISimpleDispatched {

    private static final String copyrightNotice = "Copyright 1997-2001 Example Vendor";
    private static final String productCode = "OV241/40419";

    // --- component internals ---
    FieldSource fieldSource;
    AxisMapSource xAxisMap;
    AxisMapSource yAxisMap;
    AxisMapSource zAxisMap;
    private AttributeNumber nodeScale;
    private AttributeNumber borderColorIndex;
    private AttributeNumber edgeWidth;
    private AttributeNumber arrowSizeAttribute;
    private DataMapSourceProxy borderColorProxy;
    private DataMapSourceProxy dataMapSource;
    private AttributeBoolean addKeysAsNodeData;
    private AttributeEnum axisOrder;
    protected AttributeMatrix4x4 _matrix;
    protected Matrix4x4 _scaleTransform;
    protected NetworkGroup _node;
    protected NetworkGroup _nodeBorder;
    protected NetworkGroup _edge;
    protected NetworkManager _nodeManager;
    protected NetworkManager _nodeBorderManager;
    protected NetworkManager _edgeManager;
    private Map nodeMap;
    private Map edgeMap;
    private Vector nodeObjects;
    private Vector edges;
    private Vector nodeDataArrays2;
    private Vector edgeDataArrays;
    private boolean initialized = false;
    private Array nodeValues;
    private NullMask nodeScaleNullMask;
    private Array edgeKeyValues;
    private boolean glyphMapSet = false;
    private ArrayPointFloat3 nodePositions;
    private ArrayInt edgeConnectivity;
    private TextModeEnum textMode;
    private BillboardTextSizeModeEnum billboardTextSizeMode;
    private PointFloat3 boundsMin;
    private PointFloat3 boundsMax;
    private boolean hasNodeData;
    private boolean hasEdgeData;
    private boolean edgeDataDirty;
    private boolean bordersDirty;
    private IDataArrayCollection nodeDataArrays;
    private IDataArrayCollection cellDataCollection;
    private Context context;
    private CameraTypeEnum cameraType;
    private NetworkChartSVGTemplateInterpreter svgInterpreter = new NetworkChartSVGTemplateInterpreter("NetworkChart");
    private double fontSize;

    /**
     * SimpleDispatched Component base class simple update
     *
     */
    public synchronized void simpleUpdate() throws ComponentException {

        // Each dirty flag below forces the later stages to run as well, so a node change rebuilds
        // node data, edge data and positions in that order before the field is rebuilt.
        boolean geometryDirty = false;
        int nodeCount2, edgeCount;

        // Every pass starts from an empty scene: managers, scale, child geometry, the output field
        // and all three axis maps are cleared before anything is rebuilt.
        try {

            // clear all managers
            clearManagers();

            // reset scaling properties
            resetScale();

            // clear all geometry
            _node.removeAllChildren();
            _nodeBorder.removeAllChildren();
            _edge.removeAllChildren();

            // mark field dirty
            fieldSource.setField(null);

            // reset axis maps
            xAxisMap.setAxisMap(null);
            yAxisMap.setAxisMap(null);
            zAxisMap.setAxisMap(null);

            nodeCount2 = 0;
            edgeCount = 0;
            // With no map or an empty map the method returns here, leaving the cleared scene, a
            // null field and null axis maps. Because the return is inside the try, resetDirtyFlags
            // is not reached on this path.
            if (nodeMap != null && nodeMap.size() != 0) {
                nodeCount2 = nodeObjects.size();
                edgeCount = edges.size();
            } else return;

            // markNodesDirty sets this flag. The node and edge vectors are emptied and refilled by
            // rebuildNetwork, so both counts must be read again afterwards. Setting every later
            // flag makes node data, edge data and positions follow the new node order.
            if (hasNodeData) {
                nodeObjects.removeAllElements();
                edges.removeAllElements();
                rebuildNetwork();
                // The counts taken before the rebuild no longer apply once the vectors have been
                // refilled.
                nodeCount2 = nodeObjects.size();
                edgeCount = edges.size();
                edgeConnectivity = buildEdgeIndices();
                hasEdgeData = true;
                edgeDataDirty = true;
                bordersDirty = true;
                geometryDirty = true;
                hasNodeData = false;
            }

            // markNodeDataDirty sets this flag. The vector is emptied first so arrays from the
            // previous pass do not pile up on the new field.
            if (hasEdgeData) {
                nodeDataArrays2.removeAllElements();
                addKeyData();
                buildDataArrays("node", nodeObjects, nodeDataArrays2);
                updateNodeDataArrays(nodeCount2, nodeDataArrays2);
                geometryDirty = true;
                hasEdgeData = false;
            }

            if (edgeDataDirty) {
                edgeDataArrays.removeAllElements();
                buildDataArrays("edge", edges, edgeDataArrays);
                bindEdgeAttributes(edgeCount, edgeDataArrays);
                geometryDirty = true;
                edgeDataDirty = false;
            }

            if (bordersDirty) {
                // Positions are stored in nodeObjects order, so entry i is the position of the
                // node at index i of that vector.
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
                // A fresh mesh, line cell set and field are built from the current positions,
                // connectivity and data arrays. The old field is never patched in place.
                NetworkMesh mesh;
                DataArray dataPositions = new DataArray(nodePositions);
                mesh = new NetworkMesh(dataPositions);

                if (mesh == null) throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                        2,
                        "Failed to create output mesh");

                CellSetBase cellSet = new LineCellSet(edgeConnectivity);
                if (cellSet == null) throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                        2,
                        "Failed to create output network cellset");

                FieldBase field = new FieldBase(mesh);
                if (field == null) throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                        2,
                        "Failed to create output field");

                // add node arrays to group
                Enumeration enum2 = nodeDataArrays2.elements();
                while (enum2.hasMoreElements())
                    field.addNodeData((DataArray) enum2.nextElement());

                // add cell arrays to group
                Enumeration enum3 = edgeDataArrays.elements();
                while (enum3.hasMoreElements())
                    cellSet.addCellData((DataArray) enum3.nextElement());

                fieldSource.setField(field);
                // These collections are kept for drawComponent, which passes them to the SVG
                // interpreter.
                nodeDataArrays = field.getNodeDataCollection();
                cellDataCollection = cellSet.getCellDataCollection();
            }

            updateBounds();

            markScaleDirty();

            // The manager scene nodes are put back under the groups that were emptied at the start
            // of this method.
            _node.addChild(_nodeManager.getSceneNode());
            _nodeBorder.addChild(_nodeBorderManager.getSceneNode());
            _edge.addChild(_edgeManager.getSceneNode());

            addChild(_node);
            addChild(_nodeBorder);
            addChild(_edge);

        }
        catch (ComponentException e) {

            resetScale();
            clearNetwork();
            clearDataArrays();

            throw e;
        }

        resetDirtyFlags();

    }

    /**
     * Draws the component in the viewer
     *
     * @param context Context
     */
    public synchronized void drawComponent(Context context) {

        TextModeEnum textMode;

        // Nothing is drawn until the component is initialized.
        if (!initialized) return;

        this.context = context;

        cameraType = context.getCamera().getType();

        // A text mode set by the user wins. Otherwise a 2D camera gives billboard text and any
        // other camera gives 3D text. The choice is stored as CALCULATED so that the next pass
        // still treats it as not set by the user.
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
            // Edge text follows the calculated node mode unless the user set the edge mode. When
            // the node mode is user-set, the edge mode is left untouched.
            if (_edge.getAttributes().getTextAndFontAttributes().getTextMode().getSourceMode()
                    != AttributeSourceModeEnum.SET_BY_USER) {
                _edge.getAttributes().getTextAndFontAttributes().getTextMode().setValue(
                        textMode,
                        AttributeSourceModeEnum.CALCULATED);
            }
        }

        // A change of text mode drops the cached scale transform before updateScaleTransform runs.
        if (this.textMode != textMode) {
            this._scaleTransform = null;
        }
        this.textMode = textMode;
        this.billboardTextSizeMode = (BillboardTextSizeModeEnum) _node.getAttributes().getTextAndFontAttributes().
                getBillboardTextSizeMode().getValue();

        // When this returns false, the method stops here and nothing further is drawn or updated
        // on this pass.
        if (!updateScaleTransform(context)) return;

        clearManagers();

        updateAxes();

        initBuilders();

        if (svgInterpreter.hasTemplate2()) {

            // An Error from the SVG interpreter is rethrown as a ComponentException with code 16
            // and the same message.
            try {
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
                        16,
                        e.getMessage());
            }
        }

        // Only drawElements runs under the scale transform. The matching pop restores the caller's
        // matrix before the managers build geometry.
        context.pushMatrix(_scaleTransform);

        drawElements();

        context.popMatrix();

        // glyph attrs
        _node.getGlyphAttributes().setGlyphSize(new PointFloat3(1f, 1f, 1f));
        // The glyph map is taken from the data map source only when edge key values exist and the
        // map has not been marked as already set.
        if (edgeKeyValues != null && !glyphMapSet) {
            this.getGlyphAttributes().setGlyphMap(dataMapSource.getSource());
        }

        // node colors
        Color color = getNodeColor();
        if (color != null) {
            _nodeManager.getNetworkScene().setColorAttributes(color);
        }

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
        // A positive fontSize sets font size in billboard text with FONT_SIZE sizing, and text
        // scale in every other case. For example, fontSize 12 in 3D mode gives a text scale of 12
        // on nodes and edges. Values set by the user are never overwritten.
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
            // With no positive font size, calculated font size and text scale go back to their
            // defaults. User-set values are left alone.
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

        if (svgInterpreter.hasTemplate2()) {

            // Generate SVG
            try {
                // SVG output is produced only after the geometry and text attributes above are
                // final.
                String svg = svgInterpreter.getSVGChartString();
                getSceneNodeAttributes().setSVGFormat(
                        svg);
            }
            catch (Error e) {
                throw new ComponentException(this,
                        ExceptionTypeEnum.COMPONENT,
                        16,
                        e.getMessage());
            }
        }
    }

    /**
     * Dropping both maps also discards a key generator, so keys generated after this start again
     * at 0.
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
                        13,
                        "inconsistient use of createNode, either all node keys must be specified or none");
            }
        } else {
            if (nodeMap == null) {
                nodeMap = new Map();
            } else if (nodeMap.isKeyGenerator()) {
                throw new ComponentException(
                        this,
                        ExceptionTypeEnum.COMPONENT,
                        13,
                        "inconsistient use of createNode, either all node keys must be specified or none");
            }
        }

        // check if this key is being reused
        if (!nodeMap.isKeyGenerator() && nodeMap.get(key) != null) {
            throw new ComponentException(
                    this,
                    ExceptionTypeEnum.COMPONENT,
                    13,
                    "the node specified by the key \"" + key.toString() + " \" already exists");
        }

        node = new NetworkNode();

        // put returns the key actually stored, which is the generated Long for a generator map and
        // the given key otherwise.
        nodeKey = nodeMap.put(key, node);

        node.setKey(nodeKey);

        node.setComponent(this);

        // A new node is labelled with its key text, so generated nodes read "0", "1", "2" and so
        // on.
        node.setLabel(nodeKey.toString());

        // Adding a node marks the whole network for rebuild, which in turn rebuilds node data,
        // edge data and positions.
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

        NetworkNode node;

        // A null key or a missing map yields null, never an exception.
        if (key == null) return null;
        if (nodeMap == null) return null;

        // A node object may be passed in place of its key.
        if (key instanceof NetworkNode) key = ((NetworkNode) key).getNodeKey();

        node = (NetworkNode) nodeMap.get(key);

        return node;
    }

    /**
     * query the edge associated with the edge key
     *
     * @param key Object
     * @return NetworkEdge
     */
    private NetworkEdge findEdge(Object key) {

        NetworkEdge edge;

        // Unlike findNode, a null key is an error here, thrown with code 13.
        if (key == null) {
            throw new ComponentException(
                    this,
                    ExceptionTypeEnum.COMPONENT,
                    13,
                    "invalid null key specified");
        }

        if (edgeMap == null) return null;

        if (key instanceof NetworkEdge) key = ((NetworkEdge) key).getEdgeKey();

        edge = (NetworkEdge) edgeMap.get(key);

        return edge;
    }

    /**
     * Return position of node given a key
     *
     * @param key Object
     * @return int
     */
    private int nodeIndex(Object key) {

        NetworkNode node;

        if (key == null) return -1;

        // The network is validated before the lookup so the index reflects the current node order.
        // Null and unknown keys give -1.
        validateNetwork();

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

        validateNetwork();

        // An index outside 0..size-1 returns null rather than throwing.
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

        if (key == null) return -1;

        validateNetwork();

        edge = findEdge(key);
        if (edge == null) return -1;

        return edge.getStartIndex();
    }

    /**
     * Returns the key of the edge
     *
     * @param index int
     * @return Object
     */
    private Object getEdgeKey2(int index) {

        validateNetwork();

        // An index outside 0..size-1 returns null rather than throwing.
        if (index < 0 || index >= edges.size()) return null;

        return (((NetworkEdge) edges.elementAt(index)).getKey());
    }

    /**
     * Called when nodes have been added, so the network is rebuilt
     *
     */
    private void markNodesDirty() {

        // The flag is read and cleared by simpleUpdate. sendUpdateNeeded requests that pass.
        hasNodeData = true;
        sendUpdateNeeded();
    }

    /**
     * Called when node user defined data arrays have changed
     *
     */
    private void markNodeDataDirty() {

        hasEdgeData = true;
        sendUpdateNeeded();
    }

    /**
     * Called when edge attributes or user defined data arrays have changed
     *
     */
    private void markEdgeDataDirty() {

        edgeDataDirty = true;
        sendUpdateNeeded();
    }

    /**
     * Called when node x,y,z attributes have changed
     *
     */
    private void markNodePositionsDirty() {

        bordersDirty = true;
        sendUpdateNeeded();
    }

    /**
     * Builds one value per object from numberValue(data, index). An entry whose value is null
     * stays unset and is flagged in the mask. The mask is attached only when at least one entry is
     * null, so arrays without nulls carry no mask.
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
     * intValue follows Number's narrowing rules, so 3.7 becomes 3.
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
     * shortValue keeps the low 16 bits of whole values, so 70000 becomes 4464 (70000 - 65536).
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
     * byteValue keeps the low 8 bits of whole values, so 300 becomes 44 (300 - 256).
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
     * Same null-mask rule as the numeric builders, with values taken from stringValue.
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
     * Same null-mask rule as the numeric builders, with values taken from dateValue.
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
     * Same null-mask rule as the numeric builders, with values taken from decimalValue.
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
        protected NetworkChart _component;
        protected Object _key;
        protected Object _data;

        public NetworkObject() {
            _component = null;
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
     * class used to create map for user specified keys
     *
     */
    private class Map extends Hashtable {

        private Map() {
        }

        public boolean isKeyGenerator() {
            return false;
        }

        /**
         * Returns the stored key rather than Hashtable's previous value, so both map kinds report
         * the key in the same way.
         */
        public Object put(Object key, Object value) {

            super.put(key, value);

            return key;
        }
    }

    /**
     * class used to create map where keys are auto generated
     *
     */
    private class KeyGeneratorMap extends Map {

        private long nextKey;

        private KeyGeneratorMap() {
            super();
            nextKey = 0L;
        }

        public boolean isKeyGenerator() {
            return true;
        }

        /**
         * The given key is ignored. Keys are the Longs 0, 1, 2, and so on, and the counter never
         * goes back down for the life of this map.
         */
        public Object put(Object key, Object value) {

            // generate the next key, ignoring the given one
            Long keyLong = new Long(nextKey++);

            key = keyLong;

            super.put(key, value);

            return key;
        }
    }

}
