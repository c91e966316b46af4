/*
 * An IDataSource that supplies an IAxisMap and the component providing it.
 */
package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.field.IAxisMap;

public interface IAxisMapSource extends IDataSource {
    public IDataSourceComponent getComponent();
    public IAxisMap getAxisMap();
}
