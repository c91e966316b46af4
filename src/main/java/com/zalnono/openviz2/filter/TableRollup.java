package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.filter.aggregators.AggregatorFactory;
import com.zalnono.openviz2.filter.aggregators.FieldIndexBinArray;
import com.zalnono.openviz2.filter.aggregators.NodeDataBinArray;
import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.SimpleFieldDispatcher;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IHierarchicalAxisMapInfo;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.RectilinearField;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Rolls up the node data of a uniform or rectilinear input field into the
 * bins described by up to three hierarchical axis maps.
 * <P>
 * 
 * Inputs:
 * 
 * <DL>
 * <DT><B>inputField</B></DT>
 * <DD> The field whose node data is rolled up. </DD>
 * <DT><B>inputXAxisMap, inputYAxisMap, inputZAxisMap</B></DT>
 * <DD> The hierarchical axis maps defining the bins. </DD>
 * </DL>
 * 
 * Outputs:
 * 
 * <DL>
 * <DT><B>outputField</B></DT>
 * <DD> A rectilinear field holding the rolled up node data. </DD>
 * </DL>
 */

public class TableRollup extends ComponentSceneNode implements
        ISimpleFieldDispatched
{

    static private final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

    static private final String releaseCode = "OV241/40419";

    // Error code definitions...

    /**
     * Thrown if an axis map cannot be resolved, if no axis map is set, or if
     * a ZAxisMap is specified while the YAxisMap is missing
     */
    static public final int E_INVALID_AXIS_MAP = 0;

    /**
     * The input field has no mesh or its mesh is neither uniform nor
     * rectilinear
     */
    static public final int E_INVALID_FIELD = 1;

    /**
     * The mesh type of the specified field is not rectilinear or uniform
     */
    static public final int E_INVALID_MESH_TYPE = 2;

    /**
     * The node data index specified when adding node data is out of range
     */
    static public final int E_INVALID_NODE_DATA_INDEX = 3;

    /**
     * The number of dimensions specified in the input axismaps does not match
     * the number of dimensions present in the input field
     */
    static public final int E_NUM_DIMS_MISMATCH = 4;

    /**
     * Specified dimension in axis map does not match specified dimension in
     * field
     */
    static public final int E_DIMS_MISMATCH = 5;

    /**
     * Specified data array type does not match the internal data array type
     */
    static public final int E_INVALID_DATA_TYPE = 6;

    /**
     * The node data spec supplied when adding node data is not valid
     */
    static public final int E_INVALID_NODE_DATA_SPEC = 7;

    /**
     * A failure occurred during the binning process
     */
    static public final int E_BINNING_FAILED = 8;

    private FieldSourceProxy inputFieldProxy; // Input field source proxy

    private FieldSource outputField; // Output field source

    private AxisMapSourceProxy xAxisMapProxy; // Input axismap source proxy for x

    private AxisMapSourceProxy yAxisMapProxy; // Input axismap source proxy for y

    private AxisMapSourceProxy zAxisMapProxy; // Input axismap source proxy for z

    /**
     * Keyed by input node data index, so every spec that reads the same input array shares one bin
     * array and one pass over that array.
     */
    private Hashtable nodeDataBins; // Collection mapping node data indices to
                                    // bin arrays

    private FieldIndexBinArray fieldIndexBins; // Collection of index arrays

    /**
     * Next spec index to hand out. It also sizes the output node data array, so it counts specs of
     * every factory type.
     */
    private int nodeDataCount; // Count of nodedata specs supplied

    /**
     * Default constructor.
     * <P>
     */
    public TableRollup() {
        this("TableRollup"); // Default instance name
    }

    /**
     * Named constructor.
     * <P>
     * 
     * @param name the name of the object
     */
    public TableRollup(String name) {
        super(name); // Initialize the base class
        
        inputFieldProxy = new FieldSourceProxy(this, "inputField");
        _addInputDataSource(inputFieldProxy); // Create and add all the data
                                              // objects for this module
        
        outputField = new FieldSource(this, "outputField");
        _addOutputDataSource(outputField);

        xAxisMapProxy = new AxisMapSourceProxy(this, "inputXAxisMap");
        _addInputDataSource(xAxisMapProxy);
        
        yAxisMapProxy = new AxisMapSourceProxy(this, "inputYAxisMap");
        _addInputDataSource(yAxisMapProxy);
        
        zAxisMapProxy = new AxisMapSourceProxy(this, "inputZAxisMap");
        _addInputDataSource(zAxisMapProxy);

        _setDispatcher(new SimpleFieldDispatcher(this)); // Install the field
                                                         // dispatcher
        
        nodeDataCount = 0;
        nodeDataBins = new Hashtable();
        // Stays null until addNodeData receives a field-index factory.
        fieldIndexBins = null;
    }

    /**
     * Main classpath setter method.
     * <P>
     * 
     * @param source the input field source
     */
    synchronized public void setInputField(IFieldSource source) {
        inputFieldProxy.setSource(source);
    }

    /**
     * Alternate classpath setter method.
     * <P>
     * 
     * @param source the input field source
     */
    synchronized public void connectInputField(IFieldSource source) {
        inputFieldProxy.connect(source);
    }

    /**
     * Classpath getter method.
     * <P>
     * 
     * @return the output source
     */
    synchronized public IFieldSource getOutputField() {
        return outputField;
    }

    /**
     * Main classpath setter method.
     * <P>
     * 
     * @param source the input axis map source
     */
    synchronized public void setXAxisMap(IAxisMapSource source) {
        xAxisMapProxy.setSource(source);
    }

    /**
     * Main classpath setter method.
     * <P>
     * 
     * @param source the input axis map source
     */
    synchronized public void setYAxisMap(IAxisMapSource source) {
        yAxisMapProxy.setSource(source);
    }

    /**
     * Main classpath setter method.
     * <P>
     * 
     * @param source the input axis map source
     */
    synchronized public void setZAxisMap(IAxisMapSource source) {
        zAxisMapProxy.setSource(source);
    }

    /**
     * Alternate classpath setter method.
     * <P>
     * 
     * @param source the input axis map source
     */
    synchronized public void connectXAxisMap(IAxisMapSource source) {
        xAxisMapProxy.connect(source);
    }

    /**
     * Alternate classpath setter method.
     * <P>
     * 
     * @param source the input axis map source
     */
    synchronized public void connectYAxisMap(IAxisMapSource source) {
        yAxisMapProxy.connect(source);
    }

    /**
     * Alternate classpath setter method.
     * <P>
     * 
     * @param source the input axis map source
     */
    synchronized public void connectZAxisMap(IAxisMapSource source) {
        zAxisMapProxy.connect(source);
    }

    /**
     * Adds a node data spec to be used in the calculation of the rolled up
     * field.
     * 
     * @param nodeDataIndex Index of the node data in the input field
     * @param setup Node data setup enumerator
     * @return The index of the added node data spec
     * @throws ComponentException if an invalid node data spec is specified
     */
    synchronized public int addNodeData(int nodeDataIndex, NodeDataSetupEnum setup)
    {
        return addNodeData(nodeDataIndex, setup, null);
    }

    /**
     * Adds a node data spec to be used in the calculation of the rolled up
     * field.
     * 
     * @param nodeDataIndex Index of the node data in the input field
     * @param setup Node data setup enumerator
     * @param options Additional options passed to the aggregator factory
     * @return The index of the added node data spec
     * @throws ComponentException if an invalid node data spec is specified
     */
    synchronized public int addNodeData(int nodeDataIndex, NodeDataSetupEnum setup, Object options)
    {
        AggregatorFactory factory;

        try {
            // The current nodeDataCount is passed as the spec index. Each factory writes its
            // result into that slot of the array built in attachNodeData. An Error from the
            // factory is rethrown as E_INVALID_NODE_DATA_SPEC.
            factory = AggregatorFactory.createAggregatorFactory(setup, nodeDataIndex,
                                                                nodeDataCount, options);
        }
        catch (Error err) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                    E_INVALID_NODE_DATA_SPEC, err.getMessage());
        }

        if (factory == null) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                    E_INVALID_NODE_DATA_SPEC, "unsupported node data spec specified");
        }

        // A factory that is neither type is attached to no bins, but it still uses up a spec
        // index.
        if (factory.getFactoryType() == AggregatorFactory.fieldIndexFactory) {
            if (fieldIndexBins == null) {
                fieldIndexBins = new FieldIndexBinArray();
            }

            fieldIndexBins.addAggregatorFactory(factory);
        }
        else if (factory.getFactoryType() == AggregatorFactory.nodeDataFactory) {
            // The input index is not range-checked here because the field is not known yet.
            // binAllNodeData checks it at update time.
            NodeDataBinArray bin = (NodeDataBinArray) nodeDataBins.get(new Integer(nodeDataIndex));
            if (bin == null) {
                bin = new NodeDataBinArray();
                nodeDataBins.put(new Integer(nodeDataIndex), bin);
            }

            bin.addAggregatorFactory(factory);
        }
        

        sendUpdateNeeded(); // Make sure we get called again
        
        // Post-increment, so the first spec gets index 0, the next 1, and so on. Output node data
        // follow this order.
        return nodeDataCount++;
    }

    /**
     * Clears all the currently added node data entries
     */
    synchronized public void clearNodeData()
    {
        // Spec indices restart at 0 after a clear, so earlier return values no longer name output
        // arrays.
        nodeDataBins.clear();
        nodeDataCount = 0;
        fieldIndexBins = null;

        sendUpdateNeeded();
    }
    
    /**
     * Reset property method.
     * <P>
     * 
     * @param props enumerator performing the reset
     */
    synchronized public void
    resetProperty(TableRollupPropertyEnum props)
    {
        // Check the specified enumeration is of the correct class
        if (!(props instanceof TableRollupPropertyEnum))
            throw new IllegalArgumentException(
                    "Invalid reset property enumerator specified as argument");

        // Get the property range
        int first, last, size, i;
        boolean update = false;

        // ALL expands to the range INPUT_FIELD through Z_AXIS_MAP. Any other value gives a range
        // of one. This relies on those enum values being contiguous and ascending.
        first = (props == TableRollupPropertyEnum.ALL) ? TableRollupPropertyEnum.INPUT_FIELD
                .getValue()
                : props.getValue();
        last = (props == TableRollupPropertyEnum.ALL) ? TableRollupPropertyEnum.Z_AXIS_MAP
                .getValue()
                : props.getValue();
        size = TableRollupPropertyEnum.INPUT_FIELD.getValue();

        // Do each property in the range
        for (i = first; i <= last; i++) {
            if (i == TableRollupPropertyEnum.INPUT_FIELD.getValue()) {
                update = true;
                inputFieldProxy.setSource(null);
            }
            else if (i == TableRollupPropertyEnum.X_AXIS_MAP.getValue()) {
                update = true;
                xAxisMapProxy.setSource(null);
            }
            else if (i == TableRollupPropertyEnum.Y_AXIS_MAP.getValue()) {
                update = true;
                yAxisMapProxy.setSource(null);
            }
            else if (i == TableRollupPropertyEnum.Z_AXIS_MAP.getValue()) {
                update = true;
                zAxisMapProxy.setSource(null);
            }
        }

        // Only update if something happened
        if (update) {
            sendUpdateNeeded();
        }
    }

    /**
     * Simple field dispatcher update method.
     * <P>
     * 
     * @param inputField Input field to load into the simple dispatcher
     */
    synchronized public void
    simpleUpdate(IField inputField)
        throws ComponentException
    {
        // The output is cleared before anything else. A build that fails or has no input therefore
        // leaves no stale field or geometry published.
        try { // Do error recovery at top level update routine

            removeAllChildren(); // Remove any built geometry
            outputField.setField(null); // Remove any built field

            if (inputField == null)
                return;

            buildOutput(inputField);
        }
        catch (Error err) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                    E_BINNING_FAILED, err.getMessage());
        }
    }

    /**
     * Builds the output field based on the specified input field.
     * 
     * @param inputField the input field to work with.
     */
    private void buildOutput(IField inputField)
    {
        removeAllChildren(); // Remove any built geometry
        
        outputField.setField(null); // Remove any built field

        // Resolve the axis maps to a hierarchy and check them out
        IHierarchicalAxisMapInfo xAxisMapInfo = getXAxisMapInfo();
        IHierarchicalAxisMapInfo yAxisMapInfo = getYAxisMapInfo();
        IHierarchicalAxisMapInfo zAxisMapInfo = getZAxisMapInfo();

        // Axis maps must be filled in order. X alone gives 1, X and Y give 2, all three give 3. Y
        // or Z without X leaves 0 and fails below, as does Z without Y.
        int numFieldAxisMaps = 0;

        if (xAxisMapInfo != null) {
            if (yAxisMapInfo == null) {
                if (zAxisMapInfo != null) {
                    throw new ComponentException(
                                                 this,
                                                 ExceptionTypeEnum.COMPONENT,
                                                 E_INVALID_AXIS_MAP,
                                                 "If ZAxisMap is set, YAxisMap must also be set");
                }
                numFieldAxisMaps = 1;
            }
            else {
                if (zAxisMapInfo == null) {
                    numFieldAxisMaps = 2;
                }
                else {
                    numFieldAxisMaps = 3;
                }
            }
        }

        if (numFieldAxisMaps == 0) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                    E_INVALID_AXIS_MAP, "At least 1 axismap must be set");
        }

        // Now start pulling at the mapping
        ArrayInt leafCounts[] = new ArrayInt[3];

        int firstLeafNodeOffset[] = new int[] { 0, 0, 0 }, lastLeafNodeOffset[] = new int[] { 0, 0, 0 };

        if (numFieldAxisMaps > 0) {
            leafCounts[0] = xAxisMapInfo.getNumLeafNodesInBins();
            firstLeafNodeOffset[0] = xAxisMapInfo.getFirstLeafNodeOffset();
            lastLeafNodeOffset[0] = xAxisMapInfo.getLastLeafNodeOffset();
        }

        if (numFieldAxisMaps > 1) {
            leafCounts[1] = yAxisMapInfo.getNumLeafNodesInBins();
            firstLeafNodeOffset[1] = yAxisMapInfo.getFirstLeafNodeOffset();
            lastLeafNodeOffset[1] = yAxisMapInfo.getLastLeafNodeOffset();
        }

        if (numFieldAxisMaps > 2) {
            leafCounts[2] = zAxisMapInfo.getNumLeafNodesInBins();
            firstLeafNodeOffset[2] = zAxisMapInfo.getFirstLeafNodeOffset();
            lastLeafNodeOffset[2] = zAxisMapInfo.getLastLeafNodeOffset();
        }

        // Validate the input field with regard to the axismaps
        Dimensions inputDims = getInputDimensions(inputField);

        // One axis map is needed per input dimension. For example, a 2D field needs exactly X and
        // Y.
        if (inputDims.getNumDimensions() != numFieldAxisMaps) {
            throw new ComponentException(
                    this,
                    ExceptionTypeEnum.COMPONENT,
                    E_NUM_DIMS_MISMATCH,
                    "The number of input axismaps does not match the number of dimensions in the input fields");
        }

        // Change input dims into output description
        ArrayInt removeIndices[] = new ArrayInt[3];
        // Fills removeIndices with, for each dimension, the flat-bin contribution of every field
        // position between the offsets. Dimensions below 3 get a single zero entry.
        Dimensions binnedDims = computeBinDimensions(inputDims, leafCounts,
                firstLeafNodeOffset, lastLeafNodeOffset, removeIndices);
        // The padded dimensions let the binning loops always run three levels deep. For example,
        // (10,4) becomes (10,4,1).
        Dimensions pad3Dims = padToThreeDimensions(inputDims);

        // Make output mesh
        ArrayPointFloat3 xCoords = null, yCoords = null, zCoords = null;
        ArrayFloat coords;
        int j, size;

        // Each output axis takes the first coordinates of its axis map, one per bin, on its own
        // component only, so the three arrays form a rectilinear grid.
        if (numFieldAxisMaps > 0) {
            coords = xAxisMapInfo.getCoordinates();
            size = binnedDims.getDimension(0);

            xCoords = new ArrayPointFloat3(new Dimensions(size));

            for (j = 0; j < size; j++) {
                xCoords.setValue(j, new PointFloat3(coords.getValue(j), 0, 0));
            }
        }

        if (numFieldAxisMaps > 1) {
            coords = yAxisMapInfo.getCoordinates();
            size = binnedDims.getDimension(1);

            yCoords = new ArrayPointFloat3(new Dimensions(size));

            for (j = 0; j < size; j++) {
                yCoords.setValue(j, new PointFloat3(0, coords.getValue(j), 0));
            }
        }

        if (numFieldAxisMaps > 2) {
            coords = zAxisMapInfo.getCoordinates();
            size = binnedDims.getDimension(2);

            zCoords = new ArrayPointFloat3(new Dimensions(size));

            for (j = 0; j < size; j++) {
                zCoords.setValue(j, new PointFloat3(0, 0, coords.getValue(j)));
            }
        }

        // Make rectilinear field
        RectilinearField newField = null;

        switch (numFieldAxisMaps) {
        case 1:
            newField = new RectilinearField(xCoords);
            break;

        case 2:
            newField = new RectilinearField(xCoords, yCoords);
            break;

        case 3:
            newField = new RectilinearField(xCoords, yCoords, zCoords);
            break;
        }

        // Bin them up
        binAllNodeData(inputField, firstLeafNodeOffset, lastLeafNodeOffset,
                removeIndices, pad3Dims, binnedDims);

        // Create the node data arrays
        attachNodeData(newField);

        // Publish the output field and a simple visualization of it
        outputField.setField(newField);
        // The geometry child is rebuilt on every update. Both clears above remove the previous one
        // first.
        GeometrySceneNode geometrySceneNode = new GeometrySceneNode(newField);
        addChild(geometrySceneNode);
    }

    /**
     * Takes the node data bins and synthesizes node data arrays which are
     * attached to the specified output field.
     * 
     * @param newField Field to attach node data arrays to
     */
    private void attachNodeData(RectilinearField newField) {
        // Indexed by spec index. Each bin array fills only the slots of its own specs, so output
        // order follows the addNodeData call order, not the hashtable order.
        DataArray nodeDataArrays[] = new DataArray[nodeDataCount];
        Enumeration e;

        for (e = nodeDataBins.elements(); e.hasMoreElements();) {
            NodeDataBinArray arr = (NodeDataBinArray) e.nextElement();
            arr.transferDataArrays(nodeDataArrays);
        }

        if (fieldIndexBins != null) {
            fieldIndexBins.transferDataArrays(nodeDataArrays);
        }

        int i;
        for (i = 0; i < nodeDataCount; i++) {
            newField.addNodeData(nodeDataArrays[i]);
        }

        nodeDataArrays = null;
    }

    /**
     * Bins the specified node data using the specified remove list and field
     * dimensions into the specified number of bins.
     * 
     * @param bins Internal binning data for the currently processed node data
     *            array.
     * @param removeLists Indicies arrays specifiying which bins the src field
     *            offsets correspond to
     * @param fieldDims Dimensions of the input field
     */
    private void binNodeData(NodeDataBinArray bins, NullMask nullMask, int firstLeafNodeOffset[],
            int lastLeafNodeOffset[], ArrayInt removeLists[], Dimensions fieldDims) {
        int k, j, i, idx3, idx2;

        int nk = fieldDims.getDimension(2);
        int nj = fieldDims.getDimension(1);
        int ni = fieldDims.getDimension(0);

        // Exclusive upper bound. For example, ni 10 with a trailing offset of 1 stops at i = 8.
        int nk1 = nk - lastLeafNodeOffset[2];
        int nj1 = nj - lastLeafNodeOffset[1];
        int ni1 = ni - lastLeafNodeOffset[0];

        int remIndex, rowRemIndex;

        if (nullMask == null) {
            for (k = firstLeafNodeOffset[2]; k < nk1; k++) {
                // removeLists are indexed relative to the first leaf offset, so position k maps to
                // entry k - firstLeafNodeOffset.
                remIndex = removeLists[2].getValue(k - firstLeafNodeOffset[2]);

                for (j = firstLeafNodeOffset[1]; j < nj1; j++) {
                    rowRemIndex = removeLists[1].getValue(j - firstLeafNodeOffset[1]);

                    for (i = firstLeafNodeOffset[0]; i < ni1; i++) {
                        // The source index uses the full input dimensions, offsets included: i +
                        // j*ni + k*ni*nj. For example, i=2, j=1, k=0 with ni=10 gives 12.
                        bins.binValue(i + (j * ni) + (k * ni * nj), removeLists[0]
                                .getValue(i - firstLeafNodeOffset[0])
                                + rowRemIndex + remIndex);
                    }
                }
            }
        }
        else {
            for (k = firstLeafNodeOffset[2]; k < nk1; k++) {
                remIndex = removeLists[2].getValue(k - firstLeafNodeOffset[2]);

                for (j = firstLeafNodeOffset[1]; j < nj1; j++) {
                    rowRemIndex = removeLists[1].getValue(j - firstLeafNodeOffset[1]);

                    for (i = firstLeafNodeOffset[0]; i < ni1; i++) {
                        idx3 = removeLists[0].getValue(i - firstLeafNodeOffset[0]) + rowRemIndex + remIndex;
                        idx2 = i + (j * ni) + (k * ni * nj);

                        // Masked nodes are recorded with binNull instead of contributing their
                        // value, so aggregators can account for them separately.
                        if (nullMask.getNull(idx2)) {
                            bins.binNull(idx3);
                        }
                        else {
                            bins.binValue(idx2, idx3);
                        }
                    }
                }
            }
        }
    }

    /**
     * Routine to do all the binning on the node data
     */
    private void binAllNodeData(IField fieldAsField, int firstLeafNodeOffset[],
            int lastLeafNodeOffset[], ArrayInt removeLists[], Dimensions fieldDims,
            Dimensions binnedDims) {
        // Node data specs are binned first, one pass per input array. Field-index specs are then
        // binned in a single pass over the whole field.
        FieldAdapter fieldAdapter = new FieldAdapter(fieldAsField); // Adapt the input field for access

        DataArrayAdapter dataAdapter; // Adaptor to simplify node data access
        int nodeDataIndex; // Currently processed node data index
        NodeDataBinArray bins; // Internal binning data for the currently
                               // processed node data array
        int i, j, k, idx2, idx3, ni, nj, nk;

        // Now process each node data spec...
        int numNodeData = fieldAdapter.getNumNodeData();
        nodeDataBins.elements();
        Enumeration binEnum = nodeDataBins.elements();
        // Keys and elements are stepped together to pair each index with its bins, so the table
        // must not change while this loop runs.
        Enumeration fieldIdxEnum = nodeDataBins.keys();

        while (binEnum.hasMoreElements()) {
            nodeDataIndex = ((Integer) fieldIdxEnum.nextElement()).intValue();
            // An index is out of range when the field has fewer node data arrays than the specs
            // expect. This is only detectable here, once the field is known.
            if ((nodeDataIndex < 0) || (nodeDataIndex >= numNodeData)) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                        E_INVALID_NODE_DATA_INDEX,
                        "Invalid node data index specified in call to AddNodeData");
            }

            bins = ((NodeDataBinArray) binEnum.nextElement());
            dataAdapter = new DataArrayAdapter();

            // Load node data into a data array adapter for examination
            fieldAdapter.getNodeData(nodeDataIndex, dataAdapter);

            Array nodeData = dataAdapter.getValues(); // Get the actual array
                                                      // containing the values
            NullMask nullMask = dataAdapter.getNullMask();

            // Type errors get the input index appended and become E_INVALID_DATA_TYPE. Errors
            // during binning become E_BINNING_FAILED.
            try {
                bins.checkInputNodeData(nodeData);
            }
            catch (Error err) {
                String mesg = err.getMessage() + " for input array index "
                        + Integer.toString(nodeDataIndex);
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                        E_INVALID_DATA_TYPE, mesg);
            }

            try {
                bins.initBins(nodeData, binnedDims); // Initialize the binning
                                                     // internals
                // Now bin all the data
                binNodeData(bins, nullMask, firstLeafNodeOffset, lastLeafNodeOffset, removeLists, fieldDims);
                // Must run before createDataArrays so the last pending bins are included in the
                // arrays.
                bins.flushBins(); // Flush any pending bins to the main array
                bins.createDataArrays(); // Create the node data arrays from
                                         // the bins
            }
            catch (Error err) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                        E_BINNING_FAILED, err.getMessage());
            }
        }

        // This pass gets the whole node data collection, not one array, so one visit per node
        // serves all field-index specs.
        if (fieldIndexBins != null) {
            fieldIndexBins.initBins(fieldAdapter.getInterface()
                    .getNodeDataCollection(), binnedDims); // Initialize the
                                                           // binning internals

            // Now process all the nodes possibly collecting for multiple index
            // operations
            int nk1 = fieldDims.getDimension(2);
            int nj1 = fieldDims.getDimension(1);
            int ni1 = fieldDims.getDimension(0);

            for (k = firstLeafNodeOffset[2]; k < nk1 - lastLeafNodeOffset[2]; k++) {
                nk = removeLists[2].getValue(k - firstLeafNodeOffset[2]);

                for (j = firstLeafNodeOffset[1]; j < nj1 - lastLeafNodeOffset[1]; j++) {
                    nj = removeLists[1].getValue(j - firstLeafNodeOffset[1]);

                    for (i = firstLeafNodeOffset[0]; i < ni1 - lastLeafNodeOffset[0]; i++) {
                        ni = removeLists[0].getValue(i - firstLeafNodeOffset[0]);

                        idx3 = ni + nj + nk;
                        // Here ni, nj and nk hold bin contributions, not sizes. The source index
                        // uses the full dimensions ni1 and nj1 instead.
                        idx2 = i + (j * ni1) + (k * ni1 * nj1);

                        fieldIndexBins.binValue(idx2, idx3);
                    }
                }
            }

            fieldIndexBins.flushBins(); // Flush any pending bins to the main
                                        // array
            fieldIndexBins.createDataArrays(); // Create the node data arrays
                                               // from the bins
        }
    }

    /**
     * Returns the field dimensions from the specified field.
     * 
     * @param inField Input field object
     */
    private Dimensions getInputDimensions(IField inField) {
        IMesh fieldMesh;

        // Only uniform and rectilinear meshes are accepted. The dimensions returned are those of
        // the mesh coordinates.
        fieldMesh = inField.getMesh(); // Get the field mesh object
        if (fieldMesh == null) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                    E_INVALID_FIELD, "Input field does not have a mesh");
        }

        if ((fieldMesh.getType() != MeshTypeEnum.UNIFORM)
                && (fieldMesh.getType() != MeshTypeEnum.RECTILINEAR)) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                    E_INVALID_FIELD, "Input field must be either uniform or rectilinear");
        }

        return fieldMesh.getCoordinates().getDimensions();
    }

    /**
     * Pads the specified dimensions out to 3 dimensions regardless of their
     * existing dimensionality.
     * 
     * @param inDims Input dimensions to pad
     * @return Padded 3 dimensional dimensions.
     */
    private Dimensions padToThreeDimensions(Dimensions inDims) {
        int numDims = inDims.getNumDimensions();
        int newDims[] = new int[3];
        int i;

        for (i = 0; i < numDims; i++) {
            newDims[i] = inDims.getDimension(i);
        }

        // Missing trailing dimensions become 1, so index arithmetic of the form i + j*ni + k*ni*nj
        // stays valid.
        for (i = numDims; i < 3; i++) {
            newDims[i] = 1; // Pad out with ones
        }

        return new Dimensions(newDims);
    }

    /**
     * Computes the binnned dimensions and an index array indicated which bin
     * the specified field position will map into.
     * 
     * @param inDims Input field dimensions of the source field
     * @param leafCounts Number of leaf nodes in each bin, by dimension
     * @param firstLeafNodeOffset Leading offsets into the field, by dimension
     * @param lastLeafNodeOffset Trailing offsets into the field, by dimension
     * @param dstBinIndices The number of each bin, by dimension in the
     *            destination field.
     * @return The dimensions of the binned source field.
     */
    private Dimensions computeBinDimensions(Dimensions inDims, ArrayInt leafCounts[],
            int firstLeafNodeOffset[], int lastLeafNodeOffset[], ArrayInt dstBinIndices[]) {

        int dimCount = inDims.getNumDimensions();
        int[] binDims = new int[dimCount];
        int i, leafIndex, leafCount;
        int idx1, idx2, j, totalBins = 1;

        // For each axis, leaf counts are laid out from the leading offset. Every field position in
        // bin j gets j times the product of the bin counts of earlier axes. For example, with 2 X
        // bins, Y bin 3 contributes 6. Summing the axes gives a row-major flat bin index.
        for (i = 0; i < dimCount; i++) {
            idx1 = inDims.getDimension(i)
                    - (firstLeafNodeOffset[i] + lastLeafNodeOffset[i]);
            ArrayInt tArr = new ArrayInt(new Dimensions(idx1));
            idx1 = firstLeafNodeOffset[i];
            idx2 = leafCounts[i].getNumValues();

            for (j = 0; j < idx2; j++) {
                leafCount = leafCounts[i].getValue(j);

                // Rejects leaf counts that run past the trailing offset.
                if ((idx1 + leafCount) > (inDims.getDimension(i) - lastLeafNodeOffset[i])) {
                    String dnames[] = new String[] { "X", "Y", "Z" };
                    String mesg = "The number of leaf nodes in the " + dnames[i]
                            + "AxisMap does not match the field's " + dnames[i] + " dimension";
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                            E_DIMS_MISMATCH, mesg);
                }

                for (leafIndex = idx1; leafIndex < (idx1 + leafCount); leafIndex++) {
                    tArr.setValue(leafIndex - firstLeafNodeOffset[i], j * totalBins);
                }

                idx1 += leafCount;
            }

            // Updated after this axis is filled, so the next axis strides over all bins of the
            // axes before it.
            totalBins *= idx2; // Compute the net total of all the bins

            // The leaf counts must end exactly at the trailing offset. For example, a dimension of
            // 10 with offsets 1 and 1 needs counts summing to 8.
            if (inDims.getDimension(i) != (idx1 + lastLeafNodeOffset[i])) {
                String dnames[] = new String[] { "X", "Y", "Z" };
                String mesg = "The number of leaf nodes in the " + dnames[i]
                        + "AxisMap does not match the field's " + dnames[i] + " dimension";
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                        E_DIMS_MISMATCH, mesg);
            }

            // Done for this bin, save it all for the master collection
            binDims[i] = idx2;
            dstBinIndices[i] = tArr;
        }

        // A single zero entry lets the binning loops run once over each missing axis without
        // changing the bin index.
        for (i = dimCount; i < 3; i++) // Pad out index allocation
        {
            dstBinIndices[i] = new ArrayInt(new Dimensions(1));
            dstBinIndices[i].setValue(0, 0);
        }

        return new Dimensions(binDims); // Return the dimensions describing the
                                        // resultant bins
    }

    /**
     * Returns the resolved x axis map info, or null if it is not connected.
     * 
     */
    private IHierarchicalAxisMapInfo getXAxisMapInfo() {
        return resolveAxisMapInfo("XAxisMap", xAxisMapProxy);
    }

    /**
     * Returns the resolved y axis map info, or null if it is not connected.
     * 
     */
    private IHierarchicalAxisMapInfo getYAxisMapInfo() {
        return resolveAxisMapInfo("YAxisMap", yAxisMapProxy);
    }

    /**
     * Returns the resolved z axis map info, or null if it is not connected.
     * 
     */
    private IHierarchicalAxisMapInfo getZAxisMapInfo() {
        return resolveAxisMapInfo("ZAxisMap", zAxisMapProxy);
    }

    /**
     * Resolves the axis map of the specified proxy to its hierarchical info,
     * or returns null if the proxy is not connected.
     * 
     */
    private IHierarchicalAxisMapInfo resolveAxisMapInfo(String name, AxisMapSourceProxy proxy) {
        // An unconnected proxy yields null, which buildOutput treats as an unset axis. A connected
        // proxy must supply a hierarchical axis map or an error is thrown.
        if (proxy.isConnected())
        {
            IAxisMapSource source = proxy.getSource();

            if (source == null) {
                String exmsg = "Failed to get " + name;
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_AXIS_MAP,
                        exmsg);
            }

            IAxisMap axisMap = source.getAxisMap();

            if (axisMap == null) {
                String exmsg = "Failed to get " + name;
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_AXIS_MAP,
                        exmsg);
            }

            if ((axisMap instanceof IHierarchicalAxisMapInfo) == false) {
                String exmsg = "Invalid " + name + " specified, axismap is non Hierarchical";
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_AXIS_MAP,
                        exmsg);
            }

            return (IHierarchicalAxisMapInfo) axisMap;
        }

        return null;
    }

    /**
     * Returns the release information.
     * <P>
     * 
     * @return the release code
     */
    synchronized public String
    getReleaseInfo()
    {
        return (releaseCode);
    }

}
