/*
 * Indexed data arrays, held per node, per cell or per cell set.
 */
package com.zalnono.openviz2.fw.field;

public interface IDataArrayCollection {
    public int getNumDataArrays();
    public IDataArray getDataArray(int index);
}
