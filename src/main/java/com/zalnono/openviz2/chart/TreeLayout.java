package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentBase;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.DataMapSourceProxy;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.LinearAxisMapImpl;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.TreeCellSetAdapter;
import com.zalnono.openviz2.fw.field.TreeField;

/**
* A TreeLayout component determines the coordinates of the non-leaf nodes of
* a tree using a specified algorithm. 
*/
public class TreeLayout extends ComponentBase implements ISimpleFieldDispatched {

    /**
     * Every output is cleared before the checks so that a null input or a thrown exception never
     * leaves a stale field or stale axis maps downstream.
     */
    private static final String copyrightNotice
        = "Copyright 1997-2001 Example Vendor";

    /**
     * Release identifier
     */
    private static final String releaseId = "OV241/40419";

    /**
     * Error code for invalid field.
     */
    public static final int E_INVALID_FIELD = 1;

     /**
     * Error code for invalid node scale array index.
     */
    public static final int E_INVALID_NODE_DATA_INDEX = 2;
   /**
     * Error code for invalid node scale data.
     */
    public static final int E_INVALID_NODE_DATA_ARRAY = 3;
   /**
     * Error code for failure of the tree layout algorithm.
     */
    public static final int E_ALGORITHM_FAILED = 4;

    /**
     * Error code for error thrown when applying node scale map.
     */
    public static final int E_SCALE_MAP_FAILED = 5;

   /**
     * Input field source.
     */
    FieldSourceProxy inputFieldProxy;
	/**
	 * Output field source.
	 */
	FieldSource outputFieldSource;

     /**
     * Output x-axis map source.
     */
    AxisMapSource xAxisMapSource;
    /**
     * Output y-axis map source.
     */
    AxisMapSource yAxisMapSource;
    /**
     * Output z-axis map source.
     */
    AxisMapSource zAxisMapSource;
    /**
     * The tree layout algorithm
     */
    protected ITreeLayoutAlgorithm _layoutAlgorithm;
	/**
	 * Node size attribute.
	 */
    protected AttributePointFloat3 _nodeSize;
	/**
	 * Node scale data array index attribute.
	 */
    protected AttributeNumber _nodeScaleIndex;
    /**
     * The node scale map proxy.
     */
    private DataMapSourceProxy nodeScaleMapProxy;

    private Array nodeScales;
    private NullMask nodeScaleNullMask;


    /**
     * Constructs a TreeLayout component
     */
    public TreeLayout() {
        this("TreeLayout");
    }

	/**
	 * Constructs a TreeLayout component assigning it the specified name.
	 * @param name The name to assign to this component
	 */
    public TreeLayout(String name) {
        super(name);
		AttributeList attributeList = getAttributeList();

		_nodeSize = new AttributePointFloat3("nodeSize", new PointFloat3(1.0f, 1.0f, 1.0f));
		attributeList.addAttribute(_nodeSize);

		_nodeScaleIndex = new AttributeNumber("nodeScaleIndex");
		attributeList.addAttribute(_nodeScaleIndex);

		inputFieldProxy = new FieldSourceProxy(this, "inputField");
		_addInputDataSource(inputFieldProxy);
		outputFieldSource = new com.zalnono.openviz2.fw.base.FieldSource(this, "outputField");
		_addOutputDataSource(outputFieldSource);

		nodeScaleMapProxy = new DataMapSourceProxy(this, "nodeScaleMap");
		_addInputDataSource(nodeScaleMapProxy);

        xAxisMapSource = new AxisMapSource(this, "outputXAxisMap");
        _addOutputDataSource(xAxisMapSource);
        yAxisMapSource = new AxisMapSource(this, "outputYAxisMap");
        _addOutputDataSource(yAxisMapSource);
        zAxisMapSource = new AxisMapSource(this, "outputZAxisMap");
        _addOutputDataSource(zAxisMapSource);

        // simpleUpdate is invoked through this dispatcher once the input field changes.
        _setDispatcher(new com.zalnono.openviz2.fw.base.SimpleFieldDispatcher(this));
        _layoutAlgorithm = null;
    }

	/**
	 * Sets the input field source
	 * @param inputField The input field source
     * @see #connectInputField
	 */
    public synchronized void setInputField(IFieldSource inputField) { 
		inputFieldProxy.setSource(inputField); 
	}

	/**
	 * Connects the input field source
	 * @param inputField The input field source
     * @see #setInputField
	 */
	public synchronized void connectInputField(IFieldSource inputField) { 
		inputFieldProxy.connect(inputField); 
	}

	/**
	 * Gets the output field
     * @return The output field
	 */
    public synchronized IFieldSource getOutputField() { 
		return outputFieldSource; 
	}

	/**
	 * Gets the output X axis map
     * @return The output X axis map
	 */
    public synchronized AxisMapSource getOutputXAxisMap() { 
		return xAxisMapSource; 
	}

    /**
     * Gets the output Y axis map
     * @return The output y axis map
     */
    public synchronized AxisMapSource getOutputYAxisMap() { 
		return yAxisMapSource; 
	}

	/**
	 * Gets the output Z axis map
     * @return The output Z axis map
	 */
    public synchronized AxisMapSource getOutputZAxisMap() { 
		return zAxisMapSource; 
	}
    
    /**
     * Sets the node scale data map source
     * @param nodeScaleMap The node scale data map source.
     *
     * @see #connectNodeScaleMap
     */
    public final synchronized void setNodeScaleMap(IDataMapSource nodeScaleMap) {
        nodeScaleMapProxy.setSource(nodeScaleMap);
        sendUpdateNeeded();
    }

	/**
	 * Connects the node scale data map source
	 * @param nodeScaleMap The node scale data map source.
     *
     * @see #setNodeScaleMap
	 */
    public final synchronized void connectNodeScaleMap(IDataMapSource nodeScaleMap) {
        nodeScaleMapProxy.connect(nodeScaleMap);
        sendUpdateNeeded();
    }


    /**
	 * Returns the node size
	 * @return Node size
	 */
    public final synchronized PointFloat3 getNodeSize() {
		return (_nodeSize.getValue());
    }

	/**
	 * Sets the node size 
	 * @param nodeSize The node size
	 */
	public final synchronized void setNodeSize(PointFloat3 nodeSize) {
        // A copy is stored, so later changes to the caller's point do not alter the attribute, and
        // an equal value sends no update.
        if (nodeSize == null) 
            throw new java.lang.Error("invalid node size value, must be non-null");
		if (getNodeSize().equals(nodeSize))
			return;
		_nodeSize.setValue(new PointFloat3(nodeSize));
		sendUpdateNeeded();
    }

    /**
     * Returns the node scale data index.
     * @return The node scale data index.
     */
    public synchronized Integer getNodeScaleIndex() {
		// Returns null while the index is unset, which means no node scaling is applied.
		if (_nodeScaleIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
			return null;
        return new Integer(_nodeScaleIndex.getValue().intValue());
    }
    /**
     * Specifies an index into data array attached to nodes. The
     * data array specifies scale factors for the generated tree coordinates.
     * Set this attribute to null to reset its value to unspecified.
     * @param nodeScaleIdx The node data array index.
     */
    public synchronized void setNodeScaleIndex(Integer nodeScaleIdx) {
		// An update is sent only when the value or its set/unset state actually changes.
		if (nodeScaleIdx == null) {
			if (_nodeScaleIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
				return;
			_nodeScaleIndex.resetValue();
		}
		else {
			if (_nodeScaleIndex.getSourceMode() != AttributeSourceModeEnum.UNSET) {
				if (_nodeScaleIndex.getValue().equals(nodeScaleIdx))
					return;
			}
			_nodeScaleIndex.setValue(nodeScaleIdx);
		}
		sendUpdateNeeded();
    }

     /**
	 * Gets the tree layout algorithm
     * @return The tree layout algorithm
	 */
    public synchronized ITreeLayoutAlgorithm getTreeLayoutAlgorithm() { 
		return _layoutAlgorithm; 
	}
    /**
     * Sets the tree algorithm component.
     * @param treeLayoutAlgorithm The component wrapping a tree layout algorithm.
     */

    public synchronized void setTreeLayoutAlgorithm(ITreeLayoutAlgorithm treeLayoutAlgorithm) {
		// Setting the same instance again is a no-op. Otherwise the old algorithm is detached
		// before the new one is attached, so only the current algorithm can mark this component
		// dirty.
		if (treeLayoutAlgorithm == _layoutAlgorithm)
			return;
        if (_layoutAlgorithm != null)
          _layoutAlgorithm.unattachedComponent( this );
		_layoutAlgorithm = treeLayoutAlgorithm;
		if (treeLayoutAlgorithm != null)
			treeLayoutAlgorithm.attachedComponent(this);
		sendUpdateNeeded();
    }
    
    /**
     * Gets the component release information.
     *
     * @return The component release information
     */
    public String getReleaseInfo() {
        return releaseId;
    }

    /* 
     * Updates the output field and axis maps from the input field.
     *
     * @param inputField input field
     */

    public synchronized void simpleUpdate(IField inputField) throws ComponentException { 

        // Clearing first also means a null input field leaves all four outputs empty rather than
        // keeping the previous result.
        outputFieldSource.setField(null);
        xAxisMapSource.setAxisMap(null);
        yAxisMapSource.setAxisMap(null);
        zAxisMapSource.setAxisMap(null);


        if  (inputField == null)
            return;

        IMesh mesh = inputField.getMesh();

        if (mesh == null) 
            throw new ComponentException(this,  ExceptionTypeEnum.COMPONENT, E_INVALID_FIELD, "Input field does not have a mesh");

        if  (mesh.getType() != MeshTypeEnum.TREE)
            throw new ComponentException(this,  ExceptionTypeEnum.COMPONENT, E_INVALID_FIELD, "Input field must have a tree mesh");

        IDataArray coords = mesh.getCoordinates();
        if (coords == null) {
            throw new ComponentException(this,  ExceptionTypeEnum.COMPONENT, E_INVALID_FIELD, "Input field must have coordinates");
        }
        if (coords.getNumValues() == 0)
            throw new ComponentException(this,  ExceptionTypeEnum.COMPONENT, E_INVALID_FIELD, "Input field must have coordinates");

        layoutField( inputField );
    }
    /**
     * Reads the node data array chosen by nodeScaleIndex into nodeScales and nodeScaleNullMask,
     * mapped through the node scale map when one is connected. An unset index clears both fields
     * so scales from an earlier update do not carry over. The index must be in 0..(number of node
     * data arrays - 1), and the array must have exactly one value per coordinate; otherwise a
     * ComponentException is thrown.
     */
    private void prepareNodeScales(int nCoordinates, FieldAdapter fieldAdapter) {
        int nDataArrays = fieldAdapter.getNumNodeData();
        Integer nodeScaleIndex =  getNodeScaleIndex();
        if (nodeScaleIndex != null) {
            if (nodeScaleIndex.intValue() >= 0 && nodeScaleIndex.intValue() < nDataArrays) {
                DataArrayAdapter daf = new DataArrayAdapter();
                fieldAdapter.getNodeData(nodeScaleIndex, daf);
                if (daf.getNumValues() == nCoordinates) {
                    if(nodeScaleMapProxy.isConnected()) {
                        try {
                            // The mapped result replaces the raw values, so scale factors come
                            // from the map's output and not from the data array itself.
                            IDataMap.Result result = nodeScaleMapProxy.getSource().getDataMap().mapValues(daf.getValues(), daf.getNullMask());
                            nodeScales = result.getArray();
                            nodeScaleNullMask = result.getNullMask();
                            
                        }
                        catch (Error e ) {
                            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_SCALE_MAP_FAILED, "failed to map values using node scale map");
                        }
                        catch (Throwable t ) {
                            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_SCALE_MAP_FAILED, "failed to map values using node scale map");
                        }
                    }
                    else {
                        nodeScales = daf.getValues();
                        nodeScaleNullMask  = daf.getNullMask();
                    }
                }
                else {
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_ARRAY, "the number of values in nodeScaleArray does not match the number of tree nodes");
                }
            }
            else {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_INDEX, "Invalid nodeScaleIndex specified");
            }
        }
        else {
            nodeScales = null;
            nodeScaleNullMask = null;
        }
    }

    /**
     * Builds the output tree field from the algorithm's coordinates and the input's connectivity,
     * then carries over every node data array, cell data array of cell set 0 and cell set data
     * array from the input.
     */
    private void layoutField(IField field) {
        // access the input field
        FieldAdapter fieldAdapter = new FieldAdapter(field);
        // get the mesh
        MeshAdapter meshAdapter = new MeshAdapter();
        fieldAdapter.getMesh(meshAdapter);
        // get the coordinate array
        DataArrayAdapter daf = new DataArrayAdapter();
        meshAdapter.getCoordinates(daf);

// get a tree cell set
        TreeCellSetAdapter cellSetAdapter = new TreeCellSetAdapter();
        meshAdapter.getCellSet(0, cellSetAdapter);

        ArrayPointFloat3 coordinates =  new  ArrayPointFloat3(daf.getValues());
        NullMask nodeNullMask =  daf.getNullMask();
        int nCoordinates = coordinates.getNumValues();
        // Must run before both the algorithm call and computeAxisBounds, since both read the node
        // scales it stores.
        prepareNodeScales(nCoordinates, fieldAdapter);


        // if no algorithm, then just send field through
        if (_layoutAlgorithm == null) {
           outputFieldSource.setField(field);
           computeAxisBounds(coordinates, nodeNullMask);
           return;
        }
        
        ArrayInt  nodeConnectivityList = cellSetAdapter.getNodeConnectivityList();
        ITreeLayoutAlgorithm.Result algResult; 
        try {
            // The algorithm keeps no state of its own between runs, so the current node size and
            // scales are pushed to it before every layout.
            _layoutAlgorithm.setNodeSize(getNodeSize());
            _layoutAlgorithm.setNodeScales(nodeScales, nodeScaleNullMask);
            algResult = _layoutAlgorithm.getTreeCoordinates(nodeConnectivityList);
        }
        catch( java.lang.Error e ) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_ALGORITHM_FAILED, e.getMessage());
        }

        TreeField outputTreeField = new TreeField(algResult.getCoordinates(), nodeConnectivityList);
        // copy node data arrays from input field to output field

        int nDataArrays = fieldAdapter.getNumNodeData();
        for( int i=0; i<nDataArrays; i++ ) {
            daf = new DataArrayAdapter();
            fieldAdapter.getNodeData(i, daf);
            // add the array to output field
            outputTreeField.addNodeData(daf.getInterface());
        }
        
        // now the cell data
        cellSetAdapter = new TreeCellSetAdapter();
        meshAdapter.getCellSet(0, cellSetAdapter);
        CellSetBase cellSetOutput = outputTreeField.getCellSet();

        nDataArrays = cellSetAdapter.getNumCellData();
        for( int i=0; i<nDataArrays; i++ ) {
            daf = new DataArrayAdapter();
            cellSetAdapter.getCellData(i, daf);
            // add the array to output field
            cellSetOutput.addCellData(daf.getInterface());
        }
        nDataArrays = meshAdapter.getNumCellSetData();
        for( int i=0; i<nDataArrays; i++ ) {
            daf = new DataArrayAdapter();
            meshAdapter.getCellSetData(i, daf);
            // add the array to output field
            outputTreeField.addCellSetData(daf.getInterface());
        }
        outputFieldSource.setField(outputTreeField);
        computeAxisBounds(algResult.getCoordinates(), algResult.getNullMask());

    }
    /**
     * Sets each axis map to the extent of all non-null nodes including half of each node's scaled
     * size. For example, a node at (2,3,0) with size (1,1,1) and scale 2 gets size (2,2,2), so it
     * covers 1..3 in x, 2..4 in y and -1..1 in z. Depends on nodeScales and nodeScaleNullMask set
     * by prepareNodeScales for this same update.
     */
    private void computeAxisBounds(ArrayPointFloat3 coordinates, NullMask nullMask) {

        int nItems = coordinates.getNumValues();
        PointFloat3 min = null;
        PointFloat3 max = null;
        boolean initialized = false;
        // compute minimum and maximum values
        for (int i=0; i<nItems; i++) {
            if (nullMask != null && nullMask.getNull(i)) // ignore NULLs
                continue;
            PointFloat3 coord = new PointFloat3(coordinates.getValue(i)); // make a copy.
            PointFloat3 maxValue = new PointFloat3(coordinates.getValue(i));
            PointFloat3 nodeSize = getScaledNodeSize( i );
            nodeSize.divide( 2.0f );
            coord.subtract( nodeSize );
            maxValue.add( nodeSize );
            if (initialized == false) {
                min = coord;
                max = maxValue;
                initialized = true;
            }
            else {
                for (int j=0; j<3; j++) {
                    if (coord.getValue(j) < min.getValue(j))
                        min.setValue(j, coord.getValue(j));
                    if (maxValue.getValue(j) > max.getValue(j))
                        max.setValue(j, maxValue.getValue(j));
                }
            }
        }
        ArrayDouble[] outputAxisMap = new ArrayDouble[ 3 ];
        // now set the bounds for the output axes
        for (int i=0;i<3; i++) {
            outputAxisMap[ i ] = new ArrayDouble(new Dimensions(2));
            // A flat axis, such as every node having a null scale and the same coordinate, is
            // widened by 0.5 on each side, so 5..5 becomes 4.5..5.5 and the linear axis map never
            // gets a zero-length range.
            if (com.zalnono.openviz2.fw.util.Common.isEqual(min.getValue(i), max.getValue(i))) {
               min.setValue(i, min.getValue(i) - 0.5f);
               max.setValue(i, max.getValue(i) + 0.5f);
            }
            outputAxisMap[i].setValue(0, min.getValue(i));
            outputAxisMap[i].setValue(1, max.getValue(i));
        }

        // Source and destination ranges are the same array, so each axis map passes coordinates
        // through unchanged while carrying the bounds.
        xAxisMapSource.setAxisMap( new LinearAxisMapImpl(outputAxisMap[0], outputAxisMap[0])); 
        yAxisMapSource.setAxisMap( new LinearAxisMapImpl(outputAxisMap[1], outputAxisMap[1])); 
        zAxisMapSource.setAxisMap( new LinearAxisMapImpl(outputAxisMap[2], outputAxisMap[2])); 
    }
    /**
     * Returns the node size multiplied by that node's scale factor, or a fresh copy of the node
     * size when no scales are set. A null-masked node gets size (0,0,0), so it adds only its point
     * to the bounds. Integer factors are widened to float, for example a byte 3 gives 3.0f, and
     * doubles are narrowed to float.
     */
    private PointFloat3 getScaledNodeSize(int nodeIndex ) {
        PointFloat3 size = getNodeSize();

        PointFloat3 sizeResult = null;
         if (nodeScales == null) {
            sizeResult =  new PointFloat3(size);
        }
        else {
            if (nodeScaleNullMask != null && nodeScaleNullMask.getNull( nodeIndex ) == true) {
               return new PointFloat3(); // zero size
            }
            sizeResult =  new PointFloat3(size);
            Class type = nodeScales.getDataClass();
            if( type == PointFloat3.class ) {
                PointFloat3[] ptArray = (PointFloat3[])nodeScales.getNativeArray();
                sizeResult.scale( ptArray[nodeIndex]);
            }
            else {
                float factor;
                if( type == byte.class ) {
                    byte[] array = (byte[])nodeScales.getNativeArray();
                    factor = array[nodeIndex];
                } 
                else if( type == short.class ) {
                    short[] array = (short[])nodeScales.getNativeArray();
                    factor = array[nodeIndex];
                } 
                else if( type == int.class ) {
                    int[] array = (int[])nodeScales.getNativeArray();
                    factor = array[nodeIndex];
                } 
                else if( type == float.class ) {
                    float[] array= (float[])nodeScales.getNativeArray();
                    factor = array[nodeIndex];
                } 
                else if( type == double.class ) {
                    double[] array = (double[])nodeScales.getNativeArray();
                    factor = (float)array[nodeIndex];
                } 
                else {
                    // Any other element type, such as a string array, cannot be used as a scale
                    // factor.
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_ARRAY, "invalid data array type specified by nodeScaleIndex");
                }
                sizeResult.multiply( factor );
            }
        }
        return sizeResult;
    }
    /**
     * Resets a property value to unspecified. The property will no longer
     * apply to this component and will not be inherited.
     * If the specified property has already been reset nothing happens.
     * @param property property to be reset.
     */
    public synchronized void resetProperty(TreeLayoutPropertyEnum property) {
        // Resets one property, or every property for ALL, and sends an update only if something
        // set by the user or a data source was actually cleared.
        if( (property instanceof TreeLayoutPropertyEnum) == false) {
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
        }
        boolean dirty = false;
        int fromIdx = ( property ==  TreeLayoutPropertyEnum.ALL ) ? TreeLayoutPropertyEnum.INPUT_FIELD.getValue() : property.getValue();
        int toIdx = ( property ==  TreeLayoutPropertyEnum.ALL ) ? TreeLayoutPropertyEnum.TREE_LAYOUT_ALGORITHM.getValue() : property.getValue();
        int baseIdx = TreeLayoutPropertyEnum.INPUT_FIELD.getValue(); // accounts for Input Field when computing array offset

        // Slots follow the enumerator values starting at INPUT_FIELD: slots 1 and 2 are the node
        // size and node scale index attributes, and the null slots are the input field, node scale
        // map and algorithm handled by the branches below. The order must match
        // TreeLayoutPropertyEnum.
        IAttribute[] attributes = new IAttribute[] { null, _nodeSize, _nodeScaleIndex, null, null };

        for (int i=fromIdx; i<=toIdx; i++) {
            // attributes
            if( attributes[i - baseIdx] != null) {
               // Resetting an attribute that was only inherited or defaulted does not by itself
               // trigger an update.
               dirty = (dirty || attributes[i - baseIdx].getLocalSourceMode() ==  AttributeSourceModeEnum.SET_BY_USER) ? true : false;
               attributes[i - baseIdx].resetValue();
            }
            // now handle data sources
            else if( i == TreeLayoutPropertyEnum.INPUT_FIELD.getValue() ) {
                dirty = true;
                inputFieldProxy.setSource( null );
            }
            else if( i == TreeLayoutPropertyEnum.NODE_SCALE_MAP.getValue() ) {
                dirty = true;
                nodeScaleMapProxy.setSource( null );
            }
            else if( i == TreeLayoutPropertyEnum.TREE_LAYOUT_ALGORITHM.getValue() ) { 
                // The old algorithm is detached so it stops marking this component dirty.
                if (_layoutAlgorithm != null ) {
                   dirty = true;
                  _layoutAlgorithm.unattachedComponent( this );
                }
                _layoutAlgorithm =  null;
            }
        }
        if (dirty)
            sendUpdateNeeded();
    }
}
