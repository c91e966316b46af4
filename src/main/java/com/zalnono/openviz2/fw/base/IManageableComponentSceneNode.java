/*
 * A component scene node with viewport bounds that can be set and read, minimum and preferred
 * sizes, and a managed flag that can be set and read.
 */
package com.zalnono.openviz2.fw.base;

public interface IManageableComponentSceneNode extends IComponentSceneNode {
    public void setBounds(ViewportBounds bounds);
    public void setManaged(boolean managed);
    public ViewportSize getMinimumSize();
    public ViewportSize getPreferredSize();
    public boolean isManaged();
    public ViewportBounds getBounds();
}
