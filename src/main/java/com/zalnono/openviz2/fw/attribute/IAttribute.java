/*
 * Declares a named, typed attribute whose value can be set, read locally or overall, and reset. It
 * carries a dirty flag, local and overall source modes and a behavior mode, can take a source mode
 * and value from an inherited attribute, and is linked to an IAttributeEntry.
 */
package com.zalnono.openviz2.fw.attribute;

public interface IAttribute {
    public Object getObject();
    public String getName();
    public void setDirtyFlag(boolean dirty);
    public void setSourceMode(AttributeSourceModeEnum mode);
    public void resetValue();
    public boolean getUnqualifiedDirtyFlag();
    public AttributeBehaviorModeEnum getBehaviorMode();
    public IAttributeEntry getEntry();
    public AttributeSourceModeEnum getLocalSourceMode();
    public AttributeSourceModeEnum getSourceMode();
    public void setInheritedSourceMode(AttributeSourceModeEnum sourceMode, boolean isInherited);
    /**
     * The inherited value is passed as a whole IAttribute, not as a raw object.
     */
    public void setInheritedValue(IAttribute value);
    public boolean getDirtyFlag();
    public boolean isInherited();
    public String getType();
    public void setEntry(IAttributeEntry entry);
    public Object getLocalObject();
    public void setObject(Object object);
}
