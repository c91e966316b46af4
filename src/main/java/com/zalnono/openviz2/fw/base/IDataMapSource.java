/*
 * An IDataSource that supplies an IDataMap, a property name and the component providing it.
 */
package com.zalnono.openviz2.fw.base;

public interface IDataMapSource extends IDataSource {
    public IDataMap getDataMap();
    public String getPropertyName();
    public IDataSourceComponent getComponent();
}
