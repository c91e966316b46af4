package com.zalnono.openviz2.layout;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.BinMappingEnum;
import com.zalnono.openviz2.fw.BoundsIntervalEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.OuterOpenBoundEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentBase;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.BinCoordinatePaddingEnum;
import com.zalnono.openviz2.fw.field.BinnedAxisMapImpl;
import com.zalnono.openviz2.fw.field.DataCollectionEnum;
import com.zalnono.openviz2.fw.field.ICellSetCollection;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.CurrencyFormat;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Date;

/**
 * This class provides binned mapping capabilities and generation of axis
 * map using equal or user defined sized bins from input field data.
 */
public class BinnedAxisMap extends ComponentBase implements ISimpleDispatched
{
    private static final String copyrightNotice = 
	"Copyright 1997-2000 Example Vendor";

    // Error codes
    public static final int E_PROPERTIES_NOT_SET = 1;
    public static final int E_INVALID_DATA_COLLECTION = 2;
    public static final int E_INVALID_DATA_ARRAY = 3;
    public static final int E_UNSUPPORTED_DATA_TYPE = 4;
    public static final int E_UNABLE_TO_CALCULATE_EXTENTS = 5;
    public static final int E_MISMATCHED_DATA_TYPES = 6;
    public static final int E_INVALID_EXTENTS = 7;
    public static final int E_INVALID_BIN_LIMITS = 8;

    // Release information string
    private static final String releaseInfo = "OV241/40419";

    // Input data field
    private FieldSourceProxy inputField;

    // Output axis map
    private AxisMapSource outputAxisMap;

    // User supplied list of values for binning
    private Array binRangeValues = null;
    // User supplied list of labels for bins
    private ArrayString binLabels;
    // User supplied list of bins to be excluded (ArrayInt)
    private ArrayInt excludeBins;
    // User supplied list of coordinates for the bins
    private ArrayFloat coordinates;
    
    // User settable properties
    // -------------------------------------------------------------
    
    // Bin Mapping
    private AttributeEnum binMapping;

    // Number of Bins
    private AttributeNumber numBins;

    // Start and end fixed bin values
    private AttributeObject startValue;
    private AttributeObject endValue;
    
    // Min and max bin index limits
    private AttributeNumber minBinIndex;
    private AttributeNumber maxBinIndex;

    // Data collection
    private AttributeEnum dataCollection;
    
    // Data set array index
    private AttributeNumber arrayIndex;

    // Cell set index (only use if cell data or cell set data chosen for
    // data collection)
    private AttributeNumber cellSetIndex;
    
    // Boolean flag determines whether or not to calculate bins from all
    // data arrays or from a single array specified by "arrayIndex"
    private AttributeBoolean processAllArrays;
    
    // Boolean flag determines whether or not to calculate bins from all
    // cell sets or from a single cell set specified by "cellSetIndex"
    private AttributeBoolean processAllCellSets;
    
    // Property to determine how the returned bin coordinates are generated.
    private AttributeEnum coordinateStyle;
    
    // Coordinate padding
    private AttributeNumber coordinatePadding;
    
    // Axis label and unit
    private AttributeString label;
    private AttributeString unit;
    
    // Property defining the bounds interval behavior
    private AttributeEnum boundsInterval;
    
    // Property defining the open bound behavior
    private AttributeEnum outerOpenBound;
    
    // Property defining the bin coordinate padding behavior
	private AttributeEnum binCoordinatePadding;

    // Currency format
	private CurrencyFormat currencyFormat;
	
    // =============================================================
    // Constructors
    // =============================================================

    /**
     * Construct a BinnedAxisMap with default name.
     */
    public BinnedAxisMap()
    {
	this("BinnedAxisMap");
    }

    /**
     * Construct a BinnedAxisMap from a string.
     */
    public BinnedAxisMap(String name)
    {
	super(name);

	// Get the list of user settable properties
	AttributeList attList = this.getAttributeList();

	// Construct and set the default values of the user-settable properties

	// Bin mapping mode
	binMapping = new AttributeEnum("binMapping", BinMappingEnum.UNIFORM);
	attList.addAttribute(binMapping);

	// Number of bins
	numBins = new AttributeNumber("numBins", new Integer(10));
	attList.addAttribute(numBins);
	
	// Start of bin values
	startValue = new AttributeObject("startValue");
	attList.addAttribute(startValue);

	// End of bin values
	endValue = new AttributeObject("endValue");
	attList.addAttribute(endValue);
	
	// Min bin index
	minBinIndex = new AttributeNumber("minBinIndex");
	attList.addAttribute(minBinIndex);
	
	// Max bin index
	maxBinIndex = new AttributeNumber("maxBinIndex");
	attList.addAttribute(maxBinIndex);

	// Data collection
	dataCollection = new AttributeEnum("dataCollection", DataCollectionEnum.NODE_DATA);
	attList.addAttribute(dataCollection);

	// Data set index
	arrayIndex = new AttributeNumber("arrayIndex", new Integer(0));
	attList.addAttribute(arrayIndex);

	// Cell set index (only used if cell data collection is chosen)
	cellSetIndex = new AttributeNumber("cellSetIndex", new Integer(0));
	attList.addAttribute(cellSetIndex);

	// Process all data arrays boolean
	processAllArrays = new AttributeBoolean("processAllArrays", new Boolean(false));
	attList.addAttribute(processAllArrays);

	// Process all cell sets boolean
	processAllCellSets = new AttributeBoolean("processAllCellSets", new Boolean(false));
	attList.addAttribute(processAllCellSets);

	// Property for setting how coordinates are generated
	coordinateStyle = new AttributeEnum("coordinateStyle",CoordinateStyleEnum.BIN_NUMBER);
	attList.addAttribute(coordinateStyle);

	// Coordinate padding
	coordinatePadding = new AttributeNumber("coordinatePadding",new Double(0.5));
	attList.addAttribute(coordinatePadding);

	// Axis label
	label = new AttributeString("label");
	attList.addAttribute(label);

	// Axis unit
	unit = new AttributeString("unit");
	attList.addAttribute(unit);

	// Bounds interval behavior
	boundsInterval = new AttributeEnum("boundsInterval",BoundsIntervalEnum.OPEN_RIGHT);
	attList.addAttribute(boundsInterval);
	
	// Outer open bound behavior
	outerOpenBound = new AttributeEnum("outerOpenBound",OuterOpenBoundEnum.CLOSED);
	attList.addAttribute(outerOpenBound);
	
	// Bin coordinate padding behavior
	binCoordinatePadding = new AttributeEnum("binCoordinatePadding",BinCoordinatePaddingEnum.NONE);		
	attList.addAttribute(binCoordinatePadding);

	// Construct the empty input data source proxy
	inputField = new FieldSourceProxy(this,"inputField");
	// Registering the proxy as an input lets upstream changes reach this component; simpleUpdate
	// reads its source only when the user has not supplied both extents.
	_addInputDataSource(inputField);

	// Construct the empty output axis map port
	outputAxisMap = new AxisMapSource(this, "outputAxisMap");
	// simpleUpdate writes the output axis map, which holds null between the start of an update and
	// a successful finish.
	_addOutputDataSource(outputAxisMap);

	// Register for component notifications
	_setDispatcher(new SimpleDispatcher(this));
		
	// Construct a currency format
	currencyFormat = new CurrencyFormat(this);		
    }
    
    /**
     * Returns the release information string
     */
    public synchronized String getReleaseInfo() {return releaseInfo;}

    /**
     * Public method to set properties related to inputField
     */
    public synchronized void setInputField(IFieldSource field) 
    {
	// Set the input field - can be null
	inputField.setSource(field);
    }

    // =============================================================
    // Connector properties
    // =============================================================

    /**
     * Method to connect inputField data connector to generic
     * field type
     */
   public synchronized void connectInputField(IFieldSource field)
    {
	inputField.connect(field);
    }

    /**
     * Method to return the output data source
     */
    public synchronized IAxisMapSource getOutputAxisMap()
    {
	return outputAxisMap;
    }
    
   /**
    * Get the currency format property, which is passed on to the
    * generated axis map.
    */
   public final synchronized ICurrencyFormat getCurrencyFormat() 
   {
      return currencyFormat;
   }

    // =======================================================
    // Data settable properties (not enumerable) 
    // =======================================================

    /**
     * Method to set array of user supplied bin range values
     */
    public synchronized void setBinRangeValues(Object vals) 
    {  
	// A null argument clears the list. Otherwise only numeric or Date element types are accepted,
	// and an update is always requested, even when the values are unchanged.
	if (vals != null)
	{
	    binRangeValues = ArrayUtil.createArray(vals).getArray();
	    if (!Common.isDataTypeNumeric(binRangeValues.getDataClass()) &&
		binRangeValues.getDataClass() != java.util.Date.class)
	    {
		// The field is cleared before throwing, so a rejected list also discards any previously
		// set list.
		binRangeValues = null;
		throw new IllegalArgumentException("Invalid data type for bin values");
	    }
	}
	else
	{
	    binRangeValues = null;
	}
	
	sendUpdateNeeded();
    }  // End of "setBinRangeValues" method.
    
    /**
     * Method to set array of user supplied bin labels
     */
    public synchronized void setBinLabels(String[] labels) 
    {  
	if (labels != null)
	{
	    binLabels = new ArrayString(labels);
	}
	else
	{
	    binLabels = null;
	}
	
	sendUpdateNeeded();
    }  // End of "setBinLabels" method.
    
    /**
     * Method to set array of user supplied bins to be excluded
     */
    public synchronized void setExcludeBins(int[] bins) 
    {  
	if (bins != null)
	{
	    // Kept ascending and unique without negative indexes, so the update walks it with one cursor
	    excludeBins = new ArrayInt(java.util.Arrays.stream(bins).filter(b -> b >= 0).sorted().distinct().toArray());
	}
	else
	{
	    excludeBins = null;
	}
	
	sendUpdateNeeded();
    }  // End of "setExcludeBins" method.
    
    /**
     * Method to set array of user supplied coordinates for the bins
     */
    public synchronized void setCoordinates(Object coords) 
    {  
	if (coords != null)
	{
	    try
	    {
            // Values are converted to float. Any conversion failure is reported as
            // IllegalArgumentException without the original cause.
            coordinates = new ArrayFloat(ArrayUtil.createArray(float.class, coords).getArray());
	    }
	    catch (Exception ex)
	    {
		throw new java.lang.IllegalArgumentException("Error converting coordinate array");
	    }
	}
	else
	{
	    coordinates = null;
	}
	
	sendUpdateNeeded();
    }  // End of "setCoordinates" method.
    
    // =======================================================
    // User settable properties
    // =======================================================

    /**
     * Get/Set property to determine bin coordinate padding behavior
     */
    public final synchronized BinCoordinatePaddingEnum getBinCoordinatePadding() 
    {
	return((BinCoordinatePaddingEnum)binCoordinatePadding.getValue());
    }

    public synchronized void setBinCoordinatePadding(BinCoordinatePaddingEnum bcpe)
    {
	// instanceof is false for null, so this check also rejects a null argument.
	if (!(bcpe instanceof BinCoordinatePaddingEnum))
	{
	    throw new java.lang.IllegalArgumentException("Invalid bin coordinate " +
		"padding property enumerator specified as argument");
	}
	    
	// Enumerators are compared by reference.
	if (getBinCoordinatePadding() == bcpe) return;

	binCoordinatePadding.setValue(bcpe);
	
	sendUpdateNeeded();
    }
    
    /**
     * Get/Set property to determine the bin mapping mode
     */
    public final synchronized BinMappingEnum getBinMapping() 
    {
	return((BinMappingEnum)binMapping.getValue());
    }

    public synchronized void setBinMapping(BinMappingEnum bme)
    {
	if (getBinMapping() == bme) return;

	binMapping.setValue(bme);
	
	sendUpdateNeeded();
    }

    /**
     * Get/Set property to determine the number of bins
     */
    public final synchronized int getNumBins() 
    {
    	return(numBins.getValue().intValue());
    }

    public synchronized void setNumBins(int num)
    {
	if (getNumBins() == num) return;
	numBins.setValue(new Integer(num));
	
	sendUpdateNeeded();
    }

    /**
     * Get/Set property to determine the start of the specified bin interval
     */
    public final synchronized Object getStartValue() 
    {
	return(startValue.getValue());
    }

    public final synchronized void setStartValue(Object val)
    {
	
	// A null argument resets the attribute to unset, letting the start extent come from the input
	// field again.
	if (val != null)
	{
		// Compare with the previous user value of the same type
		if (startValue.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER &&
			getStartValue() != null &&
			val.getClass() == getStartValue().getClass())
		{
			// BigDecimal equality is scale-sensitive, so 1.0 and 1.00 count as different and
			// trigger an update.
			if (val instanceof BigDecimal)
			{
				if (((BigDecimal)getStartValue()).equals((BigDecimal)val))
				{
					// New value == old value
	                return;
				}
			}
			else if (val instanceof Number)
			{
				// Other numbers are compared as doubles, so an Integer 5 and a Double 5.0 would
				// count as equal. This branch is reached only when both values have the same
				// class.
				if (((Number)getStartValue()).doubleValue() == ((Number)val).doubleValue())
				{
					// New value == old value
					return;
				}
			}
			else if (val instanceof Date)
			{
				if (((Date)getStartValue()).equals((Date)val))
				{
					// New value == old value
					return;
				}
			}
			else
			{
				// A type other than Number or Date is rejected here only when the user already set
				// a value of that same class. Otherwise it is stored, and simpleUpdate reports the
				// mismatch.
				throw new IllegalArgumentException("Invalid data type");
			}
		}
		
		startValue.setValue(val);
	}
	else
	{
		startValue.resetValue();
	}

	sendUpdateNeeded();
    }

    /**
     * Get/Set property to determine the end of the specified bin interval
     */
    public final synchronized Object getEndValue() 
    {
	return(endValue.getValue());
    }

    public final synchronized void setEndValue(Object val)
    {
		// Same rules as setStartValue, applied to the upper extent.
		if (val != null)
		{
			// Compare with the previous user value of the same type
			if (endValue.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER &&
				getEndValue() != null &&
				val.getClass() == getEndValue().getClass())
			{
				if (val instanceof BigDecimal)
				{
					if (((BigDecimal)getEndValue()).equals((BigDecimal)val))
					{
						// New value == old value
		                return;
					}
				}
				else if (val instanceof Number)
				{
					if (((Number)getEndValue()).doubleValue() == ((Number)val).doubleValue())
					{
						// New value == old value
						return;
					}
				}
				else if (val instanceof Date)
				{
					if (((Date)getEndValue()).equals((Date)val))
					{
						// New value == old value
						return;
					}
				}
				else
				{
					throw new IllegalArgumentException("Invalid data type");
				}
			}
			
			endValue.setValue(val);
		}
		else
		{
			endValue.resetValue();
		}

	sendUpdateNeeded();
    }

    /**
     * Get/Set property to determine the min bin index limit.
     */
    public final Integer getMinBinIndex() 
    {
	return((Integer)minBinIndex.getValue());
    }

    public final void setMinBinIndex(Integer index)
    {
	if (index != null)
	{
		// The old value is read only when it was set by the user, because an unset attribute may
		// hold null and intValue() would fail on it.
		if (minBinIndex.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER ||
			getMinBinIndex().intValue() != index.intValue())
		{
			minBinIndex.setValue(new Integer(index.intValue()));
		}
		else
		{
			// New value == old value
			return;
		}
	}
	else
	{
		minBinIndex.resetValue();
	}
	
	sendUpdateNeeded();
    }

    /**
     * Get/Set property to determine the max bin index limit.
     */
    public final Integer getMaxBinIndex() 
    {
	return((Integer)maxBinIndex.getValue());
    }

    public final void setMaxBinIndex(Integer index)
    {
    if (index != null)
	{
		// Same guard as setMinBinIndex: the stored value is read only when user-set.
		if (maxBinIndex.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER ||
			getMaxBinIndex().intValue() != index.intValue())
		{
			maxBinIndex.setValue(new Integer(index.intValue()));
		}
		else
		{
			// New value == old value
			return;
		}
	}
	else
	{
		maxBinIndex.resetValue();
	}
	
	sendUpdateNeeded();
    }

    /**
     * Get/Set property to determine the data collection
     */
    public final synchronized DataCollectionEnum getDataCollection() 
    {
	return((DataCollectionEnum)dataCollection.getValue());
    }

    public final synchronized void setDataCollection(DataCollectionEnum dce)
    {
	if (getDataCollection() == dce) return;

	dataCollection.setValue(dce);
	
	sendUpdateNeeded();
    }
    
    /**
     * Get/Set property to determine the data set array index
     */
    public final synchronized int getArrayIndex() 
    {
	return(arrayIndex.getValue().intValue());
    }

    public final synchronized void setArrayIndex(int index)
    {
	if (getArrayIndex() == index) return;
	arrayIndex.setValue(new Integer(index));

	sendUpdateNeeded();
    }

    /**
     * Get/Set property to determine the cell set index
     */
    public final synchronized int getCellSetIndex() 
    {
	return(cellSetIndex.getValue().intValue());
    }

    public final synchronized void setCellSetIndex(int index)
    {
	if (getCellSetIndex() == index) return;
	cellSetIndex.setValue(new Integer(index));

	sendUpdateNeeded();
    }

    /**
     * Get/Set property to decide whether to use all data arrays or
     * a single array specified by the "arrayIndex" property.
     */
    public final synchronized boolean getProcessAllArrays() 
    {
    	return(processAllArrays.getValue());
    }

    public final synchronized void setProcessAllArrays(boolean allArrays)
    {
    	if (getProcessAllArrays() == allArrays) return;

    	processAllArrays.setValue(new Boolean(allArrays));

    	sendUpdateNeeded();
    }

    /**
     * Get/Set property to decide whether to use all cell sets or
     * a single cell set specified by the "cellSetIndex" property.
     */
    public final synchronized boolean getProcessAllCellSets() 
    {
	return(processAllCellSets.getValue());
    }

    public final synchronized void setProcessAllCellSets(boolean allCellSets)
    {
	if (getProcessAllCellSets() == allCellSets) return;

	processAllCellSets.setValue(new Boolean(allCellSets));

	sendUpdateNeeded();
    }

    /**
     * Get/Set property to decide how to generate the coordinates of the
     * bins in the output axis map.  Currently supports BIN_NUMBER, 
     * MEAN_VALUE, and USER_SUPPLIED.  If USER_SUPPLIED, this component
     * will assume that one or more coordinates values will be entered
     * for the generated bins.
     */
    public final synchronized CoordinateStyleEnum getCoordinateStyle() 
    {
	return((CoordinateStyleEnum)coordinateStyle.getValue());
    }

    public synchronized void setCoordinateStyle(CoordinateStyleEnum cse)
    {
	// Validate argument
	if (cse != CoordinateStyleEnum.BIN_NUMBER &&
		cse != CoordinateStyleEnum.MEAN_VALUE &&
		cse != CoordinateStyleEnum.USER_SUPPLIED)
	{
	    // null matches none of the three styles, so a null argument is rejected here too.
	    throw new java.lang.IllegalArgumentException("Invalid option for coordinate style");
	}
	
	if (getCoordinateStyle() == cse) return;

	coordinateStyle.setValue(cse);

	sendUpdateNeeded();
    }
    
    /**
     * Get/Set property to determine bounds interval behavior
     */
    public final synchronized void setBoundsIntervalBehavior(BoundsIntervalEnum bie) 
    {
    if (bie == getBoundsIntervalBehavior()) return;

    boundsInterval.setValue(bie);
    	
    sendUpdateNeeded();
    }

    public final synchronized BoundsIntervalEnum getBoundsIntervalBehavior()
    {
    return((BoundsIntervalEnum)boundsInterval.getValue());
    }
    
    /**
     * Get/Set property to determine open bound behavior
     */
    public final synchronized void setOuterOpenBoundBehavior(OuterOpenBoundEnum oobe) 
    {
    if (oobe == getOuterOpenBoundBehavior()) return;

    outerOpenBound.setValue(oobe);
    
    sendUpdateNeeded();
    }
    
    public final synchronized OuterOpenBoundEnum getOuterOpenBoundBehavior()
    {
    return((OuterOpenBoundEnum)outerOpenBound.getValue());
    }

    /**
     * Get/Set property to determine the coordinate padding
     */
    public final float getCoordinatePadding() 
    {
	// The default is stored as a Double and the setter stores a Float, so the value is read
	// through Number.
	return(coordinatePadding.getValue().floatValue());
    }

    public final void setCoordinatePadding(float padding)
    {
	// A repeated value is skipped only once the user has set one. Setting the default value
	// explicitly still marks the attribute as user-set and forwards it to the axis map.
	if (coordinatePadding.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER &&
		getCoordinatePadding() == padding) return;
	coordinatePadding.setValue(new Float(padding));
	
	sendUpdateNeeded();
    }

    /**
     * Get/Set property to determine the label
     */
    public final String getLabel() 
    {
	return label.getValue();
    }

    public final void setLabel(String text)
    {
	if (text != null)
	{
		// getLabel() is compared only when user-set, since an unset label may be null.
		if (label.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER ||
				!getLabel().equals(text))
		{
			label.setValue(text);
		}
		else
		{
			// New value == old value
			return;
		}
	}
	else
	{
		label.resetValue();
	}

	sendUpdateNeeded();
    }

    /**
     * Get/Set property to determine the unit
     */
    public final String getUnit() 
    {
	return unit.getValue();
    }

    public final void setUnit(String text)
    {
	if (text != null)
	{
		// Same guard as setLabel, for the unit string.
		if (unit.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER ||
				!getUnit().equals(text))
		{
			unit.setValue(text);
		}
		else
		{
			// New value == old value
			return;
		}
	}
	else
	{
		unit.resetValue();
	}

	sendUpdateNeeded();
    }
    
    // =======================================================
    // Miscellaneous methods
    // =======================================================

    /**
     * Resets the specified properties to their default state.
     */
    public synchronized void resetProperty(BinnedAxisMapPropertyEnum e)
    {
	boolean any = false;
	
	if (!(e instanceof BinnedAxisMapPropertyEnum))
	{
	    throw new java.lang.IllegalArgumentException("Invalid reset property " +
		"enumerator specified as argument");
	}

	// ALL expands to the full range INPUT_FIELD..BIN_COORDINATE_PADDING. Any other value resets
	// just its own slot.
	int min = e==BinnedAxisMapPropertyEnum.ALL?BinnedAxisMapPropertyEnum.INPUT_FIELD.getValue():e.getValue();
	int max = e==BinnedAxisMapPropertyEnum.ALL?BinnedAxisMapPropertyEnum.BIN_COORDINATE_PADDING.getValue():e.getValue();

	int offset = BinnedAxisMapPropertyEnum.INPUT_FIELD.getValue();

	// Slots are indexed by enum value minus INPUT_FIELD's value, so this order must follow
	// BinnedAxisMapPropertyEnum exactly. Null slots are properties held in plain fields rather
	// than attributes, and the branches below reset them.
	IAttribute props[] ={
	    null, binMapping, numBins, startValue, endValue, minBinIndex, maxBinIndex,
	    dataCollection, arrayIndex, cellSetIndex, processAllArrays, processAllCellSets, 
	    coordinateStyle, coordinatePadding, label, unit, null, null, null, null, boundsInterval, outerOpenBound, 
	    binCoordinatePadding 
	};

	for (int i=min; i <= max; i++)
	{
	    if (props[i - offset] != null)
	    {
		// Resetting an attribute counts as a change only if the user had set it, so resetting a
		// property still at its default sends no update.
		any = any || (props[i - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
		props[i - offset].resetValue();
	    }
	    else if (i == BinnedAxisMapPropertyEnum.INPUT_FIELD.getValue())
	    {
		// Clearing the input connection always counts as a change, even if no source was attached.
		any = true;
		inputField.setSource(null);
	    }
	    else if (i == BinnedAxisMapPropertyEnum.BIN_RANGES_VALUES.getValue())
	    {
		if (binRangeValues != null) any = true;
		binRangeValues = null;
	    }
	    else if (i == BinnedAxisMapPropertyEnum.COORDINATES.getValue())
	    {
		if (coordinates != null) any = true;
		coordinates = null;
	    }
	    else if (i == BinnedAxisMapPropertyEnum.BIN_LABELS.getValue())
	    {
		if (binLabels != null) any = true;
		binLabels = null;
	    }
	    else if (i == BinnedAxisMapPropertyEnum.EXCLUDE_BINS.getValue())
	    {
		if (excludeBins != null) any = true;
		excludeBins = null;
	    }
	}
	
	if (any) sendUpdateNeeded();
    }

    // ========================================================
    // Private
    // ========================================================
    
    //--------------------------------------------------------
    // Internal function: computeExtents
    //
    // Computes the min and max of the data arrays associated
    // with the specified data collection.
    // Throws if the requested data array is not found.
    //--------------------------------------------------------
    private Array computeExtents(IDataArrayCollection dataCollection)
    {
	Object values = null;
	IDataArray da;
	Array extents = null;
	Array newExtents;
	
	// With processAllArrays set, arrayIndex is ignored and the scan starts at array 0. The bounds
	// check below then also rejects an empty collection.
	int index = getProcessAllArrays()?0:getArrayIndex();

	// Check the array index
	if (index < 0 || index >= dataCollection.getNumDataArrays())
	{
		throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
				BinnedAxisMap.E_INVALID_DATA_ARRAY,
				"The specified data array was not found");
	}

	da = dataCollection.getDataArray(index);

	if (da == null) 
	{
		throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
					BinnedAxisMap.E_INVALID_DATA_ARRAY,
					"The specified data array was not found");			
	}
	else
	{
		// BigDecimal is tested before the generic numeric check, so BigDecimal data keeps its own
		// extent type. Every other numeric class is widened to double.
		if (da.getDataClass() == java.math.BigDecimal.class)
		{
			extents = new ArrayBigDecimal((Array) da.getExtents().clone());
			if (extents.getNumValues() <= 0)
            {
                throw new ComponentException(this,
                                    ExceptionTypeEnum.COMPONENT,
                                    BinnedAxisMap.E_UNABLE_TO_CALCULATE_EXTENTS,
                                    "Failed to get extents of input data to axis map.");
            }
		}
		else if (Common.isDataTypeNumeric(da.getDataClass()))
		{
			extents = new ArrayDouble((Array) da.getExtents().clone());
			if (extents.getNumValues() <= 0)
            {
                throw new ComponentException(this,
                                    ExceptionTypeEnum.COMPONENT,
                                    BinnedAxisMap.E_UNABLE_TO_CALCULATE_EXTENTS,
                                    "Failed to get extents of input data to axis map.");
            }
		}
		else if (da.getDataClass() == java.util.Date.class)
		{
			extents = new ArrayDate((Array) da.getExtents().clone());
			if (extents.getNumValues() <= 0)
            {
                throw new ComponentException(this,
                                    ExceptionTypeEnum.COMPONENT,
                                    BinnedAxisMap.E_UNABLE_TO_CALCULATE_EXTENTS,
                                    "Failed to get extents of input data to axis map.");
            }
		}
		else
		{
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
					BinnedAxisMap.E_INVALID_DATA_ARRAY,
					"One of the specified data arrays is not scalar numeric or date");
		}

		// Array 0 has already seeded the extents, so the merge starts at 1 and only widens min and
		// max.
		if (getProcessAllArrays())
		{
            int numDataArrays = dataCollection.getNumDataArrays();
			
			// Need to loop through all data arrays and
			// update the min and max values
			
			for (int i=1; i < numDataArrays; i++)
			{
    			da = dataCollection.getDataArray(i);

    			if (da == null) 
    			{
       			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
       						BinnedAxisMap.E_INVALID_DATA_ARRAY,
       						"The specified data array was not found");			
    			}
    			else
    			{
	    			// Each further array must map to the same extent class as the first. Mixing
	    			// int and float arrays is allowed because both become double, but mixing
	    			// either with BigDecimal or Date throws.
	    			if (da.getDataClass() == java.math.BigDecimal.class)
	    			{
	    				if (extents.getDataClass() != java.math.BigDecimal.class)
	    				{
	    					// This should never occur, but trapped
	                        throw new ComponentException(this,
                                            ExceptionTypeEnum.COMPONENT,
	                                        BinnedAxisMap.E_MISMATCHED_DATA_TYPES,
	                                        "Array data types did not match");    					
	    				}
	    				
	    				newExtents = new ArrayBigDecimal(da.getExtents());
	    				if (newExtents.getNumValues() <= 0)
	                    {
	                        throw new ComponentException(this,
                                        ExceptionTypeEnum.COMPONENT,
	                                    BinnedAxisMap.E_UNABLE_TO_CALCULATE_EXTENTS,
	                                    "Failed to get extents of input data to axis map.");
	                    }
	    				
	    				// Compare min
	    				if (((ArrayBigDecimal)newExtents).getValue(0).
	    							compareTo(((ArrayBigDecimal)extents).getValue(0)) < 0)
	    				{
	    					((ArrayBigDecimal)extents).setValue(0,
	    							((ArrayBigDecimal)newExtents).getValue(0));
	    				}
	    				// Compare max
	    				if (((ArrayBigDecimal)newExtents).getValue(1).
	    							compareTo(((ArrayBigDecimal)extents).getValue(1)) > 0)
	    				{
	    					((ArrayBigDecimal)extents).setValue(1,
	    							((ArrayBigDecimal)newExtents).getValue(1));
	    				}
	    			}
	    			else if (Common.isDataTypeNumeric(da.getDataClass()))
	    			{
	    				if (extents.getDataClass() != double.class)
	    				{
	    					// This should never occur, but trapped
	                        throw new ComponentException(this,
                                            ExceptionTypeEnum.COMPONENT,
	                                        BinnedAxisMap.E_MISMATCHED_DATA_TYPES,
	                                        "Array data types did not match");    					
	    				}
	    				
	    				newExtents = new ArrayDouble(da.getExtents());
	    				if (newExtents.getNumValues() <= 0)
	                    {
	                        throw new ComponentException(this,
                                        ExceptionTypeEnum.COMPONENT,
	                                    BinnedAxisMap.E_UNABLE_TO_CALCULATE_EXTENTS,
	                                    "Failed to get extents of input data to axis map.");
	                    }
	    				
	    				// Compare min
	    				if (((ArrayDouble)newExtents).getValue(0) <
	    						((ArrayDouble)extents).getValue(0))
	    				{
	    					((ArrayDouble)extents).setValue(0,
	    							((ArrayDouble)newExtents).getValue(0));
	    				}
	    				// Compare max
	    				if (((ArrayDouble)newExtents).getValue(1) >
	    						((ArrayDouble)extents).getValue(1))
	    				{
	    					((ArrayDouble)extents).setValue(1,
	    							((ArrayDouble)newExtents).getValue(1));
	    				}
	    			}
	    			else if (da.getDataClass() == java.util.Date.class)
	    			{
	    				if (extents.getDataClass() != java.util.Date.class)
	    				{
	    					// This should never occur, but trapped
	                        throw new ComponentException(this,
                                            ExceptionTypeEnum.COMPONENT,
	                                        BinnedAxisMap.E_MISMATCHED_DATA_TYPES,
	                                        "Array data types did not match");    					
	    				}
	    				
	    				newExtents = new ArrayDate(da.getExtents());
	    				if (newExtents.getNumValues() <= 0)
	                    {
	                        throw new ComponentException(this,
                                        ExceptionTypeEnum.COMPONENT,
	                                    BinnedAxisMap.E_UNABLE_TO_CALCULATE_EXTENTS,
	                                    "Failed to get extents of input data to axis map.");
	                    }
	    				
	    				// Compare min
	    				if (((ArrayDate)newExtents).getValue(0).
	    						before(((ArrayDate)extents).getValue(0)))
	    				{
	    					((ArrayDate)extents).setValue(0,
	    							((ArrayDate)newExtents).getValue(0));
	    				}
	    				// Compare max
	    				if (((ArrayDate)newExtents).getValue(1).
	    						after(((ArrayDate)extents).getValue(1)))
	    				{
	    					((ArrayDate)extents).setValue(1,
	    							((ArrayDate)newExtents).getValue(1));
	    				}
	    			}
	    			else
	    			{
	    				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
	    						BinnedAxisMap.E_INVALID_DATA_ARRAY,
	    						"One of the specified data arrays is not scalar numeric or date");
	    			}
    			}
			}
		}
	}

	return(extents);	
    }  // End of "computeExtents" method.
    

    /**
     * Recomputes the output axis map from the input field and the
     * current property values.
     */
    public synchronized void simpleUpdate() throws ComponentException {
	// Holds the extents as a two-value array of the data's type, min at index 0 and max at index
	// 1.
	Array values = null;		
	IDataArrayCollection dataCollection;
	ICellSetCollection cellCollection;
	IField field = null;
	IMesh mesh;
	Class valuesClass;
	BinnedAxisMapImpl bam = null;
	
	// First delete existing outputs
	outputAxisMap.setAxisMap(null);
	
	// Next compute the min and max values for the input field

	// First, the start and end values are meaningless in non-uniform absolute mode
	if (getBinMapping() != BinMappingEnum.NONUNIFORM_ABSOLUTE)
	{
		// When both start and end were set by the user, the input field is not read at all. values
		// stays null and is built from the user values below.
		if (endValue.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER &&
				startValue.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		{
			// User has specified min and max so can skip the computeExtents calculation
		}
		else if (!inputField.isConnected())
		{
			// No input - must have either a field or user specified extents
			throw new ComponentException(this, 
				ExceptionTypeEnum.COMPONENT, 
				BinnedAxisMap.E_PROPERTIES_NOT_SET, 
				"BinnedAxisMap requires either a valid field or user specified extents");				
		}
		else
		{
			field = inputField.getSource().getField();

			// A connected source with no field yet ends the update quietly, leaving the output
			// axis map cleared rather than raising an error.
			if (field == null) return;

			if (getDataCollection() == DataCollectionEnum.NODE_DATA)
			{
				dataCollection = field.getNodeDataCollection();
				if (dataCollection == null) 
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
									BinnedAxisMap.E_INVALID_DATA_COLLECTION,
									"The specified data collection was not found");
				// Node data extents come straight from the field. The cell branches below go
				// through the mesh instead.
				values = computeExtents(dataCollection);
			}
			else
			{
				mesh = field.getMesh();

				if (getDataCollection() == DataCollectionEnum.CELL_SET_DATA)
				{
					dataCollection = mesh.getCellSetDataCollection();
					if (dataCollection == null) 
						throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
								BinnedAxisMap.E_INVALID_DATA_COLLECTION,
										"The specified data collection was not found");
					values = computeExtents(dataCollection);
				}
				else if (getDataCollection() == DataCollectionEnum.CELL_DATA)
				{
					cellCollection = mesh.getCellSetCollection();
					int cellSetNum = getProcessAllCellSets()?0:getCellSetIndex();
					dataCollection = (cellSetNum < 0 || cellSetNum >= cellCollection.getNumCellSets()) ? null :
							cellCollection.getCellSet(cellSetNum).getCellDataCollection();
					if (dataCollection == null) 
						throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
								BinnedAxisMap.E_INVALID_DATA_COLLECTION,
										"The specified data collection was not found");
					values = computeExtents(dataCollection);
										
		    		// The first cell set has already seeded values, so the loop from 1 only widens
		    		// min and max using the same per-type rules as computeExtents.
		    		if (getProcessAllCellSets())
		    		{
                        int numCellSets = cellCollection.getNumCellSets();

		    			// Need to loop through all cell sets and
		    			// update the min and max values
	    			
		    			for (int i=1; i < numCellSets; i++)
		    			{
		    				dataCollection = cellCollection.getCellSet(i).getCellDataCollection();
		    				if (dataCollection == null) 
		    					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
		    							BinnedAxisMap.E_INVALID_DATA_COLLECTION,
		    									"The specified data collection was not found");
		    				Array cellArray = computeExtents(dataCollection);
	    	    			
		    				if (cellArray.getDataType() == java.math.BigDecimal.class)
		    				{
		    					if (values.getDataType() != java.math.BigDecimal.class)
		    					{
			    					// This should never occur, but trapped
		    						throw new ComponentException(this,ExceptionTypeEnum.COMPONENT,
		    								BinnedAxisMap.E_MISMATCHED_DATA_TYPES,
		    								"Cell data types did not match");    					
		    					}
	    		    				
		    					// Compare min
		    					if (((ArrayBigDecimal)cellArray).getValue(0).
		    							compareTo(((ArrayBigDecimal)values).getValue(0)) < 0)
		    					{
		    						((ArrayBigDecimal)values).setValue(0,
	    									((ArrayBigDecimal)cellArray).getValue(0));
		    					}
		    					// Compare max
		    					if (((ArrayBigDecimal)cellArray).getValue(1).
		    							compareTo(((ArrayBigDecimal)values).getValue(1)) > 0)
		    					{
		    						((ArrayBigDecimal)values).setValue(1,
	    									((ArrayBigDecimal)cellArray).getValue(1));
		    					}
		    				}
		    				else if (cellArray.getDataType() == double.class)
		    				{
		    					if (values.getDataType() != double.class)
		    					{
			    					// This should never occur, but trapped
		    						throw new ComponentException(this,ExceptionTypeEnum.COMPONENT,
		    								BinnedAxisMap.E_MISMATCHED_DATA_TYPES,
		    								"Cell data types did not match");    					
		    					}
	    		    				
		    					// Compare min
		    					if (((ArrayDouble)cellArray).getValue(0) <
		    							((ArrayDouble)values).getValue(0))
		    					{
		    						((ArrayDouble)values).setValue(0,
	    									((ArrayDouble)cellArray).getValue(0));
		    					}
		    					// Compare max
		    					if (((ArrayDouble)cellArray).getValue(1) >
		    							((ArrayDouble)values).getValue(1))
		    					{
		    						((ArrayDouble)values).setValue(1,
	    									((ArrayDouble)cellArray).getValue(1));
		    					}
		    				}
		    				else
		    				{
		    					if (values.getDataClass () != java.util.Date.class)
		    					{
			    					// This should never occur, but trapped
		    						throw new ComponentException(this,ExceptionTypeEnum.COMPONENT,
		    								BinnedAxisMap.E_MISMATCHED_DATA_TYPES,
		    								"Cell data types did not match");    					
		    					}
	    		    				
		    					// Compare min
		    					if (((ArrayDate)cellArray).getValue(0).
		    							before(((ArrayDate)values).getValue(0)))
		    					{
		    						((ArrayDate)values).setValue(0,
	    									((ArrayDate)cellArray).getValue(0));
		    					}
		    					// Compare max
		    					if (((ArrayDate)cellArray).getValue(1).
		    							after(((ArrayDate)values).getValue(1)))
		    					{
		    						((ArrayDate)values).setValue(1,
	    									((ArrayDate)cellArray).getValue(1));
		    					}
		    				}
		    			}
		    		}
				}
			}
		}
	
		// If values is null, user must have supplied the bin limits
		if (values != null)
			valuesClass = values.getDataClass();
		else
		{
			// Reaching here means the field was skipped because both ends are user-set. The class
			// of startValue decides the extents type, and endValue is checked against it below.
			if (startValue.getLocalSourceMode() != AttributeSourceModeEnum.UNSET &&
					endValue.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
					{
				// Determine the data class from the user inputs
			if (startValue.getValue() instanceof BigDecimal)
					{
						valuesClass = java.math.BigDecimal.class;
						values = new ArrayBigDecimal(new Dimensions(2));
					}
					else if (startValue.getValue() instanceof Number)
					{
						valuesClass = double.class;
						values = new ArrayDouble(new Dimensions(2));
					}
					else
					{
						valuesClass = java.util.Date.class;
						values = new ArrayDate(new Dimensions(2));
					}
					}
			else
					{
							// No source, no user input
				throw new ComponentException(this, 
					ExceptionTypeEnum.COMPONENT, 
					BinnedAxisMap.E_PROPERTIES_NOT_SET, 
					"Extents not found in input field and not specified by user");
					}
					}
		
		// Overwrite the extents with user inputs if any
		if (valuesClass == java.util.Date.class)
		{
			// User start and end values each override the matching computed extent independently.
			// A value whose type does not fit the extents class raises E_MISMATCHED_DATA_TYPES.
			// Any Number is accepted for double extents, but BigDecimal extents require a
			// BigDecimal.
			if (startValue.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
			{
				if (startValue.getValue() instanceof Date)
				{
					((ArrayDate)values).setValue(0, (Date)startValue.getValue());
				}
				else
				{
					throw new ComponentException(this, 
							ExceptionTypeEnum.COMPONENT, 
							BinnedAxisMap.E_MISMATCHED_DATA_TYPES, 
							"The user specified extents did not match the node data type");
				}
			}
			
			if (endValue.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
			{
				if (endValue.getValue() instanceof Date)
				{
					((ArrayDate)values).setValue(1, (Date)endValue.getValue());
				}
				else
				{
					throw new ComponentException(this, 
							ExceptionTypeEnum.COMPONENT, 
							BinnedAxisMap.E_MISMATCHED_DATA_TYPES, 
							"The user specified extents did not match the node data type");
				}
			}
		}
		else if (valuesClass == java.math.BigDecimal.class)
		{
			if (startValue.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
			{
				if (startValue.getValue() instanceof BigDecimal)
				{
					((ArrayBigDecimal)values).setValue(0, (BigDecimal)startValue.getValue());
				}
				else
				{
					throw new ComponentException(this, 
							ExceptionTypeEnum.COMPONENT, 
							BinnedAxisMap.E_MISMATCHED_DATA_TYPES, 
							"The user specified extents did not match the node data type");
				}
			}
			
			if (endValue.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
			{
				if (endValue.getValue() instanceof BigDecimal)
				{
					((ArrayBigDecimal)values).setValue(1, (BigDecimal)endValue.getValue());
				}
				else
				{
					throw new ComponentException(this, 
							ExceptionTypeEnum.COMPONENT, 
							BinnedAxisMap.E_MISMATCHED_DATA_TYPES, 
							"The user specified extents did not match the node data type");
				}
			}
		}
		else if (valuesClass == double.class)
		{
			if (startValue.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
			{
				if (startValue.getValue() instanceof Number)
				{
					((ArrayDouble)values).setValue(0, ((Number)startValue.getValue()).doubleValue());
				}
				else
				{
					throw new ComponentException(this, 
							ExceptionTypeEnum.COMPONENT, 
							BinnedAxisMap.E_MISMATCHED_DATA_TYPES, 
							"The user specified extents did not match the node data type");
				}
			}
			
			if (endValue.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
			{
				if (endValue.getValue() instanceof Number)
				{
					((ArrayDouble)values).setValue(1, ((Number)endValue.getValue()).doubleValue());
				}
				else
				{
					throw new ComponentException(this, 
							ExceptionTypeEnum.COMPONENT, 
							BinnedAxisMap.E_MISMATCHED_DATA_TYPES, 
							"The user specified extents did not match the node data type");
				}
			}
		}
		else
		{
			throw new ComponentException(this, 
					ExceptionTypeEnum.COMPONENT, 
					BinnedAxisMap.E_INVALID_EXTENTS, 
					"Invalid data type");
		}
	}
	
	// At this point, the min and max values are determined somehow if necessary

	// For uniform mapping, calculate the static binRangeValues array
	// This is edgeValued array
	if (getBinMapping() == BinMappingEnum.UNIFORM)
	{
		Array binExtents = null;
		// This count is the number of bins kept, and it only sizes the output. The width and the
		// loop still use the full getNumBins(), so excluded bins leave gaps instead of widening
		// the others. Example: extents 0..100, 10 bins, excludeBins {2} gives width 10 and nine
		// pairs [0,10], [10,20], [30,40] ... [90,100].
		int numBins = getNumBins();		
		int excludeNum = 0;
		
		if (excludeBins != null)
		{
			excludeNum = (int)java.util.Arrays.stream(excludeBins.getNativeArrayInt()).filter(b -> b < getNumBins()).count();
			numBins -= excludeNum;
		}
		
		if (values.getDataClass() == java.math.BigDecimal.class)
		{
			BigDecimal val0 = ((ArrayBigDecimal)values).getValue(0);

			// The quotient is rounded to DECIMAL128 precision rather than the scale of the range.
			// The last edge is taken from the maximum itself, so the bins always reach it.
			BigDecimal  binWidth = ((ArrayBigDecimal)values).getValue(1).
								subtract(val0).divide(new BigDecimal((double)getNumBins()), MathContext.DECIMAL128);

			// Each kept bin is stored as a lower/upper pair at 2k and 2k+1, so neighbouring bins
			// repeat their shared edge.
			binExtents = new ArrayBigDecimal(new Dimensions(2 * numBins));
			
			// Calculate the uniform bin array
			int k = 0, kExcl = 0;
			
			// excludeBins is walked with a single cursor that only moves forward. setExcludeBins keeps
			// its entries ascending, unique and not negative, and excludeNum counts only those below
			// getNumBins(), so the kept count matches the size allocated above.
			for (int i=0; i < getNumBins(); i++)
			{
				// Skip any bins that are excluded
				if (excludeBins != null && kExcl < excludeNum &&
							i == ((Integer)excludeBins.getValue(kExcl)).intValue())
				{
					kExcl++;
				}
				else
				{
					((ArrayBigDecimal)binExtents).setValue(k * 2, val0.add(new BigDecimal((double)i).multiply(binWidth)));
					((ArrayBigDecimal)binExtents).setValue(k * 2 + 1, (i+1 == getNumBins()) ?
							((ArrayBigDecimal)values).getValue(1) : val0.add(new BigDecimal((double)(i+1)).multiply(binWidth)));
					k++;
				}
			}			
		}
		else if (Common.isDataTypeNumeric(values.getDataClass()))
		{
            // Every non-BigDecimal numeric class reaches this branch as an ArrayDouble, both from
            // computeExtents and from user-only extents, so the cast holds.
            double val0 = ((ArrayDouble)values).getValue(0);

            double binWidth = (((ArrayDouble)values).getValue(1)-val0)/
			   getNumBins();

			binExtents = new ArrayDouble(new Dimensions(2 * numBins));

			// Calculate the uniform bin array
			int k = 0, kExcl = 0;
			
			for (int i=0; i < getNumBins(); i++)
			{
				// Skip any bins that are excluded
				if (excludeBins != null && kExcl < excludeNum &&
							i == ((Integer)excludeBins.getValue(kExcl)).intValue())
				{
					kExcl++;
				}
				else
				{
					((ArrayDouble)binExtents).setValue(k * 2, val0 + (double)i*binWidth);
					((ArrayDouble)binExtents).setValue(k * 2 + 1, val0 + (double)(i+1)*binWidth);
					k++;
				}
			}
		}
		else
		{
            // Date bins are computed in epoch milliseconds and each edge is truncated to a whole
            // millisecond. Example: 0..1000 ms in 3 bins gives width 333.33 and edges 0, 333, 666,
            // 1000.
            long val0 = ((ArrayDate)values).getValue(0).getTime();
            
            double binWidth = (double)(((ArrayDate)values).getValue(1).getTime()-val0)/
                      getNumBins();

            binExtents = new ArrayDate(new Dimensions(2 * numBins));

			// Calculate the uniform bin array
			int k = 0, kExcl = 0;
			
			for (int i=0; i < getNumBins(); i++)
			{
				// Skip any bins that are excluded
				if (excludeBins != null && kExcl < excludeNum &&
							i == ((Integer)excludeBins.getValue(kExcl)).intValue())
				{
					kExcl++;
				}
				else
				{
					((ArrayDate)binExtents).setValue(k * 2,new Date( val0 + (long)((double)i*binWidth)));
					((ArrayDate)binExtents).setValue(k * 2 + 1, new Date(val0 + (long)((double)(i+1)*binWidth)));
					k++;
				}
			}
		}
		
		// Create a BinnedAxisMapImpl
		bam = new BinnedAxisMapImpl(binExtents, AxisEndBoundsEnum.BOTH_VALID,
		        getBoundsIntervalBehavior(),
		        getOuterOpenBoundBehavior(),
		        currencyFormat);
	}
	else if (getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
	{
		// Absolute mode uses binRangeValues directly: n edge values give n-1 consecutive bins.
		// Example: {0,5,20,50} gives [0,5], [5,20], [20,50]. The extents block above is skipped in
		// this mode, so neither the input field nor start/end values are consulted, and
		// binRangeValues must have been set.
		int numValues = binRangeValues.getNumValues();
		int numBinvals = numValues-1;
		Array binExtents = null;
		
		int excludeNum = 0;
		int lBins = numBinvals;
		
		if (excludeBins != null)
		{
			excludeNum = (int)java.util.Arrays.stream(excludeBins.getNativeArrayInt()).filter(b -> b < numBinvals).count();
			// In this mode exclusion indexes count positions among the n-1 bins formed by
			// consecutive edge values.
			lBins -= excludeNum;
		}
		int kExcl = 0, k = 0;
		
		// Need to calculate the bin array
		if (binRangeValues.getDataClass() == java.math.BigDecimal.class)
		{
			ArrayBigDecimal ra = new ArrayBigDecimal(binRangeValues);
			binExtents = new ArrayBigDecimal(new Dimensions(2*lBins));
			
			for (int i=0; i<numValues - 1; i++)
			{
				// Skip any bins that are excluded
				if (excludeBins != null && kExcl < excludeNum &&
							i == ((Integer)excludeBins.getValue(kExcl)).intValue())
				{
					kExcl++;
				}
				else
				{
					((ArrayBigDecimal)binExtents).setValue(k * 2, ra.getValue(i));
					((ArrayBigDecimal)binExtents).setValue(k * 2 + 1, ra.getValue(i+1));
					k++;
				}
			}			
		}
		else if (Common.isDataTypeNumeric(binRangeValues.getDataClass()))
		{
			ArrayDouble ra = new ArrayDouble(binRangeValues);
			binExtents = new ArrayDouble(new Dimensions(2*lBins));
			
			for (int i=0; i<numValues - 1; i++)
			{
				// Skip any bins that are excluded
				if (excludeBins != null && kExcl < excludeNum &&
							i == ((Integer)excludeBins.getValue(kExcl)).intValue())
				{
					kExcl++;
				}
				else
				{
					((ArrayDouble)binExtents).setValue(k * 2, ra.getValue(i));
					((ArrayDouble)binExtents).setValue(k * 2 + 1, ra.getValue(i+1));
					k++;
				}
			}			
		}
		else
		{
			ArrayDate ra = new ArrayDate(binRangeValues);
			binExtents = new ArrayDate(new Dimensions(2*lBins));
			
			for (int i=0; i<numValues - 1; i++)
			{
				// Skip any bins that are excluded
				if (excludeBins != null && kExcl < excludeNum &&
							i == ((Integer)excludeBins.getValue(kExcl)).intValue())
				{
					kExcl++;
				}
				else
				{
					((ArrayDate)binExtents).setValue(k * 2, ra.getValue(i));
					((ArrayDate)binExtents).setValue(k * 2 + 1, ra.getValue(i+1));
					k++;
				}
			}			
		}
		
		// Create a BinnedAxisMapImpl
		bam = new BinnedAxisMapImpl(binExtents, AxisEndBoundsEnum.BOTH_VALID,
		        getBoundsIntervalBehavior(),
		        getOuterOpenBoundBehavior(),
		        currencyFormat);
	}
	else if (getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
	{
		// Scale the binRangeValues onto the extents, using the first
		// and last values (assumed increasing)
		int numValues = binRangeValues.getNumValues();
		int numBinvals = numValues - 1;
		Array binExtents = null;
		
		int excludeNum = 0;
		int lBins = numBinvals;
		
		if (excludeBins != null)
		{
			excludeNum = (int)java.util.Arrays.stream(excludeBins.getNativeArrayInt()).filter(b -> b < numBinvals).count();
			lBins -= excludeNum;
		}
		int kExcl = 0, k = 0;
		
		// Check that the bin range values are numeric
		if (!Common.isDataTypeNumeric(binRangeValues.getDataClass()))
		{
				throw new ComponentException(this, 
					ExceptionTypeEnum.COMPONENT, 
					BinnedAxisMap.E_UNSUPPORTED_DATA_TYPE, 
					"The bin values must be scalar numeric for relative mapping");
		}
		else
		{
			if (values.getDataClass() == java.math.BigDecimal.class)
			{
				ArrayBigDecimal ra = new ArrayBigDecimal(binRangeValues);
				BigDecimal v0 = ra.getValue(0);			
				// Here the scale factor is rounded to DECIMAL128 precision, and the last edge is
				// taken from the maximum extent itself so it is never left short.
				BigDecimal dr = ((ArrayBigDecimal)values).getValue(1)
					.subtract(((ArrayBigDecimal)values).getValue(0)).
					divide(ra.getValue(numValues-1).subtract(ra.getValue(0)), MathContext.DECIMAL128);			
				BigDecimal start = ((ArrayBigDecimal)values).getValue(0);

				binExtents = new ArrayBigDecimal(new Dimensions(2*lBins));				

				for (int i=0; i<numValues - 1; i++)
				{
					// Skip any bins that are excluded
					if (excludeBins != null && kExcl < excludeNum &&
								i == ((Integer)excludeBins.getValue(kExcl)).intValue())
					{
						kExcl++;
					}
					else
					{
						((ArrayBigDecimal)binExtents).setValue(k * 2, start.add((ra.getValue(i)
								.subtract(v0)).multiply(dr)));
						((ArrayBigDecimal)binExtents).setValue(k * 2 + 1, (i+1 == numValues-1) ?
								((ArrayBigDecimal)values).getValue(1) : start.add((ra.getValue(i+1).
								subtract(v0)).multiply(dr)));
						k++;
					}
				}
			}
			else if (values.getDataClass() == double.class)
			{
				ArrayDouble ra = new ArrayDouble(binRangeValues);
				double v0 = ra.getValue(0);			
				double dr = (((ArrayDouble)values).getValue(1)-((ArrayDouble)
						values).getValue(0))/
					(ra.getValue(numValues-1) - ra.getValue(0));
				double start = ((ArrayDouble)values).getValue(0);
				
				binExtents = new ArrayDouble(new Dimensions(2*lBins));				
												
				for (int i=0; i<numValues - 1; i++)
				{
					// Skip any bins that are excluded
					if (excludeBins != null && kExcl < excludeNum &&
								i == ((Integer)excludeBins.getValue(kExcl)).intValue())
					{
						kExcl++;
					}
					else
					{
						((ArrayDouble)binExtents).setValue(k * 2, start + 
								(ra.getValue(i)-v0)*dr);
						((ArrayDouble)binExtents).setValue(k * 2 + 1, start
								+ (ra.getValue(i+1)-v0)*dr);			
						k++;
					}
				}
			}
			else if (values.getDataClass() == java.util.Date.class)
			{
				// For Date data the bin values are read as doubles and scaled in milliseconds.
				// Each edge is truncated to a whole millisecond by the long cast.
				ArrayDouble ra = new ArrayDouble(binRangeValues);
				double v0 = ra.getValue(0);			
				double dr = (double)(((ArrayDate)values).getValue(1).getTime()
						- ((ArrayDate)values).getValue(0).getTime())/
					(ra.getValue(numValues-1) - ra.getValue(0));
				long start = ((ArrayDate)values).getValue(0).getTime();
				
				binExtents = new ArrayDate(new Dimensions(2*lBins));				
												
				for (int i=0; i<numValues - 1; i++)
				{
					// Skip any bins that are excluded
					if (excludeBins != null && kExcl < excludeNum &&
								i == ((Integer)excludeBins.getValue(kExcl)).intValue())
					{
						kExcl++;
					}
					else
					{
						((ArrayDate)binExtents).setValue(k * 2, new Date((long)
							(start + (ra.getValue(i)-v0)*dr)));
						((ArrayDate)binExtents).setValue(k * 2 + 1, new Date((long)
							(start + (ra.getValue(i+1)-v0)*dr)));
						k++;
					}
				}
			}
			else
			{
					throw new ComponentException(this, 
						ExceptionTypeEnum.COMPONENT, 
						BinnedAxisMap.E_UNSUPPORTED_DATA_TYPE, 
						"The data type must be scalar numeric or date");
			}
		}
		
		// Create a BinnedAxisMapImpl
		bam = new BinnedAxisMapImpl(binExtents, AxisEndBoundsEnum.BOTH_VALID,
		        getBoundsIntervalBehavior(),
		        getOuterOpenBoundBehavior(),
                currencyFormat);
	}

	// BIN_NUMBER leaves the impl's own coordinates. MEAN_VALUE derives midpoints and is rejected
	// for Date bins. USER_SUPPLIED passes the stored coordinates array as is, including null.
	if (getCoordinateStyle() == CoordinateStyleEnum.BIN_NUMBER)
	{
		// Default is bin number
	}
	else if (getCoordinateStyle() == CoordinateStyleEnum.MEAN_VALUE)
	{
		// Set the bin coordinates to the mean of each bin
		if (!Common.isDataTypeNumeric(bam.getDataClass()))
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
					BinnedAxisMap.E_UNSUPPORTED_DATA_TYPE, 
					"The data type must be scalar numeric for mean value coordinate mode");
			
		// Always convert to floats...
		ArrayDouble ren = new ArrayDouble(bam.getBinRangeValues());
		// Bin range values are lower/upper pairs, so half their count is the number of bins. Each
		// coordinate is the midpoint as a float; for example, bin [10,20] gives 15.0.
		int len = ren.getNumValues()/2;
		ArrayFloat coords = new ArrayFloat(new Dimensions(len));
		for (int i=0; i<len; i++)
			coords.setValue(i,(float)(ren.getValue(i*2) +
				(ren.getValue(i*2+1)-ren.getValue(i*2))/2.0));			
		bam.setCoordinates(coords);
	}
	else
	{
		// If coordinates are entered by the user, add them to the bin
		bam.setCoordinates(coordinates);
	}

	// Only properties whose source mode is not UNSET are forwarded, so the impl keeps its own
	// defaults for the rest.
	if (label.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) bam.setLabel(label.getValue());
	if (unit.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) bam.setUnit(unit.getValue());
	
	if (coordinatePadding.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) 
	    bam.setCoordinatePadding(getCoordinatePadding());
	    
	if (binCoordinatePadding.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) 
	    bam.setBinCoordinatePadding(getBinCoordinatePadding());
		
	// If either limit is set, both getters are passed, so the other one may be null. Any exception
	// from the impl is reported as E_INVALID_BIN_LIMITS and its cause is dropped.
	if (minBinIndex.getLocalSourceMode() != AttributeSourceModeEnum.UNSET ||
		maxBinIndex.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
		{
		try
				{
			bam.setBinLimits(getMinBinIndex(),getMaxBinIndex());
				}
		catch (Exception e) 
				{
			throw new ComponentException(this,ExceptionTypeEnum.COMPONENT,
				BinnedAxisMap.E_INVALID_BIN_LIMITS,
				"The bin limits specified were invalid");
				}
		}
	
	// Add the labels after the bin limits
	if (binLabels != null)
			{
		bam.setBinLabels(binLabels);
			}
	    
	// The output is published only after every step has succeeded. Any exception above leaves it
	// at the null set at the start of the update.
	outputAxisMap.setAxisMap(bam);		
    }

}
