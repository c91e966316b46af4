package com.zalnono.openviz2.viz.algorithms;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayConvert;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.field.CellSetAdapter;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.CellTypeEnum;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.ICellSetCollection;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.TriangleCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viz.util.AlgorithmException;
import com.zalnono.openviz2.viz.util.EdgeTableUnstruct;
import com.zalnono.openviz2.viz.util.IsoInterpolator;
import com.zalnono.openviz2.viz.util.IsoTable;
import com.zalnono.openviz2.viz.util.ThresholdUtil;

/// This algorithm computes isolines and isosurfaces of a numerically valued <b>IField</b>.
/// It must be passed an input <i>IField</i> object that contains
/// an <b>UnstructuredMesh</b> and scalar node data.
///
/// Only one node data array may be specified in the <i>nodeDataIndex</i> parameter
/// and it must contain single component numerical data.
/// 
/// Optionally, you may specify one or more numeric node data arrays in the <i>nodeDataIndices</i> parameter
/// and one or more numeric cell data arrays in the <i>cellDataIndices</i> parameter. Node and cell data
/// arrays specified in these parameters are included in the resulting isolines and isosurfaces.
/// If the node data type is numeric,
/// the associated data extents are copied to the corresponding arrays in the output <i>IField</i>.
///
/// The result of this algorithm is a <i>FieldBase</i> containing a line cell set and/or a
/// triangle cell set for each iso value that produced output, with the iso values stored as cell set data.
/// The resulting field also contains interpolated data arrays 
/// corresponding to those specified by the <i>nodeDataIndices</i> and <i>cellDataIndices</i> parameters.
///
public class IsoUnstructuredAlgorithm
{
    private final static String COPYRIGHT = "Copyright 1997-2000 Example Vendor";

    /** The input field is invalid */
    static final public int ERROR_INVALID_INPUT_FIELD = 1;
    
    /** The array of node data value index is out of range */
    static final public int ERROR_INVALID_NODE_DATA_INDEX =  2;
    /** The array of node data type is not numeric or scalar */
    static final public int ERROR_INVALID_NODE_DATA_TYPE = 3;
    
    /** The array of cell data value index is out of range */
    static final public int ERROR_INVALID_CELL_DATA_INDEX =  4;
    /** The array of cell data type is not of supported type */
    static final public int ERROR_INVALID_CELL_DATA_TYPE = 5;


    /** 
     *  Constructor. 
     *      
     *  @param inputField The <i>IField</i> on which the algorithm operates.
     *  @param nodeDataIndex The node data array to be used as the iso-surface source.
     *  @param isoValues The array of iso-surface values.
     *  @param nodeDataIndices Optional array of additional node data indices.
     *  @param cellDataIndices Optional array of additional cell data indices.
     *  @param isoDimensions The output dimensionality. Values greater than 0 produce lines,
     *         values greater than 1 also produce surfaces.
     */
    public IsoUnstructuredAlgorithm(IField inputField, int nodeDataIndex, double[] isoValues, 
        int[] nodeDataIndices, int[] cellDataIndices, int isoDimensions)
    {
        m_inputField = inputField;
        m_nodeDataIndex = nodeDataIndex;
        m_isoValues = isoValues;
        m_isoDimensions = isoDimensions;

        m_nodeDataIndices = nodeDataIndices;
        m_cellDataIndices = cellDataIndices;

        IDataArrayCollection idac = m_inputField.getNodeDataCollection();
        if (idac == null)
            throw new AlgorithmException(ERROR_INVALID_INPUT_FIELD, "Invalid input field.");

        int numNodeDataArrays = idac.getNumDataArrays();
        // The contouring index is checked here, before any array is fetched; an index out of range
        // throws at construction.
        if (m_nodeDataIndex < 0  || m_nodeDataIndex >= numNodeDataArrays)
            throw new AlgorithmException(ERROR_INVALID_INPUT_FIELD, "Invalid input field.");

        m_nodeData = idac.getDataArray(nodeDataIndex);
        m_numNodeValues = m_nodeData.getNumValues();
        m_nullMask = m_nodeData.getNullMask();

        // Sized from the number of values in the contoured node data array.
        m_edgeTable = new EdgeTableUnstruct(m_numNodeValues);
        m_isoTable = new IsoTable();

        m_outputField = null;
        m_cellSetSelections = null;
    }

    /**
     * Compute the results of an algorithm.
     * @return The result of the compute operation.
     */
    public IField compute()
    {
        validateInput();

        // Holds the extents of the contoured node data; entry 0 is compared as the minimum and
        // entry 1 as the maximum.
        ArrayDouble values = new ArrayDouble(m_nodeData.getExtents());
        IDataArray coords = m_inputField.getMesh().getCoordinates();
        ICellSetCollection csc = m_inputField.getMesh().getCellSetCollection();

        if (csc == null) {throw new AlgorithmException(ERROR_INVALID_INPUT_FIELD, "Invalid input field."); }


        int numCellSets = csc.getNumCellSets();

        // The mesh is built around this array now; each iso value then appends its interpolated
        // coordinates to it.
        Array nodeArray = new ArrayPointFloat3(new Dimensions(0));
        UnstructuredMesh outputMesh = new UnstructuredMesh(new DataArray(nodeArray));
        m_outputField = new FieldBase(outputMesh);

        // Must run after m_outputField exists and before the loop. interpolateNodeData finds each
        // copy by its position i, so output node data follows the order of m_nodeDataIndices.
        copyNodeData();

		// cell data added later

        ArrayDouble outSetDataArray = new ArrayDouble(new Dimensions(0));

        int i, j;

        FieldAdapter inputField = new FieldAdapter(m_inputField);
        MeshAdapter inputMesh = new MeshAdapter();
        CellSetAdapter cellSetAdapter = new CellSetAdapter();
        inputField.getMesh(inputMesh);

        CellTypeEnum[] acceptableIsoSubsetTypes = IsoTable.getAcceptableCellTypes();

        // Loop over isosurface values
        int numIsoValues = m_isoValues.length;
        for (i = 0; i < numIsoValues; ++i)
        {
            double value = m_isoValues[i];

            // if the value is out of range, continue.
            if (value<values.getValue(0) || value>values.getValue(1))
                continue;

            // Reset edge table
            if (i > 0)
            {
                m_edgeTable.resetTable(nodeArray.getNumValues());
            }

            // compute threshold flags of the node data for this iso value
            m_thresholdFlags = ThresholdUtil.thresholdToByte(m_nodeData, value, (byte) 1, (byte) 0);


            if (m_isoDimensions > 0)
            {
                // Node indices of the generated lines
                ArrayInt lineNodes = new ArrayInt(new Dimensions(0));

                // Selections are created again for each pass and cleared after copyCellData has
                // used them.
                initCellSetSelections();
                // For each cell set, generate contours
                for (j = 0; j < numCellSets; j++)
                {
                    inputMesh.getCellSet(j, cellSetAdapter);

                    // Returns null for cell types outside the list accepted by IsoTable. Otherwise
                    // the cell set is fetched again through the returned adapter.
                    CellSetAdapter acceptableCellSetAdapter = CellSetAdapter.createCellSetAdapter(cellSetAdapter.getType(), acceptableIsoSubsetTypes);
                    if (acceptableCellSetAdapter == null)
                    {
                        continue;  // nothing for this algorithm to do for this cell type
                    }

                    inputMesh.getCellSet(j, acceptableCellSetAdapter);
                    // Only two-dimensional cells feed the line pass; three-dimensional cells are
                    // handled in the surface pass below.
                    if (acceptableCellSetAdapter.getNumDimensions() == 2)
                    {
                            m_currentCellSet = j;
                            collectIsoCells(acceptableCellSetAdapter, lineNodes);
                    }
                }  // end for each cell set

                if (lineNodes.getNumValues() > 0)
                {
                    // Get node indices from edge table
                    ArrayInt[] edgeNodeIndices = new ArrayInt[2];
                    // Fills two parallel arrays with the two end nodes of each edge; position k is
                    // iso node k.
                    m_edgeTable.getEdges(edgeNodeIndices);

                    // Get node values
                    Array minValues = m_nodeData.getValuesAtIndices(edgeNodeIndices[0]);
                    Array maxValues = m_nodeData.getValuesAtIndices(edgeNodeIndices[1]);

                    // The coordinates and node data below are interpolated from the same two edge
                    // index arrays. That keeps entry k of nodeArray and entry k of each
                    // interpolated node data array on the same iso node.
                    IsoInterpolator interpolator = new IsoInterpolator(minValues, maxValues, value);

                    // Interpolate coordinates into nodeArray
                    interpolator.interpolateData(
                        coords.getValuesAtIndices(edgeNodeIndices[0]),
                        coords.getValuesAtIndices(edgeNodeIndices[1]),
                        nodeArray);


                    // gather interpolated node values and interpolate node centered data.

                    interpolateNodeData(interpolator, edgeNodeIndices[0], edgeNodeIndices[1]);


                    LineCellSet lineCellSet = new LineCellSet(lineNodes);
                    // Cell data is attached to the cell set before the set is added to the mesh.
                    copyCellData(lineCellSet);

                        // Set line cell set in unstructured mesh
                    outputMesh.addCellSet(lineCellSet);
                    // One iso value is pushed per cell set added, in the same order. A single
                    // value can add two entries, one for lines and one for triangles.
                    outSetDataArray.pushBack(m_isoValues[i]);

                }

                clearCellSetSelections();
            }



            if (m_isoDimensions > 1)
            {
                // Reset edge table
                m_edgeTable.resetTable(nodeArray.getNumValues());
                ArrayInt triNodes = new ArrayInt(new Dimensions(0));

                initCellSetSelections();
                for (j = 0; j < numCellSets; j++)
                {
                    inputMesh.getCellSet(j, cellSetAdapter);
                    CellSetAdapter acceptableCellSetAdapter = CellSetAdapter.createCellSetAdapter(cellSetAdapter.getType(), acceptableIsoSubsetTypes);
                    if (acceptableCellSetAdapter == null)
                    {
                        continue;  // nothing for this algorithm to do for this cell type
                    }

                    inputMesh.getCellSet(j, acceptableCellSetAdapter);

                    if (acceptableCellSetAdapter.getNumDimensions() == 3)
                    {
                        m_currentCellSet = j;
                        collectIsoCells(acceptableCellSetAdapter, triNodes);
                    }
                }

	            if (triNodes.getNumValues() >0)
                {

                    // Get node indices from edge table
                    ArrayInt[] edgeNodeIndices = new ArrayInt[2];
                    m_edgeTable.getEdges(edgeNodeIndices);

                    // Get node values
                    Array minValues = m_nodeData.getValuesAtIndices(edgeNodeIndices[0]);
                    Array maxValues = m_nodeData.getValuesAtIndices(edgeNodeIndices[1]);

                    IsoInterpolator interpolator = new IsoInterpolator(minValues, maxValues, value);

                    // Interpolate coordinates into nodeArray
                    interpolator.interpolateData(
                        coords.getValuesAtIndices(edgeNodeIndices[0]),
                        coords.getValuesAtIndices(edgeNodeIndices[1]),
                        nodeArray);

                    // gather interpolated node values and interpolate node centered data.                    
                    interpolateNodeData(interpolator, edgeNodeIndices[0], edgeNodeIndices[1]);

                    TriangleCellSet triCellSet = new TriangleCellSet(triNodes);
                    copyCellData(triCellSet);

                    outputMesh.addCellSet(triCellSet);
                    outSetDataArray.pushBack(m_isoValues[i]);


                } // end if generating isosurface
                clearCellSetSelections();

            } // end isosurface generation

        }  // end for each value

        // Holds one entry per added cell set. It is empty when no iso value produced output.
        outputMesh.addArrayAsCellSetData(outSetDataArray);
        // The transform is copied so that the output lies in the same space as the input.
        m_outputField.setTransform(m_inputField.getTransform());

        return m_outputField;
    }

    // ///////////////// private utility methods //////////////////

    //////////////////////////////////////////////////////////
    // collectIsoCells()
    //////////////////////////////////////////////////////////
    // Gather primitives from an individual cell set for iso surface render
    private void collectIsoCells(CellSetAdapter cellSetAdapter, ArrayInt isoCells)
    {
        // These arrays are indexed up to getNNodes() - 1 for a single cell. No table entry may
        // cross more than 24 edges, or the writes below go out of bounds.
        int lowEndArray[] = new int[24];
        int hiEndArray[] = new int[24];
        int edgeArray[] = new int[24];
        int[] minArrayPtr = new int[1];
        int[] maxArrayPtr = new int[1];
        int[] nodeArrayPtr = new int[1];
        int i, j;
        int nodeOffset = 0;
        int isoTableIndex;

        CellTypeEnum cell_type = cellSetAdapter.getType();

        // A cell type that the iso table does not accept adds nothing to isoCells.
        if (!m_isoTable.setTableCellType(cell_type))
        {
            return;
        }

        int maxTableIndex = m_isoTable.getMaxTableIndex();
        int[][] isoMask = m_isoTable.getIsoMask();

        // The node count of cell 0 is used for every cell, so all cells in the set must have the
        // same node count. The connectivity list is read as nCells blocks of nCellNodes entries.
        // For example, 4 cells of 3 nodes use entries 0..11, and cell 2 starts at offset 6.
        int nCellNodes = cellSetAdapter.getNumNodesForCell(0);
        int nCells = cellSetAdapter.getNumCells();
        int[] nodeIndices = (int[]) ArrayConvert.convert(cellSetAdapter.getNodeConnectivityList().getNativeArray(), int.class);

        for (int cellNum = 0; cellNum < nCells; ++cellNum)
        {
            // A cell with any null node is skipped as a whole. nodeOffset still advances, so the
            // next cell reads its own connectivity.
            boolean nodeIsNull = false;
            if (m_nullMask != null)            {
                for (i = 0; i < nCellNodes; ++i)                {
                    if (m_nullMask.getNull(nodeIndices[nodeOffset+i]) == true)                    {
                        nodeIsNull = true;
                            break;
                       }
                }

                if (nodeIsNull)                {
                    nodeOffset += nCellNodes;
                    continue;
                   }
            }

            isoTableIndex = 0;
            // Examine iso-value for cell vertices
            for (i = 0; i < nCellNodes; ++i)
            {
                // Each vertex adds the bit pattern from row i of isoMask, picked by its threshold
                // flag. The flags are always 0 or 1 here, so they select one of the first two
                // columns. For a three-node cell, the index is the OR of three such entries.
                isoTableIndex |= isoMask[i][m_thresholdFlags[nodeIndices[nodeOffset+i]]];
            }

            // Only indices strictly between 0 and maxTableIndex reach the table lookup. Any other
            // index leaves the cell with no output, though nodeOffset still advances below.
            if (isoTableIndex > 0 && isoTableIndex < maxTableIndex)
            {
                // Get cell descriptions
                m_isoTable.setTableIndex(isoTableIndex);
                int nNodes = m_isoTable.getNNodes();
                byte[] minNodes = m_isoTable.getMinNodes(minArrayPtr);
                byte[] maxNodes = m_isoTable.getMaxNodes(maxArrayPtr);
                int nIsoCells = m_isoTable.getNCells();
                byte[] isoNodes = m_isoTable.getNodeIndices(nodeArrayPtr);
                int nPrimNodes = m_isoTable.getCellNNodes();

                // Add edges to table to get iso-node indices
                for (i = 0; i < nNodes; ++i)
                {
                    // minNodes and maxNodes hold local vertex numbers, starting at the table
                    // offsets. Adding nodeOffset turns a local number into a position in the
                    // connectivity list, which gives the global node index of each end of a
                    // crossed edge.
                    lowEndArray[i] = nodeIndices[minNodes[i+minArrayPtr[0]]+nodeOffset];
                    hiEndArray[i] = nodeIndices[maxNodes[i+maxArrayPtr[0]]+nodeOffset];
                }

                // edgeArray[k] receives the iso-node index for the edge (lowEndArray[k],
                // hiEndArray[k]). The cells pushed below refer to output nodes only through these
                // indices.
                m_edgeTable.addEdges(nNodes, lowEndArray, hiEndArray, edgeArray);

                // Add iso cells
                for (i = 0; i < nIsoCells; ++i)
                {
                    for (j = 0; j < nPrimNodes; ++j)
                    {
                        // isoNodes selects slots of edgeArray. The pointer moves by nPrimNodes per
                        // primitive, so each primitive reads its own slice. The flat list is later
                        // passed as it is to LineCellSet or TriangleCellSet, so its length must
                        // stay a multiple of the primitive node count.
                        isoCells.pushBack(edgeArray[isoNodes[j+nodeArrayPtr[0]]]);
                    }
                    if (m_cellSetSelections != null)
                    {
                        m_cellSetSelections[m_currentCellSet].pushBack(cellNum);
                    }
                    nodeArrayPtr[0] += nPrimNodes;
                }
            }
            nodeOffset += nCellNodes;
        }
    }

    /**
     * Adds one output node data array for each requested input array, keeping its tag, and its
     * extents when the data is numeric.
     */
    private void copyNodeData()
    {
        if (m_nodeDataIndices == null)
        {
            return;
        }

        FieldAdapter inputFieldAdapter = new FieldAdapter(m_inputField);
        DataArrayAdapter nodeDataAdapter = new DataArrayAdapter();

        for (int i = 0; i < m_nodeDataIndices.length; i++)        {
            inputFieldAdapter.getNodeData(m_nodeDataIndices[i], nodeDataAdapter);
            // Given 0, so each output array is created without values and is filled only by
            // interpolateNodeData.
            Array valuesArray = ArrayUtil.pseudoCloneArray(nodeDataAdapter, 0);
            DataArray newDataArray = m_outputField.addArrayAsNodeData(valuesArray);
            if (Common.isDataTypeNumeric(nodeDataAdapter.getDataClass()))            {
                newDataArray.setExtents(nodeDataAdapter.getExtents());
            }
            newDataArray.setTag(nodeDataAdapter.getTag());
        }
    }


    /**
     * Appends interpolated values for every extra node data array, using the same edges as the
     * coordinates.
     */
    void interpolateNodeData(IsoInterpolator interpolator, ArrayInt minNodeIndices, ArrayInt maxNodeIndices)
    {
        if (m_nodeDataIndices == null)
        {
            return;
        }

        int nNewData = m_nodeDataIndices.length;

        FieldAdapter inputFieldAdapter = new FieldAdapter(m_inputField);
        FieldAdapter newFieldAdapter = new FieldAdapter(m_outputField);
        DataArrayAdapter inputDataAdapter = new DataArrayAdapter();
        DataArrayAdapter newDataAdapter = new DataArrayAdapter();

        for (int i = 0; i < nNewData; i++ )
        {
            inputFieldAdapter.getNodeData(m_nodeDataIndices[i], inputDataAdapter);
            // Relies on copyNodeData having added output arrays 0..n-1 in the order of
            // m_nodeDataIndices.
            newFieldAdapter.getNodeData(i, newDataAdapter);

            Array resultsArray = newDataAdapter.getValues();

            interpolator.interpolateData(
                inputDataAdapter.getValuesAtIndices(minNodeIndices),
                inputDataAdapter.getValuesAtIndices(maxNodeIndices),
                resultsArray);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // initCellSetSelections()
    ////////////////////////////////////////////////////////////////////////////////////
    // Allocate and initialize one cell index array per input cell set, used when
    // copying cell data to the iso cell sets.

    void initCellSetSelections()
    {
        FieldAdapter inputFieldAdapter = new FieldAdapter(m_inputField);
        MeshAdapter inputMeshAdapter = new MeshAdapter();
        inputFieldAdapter.getMesh(inputMeshAdapter);

        // With no cell data requested, nothing is allocated and m_cellSetSelections stays null.
        if (m_cellDataIndices == null || m_cellDataIndices.length <= 0)
        {
            return;
        }

        // Free indices array
        clearCellSetSelections();

        // One selection per input cell set, indexed by the same cell set number that copyCellData
        // uses.
        m_cellSetSelections = new ArrayInt[inputMeshAdapter.getNumCellSets()];

        for (int i = 0; i < inputMeshAdapter.getNumCellSets(); ++i)
        {
            // create an empty but not null array
            m_cellSetSelections[i] = new ArrayInt(new Dimensions(0));
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // clearCellSetSelections()
    ////////////////////////////////////////////////////////////////////////////////////
    // Clear indices (cell ids) array after copying of cell data is complete

    void clearCellSetSelections()
    {
        FieldAdapter inputFieldAdapter = new FieldAdapter(m_inputField);
        MeshAdapter inputMeshAdapter = new MeshAdapter();
        inputFieldAdapter.getMesh(inputMeshAdapter);

        if (m_cellSetSelections != null)
        {
            // Uses the input mesh cell set count, which is also the length allocated in
            // initCellSetSelections.
            for (int i = 0; i < inputMeshAdapter.getNumCellSets(); ++i)
            {
                // mark for garbage collection
                m_cellSetSelections[i] = null;
            }
            m_cellSetSelections = null;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // copyCellData()
    ////////////////////////////////////////////////////////////////////////////////////
    // From each contributing input cell set, copy the selected cells' values of the
    // requested cell data arrays to the given cell set.

    private void copyCellData(CellSetBase cellSetBase)
    {
        if (m_cellDataIndices == null )
        {
            return;
        }

        FieldAdapter inputFieldAdapter = new FieldAdapter(m_inputField);
        MeshAdapter inputMeshAdapter = new MeshAdapter();
        DataArrayAdapter cellDataAdapter = new DataArrayAdapter();
        CellSetAdapter inCellsetAdapter = new CellSetAdapter();
        inputFieldAdapter.getMesh(inputMeshAdapter);

        int nInputCellSets = inputMeshAdapter.getNumCellSets();

        int nNewData = m_cellDataIndices.length;

        boolean firstRun;
        for (int i = 0; i < nNewData; ++i)
        {
            // Each dataIndex (i) array must be filled from all cellsets in parent mesh
            Array newDataArray = null;
            firstRun = true;

            // for each cellset, copy the cell data corresponding to the selection indices
            for (int cellSetIndex = 0; cellSetIndex < nInputCellSets; ++cellSetIndex)
            {
                Array interpolatedValues = null;
                inputMeshAdapter.getCellSet(cellSetIndex, inCellsetAdapter);

                inCellsetAdapter.getCellData(m_cellDataIndices[i], cellDataAdapter);

                // Picks the values of the cells selected from this cell set.
                interpolatedValues = cellDataAdapter.getValuesAtIndices(m_cellSetSelections[cellSetIndex]);

                if (firstRun)
                {
                    // The first cell set's array sets the type of the output array. Values from
                    // every input cell set are then appended in cell set order.
                    newDataArray = ArrayUtil.pseudoCloneArray(cellDataAdapter, 0);
                    firstRun = false;
                }

                ArrayUtil.appendArray(newDataArray, interpolatedValues);
            }

			// all cellsets' data in the same array now
			cellSetBase.addArrayAsCellData(newDataArray);
        }
    }

    //////////////////////////////////////////////////////////
    // validateInput()
    //////////////////////////////////////////////////////////
    // Test the input field for arrays referenced by the indices passed in to
    // the constructor.
    boolean validateInput()
    {
        FieldAdapter inputFieldAdapter = new FieldAdapter(m_inputField);
        MeshAdapter inputMeshAdapter = new MeshAdapter();

        DataArrayAdapter adapter = new DataArrayAdapter();
        CellSetAdapter inCellsetAdapter = new CellSetAdapter();
        inputFieldAdapter.getMesh(inputMeshAdapter);

        // Returns false without throwing when the mesh has no cell sets. Otherwise the first bad
        // index or type throws AlgorithmException.
        if (inputMeshAdapter.getNumCellSets() <= 0)
            return false;

        // is there node data?
        // test contouring function data arrays
        if (m_nodeDataIndex < 0 || m_nodeDataIndex >= inputFieldAdapter.getNumNodeData())
        {
            throw new AlgorithmException(ERROR_INVALID_NODE_DATA_INDEX, "Node data type is not numeric scalar");
        }

        inputFieldAdapter.getNodeData(m_nodeDataIndex, adapter);

        if (!ArrayUtil.isNumericScalarType(adapter))
        {
            throw new AlgorithmException(ERROR_INVALID_NODE_DATA_TYPE, "Node data index is out of range");
        }

        if (m_nodeDataIndices != null)
        {
            for (int i=0; i < m_nodeDataIndices.length; ++i)            {
                if (m_nodeDataIndices[i] < 0 || m_nodeDataIndices[i] >= inputFieldAdapter.getNumNodeData())                {
                    throw new AlgorithmException(ERROR_INVALID_NODE_DATA_INDEX, "Node data index is out of range");
                }
                inputFieldAdapter.getNodeData(m_nodeDataIndices[i], adapter);
                if (!ArrayUtil.isNumericType(adapter))                {
                    throw new AlgorithmException(ERROR_INVALID_NODE_DATA_TYPE, "Node data type is not numeric scalar");
                }
            }        }

        inputFieldAdapter.getMesh(inputMeshAdapter);
        int nInData = inputMeshAdapter.getNumCellSets();
        for (int i = 0; i < nInData; ++i)        {
            // check the requested cell data arrays of each cell set
            inputMeshAdapter.getCellSet(i, inCellsetAdapter);

            if (m_cellDataIndices != null)            {
                for (int j = 0; j < m_cellDataIndices.length; j++)
                {
                    if (m_cellDataIndices[j] < 0 || m_cellDataIndices[j] >= inCellsetAdapter.getNumCellData())
                    {
                        throw new AlgorithmException( ERROR_INVALID_CELL_DATA_INDEX, "Cell data index is out of range");
                    }

                    inCellsetAdapter.getCellData(m_cellDataIndices[j], adapter);

					if (!ArrayUtil.isNumericType(adapter))                    {
						throw new AlgorithmException(ERROR_INVALID_CELL_DATA_TYPE, "Cell data type is not numeric scalar");
					}
                }
            }
        }

        return true;
    }

    //////////////////////////////////////////////////
    // Variables
    //////////////////////////////////////////////////
    private IField m_inputField;                 // Input field
    private int m_nodeDataIndex;                 // Index of node data array on which to compute contours
    private double[] m_isoValues;                // Iso values
    private int m_isoDimensions;          // Output dimension of objects
    private int[] m_nodeDataIndices;          // Nodedata to interpolate
    private int[] m_cellDataIndices;          // Celldata to copy

    private FieldBase m_outputField;                 // Output field
    private IDataArray m_nodeData;               // The node data to contour on
    private int m_numNodeValues;                 // The number of values in node data array
    private byte[] m_thresholdFlags;                // Threshold test results for the current iso value
    private NullMask m_nullMask;                   // Blanking mask for node data array
    private EdgeTableUnstruct m_edgeTable;                  // Edge table to map nodes to iso nodes
    private IsoTable m_isoTable;                 // Isosurface table

    // arrays of cell indices in the original field for the cell data of each mesh
    private ArrayInt[] m_cellSetSelections;
    private int m_currentCellSet;                // Input cell set currently passed to collectIsoCells

}
