package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;

/**
  * AttributeMatrix4x4 is an Attribute associated with a Matrix4x4 object. An AttributeMatrix4x4
  * is really a composite of a linear transformation matrix and a translation vector.
  *
  */
public class AttributeMatrix4x4 extends AttributeBase implements IAttributeMatrix4x4 {

  private static final String COPYRIGHT = "Copyright 1997-2000 Example Vendor";

  /**
   * True only while _fullMatrix matches the current _translate and _rotateScaleMatrix. Every
   * method that replaces or changes either part clears it, so the next checkMatrix rebuilds the
   * composite.
   */
  protected boolean _fullValid;

  /**
   * the full transformation matrix.
   */
  protected Matrix4x4 _fullMatrix;

  /**
   * the inherited transformation matrix. (read-only)
   */
  protected Matrix4x4 _inheritedMatrix;

  /**
   * the local transformation matrix.
   */
  protected Matrix4x4 _rotateScaleMatrix;

  /**
   * the local translation offset.
   */
  protected PointFloat3 _translate;

  /**
   * used to implement reset.
   */
  protected Matrix4x4 _initialRotateScaleMatrix;
  /**
   * Holds the same reference that was passed in or created, not a separate value. It stays usable
   * for resetValue only because translate builds a new PointFloat3 rather than changing the
   * current one.
   */
  protected PointFloat3 _initialTranslate;

/**
  * Custom attribute constructor.
  * @param name name of attribute.
  * @param matrix local transformation matrix.
  * @param translate local translation offset.
  * @param behaviorMode rules for traversing the component tree.
  * @param dirtyTracked true to enable dirtiness tracking.
  */
  public AttributeMatrix4x4(String name, Matrix4x4 matrix, PointFloat3 translate, AttributeBehaviorModeEnum behaviorMode, boolean dirtyTracked) {
    // A caller-supplied matrix counts as SET_BY_USER. The name-only constructors start as UNSET
    // instead.
    super(name, "Matrix4x4", AttributeSourceModeEnum.SET_BY_USER, behaviorMode, dirtyTracked);
    _rotateScaleMatrix = matrix;
    // Shares the caller's instance. premultiply and multiply build a new matrix before changing
    // it, so this reference keeps the original value for resetValue.
    _initialRotateScaleMatrix = matrix;
    _translate = translate;
    _initialTranslate = translate;
    _fullValid = false;
    checkMatrix();
    // Starts as the local composite so getMatrix and getValue return a matrix before any
    // inheritance pass has run.
    _inheritedMatrix = _fullMatrix;

    // can't support inherited matricies
    if (this.behaviorMode == AttributeBehaviorModeEnum.INHERITABLE) {
      // Matrices are combined with the inherited matrix in setInheritedMatrix rather than
      // replacing it.
      this.behaviorMode = AttributeBehaviorModeEnum.BINARY_OPERATION;
    }
  } // Constructor(String, ...)


/**
  * Custom attribute constructor without dirty tracking.
  * @param name name of attribute.
  * @param matrix local transformation matrix.
  * @param translate local translation offset.
  * @param behaviorMode rules for traversing the component tree.
  */
  public AttributeMatrix4x4(String name, Matrix4x4 matrix, PointFloat3 translate, AttributeBehaviorModeEnum behaviorMode) {
    this(name, matrix, translate, behaviorMode, false);
  } // Constructor(String, ...)


/**
  * Custom attribute constructor without dirty tracking and default behavior.
  * @param name name of attribute.
  * @param matrix local transformation matrix.
  * @param translate local translation offset.
  */
  public AttributeMatrix4x4(String name, Matrix4x4 matrix, PointFloat3 translate) {
    this(name, matrix, translate, AttributeBehaviorModeEnum.NONE, false);
  } // Constructor(String, ...)


/**
  * Typical attribute constructor.
  * @param name name of attribute.
  * @param behaviorMode rules for traversing the component tree.
  * @param dirtyTracked true to enable dirtiness tracking.
  */
  public AttributeMatrix4x4(String name, AttributeBehaviorModeEnum behaviorMode, boolean dirtyTracked) {
    super(name, "Matrix4x4", AttributeSourceModeEnum.UNSET, behaviorMode, dirtyTracked);

    // A default matrix and point, so checkMatrix always has two non-null parts to combine.
    _rotateScaleMatrix = new Matrix4x4();
    _initialRotateScaleMatrix = _rotateScaleMatrix;
    _translate = new PointFloat3();
    _initialTranslate = _translate;
    _fullValid = false;
    checkMatrix();
    _inheritedMatrix = _fullMatrix;

    // can't support inherited matricies
    if (this.behaviorMode == AttributeBehaviorModeEnum.INHERITABLE) {
      this.behaviorMode = AttributeBehaviorModeEnum.BINARY_OPERATION;
    }
  } // Constructor(String, ...)


/**
  * Typical attribute constructor without dirty tracking.
  * @param name name of attribute.
  * @param behaviorMode rules for traversing the component tree.
  */
  public AttributeMatrix4x4(String name, AttributeBehaviorModeEnum behaviorMode) {
    this(name, behaviorMode, false);
  } // Constructor(String, ...)


/**
  * Typical attribute constructor without dirty tracking and default behavior.
  * @param name name of attribute.
  */
  public AttributeMatrix4x4(String name) {
    this(name, AttributeBehaviorModeEnum.NONE, false);
  } // Constructor(String, ...)


	/**
	* Get the value of a local Attribute. For use when <code>IAttribute.getType</code>
	* is ambiguous, such as Enums and Textures.  
	* @return object value;
	*/
	public Object getLocalObject() {
		// Returns only the rotate/scale part, without the translation. getObject returns the
		// inherited composite instead.
		return _rotateScaleMatrix;
	} // getLocalObject()


	/**
	* Set the local object value of a Attribute.  
	* @param object value;
	*/
	public void setObject(Object object) {
		// Throws ClassCastException for anything but a Matrix4x4. A null leaves the current matrix
		// in place and only marks the attribute UNSET.
		Matrix4x4 value = (Matrix4x4) object;
		if (value != null) {
			_rotateScaleMatrix = value;
			_fullValid = false;
			localSourceMode = AttributeSourceModeEnum.SET_BY_USER;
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
		// Returns the inherited composite, which can differ from both the local matrix and the
		// full local matrix.
		return _inheritedMatrix;
	} // getObject()


	/**
	* Set the value of an Attribute from another Attribute. This method should set the localValue and
	* localSourceMode, but not the sourceMode.
	* @param attribute Attribute to inherit from;
	*/
	public void setInheritedValue(IAttribute attribute) {
		// The cast assumes the other attribute is an IAttributeMatrix4x4.
		setInheritedMatrix((IAttributeMatrix4x4)attribute);
	} // setInheritedValue(IAttribute)


  /**
    * Reset local value to originally specified local value.
    */
  public void resetValue() {
    // Restores the original references. The full and inherited matrices are then rebuilt so
    // getMatrix reflects the reset at once, without waiting for another inheritance pass.
    _rotateScaleMatrix = _initialRotateScaleMatrix;
    _translate = _initialTranslate;
    sourceMode = localSourceMode = initialSourceMode;
    _fullValid = false;
    checkMatrix();
    _inheritedMatrix = _fullMatrix;
    dirty = true;
  } // resetValue()


  /**
    * Ensure that completed matrix is calculated.
    */
  protected void checkMatrix() {
    if (!_fullValid) {
      // The composite is built from the translation first and then multiplied by the rotate/scale
      // part. Swapping the two steps changes the result unless the translation is zero.
      _fullMatrix = Matrix4x4.createTranslation(_translate);
      _fullMatrix.multiply(_rotateScaleMatrix);
      _fullValid = true;
    }
  } // checkMatrix()


	/**
	* Get the local value of an Attribute.
	* @return value;
	*/
	public Matrix4x4 getLocalValue() {
		return getLocalMatrix();
	} // getLocalValue()


	/**
	* Set the value of an Attribute with the specified sourceMode.
	* @param newValue new value;
	* @param sourceMode new sourceMode.
	*/
	public void setValue(Matrix4x4 newValue, AttributeSourceModeEnum sourceMode) {
		// Any mode other than UNSET is recorded as SET_BY_USER, whatever mode was passed. With
		// UNSET the matrix is left as it is and only the modes change.
		if (sourceMode != AttributeSourceModeEnum.UNSET) {
			_rotateScaleMatrix = newValue;
			_fullValid = false;
			this.sourceMode = localSourceMode = AttributeSourceModeEnum.SET_BY_USER;
		} else {
			_fullValid = false;
			this.sourceMode = localSourceMode = AttributeSourceModeEnum.UNSET;
		}
		dirty = true;
	} // setValue(Matrix4x4, Source)


	/**
	* Set the value of an Attribute with the specified value and SET_BY_USER sourceMode.
	* @param value new value;
	*/
	public void setValue(Matrix4x4 value) {
		setValue(value, AttributeSourceModeEnum.SET_BY_USER);
	} // setValue(Matrix4x4)


	/**
	* Get the value of an Attribute. If sourceMode != SET_LOCAL, this may be implemented with inheritance.
	* @return value;
	*/
	public Matrix4x4 getValue() {
		// Returns the inherited matrix, not the value passed to setValue.
		return getMatrix();
	} // getValue()


  /**
    * This attribute is the combination of a rotation matrix with a translation vector.
    * This method returns the rotation matrix portion. Use getFullMatrix for a matrix
    * with both translation and rotation.
    * @return local transformation matrix.
    */
  public Matrix4x4 getLocalMatrix() {
    return _rotateScaleMatrix;
  } // getLocalMatrix()


  /**
    * This attribute is the combination of a rotation matrix with a translation vector.
    * This method sets the rotation matrix portion. Use getFullMatrix for a matrix
    * with both translation and rotation.
    * @param matrix local transformation matrix.
    */
  public void setMatrix(Matrix4x4 matrix) {
    // Only the rotate/scale part is replaced. The translation set separately is kept and reapplied
    // by checkMatrix.
    _rotateScaleMatrix = matrix;
    _fullValid = false;
    localSourceMode = AttributeSourceModeEnum.SET_BY_USER;
  } // setMatrix(Matrix4x4)


  /**
    * This attribute is the combination of a rotation matrix with a translation vector.
    * This method returns the translation vector portion.
    * @return local translation offset.
    */
  public PointFloat3 getTranslation() {
    return _translate;
  } // getTranslation()


  /**
    * This attribute is the combination of a rotation matrix with a translation vector.
    * This method sets the translation vector portion.
    * @param translate local translation offset.
    */
  public void setTranslation(PointFloat3 translate) {
    _translate = translate;
    _fullValid = false;
    localSourceMode = AttributeSourceModeEnum.SET_BY_USER;
  } // setTranslation(PointFloat3)


  /**
    * This attribute is the combination of a rotation matrix with a translation vector.
    * This method returns the combined portions as a composite transformation matrix.
    * @return local full transformation matrix.
    */
  public Matrix4x4 getFullMatrix() {
    // Recomputes the composite only if a part changed since the last call.
    checkMatrix();
    return _fullMatrix;
  } // getFullMatrix()


  /**
    * <p>This getter returns the inherited transformation matrix. This may differ
    * from the local matrix if it is used in inherited combination operations, like
    * composition and intersection.
    * @return inherited transformation matrix.
    */
  public Matrix4x4 getMatrix() {
    return _inheritedMatrix;
  } // getMatrix()


  /**
    * This setter updates the inherited transformation matrix.
    * @param attribute attribute supplying the inherited transformation matrix.
    */
  public void setInheritedMatrix(IAttributeMatrix4x4 attribute) {
    Matrix4x4 inheritedMatrix;
    if(attribute != null) {
      // A new matrix is built from the parent's, so the multiply below does not change the
      // parent's stored matrix. A null attribute starts from a default matrix, the same kind the
      // name-only constructors use.
      inheritedMatrix = new Matrix4x4(attribute.getMatrix());
    } else {
      inheritedMatrix = new Matrix4x4();
    }
    // When inheritedFlag is false, the local composite is combined after the parent's matrix.
    // Otherwise the parent's matrix is used as is.
    if(!inheritedFlag) {
      checkMatrix();
      inheritedMatrix.multiply(_fullMatrix);
    }
    // Dirty is only raised here, and only on a real change when tracking is on. It is never
    // cleared here.
    if (dirtyTracked) {
      if ((_inheritedMatrix == null && inheritedMatrix != null) || (_inheritedMatrix != null && !_inheritedMatrix.equals(inheritedMatrix))) {
        dirty = true;
      }
    }
    _inheritedMatrix = inheritedMatrix;
  } // setInheritedMatrix(IAttributeMatrix4x4)


  /**
    * This adjusts the local translation portion of this transformation matrix.
    */
  public void translate(float tx, float ty, float tz) {
    // The offset is added to the current translation. For example, translate(1, 0, 0) on (2, 3, 4)
    // gives (3, 3, 4). A new point is built so the old instance, which may be _initialTranslate,
    // is not changed.
    PointFloat3 delta = _translate;
    _translate = new PointFloat3(tx, ty, tz);
    _translate.add(delta);
    _fullValid = false;
  } // translate(float, float, float)


  /**
    * This premultiply another transformation matrix by this local transformation matrix.
    * The current local transformation (rotation and scaling only) is preserved.
    * @param matrix transformation matrix to premultiply.
    */
  public void premultiply(Matrix4x4 matrix) {
    // The new matrix is built before premultiplying so the instance shared with
    // _initialRotateScaleMatrix is not changed in place. The translation part is untouched.
    _rotateScaleMatrix = new Matrix4x4(_rotateScaleMatrix);
    _rotateScaleMatrix.premultiply(matrix);
    _fullValid = false;
  } // premultiply(Matrix4x4)


  /**
    * This multiplies another transformation matrix by this local transformation matrix.
    * The current local transformation (rotation, scaling and translation) is preserved.
    * @param matrix transformation matrix to multiply.
    */
  public void multiply(Matrix4x4 matrix) {
    // Same copy-before-change rule as premultiply. Only the rotate/scale part changes; _translate
    // keeps its value.
    _rotateScaleMatrix = new Matrix4x4(_rotateScaleMatrix);
    _rotateScaleMatrix.multiply(matrix);
    _fullValid = false;
  } // multiply(Matrix4x4)


	/**
	* Return string representation.
	* @return string representation.
	*/
	public String toString() {
		// Prints the inherited matrix, not the local parts.
		return super.toString() + " = " + getValue();
	} // toString()


} // AttributeMatrix4x4
