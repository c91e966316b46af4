package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.filter.aggregators.AggregatorFactory;
import com.zalnono.openviz2.filter.aggregators.BinArray;
import com.zalnono.openviz2.filter.aggregators.FieldIndexBinArray;
import com.zalnono.openviz2.filter.aggregators.NodeDataBinArray;
import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.SimpleFieldDispatcher;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.RectilinearField;
import com.zalnono.openviz2.fw.util.TreeUtilBase;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 ******************************************************************************
 * A filter that generates a RectilinearField from a field containing column data. The input values are binned
 * into the output grid according to the X, Y, Z and slice hierarchies, and the node data added with
 * addNodeData are aggregated per bin.
 ******************************************************************************
 */
public class ColumnDataToCube extends ComponentSceneNode implements ISimpleFieldDispatched {

    private static final String copyright = "Copyright 1997-2002 Sample Vendor";

    // Release information
    private static final String releaseInfo = "OV241/40419";

    // Error codes
    public final static int E_INVALID_NODE_DATA_INDEX = 1;
    public final static int E_INVALID_AXIS_MAP = 2;
    public final static int E_INVALID_NODE_DATA_SPEC = 3;
    public final static int E_INVALID_DATA_TYPE = 4;
    public final static int E_BINNING_FAILED = 5;
    public final static int E_INVALID_HIERARCHY = 6;
    public final static int E_INVALID_INPUT_FIELD = 7;
    public final static int E_NON_LEAFVALUE_ENCOUNTERED = 8;

    // Input source
    private FieldSourceProxy inputFieldSource;

    // Output source
    private FieldSource outputFieldSource;

    // Output array order
    private AttributeEnum outputArrayOrder = new AttributeEnum("outputNodeDataArrayOrder", ArrayOrderEnum.METRIC_MAJOR);

    // Array of HierarchyInfoImpls , one for each axis
    private HierarchyInfoImpl[] hierarchies;

    // Hashtable of NodeDataBinArrays.
    private Hashtable nodeDataBinArrays;

    // Field index BinArray
    private FieldIndexBinArray fieldIndexBinArray;

    // Count of addNodeData calls
    private int nodeDataCount;


    /**
     **************************************************************************
     * Constructs a ColumnDataToCube filter with the default display name.
     **************************************************************************
     */
    public ColumnDataToCube()
    {
        this("ColumnDataToCube");
    }

    /**
     **************************************************************************
     * Constructs a ColumnDataToCube filter with the specified display name.
     * 
     * @param displayName the display name of the ColumnDataToCube filter
     **************************************************************************
     */
    public ColumnDataToCube(String displayName)
    {
        super(displayName);

        // Add attributes
        getAttributeList().addAttribute(outputArrayOrder);

        // Create the data input port
        inputFieldSource = new FieldSourceProxy(this, "inputField");
        _addInputDataSource(inputFieldSource);


        // Create the data output port
        outputFieldSource = new FieldSource(this, "outputField");
        _addOutputDataSource(outputFieldSource);

        _setDispatcher (new SimpleFieldDispatcher (this));

        // Create the hierarchies
        final boolean rollUp = true;
        final boolean withLayout = true;
        // Indices 0 to 3 are X, Y, Z and slice. The getters, axisNames and every loop below rely
        // on this order. Each hierarchy also adds its axis map and field as extra output ports.
        hierarchies = new HierarchyInfoImpl[4];
        for (int i = 0; i < 4; i++)
        {
            hierarchies[i] = new HierarchyInfoImpl(this, rollUp, withLayout);
            // Add the output datasources from the hierarchies
            _addOutputDataSource(hierarchies[i].getOutputAxisMap());
            _addOutputDataSource(hierarchies[i].getOutputField());
        }
        // Create bin array
        nodeDataBinArrays = new Hashtable();
        // Created by the first addNodeData call whose factory is a field index factory. All such
        // factories share this one array.
        fieldIndexBinArray = null;

        // We have no NodeData initially
        nodeDataCount = 0;
    }



    /****************************************************************************
     * Returns version information for the <i>ColumnDataToCube</i>.
     * 
     * @return Version information for <i>ColumnDataToCube</i>.
     ****************************************************************************
     */
    public synchronized String getReleaseInfo() {
        return releaseInfo;
    }


    /**
     **************************************************************************
     * Sets the data source of the input port of ColumnDataToCube.
     * 
     * @param source data source of the input port of ColumnDataToCube
     **************************************************************************
     */
    public synchronized void setInputField(IFieldSource source)
    {
        inputFieldSource.setSource(source);
    }

    /**
     **************************************************************************
     * Connects a data source to the input port of ColumnDataToCube.
     * 
     * @param source data source of the input port of ColumnDataToCube
     **************************************************************************
     */
    public synchronized void connectInputField(IFieldSource source)
    {
        inputFieldSource.connect(source);
    }

    /**
     **************************************************************************
     * Gets the data source of the output port of ColumnDataToCube.
     * 
     * @return the data source of the output port of ColumnDataToCube
     **************************************************************************
     */
    public synchronized IFieldSource getOutputField()
    {
        return outputFieldSource;
    }



    /**
     **************************************************************************
     * Gets the hierarchy information for the X axis.
     * 
     * @return the hierarchy information for the X axis.
     **************************************************************************
     */
    public synchronized IHierarchyInfo getXHierarchy()
    {
        return hierarchies[0];
    }

    /**
     **************************************************************************
     * Gets the hierarchy information for the Y axis.
     * 
     * @return the hierarchy information for the Y axis.
     **************************************************************************
     */
    public synchronized IHierarchyInfo getYHierarchy()
    {
        return hierarchies[1];
    }

    /**
     **************************************************************************
     * Gets the hierarchy information for the Z axis.
     * 
     * @return the hierarchy information for the Z axis.
     **************************************************************************
     */
    public synchronized IHierarchyInfo getZHierarchy()
    {
        return hierarchies[2];
    }

    /**
     **************************************************************************
     * Gets the hierarchy information for the slice axis.
     * 
     * @return the hierarchy information for the slice axis.
     **************************************************************************
     */
    public synchronized IHierarchyInfo getSliceHierarchy()
    {
        return hierarchies[3];
    }

    /**
     **************************************************************************
     * Gets order in which node data are generated for the output field
     * 
     * @return the output node data array order
     **************************************************************************
     */
    public synchronized ArrayOrderEnum getOutputNodeDataArrayOrder()
    {
        return (ArrayOrderEnum)outputArrayOrder.getValue();
    }

    /**
     **************************************************************************
     * Sets order in which node data are generated for the output field
     * 
     * @param value see {@link ArrayOrderEnum}
     **************************************************************************
     */
    public synchronized void setOutputNodeDataArrayOrder(ArrayOrderEnum value)
    {
        // Setting the current value again does not trigger reprocessing.
        if (getOutputNodeDataArrayOrder() == value)
            return;

        outputArrayOrder.setValue(value);
        sendUpdateNeeded();
    }

    /**
     **************************************************************************
     * Add a node data type for this ColumnDataToCube filter to process.
     *
     * This specifies the kind of data reduction (min, max, average, etc.) to
     * cal related to a node data item in the input data stream .
     * 
     * @param nodeDataIndex Index of node data item to process
     * @param spec Specification of the reduction function to be applied to the data
     **************************************************************************
     */
    public synchronized void addNodeData(int nodeDataIndex, NodeDataSetupEnum spec)
    {
        addNodeData(nodeDataIndex, spec, null);
    }


    /**
     **************************************************************************
     * Add a node data type for this ColumnDataToCube filter to process.
     *
     * This specifies the kind of data reduction (min, max, average, etc.) to
     * cal related to a node data item in the input data stream .
     * 
     * @param nodeDataIndex Index of node data item to process
     * @param spec Specification of the reduction function to be applied to the data
     * @param argument optional argument of the reduction function
     **************************************************************************
     */
    public synchronized void addNodeData(int nodeDataIndex, NodeDataSetupEnum spec, Object argument)
    {
        // Create Aggregator factory
        AggregatorFactory axf;
        try
        {
            // nodeDataCount is passed before it is incremented below, so each call gets the next
            // number, starting at 0. fillOutputArrays sizes its output array by this count.
            axf = AggregatorFactory.createAggregatorFactory(spec, nodeDataIndex, nodeDataCount, argument);
        }
        catch (Error e)
        {
            // Errors raised while the factory is being built are reported as an invalid spec
            // rather than propagated.
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_SPEC, e.getMessage());
        }
        if (axf == null)
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_SPEC, "unsupported node data spec specified");

        if (axf.getFactoryType() == AggregatorFactory.fieldIndexFactory)
        {
            if (fieldIndexBinArray == null)
                fieldIndexBinArray = new FieldIndexBinArray();
            fieldIndexBinArray.addAggregatorFactory(axf);
        }
        else if (axf.getFactoryType() == AggregatorFactory.nodeDataFactory)
        {
            // Node data factories are grouped by input node data index, with one NodeDataBinArray
            // per index. Several reductions of the same column therefore share one bin array.
            NodeDataBinArray nodeDataBins = (NodeDataBinArray)nodeDataBinArrays.get(new Integer(nodeDataIndex));
            if (nodeDataBins == null)
            {
                nodeDataBins = new NodeDataBinArray();
                nodeDataBinArrays.put(new Integer(nodeDataIndex), nodeDataBins);
            }
            nodeDataBins.addAggregatorFactory(axf);
        }

        // Initiate reprocessing
        sendUpdateNeeded();
        nodeDataCount++;
    }


    /**
     **************************************************************************
     * Clears all node data added with addNodeData.
     **************************************************************************
     */
    public synchronized void clearNodeData()
    {
        // Clear all data from the bin arrays.
        clearBins();

        // Reset the node data count. 
        nodeDataCount = 0;

        // Initiate reprocessing
        sendUpdateNeeded();
    }


    /**
     **************************************************************************
     * Resets property. Identifying index must be one of the property keys
     * defined above. Sets value found in Enumerator as the key for the
     * property. Calls sendUpdateNeeded if value was previously set by user.
     * 
     * @param identifier - index of property key
     **************************************************************************
     */
    public synchronized void resetProperty(ColumnDataToCubePropertyEnum identifier)
    {
        if (!(identifier instanceof ColumnDataToCubePropertyEnum))
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

        int firstProperty;
        int lastProperty;

        boolean sendUpdate = false;

        if (identifier == ColumnDataToCubePropertyEnum.ALL)
        {
            firstProperty = ColumnDataToCubePropertyEnum.INPUT_FIELD.getValue();
            lastProperty = ColumnDataToCubePropertyEnum.OUTPUT_NODE_DATA_ARRAY_ORDER.getValue();
        }
        else
        {
            firstProperty = identifier.getValue();
            lastProperty = identifier.getValue();
        }

        // Slot k of attributeEntries belongs to the property whose value is INPUT_FIELD plus k.
        // Slot 0 is the input port, which has no attribute and is handled in the else branch. Slot
        // 1 is outputArrayOrder. ALL spans both slots.
        int entryOffset = ColumnDataToCubePropertyEnum.INPUT_FIELD.getValue();
        IAttribute[] attributeEntries = { null, outputArrayOrder };
        for (int entry = firstProperty; entry <= lastProperty; entry++)
        {
            if (attributeEntries[entry - entryOffset] != null)
            {
                // Reprocessing is requested only if a reset attribute had been set by the user.
                // Resetting the input port always requests it.
                sendUpdate = (sendUpdate || attributeEntries[entry - entryOffset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);

                attributeEntries[entry - entryOffset].resetValue();
            }
            else
            // input source
            {
                if (entry == ColumnDataToCubePropertyEnum.INPUT_FIELD.getValue())
                {
                    sendUpdate = true;
                    inputFieldSource.setSource(null);
                }
            }
        }

        if (sendUpdate)
            sendUpdateNeeded();
    }


    /**
     * @param inputField the input field
     * @throws ComponentException if the hierarchies or node data cannot be processed
     */
    public synchronized void simpleUpdate(IField inputField) 
        throws ComponentException
    {
        // Reset our children and inputs
        removeAllChildren();
 
        // Outputs are cleared before any check. A null input or a thrown exception therefore
        // leaves the output field and the X, Y, Z and slice hierarchy outputs empty.
        outputFieldSource.setField (null);

        for (int i = 0; i < 4; i++)
        {
            hierarchies[i].clearOutputs();
        }

        // If no data, we are done
        if (inputField == null)
            return;

        // has there been any hierarchies set up
        boolean hasHierarchies = false;
        // The slice hierarchy alone does not count; at least one of X, Y or Z needs levels.
        for (int i = 0; i < 3; i++)
        {
            if (hierarchies[i].hasLevels())
            {
                hasHierarchies = true;
                break;
            }
        }

        if (hasHierarchies == false)
        {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_HIERARCHY, "at least one of the input hierarchies X,Y or Z must be defined");
        }

        // Prepare the hierarchies with the input field
        FieldAdapter adapter = new FieldAdapter(inputField);
        // All four hierarchies, including slice, are computed against the input, even those
        // without levels.
        for (int i = 0; i < 4; i++)
        {
            try
            {
                // A returned error with code 1 only raises a warning event about non-leaf values,
                // and processing continues.
                HierarchyInfoImpl.Error err = hierarchies[i].compute(adapter);
                if (err.getCode() == 1)
                {
                    String msg = 	axisNames[i] + " Dimension : " 
                                        + err.getMessage();
                    generateComponentExceptionEvent(new ComponentException(this, ExceptionTypeEnum.WARNING, E_NON_LEAFVALUE_ENCOUNTERED, msg));
                }
            }
            catch (HierarchyInfoImpl.Error e)
            {
                String msg = 	 axisNames[i] + " hierarchy : " 
                                    + e.getMessage();
                // Create the exception
                int code = 0;
                // Thrown hierarchy codes 1, 2 and 3 map to this filter's error codes. Any other
                // code is reported as 0.
                switch (e.getCode())
                {
                    case 1 :
                        code =  E_INVALID_NODE_DATA_INDEX;
                        break;
                    case 2 :
                        code =  E_INVALID_AXIS_MAP;
                        break;
                    case 3 :
                        code =  E_INVALID_INPUT_FIELD;
                }
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, code, msg);
            }
        }

        // Determine which hierarchies have levels 
        // The grid dimensionality is the index of the last X, Y or Z
        // hierarchy with levels, plus one
        int gridDimensions = 0;
        boolean hasTimeDimension = false;
        // Example: levels on X and Z only give gridDimensions 3, with Y kept as a size-1 axis.
        // Levels on the slice hierarchy set hasTimeDimension but add no grid axis.
        for (int i = 0; i < 4; i++)
        {
            if (hierarchies[i].hasLevels())
            {
                if (i == 3)
                {
                    hasTimeDimension = true;
                }
                else
                {
                    gridDimensions = i + 1;
                }
                if (hierarchies[i].getLayoutUtil().getNumNodes() < 1)
                {
                    // A hierarchy with levels must have at least one node
                    String msg = 	"Fail to create a valid hierarchy for the "+ axisNames[i] + " hierarchy";
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_HIERARCHY, msg);
                }
            }
        }

        // Step 1 : bin the input data and run the aggregators
        Dimensions dims = binInputData(inputField, gridDimensions, hasTimeDimension);

        // Create array of output coordinates ArrayPointFloat3
        ArrayPointFloat3[] coordinates = new ArrayPointFloat3[3];
        for (int i = 0; i < 3; i++)
        {
            ArrayPointFloat3 axisCoordinates;
            // Each axis point sets only component i of its PointFloat3. It takes the first dims(i)
            // coordinates of the axis map, one per leaf bin.
            if (hierarchies[i].hasLevels())
            {
                ArrayFloat hierarchyAxisCoordinates = hierarchies[i].getHierarchicalAxisMap().getCoordinates();
                // Create coordinate list for the axis
                axisCoordinates = new ArrayPointFloat3(new Dimensions(dims.getDimension(i)));
                // Fill in the coordinates
                for (int j = 0; j < dims.getDimension(i); j++)
                {
                    PointFloat3 pnt = new PointFloat3();
                    pnt.setValue(i, hierarchyAxisCoordinates.getValue(j));
                    axisCoordinates.setValue(j, pnt);
                }
            }
            else
            {
                // Unneeded dimension
                axisCoordinates = new ArrayPointFloat3(new Dimensions(1));
                // An axis without levels gets a single point.
                PointFloat3 pnt = new PointFloat3();
                axisCoordinates.setValue(0, pnt);
            }
            coordinates[i] = axisCoordinates;
        }

        // Create output field
        RectilinearField outputField = null;
        // The hierarchy check above guarantees gridDimensions is 1, 2 or 3, so a field is always
        // created.
        switch (gridDimensions)
        {
            case 1 :
                outputField = new RectilinearField(coordinates[0]);
                break;
            case 2 :
                outputField = new RectilinearField(coordinates[0], coordinates[1]);
                break;
            case 3 :
                outputField = new RectilinearField(coordinates[0], coordinates[1], coordinates[2]);
                break;
        }

        // Fill in the node data arrays
        fillOutputArrays(outputField, gridDimensions, dims, hasTimeDimension);


        // Set the value on the output source.
        outputFieldSource.setField(outputField);

        // Create renderable geometry
        addChild(new GeometrySceneNode(outputField));
        return;
    }


    /**
     * Fills the output field with the binned node data.
     *
     * @param outputField Output field to fill in, must already have proper size
     * @param gridDimensions Dimensionality of output grid
     * @param dims Dimensions of input binned data arrays
     * @param hasTimeDimension whether the slice hierarchy has levels
     *
     */
    void fillOutputArrays(RectilinearField outputField, int gridDimensions, Dimensions dims, boolean hasTimeDimension)
    {
        // Create a list of node data objects, sized to correspond
        // with the nodeSpecs. 
        int outputCount = nodeDataCount;
        // One slot per addNodeData call. Each bin array writes its arrays into its own slots.
        DataArray[] nodeDataOut = new DataArray[outputCount];
        
        // Fill in all the node data calculated by the NodeDataBinArrays
        Enumeration elements = nodeDataBinArrays.elements();
        while (elements.hasMoreElements())
        {
            NodeDataBinArray nodeDataBins = (NodeDataBinArray)elements.nextElement();
            nodeDataBins.transferDataArrays(nodeDataOut);
        }
        
        // Add the field indices (if any)
        if (fieldIndexBinArray != null)
            fieldIndexBinArray.transferDataArrays(nodeDataOut);

        // Reshape the output arrays if needed for the slice hierarchy. If
        // there is a slice dimension then node data are split per slice
        // so that each node data corresponds to one slice plane.
        if (hasTimeDimension)
        {
            // Number of slices	 
	    int nTimes = dims.getDimension(3);

            // Variables for extracting sub-section of DataArrray
            int[] starts = {0,0,0,0};
            // For slice j, the section runs from {0,0,0,j} to {d0-1,d1-1,d2-1,j}. dims has four
            // entries here because binInputData widens to four axes when there is a slice
            // hierarchy.
            Dimensions startDims = new Dimensions(starts);
            int[] ends = {dims.getDimension(0)-1,dims.getDimension(1)-1,dims.getDimension(2)-1,0};
            Dimensions endDims = new Dimensions(ends);
            // Here gridDimensions counts only X, Y and Z, so the reshape drops the slice axis and
            // any trailing size-1 axes. Example: dims {5,4,1,3} with gridDimensions 2 gives
            // 5x4x1x1 sections, reshaped to {5,4}.
            int[] sizes = new int[gridDimensions];
	    for (int i=0; i<gridDimensions; i++)
	      sizes[i] = dims.getDimension(i);
            Dimensions sizeDims = new Dimensions(sizes);

            // Temporary array for output of specific order
            DataArray[] outputData = new DataArray[outputCount*nTimes];

            // For each node data and slice value, extract corresponding data array   
            for (int i=0; i<outputCount; i++)
            {
                for (int j=0; j<nTimes; j++)
		{
		    // Set current slice index
		    startDims.setDimension(3,j);
		    endDims.setDimension(3,j);

		    // Extract the slice sub-section
    		    Array data = nodeDataOut[i].getValues();
		    NullMask nullMask = nodeDataOut[i].getNullMask();
                    // The null mask is cut and reshaped with the same bounds as the values, so the
                    // two stay aligned.
                    Array dataSection = data.getSection(startDims, endDims);
	    	    NullMask nullMaskSection = nullMask.getNullMaskSection (startDims, endDims);

		    // Reset dimension count to the grid dimensions
		    dataSection.setDimensions ( new Dimensions(sizeDims));
	    	    nullMaskSection.setDimensions ( new Dimensions(sizeDims));

		    // Create new DataArray	 
		    DataArray out = new DataArray(dataSection);
		    out.setNullMask(nullMaskSection);	    

		    // Order output according to outputType
                    ArrayOrderEnum outputType = getOutputNodeDataArrayOrder();
		    // Example with 2 node data and 3 slices: SLICE_MAJOR puts data 0, slices 0 to 2, at
		    // positions 0 to 2, and data 1 at positions 3 to 5. The other order interleaves them
		    // as d0s0, d1s0, d0s1, d1s1, d0s2, d1s2.
		    if (outputType == ArrayOrderEnum.SLICE_MAJOR)
		      outputData[i*nTimes + j] = out; 		    
		    else
		      outputData[j*outputCount + i] = out; 
		}
	    }

	    // Reset for output
	    nodeDataOut = outputData;
	    // Each node data now yields nTimes outputs; for example, 2 x 3 = 6 arrays are added below.
	    outputCount = outputCount*nTimes;
	}

        // Set in the node data for the field
        for(int i=0 ; i<outputCount ; i++)
        {
            outputField.addNodeData(nodeDataOut[i]);
        }
        return;
    }

    /**
     **************************************************************************
     * Bin input data
     *
     * @param inputField The  input field
     * @param gridDimensions Dimensionality of output grid
     * @param hasTimeDimension whether the slice hierarchy has levels
     *
     * @return The number of bins created per dimension (number of leaf members
     * in each axis hierarchy. Indexed on axis index, see public constants defined above
     **************************************************************************
     */
    Dimensions binInputData(IField inputField, int gridDimensions, boolean hasTimeDimension)
    {
        // Cast input data to implementation. 
        FieldAdapter inputFieldAdapter = new FieldAdapter(inputField);

        // Get mesh data
        MeshAdapter mesh = new MeshAdapter();
        inputFieldAdapter.getMesh(mesh);

        // Get coordinates
        DataArrayAdapter coordinateData = new DataArrayAdapter();
        mesh.getCoordinates(coordinateData);
        // Each coordinate is one input row, and each row is binned at most once.
        int inputValueCount = coordinateData.getNumValues();

        // Create array of dimension sizes, including the slice
        // dimension when it has levels
        if (hasTimeDimension)
           gridDimensions = 4;
        // With a slice hierarchy, the bins always have four axes, and X, Y and Z get size 1 when
        // they lack levels. This keeps the slice axis at index 3.
        int dimensionSizes[] = new int[gridDimensions];
        for (int i=0; i<gridDimensions; i++)
        {
            if (hierarchies[i].hasLevels())
            {
                // Only leaf nodes get bins. Each row is placed at the first leaf of its tree node.
                dimensionSizes[i] = hierarchies[i].getLayoutUtil().getNumLeafNodes();
            }
            else
            {
                // Unspecified dimension : size is 1
                dimensionSizes[i] = 1;
            }
        }
        Dimensions outDims = new Dimensions(dimensionSizes);

        // Create a list of NodeDataArrays and their NodeDataBinArrays.
        Vector nodeDataBinInfoList = new Vector();

        // Get a count of the node data
        int nodeDataCount = inputFieldAdapter.getNumNodeData();

        // For each NodeDataBinArray, setup a related NodeDataBinInfo
        Enumeration nodeDataBinKeys = nodeDataBinArrays.keys();
        // Keys and values are paired by walking both enumerations in step. This relies on the
        // unchanged Hashtable yielding them in the same order.
        Enumeration nodeDataBinArrayEnum = nodeDataBinArrays.elements();
        while (nodeDataBinArrayEnum.hasMoreElements())
        {
            NodeDataBinArray nodeDataBinArray = (NodeDataBinArray)nodeDataBinArrayEnum.nextElement();

            // Get the related index out of the nodeDataBinArrays Hashtable.
            // This index specifies what node data we want the NodeDataBinArray to
            // process.
            int nodeDataIndex = ((Integer)nodeDataBinKeys.nextElement()).intValue();

            // Range check the index
            if (nodeDataIndex < 0 || nodeDataIndex >= nodeDataCount)
            {
                // Here nodeDataCount is the input field's node data count, which shadows the field
                // of the same name. addNodeData does not check the index, so an out-of-range index
                // fails only at this point.
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_INDEX, "Invalid node data index specified in call to AddNodeData");
            }

            // See if we can retrieve the node data
            DataArrayAdapter nodeData = new DataArrayAdapter();
            inputFieldAdapter.getNodeData(nodeDataIndex, nodeData);

            // Get a handle to the array and it's mask
            Array nodeDataArray = nodeData.getValues();
            NullMask nullMask = nodeData.getNullMask();

            // Ask the bin array to validate it's data type our input data array
            try
            {
                // The array must pass checkInputNodeData before initBins sizes the bins to
                // outDims.
                nodeDataBinArray.checkInputNodeData(nodeDataArray);
            }
            catch (Throwable e)
            {
                String msg = e.getMessage() + " for input array index " + Integer.toString(nodeDataIndex);
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_TYPE, msg);
            }
            // Setup the bin array with the proper size and values.
            // These may or may not be leaf values
            try
            {
                nodeDataBinArray.initBins(nodeDataArray, outDims);
            }
            catch (Throwable e)
            {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_BINNING_FAILED, e.getMessage());
            }

            // Add the new NodeDataBinInfo to the list.
            nodeDataBinInfoList.add(new NodeDataBinInfo(nodeDataBinArray, nodeDataArray, nullMask));
        }

        // For each input value...
        for (int i = 0; i < inputValueCount; i++)
        {
            // Create the value index while calculating it,
            int valIdx = 0;
            boolean skipValue = false;

            // From that, retrieve the bin index, the index into one
            // of the DataArrays or Vectors in the NodeDataBinMap.
            int multiplier = 1;
            // Builds a flat bin index with axis 0 varying fastest. Example: sizes {4,3,2} and
            // first leaves 1, 2, 1 give 1 + 2*4 + 1*12 = 21. Axes without levels add 0 but still
            // scale the multiplier.
            for (int j = 0; j < gridDimensions; j++)
            {
                TreeUtilBase layoutUtil = hierarchies[j].getLayoutUtil();
                if (hierarchies[j].hasLevels())
                {
                    int nodeIndex = hierarchies[j].getFieldTreeNodeIndices().getValue(i);
                    // If the tree node index is -1, then there was no monotonic
                    // tree properly defined and we will need to skip the whole thing
                    if (nodeIndex == -1)
                    {
                        // A -1 node index on any axis drops the whole row from every bin array,
                        // including the field index bins.
                        skipValue = true;
                        break;
                    }
                    valIdx += layoutUtil.getFirstLeaf(nodeIndex) * multiplier;
                }
                multiplier *= dimensionSizes[j];
            }

            // Bin based on the position of the input data element in the output cube
            if (skipValue == false)
            {
                Enumeration nodeDataBinInfoEnum = nodeDataBinInfoList.elements();
                while (nodeDataBinInfoEnum.hasMoreElements())
                {
                    NodeDataBinInfo nodeDataBinInfo = (NodeDataBinInfo)nodeDataBinInfoEnum.nextElement();

                    Array nodeDataArray = nodeDataBinInfo._values;
                    NullMask nullMask = nodeDataBinInfo._nullMask;
                    // Rows marked null in the mask go to binNull, and their values are never read.
                    NodeDataBinArray nodeDataBinArray = nodeDataBinInfo._nodeDataBinArray;

                    // See if this data item is masked
                    if (nullMask != null && nullMask.getNull(i))
                    {
                        // Mark as null
                        nodeDataBinArray.binNull(valIdx);
                    }
                    else
                    {
                        // Tell the bin to process the value
                        nodeDataBinArray.binValue(i, valIdx);
                    }
                }

                // Field indices are binned for every kept row, whether or not its node data values
                // are null.
                if (fieldIndexBinArray != null)
                {
                    fieldIndexBinArray.binValue(i, valIdx);
                }
            }
        }

        // Inform the bin arrays that their input data is complete,
        // causing them to run any calculations that they have to make
        // before the output arrays can be created.
        Enumeration nodeDataBinInfoEnum = nodeDataBinInfoList.elements();
        while (nodeDataBinInfoEnum.hasMoreElements())
        {
            NodeDataBinInfo nodeDataBinInfo = (NodeDataBinInfo)nodeDataBinInfoEnum.nextElement();

            BinArray nodeDataBinArray = nodeDataBinInfo._nodeDataBinArray;
            try
            {
                // flushBins must run before createDataArrays. A failure in either is reported as
                // E_BINNING_FAILED.
                nodeDataBinArray.flushBins();
                nodeDataBinArray.createDataArrays();
            }
            catch (Throwable e)
            {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_BINNING_FAILED, e.getMessage());
            }
        }

        // Flush and create our field index arrays
        if (fieldIndexBinArray != null)
        {
            // Unlike the node data arrays above, exceptions here propagate unwrapped.
            fieldIndexBinArray.flushBins();
            fieldIndexBinArray.createDataArrays();
        }

        // Return the number of bins per axis
        return outDims;
    }


    void clearBins()
    {
        // Drops every bin array, including the field index one, so the next addNodeData starts
        // fresh with slot numbers from 0.
        nodeDataBinArrays.clear();
        nodeDataCount = 0;
        fieldIndexBinArray = null;
    }


    // Private entity local class. Containes a bin array, 
    // a node data array and an optional null mask.
    private class NodeDataBinInfo
    {
        /**
         * The null mask may be null; binInputData checks it before each use.
         */
        public NodeDataBinArray _nodeDataBinArray;
        public Array _values;
        public NullMask _nullMask;

        public NodeDataBinInfo(NodeDataBinArray nodeDataBinArray, Array values, NullMask nullMask)
        {
            _values = values;
            _nullMask = nullMask;
            _nodeDataBinArray = nodeDataBinArray;
        }
    }

    // array of names
    static String axisNames[] = { "X", "Y", "Z", "Slice" };


}
