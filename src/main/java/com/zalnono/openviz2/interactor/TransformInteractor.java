package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.attribute.IAttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.IAttributes;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.ViewportBounds;

import java.awt.Dimension;
import java.awt.event.KeyEvent;

/**
 * Drag interactor that edits the "matrix" attribute of its scene node. Rotate, scale and both
 * translations premultiply or translate that attribute in place, one cursor step at a time.
 */
public class TransformInteractor extends com.zalnono.openviz2.interactor.DragInteractorBase implements ISceneNodeInteractor
{
	private static final String copyright =
		"Copyright 1997-2000 Example Vendor";

	protected SceneNodeInteractorBase _sceneNodeBase;

	/** The matrix value on which the interactor acts. */
	protected IAttributeMatrix4x4 _valueMatrix;

	// saved information from the immediately preceding position
	// note we work in viewport NDC coordinates
	protected float _ndcX;
	protected float _ndcY;

	// saved information that is used to perform manipulations and track the rotation
	protected Matrix4x4 _rollMatrix = new Matrix4x4();
	protected float _rollAngle;
	protected long _startTime;
	protected long _endTime;

	// current rotate, translate, or scale mode
	protected com.zalnono.openviz2.fw.util.Enum _transformMode;

	// Key handler
	protected TransformKeyHandler _keyHandler;

	PointerValueMappingEnum scaleMapping;
	PointerValueMappingEnum zTranslationMapping;

/**
 * Turns key presses into a drag with a virtual cursor. The first press starts a drag at the viewer
 * centre, each later press moves the cursor 5 pixels, and a release ends the drag.
 */
private class TransformKeyHandler extends KeyInputHandler {


	private int lastX = 0;
	private int lastY = 0;
	private boolean active = false;

	public boolean keyPress (KeyInputEvent event, Object context){
		// With no viewer the press is refused and no drag starts, so the release that follows does
		// nothing.
		if (active == false){
			if (TransformInteractor.this._viewer == null){
				return false;
			}
			// Starting at the centre keeps the virtual cursor well inside the view for many steps
			// in any direction.
			lastX = TransformInteractor.this._viewer.getSize().width/2;
			lastY = TransformInteractor.this._viewer.getSize().height/2;
			active = true;
			TransformInteractor.this.startDrag(lastX, lastY, context);
		}

		// Indices follow the key code arrays: [0]=left, [1]=right, [2]=up, [3]=down. zd folds all
		// four keys onto the horizontal axis: indices 0 and 2 give -5, indices 1 and 3 give +5.
		int xd[] 	= 	{	-5,  5,  0,  0};
		int yd[] 	= 	{	 0,  0, -5,  5};
		int zd[] 	= 	{   -5,  5, -5,  5};
		int code = event.getKeyCode();
		// The context is the action that was registered with the key trigger, so it is always a
		// TransformActionEnum here.
		TransformActionEnum action = (TransformActionEnum)context;
		if (action == TransformActionEnum.ROTATE){
			for (int t= 0; t<4; t++){
				if (code == getRotateKeyCodes(TransformInteractor.this)[t]){
					lastX += xd[t];
					lastY += yd[t];
					break;
				}
			}
		}
		else if (action == TransformActionEnum.SCALE){
			for (int t=0; t<4; t++){
				if (code == getScaleKeyCodes(TransformInteractor.this)[t]){
					// Only x moves, so the y delta is 0 and the MAX mapping always follows the
					// key's horizontal step.
					lastX += zd[t];
					break;
				}
			}
		}
		else if (action == TransformActionEnum.TRANSLATE){
			for (int t=0; t<4; t++){
				if (code == getTranslateKeyCodes(TransformInteractor.this)[t]){
					lastX += xd[t];
					lastY += yd[t];

					break;
				}
			}
		}
		else if (action == TransformActionEnum.Z_TRANSLATE){
			for (int t=0; t<4; t++){
				if (code == getZTranslateKeyCodes(TransformInteractor.this)[t]){
					lastX += zd[t];
					break;
				}
			}
		}
	 	// An unbound key moves nothing, but the drag is still extended with the unchanged
	 	// position.
	 	return TransformInteractor.this.extendDrag(lastX, lastY, context);
	}

	public boolean keyRelease (KeyInputEvent event, Object context){
		// Any release of a bound key ends the drag. The next press restarts from the viewer
		// centre.
		if (active){
			TransformInteractor.this.endDrag(lastX, lastY, context);
			active = false;
		}
		return true;
	}

}	// end inner TransformKeyHandler class

	/** A highly configurable 3D interactor that produces an intuitive
	 *  manipulation metaphor for editing a matrix there are the
	 *  following kinds of manipulations: rotate, translate, and
	 *  scale, applied to the matrix using pre multiplcation.<P>
	 *
	 *  The metaphor for rotation is that of rolling a big ball
	 *  around. The line of action of the force originates from the shadow
	 *  of the projection of the cursor on the Z=1 plane.
	 *
	 *  Z translation is controlled using the horizontal position of the
	 *  cursor, but the up or down motion can also be used if desired.<P>
	 *
	 *  X&Y translation is controlled using the cursor position so that the
	 *  object lies under the cursor.  To avoid the object "sticking" to a
	 *  fixed plane of translation, the plane of X&Y translation need not
	 *  be fixed, but rather can be ."the plane perpendicular to the
	 *  viewing direction".  
	 *
	 *  Scale is controlled using either the horizontal cursor position,
	 *  the vertical cursor position, or the longer of the two cursor
	 *  motions.<P>
	 *
	 *  After a rotation, motion continues (without user intervention)
	 *  at the velocity of the last tuning prior to release. If the
	 *  velocity after the last tuning was very small ("hesitation before
	 *  release") no further motion occurs.<P>
	 *
	 *  A list of the properties is given below.<P>
	 *
	 *  After the manipulations have altered the matrix, further actions
	 *  are performed: The matrix change is committed to the scene node.
	 *
	 *  <BR><BR><BR>
	 *
	 *	<B><U>Properties</U></B><BR>
	 *
	 *	<TABLE BORDER="2">
	 *	<THEAD>
	 *	<TR>
	 *	<TH>Name</TH><TH>Type</TH><TH>Default Value</TH><TH>Description</TH>
	 *	</TR>
	 *	</THEAD>
	 *	<TBODY>
	 *	<TR><TD><I>sceneNode</I></TD><TD>ISceneNode</TD><TD>null</TD><TD>reference to scene node that this interactor will affect</TD></TR>
	 *	<TR><TD><I>scaleMapping</I></TD><TD>PointerValueMappingEnum</TD><TD>MAX</TD><TD>method for assigning scale values to cursor motion</TD></TR>
	 *	<TR><TD><i>zTranslationMapping</i></TD><TD>PointerValueMappingEnum</TD><TD>MAX</TD><TD>method for assigning z translation values to cursor motion</TD></TR>
	 *	<TR><TD><I>matrix</I></TD><TD>Matrix4x4</TD><TD>null</TD><TD>matrix manipulated by interactor.</TD></TR>
	 *	</TABLE>
	 *
	 */

	public TransformInteractor() {
		super("TransformInteractor");
		_sceneNodeBase = new SceneNodeInteractorBase ();

		// install input handler, registering the key triggers with it.

		_keyHandler = new TransformKeyHandler();
		// The key handler must exist before the set*KeyTrigger calls below, since they register
		// with it.
		addInputHandler(_keyHandler);

		// register mouse triggers
		addTransformTrigger (1, 0, TransformActionEnum.ROTATE);
		// Each action uses the same modifier value for its mouse trigger and its key trigger.
		addTransformTrigger (1, 1, TransformActionEnum.SCALE);
		addTransformTrigger (1, 2, TransformActionEnum.TRANSLATE);
		addTransformTrigger (1, 4, TransformActionEnum.Z_TRANSLATE);

		// if you need CTRL or other modifiers then change the setKeyTrigger calls

		setRotateKeyTrigger(KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT, KeyEvent.VK_UP, KeyEvent.VK_DOWN, 0);
		// Scale and z translation pass DOWN in the up slot and UP in the down slot. Through zd,
		// the up arrow gives +5 (grow or move toward +z) and the down arrow gives -5.
		setScaleKeyTrigger(KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT, KeyEvent.VK_DOWN, KeyEvent.VK_UP, 1);
		setTranslateKeyTrigger(KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT, KeyEvent.VK_UP, KeyEvent.VK_DOWN, 2);
		setZTranslateKeyTrigger(KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT, KeyEvent.VK_DOWN, KeyEvent.VK_UP, 4);

		scaleMapping = PointerValueMappingEnum.MAX;
		zTranslationMapping = PointerValueMappingEnum.MAX;
	}

	/** Removes all the actions bound to this interactor, including the
	 * default actions.
	 */

	public void removeAllTriggers() {
		// The key code arrays are kept, but no key or mouse action fires until triggers are added
		// again.
		_keyHandler.removeAllTriggers();
		_dragHandler.removeAllTriggers();
	}

	/** Property scaleMapping: controls the mapping of scale motions to
	 *  Cursor Motion. Allowed values are PointerValueMappingEnum:
	 *  MAX, MAX_REVERSED, HORIZONTAL, HORIZONTAL_REVERSED, VERTICAL, VERTICAL_REVERSED.
	 */

	public void setScaleMapping (PointerValueMappingEnum mapping) {
		scaleMapping = mapping;
	}

	/** returns the current scaleMapping property.
	 */
	public PointerValueMappingEnum getScaleMapping () {
		return scaleMapping;
	}

	/** Property zTranslationMapping: controls the mapping of z translation motions to
	 *  Cursor Motion. Allowed values are PointerValueMappingEnum:
	 * MAX, MAX_REVERSED, HORIZONTAL, HORIZONTAL_REVERSED, VERTICAL, VERTICAL_REVERSED.
	 */

	public void setZTranslationMapping (PointerValueMappingEnum mapping) {
		zTranslationMapping = mapping;
	}

	/** returns the current zTranslationMapping property.  */
	public PointerValueMappingEnum getZTranslationMapping () {
		return zTranslationMapping;
	}

	/** sets the transform matrix property to value. */

	public void setMatrix (Matrix4x4 matrix){
		// Valid only after setSceneNode has bound _valueMatrix to a matrix attribute.
		_valueMatrix.setMatrix(matrix);
	}

	/**
	 * returns the matrix attribute of the scene node if any.
	 */
	public Matrix4x4 getMatrix () {
		if (_valueMatrix != null) {
			return _valueMatrix.getMatrix();
		}
		return null;
	}

	/**
	 * Reduces a cursor delta to one signed value. MAX takes whichever component has the larger
	 * magnitude, and a tie picks y. Example: x=0.3, y=-0.5 gives -0.5, and MAX_REVERSED gives 0.5.
	 * A null or unknown mapping gives 0.
	 */
	private float selectMappedValue (PointerValueMappingEnum mapping, float xVal, float yVal) {
		float mappedValue;

		if (mapping == PointerValueMappingEnum.MAX) {
			mappedValue = Math.abs (xVal) > Math.abs (yVal) ? xVal : yVal;
		}
		else if (mapping == PointerValueMappingEnum.MAX_REVERSED) {
			mappedValue = Math.abs (xVal) > Math.abs (yVal) ? xVal : yVal;
			mappedValue = -mappedValue;
		}
		else if (mapping == PointerValueMappingEnum.HORIZONTAL) {
			mappedValue = xVal;
		}
		else if (mapping == PointerValueMappingEnum.HORIZONTAL_REVERSED) {
			mappedValue = -xVal;
		}
		else if (mapping == PointerValueMappingEnum.VERTICAL) {
			mappedValue = yVal;
		}
		else if (mapping == PointerValueMappingEnum.VERTICAL_REVERSED) {
			mappedValue = -yVal;
		}
		else {
			mappedValue = 0.0f;

		}
		return mappedValue;
	}
	/**
	 * returns the scene node property.
	 */
	public ISceneNode getSceneNode (){
		return _sceneNodeBase.getSceneNode();
	}

	/**  Scene Node property:   the scene node to be manipulated by this interactor.
	 * If the scene node provided has a matrix attribute, then the matrix attribute
	 * will be used to hold the manipulated matrix. Otherwise a new matrix attribute
	 * will be created, and used.
	 */
	public void setSceneNode (ISceneNode sceneNode){
		_sceneNodeBase.setSceneNode(sceneNode);

		// Only attribute scene nodes can hold the matrix. For any other node, _valueMatrix stays
		// null and every drag returns false.
		if (sceneNode != null && sceneNode instanceof IAttributeSceneNode) {

			IAttributes attrList = ((IAttributeSceneNode)sceneNode).getAttributeList();
			IAttribute attr = attrList.lookupAttribute("matrix");
			// A missing attribute, or one that is not a matrix, is replaced by a new inheritable
			// identity matrix.
			if ( attr == null || !(attr instanceof IAttributeMatrix4x4) ) {
				          attr = new AttributeMatrix4x4("matrix",
					      			        new Matrix4x4(),
					      			        new PointFloat3(),
					      			        AttributeBehaviorModeEnum.INHERITABLE);
				          attrList.addAttribute(attr);
			}
			_valueMatrix = (IAttributeMatrix4x4)attr;
		} else {
			_valueMatrix = null;
		}
	}

	/**
	 *  Resets the given properties to their default values.
	 */
	public synchronized void resetProperty (SceneNodeInteractorPropertyEnum prop) {

		if (!(prop instanceof SceneNodeInteractorPropertyEnum)) {
			throw new IllegalArgumentException ("Invalid reset property " +
			"enumerator specified as argument");
		}

		// ALL collapses to SCENE_NODE, the only property reset here.
		int loValue = (prop == SceneNodeInteractorPropertyEnum.ALL) ?
				SceneNodeInteractorPropertyEnum.SCENE_NODE.getValue() : prop.getValue();

		int hiValue = (prop == SceneNodeInteractorPropertyEnum.ALL) ?
				SceneNodeInteractorPropertyEnum.SCENE_NODE.getValue() : prop.getValue();
			SceneNodeInteractorPropertyEnum.SCENE_NODE.getValue();

		for (int ivalue = loValue; ivalue <= hiValue; ivalue++) {
			if (ivalue == SceneNodeInteractorPropertyEnum.SCENE_NODE.getValue())
				setSceneNode(null);
		}
	}
	/**
	 *
	 * Specifies a matrix transforming action.
	 * Possible actions include rotating, scaling, translating, and z translating.
	 * Actions are specified by a TransformActionEnum which has properties identifying
	 * the nature of the desired action.
	 *
	 * @param buttonMask bitmask indicating mouse buttons.
	 * @param keyModifier bitmask representing state of keyboard modifiers.
	 * @param actionId enumerated value describing the action.
	 *
	 */
	public void addTransformTrigger (int buttonMask, int keyModifier, TransformActionEnum actionId) {
		super.addTrigger (buttonMask, keyModifier, null, actionId);
	}

	/**
	 *
	 * Specifies keys that can be used to rotate, scale, or translate the scene node.
	 * Arguments must be elements of the KeyEvent virtual key enumeration.
	 * One key code select each of the four directions than can be used to drive
	 * an interactor action.
	 *
	 * @param left key code for left arrow key
	 * @param right key code for right arrow key
	 * @param up key code for up arrow key
	 * @param down key code for down arrow key
	 * @param modifierkey bitmask to identify required modifier key(s)
	 *
	 */
	public void setScaleKeyTrigger(int left, int right, int up, int down, int modifierkey) {
		scaleKeyCodes = new int[4];
		scaleKeyCodes[0] = left;
		scaleKeyCodes[1] = right;
		scaleKeyCodes[2] = up;
		scaleKeyCodes[3] = down;
		_keyHandler.addTrigger(left, modifierkey, KeyInputEvent.ANY_EVENT, TransformActionEnum.SCALE);
		_keyHandler.addTrigger(right, modifierkey, KeyInputEvent.ANY_EVENT, TransformActionEnum.SCALE);
		_keyHandler.addTrigger(up, modifierkey, KeyInputEvent.ANY_EVENT, TransformActionEnum.SCALE);
		_keyHandler.addTrigger(down, modifierkey, KeyInputEvent.ANY_EVENT, TransformActionEnum.SCALE);
	}

	public void setRotateKeyTrigger(int left, int right, int up, int down, int modifierkey) {
		rotateKeyCodes = new int[4];
		rotateKeyCodes[0] = left;
		rotateKeyCodes[1] = right;
		rotateKeyCodes[2] = up;
		rotateKeyCodes[3] = down;

		_keyHandler.addTrigger(up, modifierkey, KeyInputEvent.ANY_EVENT, TransformActionEnum.ROTATE);
		_keyHandler.addTrigger(down, modifierkey, KeyInputEvent.ANY_EVENT, TransformActionEnum.ROTATE);
		_keyHandler.addTrigger(left, modifierkey, KeyInputEvent.ANY_EVENT, TransformActionEnum.ROTATE);
		_keyHandler.addTrigger(right, modifierkey, KeyInputEvent.ANY_EVENT, TransformActionEnum.ROTATE);
	}

	public void setTranslateKeyTrigger(int left, int right, int up, int down, int modifierkey){
		translateKeyCodes = new int[4];
		translateKeyCodes[0] = left;
		translateKeyCodes[1] = right;
		translateKeyCodes[2] = up;
		translateKeyCodes[3] = down;

		_keyHandler.addTrigger(up, modifierkey, KeyInputEvent.ANY_EVENT, TransformActionEnum.TRANSLATE);
		_keyHandler.addTrigger(down, modifierkey, KeyInputEvent.ANY_EVENT, TransformActionEnum.TRANSLATE);
		_keyHandler.addTrigger(left, modifierkey, KeyInputEvent.ANY_EVENT, TransformActionEnum.TRANSLATE);
		_keyHandler.addTrigger(right, modifierkey, KeyInputEvent.ANY_EVENT, TransformActionEnum.TRANSLATE);
	}
	public void setZTranslateKeyTrigger(int left, int right, int up, int down, int modifierkey){
		zTranslateKeyCodes = new int[4];
		zTranslateKeyCodes[0] = left;
		zTranslateKeyCodes[1] = right;
		zTranslateKeyCodes[2] = up;
		zTranslateKeyCodes[3] = down;

		_keyHandler.addTrigger(left, modifierkey, KeyInputEvent.ANY_EVENT, TransformActionEnum.Z_TRANSLATE);
		_keyHandler.addTrigger(right, modifierkey, KeyInputEvent.ANY_EVENT, TransformActionEnum.Z_TRANSLATE);
		_keyHandler.addTrigger(up, modifierkey, KeyInputEvent.ANY_EVENT, TransformActionEnum.Z_TRANSLATE);
		_keyHandler.addTrigger(down, modifierkey, KeyInputEvent.ANY_EVENT, TransformActionEnum.Z_TRANSLATE);
	}

	public void startRotation (int x, int y) {
		startDrag (x, y, TransformActionEnum.ROTATE);
	}

	/** start a scaling manipulation with the cursor at (x,y)
	 * This laternate version is available to application authors who wish to
	 * initiate an interaction from sources other than input events.
	 */
	public void startScaling (int x, int y) {
		startDrag (x, y, TransformActionEnum.SCALE);
	}


	/** start a translation manipulation with the cursor at (x,y)
	 * This laternate version is available to application authors who wish to
	 * initiate an interaction from sources other than input events.
	 */

	public void startTranslation (int x, int y) {
		startDrag (x, y, TransformActionEnum.TRANSLATE);
	}

	/** start a Z translation manipulation with the cursor at (x,y).
	 * This laternate version is available to application authors who wish to
	 * initiate an interaction from sources other than input events.
	 */

	public void startZTranslation (int x, int y) {
		startDrag (x, y, TransformActionEnum.Z_TRANSLATE);
	}

	/**
	 *  Resets the given properties to their default values.
	 */
	public synchronized void resetProperty (TransformInteractorPropertyEnum prop) {

		if (!(prop instanceof TransformInteractorPropertyEnum)) {
			throw new IllegalArgumentException ("Invalid reset property " +
			"enumerator specified as argument");
		}

		// ALL walks the value range SCALE_MAPPING..MATRIX (2..4), so these values must stay
		// contiguous. A single property gives lo == hi.
		int loValue = (prop == TransformInteractorPropertyEnum.ALL) ?
				TransformInteractorPropertyEnum.SCALE_MAPPING.getValue() : prop.getValue();

		int hiValue = (prop == TransformInteractorPropertyEnum.ALL) ?
				TransformInteractorPropertyEnum.MATRIX.getValue() : prop.getValue();
			TransformInteractorPropertyEnum.SCALE_MAPPING.getValue();

		for (int ivalue = loValue; ivalue <= hiValue; ivalue++) {
			if (ivalue == TransformInteractorPropertyEnum.SCALE_MAPPING.getValue())
				scaleMapping = PointerValueMappingEnum.MAX;
			else if (ivalue == TransformInteractorPropertyEnum.Z_TRANSLATION_MAPPING.getValue())
				zTranslationMapping = PointerValueMappingEnum.MAX;
			else if (ivalue == TransformInteractorPropertyEnum.MATRIX.getValue()) {
				if (_valueMatrix != null)
					((IAttribute)_valueMatrix).resetValue();
			}
		}
	}

	public boolean startDrag (int x, int y, Object requestedAction) {
		// Without a viewer or a matrix no drag begins, and _transformMode keeps its old value.
		if (_viewer == null || _valueMatrix == null){
			return false;
		}

		// remember action
		_transformMode = (TransformActionEnum)requestedAction;


		// convert x,y coords to NDC space
		Matrix4x4 accum = new Matrix4x4();
		Matrix4x4 parentTransform = new Matrix4x4();
		PointFloat3 hiResPoint = _convertToViewportNDC(_sceneNodeBase.findManagedViewportWithFlag(accum, parentTransform, true), x, y);

		// Only the NDC press point is kept. The transforms filled for the lookup are dropped here.
		_ndcX = hiResPoint.getValue(0);
		_ndcY = hiResPoint.getValue(1);

		// handle independent axis enable
		if (!_xDragEnabled) _ndcX = 0;
		if (!_yDragEnabled) _ndcY = 0;

		// save time for tracking calc
		_startTime = System.currentTimeMillis();
		// Equal start and end times mean that a release with no rotation step in between never
		// starts tracking.
		_endTime = _startTime;

		return true;
	}

	// The basic job of each extendDrag is to compute a matrix
	// motion that captures the users desired motion. We try to
	// keep the logic in extendDrag itself to a minimum, and move
	// the actual calculations into private functions where each
	// of the actions is fully self contained.

	// note in each routine: (x,y) are the new cursor position,
	//						 ndcX, ndcY are the previous cursor position,
	//						 _valuematrix is where the result goes.
	//						 _sceneNodeBase is the object being manipulated.
	//						 _rollMatrix is the resulting matrix delta
	//						to _valuematrix


	public boolean extendDrag (int x, int y, Object requestedAction){
		if (_viewer == null || _valueMatrix == null){
			return false;
		}
		Matrix4x4 accum = new Matrix4x4();
		Matrix4x4 parentTransform = new Matrix4x4();
		// accum and parentTransform come back from the viewport lookup and serve as the object and
		// camera transforms for rotate and translate.
		PointFloat3 hiResPoint 	= _convertToViewportNDC(_sceneNodeBase.findManagedViewportWithFlag(accum, parentTransform, true), x, y);
		float fx = hiResPoint.getValue(0);
		float fy = hiResPoint.getValue(1);


		if (!_xDragEnabled) fx = 0;
		if (!_yDragEnabled) fy = 0;
		boolean result = false;

		if (_transformMode == (TransformActionEnum.ROTATE)) {
			result = _rotate( fx, fy, accum, parentTransform );
		}
		else if (_transformMode == (TransformActionEnum.SCALE)){
			result = _scale (fx, fy);
		}
		else if (_transformMode == (TransformActionEnum.TRANSLATE)) {
			result = _translate (fx, fy, accum, parentTransform );
		}

		else if (_transformMode == (TransformActionEnum.Z_TRANSLATE)) {
			result = _zTranslate (fx, fy);
		}

		// The previous position advances only when a step changed the matrix. Tiny rotations below
		// threshold therefore accumulate until they register.
		if (result){
			fireInteractorEvent();
			_ndcX = fx;
			_ndcY = fy;
		}

		// The drag continues whether or not this step had an effect.
		return true;
	}

	/** called when the drag processing is ending successfully.
	 * Responsible for performing any transform related tasks
	 * that can only be triggered once the motion has ended.
	 * Returns true if the manipulation should continue,
	 * otherwise false.
	 */
	public boolean endDrag (int x, int y, Object requestedAction){
		// kick off the tracking after break here.
		if (_transformMode == TransformActionEnum.ROTATE &&
			_endTime != _startTime) {
			// Speed of the last rotate step only, in radians per millisecond. Example: 0.05 rad
			// over 20 ms is 0.0025, above the 0.001 threshold (1 rad/s), so tracking starts.
			float angularV = _rollAngle/(float)(_endTime - _startTime);
			if (angularV > 0.001F){
				_tracking = true;
			}
		}
			// Cleared for every action, which ends this drag.
			_transformMode = null;

		return true;
	}

	/**
	 * called when a drag is cancelled.
	 */
	public boolean cancelDrag (){
		_transformMode = null;
		return true;
	}

	public void track (){
		if (_viewer == null || _valueMatrix == null){
			return;
		}
		// Each tracking tick reapplies the last step's delta. Scale and both translations leave
		// the identity there, so only rotation keeps moving.
		_valueMatrix.premultiply(_rollMatrix);
		fireInteractorEvent();
	}
	/**
	 * called when tracking is interupted.
	 */
	public void stopTracking (){
	}

	// these functions, called from extendDrag, do
	// the actual work of updating the scene node.
	// method: they leave the manipulation matrix in _rollMatrix
	// note in each routine: (x,y) are the new cursor position,
	// ndcX, ndcY are the previous cursor position,

	// _valuematrix is where the result goes.
	// _sceneNodeBase is the object being manipulated.
	// _rollMatrix is the resulting matrix delta to _valuematrix

	protected boolean _rotate (float x, float y,  Matrix4x4 objectTransform, Matrix4x4 camTransform ) {

		// If no scene node then nothing will be done.

		if (_sceneNodeBase.getSceneNode () == null) {
			return false;
		}

		// Both cursor points sit on the Z=1 plane, so the rays from the origin always differ when
		// the cursor moves.
		PointFloat3 ndcPrev = new PointFloat3();
		PointFloat3 ndcNew = new PointFloat3();

		ndcPrev.setValue (0, _ndcX);
		ndcPrev.setValue (1, _ndcY);
		ndcPrev.setValue (2, 1);
		ndcNew.setValue (0, x);
		ndcNew.setValue (1, y);
		ndcNew.setValue (2, 1);
		// Aspect correction first, so equal pixel motions give equal angles horizontally and
		// vertically.
		correctForAspect (ndcPrev, ndcNew);


		// We wish to rotate the point X0 that is currently "under"
		// NDC point P0=(px,py) to a new point X1 that is "under"
		// new point P1=(nx,ny). The points are first moved back
		// through the inverse of the accumulated transform.

		// The reference point E is the origin

		PointFloat3 pointE = new PointFloat3();

		// The axis of rotation is perpendicular to both E->X0 and E->X1,
		// the sine of the angle of rotation is the length of their
		// cross product.

		Matrix4x4 viewToWorld = new Matrix4x4(objectTransform);
		// The inverse brings the points, and the origin E, into the object's space before the
		// angle is measured.
		viewToWorld.invert();

		PointFloat3 pointX0 = new PointFloat3();

		viewToWorld.transform(pointE, pointE);
		viewToWorld.transform(ndcPrev, pointX0);
		viewToWorld.transform(ndcNew, ndcNew);


		// Now we set up the vectors needed to compute the rotation
		// E is the reference point at the origin.
		// pointX0 is initially directly under NDC position px, py.
		// ndcNew is finally directly under NDC position nx, ny.

		PointFloat3 orig_e_x0 = pointX0.subtract(pointE);
		PointFloat3 orig_e_new = ndcNew.subtract(pointE);
		// With unit vectors, the length of the cross product is the sine of the angle between
		// them.
		orig_e_x0.normalize();
		orig_e_new.normalize();

		PointFloat3 axisOfRotation = new PointFloat3();

		float sin_with_sign;

		// For 2D the axis of rotation is always +Z

		if (_sceneNodeBase.isLayer2D()) {
			axisOfRotation.setValue (0, 0);
			axisOfRotation.setValue (1, 0);
			axisOfRotation.setValue (2, 1);

			// z component of (orig_e_x0 x orig_e_new)

			sin_with_sign = orig_e_x0.getValue(0) * orig_e_new.getValue(1) -
				orig_e_x0.getValue(1) * orig_e_new.getValue(0);
			// Flipping the axis to -Z keeps the sine positive while keeping the direction of the
			// turn.
			if (sin_with_sign < 0) {
				axisOfRotation.negate();
				sin_with_sign = -sin_with_sign;
			}
		} else {
			axisOfRotation = new PointFloat3(orig_e_x0);
			axisOfRotation.crossProduct(orig_e_new);
			sin_with_sign = axisOfRotation.length();
		}

		// too small a motion gives no rotation

		if (sin_with_sign < 0.00001) {
			return false;
		}

		// now rotate based on the information retrieved above:
		// axisOfRotation describes the axis and sin_with_sign the sin of the
		// angle of rotation

		float RO = sin_with_sign;
		// The angle used is 2*asin(s). Example: s=0.1 gives about 0.2003 rad, roughly double the
		// cursor angle. For s >= 1 it is capped at PI.
		if (Math.abs (RO) < 1) {
			RO = 2 * (float)Math.asin(RO);
		} else {
			RO = (float)Math.PI;
		}
		// When the two rays are more than 90 degrees apart, a further PI/2 is added.
		if (orig_e_x0.dotProduct (orig_e_new) < 0) {
			RO += (float)Math.PI / 2;
		}

		_rollMatrix = Matrix4x4.createRotation(RO, axisOfRotation);
		_rollAngle = Math.abs (RO);
		// The times bracket just this step, so endDrag's speed reflects motion right before
		// release.
		_startTime = _endTime;
		_endTime = System.currentTimeMillis();

		_valueMatrix.premultiply(_rollMatrix);
		return true;
	}

	protected boolean _scale (float x, float y) {

		float scaleDeltaX = x - _ndcX;
		float scaleDeltaY = y - _ndcY;

		float scaleFactor = selectMappedValue(scaleMapping,scaleDeltaX,scaleDeltaY);

		// A positive delta d grows by 1+d/2, and a negative one shrinks by the reciprocal form.
		// Example: d=0.4 gives 1.2, d=-0.4 gives 1/1.2, about 0.833, and d=0 gives 1. The factor
		// is positive for any finite d.
		if (scaleFactor > 0) {
			scaleFactor = 1 + .5f * scaleFactor;
		} else {
			scaleFactor = 1 / (1 - .5f * scaleFactor);
		}

		_valueMatrix.premultiply(Matrix4x4.createScale(scaleFactor));
		// Identity delta, so no tracking continues after a scale.
		_rollMatrix = new Matrix4x4();

		return true;
	}

	protected boolean _translate (float x, float y, Matrix4x4 objectTransform, Matrix4x4 camTransform ) {

		float ndcOldX = _ndcX ;
		float ndcOldY = _ndcY ;
		float ndcNewX = x;
		float ndcNewY = y;
		// transformation from local to NDC
		Matrix4x4 m = new Matrix4x4(objectTransform);
		// Gives camTransform times objectTransform: local coordinates to NDC.
		m.premultiply( camTransform );

		// current position of object centroid
		PointFloat4 objCentroid = new PointFloat4(0,0,0,1);
		m.transform(objCentroid, objCentroid);

		// keep the z value as it is along with the homogeneous coordination.
		// cursor x and cursor y specify the NDC
		PointFloat3 l = objCentroid.project();

		// Keep the z value from the objectCentroid when we back project the NDC.
		// This keeps the plane of translation perp to the viewing direction
		// i.e z axis.

		m.invert();// = transform from NDC back to local coords
		PointFloat4 oldpos = new PointFloat4(ndcOldX, ndcOldY, l.getValue(2),1);
		PointFloat4 newpos = new PointFloat4(ndcNewX, ndcNewY, l.getValue(2),1);
		m.transform(oldpos,oldpos);
		m.transform(newpos,newpos);

		// project back down to 3d space.
		PointFloat3 newProjected = newpos.project();
		PointFloat3 oldProjected = oldpos.project();

		// translate the current object with newpos - oldpos
		float x2 = newProjected.getValue(0) - oldProjected.getValue(0);
		float y2 = newProjected.getValue(1) - oldProjected.getValue(1);
		float z2 = newProjected.getValue(2) - oldProjected.getValue(2);

		_valueMatrix.translate(x2, y2, z2) ;
		_rollMatrix = new Matrix4x4();	// don't support tracking for translate

		return true;
	}

	protected boolean _zTranslate (float x, float y) {
		float xVal = x - _ndcX;
		float yVal = y - _ndcY;

		// The mapped NDC delta is used directly as a distance along world z.
		float zTranslationFactor = selectMappedValue(zTranslationMapping ,xVal, yVal);
		PointFloat3 objectLeft = new PointFloat3(0,0,0);
		PointFloat3 objectRight = new PointFloat3(0,0, zTranslationFactor);

		Matrix4x4 l2wTransform = _sceneNodeBase.computeWorldTransform();
		// The inverse maps the world offset into local axes. Subtracting the mapped origin removes
		// the translation part, so only rotation and scale act on the offset.
		l2wTransform.invert();

		l2wTransform.transform(objectLeft, objectLeft);
		l2wTransform.transform(objectRight, objectRight);

		float x2 = objectRight.getValue(0) - objectLeft.getValue(0);
		float y2 = objectRight.getValue(1) - objectLeft.getValue(1);
		float z2 = objectRight.getValue(2) - objectLeft.getValue(2);
		_valueMatrix.translate (x2, y2, z2);
		_rollMatrix = new Matrix4x4();

		return true;
	}

	/**
	 * Effects aspect correction on the incoming point pair. If the viewport
	 * layer is defined then this is used to perform the aspect ratio
	 * correction. Otherwise the viewer aspect ratio is used. If the viewport
	 * bounds are not known then nothing is done.
	 */
	private void correctForAspect(PointFloat3 a, PointFloat3 b) {
		// The longer viewport axis is stretched by long/short. Example: 800x400 multiplies x by 2,
		// 400x800 multiplies y by 2, and a square changes nothing. Zero width leaves the points
		// untouched.
		if (_viewportSceneNode != null){
			ViewportBounds bounds = _viewportSceneNode.getBounds();
			if (bounds == null){
				return;
			}
			float width = (float)bounds.getWidth();
			float height = (float)bounds.getHeight();
			if (height < width && height > 0 ) {
				float fractionX = width/height;
				a.setValue (0, (fractionX*a.getValue(0)));
				b.setValue (0, (fractionX*b.getValue(0)));
			} else if (width > 0) {
				double fractionY = height / width;
				a.setValue (1, ((float)fractionY * a.getValue(1)));
				b.setValue (1, ((float)fractionY * b.getValue(1)));
			}
		} else {
			// With no viewport node, the viewer's pixel size supplies the ratio.
			Dimension viewerSize = _viewer.getSize();
			float width = viewerSize.width;
			float height = viewerSize.height;
			if (height < width && height > 0) {
				float fractionX = width/height;
				a.setValue (0, (fractionX*a.getValue(0)));
				b.setValue (0, (fractionX*b.getValue(0)));
			} else if (width > 0) {
				double fractionY = height / width;
				a.setValue (1, ((float)fractionY * a.getValue(1)));
				b.setValue (1, ((float)fractionY * b.getValue(1)));
			}
		}
	}
	// only used from inner class
	static int [] getRotateKeyCodes(TransformInteractor ti){ return ti.rotateKeyCodes;}
	static int [] getScaleKeyCodes(TransformInteractor ti){ return ti.scaleKeyCodes;}
	static int [] getTranslateKeyCodes(TransformInteractor ti){ return ti.translateKeyCodes;}
	static int [] getZTranslateKeyCodes(TransformInteractor ti){ return ti.zTranslateKeyCodes;}

	private int [] scaleKeyCodes;
	private int [] rotateKeyCodes;
	private int [] translateKeyCodes;
	private int [] zTranslateKeyCodes;
}
