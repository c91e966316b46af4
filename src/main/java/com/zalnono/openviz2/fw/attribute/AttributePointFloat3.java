package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.PointFloat3;

/**
  * AttributePointFloat3 is an Attribute associated with a PointFloat3 object. A
  * PointFloat3 uses 3 dimensional float coordinates to represent a point in space. 
  *
  */
public class AttributePointFloat3 extends AttributeBase {

  private static final String COPYRIGHT = "Copyright 1997-2000 Example Vendor";

  /**
   * _value is the local point, _inheritedValue is what getValue returns, and _initialValue is for
   * resetValue. The caller's instance is held by reference.
   */
  protected PointFloat3 _value;
  protected PointFloat3 _inheritedValue;
  protected PointFloat3 _initialValue;

/**
  * Custom attribute constructor.
  * @param name name of attribute.
  * @param value local point value.
  * @param behaviorMode rules for traversing the component tree.
  * @param dirtyTracked true to enable dirtiness tracking.
  */
  public AttributePointFloat3(String name, PointFloat3 value, AttributeBehaviorModeEnum behaviorMode, boolean dirtyTracked) {
    // A point given at construction counts as INITIALIZED.
    super(name, "PointFloat3", AttributeSourceModeEnum.INITIALIZED, behaviorMode, dirtyTracked);
    _value = value;
    _initialValue = value;
    _inheritedValue = value;
  } // Constructor(String, ...)


/**
  * Custom attribute constructor without dirty tracking.
  * @param name name of attribute.
  * @param value local point value.
  * @param behaviorMode rules for traversing the component tree.
  */
  public AttributePointFloat3(String name, PointFloat3 value, AttributeBehaviorModeEnum behaviorMode) {
    this(name, value, behaviorMode, false);
  } // Constructor(String, ...)


/**
  * Custom attribute constructor without dirty tracking and default behavior.
  * @param name name of attribute.
  * @param value local point value.
  */
  public AttributePointFloat3(String name, PointFloat3 value) {
    this(name, value, AttributeBehaviorModeEnum.NONE, false);
  } // Constructor(String, ...)


/**
  * Typical attribute constructor.
  * @param name name of attribute.
  * @param behaviorMode rules for traversing the component tree.
  * @param dirtyTracked true to enable dirtiness tracking.
  */
  public AttributePointFloat3(String name, AttributeBehaviorModeEnum behaviorMode, boolean dirtyTracked) {
    // All three fields stay null and the mode is UNSET until a point is set or inherited.
    super(name, "PointFloat3", AttributeSourceModeEnum.UNSET, behaviorMode, dirtyTracked);
  } // Constructor(String, ...)


/**
  * Typical attribute constructor without dirty tracking.
  * @param name name of attribute.
  * @param behaviorMode rules for traversing the component tree.
  */
  public AttributePointFloat3(String name, AttributeBehaviorModeEnum behaviorMode) {
    this(name, behaviorMode, false);
  } // Constructor(String, ...)


/**
  * Typical attribute constructor without dirty tracking and default behavior.
  * @param name name of attribute.
  */
  public AttributePointFloat3(String name) {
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
		// Throws ClassCastException for a non-PointFloat3. A null keeps the previous point and
		// only marks the attribute UNSET.
		PointFloat3 value = (PointFloat3) object;
		if (value != null) {
			sourceMode = localSourceMode = AttributeSourceModeEnum.SET_BY_USER;
			_value = value;
			// A local set also replaces the inherited point, so getValue returns it until the next
			// setInheritedValue.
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
		// The attribute must be non-null and must hold a PointFloat3 or null. Dirty is raised only
		// when tracking is on and the point differs by equals.
		PointFloat3 newInheritedValue = (PointFloat3) attribute.getObject();		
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
    // Restores the construction-time reference to both the local and inherited fields.
    _inheritedValue = _value = _initialValue;
    sourceMode = localSourceMode = initialSourceMode;
    dirty = true;
  } // resetValue()


	/**
	* Get the local value of an Attribute.
	* @return value;
	*/
	public PointFloat3 getLocalValue() {
		return _value;
	} // getLocalValue()


	/**
	* Set the value of an Attribute with the specified sourceMode.
	* @param value new value;
	* @param newSourceMode new sourceMode.
	*/
	public void setValue(PointFloat3 value, AttributeSourceModeEnum newSourceMode) {
		// The mode is stored exactly as passed, even UNSET, while the point is still replaced.
		_value = _inheritedValue = value;
		sourceMode = localSourceMode = newSourceMode;
		dirty = true;
	} // setValue(PointFloat3, Source)


	/**
	* Set the value of an Attribute with the specified value and SET_BY_USER sourceMode.
	* @param value new value;
	*/
	public void setValue(PointFloat3 value) {
		_value = _inheritedValue = value;
		sourceMode = localSourceMode = AttributeSourceModeEnum.SET_BY_USER;
		dirty = true;
	} // setValue(PointFloat3)


	/**
	* Get the value of an Attribute. If sourceMode != SET_LOCAL, this may be implemented with inheritance.
	* @return value;
	*/
	public PointFloat3 getValue() {
		// Returns the inherited point, not necessarily the one last set locally.
		return _inheritedValue;
	} // getValue()


	/**
	* Return string representation.
	* @return string representation.
	*/
	public String toString() {
		return super.toString() + " = " + getValue();
	} // toString()


} // AttributePointFloat3
