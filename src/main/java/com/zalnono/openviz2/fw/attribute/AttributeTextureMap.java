package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.base.IFieldSource;

/**
  * AttributeTextureMap is an AttributeField used for texture maps.
  *
  */
public class AttributeTextureMap extends AttributeField {

  /**
   * Adds no state of its own. Every constructor passes straight to the AttributeField constructor
   * with the same arguments, so only the class type sets it apart.
   */
  private static final String COPYRIGHT = "Copyright 1997-2000 Example Vendor";


/**
  * Custom attribute constructor.
  * @param name attribute name.
  * @param field local field value.
  * @param behaviorMode rules for traversing the component tree.
  * @param dirtyTracked true to enable dirtiness tracking.
  */
  public AttributeTextureMap(String name, IFieldSource field, AttributeBehaviorModeEnum behaviorMode, boolean dirtyTracked) {
    // The dirty-tracking flag and behavior mode are handled entirely by AttributeField.
    super(name, field, behaviorMode, dirtyTracked);
  } // Constructor(String, ...)


/**
  * Custom attribute constructor without dirty tracking.
  * @param name attribute name.
  * @param field local field value.
  * @param behaviorMode rules for traversing the component tree.
  */
  public AttributeTextureMap(String name, IFieldSource field, AttributeBehaviorModeEnum behaviorMode) {
    super(name, field, behaviorMode);
  } // Constructor(String, ...)


/**
  * Custom attribute constructor without dirty tracking and default behavior.
  * @param name attribute name.
  * @param field local field value.
  */
  public AttributeTextureMap(String name, IFieldSource field) {
    super(name, field);
  } // Constructor(String, ...)


/**
  * Typical attribute constructor.
  * @param name name of attribute.
  * @param behaviorMode rules for traversing the component tree.
  * @param dirtyTracked true to enable dirtiness tracking.
  */
  public AttributeTextureMap(String name, AttributeBehaviorModeEnum behaviorMode, boolean dirtyTracked) {
    // The name-only forms leave the field unset, as AttributeField does for the same arguments.
    super(name, behaviorMode, dirtyTracked);
  } // Constructor(String, ...)


/**
  * Typical attribute constructor without dirty tracking.
  * @param name name of attribute.
  * @param behaviorMode rules for traversing the component tree.
  */
  public AttributeTextureMap(String name, AttributeBehaviorModeEnum behaviorMode) {
    super(name, behaviorMode);
  } // Constructor(String, ...)


/**
  * Typical attribute constructor without dirty tracking and default behavior.
  * @param name name of attribute.
  */
  public AttributeTextureMap(String name) {
    super(name);
  } // Constructor(String, ...)


	/**
	* Return string representation.
	* @return string representation.
	*/
	public String toString() {
		// Appends getValue from AttributeField to the base string.
		return super.toString() + " = " + getValue();
	} // toString()


} // AttributeTextureMap
