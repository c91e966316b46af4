package com.zalnono.openviz2.fw.base;

public interface IAxisMapSource extends IDataSource {
    public String getPropertyName();
    public IDataSourceComponent getComponent();
}
