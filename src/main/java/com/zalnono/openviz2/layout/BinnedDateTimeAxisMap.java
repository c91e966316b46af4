package com.zalnono.openviz2.layout;

import com.zalnono.openviz2.axis.AxisLabelAlignmentEnum;
import com.zalnono.openviz2.axis.AxisLabelNameFormatEnum;
import com.zalnono.openviz2.axis.util.ComparePrecision;
import com.zalnono.openviz2.axis.util.DateTimeAttributes;
import com.zalnono.openviz2.axis.util.DateTimeFormatter;
import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.BinMappingEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.DataCollectionEnum;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IBinnedAxisMapInfo;
import com.zalnono.openviz2.fw.field.IBinnedDateTimeAxisMapInfo;
import com.zalnono.openviz2.fw.field.ICellSetCollection;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IDateTimeAxisMapUtil;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.util.IComparator;
import com.zalnono.openviz2.fw.util.Misc;

import java.util.Calendar;
import java.util.Date;

/**
 * An axis mapping component that maps date-time values to binned coordinates.
 *
 * <P> This component produces an IAxisMap object that maps date values to
 * axis coordinates. The date data used to find the start and end dates
 * can be taken from node data, cell set data or cell data of an input field.
 *
 * <P> The start and end dates are obtained from the input field. The user
 * indicates which data array contains the dates or that all the arrays be
 * searched. If the data collection is cell data the user may also specify
 * that all cell sets be searched. The start and end dates may instead be set
 * by the user; an internal DateTimeAxisMap holds these limits.
 *
 * <P> Binning groups adjacent date values into a single bin. The bins are
 * determined by the time element (minute, hour, day, etc) used for binning
 * and by the mapping mode (uniform or non-uniform). With uniform mapping all
 * bins have the same width; with non-uniform mapping the temporal gaps
 * between successive bins are preserved.
 *
 * <P> The number of bins is calculated from the start and end dates. The
 * user can restrict the bins in the map by setting the <B>minBinIndex</B>
 * and <B>maxBinIndex</B> properties. When the binning time element is set
 * and the <B>unit</B> property has not been set by the user, the unit is
 * set to the name of the time element.
 *
 * <P> If the bin label format is set by the user the bin labels are
 * formatted with it; otherwise the number of the time element (minute,
 * hour, day of month, ...) is used as the label.
 *
 * If there is a logic error in the arguments to a method, an
 * IllegalArgumentException is thrown. If there is a run-time error,
 * a ComponentException is thrown.
 *
 * <P><B> Import/Export Attributes</B>
 * <UL>
 * <LI><B>binLabelFormat</B> (String) 
 * The formatting codes used for the bin labels.
 *
 * <LI><B>binMapping</B> (BinMappingEnum.UNIFORM)
 * The mapping of data to coordinates, uniform or non-uniform.
 *
 * <LI><B>binningTimeElement</B>(AxisTimeElementEnum.DAY)
 * The time element (year, month, day, etc) used in binning.
 * 
 * <LI><B>arrayIndex</B> (int=0)
 * The index of the array to use for calculating the extents of the date data.
 *
 * <LI><B>cellSetIndex</B> (int=0)
 * The index of the cell set to use for calculating the extents of the date data.
 *
 * <LI><B>dataCollection</B> (DataCollectionEnum.NODE_DATA)
 * The collection that contains the data.
 *
 * <LI><B>processAllArrays</B> (boolean=false)
 * Whether all data arrays are searched for the extents.
 *
 * <LI><B>processAllCellSets</B> (boolean=false)
 * Whether all cell sets are searched for the extents.
 *
 * <LI><B>label</B> (String)
 * The user-specified label for this map. There is no default value.
 *
 * <LI><B>labelNameFormat</B> (AxisLabelNameFormatEnum.FULL) 
 * Whether full or abbreviated date and time names are used.
 *
 * <LI><B>maxBinIndex</B> (Integer)
 * The 0-based maximum bin. If this property is not set then the last bin
 * is used.
 *
 * <LI><B>minBinIndex</B> (Integer)
 * The 0-based minimum bin. If this property is not set then the first bin
 * is used.
 *
 * <LI><B>numBins</B> (int=10)
 * The number of bins, calculated from the start and end dates.
 *
 * <LI><B>unit</B> (String)
 * The unit for this map. There is no default value.
 * </UL>
 *
 * <P><B> Output Fields</B>
 * <UL>
 * <LI><B>outputAxisMap</B> 
 * the axis map calculated by the component.
 * </UL>
 *
 */

public class BinnedDateTimeAxisMap
    extends ComponentSceneNode
    implements ISimpleDispatched
{
   public static final int E_PROPERTIES_NOT_SET = 1;
   public static final int E_INVALID_DATA_COLLECTION = 2;
   public static final int E_INVALID_DATA_ARRAY = 3;
   public static final int E_MISMATCHED_DATA_TYPES = 4;
   public static final int E_UNSUPPORTED_DATA_TYPE = 5;
   public static final int E_UNABLE_TO_CALCULATE_EXTENTS = 6;
   public static final int E_INVALID_BIN_LIMITS = 7;

   private static final String releaseId = "OV241/40419";

   private DateTimeAttributes dateTimeAttributes;
   private DateTimeFormatter dateTimeFormatter;
   private DateTimeAxisMap dateTimeAxisMap;
   private BinnedDateTimeMap binnedMap;
   private FieldSourceProxy inputFieldProxy;
   private AxisMapSource axisMapSource;

   // true when holidays, time periods or the first quarter month changed
   private boolean periodsChanged;
   private boolean startDateSet;
   private boolean endDateSet;

   private AttributeEnum dataCollectionAttribute;
   private AttributeNumber arrayIndexAttribute;
   private AttributeNumber cellSetIndexAttribute;
   private AttributeBoolean processAllArraysAttribute;
   private AttributeBoolean processAllCellSetsAttribute;
   private AttributeEnum binMappingAttribute;
   private AttributeEnum binningTimeElementAttribute;
   private AttributeNumber numBinsAttribute;
   private AttributeString binLabelFormatAttribute;
   private AttributeEnum labelNameFormatAttribute;
   private AttributeString labelAttribute;
   private AttributeString unitAttribute;
   private AttributeNumber minBinIndexAttribute;
   private AttributeNumber maxBinIndexAttribute;

//------------------------------------------------------------------------------
/**
 * Create a BinnedDateTimeAxisMap object.
 * 
* <br><b>Release Version:</b> OV241/40419
 *
 */
//------------------------------------------------------------------------------
   public BinnedDateTimeAxisMap()
   {
      this("BinnedDateTimeAxisMap");
   }

//------------------------------------------------------------------------------
/**
 * Get release information
 * 
* <br><b>Release Version:</b> OV241/40419
 *
 * @return A string containing the release information for the 
 * class.
 *
 */

    public String getReleaseInfo()
       { return releaseId; }

//------------------------------------------------------------------------------
/**
 * Sets the value for the input field.
 * 
 * The input field is used to obtain the starting and ending dates for the
 * axis when they have not been set explicitly.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @param inputField The input field source.
 *
 */
//------------------------------------------------------------------------------
   public final void setInputField(IFieldSource inputField)
   {
      inputFieldProxy.setSource(inputField);

      sendUpdateNeeded();
   }

//------------------------------------------------------------------------------
/**
 * Connects an input field to this object.
 * 
 * The input field is used to obtain the starting and ending dates for the
 * axis when they have not been set explicitly.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @param inputField The field source to be connected to.
 *
 */
//------------------------------------------------------------------------------
   public final void connectInputField(IFieldSource inputField)
   {
      inputFieldProxy.connect(inputField);

      sendUpdateNeeded();
   }

//------------------------------------------------------------------------------
/**
 * Get the output map object.
 *
 * <br><b>Release Version:</b> OV241/40419 
 *
 * @return An AxisMapSource object containing the calculated temporal axis 
 * map.
 *
 */
//------------------------------------------------------------------------------
   public synchronized AxisMapSource getOutputAxisMap()
   {
      return axisMapSource;
   }

//------------------------------------------------------------------------------
/**
 * Get the number of bins.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @return Number of bins. 0 is returned if the value could not be determined.
 *
 */
//------------------------------------------------------------------------------
   public final synchronized int getNumBins()
   {
      // Only ComponentException is turned into 0; other runtime exceptions still propagate. The
      // value returned is the full bin count, not the count limited by minBinIndex and
      // maxBinIndex.
      try
      {
         calculateNumBins();
      }
      catch ( ComponentException e)
      {
        return 0;
      }

      return numBinsAttribute.getValue().intValue();
   }

//------------------------------------------------------------------------------
/**
 * Get the data collection.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @return Contains the data location to use.
 *
 * @see #setDataCollection
 */
//------------------------------------------------------------------------------  
   public final synchronized DataCollectionEnum getDataCollection()
   {
      return (DataCollectionEnum) dataCollectionAttribute.getValue();
   }

//------------------------------------------------------------------------------
/**
 * Set the data collection to use.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @param dataCollection The field data collection to use.
 *
 * @see #getDataCollection
 */
//------------------------------------------------------------------------------  
   public final synchronized void setDataCollection
      (
      DataCollectionEnum dataCollection
      )
   {
      if ( getDataCollection() == dataCollection )
         return;

      dataCollectionAttribute.setValue( dataCollection );

      sendUpdateNeeded();
   }

//------------------------------------------------------------------------------
/**
 * Get the array index to use.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @return The array index.
 *
 * @see #setArrayIndex
 */
//------------------------------------------------------------------------------
   public final synchronized int getArrayIndex()
   {
      return arrayIndexAttribute.getValue().intValue();
   }

//------------------------------------------------------------------------------
/**
 * Set the array index to use. The default is 0.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @param arrayIndex The array index to use.
 *
 * @see #getArrayIndex
 */
//------------------------------------------------------------------------------
   public final synchronized void setArrayIndex
      (
      int arrayIndex
      )
   {
      if ( getArrayIndex() == arrayIndex )
         return;

      arrayIndexAttribute.setValue(new Integer(arrayIndex));

      sendUpdateNeeded();
   }

//------------------------------------------------------------------------------
/**
 * Get the cell set index to use.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @return The cell set index.
 *
 * @see #setCellSetIndex
 */
//------------------------------------------------------------------------------
   public final synchronized int getCellSetIndex()
   {
      return cellSetIndexAttribute.getValue().intValue();
   }

//------------------------------------------------------------------------------
/**
 * Set the CellSet index to use. The default is 0.
 * If ProcessAllCellSets is true then this property is ignored.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @param index The CellSet index to use.
 *
 * @see #getCellSetIndex
 */
//------------------------------------------------------------------------------
   public final synchronized void setCellSetIndex
      (
      int index
      )
   {
      if ( getCellSetIndex() == index )
         return;

      cellSetIndexAttribute.setValue(new Integer(index));

      sendUpdateNeeded();
   }

//------------------------------------------------------------------------------
/**
 * Return true if all data arrays are searched for min/max limits. The default
 * is false.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @return True if ProcessAllArrays is true, otherwise false.
 *
 * @see #setProcessAllArrays
 */
//------------------------------------------------------------------------------
   public final synchronized boolean getProcessAllArrays()
   {
      return processAllArraysAttribute.getValue();
   }

//------------------------------------------------------------------------------
/**
 * Set ProcessAllArrays so that all data arrays are searched for min/max limits.
 * The default is false.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @param processAll Set to true if all data arrays are to be searched, 
 * otherwise false.
 *
 * @see #getProcessAllArrays
 */
//------------------------------------------------------------------------------
   public final synchronized void setProcessAllArrays
      (
      boolean processAll
      )
   {
      if ( getProcessAllArrays() == processAll) 
         return;

      processAllArraysAttribute.setValue(new Boolean(processAll));

      sendUpdateNeeded();
   }

 
//------------------------------------------------------------------------------
/**
 * Return true if all CellSets are searched for min/max limits.
 * The default is false.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @return boolean (true if ProcessAllCellSets is true, otherwise false).
 *
 * @see #setProcessAllCellSets
 */
//------------------------------------------------------------------------------
   public final synchronized boolean getProcessAllCellSets()
   {
      return processAllCellSetsAttribute.getValue();
   }

//------------------------------------------------------------------------------
/**
 * Set ProcessAllCellSets so that all CellSets are searched for min/max limits.
 * The default is false.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @param processAll If true then all CellSets are searched, 
 * otherwise the CellSet specified by CellSetIndex is used.
 *
 * @see #getProcessAllCellSets
 */
//------------------------------------------------------------------------------
   public final synchronized void setProcessAllCellSets
      (
      boolean processAll
      )
   {
      if ( getProcessAllCellSets() == processAll) 
         return;

      processAllCellSetsAttribute.setValue(new Boolean(processAll));

      sendUpdateNeeded();
   }

//------------------------------------------------------------------------------
/**
 * Get the bin mapping mode.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @return Bin mapping mode.
 *
 */
//------------------------------------------------------------------------------
   public final synchronized BinMappingEnum getBinMapping()
   {
      return (BinMappingEnum) binMappingAttribute.getValue();
   }

//------------------------------------------------------------------------------
/**
 * Set the bin mapping mode (uniform or non-uniform) property for the axis;
 * the absolute non-uniform mapping mode is not supported.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @param enumVal Bin mapping value.
 *
 */
//------------------------------------------------------------------------------
   public synchronized void setBinMapping
      (
      BinMappingEnum enumVal
      )
   {
      if ( getBinMapping() == enumVal)
         return;

      // NONUNIFORM_ABSOLUTE is rejected only after the equality test, so the stored mode is only
      // ever UNIFORM or NONUNIFORM.
      if ( enumVal == BinMappingEnum.NONUNIFORM_ABSOLUTE)
          throw new IllegalArgumentException("Invalid option for bin mapping mode");

      binMappingAttribute.setValue(enumVal);

      sendUpdateNeeded();
   }

//------------------------------------------------------------------------------
/**
 * Get the bin time element.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @return Bin time element.
 *
 */
//------------------------------------------------------------------------------
   public final synchronized AxisTimeElementEnum getBinningTimeElement()
   {
      return (AxisTimeElementEnum) binningTimeElementAttribute.getValue();
   }

//------------------------------------------------------------------------------
/**
 * Set the time element (month, day, ...) to use when calculating bins for axis
 * ranges.
 *
 * If the unit has not been set by the user it is set to the name of the
 * time element. The minimum and maximum bin indices are unset.
 * 
 * <br><b>Release Version:</b> OV241/40419
 *
 * @param enumVal The bin time unit.
 *
 */
//------------------------------------------------------------------------------
   public synchronized void setBinningTimeElement
      (
      AxisTimeElementEnum enumVal
      )
   {
      if ( getBinningTimeElement() == enumVal)
         return;

      binningTimeElementAttribute.setValue(enumVal);

      // The unit follows the time element only while the user has not set it. It is stored as
      // CALCULATED, so a later change of element can still replace it. Elements with no branch
      // here, such as SECOND, leave the unit unchanged.
      if ( unitAttribute.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
      { 
         if ( enumVal == AxisTimeElementEnum.MINUTE)
             unitAttribute.setValue("Minute",AttributeSourceModeEnum.CALCULATED);
         else if ( enumVal == AxisTimeElementEnum.HOUR)
             unitAttribute.setValue("Hour",AttributeSourceModeEnum.CALCULATED);
         else if ( enumVal == AxisTimeElementEnum.DAY)
             unitAttribute.setValue("Day",AttributeSourceModeEnum.CALCULATED);
         else if ( enumVal == AxisTimeElementEnum.WEEK)
             unitAttribute.setValue("Week",AttributeSourceModeEnum.CALCULATED);
         else if ( enumVal == AxisTimeElementEnum.MONTH)
             unitAttribute.setValue("Month",AttributeSourceModeEnum.CALCULATED);
         else if ( enumVal == AxisTimeElementEnum.QUARTER)
             unitAttribute.setValue("Quarter",AttributeSourceModeEnum.CALCULATED);
         else if ( enumVal == AxisTimeElementEnum.YEAR)
             unitAttribute.setValue("Year",AttributeSourceModeEnum.CALCULATED);
         else if ( enumVal == AxisTimeElementEnum.PERIOD_OF_A_FORTNIGHT)
             unitAttribute.setValue("Fortnight",AttributeSourceModeEnum.CALCULATED);
         else if ( enumVal == AxisTimeElementEnum.PERIOD_OF_28_DAYS)
             unitAttribute.setValue("Period of 28 days",AttributeSourceModeEnum.CALCULATED);
         else if ( enumVal == AxisTimeElementEnum.PERIOD_OF_30_DAYS)
             unitAttribute.setValue("Period of 30 days",AttributeSourceModeEnum.CALCULATED);
         else if ( enumVal == AxisTimeElementEnum.PERIOD_OF_4_MONTHS)
             unitAttribute.setValue("Period of 4 month",AttributeSourceModeEnum.CALCULATED);
      }

      // Bin indices count bins of the old time element, so they are unset rather than carried
      // over. calculateNumBins then falls back to the full range.
      minBinIndexAttribute.setSourceMode(AttributeSourceModeEnum.UNSET);
      maxBinIndexAttribute.setSourceMode(AttributeSourceModeEnum.UNSET);
 
      sendUpdateNeeded();
   }

//------------------------------------------------------------------------------
/**
 * Get the bin label format.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @return The binned axis time format string.
 *
 */
//------------------------------------------------------------------------------
   public final synchronized String getBinLabelFormat()
   {
      return binLabelFormatAttribute.getValue();
   }

//------------------------------------------------------------------------------
/**
 * Set the format string used to create the bin labels. If no label format
 * has been set by the user, a number is used.
 * 
 * <br><b>Release Version:</b> OV241/40419
 *
 * @param binLabelFormat The time string label.
 *
 */
//------------------------------------------------------------------------------
   public synchronized void setBinLabelFormat
      (
      String binLabelFormat
      )
   {
      if ( getBinLabelFormat() == binLabelFormat)
      if ( binLabelFormatAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
         return;

      binLabelFormatAttribute.setValue(binLabelFormat);

      sendUpdateNeeded();
   }

//------------------------------------------------------------------------------
/**
 * Check if bin label format has been set by user.
 * 
 * <br><b>Release Version:</b> OV241/40419
 *
 * @return boolean Is bin label set by user?
 *
 */
//------------------------------------------------------------------------------
    final boolean isBinLabelFormatSetByUser()
    { 
        return ( binLabelFormatAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
    }
//------------------------------------------------------------------------------
/**
 * Get the full/abbreviated name format for axis labels.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @return The label format.
 *
 */
//------------------------------------------------------------------------------
   public final synchronized AxisLabelNameFormatEnum getLabelNameFormat()
   {
      return (AxisLabelNameFormatEnum) labelNameFormatAttribute.getValue();
   }

//------------------------------------------------------------------------------
/**
 * Set the full/abbreviated name format for axis labels.
 * The default for the label name format is {@link AxisLabelNameFormatEnum#FULL AxisLabelNameFormatEnum.FULL}.
 * 
 * <br><b>Release Version:</b> OV241/40419
 *
 * @param enumVal Set label name format, full or abbreviated.
 *
 */
//------------------------------------------------------------------------------
   public final synchronized void setLabelNameFormat
      (
      AxisLabelNameFormatEnum enumVal
      )
   {
      if ( getLabelNameFormat() == enumVal )
      if ( labelNameFormatAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
          return;

      labelNameFormatAttribute.setValue(enumVal);

      // The formatter is switched along with the attribute so that labels use the new name form on
      // the next query.
      if ( enumVal == AxisLabelNameFormatEnum.FULL )
         dateTimeFormatter.useFullNames();
      else
         dateTimeFormatter.useAbbreviatedNames();

      sendUpdateNeeded();
   }

//------------------------------------------------------------------------------
/**
 * Return the starting date time for the axis.
 * This value represents the near coordinate for the axis.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @return The starting date for axis.
 *
 */
//------------------------------------------------------------------------------
   public final synchronized Object getStartDateTime()
   {
       return dateTimeAxisMap.getStartDateTime();
   }

//------------------------------------------------------------------------------
/**
 * Set the start date time for the axis.
 * The value represents the near coordinate for the axis.
 * 
 * <br><b>Release Version:</b> OV241/40419
 *
 * @param date The starting date time for the axis, or null to take it from
 * the input field.
 *
 */
//------------------------------------------------------------------------------
   public final synchronized void setStartDateTime
      (
      Object date
      )
   {
      // startDateSet becomes true only for a non-null date. Null hands the start back to the input
      // field, which calculateNumBins then reads on each run.
      if ( date == null )
         startDateSet = false;

       dateTimeAxisMap.setStartDateTime(date);

       sendUpdateNeeded();

       // The flag is what makes calculateNumBins keep this start instead of overwriting it with
       // field extents.
       startDateSet = date != null;
   }

//------------------------------------------------------------------------------
/**
 * Return the ending date time for the axis.
 * This value represents the far coordinate for the axis.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @return The ending date for axis.
 *
 */
//------------------------------------------------------------------------------
   public final synchronized Object getEndDateTime()
   {
       return dateTimeAxisMap.getEndDateTime();
   }

//------------------------------------------------------------------------------
/**
 * Set the ending date time for the axis.
 * The value represents the far coordinate for the axis.
 * 
 * <br><b>Release Version:</b> OV241/40419
 *
 * @param date The ending date time for the axis, or null to take it from
 *             the input field.
 *
 */
//------------------------------------------------------------------------------
   public final synchronized void setEndDateTime
      (
      Object date
      )
   {
      if ( date == null ) 
         endDateSet = false;
 
      dateTimeAxisMap.setEndDateTime(date);

      sendUpdateNeeded();

      // The flag is what makes calculateNumBins keep this end instead of overwriting it with field
      // extents.
      endDateSet = date != null;
   }

//------------------------------------------------------------------------------
/**
 * Get the start coordinate.
 * The coordinate may be larger or smaller
 * than the coordinate returned by the getEndCoordinate method.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @return Start coordinate used by axis.
 *
 */
//------------------------------------------------------------------------------
   public final synchronized double getStartCoordinate()
   {
       return dateTimeAxisMap.getStartCoordinate();
   }

//------------------------------------------------------------------------------
/**
 * Set the coordinate start value for the axis.
 * This value represents the near coordinate for the axis.
 * 
 * <br><b>Release Version:</b> OV241/40419
 *
 * @param coordinate The near coordinate.
 *
 */
//------------------------------------------------------------------------------
   public final synchronized void setStartCoordinate
      (
      double coordinate
      )
   {
       dateTimeAxisMap.setStartCoordinate(coordinate);

       sendUpdateNeeded();
   }

//------------------------------------------------------------------------------
/**
 * Get the end coordinate.
 * The coordinate may be larger or smaller
 * than the coordinate returned by the getStartCoordinate method.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @return The far coordinate used by axis.
 *
 */
//------------------------------------------------------------------------------
   public final synchronized double getEndCoordinate()
   {
       return dateTimeAxisMap.getEndCoordinate();
   }

//------------------------------------------------------------------------------
/**
 * Set the coordinate end value for the axis.
 * This value represents the far coordinate for the axis.
 * 
 * <br><b>Release Version:</b> OV241/40419
 *
 * @param coordinate The far coordinate.
 *
 */
//------------------------------------------------------------------------------
   public final synchronized void setEndCoordinate
      (
      double coordinate
      )
   {
       dateTimeAxisMap.setEndCoordinate(coordinate);

       sendUpdateNeeded();
   }

//------------------------------------------------------------------------------
/**
 * Get the minimum bin index included in the axis map.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @return Minimum bin index 
 *
 */
//------------------------------------------------------------------------------
   public final Integer getMinBinIndex()
   {
       return (Integer) minBinIndexAttribute.getValue();
   }

//------------------------------------------------------------------------------
/**
 * Set the minimum bin index included in the axis map.
 * A null value resets the index so that the first bin is used.
 * 
 * <br><b>Release Version:</b> OV241/40419
 *
 * @param indexVal The minimum bin index.
 *
 */
//------------------------------------------------------------------------------
   public final void setMinBinIndex
      (
      Integer indexVal
      )
   {
      if ( indexVal != null )
      {
         // The stored value is compared only when it was set by the user. Otherwise the attribute
         // may hold no value and calling intValue on it would fail.
         if ( minBinIndexAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
         if ( getMinBinIndex().intValue() == indexVal.intValue() )
             return;

         minBinIndexAttribute.setValue(new Integer(indexVal.intValue()));
      }
      else
      {
         // A reset makes calculateNumBins use bin 0 again.
         minBinIndexAttribute.resetValue();
      }

      sendUpdateNeeded();
   }

//------------------------------------------------------------------------------
/**
 * Get the maximum bin index included in the axis map.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @return Maximum bin index 
 *
 */
//------------------------------------------------------------------------------
   public final Integer getMaxBinIndex()
   {
       return (Integer) maxBinIndexAttribute.getValue();
   }

//------------------------------------------------------------------------------
/**
 * Set the maximum bin index included in the axis map.
 * A null value resets the index so that the last bin is used.
 * 
 * <br><b>Release Version:</b> OV241/40419
 *
 * @param indexVal The maximum bin index.
 *
 */
//------------------------------------------------------------------------------
   public final void setMaxBinIndex
      (
      Integer indexVal
      )
   {
      if ( indexVal != null )
      {
         // The stored value is compared only when it was set by the user. Otherwise the attribute
         // may hold no value and calling intValue on it would fail.
         if ( maxBinIndexAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
         if ( getMaxBinIndex().intValue() == indexVal.intValue() )
            return;

         maxBinIndexAttribute.setValue(new Integer(indexVal.intValue()));
      }
      else
      {
         // A reset makes calculateNumBins use numBins-1 again.
         maxBinIndexAttribute.resetValue();
      }

      sendUpdateNeeded();
   }

//------------------------------------------------------------------------------
/**
 * Get the weekend status.
 * This indicates whether weekends in the axis range should be
 * kept or eliminated: eliminate weekends (Saturday and Sunday), eliminate
 * Saturdays, eliminate Sundays or do not eliminate any weekends.
 * 
 * <br><b>Release Version:</b> OV241/40419
 *
 * @return The weekend status for the axis.
 *
 */
//------------------------------------------------------------------------------
   public final synchronized AxisWeekendStatusEnum getWeekendStatus()
   {
      return dateTimeAxisMap.getWeekendStatus();
   }

//------------------------------------------------------------------------------
/**
 * Set the weekend status.
 * This indicates whether weekends in the axis range should be
 * kept or eliminated: eliminate weekends (Saturday and Sunday), eliminate
 * Saturdays, eliminate Sundays or do not eliminate any weekends.
 * 
 * <br><b>Release Version:</b> OV241/40419
 *
 * @param enumVal Set weekend status for the axis.
 *
 * @see #getWeekendStatus
 */
//------------------------------------------------------------------------------
   public final synchronized void setWeekendStatus
      (
      AxisWeekendStatusEnum enumVal
      )
   {
      dateTimeAxisMap.setWeekendStatus(enumVal);

      sendUpdateNeeded();
   }

//------------------------------------------------------------------------------
/**
 * Get the holiday status.
 * If the holiday status is set to
 * AxisHolidayStatusEnum.ELIMINATE_HOLIDAYS the holiday dates
 * are not included as part of the axis map range.
 * 
 * <br><b>Release Version:</b> OV241/40419
 *
 * @return The holiday status for the axis.
 *
 */
//------------------------------------------------------------------------------
   public final synchronized AxisHolidayStatusEnum getHolidayStatus()
   {
      return dateTimeAxisMap.getHolidayStatus();
   }

//------------------------------------------------------------------------------
/**
 * Set the holiday status.
 * If the holiday status is set to
 * AxisHolidayStatusEnum.ELIMINATE_HOLIDAYS the holiday dates
 * are not included as part of the axis map range.
 * 
 * <br><b>Release Version:</b> OV241/40419
 *
 * @param enumVal The holiday status to set in the axis.
 *
 * @see #getHolidayStatus
 *
 */
//------------------------------------------------------------------------------
   public final synchronized void setHolidayStatus
      (
      AxisHolidayStatusEnum enumVal
      )
   {
      dateTimeAxisMap.setHolidayStatus(enumVal);

      sendUpdateNeeded();
   }

//------------------------------------------------------------------------------
/**
 * Get the holiday dates.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @return Array of holiday dates.
 *
 */
//------------------------------------------------------------------------------
   public final synchronized Object[] getHolidayDates()
   {
      return dateTimeAxisMap.getHolidayDates();
   }

//------------------------------------------------------------------------------
/**
 * Set the holiday dates.
 * If the holiday status is set to
 * AxisHolidayStatusEnum.ELIMINATE_HOLIDAYS the holidays specified
 * are not included as part of the axis map range.
 * 
 * <br><b>Release Version:</b> OV241/40419
 *
 * @param holidays Array containing list of holiday dates.
 *
 * @see #getHolidayDates
 *
 */
//------------------------------------------------------------------------------
   public final synchronized void setHolidayDates
      (
      Object[] holidays
      )
   {
      dateTimeAxisMap.setHolidayDates(holidays);

      // Holiday tables are rebuilt lazily in calculateNumBins; this flag triggers that rebuild.
      periodsChanged = true;

      sendUpdateNeeded();
   }

//------------------------------------------------------------------------------
/**
 * Get the time period status.
 * If the time period status is set to AxisTimePeriodStatusEnum.ELIMINATE_TIME_PERIODS
 * the time periods are eliminated from axis ranges.
 * 
 * <br><b>Release Version:</b> OV241/40419
 *
 * @return The time period status for the axis.
 *
 */
//------------------------------------------------------------------------------
   public final synchronized AxisTimePeriodStatusEnum getTimePeriodStatus()
   {
      return dateTimeAxisMap.getTimePeriodStatus();
   }

//------------------------------------------------------------------------------
/**
 * Set the time period status.
 * If the time period status is set to AxisTimePeriodStatusEnum.ELIMINATE_TIME_PERIODS
 * the time periods are eliminated from axis ranges.
 * 
 * <br><b>Release Version:</b> OV241/40419
 *
 * @param enumVal The time period status for the axis.
 *
 * @see #getTimePeriodStatus
 *
 */
//------------------------------------------------------------------------------
   public final synchronized void setTimePeriodStatus
      (
      AxisTimePeriodStatusEnum enumVal
      )
   {
      dateTimeAxisMap.setTimePeriodStatus(enumVal);

      sendUpdateNeeded();
   }

//------------------------------------------------------------------------------
/**
 * Get the time periods.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @return Time periods for the axis.
 *
 */
//------------------------------------------------------------------------------
   public final synchronized Object[] getTimePeriods()
   {
      return dateTimeAxisMap.getTimePeriods();
   }

//------------------------------------------------------------------------------
/**
 * Set the time periods as (start, end) pairs.
 * If the time period status is set to
 * AxisTimePeriodStatusEnum.ELIMINATE_TIME_PERIODS the time periods specified
 * are not included as part of the axis map range.
 * 
 * <br><b>Release Version:</b> OV241/40419
 *
 * @param limits Array of limits for time periods.
 *
 * @see #getTimePeriods
 */
//------------------------------------------------------------------------------
   public final synchronized void setTimePeriods
      (
      Object[] limits
      )
   {
      dateTimeAxisMap.setTimePeriods(limits);

      // Time-period tables are rebuilt lazily in calculateNumBins; this flag triggers that
      // rebuild.
      periodsChanged = true;

      sendUpdateNeeded();
   }

//------------------------------------------------------------------------------
/**
 * Get the first quarter month, the month which starts the first quarter
 * when quarter formatting is used.
 * 
 * <br><b>Release Version:</b> OV241/40419
 *
 * @return The first month of the first quarter.
 *
 * @see #setFirstQuarterMonth
 *
 */
//------------------------------------------------------------------------------
   public final synchronized int getFirstQuarterMonth()
   {
      return dateTimeAxisMap.getFirstQuarterMonth();
   }

//------------------------------------------------------------------------------
/**
 * Set the first quarter month, the month which starts the first quarter
 * when quarter formatting is used.
 * 
 * <br><b>Release Version:</b> OV241/40419
 *
 * @param month The first month which corresponds to the start of the
 * first quarter.
 *
 * @see #getFirstQuarterMonth
 *
 */
//------------------------------------------------------------------------------
   public final synchronized void setFirstQuarterMonth
      (
      int month
      )
   {
      // The first quarter month is held in three places: the calendar helper, the formatter and
      // the internal axis map. All three must be set together or quarter numbers and labels
      // disagree.
      dateTimeAttributes.setFirstQuarterMonth(month);

      dateTimeFormatter.setFirstQuarterMonth(month);

      dateTimeAxisMap.setFirstQuarterMonth(month);

      periodsChanged = true;

      sendUpdateNeeded();
   }

//------------------------------------------------------------------------------
/**
 * Get the user-specified label for this map.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @return The label set by the user or null if no label has been set.
 *
 * @see #setLabel
 */
//------------------------------------------------------------------------------
   public final String getLabel()
   {
      return labelAttribute.getValue();
   }

//------------------------------------------------------------------------------
/**
 * Set the user-specified label for this map. A null value resets the label.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @param label Label to set for component.
 *
 * @see #getLabel
 *
 */
//------------------------------------------------------------------------------
   public final void setLabel
      (
      String label
      )
   {
      if ( label != null )
      {
         // The label is compared only when it was set by the user, because getLabel may return
         // null otherwise.
         if ( labelAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) 
         if ( getLabel().equals(label) )
            return;

         labelAttribute.setValue(label);
      }
      else
      {
         labelAttribute.resetValue();
      }

      sendUpdateNeeded();
   }

//------------------------------------------------------------------------------
/**
 * Get the unit for this map. Unless set by the user it is the name of the
 * binning time element.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @return The unit or null if no unit has been set.
 *
 * @see #setUnit
 *
 */
//------------------------------------------------------------------------------
   public final String getUnit()
   {
      return unitAttribute.getValue();
   }

//------------------------------------------------------------------------------
/**
 * Set the user-specified unit for this map. A null value resets the unit.
 * 
 * <br><b>Release Version:</b> OV241/40419
 *
 * @param unit The user unit.
 *
 */
//------------------------------------------------------------------------------
   public final void setUnit
      (
      String unit
      )
   {
      if ( unit != null )
      {
         // The unit is compared only when it was set by the user, because getUnit may return null
         // or a value derived from the time element.
         if ( unitAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER )
         if ( getUnit().equals(unit) )
             return;

         unitAttribute.setValue(unit);
      }
      else
      {
         unitAttribute.resetValue();
      }

      sendUpdateNeeded();
   }

//------------------------------------------------------------------------------
/**
 * Called for the ISimpleDispatched API; recalculates the bins.
 */
//------------------------------------------------------------------------------
   public synchronized void simpleUpdate()
   {
      // Any ComponentException from the recalculation propagates to the dispatcher.
      calculateNumBins();
   }

//------------------------------------------------------------------------------
/**
 * Checks for the existence of a date data array and returns its extents.
 * The array at arrayIndex is used if processAllArrays is false.
 * If it is true the start and ending values represent the minimum
 * starting date and the maximum ending date of all arrays, respectively.
 */
//------------------------------------------------------------------------------
   private Array getDateExtents
      (
      IDataArrayCollection arrayCol
      )
   {
      Array ret = null;
      // When processAllArrays is set, the scan starts at array 0 and arrayIndex is ignored.
      int startIndex = getProcessAllArrays() ? 0: getArrayIndex();
      // An empty collection fails here because index 0 is not below 0 arrays.
      if (startIndex < 0 || startIndex >= arrayCol.getNumDataArrays())
         throw new ComponentException(this, 
            ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ARRAY,
            "The specified data array was not found");

      IDataArray array = arrayCol.getDataArray(startIndex);
      if (array == null)
         throw new ComponentException(this, 
            ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ARRAY,
            "The specified data array was not found");

      Class dc = array.getDataClass();
      if (dc != Date.class)
         throw new ComponentException(this, 
            ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ARRAY,
            "One of the specified data arrays is not date");

      // The extents are copied into a new ArrayDate. Index 0 holds the earliest date and index 1
      // the latest, and they are widened in place below.
      ret = new ArrayDate(array.getExtents());

      // An array with no usable values gives empty extents, which cannot define an axis.
      if (ret.getNumValues() <= 0)
         throw new ComponentException(this, 
            ExceptionTypeEnum.COMPONENT, E_UNABLE_TO_CALCULATE_EXTENTS,
            "Failed to get extents of input data to axis map.");

      if (getProcessAllArrays())
      {
         int num =  arrayCol.getNumDataArrays();
         // Array 0 is already in ret, so merging starts at 1. Extents of 3 to 9 and 1 to 5 of a
         // month merge to 1 to 9.
         for (int index = 1; index < num; index++)
         {
            array = arrayCol.getDataArray(index);
            if (array == null)
               throw new ComponentException(this, 
                  ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ARRAY,
                  "The specified data array was not found");

            dc = array.getDataClass();
            if (dc != Date.class)
               throw new ComponentException(this, 
                  ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ARRAY,
                  "One of the specified data arrays is not date");

            if (ret.getDataClass() != Date.class)
               throw new ComponentException(this, 
                  ExceptionTypeEnum.COMPONENT, E_MISMATCHED_DATA_TYPES,
                  "Array data types did not match");

            Array extent =  new ArrayDate(array.getExtents());
            if (extent.getNumValues() <= 0)
               throw new ComponentException(this, 
                  ExceptionTypeEnum.COMPONENT, E_UNABLE_TO_CALCULATE_EXTENTS,
                  "Failed to get extents of input data to axis map.");

            // compute the min and max of the extents
            if ( ((ArrayDate) extent).getValue(0).before(((ArrayDate) ret).getValue(0)))
               ((ArrayDate) ret).setValue(0, ((ArrayDate) extent).getValue(0));
            if ( ((ArrayDate) extent).getValue(1).after(((ArrayDate) ret).getValue(1)))
               ((ArrayDate) ret).setValue(1, ((ArrayDate) extent).getValue(1));
         }
      }

      return ret;
   }

//------------------------------------------------------------------------------
/**
 * Calculate the number of bins.
 * 
 * The data extents information is obtained from the inputField. If
 * the extents have been specified using setStartDateTime() and
 * setEndDateTime() then these extents are used preferentially.
 *
 */
//------------------------------------------------------------------------------
   public void calculateNumBins()
   {
       Array dateExtents = null;

       // The input field is consulted only when at least one limit was not set by the user. When
       // both were set, the field may be disconnected or empty.
       if ( !startDateSet || (!endDateSet))
       {
           // An unconnected field with a missing limit is an error. A connected source whose field
           // is still null is not; see below.
           if ( !inputFieldProxy.isConnected() )
           {
               throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                E_PROPERTIES_NOT_SET, "BinnedDateTimeAxisMap requires either a valid field or user specified extents");
           }
   
           IFieldSource fieldSrc = inputFieldProxy.getSource();
           IField fld = fieldSrc.getField();
   
           // A null field returns quietly, before validation and bin calculation. The bins
           // computed by the previous call stay in effect until the field arrives.
           if (fld == null) 
               return;

           DataCollectionEnum dc = getDataCollection();
           if (dc == DataCollectionEnum.NODE_DATA)
           {
               IDataArrayCollection arrayCol = fld.getNodeDataCollection();
               if (arrayCol == null)
                   throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                        E_INVALID_DATA_COLLECTION,
                        "The specified data collection was not found");
               dateExtents = getDateExtents(arrayCol);
           }
           else 
           {
               IMesh mesh = fld.getMesh();
               if ( getDataCollection() == DataCollectionEnum.CELL_SET_DATA )
               {
                   IDataArrayCollection arrayCol = mesh.getCellSetDataCollection();
                   if (arrayCol == null)
                       throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                            E_INVALID_DATA_COLLECTION,
                            "The specified data collection was not found");
                   dateExtents = getDateExtents(arrayCol);
               }
               else if ( getDataCollection() == DataCollectionEnum.CELL_DATA )
               {
                   ICellSetCollection cellSetCol = mesh.getCellSetCollection();
                   int cellSetNum = getProcessAllCellSets()?0:getCellSetIndex();

                   IDataArrayCollection arrayCol = (cellSetNum < 0 || cellSetNum >= cellSetCol.getNumCellSets()) ? null :
                       cellSetCol.getCellSet(cellSetNum).getCellDataCollection();
                   if (arrayCol == null)
                       throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                        E_INVALID_DATA_COLLECTION, "The specified data collection was not found");

                   dateExtents = getDateExtents(arrayCol);

                   if ( getProcessAllCellSets() )
                   {
                       if (dateExtents.getDataClass() != Date.class)
                           throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                            E_MISMATCHED_DATA_TYPES,
                            "Cell data types did not match");

                       int numCellSets = cellSetCol.getNumCellSets(); 
                       // Cell set 0 is already in dateExtents. Each later cell set's extents widen
                       // the earliest and latest dates in the same way the array merge does.
                       for ( int i = 1; i < numCellSets; ++i)
                       {
                           arrayCol = cellSetCol.getCellSet(i).getCellDataCollection();
                           if (arrayCol == null)
                              throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                               E_INVALID_DATA_COLLECTION,
                               "The specified data collection was not found");
               
                           Array extent = getDateExtents(arrayCol);
                           if (extent.getDataClass() != Date.class)
                               throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                               E_MISMATCHED_DATA_TYPES,
                               "Cell data types did not match");
               
                           // compute the min and max of the extents
                           if ( ((ArrayDate) extent).getValue(0).before(((ArrayDate) dateExtents).getValue(0)))
                               ((ArrayDate) dateExtents).setValue(0, ((ArrayDate) extent).getValue(0));
                           if ( ((ArrayDate) extent).getValue(1).after(((ArrayDate) dateExtents).getValue(1)))
                               ((ArrayDate) dateExtents).setValue(1, ((ArrayDate) extent).getValue(1));
                       }
                   }
               }
           }

           // dateExtents stays null when the data collection is none of the three handled values,
           // and this throw reports that case.
           if (dateExtents == null)
                   throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                    E_PROPERTIES_NOT_SET,
                    "Extents not found in input field and not specified by user");

           // getDateExtents always returns an ArrayDate, so this guards only the Date casts that
           // follow.
           if (dateExtents.getDataClass() != Date.class)
               throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                    E_UNSUPPORTED_DATA_TYPE,
                    "The specified data array was not date");

           // set start and end values only if they have not been set by user previously

           if ( !startDateSet )
               dateTimeAxisMap.setStartDateTime(
                   ((ArrayDate) dateExtents).getValue(0) );

           // Each limit is filled independently. A user-set start can be combined with an end
           // taken from the field.
           if ( !endDateSet )
               dateTimeAxisMap.setEndDateTime(
                   ((ArrayDate) dateExtents).getValue(1) );
       }


       // This runs after the field extents have been copied in, so the check sees the final start
       // and end.
       validateDateLimits();

       // Holiday and time-period tables are rebuilt only when a setter or reset marked them. If
       // either rebuild throws, the flag stays true and the rebuild is retried on the next call.
       if ( periodsChanged )
       {
          binnedMap.generateAscendingHolidayDates();
          binnedMap.generateAscendingTimePeriods();
          periodsChanged = false;
       }

       AxisTimeElementEnum timeElement = getBinningTimeElement();
       // The inner map must know the binning element before the conversions below and before any
       // later mapping call.
       binnedMap.setBinPeriod(timeElement);
   
   
       double startTimeElement;
       double startTime;
       double startDays;
       double endDays;
       double endTime;
       double endTimeElement;

       // indices used for determining bin indices
       int startBin;
       int endBin;
       int numBins;

       // indices of bins included in the axis map, includes starting and endpoints
       int minBin;
       int maxBin;

       // Both limits are expressed in the binning time element and then compressed, so excluded
       // holidays, weekends and time periods do not count as bins.
       startDays = dateTimeAttributes.objectDateToDays(getStartDateTime());


       startTimeElement = dateTimeAttributes.getTimeElementFromDays(getBinningTimeElement(), startDays);
       startTime = binnedMap.getCompressedTimeElementFromUncompressed(
           getBinningTimeElement(),
           startTimeElement);

       endDays = dateTimeAttributes.objectDateToDays(getEndDateTime());

       endTimeElement = dateTimeAttributes.getTimeElementFromDays(getBinningTimeElement(), endDays);
       endTime = binnedMap.getCompressedTimeElementFromUncompressed(
           getBinningTimeElement(),
           endTimeElement);

    /*
     The start bin is moved to the next bin when the start lies more than
     half a bin past a whole bin; the end bin is moved to the previous bin
     when the end lies less than half a bin past a whole bin.
    */

       startBin = (int) startTime;
       // The start moves to the next bin only when it lies more than half a bin past a whole bin.
       // For startTime 12.7, startBin becomes 13; for 12.3 it stays 12. The comparison goes
       // through ComparePrecision with a tolerance argument, so a plain < or > would change
       // results near .5.
       if ( ComparePrecision.reallyGreater(startTime-startBin, 0.5, 1.0))
       {
          startBin++;
       }

       endBin = (int) endTime;
       // For endTime 20.3, endBin becomes 19; for 20.7 it stays 20. Together with the start rule,
       // startTime 12.7 and endTime 20.3 give bins 13 to 19.
       if ( ComparePrecision.reallySmaller(endTime-endBin, 0.5, 1.0))
       {
          endBin--;
       }

       // From the example above, numBins = 19 - 13 + 1 = 7. When the start and end fall within the
       // same half bin, numBins can be 0 or negative, and the limit check below then throws.
       numBins = endBin - startBin + 1;

       // The attribute and the inner map are updated before the bin limits are validated. When the
       // limits are invalid, these values have already changed even though an exception follows.
       numBinsAttribute.setValue(new Integer(numBins));
   
       binnedMap.setStartBin(startBin);
       binnedMap.setEndBin(endBin);
       binnedMap.setNumBins(numBins);
   
       // minBin and maxBin count from startBin and not from bin 0 of the time element. Only values
       // set by the user override the defaults of 0 and numBins-1, so limits that
       // setBinningTimeElement has unset fall back to the full range.
       minBin = 0;
       if ( minBinIndexAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           minBin = minBinIndexAttribute.getValue().intValue();

       maxBin = numBins-1;
       if ( maxBinIndexAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           maxBin = maxBinIndexAttribute.getValue().intValue();

       // With 7 bins, the limits 0..6 are valid and maxBin 7 throws. When numBins is 0 the default
       // maxBin is -1 and minBin 0 exceeds it, so an empty range always throws
       // E_INVALID_BIN_LIMITS.
       if ( minBin < 0 || minBin > maxBin || maxBin > numBins-1 )
       {
           throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                        E_INVALID_BIN_LIMITS, "Invalid bin limits specified");
       }

       binnedMap.setMinBin(minBin);
       binnedMap.setMaxBin(maxBin);

   }
//------------------------------------------------------------------------------
/**
 * Validate the date limits.
 */
//------------------------------------------------------------------------------
   private void validateDateLimits()
   {
        dateTimeAxisMap.ensureValidLimits();
   }

//------------------------------------------------------------------------------
/**
 * Reset a set of properties. 
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @param propertyEnum The range of property values to reset.
 *
 */
//------------------------------------------------------------------------------
   public synchronized void resetProperty
       (
       BinnedDateTimeAxisMapPropertyEnum propertyEnum
       )
   {
      // With the parameter already typed, this test fails only for null, so a null argument raises
      // IllegalArgumentException.
      if ( !(propertyEnum instanceof BinnedDateTimeAxisMapPropertyEnum) )
          throw new IllegalArgumentException(
                "Invalid reset property enumerator specified as argument");

       /*
        * Mark sendUpdateNeeded.
        */
       boolean sendUpdateNeeded = false;

       // ALL expands to the whole range from INPUT_FIELD through UNIT. Any other value resets just
       // its own property, so startVal equals endVal.
       int endVal = ( propertyEnum == 
                BinnedDateTimeAxisMapPropertyEnum.ALL ) 
                ? BinnedDateTimeAxisMapPropertyEnum.UNIT.getValue() 
                : propertyEnum.getValue();
       int startVal = ( propertyEnum == 
                BinnedDateTimeAxisMapPropertyEnum.ALL ) 
                ? BinnedDateTimeAxisMapPropertyEnum.INPUT_FIELD.getValue() 
                : propertyEnum.getValue();

       // The table below is indexed by property value minus INPUT_FIELD's value. Entry k belongs
       // to the property whose value is INPUT_FIELD plus k, so adding or reordering enum constants
       // requires the same change here.
       int dummyStartVal = BinnedDateTimeAxisMapPropertyEnum.INPUT_FIELD.getValue();

       /*
        * The attribute of each property, indexed by property value.
        * Null entries are properties that need special handling.
        */
       IAttribute setByApplication[] =
       {
            null,  /* INPUT_FIELD */
            dataCollectionAttribute,
            arrayIndexAttribute,
            cellSetIndexAttribute,
            processAllArraysAttribute,
            processAllCellSetsAttribute,
            null,
            null,
            minBinIndexAttribute,
            maxBinIndexAttribute,
            null,
            null,
            binningTimeElementAttribute,
            binLabelFormatAttribute,
            labelNameFormatAttribute,
            binMappingAttribute,
            null,
            null,
            null,
            null,
            null,
            null,
            labelAttribute,
            unitAttribute
       };

       for (int ii = startVal; ii <= endVal; ii++)
       {
           // Null entries mark properties held outside the attribute list; the else branch resets
           // them one by one.
           if ( setByApplication[ii-dummyStartVal] != null )
           { 
              // Resetting an attribute asks for an update only if the user had set it. Resetting a
              // default value changes nothing visible.
              sendUpdateNeeded = ( sendUpdateNeeded || 
                   setByApplication[ii-dummyStartVal].getLocalSourceMode() ==
                   AttributeSourceModeEnum.SET_BY_USER );
    
              /*
               * This takes care of all the properties that do not require any
               * special handling.
               */
              setByApplication[ii-dummyStartVal].resetValue();
           }
           else
           {
              // Specially handled properties always request an update, since their previous state
              // is not checked.
              sendUpdateNeeded = true;

              /*
               * Reset properties that require special handling.
               */
              if ( ii == BinnedDateTimeAxisMapPropertyEnum.INPUT_FIELD.getValue() )
                 inputFieldProxy.setSource(null);
              else if ( ii == BinnedDateTimeAxisMapPropertyEnum.START_DATE_TIME.getValue() )
              {
                 dateTimeAxisMap.resetProperty(DateTimeAxisMapPropertyEnum.START_DATE_TIME);
                 startDateSet = false;
              }
              else if ( ii == BinnedDateTimeAxisMapPropertyEnum.END_DATE_TIME.getValue() )
              {
                 dateTimeAxisMap.resetProperty(DateTimeAxisMapPropertyEnum.END_DATE_TIME);
                 endDateSet = false;
              }
              else if ( ii == BinnedDateTimeAxisMapPropertyEnum.START_COORDINATE.getValue() )
                 dateTimeAxisMap.resetProperty(DateTimeAxisMapPropertyEnum.START_COORDINATE);
              else if ( ii == BinnedDateTimeAxisMapPropertyEnum.END_COORDINATE.getValue() )
                 dateTimeAxisMap.resetProperty(DateTimeAxisMapPropertyEnum.END_COORDINATE);
              else if ( ii == BinnedDateTimeAxisMapPropertyEnum.WEEKEND_STATUS.getValue() )
                 dateTimeAxisMap.resetProperty(DateTimeAxisMapPropertyEnum.WEEKEND_STATUS);
              else if ( ii == BinnedDateTimeAxisMapPropertyEnum.HOLIDAY_STATUS.getValue() )
                 dateTimeAxisMap.resetProperty(DateTimeAxisMapPropertyEnum.HOLIDAY_STATUS);
              else if ( ii == BinnedDateTimeAxisMapPropertyEnum.HOLIDAY_DATES.getValue() )
              {
                 dateTimeAxisMap.resetProperty(DateTimeAxisMapPropertyEnum.HOLIDAY_DATES);
                 periodsChanged = true;
              }
              else if ( ii == BinnedDateTimeAxisMapPropertyEnum.TIME_PERIOD_STATUS.getValue() )
                 dateTimeAxisMap.resetProperty(DateTimeAxisMapPropertyEnum.TIME_PERIOD_STATUS);
              else if ( ii == BinnedDateTimeAxisMapPropertyEnum.TIME_PERIODS.getValue() )
              { 
                 dateTimeAxisMap.resetProperty(DateTimeAxisMapPropertyEnum.TIME_PERIODS);
                 periodsChanged = true;
              }
              else if ( ii == BinnedDateTimeAxisMapPropertyEnum.FIRST_QUARTER_MONTH.getValue() )
              {
                 dateTimeAxisMap.resetProperty(DateTimeAxisMapPropertyEnum.FIRST_QUARTER_MONTH);
                 // After the reset, the default month is read back from the internal map and
                 // pushed to the helper and formatter, so all three agree.
                 dateTimeAttributes.setFirstQuarterMonth(dateTimeAxisMap.getFirstQuarterMonth());
                 dateTimeFormatter.setFirstQuarterMonth(dateTimeAxisMap.getFirstQuarterMonth());
                 periodsChanged = true;
              }
           }
       }

      /*
       * sendUpdateNeeded is marked when a user set attribute or a specially
       * handled property has been reset.
       */
       if ( sendUpdateNeeded )
          sendUpdateNeeded();
   }
//------------------------------------------------------------------------------
// Private Methods
//------------------------------------------------------------------------------

//------------------------------------------------------------------------------
/**
 * Construct with the given name.
 */
//------------------------------------------------------------------------------
   private BinnedDateTimeAxisMap
      (
      String name
      )
   {
      super(name);

      AttributeList attrs;
 
      /* --- Set up the attributes which are used by this node --- */

      attrs = this.getAttributeList();

      binMappingAttribute = new AttributeEnum("binMapping",
            BinMappingEnum.UNIFORM,
            AttributeBehaviorModeEnum.NONE, 
            true);

      attrs.addAttribute(binMappingAttribute);

      binningTimeElementAttribute = new AttributeEnum("binningTimeElement",
            AxisTimeElementEnum.DAY,
            AttributeBehaviorModeEnum.NONE, 
            true);

      attrs.addAttribute(binningTimeElementAttribute);

      // 10 is only a placeholder until the first calculateNumBins overwrites it.
      numBinsAttribute = new AttributeNumber("numBins", new Integer(10) );
      attrs.addAttribute(numBinsAttribute);

      dataCollectionAttribute = new AttributeEnum("dataCollection",DataCollectionEnum.NODE_DATA);
      attrs.addAttribute(dataCollectionAttribute);

      arrayIndexAttribute = new AttributeNumber("arrayIndex", new Integer(0) );
      attrs.addAttribute(arrayIndexAttribute);

      cellSetIndexAttribute = new AttributeNumber("cellSetIndex", new Integer(0) );
      attrs.addAttribute(cellSetIndexAttribute);

      processAllArraysAttribute = new AttributeBoolean( "processAllArrays",
            new Boolean (false) );
      attrs.addAttribute(processAllArraysAttribute);

      processAllCellSetsAttribute = new AttributeBoolean( "processAllCellSets",
            new Boolean (false) );
      attrs.addAttribute(processAllCellSetsAttribute);

      labelNameFormatAttribute = new AttributeEnum("labelNameFormat",
                AxisLabelNameFormatEnum.FULL,
                AttributeBehaviorModeEnum.NONE, 
                true);
      attrs.addAttribute(labelNameFormatAttribute);

      // attribute for time format strings (labels)
      binLabelFormatAttribute  = new AttributeString("binLabelFormat");      
      attrs.addAttribute(binLabelFormatAttribute);

      // attribute for storing the axis label
      labelAttribute  = new AttributeString("label");  
      attrs.addAttribute(labelAttribute);

      // attribute for storing the axis unit
      unitAttribute  = new AttributeString("unit");  
      attrs.addAttribute(unitAttribute);

      // minBinIndex and maxBinIndex have no default value and start unset, which selects the full
      // bin range.
      minBinIndexAttribute  = new AttributeNumber("minBinIndex");  
      attrs.addAttribute(minBinIndexAttribute);

      maxBinIndexAttribute  = new AttributeNumber("maxBinIndex");  
      attrs.addAttribute(maxBinIndexAttribute);

      /* --- Set the simple dispatcher for the node --- */

      this._setDispatcher(new SimpleDispatcher(this) );

      /* --- Create the input field --- */

      inputFieldProxy = new FieldSourceProxy(this, "inputField");
      this._addInputDataSource(inputFieldProxy);

      /* --- Create the output map source --- */

      axisMapSource = new AxisMapSource(this, "axisMap");
      // The map source is registered here but receives its map only after the objects below are
      // built. binnedMap takes the internal DateTimeAxisMap's output map as its compressed-time
      // converter, so that map must be created first.
      this._addOutputDataSource( axisMapSource );

      /* --- Set up the attributes class --- */

      dateTimeAttributes = new DateTimeAttributes();

      /* --- Set up the formatting object --- */

      dateTimeFormatter = new DateTimeFormatter(this);

      /* --- Set up the internal date axis map object --- */

      dateTimeAxisMap = new DateTimeAxisMap();

      /* --- Set up the map object which handles actual mapping --- */

   binnedMap = new BinnedDateTimeMap(this, (IDateTimeAxisMapUtil) 
       dateTimeAxisMap.getOutputAxisMap().getAxisMap(), dateTimeAttributes, dateTimeFormatter);

      /* --- Set up the returned map --- */

      axisMapSource.setAxisMap( binnedMap);

      /* --- Set boolean flag used to determine if holidays and time periods 
             have changed --- */

      periodsChanged = false;

      // Both limits start unset, so the first calculation takes them from the input field.
      startDateSet = false;
      endDateSet = false;
   }

//------------------------------------------------------------------------------
// Inner Classes
//------------------------------------------------------------------------------

//------------------------------------------------------------------------------
// Inner class BinnedDateTimeMap
//------------------------------------------------------------------------------

//------------------------------------------------------------------------------
/**
 * A map object which maps dates to binned coordinates.
 *
 * @see IAxisMap
 *
 */
//------------------------------------------------------------------------------
   public class BinnedDateTimeMap 
      implements 
         IAxisMap,
         IDateTimeAxisMapUtil, 
         IBinnedAxisMapInfo, 
         IBinnedDateTimeAxisMapInfo
      {
      private AxisTimeElementEnum binPeriod;
      private BinnedDateTimeAxisMap owner;
      private IDateTimeAxisMapUtil dateAxisMap;
      private DateTimeAttributes dateCalculator;
      private DateTimeFormatter labelFormatter;

      /**
       * startBin and endBin are in compressed binning-element units. minBin and maxBin are offsets
       * from startBin. All five are written only by the owner's calculateNumBins.
       */
      private int startBin;
      private int endBin;
      private int numBins;
      private int minBin;
      private int maxBin;

      private double[] holidayLimits;
      /**
       * This holds sorted, distinct whole days. Only the first holidayCount entries are valid, and
       * the count is 0 whenever the array is null.
       */
      private double[] holidayDays;
      private int holidayCount;

      // time period starts and ends in seconds of the day
      private int[] timePeriodStarts;
      /**
       * These hold inclusive seconds of the day, from 0 to 86399, and only the first
       * timePeriodCount entries are used.
       */
      private int[] timePeriodEnds;
      private int timePeriodCount;

//------------------------------------------------------------------------------
/**
 * Get the default data class.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @return Default date object class.
 *
 */
//------------------------------------------------------------------------------
   public synchronized Class getDataClass()
   {
      return Date.class;
   }

//------------------------------------------------------------------------------
/**
 * Returns the user specified label.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @return The user label.
 *
 */
//------------------------------------------------------------------------------
   public synchronized String getLabel()
   {
      return owner.getLabel();
   }

//------------------------------------------------------------------------------
/**
 * Returns the unit.
 *
 * <br><b>Release Version:</b> OV241/40419 
 *
 * @return The unit.
 *
 */
//------------------------------------------------------------------------------
   public synchronized String getUnit()
   {
      return owner.getUnit();
   }


//------------------------------------------------------------------------------
/**
 * Map the values onto the axis.
 * 
 * <br><b>Release Version:</b> OV241/40419
 *
 * @param valueArray The array of dates to be mapped into
 *                   coordinates. The dimensionality of the coordinate array is
 *                   that of the input values array.
 *
 * @param nullMask The optional null bit mask. Null data is skipped.
 *
 * @return A floating point coordinate Array with the same shape as the input
 *         valueArray.
 *
 */
//------------------------------------------------------------------------------
   public synchronized ArrayResult mapValuesToCoordinates
       (
       Array valueArray,
       NullMask nullMask  
       )
   {
      // call the method for the bin mapping mode

      if (owner.getBinMapping() == BinMappingEnum.UNIFORM)
      {
          // Uniform mapping puts every value at the centre of its bin.
          return mapUniformCoordinates(valueArray,nullMask);
      }
      else
      {
           // Non-uniform mapping uses the interval alignment, so each value sits at the midpoint
           // of its bin in compressed time.
           return mapNonUniformCoordinates(AxisLabelAlignmentEnum.TICK_MARK_INTERVAL,
               valueArray,nullMask);
      }
   }

      
//------------------------------------------------------------------------------
/**
 * Method mapCoordinatesToValues
 * Maps an array of coordinates to date values.
 * 
 * <br><b>Release Version:</b> OV241/40419
 *
 * @param coordinateArray The array of coordinates to be mapped into
 *                        date values.
 * @param nullMask The optional null bit mask. Null coordinates are skipped.
 *
 * @return A date array containing values as specified by the input
 *         coordinate array.
 *
 */
//------------------------------------------------------------------------------

   public synchronized ArrayResult mapCoordinatesToValues
       (
       ArrayFloat coordinateArray,
       NullMask nullMask
       )
   {
       // step through the coordinates and find the bin each
       // coordinate falls into; the date of the bin is returned

       ArrayFloat binRangesArray = getBinRangeCoordinates();
   
       NullMask invalidMask;

       int numArrayValues = coordinateArray.getNumValues();

       int index;
       int index2;
       int binNumber;

       ArrayDate outputDateValuesArray 
           = new ArrayDate(new Dimensions(numArrayValues));
   
       invalidMask = new NullMask(new Dimensions(numArrayValues));

       // Every entry starts out null and is cleared only when a bin boundary is found. Null inputs
       // and coordinates beyond the last boundary therefore stay null.
       for ( index = 0; index < numArrayValues; ++index)
       {
           invalidMask.setNull(index, true);

           if ( (nullMask == null) || !nullMask.getNull(index))
           {
               for ( index2 = 0; 
                     index2 < binRangesArray.getNumValues(); 
                     ++index2 )
               {
                   // Boundary entry index2 closes bin index2-1, and the first boundary at or above
                   // the coordinate wins. With boundaries 0, 2, 4, 6, the coordinate 3 picks bin 1
                   // and 7 stays null. A coordinate below the first boundary picks bin 0.
                   if ( coordinateArray.getValue(index) 
                        <= 
                        binRangesArray.getValue(index2)
                        &&
                        index2 > 0
                      )
                   {

                       // the coordinate is within the range of
                       // coordinates of the bin ending at index2

                       binNumber = (
                           startBin
                           + minBin
                           + index2
                           - 1);

                       double compressedDays 
                           = getCompressedDaysFromTimeElement(
                               binPeriod,
                               AxisLabelAlignmentEnum.TICK_MARK_INTERVAL,
                               binNumber);

                       double value
                           = dateAxisMap.
                               getUncompressedTimeElementFromCompressed(
                               AxisTimeElementEnum.DAY,
                               compressedDays);

                       outputDateValuesArray.setValue(
                          index,
                          dateCalculator.daysToDate(value));

                       invalidMask.setNull(index, false);

                       break;
                   }
               }
           }
       }

       // The mask is returned only when some entry is invalid; otherwise callers get null.
       if ( invalidMask.hasNullValues())
       {
           return new ArrayResult(outputDateValuesArray, invalidMask); 
       }
       else
       {
           return new ArrayResult(outputDateValuesArray, null); 
       }
   }

//------------------------------------------------------------------------------
/**
 * Calculate the minimum and maximum data values mapped by this object.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @return The date extents for this map.
 *
 */
//------------------------------------------------------------------------------
    public synchronized Array getValueExtents()
    {
       ArrayDate valueExtents = 
           new ArrayDate(new Dimensions(2));

       // Each query recalculates first, so the bin fields reflect the current properties. A
       // ComponentException from that recalculation reaches the caller.
       owner.calculateNumBins();
   
       // When only part of the range is selected, the extents are bin boundaries. With startBin
       // 13, minBin 2 and maxBin 4, they are the start of bin 15 and the start of bin 18.
       if  ( minBin != 0 || maxBin != numBins-1 )
       {
           double startBin 
               = this.startBin + this.minBin;
           double startCompressedDays
               = getCompressedDaysFromTimeElement(binPeriod,
               AxisLabelAlignmentEnum.TICK_MARK, startBin); 
   
           double startDays
               = dateAxisMap.
                   getUncompressedTimeElementFromCompressed(
                   AxisTimeElementEnum.DAY, startCompressedDays);
   
           valueExtents.setValue(0,
               this.dateCalculator.daysToDate(startDays));
   
           // The +1 makes the end the start of the bin after the last selected bin, so the last
           // bin is covered in full.
           double endBin 
               = this.startBin + this.maxBin + 1;
           double endCompressedDays
               = getCompressedDaysFromTimeElement(binPeriod,
               AxisLabelAlignmentEnum.TICK_MARK, endBin); 
   
           double endDays
               = dateAxisMap.
                   getUncompressedTimeElementFromCompressed(
                   AxisTimeElementEnum.DAY, endCompressedDays);
   
           valueExtents.setValue(1, 
               this.dateCalculator.daysToDate(endDays));
       }
       else
       {
//         all bins are used, so the start and end dates are returned

           valueExtents.setValue(0,
               this.dateCalculator.daysToDate(
               this.dateCalculator.objectDateToDays(
                   getStartDateTime())));
   
           valueExtents.setValue(1,
               this.dateCalculator.daysToDate(
               this.dateCalculator.objectDateToDays(
                   getEndDateTime())));
       }

       return valueExtents;
    }

//------------------------------------------------------------------------------
/**
 * Returns the start and end coordinate values.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @return A one dimensional two element array containing the start and
 *         end coordinate in that order. The data type is float.
 *
 */
//------------------------------------------------------------------------------
    public synchronized ArrayFloat getCoordinateExtents()
    {
        ArrayFloat coordinateExtents = new ArrayFloat(new Dimensions(2));

        coordinateExtents.setValue(0,
            (float) owner.getStartCoordinate());

        coordinateExtents.setValue(1,
            (float) owner.getEndCoordinate());

        return coordinateExtents;
    }

//------------------------------------------------------------------------------
/**
 * Return the number of bins.
 * 
 * <br><b>Release Version:</b> OV241/40419
 *
 * @return The number of bins, or 0 if it could not be determined.
 *
 */
//------------------------------------------------------------------------------
      public int getNumBins()
      {
         // Calculation errors give 0. Otherwise the count is limited to the selected bins, unlike
         // the owner's getNumBins.
         try
         {
             owner.calculateNumBins();
         }
         catch ( ComponentException e)
         {
            return 0;
         }

         return maxBin - minBin + 1;
      }

//------------------------------------------------------------------------------
/**
 * Get the bin values.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @return A date array with one value for each bin.
 *
 */
//------------------------------------------------------------------------------
      public Array getValues()
      {
         // There is one value per selected bin, at the interval midpoint of that bin.
         owner.calculateNumBins();

         Dimensions extentsDims = 
             new Dimensions(this.maxBin-this.minBin+1);

         ArrayDate outputDatesArray 
             = new ArrayDate(extentsDims);


         double dayNumber
             = this.startBin + this.minBin;

         for ( int i=0; i <= this.maxBin - this.minBin; ++i )
         {
             // convert value
             double daysCompressed = getCompressedDaysFromTimeElement(
                 binPeriod,
                 AxisLabelAlignmentEnum.TICK_MARK_INTERVAL,
                 dayNumber);

             double value = dateAxisMap.getUncompressedTimeElementFromCompressed(
                 AxisTimeElementEnum.DAY,
                 daysCompressed);

             outputDatesArray.setValue(i,
                 this.dateCalculator.daysToDate(value));

             // dayNumber counts compressed bins, not days; each step moves to the next bin.
             dayNumber += 1.0; 
          }

          return outputDatesArray;
      }

//------------------------------------------------------------------------------
/**
 * Get the bin coordinates. The coordinate mapping mode is
 * either uniform or non-uniform.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @return Coordinate array. The data type is float.
 *
 */
//------------------------------------------------------------------------------
      public ArrayFloat getCoordinates()
      {
          owner.calculateNumBins();

          ArrayFloat extentsCoords;

          Dimensions extentsDims = 
              new Dimensions ( 
                  this.maxBin - this.minBin + 1);

          extentsCoords = new ArrayFloat(extentsDims);

          if ( owner.getBinMapping() == BinMappingEnum.UNIFORM)
          {
              double startCoordinate = owner.getStartCoordinate();
              double endCoordinate = owner.getEndCoordinate();

              // With coordinates 0 to 10 and 5 selected bins, binSize is 2.0.
              double binSize = (endCoordinate - startCoordinate) / 
                  ( maxBin - minBin + 1.0);

              // The centres lie half a bin in: for the example above they are 1, 3, 5, 7 and 9.
              double binOffset = startCoordinate + binSize / 2.0;

              for ( int i = 0; i <= this.maxBin - this.minBin; ++i )
              {
                  extentsCoords.setValue(i, (float) (binOffset + i*binSize) );
              }
          }
          else
          {
              // Each bin's midpoint date is built here and mapped non-uniformly. The null mask is
              // dropped, so dates outside the limits come back as whatever the array holds at
              // those entries.
              double dayNumber
                  = this.startBin + this.minBin;

              ArrayDate dates 
                  = new ArrayDate(extentsDims);

              double value;
              for ( int i=0; i <= this.maxBin - this.minBin; ++i )
              {
                  // convert value
                  double daysCompressed = getCompressedDaysFromTimeElement(
                      binPeriod,
                      AxisLabelAlignmentEnum.TICK_MARK_INTERVAL,
                      dayNumber);

                  value = dateAxisMap.getUncompressedTimeElementFromCompressed(
                      AxisTimeElementEnum.DAY,
                      daysCompressed);

                  dates.setValue(i,
                      this.dateCalculator.daysToDate(value));

                  dayNumber += 1.0; 
              }

              extentsCoords = (ArrayFloat) 
                  (this.mapNonUniformCoordinates(
                      AxisLabelAlignmentEnum.TICK_MARK_INTERVAL,
                      dates,
                      null // not used in this context
                      )
                  ).getResultArray();
          }

          return extentsCoords;
      }

//------------------------------------------------------------------------------
/**
 * Get the bin boundary coordinates. The coordinate mapping mode is either
 * uniform or non-uniform.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @return The bin range coordinates. The data type is float. If there are
 * numBins bins then the dimensionality is (numBins+1).
 *
 */
//------------------------------------------------------------------------------
      public ArrayFloat getBinRangeCoordinates()
      {
          owner.calculateNumBins();

          ArrayFloat extentsCoords;

          // There are n+1 boundaries for n bins, the last one being the end of the final bin.
          Dimensions extentsDims = 
              new Dimensions ( 
                  this.maxBin - this.minBin + 2);

          extentsCoords = new ArrayFloat(extentsDims);

          double startCoordinate = owner.getStartCoordinate();
          double endCoordinate = owner.getEndCoordinate();
              
          if ( owner.getBinMapping() == BinMappingEnum.UNIFORM)
          {

              // With coordinates 0 to 10 and 5 bins, the boundaries are 0, 2, 4, 6, 8 and 10.
              double binSize = (endCoordinate - startCoordinate) / 
                  ( maxBin - minBin + 1.0);

              double binOffset = startCoordinate;

              for ( int i = 0; i <= this.maxBin - this.minBin + 1; ++i )
              {
                  extentsCoords.setValue(i, (float) (binOffset + i*binSize));
              }
          }
          else
          {
              double dayNumber
                  = this.startBin + this.minBin;

              ArrayDate dates 
                  = new ArrayDate(extentsDims);

              double value;
              // The extra iteration yields the start of the bin after maxBin, which is the closing
              // boundary.
              for ( int i=0; i <= this.maxBin - this.minBin + 1; ++i )
              {
                  // convert value
                  double daysCompressed 
                      = getCompressedDaysFromTimeElement(
                          binPeriod,
                          AxisLabelAlignmentEnum.TICK_MARK_INTERVAL,
                          dayNumber);

                  value = dateAxisMap.getUncompressedTimeElementFromCompressed(
                      AxisTimeElementEnum.DAY, daysCompressed);

                  dates.setValue(i,
                      this.dateCalculator.daysToDate(value));

                  dayNumber += 1.0; 
              }

              // Boundaries use the tick-mark alignment, meaning bin starts, while getCoordinates
              // uses midpoints.
              extentsCoords = (ArrayFloat) 
                  (this.mapNonUniformCoordinates(
                      AxisLabelAlignmentEnum.TICK_MARK,
                      dates,
                      null // not used in this context
                      )
                  ).getResultArray();

             /*
             set start coordinate to user set value
             since mapping doesn't compute coordinates
             exactly (floating point)
             */
              extentsCoords.setValue(0, (float) startCoordinate);

             /*
             set end coordinate to user set value
             since mapping doesn't compute coordinates
             exactly (floating point)
             */

              extentsCoords.setValue( 
                  this.maxBin - this.minBin + 1, 
                  (float) endCoordinate);
          }

          return extentsCoords;
      }

//------------------------------------------------------------------------------
/**
 * Maps date values onto the indices of the bins they fall into. Values
 * outside the bins are marked in the returned null mask.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @param valueArray An Array containing values to be mapped.
 *
 * @param nullMask The optional null bit mask. Null data is skipped.
 *
 * @return An integer array of bin indices.
 *
 */
//------------------------------------------------------------------------------
   public IAxisMap.ArrayResult mapValuesToBinIndices
         (
          Array valueArray,
          NullMask nullMask
          )
   {
        owner.calculateNumBins();

        // create the output bins index array with same dimensions
        // as the input values array

        Dimensions dims 
            = valueArray.getDimensions();  

        ArrayInt binsArray = new ArrayInt(dims);

        NullMask invalidMask = new NullMask(dims);

        int numValues = valueArray.getNumValues();

        // Both loops below convert dates the same way. The first one only differs by also skipping
        // entries that the caller's mask marks null.
        ArrayDate valuesArray 
            = new ArrayDate(valueArray);

        if (nullMask != null && nullMask.hasNullValues()) 
        {
            for ( int i = 0; i < numValues; ++i)
            {
                // values which cannot be converted are marked invalid
                try
                {
                    if (!nullMask.getNull(i))
                    {
                        double dateTimeValueInDays
                           = this.dateCalculator.dateToDays(
                               valuesArray.getValue(i));

                        if ( !this.dateCalculator.isValid(dateTimeValueInDays))
                        {
                            invalidMask.setNull(i, true);
                            continue;
                        }

                        double userTimeElementValue
                            = dateCalculator.getTimeElementFromDays(
                                binPeriod,
                                dateTimeValueInDays);

                        // The date is reduced to its compressed bin in the binning element. The
                        // cast truncates, so any point inside a bin gets that bin's number.
                        int bin
                            = (int) dateAxisMap.getCompressedTimeElementFromUncompressed(
                                binPeriod,
                                userTimeElementValue);

                        // Bins outside the selected range are null, not clamped.
                        if ( bin < this.startBin + this.minBin 
                            || bin > this.startBin + this.maxBin )
                        {
                            invalidMask.setNull(i, true);
                        }
                        else
                        {
                            // The result is relative to the first selected bin: with startBin 13
                            // and minBin 2, bin 17 gives 2.
                            int binNumber 
                                = bin - startBin - minBin;

                            binsArray.setValue(
                                i, 
                                binNumber);
                        }
                    }
                    else
                    {
                        invalidMask.setNull(i, true);
                    }
                }
                catch (ComponentException error)
                {
                    // A date that cannot be converted becomes null instead of failing the whole
                    // array.
                    invalidMask.setNull(i, true);
                }
            }
        }
        else
        {
            for ( int i = 0; i < numValues; ++i)
            {
                // values which cannot be converted are marked invalid
                try
                {
                    double dateTimeValueInDays
                       = this.dateCalculator.dateToDays(
                           valuesArray.getValue(i));

                    if ( !this.dateCalculator.isValid(dateTimeValueInDays))
                    {
                        invalidMask.setNull(i, true);
                        continue;
                    }

                    double userTimeElementValue
                        = dateCalculator.getTimeElementFromDays(
                            binPeriod,
                            dateTimeValueInDays);

                    int bin
                        = (int) dateAxisMap.getCompressedTimeElementFromUncompressed(
                            binPeriod,
                            userTimeElementValue);

                    if ( bin < this.startBin + this.minBin 
                         || bin > this.startBin + this.maxBin )
                    {
                        invalidMask.setNull(i, true);
                    }
                    else
                    {
                        int binNumber 
                            = bin - startBin - minBin;

                        binsArray.setValue(
                            i, 
                            binNumber);
                    }
                }
                catch (ComponentException error)
                {
                    invalidMask.setNull(i, true);
                }
            }
        }

        if ( invalidMask.hasNullValues())
        {
            return new ArrayResult(binsArray, invalidMask);
        }
        else
        {
            return new ArrayResult(binsArray, null);
        }
   }

//------------------------------------------------------------------------------
/**
 * Returns a string array of bin label strings.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @return Returns a 1D string array with one label for each bin.
 *
 */
//------------------------------------------------------------------------------
      public ArrayString getBinLabels()
      {
   // get the arguments
   
   
      String labelFormatString = owner.getBinLabelFormat();
      // The format and the user-set flag are read once and apply to every label.
      boolean userLabel = owner.isBinLabelFormatSetByUser();

      owner.calculateNumBins();

      Dimensions extentsDimensions = 
         new Dimensions(1+this.maxBin-this.minBin);

      ArrayString labels 
         = new ArrayString(extentsDimensions);

      double dayNumber
         = this.startBin + this.minBin;

      for (int i = 0; i <= this.maxBin-this.minBin; ++i)
      {
          // convert value
   
          double daysCompressed 
              = getCompressedDaysFromTimeElement(
                  binPeriod,
                  AxisLabelAlignmentEnum.TICK_MARK_INTERVAL,
                  dayNumber);
              
          double value 
              = dateAxisMap.getUncompressedTimeElementFromCompressed(
                  AxisTimeElementEnum.DAY,
                  daysCompressed);
              
          // setDateTime loads the bin's midpoint into the shared calendar helper, and the getters
          // below read from it.
          dateCalculator.setDateTime(value);

         if (!userLabel)
         {
            // Elements without a branch, such as SECOND, leave cal at 0, so their default label is
            // "0".
            int cal = 0;
   
            // the number of the binning time element is used as the label
            
            if ( this.binPeriod == AxisTimeElementEnum.MINUTE)
               cal = this.dateCalculator.getMinutes();
            else if (this.binPeriod == AxisTimeElementEnum.HOUR)
               cal = this.dateCalculator.getHours();
            else if (this.binPeriod == AxisTimeElementEnum.DAY)
               cal = this.dateCalculator.getDayOfMonth();
            else if (this.binPeriod == AxisTimeElementEnum.WEEK)
               cal = this.dateCalculator.getWeek();
            else if (this.binPeriod == AxisTimeElementEnum.MONTH)
               cal = this.dateCalculator.getMonth();
            else if (this.binPeriod == AxisTimeElementEnum.QUARTER)
               cal = this.dateCalculator.getQuarter();
            else if (this.binPeriod == AxisTimeElementEnum.YEAR)
               cal = this.dateCalculator.getYear();
            else if (this.binPeriod == AxisTimeElementEnum.PERIOD_OF_A_FORTNIGHT)
               cal = this.dateCalculator.getFortnight();
            else if (this.binPeriod == AxisTimeElementEnum.PERIOD_OF_28_DAYS)
               cal = this.dateCalculator.getMonth28();
            else if (this.binPeriod == AxisTimeElementEnum.PERIOD_OF_30_DAYS)
               cal = this.dateCalculator.getMonth30();
            else if (this.binPeriod == AxisTimeElementEnum.PERIOD_OF_4_MONTHS)
               cal = this.dateCalculator.getTertial();

            labels.setValue( 
               i,
               this.labelFormatter.integerToString(cal, 1));
         }
         else
         {
            // A user format is applied to the midpoint date of the bin.
            labels.setValue(
                    i,
                    this.labelFormatter.formatDateTime(value, labelFormatString));
         }

         dayNumber += 1.0;
      }

      return labels;
   }

//------------------------------------------------------------------------------
/**
 * Returns the bin range end bound.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @return The bin range end bounds.
 *
 */
//------------------------------------------------------------------------------
   public AxisEndBoundsEnum getEndBounds()
   {

       /*
       Return valid end bounds to handle start <= value < end mapping scheme.
       */ 

      return AxisEndBoundsEnum.START_VALID;
   }

//------------------------------------------------------------------------------
/**
 * Returns the bin range start and end values.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @return A date array of dimensionality (2*numBins). Even entries contain
 * start values while odd entries contain end values.
 *
 */
//------------------------------------------------------------------------------
   public Array getBinRangeValues()
   {
       owner.calculateNumBins();    

       // There are two dates per selected bin: even entries hold the start and odd entries the
       // end.
       Dimensions extentsDims = new Dimensions(
           (this.maxBin-this.minBin+1) * 2);

      ArrayDate outputDatesArray = new ArrayDate(extentsDims);

      double dayNumber;

      dayNumber = this.startBin + this.minBin;

      double daysCompressed;
      double value;

      for ( int i=0; i < this.maxBin - this.minBin + 1; ++i )
      {
         // get the start value
      
         daysCompressed = getCompressedDaysFromTimeElement(
             binPeriod,
             AxisLabelAlignmentEnum.TICK_MARK,
             dayNumber);
   
           value 
              = dateAxisMap.getUncompressedTimeElementFromCompressed(
                  AxisTimeElementEnum.DAY,
                  daysCompressed);
          
         outputDatesArray.setValue(i*2,
             this.dateCalculator.daysToDate(value));

         // The end of bin i is computed from the start of bin i+1, so consecutive ranges share a
         // boundary date.
         dayNumber += 1.0;

         // get the end value

         daysCompressed = getCompressedDaysFromTimeElement(
             binPeriod,
             AxisLabelAlignmentEnum.TICK_MARK,
             dayNumber);
   
         value = dateAxisMap.getUncompressedTimeElementFromCompressed(
             AxisTimeElementEnum.DAY,
             daysCompressed);

         outputDatesArray.setValue(i*2+1,
             this.dateCalculator.daysToDate(value));
      }

      return outputDatesArray;
   }

//------------------------------------------------------------------------------
/**
 * Returns the bin range labels.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @return An ArrayString containing the labels with dimensionality
 * numBins, each in the format "start label - end label".
 *
 */
//------------------------------------------------------------------------------
   public ArrayString getBinRangeLabels()
   {
       ArrayDate rangeDates = (ArrayDate) getBinRangeValues();

      // The label count comes from the range array, so it matches the selected bins.
      int numBins = rangeDates.getNumValues()/2;

      Dimensions extentsDimensions 
         = new Dimensions(numBins);

      ArrayString labels 
          = new ArrayString(extentsDimensions);

      for (int i = 0; i < numBins; ++i)
      {
         // startLabel code
   
         int cal = 0;
         String startLabel;
   
         String labelFormatString = owner.getBinLabelFormat();
         boolean userLabel = owner.isBinLabelFormatSetByUser();

         // The start and end dates are loaded in turn into the shared helper before their fields
         // are read.
         dateCalculator.setDateTime(
             this.dateCalculator.dateToDays(rangeDates.getValue(2*i)));

         if (!userLabel)
         {
            // compute the value for the label depending on the time element
            
            if ( this.binPeriod == AxisTimeElementEnum.MINUTE)
               cal = this.dateCalculator.getMinutes();
            else if (this.binPeriod == AxisTimeElementEnum.HOUR)
               cal = this.dateCalculator.getHours();
            else if (this.binPeriod == AxisTimeElementEnum.DAY)
               cal = this.dateCalculator.getDayOfMonth();
            else if (this.binPeriod == AxisTimeElementEnum.WEEK)
               cal = this.dateCalculator.getWeek();
            else if (this.binPeriod == AxisTimeElementEnum.MONTH)
               cal = this.dateCalculator.getMonth();
            else if (this.binPeriod == AxisTimeElementEnum.QUARTER)
               cal = this.dateCalculator.getQuarter();
            else if (this.binPeriod == AxisTimeElementEnum.YEAR)
               cal = this.dateCalculator.getYear();
            else if (this.binPeriod == AxisTimeElementEnum.PERIOD_OF_A_FORTNIGHT)
               cal = this.dateCalculator.getFortnight();
            else if (this.binPeriod == AxisTimeElementEnum.PERIOD_OF_28_DAYS)
               cal = this.dateCalculator.getMonth28();
            else if (this.binPeriod == AxisTimeElementEnum.PERIOD_OF_30_DAYS)
               cal = this.dateCalculator.getMonth30();
            else if (this.binPeriod == AxisTimeElementEnum.PERIOD_OF_4_MONTHS)
               cal = this.dateCalculator.getTertial();
        
            // use the time element number as the label
   
            startLabel = labelFormatter.integerToString(cal, 1);
         }
         else
         {
            double value 
                = this.dateCalculator.dateToDays(
                    rangeDates.getValue(2*i));
      
            startLabel 
                = labelFormatter.formatDateTime(value, 
                labelFormatString);
         }
   
         // endLabel code
   
         String endLabel;

         dateCalculator.setDateTime(
             this.dateCalculator.dateToDays(rangeDates.getValue(2*i+1)));
      
         if (!userLabel)
         {
            // compute the value for the label depending on the time element
            
            if ( this.binPeriod == AxisTimeElementEnum.MINUTE)
               cal = this.dateCalculator.getMinutes();
            else if (this.binPeriod == AxisTimeElementEnum.HOUR)
               cal = this.dateCalculator.getHours();
            else if (this.binPeriod == AxisTimeElementEnum.DAY)
               cal = this.dateCalculator.getDayOfMonth();
            else if (this.binPeriod == AxisTimeElementEnum.WEEK)
               cal = this.dateCalculator.getWeek();
            else if (this.binPeriod == AxisTimeElementEnum.MONTH)
               cal = this.dateCalculator.getMonth();
            else if (this.binPeriod == AxisTimeElementEnum.QUARTER)
               cal = this.dateCalculator.getQuarter();
            else if (this.binPeriod == AxisTimeElementEnum.YEAR)
               cal = this.dateCalculator.getYear();
            else if (this.binPeriod == AxisTimeElementEnum.PERIOD_OF_A_FORTNIGHT)
               cal = this.dateCalculator.getFortnight();
            else if (this.binPeriod == AxisTimeElementEnum.PERIOD_OF_28_DAYS)
               cal = this.dateCalculator.getMonth28();
            else if (this.binPeriod == AxisTimeElementEnum.PERIOD_OF_30_DAYS)
               cal = this.dateCalculator.getMonth30();
            else if (this.binPeriod == AxisTimeElementEnum.PERIOD_OF_4_MONTHS)
               cal = this.dateCalculator.getTertial();
      
            // use the time element number as the label

            endLabel = labelFormatter.integerToString(cal, 1);
         }
         else
         {
            double value
                = this.dateCalculator.dateToDays(
                    rangeDates.getValue(2*i+1));
      
            endLabel 
                = labelFormatter.formatDateTime(value, 
                labelFormatString);
         }
   
         labels.setValue(i, new String(startLabel + " - " + endLabel));
      }

      return labels;
   }
   
//------------------------------------------------------------------------------
/**
 * Returns the currency format map object. Not supported for this object.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @return Always null.
 *
 */
//------------------------------------------------------------------------------
   public ICurrencyFormat getCurrencyFormat()    
   {
      return null;
   }

//------------------------------------------------------------------------------
/**
 * Method getStartDateTime
 * Return the smallest mapped date time.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @return The start date-time.
 *
 */
//------------------------------------------------------------------------------
         public synchronized Object getStartDateTime()
         {
       /*
       When only part of the bins is used the start is the start of the
       first bin used.
       */

         owner.calculateNumBins();
   
         // When the full range is selected, the owner's start is returned unchanged. Otherwise it
         // is the start of the first selected bin.
         if  ( minBin != 0 || maxBin != numBins-1 )
         {
            double startBin 
                = this.startBin + this.minBin;
            double startCompressedDays
                = getCompressedDaysFromTimeElement(binPeriod, 
                AxisLabelAlignmentEnum.TICK_MARK, startBin); 
   
            double startDays
                = dateAxisMap.getUncompressedTimeElementFromCompressed(
                    AxisTimeElementEnum.DAY, startCompressedDays);
   
            return this.dateCalculator.daysToDate(startDays);
         }
         else
         {
            return owner.getStartDateTime();
         }
      }

//------------------------------------------------------------------------------
/**
 * Method getEndDateTime
 * Return the largest mapped date time.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @return The end date-time.
 *
 */
//------------------------------------------------------------------------------
      public synchronized Object getEndDateTime()
      {
      /*
      When only part of the bins is used the end is the end of the
      last bin used.
      */

         owner.calculateNumBins();
   
         if  ( minBin != 0 || maxBin != numBins-1 )
         {
            // The end is the start of the bin after maxBin, as in getValueExtents.
            double endBin = this.startBin + this.maxBin + 1;
            double endCompressedDays
                = getCompressedDaysFromTimeElement(binPeriod,
                AxisLabelAlignmentEnum.TICK_MARK, endBin); 
   
            double endDays
                = dateAxisMap.getUncompressedTimeElementFromCompressed(
                    AxisTimeElementEnum.DAY, endCompressedDays);
   
   
            return this.dateCalculator.daysToDate(endDays);
         }
         else
         {
            return owner.getEndDateTime();
         }
      }
      
//------------------------------------------------------------------------------
/**
 * Method getStartCoordinate
 * Return the coordinate corresponding to the smallest mapped time point.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @return The coordinate corresponding to the smallest mapped time point.
 *
 */
//------------------------------------------------------------------------------
   public synchronized double getStartCoordinate()
   {
       return dateAxisMap.getStartCoordinate();
   }

//------------------------------------------------------------------------------
/**
 * Method getEndCoordinate
 * Return the coordinate corresponding to the largest mapped time point.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @return The coordinate corresponding to the largest mapped time point.
 *
 */
//------------------------------------------------------------------------------
   public synchronized double getEndCoordinate()
   {
       return dateAxisMap.getEndCoordinate();
   }

//------------------------------------------------------------------------------
/**
 * Method getWeekendStatus
 * Return the weekend status.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @return The weekend status.
 *
 */
//------------------------------------------------------------------------------
   public synchronized AxisWeekendStatusEnum getWeekendStatus()
   {
      return dateAxisMap.getWeekendStatus();
   }

//------------------------------------------------------------------------------
/**
 * Method getHolidayStatus
 * Return the holiday status.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @return The value of the holiday status field.
 *
 */
//------------------------------------------------------------------------------
   public synchronized AxisHolidayStatusEnum getHolidayStatus()
   {
      return dateAxisMap.getHolidayStatus();
   }

//------------------------------------------------------------------------------
/**
 * Method getTimePeriodStatus
 * Return the time period status.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @return The value of the time period status field.
 *
 */
//------------------------------------------------------------------------------
   public synchronized AxisTimePeriodStatusEnum getTimePeriodStatus()
   {
      return dateAxisMap.getTimePeriodStatus();
   }

//------------------------------------------------------------------------------
/**
 * Method getHolidayDates
 * Return the holiday dates.
 *
 * <br><b>Release Version:</b> OV241/40419
 * 
 * @return The holiday dates.
 *
 */
//------------------------------------------------------------------------------
   public synchronized Object[] getHolidayDates()
   {
      return dateAxisMap.getHolidayDates();
   }

//------------------------------------------------------------------------------
/**
 * Method getTimePeriods
 * Return the time period limits.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @return  The time period limits.
 *
 */
//------------------------------------------------------------------------------
   public synchronized Object[] getTimePeriods()
   {
      return dateAxisMap.getTimePeriods();
   }

//------------------------------------------------------------------------------
/**
 * Method getFirstQuarterMonth
 * Return the first month which is associated with the beginning of the
 * first quarter when quarter labeling is enabled.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @return The first calendar month which corresponds to the start of the
 * first quarter.
 *
 */
//------------------------------------------------------------------------------
   public synchronized int getFirstQuarterMonth()
   {
      return dateAxisMap.getFirstQuarterMonth();
   }

//------------------------------------------------------------------------------
/**
 * Method isHoliday
 * Determine if a time instant corresponds to a holiday.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @param value The time instant in days.
 *
 * @return true if the time instant corresponds to a holiday, otherwise false.
 *
 */
//------------------------------------------------------------------------------
   public boolean isHoliday
      (
      double value
      )
   {
      return dateAxisMap.isHoliday(value);
   }

//------------------------------------------------------------------------------
/**
 * Method isWithinTimePeriods
 * Determine if a time instant is within one or more time periods.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @param value The time instant in days.
 *
 * @return true if the time instant lies within one or more time periods, otherwise
 * false.
 *
 */
//------------------------------------------------------------------------------
   public boolean isWithinTimePeriods
      (
      double value
      )
   {
      return dateAxisMap.isWithinTimePeriods(value);
   }

//------------------------------------------------------------------------------
/**
 * Method getUncompressedTimeElementFromCompressed
 * Converts a compressed value along the time element to its uncompressed
 * value.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @param timeElement The time element to use for the conversion.
 * @param value The compressed value along the time element.
 *
 * @return The uncompressed value along the time element.
 *
 */
//------------------------------------------------------------------------------
   public synchronized double getUncompressedTimeElementFromCompressed
      (
      AxisTimeElementEnum timeElement,
      double value
      )
   {
      return dateAxisMap.getUncompressedTimeElementFromCompressed(
          timeElement, value); 
   }

//------------------------------------------------------------------------------
/**
 * Method getCompressedTimeElementFromUncompressed
 * Converts an uncompressed value along the time element to its compressed
 * value.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @param timeElement The time element to use for the conversion.
 * @param value The uncompressed value along the time element.
 *
 * @return The compressed value along the time element.
 *
 */
//------------------------------------------------------------------------------
   public synchronized double getCompressedTimeElementFromUncompressed
      (
      AxisTimeElementEnum timeElement,
      double value
      )
   {
      return dateAxisMap.getCompressedTimeElementFromUncompressed(
          timeElement, value); 
   }

//------------------------------------------------------------------------------
/**
 * Method getCompressedWholeDaysFromUncompressed
 * Converts an uncompressed value in days to a value in whole
 * compressed days.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @param value The uncompressed value in days.
 * 
 * @return The value in whole compressed days.
 *
 */
//------------------------------------------------------------------------------
   public synchronized double getCompressedWholeDaysFromUncompressed
      (
      double value
      )
   {
      return dateAxisMap.getCompressedWholeDaysFromUncompressed(value); 
   }

//------------------------------------------------------------------------------
/**
 * Method getUncompressedWholeDaysFromCompressed
 * Converts a value in whole compressed days to its uncompressed value.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @param value The value in whole compressed days.
 *
 * @return The uncompressed value in days.
 *
 */
//------------------------------------------------------------------------------
   public synchronized double getUncompressedWholeDaysFromCompressed
      (
      double value
      )
   {
      return dateAxisMap.getUncompressedWholeDaysFromCompressed(value); 
   }

//------------------------------------------------------------------------------
/**
 * Method getBinMapping
 * Get the bin mapping mode.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @return BinMappingEnum The mapping mode enumeration value.
 *
 */
//------------------------------------------------------------------------------
   public synchronized BinMappingEnum getBinMapping()
   {
      return owner.getBinMapping();
   }

//------------------------------------------------------------------------------
/**
 * Method getBinningTimeElement
 * Get the bin time element for the axis.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @return Object The bin time element enumeration object.
 *
 */
//------------------------------------------------------------------------------
   public final synchronized AxisTimeElementEnum getBinningTimeElement()
   {
      return owner.getBinningTimeElement();
   }

//------------------------------------------------------------------------------
// Constructor
//------------------------------------------------------------------------------

//------------------------------------------------------------------------------
/**
 * Constructor.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @param owner - the parent scene node.
 * @param dateAxisMap - the object used to convert between compressed and
 *                      uncompressed time values.
 * @param dateCalculator - the object used to convert between days and
 *                         calendar values.
 *
 * @param labelFormatter - the object used to convert between dates and strings.
 *
 */
//------------------------------------------------------------------------------
      private BinnedDateTimeMap
         (
         BinnedDateTimeAxisMap owner,
         IDateTimeAxisMapUtil dateAxisMap,
         DateTimeAttributes dateCalculator,
         DateTimeFormatter labelFormatter
         )
      {
         this.owner = owner;

         this.dateAxisMap = dateAxisMap; 
         this.dateCalculator = dateCalculator;
         this.labelFormatter = labelFormatter;

         /* --- Set holiday and time period limit array elements --- */

         holidayLimits = null;
         holidayDays = null;
         holidayCount = 0;

         timePeriodStarts = null;
         timePeriodEnds = null;
         timePeriodCount = 0;
      }

//------------------------------------------------------------------------------
// Public Methods for BinnedDateTimeMap
//------------------------------------------------------------------------------

//------------------------------------------------------------------------------
/**
 * Method setBinPeriod
 * Set the bin time element.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @param timeElement The time element to use for binning.
 *
 */
//------------------------------------------------------------------------------
   public void setBinPeriod
      (
      AxisTimeElementEnum timeElement
      )
   {
      this.binPeriod = timeElement; 
   }

//------------------------------------------------------------------------------
/**
 * Method setStartBin
 * Set the start bin.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @param bin The bin to set to start binning.
 *
 */
//------------------------------------------------------------------------------
   public void setStartBin
      (
      int bin
      )
   {
      this.startBin = bin; 
   }

//------------------------------------------------------------------------------
/**
 * Method setEndBin
 * Set the end bin.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @param bin The bin to set to end binning.
 *
 */
//------------------------------------------------------------------------------
   public void setEndBin
      (
      int bin
      )
   {
      this.endBin = bin; 
   }

//------------------------------------------------------------------------------
/**
 * Method setNumBins
 * Set the number of bins.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @param nbins Number of bins to set.
 *
 */
//------------------------------------------------------------------------------
   public void setNumBins
      (
      int nbins
      )
   {
      this.numBins = nbins; 
   }

//------------------------------------------------------------------------------
/**
 * Method setMinBin
 * Set the minimum bin to display.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @param bin Minimum bin to set.
 *
 */
//------------------------------------------------------------------------------
   public void setMinBin
      (
      int bin
      )
   {
      this.minBin = bin; 
   }

//------------------------------------------------------------------------------
/**
 * Method setMaxBin
 * Set the maximum bin to display.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @param bin Maximum bin to set.
 *
 */
//------------------------------------------------------------------------------
   public void setMaxBin
      (
      int bin
      ) 
   {
      this.maxBin = bin; 
   }

//------------------------------------------------------------------------------
// Private Methods for BinnedDateTimeMap
//------------------------------------------------------------------------------

//------------------------------------------------------------------------------
/**
 * Method generateAscendingHolidayDates
 * Generate a sorted list of holiday days without duplicates.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 */
//------------------------------------------------------------------------------
      protected void generateAscendingHolidayDates()
      {

      // The old table is dropped first, so a failed rebuild leaves no holidays and holidayCount 0.
      int calendCount = 0;

      /*--- destroy the old array if it exists ---*/

      this.holidayDays = null;
      this.holidayCount = 0;

      Object[] tmpArray = dateAxisMap.getHolidayDates();
      if ( tmpArray != null )
      {
         calendCount = tmpArray.length;
      }

      if (calendCount > 0)
      {
         //--- allocate holiday days array with max number of array dates ---

         holidayDays = new double[calendCount];

         /*--- fill the holiday days array with holiday days ---*/

         for (int i = 0; i < calendCount; i++)
         {
            try
            {
               // only the date part of the holiday is used

               double dateValue = 
                   dateCalculator.objectDateToDays(tmpArray[i]);
               dateCalculator.setDateTime(dateValue);

               // Only the date part is kept: the ISO date is rebuilt with time 0, so a holiday
               // given at midday still matches the whole day.
               holidayDays[i] =
               dateCalculator.convertISODateISOTimeToDays(
               dateCalculator.getISODate(), 0);
            }
            catch (ComponentException e)
            {
                // On a bad entry the table stays empty, and the exception stops the caller before
                // periodsChanged is cleared.
                this.holidayDays = null;
                String errorString =
                 new StringBuffer().append("Invalid calendar date (")
                 .append(tmpArray[i].toString())
                 .append(") specified for attribute holidayDates").toString();

                throw new ComponentException( 
                    owner, ExceptionTypeEnum.COMPONENT, 
                    133, errorString);  
            }  
         }

         this.holidayCount = calendCount; 

         sortDouble(this.holidayDays); 

         // remove duplicate days

         int temp = 0;
         double lastTemp = 0.0;
    
         int holidayCount = this.holidayCount;
   
         for ( int i = 0; i < holidayCount; ++i)
         {
            // After sorting, equal floored days are adjacent. For example, 5.0, 5.0 and 7.0
            // compact to 5.0 and 7.0 with a count of 2.
            double newValue = ComparePrecision.floor(this.holidayDays[i]);
   
            if ( lastTemp != newValue )
            {
               lastTemp = newValue;
               this.holidayDays[temp++] = lastTemp;
            }
         }
   
         this.holidayCount = temp;
      }
   }

//------------------------------------------------------------------------------
/**
 * Method generateAscendingTimePeriods
 * Generate a sorted list of time periods in seconds of the day.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 */
//------------------------------------------------------------------------------
   protected void generateAscendingTimePeriods()
   {

   int timeIntervalCount = 0;

   // destroy the old arrays if they exist

   this.timePeriodStarts = null;
   this.timePeriodEnds = null;
   this.timePeriodCount = 0;

   Object[] timeInterval = dateAxisMap.getTimePeriods();

   if ( timeInterval != null )
   {
      // Entries are read as start and end pairs; an odd trailing element is ignored.
      timeIntervalCount = timeInterval.length/2;
   }

   if (timeIntervalCount > 0)
   {
      /*--- allocate temporary arrays ---*/

      double[] timeIntervalStarts = new double[timeIntervalCount];
      double[] timeIntervalEnds = new double[timeIntervalCount];

      /*--- store the time of day of the interval limits ---*/

      for (int i = 0; i < timeIntervalCount; i++)
      {
         try
         {
            double dateValue = dateCalculator.objectDateToDays(timeInterval[i*2]);
            dateCalculator.setDateTime(dateValue);

            // Every limit is placed on the same fixed ISO date, so only the time of day is
            // compared and sorted.
            timeIntervalStarts[i] =
                dateCalculator.convertISODateISOTimeToDays(16010101,
                    dateCalculator.getISOTime());
         }
         catch (ComponentException e)
         {
             timeIntervalStarts = null;
             timeIntervalEnds = null;
             String errorString =
              new StringBuffer().append("Invalid time period (")
              .append(timeInterval[i*2].toString())
              .append(") specified for attribute timePeriods").toString();

             throw new ComponentException( 
                 owner, ExceptionTypeEnum.COMPONENT, 
                 135, errorString);
         }

         try
         {
            double dateValue = dateCalculator.objectDateToDays(timeInterval[i*2+1]);
            dateCalculator.setDateTime(dateValue);

            timeIntervalEnds[i] =
                dateCalculator.convertISODateISOTimeToDays(16010101,
                dateCalculator.getISOTime());
         }
         catch (ComponentException e)
         {
            timeIntervalStarts = null;
            timeIntervalEnds = null;
            String errorString =
                new StringBuffer().append("Invalid time period (")
                .append(timeInterval[i*2+1].toString())
                .append(") specified for attribute timePeriods").toString();

            throw new ComponentException( 
                owner, ExceptionTypeEnum.COMPONENT, 
                135, errorString);
            }
         }
   
            // guarantee that start time of a time period
            // is <= end time of a time period

            int timeIntervalCount2 = timeIntervalCount;

            for ( int i = 0; i < timeIntervalCount2; ++i)
            {
               double startTime = timeIntervalStarts[i];
               double endTime = timeIntervalEnds[i];

               // Each pair is ordered so that a period given end-first still covers the same span.
               timeIntervalStarts[i] = Math.min(startTime, endTime); 
               timeIntervalEnds[i] = Math.max(startTime, endTime); 
            }
   
            sortDouble(timeIntervalStarts); 
            sortDouble(timeIntervalEnds); 
   
            int temp = 0;

            // remove duplicate start times

            double lastTemp1 = -1;
            double lastTemp2 = -1;
                 
            for ( int i = 0; i < timeIntervalCount2; ++i)
            {
               if ( lastTemp1 == timeIntervalStarts[i] )
               {
                  timeIntervalEnds[temp-1] = 
                      Math.max(lastTemp2,timeIntervalEnds[i]);
               }
               else
               {
                     lastTemp1 = timeIntervalStarts[i];
                     lastTemp2 = timeIntervalEnds[i];
      
                     timeIntervalStarts[temp] = lastTemp1;
                     timeIntervalEnds[temp] = lastTemp2;
      
                     ++temp;
               }
            }

            timeIntervalCount2 = temp;

            /*--- store the time period information ---*/

            this.timePeriodStarts = new int[timeIntervalCount2];
            this.timePeriodEnds = new int[timeIntervalCount2];

            // Overlapping periods are merged into one running window, and each second is counted
            // once.
            int previousTimePeriodTotalSeconds = 0;
            int timePeriodTotalSeconds = 0;
            int totalSeconds = 0;


            for (int i = 0; i < timeIntervalCount2; i++)
            {
        /*--- calculate the start time element ---*/

               dateCalculator.setDateTime(timeIntervalStarts[i]);
               int timeInterval2 =  dateCalculator.getISOTime();

               // getISOTime is read as hhmmss; for example, 134502 gives 13*3600 + 45*60 + 2 =
               // 49502 seconds.
               int hour = (timeInterval2 % 1000000)/10000;
               int minute = (timeInterval2 % 10000)/100;
               int second = timeInterval2 % 100;

               this.timePeriodStarts[i] = 
                hour * 60 * 60 + minute * 60 + second;

               // calculate the end time elements

               dateCalculator.setDateTime(timeIntervalEnds[i]);
               timeInterval2 = dateCalculator.getISOTime(); 
               hour = (timeInterval2 % 1000000)/10000;
               minute = (timeInterval2 % 10000)/100;
               second = timeInterval2 % 100;

               this.timePeriodEnds[i] = 
                   hour * 60 * 60 + minute * 60 + second;

                  // sum the seconds covered by the time periods

                  if ( i == 0) 
                  {
                        previousTimePeriodTotalSeconds = this.timePeriodStarts[i];
   
                        timePeriodTotalSeconds = this.timePeriodEnds[i];
   
   
                        // Both limits are inclusive, hence the +1. Periods 3600 to 7199 and 7000
                        // to 10799 count 3600 seconds and then 3600 more, from 7200 on, for 7200
                        // in all.
                        totalSeconds = timePeriodTotalSeconds - previousTimePeriodTotalSeconds + 1;
                  }
                  else
                  {
                        if ( timePeriodTotalSeconds < this.timePeriodEnds[i])
                        {
                              previousTimePeriodTotalSeconds =  
                              Math.max(timePeriodTotalSeconds+1,this.timePeriodStarts[i]);     
      
                              timePeriodTotalSeconds = this.timePeriodEnds[i];

                              totalSeconds +=  timePeriodTotalSeconds - previousTimePeriodTotalSeconds + 1;
                        }
                  }
            }

            // Periods that cover all 86400 seconds would leave nothing of the day to map, so they
            // are rejected and the tables are cleared.
            if ( totalSeconds >= 24*60*60 )
            {
                   this.timePeriodStarts = null;
                   this.timePeriodEnds = null;
                   this.timePeriodCount = 0;

                   throw new ComponentException( 
                       owner, ExceptionTypeEnum.COMPONENT,
                       155, 
                       "Invalid time periods specified for a whole day"); 
            }

            // destroy the temporary arrays

            timeIntervalStarts = null;
            timeIntervalEnds = null;

            this.timePeriodCount = timeIntervalCount2; 
          }

      }

   /**
    * Sort a double array.
    */

     protected void sortDouble(double[] sortDoubleArray)
     {
        //---  sort array according to the double values ---

        Misc.sort(sortDoubleArray, 
            new IComparator()
            {
               public int compare(Object o1, Object o2) 
               { 
                  double double1 = ((Double)o1).doubleValue();
                  double double2 = ((Double)o2).doubleValue();
 
                  if ( double1 == double2 )
                     return 0;                  

                  return ( double1 < double2 ? -1:1 );
               }
            }
        );
     }

//------------------------------------------------------------------------------
/**
 * Method getCompressedDaysFromTimeElement
 * Converts a compressed value along the time element to compressed days.
 * Excluded holidays, weekends and time periods are skipped. For alignments
 * other than tick marks the result lies half way between the start of the
 * time element and the start of the next one.
 *
 * <br><b>Release Version:</b> OV241/40419
 *
 * @param timeElement The time element to use for the conversion, 
 *        i.e. days, weeks, months, etc.
 *
 * @param labelAlignment Determines whether the start or the middle of the
 * time element interval is returned.
 *
 * @param value The compressed value along the time element.
 *
 * @return The value in compressed days.
 *
 */
//------------------------------------------------------------------------------
      protected final double getCompressedDaysFromTimeElement
            (
         AxisTimeElementEnum timeElement,
         AxisLabelAlignmentEnum labelAlignment,
             double value
         )
      {
   
      // value is a compressed position along timeElement. It is first expanded to the uncompressed
      // element number, then floored and turned into the day the element starts on.
      double valueInDays;

      // first convert to the uncompressed time element
    
      valueInDays = dateAxisMap.getUncompressedTimeElementFromCompressed(
          timeElement,
          value);

      // SECOND bins bypass all holiday, weekend and time-period handling. Flooring to whole days
      // would put every second of a day into the same bin.
      if ( timeElement == AxisTimeElementEnum.SECOND)
      {
        // seconds need no holiday, weekend or time period handling
   
         valueInDays = dateCalculator.getDaysFromTimeElement(
             timeElement, valueInDays);
         return dateAxisMap.getCompressedTimeElementFromUncompressed(
            AxisTimeElementEnum.DAY, valueInDays);
      }

      // use floor for day computation

      valueInDays = ComparePrecision.floor(valueInDays);

      /* ---
      If an interval is excluded then see what the next interval is. If it is
      excluded then see what the next interval is, etc.
      --- */

      valueInDays = dateCalculator.getDaysFromTimeElement(
          timeElement,
          valueInDays);

      // Both statuses are read once, so the two skip loops below use the same settings for the
      // whole call.
      boolean deleteInterval = true;
      AxisHolidayStatusEnum holidayStatus = dateAxisMap.getHolidayStatus();
      AxisWeekendStatusEnum weekendStatus = dateAxisMap.getWeekendStatus();

      // This finds the first day at or after the element start that is not an excluded holiday or
      // an excluded weekend day. Day of week 6 is Saturday and 7 is Sunday, as the condition
      // tests.
      while ( deleteInterval )
      {
          // Determine if timeline element is a holiday or weekend
          // (day of week 6 is Saturday, 7 is Sunday)

          dateCalculator.setDateTime(valueInDays); 
          int dayOfWeek = dateCalculator.getDayOfWeek();

          deleteInterval = false;

          if ( (dateAxisMap.isHoliday(valueInDays) && 
              holidayStatus == 
              AxisHolidayStatusEnum.ELIMINATE_HOLIDAYS)
                 ||
              (weekendStatus == AxisWeekendStatusEnum.ELIMINATE_WEEKENDS 
              &&
              (dayOfWeek == 6 || dayOfWeek == 7))
                 ||
              (weekendStatus == AxisWeekendStatusEnum.ELIMINATE_SUNDAYS 
              &&
              dayOfWeek == 7)
                 ||
              (weekendStatus == AxisWeekendStatusEnum.ELIMINATE_SATURDAYS 
              &&
              dayOfWeek == 6)
           )
          {
             // Whole days are skipped one at a time. The while loop re-tests every new day, so a
             // weekend that follows a holiday is also skipped.
             valueInDays += 1.0;
             deleteInterval = true;

             // skip following consecutive holidays

             if ( holidayStatus == 
                 AxisHolidayStatusEnum.ELIMINATE_HOLIDAYS  
                 && holidayCount > 0)
             {
                 // holidayDays is ascending and has no duplicates, so one forward pass walks
                 // through a run of consecutive holidays. With holidays on days 10, 11 and 12, a
                 // value on day 10 first becomes 11, the pass adds 2 more, and the value ends on
                 // day 13. The outer loop then checks that day again for weekends and holidays.
                 double newday = ComparePrecision.floor(valueInDays);
                 int daysAdded
                     = 0;

                 // The pass stops early once newday is past the last holiday, because no later
                 // entry can match. holidayCount is 0 whenever holidayDays is null, which keeps
                 // this indexing inside the array.
                 for ( int i = 0; i < holidayCount; ++i)
                 {
                     if ( newday == holidayDays[i] )
                     {
                         ++daysAdded;
                         newday = 
                             ComparePrecision.floor(valueInDays) 
                             + daysAdded;
                     }
                     else if ( newday > holidayDays[holidayCount-1])
                         break;
                 }

                 valueInDays += daysAdded;
             }
          }
          else
          {
              deleteInterval = false;
          }
      }

      // now we have a non-holiday day and this day may be
      // inside the time periods

      AxisTimePeriodStatusEnum timePeriodStatus 
          = dateAxisMap.getTimePeriodStatus();

      boolean isTimePeriod = true;
      int temp;

      // This loop only runs under ELIMINATE_TIME_PERIODS. It repeats until isWithinTimePeriods is
      // false, so a jump that lands inside another period is pushed on again.
      while ( isTimePeriod && timePeriodStatus == 
          AxisTimePeriodStatusEnum.ELIMINATE_TIME_PERIODS )
      {
          isTimePeriod = dateAxisMap.isWithinTimePeriods(valueInDays);

          if ( isTimePeriod && timePeriodStatus == 
              AxisTimePeriodStatusEnum.ELIMINATE_TIME_PERIODS )
          {
              // move the value past the end of the time periods
              double newValueInDays;

              // The value is handled in whole seconds here. Adding one second before reading the
              // time of day means a value sitting exactly on a window end still counts as inside
              // that window, and the loop always moves forward.
              newValueInDays
                  = dateCalculator.getTimeElementFromDays(
                      AxisTimeElementEnum.SECOND,
                      valueInDays);

              newValueInDays += 1.0;

              // setDateTime takes days, so the second count is divided by 86400 (24*60*60) before
              // the ISO time of day is read back.
              dateCalculator.setDateTime(newValueInDays/(24*60*60));  


              temp = dateCalculator.getISOTime(); 
              int hour = (temp %1000000)/10000;
              int minute = (temp % 10000)/100;
              int second = temp % 100;

              temp = hour*60*60 + minute*60 + second;

              int previousTimePeriodTotalSeconds = 0;
              int timePeriodTotalSeconds = 0;
              int originalTemp = temp;

              // This rebuilds the same merged windows as generateAscendingTimePeriods. The windows
              // grow in order, so a jump past one window can carry temp into the next, and the
              // next iteration catches it. The time-period array fields must stay sorted and
              // clipped for this to work.
              for ( int i = 0; i < timePeriodCount; ++i)
              {
                  if ( i == 0) 
                  {
                        previousTimePeriodTotalSeconds = 
                                timePeriodStarts[i];

                        timePeriodTotalSeconds = timePeriodEnds[i];
                  }
                  else
                  {
                       if ( timePeriodTotalSeconds < timePeriodEnds[i])
                       {
                             previousTimePeriodTotalSeconds =
                                Math.max(
                                    timePeriodTotalSeconds+1, timePeriodStarts[i]); 
                            
                             timePeriodTotalSeconds = timePeriodEnds[i];
                       }
                   }
 
                  // check that we are in an actual interval

                  if ( temp >= previousTimePeriodTotalSeconds 
                      && temp <= timePeriodTotalSeconds )
                  {
                      // Inside a merged exclusion window, temp jumps to one second past the
                      // window's end. With a single window 0 to 28799 and a value at midnight,
                      // newValueInDays is midnight plus one second, so temp starts at 1 and
                      // becomes 28800. valueInDays then lands at 28800 seconds, which is 08:00:00
                      // of the same day.
                      temp +=
                          (timePeriodTotalSeconds 
                          - temp 
                          + 1);
                  }
              }

              valueInDays 
                  = dateCalculator.getDaysFromTimeElement(
                      AxisTimeElementEnum.SECOND,
                      newValueInDays + (temp - originalTemp));
          }
          else   // we are outside the time period
          {
              
           if ( labelAlignment != AxisLabelAlignmentEnum.TICK_MARK)
           {
              double valueInTimeElement
                  = dateCalculator.getTimeElementFromDays(
                      timeElement,
                      valueInDays);

              dateAxisMap.getCompressedTimeElementFromUncompressed(
                  timeElement,
                  valueInTimeElement);
           }

           break;
          }
      }

   /*=================
     for tick marks we are done,
     else align to the middle of the interval
     ================ */

   if ( labelAlignment != AxisLabelAlignmentEnum.TICK_MARK)
   {
       // determine next element to the right
       
       double compVal1
           = dateAxisMap.getCompressedTimeElementFromUncompressed(
               AxisTimeElementEnum.DAY,
               valueInDays);
   
   
       // The interval end is the start of element value+1. It is moved back over excluded days and
       // forward past time periods, the mirror of the start handling, before the midpoint is
       // taken.
       double valueInDays2
           = dateAxisMap.getUncompressedTimeElementFromCompressed(
               timeElement,
               value+1.0);

       double valueInDays3
           = dateCalculator.getDaysFromTimeElement(
               timeElement,
               valueInDays2);
               
   
       /* ---
         Move back over excluded holidays and weekends.
         --- */
   
       boolean deleteInterval2 = true;
   
       while ( deleteInterval2 )
       { 
           dateCalculator.setDateTime(valueInDays3); 
           int dayOfWeek = dateCalculator.getDayOfWeek();

           deleteInterval2 = false;
   
           if ( (dateAxisMap.isHoliday(valueInDays3) && 
                 holidayStatus == 
                 AxisHolidayStatusEnum.ELIMINATE_HOLIDAYS)
                 ||
                (weekendStatus == AxisWeekendStatusEnum.ELIMINATE_WEEKENDS 
                &&
                (dayOfWeek == 6 || dayOfWeek == 7))
               ||
               (weekendStatus == AxisWeekendStatusEnum.ELIMINATE_SUNDAYS 
               &&
               dayOfWeek == 7)
               ||
               (weekendStatus == AxisWeekendStatusEnum.ELIMINATE_SATURDAYS 
               &&
               dayOfWeek == 6)
               )
           {
              // This steps backward one day at a time, so an excluded weekend or holiday just
              // before the next element start does not widen the interval.
              valueInDays3 -= 1.0;
              deleteInterval2 = true;

            // skip preceding consecutive holidays

            if ( holidayStatus == 
                AxisHolidayStatusEnum.ELIMINATE_HOLIDAYS  
                && holidayCount > 0)
            {
               // This is the backward twin of the forward holiday run. With holidays on days 20,
               // 21 and 22 and valueInDays3 stepped back to 22, daysSubtracted reaches 3 and the
               // value lands on day 19.
               int daysSubtracted
                   = 0;

               double newday = ComparePrecision.floor(valueInDays3);

               for ( int i = 0; i < holidayCount; ++i)
               {
                   if ( newday == holidayDays[i] )
                   {
                      ++daysSubtracted;
                      newday = 
                          ComparePrecision.floor(valueInDays3) - daysSubtracted;
                   }
                   else if ( newday > holidayDays[holidayCount-1])
                       break;
               }

               valueInDays3 -= daysSubtracted;
            }
           }
       } // end while
   
       // isTimePeriod is reset here because the start-side loop may have left it false.
       isTimePeriod = true;

       while ( isTimePeriod && timePeriodStatus == 
           AxisTimePeriodStatusEnum.ELIMINATE_TIME_PERIODS )
       {
           isTimePeriod = dateAxisMap.isWithinTimePeriods(valueInDays3);

           if ( isTimePeriod && timePeriodStatus == 
               AxisTimePeriodStatusEnum.ELIMINATE_TIME_PERIODS )
           {
               double newValueInDays;
   
               newValueInDays
                   = dateCalculator.getTimeElementFromDays(
                      AxisTimeElementEnum.SECOND,
                      valueInDays3);
   
               newValueInDays += 1.0;

               dateCalculator.setDateTime(newValueInDays/(24*60*60));  


               temp = dateCalculator.getISOTime(); 

               int hour = (temp %1000000)/10000;
               int minute = (temp % 10000)/100;
               int second = temp % 100;

               temp = hour*60*60 + minute*60 + second;

               int previousTimePeriodTotalSeconds = 0;
               int timePeriodTotalSeconds = 0;

               int originalTemp = temp;

               for ( int i = 0; i < timePeriodCount; ++i)
               {
                  if ( i == 0) 
                  {
                        previousTimePeriodTotalSeconds = 
                            timePeriodStarts[i];

                        timePeriodTotalSeconds = timePeriodEnds[i];
                  }
                  else
                  {
                      if ( timePeriodTotalSeconds < timePeriodEnds[i])
                      {
                          previousTimePeriodTotalSeconds =  
                              Math.max(
                                  timePeriodTotalSeconds+1,timePeriodStarts[i]);     

                          timePeriodTotalSeconds = timePeriodEnds[i];
                      }
                  }

                   // check that we are in an actual interval

                   if ( temp >= previousTimePeriodTotalSeconds  
                       && temp <= timePeriodTotalSeconds )
                   {
                       temp +=
                           (timePeriodTotalSeconds 
                           - temp 
                           + 1);
                   }
               }

               valueInDays3 
                   = dateCalculator.getDaysFromTimeElement(
                       AxisTimeElementEnum.SECOND,
                       newValueInDays + (temp - originalTemp));
           }
           else
           {
               double valueInTimeElement
                   = dateCalculator.getTimeElementFromDays(
                       timeElement,
                       valueInDays3);

               dateAxisMap.getCompressedTimeElementFromUncompressed(
                   timeElement,
                   valueInTimeElement);

               break;
           }
       }
   
       // take the middle of the two compressed values
   
       double compVal2
           = dateAxisMap.getCompressedTimeElementFromUncompressed(
               AxisTimeElementEnum.DAY,
               valueInDays3);
   
       // The aligned value is the midpoint in compressed days, so excluded days never pull the
       // centre. For compVal1 = 100.0 and compVal2 = 101.0 the result is 100.5.
       double compVal = compVal1 + ((compVal2 - compVal1)/2.0);
   
       valueInDays
           = dateAxisMap.getUncompressedTimeElementFromCompressed(
                   AxisTimeElementEnum.DAY,
                   compVal);

   }

   return dateAxisMap.getCompressedTimeElementFromUncompressed(
       AxisTimeElementEnum.DAY,
       valueInDays);
   }

//------------------------------------------------------------------------------
// Generate uniform coordinates (the middle of each bin) for the input dates.
//------------------------------------------------------------------------------
   private IAxisMap.ArrayResult mapUniformCoordinates
      (
      Array valueArray,
      NullMask nullMask
      )
   {
         // create the output coordinate array with same dimensions
         // as the input values array

         Dimensions dims 
             = valueArray.getDimensions();

         // The output keeps the input's shape, and every entry has either a coordinate or a null
         // in the mask.
         ArrayFloat outputCoordinatesArray 
             = new ArrayFloat(dims);

         NullMask invalidMask
             = new NullMask(dims);

         // Calendar.getInstance uses the default time zone and locale, so dates are split into
         // fields in local time.
         ArrayDate inputDatesArray = new ArrayDate(valueArray);
         int numValues = inputDatesArray.getNumValues();

         // java.util.Calendar is used to split the dates into fields
         Calendar calendar = Calendar.getInstance();

      // This recalculates before binWidth reads minBin and maxBin.
      owner.calculateNumBins(); 
   
      // get the starting value in the local calendar system

      double value
          = this.dateCalculator.objectDateToDays(
              owner.getStartDateTime());

      // compress
      
      double startTime
          = this.getCompressedTimeElementFromUncompressed(
              AxisTimeElementEnum.DAY, value);

      // now do the same thing for the end day

      value = this.dateCalculator.objectDateToDays(
          owner.getEndDateTime());

      // compress

      double endTime
          = this.getCompressedTimeElementFromUncompressed(
              AxisTimeElementEnum.DAY, value);

      // compute bin width in coordinate units
      
      double binWidth = ((owner.getEndCoordinate() - owner.getStartCoordinate())
          / (this.maxBin - this.minBin + 1));


      int binNumber;

      double minTimeElement = Math.min(startTime,endTime); 
      double maxTimeElement = Math.max(startTime,endTime); 

      // milliseconds of the dates are not taken into account
      int milliseconds = 0;

          for ( int i = 0; i < numValues; ++i)
          {
              if (nullMask != null && nullMask.getNull(i))
              {
                 invalidMask.setNull(i, true);
                 continue;
              }

              calendar.setTime(inputDatesArray.getValue(i));

              // Calendar.MONTH is 0 for January, hence the +1. The third of March becomes month 3
              // in the packed yyyymmdd date and 14:05:09 becomes 140509.
              int dateDay = calendar.get(Calendar.YEAR)
                  * 10000
                  + (calendar.get(Calendar.MONTH)+1) * 100
                  + calendar.get(Calendar.DAY_OF_MONTH);
             
              int dateTime
                  = calendar.get(Calendar.HOUR_OF_DAY) * 10000
                  + calendar.get(Calendar.MINUTE) * 100
                  + calendar.get(Calendar.SECOND);

              // convert to days

              value = this.dateCalculator.convertISODateISOTimeToDays(
                  dateDay, dateTime) 
                  + milliseconds * (1.0/86400000.0);

                  // A conversion error marks only this entry invalid and gives it negative
                  // infinity.
                  try
                  {
                      // calculate an integer bin number
    
                      binNumber = (int) (this.getCompressedTimeElementFromUncompressed(
                          binPeriod,
                          dateCalculator.getTimeElementFromDays(binPeriod, value)));

                      // This compares the compressed bin against the selected range. After
                      // normalization, bin index 2 with binWidth 2 and start coordinate 0 maps to
                      // 5.
                      if ( binNumber < startBin + minBin 
                           ||
                           binNumber > startBin + maxBin
                         )
                      {
                          // note set value to the lowest possible
                          // coordinate so that mask needs to be checked first

                          outputCoordinatesArray.setValue(
                              i, Float.NEGATIVE_INFINITY);

                          invalidMask.setNull(i, true);
                          continue; 
                      }
   
                      // Normalize the bin number to start at 0
   
                      binNumber -= startBin + minBin;
    
                      // the coordinate is the middle of the bin
    
                      double fracBin = binWidth / 2.0;
    
                      // calculate the coordinate
    
                      outputCoordinatesArray.setValue((i), (float) (owner.getStartCoordinate() + binNumber*binWidth + fracBin));
                  }
                  catch (ComponentException error)
                  {
                      outputCoordinatesArray.setValue(
                          i, Float.NEGATIVE_INFINITY);

                      invalidMask.setNull(i, true);
                  }
         } 

         // As with the other mapping methods, a mask with no nulls is replaced by null.
         if ( invalidMask.hasNullValues() == false )
         {
             invalidMask = null;
         }

         return new ArrayResult(outputCoordinatesArray, invalidMask); 
   }

//------------------------------------------------------------------------------
/**
 * Non-uniform mapping of the input dates, preserving the temporal gaps
 * between successive bins. The bin of each date is mapped to its compressed
 * days for the given label alignment, which are scaled linearly between the
 * start and end coordinates.
 */
//------------------------------------------------------------------------------
   private IAxisMap.ArrayResult mapNonUniformCoordinates
      (
      AxisLabelAlignmentEnum labelAlignment,
      Array valueArray,
      NullMask nullMask
      ) 
   {

      // This recalculates first, so the limits and bins below are current.
      owner.calculateNumBins();

         // create the output coordinate array with same dimensions
         // as the input values array

         ArrayDate inputDatesArray = new ArrayDate(valueArray);

         Dimensions dims 
             = valueArray.getDimensions();  

         ArrayFloat outputCoordinatesArray 
             = new ArrayFloat(dims);

         NullMask invalidMask
             = new NullMask(dims);

         int binNumber;

         int numValues = inputDatesArray.getNumValues();

         double bin;


      // get the starting value in the local calendar system

      double value
          = this.dateCalculator.objectDateToDays(
              getStartDateTime());

      // compress
      
      double startTime
          = this.getCompressedTimeElementFromUncompressed(
              AxisTimeElementEnum.DAY, value);

      // now do the same thing for the end day

      value = this.dateCalculator.objectDateToDays(
          getEndDateTime());

      // compress

      double endTime
          = this.getCompressedTimeElementFromUncompressed(
              AxisTimeElementEnum.DAY, value);

   /*
   Check that the start and end times are different
   to avoid a divide by zero.
   */

      if ( ComparePrecision.reallyIdentical(endTime, startTime, 1.0))
      {
          String errorString =
                new StringBuffer().append("Identical date and time limits (")
                .append(owner.getStartDateTime().toString())
                .append(", ")
                .append(owner.getEndDateTime().toString())
                .append(", ")
                .append(") specified").toString();
      
            throw new ComponentException( 
                owner, ExceptionTypeEnum.COMPONENT, 
                140, errorString);
      }

      // calculate axis increment for a user coordinate

      double axisIncrement = (owner.getEndCoordinate() - owner.getStartCoordinate()) / (endTime - startTime);

      // axisMin makes startTime map to the start coordinate. With times 100 to 110 and coordinates
      // 0 to 10, axisIncrement is 1 and axisMin is -100, so 104.5 maps to 4.5.
      double axisMin = owner.getStartCoordinate() - startTime * axisIncrement; 

      double minTimeElement = Math.min(startTime,endTime); 
      double maxTimeElement = Math.max(startTime,endTime); 

      for (int i = 0; i < numValues; ++i)
      {
          try
          {

              if (nullMask != null && nullMask.getNull(i))
              {
                  invalidMask.setNull(i, true);
                  continue;
              }

              value 
                  = dateCalculator.dateToDays(
                      inputDatesArray.getValue(i));

              // find the bin of the date

              bin = dateCalculator.getTimeElementFromDays(
                  binPeriod, value);

              // The cast truncates to the bin containing the date.
              binNumber = (int) dateAxisMap.getCompressedTimeElementFromUncompressed(
                  binPeriod, bin);

              if ( binNumber < startBin + minBin 
                   || 
                   binNumber > startBin + maxBin
                 )
              {
                  invalidMask.setNull(i, true);
                  continue;
              }

              // convert to compressed time

              double actualTimeElement
                  = getCompressedDaysFromTimeElement(
                      binPeriod,
                      labelAlignment,
                      binNumber);

              // An aligned value outside the limits, such as a partial first or last bin, is
              // marked null instead of being placed off the axis.
              if ( actualTimeElement < minTimeElement
                  ||
                  actualTimeElement > maxTimeElement
                  )
              {
                  invalidMask.setNull(i, true);
                  continue;
              }

              // The coordinate is linear in compressed days, so gaps between bins from excluded
              // days disappear and other gaps between bins are kept.
              outputCoordinatesArray.setValue((i), (float) 
                  (axisIncrement*actualTimeElement + axisMin) ); 
          }
          catch (ComponentException error)
          {
              invalidMask.setNull(i,true);
          }  
      }

      if ( invalidMask.hasNullValues() == false )
      {
          invalidMask = null;
      }

      return new ArrayResult(outputCoordinatesArray, invalidMask); 

   }

   } // end inner class BinnedDateTimeMap

}
