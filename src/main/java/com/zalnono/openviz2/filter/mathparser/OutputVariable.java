/*
 * Holds the result of an expression as a write-only variable. Type and dimensions are recorded
 * first. allocStorage then builds a typed TemporaryVariable write buffer from them, setValue fills
 * it element by element, evaluationFinished applies the buffer's null mask, and getDataArray hands
 * out the resulting array. getType, setValue and evaluationFinished read storage directly, so they
 * need a successful allocStorage before them. cleanup clears every field so the instance can be
 * set up again.
 */
package com.zalnono.openviz2.filter.mathparser;

import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.field.DataArray;

public class OutputVariable implements VariableInterface
{
    /**
     * Element type chosen through setType; allocStorage compares it by identity against the
     * primitive TYPE objects and the cached classes below.
     */
    Class                            type;
    Dimensions                       dimensions;
    /**
     * Once true, setDimensions only accepts dimensions that ValueSpec.sameDimensions judges equal
     * to the fixed ones.
     */
    boolean                          dimsFixed;
    TemporaryVariable.WriteVariable  storage = null;
    /**
     * Class objects loaded lazily on first use in allocStorage and shared by all instances;
     * loadClass turns a missing class into NoClassDefFoundError, which the catch in allocStorage
     * does not intercept because it is an Error.
     */
    static Class      stringClass;
    static Class      pointFloat2Class;
    static Class      pointFloat3Class;
    static Class      colorClass;
    static Class      dateClass;

    public OutputVariable()
    {
        dimensions = null;
        dimsFixed = false;
    }

    public void fixDimensions(Dimensions dims)
    {
        dimensions = dims;
        dimsFixed = true;
    }

    public Class getType()
    {
        // Reports the class of the allocated buffer rather than the type field, so it depends on
        // allocStorage having run.
        return(storage.getDataClass());
    }

    public boolean setType(Class type)
    {
        // Accepts any class, including null; an unsupported type is only detected when
        // allocStorage returns false.
        this.type = type;
        return(true);
    }

    public Dimensions getDimensions()
    {
        return(dimensions);
    }

    public boolean setDimensions(Dimensions dims)
    {
        // A rejected change leaves the current dimensions untouched; a variable whose dimensions
        // are not fixed accepts anything, including null.
        if ((dimsFixed) && 
            (!ValueSpec.sameDimensions(dims,dimensions)))
        {
            return(false);
        }

        dimensions = dims;

        return(true);
    }

    public void keepCurrentValues()
    {
        // does nothing

    }

    public boolean allocStorage()
    {
        Dimensions dims;

        // With no dimensions set, the buffer is built from Dimensions(1) instead.
        if (dimensions == null)
        {
            dims = new Dimensions(1);
        }
        else
        {
            dims = new Dimensions(dimensions);
        }

        try
        {
            if (type == Byte.TYPE)
            {
                storage = new TemporaryVariable.ByteWriteVariable(dims);
            }
            else if (type == Short.TYPE)
            {
                storage = new TemporaryVariable.ShortWriteVariable(dims);
            }
            else if (type == Integer.TYPE)
            {
                storage = new TemporaryVariable.IntegerWriteVariable(dims);
            }
            else if (type == Long.TYPE)
            {
                storage = new TemporaryVariable.LongWriteVariable(dims);
            }
            else if (type == Float.TYPE)
            {
                storage = new TemporaryVariable.FloatWriteVariable(dims);
            }
            else if (type == Double.TYPE)
            {
                storage = new TemporaryVariable.DoubleWriteVariable(dims);
            }
            else if (type == (stringClass != null ? stringClass
                : (stringClass = loadClass("java.lang.String"))))
            {
                storage = new TemporaryVariable.StringWriteVariable(dims);
            }
            else if (type == (pointFloat2Class != null ? pointFloat2Class
                : (pointFloat2Class = loadClass("com.zalnono.openviz2.fw.PointFloat2"))))
            {
                storage = new TemporaryVariable.PointFloat2WriteVariable(dims);
            }
            else if (type == (pointFloat3Class != null ? pointFloat3Class
                : (pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3"))))
            {
                storage = new TemporaryVariable.PointFloat3WriteVariable(dims);
            }
            else if (type == (colorClass != null ? colorClass
                : (colorClass = loadClass("java.awt.Color"))))
            {
                storage = new TemporaryVariable.ColorWriteVariable(dims);
            }
            else if (type == (dateClass != null ? dateClass
                : (dateClass = loadClass("java.util.Date"))))
            {
                 storage = new TemporaryVariable.DateWriteVariable(dims);
            }
            else
            {
                // Unknown or null types end here and, like a buffer constructor that throws, make
                // the method return false without assigning storage.
                throw new Exception("internal error");
            }
        }
        catch (Exception e)
        {
            return(false);
        }

        return(true);
    }

    public void evaluationFinished()
    {
        storage.applyNullMask();
    }

    public boolean isReadable()
    {
        return(false);
    }

    public boolean isWriteable()
    {
        return(true);
    }

    public boolean areDimsFixed()
    {
        return(dimsFixed);
    }

    public void setValue(int index, Value value)
        throws Exception
    {
        storage.setValue2(index,value);
    }

    public Value getValue(int index)
        throws Exception
    {
        // Reading is refused outright, matching isReadable returning false.
        throw(new Exception("variable is write only"));
    }

    public DataArray getDataArray()
    {
        // Returns null before allocation or after cleanup.
        if (storage == null)
        {
            return(null);
        }
        else
        {
            return(storage.getDataArray());
        }
    }

    public void cleanup()
    {
        type = null;
        storage = null;
        dimensions = null;
        dimsFixed = false;
    }

    static Class loadClass(String name)
    {
        try
        {
            return(Class.forName(name));
        }
        catch (ClassNotFoundException e)
        {
            throw(new NoClassDefFoundError(e.getMessage()));
        }
    }

}
