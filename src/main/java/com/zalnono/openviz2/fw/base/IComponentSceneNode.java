/*
 * Joins group scene node, named component, data source and data sink into one type, and adds draw,
 * pick and layout steps taking a viewer Context; layout reports a TraverserResultEnum.
 */
package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.viewer.Context;

public interface IComponentSceneNode extends IGroupSceneNode, IComponent, IDataSourceComponent, IDataSinkComponent {
    public void draw(Context context);
    public void pick(Context ctx);
    public TraverserResultEnum layout(Context ctx);
}
