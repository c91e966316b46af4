package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.InternalExceptions;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Ordered list of attributes with unique names. Lookup is a linear scan, comparing names with
 * equals.
 */
public class AttributeList implements IAttributes {

    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    private Vector attributes;

    private boolean dirtyFlag;

    public AttributeList() {
        attributes = new Vector(4);
    }

    private AttributeList(Vector vector) {
        attributes = vector;
    }

    public Object clone() {
        // The new list has its own Vector but shares the attribute objects, and its dirty flag
        // starts false.
        return new AttributeList((Vector)attributes.clone());
    }

    public int size() {
        return attributes.size();
    }

    public Enumeration elements() {
        return attributes.elements();
    }

// BUSINESS LOGIC

    /**
     * Returns the number of attributes in the list
     *
     * @return The number of attributes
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
     * Adds an attribute; an attribute with the same name must not already be in the list
     */
    public void addAttribute(IAttribute attribute) {
        String name = attribute.getName();
        // Names must stay unique because lookupAttribute returns only the first match.
        if (lookupAttribute(name) != null) {
            throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, InternalExceptions.ATTRIBUTE_DUPLICATE, "Attribute " + name + " already in list");
        }
        attributes.addElement(attribute);
    }

    public void removeAttribute(IAttribute attribute) {
        // Removes the first element equal to the argument. An absent attribute is ignored.
        attributes.removeElement(attribute);
    }

    public IAttribute lookupAttribute(String name) {
        int size = attributes.size();
        for (int i=0; i<size; i++) {
            IAttribute attribute = (IAttribute) attributes.elementAt(i);
            // The name must not be null, or equals throws a NullPointerException.
            if (name.equals(attribute.getName())) {
                return attribute;
            }
        }
        return null;
    }

    public void applyAttributes(IAttributes retrievedAttributes) {
    }

    public void unapplyAttributes(IAttributes lastRealInherited, IAttributes actualInherited) {
    }

    /**
     * Attribute Dirty Flag
     * @return The dirty flag of the list
     */
    public boolean getDirtyFlag() {
        return dirtyFlag;
    }
    public void setDirtyFlag(boolean dirty) {
        dirtyFlag = dirty;
    }

    /**
     * Clears the flag on each attribute. The list's own dirty flag is left unchanged.
     */
    public void clearDirties() {
        int size = attributes.size();
        for (int i=0; i<size; i++) {
            IAttribute attribute = (IAttribute) attributes.elementAt(i);
            attribute.setDirtyFlag(false);
        }
    }
}
