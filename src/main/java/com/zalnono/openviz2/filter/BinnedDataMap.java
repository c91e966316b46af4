/*
 * Maps field values to user-chosen destination values by first sorting each value into a bin, and
 * keeps the parameters that define those bins. The outer component owns the input field proxy,
 * three collection and index attributes, and the user-set extents. Most parameter setters forward
 * into the inner DataMap and then call sendUpdateNeeded. In simpleUpdate, the
 * ISimpleFieldDispatched callback, the min and max extents of one data array are read as derived
 * extents, which fill whichever side the user left null. DataMap validates the parameters, brings
 * bounds and destinations into one shared order in updateOrientation, hands native arrays to
 * BinnedMapper and answers range and bin queries.
 */
package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBase;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayLong;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.BinMappingEnum;
import com.zalnono.openviz2.fw.BoundsIntervalEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.OuterOpenBoundEnum;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.BinnedDataMapBase;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.DataCheckEnum;
import com.zalnono.openviz2.fw.base.DataMapComponentBase;
import com.zalnono.openviz2.fw.base.DataMapSource;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IBinnedDataMapInfo;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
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
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.TypeUtil;

import java.math.BigDecimal;
import java.util.Date;

/**
 * BinnedDataMap, as the name implies, is a {@link IDataMap} that maps values by first classifying them into bins, and then
 * converting them into user defined values associated with each bin.
 * 
 * It also provides a runtime updated methods to set range and output bin elements for inquiry into
 * models connected to this component when a visualization is created.
 * 
 * This component stores the mapping parameters.
 */

public class BinnedDataMap extends DataMapComponentBase implements ISimpleFieldDispatched
{
	private static final String
		copyrightNotice = "Copyright 1997-2000 Example Vendor";

	// ExceptionTypes
	public static final int E_INVALID_INPUT_FIELD =		1;
	/**
	 * Error codes passed as the third ComponentException argument. E_INVALID_DATA_COLLECTION is
	 * raised by simpleUpdate when the mesh or the chosen data array collection is absent.
	 */
	public static final int E_INVALID_DATA_COLLECTION =	2;
	public static final int E_INVALID_DATA_ARRAY =		3;
	public static final int E_INVALID_CELL_SET =		4;
	public static final int E_UNSUPPORTED_DATATYPE =	5;
	public static final int E_INVALID_MAPPING_ARRAY =	6;
	/**
	 * Raised by setMinExtent and setMaxExtent for unsupported extent types, and by DataMap when
	 * UNIFORM or NONUNIFORM_RELATIVE mapping lacks either extent.
	 */
	public static final int E_INVALID_EXTENTS =			7;
	public static final int E_DATATYPE_MISMATCH =		8;
	/**
	 * Wraps any Error thrown while _mapValues converts the input or runs the mapper, so callers
	 * see a ComponentException instead of an Error.
	 */
	public static final int E_MAPVALUES_FAILED =		9;
	public static final int E_INVALID_ARRAY =			10;
	/**
	 * Raised only by _getBinRange, when the requested bin index is not below the number of bins.
	 */
	public static final int E_INVALID_ARGUMENT =		11;

	/**
	 * Returned unchanged by getReleaseInfo.
	 */
	private static final String
		releaseInfo			= "OV241/40419";

	/**
	 * Proxy registered as this component's sole input data source; resetProperty clears it by
	 * setting its source to null.
	 */
	private FieldSourceProxy
		inputFieldSource =					new FieldSourceProxy(this, "inputField");

	/**
	 * Output source that publishes the single dataMap instance; downstream consumers reach the
	 * mapping parameters only through it.
	 */
	private DataMapSource
		outputDataMapSource;

	/**
	 * Holds the bin mapping parameters, the effective extents and the destination values; the
	 * outer setters for those parameters write here, not to the attribute list.
	 */
	private DataMap
		dataMap;

	/** data collection to work on */
	private AttributeEnum
		dataCollectionAttribute;

	/** cell set index when DataCollectionEnum.CELL_DATA is used */
	private AttributeNumber
		cellSetIndexAttribute;

	/** extents array index */
	private AttributeNumber
		extentsArrayIndexAttribute;

	/**
	 * minExtent and maxExtent are the user's values, null meaning "derive from data"; the derived
	 * pair is filled by simpleUpdate. DataMap receives the user value when it is non-null,
	 * otherwise the derived value.
	 */
	private Object
		minExtent,
		maxExtent,
		derivedMinExtent,
		derivedMaxExtent;

	/**
	 * Lazily filled class caches, used by the pattern `x == null ? (x = classForName(...)) : x` so
	 * each class is looked up at most once.
	 */
	static Class
		bigDecimalClass,
		dateClass,
		numberClass;

	public BinnedDataMap()
	{
		this("BinnedDataMap");
	}

	/**
	 * Wires one input proxy and one output source, registers the three attributes, and installs a
	 * SimpleFieldDispatcher that routes incoming fields to simpleUpdate.
	 */
	public BinnedDataMap(String name)
	{
		super(name);

		_addInputDataSource(inputFieldSource);

		// dataMap must exist before the output source is given it below; DataMap's own constructor
		// sets the defaults NONUNIFORM_ABSOLUTE, USE_NULL, OPEN_RIGHT and CLOSED.
		dataMap = new DataMap(this);

		outputDataMapSource = new DataMapSource(this, "outputDataMap");

		outputDataMapSource.setDataMap(dataMap);
		_addOutputDataSource(outputDataMapSource);

		// Attribute defaults: node data, cell set 0 and data array 0. resetProperty restores these
		// through resetValue.
		dataCollectionAttribute =	new AttributeEnum("dataCollection", DataCollectionEnum.NODE_DATA);
		cellSetIndexAttribute =		new AttributeNumber("cellSetIndex",	new Integer(0));
		extentsArrayIndexAttribute= new AttributeNumber("extentsArrayIndex", new Integer(0));

		// add these directly to our attribute list
		AttributeList attributes = getAttributeList();
		attributes.addAttribute(dataCollectionAttribute);
		attributes.addAttribute(cellSetIndexAttribute);
		attributes.addAttribute(extentsArrayIndexAttribute);

		minExtent =			null;
		maxExtent =			null;
		derivedMinExtent =	null;
		derivedMaxExtent =	null;

		// The dispatcher receives this component as its ISimpleFieldDispatched target, which is
		// how simpleUpdate gets called.
		SimpleFieldDispatcher
			dispatcher = new SimpleFieldDispatcher(this);

		_setDispatcher(dispatcher);
	}

	//==========================================================================
	// Public Methods
	//==========================================================================

	/**
	 *	Set a source for input field.
	 *	@param source source of input field
	 */
	public final void setInputField(IFieldSource source)
	{
		inputFieldSource.setSource(source);
		// A new upstream field makes the derived extents stale, so an update is requested.
		sendUpdateNeeded();
	}

	/**
	 *	Connect a source for input field.
	 *	@param source source of input field
	 */
	public final void connectInputField(IFieldSource source)
	{
		// connect to a source
		inputFieldSource.connect(source);
		// Same notification as setInputField.
		sendUpdateNeeded();
	}

	/**
	 * 	Returns the output DataMap source.
	 *	@return the output DataMap source
	 */
	public final synchronized IDataMapSource getOutputDataMap()
	{
		return outputDataMapSource;
	}

	//-------------------
	// attributes
	//-------------------
	/**
	 *	Get the data collection to work on.
	 * 	@return the data collection to work on
	 */
	public final synchronized DataCollectionEnum getDataCollection()
	{
		// The attribute stores an Object; the cast holds because only DataCollectionEnum values
		// are written to it.
		return (DataCollectionEnum)dataCollectionAttribute.getValue();
	}

	/**
	 *	Set the data collection to work on.
	 *	@param dataCollection the data collection to work on
	 */
	public final synchronized void setDataCollection(DataCollectionEnum dataCollection)
	{
		//--- No update if value is the same
		if (dataCollection == getDataCollection())
			return;

		// Reached only when the value differs. The identity test above keeps repeated sets of the
		// same enum constant from requesting a recompute.
		dataCollectionAttribute.setValue(dataCollection);
		sendUpdateNeeded();
	}

	/**
	 *	Get the cell set index when CELL_DATA is used for the data collection.
	 *	@return the cell set index when CELL_DATA is used
	 */
	public final synchronized int getCellSetIndex()
	{
		// Stored as an Integer attribute; it is range-checked against the cell set count only in
		// simpleUpdate, not here.
		return cellSetIndexAttribute.getValue().intValue();
	}

	/**
	 *	Set the cell set index when CELL_DATA is used for the data collection.
	 *	@param index the cell set index to set
	 */
	public synchronized void setCellSetIndex(int index)
	{
		//--- No update if value is the same
		if (index == getCellSetIndex())
			return;

		// Boxed to Integer because AttributeNumber holds objects.
		cellSetIndexAttribute.setValue(new Integer(index));
		sendUpdateNeeded();
	}

	/**
	 * Get the array index to read the extents from. Note that
	 * Extents will only be extracted, if at least one of them needs to be computed
	 *  @return the array index to read the extents from
	 */
	public final synchronized int getExtentsArrayIndex()
	{
		// simpleUpdate reads this index, and only when at least one user extent is null and the
		// mapping is not NONUNIFORM_ABSOLUTE.
		return extentsArrayIndexAttribute.getValue().intValue();
	}

	/**
	 * Set the array index from which the extents can be retrieved.
	 *  Note that Extents will only be extracted, if at least one of them needs to be computed
	 * @param index the array index from which the extents can be retreived
	 */
	public synchronized void setExtentsArrayIndex(int index)
	{
		//--- No update if value is the same
		if (index == getExtentsArrayIndex())
			return;

		// An out-of-range index is accepted here and reported as E_INVALID_DATA_ARRAY during the
		// next simpleUpdate.
		extentsArrayIndexAttribute.setValue(new Integer(index));
		sendUpdateNeeded();
	}

	/**
	 * Get the min extents, if null, then the extents will be inferred from the data
	 * @return the min extents, if null, then the extents will be inferred from the data
	 */
	public final synchronized Object getMinExtent()
	{
		return minExtent;
	}

	/**
	 * Set the min extent, if null, then the extent will be inferred from the data
	 * @param extent the min extent, a BigDecimal, Date or Number
	 */
	public final synchronized void setMinExtent(Object extent)
	{
		Class extentClass;
		// Normalises the extent. BigDecimal is kept as is; an exact java.util.Date is copied, so
		// later changes to the caller's Date do not leak in; a class whose direct superclass is
		// Number becomes a Double, for example Integer 5 becomes 5.0. Anything else, including
		// Date subclasses, throws E_INVALID_EXTENTS.
		if (extent == null)
			minExtent = null;
		else if ((extentClass = extent.getClass()).equals(bigDecimalClass == null ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass))
			minExtent = extent;
		else if (extentClass.equals(dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass))
			minExtent = new Date(((Date)extent).getTime());
		else if(extentClass.getSuperclass().equals(numberClass == null ? (numberClass = classForName("java.lang.Number")) : numberClass))
			minExtent = new Double(((Number)extent).doubleValue());
		else
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EXTENTS, "invalid minimum extents specified");

		// Pushes the effective lower extent: the user value when set, otherwise whatever
		// simpleUpdate derived last, which may itself be null.
		if (minExtent == null)
			dataMap.setLowerExtent(derivedMinExtent);
		else
			dataMap.setLowerExtent(minExtent);

		sendUpdateNeeded();
	}


	/**
	 * Get the max extents, if null, then the extents will be inferred from the data
	 * @return the max extents, if null, then the extents will be inferred from the data
	 */
	public final synchronized Object getMaxExtent()
	{
		return maxExtent;
	}

	/**
	 * Set the max extent, if null, then the extent will be inferred from the data
	 * @param extent the max extent, a BigDecimal, Date or Number
	 */
	public final synchronized void setMaxExtent(Object extent)
	{
		Class extentClass;
		if (extent == null)
			maxExtent = null;
		else if ((extentClass = extent.getClass()).equals(bigDecimalClass == null ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass))
			maxExtent = extent;
		else if ( extentClass.equals(dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass))
			maxExtent = new Date(((Date)extent).getTime());
		else if (extentClass.getSuperclass().equals(numberClass == null ? (numberClass = classForName("java.lang.Number")) : numberClass))
			maxExtent = new Double(((Number)extent).doubleValue());
		else
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EXTENTS, "invalid maximum extents specified");

		// Mirror of setMinExtent for the upper side.
		if (maxExtent == null)
			dataMap.setUpperExtent(derivedMaxExtent);
		else
			dataMap.setUpperExtent(maxExtent);

		sendUpdateNeeded();
	}


	/**
	 * 	Get the mapping interpretation enum to use for transforming the data values into bin indexes.
	 *	@return  the mapping interpretation enum to use for transforming the data values into bin indexes.
	 */
	public final synchronized BinMappingEnum getBinMapping()
	{
		// The bin mapping lives only in dataMap, so the getter and setter read and write it there.
		return dataMap.getBinMapping2();
	}

	/**
	 * 	Set the mapping interpretation enum to use for transforming the data values into bin indexes.
	 *	@param binMapping the mapping interpretation enum
	 */
	public final synchronized void setBinMapping(BinMappingEnum binMapping)
	{
		//--- No update if value is the same
		if (binMapping == getBinMapping())
			return;

		// setBinMapping2 does not mark bounds dirty; relative bounds depend only on source bounds
		// and extents, which have their own dirty marking.
		dataMap.setBinMapping2(binMapping);
		sendUpdateNeeded();
	}

	/**
	 * Gets the out of range behavior.
	 * @return the out of range behavior.
	 */
	public final synchronized OutOfRangeBehaviorEnum getOutOfRangeBehavior()
	{
		// Default is USE_NULL, set in the DataMap constructor.
		return dataMap.getOutOfRangeBehavior2();
	}

	/**
	 * Sets the out of range behavior
	 * @param behavior the out of range behavior to set.
	 */
	public final synchronized void setOutOfRangeBehavior(OutOfRangeBehaviorEnum behavior)
	{
		//--- No update if value is the same
		if (behavior == getOutOfRangeBehavior())
			return;

		dataMap.setOutOfRangeBehavior2(behavior);
		sendUpdateNeeded();
	}

	/**
	 * Gets the bounds interval behavior
	 * @return the bounds interval behavior.
	 */
	public final synchronized BoundsIntervalEnum getBoundsIntervalBehavior()
	{
		return dataMap.getBoundsInterval();
	}

	/**
	 * Sets the bounds interval behavior
	 * @param behavior the bounds interval behavior to use.
	 */
	public final synchronized void setBoundsIntervalBehavior(BoundsIntervalEnum behavior)
	{
		//--- No update if value is the same
		if (behavior == getBoundsIntervalBehavior())
			return;

		// setBoundsInterval also skips equal values, so this early return and that one agree.
		dataMap.setBoundsInterval(behavior);
		sendUpdateNeeded();
	}

	/**
	 * Gets the outer open bound behavior
	 * @return the outer open bound behavior.
	 */
	public final synchronized OuterOpenBoundEnum getOuterOpenBoundBehavior()
	{
		return dataMap.getOuterOpenBound();
	}

	/**
	 * Sets the outer open value behavior
	 * @param behavior the outer open bound behavior to use.
	 */
	public final synchronized void setOuterOpenBoundBehavior(OuterOpenBoundEnum behavior)
	{
		//--- No update if value is the same
		if (behavior == getOuterOpenBoundBehavior())
			return;

		dataMap.setOuterOpenBound(behavior);
		sendUpdateNeeded();
	}

	/**
	 * Sets a label to associate with the mapped data
	 * @param label the label to associate with the mapped data
	 */
	public final synchronized void setLabel(String label)
	{
		// Label and unit are stored by the base class; unlike the enum setters, these always
		// request an update, even for an unchanged value.
		dataMap.setLabel(label);
		sendUpdateNeeded();
	}

	/**
	 * Gets the label associated with the mapped data
	 * @return the label associated with the mapped data
	 */
	public final synchronized String getLabel()
	{
		return dataMap.getLabel();
	}

	/**
	 * Sets the unit to associate with the mapped data
	 * @param units the unit to associate with the mapped data
	 */
	public final synchronized void setUnit(String units)
	{
		dataMap.setUnit(units);
		sendUpdateNeeded();
	}

	/**
	 * Gets the unit associated with the mapped data
	 * @return the unit associated with the mapped data
	 */
	public final synchronized String getUnit()
	{
		return dataMap.getUnit();
	}

	/**
	 * Sets the default value to be used for unmapped data
	 * @param dflt the default value to be used for unmapped data
	 */
	public final synchronized void setDefaultValue(Object dflt)
	{
		// No type check is made here; the value is stored as given and may be null, which is also
		// the reset state.
		dataMap.setDefaultValue2(dflt);
		sendUpdateNeeded();
	}

	/**
	 * Gets the default value used for unmapped data
	 * @return the default value used for unmapped data
	 */
	public final synchronized Object getDefaultValue()
	{
		return dataMap.getDefaultValue2();
	}

	/**
	 *	Sets the destination values that correspond to the bins
	 *	@param component the component class of the destination values
	 *	@param array array for destination values
	 */
	public final synchronized void setDestinationValues(Class component, Object array)
	{
		// ArrayUtil.createArray wraps the raw Java array as the given component class; it reports
		// bad input by throwing an Error, which becomes E_INVALID_ARRAY here.
		Object arrayObject = null;
	
		try
		{
			arrayObject = ArrayUtil.createArray(component, array);
		}
		catch(Error e)
		{
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARRAY, "The destination value array is invalid");
		}

		// Values and null mask are split out so that null destination entries are kept as a mask;
		// unlike the bounds, destinations may contain nulls.
		Array values = ((ArrayBase)arrayObject).getArray();
		NullMask nullMask = ((ArrayBase)arrayObject).getNullMask();

		// setDestination also clears destinationsInverted, because the new values are in the
		// caller's order until updateOrientation runs.
		dataMap.setDestination(component, values, nullMask);
		sendUpdateNeeded();
	}

	/**
	 *	Sets the source bounds that classify input values into the bins.
	 *	@param array array of source bounds
	 */
	public final synchronized void setSourceBounds(Object array)
	{
		// Rejects null and non-array arguments before the component type is read, so
		// getComponentType below never sees a non-array.
		if (array == null || !array.getClass().isArray())
		{
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
										 E_INVALID_ARRAY, "the bounds need to be a valid array");
		}

		Class valueClass = array.getClass().getComponentType();
		// Any element type other than BigDecimal or exact Date is converted to double, for example
		// an int[] {0, 5, 10} becomes double bounds 0.0, 5.0, 10.0.
		Class elementClass = double.class;

		if (valueClass.equals(bigDecimalClass == null ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass))
			elementClass = bigDecimalClass == null ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass;
		else if (valueClass.equals(dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass))
			elementClass = dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass;

		Object arrayObject = null;
	
		try
		{
			// Conversion failures surface as Error from ArrayUtil and are rethrown as
			// E_INVALID_ARRAY.
			arrayObject = ArrayUtil.createArray(elementClass, array);
		}
		catch(Error e)
		{
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARRAY, "The bounds array is invalid");
		}

		Array values = ((ArrayBase)arrayObject).getArray();

		// A non-null mask means at least one bound was null; bounds must be complete because every
		// value is compared against them.
		if (((ArrayBase)arrayObject).getNullMask() != null)
		{
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
										 E_INVALID_ARRAY, "The bounds array must not contain null values");
		}

		// setSourceBounds2 enforces at least two values, no duplicates and one direction, and
		// throws E_INVALID_MAPPING_ARRAY otherwise.
		dataMap.setSourceBounds2(values);
		sendUpdateNeeded();
	}


	/**
	 * 	Resets the specified property
	 * 	@param property the property to reset
	 */
	public synchronized void resetProperty(BinnedDataMapPropertyEnum property)
	{
		// The parameter is already typed BinnedDataMapPropertyEnum, so this test fails only for
		// null.
		if (!(property instanceof BinnedDataMapPropertyEnum))
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

		// ALL expands to the full span from INPUT_FIELD to OUTER_OPEN_BOUND_BEHAVIOR; any other
		// property resets just its own value.
		int start = ((property == BinnedDataMapPropertyEnum.ALL) ?
			BinnedDataMapPropertyEnum.INPUT_FIELD.getValue() : property.getValue());
		int end = ((property == BinnedDataMapPropertyEnum.ALL) ?
			BinnedDataMapPropertyEnum.OUTER_OPEN_BOUND_BEHAVIOR.getValue() : property.getValue());

		// Table slots are indexed by enum value minus INPUT_FIELD's value, so the enum values
		// after INPUT_FIELD must be DATA_COLLECTION, CELL_SET_INDEX and EXTENTS_ARRAY_INDEX in
		// that order for slots 1 to 3 to line up.
		int		offset = BinnedDataMapPropertyEnum.INPUT_FIELD.getValue();
		boolean resetAll = false;

		// Only the three attribute-backed properties have entries; null slots fall through to the
		// explicit branches below, which reset dataMap fields to the DataMap constructor defaults.
		IAttribute attributes[] = {	null, 
									dataCollectionAttribute,
									cellSetIndexAttribute,
									extentsArrayIndexAttribute,
									null,
									null,
									null,
									null,
									null,
									null,
									null,
									null,
									null,
									null,
									null };

		// resetAll collects whether anything changed, so the loop ends in at most one
		// sendUpdateNeeded of its own.
		for (int i = start; i <= end; i++)
		{
			//--- See if there is an attribute corresponding to the current index
			if (attributes[i - offset] != null)
			{
				//--- Set resetAll flag to true if we get a reset by the user
				resetAll = ((resetAll)						||
					(attributes[i - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER));

				// An attribute counts as a change only if it was SET_BY_USER, checked before
				// resetValue clears that mode.
				attributes[i - offset].resetValue();
			}
			else
			{
				// not a simple attribute
				if (i == BinnedDataMapPropertyEnum.INPUT_FIELD.getValue())
				{
					resetAll = true;
					// Clearing the input source always counts as a change, even when no source was
					// set.
					inputFieldSource.setSource(null);
				}
				else if(i == BinnedDataMapPropertyEnum.DEFAULT_VALUE.getValue())
				{
					if (dataMap.getDefaultValue2() != null)
					{
						resetAll = true;
						dataMap.setDefaultValue2(null);
					}
				}
				else if(i == BinnedDataMapPropertyEnum.MIN_EXTENT.getValue())
				{
					if (getMinExtent() != null)
					{
						resetAll = true;
						// setMinExtent(null) also calls sendUpdateNeeded on its own and pushes the
						// derived extent into dataMap.
						setMinExtent(null);
					}
				}
				else if(i == BinnedDataMapPropertyEnum.MAX_EXTENT.getValue())
				{
					if (getMaxExtent() != null)
					{
						resetAll = true;
						setMaxExtent(null);
					}
				}
				else if(i == BinnedDataMapPropertyEnum.BIN_MAPPING.getValue())
				{
					// The default mapping is NONUNIFORM_ABSOLUTE; a reset that finds it already in
					// place changes nothing and does not flag an update.
					if (dataMap.getBinMapping2() != BinMappingEnum.NONUNIFORM_ABSOLUTE)
					{
						resetAll = true;
						dataMap.setBinMapping2(BinMappingEnum.NONUNIFORM_ABSOLUTE);
					}
				}
				else if(i == BinnedDataMapPropertyEnum.OUT_OF_RANGE_BEHAVIOR.getValue())
				{
					if (dataMap.getOutOfRangeBehavior2() != OutOfRangeBehaviorEnum.USE_NULL)
					{
						resetAll = true;
						dataMap.setOutOfRangeBehavior2(OutOfRangeBehaviorEnum.USE_NULL);
					}
				}
				else if(i == BinnedDataMapPropertyEnum.LABEL.getValue())
				{
					resetAll = true;
					// Label, unit, destinations and bounds are cleared without comparing to the
					// current value, so resetting them always flags an update.
					dataMap.setLabel(new String());
				}
				else if(i == BinnedDataMapPropertyEnum.UNIT.getValue())
				{
					resetAll = true;
					dataMap.setUnit(new String());
				}
				else if(i == BinnedDataMapPropertyEnum.DESTINATION_VALUES.getValue())
				{
					resetAll = true;
					// Clearing destinations leaves _getNumBins at 0 and makes validateExtents and
					// computeOutputType throw until new values are set.
					dataMap.setDestination(null, null, null);
				}
				else if(i == BinnedDataMapPropertyEnum.SOURCE_BOUNDS.getValue())
				{
					resetAll = true;
					// clearSourceBounds marks bounds dirty so relative bounds are rebuilt once new
					// bounds arrive.
					dataMap.clearSourceBounds();
				}
				else if(i == BinnedDataMapPropertyEnum.BOUNDS_INTERVAL_BEHAVIOR.getValue())
				{
					if (dataMap.getBoundsInterval() != BoundsIntervalEnum.OPEN_RIGHT)
					{
						resetAll = true;
						dataMap.setBoundsInterval(BoundsIntervalEnum.OPEN_RIGHT);
					}
				}
				else if(i == BinnedDataMapPropertyEnum.OUTER_OPEN_BOUND_BEHAVIOR.getValue())
				{
					if (dataMap.getOuterOpenBound() != OuterOpenBoundEnum.CLOSED)
					{
						resetAll = true;
						dataMap.setOuterOpenBound(OuterOpenBoundEnum.CLOSED);
					}
				}
			}
		}

		// we have only one update source; signal update needed if needed
		if (resetAll)
			sendUpdateNeeded();
	}

	public String getReleaseInfo()
	{
		return releaseInfo;
	}

	//==========================================================================
	// Update
	//==========================================================================

	public void simpleUpdate(IField field)
	{
		// With both user extents set there is nothing to derive, so the field is not examined;
		// derived extents keep their previous values.
		if (minExtent != null && maxExtent != null)
			return;

		// NONUNIFORM_ABSOLUTE classifies against the source bounds directly and never reads
		// extents, so data is not examined.
		if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
			return;

		if (field == null)
		{
			// No field: forget derived extents and clear each data map side the user left unset;
			// user-set sides stay.
			derivedMinExtent = null;
			derivedMaxExtent = null;

			// reset the data map if necessary
			if (minExtent == null)
				dataMap.setLowerExtent((Object)null);

			if (maxExtent == null)
				dataMap.setUpperExtent((Object)null);

			return;
		}

		DataCollectionEnum	dataCollectionEnum = getDataCollection();
		IMesh mesh = field.getMesh();
		// Cell-based collections need a mesh; node data is read from the field itself, so a
		// missing mesh is tolerated there.
		if (mesh == null &&
			 (dataCollectionEnum == DataCollectionEnum.CELL_SET_DATA ||
				dataCollectionEnum == DataCollectionEnum.CELL_DATA))
		{
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_COLLECTION,
				"The specified data collection was not found");
		}
			
		IDataArrayCollection dataArrayCollection = null;

		// Get the data array collection based on the user specified data collection
		if (dataCollectionEnum == DataCollectionEnum.NODE_DATA)
		{
			dataArrayCollection = field.getNodeDataCollection();
		} 
		else if (dataCollectionEnum == DataCollectionEnum.CELL_SET_DATA)
		{
			dataArrayCollection = mesh.getCellSetDataCollection();
		} 
		else if (dataCollectionEnum == DataCollectionEnum.CELL_DATA)
		{
			// For CELL_DATA the array comes from one cell set chosen by cellSetIndex; with 3 cell
			// sets only indexes 0 to 2 pass the check below.
			ICellSetCollection cellSetCollection = mesh.getCellSetCollection();
			if (cellSetCollection != null)
			{
				int numCellSets = cellSetCollection.getNumCellSets();
				
				// Ensure that cellSetIndexAttribute is within range
				int index = getCellSetIndex();
				if (index < 0 || index >= numCellSets)
				{
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_CELL_SET,
						"The specified cell set was not found");
				}
				
				ICellSet cellSet = cellSetCollection.getCellSet(index);
				if (cellSet != null)
					dataArrayCollection = cellSet.getCellDataCollection();
			}
		} 

		// Also reached when the collection enum matched none of the branches, or the cell set
		// collection or cell set was null.
		if (dataArrayCollection == null)
		{
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_COLLECTION,
				"The specified data collection was not found");
		}

		// Get the specified data array
		int numDataArrays = dataArrayCollection.getNumDataArrays();
		// The extents array index is validated against the chosen collection, for example 2 arrays
		// allow indexes 0 and 1.
		int dataArrayIndex = extentsArrayIndexAttribute.getValue().intValue();
		if (dataArrayIndex < 0 || dataArrayIndex >= numDataArrays)
		{
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ARRAY,
				"The specified source array was not found");
		}
		
		IDataArray	dataArray = dataArrayCollection.getDataArray(dataArrayIndex);
		if (dataArray == null)
		{
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ARRAY,
				"The specified source array was not found");
		}
		
		// Get the extents from the data array
		Array extents = dataArray.getExtents();
		// getValue(0) and getValue(1) are read below as min and max, so an empty extents array is
		// rejected here.
		if (extents == null || extents.getNumValues() == 0)
		{
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ARRAY,
				"The specified source array has no values");
		}

		// The data class picks the extent representation: BigDecimal kept, Date copied, and any
		// other class read through ArrayDouble as Double, matching the forms setMinExtent stores.
		Class extentsClass = extents.getDataClass();
		try
		{
			if (extentsClass.equals(bigDecimalClass == null ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass))
			{
				ArrayBigDecimal arrayExtents = new ArrayBigDecimal(extents);
				derivedMinExtent = arrayExtents.getValue(0);
				derivedMaxExtent = arrayExtents.getValue(1);
			}
			else if (extentsClass.equals(dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass))
			{
				ArrayDate arrayExtents = new ArrayDate(extents);
				// Copies protect the derived extents from later changes to the data array's Date
				// objects.
				derivedMinExtent = new Date(arrayExtents.getValue(0).getTime());
				derivedMaxExtent = new Date(arrayExtents.getValue(1).getTime());
			}
			else
			{
				ArrayDouble arrayExtents = new ArrayDouble(extents);
				derivedMinExtent = new Double(arrayExtents.getValue(0));
				derivedMaxExtent = new Double(arrayExtents.getValue(1));
			}
		}
		catch (Throwable e)
		{
			// Any failure while reading the extents, including a cast or conversion failure, is
			// reported as E_INVALID_DATA_ARRAY.
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ARRAY,
				"Data Array extents must be either numerical or date");
		}

		// complete the data map
		if (minExtent == null)
			dataMap.setLowerExtent(derivedMinExtent);
		// Only sides the user left unset take derived values; a user extent was already pushed
		// into dataMap by setMinExtent or setMaxExtent.
		if (maxExtent == null)
			dataMap.setUpperExtent(derivedMaxExtent);
		
		return;
	}

	/**
	 * Turns the checked ClassNotFoundException into an unchecked error so it can be used inside
	 * the lazy cache expressions.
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

	//==========================================================================
	// Inner classes
	//==========================================================================

	public class DataMap extends BinnedDataMapBase
	{
		/**
		 * Component class given to setDestinationValues; _checkOutputDataType compares the
		 * requested specifier against it.
		 */
		private Class
			destinationClass;

		private Array
			destinationValues;
		/**
		 * Null mask for destinationValues, inverted together with the values so null entries stay
		 * with their bins.
		 */
		private NullMask
			destinationNullMask;
		/**
		 * True when destinationValues are currently stored in reverse of the caller's order;
		 * updateOrientation flips them until this matches the bounds or extents order.
		 */
		private boolean
			destinationsInverted;

		/**
		 * Validated bounds, stored after inversion when the caller gave them decreasing;
		 * sourceBoundsInverted records that.
		 */
		private Array
			sourceBounds;
		private boolean 
			sourceBoundsInverted;

		/**
		 * Source bounds rescaled onto the current extents for NONUNIFORM_RELATIVE, rebuilt in
		 * updateOrientation only while boundsDirty is true.
		 */
		private Array
			relativeBounds;
		private boolean 
			relativeBoundsInverted;
		/**
		 * Set by any change to source bounds or extents; cleared once updateOrientation has
		 * rebuilt relativeBounds.
		 */
		private boolean 
			boundsDirty;

		private Object
			lowerExtent,
			upperExtent;
		/**
		 * True when the upper extent is below the lower; the getLower and getUpper helpers then
		 * swap the two so ranges are reported low to high.
		 */
		private boolean
			extentsReversed;

		private BinMappingEnum
			binMapping;
		private OutOfRangeBehaviorEnum
			outOfRangeBehavior;
		private Object
			defaultValue;
		private BoundsIntervalEnum
			boundsInterval;
		private OuterOpenBoundEnum
			outerOpenBound;

		/**
		 * Mapper built once over this DataMap; _mapValues passes it native arrays after validation
		 * and orientation.
		 */
		private BinnedMapper
			mapper;

		static Class
			dateClass,
			bigDecimalClass;

		private final BinnedDataMap binnedDataMap;

		public DataMap(BinnedDataMap binnedDataMap)
		{
			super(binnedDataMap);

			this.binnedDataMap = BinnedDataMap.this;

			// These defaults are the values resetProperty compares against and restores.
			outOfRangeBehavior =	OutOfRangeBehaviorEnum.USE_NULL;
			binMapping =			BinMappingEnum.NONUNIFORM_ABSOLUTE;
			boundsDirty =			true;

			mapper =				new BinnedMapper(this);

			destinationClass =		null;
			destinationValues =		null;
			destinationNullMask =	null;
			boundsInterval =		BoundsIntervalEnum.OPEN_RIGHT;
			outerOpenBound =		OuterOpenBoundEnum.CLOSED;
		}

		//===============================
		// IDataMap implementation
		//===============================
		public IDataMap.Result _mapValues(Array values, NullMask nullMask)
		{
			IDataMap.Result result = null;

			// computeOutputType is called for its checks; it throws on missing destinations,
			// missing extents or bounds, and type mismatches before any mapping starts.
			Class inputDataClass = values.getDataClass();
			computeOutputType(inputDataClass);
			// Destination values must be in the same order as the bounds or extents before the
			// mapper pairs them by bin index.
			updateOrientation();

			try
			{
				Dimensions dims = values.getDimensions(); 

				// Dispatch by exact class: each primitive, Date or BigDecimal input gets its
				// native array; any other class reaches the Error below.
				if (inputDataClass == double.class)
				{
					ArrayDouble inputArray = new ArrayDouble(values);
					result = mapper.mapValues(dims, inputArray.getNativeArrayDouble(), nullMask);
				}
				else if (inputDataClass == float.class)
				{
					ArrayFloat inputArray = new ArrayFloat(values);
					result = mapper.mapValues(dims, inputArray.getNativeArrayFloat(), nullMask);
				}
				else if (inputDataClass == long.class)
				{
					ArrayLong inputArray = new ArrayLong(values);
					result = mapper.mapValues(dims, inputArray.getNativeArrayLong(), nullMask);
				}
				else if (inputDataClass == int.class)
				{
					ArrayInt inputArray = new ArrayInt(values);
					result = mapper.mapValues(dims, inputArray.getNativeArrayInt(), nullMask);
				}
				else if (inputDataClass == short.class)
				{
					ArrayShort inputArray = new ArrayShort(values);
					result = mapper.mapValues(dims, inputArray.getNativeArrayShort(), nullMask);
				}
				else if (inputDataClass == byte.class)
				{
					ArrayByte inputArray = new ArrayByte(values);
					result = mapper.mapValues(dims, inputArray.getNativeArrayByte(), nullMask);
				}
				else if (inputDataClass == (dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass))
				{
					ArrayDate inputArray = new ArrayDate(values);
					result = mapper.mapValues(dims, inputArray.getNativeArrayDate(), nullMask);
				}
				else if (inputDataClass == (bigDecimalClass == null ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass))
				{
					ArrayBigDecimal inputArray = new ArrayBigDecimal(values);
					result = mapper.mapValues(dims, inputArray.getNativeArrayBigDecimal(), nullMask);
				}
				else
					throw new Error("can only map numeric or date types");
			}
			catch(Error error)
			{
				// The Error's message is kept as the ComponentException text, with
				// E_MAPVALUES_FAILED as the code.
				throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_MAPVALUES_FAILED, error.getMessage());
			}

			return result;
		}

		public Class _getOutputDataType(Class inputTypeSpecifier)
		{
			// Called only for its validation; the returned type is the destination value class,
			// not the promoted type that computeOutputType computes.
			computeOutputType(inputTypeSpecifier);
			return destinationValues.getDataClass();
		}

		public DataCheckEnum _checkOutputDataType(Class specifier)
		{
			DataCheckEnum result;

			// Without destinations or a specifier the answer is MAYBE; otherwise YES only for an
			// exact class match with destinationClass.
			if (destinationValues != null && specifier != null)
			{
				if (specifier.equals(destinationClass))
					result = DataCheckEnum.YES;
				else
					result = DataCheckEnum.NO;
			}
			else
				result = DataCheckEnum.MAYBE;

			return result;
		}

		public int _getNumBins()
		{
			// One bin per destination value; with no destinations there are no bins.
			return (destinationValues == null) ? 0 : destinationValues.getNumValues();
		}

		public Array _getBinRange(int index)
		{
			Array result;

			int numBins = getNumBins();
			// Index is checked only against the upper limit before indexing bounds at index and
			// index+1.
			if (index >= numBins)
			{
				throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_ARGUMENT,
					"index out of range");
			}

			// Validation and orientation first, so extentsReversed and relativeBounds are current
			// before the helpers below read them.
			validateExtents();
			updateOrientation();

			Class extentsClass;
			// UNIFORM takes its type from the extents; the other modes take it from the stored
			// bounds, which are double, Date or BigDecimal.
			if (binMapping == BinMappingEnum.UNIFORM)
				extentsClass = upperExtent.getClass();
			else
				extentsClass = sourceBounds.getDataType();

			if (extentsClass.equals(bigDecimalClass == null ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass))
			{
				ArrayBigDecimal arrayBigDecimalResult = new ArrayBigDecimal(new Dimensions(2));
				result = arrayBigDecimalResult;

				BigDecimal lowerExtent;
				BigDecimal upperExtent;
				if (binMapping == BinMappingEnum.UNIFORM)
				{
					lowerExtent = getLowerBigDecimal();
					upperExtent = getUpperBigDecimal();

					BigDecimal divisor = new BigDecimal((double)numBins);
					// The increment is not rounded to the scale of the extents. Example: extents 0
					// and 10 with 4 bins give an increment of 2.5, so bin 1 spans 2.5 to 5.
					BigDecimal increment = (upperExtent.subtract(lowerExtent)).divide(divisor, Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP);
					// Upper is computed first because the next line overwrites lowerExtent, which
					// both expressions use as the start point.
					upperExtent = lowerExtent.add(increment.multiply(new BigDecimal((double)(index+1))));
					lowerExtent = lowerExtent.add(increment.multiply(new BigDecimal((double)index)));

					arrayBigDecimalResult.setValue(0, lowerExtent);
					arrayBigDecimalResult.setValue(1, upperExtent);
				}
				else
				{
					BigDecimal[] nativeArray;
					if (binMapping == BinMappingEnum.NONUNIFORM_RELATIVE)
						nativeArray = (BigDecimal[])relativeBounds.getNativeArray();
					else
						nativeArray = (BigDecimal[])sourceBounds.getNativeArray();

					arrayBigDecimalResult.setValue(0, nativeArray[index]);
					arrayBigDecimalResult.setValue(1, nativeArray[index+1]);
				}
			}
			else if (extentsClass.equals(dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass))
			{
				ArrayDate arrayDateResult = new ArrayDate(new Dimensions(2));
				result = arrayDateResult;

				if (binMapping == BinMappingEnum.UNIFORM)
				{
					long lowerExtent = getLowerTime();
					long upperExtent = getUpperTime();
					// The increment is fractional, and each edge is truncated to whole
					// milliseconds. Example: 0 to 1000 ms with 3 bins gives 333.33..., so bin 1
					// spans 333 to 666.
					double increment = (double)(upperExtent - lowerExtent) / (double)numBins;

					upperExtent = (long)(lowerExtent + increment * (double)(index+1));
					lowerExtent = (long)(lowerExtent + increment * (double)index);

					arrayDateResult.setValue(0, new Date(lowerExtent));
					arrayDateResult.setValue(1, new Date(upperExtent));
				}
				else
				{
					Date[] nativeArray;
					if (binMapping == BinMappingEnum.NONUNIFORM_RELATIVE)
						nativeArray = (Date[])relativeBounds.getNativeArray();
					else
						nativeArray = (Date[])sourceBounds.getNativeArray();

					arrayDateResult.setValue(0, nativeArray[index]);
					arrayDateResult.setValue(1, nativeArray[index+1]);
				}
			}
			else
			{
				ArrayDouble arrayDoubleResult = new ArrayDouble(new Dimensions(2));
				result = arrayDoubleResult;

				double lowerExtent;
				double upperExtent;
				if (binMapping == BinMappingEnum.UNIFORM)
				{
					lowerExtent = getLowerDouble();
					upperExtent = getUpperDouble();

					// Example: extents 10 and 0 are reversed, so lower reads 0 and upper 10; with
					// 4 bins, bin 1 spans 2.5 to 5.0.
					double increment = (upperExtent - lowerExtent) / (double)numBins;

					arrayDoubleResult.setValue(0, lowerExtent + (increment * (double)index));
					arrayDoubleResult.setValue(1, lowerExtent + (increment * (double)(index+1)));
				}
				else
				{
					// Relative mode reads the rescaled bounds, absolute mode the source bounds;
					// bin i spans entries i and i+1, which validateExtents guarantees exist.
					double[] nativeArray;
					if (binMapping == BinMappingEnum.NONUNIFORM_RELATIVE)
						nativeArray = (double[])relativeBounds.getNativeArray();
					else
						nativeArray = (double[])sourceBounds.getNativeArray();

					arrayDoubleResult.setValue(0, nativeArray[index]);
					arrayDoubleResult.setValue(1, nativeArray[index+1]);
				}
			}

			return result;
		}

		public IBinnedDataMapInfo.Range _getBinRanges()
		{
			Array lowerRanges, upperRanges;

			// Same preparation as _getBinRange, so both report the same bin types and order.
			validateExtents();
			updateOrientation();

			int numBins = getNumBins();

			Class extentsClass;
			if (binMapping == BinMappingEnum.UNIFORM)
				extentsClass = upperExtent.getClass();
			else
				extentsClass = sourceBounds.getDataType();
				
			if (extentsClass.equals(bigDecimalClass == null ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass))
			{
				ArrayBigDecimal arrayBigDecimalLowerRanges = new ArrayBigDecimal(new Dimensions(numBins));
				ArrayBigDecimal arrayBigDecimalUpperRanges = new ArrayBigDecimal(new Dimensions(numBins));

				lowerRanges = arrayBigDecimalLowerRanges;
				upperRanges = arrayBigDecimalUpperRanges;

				if (binMapping == BinMappingEnum.UNIFORM)
				{
					BigDecimal lowerExtent = getLowerBigDecimal();
					BigDecimal upperExtent = getUpperBigDecimal();

					BigDecimal divisor = new BigDecimal((double)numBins);
					BigDecimal increment = (upperExtent.subtract(lowerExtent)).divide(divisor, Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP);
					
					BigDecimal begin = lowerExtent;
					BigDecimal end = null;

					// Each upper edge becomes the next lower edge, so adjacent bins share one edge
					// value.
					for (int index = 0; index < numBins; index++)
					{
						arrayBigDecimalLowerRanges.setValue(index, begin);
						// Bins are built by repeatedly adding the increment. Example: 0 to 10 with
						// 4 bins ends at 10.
						end = begin.add(increment);
						arrayBigDecimalUpperRanges.setValue(index, end);
						begin = end;
					}
				}
				else
				{
					BigDecimal[] nativeArray;
					if (binMapping == BinMappingEnum.NONUNIFORM_RELATIVE)
						nativeArray = (BigDecimal[])relativeBounds.getNativeArray();
					else
						nativeArray = (BigDecimal[])sourceBounds.getNativeArray();

					for (int index = 0; index < numBins; index++)
					{
						arrayBigDecimalLowerRanges.setValue(index, nativeArray[index]);
						arrayBigDecimalUpperRanges.setValue(index, nativeArray[index+1]);
					}
				}
			}
			else if (extentsClass.equals(dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass))
			{
				ArrayDate arrayDateLowerRanges = new ArrayDate(new Dimensions(numBins));
				ArrayDate arrayDateUpperRanges = new ArrayDate(new Dimensions(numBins));

				lowerRanges = arrayDateLowerRanges;
				upperRanges = arrayDateUpperRanges;

				if (binMapping == BinMappingEnum.UNIFORM)
				{
					long lowerExtent = getLowerTime();
					long upperExtent = getUpperTime();
					double increment = (double)(upperExtent - lowerExtent) / (double)numBins;

					// Edges accumulate from the truncated previous edge. Example: 0 to 1000 ms
					// with 3 bins gives lower edges 0, 333 and 666.
					long begin = lowerExtent;
					long end = (long)(begin + increment);

					for (int i = 0; i < numBins; i++)
					{
						arrayDateLowerRanges.setValue(i, new Date(begin));
						arrayDateUpperRanges.setValue(i, new Date(end));

						begin = end;
						end = (long)(begin + increment);
					}
				}
				else
				{
					Date[] nativeArray;
					if (binMapping == BinMappingEnum.NONUNIFORM_RELATIVE)
						nativeArray = (Date[])relativeBounds.getNativeArray();
					else
						nativeArray = (Date[])sourceBounds.getNativeArray();

					for (int index = 0; index < numBins; index++)
					{
						arrayDateLowerRanges.setValue(index, nativeArray[index]);
						arrayDateUpperRanges.setValue(index, nativeArray[index+1]);
					}
				}
			}
			else
			{
				ArrayDouble arrayDoubleLowerRanges = new ArrayDouble(new Dimensions(numBins));
				ArrayDouble arrayDoubleUpperRanges = new ArrayDouble(new Dimensions(numBins));

				lowerRanges = arrayDoubleLowerRanges;
				upperRanges = arrayDoubleUpperRanges;
				
				if (binMapping == BinMappingEnum.UNIFORM)
				{
					double lowerExtent = getLowerDouble();
					double upperExtent = getUpperDouble();
					double increment = (upperExtent - lowerExtent) / (double)numBins;

					// Accumulated by repeated addition, unlike _getBinRange, which multiplies the
					// increment by the index.
					double begin = lowerExtent;
					double end = begin + increment;

					for (int i = 0; i < numBins; i++)
					{
						arrayDoubleLowerRanges.setValue(i, begin);
						arrayDoubleUpperRanges.setValue(i, end);

						begin = end;
						end = begin + increment;
					}
				}
				else
				{
					double[] nativeArray;
					if (binMapping == BinMappingEnum.NONUNIFORM_RELATIVE)
						nativeArray = (double[])relativeBounds.getNativeArray();
					else
						nativeArray = (double[])sourceBounds.getNativeArray();

					// Bound arrays hold numBins + 1 entries, so index + 1 stays in range.
					for (int index = 0; index < numBins; index++)
					{
						arrayDoubleLowerRanges.setValue(index, nativeArray[index]);
						arrayDoubleUpperRanges.setValue(index, nativeArray[index+1]);
					}
				}
			}

			return new IBinnedDataMapInfo.Range(lowerRanges, upperRanges);
		}

		public Array _getRange()
		{
			Array result;

			validateExtents();
			updateOrientation();

			int numBins = getNumBins();

			Class extentsClass;
			// Only the outermost edges are reported: first and last bound for the non-uniform
			// modes, the ordered extents for UNIFORM.
			if (binMapping == BinMappingEnum.UNIFORM)
				extentsClass = upperExtent.getClass();
			else
				extentsClass = sourceBounds.getDataType();
				
			if (extentsClass.equals(bigDecimalClass == null ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass))
			{
				ArrayBigDecimal arrayBigDecimalResult = new ArrayBigDecimal(new Dimensions(2));
				result = arrayBigDecimalResult;

				if (binMapping == BinMappingEnum.NONUNIFORM_RELATIVE)
				{
					// The first and last relative bounds give the span, even with a single bin.
					if (numBins > 0)
					{
						arrayBigDecimalResult.setValue(0, ((BigDecimal[])relativeBounds.getNativeArray())[0]);
						arrayBigDecimalResult.setValue(1, ((BigDecimal[])relativeBounds.getNativeArray())[numBins]);
					}
				}
				else if (binMapping == BinMappingEnum.NONUNIFORM_ABSOLUTE)
				{
					if (numBins > 0)
					{
						arrayBigDecimalResult.setValue(0, ((BigDecimal[])sourceBounds.getNativeArray())[0]);
						arrayBigDecimalResult.setValue(1, ((BigDecimal[])sourceBounds.getNativeArray())[numBins]);
					}
				}
				else
				{
					// The getters honour extentsReversed, so a reversed pair such as 10 to 0 is
					// reported as 0 to 10.
					arrayBigDecimalResult.setValue(0, getLowerBigDecimal());
					arrayBigDecimalResult.setValue(1, getUpperBigDecimal());
				}
			}
			else if (extentsClass.equals(dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass))
			{
				ArrayDate arrayDateResult = new ArrayDate(new Dimensions(2));
				result = arrayDateResult;

				if (binMapping == BinMappingEnum.NONUNIFORM_RELATIVE)
				{
					if (numBins > 0)
					{
						arrayDateResult.setValue(0, ((Date[])relativeBounds.getNativeArray())[0]);
						arrayDateResult.setValue(1, ((Date[])relativeBounds.getNativeArray())[numBins]);
					}
				}
				else if (binMapping == BinMappingEnum.NONUNIFORM_ABSOLUTE)
				{
					if (numBins > 0)
					{
						arrayDateResult.setValue(0, ((Date[])sourceBounds.getNativeArray())[0]);
						arrayDateResult.setValue(1, ((Date[])sourceBounds.getNativeArray())[numBins]);
					}
				}
				else
				{
					arrayDateResult.setValue(0, new Date(getLowerTime()));
					arrayDateResult.setValue(1, new Date(getUpperTime()));
				}
			}
			else
			{
				ArrayDouble arrayDoubleResult = new ArrayDouble(new Dimensions(2));
				result = arrayDoubleResult;

				if (binMapping == BinMappingEnum.NONUNIFORM_RELATIVE)
				{
					if (numBins > 0)
					{
						arrayDoubleResult.setValue(0, ((double[])relativeBounds.getNativeArray())[0]);
						arrayDoubleResult.setValue(1, ((double[])relativeBounds.getNativeArray())[numBins]);
					}
				}
				else if (binMapping == BinMappingEnum.NONUNIFORM_ABSOLUTE)
				{
					if (numBins > 0)
					{
						arrayDoubleResult.setValue(0, ((double[])sourceBounds.getNativeArray())[0]);
						arrayDoubleResult.setValue(1, ((double[])sourceBounds.getNativeArray())[numBins]);
					}
				}
				else
				{
					arrayDoubleResult.setValue(0, getLowerDouble());
					arrayDoubleResult.setValue(1, getUpperDouble());
				}
			}

			return result;
		}

		public IBinnedDataMapInfo.Result _getBinValues()
		{
			validateExtents();
			updateOrientation();

			// Returns the destination arrays after reordering, so value i belongs to bin i as
			// reported by _getBinRanges.
			return new IBinnedDataMapInfo.Result(destinationValues, destinationNullMask);
		}

		// other methods

		void setDestination(Class destinationClass, Array destinationValues, NullMask nullMask)
		{
			this.destinationClass =		destinationClass;
			this.destinationValues =	destinationValues;
			this.destinationNullMask =	nullMask;
			// The new values are in caller order; updateOrientation decides later whether to flip
			// them.
			this.destinationsInverted =	false;

			// Bumping the sequence number lets holders of this data map see that the mapping
			// changed.
			this.incrementSequenceNumber();
		}

		void clearSourceBounds()
		{
			// Setting dirty forces relative bounds to be rebuilt from whatever bounds come next.
			this.sourceBounds =			null;
			this.sourceBoundsInverted =	false;
			this.boundsDirty =			true;

			this.incrementSequenceNumber();
		}

		void setSourceBounds2(Array sourceBounds)
		{
			// Two bounds are needed for one bin; len is then reduced to the number of adjacent
			// pairs checked below.
			int len = sourceBounds.getNumValues();

			// we need to have at least 2 values
			if (len < 2)
			{
				throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_MAPPING_ARRAY,
					"bounds array must have at least two values");
			}

			// determine whether valid bounds and whether increasing or decreasing
			len--;
			// Only BigDecimal, Date and double bounds pass; the outer setSourceBounds converts
			// other numeric arrays to double first.
			Class arrayClass = sourceBounds.getDataType();
			boolean increasing = false;
			boolean decreasing = false;

			if (arrayClass.equals(bigDecimalClass == null ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass))
			{
				BigDecimal[] bigDecimalBounds= (BigDecimal[])sourceBounds.getNativeArray();
				BigDecimal delta;

				for (int i = 0; i < len; i++)
				{
					delta = bigDecimalBounds[i+1].subtract(bigDecimalBounds[i]);

					// A zero step means two equal bounds, which would make an empty bin, so it is
					// rejected at once. Example: 0, 5, 5 fails on the second pair.
					if (delta.compareTo(new BigDecimal(0.0)) == 0)
					{
						throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_MAPPING_ARRAY,
							"encountered duplicate bounds");
					}

					if (delta.compareTo(new BigDecimal(0.0)) < 0)
						decreasing = true;
					else if (delta.compareTo(new BigDecimal(0.0)) > 0)
						increasing = true;

					// Mixed steps are rejected. Example: 0, 5, 3 sets increasing on 5 and
					// decreasing on -2. This failure also discards previously stored bounds, while
					// the duplicate failure leaves them.
					if (increasing && decreasing)
					{
						this.sourceBounds = null;

						throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_MAPPING_ARRAY,
							"all bounds values must either be increasing or descreasing");
					}
				}
			}
			else if (arrayClass.equals(dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass))
			{
				Date[]	dateBounds= (Date[])sourceBounds.getNativeArray();
				long delta;

				for (int i = 0; i < len; i++)
				{
					delta = dateBounds[i+1].getTime() - dateBounds[i].getTime();

					if (delta == 0)
					{
						throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_MAPPING_ARRAY,
							"encountered duplicate bounds");
					}

					if (delta < 0)
						decreasing = true;
					else if (delta > 0)
						increasing = true;

					if (increasing && decreasing)
					{
						this.sourceBounds = null;

						throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_MAPPING_ARRAY,
							"all bounds values must either be increasing or descreasing");
					}
				}
			}
			else if (arrayClass.equals(double.class))
			{
				double[] doubleBounds = (double[])sourceBounds.getNativeArray();
				double delta;

				for (int i = 0; i < len; i++)
				{
					delta = doubleBounds[i+1] - doubleBounds[i];

					// Doubles use Common.isZero rather than exact equality to decide whether two
					// bounds coincide.
					if (Common.isZero(delta))
					{
						throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_MAPPING_ARRAY,
							"encountered duplicate bounds");
					}

					if (delta < 0)
						decreasing = true;
					else if (delta > 0)
						increasing = true;

					if (increasing && decreasing)
					{
						this.sourceBounds = null;

						throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_MAPPING_ARRAY,
							"all bounds values must either be increasing or descreasing");
					}
				}
			}
			else
			{
				// Reached for any other element class, such as float or int arrays passed
				// directly.
				throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_MAPPING_ARRAY,
					"bounds array must either contain double or date values");
			}

			// determine orientation
			this.sourceBounds =			sourceBounds;
			// Decreasing bounds are inverted on storage and flagged; updateOrientation then
			// inverts the destinations once so bin i still meets the destination value the caller
			// paired with it.
			if (decreasing)
			{
				ArrayUtil.invertArray(this.sourceBounds);
				this.sourceBoundsInverted = true;
			}
			else
				this.sourceBoundsInverted = false;

			this.boundsDirty =			true;

			// Incremented only on success, after all checks have passed.
			this.incrementSequenceNumber();
		}

		void setLowerExtent(Object obj)
		{
			// Extents feed both UNIFORM bin edges and relative bounds, so any change marks bounds
			// dirty.
			this.lowerExtent = obj;
			this.boundsDirty = true;

			this.incrementSequenceNumber();
		}

		void setUpperExtent(Object obj)
		{
			this.upperExtent = obj;
			this.boundsDirty = true;

			this.incrementSequenceNumber();
		}

		void setBinMapping2(BinMappingEnum binMapping)
		{
			// Changing the mode does not mark bounds dirty; relative bounds depend only on source
			// bounds and extents.
			this.binMapping = binMapping;

			this.incrementSequenceNumber();
		}

		BinMappingEnum getBinMapping2()
		{
			return this.binMapping;
		}

		void setOutOfRangeBehavior2(OutOfRangeBehaviorEnum behavior)
		{
			this.outOfRangeBehavior = behavior;

			this.incrementSequenceNumber();
		}

		OutOfRangeBehaviorEnum getOutOfRangeBehavior2()
		{
			return this.outOfRangeBehavior;
		}

		void setDefaultValue2(Object defaultValue)
		{
			this.defaultValue = defaultValue;

			this.incrementSequenceNumber();
		}

		Object getDefaultValue2()
		{
			return this.defaultValue;
		}

		void setBoundsInterval(BoundsIntervalEnum boundsInterval)
		{
			// Equal values return early without bumping the sequence number.
			if (this.boundsInterval == boundsInterval)
				return;

			this.boundsInterval = boundsInterval;
			this.incrementSequenceNumber();
		}

		BoundsIntervalEnum getBoundsInterval()
		{
			return this.boundsInterval;
		}

		void setOuterOpenBound(OuterOpenBoundEnum outerOpenBoundEnum)
		{
			if (this.outerOpenBound == outerOpenBoundEnum)
				return;
			
			this.outerOpenBound = outerOpenBoundEnum;
			this.incrementSequenceNumber();
		}

		OuterOpenBoundEnum getOuterOpenBound()
		{
			return this.outerOpenBound;
		}

		void validateExtents()
		{
			// Destinations define the bin count, so every query fails without them.
			if (destinationValues == null)
			{
				throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_MAPPING_ARRAY,
					"No Destination mapping values found");
			}

			// UNIFORM and NONUNIFORM_RELATIVE both scale over the extents, so both need both sides
			// set.
			if (binMapping == BinMappingEnum.UNIFORM ||
				 binMapping == BinMappingEnum.NONUNIFORM_RELATIVE)
			{
				if (lowerExtent == null || upperExtent == null)
				{
					throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_EXTENTS,
						"Minimum or Maximum extents have not been set");
				}
			}

			// Both non-uniform modes read the bounds; n destination values need exactly n + 1
			// bounds, for example 3 values need 4 bounds.
			if (binMapping == BinMappingEnum.NONUNIFORM_ABSOLUTE ||
				 binMapping == BinMappingEnum.NONUNIFORM_RELATIVE)
			{
				if (sourceBounds == null)
				{
					throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_MAPPING_ARRAY,
						"No source bounds found");
				}
				else if (sourceBounds.getNumValues() != destinationValues.getNumValues() + 1)
				{
					throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_MAPPING_ARRAY,
						"there must be exactly one more bounds than destination values");
				}
			}
		}

		Class computeOutputType(Class inputTypeSpecifier)
		{
			// Works out the data class that results from combining input, extents and bounds for
			// the current mode, throwing E_DATATYPE_MISMATCH or a missing-parameter error when
			// they cannot be combined.
			Class outputDataClass =	null;
			Class inputDataClass = null;
			Class extentsClass =	null;
			Class promotedExtentsClass = null;
			Class boundsClass =		null;

			// Input is reduced to one of three kinds: Date, BigDecimal, or double for any
			// primitive or wrapped numeric type.
			if (inputTypeSpecifier.equals(dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass))
			{
				inputDataClass =	dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass;
			}
			else if (inputTypeSpecifier.equals(bigDecimalClass == null ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass))
			{
				inputDataClass =	bigDecimalClass == null ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass;
			}
			else if (TypeUtil.isDataTypePrimitiveNumeric(inputTypeSpecifier) ||
						TypeUtil.isDataTypeWrappedNumeric(inputTypeSpecifier))
			{
				inputDataClass =	double.class;
			}
			else
			{
				throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_UNSUPPORTED_DATATYPE,
					"Input data must be of type numerical or date");
			}

			// Same parameter checks as validateExtents, repeated here so mapping and type queries
			// fail before any type promotion.
			if (destinationValues == null)
			{
				throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_MAPPING_ARRAY,
					"No Destination mapping values found");
			}

			if (binMapping == BinMappingEnum.UNIFORM ||
				 binMapping == BinMappingEnum.NONUNIFORM_RELATIVE)
			{
				if (lowerExtent == null || upperExtent == null)
				{
					throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_EXTENTS,
						"Minimum or Maximum extents have not been set");
				}

				// Extents are promoted to a common class; BigDecimal extents are accepted only
				// when both sides are BigDecimal.
				extentsClass = TypeUtil.promoteTypes(lowerExtent.getClass(), upperExtent.getClass());
				if (extentsClass == (bigDecimalClass == null ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass))
				{
					if (lowerExtent.getClass() != upperExtent.getClass())
						extentsClass = null;
				}

				if (extentsClass == null)
				{
					throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_DATATYPE_MISMATCH,
						"Extents type mismatch");
				}

				// BigDecimal input must stay BigDecimal after promotion, so any other promoted
				// class is rejected.
				outputDataClass = TypeUtil.promoteTypes(extentsClass, inputDataClass);
				if (inputDataClass == (bigDecimalClass == null ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass))
				{
					if (outputDataClass != (bigDecimalClass == null ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass))
						outputDataClass = null;
				}

				if (outputDataClass == null)
				{
					throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_DATATYPE_MISMATCH,
						"Input data type does not match the extents type");
                }

				// Saved for the relative case, where it is combined again with the bounds class.
				promotedExtentsClass = outputDataClass;
			}

			if (binMapping == BinMappingEnum.NONUNIFORM_ABSOLUTE ||
				 binMapping == BinMappingEnum.NONUNIFORM_RELATIVE)
			{
				if (sourceBounds == null)
				{
					throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_MAPPING_ARRAY,
						"No source bounds found");
				}
				else if (sourceBounds.getNumValues() != destinationValues.getNumValues() + 1)
				{
					throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_MAPPING_ARRAY,
						"there must be exactly one more bounds than destination values");
				}

				// Bounds are promoted with the input; BigDecimal bounds require BigDecimal input,
				// so double input against BigDecimal bounds is rejected.
				boundsClass = TypeUtil.promoteTypes(sourceBounds.getDataClass(), inputDataClass);
				if (inputDataClass != (bigDecimalClass == null ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass))
				{
					if (sourceBounds.getDataClass() == (bigDecimalClass == null ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass))
						boundsClass = null;
				}

				if (boundsClass == null)
				{
					throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_DATATYPE_MISMATCH,
						"Input data type does not match the source bounds type");
				}

				outputDataClass = boundsClass;
			}

			if (binMapping == BinMappingEnum.NONUNIFORM_RELATIVE)
			{
				//--- Output type is promotion of the extents and bounds classes
				outputDataClass = TypeUtil.promoteTypes(boundsClass, promotedExtentsClass);

				// Reached when promoteTypes finds no common class for bounds and extents, as shown
				// by the null test.
				if (outputDataClass == null)
				{
					throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_DATATYPE_MISMATCH,
						"Bounds data type does not match the extents type");
				}
			}

			return outputDataClass;
		}

		void updateOrientation()
		{
			// compute new desired orientation for mapper
			boolean needToInvert;

			// Decides whether the mapper's bin order runs opposite to the destination order, then
			// flips the destinations at most once so both agree.
			if (binMapping == BinMappingEnum.UNIFORM)
			{
				// for this case, it's just based on the extents
				Class extentsClass = lowerExtent.getClass();
				if (extentsClass.equals(bigDecimalClass == null ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass))
				{
					BigDecimal lower = (BigDecimal)lowerExtent;
					BigDecimal upper = (BigDecimal)upperExtent;
					// The subtraction result is reused in lower only for the sign test; the stored
					// extents themselves are not changed.
					lower = upper.subtract(lower);
					extentsReversed = (lower.compareTo(new BigDecimal(0.0)) < 0);
					needToInvert = extentsReversed;
				}
				else if ( extentsClass.equals(dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass))
				{
					long lower = ((Date)lowerExtent).getTime();
					long upper = ((Date)upperExtent).getTime();
					extentsReversed = ((upper - lower) < 0);
					needToInvert = extentsReversed;
				}
				else
				{
					double lower = ((Double)lowerExtent).doubleValue();
					double upper = ((Double)upperExtent).doubleValue();
					extentsReversed = ((upper - lower) < 0);
					needToInvert = extentsReversed;
				}
			}
			else if (binMapping == BinMappingEnum.NONUNIFORM_RELATIVE)
			{
				// Relative bounds keep the shape of the source bounds but rescale them onto the
				// extents.
				int numValues =			sourceBounds.getNumValues();
				Class boundsClass =		sourceBounds.getDataClass();

				// Rebuilt only after bounds or extents change; otherwise the cached relativeBounds
				// and relativeBoundsInverted are reused.
				if (boundsDirty)
				{
					int i;
					if (boundsClass.equals(bigDecimalClass == null ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass))
					{
						BigDecimal lower = (BigDecimal)lowerExtent;
						BigDecimal upper = (BigDecimal)upperExtent;
						BigDecimal range = upper.subtract(lower);
						extentsReversed = (range.compareTo(new BigDecimal(0.0)) < 0);

						ArrayBigDecimal arrayBigDecimalRelativeBounds = new ArrayBigDecimal(sourceBounds.getDimensions());
						relativeBounds = arrayBigDecimalRelativeBounds;
						BigDecimal[] sourceBoundsArray =		(BigDecimal[])sourceBounds.getNativeArray();
						BigDecimal[] relativeBoundsArray =		arrayBigDecimalRelativeBounds.getNativeArrayBigDecimal();
						// srcRange cannot be zero because setSourceBounds2 rejects duplicates and
						// mixed directions, so first and last bounds differ.
						BigDecimal srcRange =			sourceBoundsArray[numValues-1].subtract(sourceBoundsArray[0]);

						// Endpoints are pinned to the extents exactly; only interior bounds are
						// interpolated.
						relativeBoundsArray[0] =						lower;
						relativeBoundsArray[numValues-1] =				upper;

						// BigDecimal divide with a rounding mode keeps the scale of the dividend.
						// Example: bounds 0, 2, 10 with extents 100 and 200 give 100, 120, 200.
						for (i = 1; i < (numValues-1); i++)
						{
							relativeBoundsArray[i] = lower.add((sourceBoundsArray[i].subtract(sourceBoundsArray[0])).multiply(
								range).divide(srcRange, BigDecimal.ROUND_HALF_UP));
						}
					}
					else if (boundsClass.equals(dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass))
					{
						long lower = ((Date)lowerExtent).getTime();
						long upper = ((Date)upperExtent).getTime();
						long range = upper - lower;
						extentsReversed = (range < 0);

						ArrayDate arrayDateRelativeBounds = new ArrayDate(sourceBounds.getDimensions());
						relativeBounds = arrayDateRelativeBounds;
						Date[] sourceBoundsArray =		(Date[])sourceBounds.getNativeArray();
						Date[] relativeBoundsArray =	arrayDateRelativeBounds.getNativeArrayDate();
						long srcRange  =				sourceBoundsArray[numValues-1].getTime() - sourceBoundsArray[0].getTime();

						relativeBoundsArray[0] =	new Date(lower);
						relativeBoundsArray[numValues-1] =	new Date(upper);

						// Dates interpolate in milliseconds through double and truncate. Example:
						// bounds at 0, 250, 1000 ms and extents 2000 to 4000 ms give a middle
						// bound of 2500.
						for (i = 1; i < (numValues-1); i++)
							relativeBoundsArray[i] = new Date(lower + (long)((double)(sourceBoundsArray[i].getTime() - sourceBoundsArray[0].getTime()) * (double)range / (double)srcRange));
					}
					else
					{
						double lower = ((Double)lowerExtent).doubleValue();
						double upper = ((Double)upperExtent).doubleValue();
						double range = upper - lower;
						extentsReversed = (range < 0.0);

						ArrayDouble arrayDoubleRelativeBounds = new ArrayDouble(sourceBounds.getDimensions());
						relativeBounds = arrayDoubleRelativeBounds;
						double[] sourceBoundsArray =		(double[])sourceBounds.getNativeArray();
						double[] relativeBoundsArray =		arrayDoubleRelativeBounds.getNativeArrayDouble();
						double srcRange =					sourceBoundsArray[numValues-1] - sourceBoundsArray[0];

						relativeBoundsArray[0] =					lower;
						relativeBoundsArray[numValues-1] =			upper;

						// Example: bounds 0, 2, 10 with extents 200 and 100 give 200, 180, 100;
						// the reversed extents then trigger the inversion below.
						for (i = 1; i < (numValues-1); i++)
							relativeBoundsArray[i] = lower + (sourceBoundsArray[i] - sourceBoundsArray[0]) * range / srcRange;
					}

					// invert bounds if necessary
					if (extentsReversed)
					{
						// Reversed extents make the rescaled bounds run the opposite way from the
						// stored source bounds, so the flag is the opposite of
						// sourceBoundsInverted.
						relativeBoundsInverted = !sourceBoundsInverted;
						ArrayUtil.invertArray(relativeBounds);
					}
					else
						relativeBoundsInverted = sourceBoundsInverted;

					// Cleared only after a successful rebuild, so a failed rebuild is retried on
					// the next call.
					boundsDirty = false;
				}

				// The destination order must follow the relative bounds, not the source bounds.
				needToInvert = relativeBoundsInverted;
			}
			else
			{
				// NONUNIFORM_ABSOLUTE follows the orientation recorded when the source bounds were
				// stored.
				needToInvert = sourceBoundsInverted;
			}

			// now make sure destination array is ordered correctly
			if (needToInvert != destinationsInverted)
			{
				// Toggling keeps destinationsInverted equal to the destinations' real state, so
				// repeated calls with no change do nothing.
				destinationsInverted = !destinationsInverted;
				ArrayUtil.invertArray(destinationValues);
				ArrayUtil.invertNullMask(destinationNullMask);
			}
		}

		/**
		 * Reads the numerically lower extent using the extentsReversed flag set by
		 * updateOrientation, which must run first; the double forms assume both extents are
		 * Double.
		 */
		double getLowerDouble()
		{
			return extentsReversed ? ((Double)upperExtent).doubleValue() : ((Double)lowerExtent).doubleValue();
		}

		double getUpperDouble()
		{
			return extentsReversed ? ((Double)lowerExtent).doubleValue() : ((Double)upperExtent).doubleValue();
		}

		long getLowerTime()
		{
			return extentsReversed ? ((Date)upperExtent).getTime() : ((Date)lowerExtent).getTime();
		}

		long getUpperTime()
		{
			return extentsReversed ? ((Date)lowerExtent).getTime() : ((Date)upperExtent).getTime();
		}

		BigDecimal getLowerBigDecimal()
		{
			return extentsReversed ? (BigDecimal)upperExtent : (BigDecimal)lowerExtent;
		}

		BigDecimal getUpperBigDecimal()
		{
			return extentsReversed ? (BigDecimal)lowerExtent : (BigDecimal)upperExtent;
		}

		// accessors
		Array getRelativeBounds()
		{
			// Package-level access to the current arrays; relative bounds are only meaningful
			// after updateOrientation has rebuilt them.
			return relativeBounds;
		}
		Array getSourceBounds()
		{
			return sourceBounds;
		}
		Array getDestinationValues()
		{
			return destinationValues;
		}

		NullMask getDestinationNullMask()
		{
			return destinationNullMask;
		}

		Class getDestinationType()
		{
			// Throws if no destinations are set, since it dereferences destinationValues directly.
			return destinationValues.getDataType();
		}

		/**
		 * Same lookup as the outer classForName, used to fill this class's own dateClass and
		 * bigDecimalClass caches.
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
