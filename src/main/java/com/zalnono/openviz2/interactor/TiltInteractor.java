package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.attribute.IAttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.IAttributes;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;

/**
 * <P> A scene node interactor that rotates an object about its X and Y axes in response to user
 * interaction. </P>
 * 
 */

/*
 * TiltInteractor translates mouse movement into tilt and twist rotations about a base object's
 * X and Y axes.  Tilt is motion about the X-axis, twist is motion about the Y-axis (swapped when
 * horizontal tilt is enabled).
 *
 * NOTE:  The tilt and twist angles are stored and accumulated directly in attributes of the
 * scene node, and the matrix is rebuilt from the matrix captured at the start of the drag.
 * Drag points are handled in NDC space.
 */

public class TiltInteractor extends DragInteractorBase implements ISceneNodeInteractor {
  private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

  // Protected members:
  protected SceneNodeInteractorBase _sceneNodeBase;
  protected IAttributeMatrix4x4 _matrixAttribute;
  protected IAttribute _tiltAngleAttribute;                  // Tilt angle accumulation value
  protected IAttribute _twistAngleAttribute;
  protected Matrix4x4 _startMatrix;                          // Matrix captured by start
  protected float _startTiltAngle;                           // Tilt angle captured by start
  protected float _startTwistAngle;
  protected float _initialTiltAngle = 0.0f;                  // Initial tilt angle captured by setSceneNode
  protected float _initialTwistAngle = 0.0f;
  protected float _startX;                                   // NDC coordinate captured by start
  protected float _startY;                                   
  /**
   * Only startDrag and _rotate set these; endDrag divides increments by their difference.
   */
  protected long _previousTime;                              // Two most recent time values
  protected long _currentTime;                               
  /**
   * Radians per drag move; track() replays them each step.
   */
  protected float _tiltIncrement;                            // Most recent tilt and twist increments
  protected float _twistIncrement;
         
  protected boolean _horizontalTilt = false;                 // If true tilt rotates about the Y
                                                             // axis and twist about the rotated
                                                             // X axis.
  protected boolean _tiltEnabled = true;                     // Enables and disables various
  protected boolean _tiltLimitsEnabled = false;              // component motions and their
  protected boolean _tiltTrackingEnabled = false;            // limits.
  /**
   * Limits are in degrees and are converted to radians wherever they meet stored angles.
   */
  protected float _minTiltAngle = -45.0f;
  protected float _maxTiltAngle = 45.0f;

  protected boolean _twistEnabled = true;
  protected boolean _twistLimitsEnabled = false;
  protected boolean _twistTrackingEnabled = false;
  protected float _minTwistAngle = -45.0f;
  protected float _maxTwistAngle = 45.0f;

  public TiltInteractor() {
    super("TiltInteractor");
    _dragHandler.addTrigger(1, 0, PointerInputEvent.ANY_EVENT, null);
    
    // Create scene node base
    _sceneNodeBase = new SceneNodeInteractorBase();
  }
  
  /**
   * <P> Returns the scene node containing the data to interact with. </P>
   * 
   * @return the scene node containing the data to interact with.
   */
  public ISceneNode getSceneNode() {
    return _sceneNodeBase.getSceneNode();
  }

  /**
   * <P> Sets the scene node containing the data to interact with. </P>
   * 
   * @param sceneNode The scene node containing the data to interact with.
   */
  public void setSceneNode(ISceneNode sceneNode) {
    // The base is updated first, so a null node or a rejected node leaves it cleared.
    _sceneNodeBase.setSceneNode(sceneNode);
    
    // Cleanup old scene node    
    if (sceneNode == null) {
      _matrixAttribute = null;
      _tiltAngleAttribute = null;
      _twistAngleAttribute = null;
      return;      
    }
    
    // Check that scene node supports attributes
    if (! (sceneNode instanceof IAttributeSceneNode)) {
      // Clears the base and attribute references before throwing, so a rejected node leaves the
      // interactor detached.
      setSceneNode(null);    // Calls back into setSceneNode
      throw new RuntimeException("SceneNode must support attributes");
    }
    
    // Search for matrix attribute
    IAttributes attributes = ((IAttributeSceneNode)sceneNode).getAttributeList();
    String matrixName = "matrix";
    // An existing attribute named matrix must implement IAttributeMatrix4x4, or this cast throws
    // ClassCastException.
    _matrixAttribute = (IAttributeMatrix4x4)attributes.lookupAttribute(matrixName); 
    if (_matrixAttribute == null) {
      // Add a matrix attribute to the scene node
      _matrixAttribute = new AttributeMatrix4x4(matrixName, 
          new Matrix4x4(), new PointFloat3(),
          AttributeBehaviorModeEnum.INHERITABLE);
      attributes.addAttribute((IAttribute)_matrixAttribute);
    }
    
    // Search for rotation angle attributes
    String tiltAngleName = "tiltAngle";
    // Existing angle attributes are reused, so angles already stored on the node carry over; new
    // ones start at 0 radians.
    _tiltAngleAttribute = attributes.lookupAttribute(tiltAngleName);
    if (_tiltAngleAttribute == null) {
      // Add a tilt angle attribute to the scene node
      _tiltAngleAttribute = new AttributeNumber(tiltAngleName, new Float(0.0f));
      attributes.addAttribute(_tiltAngleAttribute);
    }
    
    String twistAngleName = "twistAngle";
    _twistAngleAttribute = attributes.lookupAttribute(twistAngleName);
    if (_twistAngleAttribute == null) {
      _twistAngleAttribute = new AttributeNumber(twistAngleName, new Float(0.0f));
      attributes.addAttribute(_twistAngleAttribute);
    }
    
    // Save initial matrix, rotation angles and angle values
    _startMatrix = new Matrix4x4(_matrixAttribute.getLocalMatrix());
    // Start matrix and angles are taken before the setters below, so their deltas are measured
    // from the matrix as found.
    _startTiltAngle = _getTiltAngle(); 
    _startTwistAngle = _getTwistAngle();
    // The round trip through degrees applies any enabled limits and rebuilds the matrix. The
    // possibly clamped value becomes the reset target for TILT_ANGLE, and likewise for twist.
    setTiltAngle(getTiltAngle());               
    _initialTiltAngle = getTiltAngle();
    setTwistAngle(getTwistAngle());               
    _initialTwistAngle = getTwistAngle();
  }
  
  // Interactor property manipulation methods:
  
  /**
   * <P> Resets one or more properties to their default values. </P>
   * 
   * @param propertyEnum The enumerated value indicating which property to reset.
   */
  public synchronized void resetProperty(SceneNodeInteractorPropertyEnum propertyEnum) {
    // Check type of property enumerator
    if ((propertyEnum instanceof SceneNodeInteractorPropertyEnum) == false) 
      throw new IllegalArgumentException(
          "Invalid reset property enumerator specified as argument");
    
    // Get property range
    int first = propertyEnum == SceneNodeInteractorPropertyEnum.ALL
                      ? SceneNodeInteractorPropertyEnum.SCENE_NODE.getValue()
                      : propertyEnum.getValue();
    // With ALL both ends are SCENE_NODE, so the loop covers only that property.
    int last = propertyEnum == SceneNodeInteractorPropertyEnum.ALL
                      ? SceneNodeInteractorPropertyEnum.SCENE_NODE.getValue()
                      : propertyEnum.getValue();

    // Reset properties within property range
    SceneNodeInteractorPropertyEnum snipe = SceneNodeInteractorPropertyEnum.SCENE_NODE; 
    for (int i = first; i <= last; i++) {
      if (i == snipe.getValue())       setSceneNode(null);
    }
  }
  
  public boolean getHorizontalTilt() {
    return _horizontalTilt;
  }

  public void setHorizontalTilt(boolean horizontal) {
    _horizontalTilt = horizontal;
  }

  public boolean getTiltEnabled() {
    return _tiltEnabled;
  }

  public void setTiltEnabled(boolean enabled) {
    _tiltEnabled = enabled;
  }

  public boolean getTiltLimitsEnabled() {
    return _tiltLimitsEnabled;
  }

  public void setTiltLimitsEnabled(boolean enabled) {
    _tiltLimitsEnabled = enabled;
  }

  public boolean getTiltTrackingEnabled() {
    return _tiltTrackingEnabled;
  }

  public void setTiltTrackingEnabled(boolean enabled) {
    _tiltTrackingEnabled = enabled;
  }

  public float getMaxTiltAngle() {
    return _maxTiltAngle;
  }

  /**
   * A new limit clamps the current angle only while limits are enabled. Raising the limit never
   * moves the angle; the min and twist setters follow the same rule.
   */
  public void setMaxTiltAngle(float degrees) {
    _maxTiltAngle = degrees;
    
    // Limit current tilt angle to new maximum limit
    if (_tiltLimitsEnabled && getTiltAngle() > _maxTiltAngle) 
      setTiltAngle(_maxTiltAngle);
  }

  public float getMinTiltAngle() {
    return _minTiltAngle;
  }

  public void setMinTiltAngle(float degrees) {
    _minTiltAngle = degrees;
    
    // Limit current tilt angle to new minimum limit
    if (_tiltLimitsEnabled && getTiltAngle() < _minTiltAngle)
      setTiltAngle(_minTiltAngle);
  }

  public boolean getTwistEnabled() {
    return _twistEnabled;
  }

  public void setTwistEnabled(boolean enabled) {
    _twistEnabled = enabled;
  }

  public boolean getTwistLimitsEnabled() {
    return _twistLimitsEnabled;
  }

  public void setTwistLimitsEnabled(boolean enabled) {
    _twistLimitsEnabled = enabled;
  }

  public boolean getTwistTrackingEnabled() {
    return _twistTrackingEnabled;
  }

  public void setTwistTrackingEnabled(boolean enabled) {
    _twistTrackingEnabled = enabled;
  }

  public float getMaxTwistAngle() {
    return _maxTwistAngle;
  }

  public void setMaxTwistAngle(float degrees) {
    _maxTwistAngle = degrees;

    // Limit current twist angle to new maximum limit
    if (_twistLimitsEnabled && getTwistAngle() > _maxTwistAngle) 
      setTwistAngle(_maxTwistAngle);
  }

  public float getMinTwistAngle() {
    return _minTwistAngle;
  }

  public void setMinTwistAngle(float degrees) {
    _minTwistAngle = degrees;
    
    // Limit current twist angle to new minimum limit
    if (_twistLimitsEnabled && getTwistAngle() < _minTwistAngle)
      setTwistAngle(_minTwistAngle);
  }

  /**
   * <P> Returns the tilt angle in degrees. </P>
   */
   public float getTiltAngle() {
    // Stored radians to degrees, e.g. PI/4 gives 45.
    return (float)(_getTiltAngle() * 360.0 / (2.0 * Math.PI));
  }

  /**
   * <P> Sets the tilt angle in degrees. </P>
   */
  public void setTiltAngle(float degrees) {
    // Limit angle to minimum and maximum values
    if (_tiltLimitsEnabled) {
      // Clamping happens in degrees before conversion, e.g. 60 with limits of +/-45 becomes 45,
      // stored as about 0.785 rad.
      if (degrees < _minTiltAngle) 
        degrees = _minTiltAngle;
      if (degrees > _maxTiltAngle)
        degrees = _maxTiltAngle;      
    }
    
    // Convert angle to radians and apply
    _setTiltAngle((float)(degrees * 2.0 * Math.PI / 360.0));
    // Rebuilt from the last captured start matrix with the current twist, so setting one angle
    // keeps the other.
    _applyRotation(_getTiltAngle(), _getTwistAngle());
  }

  /**
   * <P> Returns the twist angle in degrees. </P>
   */
   public float getTwistAngle() {
    return (float)(_getTwistAngle() * 360.0 / (2.0 * Math.PI));
  }

  /**
   * <P> Sets the twist angle in degrees. </P>
   */
  public void setTwistAngle(float degrees) {
    // Limit angle to minimum and maximum values
    if (_twistLimitsEnabled) {
      if (degrees < _minTwistAngle)
        degrees = _minTwistAngle;
      if (degrees > _maxTwistAngle)
        degrees = _maxTwistAngle;      
    }
    
    // Convert angle to radians and apply
    _setTwistAngle((float)(degrees * 2.0 * Math.PI / 360.0));
    _applyRotation(_getTiltAngle(), _getTwistAngle());
  }
  
  /**
   * <P> Resets one or more properties to their default values. </P>
   * 
   * @param propertyEnum The enumerated value indicating which property to reset.
   */
  public synchronized void resetProperty(TiltInteractorPropertyEnum propertyEnum) {
    // Check type of property enumerator
    if ((propertyEnum instanceof TiltInteractorPropertyEnum) == false) 
      throw new IllegalArgumentException(
          "Invalid reset property enumerator specified as argument");
    
    // Get property range
    int first = propertyEnum == TiltInteractorPropertyEnum.ALL
                      ? TiltInteractorPropertyEnum.HORIZONTAL_TILT.getValue()
                      : propertyEnum.getValue();
    // ALL spans the values from HORIZONTAL_TILT to TWIST_ANGLE; a value in that range not matched
    // below is skipped.
    int last = propertyEnum == TiltInteractorPropertyEnum.ALL
                      ? TiltInteractorPropertyEnum.TWIST_ANGLE.getValue()
                      : propertyEnum.getValue();

    // Reset properties within property range
    TiltInteractorPropertyEnum tipe = TiltInteractorPropertyEnum.HORIZONTAL_TILT; 
    for (int i = first; i <= last; i++) {
      // Horizontal tilt is reset without rebuilding the matrix; the axes change at the next
      // _applyRotation.
      if      (i == tipe.getValue())                  _horizontalTilt = false;
      else if (i == tipe.MAX_TILT_ANGLE.getValue())   setMaxTiltAngle(45.0f);
      else if (i == tipe.MAX_TWIST_ANGLE.getValue())  setMaxTwistAngle(45.0f);
      else if (i == tipe.MIN_TILT_ANGLE.getValue())   setMinTiltAngle(-45.0f);
      else if (i == tipe.MIN_TWIST_ANGLE.getValue())  setMinTwistAngle(-45.0f);
      else if (i == tipe.TILT_ENABLED.getValue())     _tiltEnabled = true;
      else if (i == tipe.TILT_LIMITS_ENABLED.getValue())   _tiltLimitsEnabled = false;
      else if (i == tipe.TILT_TRACKING_ENABLED.getValue()) _tiltTrackingEnabled = false;
      else if (i == tipe.TWIST_ENABLED.getValue())    _twistEnabled = true;
      else if (i == tipe.TWIST_LIMITS_ENABLED.getValue())  _twistLimitsEnabled = false;
      else if (i == tipe.TWIST_TRACKING_ENABLED.getValue())_twistTrackingEnabled = false;
      else if (i == tipe.TILT_ANGLE.getValue())       setTiltAngle(_initialTiltAngle);
      else if (i == tipe.TWIST_ANGLE.getValue())      setTwistAngle(_initialTwistAngle);
    }
  }
  
  // Drag interactor methods:

  public boolean startDrag(int x, int y, Object eventData) {
    ISceneNode root = _sceneNodeBase.getSceneNode();
    // The drag is accepted but ignored without a viewer or scene node. A non-null node means
    // setSceneNode has set _matrixAttribute.
    if (_viewer == null || root == null) return true;   
    
    // Store starting point coordinates in NDC for subsequent drag calls
    PointFloat3 coord = _getNDC(x, y);
    _startX = coord.getValue(0);
    _startY = coord.getValue(1);
      
    // Record starting time
    _previousTime = System.currentTimeMillis();
    // With equal times, endDrag skips tracking if the drag ends without any rotation.
    _currentTime = _previousTime;

    // Snapshot starting matrix and rotation angles
    _startMatrix = new Matrix4x4(_matrixAttribute.getLocalMatrix());
    // Together with the matrix copied above, these angles are the base _applyRotation rebuilds
    // from for the whole drag, and what cancelDrag restores.
    _startTiltAngle = _getTiltAngle();
    _startTwistAngle = _getTwistAngle();
    return true;
  }
  
  public boolean extendDrag(int x, int y, Object eventData) {
    ISceneNode root = _sceneNodeBase.getSceneNode();
    if (_viewer == null || root == null) return true;   
        
    // Rotate directly using drag point NDC coordinates and start point
    PointFloat3 coord = _getNDC(x, y);
    _rotate(coord.getValue(0), coord.getValue(1));
    return true;
  }
    
  public boolean endDrag(int x, int y, Object eventData) {
    ISceneNode root = _sceneNodeBase.getSceneNode();
    if (_viewer == null || root == null) return true;   
    
    // If the angular velocity at the end of the drag is sufficient the tilt interactor
    // goes into tracking.
    float elapsedTime = _currentTime - _previousTime;
    // Elapsed time is in ms between the last two angle changes in _rotate. It is zero when nothing
    // changed since startDrag, or when the last two changes fell in the same millisecond.
    if (elapsedTime == 0) return true;                 // Prevent divide by zero for no motion case
    
    // Enable tracking if velocity is present
    if (_tiltTrackingEnabled)
      if (Math.abs(_tiltIncrement / elapsedTime) > .001f)
        _tracking = true;
    // The threshold is radians per ms: 0.001 is 1 rad/s, e.g. an increment of 0.02 over 10 ms
    // gives 0.002 and starts tracking. Either component alone can turn tracking on.
    if (_twistTrackingEnabled)
      if (Math.abs(_twistIncrement / elapsedTime) > .001f)
        _tracking = true;  

    return true;
  }
  
  public boolean cancelDrag() {
    ISceneNode root = _sceneNodeBase.getSceneNode();
    if (_viewer == null || root == null) return true;   
    
    // Reset matrix to value at start of drag and fire accordingly
    _matrixAttribute.setMatrix(_startMatrix);
    // The angles are restored directly rather than through _applyRotation, so the matrix stays
    // exactly the captured copy.
    _setTiltAngle(_startTiltAngle);
    _setTwistAngle(_startTwistAngle);
    fireInteractorEvent();
    return true;
  }
  
  public void track() {
    ISceneNode root = _sceneNodeBase.getSceneNode();
    if (_viewer == null || root == null) return;
    
    // Initialize angle values
    float tiltAngle = _getTiltAngle();
    float twistAngle = _getTwistAngle();

    // Step rotation angles using increment values computed during the drag
    if (_tiltTrackingEnabled) tiltAngle += _tiltIncrement;
    // Each call advances by the last drag increment, and only for components with tracking on.
    if (_twistTrackingEnabled) twistAngle += _twistIncrement;
    
    // Limit angles to minimums and maximums when limits are present
    if (_tiltLimitsEnabled) {
      float min = (float)(2.0 * Math.PI * _minTiltAngle / 360.0);
      float max = (float)(2.0 * Math.PI * _maxTiltAngle / 360.0);
      tiltAngle = Math.min(Math.max(tiltAngle, min), max);      // Limit motion to min and max
      // Reaching a limit reverses the increment, so tracking bounces between min and max instead
      // of stopping.
      if (tiltAngle == min || tiltAngle == max) _tiltIncrement = -_tiltIncrement;  
    }
    if (_twistLimitsEnabled) {
      float min = (float)(2.0 * Math.PI * _minTwistAngle / 360.0);
      float max = (float)(2.0 * Math.PI * _maxTwistAngle / 360.0);
      twistAngle = Math.min(Math.max(twistAngle, min), max);
      if (twistAngle == min || twistAngle == max) _twistIncrement = -_twistIncrement;         
    }
    
    // Apply rotation
    _applyRotation(tiltAngle, twistAngle);
  } 
  
  /**
   * Nothing is cleared; increments persist until a later drag changes them.
   */
  public void stopTracking() {
  }
  
  /**
   * Increments and times change only when an angle changes, so the two timestamps bracket the last
   * real move and a pause before release does not lower the velocity endDrag sees.
   */
  protected void _rotate(float currentX, float currentY) {     
    // Get current rotation angle values
    float tiltAngle = _getTiltAngle();
    float twistAngle = _getTwistAngle();
    
    // Apply each component one at a time only if its enabled
    if (_tiltEnabled)
      tiltAngle = _calculateTiltAngle(currentX, currentY);
    if (_twistEnabled)
      twistAngle = _calculateTwistAngle(currentX, currentY);
    
    // Make sure rotation angles differ from current values
    if (tiltAngle != _getTiltAngle() || twistAngle != _getTwistAngle()) {
      // Save increments
      _tiltIncrement = tiltAngle - _getTiltAngle();
      _twistIncrement = twistAngle - _getTwistAngle();
      
      // Apply rotation
      _applyRotation(tiltAngle, twistAngle);
      
      // Set times for velocity calculations
      _previousTime = _currentTime;
      _currentTime = System.currentTimeMillis();       
    }   
  }

  protected void _applyRotation(float tiltAngle, float twistAngle) {
    // Without a scene node nothing is rotated and no angle is stored.
    if (_matrixAttribute == null) return;

    // Initialize tilt axis vector based on horizontalTilt setting
    PointFloat3 tiltAxis = null;
    if (_horizontalTilt) {
      tiltAxis = new PointFloat3(0.0f, 1.0f, 0.0f);
    } else {
      tiltAxis = new PointFloat3(1.0f, 0.0f, 0.0f);
    }
    
    // Initialize twist axis rotated about tilt axis by the tilt angle
    PointFloat3 twistAxis = null;
    if (_horizontalTilt) {
      // X rotated about Y by tiltAngle: (1,0,0) at 0, (0,0,-1) at PI/2.
      twistAxis = new PointFloat3((float)Math.cos(tiltAngle), 0.0f,
                                 -(float)Math.sin(tiltAngle));     
    } else {
      // Y rotated about X by tiltAngle: (0,1,0) at 0, (0,0,1) at PI/2.
      twistAxis = new PointFloat3(0.0f, (float)Math.cos(tiltAngle),
                                  (float)Math.sin(tiltAngle));     
    }
    
    // Rebuild matrix by premultiplying original by tilt and twist rotations
    _matrixAttribute.setMatrix(_startMatrix);
    // Rotations are deltas from the angles captured with _startMatrix, so repeated calls rebuild
    // rather than compound. Tilt is premultiplied first, then twist about an axis already turned
    // by the tilt angle.
    _matrixAttribute.premultiply(Matrix4x4.createRotation(tiltAngle - _startTiltAngle,   tiltAxis));
    _matrixAttribute.premultiply(Matrix4x4.createRotation(twistAngle - _startTwistAngle, twistAxis));   
    
    // Store in attribute values
    _setTiltAngle(tiltAngle);
    _setTwistAngle(twistAngle);
    
    // Fire
    fireInteractorEvent();
  }

  /**
   * Tilt uses one drag axis only: Y for tilt about X, or X when horizontal tilt is on. The result
   * is the start angle plus the drag angle, clamped in radians, e.g. a 45 degree limit is 0.785.
   */
  protected float _calculateTiltAngle(float currentX, float currentY) {
    // Limit NDC components used based on tilt and twist axis component settings
    float rndcStartX = (_horizontalTilt ? _startX : 0.0f);
    float rndcStartY = (_horizontalTilt ? 0.0f : _startY);
    float rndcCurrentX = (_horizontalTilt ? currentX : 0.0f);
    float rndcCurrentY = (_horizontalTilt ? 0.0f : currentY);
    
    // Calculate rotation angle from original tilt angle
    float tiltAngle = _startTiltAngle + _calculateRotationAngle(_horizontalTilt, 
        rndcStartX, rndcStartY, rndcCurrentX, rndcCurrentY);
    
      // Limit to minimums and maximums
    if (_tiltLimitsEnabled) {
      float min = (float)(2.0 * Math.PI * _minTiltAngle / 360.0);
      float max = (float)(2.0 * Math.PI * _maxTiltAngle / 360.0);
      tiltAngle = Math.min(Math.max(tiltAngle, min), max);
    }
    return tiltAngle;
  }
    
  /**
   * Twist takes the other drag axis, so each mouse direction drives one rotation.
   */
  protected float _calculateTwistAngle(float currentX, float currentY) {
    // Limit NDC components used based on tilt and twist axis component settings
    float rndcStartX = (_horizontalTilt ? 0.0f : _startX);
    float rndcStartY = (_horizontalTilt ? _startY : 0.0f);
    float rndcCurrentX = (_horizontalTilt ? 0.0f : currentX);
    float rndcCurrentY = (_horizontalTilt ? currentY : 0.0f);

    // Calculate twist angle from original twist angle
    float twistAngle = _startTwistAngle + _calculateRotationAngle(!_horizontalTilt, 
      rndcStartX, rndcStartY, rndcCurrentX, rndcCurrentY);
    
    // Limit to minimums and maximums
    if (_twistLimitsEnabled) {
      float min = (float)(2.0 * Math.PI * _minTwistAngle / 360.0);
      float max = (float)(2.0 * Math.PI * _maxTwistAngle / 360.0);
      twistAngle = Math.min(Math.max(twistAngle, min), max);
    }
    return twistAngle;
  }

  // Assisting method called by either tilt or twist calculations to compute rotation angle.
  // Project start and end NDC drag point coordinates into local space and calculate 
  // the signed angle of rotation between the two and return the value.
  protected float _calculateRotationAngle(boolean tiltDrag, float rndcStartX, float rndcStartY,
                                          float rndcCurrentX, float rndcCurrentY) {
    // Start and end NDC points are placed at Z = 1.
    PointFloat3 origin = new PointFloat3();
    PointFloat3 start = new PointFloat3(rndcStartX, rndcStartY, 1.0f);
    PointFloat3 current = new PointFloat3(rndcCurrentX, rndcCurrentY, 1.0f);
    
    // Transform to local coordinate space using the inverse of the world transform.
    Matrix4x4 inverse = _sceneNodeBase.computeWorldTransform();
    inverse.invert();
    inverse.transform(origin, origin);
    inverse.transform(start, start);
    inverse.transform(current, current);
    
    // Form vectors between view origin and drag start and end points
    PointFloat3 startVector = start.subtract(origin);
    PointFloat3 currentVector = current.subtract(origin);
    // After normalizing, the cross length depends only on direction, not on distance from the
    // origin.
    startVector.normalize();
    currentVector.normalize();
            
    // Angle is defined by the magnitude of the cross product of the vectors
    PointFloat3 cross = null;
    float angle;
    
      // If scene node is a 2D layer, use this cross product definition with component Z = 1
    if (_sceneNodeBase.isLayer2D()) {
      cross = new PointFloat3(0.0f, 0.0f, 1.0f);
      // 2D layers use only the Z of the planar cross product; cross carries the sign as +Z or -Z
      // while angle keeps the magnitude.
      angle = (startVector.getValue(0) * currentVector.getValue(1) - startVector.getValue(1) * currentVector.getValue(0));
      if (angle < 0.0f) { 
        cross.negate();
        angle = -angle;
      }     
    } else {    
      // Must use traditional cross product for 3D view
      cross = new PointFloat3(startVector);
      cross.crossProduct(currentVector);
      // For unit vectors the cross length is the sine of the angle between them, so it lies in [0,
      // 1]; below it becomes 2*asin(length), e.g. 0.5 gives about 1.047 rad, a length of 1
      // saturates to PI, and lengths under 0.00001 count as no rotation.
      angle = cross.length();
    }

    // Ignore negligible rotations
    if (angle < .00001) return 0.0f;                 
    
    // Otherwise nonzero rotation happened, calculate angle of rotation, saturating
    // at PI for large values.
    if (Math.abs(angle) < 1.0f) 
      angle = 2.0f * (float)Math.asin(angle);
    else {
      angle = (float)Math.PI;            /// Saturate
    }

    // Add 90 degrees if the vectors are more than 90 degrees apart
    if (startVector.dotProduct(currentVector) < 0.0f) angle += 0.5f * (float)Math.PI;

    // Sign of the angle follows the Z component of the rotation axis for 2D layers,
    // the Y component for tilt drags and the X component otherwise
    if (_sceneNodeBase.isLayer2D()) {
      if (cross.getValue(2) < 0.0f) angle = -angle;
    } else if (tiltDrag) {
      // The sign comes from the cross axis: a tilt drag reads its Y component, otherwise X. With X
      // zeroed, e.g. (0,y1,1) x (0,y2,1), the cross lies along X before the transform.
      if (cross.getValue(1) < 0.0f) angle = -angle;      
    } else {
      if (cross.getValue(0) < 0.0f) angle = -angle;      
    }
    
    return angle;
  }
  
  /**
   * Radians read from the attribute, which must hold a Number; 0 when no scene node is set.
   */
  protected float _getTiltAngle() {
    if (_tiltAngleAttribute != null)
      return ((Number)_tiltAngleAttribute.getObject()).floatValue();
    return 0.0f;
  }
  
  /**
   * A single 2*PI wrap brings a value within one turn of the range back into [-PI, PI], e.g. 4.0
   * becomes about -2.28. With no attribute the value is dropped.
   */
  protected void _setTiltAngle(float angle) {
    // Normalize angle value
    if (angle > Math.PI) 
      angle -= 2.0 * Math.PI;
    else if (angle < -Math.PI)
      angle +=  2.0 * Math.PI;
    
    if (_tiltAngleAttribute != null) 
      _tiltAngleAttribute.setObject(new Float(angle));
  }
    
  protected float _getTwistAngle() {
    if (_twistAngleAttribute != null)
      return ((Number)_twistAngleAttribute.getObject()).floatValue();
    return 0.0f;
  }
  
  /**
   * Same single wrap as _setTiltAngle.
   */
  protected void _setTwistAngle(float angle) {
    // Normalize angle value
    if (angle > Math.PI) 
      angle -= 2.0 * Math.PI;
    else if (angle < -Math.PI)
      angle +=  2.0 * Math.PI;
          
    if (_twistAngleAttribute != null) 
      _twistAngleAttribute.setObject(new Float(angle));
  }
}
