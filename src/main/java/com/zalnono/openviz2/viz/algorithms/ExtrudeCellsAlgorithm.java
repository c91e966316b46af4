/*
 * Builds a new unstructured surface field by moving a copy of the nodes of each input cell whose
 * data is not null along a normal, by a distance taken from cell data or cell set data. It can
 * also build a walls field of quadrilateral-mesh bands that join each cell's original and moved
 * outline, and an edges field of line strips and vertical lines. A public compute method resets
 * state, validates the options, then either uses one shared normal for the whole mesh or a facet
 * normal per cell. The copy and create helpers must run before the per-cell loops, because those
 * loops append coordinates, indices, data values and null-mask entries into arrays the helpers set
 * up. Failures surface as AlgorithmException carrying one of the public error codes.
 */
package com.zalnono.openviz2.viz.algorithms;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.CellSetAdapter;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.CellTypeEnum;
import com.zalnono.openviz2.fw.field.ConvexPolygonCellSet;
import com.zalnono.openviz2.fw.field.ConvexPolygonCellSetAdapter;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.ITransform;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.NonconvexPolygonCellSet;
import com.zalnono.openviz2.fw.field.NonconvexPolygonCellSetAdapter;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSetAdapter;
import com.zalnono.openviz2.fw.field.QuadrilateralMeshCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralMeshCellSetAdapter;
import com.zalnono.openviz2.fw.field.TriangleCellSet;
import com.zalnono.openviz2.fw.field.TriangleCellSetAdapter;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viz.util.AlgorithmException;

/**
 * Algorithm that extrudes cell sets of an existing surface field along the line
 * normal to each cell, scaled by cell or cell set data. Can also create a walls field
 * (quadrilateral mesh) that represents the vertical walls formed by the extrusion 
 * process, and an edges field for the outlines of the extruded cells.
 * Supports the extrusion of one, or all cell sets.
 */
    
public class ExtrudeCellsAlgorithm
{
	
	// ---------------------------------------------------------------------
	// member variables
	// ---------------------------------------------------------------------
	
    private final static String copyright =
        "Copyright 1997-2000 Example Corp";

	/** Error in input field */
	public static final int ERROR_INVALID_INPUT_FIELD = 0;
	/** No mesh present in input field */
	public static final int ERROR_NO_MESH_PRESENT = 1;
	/** Invalid mesh in input field */
	public static final int ERROR_INVALID_MESH = 2;
	/** Invalid cell set in input field */
	public static final int ERROR_INVALID_CELL_SET = 3;
	/** Invalid cell set type in input field  */
	public static final int ERROR_INVALID_CELL_SET_TYPE = 4;
	/** Invalid cell data index in input field */
	public static final int ERROR_INVALID_CELL_DATA_INDEX = 5;
	/** Invalid cell set index */
	public static final int ERROR_INVALID_CELL_SET_INDEX = 6;
	/** Invalid cell data in input field */
	public static final int ERROR_INVALID_CELL_DATA = 7;
	/** Data array is not scalar  */
	public static final int ERROR_DATA_NOT_SCALAR = 8;
	/** Invalid cell set data index  */
	public static final int ERROR_INVALID_CELL_SET_DATA_INDEX = 9;
	/** Invalid cell set data */
	public static final int ERROR_INVALID_CELL_SET_DATA = 10;
	 /** Invalid array type */
	public static final int ERROR_INVALID_ARRAY_TYPE = 100;

	// minimum extent along an axis for isPlanar()
	private final double tolerance = 0.001;
	
	// Input data
	FieldAdapter inputField;
	/**
	 * Read from the input field by the full constructor and set on the result, walls and edges
	 * fields; it stays null after the default constructor.
	 */
	ITransform transform;

	// result field and components
	FieldBase resultField = null;
	FieldBase wallsField = null;
	FieldBase edgesField = null;
	UnstructuredMesh resultMesh = null;
	UnstructuredMesh wallsMesh = null;
	UnstructuredMesh edgesMesh = null;
	/**
	 * Walls-field node data arrays and masks, filled by createWallsField and written by
	 * addWallCells. The result field's node data travels instead through local arrays and
	 * parameters of the same name, which hide these fields inside those methods.
	 */
	Array nodeDataArrays[] = null;
	NullMask nodeDataMasks[] = null;

	/**
	 * One entry per cell data array of the template cell set, stored as cell set data of the walls
	 * mesh; addWallCells appends one value per walls cell set, that is, per extruded cell.
	 */
	Array wallsCellDataArrays[] = null;
	NullMask wallsCellDataMasks[] = null;
	/**
	 * Live coordinate arrays of the edges and walls meshes; positions appended here are the nodes
	 * that the later index values refer to.
	 */
	Array edgesCoordinates = null;
	Array wallsCoordinates = null;

	// algorithm data
	boolean createWalls = false;
	boolean createEdges = false;
	/**
	 * When true the offset is the data value times scaleFactor; when false the raw data value
	 * alone sets the offset and scaleFactor has no effect.
	 */
	boolean scaleByData = false;
	boolean useCellSetData = false;
	float  scaleFactor = 1.0f;
	/**
	 * A value of -1 selects every cell set; any other value must be a valid index, which
	 * validateInput checks.
	 */
	int    cellSetIndex = 0;
	int    cellDataIndex = 0;
	int    cellSetDataIndex = 0;
	/**
	 * Number of vertices already written into wallsCoordinates; each addWallCells call adds twice
	 * the cell's vertex count, so one 4-node cell moves it from 0 to 8.
	 */
	int wallsVertexOffset = 0;
	/**
	 * Number of vertices already in edgesCoordinates; addEdgeLineStrip and addEdgeLines each
	 * advance it by the cell's vertex count.
	 */
	int edgesVertexOffset = 0;
	/**
	 * Running index of the next node in the result coordinates. Each extruded cell gets its own
	 * fresh node indices, so a node shared by neighbouring input cells appears once per cell in
	 * the output.
	 */
	int extrudedNodeCount;

	// ---------------------------------------------------------------------
	// public constructors
	// ---------------------------------------------------------------------
	
	/**
	 * Constructs an extrude cells algorithm object.
	 * The default settings are:<br><span class="JSByNote">
	 * <ul class="JSUnorderedList"><li class="JSListItem">createWalls = false,</li>
	 * <li class="JSListItem">createEdges = false,</li>
	 * <li class="JSListItem">scaleByData = false,</li>
	 * <li class="JSListItem">useCellSetData = false,</li>
	 * <li class="JSListItem">cellSetIndex = 0,</li>
	 * <li class="JSListItem">cellDataIndex = 0,</li>
	 * <li class="JSListItem">cellSetDataIndex = 0,</li>
	 * <li class="JSListItem">scaleFactor = 1</ul></span>
	 */
	public ExtrudeCellsAlgorithm() { 
		// With no input field, any compute call fails in validateInput with
		// ERROR_INVALID_INPUT_FIELD.
		inputField = null;
		resetState();
		transform = null;
	}
		
    /**
	 * Constructs an extrude cells algorithm object and sets values.
	 * @param inputField                Input field.
	 * @param createWallsField          Flag to create field to represent walls.
	 * @param createEdgesField          Flag to create field to represent edges.
	 * @param scaleByData               Flag to scale extrusion by data. Defaults to false.
	 * @param useCellSetData            Flag to use cell set data or cell data.
	 * @param cellSetIndex              Index of cell set(s) to extrude. -1 indicates all
	 * cell sets.
	 * @param cellDataIndex             Index of cell data to use.
	 * @param cellSetDataIndex          Index of cell set data to use.
	 * @param scaleFactor               Scale factor. Defaults to 1.
	 */
	public ExtrudeCellsAlgorithm( 
		IField inputField,
		boolean createWallsField,
		boolean createEdgesField,
		boolean scaleByData,
		boolean useCellSetData,
		int  cellSetIndex,
		int  cellDataIndex,
		int  cellSetDataIndex,
		double scaleFactor)
	{
		// The transform a few lines below is read from the raw argument rather than from this
		// adapter.
		this.inputField = new FieldAdapter(inputField);;
		this.cellSetIndex = cellSetIndex;
		this.cellDataIndex = cellDataIndex;
		this.cellSetDataIndex = cellSetDataIndex;
		this.scaleByData = scaleByData;
		this.createWalls = createWallsField;
		this.createEdges = createEdgesField;
		this.useCellSetData = useCellSetData;
		// Narrowed to float because the extrusion arithmetic runs on float coordinates.
		this.scaleFactor = (float)scaleFactor;
		this.transform = inputField.getTransform();
		resetState();
	}
	
	// ---------------------------------------------------------------------
	// private member functions
	// ---------------------------------------------------------------------
	
	// resets the algorithm state
	private void resetState() {
		// Clears every output, so a repeated compute call starts from an empty result and a failed
		// one leaves the retrieve methods returning null; the option settings are kept.
		extrudedNodeCount = 0;
		edgesVertexOffset = 0;
		wallsVertexOffset = 0;
		resultField = null;
		edgesField = null;
		wallsField = null;
		resultMesh = null;
		edgesMesh = null;
		wallsMesh = null;
		nodeDataArrays = null;
		wallsCellDataArrays = null;
		edgesCoordinates = null;
		wallsCoordinates = null;
	}

	/**
	* Returns the extruded walls field if the createWalls option was set.
	*/
	public final IField retrieveWallsField() {
		// Null unless createWalls was set and the last compute call succeeded.
		return wallsField;
	}

	/**
	* Returns the extruded walls edge field if the createEdges option was set.
	*/
	public final IField retrieveEdgesField() {
		return edgesField;
	}

	/**
	* Validates the inputField and field options
	*/
	private void validateInput() {
	
		// These checks run before any output is built. Exceptions thrown here keep their specific
		// error codes, because the compute methods call this method outside their try blocks.
		if (inputField == null)
			throw new AlgorithmException(ERROR_INVALID_INPUT_FIELD, " Invalid input field");
	
		// validate mesh
		MeshAdapter inputMesh = new MeshAdapter();
		// Any failure to read the mesh, whatever its cause, is reported as ERROR_NO_MESH_PRESENT.
		try {
			inputField.getMesh(inputMesh);
		}
		catch (Throwable e){
			throw new AlgorithmException(ERROR_NO_MESH_PRESENT, "No mesh present");
		}
		// The accepted range is -1 through numCellSets-1, and a mesh with no cell sets fails
		// whatever the index. Example: with 3 cell sets, -1, 0, 1 and 2 pass, while 3 and -2 fail.
		int numCellSets = inputMesh.getNumCellSets();
		if (numCellSets == 0 || cellSetIndex < -1 || cellSetIndex >= numCellSets)
			throw new AlgorithmException(ERROR_INVALID_CELL_SET_INDEX, "Invalid cell set index");
			
		// In all-sets mode every cell set must be two-dimensional and non-empty, and, when cell
		// data is used, must hold a scalar array at cellDataIndex. The cell set data check runs
		// once, since that data lives on the mesh.
		if(cellSetIndex == -1) {
			if(useCellSetData) {
				int numCellSetData = inputMesh.getNumCellSetData();
				if(numCellSetData == 0 || cellSetDataIndex < 0 || cellSetDataIndex >= numCellSetData)
					throw new AlgorithmException(ERROR_INVALID_CELL_SET_DATA_INDEX, "Invalid cell set data index");
	
				// validate  cell set data
				DataArrayAdapter cellSetDataAdapter = new DataArrayAdapter();
				inputMesh.getCellSetData(cellSetDataIndex, cellSetDataAdapter);
				// A scalar array here is one whose data class is primitive double, short, int,
				// byte or float; any other class is rejected with ERROR_DATA_NOT_SCALAR.
				Class arrayType = cellSetDataAdapter.getDataClass();
				if (arrayType != Double.TYPE && arrayType != Short.TYPE &&
					arrayType != Integer.TYPE && arrayType != Byte.TYPE &&
					arrayType != Float.TYPE)
					throw new AlgorithmException(ERROR_DATA_NOT_SCALAR, "Cell set data is not scalar");
			}
				
			// validate surface cell sets and cell data
			for ( int cellSetIndex = 0; cellSetIndex < numCellSets; cellSetIndex++){

				// validate cell set
				CellSetAdapter cell = new CellSetAdapter();
				// The loop variable hides the field of the same name, so the field keeps its -1
				// value while each set is checked.
				inputMesh.getCellSet(cellSetIndex, cell);
				int dims = cell.getNumDimensions();
				if (dims != 2)
					throw new AlgorithmException(ERROR_INVALID_CELL_SET_TYPE, "Invalid cell set type");
				int numCells = cell.getNumCells();
				if( numCells <= 0)
					throw new AlgorithmException(ERROR_INVALID_CELL_SET, "Invalid cell set");
					
				// validate cell data
				if(!useCellSetData) {
					// The cell data index must fall inside this set's own count, so a set with
					// fewer arrays fails even if earlier sets passed.
					int numCellDataArrays = cell.getNumCellData();
					if(cellDataIndex >= 0 && cellDataIndex < numCellDataArrays) {
						DataArrayAdapter cellDataAdapter = new DataArrayAdapter();
						cell.getCellData(cellDataIndex, cellDataAdapter);
						Class arrayType = cellDataAdapter.getDataClass();
						if (arrayType != Double.TYPE && arrayType != Short.TYPE &&
							arrayType != Integer.TYPE && arrayType != Byte.TYPE &&
							arrayType != Float.TYPE) 
							throw new AlgorithmException(ERROR_DATA_NOT_SCALAR, "Cell data is not scalar");
					}
					else
						throw new AlgorithmException(ERROR_INVALID_CELL_DATA_INDEX, "Invalid cell data index");
				}
			}
		}
		else {
			// Single-set mode applies the same checks as the loop above, but only to the chosen
			// set.
			CellSetAdapter cell = new CellSetAdapter();
			inputMesh.getCellSet(cellSetIndex, cell);
			// validate cell set
			int dims = cell.getNumDimensions();
			if (dims != 2)
				throw new AlgorithmException(ERROR_INVALID_CELL_SET_TYPE, "Invalid cell set type");
			int numCells = cell.getNumCells();
			if( numCells <= 0)
				throw new AlgorithmException(ERROR_INVALID_CELL_SET, "Invalid cell set");
				
			if(useCellSetData) {
				int numCellSetData = inputMesh.getNumCellSetData();
				if(numCellSetData == 0 || cellSetDataIndex < 0 || cellSetDataIndex >= numCellSetData)
					throw new AlgorithmException(ERROR_INVALID_CELL_SET_DATA_INDEX, "Invalid cell set data index");
	
				// validate cell set data
				DataArrayAdapter cellSetDataAdapter = new DataArrayAdapter();
				inputMesh.getCellSetData(cellSetDataIndex, cellSetDataAdapter);
				Class arrayType = cellSetDataAdapter.getDataClass();
				if (arrayType != Double.TYPE && arrayType != Short.TYPE &&
					arrayType != Integer.TYPE && arrayType != Byte.TYPE &&
					arrayType != Float.TYPE)
					throw new AlgorithmException(ERROR_DATA_NOT_SCALAR, "Cell set data is not scalar");
			}
			else {
				int numCellDataArrays = cell.getNumCellData();
				if(cellDataIndex >= 0 && cellDataIndex < numCellDataArrays) {
					DataArrayAdapter cellDataAdapter = new DataArrayAdapter();
					cell.getCellData(cellDataIndex, cellDataAdapter);
					Class arrayType = cellDataAdapter.getDataClass();
					if (arrayType != Double.TYPE && arrayType != Short.TYPE &&
						arrayType != Integer.TYPE && arrayType != Byte.TYPE &&
						arrayType != Float.TYPE) 
						throw new AlgorithmException(ERROR_DATA_NOT_SCALAR, "Cell data is not scalar");
				}
				else
					throw new AlgorithmException(ERROR_INVALID_CELL_DATA_INDEX, "Invalid cell data index");
			}
		}
	}

	/**
	 * Extrudes a structured field with quadrilateral cells and returns the result
	 * as an UnstructuredField. Valid mesh types for this routine are MESH_STRUCTURED,
	 * MESH_RECTILINEAR, and MESH_UNIFORM. Valid cell sets are QUADRILATERAL_MESH, 
	 * QUADRILATERAL, TRIANGLE_STRIP, and TRIANGLE.
	 *
	 * @return Returns an  <code>IField</code> containing the
	 * extruded result. 
	 */
	public final IField  computeStructured()
	{
		// validateInput runs before the try block, so its errors propagate unchanged; errors
		// during extrusion are caught below and replaced by a general code.
		resetState();
		validateInput();
		try{
			MeshAdapter mesh = new MeshAdapter();
			inputField.getMesh(mesh);
			MeshTypeEnum meshType = mesh.getType();
			// Rectilinear and uniform meshes use one normal, taken from the first cell, for all
			// cells. Other meshes take that route only when flat along an axis; otherwise each
			// cell is moved along its own facet normal.
			if (meshType == MeshTypeEnum.RECTILINEAR || meshType == MeshTypeEnum.UNIFORM)
				extrudeStructured();
			else
			{
				boolean planar = isPlanar(mesh);
				if(planar)
					extrudeStructured();
				else
					extrudeUnstructured();
			}
		}
		catch(Throwable e){
			// Any throwable, including an AlgorithmException with a specific code from the
			// helpers, becomes ERROR_INVALID_INPUT_FIELD after the partial outputs are dropped.
			resetState();
			throw new AlgorithmException(ERROR_INVALID_INPUT_FIELD, "Error while computing structured field");
		}
		return resultField;
	}

	/**
	 * Extrudes an unstructured field with triangle or quadrilateral cells and
	 * returns the result as an UnstructuredField. Valid mesh types for this
	 * routine are MESH_STRUCTURED, MESH_RECTILINEAR, and MESH_UNIFORM. Valid
	 * cell sets for a structured mesh are QUADRILATERAL_MESH, QUADRILATERAL, 
	 * TRIANGLE_STRIP, and TRIANGLE. Valid cell sets for an unstructured mesh
	 * are QUADRILATERAL_MESH, QUADRILATERAL, TRIANGLE_STRIP, TRIANGLE, 
	 * CONVEX_POLYGON, and NON_CONVEX_POLYGON.
	 *
	 * @return Returns an  <code>IField</code> containing the
	 * extruded result. 
	 */
	public final IField  computeUnstructured()
	{
		resetState();
		validateInput();
		// This method goes straight to the facet-normal path, whatever the mesh type.
		try{
			extrudeUnstructured();
		}
		catch(Throwable e){
			resetState();
			throw new AlgorithmException(ERROR_INVALID_INPUT_FIELD, "Error while computing unstructured field");
		}
		return resultField;
	}


	private boolean isPlanar(MeshAdapter inputMesh)
	{
		// the field is planar if its coordinate extents along any axis are within tolerance
		DataArrayAdapter coordinates = new DataArrayAdapter();
		// The coordinate extents are read as two points, value 0 and value 1, and compared axis by
		// axis. Example: z running from 0.0 to 0.0005 gives a spread of 0.0005, within the 0.001
		// tolerance, so the mesh counts as planar even if x and y vary widely.
		inputMesh.getCoordinates(coordinates);
		ArrayPointFloat3 coord = new ArrayPointFloat3(coordinates.getExtents());
		boolean planar = false;
		if(	Math.abs(coord.getValue(1).getValue(0) - coord.getValue(0).getValue(0)) <= tolerance ||	
			Math.abs(coord.getValue(1).getValue(1) - coord.getValue(0).getValue(1)) <= tolerance ||
			Math.abs(coord.getValue(1).getValue(2) - coord.getValue(0).getValue(2)) <= tolerance)
			planar = true;
		return planar;
	}

	/**
	 * Order matters here. copyNodeData creates resultMesh, which copyCellSetData then adds arrays
	 * to, and createWallsField reads the node data adapters that copyNodeData fills. The edges and
	 * walls fields must exist before any cell is extruded, since the per-cell code appends into
	 * them.
	 */
	private void extrudeStructured()
	{
		// Extract node data from input field
		int numNodeData = inputField.getNumNodeData();
		DataArrayAdapter nodeDataAdapters[] = new DataArrayAdapter[numNodeData];
		Array nodeDataArrays[] = new Array[numNodeData];
		NullMask nodeDataMasks[] = new NullMask[numNodeData];
		this.copyNodeData(nodeDataAdapters, nodeDataArrays, nodeDataMasks);

		// Extract cell set data
		MeshAdapter inputMesh = new MeshAdapter();
		inputField.getMesh(inputMesh);
		int numCellSetData = inputMesh.getNumCellSetData();
		DataArrayAdapter cellSetDataAdapters[] = new DataArrayAdapter[numCellSetData];
		Array cellSetDataArrays[] = new Array[numCellSetData];
		NullMask cellSetDataMasks[] = new NullMask[numCellSetData];
		this.copyCellSetData(inputMesh, cellSetDataAdapters, cellSetDataArrays, cellSetDataMasks);
		
		// Compute the extrusion normal and extract coordinates
		PointFloat3 normal = computeCellNormal(inputMesh);
		DataArrayAdapter inputCoordinates = new DataArrayAdapter();
		inputMesh.getCoordinates(inputCoordinates);
		ArrayPointFloat3 inputNodeCoordinates = new ArrayPointFloat3(inputCoordinates.getValues());
		
		// Create edges field if needed
		if(createEdges)
			createEdgesField();
		
		// Create walls field if needed
		if(createWalls)
			createWallsField(nodeDataAdapters);
		
		// Create all cell sets if needed
		if(cellSetIndex == -1){
			int numCellSets = inputMesh.getNumCellSets();
			for(int cellSetIdx = 0; cellSetIdx < numCellSets; cellSetIdx++)
				extrudeStructuredCellSet(inputMesh, cellSetIdx,
					inputNodeCoordinates, normal, nodeDataAdapters, nodeDataArrays, nodeDataMasks, 
					cellSetDataAdapters, cellSetDataArrays, cellSetDataMasks);
			// In all-sets mode every cell set data value is appended once, after all sets are
			// processed. Each set adds one output cell set even if all its cells were skipped, so
			// the output keeps one value per output set, in input order.
			appendAdapterValues(cellSetDataAdapters, cellSetDataArrays, cellSetDataMasks);
		} 
		else{
			extrudeStructuredCellSet(inputMesh, cellSetIndex,
				inputNodeCoordinates, normal, nodeDataAdapters, nodeDataArrays, nodeDataMasks, 
				cellSetDataAdapters, cellSetDataArrays, cellSetDataMasks);
			// In single-set mode only the chosen set's value is appended, matching the single
			// output cell set; for example, index 2 of a five-value array becomes a one-value
			// array.
			appendCellSetValues(cellSetIndex, cellSetDataAdapters, cellSetDataArrays, cellSetDataMasks);
		}
	}

	/**
	 * Follows the same steps as extrudeStructured, except that no shared normal is computed; each
	 * cell set computes facet normals for its own cells.
	 */
	private void extrudeUnstructured()
	{
		// Extract node data from input field
		int numNodeData = inputField.getNumNodeData();
		DataArrayAdapter nodeDataAdapters[] = new DataArrayAdapter[numNodeData];
		Array nodeDataArrays[] = new Array[numNodeData];
		NullMask nodeDataMasks[] = new NullMask[numNodeData];
		this.copyNodeData(nodeDataAdapters, nodeDataArrays, nodeDataMasks);

		// Extract cell set data from input field
		MeshAdapter inputMesh = new MeshAdapter();
 		inputField.getMesh(inputMesh);
		int numCellSetData = inputMesh.getNumCellSetData();
		DataArrayAdapter cellSetDataAdapters[] = new DataArrayAdapter[numCellSetData];
		Array cellSetDataArrays[] = new Array[numCellSetData];
		NullMask cellSetDataMasks[] = new NullMask[numCellSetData];
		this.copyCellSetData(inputMesh, cellSetDataAdapters, cellSetDataArrays, cellSetDataMasks);

		// Extract input coordinates
		DataArrayAdapter inputCoordinates = new DataArrayAdapter();
		inputMesh.getCoordinates(inputCoordinates);
		ArrayPointFloat3 inputNodeCoordinates = new ArrayPointFloat3(inputCoordinates.getValues());

		// Create edges field if needed
		if(this.createEdges)
			createEdgesField();
		
		// Create walls field if needed
		if(this.createWalls)
			createWallsField(nodeDataAdapters);
		
		// Create all cell sets if needed
		if(cellSetIndex == -1){
			int numCellSets = inputMesh.getNumCellSets();
			for(int cellSetIdx = 0; cellSetIdx < numCellSets; cellSetIdx++)
				extrudeUnstructuredCellSet(inputMesh, cellSetIdx, inputNodeCoordinates, 
					nodeDataAdapters, nodeDataArrays, nodeDataMasks, 
					cellSetDataAdapters, cellSetDataArrays, cellSetDataMasks);
			appendAdapterValues(cellSetDataAdapters, cellSetDataArrays, cellSetDataMasks);
		} 
		else{
			extrudeUnstructuredCellSet(inputMesh, cellSetIndex, inputNodeCoordinates, 
				nodeDataAdapters, nodeDataArrays, nodeDataMasks, 
				cellSetDataAdapters, cellSetDataArrays, cellSetDataMasks);
			appendCellSetValues(cellSetIndex, cellSetDataAdapters, cellSetDataArrays, cellSetDataMasks);
		}

	}
 
	/**
	 * Builds one output cell set of the same family as the input set and copies its cell data
	 * arrays as output arrays. extrudeCellsAlongNormal then fills those arrays cell by cell, and
	 * the set is added to resultMesh even if every cell was skipped.
	 */
	private void extrudeStructuredCellSet(
			MeshAdapter inputMesh,
			int inputCellSetIndex,  
			ArrayPointFloat3 inputNodeCoordinates,  
			PointFloat3 normal,
			DataArrayAdapter nodeDataAdapters[], 
			Array nodeDataArrays[], 
			NullMask nodeDataMasks[],
			DataArrayAdapter cellSetDataAdapters[], 
			Array cellSetDataArrays[], 
			NullMask cellSetDataMasks[])
	{
		CellSetAdapter inputCellSet = new CellSetAdapter();
		// A failed lookup of the input set is turned into ERROR_INVALID_CELL_SET before the typed
		// adapter is built.
		try{
			inputMesh.getCellSet(inputCellSetIndex, inputCellSet);
		}
		catch(Throwable e) {
    		throw new AlgorithmException(ERROR_INVALID_CELL_SET, "Invalid cell set");
		}
		// The adapter and the output cell set follow the input cell type.
		CellSetAdapter quadCellSet = this.getCellSetAdapter(inputCellSetIndex, inputMesh);
		// Triangle strips come out as a triangle cell set and quadrilateral meshes as a
		// quadrilateral cell set, per createCellSetBase.
		CellSetBase cs = this.createCellSetBase(inputCellSetIndex, inputMesh);
		
		int numberOfCellDataArrays = quadCellSet.getNumCellData();
		DataArrayAdapter cellDataAdapters[] = new DataArrayAdapter[numberOfCellDataArrays];
		Array cellDataArrays[] = new Array[numberOfCellDataArrays];
		NullMask cellDataMasks[] = new NullMask[numberOfCellDataArrays];
		this.copyCellData(quadCellSet, cs, cellDataAdapters, cellDataArrays, cellDataMasks);
		this.extrudeCellsAlongNormal(
			inputMesh,
			quadCellSet, 
			cs, 
			normal,
			inputNodeCoordinates,
			nodeDataAdapters, 
			nodeDataArrays, 
			nodeDataMasks,
			cellDataAdapters,
			cellDataArrays, 
			cellDataMasks,
			cellSetDataAdapters, 
			cellSetDataArrays, 
			cellSetDataMasks,
			inputCellSetIndex);
		resultMesh.addCellSet(cs);
	}

	/**
	 * Same flow as extrudeStructuredCellSet, except that cells are moved along their own facet
	 * normals.
	 */
	private void extrudeUnstructuredCellSet(
			MeshAdapter inputMesh,
			int inputCellSetIndex,  
			ArrayPointFloat3 inputNodeCoordinates,  
			DataArrayAdapter nodeDataAdapters[], 
			Array nodeDataArrays[], 
			NullMask nodeDataMasks[],
			DataArrayAdapter cellSetDataAdapters[], 
			Array cellSetDataArrays[], 
			NullMask cellSetDataMasks[])
	{
		// Get input cell set
		CellSetAdapter inputCellSet = this.getCellSetAdapter(inputCellSetIndex, inputMesh);
	
		// Create output cell set
		CellSetBase cs = this.createCellSetBase(inputCellSetIndex,  inputMesh);
	
		// Copy cell data arrays from input field to output field
		int nbrOfCellDataArrays = inputCellSet.getNumCellData();
		DataArrayAdapter cellDataAdapters[] = new DataArrayAdapter[nbrOfCellDataArrays];
		Array cellDataArrays[] = new Array[nbrOfCellDataArrays];
		NullMask cellDataMasks[] = new NullMask[nbrOfCellDataArrays];
		this.copyCellData(inputCellSet, cs, cellDataAdapters, cellDataArrays, cellDataMasks);
	
		this.extrudeCellsWithFacetNormals(
			inputMesh,
			inputCellSet, 
			cs, 
			inputNodeCoordinates,
			nodeDataAdapters, 
			nodeDataArrays, 
			nodeDataMasks,
			cellDataAdapters,
			cellDataArrays, 
			cellDataMasks,
			cellSetDataAdapters, 
			cellSetDataArrays, 
			cellSetDataMasks,
			inputCellSetIndex);
		resultMesh.addCellSet(cs);
	}
	
	private void extrudeCellsWithFacetNormals(
			MeshAdapter inputMesh,
			CellSetAdapter cellSet,
			CellSetBase outputCellSet,
			ArrayPointFloat3 inputNodeCoordinates,
			DataArrayAdapter nodeDataAdapters[],
			Array nodeDataArrays[],
			NullMask nodeDataMasks[],
			DataArrayAdapter cellDataAdapters[],
			Array cellDataArrays[],
			NullMask cellDataMasks[],
			DataArrayAdapter cellSetDataAdapters[], 
			Array cellSetDataArrays[], 
			NullMask cellSetDataMasks[],
			int cellSetIndex)
	{
		
		// The typed adapter is given its mesh before computeFacetNormals, which needs node
		// positions.
		cellSet.setMesh(inputMesh);
		// Facet normals are computed once for the whole set and indexed by input cell number,
		// including cells later skipped for null data.
		ArrayPointFloat3 normals = cellSet.computeFacetNormals(null);
		ArrayPointFloat3 extrudedNormals = new ArrayPointFloat3(new Dimensions(0));
		ArrayFloat cellData = new ArrayFloat();
		Dimensions dimensions = new Dimensions(0);
		NullMask cellDataMask = null;
		// The scalar source is either the mesh's cell set data at cellSetDataIndex, with one value
		// per cell set, or this set's cell data at cellDataIndex, with one value per cell; both
		// are read as floats.
		if(this.useCellSetData) {
			DataArrayAdapter cellSetDataAdapter = new DataArrayAdapter();
			inputMesh.getCellSetData(cellSetDataIndex, cellSetDataAdapter);
			cellData = new ArrayFloat(cellSetDataAdapter.getValues());
			cellDataMask = cellSetDataAdapter.getNullMask();
		}
		else{
			DataArrayAdapter cellDataAdapter = new DataArrayAdapter();
			cellSet.getCellData(this.cellDataIndex, cellDataAdapter);
			cellData = new ArrayFloat(cellDataAdapter.getValues());
			cellDataMask = cellDataAdapter.getNullMask();
		}

		// Live coordinate array of resultMesh; appending to it grows the result node list in step
		// with extrudedNodeCount.
		Array nodeCoordinates = resultMesh.getCoordinates().getValues();
		
		int cellCount = cellSet.getNumCells();
		int numberOfNodes;
		float scalar = 0.0f;
		boolean nullData = false;
		float x, y, z;
		
		// With cell set data, the value and null flag are fixed for the whole set, so a null entry
		// for this set skips all of its cells.
		if(this.useCellSetData){
			scalar = cellData.getValue(cellSetIndex);
			nullData = cellDataMask != null && cellDataMask.getNull(cellSetIndex);
		}

		for(int ii= 0; ii < cellCount; ii++)
		{
			//! don't extrude on NULL values
			if(!this.useCellSetData){
				scalar = cellData.getValue(ii);
				nullData = cellDataMask != null && cellDataMask.getNull(ii);
			}
				
			// A cell whose data value is null produces no nodes, no output cell, no data and no
			// walls or edges, so output cell numbers can differ from input cell numbers.
			if(!nullData) {
					
				numberOfNodes = cellSet.getNumNodesForCell(ii);
				ArrayInt ntvi = new ArrayInt();
				ArrayInt tvi = new ArrayInt();
				cellSet.getNodeIndicesForCell(ii, ntvi, tvi);
		
				// ntvi lists the cell's node indices into the input coordinates; the same list
				// later gathers node data, which keeps the data aligned with the duplicated nodes.
				Dimensions nodeCount = new Dimensions(numberOfNodes);
				ArrayPointFloat3 extrudedNodes = new ArrayPointFloat3(nodeCount);
				// nodePositions holds the base positions of this cell's nodes, gathered through ntvi.
				// These are the bottom ring for the walls.
				ArrayPointFloat3 nodePositions = new ArrayPointFloat3( inputNodeCoordinates.getValuesAtIndices(ntvi));
		
				// Output connectivity for this cell uses fresh consecutive indices; for example,
				// the first kept triangle gets 0, 1, 2 and the next gets 3, 4, 5.
				ArrayInt cellIndices = new ArrayInt(nodeCount);
		
				PointFloat3 cellNormal = normals.getValue(ii);
				float normalX = cellNormal.getValue(0);
				float normalY = cellNormal.getValue(1);
				float normalZ = cellNormal.getValue(2);
				// One normal is pushed per kept cell, so the NORMAL cell data added at the end
				// lines up with the output cells.
				extrudedNormals.pushBack(cellNormal);

				//! add points along cell normal
				if(scaleByData) {
					// Each node moves by normal times distance. Example: node (1,2,0) with normal
					// (0,0,1), value 3 and scaleFactor 2 goes to (1,2,6); without scaleByData the
					// same node goes to (1,2,3).
					float scale = scalar  * scaleFactor;
					for(int ij = 0; ij < numberOfNodes; ij++)
					{
						PointFloat3 nodeCoord = nodePositions.getValue(ij);
						x = nodeCoord.getValue(0) + normalX * scale;
						y = nodeCoord.getValue(1) + normalY * scale;
						z = nodeCoord.getValue(2) + normalZ * scale;
						PointFloat3 newPoint = new PointFloat3(x, y, z);
						extrudedNodes.setValue(ij, newPoint);
						cellIndices.setValue(ij, extrudedNodeCount++);
					}
				}
				else{
					for(int ij = 0; ij < numberOfNodes; ij++)
					{
						PointFloat3 nodeCoord = nodePositions.getValue(ij);
						x = nodeCoord.getValue(0) + normalX * scalar;
						y = nodeCoord.getValue(1) + normalY * scalar;
						z = nodeCoord.getValue(2) + normalZ * scalar;
						PointFloat3 newPoint = new PointFloat3(x, y, z);
						extrudedNodes.setValue(ij, newPoint);
						cellIndices.setValue(ij, extrudedNodeCount++);
					}
				}
	
				try{
					// Appends the moved nodes at the positions cellIndices refers to; an
					// unsupported array type becomes ERROR_INVALID_ARRAY_TYPE.
					ArrayUtil.appendArray(nodeCoordinates, extrudedNodes);
				}
				catch(IllegalArgumentException e){
					throw new AlgorithmException(ERROR_INVALID_ARRAY_TYPE, "Unknown type for array operation");
				}
	
				outputCellSet.addCell(cellIndices);
	
				ArrayInt cellMap2 = new ArrayInt(dimensions);
				cellMap2.pushBack(ii);
				// Node data is copied from the input nodes through ntvi, one value per duplicated
				// node, and the cell's own data values are appended once.
				appendValuesAtIndices(ntvi, nodeDataAdapters, nodeDataArrays, nodeDataMasks);
				appendCellValues(ii, cellDataAdapters, cellDataArrays, cellDataMasks);
		
				//! create field components
				if(this.createEdges)
					this.addEdgeLineStrip(numberOfNodes, extrudedNodes);
		
				// Edges must come before walls, because addWallCells calls addEdgeLines, which
				// relies on addEdgeLineStrip having just stored this cell's top ring.
				if(this.createWalls)
					this.addWallCells(numberOfNodes, nodePositions, extrudedNodes, ii,
						cellDataAdapters, ntvi, nodeDataAdapters);
			}
		}
		// The facet normals of the kept cells become the NORMAL-tagged cell data of the output
		// set.
		DataArrayBase normalData = new DataArray(extrudedNormals);
		normalData.setTag(DataTagEnum.NORMAL);
		outputCellSet.addCellData(normalData);
	}
	
	private void extrudeCellsAlongNormal(
		MeshAdapter inputMesh,
		CellSetAdapter quadCellSet,
		CellSetBase cs,
		PointFloat3 normal,
		ArrayPointFloat3 inputNodeCoordinates,
		DataArrayAdapter nodeDataAdapters[],
		Array nodeDataArrays[],
		NullMask nodeDataMasks[],
		DataArrayAdapter cellDataAdapters[],
		Array cellDataArrays[],
		NullMask cellDataMasks[],
		DataArrayAdapter cellSetDataAdapters[], 
		Array cellSetDataArrays[], 
		NullMask cellSetDataMasks[],
		int inputCellSetIndex)
	{
		ArrayFloat cellData = new ArrayFloat();
		NullMask cellDataMask = null;
		if(this.useCellSetData) {
			DataArrayAdapter cellSetDataAdapter = new DataArrayAdapter();
			inputMesh.getCellSetData(cellSetDataIndex, cellSetDataAdapter);
			cellData = new ArrayFloat(cellSetDataAdapter.getValues());
			cellDataMask = cellSetDataAdapter.getNullMask();
		}
		else{
			DataArrayAdapter cellDataAdapter = new DataArrayAdapter();
			quadCellSet.getCellData(this.cellDataIndex, cellDataAdapter);
			cellData = new ArrayFloat(cellDataAdapter.getValues());
			cellDataMask = cellDataAdapter.getNullMask();
		}

		Array nodeCoordinates = resultMesh.getCoordinates().getValues();
		
		int cellCount = quadCellSet.getNumCells();
		int numberOfNodes;
		float scalar = 0.0f;
		boolean nullData = false;
		// Counts the kept cells, so the NORMAL array at the end gets exactly one entry per output
		// cell.
		int addedCellCount = 0;
		// The direction is the one shared normal for every cell of this set.
		float extrusionX = normal.getValue(0);
		float extrusionY = normal.getValue(1);
		float extrusionZ = normal.getValue(2);
		float x, y, z;
		
		if(this.useCellSetData){
			scalar = cellData.getValue(inputCellSetIndex);
			nullData = cellDataMask != null && cellDataMask.getNull(inputCellSetIndex);
		}

		for(int ii= 0; ii < cellCount; ii++)
		{
			//! don't extrude on NULL values
			if(!this.useCellSetData){
				scalar = cellData.getValue(ii);
				nullData = cellDataMask != null && cellDataMask.getNull(ii);
			}
				
			if(!nullData) {
					
				numberOfNodes = quadCellSet.getNumNodesForCell(ii);
				ArrayInt ntvi = new ArrayInt();
				ArrayInt tvi = new ArrayInt();
				quadCellSet.getNodeIndicesForCell(ii, ntvi, tvi);
		
				Dimensions nodeCount = new Dimensions(numberOfNodes);
				ArrayPointFloat3 extrudedNodes = new ArrayPointFloat3(nodeCount);
				ArrayPointFloat3 nodePositions = new ArrayPointFloat3(inputNodeCoordinates.getValuesAtIndices(ntvi));
		
				ArrayInt cellIndices = new ArrayInt(nodeCount);
		
				//! add points along cell normal
				if(this.scaleByData) {
					// Same distance rule as the facet-normal path; only the direction differs.
					float scale = scalar * this.scaleFactor;
					for(int ij = 0; ij < numberOfNodes; ij++)
					{
						PointFloat3 nodeCoord = nodePositions.getValue(ij);
						x = nodeCoord.getValue(0) + extrusionX * scale;
						y = nodeCoord.getValue(1) + extrusionY * scale;
						z = nodeCoord.getValue(2) + extrusionZ * scale;
						PointFloat3 newPoint = new PointFloat3(x, y, z);
						extrudedNodes.setValue(ij, newPoint);
						cellIndices.setValue(ij, extrudedNodeCount++);
					}
				}
				else{
					for(int ij = 0; ij < numberOfNodes; ij++)
					{
						PointFloat3 nodeCoord = nodePositions.getValue(ij);
						x = nodeCoord.getValue(0) + extrusionX * scalar;
						y = nodeCoord.getValue(1) + extrusionY * scalar;
						z = nodeCoord.getValue(2) + extrusionZ * scalar;
						PointFloat3 newPoint = new PointFloat3(x, y, z);
						extrudedNodes.setValue(ij, newPoint);
						cellIndices.setValue(ij, extrudedNodeCount++);
					}
				}
	 
				try{
					ArrayUtil.appendArray(nodeCoordinates, extrudedNodes);
				}
				catch(IllegalArgumentException e){
					throw new AlgorithmException(ERROR_INVALID_ARRAY_TYPE, "Unknown type for array operation");
				}
	  
				cs.addCell(cellIndices);
				addedCellCount++;
				appendCellValues(ii, cellDataAdapters, cellDataArrays, cellDataMasks);
				appendValuesAtIndices(ntvi, nodeDataAdapters, nodeDataArrays, nodeDataMasks);
		
				//! create field components
				if(this.createEdges)
					this.addEdgeLineStrip(numberOfNodes, extrudedNodes);
		
				if(this.createWalls)
					this.addWallCells(numberOfNodes, nodePositions, extrudedNodes, ii,
						cellDataAdapters, ntvi, nodeDataAdapters);
			}
		}
		
		// create surface normal array
		Dimensions d = new Dimensions(0);
		ArrayPointFloat3 normals = new ArrayPointFloat3(d);
		// Every kept cell shares the one normal; for example, 5 kept cells give 5 copies of it.
		for(int ii = 0; ii < addedCellCount; ii++)
			normals.pushBack(normal);
		DataArrayBase normalData = new DataArray(normals);
		normalData.setTag(DataTagEnum.NORMAL);
		cs.addCellData(normalData);
	}

	private PointFloat3 computeCellNormal(MeshAdapter inputMesh)
	{
		CellSetAdapter inputCellSet = new CellSetAdapter();
		try{
			// In all-sets mode the normal comes from cell set 0 and is used for every set.
			inputMesh.getCellSet(cellSetIndex == -1 ? 0 : cellSetIndex, inputCellSet);
		}
		catch(Throwable e) {
    		throw new AlgorithmException(ERROR_INVALID_CELL_SET, "Invalid cell set");
		}
		CellSetAdapter qCellSet = getCellSetAdapter(cellSetIndex == -1 ? 0 : cellSetIndex, inputMesh);
		ArrayInt ntvi = new ArrayInt();
		ArrayInt tvi = new ArrayInt();
		// Only cell 0 and its first three nodes are read, so that cell's winding sets the
		// direction of the whole extrusion.
		qCellSet.getNodeIndicesForCell(0, ntvi, tvi);
		DataArrayAdapter coordinates = new DataArrayAdapter();
		inputMesh.getCoordinates(coordinates);
		ArrayPointFloat3 nodePositions = new ArrayPointFloat3(coordinates.getValuesAtIndices(ntvi));
		
		PointFloat3 pt0 = new PointFloat3(nodePositions.getValue(0));
		PointFloat3 pt1 = new PointFloat3(nodePositions.getValue(1));
		PointFloat3 pt2 = new PointFloat3(nodePositions.getValue(2));
		PointFloat3 vec1 = pt1.subtract(pt0);
		PointFloat3 vec2 = pt2.subtract(pt0);
		// The normal is (pt1-pt0) cross (pt2-pt0), normalized, and vec1 is what the method returns
		// after those calls. Example: (0,0,0), (1,0,0), (0,1,0) give (0,0,1).
		PointFloat3 normal = vec1;
		normal.crossProduct(vec2);
		normal.normalize();
		return normal;
	}

	/**
	 * Returns one normal per side of the cell, in the same order as the quads that addWallCells
	 * builds: side i joins nodes i and i+1, and the last side joins the final node back to node 0.
	 * Example: 4 nodes give sides 0-1, 1-2, 2-3 and 3-0, so four normals.
	 */
	private ArrayPointFloat3 computeWallNormals(
		ArrayPointFloat3 bottomNodes, 
		ArrayPointFloat3 topNodes, 
		int numNodesInCell)
	{
		Dimensions d = new Dimensions(0);
		ArrayPointFloat3 wallNormals = new ArrayPointFloat3(d);
		Dimensions fd = new Dimensions(4);
		ArrayPointFloat3 fourPoints = new ArrayPointFloat3(fd);

		for(int wallLoop = 0; wallLoop < numNodesInCell - 1; wallLoop++)
		{
			fourPoints.setValue(0, new PointFloat3(bottomNodes.getValue(wallLoop)));
			fourPoints.setValue(1, new PointFloat3(bottomNodes.getValue(wallLoop + 1)));
			fourPoints.setValue(2, new PointFloat3(topNodes.getValue(wallLoop + 1)));
			fourPoints.setValue(3, new PointFloat3(topNodes.getValue(wallLoop)));
			PointFloat3 normal = computeTriangleNormal(fourPoints);
			wallNormals.pushBack(normal);
		}

		// last quad for normals
		fourPoints.setValue(0, new PointFloat3(topNodes.getValue(0)));
		// The closing quad runs top0, top(n-1), bottom(n-1), bottom0, which is the same cyclic
		// order as bottom(n-1), bottom0, top0, top(n-1) and so keeps the winding of the other
		// sides.
		fourPoints.setValue(1, new PointFloat3(topNodes.getValue(numNodesInCell - 1)));
		fourPoints.setValue(2, new PointFloat3(bottomNodes.getValue(numNodesInCell - 1)));
		fourPoints.setValue(3, new PointFloat3(bottomNodes.getValue(0)));
		PointFloat3 normal = computeTriangleNormal(fourPoints);
		wallNormals.pushBack(normal);

		return wallNormals;
	}

	private PointFloat3 computeTriangleNormal(ArrayPointFloat3 fourPoints)
	{
		//! compute normal from the first three points
		PointFloat3 pt0 = new PointFloat3(fourPoints.getValue(0));
		PointFloat3 pt1 = new PointFloat3(fourPoints.getValue(1));
		PointFloat3 pt2 = new PointFloat3(fourPoints.getValue(2));
		PointFloat3 vec1 = pt1.subtract(pt0);
		PointFloat3 vec2 = pt2.subtract(pt0);
		// Only the first three of the four points are used; for a flat quad, any three corners
		// span the same plane.
		PointFloat3 normal = vec1;
		normal.crossProduct(vec2);
		normal.normalize();
		return normal;
	}

	/**
	 * Creates resultMesh with empty coordinates and resultField around it, so this must run before
	 * copyCellSetData and before any cell is extruded. For each node data array it adds an output
	 * array from ArrayUtil.pseudoCloneArray with a 0 argument, to which values are appended later,
	 * and copies the extents, mask presence and tag.
	 */
	private void copyNodeData(DataArrayAdapter nodeDataAdapters[], Array nodeDataArrays[], NullMask nodeDataMasks[]){
		MeshAdapter inputMesh = new MeshAdapter();
		inputField.getMesh(inputMesh);
		// initialize mesh
		Dimensions d1 = new Dimensions(0);
		ArrayPointFloat3 inputNodeCoordinates = new ArrayPointFloat3(d1);
		DataArray inputNodePositions = new DataArray(inputNodeCoordinates);
		resultMesh = new UnstructuredMesh(inputNodePositions);
		resultField = new FieldBase(resultMesh);

		DataArrayAdapter dataAdapter = new DataArrayAdapter();
		for(int ii = 0; ii < inputField.getNumNodeData(); ii++)
		{
			inputField.getNodeData(ii, dataAdapter);
			Array tempData = null;
			try{
				tempData = ArrayUtil.pseudoCloneArray(dataAdapter, 0);
			}
			catch(IllegalArgumentException e){
				throw new AlgorithmException(ERROR_INVALID_ARRAY_TYPE, "Invalid array type");
			}
			DataArray outputNodeData = resultField.addArrayAsNodeData(tempData);
			if (Common.isDataTypeNumeric(dataAdapter.getDataClass()))
				outputNodeData.setExtents(dataAdapter.getExtents());
			// The append helpers update a mask only where the stored mask is non-null, so this
			// empty mask is what lets null flags be carried over.
			if(dataAdapter.getNullMask() != null) {
				Dimensions dims = new Dimensions(0);
				outputNodeData.setNullMask(new NullMask(dims));
			}
			// The output field carries no node data tagged NORMAL; its normals come from the
			// NORMAL cell data that each output cell set gets.
			if(dataAdapter.getTag() == DataTagEnum.NORMAL)
				outputNodeData.setTag(DataTagEnum.NONE);
			else
				outputNodeData.setTag(dataAdapter.getTag());
			
			// create adapter, values, and mask to avoid computations in critical routines //
			nodeDataAdapters[ii] = new DataArrayAdapter(dataAdapter.getInterface());
			// The adapter slot is a new object because dataAdapter is rebound on each pass. The
			// values and mask slots hold the output's own live arrays, which appendValuesAtIndices
			// writes into.
			nodeDataArrays[ii] = outputNodeData.getValues();
			nodeDataMasks[ii] = outputNodeData.getNullMask();
		}
		resultField.setTransform(transform);
	}

	//
	// create walls field if needed
	//

	private void createWallsField(DataArrayAdapter nodeDataAdapters[])
	{
		// Builds the walls mesh with empty coordinates. It prepares the mesh's cell set data from
		// the cell data of one template cell set (set 0 in all-sets mode), and its node data from
		// the input node data adapters, which copyNodeData must have filled first.
		wallsVertexOffset = 0;
		MeshAdapter inputMesh = new MeshAdapter();
		inputField.getMesh(inputMesh);

		Dimensions d1 = new Dimensions(0);
		ArrayPointFloat3 wallCoordinates = new ArrayPointFloat3(d1);
		IDataArray wallNodePositions = new DataArray(wallCoordinates);
		wallsCoordinates = wallNodePositions.getValues();
		wallsMesh = new UnstructuredMesh(wallNodePositions);
		wallsField = new FieldBase(wallsMesh);

		CellSetAdapter cellSet = new CellSetAdapter();
		if(cellSetIndex == -1)
			inputMesh.getCellSet(0, cellSet);
		else
			inputMesh.getCellSet(cellSetIndex, cellSet);
		DataArrayAdapter dataAdapter = new DataArrayAdapter();

		int numCellData = cellSet.getNumCellData();
		wallsCellDataArrays = new Array[numCellData];
		wallsCellDataMasks = new NullMask[numCellData];
		for(int ii = 0; ii < numCellData; ii++)
		{
			cellSet.getCellData(ii, dataAdapter);
			Array tempData = null;
			try{
				tempData = ArrayUtil.pseudoCloneArray(dataAdapter, 0);
			}
			catch(IllegalArgumentException e){
				throw new AlgorithmException(ERROR_INVALID_ARRAY_TYPE, "Invalid array type");
			}
			// Walls cell data is stored as cell set data of the walls mesh because each extruded
			// cell becomes its own walls cell set, giving one value per set.
			DataArray outputCellData = wallsMesh.addArrayAsCellSetData(tempData);
			if (Common.isDataTypeNumeric(dataAdapter.getDataClass()))
				outputCellData.setExtents(dataAdapter.getExtents());
			if(dataAdapter.getNullMask() != null) {
				Dimensions dims = new Dimensions(0);
				outputCellData.setNullMask(new NullMask(dims));
			}
			if(dataAdapter.getTag() == DataTagEnum.NORMAL)
				outputCellData.setTag(DataTagEnum.NONE);
			else
				outputCellData.setTag(dataAdapter.getTag());
			
			wallsCellDataArrays[ii] = outputCellData.getValues();
			wallsCellDataMasks[ii] = outputCellData.getNullMask();
		}
		
		// create node data //
		int numNodeData = inputField.getNumNodeData();
		// Assigns the fields, not the locals of extrudeStructured and extrudeUnstructured, so
		// addWallCells writes wall node data here and never into the result field's arrays.
		nodeDataArrays = new Array[numNodeData];
		nodeDataMasks = new NullMask[numNodeData];
		for(int ii = 0; ii < numNodeData; ii++)
		{
			Array tempData = null;
			try{
				tempData = ArrayUtil.pseudoCloneArray(nodeDataAdapters[ii], 0);
			}
			catch(IllegalArgumentException e){
				throw new AlgorithmException(ERROR_INVALID_ARRAY_TYPE, "Invalid array type");
			}
			DataArray outputNodeData = wallsField.addArrayAsNodeData(tempData);
			if (Common.isDataTypeNumeric(nodeDataAdapters[ii].getDataClass()))
				outputNodeData.setExtents(nodeDataAdapters[ii].getExtents());
			if(nodeDataAdapters[ii].getNullMask() != null) {
				Dimensions dims = new Dimensions(0);
				outputNodeData.setNullMask(new NullMask(dims));}
			if(nodeDataAdapters[ii].getTag() == DataTagEnum.NORMAL)
				outputNodeData.setTag(DataTagEnum.NONE);
			else
				outputNodeData.setTag(nodeDataAdapters[ii].getTag());
			
			nodeDataArrays[ii] = outputNodeData.getValues();
			nodeDataMasks[ii] = outputNodeData.getNullMask();
		}
		wallsField.setTransform(transform);
	}

	//
	// create edges field if needed
	//

	private void createEdgesField()
	{
		// Only an empty mesh and field are made here; cell sets and coordinates are added per
		// extruded cell by addEdgeLineStrip and addEdgeLines.
		edgesVertexOffset = 0;
		Dimensions d1 = new Dimensions(0);
		ArrayPointFloat3 edgeCoordinates = new ArrayPointFloat3(d1);
		IDataArray edgeNodePositions = new DataArray(edgeCoordinates);
		edgesCoordinates = edgeNodePositions.getValues();
		edgesMesh = new UnstructuredMesh(edgeNodePositions);
		edgesField = new FieldBase(edgesMesh);
		edgesField.setTransform(transform);
	}

	/**
	 * Wraps the set in the typed adapter for its cell type, so node lookups and facet normals
	 * follow that type. Strips share the triangle adapter and quadrilateral meshes share the
	 * quadrilateral one; any other type fails with ERROR_INVALID_CELL_SET_TYPE.
	 */
	private CellSetAdapter getCellSetAdapter(int cellSetIndex, MeshAdapter mesh)
	{
		CellSetAdapter csIn = new CellSetAdapter();
		CellSetAdapter c = new CellSetAdapter();
		try{
			mesh.getCellSet(cellSetIndex, c);
		}
		catch(Throwable e) {
    		throw new AlgorithmException(ERROR_INVALID_CELL_SET, "Invalid cell set");
		}
		CellTypeEnum cellType = c.getType();
		if(cellType == CellTypeEnum.TRIANGLE || cellType == CellTypeEnum.TRIANGLE_STRIP) 
			csIn = new TriangleCellSetAdapter(c.getInterface());
		else if(cellType == CellTypeEnum.QUADRILATERAL || cellType == CellTypeEnum.QUADRILATERAL_MESH)
			csIn = new QuadrilateralCellSetAdapter(c.getInterface());
		else if(cellType == CellTypeEnum.CONVEX_POLYGON)
			csIn = new ConvexPolygonCellSetAdapter(c.getInterface());
		else if(cellType == CellTypeEnum.NONCONVEX_POLYGON)
			csIn = new NonconvexPolygonCellSetAdapter(c.getInterface());
		else
			throw new AlgorithmException(ERROR_INVALID_CELL_SET_TYPE, "Invalid cell set type");
		// Attached to the mesh so that later calls can resolve node positions.
		csIn.setMesh(mesh);
		return csIn;
	}

	/**
	 * Mirrors the type mapping of getCellSetAdapter, but returns a new output set with no cells.
	 */
	private CellSetBase createCellSetBase(int cellSetIndex, MeshAdapter mesh)
	{
		CellSetBase outputCellSet;
		
		CellSetAdapter c = new CellSetAdapter();
		try{
			mesh.getCellSet(cellSetIndex, c);
		}
		catch(Throwable e) {
    		throw new AlgorithmException(ERROR_INVALID_CELL_SET, "Invalid cell set");
		}

		CellTypeEnum cellType = c.getType();
		if(cellType == CellTypeEnum.TRIANGLE || cellType == CellTypeEnum.TRIANGLE_STRIP) 
			outputCellSet = new TriangleCellSet();
		else if(cellType == CellTypeEnum.QUADRILATERAL || cellType == CellTypeEnum.QUADRILATERAL_MESH)
			outputCellSet = new QuadrilateralCellSet();
		else if(cellType == CellTypeEnum.CONVEX_POLYGON)
			outputCellSet = new ConvexPolygonCellSet();
		else if(cellType == CellTypeEnum.NONCONVEX_POLYGON)
			outputCellSet = new NonconvexPolygonCellSet();
		else
    		throw new AlgorithmException(ERROR_INVALID_CELL_SET_TYPE, "Invalid cell set type");
		return outputCellSet;
	}
	
	/**
	 * For each cell data array of the input set, adds an output array to outputCellSet and
	 * records, by index, the input adapter and the output values and mask, so appendCellValues can
	 * copy one cell's values at a time. Unlike node data, the tag is copied unchanged.
	 */
	private void copyCellData(
		CellSetAdapter inputCellSet,
		CellSetBase outputCellSet,	
		DataArrayAdapter cellDataAdapters[],
		Array cellDataArrays[],		
		NullMask cellDataMasks[])
	{
		DataArrayAdapter dataAdapter = new DataArrayAdapter();
		int numCellDataArrays = inputCellSet.getNumCellData();
		for(int ii = 0; ii < numCellDataArrays; ii++){
			inputCellSet.getCellData(ii, dataAdapter);
			Array temp;
			try {
				temp = ArrayUtil.pseudoCloneArray(dataAdapter, 0);
			}
			catch(IllegalArgumentException e) {
    			throw new AlgorithmException(ERROR_INVALID_ARRAY_TYPE, "Invalid array type");
			}
			DataArray outputCellData = outputCellSet.addArrayAsCellData(temp);
			
			if (Common.isDataTypeNumeric(dataAdapter.getDataClass()))
				outputCellData.setExtents(dataAdapter.getExtents());
			if(dataAdapter.getNullMask() != null) {
				Dimensions dims = new Dimensions(0);
				outputCellData.setNullMask(new NullMask(dims));
			}
			outputCellData.setTag(dataAdapter.getTag());
			
			// A fresh adapter is kept per index because dataAdapter is rebound on every pass.
			cellDataAdapters[ii] = new DataArrayAdapter(dataAdapter.getInterface());
			cellDataArrays[ii] = outputCellData.getValues();
			cellDataMasks[ii] = outputCellData.getNullMask();
		}
	}
	
	/**
	 * Same as copyCellData, but for the mesh's cell set data, which is added to resultMesh;
	 * copyNodeData must therefore run first. Values are appended later by appendAdapterValues or
	 * appendCellSetValues.
	 */
	private void copyCellSetData(
		MeshAdapter inputMesh,
		DataArrayAdapter cellSetDataAdapters[], 
		Array cellSetDataArrays[], 
		NullMask cellSetDataMasks[])
	{
		int numCellSetDataArrays = inputMesh.getNumCellSetData();
		DataArrayAdapter dataAdapter = new DataArrayAdapter();
		
		for(int ii = 0; ii < numCellSetDataArrays; ii++){
			inputMesh.getCellSetData(ii, dataAdapter);
			Array temp;
			try {
				temp = ArrayUtil.pseudoCloneArray(dataAdapter, 0);
			}
			catch(IllegalArgumentException e) {
    			throw new AlgorithmException(ERROR_INVALID_ARRAY_TYPE, "Invalid array type");
			}
			DataArray outputCellData = resultMesh.addArrayAsCellSetData(temp);
			
			if (Common.isDataTypeNumeric(dataAdapter.getDataClass()))
				outputCellData.setExtents(dataAdapter.getExtents());
			if(dataAdapter.getNullMask() != null) {
				Dimensions dims = new Dimensions(0);
				outputCellData.setNullMask(new NullMask(dims)); 
			}
			outputCellData.setTag(dataAdapter.getTag());
			 
			cellSetDataAdapters[ii] = new DataArrayAdapter(dataAdapter.getInterface());
			cellSetDataArrays[ii] = outputCellData.getValues();
			cellSetDataMasks[ii] = outputCellData.getNullMask();
		}
	}
	
	//
	// add edges field components //
	//
	private void addEdgeLineStrip(
		int numberOfVertices, 
		ArrayPointFloat3 nodesOfCell)
		
	{
		// Appends the cell's top ring to the edges coordinates and adds one line strip cell set
		// over it. Example: 4 nodes at offset 0 give indices 0,1,2,3,0,0 and strip lengths 0 and
		// 6, after which the offset becomes 4.
		try {
			ArrayUtil.appendArray(edgesCoordinates, nodesOfCell);
		}
		catch(IllegalArgumentException e) {
			throw new AlgorithmException(ERROR_INVALID_ARRAY_TYPE, "Unknown type for array operation");
		}

		Dimensions d = new Dimensions(0);
		ArrayInt indices = new ArrayInt(d);
		ArrayInt stripLengths = new ArrayInt(d);
		stripLengths.pushBack(0);

		// add vertices of face //
		for(int vertexIndex = 0; vertexIndex < numberOfVertices; vertexIndex++)
			indices.pushBack(edgesVertexOffset + vertexIndex);
		// connect to start point to end the line strip //
		indices.pushBack(edgesVertexOffset);
		indices.pushBack(edgesVertexOffset);
		edgesVertexOffset += numberOfVertices;
		stripLengths.pushBack(indices.getNumValues());

		LineStripCellSet lineStrip = new LineStripCellSet(indices, stripLengths);
		edgesMesh.addCellSet(lineStrip);
	}

	/**
	 * Adds a cell's vertical lines and must follow addEdgeLineStrip for that cell: offset points
	 * back to the top ring the strip just stored, and the bottom ring is appended after it.
	 * Example: with the strip at 0 to 3 and the offset at 4, a 4-node cell gives lines (0,4),
	 * (1,5), (2,6), (3,7), after which the offset becomes 8.
	 */
	private void addEdgeLines(
		int numberOfVertices, 
		ArrayPointFloat3 nodesOfCell)
	{
		try	{
			ArrayUtil.appendArray(edgesCoordinates, nodesOfCell);
		}
		catch(IllegalArgumentException e) {
			throw new AlgorithmException(ERROR_INVALID_ARRAY_TYPE, "Unknown type for array operation");
		}

		Dimensions d = new Dimensions(0);
		ArrayInt indices = new ArrayInt(d);
		int offset = edgesVertexOffset - numberOfVertices;

		// add vertices of face //
		for(int vertexIndex = 0; vertexIndex < numberOfVertices; vertexIndex++)
		{
			indices.pushBack(offset + vertexIndex);
			indices.pushBack(edgesVertexOffset + vertexIndex);
		}
		LineCellSet lines = new LineCellSet(indices);
		edgesMesh.addCellSet(lines);
		edgesVertexOffset += numberOfVertices;
	}

	/**
	 * Adds one walls cell set for a kept cell. The bottom and top rings go into the walls
	 * coordinates, an n+1 by 2 quadrilateral mesh wraps around the cell, node data is duplicated
	 * for both rings, side normals become its NORMAL cell data, and the source cell's data values
	 * are appended once.
	 */
	private void addWallCells(
		int numberOfVertices, 
		ArrayPointFloat3 bottomCoordinates, 
		ArrayPointFloat3 topCoordinates,
		int cellIndex,
		DataArrayAdapter dataAdapters[],
		ArrayInt nodeIndices,
		DataArrayAdapter nodeDataAdapters[])
	{
		try	{
			ArrayUtil.appendArray(wallsCoordinates, bottomCoordinates);
			ArrayUtil.appendArray(wallsCoordinates, topCoordinates);
		}
		catch(IllegalArgumentException e) {
			throw new AlgorithmException(ERROR_INVALID_ARRAY_TYPE, "Unknown type for array operation");
		}

		int nu;
		int nv;

		// One extra column repeats the first node of each ring, so the band closes on itself and
		// gives n quads for an n-node cell.
		nu = numberOfVertices + 1;
		nv = 2;

		//! create walls cells
		Dimensions d = new Dimensions(nu, nv);
		ArrayInt indices = new ArrayInt(d);

		for(int v = 0; v < nv; v++)
		{
			for(int u = 0; u < nu; u++)
			{
				// Row 0 indexes the bottom ring and row 1 the top ring. Example: 4 nodes at offset
				// 0 give rows 0,1,2,3,0 and 4,5,6,7,4.
				int i = v * nu + u;
				int sourceIndex = wallsVertexOffset + v * numberOfVertices;
				if(u == numberOfVertices)
					indices.setValue(i, sourceIndex);
				else
					indices.setValue(i, sourceIndex + u);
			}
		}
		CellSetBase cs = new QuadrilateralMeshCellSet(indices);
		wallsVertexOffset += 2 * numberOfVertices;

		//! add node data
		for(int ii = 0; ii < nodeDataAdapters.length; ii++)
		{
			// The same values are appended twice, into the walls node data fields, because the
			// bottom and top copies of a node share its data.
			Array dataValues = nodeDataAdapters[ii].getValuesAtIndices(nodeIndices);
			try {
				ArrayUtil.appendArray(nodeDataArrays[ii], dataValues);
				ArrayUtil.appendArray(nodeDataArrays[ii], dataValues);
			}
			catch(IllegalArgumentException e) {
    			throw new AlgorithmException(ERROR_INVALID_ARRAY_TYPE, "Unknown type for array operation");
			}
			NullMask dataMasks = nodeDataAdapters[ii].getNullMaskAtIndices(nodeIndices);
			if(nodeDataMasks[ii] != null)
			{
				nodeDataMasks[ii].appendNullMask(dataMasks); 
				nodeDataMasks[ii].appendNullMask(dataMasks);
			}
		}
		// The side normals follow the same node order as the index rows, one per quad.
		ArrayPointFloat3 wallNormals = computeWallNormals(bottomCoordinates, topCoordinates, numberOfVertices);
		DataArrayBase normalData = new DataArray(wallNormals);
		normalData.setTag(DataTagEnum.NORMAL);
		cs.addCellData(normalData);

		//! add cell data
		Dimensions d1 = new Dimensions(0);
		// The source cell number picks the one value that each cell data array contributes to this
		// walls cell set.
		ArrayInt indexArray = new ArrayInt(d1);
		indexArray.pushBack(cellIndex);
		for(int ii = 0; ii < dataAdapters.length; ii++)
		{
			Array dataValues = dataAdapters[ii].getValuesAtIndices(indexArray);
			try {
				ArrayUtil.appendArray(wallsCellDataArrays[ii], dataValues);
			}
			catch(IllegalArgumentException e) {
    			throw new AlgorithmException(ERROR_INVALID_ARRAY_TYPE, "Unknown type for array operation");
			}
			if(wallsCellDataMasks[ii] != null) {
				NullMask dataMasks = dataAdapters[ii].getNullMaskAtIndices(indexArray);
				wallsCellDataMasks[ii].appendNullMask(dataMasks); 
			}
		}
    	
		wallsMesh.addCellSet(cs);
	
		//! create edges
		if(createEdges)
			addEdgeLines(numberOfVertices, bottomCoordinates);
	}

	//
	// create cell data for field //
	//
	private void appendCellValues(
		int cellIndex, 
		DataArrayAdapter cellDataAdapters[], 
		Array cellDataArrays[], 
		NullMask cellDataMasks[])
	{
		// Appends the value at one input cell index from each cell data array to the matching
		// output array, with its null flag when the output keeps a mask.
		Dimensions d1 = new Dimensions(0);
		ArrayInt indexArray = new ArrayInt(d1);
		indexArray.pushBack(cellIndex);
		int numCellDataArrays = cellDataAdapters.length;
		for(int index = 0; index < numCellDataArrays; index++)
		{
			Array dataValues = cellDataAdapters[index].getValuesAtIndices(indexArray);
			try {
				ArrayUtil.appendArray(cellDataArrays[index], dataValues);
			}
			catch(IllegalArgumentException e) {
    			throw new AlgorithmException(ERROR_INVALID_ARRAY_TYPE, "Unknown type for array operation");
			}
			if(cellDataMasks[index] != null) {
				NullMask dataMasks = cellDataAdapters[index].getNullMaskAtIndices(indexArray);
				cellDataMasks[index].appendNullMask(dataMasks);
			}
		}
	}

	/**
	 * Appends every value of each adapter; used in all-sets mode to copy the whole cell set data
	 * in one step.
	 */
	private void appendAdapterValues(
		DataArrayAdapter adapters[], 
		Array arrays[], 
		NullMask masks[])
	{
		int numDataArrays = adapters.length;
		for(int index = 0; index < numDataArrays; index++)
		{
			Array dataValues = adapters[index].getValues();
			try {
				ArrayUtil.appendArray(arrays[index], dataValues);
			}
			catch(IllegalArgumentException e) {
    			throw new AlgorithmException(ERROR_INVALID_ARRAY_TYPE, "Unknown type for array operation");
			}
			if(masks[index] != null) {
				NullMask dataMasks = adapters[index].getNullMask();
				masks[index].appendNullMask(dataMasks);
			}
		}
	}

	/**
	 * Here cellIndex is a cell set index; it picks that set's value from each cell set data array.
	 */
	private void appendCellSetValues(
		int cellIndex, 
		DataArrayAdapter cellDataAdapters[], 
		Array cellDataArrays[], 
		NullMask cellDataMasks[])
	{
		Dimensions d1 = new Dimensions(0);
		ArrayInt indexArray = new ArrayInt(d1);
		indexArray.pushBack(cellIndex);
		int numCellDataArrays = cellDataAdapters.length;
		for(int index = 0; index < numCellDataArrays; index++)
		{
			Array dataValues = cellDataAdapters[index].getValuesAtIndices(indexArray);
			try {
				ArrayUtil.appendArray(cellDataArrays[index], dataValues);
			}
			catch(IllegalArgumentException e) {
    			throw new AlgorithmException(ERROR_INVALID_ARRAY_TYPE, "Unknown type for array operation");
			}
			if(cellDataMasks[index] != null) {
				NullMask dataMasks = cellDataAdapters[index].getNullMaskAtIndices(indexArray);
				cellDataMasks[index].appendNullMask(dataMasks);
			}
		}
	}
	
	//
	// create node data for field //
	//
	private void appendValuesAtIndices(
		ArrayInt indices, 
		DataArrayAdapter nodeDataAdapters[], 
		Array nodeDataArrays[], 
		NullMask nodeDataMasks[])
	{
		// Gathers node data at the given input node indices and appends it, so the output gets one
		// value per duplicated node, in the same order as the coordinates. Example: indices 7, 3,
		// 9 append the values of nodes 7, 3 and 9.
		for(int ii = 0; ii < nodeDataAdapters.length; ii++)
		{
			Array dataValues = nodeDataAdapters[ii].getValuesAtIndices(indices);
			try {
				ArrayUtil.appendArray(nodeDataArrays[ii], dataValues);
			}
			catch(IllegalArgumentException e) {
    			throw new AlgorithmException(ERROR_INVALID_ARRAY_TYPE, "Unknown type for array operation");
			}
			if(nodeDataMasks[ii] != null) {
				NullMask nullMaskArray = nodeDataAdapters[ii].getNullMaskAtIndices(indices);
				nodeDataMasks[ii].appendNullMask(nullMaskArray);
			}
		}
	}
}
