/*
 * Declares one update callback that receives a viewer Context.
 */
package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.viewer.Context;

public interface IContextDispatched {
    public void contextUpdate(Context context);
}
