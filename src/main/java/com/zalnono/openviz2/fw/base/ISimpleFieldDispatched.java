/*
 * Declares one update callback that takes an input IField.
 */
package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.field.IField;

public interface ISimpleFieldDispatched {
    public void simpleUpdate(IField inputField);
}
