package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.BinMappingEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Maps integer-valued source arrays (int, short or byte) through a binned data map onto typed
 * destination values. There is one overload for each pairing of source type and destination
 * element type, and every overload runs the same steps. It reads the destination values and their
 * null mask into fields, coerces the default value to the destination type, picks the bin bounds
 * for the map's bin mapping, and hands everything to nonUniformMapValues. numValues,
 * inputNullMask2 and outputNullMask are instance fields rewritten on every call, so two mapValues
 * calls running at once on one instance would overwrite each other's state.
 */
public class BinnedMapper {
    
    // the data map being applied
    private BinnedDataMap.DataMap dataMap;

    // number of destination values
    int numValues;
    // the null mask of the destination values
    NullMask inputNullMask2;
    // the null mask for the return value
    NullMask outputNullMask;
    
    public NullMask mapValues(int[] sourceArray, PointFloat2[] destButMappedArray) {
        Array destValsArr = dataMap.getDestinationValues();
        // Throws ClassCastException if the map's destination values are not stored as PointFloat2.
        // This cast sits outside the try below, so that failure propagates as-is and is not turned
        // into the default-value Error.
        PointFloat2[] destMappedIn= (PointFloat2[])destValsArr.getNativeArray();
        // Stored in a field rather than passed as an argument, and written before the mapping call
        // below, so that it describes this call's destination values. The count comes from
        // getNumValues, not from the length of the native array.
        numValues = destValsArr.getNumValues();
        inputNullMask2 = dataMap.getDestinationNullMask();

        // convert default values if they are defined
        PointFloat2[] defaultValues2;
        Object defaultValue = dataMap.getDefaultValue2();
        if (defaultValue == null)
            defaultValues2 = null;
        else {
            // Any failure while coercing is rethrown as an Error with a fixed message, so callers
            // never see the underlying exception type. One such failure is a default that is
            // neither an array nor a PointFloat2, which makes the cast below throw.
            try {
                // An array default supplies several defaults. A single value is wrapped in a
                // one-element array, so the mapping helper always receives either null or an
                // array.
                if (defaultValue.getClass().isArray()) {
                   defaultValues2=(new ArrayPointFloat2(new Array(defaultValue))).getNativeArrayPointFloat2();
                }
                else {
                    ArrayPointFloat2 newArr = new ArrayPointFloat2(new Dimensions(1));
                    newArr.setValue(0, (PointFloat2)defaultValue);
                    defaultValues2=newArr.getNativeArrayPointFloat2();
                }
            } catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }
        // Reset before mapping so that a mask left over from an earlier call on this instance is
        // never returned. A null result therefore means nothing during this call set a mask.
        outputNullMask = null;
        // The three modes differ only in where the bin bounds come from: the relative bounds, the
        // absolute source bounds, or bounds built by createUniformDoubles. All of them end in the
        // same nonUniformMapValues call with the same remaining arguments.
        if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            // The relative bounds must be stored as doubles. Any other native element type throws
            // ClassCastException here, before any mapping is done.
            double[] relativeBounds = (double[]) dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(relativeBounds, sourceArray, destMappedIn, defaultValues2,
                                destButMappedArray);
        } else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            // The same rule applies to the source bounds: they must be stored as doubles, or this
            // cast throws.
            double[] sourceBounds = (double[]) dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(sourceBounds, sourceArray, destMappedIn, defaultValues2,
                                destButMappedArray);
        } else {
            // Every bin mapping other than the two non-uniform ones falls through to uniform
            // bounds, so a mode not named above is still mapped rather than rejected.
            double[] bounds = createUniformDoubles();
            nonUniformMapValues(bounds, sourceArray, destMappedIn, defaultValues2, destButMappedArray);            
        }
        // The mask left by this call, or null if none was set, as described where the field is
        // reset.
        return outputNullMask;
    }

    /**
     * Same steps as the int overload for PointFloat2, with PointFloat3 as both the destination and
     * the default type.
     */
    public NullMask mapValues(int[] sourceArray, PointFloat3[] destButMappedArray) {
        Array destValsArr = dataMap.getDestinationValues();
        PointFloat3[] destMappedIn= (PointFloat3[])destValsArr.getNativeArray();
        numValues = destValsArr.getNumValues();
        inputNullMask2 = dataMap.getDestinationNullMask();

        // convert default values if they are defined
        PointFloat3[] defaultValues3;
        Object defaultValue = dataMap.getDefaultValue2();
        if (defaultValue == null)
            defaultValues3 = null;
        else {
            try {
                if (defaultValue.getClass().isArray()) {
                   defaultValues3=(new ArrayPointFloat3(new Array(defaultValue))).getNativeArrayPointFloat3();
                }
                else {
                    ArrayPointFloat3 newArr = new ArrayPointFloat3(new Dimensions(1));
                    newArr.setValue(0, (PointFloat3)defaultValue);
                    defaultValues3=newArr.getNativeArrayPointFloat3();
                }
            } catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }
        outputNullMask = null;
        if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] relativeBounds = (double[]) dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(relativeBounds, sourceArray, destMappedIn, defaultValues3,
                                destButMappedArray);
        } else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] sourceBounds = (double[]) dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(sourceBounds, sourceArray, destMappedIn, defaultValues3,
                                destButMappedArray);
        } else {
            double[] bounds = createUniformDoubles();
            nonUniformMapValues(bounds, sourceArray, destMappedIn, defaultValues3, destButMappedArray);            
        }
        return outputNullMask;
    }

    /**
     * Same steps as the int overload for PointFloat2, with Date as both the destination and the
     * default type.
     */
    public NullMask mapValues(int[] sourceArray, Date[] destButMappedArray) {
        Array destValsArr = dataMap.getDestinationValues();
        Date[] destMappedIn= (Date[])destValsArr.getNativeArray();
        numValues = destValsArr.getNumValues();
        inputNullMask2 = dataMap.getDestinationNullMask();

        // convert default values if they are defined
        Date[] defaultValuesDate;
        Object defaultValue = dataMap.getDefaultValue2();
        if (defaultValue == null)
            defaultValuesDate = null;
        else {
            try {
                if (defaultValue.getClass().isArray()) {
                   defaultValuesDate=(new ArrayDate(new Array(defaultValue))).getNativeArrayDate();
                }
                else {
                    ArrayDate newArr = new ArrayDate(new Dimensions(1));
                    // A default that is not a Date, for example a number of milliseconds, fails
                    // this cast and surfaces as the Error below.
                    newArr.setValue(0, (Date)defaultValue);
                    defaultValuesDate=newArr.getNativeArrayDate();
                }
            } catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }
        outputNullMask = null;
        if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] relativeBounds = (double[]) dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(relativeBounds, sourceArray, destMappedIn, defaultValuesDate,
                                destButMappedArray);
        } else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] sourceBounds = (double[]) dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(sourceBounds, sourceArray, destMappedIn, defaultValuesDate,
                                destButMappedArray);
        } else {
            double[] bounds = createUniformDoubles();
            nonUniformMapValues(bounds, sourceArray, destMappedIn, defaultValuesDate, destButMappedArray);            
        }
        return outputNullMask;
    }

    /**
     * Same steps as the int overload for PointFloat2, with Color as both the destination and the
     * default type.
     */
    public NullMask mapValues(int[] sourceArray, Color[] destButMappedArray) {
        Array destValsArr = dataMap.getDestinationValues();
        Color[] destMappedIn= (Color[])destValsArr.getNativeArray();
        numValues = destValsArr.getNumValues();
        inputNullMask2 = dataMap.getDestinationNullMask();

        // convert default values if they are defined
        Color[] defaultValuesColor;
        Object defaultValue = dataMap.getDefaultValue2();
        if (defaultValue == null)
            defaultValuesColor = null;
        else {
            try {
                if (defaultValue.getClass().isArray()) {
                   defaultValuesColor=(new ArrayColor(new Array(defaultValue))).getNativeArrayColor();
                }
                else {
                    ArrayColor newArr = new ArrayColor(new Dimensions(1));
                    // A default that is not a Color fails this cast and surfaces as the Error
                    // below.
                    newArr.setValue(0, (Color)defaultValue);
                    defaultValuesColor=newArr.getNativeArrayColor();
                }
            } catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }
        outputNullMask = null;
        if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] relativeBounds = (double[]) dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(relativeBounds, sourceArray, destMappedIn, defaultValuesColor,
                                destButMappedArray);
        } else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] sourceBounds = (double[]) dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(sourceBounds, sourceArray, destMappedIn, defaultValuesColor,
                                destButMappedArray);
        } else {
            double[] bounds = createUniformDoubles();
            nonUniformMapValues(bounds, sourceArray, destMappedIn, defaultValuesColor, destButMappedArray);            
        }
        return outputNullMask;
    }

    /**
     * Same steps as the int overload for PointFloat2, with String as both the destination and the
     * default type.
     */
    public NullMask mapValues(int[] sourceArray, String[] destButMappedArray) {
        Array destValsArr = dataMap.getDestinationValues();
        String[] destMappedIn= (String[])destValsArr.getNativeArray();
        numValues = destValsArr.getNumValues();
        inputNullMask2 = dataMap.getDestinationNullMask();

        // convert default values if they are defined
        String[] defaultValuesString;
        Object defaultValue = dataMap.getDefaultValue2();
        if (defaultValue == null)
            defaultValuesString = null;
        else {
            try {
                if (defaultValue.getClass().isArray()) {
                   defaultValuesString=(new ArrayString(new Array(defaultValue))).getNativeArrayString();
                }
                else {
                    ArrayString newArr = new ArrayString(new Dimensions(1));
                    // A default that is not a String, such as a number, fails this cast rather
                    // than being converted to text.
                    newArr.setValue(0, (String)defaultValue);
                    defaultValuesString=newArr.getNativeArrayString();
                }
            } catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }
        outputNullMask = null;
        if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] relativeBounds = (double[]) dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(relativeBounds, sourceArray, destMappedIn, defaultValuesString,
                                destButMappedArray);
        } else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] sourceBounds = (double[]) dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(sourceBounds, sourceArray, destMappedIn, defaultValuesString,
                                destButMappedArray);
        } else {
            double[] bounds = createUniformDoubles();
            nonUniformMapValues(bounds, sourceArray, destMappedIn, defaultValuesString, destButMappedArray);            
        }
        return outputNullMask;
    }

    /**
     * Same steps as the int overload for PointFloat2, with BigDecimal as both the destination and
     * the default type.
     */
    public NullMask mapValues(int[] sourceArray, BigDecimal[] destButMappedArray) {
        Array destValsArr = dataMap.getDestinationValues();
        BigDecimal[] destMappedIn= (BigDecimal[])destValsArr.getNativeArray();
        numValues = destValsArr.getNumValues();
        inputNullMask2 = dataMap.getDestinationNullMask();

        // convert default values if they are defined
        BigDecimal[] defaultValuesBigDecimal;
        Object defaultValue = dataMap.getDefaultValue2();
        if (defaultValue == null)
            defaultValuesBigDecimal = null;
        else {
            try {
                if (defaultValue.getClass().isArray()) {
                   defaultValuesBigDecimal=(new ArrayBigDecimal(new Array(defaultValue))).getNativeArrayBigDecimal();
                }
                else {
                    ArrayBigDecimal newArr = new ArrayBigDecimal(new Dimensions(1));
                    // A numeric default of another class, such as a Double or Integer, fails this
                    // cast instead of being converted to BigDecimal.
                    newArr.setValue(0, (BigDecimal)defaultValue);
                    defaultValuesBigDecimal=newArr.getNativeArrayBigDecimal();
                }
            } catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }
        outputNullMask = null;
        if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] relativeBounds = (double[]) dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(relativeBounds, sourceArray, destMappedIn, defaultValuesBigDecimal,
                                destButMappedArray);
        } else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] sourceBounds = (double[]) dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(sourceBounds, sourceArray, destMappedIn, defaultValuesBigDecimal,
                                destButMappedArray);
        } else {
            double[] bounds = createUniformDoubles();
            nonUniformMapValues(bounds, sourceArray, destMappedIn, defaultValuesBigDecimal, destButMappedArray);            
        }
        return outputNullMask;
    }
    
    /**
     * Catch-all for reference destinations. Java picks the most specific overload at compile time,
     * so a String[], Date[], Color[], BigDecimal[], PointFloat2[] or PointFloat3[] argument
     * reaches its own overload. Only other element types, or arrays whose static type is Object[],
     * land here.
     */
    public NullMask mapValues(int[] sourceArray, Object[] destButMappedArray) {
        Array destValsArr = dataMap.getDestinationValues();
        // The cast to Object[] accepts any array of references, because Java arrays are covariant.
        // It fails only when the native array holds primitives.
        Object[] destMappedIn= (Object[])destValsArr.getNativeArray();
        numValues = destValsArr.getNumValues();
        inputNullMask2 = dataMap.getDestinationNullMask();

        // convert default values if they are defined
        Object[] defaultValuesObject;
        Object defaultValue = dataMap.getDefaultValue2();
        if (defaultValue == null)
            defaultValuesObject = null;
        else {
            try {
                // Any array default, whatever its element type, goes through ArrayObject. A
                // failure there surfaces as the Error below.
                if (defaultValue.getClass().isArray()) {
                   defaultValuesObject=(new ArrayObject(new Array(defaultValue))).getNativeArrayObject();
                }
                else {
                    ArrayObject newArr = new ArrayObject(new Dimensions(1));
                    // No cast here, so any single non-array default object is accepted as a
                    // one-element default.
                    newArr.setValue(0, defaultValue);
                    defaultValuesObject=newArr.getNativeArrayObject();
                }
            } catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }
        outputNullMask = null;
        if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] relativeBounds = (double[]) dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(relativeBounds, sourceArray, destMappedIn, defaultValuesObject,
                                destButMappedArray);
        } else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] sourceBounds = (double[]) dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(sourceBounds, sourceArray, destMappedIn, defaultValuesObject,
                                destButMappedArray);
        } else {
            double[] bounds = createUniformDoubles();
            nonUniformMapValues(bounds, sourceArray, destMappedIn, defaultValuesObject, destButMappedArray);            
        }
        return outputNullMask;
    }
    
    /**
     * Same steps as the int overload for PointFloat2. Only the source element type differs: short
     * values go to the mapping helper.
     */
    public NullMask mapValues(short[] sourceArray, PointFloat2[] destButMappedArray) {
        Array destValsArr = dataMap.getDestinationValues();
        PointFloat2[] destMappedIn= (PointFloat2[])destValsArr.getNativeArray();
        numValues = destValsArr.getNumValues();
        inputNullMask2 = dataMap.getDestinationNullMask();

        // convert default values if they are defined
        PointFloat2[] defaultValues2;
        Object defaultValue = dataMap.getDefaultValue2();
        if (defaultValue == null)
            defaultValues2 = null;
        else {
            try {
                if (defaultValue.getClass().isArray()) {
                   defaultValues2=(new ArrayPointFloat2(new Array(defaultValue))).getNativeArrayPointFloat2();
                }
                else {
                    ArrayPointFloat2 newArr = new ArrayPointFloat2(new Dimensions(1));
                    newArr.setValue(0, (PointFloat2)defaultValue);
                    defaultValues2=newArr.getNativeArrayPointFloat2();
                }
            } catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }
        outputNullMask = null;
        if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] relativeBounds = (double[]) dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(relativeBounds, sourceArray, destMappedIn, defaultValues2,
                                destButMappedArray);
        } else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] sourceBounds = (double[]) dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(sourceBounds, sourceArray, destMappedIn, defaultValues2,
                                destButMappedArray);
        } else {
            double[] bounds = createUniformDoubles();
            nonUniformMapValues(bounds, sourceArray, destMappedIn, defaultValues2, destButMappedArray);            
        }
        return outputNullMask;
    }

    /**
     * Same steps as the int overload for PointFloat3, with a short source array.
     */
    public NullMask mapValues(short[] sourceArray, PointFloat3[] destButMappedArray) {
        Array destValsArr = dataMap.getDestinationValues();
        PointFloat3[] destMappedIn= (PointFloat3[])destValsArr.getNativeArray();
        numValues = destValsArr.getNumValues();
        inputNullMask2 = dataMap.getDestinationNullMask();

        // convert default values if they are defined
        PointFloat3[] defaultValues3;
        Object defaultValue = dataMap.getDefaultValue2();
        if (defaultValue == null)
            defaultValues3 = null;
        else {
            try {
                if (defaultValue.getClass().isArray()) {
                   defaultValues3=(new ArrayPointFloat3(new Array(defaultValue))).getNativeArrayPointFloat3();
                }
                else {
                    ArrayPointFloat3 newArr = new ArrayPointFloat3(new Dimensions(1));
                    newArr.setValue(0, (PointFloat3)defaultValue);
                    defaultValues3=newArr.getNativeArrayPointFloat3();
                }
            } catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }
        outputNullMask = null;
        if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] relativeBounds = (double[]) dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(relativeBounds, sourceArray, destMappedIn, defaultValues3,
                                destButMappedArray);
        } else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] sourceBounds = (double[]) dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(sourceBounds, sourceArray, destMappedIn, defaultValues3,
                                destButMappedArray);
        } else {
            double[] bounds = createUniformDoubles();
            nonUniformMapValues(bounds, sourceArray, destMappedIn, defaultValues3, destButMappedArray);            
        }
        return outputNullMask;
    }

    /**
     * Same steps as the int overload for Date, with a short source array.
     */
    public NullMask mapValues(short[] sourceArray, Date[] destButMappedArray) {
        Array destValsArr = dataMap.getDestinationValues();
        Date[] destMappedIn= (Date[])destValsArr.getNativeArray();
        numValues = destValsArr.getNumValues();
        inputNullMask2 = dataMap.getDestinationNullMask();

        // convert default values if they are defined
        Date[] defaultValuesDate;
        Object defaultValue = dataMap.getDefaultValue2();
        if (defaultValue == null)
            defaultValuesDate = null;
        else {
            try {
                if (defaultValue.getClass().isArray()) {
                   defaultValuesDate=(new ArrayDate(new Array(defaultValue))).getNativeArrayDate();
                }
                else {
                    ArrayDate newArr = new ArrayDate(new Dimensions(1));
                    newArr.setValue(0, (Date)defaultValue);
                    defaultValuesDate=newArr.getNativeArrayDate();
                }
            } catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }
        outputNullMask = null;
        if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] relativeBounds = (double[]) dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(relativeBounds, sourceArray, destMappedIn, defaultValuesDate,
                                destButMappedArray);
        } else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] sourceBounds = (double[]) dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(sourceBounds, sourceArray, destMappedIn, defaultValuesDate,
                                destButMappedArray);
        } else {
            double[] bounds = createUniformDoubles();
            nonUniformMapValues(bounds, sourceArray, destMappedIn, defaultValuesDate, destButMappedArray);            
        }
        return outputNullMask;
    }

    /**
     * Same steps as the int overload for Color, with a short source array.
     */
    public NullMask mapValues(short[] sourceArray, Color[] destButMappedArray) {
        Array destValsArr = dataMap.getDestinationValues();
        Color[] destMappedIn= (Color[])destValsArr.getNativeArray();
        numValues = destValsArr.getNumValues();
        inputNullMask2 = dataMap.getDestinationNullMask();

        // convert default values if they are defined
        Color[] defaultValuesColor;
        Object defaultValue = dataMap.getDefaultValue2();
        if (defaultValue == null)
            defaultValuesColor = null;
        else {
            try {
                if (defaultValue.getClass().isArray()) {
                   defaultValuesColor=(new ArrayColor(new Array(defaultValue))).getNativeArrayColor();
                }
                else {
                    ArrayColor newArr = new ArrayColor(new Dimensions(1));
                    newArr.setValue(0, (Color)defaultValue);
                    defaultValuesColor=newArr.getNativeArrayColor();
                }
            } catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }
        outputNullMask = null;
        if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] relativeBounds = (double[]) dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(relativeBounds, sourceArray, destMappedIn, defaultValuesColor,
                                destButMappedArray);
        } else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] sourceBounds = (double[]) dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(sourceBounds, sourceArray, destMappedIn, defaultValuesColor,
                                destButMappedArray);
        } else {
            double[] bounds = createUniformDoubles();
            nonUniformMapValues(bounds, sourceArray, destMappedIn, defaultValuesColor, destButMappedArray);            
        }
        return outputNullMask;
    }

    /**
     * Same steps as the int overload for String, with a short source array.
     */
    public NullMask mapValues(short[] sourceArray, String[] destButMappedArray) {
        Array destValsArr = dataMap.getDestinationValues();
        String[] destMappedIn= (String[])destValsArr.getNativeArray();
        numValues = destValsArr.getNumValues();
        inputNullMask2 = dataMap.getDestinationNullMask();

        // convert default values if they are defined
        String[] defaultValuesString;
        Object defaultValue = dataMap.getDefaultValue2();
        if (defaultValue == null)
            defaultValuesString = null;
        else {
            try {
                if (defaultValue.getClass().isArray()) {
                   defaultValuesString=(new ArrayString(new Array(defaultValue))).getNativeArrayString();
                }
                else {
                    ArrayString newArr = new ArrayString(new Dimensions(1));
                    newArr.setValue(0, (String)defaultValue);
                    defaultValuesString=newArr.getNativeArrayString();
                }
            } catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }
        outputNullMask = null;
        if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] relativeBounds = (double[]) dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(relativeBounds, sourceArray, destMappedIn, defaultValuesString,
                                destButMappedArray);
        } else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] sourceBounds = (double[]) dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(sourceBounds, sourceArray, destMappedIn, defaultValuesString,
                                destButMappedArray);
        } else {
            double[] bounds = createUniformDoubles();
            nonUniformMapValues(bounds, sourceArray, destMappedIn, defaultValuesString, destButMappedArray);            
        }
        return outputNullMask;
    }

    /**
     * Same steps as the int overload for BigDecimal, with a short source array.
     */
    public NullMask mapValues(short[] sourceArray, BigDecimal[] destButMappedArray) {
        Array destValsArr = dataMap.getDestinationValues();
        BigDecimal[] destMappedIn= (BigDecimal[])destValsArr.getNativeArray();
        numValues = destValsArr.getNumValues();
        inputNullMask2 = dataMap.getDestinationNullMask();

        // convert default values if they are defined
        BigDecimal[] defaultValuesBigDecimal;
        Object defaultValue = dataMap.getDefaultValue2();
        if (defaultValue == null)
            defaultValuesBigDecimal = null;
        else {
            try {
                if (defaultValue.getClass().isArray()) {
                   defaultValuesBigDecimal=(new ArrayBigDecimal(new Array(defaultValue))).getNativeArrayBigDecimal();
                }
                else {
                    ArrayBigDecimal newArr = new ArrayBigDecimal(new Dimensions(1));
                    newArr.setValue(0, (BigDecimal)defaultValue);
                    defaultValuesBigDecimal=newArr.getNativeArrayBigDecimal();
                }
            } catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }
        outputNullMask = null;
        if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] relativeBounds = (double[]) dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(relativeBounds, sourceArray, destMappedIn, defaultValuesBigDecimal,
                                destButMappedArray);
        } else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] sourceBounds = (double[]) dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(sourceBounds, sourceArray, destMappedIn, defaultValuesBigDecimal,
                                destButMappedArray);
        } else {
            double[] bounds = createUniformDoubles();
            nonUniformMapValues(bounds, sourceArray, destMappedIn, defaultValuesBigDecimal, destButMappedArray);            
        }
        return outputNullMask;
    }
    
    /**
     * Same steps as the int overload for Object, with a short source array. Overload resolution
     * picks this one only when no more specific destination type matches.
     */
    public NullMask mapValues(short[] sourceArray, Object[] destButMappedArray) {
        Array destValsArr = dataMap.getDestinationValues();
        Object[] destMappedIn= (Object[])destValsArr.getNativeArray();
        numValues = destValsArr.getNumValues();
        inputNullMask2 = dataMap.getDestinationNullMask();

        // convert default values if they are defined
        Object[] defaultValuesObject;
        Object defaultValue = dataMap.getDefaultValue2();
        if (defaultValue == null)
            defaultValuesObject = null;
        else {
            try {
                if (defaultValue.getClass().isArray()) {
                   defaultValuesObject=(new ArrayObject(new Array(defaultValue))).getNativeArrayObject();
                }
                else {
                    ArrayObject newArr = new ArrayObject(new Dimensions(1));
                    newArr.setValue(0, defaultValue);
                    defaultValuesObject=newArr.getNativeArrayObject();
                }
            } catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }
        outputNullMask = null;
        if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] relativeBounds = (double[]) dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(relativeBounds, sourceArray, destMappedIn, defaultValuesObject,
                                destButMappedArray);
        } else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] sourceBounds = (double[]) dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(sourceBounds, sourceArray, destMappedIn, defaultValuesObject,
                                destButMappedArray);
        } else {
            double[] bounds = createUniformDoubles();
            nonUniformMapValues(bounds, sourceArray, destMappedIn, defaultValuesObject, destButMappedArray);            
        }
        return outputNullMask;
    }
    
    /**
     * Same steps as the int overload for PointFloat2, with a byte source array.
     */
    public NullMask mapValues(byte[] sourceArray, PointFloat2[] destButMappedArray) {
        Array destValsArr = dataMap.getDestinationValues();
        PointFloat2[] destMappedIn= (PointFloat2[])destValsArr.getNativeArray();
        numValues = destValsArr.getNumValues();
        inputNullMask2 = dataMap.getDestinationNullMask();

        // convert default values if they are defined
        PointFloat2[] defaultValues2;
        Object defaultValue = dataMap.getDefaultValue2();
        if (defaultValue == null)
            defaultValues2 = null;
        else {
            try {
                if (defaultValue.getClass().isArray()) {
                   defaultValues2=(new ArrayPointFloat2(new Array(defaultValue))).getNativeArrayPointFloat2();
                }
                else {
                    ArrayPointFloat2 newArr = new ArrayPointFloat2(new Dimensions(1));
                    newArr.setValue(0, (PointFloat2)defaultValue);
                    defaultValues2=newArr.getNativeArrayPointFloat2();
                }
            } catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }
        outputNullMask = null;
        if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] relativeBounds = (double[]) dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(relativeBounds, sourceArray, destMappedIn, defaultValues2,
                                destButMappedArray);
        } else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] sourceBounds = (double[]) dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(sourceBounds, sourceArray, destMappedIn, defaultValues2,
                                destButMappedArray);
        } else {
            double[] bounds = createUniformDoubles();
            nonUniformMapValues(bounds, sourceArray, destMappedIn, defaultValues2, destButMappedArray);            
        }
        return outputNullMask;
    }

    /**
     * Same steps as the int overload for PointFloat3, with a byte source array.
     */
    public NullMask mapValues(byte[] sourceArray, PointFloat3[] destButMappedArray) {
        Array destValsArr = dataMap.getDestinationValues();
        PointFloat3[] destMappedIn= (PointFloat3[])destValsArr.getNativeArray();
        numValues = destValsArr.getNumValues();
        inputNullMask2 = dataMap.getDestinationNullMask();

        // convert default values if they are defined
        PointFloat3[] defaultValues3;
        Object defaultValue = dataMap.getDefaultValue2();
        if (defaultValue == null)
            defaultValues3 = null;
        else {
            try {
                if (defaultValue.getClass().isArray()) {
                   defaultValues3=(new ArrayPointFloat3(new Array(defaultValue))).getNativeArrayPointFloat3();
                }
                else {
                    ArrayPointFloat3 newArr = new ArrayPointFloat3(new Dimensions(1));
                    newArr.setValue(0, (PointFloat3)defaultValue);
                    defaultValues3=newArr.getNativeArrayPointFloat3();
                }
            } catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }
        outputNullMask = null;
        if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] relativeBounds = (double[]) dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(relativeBounds, sourceArray, destMappedIn, defaultValues3,
                                destButMappedArray);
        } else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] sourceBounds = (double[]) dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(sourceBounds, sourceArray, destMappedIn, defaultValues3,
                                destButMappedArray);
        } else {
            double[] bounds = createUniformDoubles();
            nonUniformMapValues(bounds, sourceArray, destMappedIn, defaultValues3, destButMappedArray);            
        }
        return outputNullMask;
    }

    /**
     * Same steps as the int overload for Date, with a byte source array.
     */
    public NullMask mapValues(byte[] sourceArray, Date[] destButMappedArray) {
        Array destValsArr = dataMap.getDestinationValues();
        Date[] destMappedIn= (Date[])destValsArr.getNativeArray();
        numValues = destValsArr.getNumValues();
        inputNullMask2 = dataMap.getDestinationNullMask();

        // convert default values if they are defined
        Date[] defaultValuesDate;
        Object defaultValue = dataMap.getDefaultValue2();
        if (defaultValue == null)
            defaultValuesDate = null;
        else {
            try {
                if (defaultValue.getClass().isArray()) {
                   defaultValuesDate=(new ArrayDate(new Array(defaultValue))).getNativeArrayDate();
                }
                else {
                    ArrayDate newArr = new ArrayDate(new Dimensions(1));
                    newArr.setValue(0, (Date)defaultValue);
                    defaultValuesDate=newArr.getNativeArrayDate();
                }
            } catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }
        outputNullMask = null;
        if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] relativeBounds = (double[]) dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(relativeBounds, sourceArray, destMappedIn, defaultValuesDate,
                                destButMappedArray);
        } else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] sourceBounds = (double[]) dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(sourceBounds, sourceArray, destMappedIn, defaultValuesDate,
                                destButMappedArray);
        } else {
            double[] bounds = createUniformDoubles();
            nonUniformMapValues(bounds, sourceArray, destMappedIn, defaultValuesDate, destButMappedArray);            
        }
        return outputNullMask;
    }

}
