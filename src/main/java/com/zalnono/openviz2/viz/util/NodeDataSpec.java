package com.zalnono.openviz2.viz.util;

import com.zalnono.openviz2.filter.NodeDataSetupEnum;
import com.zalnono.openviz2.fw.field.DataArray;

/**
 * Contains information about the data that is to be mapped to and
 * copied from the original field to the new edges and faces
 *
 */
public class NodeDataSpec
{
    /**
     * dataArray and outputType are not set by the constructors and stay null until their setters
     * run.
     */
    private NodeDataSetupEnum dataSetup;
    private int dataArrayIndex;
    private Object value;
    private DataArray dataArray;
    private Class outputType;

    /**
     * Create a NodeDataSpec.
     *
     * @param dataArrayIndex index into the array of the DataArray which contains data
     *     mapped per node
     *
     * @param dataSetup information about how the data should be transfered
     *
     * @param value value to use to fill new nodes.
     */
    public NodeDataSpec(int dataArrayIndex, NodeDataSetupEnum dataSetup, Object value)
    {
        this.dataArrayIndex = dataArrayIndex;
        this.dataSetup = dataSetup;
        // value is stored as given and may be null when the two-argument constructor is used.
        this.value = value;
    }

    /**
     * Create a NodeDataSpec with no fill value.
     *
     * @param dataArrayIndex index into the array of the DataArray which contains data
     *     mapped per node
     * @param dataSetup information about how the data should be transfered
     */
    public NodeDataSpec(int dataArrayIndex, NodeDataSetupEnum dataSetup)
    {
        this(dataArrayIndex, dataSetup, null);
    }

    /**
     * Returns the getDataSetup
     *
     * @return the getDataSetup
     */
    public NodeDataSetupEnum getDataSetup()
    {
        return dataSetup;
    }

    /**
     * Get the value
     *
     * @return the value.
     */
    public Object getValue()
    {
        return value;
    }

    /**
     * Get the dataArrayIndex
     *
     * @return the dataArrayIndex.
     */
    public int getDataArrayIndex()
    {
        return dataArrayIndex;
    }

    /**
     * Get the DataArray
     *
     * @return the dataArray.
     */
    public DataArray getDataArray()
    {
        // Returns null until setDataArray has been called.
        return dataArray;
    }

    /**
     * Set the DataArray
     *
     * @param dataArray the dataArray.
     */
    public void setDataArray(DataArray dataArray)
    {
        this.dataArray = dataArray;
    }

    /**
     * Set the output type
     *
     * @param outputType the output type
     */
    public void setOutputType(Class outputType)
    {
        this.outputType = outputType;
    }

    /**
     * Get the output type
     *
     * @return the output type
     */
    public Class getOutputType()
    {
        // Returns null until setOutputType has been called.
        return outputType;
    }
}
