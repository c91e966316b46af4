/*
 * Gives typed values on a grid of dimensions, with label, unit, tag, extents and a null mask
 * marking missing elements.
 */
package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;

public interface IDataArray {
    public Class getDataClass();
    public Dimensions getDimensions();
    public Array getExtents();
    public Array getTrueExtents();
    public String getLabel();
    public String getUnit();
    public NullMask getNullMask();
    /**
     * Each null mask getter lines up with a value getter: at indices, as a section, or as a flat
     * run.
     */
    public NullMask getNullMaskAtIndices(ArrayInt indices);
    public NullMask getNullMaskSection(Dimensions minCoords, Dimensions maxCoords);
    public NullMask getSubNullMask(int startIndex, int numElements);
    public int getNumValues();
    public Array getSection(Dimensions minCoords, Dimensions maxCoords);
    /**
     * Reads numElements values starting at the one-dimensional index startIndex.
     */
    public Array getSubarray(int startIndex, int numElements);
    public DataTagEnum getTag();
    public Array getValues();
    public Array getValuesAtIndices(ArrayInt indices);
}
