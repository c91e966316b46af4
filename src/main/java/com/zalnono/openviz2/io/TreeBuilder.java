/*
 * Keeps a keyed set of nodes and parent-to-child edges and turns it into an output field, a
 * hierarchical axis map and a geometry child. Changes made through the builder or through the
 * TreeNode and TreeEdge handles set change flags and call sendUpdateNeeded. simpleUpdate later
 * works through them in order: it rebuilds breadth-first indices and the edge index array, then
 * the per-element data arrays, then node positions, and finally calls createOutput. The first node
 * or edge created fixes whether keys in that map are supplied by the caller or generated. Index
 * lookups and auto-layout position reads call updateIfNeeded first, so they see the latest
 * structure.
 */
package com.zalnono.openviz2.io;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayLong;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.SimpleTreeLayoutEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.HierarchicalAxisMapImpl;
import com.zalnono.openviz2.fw.field.TreeCellSet;
import com.zalnono.openviz2.fw.field.TreeMesh;
import com.zalnono.openviz2.fw.util.TreeIterator;
import com.zalnono.openviz2.fw.util.TypeUtil;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viz.util.SimpleTreeLayoutUtil;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Builds a tree field from nodes and edges. The output field holds the node data
 * and the edge cell data on a TreeMesh; three attributes control the layout of
 * the tree. Nodes and edges are exposed through the ITreeNode and ITreeEdge
 * interfaces.
 */

public class TreeBuilder extends ComponentSceneNode implements ISimpleDispatched  
{
	// used by getReleaseInfo
	private static final String releaseInfo = "OV241/40419";
	private static final String copyright   = "Copyright 1997-2001 Example Vendor";
	
	/**
	 * Error ids passed to ComponentException to tell failures apart.
	 */
	public static final int E_INVALID_INPUT_TREE      = 1;
	public static final int E_FIELD_CREATION          = 2;
	public static final int E_AXISMAP_COORDS_NOT_CREATED = 3;
	public static final int E_ARRAY_SIZE_MISMATCH     = 4;
	public static final int E_INVALID_DATA_ELEMENT    = 5;
	public static final int E_INVALID_KEY             = 6;
	public static final int E_INVALID_INDEX           = 7;
	/**
	 * Shares the value 7 with E_INVALID_INDEX, so a handler cannot tell the two cases apart by id
	 * alone.
	 */
	public static final int E_INVALID_NODE_POSITION_UPDATE = E_INVALID_INDEX;
	public static final int E_LAYOUT_ALGORITHM_ERROR  = 8;
	
	/**
	 * Both output sources are registered once in the constructor; createOutput only swaps the
	 * field and axis map they hold.
	 */
	private FieldSource        outputField;
	private AxisMapSource      outputAxisMap;
	private AttributeEnum      treeLayoutAttribute;
	private AttributeBoolean   autoLayoutAttribute;
	private AttributeBoolean   addLabelsAsNodeDataAttribute;	
	/**
	 * Key-to-handle maps, null until the first node or edge is created; a KeyGeneratorMap here
	 * means every key in that map is generated.
	 */
	private Map                nodeMap;
	private Map                edgeMap;
	private SimpleTreeLayoutUtil layoutUtil = new SimpleTreeLayoutUtil();	
	/**
	 * Set by the mark methods and read by simpleUpdate; only clearChangeFlags resets them, and
	 * only createOutput calls it, so a failed update leaves them set.
	 */
	private boolean            treeChanged;
	private boolean            nodeDataChanged;
	private boolean            edgeDataChanged;
	private boolean            positionsChanged;
	/**
	 * After rebuildTree, the element at position i is the node or edge whose index() is i.
	 */
	private Vector             nodes;         // TreeNode in index order
	private Vector             edges;         // TreeEdge in index order
	/**
	 * One DataArray per data element position; for nodes, the label array comes first when labels
	 * are enabled.
	 */
	private Vector             nodeDataArrays;   // DataArray
	private Vector             edgeDataArrays;   // DataArray
	/**
	 * True only while runLayout refreshes the structure, so that simpleUpdate stops before
	 * computing positions and output.
	 */
	private boolean            inLayoutUpdate;
	/**
	 * Class objects looked up on first use by buildDataArrays and then reused.
	 */
	static  Class              colorClass, dateClass, stringClass, bigDecimalClass;
	
//  Construction
 	public TreeBuilder()
  	{	this("TreeBuilder");
	}
	
 	public TreeBuilder(String name)
	{
		super(name);
		
		// Defaults are LINEAR layout, auto layout on and labels not added as node data.
		treeLayoutAttribute          = new AttributeEnum("treeLayout", SimpleTreeLayoutEnum.LINEAR);
		autoLayoutAttribute          = new AttributeBoolean("autoLayout", new Boolean(true));
		addLabelsAsNodeDataAttribute = new AttributeBoolean("addLabelsAsNodeData", new Boolean(false));
		
		AttributeList attributes = getAttributeList();
	
		attributes.addAttribute(treeLayoutAttribute);
		attributes.addAttribute(autoLayoutAttribute);
		attributes.addAttribute(addLabelsAsNodeDataAttribute);
		
		outputField = new FieldSource(this,"outputField");
		_addOutputDataSource(outputField);
		
		outputAxisMap = new AxisMapSource(this, "outputAxisMap");
		_addOutputDataSource(outputAxisMap);

		_setDispatcher(new SimpleDispatcher(this));
			
		clearMaps();
		
		nodeMap = null;
		edgeMap = null;
		// The vectors start empty rather than null because the index lookups read nodes.size() and
		// edges.size().
		nodes   = new Vector();
		edges   = new Vector();
		
		nodeDataArrays = new Vector();
		edgeDataArrays = new Vector();
				
		inLayoutUpdate   = false;		
		treeChanged      = false;
		nodeDataChanged  = false;
		edgeDataChanged  = false;
		positionsChanged = false;
	}
	
//  Methods
	synchronized public IFieldSource getOutputField()
	{
		return outputField;
	}
	
	synchronized public AxisMapSource getOutputAxisMap()
	{
		return outputAxisMap;
	}
	
	final synchronized public SimpleTreeLayoutEnum getTreeLayout()
	{
		return (SimpleTreeLayoutEnum)treeLayoutAttribute.getValue();
	}

	/**
	 * Any layout change marks the whole tree as changed, which in simpleUpdate also forces
	 * positions and data to be rebuilt.
	 */
	final synchronized public void setTreeLayout(SimpleTreeLayoutEnum layout)
	{
		if (getTreeLayout() == layout)
			return;
		
		treeLayoutAttribute.setValue(layout);

		markTreeChanged();
	}
	
	synchronized public boolean getAutoLayout()
	{
		return autoLayoutAttribute.getValue();
	}

	synchronized public void setAutoLayout(boolean autoLayout)
	{		
		boolean oldAutoLayout = autoLayoutAttribute.getValue();
		
		if (oldAutoLayout == autoLayout) 
			return;

		// When auto layout is switched off, pending updates run first, so each node keeps its last
		// computed position; simpleUpdate later uses these stored positions as raw coordinates.
		if (oldAutoLayout)
			updateIfNeeded();

		autoLayoutAttribute.setValue(new Boolean(autoLayout));
			
		markTreeChanged();
	}
	
	synchronized public boolean getAddLabelsAsNodeData()
	{
		return addLabelsAsNodeDataAttribute.getValue();
	}

	/**
	 * Labels only affect the node data arrays, so only the node data flag is raised.
	 */
	synchronized public void setAddLabelsAsNodeData(boolean addLabels)
	{		
		if (addLabelsAsNodeDataAttribute.getValue().booleanValue() == addLabels)
			return;
		
		addLabelsAsNodeDataAttribute.setValue(new Boolean(addLabels));

		markNodeDataChanged();
	}
	
	/**
	 * Counts come from the maps, so they include nodes and edges that no update has indexed yet.
	 */
	synchronized public long getNumNodes()
	{
		if (nodeMap == null)
			return 0;
		else
			return nodeMap.size();
	}
	
	synchronized public long getNumEdges()
	{
		if (edgeMap == null)
			return 0;
		else
			return edgeMap.size();
	}

	/**
	 * The attributes array must list the attributes in the same order as the enum values starting
	 * at TREE_LAYOUT, because i - baseAttr picks the attribute. ALL covers the full span from
	 * TREE_LAYOUT to ADD_LABELS_AS_NODE_DATA.
	 */
	synchronized public void resetProperty(TreeBuilderPropertyEnum property)
	{
		if (!(property instanceof TreeBuilderPropertyEnum))
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
		
		boolean          wasSetByUser      = false;
		int firstAttr = (property == TreeBuilderPropertyEnum.ALL)?
			TreeBuilderPropertyEnum.TREE_LAYOUT.getValue() : property.getValue();
		int lastAttr = (property == TreeBuilderPropertyEnum.ALL)?
			TreeBuilderPropertyEnum.ADD_LABELS_AS_NODE_DATA.getValue() : property.getValue();
		int baseAttr = TreeBuilderPropertyEnum.TREE_LAYOUT.getValue();

		IAttribute[] attributes={ treeLayoutAttribute, autoLayoutAttribute, addLabelsAsNodeDataAttribute};
		for (int i = firstAttr; i <= lastAttr; i++)
		{
			if (attributes[i - baseAttr] != null)
			{
				// Becomes true once any attribute in the range had been SET_BY_USER before its
				// reset, and then stays true; only in that case is the tree marked as changed.
				wasSetByUser = (!wasSetByUser && 
					(attributes[i - baseAttr].getLocalSourceMode() !=
					 AttributeSourceModeEnum.SET_BY_USER))? false : true;
				attributes[i - baseAttr].resetValue();
			}
		}
		
		if (wasSetByUser)	 
			markTreeChanged();
	}

	/**
	 * Drops both maps, so every node and edge is forgotten and the next createNode or createEdge
	 * can choose the key mode again; the following update clears the output because nodeMap is
	 * null.
	 */
	synchronized public void reset()
	{
	   clearMaps();
	   markTreeChanged();
	}

	synchronized public ITreeNode createNode()
	{	return createNodeInternal(null);
	}

	synchronized public ITreeNode createNode(Object nodeKey)
	{	return createNodeInternal(nodeKey);
	}

	synchronized public ITreeNode getNode(Object nodeKey)
	{
		return findNode(nodeKey);
	}

	/**
	 * Walks the subtree below the node breadth-first. If a loop or a second parent is found, it
	 * throws before anything has been removed. It then detaches the subtree from its parent and
	 * removes every node and edge of the subtree from the maps. The returned keys start with the
	 * given node and follow breadth-first order.
	 */
	synchronized public Vector removeNode(Object nodeKey)
	{	
		if (nodeKey == null)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,E_INVALID_KEY,
									"invalid null key specified");
			
		TreeNode    node         = findNode(nodeKey);
		
		if (node == null)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,E_INVALID_KEY,
									"could not find the specified node");
		
		Vector      children     = new Vector();
		Vector      deletedEdges = new Vector();
		Vector      queue        = new Vector();
		Vector      visitedNodes = new Vector();
		
		visitedNodes.addElement(node);
		queue.addElement(node);
		
		while (queue.size() > 0)
		{
			TreeNode currentNode  = (TreeNode)queue.elementAt(0);
				
			queue.removeElementAt(0);
			children.addElement(currentNode);
			Enumeration e = currentNode.childEdges().elements();
			while (e.hasMoreElements())
			{
				TreeEdge  edge       = (TreeEdge)e.nextElement();
				TreeNode  childNode  = edge.childNode();
				
				// A child that is the current node itself or that was already visited means the
				// structure is not a tree.
				if (childNode == currentNode || visitedNodes.contains(childNode))
				{
					String message = "non-tree structure encountered, child node "+
									 childNode.getKey().toString();
					message += " is either connected to itself, has multiple parents or is in a loop";
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,E_INVALID_INPUT_TREE, message);
				}
				deletedEdges.addElement(edge);
				queue.addElement(childNode);
				visitedNodes.addElement(childNode);
			}
		}
		
		// Only the top of the removed subtree can have a parent outside it.
		TreeEdge parentEdge = node.parentEdge();
		if (parentEdge != null)
		{
			TreeNode parentNode = parentEdge.parentNode();
			parentNode.removeChildEdge(parentEdge);
			deletedEdges.addElement(parentEdge);
		}
		
		Vector deletedNodes = new Vector();
		Enumeration me = children.elements();

		while (me.hasMoreElements())
		{
			TreeNode childNode = (TreeNode)me.nextElement();
			Object key = childNode.getKey();
			
			deletedNodes.addElement(key);
			// The nodes and edges vectors and the indices stay stale until the update that
			// markTreeChanged requests.
			nodeMap.remove(key);
		}
		
		me = deletedEdges.elements();
		while (me.hasMoreElements())
		{
			TreeEdge deletedEdge = (TreeEdge)me.nextElement();
			Object key = deletedEdge.getKey();
				
			edgeMap.remove(key);
		}
		
		markTreeChanged();
		return deletedNodes;
	}

	synchronized public ITreeEdge createEdge(Object parentKey, Object childKey)
	{
		return createEdge(null, parentKey, childKey);
	}

	/**
	 * A null edgeKey asks for a generated key, and the map's type has to agree with every earlier
	 * call. Missing end nodes are created, and a child that already has a parent edge loses it, so
	 * the new edge replaces it.
	 */
	synchronized public ITreeEdge createEdge(Object edgeKey, Object parentKey, Object childKey)
	{
		boolean didCreateMap = false;
		
		if (edgeKey == null)
		{
			if (edgeMap == null)
			{
				edgeMap = new KeyGeneratorMap();
				didCreateMap = true;
			}
			else
			{
				if (edgeMap.isKeyGenerator() == false)
				{
					String message = "inconsistient use of createEdge, "+
									 "either all edge keys must be specified or none";
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,E_INVALID_KEY, message);
				}
					
			}
		}
		else
		{
			if (edgeMap == null)
			{
				edgeMap = new Map();
				didCreateMap = true;
			}
			else
			{
				if (edgeMap.isKeyGenerator() == true)
				{
					String message = "inconsistient use of createEdge, "+
									 "either all edge keys must be specified or none";
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,E_INVALID_KEY, message);
				}
			}
		}
		
		// Only caller-supplied keys can collide; generated keys come from an increasing counter.
		if (edgeMap.isKeyGenerator() == false)
		{
			TreeEdge edge = (TreeEdge)edgeMap.get(edgeKey);
			if (edge != null)
			{
				String message = "the edge specified by the key \""+edgeKey.toString()+"\" already exists";
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,E_INVALID_KEY, message);
			}
		}
		
		// Missing end nodes are created through createNodeInternal, which applies the node
		// key-mode rule and can throw.
		TreeNode parentNode = findOrCreateNode(parentKey);
		TreeNode childNode  = findOrCreateNode(childKey);
		
		// A map created in this call is dropped, so a later call may still choose the key mode.
		// End nodes created above stay in the node map.
		if (parentNode == childNode)
		{
			if (didCreateMap)	
				edgeMap = null;
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,E_INVALID_KEY,
									"the parent and child node keys refer to the same node");
		}
		
		// detach the child from its previous parent edge
		TreeEdge  oldEdge   = childNode.parentEdge();
		// A node keeps at most one parent edge. For example, creating A→C and then B→C leaves only
		// B→C; the old edge is removed from A's children and from the map, and its fields are
		// cleared.
		if (oldEdge != null)
		{
			oldEdge.parentNode().removeChildEdge(oldEdge);
			edgeMap.remove(oldEdge.getKey());
			oldEdge.setKey(null);
			oldEdge.setChildNode(null);
			oldEdge.setParentNode(null);
		}
		
		TreeEdge edge = new TreeEdge();
		
		edge.setComponent(this);
		childNode.setParentEdge(edge);
		
		// put returns the key actually stored: the caller's key for Map, or the next generated
		// Long for KeyGeneratorMap.
		edgeKey = edgeMap.put(edgeKey, edge);
		edge.setKey(edgeKey);
		
		edge.setParentNode(parentNode);
		edge.setChildNode(childNode);
		parentNode.addChildEdge(edge);
		
		markTreeChanged();
		
		return edge;
	}
	
	synchronized public void positionEdge(EdgePositionEnum position, Object edgeKey)
	{
		this.positionEdge(position, edgeKey,null);
	}
		
	/**
	 * Reorders the edge within its parent's child list. That list order decides breadth-first
	 * indices and therefore layout order. BEFORE and AFTER require a different neighbor edge under
	 * the same parent.
	 */
	synchronized public void positionEdge(EdgePositionEnum position, Object edgeKey, Object neighborKey)
	{	
		if (edgeKey == null)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,E_INVALID_KEY,
									"invalid null key specified");
			
		TreeEdge  edge         = findEdge(edgeKey);
	
		if (edge == null)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,E_INVALID_KEY,
									"could not find the specified edge");

		TreeNode parentNode = edge.parentNode();
		Vector   siblings   = parentNode.childEdges();
		
		if (position == EdgePositionEnum.FIRST)
		{
			siblings.removeElement(edge);
			siblings.insertElementAt(edge,0);
		}
		else if (position == EdgePositionEnum.LAST)
		{
			siblings.removeElement(edge);
			siblings.addElement(edge);
		}
		else
		{
			if (neighborKey == null)
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,E_INVALID_KEY,
										"invalid null neighboring edge key specified");
			
			TreeEdge  neighbor     = findEdge(neighborKey);		
			
			if (neighbor == null)
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,E_INVALID_KEY,
										"could not find the specified neighboring edge");
		
			if (neighbor == edge)
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,E_INVALID_KEY,
										"edge and neighboring edge are the same edges");

			if (!siblings.contains(neighbor))
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,E_INVALID_KEY,
										"the specified neighboring edge does not have the same parent node as the edge to be re-positioned");
	
			// The edge is removed before the neighbor is looked up, so the index refers to the
			// shortened list. For example, with [a,b,c], moving a AFTER c gives [b,c], c at index
			// 1, and insertion at 2 gives [b,c,a].
			siblings.removeElement(edge);
			int index = siblings.indexOf(neighbor);
			if (position == EdgePositionEnum.BEFORE)
				siblings.insertElementAt(edge, index);
			else
				siblings.insertElementAt(edge, index + 1);
		}
			
		markTreeChanged();
	}
	
	synchronized public ITreeEdge getEdge(Object edgeKey)
	{
		return findEdge(edgeKey);
	}
	
	/**
	 * The update runs first so the index matches the current breadth-first order: the root is 0,
	 * then its children in child-list order, and parentless childless nodes come last.
	 */
	synchronized public int mapKeyToNodeIndex(Object nodeKey)
	{
		if (nodeKey == null)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,E_INVALID_KEY,
									"invalid null key specified");

		updateIfNeeded();
		
		TreeNode node = findNode(nodeKey);

		if (node == null)	
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,E_INVALID_KEY,
									"could not find the specified node");

		return node.index();
	}
	
	/**
	 * Indices are checked after the update, because removals or additions may have changed the
	 * node count.
	 */
	synchronized public Object mapNodeIndexToKey(int nodeIndex)
	{
		updateIfNeeded();
		
		if (nodeIndex < 0 || nodeIndex >= nodes.size())
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,E_INVALID_INDEX,
									"the specified node index is invalid");
		 
		TreeNode node = (TreeNode)nodes.elementAt(nodeIndex);
		
		return node.getKey();
	}
	
	synchronized public int mapKeyToEdgeIndex(Object edgeKey)
	{
		if (edgeKey == null)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,E_INVALID_KEY,
									"invalid null key specified");

		updateIfNeeded();
		
		TreeEdge edge = findEdge(edgeKey);
		
		if (edge == null)	
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,E_INVALID_KEY,
									"could not find the specified edge");
		return edge.index();
	}
	
	synchronized public Object mapEdgeIndexToKey(int EdgeIndex)
	{
		updateIfNeeded();
		
		if (EdgeIndex < 0 || EdgeIndex >= edges.size())
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,E_INVALID_INDEX,
									"the specified edge index is invalid");
		
		TreeEdge edge = (TreeEdge)edges.elementAt(EdgeIndex);
			
		return edge.getKey();
	}
	
	/**
	 * Runs in this order: check that the layout is USE_LAYOUT_ALGORITHM, refresh the structure and
	 * data without positions, pick node scales from a node data array and optionally map them, ask
	 * the algorithm for coordinates over the current edge array, store them on the nodes, and
	 * rebuild the output. Failures other than ComponentException are wrapped with
	 * E_LAYOUT_ALGORITHM_ERROR.
	 */
	private void runLayout(ITreeLayoutAlgorithm layoutAlgorithm, PointFloat3 nodeSize, 
									Integer nodeScaleIndex, IDataMapSource scaleMapSource)
	{	
		if (layoutAlgorithm == null)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,E_LAYOUT_ALGORITHM_ERROR,
						"null layout algorithm specified");

		if (getTreeLayout() != SimpleTreeLayoutEnum.USE_LAYOUT_ALGORITHM)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_LAYOUT_ALGORITHM_ERROR,
						"TreeLayout must be set to USE_LAYOUT_ALGORITHM");
					
		// The finally clause clears the flag even when the update throws, so later updates compute
		// positions again.
		inLayoutUpdate = true;
		try
		{
			updateIfNeeded();
		}
		catch (ComponentException ce)
		{
			throw ce;
		}
		catch (Throwable e)
		{
			String message = "Failed to update tree : "+ e.getMessage();
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_LAYOUT_ALGORITHM_ERROR,
						message);
		}
		finally
		{
			inLayoutUpdate = false;
		}
		
		if (nodeSize == null)	
			nodeSize = new PointFloat3(1.f, 1.f, 1.f);
			
		Array    nodeScales     = null;
		NullMask nullMask       = null;
			
		if (nodeScaleIndex != null)
		{
			int numScales = nodeDataArrays.size();
			
			if ((nodeScaleIndex.intValue() < 0) || (nodeScaleIndex.intValue() >= numScales))
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_LAYOUT_ALGORITHM_ERROR,
						"invalid nodeScaleIndex specified, must be between 0 and less than number of data arrays");

			// The index is into nodeDataArrays, not into the data elements. With labels added as
			// node data, index 0 is the label strings and data element 0 is at index 1.
			nodeScales  = ((DataArray)nodeDataArrays.get(nodeScaleIndex)).getValues();
			nullMask    = ((DataArray)nodeDataArrays.get(nodeScaleIndex)).getNullMask();
			
			if (scaleMapSource != null)
			{
				IDataMap scaleMap  = null;				
				try 
				{
					scaleMap  = scaleMapSource.getDataMap();
				}
				catch (ComponentException ce)
				{	 throw ce;
				}
				catch (Throwable e)
				{
					String message 	= "Failed to get node scale map : "+ e.getMessage();
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_LAYOUT_ALGORITHM_ERROR,
								message);
				}
				try
				{
					// The mapped values and their mask replace the raw scales given to the
					// algorithm.
					IDataMap.Result result = scaleMap.mapValues(nodeScales, nullMask);
					nodeScales=result.getArray();
					nullMask=result.getNullMask();
				}
				catch (ComponentException ce)
				{
					throw ce;
				}
				catch (Throwable e)
				{
					String message 	= "nodeScaleMap failed to mapValues: "+ e.getMessage();
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_LAYOUT_ALGORITHM_ERROR,
								message);
				}
			}
		}
		
		layoutAlgorithm.setNodeSize(nodeSize);		
		layoutAlgorithm.setNodeScales(nodeScales, nullMask);
		ArrayPointFloat3 coords;
		try
		{
			ITreeLayoutAlgorithm.Result result = layoutAlgorithm.getTreeCoordinates(layoutUtil.getEdges());
			coords = result.getCoordinates();
			nullMask = result.getNullMask();
		}
		catch (ComponentException ce)
		{
			throw ce;
		}
		catch (Throwable e)
		{
			String message 	= "Failed to get coordinates from layout algorithm : "+ e.getMessage();
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_LAYOUT_ALGORITHM_ERROR,
						message);
		}
		int numNodes = coords.getNumValues();
		
		// Coordinate i is stored on node i, which matches the node indices used in layoutUtil's
		// edge array.
		for (int i =0; i < numNodes; i++)
		{
			TreeNode node = (TreeNode)nodes.get(i);
			node.storePosition(coords.getValue(i));
		}
		layoutUtil.setCoords(coords);
		try 
		{
			// createOutput also clears the change flags, so the next simpleUpdate does not
			// overwrite these coordinates unless something changes again.
			createOutput(layoutUtil);
		}
		catch (ComponentException ce)
		{
			throw ce;
		}
		catch (Throwable e)
		{
			String message 	= "Failed to create output tree : "+ e.getMessage();
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_LAYOUT_ALGORITHM_ERROR,
						message);
		}
		this.sendUpdateNeeded();
	}
	
	/**
	 * applyLayoutAlgorithm
	 * Use this method if only the treeLayout property is set to use a layout algorithm. Otherwise
	 * a component exception with id of E_LAYOUT_ALGORITHM_ERROR will be thrown during the
	 * processing of this method.
	 * @param layoutAlgorithm ITreeLayoutAlgorithm to use to compute the position of the nodes
	 */
	synchronized public void applyLayoutAlgorithm(ITreeLayoutAlgorithm layoutAlgorithm)
	{
		//simply forwards to the runLayout method with nulls for the Size and ScaleIndex parameters
		//Thus, node size will default to (1,1,1) and no node scales are used
		runLayout(layoutAlgorithm, null, null,null);
	}
	
	/**
	 * applyLayoutAlgorithm
	 * Use this method if only the treeLayout property is set to use a layout algorithm. Otherwise
	 * a component exception with id of E_LAYOUT_ALGORITHM_ERROR will be thrown during the
	 * processing of this method.
	 * @param layoutAlgorithm ITreeLayoutAlgorithm to use to compute the position of the nodes
	 * @param nodeSize user specified node size, defaults to unit size
	 */
	synchronized public void applyLayoutAlgorithm(ITreeLayoutAlgorithm layoutAlgorithm, 
												  PointFloat3 nodeSize)
	{
		//simply forwards to the runLayout method with nulls for the nodeScaleIndex parameter
		//Thus, no node scales are used
		runLayout(layoutAlgorithm,nodeSize,null,null);
	}
		
	/**
	 * applyLayoutAlgorithm
	 * Use this method if only the treeLayout property is set to use a layout algorithm. Otherwise
	 * a component exception with id of E_LAYOUT_ALGORITHM_ERROR will be thrown during the
	 * processing of this method.
	 * @param layoutAlgorithm ITreeLayoutAlgorithm to use to compute the position of the nodes
	 * @param nodeSize user specified node size, defaults to unit size
	 * @param nodeScaleIndex index to an existing data array to use as node scales.
	 */
	synchronized public void applyLayoutAlgorithm(ITreeLayoutAlgorithm layoutAlgorithm, 
												  PointFloat3 nodeSize, int nodeScaleIndex)
	{
		//simply forwards to the runLayout method with nulls for the scaleMapSource parameter
		runLayout(layoutAlgorithm,nodeSize,new Integer(nodeScaleIndex),null);
	}
	
	/**
	 * applyLayoutAlgorithm
	 * Use this method if only the treeLayout property is set to use a layout algorithm. Otherwise
	 * a component exception with id of E_LAYOUT_ALGORITHM_ERROR will be thrown during the
	 * processing of this method.
	 * @param layoutAlgorithm ITreeLayoutAlgorithm to use to compute the position of the nodes
	 * @param nodeSize user specified node size, defaults to unit size
	 * @param nodeScaleIndex index to an existing data array to use as node scales.
	 * @param scaleMapSource An IDataMapSource to use for mapping the node scale field, defaults to none.
	 */
	synchronized public void applyLayoutAlgorithm(ITreeLayoutAlgorithm layoutAlgorithm, PointFloat3 nodeSize, 
												  int nodeScaleIndex, IDataMapSource scaleMapSource)
	{
		// Boxing the index lets runLayout tell "no scale array" (null) apart from index 0.
		runLayout(layoutAlgorithm,nodeSize,new Integer(nodeScaleIndex),scaleMapSource);
	}
	
	/**
	 * Builds a new TreeMesh from layoutUtil's coordinates and edge array. It then attaches the
	 * node arrays as node data and the edge arrays as cell data, because each edge is one cell.
	 * Finally it publishes the field, the axis map and a geometry child.
	 */
	private void createOutput(SimpleTreeLayoutUtil layoutUtil)
	{
		DataArray       dataArray;
		Enumeration     enu;
		
		// Old output is cleared first, so a failure part way leaves the sources empty rather than
		// pointing at output that no longer matches.
		removeAllChildren();
		outputField.setField(null);
		outputAxisMap.setAxisMap(null);
		
		HierarchicalAxisMapImpl axisMap = createAxisMap(layoutUtil); 
		
		int numNodes = nodes.size();
		// layoutUtil's coordinates were set by auto layout, by raw node positions or by a layout
		// algorithm, depending on which path ran.
		dataArray = new DataArray(layoutUtil.createTreeCoordinates(numNodes));
		TreeMesh mesh = new TreeMesh(dataArray);
		
		if (mesh == null)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,E_FIELD_CREATION,
									"Failed to create output mesh");
		TreeCellSet cellSet = new TreeCellSet(layoutUtil.getEdges());
		
		if (cellSet == null)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,E_FIELD_CREATION,
									"Failed to create output tree cellset");
		
		mesh.setCellSet(cellSet);
		
		FieldBase field = new FieldBase(mesh);
		
		if (field == null)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,E_FIELD_CREATION,
									"Failed to create output field");
			
		// Arrays are added in vector order, so index positions given to runLayout match the
		// field's node data order.
		enu = nodeDataArrays.elements();
		
		while (enu.hasMoreElements())
		{	dataArray = (DataArray)enu.nextElement();
			field.addNodeData(dataArray);
		}
		
		enu = edgeDataArrays.elements();
		
		while (enu.hasMoreElements())
		{	dataArray = (DataArray)enu.nextElement();
			cellSet.addCellData(dataArray);
		}
				
		outputField.setField(field);
		outputAxisMap.setAxisMap(axisMap);
		
		addChild(new GeometrySceneNode(field));
		
		// Flags are cleared only after the output is complete, so a failed build is retried by the
		// next update.
		clearChangeFlags();
	}

	/**
	 * Works through its stages in a fixed order: a tree change first, then node data, then edge
	 * data, then positions. Each stage depends on the indices set by the one before. The output is
	 * rebuilt only when some stage ran.
	 */
	synchronized public void simpleUpdate()
	{
		boolean          changesPropagated = false;
		boolean          isSet             = false;
		
		// With no nodes the output is cleared and the flags are left as they are.
		if (nodeMap == null || nodeMap.size() == 0)
		{
			removeAllChildren();
			outputField.setField(null);
			outputAxisMap.setAxisMap(null);
			return;	
		}
		
		try
		{	
			// New indices invalidate every array and position, so a tree change forces all later
			// stages.
			if (treeChanged)
			{	rebuildTree();
				nodeDataChanged  = true;
				edgeDataChanged  = true;
				positionsChanged = true;
		
				// The edge array must be built after rebuildTree has assigned the indices it
				// refers to.
				ArrayInt edgeArray = buildEdgeArray(); 
				layoutUtil.setEdges(edgeArray);
			
				changesPropagated = true;
			}		
	
			if (nodeDataChanged)
			{	nodeDataArrays.clear();
				addLabelData();
				
				buildDataArrays("node",nodes,nodeDataArrays);
				changesPropagated = true;
			}
			
			if (edgeDataChanged)
			{	edgeDataArrays.clear();
				buildDataArrays("edge",edges,edgeDataArrays);
				changesPropagated = true;
			}

			// runLayout supplies positions and output itself, so this call ends once the data is
			// ready.
			if (inLayoutUpdate)
				return;
			
			if (positionsChanged)
			{	ArrayPointFloat3 rawPositions;
				int numPositions = nodes.size();
				
				// Automatic positions are used only with auto layout on and a built-in style.
				// Otherwise each node's stored position becomes a raw coordinate: one set with
				// setPosition, kept from the last layout, or the origin from the constructor.
				isSet = (getAutoLayout() && 
						 (getTreeLayout() != SimpleTreeLayoutEnum.USE_LAYOUT_ALGORITHM))? true : false;
					
				if (isSet)
				{
					// Computed positions are written back to the nodes so that getPosition returns
					// them.
					layoutUtil.setStyle(getTreeLayout());
					ArrayPointFloat3 positions = layoutUtil.createTreeCoordinates();
					for (int i = 0; i < positions.getNumValues(); i++)
					{	TreeNode  node = (TreeNode)nodes.elementAt(i);
						node.storePosition(positions.getValue(i));
					}
				}
				else
				{	rawPositions = new ArrayPointFloat3(new Dimensions(numPositions));
					for (int i = 0; i < numPositions; i++)
					{	TreeNode  node = (TreeNode)nodes.elementAt(i);
						rawPositions.setValue(i,node.rawPosition());
					}
					layoutUtil.setCoords(rawPositions);
				}
				changesPropagated = true;
			}	
			
			if (changesPropagated)
				createOutput(layoutUtil);
		}
		catch (ComponentException ce)
		{	
			// Empties the index vectors and data arrays so that lookups after a failure find
			// nothing; the change flags stay set for the next attempt.
			clearNodesAndEdges();
			clearDataArrays();
			throw ce;
		}
	}

 	/**
 	 * Builds one column: element index of each object's data, where scalar data counts as its only
 	 * element. Null data or a null element is marked in the mask, and the mask is attached only if
 	 * at least one value was null.
 	 */
 	private DataArray doubleArray(Vector objects, int index)
	{	int              numValues    = objects.size();
		boolean          hasNullValue = false;
		ArrayDouble      array        = new ArrayDouble(new Dimensions(numValues));
		NullMask         mask         = new NullMask(new Dimensions(numValues)); 

		for (int i = 0; i < numValues; i++)
		{	TreeObject treeObject = (TreeObject)objects.elementAt(i);
			Object     data       = treeObject.getData();
			Number     value      = numberOf(data, index);
			
			if (value == null)
			{	hasNullValue = true;
				mask.setNull(i, true);
			}
			else
				array.setValue(i,value.doubleValue());
		}
		DataArray dataArray = new DataArray(array);

		if (hasNullValue)
			dataArray.setNullMask(mask);
			
		return dataArray;
	}
	
 	/**
 	 * Same pattern as doubleArray, narrowing each Number with floatValue.
 	 */
 	private DataArray floatArray(Vector objects, int index)
	{	int              numValues    = objects.size();
		boolean          hasNullValue = false;
		ArrayFloat       array        = new ArrayFloat(new Dimensions(numValues));
		NullMask         mask         = new NullMask(new Dimensions(numValues)); 

		for (int i = 0; i < numValues; i++)
		{	TreeObject treeObject = (TreeObject)objects.elementAt(i);
			Object     data       = treeObject.getData();
			Number     value      = numberOf(data, index);
			
			if (value == null)
			{	hasNullValue = true;
				mask.setNull(i, true);
			}
			else
				array.setValue(i,value.floatValue());
		}
		DataArray dataArray = new DataArray(array);

		if (hasNullValue)
			dataArray.setNullMask(mask);
			
		return dataArray;
	}
	
 	/**
 	 * Same pattern; longValue drops any fraction, so 2.9 becomes 2.
 	 */
 	private DataArray longArray(Vector objects, int index)
	{	int              numValues    = objects.size();
		boolean          hasNullValue = false;
		ArrayLong        array        = new ArrayLong(new Dimensions(numValues));
		NullMask         mask         = new NullMask(new Dimensions(numValues)); 

		for (int i = 0; i < numValues; i++)
		{	TreeObject treeObject = (TreeObject)objects.elementAt(i);
			Object     data       = treeObject.getData();
			Number     value      = numberOf(data, index);
			
			if (value == null)
			{	hasNullValue = true;
				mask.setNull(i, true);
			}
			else
				array.setValue(i,value.longValue());
		}
		DataArray dataArray = new DataArray(array);

		if (hasNullValue)
			dataArray.setNullMask(mask);
			
		return dataArray;
	}
	
 	/**
 	 * Same pattern with intValue; for example 2.7 is stored as 2.
 	 */
 	private DataArray intArray(Vector objects, int index)
	{	int              numValues    = objects.size();
		boolean          hasNullValue = false;
		ArrayInt         array        = new ArrayInt(new Dimensions(numValues));
		NullMask         mask         = new NullMask(new Dimensions(numValues)); 

		for (int i = 0; i < numValues; i++)
		{	TreeObject treeObject = (TreeObject)objects.elementAt(i);
			Object     data       = treeObject.getData();
			Number     value      = numberOf(data, index);
			
			if (value == null)
			{	hasNullValue = true;
				mask.setNull(i, true);
			}
			else
				array.setValue(i,value.intValue());
		}
		DataArray dataArray = new DataArray(array);

		if (hasNullValue)
			dataArray.setNullMask(mask);
			
		return dataArray;
	}
	
 	/**
 	 * Same pattern with shortValue, which wraps values outside the short range by Java's narrowing
 	 * rules.
 	 */
 	private DataArray shortArray(Vector objects, int index)
	{	int              numValues    = objects.size();
		boolean          hasNullValue = false;
		ArrayShort       array        = new ArrayShort(new Dimensions(numValues));
		NullMask         mask         = new NullMask(new Dimensions(numValues)); 

		for (int i = 0; i < numValues; i++)
		{	TreeObject treeObject = (TreeObject)objects.elementAt(i);
			Object     data       = treeObject.getData();
			Number     value      = numberOf(data, index);
			
			if (value == null)
			{	hasNullValue = true;
				mask.setNull(i, true);
			}
			else
				array.setValue(i,value.shortValue());
		}
		DataArray dataArray = new DataArray(array);

		if (hasNullValue)
			dataArray.setNullMask(mask);
			
		return dataArray;
	}
	
 	/**
 	 * Same pattern with byteValue; for example 300 wraps to 44 (300 - 256).
 	 */
 	private DataArray byteArray(Vector objects, int index)
	{	int              numValues    = objects.size();
		boolean          hasNullValue = false;
		ArrayByte        array        = new ArrayByte(new Dimensions(numValues));
		NullMask         mask         = new NullMask(new Dimensions(numValues)); 

		for (int i = 0; i < numValues; i++)
		{	TreeObject treeObject = (TreeObject)objects.elementAt(i);
			Object     data       = treeObject.getData();
			Number     value      = numberOf(data, index);
			
			if (value == null)
			{	hasNullValue = true;
				mask.setNull(i, true);
			}
			else
				array.setValue(i,value.byteValue());
		}
		DataArray dataArray = new DataArray(array);

		if (hasNullValue)
			dataArray.setNullMask(mask);
			
		return dataArray;
	}
	
 	/**
 	 * Same pattern, but each value is turned into a String by stringOf.
 	 */
 	private DataArray stringArray(Vector objects, int index)
	{	int              numValues    = objects.size();
		boolean          hasNullValue = false;
		ArrayString      array        = new ArrayString(new Dimensions(numValues));
		NullMask         mask         = new NullMask(new Dimensions(numValues)); 

		for (int i = 0; i < numValues; i++)
		{	TreeObject treeObject = (TreeObject)objects.elementAt(i);
			Object     data       = treeObject.getData();
			String     value      = stringOf(data, index);
			
			if (value == null)
			{	hasNullValue = true;
				mask.setNull(i, true);
			}
			else
				array.setValue(i,value);
		}
		DataArray dataArray = new DataArray(array);

		if (hasNullValue)
			dataArray.setNullMask(mask);
			
		return dataArray;
	}
	
 	/**
 	 * Same pattern with Date values taken from dateOf.
 	 */
 	private DataArray dateArray(Vector objects, int index)
	{	int              numValues    = objects.size();
		boolean          hasNullValue = false;
		ArrayDate        array        = new ArrayDate(new Dimensions(numValues));
		NullMask         mask         = new NullMask(new Dimensions(numValues)); 

		for (int i = 0; i < numValues; i++)
		{	TreeObject treeObject = (TreeObject)objects.elementAt(i);
			Object     data       = treeObject.getData();
			Date       value      = dateOf(data, index);
			
			if (value == null)
			{	hasNullValue = true;
				mask.setNull(i, true);
			}
			else
				array.setValue(i,value);
		}
		DataArray dataArray = new DataArray(array);

		if (hasNullValue)
			dataArray.setNullMask(mask);
			
		return dataArray;
	}
	
 	/**
 	 * Same pattern with BigDecimal values built by bigDecimalOf.
 	 */
 	private DataArray bigDecimalArray(Vector objects, int index)
	{	int              numValues    = objects.size();
		boolean          hasNullValue = false;
		ArrayBigDecimal  array        = new ArrayBigDecimal(new Dimensions(numValues));
		NullMask         mask         = new NullMask(new Dimensions(numValues)); 

		for (int i = 0; i < numValues; i++)
		{	TreeObject treeObject = (TreeObject)objects.elementAt(i);
			Object     data       = treeObject.getData();
			BigDecimal value      = bigDecimalOf(data, index);
			
			if (value == null)
			{	hasNullValue = true;
				mask.setNull(i, true);
			}
			else
				array.setValue(i,value);
		}
		DataArray dataArray = new DataArray(array);

		if (hasNullValue)
			dataArray.setNullMask(mask);
			
		return dataArray;
	}
	
 	/**
 	 * Same pattern with Color values taken from colorOf.
 	 */
 	private DataArray colorArray(Vector objects, int index)
	{	int              numValues    = objects.size();
		boolean          hasNullValue = false;
		ArrayColor       array        = new ArrayColor(new Dimensions(numValues));
		NullMask         mask         = new NullMask(new Dimensions(numValues)); 

		for (int i = 0; i < numValues; i++)
		{	TreeObject treeObject = (TreeObject)objects.elementAt(i);
			Object     data       = treeObject.getData();
			Color      value      = colorOf(data, index);
			
			if (value == null)
			{	hasNullValue = true;
				mask.setNull(i, true);
			}
			else
				array.setValue(i,value);
		}
		DataArray dataArray = new DataArray(array);

		if (hasNullValue)
			dataArray.setNullMask(mask);
			
		return dataArray;
	}
	
	/**
	 * Scalar data is cast as is and the index is ignored; array data is read at the index through
	 * reflection.
	 */
	private Date dateOf(Object data, int index)
	{	if (data == null)
			return null;
			
		if (!data.getClass().isArray())
			return (Date)data;
			
		return (java.util.Date)java.lang.reflect.Array.get(data,index);
	}
	
	private Color colorOf(Object data, int index)
	{	if (data == null)
			return null;
			
		if (!data.getClass().isArray())
			return (Color)data;

		return (Color)java.lang.reflect.Array.get(data,index);
	}
	
	/**
	 * Integral wrapper values are converted exactly, and Double and Float values through their
	 * decimal string form. Other Number types go through doubleValue.
	 */
	private BigDecimal bigDecimalOf(Object data, int index)
	{	
		if (data == null)
			return null;
			
		Object value;
		
		if (!data.getClass().isArray())
			value = data;
		else
			value = java.lang.reflect.Array.get(data,index);
			
		if (value instanceof BigDecimal)
		{
			return (BigDecimal)value;
		}
		else if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte)
		{
			return BigDecimal.valueOf(((Number)value).longValue());
		}
		else if (value instanceof Double || value instanceof Float)
		{
			// The string route keeps the short decimal form: a Double 0.1 gives exactly 0.1, while
			// new BigDecimal(0.1d) would give the long binary expansion.
			return new BigDecimal(value.toString());
		}
		else
		{
			return new BigDecimal(((Number)value).doubleValue());
		}
	}
	
	/**
	 * Primitive arrays such as double[] work because reflective Array.get boxes each element.
	 */
	private Number numberOf(Object data, int index)
	{	if (data == null)
			return null;
	
		if (!data.getClass().isArray())
			return (Number)data;
		
		return (Number)java.lang.reflect.Array.get(data,index);
	}
	
	/**
	 * Scalar data of any type becomes its toString; only a null array element gives null and thus
	 * a masked entry.
	 */
	private String stringOf(Object data, int index)
	{	if (data == null)
			return null;
			
		if (!data.getClass().isArray())
			return data.toString();
			
		Object object = java.lang.reflect.Array.get(data,index);
		
		if (object == null)
			return null;
		else
			return object.toString(); 
	}
	
	/**
	 * Labels default to the key's string form, as set in createNodeInternal.
	 */
	private void addLabelData()
	{
		int          numNodes = nodes.size();

		if (getAddLabelsAsNodeData())
		{	
			ArrayString  labelArray = new ArrayString(new Dimensions(numNodes));
			
			for (int i = 0; i < numNodes; i++)
			{	TreeNode node = (TreeNode)nodes.elementAt(i);
				labelArray.setValue(i, node.getLabel());
			}
			DataArray dataArray = new DataArray(labelArray);
			nodeDataArrays.addElement(dataArray);
		}
	}

	/**
	 * Finds the common element count, then the promoted type of each position across all objects,
	 * and builds one typed column per position. An unsupported type raises an Error rather than a
	 * ComponentException.
	 */
	private void buildDataArrays(String type, Vector treeObjects, Vector dataArrays)
	{	DataArray dataArray;
		int      numElements   = dataArraySize(type, treeObjects);
		Vector   elementTypes  = new Vector();
		
		for (int i = 0; i < numElements; i++)
		{	elementTypes.addElement(elementType(i, type, treeObjects));
		}
		
		for (int i = 0; i < numElements; i++)
		{	Class arrayElementType = (Class)elementTypes.elementAt(i);
				
			// Numeric types are compared as primitive classes, so elementType has to report
			// numbers that way for them to match.
			if (arrayElementType == double.class)
				dataArray = doubleArray(treeObjects, i);
			else if (arrayElementType == float.class)
				dataArray = floatArray(treeObjects, i);
			else if (arrayElementType == long.class)
				dataArray = longArray(treeObjects, i);
			else if (arrayElementType == int.class)
				dataArray = intArray(treeObjects, i);
			else if (arrayElementType == short.class)
				dataArray = shortArray(treeObjects, i);
			else if (arrayElementType == byte.class)
				dataArray = byteArray(treeObjects, i);
			else if (arrayElementType == (colorClass == null ? 
			colorClass = classForName("java.awt.Color") : colorClass))
				dataArray = colorArray(treeObjects, i);	
			else if (arrayElementType == (dateClass == null ? 
			dateClass = classForName("java.util.Date") : dateClass))
				dataArray = dateArray(treeObjects, i);
			else if (arrayElementType == (stringClass == null ? 
			stringClass = classForName("java.lang.String") : stringClass))
				dataArray = stringArray(treeObjects, i);			
			else if (arrayElementType == (bigDecimalClass== null ?
			bigDecimalClass=classForName("java.math.BigDecimal") : bigDecimalClass))
 				dataArray=bigDecimalArray(treeObjects, i);
			else
				throw new Error("unsupported/unknown data type");
			
			dataArrays.addElement(dataArray);
		}
	}
	
	/**
	 * Every object must have the same number of data elements; the only exception is that null
	 * data (size 0) and scalar data (size 1) may mix, giving 1. For example, null, 5.0, null gives
	 * sizes 0, 1, 0 and a result of 1, while null followed by a three-element array is a mismatch.
	 */
	private int dataArraySize(String type, Vector objects)
	{	
		int numValues = objects.size();
		int size;
		
		if (numValues == 0)
			size = 0;
		else
		{	TreeObject object   = (TreeObject)objects.elementAt(0);
			Object     data     = object.getData();
			size                = sizeOf(data);
			String     message;
				
			if (size == -1)
			{	message = type + " \"" + object.getKey().toString() + "\" has invalid data ";
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,E_ARRAY_SIZE_MISMATCH,
										message);
			}
			
			for (int i = 1; i < numValues; i++)
			{	object           = (TreeObject)objects.elementAt(i);
				data             = object.getData();
				int elementSize  = sizeOf(data);
					
				if (elementSize == -1)
				{	message = type + " \"" + object.getKey().toString() + "\" has invalid data ";
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,E_ARRAY_SIZE_MISMATCH,
											message);
				}
				
				// Once the size is 1, later null data is skipped; a size of 0 is raised to 1 when
				// scalar data appears.
				if (size == 1 && elementSize == 0)
					continue;
				else if (size == 0 && elementSize == 1)
					size = 1;
				else if (elementSize != size)
				{	message = "encountered data array size mismatch at " + type + " \"" +
							 object.getKey().toString();
					message += "\". Was expecting " + Integer.toString(size);
					message += " item(s), got " + Integer.toString(elementSize);
					message += " item(s).";
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,E_ARRAY_SIZE_MISMATCH,
											message);
				}
			}
		}
		return size;
	}
	
	/**
	 * Null counts as zero elements, a non-array as one, and an array as its length.
	 */
	private int sizeOf(Object object)
	{	
		if (object == null)
			return 0;
		
		if (!object.getClass().isArray())
			return 1;
		else
			return java.lang.reflect.Array.getLength(object);
	}
	
	/**
	 * Starts from the first object's type at this position and combines the types of the others
	 * with TypeUtil.promoteTypes. It throws when two types cannot be promoted or when every value
	 * at the position is null.
	 */
	private Class elementType(int index, String type, Vector objects)
	{	int numValues = objects.size();
		TreeObject object = (TreeObject)objects.elementAt(0);
		Class elementType = primitiveTypeAt(object.getData(),index);
		
		String message;
		
		for (int i = 1; i < numValues; i++)
		{	object = (TreeObject)objects.elementAt(i);
			Object data = object.getData();
			Class nextType;
			
			// Errors raised while reading this object's element are reported with the object's key
			// and the position.
			try
			{	nextType = primitiveTypeAt(data, index);
			}
			catch (Error e)
			{
				message  = "encountered problems extracting data for " + type + " \"";
				message += (object.getKey().toString() + "\" at element ");
				message += Integer.toString(index)+ ": ";
				message += e.getMessage();
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,E_INVALID_DATA_ELEMENT,
										message);	
			}
	                  
			// A null type stands for a missing value, so the first non-null type found becomes the
			// starting type.
			if (elementType == null)
				elementType = nextType;
			else
			{	if (elementType != nextType)
				{	Class promotedType = TypeUtil.promoteTypes(nextType, elementType);
					
					if (promotedType == null)
					{	message  = "failed to promote type for " + type + " \"";
						message += (object.getKey().toString() + " \" at element ");
						message += Integer.toString(index) + "from :";
						message += nextType.toString() + " to ";
						message += elementType.toString();
						
						throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,E_INVALID_DATA_ELEMENT, 
												message);
					}
					elementType = promotedType;
				}
			}
		}
		
		// No object had a value at this position, so no column type can be chosen.
		if (elementType == null)
		{
			message  = "all values are empty/null for ";
			message += (type + " data values at position");
			message += Integer.toString(index);
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,E_INVALID_DATA_ELEMENT, 
					message);
		} 
		return elementType; 
	}
	
	/**
	 * Returns null for null data or a null array element. Otherwise it returns the type TypeUtil
	 * reports for the element's class, or for the data's own class when the data is a scalar.
	 */
	private Class primitiveTypeAt(Object data, int index)
	{	
		if (data == null)
			return null;
		
		Class type          = data.getClass();
		Class elementType;
		
		if (type.isArray())
		{	Object object = java.lang.reflect.Array.get(data,index);
		
			if (object == null)
				elementType = null;
			else
				elementType = TypeUtil.getPrimitiveType(object.getClass());
		}
		else
			elementType = TypeUtil.getPrimitiveType(type);
		 
		return elementType;
	}
	
	/**
	 * Builds the hierarchical axis map from the edge array and leaf coordinates, then fills each
	 * tree level with node labels in the order layoutUtil's level iterator yields node indices.
	 */
	private HierarchicalAxisMapImpl createAxisMap(SimpleTreeLayoutUtil layoutUtil)
	{	
		ArrayFloat       coords   = layoutUtil.createLeafNodeCoordinates();
		ArrayString      values;
	
		// Only a warning is sent; the map is still built, with null leaf coordinates.
		if (coords == null)
			generateComponentExceptionEvent(new ComponentException(this,ExceptionTypeEnum.WARNING,E_AXISMAP_COORDS_NOT_CREATED,
									"Could not add coordinates to the output hierarchical axismap, the tree leaf node coordinates are non-monotonic"));

		HierarchicalAxisMapImpl axisMap = new HierarchicalAxisMapImpl(layoutUtil.getEdges(), coords);
		
		axisMap.setBinRangeCoords(layoutUtil.createBinRangeCoordinates());
		int numLevels = layoutUtil.getNumLevels();
		
		// The iterator yields node indices, which address the nodes vector because both come from
		// the same rebuild.
		for (int i = 0; i < numLevels; i++)
		{	
			TreeIterator  iterator = layoutUtil.levelIterator(i);
			values                 = new ArrayString(new Dimensions(0));
			
			while (iterator.hasMoreNodes())
			{
				int index   = iterator.nextNode();
				TreeNode node = (TreeNode)nodes.elementAt(index);
				String label = node.getLabel();
				
				values.pushBack(label);
			}
			axisMap.setValuesAtLevel(values,i);
		}
		return axisMap; 
	}

	/**
	 * Stores each edge as a parent/child index pair at 2i and 2i+1. For example, root A (0) with
	 * children B (1) and C (2) gives [0,1,0,2].
	 */
	private ArrayInt buildEdgeArray()
	{	TreeEdge edge;
		int      numEdges = edges.size();
		ArrayInt edgeArray = new ArrayInt(new Dimensions(numEdges * 2));
		
		for (int i = 0; i < numEdges; i++)
		{	edge = (TreeEdge)edges.elementAt(i);
			edgeArray.setValue(i * 2 + 0, edge.parentNode().index());
			edgeArray.setValue(i * 2 + 1, edge.childNode().index());
		}
		
		return edgeArray;
	}
	
	/**
	 * Needs exactly one root. It numbers nodes breadth-first from the root and numbers edges as
	 * they are found, then appends childless parentless nodes. It throws when a loop, a second
	 * parent or an unreachable node is found.
	 */
	private void rebuildTree()
	{	
		// Nulling first means a failure leaves no old order in place; clearNodesAndEdges later
		// recreates the vectors.
		nodes = null;
		edges = null;
		
		Vector roots    = new Vector();
		Vector orphans  = new Vector();
		
		collectRoots(roots, orphans);
		
		int numRoots = roots.size();
			
		if (numRoots > 1)
		{	String message = "non-tree structure encountered, more than one root node identified; roots are : ";
			for (int i = 0; i < numRoots; i++)
			{	message += "\"" + ((TreeNode)roots.elementAt(i)).getKey().toString() + " \"";
			}
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,E_INVALID_INPUT_TREE, message);
		}
	
		if (numRoots == 0)
		{	String message = "non-tree structure encountered, no root found, tree could contain loops";
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,E_INVALID_INPUT_TREE, message);
		}
		
		Vector orderedNodes  = new Vector();
		Vector orderedEdges  = new Vector();
		Vector queue         = new Vector();
		Vector visitedNodes  = new Vector(); 
		
		visitedNodes.addElement(roots.elementAt(0));
		queue.addElement(roots.elementAt(0));
	
		// Children are queued in the order their edges are numbered, so edge k always leads to the
		// node with index k + 1.
		int  currentIndex = 0;
		
		int  nodeIndex = currentIndex;
		int  edgeIndex = currentIndex; 
		
		while (queue.size() > 0)
		{
			TreeNode currentNode   = (TreeNode)queue.elementAt(0);
				
			queue.removeElementAt(0);
			currentNode.setIndex(nodeIndex++);
			orderedNodes.addElement(currentNode);
			
			Enumeration e = currentNode.childEdges().elements();
			
			while (e.hasMoreElements())
			{	TreeEdge  treeEdge  = (TreeEdge)e.nextElement();
				TreeNode  childNode  = treeEdge.childNode();
				
				if (childNode == currentNode || visitedNodes.contains(childNode))
				{	String message = "non-tree structure encountered, child node ";
					message += childNode.getKey().toString();
					message += " is either connected to itself, has multiple parents or is in a loop";
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,E_INVALID_INPUT_TREE, message);
				}
				treeEdge.setIndex(edgeIndex++);
				orderedEdges.addElement(treeEdge);
				queue.addElement(childNode);
				visitedNodes.addElement(childNode);
			}
		}
		
		// Orphans get the indices after the reached nodes and have no edges.
		Enumeration e = orphans.elements();
		
		while (e.hasMoreElements())
		{
			TreeNode node = (TreeNode)e.nextElement();
			node.setIndex(nodeIndex++);
			orderedNodes.addElement(node);
		}
			
		// Nodes caught in a cycle have parents but are never reached. For example, A→B plus C→D→C
		// gives 2 ordered nodes against 4 in the map.
		if (orderedNodes.size() != nodeMap.size())
		{	String message = "non-tree structure encountered, some nodes are not reachable from the root, tree could contain loops";
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,E_INVALID_INPUT_TREE, message);
		}
			
		nodes = orderedNodes;
		edges = orderedEdges;
	} 

	/**
	 * A parentless node with children is a root and one without children is an orphan.
	 */
	private void collectRoots(Vector roots, Vector orphans)
	{
		Enumeration enu = nodeMap.elements();
		
		while (enu.hasMoreElements())
		{	
			TreeNode node = (TreeNode)enu.nextElement();
			
			if (node.getParentEdge() == null)
			{
				if (node.getNumChildren() > 0)
					roots.addElement(node);
				else
					orphans.addElement(node);
			}
		}
		
		// A lone childless node with nothing else to root the tree becomes the root, so a one-node
		// tree is accepted.
		if (roots.size() == 0 && orphans.size() == 1)
		{
			roots.addElement(orphans.elementAt(0));
			orphans.removeAllElements();
		}
	}
	
	/**
	 * Used wherever an edge names its end nodes, so naming a node that does not exist creates it.
	 */
	private TreeNode findOrCreateNode(Object nodeKey)
	{	
	 	TreeNode node = findNode(nodeKey);
		
		if (node == null)
			node = createNodeInternal(nodeKey);
		
		return node;
	}
	
	private void clearMaps()
	{
		nodeMap = null;
		edgeMap = null;
	}
	
	private void clearDataArrays()
	{
		nodeDataArrays.removeAllElements();
		edgeDataArrays.removeAllElements();
   	}
   	
   	private void clearNodesAndEdges()
   	{
		// rebuildTree may have failed after dropping the old vectors
		if (nodes == null)
			nodes = new Vector();
		else
			nodes.removeAllElements();
		if (edges == null)
			edges = new Vector();
		else
			edges.removeAllElements();
   	}
   	
	/**
	 * A non-null key needs a Map and a null key a KeyGeneratorMap; mixing the two throws. For
	 * example, the first node created with no key gets the key 0 and the label "0".
	 */
	private TreeNode createNodeInternal(Object nodeKey)
	{	
		if (nodeKey != null)
		{
			if (nodeMap == null)
			{
				nodeMap = new Map();
			}
			else
			{
				if (nodeMap.isKeyGenerator() == true)
				{
					String message = "inconsistient use of createNode, "+
									 "either all node keys must be specified or none";
					
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,E_INVALID_KEY, message);
				}
			}
		}
		else 
		{	
			if (nodeMap == null)
			{
				nodeMap = new KeyGeneratorMap();
			}
			else
			{
				if (nodeMap.isKeyGenerator() == false)
				{
					String message = "inconsistient use of createNode, "+
									 "either all node keys must be specified or none";
					
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,E_INVALID_KEY, message);
				}
			}
		}	

		// Duplicate checks apply only to caller keys; generated keys are never reused.
		if (nodeMap.isKeyGenerator() == false)
		{	
			TreeNode node = (TreeNode)nodeMap.get(nodeKey);
			
			if (node != null)
			{	String message = "the node specified by the key \"" + nodeKey.toString() + " \" already exists";
				
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,E_INVALID_KEY, message);
			}
		}
		
		TreeNode node = new TreeNode();
		// Takes the stored key back from put, since a KeyGeneratorMap replaces the null key.
		nodeKey = nodeMap.put(nodeKey, node);
		node.setKey(nodeKey);
		// The owner must be set before setLabel, because setLabel notifies it.
		node.setComponent(this);
		node.setLabel(nodeKey.toString());
		
		markTreeChanged();
		return node;
	}

	/**
	 * Accepts either a key or a node handle, which is turned into its key. A null key or a missing
	 * map gives null rather than throwing, unlike findEdge.
	 */
	private TreeNode findNode(Object key)
	{	
		if (key == null)
			return null;
			
		TreeNode node;
		
		if (nodeMap == null)
			node = null;
		else
		{
			if (key instanceof TreeNode)
				key = ((TreeNode)key).getNodeKey();
			node = (TreeNode)nodeMap.get(key);
		}
		
		return node;		
	}

	/**
	 * A null key throws here, while a missing map or an unknown key gives null.
	 */
	private TreeEdge findEdge(Object key)
	{	
		if (key == null)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,E_INVALID_KEY,
									"invalid null key specified");
			
		TreeEdge edge;
			
		if (edgeMap == null)
			edge = null;
		else
		{
			if (key instanceof TreeEdge)
				key = ((TreeEdge)key).getEdgeKey();
			edge = (TreeEdge)edgeMap.get(key);
		}
		
		return edge;
	}
	
	/**
	 * needsUpdate decides whether the change flags have requested an update.
	 */
	private void updateIfNeeded()
	{
		if (needsUpdate())
			simpleUpdate();
	}
	
	/**
	 * Each mark method raises its flag and requests an update; simpleUpdate decides later what to
	 * rebuild.
	 */
	synchronized void markTreeChanged()
	{
		treeChanged = true;
		sendUpdateNeeded();
	}

	synchronized void markNodeDataChanged()
	{
		nodeDataChanged = true;
		sendUpdateNeeded();
	}

	synchronized void markEdgeDataChanged()
	{
		edgeDataChanged = true;
		sendUpdateNeeded();
	}

	synchronized void markPositionsChanged()
	{
		positionsChanged = true;
		sendUpdateNeeded();
	}

	/**
	 * Called only from createOutput, after a complete build.
	 */
	void clearChangeFlags()
	{
		treeChanged      = false;
		nodeDataChanged  = false;
		edgeDataChanged  = false;
		positionsChanged = false;
	}	
	
	synchronized public java.lang.String getReleaseInfo()
	{
		return TreeBuilder.releaseInfo;
	}
	
	/**
	 * Shared by nodes and edges: the owning builder, which receives change notices, plus the key
	 * and the caller's data.
	 */
	abstract private class TreeObject
	{	protected TreeBuilder _component;
		protected Object       _key;
		protected Object       _data;
		
		public TreeObject()
		{	_component = null;
		}
		
		public void setComponent(TreeBuilder component)
		{	_component = component;
		}
	
		public void setKey(Object key)
		{	_key = key; 
		}
	
		public Object getKey()
		{	return _key;
		}
	
		public abstract Object getData();
		protected abstract void setData(Object data);	
	}
	
	/**
	 * Edge handle; index stays -1 until rebuildTree numbers it.
	 */
	private class TreeEdge extends TreeObject implements ITreeEdge
	{	
		TreeNode parentNode;
		TreeNode childNode;
		int      index;
		
		TreeEdge()
		{	parentNode = null;
			childNode  = null;
			index      = -1;
		}

		synchronized public Object getEdgeKey()
		{	return this.getKey();
		}

		synchronized public Object getParentNodeKey()
		{	
			if (parentNode == null)
				return null;
				
			return parentNode.getNodeKey();
		}
	
		/**
		 * Moves this edge under a different parent, creating that node if needed. The block locks
		 * the builder, which is the same lock its synchronized methods use.
		 */
		public void setParentNodeKey(Object parentNodeKey)
		{	
			if (parentNodeKey == null)
				throw new ComponentException(_component, ExceptionTypeEnum.COMPONENT,E_INVALID_KEY,
										"invalid null key specified");
			synchronized (_component)
			{
				TreeNode newParent = nodeFor(_component, parentNodeKey);

				if (newParent == childNode)	
					throw new ComponentException(_component, ExceptionTypeEnum.COMPONENT,E_INVALID_KEY, 
					   "new parent key is the same as the child key, edge cannot have same parent and child");
				
				// The edge leaves the old parent's child list before joining the new one, so it is
				// never listed under both.
				parentNode.removeChildEdge(this);		
				newParent.addChildEdge(this);
				setParentNode(newParent);
				_component.markTreeChanged();
			}
		}
	
		synchronized public Object getChildNodeKey()
		{	
			if (childNode == null)
				return null;
				
			return childNode.getNodeKey();
		}
	
		/**
		 * Points this edge at another child, creating that node if needed. The previous child
		 * loses its parent edge and is treated as a root or orphan at the next rebuild.
		 */
		public void setChildNodeKey(Object childNodeKey)
		{	
			if (childNodeKey == null)
				throw new ComponentException(_component, ExceptionTypeEnum.COMPONENT,E_INVALID_KEY,
										"invalid null key specified");
			synchronized (_component)
			{
				TreeNode newChild = nodeFor(_component, childNodeKey);

				if (newChild == parentNode)
					throw new ComponentException(_component, ExceptionTypeEnum.COMPONENT,E_INVALID_KEY, 
					   "new child key is the same as the parent key, edge cannot have same parent and child");
				
				// As in createEdge, another edge leading to the new child is detached and dropped.
				TreeEdge oldEdge = newChild.parentEdge();
				if (oldEdge != null && oldEdge != this)
				{
					oldEdge.parentNode().removeChildEdge(oldEdge);
					edgeMapOf(_component).remove(oldEdge.getKey());
					oldEdge.setKey(null);
					oldEdge.setChildNode(null);
					oldEdge.setParentNode(null);
				}
				
				// Only after the old child is released does the new child take this edge as its
				// parent edge.
				childNode.setParentEdge((TreeEdge)null);
				newChild.setParentEdge(this);
				setChildNode(newChild);
				_component.markTreeChanged();
			}
		}

		synchronized public Object getData()
		{	return _data;
		}
	
		/**
		 * Data is stored under the edge's own lock and the builder is notified outside it. Scalar
		 * data or arrays are both allowed; each element position becomes one cell data array.
		 */
		public void setData(Object data)
		{	synchronized (this)
			{	_data = data;
			}
		 	_component.markEdgeDataChanged();
		}
	
		synchronized public ITreeNode getParentNode()
		{	return parentNode;
		}
	
		synchronized public ITreeNode getChildNode()
		{	return childNode;
		}
	
		TreeNode parentNode()
		{	return parentNode;
		}
	
		TreeNode childNode()
		{	return childNode;
		}
	
		void setParentNode(TreeNode newParentNode)
		{	this.parentNode = newParentNode;
		}
	
		void setChildNode(TreeNode newChildNode)
		{	this.childNode = newChildNode;
		}
		
		int index()
		{
			return index;
		}
		
		void setIndex(int index)
		{	this.index = index;
		}
	}

	/**
	 * Node handle holding the label, the stored position, the one parent edge and the ordered
	 * child edges.
	 */
	private class TreeNode extends TreeObject implements ITreeNode
	{	
		private String label;
		private PointFloat3 position;
		private TreeEdge   parentEdge;
		private Vector     childEdges;
		private int        index; 
		
		TreeNode()
		{	index      = -1;
			parentEdge = null;
			childEdges = new Vector();
			position   = new PointFloat3(0.0f, 0.0f, 0.0f);
		}
	
		synchronized public Object getNodeKey()
		{	return this.getKey();
		}
	
		synchronized public String getLabel()
		{	return label;
		}

		public void setLabel(String label)
		{	synchronized (this)
			{	this.label = label;
			}
			_component.markNodeDataChanged();
		}

		/**
		 * With auto layout on, any pending update runs first, so the position returned is the
		 * current computed one.
		 */
		public PointFloat3 getPosition()
		{	
			if (_component != null && _component.getAutoLayout())
				ensureUpdated(_component);
			synchronized (this)
			{	return position;
			}
		}

		/**
		 * The stored position is used only when auto layout is off or the layout is
		 * USE_LAYOUT_ALGORITHM; otherwise the next automatic layout replaces it.
		 */
		public void setPosition(PointFloat3 position)
		{	if (position == null)
				throw new ComponentException(_component, ExceptionTypeEnum.COMPONENT,E_INVALID_NODE_POSITION_UPDATE,
										"non-null position must be specified");
			synchronized (this)
			{	this.position = position;
			}
			_component.markPositionsChanged();
		}

		synchronized public Object getData()
		{	return _data;
		}
	
		public void setData(Object data)
		{	synchronized (this)
			{	_data = data;
			}
			_component.markNodeDataChanged();
		}
	
		synchronized public ITreeEdge getParentEdge()
		{	return parentEdge;
		}
	
		synchronized public int getNumChildren()
		{
			return childEdges.size();
		}
		
		/**
		 * Indices follow the child list order, which positionEdge and createEdge change.
		 */
		synchronized public ITreeEdge getChild(int index)
		{
			if (index < 0 || index >= childEdges.size())
				throw new ComponentException(_component, ExceptionTypeEnum.COMPONENT,E_INVALID_INDEX, 
												"invalid child edge index specified");
			return (ITreeEdge)childEdges.elementAt(index);
		}
	
		TreeEdge parentEdge()
		{	return parentEdge;
		}
	
		void setParentEdge(TreeEdge newParentEdge)
		{	this.parentEdge = newParentEdge;
		}
			
		void addChildEdge(TreeEdge childEdge)
		{	childEdges.addElement(childEdge);
		}
			
		void removeChildEdge(TreeEdge childEdge)
		{	childEdges.removeElement(childEdge);
		}
			
		Vector childEdges()
		{	return childEdges;
		}
	
		int index()
		{	return index;
		}
	
		void setIndex(int index)
		{	this.index = index;
		}
	
		/**
		 * Internal access without triggering an update or a notification, used while an update is
		 * already running.
		 */
		PointFloat3 rawPosition()
		{	return position;
		}
	
		void storePosition(PointFloat3 position)
		{	this.position = position;
		}
	}
	
	/**
	 * Hashtable whose put returns the stored key, so callers can handle both key modes the same
	 * way. Hashtable rejects null keys.
	 */
	private class Map extends Hashtable
	{	
		public boolean isKeyGenerator()
		{	return false;
		}
		
		public Object put(Object key, Object value)
		{	super.put(key, value);
			return key;
		}
	}

	/**
	 * Ignores the key it is given and stores Long keys counting up from 0. Removed keys are not
	 * reused; only replacing the map, as reset does, starts again at 0.
	 */
	private class KeyGeneratorMap extends Map
	{
		private long nextKey;
		
		private KeyGeneratorMap()
		{	nextKey = 0;
		}
		
		public boolean isKeyGenerator()
		{	return true;
		}
		
		public Object put(Object key, Object value)
		{	Long generatedKey = new Long(nextKey++);
			super.put(generatedKey, value);
			return generatedKey;
		}
	}
	
	//friends
	static void ensureUpdated(TreeBuilder builder)
	{	builder.updateIfNeeded();
	}
	
	/**
	 * Static access for the inner handles, which change the builder's maps and nodes.
	 */
	static Map edgeMapOf(TreeBuilder builder)
	{	return builder.edgeMap;
	}
		
	static TreeNode nodeFor(TreeBuilder builder, Object key)
 	{	return builder.findOrCreateNode(key);
 	}

	/**
	 * ClassNotFoundException is turned into NoClassDefFoundError, so callers do not have to
	 * declare a checked exception.
	 */
	static Class classForName(java.lang.String name)
	{
		Class theClass;

		try
		{
			theClass = Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}

		return theClass;
	}
}
