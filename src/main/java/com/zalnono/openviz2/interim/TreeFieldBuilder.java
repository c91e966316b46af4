package com.zalnono.openviz2.interim;

import com.zalnono.openviz2.fw.ArrayAndNullMap;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.SimpleTreeLayoutEnum;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.HierarchicalAxisMapImpl;
import com.zalnono.openviz2.fw.field.TreeCellSet;
import com.zalnono.openviz2.fw.field.TreeMesh;
import com.zalnono.openviz2.fw.util.TreeIterator;
import com.zalnono.openviz2.fw.util.TreeUtil;
import com.zalnono.openviz2.fw.util.TreeUtilBase;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.util.Vector;

public class TreeFieldBuilder extends ComponentSceneNode implements ISimpleDispatched
{
    private static final String	releaseVersion	= "OV241/40419";
    private static final String	copyright2	= ("Copyright 1997-2001 Example Vendor");

			/** Field creation exception. */
    static public final int	E_FIELD_CREATION	= 1;
    /** Axis map creation exception. */
    static public final int	E_AXISMAP_CREATION	= 2;
    /** Invalid node data arrray. See {@link DataArray} for details. */
    static public final int	E_INVALID_NODE_DATA	= 3;
    /** Invalid edge data arrray. See {@link DataArray} for details. */
    static public final int	E_INVALID_EDGE_DATA	= 4;
    /** The number of node coordinates does not mate the number of node labels */
    static public final int	E_ARRAY_SIZE_MISMATCH	= 5;
    /** Invalid tree edge found. */
    static public final int	E_INVALID_EDGE		= 6;
    /** Invalid coordinates exception. */
    static public final int	E_INVALID_COORDS	= 7;
    /** Invalid label exception. */
    static public final int	E_INVALID_LABELS	= 8;
    /** Invalid data source index exception. The array index passed to a data array method does not exist. */
    static public final int	E_INVALID_INDEX		= 9;
    private FieldSource		outputField;
    private AxisMapSource	outputAxisMap;
    /**
     * The tree layout style - see {@link SimpleTreeLayoutEnum &nbsp;SimpleTreeLayoutEnum}.
     */
    AttributeEnum	treeLayoutAttribute	= new AttributeEnum("treeLayout", SimpleTreeLayoutEnum.LINEAR);
    private DataArray		nodeCoords;
    private DataArray		nodeLabels;
    private Map			nodeDataArrays;
    private Map			edgeDataArrays;
    private ArrayInt		edges;

    /**
     * Constructs the tree field builder with a default name.
     */
    public TreeFieldBuilder()
    {
	this("TreeFieldBuilder");
    }

    /**
     * Constructs the component with the passed name.
     * 
     * @param name The name of the component.
     */
    public TreeFieldBuilder(String name)
    {
	super(name);
	this.getAttributeList().addAttribute(treeLayoutAttribute);
	outputField = new FieldSource(this, "outputField");
	_addOutputDataSource(outputField);
	outputAxisMap = new AxisMapSource(this, "outputAxisMap");
	_addOutputDataSource(outputAxisMap);
	// create simple dispatcher
	_setDispatcher(new SimpleDispatcher(this));

	initialize();
    }

    /** Gives access to the top level tree field */
    public synchronized IFieldSource getOutputField()
    {
	return outputField;
    }

    /** Gives access to the axismap on the tree field */
    public synchronized AxisMapSource getOutputAxisMap()
    {
	return outputAxisMap;
    }

    /** Get the tree layout style - see {@link SimpleTreeLayoutEnum &nbsp;SimpleTreeLayoutEnum}. */
    final public synchronized SimpleTreeLayoutEnum getTreeLayout()
    {
	return (SimpleTreeLayoutEnum)(treeLayoutAttribute.getValue());
    }

    /** Set the tree layout style - see {@link SimpleTreeLayoutEnum &nbsp;SimpleTreeLayoutEnum}. */
    final public synchronized void setTreeLayout(SimpleTreeLayoutEnum treeSpacing)
    {
	// Setting the current layout again sends no update request.
	if (getTreeLayout() == treeSpacing)
	    return;
	treeLayoutAttribute.setValue(treeSpacing);
	sendUpdateNeeded();
    }

    /**
     * Gets release information.
     * 
     * @return A string containing the release version.
     */
    public synchronized String getReleaseInfo()
    {
	return(releaseVersion);
    }

    /**
     * Simple update for the tree field builder.
     * @exception ComponentException, type = E_FIELD_CREATION, error occurred creating the field<br>
     * type = E_ARRAY_SIZE_MISMATCH, The number of node coordinates does not mate the number of node labels<br>
     * type = E_INVALID_NODE_DATA, invalid data arrray<br>
     * type = E_INVALID_EDGE, invalid tree edge found<br>
     */
    public synchronized void simpleUpdate()
    {
	// Outputs are cleared before any check can throw, so a failed update leaves null outputs
	// rather than the previous field.
	removeAllChildren();
	// clear the field output
	outputField.setField(null);
	outputAxisMap.setAxisMap(null);
	// get num coords
	int numCoords = (nodeCoords == null) ? 0 : nodeCoords.getNumValues();
	// get num labels
	int numLabels = (nodeLabels == null) ? 0 : nodeLabels.getNumValues();
	// if coords and labels both specified, make sure they match
	if (numCoords > 0 && numLabels > 0 && numCoords != numLabels)
	{
	    String errorString = "the number of tree node labels (" + Integer.toString(numLabels);
	    errorString += ") does not match the number of coordinates (";
	    errorString += Integer.toString(numCoords);
	    errorString += ")";
 	    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_ARRAY_SIZE_MISMATCH, errorString);
	}
	// determine how many nodes are specified
	int numNodes = (numCoords > 0) ? numCoords : (numLabels > 0) ? numLabels : -1;
	// get the layout util and number of nodes (if -1, compute the number of nodes)
	int numNodesArray[] = new int[1];
	numNodesArray[0] = numNodes;
	SimpleTreeLayoutUtil layoutUtil = buildLayoutUtil(numNodesArray);
	numNodes = numNodesArray[0];
	// will hold node coords for field
	DataArray fieldCoords = null;
	Object leafCoords = null;
	HierarchicalAxisMapImpl axismap = null;
	// sort out coordinates, if no coordinates, layout the tree
	ArrayInt leafNodes = layoutUtil.getLeafNodes();
	// Without coordinates the layout computes them, and the leaf x values come from those
	// positions. With coordinates, leafCoordinates may return null, and that null is passed on to
	// createAxisMap.
	if (nodeCoords == null)
	{
	    ArrayPointFloat3 treeCoords = layoutUtil.createTreeCoordinates();
	    fieldCoords = new DataArray(treeCoords);
	    ArrayPointFloat3 valuesFloatPt3 = treeCoords.getValuesAtIndicesPointFloat3(leafNodes);
	    ArrayFloat leafXCoords = new ArrayFloat(valuesFloatPt3.getDimensions());
	    for (int i = 0; i < leafXCoords.getNumValues(); i++)
	    {
		PointFloat3 pt = valuesFloatPt3.getValue(i);
		leafXCoords.setValue(i, pt.getValue(0));

	    }
	    axismap = createAxisMap(layoutUtil, leafXCoords);
	}
	else
	{
	    fieldCoords = nodeCoords;
	    leafCoords = leafCoordinates(leafNodes, fieldCoords);
	    axismap = createAxisMap(layoutUtil, (ArrayFloat) leafCoords);
	}
	// create the mesh for the field
	TreeMesh fMesh = new TreeMesh(fieldCoords);
	if (fMesh == null)
	    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_FIELD_CREATION,
					 "Failed to create output mesh");
	// This local shadows the edges field. It holds the validated, reordered edge list from the
	// layout util, so the edge count and the cell set follow that list.
	ArrayInt edges = layoutUtil.getEdges();
	TreeCellSet tcs = new TreeCellSet(edges);
	if (tcs == null)
	    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_FIELD_CREATION,
					 "Failed to create output tree cellset");
	fMesh.setCellSet(tcs);
	// create the field
	FieldBase fb = new FieldBase(fMesh);
	if (fb == null)
	    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_FIELD_CREATION,
					 "Failed to create output field");
	// make sure node coords match num nodes
	if (nodeCoords != null)
	{
	    // Reshapes the coordinates and their mask to one dimension of numNodes. Here numNodes
	    // equals the coordinate count, so no values are added or dropped.
	    nodeCoords.getValues().setDimensions(new Dimensions(numNodes));
	    NullMask mask = nodeCoords.getNullMask();
	    if (mask != null)
		mask.setDimensions(new Dimensions(numNodes));
	}
	// now add the edge data arrays to the cell set
	int numEdges = ((edges.getNumValues() / 2));
	// Edge data follows the order the edges were created in. A valid tree reaches each child
	// through one edge, so the child gives each laid-out edge's creation index.
	int createdEdges[] = new int[numNodes];
	for (int i = 0; i < this.edges.getNumValues() / 2; i++)
	    createdEdges[this.edges.getValue(i * 2 + 1)] = i;
	ArrayInt edgeIndices = new ArrayInt(new Dimensions(numEdges));
	for (int i = 0; i < numEdges; i++)
	    edgeIndices.setValue(i, createdEdges[edges.getValue(i * 2 + 1)]);
	// Removed edge data arrays leave null slots, which are skipped. The rest must have exactly one
	// value per validated edge.
	for (int i = 0; i < edgeDataArrays.size(); i++)
	{
	    DataArray indexedDA = (DataArray)edgeDataArrays.get(i);
	    if (indexedDA == null)
		continue;
	    int numCurEdgeVals = indexedDA.getNumValues();
	    if (numCurEdgeVals != numEdges)
	    {
		String errorString = "edge data array " + Integer.toString(i);
		errorString += " has a size of " + Integer.toString(numCurEdgeVals);
		errorString += " which does not match the number of edges ";
		errorString += Integer.toString(numEdges);
		throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EDGE_DATA, errorString);
	    }
	    indexedDA.getValues().setDimensions(new Dimensions(numEdges));
	    NullMask mask = indexedDA.getNullMask();
	    if (mask != null)
		mask.setDimensions(new Dimensions(numEdges));
	    // put the values in the laid-out edge order
	    DataArray laidOutDA = new DataArray(indexedDA.getValuesAtIndices(edgeIndices));
	    laidOutDA.setNullMask(indexedDA.getNullMaskAtIndices(edgeIndices));
	    laidOutDA.setTag(indexedDA.getTag());
	    tcs.addCellData(laidOutDA);
	}
	// now add the node data arrays to the field
	for (int i = 0; i < nodeDataArrays.size(); i++)
	{
	    DataArray indexedDA = (DataArray)nodeDataArrays.get(i);
	    if (indexedDA == null)
		continue;
	    int numCurNodeVals = indexedDA.getNumValues();
	    if (numCurNodeVals != numNodes)
	    {
		String errorString = "node data array " + Integer.toString(i);
		errorString += " has a size of " + Integer.toString(numCurNodeVals);
		errorString += " which does not match the number of nodes ";
		errorString += Integer.toString(numNodes);
		throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA, errorString);
	    }
	    indexedDA.getValues().setDimensions(new Dimensions(numNodes));
	    NullMask mask = indexedDA.getNullMask();
	    if (mask != null)
		mask.setDimensions(new Dimensions(numNodes));
	    fb.addNodeData(indexedDA);
	}
	// set the field as output
	outputField.setField(fb);
	outputAxisMap.setAxisMap(axismap);
	// add a geometry scene node to the component scene graph
	GeometrySceneNode geoNode = new GeometrySceneNode(fb);
	this.addChild(geoNode);
    }

   /** 
    * Gets number of xyz vertices (x, y and z).
    * @return Number of vertices.
    */
   public synchronized int getNumVerts()
   {
	return(((nodeCoords == null) ? 0 : nodeCoords.getNumValues()));
   }

   /** 
    * Gets number of labels.
    * @return Number of labels.
    */
   public synchronized int getNumLabels()
   {
	return(((nodeLabels == null) ? 0 : nodeLabels.getNumValues()));
   }

   /** 
    * Gets number of edges.
    * @return Number of edges.
    */
   public synchronized int getNumEdges()
   {
	return(((edges == null) ? 0 : edges.getNumValues() / 2));
   }

    final synchronized int appendPoints2D(PointFloat2 points[])
    {
	// return value
	int value = getNumVerts();
	// convert to an array
	ArrayAndNullMap vertex = null;
	try
	{
	    // The Class object is looked up by name on first use and cached in the static field.
	    vertex = ArrayUtil.createArray(pointClass == null ? pointClass = class$("com.zalnono.openviz2.fw.PointFloat3") : pointClass, points);
	}
	catch (Exception e)
	{
	    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_COORDS, e.getMessage());
	}
	appendCoords((ArrayPointFloat3)vertex.getArray(), vertex.getNullMask());
	return(value);
    }

    final synchronized int appendPoints3D(PointFloat3 points[])
    {
	// return value
	int value = getNumVerts();
	// A null or empty array discards all existing coordinates instead of appending. The count from
	// before the call is still returned.
	if (points == null || points.length == 0)
	{
	    nodeCoords = null;
	    return(value);
	}
	// build a null mask
	NullMask nullMask = null;
	// loop through the points specified and mark the null ones in the mask
	for (int i = 0, n = points.length; i < n; i++)
	{
	    // see if this point is missing
	    if (points[i] == null)
	    {
		// create the mask if needed
		if (nullMask == null)
		    nullMask = new NullMask(n);
		nullMask.setNull(i, true);
	    }
	}
	// hand the points over as an array
	appendCoords(new ArrayPointFloat3(points), nullMask);
	return(value);
    }

   /**
    * Append coordinates (as arrays or lists) onto the data source. The ID of the first coordinate appended is returned.
    * @param coords The coordinates to append.
    * @return The ID of the first coordinate appended.
    * @exception ComponentException type = E_INVALID_COORDS, the coordinates are not of the proper format. Consult
    * {@link ArrayUtil#createArray createArray} for a complete list of the formats allowed for this exception.
    */
   public final synchronized int appendVerts(Object coords)
   {
	// return value
	int value = getNumVerts();
	// convert to an array
	ArrayAndNullMap vertex = null;
	try
	{
	    vertex = ArrayUtil.createArray(pointClass == null ? pointClass = class$("com.zalnono.openviz2.fw.PointFloat3") : pointClass, coords);
	}
	catch (Exception e)
	{
	    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_COORDS, e.getMessage());
	}
	appendCoords((ArrayPointFloat3)vertex.getArray(), vertex.getNullMask());
	return(value);
   }

   /**
    * Append labels onto the data source. The index of the first label appended is returned.
    * @param labels The label(s) to append.
    * @exception ComponentException, type = E_INVALID_LABELS, the labels are not of the proper format. Consult
    * {@link ArrayUtil#createArray createArray} for a complete list of the formats allowed for this exception.
    */
   public final synchronized int appendLabels(Object labels)
   {
	// return value
	int value = getNumLabels();
	// convert to array
	ArrayAndNullMap newLabel = null;
	try
	{
	    newLabel = ArrayUtil.createArray(stringClass == null ? stringClass = class$("java.lang.String") : stringClass, labels);
	}
	catch (Exception e)
	{
	    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_LABELS, e.getMessage());
	}
	appendLabelStrings((ArrayString)newLabel.getArray(), newLabel.getNullMask());
	return(value);
   }

   /** Reset all the field data. */
   public final synchronized void reset()
   {
	// New maps are created, so data array indices returned earlier no longer refer to anything.
	initialize();	
	sendUpdateNeeded();
   }

    /**
     * Add an edge between nodes, the index of the edge is returned The parent node should be appened as the first
     * value, and the child node should be appened as the second value. The tree is validated on the next update.
     * 
     * @param parent index of the parent node.
     * @param child index of the child node.
     */
    final synchronized public int createEdge(int parent, int child)
    {
	// return value
	int value = (edges == null) ? 0 : edges.getNumValues() / 2;
	// add the edge
	edges.pushBack(parent);
	edges.pushBack(child);
	// Any pair is accepted here; range and tree checks wait for the next simpleUpdate. The
	// returned index is the edge count before this edge was added.
	sendUpdateNeeded();
	return(value);
    }

   /**
    * Adds a new node data array and returns the index of the new node data array.
    * @param dataArray The data array to build the node data from.
    * @param nullMask The null mask for the data array.
    * @param tag The data tag for the data array.
    * @exception ComponentException, type = E_INVALID_NODE_DATA, conversion to an array failed.
    */
   public final synchronized int addNodeDataArray(Class dataType, Object dataArray, Object nullMask, DataTagEnum tag)
   {
	// create the data array
	DataArray newDataArray = null;
	try
	{
	    newDataArray = createDataArray(dataType, dataArray, nullMask, tag);
	}
	catch (Exception e)
	{
	    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA, e.getMessage());   
	}
	if (newDataArray == null)
	    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA, "invalid node data array");
	// add the node data arr
	int value = nodeDataArrays.put(newDataArray);
	sendUpdateNeeded();
	// return the index
	return(value);
   }

   /**
    * Append onto a data array at the specified index.
    * @param index Index of the data source to operate on.
    * @param dataArray Data array to append.
    * @param nullMask Null mask for data array.
    * @exception ComponentException type = E_INVALID_INDEX, the index is out of range; type = E_INVALID_NODE_DATA,
    * conversion to an array failed.
    */
   public final synchronized void appendNodeData(int index, Object dataArray, Object nullMask)
   {
	// get the data array to append to
	DataArray indexInto = null;
	indexInto = (DataArray)nodeDataArrays.get(index);
	if (indexInto == null)
	    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INDEX, "invalid data array index");
	// append to it
	try
	{
	    appendToArray(indexInto, dataArray, nullMask);
	}
	catch (Exception e)
	{
	    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA, e.getMessage()); 
	}
   }

   /**
    * Remove (and destroy) a specific node data array.
    * @param index Node data array index to remove/destroy.
    * @exception ComponentException type = E_INVALID_INDEX, the node data array index specified doesn't exist.
    */
   public final synchronized void removeNodeDataArray(int index)
   {
	if (nodeDataArrays.remove(index) == null)
	    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INDEX, "invalid data array index");
	sendUpdateNeeded();
   }

    /**
     * Adds a new edge data array and returns the index of the new edge data array.
     * 
     * @param dataArray An array containing data arra values. It can also be a single value data array value to which
     *        the number of the node populated data will be set.
     * @param nullMask The null mask for the field.
     * @param tag The data tag for the field.
     * @exception ComponentException, type = E_INVALID_NODE_DATA, conversion to an array failed.
     */
   public final synchronized int addEdgeDataArray(Class dataType, Object dataArray, Object nullMask, DataTagEnum tag)
   {
	// create the data array
	DataArray newDataArray = null;
	try
	{
	    newDataArray = createDataArray(dataType, dataArray, nullMask, tag);
	}
	catch (Exception e)
	{
	    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 3, e.getMessage());   
	}
	if (newDataArray == null)
	    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 3, "invalid edge data array");
	// add the edge data array
	int value = edgeDataArrays.put(newDataArray);
	sendUpdateNeeded();
	// return the index
	return(value);
   }

   /**
    * Append onto a data array at the specified index.
    * @param index Index of the data source to operate on.
    * @param dataArray Data array to append.
    * @param nullMask Null mask for data array.
    * @exception ComponentException type = E_INVALID_INDEX, the index is out of range; type = E_INVALID_NODE_DATA,
    * conversion to an array failed.
    */
   public final synchronized void appendEdgeData(int index, Object dataArray, Object nullMask)
   {
	// get the data array to append to
	DataArray indexInto = null;
	indexInto = (DataArray)edgeDataArrays.get(index);
	if (indexInto == null)
	    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INDEX, "invalid edge array index");
	// append to it
	try
	{
	    appendToArray(indexInto, dataArray, nullMask);
	}
	catch (Exception e)
	{
	    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA, e.getMessage());   
	}
   }

   /**
    * Remove (and destroy) a specific edge data array.
    * @param index Edge data array index to remove/destroy.
    * @exception ComponentException type = E_INVALID_INDEX, the edge data array index specified doesn't exist.
    */
   public final synchronized void removeEdgeDataArray(int index)
   {
	if (edgeDataArrays.remove(index) == null)
	    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INDEX, "invalid edge array index");
	sendUpdateNeeded();
   }

    /**
     * Checks the edge list and rebuilds it as a tree. Edges that reference a node outside
     * 0..count-1 are rejected, as are edges whose parent and child are equal. The tree must have
     * exactly one root, and no node may be reached twice. The returned layout util holds only the
     * edges reachable from the root, in breadth-first order, with parents before their children.
     */
    private SimpleTreeLayoutUtil buildLayoutUtil(int numNodes[])
    {
	// if a numNodes is specified, make sure that the edges match this
	int numNodesV = numNodes[0];
	if (numNodesV > 0)
	{
	    // loop through all the edge items and make sure they are valid
	    for (int i = 0; i < edges.getNumValues(); i++)
	    {
		int value = edges.getValue(i);
		if (value < 0 || value >= numNodesV)
		{
		    String errorStr = "edge ";
		    // Edges are stored as flat parent/child pairs. Flat index 5 is edge 2, and because it
		    // is odd it is that edge's child.
		    errorStr += Integer.toString(i / 2);
		    errorStr += "references out or range ";
		    if (i % 2 == 0)
			errorStr += "parent";
		    else
			errorStr += "child";
		    errorStr += " node index ";
		    errorStr += Integer.toString(value);
		    errorStr += ", which is not in the valid range 0 to ";
		    errorStr += Integer.toString(numNodesV);
		    errorStr += " (the number of nodes)";
		    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EDGE, errorStr);
		}
	    }
	}
	// make sure that no item in an edge connects to itself (thats a definite sign of an invalid tree)
	int numEdges = (edges.getNumValues() / 2);
	for (int i = 0; i < numEdges; i++)
	{
	    int value1 = edges.getValue(i * 2);
	    int value2 = edges.getValue(i * 2 + 1);
	    if (value1 == value2)
	    {
		String errorStr = "invalid tree structure encountered, edge ";
		errorStr += Integer.toString(i);
		errorStr += ", parent and child have the same index";
		errorStr += Integer.toString(value2);
		throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EDGE, errorStr);
	    }
	}
	// determine the number of nodes 
	TreeUtilBase treeUtil = new TreeUtil(edges);
	if (numNodesV == -1)
	    numNodes[0] = treeUtil.getMaxNode() + 1;
	// make sure that only one root
	ArrayInt newEdges = new ArrayInt(new Dimensions(0));
	ArrayInt roots = treeUtil.getRootNodes();
	int numRoots = roots.getNumValues();
	// More than one root means a forest; zero roots means every node has a parent, so the edges
	// contain a cycle.
	if (numRoots > 1)
	{
	    String errorStr = "non-tree structure encountered, more than one root node identified; roots at ";
	    for (int i = 0; i < numRoots; i++)
	    {
		errorStr += Integer.toString(roots.getValue(i));
		if (i < numRoots - 1)
		    errorStr += ", ";
	    }
	    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EDGE, errorStr);
	}
	if (numRoots == 0)
	{
	    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EDGE,
					 "non-tree structure encountered, no root found, tree could contain loops");
	}
	// nodesToCheck is a FIFO queue (items are taken from index 0), which makes the walk
	// breadth-first. processedNodes catches a node reached a second time, whether through multiple
	// parents or a loop.
	Vector nodesToCheck = new Vector();
	Vector processedNodes = new Vector();
	// push the root on the queue
	nodesToCheck.add(new Integer(roots.getValue(0)));
	processedNodes.add(new Integer(roots.getValue(0)));
	while (nodesToCheck.size() > 0)
	{
	    int curNode = ((Integer)nodesToCheck.elementAt(0)).intValue();
	    nodesToCheck.removeElementAt(0);
	    TreeIterator childIter = treeUtil.childNodeIterator(curNode);
	    while (childIter.hasMoreNodes())
	    {
		int childIndex = childIter.nextNode();
		if (childIndex == curNode || processedNodes.contains(new Integer(childIndex)))
		{
		    String errorStr = "non-tree structure encountered, child node index ";
		    errorStr += Integer.toString(childIndex);
		    errorStr += " is either connected to itself, has multiple parents or is in a loop";
		    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EDGE, errorStr);
		}
		// Only edges reached from the single root are copied into the list the layout uses.
		newEdges.pushBack(curNode);
		newEdges.pushBack(childIndex);
		nodesToCheck.add(new Integer(childIndex));
		processedNodes.add(new Integer(childIndex));
	    }
	}
	// create the layout util for the validated edges
	TreeFieldBuilder.SimpleTreeLayoutUtil treeUtil2 = new TreeFieldBuilder.SimpleTreeLayoutUtil(getTreeLayout(),
												    numNodes[0]);
	treeUtil2.setEdges(newEdges);
	return(treeUtil2);
    }

    /**
     * Returns the x value of each leaf's coordinate, or null unless the values are strictly
     * monotonic. The first two leaves set the direction. 1, 3, 5 passes and 1, 3, 2 gives null.
     * Equal first values count as decreasing, so the rest must fall.
     */
    private ArrayFloat leafCoordinates(ArrayInt leafNodes, DataArray coordsArray)
    {
	ArrayPointFloat3 leafNodeCoords = 
	    new ArrayPointFloat3(coordsArray.getValuesAtIndices(leafNodes));
	// convert the leaf node coords to a float array
	ArrayFloat leafXCoords = new ArrayFloat(new Dimensions(leafNodeCoords.getDimensions()));
	int numValues = leafXCoords.getNumValues();
	leafXCoords.setValue(0, leafNodeCoords.getValue(0).getValue(0));
	if (numValues > 1)
	{
	    leafXCoords.setValue(1, leafNodeCoords.getValue(1).getValue(0));
	    boolean inc = leafXCoords.getValue(0) < leafXCoords.getValue(1);
	    // make sure the leaf coords are all increasing (or decreasing)
	    for (int i = 2; i < numValues; i++)
	    {
		// get the current leaf value
		leafXCoords.setValue(i, leafNodeCoords.getValue(i).getValue(0));
		// if we are incrementing and this value is less than the last value, non-monotionic index
		if (inc && leafXCoords.getValue(i) <= leafXCoords.getValue(i-1))
		    return(null);
		// if we are decrementing and this value is greater than the last value, non-monotionic index
		if (!inc && leafXCoords.getValue(i) >= leafXCoords.getValue(i-1))
		    return(null);
	    }
	}
	return(leafXCoords);
    }

    private void initialize()
    {
	nodeCoords = null;
	nodeLabels = null;
	nodeDataArrays = new Map(); // add the node data arrays
	edgeDataArrays = new Map(); // add the edge data arrays
	// Edges start as an empty array rather than null, so pushBack and getNumValues work before any
	// edge exists.
	edges = new ArrayInt(new Dimensions(0));
    }

    /**
     * Values are converted to the existing array's data class, so appended values keep the type
     * the array was created with.
     */
    private void appendToArray(DataArray dataArray, Object values, Object nullMask)
    {
	// convert to an array
	ArrayAndNullMap indexedDA = ArrayUtil.createArray(dataArray.getDataClass(), values, nullMask);
	// merge it in
	ArrayUtil.appendArray(dataArray, indexedDA.getArray(), indexedDA.getNullMask());
	// update needed
	sendUpdateNeeded();
    }

    /**
     * The first batch becomes the coordinate array; later batches are appended to it along with
     * their mask.
     */
    private void appendCoords(ArrayPointFloat3 newCoords, NullMask mask) throws ComponentException
    {
	// if no node coords, then copy it directly
	if (nodeCoords == null)
	{
	    nodeCoords = new DataArray(newCoords);
	    nodeCoords.setNullMask(mask);
	}
	// if we have node coordinates, need to append to them
	else
	    ArrayUtil.appendArray(nodeCoords, newCoords, mask);
	// update needed
	sendUpdateNeeded();
    }

    /**
     * The same append rule as appendCoords, applied to labels.
     */
    private void appendLabelStrings(ArrayString labelStrings, NullMask mask) throws ComponentException
    {
	// if no existing labels, just copy the array 
	if (nodeLabels == null)
	{
	    nodeLabels = new DataArray(labelStrings);
	    nodeLabels.setNullMask(mask);
        }
	else
	    // otherwise merge with an existing labels array
	    ArrayUtil.appendArray(nodeLabels, labelStrings, mask);
	// refresh of needed
	sendUpdateNeeded();
    }

    /**
     * The mask is set only when the conversion produced one. The tag is applied in every case.
     */
    private DataArray createDataArray(Class dataType, Object dataArray, Object nullMask, DataTagEnum tag)
    {
	// conver the data array object into an array and a null mask (using runtime object source input)
	ArrayAndNullMap indexedDA = ArrayUtil.createArray(dataType, dataArray, nullMask);
	// create the data array (passes null mask and mapping)
	DataArray da = new DataArray(indexedDA.getArray());
	if (indexedDA.getNullMask() != null)
	    da.setNullMask(indexedDA.getNullMask());
	da.setTag(tag);
	return(da);
    }

    private HierarchicalAxisMapImpl createAxisMap(SimpleTreeLayoutUtil layout, ArrayFloat xLeafCoords)
    {
	// leaf x coords shuld be monotonic
	if (xLeafCoords == null)
	{
	    generateComponentExceptionEvent(new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_AXISMAP_CREATION, 
	    "Could not add coordinates to the output hierarchical axismap, the tree leaf node coordinates are non-monotonic"));
	}
	// create the axis map object
	HierarchicalAxisMapImpl axisMap = new HierarchicalAxisMapImpl(layout.getEdges(), xLeafCoords);
	// add the bin range coordinates if no geometry coordinates specified
	if (nodeCoords == null)
	{
	    ArrayFloat binRangeCoords = layout.createBinRangeCoordinates();
	    axisMap.setBinRangeCoords(binRangeCoords);
	}
	// if labels specified, copy them to the tree
	if (nodeLabels != null)
	{
	    // convert node labels to an indexed data array
	    ArrayString nodeLabelsAS = new ArrayString(nodeLabels.getValues());
	    if (nodeLabelsAS != null)
	    {
		int numLevels = layout.getNumLevels();
		for (int i = 0; i < numLevels; i++)
		{
		    // get the array of values at each level
		    ArrayInt levelNodes = layout.getLevelNodes(i);
		    ArrayString curLevelLabels = nodeLabelsAS.getValuesAtIndicesString(levelNodes);
		    axisMap.setValuesAtLevel(curLevelLabels, i);
                    }
		}
	}
	// set axis map
	return(axisMap);
    }

   static Class pointClass;
   static Class stringClass;

   /**
    * A missing class is rethrown as NoClassDefFoundError, an Error, so callers need no
    * checked-exception handling.
    */
   static Class class$(String className)
   {
	try
	{
	    return Class.forName(className);
	}
	catch (ClassNotFoundException e)
	{
	    throw new NoClassDefFoundError(e.getMessage());
	}
   }

    public class SimpleTreeLayoutUtil extends TreeUtil
    {
	private SimpleTreeLayoutEnum	style;
	private int			nodeCount;
	private ArrayPointFloat3	treeCoords;
	private ArrayFloat		binRangeCoords;
	private final TreeFieldBuilder	owner;

	public SimpleTreeLayoutUtil(SimpleTreeLayoutEnum style)
	{
	    super();
	    this.owner = TreeFieldBuilder.this;
	    this.style = style;
	    this.nodeCount = -1;
	}

	public SimpleTreeLayoutUtil(SimpleTreeLayoutEnum style, int nodeCount)
	{
	    super();
	    this.owner = TreeFieldBuilder.this;
	    this.style = style;
	    this.nodeCount = nodeCount;
	}

	/**
	 * Changing the style drops both cached results, so the next request recomputes the layout.
	 */
	public void setStyle(SimpleTreeLayoutEnum style)
	{
	    this.style = style;
	    // mark as dirty
	    treeCoords = null;
	    binRangeCoords = null;
	}

	public ArrayPointFloat3 createTreeCoordinates()
	{
	    if (treeCoords == null)
		computeLayout();
	    return treeCoords;
	}

	public ArrayFloat createBinRangeCoordinates()	
	{
	    if (binRangeCoords == null)
		computeLayout();
	    return binRangeCoords;
	}

	/**
	 * Places the leaves left to right in leaf order, each in a bin as wide as spacingForLevel of
	 * its height, with the node at the bin centre. binRangeCoords gets numLeafNodes+1 bin edges.
	 * With CONSTANT and 3 leaves the edges are 0, 1, 2, 3 and the leaf x values are 0.5, 1.5, 2.5.
	 */
	private void computeLayout()
	{
	    // number of nodes = max node + 1
	    int nodeCount = (this.nodeCount == -1) ? (getMaxNode() + 1) : this.nodeCount;
	    // if we got an invalid number of nodes, throw exception
	    if (nodeCount <= getMaxNode())
		throw new Error("invalid number of nodes specified");
	    // if no nodes, just exit
	    if (nodeCount == 0)
		return;
	    Dimensions nodes = new Dimensions(nodeCount);
	    // fill in the leaf coordinates and compute intermediate node coordinates
	    ArrayInt leafNodes = getLeafNodes();
	    int numLeafNodes = leafNodes.getNumValues();
	    int depth = getNumLevels(); 
	    treeCoords = new ArrayPointFloat3(new Dimensions(nodeCount));
	    binRangeCoords = new ArrayFloat(new Dimensions(numLeafNodes+1));
	    // compute leaf node x coordinates
	    float x = 0;
	    for (int i = 0; i < numLeafNodes; i++)
	    {
		int nodeID = leafNodes.getValue(i);
		// height of the leaf counted from the number of levels
		int y = depth - getNodeDepth(nodeID);
		float xInc = spacingForLevel(y);
		binRangeCoords.setValue(i, x);
		treeCoords.setValue(nodeID, new PointFloat3(x + 0.5f * xInc, y, 0));
		x += xInc;
	    }
	    //add last bin edge to truly form bin range coords
	    binRangeCoords.setValue(numLeafNodes, x);

	    // compute intermediate node x-coordinates
	    for (int y = depth - 2; y >= 0; y--)
	    {	
		float height = depth - y;
		TreeIterator levIt = levelIterator(y);
		while (levIt.hasMoreNodes())
		{
		    int curNode = levIt.nextNode();
		    // only position nodes with children, others are leaves
		    TreeIterator childIt = childNodeIterator(curNode);
		    if (!childIt.hasMoreNodes())
			continue;
		    // get x value for first child
		    float xMin = treeCoords.getValue(childIt.nextNode()).getValue(0);
		    float xMax = xMin;
		    // iterate over all children
		    while (childIt.hasMoreNodes())
			xMax = treeCoords.getValue(childIt.nextNode()).getValue(0);
		    // position parent node as average of leftmost and rightmost child
		    treeCoords.setValue(curNode, new PointFloat3(0.5f * (xMax + xMin), height, 0));
		}
	    }
	}

	/**
	 * Bin width for a leaf at the given height. At height 3 it is 1 for CONSTANT, 3 for LINEAR and
	 * 8 for GEOMETRIC. The GEOMETRIC shift is done in int, so it yields a power of two only for
	 * heights 0 to 30.
	 */
	float spacingForLevel(int level)
	{
	    // horizontal space given to a leaf at the given height, depending on the layout style
	    if (style == SimpleTreeLayoutEnum.CONSTANT)
		return 1.0f;
	    if (style == SimpleTreeLayoutEnum.LINEAR)
		return level;
	    if (style == SimpleTreeLayoutEnum.GEOMETRIC)
		return (1 << level);

	    throw new Error("unknown SimpleTreeSpacing specified");
	}

    };	// END SIMPLETREELAYOUTUTIL

    // simple auto grow map
    static class Map
    {
	private static int growthStep = 256;
	private int capacity = growthStep;
	private int count;
	private Object items[] = new Object[capacity];
	public Map()
	{
	    count = 0;
	}
	public int size()
	{
	    return count;
	}
	public int put(Object value)
	{
	    if (count >= capacity)
	    {
		Object newItems[] = new Object[capacity + growthStep];
		for (int i = 0; i < capacity; i++)
		    newItems[i] = items[i];
		capacity += growthStep;
		items = newItems;
	    }
	    items[count] = value;
	    return count++;
	}
	public Object remove(int index)
	{
	    Object returnValue;
	    if (index < 0 || index >= count)
		return null;
	    returnValue = items[index];
	    items[index] = null;
	    return returnValue;
	}
	public Object get(int index)
	{
	    return ((index >= 0 && index < count) ? items[index] : null);
	}
    }

}
