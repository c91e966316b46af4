/*
 * An IDataSource that supplies an IField and the component providing it; it declares
 * getPropertyName again.
 */
package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.field.IField;

public interface IFieldSource extends IDataSource {
    public String getPropertyName();
    public IDataSourceComponent getComponent();
    public IField getField();
}
