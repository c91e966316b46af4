/*
 * Declares one getter for the AttributeList that an object holds.
 */
package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.attribute.AttributeList;

public interface IAttributeContainer {
    public AttributeList getAttributeList();
}
