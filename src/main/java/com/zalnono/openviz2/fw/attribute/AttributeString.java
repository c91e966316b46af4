package com.zalnono.openviz2.fw.attribute;

/**
  * AttributeString is an Attribute associated with a String object. 
  *
  */
public class AttributeString extends AttributeBase {

  private static final String COPYRIGHT = "Copyright 1997-2000 Example Vendor";

  /**
   * _value is the local string, _inheritedValue is what getValue returns, and _initialValue is
   * kept for resetValue.
   */
  protected String _value;
  protected String _inheritedValue;
  protected String _initialValue;

/**
  * Custom attribute constructor.
  * @param name name of attribute.
  * @param value local String.
  * @param behaviorMode rules for traversing the component tree.
  * @param dirtyTracked true to enable dirtiness tracking.
  */
  public AttributeString(String name, String value, AttributeBehaviorModeEnum behaviorMode, boolean dirtyTracked) {
    // A string given at construction, even null, counts as INITIALIZED.
    super(name, "String", AttributeSourceModeEnum.INITIALIZED, behaviorMode, dirtyTracked);
    _value = value;
    _initialValue = value;
    _inheritedValue = value;
  } // Constructor(String, ...)


/**
  * Custom attribute constructor without dirty tracking.
  * @param name name of attribute.
  * @param value local String.
  * @param behaviorMode rules for traversing the component tree.
  */
  public AttributeString(String name, String value, AttributeBehaviorModeEnum behaviorMode) {
    this(name, value, behaviorMode, false);
  } // Constructor(String, ...)


/**
  * Custom attribute constructor without dirty tracking and default behavior.
  * @param name name of attribute.
  * @param value local String.
  */
  public AttributeString(String name, String value) {
    this(name, value, AttributeBehaviorModeEnum.NONE, false);
  } // Constructor(String, ...)


/**
  * Typical attribute constructor.
  * @param name name of attribute.
  * @param behaviorMode rules for traversing the component tree.
  * @param dirtyTracked true to enable dirtiness tracking.
  */
  public AttributeString(String name, AttributeBehaviorModeEnum behaviorMode, boolean dirtyTracked) {
    // All three fields stay null and the mode is UNSET until a string is set or inherited.
    super(name, "String", AttributeSourceModeEnum.UNSET, behaviorMode, dirtyTracked);
  } // Constructor(String, ...)


/**
  * Typical attribute constructor without dirty tracking.
  * @param name name of attribute.
  * @param behaviorMode rules for traversing the component tree.
  */
  public AttributeString(String name, AttributeBehaviorModeEnum behaviorMode) {
    this(name, behaviorMode, false);
  } // Constructor(String, ...)


/**
  * Typical attribute constructor without dirty tracking and default behavior.
  * @param name name of attribute.
  */
  public AttributeString(String name) {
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
		// Throws ClassCastException for a non-String. A null keeps the previous string and only
		// marks the attribute UNSET.
		String value = (String) object;
		if (value != null) {
			sourceMode = localSourceMode = AttributeSourceModeEnum.SET_BY_USER;
			_value = value;
			// A local set overrides the inherited string until the next setInheritedValue.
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
		// The attribute must be non-null. Dirty is raised only when tracking is on and the text
		// differs by String.equals, so an equal string from another instance does not count as a
		// change.
		String newInheritedValue = (String) attribute.getObject();		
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
    // Both the local and inherited strings go back to the construction-time value.
    _inheritedValue = _value = _initialValue;
    sourceMode = localSourceMode = initialSourceMode;
    dirty = true;
  } // resetValue()


	/**
	* Get the local value of an Attribute.
	* @return value;
	*/
	public String getLocalValue() {
		return _value;
	} // getLocalValue()


	/**
	* Set the value of an Attribute with the specified sourceMode.
	* @param value new value;
	* @param newSourceMode new sourceMode.
	*/
	public void setValue(String value, AttributeSourceModeEnum newSourceMode) {
		// The mode is stored exactly as passed, even UNSET, while the string is still replaced.
		_value = _inheritedValue = value;
		sourceMode = localSourceMode = newSourceMode;
		dirty = true;
	} // setValue(String, Source)


	/**
	* Set the value of an Attribute with the specified value and SET_BY_USER sourceMode.
	* @param value new value;
	*/
	public void setValue(String value) {
		_value = _inheritedValue = value;
		sourceMode = localSourceMode = AttributeSourceModeEnum.SET_BY_USER;
		dirty = true;
	} // setValue(String)


	/**
	* Get the value of an Attribute. If sourceMode != SET_LOCAL, this may be implemented with inheritance.
	* @return value;
	*/
	public String getValue() {
		// Returns the inherited string, which matches the local one until setInheritedValue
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


} // AttributeString
