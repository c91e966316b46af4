package com.zalnono.openviz2.io;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayLong;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentBase;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.field.CellSetAdapter;
import com.zalnono.openviz2.fw.field.CellTypeEnum;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.TypeUtil;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 *  FieldInfo
 */

public class FieldInfo extends ComponentBase
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";
	private static final String releaseInfo = "OV241/40419";
	///////////////////////////////////////////////////////////////////
	// 
	// Ports  
	//   input - 1
	private FieldSourceProxy inputFieldProxy =
			new FieldSourceProxy(this, "inputField");
	///////////////////////////////////////////////////////////////////
	/**
	 *  FieldInfo - Initializes the new FieldInfo object
	 *  This constructor creates a new FieldInfo object.
	 *  The default value is FieldInfo
	 */
	public FieldInfo() {
		this("FieldInfo");
	}
	/**
	 *  FieldInfo - Initializes the new FieldInfo object
	 *  @param instanceName name to use for this object
	 *  This constructor creates a new FieldInfo object 
	 *  with a user specified name.
	 */
	public FieldInfo(String instanceName) {
		super(instanceName);
		// The proxy is created by a field initializer, which runs before the constructor body, so
		// it already exists when it is registered here.
		_addInputDataSource(inputFieldProxy);
	}

	public String getReleaseInfo() {
		return releaseInfo;
	}
	/**
	 *  Sets the input Field
	 *  @param field	The input Field
	 */
	public void setInputField(IFieldSource field) {
		// setSource and connect are separate proxy calls. The queries here require only that
		// isConnected reports true.
		inputFieldProxy.setSource(field);
	}
	/**
	 * Connects the input Field
	 * to the output of another module.
	 * @param toField the Field source to get data from
	 */
	public void connectInputField(IFieldSource toField) {
		inputFieldProxy.connect(toField);
	}

	/**
	 * Nothing is cached on this object, so an update has nothing to refresh. Every query reads
	 * through the proxy.
	 */
	public synchronized void simpleUpdate(IField field)
	{
	}
	/**
	 * Determines if a field is null.
	 * @return true, if the input field is null
	 * @see com.zalnono.openviz2.fw.base.IFieldSource#getField()
	 */
	public synchronized boolean isNull()
	{
		if (! inputFieldProxy.isConnected())
		{
			throw new IllegalStateException("InputField not specified");
		}

		// Throws when nothing is connected instead of returning true. true means the source is
		// connected but currently yields no field.
		return inputFieldProxy.getSource().getField() == null;
	}
	/**
	 * Gets the mesh type.
	 * @return the mesh type
	 */
	public synchronized MeshTypeEnum getMeshType()
	{
		// Every public query locks this FieldInfo, so calls on one instance do not interleave.
		// Only this object is locked here.
		FieldAdapter fieldAdapter = getFieldAdapter();
		MeshAdapter meshAdapter = getMeshAdapter(fieldAdapter);

		return meshAdapter.getType();
	}
	/**
	 * Gets the mesh dimensions.
	 * @return the mesh dimensions
	 */
	public synchronized int [] getMeshDimensions()
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter coordsDataArrayAdapter = getCoordinatesArray(fieldAdapter);

		return getDimensionsOf(coordsDataArrayAdapter);
	}
	/**
	 * Gets the number of coordinates.
	 * @return the number of coordinates
	 */
	public synchronized int getNumCoordinates()
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter coordsDataArrayAdapter = getCoordinatesArray(fieldAdapter);

		return coordsDataArrayAdapter.getNumValues();
	}
	/**
	 * Gets the extents of the coordinates.
	 * @return the extents of the coordinates as an array of PointFloat3
	 * @see com.zalnono.openviz2.fw.field.DataArrayAdapter#getExtents()
	 */
	public synchronized PointFloat3 [] getCoordinatesExtents()
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter coordsDataArrayAdapter = getCoordinatesArray(fieldAdapter);

		return getExtentsAsPoint(coordsDataArrayAdapter);
	}
	/**
	 * Gets a subset of the coordinates as an array of PointFloat3.
	 * @param i0 starting value of the subarray
	 * @param n number of values to copy
	 * @return the subset of the coordinates
	 * @see com.zalnono.openviz2.fw.field.DataArrayAdapter#getSubarray(int, int)
	 */
	public synchronized PointFloat3 [] getCoordinatesSubarray(int i0, int n)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter coordsDataArrayAdapter = getCoordinatesArray(fieldAdapter);

		return getSubarrayAsPoint(coordsDataArrayAdapter, i0, n);
	}
	/**
	 * Does the coordinates array have any null values?
	 * @return true, if the coordinates array has at least one null value; false if not
	 * @see com.zalnono.openviz2.fw.field.DataArrayAdapter#getNullMask()
	 */
	public synchronized boolean getCoordinatesHasNullValues()
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter coordsDataArrayAdapter = getCoordinatesArray(fieldAdapter);

		NullMask nullMask = coordsDataArrayAdapter.getNullMask();
		// A missing mask means the array has no nulls.
		return nullMask != null && nullMask.hasNullValues();
	}
	/**
	 * Is the value at the specified index null?
	 * @param i The index of the coordinate whose value you want to check
	 * @return true, if the indexed value is null; false if not
	 * @see com.zalnono.openviz2.fw.field.DataArrayAdapter#getNullMask()
	 */
	public synchronized boolean getCoordinatesEntryIsNull(int i)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter coordsDataArrayAdapter = getCoordinatesArray(fieldAdapter);

		NullMask nullMask = coordsDataArrayAdapter.getNullMask();

		// hasNullValues short-circuits the test. A mask that reports no nulls is never asked about
		// a single index, so any i returns false in that case, even one outside the array.
		return (nullMask != null && nullMask.hasNullValues() && nullMask.getNull(i));
	}
	/**
	 * Gets the number of node data arrays.
	 * @return the number of node data arrays
	 */
	public synchronized int getNumberNodeData()
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		return fieldAdapter.getNumNodeData();
	}
	/**
	 * Gets the class of the specified node data array.
	 * @param i The index of the node data array you want to get
	 * @return the class of the node data array
	 * @see com.zalnono.openviz2.fw.field.DataArrayAdapter#getDataClass()
	 */
	public synchronized Class getNodeDataClass(int i)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter dataValuesArrayAdapter = getNodeDataAdapter(fieldAdapter, i);

		return dataValuesArrayAdapter.getDataClass();
	}
	/**
	 * Gets the label of the specified node data array.
	 * @param i The index of the node data array you want to get
	 * @return the label of the node data array
	 * @see com.zalnono.openviz2.fw.field.DataArrayAdapter#getLabel()
	 */
	public synchronized String getNodeDataLabel(int i)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter dataValuesArrayAdapter = getNodeDataAdapter(fieldAdapter, i);

		return dataValuesArrayAdapter.getLabel();
	}
	/**
	 * Gets the units of the specified node data array.
	 * @param i The index of the node data array you want to get
	 * @return the units of the node data array
	 * @see com.zalnono.openviz2.fw.field.DataArrayAdapter#getUnit()
	 */
	public synchronized String getNodeDataUnit(int i)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter dataValuesArrayAdapter = getNodeDataAdapter(fieldAdapter, i);

		return dataValuesArrayAdapter.getUnit();
	}
	/**
	 * Gets the tag of the specified node data array.
	 * @param i The index of the node data array you want to get
	 * @return the tag of the node data array
	 * @see com.zalnono.openviz2.fw.field.DataArrayAdapter#getTag()
	 */
	public synchronized DataTagEnum getNodeDataTag(int i)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter dataValuesArrayAdapter = getNodeDataAdapter(fieldAdapter, i);

		return dataValuesArrayAdapter.getTag();
	}
	/**
	 * Gets the number of values in the specified node data array.
	 * @param i The index of the node data array you want to get
	 * @return the number of values
	 * @see com.zalnono.openviz2.fw.field.DataArrayAdapter#getNumValues()
	 */
	public synchronized int getNodeDataNumValues(int i)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter dataValuesArrayAdapter = getNodeDataAdapter(fieldAdapter, i);

		return dataValuesArrayAdapter.getNumValues();
	}
	/**
	 * Gets the dimensions of the specified node data array.
	 * @param i The index of the node data array you want to get
	 * @return the dimensions
	 */
	public synchronized int[] getNodeDataDims(int i)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter dataValuesArrayAdapter = getNodeDataAdapter(fieldAdapter, i);

		return getDimensionsOf(dataValuesArrayAdapter);
	}
	/**
	 * Gets the extents of the specified node data array as an array i.e. {minValue, maxValue}.
	 * @param i The index of the node data array you want to get
	 * @return the extents
	 * @see com.zalnono.openviz2.fw.field.DataArrayAdapter#getExtents()
	 */
	public synchronized double[] getNodeDataExtentsAsNumber(int i)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter dataValuesArrayAdapter = getNodeDataAdapter(fieldAdapter, i);

		return getExtentsAsNumber(dataValuesArrayAdapter);
	}
	/**
	 * Gets the extents of the specified node data array as an array i.e. {minValue, maxValue}.
	 * @param i The index of the node data array you want to get
	 * @return the extents
	 * @see com.zalnono.openviz2.fw.field.DataArrayAdapter#getExtents()
	 */
	public synchronized Date[] getNodeDataExtentsAsDate(int i)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter dataValuesArrayAdapter = getNodeDataAdapter(fieldAdapter, i);

		return getExtentsAsDate(dataValuesArrayAdapter);
	}
	/**
	 * Gets the extents of the specified node data array as an array i.e. {minValue, maxValue}.
	 * @param i The index of the node data array you want to get
	 * @return the extents
	 * @see com.zalnono.openviz2.fw.field.DataArrayAdapter#getExtents()
	 */
	public synchronized PointFloat3 [] getNodeDataExtentsAsPoint(int i)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter dataValuesArrayAdapter = getNodeDataAdapter(fieldAdapter, i);

		return getExtentsAsPoint(dataValuesArrayAdapter);
	}
	/**
	 * Gets the extents of the specified node data array as an array i.e. {minValue, maxValue}.
	 * @param i The index of the node data array you want to get
	 * @return the extents
	 * @see com.zalnono.openviz2.fw.field.DataArrayAdapter#getExtents()
	 */
	public synchronized BigDecimal[] getNodeDataExtentsAsBigDecimal(int i)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter dataValuesArrayAdapter = getNodeDataAdapter(fieldAdapter, i);

		return getExtentsAsBigDecimal(dataValuesArrayAdapter);
	}
	/**
	 * Gets a subset of the specified node data array as an array of strings.
	 * @param i The index of the node data array you want to get
	 * @param i0 the starting value of the subarray
	 * @param n the number of values to copy
	 * @return the subset of the values
	 * @see com.zalnono.openviz2.fw.field.DataArrayAdapter#getSubarray(int, int)
	 */
	public synchronized String[] getNodeDataSubarrayAsString(int i, int i0, int n)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter dataValuesArrayAdapter = getNodeDataAdapter(fieldAdapter, i);

		return getSubarrayAsString(dataValuesArrayAdapter, i0, n);
	}
	/**
	 * Gets a subset of the specified node data array as an array of Date.
	 * @param i The index of the node data array you want to get
	 * @param i0 the starting value of the subarray
	 * @param n the number of values to copy
	 * @return the subset of the values
	 * @see com.zalnono.openviz2.fw.field.DataArrayAdapter#getSubarray(int, int)
	 */
	public synchronized Date[] getNodeDataSubarrayAsDate(int i, int i0, int n)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter dataValuesArrayAdapter = getNodeDataAdapter(fieldAdapter, i);

		return getSubarrayAsDate(dataValuesArrayAdapter, i0, n);
	}
	/**
	 * Gets a subset of the specified node data array as an array of PointFloat3.
	 * @param i The index of the node data array you want to get
	 * @param i0 The starting value of the subarray
	 * @param n The number of values to copy
	 * @return the subset of the values
	 * @see com.zalnono.openviz2.fw.field.DataArrayAdapter#getSubarray(int, int)
	 */
	public synchronized PointFloat3 [] getNodeDataSubarrayAsPoint(int i, int i0, int n)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter dataValuesArrayAdapter = getNodeDataAdapter(fieldAdapter, i);

		return getSubarrayAsPoint(dataValuesArrayAdapter, i0, n);
	}
	/**
	 * Gets a subset of the specified node data array as an array of double.
	 * @param i The index of the node data array you want to get
	 * @param i0 The starting value of the subarray
	 * @param n the number of values to copy
	 * @return the subset of the values
	 * @see com.zalnono.openviz2.fw.field.DataArrayAdapter#getSubarray(int, int)
	 */
	public synchronized double[] getNodeDataSubarrayAsNumber(int i, int i0, int n)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter dataValuesArrayAdapter = getNodeDataAdapter(fieldAdapter, i);

		return getSubarrayAsNumber(dataValuesArrayAdapter, i0, n);
	}
	/**
	 * Gets a subset of the specified node data array as an array of BigDecimal.
	 * @param i The index of the node data array you want to get
	 * @param i0 The starting value of the subarray
	 * @param n the number of values to copy
	 * @return the subset of the values
	 * @see com.zalnono.openviz2.fw.field.DataArrayAdapter#getSubarray(int, int)
	 */
	public synchronized BigDecimal[] getNodeDataSubarrayAsBigDecimal(int i, int i0, int n)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter dataValuesArrayAdapter = getNodeDataAdapter(fieldAdapter, i);

		return getSubarrayAsBigDecimal(dataValuesArrayAdapter, i0, n);
	}
	/**
	 * Does the specified node data array have any null values?
	 * @param i The index of the node data array you want to check
	 * @return true, if the data array has at least one null value; false if not
	 * @see com.zalnono.openviz2.fw.field.DataArrayAdapter#getNullMask
	 */
	public synchronized boolean getNodeDataHasNullValues(int i)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter dataValuesArrayAdapter = getNodeDataAdapter(fieldAdapter, i);

		NullMask nullMask = dataValuesArrayAdapter.getNullMask();
		return nullMask != null && nullMask.hasNullValues();
	}
	/**
	 * Is the value at the specified index null?
	 * @param i The index of the node data array you want to check
	 * @param j The index of the value you want to check
	 * @return true, if the indexed value is null; false if not
	 * @see com.zalnono.openviz2.fw.field.DataArrayAdapter#getNullMask
	 */
	public synchronized boolean getNodeDataEntryIsNull(int i, int j)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter dataValuesArrayAdapter = getNodeDataAdapter(fieldAdapter, i);

		NullMask nullMask = dataValuesArrayAdapter.getNullMask();

		return (nullMask != null && nullMask.hasNullValues() && nullMask.getNull(j));
	}
	/**
	 * Gets the number of cell sets.
	 * @return the number of cell sets
	 */
	public synchronized int getNumCellSets()
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		MeshAdapter meshAdapter = getMeshAdapter(fieldAdapter);

		return meshAdapter.getNumCellSets();
	}
	/**
	 * Gets the cell type of the specified cell set.
	 * @param i The index of the cell set you want to get
	 * @return the type of cells in the set
	 */
	public synchronized CellTypeEnum getCellSetType(int i)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		CellSetAdapter cellSetAdapter = getCellSetAdapter(fieldAdapter, i);

		return cellSetAdapter.getType();
	}
	/**
	 * Gets the label of the specified cell set.
	 * @param i The index of the cell set you want to get
	 * @return the label
	 */
	public synchronized String getCellSetLabel(int i)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		CellSetAdapter cellSetAdapter = getCellSetAdapter(fieldAdapter, i);

		return cellSetAdapter.getLabel();
	}
	/**
	 * Gets the number of cells in the specified cell set.
	 * @param i The index of the cell set you want to get
	 * @return the number of cells in the set
	 */
	public synchronized int getNumCellsInSet(int i)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		CellSetAdapter cellSetAdapter = getCellSetAdapter(fieldAdapter, i);

		return cellSetAdapter.getNumCells();
	}
	/**
	 * Gets the number of dimensions of the specified cell set.
	 * @param i The index of the cell set you want to get
	 * @return the number of dimensions
	 */
	public synchronized int getCellSetNumDims(int i)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		CellSetAdapter cellSetAdapter = getCellSetAdapter(fieldAdapter, i);

		return cellSetAdapter.getNumDimensions();
	}
	/**
	 * Gets the order of the specified cell set.
	 * @param i The index of the cell set you want to get
	 * @return the order
	 */
	public synchronized int getCellSetOrder(int i)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		CellSetAdapter cellSetAdapter = getCellSetAdapter(fieldAdapter, i);

		return cellSetAdapter.getOrder();
	}
	/**
	 * Gets the number of cell data sets from the specified cell set.
	 * @param i The index of the cell set
	 * @return the number of cell data sets
	 */
	public synchronized int getNumberCellData(int i)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		CellSetAdapter cellSetAdapter = getCellSetAdapter(fieldAdapter, i);

		return cellSetAdapter.getNumCellData();
	}
	/**
	 * Gets the class of the specified cell data array.
	 * @param i The index of the cell set
	 * @param j The index of the cell data array you want to get
	 * @return the class of the cell data array
	 * @see com.zalnono.openviz2.fw.field.CellSetAdapter#getCellData(int)
	 */
	public synchronized Class getCellDataClass(int i, int j)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter cellDataArrayAdapter = getCellDataAdapter(fieldAdapter, i, j);

		return cellDataArrayAdapter.getDataClass();
	}
	/**
	 * Gets the label of the specified cell data array.
	 * @param i The index of the cell set
	 * @param j The index of the cell data array you want to get
	 * @return the label of the cell data array
	 * @see com.zalnono.openviz2.fw.field.CellSetAdapter#getCellData(int)
	 */
	public synchronized String getCellDataLabel(int i, int j)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter cellDataArrayAdapter = getCellDataAdapter(fieldAdapter, i, j);

		return cellDataArrayAdapter.getLabel();
	}
	/**
	 * Gets the units of the specified cell data array.
	 * @param i The index of the cell set
	 * @param j The index of the cell data array you want to get
	 * @return the units of the cell data array
	 * @see com.zalnono.openviz2.fw.field.CellSetAdapter#getCellData(int)
	 */
	public synchronized String getCellDataUnit(int i, int j)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter cellDataArrayAdapter = getCellDataAdapter(fieldAdapter, i, j);

		return cellDataArrayAdapter.getUnit();
	}
	/**
	 * Gets the tag of the specified cell data array.
	 * @param i The index of the cell set
	 * @param j The index of the cell data array you want to get
	 * @return the tag of the cell data array
	 * @see com.zalnono.openviz2.fw.field.CellSetAdapter#getCellData(int)
	 */
	public synchronized DataTagEnum getCellDataTag(int i, int j)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter cellDataArrayAdapter = getCellDataAdapter(fieldAdapter, i, j);

		return cellDataArrayAdapter.getTag();
	}
	/**
	 * Gets the dimensions of the specified cell data array.
	 * @param i The index of the cell set
	 * @param j The index of the cell data array you want to get
	 * @return the dimensions of the cell data array
	 * @see com.zalnono.openviz2.fw.field.CellSetAdapter#getCellData(int)
	 */
	public synchronized int[] getCellDataDims(int i, int j)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter cellDataArrayAdapter = getCellDataAdapter(fieldAdapter, i, j);

		return getDimensionsOf(cellDataArrayAdapter);
	}
	/**
	 * Gets the number of values in the specified cell data array.
	 * @param i The index of the cell set
	 * @param j The index of the cell data array you want to get
	 * @return the number of values in the cell data array
	 * @see com.zalnono.openviz2.fw.field.CellSetAdapter#getCellData(int)
	 */
	public synchronized int getCellDataNumValues(int i, int j)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter cellDataArrayAdapter = getCellDataAdapter(fieldAdapter, i, j);

		return cellDataArrayAdapter.getNumValues();
	}
	/**
	 * Gets the extents of the specified cell data array as an array i.e. {minValue, maxValue}.
	 * @param i The index of the cell set
	 * @param j The index of the cell data array you want to get
	 * @return the extents of the cell data array
	 * @see com.zalnono.openviz2.fw.field.CellSetAdapter#getCellData(int)
	 */
	public synchronized double[] getCellDataExtentsAsNumber(int i, int j)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter cellDataArrayAdapter = getCellDataAdapter(fieldAdapter, i, j);

		return getExtentsAsNumber(cellDataArrayAdapter);
	}
	/**
	 * Gets the extents of the specified cell data array as an array i.e. {minValue, maxValue}.
	 * @param i The index of the cell set
	 * @param j The index of the cell data array you want to get
	 * @return the extents of the cell data array
	 * @see com.zalnono.openviz2.fw.field.CellSetAdapter#getCellData(int)
	 */
	public synchronized Date[] getCellDataExtentsAsDate(int i, int j)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter cellDataArrayAdapter = getCellDataAdapter(fieldAdapter, i, j);

		return getExtentsAsDate(cellDataArrayAdapter);
	}
	/**
	 * Gets the extents of the specified cell data array as an array i.e. {minValue, maxValue}.
	 * @param i The index of the cell set
	 * @param j The index of the cell data array you want to get
	 * @return the extents of the cell data array
	 * @see com.zalnono.openviz2.fw.field.CellSetAdapter#getCellData(int)
	 */
	public synchronized PointFloat3 [] getCellDataExtentsAsPoint(int i, int j)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter cellDataArrayAdapter = getCellDataAdapter(fieldAdapter, i, j);

		return getExtentsAsPoint(cellDataArrayAdapter);
	}
	/**
	 * Gets the extents of the specified cell data array as an array i.e. {minValue, maxValue}.
	 * @param i The index of the cell set
	 * @param j The index of the cell data array you want to get
	 * @return the extents of the cell data array
	 * @see com.zalnono.openviz2.fw.field.CellSetAdapter#getCellData(int)
	 */
	public synchronized BigDecimal[] getCellDataExtentsAsBigDecimal(int i, int j)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter cellDataArrayAdapter = getCellDataAdapter(fieldAdapter, i, j);

		return getExtentsAsBigDecimal(cellDataArrayAdapter);
	}
	/**
	 * Gets a subset of the specified cell data array as an array of double.
	 * @param i The index of the cell set
	 * @param j The index of the cell data array you want to get
	 * @param i0 The starting value of the subarray
	 * @param n The number of values to copy
	 * @return the subset of the values
	 * @see com.zalnono.openviz2.fw.field.CellSetAdapter#getCellData(int)
	 */
	public synchronized double[] getCellDataSubarrayAsNumber(int i, int j, int i0, int n)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter cellDataArrayAdapter = getCellDataAdapter(fieldAdapter, i, j);

		return getSubarrayAsNumber(cellDataArrayAdapter, i0, n);
	}
	/**
	 * Gets a subset of the specified cell data array as an array of strings.
	 * @param i The index of the cell set
	 * @param j The index of the cell data array you want to get
	 * @param i0 The starting value of the subarray
	 * @param n The number of values to copy
	 * @return the subset of the values
	 * @see com.zalnono.openviz2.fw.field.CellSetAdapter#getCellData(int)
	 */
	public synchronized String[] getCellDataSubarrayAsString(int i, int j, int i0, int n)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter cellDataArrayAdapter = getCellDataAdapter(fieldAdapter, i, j);

		return getSubarrayAsString(cellDataArrayAdapter, i0, n);
	}
	/**
	 * Gets a subset of the specified cell data array as an array of Date.
	 * @param i The index of the cell set
	 * @param j The index of the cell data array you want to get
	 * @param i0 The starting value of the subarray
	 * @param n The number of values to copy
	 * @return the subset of the values
	 * @see com.zalnono.openviz2.fw.field.CellSetAdapter#getCellData(int)
	 */
	public synchronized Date[] getCellDataSubarrayAsDate(int i, int j, int i0, int n)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter cellDataArrayAdapter = getCellDataAdapter(fieldAdapter, i, j);

		return getSubarrayAsDate(cellDataArrayAdapter, i0, n);
	}
	/**
	 * Gets a subset of the specified cell data array as an array of PointFloat3.
	 * @param i The index of the cell set
	 * @param j The index of the cell data array you want to get
	 * @param i0 The starting value of the subarray
	 * @param n The number of values to copy
	 * @return the subset of the values
	 * @see com.zalnono.openviz2.fw.field.CellSetAdapter#getCellData(int)
	 */
	public synchronized PointFloat3 [] getCellDataSubarrayAsPoint(int i, int j, int i0, int n)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter cellDataArrayAdapter = getCellDataAdapter(fieldAdapter, i, j);

		return getSubarrayAsPoint(cellDataArrayAdapter, i0, n);
	}
	/**
	 * Gets a subset of the specified cell data array as an array of BigDecimal.
	 * @param i The index of the cell set
	 * @param j The index of the cell data array you want to get
	 * @param i0 The starting value of the subarray
	 * @param n The number of values to copy
	 * @return the subset of the values
	 * @see com.zalnono.openviz2.fw.field.CellSetAdapter#getCellData(int)
	 */
	public synchronized BigDecimal[] getCellDataSubarrayAsBigDecimal(int i, int j, int i0, int n)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter cellDataArrayAdapter = getCellDataAdapter(fieldAdapter, i, j);

		return getSubarrayAsBigDecimal(cellDataArrayAdapter, i0, n);
	}
	/**
	 * Does the specified cell data array have any null values?
	 * @param i The index of the cell set
	 * @param j The index of the cell data array you want to query
	 * @return true, if the data array has at least one null value; false if not
	 * @see com.zalnono.openviz2.fw.field.CellSetAdapter#getCellData(int)
	 */
	public synchronized boolean getCellDataHasNullValues(int i, int j)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter cellDataArrayAdapter = getCellDataAdapter(fieldAdapter, i, j);

		NullMask nullMask = cellDataArrayAdapter.getNullMask();
		return nullMask != null && nullMask.hasNullValues();
	}
	/**
	 * Is the value at the specified index null?
	 * @param i The index of the cell set
	 * @param j The index of the cell data array you want to query
	 * @param k The index of the value that you want to query
	 * @return true, if the value is null; false if not
	 * @see com.zalnono.openviz2.fw.field.CellSetAdapter#getCellData(int)
	 */
	public synchronized boolean getCellDataEntryIsNull(int i, int j, int k)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter cellDataArrayAdapter = getCellDataAdapter(fieldAdapter, i, j);

		NullMask nullMask = cellDataArrayAdapter.getNullMask();

		return (nullMask != null && nullMask.hasNullValues() && nullMask.getNull(k));
	}
	/**
	 * Gets the number of cell set data arrays.
	 * @return the number of cell set data arrays
	 */
	public synchronized int getNumberCellSetData()
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		MeshAdapter meshAdapter = getMeshAdapter(fieldAdapter);

		return meshAdapter.getNumCellSetData();
	}
	/**
	 * Gets class of the specified cell set data array.
	 * @param i The index of the CellSetData object
	 * @return the class
	 * @see com.zalnono.openviz2.fw.field.DataArrayAdapter#getDataClass()
	 */
	public synchronized Class getCellSetDataClass(int i)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter dataValuesArrayAdapter = getCellSetDataAdapter(fieldAdapter, i);

		return dataValuesArrayAdapter.getDataClass();
	}
	/**
	 * Gets the label of the specified cell set data array.
	 * @param i The index of the CellSetData object
	 * @return the label
	 * @see com.zalnono.openviz2.fw.field.DataArrayAdapter#getLabel()
	 */
	public synchronized String getCellSetDataLabel(int i)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter dataValuesArrayAdapter = getCellSetDataAdapter(fieldAdapter, i);

		return dataValuesArrayAdapter.getLabel();
	}
	/**
	 * Gets the units of the specified cell set data array.
	 * @param i The index of the CellSetData object
	 * @return the units
	 * @see com.zalnono.openviz2.fw.field.DataArrayAdapter#getUnit()
	 */
	public synchronized String getCellSetDataUnit(int i)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter dataValuesArrayAdapter = getCellSetDataAdapter(fieldAdapter, i);

		return dataValuesArrayAdapter.getUnit();
	}
	/**
	 * Gets the tag of the specified cell set data array.
	 * @param i The index of the CellSetData object
	 * @return the tag
	 * @see com.zalnono.openviz2.fw.field.DataArrayAdapter#getTag()
	 */
	public synchronized DataTagEnum getCellSetDataTag(int i)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter dataValuesArrayAdapter = getCellSetDataAdapter(fieldAdapter, i);

		return dataValuesArrayAdapter.getTag();
	}
	/**
	 * Gets the number of values in the specified cell set data array.
	 * @param i The index of the CellSetData object
	 * @return the number of values in the array
	 * @see com.zalnono.openviz2.fw.field.DataArrayAdapter#getNumValues()
	 */
	public synchronized int getCellSetDataNumValues(int i)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter dataValuesArrayAdapter = getCellSetDataAdapter(fieldAdapter, i);

		return dataValuesArrayAdapter.getNumValues();
	}
	/**
	 * Gets the dimensions of the specified cell set data array.
	 * @param i The index of the CellSetData object
	 * @return the dimensions of the array
	 * @see com.zalnono.openviz2.fw.field.DataArrayAdapter#getDimensions()
	 */
	public synchronized int[] getCellSetDataDims(int i)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter dataValuesArrayAdapter = getCellSetDataAdapter(fieldAdapter, i);

		return getDimensionsOf(dataValuesArrayAdapter);
	}
	/**
	 * Gets the extents of the specified cell set data array as an array i.e. {minValue, maxValue}.
	 * @param i The index of the CellSetData object
	 * @return the extents
	 * @see com.zalnono.openviz2.fw.field.DataArrayAdapter#getExtents()
	 */
	public synchronized double[] getCellSetDataExtentsAsNumber(int i)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter dataValuesArrayAdapter = getCellSetDataAdapter(fieldAdapter, i);

		return getExtentsAsNumber(dataValuesArrayAdapter);
	}
	/**
	 * Gets the extents of the specified cell set data array as an array i.e. {minValue, maxValue}.
	 * @param i The index of the CellSetData object
	 * @return the extents
	 * @see com.zalnono.openviz2.fw.field.DataArrayAdapter#getExtents()
	 */
	public synchronized Date[] getCellSetDataExtentsAsDate(int i)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter dataValuesArrayAdapter = getCellSetDataAdapter(fieldAdapter, i);

		return getExtentsAsDate(dataValuesArrayAdapter);
	}
	/**
	 * Gets the extents of the specified cell set data array as an array i.e. {minValue, maxValue}.
	 * @param i The index of the CellSetData object
	 * @return the extents
	 * @see com.zalnono.openviz2.fw.field.DataArrayAdapter#getExtents()
	 */
	public synchronized PointFloat3 [] getCellSetDataExtentsAsPoint(int i)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter dataValuesArrayAdapter = getCellSetDataAdapter(fieldAdapter, i);

		return getExtentsAsPoint(dataValuesArrayAdapter);
	}
	/**
	 * Gets the extents of the specified cell set data array as an array i.e. {minValue, maxValue}.
	 * @param i The index of the CellSetData object
	 * @return the extents
	 * @see com.zalnono.openviz2.fw.field.DataArrayAdapter#getExtents()
	 */
	public synchronized BigDecimal[] getCellSetDataExtentsAsBigDecimal(int i)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter dataValuesArrayAdapter = getCellSetDataAdapter(fieldAdapter, i);

		return getExtentsAsBigDecimal(dataValuesArrayAdapter);
	}
	/**
	 * Gets a subset of the specified cell set data array as an array of double.
	 * @param i The index of the CellSetData object
	 * @param i0 The starting value of the subarray
	 * @param n The number of values to copy
	 * @return the values
	 * @see com.zalnono.openviz2.fw.field.DataArrayAdapter#getSubarray(int, int)
	 */
	public synchronized double[] getCellSetDataSubarrayAsNumber(int i, int i0, int n)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter dataValuesArrayAdapter = getCellSetDataAdapter(fieldAdapter, i);

		return getSubarrayAsNumber(dataValuesArrayAdapter, i0, n);
	}
	/**
	 * Gets a subset of the specified cell set data array as an array of strings.
	 * @param i The index of the CellSetData object
	 * @param i0 The starting value of the subarray
	 * @param n The number of values to copy
	 * @return the values
	 * @see com.zalnono.openviz2.fw.field.DataArrayAdapter#getSubarray(int, int)
	 */
	public synchronized String[] getCellSetDataSubarrayAsString(int i, int i0, int n)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter dataValuesArrayAdapter = getCellSetDataAdapter(fieldAdapter, i);

		return getSubarrayAsString(dataValuesArrayAdapter, i0, n);
	}
	/**
	 * Gets a subset of the specified cell set data array as an array of Date.
	 * @param i The index of the CellSetData object
	 * @param i0 The starting value of the subarray
	 * @param n The number of values to copy
	 * @return the values
	 * @see com.zalnono.openviz2.fw.field.DataArrayAdapter#getSubarray(int, int)
	 */
	public synchronized Date[] getCellSetDataSubarrayAsDate(int i, int i0, int n)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter dataValuesArrayAdapter = getCellSetDataAdapter(fieldAdapter, i);

		return getSubarrayAsDate(dataValuesArrayAdapter, i0, n);
	}
	/**
	 * Gets a subset of the specified cell set data array as an array of PointFloat3.
	 * @param i The index of the CellSetData object
	 * @param i0 The starting value of the subarray
	 * @param n The number of values to copy
	 * @return the values
	 * @see com.zalnono.openviz2.fw.field.DataArrayAdapter#getSubarray(int, int)
	 */
	public synchronized PointFloat3 [] getCellSetDataSubarrayAsPoint(int i, int i0, int n)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter dataValuesArrayAdapter = getCellSetDataAdapter(fieldAdapter, i);

		return getSubarrayAsPoint(dataValuesArrayAdapter, i0, n);
	}
	/**
	 * Gets a subset of the specified cell set data array as an array of BigDecimal.
	 * @param i The index of the CellSetData object
	 * @param i0 The starting value of the subarray
	 * @param n The number of values to copy
	 * @return the values
	 * @see com.zalnono.openviz2.fw.field.DataArrayAdapter#getSubarray(int, int)
	 */
	public synchronized BigDecimal[] getCellSetDataSubarrayAsBigDecimal(int i, int i0, int n)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter dataValuesArrayAdapter = getCellSetDataAdapter(fieldAdapter, i);

		return getSubarrayAsBigDecimal(dataValuesArrayAdapter, i0, n);
	}
	/**
	 * Does the specified cell set data array have any null values?
	 * @param i The index of the CellSetData object
	 * @return true, if there is at least one null value; false if not
	 * @see com.zalnono.openviz2.fw.field.DataArrayAdapter#getNullMask()
	 */
	public synchronized boolean getCellSetDataHasNullValues(int i)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter dataValuesArrayAdapter = getCellSetDataAdapter(fieldAdapter, i);

		NullMask nullMask = dataValuesArrayAdapter.getNullMask();
		// A missing mask means the array has no nulls.
		return nullMask != null && nullMask.hasNullValues();
	}
	/**
	 * Is value at the specified index null?
	 * @param i The index of the CellSetData object
	 * @param j The element in the CellSetData object to check
	 * @return true, if the value is null; false if not
	 * @see com.zalnono.openviz2.fw.field.DataArrayAdapter#getNullMask()
	 */
	public synchronized boolean getCellSetDataEntryIsNull(int i, int j)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		DataArrayAdapter dataValuesArrayAdapter = getCellSetDataAdapter(fieldAdapter, i);

		NullMask nullMask = dataValuesArrayAdapter.getNullMask();

		// As with the other EntryIsNull methods, j is consulted only when the mask reports nulls.
		return (nullMask != null && nullMask.hasNullValues() && nullMask.getNull(j));
	}
	/**
	 * Every public query calls this afresh, so nothing is cached and each call sees the field the
	 * source provides at that moment. Two separate calls, such as getNumCellSets followed by
	 * getCellSetType, may therefore read different fields if the source changes between them.
	 */
	private FieldAdapter getFieldAdapter()
	{
		// Not connected and connected-but-null are reported separately, both as
		// IllegalStateException.
		if (! inputFieldProxy.isConnected())
		{
			throw new IllegalStateException("InputField not specified");
		}

		IField inputField = inputFieldProxy.getSource().getField();
		if (inputField == null)
		{
			throw new IllegalStateException("InputField is null");
		}

		// A new adapter is built on every call, and it is never shared between queries.
		return new FieldAdapter(inputField);
	}

	/**
	 * Any exception raised while the mesh is read is reported as an IllegalStateException saying
	 * there is no mesh. The original exception is not attached.
	 */
	private MeshAdapter getMeshAdapter(FieldAdapter fieldAdapter)
	{
		MeshAdapter meshAdapter = null;

		try
		{
			meshAdapter = new MeshAdapter();
			fieldAdapter.getMesh(meshAdapter);
		}
		catch (Exception e)
		{
			throw new IllegalStateException("No mesh in input field");
		}

		return meshAdapter;
	}

	/**
	 * Coordinates come from the mesh, so a field without a mesh fails in getMeshAdapter before any
	 * coordinates are read.
	 */
	private DataArrayAdapter getCoordinatesArray(FieldAdapter fieldAdapter)
	{
		MeshAdapter meshAdapter = getMeshAdapter(fieldAdapter);

		DataArrayAdapter coordsDataArrayAdapter = new DataArrayAdapter();
		meshAdapter.getCoordinates(coordsDataArrayAdapter);

		return coordsDataArrayAdapter;
	}

	private CellSetAdapter getCellSetAdapter(FieldAdapter fieldAdapter, int cellSetIndex)
	{
		MeshAdapter meshAdapter = getMeshAdapter(fieldAdapter);

		// The range is checked here so that a bad index becomes an IllegalArgumentException before
		// the mesh is asked for that set. Valid indices run from 0 to getNumCellSets() - 1.
		if (cellSetIndex < 0 || cellSetIndex >= meshAdapter.getNumCellSets())
		{
			throw new IllegalArgumentException("Invalid cell set index");
		}

		CellSetAdapter cellSetAdapter = new CellSetAdapter();
		meshAdapter.getCellSet(cellSetIndex, cellSetAdapter);

		return cellSetAdapter;
	}

	private DataArrayAdapter getNodeDataAdapter(FieldAdapter fieldAdapter, int arrayIndex)
	{
		// Valid indices run from 0 to getNumNodeData() - 1. Node data is read from the field, not
		// the mesh, so no mesh is required here.
		if (arrayIndex < 0 || arrayIndex >= fieldAdapter.getNumNodeData())
		{
			throw new IllegalArgumentException("Invalid array index");
		}

		DataArrayAdapter nodeArrayAdapter = new DataArrayAdapter();
		fieldAdapter.getNodeData(arrayIndex, nodeArrayAdapter);

		return nodeArrayAdapter;
	}

	private DataArrayAdapter getCellSetDataAdapter(FieldAdapter fieldAdapter, int arrayIndex)
	{
		MeshAdapter meshAdapter = getMeshAdapter(fieldAdapter);

		// Cell set data lives on the mesh, so a missing mesh is reported before the index is
		// checked.
		if (arrayIndex < 0 || arrayIndex >= meshAdapter.getNumCellSetData())
		{
			throw new IllegalArgumentException("Invalid array index");
		}

		DataArrayAdapter cellSetDataAdapter = new DataArrayAdapter();
		meshAdapter.getCellSetData(arrayIndex, cellSetDataAdapter);

		return cellSetDataAdapter;
	}

	private DataArrayAdapter getCellDataAdapter(FieldAdapter fieldAdapter,
		                                        int cellSetIndex, int arrayIndex)
	{
		// The cell set index is checked first, so a bad i reports an invalid cell set even when j
		// is also bad.
		CellSetAdapter cellSetAdapter = getCellSetAdapter(fieldAdapter, cellSetIndex);

		if (arrayIndex < 0 || arrayIndex >= cellSetAdapter.getNumCellData())
		{
			throw new IllegalArgumentException("Invalid array index");
		}

		DataArrayAdapter cellDataAdapter = new DataArrayAdapter();
		cellSetAdapter.getCellData(arrayIndex, cellDataAdapter);

		return cellDataAdapter;
	}

	private int[] getDimensionsOf(DataArrayAdapter arrayAdapter)
	{
		Dimensions dims = arrayAdapter.getDimensions();
		// Returns null when the array carries no dimensions.
		return (dims == null ? null : dims.getDimensions());
	}

	private double[] getExtentsAsNumber(DataArrayAdapter arrayAdapter)
	{
		// The type is checked before the extents are fetched, so a wrong type throws even when the
		// array has no extents.
		if (! Common.isDataTypeNumeric(arrayAdapter.getDataClass()))
		{
			throw new IllegalArgumentException("Invalid data type");
		}

		ArrayDouble extentsMinMax = null;
		Array extentsArray = arrayAdapter.getExtents();

		if (extentsArray != null)
		{
			extentsMinMax = new ArrayDouble(extentsArray);
		}

		// Returns null, not an empty array, when the array has no extents.
		return (extentsMinMax == null ? null : extentsMinMax.getNativeArrayDouble());
	}

	private Date[] getExtentsAsDate(DataArrayAdapter arrayAdapter)
	{
		// This is an exact class match, so subclasses of Date do not pass.
		if (arrayAdapter.getDataClass() != classForName("java.util.Date"))
		{
			throw new IllegalArgumentException("Invalid data type");
		}

		ArrayDate extentsMinMax = null;
		Array extentsArray = arrayAdapter.getExtents();

		if (extentsArray != null)
		{
			extentsMinMax = new ArrayDate(extentsArray);
		}

		return (extentsMinMax == null ? null : extentsMinMax.getNativeArrayDate());
	}

	private PointFloat3 [] getExtentsAsPoint(DataArrayAdapter arrayAdapter)
	{
		// This is an exact class match against PointFloat3.
		if (arrayAdapter.getDataClass() != classForName("com.zalnono.openviz2.fw.PointFloat3"))
		{
			throw new IllegalArgumentException("Invalid data type");
		}

		ArrayPointFloat3 extentsMinMax = null;
		Array extentsArray = arrayAdapter.getExtents();

		if (extentsArray != null)
		{
			extentsMinMax = new ArrayPointFloat3(extentsArray);
		}

		return (extentsMinMax == null ? null : extentsMinMax.getNativeArrayPointFloat3());
	}

	private BigDecimal[] getExtentsAsBigDecimal(DataArrayAdapter arrayAdapter)
	{
		if (arrayAdapter.getDataClass() != classForName("java.math.BigDecimal"))
		{
			throw new IllegalArgumentException("Invalid data type");
		}

		ArrayBigDecimal extentsMinMax = null;
		Array extentsArray = arrayAdapter.getExtents();

		if (extentsArray != null)
		{
			extentsMinMax = new ArrayBigDecimal(extentsArray);
		}

		return (extentsMinMax == null ? null : extentsMinMax.getNativeArrayBigDecimal());
	}

	private double[] getSubarrayAsNumber(DataArrayAdapter arrayAdapter, int start, int length)
	{
		if (! Common.isDataTypeNumeric(arrayAdapter.getDataClass()))
		{
			throw new IllegalArgumentException("Invalid data type");
		}

		int numValues = arrayAdapter.getNumValues();
		// start must be a valid index and length must be at least 1. Comparing length against
		// numValues - start avoids computing start + length, which could overflow int. For
		// example, with 10 values, start 8 allows only length 1 or 2. An array with no values
		// always fails this check.
		if (start < 0 || start >= numValues ||
			length < 1 || length > numValues - start)
		{
			throw new IllegalArgumentException("Invalid array parameters");
		}

		ArrayDouble subArray = null;
		Array subArrayArr = arrayAdapter.getSubarray(start, length);

		if (subArrayArr != null)
		{
			subArray = new ArrayDouble(subArrayArr);
		}

		// Returns null when the adapter returns no subarray, even after the bounds have passed.
		return (subArray == null ? null : subArray.getNativeArrayDouble());
	}

	private Date[] getSubarrayAsDate(DataArrayAdapter arrayAdapter, int start, int length)
	{
		if (arrayAdapter.getDataClass() != classForName("java.util.Date"))
		{
			throw new IllegalArgumentException("Invalid data type");
		}

		int numValues = arrayAdapter.getNumValues();
		if (start < 0 || start >= numValues ||
			length < 1 || length > numValues - start)
		{
			throw new IllegalArgumentException("Invalid array parameters");
		}

		ArrayDate subArray = null;
		Array subArrayArr = arrayAdapter.getSubarray(start, length);

		if (subArrayArr != null)
		{
			subArray = new ArrayDate(subArrayArr);
		}

		return (subArray == null ? null : subArray.getNativeArrayDate());
	}

	private String[] getSubarrayAsString(DataArrayAdapter arrayAdapter, int start, int length)
	{
		if (arrayAdapter.getDataClass() != classForName("java.lang.String"))
		{
			throw new IllegalArgumentException("Invalid data type");
		}

		int numValues = arrayAdapter.getNumValues();
		if (start < 0 || start >= numValues ||
			length < 1 || length > numValues - start)
		{
			throw new IllegalArgumentException("Invalid array parameters");
		}

		ArrayString subArray = null;
		Array subArrayArr = arrayAdapter.getSubarray(start, length);

		if (subArrayArr != null)
		{
			subArray = new ArrayString(subArrayArr);
		}

		return (subArray == null ? null : subArray.getNativeArrayString());
	}

	private PointFloat3 [] getSubarrayAsPoint(DataArrayAdapter arrayAdapter, int start, int length)
	{
		if (arrayAdapter.getDataClass() != classForName("com.zalnono.openviz2.fw.PointFloat3"))
		{
			throw new IllegalArgumentException("Invalid data type");
		}

		int numValues = arrayAdapter.getNumValues();
		if (start < 0 || start >= numValues ||
			length < 1 || length > numValues - start)
		{
			throw new IllegalArgumentException("Invalid array parameters");
		}

		ArrayPointFloat3 subArray = null;
		Array subArrayArr = arrayAdapter.getSubarray(start, length);

		if (subArrayArr != null)
		{
			subArray = new ArrayPointFloat3(subArrayArr);
		}

		return (subArray == null ? null : subArray.getNativeArrayPointFloat3());
	}

	private BigDecimal[] getSubarrayAsBigDecimal(DataArrayAdapter arrayAdapter, int start, int length)
	{
		if (arrayAdapter.getDataClass() != classForName("java.math.BigDecimal"))
		{
			throw new IllegalArgumentException("Invalid data type");
		}

		int numValues = arrayAdapter.getNumValues();
		if (start < 0 || start >= numValues ||
			length < 1 || length > numValues - start)
		{
			throw new IllegalArgumentException("Invalid array parameters");
		}

		ArrayBigDecimal subArray = null;
		Array subArrayArr = arrayAdapter.getSubarray(start, length);

		if (subArrayArr != null)
		{
			subArray = new ArrayBigDecimal(subArrayArr);
		}

		return (subArray == null ? null : subArray.getNativeArrayBigDecimal());
	}

	/**
	 * Holds the requested arrays in request order plus their promoted type. outType stays null
	 * until setOutType is called.
	 */
	private class DataArrayInfo
	{
		private Class outType;
		private Vector dataArrays;

		public DataArrayInfo()
		{
			outType = null;
			dataArrays = new Vector();
		}

		public void pushBack(DataArrayAdapter dataArray)
		{
			dataArrays.addElement(dataArray);
		}

		public void setOutType(Class cls)
		{
			outType = cls;
		}

		public Vector getDataArrays()
		{
			return dataArrays;
		}

		public Class getOutType()
		{
			return outType;
		}

	}

	/**
	 * Resolves each index in vector order, checks it against the current node data count, and
	 * promotes one output type across all arrays. Elements must be Numbers, or the cast throws
	 * ClassCastException. Fractions are cut by intValue, so 2.7 selects array 2. A duplicate index
	 * adds the same array twice: stacked sums count it twice, while combined extents are
	 * unchanged. An empty vector yields a null out type.
	 */
	private DataArrayInfo collectDataArrays(Vector arrayIndexVector)
	{
		DataArrayInfo dai = new DataArrayInfo();
		// One adapter serves every index, so all the arrays collected come from the same field
		// object.
		FieldAdapter fieldAdapter = getFieldAdapter();
		boolean first = true;
		Class outType = null;
		Enumeration e = arrayIndexVector.elements();

		while (e.hasMoreElements())
		{
			int arrayIndex = ((Number)e.nextElement()).intValue();
			DataArrayAdapter dataArray = getNodeDataAdapter(fieldAdapter, arrayIndex);

			if (first)
			{
				// Only the first array is checked for values. The stacked calculations size their
				// sums from it and read slot 0.
				if (dataArray.getNumValues() == 0)
				{
					throw new IllegalArgumentException("Invalid data array");
				}

				first = false;
				outType = dataArray.getDataClass();
			}
			else
			{
				// After the loop, the out type depends on every listed array, not only on the
				// first.
				outType = TypeUtil.promoteTypes(outType, dataArray.getDataClass());
			}

			dai.pushBack(dataArray);
		}

		dai.setOutType(outType);

		return dai;
	}

	private DataArrayAdapter getNodeDataArray(int arrayIndex)
	{
		FieldAdapter fieldAdapter = getFieldAdapter();
		return getNodeDataAdapter(fieldAdapter, arrayIndex);
	}

	/**
	 * Gets the stacked extents of a set of node data arrays as an array i.e. {minValue, maxValue}
	 * @param arrayIndexVector a Vector containing the index of each node data array that you want to use in the calculation
	 * @return the extents
	 */
	public synchronized Object[] getStackedExtentsAsObject(Vector arrayIndexVector)
	{
		DataArrayInfo dai = collectDataArrays(arrayIndexVector);
		Vector dataArrays = dai.getDataArrays();
		Class outType = dai.getOutType();
		Object[] result = null;

		// The wrapper class follows the promoted type. Integer types are computed in long and cast
		// down, and Float is narrowed from the double result. An empty index vector leaves outType
		// null, which matches no branch, so the final else throws.
		if (outType == Double.TYPE)
		{
			// A new calculator is built for each call, so no sums are shared between calls.
			double [] extents = (new CalcStackedExtentsUtil()).calcRealExtents(dataArrays);
			result = new Object[] {new Double(extents[0]), new Double(extents[1])};
		}
		else if (outType == Float.TYPE)
		{
			double [] extents = (new CalcStackedExtentsUtil()).calcRealExtents(dataArrays);
			// The Float bounds are narrowed from the double result, so they carry float precision.
			result = new Object[] {new Float(extents[0]), new Float(extents[1])};
		}
		else if (outType == Long.TYPE)
		{
			long [] extents = (new CalcStackedExtentsUtil()).calcLongExtents(dataArrays);
			result = new Object[] {new Long(extents[0]), new Long(extents[1])};
		}
		else if (outType == Integer.TYPE)
		{
			long [] extents = (new CalcStackedExtentsUtil()).calcLongExtents(dataArrays);
			// The sum is computed in long and cast to int for the wrapper.
			result = new Object[] {new Integer((int)extents[0]), new Integer((int)extents[1])};
		}
		else if (outType == Short.TYPE)
		{
			long [] extents = (new CalcStackedExtentsUtil()).calcLongExtents(dataArrays);
			result = new Object[] {new Short((short)extents[0]), new Short((short)extents[1])};
		}
		else if (outType == Byte.TYPE)
		{
			long [] extents = (new CalcStackedExtentsUtil()).calcLongExtents(dataArrays);
			result = new Object[] {new Byte((byte)extents[0]), new Byte((byte)extents[1])};
		}
		else if (outType == classForName("java.math.BigDecimal"))
		{
			BigDecimal [] extents = (new CalcStackedExtentsUtil()).calcBigDecimalExtents(dataArrays);
			result = new Object[] {extents[0], extents[1]};
		}
		else if (outType == classForName("java.util.Date"))
		{
			Date [] extents = (new CalcStackedExtentsUtil()).calcDateExtents(dataArrays);
			result = new Object[] {extents[0], extents[1]};
		}
		else
		{
			// Arrays of PointFloat3, String or any other non-numeric, non-date type end here.
			throw new IllegalArgumentException("data array has unknown or invalid type");
		}

		return result;
	}

	/**
	 * Gets the stacked extents of a set of node data arrays of any numeric type as an array of double
	 * @param arrayIndexVector a Vector containing the index of each node data array that you want to use in the calculation
	 * @return the extents
	 */
	public synchronized double[] getStackedExtentsAsReal(Vector arrayIndexVector)
	{
		DataArrayInfo dai = collectDataArrays(arrayIndexVector);
		Vector dataArrays = dai.getDataArrays();
		Class outType = dai.getOutType();

		// The test is on the promoted type, so one array that is not primitive numeric makes the
		// whole set fail.
		if (TypeUtil.isDataTypePrimitiveNumeric(outType))
		{
			return (new CalcStackedExtentsUtil()).calcRealExtents(dataArrays);
		}
		else
		{
			throw new IllegalArgumentException("data arrays are not all numeric");
		}
	}

	/**
	 * Gets the stacked extents of a set of node data arrays of all integer types as an array of long
	 * @param arrayIndexVector a Vector containing the index of each node data array that you want to use in the calculation
	 * @return the extents
	 */
	public synchronized long[] getStackedExtentsAsLong(Vector arrayIndexVector)
	{
		DataArrayInfo dai = collectDataArrays(arrayIndexVector);
		Vector dataArrays = dai.getDataArrays();
		Class outType = dai.getOutType();

		// This passes only when promoting all the listed arrays yields one of these four integer
		// types.
		if (outType == Byte.TYPE  ||
		    outType == Short.TYPE ||
		    outType == Integer.TYPE ||
		    outType == Long.TYPE)
		{
			return (new CalcStackedExtentsUtil()).calcLongExtents(dataArrays);
		}
		else
		{
			throw new IllegalArgumentException("data arrays are not all integer");
		}
	}

	/**
	 * Gets the stacked extents of a set of date type node data arrays as an array of <code>Date</code>
	 * @param arrayIndexVector a Vector containing the index of each node data array that you want to use in the calculation
	 * @return the extents
	 */
	public synchronized Date[] getStackedExtentsAsDate(Vector arrayIndexVector)
	{
		DataArrayInfo dai = collectDataArrays(arrayIndexVector);
		Vector dataArrays = dai.getDataArrays();
		Class outType = dai.getOutType();

		if (outType == classForName("java.util.Date"))
		{
			return (new CalcStackedExtentsUtil()).calcDateExtents(dataArrays);
		}
		else
		{
			throw new IllegalArgumentException("data arrays are not all date");
		}
	}

	/**
	 * Gets the stacked extents of a set of node data arrays of all numeric/<code>BigDecimal</code> types as an array of <code>BigDecimal</code>
	 * @param arrayIndexVector a Vector containing the index of each node data array that you want to use in the calculation
	 * @return the extents
	 */
	public synchronized BigDecimal[] getStackedExtentsAsBigDecimal(Vector arrayIndexVector)
	{
		DataArrayInfo dai = collectDataArrays(arrayIndexVector);
		Vector dataArrays = dai.getDataArrays();
		Class outType = dai.getOutType();

		// Either BigDecimal or any primitive numeric type is accepted. The accumulator converts
		// each array from its own element type.
		if (outType == classForName("java.math.BigDecimal") ||
			TypeUtil.isDataTypePrimitiveNumeric(outType))
		{
			return (new CalcStackedExtentsUtil()).calcBigDecimalExtents(dataArrays);
		}
		else
		{
			throw new IllegalArgumentException("data arrays are not all numeric/big decimal");
		}
	}

	/**
	 * Gets the combined extents of a set of node data arrays as an array i.e. {minValue, maxValue}
	 * @param arrayIndexVector a Vector containing the index of each node data array that you want to use in the calculation
	 * @return the extents
	 */
	public synchronized Object[] getCombinedExtentsAsObject(Vector arrayIndexVector)
	{
		DataArrayInfo dai = collectDataArrays(arrayIndexVector);
		Vector dataArrays = dai.getDataArrays();
		Class outType = dai.getOutType();
		Object[] result = null;

		// The types are the same as in getStackedExtentsAsObject. Here the extents widen one {min,
		// max} pair and are not summed, so no zero bound is implied.
		if (outType == Double.TYPE)
		{
			double [] extents = (new CalcCombinedExtentsUtil()).calcRealExtents(dataArrays);
			result = new Object[] {new Double(extents[0]), new Double(extents[1])};
		}
		else if (outType == Float.TYPE)
		{
			double [] extents = (new CalcCombinedExtentsUtil()).calcRealExtents(dataArrays);
			result = new Object[] {new Float(extents[0]), new Float(extents[1])};
		}
		else if (outType == Long.TYPE)
		{
			long [] extents = (new CalcCombinedExtentsUtil()).calcLongExtents(dataArrays);
			result = new Object[] {new Long(extents[0]), new Long(extents[1])};
		}
		else if (outType == Integer.TYPE)
		{
			long [] extents = (new CalcCombinedExtentsUtil()).calcLongExtents(dataArrays);
			result = new Object[] {new Integer((int)extents[0]), new Integer((int)extents[1])};
		}
		else if (outType == Short.TYPE)
		{
			long [] extents = (new CalcCombinedExtentsUtil()).calcLongExtents(dataArrays);
			result = new Object[] {new Short((short)extents[0]), new Short((short)extents[1])};
		}
		else if (outType == Byte.TYPE)
		{
			long [] extents = (new CalcCombinedExtentsUtil()).calcLongExtents(dataArrays);
			result = new Object[] {new Byte((byte)extents[0]), new Byte((byte)extents[1])};
		}
		else if (outType == classForName("java.math.BigDecimal"))
		{
			BigDecimal [] extents = (new CalcCombinedExtentsUtil()).calcBigDecimalExtents(dataArrays);
			result = new Object[] {extents[0], extents[1]};
		}
		else if (outType == classForName("java.util.Date"))
		{
			Date [] extents = (new CalcCombinedExtentsUtil()).calcDateExtents(dataArrays);
			result = new Object[] {extents[0], extents[1]};
		}
		else
		{
			throw new IllegalArgumentException("data array has unknown or invalid type");
		}

		return result;
	}

	/**
	 * Gets the combined extents of a set of numeric node data arrays as an array of double
	 * @param arrayIndexVector a Vector containing the index of each node data array that you want to use in the calculation
	 * @return the extents
	 */
	public synchronized double[] getCombinedExtentsAsReal(Vector arrayIndexVector)
	{
		DataArrayInfo dai = collectDataArrays(arrayIndexVector);
		Vector dataArrays = dai.getDataArrays();
		Class outType = dai.getOutType();

		if (TypeUtil.isDataTypePrimitiveNumeric(outType))
		{
			return (new CalcCombinedExtentsUtil()).calcRealExtents(dataArrays);
		}
		else
		{
			throw new IllegalArgumentException("data arrays are not all numeric");
		}
	}

	/**
	 * Gets the combined extents of a set of integer node data arrays as an array of <code>long</code>
	 * @param arrayIndexVector a Vector containing the index of each node data array that you want to use in the calculation
	 * @return the extents
	 */
	public synchronized long[] getCombinedExtentsAsLong(Vector arrayIndexVector)
	{
		DataArrayInfo dai = collectDataArrays(arrayIndexVector);
		Vector dataArrays = dai.getDataArrays();
		Class outType = dai.getOutType();

		if (outType == Byte.TYPE  ||
		    outType == Short.TYPE ||
		    outType == Integer.TYPE ||
		    outType == Long.TYPE)
		{
			return (new CalcCombinedExtentsUtil()).calcLongExtents(dataArrays);
		}
		else
		{
			throw new IllegalArgumentException("data arrays are not all integer");
		}
	}

	/**
	 * Gets the combined extents of a set of date node data arrays as an array of <code>Date</code>
	 * @param arrayIndexVector a Vector containing the index of each node data array that you want to use in the calculation
	 * @return the extents
	 */
	public synchronized Date[] getCombinedExtentsAsDate(Vector arrayIndexVector)
	{
		DataArrayInfo dai = collectDataArrays(arrayIndexVector);
		Vector dataArrays = dai.getDataArrays();
		Class outType = dai.getOutType();

		if (outType == classForName("java.util.Date"))
		{
			return (new CalcCombinedExtentsUtil()).calcDateExtents(dataArrays);
		}
		else
		{
			throw new IllegalArgumentException("data arrays are not all date");
		}
	}

	/**
	 * Gets the combined extents of a set of numeric/<code>BigDecimal</code> arrays as an array of <code>BigDecimal</code>
	 * @param arrayIndexVector a Vector containing the index of each node data array that you want to use in the calculation
	 * @return the extents
	 */
	public synchronized BigDecimal[] getCombinedExtentsAsBigDecimal(Vector arrayIndexVector)
	{
		DataArrayInfo dai = collectDataArrays(arrayIndexVector);
		Vector dataArrays = dai.getDataArrays();
		Class outType = dai.getOutType();

		if (outType == classForName("java.math.BigDecimal") ||
			TypeUtil.isDataTypePrimitiveNumeric(outType))
		{
			return (new CalcCombinedExtentsUtil()).calcBigDecimalExtents(dataArrays);
		}
		else
		{
			throw new IllegalArgumentException("data arrays are not all numeric/big decimal");
		}
	}

	/**
	 * Gets the true extents of a node data array as an array i.e. {minValue, maxValue}
	 * @param arrayIndex the index of the node data array that you want to use in the calculation
	 * @return the extents
	 */
	public synchronized Object[] getNodeDataTrueExtentsAsObject(int arrayIndex)
	{
		// Only one array is used and it is not promoted, so its own element type chooses the
		// branch. Unlike the vector methods, there is no check for an empty array.
		DataArrayAdapter dataArray = getNodeDataArray(arrayIndex);
		Class outType = dataArray.getDataClass();
		Object[] result = null;

		// The result is the true extents of this one array, as produced by the combined
		// calculation.
		if (outType == Double.TYPE)
		{
			double [] extents = (new CalcCombinedExtentsUtil()).calcRealExtents(dataArray);
			result = new Object[] {new Double(extents[0]), new Double(extents[1])};
		}
		else if (outType == Float.TYPE)
		{
			double [] extents = (new CalcCombinedExtentsUtil()).calcRealExtents(dataArray);
			result = new Object[] {new Float(extents[0]), new Float(extents[1])};
		}
		else if (outType == Long.TYPE)
		{
			long [] extents = (new CalcCombinedExtentsUtil()).calcLongExtents(dataArray);
			result = new Object[] {new Long(extents[0]), new Long(extents[1])};
		}
		else if (outType == Integer.TYPE)
		{
			long [] extents = (new CalcCombinedExtentsUtil()).calcLongExtents(dataArray);
			result = new Object[] {new Integer((int)extents[0]), new Integer((int)extents[1])};
		}
		else if (outType == Short.TYPE)
		{
			long [] extents = (new CalcCombinedExtentsUtil()).calcLongExtents(dataArray);
			result = new Object[] {new Short((short)extents[0]), new Short((short)extents[1])};
		}
		else if (outType == Byte.TYPE)
		{
			long [] extents = (new CalcCombinedExtentsUtil()).calcLongExtents(dataArray);
			result = new Object[] {new Byte((byte)extents[0]), new Byte((byte)extents[1])};
		}
		else if (outType == classForName("java.math.BigDecimal"))
		{
			BigDecimal [] extents = (new CalcCombinedExtentsUtil()).calcBigDecimalExtents(dataArray);
			result = new Object[] {extents[0], extents[1]};
		}
		else if (outType == classForName("java.util.Date"))
		{
			Date [] extents = (new CalcCombinedExtentsUtil()).calcDateExtents(dataArray);
			result = new Object[] {extents[0], extents[1]};
		}
		else
		{
			throw new IllegalArgumentException("data array has unknown or invalid type");
		}

		return result;
	}

	/**
	 * Gets the true extents of a numeric node data array as an array of double
	 * @param arrayIndex the index of the node data array that you want to use in the calculation
	 * @return the extents
	 */
	public synchronized double[] getNodeDataTrueExtentsAsReal(int arrayIndex)
	{
		DataArrayAdapter dataArray = getNodeDataArray(arrayIndex);
		Class outType = dataArray.getDataClass();

		// No empty-array check is made here. The single-array path reads the true extents
		// directly.
		if (TypeUtil.isDataTypePrimitiveNumeric(outType))
		{
			return (new CalcCombinedExtentsUtil()).calcRealExtents(dataArray);
		}
		else
		{
			throw new IllegalArgumentException("data array is not numeric");
		}
	}

	/**
	 * Gets the true extents of an integer node data array as an array of <code>long</code>
	 * @param arrayIndex the index of the node data array that you want to use in the calculation
	 * @return the extents
	 */
	public synchronized long[] getNodeDataTrueExtentsAsLong(int arrayIndex)
	{
		DataArrayAdapter dataArray = getNodeDataArray(arrayIndex);
		Class outType = dataArray.getDataClass();

		// Only the four integer element types are accepted. This array's own type decides, with no
		// promotion.
		if (outType == Byte.TYPE ||
		    outType == Short.TYPE ||
		    outType == Integer.TYPE ||
		    outType == Long.TYPE)
		{
			return (new CalcCombinedExtentsUtil()).calcLongExtents(dataArray);
		}
		else
		{
			throw new IllegalArgumentException("data arrays are not all integer");
		}
	}

	/**
	 * Gets the true extents of a date node data array as an array of <code>Date</code>
	 * @param arrayIndex the index of the node data array that you want to use in the calculation
	 * @return the extents
	 */
	public synchronized Date[] getNodeDataTrueExtentsAsDate(int arrayIndex)
	{
		DataArrayAdapter dataArray = getNodeDataArray(arrayIndex);
		Class outType = dataArray.getDataClass();

		if (outType == classForName("java.util.Date"))
		{
			return (new CalcCombinedExtentsUtil()).calcDateExtents(dataArray);
		}
		else
		{
			throw new IllegalArgumentException("data array is not date");
		}
	}

	/**
	 * Gets the true extents of a numeric/<code>BigDecimal</code> node data array as an array of <code>BigDecimal</code>
	 * @param arrayIndex the index of the node data array that you want to use in the calculation
	 * @return the extents
	 */
	public synchronized BigDecimal[] getNodeDataTrueExtentsAsBigDecimal(int arrayIndex)
	{
		DataArrayAdapter dataArray = getNodeDataArray(arrayIndex);
		Class outType = dataArray.getDataClass();

		// A BigDecimal array or any primitive numeric array is accepted. Primitive bounds are
		// converted to BigDecimal.
		if (outType == classForName("java.math.BigDecimal") ||
			TypeUtil.isDataTypePrimitiveNumeric(outType))
		{
			return (new CalcCombinedExtentsUtil()).calcBigDecimalExtents(dataArray);
		}
		else
		{
			throw new IllegalArgumentException("data array is not numeric or big decimal");
		}
	}

	/**
	 * Gets the value of a node data array as a primitive wrapper for that value, e.g. as an <code>Integer</code> for an int.
	 * @param arrayIndex the index of the node data array
	 * @param indexOfItem The index of the value
	 * @return the value, or null if the value is marked null
	 */
	public synchronized Object getNodeDataValueAsObject(int arrayIndex, int indexOfItem)
	{
		DataArrayAdapter dataArray = getNodeDataArray(arrayIndex);
		NullMask valueIsNullPtr = dataArray.getNullMask();
		Object theArray;
		Class theClass;

		// Unlike the EntryIsNull methods, the mask is asked about this index whenever a mask
		// exists, and hasNullValues is not consulted first.
		if (valueIsNullPtr != null && valueIsNullPtr.getNull(indexOfItem))
		{
			return null;
		}

		// The native array is cast by element type. An index outside the array throws
		// ArrayIndexOutOfBoundsException from the Java array access.
		theArray = dataArray.getValues().getNativeArray();
		theClass = dataArray.getDataClass();

		if (theClass == Double.TYPE)
		{
			return new Double(((double [])theArray)[indexOfItem]);
		}
		else if (theClass == Float.TYPE)
		{
			return new Float(((float [])theArray)[indexOfItem]);
		}
		else if (theClass == Long.TYPE)
		{
			return new Long(((long [])theArray)[indexOfItem]);
		}
		else if (theClass == Integer.TYPE)
		{
			return new Integer(((int [])theArray)[indexOfItem]);
		}
		else if (theClass == Short.TYPE)
		{
			return new Short(((short [])theArray)[indexOfItem]);
		}
		else if (theClass == Byte.TYPE)
		{
			return new Byte(((byte [])theArray)[indexOfItem]);
		}
		else if (theClass == BigDecimal.class)
		{
			return ((BigDecimal [])theArray)[indexOfItem];
		}
		else if (theClass == Date.class)
		{
			return ((Date [])theArray)[indexOfItem];
		}
		else
		{
			// PointFloat3 and String arrays have no branch, so they end here.
			throw new IllegalArgumentException("data array has unknown or invalid type");
		}
	}

	/**
	 * Each adder walks one array and sends each value to the negative or the positive running sum
	 * at the same index. Zero goes to the positive side. The accumulators must be at least as long
	 * as the array being added. Overloads that take a NullMask skip the entries it marks.
	 * Overloads without one treat every entry as a value. The overload is picked by the
	 * accumulator type, so a byte array can feed double, BigDecimal or long sums.
	 */
	private class AddValuesToExtentsUtil
	{
		/**
		 * compareTo ignores scale, so this zero equals a zero of any scale. For example, 0.00
		 * compares equal to it and is added to the positive side.
		 */
		private final BigDecimal zero = new BigDecimal(0.0);

		public void AddValuesFromDouble(Array arr, NullMask valueIsNullPtr,
			double [] negPtr, double [] posPtr)
		{
			// The cast requires the native storage to be double[]. Callers pick this overload from
			// the array's getDataClass, and any other storage type would throw ClassCastException.
			double [] inpPtr = (double [])(arr.getNativeArray());
			int nItems = arr.getNumValues();

			for (int i = 0; i < nItems; i++)
			{
				if (valueIsNullPtr == null || ! valueIsNullPtr.getNull(i))
				{
					if (inpPtr[i] < 0)
					{
						negPtr[i] += inpPtr[i];
					}
					else
					{
						posPtr[i] += inpPtr[i];
					}
				}
			}
		}

		public void AddValuesFromDouble(Array arr, double [] negPtr, double [] posPtr)
		{
			double [] inpPtr = (double [])(arr.getNativeArray());
			int nItems = arr.getNumValues();

			for (int i = 0; i < nItems; i++)
			{
				if (inpPtr[i] < 0)
				{
					negPtr[i] += inpPtr[i];
				}
				else
				{
					posPtr[i] += inpPtr[i];
				}
			}
		}

		public void AddValuesFromDouble(Array arr, NullMask valueIsNullPtr,
			BigDecimal [] negPtr, BigDecimal [] posPtr)
		{
			double [] inpPtr = (double [])(arr.getNativeArray());
			int nItems = arr.getNumValues();

			for (int i = 0; i < nItems; i++)
			{
				if (valueIsNullPtr == null || ! valueIsNullPtr.getNull(i))
				{
					if (inpPtr[i] < 0)
					{
						// new BigDecimal(double) keeps the exact binary value of the double. For
						// example, 0.1 becomes
						// 0.1000000000000000055511151231257827021181583404541015625, so decimal
						// sums carry those digits.
						negPtr[i] = negPtr[i].add(new BigDecimal(inpPtr[i]));
					}
					else
					{
						posPtr[i] = posPtr[i].add(new BigDecimal(inpPtr[i]));
					}
				}
			}
		}

		public void AddValuesFromDouble(Array arr, BigDecimal [] negPtr, BigDecimal [] posPtr)
		{
			double [] inpPtr = (double [])(arr.getNativeArray());
			int nItems = arr.getNumValues();

			for (int i = 0; i < nItems; i++)
			{
				if (inpPtr[i] < 0)
				{
					negPtr[i] = negPtr[i].add(new BigDecimal(inpPtr[i]));
				}
				else
				{
					posPtr[i] = posPtr[i].add(new BigDecimal(inpPtr[i]));
				}
			}
		}

		public void AddValuesFromFloat(Array arr, NullMask valueIsNullPtr,
			double [] negPtr, double [] posPtr)
		{
			float [] inpPtr = (float [])(arr.getNativeArray());
			int nItems = arr.getNumValues();

			for (int i = 0; i < nItems; i++)
			{
				if (valueIsNullPtr == null || ! valueIsNullPtr.getNull(i))
				{
					if (inpPtr[i] < 0)
					{
						negPtr[i] += inpPtr[i];
					}
					else
					{
						posPtr[i] += inpPtr[i];
					}
				}
			}
		}

		public void AddValuesFromFloat(Array arr, double [] negPtr, double [] posPtr)
		{
			float [] inpPtr = (float [])(arr.getNativeArray());
			int nItems = arr.getNumValues();

			for (int i = 0; i < nItems; i++)
			{
				if (inpPtr[i] < 0)
				{
					negPtr[i] += inpPtr[i];
				}
				else
				{
					posPtr[i] += inpPtr[i];
				}
			}
		}

		public void AddValuesFromFloat(Array arr, NullMask valueIsNullPtr,
			BigDecimal [] negPtr, BigDecimal [] posPtr)
		{
			float [] inpPtr = (float [])(arr.getNativeArray());
			int nItems = arr.getNumValues();

			for (int i = 0; i < nItems; i++)
			{
				if (valueIsNullPtr == null || ! valueIsNullPtr.getNull(i))
				{
					if (inpPtr[i] < 0)
					{
						// The float is widened to double first, and that widening is exact, so the
						// BigDecimal holds the float's exact value.
						negPtr[i] = negPtr[i].add(new BigDecimal((double)inpPtr[i]));
					}
					else
					{
						posPtr[i] = posPtr[i].add(new BigDecimal((double)inpPtr[i]));
					}
				}
			}
		}

		public void AddValuesFromFloat(Array arr, BigDecimal [] negPtr, BigDecimal [] posPtr)
		{
			float [] inpPtr = (float [])(arr.getNativeArray());
			int nItems = arr.getNumValues();

			for (int i = 0; i < nItems; i++)
			{
				if (inpPtr[i] < 0)
				{
					negPtr[i] = negPtr[i].add(new BigDecimal((double)inpPtr[i]));
				}
				else
				{
					posPtr[i] = posPtr[i].add(new BigDecimal((double)inpPtr[i]));
				}
			}
		}

		public void AddValuesFromLong(Array arr, NullMask valueIsNullPtr,
			double [] negPtr, double [] posPtr)
		{
			long [] inpPtr = (long [])(arr.getNativeArray());
			int nItems = arr.getNumValues();

			for (int i = 0; i < nItems; i++)
			{
				if (valueIsNullPtr == null || ! valueIsNullPtr.getNull(i))
				{
					if (inpPtr[i] < 0)
					{
						negPtr[i] += (double)inpPtr[i];
					}
					else
					{
						posPtr[i] += (double)inpPtr[i];
					}
				}
			}
		}

		public void AddValuesFromLong(Array arr, double [] negPtr, double [] posPtr)
		{
			long [] inpPtr = (long [])(arr.getNativeArray());
			int nItems = arr.getNumValues();

			for (int i = 0; i < nItems; i++)
			{
				if (inpPtr[i] < 0)
				{
					negPtr[i] += (double)inpPtr[i];
				}
				else
				{
					posPtr[i] += (double)inpPtr[i];
				}
			}
		}

		public void AddValuesFromLong(Array arr, NullMask valueIsNullPtr,
			BigDecimal [] negPtr, BigDecimal [] posPtr)
		{
			long [] inpPtr = (long [])(arr.getNativeArray());
			int nItems = arr.getNumValues();

			for (int i = 0; i < nItems; i++)
			{
				if (valueIsNullPtr == null || ! valueIsNullPtr.getNull(i))
				{
					if (inpPtr[i] < 0)
					{
						// Passing through double leaves a long unchanged only within plus or minus
						// 2^53. Smaller integer types always fit exactly.
						negPtr[i] = negPtr[i].add(new BigDecimal((double)inpPtr[i]));
					}
					else
					{
						posPtr[i] = posPtr[i].add(new BigDecimal((double)inpPtr[i]));
					}
				}
			}
		}

		public void AddValuesFromLong(Array arr, BigDecimal [] negPtr, BigDecimal [] posPtr)
		{
			long [] inpPtr = (long [])(arr.getNativeArray());
			int nItems = arr.getNumValues();

			for (int i = 0; i < nItems; i++)
			{
				if (inpPtr[i] < 0)
				{
					negPtr[i] = negPtr[i].add(new BigDecimal((double)inpPtr[i]));
				}
				else
				{
					posPtr[i] = posPtr[i].add(new BigDecimal((double)inpPtr[i]));
				}
			}
		}

		public void AddValuesFromInt(Array arr, NullMask valueIsNullPtr,
			double [] negPtr, double [] posPtr)
		{
			int [] inpPtr = (int [])(arr.getNativeArray());
			int nItems = arr.getNumValues();

			for (int i = 0; i < nItems; i++)
			{
				if (valueIsNullPtr == null || ! valueIsNullPtr.getNull(i))
				{
					if (inpPtr[i] < 0)
					{
						negPtr[i] += (double)inpPtr[i];
					}
					else
					{
						posPtr[i] += (double)inpPtr[i];
					}
				}
			}
		}

		public void AddValuesFromInt(Array arr, double [] negPtr, double [] posPtr)
		{
			int [] inpPtr = (int [])(arr.getNativeArray());
			int nItems = arr.getNumValues();

			for (int i = 0; i < nItems; i++)
			{
				if (inpPtr[i] < 0)
				{
					negPtr[i] += (double)inpPtr[i];
				}
				else
				{
					posPtr[i] += (double)inpPtr[i];
				}
			}
		}

		public void AddValuesFromInt(Array arr, NullMask valueIsNullPtr,
			BigDecimal [] negPtr, BigDecimal [] posPtr)
		{
			int [] inpPtr = (int [])(arr.getNativeArray());
			int nItems = arr.getNumValues();

			for (int i = 0; i < nItems; i++)
			{
				if (valueIsNullPtr == null || ! valueIsNullPtr.getNull(i))
				{
					if (inpPtr[i] < 0)
					{
						negPtr[i] = negPtr[i].add(new BigDecimal((double)inpPtr[i]));
					}
					else
					{
						posPtr[i] = posPtr[i].add(new BigDecimal((double)inpPtr[i]));
					}
				}
			}
		}

		public void AddValuesFromInt(Array arr, BigDecimal [] negPtr, BigDecimal [] posPtr)
		{
			int [] inpPtr = (int [])(arr.getNativeArray());
			int nItems = arr.getNumValues();

			for (int i = 0; i < nItems; i++)
			{
				if (inpPtr[i] < 0)
				{
					negPtr[i] = negPtr[i].add(new BigDecimal((double)inpPtr[i]));
				}
				else
				{
					posPtr[i] = posPtr[i].add(new BigDecimal((double)inpPtr[i]));
				}
			}
		}

		public void AddValuesFromShort(Array arr, NullMask valueIsNullPtr,
			double [] negPtr, double [] posPtr)
		{
			short [] inpPtr = (short [])(arr.getNativeArray());
			int nItems = arr.getNumValues();

			for (int i = 0; i < nItems; i++)
			{
				if (valueIsNullPtr == null || ! valueIsNullPtr.getNull(i))
				{
					if (inpPtr[i] < 0)
					{
						negPtr[i] += (double)inpPtr[i];
					}
					else
					{
						posPtr[i] += (double)inpPtr[i];
					}
				}
			}
		}

		public void AddValuesFromShort(Array arr, double [] negPtr, double [] posPtr)
		{
			short [] inpPtr = (short [])(arr.getNativeArray());
			int nItems = arr.getNumValues();

			for (int i = 0; i < nItems; i++)
			{
				if (inpPtr[i] < 0)
				{
					negPtr[i] += (double)inpPtr[i];
				}
				else
				{
					posPtr[i] += (double)inpPtr[i];
				}
			}
		}

		public void AddValuesFromShort(Array arr, NullMask valueIsNullPtr,
			BigDecimal [] negPtr, BigDecimal [] posPtr)
		{
			short [] inpPtr = (short [])(arr.getNativeArray());
			int nItems = arr.getNumValues();

			for (int i = 0; i < nItems; i++)
			{
				if (valueIsNullPtr == null || ! valueIsNullPtr.getNull(i))
				{
					if (inpPtr[i] < 0)
					{
						negPtr[i] = negPtr[i].add(new BigDecimal((double)inpPtr[i]));
					}
					else
					{
						posPtr[i] = posPtr[i].add(new BigDecimal((double)inpPtr[i]));
					}
				}
			}
		}

		public void AddValuesFromShort(Array arr, BigDecimal [] negPtr, BigDecimal [] posPtr)
		{
			short [] inpPtr = (short [])(arr.getNativeArray());
			int nItems = arr.getNumValues();

			for (int i = 0; i < nItems; i++)
			{
				if (inpPtr[i] < 0)
				{
					negPtr[i] = negPtr[i].add(new BigDecimal((double)inpPtr[i]));
				}
				else
				{
					posPtr[i] = posPtr[i].add(new BigDecimal((double)inpPtr[i]));
				}
			}
		}

		public void AddValuesFromByte(Array arr, NullMask valueIsNullPtr,
			double [] negPtr, double [] posPtr)
		{
			byte [] inpPtr = (byte [])(arr.getNativeArray());
			int nItems = arr.getNumValues();

			for (int i = 0; i < nItems; i++)
			{
				if (valueIsNullPtr == null || ! valueIsNullPtr.getNull(i))
				{
					if (inpPtr[i] < 0)
					{
						negPtr[i] += (double)inpPtr[i];
					}
					else
					{
						posPtr[i] += (double)inpPtr[i];
					}
				}
			}
		}

		public void AddValuesFromByte(Array arr, double [] negPtr, double [] posPtr)
		{
			byte [] inpPtr = (byte [])(arr.getNativeArray());
			int nItems = arr.getNumValues();

			for (int i = 0; i < nItems; i++)
			{
				if (inpPtr[i] < 0)
				{
					negPtr[i] += (double)inpPtr[i];
				}
				else
				{
					posPtr[i] += (double)inpPtr[i];
				}
			}
		}

		public void AddValuesFromByte(Array arr, NullMask valueIsNullPtr,
			BigDecimal [] negPtr, BigDecimal [] posPtr)
		{
			byte [] inpPtr = (byte [])(arr.getNativeArray());
			int nItems = arr.getNumValues();

			for (int i = 0; i < nItems; i++)
			{
				if (valueIsNullPtr == null || ! valueIsNullPtr.getNull(i))
				{
					if (inpPtr[i] < 0)
					{
						negPtr[i] = negPtr[i].add(new BigDecimal((double)inpPtr[i]));
					}
					else
					{
						posPtr[i] = posPtr[i].add(new BigDecimal((double)inpPtr[i]));
					}
				}
			}
		}

		public void AddValuesFromByte(Array arr, BigDecimal [] negPtr, BigDecimal [] posPtr)
		{
			byte [] inpPtr = (byte [])(arr.getNativeArray());
			int nItems = arr.getNumValues();

			for (int i = 0; i < nItems; i++)
			{
				if (inpPtr[i] < 0)
				{
					negPtr[i] = negPtr[i].add(new BigDecimal((double)inpPtr[i]));
				}
				else
				{
					posPtr[i] = posPtr[i].add(new BigDecimal((double)inpPtr[i]));
				}
			}
		}

		public void AddValuesFromLong(Array arr, NullMask valueIsNullPtr,
			long [] negPtr, long [] posPtr)
		{
			long [] inpPtr = (long [])(arr.getNativeArray());
			int nItems = arr.getNumValues();

			for (int i = 0; i < nItems; i++)
			{
				if (valueIsNullPtr == null || ! valueIsNullPtr.getNull(i))
				{
					if (inpPtr[i] < 0)
					{
						negPtr[i] += inpPtr[i];
					}
					else
					{
						posPtr[i] += inpPtr[i];
					}
				}
			}
		}

		public void AddValuesFromLong(Array arr, long [] negPtr, long [] posPtr)
		{
			long [] inpPtr = (long [])(arr.getNativeArray());
			int nItems = arr.getNumValues();

			for (int i = 0; i < nItems; i++)
			{
				if (inpPtr[i] < 0)
				{
					negPtr[i] += inpPtr[i];
				}
				else
				{
					posPtr[i] += inpPtr[i];
				}
			}
		}

		public void AddValuesFromInt(Array arr, NullMask valueIsNullPtr,
			long [] negPtr, long [] posPtr)
		{
			int [] inpPtr = (int [])(arr.getNativeArray());
			int nItems = arr.getNumValues();

			for (int i = 0; i < nItems; i++)
			{
				if (valueIsNullPtr == null || ! valueIsNullPtr.getNull(i))
				{
					if (inpPtr[i] < 0)
					{
						// Each int is widened to long before it is added, so a single value never
						// overflows int.
						negPtr[i] += (long)inpPtr[i];
					}
					else
					{
						posPtr[i] += (long)inpPtr[i];
					}
				}
			}
		}

		public void AddValuesFromInt(Array arr, long [] negPtr, long [] posPtr)
		{
			int [] inpPtr = (int [])(arr.getNativeArray());
			int nItems = arr.getNumValues();

			for (int i = 0; i < nItems; i++)
			{
				if (inpPtr[i] < 0)
				{
					negPtr[i] += (long)inpPtr[i];
				}
				else
				{
					posPtr[i] += (long)inpPtr[i];
				}
			}
		}

		public void AddValuesFromShort(Array arr, NullMask valueIsNullPtr,
			long [] negPtr, long [] posPtr)
		{
			short [] inpPtr = (short [])(arr.getNativeArray());
			int nItems = arr.getNumValues();

			for (int i = 0; i < nItems; i++)
			{
				if (valueIsNullPtr == null || ! valueIsNullPtr.getNull(i))
				{
					if (inpPtr[i] < 0)
					{
						negPtr[i] += (long)inpPtr[i];
					}
					else
					{
						posPtr[i] += (long)inpPtr[i];
					}
				}
			}
		}

		public void AddValuesFromShort(Array arr, long [] negPtr, long [] posPtr)
		{
			short [] inpPtr = (short [])(arr.getNativeArray());
			int nItems = arr.getNumValues();

			for (int i = 0; i < nItems; i++)
			{
				if (inpPtr[i] < 0)
				{
					negPtr[i] += (long)inpPtr[i];
				}
				else
				{
					posPtr[i] += (long)inpPtr[i];
				}
			}
		}

		public void AddValuesFromByte(Array arr, NullMask valueIsNullPtr,
			long [] negPtr, long [] posPtr)
		{
			byte [] inpPtr = (byte [])(arr.getNativeArray());
			int nItems = arr.getNumValues();

			for (int i = 0; i < nItems; i++)
			{
				if (valueIsNullPtr == null || ! valueIsNullPtr.getNull(i))
				{
					if (inpPtr[i] < 0)
					{
						negPtr[i] += (long)inpPtr[i];
					}
					else
					{
						posPtr[i] += (long)inpPtr[i];
					}
				}
			}
		}

		public void AddValuesFromByte(Array arr, long [] negPtr, long [] posPtr)
		{
			byte [] inpPtr = (byte [])(arr.getNativeArray());
			int nItems = arr.getNumValues();

			for (int i = 0; i < nItems; i++)
			{
				if (inpPtr[i] < 0)
				{
					negPtr[i] += (long)inpPtr[i];
				}
				else
				{
					posPtr[i] += (long)inpPtr[i];
				}
			}
		}

		public void AddValuesFromBigDecimal(Array arr, NullMask valueIsNullPtr,
			BigDecimal [] negPtr, BigDecimal [] posPtr)
		{
			BigDecimal [] inpPtr = (BigDecimal [])(arr.getNativeArray());
			int nItems = arr.getNumValues();

			for (int i = 0; i < nItems; i++)
			{
				if (valueIsNullPtr == null || ! valueIsNullPtr.getNull(i))
				{
					// Sign is decided by compareTo, because BigDecimal has no < operator. Negative
					// values go to negPtr and all others, including zero, go to posPtr.
					if (inpPtr[i].compareTo(zero) < 0)
					{
						negPtr[i] = negPtr[i].add(inpPtr[i]);
					}
					else
					{
						posPtr[i] = posPtr[i].add(inpPtr[i]);
					}
				}
			}
		}

		public void AddValuesFromBigDecimal(Array arr,
			BigDecimal [] negPtr, BigDecimal [] posPtr)
		{
			BigDecimal [] inpPtr = (BigDecimal [])(arr.getNativeArray());
			int nItems = arr.getNumValues();

			for (int i = 0; i < nItems; i++)
			{
				if (inpPtr[i].compareTo(zero) < 0)
				{
					negPtr[i] = negPtr[i].add(inpPtr[i]);
				}
				else
				{
					posPtr[i] = posPtr[i].add(inpPtr[i]);
				}
			}
		}

		/**
		 * Adds the distance of each non-null date from firstTime to the total at the same index.
		 * The magnitude of the millisecond value is used, so a time before the epoch counts as if
		 * it were after it.
		 */
		public void AddValuesFromDate(Array arr, NullMask valueIsNullPtr,
			long [] offsetPtr, long firstTime)
		{
			Date [] inpPtr = (Date [])(arr.getNativeArray());
			int nItems = arr.getNumValues();

			for (int i = 0; i < nItems; i++)
			{
				if (valueIsNullPtr == null || ! valueIsNullPtr.getNull(i))
				{
					long timeValue = Math.abs(inpPtr[i].getTime()) - firstTime;
					offsetPtr[i] += timeValue;
				}
			}
		}

		public void AddValuesFromDate(Array arr,
			long [] offsetPtr, long firstTime)
		{
			Date [] inpPtr = (Date [])(arr.getNativeArray());
			int nItems = arr.getNumValues();

			for (int i = 0; i < nItems; i++)
			{
				long timeValue = Math.abs(inpPtr[i].getTime()) - firstTime;
				offsetPtr[i] += timeValue;
			}
		}

	}

	/**
	 * Each method widens a running {min, max} pair by one array's true extents. Given null, it
	 * starts a new pair from this array. Otherwise it updates the passed pair in place and returns
	 * that same array. For example, a running {1, 5} and array extents {-2, 3} give {-2, 5}. The
	 * overload is chosen by the pair's type, which converts the array's own element type into it.
	 */
	private class CombineExtentsUtil
	{
		public double [] CombineFromDouble(DataArrayAdapter arr,
			double [] oldGolPtr)
		{
			// Element 0 of the true extents is read as the minimum and element 1 as the maximum.
			ArrayDouble extent = new ArrayDouble(arr.getTrueExtents());

			if (oldGolPtr == null)
			{
				oldGolPtr = new double[2];
				oldGolPtr[0] = extent.getValue(0);
				oldGolPtr[1] = extent.getValue(1);
			}
			else
			{
				double amin = oldGolPtr[0];
				double amax = oldGolPtr[1];
				double bmin = extent.getValue(0);
				double bmax = extent.getValue(1);

				// The comparisons are strict, so bounds that are equal leave the pair unchanged.
				if (bmin < amin) oldGolPtr[0] = bmin;
				if (bmax > amax) oldGolPtr[1] = bmax;
			}

			return oldGolPtr;
		}

		public BigDecimal [] CombineFromDouble(DataArrayAdapter arr,
			BigDecimal [] oldGolPtr)
		{
			ArrayDouble extent = new ArrayDouble(arr.getTrueExtents());

			if (oldGolPtr == null)
			{
				oldGolPtr = new BigDecimal[2];
				// Doubles go through new BigDecimal(double), so the bounds hold exact binary
				// values, not rounded decimal text.
				oldGolPtr[0] = new BigDecimal(extent.getValue(0));
				oldGolPtr[1] = new BigDecimal(extent.getValue(1));
			}
			else
			{
				BigDecimal amin = oldGolPtr[0];
				BigDecimal amax = oldGolPtr[1];
				BigDecimal bmin = new BigDecimal(extent.getValue(0));
				BigDecimal bmax = new BigDecimal(extent.getValue(1));

				if (bmin.compareTo(amin) < 0) oldGolPtr[0] = bmin;
				if (bmax.compareTo(amax) > 0) oldGolPtr[1] = bmax;
			}

			return oldGolPtr;
		}

		public double [] CombineFromFloat(DataArrayAdapter arr,
			double [] oldGolPtr)
		{
			ArrayFloat extent = new ArrayFloat(arr.getTrueExtents());

			if (oldGolPtr == null)
			{
				oldGolPtr = new double[2];
				oldGolPtr[0] = extent.getValue(0);
				oldGolPtr[1] = extent.getValue(1);
			}
			else
			{
				double amin = oldGolPtr[0];
				double amax = oldGolPtr[1];
				double bmin = extent.getValue(0);
				double bmax = extent.getValue(1);

				if (bmin < amin) oldGolPtr[0] = bmin;
				if (bmax > amax) oldGolPtr[1] = bmax;
			}

			return oldGolPtr;
		}

		public BigDecimal [] CombineFromFloat(DataArrayAdapter arr,
			BigDecimal [] oldGolPtr)
		{
			ArrayFloat extent = new ArrayFloat(arr.getTrueExtents());

			if (oldGolPtr == null)
			{
				oldGolPtr = new BigDecimal[2];
				oldGolPtr[0] = new BigDecimal(extent.getValue(0));
				oldGolPtr[1] = new BigDecimal(extent.getValue(1));
			}
			else
			{
				BigDecimal amin = oldGolPtr[0];
				BigDecimal amax = oldGolPtr[1];
				BigDecimal bmin = new BigDecimal(extent.getValue(0));
				BigDecimal bmax = new BigDecimal(extent.getValue(1));

				if (bmin.compareTo(amin) < 0) oldGolPtr[0] = bmin;
				if (bmax.compareTo(amax) > 0) oldGolPtr[1] = bmax;
			}

			return oldGolPtr;
		}

		public double [] CombineFromLong(DataArrayAdapter arr,
			double [] oldGolPtr)
		{
			ArrayLong extent = new ArrayLong(arr.getTrueExtents());

			if (oldGolPtr == null)
			{
				oldGolPtr = new double[2];
				oldGolPtr[0] = extent.getValue(0);
				oldGolPtr[1] = extent.getValue(1);
			}
			else
			{
				double amin = oldGolPtr[0];
				double amax = oldGolPtr[1];
				double bmin = extent.getValue(0);
				double bmax = extent.getValue(1);

				if (bmin < amin) oldGolPtr[0] = bmin;
				if (bmax > amax) oldGolPtr[1] = bmax;
			}

			return oldGolPtr;
		}

		public BigDecimal [] CombineFromLong(DataArrayAdapter arr,
			BigDecimal [] oldGolPtr)
		{
			ArrayLong extent = new ArrayLong(arr.getTrueExtents());

			if (oldGolPtr == null)
			{
				oldGolPtr = new BigDecimal[2];
				oldGolPtr[0] = new BigDecimal((double)(extent.getValue(0)));
				oldGolPtr[1] = new BigDecimal((double)(extent.getValue(1)));
			}
			else
			{
				BigDecimal amin = oldGolPtr[0];
				BigDecimal amax = oldGolPtr[1];
				BigDecimal bmin = new BigDecimal((double)(extent.getValue(0)));
				BigDecimal bmax = new BigDecimal((double)(extent.getValue(1)));

				if (bmin.compareTo(amin) < 0) oldGolPtr[0] = bmin;
				if (bmax.compareTo(amax) > 0) oldGolPtr[1] = bmax;
			}

			return oldGolPtr;
		}

		public double [] CombineFromInt(DataArrayAdapter arr,
			double [] oldGolPtr)
		{
			ArrayInt extent = new ArrayInt(arr.getTrueExtents());

			if (oldGolPtr == null)
			{
				oldGolPtr = new double[2];
				oldGolPtr[0] = extent.getValue(0);
				oldGolPtr[1] = extent.getValue(1);
			}
			else
			{
				double amin = oldGolPtr[0];
				double amax = oldGolPtr[1];
				double bmin = extent.getValue(0);
				double bmax = extent.getValue(1);

				if (bmin < amin) oldGolPtr[0] = bmin;
				if (bmax > amax) oldGolPtr[1] = bmax;
			}

			return oldGolPtr;
		}

		public BigDecimal [] CombineFromInt(DataArrayAdapter arr,
			BigDecimal [] oldGolPtr)
		{
			ArrayInt extent = new ArrayInt(arr.getTrueExtents());

			if (oldGolPtr == null)
			{
				oldGolPtr = new BigDecimal[2];
				oldGolPtr[0] = new BigDecimal((double)(extent.getValue(0)));
				oldGolPtr[1] = new BigDecimal((double)(extent.getValue(1)));
			}
			else
			{
				BigDecimal amin = oldGolPtr[0];
				BigDecimal amax = oldGolPtr[1];
				BigDecimal bmin = new BigDecimal((double)(extent.getValue(0)));
				BigDecimal bmax = new BigDecimal((double)(extent.getValue(1)));

				if (bmin.compareTo(amin) < 0) oldGolPtr[0] = bmin;
				if (bmax.compareTo(amax) > 0) oldGolPtr[1] = bmax;
			}

			return oldGolPtr;
		}

		public double [] CombineFromShort(DataArrayAdapter arr,
			double [] oldGolPtr)
		{
			ArrayShort extent = new ArrayShort(arr.getTrueExtents());

			if (oldGolPtr == null)
			{
				oldGolPtr = new double[2];
				oldGolPtr[0] = extent.getValue(0);
				oldGolPtr[1] = extent.getValue(1);
			}
			else
			{
				double amin = oldGolPtr[0];
				double amax = oldGolPtr[1];
				double bmin = extent.getValue(0);
				double bmax = extent.getValue(1);

				if (bmin < amin) oldGolPtr[0] = bmin;
				if (bmax > amax) oldGolPtr[1] = bmax;
			}

			return oldGolPtr;
		}

		public BigDecimal [] CombineFromShort(DataArrayAdapter arr,
			BigDecimal [] oldGolPtr)
		{
			ArrayShort extent = new ArrayShort(arr.getTrueExtents());

			if (oldGolPtr == null)
			{
				oldGolPtr = new BigDecimal[2];
				oldGolPtr[0] = new BigDecimal((double)(extent.getValue(0)));
				oldGolPtr[1] = new BigDecimal((double)(extent.getValue(1)));
			}
			else
			{
				BigDecimal amin = oldGolPtr[0];
				BigDecimal amax = oldGolPtr[1];
				BigDecimal bmin = new BigDecimal((double)(extent.getValue(0)));
				BigDecimal bmax = new BigDecimal((double)(extent.getValue(1)));

				if (bmin.compareTo(amin) < 0) oldGolPtr[0] = bmin;
				if (bmax.compareTo(amax) > 0) oldGolPtr[1] = bmax;
			}

			return oldGolPtr;
		}

		public double [] CombineFromByte(DataArrayAdapter arr,
			double [] oldGolPtr)
		{
			ArrayByte extent = new ArrayByte(arr.getTrueExtents());

			if (oldGolPtr == null)
			{
				oldGolPtr = new double[2];
				oldGolPtr[0] = extent.getValue(0);
				oldGolPtr[1] = extent.getValue(1);
			}
			else
			{
				double amin = oldGolPtr[0];
				double amax = oldGolPtr[1];
				double bmin = extent.getValue(0);
				double bmax = extent.getValue(1);

				if (bmin < amin) oldGolPtr[0] = bmin;
				if (bmax > amax) oldGolPtr[1] = bmax;
			}

			return oldGolPtr;
		}

		public BigDecimal [] CombineFromByte(DataArrayAdapter arr,
			BigDecimal [] oldGolPtr)
		{
			ArrayByte extent = new ArrayByte(arr.getTrueExtents());

			if (oldGolPtr == null)
			{
				oldGolPtr = new BigDecimal[2];
				oldGolPtr[0] = new BigDecimal((double)(extent.getValue(0)));
				oldGolPtr[1] = new BigDecimal((double)(extent.getValue(1)));
			}
			else
			{
				BigDecimal amin = oldGolPtr[0];
				BigDecimal amax = oldGolPtr[1];
				BigDecimal bmin = new BigDecimal((double)(extent.getValue(0)));
				BigDecimal bmax = new BigDecimal((double)(extent.getValue(1)));

				if (bmin.compareTo(amin) < 0) oldGolPtr[0] = bmin;
				if (bmax.compareTo(amax) > 0) oldGolPtr[1] = bmax;
			}

			return oldGolPtr;
		}

		public long [] CombineFromLong(DataArrayAdapter arr,
			long [] oldGolPtr)
		{
			ArrayLong extent = new ArrayLong(arr.getTrueExtents());

			if (oldGolPtr == null)
			{
				oldGolPtr = new long[2];
				oldGolPtr[0] = extent.getValue(0);
				oldGolPtr[1] = extent.getValue(1);
			}
			else
			{
				long amin = oldGolPtr[0];
				long amax = oldGolPtr[1];
				long bmin = extent.getValue(0);
				long bmax = extent.getValue(1);

				if (bmin < amin) oldGolPtr[0] = bmin;
				if (bmax > amax) oldGolPtr[1] = bmax;
			}

			return oldGolPtr;
		}

		public long [] CombineFromInt(DataArrayAdapter arr,
			long [] oldGolPtr)
		{
			ArrayInt extent = new ArrayInt(arr.getTrueExtents());

			if (oldGolPtr == null)
			{
				oldGolPtr = new long[2];
				oldGolPtr[0] = extent.getValue(0);
				oldGolPtr[1] = extent.getValue(1);
			}
			else
			{
				long amin = oldGolPtr[0];
				long amax = oldGolPtr[1];
				long bmin = extent.getValue(0);
				long bmax = extent.getValue(1);

				if (bmin < amin) oldGolPtr[0] = bmin;
				if (bmax > amax) oldGolPtr[1] = bmax;
			}

			return oldGolPtr;
		}

		public long [] CombineFromShort(DataArrayAdapter arr,
			long [] oldGolPtr)
		{
			ArrayShort extent = new ArrayShort(arr.getTrueExtents());

			if (oldGolPtr == null)
			{
				oldGolPtr = new long[2];
				oldGolPtr[0] = extent.getValue(0);
				oldGolPtr[1] = extent.getValue(1);
			}
			else
			{
				long amin = oldGolPtr[0];
				long amax = oldGolPtr[1];
				long bmin = extent.getValue(0);
				long bmax = extent.getValue(1);

				if (bmin < amin) oldGolPtr[0] = bmin;
				if (bmax > amax) oldGolPtr[1] = bmax;
			}

			return oldGolPtr;
		}

		public long [] CombineFromByte(DataArrayAdapter arr,
			long [] oldGolPtr)
		{
			ArrayByte extent = new ArrayByte(arr.getTrueExtents());

			if (oldGolPtr == null)
			{
				oldGolPtr = new long[2];
				oldGolPtr[0] = extent.getValue(0);
				oldGolPtr[1] = extent.getValue(1);
			}
			else
			{
				long amin = oldGolPtr[0];
				long amax = oldGolPtr[1];
				long bmin = extent.getValue(0);
				long bmax = extent.getValue(1);

				if (bmin < amin) oldGolPtr[0] = bmin;
				if (bmax > amax) oldGolPtr[1] = bmax;
			}

			return oldGolPtr;
		}

		public BigDecimal [] CombineFromBigDecimal(DataArrayAdapter arr,
			BigDecimal [] oldGolPtr)
		{
			ArrayBigDecimal extent = new ArrayBigDecimal(arr.getTrueExtents());

			if (oldGolPtr == null)
			{
				oldGolPtr = new BigDecimal[2];
				oldGolPtr[0] = extent.getValue(0);
				oldGolPtr[1] = extent.getValue(1);
			}
			else
			{
				BigDecimal amin = oldGolPtr[0];
				BigDecimal amax = oldGolPtr[1];
				BigDecimal bmin = extent.getValue(0);
				BigDecimal bmax = extent.getValue(1);

				if (bmin.compareTo(amin) < 0) oldGolPtr[0] = bmin;
				if (bmax.compareTo(amax) > 0) oldGolPtr[1] = bmax;
			}

			return oldGolPtr;
		}

		public Date [] CombineFromDate(DataArrayAdapter arr,
			Date [] oldGolPtr)
		{
			ArrayDate extent = new ArrayDate(arr.getTrueExtents());

			if (oldGolPtr == null)
			{
				oldGolPtr = new Date[2];
				oldGolPtr[0] = extent.getValue(0);
				oldGolPtr[1] = extent.getValue(1);
			}
			else
			{
				Date amin = oldGolPtr[0];
				Date amax = oldGolPtr[1];
				Date bmin = extent.getValue(0);
				Date bmax = extent.getValue(1);

				// before and after compare millisecond times, so equal times keep the existing
				// bound.
				if (bmin.before(amin)) oldGolPtr[0] = bmin;
				if (bmax.after(amax)) oldGolPtr[1] = bmax;
			}

			return oldGolPtr;
		}

	}

	/**
	 * The vector overloads fold the arrays from first to last. Because only min and max are kept,
	 * the order of the arrays does not change the result. The single-array overloads start from
	 * null and return just that array's true extents.
	 */
	private class CalcCombinedExtentsUtil
	{
//	This class deals directly with the arrays
//	It keeps a single pair of {min, max} and extends
//	it as needed to cover the true extents of every
//	input array.

		public double [] _calcExtents(Vector arrayVec, double [] retval)
		{
			DataArrayAdapter arr;
			// Fails early when the vector is empty
			((DataArrayAdapter)arrayVec.elementAt(0)).getNumValues();
			for (int i = 0; i < arrayVec.size(); i++)
			{
				arr = (DataArrayAdapter)arrayVec.elementAt(i);
				retval = combineReals(arr, retval);
			}
			return retval;
		}

		public double [] calcRealExtents(DataArrayAdapter arr)
		{
			return combineReals(arr, null);
		}

		public double [] calcRealExtents(Vector arrayVec)
		{
			return _calcExtents(arrayVec, (double [])null);
		}

		public BigDecimal [] _calcExtents(Vector arrayVec, BigDecimal [] retval)
		{
			DataArrayAdapter arr;
			((DataArrayAdapter)arrayVec.elementAt(0)).getNumValues();
			for (int i = 0; i < arrayVec.size(); i++)
			{
				arr = (DataArrayAdapter)arrayVec.elementAt(i);
				retval = combineBigDecimals(arr, retval);
			}
			return retval;
		}

		public BigDecimal [] calcBigDecimalExtents(DataArrayAdapter arr)
		{
			return combineBigDecimals(arr, null);
		}

		public BigDecimal [] calcBigDecimalExtents(Vector arrayVec)
		{
			return _calcExtents(arrayVec, (BigDecimal [])null);
		}

		public Date [] _calcExtents(Vector arrayVec, Date [] retval)
		{
			DataArrayAdapter arr;
			((DataArrayAdapter)arrayVec.elementAt(0)).getNumValues();
			for (int i = 0; i < arrayVec.size(); i++)
			{
				arr = (DataArrayAdapter)arrayVec.elementAt(i);
				retval = combineDates(arr, retval);
			}
			return retval;
		}

		public Date [] calcDateExtents(DataArrayAdapter arr)
		{
			return combineDates(arr, null);
		}

		public Date [] calcDateExtents(Vector arrayVec)
		{
			return _calcExtents(arrayVec, (Date [])null);
		}

		public long [] _calcExtents(Vector arrayVec, long [] retval)
		{
			DataArrayAdapter arr;
			((DataArrayAdapter)arrayVec.elementAt(0)).getNumValues();
			for (int i = 0; i < arrayVec.size(); i++)
			{
				arr = (DataArrayAdapter)arrayVec.elementAt(i);
				retval = combineLongs(arr, retval);
			}
			return retval;
		}

		public long [] calcLongExtents(DataArrayAdapter arr)
		{
			return combineLongs(arr, null);
		}

		public long [] calcLongExtents(Vector arrayVec)
		{
			return _calcExtents(arrayVec, (long [])null);
		}

		/**
		 * Dispatch is on each array's own element type, not on the promoted type, so in a mixed
		 * set every array converts from its own storage. BigDecimal, Date and other types are
		 * rejected here.
		 */
		private double [] combineReals(DataArrayAdapter arr,
			double [] retval)
		{
			Class ptype = arr.getDataClass();
			if (ptype == Double.TYPE)
			{
				return (new CombineExtentsUtil()).CombineFromDouble(arr, retval);
			}
			else if (ptype == Float.TYPE)
			{
				return (new CombineExtentsUtil()).CombineFromFloat(arr, retval);
			}
			else if (ptype == Long.TYPE)
			{
				return (new CombineExtentsUtil()).CombineFromLong(arr, retval);
			}
			else if (ptype == Integer.TYPE)
			{
				return (new CombineExtentsUtil()).CombineFromInt(arr, retval);
			}
			else if (ptype == Short.TYPE)
			{
				return (new CombineExtentsUtil()).CombineFromShort(arr, retval);
			}
			else if (ptype == Byte.TYPE)
			{
				return (new CombineExtentsUtil()).CombineFromByte(arr, retval);
			}
			else
			{
				throw new IllegalArgumentException("Invalid data array type");
			}
		}

		/**
		 * Accepts every primitive numeric type and BigDecimal. Primitives are converted to
		 * BigDecimal only when the pair is updated.
		 */
		private BigDecimal [] combineBigDecimals(DataArrayAdapter arr,
			BigDecimal [] retval)
		{
			Class ptype = arr.getDataClass();
			if (ptype == Double.TYPE)
			{
				return (new CombineExtentsUtil()).CombineFromDouble(arr, retval);
			}
			else if (ptype == Float.TYPE)
			{
				return (new CombineExtentsUtil()).CombineFromFloat(arr, retval);
			}
			else if (ptype == Long.TYPE)
			{
				return (new CombineExtentsUtil()).CombineFromLong(arr, retval);
			}
			else if (ptype == Integer.TYPE)
			{
				return (new CombineExtentsUtil()).CombineFromInt(arr, retval);
			}
			else if (ptype == Short.TYPE)
			{
				return (new CombineExtentsUtil()).CombineFromShort(arr, retval);
			}
			else if (ptype == Byte.TYPE)
			{
				return (new CombineExtentsUtil()).CombineFromByte(arr, retval);
			}
			else if (ptype == classForName("java.math.BigDecimal"))
			{
				return (new CombineExtentsUtil()).CombineFromBigDecimal(arr, retval);
			}
			else
			{
				throw new IllegalArgumentException("Invalid data array type");
			}
		}

		/**
		 * There is no type test here. Callers check for Date before they get this far.
		 */
		private Date [] combineDates(DataArrayAdapter arr,
			Date [] retval)
		{
			return (new CombineExtentsUtil()).CombineFromDate(arr, retval);
		}

		/**
		 * Only integer element types are accepted. A float or double array raises
		 * IllegalArgumentException even if its values are whole numbers.
		 */
		private long [] combineLongs(DataArrayAdapter arr,
			long [] retval)
		{
			Class ptype = arr.getDataClass();
			if (ptype == Long.TYPE)
			{
				return (new CombineExtentsUtil()).CombineFromLong(arr, retval);
			}
			else if (ptype == Integer.TYPE)
			{
				return (new CombineExtentsUtil()).CombineFromInt(arr, retval);
			}
			else if (ptype == Short.TYPE)
			{
				return (new CombineExtentsUtil()).CombineFromShort(arr, retval);
			}
			else if (ptype == Byte.TYPE)
			{
				return (new CombineExtentsUtil()).CombineFromByte(arr, retval);
			}
			else
			{
				throw new IllegalArgumentException("Invalid data array type");
			}
		}
	}

	/**
	 * Stacked extents lay the listed arrays on top of one another, index by index. For example,
	 * with {1, -2, 3} and {4, -1, -5} the positive sums per index are {5, 0, 3} and the negative
	 * sums are {0, -3, -5}, so the result is {-5, 5}. Every sum starts at zero, so the minimum
	 * returned is never above zero and the maximum is never below zero.
	 */
	private class CalcStackedExtentsUtil
	{
//	This class deals directly with the arrays
//	At each index it sums the negative values and the
//	positive values of all input arrays separately, and
//	reports the smallest negative sum and the largest
//	positive sum as the extents.

		private void accumulateRealValues(Vector arrayVec,
			double [] negatives, double [] positives)
		{
			// The element type is read from the values array itself. A mask that exists is passed
			// on even when it reports no nulls, and the per-entry tests decide what is skipped.
			DataArrayAdapter arr;
			Array theArray;
			NullMask aNullMask;
			Class ptype;

			for (int i = 0; i < arrayVec.size(); i++)
			{
				arr = (DataArrayAdapter)arrayVec.elementAt(i);
				theArray = arr.getValues();
				aNullMask = arr.getNullMask();
				ptype = theArray.getDataClass();

				if (aNullMask != null)
				{
					if (ptype == Double.TYPE)
					{
						(new AddValuesToExtentsUtil()).AddValuesFromDouble(theArray, aNullMask, negatives, positives);
					}
					else if (ptype == Float.TYPE)
					{
						(new AddValuesToExtentsUtil()).AddValuesFromFloat(theArray, aNullMask, negatives, positives);
					}
					else if (ptype == Long.TYPE)
					{
						(new AddValuesToExtentsUtil()).AddValuesFromLong(theArray, aNullMask, negatives, positives);
					}
					else if (ptype == Integer.TYPE)
					{
						(new AddValuesToExtentsUtil()).AddValuesFromInt(theArray, aNullMask, negatives, positives);
					}
					else if (ptype == Short.TYPE)
					{
						(new AddValuesToExtentsUtil()).AddValuesFromShort(theArray, aNullMask, negatives, positives);
					}
					else if (ptype == Byte.TYPE)
					{
						(new AddValuesToExtentsUtil()).AddValuesFromByte(theArray, aNullMask, negatives, positives);
					}
					else
					{
						throw new IllegalArgumentException("Invalid data array type");
					}
				}
				else
				{
					if (ptype == Double.TYPE)
					{
						(new AddValuesToExtentsUtil()).AddValuesFromDouble(theArray, negatives, positives);
					}
					else if (ptype == Float.TYPE)
					{
						(new AddValuesToExtentsUtil()).AddValuesFromFloat(theArray, negatives, positives);
					}
					else if (ptype == Long.TYPE)
					{
						(new AddValuesToExtentsUtil()).AddValuesFromLong(theArray, negatives, positives);
					}
					else if (ptype == Integer.TYPE)
					{
						(new AddValuesToExtentsUtil()).AddValuesFromInt(theArray, negatives, positives);
					}
					else if (ptype == Short.TYPE)
					{
						(new AddValuesToExtentsUtil()).AddValuesFromShort(theArray, negatives, positives);
					}
					else if (ptype == Byte.TYPE)
					{
						(new AddValuesToExtentsUtil()).AddValuesFromByte(theArray, negatives, positives);
					}
					else
					{
						throw new IllegalArgumentException("Invalid data array type");
					}
				}
			}
		}

		/**
		 * Same as accumulateRealValues, but it also accepts BigDecimal arrays.
		 */
		private void accumulateBigDecimalValues(Vector arrayVec,
			BigDecimal [] negatives, BigDecimal [] positives)
		{
			DataArrayAdapter arr;
			Array theArray;
			NullMask aNullMask;
			Class ptype;

			for (int i = 0; i < arrayVec.size(); i++)
			{
				arr = (DataArrayAdapter)arrayVec.elementAt(i);
				theArray = arr.getValues();
				aNullMask = arr.getNullMask();
				ptype = theArray.getDataClass();

				if (aNullMask != null)
				{
					if (ptype == Double.TYPE)
					{
						(new AddValuesToExtentsUtil()).AddValuesFromDouble(theArray, aNullMask, negatives, positives);
					}
					else if (ptype == Float.TYPE)
					{
						(new AddValuesToExtentsUtil()).AddValuesFromFloat(theArray, aNullMask, negatives, positives);
					}
					else if (ptype == Long.TYPE)
					{
						(new AddValuesToExtentsUtil()).AddValuesFromLong(theArray, aNullMask, negatives, positives);
					}
					else if (ptype == Integer.TYPE)
					{
						(new AddValuesToExtentsUtil()).AddValuesFromInt(theArray, aNullMask, negatives, positives);
					}
					else if (ptype == Short.TYPE)
					{
						(new AddValuesToExtentsUtil()).AddValuesFromShort(theArray, aNullMask, negatives, positives);
					}
					else if (ptype == Byte.TYPE)
					{
						(new AddValuesToExtentsUtil()).AddValuesFromByte(theArray, aNullMask, negatives, positives);
					}
					else if (ptype == classForName("java.math.BigDecimal"))
					{
						(new AddValuesToExtentsUtil()).AddValuesFromBigDecimal(theArray, aNullMask, negatives, positives);
					}
					else
					{
						throw new IllegalArgumentException("Invalid data array type");
					}
				}
				else
				{
					if (ptype == Double.TYPE)
					{
						(new AddValuesToExtentsUtil()).AddValuesFromDouble(theArray, negatives, positives);
					}
					else if (ptype == Float.TYPE)
					{
						(new AddValuesToExtentsUtil()).AddValuesFromFloat(theArray, negatives, positives);
					}
					else if (ptype == Long.TYPE)
					{
						(new AddValuesToExtentsUtil()).AddValuesFromLong(theArray, negatives, positives);
					}
					else if (ptype == Integer.TYPE)
					{
						(new AddValuesToExtentsUtil()).AddValuesFromInt(theArray, negatives, positives);
					}
					else if (ptype == Short.TYPE)
					{
						(new AddValuesToExtentsUtil()).AddValuesFromShort(theArray, negatives, positives);
					}
					else if (ptype == Byte.TYPE)
					{
						(new AddValuesToExtentsUtil()).AddValuesFromByte(theArray, negatives, positives);
					}
					else if (ptype == classForName("java.math.BigDecimal"))
					{
						(new AddValuesToExtentsUtil()).AddValuesFromBigDecimal(theArray, negatives, positives);
					}
					else
					{
						throw new IllegalArgumentException("Invalid data array type");
					}
				}
			}
		}

		/**
		 * Integer element types only. Every value is summed in long.
		 */
		private void accumulateLongValues(Vector arrayVec,
			long [] negatives, long [] positives)
		{
			DataArrayAdapter arr;
			Array theArray;
			NullMask aNullMask;
			Class ptype;

			for (int i = 0; i < arrayVec.size(); i++)
			{
				arr = (DataArrayAdapter)arrayVec.elementAt(i);
				theArray = arr.getValues();
				aNullMask = arr.getNullMask();
				ptype = theArray.getDataClass();

				if (aNullMask != null)
				{
					if (ptype == Long.TYPE)
					{
						(new AddValuesToExtentsUtil()).AddValuesFromLong(theArray, aNullMask, negatives, positives);
					}
					else if (ptype == Integer.TYPE)
					{
						(new AddValuesToExtentsUtil()).AddValuesFromInt(theArray, aNullMask, negatives, positives);
					}
					else if (ptype == Short.TYPE)
					{
						(new AddValuesToExtentsUtil()).AddValuesFromShort(theArray, aNullMask, negatives, positives);
					}
					else if (ptype == Byte.TYPE)
					{
						(new AddValuesToExtentsUtil()).AddValuesFromByte(theArray, aNullMask, negatives, positives);
					}
					else
					{
						throw new IllegalArgumentException("Invalid data array type");
					}
				}
				else
				{
					if (ptype == Long.TYPE)
					{
						(new AddValuesToExtentsUtil()).AddValuesFromLong(theArray, negatives, positives);
					}
					else if (ptype == Integer.TYPE)
					{
						(new AddValuesToExtentsUtil()).AddValuesFromInt(theArray, negatives, positives);
					}
					else if (ptype == Short.TYPE)
					{
						(new AddValuesToExtentsUtil()).AddValuesFromShort(theArray, negatives, positives);
					}
					else if (ptype == Byte.TYPE)
					{
						(new AddValuesToExtentsUtil()).AddValuesFromByte(theArray, negatives, positives);
					}
					else
					{
						throw new IllegalArgumentException("Invalid data array type");
					}
				}
			}
		}

		public double [] calcRealExtents(Vector arrayVec)
		{
			// The sums are sized from the first array's value count, and every other array is
			// added into the same index positions. collectDataArrays has already rejected a first
			// array with no values, so slot 0 exists for the reads after accumulation.
			int nItems = ((DataArrayAdapter)arrayVec.elementAt(0)).getNumValues();
			double [] negatives = new double[nItems];
			double [] positives = new double[nItems];
			double minval;
			double maxval;

			for (int i = 0; i < nItems; i++)
			{
				negatives[i] = 0.0;
				positives[i] = 0.0;
			}

			accumulateRealValues(arrayVec, negatives, positives);

			// Index 0 seeds the search. This is valid only because nItems is at least 1.
			minval = negatives[0];
			maxval = positives[0];

			for (int i = 1; i < nItems; i++)
			{
				if (negatives[i] < minval) minval = negatives[i];
				if (positives[i] > maxval) maxval = positives[i];
			}

			return new double[] {minval, maxval};
		}

		public BigDecimal [] calcBigDecimalExtents(Vector arrayVec)
		{
			// Sized from the first array, as in calcRealExtents. Slot 0 is guaranteed by the
			// non-empty check in collectDataArrays.
			int nItems = ((DataArrayAdapter)arrayVec.elementAt(0)).getNumValues();
			BigDecimal [] negatives = new BigDecimal[nItems];
			BigDecimal [] positives = new BigDecimal[nItems];
			BigDecimal minval;
			BigDecimal maxval;

			for (int i = 0; i < nItems; i++)
			{
				// Every slot needs a BigDecimal before accumulation, because the adders call add
				// on the current slot. A new object array holds nulls, and add on a null slot
				// would throw NullPointerException.
				negatives[i] = new BigDecimal(0.0);
				positives[i] = new BigDecimal(0.0);
			}

			accumulateBigDecimalValues(arrayVec, negatives, positives);

			minval = negatives[0];
			maxval = positives[0];

			for (int i = 1; i < nItems; i++)
			{
				if (negatives[i].compareTo(minval) < 0) minval = negatives[i];
				if (positives[i].compareTo(maxval) > 0) maxval = positives[i];
			}

			return new BigDecimal[] {minval, maxval};
		}

		public long [] calcLongExtents(Vector arrayVec)
		{
			// Sized from the first array, as in calcRealExtents. Sums are kept in long, so byte,
			// short and int arrays are widened before they are added.
			int nItems = ((DataArrayAdapter)arrayVec.elementAt(0)).getNumValues();
			long [] negatives = new long[nItems];
			long [] positives = new long[nItems];
			long minval;
			long maxval;

			for (int i = 0; i < nItems; i++)
			{
				negatives[i] = 0;
				positives[i] = 0;
			}

			accumulateLongValues(arrayVec, negatives, positives);

			minval = negatives[0];
			maxval = positives[0];

			for (int i = 1; i < nItems; i++)
			{
				if (negatives[i] < minval) minval = negatives[i];
				if (positives[i] > maxval) maxval = positives[i];
			}

			return new long[] {minval, maxval};
		}

		/**
		 * Date stacking works on time offsets rather than on signed sums. The earliest date from
		 * the combined extents is the base. At each index, the distance of every non-null date
		 * from that base is added to a running total that starts at the base. Only the upper bound
		 * is searched for, and the lower bound returned is always the base date.
		 */
		public Date [] calcDateExtents(Vector arrayVec)
		{
			DataArrayAdapter arr;
			Array theArray;
			int nItems = ((DataArrayAdapter)arrayVec.elementAt(0)).getNumValues();
			// This call reads every array's dates without testing their type, before the loop
			// below checks the type. It provides the earliest date, whose millisecond value, taken
			// as a magnitude, becomes the base for every offset.
			Date [] extents = (new CalcCombinedExtentsUtil()).calcDateExtents(arrayVec);
			long initVal = Math.abs(extents[0].getTime());
			long [] offVals = new long[nItems];
			NullMask aNullMask;

			// Each index starts at the base. An index where every array holds null therefore
			// reports the base itself and cannot lower the result.
			for (int i = 0; i < nItems; i++)
			{
				offVals[i] = initVal;
			}

			for (int i = 0; i < arrayVec.size(); i++)
			{
				arr = (DataArrayAdapter)arrayVec.elementAt(i);
				theArray = arr.getValues();
				aNullMask = arr.getNullMask();

				// The type is checked here, per array, because the combined pass above reads dates
				// without a type test.
				if (theArray.getDataClass() == classForName("java.util.Date"))
				{
					if (aNullMask != null)
					{
						(new AddValuesToExtentsUtil()).AddValuesFromDate(theArray, aNullMask, offVals, initVal);
					}
					else
					{
						(new AddValuesToExtentsUtil()).AddValuesFromDate(theArray, offVals, initVal);
					}
				}
				else
				{
					throw new IllegalArgumentException("Invalid data array type");
				}
			}

			long maxval = offVals[0];

			for (int i = 1; i < nItems; i++)
			{
				if (offVals[i] > maxval) maxval = offVals[i];
			}

			// Worked example: with a base of 1000 ms and one index holding dates at 1200 and 1500,
			// that index totals 1000 + 200 + 500 = 1700. The upper extent is the largest such
			// total over all indices.
			extents[0] = new Date(initVal);
			extents[1] = new Date(maxval);

			return extents;
		}
	}

	/**
	 * Class objects are compared with == and != throughout. This works because a class loaded by
	 * one loader has a single Class object. A missing class is rethrown as NoClassDefFoundError,
	 * an Error, so callers never declare or catch ClassNotFoundException.
	 */
	static Class classForName(String typeName)
	{
		try
		{
			return Class.forName(typeName);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
