/*
 * Declares one method, which returns a property name as a String.
 */
package com.zalnono.openviz2.fw.base;

public interface IDataSource {
    public String getPropertyName();
}
