/*
 * Holds an intermediate expression result as a typed, dimensioned data array with optional
 * per-element nulls. After setType and setDimensions, allocStorage builds a write buffer for the
 * type. setValue fills it by flat index and marks nulls in a mask made on first use, then
 * evaluationFinished attaches that mask and wraps the same data array in a read view that getValue
 * serves. keepCurrentValues keeps the previous read view alive across the next allocStorage, so
 * old results stay readable while new ones are written; cleanup drops all state.
 */
package com.zalnono.openviz2.filter.mathparser;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayLong;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.IDataArray;

import java.awt.Color;
import java.util.Date;

/**
 * Both readable and writeable, and its dimensions are not fixed, so a caller may resize it between
 * evaluations with setDimensions.
 */
class TemporaryVariable implements VariableInterface {

    private final static String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * Compared by identity against primitive TYPE constants for numbers and against the class
     * constants below for other kinds; any other class makes allocStorage fail.
     */
    Class type;
    /**
     * Null means a single value: allocStorage then sizes the buffer with Dimensions(1).
     */
    Dimensions dimensions;
    /**
     * Non-null only from a successful allocStorage until evaluationFinished; setValue writes
     * through it.
     */
    WriteVariable writeVariable = null;
    /**
     * The most recent finished result; getValue reads only from here, so evaluationFinished must
     * have run before any read.
     */
    ReadVariable readVariable = null;
    /**
     * One-shot flag: set by keepCurrentValues, consulted by allocStorage and cleared again in
     * evaluationFinished and cleanup.
     */
    boolean keepValues = false;

    public Class getType() {
        return type;
    }

    public boolean setType(Class newType) {
        type = newType;

        return true;
    }

    public Dimensions getDimensions() {
        return dimensions;
    }

    public boolean setDimensions(Dimensions newDims) {
        dimensions = newDims;

        return true;
    }

    /**
     * Affects only the next allocStorage and evaluationFinished cycle, after which the flag is
     * cleared.
     */
    public void keepCurrentValues() {
        keepValues = true;
    }

    /**
     * Returns false rather than throwing when the type has no matching write variable or
     * construction fails. The previous readVariable is dropped here unless keepCurrentValues was
     * called, in which case it stays readable while new values are written.
     */
    public boolean allocStorage() {
        if (!keepValues) {
            readVariable = null;
        }
        Dimensions dims;
        // Example: with no dimensions set, the buffer has a single slot, which getValue later
        // returns for every index.
        if (dimensions == null) {
            dims = new Dimensions(1);
        } else {
            dims = new Dimensions(dimensions);
        }

        try {
            if (type == Byte.TYPE) {
                writeVariable = new ByteWriteVariable(dims);
            } else if (type == Short.TYPE) {
                writeVariable = new ShortWriteVariable(dims);
            } else if (type == Integer.TYPE) {
                writeVariable = new IntegerWriteVariable(dims);
            } else if (type == Long.TYPE) {
                writeVariable = new LongWriteVariable(dims);
            } else if (type == Float.TYPE) {
                writeVariable = new FloatWriteVariable(dims);
            } else if (type == Double.TYPE) {
                writeVariable = new DoubleWriteVariable(dims);
            } else if (type == stringClass) {
                writeVariable = new StringWriteVariable(dims);
            } else if (type == pointFloat2Class) {
                writeVariable = new PointFloat2WriteVariable(dims);
            } else if (type == pointFloat3Class) {
                writeVariable = new PointFloat3WriteVariable(dims);
            } else if (type == colorClass) {
                writeVariable = new ColorWriteVariable(dims);
            } else if (type == dateClass) {
                writeVariable = new DateWriteVariable(dims);
            } else {
                // Caught just below, turning an unsupported type into a false return.
                throw new Exception("internal error");
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Must follow allocStorage. The mask is applied first because the read view captures the data
     * array's null mask when it is constructed; reversing these two steps would hide every null
     * written during evaluation. Clearing writeVariable means setValue cannot be used again until
     * the next allocStorage.
     */
    public void evaluationFinished() {
        writeVariable.applyNullMask();
        readVariable = new ReadVariable(writeVariable);

        writeVariable = null;
        keepValues = false;
    }

    public boolean isReadable() {
        return true;
    }

    public boolean isWriteable() {
        return true;
    }

    public boolean areDimsFixed() {
        return false;
    }

    /**
     * Index i is a flat index into the buffer allocated by allocStorage; writes are possible only
     * between allocStorage and evaluationFinished.
     */
    public void setValue(int i, Value v) throws Exception {
        writeVariable.setValue2(i, v);
    }

    /**
     * Example: a result stored with Dimensions(1) and read at i = 7 yields element 0, so a scalar
     * combines with an array of any length; otherwise i must lie within the stored count.
     */
    public Value getValue(int i) throws Exception {
        // a single stored value applies to every index
        if (readVariable.getNumValues() == 1) {
            i = 0;
        }

        return readVariable.getValue3(i);
    }

    /**
     * Returns the variable to its unconfigured state; setType and allocStorage are needed again
     * before it can be written.
     */
    public void cleanup() {
        writeVariable = null;
        readVariable = null;
        keepValues = false;
        type = null;
        dimensions = null;
    }

    /**
     * Wraps the checked ClassNotFoundException in an error so the lookup can run inside static
     * field initializers.
     */
    static Class classForName(String class_name) {
        try {
            return Class.forName(class_name);
        } catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }

    /**
     * Reference classes for the non-numeric kinds; numeric kinds are matched with the primitive
     * TYPE constants instead.
     */
    static Class stringClass = classForName("java.lang.String");
    static Class pointFloat2Class = classForName("com.zalnono.openviz2.fw.PointFloat2");
    static Class pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3");
    static Class colorClass = classForName("java.awt.Color");
    static Class dateClass = classForName("java.util.Date");

    /**
     * Owns the DataArray being filled for one evaluation together with its null mask. The mask is
     * created only when the first null is written, so a result without nulls carries no mask at
     * all.
     */
    abstract static class WriteVariable {

        WriteVariable(Array a) {
            _dataArray = new DataArray(a);
            _nullMask = null;
        }

        Dimensions getDimensions2() {
            return _dataArray.getDimensions();
        }

        Class getDataClass() {
            return _dataArray.getDataClass();
        }

        /**
         * Handed to ReadVariable once writing is finished.
         */
        DataArray getDataArray() {
            return _dataArray;
        }

        abstract void setValue2(int i, Value v) throws Exception;

        /**
         * Attaches the mask to the data array only when at least one null was written.
         */
        void applyNullMask() {
            if (_nullMask != null) {
                _dataArray.setNullMask(_nullMask);
            }
        }
        protected DataArray _dataArray;
        protected NullMask _nullMask;
    }

    /**
     * Each subclass pairs one Array type with the Value accessor that converts into it; the
     * constructor casts the DataArray's values back to that concrete type for typed writes.
     */
    static class ByteWriteVariable extends WriteVariable {

        ByteWriteVariable(Dimensions dims) {
            super(new ArrayByte(dims));
            values = (ArrayByte) _dataArray.getValues();
        }

        /**
         * A null only sets the mask bit and leaves the stored element as it was. Otherwise asByte
         * narrows any number, e.g. an Integer 300 becomes 44 (300 - 256), and throws
         * ParseException for non-numeric content.
         */
        void setValue2(int i, Value v) throws Exception {
            if (v.isNull()) {
                if (_nullMask == null) {
                    _nullMask = new NullMask(values.getDimensions());
                }
                _nullMask.setNull(i, true);
            } else {
                values.setValue(i, v.asByte());
            }
        }
        ArrayByte values;
    }

    static class ShortWriteVariable extends WriteVariable {

        ShortWriteVariable(Dimensions dims) {
            super(new ArrayShort(dims));
            values = (ArrayShort) _dataArray.getValues();
        }

        /**
         * Narrowing works as for bytes: an Integer 70000 is stored as 4464 (70000 - 65536).
         */
        void setValue2(int i, Value v) throws Exception {
            if (v.isNull()) {
                if (_nullMask == null) {
                    _nullMask = new NullMask(values.getDimensions());
                }
                _nullMask.setNull(i, true);
            } else {
                values.setValue(i, v.asShort());
            }
        }
        ArrayShort values;
    }

    static class IntegerWriteVariable extends WriteVariable {

        IntegerWriteVariable(Dimensions dims) {
            super(new ArrayInt(dims));
            values = (ArrayInt) _dataArray.getValues();
        }

        /**
         * asInt truncates toward zero, so a Double 3.9 is stored as 3 and -3.9 as -3.
         */
        void setValue2(int i, Value v) throws Exception {
            if (v.isNull()) {
                if (_nullMask == null) {
                    _nullMask = new NullMask(values.getDimensions());
                }
                _nullMask.setNull(i, true);
            } else {
                values.setValue(i, v.asInt());
            }
        }
        ArrayInt values;
    }

    static class LongWriteVariable extends WriteVariable {

        LongWriteVariable(Dimensions dims) {
            super(new ArrayLong(dims));
            values = (ArrayLong) _dataArray.getValues();
        }

        /**
         * Floating values are truncated toward zero; non-numbers throw ParseException.
         */
        void setValue2(int i, Value v) throws Exception {
            if (v.isNull()) {
                if (_nullMask == null) {
                    _nullMask = new NullMask(values.getDimensions());
                }
                _nullMask.setNull(i, true);
            } else {
                values.setValue(i, v.asLong());
            }
        }
        ArrayLong values;
    }

    static class FloatWriteVariable extends WriteVariable {

        FloatWriteVariable(Dimensions dims) {
            super(new ArrayFloat(dims));
            values = (ArrayFloat) _dataArray.getValues();
        }

        /**
         * A Double is rounded to float precision here, so 0.1 is stored as the nearest float
         * rather than the exact double.
         */
        void setValue2(int i, Value v) throws Exception {
            if (v.isNull()) {
                if (_nullMask == null) {
                    _nullMask = new NullMask(values.getDimensions());
                }
                _nullMask.setNull(i, true);
            } else {
                values.setValue(i, v.asFloat());
            }
        }
        ArrayFloat values;
    }

    static class DoubleWriteVariable extends WriteVariable {

        DoubleWriteVariable(Dimensions dims) {
            super(new ArrayDouble(dims));
            values = (ArrayDouble) _dataArray.getValues();
        }

        /**
         * Every one of the six numeric wrappers converts to double; non-numbers throw
         * ParseException.
         */
        void setValue2(int i, Value v) throws Exception {
            if (v.isNull()) {
                if (_nullMask == null) {
                    _nullMask = new NullMask(values.getDimensions());
                }
                _nullMask.setNull(i, true);
            } else {
                values.setValue(i, v.asDouble());
            }
        }
        ArrayDouble values;
    }

    static class StringWriteVariable extends WriteVariable {

        StringWriteVariable(Dimensions dims) {
            super(new ArrayString(dims));
            values = (ArrayString) _dataArray.getValues();
        }

        /**
         * asString accepts numbers and every non-null kind and stores their toString text, e.g. an
         * Integer 7 becomes "7".
         */
        void setValue2(int i, Value v) throws Exception {
            if (v.isNull()) {
                if (_nullMask == null) {
                    _nullMask = new NullMask(values.getDimensions());
                }
                _nullMask.setNull(i, true);
            } else {
                values.setValue(i, v.asString());
            }
        }
        ArrayString values;
    }

    static class PointFloat2WriteVariable extends WriteVariable {

        PointFloat2WriteVariable(Dimensions dims) {
            super(new ArrayPointFloat2(dims));
            values = (ArrayPointFloat2) _dataArray.getValues();
        }

        /**
         * Only PointFloat2 values are accepted; anything else throws ParseException.
         */
        void setValue2(int i, Value v) throws Exception {
            if (v.isNull()) {
                if (_nullMask == null) {
                    _nullMask = new NullMask(values.getDimensions());
                }
                _nullMask.setNull(i, true);
            } else {
                values.setValue(i, v.asPointFloat2());
            }
        }
        ArrayPointFloat2 values;
    }

    static class PointFloat3WriteVariable extends WriteVariable {

        PointFloat3WriteVariable(Dimensions dims) {
            super(new ArrayPointFloat3(dims));
            values = (ArrayPointFloat3) _dataArray.getValues();
        }

        /**
         * asPointFloat3 also accepts a PointFloat2 and builds a PointFloat3 from it, so
         * two-dimensional points can fill this buffer.
         */
        void setValue2(int i, Value v) throws Exception {
            if (v.isNull()) {
                if (_nullMask == null) {
                    _nullMask = new NullMask(values.getDimensions());
                }
                _nullMask.setNull(i, true);
            } else {
                values.setValue(i, v.asPointFloat3());
            }
        }
        ArrayPointFloat3 values;
    }

    static class ColorWriteVariable extends WriteVariable {

        ColorWriteVariable(Dimensions dims) {
            super(new ArrayColor(dims));
            values = (ArrayColor) _dataArray.getValues();
        }

        /**
         * Only Color values are accepted; asColor rebuilds the stored color from its RGB value.
         */
        void setValue2(int i, Value v) throws Exception {
            if (v.isNull()) {
                if (_nullMask == null) {
                    _nullMask = new NullMask(values.getDimensions());
                }
                _nullMask.setNull(i, true);
            } else {
                values.setValue(i, v.asColor());
            }
        }
        ArrayColor values;
    }

    static class DateWriteVariable extends WriteVariable {

        DateWriteVariable(Dimensions dims) {
            super(new ArrayDate(dims));
            values = (ArrayDate) _dataArray.getValues();
        }

        /**
         * Only Date values are accepted; the stored Date is a new instance carrying the same time.
         */
        void setValue2(int i, Value v) throws Exception {
            if (v.isNull()) {
                if (_nullMask == null) {
                    _nullMask = new NullMask(values.getDimensions());
                }
                _nullMask.setNull(i, true);
            } else {
                values.setValue(i, v.asDate());
            }
        }
        ArrayDate values;
    }

    /**
     * Read view over a finished data array, either handed in from outside or taken from a
     * WriteVariable. Element access goes through a typed array and the null mask, both captured at
     * construction.
     */
    static class ReadVariable {

        ReadVariable(IDataArray a) {
            _dataArray = a;
            initValueArray();
        }

        ReadVariable(WriteVariable w) {
            _dataArray = w.getDataArray();
            initValueArray();
        }

        /**
         * Reads the null mask and values from the data array once; a mask set on the data array
         * later is not seen until this runs again. If the values are absent or the data class is
         * none of the eleven listed, _valueArray stays null.
         */
        void initValueArray() {
            Array va = _dataArray.getValues();
            _nullMask = _dataArray.getNullMask();
            _valueArray = null;
            if (va != null) {
                if (getDataClass() == Byte.TYPE) {
                    _valueArray = new ArrayByte(va);
                } else if (getDataClass() == Short.TYPE) {
                    _valueArray = new ArrayShort(va);
                } else if (getDataClass() == Integer.TYPE) {
                    _valueArray = new ArrayInt(va);
                } else if (getDataClass() == Long.TYPE) {
                    _valueArray = new ArrayLong(va);
                } else if (getDataClass() == Float.TYPE) {
                    _valueArray = new ArrayFloat(va);
                } else if (getDataClass() == Double.TYPE) {
                    _valueArray = new ArrayDouble(va);
                } else if (getDataClass() == stringClass) {
                    _valueArray = new ArrayString(va);
                } else if (getDataClass() == pointFloat2Class) {
                    _valueArray = new ArrayPointFloat2(va);
                } else if (getDataClass() == pointFloat3Class) {
                    _valueArray = new ArrayPointFloat3(va);
                } else if (getDataClass() == colorClass) {
                    _valueArray = new ArrayColor(va);
                } else if (getDataClass() == dateClass) {
                    _valueArray = new ArrayDate(va);
                }
            }
        }

        /**
         * getValue uses this count to detect a single stored value that is returned for every
         * index.
         */
        int getNumValues() {
            return _dataArray.getNumValues();
        }

        Dimensions getDimensions3() {
            return _dataArray.getDimensions();
        }

        Class getDataClass() {
            return _dataArray.getDataClass();
        }

        IDataArray getDataArray() {
            return _dataArray;
        }

        /**
         * Dispatches on the same eleven classes as allocStorage; any other data class throws.
         */
        Value getValue3(int i) throws Exception {
            if (getDataClass() == Byte.TYPE) {
                return getByteValue(i);
            } else if (getDataClass() == Short.TYPE) {
                return getShortValue(i);
            } else if (getDataClass() == Integer.TYPE) {
                return getIntValue(i);
            } else if (getDataClass() == Long.TYPE) {
                return getLongValue(i);
            } else if (getDataClass() == Float.TYPE) {
                return getFloatValue(i);
            } else if (getDataClass() == Double.TYPE) {
                return getDoubleValue(i);
            } else if (getDataClass() == stringClass) {
                return getStringValue(i);
            } else if (getDataClass() == pointFloat2Class) {
                return getPointFloat2Value(i);
            } else if (getDataClass() == pointFloat3Class) {
                return getPointFloat3Value(i);
            } else if (getDataClass() == colorClass) {
                return getColorValue(i);
            } else if (getDataClass() == dateClass) {
                return getDateValue(i);
            } else {
                throw new Exception("internal error");
            }
        }

        /**
         * A missing mask means no element is null; a masked element yields a null Value without
         * reading the array.
         */
        Value getByteValue(int i) throws Exception {
            if (_nullMask != null && _nullMask.getNull(i)) {
                return new Value();
            } else {
                byte b = ((ArrayByte) _valueArray).getValue(i);
                return new Value(b);
            }
        }

        Value getShortValue(int i) throws Exception {
            if (_nullMask != null && _nullMask.getNull(i)) {
                return new Value();
            } else {
                short s = ((ArrayShort) _valueArray).getValue(i);
                return new Value(s);
            }
        }

        Value getIntValue(int i) throws Exception {
            if (_nullMask != null && _nullMask.getNull(i)) {
                return new Value();
            } else {
                int n = ((ArrayInt) _valueArray).getValue(i);
                return new Value(n);
            }
        }

        Value getLongValue(int i) throws Exception {
            if (_nullMask != null && _nullMask.getNull(i)) {
                return new Value();
            } else {
                long n = ((ArrayLong) _valueArray).getValue(i);
                return new Value(n);
            }
        }

        Value getFloatValue(int i) throws Exception {
            if (_nullMask != null && _nullMask.getNull(i)) {
                return new Value();
            } else {
                float f = ((ArrayFloat) _valueArray).getValue(i);
                return new Value(f);
            }
        }

        Value getDoubleValue(int i) throws Exception {
            if (_nullMask != null && _nullMask.getNull(i)) {
                return new Value();
            } else {
                double d = ((ArrayDouble) _valueArray).getValue(i);
                return new Value(d);
            }
        }

        /**
         * Besides masked elements, an element holding a null reference also becomes a null Value,
         * since object arrays can hold empty slots; the point, color and date readers below do the
         * same.
         */
        Value getStringValue(int i) throws Exception {
            if (_nullMask != null && _nullMask.getNull(i)) {
                return new Value();
            } else {
                String s = ((ArrayString) _valueArray).getValue(i);
                if (s == null) {
                    return new Value();
                } else {
                    return new Value(s);
                }
            }
        }

        Value getPointFloat2Value(int i) throws Exception {
            if (_nullMask != null && _nullMask.getNull(i)) {
                return new Value();
            } else {
                PointFloat2 p = ((ArrayPointFloat2) _valueArray).getValue(i);
                if (p == null) {
                    return new Value();
                } else {
                    return new Value(p);
                }
            }
        }

        Value getPointFloat3Value(int i) throws Exception {
            if (_nullMask != null && _nullMask.getNull(i)) {
                return new Value();
            } else {
                PointFloat3 p = ((ArrayPointFloat3) _valueArray).getValue(i);
                if (p == null) {
                    return new Value();
                } else {
                    return new Value(p);
                }
            }
        }

        Value getColorValue(int i) throws Exception {
            if (_nullMask != null && _nullMask.getNull(i)) {
                return new Value();
            } else {
                Color c = ((ArrayColor) _valueArray).getValue(i);
                if (c == null) {
                    return new Value();
                } else {
                    return new Value(c);
                }
            }
        }

        Value getDateValue(int i) throws Exception {
            if (_nullMask != null && _nullMask.getNull(i)) {
                return new Value();
            } else {
                Date d = ((ArrayDate) _valueArray).getValue(i);
                if (d == null) {
                    return new Value();
                } else {
                    return new Value(d);
                }
            }
        }

        /**
         * Same lookup as in the outer class, used for this class's own static constants.
         */
        static Class classForName(String class_name) {
            try {
                return Class.forName(class_name);
            } catch (ClassNotFoundException x) {
                throw new NoClassDefFoundError(x.getMessage());
            }
        }
        protected IDataArray _dataArray;
        protected Array _valueArray;
        protected NullMask _nullMask;
        /**
         * Duplicates of the outer constants, compared by identity in initValueArray and getValue3.
         */
        static Class stringClass = classForName("java.lang.String");
        static Class pointFloat2Class = classForName("com.zalnono.openviz2.fw.PointFloat2");
        static Class pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3");
        static Class colorClass = classForName("java.awt.Color");
        static Class dateClass = classForName("java.util.Date");
    }
}
