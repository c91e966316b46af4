package com.zalnono.openviz2.fw.util;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This is an implementation class. It cannot be directly instantiated.
 */
public abstract class Enum {
  private final static String copyright = "Copyright 1997-2000 Example Corp";

  /**
   * A numerical value associated with this constant.
   */
  int value;

  /**
   * A tag associated with this constant. Used for toString().
   */
  String tag;

  /**
   * A list of all enums known to each class.
   */
  private static Hashtable listsByClass = new Hashtable();

  /**
   * Subclass constructor function.
   */
  protected Enum(String tag) {
    this.tag = tag;
    EnumList enums = getEnumList();
    // The value is assigned before registering, so register sees it and keeps the counter one past
    // the highest value.
    enums.assignValue(this);
    enums.register(this);
  }

  /**
   * Subclass constructor function with an explicit value.
   */
  protected Enum(String tag, int value) {
    this.tag = tag;
    this.value = value;
    // Register this value
    getEnumList().register(this);
  }

  /**
   * Returns value associated with this constant.
   */
  public final int getValue() {
    return value;
  }

  /**
   * Returns tag value of this constant.
   */
  public final String toString() {
    return tag;
  }

  /**
   * Gives the number of unique enumeration constants.
   */
  public final int getSize() {
    return getTable().size();
  }

  /**
   * Returns an enumeration of the enumeration constants. Note that the constants returned may not be in the
   * same order they were declared.
   * 
   * @see java.util.Hashtable#elements
   */
  public final Enumeration elements() {
    return getTable().elements();
  }

  /**
   * Returns the constant whose tag matches the argument given.
   */
  public final Enum matchTag(String tag) {
    return (Enum) getTable().get(tag);
  }

  /**
   * Returns the constant whose value matches the argument given. This method uses linear search so if speed
   * is the issue matchTag should be used instead.
   */
  public final Enum matchValue(int value) {
    Enumeration e = getTable().elements();
    Enum result = null;
    Enum current;
    // Stops at the first match in hashtable order; with repeated values, which constant wins is
    // not fixed.
    while ((e.hasMoreElements()) && (result == null)) {
      current = (Enum) e.nextElement();
      if ((current != null) && (value == current.getValue())) {
        result = current;
      }
    }
    return result;
  }

  private final EnumList getEnumList() {
    Class cls = getClass();
    EnumList enums;
    // Lists are keyed by the runtime class, so each subclass numbers its constants from zero
    // separately.
    enums = (EnumList) listsByClass.get(cls);
    if (enums == null) {
      enums = new EnumList();
      listsByClass.put(cls, enums);
    }
    return enums;
  }

  private final Hashtable getTable() {
    return getEnumList().getEntries();
  }

  private final void reserved() {
  }

  private class EnumList {
    Hashtable entries;
    int count;

    EnumList() {
      entries = new Hashtable();
      count = 0;
    }

    void assignValue(Enum constant) {
      constant.value = count++;
    }

    void register(Enum constant) {
      // An explicit value raises the counter, so explicit 5 makes the next auto-numbered constant
      // 6. A lower explicit value leaves the counter alone.
      if (constant.value >= count) {
        count = constant.value + 1;
      }
      // Tags are the keys, so a repeated tag replaces the earlier constant and getSize counts
      // unique tags.
      entries.put(constant.tag, constant);
    }

    Hashtable getEntries() {
      return entries;
    }

  }

}
