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

/**
 * Draws a network of nodes and edges.
 */
public class NetworkChart extends ComponentSceneNode implements ISimpleDispatched
{
    /**
     * Geometry node whose chart attributes wrap the node's own attribute list, so template, label
     * and image-map settings read and write this scene node's attributes.
     */
    private class NetworkScene extends GeometrySceneNode implements INetworkChartAttributes 
    {
        private NetworkChartAttributes attributes;

        public NetworkScene() 
        {
			super(null);
			// Built from super.getAttributeList() so the wrapper and the scene node share one
			// attribute list rather than keeping separate copies.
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
		 * Sets surface and point color together, so filled and point-drawn geometry in this scene
		 * always end up the same color.
		 */
		public void setColorAttributes(Color color)
		{
			getSurfaceAttributes().setSurfaceColor(color);			
			getPointAttributes().setPointColor(color);
		}
    };
    
    /**
     * Group counterpart of NetworkScene with the same attribute wrapping but no color shortcut.
     * Attributes added to a group's list reach the scene nodes under it.
     */
    private class NetworkGroup extends GroupSceneNode implements INetworkChartAttributes 
    {
        private NetworkChartAttributes attributes;

        public NetworkGroup() 
        {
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
	 * Hashtable subclass whose put hands back the key it was given instead of the value it
	 * replaced, so callers cannot use the return value to detect an overwrite. Storage and lookup
	 * are otherwise plain Hashtable behavior.
	 */
	private class Map extends Hashtable
	{
		private Map()
		{
		}
		/**
		 * Always false for this map.
		 */
		public boolean isKeyGenerator()
		{
			return false;
		}
		/**
		 * Returns the key just stored, never the previous mapping. A duplicate key still
		 * overwrites the old value silently.
		 */
		public Object put(Object key, Object value)
		{
			super.put(key, value);
			return key;
		}
	}
    
	private static final String copyrightNotice = "Copyright 1997-2001 Northwind Graphics";

	/**
	* Product code.
	*/
	private static final String productCode         = "OV241/40419";

    /**
     * Error codes 
     **/
    public static final int E_INVALID_ARG = 1;
    public static final int E_FIELD_CREATION = 2;
    public static final int E_ARRAY_SIZE_MISMATCH = 3;
    public static final int E_INVALID_DATA_ELEMENT = 4;
    public static final int E_INVALID_NODE_DATA_INDEX = 5;
    public static final int E_INVALID_NODE_DATA_ARRAY = 6;
    public static final int E_INVALID_EDGE_DATA_INDEX = 7;
    public static final int E_INVALID_EDGE_DATA_ARRAY = 8;
    public static final int E_EXTENTS_QUERY_FAILED = 9;    
    public static final int E_SCALE_MAP_FAILED = 10;
    public static final int E_STYLE_MAP_FAILED = 11;
    public static final int E_INVALID_PICKED_ELEMENT = 12;
    public static final int E_INVALID_KEY = 13;
    public static final int E_INVALID_EDGE_INDEX = 14;
    public static final int E_SELF_CONNECTING_NODE_EDGE = 15;
    public static final int E_INVALID_SVG_TEMPLATE = 16;

  
    FieldSource fieldSource;

    AxisMapSource xAxisMap, yAxisMap, zAxisMap;
    
    protected AttributeEnum _nodePlane;
	protected AttributeEnum _nodeStyle;
	protected AttributeColor _nodeColor;
	protected AttributeDataMap _nodeColorMap;
	protected AttributeBoolean _showBorder;
	protected AttributePointFloat3 _nodeSize;
	protected AttributeNumber _nodeColorIndex;
	protected AttributeNumber _nodeScaleIndex;
	private AttributeNumber nodeScale;
	private AttributeNumber borderColorIndex;
	protected AttributeDataMap _borderColorMap;
	protected AttributeColor _borderLineColor;
	private AttributeNumber edgeWidth;
	private AttributeNumber arrowSizeAttribute;
	private DataMapSourceProxy borderColorProxy;
	private DataMapSourceProxy dataMapSource;
	protected AttributeBoolean _showStartArrows;
	protected AttributeBoolean _showEndArrows;
	protected AttributeColor _edgeColor;
	protected AttributeColor _edgeLineColor;
	protected AttributeNumber _edgeColorIndex;
	protected AttributeDataMap _edgeColorMap;
	protected AttributeNumber _edgeLineWidthIndex;
	protected AttributeNumber _edgeLinePatternIndex;
	protected AttributePointFloat3 _arrowSize;
	protected AttributeBoolean _autoScaleText;
	protected AttributeEnum _nodeLabelPosition;
	private AttributeBoolean addKeysAsNodeData;
	private AttributeEnum axisOrder;
	protected AttributeMatrix4x4 _matrix;  // matrix attribute to modify node's transform.
	protected AttributeMatrix4x4 _scaleMatrix;  // matrix attribute to modify node's transform.
	protected Matrix4x4 _scaleTransform;
	protected Matrix4x4 _fullMatrix;
	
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
    private boolean initialized;
    private Array nodeValues;
    private NullMask nodeScaleNullMask;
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
    private ArrayPointFloat3 edgeEndPositions;
    private ArrayInt edgeConnectivity;
    private Array edgeColorData;
    private NullMask edgeColorMask;
    private ArrayShort nodeStyles;
    private NullMask nodeStyleNulls;
    private ArrayShort edgeStyles;
    private NullMask edgeStyleNulls;
    private ArrayDouble edgeLineWidths;
    private NullMask edgeLineWidthMask;
    private ArrayInt edgeIndexData;
    private NullMask edgeIndexMask;
    private TextModeEnum textMode;
    private BillboardTextSizeModeEnum billboardTextSizeMode;
	private PointFloat3 boundsMin;
	private PointFloat3 boundsMax;
	private int elementCount;
	private boolean hasNodeData;
	private boolean hasEdgeData;
    private boolean edgeDataDirty;
    private boolean bordersDirty;    
	private int lastEdgeCount;
    private int normalAxis;
    private int[] planeAxes;
    private int[] labelAxes;
    private boolean axesSwapped;
    private IDataArrayCollection nodeDataArrays;
    private IDataArrayCollection cellDataCollection;
	private Context context;
	private CameraTypeEnum cameraType;
	private boolean autoCamera;
	private double fontSize;
	double lastTextWidth = 0.0f;
	double lastTextHeight = 0.0f;
	static PointFloat3 origin = new PointFloat3(0,0,0);
	private NetworkChartSVGTemplateInterpreter svgInterpreter = new NetworkChartSVGTemplateInterpreter("NetworkChart");

    /**
     * Constructor
     */
    public NetworkChart()
    {
        this("NetworkChart");
    }

    /**
     * Constructor
     *
     * @param name Object name
     */
    public NetworkChart(String name)
    {
        super(name);

        // make sure all maps and references are reset
        clearMaps();

        // create node & edge caches  
       	nodeObjects = new Vector();
        edges = new Vector();
       	nodeDataArrays2 = new Vector();
        edgeDataArrays = new Vector();
        // Output ports are created once here, and the getters below always return these same
        // instances.
        fieldSource = new FieldSource(this, "outputField");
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
        
        // Each manager owns a separate NetworkScene, so node, border and edge geometry keep
        // independent attribute lists.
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
        // Set in INITIALIZED mode, so the source mode is not UNSET and getNodeColor returns a
        // color from the start: 0.5, 0.5, 1.0 rounds to RGB 128, 128, 255. edgeColor gets no such
        // default and reads as null until set.
        _nodeColor.setValue(new Color(0.5f, 0.5f, 1.0f), AttributeSourceModeEnum.INITIALIZED);
        
        _nodeScaleIndex = new AttributeNumber("nodeScaleIndex");
        attributeList.addAttribute(_nodeScaleIndex);

        _showBorder = new AttributeBoolean("showBorder", new Boolean(true));
        attributeList.addAttribute(_showBorder);

        // Registered under the name nodeStyleIndex. getNodeStyleIndex and setNodeStyleIndex read
        // and write it.
        nodeScale = new AttributeNumber("nodeStyleIndex");
        attributeList.addAttribute(nodeScale);
        
        _nodeColorIndex = new AttributeNumber("nodeColorIndex");
        attributeList.addAttribute(_nodeColorIndex);
        
        borderColorIndex = new AttributeNumber("borderColorIndex");
        attributeList.addAttribute(borderColorIndex);
        
        // Lives on the border group rather than the chart list. As an inheritable lineColor it
        // applies to the border geometry under that group.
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
        
        // Same attribute name as the border lineColor, but kept on the edge group's list, so the
        // two colors are set independently.
        _edgeLineColor = new AttributeColor("lineColor", AttributeBehaviorModeEnum.INHERITABLE);
        _edge.getAttributeList().addAttribute(_edgeLineColor);  
        
        _edgeColorIndex = new AttributeNumber("edgeColorIndex");
        attributeList.addAttribute(_edgeColorIndex);
        
        // Registered as showStartArrowsIndex. Nothing else in this class reads it.
        edgeWidth = new AttributeNumber("showStartArrowsIndex");
        attributeList.addAttribute(edgeWidth);
        
        // Registered as showEndArrowsIndex.
        arrowSizeAttribute = new AttributeNumber("showEndArrowsIndex");
        attributeList.addAttribute(arrowSizeAttribute);
        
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

        // One attribute instance is shared by the node, border and edge groups, so a single value
        // change moves all three together. It is separate from the chart's own matrix attribute
        // above, which has the same name.
        _scaleMatrix = new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE);
        _node.getAttributeList().addAttribute(_scaleMatrix);
        _nodeBorder.getAttributeList().addAttribute(_scaleMatrix);
        _edge.getAttributeList().addAttribute(_scaleMatrix);

        // Each group gets its own inheritable colorMap, so node, border and edge coloring can use
        // different maps under the same attribute name.
        _nodeColorMap = new AttributeDataMap("colorMap", AttributeBehaviorModeEnum.INHERITABLE, true);
        _node.getAttributeList().addAttribute(_nodeColorMap);
        
        _borderColorMap = new AttributeDataMap("colorMap", AttributeBehaviorModeEnum.INHERITABLE, true);
        _nodeBorder.getAttributeList().addAttribute(_borderColorMap);
        
        _edgeColorMap = new AttributeDataMap("colorMap", AttributeBehaviorModeEnum.INHERITABLE, true);
        _edge.getAttributeList().addAttribute(_edgeColorMap);  
        
        // This proxy is the input port named nodeScaleMap. setNodeScaleMap and connectNodeScaleMap
        // drive it.
        borderColorProxy = new DataMapSourceProxy(this, "nodeScaleMap");
        _addInputDataSource(this.borderColorProxy);  
        // Input port named nodeStyleMap, driven by setNodeStyleMap and connectNodeStyleMap.
        dataMapSource = new DataMapSourceProxy(this, "nodeStyleMap");
        _addInputDataSource(this.dataMapSource);
        
        // Installed after every input and output source has been added, so the dispatcher starts
        // with the complete set of ports.
        this._setDispatcher(new SimpleDispatcher(this));
 
        // set defaults
        resetScale();
 		lastTextWidth = 0.0;
   		lastTextHeight = 0.0;
   		
   		// Two in-plane axis indices each for nodes and labels, plus one normal axis.
   		planeAxes = new int[2];
   		labelAxes = new int[2];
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
    	// Swapping the map source changes how nodes are scaled, so node data must be rebuilt
    	// rather than just redrawn.
    	borderColorProxy.setSource(source);
        markNodeDataDirty();
    }
    
    public final synchronized void connectNodeScaleMap(IDataMapSource newSource)
    {
    	borderColorProxy.connect(newSource);
        markNodeDataDirty();
    }

    /**
     * Input DataMapSourceProxy ports. 
     * The input data source is used to define node styles.
     */
    public final synchronized void setNodeStyleMap(IDataMapSource source)
    {
    	dataMapSource.setSource(source);
        markNodeDataDirty();
    }
    
    public final synchronized void connectNodeStyleMap(IDataMapSource newSource)
    {
    	dataMapSource.connect(newSource);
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
        // Returns early when the value is unchanged, so node data is marked dirty only on a real
        // change.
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
        // A null size raises an Error, not an exception, so typical catch (Exception) handlers
        // will not catch it.
        if (size == null)
        {
            throw new Error("invalid node size value, must be non-null");
        }
 
		// An equal size triggers no update.
		if (getNodeSize().equals(size))
            return;

		// Stores a fresh PointFloat3, so the attribute does not hold the caller's instance.
		_nodeSize.setValue(new PointFloat3(size));

    	// Size affects only drawing, so this requests an update without marking node data dirty.
    	this.sendUpdateNeeded();
    }

   /**
     * Get the index of the data used to scale the nodes.
     * @return Integer value, or null if unset
     */
    public synchronized Integer getNodeScaleIndex()
    {
        // UNSET maps to null, so null here means no scale data index is in use.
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
        // Null resets the attribute to its default. If it is already unset, this returns before
        // marking anything dirty.
        if (value == null) 
        { 
            if (_nodeScaleIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
                return;
        	_nodeScaleIndex.resetValue();
        }
        else
        {
            // The equality test runs only once a value is set, because an unset attribute's value
            // says nothing about the caller's choice.
            if ((_nodeScaleIndex.getSourceMode() != AttributeSourceModeEnum.UNSET) && 
				_nodeScaleIndex.getValue().equals(value))
                return;
        	_nodeScaleIndex.setValue(value);
        }
   
       // Changing which data array drives scaling requires node data to be recomputed, unlike the
       // appearance setters, which only call sendUpdateNeeded.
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
        // Compared by identity, so only the same enum instance counts as unchanged.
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
		if(nodeScale.getSourceMode() == AttributeSourceModeEnum.UNSET)
		{
			return null;
		}
		return new Integer(this.nodeScale.getValue().intValue());
    }

    /**
     * Sets the index of the data used to pick node styles.
     *
     * @param value New style index, or null to reset to default.
     */
    public synchronized void setNodeStyleIndex(Integer value)
    {
        if(value == null)
        {
        	if (nodeScale.getSourceMode() == AttributeSourceModeEnum.UNSET)
				return;
			nodeScale.resetValue();
        }
        else
        {
        	if ((nodeScale.getSourceMode() != AttributeSourceModeEnum.UNSET) && this.nodeScale.getValue().equals(value))
            	return;
        	nodeScale.setValue(value);
    	}   
        
        markNodeDataDirty();
    }
 
   /**
     * Node color.
     * @return Color
     **/
    public synchronized Color getNodeColor()
    {
        if (_nodeColor.getSourceMode() == AttributeSourceModeEnum.UNSET)
        {
            return null;
        }
        // Color(int) ignores the alpha byte of getRGB, so a translucent color comes back fully
        // opaque.
        return new Color(_nodeColor.getValue().getRGB());
    }

    /**
     * Set new node color.
     * @param value new color value or null.
     **/
    public synchronized void setNodeColor(Color value)
    {
        // Null clears the color back to unset. This also removes the initialized default, after
        // which the getter returns null.
        if (value == null)
        {
            if (_nodeColor.getSourceMode() == AttributeSourceModeEnum.UNSET)
                return;
            _nodeColor.resetValue();
        }
        else
        {
            // A change of alpha alone still counts as different here, even though the getter drops
            // alpha.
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

		// Color index selects node data, so node data is marked dirty, not just redrawn.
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
        
        // Border color index selects node data as well, so it follows the same dirty path as the
        // other index setters.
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
        if (this._edgeColor.getSourceMode() == AttributeSourceModeEnum.UNSET)
        {
            return null;
        }
        // As with node color, alpha is dropped and the result is opaque.
        return new Color(this._edgeColor.getValue().getRGB());
   }

    /**
     * Set new edge color.
     * @param value new color value or null.
    **/

    public synchronized void setEdgeColor(Color value)
    {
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
        // Unset maps to null, meaning edges are not colored from data by index.
        if (this._edgeColorIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
        {
            return null;
        }
        return new Integer(_edgeColorIndex.getValue().intValue());
   }
}
