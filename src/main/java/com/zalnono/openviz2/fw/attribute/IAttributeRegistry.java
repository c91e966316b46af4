/*
 * Declares lookup of the IAttributeEntry for an attribute, a lookup that may fail with a
 * ComponentException.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.base.ComponentException;

public interface IAttributeRegistry {
    public IAttributeEntry lookupEntry(IAttribute attribute) throws ComponentException;
}
