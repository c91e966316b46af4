package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayAndNullMap;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.base.ComponentBase;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.DataCheckEnum;
import com.zalnono.openviz2.fw.base.DataMapSourceProxy;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.IBinnedDataMapInfo;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.IDiscreteDataMapInfo;
import com.zalnono.openviz2.fw.base.IUniformDataMapInfo;

import java.math.BigDecimal;
import java.util.Date;

/**
 *
 * This component provides information and mapping functionality for an
 * <code>IDataMap</code> instance connected to its input data map source.
 *
 */
public class DataMapInfo extends ComponentBase {
    /**
     * Error codes carried by the ComponentException thrown from this class. Callers can tell an
     * unconnected source (1) from a connected source with no map (2) and from a bad argument (3).
     */
    public static final int E_NOT_CONNECTED = 1;
    public static final int E_NO_DATAMAP = 2;
    public static final int E_INVALID_ARGUMENT = 3;

    private final static String copyright = "Copyright 1997-2000 Example Vendor";

   /** Release identification */
    private static final String releaseId = "OV241/40419";

    /**
     * This is null until a load succeeds, and again after a load that found no map. It is not
     * cleared when the source changes until loadDataMap runs.
     */
    IDataMap dataMap;
    private DataMapSourceProxy sourceProxy = new DataMapSourceProxy(this, "_dataMapSrc");

    public DataMapInfo ()
    {
        this("DataMapInfo");
    }

    public DataMapInfo (
        String className)
    {
        super (className);

        // Declare the input
        _addInputDataSource(sourceProxy);

        dataMap = null;
    }

    public synchronized String getReleaseInfo () { return releaseId; }

    /**
     *
     * Set the input data source containing the <code>IDataMap</code> instance
     * described by this component.
     *
     */
    public final synchronized void setInputDataMap(IDataMapSource dataMapSource)
    {
        // The source is stored before loading. If the new source holds no map, it stays set while
        // the call throws E_NO_DATAMAP and dataMap is left null.
        sourceProxy.setSource(dataMapSource);
        loadDataMap();
    }

    /**
     *
     * Connects the input data source containing the <code>IDataMap</code> instance
     * described by this component.
     *
     */
    public final synchronized void connectInputDataMap(IDataMapSource dataMapSource)
    {
        // As with setInputDataMap, the connection is kept even when the load that follows throws.
        sourceProxy.connect(dataMapSource);
        loadDataMap();
    }

    /**
     *
     * Return the human readable label describing the input <code>IDataMap</code>.
     *
     */
    public final synchronized String getLabel()
    {
        return getConnectedDataMap().getLabel();
    }

    /**
     *
     * Return the human readable units for the <code>IDataMap</code> that describes the
     * output mapping values.
     *
     */
    public final synchronized String getUnit()
    {
        return getConnectedDataMap().getUnit();
    }

    /**
     *
     * Return the <code>IDataMap</code> type, one of <code>UNIFORM</code>, <code>DISCRETE</code>,
     * <code>BINNED</code> or <code>UNKNOWN</code>.
     *
     */
    public final synchronized DataMapTypeEnum getDataMapType()
    {
        // This local shadows the field; getConnectedDataMap returns the same object.
        IDataMap dataMap = getConnectedDataMap();
        // The checks run in a fixed order. A map implementing several info interfaces reports
        // UNIFORM before DISCRETE before BINNED.
        if (dataMap instanceof IUniformDataMapInfo)
            return DataMapTypeEnum.UNIFORM;
        if (dataMap instanceof IDiscreteDataMapInfo)
            return DataMapTypeEnum.DISCRETE;
        if (dataMap instanceof IBinnedDataMapInfo)
            return DataMapTypeEnum.BINNED;
        return DataMapTypeEnum.UNKNOWN;
        
    }

    /**
     *
     * Return the specific mapping information for the <code>IDataMap</code> currently
     * connected to this input.
     *
     */
    public final synchronized Object getMappingInfo()
    {
        IDataMap dataMap = getConnectedDataMap();
        // The order matches getDataMapType, so the returned info class always agrees with the
        // reported type. UNKNOWN maps yield null.
        if (dataMap instanceof IUniformDataMapInfo)
            return new UniformMappingInfo((IUniformDataMapInfo)dataMap);
        if (dataMap instanceof IDiscreteDataMapInfo)
            return new DiscreteMappingInfo((IDiscreteDataMapInfo)dataMap);
        if (dataMap instanceof IBinnedDataMapInfo)
            return new BinnedMappingInfo((IBinnedDataMapInfo)dataMap);
        return null;
    }

    /**
     * 
     * Map the specified source type using currently loaded data map and return
     * the result in a Java array of the appropriate type.
     *
     */
    public final synchronized Object mapValue(Object inArray)
    {
        // The argument is checked before the connection. A null argument reports
        // E_INVALID_ARGUMENT even when nothing is connected.
        if (inArray == null)
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARGUMENT, "the input array was null");
        // Called only for its checks, which throw E_NOT_CONNECTED or E_NO_DATAMAP before the field
        // dataMap is used below.
        getConnectedDataMap();
        ArrayAndNullMap array;
        try {
            // Inputs that ArrayUtil cannot wrap surface as E_INVALID_ARGUMENT rather than as
            // IllegalArgumentException.
            array = ArrayUtil.createArray(inArray);
        } catch (IllegalArgumentException iae) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARGUMENT, "the input data was not a valid array");
        }
        // The input null mask is passed through, and the result's mask goes back into the Java
        // array, so null entries survive the mapping.
        IDataMap.Result result = dataMap.mapValues(array.getArray(), array.getNullMask());
        return ArrayUtil.createJavaArray(result.getArray(), result.getNullMask());
    }

    /**
     * 
     * Return the output data type that the data map produces for the specified
     * input data type.  If the type is null or no data map is connected, an
     * exception will be thrown.
     *
     */
    public final synchronized Class getOutputDataType(Class inType)
    {
        if (inType == null)
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARGUMENT, "the type argument was null");
        // Used only to throw if there is no source or no map. The field is read directly on the
        // next line.
        getConnectedDataMap();
        return dataMap.getOutputDataType(inType);
    }

    /**
     *
     * Check that the data map can output to the specified data type.  If the data map
     * is not connected, an exception will be thrown.
     *
     */
    public final synchronized DataCheckEnum checkOutputDataType(Class outType)
    {
        if (outType == null)
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARGUMENT, "the type argument was null");
        // Used only to throw if there is no source or no map. The field is read directly on the
        // next line.
        getConnectedDataMap();
        return dataMap.checkOutputDataType(outType);
    }

    /**
     * 
     * Returns true if the connected source holds no data map, or false if it
     * holds one.  If no source is connected the code throws an exception
     * indicating the error condition.
     *
     */
    public synchronized boolean isNull ()
    {
        // This checks isConnected as well as the source. getConnectedDataMap checks only the
        // source. True means the last load found no map.
        if (!sourceProxy.isConnected() || sourceProxy.getSource() == null) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_NOT_CONNECTED, "a datamap source has not been connected");
        } else {
            return (dataMap == null);
        }
    }

    /**
     *
     * Gets the loaded data map.  Throws if no source is connected or no data map
     * has been loaded.
     *
     */
    private IDataMap getConnectedDataMap()
    {
        // The source is tested first, so an unconnected component always reports E_NOT_CONNECTED
        // even though dataMap is also null.
        if (sourceProxy.getSource() == null) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_NOT_CONNECTED, "a datamap source has not been connected");
        } else if (dataMap == null) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_NO_DATAMAP, "the datamap source does not contains a datamap");
        } else {
            return dataMap;
        }
    }

    /**
     *
     * Load the <code>IDataMap</code> instance from the current input <code>IDataMapSource</code>.
     *
     */
    private void loadDataMap ()
    {
        // The field is assigned before the null test. A failed load therefore leaves dataMap null,
        // and later calls throw E_NO_DATAMAP.
        if (sourceProxy.getSource() == null) {
            dataMap = null;
            return;
        }
        dataMap = sourceProxy.getSource().getDataMap();
        if (dataMap == null) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_NO_DATAMAP, "the datamap source does not contains a datamap");
        }
    }

    /**
     * These inner classes keep the info object they were built with. Loading a new source does not
     * update an already returned instance. They also synchronize on themselves, not on the
     * DataMapInfo.
     */
    private class UniformMappingInfo implements IUniformMappingInfo
    {
        private IUniformDataMapInfo uniformInfo;

        public UniformMappingInfo(IUniformDataMapInfo uniformInfo) {
            this.uniformInfo = uniformInfo;
        }

        /**
         *
         * Apply the evaluator to a uniform range of values.
         *
         */
        public final synchronized Object mapUniformRange(double min, double max, int numValues)
        {
            // The range travels as a two-element array, min at index 0 and max at index 1.
            // numValues is passed through unchanged.
            ArrayDouble ad = new ArrayDouble(new Dimensions(2));
            // Are these in the proper order?
            ad.setValue(0, min);
            ad.setValue(1, max);
            IUniformDataMapInfo.Result result = uniformInfo.mapUniformRange(ad, numValues);
            return ArrayUtil.createJavaArray(result.getArray(), result.getNullMask());
        }

        /**
         *
         * Apply the evaluator to a date range of values.
         *
         */
        public final synchronized Object mapUniformRange(Date min, Date max, int numValues)
        {
            ArrayDate ad = new ArrayDate(new Dimensions(2));
            // Are these in the proper order?
            ad.setValue(0, min);
            ad.setValue(1, max);
            IUniformDataMapInfo.Result result = uniformInfo.mapUniformRange(ad, numValues);
            return ArrayUtil.createJavaArray(result.getArray(), result.getNullMask());
        }

        /**
         *
         * Apply the evaluator to a uniform range of values.
         *
         */
        public final synchronized Object mapUniformRange(BigDecimal min, BigDecimal max, int numValues)
        {
            ArrayBigDecimal ad = new ArrayBigDecimal(new Dimensions(2));
            // Are these in the proper order?
            ad.setValue(0, min);
            ad.setValue(1, max);
            IUniformDataMapInfo.Result result = uniformInfo.mapUniformRange(ad, numValues);
            return ArrayUtil.createJavaArray(result.getArray(), result.getNullMask());
        }

        /**
         *
         * Returns the uniform range of values for which the datamap has values. The range is defined
         * by two points (min and max).
         *
         */
        public final synchronized Object getRange()
        {
            return ArrayUtil.createJavaArray(uniformInfo.getRange());
        }

        /**
         *
         * Return a rectangular array containing the source ranges of the bins. The shape 
         * of this array is (2, n). For each bin, Index [0, i] is the lower inclusive limit and 
         * index [1, i] is the upper non-inclusive limit.
         *
         */
        public final synchronized Object getSourceRanges()
        {
            IUniformDataMapInfo.Range range = uniformInfo.getSourceRanges();
            // The min array becomes row 0 and the max array is appended as row 1. For example, 3
            // bins give a (2, 3) array where [0, i] is the lower limit and [1, i] the upper limit
            // of bin i.
            Array arr = ArrayUtil.wrappArray(range.getMinArray());
            ArrayUtil.appendArray(arr, range.getMaxArray());
            return ArrayUtil.createJavaArray(arr);
        }

        /**
         *
         * Return a rectangular array that contains the output ranges evenly spread between
         * output min and output max.
         *
         */
        public final synchronized Object getDestinationRanges()
        {
            IUniformDataMapInfo.Range range = uniformInfo.getDestinationRanges();
            // Same (2, n) layout as getSourceRanges: row 0 holds the minimums and row 1 the
            // maximums.
            Array arr = ArrayUtil.wrappArray(range.getMinArray());
            ArrayUtil.appendArray(arr, range.getMaxArray());
            return ArrayUtil.createJavaArray(arr);
        }
    }

    private class BinnedMappingInfo implements IBinnedMappingInfo
    {
        private IBinnedDataMapInfo binnedInfo;

        public BinnedMappingInfo(IBinnedDataMapInfo binnedInfo) {
            this.binnedInfo = binnedInfo;
        }

        /**
         *
         * Return the number of bins.
         *
         */
        public final synchronized int getNumBins()
        {
            return binnedInfo.getNumBins();
        }

        /**
         *
         * Return the range of values for the specified bin number. The range is defined
         * by two elements (min, max).
         *
         */
        public final synchronized Object getBinRange(int index)
        {
            return ArrayUtil.createJavaArray(binnedInfo.getBinRange(index));
        }

        /**
         *
         * Return a rectangular array containing the ranges of the bins. The shape of
         * this array is (2, n). For each bin, Index [0, i] is the lower inclusive limit 
         * and index [1, i] is the upper non-inclusive limit.
         *
         */
        public final synchronized Object getBinRanges()
        {
            IBinnedDataMapInfo.Range range = binnedInfo.getBinRanges();
            // Same (2, n) layout: row 0 holds the lower bin limits and row 1 the upper ones. For
            // example, 4 bins give a 2 by 4 array.
            Array arr = ArrayUtil.wrappArray(range.getMinArray());
            ArrayUtil.appendArray(arr, range.getMaxArray());
            return ArrayUtil.createJavaArray(arr);
        }

        /**
         *
         * Return the range of values for which the evaluator is non-NULL. The range is defined
         * by two elements (min, max).
         *
         */
        public final synchronized Object getRange()
        {
            return ArrayUtil.createJavaArray(binnedInfo.getRange());
        }

        /**
         *
         * Return the output values array, one for each bin.
         *
         */
        public final synchronized Object getBinValues()
        {
            IBinnedDataMapInfo.Result result = binnedInfo.getBinValues();
            // Bins whose output is null keep that state through the result's null mask.
            return ArrayUtil.createJavaArray(result.getArray(), result.getNullMask());
        }
    }

    private class DiscreteMappingInfo implements IDiscreteMappingInfo
    {
        private IDiscreteDataMapInfo discreteInfo;

        public DiscreteMappingInfo(IDiscreteDataMapInfo discreteInfo) {
            this.discreteInfo = discreteInfo;
        }
        /**
         *
         * Return the number of value mapping pairs.
         *
         */
        public final synchronized int getNumValues()
        {
            return discreteInfo.getNumValues();
        }

        /**
         *
         * Return the input values.
         *
         */
        public final synchronized Object getInputValues()
        {
            IDiscreteDataMapInfo.Result result = discreteInfo.getInputValues();
            // Null input values are preserved via the result's null mask.
            return ArrayUtil.createJavaArray(result.getArray(), result.getNullMask());
        }

        /**
         *
         * Return the output values array.
         *
         */
        public final synchronized Object getOutputValues()
        {
            IDiscreteDataMapInfo.Result result = discreteInfo.getOutputValues();
            return ArrayUtil.createJavaArray(result.getArray(), result.getNullMask());
        }
    }
}
