package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.InternalExceptions;

import java.util.Hashtable;

/**
  * AttributeRegistry is used internally to enable efficient lookup for a collection of
  * AttributeEntry objects. This class is primarily for internal framework use.
  *
  * 
  * @see IAttributeRegistry
  *
  */
public class AttributeRegistry implements IAttributeRegistry {

  private static final String COPYRIGHT = "Copyright 1997-2000 Example Vendor";

    // contents
    int entryCount = 0;
    /**
     * Entries are keyed by attribute name only, so two attributes with the same name share one
     * entry.
     */
    Hashtable entriesByName = new Hashtable(511);


/**
  * This method adds an array of attributes to the registry.
  * @param attributes the attribute array.
  */
  public void addAttributes(IAttributes attributes) {
    // An exception from lookupEntry stops the loop. Attributes before the failing one stay
    // registered.
    int numAttributes = attributes.getNumAttributes();
    int i;

    for(i = 0; i < numAttributes; i++) {
      lookupEntry(attributes.getAttribute(i));
    }
  } // addAttributes(IAttributes)


/**
  * This method requests an entry for the attribute if one exists. If one does not exist then a new
  * entry is automatically added to the registry.
  * @param attribute the new attribute to use.
  * @return the IAttributeEntry registered with the specified name.
  */
  public IAttributeEntry lookupEntry(IAttribute attribute) throws ComponentException {
    String s = attribute.getName();
    String type = attribute.getType();

    // A name seen before reuses its entry, but only if the type matches. A name with a different
    // type throws instead of registering a second entry.
    IAttributeEntry entry = (IAttributeEntry)entriesByName.get(s);
    if (entry == null) {
      entry = new AttributeEntry(s, type);
      addEntry((AttributeEntry)entry);
    } else {
      if(!type.equals(entry.getType())) {
        throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, InternalExceptions.ATTRIBUTE_TYPE_MISMATCH, "Attribute " + s + ": defined with type " + type + " is registered with type " + entry.getType());
      }
    }
    // Every looked-up attribute is linked to its entry, whether the entry is new or existing.
    attribute.setEntry(entry);
    return entry;
  } // lookupEntry(IAttribute)


/**
  * Add a new attribute reference (<code>AttributeEntry</code>) to the registry.
  * @param entry the new entry to use.
  */
  public void addEntry(AttributeEntry entry) {
    // Indices are given in insertion order from 0, so they stay below getSize.
    entry.setIndex(entryCount);
    entriesByName.put(entry.getName(), entry);
    entryCount++;
  } // addEntry(AttributeEntry)


/**
  * This getter returns the current size of this registry.
  * @return the number of registered entries.
  */
  public final int getSize() {
    return entryCount;
  }


} // AttributeRegistry
