package com.zalnono.openviz2.fw.attribute;

/**
  * AttributeNumber is an Attribute associated with a java.lang.Number object. 
  *
  */
public class AttributeNumber extends AttributeBase {

  private static final String COPYRIGHT = "Copyright 1997-2000 Example Vendor";

  /**
   * _value is the local value, _inheritedValue is what getValue and getObject return, and
   * _initialValue is what resetValue restores.
   */
  protected Number _value;
  protected Number _inheritedValue;
  protected Number _initialValue;

/**
  * Custom attribute constructor.
  * @param name name of attribute.
  * @param value local number value.
  * @param behaviorMode rules for traversing the component tree.
  * @param dirtyTracked true to enable dirtiness tracking.
  */
  public AttributeNumber(String name, Number value, AttributeBehaviorModeEnum behaviorMode, boolean dirtyTracked) {
    // A value supplied at construction counts as INITIALIZED. All three fields share that one
    // reference.
    super(name, "Number", AttributeSourceModeEnum.INITIALIZED, behaviorMode, dirtyTracked);
    _value = value;
    _initialValue = value;
    _inheritedValue = value;
  } // Constructor(String, ...)


/**
  * Custom attribute constructor without dirty tracking.
  * @param name name of attribute.
  * @param value local number value.
  * @param behaviorMode rules for traversing the component tree.
  */
  public AttributeNumber(String name, Number value, AttributeBehaviorModeEnum behaviorMode) {
    this(name, value, behaviorMode, false);
  } // Constructor(String, ...)


/**
  * Custom attribute constructor without dirty tracking and default behavior.
  * @param name name of attribute.
  * @param value local number value.
  */
  public AttributeNumber(String name, Number value) {
    this(name, value, AttributeBehaviorModeEnum.NONE, false);
  } // Constructor(String, ...)


/**
  * Typical attribute constructor.
  * @param name name of attribute.
  * @param behaviorMode rules for traversing the component tree.
  * @param dirtyTracked true to enable dirtiness tracking.
  */
  public AttributeNumber(String name, AttributeBehaviorModeEnum behaviorMode, boolean dirtyTracked) {
    // All three value fields stay null and the mode is UNSET until a value is set or inherited.
    super(name, "Number", AttributeSourceModeEnum.UNSET, behaviorMode, dirtyTracked);
  } // Constructor(String, ...)


/**
  * Typical attribute constructor without dirty tracking.
  * @param name name of attribute.
  * @param behaviorMode rules for traversing the component tree.
  */
  public AttributeNumber(String name, AttributeBehaviorModeEnum behaviorMode) {
    this(name, behaviorMode, false);
  } // Constructor(String, ...)


/**
  * Typical attribute constructor without dirty tracking and default behavior.
  * @param name name of attribute.
  */
  public AttributeNumber(String name) {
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
	* @param object value;
	*/
	public void setObject(Object object) {
		// Throws ClassCastException for a non-Number. A null leaves the previous values in place
		// and only marks the attribute UNSET.
		Number value = (Number) object;
		if (value != null) {
			sourceMode = localSourceMode = AttributeSourceModeEnum.SET_BY_USER;
			_value = value;
			// A local set also replaces the inherited value, so getValue returns it until the next
			// setInheritedValue.
			_inheritedValue = value;
		} else {
			sourceMode = localSourceMode = AttributeSourceModeEnum.UNSET;
		}
		this.dirty = true;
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
		// The attribute must be non-null. Dirty is raised only when tracking is on and the value
		// actually changes, going by equals. A change from null to null leaves dirty as it was.
		Number newInheritedValue = (Number) attribute.getObject();		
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
	// Reset also overwrites the inherited value with the initial one.
	_inheritedValue = _value = _initialValue;
    sourceMode = localSourceMode = initialSourceMode;
    dirty = true;
  } // resetValue()


	/**
	* Get the local value of an Attribute.
	* @return value;
	*/
	public Number getLocalValue() {
      return _value;
	} // getLocalValue()


	/**
	* Set the value of an Attribute with the specified sourceMode.
	* @param value new value;
	* @param newSourceMode new sourceMode.
	*/
	public void setValue(Number value, AttributeSourceModeEnum newSourceMode) {
		// The mode is stored exactly as passed, even UNSET, while the value is still replaced.
		_value = _inheritedValue = value;
		sourceMode = localSourceMode = newSourceMode;
		dirty = true;
	} // setValue(Number, Source)


	/**
	* Set the value of an Attribute with the specified value and SET_BY_USER sourceMode.
	* @param value new value;
	*/
	public void setValue(Number value) {
		_value = _inheritedValue = value;
		sourceMode = localSourceMode = AttributeSourceModeEnum.SET_BY_USER;
		dirty = true;
	} // setValue(Number)


	/**
	* Get the value of an Attribute. If sourceMode != SET_LOCAL, this may be implemented with inheritance.
	* @return value;
	*/
	public Number getValue() {
		// Returns the inherited value, which equals the local value until setInheritedValue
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


} // AttributeNumber
