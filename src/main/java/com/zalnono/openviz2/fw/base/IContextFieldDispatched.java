/*
 * Declares one update callback that receives a viewer Context together with an IField.
 */
package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.viewer.Context;

public interface IContextFieldDispatched {
    public void contextUpdate(Context context, IField field);
}
