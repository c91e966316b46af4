/*
 * Prints the contents of an IField to standard output as a side effect of setting the trigger
 * property. Each call to setTriggerPrint asks the current field source for its field and walks it
 * top-down: mesh type, coordinates and each cell set with its connectivity and cell data, then the
 * node data arrays, then the transform. Every data array goes through _printDataArray, which
 * prints its class, size, dimensions, tag and label, and then its values when it recognizes the
 * element class. A missing piece prints a placeholder line and the walk goes on; only a null field
 * ends the printout early.
 */
package com.zalnono.openviz2.viz.util;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.ICellSetCollection;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.ITransform;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/** PrintField is an example of how to read the data in an IField.
* When the print is triggered, the field is obtained from the
* fieldSource and its mesh (coordinates and cell sets), node data
* and transform are printed to standard output. The values of each
* data array whose type this component understands are printed out.
*/
public class PrintField implements Serializable {
	/**
	 * Set through setInputFieldSource; while it is null, setting the trigger stores the value but
	 * prints nothing.
	 */
	private IFieldSource fieldSource;
	private int triggerPrint;

	public PrintField() {
		super();
	}

	public void setInputFieldSource(IFieldSource field) {
		fieldSource = field;
	}

	public int getTriggerPrint() {
		return triggerPrint;
	}

	/**
	 * Every call prints, even one that passes the value already held, so the int only acts as a
	 * trigger and the printing code never reads it.
	 */
	public void setTriggerPrint(int triggerPrint) {
		this.triggerPrint = triggerPrint;

		// The field is fetched again on every trigger, so the printout shows whatever field the
		// source holds at that moment.
		if (fieldSource != null)
			_printField(fieldSource.getField());
	}

	/**
	 * Static and stateless, so it can print any IField without an instance; the blank lines before
	 * and after bracket each printout.
	 */
	protected static void _printField(IField field) {
		printLine("");
		printLine("PrintField:");

		// If there is no field, don't do anything.
		if (field == null) {
			printLine("Null field");
			printLine("");
			return;
		}

		// This call order fixes the order of sections in the output: mesh, then node data, then
		// transform.
		_printMesh(field.getMesh());
		_printNodeData(field.getNodeDataCollection());
		_printTransform(field.getTransform());

		printLine("");
	}

	protected static void _printMesh(IMesh mesh) {
		if (mesh == null) {
			printLine("No mesh");
			return;
		}

		// The coordinates are printed through the same data-array path as node and cell data.
		printLine("Mesh type: " + mesh.getType());

		IDataArray coords = mesh.getCoordinates();
		if (coords != null) {
			printLine("Coordinates:");
			_printDataArray(coords);
		} else
			printLine("No coordinates");

		_printCellSets(mesh.getCellSetCollection());
	}

	protected static void _printNodeData(IDataArrayCollection node_data) {
		if (node_data == null) {
			printLine("No node data");
			return;
		}

		// Components are numbered from 0 in the order the collection returns them.
		for (int i = 0; i < node_data.getNumDataArrays(); i++) {
			printLine("Node data component " + i + ":");

			IDataArray dataarray = node_data.getDataArray(i);
			_printDataArray(dataarray);
		}
	}

	// Sets up sample indices; only the start and end markers are printed.
	protected static void _testIndices(IDataArray dataarray) {
		int[] indices = new int[3];
		int[][] indexarray = new int[5][3];

		indices[0] = 3;
		indices[1] = 4;
		indices[2] = 5;

		indexarray[0][0] = 2;
		indexarray[0][1] = 2;
		indexarray[0][2] = 2;

		indexarray[1][0] = 1;
		indexarray[1][1] = 2;
		indexarray[1][2] = 0;

		indexarray[2][0] = 0;
		indexarray[2][1] = 3;
		indexarray[2][2] = 3;

		indexarray[3][0] = 2;
		indexarray[3][1] = 0;
		indexarray[3][2] = 4;

		indexarray[4][0] = 0;
		indexarray[4][1] = 0;
		indexarray[4][2] = 2;

		printLine("=== Output from getValuesAtIndices ===");

		printLine("=== End of output from getValuesAtIndices ===");
	}

	protected static void _printCellSets(ICellSetCollection cellset_coll) {
		if (cellset_coll == null) {
			printLine("No cell sets");
			return;
		}

		for (int i = 0; i < cellset_coll.getNumCellSets(); i++) {
			printLine("Cell set " + i + ":");
			_printCellSet(cellset_coll.getCellSet(i));
		}
	}

	protected static void _printCellSet(ICellSet cell_set) {
		if (cell_set == null) {
			printLine("WARNING: Non-existent cell set!");
			return;
		}

		printLine("Cell type: " + cell_set.getType());
		printLine("Canonical type: " + cell_set.getCanonicalType());
		printLine("Number of cells: " + cell_set.getNumCells());
		printLine("Label: " + cell_set.getLabel());

		int[] connectivity = null;
		// The native array is cast to int[], so connectivity stored with any other element type
		// would raise ClassCastException here.
		Array con_array = cell_set.getNodeConnectivityList();
		if (con_array != null)
			connectivity = (int[])con_array.getNativeArray();

		if (connectivity != null) {
			printLine("Connectivity:");
			// Connectivity is printed as one flat list of "index: value" lines, not grouped by
			// cell.
			for (int i = 0; i < connectivity.length; i++)
				printLine(i + ": " + connectivity[i]);
		} else
			printLine("No connectivity info");

		_printCellData(cell_set.getCellDataCollection());
	}

	protected static void _printCellData(IDataArrayCollection cell_data) {
		if (cell_data == null) {
			printLine("No cell data");
			return;
		}

		for (int i = 0; i < cell_data.getNumDataArrays(); i++) {
			printLine("Cell data component " + i + ":");

			IDataArray dataarray = cell_data.getDataArray(i);
			_printDataArray(dataarray);
		}
	}

	protected static void _printTransform(ITransform transform) {
		if (transform == null) {
			printLine("No transform");
			return;
		}

		printLine("(_printTransform not implemented yet)");
	}

	/**
	 * The array must be non-null, since its data class is read first without a check.
	 */
	protected static void _printDataArray(IDataArray dataarray) {
		Class data_class = dataarray.getDataClass();

		printLine("Data array type is " + data_class.getName());
		printLine("Total size is " + dataarray.getNumValues());

		int num_dimensions = dataarray.getDimensions().getNumDimensions();
		printLine("Number of dimensions is " + num_dimensions);
		// With zero dimensions the header is skipped and the loop below prints nothing.
		if (num_dimensions > 0)
			printLine("Dimensions are:");
		Dimensions dimensions = dataarray.getDimensions();
		for (int i = 0; i < num_dimensions; i++)
			printLine(i + ": " + dimensions.getDimension(i));

		printLine("Data tag: " + dataarray.getTag());
		String label = dataarray.getLabel();

		if (label == null)
			printLine("There is no label");
		else
			printLine("Label is " + label);

		// Use the data class of the data array to decide the type of
		// node values. Values of any other data class are not printed.
		if (data_class == Double.TYPE) {
			double[] values = (double[])dataarray.getValues().getNativeArray();
			printLine("Array values are:");
			for (int i = 0; i < dataarray.getNumValues(); i++)
				printLine(i + ": " + values[i]);
		}
		if (data_class == Float.TYPE) {
			float[] values = (float[])dataarray.getValues().getNativeArray();
			printLine("Array values are:");
			for (int i = 0; i < dataarray.getNumValues(); i++)
				printLine(i + ": " + values[i]);
		}
		if (data_class == Long.TYPE) {
			long[] values = (long[])dataarray.getValues().getNativeArray();
			printLine("Array values are:");
			for (int i = 0; i < dataarray.getNumValues(); i++)
				printLine(i + ": " + values[i]);
		}
		if (data_class == Integer.TYPE) {
			int[] values = (int[])dataarray.getValues().getNativeArray();
			printLine("Array values are:");
			for (int i = 0; i < dataarray.getNumValues(); i++)
				printLine(i + ": " + values[i]);
		}
		if (data_class == Short.TYPE) {
			short[] values = (short[])dataarray.getValues().getNativeArray();
			printLine("Array values are:");
			for (int i = 0; i < dataarray.getNumValues(); i++)
				printLine(i + ": " + values[i]);
		}
		if (data_class == Byte.TYPE) {
			byte[] values = (byte[])dataarray.getValues().getNativeArray();
			printLine("Array values are:");
			for (int i = 0; i < dataarray.getNumValues(); i++)
				printLine(i + ": " + values[i]);
		}
		// Object element classes are matched by exact class identity, so a subclass of Date or
		// BigDecimal is not printed; each value is printed through its toString.
		if (data_class == PointFloat3.class) {
			PointFloat3[] values = (PointFloat3[])dataarray.getValues().getNativeArray();
			printLine("Array values are:");
			for (int i = 0; i < dataarray.getNumValues(); i++)
				printLine(i + ": " + values[i]);
		}
		if (data_class == Date.class) {
			Date[] values = (Date[])dataarray.getValues().getNativeArray();
			printLine("Array values are:");
			for (int i = 0; i < dataarray.getNumValues(); i++)
				printLine(i + ": " + values[i]);
		}
		if (data_class == BigDecimal.class) {
			BigDecimal[] values = (BigDecimal[])dataarray.getValues().getNativeArray();
			printLine("Array values are:");
			for (int i = 0; i < dataarray.getNumValues(); i++)
				printLine(i + ": " + values[i]);
		}
	}

	/**
	 * Every line of output goes through here, so sending the output elsewhere needs a change to
	 * this one method only.
	 */
	private static void printLine(String s) {
		System.out.println(s);
	}
}
