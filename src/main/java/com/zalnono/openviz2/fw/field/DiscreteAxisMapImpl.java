package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.fw.util.ArrayFormatter;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.CurrencyFormat;

import java.text.DateFormat;
import java.util.Hashtable;

/**
 * A discrete user data to coordinate map. <br> Coordinate extents are set simply to the min and
 * max coordinate range values. <br> Coordinate masks are set when performing coordinate lookups
 * that do not match any value in the map (when using binned values this will not occur unless a
 * coordinate is outside of the min/max coordinate range).
 */
public class DiscreteAxisMapImpl implements IDiscreteAxisMapInfo
{
    private static final String copyright = "Copyright 1997-2000 Example Corp";
    /**
     * These are the values of _coordinateOrder, which computeCoordinates sets.
     */
    private static final int ascending = 0, descending = 1;
    protected boolean _unique;
    protected String _label;
    protected String _unit;

    /**
     * This is the total number of values and does not change after construction.
     */
    protected int _numBins;
    /**
     * _firstBin and _lastBin are inclusive absolute indices into _values that bound the bins in
     * use.
     */
    protected int _firstBin;
    protected int _lastBin;
    protected Array _values;
    protected int _coordinateOrder;
    /**
     * Holds one coordinate per value across all _numBins, not just the limited bins.
     */
    protected ArrayFloat _coordinates;
    /**
     * Holds the coordinates set by the caller, or null when the defaults 0..n-1 are used.
     */
    protected ArrayFloat _userCoordinates;
    /**
     * Holds the _numBins + 1 boundaries built by computeCoordinateRanges.
     */
    protected ArrayFloat _coordinateRanges;
    protected float _coordinatePadding;
    /**
     * Maps each value to its absolute bin index. It stays empty when _unique is false.
     */
    protected Hashtable _hashTable = new Hashtable();
    protected CurrencyFormat _currencyFormat;

    /**
     * Constructor.
     * 
     * @param values the field component values to create the map from
     */
    public DiscreteAxisMapImpl(Array values)
    {
        // Defaults to a unique map with no currency format, so duplicate values throw.
        this(values, true, null);
    }

    /**
     * Constructor
     * 
     * @param values the field component values to create the map from
     * @param unique whether values are a unique set
     * @param currencyFormat currency format to use for formatting values
     * @exception IllegalArgumentException if values are not unique or are not of a supported type.
     * @exception Error if values array is empty or null
     */
    public DiscreteAxisMapImpl(Array values, boolean unique, CurrencyFormat currencyFormat)
    {
        _unique = unique; //if false, avoid heavy weight unique list processing loop
        _currencyFormat = currencyFormat;

        // Null and empty input are both rejected with an Error, not an exception. Every later step
        // needs at least one bin: _lastBin is _numBins - 1, and the coordinate ranges read index
        // 0.
        if (values == null || values.getNumValues() == 0) //if no values given
        {
            throw new Error("the values array is empty and thus invalid");
        }

        // Types are tested in the order string, date, BigDecimal, then any other numeric type.
        // BigDecimal is tested before the generic numeric check, so it never goes down the double
        // path.
        Class type = values.getDataClass();
        _numBins = values.getNumValues();
        _firstBin = 0;
        _lastBin = _numBins - 1;
        // The default padding is 0.05. It is set before computeCoordinates so that the first range
        // computation uses it.
        _coordinatePadding = .05F;

        if (type == stringClass) //if strings
        {
            // Non-numeric values are kept as the Array given. Other methods cast _values directly
            // to ArrayString, ArrayDate or ArrayBigDecimal, so the object passed in must already
            // be that subclass.
            _values = values;
            ArrayString sv = new ArrayString(values);

            //create the hash table for fast lookup processing
            if (_unique)
            {
                for (int i = 0; i < _numBins; ++i)
                {
                    // The table maps each value to its absolute index in _values, and the other
                    // types are handled the same way. A repeated value overwrites the earlier
                    // index, which the size check below detects. Hashtable.put throws
                    // NullPointerException for a null value.
                    _hashTable.put(sv.getValue(i), new Integer(i));
                }
            }
        }
        else if (type == dateClass) //if dates
        {
            _values = values;
            ArrayDate dv = new ArrayDate(values);

            //create the hash table for fast lookup processing
            if (_unique)
            {
                for (int i = 0; i < _numBins; ++i)
                {
                    _hashTable.put(dv.getValue(i), new Integer(i));
                }
            }
        }
        else if (type == bigDecimalClass) //if big decimals
        {
            _values = values;
            ArrayBigDecimal bv = new ArrayBigDecimal(values);

            //create the hash table for fast lookup processing
            if (_unique)
            {
                for (int i = 0; i < _numBins; ++i)
                {
                    _hashTable.put(bv.getValue(i), new Integer(i));
                }
            }
        }
        else if (Common.isDataTypeNumeric(type))
        {
            //convert values to double for processing
            ArrayDouble dv = new ArrayDouble(values);
            // Every numeric type is stored as an ArrayDouble and keyed by Double, so every lookup
            // must also build a Double. An Integer key never equals a Double key. Double.equals
            // treats 0.0 and -0.0 as different keys and NaN as equal to itself.
            _values = dv;
            //create the hash table for fast lookup processing
            if (_unique)
            {
                for (int i = 0; i < _numBins; ++i)
                {
                    _hashTable.put(new Double(dv.getValue(i)), new Integer(i));
                }
            }
        }
        else //unsupported data type
        {
            throw new IllegalArgumentException("Unsupported data type");
        }

        // Example: values a, b, a give 2 keys for 3 bins, so the constructor throws. When unique
        // is false the table stays empty, and the value-based lookups throw IllegalStateException
        // instead.
        if (_unique && _hashTable.size() != _numBins)
        {
            throw new IllegalArgumentException("Duplicate entries in value array");
        }
        // This must come after _numBins is set, because computeCoordinates sizes its arrays from
        // _numBins.
        _userCoordinates = null;
        computeCoordinates();
    }

    /**
     * Get a label for the mapping (e.g. coordinate name).
     * 
     * @return label string
     */
    public String getLabel()
    {
        return _label;
    }

    /**
     * Get a label for the mapping (e.g. coordinate units).
     * 
     * @return label string
     */
    public String getUnit()
    {
        return _unit;
    }

    /**
     * Get the data type of the values.
     * 
     * @return non-null value is a data class
     */
    public Class getDataClass()
    {
        return _values.getDataClass();
    }

    /**
     * Get min and max value extents
     * 
     * @return a two entry array of strings, dates, big decimals or doubles
     */
    public Array getValueExtents()
    {
        Array extents = null;
        Class type = getDataClass();

        // The extents are the values at the first and last bins in array order, not a sorted min
        // and max. For strings a, c, b with no limits they are a and b.
        if (type == stringClass) //if strings
        {
            extents = new ArrayString(new Dimensions(2));
            ((ArrayString)extents).setValue(0, ((ArrayString)_values).getValue(_firstBin));
            ((ArrayString)extents).setValue(1, ((ArrayString)_values).getValue(_lastBin));
        }
        else if (type == dateClass) //if dates
        {
            extents = new ArrayDate(new Dimensions(2));
            ((ArrayDate)extents).setValue(0, ((ArrayDate)_values).getValue(_firstBin));
            ((ArrayDate)extents).setValue(1, ((ArrayDate)_values).getValue(_lastBin));
        }
        else if (type == bigDecimalClass) //if big decimals
        {
            extents = new ArrayBigDecimal(new Dimensions(2));
            ((ArrayBigDecimal)extents).setValue(0, ((ArrayBigDecimal)_values).getValue(_firstBin));
            ((ArrayBigDecimal)extents).setValue(1, ((ArrayBigDecimal)_values).getValue(_lastBin));
        }
        else if (Common.isDataTypeNumeric(type))
        {
            extents = new ArrayDouble(new Dimensions(2));
            ((ArrayDouble)extents).setValue(0, ((ArrayDouble)_values).getValue(_firstBin));
            ((ArrayDouble)extents).setValue(1, ((ArrayDouble)_values).getValue(_lastBin));
        }

        return extents;
    }

    /**
     * Get min and max coordinate extents.
     * 
     * @return a 2 dimensional coordinate
     */
    public ArrayFloat getCoordinateExtents()
    {
        ArrayFloat extents = new ArrayFloat(new Dimensions(2));

        // For descending coordinates the last bin holds the smallest coordinate, so the ends are
        // swapped to keep extents[0] <= extents[1]. Example: default coordinates 0..3, limits 1..2
        // and padding 0.05 give 0.95 and 2.05.
        if (_coordinateOrder == ascending)
        {
            extents.setValue(0, _coordinates.getValue(_firstBin) - _coordinatePadding);
            extents.setValue(1, _coordinates.getValue(_lastBin) + _coordinatePadding);
        }
        else
        {
            extents.setValue(0, _coordinates.getValue(_lastBin) - _coordinatePadding);
            extents.setValue(1, _coordinates.getValue(_firstBin) + _coordinatePadding);
        }

        return extents;
    }

    /**
     * Map the given data values to coordinate values.
     * 
     * @param values the data values to map to coordinates
     * @param mask an input mask value for the data values (can be null). The mask's dimensions must
     *        match the data values.
     * @return an ArrayResult with resulting coordinate values and mask, null for the mask is
     *         possible if no values are masked
     * @exception IllegalStateException if this axis mapping is not unique
     */
    public IAxisMap.ArrayResult mapValuesToCoordinates(Array values, NullMask mask)
    {
        // Looking up a value needs the hash table, which is built only for unique maps.
        if (!_unique)
        {
            throw new IllegalStateException(
                    "Can not map values to coordinates for a non unique discrete axis");
        }

        Dimensions dims = values.getDimensions();
        ArrayFloat coordinates = new ArrayFloat(dims);
        NullMask outputMask = new NullMask(dims);
        int numVals = values.getNumValues();

        Integer index;

        // Input values are converted to the map's own type before lookup, so integer input becomes
        // double and can match the Double keys.
        if (getDataClass() == bigDecimalClass) // if big decimals
        {
            ArrayBigDecimal dv = new ArrayBigDecimal(values);

            if (mask != null) //if mask provided
            {
                for (int i = 0; i < numVals; i++)
                {
                    if (!mask.getNull(i))
                    {
                        index = (Integer)_hashTable.get(dv.getValue(i));

                        // The table holds absolute indices, so a value that is found can still lie
                        // outside the bin limits. Such a value, like one that is not found, is
                        // masked and raises no error.
                        if (index == null || index.intValue() < _firstBin
                                || index.intValue() > _lastBin)
                        {
                            outputMask.setNull(i, true);
                        }
                        else
                        {
                            coordinates.setValue(i, _coordinates.getValue(index));
                        }
                    }
                    else
                    {
                        // A masked input stays masked in the output.
                        outputMask.setNull(i, true);
                    }
                }
            }
            else
            {
                for (int i = 0; i < numVals; i++)
                {
                    index = (Integer)_hashTable.get(dv.getValue(i));

                    if (index == null || index.intValue() < _firstBin
                            || index.intValue() > _lastBin)
                    {
                        outputMask.setNull(i, true);
                    }
                    else
                    {
                        coordinates.setValue(i, _coordinates.getValue(index));
                    }
                }
            }
        }
        else if (Common.isDataTypeNumeric(getDataClass())) //if double based
        {
            ArrayDouble dv = new ArrayDouble(values);

            if (mask != null)
            {
                for (int i = 0; i < numVals; i++)
                {
                    if (!mask.getNull(i))
                    {
                        index = (Integer)_hashTable.get(new Double(dv.getValue(i)));

                        if (index == null || index.intValue() < _firstBin
                                || index.intValue() > _lastBin)
                        {
                            outputMask.setNull(i, true);
                        }
                        else
                        {
                            coordinates.setValue(i, _coordinates.getValue(index));
                        }
                    }
                    else
                    {
                        outputMask.setNull(i, true);
                    }
                }
            }
            else
            {

                for (int i = 0; i < numVals; i++)
                {
                    index = (Integer)_hashTable.get(new Double(dv.getValue(i)));

                    if (index == null || index.intValue() < _firstBin
                            || index.intValue() > _lastBin)
                    {
                        outputMask.setNull(i, true);
                    }
                    else
                    {
                        coordinates.setValue(i, _coordinates.getValue(index));
                    }
                }
            }
        }
        else if (getDataClass() == stringClass) // if strings
        {
            ArrayString sv = new ArrayString(values);

            if (mask != null)
            {
                for (int i = 0; i < numVals; i++)
                {
                    if (!mask.getNull(i))
                    {
                        index = (Integer)_hashTable.get(sv.getValue(i));

                        if (index == null || index.intValue() < _firstBin
                                || index.intValue() > _lastBin)
                        {
                            outputMask.setNull(i, true);
                        }
                        else
                        {
                            coordinates.setValue(i, _coordinates.getValue(index));
                        }
                    }
                    else
                    {
                        outputMask.setNull(i, true);
                    }
                }
            }
            else
            {

                for (int i = 0; i < numVals; i++)
                {
                    index = (Integer)_hashTable.get(sv.getValue(i));

                    if (index == null || index.intValue() < _firstBin
                            || index.intValue() > _lastBin)
                    {
                        outputMask.setNull(i, true);
                    }
                    else
                    {
                        coordinates.setValue(i, _coordinates.getValue(index));
                    }
                }
            }
        }
        else if (getDataClass() == dateClass) // if dates
        {
            ArrayDate dv = new ArrayDate(values);

            if (mask != null)
            {
                for (int i = 0; i < numVals; i++)
                {
                    if (!mask.getNull(i))
                    {
                        index = (Integer)_hashTable.get(dv.getValue(i));

                        if (index == null || index.intValue() < _firstBin
                                || index.intValue() > _lastBin)
                        {
                            outputMask.setNull(i, true);
                        }
                        else
                        {
                            coordinates.setValue(i, _coordinates.getValue(index));
                        }
                    }
                    else
                    {
                        outputMask.setNull(i, true);
                    }
                }
            }
            else
            {

                for (int i = 0; i < numVals; i++)
                {
                    index = (Integer)_hashTable.get(dv.getValue(i));

                    if (index == null || index.intValue() < _firstBin
                            || index.intValue() > _lastBin)
                    {
                        outputMask.setNull(i, true);
                    }
                    else
                    {
                        coordinates.setValue(i, _coordinates.getValue(index));
                    }
                }
            }
        }

        if (!outputMask.hasNullValues())
        {
            //mask will not be used
            outputMask = null;
        }

        return new IAxisMap.ArrayResult(coordinates, outputMask);
    }

    /**
     * Map the given coordinates to data values.
     * 
     * @param c the coordinates to map to data values
     * @param mask an input mask value for the coordinates (can be null). The mask's dimensions must
     *        match the coordinates.
     * @return an ArrayResult with resulting data values and mask, null for the mask is possible if
     *         no values are masked
     * @exception IllegalStateException if data class is not supported
     */
    public IAxisMap.ArrayResult mapCoordinatesToValues(ArrayFloat c, NullMask mask)
    {
        _coordinates.getNumValues();
        // This method does not use the hash table, so it also works for maps built with unique
        // false.
        int numCoordinates = c.getNumValues();
        int type;
        // The type is resolved once into a code from 0 to 3, so the loops below switch on an int
        // instead of testing the class for every entry.
        if (getDataClass() == bigDecimalClass)
        {
            type = 0;
        }
        else if (Common.isDataTypeNumeric(getDataClass()))
        {
            type = 1;
        }
        else if (getDataClass() == stringClass)
        {
            type = 2;
        }
        else if (getDataClass() == dateClass)
        {
            type = 3;
        }
        else
        {
            throw new IllegalStateException("Invalid data type");
        }

        Dimensions dims = c.getDimensions();
        NullMask outputMask = new NullMask(dims);
        Array values = null;

        switch (type)
        {
        case 0:
            values = new ArrayBigDecimal(dims);
            break;
        case 1:
            values = new ArrayDouble(dims);
            break;
        case 2:
            values = new ArrayString(dims);
            break;
        case 3:
            values = new ArrayDate(dims);
        }
        int index;

        if (mask != null)
        {
            for (int i = 0; i < numCoordinates; ++i)
            {
                if (!mask.getNull(i))
                {
                    index = _lookupCoordinate(c.getValue(i));

                    // A coordinate outside every bin gives -1, which fails this test, so the entry
                    // is masked.
                    if (index >= _firstBin && index <= _lastBin)
                    {
                        switch (type)
                        {
                        case 0:
                            ((ArrayBigDecimal)values).setValue(i,
                                                               ((ArrayBigDecimal)_values)
                                                                       .getValue(index));
                            break;
                        case 1:
                            ((ArrayDouble)values).setValue(i,
                                                           ((ArrayDouble)_values).getValue(index));

                            break;
                        case 2:
                            ((ArrayString)values).setValue(i,
                                                           ((ArrayString)_values).getValue(index));

                            break;
                        case 3:
                            ((ArrayDate)values).setValue(i, ((ArrayDate)_values).getValue(index));

                            break;
                        }
                    }
                    else
                    {
                        outputMask.setNull(i, true);
                    }
                }
                else
                {
                    outputMask.setNull(i, true);
                }
            }
        }
        else
        {
            for (int i = 0; i < numCoordinates; ++i)
            {
                index = _lookupCoordinate(c.getValue(i));

                if (index >= _firstBin && index <= _lastBin)
                {
                    switch (type)
                    {
                    case 0:
                        ((ArrayBigDecimal)values).setValue(i,
                                                           ((ArrayBigDecimal)_values)
                                                                   .getValue(index));
                        break;
                    case 1:
                        ((ArrayDouble)values).setValue(i, ((ArrayDouble)_values).getValue(index));

                        break;
                    case 2:
                        ((ArrayString)values).setValue(i, ((ArrayString)_values).getValue(index));

                        break;
                    case 3:
                        ((ArrayDate)values).setValue(i, ((ArrayDate)_values).getValue(index));

                        break;
                    }
                }
                else
                {
                    outputMask.setNull(i, true);
                }
            }
        }

        if (!outputMask.hasNullValues())
        {
            //mask will not be used
            outputMask = null;
        }

        return new IAxisMap.ArrayResult(values, outputMask);
    }

    /**
     * Get the number of bins between the first and last bin limits.
     *
     * @return the number of bins
     */
    public int getNumBins()
    {
        // The count is inclusive: limits 1..3 give 3 bins.
        return _lastBin - _firstBin + 1;
    }

    /**
     * Get the values.
     *
     * @return the values within the bin limits
     */
    public Array getValues()
    {
        // Returns getNumBins() values starting at _firstBin, in stored order.
        return _values.getSubarray(_firstBin, getNumBins());
    }

    /**
     * Get the coordinates corresponding to the values.
     *
     * @return the coordinate for each value
     */
    public ArrayFloat getCoordinates()
    {
        return new ArrayFloat(_coordinates.getSubarray(_firstBin, getNumBins()));
    }

    /**
     * Map data values to bin indices.
     *
     * @param values the user data values to map to indices.
     * @param mask an input mask value for the data values (can be null). The mask's dimensions must
     *        match the data values.
     * @return the indices of the given values.
     * @exception IllegalStateException if this axis mapping is not unique or the data class is not
     *            supported
     */
    public IAxisMap.ArrayResult mapValuesToBinIndices(Array values, NullMask mask)
    {
        // Looking up a value needs the hash table, which is built only for unique maps.
        if (!_unique)
        {
            throw new IllegalStateException(
                    "Can not map values to indices for a non unique discrete axis");
        }

        Dimensions dims = values.getDimensions();
        ArrayInt indices = new ArrayInt(dims);
        NullMask outputMask = new NullMask(dims);
        int numVals = values.getNumValues();

        Integer idx;

        if (getDataClass() == bigDecimalClass) // if big decimals
        {
            ArrayBigDecimal dv = new ArrayBigDecimal(values);

            if (mask != null) //if mask provided
            {
                for (int i = 0; i < numVals; i++)
                {
                    if (!mask.getNull(i))
                    {
                        idx = (Integer)_hashTable.get(dv.getValue(i));

                        if (idx == null || idx.intValue() < _firstBin
                                || idx.intValue() > _lastBin)
                        {
                            outputMask.setNull(i, true);
                        }
                        else
                        {
                            // The index is stored relative to _firstBin. With limits 2..4, the
                            // value at absolute index 3 maps to 1. mapBinIndicesToValues expects
                            // indices in this same form.
                            indices.setValue(i, idx.intValue() - _firstBin);
                        }
                    }
                    else
                    {
                        outputMask.setNull(i, true);
                    }
                }
            }
            else
            {
                for (int i = 0; i < numVals; i++)
                {
                    idx = (Integer)_hashTable.get(dv.getValue(i));

                    if (idx == null || idx.intValue() < _firstBin
                            || idx.intValue() > _lastBin)
                    {
                        outputMask.setNull(i, true);
                    }
                    else
                    {
                        indices.setValue(i, idx.intValue() - _firstBin);
                    }
                }
            }
        }
        else if (Common.isDataTypeNumeric(getDataClass())) //if double based
        {
            ArrayDouble dv = new ArrayDouble(values);

            if (mask != null)
            {
                for (int i = 0; i < numVals; i++)
                {
                    if (!mask.getNull(i))
                    {
                        idx = (Integer)_hashTable.get(new Double(dv.getValue(i)));

                        if (idx == null || idx.intValue() < _firstBin
                                || idx.intValue() > _lastBin)
                        {
                            outputMask.setNull(i, true);
                        }
                        else
                        {
                            indices.setValue(i, idx.intValue() - _firstBin);
                        }
                    }
                    else
                    {
                        outputMask.setNull(i, true);
                    }
                }
            }
            else
            {

                for (int i = 0; i < numVals; i++)
                {
                    idx = (Integer)_hashTable.get(new Double(dv.getValue(i)));

                    if (idx == null || idx.intValue() < _firstBin
                            || idx.intValue() > _lastBin)
                    {
                        outputMask.setNull(i, true);
                    }
                    else
                    {
                        indices.setValue(i, idx.intValue() - _firstBin);
                    }
                }
            }
        }
        else if (getDataClass() == stringClass) // if strings
        {
            ArrayString sv = new ArrayString(values);

            if (mask != null)
            {
                for (int i = 0; i < numVals; i++)
                {
                    if (!mask.getNull(i))
                    {
                        idx = (Integer)_hashTable.get(sv.getValue(i));

                        if (idx == null || idx.intValue() < _firstBin
                                || idx.intValue() > _lastBin)
                        {
                            outputMask.setNull(i, true);
                        }
                        else
                        {
                            indices.setValue(i, idx.intValue() - _firstBin);
                        }
                    }
                    else
                    {
                        outputMask.setNull(i, true);
                    }
                }
            }
            else
            {

                for (int i = 0; i < numVals; i++)
                {
                    idx = (Integer)_hashTable.get(sv.getValue(i));

                    if (idx == null || idx.intValue() < _firstBin
                            || idx.intValue() > _lastBin)
                    {
                        outputMask.setNull(i, true);
                    }
                    else
                    {
                        indices.setValue(i, idx.intValue() - _firstBin);
                    }
                }
            }
        }
        else if (getDataClass() == dateClass) // if dates
        {
            ArrayDate dv = new ArrayDate(values);

            if (mask != null)
            {
                for (int i = 0; i < numVals; i++)
                {
                    if (!mask.getNull(i))
                    {
                        idx = (Integer)_hashTable.get(dv.getValue(i));

                        if (idx == null || idx.intValue() < _firstBin
                                || idx.intValue() > _lastBin)
                        {
                            outputMask.setNull(i, true);
                        }
                        else
                        {
                            indices.setValue(i, idx.intValue() - _firstBin);
                        }
                    }
                    else
                    {
                        outputMask.setNull(i, true);
                    }
                }
            }
            else
            {
                for (int i = 0; i < numVals; i++)
                {
                    idx = (Integer)_hashTable.get(dv.getValue(i));

                    if (idx == null || idx.intValue() < _firstBin
                            || idx.intValue() > _lastBin)
                    {
                        outputMask.setNull(i, true);
                    }
                    else
                    {
                        indices.setValue(i, idx.intValue() - _firstBin);
                    }
                }
            }
        }
        else
        {
            throw new IllegalStateException("Invalid data type");
        }

        if (!outputMask.hasNullValues())
        {
            //mask will not be used
            outputMask = null;
        }

        return new IAxisMap.ArrayResult(indices, outputMask);
    }

    /**
     * Get the bin range coordinates.
     *
     * @return the start and end coordinates for all bins
     */
    public ArrayFloat getBinRangeCoordinates()
    {
        // Returns getNumBins() + 1 boundaries starting at _firstBin. With coordinates 0..3,
        // padding 0.05 and limits 1..2 this is 0.5, 1.5, 2.5. The padded ends appear only when a
        // limit reaches the first or last value.
        return new ArrayFloat(_coordinateRanges.getSubarray(_firstBin, getNumBins() + 1));
    }

    /**
     * Get the bin labels.
     *
     * @return string label for each bin
     */
    public ArrayString getBinLabels()
    {

        ArrayString labels;

        // There is one label per bin inside the limits, and label i belongs to absolute bin i +
        // _firstBin.
        if (getDataClass() == bigDecimalClass)
        {
            int numLabels = getNumBins();
            ArrayBigDecimal idx = new ArrayBigDecimal(_values);
            ArrayFormatter formatter = new ArrayFormatter(idx);
            // The currency format may be null when the map was built without one.
            formatter.setCurrencyFormat(_currencyFormat);
            labels = new ArrayString(new Dimensions(numLabels));

            for (int i = 0; i < numLabels; ++i)
            {
                labels.setValue(i, formatter.getString(i + _firstBin));
            }
        }
        else if (Common.isDataTypeNumeric(getDataClass()))
        {
            int numLabels = getNumBins();
            ArrayDouble idx = new ArrayDouble(_values);
            labels = new ArrayString(new Dimensions(numLabels));

            for (int i = 0; i < numLabels; ++i)
            {
                // Double.toString is used for every numeric type, because all of them are stored
                // as doubles, so 3 becomes "3.0".
                labels.setValue(i, Double.toString(idx.getValue(i + _firstBin)));
            }
        }
        else if (getDataClass() == dateClass)
        {
            int numLabels = getNumBins();
            ArrayDate idx = new ArrayDate(_values);
            labels = new ArrayString(new Dimensions(numLabels));

            // Uses the medium date and time style of the JVM's default locale, so the labels vary
            // with that locale.
            DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
                                                           DateFormat.MEDIUM);

            for (int i = 0; i < numLabels; ++i)
            {
                labels.setValue(i, df.format(idx.getValue(i + _firstBin)));
            }
        }
        else if (getDataClass() == stringClass)
        {
            labels = new ArrayString(_values);
            labels = new ArrayString(labels.getSubarray(_firstBin, getNumBins()));
        }
        else
        {
            labels = null;
        }

        return labels;
    }

    /**
     * Map bin indices to user data values.
     *
     * @param binIndices the bin indices to map to values
     * @param mask an input mask value for the bin indices (can be null). The mask's dimensions must
     *        match the bin indices.
     * @return the bin indices mapped to user data values
     */
    public IAxisMap.ArrayResult mapBinIndicesToValues(ArrayInt binIndices, NullMask mask)
    {
        // Takes indices relative to _firstBin, valid from 0 to getNumBins() - 1. Any other index
        // is masked, not rejected. The hash table is not used, so maps built with unique false
        // work too.
        int numIndices = binIndices.getNumValues();
        _values.getNumValues();
        Array values = null;
        // The output values and mask are one-dimensional with numIndices entries, whatever the
        // shape of binIndices.
        NullMask outputMask = new NullMask(new Dimensions(numIndices));

        int index;
        int numBins = getNumBins();

        if (getDataClass() == bigDecimalClass)
        {
            // _values is cast directly. For numeric maps it always holds an ArrayDouble, because
            // the constructor converts it.
            ArrayBigDecimal idx = (ArrayBigDecimal)_values;
            values = new ArrayBigDecimal(new Dimensions(numIndices));

            if (mask != null)
            {
                for (int i = 0; i < numIndices; ++i)
                {
                    index = binIndices.getValue(i);

                    if (mask.getNull(i) || index < 0 || index >= numBins)
                    {
                        outputMask.setNull(i, true);
                    }
                    else
                    {
                        ((ArrayBigDecimal)values).setValue(i, idx.getValue(index + _firstBin));
                    }
                }
            }
            else
            {

                for (int i = 0; i < numIndices; ++i)
                {
                    index = binIndices.getValue(i);

                    if (index < 0 || index >= numBins)
                    {
                        outputMask.setNull(i, true);
                    }
                    else
                    {
                        ((ArrayBigDecimal)values).setValue(i, idx.getValue(index + _firstBin));
                    }
                }
            }
        }
        else if (Common.isDataTypeNumeric(getDataClass()))
        {
            ArrayDouble idx = (ArrayDouble)_values;
            values = new ArrayDouble(new Dimensions(numIndices));

            if (mask != null)
            {
                for (int i = 0; i < numIndices; ++i)
                {
                    index = binIndices.getValue(i);

                    if (mask.getNull(i) || index < 0 || index >= numBins)
                    {
                        outputMask.setNull(i, true);
                    }
                    else
                    {
                        ((ArrayDouble)values).setValue(i, idx.getValue(index + _firstBin));
                    }
                }
            }
            else
            {
                for (int i = 0; i < numIndices; ++i)
                {
                    index = binIndices.getValue(i);

                    if (index < 0 || index >= numBins)
                    {
                        outputMask.setNull(i, true);
                    }
                    else
                    {
                        ((ArrayDouble)values).setValue(i, idx.getValue(index + _firstBin));
                    }
                }
            }
        }
        else if (getDataClass() == stringClass)
        {
            ArrayString idx = (ArrayString)_values;
            values = new ArrayString(new Dimensions(numIndices));

            if (mask != null)
            {
                for (int i = 0; i < numIndices; ++i)
                {
                    index = binIndices.getValue(i);

                    if (mask.getNull(i) || index < 0 || index >= numBins)
                    {
                        outputMask.setNull(i, true);
                    }
                    else
                    {
                        ((ArrayString)values).setValue(i, idx.getValue(index + _firstBin));
                    }
                }
            }
            else
            {

                for (int i = 0; i < numIndices; ++i)
                {
                    index = binIndices.getValue(i);

                    if (index < 0 || index >= numBins)
                    {
                        outputMask.setNull(i, true);
                    }
                    else
                    {
                        ((ArrayString)values).setValue(i, idx.getValue(index + _firstBin));
                    }
                }
            }
        }
        else if (getDataClass() == dateClass)
        {
            ArrayDate idx = (ArrayDate)_values;
            values = new ArrayDate(new Dimensions(numIndices));

            if (mask != null)
            {
                for (int i = 0; i < numIndices; ++i)
                {
                    index = binIndices.getValue(i);

                    if (mask.getNull(i) || index < 0 || index >= numBins)
                    {
                        outputMask.setNull(i, true);
                    }
                    else
                    {
                        ((ArrayDate)values).setValue(i, idx.getValue(index + _firstBin));
                    }
                }
            }
            else
            {

                for (int i = 0; i < numIndices; ++i)
                {
                    index = binIndices.getValue(i);

                    if (index < 0 || index >= numBins)
                    {
                        outputMask.setNull(i, true);
                    }
                    else
                    {
                        ((ArrayDate)values).setValue(i, idx.getValue(index + _firstBin));
                    }
                }
            }
        }

        if (!outputMask.hasNullValues())
        {
            //mask will not be used
            outputMask = null;
        }

        return new IAxisMap.ArrayResult(values, outputMask);
    }

    /**
     * Get the currency format for this map. Can be null.
     * 
     * @return the currency format
     */
    public ICurrencyFormat getCurrencyFormat()
    {
        return _currencyFormat;
    }

    /**
     * Set the axis label to display when querying.
     * 
     * @param label the label to display
     */
    public void setLabel(String label)
    {
        _label = label;
    }

    /**
     * Set the axis units to display when querying.
     * 
     * @param unit the units to display
     */
    public void setUnit(String unit)
    {
        _unit = unit;
    }

    /**
     * Set the data limits of the axis map.
     * 
     * @param lower lower
     * @param upper upper
     * @exception IllegalArgumentException if bin index values are not valid
     */
    public void setBinLimits(Integer lower, Integer upper)
    {
        // The lower limit is applied first, because the upper-limit check compares against the new
        // _firstBin.
        if (lower != null)
        {
            int index = (lower).intValue();

            if (index < 0)
            {
                throw new IllegalArgumentException("Invalid bin index");
            }

            // A limit past the end is clamped, not rejected. With 5 values, setBinLimits(7, null)
            // leaves the single bin 4..4.
            if (index >= _numBins)
            {
                index = _numBins - 1;
            }

            _firstBin = index;
        }
        else
        {
            _firstBin = 0;
        }

        if (upper != null)
        {
            int index = (upper).intValue();

            // An upper limit below the lower limit is rejected. A null limit resets that end to
            // the full range. Afterwards 0 <= _firstBin <= _lastBin < _numBins.
            if (index < _firstBin)
            {
                throw new IllegalArgumentException("Invalid bin index");
            }

            if (index >= _numBins)
            {
                index = _numBins - 1;
            }

            _lastBin = index;
        }
        else
        {
            _lastBin = _numBins - 1;
        }
    }

    /**
     * Set the bin coordinates for a one to one mapping or remove non one to one mapping. <br>
     * Coordinates must be monotonic. <br>
     * 
     * 
     * 
     * @param coordinates the coordinate at the center of each bin. Set to null to remove one to one
     *        mapping.
     * @exception IllegalArgumentException if the number of coordinate is not equal to the number of
     *            values or if coordinates are not monotonic.
     */
    public void setCoordinates(ArrayFloat coordinates)
    {
        if (coordinates != null)
        {
            // The count must match every value, not just the bins inside the current limits.
            if (coordinates.getNumValues() != _numBins)
            {
                throw new IllegalArgumentException("Invalid number of coordinates");
            }

            _userCoordinates = coordinates;
            // computeCoordinates throws IllegalArgumentException when the coordinates are not
            // monotonic.
            computeCoordinates();
        }
        else
        {
            _userCoordinates = null;
            computeCoordinates();
        }
    }

    /**
     * Set the coordinate padding, this amount is added to extents and bin ranges.
     * 
     * @param padding the coordinate padding
     */
    public void setCoordinatePadding(float padding)
    {
        // Only the bin ranges depend on the padding, so the coordinates and their order are left
        // as they are. getCoordinateExtents reads the new padding directly.
        _coordinatePadding = padding;
        computeCoordinateRanges();
    }

    /**
     * Rebuilds _coordinates from _userCoordinates, or as 0..n-1 when none are set, then records
     * the order and recomputes the bin ranges. _coordinates is a new array filled element by
     * element and is always _numBins long.
     */
    private void computeCoordinates()
    {
        int i, numValues = _numBins;
        _coordinates = new ArrayFloat(new Dimensions(numValues));

        if (_userCoordinates != null) // if user coordinates are set
        {
            for (i = 0; i < numValues; ++i)
            {
                _coordinates.setValue(i, _userCoordinates.getValue(i));
            }

            // A single coordinate has no order to check and is treated as ascending.
            _coordinateOrder = ascending;

            if (numValues > 1) // if more than one coordinate
            {
                // determine coordinate order
                _coordinateOrder = _coordinates.getValue(0) <= _coordinates.getValue(1) ? ascending
                                                                                       : descending;

                // check all coordinates have the same order
                for (i = 1; i < numValues - 1; ++i)
                {
                    switch (_coordinateOrder)
                    {
                    case ascending:
                        if (_coordinates.getValue(i) > _coordinates.getValue(i + 1))
                        {
                            throw new IllegalArgumentException("Coordinates must be monotonic");
                        }
                        break;
                    case descending:
                        if (_coordinates.getValue(i) < _coordinates.getValue(i + 1))
                        {
                            throw new IllegalArgumentException("Coordinates must be monotonic");
                        }
                        break;
                    }
                }
            }
        }
        else
        // if no user coordinates
        {
            for (i = 0; i < numValues; ++i)
            {
                // The default coordinate of bin i is i. The spacing is 1 and the interior
                // boundaries fall at i + 0.5.
                _coordinates.setValue(i, i);
            }

            _coordinateOrder = ascending;
        }

        computeCoordinateRanges();
    }

    /**
     * Builds _numBins + 1 bin boundaries over the whole value set, whatever the bin limits are.
     * Boundary i + 1 is the midpoint of coordinates i and i + 1. The two outer boundaries are the
     * end coordinates moved outward by the padding. Example: coordinates 0, 1, 2 with padding 0.05
     * give -0.05, 0.5, 1.5, 2.05. It reads _coordinateOrder, so computeCoordinates must set the
     * order before calling this.
     */
    private void computeCoordinateRanges()
    {
        int i, numValues = _coordinates.getNumValues();

        _coordinateRanges = new ArrayFloat(new Dimensions(numValues + 1));

        if (_coordinateOrder == ascending)
        {
            _coordinateRanges.setValue(0, _coordinates.getValue(0) - _coordinatePadding);
            _coordinateRanges.setValue(numValues, _coordinates.getValue(numValues - 1)
                    + _coordinatePadding);
        }
        else
        {
            // Descending coordinates put the larger value first, so the padding is applied the
            // other way: coordinates 2, 1, 0 give 2.05, 1.5, 0.5, -0.05.
            _coordinateRanges.setValue(0, _coordinates.getValue(0) + _coordinatePadding);
            _coordinateRanges.setValue(numValues, _coordinates.getValue(numValues - 1)
                    - _coordinatePadding);
        }

        float diff;
        // With a single coordinate this loop does not run, and the only boundaries are the two
        // padded ends.
        for (i = 0; i < numValues - 1; ++i)
        {
            diff = (_coordinates.getValue(i + 1) - _coordinates.getValue(i)) / 2;
            _coordinateRanges.setValue(i + 1, _coordinates.getValue(i) + diff);
        }

    }

    /**
     * Returns the absolute index of the bin whose boundaries bracket the coordinate, or -1 if
     * there is none. Only bins from _firstBin to _lastBin are searched, so a coordinate in a bin
     * outside the limits also gives -1.
     */
    protected int _lookupCoordinate(float coordinate)
    {
        int i;
        // Descending coordinates give decreasing boundaries, so each bin lies between boundary
        // i + 1 below and boundary i above.
        if (_coordinateOrder == descending)
        {
            if (coordinate > _coordinateRanges.getValue(_firstBin)
                    || coordinate < _coordinateRanges.getValue(_lastBin + 1))
            {
                return -1;
            }

            for (i = _firstBin; i <= _lastBin; i++)
            {
                if (coordinate >= _coordinateRanges.getValue(i + 1)
                        && coordinate < _coordinateRanges.getValue(i))
                {
                    return i;
                }
            }
            return -1;
        }
        // The outer bounds are the boundaries of the limited bins, not the padded ends. With
        // coordinates 0..3 and limits 1..2 they are 0.5 and 2.5.
        if (coordinate < _coordinateRanges.getValue(_firstBin))
        {
            return -1;
        }
        else if (coordinate > _coordinateRanges.getValue(_lastBin + 1))
        {
            return -1;
        }

        for (i = _firstBin; i <= _lastBin; i++)
        {
            // The lower boundary is inclusive and the upper one exclusive. With coordinates 0..3,
            // the coordinate 0.5 falls in bin 1, not bin 0.
            if (coordinate >= _coordinateRanges.getValue(i)
                    && coordinate < _coordinateRanges.getValue(i + 1))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Loads a class by name, turning a missing class into an error.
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

    /**
     * The type checks throughout compare getDataClass() with these fields using ==. If a class
     * fails to load, a NoClassDefFoundError is thrown while this class is being initialized.
     */
    static Class stringClass = classForName("java.lang.String");
    static Class dateClass = classForName("java.util.Date");
    static Class bigDecimalClass = classForName("java.math.BigDecimal");
}
