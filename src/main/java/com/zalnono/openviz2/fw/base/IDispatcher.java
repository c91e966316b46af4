/*
 * Declares dispatching with a viewer Context over a Vector of input data sources.
 */
package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.viewer.Context;
import java.util.Vector;

public interface IDispatcher {
    public void dispatch(Context context, Vector inputDataSources);
}
