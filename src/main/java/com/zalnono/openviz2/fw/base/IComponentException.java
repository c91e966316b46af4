/*
 * Declares read access to an exception's type, integer code and message.
 */
package com.zalnono.openviz2.fw.base;

public interface IComponentException {
    public ExceptionTypeEnum getType();
    public int getCode();
    public String getMessage();
}
