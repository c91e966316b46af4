package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.NullMask;

/**
 * This class implements the components of the IDataMap interface that are common to all IDataMaps. It does not implement
 * the _mapValues, _getOutputDataType or _checkOutputDataType methods, which must be implemented at a higher level.
 */

public abstract class DataMapBase implements IDataMap {
    private static final String copyright = "Copyright 1997-2000 Example Corp";

    /**
     * Starts at 0, and only incrementSequenceNumber changes it.
     */
    private int sequenceNumber;

    // optional label and unit strings for the output values
    private String label;

    private String unit;

    private IComponentExceptionGenerator exceptionGenerator;

    /**
     * Constructs a data map.
     */

    public DataMapBase(IComponentExceptionGenerator exceptionGenerator) {
        sequenceNumber = 0;
        // Empty by default, so getLabel and getUnit never return null.
        label = new String();
        unit = new String();

        // A null generator leaves the map unowned, so update() and exception reporting then do
        // nothing.
        if (exceptionGenerator == null) {
            this.exceptionGenerator = null;
        } else if (exceptionGenerator instanceof IDataSourceComponent) {
            // update() relies on the generator also being an IDataSourceComponent
            this.exceptionGenerator = exceptionGenerator;
        } else {
            // The generator must also be an IDataSourceComponent because update() casts it to one.
            throw new Error("object must implement both IDataSourceComponent interfaces");
        }
    }

    /**
     * Returns the data map's sequence number.
     * 
     * @return the sequence number.
     */

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    /**
     * Returns a copy of the map value label.
     * 
     * @return the label as a string.
     */

    public String getLabel() {
        return new String(label);
    }

    /**
     * Sets the map value label to the specified string.
     * 
     * @param label
     *            the new label.
     */

    public void setLabel(String label) {
        // A null label throws NullPointerException from the String constructor and leaves the old
        // label in place.
        this.label = new String(label);
    }

    /**
     * Returns a copy of the units string.
     * 
     * @return the units string.
     */

    public String getUnit() {
        return new String(unit);
    }

    /**
     * Sets the map units string to the specified string.
     * 
     * @param unit
     *            the new units string (for example, "Kelvin").
     */

    public void setUnit(String unit) {
        // A null unit throws NullPointerException from the String constructor and leaves the old
        // unit in place.
        this.unit = new String(unit);
    }

    /** increment map's sequence number */
    protected void incrementSequenceNumber() {
        ++sequenceNumber;
    }

    /**
     * Maps the given input data values into output data values.
     * 
     * @param inputData
     *            reference to an Array object that contains the input data values to be converted.
     * @param nullMask
     *            reference to a nullmask calculated for the inputData, or null.
     * @return Reference to the result, an instance of the IDataMap.Result inner class.
     */

    public IDataMap.Result mapValues(Array inputData, NullMask nullMask) {
        // Brings the owning component up to date first, so the mapping works from its latest
        // state.
        update();

        Result result;
        try {
            result = _mapValues(inputData, nullMask);
        } catch (ComponentException e) {
            // Reported first, then rethrown as a RuntimeException carrying only the message, so
            // type and code reach callers only through the event. Other exceptions pass through
            // unreported.
            generateComponentExceptionEvent(e);
            throw new RuntimeException(e.getMessage());
        }

        return result;
    }

    /**
     * Virtual method called by mapValues(). Derived classes implement this method instead of it being invoked directly.
     * 
     * @param inputData
     *            reference to an Array object that contains the input data values to be converted.
     * @param nullMask
     *            reference to a nullmask calculated for the inputData, or null.
     * @return Reference to the result, an instance of the IDataMap.Result inner class.
     */

    protected abstract IDataMap.Result _mapValues(Array inputData, NullMask nullMask);

    /**
     * Returns the data type of the output data which would be produced if an Array of the given type were input.
     * 
     * @param inputDataType
     *            the class of the input data.
     * @return the data type of the output data.
     */

    public Class getOutputDataType(Class inputDataType) {
        // Same update, report and rethrow sequence as mapValues.
        update();

        Class result;
        try {
            result = _getOutputDataType(inputDataType);
        } catch (ComponentException e) {
            generateComponentExceptionEvent(e);
            throw new RuntimeException(e.getMessage());
        }

        return result;
    }

    /**
     * Virtual method called by getOutputDataType(). Derived classes implement this method instead of it being invoked
     * directly.
     * 
     * @param inputDataType
     *            the class of the input data.
     * @return the data type of the output data.
     */

    protected abstract Class _getOutputDataType(Class inputDataType);

    /**
     * Returns a value that indicates whether the data map can consume an array of the given input type
     * 
     * @param inputDataType
     *            the class of the input data.
     * @return Indicator of whether the input data type is acceptable.
     */

    public DataCheckEnum checkOutputDataType(Class inputDataType) {
        // Same update, report and rethrow sequence as mapValues.
        update();

        DataCheckEnum result;
        try {
            result = _checkOutputDataType(inputDataType);
        } catch (ComponentException e) {
            generateComponentExceptionEvent(e);
            throw new RuntimeException(e.getMessage());
        }

        return result;
    }

    /**
     * Virtual method called by checkOutputDataType(). Derived classes implement this method instead of it being invoked
     * directly.
     * 
     * @param inputDataType
     *            the class of the input data.
     * @return Indicator of whether the input data type is acceptable.
     */

    protected abstract DataCheckEnum _checkOutputDataType(Class inputDataType);

    /**
     * Passes the exception to the exception generator, if there is one.
     * 
     * @param e
     *            the exception to report
     */

    protected void generateComponentExceptionEvent(ComponentException e) {
        if (exceptionGenerator != null) {
            exceptionGenerator.generateComponentExceptionEvent(e);
        }
    }

    /** updates the component that owns this data map, if there is one */
    protected void update() {
        if (exceptionGenerator != null) {
            // The owner is updated with a null context.
            try {
                ((IDataSourceComponent) exceptionGenerator).update(null);
            } catch (ComponentException e) {
                // A ComponentException from the owner's update becomes a RuntimeException with a
                // fixed message.
                throw new RuntimeException("failed to update datamap");
            }
        }
    }
}
// ***********************************************************************
// end of DataMapBase.java
// ***********************************************************************
