/*
 * Exposes a component that maps values through a discrete table of source and destination value
 * pairs held in the inner DataMap, which is published through the output data map source. Source
 * and destination values come from arrays the caller passes in or, for any side left without such
 * an array, from data arrays chosen by index out of the input field's node, cell set or cell data
 * collection during simpleUpdate. Setters store their value in an attribute or in the DataMap and
 * then call sendUpdateNeeded. The DataMap marks its table stale on each source, destination or
 * null-flag change and rebuilds it through DiscreteMapper only when a mapping or query call needs
 * it.
 */
package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayAndNullMap;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayLong;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.DataCheckEnum;
import com.zalnono.openviz2.fw.base.DataMapComponentBase;
import com.zalnono.openviz2.fw.base.DataMapSource;
import com.zalnono.openviz2.fw.base.DiscreteDataMapBase;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.IDiscreteDataMapInfo;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.SimpleFieldDispatcher;
import com.zalnono.openviz2.fw.field.DataCollectionEnum;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.ICellSetCollection;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.util.TypeUtil;

/**
* The DiscreteDataMap filter maps a set of source values to a discrete set
* of destination values
*/
public class DiscreteDataMap extends DataMapComponentBase implements ISimpleFieldDispatched
{

	/**
	 * Error codes carried by the ComponentExceptions thrown below; E_INVALID_DATA_ARRAY is shared
	 * by the source and destination lookups, and E_ILLEGAL_DUPLICATES is what any Error raised
	 * while building the mapping table is reported as.
	 */
	public static final int
			E_INVALID_INPUT_FIELD = 1,
			E_INVALID_DATA_COLLECTION = 2,
			E_INVALID_DATA_ARRAY = 3,
			E_INVALID_CELL_SET = 4,
			E_UNSUPPORTED_DATATYPE = 5,
			E_MAPVALUES_FAILED = 6,
			E_INVALID_ARRAY = 7,
			E_ILLEGAL_DUPLICATES = 8,
			E_INVALID_SRC_VALUES = 9,
			E_INVALID_DST_VALUES = 10;
	
	private final static String copyright = "Copyright 1997-2000 Example Vendor";
	private final static String releaseInfo = "OV241/40419";
	
	/**
	 * Proxy for the upstream field; registered as this component's input so field updates reach
	 * simpleUpdate through the dispatcher.
	 */
	private FieldSourceProxy inputFieldProxy;
	private DataMapSource outputDataMapSource;
	/**
	 * Single mapping object for the component's lifetime; every setter below writes into it rather
	 * than replacing it.
	 */
	private DataMap dataMap;
	private AttributeEnum dataCollectionAttribute;
	private AttributeNumber cellSetIndexAttribute;
	private AttributeNumber sourceValuesIndexAttribute;
	private AttributeNumber destinationValuesIndexAttribute;
	/**
	 * Values given directly through setSourceValues; while sourceValuesArray is non-null,
	 * simpleUpdate leaves the source side alone instead of reading it from the field.
	 */
	private Class sourceValuesClass;
	private Array sourceValuesArray;
	private NullMask sourceValuesNullMask;
	/**
	 * Destination counterpart of the source fields above, with the same precedence over the
	 * field-derived array.
	 */
	private Class destinationValuesClass;
	private Array destinationValuesArray;
	private NullMask destinationValuesNullMask;
	
	public DiscreteDataMap()
	{
		this("DiscreteDataMap");
	}
	
	public DiscreteDataMap(String name)
	{
		// The proxy must be registered and the DataMap created before the output source, because
		// the output source is handed that DataMap at construction.
		super(name);

		this.inputFieldProxy = new FieldSourceProxy(this, "inputField");
		_addInputDataSource(this.inputFieldProxy);

		this.dataMap = new DataMap(this);
		this.outputDataMapSource = new DataMapSource(this, "outputDataMap");
		this.outputDataMapSource.setDataMap(this.dataMap);
		_addOutputDataSource(this.outputDataMapSource);
	
		// Node data and cell set 0 are the starting choices; the two index attributes are built
		// without a value, and simpleUpdate does nothing while both are in UNSET mode.
		this.dataCollectionAttribute =
				new AttributeEnum("dataCollection",
				DataCollectionEnum.NODE_DATA);
		this.cellSetIndexAttribute =
				new AttributeNumber("cellSetIndex", new Integer(0));
		this.sourceValuesIndexAttribute =
				new AttributeNumber("sourceValuesIndex");
		this.destinationValuesIndexAttribute =
				new AttributeNumber("destinationValuesIndex");

		AttributeList lattr;
		lattr = this.getAttributeList();

		lattr.addAttribute(this.dataCollectionAttribute);
		lattr.addAttribute(this.cellSetIndexAttribute);
		lattr.addAttribute(this.sourceValuesIndexAttribute);
		lattr.addAttribute(this.destinationValuesIndexAttribute);

		this.sourceValuesClass = null;
		this.sourceValuesArray = null;
		this.sourceValuesNullMask = null;
		this.destinationValuesClass = null;
		this.destinationValuesArray = null;
		this.destinationValuesNullMask = null;
	
		// The dispatcher is given this component, which implements ISimpleFieldDispatched through
		// simpleUpdate.
		this._setDispatcher(new SimpleFieldDispatcher(this));
	}

	public final void setInputField(IFieldSource fieldSource)
	{
		this.inputFieldProxy.setSource(fieldSource);
		// Changing the input sends an update request even when the same source is set again.
		this.sendUpdateNeeded();
	}

	public final void connectInputField(IFieldSource fieldSource)
	{
		this.inputFieldProxy.connect(fieldSource);
		this.sendUpdateNeeded();
	}

	public final synchronized IDataMapSource getOutputDataMap()
	{
		return this.outputDataMapSource;
	}

	public final synchronized DataCollectionEnum getDataCollection()
	{
		return (DataCollectionEnum)this.dataCollectionAttribute.getValue();
	}

	public final synchronized void setDataCollection(DataCollectionEnum value)
	{
		// Returning early on an equal value avoids sending an update request when nothing changed.
		if (this.getDataCollection() == value)
			return;
		
		// Update the attribute
		this.dataCollectionAttribute.setValue(value);
		
		// Fire update needed event
		this.sendUpdateNeeded();
	}

	public final synchronized int getCellSetIndex()
	{
		return this.cellSetIndexAttribute.getValue().intValue();
	}

	public synchronized void setCellSetIndex(int value)
	{
		// Same early return as setDataCollection; the value is boxed because the attribute stores
		// an Integer.
		if (this.getCellSetIndex() == value)
			return;
		
		// Update the attribute
		this.cellSetIndexAttribute.setValue(new Integer(value));
		
		// Fire update needed event
		this.sendUpdateNeeded();
	}

	public final Integer getSourceValuesIndex()
	{
		return (Integer) this.sourceValuesIndexAttribute.getValue();
	}

	/**
	 * A null argument puts the attribute back into UNSET mode, which lets simpleUpdate skip the
	 * source lookup. A non-null value is skipped only when the attribute is already user-set and
	 * equal, so setting a value equal to one the attribute merely inherited still marks it
	 * user-set and sends an update.
	 */
	public final void setSourceValuesIndex(Integer value)
	{
		if (value == null)
		{
			if (this.sourceValuesIndexAttribute.getLocalSourceMode() ==
				AttributeSourceModeEnum.UNSET)
				return;
			
			// Update the attribute
			this.sourceValuesIndexAttribute.setSourceMode(
				AttributeSourceModeEnum.UNSET);
		}
		else
		{
			Integer oldValue = this.getSourceValuesIndex();
		
			if ((this.sourceValuesIndexAttribute.getLocalSourceMode() ==
				AttributeSourceModeEnum.SET_BY_USER) &&
				value.equals(oldValue))
				return;
			
			// Update the attribute
			this.sourceValuesIndexAttribute.setValue(value);
		}
		
		// Fire update needed event
		this.sendUpdateNeeded();
	}

	public final Integer getDestinationValuesIndex()
	{
		return (Integer) this.destinationValuesIndexAttribute.getValue();
	}

	/**
	 * Mirrors setSourceValuesIndex for the destination attribute: null unsets, and an equal value
	 * returns early only when it is already user-set.
	 */
	public final void setDestinationValuesIndex(Integer value)
	{
		if (value == null)
		{
			if (this.destinationValuesIndexAttribute.getLocalSourceMode() ==
				AttributeSourceModeEnum.UNSET)
				return;
			
			// Update the attribute
			this.destinationValuesIndexAttribute.setSourceMode(
				AttributeSourceModeEnum.UNSET);
		}
		else
		{
			Integer oldValue = this.getDestinationValuesIndex();
		
			if ((this.destinationValuesIndexAttribute.getLocalSourceMode() ==
				AttributeSourceModeEnum.SET_BY_USER) &&
				value.equals(oldValue))
				return;
			
			// Update the attribute
			this.destinationValuesIndexAttribute.setValue(value);
		}
		
		// Fire update needed event
		this.sendUpdateNeeded();
	}

	/**
	 * No equality check here, so each call sends an update request even when the label is
	 * unchanged.
	 */
	public void setLabel(String label)
	{
		// Update the mapping's label
		this.dataMap.setLabel(label);
		
		// Fire update needed event
		this.sendUpdateNeeded();
	}
	
	public String getLabel()
	{
		return this.dataMap.getLabel();
	}

	public void setUnit(String unit)
	{
		// Update the mapping's unit
		this.dataMap.setUnit(unit);
		
		// Fire update needed event
		this.sendUpdateNeeded();
	}
	
	public String getUnit()
	{
		return this.dataMap.getUnit();
	}

	/**
	 * The default value is stored through setDefaultValue3, which does not mark the table stale,
	 * so changing it does not force the mapping to be rebuilt.
	 */
	public void setDefaultValue(Object defaultValue)
	{
		// Update the mapping's default value
		this.dataMap.setDefaultValue3(defaultValue);
		
		// Fire update needed event
		this.sendUpdateNeeded();
	}
	
	public Object getDefaultValue()
	{
		return this.dataMap.getDefaultValue3();
	}

	public final synchronized boolean getIgnoreSourceNulls()
	{
		return this.dataMap.getIgnoreSourceNulls();
	}

	public final synchronized void setIgnoreSourceNulls(boolean value)
	{
		// Compared first so an unchanged flag neither marks the table stale nor sends an update.
		if (this.dataMap.getIgnoreSourceNulls() == value)
			return;
		
		// Update the mapping's ignore source nulls flag
		this.dataMap.setIgnoreSourceNulls(value);
		
		// Fire update needed event
		this.sendUpdateNeeded();
	}

	/**
	 * A null values argument clears the stored array and mask but still records dataClass and
	 * pushes the null array into the DataMap, so later mapping calls fail until values arrive
	 * again, either here or from the field in simpleUpdate. The true flag marks the source as
	 * user-set.
	 */
	public void setSourceValues(Class dataClass, Object values)
	{
		if (values == null)
		{
			this.sourceValuesArray = null;
			this.sourceValuesNullMask = null;
		}
		else
		{
			// Create array from the given values
			ArrayAndNullMap array;
			try
			{
				// Any Error raised while building the array, such as one for values that do not
				// match dataClass, is reported as E_INVALID_ARRAY instead of escaping as an Error.
				array = ArrayUtil.createArray(dataClass, values);
			}
			catch (Error e)
			{
				throw new ComponentException(
						this,
						ExceptionTypeEnum.COMPONENT,
						DiscreteDataMap.E_INVALID_ARRAY,
						"The source value array is invalid");
			}
			this.sourceValuesArray = array.getArray();
			this.sourceValuesNullMask = array.getNullMask();
		}
		this.sourceValuesClass = dataClass;
		
		// Update the mapping's source values
		this.dataMap.setSourceMapping(
			this.sourceValuesClass,
			this.sourceValuesArray,
			this.sourceValuesNullMask,
			true);
		
		// Fire update needed event
		this.sendUpdateNeeded();
	}

	/**
	 * Same flow as setSourceValues for the destination side: null clears the stored array, a
	 * conversion Error becomes E_INVALID_ARRAY, and the DataMap is updated with the user flag set.
	 */
	public void setDestinationValues(Class dataClass, Object values)
	{
		if (values == null)
		{
			this.destinationValuesArray = null;
			this.destinationValuesNullMask = null;
		}
		else
		{
			// Create array from the given values
			ArrayAndNullMap array;
			try
			{
				array = ArrayUtil.createArray(dataClass, values);
			}
			catch (Error e)
			{
				throw new ComponentException(
						this,
						ExceptionTypeEnum.COMPONENT,
						DiscreteDataMap.E_INVALID_ARRAY,
						"The destination value array is invalid");
			}
			this.destinationValuesArray = array.getArray();
			this.destinationValuesNullMask = array.getNullMask();
		}
		this.destinationValuesClass = dataClass;
		
		// Update the mapping's destination values
		this.dataMap.setDestinationMapping(
			this.destinationValuesClass,
			this.destinationValuesArray,
			this.destinationValuesNullMask,
			true);
		
		// Fire update needed event
		this.sendUpdateNeeded();
	}

	public synchronized void resetProperty(DiscreteDataMapPropertyEnum propToReset)
	{
		if (!(propToReset instanceof DiscreteDataMapPropertyEnum))
			throw new IllegalArgumentException(
					"Invalid reset property enumerator specified as argument");

		int propNum, propFirst, propLast;
		boolean anyReset = false;

		// ALL becomes a walk over every property value from INPUT_FIELD to SOURCE_VALUES
		// inclusive; any other property gives a range of one, so propNum and propLast are equal.
		propNum = propToReset == DiscreteDataMapPropertyEnum.ALL ?
			DiscreteDataMapPropertyEnum.INPUT_FIELD.getValue() :
			propToReset.getValue();
		propLast = propToReset == DiscreteDataMapPropertyEnum.ALL ?
			DiscreteDataMapPropertyEnum.SOURCE_VALUES.getValue() :
			propToReset.getValue();
		// Used as the base for indexing attrList, so INPUT_FIELD lands on entry 0 and the next
		// four property values land on the four attribute entries.
		propFirst = DiscreteDataMapPropertyEnum.INPUT_FIELD.getValue();
		
		// We deal separately with the attributes as they are in the
		// component's attribute list; entries are indexed from the first property

		IAttribute[] attrList = {
			null,
			this.dataCollectionAttribute,
			this.cellSetIndexAttribute,
			this.sourceValuesIndexAttribute,
			this.destinationValuesIndexAttribute,
			null,
			null,
			null,
			null,
			null,
			null };

		for (; propNum <= propLast; propNum++)
		{
			// An entry at offset propNum - propFirst means the property is an attribute and is
			// reset through resetValue; a null entry falls through to the explicit cases below.
			if (attrList[propNum - propFirst] != null)
			{
				// Check if needs update
				anyReset = anyReset || attrList[propNum - propFirst].getLocalSourceMode() ==
					AttributeSourceModeEnum.SET_BY_USER;

				// Need to manually reset the value
				attrList[propNum - propFirst].resetValue();
			}
			else if (propNum == DiscreteDataMapPropertyEnum.INPUT_FIELD.getValue())
			{
				anyReset = true;
				this.inputFieldProxy.setSource(null);
			}
			else if (propNum == DiscreteDataMapPropertyEnum.DEFAULT_VALUE.getValue())
			{
				// The default value counts as a change only when one was set, so resetting an
				// already empty default sends no update.
				if (this.dataMap.getDefaultValue3() != null)
				{
					anyReset = true;
					this.dataMap.setDefaultValue3(null);
				}
			}
			else if (propNum == DiscreteDataMapPropertyEnum.LABEL.getValue())
			{
				// Label and unit are replaced by empty strings and counted as changed even if they
				// were empty already.
				anyReset = true;
				this.dataMap.setLabel(new String());
			}
			else if (propNum == DiscreteDataMapPropertyEnum.UNIT.getValue())
			{
				anyReset = true;
				this.dataMap.setUnit(new String());
			}
			else if (propNum == DiscreteDataMapPropertyEnum.IGNORE_SOURCE_NULLS.getValue())
			{
				// True matches the value the DataMap constructor starts with, so only a false flag
				// counts as a change.
				if (this.dataMap.getIgnoreSourceNulls() == false)
				{
					anyReset = true;
					this.dataMap.setIgnoreSourceNulls(true);
				}
			}
			else if (propNum == DiscreteDataMapPropertyEnum.DESTINATION_VALUES.getValue())
			{
				// These resets pass false as the user flag. They also clear destinationValuesArray
				// and sourceValuesArray on the component.
				anyReset = true;
				// The component's own copies are cleared as well, otherwise the next simpleUpdate
				// would see a non-null array and skip reading this side from the field.
				this.destinationValuesArray = null;
				this.destinationValuesNullMask = null;
				this.dataMap.setDestinationMapping(null, null, null, false);
			}
			else if (propNum == DiscreteDataMapPropertyEnum.SOURCE_VALUES.getValue())
			{
				anyReset = true;
				this.sourceValuesArray = null;
				this.sourceValuesNullMask = null;
				this.dataMap.setSourceMapping(null, null, null, false);
			}
		}
		
		// One update request covers the whole range, and none is sent if nothing changed.
		if (anyReset)
		{
		// Fire update needed event
			this.sendUpdateNeeded();
		}
	}

	public String getReleaseInfo()
	{
		// Returns the fixed release string held in the static field.
		return releaseInfo;
	}
	
	public void simpleUpdate(IField field)
	{
		// Nothing is done while both index attributes are unset, since there would be no array to
		// read from the field.
		if (field == null)
			return;
			
		// Check if attributes set
		if (this.destinationValuesIndexAttribute.getLocalSourceMode() ==
			AttributeSourceModeEnum.UNSET &&
		this.sourceValuesIndexAttribute.getLocalSourceMode() ==
			AttributeSourceModeEnum.UNSET)
			return;
			
		DataCollectionEnum dataCollection = this.getDataCollection();
		
		IMesh mesh = field.getMesh();

		// A missing mesh only fails for cell set or cell data; node data is read from the field
		// itself, so NODE_DATA still works.
		if (mesh == null)
		{
			if (dataCollection == DataCollectionEnum.CELL_SET_DATA ||
				dataCollection == DataCollectionEnum.CELL_DATA)
				throw new ComponentException(
					this,
					ExceptionTypeEnum.COMPONENT,
					DiscreteDataMap.E_INVALID_DATA_COLLECTION,
					"The specified data collection was not found");
		}

		IDataArrayCollection dataCollectionObject = null;

		if (dataCollection == DataCollectionEnum.NODE_DATA)
			dataCollectionObject = field.getNodeDataCollection();
		else if (dataCollection == DataCollectionEnum.CELL_SET_DATA)
			dataCollectionObject = mesh.getCellSetDataCollection();
		else if (dataCollection == DataCollectionEnum.CELL_DATA)
		{
			// A null cell set collection leaves dataCollectionObject null, which the check after
			// this block reports as E_INVALID_DATA_COLLECTION.
			ICellSetCollection cellSetCollection = mesh.getCellSetCollection();
			if (cellSetCollection != null)
			{
				int nCellSets = cellSetCollection.getNumCellSets();
				
				int cellSetIndex = this.getCellSetIndex();
				// A negative cell set index, or one at or beyond the count, is rejected here. A null
				// cell set leaves the collection null and is reported as a missing collection below.
				if (cellSetIndex < 0 || cellSetIndex >= nCellSets)
					throw new ComponentException(
						this,
						ExceptionTypeEnum.COMPONENT,
						DiscreteDataMap.E_INVALID_CELL_SET,
						"The specified cell set was not found");
					
				ICellSet cellSet = cellSetCollection.getCellSet(cellSetIndex);
				if (cellSet != null)
					dataCollectionObject = cellSet.getCellDataCollection();
			}
		}
	
		if (dataCollectionObject == null)
			throw new ComponentException(
				this,
				ExceptionTypeEnum.COMPONENT,
				DiscreteDataMap.E_INVALID_DATA_COLLECTION,
				"The specified data collection was not found");

		// One count serves both lookups, so source and destination indices must point into the
		// same collection; with 3 arrays, an index of 3 or of -1 is rejected.
		int nDataArrays = dataCollectionObject.getNumDataArrays();
				
		// Get the input array
		IDataArray dataArray = null;

		// The field is read for the destination only when its index is set and no destination
		// values were given directly, so caller-supplied values take precedence.
		if ((this.destinationValuesIndexAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
			&&
			(this.destinationValuesArray == null))
		{
			int dataArrayIndex = this.getDestinationValuesIndex();

			if (dataArrayIndex < 0 || dataArrayIndex >= nDataArrays)
				throw new ComponentException(
						this,
						ExceptionTypeEnum.COMPONENT,
						DiscreteDataMap.E_INVALID_DATA_ARRAY,
						"The specified destination array was not found");

			dataArray = dataCollectionObject.getDataArray(dataArrayIndex);
			if (dataArray == null)
				throw new ComponentException(
						this,
						ExceptionTypeEnum.COMPONENT,
						DiscreteDataMap.E_INVALID_DATA_ARRAY,
						"The specified destination array was not found");
				
			// Set up the destination map
			Array array = dataArray.getValues();
			NullMask nullMask = dataArray.getNullMask();
			Class dataClass = array.getDataClass();
			// False marks these values as coming from the field rather than from the user, and the
			// call marks the table stale for the next ensureMapped.
			this.dataMap.setDestinationMapping(dataClass, array, nullMask, false);
		}

		// Same rule as the destination block: a set index is used only when setSourceValues has
		// not supplied an array.
		if ((this.sourceValuesIndexAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
			&&
			(this.sourceValuesArray == null))
		{
			int dataArrayIndex = this.getSourceValuesIndex();

			if (dataArrayIndex < 0 || dataArrayIndex >= nDataArrays)
				throw new ComponentException(
						this,
						ExceptionTypeEnum.COMPONENT,
						DiscreteDataMap.E_INVALID_DATA_ARRAY,
						"The specified source array was not found");

			dataArray = dataCollectionObject.getDataArray(dataArrayIndex);
			if (dataArray == null)
				throw new ComponentException(
						this,
						ExceptionTypeEnum.COMPONENT,
						DiscreteDataMap.E_INVALID_DATA_ARRAY,
						"The specified source array was not found");
	
			// Set up the source map
			Array array = dataArray.getValues();
			NullMask nullMask = dataArray.getNullMask();
			Class dataClass = array.getDataClass();
			this.dataMap.setSourceMapping(dataClass, array, nullMask, false);
		}
	}

	/**
	 * Holds the current source and destination arrays, their masks and classes, and a
	 * DiscreteMapper built from them. Setters store new inputs, set mappingStale and increment the
	 * sequence number; ensureMapped rebuilds the mapper table before mapValues, counts or value
	 * lists are read.
	 */
	public class DataMap extends DiscreteDataMapBase
	{
		private DiscreteMapper mapper;

		private boolean ignoreSourceNulls;
		private Class sourceClass;
		private Array sourceArray;
		private NullMask sourceNullMask;
		private Class destinationClass;
		private Array destinationArray;
		private NullMask destinationNullMask;
		/**
		 * Record whether each side came from setSourceValues or setDestinationValues (true) or
		 * from a field array in simpleUpdate (false).
		 */
		private boolean sourceFlag;
		private boolean destinationFlag;
		/**
		 * Set by every input change and cleared only after buildMappings succeeds, so a failed
		 * build is retried on the next call.
		 */
		private boolean mappingStale;
		private Object defaultValue;
		
		/**
		 * Set to the enclosing component instance.
		 */
		final private DiscreteDataMap owner;

		/**
		 * Class objects filled lazily on first comparison in _mapValues through classForName, then
		 * reused on later calls.
		 */
		static Class pointFloat3Class;
		static Class pointFloat2Class;
		static Class colorClass;
		static Class dateClass;
		static Class bigDecimalClass;
		static Class stringClass;
		static Class objectClass;

	  /**
		* Creates and initializes a DataMap object. 
		*/
		public DataMap(DiscreteDataMap owner)
		{
			super(owner);
			this.owner = DiscreteDataMap.this;
			
			// The mapper is given this DataMap and builds its table from its inputs when
			// ensureMapped calls buildMappings.
			this.mapper = new DiscreteMapper(this);
			// Starting stale forces the first mapping or query call to build the table.
			this.mappingStale = true;
			this.ignoreSourceNulls = true;
		}

	  /**
		* Map the input values array using the source/destination mapping.
	  *
	  * @param inputArray The input values to be mapped.
	  *
	  * @param inputNullMask The input values null mask.
	  *
	  * @return The mapped output values and null mask.
		*/
		public IDataMap.Result _mapValues(Array inputArray, NullMask inputNullMask)
		{
			// Check source array is set
			if (this.sourceArray == null)
				throw new ComponentException(
					null,
					ExceptionTypeEnum.COMPONENT,
					DiscreteDataMap.E_MAPVALUES_FAILED,
					"the source values array has not been set");

			// Check destination array is set
			if (this.destinationArray == null)
				throw new ComponentException(
					null,
					ExceptionTypeEnum.COMPONENT,
					DiscreteDataMap.E_MAPVALUES_FAILED,
					"the destination values array has not been set");
	
			// Check that input values are compatible with source values
			Class inputDataType = inputArray.getDataClass();
			// The type branch below is chosen from the source array's own data class, while the
			// compatibility check uses the class recorded with the mapping.
			Class sourceDataType = this.sourceArray.getDataClass();
			Class targetDataType =
				TypeUtil.promoteTypes(this.sourceClass, inputDataType);
			// Promotion must give back the source class itself; if combining the input type with
			// the source class yields any other class, the input cannot be looked up in the source
			// values and is rejected.
			if (!this.sourceClass.equals(targetDataType))
				throw new ComponentException(
					null,
					ExceptionTypeEnum.COMPONENT,
					DiscreteDataMap.E_MAPVALUES_FAILED,
					"input data type incompatible with source map values type");

			try
			{
				// Force remapping of the source values to the destination values
				this.ensureMapped();
			
				// The input's dimensions are passed to the mapper so the mapped result keeps the
				// input's shape.
				Dimensions dimensions = inputArray.getDimensions();

				// Each branch converts the input into a typed array of the source type and hands
				// its native array to the matching mapper overload; the object types are compared
				// against the cached classes, loading each one the first time it is needed.
				if (sourceDataType == double.class)
				{
					ArrayDouble array = new ArrayDouble(inputArray);
					return mapper.mapValues(
						dimensions, array.getNativeArrayDouble(), inputNullMask);
				}
				else if (sourceDataType == float.class)
				{
					ArrayFloat array = new ArrayFloat(inputArray);
					return mapper.mapValues(
						dimensions, array.getNativeArrayFloat(), inputNullMask);
				}
				else if (sourceDataType == long.class)
				{
					ArrayLong array = new ArrayLong(inputArray);
					return mapper.mapValues(
						dimensions, array.getNativeArrayLong(), inputNullMask);
				}
				else if (sourceDataType == int.class)
				{
					ArrayInt array = new ArrayInt(inputArray);
					return mapper.mapValues(
						dimensions, array.getNativeArrayInt(), inputNullMask);
				}
				else if (sourceDataType == short.class)
				{
					ArrayShort array = new ArrayShort(inputArray);
					return mapper.mapValues(
						dimensions, array.getNativeArrayShort(), inputNullMask);
				}
				else if (sourceDataType == byte.class)
				{
					ArrayByte array = new ArrayByte(inputArray);
					return mapper.mapValues(
						dimensions, array.getNativeArrayByte(), inputNullMask);
				}
				else if (sourceDataType == (pointFloat3Class != null ? pointFloat3Class : (pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3"))))
				{
					ArrayPointFloat3 array = new ArrayPointFloat3(inputArray);
					return mapper.mapValues(
						dimensions, array.getNativeArrayPointFloat3(), inputNullMask);
				}
				else if (sourceDataType == (pointFloat2Class != null ? pointFloat2Class : (pointFloat2Class = classForName("com.zalnono.openviz2.fw.PointFloat2"))))
				{
					ArrayPointFloat2 array = new ArrayPointFloat2(inputArray);
					return mapper.mapValues(
						dimensions, array.getNativeArrayPointFloat2(), inputNullMask);
				}
				else if (sourceDataType == (colorClass != null ? colorClass : (colorClass = classForName("java.awt.Color"))))
				{
					ArrayColor array = new ArrayColor(inputArray);
					return mapper.mapValues(
						dimensions, array.getNativeArrayColor(), inputNullMask);
				}
				else if (sourceDataType == (dateClass != null ? dateClass : (dateClass = classForName("java.util.Date"))))
				{
					ArrayDate array = new ArrayDate(inputArray);
					return mapper.mapValues(
						dimensions, array.getNativeArrayDate(), inputNullMask);
				}
				else if (sourceDataType == (bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal"))))
				{
					ArrayBigDecimal array = new ArrayBigDecimal(inputArray);
					return mapper.mapValues(
						dimensions, array.getNativeArrayBigDecimal(), inputNullMask);
				}
				else if (sourceDataType == (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))))
				{
					ArrayString array = new ArrayString(inputArray);
					return mapper.mapValues(
						dimensions, array.getNativeArrayString(), inputNullMask);
				}
				else if (sourceDataType == (objectClass != null ? objectClass : (objectClass = classForName("java.lang.Object"))))
				{
					ArrayObject array = new ArrayObject(inputArray);
					return mapper.mapValues(
						dimensions, array.getNativeArrayObject(), inputNullMask);
				}
				else
					throw new Error("unknown source mapping type");
			}
			catch (Error e)
			{
				// Errors raised in the try block, including the unknown-type Error and a
				// NoClassDefFoundError from classForName, reach the caller as E_MAPVALUES_FAILED
				// with the original message.
				throw new ComponentException(
					null,
					ExceptionTypeEnum.COMPONENT,
					DiscreteDataMap.E_MAPVALUES_FAILED,
					e.getMessage());
			}
		}
	
		/**
		* Gets the data type that this DiscreteDataMap will output for the specified input data type.
		* @param dataType The input data type.
		* @return The mapped data type. Returns null if input data type is not valid.
		*/
		public Class _getOutputDataType(Class dataType)
		{
			// With no source class yet the output type is unknown and null is returned.
			if (this.sourceClass == null)
				return null;
			
			Class targetDataType =
				TypeUtil.promoteTypes(this.sourceClass, dataType);
			// Compared by identity, so the promoted type must be the same Class object as the
			// source class for the destination class to be returned.
			if (targetDataType != this.sourceClass)
				return null;
				
			return this.destinationClass;
		}
		
		/**
		* Checks if the DiscreteDataMap will be able to map data of the specified data type.
		* @param dataType The input data type.
		* @return The result of checking the input data type. Returns DataCheckEnum.MAYBE
		* if data type can't be checked because mapping information is unknown.
		*/
		public DataCheckEnum _checkOutputDataType(Class dataType)
		{
			DataCheckEnum result;
			// MAYBE is returned when either the destination values or the asked type is missing,
			// since no comparison is possible; otherwise an exact class match gives YES and
			// anything else NO.
			if (this.destinationArray == null || dataType == null)
				result = DataCheckEnum.MAYBE;
			else if (dataType.equals(this.destinationArray.getDataClass()))
				result = DataCheckEnum.YES;
			else
				result = DataCheckEnum.NO;
				
			return result;		
		}

		/**
		* Gets the number of source/destination mapping values.
		* @return The number of mapping values.
		*/
		public int _getNumValues()
		{
			// Force remapping of the source values to the destination values
			this.ensureMapped();
			
			// The count comes from the table rebuilt by ensureMapped, so it reflects the latest
			// source, destination and null-flag settings.
			return this.mapper.getNumValues();
		}

		/**
		* Gets the mapping input values.
		* @return The mapping input values.
		*/
		public IDiscreteDataMapInfo.Result _getInputValues()
		{
			// Force remapping of the source values to the destination values
			this.ensureMapped();
			
			// The mapper's source indices select which source values, and which null mask entries
			// if a mask exists, make up the reported inputs.
			ArrayInt indices = this.mapper.getSrcIndices();
			Array inputValues = this.sourceArray.getValuesAtIndices(indices);
			NullMask inputNullMask =
				this.sourceNullMask == null ? (NullMask) null :
					this.sourceNullMask.getNullMaskAtIndices(indices);

			return new IDiscreteDataMapInfo.Result(inputValues, inputNullMask);
		}

		/**
		* Gets the mapping output values.
		* @return The mapping output values.
		*/
		public IDiscreteDataMapInfo.Result _getOutputValues()
		{
			// Force remapping of the source values to the destination values
			this.ensureMapped();
			
			// Output values are picked by the mapper's destination indices, matching
			// _getInputValues entry for entry.
			ArrayInt indices = this.mapper.getDstIndices();
			Array outputValues = this.destinationArray.getValuesAtIndices(indices);
			NullMask outputNullMask =
				this.destinationNullMask == null ? (NullMask) null :
					this.destinationNullMask.getNullMaskAtIndices(indices);

			return new IDiscreteDataMapInfo.Result(outputValues, outputNullMask);
		}

	  /**
		* Gets the ignore source nulls flag.
	  * @return The ignore source nulls flag.
		*/
		public boolean getIgnoreSourceNulls()
		{
			return this.ignoreSourceNulls;
		}
	
		/**
		* Sets the ignore source nulls flag and marks the mapping for rebuilding.
	  * @param ignoreSourceNulls The ignore source nulls flag.
		*/
		public void setIgnoreSourceNulls(boolean ignoreSourceNulls)
		{
			this.ignoreSourceNulls = ignoreSourceNulls;
			// Marking the table stale makes the next ensureMapped rebuild it with the new null
			// handling.
			this.mappingStale = true;
			this.incrementSequenceNumber();
		}

		void setSourceMapping(
			Class dataClass, Array values, NullMask nullMask, boolean userSetSource)
		{
			// All three parts of the source side are replaced together, so a null array here also
			// leaves the class and mask as given by the caller.
			this.sourceClass = dataClass;
			this.sourceArray = values;
			this.sourceNullMask = nullMask;
			this.sourceFlag = userSetSource;
			this.mappingStale = true;
			this.incrementSequenceNumber();
		}

		void setDestinationMapping(
			Class dataClass, Array values, NullMask nullMask, boolean userSetDestination)
		{
			this.destinationClass = dataClass;
			this.destinationArray = values;
			this.destinationNullMask = nullMask;
			this.destinationFlag = userSetDestination;
			this.mappingStale = true;
			this.incrementSequenceNumber();
		}

		/**
		 * The sequence number is incremented but mappingStale is left alone, so the table is not
		 * rebuilt for a default value change.
		 */
		void setDefaultValue3(Object value)
		{
			this.defaultValue = value;
			this.incrementSequenceNumber();
		}

		Object getDefaultValue3()
		{
			return this.defaultValue;
		}

		Array getSourceArray()
		{
			return this.sourceArray;
		}

		NullMask getSourceNullMask()
		{
			return this.sourceNullMask;
		}

		Array getDestinationArray()
		{
			return this.destinationArray;
		}

		NullMask getDestinationNullMask()
		{
			return this.destinationNullMask;
		}

		Class getSourceDataType()
		{
			return this.sourceArray.getDataType();
		}

		Class getDestinationDataType()
		{
			return this.destinationArray.getDataType();
		}

		DiscreteMapper getMapper()
		{
			return this.mapper;
		}

	  /**
		* @return whether the destination values were set by the user
		*/
		boolean isDestinationFlagSet()
		{
			return this.destinationFlag;
		}

	  /**
		* @return whether the source values were set by the user
		*/
		boolean isSourceFlagSet()
		{
			return this.sourceFlag;
		}

		private void ensureMapped()
		{
			// Check source array is set
			if (this.sourceArray == null)
				throw new ComponentException(
					null,
					ExceptionTypeEnum.COMPONENT,
					DiscreteDataMap.E_INVALID_SRC_VALUES,
					"source values array has not been set");

			// Check destination array is set
			if (this.destinationArray == null)
				throw new ComponentException(
					null,
					ExceptionTypeEnum.COMPONENT,
					DiscreteDataMap.E_INVALID_DST_VALUES,
					"destination values array has not been set");
					
			
			// Checks on both arrays come first, so a missing side is reported as
			// E_INVALID_SRC_VALUES or E_INVALID_DST_VALUES before any rebuild is tried.
			if (this.mappingStale)
			{
				// Force remapping of the source values to the destination values

				// Rebuild table from inputs
				try
				{
					this.mapper.buildMappings();
				}
				catch (Error e)
				{
					// Any Error from buildMappings becomes E_ILLEGAL_DUPLICATES with the Error's
					// message, and mappingStale stays true.
					throw new ComponentException(
						null,
						ExceptionTypeEnum.COMPONENT,
						DiscreteDataMap.E_ILLEGAL_DUPLICATES,
						e.getMessage());
				}
				this.mappingStale = false;
			}
		}
		
		/**
		 * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so the
		 * catch in _mapValues can report it as E_MAPVALUES_FAILED.
		 */
		static Class classForName(String className)
		{
			try
			{
				return Class.forName(className);
			}
			catch (ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
	}
}
