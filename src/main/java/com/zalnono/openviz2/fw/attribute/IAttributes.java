/*
 * Declares a cloneable collection of IAttribute objects, reached by index or by name, that can be
 * marked dirty as a whole and applied or unapplied against inherited attribute sets.
 */
package com.zalnono.openviz2.fw.attribute;

public interface IAttributes {
    public int getNumAttributes();
    public IAttribute getAttribute(int i);
    public void setDirtyFlag(boolean dirty);
    public Object clone();
    public void applyAttributes(IAttributes inheritedAttribs);
    public void unapplyAttributes(IAttributes lastRealInherited, IAttributes actualInherited);
    public IAttribute lookupAttribute(String name);
    public void addAttribute(IAttribute attribute);
}
