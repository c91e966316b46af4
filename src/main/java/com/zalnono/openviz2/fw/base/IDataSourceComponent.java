/*
 * Declares a component that updates against a viewer Context and reports a TraverserResultEnum,
 * and that adds and removes java.beans PropertyChangeListener objects.
 */
package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.viewer.Context;
import java.beans.PropertyChangeListener;

public interface IDataSourceComponent {
    public TraverserResultEnum update(Context context);
    public void addPropertyChangeListener(PropertyChangeListener listener);
    public void removePropertyChangeListener(PropertyChangeListener listener);
}
