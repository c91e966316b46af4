package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.fw.util.Common;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Encapsulates a mapping between numeric values and a coordinate space where values are linearly interpolated between a
 * single pair of extents. Note that for values that do not use the java.math.BigDecimal data type calculations are
 * performed using <code>double</code> values.
 * 
 * @stereotype wrapper
 */
public class LinearAxisMapImpl implements ILinearAxisMapInfo {

    /**
     * Constructor that initializes the object for the specified value extents. The coordinate extents are set to
     * (0,1).
     * 
     * @param valueExtents the value extents
     * @throws IllegalArgumentException if the data type of value extents is invalid
     */
    public LinearAxisMapImpl(Array valueExtents) {
        this(valueExtents, (ICurrencyFormat)null);
    }

    /**
     * Constructor that initializes the object for the specified value extents. The coordinate extents are set to
     * (0,1).
     * 
     * @param valueExtents the value extents; a two element array field
     * @param currencyFormat the currency format object that is set on the created axis map
     * @throws IllegalArgumentException if the data type of value extents is invalid
     */
    public LinearAxisMapImpl(Array valueExtents, ICurrencyFormat currencyFormat) {

        // Set default coordinate extents.
        Dimensions dimensions = new Dimensions(2);
        _coordinateExtents = new ArrayFloat(dimensions);
        _coordinateExtents.setValue(0, 0.0f);
        _coordinateExtents.setValue(1, 1.0f);

        // Value extents are stored as BigDecimal, as double for any other numeric type, or as the
        // given Date array. getDataClass later picks the mapping branch from this stored type.
        Class dataType = valueExtents.getDataClass();
        // Each class is looked up on first use and reused from the static field after that.
        if (dataType == (bigDecimalClass == null ? (bigDecimalClass = findClass("java.math.BigDecimal"))
            : bigDecimalClass)) {
            _valueExtents = new ArrayBigDecimal(valueExtents);
        } else if (Common.isDataTypeNumeric(dataType)) {
            _valueExtents = new ArrayDouble(valueExtents);
        } else if (dataType == (dateClass == null ? (dateClass = findClass("java.util.Date")) : dateClass)) {
            _valueExtents = (ArrayDate)valueExtents;
        } else {
            throw new IllegalArgumentException("Invalid data type");
        }

        _currencyFormat = currencyFormat;
    }

    /**
     * Constructor that initializes the object for the specified value and coordinate extents. The coordinate extents
     * cannot be reverse ordered; that is, the first value in <code>coordinate extents</code> cannot be greater than the
     * second value.
     * 
     * @param valueExtents the value extents; a two element array field
     * @param coordinateExtents the coordinate extents
     * @throws IllegalArgumentException
     *             <ul>
     *             <li>if <code>coordinateExtents</code> are reverse ordered
     *             <li>if data type of coordinate extents is not numeric
     *             <li>if data type of value extents is invalid
     *             </ul>
     */
    public LinearAxisMapImpl(Array valueExtents, Array coordinateExtents) {
        this(valueExtents, coordinateExtents, null);
    }

    /**
     * Constructor that initializes the object for the specified value and coordinate extents. The coordinate extents
     * cannot be reverse ordered; that is, the first value in <code>coordinate extents</code> cannot be greater than the
     * second value.
     * 
     * @param valueExtents the value extents; a two element array field
     * @param coordinateExtents the coordinate extents
     * @param currencyFormat the currency format object that is set on the created axis map
     * @throws IllegalArgumentException
     *             <ul>
     *             <li>if coordinate extents are reverse ordered
     *             <li>if data type of coordinate extents is not numeric
     *             <li>if data type of value extents is invalid
     *             </ul>
     * @stereotype constructor
     */
    public LinearAxisMapImpl(Array valueExtents, Array coordinateExtents, ICurrencyFormat currencyFormat) {

        Class dataType = coordinateExtents.getDataClass();
        // Only the coordinate extents must be ascending. Value extents may be reversed, which
        // gives a negative scale.
        if (Common.isDataTypeNumeric(dataType)) {
            _coordinateExtents = new ArrayFloat(coordinateExtents);
            if (_coordinateExtents.getValue(0) > _coordinateExtents.getValue(1)) {
                throw new IllegalArgumentException("Invalid coordinates");
            }
        } else {
            throw new IllegalArgumentException("Invalid coordinate data type");
        }

        dataType = valueExtents.getDataClass();
        if (dataType == (bigDecimalClass == null ? (bigDecimalClass = findClass("java.math.BigDecimal"))
            : bigDecimalClass)) {
            _valueExtents = new ArrayBigDecimal(valueExtents);
        } else if (Common.isDataTypeNumeric(dataType)) {
            _valueExtents = new ArrayDouble(valueExtents);
        } else if (dataType == (dateClass == null ? (dateClass = findClass("java.util.Date")) : dateClass)) {
            _valueExtents = (ArrayDate)valueExtents;
        } else {
            throw new IllegalArgumentException("Invalid data type");
        }

        _currencyFormat = currencyFormat;
    }

    // ***********************************************
    // The following methods are for ILinearAxisMapInfo
    // ***********************************************

    /**
     * {@inheritDoc}
     * 
     * @see ILinearAxisMapInfo#getLabel()
     */
    public String getLabel() {
        return _label;
    }

    /**
     * {@inheritDoc}
     * 
     * @see ILinearAxisMapInfo#getUnit()
     */
    public String getUnit() {
        return _unit;
    }

    /**
     * {@inheritDoc}
     * 
     * @see ILinearAxisMapInfo#getDataClass()
     */
    public Class getDataClass() {
        return _valueExtents.getDataClass();
    }

    /**
     * {@inheritDoc}
     * 
     * @see ILinearAxisMapInfo#getValueExtents()
     */
    public Array getValueExtents() {
        return _valueExtents;
    }

    /**
     * {@inheritDoc}
     * 
     * @see ILinearAxisMapInfo#getCoordinateExtents()
     */
    public ArrayFloat getCoordinateExtents() {
        return _coordinateExtents;
    }

    // ****************************************
    // The following methods are for IAxisMap
    // ****************************************

    /**
     * {@inheritDoc}
     * <p>
     * For values that use the java.math.BigDecimal data type calculations are performed using the
     * <code>BigDecimal.multiply()</code> and <code>BigDecimal.add()</code> methods. The scale is divided out to 28
     * decimal places and passed through <code>Common.rescale()</code> before calculations are performed.
     * 
     * @see IAxisMap#mapValuesToCoordinates(Array, NullMask)
     */
    public IAxisMap.ArrayResult mapValuesToCoordinates(Array values, NullMask mask) {

        Dimensions dimensions = values.getDimensions();
        ArrayFloat coordinateArray = new ArrayFloat(dimensions);
        NullMask nullMask = new NullMask(dimensions);

        Class dataType = getDataClass();
        if (dataType == (bigDecimalClass == null ? (bigDecimalClass = findClass("java.math.BigDecimal"))
            : bigDecimalClass)) {
            ArrayBigDecimal valueExtentsBD = (ArrayBigDecimal)_valueExtents;
            ArrayBigDecimal valuesBD = new ArrayBigDecimal(values);

            BigDecimal scale;
            int numValues = valuesBD.getNumValues();
            // Equal value extents give a scale of 0, so every in-range value maps to coordinate
            // extent 0.
            if (valueExtentsBD.getValue(1).equals(valueExtentsBD.getValue(0))) {
                scale = new BigDecimal(0.0);
            } else {
                BigDecimal coordinateSpan = new BigDecimal(_coordinateExtents.getValue(1) -
                    _coordinateExtents.getValue(0));
                BigDecimal valuesSpan = valueExtentsBD.getValue(1).subtract(valueExtentsBD.getValue(0));
                // The division is kept to 28 decimal places and truncated. A non-terminating
                // quotient such as 1/3 would otherwise make divide throw.
                scale = coordinateSpan.divide(valuesSpan, Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_DOWN); // use the max scale possible
                scale = Common.rescale(scale);
            }

            // offset = c0 - v0*scale, so v0 maps to c0 and v1 maps to c1.
            BigDecimal offset = new BigDecimal(_coordinateExtents.getValue(0));
            offset = offset.subtract(valueExtentsBD.getValue(0).multiply(scale));

            BigDecimal min = valueExtentsBD.getValue(0);
            BigDecimal max = valueExtentsBD.getValue(1);
            // The range test uses ascending bounds, so reversed value extents still accept the
            // values between them.
            if (min.compareTo(max) > 0) {
                BigDecimal tmp = min;
                min = max;
                max = tmp;
            }

            // Both loops do the same work; the first one also nulls entries that are already null
            // in the input mask.
            if (mask != null) {
                for (int i = 0; i < numValues; i++) {
                    BigDecimal v = valuesBD.getValue(i);
                    if (mask.getNull(i) || v.compareTo(min) < 0 || v.compareTo(max) > 0) {
                        nullMask.setNull(i, true);
                    } else {
                        BigDecimal unscaledValue = scale.multiply(v).add(offset);
                        coordinateArray.setValue(i, unscaledValue.floatValue());
                    }
                }
            } else {
                for (int i = 0; i < numValues; i++) {
                    BigDecimal v = valuesBD.getValue(i);
                    if (v.compareTo(min) < 0 || v.compareTo(max) > 0) {
                        nullMask.setNull(i, true);
                    } else {
                        BigDecimal unscaledValue = scale.multiply(v).add(offset);
                        coordinateArray.setValue(i, unscaledValue.floatValue());
                    }
                }
            }
        } else if (Common.isDataTypeNumeric(dataType)) {
            ArrayDouble valueExtentsD = (ArrayDouble)_valueExtents;
            ArrayDouble valuesD = new ArrayDouble(values);

            double scale;
            int numValues = valuesD.getNumValues();
            if (valueExtentsD.getValue(1) == valueExtentsD.getValue(0)) {
                scale = 0;
            } else {
                // Example: values (10,20) with coordinates (0,1) give scale 0.1 and offset -1, so
                // 15 maps to 0.5 and 25 is nulled. Reversed values (20,10) give scale -0.1 and
                // offset 2, so 15 still maps to 0.5.
                scale = (_coordinateExtents.getValue(1) - _coordinateExtents.getValue(0)) /
                    (valueExtentsD.getValue(1) - valueExtentsD.getValue(0));
            }
            double offset = _coordinateExtents.getValue(0) - scale * valueExtentsD.getValue(0);

            double min = valueExtentsD.getValue(0);
            double max = valueExtentsD.getValue(1);
            if (min > max) {
                double tmp = min;
                min = max;
                max = tmp;
            }

            // NaN values fail the range test and are marked null
            if (mask != null) {
                for (int i = 0; i < numValues; i++) {
                    double v = valuesD.getValue(i);
                    if (mask.getNull(i) || !(v >= min && v <= max)) {
                        nullMask.setNull(i, true);
                    } else {
                        coordinateArray.setValue(i, (float)(scale * v + offset));
                    }
                }
            } else {
                for (int i = 0; i < numValues; i++) {
                    double v = valuesD.getValue(i);
                    if (!(v >= min && v <= max)) {
                        nullMask.setNull(i, true);
                    } else {
                        coordinateArray.setValue(i, (float)(scale * v + offset));
                    }
                }
            }
        } else if (dataType == (dateClass == null ? (dateClass = findClass("java.util.Date")) : dateClass)) {
            ArrayDate valueExtentsDate = (ArrayDate)_valueExtents;
            ArrayDate valuesDate = new ArrayDate(values);

            double scale;
            int numValues = valuesDate.getNumValues();
            if (valueExtentsDate.getValue(1).equals(valueExtentsDate.getValue(0))) {
                scale = 0;
            } else {
                // Dates are mapped by their millisecond time. The long difference is widened to
                // double before the division.
                scale = (_coordinateExtents.getValue(1) - _coordinateExtents.getValue(0)) /
                    (valueExtentsDate.getValue(1).getTime() - valueExtentsDate.getValue(0).getTime());
            }
            double offset = _coordinateExtents.getValue(0) - scale * valueExtentsDate.getValue(0).getTime();

            long min = valueExtentsDate.getValue(0).getTime();
            long max = valueExtentsDate.getValue(1).getTime();
            if (min > max) {
                long tmp = min;
                min = max;
                max = tmp;
            }

            if (mask != null) {
                for (int i = 0; i < numValues; i++) {
                    if (mask.getNull(i)) {
                        nullMask.setNull(i, true);
                        continue;
                    }
                    long v = valuesDate.getValue(i).getTime();
                    if (v < min || v > max) {
                        nullMask.setNull(i, true);
                    } else {
                        coordinateArray.setValue(i, (float)(scale * v + offset));
                    }
                }
            } else {
                for (int i = 0; i < numValues; i++) {
                    long v = valuesDate.getValue(i).getTime();
                    if (v < min || v > max) {
                        nullMask.setNull(i, true);
                    } else {
                        coordinateArray.setValue(i, (float)(scale * v + offset));
                    }
                }
            }
        } else {
            throw new IllegalStateException("Unsupported data type");
        }

        // The result carries no mask when nothing was nulled, so callers see null rather than an
        // empty mask.
        if (!nullMask.hasNullValues()) {
            nullMask = null;
        }
        return new IAxisMap.ArrayResult(coordinateArray, nullMask);
    }

    /**
     * {@inheritDoc}
     * <p>
     * For values that use the java.math.BigDecimal data type calculations are performed using the
     * <code>BigDecimal.multiply()</code> and <code>BigDecimal.add()</code> methods. The scale is divided out to 28
     * decimal places and passed through <code>Common.rescale()</code> before calculations are performed.
     * 
     * @see IAxisMap#mapCoordinatesToValues(ArrayFloat, NullMask)
     */
    public IAxisMap.ArrayResult mapCoordinatesToValues(ArrayFloat coordinates, NullMask mask) {

        // The mask is created only when the first entry is nulled, so the result mask is null if
        // every coordinate lies inside the extents.
        NullMask nullMask = null;
        Array valueArray = null;

        Class dataType = getDataClass();
        if (dataType == (bigDecimalClass == null ? (bigDecimalClass = findClass("java.math.BigDecimal"))
            : bigDecimalClass)) {
            valueArray = new ArrayBigDecimal(new Dimensions(coordinates.getDimensions()));

            ArrayBigDecimal valueArrayBD = (ArrayBigDecimal)valueArray;
            ArrayBigDecimal valueExtentsBD = (ArrayBigDecimal)_valueExtents;

            BigDecimal scale;
            int numValues = valueArrayBD.getNumValues();
            BigDecimal unscaledValue = new BigDecimal(0.0);
            // Equal coordinate extents give a scale of 0, so the one accepted coordinate maps to
            // value extent 0.
            if (_coordinateExtents.getValue(1) == _coordinateExtents.getValue(0)) {
                scale = new BigDecimal(0.0);
            } else {
                BigDecimal valuesSpan = valueExtentsBD.getValue(1).subtract(valueExtentsBD.getValue(0));
                BigDecimal coordinateSpan = new BigDecimal(_coordinateExtents.getValue(1) -
                    _coordinateExtents.getValue(0));
                // The same 28-place truncated division as the forward mapping, so the quotient
                // always terminates.
                scale = valuesSpan.divide(coordinateSpan, Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_DOWN); // use the max scale possible
                scale = Common.rescale(scale);
            }

            BigDecimal offset = valueExtentsBD.getValue(0);
            offset = offset.subtract(new BigDecimal(_coordinateExtents.getValue(0)).multiply(scale));

            // NaN coordinates fail the range test and are marked null
            if (mask != null) {
                for (int i = 0; i < numValues; i++) {
                    float c = coordinates.getValue(i);
                    // Coordinate extents are always ascending (checked by the constructor and
                    // setCoordinateExtents), so no min/max swap is needed here.
                    if (mask.getNull(i) || !(c >= _coordinateExtents.getValue(0) &&
                        c <= _coordinateExtents.getValue(1))) {
                        if (nullMask == null) {
                            nullMask = new NullMask(new Dimensions(valueArrayBD.getDimensions()));
                        }
                        nullMask.setNull(i, true);
                    } else {
                        unscaledValue = new BigDecimal(coordinates.getValue(i));
                        unscaledValue = scale.multiply(unscaledValue);
                        unscaledValue = unscaledValue.add(offset);
                        valueArrayBD.setValue(i, unscaledValue);
                    }
                }
            } else {
                for (int i = 0; i < numValues; i++) {
                    float c = coordinates.getValue(i);
                    if (!(c >= _coordinateExtents.getValue(0) && c <= _coordinateExtents.getValue(1))) {
                        if (nullMask == null) {
                            nullMask = new NullMask(new Dimensions(valueArrayBD.getDimensions()));
                        }
                        nullMask.setNull(i, true);
                    } else {
                        unscaledValue = new BigDecimal(coordinates.getValue(i));
                        unscaledValue = scale.multiply(unscaledValue);
                        unscaledValue = unscaledValue.add(offset);
                        valueArrayBD.setValue(i, unscaledValue);
                    }
                }
            }

        } else if (Common.isDataTypeNumeric(dataType)) {
            valueArray = new ArrayDouble(new Dimensions(coordinates.getDimensions()));

            ArrayDouble valueArrayD = (ArrayDouble)valueArray;
            ArrayDouble valueExtentsD = (ArrayDouble)_valueExtents;

            double scale;
            int numValues = valueArrayD.getNumValues();
            if (_coordinateExtents.getValue(1) == _coordinateExtents.getValue(0)) {
                scale = 0;
            } else {
                scale = (valueExtentsD.getValue(1) - valueExtentsD.getValue(0)) /
                    (_coordinateExtents.getValue(1) - _coordinateExtents.getValue(0));
            }
            double offset = valueExtentsD.getValue(0) - scale * _coordinateExtents.getValue(0);

            if (mask != null) {
                for (int i = 0; i < numValues; i++) {
                    float c = coordinates.getValue(i);
                    if (mask.getNull(i) || !(c >= _coordinateExtents.getValue(0) &&
                        c <= _coordinateExtents.getValue(1))) {
                        if (nullMask == null) {
                            nullMask = new NullMask(new Dimensions(valueArrayD.getDimensions()));
                        }
                        nullMask.setNull(i, true);
                    } else {
                        valueArrayD.setValue(i, coordinates.getValue(i) * scale + offset);
                    }
                }
            } else {
                for (int i = 0; i < numValues; i++) {
                    float c = coordinates.getValue(i);
                    if (!(c >= _coordinateExtents.getValue(0) && c <= _coordinateExtents.getValue(1))) {
                        if (nullMask == null) {
                            nullMask = new NullMask(new Dimensions(valueArrayD.getDimensions()));
                        }
                        nullMask.setNull(i, true);
                    } else {
                        valueArrayD.setValue(i, coordinates.getValue(i) * scale + offset);
                    }
                }
            }

        } else if (dataType == (dateClass == null ? (dateClass = findClass("java.util.Date")) : dateClass)) {
            valueArray = new ArrayDate(new Dimensions(coordinates.getDimensions()));

            ArrayDate valueArrayDate = (ArrayDate)valueArray;
            ArrayDate valueExtentsDate = (ArrayDate)_valueExtents;

            double scale;
            int numValues = valueArrayDate.getNumValues();
            if (_coordinateExtents.getValue(1) == _coordinateExtents.getValue(0)) {
                scale = 0;
            } else {
                // Example: dates at 0 ms and 1000 ms with coordinates (0,1) give scale 1000, so
                // coordinate 0.25 maps back to 250 ms.
                scale = (valueExtentsDate.getValue(1).getTime() - valueExtentsDate.getValue(0).getTime()) /
                    (_coordinateExtents.getValue(1) - _coordinateExtents.getValue(0));
            }
            double offset = valueExtentsDate.getValue(0).getTime() - scale * _coordinateExtents.getValue(0);

            if (mask != null) {
                for (int i = 0; i < numValues; i++) {
                    float c = coordinates.getValue(i);
                    if (mask.getNull(i) || !(c >= _coordinateExtents.getValue(0) &&
                        c <= _coordinateExtents.getValue(1))) {
                        if (nullMask == null) {
                            nullMask = new NullMask(new Dimensions(valueArrayDate.getDimensions()));
                        }
                        nullMask.setNull(i, true);
                    } else {
                        // The cast to long drops any fraction of a millisecond, rounding toward
                        // zero.
                        valueArrayDate.setValue(i, new Date((long)(coordinates.getValue(i) * scale + offset)));
                    }
                }
            } else {
                for (int i = 0; i < numValues; i++) {
                    float c = coordinates.getValue(i);
                    if (!(c >= _coordinateExtents.getValue(0) && c <= _coordinateExtents.getValue(1))) {
                        if (nullMask == null) {
                            nullMask = new NullMask(new Dimensions(valueArrayDate.getDimensions()));
                        }
                        nullMask.setNull(i, true);
                    } else {
                        valueArrayDate.setValue(i, new Date((long)(coordinates.getValue(i) * scale + offset)));
                    }
                }
            }
        } else {
            throw new IllegalStateException("Unsupported data type");
        }

        return new IAxisMap.ArrayResult(valueArray, nullMask);
    }

    /**
     * {@inheritDoc}
     * 
     * @see IAxisMap#getCurrencyFormat()
     */
    public ICurrencyFormat getCurrencyFormat() {
        return _currencyFormat;
    }

    /**
     * @see ILinearAxisMapInfo#setLabel(String)
     */
    public void setLabel(String label) {
        _label = label;
    }

    /**
     * @see ILinearAxisMapInfo#setUnit(String)
     */
    public void setUnit(String unit) {
        _unit = unit;
    }

    /**
     * @see ILinearAxisMapInfo#setValueExtents(Array)
     */
    public void setValueExtents(Array values) {

        Class dataType = values.getDataClass();
        if (dataType == (bigDecimalClass == null ? (bigDecimalClass = findClass("java.math.BigDecimal"))
            : bigDecimalClass)) {
            _valueExtents = new ArrayBigDecimal(values);
        } else if (Common.isDataTypeNumeric(dataType)) {
            _valueExtents = new ArrayDouble(values);
        } else if (dataType == (dateClass == null ? (dateClass = findClass("java.util.Date")) : dateClass)) {
            // Date arrays are stored as given, unlike the numeric types, which are converted.
            _valueExtents = values;
        } else {
            throw new IllegalArgumentException("Invalid data type");
        }
    }

    /**
     * @see ILinearAxisMapInfo#setCoordinateExtents(ArrayFloat)
     */
    public void setCoordinateExtents(ArrayFloat coordinates) {

        // Same ascending rule as the constructor. The array itself is kept, so later changes made
        // by the caller alter the mapping.
        if (coordinates.getValue(0) > coordinates.getValue(1)) {
            throw new IllegalArgumentException("Invalid coordinate extents");
        }

        _coordinateExtents = coordinates;
    }

    /**
     * Searches for a class given the fully qualified name.
     * 
     * @param className fully qualified class name
     * 
     * @return the <code>Class</code> named by <code>className</code>
     * 
     * @throws NoClassDefFoundError if the class cannot be found
     */
    static Class findClass(String className) {
        // ClassNotFoundException is turned into an Error so callers need not declare it.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    protected String _label;
    protected String _unit;
    protected Array _valueExtents;
    protected ArrayFloat _coordinateExtents;
    protected ICurrencyFormat _currencyFormat;

    // ********************************************************
    // Class variables for data types
    // ********************************************************
    static Class bigDecimalClass;
    static Class dateClass;

    private static final String copyright = "Copyright 1997-2000 Example Vendor";
}
