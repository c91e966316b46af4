package com.zalnono.openviz2.layout;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IDiscreteAxisMapBase;
import com.zalnono.openviz2.fw.field.ILinearAxisMapInfo;
import com.zalnono.openviz2.fw.field.ILogAxisMapInfo;
import com.zalnono.openviz2.fw.field.LinearAxisMapImpl;
import com.zalnono.openviz2.fw.field.LogAxisMapImpl;

/**
* Combines multiple linear or logarithmic axis maps into one.
* The extents of each input axis map are combined to give the output
* axis map extents. The <b>min</b> and <b>max</b> properties specify the
* limiting extents. If they are set (ie are not null) then they always take
* precedence. 
* <BR>
* The object supports the following properties:
* <UL>
* <LI><b>min</b> The starting extent of the combined axis. Can be set to null
*     or of type BigDecimal (for currency data), Date or number.</LI>
* <LI><b>max</b> The ending extent of the combined axis. Can be set to null
*     or of type BigDecimal (for currency data), Date or number.</LI>
* <LI><b>outputAxisMap</b> (read-only) The combined output axis map, available
*     from the "outputAxisMap" output source.</LI>
* </UL>
* <br>  
* Input axis maps are connected with <b>addAxisMap()</b>. All of them must be
* of the same kind (linear or logarithmic with the same base, currency or
* numeric); discrete axis maps are not supported.
*/
public class CombineAxisMaps extends com.zalnono.openviz2.fw.base.ComponentBase implements com.zalnono.openviz2.fw.base.ISimpleDispatched {

    // ****************** Copyright ******************
    private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

    /**
    A discrete axis map was supplied as input; discrete axis maps can not
    be combined.
    */    
    public static final int E_AXISMAP_NOT_SUPPORTED = 1;

    /**
    Axis maps of different types (eg linear and logarithmic, or currency
    and numeric) can not be combined.
    */
    public static final int E_AXISMAP_MISMATCH = 2;

    /**
    Logarithmic axis maps with different bases can not be combined.
    */
    public static final int E_LOGBASE_MISMATCH = 3;

    // ****************** Release Info ******************
    private static final String releaseInfo = "OV241/40419";

    // ****************** Source to hold calculated axis map ******************
    private AxisMapSource outputAxisMapSource;

    // ****************** Vector of axis maps ******************
    private java.util.Vector axisMapProxies;

    // ****************** min/max attributes ******************
    private com.zalnono.openviz2.fw.attribute.AttributeObject minAttribute = new com.zalnono.openviz2.fw.attribute.AttributeObject("min");
    private com.zalnono.openviz2.fw.attribute.AttributeObject maxAttribute = new com.zalnono.openviz2.fw.attribute.AttributeObject("max");

    // ****************** Constructors ******************
    /**
    Creates a new CombineAxisMaps object with the default name.
    */
    public CombineAxisMaps() {
        // The default name is passed to the named constructor, so both constructors build the same
        // attributes, output source and proxy list.
        this("CombineAxisMaps");
    }

    /**
    Creates a new CombineAxisMaps object with the specified name.
    <br>@param name the name of the new CombineAxisMaps object
    */
    public CombineAxisMaps(String name) {
        super(name);
        _setDispatcher(new com.zalnono.openviz2.fw.base.SimpleDispatcher(this));
        
        com.zalnono.openviz2.fw.attribute.AttributeList attributes = getAttributeList();

        // Add the predefined attributes.
        attributes.addAttribute(minAttribute);
        // resetProperty indexes these two attributes by enum value, MIN first and MAX second, so
        // this order must match CombineAxisMapsPropertyEnum.
        attributes.addAttribute(maxAttribute);

        // Create the output axis map source
        outputAxisMapSource = new AxisMapSource(this, "outputAxisMap");
        // Registering the source exposes the combined map under the name "outputAxisMap";
        // simpleUpdate replaces its content rather than creating a new source.
        _addOutputDataSource(outputAxisMapSource);

        // Create the vector
        axisMapProxies = new java.util.Vector();
    }

    // ****************** Public methods ******************
    /**
    Gets the AxisMap source object. This object is also registered as
    an output data source of the component.
    <br>@return the axis map source.
    */
    public synchronized AxisMapSource getOutputAxisMap() {
        return outputAxisMapSource;
    }

    /**
    Adds a source for an axis map.
    <br>@param source the source
    */
    public synchronized void addAxisMap(IAxisMapSource source) {
        // Create & connect a new proxy, and add it to the vector
        AxisMapSourceProxy axisMapProxy = new AxisMapSourceProxy(this, null);
        // Each call adds its own proxy, so adding the same source twice gives two proxies, and
        // both take part in the combination.
        axisMapProxy.connect(source);
        axisMapProxies.addElement(axisMapProxy);
    }

    /**
    Removes a source for an axis map. 
    <br>@param source the source
    */
    public synchronized void removeAxisMap(IAxisMapSource source) {
        // To remove a specific axis map, first we need to find its proxy
        for (java.util.Enumeration enumeration = axisMapProxies.elements(); enumeration.hasMoreElements();) {
            AxisMapSourceProxy axisMapProxy = (AxisMapSourceProxy)enumeration.nextElement();
            // Sources are matched by identity, not equals, and only connected proxies can match.
            if (axisMapProxy.isConnected() && axisMapProxy.getSource() == source) {
                // When found, disconnect it and remove it from the vector
                axisMapProxy.connect(null);
                axisMapProxies.removeElement(axisMapProxy);
                // Only the first matching proxy is removed per call. Stopping here also avoids
                // continuing the enumeration after the Vector has been changed.
                break;
            }
        }
    }

    /**
    Removes all connected sources of axis maps. 
    */
    public synchronized void removeAxisMaps() {
        // To remove all axis maps, disconnect all the proxies in the vector
        // first, then remove all the proxies from the vector
        for (java.util.Enumeration enumeration = axisMapProxies.elements(); enumeration.hasMoreElements();) {
            AxisMapSourceProxy axisMapProxy = (AxisMapSourceProxy)enumeration.nextElement();
            if (axisMapProxy.isConnected()) {
                // Every proxy is disconnected before the list is cleared, so no dropped proxy
                // stays connected to its source.
                axisMapProxy.connect(null);
            }
        }
        axisMapProxies.removeAllElements();
    }

    public synchronized final Object getMin() {
        return minAttribute.getValue();
    }

    /**
    <DL>
    <DT>Set an object which specifies the minimum value to be contained
    in the output axis map data range</DT>
    <DD>The object can be null, BigDecimal (for currency data),
    Date or a number. The object is normally typed to the same class that the
    input field provides as data.  If null is specified, then the minimum value is
    calculated from the data minimum.</DD>
    </DL>
    */
    public synchronized final void setMin(Object min) {
        // A null argument resets the attribute to unset, and simpleUpdate then takes the minimum
        // from the combined input extents.
        if (min==null) {
            minAttribute.resetValue();
        } else {
            // A repeated value set by the user returns without sendUpdateNeeded. This check only
            // runs when both values have the same class, so Integer 5 followed by Double 5.0 still
            // counts as a change.
            if (minAttribute.getLocalSourceMode() == com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.SET_BY_USER &&
                    (getMin() != null) && (min.getClass()==getMin().getClass())) {
                // BigDecimal.equals is sensitive to scale, so 1.0 followed by 1.00 counts as a
                // change and triggers an update.
                if (min instanceof java.math.BigDecimal) {
                        if (((java.math.BigDecimal)getMin()).equals((java.math.BigDecimal)min)) return;
                } else if (min instanceof Number) {
                    if (((Number)getMin()).doubleValue() == ((Number)min).doubleValue()) return;
                } else if (min instanceof java.util.Date) {
                    if (((java.util.Date)getMin()).equals((java.util.Date)min)) return;
                } else {
                    // This type check is reached only when the previous value was set by the user
                    // and has the same class.
                    throw new IllegalArgumentException ("Invalid data type");
                }
            }
            minAttribute.setValue(min);
        }
        // Resetting to null also requests an update, even when the attribute was already unset.
        sendUpdateNeeded();
    }

    public synchronized final Object getMax() {
        return maxAttribute.getValue();
    }

    /**
    <DL>
    <DT>Set an object which specifies the maximum value to be contained
    in the output axis map data range</DT>
    <DD>The object can be null, BigDecimal (for currency data),
    Date or a number. The object is normally typed to the same
    class that the input field provides as data.  If null is specified,
    then the maximum value is calculated from the data maximum.</DD>
    </DL>
    */
    public synchronized final void setMax(Object max) {
        // The same rules as setMin apply: null resets the attribute, and an equal value of the
        // same class set by the user returns early.
        if (max==null) {
            maxAttribute.resetValue();
        } else {
            if (maxAttribute.getLocalSourceMode() == com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.SET_BY_USER &&
                    (getMax() != null) && (max.getClass()==getMax().getClass())) {
                if (max instanceof java.math.BigDecimal) {
                    if (((java.math.BigDecimal)getMax()).equals((java.math.BigDecimal)max)) return;
                } else if (max instanceof Number) {
                    if (((Number)getMax()).doubleValue() == ((Number)max).doubleValue()) return;
                } else if (max instanceof java.util.Date) {
                    if (((java.util.Date)getMax()).equals((java.util.Date)max)) return;
                } else {
                    throw new IllegalArgumentException ("Invalid data type");
                }
            }
            maxAttribute.setValue(max);
        }
        sendUpdateNeeded();
    }

    /**
    Resets one or all properties to unspecified state. Update can be called
    to apply the change.
    <br>@param prop the property to reset, or ALL to reset all properties.
    */
    public synchronized void resetProperty(CombineAxisMapsPropertyEnum prop) {

        // The instanceof test also rejects a null argument.
        if (!(prop instanceof CombineAxisMapsPropertyEnum)) {
            throw new IllegalArgumentException("Invalid reset property enumerator specified as "
                    +"argument");
        }

        // ALL expands to the range MIN..MAX, which is values 2..3; a single property gives a range
        // of one value.
        int firstProp = (prop == CombineAxisMapsPropertyEnum.ALL) ? CombineAxisMapsPropertyEnum.MIN.getValue() 
                : prop.getValue();
        int lastProp = (prop == CombineAxisMapsPropertyEnum.ALL) ? CombineAxisMapsPropertyEnum.MAX.getValue() 
                : prop.getValue();

        // The attribute index is the enum value minus MIN's value, so MIN gives 0 and MAX gives 1.
        int firstEnum = CombineAxisMapsPropertyEnum.MIN.getValue();

        boolean alteredValue = false;

        com.zalnono.openviz2.fw.attribute.IAttribute[] attributes = new com.zalnono.openviz2.fw.attribute.IAttribute[]
                {
                    minAttribute,
                    maxAttribute
                };

        // The user-set state has to be read before resetValue clears it.
        for (int propId=firstProp; propId<=lastProp; propId++) {
            // Keep track of whether any non-default values were actually
            // changed back to their default values.
            alteredValue = alteredValue || (attributes[propId-firstEnum].getLocalSourceMode() ==
                    com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.SET_BY_USER);
            attributes[propId-firstEnum].resetValue();
        }

        // An update is requested only when a value set by the user was actually cleared.
        if (alteredValue) {
            sendUpdateNeeded();
        }
    }

    // ****************** Core methods ******************
    /**
    Combines the connected input axis maps and sets the result on the
    output axis map source.
    <br>@exception ComponentException  If an error occurs during the update.
    */
    public synchronized void simpleUpdate() throws ComponentException {
        // Forget output axis map until combined object is created at end
        outputAxisMapSource.setAxisMap (null);

        // Create a coordinate array (always float) for the combined limits
        ArrayFloat coordinateArray = new ArrayFloat (new Dimensions(2));
        Array extentArray = null;
        String axisMapLabel = null;
        String axisMapUnit = null;
        // A scale of 1 and an offset of 0 make each coordinate equal its data value. These
        // defaults stay when no map is usable or the first extents are equal.
        double dataToCoordinateScale = 1.0;
        double dataToCoordinateOffset = 0.0;
        // This stays true until a map gets past the skip checks. A skipped map makes the next one
        // be treated as the first again, re-reading the label, unit, log state and currency state.
        boolean isFirstIteration = true;
        boolean isLog = false;
        boolean isCurrency = false;
        // The base matters only when isLog is set from a logarithmic first map.
        LogBaseEnum axisMapLogBase = LogBaseEnum.BASE_10;
        ICurrencyFormat currencyFormat = null;

        // Loop through axis maps and determine lower and upper limits
        for (java.util.Enumeration enumeration = axisMapProxies.elements(); enumeration.hasMoreElements();) {
            AxisMapSourceProxy axisMapProxy = (AxisMapSourceProxy)enumeration.nextElement();
            if (axisMapProxy.isConnected()) {
                IAxisMap axisMap = axisMapProxy.getSource().getAxisMap();

                // Discrete maps are rejected before any state is taken from them, even when they
                // come first.
                if (axisMap instanceof IDiscreteAxisMapBase) {
                    throw new ComponentException (this, ExceptionTypeEnum.COMPONENT,
                            E_AXISMAP_NOT_SUPPORTED, "CombineAxisMaps does not support discrete axis maps");
                }
                
                if (isFirstIteration) {
                    // Remember details of first axisMap
                    axisMapLabel = axisMap.getLabel();
                    axisMapUnit = axisMap.getUnit();
                    // The first usable map fixes whether the result is logarithmic and which base
                    // it uses; every later map must match.
                    if (axisMap instanceof ILogAxisMapInfo) {
                        isLog = true;
                        axisMapLogBase = ((ILogAxisMapInfo)axisMap).getBase();
                    }
                    // Determine data class from the first axis map
                    if (axisMap.getDataClass() == classForName("java.math.BigDecimal")) {
                        isCurrency = true;
                    }
                }
                else {
                    // Check that all axis maps are the same type
                    if (axisMap instanceof ILogAxisMapInfo) {
                        if (!isLog) {
                            throw new ComponentException (this, ExceptionTypeEnum.COMPONENT,
                                    E_AXISMAP_MISMATCH, "Can not combine logarithmic and linear axismaps");
                        }
                        if (axisMapLogBase != ((ILogAxisMapInfo)axisMap).getBase()) {
                            throw new ComponentException (this, ExceptionTypeEnum.COMPONENT,
                                    E_LOGBASE_MISMATCH, "Can not combine logarithmic axismaps with different bases");
                        }
                    }
                    else if (isLog) {
                        throw new ComponentException (this, ExceptionTypeEnum.COMPONENT,
                                E_AXISMAP_MISMATCH, "Can not combine logarithmic and linear axismaps");
                    }
                    // A mismatch in either direction, a currency map after a numeric one or the
                    // reverse, is rejected.
                    if ((isCurrency && axisMap.getDataClass() != classForName("java.math.BigDecimal"))
                            || (!isCurrency
                            && axisMap.getDataClass() == classForName("java.math.BigDecimal"))) {                    
                        throw new ComponentException (this, ExceptionTypeEnum.COMPONENT,
                                E_AXISMAP_MISMATCH, "Can not combine currency and numeric axismaps");
                    }
                }
                
                // Get the extents from the map
                if (isCurrency) {
                    ArrayBigDecimal arrayExtents = new ArrayBigDecimal((Array) axisMap.getValueExtents().clone());
                    if (arrayExtents == null) {
                        // No extents found, so just continue with other axismaps
                        continue;
                    }
                    if (isFirstIteration) {
                        // Store the extents and calculate the scale and offset
                        // to approximate the unit map
                        extentArray = arrayExtents;
                        // The extents of the first map are mapped to coordinates to get a linear
                        // scale and offset, and this one mapping is then applied to the combined
                        // extents.
                        IAxisMap.ArrayResult result = axisMap.mapValuesToCoordinates(arrayExtents, null);
                        if (result.getNullMask() != null) {
                            // No data found, so just continue with other axismaps
                            continue;
                        }
                        // The reference test is a shortcut; compareTo ignores scale, so 2.0 and
                        // 2.00 count as equal. When the extents are equal, the scale and offset
                        // keep their defaults, which avoids dividing by zero.
                        if (arrayExtents.getValue(0) != arrayExtents.getValue(1)
                                && arrayExtents.getValue(0).compareTo(arrayExtents.getValue(1)) != 0) {
                            // Calculate unit map
                            ArrayFloat resultArray = (ArrayFloat)result.getResultArray();
                            // For example, extents 100..300 mapped to coordinates 0..1 give a
                            // scale of 1/200 = 0.005 and an offset of 0 - 100*0.005 = -0.5.
                            dataToCoordinateScale = ((resultArray.getValue(1)) - resultArray.getValue(0))
                                    / arrayExtents.getValue(1).subtract(arrayExtents.getValue(0)).doubleValue();                                                
                            dataToCoordinateOffset = resultArray.getValue(0)
                                    - arrayExtents.getValue(0).doubleValue()
                                    * dataToCoordinateScale;
                        }
                    }
                    else {
                        // Combine the extents
                        if (arrayExtents.getValue(0).compareTo
                                (((ArrayBigDecimal)extentArray).getValue(0)) < 0) {
                            ((ArrayBigDecimal)extentArray).setValue(0,arrayExtents.getValue(0));
                        }
                        // The combined extent is the lowest low and the highest high of all the
                        // maps; the scale and offset still come from the first map only.
                        if (arrayExtents.getValue(1).compareTo
                                (((ArrayBigDecimal)extentArray).getValue(1)) > 0) {
                            ((ArrayBigDecimal)extentArray).setValue(1,arrayExtents.getValue(1));
                        }
                    }
                    // Get the currency format if present
                    if (axisMap instanceof ILinearAxisMapInfo && currencyFormat==null) {
                        // The first non-null currency format found among the maps is kept for the
                        // output.
                        currencyFormat = ((ILinearAxisMapInfo)axisMap).getCurrencyFormat();
                    }
                    else if (axisMap instanceof ILogAxisMapInfo && currencyFormat==null) {
                        currencyFormat = ((ILogAxisMapInfo)axisMap).getCurrencyFormat();
                    }                        
                }
                else {
                    ArrayDouble arrayExtents = new ArrayDouble((Array) axisMap.getValueExtents().clone());
                    if (arrayExtents == null) {
                        // No extents found, so just continue with other axismaps
                        continue;
                    }
                    if (isFirstIteration) {
                        // Store the extents and calculate the scale and offset
                        // to approximate the unit map
                        extentArray = arrayExtents;
                        IAxisMap.ArrayResult result = axisMap.mapValuesToCoordinates(arrayExtents, null);
                        if (result.getNullMask() != null) {
                            // No data found, so just continue with other axismaps
                            continue;
                        }
                        // Equal extents leave the scale at 1 and the offset at 0, which avoids
                        // dividing by zero.
                        if (arrayExtents.getValue(0) != arrayExtents.getValue(1)) {
                            // Calculate unit map
                            ArrayFloat resultArray = (ArrayFloat)result.getResultArray();
                            // The numeric path uses the same formula; for example, extents 0..50
                            // mapped to 0..1 give a scale of 0.02 and an offset of 0.
                            dataToCoordinateScale = ((resultArray.getValue(1)) - resultArray.getValue(0))
                                    / (arrayExtents.getValue(1) - arrayExtents.getValue(0));                                                
                            dataToCoordinateOffset = resultArray.getValue(0)
                                    - arrayExtents.getValue(0) * dataToCoordinateScale;
                        }
                    }
                    else {
                        // Combine the extents
                        if (arrayExtents.getValue(0) < ((ArrayDouble)extentArray).getValue(0)) {
                            ((ArrayDouble)extentArray).setValue(0,arrayExtents.getValue(0));
                        }
                        if (arrayExtents.getValue(1) > ((ArrayDouble)extentArray).getValue(1)) {
                            ((ArrayDouble)extentArray).setValue(1,arrayExtents.getValue(1));
                        }
                    }
                }
                // This is reached only by maps that were not skipped.
                isFirstIteration = false;
            }
        }

        if (isCurrency) {
            // A minimum or maximum that is set always overrides the combined extents. On this path
            // the value must be a BigDecimal.
            if (minAttribute.getSourceMode() != com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET) {
                ((ArrayBigDecimal)extentArray).setValue(0, ((java.math.BigDecimal)minAttribute.getValue()));
            }
            if (maxAttribute.getSourceMode() != com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET) {
                ((ArrayBigDecimal)extentArray).setValue(1, ((java.math.BigDecimal)maxAttribute.getValue()));
            }
            // For example, with a scale of 0.005 and an offset of -0.5, combined extents of
            // 50..300 give coordinates -0.25..1.0.
            coordinateArray.setValue(0,(float)(dataToCoordinateOffset + dataToCoordinateScale * ((ArrayBigDecimal)extentArray).getValue(0).floatValue()));
            coordinateArray.setValue(1,(float)(dataToCoordinateOffset + dataToCoordinateScale * ((ArrayBigDecimal)extentArray).getValue(1).floatValue()));
        }
        else {
            // Create a new array if no extents were found
            if (extentArray == null) {
                // This is needed when no connected map gave extents, so that the output map still
                // has a two-element extent array.
                extentArray = new ArrayDouble(new Dimensions(2));
            }
            // On this path the minimum and maximum may be any Number.
            if (minAttribute.getSourceMode() != com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET) {
                ((ArrayDouble)extentArray).setValue(0, ((Number)minAttribute.getValue()).doubleValue());
            }
            if (maxAttribute.getSourceMode() != com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET) {
                ((ArrayDouble)extentArray).setValue(1, ((Number)maxAttribute.getValue()).doubleValue());
            }
            coordinateArray.setValue(0,(float)(dataToCoordinateOffset + dataToCoordinateScale * (((ArrayDouble)extentArray).getValue(0))));
            coordinateArray.setValue(1,(float)(dataToCoordinateOffset + dataToCoordinateScale * (((ArrayDouble)extentArray).getValue(1))));
            
        }
        

        // Create and set the combined axis map on the output source
        if (isLog) {
            // The logarithmic map is built from the extents and base only; coordinateArray is not
            // used for it.
            LogAxisMapImpl combinedAxisMap = new LogAxisMapImpl(axisMapLogBase, extentArray, currencyFormat);
            combinedAxisMap.setLabel(axisMapLabel);
            combinedAxisMap.setUnit(axisMapUnit);
            outputAxisMapSource.setAxisMap(combinedAxisMap);
        }
        else {
            // The linear output keeps the label and unit of the first usable map.
            LinearAxisMapImpl combinedAxisMap = new LinearAxisMapImpl(extentArray, coordinateArray, currencyFormat);
            combinedAxisMap.setLabel(axisMapLabel);
            combinedAxisMap.setUnit(axisMapUnit);
            outputAxisMapSource.setAxisMap(combinedAxisMap);
        }        
    }

    // ****************** Utility methods ******************
    /**
    Returns the release info.
    <br>@return the release info
    */
    public synchronized String getReleaseInfo() {
        return releaseInfo;
    }

    /**
     * A missing class becomes an unchecked error, so static field initialisers can call this
     * without a try block.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }
    
}
