package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.SimpleFieldDispatcher;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viz.algorithms.DownsizeAlgorithm;
import com.zalnono.openviz2.viz.util.AlgorithmException;

/**
 * A downsize filter.
 * It can be used to reduce the size of a field by choosing one node for
 * each possible set of data points along its three principle axes.
 * User is able to choose the number of data points for each axis
 * to specify how much reduction is desired along each of the three axes.
 * The default three stride values are (2,2,2), which reduces a field with
 * 100x200x300 nodes down to an output field of 50x100x150 nodes.
 */
public class Downsize
    extends ComponentSceneNode
    implements ISimpleFieldDispatched
    {

private static final String copyright = "Copyright 1997-2000 Example Vendor";

// Defines the product release version
private static final String releaseVersion = "OV241/40419";

    /**
     * Codes passed to ComponentException. E_INVALID_STRIDE_VALUE is raised both by the stride
     * setters and by a stride rejected in simpleUpdate.
     */
    public static final int E_INVALID_INPUT_FIELD = 1;
    public static final int E_UNSTRUCTURED_INPUT_FIELD = 2;
    public static final int E_INVALID_STRIDE_VALUE = 3;

    /**
     * These defaults of 2 per axis are the initial state that resetProperty restores.
     */
    private AttributeNumber xStrideAttribute = new AttributeNumber("xStride", new Integer(2));
    private AttributeNumber yStrideAttribute = new AttributeNumber("yStride", new Integer(2));
    private AttributeNumber zStrideAttribute = new AttributeNumber("zStride", new Integer(2));

    private FieldSourceProxy inputFieldProxy;
    private FieldSource outputFieldSource;

    /**
     * Constructs a downsize operation for downsizing the field resolution.
     * The default name is <B>"Downsize"</B>.
     */
    public Downsize()
        {
        this("Downsize");
        }

    /**
     * Constructs a downsize operation for downsizing the field resolution.
     * This version specifies a name for the object.
     */
    public Downsize(String objName)
        {
        super(objName);

        AttributeList attrList = getAttributeList();
        attrList.addAttribute(xStrideAttribute);
        attrList.addAttribute(yStrideAttribute);
        attrList.addAttribute(zStrideAttribute);

        inputFieldProxy = new FieldSourceProxy(this, "inputField");
        _addInputDataSource(inputFieldProxy);

        outputFieldSource = new FieldSource(this, "outputField");
        _addOutputDataSource(outputFieldSource);

        // The dispatcher hands the input field to simpleUpdate, which this class implements.
        _setDispatcher(new SimpleFieldDispatcher(this));
        }

    /**
     * Returns the X axis stride factor.
     * @return X axis stride factor.
     */
    public synchronized final int getXStride() { return xStrideAttribute.getValue().intValue(); }

    /**
     * Sets the stride factor for X axis.
     * @param stride        the new stride factor.
     * @throws ComponentException if the stride is less than 1.
     */
    public synchronized void setXStride(int stride)
        {
        // An unchanged value returns before validation and sends no update. The current stride is
        // always at least 1 through this setter, so a stride below 1 still reaches the check.
        if (getXStride() == stride) return;     // No change.
        if (stride < 1)
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_STRIDE_VALUE, "Invalid stride value");

        xStrideAttribute.setValue(new Integer(stride));
        // Tells the framework the output must be recomputed with the new stride.
        sendUpdateNeeded();
        }

    /**
     * Returns the Y axis stride factor.
     * @return Y axis stride factor.
     */
    public synchronized final int getYStride() { return yStrideAttribute.getValue().intValue(); }

    /**
     * Sets the stride factor for Y axis.
     * @param stride        the new stride factor.
     * @throws ComponentException if the stride is less than 1.
     */
    public synchronized void setYStride(int stride)
        {
        // Same rules as setXStride.
        if (getYStride() == stride) return;     // No change.
        if (stride < 1)
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_STRIDE_VALUE, "Invalid stride value");

        yStrideAttribute.setValue(new Integer(stride));
        sendUpdateNeeded();
        }

    /**
     * Returns the Z axis stride factor.
     * @return Z axis stride factor.
     */
    public synchronized final int getZStride() { return zStrideAttribute.getValue().intValue(); }

    /**
     * Sets the stride factor for Z axis.
     * @param stride        the new stride factor.
     * @throws ComponentException if the stride is less than 1.
     */
    public synchronized void setZStride(int stride)
        {
        // Same rules as setXStride.
        if (getZStride() == stride) return;     // No change.
        if (stride < 1)
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_STRIDE_VALUE, "Invalid stride value");

        zStrideAttribute.setValue(new Integer(stride));
        sendUpdateNeeded();
        }

    /**
     * Sets the input field source.
     * @param dataSource        new field source
     */
    public synchronized void setInputField(IFieldSource dataSource)
        {
        inputFieldProxy.setSource(dataSource);
        }

    /**
     * Connects to the input field source. Similar to setInputField(), it allows
     * the user to set the input field source and to create a new connection for
     * purpose of graph management.
     * @param dataSource        new field source
     */
    public synchronized void connectInputField(IFieldSource dataSource)
        {
        inputFieldProxy.connect(dataSource);
        }

    /**
     * Returns the output field source.
     * @return output field source.
     */
    public synchronized IFieldSource getOutputField()
        {
        return outputFieldSource;
        }

    /**
     * Resets the indicated property settings to initial state.
     * @param prop        the enumerator of the property to reset to initial value, or
     *                      DownsizePropertyEnum.ALL to reset all properties.
     */
    public synchronized void resetProperty(DownsizePropertyEnum prop)
        {
        if (!(prop instanceof DownsizePropertyEnum))
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

        // ALL expands to the whole range INPUT_FIELD..Z_STRIDE (2..5). A single property becomes a
        // one-element range.
        int         iFirst = prop == DownsizePropertyEnum.ALL ? DownsizePropertyEnum.INPUT_FIELD.getValue() : prop.getValue();
        int         iLast = prop == DownsizePropertyEnum.ALL ? DownsizePropertyEnum.Z_STRIDE.getValue() : prop.getValue();
        // Subtracting iBase maps enum values onto attribs. Value 2 maps to slot 0 (input field, no
        // attribute), 3 maps to xStride, and 5 maps to zStride. A new property needs a matching
        // slot here.
        int         iBase = DownsizePropertyEnum.INPUT_FIELD.getValue();
        int         i;
        boolean     bChanged = false;
        IAttribute[] attribs = new IAttribute [] {null, xStrideAttribute, yStrideAttribute, zStrideAttribute};

        for (i = iFirst; i <= iLast; ++i)
            {
            if (attribs[i - iBase] != null) {
                // Only a value set by the user counts as a change, so resetting a default sends no
                // update. The reset itself still runs.
                bChanged = bChanged || attribs[i - iBase].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
                attribs[i - iBase].resetValue();
                }
            else if (i == DownsizePropertyEnum.INPUT_FIELD.getValue())
                {
                // Clearing the input always counts as a change, even if no source was set.
                bChanged = true;
                inputFieldProxy.setSource(null);
                }
            }

        if (bChanged) sendUpdateNeeded();

        }

    /**
     * Returns the Downsize release information.
     * @return string containing the Downsize release information.
     */
    public synchronized String getReleaseInfo()
        {
        return releaseVersion;
        }

    /**
     * Update.
     * @param inField   field to be reduced.
     */
    public synchronized void simpleUpdate(com.zalnono.openviz2.fw.field.IField inField)
        {
        // Output is cleared first, so a null input or a thrown exception leaves no stale field or
        // geometry behind.
        removeAllChildren();
        outputFieldSource.setField(null);

        if (inField == null)
            {
            return;
            }

        com.zalnono.openviz2.fw.field.IField newField = null;

        try
            {
            newField = new DownsizeAlgorithm(inField, getXStride(), getYStride(), getZStride()).compute();
            }
        catch (AlgorithmException e)
            {
            // Algorithm code 2 maps to E_UNSTRUCTURED_INPUT_FIELD and code 3 maps to
            // E_INVALID_STRIDE_VALUE. Every other code is reported as E_INVALID_INPUT_FIELD.
            if (e.getCode() == 2)
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_UNSTRUCTURED_INPUT_FIELD,"Unstructured input field ");
            else if (e.getCode() == 3)
               throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_STRIDE_VALUE, "Invalid stride value");
            else
               throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INPUT_FIELD, "Invalid input field.");
            }
        catch (ComponentException e)
            {
             // A ComponentException raised inside the algorithm is reported again as an invalid
             // input field from this component.
             throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INPUT_FIELD, "Invalid input field.");
            }

        // A null result leaves both the output and the scene empty.
        if (newField != null)
            {
            outputFieldSource.setField(newField);

            // add geometry to the output node
            GeometrySceneNode    newNode = new GeometrySceneNode(newField);

            // The child node renders the same field that is published on the output.
            addChild(newNode);
            }
        }

    }
