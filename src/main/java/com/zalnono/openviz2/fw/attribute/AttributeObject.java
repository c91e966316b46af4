package com.zalnono.openviz2.fw.attribute;

/**
  * AttributeObject is a general purpose parameter which holds any object.
  *
  */
public class AttributeObject extends AttributeBase {

  private static final String COPYRIGHT = "Copyright 1997-2000 Example Vendor";

  /**
   * _value is the local value, _inheritedValue is what getValue returns, and _initialValue is kept
   * for resetValue. The same reference is held, not a copy.
   */
  protected Object _value;
  protected Object _inheritedValue;
  protected Object _initialValue;

/**
  * General purpose attribute constructor.
  * @param name name of attribute.
  * @param value local value.
  * @param behaviorMode rules for traversing the component tree.
  * @param dirtyTracked true to enable dirtiness tracking.
  */
  public AttributeObject(String name, Object value, AttributeBehaviorModeEnum behaviorMode, boolean dirtyTracked) {
    // Any object, including null, passed here is recorded as INITIALIZED.
    super(name, "Object", AttributeSourceModeEnum.INITIALIZED, behaviorMode, dirtyTracked);
    _value = value;
    _initialValue = value;
    _inheritedValue = value;
  } // Constructor(String, ...)


/**
  * General purpose attribute constructor without dirty tracking.
  * @param name name of attribute.
  * @param value local value.
  * @param behaviorMode rules for traversing the component tree.
  */
  public AttributeObject(String name, Object value, AttributeBehaviorModeEnum behaviorMode) {
    this(name, value, behaviorMode, false);
  } // Constructor(String, ...)


/**
  * General purpose attribute constructor without dirty tracking and default behavior.
  * @param name name of attribute.
  * @param value local value.
  */
  public AttributeObject(String name, Object value) {
    this(name, value, AttributeBehaviorModeEnum.NONE, false);
  } // Constructor(String, ...)


/**
  * General purpose attribute constructor.
  * @param name name of attribute.
  * @param behaviorMode rules for traversing the component tree.
  * @param dirtyTracked true to enable dirtiness tracking.
  */
  public AttributeObject(String name, AttributeBehaviorModeEnum behaviorMode, boolean dirtyTracked) {
    // With no value, all three fields start null and the mode is UNSET.
    super(name, "Object", AttributeSourceModeEnum.UNSET, behaviorMode, dirtyTracked);
  } // Constructor(String, ...)


/**
  * General purpose attribute constructor without dirty tracking.
  * @param name name of attribute.
  * @param behaviorMode rules for traversing the component tree.
  */
  public AttributeObject(String name, AttributeBehaviorModeEnum behaviorMode) {
    this(name, behaviorMode, false);
  } // Constructor(String, ...)


/**
  * General purpose attribute constructor without dirty tracking and default behavior.
  * @param name name of attribute.
  */
  public AttributeObject(String name) {
    this(name, AttributeBehaviorModeEnum.NONE, false);
  } // Constructor(String, ...)


	/**
	* Get the value of a local Attribute. For use when <code>IAttribute.getType</code>
	* is ambiguous, such as Enums and Textures.  
	* @return object value;
	*/
	public Object getLocalObject() {
		return _value;
	} // getLocalObject()


	/**
	* Set the local object value of a Attribute.  
	* @param value object value;
	*/
	public void setObject(Object value) {
		// Null does not clear the stored value. It only marks the attribute UNSET, so getValue
		// still returns the last non-null object.
		if (value != null) {
			sourceMode = localSourceMode = AttributeSourceModeEnum.SET_BY_USER;
			_value = value;
			// A local set overrides any inherited value until the next setInheritedValue.
			_inheritedValue = value;
		} else {
			sourceMode = localSourceMode = AttributeSourceModeEnum.UNSET;
		}
		dirty = true;
	} // setObject(Object)


	/**
	* Get the value of an Attribute. If sourceMode != SET_LOCAL, this may be implemented with inheritance.
	* @return object value;
	*/
	public Object getObject() {
		return _inheritedValue;
	} // getObject()


	/**
	* Set the value of an Attribute from another Attribute. This method should set the localValue and
	* localSourceMode, but not the sourceMode.
	* @param attribute Attribute to inherit from;
	*/
	public void setInheritedValue(IAttribute attribute) {
		// No type check is made, because any object is accepted. Change detection uses the stored
		// object's equals, so a mutable object changed in place raises no dirty flag.
		Object newInheritedValue = attribute.getObject();		
		if (dirtyTracked) {
			if ((_inheritedValue == null && newInheritedValue != null) || (_inheritedValue != null && !_inheritedValue.equals(newInheritedValue))) {
				dirty = true;
			}
		}
		_inheritedValue = newInheritedValue;
	} // setInheritedValue(IAttribute)


  /**
    * Reset local value to originally specified local value.
    */
  public void resetValue() {
    // Both the local and inherited values go back to the construction-time object.
    _inheritedValue = _value = _initialValue;
    sourceMode = localSourceMode = initialSourceMode;
    dirty = true;
  } // resetValue()


	/**
	* Get the local value of an Attribute.
	* @return value;
	*/
	public Object getLocalValue() {
		return _value;
	} // getLocalValue()


	/**
	* Set the value of an Attribute with the specified sourceMode.
	* @param value new value;
	* @param newSourceMode new sourceMode.
	*/
	public void setValue(Object value, AttributeSourceModeEnum newSourceMode) {
		// Unlike setObject, a null here replaces the value, and the mode is taken as given.
		_value = _inheritedValue = value;
		sourceMode = localSourceMode = newSourceMode;
		dirty = true;
	} // setValue(Object, Source)


	/**
	* Set the value of an Attribute with the specified value and SET_BY_USER sourceMode.
	* @param value new value;
	*/
	public void setValue(Object value) {
		_value = _inheritedValue = value;
		sourceMode = localSourceMode = AttributeSourceModeEnum.SET_BY_USER;
		dirty = true;
	} // setValue(Object)


	/**
	* Get the value of an Attribute. If sourceMode != SET_LOCAL, this may be implemented with inheritance.
	* @return value;
	*/
	public Object getValue() {
		// Returns the inherited value, which matches the local value until setInheritedValue
		// replaces it.
		return _inheritedValue;
	} // getValue()


	/**
	* Return string representation.
	* @return string representation.
	*/
	public String toString() {
		return super.toString() + " = " + getValue();
	} // toString()


} // AttributeObject
