package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.Rotation;
import com.zalnono.openviz2.fw.util.Debug;

/**
 * ReadOnlyCamera is a read-only class for storing camera
 * information for a Viewer. A camera controls the view transform.
 * The view direction is determined by the orientation of the camera.
 * This class stores the position, orientation and view volume of a
 * camera. Read-only methods access the camera information.
 * 
 * @see Camera
 * @see Viewer
 */
public class ReadOnlyCamera
implements IReadOnlyCamera
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";


	// Direction "up" is a unit vector pointing along the y axis
  protected final static PointFloat3 UpVectorDefault = 
                                                  new PointFloat3(0,1,0);

	// Direction right is a unit length vector pointing along the x axis
  protected final static PointFloat3 RightVectorDefault = 
                                                    new PointFloat3(1,0,0);

	// Initial position
  protected final static PointFloat3 PositionDefault = 
                                                   new PointFloat3(0,0,4);

	// Initial orientation has an identity transformation
  protected final static Rotation OrientationDefault = new Rotation();

	// Initial view direction looks down the negative z axis
  protected final static PointFloat3 DirectionDefault = 
                                                  new PointFloat3(0,0,-1);

	// Initial view frustum
  protected final static Frustum ViewVolumeDefault =
                            new Frustum(45.0, 1.0, 1.0, 7.0);

  /**
   * Nothing in this class assigns these after construction, and every getter returns a copy.
   */
  protected ViewVolumeBase _viewVolume;
  protected Rotation _orientation;
  protected PointFloat3 _position;
  protected CameraTypeEnum _type;

/**
 * Gets the position of this camera in world coordinates.
 * Returns a duplicate PointFloat3, so cannot be used to directly 
 * change the position.
 * @return the camera position as a PointFloat3.
 */
public PointFloat3 getPosition() {
  return new PointFloat3 (_position);
}
/**
 * Gets the orientation of the camera.
 * Returns a duplicate Rotation, so cannot be used to directly change the 
 * orientation.
 * @return the Rotation for the camera.
 */
public Rotation getOrientation() {
  return new Rotation (_orientation);
}
/**
 * Gets the view volume of the camera.
 * Returns a duplicate ViewVolumeBase object that describes the view
 * volume of the camera.
 * @return the ViewVolumeBase object for the camera.
 */
public ViewVolumeBase getViewVolume() {

  // The volume is cloned so that changes to the returned object leave this camera's volume as it
  // is.
  return ((ViewVolumeBase)(_viewVolume.clone ()));
}
/**
 * Gets the viewing transform.
 * Returns a 4x4 transform matrix that takes a position in the world 
 * coordinate system into the camera coordinate system.
 * @return a new Matrix4x4 for the viewing transform.
 * @see #getProjection(float, float)
 */
public Matrix4x4 getViewTransform() {

  // Rotate by the inverse of the camera orientation, then translate
  // by the negated rotated camera position.

  Rotation worldToCam = new Rotation (_orientation);
  // Inverting the orientation turns the camera-to-world rotation into a world-to-camera rotation.
  worldToCam.invert ();

  Matrix4x4 worldXform = worldToCam.getValues ();

  // translate camera position with rotation
  PointFloat3 xformCam = new PointFloat3 ();
  // The position is rotated into camera axes first, and its negation becomes the translation
  // column below.
  worldXform.transform (_position, xformCam);

  // add camera position to transformation matrix
  worldXform.setValue (0, 3, -xformCam.getValue (0));
  worldXform.setValue (1, 3, -xformCam.getValue (1));
  worldXform.setValue (2, 3, -xformCam.getValue (2));

  // With identity orientation and position (0,0,4) the translation is (0,0,-4), so the camera
  // position maps to the origin.
  return worldXform;
}
/**
 * Gets the projection for this camera from its view volume.
 * @param nearValue the near value passed to the view volume.
 * @param farValue the far value passed to the view volume.
 * @return a new Matrix4x4 for the projection.
 * @see #getProjection()
 * @see #getViewTransform
 */
public Matrix4x4 getProjection(float nearValue, float farValue) {

	return (_viewVolume.getTransform(nearValue, farValue));
}
/**
 * Gets the projection for this camera.
 * This is the overloaded method with near and far values set to zero.
 * @return a new Matrix4x4 for the projection.
 * @see #getProjection(float, float)
 * @see #getViewTransform
 */
public Matrix4x4 getProjection() {
  // Zero is passed for both near and far to the view volume's getTransform.
  return (getProjection(0.0f, 0.0f));
}
/**
 * Gets the direction that points to the right of the camera.
 * Returns a PointFloat3 for the vector that points to the right of the
 * camera.
 * @return the vector that points to the right of the camera.
 * @see #getUpVector()
 */
public PointFloat3 getRightVector() {
  Matrix4x4 camToWorldT = new Matrix4x4 (getViewTransform ());
  // The inverse maps camera coordinates back into world coordinates.
  camToWorldT.invert ();

  PointFloat3 originPos = new PointFloat3 (0, 0, 0);
  // This finds where the camera origin lands in world space. Subtracting it later removes the
  // translation and leaves only a direction.
  camToWorldT.transform (originPos, originPos);

  PointFloat3 viewRight = new PointFloat3 ();
  camToWorldT.transform (RightVectorDefault, viewRight);

  // For the default camera the origin maps to (0,0,4) and (1,0,0) maps to (1,0,4), which gives
  // (1,0,0).
  return viewRight.subtract (originPos);	// relative movement due to rotation
}
/**
 * Gets the direction that points to the top of the camera.
 * Returns a PointFloat3 for the vector that points up from the
 * camera.
 * @return the vector that points up from the camera.
 */
public PointFloat3 getUpVector() {
  Matrix4x4 camToWorldT = new Matrix4x4 (getViewTransform ());
  camToWorldT.invert ();

  PointFloat3 originPos = new PointFloat3 (0, 0, 0);
  // This uses the same origin subtraction as getRightVector, so the result is a direction and not
  // a point.
  camToWorldT.transform (originPos, originPos);

  PointFloat3 viewUp = new PointFloat3 ();
  camToWorldT.transform (UpVectorDefault, viewUp);

  // For the default camera this gives (0,1,0).
  return viewUp.subtract (originPos);	// relative movement due to rotation
}
/**
 * Gets the type of the camera.
 * Cameras can be perspective, orthographic or 2D.
 * @return CameraTypeEnum for the camera.
 */
public CameraTypeEnum getType() {

  // Return the type
  return _type;
}
/**
 * Constructs a read only Camera from a ViewVolumeBase, position and rotation.
 * @param viewVolume specifies a ViewVolumeBase to use; copied.
 * <br>Valid values: Not null
 * @param position specifies the position of the camera; copied.
 * <br>Valid values: Not null
 * @param rotation specifies the orientation of the camera; copied.
 * <br>Valid values: Not null
 * @param is2D true for a TWO_D camera when the view volume is not
 *		perspective.
 */
protected ReadOnlyCamera(ViewVolumeBase viewVolume,
                         PointFloat3 position, Rotation rotation, 
                         boolean is2D) {

  // Ensure valid arguments
  Debug.assert_(viewVolume != null && position != null &&
               rotation != null);

  // Copy the position and orientation
  _position = new PointFloat3 (position);
  // The inputs are copied, so later changes by the caller do not reach the camera, and the shared
  // default constants are never stored directly.
  _orientation = new Rotation (rotation);

  // Determine type of view volume
  if (viewVolume.isPerspective()) {

    // Perspective is tested first, so is2D has no effect for a perspective view volume.
    _type = CameraTypeEnum.PERSPECTIVE;
    _viewVolume = (ViewVolumeBase)viewVolume.clone ();
  }
  else if (is2D) {
    _type = CameraTypeEnum.TWO_D;
    _viewVolume = (ViewVolumeBase)viewVolume.clone ();
  } else {

    // A volume that is neither perspective nor flagged 2D becomes ORTHOGRAPHIC.
    _type = CameraTypeEnum.ORTHOGRAPHIC;
    _viewVolume = (ViewVolumeBase)viewVolume.clone ();
  }
}
/**
 * Private default constructor; uses the default view volume, position
 * and orientation.
 */
private ReadOnlyCamera() {
  // This gives the default frustum with the camera at (0,0,4) and identity orientation. The shared
  // defaults are copied by the constructor it calls.
  this (ViewVolumeDefault, PositionDefault,
        OrientationDefault, false);
}
/**
 * Private copy constructor; does not copy anything.
 * @param rhs ReadOnlyCamera to copy.
 */
private ReadOnlyCamera(ReadOnlyCamera rhs) {
}
}
