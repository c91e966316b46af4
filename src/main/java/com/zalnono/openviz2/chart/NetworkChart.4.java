package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.DataMapSourceProxy;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.fw.util.TypeUtil;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

public class NetworkChart extends ComponentSceneNode implements ISimpleDispatched
{
  private static final String copyrightNotice = "Copyright 1997-2001 Sample Vendor";


  private static final String productCode = "OV241/40419";


  FieldSource fieldSource;

  AxisMapSource xAxisMap;
  AxisMapSource yAxisMap;
  AxisMapSource zAxisMap;

  protected AttributeColor _nodeColor;
  protected AttributeDataMap _nodeColorMap;
  private AttributeNumber nodeScale;

  private AttributeNumber borderColorIndex;
  protected AttributeDataMap _borderColorMap;
  protected AttributeColor _borderLineColor;

  private AttributeNumber edgeWidth;
  private AttributeNumber arrowSizeAttribute;

  private DataMapSourceProxy borderColorProxy;
  private DataMapSourceProxy dataMapSource;
  protected AttributeColor _edgeColor;
  protected AttributeColor _edgeLineColor;
  protected AttributeDataMap _edgeColorMap;

  private AttributeBoolean addKeysAsNodeData;

  protected NetworkManager _nodeManager;
  protected NetworkManager _nodeBorderManager;
  protected NetworkManager _edgeManager;

  private Map nodeMap;

  private Map edgeMap;

  private Vector nodeObjects;

  private Vector edges;

  private Vector nodeDataArrays2;

  private Vector edgeDataArrays;

  private Array edgeValues;
  private NullMask edgeValueNulls;

  private Array borderColorData;
  private NullMask borderColorMask;

  private Array edgeKeyValues;
  private NullMask edgeKeyNulls;

  private boolean glyphMapSet;

  private ArrayPointFloat3 nodePositions;

  private ArrayPointFloat3 labelAnchors;

  private ArrayPointFloat3 edgePathLocations;

  private Array edgeColorData;
  private NullMask edgeColorMask;

  private ArrayDouble edgeLineWidths;
  private NullMask edgeLineWidthMask;

  private ArrayInt edgeIndexData;
  private NullMask edgeIndexMask;

  private int elementCount;

  private int lastEdgeCount;

  private int[] planeAxes;
  private boolean axesSwapped;

  private IDataArrayCollection nodeDataArrays;

  private IDataArrayCollection cellDataCollection;

  private NetworkChartSVGTemplateInterpreter svgInterpreter = new NetworkChartSVGTemplateInterpreter("NetworkChart");

  private abstract class NetworkObject
  {
    protected NetworkChart _component;
    protected Object _key;
    protected Object _data;

    private final NetworkChart owner;

    /**
     * _component stays null until setComponent is called.
     */
    public NetworkObject()
    {
      owner = NetworkChart.this;


      this._component = null;
    }

    public void setComponent(NetworkChart component)
    {
      _component = component;
    }

    public void setKey(Object key)
    {
      _key = key;
    }

    public Object getKey()
    {
      return _key;
    }

    public abstract Object getData();

    protected abstract void setData(Object data);
  }

  /**
   * Non-array data gives the same value at every pos. The null mask is attached only when a null
   * was seen, and null slots are left unset.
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

    // Other numbers pass through double, so a Float 0.1f becomes 0.100000001490116119384765625. A
    // non-Number value throws ClassCastException.
    return new BigDecimal((double) ((Number) o).doubleValue());
  }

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

    // A null array element stays null instead of being converted to text.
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
   * Adds one string column of node labels in nodeObjects order, only when the flag is set.
   * nodeObjects must already be built.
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
   * Every column type is resolved before any array is built, so a type error throws before
   * anything is appended to dataArrays. Empty data yields no columns.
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
      types.addElement(resolveDataType(i, arrayType, data));
    }

    // now create the data arrays
    for (i = 0; i < numDataArrays; i++)
    {
      da = null;

      type = (Class) types.elementAt(i);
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
        throw new Error("unsupported/unknown data type");
      }
      dataArrays.addElement(da);
    }
  }

  /**
   * Two ints per edge, start node index then end node index. For 3 edges the array holds 6 values,
   * and edge i uses slots 2i and 2i+1.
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
   * Returns the number of data columns shared by every object, or 0 for an empty vector. It throws
   * ComponentException when lengths disagree.
   */
  private int checkDataSize(String arrayType, Vector data)
  {
    int vectorSize = data.size();
    NetworkObject netObj;
    int numItems;
    int newected;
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
      newected = getDataLength(netObj.getData());
      if (newected == -1)
      {
        String exMsg = arrayType + " " + "\"" + netObj.getKey().toString() + "\" " + "has invalid data ";
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 3, exMsg);
      }

      // A single value (length 1) and null data (length 0) are accepted together, so a null can
      // sit beside scalar data in one column. Lengths 1, 0, 1 give 1 and 0, 1 gives 1, but 0, 2 or
      // 2, 0 throw a size mismatch.
      if (numItems == 1 && newected == 0)
      {
        continue;
      }

      // Raise the count to one once a scalar appears after null data; later nulls then pass
      // through the check above.
      if (numItems == 0 && newected == 1)
      {
        // ensures that arrays with all empty are 0
        numItems = 1;
        continue;
      }

      if (newected != numItems)
      {
        String exMsg = "encountered data array size mismatch at " + arrayType + " " + "\"" + netObj.getKey().toString();
        exMsg += "\". Was expecting " + Integer.toString(numItems) + " item(s), ";
        exMsg += "got " + Integer.toString(newected) + " item(s).";
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 3, exMsg);
      }
    }

    return (numItems);
  }

  /**
   * Null counts as 0 items, a non-array value as 1 and an array as its length.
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
   * Merges the element types at pos across all objects, skipping nulls and promoting differing
   * types. The data vector must not be empty, because element 0 is read unconditionally.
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
    // The first element is read outside the try, so only later elements have their Errors
    // rewrapped with the key and position.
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
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 4, exMsg);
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

      // For example, Integer and Double columns are merged by TypeUtil.promoteTypes. A pair it
      // cannot promote aborts with a ComponentException.
      type2 = TypeUtil.promoteTypes(new_type, type1);
      if (type2 == null)
      {
        String exMsg = "failed to promote type for " + type + " " + "\"";
        exMsg += netObj.getKey().toString() + " \" at element " + Integer.toString(pos) + "from :";
        exMsg += new_type.toString() + " to " + type1.toString();
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 4, exMsg);
      }
      else
      {
        type1 = type2;
      }
    }

    // A column that is null for every object has no type and cannot be built.
    if (type1 == null)
    {
      String exMsg = "all values are empty/null" + " " + "for " + type + " " + "data values at position";
      exMsg += Integer.toString(pos);
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 4, exMsg);
    }

    return (type1);
  }

  /**
   * Wrapper classes are mapped to primitive types so that buildDataArrays can compare against
   * Double.TYPE and the other primitive types. A null result means no type is known for this slot.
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
   * Clears the vectors and resets edgePathLocations before refilling them, so repeated rebuilds
   * never accumulate objects or path points.
   */
  private void rebuildNetwork()
  {
    NetworkNode node;
    NetworkEdge edge;
    Array pathArray;
    Enumeration en;

    int pathIndex = 0;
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
        // A node's index is its position in nodeObjects, following the enumeration order of
        // nodeMap. buildEdgeIndices and addKeyData rely on this order.
        node.setIndex(pathIndex++);
        nodeObjects.add(node);
      }
    }

    // build vector of edges & positions data and set the data info
    pathIndex = 0;
    if (edgeMap != null)
    {
      en = edgeMap.elements();
      while (en.hasMoreElements())
      {
        edge = (NetworkEdge) en.nextElement();

        INetworkNode startNode = edge.getStartNode();
        INetworkNode endNode = edge.getEndNode();
        // Edges missing an endpoint are skipped before they take an index, so start indices stay
        // equal to positions in edges.
        if (startNode == null || endNode == null)
        {
          continue;
        }

        // store information about the edge...ensure both nodes defined
        edge.setStartIndex(pathIndex++);

        // add to the edge vector
        edges.add(edge);

        // collect position data
        pathArray = edge.getPositions();
        if (pathArray != null)
        {
          // Path points of all kept edges are packed into edgePathLocations, and each edge records
          // its point count and its offset there. With 3, none and 2 points, the offsets are 0 and
          // 3 and the total is 5. An edge without positions gets a count of 0 and keeps its
          // previous end index.
          pathCount = pathArray.getNumValues();
          edge.setOrderIndex(pathCount);
          edge.setEndIndex(pathTotal);
          ArrayUtil.appendArray(edgePathLocations, pathArray);
          pathTotal += pathCount;
        }
        else
        {
          edge.setOrderIndex(0);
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

  private NetworkChartNodeStyleEnum resolveNodeStyle(int pos)
  {
    // Without per-node style data the chart-wide style applies. With style data but no glyph map
    // every node is a glyph, and a null entry hides the node.
    if (edgeKeyValues == null)
    {
      return (this.getNodeStyle());
    }

    if (!this.glyphMapSet)
    {
      return (NetworkChartNodeStyleEnum.GLYPH);
    }

    if (edgeKeyNulls != null && edgeKeyNulls.getNull(pos) == true)
    {
      return (NetworkChartNodeStyleEnum.NONE);
    }

    ArrayObject objArray = new ArrayObject(edgeKeyValues);
    return ((NetworkChartNodeStyleEnum) objArray.getValue(pos));
  }

  private Color resolveNodeColor(int pos)
  {
    Color color;

    // The chart-wide node colour is used when no mapped colour resolves.
    color = resolveFillColor(_nodeManager.getBuilder(), pos, edgeValues, edgeValueNulls, true, _nodeColorMap);
    
    if (color == null)
    {
      color = _nodeColor.getValue();
    }
    
    return color;
  }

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

  private Color resolveEdgeColor(int pos)
  {
    // Falls back first to the edge colour and then to the edge line colour.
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
    applyLinePattern(_edgeManager.getBuilder(), pos, edgeIndexData, edgeIndexMask);
  }

  private void drawElements()
  {
    String str;

    int numNodes = nodeObjects.size();
    int numEdges = edges.size();
    int maxPath = Math.max(numNodes, numEdges);

    // One more than the larger of the node and edge counts, so 5 nodes and 3 edges give 6.
    elementCount = maxPath + 1;

    for (int i = 0; i < numNodes; i++)
    {
      NetworkChartNodeStyleEnum style = resolveNodeStyle(i);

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

      // Labels are drawn for every node, including NONE-style nodes and nodes whose size is null.
      if (this._nodeManager.getNetworkScene().getLabelTemplateAttributes().hasTemplate())
      {
        str = this._nodeManager.getNetworkScene().getLabelTemplateAttributes().getString(0, i, nodeDataArrays);
        this.drawNodeLabel(i, str);
      }
    }

    // Edges are drawn after all nodes.
    for (int i = 0; i < numEdges; i++)
    {
      drawEdge(i);
    }
  }

  private void drawGlyphNode(int pos)
  {
    ShapeBuilder nodeBuilder = _nodeManager.getBuilder();
    PointFloat3 pf;
    pf = computeNodeSize(pos);
    // A node without a size is skipped entirely: it gets no object id, colour or image-map area.
    if (pf == null)
    {
      return;
    }

    nodeBuilder.setObjectId(pos);

    Color color = resolveNodeColor(pos);

    setNodeImageMapArea(pos);

    nodeBuilder.setCurrentGlyphScale(true, pf);
    if (this.edgeKeyValues != null)
    {
      applyGlyph(nodeBuilder, pos, this.edgeKeyValues, this.edgeKeyNulls);
    }

    // The SVG format is enabled just for this node's point and disabled after it, so it does not
    // carry over to the next node.
    if (this.svgInterpreter.hasTemplate2())
    {
      PointFloat3 nodePos;
      float halfWidth;
      float halfHeight;

      nodePos = nodePositions.getValue(pos);

      halfWidth = pf.getValue(planeAxes[0]);
      halfHeight = pf.getValue(planeAxes[1]);

      this.svgInterpreter.setNodeExtents(nodePos.getValue(0) - halfWidth, nodePos
              .getValue(1)
              - halfHeight, nodePos.getValue(0) + halfWidth, nodePos.getValue(1) + halfHeight, nodePos.getValue(2));

      this.svgInterpreter.setNodeColor2(color);
      nodeBuilder.setCurrentSVGFormat(true, this.svgInterpreter.getNodeString(pos, nodePos));
    }

    nodeBuilder.generatePoint(labelAnchors.getValue(pos));

    if (this.svgInterpreter.hasTemplate2())
    {
      nodeBuilder.setCurrentSVGFormat(false, null, false);
    }
  }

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

    // Shapes are generated in the XZ plane. Turns of -π/2 rotate them into the XY or YZ node
    // plane, and the XZ plane needs no rotation.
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

    // When axes are swapped, a further quarter-turn rotation is combined with the plane rotation.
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

    // These are half extents after the division above. A size of (4, 2, 0) with plane axes 0 and 1
    // gives width 2 and height 1, so the rectangle runs from (-2, -1) to (2, 1).
    float width = pf.getValue(planeAxes[0]);
    float height = pf.getValue(planeAxes[1]);

    if (this.svgInterpreter.hasTemplate2())
    {
      PointFloat3 nodePos;

      nodePos = nodePositions.getValue(pos);

      // The SVG extents are the node position plus or minus the half extents in the first two
      // coordinates.
      this.svgInterpreter.setNodeExtents(nodePos.getValue(0) - width, nodePos.getValue(1) - height, nodePos
              .getValue(0)
              + width, nodePos.getValue(1) + height, nodePos.getValue(2));

      this.svgInterpreter.setNodeColor2(color);
      nodeBuilder.setCurrentSVGFormat(true, this.svgInterpreter.getNodeString(pos, nodePos), true);

      this.svgInterpreter.setNodeBorderColor(borderColor);
      nodeBorderBuilder.setCurrentSVGFormat(true, this.svgInterpreter.getNodeBorderString(pos), true);
    }

    // Fill and border share the same geometry. Any other style generates no shape but still sets
    // the transforms, which are reset at the end.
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

    if (this.svgInterpreter.hasTemplate2())
    {
      nodeBuilder.setCurrentSVGFormat(false, null, false);
      nodeBorderBuilder.setCurrentSVGFormat(false, null, false);
    }

    // set transform back (ensures that it won't be applied
    // to other objects)
    nodeBuilder.setTransform(Matrix4x4.createIdentity());
    nodeBorderBuilder.setTransform(Matrix4x4.createIdentity());
  }
}
