/*
 * Keeps, in slots indexed by attribute entry, the attribute in effect at one level of a container
 * hierarchy. applyAttributes walks attributes handed down from a container. When source-mode
 * precedence lets an inheritable attribute win, it is stored in its entry's slot and the entry
 * applies it to the context; otherwise the incoming attribute adopts the frame's value.
 * unapplyAttributes replays slot contents for attributes that were not inherited.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.util.Enum;
import com.zalnono.openviz2.viewer.Context;

import java.util.Enumeration;
import java.util.Vector;

public class AttributeFrame implements IAttributes {

    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * Slot vector indexed by each entry's getIndex(). It grows on demand, so slots never reached
     * stay null.
     */
    Vector attributes;

    Context context;

    IAttributeRegistry registry;

    public AttributeFrame(IAttributeRegistry registry, Context context) {
        this.registry = registry;
        this.context = context;
        attributes = new Vector(4);
    }

    private AttributeFrame(IAttributeRegistry registry, Context context, Vector attributes) {
        this.registry = registry;
        this.context = context;
        this.attributes = attributes;
    }

    /**
     * Vector.clone is shallow, so the clone replaces slots independently but shares the attribute
     * objects.
     */
    public Object clone() {
        return new AttributeFrame(registry, context, (Vector)attributes.clone());
    }

    public int size() {
        return attributes.size();
    }

    public Enumeration elements() {
        return attributes.elements();
    }

// BUSINESS LOGIC

    /**
     * Returns the number of attribute slots in the frame
     *
     * @return The number of attribute slots
     */
    public int getNumAttributes() {
        return attributes.size();
    }

    /**
     * Returns the attribute at the given index
     *
     * @return The attribute at index i
     */
    public IAttribute getAttribute(int i) {
        return (IAttribute) attributes.elementAt(i);
    }

    /**
     * Does nothing; a frame is filled by applyAttributes
     */
    public void addAttribute(IAttribute attribute) {
    }

    public IAttribute lookupAttribute(String name) {
        // not used in frame
        return null;
    }

    public void applyAttributes(IAttributes inheritedAttribs) {
        int numInheritedAttribs = inheritedAttribs.getNumAttributes();
        boolean dirty = false;
        for (int i = 0; i < numInheritedAttribs; i++) {
            IAttribute inheritedAttrib = inheritedAttribs.getAttribute(i);
            Enum behaviorModeEnum = inheritedAttrib.getBehaviorMode();
            // Bit test against the INHERITABLE mask. Attributes without that bit are skipped here
            // but still count toward the dirty result below.
            if ((behaviorModeEnum.getValue() & AttributeBehaviorModeEnum.INHERITABLE.getValue()) != 0) {
                // Only entries effect the frame so lookup registry
                IAttributeEntry entry = inheritedAttrib.getEntry();
                if (entry == null) {
                    entry = registry.lookupEntry(inheritedAttrib);
                }
                int index = entry.getIndex();
                // setSize pads with nulls. With 2 slots and index 5, the vector grows to 6,
                // leaving slots 2 to 4 null.
                if (attributes.size() <= index) {
                    attributes.setSize(index+1);
                }
                IAttribute attr = (IAttribute) attributes.elementAt(index);
                AttributeSourceModeEnum inheritedAttribSourceMode = inheritedAttrib.getLocalSourceMode();
                AttributeSourceModeEnum attrSourceMode = AttributeSourceModeEnum.UNSET;
                if (attr != null) {
                    attrSourceMode = attr.getSourceMode();
                }
                // The incoming attribute wins when the slot is empty or unset, when it was set by
                // the user, or when both are calculated. It also wins when the slot holds an
                // initialized value and the incoming one is set in any way.
                if (attr == null ||
                    attrSourceMode == AttributeSourceModeEnum.UNSET ||
                    inheritedAttribSourceMode == AttributeSourceModeEnum.SET_BY_USER ||
                    (attrSourceMode == AttributeSourceModeEnum.CALCULATED && inheritedAttribSourceMode == AttributeSourceModeEnum.CALCULATED) ||
                    (attrSourceMode == AttributeSourceModeEnum.INITIALIZED && inheritedAttribSourceMode != AttributeSourceModeEnum.UNSET)) {

                    inheritedAttrib.setInheritedSourceMode(inheritedAttribSourceMode,false);
                    // For BINARY_OPERATION, the displaced slot attribute, possibly null, is passed
                    // to setInheritedValue. This must happen before the slot is overwritten.
                    if (behaviorModeEnum == AttributeBehaviorModeEnum.BINARY_OPERATION) {
                        inheritedAttrib.setInheritedValue(attr);
                    }
                    attributes.setElementAt(inheritedAttrib,index);
                    entry.applyAttribute(inheritedAttrib,context);
                }
                else {
                    if (attr != null) {
                        // The frame's attribute keeps the slot. The incoming attribute adopts its
                        // source mode and value, and the context is not touched.
                        inheritedAttrib.setInheritedSourceMode(attrSourceMode,true);
                        inheritedAttrib.setInheritedValue(attr);
                        // no need to push attribute
                    }
                }
            }
            dirty |= inheritedAttrib.getDirtyFlag();
        }
        // The OR of all dirty flags is written back to the incoming list, so one dirty attribute
        // makes the whole list dirty.
        inheritedAttribs.setDirtyFlag(dirty);
    }

    public void unapplyAttributes(IAttributes lastRealInherited, IAttributes actualInherited) {
        int numInheritedAttribs = lastRealInherited.getNumAttributes();
        for (int i = 0; i < numInheritedAttribs; i++) {
            IAttribute inheritedAttrib = lastRealInherited.getAttribute(i);
            Enum behaviorModeEnum = inheritedAttrib.getBehaviorMode();
            if ((behaviorModeEnum.getValue() & AttributeBehaviorModeEnum.INHERITABLE.getValue()) != 0) {
                // Only attributes whose isInherited() is false are replayed. Those without an
                // entry are skipped because no registry lookup happens here.
                if (!inheritedAttrib.isInherited()) {
                    IAttributeEntry entry = inheritedAttrib.getEntry();
                    if (entry != null) {
                        int index = entry.getIndex();
                        // An index past the end of the frame is treated like an empty slot, so the
                        // entry receives null.
                        if (index < attributes.size()) {
                            IAttribute attr = (IAttribute) attributes.elementAt(index);
                            if (attr != null) {
                                entry.unapplyAttribute(attr, context);
                            }
                            else {
                                entry.unapplyAttribute(null, context);
                            }
                        }
                        else {
                            entry.unapplyAttribute(null, context);
                        }
                    }
                }
            }
        }
    }

    /**
     * Attribute Dirty Flag
     * @return Always false for a frame
     */
    public boolean getDirtyFlag() {
        // A frame never reports itself dirty, and setDirtyFlag ignores its argument; dirtiness
        // flows out through applyAttributes instead.
        return false;
    }
    public void setDirtyFlag(boolean dirty) {
    }
}
