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
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.TriangleCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viz.util.AlgorithmException;
import com.zalnono.openviz2.viz.util.CoordinateInterpolatorCurvilinear2D;
import com.zalnono.openviz2.viz.util.CoordinateInterpolatorCurvilinear3D;
import com.zalnono.openviz2.viz.util.CoordinateInterpolatorRectilinear2D;
import com.zalnono.openviz2.viz.util.CoordinateInterpolatorRectilinear3D;
import com.zalnono.openviz2.viz.util.CoordinateInterpolatorStructured;
import com.zalnono.openviz2.viz.util.CoordinateInterpolatorUniform2D;
import com.zalnono.openviz2.viz.util.CoordinateInterpolatorUniform3D;
import com.zalnono.openviz2.viz.util.EdgeTableStruct;
import com.zalnono.openviz2.viz.util.IsoInterpolator;
import com.zalnono.openviz2.viz.util.IsoTable;

/**
 * Structured (Uniform, Rectilinear, Curvilinear) grid iso algorithm.
 */
public class IsoStructuredAlgorithm
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * The specified input is not valid
     */
    public static final int ERROR_INVALID_INPUT_FIELD = 1;
    
    /**
     * The specified nodeDataInedx is out of range, or the corresponsing node data is not numeric scalar.
     */
    public static final int ERROR_INVALID_NODE_DATA_INDEX = 2;
    
    /**
     * The data associated with the specified nodeDataIndex is not numeric scalar.
     */
    public static final int ERROR_INVALID_NODE_DATA_TYPE = 3;  
    
    /**
     * At least one of the indices contained in the cellDataIndices array is out of range.
     */
    public static final int ERROR_INVALID_CELL_DATA_INDEX = 4;
    
    /**
     * The data associated with one or more of the indices contained in the CellDataIndices array is not numceric. 
     */
    public static final int ERROR_INVALID_CELL_DATA_TYPE = 5;
    
    /**
     * Construct an instance.
     */
    public IsoStructuredAlgorithm(IField field, int nodeDataIndex, double[] isoValues,
        int[] nodeDataIndices, int[] cellDataIndices)
    {
        m_field = field;
        m_nodeDataIndex = nodeDataIndex;
        m_isoValues = isoValues;
        m_nodeDataIndices = nodeDataIndices;
        m_cellDataIndices = cellDataIndices;

        m_previousPointCount = 0;
        // Starts empty so the map is never null before compute runs.
        m_cellIndexMap    = new ArrayInt(new Dimensions(0));

        m_outputField = null;
        
        // Compute number of dimensions and type of data arrays
        IDataArrayCollection nodeData = m_field.getNodeDataCollection();
        if (nodeData == null)
            throw new AlgorithmException(ERROR_INVALID_INPUT_FIELD, "Invalid input field.");
        if (m_nodeDataIndex < 0 || m_nodeDataIndex >= nodeData.getNumDataArrays())
            throw new AlgorithmException(ERROR_INVALID_NODE_DATA_INDEX, "Node data index is out of range");
        m_nodeData = nodeData.getDataArray(m_nodeDataIndex);
        // The dimension count comes from the selected node data array, not the mesh. It decides
        // between lines (2) and triangles (3) in compute.
        m_numDimensions = m_nodeData.getDimensions().getNumDimensions();

        m_dimensions = new int[m_numDimensions];
        for (int i=0; i< m_numDimensions; i++)
            m_dimensions[i] = m_nodeData.getDimensions().getDimension(i);

        m_coordinateInterpolator = createInterpolator();
        m_edgeTable = new EdgeTableStruct(m_dimensions);
        m_isoTable = new IsoTable();
    }

    public int getNumDimensions()
    {
        return m_numDimensions;
    }

    /**
     * Only 2D and 3D uniform, rectilinear and curvilinear meshes are accepted. Anything else,
     * including a null mesh or a null type, throws ERROR_INVALID_INPUT_FIELD.
     */
    private CoordinateInterpolatorStructured createInterpolator()
    {
        int dim = getNumDimensions();
        IMesh mesh = m_field.getMesh();
        if (mesh == null)
            throw new AlgorithmException(ERROR_INVALID_INPUT_FIELD, "Invalid input field.");         
        MeshTypeEnum meshType = mesh.getType();
        if (meshType == null)
            throw new AlgorithmException(ERROR_INVALID_INPUT_FIELD, "Invalid input field."); 

        if (meshType == MeshTypeEnum.UNIFORM)
        {
            if (dim == 2)
                return new CoordinateInterpolatorUniform2D(m_field);
            else if (dim == 3)                
                return new CoordinateInterpolatorUniform3D(m_field);
            else
                throw new AlgorithmException(ERROR_INVALID_INPUT_FIELD, "Invalid input field."); 
        }
        else if (meshType == MeshTypeEnum.RECTILINEAR)
        {
            if (dim == 2)
                return new CoordinateInterpolatorRectilinear2D(m_field);
            else if (dim == 3)
                return new CoordinateInterpolatorRectilinear3D(m_field);
            else
                throw new AlgorithmException(ERROR_INVALID_INPUT_FIELD, "Invalid input field."); 
        }
        else if (meshType == MeshTypeEnum.CURVILINEAR)
        {
            if (dim == 2)
                return new CoordinateInterpolatorCurvilinear2D(m_field);
            else if (dim == 3)
                return new CoordinateInterpolatorCurvilinear3D(m_field);
            else
                throw new AlgorithmException(ERROR_INVALID_INPUT_FIELD, "Invalid input field."); 
        }
        else
        throw new AlgorithmException(ERROR_INVALID_INPUT_FIELD, "Invalid input field."); 
    }

    
    /**
     * @return Field containing unstructured meshes of isosurfaces and or contours.
     */
    public IField compute()
    {
        validateInputs();
        
        ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(0));
        UnstructuredMesh isoMesh = new UnstructuredMesh(new DataArray(points));
        // All cell sets share this one points array. Later iso values append to it, so earlier
        // connectivity indices stay valid.
        m_outputField = new FieldBase(isoMesh);
        
        // Creates the output node arrays once, before any iso value, in m_nodeDataIndices order.
        // interpolateNodeData later fills output array j by position.
        copyNodeData();
        
        ArrayDouble usedIsoValues = new ArrayDouble(new Dimensions(0));
        for (int isoCur = 0; isoCur < m_isoValues.length; isoCur++)
        {
            ArrayInt connectivity = new ArrayInt(new Dimensions(0));     
            // The map is rebuilt for each iso value because copyCellData attaches data to one cell
            // set at a time.
            m_cellIndexMap = new ArrayInt(new Dimensions(0));
         
            if (m_numDimensions == 2)
            {
                computeLine(m_isoValues[isoCur], points, connectivity);                 
                if (connectivity.getNumValues() > 0)
                {
                    interpolateNodeData(m_isoValues[isoCur]);
                    LineCellSet lineCellSet = new LineCellSet(connectivity);
                    copyCellData(lineCellSet);
                    isoMesh.addCellSet(lineCellSet);
                    usedIsoValues.pushBack(m_isoValues[isoCur]);
                }
            }
            else if (m_numDimensions == 3)
            {
                computeSurface(m_isoValues[isoCur], points, connectivity);               
                if (connectivity.getNumValues() > 0)
                {
                    interpolateNodeData(m_isoValues[isoCur]);
                    TriangleCellSet triangleCellSet = new TriangleCellSet(connectivity);
                    copyCellData(triangleCellSet);
                    isoMesh.addCellSet(triangleCellSet);
                    usedIsoValues.pushBack(m_isoValues[isoCur]);
                }
            } 
            else
                throw new AlgorithmException(ERROR_INVALID_INPUT_FIELD, "Invalid input field."); 
            
            
            // Recorded after interpolateNodeData, so on the next pass it marks where the new iso
            // value's points begin.
            m_previousPointCount = points.getNumValues();
        }
        
        // usedIsoValues holds one entry per cell set added, in the same order, so it lines up as
        // per-cell-set data.
        isoMesh.addArrayAsCellSetData(usedIsoValues);
        
        // Set the output field transform
        m_outputField.setTransform(m_field.getTransform());
        
        return m_outputField;
    }
    
    /**
     * This method serves as the interface to the dimensional-specific
     * isoline routines.
     *
     * @param  isoVal  Iso-value to generate contours from.
     * @param  pos  Array of contour position values returned to caller.
     * @param  con  Uniform array of contour connectivity values returned to caller.
     */
    public void computeLine(double isoVal, ArrayPointFloat3 pos, ArrayInt con)
    {
        int         i, nNodes;
        
        // Used across multiple isosurface methods.    
        // The corner* values are in counterclockwise order with respect
        // to the "origin" location (xyz in the case of cells, or ji in the
        // case of quads).
        double[]            cornerVal   = new double[4];        
        // This is a 2D corner index.
        
        int[]               cornerIdx   = new int[4];         

        // Returns with no output when the data array is not 2D.
        if (m_nodeData.getDimensions().getNumDimensions() != 2)
            return;
        
        // 2D specific "global" values
        int dimx = m_dimensions[0];
        int dimy = m_dimensions[1];
       
        int edgei;
        int[]       startIdx    = new int[2];
        int[]       endIdx      = new int[2];
        int[]       edgeStartIdx = new int[4];
        int[]       edgeEndIdx = new int[4];
        int[]       edgeIdx     = new int[4];
        int[]       minIdxHolder = new int[1];
        int         minIdxOffset = 0;
        int[]       maxIdxHolder = new int[1];
        int         maxIdxOffset = 0;
        int         ptIdx = 0;
        int         edgeRangeStart = 0;
        int         cellIdx     = 0;
        int         index;
        
        // Get data range
        ArrayDouble range = new ArrayDouble(m_nodeData.getExtents());
        
        // If iso value is out of data range, nothing to do
        if (isoVal < range.getValue(0) || isoVal > range.getValue(1))
            return;
                
        // The edge table is cleared for each iso value, so edges are shared only within one
        // contour.
        m_edgeTable.resetTable();
        
        // Set the table type to quad
        m_isoTable.setTableCellType(CellTypeEnum.QUADRILATERAL);
        int[][]  isoIdx = m_isoTable.getIsoMask();
        int maxState = m_isoTable.getMaxTableIndex();


        // Use true/false as terminology for above/below, for easier reading.
        final byte TRUE = 1;
        final byte FALSE = 0;
        
        // This is the "cell" state array.  It is generated as necessary for each
        // row of data (computed along with the state array for each row - requires
        // an extra state array for the "previous" row in y).
        int bi = 0;             // 0 or 1
        // Only two rows of states and values are held at a time, 2*dimx each, rather than the
        // whole grid.
        byte[][] state = new byte[2][dimx];
        double[][] scalarData = new double[2][dimx];

        // Get the scalar data over the j=0 row.
        int iter;
        Dimensions start = new Dimensions(0, 0);
        Dimensions end = new Dimensions(dimx-1, 0);
        // Row 0 goes into buffer 1 because the first loop pass flips bi from 0 to 1, which makes
        // buffer 1 the lower row.
        scalarData[1] = (double[]) ArrayConvert.convert(m_nodeData.getSection(start,end).getNativeArray(), 
                                                        double.class);

        NullMask nullMask = m_nodeData.getNullMaskSection(start,end);
        if (nullMask == null)
        {
            for (iter = 0; iter < dimx; iter++)
                if (scalarData[1][iter] >= isoVal)
                    state[1][iter] = TRUE;
                else
                
                    state[1][iter] = FALSE;
        }
        else
        {
            for (iter = 0; iter < dimx; iter++)
            { 
                if (nullMask.getNull(iter))
                    state[1][iter] = NULL_DATA_STATE;
                else if (scalarData[1][iter] >= isoVal)
                    state[1][iter] = TRUE;
                else
                    state[1][iter] = FALSE;
            }
        }

        int j;
        // Now move up in y evaluating cell states, and marching as necessary.
        for (j = 0; j < dimy-1; j++)
        {
            // The interpolator must sit on row j before any point is interpolated, because corner
            // indices are row-relative.
            m_coordinateInterpolator.setRow(j);
            
            // After the flip, bi holds the lower row j, which was read on the previous pass (or is
            // row 0 on the first pass). prev_bi is overwritten below with row j+1, so despite its
            // name prev_bi is the upper row.
            bi = Math.abs(1-bi);    // if 0 -> now 1, or vice/versa
            int prev_bi = 1 - bi;   // if bi currently 0, bi-1 should be 1
            
            // Overwrite data in opposite buffer, contains "previous" row info.
            //ok to only get partial data here.
            Dimensions sectStart = new Dimensions(0, j+1);
            Dimensions sectEnd = new Dimensions(dimx-1, j+1);
            Object temp = m_nodeData.getSection(sectStart,sectEnd).getNativeArray();
            scalarData[prev_bi] = null;
            scalarData[prev_bi] = (double[])ArrayConvert.convert(temp, double.class) ;
            nullMask = m_nodeData.getNullMaskSection(sectStart,sectEnd);
            if (nullMask == null)
            {
                for (iter = 0; iter < dimx; iter++)
                     if (scalarData[prev_bi][iter] >= isoVal)
                        state[prev_bi][iter] = TRUE;
                     else
                        state[prev_bi][iter] = FALSE;
            }
            else
            {
                for (iter = 0; iter < dimx; iter++)
                { 
                      if (nullMask.getNull(iter))
                          state[prev_bi][iter] = NULL_DATA_STATE;
                      else if (scalarData[prev_bi][iter] >= isoVal)
                          state[prev_bi][iter] = TRUE;
                      else
                          state[prev_bi][iter] = FALSE;
                }
            }

            for (i = 0; i < dimx-1; i++)
            {
                // Do not create surface on cell if any part of it is inside a null region
                if (nullMask != null && (state[prev_bi][i] == NULL_DATA_STATE ||
                                              state[prev_bi][i+1] == NULL_DATA_STATE ||
                                              state[bi][i] == NULL_DATA_STATE ||
                                              state[bi][i+1] == NULL_DATA_STATE))
                {
                    // Null region
                    cellIdx++;
                    // cellIdx still advances for a skipped cell, so it keeps counting every grid
                    // cell in row-major order. copyCellData uses that count as the index into the
                    // input cell data.
                    continue;                   
                }
                
                // Calculate the state index by evaluating the "cell" states
                index = isoIdx[3][state[prev_bi][i]] |
                        isoIdx[2][state[prev_bi][i+1]] |
                        isoIdx[1][state[bi][i+1]] |
                        isoIdx[0][state[bi][i]];

                // If on surface or not in min-max range, continue
                if (index > 0 && index < maxState)
                {
                    // indices in counterclockwise order wrt origin
                    // note that (i,j) is the origin (lower-left)
                    cornerIdx[0] = i;                                           // (i, j)
                    // Corner indices are relative to the current row pair, not global node
                    // indices. Row j occupies 0..dimx-1 and row j+1 occupies dimx..2*dimx-1,
                    // matching the row set on the interpolator. With dimx = 5 and i = 2 the
                    // corners are 2, 3, 8 and 7.
                    cornerIdx[1] = cornerIdx[0] + 1;                            // (i+1,j)
                    cornerIdx[2] = cornerIdx[1] + dimx;                      // (i+1,j+1)
                    cornerIdx[3] = cornerIdx[0] + dimx;                      // (i,j+1)
                        
                    // Corresponding counterclockwise order of scalar data.
                    cornerVal[0] = scalarData[bi][i];
                    // cornerVal follows cornerIdx: corners 0 and 1 come from the lower row (bi),
                    // corners 2 and 3 from the upper row (prev_bi).
                    cornerVal[1] = scalarData[bi][i+1];
                    cornerVal[2] = scalarData[prev_bi][i+1];
                    cornerVal[3] = scalarData[prev_bi][i];
                        
                    m_isoTable.setTableIndex(index);
                    nNodes = m_isoTable.getNNodes();
                    byte[] minTable = m_isoTable.getMinNodes(minIdxHolder); 
                    minIdxOffset = minIdxHolder[0];
                    byte[] maxTable = m_isoTable.getMaxNodes(maxIdxHolder); 
                    maxIdxOffset = maxIdxHolder[0];
                        
                    // Use the minTable/maxTable entries to construct edge info
                    // and to create necessary points
                    for (edgei = 0; edgei < nNodes; edgei++)
                    {
                        // nNodes edges are filled here, so the table must not report more than 4
                        // edges for a quad case. edgeStartIdx and edgeEndIdx have room for exactly
                        // 4.
                        edgeStartIdx[edgei] = cornerIdx[minTable[edgei+minIdxOffset]];
                        edgeEndIdx[edgei]   = cornerIdx[maxTable[edgei+maxIdxOffset]];
                    }
                        
                    // Add (and update) edges to edge table and get applicable edge indices.
                    m_edgeTable.addEdges(nNodes,edgeStartIdx, edgeEndIdx,edgeIdx);
                        
                    // Check to see if the edge hasn't been created; only new edges get a point.
                    for (edgei = 0; edgei< nNodes; edgei++)
                    {
                        // Edge indices double as point indices in pos. Each edge new to the table
                        // gets exactly one pushed point, in the same order, so connectivity can
                        // store edgeIdx directly. An index at or past edgeRangeStart has no point
                        // yet.
                        if (edgeIdx[edgei] >= edgeRangeStart) 
                        {
                            // Interpolate between greater and lesser values.
                            double f = cornerVal[maxTable[edgei+maxIdxOffset]] -
                                    cornerVal[minTable[edgei+minIdxOffset]];
                            // f is the fraction of the way from the min corner to the max corner.
                            // For example, values 2 and 6 with isoVal 3 give f = 0.25. If both
                            // corners hold the same value, f stays 0 and the point lands on the
                            // min corner instead of dividing by zero.
                            if (f != 0.0)
                                f = (isoVal - cornerVal[minTable[edgei+minIdxOffset]])/ f;
                     
                            ptIdx = pos.pushBack(m_coordinateInterpolator.interpolatePoint(cornerIdx[minTable[edgei+minIdxOffset]], 
                                                                                          cornerIdx[maxTable[edgei+maxIdxOffset]], f));
                        }
                        // Create connectivity entry for edge
                        con.pushBack(edgeIdx[edgei]);
                        // pushBack returns the index of the point just added, so the next unseen
                        // edge must come after it.
                        edgeRangeStart = ptIdx+1;                                      
                    }

                    // Add cell data index map for this set of cells
                    if (m_cellDataIndices != null)
                    {
                        // One map entry per output line segment, each pointing at the grid cell
                        // that produced it, so the map stays parallel to the cell set's cells.
                        int numCellData = m_isoTable.getNCells();
                        for (int i2 = 0; i2 < numCellData; i2++)
                            m_cellIndexMap.pushBack(cellIdx);
                    }
                }
                // cellIdx counts every cell of the grid in row-major order, (dimx-1)*(dimy-1) in
                // all. With dimx = 5 and dimy = 4 it runs 0..11.
                cellIdx++;
            }
            // Advances the edge table to the next row pair only after every cell of row j is done.
            m_edgeTable.nextRow();
        }

    }
    
    /**
     * This method serves as the interface to the dimensional-specific
     * isosurface routines.
     *
     * @param  isoVal  Iso-value to generate isosurface from.
     * @param  pos   Array of isosurface position values returned to caller.
     * @param  con  Uniform array of isosurface connectivity values returned to caller.
     */
    public void computeSurface(double isoVal, ArrayPointFloat3 pos, ArrayInt con)
    {
        int         i, j, node, nCells;
       
        // This is a 3D corner index.
        
        // Used across multiple isosurface methods.   
        double[]    cornerVal   = new double[8];        // The corner* values are in counterclockwise order with respect
        // to the "origin" location (xyz in the case of cells, or ji in the
        // case of quads).
        int[]       cornerIdx   = new int[8];           

        // Returns with no output when the data array is not 3D.
        if (m_nodeData.getDimensions().getNumDimensions() != 3)
            return;
        
        // 3D specific "global" values
        int dimx = m_dimensions[0];
        int dimy = m_dimensions[1];
        int dimz = m_dimensions[2];

        // Node count of one z plane. It is also the offset from a plane-k corner to the same
        // corner in plane k+1.
        int idxOffset = dimx * dimy;        

        int edgei;
        int[]       startIdx    = new int[3];
        int[]       endIdx      = new int[3];
        int[]       edgeStartIdx = new int[16];
        int[]       edgeEndIdx = new int[16];
        int[]       edgeIdx     = new int[16];
        int[]       minIdxHolder = new int[1];
        int         minIdxOffset = 0;
        int[]       maxIdxHolder = new int[1];
        int         maxIdxOffset = 0;
        int[]       sectIdxHolder = new int[1];
        int         ptIdx = 0;
        int         edgeRangeStart = 0;
        int         cellIdx     = 0;
        
        // Get data range
        ArrayDouble range = new ArrayDouble(m_nodeData.getExtents());
        
        // If iso value is out of data range, nothing to do
        if (isoVal < range.getValue(0) || isoVal > range.getValue(1))
            return;
                
        cellIdx = 0;
        m_edgeTable.resetTable();
        
        // Set the table type to hex
        m_isoTable.setTableCellType(CellTypeEnum.HEXAHEDRON);
        int[][]  isoIdx = m_isoTable.getIsoMask();
        int maxState = m_isoTable.getMaxTableIndex();
        
        // Use true/false as terminology for above/below, for easier reading.
        final byte TRUE = 1;
        final byte FALSE = 0;
        
        // This is the "cell" state array.  It is generated as necessary for each
        // plane of data (computed along with the state array for each plane - requires
        // an extra state array for the "previous" plane in z).
        byte[][] state = new byte[2][idxOffset];
        double[][] scalarData = new double[2][idxOffset];
        Dimensions start = new Dimensions(0, 0, 0);
        Dimensions end = new Dimensions(dimx-1, dimy-1, 0);
        // Plane 0 goes into buffer 1 because the first loop pass flips bi from 0 to 1, which makes
        // buffer 1 the lower plane.
        scalarData[1] = (double[]) ArrayConvert.convert(m_nodeData.getSection(start,end).getNativeArray(), 
                                                        double.class);
       
        NullMask nullMask = m_nodeData.getNullMaskSection(start,end);
        int bi = 0;             // 0 or 1
        int iter;
        if (nullMask == null)
        {
            for (iter = 0; iter < idxOffset; iter++)
                if (scalarData[1][iter] >= isoVal)
                    state[1][iter] = TRUE;
                else
                
                    state[1][iter] = FALSE;
        }
        else
        {
            for (iter = 0; iter < idxOffset; iter++)
            { 
                if (nullMask.getNull(iter))
                    state[1][iter] = NULL_DATA_STATE;
                else if (scalarData[1][iter] >= isoVal)
                    state[1][iter] = TRUE;
                else
                    state[1][iter] = FALSE;
            }
        }

        // Now move up in z evaluating cell states, and marching as necessary.
        for (int k = 0; k < dimz-1; k++)
        {
            // The interpolator must sit on plane k before any point is interpolated, because
            // corner indices are plane-relative.
            m_coordinateInterpolator.setRow(k);
            // After the flip, bi holds the lower plane k and prev_bi is overwritten below with
            // plane k+1, so prev_bi is the upper plane.
            bi = Math.abs(1-bi);    // if 0 -> now 1, or vice/versa
            int prev_bi = 1 - bi;   // if bi currently 0, bi-1 should be 1
            
            // Overwrite data in opposite buffer, contains "previous" plane info.
            //ok to only get partial data here.
            Dimensions sectStart = new Dimensions(0, 0, k+1);
            Dimensions sectEnd = new Dimensions(dimx-1, dimy-1, k+1);
            Object temp = m_nodeData.getSection(sectStart,sectEnd).getNativeArray();
            scalarData[prev_bi] = null;
            scalarData[prev_bi] = (double[]) ArrayConvert.convert(temp, double.class);
            nullMask = m_nodeData.getNullMaskSection(sectStart,sectEnd);
            if (nullMask == null)
            {
                for (iter = 0; iter < idxOffset; iter++)
                     if (scalarData[prev_bi][iter] >= isoVal)
                        state[prev_bi][iter] = TRUE;
                     else
                        state[prev_bi][iter] = FALSE;
            }
            else
            {
                for (iter = 0; iter < idxOffset; iter++)
                { 
                      if (nullMask.getNull(iter))
                          state[prev_bi][iter] = NULL_DATA_STATE;
                      else if (scalarData[prev_bi][iter] >= isoVal)
                          state[prev_bi][iter] = TRUE;
                      else
                          state[prev_bi][iter] = FALSE;
                }
            }

            int indexOffset = 0;
            for (j = 0; j < dimy-1; j++)
            {
                for (i = 0; i < dimx-1; i++)
                {
                    // Corner indices are relative to the current plane pair. Plane k occupies
                    // 0..idxOffset-1 and plane k+1 is shifted by idxOffset. Corners 0..3 are
                    // (i,j), (i,j+1), (i+1,j+1) and (i+1,j). With dimx = 4, dimy = 3, i = 1 and j
                    // = 1 they are 5, 9, 10 and 6, and the upper face below becomes 17, 21, 22 and
                    // 18.
                    cornerIdx[0] = indexOffset + i;                                         
                    cornerIdx[3] = cornerIdx[0] + 1;                                  
                    cornerIdx[2] = cornerIdx[3] + dimx;                              
                    cornerIdx[1] = cornerIdx[2] - 1;                                 
                    
                    // Do not create surface on cell if any part of it is inside a null region
                    if (nullMask != null && (state[prev_bi][cornerIdx[0]] == NULL_DATA_STATE ||
                                                  state[prev_bi][cornerIdx[1]] == NULL_DATA_STATE ||
                                                  state[prev_bi][cornerIdx[2]] == NULL_DATA_STATE ||
                                                  state[prev_bi][cornerIdx[3]] == NULL_DATA_STATE ||
                                                  state[bi][cornerIdx[0]] == NULL_DATA_STATE ||
                                                  state[bi][cornerIdx[1]] == NULL_DATA_STATE ||
                                                  state[bi][cornerIdx[2]] == NULL_DATA_STATE ||
                                                  state[bi][cornerIdx[3]] == NULL_DATA_STATE))
                    {
                        // Null region
                        cellIdx++;
                        // cellIdx still advances for a skipped cell, so it keeps counting every
                        // grid cell. copyCellData uses that count as the index into the input cell
                        // data.
                        continue;                   
                    }

                    // Calculate the state index by evaluating the "cell" states
                    int index =      isoIdx[7][state[prev_bi][cornerIdx[3]]] |
                                     isoIdx[6][state[prev_bi][cornerIdx[2]]] |
                                     isoIdx[5][state[prev_bi][cornerIdx[1]]] |        
                                     isoIdx[4][state[prev_bi][cornerIdx[0]]] |
                                     isoIdx[3][state[bi][cornerIdx[3]]] |
                                     isoIdx[2][state[bi][cornerIdx[2]]] |
                                     isoIdx[1][state[bi][cornerIdx[1]]] |   
                                     isoIdx[0][state[bi][cornerIdx[0]]];
                         
                    // If on surface or not in min-max range, continue.
                        if (index > 0 && index < maxState)
                        {
                        // indices in counterclockwise order wrt origin
                        // note that (i,j) is the origin (lower-left) of QUAD / face 1 of cube
                        // then go counterclockwise for face 1, then repeat for face 2.
                        for (node = 0; node < 4; node++)
                        {
                            // Corresponding counterclockwise order of scalar data.
                            cornerVal[node] = scalarData[bi][cornerIdx[node]];
                            // Values for corners 0..3 come from plane k (bi) and 4..7 from plane
                            // k+1 (prev_bi), matching cornerIdx.
                            cornerVal[node+4] = scalarData[prev_bi][cornerIdx[node]];
                            // Upper-face corners 4..7 sit directly above 0..3, one plane later.
                            cornerIdx[node+4] = cornerIdx[node] + idxOffset;
                        }

                        m_isoTable.setTableIndex(index);
                        int nNodes = m_isoTable.getNNodes();  
                        byte[] minTable = m_isoTable.getMinNodes(minIdxHolder); 
                        minIdxOffset = minIdxHolder[0];
                        byte[] maxTable = m_isoTable.getMaxNodes(maxIdxHolder); 
                        maxIdxOffset = maxIdxHolder[0];
                        
                        nCells = m_isoTable.getNCells();  
                        byte[] idxTable = m_isoTable.getNodeIndices(sectIdxHolder); 
                        int sectIdxOffset = sectIdxHolder[0];
                                                                                
                            // Use the minTable/maxTable entries to construct edge info
                            // and to create necessary points
                            for (edgei = 0; edgei < nNodes; edgei++)
                            {
                                // The hex table must not report more than 16 edges for a case,
                                // since the edge arrays hold 16.
                                edgeStartIdx[edgei] = cornerIdx[minTable[edgei+minIdxOffset]];
                                edgeEndIdx[edgei]   = cornerIdx[maxTable[edgei+maxIdxOffset]];
                            }
                        
                            // Add (and update) edges to edge table and get applicable edge indices.
                            m_edgeTable.addEdges(nNodes,edgeStartIdx, edgeEndIdx,edgeIdx);
                        
                            // Check to see if the edge hasn't been created; only new edges get a point.
                
                            for (edgei = 0; edgei< nNodes; edgei++)
                        {
                            // Edge indices double as point indices in pos, so only an edge at or
                            // past edgeRangeStart gets a new point, in edge order.
                            if (edgeIdx[edgei] >= edgeRangeStart) 
                            {
                                // Interpolate between greater and lesser values.
                                double f = cornerVal[maxTable[edgei+maxIdxOffset]] -
                                        cornerVal[minTable[edgei+minIdxOffset]];
                                // Equal corner values leave f at 0, so the point sits on the min
                                // corner rather than dividing by zero.
                                if (f != 0.0)
                                    f = (isoVal - cornerVal[minTable[edgei+minIdxOffset]])/ f;
                    
                                ptIdx = pos.pushBack(m_coordinateInterpolator.interpolatePoint(cornerIdx[minTable[edgei+minIdxOffset]], 
                                    cornerIdx[maxTable[edgei+maxIdxOffset]], f));
                            }
                        }
                            // pushBack returns the index of the last point added, so edges created
                            // by later cells start after it.
                            edgeRangeStart = ptIdx+1;    
                        
                        // Each output triangle takes three entries of idxTable. Those entries
                        // index edgeIdx, and so the output points. sectIdxOffset advances by 3 per
                        // triangle.
                        for (int cell = 0; cell < nCells; cell++)
                        {
                            // For each cell, copy from edgeIdx using indirect indexing
                            for (int cn = 0; cn < 3; cn++)
                        {
                                con.pushBack(edgeIdx[idxTable[cn + sectIdxOffset]]);
                            }
                        sectIdxOffset += 3;                                                      
                        }

                        // Add cell data index map for this set of cells
                        if (m_cellDataIndices != null)
                        {
                            // One map entry per output triangle, each pointing at the grid cell
                            // that produced it.
                            for (int i2 = 0; i2 < nCells; i2++)
                            m_cellIndexMap.pushBack(cellIdx);
                        }                                                                                   
                    }
                    
                    // cellIdx counts every cell of the grid, x fastest then y then z,
                    // (dimx-1)*(dimy-1)*(dimz-1) in all.
                    cellIdx++;
                
                 }

                indexOffset += dimx;
            }
            // Advances the edge table to the next plane pair only after every cell of plane k is
            // done.
            m_edgeTable.nextRow();
        }
    }
    
    // Create node data 
    private void copyNodeData()
    {
        // A null index array copies no node data, and interpolateNodeData then does nothing.
        if (m_nodeDataIndices == null)
            return;
     
        FieldAdapter field = new FieldAdapter(m_field);
        DataArrayAdapter adapter = new DataArrayAdapter();
               
        for (int i= 0; i < m_nodeDataIndices.length; i++)
        {
            field.getNodeData(m_nodeDataIndices[i],adapter);
                    
            // Create a pseudo clone of the node data array 
            Array pseudoClone = ArrayUtil.pseudoCloneArray(adapter,0);
        
            // Add pseudo cloned array to output field
            DataArray data = m_outputField.addArrayAsNodeData(pseudoClone);

            // Extents are copied only for numeric data. The tag is always copied.
            if (Common.isDataTypeNumeric(adapter.getDataClass()))
                data.setExtents(adapter.getExtents());
               
            data.setTag(adapter.getTag());
        }
    }
    
    void interpolateNodeData(double isoVal)
    {
        if (m_nodeDataIndices == null)
            return;
          
        FieldAdapter inputField  = new FieldAdapter(m_field);
        FieldAdapter outputField = new FieldAdapter(m_outputField);
        DataArrayAdapter inputAdapter = new DataArrayAdapter();
        DataArrayAdapter outputAdapter = new DataArrayAdapter();
        
        // Get interpolation parameters
        ArrayInt [] edges = new ArrayInt[2];
        m_edgeTable.getEdges(edges);

        // Get the start and end indices of only those new edges added since last interpolation
        ArrayInt edge0 = new ArrayInt(edges[0].getSubarray(m_previousPointCount,
                                                           edges[0].getNumValues()-m_previousPointCount));
        ArrayInt edge1 = new ArrayInt(edges[1].getSubarray(m_previousPointCount,
                                                           edges[1].getNumValues()-m_previousPointCount));       
        
        // Array of scalar values of edge connected points
        Array start = m_nodeData.getValuesAtIndices(edge0);
        Array end   = m_nodeData.getValuesAtIndices(edge1);
        IsoInterpolator interpolator = new IsoInterpolator(start, end, isoVal);

        // Interpolate remaining node arrays, for each node array
        for (int j = 0; j < m_nodeDataIndices.length; j++)
        {
            inputField.getNodeData(m_nodeDataIndices[j],inputAdapter);
            // Output node array j pairs with input index m_nodeDataIndices[j], relying on
            // copyNodeData having added them in that order.
            outputField.getNodeData(j,outputAdapter);
            Array nodeArray = outputAdapter.getValues();
            interpolator.interpolateData(inputAdapter.getValuesAtIndices(edge0),
                                         inputAdapter.getValuesAtIndices(edge1),
                                         nodeArray);
        }
        
    }

    private void copyCellData(CellSetBase cellSet)
    {                 
        // A null index array attaches no cell data to any output cell set.
        if (m_cellDataIndices == null) 
            return;
        
        FieldAdapter field = new FieldAdapter(m_field);
        MeshAdapter meshAdapter = new MeshAdapter();
        DataArrayAdapter dataAdapter = new DataArrayAdapter();
        CellSetAdapter csAdapter = new CellSetAdapter();
        
        field.getMesh(meshAdapter);
        
        for (int i= 0; i < m_cellDataIndices.length; i++)
        {
            // Read in each cellData array of original mesh
            meshAdapter.getCellSet(0,csAdapter);  
            csAdapter.getCellData(m_cellDataIndices[i],dataAdapter);
            // One value per output cell, picked through cellIndexMap. Source nulls carry over
            // through the mask taken with the same map.
            Array values = dataAdapter.getValuesAtIndices(m_cellIndexMap);
           
            NullMask nullMask = dataAdapter.getNullMaskAtIndices(m_cellIndexMap);
            com.zalnono.openviz2.fw.field.DataArray data = cellSet.addArrayAsCellData(values);
            data.setNullMask(nullMask);
            data.setTag(dataAdapter.getTag());
        }       
    }
    
    // Validate inputs
    private void validateInputs()
    {
        FieldAdapter field = new FieldAdapter(m_field);
        MeshAdapter meshAdapter = new MeshAdapter();
        DataArrayAdapter dataAdapter = new DataArrayAdapter();
        CellSetAdapter csAdapter = new CellSetAdapter();
                
        // Verify node data select index is valid and numeric      
        if (m_nodeDataIndex < 0 || m_nodeDataIndex >= field.getNumNodeData())
        {
            throw new AlgorithmException(ERROR_INVALID_NODE_DATA_INDEX,
                                         "Node data type is not numeric scalar"); 
        }
        
        
        field.getNodeData(m_nodeDataIndex, dataAdapter);
        if (!ArrayUtil.isNumericScalarType(dataAdapter))
        {
                throw new AlgorithmException(ERROR_INVALID_NODE_DATA_TYPE,
                                             "Node data index is out of range"); 
        }       

        // Verify node data indices are valid and numeric      
        if (m_nodeDataIndices != null)
        { 
            for (int i = 0; i < m_nodeDataIndices.length; i++)
            {
                    // verify current node index selection is within valid range
                    if (m_nodeDataIndices[i] < 0 || m_nodeDataIndices[i] >= field.getNumNodeData())
                    {
                         throw new AlgorithmException(ERROR_INVALID_NODE_DATA_INDEX,
                                                      "Node data index is out of range");
                    }
                    
                    // verify current node index selection is valid and numeric
                    field.getNodeData(m_nodeDataIndices[i], dataAdapter);
                    
                    if (!ArrayUtil.isNumericType(dataAdapter))
                    {
                        throw new AlgorithmException(ERROR_INVALID_NODE_DATA_TYPE,
                                                     "Node data type is not numeric scalar"); 
                    }
                }
        }

            field.getMesh(meshAdapter);

            // Verify cell data indices are valid and numeric       
        if (m_cellDataIndices != null)
            {
            // Every listed cell data index is checked against every cell set of the input mesh.
            int numCellSets = meshAdapter.getNumCellSets();
                for (int j = 0; j < numCellSets; j++)
                {
                meshAdapter.getCellSet(j,csAdapter); 
                    for (int i = 0; i < m_cellDataIndices.length; i++)
                    {
                        // verify current cell data select index is within valid range
                        if (m_cellDataIndices[i] < 0 || m_cellDataIndices[i] >= csAdapter.getNumCellData())
                        {
                                throw new AlgorithmException(ERROR_INVALID_CELL_DATA_INDEX,
                                                             "Cell data index is out of range"); 
                        }
                    
                        // verify current cell data select index is numeric
                        csAdapter.getCellData(m_cellDataIndices[i], dataAdapter);
                        if (!ArrayUtil.isNumericType(dataAdapter))
                        {
                            throw new AlgorithmException(ERROR_INVALID_CELL_DATA_TYPE,
                                                         "Cell data type is not numeric scalar"); 
                        }
                    }
                }
        }    
    }
    
    // Field containing input grid
    private IField m_field;
    
    // Input data array index to use to build isosurface
    private int m_nodeDataIndex;
    
    // Input iso values
    private double m_isoValues[];
    
    // Input node data array indices
    private int[] m_nodeDataIndices;
    
    // Input cell data array indices
    private int[] m_cellDataIndices;
    
    // Output field containing isosurface and mapped data
    private FieldBase m_outputField;
    
    // Number of dimensions of data arrays
    private int             m_numDimensions;

    // grid dimensions
    private int[]           m_dimensions;

    // Data used to compute isosurface
    private IDataArray      m_nodeData;
    
    // Number of points in the output before the current iso value
    private int             m_previousPointCount;
    
    private ArrayInt        m_cellIndexMap;    

    // Helper classes
    private CoordinateInterpolatorStructured   m_coordinateInterpolator;
    private EdgeTableStruct                    m_edgeTable;
    private IsoTable                           m_isoTable;
    
    /**
     * Kept distinct from the 0 and 1 states, so a null node is never taken as above or below.
     */
    private final byte NULL_DATA_STATE = 2;
}
