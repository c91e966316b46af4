package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.DataMapSourceProxy;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionList;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;

public class NetworkChart extends ComponentSceneNode implements ISimpleDispatched
{
	private final static String copyrightNotice = "Copyright 1997-2001 Example Vendor";
	private static final String productCode = "OV241/40419";

	FieldSource fieldSource;	

	AxisMapSource xAxisMap;
	AxisMapSource yAxisMap;

	protected AttributeColor _nodeColor;
	protected AttributeColor _edgeColor;
	protected AttributeNumber _nodeColorIndex; 
	protected AttributeNumber _edgeColorIndex; 

	protected AttributePointFloat3 _nodeSize;
	protected AttributeNumber _nodeScaleIndex; 
	protected AttributePointFloat3 _arrowSize;

	protected AttributeBoolean _showStartArrows; 
	protected AttributeNumber _edgeLineWidthIndex;
	protected AttributeBoolean _showEndArrows; 
	protected AttributeNumber _edgeLinePatternIndex;

	protected AttributeBoolean _showBorder;

	protected AttributeEnum _nodeStyle;
	protected AttributeEnum _nodePlane;
	protected AttributeEnum _nodeLabelPosition;
	protected AttributeBoolean _autoScaleText;

	private AttributeEnum axisOrder;

	private AttributeBoolean addKeysAsNodeData;

	private AttributeNumber nodeScale;
	private AttributeNumber borderColorIndex;
	private AttributeNumber edgeWidth;
	private AttributeNumber arrowSizeAttribute;

	private DataMapSourceProxy borderColorProxy;

	private DataMapSourceProxy dataMapSource;

	protected NetworkManager _nodeManager;
	protected NetworkManager _nodeBorderManager;
	protected NetworkManager _edgeManager;

	protected NetworkGroup _node;
	protected NetworkGroup _nodeBorder;
	protected NetworkGroup _edge;

	private Map nodeMap;
	private Map edgeMap;

	// offset between the pick indices of the elements and those of their labels
	private int elementCount;

	// Ignores the key passed in and stores each value under the next sequential Long key.
	private class KeyGeneratorMap extends Map
	{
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

		/**
		 * The key passed in is ignored. Keys count up from 0 and are never handed out twice, even
		 * after an edge is removed.
		 */
		public Object put(Object key, Object value)
		{
			Long generatedKey = new Long(nextKey++);
			super.put(generatedKey, value);
			return generatedKey;
		}
	}

	// Returns the key under which the value was stored instead of the previous value.
	private class Map extends Hashtable
	{
		private Map()
		{
		}

		public boolean isKeyGenerator()
		{
			return false;
		}

		/**
		 * An existing entry is overwritten without notice. createEdge checks for duplicates before
		 * calling this.
		 */
		public Object put(Object key, Object value)
		{
			super.put(key, value);
			return key;
		}
	}

	/**
	 * A null argument returns the attribute to unset, and is a no-op if it is already unset. An
	 * equal value also returns early, so edge data is marked dirty only on a real change.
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
			if (_edgeColorIndex.getSourceMode() != AttributeSourceModeEnum.UNSET && _edgeColorIndex.getValue().equals(ec))
				return;
			_edgeColorIndex.setValue(ec);
		}
		markEdgeDataDirty();
	}

	public synchronized Integer getShowStartArrowsIndex()
	{ 
		// Null while unset, otherwise the stored number as an Integer.
		return (edgeWidth.getSourceMode() == AttributeSourceModeEnum.UNSET) ? null : new Integer(edgeWidth.getValue().intValue());
	}

	public synchronized void setShowStartArrowsIndex(Integer fi)
	{
		if (fi == null)
			if (edgeWidth.getSourceMode() == AttributeSourceModeEnum.UNSET)
				return;
			else
				edgeWidth.resetValue();
		else
		{
			if (edgeWidth.getSourceMode() != AttributeSourceModeEnum.UNSET && edgeWidth.getValue().equals(fi))
				return;
			edgeWidth.setValue(fi);
		}
		markEdgeDataDirty();
	}

	public synchronized Integer getShowEndArrowsIndex()
	{ 
		return (arrowSizeAttribute.getSourceMode() == AttributeSourceModeEnum.UNSET) ? null : new Integer(arrowSizeAttribute.getValue().intValue());
	}

	public synchronized void setShowEndArrowsIndex(Integer fi)
	{
		if (fi == null)
			if (arrowSizeAttribute.getSourceMode() == AttributeSourceModeEnum.UNSET)
				return;
			else
				arrowSizeAttribute.resetValue();
		else
		{
			if (arrowSizeAttribute.getSourceMode() != AttributeSourceModeEnum.UNSET && arrowSizeAttribute.getValue().equals(fi))
				return;
			arrowSizeAttribute.setValue(fi);
		}
		markEdgeDataDirty();
	}

	public synchronized Integer getEdgeLineWidthIndex()
	{ 
		return (_edgeLineWidthIndex.getSourceMode() == AttributeSourceModeEnum.UNSET) ? null : new Integer(_edgeLineWidthIndex.getValue().intValue());
	}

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
		_autoScaleText.setValue(new java.lang.Boolean(p0));
		sendUpdateNeeded();
	}

	public final synchronized PointFloat3 getArrowSize(){
		return _arrowSize.getValue();
	}

	/**
	 * A new PointFloat3 built from p0 is stored, not p0 itself.
	 */
	public final synchronized void setArrowSize(PointFloat3 p0){
		if (getArrowSize().equals(p0)) return;
		_arrowSize.setValue(new PointFloat3(p0));
		sendUpdateNeeded();
	}

	public final synchronized NetworkChartPlaneEnum getNodePlane(){
		return (NetworkChartPlaneEnum)_nodePlane.getValue();
	}

	public final synchronized void setNodePlane(NetworkChartPlaneEnum p0){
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
		if (getAxisOrder() == p0)
			return;
		axisOrder.setValue(p0);
		sendUpdateNeeded();
	}

 	/**
 	 * Zero before the first node is created, while no map exists.
 	 */
 	public synchronized long getNumNodes(){if (nodeMap == null) return 0; else return nodeMap.size();}

	public synchronized long getNumEdges(){if (edgeMap == null) return 0; else return edgeMap.size();}

	public synchronized void reset()
	{
		clearMaps();
		markNodesDirty();
	}

	public synchronized INetworkNode createNode(){ return createNode2(null);}

	public synchronized INetworkNode createNode(Object key){ return createNode2(key);}

	public synchronized INetworkNode getNode(Object key){return findNode(key);}

	public synchronized void removeNode(Object key)
	{
		if (key == null)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 13,  "invalid null key specified");
		NetworkNode node = findNode(key);
		if (node == null)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 13,  "could not find the specified node");
		// Edges touching the node are not removed. They stay in the edge map with that end set to
		// null.
		Enumeration e = node.getEdges2().elements();
		while(e.hasMoreElements())
		{
			NetworkEdge edge = (NetworkEdge)e.nextElement();
			if (edge.getStartNode() == node) edge.setStartNodeRef(null);
			if ( edge.getEndNode() == node) edge.setEndNodeRef(null);
		}
		nodeMap.remove(key);
		markNodesDirty();
	}

	public synchronized INetworkEdge createEdge(Object start, Object end)
	{return createEdge(null, start, end);}

	public synchronized INetworkEdge createEdge(Object key, Object start, Object end)
	{
		// The first edge fixes the map type: a null key makes a key generator, any other key a
		// plain map. Mixing the two afterwards throws.
		if (key == null)
			if (edgeMap == null)
			{
				edgeMap = new KeyGeneratorMap();
			}
			else
			{
				if (!edgeMap.isKeyGenerator())
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 13,  "inconsistient use of createEdge, either all edge keys must be specified or none");
			}
		else
			if (edgeMap == null)
				edgeMap = new Map();
			else
				if (edgeMap.isKeyGenerator())
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 13,  "inconsistient use of createEdge, either all edge keys must be specified or none");

		// Checked before any node is looked up or created, so a rejected duplicate leaves the node
		// map unchanged. Generated keys cannot collide, so the check is skipped for them.
		if (!edgeMap.isKeyGenerator() && edgeMap.get(key) != null)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 13,  "the edge specified by the key \"" + key.toString() + "\" already exists");
		
		NetworkNode startNode = getOrCreateNode(start);
		NetworkNode endNode = getOrCreateNode(end);
		NetworkEdge edge = new NetworkEdge();
		edge.setComponent(this);
		edge.setStartNodeRef(startNode);
		edge.setEndNodeRef(endNode);
		startNode.addEdge(edge);
		endNode.addEdge(edge);

		// Both map types return the key actually used, so a generated Long key reaches the edge
		// the same way a caller's key does.
		edge.setKey(edgeMap.put(key,edge));
		markNodesDirty();
		return edge;
	} 

	public synchronized INetworkEdge getEdge(Object key){ return findEdge(key);}

	public synchronized void removeEdge(Object key)
	{
		if (key == null)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 13,  "invalid null key specified");
		NetworkEdge edge = findEdge(key);
		if (edge == null)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 13,  "could not find the specified edge");
		// An end may already be null after removeNode, so it is skipped.
		if (edge.getStartNode() != null)
		{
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

	public synchronized INetworkChartAttributes getNodes(){return _node;}
	public synchronized IAttributeSceneNode getNodeLabels(){ return _node;}
	public synchronized IAttributeSceneNode getNodeBorders(){ return _nodeBorder;}

	public synchronized INetworkChartAttributes getEdges(){ return _edge;}
	public synchronized IAttributeSceneNode getEdgeLabels(){ return _edge;}

	/**
	 * Any Error or RuntimeException raised while reading the selection list is rethrown as a
	 * ComponentException with code 12.
	 */
	public synchronized NetworkChartSelectedTypeEnum getTypeOfSelection(ISelectionList sl)
	{
		SelectedItem selectedItem;
		try
		{ selectedItem = new SelectedItem(sl);}
		catch(Error e)
		{ throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 12,  e.getMessage());}
		catch(RuntimeException e)
		{ throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 12,  e.getMessage());}
		return selectedTypeOf(selectedItem.getSceneNode(), selectedItem.getCellSetIndex(), selectedItem.getCellIndex());
	}

	/**
	 * Pick indices at or above elementCount belong to labels: with 5 elements, index 7 is the
	 * label of element 2. Returns null when the scene node is under a known group but is not that
	 * manager's own scene node.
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
				// Borders have no labels, so every hit here counts as a border.
				if (sn == _nodeBorderManager.getSceneNode())
				{
					_nodeBorderManager.getPickMap().getPickedIndex(csi, ci);
					type = NetworkChartSelectedTypeEnum.NODE_BORDER;
				}
			}
			else
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 12,  "the picked element was not part of the Network");
		}
		else
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 12,  "the picked scene node is null");
		return type;
	}

	public synchronized Object getSelectedNode(ISelectionList sl)
	{
		SelectedItem selectedItem;
		try
		{ selectedItem = new SelectedItem(sl);}
		catch(Error e)
		{ throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 12,  e.getMessage());}
		return getNodeKey2(selectedNodeIndex(selectedItem.getSceneNode(), selectedItem.getCellSetIndex(), selectedItem.getCellIndex()));
	}

	/**
	 * Label hits are mapped back to their node's index, and border hits are used as they are.
	 * Returns -1 when the scene node is under the node or border group but is not the manager's
	 * own scene node.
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
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 12,  "the picked element was not a valid network node");
		}
		catch(Error e)
		{ throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 12,  e.getMessage());}
		return index;
	}

	public synchronized Object getSelectedEdge(ISelectionList sl)
	{
		SelectedItem selectedItem;
		try
		{ selectedItem = new SelectedItem(sl);}
		catch(Error e)
		{ throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 12,  e.getMessage());}
		return getEdgeKey2(selectedEdgeIndex(selectedItem.getSceneNode(), selectedItem.getCellSetIndex(), selectedItem.getCellIndex()));
	}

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
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 12,  "the picked element was not a valid network edge");
		}
		catch(Error e)
		{ throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 12,  e.getMessage());}
		return index;
	}

	/**
	 * The same index is used in both pick maps, matching selectedNodeIndex, which reads a border
	 * index as a node index.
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
		// A label's pick index sits elementCount above its element's.
		_nodeManager.getPickMap().selectObject(index+elementCount, _nodeManager.getSceneNode(), sl);
		return sl;
	}

	public synchronized SelectionList getEdgeSelectionList(Object key)
	{
		SelectionList sl = new SelectionList();
		int index = edgeIndex(key);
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
	 * Only null fails this test, since the parameter is already typed to this enum.
	 */
	public synchronized void resetProperty(NetworkChartPropertyEnum property)
	{
		if (!(property instanceof NetworkChartPropertyEnum))
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
		// ALL covers every property from NODE_SCALE_MAP to EDGE_LINE_PATTERN_INDEX. Any other
		// value covers just itself.
		int s = property == NetworkChartPropertyEnum.ALL ? NetworkChartPropertyEnum.NODE_SCALE_MAP.getValue() : property.getValue();
		int e = property == NetworkChartPropertyEnum.ALL ? NetworkChartPropertyEnum.EDGE_LINE_PATTERN_INDEX.getValue() : property.getValue();
		// Subtracting NODE_SCALE_MAP's value turns an enum value into an index into attributes, so
		// NODE_SCALE_MAP is entry 0.
		int inc = NetworkChartPropertyEnum.NODE_SCALE_MAP.getValue();
		boolean reset = false;

		// the two null entries stand for the node scale and node style maps
		IAttribute []attributes = {
			null, null, axisOrder, addKeysAsNodeData, 
			
			_autoScaleText, _nodeLabelPosition, _nodePlane, 
			_nodeSize, _nodeStyle, _nodeColor, _edgeColor, _arrowSize, _showBorder, 
			_showStartArrows, _showEndArrows,
			_nodeColorIndex, _nodeScaleIndex, nodeScale, borderColorIndex, 
			_edgeColorIndex, edgeWidth, arrowSizeAttribute, _edgeLineWidthIndex, _edgeLinePatternIndex
		};

		// The array holds 24 entries in enum value order. ALL walks indices 0 to 23, so
		// EDGE_LINE_PATTERN_INDEX must be NODE_SCALE_MAP's value plus 23.
		for(int i = s; i <= e; i++)
			if (attributes[i - inc] != null)
			{
				reset = reset || attributes[i - inc].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
				// Only values set by the user are reset; initialized or inherited ones stay.
				if (attributes[i - inc].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
				{
					attributes[i - inc].resetValue();
					reset = true;
					// After the reset, the node color is given back a light blue as an initialized
					// value rather than left unset.
					if (i == NetworkChartPropertyEnum.NODE_COLOR.getValue())
						_nodeColor.setValue( new Color(0.5f, 0.5f, 1),AttributeSourceModeEnum.INITIALIZED);
				}
				// Within the index ranges, data is marked dirty even when nothing was set by the
				// user.
				if (i >= NetworkChartPropertyEnum.NODE_COLOR_INDEX.getValue() && i <= NetworkChartPropertyEnum.BORDER_COLOR_INDEX.getValue())
					markNodeDataDirty();
				if (i >= NetworkChartPropertyEnum.EDGE_COLOR_INDEX.getValue() && i <= NetworkChartPropertyEnum.EDGE_LINE_PATTERN_INDEX.getValue())
					markEdgeDataDirty();
			}
			else if (i == NetworkChartPropertyEnum.NODE_SCALE_MAP.getValue())
			{
				// The null entries have no attribute. Resetting them detaches the source of a
				// data-map proxy instead.
				borderColorProxy.setSource(null);
				markNodeDataDirty();
			}
			else if (i == NetworkChartPropertyEnum.NODE_STYLE_MAP.getValue())
			{
				dataMapSource.setSource(null);
				markNodeDataDirty();
			}
		// An update is requested only when some attribute was actually reset.
		if (reset)
			sendUpdateNeeded();
	}

	public String getReleaseInfo()
	{ return productCode; }

	/**
	 * Rebuilds only when an update is pending.
	 */
	void updateIfNeeded()
	{
		if (needsUpdate())
			simpleUpdate();
	}
}
