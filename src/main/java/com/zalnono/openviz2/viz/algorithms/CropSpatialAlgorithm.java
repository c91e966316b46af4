package com.zalnono.openviz2.viz.algorithms;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.CellSetAdapter;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.CellTypeEnum;
import com.zalnono.openviz2.fw.field.ConvexPolygonCellSet;
import com.zalnono.openviz2.fw.field.ConvexPolygonCellSetAdapter;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.HexahedronCellSet;
import com.zalnono.openviz2.fw.field.HexahedronCellSetAdapter;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.ICellSetCollection;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.ITransform;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.LineCellSetAdapter;
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.LineStripCellSetAdapter;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSetAdapter;
import com.zalnono.openviz2.fw.field.TetrahedronCellSet;
import com.zalnono.openviz2.fw.field.TetrahedronCellSetAdapter;
import com.zalnono.openviz2.fw.field.TriangleCellSet;
import com.zalnono.openviz2.fw.field.TriangleCellSetAdapter;
import com.zalnono.openviz2.fw.field.TriangleStripCellSet;
import com.zalnono.openviz2.fw.field.TriangleStripCellSetAdapter;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viz.util.AlgorithmException;

/**
 * <CODE>CropSpatialAlgorithm</CODE> will separate out a portion of the spatial
 * points into a given bounds in world space. The output is a field containing a
 * subset of points, <BR>
 *
 * Input Parameters:
 *      <BR><BR>
 * Field               - Field to extract from
 * xMin          - Min value in the x direction
 * xMax          - Max value in the x direction
 * yMin          - Min value in the y direction
 * yMax          - Max value in the y direction
 * zMin          - Min value in the z direction
 * zMax          - Max value in the z direction
 *      <BR><BR>
 *
 * Output Parameters:
 *      <BR><BR>
 * @return          Extracted field.
 *
 * Error Code                      Value
 * CropSpatialAlgorithm.E_INVALID_INPUT_FIELD               0
 * CropSpatialAlgorithm.E_INVALID_MINMAX_VALUE              1
 * CropSpatialAlgorithm.E_INVALID_DIMENSIONS                2
 * CropSpatialAlgorithm.E_INVALID_MESH_TYPE                 3
 * CropSpatialAlgorithm.E_CELL_TYPE_NOT_HANDLED             4
 *
 */

public class CropSpatialAlgorithm {
	
  private static final String copyright = "Copyright 1997-2000 Example Vendor";

	/**
	 * Error number for invalid input field.
	 */
	
  public static final int E_INVALID_INPUT_FIELD = 0;

	/**
	 * Error number for invalid min max value.
	 */
	
  public static final int E_INVALID_MINMAX_VALUE = 1;

	/**
	 * Error number for invalid dimensions.
	 */
	
  public static final int E_INVALID_DIMENSIONS = 2;

	/**
	 * Error number for invalid mesh type.
	 */
	
  public static final int E_INVALID_MESH_TYPE = 3;

	/**
	 * Error number for cell type not handled.
	 */
	
  public static final int E_CELL_TYPE_NOT_HANDLED = 4;

	/**
	 * Input field
	 */
	
  private IField inputField;

	/**
	 * Minimum X value
	 */
	
  private float xMin;

	/**
	 * Maximum X value
	 */
	
  private float xMax;

	/**
	 * Minimum Y value
	 */
	
  private float yMin;

	/**
	 * Maximum Y value
	 */
	
  private float yMax;

	/**
	 * Minimum Z value
	 */
	
  private float zMin;

	/**
	 * Maximum Z value
	 */
	
  private float zMax;

	/**
	 * DataArray Collection for node data values
	 */
	
  private IDataArrayCollection nodeDataCollection;

	/**
	 * Number of dimensions (i.e. 2 or 3)
	 */
	
  private int dimensionCount;

	/**
	 * Number of kept nodes
	 */
	
  private int keptNodeCount;

	/**
	 * Number of kept cells
	 */
	
  private int keptCellCount;

	/**
	 * Number of node data arrays
	 */
	
  private int nodeDataArrayCount;

  private Dimensions dimensions;

	/**
	 * Transform matrix
	 */
	
  private Matrix4x4 transformMatrix;

	/**
	 * Cropped output field
	 */
	
  private FieldBase croppedField;


  /**
   * A constructor for <CODE>CropSpatialAlgorithm</CODE>
   *
   * @param field field for extraction
   * @param xMin minimum X value
   * @param xMax maximum X value
   * @param yMin minimum Y value
   * @param yMax maximum Y value
   * @param zMin minimum Z value
   * @param zMax maximum Z value
   */
  public CropSpatialAlgorithm(IField field, float xMin, float xMax,
                              float yMin, float yMax, float zMin, float zMax) {
    this.inputField = field;
    this.xMin = xMin;
    this.xMax = xMax;
    this.yMin = yMin;
    this.yMax = yMax;
    this.zMin = zMin;
    this.zMax = zMax;
    this.nodeDataArrayCount = 0;
    this.transformMatrix = null;

    // Get node data collection
    this.nodeDataCollection = this.inputField.getNodeDataCollection();
    // The mesh and coordinate class are examined whether or not a node data collection exists.
    if (this.nodeDataCollection != null) {
      this.nodeDataArrayCount = this.nodeDataCollection.getNumDataArrays();

      if (this.nodeDataArrayCount != 0)
        this.nodeDataCollection.getDataArray(0);
    }

      IMesh inputMesh = this.inputField.getMesh();
      if (inputMesh == null)
        throw new AlgorithmException(CropSpatialAlgorithm.
                                       E_INVALID_INPUT_FIELD,
                                   "Invalid input field: Can't get mesh.");

      IDataArray coordinates = inputMesh.getCoordinates();
      if (coordinates == null)
        throw new AlgorithmException(CropSpatialAlgorithm.
                                       E_INVALID_INPUT_FIELD,
                                   "Invalid input field: Can't get coordinates.");

      // Only float 2D or 3D coordinates are accepted; dimensionCount set here decides how many box
      // axes are used everywhere.
      Class dataClass = coordinates.getDataClass();
      if (dataClass == PointFloat3.class)
        this.dimensionCount = 3;
      else if (dataClass == PointFloat2.class)
        this.dimensionCount = 2;
      else {
        throw new AlgorithmException(CropSpatialAlgorithm.
                                       E_INVALID_INPUT_FIELD,
                                   "Invalid input field: only PointFloat3 or PointFloat2 expected.");
      }
  }

  /**
   * Crops the input field according to the specified parameters
   * @return the cropped field, the input field if it lies fully inside the
   *         bounds, or null if nothing is kept
   */
  public IField compute() {
    int nodeCount; // number of points in the field

    // Get mesh
    IMesh inputMesh = this.inputField.getMesh();

    if (inputMesh == null)
      throw new AlgorithmException(CropSpatialAlgorithm.E_INVALID_INPUT_FIELD,
                                   "Invalid input field: Can't get mesh.");

    // Get coordinates
    IDataArray coordinates = inputMesh.getCoordinates();
    // A mesh with no nodes is rejected here, before any box checks run.
    if (coordinates == null || coordinates.getNumValues() == 0 )
      throw new AlgorithmException(CropSpatialAlgorithm.
                                       E_INVALID_INPUT_FIELD,
                                   "Invalid input field: Can't get coordinates.");

    // Check mesh type
    if (inputMesh.getType() == null)
      throw new AlgorithmException(CropSpatialAlgorithm.E_INVALID_INPUT_FIELD,
                                   "Invalid input field: Can't get mesh type.");


    IDataArray coordinateDataArray = inputMesh.getCoordinates();
    nodeCount = coordinateDataArray.getNumValues();

    ArrayPointFloat3 inputCoordinates = new ArrayPointFloat3(coordinateDataArray.getValues());
    ArrayPointFloat3 keptCoordinates = new ArrayPointFloat3(new Dimensions(2));
    ArrayPointFloat3 inputExtents = new ArrayPointFloat3(coordinateDataArray.getExtents());

    // Check to see that the specified parameters are valid
    checkDimensions();
    // This runs after checkDimensions because the y and z checks depend on a valid dimensionCount.
    checkAttributes();

    // User specified parameters are valid and attributes are added to the array.
    ArrayPointFloat3 minMaxArray = new ArrayPointFloat3(new Dimensions(0));
    putAttributesInBox(minMaxArray);

    // Get transform
    ITransform transform = this.inputField.getTransform();
    // Stored in the instance so that the all-in and all-out checks and the flag pass test nodes in
    // world space; it stays null when the field has no transform.
    if(transform != null)
		this.transformMatrix = transform.getMatrix();

    // Check if all input is in and return
    if(checkAllIn(inputExtents, minMaxArray) == true) {
      // The input field object itself is returned, not a cropped copy.
      return this.inputField;
    }

    // Check if all input is out, done
    if(checkAllOut(inputExtents, minMaxArray) == true) {
      // Set croppedField to null
      croppedField = null;
      return croppedField;
    }

    // There is one flag per input node, indexed by the input node number.
    Dimensions nodeFlagsDimensions = new Dimensions(nodeCount);
    ArrayInt nodeInsideFlags = new ArrayInt(nodeFlagsDimensions);

    // Fill nodal flags
    fillNodesFlagsArray(inputCoordinates, nodeInsideFlags, minMaxArray, nodeCount);
    // If no nodes are kept, then mesh is empty and return
    if(keptNodeCount == 0){
      croppedField = null;
      return croppedField;
    }

    // Initialize new coordinate array
    keptCoordinates = new ArrayPointFloat3(new Dimensions(0));
    Dimensions dimensions = new Dimensions(keptNodeCount);
    ArrayInt keptNodeIndices = new ArrayInt(dimensions);
    // Get coordinates of old coordinate arrays
    fillNewCoordinatesArray(inputCoordinates, keptCoordinates, nodeInsideFlags, nodeCount);
    // Convert ArrayPointFloat3 to DataArray
    DataArray coordinates2 = new DataArray(keptCoordinates);
    ArrayPointFloat3 extents = new ArrayPointFloat3(coordinates2.getExtents());
    coordinates2.setExtents(extents);

    UnstructuredMesh mesh = new UnstructuredMesh(coordinates2);
    boolean buildable;
    // A false result means no cell set kept a cell; croppedField is then null and null is
    // returned.
    buildable = cropCellData(mesh, nodeInsideFlags, nodeCount);
    if(buildable == false) {
      return croppedField;
    }
	// This must follow cropCellData, because croppedField is only created there. It is left null
	// when nothing is kept.
	cropNodeData(nodeInsideFlags, nodeCount);
    // The output keeps untransformed coordinates, so the same transform is reattached to place
    // them where the box test saw them.
    if(transform != null) {
		croppedField.setTransform(transform);
    }
    return croppedField;
  } // End of compute

  // Checks to see that the user inputted min and max attributes are valid
  /**
   * @exception AlgorithmException
   */
  public int checkAttributes() {
    // This always returns 1; failure is reported only by the exception.
    int attributesChecked = 1;

    // Equal min and max are rejected as well, so every checked axis of the box has positive width.
    if(this.xMin > this.xMax)
      throw new AlgorithmException(CropSpatialAlgorithm.E_INVALID_MINMAX_VALUE,
                                   "XMinValue is greater than XMaxValue");
    else if(this.xMin == this.xMax)
      throw new AlgorithmException(CropSpatialAlgorithm.E_INVALID_MINMAX_VALUE,
                                   "XMinValue is equal to XMaxValue");
    // The y bounds are validated only for 2D or 3D fields, and the z bounds only for 3D fields;
    // unused bounds may hold any value.
    if(this.dimensionCount > 1) {
      if(this.yMin > this.yMax)
        throw new AlgorithmException(CropSpatialAlgorithm.E_INVALID_MINMAX_VALUE,
                                     "YMinValue is greater than YMaxValue");
      else if(this.yMin == this.yMax)
        throw new AlgorithmException(CropSpatialAlgorithm.E_INVALID_MINMAX_VALUE,
                                     "YMinValue is equal to YMaxValue");
    }
    if(this.dimensionCount > 2) {
      if(this.zMin > this.zMax)
        throw new AlgorithmException(CropSpatialAlgorithm.E_INVALID_MINMAX_VALUE,
                                     "ZMinValue is greater than ZMaxValue");
      else if(this.zMin == this.zMax)
        throw new AlgorithmException(CropSpatialAlgorithm.E_INVALID_MINMAX_VALUE,
                                     "ZMinValue is  equal to ZMaxValue");
    }
    return attributesChecked;
  }

  // Checks to see if the field has proper dimensionality
  /**
   * @exception AlgorithmException
   */
  public int checkDimensions() {
    // This always returns 1; failure is reported only by the exception.
    int dimensionsChecked = 1;

    if(this.dimensionCount > 3)
      throw new AlgorithmException(CropSpatialAlgorithm.E_INVALID_DIMENSIONS,
                                   "Field has too many dimensions. Maximium number of dimensions is 3.");
    else if(this.dimensionCount < 1)
      throw new AlgorithmException(CropSpatialAlgorithm.E_INVALID_DIMENSIONS,
                                   "Field has too few dimensions. Minimium number of dimensions is 1.");
    return dimensionsChecked;
  } // End checkDimensions()

  /**
   * Fills up a box with input parameters
   * @param minMaxArray The array to fill up with information
   */
  public void putAttributesInBox(ArrayPointFloat3 minMaxArray) {
    // Each pushed point holds one axis of the box: component 0 is the minimum, component 1 the
    // maximum, and component 2 stays 0. With x in [0, 10], row 0 is (0, 10, 0). Rows exist only up
    // to dimensionCount, so readers must loop axis < dimensionCount.
    float[] xPointer = { 0, 0, 0}; // Pointer to change values of the x-Axis
    float[] yPointer = { 0, 0, 0}; // Pointer to change values of the y-Axis
    float[] zPointer = { 0, 0, 0}; // Pointer to change values of the z-Axis

    xPointer[0] = this.xMin;
    xPointer[1] = this.xMax;
    minMaxArray.pushBack(new PointFloat3(xPointer));

    if(this.dimensionCount > 1) {
      yPointer[0] = this.yMin;
      yPointer[1] = this.yMax;
      minMaxArray.pushBack(new PointFloat3(yPointer));
    }
    if(this.dimensionCount > 2) {
      zPointer[0] = this.zMin;
      zPointer[1] = this.zMax;
      minMaxArray.pushBack(new PointFloat3(zPointer));
    }
  } // End putAttributesInBox()

  /**
   * Determines whether each node is inside the user specified parameters
   * and put a flag at each array's corresponding node index of the user
   * specified parameters box.
   * @param inputCoordinates original input coordinates
   * @param nodeInsideFlags nodes with their respected flags
   * @param minMaxArray user specified box parameters
   * @param nodeCount number of nodes in total
   */
  public void fillNodesFlagsArray(ArrayPointFloat3 inputCoordinates,
                                  ArrayInt nodeInsideFlags,
                                  ArrayPointFloat3 minMaxArray, int nodeCount) {
    Dimensions dimensions;
    ArrayPointFloat3 transformedCoordinates = null;
    int newIndex = 0;
    int inputIndex;

    // Each flag is either -1 for a dropped node or the node's index in the output coordinate
    // array, counted in input order. For example, inside/outside/inside gives flags 0, -1, 1 and
    // keptNodeCount 2.
    if(this.transformMatrix == null || this.transformMatrix.isIdentity()) {
		for(int counter = 0; counter < nodeCount; counter++){
	  		inputIndex = counter;
	  	if(insideBox(inputCoordinates, inputIndex, minMaxArray)){
	    	newIndex++;
	    	// newIndex has already been incremented, so newIndex - 1 is the number of nodes kept
	    	// before this one. The other branch gives the same numbering.
	    	nodeInsideFlags.setValue(counter, newIndex - 1);
	  	}
	  	else
		nodeInsideFlags.setValue(counter, -1);
		}
    }
    else{ // Transform exists and must transform before cropping
      // The box is in world space, so nodes are tested after the field transform is applied. The
      // coordinates written to the output are still the untransformed ones.
      dimensions = new Dimensions(nodeCount);
      transformedCoordinates = new ArrayPointFloat3(dimensions);
      // The destination array is filled with points first so that transform() has nodeCount slots
      // to write into.
      for(int i = 0; i < nodeCount; i++)
		transformedCoordinates.setValue(i, new PointFloat3());
      // Copy into a temporary transformed coordinate array
      this.transformMatrix.transform(inputCoordinates.getNativeArrayPointFloat3(), transformedCoordinates.getNativeArrayPointFloat3());

      for(int counter = 0; counter < nodeCount; counter++){
		if(insideBox(transformedCoordinates, counter, minMaxArray)){
	  	nodeInsideFlags.setValue(counter, newIndex);
	  	newIndex++;
		}
		else{
	  	nodeInsideFlags.setValue(counter, -1);
		}
      }
    }
    // Every later step sizes its arrays from keptNodeCount: output coordinates, node index list
    // and node data.
    this.keptNodeCount = newIndex;
  } // End fillNodesFlagsArray()

  /**
   * insideBox returns a boolean value to see if a node is inside the user
   * specified parameters box.
   * @param inputCoordinates original input coordinates
   * @param pos pointer to coordinate to check if it is inside the box
   * @param minMaxArray user specifed box parameters
   * @return flag indicating whether it is inside the box (true is inside, false
   *              is outside)
   */
  public boolean insideBox(ArrayPointFloat3 inputCoordinates, int pos,
                           ArrayPointFloat3 minMaxArray) {

    // Bounds are inclusive on both ends. Only the first dimensionCount axes are tested, so z is
    // ignored for 2D coordinates.
    for(int axis = 0; axis < this.dimensionCount; axis++) {
      if((inputCoordinates.getValue(pos)).getValue(axis) <
         (minMaxArray.getValue(axis)).getValue(0) ||
         (inputCoordinates.getValue(pos)).getValue(axis) >
         (minMaxArray.getValue(axis)).getValue(1))
				return false;
    }
    return true;
  } // End insideBox()

  /**
   * Get coordinates of old coordinate arrays
   * @param inputCoordinates original input coordinates
   * @param newCoordinates new filled up new coordinates
   * @param nodeInsideFlags nodes and their respected flags represented by
   *                        integers
   * @param nodeCount number of nodes
   */
  public void fillNewCoordinatesArray(ArrayPointFloat3 inputCoordinates,
                                      ArrayPointFloat3 newCoordinates,
                                      ArrayInt nodeInsideFlags, int nodeCount) {

    float[] point = { 0, 0, 0}; // Array to make each component of a point

    for(int currentCount = 0; currentCount < nodeCount; currentCount++) {
      // Kept points are appended in input order, which matches the dense numbering in
      // nodeInsideFlags. Components beyond dimensionCount stay 0, so 2D points get z = 0.
      if(nodeInsideFlags.getValue(currentCount) != -1) { // If point is kept, then add point to array
		for(int axis = 0; axis < this.dimensionCount; axis++)
	  		point[axis] = inputCoordinates.getValue(currentCount).getValue(axis);
        newCoordinates.pushBack(new PointFloat3(point));  // Make point in a ArrayPointFloat3 with passed in coordinate components and add into array
      }
    }
  } // End fillNewCoordinatesArray()

  /**
   * Counts the polygon cells whose nodes are all kept.
   * @param nodeInsideFlags
   * @param cellConnectivity
   * @param cellLoopOffsets
   */
  public void setNumNewPolygonCells(ArrayInt nodeInsideFlags,
                                    ArrayInt cellConnectivity,
                                    ArrayInt cellLoopOffsets) {

    int numLoops;
    int loopLength;
    int newCellCount = 0;
    int currentLoop;
    int currentPos;

    // Offsets hold one more entry than loops. For example, offsets 0, 3, 7 describe two polygons
    // of 3 and 4 nodes.
    numLoops = cellLoopOffsets.getNumValues() - 1;

    for(currentLoop = 0; currentLoop < numLoops; currentLoop++) {
      loopLength = cellLoopOffsets.getValue(currentLoop + 1) - cellLoopOffsets.getValue(currentLoop);
      currentPos = 0;
      // The scan stops at the first dropped node, so a polygon counts only when all of its nodes
      // are kept.
      while(currentPos < loopLength &&
            nodeInsideFlags.getValue(cellConnectivity.getValue(currentPos +
		  						 cellLoopOffsets.getValue(currentLoop))) != -1) {
		if(currentPos == loopLength - 1)
		  newCellCount++;
        currentPos++;
      }
    }
    keptCellCount = newCellCount;
  } // End setNumNewPolygonCells()

  /**
   * This Procedure creates the cell type and node list for the polygon cell
   * output.
   * @param nodeInsideFlags flags that indicate if node is inside box
   * @param cellConnectivity connectivity array from original input field
   * @param newCellConnectivity new connectivity list that will correspond to
   *                            new coordinates array
   * @param cellLoopOffsets loop offsets of the input field
   * @param newCellLoops new loop offsets of output field
   * @param cellIndices
   */
  public void fillNewPolyLoopsAndConnectivityList(ArrayInt nodeInsideFlags,
                                                  ArrayInt cellConnectivity,
                                                  ArrayInt newCellConnectivity,
                                                  ArrayInt cellLoopOffsets,
                                                  ArrayInt newCellLoops,
						  ArrayInt cellIndices) {

    int currentPos;
    int longestLoopIndex = 0;
    int loopLength;
    int numLoops;
    int currentLoop;
    int i;
    int cellIndicesCount = 0;

    numLoops = cellLoopOffsets.getNumValues() - 1;
    currentLoop = 0;
    while(currentLoop < numLoops) {
      loopLength = cellLoopOffsets.getValue(currentLoop + 1 ) - cellLoopOffsets.getValue(currentLoop);
      currentPos = 0;
      while(currentPos < loopLength && nodeInsideFlags.getValue(cellConnectivity.getValue(currentPos + cellLoopOffsets.getValue(currentLoop))) != -1) {
        if(currentPos == loopLength -1) {
	  /*
	  ** ArrayInt locally stored cellIndicesCount, so we have an array list of cells
	  ** to combine with the corresponding node data
	  */
	  cellIndices.setValue(cellIndicesCount++, currentLoop);
	  for(i = currentPos; i >= 0; i--){
	    newCellConnectivity.pushBack(nodeInsideFlags.getValue(cellConnectivity.getValue(cellLoopOffsets.getValue(currentLoop) + currentPos - i)));
	  }
	  newCellLoops.pushBack(newCellConnectivity.getNumValues() - loopLength);
	  longestLoopIndex = currentLoop;
	}
	currentPos++;
      }
      currentLoop++;
    }
    newCellLoops.pushBack(newCellConnectivity.getNumValues());
  } // End fillNewPolyLoopsAndConnectivityList()

  /**
   * This Procedure Determines the number of cells in the new Mesh.
   * @param numCells
   * @param nodeInsideFlags
   * @param cellConnectivity
   * @param pointsPerCell
   */
  public void setNumNewCells(int numCells, ArrayInt nodeInsideFlags, ArrayInt cellConnectivity, int pointsPerCell) {

    int currentCell;
    int currentPoint;
    int newCellCount = 0;

    for(currentCell = 0; currentCell < numCells; currentCell++) {
      currentPoint = 0;
      // The scan stops at the first dropped node, so a cell counts only when all its nodes are
      // kept. For example, with 4 nodes per cell and flags 0, 3, -1, 5, the cell is not counted.
      while(currentPoint < pointsPerCell && nodeInsideFlags.getValue(cellConnectivity.getValue(currentCell * pointsPerCell + currentPoint)) != -1) {
		if(currentPoint == pointsPerCell - 1)
		  newCellCount++;
	currentPoint++;
      }
    }
    // keptCellCount is shared by all cell sets and is overwritten for each one. cropCellData reads
    // it right after this call.
    keptCellCount = newCellCount;
  } // End setNumNewCells()

  /**
   * For strip cell sets, counts the cells that are kept in the cropped field
   * and fills the new loop offsets, the new connectivity list and the indices
   * of the kept cells.
   * @param numNodes number of nodes in original field
   * @param nodeInsideFlags flag for when a node is inside the box of user
   *                        specified parameters
   * @param stripLength length of strip
   * @param cellConnectivity connectivity array of input field
   * @param newCellConnectivity new connectivity list for cropped field
   * @param cellLoopOffsets loop offsets of the input field
   * @param newCellLoops new loop offsets of output field
   * @param cellIndices
   */
  public void setNumNewStripCellsAndFillNewLoopAndConnectivityList(int numNodes, ArrayInt nodeInsideFlags, int stripLength,
                                                                   ArrayInt cellConnectivity, ArrayInt newCellConnectivity,
                                                                   ArrayInt cellLoopOffsets, ArrayInt newCellLoops, ArrayInt cellIndices) {
    int numLoops;
    int currentLoop;
    int currentPos = 0;
    int loopLLength;
    int currentCell = 0;
    int skip;
    int evenSide = 1;
    int i,j,k;

    keptCellCount = 0;
    numLoops = cellLoopOffsets.getNumValues();
    // skip is the running length of newCellConnectivity. Each start offset pushed to newCellLoops
    // is the value skip had when that output loop began.
    skip = 0;
    currentLoop = 0;
    // cellLoopOffsets holds one more entry than there are loops, since loop n spans offsets[n] up
    // to offsets[n + 1].
    while(currentLoop < numLoops - 1) {
      currentPos = 0;
      j = 0;
      // Runs of kept nodes never continue across input loops; every loop starts with no pending
      // nodes.
      evenSide = 1;

      for(i = cellLoopOffsets.getValue(currentLoop); i < cellLoopOffsets.getValue(currentLoop + 1); i++){
	(currentPos)++;
	// Index of the input cell that ends at node i, counting nodes minus two cells per loop as in a
	// triangle strip. For example, if loop 0 spans offsets 0..5 it holds 3 cells, so node 7 of
	// loop 1 gives 7 - 2 - 2 = cell 3.
	currentCell = i - 2 - (2 * (currentLoop));

	// evenSide 1 means no open output loop, and j counts the consecutive kept nodes gathered so
	// far. evenSide 0 means an output loop is open, so each further kept node adds exactly one
	// cell.
	if(evenSide == 1) {
	  // trying to connect current node
	  if(nodeInsideFlags.getValue(cellConnectivity.getValue(i)) == -1) {
		j = 0;
		evenSide = 1;
	  }
	  else{
	    j++;

	    // The first full cell of a run opens a new output loop at offset skip and records the
	    // input cell it came from.
	    if(j == stripLength){
	      keptCellCount++;
	      evenSide = 0;
	      newCellLoops.pushBack(skip);
	      cellIndices.pushBack(currentCell);
	      // A triangle that completes at an even position in the input strip is written alone as
	      // b, a, c instead of a, b, c, which reverses its node order. j stays 2 so that the next
	      // kept node opens a fresh loop at an odd position. For example, the input x a b c d with
	      // x dropped gives loop (b, a, c) and then loop (b, c, d).
	      if(stripLength == 3 && currentPos % 2 == 0) { // trianglestrip
			evenSide = 1;
			j = 2;
			skip += stripLength;
			newCellConnectivity.pushBack(nodeInsideFlags.getValue(cellConnectivity.getValue(i - 1)));
			newCellConnectivity.pushBack(nodeInsideFlags.getValue(cellConnectivity.getValue(i - 2)));
			newCellConnectivity.pushBack(nodeInsideFlags.getValue(cellConnectivity.getValue(i)));
	      }
	      else{
			skip += stripLength;
			for(k = stripLength - 1; k >= 0; k--)
		  	newCellConnectivity.pushBack(nodeInsideFlags.getValue(cellConnectivity.getValue(i - k)));
			}
      		}
      	}
      }
      else{ // can connect node
		// A dropped node closes the open loop; a new loop needs stripLength kept nodes in a row
		// again.
		if(nodeInsideFlags.getValue(cellConnectivity.getValue(i)) == -1) {
	  	evenSide = 1;
	  	j = 0;
		}
		else{
	  	keptCellCount++;
	  	cellIndices.pushBack(currentCell);
	  	skip++;
	  	newCellConnectivity.pushBack(nodeInsideFlags.getValue(cellConnectivity.getValue(i)));
		}
	      }
    	}
    	currentLoop++; // next loop
      }
    // Final end offset, so newCellLoops always has one entry more than the number of output loops.
    newCellLoops.pushBack(skip);
  } // End setNumNewStripCellsAndFillNewLoopAndConnectivityList()

  /**
   * This Procedure creates the cell type and node list for the output.
   * @param numCells
   * @param pointsPerCell
   * @param oldCellConnectivity
   * @param newCellConnectivity
   * @param nodeInsideFlags
   * @param cellIndices
   */
  public void fillNewConnectivityList(int numCells, int pointsPerCell, ArrayInt oldCellConnectivity, ArrayInt newCellConnectivity,
		                      ArrayInt nodeInsideFlags, ArrayInt cellIndices) {
    int currentCell;
    int currentPoint;
    int cellIndicesCount = 0;

    currentCell = 0;
    while(currentCell < numCells) {
      currentPoint = 0;
      while(currentPoint < pointsPerCell &&
			nodeInsideFlags.getValue(oldCellConnectivity.getValue(pointsPerCell * currentCell+ currentPoint)) != -1) {
		if(currentPoint == pointsPerCell - 1) {
		  // cellIndices was sized from setNumNewCells, so both must apply the same all-nodes-kept
		  // rule. Slot k holds the input cell that becomes output cell k.
		  cellIndices.setValue(cellIndicesCount++, currentCell);
		  // The old node numbers are replaced by their output indices from nodeInsideFlags. This
		  // loop leaves currentPoint at pointsPerCell, so the increment below ends the outer scan
		  // of this cell.
		  for(currentPoint = 0; currentPoint < pointsPerCell; currentPoint++) {
		    newCellConnectivity.pushBack(nodeInsideFlags.getValue(
	        		oldCellConnectivity.getValue(pointsPerCell * currentCell + currentPoint)));
		  }
		}
		currentPoint++;
      	}
      	currentCell++;
    }
  } // End fillNewConnectivityList()

  /**
   * Transforms all eight corners of the extents and returns their per-axis minimum and maximum
   * as the new min and max rows.
   * @param inputExtents MinMax information from inputCoordinates
   * @return the transformed extents
   */
  private ArrayPointFloat3 transformExtents(ArrayPointFloat3 inputExtents) {
    ArrayPointFloat3 transformedInputExtents = new ArrayPointFloat3(new Dimensions(2));
    ArrayPointFloat3 extentCorners = new ArrayPointFloat3(new Dimensions(8));
    ArrayPointFloat3 transformedCorners = new ArrayPointFloat3(new Dimensions(8));
    for(int c = 0; c < 8; c++) {
      float[] corner = { 0, 0, 0};
      for(int axis = 0; axis < 3; axis++)
        corner[axis] = inputExtents.getValue((c >> axis) & 1).getValue(axis);
      extentCorners.setValue(c, new PointFloat3(corner));
      transformedCorners.setValue(c, new PointFloat3());
    }
    this.transformMatrix.transform(extentCorners.getNativeArrayPointFloat3(), transformedCorners.getNativeArrayPointFloat3());
    float[] cornerMin = { 0, 0, 0};
    float[] cornerMax = { 0, 0, 0};
    for(int axis = 0; axis < 3; axis++) {
      cornerMin[axis] = transformedCorners.getValue(0).getValue(axis);
      cornerMax[axis] = cornerMin[axis];
      for(int c = 1; c < 8; c++) {
        cornerMin[axis] = Math.min(cornerMin[axis], transformedCorners.getValue(c).getValue(axis));
        cornerMax[axis] = Math.max(cornerMax[axis], transformedCorners.getValue(c).getValue(axis));
      }
    }
    transformedInputExtents.setValue(0, new PointFloat3(cornerMin));
    transformedInputExtents.setValue(1, new PointFloat3(cornerMax));
    return transformedInputExtents;
  } // End transformExtents()

  /**
   * Checks to see if all information is inside the parameters, if so,
   * the input field is returned unchanged
   * @param inputExtents MinMax information from inputCoordinates
   * @param minMaxArray user specified parameters
   * @return flag indicating attributes are all within bounds
   */
  public boolean checkAllIn(ArrayPointFloat3 inputExtents,
                            ArrayPointFloat3 minMaxArray) {
    ArrayPointFloat3 transformedInputExtents = null;
    Dimensions dimensions;

    boolean allIn = true;
    if(this.transformMatrix == null || this.transformMatrix.isIdentity()) {
			for(int axis = 0; axis < this.dimensionCount; axis++) {
		      // inputExtents row 0 is the per-axis minimum and row 1 the maximum. Each axis must
		      // lie within the box for the field to be returned unchanged.
		      if(!(((inputExtents.getValue(0)).getValue(axis) >=
		            (minMaxArray.getValue(axis)).getValue(0))
		           && ((inputExtents.getValue(0)).getValue(axis) <
		               (minMaxArray.getValue(axis)).getValue(1))
		           && ((inputExtents.getValue(1)).getValue(axis) >
		               (minMaxArray.getValue(axis)).getValue(0))
		           && ((inputExtents.getValue(1)).getValue(axis) <=
		               (minMaxArray.getValue(axis)).getValue(1))))
				allIn = false;
			}
    }
    else{
      transformedInputExtents = transformExtents(inputExtents);
      for(int axis = 0; axis < this.dimensionCount; axis++) {
	if(!((transformedInputExtents.getValue(0).getValue(axis) >= (minMaxArray.getValue(axis)).getValue(0)) &&
	     (transformedInputExtents.getValue(0)).getValue(axis) < (minMaxArray.getValue(axis)).getValue(1) &&
	     (transformedInputExtents.getValue(1)).getValue(axis) > (minMaxArray.getValue(axis)).getValue(0) &&
	     (transformedInputExtents.getValue(1)).getValue(axis) <= (minMaxArray.getValue(axis)).getValue(1)))
	  allIn = false;
      }
    }

    return allIn;
  } // End checkAllIn()


  /**
   * Checks to see if all information is outside the parameters (bounds),
   * if so, croppedField is set to null
   * @param inputExtents input coordinates MinMax range
   * @param minMaxArray user specified parameters
   * @return flag indicating that information is outside bounds
   */
  public boolean checkAllOut(ArrayPointFloat3 inputExtents,
                             ArrayPointFloat3 minMaxArray) {
    ArrayPointFloat3 transformedInputExtents = null;
    Dimensions dimensions;
    boolean allOut = false; // Flag

    if(this.transformMatrix == null || this.transformMatrix.isIdentity()) {
      for(int axis = 0; axis < this.dimensionCount; axis++) {

	// An axis fails the test unless both extents lie below the minimum or both lie above the
	// maximum. A single overlapping axis therefore returns false, and true needs every axis to be
	// fully separated.
	if (!(((inputExtents.getValue(0)).getValue(axis) < (minMaxArray.getValue(axis)).getValue(0)) &&
	      ((inputExtents.getValue(1)).getValue(axis) < (minMaxArray.getValue(axis)).getValue(0))) &&
	    !(((inputExtents.getValue(0)).getValue(axis) > (minMaxArray.getValue(axis)).getValue(1)) &&
	      ((inputExtents.getValue(1)).getValue(axis) > (minMaxArray.getValue(axis)).getValue(1))))
	  return false;
	else
	  allOut = true;
      }
    }
    else{
      transformedInputExtents = transformExtents(inputExtents);
      for(int axis = 0; axis < this.dimensionCount; axis++) {
	if (!((transformedInputExtents.getValue(0).getValue(axis) < (minMaxArray.getValue(axis)).getValue(0)) &&
	      ((transformedInputExtents.getValue(1)).getValue(axis)) < (minMaxArray.getValue(axis)).getValue(0)) &&
	    !(((transformedInputExtents.getValue(0)).getValue(axis) > (minMaxArray.getValue(axis)).getValue(1)) &&
	      ((transformedInputExtents.getValue(1)).getValue(axis) > (minMaxArray.getValue(axis)).getValue(1))))
	  return false;
	else
	  allOut = true;
      }
    }

    return allOut;
  } // End checkAllOut()

  /**
   * cropCellData crops the cell sets of the input field into the new mesh
   * and copies their cell data
   * @param mesh new output mesh
   * @param nodeInsideFlags
   * @param nodeCount
   * @return false if no cell set keeps a cell, true otherwise
   */
  public boolean cropCellData(UnstructuredMesh mesh, ArrayInt nodeInsideFlags,
			      int nodeCount) {

    IMesh inputMesh = this.inputField.getMesh();
    ICellSetCollection csc = inputMesh.getCellSetCollection();

    // Check cell set collection
    if (csc == null)
      throw new Error(this.getClass().getName() +
		      ".update(): No node data collection");

    // Get cell sets
    int numCellSets = csc.getNumCellSets();
    ArrayInt cellIndices = null;

    ICellSet cs;
    // For each cell set of the input field
    for (int j = 0; j < numCellSets; j++) {
      cs = csc.getCellSet(j);
      CellSetAdapter csa = new CellSetAdapter(cs);
      CellTypeEnum cellType;
      cellType = csa.getType();

      // Initialize cellSetIndex for new cell set
      Dimensions dimensions = new Dimensions(0);
      ArrayInt newCellLoops = new ArrayInt(dimensions);
      ArrayInt newCellConnectivity = new ArrayInt(new Dimensions(0));
	  ArrayInt cellConnectivity = null; // For convex polygon
      ArrayInt nodeConnectivityList = null;
      csa.getNumCells();
      int numCells = 0;

	  // Dummy parameters for calculations
	  int pointsPerCell = 0;
	  ArrayInt cellLoopOffsets = null;
	  Dimensions dimensions2 = new Dimensions(0);

      // For each cell type, call appropriate cellSetAdapter
	  if(cellType == CellTypeEnum.TRIANGLE_STRIP) {
		  TriangleStripCellSetAdapter csTSS = new TriangleStripCellSetAdapter(cs);
		  pointsPerCell = csTSS.getNumNodesForCell(j);
		  numCells = csTSS.getNumCells();
		  nodeConnectivityList = csTSS.getNodeConnectivityList();
		  cellLoopOffsets = csTSS.getLoopConnectivityOffsets();
		  cellIndices = new ArrayInt(new Dimensions(0));

		  // Set number of new cells and fills up newLoopList and newConnectivityList simultaneously
		  setNumNewStripCellsAndFillNewLoopAndConnectivityList(nodeCount, nodeInsideFlags,
                                                     pointsPerCell,
							     nodeConnectivityList,
							     newCellConnectivity,
							     cellLoopOffsets,
							     newCellLoops, cellIndices);
		  if(keptCellCount > 0) {
		TriangleStripCellSet outputStripSet = new TriangleStripCellSet(newCellConnectivity, newCellLoops);
		copyCellData(cs, outputStripSet, cellIndices); // copy cell data to the new cell set
		mesh.addCellSet(outputStripSet);
		  }

	  }
	  else if(cellType == CellTypeEnum.LINE_STRIP) {
		  LineStripCellSetAdapter csLSS = new LineStripCellSetAdapter(cs);
		  pointsPerCell = csLSS.getNumNodesForCell(j);
		  numCells = csLSS.getNumCells();
		  nodeConnectivityList = csLSS.getNodeConnectivityList();
		  cellLoopOffsets = csLSS.getLoopConnectivityOffsets();
		  cellIndices = new ArrayInt(new Dimensions(0));

		  // Set number of new cells and fills up newLoopList and newConnectivityList simultaneously
		  setNumNewStripCellsAndFillNewLoopAndConnectivityList(nodeCount, nodeInsideFlags,
                                                     pointsPerCell,
							     nodeConnectivityList,
							     newCellConnectivity,
							     cellLoopOffsets,
							     newCellLoops, cellIndices);
		  if(keptCellCount > 0) {
		LineStripCellSet outputLineStrip = new LineStripCellSet(newCellConnectivity, newCellLoops);
		copyCellData(cs, outputLineStrip, cellIndices); // copy cell data to the new cell set
		mesh.addCellSet(outputLineStrip);
		  }
	  }
	  else if(cellType == CellTypeEnum.TETRAHEDRON) {
		  TetrahedronCellSetAdapter csTet = new TetrahedronCellSetAdapter();
		  csTet.attach(cs);
		  pointsPerCell = csTet.getNumNodesForCell(j);
		  numCells = csTet.getNumCells();
		  nodeConnectivityList = csTet.getNodeConnectivityList();
		  /*
		  ** Count the new cells
			*/
		  setNumNewCells(numCells, nodeInsideFlags,
                 nodeConnectivityList, pointsPerCell);

		  /*
		  ** newCellConnectivity output
		  ** cellIndices is the arrayInt storing indices of cell numbers kept
			*/
		  cellIndices = new ArrayInt(new Dimensions(keptCellCount));
		  // cellIndices is preallocated to keptCellCount, so setNumNewCells must run first.
		  fillNewConnectivityList(numCells, pointsPerCell, nodeConnectivityList,
                          newCellConnectivity, nodeInsideFlags, cellIndices);

		  if(keptCellCount > 0) {
		TetrahedronCellSet outputTetSet = new TetrahedronCellSet(newCellConnectivity);
		copyCellData(cs, outputTetSet, cellIndices); // copy cell data to the new cell set
		mesh.addCellSet(outputTetSet);
		  }
	  }
	  else if(cellType == CellTypeEnum.HEXAHEDRON) {
		  HexahedronCellSetAdapter csHex = new HexahedronCellSetAdapter();
		  csHex.attach(cs);
		  pointsPerCell = csHex.getNumNodesForCell(j);
		  numCells = csHex.getNumCells();
		  nodeConnectivityList = csHex.getNodeConnectivityList();

		  /*
		  ** Count the new cells
		  */
		  setNumNewCells(numCells, nodeInsideFlags,
                 nodeConnectivityList, pointsPerCell);

		  /*
		  ** newCellConnectivity output
		  ** cellIndices is the arrayInt storing indices of cell numbers kept
		  */
		  cellIndices = new ArrayInt(new Dimensions(keptCellCount));
		  fillNewConnectivityList(numCells, pointsPerCell, nodeConnectivityList,
                          newCellConnectivity, nodeInsideFlags, cellIndices);

		  if(keptCellCount > 0) {
		HexahedronCellSet outputHexaSet = new HexahedronCellSet(newCellConnectivity);
		copyCellData(cs, outputHexaSet, cellIndices); // copy cell data to the new cell set
		mesh.addCellSet(outputHexaSet);
		  }
	  }
	  else if(cellType == CellTypeEnum.POINT) {
		  // One point cell per kept node; no cell data is copied for point sets.
		  keptCellCount = keptNodeCount;
		  if(keptCellCount > 0){
			PointCellSet pset = new PointCellSet(keptCellCount);
			mesh.addCellSet(pset);
		  }
	  }
	  else if(cellType ==  CellTypeEnum.TRIANGLE) {
		  TriangleCellSetAdapter csTriS = new TriangleCellSetAdapter(cs);
		  pointsPerCell = csTriS.getNumNodesForCell(j);
		  numCells = csTriS.getNumCells();
		  nodeConnectivityList = csTriS.getNodeConnectivityList();
		  pointsPerCell = csTriS.getNumNodesForCell(j);

		  // Count the new cells, then fill up newCellConnectivity
		  setNumNewCells(numCells, nodeInsideFlags,
                 nodeConnectivityList, pointsPerCell);
		  cellIndices = new ArrayInt(new Dimensions(keptCellCount));
		  fillNewConnectivityList(numCells, pointsPerCell,
                          nodeConnectivityList, newCellConnectivity,
                          nodeInsideFlags, cellIndices);

		  if(keptCellCount > 0) {
		TriangleCellSet outputTriSet = new TriangleCellSet(newCellConnectivity);
		copyCellData(cs, outputTriSet, cellIndices);
		mesh.addCellSet(outputTriSet);
		  }
	  }
	  else if(cellType == CellTypeEnum.LINE){
		  LineCellSetAdapter csLine = new LineCellSetAdapter(cs);
		  pointsPerCell = csLine.getNumNodesForCell(j);
		  numCells = csLine.getNumCells();
		  nodeConnectivityList = csLine.getNodeConnectivityList();
		  pointsPerCell = csLine.getNumNodesForCell(j);

		  // Count the new cells, then fill up newCellConnectivity
		  setNumNewCells(numCells, nodeInsideFlags,
                 nodeConnectivityList, pointsPerCell);
		  cellIndices = new ArrayInt(new Dimensions(keptCellCount));
		  fillNewConnectivityList(numCells, pointsPerCell,
                          nodeConnectivityList, newCellConnectivity,
                          nodeInsideFlags, cellIndices);

		  if(keptCellCount > 0) {
		LineCellSet outputLineSet = new LineCellSet(newCellConnectivity);
		copyCellData(cs, outputLineSet, cellIndices); // copy cell data to the new cell set
		mesh.addCellSet(outputLineSet);
		  }
	  }
	  else if(cellType == CellTypeEnum.QUADRILATERAL){
		  QuadrilateralCellSetAdapter csQuadS = new QuadrilateralCellSetAdapter(cs);
		  pointsPerCell = csQuadS.getNumNodesForCell(j);
		  numCells = csQuadS.getNumCells();
		  nodeConnectivityList = csQuadS.getNodeConnectivityList();
		  pointsPerCell = csQuadS.getNumNodesForCell(j);

		  // Count the new cells, then fill up newCellConnectivity
		  setNumNewCells(numCells, nodeInsideFlags,
                 nodeConnectivityList, pointsPerCell);
		  cellIndices = new ArrayInt(new Dimensions(keptCellCount));
		  fillNewConnectivityList(numCells, pointsPerCell,
                          nodeConnectivityList, newCellConnectivity,
                          nodeInsideFlags, cellIndices);

		  if(keptCellCount > 0) {
		QuadrilateralCellSet outputQuadSet = new QuadrilateralCellSet(newCellConnectivity);
		copyCellData(cs, outputQuadSet, cellIndices); // copy cell data to the new cell set
		mesh.addCellSet(outputQuadSet);
		  }
	  }
	  else if(cellType == CellTypeEnum.CONVEX_POLYGON) {
		  ConvexPolygonCellSetAdapter csPoly = new ConvexPolygonCellSetAdapter(cs);
		  cellLoopOffsets = csPoly.getLoopConnectivityOffsets();
		  cellConnectivity = csPoly.getNodeConnectivityList();

		  // Count the new polygon cells, then fill up the new loops and connectivity
		  setNumNewPolygonCells(nodeInsideFlags,
                  cellConnectivity, cellLoopOffsets);
		  // cellIndices is preallocated to keptCellCount, so setNumNewPolygonCells must run first.
		  cellIndices = new ArrayInt(new Dimensions(keptCellCount));
		  fillNewPolyLoopsAndConnectivityList(nodeInsideFlags,
                          cellConnectivity, newCellConnectivity,
                          cellLoopOffsets, newCellLoops, cellIndices);

		  if(keptCellCount > 0) {
		ConvexPolygonCellSet outputPolySet = new ConvexPolygonCellSet(newCellConnectivity, newCellLoops);
		copyCellData(cs, outputPolySet, cellIndices); // copy cell data to the new cell set
		mesh.addCellSet(outputPolySet);
		  }
	  }
	  else
		throw new AlgorithmException(CropSpatialAlgorithm.E_CELL_TYPE_NOT_HANDLED,
                                     "Cell type not handled");
    }
    // A cell set that keeps no cells is left out of the mesh; the crop returns null only when
    // no cell set keeps a cell.
    if(mesh.getCellSetCollection().getNumCellSets() == 0) {
		croppedField = null;
		return false;
    }
    // The output field is created only after every cell set has been processed.
    croppedField = new FieldBase(mesh);
    return true;
  } // End cropCellData()

  /**
   * cropNodeData copies the node data of the kept nodes to the cropped field
   * @param nodeInsideFlags flags for when node is in or outside of user
   *                        specified parameters box
   * @param nodeCount number of nodes in the field
   */
  public void cropNodeData(ArrayInt nodeInsideFlags, int nodeCount) {
    // initalize new node index list
    Dimensions dimensions = new Dimensions(keptNodeCount);
    ArrayInt nodeIndices = new ArrayInt(dimensions);
    int keptIndex = 0;

    // The kept input node numbers are listed in ascending order, the same order in which
    // fillNewCoordinatesArray appends coordinates. Data row k therefore belongs to output node k.
    for(int currentNode = 0; currentNode < nodeCount; currentNode++) {
      if(nodeInsideFlags.getValue(currentNode) != -1)
		nodeIndices.setValue(keptIndex++, currentNode);
    }

    for (int i = 0; i < this.nodeDataArrayCount; i++) {
      // Get the DataArray and it's values and null masks
      IDataArray dataArray = this.nodeDataCollection.getDataArray(i);
      Array values = dataArray.getValuesAtIndices(nodeIndices);
      NullMask nullMask = dataArray.getNullMaskAtIndices(nodeIndices);

      // Add the DataArray and set values and null mask
      DataArray da = croppedField.addArrayAsNodeData(values);
      // Extents are copied from the whole input array and not recomputed for the kept subset, and
      // only numeric arrays get them.
      if(Common.isDataTypeNumeric(dataArray.getDataClass()))
		da.setExtents(dataArray.getExtents());
      da.setNullMask(nullMask);

      // Copy the label and tag
      da.setLabel(dataArray.getLabel());
      da.setTag(dataArray.getTag());
    }
  } // End cropNodeData()

  /**
   * Copies all cell data arrays using a indices array and a source and
   * destination CellSet
   * @param srcCS source CellSet
   * @param dstCS destination CellSet
   * @param cellIndices array index list
   */
  private void copyCellData(ICellSet srcCS, CellSetBase dstCS,
			    ArrayInt cellIndices) {

    IDataArray dataArray;

    // Get the cell data collection of the input cell set
    IDataArrayCollection idac = srcCS.getCellDataCollection();

    // A cell set with no cell data collection produces an output set with no cell data.
    if (idac == null)
      return;

    // Copy all the cell data arrays using the indices list
   	int n = idac.getNumDataArrays();
    for (int i = 0; i < n; i++) {
      // Get the DataArray and it's values and null masks
      dataArray = idac.getDataArray(i);
      if (dataArray == null)
		throw new AlgorithmException(CropSpatialAlgorithm.E_INVALID_INPUT_FIELD,
                                   "Invalid input field: Can't get cell data");

      // cellIndices lists the kept input cells in output order, so gathering by it aligns each
      // data row with its output cell.
      Array values = dataArray.getValuesAtIndices(cellIndices);
      NullMask nullMask = dataArray.getNullMaskAtIndices(cellIndices);

      // Add the DataArray and set values and null mask
      DataArray da = dstCS.addArrayAsCellData(values);
      // As with node data, the input extents are copied unchanged and only for numeric types.
      if(Common.isDataTypeNumeric(dataArray.getDataClass()))
		da.setExtents(dataArray.getExtents());
      da.setNullMask(nullMask);

      // Copy the label and tag
      da.setLabel(dataArray.getLabel());
      da.setTag(dataArray.getTag());
    }
  } // End copyCellData()

} // End class
