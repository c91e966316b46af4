/*
 * Declares one setter, which takes the data map source used as a color map.
 */
package com.zalnono.openviz2.fw.base;

public interface IMaterialAttributes {
    public void setColorMap(IDataMapSource colorMap);
}
