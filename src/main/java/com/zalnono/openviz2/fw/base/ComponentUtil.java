/*
 * Extracts the field from the first entry of a data-source list, for dispatchers that hand one
 * input field to their target.
 */
package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.field.IField;

import java.util.Vector;

public class ComponentUtil {
    private static final String copyright = "Copyright 1997-2000 Example Corp";

    public static IField getInputField(Vector dataSources) {
        // A null or empty list, a null first entry, or a proxy with no source gives null rather
        // than an exception.
        if (dataSources == null || dataSources.size() == 0) {
            return null;
        }
        Object dataSource0 = dataSources.elementAt(0);
        if (dataSource0 == null) {
            return null;
        }
        if (dataSource0 instanceof FieldSourceProxy) {
            if (((FieldSourceProxy) dataSource0).getSource() != null) {
                return ((FieldSourceProxy) dataSource0).getSource().getField();
            } else {
                return null;
            }
        } else {
            // Any other first entry is an error; no component is known here, so it is left null.
            throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, InternalExceptions.INVALID_FIELD_SOURCE,
                    "Expected IFieldSource in data source list");
        }
    }
}
