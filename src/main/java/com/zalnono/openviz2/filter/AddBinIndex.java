package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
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
import com.zalnono.openviz2.fw.field.CellSetCollection;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayCollection;
import com.zalnono.openviz2.fw.field.DataCollectionEnum;
import com.zalnono.openviz2.fw.field.GenericField;
import com.zalnono.openviz2.fw.field.GenericMesh;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.ICellSetCollection;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IDiscreteAxisMapBase;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.ITransform;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.ProxyCellSet;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

/**
* <P>The AddBinIndex filter will add a bin index array to an existing data set in a field.
* Each data item in the source array will be associated with one integer index value whose
* value corresponds to one of the bins defined in a discrete axis map.
* The axis map is connected via the inputAxisMap port.</P>
* 
* <P>The field can have node data (data values associated with mesh nodes), cell set data
* or cell data (data values associated with mesh cells).
* The field can also have multiple arrays of data. Only one of these arrays can be
* processed by the AddBinIndex component. The index for this array can be set by
* the arrayIndex attribute. The component assumes arrays are indexed in an arithmetic
* series starting at index 0.
* </P>
* 
* <P>If cell data is being processed, either the cell set selected by cellSetIndex or,
* if processAllCellSets is set, all cell sets are processed. The AddBinIndex component
* assumes the cell sets are indexed in an arithmetic series starting at index 0.</P>
* 
* <H4>Default initial property settings:</H4>
* <UL>
* <LI>dataCollection - NODE_DATA</LI>
* <LI>arrayIndex -  0</LI>
* <LI>cellSetIndex -  0</LI>
* <LI>processAllCellSets - false</LI>
* </UL>
* */ 

public class AddBinIndex extends ComponentSceneNode implements ISimpleFieldDispatched
{
	/**
	* The following constants are used to construct an
	* exception that would be thrown by this component.
	*/
	public static final int E_PROPERTIES_NOT_SET = 1;
	public static final int E_INVALID_DATA_COLLECTION = 2;
	public static final int E_INVALID_DATA_ARRAY = 3;
	public static final int E_AXISMAP_NOT_DISCRETE = 4;

	private static final String copyright = "Copyright 1997-2000 Example Vendor";
	private static final String releaseInfo = "OV241/40419";

	// Input field
	private FieldSourceProxy inputFieldProxy = null;
	
	// Output field
	private FieldSource outputField = null;
	
	// Input axis map
	private AxisMapSourceProxy inputAxisMapProxy = null;
	
	/**
	 * resetProperty looks these attributes up in AddBinIndexPropertyEnum order, not in this
	 * declaration order.
	 */
	private AttributeEnum dataCollection = new AttributeEnum("dataCollection", DataCollectionEnum.NODE_DATA);
	private AttributeNumber arrayIndex = new AttributeNumber("arrayIndex", new Integer(0));
	private AttributeNumber cellSetIndex = new AttributeNumber("cellSetIndex", new Integer(0));
	private AttributeBoolean processAllCellSets = new AttributeBoolean("processAllCellSets", new Boolean(false));

	/**
	 * Constructs an AddBinIndex object with default name.
	 */
	public AddBinIndex()
	{
		this("AddBinIndex");
	}

	/**
	 * Constructs an AddBinIndex object with the specified name.
	 * @param name The name of this object.
	 */
	public AddBinIndex(String name)
	{
		super(name);

		// Create all sources
		inputFieldProxy = new FieldSourceProxy(this, "inputField");
		_addInputDataSource(inputFieldProxy);
		outputField = new FieldSource(this, "outputField");
		_addOutputDataSource(outputField);
		inputAxisMapProxy = new AxisMapSourceProxy(this, "inputAxisMap");
		_addInputDataSource(inputAxisMapProxy);

		// Add all attributes
		AttributeList attrList = getAttributeList();
		attrList.addAttribute(dataCollection);
		attrList.addAttribute(arrayIndex);
		attrList.addAttribute(cellSetIndex);
		attrList.addAttribute(processAllCellSets);

		// Set the dispatcher
		_setDispatcher(new SimpleFieldDispatcher(this));
	}

	/**
	* Returns the type of data collection to process.
	* @return Data collection type (DataCollectionEnum). Default is NODE_DATA.
	*/
	public final synchronized DataCollectionEnum getDataCollection()
	{
		return (DataCollectionEnum)(dataCollection.getValue());
	}
 
	/**
	* Sets the type of data collection to process.
	* @param -- type Data collection type. Default is NODE_DATA. Acceptable values:
	* <UL>
	* <LI>DataCollectionEnum.NODE_DATA : node data collection </LI>
	* <LI>DataCollectionEnum.CELL_SET_DATA : cell set data collection </LI>
	* <LI>DataCollectionEnum.CELL_DATA : cell data collection </LI>
	* </UL>
	*/
	public final synchronized void setDataCollection( DataCollectionEnum type )
	{
		// Setters return early on an unchanged value so no re-execution is requested. Every real
		// change calls sendUpdateNeeded.
		if ( getDataCollection() == type ) return;
		dataCollection.setValue( type );
		sendUpdateNeeded();
	}
 
	/**
	* Returns the array index to process.
	* @return (int) arrayIndex. Default is 0.
	*/
	public final synchronized int getArrayIndex()
	{
		return arrayIndex.getValue().intValue();
	}
 
	/**
	* Sets the array index to process.
	* @param -- index (int) array index. Default is 0.
	*/
	public final synchronized void setArrayIndex( int index )
	{
		if ( getArrayIndex() == index ) return;
		arrayIndex.setValue(new Integer(index));
		sendUpdateNeeded();
	}
 
	/**
	* Returns the cell set index to process.
	* @return (int) cell set index. Default is 0.
	*/
	public final synchronized int getCellSetIndex()
	{
		return cellSetIndex.getValue().intValue();
	}
 
	/**
	* Sets the cell set index to process. Used only if dataCollection is set to 
	* DataCollectionEnum.CELL_DATA.
	* @param -- index (int) cell set index. Default is 0.
	*/
	public final synchronized void setCellSetIndex( int index )
	{
		if ( getCellSetIndex() == index ) return;
		cellSetIndex.setValue(new Integer(index));
		sendUpdateNeeded();
	}
 
	/**
	* Returns whether all cell sets are to be processed.
	* @return (boolean) processAllCellSets. Default is false.
	*/
	public final synchronized boolean getProcessAllCellSets()
	{
		return processAllCellSets.getValue();
	}
 
	/**
	* Sets whether all cell sets are to be processed. Used only if dataCollection is set to 
	* DataCollectionEnum.CELL_DATA.
	* @param -- process (boolean) set to true to process all cell sets.
	*/
	public final synchronized void setProcessAllCellSets( boolean process )
	{
		if ( getProcessAllCellSets() == process ) return;
		processAllCellSets.setValue(new Boolean(process));
		sendUpdateNeeded();
	}
 
	/********************************************************************************************
	* Input and output field sources
	********************************************************************************************/

	/**
	 * Sets inputField as the source of the field used as input by this component.
	 * @param source (IFieldSource) input field source
	 */
	public final synchronized void setInputField(IFieldSource source)
	{
		// Connection changes always request an update, even when the same source is set again.
		inputFieldProxy.setSource(source);
		sendUpdateNeeded();
	}

	/**
	 * Connects inputField to the given source of the field used as input by this component.
	 * @param source (IFieldSource) input field source
	 */
	public final synchronized void connectInputField(IFieldSource source)
	{
		inputFieldProxy.connect(source);
		sendUpdateNeeded();
	}

	/**
	 * Returns the output field source.
	 * @return (IFieldSource) outputField
	 */
	public final synchronized IFieldSource getOutputField()
	{
		return outputField;
	}

	/********************************************************************************************
	* Input axis map source
	********************************************************************************************/

	/**
	 * Sets inputAxisMap as the source of the axis map used as input by this component.
	 * @param source (IAxisMapSource) input axis map source
	 */
	public final synchronized void setInputAxisMap(IAxisMapSource source)
	{
		inputAxisMapProxy.setSource(source);
		sendUpdateNeeded();
	}

	/**
	 * Connects inputAxisMap to the given source of the axis map used as input by this component.
	 * @param source (IAxisMapSource) input axis map source
	 */
	public final synchronized void connectInputAxisMap(IAxisMapSource source)
	{
		inputAxisMapProxy.connect(source);
		sendUpdateNeeded();
	}

	/**
	* Resets the specified property (or all of the properties) to their default values. If the
	* property being reset is a data connection (a connection to a data object source) then this method
	* will also remove the connection. For attributes, this method resets each attribute 
	* to its default value. For connections to sources, this method disconnects the 
	* source object.
	* @param -- property Specifies the property to reset (AddBinIndexPropertyEnum).
	*/
	public synchronized void resetProperty( AddBinIndexPropertyEnum property )
	{
		// A null argument also fails this test, so it is rejected here with
		// IllegalArgumentException rather than failing in the lookups below.
		if ( !( property instanceof AddBinIndexPropertyEnum ) )
		{
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
		}

		// Determine range of properties to reset
		int startInd = (property == AddBinIndexPropertyEnum.ALL) ? AddBinIndexPropertyEnum.INPUT_FIELD.getValue() : property.getValue();
		int endInd = (property == AddBinIndexPropertyEnum.ALL) ? AddBinIndexPropertyEnum.INPUT_AXIS_MAP.getValue() : property.getValue();

		boolean changed = false;

		// Array of all supported properties, connections being null.
		// Ensure that this array starts with property in enumerator with smallest value - not
		// necessarily first property in enumerator
		IAttribute[] attrs = { null, dataCollection, cellSetIndex, arrayIndex, processAllCellSets, null};
		int enumBase = AddBinIndexPropertyEnum.INPUT_FIELD.getValue();

		// Loop for specified property range
		for (int i = startInd; i <= endInd; i++)
		{
			if (attrs[i - enumBase] != null)
			{
				// Property to reset is an attribute so set changed flag
				changed = changed || (attrs[i - enumBase].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
				attrs[i - enumBase].resetValue();
			}
			else
			{
				// Property to reset is a connection
				if (i == AddBinIndexPropertyEnum.INPUT_FIELD.getValue())
				{
					// InputField connection so reset it
					changed = true;
					// Clearing a connection counts as a change even if nothing was connected.
					inputFieldProxy.setSource(null);
				}

				else if (i == AddBinIndexPropertyEnum.INPUT_AXIS_MAP.getValue())
				{
					// InputAxisMap connection so reset it
					changed = true;
					inputAxisMapProxy.setSource(null);
				}
			}
		}

		// Cause re-execution if any of the properties is set by user
		if (changed) sendUpdateNeeded();
	}

	/**
	* Returns the release tag identifier. 
	* @return (java.lang.String) the release tag identifier.
	*/
	public synchronized String getReleaseInfo()
	{
		return releaseInfo;
	}

	/**
	* Method called when reexecution is needed.
	*/
	public synchronized void simpleUpdate( IField inputField ) 
	{
		// Remove all existing children
		removeAllChildren();
		// The previous output is cleared first, so a null input or any exception below leaves no
		// stale field or scene child behind.
		outputField.setField(null);

		// If no inputField then nothing to do
		if (inputField == null) return;

		// Verify that all required properties have values
		if (!areRequiredPropertiesSet())
		{
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_PROPERTIES_NOT_SET, "Required properties were not all properly initialized");
		}

		// Verify that axis map is discrete
		if (!(inputAxisMapProxy.getSource().getAxisMap() instanceof IDiscreteAxisMapBase))
		{
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_AXISMAP_NOT_DISCRETE, 
				"Input axis map must be discrete");
		}
		
		IDiscreteAxisMapBase axisMap = (IDiscreteAxisMapBase)(inputAxisMapProxy.getSource().getAxisMap());

		IMesh inputMesh = inputField.getMesh();
		ITransform transform = inputField.getTransform();
		// This local shadows the outputField member, which is reached as this.outputField at the
		// end.
		GenericField outputField = null;

		// NODE_DATA case
		if (getDataCollection() == DataCollectionEnum.NODE_DATA)
		{
			IDataArrayCollection inputNodeDataArray = inputField.getNodeDataCollection();
			if ( inputNodeDataArray==null )
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_COLLECTION,
					"The specified data collection was not found");

			// Add the new data array to the mesh
			DataArrayCollection newDataArray = appendBinIndexArray(inputNodeDataArray, axisMap);
			// The input mesh is reused as is; only the node data collection is replaced.
			outputField = new GenericField(inputMesh, newDataArray, transform);
		}

		// Every non-node data collection case will involve creating a new mesh
		else
		{
			// Cell set data and cell data are held by the mesh, so these cases rebuild the mesh
			// from the input's type, coordinates and cell sets, and pass node data through
			// unchanged.
			MeshTypeEnum meshType = inputMesh.getType();
			IDataArray coordinates = inputMesh.getCoordinates();
			ICellSetCollection cellSetCollection = inputMesh.getCellSetCollection();
			IDataArrayCollection inputNodeDataArray = inputField.getNodeDataCollection();

			// CELL_SET_DATA case
			if (getDataCollection() == DataCollectionEnum.CELL_SET_DATA)
			{
				IDataArrayCollection inputCellSetDataArray = inputMesh.getCellSetDataCollection();
				if ( inputCellSetDataArray==null )
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_COLLECTION,
						"The specified data collection was not found");

				// Add the new data array to the mesh
				DataArrayCollection newDataArray = appendBinIndexArray(inputCellSetDataArray, axisMap);

				// Create a new mesh containing the new cell set data array
				GenericMesh outputMesh = new GenericMesh(meshType, coordinates, cellSetCollection, newDataArray);

				// Create a new field containing the new mesh
				outputField = new GenericField(outputMesh, inputNodeDataArray, transform);
			}

			// CELL_DATA case
			else if (getDataCollection() == DataCollectionEnum.CELL_DATA)
			{
				IDataArrayCollection inputCellSetDataArray = inputMesh.getCellSetDataCollection();

				// Simply copy over the cell set if it is not selected for processing
				// Else copy over the cell set to be processed and append the new cell data array
				int numCellSets = cellSetCollection.getNumCellSets();
				CellSetCollection outputCellSetCollection = new CellSetCollection();
				for (int i = 0; i < numCellSets; i++)
				{
					ICellSet cellSet = cellSetCollection.getCellSet(i);
					if (!getProcessAllCellSets() && i != getCellSetIndex())
					{
						outputCellSetCollection.addCellSet(cellSet);
					}
					else
					{
						IDataArrayCollection inputCellDataArray = cellSet.getCellDataCollection();
						// A selected cell set without cell data aborts the whole update with
						// E_INVALID_DATA_COLLECTION.
						if ( inputCellDataArray==null )
							throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
								E_INVALID_DATA_COLLECTION,
								"The specified data collection was not found");
						DataArrayCollection newDataArray = appendBinIndexArray(inputCellDataArray, axisMap);
						outputCellSetCollection.addCellSet(new ProxyCellSet(cellSet, newDataArray));
					}

					// Create a new mesh containing the new cell set collection
					GenericMesh outputMesh = new GenericMesh(meshType, coordinates, 
									outputCellSetCollection, inputCellSetDataArray);

					// Create a new field containing the new mesh
					outputField = new GenericField(outputMesh, inputNodeDataArray, transform);
				}
			}
		}

		// outputField stays null when the CELL_DATA mesh has no cell sets, or for a data
		// collection other than the three handled. In that case no output field or scene child is
		// produced.
		if (outputField != null)
		{
			this.outputField.setField(outputField);
			addChild( new GeometrySceneNode( outputField ));
		}
	}

	/**
	* Returns whether all required properties are set.
	* @return A boolean indicating whether all required properties are set.
	*/
	private boolean areRequiredPropertiesSet()
	{
		// "Input axis map" property is required
		if (inputAxisMapProxy.getSource() == null) return false;
		else return true;
	}

	/**
	* Appends the new bin index array to the passed array collection.
	* Creates and returns a new array collection.
	*
	* @param inputArrayCollection The data array collection to which the data array
	*		will be appended.
	* @param axisMap The axis map used to convert data to index values.
	* @return DataArrayCollection of arrays.
	*/
	private DataArrayCollection appendBinIndexArray(IDataArrayCollection inputArrayCollection,
					IDiscreteAxisMapBase axisMap)
	{
		// Create new array collection
		DataArrayCollection newArrayCollection = new DataArrayCollection();

		// Copy existing arrays
		int numDataArrays = inputArrayCollection.getNumDataArrays();
		// Existing arrays keep their positions, so the index array appended later sits at position
		// numDataArrays. For example, with 2 input arrays it becomes array 2.
		for (int i = 0; i < numDataArrays; i++)
			newArrayCollection.addElement(inputArrayCollection.getDataArray(i));

		// Add new array of indices as the final data array
		int dataArrayIndex = getArrayIndex();
		if (dataArrayIndex < 0 || dataArrayIndex >= numDataArrays)
		{
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
				E_INVALID_DATA_ARRAY, "The specified data array was not found");
		}

		// Get reference to data array to map into indices
		IDataArray dataArray = inputArrayCollection.getDataArray(dataArrayIndex);

		// Use axis map to construct bin index array
		IAxisMap.ArrayResult indexResult = axisMap.mapValuesToBinIndices(
						dataArray.getValues(), dataArray.getNullMask());
	
		// Add the new array to the data array collection; values in no bin are null in its mask
		DataArray indexArray = new DataArray(indexResult.getResultArray());
		indexArray.setNullMask(indexResult.getNullMask());
		newArrayCollection.addElement(indexArray);
		return newArrayCollection;
	}
}
