/*
 * Like ContextDispatcher, but it also hands the target the field from the first input data source.
 */
package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.viewer.Context;

import java.util.Vector;

/**
 * Dispatches context updates and input fields to target objects.
 */

public class ContextFieldDispatcher implements IDispatcher {
    private static final String copyright = "Copyright 1997-2000 Example Corp";

    IContextFieldDispatched target;

    public ContextFieldDispatcher(IContextFieldDispatched target) {
        this.target = target;
    }

    public void dispatch(Context context, Vector inputDataSources) {
        // This can be null for an empty list or an unset source; a first entry that is not a
        // field-source proxy throws, and ComponentImpl.update() reports that as an event.
        IField field = ComponentUtil.getInputField(inputDataSources);
        target.contextUpdate(context, field);
    }
}
// ***********************************************************************
// end of ContextFieldDispatcher.java
// ***********************************************************************
