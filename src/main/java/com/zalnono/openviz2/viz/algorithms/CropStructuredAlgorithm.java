/*
 * Crops a structured field (uniform, rectilinear or curvilinear mesh, one to three dimensions) to
 * an inclusive box of node indices and returns a new field of the matching kind. The constructor
 * captures the input's node data, coordinates and dimensions. compute then validates the dimension
 * count, clamps the requested ranges, turns them into start, end and size arrays, builds the
 * output mesh, and copies node data, the first cell set's cell data and the transform into it. The
 * index arrays are shared by every step, and copyCellData shifts them from nodes to cells in
 * place, so that step must run after every other step that reads them.
 */
package com.zalnono.openviz2.viz.algorithms;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.CellSetAdapter;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.CurvilinearField;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.ICellSetCollection;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.ITransform;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.RectilinearField;
import com.zalnono.openviz2.fw.field.StructuredFieldBase;
import com.zalnono.openviz2.fw.field.UniformField;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viz.util.AlgorithmException;

public class CropStructuredAlgorithm {
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	// error codes
	public static final int ERROR_INVALID_INPUT_FIELD = 0;
	public static final int ERROR_INVALID_MINMAX_VALUE = 1;
	public static final int ERROR_INVALID_MIN_VALUE = 2;
	public static final int ERROR_INVALID_MAX_VALUE = 3;
	public static final int ERROR_INVALID_DIMENSIONS = 4;
	public static final int ERROR_INVALID_MESH_TYPE = 5;

	// input
	private IField inputField;

	// crop ranges (clamped to the field's dimensions)
	private int xMin;
	/**
	 * Bounds are inclusive node indices. clampRanges rewrites these fields in place, so a second
	 * compute call works from the already clamped values.
	 */
	private int xMax;
	private int yMin;
	private int yMax;
	private int zMin;
	private int zMax;

	// data members derived from input, used throughout processing
	private IDataArrayCollection nodeDataCollection;
	/**
	 * Taken from the coordinate array's shape and drives every per-axis loop; checkDimensions
	 * rejects anything outside 1 to 3.
	 */
	private int numDimensions;
	private int numNodeData;
	private Dimensions dimensions;

	// output
	private StructuredFieldBase outputField;

	// coordinates of the input mesh
	private IDataArray coordinates;

	/**
	 * Constructor
	 */
	public CropStructuredAlgorithm(IField inputField, int xMin, int xMax,
			int yMin, int yMax, int zMin, int zMax) {
		// save in values
		this.inputField = inputField;
		this.xMin = xMin;
		this.xMax = xMax;
		this.yMin = yMin;
		this.yMax = yMax;
		this.zMin = zMin;
		this.zMax = zMax;

		// initialize some data for the input field
		numNodeData = 0;
		// Node data is optional: a null collection leaves numNodeData at zero, so copyNodeData
		// copies nothing.
		nodeDataCollection = inputField.getNodeDataCollection();
		if (nodeDataCollection != null)
			numNodeData = nodeDataCollection.getNumDataArrays();

		IMesh mesh = inputField.getMesh();
		if (mesh == null)
			throw new AlgorithmException(CropStructuredAlgorithm.ERROR_INVALID_INPUT_FIELD,
					"Invalid input field: Can't get mesh.");

		// get coordinates
		coordinates = mesh.getCoordinates();
		// Coordinates are required because the dimensions, the uniform extents and the rectilinear
		// and curvilinear sections are all read from them.
		if (coordinates == null)
			throw new AlgorithmException(CropStructuredAlgorithm.ERROR_INVALID_INPUT_FIELD,
					"Invalid input field: Can't get coordinates.");

		// set dimensions
		numDimensions = coordinates.getDimensions().getNumDimensions();

		// set up dimensions information
		dimensions = coordinates.getDimensions();
	}

	/**
	 * Do the work
	 */
	public IField compute() {
		// get the mesh
		IMesh mesh = inputField.getMesh();
		if (mesh == null)
			throw new AlgorithmException(CropStructuredAlgorithm.ERROR_INVALID_INPUT_FIELD,
					"Invalid input field: Can't get mesh.");

		// check dimensions
		checkDimensions();

		// clamp ranges
		clampRanges();

		// compute indices
		int[] startIndices = new int[numDimensions];
		int[] endIndices = new int[numDimensions];
		int[] sizes = new int[numDimensions];
		// The three arrays are filled once here and passed to field creation and both copy steps;
		// copyCellData decrements endIndices and sizes in place, so it has to stay the last
		// reader.
		computeIndices(startIndices, endIndices, sizes);

		// get the mesh type
		MeshTypeEnum meshType = mesh.getType();
		if (meshType == null)
			throw new AlgorithmException(CropStructuredAlgorithm.ERROR_INVALID_INPUT_FIELD,
					"Invalid input field: Can't get mesh type.");

		// create the appropriate type of field
		if (meshType == MeshTypeEnum.UNIFORM)
			createUniformField(startIndices, endIndices, sizes);
		else if (meshType == MeshTypeEnum.RECTILINEAR)
			createRectilinearField(startIndices, endIndices, sizes);
		else if (meshType == MeshTypeEnum.CURVILINEAR)
			createCurvilinearField(startIndices, endIndices, sizes);
		else
			throw new AlgorithmException(CropStructuredAlgorithm.ERROR_INVALID_INPUT_FIELD,
					"Invalid input field: Invalid mesh type.");

		// copy node data
		copyNodeData(startIndices, endIndices, sizes);

		// copy cell data
		copyCellData(startIndices, endIndices, sizes);

		// copy the transform
		ITransform transform = inputField.getTransform();
		// The output receives the input's transform only when one exists; otherwise it keeps
		// whatever default the new field has.
		if (transform != null)
			outputField.setTransform(transform);

		// return the new field
		return outputField;
	}

	/**
	 * Clamp ranges
	 */
	private void clampRanges() {
		int dimension;

		// Each axis is clamped into 0 to dimension-1 with max never below min, e.g. with 10 nodes,
		// xMin -3 becomes 0 and xMax 15 becomes 9, while xMin 12 and xMax 5 both end up as 9,
		// giving a one-node slab.
		dimension = dimensions.getDimension(0);
		if (xMin < 0) xMin = 0;
		if (xMin >= dimension) xMin = dimension - 1;
		if (xMax < xMin) xMax = xMin;
		if (xMax >= dimension) xMax = dimension - 1;

		if (numDimensions > 1) {
			dimension = dimensions.getDimension(1);
			if (yMin < 0) yMin = 0;
			if (yMin >= dimension) yMin = dimension - 1;
			if (yMax < yMin) yMax = yMin;
			if (yMax >= dimension) yMax = dimension - 1;
		}

		if (numDimensions > 2) {
			dimension = dimensions.getDimension(2);
			if (zMin < 0) zMin = 0;
			if (zMin >= dimension) zMin = dimension - 1;
			if (zMax < zMin) zMax = zMin;
			if (zMax >= dimension) zMax = dimension - 1;
		}
	}

	/**
	 * Check dimensions
	 */
	private void checkDimensions() {
		// Only 1, 2 or 3 dimensions are accepted, since the index arrays and the three per-axis
		// range pairs cover at most three axes.
		if (numDimensions > 3)
			throw new AlgorithmException(CropStructuredAlgorithm.ERROR_INVALID_DIMENSIONS,
					"Field has too many dimensions. Maximium number of dimensions is 3.");

		if (numDimensions < 1)
			throw new AlgorithmException(CropStructuredAlgorithm.ERROR_INVALID_DIMENSIONS,
					"Field has too few dimensions. Minimium number of dimensions is 1.");
	}

	/**
	 * Compute indices
	 */
	private void computeIndices(int[] startIndices, int[] endIndices,
			int[] sizes) {
		startIndices[0] = xMin;
		endIndices[0] = xMax;
		// End indices are inclusive, so a range of 2 to 5 yields a size of 4 nodes.
		sizes[0] = (xMax + 1) - xMin;

		if (numDimensions > 1) {
			startIndices[1] = yMin;
			endIndices[1] = yMax;
			sizes[1] = (yMax + 1) - yMin;
		}

		if (numDimensions > 2) {
			startIndices[2] = zMin;
			endIndices[2] = zMax;
			sizes[2] = (zMax + 1) - zMin;
		}
	}

	/**
	 * Create uniform field
	 */
	private void createUniformField(int[] startIndices, int[] endIndices,
			int[] sizes) {
		// get the mesh extents
		ArrayPointFloat3 extents = new ArrayPointFloat3(coordinates.getExtents());

		// compute new extents
		ArrayPointFloat3 temp_extents = new ArrayPointFloat3(new Dimensions(0));
		float[] new_min = { 0, 0, 0 };
		float[] new_max = { 0, 0, 0 };

		// Node spacing is the extent span divided by (nodes - 1), and the new corners are the old
		// lower corner plus spacing times the start or end index, e.g. extents 0 to 9 over 10
		// nodes give spacing 1, so indices 2 and 5 map to 2.0 and 5.0.
		for (int i = 0; i < numDimensions; i++) {
			// WARNING:
			// There may be some roundoff problems here
			new_min[i] = ((extents.getValue(1).getValue(i) - extents.getValue(0).getValue(i)) / (dimensions.getDimension(i) - 1))
					* startIndices[i] + extents.getValue(0).getValue(i);
			new_max[i] = ((extents.getValue(1).getValue(i) - extents.getValue(0).getValue(i)) / (dimensions.getDimension(i) - 1))
					* endIndices[i] + extents.getValue(0).getValue(i);
		}

		// set the new extents
		temp_extents.pushBack(new PointFloat3(new_min));
		temp_extents.pushBack(new PointFloat3(new_max));

		// create a new uniform field
		outputField = new UniformField(new Dimensions(sizes), temp_extents);
	}

	/**
	 * Create rectilinear field
	 */
	private void createRectilinearField(int[] startIndices, int[] endIndices,
			int[] sizes) {
		int i;

		// pick out the coordinates
		ArrayPointFloat3[] c = new ArrayPointFloat3[3];
		ArrayPointFloat3[] n = new ArrayPointFloat3[3];
		n[0] = new ArrayPointFloat3(new Dimensions(0));
		n[1] = new ArrayPointFloat3(new Dimensions(0));
		n[2] = new ArrayPointFloat3(new Dimensions(0));

		// compute new coordinates
		int index = 0;
		int[] temp_start = new int[numDimensions];
		int[] temp_end = new int[numDimensions];
		for (i = 0; i < numDimensions; i++) {
			temp_start[i] = 0;
			temp_end[i] = 0;
		}

		// For each axis, the start and end vectors are zero except on that axis, so the section is
		// the single row of coordinates running along that axis at index 0 of the others;
		// resetting the entry afterwards keeps the next axis's row independent.
		for (i = 0; i < numDimensions; i++) {
			temp_start[i] = startIndices[i];
			temp_end[i] = endIndices[i];
			c[i] = new ArrayPointFloat3(coordinates.getSection(new Dimensions(
					temp_start), new Dimensions(temp_end)));
			temp_start[i] = 0;
			temp_end[i] = 0;
		}

		// set up coordinate arrays
		int n_index = 0;
		float[] values = { 0, 0, 0 };
		float[] temp_values = { 0, 0, 0 };
		// Each axis gets its own point array holding that axis's coordinate in component i, read
		// from the row taken above; sizes[i] matches the row length because both count the
		// inclusive range.
		for (i = 0; i < numDimensions; i++) {
			for (int j = 0; j < sizes[i]; j++) {
				System.arraycopy(values, 0, temp_values, 0, 3);
				values[n_index] = c[i].getValue(j).getValue(i);
				n[n_index].pushBack(new PointFloat3(values));
			}
			n_index++;
		}

		// create a rectilinear field of the appropriate dimension
		switch (numDimensions) {
		case 1:
			outputField = new RectilinearField(n[0]);
			break;
		case 2:
			outputField = new RectilinearField(n[0], n[1]);
			break;
		case 3:
			outputField = new RectilinearField(n[0], n[1], n[2]);
			break;
		default:
			throw new AlgorithmException(CropStructuredAlgorithm.ERROR_INVALID_DIMENSIONS,
					"Invalid number of dimensions");
		}
	}

	/**
	 * Create curvilinear field
	 */
	private void createCurvilinearField(int[] startIndices, int[] endIndices,
			int[] sizes) {
		// A curvilinear mesh stores a full coordinate grid, so the whole inclusive box of points
		// is cut out directly and becomes the new mesh.
		ArrayPointFloat3 temp = new ArrayPointFloat3(coordinates.getSection(
				new Dimensions(startIndices), new Dimensions(endIndices)));
		outputField = new CurvilinearField(temp);
	}

	/**
	 * Copy node data
	 */
	private void copyNodeData(int[] startIndices, int[] endIndices, int[] sizes) {
		// for each component, cut out a section
		for (int i = 0; i < numNodeData; i++) {
			// Each node array is cut to the same box as the mesh; its flat values are reshaped to
			// sizes, and its null mask section is given the same shape so masks and values stay
			// aligned.
			IDataArray da = nodeDataCollection.getDataArray(i);
			Array temp = da.getSection(new Dimensions(startIndices),
					new Dimensions(endIndices));

			// A null section is skipped, so the output may hold fewer node arrays than the input.
			if (temp != null) {
				DataArray da1 = new DataArray(temp.getNativeArray(),
						new Dimensions(sizes));
				NullMask nullMask = da.getNullMaskSection(new Dimensions(
						startIndices), new Dimensions(endIndices));
				if (nullMask != null)
					nullMask.setDimensions(new Dimensions(sizes));

				// set the extents if the data is numeric
				if (Common.isDataTypeNumeric(da.getDataClass()))
					da1.setExtents(da.getExtents());

				// set the null mask
				da1.setNullMask(nullMask);

				// set the label and tag
				String label = da.getLabel();
				da1.setLabel(label);
				DataTagEnum tag = da.getTag();
				da1.setTag(tag);

				// set the data object in the output field
				outputField.addNodeData(da1);
			}
		}
	}

	/**
	 * Copy cell data
	 */
	private void copyCellData(int[] startIndices, int[] endIndices, int[] sizes) {
		int i;

		// correct the indexes
		for (i = 0; i < numDimensions; i++) {
			// Cells lie between nodes, so each axis has one fewer: a node range of 2 to 5 (size 4)
			// becomes the cell range 2 to 4 (size 3). This changes the caller's arrays.
			--endIndices[i];
		}

		for (i = 0; i < numDimensions; i++) {
			--sizes[i];
		}

		// get the cell data collection
		ICellSetCollection cellDataCollection = inputField.getMesh().getCellSetCollection();
		if (cellDataCollection == null)
			throw new AlgorithmException(CropStructuredAlgorithm.ERROR_INVALID_INPUT_FIELD, "Invalid input field: couldn't get input field's cell data collection");

		if (outputField.getMesh().getCellSetCollection() == null)
			throw new AlgorithmException(CropStructuredAlgorithm.ERROR_INVALID_INPUT_FIELD, "Invalid input field: couldn't get output field's cell data collection");

		// get the cell set
		int cellIndex = 0;
		ICellSet tempCellSet = null;
		// Only the first cell set is cropped; a field with no cell sets keeps its output cell data
		// empty.
		if (cellDataCollection.getNumCellSets() > 0)
			tempCellSet = cellDataCollection.getCellSet(cellIndex);
		else
			return;

		if (tempCellSet == null)
			return;

		// get the cell set adapter
		CellSetAdapter cellSetAdapter = new CellSetAdapter(tempCellSet);
		if (cellSetAdapter == null)
			return;

		// create a data array
		int index = 0;
		// One adapter is refilled by getCellData for each cell array in turn, so each section is
		// taken before the next call overwrites it.
		DataArrayAdapter dataArray = new DataArrayAdapter();

		// get the cell set
		CellSetBase outCellSet = outputField.getCellSet();

		// get number of cell data arrays
		int numCellData = cellSetAdapter.getNumCellData();

		// for each component, cut out a section
		for (i = 0; i < numCellData; i++) {
			cellSetAdapter.getCellData(i, dataArray);
			Array temp = dataArray.getSection(new Dimensions(startIndices),
					new Dimensions(endIndices));

			// As with node data, the section is reshaped to the cell sizes and gets the input's
			// label, tag and, for numeric data, whole-array extents.
			if (temp != null) {
				DataArray da1 = new DataArray(temp.getNativeArray(),
						new Dimensions(sizes));
				NullMask nullMask = dataArray.getNullMaskSection(new Dimensions(
						startIndices), new Dimensions(endIndices));
				if (nullMask != null)
					nullMask.setDimensions(new Dimensions(sizes));

				// set the extents if the data is numeric
				if (Common.isDataTypeNumeric(dataArray.getDataClass()))
					da1.setExtents(dataArray.getExtents());

				// set the null mask
				da1.setNullMask(nullMask);

				// set the label and tag
				String label = dataArray.getLabel();
				da1.setLabel(label);
				DataTagEnum tag = dataArray.getTag();
				da1.setTag(tag);

				// set the data object in the output field
				outCellSet.addCellData(da1);
			}
		}
	}
}
