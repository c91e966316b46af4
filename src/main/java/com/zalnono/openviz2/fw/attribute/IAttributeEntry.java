/*
 * Declares an entry with an index and a type string that applies an attribute to an IRenderer and
 * later unapplies it.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

public interface IAttributeEntry {
    public int getIndex();
    public void applyAttribute(IAttribute newAttr, IRenderer renderer);
    public void unapplyAttribute(IAttribute concreteAttr, IRenderer renderer);
    public String getType();
}
